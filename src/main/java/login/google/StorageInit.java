/*
 * Opens SPUtils storage with the Application; a null Application is ignored.
 */
package login.google;

import android.app.Application;

import com.zalnovio.sdk.util.SPUtils;

/** 打开 SDK 本地存储 */
public final class StorageInit {

    public static void init(Application application) {
        if (application != null) {
            SPUtils.init(application);
        }
    }
}
