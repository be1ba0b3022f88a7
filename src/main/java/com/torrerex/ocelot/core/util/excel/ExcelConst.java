package com.torrerex.ocelot.core.util.excel;

public final class ExcelConst {

    /**
     * Pattern of a plain named cell address: name and cell address.
     */
    public static final String PATTERN_NAMED_CELLADDRESS_PLAIN = "%s (%s)";

    /**
     * Grid version of named cell address: name, cell address and grid name.
     * 
     * @see #PATTERN_NAMED_CELLADDRESS_PLAIN
     */
    public static final String PATTERN_NAMED_CELLADDRESS_GRID = "%s (%s), in grid %s";

    private ExcelConst() {
    }

    /**
     * Regular expression patterns of "Hidden Defined Names".
     * <ul>
     * <li>^Print_.+</li>
     * <li>^wrn\..+</li>
     * <li>^_.*</li>
     * <li>.*PrintArea.*</li>
     * </ul>
     * 
     * @see ExcelCommonUtils#isHiddenDefinedName(org.apache.poi.ss.usermodel.Name)
     */
    public static final String[] REGEX_HIDDEN_NAMES = { "^Print_.++", "^wrn\\..++", "^_.*+", ".*PrintArea.*+" };

    /**
     * Regex: [<b>!</b>$<b>[A-Z]{1,3}</b>$<b>\d++</b>(?:$<b>[A-Z]{1,3}</b>$<b>\d++</b>)?]
     */
    public static final String REGEX_COL_AND_ROW = "!\\$[A-Z]{1,3}\\$\\d++(?::\\$[A-Z]{1,3}\\$\\d++)?";

    /**
     * Regex: [<b>.+!</b>$<b>[A-Z]{1,3}</b>$<b>\d++</b>(?:$<b>[A-Z]{1,3}</b>$<b>\d++</b>)?]
     */
    public static final String REGEX_VALID_REFERSTOFORMULA = ".+" + REGEX_COL_AND_ROW;

    /**
     * Matches .xls, .xlsx, .xlt and .xltx extensions of the referenced workbook.
     */
    public static final String REGEX_FILE_EXTENSION = "\\.xl[ts]x?";

    /**
     * Regex: [<b>.*?\[.+</b><b>\.xl[ts]x?</b><b>\].+!</b>$<b>[A-Z]{1,3}</b>$<b>\d++</b>(?:$<b>[A-Z]{1,3}</b>$<b>\d++</b>)?]
     * 
     * @see com.torrerex.ocelot.core.util.excel.ExcelCommonUtils#isExternalRefersToFormula(String)
     */
    public static final String REGEX_EXTERNAL_REFERSTOFORMULA = ".*?\\[.+" + REGEX_FILE_EXTENSION + "\\].+" + REGEX_COL_AND_ROW;

}
