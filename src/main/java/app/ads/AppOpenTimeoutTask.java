/*
 * When fired by a Timer, reports an app-open ad load failure with the message "Time Out".
 */
package app.ads;

import java.util.TimerTask;

public final class AppOpenTimeoutTask extends TimerTask {

    @Override
    public void run() {
        AppOpenAds.notifyLoadFailed("Time Out");
    }
}
