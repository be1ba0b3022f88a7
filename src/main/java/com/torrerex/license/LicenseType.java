package com.torrerex.license;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Enumeration of supported License Types
 *
 */
@XmlEnum
@XmlRootElement(namespace = Constants.NAME_SPACE)
public enum LicenseType {
	/**
	 * Normal full licenses.
	 */
	EXTERNAL(false),

	/**
	 * Internal use only - trial licenses with a set private/public key pair that is never meant to be sent externally.
	 */
	INTERNAL(true),

	/**
	 * Trial licenses provided by Oracle partners This is for AgileREPORTER.
	 */
	PARTNER_ORACLE_TRIAL(true),
	
	/**
	 * Full licenses provided by Oracle partners This is for AgileREPORTER. 
	 */
	PARTNER_ORACLE_FULL(false);

	/**
	 * Constant names appear in XML and in the signed license.type value, so renaming one breaks
	 * existing licenses; getKeyPair needs a branch for each constant or throws.
	 */
	private final boolean isTrialLicense;

	/**
	 * Create an LicenseType instance
	 * 
	 * @param isTrialLicense
	 */
	private LicenseType(boolean isTrialLicense) {

		this.isTrialLicense = isTrialLicense;

	}

	/**
	 * Returns true if this license represents some type of trial version (e.g. time limit, real data limit, watermark....)
	 * 
	 * @return true if this is a trial license, otherwise false
	 */
	public boolean isTrialLicense() {
		return this.isTrialLicense;
	}

}
