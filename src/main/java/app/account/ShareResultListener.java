package app.account;

import app.tracking.InviteShareHelper;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.ShareInfoBean;
import com.zalnovio.sdk.callback.onInviteGoResultListener;

public final class ShareResultListener implements onInviteGoResultListener {

    public final String inviteUrl;

    public ShareResultListener(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    @Override public void onSuccess(ShareInfoBean shareInfoBean) {
        InviteShareHelper.shareInviteLink(inviteUrl, shareInfoBean);
    }

    @Override public void onError(String msg) {
        if (AwInSDK.facebookShareCallback != null) {
            AwInSDK.facebookShareCallback.onFacebookShareError(msg);
        }
    }
}
