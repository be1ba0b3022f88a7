package com.torrerex.ocelot.config.dpm.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so JAXB never calls getTable; the list stays null until first read
 * when no table element is present.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "importMappings", propOrder = {
        "table"
})
public class ImportMappings {

    @XmlElement(required = true)
    protected List<TableMapper> table;

    /**
     * Gets the value of the table property.
     * <p/>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the table property.
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTable().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link TableMapper }
     */
    public List<TableMapper> getTable() {
        // Lazy creation means callers never see null and may add to the returned list, which is
        // the live field.
        if (table == null) {
            table = new ArrayList<TableMapper>();
        }
        return this.table;
    }

}
