/*
 * Receives the callback fired when the Mobile Ads ad inspector closes, and only writes a debug log
 * line, ignoring the error argument.
 */
package ads;

import com.zalnovio.sdk.util.LogTool;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.OnAdInspectorClosedListener;

/** Called when ad inspector is closed. */
public final class AdInspectorListener implements OnAdInspectorClosedListener {

    @Override
    public void onAdInspectorClosed(AdInspectorError error) {
        LogTool.d("AdmobSdk--adDebugger");
    }
}
