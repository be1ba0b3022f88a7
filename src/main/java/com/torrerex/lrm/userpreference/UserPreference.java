package com.torrerex.lrm.userpreference;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * One preference (see UserPreferenceType) of one user.
 */
@Entity
@Table(name = "SEC_USER_PREFERENCE")
@NamedQuery(name = "findPreferencesByKey", query = "select p from UserPreference p where p.userId = :userId and p.key = :key")
public class UserPreference implements Serializable {

	private static final long serialVersionUID = 2384179563402961275L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ID")
	private Long id;
	@Column(name = "USER_ID")
	private Long userId;
	// KEY and VALUE are reserved words in several databases
	@Column(name = "PREF_KEY")
	private String key;
	@Column(name = "PREF_VALUE")
	private String value;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
