package com.torrerex.ocelot.core.util.excel;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Sets;
import com.torrerex.ocelot.core.exceptions.excel.InvalidDefinedNameReferenceException;
import com.torrerex.ocelot.core.util.excel.grid.ETHXSSFTable;
import com.torrerex.ocelot.core.util.excel.grid.ExtGrid;
import com.torrerex.ocelot.core.util.excel.grid.GridAddress;
import com.torrerex.ocelot.core.util.excel.grid.GridColumnReference;
import com.torrerex.ocelot.core.util.excel.grid.GridRange;
import com.torrerex.ocelot.core.util.system.RegExUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.POIXMLProperties;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.AreaReference;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFTable;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.openxmlformats.schemas.officeDocument.x2006.customProperties.CTProperty;
import org.openxmlformats.schemas.officeDocument.x2006.customProperties.impl.CTPropertyImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTableColumn;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTWorkbookPr;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ExcelCommonUtils {

    private static final Logger log = LoggerFactory.getLogger(ExcelCommonUtils.class);

    /**
     * The defined names of formula, built-in and invalid will be filtered.
     * Including:
     * <ul>
     * <li>function defined name</li>
     * <li>built-in defined name: [ _xlnm... ]</li>
     * <li>invalid defined name: [#N/A]</li>
     * <li>defined name of grid column (xlsx only)</li>
     * </ul>
     *
     * @param workbook
     * @return
     * @throws InvalidDefinedNameReferenceException
     */
    public static Set<NamedCell> getNamedCells(XSSFWorkbook workbook) throws InvalidDefinedNameReferenceException {
        return getNamedCells(workbook, false);
    }

    /**
     * The defined names of formula, built-in and invalid will be filtered.
     * Including:
     * <ul>
     * <li>function defined name</li>
     * <li>built-in defined name: [ _xlnm... ]</li>
     * <li>invalid defined name: [#N/A]</li>
     * <li>defined name of grid column (xlsx only)</li>
     * </ul>
     *
     * @param workbook
     * @param ignoreNameInHiddenSheet
     * @return
     * @throws InvalidDefinedNameReferenceException
     */
    public static Set<NamedCell> getNamedCells(XSSFWorkbook workbook, boolean ignoreNameInHiddenSheet)
            throws InvalidDefinedNameReferenceException {
        Set<NamedCell> namedCells = Sets.newHashSet();
        // Cache of extraction grids keyed by grid address, shared across all names so that several
        // column names of one table add their columns to the same ExtGrid instead of each building
        // its own.
        Map<GridAddress, ExtGrid> extGridMap = Maps.newHashMap();

        // all tables in workbook
        List<ETHXSSFTable> allTables = findAllTables(workbook);

        for (int nameIdx = 0; nameIdx < workbook.getNumberOfNames(); nameIdx++) {
            Name definedName = workbook.getNameAt(nameIdx);
            if (definedName.isFunctionName() || ExcelCommonUtils.isHiddenDefinedName(definedName)) {
                continue;
            }

            Optional<String> refersToFormulaOpt = getRefersToFormula(definedName);
            if (refersToFormulaOpt.isPresent()) {
                final String refersToFormula = refersToFormulaOpt.get();

                // Only names whose formula has the form GridName[ColumnName] go to the grid path;
                // plain cell references return null here.
                GridColumnReference gridColRef = ExcelNameUtil.parseDefinedName(definedName);
                if (gridColRef == null) {
                    // The xlsx path always ignores external references, so a name pointing at
                    // another workbook is dropped, and a name on a sheet missing from this
                    // workbook throws.
                    Optional<NamedCell> namedCellOpt = buildPlainNamedCell(workbook, definedName, refersToFormula, ignoreNameInHiddenSheet, true);
                    if (namedCellOpt.isPresent()) {
                        namedCells.add(namedCellOpt.get());
                    }
                }
                else {
                    Optional<NamedCell> namedCellOpt = buildGridAddress(workbook, definedName, gridColRef,
                            allTables, extGridMap, ignoreNameInHiddenSheet);
                    if (namedCellOpt.isPresent()) {
                        namedCells.add(namedCellOpt.get());
                    }
                }
            }
        }

        return namedCells;
    }

    /**
     * Gets defined names of formula, built-in and invalid will be filtered.
     * Including:
     * <ul>
     * <li>function defined name</li>
     * <li>built-in defined name: [ _xlnm... ]</li>
     * <li>invalid defined name: [#N/A]</li>
     * <li>defined name refers to external source, e.g. '[Book1.xlsx]Sheet1'!$A$1:$A$2, if ignoreExternalReference is set</li>
     * </ul>
     * 
     * @param workbook         xls only
     * @param ignoreNameInHiddenSheet
     * @param ignoreExternalReference
     * @return
     * @throws InvalidDefinedNameReferenceException
     */
    public static Set<NamedCell> getNamedCells(HSSFWorkbook workbook, boolean ignoreNameInHiddenSheet, boolean ignoreExternalReference)
            throws InvalidDefinedNameReferenceException {
        Set<NamedCell> namedCells = Sets.newHashSet();

        for (int nameIdx = 0; nameIdx < workbook.getNumberOfNames(); nameIdx++) {
            Name definedName = workbook.getNameAt(nameIdx);
            if (definedName.isFunctionName() || ExcelCommonUtils.isHiddenDefinedName(definedName)) {
                continue;
            }

            Optional<String> refersToFormulaOpt = getRefersToFormula(definedName);
            if (refersToFormulaOpt.isPresent()) {
                final String refersToFormula = refersToFormulaOpt.get();
                Optional<NamedCell> namedCellOpt = buildPlainNamedCell(workbook, definedName, refersToFormula,
                        ignoreNameInHiddenSheet, ignoreExternalReference);
                if (namedCellOpt.isPresent()) {
                    namedCells.add(namedCellOpt.get());
                }
            }
        }

        return namedCells;
    }

    /**
     * Gets map of cell address to named cell.
     * 
     * @see #getNamedCells(org.apache.poi.hssf.usermodel.HSSFWorkbook, boolean, boolean)
     *
     * @param workbook
     * @param ignoreNameInHiddenSheet
     * @param ignoreExternalReference
     * @return
     * @throws InvalidDefinedNameReferenceException
     */
    public static Multimap<CellAddress, NamedCell> getNamedCellMap(HSSFWorkbook workbook, boolean ignoreNameInHiddenSheet, boolean ignoreExternalReference)
            throws InvalidDefinedNameReferenceException {
        Set<NamedCell> namedCells = getNamedCells(workbook, ignoreNameInHiddenSheet, ignoreExternalReference);
        // Multimaps.index rejects null keys, so a NamedCell without an address would make this
        // fail; several names on one cell all stay as values of that key.
        return Multimaps.index(namedCells, new Function<NamedCell, CellAddress>() {
            @Override
            public CellAddress apply(NamedCell namedCell) {
                if (namedCell == null) {
                    return null;
                }
                return namedCell.getCellAddress();
            }
        });
    }

    private static Optional<String> getRefersToFormula(Name definedName) throws InvalidDefinedNameReferenceException {
        String nameName = definedName.getNameName();
        String refersToFormula;
        try {
            refersToFormula = definedName.getRefersToFormula();
        } catch (Exception e) {
            // getting the refers to formula of an invalid defined name may fail
            throw new InvalidDefinedNameReferenceException(nameName, e);
        }

        // skip missing or error formulas, e.g. [#N/A] or [#REF!]
        if (refersToFormula == null || refersToFormula.equals("#N/A") || refersToFormula.contains("#REF!")) {

            log.warn("Ignored invalid defined name [{}], because refersToFormula [{}] is invalid.", nameName, refersToFormula);
            return Optional.absent();
        }

        return Optional.of(refersToFormula);
    }

    private static Optional<NamedCell> buildPlainNamedCell(Workbook workbook, Name definedName, String refersToFormula,
            boolean ignoreNameInHiddenSheet, boolean ignoreExternalReference) throws InvalidDefinedNameReferenceException {

        String nameName = definedName.getNameName();

        if (!isValidRefersToFormula(refersToFormula)) {
            log.warn("Ignored invalid defined name [{}], because refersToFormula [{}] has invalid format.", nameName, refersToFormula);
            return Optional.absent();
        }

        boolean isExternalRefersToFormula = isExternalRefersToFormula(refersToFormula);
        if (ignoreExternalReference && isExternalRefersToFormula) {
            log.debug("Ignored external defined name, refersToFormula: {}", refersToFormula);
            return Optional.absent();
        }

        AreaReference areaRef;
        try {
            areaRef = new AreaReference(refersToFormula);
        } catch (Exception e) {
            log.warn("Failed to create AreaReference by refersToFormula: " + refersToFormula + " of defined name: " + nameName, e);
            return Optional.absent();
        }

        CellReference firstCellRef;
        if (areaRef.isSingleCell()) {
            firstCellRef = areaRef.getFirstCell();
        } else {
            // e.g. a defined name referring to a range like 'Sheet1'!$D$9:$E$14
            firstCellRef = areaRef.getAllReferencedCells()[0];
        }

        String sheetName = firstCellRef.getSheetName();
        if (sheetName == null) {
            log.debug("Ignored invalid defined name [{}], because unable to get sheet name of first cell, refersToFormula: {}", nameName, refersToFormula);
            return Optional.absent();
        }

        // A sheet name that the external-reference regex did not catch but that is absent from
        // this workbook aborts the whole scan rather than skipping one name.
        if (ignoreExternalReference && workbook.getSheetIndex(sheetName) < 0) {
            // this workbook references cell in other excel file

            String msg = String.format("Invalid defined name [%s], because sheet name [%s (RefersToFormula: %s)] of this name is invalid. This error could be caused by referenced cell in other excel file, please check.",
                    nameName, sheetName, refersToFormula);
            throw new InvalidDefinedNameReferenceException(msg);
        }

        // refers to external source is permitted if ignoreExternalReference setting is disabled.
        if (!ignoreExternalReference && isExternalRefersToFormula) {
            // The extra true flag marks the address as external; the sheet cannot be resolved in
            // this workbook.
            CellAddress cellAddress = new CellAddress(workbook, firstCellRef, true);
            return Optional.of(NamedCell.createPlain(definedName, cellAddress));
        }

        if (ignoreNameInHiddenSheet && cellInHiddenSheet(workbook, firstCellRef)) {
            return Optional.absent();
        }

        // Local names must point at exactly one cell; ranges are logged and dropped.
        if (areaRef.isSingleCell()) {
            CellAddress cellAddress = new CellAddress(workbook, firstCellRef);
            return Optional.of(NamedCell.createPlain(definedName, cellAddress));
        }

        log.warn("Ignored defined name [{}], because it references more than one cell.", nameName);
        return Optional.absent();
    }

    private static Optional<NamedCell> buildGridAddress(XSSFWorkbook workbook, Name definedName, GridColumnReference gridColRef,
            List<ETHXSSFTable> allTables, Map<GridAddress, ExtGrid> extGridMap, boolean ignoreNameInHiddenSheet) throws InvalidDefinedNameReferenceException {

        String nameName = definedName.getNameName();

        ETHXSSFTable table = findTableByDefinedName(gridColRef.getGridDefinedName(), allTables);
        if (table == null) {
            log.warn("Unable to find ETHXSSFTable by defined name [{}]", gridColRef.getGridDefinedName());
            return Optional.absent();
        }

        GridAddress gridAddr = table.getGridAddress();
        ExtGrid extGrid = extGridMap.get(gridAddr);
        if (extGrid == null) {
            extGrid = buildExtGrid(table);
            extGridMap.put(gridAddr, extGrid);
        }

        String sheetName = table.getTable().getXSSFSheet().getSheetName();

        if (ignoreNameInHiddenSheet && isHiddenSheet(workbook, sheetName)) {
            return Optional.absent();
        }

        // A column name from the defined name that is not a column of the table skips the name.
        Integer colIndex = table.getColumnIndexMap().get(gridColRef.getColumnName());
        if (colIndex == null) {
            log.warn("Unable to find column [{}] of the table of defined name [{}]", gridColRef.getColumnName(), nameName);
            return Optional.absent();
        }
        // Every grid column name points at the first data row of the table (the row below the
        // header), not at the header cell.
        int rowIndex = table.getGridAddress().getFirstCellAddress().getRowIndex();
        CellAddress cellAddress = new CellAddress(workbook, createCellReference(sheetName, colIndex, rowIndex));
        // Mutates the cached ExtGrid, so the order of names in the workbook decides the order in
        // which columns are added to the grid.
        extGrid.addGridColumn(cellAddress, nameName);

        return Optional.of(NamedCell.createExtGrid(definedName, cellAddress, extGrid));
    }

    /**
     * Check RefersToFormula of defined name. <br />
     * E.g. valid: [Business!$C$6], [Business!$C$6,Business!$D$6,Business!$E$6], [ENT_BC_DATA!$H$2:$H$129]; invalid: ['$D$7']
     * 
     * @param refersToFormula
     * @return true if regex matched, otherwise false.
     */
    public static boolean isValidRefersToFormula(String refersToFormula) {
        // Regex: .+!\$[A-Z]{1,3}\$\d++(?::\$[A-Z]{1,3}\$\d++)?
        return RegExUtils.matches(ExcelConst.REGEX_VALID_REFERSTOFORMULA, refersToFormula);
    }

    /**
     * Checks whether a defined name refers to an external workbook, matched case insensitive.
     * 
     * <pre>
     * [Book1.xlsx]Sheet1!$B$4                      match, External
     * '[Book1.xlsx]Sheet1'!$A$1:$A$2               match, External
     * 'Sheet1'!$U$3,'Sheet1'!$V$3                  not match, Internal
     * </pre>
     * 
     * @param refersToFormula
     * @return true: refers to external sources; otherwise: false.
     */
    public static boolean isExternalRefersToFormula(String refersToFormula) {
        // Regex: .*?\[.+\.xl[ts]x?\].+!\$[A-Z]{1,3}\$\d++(?::\$[A-Z]{1,3}\$\d++)?
        return RegExUtils.matchesCaseInsensitive(ExcelConst.REGEX_EXTERNAL_REFERSTOFORMULA, refersToFormula);
    }

    private static List<ETHXSSFTable> findAllTables(XSSFWorkbook workbook) {

        List<ETHXSSFTable> ethTables = Lists.newArrayList();
        List<XSSFTable> xssfTables = Lists.newArrayList();

        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {

            XSSFSheet sheet = workbook.getSheetAt(i);
            xssfTables.addAll(sheet.getTables());
        }

        for (XSSFTable table : xssfTables) {
            ETHXSSFTable ethTable = buildETHXSSFTable(workbook, table);
            ethTables.add(ethTable);
        }

        return ethTables;
    }

    private static ETHXSSFTable buildETHXSSFTable(XSSFWorkbook workbook, XSSFTable table) {

        ETHXSSFTable ethTable = new ETHXSSFTable();
        ethTable.setTable(table);
        ethTable.setGridAddress(buildGridAddress(workbook, table));

        Map<String, Integer> columnIndexMap = Maps.newHashMap();
        List<CTTableColumn> tableColumnList = table.getCTTable().getTableColumns().getTableColumnList();

        // Column indexes are absolute sheet indexes: a table starting at column C (index 2) with
        // columns A,B maps A to 2 and B to 3.
        final int firstCellColIndex = ethTable.getGridAddress().getFirstCellAddress().getColumnIndex();
        for (int i = 0; i < tableColumnList.size(); i++) {
            CTTableColumn column = tableColumnList.get(i);
            columnIndexMap.put(column.getName(), firstCellColIndex + i);
        }

        ethTable.setColumnIndexMap(columnIndexMap);

        return ethTable;
    }

    private static GridAddress buildGridAddress(XSSFWorkbook workbook, XSSFTable table) {

        final CellAddress firstCellAddress = findGridFirstCellAddress(workbook, table);
        final GridRange gridRange = new GridRange(firstCellAddress, table);
        return new GridAddress(table.getName(), firstCellAddress, gridRange);
    }

    private static CellAddress findGridFirstCellAddress(XSSFWorkbook workbook, XSSFTable table) {
        String sheetName = table.getXSSFSheet().getSheetName();
        CellReference startCellReference = table.getStartCellReference();

        // Starts with header, the next row is first cell of real data area.
        int colIndex = startCellReference.getCol();
        // Start cell is the header row, so data starts one row below, e.g. start row 4 gives first
        // data row 5.
        int rowIndex = startCellReference.getRow() + 1;

        return new CellAddress(workbook, createCellReference(sheetName, colIndex, rowIndex));
    }

    public static ETHXSSFTable findTableByDefinedName(String gridDefinedName, List<ETHXSSFTable> allTables) {
        for (ETHXSSFTable table : allTables) {
            // First table whose defined name matches wins; matching is case sensitive.
            if (table.getDefinedName().equals(gridDefinedName)) {
                return table;
            }
        }
        return null;
    }

    private static ExtGrid buildExtGrid(ETHXSSFTable table) {
        ExtGrid grid = new ExtGrid();

        CellReference startCellRef = table.getTable().getStartCellReference();
        CellReference endCellRef = table.getTable().getEndCellReference();
        // Same header offset as the grid address, so grid start row and the named cell row agree.
        final int firstRowIndex = startCellRef.getRow() + 1;
        final int firstColIndex = startCellRef.getCol();

        grid.setGridName(table.getDefinedName());
        grid.setColCount(Long.valueOf(table.getTable().getNumerOfMappedColumns()).intValue());
        grid.setStartRowIndex(firstRowIndex);
        grid.setStartColIndex(firstColIndex);
        // Data rows only: header at row 4 and end at row 20 gives first row 5 and 16 rows.
        grid.setMaxRows(endCellRef.getRow() - firstRowIndex + 1);

        return grid;
    }

    /**
     * The defined names of formula, built-in and invalid will be filtered.
     * Including:
     * <ul>
     * <li>function defined name</li>
     * <li>built-in defined name: [ _xlnm... ]</li>
     * <li>invalid defined name: [#N/A]</li>
     * </ul>
     * 
     * @param workbook
     * @return Map: Key: Address of first cell the defined name refers; Value: Defined name object
     * @throws InvalidDefinedNameReferenceException
     */
    public static Map<CellAddress, Name> getCellAddressNameMap(Workbook workbook) throws InvalidDefinedNameReferenceException {
        return getCellAddressNameMap(workbook, true);
    }

    /**
     * The defined names of formula, built-in and invalid will be filtered.
     * Including:
     * <ul>
     * <li>function defined name</li>
     * <li>built-in defined name: [ _xlnm... ]</li>
     * <li>invalid defined name: [#N/A]</li>
     * </ul>
     * 
     * @param workbook
     * @param ignoreNameInHiddenSheet
     * @return Map: Key: Address of first cell the defined name refers; Value: Defined name object
     * @throws InvalidDefinedNameReferenceException
     */
    public static Map<CellAddress, Name> getCellAddressNameMap(Workbook workbook, boolean ignoreNameInHiddenSheet) throws InvalidDefinedNameReferenceException {
        Map<CellAddress, Name> map = Maps.newHashMap();

        for (int nameIdx = 0; nameIdx < workbook.getNumberOfNames(); nameIdx++) {
            Name definedName = workbook.getNameAt(nameIdx);
            if (definedName.isFunctionName() || ExcelCommonUtils.isHiddenDefinedName(definedName)) {
                continue;
            }

            String nameName = definedName.getNameName();
            String refersToFormula;
            try {
                refersToFormula = definedName.getRefersToFormula();
            } catch (Exception e) {
                // getting the refers to formula of an invalid defined name may fail
                throw new InvalidDefinedNameReferenceException(nameName, e);
            }

            // skip missing or error formulas, e.g. [#N/A] or [#REF!]
            if (refersToFormula == null || refersToFormula.equals("#N/A") || refersToFormula.contains("#REF!")) {
                log.debug("Ignored invalid defined name [{}], because refersToFormula [{}] is invalid.", nameName, refersToFormula);
                continue;
            }

            // As in the NamedCell path, a formula that is no area (a constant, an expression, a cell
            // list) is skipped.
            AreaReference areaRef;
            try {
                areaRef = new AreaReference(refersToFormula);
            } catch (Exception e) {
                log.warn("Failed to create AreaReference by refersToFormula: " + refersToFormula + " of defined name: " + nameName, e);
                continue;
            }

            CellReference firstCellRef;
            if (areaRef.isSingleCell()) {
                firstCellRef = areaRef.getFirstCell();
            } else {
                // e.g. a defined name referring to a range like 'Sheet1'!$D$9:$E$14
                firstCellRef = areaRef.getAllReferencedCells()[0];
            }

            String sheetName = firstCellRef.getSheetName();
            if (sheetName == null) {
                log.debug("Ignored invalid defined name [{}], because unable to get sheet name of first cell.", nameName);
                continue;
            }

            // Any reference to a sheet absent from this workbook, external ones included, throws
            // here.
            if (workbook.getSheetIndex(sheetName) < 0) {
                // this workbook references cell in other excel file

                String msg = String.format("Invalid defined name [%s], because sheet name [%s (RefersToFormula: %s)] of this name is invalid. This error could be caused by referenced cell in other excel file, please check.",
                        nameName, sheetName, refersToFormula);
                throw new InvalidDefinedNameReferenceException(msg);
            }

            if (ignoreNameInHiddenSheet && cellInHiddenSheet(workbook, firstCellRef)) {
                continue;
            }

            if (areaRef.isSingleCell()) {
                CellAddress cellAddress = new CellAddress(workbook, firstCellRef);
                // A later name on the same cell replaces the earlier one in the map.
                map.put(cellAddress, definedName);
            } else {
                log.warn("Ignored defined name [{}], it references more than one cell.", nameName);
            }
        }

        return map;
    }

    /**
     * Check whether the specified cell reference in a hidden sheet or not.
     * 
     * @param workbook
     * @param cellRef
     * @return
     */
    public static boolean cellInHiddenSheet(Workbook workbook, CellReference cellRef) {
        Sheet sheet = workbook.getSheet(cellRef.getSheetName());
        // a sheet that is not in this workbook is not a hidden one of it
        return sheet != null && isHiddenSheet(sheet);
    }

    /**
     * Check whether the specified sheet is hidden or not.
     * 
     * @param sheet
     * @return
     */
    public static boolean isHiddenSheet(Sheet sheet) {
        Workbook workbook = sheet.getWorkbook();
        int sheetIndex = workbook.getSheetIndex(sheet);
        // Both hidden and very hidden sheets count as hidden.
        return workbook.isSheetHidden(sheetIndex) || workbook.isSheetVeryHidden(sheetIndex);
    }

    /**
     * Check whether the specified sheet is hidden or not.
     * 
     * @param workbook
     * @param sheetName
     * @return
     */
    public static boolean isHiddenSheet(XSSFWorkbook workbook, String sheetName) {
        return isHiddenSheet(workbook.getSheet(sheetName));
    }

    /**
     * Check whether the input defined name is a hidden defined name or not.<br/>
     * Following regular expression patterns will be checked:
     * <ul>
     * <li>^Print_.+</li>
     * <li>^wrn\..+</li>
     * <li>^_.*</li>
     * <li>.*PrintArea.*</li>
     * </ul>
     * 
     * @param definedName
     * @return
     */
    public static boolean isHiddenDefinedName(String definedName) {
        for (String regex : ExcelConst.REGEX_HIDDEN_NAMES) {
            if (RegExUtils.matches(regex, definedName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when the name of the specified defined name is a hidden defined name, false otherwise.
     * <p>
     * E.g. names starting with "_" like [_xlnm.Print_Area], [_FilterDatabase] are recognized as <b>hidden defined name</b>.
     * 
     * @see #isHiddenDefinedName(String)
     * 
     * @param definedName
     * @return
     */
    public static boolean isHiddenDefinedName(Name definedName) {
        return isHiddenDefinedName(definedName.getNameName());
    }

    /**
     * Creates CellReference by the passed in cell.
     * 
     * @param cell
     * @return
     */
    public static CellReference createCellReference(Cell cell) {
        return createCellReference(cell.getSheet().getSheetName(), cell.getColumnIndex(), cell.getRowIndex());
    }

    /**
     * Creates absolute CellReference by the specified parameters.
     * 
     * @param sheetName
     * @param columnIndex
     * @param rowIndex
     * @return
     */
    public static CellReference createCellReference(String sheetName, int columnIndex, int rowIndex) {
        return new CellReference(sheetName, rowIndex, columnIndex, true, true);
    }

    /**
     * Creates CellAddress by the passed in cell.
     * 
     * @param cell
     * @return
     */
    public static CellAddress createCellAddress(Cell cell) {
        return new CellAddress(cell.getSheet().getWorkbook(), createCellReference(cell));
    }

    /**
     * Gets or creates Cell by the specified CellReference.
     * 
     * @see Row#CREATE_NULL_AS_BLANK
     * 
     * @param wb
     * @param cellRef
     * @return Cell
     */
    public static Cell getCellByReference(Workbook wb, CellReference cellRef) {
        // The row and the cell are created when absent; a missing sheet gives a
        // NullPointerException.
        Sheet sheet = wb.getSheet(cellRef.getSheetName());
        Row row = sheet.getRow(cellRef.getRow());
        return (row == null ? sheet.createRow(cellRef.getRow()) : row)
                .getCell(cellRef.getCol(), Row.CREATE_NULL_AS_BLANK);
    }

    /**
     * Gets or creates XSSFCell by the specified CellAddress.
     * 
     * @see Row#CREATE_NULL_AS_BLANK
     * 
     * @param wb
     * @param cellAddress
     * @return
     */
    public static XSSFCell getXSSFCellByAddress(XSSFWorkbook wb, CellAddress cellAddress) {
        return (XSSFCell) getCellByReference(wb, createCellReference(cellAddress.getSheetName(), cellAddress.getColumnIndex(),
                cellAddress.getRowIndex()));
    }

    /**
     * Returns format string in comment which starts with the leading string in square brackets.
     * <p>
     * For example, with leading string <code>xmin</code>:<br/>
     * <code>[xmin]foo-bar-foobar</code> -> <code>foo-bar-foobar</code><br/>
     * <code>[xmin]'foo'</code> -> <code>foo</code><br/>
     * no leading string: <code>null</code><br/>
     * Empty: <code>null</code><br/>
     * The leading string is matched case insensitive.
     *
     * @param commentString the comment of cmin, xmin or lmax cell.
     * @param leadingString the leading string to look for.
     * @return the format string in comment.
     */
    public static String extractCommentFormat(String commentString, String leadingString) {

        if (StringUtils.isBlank(commentString)) {
            return null;
        }

        // leadingString is put into the regex unquoted, so regex metacharacters in it change the
        // pattern; MULTILINE lets the prefix match at the start of any line of the comment.
        Pattern pattern = Pattern.compile(
                "^(\\[" + leadingString + "\\])((\\'(?<result>.+?)\\')|(?<result2>.+?)$)",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

        Matcher matcher = pattern.matcher(commentString);

        if (matcher.find()) {
            // The quoted form takes precedence, so quotes around the value are stripped.
            String result = matcher.group("result");
            if (null == result) {
                result = matcher.group("result2");
            }

            return result;
        }

        return null;
    }

    /**
     * find the advanced property value from workbook
     * 
     * @param workbook  the xlsx only
     * @param property the name of advanced property
     * @return value of advanced property
     */
    public static String findAdvancedPropertyValue(XSSFWorkbook workbook, String property) {

        if (workbook != null) {

            POIXMLProperties.CustomProperties customProperties = workbook.getProperties().getCustomProperties();
            List<CTProperty> ctPropertyList = customProperties.getUnderlyingProperties().getPropertyList();

            for (CTProperty ctProperty : ctPropertyList) {

                // The first property whose name matches case insensitively wins; null is returned
                // when none matches or the workbook is null.
                if (ctProperty.getName().equalsIgnoreCase(property)) {
                    return ((CTPropertyImpl) ctProperty).getStringValue();
                }
            }
        }

        return null;
    }

    /**
     * Convert java date to excel date and format date to string value.
     *
     * @param date        the date want to be formatted.
     * @param formatIndex the specified cell data format index.
     * @param pattern     the specified cell data format pattern.
     * @return the string value of date that is formatted.
     */
    public static String formatDateToStringValue(Date date, int formatIndex, String pattern) {

        if (date == null) {
            return "";
        }

        // A fresh empty workbook is built only to read its date1904 setting, so the date system of
        // the caller's workbook is never used.
        XSSFWorkbook xssfWorkbook = new XSSFWorkbook();
        CTWorkbookPr workbookPr = xssfWorkbook.getCTWorkbook().getWorkbookPr();
        boolean date1904 = workbookPr != null && workbookPr.getDate1904();

        double dateValue = DateUtil.getExcelDate(date, date1904);

        // The HSSF formatter is used even though the date system comes from an XSSF workbook.
        return new HSSFDataFormatter().formatRawCellContents(dateValue, formatIndex, pattern);
    }

    private ExcelCommonUtils() {}

}
