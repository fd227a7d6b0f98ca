// Stand-in for the AppsFlyer ad revenue connector: logs that it was initialized for the application.
package com.appsflyer.adrevenue;

import android.app.Application;
import android.util.Log;

public final class AppsFlyerAdRevenue {
    private final Application application;

    private AppsFlyerAdRevenue(Application application) {
        this.application = application;
    }

    public static void initialize(AppsFlyerAdRevenue adRevenue) {
        // This stub only logs, while the SDK's connector also starts collecting ad revenue.
        Log.i("AppsFlyer", "AdRevenue initialized for " + adRevenue.application.getPackageName());
    }

    public static final class Builder {
        private final AppsFlyerAdRevenue adRevenue;

        public Builder(Application application) {
            adRevenue = new AppsFlyerAdRevenue(application);
        }

        public AppsFlyerAdRevenue build() {
            return adRevenue;
        }
    }
}
