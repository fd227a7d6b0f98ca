// Stand-in for the AIHelp SDK's AIHelpSupport: keeps the user config, the support pages opened and the
// support team's unread messages per user id (a test adds them); showing support reads them.
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AIHelpSupport {
    public static UserConfig userConfig;
    public static final List<ApiConfig> shown = new ArrayList<>();
    /** Unread messages from the support team, by user id. */
    public static final Map<String, List<String>> messages = new HashMap<>();

    /**
     * Only logs, unlike the AIHelp SDK, whose init starts the SDK.
     */
    public static void init(Context context, String apiKey, String domainName, String appId) {
        Log.i("AIHelp", "init " + domainName + " " + appId + " for " + context.getPackageName());
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
        Log.i("AIHelp", "updateUserInfo " + config);
    }

    /**
     * Records the config and clears the user's queued messages; the SDK instead opens its support
     * screen.
     */
    public static synchronized void show(ApiConfig config) {
        shown.add(config);
        List<String> read = messages.remove(userId());
        Log.i("AIHelp", "show " + config + (read == null ? "" : " messages " + read));
    }

    public static void fetchUnreadMessageCount(OnMessageCountArrivedCallback callback) {
        int count;
        synchronized (AIHelpSupport.class) {
            List<String> unread = messages.get(userId());
            count = unread == null ? 0 : unread.size();
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onMessageCountArrived(count));
    }

    private static String userId() {
        return userConfig == null ? "" : userConfig.userId;
    }
}
