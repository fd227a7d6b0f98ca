/*
 * Runs the Play in-app review through shared static state: manager is created from
 * AwInSDK.mApplication on the first request, and reviewInfo holds at most one fetched ReviewInfo.
 * init fetches ahead without showing; start launches with a held ReviewInfo or fetches one and
 * then launches. A failed fetch goes to AwInSDK.reviewListener.onFail.
 */
package play;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.ReviewListener;
import com.zalnovio.sdk.util.LogTool;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * 应用内评价：init 预先取得 ReviewInfo，start 拉起评价（没有则先取）。结果回给 AwInSDK.reviewListener。
 */
public final class ReviewHelper {
    public static ReviewManager manager;
    public static ReviewInfo reviewInfo;

    public static void init() {
        request(false);
    }

    public static void start() {
        if (reviewInfo != null) {
            launch();
        } else {
            request(true);
        }
    }

    /**
     * With launch true the flow starts right after a successful fetch; a failed fetch returns
     * before touching reviewInfo.
     */
    private static void request(boolean launch) {
        if (manager == null) {
            manager = ReviewManagerFactory.create(AwInSDK.mApplication);
        }
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                LogTool.d("获取评价信息失败：" + task.getException());
                ReviewListener listener = AwInSDK.reviewListener;
                if (listener != null) {
                    listener.onFail(String.valueOf(task.getException()));
                }
                return;
            }
            reviewInfo = task.getResult();
            if (launch) {
                launch();
            }
        });
    }

    // 一个 ReviewInfo 只能用一次
    private static void launch() {
        ReviewInfo info = reviewInfo;
        reviewInfo = null;
        // onSuccess fires whenever the launch task completes, since its outcome is never
        // inspected.
        manager.launchReviewFlow(AwInSDK.mActivity, info).addOnCompleteListener(task -> {
            LogTool.d("评价流程结束");
            ReviewListener listener = AwInSDK.reviewListener;
            if (listener != null) {
                listener.onSuccess();
            }
        });
    }
}
