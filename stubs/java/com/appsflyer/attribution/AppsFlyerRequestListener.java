// Stand-in for the AppsFlyer SDK's request listener (answer to logEvent).
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String description);
}
