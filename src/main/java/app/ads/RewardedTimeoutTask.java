/*
 * Run by a Timer, reports the rewarded load timeout as a "Time Out" failure.
 */
package app.ads;

import java.util.TimerTask;

public final class RewardedTimeoutTask extends TimerTask {

    @Override
    public void run() {
        RewardedAds.notifyLoadFailed("Time Out");
    }
}
