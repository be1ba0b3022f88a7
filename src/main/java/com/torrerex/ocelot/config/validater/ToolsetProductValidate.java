/*
 * Applies only when ConfigData reports that the toolset is in use. It then requires a form config,
 * looks up the regulator by its prefix in the toolset database, reads the actively installed
 * product version, and compares that version with the optional minimum and maximum from the
 * manifest.
 */
package com.torrerex.ocelot.config.validater;

import com.torrerex.ocelot.config.core.ConfigData;
import com.torrerex.ocelot.config.core.ProcessorContext;
import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.exception.ConfigValidateException;
import com.torrerex.utils.version.VersionNumber;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.stereotype.Component;

/**
 * The {@code ToolsetProductValidate} for validate the regulatorId in manifest.xml
 *
 */
@Component
public class ToolsetProductValidate implements ConfigValidate {

    /**
     * Queries REGULATORYINFO and INSTALLEDPRODUCTVERSIONS in the toolset database.
     */
    @Autowired
    private JdbcTemplate toolsetJdbcTemplate;
    @Autowired
    private ConfigData configData;

    @Override
    public void validate(ProcessorContext processorContext) throws ConfigValidateException {

        ProductConfig config = processorContext.getProductConfig();

        //check you whether need to validate toolset
        if (configData.isUseToolset()) {
            // With the toolset in use, a package without a form config is rejected.
            if (processorContext.hasFormConfig()) {
                validateToolsetProduct(config);
            } else {
                throw new ConfigValidateException("element of toolsetProduct must provide completely in file of manifest.xml");
            }
        }
    }


    private void validateToolsetProduct(ProductConfig config) throws ConfigValidateException {

        // The regulator id is matched against REGPREFIX; only whether any row exists is used.
        SqlRowSet rowSet = toolsetJdbcTemplate.queryForRowSet("select REGID, REGPREFIX, DESCRIPTION, DATAALIAS, SYSTEMALIAS from REGULATORYINFO where REGPREFIX=?", config.getToolsetProduct().getRegulatorId());

        if (!rowSet.next()) {
            throw new ConfigValidateException("Regulator '" + config.getToolsetProduct().getRegulatorId() + "' does not exist");
        }

        // Both bounds are parsed up front, but an empty bound is ignored by the checks below.
        VersionNumber toolsetMaxVer = VersionNumber.createFromString(config.getToolsetProduct().getMaxVersion());
        VersionNumber toolsetMinVer = VersionNumber.createFromString(config.getToolsetProduct().getMinVersion());

        String productVersion = "";

        try {


            // The regulator id is used as PRODUCTNAME, filtered to status 'A'. queryForObject
            // needs exactly one row, so zero or several rows raise a DataAccessException and
            // report no install.
            productVersion = toolsetJdbcTemplate.queryForObject("select PRODUCTVERSION from INSTALLEDPRODUCTVERSIONS where PRODUCTNAME=? AND STBSTATUS='A'", String.class, config.getToolsetProduct().getRegulatorId());
        } catch (DataAccessException e) {
            throw new ConfigValidateException("No toolset product install.");
        }

        VersionNumber productVer = VersionNumber.createFromString(productVersion);

        // For example, an installed "2.0" with a minimum of "2.1" is lower and is rejected.
        if (!StringUtils.isEmpty(config.getToolsetProduct().getMinVersion()) && productVer.isLower(toolsetMinVer)) {
            throw new ConfigValidateException("Toolset product '" + config.getToolsetProduct().getRegulatorId() + "' is '" + productVersion + "', but minimum supported is '" + config.getToolsetProduct().getMinVersion() + "'.");
        }

        // Likewise, an installed "3.0" with a maximum of "2.5" is higher and is rejected.
        if (!StringUtils.isEmpty(config.getToolsetProduct().getMaxVersion()) && productVer.isHigher(toolsetMaxVer)) {
            throw new ConfigValidateException("Toolset product '" + config.getToolsetProduct().getRegulatorId() + "' is '" + productVersion + "', but maximum supported is '" + config.getToolsetProduct().getMaxVersion() + "'.");
        }

    }

    @Override
    public Integer getOrder() {
        // The order is this constant's position in ConfigValidateOrder.
        return ConfigValidateOrder.ToolsetProductValidate.ordinal();
    }

}
