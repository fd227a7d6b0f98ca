/*
 * Thin entry points that open EmailBinder in login mode 0, save-progress mode 3 or quick-login
 * mode 4, the same mode numbers that LoginState.loginWith uses.
 */
package account;

import android.app.Activity;

import app.email.EmailBinder;

/** 邮箱登录（邮箱 + 验证码） */
public final class EmailLogin {

    /** 切换到邮箱账号（快捷登录 4） */
    public static void login(Activity activity) {
        EmailBinder.show(activity, 4, null);
    }

    /** 首次登录，或 saveProgress 时把当前进度保存到邮箱；account 预填邮箱，可为 null */
    public static void login(Activity activity, String account, boolean saveProgress) {
        EmailBinder.show(activity, saveProgress ? 3 : 0, account);
    }
}
