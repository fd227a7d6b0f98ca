/*
 * Config save or read request: type 206 or 207 plus a string payload.
 */
package com.zalnovio.sdk.bean;

/** 游戏配置数据上报（206 保存 / 207 读取） */
public class SocketToHttpCofigBean {
    public int type;
    public SocketToHttpConfigBodyBean data;
}
