/*
 * Builds Retrofit ApiService instances that share one OkHttp client and use fastjson conversion
 * and RxJava2 call adapters. It also supplies two transformers for the Observables these services
 * return. applySchedulers runs the request on the io pool and delivers the result on the main
 * looper. applyResult turns non-zero platform codes, and any other error, into ApiError, so
 * subscribers only ever handle that one error type.
 */
package app.rx;

import app.callback.ApiResult;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.zalnovio.sdk.net.ApiService;
import com.zalnovio.sdk.util.MainLooper;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/** 构建平台接口，并提供线程切换与应答码处理 */
public final class ApiClient {
    /**
     * This instance has no base URL, and Retrofit needs one, so callers get a configured copy from
     * withBaseUrl before calling create.
     */
    private static final ApiClient INSTANCE = new ApiClient(null);
    // 主线程调度（无 RxAndroid）
    private static final Scheduler MAIN = Schedulers.from(command -> MainLooper.getInstance().post(command));
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    private final String baseUrl;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public ApiClient withBaseUrl(String url) {
        // Retrofit requires a base URL that ends in a slash: a path ending in /v1 becomes /v1/,
        // and one that already ends in a slash is kept as it is.
        return new ApiClient(url.endsWith("/") ? url : url + "/");
    }

    public ApiService create() {
        return new Retrofit.Builder().baseUrl(baseUrl).client(CLIENT)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService.class);
    }

    // io 线程请求，主线程回调
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(MAIN);
    }

    // code != 0 转为 ApiError；网络等错误转为 ApiError(-1)
    public static <T> ObservableTransformer<T, T> applyResult() {
        // Example: a reply with code 1002 becomes ApiError(1002, msg); a reply with code 0, or any
        // value that is not an ApiResult, passes through unchanged; a timeout or parse failure
        // becomes ApiError(-1, its message).
        return upstream -> upstream.flatMap((T t) -> {
            if (t instanceof ApiResult && ((ApiResult) t).code != 0) {
                return Observable.<T>error(new ApiError(((ApiResult) t).code, ((ApiResult) t).msg));
            }
            return Observable.just(t);
        }).onErrorResumeNext((Throwable e) -> Observable.<T>error(e instanceof ApiError ? e : new ApiError(-1, e.getMessage())));
    }
}
