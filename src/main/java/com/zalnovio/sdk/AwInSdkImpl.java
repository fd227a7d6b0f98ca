/*
 * Runs the SDK lifecycle. initApplication and initSdk store the application and activity in
 * AwInSDK statics, fill the device id and advertising id in Constants, and request the runtime
 * config. Login and account switching are posted to the main looper and branch on LoginState.ready
 * and the saved user, so they depend on the config having loaded. destroy and the float-ball
 * methods only hide or show the shared UI helpers.
 */
package com.zalnovio.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;

import java.util.UUID;

import app.account.LoginState;
import app.account.SdkConfigManager;
import app.rx.ApiClient;
import io.reactivex.Observable;
import server.ServerLogin;

/** AwInSDK 的初始化、登录流程、退出与悬浮球 */
public final class AwInSdkImpl {

    public void initApplication(Application application) {
        AwInSDK.mApplication = application;
    }

    /** 读设备号，然后请求 sdk_config（清单配置由 SdkPrelude 读入；首次请求失败时 SdkConfigCallback 自己重试一次） */
    public void initSdk(Activity activity) {
        AwInSDK.mActivity = activity;
        Constants.OAID = deviceId(activity);
        LogTool.d("initSdk app_id:" + Constants.APP_ID + " device:" + Constants.OAID);
        // 广告 ID 只能在子线程取
        Observable.fromCallable(() -> AdvertisingIdClient.getAdvertisingIdInfo(activity).getId())
                .compose(ApiClient.applySchedulers())
                .subscribe(id -> Constants.ADID = id, e -> LogTool.w("ADID: " + e));
        // The config request starts without waiting for the advertising id, so Constants.ADID can
        // still be null while it runs; a failure to read that id is only logged.
        SdkConfigManager.requestSdkConfig(true, null);
    }

    // ANDROID_ID；取不到时生成一次并保存
    private static String deviceId(Context context) {
        // Prefers ANDROID_ID. When that is empty, it falls back to a random 32-character hex id
        // kept in private preferences, so later launches return the same value.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!Kits.Empty.check(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("aw_device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public void destroy() {
        FloatBallHelper.get().hide();
        ProgressDialogUtil.getInstance().close();
    }

    public void hideFloatBall() {
        FloatBallHelper.get().hide();
    }

    public void showFloatBall() {
        FloatBallHelper.get().show();
    }

    /** 登录：已保存的令牌直接重新登录；否则配置的自动登录或登录方式选择 */
    public static void startLoginFlow() {
        // 放到主线程队列：initSDKSuccess 回调时配置还没有全部应用
        MainLooper.getInstance().post(() -> {
            // Without a loaded config, login fails at once under mode 0.
            if (!LoginState.ready) {
                LogTool.w("sdk_config 未就绪，不能登录");
                LoginState.fail(0, "SDK not initialized");
            } else if (SPUtils.getUserInfo() != null) {
                ServerLogin.loginWithToken(0, "", "");
            } else {
                LoginState.start(AwInSDK.mActivity);
            }
        });
    }

    /** 切换账号：选择登录方式，以快捷登录（4）进入新账号 */
    public static void switchAccountFlow() {
        // Posted like login; the login method the player picks runs as mode 4.
        MainLooper.getInstance().post(() -> LoginState.choose(AwInSDK.mActivity, 4));
    }

    public static void exitGame(Activity activity, ExitListener listener) {
        MainLooper.getInstance().post(() -> new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // With no listener, OK only closes the dialog and nothing else happens.
                    if (listener != null) {
                        listener.onExit();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show());
    }
}
