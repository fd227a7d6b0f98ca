package app.ui;

import app.callback.ApiCallback;
import com.zalnovio.sdk.bean.SdkConfigBean;

/** requestSdkConfig 的调用方监听：配置应答先交给它 */
public abstract class ConfigListener extends ApiCallback<SdkConfigBean> {
}
