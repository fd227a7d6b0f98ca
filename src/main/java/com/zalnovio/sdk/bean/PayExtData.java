/*
 * Server, role and role level attached to a payment.
 */
package com.zalnovio.sdk.bean;

public class PayExtData {
    public String server_id;
    public String role_id;
    public int role_level;
}
