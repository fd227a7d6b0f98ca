/*
 * Handles the bind API response: the result data is turned into a user bean, saved, the user data
 * refreshed, and the game told through onBindResult.
 */
package account;

import app.callback.ApiCallback;
import app.callback.ApiResult;
import app.rx.ApiError;
import app.user.UserDataRefresher;

import com.alibaba.fastjson.JSON;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

/** 账号绑定信息：更新保存的用户，告诉游戏 onBindResult */
public final class BindAccountSubscriber extends ApiCallback<ApiResult> {

    @Override
    public void onNext(ApiResult result) {
        // result.data is serialised back to JSON and parsed again, so whatever map shape the
        // client returns becomes a DataBean.
        LoginResultBean.DataBean user = JSON.parseObject(FastJsonUtils.toJson(result.data), LoginResultBean.DataBean.class);
        if (user == null) {
            return;
        }
        // Saved before the refresh and the callback, so the stored user already holds the new bind
        // flags when they run.
        SPUtils.saveUserInfo(user, 2);
        UserDataRefresher.refresh();
        if (AwInSDK.loginListener != null) {
            AwInSDK.loginListener.onBindResult(user);
        }
    }

    @Override
    public void onError(ApiError error) {
        handleError(error, true);
    }
}
