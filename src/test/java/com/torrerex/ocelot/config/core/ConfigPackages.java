/*
 * Builds test configuration packages as ordered maps from zip entry name to bytes, where a null
 * value marks a directory. Tests take entries, then replace or remove single entries before
 * calling write, so each failure case changes only one thing. entries calls workbook for the two
 * Excel templates, made with Apache POI, and accessFile for the DPM database, made with Jackcess
 * in the caller's folder. The DPM database and the descriptor both refer to form RET and item
 * AMOUNT.
 */
package com.torrerex.ocelot.config.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.POIXMLProperties;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.apache.poi.xssf.usermodel.XSSFName;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Table;
import com.healthmarketscience.jackcess.TableBuilder;

/**
 * Test configuration packages: manifest, a presentation template, an export template and descriptor, and the DPM
 * Access file with the form RET (item AMOUNT) and the export descriptor row. The presentation template gives the
 * form's scale, decimals and rounding (custom properties 2, 1, HALF_UP) and AMOUNT's (its comment: 3, 2, DOWN).
 */
public class ConfigPackages {

    /**
     * %s is the implementation version. The asset paths match the directory entries entries()
     * writes: forms/presentation, forms/export/templates, forms/export/descriptors and
     * dpm/dpm.accdb.
     */
    public static final String MANIFEST = "<productConfig xmlns=\"http://www.torrerex.com/ocelot/config/2\">"
            + "<prefix>BANK</prefix><name>Bank returns</name>"
            + "<version><specificationVersion>1.0</specificationVersion><implementationVersion>%s</implementationVersion></version>"
            + "<toolsetProduct><regulatorId>BANK</regulatorId><minVersion>1.0</minVersion><maxVersion>2.0</maxVersion></toolsetProduct>"
            + "<assets><formConfig path=\"forms\"><presentationTemplate path=\"presentation\" suffixName=\".xlsx\"/>"
            + "<arbitraryExcelExport path=\"export\"><arbitraryExcelExportTemplate path=\"templates\" suffixName=\".xlsx\"/>"
            + "<arbitraryExcelExportDescriptor path=\"descriptors\" suffixName=\".xml\"/></arbitraryExcelExport></formConfig>"
            + "<dpmConfig path=\"dpm\" mappingVersion=\"1\"><accessFile>dpm.accdb</accessFile><version>1.0</version></dpmConfig>"
            + "</assets></productConfig>";

    /**
     * %s is the item code, placed at B2 of sheet RET, the same cell the presentation workbook
     * names AMOUNT.
     */
    public static final String DESCRIPTOR = "<formInstanceExcelExportDescriptor xmlns=\"http://www.torrerex.com/ocelot/formInstance/export/descriptor\">"
            + "<worksheet><sheetConfiguration><withoutZord sheetName=\"RET\"/></sheetConfiguration>"
            + "<items><item itemCode=\"%s\"><location>B2</location></item></items></worksheet></formInstanceExcelExportDescriptor>";

    /** The entries of a valid package of version 1.0.1; change or remove entries, then write it. */
    public static Map<String, byte[]> entries(File folder) throws IOException {
        // A LinkedHashMap keeps insertion order, so each directory entry is written before the
        // files under it.
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("manifest.xml", String.format(MANIFEST, "1.0.1").getBytes(StandardCharsets.UTF_8));
        for (String dir : new String[] { "forms/", "forms/presentation/", "forms/export/", "forms/export/templates/",
                "forms/export/descriptors/", "dpm/" }) {
            // A null value makes write emit an empty entry; the names end in "/", so the zip
            // treats them as directories.
            entries.put(dir, null);
        }
        entries.put("forms/presentation/RET_v1.xlsx", workbook(true));
        entries.put("forms/export/templates/RET.xlsx", workbook(false));
        entries.put("forms/export/descriptors/RET.xml", String.format(DESCRIPTOR, "AMOUNT").getBytes(StandardCharsets.UTF_8));
        entries.put("dpm/dpm.accdb", accessFile(folder, true));
        return entries;
    }

    /**
     * Writes one zip entry per map entry in map order and returns the file, replacing any file of
     * the same name in the folder.
     */
    public static File write(File folder, String name, Map<String, byte[]> entries) throws IOException {
        File file = new File(folder, name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                if (entry.getValue() != null) {
                    zip.write(entry.getValue());
                }
                zip.closeEntry();
            }
        }
        return file;
    }

    /** Sheet RET; the presentation template names B2 AMOUNT and gives it a scale in its comment. */
    private static byte[] workbook(boolean presentation) throws IOException {
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            XSSFSheet sheet = workbook.createSheet("RET");
            // POI indexes are zero-based, so row 1, cell 1 is B2.
            XSSFCell cell = sheet.createRow(1).createCell(1);
            if (presentation) {
                XSSFName name = workbook.createName();
                name.setNameName("AMOUNT");
                name.setRefersToFormula("RET!$B$2");
                // The anchor places the comment box from column 2, row 1 to column 4, row 4.
                XSSFComment comment = sheet.createDrawingPatriarch().createCellComment(new XSSFClientAnchor(0, 0, 0, 0, 2, 1, 4, 4));
                // One setting per line in [key]value form: scale 3, decimals 2, rounding DOWN.
                comment.setString(new XSSFRichTextString("[scale]3\n[decimals]2\n[rounding]DOWN"));
                cell.setCellComment(comment);
                // Workbook-level custom properties hold the form's own settings, separate from the
                // cell comment's settings for AMOUNT.
                POIXMLProperties.CustomProperties properties = workbook.getProperties().getCustomProperties();
                properties.addProperty("Scale", "2");
                properties.addProperty("Decimals", "1");
                properties.addProperty("Rounding", "HALF_UP");
            }
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            workbook.write(bytes);
            return bytes.toByteArray();
        }
    }

    public static byte[] accessFile(File folder, boolean withDescriptorTable) throws IOException {
        // Takes a unique name inside the folder and deletes the empty file, so
        // DatabaseBuilder.create writes a new database at that path.
        File file = File.createTempFile("dpm", ".accdb", folder);
        file.delete();
        try (Database db = DatabaseBuilder.create(Database.FileFormat.V2010, file)) {
            // Rets holds form RET version 1 under ReturnId 1, and Ref holds its numeric item
            // AMOUNT under the same ReturnId.
            Table rets = new TableBuilder("Rets").addColumn(new ColumnBuilder("ReturnId", DataType.LONG))
                    .addColumn(new ColumnBuilder("Return", DataType.TEXT)).addColumn(new ColumnBuilder("Version", DataType.LONG)).toTable(db);
            rets.addRow(1, "RET", 1);
            Table ref = new TableBuilder("Ref").addColumn(new ColumnBuilder("ReturnId", DataType.LONG))
                    .addColumn(new ColumnBuilder("Item", DataType.TEXT)).addColumn(new ColumnBuilder("Type", DataType.TEXT)).toTable(db);
            ref.addRow(1, "AMOUNT", "N");
            // GridRef is created with no rows, since the form has no grids.
            new TableBuilder("GridRef").addColumn(new ColumnBuilder("ReturnId", DataType.LONG))
                    .addColumn(new ColumnBuilder("GridName", DataType.TEXT)).addColumn(new ColumnBuilder("Item", DataType.TEXT))
                    .addColumn(new ColumnBuilder("Type", DataType.TEXT)).toTable(db);
            // Leaving this table out is what the validate test's "no-descriptor-table" case relies
            // on.
            if (withDescriptorTable) {
                Table descriptors = new TableBuilder("ExcelExportDescriptor").addColumn(new ColumnBuilder("DescriptorFileName", DataType.TEXT))
                        .addColumn(new ColumnBuilder("ExcelSourceFileName", DataType.TEXT)).addColumn(new ColumnBuilder("FormCode", DataType.TEXT))
                        .addColumn(new ColumnBuilder("FormVersion", DataType.TEXT)).toTable(db);
                // Links descriptor RET.xml to export template RET.xlsx for form RET version "1".
                descriptors.addRow("RET.xml", "RET.xlsx", "RET", "1");
            }
        }
        // The file is read only after try-with-resources has closed the database, so its bytes are
        // complete.
        return Files.readAllBytes(file.toPath());
    }
}
