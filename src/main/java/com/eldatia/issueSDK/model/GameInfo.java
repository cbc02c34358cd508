/*
 * Holds the current role's id, name, level and zone as the game gives them. ZDSDK passes it to the
 * platform and copies its values into order requests. No value is checked, and each stays null
 * until its setter is called.
 */
package com.eldatia.issueSDK.model;

/**
 * The role the player is on, as the game reports it.
 */
public class GameInfo {
    private String roleId;
    private String roleName;
    /**
     * Kept as text, such as "10", and never parsed.
     */
    private String roleLevel;
    /**
     * doPay sends this as the order's zone.
     */
    private String zoneId;
    private String zoneName;
    private String serverId;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
