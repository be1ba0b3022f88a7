package com.torrerex.ocelot.config.utils;

import com.healthmarketscience.jackcess.Row;
import com.healthmarketscience.jackcess.Table;
import com.torrerex.ocelot.config.core.ProcessorContext;

import java.io.IOException;

/**
 * Learns from the tables of a package's MS Access (DPM) file whether it configures data
 * transformation (a form import set in table FormImportSet) or the data warehouse (a system in
 * table DWSystem), and their default codes: the Code of the first row. The first table that tells
 * it sets it.
 */
public final class ProcessorContextChecker {

    private static final String DT_TABLE = "FormImportSet";
    private static final String DW_TABLE = "DWSystem";
    private static final String CODE_COLUMN = "Code";

    private ProcessorContextChecker() {
    }

    public static void checkAndSetDTAndDWContextIfPossible(ProcessorContext processorContext, Table table) throws IOException {
        // The name matches in any case. Once the flag is set, later tables of that name are
        // skipped, so the first table with a usable row wins.
        if (!processorContext.hasDTConfig() && DT_TABLE.equalsIgnoreCase(table.getName())) {
            setIfPossible(processorContext, table, ProcessorContext.HAS_DT_CONFIG, ProcessorContext.DEFAULT_FORM_IMPORT_SET_CODE);
        }
        if (!processorContext.hasDWConfig() && DW_TABLE.equalsIgnoreCase(table.getName())) {
            setIfPossible(processorContext, table, ProcessorContext.HAS_DW_CONFIG, ProcessorContext.DEFAULT_DW_SYSTEM_CODE);
        }
    }

    private static void setIfPossible(ProcessorContext processorContext, Table table, String flag, String codeKey) throws IOException {
        // Rewinds the cursor so the first row is read even if the table was iterated before.
        table.reset();
        Row row = table.getNextRow();
        // An empty table or a null Code leaves the flag unset, so a later table of that name may
        // still set it.
        if (row != null && row.get(CODE_COLUMN) != null) {
            processorContext.setVariable(flag, Boolean.TRUE);
            processorContext.setVariable(codeKey, row.get(CODE_COLUMN).toString());
        }
    }
}
