/*
 * Updates the account UI after user data changes: refresh reloads the float-ball web view, and
 * reset dismisses the account page only when it is on screen.
 */
package app.user;

import android.app.AlertDialog;

import account.AccountPageOpener;

import com.zalnovio.sdk.floatball.FloatBallHelper;

/** 用户数据（绑定状态）变化后刷新界面 */
public final class UserDataRefresher {

    /** 重新打开正在显示的账号页，显示保存的最新用户 */
    public static void refresh() {
        FloatBallHelper.get().webViewReLoad();
    }

    /** 账号可能已变（保存进度）：关掉账号页 */
    public static void reset() {
        AlertDialog page = AccountPageOpener.page;
        if (page != null && page.isShowing()) {
            page.dismiss();
        }
    }
}
