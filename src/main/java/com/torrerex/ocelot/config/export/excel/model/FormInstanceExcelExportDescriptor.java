package com.torrerex.ocelot.config.export.excel.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The java representation for XML schema type 'FormInstanceExcelExportDescriptor'
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FormInstanceExcelExportDescriptor", propOrder = {
        "worksheet"
})
public class FormInstanceExcelExportDescriptor {

    // Required in the schema but null until first access when no worksheet element is read.
    @XmlElement(required = true)
    protected List<Worksheet> worksheet;

    /**
     * Gets the value of the worksheet property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the worksheet property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWorksheet().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link Worksheet }
     */
    public List<Worksheet> getWorksheet() {
        // Lazy creation, never null; the returned list is the live field, in document order.
        if (worksheet == null) {
            worksheet = new ArrayList<>();
        }
        return this.worksheet;
    }

}
