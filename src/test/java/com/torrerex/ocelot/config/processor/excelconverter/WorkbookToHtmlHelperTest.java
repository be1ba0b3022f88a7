/*
 * Builds small Excel form templates in memory with POI and runs WorkbookToHtmlHelper over them.
 * The first test lays out named input cells, styled cells, a merged title, a two-column table and
 * a dropdown data sheet. It writes and rereads the workbook to patch the table's column references
 * into defined names, then parses the generated page as XML and checks its inputs, grid, CSS and
 * dropdown script. The second test checks that process refuses a dropdown cell whose list has no
 * data.
 */
package com.torrerex.ocelot.config.processor.excelconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFName;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTDefinedName;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTable;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTableColumn;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTableColumns;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.torrerex.ocelot.config.processor.excelconverter.exception.DropdownDataParseException;

public class WorkbookToHtmlHelperTest {

    /**
     * Adds a workbook-level defined name; the page inputs below are found and keyed by these
     * names.
     */
    private static void name(XSSFWorkbook workbook, String name, String refersTo) {
        XSSFName definedName = workbook.createName();
        definedName.setNameName(name);
        definedName.setRefersToFormula(refersTo);
    }

    @Test
    public void aFormTemplateBecomesAPageWithItsInputsGridCssAndDropdownData() throws Exception {
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet form = workbook.createSheet("Form");
        // Widens column B so that the CSS gets the width asserted near the end.
        form.setColumnWidth(1, 40000);
        form.createRow(0).createCell(0).setCellValue("Monthly return");
        // The title spans A1 to C1, which the first td's colspan of 3 checks.
        form.addMergedRegion(new CellRangeAddress(0, 0, 0, 2));
        // Each pair is a label and the text of its input cell; a {CHECKBOX} or {DROPDOWNLIST}
        // marker picks the display, and text after the marker becomes the checkbox label.
        String[][] cells = { { "Amount", "" }, { "Total", "" }, { "Accept", "{CHECKBOX} I accept" }, { "Country", "{DROPDOWNLIST}" } };
        for (int i = 0; i < cells.length; i++) {
            XSSFRow row = form.createRow(i + 1);
            row.createCell(0).setCellValue(cells[i][0]);
            row.createCell(1).setCellValue(cells[i][1]);
            // Zero-based row i+1 is Excel row i+2, so Amount names Form!$B$2 and Country names
            // Form!$B$5.
            name(workbook, cells[i][0], "Form!$B$" + (i + 2));
        }
        XSSFCellStyle readOnly = workbook.createCellStyle();
        readOnly.setFillPattern(CellStyle.SOLID_FOREGROUND);
        // The colour fill is put on the Total cell, which the page must mark read-only.
        readOnly.setFillForegroundColor(new XSSFColor(new java.awt.Color(0x99, 0xCC, 0xFF)));
        form.getRow(2).getCell(1).setCellStyle(readOnly);
        XSSFCellStyle bordered = workbook.createCellStyle();
        bordered.setBorderTop(CellStyle.BORDER_THIN);
        // The Amount cell only gets a border, so it stays editable with an empty readOnly
        // attribute.
        form.getRow(1).getCell(1).setCellStyle(bordered);

        // A header in row 7 and two data rows 8 and 9 match the table range A7:B9; column A is
        // bordered and column B filled, so the grid's second column takes the read-only style.
        form.createRow(6).createCell(0).setCellValue("Code");
        form.getRow(6).createCell(1).setCellValue("Value");
        for (int r = 7; r <= 8; r++) {
            form.createRow(r).createCell(0).setCellStyle(bordered);
            form.getRow(r).createCell(1).setCellStyle(readOnly);
        }
        CTTable table = form.createTable().getCTTable();
        table.setId(1);
        table.setName("Items");
        table.setDisplayName("Items");
        table.setRef("A7:B9");
        CTTableColumns columns = table.addNewTableColumns();
        columns.setCount(2);
        for (String column : new String[] { "Code", "Value" }) {
            CTTableColumn tableColumn = columns.addNewTableColumn();
            // Gives the columns ids 1 and 2 from the running count.
            tableColumn.setId(columns.sizeOfTableColumnArray());
            tableColumn.setName(column);
            // POI parses no table references: set below, on the workbook read back
            name(workbook, "Items_" + column, "Form!$A$8");
        }

        // The dropdown sheet holds the header Country in C10, naming the list, with the values BE
        // and FR below it.
        XSSFSheet dropdowns = workbook.createSheet(ETHConst.FLAG_DROPDOWN_SHEET);
        dropdowns.createRow(9).createCell(2).setCellValue("Country");
        dropdowns.createRow(10).createCell(2).setCellValue("BE");
        dropdowns.createRow(11).createCell(2).setCellValue("FR");

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        workbook.write(file);
        // Reading the workbook back yields defined names as CT objects whose formulas can be
        // rewritten.
        workbook = new XSSFWorkbook(new ByteArrayInputStream(file.toByteArray()));
        for (CTDefinedName definedName : workbook.getCTWorkbook().getDefinedNames().getDefinedNameArray()) {
            if (definedName.getName().startsWith("Items_")) {
                // Items_Code becomes Items[Code], a structured reference into the table column.
                definedName.setStringValue(definedName.getName().replaceFirst("Items_(.*)", "Items[$1]"));
            }
        }
        WorkbookToHtmlHelper helper = new WorkbookToHtmlHelper(workbook);
        helper.process();

        // Only the Form sheet becomes a page; the dropdown data sheet does not.
        assertEquals("[Form]", helper.getPageInputStreams().keySet().toString());
        Document page = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(helper.getPageInputStreams().get("Form"));
        Map<String, Element> inputs = new HashMap<>();
        NodeList cellInputs = page.getElementsByTagName("rc:cellInput");
        for (int i = 0; i < cellInputs.getLength(); i++) {
            Element input = (Element) cellInputs.item(i);
            // Inputs are keyed by their display name; a later input with the same name replaces an
            // earlier one.
            inputs.put(input.getAttribute("cellDisplayName"), input);
        }
        assertEquals("#{formInstManageBean.cellMap}", inputs.get("Amount").getAttribute("value"));
        assertEquals("", inputs.get("Amount").getAttribute("readOnly"));
        assertEquals("true", inputs.get("Total").getAttribute("readOnly"));
        assertEquals("CHECKBOX", inputs.get("Accept").getAttribute("cellDisplay"));
        assertEquals("I accept", inputs.get("Accept").getAttribute("cellLabel"));
        assertEquals("right", inputs.get("Accept").getAttribute("cellLabelPosition"));
        assertEquals("DROPDOWNLIST", inputs.get("Country").getAttribute("cellDisplay"));
        // A table cell's id joins the table name, the row expression and the column's defined
        // name.
        assertEquals("Items#{row.rowId}Items_Code", inputs.get("Items_Code").getAttribute("cellId"));
        Element grid = (Element) page.getElementsByTagName("p:dataTable").item(0);
        assertEquals("Items", grid.getAttribute("id"));
        assertEquals("${formInstManageBean.gridMap['Items'].rows}", grid.getAttribute("value"));
        assertEquals(2, grid.getElementsByTagName("p:column").getLength());
        assertEquals("3", ((Element) page.getElementsByTagName("td").item(0)).getAttribute("colspan"));
        org.w3c.dom.Node gridRow = grid;
        // Climbs from the grid to the nearest enclosing row, whose cells are counted next.
        while (!"tr".equals(gridRow.getNodeName())) {
            gridRow = gridRow.getParentNode();
        }
        assertEquals("no filler cell beside the grid", 1, ((Element) gridRow).getElementsByTagName("td").getLength());

        String css = IOUtils.toString(helper.getCssByteStream(), StandardCharsets.UTF_8);
        assertTrue(css, css.contains("width:1094px;"));
        // The CSS must give the style class of the second, filled column a silver background.
        String readOnlyColumn = ((Element) grid.getElementsByTagName("p:column").item(1)).getAttribute("styleClass");
        assertTrue(css, css.matches("(?s).*\\." + readOnlyColumn + "\\{[^}]*background-color:silver;.*"));
        String js = IOUtils.toString(helper.getJsByteStream(), StandardCharsets.UTF_8);
        // The dropdown script lists the values found under the header with the cell's name.
        assertTrue(js, js.contains("\"cellName\":\"Country\",\"dataList\":[{\"value\":\"BE\"},{\"value\":\"FR\"}]"));
    }

    @Test
    public void aDropdownCellWithoutDefinitionIsRefused() throws Exception {
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet form = workbook.createSheet("Form");
        form.createRow(0).createCell(0).setCellValue("Currency {DROPDOWNLIST}");
        // The name points at the cell that carries the dropdown marker, while the data sheet only
        // has a Country list, so the Currency list has no data.
        name(workbook, "___Currency", "Form!$A$1");
        workbook.createSheet(ETHConst.FLAG_DROPDOWN_SHEET).createRow(9).createCell(2).setCellValue("Country");
        try {
            new WorkbookToHtmlHelper(workbook).process();
            fail("converted a dropdown without data");
        } catch (DropdownDataParseException expected) {
            // The message ends with the name of the cell lacking data, after a colon and a line
            // break.
            assertTrue(expected.getMessage(), expected.getMessage().endsWith(":\nCurrency"));
        }
    }
}
