/*
 * Base RxJava Observer for API calls that sends every error to onError(ApiError). Subclasses
 * implement onNext and that overload, and subscribe and complete events are ignored. handleError
 * is a shared helper that closes the progress dialog, logs and shows a toast.
 */
package app.callback;

import app.rx.ApiError;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** 接口订阅基类：所有错误都以 ApiError 交给 onError(ApiError) */
public abstract class ApiCallback<T> implements Observer<T> {

    public abstract void onError(ApiError error);

    @Override
    public void onError(Throwable e) {
        // The conditional has static type ApiError, so this resolves to the abstract overload
        // rather than recursing; other throwables become code -1 with their message, which may be
        // null.
        onError(e instanceof ApiError ? (ApiError) e : new ApiError(-1, e.getMessage()));
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    // 关闭加载框，记录并提示错误信息
    public static void handleError(ApiError error, boolean autoRetry) {
        ProgressDialogUtil.getInstance().close();
        LogTool.w("api error " + error.code + ": " + error.getMessage());
        // An empty message is only logged and shows no toast.
        if (!Kits.Empty.check(error.getMessage())) {
            ToastUtil.toast(error.getMessage());
        }
    }
}
