/*
 * Keeps the most recent paid ad and its revenue in RewardedAds; unlike the other revenue
 * listeners, it does not call AdRevenueTracker.
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public final class RewardedRevenueListener implements MaxAdRevenueListener {

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        RewardedAds.lastAd = maxAd;
        RewardedAds.revenue = maxAd.getRevenue();
    }
}
