/*
 * User and role details that are passed to AIHelp support.
 */
package com.zalnovio.sdk.bean;

/** AIHelp 客服用户信息 */
public class AiHelpUserData {
    public String serverId;
    public String roleId;
    public String nickName;
    public String userTag;
    public String customJson;
}
