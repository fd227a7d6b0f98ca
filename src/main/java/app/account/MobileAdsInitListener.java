/*
 * Runs when Mobile Ads initialization completes: it logs a message and the status from
 * MobileAds.getInitializationStatus() rather than the status passed in, then calls initSuccess on
 * AwInSDK.awAdListener if a listener is registered.
 */
package app.account;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

// 初始化 AdMob 的回调监听器
public final class MobileAdsInitListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        LogTool.d("MobileAds初始化成功");
        LogTool.d("s" + MobileAds.getInitializationStatus());
        LogTool.d("callInitSuccess");
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.initSuccess();
        }
    }
}
