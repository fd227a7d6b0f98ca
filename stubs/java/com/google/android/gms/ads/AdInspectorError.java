// Stand-in for the Google Mobile Ads SDK's AdInspectorError (not the real SDK): why the ad inspector closed.
package com.google.android.gms.ads;

public final class AdInspectorError extends AdError {
    public AdInspectorError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
