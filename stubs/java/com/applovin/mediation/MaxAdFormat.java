// Stand-in for the AppLovin MAX SDK's MaxAdFormat (not the real SDK): ad formats; a banner's adaptive size
// follows the screen width (50 dp high at 320 dp wide, between 50 and 90 dp).
package com.applovin.mediation;

import android.content.Context;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

/**
 * The real class also has formats such as MREC and LEADER.
 */
public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN");
    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int widthDp = Math.round(metrics.widthPixels / metrics.density);
        return new AppLovinSdkUtils.Size(widthDp, Math.max(50, Math.min(90, widthDp * 50 / 320)));
    }

    @Override
    public String toString() {
        return label;
    }
}
