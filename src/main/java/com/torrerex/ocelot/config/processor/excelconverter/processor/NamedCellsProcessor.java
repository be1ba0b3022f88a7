/*
 * Indexes the workbook's tables and defined names so the converter can ask whether a cell is
 * named, lies inside a grid, or starts one. processNamedCells first collects every table on every
 * sheet, which also fills the sheet-to-grid map. It then walks all defined names. Names that parse
 * as grid column references become columns of an ExtGrid built once per table. Other names that
 * parse as an area are stored under their first cell. The lookup methods only read these maps, so
 * processNamedCells must run before them, and running it twice would add each table to
 * sheetExtGridMap again.
 */
package com.torrerex.ocelot.config.processor.excelconverter.processor;

import com.torrerex.ocelot.core.util.excel.CellAddress;
import com.torrerex.ocelot.core.util.excel.ExcelCommonUtils;
import com.torrerex.ocelot.core.util.excel.ExcelNameUtil;
import com.torrerex.ocelot.core.util.excel.grid.ETHXSSFTable;
import com.torrerex.ocelot.core.util.excel.grid.ExtGrid;
import com.torrerex.ocelot.core.util.excel.grid.GridAddress;
import com.torrerex.ocelot.core.util.excel.grid.GridColumnReference;
import com.torrerex.ocelot.core.util.excel.grid.GridRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.util.AreaReference;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFName;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFTable;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTableColumn;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NamedCellsProcessor {
  private static final Logger log = LoggerFactory.getLogger(NamedCellsProcessor.class);
  private XSSFWorkbook workbook;
  /**
   * Plain named cells keyed by the first cell of their area; a later name with the same first cell
   * replaces the earlier one.
   */
  private Map<CellAddress, XSSFName> namedCellMap = new HashMap<>();
  /**
   * One ExtGrid per table, created when the first column name for that table is met; a table with
   * no matching column names gets no entry.
   */
  private Map<GridAddress, ExtGrid> extGridMap = new HashMap<>();
  /**
   * Sheet name to the grid addresses of all tables on that sheet, including tables with no named
   * columns.
   */
  private Map<String, List<GridAddress>> sheetExtGridMap = new HashMap<>();

  public NamedCellsProcessor(XSSFWorkbook workbook) {
    this.workbook = workbook;
  }

  public void processNamedCells() {
    List<ETHXSSFTable> allTables = findAllTables();
    for (int i = 0; i < workbook.getNumberOfNames(); i++) {
      XSSFName xssfName = workbook.getNameAt(i);
      String definedName = xssfName.getNameName();

      // A "___" prefix is removed before any check, e.g. "___Price" is processed as "Price", while
      // "____x" becomes "_x" and is then skipped.
      if (definedName.startsWith("___")) {
        definedName = definedName.substring(3);
      }

      // Print-area names and every name still starting with "_" are skipped.
      if (definedName.contains("PrintArea") || "Print_Area".equals(definedName) || definedName.startsWith("_")) {
        continue;
      }

      GridColumnReference gridColRef = ExcelNameUtil.parseDefinedName(xssfName);
      if (gridColRef != null) {
        // Names whose grid part matches no table are skipped, so no grid is built for them.
        ETHXSSFTable table = this.findTableByDefinedName(gridColRef.getGridDefinedName(), allTables);
        if (table == null) {
          continue;
        }

        GridAddress gridAddr = table.getGridAddress();
        ExtGrid extGrid = extGridMap.get(gridAddr);
        if (extGrid == null) {
          extGrid = this.buildExtGrid(table, workbook);
          extGridMap.put(gridAddr, extGrid);
        }

        String sheetName = table.getTable().getXSSFSheet().getSheetName();
        // A name whose column is not among the table's columns is skipped.
        Integer colIndex = table.getColumnIndexMap().get(gridColRef.getColumnName());
        if (colIndex == null) {
          continue;
        }
        // Every column is placed on the grid's first data row, one below the table's header row.
        int rowIndex = table.getGridAddress().getFirstCellAddress().getRowIndex();
        // E.g. a table starting at C5 (column 2, row 4) with "Qty" as its third column gives
        // column index 4, data row 5, so cell E6.
        CellAddress cellAddress = new CellAddress(workbook, ExcelCommonUtils.createCellReference(sheetName, colIndex, rowIndex));
        // The column is stored under the name after any "___" prefix was removed.
        extGrid.addGridColumn(cellAddress, definedName);
      } else {
        AreaReference aRef = null;
        try {
          // Formulas that do not parse as an area reference throw IllegalArgumentException; those
          // names are logged at debug level and skipped.
          aRef = new AreaReference(xssfName.getRefersToFormula());

        } catch (IllegalArgumentException e) {
          log.debug("Ignored hidden defined name [{} ({})]", definedName, xssfName.getRefersToFormula());
          continue;
        }
        // Only the area's first cell is recorded, so a multi-cell named range marks just its
        // top-left cell.
        CellReference cRef = aRef.getFirstCell();
        CellAddress cellAddress = new CellAddress(workbook, cRef);
        namedCellMap.put(cellAddress, xssfName);
      }
    }
  }

  /**
   * Linear search returning the first table whose defined name equals the given one, or null when
   * none does.
   */
  private ETHXSSFTable findTableByDefinedName(String gridDefinedName, List<ETHXSSFTable> allTables) {
    for (ETHXSSFTable table : allTables) {
      if (table.getDefinedName().equals(gridDefinedName)) {
        return table;
      }
    }
    return null;
  }

  /**
   * Returns the cell just below the table's start cell, skipping the header row.
   */
  private CellAddress findGridFirstCellAddress(XSSFWorkbook workbook, XSSFTable table) {
    String sheetName = table.getXSSFSheet().getSheetName();
    CellReference startCellReference = table.getStartCellReference();
    int colIndex = startCellReference.getCol();
    int rowIndex = startCellReference.getRow() + 1; // first row is extgrid
                                                    // header

    return new CellAddress(workbook, ExcelCommonUtils.createCellReference(sheetName, colIndex, rowIndex));
  }

  /**
   * Besides returning every table of every sheet, fills sheetExtGridMap, which
   * findGridAddressByCellAddress depends on.
   */
  private List<ETHXSSFTable> findAllTables() {
    List<ETHXSSFTable> ethTables = new ArrayList<>();
    List<XSSFTable> xssfTables = new ArrayList<>();
    for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
      XSSFSheet sheet = workbook.getSheetAt(i);
      xssfTables.addAll(sheet.getTables());
    }

    for (XSSFTable table : xssfTables) {
      ETHXSSFTable ethTable = buildETHXSSFTable(workbook, table);
      ethTables.add(ethTable);

      // build sheet - tables map
      GridAddress gridAddress = ethTable.getGridAddress();
      String sheetName = table.getXSSFSheet().getSheetName();
      List<GridAddress> gridAddrList = sheetExtGridMap.get(sheetName);
      if (gridAddrList == null) {
        gridAddrList = new ArrayList<>();
        sheetExtGridMap.put(sheetName, gridAddrList);
      }
      gridAddrList.add(gridAddress);
    }
    return ethTables;
  }

  private ETHXSSFTable buildETHXSSFTable(XSSFWorkbook workbook, XSSFTable table) {
    ETHXSSFTable ethTable = new ETHXSSFTable();
    ethTable.setTable(table);
    ethTable.setGridAddress(buildGridAddress(workbook, table));

    Map<String, Integer> columnIndexMap = new HashMap<>();
    List<CTTableColumn> tableColumnList = table.getCTTable().getTableColumns().getTableColumnList();
    int firstCellColIndex = ethTable.getGridAddress().getFirstCellAddress().getColumnIndex();
    // The i-th table column maps to the first grid column plus i; if two columns share a name, the
    // later index wins.
    for (int i = 0; i < tableColumnList.size(); i++) {
      CTTableColumn column = tableColumnList.get(i);
      columnIndexMap.put(column.getName(), firstCellColIndex + i);
    }
    ethTable.setColumnIndexMap(columnIndexMap);

    return ethTable;
  }

  private GridAddress buildGridAddress(XSSFWorkbook workbook, XSSFTable table) {
    CellAddress firstCellAddress = findGridFirstCellAddress(workbook, table);
    GridRange gridRange = new GridRange(firstCellAddress, table);
    return new GridAddress(table.getName(), firstCellAddress, gridRange);
  }

  private ExtGrid buildExtGrid(ETHXSSFTable table, XSSFWorkbook workbook) {
    ExtGrid grid = new ExtGrid();
    CellReference startCellRef = table.getTable().getStartCellReference();
    CellReference endCellRef = table.getTable().getEndCellReference();
    int firstRowIndex = startCellRef.getRow() + 1;
    int firstColIndex = startCellRef.getCol();

    grid.setGridName(table.getDefinedName());
    // The column count comes from the table's mapped columns and sets where ExtGridProcessor looks
    // for the last column.
    grid.setColCount(Long.valueOf(table.getTable().getNumerOfMappedColumns()).intValue());
    grid.setStartRowIndex(firstRowIndex);
    grid.setStartColIndex(firstColIndex);
    // Data rows run from the row after the header to the table's last row inclusive, e.g. C5:F15
    // gives rows 5 to 14 (zero-based), so maxRows is 10.
    grid.setMaxRows(endCellRef.getRow() - firstRowIndex + 1);
    return grid;
  }

  /**
   * Linear scan over built grids; returns null when no grid with at least one named column starts
   * at this cell.
   */
  public ExtGrid findExtGridByFirstCellAddress(CellAddress firstCellAddress) {
    Iterator<Map.Entry<GridAddress, ExtGrid>> entries = extGridMap.entrySet().iterator();
    while (entries.hasNext()) {
      Map.Entry<GridAddress, ExtGrid> entry = entries.next();
      if (entry.getKey().getFirstCellAddress().equals(firstCellAddress)) {
        return entry.getValue();
      }
    }
    return null;
  }

  /**
   * True for a plain named cell or any cell inside a table range, even one without named columns.
   */
  public boolean isNamedCell(CellAddress cellAddress) {
    if (namedCellMap.get(cellAddress) != null) {
      return true;
    }

    if (inGridRange(cellAddress)) {
      return true;
    }

    return false;
  }

  public boolean inGridRange(CellAddress cellAddress) {
    return findGridAddressByCellAddress(cellAddress) != null;
  }

  /**
   * Requires the cell to lie inside some grid: otherwise the lookup returns null and this throws
   * NullPointerException, so check inGridRange first.
   */
  public boolean notGridFirstCell(CellAddress cellAddress) {
    GridAddress gridAddress = findGridAddressByCellAddress(cellAddress);
    return !gridAddress.getGridRange().isFirstCell(cellAddress);
  }

  /**
   * Only grids on the cell's own sheet are searched, and the first grid whose range contains the
   * cell is returned.
   */
  private GridAddress findGridAddressByCellAddress(CellAddress cellAddress) {
    List<GridAddress> gridAddrList = sheetExtGridMap.get(cellAddress.getSheetName());
    if (gridAddrList == null) {
      // return null, if there is a sheet without table.
      return null;
    }

    for (final GridAddress gridAddr : gridAddrList) {
      if (gridAddr.getGridRange().inGridRange(cellAddress)) {
        return gridAddr;
      }
    }
    return null;
  }

  /**
   * Returns the live map, so changes made by a caller affect later isNamedCell results.
   */
  public Map<CellAddress, XSSFName> getNamedCellMap() {
    return namedCellMap;
  }
}
