/*
 * Builds signed parameter maps and sends them through the shared ApiService for ad, event,
 * push-token and game-data reports, for logout and for email codes. Every request passes through
 * signed(...), which merges the base parameters, the stored login token and the non-null fields,
 * then appends an MD5 sign. Most requests then go through post(...), which applies the schedulers
 * and result mapping and turns any failure into an ApiError. Fire-and-forget calls pass null
 * handlers, while flush and send(int, String) pass handlers that update stored events or answer
 * the host's per-type callback.
 */
package app.bridge;

import android.app.AlertDialog;

import app.account.EmailVerifyCodeSubscriber;
import app.account.QuickLoginState;
import app.account.SdkConfigManager;
import app.callback.ApiResult;
import app.rx.ApiClient;
import app.rx.ApiError;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/** 向平台上报（广告、事件、推送、游戏数据）及登出、邮箱验证码 */
public final class AdReporter {

    // 广告行为上报（配置开启客户端广告上报时）
    public static void report(AdReportData data) {
        // Records are dropped unless client ad reporting was enabled by configuration; null data
        // is ignored.
        if (!SdkConfigManager.clientAdReportEnabled || data == null) {
            return;
        }
        // The JSON round trip turns the bean's fields into a map, and signed then turns each value
        // into a string, e.g. status 1 becomes "1" and revenue 0.0 becomes "0.0".
        post(ApiClients.api().adReport(signed(JSON.parseObject(JSON.toJSONString(data)))), null, null);
    }

    // 启动上报：配置生效后告知平台本次启动
    public static void report(SdkConfigBean.DataBean data) {
        // This is not gated by clientAdReportEnabled, and it sends a one-element events array so
        // the payload has the same shape as flush.
        EventData.EventsBean bean = new EventData.EventsBean();
        bean.event = "app_start";
        bean.properties.put("alias", data.alias);
        post(ApiClients.api().eventReport(signed("events", JSON.toJSONString(Collections.singletonList(bean)))), null, null);
    }

    /**
     * Prevents overlapping batches: it is set when a batch is posted and cleared by endFlush on
     * either outcome.
     */
    private static boolean flushing;

    // 发送本地存储的事件，平台接收后清除（一次只发一批；发送期间新存的留到下次）
    public static synchronized void flush() {
        // On a failed send nothing is cleared, so the same events are sent again on the next
        // flush.
        List<EventData.EventsBean> events = SPUtils.getEventData();
        if (flushing || Kits.Empty.check(events)) {
            return;
        }
        Observable<ApiResult> call = ApiClients.api().eventReport(signed("events", JSON.toJSONString(events)));
        flushing = true;
        // sent fixes the batch size so the success handler can tell sent events from ones stored
        // while the request was in flight.
        int sent = events.size();
        post(call, r -> {
            List<EventData.EventsBean> now = new ArrayList<>(SPUtils.getEventData());
            SPUtils.clearEventData();
            // Example: 3 events were sent and 5 are stored now, so all are cleared and the last 2
            // are saved again; if fewer than 3 remain, Math.min makes the range empty.
            for (EventData.EventsBean e : now.subList(Math.min(sent, now.size()), now.size())) {
                SPUtils.saveEventData(e);
            }
            endFlush();
        }, e -> endFlush());
    }

    /**
     * Synchronized on the same class lock as flush, so a new flush sees the flag change.
     */
    private static synchronized void endFlush() {
        flushing = false;
    }

    // Firebase 推送 token
    public static void reportToken(String pushToken, String data, String ext) {
        post(ApiClients.api().pushToken(signed("push_token", pushToken, "data", data, "ext", ext)), null, null);
    }

    public static void send(String pushToken, String data, String ext) {
        post(ApiClients.api().pushNotification(signed("push_token", pushToken, "data", data, "ext", ext)), null, null);
    }

    // 游戏数据上报，应答按 type 交给 AwInSDK 保存的回调
    public static void send(int type, String json) {
        // Both outcomes are answered, success with r.data and failure with the ApiError.
        post(ApiClients.api().dataReport(signed("type", type, "data", json)), r -> answer(type, r.data, null), e -> answer(type, null, e));
    }

    // AwInSDK.logout：2 = 先弹确认框，3 = 直接登出
    public static void logout(int code) {
        MainLooper.getInstance().post(() -> {
            // Only code 2 with an activity asks first; any other code, and 2 without an activity,
            // log out directly.
            if (code == 2 && AwInSDK.mActivity != null) {
                new AlertDialog.Builder(AwInSDK.mActivity).setMessage(ResourceUtil.getString("aw_logout_hint"))
                        .setPositiveButton(android.R.string.ok, (d, w) -> doLogout())
                        .setNegativeButton(android.R.string.cancel, null).show();
            } else {
                doLogout();
            }
        });
    }

    public static void sendEmailVerifyCode(String account, EmailVerifyCodeSubscriber subscriber) {
        // The progress dialog is shown before the request and is not closed in this method.
        ProgressDialogUtil.getInstance().show();
        ApiClients.api().sendEmailCode(signed("account", account))
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(subscriber);
    }

    // 平台登出；应答由 DismissSubscriber 清除用户、标记登出并通知游戏 onLogout(4)
    private static void doLogout() {
        // Without a stored token no request is made; the no-login handling runs instead.
        if (Kits.Empty.check(SPUtils.getToken())) {
            QuickLoginState.handleNoLogin();
            return;
        }
        ProgressDialogUtil.getInstance().show();
        ApiClients.api().logout(signed())
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(new DismissSubscriber());
    }

    // 成功时交 data（字符串原样，其余转 JSON），失败时交 {"code","msg"}
    private static void answer(int type, Object data, ApiError e) {
        // Example: an ApiError with code -1 and message "x" gives {"code":-1,"msg":"x"}; string
        // data passes unchanged, null stays null, and other data is serialized to JSON.
        String text = e != null ? new JSONObject().fluentPut("code", e.code).fluentPut("msg", e.getMessage()).toJSONString()
                : data == null || data instanceof String ? (String) data : JSON.toJSONString(data);
        // Failures also go to onSuccessResult as the error JSON; an unmatched type or a null
        // callback drops the answer.
        if (type == 10090 && AwInSDK.exchangeGamePropCallback != null) {
            AwInSDK.exchangeGamePropCallback.onSuccessResult(text);
        } else if (type == 204 && AwInSDK.saveUserGameDataCallback != null) {
            AwInSDK.saveUserGameDataCallback.onSuccessResult(text);
        } else if (type == 205 && AwInSDK.gameUserDataCallback != null) {
            AwInSDK.gameUserDataCallback.onSuccessResult(text);
        } else if (type == 206 && AwInSDK.saveGameConfigDataCallback != null) {
            AwInSDK.saveGameConfigDataCallback.onSuccessResult(text);
        } else if (type == 207 && AwInSDK.gameConfigDataCallback != null) {
            AwInSDK.gameConfigDataCallback.onSuccessResult(text);
        }
    }

    private static HashMap<String, Object> signed(Object... kv) {
        Map<String, Object> fields = new HashMap<>();
        // Arguments must alternate String key and value; an odd count throws on the last key's
        // missing value.
        for (int i = 0; i < kv.length; i += 2) {
            fields.put((String) kv[i], kv[i + 1]);
        }
        return signed(fields);
    }

    // 公共参数 + 登录 token + 字段（空值不传），再签名
    private static HashMap<String, Object> signed(Map<String, ?> fields) {
        HashMap<String, Object> map = HttpUtil.getBaseParamsMap();
        // The token is added before signing, so the sign covers it.
        if (!Kits.Empty.check(SPUtils.getToken())) {
            map.put("token", SPUtils.getToken());
        }
        for (Map.Entry<String, ?> f : fields.entrySet()) {
            // Null values are left out entirely instead of being sent as "null".
            if (f.getValue() != null) {
                map.put(f.getKey(), String.valueOf(f.getValue()));
            }
        }
        // The sign is the MD5 of the key-sorted parameter string followed by APP_KEY, and it is
        // added only afterwards, so it is not part of its own input.
        map.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(map)) + Constants.APP_KEY));
        return map;
    }

    private static void post(Observable<ApiResult> call, Consumer<ApiResult> done, Consumer<ApiError> failed) {
        call.compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(r -> {
                    if (done != null) done.accept(r);
                }, t -> {
                    // Any non-ApiError throwable is wrapped with code -1 and its string form, so
                    // callers and the log always see a code.
                    ApiError e = t instanceof ApiError ? (ApiError) t : new ApiError(-1, String.valueOf(t));
                    LogTool.w("AdReporter " + e.code + ": " + e.getMessage());
                    if (failed != null) failed.accept(e);
                });
    }
}
