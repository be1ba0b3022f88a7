package com.torrerex.ocelot.config.export.excel.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The java representation for XML schema type 'CellsWithArrayFormula'
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CellsWithArrayFormula", propOrder = {
        "cellLocation"
})
public class CellsWithArrayFormula {

    // Required in the schema but null until first access when no cellLocation element is read.
    @XmlElement(required = true)
    protected List<String> cellLocation;

    /**
     * Gets the value of the cellLocation property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the cellLocation property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCellLocation().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link String }
     */
    public List<String> getCellLocation() {
        // Lazy creation so callers always get a list; the returned list is the live field, so
        // adding to it changes this object.
        if (cellLocation == null) {
            cellLocation = new ArrayList<>();
        }
        return this.cellLocation;
    }

}
