/*
 * Handles the sdk_config response. On success it resets the retry count, passes the response to
 * the optional listener, applies the config, flushes AdReporter and then picks the privacy dialog,
 * the East Asia authorization dialog or the save-and-permissions path. On failure it tells the
 * init listener, exits on code 405, and otherwise falls back to the stored config or retries the
 * request once.
 */
package app.account;

import android.app.Activity;

import app.bridge.AdReporter;
import app.callback.ApiCallback;
import app.rx.ApiError;
import app.ui.ConfigListener;
import app.ui.EastAsiaAuthDialog;
import app.ui.ErrorReporter;
import app.ui.PrivacyDialog;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.PermissionsUtil;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

/** 获取运行配置的回调：成功后应用配置并初始化各子系统，失败时按需重试 */
public final class SdkConfigCallback extends ApiCallback<SdkConfigBean> {
    public final Activity activity;
    public final ApiCallback callback;
    public final boolean autoRetry;

    public SdkConfigCallback(Activity activity, ConfigListener callback, boolean autoRetry) {
        this.activity = activity;
        this.callback = callback;
        this.autoRetry = autoRetry;
    }

    @Override
    public void onNext(SdkConfigBean response) {
        ProgressDialogUtil.getInstance().close();
        // 请求成功，重置重试次数
        SdkConfigManager.configRetryCount = 0;

        SdkConfigBean.DataBean data = response.data;
        // A response without data stops here: the listener is not called and no config is applied,
        // only a toast and an error report are made.
        if (data == null) {
            ToastUtil.toast(ResourceUtil.getString("aw_game_config_empty_hint"));
            ErrorReporter.report(ResourceUtil.getString("aw_game_config_empty_hint"));
            return;
        }
        if (callback != null) {
            // The listener gets the raw response before applySdkConfig runs, so the static config
            // state has not yet been updated when it is called.
            callback.onNext(response);
        }

        // 存储配置信息
        SdkConfigManager.applySdkConfig(data);

        try {
            // Flush errors are caught and printed so that the dialog and permission steps below
            // still run.
            AdReporter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 首次展示隐私弹窗
        if (SPUtils.getSdkConfig() == null && !SPUtils.getHavePrivacyShow() && Constants.IS_SHOW_FIRST_START_DIALOG) {
            PrivacyDialog.show(activity, data);
        } else if (Constants.IS_SHOW_EAST_ASIA_AUTH && !SPUtils.getHaveAuthShow()) {
            // 展示东南亚授权弹窗
            EastAsiaAuthDialog.show(activity, data);
        } else {
            // The config is saved only on this branch. Both dialog branches above leave it unsaved
            // in this method, and the two Constants flags they test were set by applySdkConfig
            // just before.
            SPUtils.saveSdkConfig(data);
            // 初始化权限
            PermissionsUtil.initPermission(activity);
        }
    }

    @Override
    public void onError(ApiError error) {
        // initSDKFailed fires on every error, including ones later recovered by the stored config
        // or a retry, so a listener may see a failure followed by initSDKSuccess.
        if (AwInSDK.awInitListener != null) {
            AwInSDK.awInitListener.initSDKFailed(error.getMessage());
        }
        // Code 405 shows the message and exits the process 3000 ms later, skipping the fallback
        // and retry handling.
        if (error.code == 405) {
            ToastUtil.toast(error.getMessage(), 1);
            MainLooper.getInstance().postDelayed(() -> System.exit(0), 3000);
            return;
        }

        ApiCallback.handleError(error, autoRetry);

        // 游戏配置获取失败处理
        SdkConfigBean.DataBean localBean = SPUtils.getSdkConfig();

        // With no stored config, code 4 with a message reports that message. Any other error
        // retries once. The first failure moves configRetryCount from 0 to 1 and requests again
        // without autoRetry or a listener. A second failure, with the count at 1, tracks
        // app_get_setting_fail and reports the generic error.
        if (localBean == null) {
            if (error.code == 4 && !Kits.Empty.check(error.getMessage())) {
                // 展示tips 或者提示错误原因
                ErrorReporter.report(error.getMessage());
            } else {
                // 判断是否需要重试
                if (SdkConfigManager.configRetryCount > 0) {
                    Analytics.trackEvent("app_get_setting_fail");
                    ErrorReporter.report(ResourceUtil.getString("aw_game_config_get_fail"));
                } else {
                    SdkConfigManager.configRetryCount++;
                    SdkConfigManager.requestSdkConfig(false, null);
                }
            }
        } else {
            // 使用本地配置
            SdkConfigManager.applySdkConfig(localBean);
            // 初始化权限
            PermissionsUtil.initPermission(activity);
        }
    }
}
