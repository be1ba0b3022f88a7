package com.torrerex.ocelot.config.dpm.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tableMapper", propOrder = {
        "column"
})
public class TableMapper {

    // Required in the schema, yet null until getColumn is called if the element is absent on read.
    @XmlElement(required = true)
    protected List<ColumnMapper> column;
    // Collapsed whitespace and XmlID make from a document-wide identifier; two tables with the
    // same from value clash as duplicate IDs.
    @XmlAttribute(name = "from")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String from;
    // Unlike from, to gets no whitespace collapsing, so surrounding spaces in the XML stay in the
    // value.
    @XmlAttribute(name = "to")
    protected String to;
    @XmlAttribute(name = "newId")
    protected Boolean newId;
    @XmlAttribute(name = "idFieldName")
    protected String idFieldName;

    /**
     * Gets the value of the column property.
     * <p/>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the column property.
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getColumn().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link ColumnMapper }
     */
    public List<ColumnMapper> getColumn() {
        // Lazy creation: getColumn never returns null, and changes to the list change this object.
        if (column == null) {
            column = new ArrayList<ColumnMapper>();
        }
        return this.column;
    }

    /**
     * Gets the value of the from property.
     *
     * @return possible object is {@link String }
     */
    public String getFrom() {
        return from;
    }

    /**
     * Sets the value of the from property.
     *
     * @param value allowed object is {@link String }
     */
    public void setFrom(String value) {
        this.from = value;
    }

    /**
     * Gets the value of the to property.
     *
     * @return possible object is {@link String }
     */
    public String getTo() {
        return to;
    }

    /**
     * Sets the value of the to property.
     *
     * @param value allowed object is {@link String }
     */
    public void setTo(String value) {
        this.to = value;
    }

    /**
     * Gets the value of the newId property.
     *
     * @return possible object is {@link Boolean }
     */
    public boolean isNewId() {
        // An absent newId attribute reads as false; the field itself stays null, so marshalling
        // leaves the attribute out.
        if (newId == null) {
            return false;
        } else {
            return newId;
        }
    }

    /**
     * Sets the value of the newId property.
     *
     * @param value allowed object is {@link Boolean }
     */
    public void setNewId(Boolean value) {
        this.newId = value;
    }

    /**
     * Gets the value of the idFieldName property.
     *
     * @return possible object is {@link String }
     */
    public String getIdFieldName() {
        // An absent idFieldName reads as "ID"; the stored field stays null, so a round trip does
        // not write the default back.
        if (idFieldName == null) {
            return "ID";
        } else {
            return idFieldName;
        }
    }

    /**
     * Sets the value of the idFieldName property.
     *
     * @param value allowed object is {@link String }
     */
    public void setIdFieldName(String value) {
        this.idFieldName = value;
    }

}
