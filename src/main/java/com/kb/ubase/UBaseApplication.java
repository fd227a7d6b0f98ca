/*
 * Application class that runs its superclass startup, constructed with argument 0, then
 * initializes the SDK with itself.
 */
package com.kb.ubase;

import com.zalnovio.sdk.AwInSDK;

import gameKillerApp.com_2;

public class UBaseApplication extends com_2 {
    public UBaseApplication() {
        super(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so the superclass startup finishes before the SDK receives
        // the application.
        AwInSDK.getInstance().initApplication(this);
    }
}
