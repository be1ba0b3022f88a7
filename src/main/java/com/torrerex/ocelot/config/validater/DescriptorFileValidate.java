/*
 * Validates the Excel export descriptor part of a product configuration zip package. It reads the
 * ExcelExportDescriptor table from the package's Access database and checks that each row's
 * descriptor XML and Excel template exist in the configured folders with allowed suffixes. For
 * each remaining descriptor it then runs two XSD schemas and compares item codes, sheet names and
 * table ordinates with the form metadata and, when available, the template workbook. Results
 * collect in error and warning lists held by the bean, which validate clears at the start of each
 * synchronized call. Warnings are only logged; any error raises ConfigValidateException after
 * every descriptor has been checked.
 */
package com.torrerex.ocelot.config.validater;

import com.torrerex.ocelot.config.core.FormMetaService;
import com.torrerex.ocelot.config.core.ProcessorContext;
import com.torrerex.ocelot.config.core.model.FormConfig;
import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.exception.ConfigValidateException;
import com.torrerex.ocelot.config.export.excel.model.FormInstanceExcelExportDescriptor;
import com.torrerex.ocelot.config.export.excel.model.Item;
import com.torrerex.ocelot.config.export.excel.model.Worksheet;
import com.torrerex.ocelot.config.export.excel.model.XorYAxisOrdMapEntry;
import com.torrerex.ocelot.config.model.Form;
import com.torrerex.ocelot.config.model.ItemCell;
import com.torrerex.ocelot.config.model.Table;
import com.torrerex.ocelot.config.model.TableCell;
import com.torrerex.ocelot.config.utils.ProductConfigUtil;
import com.torrerex.ocelot.core.util.AccessJdbcTemplate;
import com.torrerex.ocelot.core.util.system.XmlValidateUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.bind.JAXB;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.stereotype.Component;
import org.xml.sax.SAXException;

/**
 * Registered as a Spring component; every working list and map below is an instance field, so one
 * instance holds the state of the package being validated.
 */
@Component
public class DescriptorFileValidate implements ConfigValidate {

    private static final Logger LOGGER = LoggerFactory.getLogger(DpmConfigValidate.class);

    /**
     * Both schema files are loaded as classpath resources in validateXSDTmp and passed together in
     * this order.
     */
    private static final String LRM_XSD = "xsd/lrm-messaging.xsd";

    private static final String DESCRIPTOR_XSD = "xsd/ocelot-excel-export-descriptor.xsd";

    /**
     * Looks up a form from the FormCode and FormVersion columns of each ExcelExportDescriptor row.
     */
    @Autowired
    private FormMetaService formMetaService;

    /**
     * Source File lists, exclude xsd file
     */
    private List<String> sourceFileList = new ArrayList<>();

    /**
     * Descriptor File lists
     */
    private List<String> descriptorFileList = new ArrayList<>();

    /**
     * descriptor file to meta form
     */
    private Map<String, Form> formMap = new HashMap<>();

    /**
     * source descripotFile to  excel file  
     */
    private Map<String, String> excelMap = new HashMap<String, String>();

    /**
     * Folder of the excel export descriptor files in the package
     */
    private String excelExportDescriptorPath;

    /**
     * Folder of the excel export template files in the package
     */
    private String excelExportTemplatePath;

    /**
     * Error List
     */
    private List<String> errorList = new ArrayList<String>();

    /**
     * Warning List
     */
    private List<String> warningList = new ArrayList<String>();

    /**
     * Validate the export descriptor config
     */
    @Override
    public synchronized void validate(ProcessorContext processorContext) throws ConfigValidateException {

        // this bean validates one package after another (one at a time): start each with empty lists
        Arrays.asList(sourceFileList, descriptorFileList, errorList, warningList).forEach(List::clear);
        // formMap and excelMap are keyed by descriptor file name, so they must be emptied too;
        // otherwise a name reused by the next package would pick up the previous package's form or
        // template.
        formMap.clear();
        excelMap.clear();
        // The validate operation set read here decides further down whether the content checks run
        // at all.
        ZipFile zipFile = processorContext.getZipPackage();
        ProductConfig config = processorContext.getProductConfig();
        FormConfig formConfig = config.getAssets().getFormConfig();
        EnumSet<ValidateOperation> validateOperationEnumSet = processorContext.getValidateOperation();

        // Without a form config there are no descriptors to check, so the method returns without
        // validating anything and without an exception.
        if (formConfig == null) {
            return;
        }

        final String configPath = ProductConfigUtil.normalizePath(formConfig.getPath());

        ValidateUtil.validateFolder(zipFile, configPath);

        // This step runs even without VALIDATE: it fills descriptorFileList, formMap and excelMap
        // and records missing or wrongly suffixed files in errorList.
        checkFilePathAndSuffix(processorContext, formConfig, zipFile, configPath);

        // Without VALIDATE the method returns before the error check, so errors recorded by the
        // file check are neither logged nor thrown.
        if (!validateOperationEnumSet.contains(ValidateOperation.VALIDATE)) {
            return;
        }

        //validate file schem and file  context
        if (descriptorFileList.size() > 0) {

            // Each name comes from one ExcelExportDescriptor row whose descriptor file passed
            // checkDescriptorXmlSuffix; a name on several rows is listed, and validated, once per
            // row.
            for (String descriptorFile : descriptorFileList) {
                LOGGER.info("Start to validate the descriptorFile " + descriptorFile);

                //1. check the xml with xsd template
                validateXSDTmp(zipFile, descriptorFile);

                //2. check the xml content

                if (formMap.containsKey(descriptorFile) && descriptorFileList.size() > 0) {
                    // A schema failure does not skip this step. Content checks need a form that
                    // was found in the metadata. With a template that passed its check, sheet
                    // names and workbook defined names are compared as well; otherwise only item
                    // codes are checked against the form.
                    if (excelMap.containsKey(descriptorFile)) {
                        //2.1 validateXmlContent
                        validateXmlContent(zipFile, descriptorFile);
                    } else {
                        //2.2 validateXmlContentWithOutExcel
                        validateXmlContentWithMetaData(zipFile, descriptorFile);
                    }

                }
            }

        }

        // Warnings never fail validation; they only reach the log.
        if (warningList != null && warningList.size() > 0) {
            LOGGER.warn(String.format("There are %s warnings when validate descriptor files!", warningList.size()));
            for (String warning : warningList) {
                LOGGER.warn("Descriptor file WARNING: " + warning);
            }
        }
        // All descriptors have been checked by now, so the exception carries only the total error
        // count while the individual messages go to the log.
        if (errorList != null && errorList.size() > 0) {
            LOGGER.error(String.format("There are %s errors when validate descriptor files!", errorList.size()));
            for (String error : errorList) {
                LOGGER.error("Descriptor file ERROR: " + error);
            }
            throw new ConfigValidateException(String.format("There are %s errors when validate  descriptor files!", errorList.size()));
        }

    }

    /**
     * validate xml file suffix
     *
     * @param processorContext
     * @param config
     * @param zipFile
     * @param configPath
     * @throws ConfigValidateException
     */
    public void checkFilePathAndSuffix(ProcessorContext processorContext, FormConfig config, ZipFile zipFile, String configPath) throws ConfigValidateException {

        // The try only re-wraps ConfigValidateException from the folder checks, so a missing
        // folder ends validation at once, unlike missing files, which are collected in errorList.
        try {

            // Without an arbitrary excel export path, no folder or file is checked and
            // descriptorFileList stays empty, so the content phase in validate does nothing.
            if (config.getArbitraryExcelExport() != null && config.getArbitraryExcelExport().getPath() != null) {
                String arbitraryExcelExportPath = ProductConfigUtil.normalizePath(configPath + config.getArbitraryExcelExport().getPath());
                ValidateUtil.validateFolder(zipFile, arbitraryExcelExportPath);

                if (config.getArbitraryExcelExport().getArbitraryExcelExportDescriptor() != null&&
                        config.getArbitraryExcelExport().getArbitraryExcelExportDescriptor().getPath() != null ) {
                    // The descriptor and template folders are resolved under the arbitrary export
                    // folder, which is itself under the form config path; the per-file checks and
                    // both XML and workbook loaders read these two fields later.
                    excelExportDescriptorPath = ProductConfigUtil.normalizePath(arbitraryExcelExportPath + config.getArbitraryExcelExport().getArbitraryExcelExportDescriptor().getPath());
                    ValidateUtil.validateFolder(zipFile, excelExportDescriptorPath);
                }

                if (config.getArbitraryExcelExport().getArbitraryExcelExportTemplate() != null &&
                		config.getArbitraryExcelExport().getArbitraryExcelExportTemplate().getPath() != null ) {
                    excelExportTemplatePath = ProductConfigUtil.normalizePath(arbitraryExcelExportPath + config.getArbitraryExcelExport().getArbitraryExcelExportTemplate().getPath());
                    ValidateUtil.validateFolder(zipFile, excelExportTemplatePath);
                }

                // checkFileSuffix reads the template suffix setting and the descriptor suffix
                // setting directly, so both elements are expected to be present when this runs.
                checkFileSuffix(processorContext, config, zipFile);
            }

            LOGGER.info("Check file path and suffix finished.");
        } catch (ConfigValidateException e) {
            throw new ConfigValidateException(e.getMessage(), e);
        }

    }

    /**
     * validate file suffix
     *
     * @param processorContext
     * @param config
     * @param zipFile
     * @throws ConfigValidateException
     */
    public void checkFileSuffix(ProcessorContext processorContext, FormConfig config, ZipFile zipFile) throws ConfigValidateException {

        SqlRowSet sqlRowSet = null;

        LOGGER.info("start to check the All Files and suffixs");

        try {
            // Any failure opening the Access file or running the query becomes a
            // ConfigValidateException, which ends validation before any row is processed.
            JdbcTemplate jdbcTemplate = AccessJdbcTemplate.getJdbcTemplate(processorContext.getAccessFile().getPath());
            sqlRowSet = jdbcTemplate.queryForRowSet("select * from ExcelExportDescriptor");
        } catch (Exception e) {
            throw new ConfigValidateException(e.getMessage(), e);
        }

        // The template suffix setting is split on semicolons, e.g. a setting of "xls;xlsx" gives
        // two accepted suffixes.
        String[] suffixExcelStrings = config.getArbitraryExcelExport().getArbitraryExcelExportTemplate().getSuffixName().split(";");

        while (sqlRowSet.next()) {

            String descriptorFileName = sqlRowSet.getString("DescriptorFileName");
            String excelSourceFileName = sqlRowSet.getString("ExcelSourceFileName");

            // FormVersion is read as a string and parsed; a non-numeric value throws
            // NumberFormatException, which is not caught here and leaves validate.
            Form form = formMetaService.getFormByCodeAndVersion(processorContext, sqlRowSet.getString("FormCode"), Integer.parseInt(sqlRowSet.getString("FormVersion")));

            //only forms found in the meta data are stored
            if (form != null) {
                // Only rows whose form exists go into formMap and excelMap, so a row without a
                // form is still file-checked but skipped by the content checks.
                formMap.put(descriptorFileName, form);
                excelMap.put(descriptorFileName, excelSourceFileName);
            }

            // Every row is listed whether or not its form was found, so its descriptor still gets
            // the schema check.
            descriptorFileList.add(descriptorFileName);
            sourceFileList.add(sqlRowSet.getString("ExcelSourceFileName"));

            // Both checks run on every row and add their own message to errorList; neither throws,
            // so one bad row does not stop the loop.
            boolean checkExcelResult = checkExcelFileSuffix(zipFile, excelSourceFileName, suffixExcelStrings);
            boolean checkDescriptorXmlResult = checkDescriptorXmlSuffix(zipFile, descriptorFileName, config);

            // A bad excel template only drops the workbook comparison. The descriptor itself is
            // dropped when its own file fails.
            if (!checkExcelResult) {
                excelMap.remove(descriptorFileName);
            }
            if (!checkDescriptorXmlResult) {
                // List.remove(Object) drops the first equal name, one occurrence per failing row.
                descriptorFileList.remove(descriptorFileName);
                formMap.remove(descriptorFileName);
            }
        }

    }

    /**
     * Exist Excel Suffix Validate
     *
     * @param zipFile
     * @param excelSourceFileName
     * @param suffixExcelStrings
     * @return whether the file exists and has a valid suffix
     */
    private boolean checkExcelFileSuffix(ZipFile zipFile, String excelSourceFileName, String[] suffixExcelStrings) {
        try {
            // Existence is checked before the suffix; either failure gives the same single error
            // message and a false result.
            ValidateUtil.validateFile(zipFile, ProductConfigUtil.normalizePath(excelExportTemplatePath) + excelSourceFileName);
            ValidateUtil.validateSuffixNames(ProductConfigUtil.normalizePath(excelExportTemplatePath) + excelSourceFileName, suffixExcelStrings);
            return true;
        } catch (ConfigValidateException e) {
            errorList.add(String.format("check File %s path or suffix error.", excelSourceFileName));
            return false;
        }
    }

    /**
     * descriptor Suffix Validate
     *
     * @param zipFile
     * @param descriptorFileName
     * @param config
     * @return whether the file exists and has a valid suffix
     */
    private boolean checkDescriptorXmlSuffix(ZipFile zipFile, String descriptorFileName, FormConfig config) {

        try {
            // The descriptor has one configured suffix checked with validateSuffixName, unlike the
            // template, which may match any entry of the split list.
            ValidateUtil.validateFile(zipFile, ProductConfigUtil.normalizePath(excelExportDescriptorPath) + descriptorFileName);
            ValidateUtil.validateSuffixName(zipFile, ProductConfigUtil.normalizePath(excelExportDescriptorPath) + descriptorFileName,
                    config.getArbitraryExcelExport().getArbitraryExcelExportDescriptor().getSuffixName());
            return true;
        } catch (ConfigValidateException e) {
            errorList.add(String.format("check File %s path or suffix error.", descriptorFileName));
            return false;
        }

    }

    /**
     * validate xsd template
     *
     * @param zipFile
     * @param descriptorFile
     * @throws ConfigValidateException
     */
    public void validateXSDTmp(ZipFile zipFile, String descriptorFile) throws ConfigValidateException {

        // New schema streams are opened for every descriptor, so each validation reads both
        // schemas from the start.
        String xsdFiles[] = new String[]{LRM_XSD, DESCRIPTOR_XSD};

        Source[] schemaSources = new Source[2];
        final ClassLoader cl = getClass().getClassLoader();
        schemaSources[0] = new StreamSource(cl.getResourceAsStream(xsdFiles[0]));
        schemaSources[1] = new StreamSource(cl.getResourceAsStream(xsdFiles[1]));
        ZipEntry descriptorEntry;

        try {
            // The entry name is the descriptor folder followed by the file name, the same form the
            // content loaders use.
            descriptorEntry = zipFile.getEntry(excelExportDescriptorPath + descriptorFile);
            InputStream descriptorFileStream = zipFile.getInputStream(descriptorEntry);
            XmlValidateUtil.validate(descriptorFileStream, schemaSources);
            LOGGER.info("Check the descriptor file " + descriptorFile + " with the xsd template finished.");
        } catch (IOException e) {
            // IO and schema failures become error entries rather than exceptions, so the remaining
            // descriptors are still checked and the content checks still run on this one.
            errorList.add(String.format("File IO Exception: %s", e.getMessage()));

        } catch (SAXException e) {
            errorList.add(String.format("Request message validation failed: %s",
                    e.getMessage()));
        }

    }

    /**
     * Validate xml conte  without excel export template:
     * check the item codes in excel export descriptor against the form meta data
     *
     * @param zipFile
     * @param descriptorFile
     * @throws ConfigValidateException
     */
    public void validateXmlContentWithMetaData(ZipFile zipFile, String descriptorFile) throws ConfigValidateException {

        // validate calls this only for descriptors present in formMap, so form is not null here.
        Form form = formMap.get(descriptorFile);

        // get form itemCodes from database
        List<String> itemCodeList = new ArrayList<String>();
        // itemCodeList stays whole for membership tests, while the formCodeList copy loses each
        // code the descriptor mentions; whatever remains becomes a warning.
        for (ItemCell itemCell : form.getItemCells()) {
            itemCodeList.add(itemCell.getItemCode());
        }
        List<String> formCodeList = new ArrayList<String>(itemCodeList);

        List<Worksheet> descriptorWorksheets = new ArrayList<Worksheet>();

        // If reading or unmarshalling fails, the error is recorded and the worksheet list stays
        // empty, so every form item code then ends up as a warning.
        try {
            ZipEntry descriptorEntry = zipFile.getEntry(excelExportDescriptorPath + descriptorFile);
            InputStream descriptorFileStream = zipFile.getInputStream(descriptorEntry);
            FormInstanceExcelExportDescriptor descriptor = JAXB.unmarshal(descriptorFileStream, FormInstanceExcelExportDescriptor.class);
            descriptorWorksheets = descriptor.getWorksheet();
        } catch (IOException e) {
            errorList.add("IO Exception " + e.getMessage());
        } catch (Exception e) {
            errorList.add("unknowable Exception " + e.getMessage());
        }

        if (descriptorWorksheets != null && descriptorWorksheets.size() > 0) {

            for (Worksheet descriptorWorksheet : descriptorWorksheets) {

                if (descriptorWorksheet.getItems() != null) {
                    List<Item> itemList = descriptorWorksheet.getItems().getItem();
                    if (itemList != null && itemList.size() > 0) {
                        // Items are checked only when the form has item codes; a form with none
                        // accepts any descriptor items.
                        if (itemCodeList.size() > 0) {
                            for (Item item : itemList) {
                                if (!itemCodeList.contains(item.getItemCode())) {
                                    // A code missing from the form is still accepted when it looks
                                    // like a cell reference. E.g. form codes [R1, R2] with
                                    // descriptor items R1, B7 and X_Y: R1 is removed from
                                    // formCodeList, B7 passes the pattern, X_Y is an error, and R2
                                    // is left as a warning.
                                    if (!checkExcelCellRegu(item.getItemCode())) {
                                        errorList.add(String.format("ItemCode %s can't be found in the database form table ", item.getItemCode()));
                                        continue;
                                    }
                                }
                                // For an accepted cell reference this remove finds nothing and
                                // leaves the list unchanged.
                                formCodeList.remove(item.getItemCode());
                            }
                        }
                    }
                }

            }

        }

        // A code that no worksheet item mentions gives a warning, not an error, so a descriptor
        // may cover only part of the form.
        for (String itemcode : formCodeList) {
            warningList.add(String.format("ItemCode %s  can't be found in the descriptor file " + descriptorFile, itemcode));
        }

    }

    /**
     * Validate xml conte
     *
     * @param zipFile
     * @param descriptorFile
     * @throws ConfigValidateException
     */
    public void validateXmlContent(ZipFile zipFile, String descriptorFile) throws ConfigValidateException {

        Form form = formMap.get(descriptorFile);
        // excelMap only holds descriptors whose template file passed checkExcelFileSuffix, and
        // this name is looked up in the template folder.
        String excelFile = excelMap.get(descriptorFile);

        // get All names in workbook
        ZipEntry excelEntry = zipFile.getEntry(excelExportTemplatePath + excelFile);
        List<String> sheetNameList = new ArrayList<String>();
        List<String> definedNameList = new ArrayList<String>();

        // Only sheet names and defined names are collected. On a read failure both lists stay
        // empty, so every sheet reference in the descriptor is then reported as an error.
        try (InputStream excelStream = zipFile.getInputStream(excelEntry)) {

            // A name ending in ".xlsx" does not end in ".xls", so at most one branch runs, and
            // WorkbookFactory chooses the format from the stream content in both. Other suffixes
            // leave both lists empty.
            if (excelEntry.getName().endsWith(".xlsx")) {
                Workbook workbook = WorkbookFactory.create(excelStream);
                for (int i = 0; i < workbook.getNumberOfNames(); i++) {
                    Name definedName = workbook.getNameAt(i);
                    definedNameList.add(definedName.getNameName());
                }

                for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
                    Sheet sheet = workbook.getSheetAt(i);
                    sheetNameList.add(sheet.getSheetName());
                }

            }

            if (excelEntry.getName().endsWith(".xls")) {
                Workbook hssfWorkbook = WorkbookFactory.create(excelStream);
                for (int i = 0; i < hssfWorkbook.getNumberOfNames(); i++) {
                    Name definedName = hssfWorkbook.getNameAt(i);
                    definedNameList.add(definedName.getNameName());
                }

                for (int i = 0; i < hssfWorkbook.getNumberOfSheets(); i++) {
                    Sheet sheet = hssfWorkbook.getSheetAt(i);
                    sheetNameList.add(sheet.getSheetName());
                }

            }

        } catch (IOException e) {
            errorList.add(String.format("File IO Exception: %s", e.getMessage()));
        } catch (InvalidFormatException e) {
            errorList.add(String.format("InvalidFormatException: %s", e.getMessage()));
        }

        // get form itemCodes from database
        List<String> itemCodeList = new ArrayList<String>();
        for (ItemCell itemCell : form.getItemCells()) {
            itemCodeList.add(itemCell.getItemCode());
        }
        List<String> formCodeList = new ArrayList<String>(itemCodeList);

        // get form tableOrds from database
        List<String> tableOrdList = new ArrayList<String>();
        for (Table table : form.getTables()) {
            for (TableCell tableCell : table.getTableCells()) {
                tableOrdList.add(tableCell.getxOrdinate());
            }
        }
        List<String> formTableOrdList = new ArrayList<String>(tableOrdList);

        List<Worksheet> descriptorWorksheets = new ArrayList<Worksheet>();

        try {
            ZipEntry descriptorEntry = zipFile.getEntry(excelExportDescriptorPath + descriptorFile);
            InputStream descriptorFileStream = zipFile.getInputStream(descriptorEntry);
            FormInstanceExcelExportDescriptor descriptor = JAXB.unmarshal(descriptorFileStream, FormInstanceExcelExportDescriptor.class);
            descriptorWorksheets = descriptor.getWorksheet();
        } catch (IOException e) {
            errorList.add("IO Exception " + e.getMessage());
        } catch (Exception e) {
            errorList.add("unknowable Exception " + e.getMessage());
        }

        if (descriptorWorksheets != null && descriptorWorksheets.size() > 0) {

            for (Worksheet descriptorWorksheet : descriptorWorksheets) {

                // A worksheet names its sheet either directly or as the original sheet to copy;
                // either name must be a sheet of the template workbook.
                if (descriptorWorksheet.getSheetConfiguration().getWithoutZord() != null) {
                    if (!sheetNameList.contains(descriptorWorksheet.getSheetConfiguration().getWithoutZord().getSheetName())) {
                        errorList.add(String.format("SheetName %s can't be found in the related excel file  " + descriptorFile, descriptorWorksheet.getSheetConfiguration().getWithoutZord().getSheetName()));
                    }
                }

                if (descriptorWorksheet.getSheetConfiguration().getWithZord() != null) {
                    if (!sheetNameList.contains(descriptorWorksheet.getSheetConfiguration().getWithZord().getCopySheet().getOriginalSheetToCopy())) {
                        errorList.add(String.format("SheetName %s can't be found in the related excel file  " + descriptorFile,
                                descriptorWorksheet.getSheetConfiguration().getWithZord().getCopySheet().getOriginalSheetToCopy()));
                    }
                }

                if (descriptorWorksheet.getItems() != null) {
                    List<Item> itemList = descriptorWorksheet.getItems().getItem();
                    if (itemList != null && itemList.size() > 0) {
                        if (itemCodeList.size() > 0) {
                            for (Item item : itemList) {
                                if (!itemCodeList.contains(item.getItemCode())) {
                                    // Besides a cell reference, a name defined in the template
                                    // workbook is also accepted for a code the form lacks.
                                    if (!checkExcelCellRegu(item.getItemCode()) && !definedNameList.contains(item.getItemCode())) {
                                        errorList.add(String.format("ItemCode %s can't be found in the database form table ", item.getItemCode()));
                                        continue;
                                    }
                                }
                                formCodeList.remove(item.getItemCode());
                            }
                        }
                    }
                }

                if (descriptorWorksheet.getTables() != null) {
                    List<com.torrerex.ocelot.config.export.excel.model.Table> tableList = descriptorWorksheet.getTables().getTable();
                    if (tableList != null && tableList.size() > 0) {
                        // Ordinates are gathered from the X-axis map of every table in this
                        // worksheet first; each must then match the x ordinate of some form table
                        // cell.
                        List<String> descTableordList = new ArrayList<String>();
                        for (com.torrerex.ocelot.config.export.excel.model.Table table : tableList) {
                            for (XorYAxisOrdMapEntry xorYAxisOrdMapEntry : table.getXAxisOrdMap().getAxisOrdMapEntry()) {
                                descTableordList.add(xorYAxisOrdMapEntry.getOrd());
                            }
                        }
                        for (String ordCode : descTableordList) {
                            if (!tableOrdList.contains(ordCode)) {
                                // An unknown ordinate is an error, and continue skips the removal
                                // below.
                                errorList.add(String.format("axisOrdMapEntry  %s can't be found in the database form table ", ordCode));
                                continue;
                            }
                            // remove drops one occurrence per match, so an ordinate the form lists
                            // N times needs N mentions in the descriptor to clear all its
                            // warnings.
                            formTableOrdList.remove(ordCode);
                        }
                    }
                }

            }

        }

        // Leftovers are reported once per descriptor, after every worksheet has removed what it
        // mentions.
        for (String itemcode : formCodeList) {
            warningList.add(String.format("ItemCode %s  can't be found in the descriptor file " + descriptorFile, itemcode));
        }

        for (String ord : formTableOrdList) {
            warningList.add(String.format("axisOrdMapEntry %s  can't be found in the descriptor file " + descriptorFile, ord));
        }

    }

    /**
     * check if fits the pattern e.g. AA55555   regular//[a-zA-Z]{1,3}\d{1,8}
     *
     * @param str
     * @return whether it fit the pattern
     */
    public boolean checkExcelCellRegu(String str) {

        // Pattern.matches requires the whole string to match: "AB12" and "XFD1048576" pass, while
        // "ABCD1", "A0B1" and "A1:B2" fail.
        String regex = "[a-zA-Z]{1,3}\\d{1,8}";
        return Pattern.matches(regex, str);

    }

    @Override
    public Integer getOrder() {
        // Returns the position of the DescriptorFileValidate constant in ConfigValidateOrder, so
        // reordering that enum changes this value.
        return ConfigValidateOrder.DescriptorFileValidate.ordinal();
    }

}
