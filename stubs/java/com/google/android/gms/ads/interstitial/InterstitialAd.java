// Stand-in for the Google Mobile Ads SDK's InterstitialAd (not the real SDK): loads and shows as StandInFullScreenAd says.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInFullScreenAd;

public abstract class InterstitialAd extends StandInFullScreenAd {
    InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // The context and request are ignored in this stub; any non-empty unit id loads.
        answerLoad(adUnitId, loadCallback, id -> new InterstitialAd(id) {
        });
    }

    public void show(Activity activity) {
        present(null);
    }
}
