/*
 * Reads the enabled license's name/value rows into a License at startup, then caches the
 * privileges it grants and whether it is valid at that moment. For trial or fixed-duration
 * licenses, the start of the term is the install time of the first schema migration, and the end
 * is that time plus the duration in days. init must complete first, because every getter reads
 * fields that only init sets. getIsCurrentLicenseValid returns the startup snapshot, whereas
 * isCurrentLicenseValid checks again against the current clock.
 */
package com.torrerex.ocelot.security;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.torrerex.license.License;
import com.torrerex.license.LicenseException;
import com.torrerex.license.LicenseUtils;
import com.torrerex.ocelot.core.annotation.OcelotDS;
import com.torrerex.ocelot.core.util.date.DateUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.ejb.Singleton;
import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcOperations;

@Singleton
public class LicenseServiceImpl implements LicenseService {

    /**
     * The subquery is compared with "=", so it must return a single enabled license ID. Every
     * name/value pair of that license is loaded.
     */
    private static final String LICENSE_SQL = "select PRIVILEGE_NAME,PRIVILEGE_VALUE from LIC_LICENSE_PRIVILEGE where LICENSE_ID = (select ID from LIC_ACTIVE_LICENSE where IS_ENABLED=1 )";
    /**
     * Only privileges whose value is 'true', in any letter case, count as granted. Names are
     * deduplicated across enabled licenses.
     */
    private static final String PRIVILEGE_SQL = "select distinct PRIVILEGE_NAME from LIC_LICENSE_PRIVILEGE  where LICENSE_ID in (select  ID  from  LIC_ACTIVE_LICENSE  where IS_ENABLED=1)  and UPPER(PRIVILEGE_VALUE)='TRUE'";
    /**
     * Added to the privilege set whatever the license rows contain.
     */
    private static final String OCELOT_LOGIN_PRIVILEGE = "ocelot.security.login";
    /**
     * Uses the install time of the lowest-ranked SCHEMA_VERSION row, which is the first migration
     * recorded. The identifiers are quoted, so their lowercase spelling is required.
     */
    private static final String GET_TRIAL_LICENSE_INSTALL_DATE="select \"installed_on\" from SCHEMA_VERSION where \"installed_rank\" = (select min(\"installed_rank\") FROM SCHEMA_VERSION)";


	private static final Logger log = LoggerFactory.getLogger(LicenseService.class);

	private ImmutableSet<String> privileges;
    private License currentActiveLicense;
    /**
     * Stays null unless the license is a trial or has a duration. A null here makes
     * getTrialOrDurationLicenseEndDate return absent.
     */
    private Date trialOrDurationlicenseStartDate;
    /**
     * Snapshot taken once in init. It is not refreshed as time passes.
     */
    private boolean isCurrentLicenseValid;

    /**
     * The OcelotDS qualifier selects which data source is injected.
     */
    @Inject
	@OcelotDS
	private NamedParameterJdbcOperations jdbcTemplate;

	@Override
	public Set<String> getPrivileges() {
		// Immutable set built by init; it is null if read before init runs.
		return privileges;
	}

	@Override
	public License getCurrentActiveLicense(){
	    return currentActiveLicense;
	}

    /**
     * The order of steps matters. loadLicense must run first because each later step reads
     * currentActiveLicense, and the start date must be set before the validity check, since the
     * trial/duration end date is derived from it.
     */
    @PostConstruct
	public void init() throws LicenseException {
		loadLicense();
		if(currentActiveLicense.getLicenseType().isTrialLicense() || getLicenseDuration().isPresent()) {
			trialOrDurationlicenseStartDate = getLicenseInstallDate();
		}
        // Assigns the field from the method of the same name, freezing the result at startup time.
        isCurrentLicenseValid = isCurrentLicenseValid();
		privileges = ImmutableSet.copyOf(buildPrivileges());
	}

	private void loadLicense() throws LicenseException {
		// No rows leaves the Properties empty, and License.fromProperties receives it as-is.
		// Properties.setProperty throws NullPointerException on a null name or value.
		Properties licenseProp = new Properties();
		jdbcTemplate.query(LICENSE_SQL, Collections.EMPTY_MAP, new RowCallbackHandler() {
			@Override
			public void processRow(final ResultSet rs) throws SQLException {
				licenseProp.setProperty(rs.getString("PRIVILEGE_NAME"), rs.getString("PRIVILEGE_VALUE"));
			}
		});
        currentActiveLicense = License.fromProperties(licenseProp);
	}

	public Date getLicenseInstallDate(){
		// Spring's queryForObject throws if the query returns no row or more than one.
		return jdbcTemplate.queryForObject(GET_TRIAL_LICENSE_INSTALL_DATE, Collections.EMPTY_MAP, Date.class);
	}


	//Ocelot login privilege will always on
	private Set<String> buildPrivileges() {
		// Because the login privilege is added first, the result is never empty even when no
		// privilege rows match.
		Set<String> result = new HashSet<>();
		result.add(OCELOT_LOGIN_PRIVILEGE);
		List<String> privileges = jdbcTemplate.query(PRIVILEGE_SQL,
				Collections.EMPTY_MAP,
                new RowMapper<String>() {
                    @Override
                    public String mapRow(final ResultSet rs, final int rowNum) throws SQLException {
                        return rs.getString("PRIVILEGE_NAME");
                    }
                }
		);
        log.info("privileges from license retrieved");
		// The HashSet absorbs any overlap with the login privilege.
		result.addAll(privileges);
		return result;
	}

    @Override
	public boolean isCurrentLicenseValid() throws LicenseException {
        // The explicit window applies only when both bounds exist. The check is strict: the
        // current time must lie after the start and before the end, so either boundary instant
        // counts as invalid.
        if (getLicenseEndDate().isPresent() && getLicenseStartDate().isPresent()) {
            return (new Date()).before(getLicenseEndDate().get()) && (new Date()).after(getLicenseStartDate().get());
        }
        // Reached when either explicit bound is missing. A trial/duration term is valid only until
        // its computed end.
        if(getTrialOrDurationLicenseEndDate().isPresent()){
            return (new Date()).before(getTrialOrDurationLicenseEndDate().get());
        }
		// No explicit window and no trial/duration term means the license never expires.
		return true;
	}

    @Override
    public Optional<Date> getTrialOrDurationLicenseEndDate() throws LicenseException {
	    if(trialOrDurationlicenseStartDate!= null) {
            // Example: with a duration of 30, the end date is the first migration's install time
            // plus 30 days.
            return Optional.of(DateUtils.addDays(trialOrDurationlicenseStartDate, getLicenseDuration().get()));
        }
        return Optional.absent();
    }

    @Override
    public Optional<Integer> getLicenseDuration() throws LicenseException {
        return LicenseUtils.getLicenseDuration(currentActiveLicense);
    }

    @Override
    public Optional<Date> getLicenseEndDate() throws LicenseException {
        return LicenseUtils.getLicenseEndDate(currentActiveLicense);
    }
    public Optional<Date> getLicenseStartDate() throws LicenseException {
        // Unlike the other two lookups, this one reads the license through its Properties form.
        return LicenseUtils.getLicenseStartDate(currentActiveLicense.asProperties());
    }
    @Override
    public boolean getIsCurrentLicenseValid() {
        return isCurrentLicenseValid;
    }
    @Override
    public boolean isUnlimitedLicense() throws LicenseException {
        // Unlimited means currently valid, not a trial, and with neither an end date nor a
        // duration. A start date alone does not affect the result.
        if(isCurrentLicenseValid() && !currentActiveLicense.getLicenseType().isTrialLicense() && !getLicenseEndDate().isPresent() && !getLicenseEndDate().isPresent() && !getLicenseDuration().isPresent()){
            return true;
        }
        return false;
    }

}
