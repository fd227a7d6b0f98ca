/*
 * Builds AppsFlyer invite links and handles their asynchronous results. shareInviteLink shows a
 * progress dialog and asks for an invite link. On success it may share the link to Facebook, logs
 * the invite with AppsFlyer and records an app_share_link event. shareCrossPromotion asks for a
 * link under a given template, opens it in a browser, reports to a caller-supplied callback and
 * records app_open_othergame. Each method clears the static shareResponded flag before requesting
 * the link and schedules a 20-second check that reports a timeout if no callback has set it by
 * then.
 */
package app.tracking;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.ShareInfoBean;
import com.zalnovio.sdk.callback.CrossPromotionCallback;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

import app.social.FacebookCallbacks;
import app.social.FacebookLogin;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 分享邀请链接
 */
public final class InviteShareHelper {
    /**
     * Read and written by DeepLinkHandler to skip the deferred link that follows a processed one;
     * nothing in this class reads it.
     */
    public static boolean deferredLinkHandled;
    /**
     * AF是否已返回链接，超时检查时使用
     */
    public static boolean shareResponded;

    /**
     * Builds an invite link. sub1 is the given title, and sub2 is the logged-in user's account
     * when present. shareInfoBean.data must be non-null. shareResponded is shared with
     * shareCrossPromotion, so a response from either affects both timeout checks.
     */
    public static void shareInviteLink(String title, ShareInfoBean shareInfoBean) {
        // Uses the application context of AwInSDK.mActivity, which must already be set; every
        // parameter below is added before generateLink runs.
        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(AwInSDK.mActivity.getApplicationContext());
        linkGenerator.addParameter("deep_link_value", "invite");
        linkGenerator.addParameter("deep_link_sub1", title);
        // Open Graph image, title and description for the link preview come from
        // shareInfoBean.data.
        linkGenerator.addParameter("af_og_image",shareInfoBean.data.share_img);
        linkGenerator.addParameter("af_og_title",shareInfoBean.data.share_title);
        linkGenerator.addParameter("af_og_description",shareInfoBean.data.share_desc);

        if (SPUtils.getUserInfo() != null) {
            linkGenerator.addParameter("deep_link_sub2", SPUtils.getUserInfo().account);
        }

        // Read back only for logging.
        Map<String, String> userParams = linkGenerator.getUserParams();
        LogTool.d("Link params:" + userParams.toString());
        // Closed by onResponse, onResponseError or the 20-second timeout check below.
        ProgressDialogUtil.getInstance().show();
        LinkGenerator.ResponseListener listener = new LinkGenerator.ResponseListener() {
            @Override
            public void onResponse(String link) {
                LogTool.d("Share invite link: " + link);
                // Setting shareResponded stops the 20-second check from reporting a timeout for
                // this request.
                ProgressDialogUtil.getInstance().close();
                shareResponded = true;
                if(FacebookLogin.enabled){
                    // 首次使用时初始化Facebook SDK
                    synchronized (FacebookCallbacks.class) {
                        if (!FacebookCallbacks.initialized) {
                            FacebookCallbacks.initialized = true;
                            FacebookCallbacks.callbackManager = CallbackManager.Factory.create();
                            FacebookSdk.sdkInitialize(AwInSDK.mActivity);
                        }
                    }
                    if (FacebookCallbacks.initialized) {
                        // An empty link is logged and not shared, while the invite logging and
                        // event below still run; with Facebook login disabled, nothing is shared
                        // at all.
                        if (Kits.Empty.check(link)) {
                            LogTool.d("分享url为空");
                        } else {
                            FacebookCallbacks.share(1, link, null);
                        }
                    }
                }
                HashMap<String, String> sdkCustomParams = new HashMap<>();
                if (SPUtils.getUserInfo() != null) {
                    sdkCustomParams.put("referrerId", SPUtils.getUserInfo().account);
                }
                sdkCustomParams.put("extraInfo", title);
                sdkCustomParams.put("campaign", "Facebook_Invite");
                // Logs the invite with AppsFlyer on the Facebook_Invite channel, with the referrer
                // account when logged in and the title as extra info.
                ShareInviteHelper.logInvite(
                        AwInSDK.mActivity.getApplicationContext(),
                        "Facebook_Invite",
                        sdkCustomParams
                );

                // Success and failure both record app_share_link; import_type and link tell them
                // apart, and on failure the link holds "failed_msg:" plus the error.
                EventData.EventsBean eventsBean = new EventData.EventsBean();
                Map<String, Object> properties = eventsBean.properties;
                properties.put("import_type", "success");
                properties.put("extraInfo", title);
                properties.put("link", link);
                if (SPUtils.getUserInfo() != null) {
                    properties.put("original_account", SPUtils.getUserInfo().account);
                }
                eventsBean.event = "app_share_link";
                SPUtils.saveEventData(eventsBean);
            }

            @Override
            public void onResponseError(String error) {
                shareResponded = true;
                ProgressDialogUtil.getInstance().close();
                LogTool.d("onResponseError called" + error);
                // The error goes to AwInSDK.facebookShareCallback only when one is registered; the
                // 20-second check reports through the same callback.
                if(AwInSDK.facebookShareCallback!=null){
                    AwInSDK.facebookShareCallback.onFacebookShareError(error);
                }
                EventData.EventsBean eventsBean = new EventData.EventsBean();
                Map<String, Object> properties = eventsBean.properties;
                properties.put("import_type", "Failed");
                properties.put("extraInfo", title);
                properties.put("link", "failed_msg:" + error);
                if (SPUtils.getUserInfo() != null) {
                    properties.put("original_account", SPUtils.getUserInfo().account);
                }
                eventsBean.event = "app_share_link";
                SPUtils.saveEventData(eventsBean);
            }
        };
        // Cleared before generateLink, so a response that arrives quickly sets the flag true after
        // the reset rather than being overwritten by it.
        shareResponded = false;
        linkGenerator.generateLink(AwInSDK.mActivity.getApplicationContext(), listener);
        LogTool.d("---------");
        //AF无返回时的逻辑
        AppExecutors.getInstance().scheduledExecutor().schedule(() -> {
            if(!shareResponded){
                LogTool.d("22222");
                ProgressDialogUtil.getInstance().close();
                if(AwInSDK.facebookShareCallback!=null){
                    AwInSDK.facebookShareCallback.onFacebookShareError("AF Share Timeout");
                }
            }
        }, 20, TimeUnit.SECONDS);
    }

    /**
     * Asks AppsFlyer for a cross-promotion link under the OneLink template templateId and opens it
     * in a browser. The link carries this app's Constants.APP_ID and Constants.ADID, channelId,
     * eventName and, when logged in, the user account; appId is used only in the recorded events.
     * listener must be non-null, since every outcome calls it.
     */
    public static void shareCrossPromotion(String appId, String channelId, String eventName, String templateId, CrossPromotionCallback listener) {

        // Must run before generateInviteUrl so the new link is built from templateId.
        AppsFlyerLib.getInstance().setAppInviteOneLink(templateId);
        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(AwInSDK.mActivity.getApplicationContext());
        linkGenerator.addParameter("deep_link_value", "Cross-promotion");
        linkGenerator.addParameter("deep_link_sub1", channelId);
        linkGenerator.addParameter("deep_link_sub3", Constants.ADID);
        linkGenerator.addParameter("deep_link_sub4", Constants.APP_ID);
        linkGenerator.addParameter("pid", "Cross-promotion");
        linkGenerator.addParameter("deep_link_sub5", eventName);
        if (SPUtils.getUserInfo() != null) {
            linkGenerator.addParameter("deep_link_sub2", SPUtils.getUserInfo().account);
        }

        Map<String, String> userParams = linkGenerator.getUserParams();
        LogTool.d("Link params:" + userParams.toString());

        LinkGenerator.ResponseListener responseListener = new LinkGenerator.ResponseListener() {
            @Override
            public void onResponse(final String urlStr) {
                shareResponded = true;
                LogTool.d("Share invite link: " + urlStr);
                // Opens the generated link in a browser from AwInSDK.mActivity, then reports
                // success to the caller.
                Kits.App.openBrowser(AwInSDK.mActivity, urlStr);
                ProgressDialogUtil.getInstance().close();
                listener.onSuccess();

                EventData.EventsBean eventsBean = new EventData.EventsBean();
                Map<String, Object> properties = eventsBean.properties;
                properties.put("import_type", "success");
                properties.put("import_app_id", appId);
                properties.put("af_template_id", templateId);
                properties.put("import_channel_id", channelId);
                properties.put("link", urlStr);
                if (SPUtils.getUserInfo() != null) {
                    properties.put("original_account", SPUtils.getUserInfo().account);
                }
                eventsBean.event = "app_open_othergame";
                SPUtils.saveEventData(eventsBean);
            }

            @Override
            public void onResponseError(String errorDesc) {
                shareResponded = true;
                LogTool.d("onResponseError called" + errorDesc);

                // Records the failure before calling listener.onFail, with the same fields as the
                // success branch and "failed_msg:" plus the error as link.
                EventData.EventsBean eventsBean = new EventData.EventsBean();
                Map<String, Object> properties = eventsBean.properties;
                properties.put("import_type", "Failed");
                properties.put("import_app_id", appId);
                properties.put("af_template_id", templateId);
                properties.put("import_channel_id", channelId);
                properties.put("link", "failed_msg:" + errorDesc);
                if (SPUtils.getUserInfo() != null) {
                    properties.put("original_account", SPUtils.getUserInfo().account);
                }
                eventsBean.event = "app_open_othergame";
                SPUtils.saveEventData(eventsBean);
                listener.onFail(errorDesc);
            }
        };
        // Same reset-before-request order as in shareInviteLink.
        shareResponded = false;
        linkGenerator.generateLink(AwInSDK.mActivity.getApplicationContext(), responseListener);

        LogTool.d("---------");
        //AF無返回回調的逻辑
        AppExecutors.getInstance().scheduledExecutor().schedule(() -> {
            // If the response comes after 20 seconds, the caller gets onFail here and later
            // onSuccess or onFail from the response as well.
            if (!shareResponded) {
                LogTool.d("22222");
                ProgressDialogUtil.getInstance().close();
                listener.onFail("AF  Timeout");
            }
        }, 20, TimeUnit.SECONDS);
    }
}
