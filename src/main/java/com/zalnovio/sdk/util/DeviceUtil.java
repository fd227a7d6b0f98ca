/*
 * Reads the app's package name from the SDK's shared context.
 */
package com.zalnovio.sdk.util;

public final class DeviceUtil {

    public static String getPackageName() {
        return ContextUtil.context().getPackageName();
    }
}
