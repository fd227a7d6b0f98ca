/*
 * Reports a game order's status to GameIndentListener by reading data.status from the reply; any
 * request failure reports 0.
 */
package com.zalnovio.sdk;

import app.callback.ApiCallback;
import app.callback.ApiResult;
import app.rx.ApiError;

import com.zalnovio.sdk.callback.GameIndentListener;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.Map;

/**
 * 查询游戏订单状态：回调 data.status，出错时回调 0。
 */
public final class GameIndentResultListener extends ApiCallback<ApiResult> {
    public final GameIndentListener listener;

    public GameIndentResultListener(GameIndentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(ApiResult result) {
        Map<String, Object> data = FastJsonUtils.toMap(FastJsonUtils.toJson(result.data));
        Object status = data == null ? null : data.get("status");
        // Example: data with status 2 gives 2; missing data, a missing status, or a non-number
        // such as the text 2 all give 0.
        listener.onResult(status instanceof Number ? ((Number) status).intValue() : 0);
    }

    @Override
    public void onError(ApiError e) {
        LogTool.d("queryGameIndent failed: " + e.getMessage());
        listener.onResult(0);
    }
}
