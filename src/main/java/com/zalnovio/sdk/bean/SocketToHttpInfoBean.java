/*
 * User game data save or read request, using type 204 or 205.
 */
package com.zalnovio.sdk.bean;

/** 用户游戏数据上报（204 保存 / 205 读取） */
public class SocketToHttpInfoBean {
    public int type;
    public SocketToHttpInfoBodyBean data;
}
