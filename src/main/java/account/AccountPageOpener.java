/*
 * Shows the signed-in user's account dialog with one row per platform, labelled bound or unbound
 * from the saved user info, and sends a tap either to PlatformUnbinder.unbind or to
 * AccountBinder.openBindPage. The work is posted to the main looper, where the dialog is built,
 * and the static page keeps the dialog being shown.
 */
package account;

import android.app.AlertDialog;

import app.account.AccountBinder;
import app.account.QuickLoginState;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

/** 账号管理页：各平台的绑定状态，点未绑定的去绑定，点已绑定的去解绑 */
public final class AccountPageOpener {
    // 正在显示的账号页（FloatBallHelper.webViewReLoad 重新打开它）
    public static volatile AlertDialog page;
    /**
     * Order must match the bound array built in open and the platform numbers 1-5 used by
     * PlatformUnbinder: row index plus one gives the platform.
     */
    private static final String[] NAMES = {"Facebook", "Google", "Email", "VK", "Google Play Games"};

    public static void open() {
        MainLooper.getInstance().post(() -> {
            LoginResultBean.DataBean user = SPUtils.getUserInfo();
            if (QuickLoginState.isNotLoggedIn() || user == null) {
                ToastUtil.toast("Not logged in");
                return;
            }
            // Read once when the dialog opens; the click handler uses this snapshot, so labels and
            // choices stay as they were until the page is reopened.
            final int[] bound = {user.is_bind_facebook, user.is_bind_google, user.is_bind_email, user.is_bind_vk, user.is_bind_google_play};
            String[] items = new String[NAMES.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = NAMES[i] + (bound[i] == 1 ? ": bound (unbind)" : ": bind");
            }
            page = new AlertDialog.Builder(AwInSDK.mActivity)
                    .setTitle("Account " + user.account)
                    .setItems(items, (d, which) -> {
                        if (bound[which] == 1) {
                            // which is 0-based, so tapping the Google row (index 1) unbinds
                            // platform 2.
                            PlatformUnbinder.unbind(AwInSDK.mActivity, which + 1);
                        } else {
                            AccountBinder.openBindPage(which + 1);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        });
    }
}
