/*
 * JPA entity for one REGULATORYINFO row, keyed by regulator id, holding prefix, description,
 * defaults, aliases and access group as plain columns. Latitude and longitude are transient, so
 * they exist only in memory and are never read from or written to the table. Equality and hash
 * code depend only on regulatorId, so two instances with the same id are equal whatever their
 * other fields hold.
 */
package com.torrerex.ocelot.config.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

@Entity
@javax.persistence.Table(name = "REGULATORYINFO")
public class Regulator implements Serializable {

	private static final long serialVersionUID = 4709077404868304355L;

	/**
	 * Assigned by the caller, not generated; as a primitive int it is 0 on a new instance until
	 * set, and equals and hashCode read it.
	 */
	@Id
	@Column(name = "REGID",nullable = false, unique = true, precision = 53)
	private int regulatorId;

	@Column(name = "ACCESSGROUP", length = 30)
	private String accessGroup;

	@Column(name = "COUNTRYCODE", length = 32)
	private String countryCode;

	@Column(name = "DATAALIAS", length = 32)
	private String dataAlias;

	@Column(name = "DEFAULTBATCH", length = 32)
	private String defaultBatch;

	@Column(name = "DEFAULTCHAPTER", length = 32)
	private String defaultChapter;

	@Column(name = "DESCRIPTION", length = 32)
	private String desc;

	@Column(name = "HELPFILE", length = 255)
	private String helpFile;

	@Transient
	private String latitude;

	@Transient
	private String longitude;

	@Column(name = "REGPREFIX",length = 4)
	private String prefix;

	@Column(name = "REGTRANSMODELID",precision = 53)
	private Integer regTransModelId;

	@Column(name = "SOFTWAREALIAS", length = 32)
	private String softwareAlias;

	@Column(name = "SYSTEMALIAS", length = 32)
	private String systemAlias;

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public int getRegulatorId() {
		return regulatorId;
	}

	public void setRegulatorId(int regulatorId) {
		this.regulatorId = regulatorId;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDefaultChapter() {
		return defaultChapter;
	}

	public void setDefaultChapter(String defaultChapter) {
		this.defaultChapter = defaultChapter;
	}

	public String getDefaultBatch() {
		return defaultBatch;
	}

	public void setDefaultBatch(String defaultBatch) {
		this.defaultBatch = defaultBatch;
	}

	public String getSoftwareAlias() {
		return softwareAlias;
	}

	public void setSoftwareAlias(String softwareAlias) {
		this.softwareAlias = softwareAlias;
	}

	public String getDataAlias() {
		return dataAlias;
	}

	public void setDataAlias(String dataAlias) {
		this.dataAlias = dataAlias;
	}

	public String getSystemAlias() {
		return systemAlias;
	}

	public void setSystemAlias(String systemAlias) {
		this.systemAlias = systemAlias;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getHelpFile() {
		return helpFile;
	}

	public void setHelpFile(String helpFile) {
		this.helpFile = helpFile;
	}

	public String getAccessGroup() {
		return accessGroup;
	}

	public void setAccessGroup(String accessGroup) {
		this.accessGroup = accessGroup;
	}

	/**
	 * @return null when REGTRANSMODELID is null
	 */
	public Integer getRegTransModelId() {
		return regTransModelId;
	}

	/**
	 * Takes a primitive int, so this setter can store a value but never clear it back to null.
	 */
	public void setRegTransModelId(int regTransModelId) {
		this.regTransModelId = regTransModelId;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@Override
	public int hashCode() {
		// Gives 31 + regulatorId; for example, id 5 gives 31 * 1 + 5 = 36. It stays stable only
		// while regulatorId is unchanged.
		final int prime = 31;
		int result = 1;
		result = prime * result + regulatorId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// instanceof also accepts subclasses, so a subclass instance with the same id counts as
		// equal.
		if (!(obj instanceof Regulator))
			return false;
		Regulator other = (Regulator) obj;
		if (regulatorId != other.regulatorId)
			return false;
		return true;
	}


}
