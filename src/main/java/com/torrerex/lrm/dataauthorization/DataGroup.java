/*
 * JPA entity for SEC_DATA_GROUP: a named data group linked to users, to data authorizations and to
 * user/privilege profiles. Two named queries find a group by exact name or list every group. It
 * owns the user link through the SEC_USER_DATA_GROUP join table, while the other two sets are
 * inverse sides filled from the entities that own those links. Equality and hashing use only
 * dgName, so the name acts as the group's identity in sets. The version column lets the provider
 * reject a concurrent stale update.
 */
package com.torrerex.lrm.dataauthorization;

import com.torrerex.lrm.Versionable;
import com.torrerex.lrm.userprivilege.UserInfo;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "SEC_DATA_GROUP")
@NamedQueries( { @NamedQuery(name = "DataGroup.findByName", query = "select dg from DataGroup dg where dg.dgName = :dgName"),
		@NamedQuery(name = "DataGroup.findAllDataGroups", query = "select dg from DataGroup dg ") })
public class DataGroup implements Versionable {

	private static final long serialVersionUID = 4819763283222705589L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ID")
	private Long id;
	@Column(name = "CODE")
	private String code;
	@Column(name = "DESCRIPTION")
	private String description;
	@Column(name = "DG_NAME")
	private String dgName;
	@Column(name = "TYPE")
	private String dgType;

	// Bumped by the provider on each update; a write carrying an older value fails with an
	// optimistic lock error instead of overwriting.
	@Version
	@Column(name = "DATABASE_VERSION_ID")
	private Long dataBaseVersionId;

	// This side owns the join table, so adding to or removing from this set is what gets written
	// as SEC_USER_DATA_GROUP rows.
	@ManyToMany
	@JoinTable(name = "SEC_USER_DATA_GROUP", joinColumns = { @JoinColumn(name = "DATA_GROUP_ID") }, inverseJoinColumns = { @JoinColumn(name = "USER_ID") })
	private Set<UserInfo> users = new HashSet<UserInfo>();

	// Inverse side: DataAuthorization.dataGroups owns the link, so changes made only to this set
	// are not saved.
	@ManyToMany(mappedBy = "dataGroups")
	private Set<DataAuthorization> dataAuthorizations = new HashSet<DataAuthorization>();

	// Inverse of UserDataGroupPrivilegeGroup.dataGroup; profiles are created and removed through
	// that entity, not by editing this set.
	@OneToMany(mappedBy = "dataGroup")
	private Set<UserDataGroupPrivilegeGroup> userDataGroupPrivilegeGroups = new HashSet<UserDataGroupPrivilegeGroup>();

	public String getDgType() {
		return dgType;
	}

	public void setDgType(String dgType) {
		this.dgType = dgType;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDgName() {
		return dgName;
	}

	public void setDgName(String dgName) {
		this.dgName = dgName;
	}

	public Set<UserInfo> getUsers() {
		return users;
	}

	public void setUsers(Set<UserInfo> users) {
		this.users = users;
	}

	public Set<DataAuthorization> getDataAuthorizations() {
		return dataAuthorizations;
	}

	public void setDataAuthorizations(Set<DataAuthorization> dataAuthorizations) {
		this.dataAuthorizations = dataAuthorizations;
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

	// Two groups with the same dgName are equal even with different ids, and two null names are
	// equal too.
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		DataGroup dataGroup = (DataGroup) o;

		return dgName != null ? dgName.equals(dataGroup.dgName) : dataGroup.dgName == null;
	}

	@Override
	public int hashCode() {
		// Matches equals: a null name hashes to 0; renaming a group while it sits in a hash set
		// leaves it filed under the old hash.
		return dgName != null ? dgName.hashCode() : 0;
	}
}
