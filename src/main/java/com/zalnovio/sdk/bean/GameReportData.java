/*
 * Server id, role id and level of the current game character.
 */
package com.zalnovio.sdk.bean;

/** 游戏角色信息 */
public class GameReportData {
    public String serverId;
    public String roleId;
    public int level;
}
