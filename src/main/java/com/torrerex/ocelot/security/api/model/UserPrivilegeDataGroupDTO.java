/*
 * Mutable bean tying a data group name, a user group name and a privilege name together. Equality
 * and hashing use all three names, and any of them may be null.
 */
package com.torrerex.ocelot.security.api.model;

import java.util.Objects;

public class UserPrivilegeDataGroupDTO {

    private String dataGroupName;
    private String userGroupName;
    private String privilegeName;

    public String getDataGroupName() {
        return dataGroupName;
    }

    public void setDataGroupName(String dataGroupName) {
        this.dataGroupName = dataGroupName;
    }

    public String getUserGroupName() {
        return userGroupName;
    }

    public void setUserGroupName(String userGroupName) {
        this.userGroupName = userGroupName;
    }

    public String getPrivilegeName() {
        return privilegeName;
    }

    public void setPrivilegeName(String privilegeName) {
        this.privilegeName = privilegeName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserPrivilegeDataGroupDTO that = (UserPrivilegeDataGroupDTO) o;
        // Objects.equals treats two nulls as equal, so two empty instances compare equal.
        return Objects.equals(dataGroupName, that.dataGroupName) &&
                Objects.equals(userGroupName, that.userGroupName) &&
                Objects.equals(privilegeName, that.privilegeName);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hashes.
        // Changing a field after adding the object to a hash-based collection breaks lookup.
        return Objects.hash(dataGroupName, userGroupName, privilegeName);
    }

    @Override
    public String toString() {
        return "UserPrivilegeDataGroupDTO{" +
                "dataGroupName='" + dataGroupName + '\'' +
                ", userGroupName='" + userGroupName + '\'' +
                ", privilegeName='" + privilegeName + '\'' +
                '}';
    }
}
