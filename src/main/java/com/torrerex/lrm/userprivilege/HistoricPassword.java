package com.torrerex.lrm.userprivilege;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A password the user had before, with what hashed it.
 */
@Entity
@Table(name = "SEC_HISTORIC_PASSWORD")
@NamedQuery(name = "findAllPasswordByUser", query = "select h from HistoricPassword h where h.userInfo.userName = :userName")
public class HistoricPassword implements Serializable {

	private static final long serialVersionUID = 7010867451384757044L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ID")
	private Long id;
	@Column(name = "OLD_PASSWORD")
	private String oldPassword;
	@Column(name = "SALT")
	private String salt;
	@Column(name = "ITERATION_COUNT")
	private Integer iterationCount;
	@Column(name = "HASH_STRATEGY")
	private String hashStrategy;
	@ManyToOne
	@JoinColumn(name = "USER_ID")
	private UserInfo userInfo;

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public Integer getIterationCount() {
		return iterationCount;
	}

	public void setIterationCount(Integer iterationCount) {
		this.iterationCount = iterationCount;
	}

	public String getHashStrategy() {
		return hashStrategy;
	}

	public void setHashStrategy(String hashStrategy) {
		this.hashStrategy = hashStrategy;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
