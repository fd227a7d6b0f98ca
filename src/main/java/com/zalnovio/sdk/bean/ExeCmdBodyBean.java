/*
 * Request body that wraps a single string body.
 */
package com.zalnovio.sdk.bean;

public class ExeCmdBodyBean {
    public String body;
}
