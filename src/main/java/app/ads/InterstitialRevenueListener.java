package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import app.account.AdRevenueTracker;

public final class InterstitialRevenueListener implements MaxAdRevenueListener {

    @Override // com.applovin.mediation.MaxAdRevenueListener
    public final void onAdRevenuePaid(MaxAd maxAd) {
        AdRevenueTracker.trackRevenue(maxAd);
        InterstitialAds.revenue = Double.valueOf(maxAd.getRevenue());
    }
}
