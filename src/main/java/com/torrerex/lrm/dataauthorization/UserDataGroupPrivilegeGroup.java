/*
 * JPA entity for SEC_USER_DATA_PRIVI_PROFILE, where each row ties one user group, one privilege
 * group and one data group into a profile. All three links are non-optional. Named queries fetch
 * every profile ordered by id, the profile for an exact triple, or the profiles for any one of the
 * three groups. The per-user query walks from the user group to its userInfos and compares user
 * names case-insensitively. Equality falls back on the three links, so sets of profiles depend on
 * how UserGroup, PrivilegeGroup and DataGroup define equals and hashCode.
 */
package com.torrerex.lrm.dataauthorization;

import com.torrerex.lrm.Versionable;
import com.torrerex.lrm.userprivilege.PrivilegeGroup;
import com.torrerex.lrm.userprivilege.UserGroup;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * 
 * class handles the many to many relationship between a UserGroup, DataGroup and PrivilegeGroup
 * 
 */
@Entity
@Table(name = "SEC_USER_DATA_PRIVI_PROFILE")
@NamedQueries( {
		@NamedQuery(name = "UserDataGroupPrivilegeGroupProfile.findAll", query = "SELECT s FROM UserDataGroupPrivilegeGroup s order by s.id"),
		@NamedQuery(name = "UserDataGroupPrivilegeGroupProfile.findByParams", query = "select t from UserDataGroupPrivilegeGroup  t where t.dataGroup = :dataGroup and t.userGroup=:userGroup and t.privilegeGroup=:privilegeGroup"),
		@NamedQuery(name = "UserDataGroupPrivilegeGroupProfile.getProfilesForUser", query = "SELECT s FROM UserDataGroupPrivilegeGroup s join s.userGroup ug join ug.userInfos u WHERE upper(u.userName)=upper(:userName)"),
		@NamedQuery(name = "UserDataGroupPrivilegeGroupProfile.getProfilesForUserGroup", query = "SELECT s FROM UserDataGroupPrivilegeGroup s WHERE s.userGroup = :userGroup"),
		@NamedQuery(name = "UserDataGroupPrivilegeGroupProfile.getProfilesForDataGroup", query = "SELECT s FROM UserDataGroupPrivilegeGroup s WHERE s.dataGroup = :dataGroup"),
		@NamedQuery(name = "UserDataGroupPrivilegeGroupProfile.getProfilesForPrivilegeGroup", query = "SELECT s FROM UserDataGroupPrivilegeGroup s WHERE s.privilegeGroup = :privilegeGroup") })
public class UserDataGroupPrivilegeGroup implements Versionable {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ID")
	private Long id;

	@Version
	@Column(name = "DATABASE_VERSION_ID")
	private Long dataBaseVersionId;

	// Marked non-optional, so a profile must reference a user group; the privilege and data group
	// links below follow the same rule.
	@ManyToOne(optional = false)
	@JoinColumn(name = "USER_GROUP_ID")
	private UserGroup userGroup;

	@ManyToOne(optional = false)
	@JoinColumn(name = "PRIVILEGE_GROUP_ID")
	private PrivilegeGroup privilegeGroup;

	@ManyToOne(optional = false)
	@JoinColumn(name = "DATA_GROUP_ID")
	private DataGroup dataGroup;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public UserGroup getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(UserGroup userGroup) {
		this.userGroup = userGroup;
	}

	public PrivilegeGroup getPrivilegeGroup() {
		return privilegeGroup;
	}

	public void setPrivilegeGroup(PrivilegeGroup privilegeGroup) {
		this.privilegeGroup = privilegeGroup;
	}

	public DataGroup getDataGroup() {
		return dataGroup;
	}

	public void setDataGroup(DataGroup dataGroup) {
		this.dataGroup = dataGroup;
	}

	@Override
	public Long getDataBaseVersionId() {
		return dataBaseVersionId;
	}

	@Override
	public void setDataBaseVersionId(Long dataBaseVersionId) {
		this.dataBaseVersionId = dataBaseVersionId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		UserDataGroupPrivilegeGroup that = (UserDataGroupPrivilegeGroup) o;

		// Matching non-null ids decide at once, but differing ids do not make profiles unequal:
		// the triple then decides, so an unsaved profile equals a saved one with the same three
		// groups. Null links throw NullPointerException here.
		if (id != null && that.id != null && id.equals(that.id)) {
			return true;
		}
		if (!userGroup.equals(that.userGroup))
			return false;
		if (!privilegeGroup.equals(that.privilegeGroup))
			return false;
		// DataGroup compares by dgName, so this step is a name match on the data group.
		return dataGroup.equals(that.dataGroup);
	}

	// Only the links are hashed, since equals can match on them alone and the id changes when the
	// row is first persisted.
	@Override
	public int hashCode() {
		// For link hashes a, b, c this gives 31*(31*a+b)+c.
		int result = userGroup.hashCode();
		result = 31 * result + privilegeGroup.hashCode();
		result = 31 * result + dataGroup.hashCode();
		return result;
	}
}
