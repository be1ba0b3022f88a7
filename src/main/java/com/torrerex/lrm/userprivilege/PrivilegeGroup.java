package com.torrerex.lrm.userprivilege;

import com.torrerex.lrm.Versionable;
import com.torrerex.lrm.dataauthorization.UserDataGroupPrivilegeGroup;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;

@Entity
@Table(name = "SEC_PRIVILEGE_GROUP")
@NamedQueries({ @NamedQuery(name = "PrivilegeGroup.findByType", query = "select pg from PrivilegeGroup pg where pg.privilegeGroupType = :privilegeGroupType"),
		@NamedQuery(name = "findByPrivilegeGroupName", query = "select pg from PrivilegeGroup pg where pg.privilegeGroupName = :privilegeGroupName"),
		@NamedQuery(name = "findByPrivilegeGroupStatus", query = "select pg from PrivilegeGroup pg where pg.privilegeGroupStatus = :privilegeGroupStatus"),
		@NamedQuery(name = "findAllPrivilegeGroups", query = "select pg from PrivilegeGroup pg order by pg.privilegeGroupName") })
public class PrivilegeGroup implements Versionable {

	private static final long serialVersionUID = 6046322361329416542L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ID")
	private Long id;
	@Column(name = "PRIVILEGE_GROUP_NAME", unique = true, nullable = false)
	private String privilegeGroupName;
	@Column(name = "PRIVILEGE_GROUP_TYPE")
	private String privilegeGroupType;
	@Enumerated(EnumType.STRING)
	@Column(name = "PRIVILEGE_GROUP_STATUS")
	private PrivilegeGroupStatus privilegeGroupStatus;

	@Version
	@Column(name = "DATABASE_VERSION_ID")
	private Long dataBaseVersionId;

	// Inverse side: UserInfo.privilegeGroup writes SEC_USER_PRIVILEGE_GROUP.
	@ManyToMany(mappedBy = "privilegeGroup")
	private Set<UserInfo> userInfo = new HashSet<UserInfo>();

	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "SEC_PRIVILEGE_GROUP_PRIVILEGE", joinColumns = { @JoinColumn(name = "PRIVILEGE_GROUP_ID") }, inverseJoinColumns = { @JoinColumn(name = "PRIVILEGE_ID") })
	private Set<Privilege> privilege = new HashSet<Privilege>();

	@OneToMany(mappedBy = "privilegeGroup")
	private Set<UserDataGroupPrivilegeGroup> userDataGroupPrivilegeGroups = new HashSet<UserDataGroupPrivilegeGroup>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPrivilegeGroupName() {
		return privilegeGroupName;
	}

	public void setPrivilegeGroupName(String privilegeGroupName) {
		this.privilegeGroupName = privilegeGroupName;
	}

	public String getPrivilegeGroupType() {
		return privilegeGroupType;
	}

	public void setPrivilegeGroupType(String privilegeGroupType) {
		this.privilegeGroupType = privilegeGroupType;
	}

	public PrivilegeGroupStatus getPrivilegeGroupStatus() {
		return privilegeGroupStatus;
	}

	public void setPrivilegeGroupStatus(PrivilegeGroupStatus privilegeGroupStatus) {
		this.privilegeGroupStatus = privilegeGroupStatus;
	}

	public Set<UserInfo> getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(Set<UserInfo> userInfo) {
		this.userInfo = userInfo;
	}

	public Set<Privilege> getPrivilege() {
		return privilege;
	}

	public void setPrivilege(Set<Privilege> privilege) {
		this.privilege = privilege;
	}

	public Set<UserDataGroupPrivilegeGroup> getUserDataGroupPrivilegeGroups() {
		return userDataGroupPrivilegeGroups;
	}

	public void setUserDataGroupPrivilegeGroups(Set<UserDataGroupPrivilegeGroup> userDataGroupPrivilegeGroups) {
		this.userDataGroupPrivilegeGroups = userDataGroupPrivilegeGroups;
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
		PrivilegeGroup other = (PrivilegeGroup) o;
		return privilegeGroupName != null ? privilegeGroupName.equals(other.privilegeGroupName) : other.privilegeGroupName == null;
	}

	@Override
	public int hashCode() {
		return privilegeGroupName != null ? privilegeGroupName.hashCode() : 0;
	}
}
