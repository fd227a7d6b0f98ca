/*
 * Maps an internal code to a platform number, then asks on the main looper for confirmation before
 * LoginState.loginWith starts that platform's quick login.
 */
package account;

import android.app.Activity;
import android.app.AlertDialog;

import app.account.LoginState;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.MainLooper;

/** 切换到另一平台的账号：确认后以该平台快捷登录（4） */
public final class PlatformSwitcher {

    /** 内部编号：5-google 6-facebook 7-email 8-vk 9-google play */
    public static void switchTo(int code) {
        // Codes 5 and 6 swap order; the rest shift down by four, e.g. 7 (email) gives 3 and 9
        // (Google Play) gives 5.
        final int platform = code == 5 ? 2 : code == 6 ? 1 : code - 4;
        final Activity activity = AwInSDK.mActivity;
        MainLooper.getInstance().post(() -> new AlertDialog.Builder(activity)
                .setMessage("Switch to another account?")
                .setPositiveButton(android.R.string.ok, (d, w) -> LoginState.loginWith(activity, platform, 4))
                .setNegativeButton(android.R.string.cancel, null)
                .show());
    }
}
