/*
 * Shows the first-run privacy dialog and appends the agreement and privacy URLs when they are set.
 * Agreeing records that it was shown, saves the config and starts permission requests. Refusing
 * finishes the activity and exits the process.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.PermissionsUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

/** 首次启动隐私协议弹窗：同意后继续启动，拒绝则退出 */
public final class PrivacyDialog {

    public static void show(Activity activity, SdkConfigBean.DataBean data) {
        if (ContextUtil.isDestroy(activity)) return;
        String msg = ResourceUtil.getString("aw_privacy_message");
        // Example: when both URLs are set, the text is the message, a blank line, the agreement
        // URL, a line break, then the privacy URL; an empty URL and its separator are left out.
        if (!Kits.Empty.check(Constants.AGREEMENT_URL)) msg += "\n\n" + Constants.AGREEMENT_URL;
        if (!Kits.Empty.check(Constants.PRIVACY_URL)) msg += "\n" + Constants.PRIVACY_URL;
        new AlertDialog.Builder(activity)
                .setTitle(ResourceUtil.getString("aw_privacy_title"))
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(ResourceUtil.getString("aw_agree"), (d, w) -> {
                    SPUtils.setHavePrivacyShow(true);
                    SPUtils.saveSdkConfig(data);
                    PermissionsUtil.initPermission(activity);
                })
                .setNegativeButton(ResourceUtil.getString("aw_disagree"), (d, w) -> {
                    activity.finish();
                    System.exit(0);
                })
                .show();
    }
}
