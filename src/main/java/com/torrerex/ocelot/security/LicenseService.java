/*
 * Declares the license queries the rest of the program relies on: the privilege names granted by
 * the active license, the license itself, two validity checks, and the license's optional
 * duration, end dates and unlimited status.
 */
package com.torrerex.ocelot.security;

import com.google.common.base.Optional;
import com.torrerex.license.License;
import com.torrerex.license.LicenseException;

import java.util.Date;
import java.util.Set;

public interface LicenseService {

	Set<String> getPrivileges();
	License getCurrentActiveLicense();
	boolean isCurrentLicenseValid() throws LicenseException ;
	Optional<Integer> getLicenseDuration() throws LicenseException;
	Optional<Date> getLicenseEndDate() throws LicenseException;
	Optional<Date> getTrialOrDurationLicenseEndDate() throws LicenseException;
	boolean getIsCurrentLicenseValid() throws LicenseException;
	boolean isUnlimitedLicense()throws LicenseException;
}
