// Stand-in for Play In-App Review's ReviewManager: hands out review tickets and counts the review flows shown
// (as on Play, the caller is not told whether the user reviewed).
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public final class ReviewManager {
    public static int flowsShown;

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo(), null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        // Every fresh ticket is counted as a shown flow in this stub, with no Play quota that
        // could hold the flow back.
        if (reviewInfo.used) return new Task<>(null, null);
        reviewInfo.used = true;
        flowsShown++;
        Log.i("PlayReview", "review flow shown in " + activity.getClass().getSimpleName());
        return new Task<>(null, null);
    }
}
