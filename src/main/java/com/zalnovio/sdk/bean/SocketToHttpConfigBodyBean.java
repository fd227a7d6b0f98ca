/*
 * Wraps the config payload as a single string.
 */
package com.zalnovio.sdk.bean;

public class SocketToHttpConfigBodyBean {
    public String data;
}
