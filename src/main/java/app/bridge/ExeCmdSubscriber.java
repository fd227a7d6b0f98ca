/*
 * Relays one command request's outcome to an optional listener, tagging each report with the
 * command string given at construction.
 */
package app.bridge;

import app.callback.ApiCallback;
import app.rx.ApiError;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.SocketToHttpBackBean;
import com.zalnovio.sdk.callback.ExeCmdListener;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

/**
 * Reports the result of an executed command to its listener.
 */
public final class ExeCmdSubscriber extends ApiCallback<SocketToHttpBackBean> {

    public final ExeCmdListener listener;
    public final String cmd;

    public ExeCmdSubscriber(ExeCmdListener cb, String cmd) {
        this.listener = cb;
        this.cmd = cmd;
    }

    @Override
    public void onNext(SocketToHttpBackBean bean) {
        ProgressDialogUtil.getInstance().close();
        // A null bean closes the dialog but reports nothing; only the bean's data field is
        // serialized to JSON.
        if (bean != null && listener != null) {
            listener.onSuccess(cmd, FastJsonUtils.toJson(bean.data));
        }
    }

    @Override
    public void onError(ApiError e) {
        // Only the error path sets this shared static flag, and it does so before the error
        // handler and listener run.
        Constants.IS_EXE_CMD = true;
        ApiCallback.handleError(e, false);
        if (listener != null) {
            listener.onFail(cmd, e.code, e.getMessage());
        }
    }
}
