/*
 * Handles the result of fetching invite share info. On success the link is shared with the stored
 * title. On error the message goes to AwInSDK.facebookShareCallback, but only when one is
 * registered.
 */
package app.account;

import app.tracking.InviteShareHelper;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.ShareInfoBean;
import com.zalnovio.sdk.callback.onInviteGoResultListener;

public final class ShareResultListener implements onInviteGoResultListener {

    public final String title;

    public ShareResultListener(String title) {
        this.title = title;
    }

    @Override public void onSuccess(ShareInfoBean shareInfoBean) {
        InviteShareHelper.shareInviteLink(title, shareInfoBean);
    }

    @Override public void onError(String msg) {
        if (AwInSDK.facebookShareCallback != null) {
            AwInSDK.facebookShareCallback.onFacebookShareError(msg);
        }
    }
}
