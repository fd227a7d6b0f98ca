/*
 * On each paid-revenue callback, forwards the ad to AdRevenueTracker and stores its revenue in
 * AppOpenAds.revenue, which the show report reads.
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import app.account.AdRevenueTracker;

public final class AppOpenRevenueListener implements MaxAdRevenueListener {

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        AdRevenueTracker.trackRevenue(maxAd);
        AppOpenAds.revenue = maxAd.getRevenue();
    }
}
