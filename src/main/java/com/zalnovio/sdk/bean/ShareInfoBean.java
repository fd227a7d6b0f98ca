/*
 * Share template reply: image, title and description for a share.
 */
package com.zalnovio.sdk.bean;

import app.callback.ApiResult;

/** 分享模板应答 */
public class ShareInfoBean extends ApiResult {
    public DataBean data;

    public static class DataBean {
        public String share_img;
        public String share_title;
        public String share_desc;
    }
}
