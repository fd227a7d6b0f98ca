/*
 * Turns the reply to AwInSDK.crossPromotion's template request into CrossPromotionCallback
 * results. An error closes the progress dialog and fails the callback. Success passes the template
 * data, with the stored fields, to InviteShareHelper.
 */
package com.zalnovio.sdk;

import com.zalnovio.sdk.callback.CrossPromotionCallback;
import com.zalnovio.sdk.callback.ResultListener;
import com.zalnovio.sdk.util.ProgressDialogUtil;

import app.tracking.InviteShareHelper;

public final
class CrossPromotionResultListener implements ResultListener {
    public final String title;
    public final CrossPromotionCallback callback;
    public final String appId;
    public final String  extraInfo;

    /**
     * Argument order is app id, title, extra info, callback; crossPromotion passes the target app
     * name as title.
     */
    public CrossPromotionResultListener(String appId ,String title,   String extraInfo, CrossPromotionCallback callback) {
        this.appId  = appId;
        this.title = title;
        this.extraInfo = extraInfo;
        this.callback = callback;
    }
    @Override
    public void onError(String msg) {
        ProgressDialogUtil.getInstance().close();
        callback.onFail(msg);
    }

    @Override
    public void onSuccess(String data) {
        InviteShareHelper.shareCrossPromotion(this.appId,this.title , this.extraInfo , data , callback);
    }

}
