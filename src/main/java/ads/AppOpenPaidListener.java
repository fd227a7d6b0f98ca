/*
 * Receives each paid event of a shown app-open ad. It passes the loaded adapter's info and the
 * value to AdRevenueTracker, then keeps the amount for the show report.
 */
package ads;

import app.account.AdRevenueTracker;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenPaidListener implements OnPaidEventListener {

    private final AppOpenAd ad;

    public AppOpenPaidListener(AppOpenAd ad) {

        this.ad = ad;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        AdRevenueTracker.trackRevenue(ad.getResponseInfo().getLoadedAdapterResponseInfo(), adValue);
        // Converts micros to currency units, e.g. 2500 gives 0.0025; the double divisor keeps the
        // fraction.
        AppOpenAdManager.revenue = adValue.getValueMicros() / 1000000.0;
    }
}
