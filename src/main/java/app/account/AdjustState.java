/*
 * Holds the Adjust app token and per-event tokens; init records the app token and sends the
 * bootstrap event, and trackEvent only logs, and only when both tokens are present.
 * requestAccountDelete signs a delete request with the session token and, on success, ends the
 * session through QuickLoginState.
 */
package app.account;

import app.bridge.ApiClients;
import app.callback.ApiCallback;
import app.callback.ApiResult;
import app.rx.ApiClient;
import app.rx.ApiError;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Adjust 配置：应用 token 与各事件 token 由 SdkConfigManager 写入。未接入 Adjust SDK，事件只记日志。
 * 注销账号也在这里发起。
 */
public final class AdjustState {
    public static String appToken;
    public static String bootstrap;
    public static String reg;
    public static String login;
    public static String chargeOk;
    public static String eventNewPay;
    public static String adReward;
    public static boolean dcEnabled;

    /** 记下应用 token 并上报启动事件 */
    public static void init(String token) {
        // With no token appToken stays unset, so every later trackEvent returns early.
        if (Kits.Empty.check(token)) {
            LogTool.d("Adjust apptoken为空，未启用");
            return;
        }
        appToken = token;
        LogTool.d("Adjust init: " + token);
        // bootstrap must be set before init, or the start event is skipped as having an empty
        // token.
        trackEvent(bootstrap, null);
    }

    /** 事件 token 为空或 Adjust 未启用时不上报 */
    public static void trackEvent(String eventToken, Map<String, Object> params) {
        if (Kits.Empty.check(appToken) || Kits.Empty.check(eventToken)) {
            LogTool.d("上报失败，Adjust未启用或事件token为空");
            return;
        }
        LogTool.d("Adjust event: " + eventToken + (params == null ? "" : " " + params));
    }

    /** 向平台注销当前账号，成功后本地登出 */
    public void requestAccountDelete() {
        ProgressDialogUtil.getInstance().show();
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());
        // The sign is computed last, over every other parameter sorted by key with APP_KEY
        // appended, so a parameter added after this line would not be covered by it.
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
        ApiClients.api().accountDelete(params)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(new ApiCallback<ApiResult>() {
                    @Override
                    public void onNext(ApiResult result) {
                        ProgressDialogUtil.getInstance().close();
                        LogTool.d("账号已注销");
                        // State 4 clears the saved user and token and, with notify true, tells the
                        // game onLogout(4).
                        QuickLoginState.updateState(4, true);
                    }

                    @Override
                    public void onError(ApiError e) {
                        ApiCallback.handleError(e, false);
                    }
                });
    }
}
