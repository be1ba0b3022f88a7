package com.torrerex.lrm.userprivilege;

import com.torrerex.lrm.Versionable;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Version;

@Entity
@Table(name = "SEC_PRIVILEGE")
@NamedQueries({ @NamedQuery(name = "findAllPrivileges", query = "select p from Privilege p order by p.privilege"),
		@NamedQuery(name = "findByPrivilegeType", query = "select p from Privilege p where p.privilegeType = :privilegeType"),
		@NamedQuery(name = "findByPrivilegeName", query = "select p from Privilege p where p.privilegeName = :privilegeName"),
		@NamedQuery(name = "Privilege.findByPrivilegeCode", query = "select p from Privilege p where p.privilege = :privilege") })
public class Privilege implements Versionable {

	private static final long serialVersionUID = -1803785367462424880L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ID")
	private Long id;
	// the privilege code, e.g. lrm.security.user.create
	@Column(name = "PRIVILEGE", unique = true, nullable = false)
	private String privilege;
	@Column(name = "PRIVILEGE_NAME")
	private String privilegeName;
	@Enumerated(EnumType.STRING)
	@Column(name = "PRIVILEGE_TYPE")
	private PrivilegeType privilegeType;

	@Version
	@Column(name = "DATABASE_VERSION_ID")
	private Long dataBaseVersionId;

	// Inverse side: PrivilegeGroup.privilege writes SEC_PRIVILEGE_GROUP_PRIVILEGE.
	@ManyToMany(mappedBy = "privilege")
	private Set<PrivilegeGroup> privilegeGroup = new HashSet<PrivilegeGroup>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPrivilege() {
		return privilege;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public String getPrivilegeName() {
		return privilegeName;
	}

	public void setPrivilegeName(String privilegeName) {
		this.privilegeName = privilegeName;
	}

	public PrivilegeType getPrivilegeType() {
		return privilegeType;
	}

	public void setPrivilegeType(PrivilegeType privilegeType) {
		this.privilegeType = privilegeType;
	}

	public Set<PrivilegeGroup> getPrivilegeGroup() {
		return privilegeGroup;
	}

	public void setPrivilegeGroup(Set<PrivilegeGroup> privilegeGroup) {
		this.privilegeGroup = privilegeGroup;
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
		Privilege other = (Privilege) o;
		return privilege != null ? privilege.equals(other.privilege) : other.privilege == null;
	}

	@Override
	public int hashCode() {
		return privilege != null ? privilege.hashCode() : 0;
	}
}
