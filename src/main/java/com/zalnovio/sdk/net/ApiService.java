/*
 * Declares the platform's HTTP endpoints for Retrofit, each returning an RxJava Observable that
 * emits the parsed response. Callers pass a parameter map, which Retrofit sends as a URL-encoded
 * form body. Typed beans are used where the response data has a fixed shape; ApiResult carries the
 * rest.
 */
package com.zalnovio.sdk.net;

import app.callback.ApiResult;
import com.zalnovio.sdk.bean.FacebookFriendsBean;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.bean.ShareInfoBean;
import com.zalnovio.sdk.bean.SocketToHttpBackBean;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** 平台接口：每个接口都是签名后的表单 POST，应答为 {code,msg,data}；data 未定型的用 ApiResult */
public interface ApiService {
    /**
     * The response type is SdkConfigBean, whose DataBean is the same type SPUtils stores under
     * sdk_config.
     */
    @FormUrlEncoded @POST("sdk/getSdkConfig")
    Observable<SdkConfigBean> getSdkConfig(@FieldMap Map<String, Object> params);

    /**
     * Login, bind and save-progress all answer with LoginResultBean, the type whose DataBean
     * LoginListener receives.
     */
    @FormUrlEncoded @POST("sdk/channelLogin")
    Observable<LoginResultBean> channelLogin(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("sdk/userBind")
    Observable<LoginResultBean> userBind(@FieldMap Map<String, Object> params);

    /**
     * This call and the other ApiResult endpoints leave data untyped, so callers read its fields
     * themselves.
     */
    @FormUrlEncoded @POST("sdk/unbinding")
    Observable<ApiResult> unbinding(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("sdk/saveProgress")
    Observable<LoginResultBean> saveProgress(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("sdk/logout")
    Observable<ApiResult> logout(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("sdk/sendEmailCode")
    Observable<ApiResult> sendEmailCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("sdk/accountDelete")
    Observable<ApiResult> accountDelete(@FieldMap Map<String, Object> params);

    // data: 绑定信息 map
    @FormUrlEncoded @POST("sdk/accountBindInfo")
    Observable<ApiResult> accountBindInfo(@FieldMap Map<String, Object> params);

    // data: {order_id, out_trade_no, item_id, ...}
    @FormUrlEncoded @POST("sdk/getPayResult")
    Observable<ApiResult> getPayResult(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("sdk/payReport")
    Observable<ApiResult> payReport(@FieldMap Map<String, Object> params);

    // data: {usd_value, amount_type}
    @FormUrlEncoded @POST("sdk/amountReport")
    Observable<ApiResult> amountReport(@FieldMap Map<String, Object> params);

    // data: {status}
    @FormUrlEncoded @POST("sdk/queryGameIndent")
    Observable<ApiResult> queryGameIndent(@FieldMap Map<String, Object> params);

    // data: 订阅订单列表
    @FormUrlEncoded @POST("sdk/queryGameSubsIndent")
    Observable<ApiResult> queryGameSubsIndent(@FieldMap Map<String, Object> params);

    @POST("sdk/exeCmd")
    Observable<SocketToHttpBackBean> exeCmd(@Body RequestBody body, @QueryMap Map<String, Object> params);

    @FormUrlEncoded @POST("sdk/getFacebookFriends")
    Observable<FacebookFriendsBean> getFacebookFriends(@FieldMap Map<String, Object> params);

    /**
     * Returns ShareInfoBean, the same type onInviteGoResultListener.onSuccess receives.
     */
    @FormUrlEncoded @POST("sdk/inviteShare")
    Observable<ShareInfoBean> inviteShare(@FieldMap Map<String, Object> params);

    // data: 分享模板
    @FormUrlEncoded @POST("sdk/getShareTemplate")
    Observable<ApiResult> getShareTemplate(@FieldMap Map<String, Object> params);

    // data: 按 type 的结果
    @FormUrlEncoded @POST("sdk/dataReport")
    Observable<ApiResult> dataReport(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("sdk/eventReport")
    Observable<ApiResult> eventReport(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("sdk/adReport")
    Observable<ApiResult> adReport(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("sdk/roleReport")
    Observable<ApiResult> roleReport(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("sdk/pushToken")
    Observable<ApiResult> pushToken(@FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST("sdk/pushNotification")
    Observable<ApiResult> pushNotification(@FieldMap Map<String, Object> params);
}
