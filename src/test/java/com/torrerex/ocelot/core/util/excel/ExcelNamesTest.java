/*
 * Builds in-memory XSSF workbooks with defined names, tables and cell comments, and checks what
 * ExcelCommonUtils derives from them. That covers named cells, with table-column names resolved to
 * grid cells, a map from cell address to name, cells fetched from rows that were never written,
 * and format values read from comment tags. Helper name stores a name's formula text directly in
 * the underlying CTDefinedName. Helper table builds a minimal table definition. GridRange and
 * ExcelNameUtil are then checked against the table that the structured references point at.
 */
package com.torrerex.ocelot.core.util.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFName;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFTable;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTDefinedName;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTable;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTableColumn;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTableColumns;

import com.torrerex.ocelot.core.util.excel.grid.GridRange;

public class ExcelNamesTest {

    /**
     * Creates a defined name and writes its refers-to text unparsed. getCTName is not public, so
     * it is reached by reflection, and setAccessible must come before invoke or the call is
     * refused with IllegalAccessException.
     */
    private static void name(XSSFWorkbook workbook, String name, String refersTo) throws Exception {
        XSSFName definedName = workbook.createName();
        definedName.setNameName(name);
        // set as stored in the file, so that table references need no formula parsing
        Method ctName = XSSFName.class.getDeclaredMethod("getCTName");
        ctName.setAccessible(true);
        ((CTDefinedName) ctName.invoke(definedName)).setStringValue(refersTo);
    }

    /**
     * Builds a table over ref with one column per given name, ids numbered from 1 and the column
     * count set to match. Name and display name are the same, and every call uses table id 1, so
     * each workbook here holds one table.
     */
    private static XSSFTable table(XSSFSheet sheet, String name, String ref, String... columns) {
        XSSFTable table = sheet.createTable();
        CTTable ct = table.getCTTable();
        ct.setId(1);
        ct.setName(name);
        ct.setDisplayName(name);
        ct.setRef(ref);
        CTTableColumns tableColumns = ct.addNewTableColumns();
        tableColumns.setCount(columns.length);
        for (int i = 0; i < columns.length; i++) {
            CTTableColumn column = tableColumns.addNewTableColumn();
            column.setId(i + 1);
            column.setName(columns[i]);
        }
        return table;
    }

    @Test
    public void definedNamesBecomeNamedCells() throws Exception {
        XSSFWorkbook workbook = new XSSFWorkbook();
        workbook.createSheet("Data");
        XSSFSheet grid = workbook.createSheet("Grid");
        // Loans covers C4:D8. Row 4 is the header, with Code in C and Amount in D, so the data
        // rows are 5 to 8.
        XSSFTable loans = table(grid, "Loans", "C4:D8", "Code", "Amount");
        name(workbook, "Rate", "Data!$B$2");
        // Block, Outside, Print_Titles and LoanMissing must yield no named cell, because the count
        // asserted below is 3: only Rate, LoanAmount and LoanCode. They cover a multi-cell area,
        // an external workbook, a built-in name and an unknown column.
        name(workbook, "Block", "Data!$B$2:$C$3");
        name(workbook, "Outside", "'[Other.xlsx]Data'!$A$1");
        name(workbook, "Print_Titles", "Data!$A$1");
        name(workbook, "LoanAmount", "Loans[Amount]");
        name(workbook, "LoanCode", "Loans[[Code]]");
        name(workbook, "LoanMissing", "Loans[Missing]");

        // Keyed by defined name for lookup; the count is taken from the returned set so that
        // duplicates collapsing in the map cannot hide extra entries.
        Map<String, NamedCell> byName = new HashMap<>();
        Set<NamedCell> namedCells = ExcelCommonUtils.getNamedCells(workbook);
        for (NamedCell namedCell : namedCells) {
            byName.put(namedCell.getDefinedNameName(), namedCell);
        }
        // The message lists the names actually found, which helps when the count is off.
        assertEquals(byName.keySet().toString(), 3, namedCells.size());
        assertEquals("Data!$B$2", byName.get("Rate").getCellAddress().toString());
        // A plain sheet reference is not tied to a table, so inGrid is false.
        assertFalse(byName.get("Rate").inGrid());

        // table columns resolve to the first data cell of their column, below the header row
        NamedCell amount = byName.get("LoanAmount");
        assertTrue(amount.inGrid());
        // Amount is the table's second column, D, and the header sits in row 4, so its first data
        // cell is $D$5 on the table's sheet.
        assertEquals("Grid!$D$5", amount.getCellAddress().toString());
        // The double-bracket form Loans[[Code]] resolves like the single-bracket one, to the first
        // data cell of column C.
        assertEquals("Grid!$C$5", byName.get("LoanCode").getCellAddress().toString());
        assertEquals("Loans", amount.getExtGrid().getGridName());
        // The grid carries one entry per table column, two for Loans, not just the column that was
        // named.
        assertEquals(2, amount.getExtGrid().getGridColumnsMap().size());

        // CellReference takes zero-based indices, so row 4 and column 2 are C5, the first data
        // cell of the table.
        CellAddress firstData = new CellAddress(workbook, new CellReference("Grid", 4, 2, false, false));
        GridRange range = new GridRange(firstData, loans);
        // The map key in column index 2 (C) must be the range's first cell, which shows that the
        // keys are first data cells.
        assertTrue(range.isFirstCell(amount.getExtGrid().getGridColumnsMap().keySet().stream()
                .filter(address -> address.getColumnIndex() == 2).findFirst().get()));
        // Row 7, column 3 is D8, the last table cell, which is still inside.
        assertTrue(range.inGridRange(new CellAddress(workbook, new CellReference("Grid", 7, 3, false, false))));
        // Row 3, column 3 is D4, the header row, which lies outside the data range.
        assertFalse(range.inGridRange(new CellAddress(workbook, new CellReference("Grid", 3, 3, false, false))));
        // Row 5, column 4 is E6, one column right of the table.
        assertFalse(range.inGridRange(new CellAddress(workbook, new CellReference("Grid", 5, 4, false, false))));
        // Same coordinates on the Data sheet fall outside, because the sheet must match too.
        assertFalse(range.inGridRange(new CellAddress(workbook, new CellReference("Data", 5, 3, false, false))));
        // The grid name is the text before the dot.
        assertEquals("Loans", ExcelNameUtil.parseGridDefinedName("Loans.2"));
        workbook.close();
    }

    @Test
    public void cellMapSkipsNamesOfNoAreaAndCellsAreMadeInMissingRows() throws Exception {
        XSSFWorkbook workbook = new XSSFWorkbook();
        workbook.createSheet("Data");
        name(workbook, "Rate", "Data!$B$2");
        // A constant and a two-area union refer to no single cell, so the map keeps only Rate.
        name(workbook, "Constant", "123");
        name(workbook, "Cells", "Data!$A$1,Data!$B$1");
        Map<CellAddress, org.apache.poi.ss.usermodel.Name> names = ExcelCommonUtils.getCellAddressNameMap(workbook, true);
        assertEquals(1, names.size());
        assertEquals("Rate", names.values().iterator().next().getNameName());

        // Row 9, column 1 is B10. No row was ever created on Data, yet a cell comes back at row
        // index 9.
        CellReference unwritten = new CellReference("Data", 9, 1, false, false);
        assertEquals(9, ExcelCommonUtils.getCellByReference(workbook, unwritten).getRowIndex());
        // Row 7, column 1 is B8, fetched through the CellAddress variant.
        assertEquals(1, ExcelCommonUtils.getXSSFCellByAddress(workbook, new CellAddress(workbook, new CellReference("Data", 7, 1, false, false))).getColumnIndex());
        workbook.close();
    }

    @Test
    public void cellCommentsGiveTheirFormats() throws Exception {
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet("Data");
        // Row 1, column 1 is B2.
        XSSFCell cell = sheet.createRow(1).createCell(1);
        ClientAnchor anchor = workbook.getCreationHelper().createClientAnchor();
        Comment comment = sheet.createDrawingPatriarch().createCellComment(anchor);
        // Three comment lines: free text, a tag with a single-quoted format and a tag with a bare
        // value.
        comment.setString(workbook.getCreationHelper().createRichTextString("note\n[CMIN]'#,##0.00'\n[lmax]99"));
        cell.setCellComment(comment);

        // The text is read back through the row and cell, so the comment must really be attached
        // to B2.
        String text = sheet.getRow(1).getCell(1).getCellComment().getString().getString();
        // The tag is matched regardless of case ([CMIN] against cmin), and the surrounding single
        // quotes are dropped from the value.
        assertEquals("#,##0.00", ExcelCommonUtils.extractCommentFormat(text, "cmin"));
        assertEquals("99", ExcelCommonUtils.extractCommentFormat(text, "lmax"));
        // An absent tag gives null, and so does blank text.
        assertNull(ExcelCommonUtils.extractCommentFormat(text, "xmin"));
        assertNull(ExcelCommonUtils.extractCommentFormat(" ", "cmin"));
        workbook.close();
    }
}
