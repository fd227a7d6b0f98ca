package app.ads;

import java.util.TimerTask;

public final class InterstitialTimeoutTask extends TimerTask {

    @Override
    public final void run() {
        AppOpenAds.notifyLoadFailed("Time Out");
    }
}
