/*
 * Saves role data locally on every call, then posts it to the role report endpoint as a signed
 * parameter map, but only when a login token is saved; the outcome is only logged, never returned
 * or retried.
 */
package report;

import app.bridge.ApiClients;
import app.callback.ApiCallback;
import app.callback.ApiResult;
import app.rx.ApiClient;
import app.rx.ApiError;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.HashMap;

/**
 * 角色信息上报：先存本地（广告上报带上区服、角色、等级），登录后再上报平台。
 */
public final class GameReporter {

    public static void report(GameReportData data) {
        // Runs before the token check, so even a logged-out call updates the stored role data.
        SPUtils.saveGameReportData(data);
        String token = SPUtils.getToken();
        if (Kits.Empty.check(token)) {
            LogTool.d("未登录，角色信息只存本地");
            return;
        }
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        // The data's fields, converted through JSON to a map, are laid over the base params, so a
        // field with the same key replaces the base value.
        params.putAll(FastJsonUtils.toMap(FastJsonUtils.toJson(data)));
        params.put("token", token);
        // sign is the MD5 of the key-sorted params, token included, joined by HttpUtil.getParamStr
        // with APP_KEY appended; sign itself is not yet in the map.
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
        ApiClients.api().roleReport(params)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(new ApiCallback<ApiResult>() {
                    @Override
                    public void onNext(ApiResult result) {
                        LogTool.d("角色信息上报成功");
                    }

                    @Override
                    public void onError(ApiError e) {
                        LogTool.d("角色信息上报失败：" + e.getMessage());
                    }
                });
    }
}
