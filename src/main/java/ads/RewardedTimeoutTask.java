/*
 * Timer task that, when run, reports a rewarded load failure with the message "Time Out".
 */
package ads;

import java.util.TimerTask;

/**
 * RewardedAdManager定时任务
 */
public final class RewardedTimeoutTask extends TimerTask {
    @Override
    public void run() {
        RewardedAdManager.onLoadFailed("Time Out");
    }
}
