// Not an SDK type: the shared part of the AdMob full-screen ad stand-ins (AppOpenAd, InterstitialAd, RewardedAd).
// A load answers on the main looper with a loaded ad, or a LoadAdError for an empty unit id. A show runs, on the
// main looper: showed, impression, paid event, the reward (rewarded ads), dismissed. An ad shows once; a second
// show fails to show.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Function;

public abstract class StandInFullScreenAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private OnPaidEventListener paidListener;
    private FullScreenContentCallback callback;
    private boolean shown;

    protected StandInFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.responseInfo = new ResponseInfo(adUnitId);
    }

    protected static <T> void answerLoad(String adUnitId, AdLoadCallback<T> loadCallback, Function<String, T> loaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "Missing ad unit ID.", "com.google.android.gms.ads"));
            } else {
                loadCallback.onAdLoaded(loaded.apply(adUnitId));
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback contentCallback) {
        callback = contentCallback;
    }

    /** Runs the show sequence; reward (may be null) runs after the paid event. */
    protected void present(Runnable reward) {
        FullScreenContentCallback cb = callback != null ? callback : new FullScreenContentCallback() {
        };
        boolean again = shown;
        shown = true;
        // Unlike the SDK, no screen is shown in this stub: the whole sequence, dismissal included,
        // runs in one main-looper turn with no user action.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (again) {
                cb.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                return;
            }
            cb.onAdShowedFullScreenContent();
            cb.onAdImpression();
            if (paidListener != null) {
                paidListener.onPaidEvent(new AdValue(adUnitId));
            }
            if (reward != null) {
                reward.run();
            }
            cb.onAdDismissedFullScreenContent();
        });
    }
}
