package com.torrerex.lrm.userprivilege;

import com.torrerex.lrm.Exception.UserUniqueConstraintException;
import com.torrerex.lrm.dataauthorization.DataGroup;
import com.torrerex.lrm.dataauthorization.UserDataGroupPrivilegeGroup;
import com.torrerex.lrm.validation.ValidationResult;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.ejb.Local;
import javax.security.jacc.PolicyContextException;

/**
 * Users, user groups, privileges, privilege groups and data groups (UserInfoBean).
 */
@Local
public interface UserInfoLocal {

	UserInfo createUser(UserInfo userInfo);

	UserInfo login(UserInfo userInfo);

	UserInfo getUserByName(String userName);

	UserInfo getUserByName(String userName, boolean usernameIgnoreCase);

	List<Privilege> getCallerPrivileges() throws PolicyContextException;

	UserInfo updateUser(UserInfo userInfo);

	PrivilegeGroup updatePrivilegeGroup(PrivilegeGroup privilegeGroup);

	void deleteUser(UserInfo userInfo);

	void deleteUserGroup(UserGroup userGroup);

	void addUserGroup(UserGroup userGroup);

	void addUsersToGroup(UserGroup userGroup, List<UserInfo> selectedUserInfos);

	void deleteUsersFromGroup(UserGroup userGroup, List<UserInfo> deleteUserInfos);

	List<UserGroup> findAllUserGroups();

	List<UserGroup> findUserGroupByName(String userGroupName);

	DataGroup addDataGroup(DataGroup dataGroup);

	void removeDataGroup(DataGroup dataGroup);

	DataGroup findDataGroupById(Long id);

	DataGroup findDataGroupByName(String dataGroupName);

	List<DataGroup> findAllDataGroups();

	List<PrivilegeGroup> findAllPrivilegeGroups(String privilegeGroupType);

	void addUserDataGroupPrivilegeGroup(UserDataGroupPrivilegeGroup userDataGroupPrivilegeGroup);

	void deleteUserDataGroupPrivilegeGroup(UserDataGroupPrivilegeGroup userDataGroupPrivilegeGroup);

	List<UserDataGroupPrivilegeGroup> findAllUserDataGroupPrivilegeGroups();

	UserDataGroupPrivilegeGroup findUserDataGroupPrivilegeGroupByParams(DataGroup dataGroup, UserGroup userGroup, PrivilegeGroup privilegeGroup);

	List<UserDataGroupPrivilegeGroup> findUserDataGroupPrivilegeGroupByPrivilegeGroup( PrivilegeGroup privilegeGroup);

	List<UserDataGroupPrivilegeGroup> findUserDataGroupPrivilegeGroupByDataGroup(DataGroup dataGroup);

	List<UserDataGroupPrivilegeGroup> findUserDataGroupPrivilegeGroupByUser(String userName);

	void addPrivilegeGroupToUser(List<PrivilegeGroup> privilegeGroups, UserInfo userInfo);

	void removePrivilegeGroupsFromUser(List<PrivilegeGroup> privilegeGroups, UserInfo userInfo);

	void addPrivilegesToPrivilegeGroup(List<Privilege> privileges, PrivilegeGroup privilegeGroup);

	void removePrivilegesFromPrivilegeGroup(List<Privilege> privileges, PrivilegeGroup privilegeGroup);

	Privilege addPrivilege(Privilege privilege);

	<T> void bulkSave(Collection<T> entities, Boolean isPersist);

	<T> int bulkDelete(List<Long> idList, Class<T> entityClass);

	void removePrivilege(Privilege privilege);

	PrivilegeGroup addPrivilegeGroup(PrivilegeGroup privilegeGroup);

	void removePrivilegeGroup(PrivilegeGroup privilegeGroup);

	List<PrivilegeGroup> getPrivilegeGroupByStatus(PrivilegeGroupStatus privilegeGroupStatus);

	List<UserInfo> getAllUsers();

	List<UserInfo> getUsersByGroup(String groupID);

	List<Privilege> getPrivileges();

	List<PrivilegeGroup> getPrivilegeGroups();

	List<Privilege> getPrivilegeByType(PrivilegeType privilegeType);

	UserInfo updateUserCheckUnique(UserInfo user) throws UserUniqueConstraintException;

	UserInfo findActiveUser(String name);

	Set<PrivilegeGroup> getUserPrivilegeGroups(String userName);

	Set<DataGroup> getUserDataGroups(String userName);

	UserInfo addUser(UserInfo user) throws UserUniqueConstraintException;

	List<UserInfo> getUsersOfDataGroupAndUserGroup(String dataGroup, String userGroup);

	void addDataGroupToUser(UserInfo userInfo, DataGroup... dataGroup);

	void removeDataGroupFromUser(UserInfo userInfo, DataGroup... dataGroup);

	boolean flushAuthenticationCache();

	String changePassword(UserInfo userInfo, String oldPassword, String newPassword);

	boolean checkSessionTimeout(UserInfo userInfo);

	ValidationResult validate(UserInfo userInfo);
}
