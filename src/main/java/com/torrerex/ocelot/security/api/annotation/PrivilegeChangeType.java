/*
 * Enumerates the kinds of change made to users, user groups, privileges, privilege groups and data
 * groups, and to the links between them. The constants use lowerCamel names, so name() returns
 * those exact spellings.
 */
package com.torrerex.ocelot.security.api.annotation;

public enum PrivilegeChangeType {
    addUser,
    deleteUser,
    updateUser,
    addUserGroup,
    deleteUserGroup,
    updateUserGroup,
    removePrivilege,
    addPrivilege,
    updatePrivilege,
    removePrivilegeGroup,
    addPrivilegeGroup,
    updatePrivilegeGroup,
    addPrivilegeGroupToUser,
    removePrivilegeGroupFromUser,
    addDataGroup,
    deleteDataGroup,
    updateDataGroup,
    removeDataGroupFromUser,
    addDataGroupToUser,
    removeUserFromUserGroup,
    addUserToUserGroup,
    removePrivilegeFromPrivilegeGroup,
    addPrivilegeToPrivilegeGroup,
    addUserDataGroupPrivilegeGroup,
    removeUserDataGroupPrivilegeGroup,
    updateUserDataGroupPrivilegeGroup
}
