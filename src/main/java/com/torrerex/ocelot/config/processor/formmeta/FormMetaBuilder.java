/*
 * Loads a stored form definition, fills in scale, decimal and rounding settings read from an Excel
 * template, and saves it back. Workbook-level properties set the form defaults. Each defined name
 * in the workbook is then matched against the form's item cells, or, when it lies in a grid,
 * against the cells of the table named by that grid. Matched cells of type "N" take their settings
 * from the comment on the Excel cell. The lookup maps are instance fields rebuilt by
 * buildItemsInForm, so the find methods only see the form most recently processed by this bean.
 */
package com.torrerex.ocelot.config.processor.formmeta;

import com.google.common.base.Optional;
import com.torrerex.ocelot.config.core.FormMetaService;
import com.torrerex.ocelot.config.core.ProcessorContext;
import com.torrerex.ocelot.config.exception.FormMetaProcessException;
import com.torrerex.ocelot.config.model.Form;
import com.torrerex.ocelot.config.model.ItemCell;
import com.torrerex.ocelot.config.model.Table;
import com.torrerex.ocelot.config.model.TableCell;
import com.torrerex.ocelot.config.utils.FormMetaUtil;
import com.torrerex.ocelot.core.constants.RoundingMode;
import com.torrerex.ocelot.core.exceptions.excel.InvalidDefinedNameReferenceException;
import com.torrerex.ocelot.core.util.excel.ExcelCommonUtils;
import com.torrerex.ocelot.core.util.excel.NamedCell;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FormMetaBuilder {
    private static final Logger log = LoggerFactory.getLogger(FormMetaBuilder.class);

    private static final String SCALE_PROPERTY = "Scale";
    private static final String PRECISION_PROPERTY = "Decimals";
    private static final String ROUNDING_PROPERTY = "Rounding";

    @Autowired
    private FormMetaService formMetaService;

    private Map<String, ItemCell> itemCellMap;
    private Map<String, Map<String, TableCell>> tableCellMap;

    /**
     * Returns null without reading the workbook when no form exists for the code and version.
     * Otherwise the settings are applied in memory and then persisted through updateForm, which is
     * not reached if the build throws.
     */
    public Form buildFormMeta(ProcessorContext processorContext, XSSFWorkbook workbook, String formCode, int formVersion)
            throws FormMetaProcessException, InvalidDefinedNameReferenceException {

        Form form = formMetaService.getFormByCodeAndVersion(processorContext, formCode, formVersion);

        if (form == null) {
            log.info("there is no record about {}_{} in table Rets", formCode, formVersion);
            return null;
        }

        buildItemsInForm(form, workbook);
        formMetaService.updateForm(form);
        return form;
    }

    public void buildItemsInForm(Form form, XSSFWorkbook workbook)
            throws FormMetaProcessException, InvalidDefinedNameReferenceException {
        if (form == null) {
            return;
        }
        // Form defaults are set before any cell is visited; each one is null when its workbook
        // property is missing.
        form.setScale(getFormScaleValue(workbook));
        form.setDecimals(getFormPrecisionValue(workbook));
        form.setRoundingMode(getRoundingMode(workbook));

        // The maps must be rebuilt here, before the loop, because findTableCellByCellCode and
        // findCellByCode read these fields.
        itemCellMap = getItemCellMap(form);
        tableCellMap = getTableCellMap(form);
        Set<NamedCell> namedCellSet = ExcelCommonUtils.getNamedCells(workbook);
        Name cellName = null;
        for (NamedCell namedCell : namedCellSet) {
            cellName = namedCell.getDefinedName();
            // A cell inside a grid is looked up by grid name and then by defined name; any other
            // cell is looked up by defined name among the item cells. Names with no matching cell,
            // or with a cell type other than "N", are skipped silently.
            if (namedCell.inGrid()) {
                String tableCode = namedCell.getExtGrid().getGridName();
                Optional<TableCell> tableCell = findTableCellByCellCode(tableCode, cellName.getNameName());
                if (tableCell.isPresent() && tableCell.get().getCellType().equals("N")) {
                    buildTableCell(namedCell, tableCell.get());
                }
            } else {
                Optional<ItemCell> cell = findCellByCode(cellName.getNameName());
                if (cell.isPresent() && cell.get().getCellType().equals("N")) {
                    buildItemCell(namedCell, cell.get());
                }
            }
        }
    }

    /**
     * Resolves the named cell's address to the actual sheet cell and derives all three settings
     * from that cell's comment. A missing cell aborts the whole build with
     * FormMetaProcessException.
     */
    private void buildTableCell(NamedCell namedCell, TableCell tableCell) throws FormMetaProcessException {
        Cell excelCell = ExcelCommonUtils.getCellByReference(namedCell.getCellAddress().getWorkbook(),
                namedCell.getCellAddress().getCellRef());
        if (excelCell == null) {
            throw new FormMetaProcessException("can not find cell by cell address," + namedCell.toString());
        }
        tableCell.setScale(FormMetaUtil.getScaleByComment(excelCell.getCellComment(), namedCell));
        tableCell.setDecimals(FormMetaUtil.getPrecisionByComment(excelCell.getCellComment(), namedCell));
        tableCell.setRoundingMode(FormMetaUtil.getRoundingByComment(excelCell.getCellComment(), namedCell));
    }

    /**
     * Same steps as buildTableCell, but for a cell outside any grid.
     */
    private void buildItemCell(NamedCell namedCell, ItemCell cell) throws FormMetaProcessException {
        Cell excelCell = ExcelCommonUtils.getCellByReference(namedCell.getCellAddress().getWorkbook(),
                namedCell.getCellAddress().getCellRef());
        if (excelCell == null) {
            throw new FormMetaProcessException("can not find cell by cell address," + namedCell.toString());
        }
        cell.setScale(FormMetaUtil.getScaleByComment(excelCell.getCellComment(), namedCell));
        cell.setDecimals(FormMetaUtil.getPrecisionByComment(excelCell.getCellComment(), namedCell));
        cell.setRoundingMode(FormMetaUtil.getRoundingByComment(excelCell.getCellComment(), namedCell));
    }

    /**
     * Returns absent both when the table code is unknown and when the table has no cell with that
     * code.
     */
    public Optional<TableCell> findTableCellByCellCode(String tableCode, String cellCode) {
        Map<String, TableCell> cellMap = tableCellMap.get(tableCode);
        if (cellMap != null) {
            TableCell cell = cellMap.get(cellCode);
            if (cell != null) {
                return Optional.of(cell);
            }
        }
        return Optional.absent();
    }

    public Optional<ItemCell> findCellByCode(String cellCode) {
        ItemCell cell = itemCellMap.get(cellCode);
        if (cell != null) {
            return Optional.of(cell);
        }
        return Optional.absent();
    }

    /**
     * A missing property yields null. A value outside 0 to 9, such as "12", is rejected, and so is
     * non-numeric text such as "two". The range exception is thrown inside the try but is not a
     * NumberFormatException, so it propagates with its own message.
     */
    private Integer getFormScaleValue(XSSFWorkbook workbook) throws FormMetaProcessException {
        String scaleStr = ExcelCommonUtils.findAdvancedPropertyValue(workbook, SCALE_PROPERTY);

        if (scaleStr == null) {
            return null;
        }

        Integer scaleValue = null;
        try {
            scaleValue = Integer.parseInt(scaleStr);

            if (scaleValue < 0 || scaleValue > 9) {
                throw new FormMetaProcessException("The form scale is not valid,please input 0-9.");
            }
        } catch (NumberFormatException e) {
            throw new FormMetaProcessException("Error occurs when parse form scale");
        }
        return scaleValue;
    }

    /**
     * Unlike scale, any integer is accepted here, including negatives.
     */
    private Integer getFormPrecisionValue(XSSFWorkbook workbook) throws FormMetaProcessException {
        String precisionStr = ExcelCommonUtils.findAdvancedPropertyValue(workbook, PRECISION_PROPERTY);

        if (precisionStr == null) {
            return null;
        }

        Integer precisionValue = null;
        try {
            precisionValue = Integer.parseInt(precisionStr);
        } catch (NumberFormatException e) {
            throw new FormMetaProcessException(
                    "Error occurs when parse form precision,please check the decimals is number.");
        }
        return precisionValue;
    }

    /**
     * Parsing is delegated to RoundingMode.fromString, and its IllegalArgumentException is
     * rewrapped with the same message.
     */
    private RoundingMode getRoundingMode(XSSFWorkbook workbook) throws FormMetaProcessException {
        String roundingStr = ExcelCommonUtils.findAdvancedPropertyValue(workbook, ROUNDING_PROPERTY);

        if (roundingStr == null) {
            return null;
        }

        RoundingMode roundingMode = null;

        try {
            roundingMode = RoundingMode.fromString(roundingStr);
        } catch (IllegalArgumentException e) {
            throw new FormMetaProcessException(e.getMessage());
        }
        return roundingMode;
    }

    /**
     * Keys cells by item code; if two cells share a code, the later one replaces the earlier.
     */
    private Map<String, ItemCell> getItemCellMap(Form form) {
        Map<String, ItemCell> cellMap = new HashMap<>();
        for (ItemCell cell : form.getItemCells()) {
            cellMap.put(cell.getItemCode(), cell);
        }
        return cellMap;
    }

    /**
     * Table cells are keyed by their x ordinate, which a defined name inside a grid must equal to
     * be found. Tables that share a code overwrite one another.
     */
    private Map<String, Map<String, TableCell>> getTableCellMap(Form form) {
        Map<String, Map<String, TableCell>> tableMap = new HashMap<>();
        for (Table table : form.getTables()) {
            Map<String, TableCell> cellMap = new HashMap<>();
            for (TableCell cell : table.getTableCells()) {
                cellMap.put(cell.getxOrdinate(), cell);
            }
            tableMap.put(table.getTableCode(), cellMap);
        }
        return tableMap;
    }

}
