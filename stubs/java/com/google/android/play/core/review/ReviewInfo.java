// Stand-in for Play In-App Review's ReviewInfo: a one-use ticket for the review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    boolean used;

    ReviewInfo() {
    }
}
