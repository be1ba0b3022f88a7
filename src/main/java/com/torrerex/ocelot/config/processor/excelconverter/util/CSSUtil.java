/*
 * Helpers for editing inline CSS strings of the form "name:value;name:value" and for turning sizes
 * into pixels. The editing and lookup methods split on ";" and then on ":", and they keep only
 * entries with exactly one colon, so a value holding a colon is never matched and is left out of
 * rebuilt output. buildCssString joins the entries back together with a trailing ";" on each one.
 * The remaining methods format single width, height and background-color declarations or convert
 * points and size strings to numbers.
 */
package com.torrerex.ocelot.config.processor.excelconverter.util;

import com.torrerex.ocelot.core.util.system.RegExUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public final class CSSUtil {

    private CSSUtil() {
    }

    /**
     * Rebuilds the style with the named property replaced, dropped or appended; matching uses the
     * trimmed key, but each kept key keeps its original spacing. Example: "color:red;width:10px"
     * with ("width","20px") gives "color:red;width:20px;", with ("width", null) gives
     * "color:red;", and with ("height","5px") gives "color:red;width:10px;height:5px;". A blank
     * name returns the input unchanged.
     */
    public static String updateCssStyle(String cssStyle, String styleName, String newStyleValue) {
        if (StringUtils.isBlank(styleName)) {
            return cssStyle;
        }

        List<String> styleList = new ArrayList<>();
        String[] propertyArr = cssStyle.split(";");
        boolean modified = false;
        boolean remove = false;
        for (String p : propertyArr) {
            String[] keyValueArr = p.split(":");
            if (keyValueArr.length == 2) {
                String key = keyValueArr[0];
                String value = keyValueArr[1];
                boolean matched = key.trim().equals(styleName);
                if (matched) {
                    if (newStyleValue == null) {
                        remove = true;
                    } else {
                        value = newStyleValue;
                        modified = true;
                    }
                }
                // a null value drops only the matching property
                if (!(matched && newStyleValue == null)) {
                    StringBuilder keyValue = new StringBuilder(key).append(":").append(value);
                    styleList.add(keyValue.toString());
                }
            }
        }

        // Appends only when no entry matched, and a null value for an absent name adds nothing.
        if (!modified && !remove && newStyleValue != null) {
            StringBuilder keyValue = new StringBuilder(styleName).append(":").append(newStyleValue);
            styleList.add(keyValue.toString());
        }

        return buildCssString(styleList);
    }

    public static boolean findStyleName(String cssStyle, String styleName) {
        if (StringUtils.isBlank(styleName)) {
            return false;
        }

        String[] propertyArr = cssStyle.split(";");
        for (String p : propertyArr) {
            String[] keyValueArr = p.split(":");
            if (keyValueArr.length == 2) {
                String key = keyValueArr[0];
                if (key.trim().equals(styleName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the raw text after the colon without trimming, so "color: red" yields " red"; an
     * absent or blank name yields an empty string.
     */
    public static String getStyleValueByName(String cssStyle, String styleName) {
        if (StringUtils.isBlank(styleName)) {
            return "";
        }

        String[] propertyArr = cssStyle.split(";");
        for (String p : propertyArr) {
            String[] keyValueArr = p.split(":");
            if (keyValueArr.length == 2) {
                String key = keyValueArr[0];
                if (key.trim().equals(styleName)) {
                    return keyValueArr[1];
                }
            }
        }

        return "";
    }

    /**
     * Returns the leading letters only when the whole name is letters followed by digits: "cell12"
     * gives "cell", while "c1a" or "12" gives "".
     */
    public static String getClassNamePrefix(String className) {
        Pattern p = Pattern.compile("^([a-zA-Z]+)\\d+$");
        Matcher m = p.matcher(className);
        if (m.find()) {
            return m.group(1);
        }
        return "";
    }

    /**
     * The pattern accepts leading digits followed only by non-digits, so "12px" parses to 12.
     */
    public static int getSizeValue(String size) {
        String[] matchedGroup = RegExUtils.findMatchedGroup("^(\\d+?)\\D*$", size);
        return Integer.valueOf(matchedGroup[0]);
    }

    /**
     * Converts at 96 px per 72 pt and rounds half up: 12pt gives 16, and 11pt gives about 14.67,
     * which rounds to 15.
     */
    public static Integer ptToPx(float pt) {
        BigDecimal b = new BigDecimal(pt / 72F * 96F);
        return b.setScale(0, RoundingMode.HALF_UP).intValue();
    }

    public static String buildCssString(List<String> cssPropertyList) {
        StringBuilder css = new StringBuilder();
        for (String p : cssPropertyList) {
            css.append(p);
            if (!p.endsWith(";")) {
                css.append(";");
            }
        }
        return css.toString();
    }

    public static String getWidthStyle(int widthValue) {
        // The "#" format stops MessageFormat from adding grouping separators, so 1200 gives
        // "width:1200px;" rather than "width:1,200px;".
        String pattern = "width:{0,number,#}px;";
        return MessageFormat.format(pattern, widthValue);
    }

    public static String getHeightStyle(int heightValue) {
        String pattern = "height:{0,number,#}px;";
        return MessageFormat.format(pattern, heightValue);
    }

    public static String getBGColorStyle(String color) {
        String pattern = "background-color:{0};";
        return MessageFormat.format(pattern, color);
    }
}
