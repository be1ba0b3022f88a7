package com.torrerex.lrm.dataauthorization;

import java.io.Serializable;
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
import javax.persistence.Table;

/**
 * Owning side of the data group link that DataGroup.dataAuthorizations maps.
 */
@Entity
@Table(name = "SEC_DATA_AUTHORIZATION")
public class DataAuthorization implements Serializable {

	private static final long serialVersionUID = -2718513406632377371L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ID")
	private Long id;

	@ManyToMany
	@JoinTable(name = "SEC_DATA_AUTHORIZATION_GROUP", joinColumns = { @JoinColumn(name = "DATA_AUTHORIZATION_ID") }, inverseJoinColumns = { @JoinColumn(name = "DATA_GROUP_ID") })
	private Set<DataGroup> dataGroups = new HashSet<DataGroup>();
}
