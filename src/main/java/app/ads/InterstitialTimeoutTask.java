/*
 * Run by a Timer, passes "Time Out" to InterstitialAds.notifyLoadFailed as the load error.
 */
package app.ads;

import java.util.TimerTask;

/**
 * 插屏广告加载超时任务
 */
public final class InterstitialTimeoutTask extends TimerTask {
    @Override
    public void run() {
        InterstitialAds.notifyLoadFailed("Time Out");
    }

}
