/*
 * Turns one grid from a worksheet into a paginated data table element and a row menu element for
 * the generated page. process builds the table and sets its row binding, paging and two ajax
 * listeners. It then adds one column for each entry of the grid's column map. Each column gets a
 * pixel width derived from the sheet column width minus borders, a border and background style
 * class, and an input component sized to that width and the row height. The converter's document
 * facade, CSS processor and dropdown processor are shared. Dropdown columns met here are
 * registered with the dropdown processor and later checked against the sheet's dropdown
 * definitions.
 */
package com.torrerex.ocelot.config.processor.excelconverter.processor;

import com.torrerex.ocelot.config.processor.excelconverter.ETHConst;
import com.torrerex.ocelot.config.processor.excelconverter.ExcelToHtmlConverter;
import com.torrerex.ocelot.config.processor.excelconverter.model.CellStatus;
import com.torrerex.ocelot.config.processor.excelconverter.model.CellType;
import com.torrerex.ocelot.config.processor.excelconverter.util.CSSUtil;
import com.torrerex.ocelot.config.processor.excelconverter.util.ETHUtil;
import com.torrerex.ocelot.core.util.excel.CellAddress;
import com.torrerex.ocelot.core.util.excel.ExcelCommonUtils;
import com.torrerex.ocelot.core.util.excel.grid.ExtGrid;

import java.util.Map;

import org.apache.poi.hssf.converter.ExcelToHtmlUtils;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.w3c.dom.Element;

public class ExtGridProcessor {
	/**
	 * Owning converter; its HTML facade, CSS processor and dropdown processor are used by every
	 * method here.
	 */
	private ExcelToHtmlConverter eth;

	public ExtGridProcessor(ExcelToHtmlConverter eth) {
		this.eth = eth;
	}

	/**
	 * process extGrid
	 * 
	 * @param tdElement
	 * @param firstCell
	 * @param extGrid
	 * @return dataTableElement : extGrid
	 */
	public Element process(Element tdElement, XSSFCell firstCell, ExtGrid extGrid) {
		// build dataTable
		Element dataTableElement = this.eth.getHtmlDocumentFacade().createDataTable();
		// processTable fills in and returns the same element it is given.
		dataTableElement = processTable(dataTableElement, firstCell, extGrid);

		// build GridRowMenu
		Element gridRowMenuElement = this.eth.getHtmlDocumentFacade().createGridRowMenu();
		// The menu carries the same grid name that processTable sets as the table id.
		gridRowMenuElement.setAttribute("gridName", extGrid.getGridName());
		// The menu is appended to the enclosing td here, while the table is returned for the
		// caller to place.
		tdElement.appendChild(gridRowMenuElement);

		return dataTableElement;
	}

	/**
	 * build extGrid dataTable
	 * @param dataTableElement
	 * @param firstCell
	 * @param extGrid
	 * @return
	 */
	private Element processTable(Element dataTableElement, XSSFCell firstCell, ExtGrid extGrid) {
		String rowMap = String.format(ETHConst.PATTERN_EXTGRID_ROWS, ETHConst.BNAME_BEAN, ETHConst.BNAME_GRID_DATA, extGrid.getGridName());
		String rowKey = String.format(ETHConst.PATTERN_VALUE, ETHConst.BNAME_GRID_ROW, ETHConst.BNAME_GRID_ROW_ID);
		dataTableElement.setAttribute("id", extGrid.getGridName());
		dataTableElement.setAttribute("var", ETHConst.BNAME_GRID_ROW);
		dataTableElement.setAttribute(ETHConst.VALUE, rowMap);
		dataTableElement.setAttribute("rowKey", rowKey);
		dataTableElement.setAttribute("selectionMode", "single");
		dataTableElement.setAttribute("styleClass", "extGridClass");
		dataTableElement.setAttribute("paginator", "true");
		dataTableElement.setAttribute("paginatorPosition", "bottom");
		dataTableElement.setAttribute("paginatorAlwaysVisible", "false");
		dataTableElement.setAttribute("pageLinks", "3");
		// The page size never drops below GRID_MAX_ROW. A grid whose row count exceeds it uses
		// that count, which shows every grid row on one page.
		dataTableElement.setAttribute("rows", String.valueOf(extGrid.getMaxRows() <= ETHConst.GRID_MAX_ROW ? ETHConst.GRID_MAX_ROW : extGrid.getMaxRows()));
		// Every row shares one class whose height comes from the grid's first data row, floored at
		// the minimum grid row height.
		this.eth.getCssProcessor().addStyleClass(dataTableElement, "rowStyleClass", ETHConst.CSSCLASS_PREFIX_ROW, "height:" + getRowHeight(firstCell) + "px;");

		//build contextMenu  
		Element contextMenuAjax = this.eth.getHtmlDocumentFacade().createAjax();
		// On a row's context menu, the row bean's menu-show listener is called through ajax.
		contextMenuAjax.setAttribute("event", "contextMenu");
		contextMenuAjax.setAttribute("listener", String.format(ETHConst.PATTERN_VALUE, ETHConst.BNAME_GRID_ROW_BEAN, ETHConst.BNAME_GRID_ON_MENU_SHOW));
		dataTableElement.appendChild(contextMenuAjax);
		
		//build show hilight for dataTable page
		Element highlightAjax = this.eth.getHtmlDocumentFacade().createAjax();
		// After each page change completes, the highlight function runs again for the new page.
		highlightAjax.setAttribute("event", "page");
		highlightAjax.setAttribute("oncomplete", ETHConst.HIGHLIGHT_SCALED_FUNC);
		dataTableElement.appendChild(highlightAjax);

		// Columns are appended after the two ajax children.
		processRow(dataTableElement, firstCell, extGrid);
		return dataTableElement;
	}

	/**
	 * Falls back to the default height when the first cell has no row, then raises anything below
	 * STYLE_MIN_GRIDROW_HEIGHT to that minimum.
	 */
	private int getRowHeight(XSSFCell firstCell) {
		XSSFRow firstRow = firstCell.getRow();
		int rowHeight = firstRow == null ? ETHConst.STYLE_DEFAULT_ROW_HEIGHT : ETHUtil.getRowHeight(firstRow);
		rowHeight = rowHeight < ETHConst.STYLE_MIN_GRIDROW_HEIGHT ? ETHConst.STYLE_MIN_GRIDROW_HEIGHT : rowHeight;
		return rowHeight;
	}

	private void processRow(Element dataTableElement, XSSFCell firstCell, ExtGrid extGrid) {
		// Columns are created in the iteration order of getGridColumnsMap, so that map decides the
		// left-to-right order of the table.
		for (Map.Entry<CellAddress, String> entry : extGrid.getGridColumnsMap().entrySet()) {
			Element columnElement = this.eth.getHtmlDocumentFacade().createColumn();
			processGridItemCell(columnElement, firstCell, entry.getKey(), entry.getValue(), extGrid);
			dataTableElement.appendChild(columnElement);
		}
	}

	private void processGridItemCell(Element columnElement, XSSFCell firstCell, CellAddress cellAddress, String gridColumnName, ExtGrid extGrid) {
		XSSFSheet sheet = firstCell.getSheet();
		XSSFWorkbook workbook = sheet.getWorkbook();
		// The column's cell is looked up by its address; NamedCellsProcessor registers each column
		// at the grid's first data row, so styles come from that row.
		XSSFCell cell = ExcelCommonUtils.getXSSFCellByAddress(workbook, cellAddress);
		CellStatus cellStatus = ETHUtil.getCellStatus(cell.getCellStyle());

		// get width
		int gridColWidth = ExcelToHtmlUtils.getColumnWidthInPx(firstCell.getSheet().getColumnWidth(cell.getColumnIndex()));
		// Every column loses one pixel before border adjustments. For a column of 64 px, a middle
		// column gets 63, the first gets 62 minus its collapsed left border, and the last gets 63
		// minus its right border, or minus 1 when it has none.
		gridColWidth --;

		// left border for firstCell
		if(cellAddress.getColumnIndex() == firstCell.getColumnIndex()){
			gridColWidth--; // for border left
			int[] borders = ETHUtil.getCollapsedBorderSize(cell.getCellStyle());
			// Index 3 of the border array is the left side.
			gridColWidth = gridColWidth - borders[3];
		}

		// right border for lastCell
		int lastCellColIndex = firstCell.getColumnIndex() + extGrid.getColCount() - 1;
		if (cellAddress.getColumnIndex() == lastCellColIndex) {
			// The right border is read from the cell in the last grid column of the same row;
			// index 1 is the right side, and at least one pixel is always taken off.
			XSSFCell lastCell = sheet.getRow(cell.getRowIndex()).getCell(lastCellColIndex);
			int[] borders = ETHUtil.getBorderSize(lastCell.getCellStyle());
			gridColWidth = gridColWidth - (borders[1] > 0 ? borders[1] : 1);
		}

		// process column style
		StringBuilder columnStyle = new StringBuilder(CSSUtil.getWidthStyle(gridColWidth));
		// Border rules are appended after the width rule, and the background after them.
		processGridBorder(workbook, cell.getCellStyle(), columnStyle);

		String bgColor = "";
		// Read-only columns get a silver background instead of the cell's background colour.
		if (cellStatus == CellStatus.READONLY) {
			bgColor = CSSUtil.getBGColorStyle(ETHConst.COLOR_PAGE_READONLY);
		} else {
			bgColor = CSSUtil.getBGColorStyle(CSSProcessor.getStyleBackgroundColor(cell.getCellStyle()));
		}
		columnStyle.append(bgColor);
		this.eth.getCssProcessor().addStyleClass(columnElement, ETHConst.CSSCLASS_PREFIX_COLUMN, columnStyle.toString());

		// build components in td
		Element inputComponent = createGridInputComponent(cell, cellStatus, gridColumnName);
		int rowHeight = ETHUtil.getRowHeight(cell);
		// The same minimum height used for the row class is applied to the input.
		rowHeight = rowHeight < ETHConst.STYLE_MIN_GRIDROW_HEIGHT ? ETHConst.STYLE_MIN_GRIDROW_HEIGHT : rowHeight;
		// The input gets the full column width and one pixel less than the row height.
		processInputComponentSize(inputComponent, cell, gridColWidth, rowHeight);

		String rowKeyEL = String.format(ETHConst.PATTERN_VALUE, ETHConst.BNAME_GRID_ROW, ETHConst.BNAME_GRID_ROW_ID);
		// The id joins the grid name, the row-key expression and the column name, so inputs in
		// different rows differ through the row key.
		StringBuilder id = new StringBuilder(extGrid.getGridName()).append(rowKeyEL).append(gridColumnName);
		inputComponent.setAttribute("cellId", id.toString());
		inputComponent.setAttribute("cellDisplayName", gridColumnName);
		// The converter applies the cell's display format to the input.
		this.eth.decideElementCellFormat(inputComponent, cell);

		columnElement.appendChild(inputComponent);
	}

	/**
	 * create extGrid InputComponent
	 * @param cell
	 * @param cellStatus
	 * @param gridColumnName
	 * @return
	 */
	private Element createGridInputComponent(XSSFCell cell, CellStatus cellStatus, String gridColumnName) {
		CellType cellType = ETHUtil.getCellType(cell);
		// A dropdown column is registered under its grid column name. DropdownCellProcessor throws
		// during validation unless one of its header rows defines that name.
		if(cellType == CellType.DROPDOWNLIST){
			this.eth.getDropdownCellProcessor().addDropdownListCell(gridColumnName);
		}
		return this.eth.createCellInputComponent(cell, cellStatus, cellType, new int[] { -1, -1 });
	}

	/**
	 * Reads the current rule of the element's styleClass, overrides only width and height, and
	 * stores the result as a new input class, keeping the other properties.
	 */
	private void processInputComponentSize(Element inputText, XSSFCell cell, int columnWidth, int rowHeight) {
		int width = columnWidth, height = (rowHeight - 1);
		String className = inputText.getAttribute("styleClass");
		String oldStyle = this.eth.getCssProcessor().getCssStyleByClass(className);
		String newStyle = CSSUtil.updateCssStyle(oldStyle, "width", String.valueOf(width) + "px");
		newStyle = CSSUtil.updateCssStyle(newStyle, "height", String.valueOf(height) + "px");
		this.eth.getCssProcessor().setStyleClass(inputText, "styleClass", ETHConst.CSSCLASS_PREFIX_INPUT, newStyle);
	}
	
	/**
	 * Border colours come from each side of the cell style, but the width is fixed at 1 for every
	 * side. The trailing !important rule forces 1px over any other border width.
	 */
	private void processGridBorder(XSSFWorkbook workbook, XSSFCellStyle cellStyle,StringBuilder columnStyle ){
		CSSProcessor cssProcessor = this.eth.getCssProcessor();
		short gridDefaultBorder = 1;
		cssProcessor.buildStyleBorder(workbook, columnStyle, "top", gridDefaultBorder, cellStyle.getTopBorderXSSFColor());
		cssProcessor.buildStyleBorder(workbook, columnStyle, "right", gridDefaultBorder, cellStyle.getRightBorderXSSFColor());
		cssProcessor.buildStyleBorder(workbook, columnStyle, "bottom", gridDefaultBorder, cellStyle.getBottomBorderXSSFColor());
		cssProcessor.buildStyleBorder(workbook, columnStyle, "left", gridDefaultBorder, cellStyle.getLeftBorderXSSFColor());		
		columnStyle.append("border-width:1px !important;"); 
	}
}
