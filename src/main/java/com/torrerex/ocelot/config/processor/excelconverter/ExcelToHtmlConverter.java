/*
 * Converts the sheets of an XSSF workbook into one HTML DOM document. Each sheet becomes a table:
 * merged regions turn into colspan/rowspan, column widths into col tags, and cell styles into CSS
 * classes registered with the CSS processor. Named cells become input elements, and a cell at the
 * first address of an ExtGrid hands its rendering to ExtGridProcessor. A sheet carrying the
 * dropdown flag name feeds dropdown data instead of a table. Control runs processSheet →
 * processRow → processCell → createTableCell, and every table is appended to the same body, so
 * repeated processSheet calls add to one document.
 */
package com.torrerex.ocelot.config.processor.excelconverter;

import com.torrerex.ocelot.config.processor.excelconverter.model.CellStatus;
import com.torrerex.ocelot.config.processor.excelconverter.model.CellType;
import com.torrerex.ocelot.config.processor.excelconverter.processor.CSSProcessor;
import com.torrerex.ocelot.config.processor.excelconverter.processor.CellSizeContext;
import com.torrerex.ocelot.config.processor.excelconverter.processor.CellSizeProcessor;
import com.torrerex.ocelot.config.processor.excelconverter.processor.DropdownCellProcessor;
import com.torrerex.ocelot.config.processor.excelconverter.processor.ExtGridProcessor;
import com.torrerex.ocelot.config.processor.excelconverter.processor.NamedCellsProcessor;
import com.torrerex.ocelot.config.processor.excelconverter.util.CSSUtil;
import com.torrerex.ocelot.config.processor.excelconverter.util.ETHUtil;
import com.torrerex.ocelot.core.util.excel.CellAddress;
import com.torrerex.ocelot.core.util.excel.ExcelCommonUtils;
import com.torrerex.ocelot.core.util.excel.grid.ExtGrid;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.converter.AbstractExcelConverter;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.apache.poi.xssf.usermodel.XSSFName;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reuses the output switches of AbstractExcelConverter (hidden rows and columns, leading spaces as
 * non-breaking) but builds its own DOM through HtmlDocumentFacade.
 */
public class ExcelToHtmlConverter extends AbstractExcelConverter {

    /**
     * Name of the "sc" padding class created in init; createTableCell appends it to the class of
     * every plain-text cell.
     */
    private String staticCellStyle = "";

    /**
     * Caches, per cell style index, the class last produced for it. A hit is reused only when the
     * rebuilt style text matches, so one index can be remapped when the named flag, status or
     * bottom-right style change the result.
     */
    private Map<Short, String> excelStyleToClass = new LinkedHashMap<>();

    private HtmlDocumentFacade htmlDocumentFacade;

    private CSSProcessor cssProcessor;
    
    private DropdownCellProcessor dropdownProcessor;

    private NamedCellsProcessor namedCellsProcessor;

    /**
     * Builds an empty DOM through JAXP and wraps it in the facade before init.
     * ParserConfigurationException surfaces if no document builder can be configured.
     */
    public ExcelToHtmlConverter(final XSSFWorkbook workbook, CSSProcessor cssProcessor, NamedCellsProcessor namedCellsProcessor, DropdownCellProcessor dropdownCellProcessor)
            throws ParserConfigurationException {

        this.cssProcessor = cssProcessor;
        this.namedCellsProcessor = namedCellsProcessor;
        this.dropdownProcessor = dropdownCellProcessor;
        
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        final Document document = db.newDocument();
        this.htmlDocumentFacade = new HtmlDocumentFacade(document);
        init(workbook);
    }

    /**
     * Must run before any sheet is processed: named cells are processed here, so later
     * isNamedCell, grid and name-map lookups have their data.
     */
    private void init(final XSSFWorkbook wb) throws ParserConfigurationException {

        setOutputColumnHeaders(false);
        setOutputRowNumbers(false);

        namedCellsProcessor.processNamedCells();

        // The body gets class "b", and the shared padding class is created once and then reused
        // for every text cell.
        this.cssProcessor.addStyleClass(htmlDocumentFacade.getBody(), "b", "white-space-collapsing:preserve;");
        this.staticCellStyle =
                        this.cssProcessor.getOrCreateCssClass("sc", "padding-left:1px !important;padding-right:1px !important;");
        
    }

    public HtmlDocumentFacade getHtmlDocumentFacade() {
        return this.htmlDocumentFacade;
    }

    @Override
    public Document getDocument() {
        return this.htmlDocumentFacade.getDocument();
    }

    /**
     * Builds the CSS text for the cell first, then checks the cache. For example, two cells share
     * style index 5: the first maps 5 to a cell class. If the second is a named cell and its built
     * style differs, a class is fetched or created for the new text and index 5 now points to that
     * class.
     */
    protected String getStyleClassName(final XSSFWorkbook workbook, final XSSFCell cell,
            final XSSFCellStyle rightBottomCellStyle, final CellStatus cellStatus) {
        // Passed to buildStyle so the named flag takes part in the style text and in the cache
        // comparison.
        boolean hasNameDefined = namedCellsProcessor.isNamedCell(ExcelCommonUtils.createCellAddress(cell));
        XSSFCellStyle cellStyle = cell.getCellStyle();
        Short cellStyleKey = cellStyle.getIndex();
        String knownClass = this.excelStyleToClass.get(cellStyleKey);
        String newStyle = this.cssProcessor.buildStyle(workbook, cell, rightBottomCellStyle, cellStatus, hasNameDefined);

        if (knownClass != null) {
            String knownStyle = this.cssProcessor.getCssStyleByClass(knownClass);
            if (knownStyle.equals(newStyle)) {
                return knownClass;
            }
        }

        String cssClass = this.cssProcessor.getOrCreateCssClass(ETHConst.CSSCLASS_PREFIX_CELL, newStyle);
        this.excelStyleToClass.put(cellStyleKey, cssClass);
        return cssClass;
    }

    /**
     * Process a cell.
     * 
     * @param size: the width and height of the cell in pixels
     * @return true if the the cell is empty
     */
    protected boolean processCell(final XSSFCell cell, final XSSFCell rightBottomCell, final Element tableCellElement,
            int[] size, final int maxSpannedWidthPx) {

        // A null value means there is nothing to render; returning true here leaves
        // tableCellElement untouched, and the caller queues it as an empty cell.
        String value = ETHUtil.processCellValue(cell);

        if (value == null) {
            return true;
        }
        // For merged cells, processRow passes the summed width and height of the whole range, in
        // pixels.
        final int normalWidthPx = size[0];
        final int normalHeightPx =size[1];
        final XSSFCellStyle cellStyle = cell.getCellStyle();
        
        final CellType cellType = ETHUtil.getCellType(value);
        final CellAddress cellAddress = ExcelCommonUtils.createCellAddress(cell);
        final CellStatus cellStatus = ETHUtil.getCellStatus(cellStyle);

        //Handling of table cell types begin
        if(cellType == CellType.DROPDOWNLIST)
        {
	        // Only dropdown cells that have a defined name are registered, under that name with
	        // any "___" prefix removed.
	        final XSSFName definedName = (XSSFName) this.namedCellsProcessor.getNamedCellMap().get(cellAddress);
	        if(definedName != null)
	        	this.dropdownProcessor.addDropdownListCell( this.getCellName(definedName.getNameName()));
		}
        //Handling of table cell types end
        
        final XSSFCellStyle rightBottomCellStyle =
                        rightBottomCell != null ? rightBottomCell.getCellStyle() : null;

        boolean noText = StringUtils.isBlank(value);
        // Decided on the raw value, before any non-breaking-space substitution below.
        boolean wrapInDivs = wrapCellInDivs(cell, value, cellAddress);

        final short cellStyleIndex = cellStyle.getIndex();
        final XSSFWorkbook workbook = cell.getRow().getSheet().getWorkbook();

        // Style index 0 is the workbook default: such cells get no class attribute and keep blank
        // text. Styled blank cells receive a non-breaking space so the styled cell is still
        // rendered with content.
        if (cellStyleIndex != 0) {
            final String mainCssClass = getStyleClassName(workbook, cell, rightBottomCellStyle, cellStatus);
            tableCellElement.setAttribute(ETHConst.CLASS, mainCssClass);

            if (noText) {
                value = ETHConst.EMPTY_NBSP;
            }
        }

        // Each leading space is turned into a non-breaking entity so the browser does not collapse
        // it.
        if (isOutputLeadingSpacesAsNonBreaking() && value.startsWith(" ")) {
            final StringBuilder builder = new StringBuilder();
            for (int c = 0; c < value.length() && value.charAt(c) == ' '; c++) {
                builder.append(ETHConst.EMPTY_NBSP);
            }
            if (value.length() != builder.length()) {
                builder.append(value.substring(builder.length()));
            }
            value = builder.toString();
        }

        // Yields a grid, a text node or an input element, depending on whether the address starts
        // an ExtGrid or is named.
        final Node cellNode = createTableCell(tableCellElement, cell, value, cellStatus, cellType, size);

        // Text that overflows the column sits in a relatively positioned outer div that is as tall
        // as the row minus the vertical collapsed border. For example, a 20px row with 2px of
        // vertical border gives an 18px outer div; the inner div's style also gets
        // maxSpannedWidthPx.
        if (wrapInDivs) {
            final Element outerDiv = this.htmlDocumentFacade.createBlock();
            int verticalBorder = ETHUtil.getSumCollapsedBorderSize(cell.getCellStyle())[0];
            int outerHeight = normalHeightPx - verticalBorder;
            String outerCss =
                            MessageFormat.format("position:relative;height:{0,number,#}px;", outerHeight);
            this.cssProcessor.addStyleClass(outerDiv, ETHConst.CSSCLASS_PREFIX_DIV, outerCss);

            final Element innerDiv = this.htmlDocumentFacade.createBlock();
            String innerDivStyle = this.cssProcessor.processInnerDivStyle(cell, normalWidthPx, maxSpannedWidthPx, outerHeight);

            this.cssProcessor.addStyleClass(innerDiv, ETHConst.CSSCLASS_PREFIX_DIV, innerDivStyle);
            
            innerDiv.appendChild(cellNode);
            outerDiv.appendChild(innerDiv);
            tableCellElement.appendChild(outerDiv);
        } else {
            tableCellElement.appendChild(cellNode);
        }

        // Empty only if unstyled and the value is empty; a styled blank cell now holds a
        // non-breaking space, and an unstyled " " counts as text because isEmpty, unlike isBlank,
        // does not ignore spaces.
        return StringUtils.isEmpty(value) && cellStyleIndex == 0;
    }
    
    /**
     * Strips a three-underscore prefix: "___amount" becomes "amount"; other names are returned
     * unchanged.
     */
    private String getCellName(String cellName)
    {
    	return cellName.startsWith("___") ? cellName.substring(3) : cellName;
    }

    // Only unnamed, non-wrapping cells whose text is wider than the column get wrapped in positioned divs
    private boolean wrapCellInDivs(final XSSFCell cell, final String value, final CellAddress cellAddress) {

        final boolean noText = StringUtils.isBlank(value);
        final boolean isNamedCell = this.namedCellsProcessor.isNamedCell(cellAddress);
        final int valueWidth = ETHUtil.evaluateStringWidth(cell, value);
        final int columnWidth = ETHUtil.getColumnWidth(cell.getSheet(), cell.getColumnIndex());
        // The +1 makes text exactly as wide as the column count as overflowing: width 64 in a 64px
        // column gives 65 > 64.
        final boolean valueWidthExceeded = valueWidth + 1 > columnWidth;
        final String hAlign = ETHUtil.getHorizontalAlign(cell.getCellStyle().getAlignment(), cell.getCellType());
        final boolean alignToCenterOrRight = "center".equals(hAlign) || "right".equals(hAlign);
        final boolean rightCellHasLeftBorder = rightCellHasLeftBorder(cell);

        if ((!isNamedCell) && !cell.getCellStyle().getWrapText()) {
            // By operator precedence, a left border on the right neighbour blocks wrapping even
            // when the text is blank; centred or right-aligned text is never wrapped.
            if (!noText && alignToCenterOrRight || rightCellHasLeftBorder) {
                return false;
            } else if (!noText && valueWidthExceeded) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Looks at the next column in the same row; the row exists because the cell belongs to it. A
     * missing neighbour counts as having no border.
     */
    private boolean rightCellHasLeftBorder(final XSSFCell cell) {

        final XSSFSheet sheet = cell.getSheet();
        final XSSFCell rightCell = sheet.getRow(cell.getRowIndex()).getCell(cell.getColumnIndex() + 1);
        if (rightCell == null) {
            return false;
        } else {
            return rightCell.getCellStyle().getBorderLeft() != 0;
        }
    }

    /**
     * Generates &lt;col&gt; tags for column widths.
     */
    public void processColumnWidths(final XSSFSheet sheet, final int firstColumn, final int lastColumn, final Element table) {

        final Element columnGroup = this.htmlDocumentFacade.createTableColumnGroup();
        int tableWidth = 0;
        // lastColumn is exclusive. Hidden columns get no col tag and add nothing to the table
        // width unless hidden output is enabled.
        for (int c = firstColumn; c < lastColumn; c++) {
            if (isOutputHiddenColumns() || !sheet.isColumnHidden(c)) {
                final Element col = this.htmlDocumentFacade.createTableColumn();

                final int widthInPx = ETHUtil.getColumnWidth(sheet, c);
                tableWidth += widthInPx;
                col.setAttribute("width", String.valueOf(widthInPx));
                columnGroup.appendChild(col);
            }
        }
        // Table width is the sum of the emitted column widths: columns of 64, 80 and 64 px give
        // "width:208px;".
        StringBuilder tableStyle = new StringBuilder(ETHConst.STYLE_TABLE);
        tableStyle.append("width:").append(String.valueOf(tableWidth)).append("px;");
        this.cssProcessor.addStyleClass(table, ETHConst.CSSCLASS_PREFIX_TABLE, tableStyle.toString());
        // Appended before processSheet adds the tbody, so the colgroup comes first in the table.
        table.appendChild(columnGroup);
    }

    /**
     * Fills tr (table -&gt; tr row) with &lt;td&gt;'s
     */
    protected void processRow(CellRangeAddress[][] mergedRanges, XSSFRow row, Element tableRowElement, int rowCellsCount) {

        final Workbook workbook = row.getSheet().getWorkbook();
        final XSSFSheet sheet = row.getSheet();
        // getLastCellNum is one past the last cell index; a row with no cells returns here and
        // gets no td at all, not even the padding cells.
        final short maxColIx = row.getLastCellNum();
        if (maxColIx <= 0) {
            return;
        }

        // Empty td elements are held back and appended only when a later non-empty cell appears,
        // so empty cells at the end of the row are dropped and replaced by plain padding cells
        // below.
        final List<Element> emptyCells = new ArrayList<Element>(maxColIx);
        int maxRenderedColumn = 0;
        for (int colIx = 0; colIx < maxColIx; colIx++) {
            if (isOutputHiddenColumns() || !sheet.isColumnHidden(colIx)) {
                final CellAddress cellAddress = new CellAddress(workbook, ExcelCommonUtils.createCellReference(row.getSheet()
                                .getSheetName(), colIx, row.getRowNum()));

                // Renders a position only when it is outside every grid or is a grid's first cell.
                if (!this.namedCellsProcessor.inGridRange(cellAddress) || !this.namedCellsProcessor.notGridFirstCell(cellAddress)) {
                    final CellRangeAddress range = ETHUtil.getMergedRange(mergedRanges, row.getRowNum(), colIx);
                    // In a merged range, only the top-left position creates a td; the other
                    // positions fall to the counter increment below.
                    if ((range == null) || ((range.getFirstColumn() == colIx) && (range.getFirstRow() == row.getRowNum()))) {

                        final XSSFCell cell = row.getCell(colIx);
                        int divWidthPx = ETHUtil.getColumnWidth(sheet, colIx);
                        boolean hasBreaks = false;

                        // Widens the available text width across following visible columns while
                        // they stay blank and unnamed. Missing cells are skipped and their width
                        // is still added. With widths 64/64/64, text in A, B blank and C filled,
                        // the loop stops at C before adding it, giving 128.
                        XSSFCell lastCell = cell;
                        for (int nextColumnIndex = colIx + 1; nextColumnIndex < maxColIx; nextColumnIndex++) {
                            if (isOutputHiddenColumns() || !sheet.isColumnHidden(nextColumnIndex)) {
                                final XSSFCell nextColumnCell = row.getCell(nextColumnIndex);
                                if (nextColumnCell != null) {
                                    final CellAddress nextColumnCellAddress = ExcelCommonUtils.createCellAddress(nextColumnCell);
                                    if (!ETHUtil.isTextEmpty(nextColumnCell) || this.namedCellsProcessor.isNamedCell(nextColumnCellAddress)) {
                                        hasBreaks = true;
                                        break;
                                    }
                                    lastCell = nextColumnCell;
                                }
                                divWidthPx = divWidthPx + ETHUtil.getColumnWidth(sheet, nextColumnIndex);
                            }
                        }

                        // With no non-empty or named cell to the right, the text may run freely,
                        // so the width is unbounded.
                        if (!hasBreaks) {
                            divWidthPx = Integer.MAX_VALUE;
                        } else if (cell != null) {
                            final int leftBorderSize = ETHUtil.getCollapsedBorderSize(cell.getCellStyle())[3];
                            final int rightBorderSize =
                                            ETHUtil.getCollapsedBorderSize(lastCell.getCellStyle())[1];
                            
                            // Subtracts A's collapsed left border and the last blank cell's right
                            // border, plus 2px: 128 with 1px borders gives 124. When the cell
                            // itself is null, the width is left unadjusted.
                            divWidthPx -= leftBorderSize + rightBorderSize + 2;
                        }

                        final Element tableCellElement = this.htmlDocumentFacade.createTableCell();
                        int width = 0;
                        int height = 0;
                        XSSFCell rightBottomCell = null;

                        // Sums widths only across spanned columns and heights only across spanned
                        // rows; a dimension that is not spanned stays 0 and falls back to the
                        // single column or row below.
                        if (range != null) {
                            if (range.getFirstColumn() != range.getLastColumn()) {
                                tableCellElement.setAttribute("colspan", String.valueOf(range.getLastColumn()
                                                - range.getFirstColumn() + 1));

                                for (int colIndex = range.getFirstColumn(); colIndex <= range.getLastColumn(); colIndex++) {
                                    width = width + ETHUtil.getColumnWidth(sheet, colIndex);
                                }
                            }

                            if (range.getFirstRow() != range.getLastRow()) {
                                tableCellElement.setAttribute("rowspan", String.valueOf(range.getLastRow() - range.getFirstRow()
                                                + 1));

                                for (int rowIndex = range.getFirstRow(); rowIndex <= range.getLastRow(); rowIndex++) {
                                    height = height + ETHUtil.getRowHeight(sheet.getRow(rowIndex));
                                }
                            }

                            if ((range.getFirstColumn() != range.getLastColumn())
                                            || (range.getFirstRow() != range.getLastRow())) {
                                // The bottom-right cell of a merge is passed on so its style takes
                                // part in building the cell class.
                                rightBottomCell = sheet.getRow(range.getLastRow()).getCell(range.getLastColumn());
                            }
                        }
                        if (width == 0) {
                            width = ETHUtil.getColumnWidth(sheet, colIx);
                        }
                        if (height == 0) {
                            height = ETHUtil.getRowHeight(row);
                        }

                        boolean emptyCell;
                        if (cell != null) {
                            // A grid starting here overrides any merge span with its own column
                            // count and maximum rows. rightBottomCell becomes the cell in this
                            // same row at the grid's last column, and width and height are not
                            // enlarged for the grid.
                            ExtGrid grid = this.namedCellsProcessor.findExtGridByFirstCellAddress(cellAddress);
                            if (grid != null) {
                                tableCellElement.setAttribute("colspan", String.valueOf(grid.getColCount()));
                                tableCellElement.setAttribute("rowspan", String.valueOf(grid.getMaxRows()));
                                rightBottomCell = sheet.getRow(cell.getRowIndex()).getCell(cell.getColumnIndex()+ grid.getColCount() - 1);
                            }
                            
                            emptyCell =
                                            processCell(cell, rightBottomCell, tableCellElement,
                                                        new int[] { width, height }, divWidthPx);
                        } else {
                            emptyCell = true;
                        }

                        if (emptyCell) {
                            emptyCells.add(tableCellElement);
                        } else {
                        	for (final Element emptyCellElement : emptyCells) {
                        		tableRowElement.appendChild(emptyCellElement);
                        	}
                            emptyCells.clear();
                            tableRowElement.appendChild(tableCellElement);
                            // Records the last column that actually produced a visible td; later
                            // empty cells do not move it.
                            maxRenderedColumn = colIx;
                        }
                    } else {
                        maxRenderedColumn++;
                    }
                } else {
                    // So does a position covered by a grid but not at its first cell.
                    maxRenderedColumn++;
                }
            }
        }

        // Pads the row so each row can reach the sheet's widest column count. For example,
        // rowCellsCount 10 and last rendered column 5 give 6 rendered cells and 4 blank tds.
        int totalRenderedColumn = maxRenderedColumn + 1;

        int noRenderedColumn = rowCellsCount - totalRenderedColumn;
        if (noRenderedColumn > 0) {
            for (int i = 0; i < noRenderedColumn; i++) {
                final Element redundantCell = this.htmlDocumentFacade.createTableCell();
                tableRowElement.appendChild(redundantCell);
            }
        }
    }

    /**
     * Returns one past the highest used column index over all existing rows, or 0 when no row has
     * cells; it drives both the col tags and the row padding.
     */
    private int getMaxSheetColumnCount(XSSFSheet sheet) {
        int max = 0;
        for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
            XSSFRow row = sheet.getRow(r);
            if (row != null)
                max = max < row.getLastCellNum() ? row.getLastCellNum() : max;
        }
        return max;
    }

    /**
     * Returns null for a sheet with no physical rows and for the dropdown data sheet, whose
     * trimmed name must equal the flag. Otherwise it returns the whole shared document, including
     * tables from earlier sheets.
     */
    public Document processSheet(final XSSFSheet sheet) {

        final int physicalNumberOfRows = sheet.getPhysicalNumberOfRows();
        if (physicalNumberOfRows <= 0)
            return null;
        
        if (sheet.getSheetName().trim().equals(ETHConst.FLAG_DROPDOWN_SHEET))
        {
        	dropdownProcessor.processDropdownData(sheet);
        	return null;
        }

        Element table = this.htmlDocumentFacade.createTable();
        final Element tableBody = this.htmlDocumentFacade.createTableBody();
        CellRangeAddress[][] mergedRanges = ETHUtil.buildMergedRangesMap(sheet);
        int maxSheetColumns = getMaxSheetColumnCount(sheet);
        for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
            XSSFRow row = sheet.getRow(r);
            // A missing row still yields a tr at the default height, without cells, so the
            // following rows keep their vertical position.
            if (row == null) {
                Element emptyRowElement = this.htmlDocumentFacade.createTableRow();
                this.cssProcessor.addStyleClass(emptyRowElement, ETHConst.CSSCLASS_PREFIX_ROW, CSSUtil.getHeightStyle(ETHConst.STYLE_DEFAULT_ROW_HEIGHT));
                tableBody.appendChild(emptyRowElement);
            } else {
                // Zero-height rows are left out entirely unless hidden rows are output.
                if (isOutputHiddenRows() || !row.getZeroHeight()) {
                    Element tableRowElement = this.htmlDocumentFacade.createTableRow();
                    this.cssProcessor.addStyleClass(tableRowElement, ETHConst.CSSCLASS_PREFIX_ROW, "height:" + ETHUtil.getRowHeight(row) + "px;");
                    processRow(mergedRanges, row, tableRowElement, maxSheetColumns);
                    tableBody.appendChild(tableRowElement);
                }
            }
        }
        // Columns 0 up to the widest row count are described, even for rows that end earlier.
        processColumnWidths(sheet, 0, maxSheetColumns, table);
        table.appendChild(tableBody);
        getHtmlDocumentFacade().getBody().appendChild(table);

        return getHtmlDocumentFacade().getDocument();
    }

    /**
     * Read-only cells get the read-only page colour and a readOnly attribute. Other cells use the
     * cell's background, or the page background when it has none. Size comes from
     * CellSizeProcessor, and a dimension below 0 adds no width or height style.
     */
    public Element createCellInputComponent(final XSSFCell cell, final CellStatus cellStatus, final CellType cellType, final int[] size) {

        final Element inputText = this.htmlDocumentFacade.createCellInput();
        
        XSSFWorkbook workbook = cell.getSheet().getWorkbook();
        XSSFCellStyle cellStyle = cell.getCellStyle();

        String bgColor = "";
        if (CellStatus.READONLY == cellStatus) {
            bgColor = ETHConst.COLOR_PAGE_READONLY;
            inputText.setAttribute("readOnly", "true");
        } else {
            bgColor = CSSProcessor.getStyleBackgroundColor(cellStyle);
            if (StringUtils.isBlank(bgColor)) {
                bgColor = ETHConst.COLOR_PAGE_BG;
            }
        }
        
        CellSizeContext csContext = new CellSizeContext(cell, cellType);
        CellSizeProcessor cellSizeProcessor = new CellSizeProcessor(csContext);
        int[] adjustedSize = cellSizeProcessor.process(size);

        StringBuilder inputStyle = new StringBuilder(MessageFormat.format(ETHConst.STYLE_INPUTTEXT, bgColor));

	    int width = adjustedSize[0];
	    int height = adjustedSize[1];

        if (width > -1)
            inputStyle.append(CSSUtil.getWidthStyle(width));

        if (height > -1)
            inputStyle.append(CSSUtil.getHeightStyle(height));

        // Alignment for dropdowns is fixed, ignoring the cell style; every other type copies the
        // cell's horizontal and vertical alignment.
        if(cellType == CellType.DROPDOWNLIST)
        {
        	// dropdown inputs are left-aligned and centred vertically
        	ETHUtil.appendAlign(inputStyle, CellStyle.ALIGN_LEFT);
        	ETHUtil.appendVerticalAlign(inputStyle, CellStyle.VERTICAL_CENTER);
		}
        else
        {
	        ETHUtil.appendAlign(inputStyle, cellStyle.getAlignment());
	        ETHUtil.appendVerticalAlign(inputStyle, cellStyle.getVerticalAlignment());
        }

        // When the cell is centred vertically, line-height is set to the adjusted height so a
        // one-line input centres its text vertically.
        if (CellStyle.VERTICAL_CENTER == cellStyle.getVerticalAlignment()) {
            inputStyle.append("line-height:" + height + "px;");
        }

        this.cssProcessor.buildStyleFont(workbook, inputStyle, cellStyle.getFont());
        this.cssProcessor.addStyleClass(inputText, ETHConst.CSSCLASS_PREFIX_INPUT, inputStyle.toString());
        // The cell type's string form tells the client how to present the input; checkboxes also
        // carry their label and label position.
        inputText.setAttribute("cellDisplay", cellType.toString());
        
        if(cellType == CellType.CHECKBOX)
        {
        	inputText.setAttribute("cellLabel", cellType.getLabel());
        	inputText.setAttribute("cellLabelPosition", cellType.getLabelPosition());
        }
        
        return inputText;
    }

    /**
     * Create the cell node.
     * 
     * @return the new cell node
     */
    private Node createTableCell(Element tableCellElement, XSSFCell cell, String value, CellStatus cellStatus, CellType cellType, int[] size) {
        Node cellNode = null;

        CellAddress cellAddress = ExcelCommonUtils.createCellAddress(cell);
        ExtGrid grid = this.namedCellsProcessor.findExtGridByFirstCellAddress(cellAddress);
        // Three cases: a grid start renders the grid and restyles the outer td. An unnamed cell
        // becomes text. A named cell becomes an input element, or empty text when its status is
        // hidden.
        if (grid != null) {
            cellNode = createExtGrid(tableCellElement, cell, grid);
            setGridOuterTDStyle(tableCellElement);
        }
        else
            if (this.namedCellsProcessor.getNamedCellMap().get(cellAddress) == null) {
                cellNode = this.htmlDocumentFacade.createText(value);
                // DOM getAttribute returns "" when no class was set, as for style index 0, so the
                // result is then a leading space plus the padding class.
                String newCellClass = tableCellElement.getAttribute(ETHConst.CLASS) + " " + this.staticCellStyle;
                tableCellElement.setAttribute(ETHConst.CLASS, newCellClass);
            } else {
                if (cellStatus == CellStatus.HIDDEN) {
                    cellNode = this.htmlDocumentFacade.createEmptyText();
                } else {
                    Element inputText = createCellInputComponent(cell, cellStatus, cellType, size);
                    // Id and display name both come from the defined name with the "___" prefix
                    // stripped.
                    inputText.setAttribute("cellId", getCellName(((XSSFName) this.namedCellsProcessor.getNamedCellMap().get(cellAddress)).getNameName()));
                    inputText.setAttribute("cellDisplayName", getCellName(((XSSFName) this.namedCellsProcessor.getNamedCellMap().get(cellAddress)).getNameName()));
                    

                	inputText.setAttribute("isExcelNumberFormat", cell.getCellStyle().getDataFormatString());
                	
                    decideElementCellFormat(inputText, cell);
                    
                    cellNode = inputText;
                }

            }

        return cellNode;
    }

    /**
     * A format given in the cell comment takes priority: cellDateFormat is then empty and
     * isCellCommentFormat is "true". Otherwise the style's format string and its numeric format
     * index are used.
     */
    public void decideElementCellFormat(Element inputElement, XSSFCell cell) {
    	
		String dataFormat = null;
		 
		if(null != cell.getCellComment()){
			dataFormat = parseCommentFormatter(cell.getCellComment());
		}
		
		if(null != dataFormat){
			
			inputElement.setAttribute("cellFormat", dataFormat);
			inputElement.setAttribute("cellDateFormat", "");
			inputElement.setAttribute("isCellCommentFormat", "true");
		}else{
			inputElement.setAttribute("cellFormat",cell.getCellStyle().getDataFormatString()); 
			inputElement.setAttribute("cellDateFormat", String.valueOf(cell.getCellStyle().getDataFormat()));
			inputElement.setAttribute("isCellCommentFormat", "false");
		}
	}

	private String parseCommentFormatter(XSSFComment cellComment) {
		
		if(null == cellComment)
			return null;
		
		// Reads the comment's plain text and extracts the value stored under the "format" key.
		String comment = cellComment.getString().getString();
		
		return ExcelCommonUtils.extractCommentFormat(comment, "format");
	}

	/**
	 * Forces vertical-align top on the class the td already carries. If no side has a border, the
	 * default grid border is applied to all sides. Otherwise each missing side copies the nearest
	 * present side clockwise. For example, with only border-left set, top takes left's value;
	 * right then checks bottom, left and top.
	 */
	private void setGridOuterTDStyle(Element tdElement) {
        String className = tdElement.getAttribute(ETHConst.CLASS);
        String oldStyle = this.cssProcessor.getCssStyleByClass(className);
        String newStyle = CSSUtil.updateCssStyle(oldStyle, "vertical-align", "top");

        String top = CSSUtil.getStyleValueByName(newStyle, "border-top");
        boolean hasTop = StringUtils.isNotBlank(top);
        String right = CSSUtil.getStyleValueByName(newStyle, "border-right");
        boolean hasRight = StringUtils.isNotBlank(right);
        String bottom = CSSUtil.getStyleValueByName(newStyle, "border-bottom");
        boolean hasBottom = StringUtils.isNotBlank(bottom);
        String left = CSSUtil.getStyleValueByName(newStyle, "border-left");
        boolean hasLeft = StringUtils.isNotBlank(left);
        if (!hasTop && !hasRight && !hasBottom && !hasLeft) {
            newStyle = CSSUtil.updateCssStyle(newStyle, "border", ETHConst.STYLE_DEFAULT_GRID_BORDER);
        } else {
            if (!hasTop) {
                // The array is rebuilt for each side, so a side filled earlier can supply the
                // value for a later one.
                top = getGridOuterBorderStyle(new String[] { top, right, bottom, left }, 0);
                newStyle = CSSUtil.updateCssStyle(newStyle, "border-top", top);
            }
            if (!hasRight) {
                right = getGridOuterBorderStyle(new String[] { top, right, bottom, left }, 1);
                newStyle = CSSUtil.updateCssStyle(newStyle, "border-right", right);
            }
            if (!hasBottom) {
                bottom = getGridOuterBorderStyle(new String[] { top, right, bottom, left }, 2);
                newStyle = CSSUtil.updateCssStyle(newStyle, "border-bottom", bottom);
            }
            if (!hasLeft) {
                left = getGridOuterBorderStyle(new String[] { top, right, bottom, left }, 3);
                newStyle = CSSUtil.updateCssStyle(newStyle, "border-left", left);
            }
        }

        // Rewrites the td's class with the same name prefix and the new style text.
        this.cssProcessor.setStyleClass(tdElement, ETHConst.CLASS, CSSUtil.getClassNamePrefix(className), newStyle);
    }

    /**
     * Checks the three other sides clockwise, wrapping index 4 back to 0: index 2 checks 3, 0,
     * then 1. The caller only reaches this when at least one side is set, so the "" fallback is
     * not returned there.
     */
    private String getGridOuterBorderStyle(String[] borders, int borderIndex) {
        int total = 4;
        for (int i = 1; i < total; i++) {
            int next = borderIndex + i;
            if (next > total - 1)
                next = next - total;
            String borderStyle = borders[next];
            if (StringUtils.isNotBlank(borderStyle)) {
                return borderStyle;
            }
        }
        return "";
    }

    private Element createExtGrid(Element tdElement, XSSFCell cell, ExtGrid extGrid) {
        // A new processor is created for each grid and given this converter.
        ExtGridProcessor gridProcessor = new ExtGridProcessor(this);
        return gridProcessor.process(tdElement, cell, extGrid);
    }

    /**
     * @return the cssProcessor
     */
    public CSSProcessor getCssProcessor() {
        return this.cssProcessor;
    }

    public DropdownCellProcessor getDropdownCellProcessor()
    {
    	return this.dropdownProcessor;
    }
    
}
