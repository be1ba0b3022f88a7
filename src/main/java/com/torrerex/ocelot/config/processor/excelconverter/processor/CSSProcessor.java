/*
 * Turns spreadsheet cell formatting from an XSSF workbook into CSS declaration strings, and shares
 * identical strings as numbered CSS classes attached to DOM elements. The constructor first scans
 * every cell style to find the most common font name and size. buildStyleFont then writes
 * font-family and font-size only when a cell differs from those defaults, and a table-wide rule
 * carrying the defaults is queued in the insert list. Classes are kept per prefix in creation
 * order, so the same style string always returns the same class name. CSS output puts inserted
 * rules first, then generated classes, then appended rules.
 */
package com.torrerex.ocelot.config.processor.excelconverter.processor;

import com.torrerex.ocelot.config.processor.excelconverter.ETHConst;
import com.torrerex.ocelot.config.processor.excelconverter.model.CSSClass;
import com.torrerex.ocelot.config.processor.excelconverter.model.CellStatus;
import com.torrerex.ocelot.config.processor.excelconverter.util.CSSUtil;
import com.torrerex.ocelot.config.processor.excelconverter.util.ETHUtil;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Color;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.w3c.dom.Element;

public class CSSProcessor {
    private String defaultFontName = "";
    private short defaultFontSize;

    /**
     * With a solid fill pattern the visible colour is the fill foreground colour. Any other
     * pattern except NO_FILL uses the fill background colour. No fill, or a colour that resolves
     * blank, falls back to the page background constant.
     */
    public static String getStyleBackgroundColor(CellStyle cellStyle) {
        String bgColor = "";
        if (cellStyle.getFillPattern() == XSSFCellStyle.SOLID_FOREGROUND) {
            bgColor = getColor(cellStyle.getFillForegroundColorColor());
        } else if (cellStyle.getFillPattern() != XSSFCellStyle.NO_FILL) {
            bgColor = getColor(cellStyle.getFillBackgroundColorColor());
        }
        return StringUtils.isNotBlank(bgColor) ? bgColor : ETHConst.COLOR_PAGE_BG;
    }

    /**
     * Returns an empty string for null so callers can test the result with isNotBlank. Only the
     * exact XSSFColor class uses the XSSF overload of ETHUtil.getColor; any other Color is cast to
     * HSSFColor and its result upper-cased.
     */
    public static String getColor(Color color) {
        if (color == null) {
            return "";
        }

        if(color.getClass() == XSSFColor.class) {
            XSSFColor xssfColor = (XSSFColor) color;
            return ETHUtil.getColor(xssfColor);
        } else {
            HSSFColor hssfColor = (HSSFColor) color;
            return ETHUtil.getColor(hssfColor).toUpperCase();
        }
    }

    /**
     * processFontStyle must run before any buildStyle call, because buildStyleFont compares each
     * font against the defaults it sets.
     */
    public CSSProcessor(XSSFWorkbook workbook) {
        processFontStyle(workbook);
    }

    /**
     * Maps class-name prefix to a map from style string to class name. The linked maps keep the
     * generated CSS in the order the classes were first created.
     */
    private Map<String, Map<String, String>> stylesheet = new LinkedHashMap<String, Map<String, String>>();
    /**
     * Raw CSS text written after the generated classes. The set drops duplicate strings and keeps
     * first-added order.
     */
    private Set<String> appendStyleList = new LinkedHashSet<String>();
    /**
     * Raw CSS text written before the generated classes, such as the table font rule from
     * processFontStyle.
     */
    private Set<String> insertStyleList = new LinkedHashSet<String>();

    /***
     * @param rightBottomCellStyle: when given, its right and bottom borders are used instead of the cell's own.
     */
    public String buildStyle(XSSFWorkbook workbook, XSSFCell cell, XSSFCellStyle rightBottomCellStyle, CellStatus cellStatus, boolean hasNameDefined) {
        StringBuilder style = new StringBuilder();

        XSSFCellStyle cellStyle = cell.getCellStyle();

        ETHUtil.appendHorizontalAlign(style, cellStyle.getAlignment(), cell.getCellType());
        ETHUtil.appendVerticalAlign(style, cellStyle.getVerticalAlignment());
        String bgColor = getStyleBackgroundColor(cellStyle);
        if (cellStatus == CellStatus.READONLY) {
            bgColor = ETHConst.COLOR_PAGE_READONLY;
        } else if (cellStatus == CellStatus.HIDDEN) {
            bgColor = ETHConst.COLOR_PAGE_BG;
        }
        style.append("background-color:" + bgColor + ";");

        buildStyleBorder(workbook, style, "top", cellStyle.getBorderTop(), cellStyle.getTopBorderXSSFColor());
        buildStyleBorder(workbook, style, "left", cellStyle.getBorderLeft(), cellStyle.getLeftBorderXSSFColor());
        // The right and bottom edges come from rightBottomCellStyle when one is supplied, while
        // top and left always come from the cell itself.
        if (rightBottomCellStyle == null) {
            buildStyleBorder(workbook, style, "right", cellStyle.getBorderRight(), cellStyle.getRightBorderXSSFColor());
            buildStyleBorder(workbook, style, "bottom", cellStyle.getBorderBottom(), cellStyle.getBottomBorderXSSFColor());
        } else {
            buildStyleBorder(workbook, style, "right", rightBottomCellStyle.getBorderRight(), rightBottomCellStyle.getRightBorderXSSFColor());
            buildStyleBorder(workbook, style, "bottom", rightBottomCellStyle.getBorderBottom(), rightBottomCellStyle.getBottomBorderXSSFColor());
        }

        XSSFFont font = cellStyle.getFont();
        buildStyleFont(workbook, style, font);

        // When hasNameDefined is true, no text-indent is written at all.
        if (!hasNameDefined) {
            short indention = cellStyle.getIndention();
            if (indention > 0) {
                // For example, an indention of 2 gives twice STYLE_DEFAULT_TEXTINDENT pixels. The
                // value gets no trailing ';', so it must stay the last declaration.
                style.append("text-indent:" + (ETHConst.STYLE_DEFAULT_TEXTINDENT * indention) + "px");
            }
        }

        return style.toString();
    }

    /**
     * Of the weights, only BOLDWEIGHT_BOLD writes anything. Family and size are written only when
     * they differ from the workbook defaults, because the table-wide td rule already supplies
     * those. Colour, family and size carry the important flag.
     */
    public void buildStyleFont(XSSFWorkbook workbook, StringBuilder style, XSSFFont font) {
        switch (font.getBoldweight()) {
            case XSSFFont.BOLDWEIGHT_BOLD:
                style.append("font-weight:bold;");
                break;
        }

        XSSFColor fontColor = font.getXSSFColor();
        if (fontColor != null) {
            String color = ETHUtil.getColor(font.getXSSFColor());
            if (color != null) {
                style.append("color:").append(color).append(ETHConst.STYLE_FLAG_IMPORTANT);
            }
        }

        if (!getDefaultFontName().equals(font.getFontName())) {
            style.append("font-family:").append(font.getFontName()).append(ETHConst.STYLE_FLAG_IMPORTANT);
        }

        // Compares whole points. A 14pt font with a default of 11 writes CSSUtil.ptToPx(14)
        // followed by px.
        if (font.getFontHeightInPoints() != getDefaultFontSize()) {
            style.append("font-size:")
                    .append(CSSUtil.ptToPx(font.getFontHeightInPoints()))
                    .append("px").append(ETHConst.STYLE_FLAG_IMPORTANT);
        }

        if (font.getItalic()) {
            style.append("font-style:italic;");
        }

        // SS_SUPER gives super; every other nonzero offset gives sub.
        if (font.getTypeOffset() != 0) {
            if (font.getTypeOffset() == XSSFFont.SS_SUPER) {
                style.append("vertical-align:super;");
            } else {
                style.append("vertical-align:sub;");
            }
        }

        buildTextDecorationStyle(style, font);
    }

    /**
     * Strikeout and underline are never combined: underline is checked second and overwrites, so a
     * font with both writes only text-decoration:underline.
     */
    private void buildTextDecorationStyle(StringBuilder style, XSSFFont font) {
        String textDecoration = "";
        if (font.getStrikeout()) {
            textDecoration = "line-through";
        }
        if (font.getUnderline() != XSSFFont.U_NONE) {
            textDecoration = "underline";
        }
        if (StringUtils.isNotBlank(textDecoration)) {
            style.append("text-decoration:").append(textDecoration).append(";");
        }
    }

    /**
     * Returns the raw border style codes in CSS side order: top, right, bottom, left.
     */
    public int[] getBorderSize(XSSFCellStyle cellStyle) {
        return new int[]{cellStyle.getBorderTop(), cellStyle.getBorderRight(), cellStyle.getBorderBottom(), cellStyle.getBorderLeft()};
    }

    /**
     * A code of 0 means no border, and nothing is written. Width and line style are both mapped
     * from the same code. The colour part is added only when borderColor is non-null; if ETHUtil
     * cannot resolve it, the default border colour is used instead.
     */
    public void buildStyleBorder(XSSFWorkbook workbook, StringBuilder style, String type, short xlsBorder, XSSFColor borderColor) {
        if (xlsBorder == 0) {
            return;
        }
        StringBuilder borderStyle = new StringBuilder();

        String borderWidth = ETHUtil.getBorderWidth(xlsBorder);
        borderStyle.append(borderWidth);
        borderStyle.append(' ');
        borderStyle.append(ETHUtil.getBorderStyle(xlsBorder));

        if(borderColor != null) {
            String color = ETHUtil.getColor(borderColor);
            if (color != null) {
                borderStyle.append(' ').append(color);
            } else {
                borderStyle.append(' ').append(ETHConst.STYLE_DEFAULT_BORDER_COLOR);
            }
        }

        style.append("border-").append(type).append(":").append(borderStyle).append(ETHConst.STYLE_FLAG_IMPORTANT);
    }

    /**
     * Styles the absolutely positioned inner div that holds a cell's text. Left and top alignment
     * are left out because they match the div's defaults. Middle alignment sets line-height to the
     * row height so a single line sits centred, and bottom alignment pins the div with bottom:0.
     * nowrap together with overflow:hidden clips the text to the width.
     */
    public String processInnerDivStyle(XSSFCell cell, int normalWidthPx, int maxSpannedWidthPx, float normalHeightPx) {
        StringBuilder innerDivStyle = new StringBuilder();

        innerDivStyle.append("position:absolute;");

        XSSFCellStyle cellStyle = cell.getCellStyle();

        String hAlign = ETHUtil.getHorizontalAlign(cellStyle.getAlignment(), cell.getCellType());
        String vAlign = ETHUtil.getVerticalAlign(cellStyle.getVerticalAlignment());

        boolean needHAlign = StringUtils.isNotBlank(hAlign) && !hAlign.equals("left");
        boolean needVAlign = StringUtils.isNotBlank(vAlign) && !vAlign.equals("top");

        if (needHAlign) {
            StringBuilder hAlignCss = new StringBuilder();

            hAlignCss.append("text-align:").append(hAlign).append(";");

            innerDivStyle.append(hAlignCss);
        }

        if (needVAlign) {
            StringBuilder vAlignCss = new StringBuilder();
            if (vAlign.equals("middle")) {
                vAlignCss.append("line-height:").append(normalHeightPx).append("px;");
            } else if (vAlign.equals("bottom")) {
                vAlignCss.append("bottom:0;");
            }
            innerDivStyle.append(vAlignCss);
        }

        // Integer.MAX_VALUE means no spanned width was given. With maxSpannedWidthPx 120 the div
        // gets width:120px whatever the alignment. With MAX_VALUE, right alignment and
        // normalWidthPx 80 it gets width:80px. With MAX_VALUE and left alignment it gets no width.
        int width = 0;
        if (maxSpannedWidthPx != Integer.MAX_VALUE) {
            width = maxSpannedWidthPx;
        } else if (needHAlign) {
            width = normalWidthPx;
        }
        if (width > 0) {
            innerDivStyle.append("width:").append(width).append("px;");
        }

        innerDivStyle.append("overflow:hidden;white-space:nowrap;");
        XSSFFont font = cellStyle.getFont();
        buildTextDecorationStyle(innerDivStyle, font);

        return innerDivStyle.toString();
    }

    /**
     * Elements whose tag is in a JSF namespace take their class on the styleClass attribute; all
     * others use ETHConst.CLASS.
     */
    public void addStyleClass(Element element, String classNamePrefix, String style) {
        String classAttrName = isJsfElement(element) ? "styleClass" : ETHConst.CLASS;
        addStyleClass(element, classAttrName, classNamePrefix, style);
    }

    /**
     * Adds the class name after any existing value, separated by one space; an empty attribute is
     * simply set.
     */
    public void addStyleClass(Element element, String classAttrName, String classNamePrefix, String style) {
        String existing = element.getAttribute(classAttrName);
        String addition = getOrCreateCssClass(classNamePrefix, style);
        String newClassValue = StringUtils.isEmpty(existing) ? addition : existing + " " + addition;
        element.setAttribute(classAttrName, newClassValue);
    }

    /**
     * Replaces the whole attribute with the single resolved class name.
     */
    public void setStyleClass(Element element, String classAttrName, String classNamePrefix, String style) {
        String newClassName = getOrCreateCssClass(classNamePrefix, style);
        element.setAttribute(classAttrName, newClassName);
    }

    public void appendStyle(String styleString) {
        appendStyleList.add(styleString);
    }

    public void insertStyle(String styleString) {
        insertStyleList.add(styleString);
    }

    /**
     * Class numbers are counted per prefix and start at 1, and entries are never removed, so
     * size+1 is always unused. Under the prefix c, the first style gets c1, a second distinct
     * style gets c2, and a repeat of the first returns c1. Matching uses the exact string, so the
     * same declarations in another order make a new class.
     */
    public String getOrCreateCssClass(String classNamePrefix, String style) {

        if (!stylesheet.containsKey(classNamePrefix)) {
            stylesheet.put(classNamePrefix, new LinkedHashMap<String, String>());
        }

        Map<String, String> styleToClassName = stylesheet.get(classNamePrefix);
        String knownClass = styleToClassName.get(style);
        if (knownClass != null) {
            return knownClass;
        } else {
            String newClassName = classNamePrefix + (styleToClassName.size() + 1);
            styleToClassName.put(style, newClassName);
            return newClassName;
        }
    }

    /**
     * Reverse lookup by linear scan over the prefix's map. The prefix must already be registered
     * through getOrCreateCssClass. Returns an empty string when no class in that prefix matches.
     */
    public String getCssStyleByClass(String className) {
        String classNamePrefix = CSSUtil.getClassNamePrefix(className);
        Map<String, String> styleToClassName = stylesheet.get(classNamePrefix);
        for (Map.Entry<String, String> entry : styleToClassName.entrySet()) {
            if (entry.getValue().equals(className)) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Matches by tag-name prefix only: p:, h: or rc:.
     */
    public boolean isJsfElement(Element e) {
        String[] jsfTags = {"p:", "h:", "rc:"};
        for (String tag : jsfTags) {
            if (e.getTagName().startsWith(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the same text as getCssContent and replaces any existing file. FileWriter uses the
     * platform default encoding. The writer is closed in finally even when the write throws.
     */
    public void outputCSSFile(String fileName) throws IOException {
        StringBuilder cssString = new StringBuilder();

        for (String cssStyle : insertStyleList) {
            cssString.append(cssStyle).append("\n");
        }

        cssString.append(buildStylesheet());

        for (String cssStyle : appendStyleList) {
            cssString.append(cssStyle).append("\n");
        }

        FileWriter out = new FileWriter(fileName);
        try {
            out.write(cssString.toString());
        } finally {
            out.close();
        }
    }

    /**
     * Each inserted and appended rule ends with a newline; the generated classes come between
     * them.
     */
    public String getCssContent() {
        StringBuilder cssString = new StringBuilder();

        for (String cssStyle : insertStyleList) {
            cssString.append(cssStyle).append("\n");
        }

        cssString.append(buildStylesheet());

        for (String cssStyle : appendStyleList) {
            cssString.append(cssStyle).append("\n");
        }

        return cssString.toString();
    }

    /**
     * Walks prefixes in first-use order and each prefix's classes in creation order, writing one
     * rule per line, for example .c1{...}.
     */
    private StringBuilder buildStylesheet() {
        StringBuilder stringBuilder = new StringBuilder();

        for (Map<String, String> byPrefix : stylesheet.values()) {
            for (Map.Entry<String, String> byStyle : byPrefix.entrySet()) {
                String style = byStyle.getKey();
                String className = byStyle.getValue();

                stringBuilder.append(".");
                stringBuilder.append(className);
                stringBuilder.append("{");
                stringBuilder.append(optimizeCssStyle(style));
                stringBuilder.append("}\n");
            }
        }

        return stringBuilder;
    }

    /**
     * Collapses the four border sides into one border shorthand when all four are present and
     * their values, including any flag text, are identical. For example, four sides all set to 1px
     * solid #000 become the other declarations followed by border:1px solid #000. Pieces that do
     * not split into exactly one key and one value are skipped when counting and dropped when
     * rewriting.
     */
    private String optimizeCssStyle(String style) {
        List<String> borderNameList = Arrays.asList("border-top", "border-right", "border-bottom", "border-left");
        List<String> styleNameList = new ArrayList<String>();
        Set<String> styleValueSet = new HashSet<String>();

        String[] styleArr = style.split(";");
        for (String p : styleArr) {
            String[] keyValueArr = p.split(":");
            if (keyValueArr.length == 2) {
                String key = keyValueArr[0];
                String value = keyValueArr[1];

                if (borderNameList.contains(key)) {
                    styleNameList.add(key);
                    styleValueSet.add(value);
                }
            }
        }

        if (styleValueSet.size() == 1 && styleNameList.size() == 4) {
            List<String> styleList = new ArrayList<String>();

            for (String p : styleArr) {
                String[] keyValueArr = p.split(":");
                if (keyValueArr.length == 2) {
                    String key = keyValueArr[0];
                    String value = keyValueArr[1];

                    if (!borderNameList.contains(key)) {
                        StringBuilder keyValue = new StringBuilder(key).append(":").append(value);
                        styleList.add(keyValue.toString());
                    }
                }
            }
            // The shorthand is added last, after every non-border declaration in its original
            // order.
            styleList.add("border:" + styleValueSet.iterator().next());

            return CSSUtil.buildCssString(styleList);
        }
        return style;
    }

    // Used for table level not cell level.
    public void processFontStyle(XSSFWorkbook workbook) {
        short cellStyleTotal = workbook.getNumCellStyles();
        Map<String, Integer> fontNameCountMap = new HashMap<String, Integer>();
        Map<Short, Integer> fontSizeCountMap = new HashMap<Short, Integer>();
        for (short i = 0; i < cellStyleTotal; i++) {
            XSSFCellStyle cellStyle = workbook.getCellStyleAt(i);
            XSSFFont font = cellStyle.getFont();

            String fontName = font.getFontName();
            Integer fontNameCount = fontNameCountMap.get(fontName);
            if (fontNameCount == null) {
                fontNameCountMap.put(fontName, 1);
            } else {
                fontNameCountMap.put(fontName, fontNameCount + 1);
            }

            short fontSize = font.getFontHeightInPoints();
            Integer fontSizeCount = fontSizeCountMap.get(fontSize);
            if (fontSizeCount == null) {
                fontSizeCountMap.put(fontSize, 1);
            } else {
                fontSizeCountMap.put(fontSize, fontSizeCount + 1);
            }
        }

        defaultFontName = findMaxValueInMap(fontNameCountMap);
        defaultFontSize = findMaxValueInMap(fontSizeCountMap);

        CSSClass fontCss = new CSSClass();
        fontCss.setClassName("form#" + ETHConst.ID_FORMINSTANCE_CONTENT + " table td");
        fontCss.addStyle("font-family", defaultFontName + "," + ETHConst.STYLE_P_DEFAULT_FONTFAMILY);
        fontCss.addStyle("font-size", CSSUtil.ptToPx(defaultFontSize) + "px");
        insertStyle(fontCss.toString());
    }

    /**
     * Uses a strict greater-than, so on a tie the first top entry in iteration order wins; HashMap
     * order is not defined. Returns null for an empty map.
     */
    private <T> T findMaxValueInMap(Map<T, Integer> map) {
        Integer max = 0;
        T key = null;

        for (Map.Entry<T, Integer> entry : map.entrySet()) {
            Integer value = entry.getValue();
            if (value > max) {
                max = value;
                key = entry.getKey();
            }
        }
        return key;
    }

    public String getDefaultFontName() {
        return defaultFontName;
    }

    /**
     * Only later buildStyleFont calls see the new value; the table rule already queued by
     * processFontStyle keeps the old one.
     */
    public void setDefaultFontName(String defaultFontName) {
        this.defaultFontName = defaultFontName;
    }

    public short getDefaultFontSize() {
        return defaultFontSize;
    }

    public void setDefaultFontSize(short defaultFontSize) {
        this.defaultFontSize = defaultFontSize;
    }
}
