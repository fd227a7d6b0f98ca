/*
 * exeCmd reply whose data is kept as any JSON value.
 */
package com.zalnovio.sdk.bean;

import app.callback.ApiResult;

/** exeCmd 的应答 */
public class SocketToHttpBackBean extends ApiResult {
    public Object data;
}
