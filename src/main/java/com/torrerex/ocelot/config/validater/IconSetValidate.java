/*
 * For every declared icon set with a path, this validator checks that the file exists in the zip
 * and carries the declared suffix, then registers a pattern accepting files beneath that path.
 * Nothing is registered when there are no icon sets.
 */
package com.torrerex.ocelot.config.validater;

import com.torrerex.ocelot.config.core.ProcessorContext;
import com.torrerex.ocelot.config.core.model.FileTemplateDefintion;
import com.torrerex.ocelot.config.core.model.IconSets;
import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.exception.ConfigValidateException;

import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.springframework.stereotype.Component;

/**
 * validate manifest.xml for icon sets
 *
 */
@Component
public class IconSetValidate implements ConfigValidate {

    @Override
    public void validate(final ProcessorContext processorContext) throws ConfigValidateException {

        ZipFile zipFile = processorContext.getZipPackage();

        ProductConfig productConfig = processorContext.getProductConfig();

        IconSets iconSets = productConfig.getAssets().getIconSets();

        if (iconSets == null) {
            return;
        }

        List<FileTemplateDefintion> list = iconSets.getIconSet();

        if (list == null || list.size() == 0) {
            return;
        }

        // Validate icon file exist
        for (FileTemplateDefintion iconSet : list) {

            // Entries without a path skip both checks.
            if (iconSet.getPath() != null) {
                //validate icon exists in the zip
                ValidateUtil.validateFile(zipFile, iconSet.getPath());
                //validate icon has correct suffixName
                ValidateUtil.validateSuffixName(zipFile, iconSet.getPath(), iconSet.getSuffixName());
            }
        }

        // Add the files to be updated to scope
        for (FileTemplateDefintion iconSet : list) {
            // Unlike the form patterns, ".+" crosses folders: path "icons" with suffix ".png"
            // gives "^icons/.+.png$", which accepts "icons/a/b.png".
            processorContext.addAcceptFilePattern(Pattern.compile("^" + iconSet.getPath() + "/.+" + iconSet.getSuffixName() + "$"));
        }
    }

    @Override
    public Integer getOrder() {
        // The order is this constant's position in ConfigValidateOrder.
        return ConfigValidateOrder.IconSetValidate.ordinal();
    }

}
