/*
 * On each paid-revenue callback, forwards the ad to AdRevenueTracker and keeps its revenue in
 * InterstitialAds.revenue.
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import app.account.AdRevenueTracker;

public final class InterstitialRevenueListener implements MaxAdRevenueListener {

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        AdRevenueTracker.trackRevenue(maxAd);
        InterstitialAds.revenue = maxAd.getRevenue();
    }
}
