/*
 * Starts VK login asking for the email scope. It first records the request type in the shared
 * loginType that VkAuthCallback switches on, and creates that callback once.
 */
package vk;

import android.app.Activity;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKScope;

import java.util.Collections;

/** VK 登录：结果经 AwInSDK.onActivityResult 到 authCallback */
public final class VkBinder {
    public static volatile VkAuthCallback authCallback;
    // 0-登录 1-绑定 2-解绑 3-保存进度 4-快捷登录
    public static volatile int loginType;

    public static void login(Activity activity, int type) {
        loginType = type;
        if (authCallback == null) {
            authCallback = new VkAuthCallback();
        }
        VK.login(activity, Collections.singletonList(VKScope.EMAIL));
    }
}
