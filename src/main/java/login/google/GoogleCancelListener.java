/*
 * Logs when the cancellation signal attached to GoogleLogin's credential request is cancelled.
 */
package login.google;

import android.os.CancellationSignal;

import com.zalnovio.sdk.util.LogTool;

public final class GoogleCancelListener implements CancellationSignal.OnCancelListener {
    @Override
    public void onCancel() {
        LogTool.e("onCancel");
    }
}
