/*
 * Logs a message and, when it is non-empty, shows it in a plain OK dialog on the current SDK
 * activity, posted to the main thread.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;

/** 把错误信息用对话框告诉玩家 */
public final class ErrorReporter {

    public static void report(String msg) {
        LogTool.e("ErrorReporter: " + msg);
        // Empty messages are still logged above, but they are never shown to the player.
        if (Kits.Empty.check(msg)) return;
        MainLooper.getInstance().post(() -> {
            Activity activity = AwInSDK.mActivity;
            // The activity is read when the task runs, so if it has been destroyed by then, the
            // dialog is dropped.
            if (ContextUtil.isDestroy(activity)) return;
            new AlertDialog.Builder(activity)
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        });
    }
}
