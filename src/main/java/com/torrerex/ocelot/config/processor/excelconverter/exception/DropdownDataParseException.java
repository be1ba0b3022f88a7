/*
 * An unchecked exception whose message lists, after a newline, the dropdown cells that lack a
 * definition, joined by ", ". For example, {"A1","B2"} ends the message with "A1, B2".
 */
package com.torrerex.ocelot.config.processor.excelconverter.exception;

import org.apache.commons.lang.StringUtils;

public class DropdownDataParseException extends RuntimeException {

    private static final long serialVersionUID = -5468996967714553794L;
    
    public DropdownDataParseException(String[] cells){
        super("There are dropdownlist cells haven't relevant definition:\n" + StringUtils.join(cells, ", "));
    }

}
