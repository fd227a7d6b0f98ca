/*
 * Shows a modal dialog for an email address and a verification code, then sends both values to the
 * account, login or progress-saving call chosen by mode. The Send code button asks AwInSDK for a
 * code to be sent, and installs a toast-only result callback if the game has not set one. OK trims
 * both fields and passes them to submit. Cancel reports failure to LoginState under the same mode.
 * submit rejects empty input before any request is made, so each dialog ends in exactly one
 * LoginState.fail or one request.
 */
package app.email;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.account.AccountBinder;
import app.account.LoginState;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.EmailVerifyCodeCallback;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ToastUtil;

import server.ServerLogin;

/** 邮箱 + 验证码对话框：登录、绑定、解绑、保存进度共用 */
public final class EmailBinder {

    /** 绑定邮箱 */
    public static void show(Activity activity) {
        // Mode 1 binds the email to the current account, and no address is prefilled.
        show(activity, 1, null);
    }

    /** mode：0-登录 1-绑定 2-解绑 3-保存进度 4-快捷登录；account 预填邮箱，可为 null */
    public static void show(final Activity activity, final int mode, final String account) {
        // The dialog is built inside a posted task because views must be created on the main
        // thread; the activity must still be alive when that task runs.
        MainLooper.getInstance().post(() -> {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            final EditText email = new EditText(activity);
            email.setHint("Email");
            email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            if (account != null) {
                email.setText(account);
            }
            final EditText code = new EditText(activity);
            code.setHint("Verification code");
            code.setInputType(InputType.TYPE_CLASS_NUMBER);
            Button send = new Button(activity);
            send.setText("Send code");
            // The field is read when the button is clicked, so the code goes to whatever address
            // is typed at that moment, not to the prefilled one.
            send.setOnClickListener(v -> sendCode(email.getText().toString().trim()));
            layout.addView(email);
            layout.addView(code);
            layout.addView(send);
            // The dialog is not cancelable, so the back key and outside taps cannot close it; only
            // OK or Cancel end it, and each of these leads to a LoginState outcome or a request.
            new AlertDialog.Builder(activity)
                    .setTitle("Email")
                    .setView(layout)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (d, w) ->
                            submit(mode, email.getText().toString().trim(), code.getText().toString().trim()))
                    .setNegativeButton(android.R.string.cancel, (d, w) -> LoginState.fail(mode, "Cancel"))
                    .show();
        });
    }

    private static void sendCode(String account) {
        // 游戏没设回调时，结果只提示
        if (AwInSDK.emailVerifyCodeCallback == null) {
            // The callback is installed only when none is set, so a game's own callback is never
            // replaced; once installed here, it also serves every later send.
            AwInSDK.setEmailVerifyCodeCallback(new EmailVerifyCodeCallback() {
                @Override
                public void onSuccess() {
                    ToastUtil.toast("Verification code sent");
                }

                @Override
                public void onFail(String msg) {
                }
            });
        }
        AwInSDK.getInstance().sendEmailVerifyCode(account);
    }

    private static void submit(int mode, String account, String code) {
        // Both values are already trimmed, so input made only of spaces counts as empty, and the
        // pending mode is failed with the same message that is shown in the toast.
        if (Kits.Empty.check(account) || Kits.Empty.check(code)) {
            ToastUtil.toast("The email or code is Empty");
            LoginState.fail(mode, "The email or code is Empty");
            return;
        }
        switch (mode) {
            case 1:
                AccountBinder.bindAccount(account, code, "LOGIN_EMAIL");
                break;
            case 2:
                // Passes 3 as the first argument, the same value the login branch below passes for
                // email.
                AccountBinder.unbindAccount(3, account, code);
                break;
            case 3:
                AccountBinder.saveAccountProgress(account, code, "LOGIN_EMAIL");
                break;
            // Modes 0 and 4, and any unknown mode, log in with the email and code.
            default:
                ServerLogin.loginWithToken(3, account, code);
                break;
        }
    }
}
