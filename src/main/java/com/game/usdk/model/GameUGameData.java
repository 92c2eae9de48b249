/*
 * Holds the role data the game passes to reportData; the base platform ignores it, so only a
 * channel that overrides reportData reads it.
 */
package com.game.usdk.model;

public class GameUGameData {
    /**
     * The int fields are 0 and the strings null until their setters run.
     */
    private int dataType;
    private String zoneId;
    private int roleLevel;
    private String roleName;
    private String partyName;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    @Override
    public String toString() {
        return "GameUGameData{dataType=" + dataType + ", zoneId=" + zoneId + ", roleLevel=" + roleLevel
                + ", roleName=" + roleName + ", partyName=" + partyName + "}";
    }
}
