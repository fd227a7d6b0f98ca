/*
 * Wraps the user data payload as a single string.
 */
package com.zalnovio.sdk.bean;

public class SocketToHttpInfoBodyBean {
    public String data;
}
