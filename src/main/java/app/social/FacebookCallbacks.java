/*
 * Opens the Facebook share dialog on AwInSDK.mActivity for a link, a bitmap or an image URL, and
 * forwards the outcome to AwInSDK.facebookShareCallback. The dialog reports through the static
 * callbackManager, which is created outside this class before sharing. Success passes the post id.
 * Cancel and error both arrive as onFacebookShareError, and cancel carries the text Cancel.
 */
package app.social;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.FacebookShareCallback;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ToastUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

/**
 * 脸书分享：callbackManager 在首次分享时创建（见 AwInSDK），结果回给 AwInSDK.facebookShareCallback。
 */
public final class FacebookCallbacks {
    public static CallbackManager callbackManager;
    public static boolean initialized;

    /** kind 1 链接，2 图片，3 图片url；图片分享需要安装 Facebook */
    public static void share(int kind, String url, Bitmap bitmap) {
        Activity activity = AwInSDK.mActivity;
        // Kind 2 needs a bitmap and every other kind needs a non-empty url; for example, kind 3
        // with an empty url only logs and returns, without opening a dialog.
        if (kind == 2 ? bitmap == null : Kits.Empty.check(url)) {
            LogTool.d("分享内容为空");
            return;
        }
        // Only photo shares check that the Facebook app package is installed; link shares go ahead
        // without it.
        if (kind != 1 && !Kits.Package.isApplicationInstall(activity, "com.facebook.katana")) {
            ToastUtil.toast("Facebook not installed");
            return;
        }
        ShareDialog dialog = new ShareDialog(activity);
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                LogTool.d("Facebook分享成功：" + result.getPostId());
                // The callback is read when the result arrives, so one set after sharing began
                // still receives it; when it is null, the result is only logged.
                FacebookShareCallback callback = AwInSDK.facebookShareCallback;
                if (callback != null) {
                    callback.onFacebookShareSuccess(result.getPostId());
                }
            }

            @Override
            public void onCancel() {
                LogTool.d("Facebook分享取消");
                FacebookShareCallback callback = AwInSDK.facebookShareCallback;
                if (callback != null) {
                    callback.onFacebookShareError("Cancel");
                }
            }

            @Override
            public void onError(FacebookException e) {
                LogTool.e("Facebook分享错误：" + e);
                FacebookShareCallback callback = AwInSDK.facebookShareCallback;
                if (callback != null) {
                    callback.onFacebookShareError(e.getMessage());
                }
            }
        });
        if (kind == 1) {
            dialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build());
            return;
        }
        SharePhoto.Builder photo = new SharePhoto.Builder();
        // Every kind other than 1 or 2, such as 3, shares the url as an image.
        if (kind == 2) {
            photo.setBitmap(bitmap);
        } else {
            photo.setImageUrl(Uri.parse(url));
        }
        dialog.show(new SharePhotoContent.Builder().addPhoto(photo.build()).build());
    }
}
