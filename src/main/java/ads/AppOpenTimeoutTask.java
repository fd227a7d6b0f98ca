/*
 * Timer task that, when run, reports an app-open load failure with the message "Time Out".
 */
package ads;

import java.util.TimerTask;

/**
 * AppOpenAdManager定时任务
 */
public final class AppOpenTimeoutTask extends TimerTask {
    @Override
    public void run() {
        AppOpenAdManager.onLoadFailed("Time Out");
    }
}
