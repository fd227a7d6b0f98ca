/*
 * Fields of one ad event report; revenue is a boxed Double, so it can be null.
 */
package com.zalnovio.sdk.bean;

/** 广告上报数据 */
public class AdReportData {
    public String ad_place;
    public String ad_id;
    public String ad_type;
    public String action_type;
    public String ad_platform;
    public String advertiser;
    public String ad_data;
    public String server_id;
    public String role_id;
    public int game_level;
    public int status;
    public Double revenue;
}
