/*
 * When transforms are configured, this validator checks that their folder exists in the zip and
 * accepts every file under it that ends with the configured suffix.
 */
package com.torrerex.ocelot.config.validater;

import com.torrerex.ocelot.config.core.ProcessorContext;
import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.core.model.TransformConfig;
import com.torrerex.ocelot.config.exception.ConfigValidateException;
import com.torrerex.ocelot.config.utils.ProductConfigUtil;

import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * validate manifest.xml for transformConfig
 *
 */
@Component
public class TransformConfigValidate implements ConfigValidate {

    @Override
    public void validate(final ProcessorContext processorContext) throws ConfigValidateException {

        ZipFile zipFile = processorContext.getZipPackage();

        ProductConfig config = processorContext.getProductConfig();

        TransformConfig transformConfig = config.getAssets().getTransforms();

        if (transformConfig == null) {
            return;
        }

        String configPath = ProductConfigUtil.normalizePath(transformConfig.getPath());

        //validate transform config folder exists
        ValidateUtil.validateFolder(zipFile, configPath);

        // Both conditions use the raw path and suffix, so a missing suffix leaves the folder
        // checked but no files accepted.
        if (StringUtils.isNotEmpty(transformConfig.getPath())
                && StringUtils.isNotEmpty(transformConfig.getSuffixName())) {
            // Pattern.quote makes the folder match literally, but the suffix stays a regex. ".+"
            // also accepts files in sub-folders.
            processorContext.addAcceptFilePattern(Pattern.compile("^" + Pattern.quote(configPath) + ".+" + transformConfig.getSuffixName() + "$"));
        }

    }

    @Override
    public Integer getOrder() {
        // The order is this constant's position in ConfigValidateOrder.
        return ConfigValidateOrder.TransformConfigValidate.ordinal();
    }

}
