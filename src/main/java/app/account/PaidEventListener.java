package app.account;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Forwards each paid event of one rewarded ad to AdRevenueTracker, along with that ad's loaded adapter
 * info.
 */
public final class PaidEventListener implements OnPaidEventListener {
    public final RewardedAd ad;

    public PaidEventListener(RewardedAd ad) {
        this.ad = ad;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // Uses the ad captured at construction, not AdState.rewardedAd, so a later load does not
        // change which ad is reported.
        AdRevenueTracker.trackRevenue(ad.getResponseInfo().getLoadedAdapterResponseInfo(), adValue);
    }
}
