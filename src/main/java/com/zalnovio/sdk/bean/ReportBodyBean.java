/*
 * dataReport request: a numeric type plus string data and ext.
 */
package com.zalnovio.sdk.bean;

/** dataReport 的请求体 */
public class ReportBodyBean {
    public int type;
    public String data;
    public String ext;
}
