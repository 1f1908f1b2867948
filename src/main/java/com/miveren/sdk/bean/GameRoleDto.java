/*
 * Mutable holder for a player's role: game name, role id, name and level, and zone id and name.
 * All fields are strings, the level included, and each stays null until its setter runs; nothing
 * is checked.
 */
package com.miveren.sdk.bean;

/**
 * 玩家角色信息
 */
public class GameRoleDto {

    private String gameName;
    private String roleId;
    private String roleName;
    /**
     * Level is a String, so callers format any number themselves.
     */
    private String roleLevel;
    private String zoneId;
    private String zoneName;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
