/*
 * Holds a role's data for the channel's user plugin, with plain getters and setters and no checks;
 * an unset field reads as null, or 0 for dataType.
 */
package com.eltator.game.sdk;

/**
 * Role data the game hands to the channel's user plugin.
 */
public class TWUserExtraData {
    /**
     * Any int is kept as given; this class gives the values no meaning.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    private String serverID;
    private String serverName;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
