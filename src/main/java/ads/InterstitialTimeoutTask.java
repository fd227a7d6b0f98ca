/*
 * Timer task that, when run, reports an interstitial load failure with the message "Time Out".
 */
package ads;

import java.util.TimerTask;

/**
 * InterstitialAdManager定时任务
 */
public final class InterstitialTimeoutTask extends TimerTask {
    @Override
    public void run() {
        InterstitialAdManager.onLoadFailed("Time Out");
    }
}
