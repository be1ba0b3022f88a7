package com.torrerex.lrm.userprivilege;

import com.torrerex.lrm.Versionable;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Version;

@Entity
@Table(name = "SEC_USER_GROUP")
@NamedQueries({ @NamedQuery(name = "UserGroup.findAllUserGroups", query = "select g from UserGroup g order by g.userGroupName"),
		@NamedQuery(name = "findUserGroupsByUserGroupName", query = "select g from UserGroup g where g.userGroupName = :userGroupName") })
public class UserGroup implements Versionable {

	private static final long serialVersionUID = -3961446357310166095L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ID")
	private Long id;
	@Column(name = "USER_GROUP_NAME", unique = true, nullable = false)
	private String userGroupName;

	@Version
	@Column(name = "DATABASE_VERSION_ID")
	private Long dataBaseVersionId;

	// Inverse side: UserInfo.userGroups writes SEC_USER_USER_GROUP.
	@ManyToMany(mappedBy = "userGroups")
	private Set<UserInfo> userInfos = new HashSet<UserInfo>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserGroupName() {
		return userGroupName;
	}

	public void setUserGroupName(String userGroupName) {
		this.userGroupName = userGroupName;
	}

	public Set<UserInfo> getUserInfos() {
		return userInfos;
	}

	public void setUserInfos(Set<UserInfo> userInfos) {
		this.userInfos = userInfos;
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
		UserGroup other = (UserGroup) o;
		return userGroupName != null ? userGroupName.equals(other.userGroupName) : other.userGroupName == null;
	}

	@Override
	public int hashCode() {
		return userGroupName != null ? userGroupName.hashCode() : 0;
	}
}
