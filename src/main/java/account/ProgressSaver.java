/*
 * Lets a signed-in user pick a platform to save progress to by opening LoginState.choose in mode
 * 3, which leaves the guest option out.
 */
package account;

import android.app.Activity;

import app.account.LoginState;
import app.account.QuickLoginState;

import com.zalnovio.sdk.util.ToastUtil;

/** 保存进度：选择一个平台，把当前账号的进度保存（绑定）到它（3） */
public final class ProgressSaver {

    public void save(Activity activity) {
        if (QuickLoginState.isNotLoggedIn()) {
            ToastUtil.toast("Not logged in");
            return;
        }
        LoginState.choose(activity, 3);
    }
}
