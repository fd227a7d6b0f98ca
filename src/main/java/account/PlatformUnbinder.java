/*
 * Checks that a user is signed in and that the platform is bound, then starts that platform's
 * login in mode 2; any failed check only shows a toast.
 */
package account;

import android.app.Activity;

import app.account.LoginState;
import app.account.QuickLoginState;

import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

/** 解绑：先用该平台再登录一次确认身份（2），结果由 AccountBinder.unbindAccount 处理 */
public final class PlatformUnbinder {

    /** platformType：1-facebook 2-google 3-email 4-vk 5-google play */
    public static void unbind(Activity activity, int platformType) {
        LoginResultBean.DataBean user = SPUtils.getUserInfo();
        if (QuickLoginState.isNotLoggedIn() || user == null) {
            ToastUtil.toast("Not logged in");
            return;
        }
        // Index 0 is a placeholder so platformType indexes the array directly, e.g. 3 reads
        // is_bind_email.
        int[] bound = {0, user.is_bind_facebook, user.is_bind_google, user.is_bind_email, user.is_bind_vk, user.is_bind_google_play};
        // The range test runs first, so an out-of-range type is rejected before the array is read.
        if (platformType < 1 || platformType > 5 || bound[platformType] != 1) {
            ToastUtil.toast("Not bound");
            return;
        }
        LoginState.loginWith(activity, platformType, 2);
    }
}
