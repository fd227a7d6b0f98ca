/*
 * Shows a consent dialog that cannot be cancelled, as long as the activity is alive. Agreeing
 * records that the dialog was shown, stores the given config and starts permission requests.
 * Refusing finishes the activity and ends the whole process.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.PermissionsUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

/** 东南亚授权弹窗：同意后继续启动，拒绝则退出 */
public final class EastAsiaAuthDialog {

    public static void show(Activity activity, SdkConfigBean.DataBean data) {
        // When the activity is already destroyed, this returns silently, so neither the agree path
        // nor the exit path runs.
        if (ContextUtil.isDestroy(activity)) return;
        new AlertDialog.Builder(activity)
                .setTitle(ResourceUtil.getString("aw_auth_title"))
                .setMessage(ResourceUtil.getString("aw_auth_message"))
                .setCancelable(false)
                .setPositiveButton(ResourceUtil.getString("aw_agree"), (d, w) -> {
                    SPUtils.setHaveAuthShow(true);
                    SPUtils.saveSdkConfig(data);
                    PermissionsUtil.initPermission(activity);
                })
                .setNegativeButton(ResourceUtil.getString("aw_disagree"), (d, w) -> {
                    activity.finish();
                    // This ends the whole app process, not only the current screen.
                    System.exit(0);
                })
                .show();
    }
}
