package com.torrerex.ocelot.config.processor.excelconverter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The HTML document of one page, with the JSF components the converter puts in it: PrimeFaces
 * (p:), JSF HTML (h:) and the form components (rc:).
 */
public class HtmlDocumentFacade extends org.apache.poi.hwpf.converter.HtmlDocumentFacade {

    public HtmlDocumentFacade(Document document) {
        super(document);
        // These prefixes must match the ones the create methods use (h:, p:, rc:), or the page's
        // JSF tags do not resolve.
        html.setAttribute("xmlns", "http://www.w3.org/1999/xhtml");
        html.setAttribute("xmlns:h", "http://java.sun.com/jsf/html");
        html.setAttribute("xmlns:p", "http://primefaces.org/ui");
        html.setAttribute("xmlns:rc", "http://www.torrerex.com/ocelot/jsf");
    }

    /** An input of the form, bound to the form's cell map; the converter adds which cell. */
    public Element createCellInput() {
        // No cell is chosen here. The value expression comes from ETHConst's pattern filled with
        // the bean name and the cell-data name.
        Element input = document.createElement("rc:cellInput");
        input.setAttribute(ETHConst.VALUE, String.format(ETHConst.PATTERN_VALUE, ETHConst.BNAME_BEAN, ETHConst.BNAME_CELL_DATA));
        return input;
    }

    public Element createEmptyText() {
        Element text = document.createElement("h:outputText");
        // An empty output text that fills a place where a cell shows nothing.
        text.setAttribute(ETHConst.VALUE, ETHConst.EMPTY);
        return text;
    }

    public Element createDataTable() {
        return document.createElement("p:dataTable");
    }

    public Element createGridRowMenu() {
        return document.createElement("rc:gridRowMenu");
    }

    public Element createAjax() {
        return document.createElement("p:ajax");
    }

    public Element createColumn() {
        return document.createElement("p:column");
    }
}
