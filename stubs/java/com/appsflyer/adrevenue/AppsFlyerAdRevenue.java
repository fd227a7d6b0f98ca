// Stand-in for the AppsFlyer ad revenue connector: remembers that it was initialized for the application.
package com.appsflyer.adrevenue;

import android.app.Application;
import android.util.Log;

public final class AppsFlyerAdRevenue {
    public static AppsFlyerAdRevenue instance;
    public final Application application;

    private AppsFlyerAdRevenue(Application application) {
        this.application = application;
    }

    public static void initialize(AppsFlyerAdRevenue adRevenue) {
        instance = adRevenue;
        Log.i("AppsFlyer", "AdRevenue initialized");
    }

    public static final class Builder {
        private final Application application;

        public Builder(Application application) {
            this.application = application;
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue(application);
        }
    }
}
