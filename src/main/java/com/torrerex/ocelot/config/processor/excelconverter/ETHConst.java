/*
 * Holds the shared string and number constants for turning a sheet into a page. These cover bean
 * and map names for value expressions, colours, CSS class prefixes, inline style fragments, row
 * sizes and the patterns that find brace-wrapped cell-type flags. The class is abstract and has no
 * members other than constants, so it is only read through its static fields.
 */
package com.torrerex.ocelot.config.processor.excelconverter;

public abstract class ETHConst {
	 /* Common Constants */
	public final static String EMPTY = "";
	public final static String EMPTY_NBSP = "\u00a0";
	public final static String SEPARATOR = "_";
	public final static String SEPARATOR_ID = "-";
	public final static String VALUE = "value";
	public final static String CLASS = "class";
	public final static String STYLE = "style";
	public final static String ID_FORMINSTANCE_CONTENT = "formInstContentForm";
	/**
	 * Captures three non-whitespace parts of an id such as "EXTGRID_a-b-c". Because \S also
	 * matches '-', the greedy first group absorbs extra hyphens: "EXTGRID_a-b-c-d" gives "a-b",
	 * "c" and "d".
	 */
	public final static String REGEX_GRIDCELL_ID = "^EXTGRID_(\\S+)-(\\S+)-(\\S+)$";
	/**
	 * Has two %s slots, one for the bean and one for the property. For example, with BNAME_BEAN
	 * and "cellMap" it gives "#{formInstManageBean.cellMap}".
	 */
	public final static String PATTERN_VALUE = "#{%s.%s}";
	/**
	 * Has three %s slots: bean, map and the quoted key inside the brackets.
	 */
	public final static String PATTERN_EXTGRID_ROWS = "${%s.%s['%s'].rows}";
	// For Bean Name
	public final static String BNAME_BEAN = "formInstManageBean";
	public final static String BNAME_CELL_DATA = "cellMap";
	public final static String BNAME_GRID_DATA = "gridMap";
	public final static String BNAME_GRID_ROW = "row";
	public final static String BNAME_GRID_ITEM = "itemMap";
	public final static String BNAME_GRID_ROW_KEY = "rowKey";
	public final static String BNAME_GRID_ROW_ID = "rowId";
	public final static String BNAME_GRID_ROW_BEAN = "formInstGridRowBean";
	public final static String BNAME_GRID_ON_MENU_SHOW = "onMenuShow";
	
	public final static String HIGHLIGHT_SCALED_FUNC = "showScaleHilight()";
	
	public final static String COLOR_EXCEL_READONLY = "#99CCFF";
	public final static String COLOR_EXCEL_HIDDEN = "#FFCC00";
	public final static String COLOR_PAGE_BG = "white";
	public final static String COLOR_PAGE_READONLY = "silver";
	
	public final static String CSSCLASS_PREFIX_DIV = "d";
	public final static String CSSCLASS_PREFIX_CELL = "c";
	public final static String CSSCLASS_PREFIX_COLUMN = "gc";
	public final static String CSSCLASS_PREFIX_ROW = "r";
	public final static String CSSCLASS_PREFIX_TABLE = "t";
	public final static String CSSCLASS_PREFIX_INPUT = "in";
	
	public final static String STYLE_FLAG_IMPORTANT = " !important;";
	/**
	 * The {0} slot takes the background colour, for example COLOR_PAGE_BG or COLOR_PAGE_READONLY.
	 */
	public final static String STYLE_INPUTTEXT = "border:none;padding:0;background-color:{0};";
	public final static String STYLE_INVISIBLE = "display:none;";
	public final static String STYLE_TABLE = "border-collapse:collapse;border-spacing:0;table-layout:fixed;";
	public final static String STYLE_P_DEFAULT_FONTFAMILY = "Verdana,Arial,sans-serif";
	/**
	 * The {0} slot takes the height in pixels.
	 */
	public final static String STYLE_DIV_OUTER_CELL = "position:relative;height:{0}px;";
	
	public final static String STYLE_DEFAULT_GRID_BORDER_SIZE = "1px !important;";
	public final static String STYLE_DEFAULT_GRID_BORDER = "1px solid black !important;";
	
	public final static String STYLE_DEFAULT_BORDER_COLOR = "black";
	public final static int STYLE_DEFAULT_ROW_HEIGHT = 20;
	public final static int STYLE_MIN_GRIDROW_HEIGHT = 18;
	public final static int STYLE_DEFAULT_TEXTINDENT = 12;
	
	/**
	 * Splits cell text into the text before the flag, the first brace flag and the text after it.
	 * The lazy groups stop at the first "{...}", so "Pay{DROPDOWNLIST}x" gives "Pay",
	 * "{DROPDOWNLIST}" and "x".
	 */
	public final static String REGEX_CELLTYPE = "^(.*?)(\\{\\S+?\\})(.*?)$";
	/**
	 * Matches only when the whole string is a single brace token with no whitespace, such as
	 * "{CHECKBOX}".
	 */
	public final static String REGEX_FLAG = "^\\{\\S+?\\}$";
	public final static String FLAG_DROPDOWN_SHEET = "{DropdownListDefinition}";
	public final static String FLAG_CELLTYPE_DROPDOWNLIST = "{DROPDOWNLIST}";
	public final static String FLAG_CELLTYPE_CHECKBOX = "{CHECKBOX}";
	
	public final static int GRID_MAX_ROW = 5;
	
}
