/*
 * Starts the AIHelp support library once per process with the given keys. This happens only when
 * the library class is present and all three values are non-empty. After that, enabled stays true
 * and later calls return early, even when they pass different values.
 */
package app.support;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;

import net.aihelp.init.AIHelpSupport;

/**
 * AIHelp 客服：imported 表示已导入 AIHelp 依赖库，enabled 表示已按配置初始化。
 */
public final class AiHelpClient {
    /**
     * This check runs once, when the class loads.
     */
    public static boolean imported = Kits.isLibraryImported("net.aihelp.init.AIHelpSupport");
    public static boolean enabled;

    /** 只初始化一次；配置不全时不启用 */
    public static void init(String appKey, String domain, String appId) {
        if (!imported) {
            LogTool.d("未导入Aihelp依赖库");
            return;
        }
        if (enabled) {
            return;
        }
        if (Kits.Empty.check(appKey) || Kits.Empty.check(domain) || Kits.Empty.check(appId)) {
            LogTool.d("AIHelp配置为空，未启用");
            return;
        }
        AIHelpSupport.init(AwInSDK.mApplication, appKey, domain, appId);
        enabled = true;
    }
}
