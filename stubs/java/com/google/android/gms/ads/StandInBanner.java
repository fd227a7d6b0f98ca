// Not an SDK type: the shared part of the banner stand-ins (AdMob's AdView, AppLovin MAX's MaxAdView). A load
// answers on the main looper: loaded, or failed with the reason given; each time the loaded banner becomes visible
// it counts an impression; a click on a loaded banner is reported.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class StandInBanner extends FrameLayout {
    private boolean ready;

    protected StandInBanner(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (ready) clicked();
        });
    }

    /** failure: why the load fails, or null when it succeeds. */
    protected void answerLoad(String failure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure != null) {
                failed(failure);
                return;
            }
            ready = true;
            loaded();
            if (getVisibility() == VISIBLE) impression();
        });
    }

    @Override
    public void setVisibility(int visibility) {
        boolean appears = visibility == VISIBLE && getVisibility() != VISIBLE;
        super.setVisibility(visibility);
        if (appears && ready) new Handler(Looper.getMainLooper()).post(this::impression);
    }

    protected abstract void failed(String reason);

    protected abstract void loaded();

    protected abstract void impression();

    protected abstract void clicked();
}
