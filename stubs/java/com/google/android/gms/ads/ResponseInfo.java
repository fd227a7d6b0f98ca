// Stand-in for the Google Mobile Ads SDK's ResponseInfo (not the real SDK): which ad source served an ad unit;
// the stand-in picks it from the unit id, so one unit always answers from the same source.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private static final String[][] SOURCES = {
            {"com.google.ads.mediation.admob.AdMobAdapter", "AdMob Network"},
            {"com.google.ads.mediation.applovin.AppLovinMediationAdapter", "AppLovin"},
            {"com.google.ads.mediation.facebook.FacebookMediationAdapter", "Meta Audience Network"},
            {"com.google.ads.mediation.unity.UnityMediationAdapter", "Unity Ads"}};
    private final AdapterResponseInfo loaded;

    public ResponseInfo(String adUnitId) {
        // The adapter is chosen in this stub by the unit id's hash, not by a served mediation
        // response as in the SDK; floorMod keeps a negative hash in 0..3.
        String[] source = SOURCES[Math.floorMod(adUnitId.hashCode(), SOURCES.length)];
        loaded = new AdapterResponseInfo(source[0], source[1]);
    }

    public String getMediationAdapterClassName() {
        return loaded.getAdapterClassName();
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loaded;
    }

    @Override
    public String toString() {
        return "ResponseInfo{" + loaded + "}";
    }
}
