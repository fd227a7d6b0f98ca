// Stand-in for the Google Mobile Ads SDK's LoadAdError (not the real SDK): why an ad failed to load.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
