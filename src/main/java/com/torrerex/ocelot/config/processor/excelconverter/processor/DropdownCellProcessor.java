/*
 * Collects dropdown definitions from a worksheet and turns them into a JavaScript snippet for the
 * generated page. Callers first register the cell names that need a dropdown through
 * addDropdownListCell. processDropdownData then reads two header rows: row index 1 holds
 * table-backed lists, whose settings sit in rows 2–6 of the same column, and row index 9 holds
 * static lists, whose values sit from row 10 down. It finishes by throwing if any registered name
 * was not defined. buildJSContent serializes every collected model with Gson, and because all
 * three lists are instance state, registration must come before processing.
 */
package com.torrerex.ocelot.config.processor.excelconverter.processor;

import com.google.gson.Gson;
import com.torrerex.ocelot.config.processor.excelconverter.exception.DropdownDataParseException;
import com.torrerex.ocelot.config.processor.excelconverter.model.DropdownModel;
import com.torrerex.ocelot.config.processor.excelconverter.util.ETHUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;

public class DropdownCellProcessor {
	/**
	 * Zero-based column index; columns 0 and 1 are never read as dropdown definitions in either
	 * header row.
	 */
	private static final int FIRST_COL = 2;
	private static final int NOSTATIC_ROW = 1;
	private static final int STATIC_ROW = 9;

	/**
	 * Names registered by callers (for example grid dropdown columns) that must each be defined
	 * somewhere in the two header rows.
	 */
	private List<String> dropdownListCells = new ArrayList<>();
	/**
	 * Every name found in either header row; only membership is checked, so duplicates are
	 * harmless.
	 */
	private List<String> definedDropdownCells = new ArrayList<>();
	/**
	 * Models in discovery order, all row-1 models before all row-9 models; the JSON array keeps
	 * this order.
	 */
	private List<DropdownModel> dropdownModelList = new ArrayList<>();

	public void addDropdownListCell(String cellName) {
		this.dropdownListCells.add(cellName);
	}

	/**
	 * process Dropdown
	 * 
	 * @param sheet
	 */
	public void processDropdownData(XSSFSheet sheet) {

		// process line 1
		XSSFRow nostaticRow = sheet.getRow(NOSTATIC_ROW);
		if (nostaticRow != null) {
			short nostaticCount = nostaticRow.getLastCellNum();
			// getLastCellNum is one past the last cell index, so the strict bound covers the last
			// cell; it is -1 for a row without cells, and then the loop does not run.
			for (int colIndex = FIRST_COL; colIndex < nostaticCount; colIndex++) {
				// One header cell may list several names: "a, b" yields [a, b], and both share one
				// model whose cellName is "a,b".
				List<String> cellNames = getCellNamesInCell(nostaticRow, colIndex);
				if (!CollectionUtils.isEmpty(cellNames)) {
					this.definedDropdownCells.addAll(cellNames);
					DropdownModel model = new DropdownModel();
					model.setStaticModel(false);
					model.setCellName(StringUtils.join(cellNames, ","));
					model.setListAlias(trim(getCellValue(sheet, 2, colIndex)));
					model.setListCodeField(trim(getCellValue(sheet, 3, colIndex)));
					// Blank pieces and surrounding spaces are dropped, e.g. " name , ,code "
					// becomes "name,code".
					model.setListDisplayField(innerTrim(getCellValue(sheet, 4, colIndex), ","));
					model.setTableName(trim(getCellValue(sheet, 5, colIndex)));
					String sort = getCellValue(sheet, 6, colIndex);
					// Only "Y" in any case turns sorting on; a null, blank or any other value
					// gives false.
					if ("Y".equalsIgnoreCase(sort)) {
						model.setSortDisplayField(true);
					}else{
						model.setSortDisplayField(false);
					}
					this.dropdownModelList.add(model);
				}
			}
		}

		// process line 9
		XSSFRow staticRow = sheet.getRow(STATIC_ROW);
		if (staticRow != null) {
			short staticColCount = staticRow.getLastCellNum();
			// getLastRowNum is inclusive, hence the <= bound below.
			int lastRowNum = sheet.getLastRowNum();
			for (int colIndex = FIRST_COL; colIndex < staticColCount; colIndex++) {
				List<String> cellNames = getCellNamesInCell(staticRow, colIndex);
				if (!CollectionUtils.isEmpty(cellNames)) {
					this.definedDropdownCells.addAll(cellNames);
					DropdownModel model = new DropdownModel();
					model.setStaticModel(true);
					model.setCellName(StringUtils.join(cellNames, ","));
					List<String> valueList = new ArrayList<>();
					// Static values start at row index 10; missing rows, missing cells and blank
					// values are skipped, so gaps in the column leave no empty entries.
					for (int rowIndex = 10; rowIndex <= lastRowNum; rowIndex++) {
						XSSFRow row = sheet.getRow(rowIndex);
						if (row == null) {
							continue;
						}
						XSSFCell cell = row.getCell(colIndex);
						if (cell != null) {
							String cellValue = ETHUtil.processCellValue(cell);
							if (StringUtils.isNoneBlank(cellValue)) {
								valueList.add(cellValue);
							}
						}
					}
					model.setDataList(valueList);
					this.dropdownModelList.add(model);
				}
			}
		}

		// validate
		validateDropdownData();
	}

	/**
	 * Gathers every registered name that no header defined and throws once with all of them, so
	 * one run reports every gap; a name registered twice is listed twice.
	 */
	private void validateDropdownData() {
		List<String> missingCells = new ArrayList<>();
		for (String pageCell : this.dropdownListCells) {
			if (!this.definedDropdownCells.contains(pageCell)) {
				missingCells.add(pageCell);
			}
		}
		if (!missingCells.isEmpty()) {
			throw new DropdownDataParseException(missingCells.toArray(new String[0]));
		}
	}

	private String trim(String s) {
		if (s != null) {
			return s.trim();
		}
		return null;
	}

	/**
	 * separator goes to String.split as a regex, but the result is always joined with ","; input
	 * with only blank pieces returns an empty string, null stays null.
	 */
	private String innerTrim(String s, String separator) {
		if (s != null) {
			String[] arr = s.split(separator);
			List<String> list = new ArrayList<>();
			for (String item : arr) {
				if (StringUtils.isNotBlank(item)) {
					list.add(item.trim());
				}
			}
			return StringUtils.join(list, ",");
		}
		return null;
	}

	/**
	 * Returns null, not an empty list, for a missing or blank cell, which is why callers use
	 * CollectionUtils.isEmpty. The cell is read with getStringCellValue, so header cells are
	 * expected to hold text.
	 */
	private List<String> getCellNamesInCell(XSSFRow row, int colIndex) {
		XSSFCell cell = row.getCell(colIndex);
		if (cell == null) {
			return null;
		}
		String content = cell.getStringCellValue();
		if (StringUtils.isBlank(content)) {
			return null;
		}

		List<String> cells = new ArrayList<>();
		String[] cellNames = content.split(",");
		for (String cellName : cellNames) {
			if (StringUtils.isNotBlank(cellName)) {
				cells.add(trim(cellName));
			}
		}
		return cells;
	}

	/**
	 * Null when the row or cell is absent; otherwise the text produced by
	 * ETHUtil.processCellValue.
	 */
	private String getCellValue(XSSFSheet sheet, int rowIndex, int colIndex) {
		XSSFRow row = sheet.getRow(rowIndex);
		if (row == null) {
			return null;
		}
		XSSFCell cell = row.getCell(colIndex);
		if (cell == null) {
			return null;
		}
		return ETHUtil.processCellValue(cell);
	}

	/**
	 * Returns "" when nothing was collected, so no script is emitted. Otherwise the JSON objects
	 * become an array literal inside a window-load handler that passes the stringified array to
	 * initDropdownListData.
	 */
	public String buildJSContent() {
		String content = "";
		if (!this.dropdownModelList.isEmpty()) {
			String jsBegin = "$(window).load(function() {\n" + "var dropdownData = [\n";
			String jsEnd = "\n];\n" + "initDropdownListData([{name:'dropdownData', value:JSON.stringify(dropdownData)}]);\n"
					+ "});";
			String jsonString = buildJsonString();
			content = new StringBuilder(jsBegin).append(jsonString).append(jsEnd).toString();
		}
		return content;
	}

	/**
	 * Each model is serialized on its own and the pieces are joined with ",\n", forming the body
	 * between the "[" of jsBegin and the "]" of jsEnd.
	 */
	private String buildJsonString() {
		List<String> list = new ArrayList<>(this.dropdownModelList.size());
		Gson gson = new Gson();
		for (DropdownModel m : this.dropdownModelList) {
			list.add(gson.toJson(m));
		}
		return StringUtils.join(list, ",\n");
	}
}
