/*
 * Passes each ad from a paid-revenue callback to AdRevenueTracker and keeps its revenue in
 * BannerAdState.revenue, which the banner show report later reads.
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import app.account.AdRevenueTracker;

public final class AdRevenueListener implements MaxAdRevenueListener {
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        AdRevenueTracker.trackRevenue(ad);
        BannerAdState.revenue = ad.getRevenue();
    }
}
