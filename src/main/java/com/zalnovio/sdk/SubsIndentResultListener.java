/*
 * On success, passes the reply's data to SubsIndentListener serialized again as JSON; on failure,
 * passes the ApiError message, which for a -1 error is the transport error text.
 */
package com.zalnovio.sdk;

import app.callback.ApiCallback;
import app.callback.ApiResult;
import app.rx.ApiError;

import com.zalnovio.sdk.callback.SubsIndentListener;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

/**
 * 查询订阅订单：成功时回调订单列表的 JSON。
 */
public final class SubsIndentResultListener extends ApiCallback<ApiResult> {
    public final SubsIndentListener listener;

    public SubsIndentResultListener(SubsIndentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(ApiResult result) {
        listener.onSuccess(FastJsonUtils.toJson(result.data));
    }

    @Override
    public void onError(ApiError e) {
        listener.onFail(e.getMessage());
    }
}
