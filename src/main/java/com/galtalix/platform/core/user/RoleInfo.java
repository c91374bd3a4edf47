/*
 * Plain mutable record of a game role's id, name, level, VIP level and server id and name.
 * Equality and hashing cover all six fields, and null string fields count as equal only to null.
 * Because every field has a setter, changing one after the object is stored in a hash-based
 * collection changes its hash, and the collection will no longer find it.
 */
package com.galtalix.platform.core.user;

public class RoleInfo {

    private String roleId;
    private String roleName;
    private int roleLevel;
    private int vipLevel;
    private String serverId;
    private String serverName;

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RoleInfo roleInfo = (RoleInfo) o;

        // The int fields are compared first because they are cheap; each string field is then
        // compared null-safely.
        if (roleLevel != roleInfo.roleLevel) return false;
        if (vipLevel != roleInfo.vipLevel) return false;
        if (roleId != null ? !roleId.equals(roleInfo.roleId) : roleInfo.roleId != null) return false;
        if (roleName != null ? !roleName.equals(roleInfo.roleName) : roleInfo.roleName != null) return false;
        if (serverId != null ? !serverId.equals(roleInfo.serverId) : roleInfo.serverId != null) return false;
        if (serverName != null ? !serverName.equals(roleInfo.serverName) : roleInfo.serverName != null) return false;

        return true;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold over the same fields equals uses, with null strings
        // contributing 0. Example: only roleLevel = 1 set gives 0, 0, 1, 31, 961, 29791.
        int result = roleId != null ? roleId.hashCode() : 0;
        result = 31 * result + (roleName != null ? roleName.hashCode() : 0);
        result = 31 * result + roleLevel;
        result = 31 * result + vipLevel;
        result = 31 * result + (serverId != null ? serverId.hashCode() : 0);
        result = 31 * result + (serverName != null ? serverName.hashCode() : 0);
        return result;
    }

    public void setRoleId(final String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(final int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(final String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(final String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(final String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(final int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
