/*
 * Friend list reply whose data is left untyped, holding any JSON value.
 */
package com.zalnovio.sdk.bean;

import app.callback.ApiResult;

/** getFacebookFriends 的应答 */
public class FacebookFriendsBean extends ApiResult {
    public Object data;
}
