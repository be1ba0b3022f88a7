package com.torrerex.ocelot.config.processor.dpm;

import com.torrerex.ocelot.config.dpm.model.ImportMappings;
import com.torrerex.ocelot.config.dpm.model.TableMapper;
import com.torrerex.ocelot.config.model.ProductConfigInfo;

import javax.xml.bind.JAXB;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * The database tables an installed package's DPM data goes to (those its mapping file names).
 */
@Component
public class ConfigTableManager {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** Deletes the package's rows, those in its ID range, from every table of its mapping. */
    public void purge(ProductConfigInfo productConfigInfo) {
        // The mapping file is found on the classpath by the package's DPM mapping version; for
        // example, version 3 reads mapping-3.xml.
        ImportMappings importMappings = JAXB.unmarshal(getClass().getClassLoader()
                .getResource("mapping-" + productConfigInfo.getDpmMappingVersion() + ".xml"), ImportMappings.class);
        for (TableMapper tableMapper : importMappings.getTable()) {
            // The quoted names keep their case as the mapping spells them. Both ends of the range
            // are deleted, since between includes them.
            jdbcTemplate.update("delete from \"" + tableMapper.getTo() + "\" where \"" + tableMapper.getIdFieldName() + "\" between ? and ?",
                    productConfigInfo.getIdRangeStart(), productConfigInfo.getIdRangeEnd());
        }
    }
}
