/*
 * Reads from XSSF cells, styles and sheets what the HTML converter writes: a cell's displayed
 * text, the control its marker asks for, its read-only or hidden status, and CSS values in pixels
 * for borders, text, rows and columns. All methods are static, and some pass cases on to POI's
 * ExcelToHtmlUtils. Merged regions take two steps: buildMergedRangesMap indexes a sheet's regions
 * by row and column, and getMergedRange looks a cell up in that index.
 */
package com.torrerex.ocelot.config.processor.excelconverter.util;

import com.torrerex.ocelot.config.processor.excelconverter.ETHConst;
import com.torrerex.ocelot.config.processor.excelconverter.model.CellStatus;
import com.torrerex.ocelot.config.processor.excelconverter.model.CellType;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.converter.ExcelToHtmlUtils;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/**
 * Reads what the converter needs from XSSF cells, styles and sheets: texts, types, sizes in
 * pixels, alignments and colours.
 */
public final class ETHUtil {

    /**
     * One formatter for every numeric cell, so values appear under the cell's Excel number format.
     */
    private static final DataFormatter FORMATTER = new DataFormatter();

    /**
     * Compiled once; getCellType reads group 1 as the text before the marker, group 2 as the
     * marker and group 3 as the text after it.
     */
    private static final Pattern CELLTYPE_PATTERN = Pattern.compile(ETHConst.REGEX_CELLTYPE);

    private ETHUtil() {
    }

    /**
     * The text Excel shows in the cell (a formula shows its cached result); null for a cell type
     * with no text.
     */
    public static String processCellValue(XSSFCell cell) {
        int cellType = cell.getCellType();
        // A formula cell is shown by its cached result, so the result's type picks the branch
        // below; no formula is evaluated here.
        if (cellType == Cell.CELL_TYPE_FORMULA) {
            cellType = cell.getCachedFormulaResultType();
        }
        XSSFCellStyle style = cell.getCellStyle();
        switch (cellType) {
            case Cell.CELL_TYPE_STRING:
                return cell.getRichStringCellValue().getString();
            case Cell.CELL_TYPE_NUMERIC:
                // Uses the style's format index and pattern, so for example 0.5 under the format
                // 0% gives 50%.
                return FORMATTER.formatRawCellContents(cell.getNumericCellValue(), style.getDataFormat(), style.getDataFormatString());
            case Cell.CELL_TYPE_BOOLEAN:
                return String.valueOf(cell.getBooleanCellValue()).toUpperCase();
            case Cell.CELL_TYPE_ERROR:
                return FormulaError.forInt(cell.getErrorCellValue()).getString();
            case Cell.CELL_TYPE_BLANK:
                return ETHConst.EMPTY;
            default:
                // Any other type code has no text; isTextEmpty treats this null as empty.
                return null;
        }
    }

    public static boolean isTextEmpty(XSSFCell cell) {
        return StringUtils.isEmpty(processCellValue(cell));
    }

    /**
     * The type its marker gives a cell text; a checkbox takes the text around the marker as its
     * label, on the side where that text stands.
     */
    public static CellType getCellType(String value) {
        // A null text becomes an empty one, and the whole text must match the pattern; anything
        // else is plain TEXT.
        Matcher matcher = CELLTYPE_PATTERN.matcher(StringUtils.defaultString(value));
        if (matcher.matches()) {
            if (ETHConst.FLAG_CELLTYPE_DROPDOWNLIST.equals(matcher.group(2))) {
                return CellType.DROPDOWNLIST;
            }
            if (ETHConst.FLAG_CELLTYPE_CHECKBOX.equals(matcher.group(2))) {
                // Example: with Agree before the marker and nothing after it, the label is Agree
                // on the left; with nothing before and Agree after, it is Agree on the right.
                String before = matcher.group(1).trim();
                // The label is stored on the single CHECKBOX constant, so a caller must read it
                // before another checkbox text is classified.
                return CellType.CHECKBOX.withLabel((before + " " + matcher.group(3).trim()).trim(), before.isEmpty() ? "right" : "left");
            }
        }
        return CellType.TEXT;
    }

    public static CellType getCellType(XSSFCell cell) {
        return getCellType(processCellValue(cell));
    }

    /**
     * Cells filled with the read-only or the hidden colour of the templates are read-only or
     * hidden.
     */
    public static CellStatus getCellStatus(XSSFCellStyle cellStyle) {
        // Only a solid fill counts; any other pattern, or a fill colour with no RGB value, leaves
        // the cell NORMAL.
        if (cellStyle.getFillPattern() == CellStyle.SOLID_FOREGROUND) {
            String color = getColor(cellStyle.getFillForegroundXSSFColor());
            if (ETHConst.COLOR_EXCEL_READONLY.equalsIgnoreCase(color)) {
                return CellStatus.READONLY;
            }
            if (ETHConst.COLOR_EXCEL_HIDDEN.equalsIgnoreCase(color)) {
                return CellStatus.HIDDEN;
            }
        }
        return CellStatus.NORMAL;
    }

    /** "#RRGGBB", tint applied; null when the colour has no RGB value. */
    public static String getColor(XSSFColor color) {
        byte[] rgb = color == null ? null : color.getRGBWithTint();
        if (rgb == null) {
            return null;
        }
        // Java bytes are signed, so each is masked to 0 to 255 first: bytes -1, 0 and -128 give
        // #FF0080.
        return String.format("#%02X%02X%02X", rgb[0] & 0xFF, rgb[1] & 0xFF, rgb[2] & 0xFF);
    }

    public static String getColor(HSSFColor color) {
        return ExcelToHtmlUtils.getColor(color);
    }

    /** Border widths in pixels: top, right, bottom, left. */
    public static int[] getBorderSize(XSSFCellStyle cellStyle) {
        return new int[] { getBorderPx(cellStyle.getBorderTop()), getBorderPx(cellStyle.getBorderRight()),
                getBorderPx(cellStyle.getBorderBottom()), getBorderPx(cellStyle.getBorderLeft()) };
    }

    /**
     * The part of each border (top, right, bottom, left) inside the cell when borders collapse:
     * half of it, rounded up.
     */
    public static int[] getCollapsedBorderSize(XSSFCellStyle cellStyle) {
        int[] size = getBorderSize(cellStyle);
        for (int i = 0; i < size.length; i++) {
            // Example: widths 0, 1, 2 and 3 become 0, 1, 1 and 2, since (n + 1) / 2 rounds odd
            // widths up.
            size[i] = (size[i] + 1) / 2;
        }
        return size;
    }

    /** Collapsed borders summed: top and bottom, then right and left. */
    public static int[] getSumCollapsedBorderSize(XSSFCellStyle cellStyle) {
        int[] size = getCollapsedBorderSize(cellStyle);
        // Example: a thick top (3, collapsed 2) and a thin bottom (1, collapsed 1) give 3 in index
        // 0, the vertical space the borders take inside the cell.
        return new int[] { size[0] + size[2], size[1] + size[3] };
    }

    public static String getBorderWidth(short xlsBorder) {
        return getBorderPx(xlsBorder) + "px";
    }

    public static String getBorderStyle(short xlsBorder) {
        return ExcelToHtmlUtils.getBorderStyle(xlsBorder);
    }

    private static int getBorderPx(short xlsBorder) {
        // Medium lines and slanted dash-dot are 2 pixels, thick and double 3, no border 0, and
        // every other style, such as thin, hair, dashed or dotted, 1.
        switch (xlsBorder) {
            case CellStyle.BORDER_NONE:
                return 0;
            case CellStyle.BORDER_MEDIUM:
            case CellStyle.BORDER_MEDIUM_DASHED:
            case CellStyle.BORDER_MEDIUM_DASH_DOT:
            case CellStyle.BORDER_MEDIUM_DASH_DOT_DOT:
            case CellStyle.BORDER_SLANTED_DASH_DOT:
                return 2;
            case CellStyle.BORDER_THICK:
            case CellStyle.BORDER_DOUBLE:
                return 3;
            default:
                return 1;
        }
    }

    /** Width in pixels of the value in the cell's font. */
    public static int evaluateStringWidth(XSSFCell cell, String value) {
        XSSFFont font = cell.getCellStyle().getFont();
        // Font.PLAIN is 0, so OR-ing the flags gives PLAIN, BOLD, ITALIC or both, as the Excel
        // font says.
        int style = (font.getBold() ? Font.BOLD : Font.PLAIN) | (font.getItalic() ? Font.ITALIC : Font.PLAIN);
        Font awtFont = new Font(font.getFontName(), style, CSSUtil.ptToPx(font.getFontHeightInPoints()));
        // Measured with an identity transform, antialiasing and fractional metrics; the width is
        // rounded up so the text fits, and a null value measures 0.
        return (int) Math.ceil(awtFont.getStringBounds(StringUtils.defaultString(value), new FontRenderContext(null, true, true)).getWidth());
    }

    public static int getColumnWidth(XSSFSheet sheet, int columnIndex) {
        return ExcelToHtmlUtils.getColumnWidthInPx(sheet.getColumnWidth(columnIndex));
    }

    /** Row height in pixels; a missing row has the default height. */
    public static int getRowHeight(XSSFRow row) {
        // A row never created in the sheet is null and gets ETHConst.STYLE_DEFAULT_ROW_HEIGHT.
        return row == null ? ETHConst.STYLE_DEFAULT_ROW_HEIGHT : CSSUtil.ptToPx(row.getHeightInPoints());
    }

    public static int getRowHeight(XSSFCell cell) {
        return getRowHeight(cell.getRow());
    }

    /** CSS text-align of an alignment; general alignment puts numbers right and booleans in the centre. */
    public static String getHorizontalAlign(short alignment, int cellType) {
        // An explicit alignment maps directly; only general alignment, Excel's default, depends on
        // the cell type.
        if (alignment != CellStyle.ALIGN_GENERAL) {
            return ExcelToHtmlUtils.getAlign(alignment);
        }
        switch (cellType) {
            case Cell.CELL_TYPE_NUMERIC:
                return "right";
            case Cell.CELL_TYPE_BOOLEAN:
            case Cell.CELL_TYPE_ERROR:
                return "center";
            default:
                return "left";
        }
    }

    public static String getVerticalAlign(short verticalAlignment) {
        switch (verticalAlignment) {
            case CellStyle.VERTICAL_TOP:
                return "top";
            case CellStyle.VERTICAL_CENTER:
                return "middle";
            case CellStyle.VERTICAL_BOTTOM:
                return "bottom";
            default:
                return ETHConst.EMPTY;
        }
    }

    public static void appendHorizontalAlign(StringBuilder style, short alignment, int cellType) {
        appendStyle(style, "text-align", getHorizontalAlign(alignment, cellType));
    }

    public static void appendAlign(StringBuilder style, short alignment) {
        ExcelToHtmlUtils.appendAlign(style, alignment);
    }

    public static void appendVerticalAlign(StringBuilder style, short verticalAlignment) {
        appendStyle(style, "vertical-align", getVerticalAlign(verticalAlignment));
    }

    private static void appendStyle(StringBuilder style, String name, String value) {
        if (StringUtils.isNotEmpty(value)) {
            // Writes one declaration such as text-align:right; and skips a null or empty value, so
            // no bare property is written.
            style.append(name).append(':').append(value).append(';');
        }
    }

    /** For each row and column of a merged region, that region. */
    public static CellRangeAddress[][] buildMergedRangesMap(XSSFSheet sheet) {
        // Sized by the last row number but grown below when a region reaches further; rows with no
        // merged cell stay null, and each row array is only as long as its last merged column
        // needs.
        CellRangeAddress[][] mergedRanges = new CellRangeAddress[sheet.getLastRowNum() + 1][];
        for (int m = 0; m < sheet.getNumMergedRegions(); m++) {
            CellRangeAddress range = sheet.getMergedRegion(m);
            if (mergedRanges.length <= range.getLastRow()) {
                mergedRanges = Arrays.copyOf(mergedRanges, range.getLastRow() + 1);
            }
            // Example: region B2:C3 covers rows 1 to 2 and columns 1 to 2, so both rows get an
            // array of length at least 3 whose entries 1 and 2 hold that region.
            for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
                CellRangeAddress[] row = mergedRanges[r] == null ? new CellRangeAddress[0] : mergedRanges[r];
                if (row.length <= range.getLastColumn()) {
                    row = Arrays.copyOf(row, range.getLastColumn() + 1);
                }
                // Where regions overlap, the one read later replaces the earlier one in the shared
                // cells.
                Arrays.fill(row, range.getFirstColumn(), range.getLastColumn() + 1, range);
                mergedRanges[r] = row;
            }
        }
        return mergedRanges;
    }

    public static CellRangeAddress getMergedRange(CellRangeAddress[][] mergedRanges, int rowNumber, int columnNumber) {
        // Looks up, through POI, the index built by buildMergedRangesMap for the given row and
        // column.
        return ExcelToHtmlUtils.getMergedRange(mergedRanges, rowNumber, columnNumber);
    }
}
