package com.torrerex.lrm.userprivilege;

import com.torrerex.lrm.Versionable;
import com.torrerex.lrm.dataauthorization.DataGroup;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

@Entity
@Table(name = "SEC_USER_INFO")
@NamedQueries({ @NamedQuery(name = "findByUserName", query = "select u from UserInfo u where u.userName = :userName"),
		@NamedQuery(name = "UserInfo.findByUserName", query = "select u from UserInfo u where upper(u.userName) = upper(:userName)"),
		@NamedQuery(name = "findAllUsers", query = "select u from UserInfo u order by u.userName"),
		@NamedQuery(name = "findUsersByGroupID", query = "select u from UserInfo u join u.userGroups g where str(g.id) = :groupID"),
		@NamedQuery(name = "UserInfo.findActiveUserByName", query = "select u from UserInfo u where lower(u.userName) = :userName and u.enabled = true"),
		@NamedQuery(name = "UserInfo.findByDataGroup", query = "select distinct u from UserInfo u join u.dataGroups dg where dg.dgName = :dataGroupName"),
		@NamedQuery(name = "UserInfo.findByDgAndPg", query = "select distinct u from UserInfo u join u.dataGroups dg join u.userGroups ug where dg.dgName = :dataGroupName and ug.userGroupName = :userGroupName") })
public class UserInfo implements Versionable {

	private static final long serialVersionUID = 2405339474563346186L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ID")
	private Long id;
	@Column(name = "USER_NAME", unique = true, nullable = false)
	private String userName;
	@Column(name = "EMAIL")
	private String email;
	@Column(name = "PASSWORD")
	private String password;
	@Column(name = "SALT")
	private String salt;
	@Column(name = "HASH_STRATEGY")
	private String hashStrategy;
	@Column(name = "ITERATION_COUNT")
	private Integer iterationCount;
	@Column(name = "ENABLED")
	private Boolean enabled = Boolean.TRUE;

	// Whether the caller compares user names in lower case; not stored.
	@Transient
	private boolean usernameLowerCase;

	@Version
	@Column(name = "DATABASE_VERSION_ID")
	private Long dataBaseVersionId;

	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "SEC_USER_PRIVILEGE_GROUP", joinColumns = { @JoinColumn(name = "USER_ID") }, inverseJoinColumns = { @JoinColumn(name = "PRIVILEGE_GROUP_ID") })
	private Set<PrivilegeGroup> privilegeGroup = new HashSet<PrivilegeGroup>();

	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "SEC_USER_USER_GROUP", joinColumns = { @JoinColumn(name = "USER_ID") }, inverseJoinColumns = { @JoinColumn(name = "USER_GROUP_ID") })
	private Set<UserGroup> userGroups = new HashSet<UserGroup>();

	// Maps the same link table as DataGroup.users, from this side, so that changing a user's
	// data groups writes SEC_USER_DATA_GROUP.
	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "SEC_USER_DATA_GROUP", joinColumns = { @JoinColumn(name = "USER_ID") }, inverseJoinColumns = { @JoinColumn(name = "DATA_GROUP_ID") })
	private Set<DataGroup> dataGroups = new HashSet<DataGroup>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public String getHashStrategy() {
		return hashStrategy;
	}

	public void setHashStrategy(String hashStrategy) {
		this.hashStrategy = hashStrategy;
	}

	public Integer getIterationCount() {
		return iterationCount;
	}

	public void setIterationCount(Integer iterationCount) {
		this.iterationCount = iterationCount;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isUsernameLowerCase() {
		return usernameLowerCase;
	}

	public void setUsernameLowerCase(boolean usernameLowerCase) {
		this.usernameLowerCase = usernameLowerCase;
	}

	public Set<PrivilegeGroup> getPrivilegeGroup() {
		return privilegeGroup;
	}

	public void setPrivilegeGroup(Set<PrivilegeGroup> privilegeGroup) {
		this.privilegeGroup = privilegeGroup;
	}

	public Set<UserGroup> getUserGroups() {
		return userGroups;
	}

	public void setUserGroups(Set<UserGroup> userGroups) {
		this.userGroups = userGroups;
	}

	public Set<DataGroup> getDataGroups() {
		return dataGroups;
	}

	public void setDataGroups(Set<DataGroup> dataGroups) {
		this.dataGroups = dataGroups;
	}

	@Override
	public Long getDataBaseVersionId() {
		return dataBaseVersionId;
	}

	@Override
	public void setDataBaseVersionId(Long dataBaseVersionId) {
		this.dataBaseVersionId = dataBaseVersionId;
	}

	// As DataGroup: equal by name.
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		UserInfo other = (UserInfo) o;
		return userName != null ? userName.equals(other.userName) : other.userName == null;
	}

	@Override
	public int hashCode() {
		return userName != null ? userName.hashCode() : 0;
	}
}
