/*
 * Reports an ad timeout through AdState.fail when its Timer fires.
 */
package app.account;

import java.util.TimerTask;

// 广告超时任务，触发时回调失败
public final class TimeoutTask extends TimerTask {
    @Override
    public void run() {
        AdState.fail("Time Out");
    }
}
