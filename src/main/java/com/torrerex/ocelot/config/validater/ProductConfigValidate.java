/*
 * Enforces the required manifest fields: prefix, name, and a version holding both implementation
 * and specification versions. It also requires that transform or XBRL config appear only alongside
 * a form config, then accepts manifest.xml into the file scope. The first failed check throws, and
 * the pattern is added only when every check passes.
 */
package com.torrerex.ocelot.config.validater;

import com.torrerex.ocelot.config.core.ProcessorContext;
import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.exception.ConfigValidateException;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * validate manifest.xml for elements of ProductConfig
 *
 */
@Component
public class ProductConfigValidate implements ConfigValidate {

    //manifest.xml file
    private final static Pattern MANIFEST_PATTERN = Pattern.compile("^manifest.xml$", Pattern.CASE_INSENSITIVE);

    @Override
    public void validate(final ProcessorContext processorContext) throws ConfigValidateException {
        ProductConfig config = processorContext.getProductConfig();

        // isEmpty treats null and "" alike, so either one fails.
        if (StringUtils.isEmpty(config.getPrefix()) || StringUtils.isEmpty(config.getName())) {
            throw new ConfigValidateException("element of prefix and name under element of  productConfig are required in file of  manifest.xml");
        }

        // Checked before its fields are read below.
        if (config.getVersion() == null) {
            throw new ConfigValidateException("version must be exist in the manifest.xml");
        }

        if (StringUtils.isEmpty(config.getVersion().getImplementationVersion()) || StringUtils.isEmpty(config.getVersion().getSpecificationVersion())) {
            throw new ConfigValidateException("element of implementationVersion or specificationVersion under element of version  can not be null in manifest.xml");
        }

        // Presence means only that the element is non-null; its content is not checked here.
        boolean hasFormConfig = config.getAssets().getFormConfig() != null;
        boolean hasTransformConfig = config.getAssets().getTransforms() != null;
        boolean hasXBRLConfig = config.getAssets().getXbrlConfig() != null;

        // A manifest with transforms but no formConfig fails here.
        if (hasTransformConfig && !hasFormConfig) {
            throw new ConfigValidateException("you have transformConfig defined , but no formConfig founded in manifest.xml  ");
        }

        if (hasXBRLConfig && !hasFormConfig) {
            throw new ConfigValidateException("you have  xbrlConfig defined, but no formConfig founded in manifest.xml  ");
        }

        if (hasXBRLConfig && !hasFormConfig) {
            throw new ConfigValidateException("you have xbrlConfig  defined, but no formConfig founded in manifest.xml  ");
        }

        //add manifest.xml file pattern to acceptFilePattern
        processorContext.addAcceptFilePattern(MANIFEST_PATTERN);
    }

    @Override
    public Integer getOrder() {
        // The order is this constant's position in ConfigValidateOrder.
        return ConfigValidateOrder.ProductConfigValidate.ordinal();
    }
}
