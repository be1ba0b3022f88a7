package com.torrerex.ocelot.core.util.excel;

import com.torrerex.ocelot.core.util.excel.grid.GridColumnReference;
import com.torrerex.ocelot.core.util.system.RegExUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Name;

/**
 * Extract defined name, and refers to column of ext grid.
 * Format: {Extraction Grid Defined Name}[{Extraction Grid Column Name}]<br/>
 * Escaped characters in the column name are replaced:
 *  {@code ''} -> {@code '}<br/>
 *  {@code '#} -> {@code #}<br/>
 *  {@code '[} -> {@code [}<br/>
 *  {@code ']} -> {@code ]}
 */
public abstract class ExcelNameUtil {

    /**
     * Applied in HashMap order, which is not fixed; a sequence like ''# may give different results
     * depending on which replacement runs first.
     */
    private static Map<String, String> KEYWORD_REPLACE_MAP = new HashMap<String, String>();

    static {
        KEYWORD_REPLACE_MAP.put("''", "'");
        KEYWORD_REPLACE_MAP.put("'#", "#");
        KEYWORD_REPLACE_MAP.put("'[", "[");
        KEYWORD_REPLACE_MAP.put("']", "]");
    }

    /**
     * Returns grid column reference if the refers to formula has the form GridName[ColumnName], otherwise null.
     * 
     * @param definedName
     * @return GridColumnReference or null if the formula is not a grid column reference.
     */
    public static GridColumnReference parseDefinedName(Name definedName) {

        String refersToFormula = definedName.getRefersToFormula();
        // Non-greedy grid name with a trailing ] means Grid[[Col]] yields grid Grid and column
        // [Col, with the outer bracket kept, which is why the inner strip below is needed.
        String[] matchedGroup = RegExUtils.findMatchedGroup("^(.+?)\\[(.+?)\\]$", refersToFormula, false);

        if (matchedGroup.length == 2) {
            String gridName = matchedGroup[0];
            String columnName = matchedGroup[1];
            // strip the inner square brackets, e.g. [[Column]] -> Column
            String[] columnNameMatchedGroup = RegExUtils.findMatchedGroup("^\\[(.+?)\\]$", columnName, false);
            // Strips a leftover pair of square brackets around the column name; a name with no
            // such brackets is kept unchanged.
            if (columnNameMatchedGroup.length == 1) {
                columnName = columnNameMatchedGroup[0];
            }

            // unescape special characters in column name
            if (StringUtils.isNoneBlank(columnName)) {
                Iterator<Entry<String, String>> iterator = KEYWORD_REPLACE_MAP.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, String> next = iterator.next();
                    columnName = columnName.replace(next.getKey(), next.getValue());
                }
            }

            return new GridColumnReference(gridName, columnName);
        } else {
            // not a grid column reference, e.g. a plain cell reference
            return null;
        }
    }

    /**
     * Parses grid defined name by trimming a trailing numeric suffix {@code .\d+}.<br/>
     * e.g. [GridName.1] -> [GridName]
     * 
     * @param gridDefinedName
     * @return
     */
    public static String parseGridDefinedName(String gridDefinedName) {
        // Non-greedy name with an optional dot-number suffix: GridName.12 gives GridName, and a
        // name without a suffix comes back unchanged.
        String[] matchedGroup = RegExUtils.findMatchedGroup("^(.+?)(\\.\\d+?)?$", gridDefinedName);
        return matchedGroup[0];
    }

}
