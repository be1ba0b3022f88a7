/*
 * Node processor that walks the form presentation templates stored in the JCR repository and
 * passes each parsed workbook to FormMetaBuilder, which updates the matching form's scale,
 * decimals and rounding. It does nothing when the toolset flag is set or when the product has no
 * form configuration.
 */
package com.torrerex.ocelot.config.processor.formmeta;

import com.google.common.base.Splitter;
import com.torrerex.ocelot.config.core.ConfigData;
import com.torrerex.ocelot.config.core.ProcessorContext;
import com.torrerex.ocelot.config.core.model.FormConfig;
import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.exception.ConfigProcessException;
import com.torrerex.ocelot.config.processor.NodeProcessor;
import com.torrerex.ocelot.config.utils.JcrUtil;
import com.torrerex.ocelot.config.utils.ProductConfigUtil;
import com.torrerex.ocelot.core.exceptions.excel.InvalidDefinedNameReferenceException;

import java.io.InputStream;
import java.util.List;

import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.Session;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FormMetaProcessor implements NodeProcessor {

    private static final Logger log = LoggerFactory.getLogger(FormMetaProcessor.class);
    @Autowired
    private ConfigData configData;

    @Autowired
    private FormMetaBuilder formMetaBuilder;

    @Override
    public void process(ProductConfig productConfig, ProcessorContext processorContext) throws ConfigProcessException {
        if (configData.isUseToolset()) {
            return;
        }
        Session session = processorContext.getSession();
        FormConfig formConfig = productConfig.getAssets().getFormConfig();
        if (formConfig != null) {
            String formPresentationPath = ProductConfigUtil.getFormPresentationTemplatePath(productConfig);
            try {
                Node formTemplateParentNode = session.getNode(formPresentationPath);
                NodeIterator nodeIterator = formTemplateParentNode.getNodes();
                while (nodeIterator.hasNext()) {
                    Node node = nodeIterator.nextNode();
                    // Template names are expected as code_vVersion.extension: "F100_v3.xlsx"
                    // becomes "F100_v3", which gives code "F100" and version 3. Names that split
                    // into anything other than two parts on "_v", such as "A_vB_v2", are skipped.
                    String formName = node.getName().substring(0, node.getName().indexOf("."));
                    log.info("FormMetaProcessor is processing presentation template:" + formName);
                    List<String> formCodeAndVersion = Splitter.on("_v").omitEmptyStrings().splitToList(formName);
                    if (formCodeAndVersion.size() != 2) {
                        continue;
                    }
                    String formCode = formCodeAndVersion.get(0);
                    // A non-numeric version or a bad defined name is logged, and the loop moves on
                    // to the next template. Any other failure, including IO errors and
                    // FormMetaProcessException, reaches the outer catch and stops the remaining
                    // templates.
                    try {
                        int formVersion = Integer.valueOf(formCodeAndVersion.get(1));
                        // Try-with-resources closes the stream once the workbook has been built
                        // and processed.
                        try (InputStream xltContent = JcrUtil.getNodeContent(node)) {
                            XSSFWorkbook workbook = new XSSFWorkbook(xltContent);
                            formMetaBuilder.buildFormMeta(processorContext, workbook, formCode, formVersion);
                        }
                    } catch (NumberFormatException e) {
                        log.info("An error occurred while handling presentation template's name :", e);
                    } catch (InvalidDefinedNameReferenceException e) {
                        log.error("There are some error with the template,", e);
                    }

                }
            } catch (Exception e) {
                log.error("An error occurred while handling scale in form/cell:" + e.getMessage());
                throw new ConfigProcessException(e);
            }
        }
    }

    /**
     * Fixed position of this processor among the NodeProcessor implementations.
     */
    @Override
    public Integer getOrder() {
        return 4;
    }
}
