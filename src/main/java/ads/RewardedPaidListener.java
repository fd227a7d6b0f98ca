/*
 * Stores rather than reports each paid event of a shown rewarded ad. It keeps the loaded adapter's
 * info and the value for the reward listener, and the amount for reports.
 */
package ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class RewardedPaidListener implements OnPaidEventListener {
    private final RewardedAd ad;

    public RewardedPaidListener(RewardedAd ad) {

        this.ad = ad;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        RewardedAdManager.adapterResponseInfo = ad.getResponseInfo().getLoadedAdapterResponseInfo();
        RewardedAdManager.adValue = adValue;
        // Converts micros to currency units, e.g. 2500 gives 0.0025; the double divisor keeps the
        // fraction.
        RewardedAdManager.revenue = adValue.getValueMicros() / 1000000.0;
    }
}
