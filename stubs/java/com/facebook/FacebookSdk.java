// Stand-in for the Facebook SDK's FacebookSdk: remembers its initialisation.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    public static boolean initialized;

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
        Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }
}
