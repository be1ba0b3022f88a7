/*
 * When a form config is present, this validator checks that the form folder exists in the zip,
 * along with the optional presentation and Excel export template folders. It then registers
 * regular expressions for the files accepted from those folders and sets two form flags on the
 * context. Without a form config it returns before registering patterns or setting either flag.
 * The folder checks use normalized paths, while the patterns are built from the raw manifest paths
 * joined with "/".
 */
package com.torrerex.ocelot.config.validater;

import com.torrerex.ocelot.config.core.ConfigData;
import com.torrerex.ocelot.config.core.ProcessorContext;
import com.torrerex.ocelot.config.core.model.FormConfig;
import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.exception.ConfigValidateException;
import com.torrerex.ocelot.config.utils.ProductConfigUtil;

import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * validate the manifest.xml for the element form_config
 *
 */
@Component
public class FormConfigValidate implements ConfigValidate {

    /**
     * Supplies isUseToolset, which decides the form meta flag.
     */
    @Autowired
    private ConfigData configData;

    @Override
    public void validate(final ProcessorContext processorContext) throws ConfigValidateException {

        ZipFile zipFile = processorContext.getZipPackage();

        ProductConfig config = processorContext.getProductConfig();

        FormConfig formConfig = config.getAssets().getFormConfig();

        if (formConfig == null) {
            return;
        }

        String configPath = ProductConfigUtil.normalizePath(formConfig.getPath());

        // Validate formConfig folder exists
        ValidateUtil.validateFolder(zipFile, configPath);

        // Validate presentationTemplate
        if (formConfig.getPresentationTemplate() != null && formConfig.getPresentationTemplate().getPath() != null) {
            // The sub-folder path is appended to the normalized config path, and the result is
            // normalized again.
            ValidateUtil.validateFolder(zipFile, ProductConfigUtil.normalizePath(configPath + formConfig.getPresentationTemplate().getPath()));
        }

        // Validate ExcelExportTemplate
        if (formConfig.getExcelExportTemplate() != null && formConfig.getExcelExportTemplate().getPath() != null) {
            // Same pattern as the presentation template: it is checked only when both the template
            // and its path are given.
            ValidateUtil.validateFolder(zipFile, ProductConfigUtil.normalizePath(configPath + formConfig.getExcelExportTemplate().getPath()));
        }

        //add the accepted file patterns of the form config
        addAcceptFilePattern(processorContext, formConfig);

        // The installed package's form types follow these flags; only the internal system builds
        // the form metadata itself, from the presentation templates (FormMetaProcessor).
        processorContext.setVariable(ProcessorContext.HAS_FORM_CONFIG, Boolean.TRUE);
        // With useToolset false and a presentation template, the flag is true; with useToolset
        // true, it is false whatever the template.
        processorContext.setVariable(ProcessorContext.HAS_FORM_META_CONFIG,
                !configData.isUseToolset() && formConfig.getPresentationTemplate() != null);

    }


    /**
     * Each pattern ends in "/[^/]+" plus the suffix, so it accepts only files directly inside the
     * folder. For example, path "forms", template "templates" and suffix ".xml" give
     * "^forms/templates/[^/]+.xml$", which accepts "forms/templates/a.xml" but not
     * "forms/templates/sub/a.xml". Paths and suffixes enter the regex unquoted, so a "." matches
     * any character.
     */
    private void addAcceptFilePattern(final ProcessorContext processorContext, final FormConfig formConfig) {

        // An empty form path registers no patterns, although validate still sets both flags.
        if (StringUtils.isEmpty(formConfig.getPath())) {
            return;
        }


        if (formConfig.getPresentationTemplate() != null && StringUtils.isNotEmpty(formConfig.getPresentationTemplate().getPath())) {
            String formPresentationTemplateFileReg = "^" + formConfig.getPath() + "/" + formConfig.getPresentationTemplate().getPath() + "/[^/]+" + formConfig.getPresentationTemplate().getSuffixName() + "$";
            processorContext.addAcceptFilePattern(Pattern.compile(formPresentationTemplateFileReg));
        }


        if (formConfig.getExcelExportTemplate() != null && StringUtils.isNotEmpty(formConfig.getExcelExportTemplate().getPath())) {
            String excelTemplateFileReg = "^" + formConfig.getPath() + "/" + formConfig.getExcelExportTemplate().getPath() + "/[^/]+" + formConfig.getExcelExportTemplate().getSuffixName() + "$";
            processorContext.addAcceptFilePattern(Pattern.compile(excelTemplateFileReg));
        }


        // Arbitrary export patterns nest three folders: form path, arbitrary export path, then
        // template path.
        if (formConfig.getArbitraryExcelExport() != null && formConfig.getArbitraryExcelExport().getArbitraryExcelExportTemplate() != null) {

            //allow more than one file suffix
            if (formConfig.getArbitraryExcelExport().getArbitraryExcelExportTemplate().getSuffixName().contains(";")) {
                // A suffix such as ".xls;.xlsx" yields one pattern per part, here ".xls" and
                // ".xlsx".
                String[] fileSuffixes = formConfig.getArbitraryExcelExport().getArbitraryExcelExportTemplate().getSuffixName().split(";");
                for (String suffix : fileSuffixes) {
                    String arbitraryExcelReg = "^" + formConfig.getPath() + "/" + formConfig.getArbitraryExcelExport().getPath() + "/" + formConfig.getArbitraryExcelExport().getArbitraryExcelExportTemplate().getPath() + "/[^/]+" + suffix + "$";
                    processorContext.addAcceptFilePattern(Pattern.compile(arbitraryExcelReg));
                }
            } else {
                String arbitraryExcelReg = "^" + formConfig.getPath() + "/" + formConfig.getArbitraryExcelExport().getPath() + "/" + formConfig.getArbitraryExcelExport().getArbitraryExcelExportTemplate().getPath() + "/[^/]+" + formConfig.getArbitraryExcelExport().getArbitraryExcelExportTemplate().getSuffixName() + "$";
                processorContext.addAcceptFilePattern(Pattern.compile(arbitraryExcelReg));
            }
        }

        // The descriptor pattern is added independently of whether a template is configured.
        if (formConfig.getArbitraryExcelExport() != null && formConfig.getArbitraryExcelExport().getArbitraryExcelExportDescriptor() != null) {
            String arbitraryExcelDescriptorReg = "^" + formConfig.getPath() + "/" + formConfig.getArbitraryExcelExport().getPath() + "/" + formConfig.getArbitraryExcelExport().getArbitraryExcelExportDescriptor().getPath() + "/[^/]+" + formConfig.getArbitraryExcelExport().getArbitraryExcelExportDescriptor().getSuffixName() + "$";
            processorContext.addAcceptFilePattern(Pattern.compile(arbitraryExcelDescriptorReg));
        }

    }

    @Override
    public Integer getOrder() {
        // The order is this constant's position in ConfigValidateOrder.
        return ConfigValidateOrder.FormConfigValidate.ordinal();
    }

}
