package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The java representation for XML schema type 'Finalize'
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Finalize", propOrder = {
        "mergeCells",
        "arrayFormulas"
})
public class Finalize {

    // Both children are optional and written in propOrder order.
    protected MergeCells mergeCells;
    protected ArrayFormulas arrayFormulas;

    /**
     * Gets the value of the mergeCells property.
     *
     * @return possible object is {@link MergeCells }
     */
    public MergeCells getMergeCells() {
        // May return null.
        return mergeCells;
    }

    /**
     * Sets the value of the mergeCells property.
     *
     * @param value allowed object is {@link MergeCells }
     */
    public void setMergeCells(MergeCells value) {
        this.mergeCells = value;
    }

    /**
     * Gets the value of the arrayFormulas property.
     *
     * @return possible object is {@link ArrayFormulas }
     */
    public ArrayFormulas getArrayFormulas() {
        // May return null.
        return arrayFormulas;
    }

    /**
     * Sets the value of the arrayFormulas property.
     *
     * @param value allowed object is {@link ArrayFormulas }
     */
    public void setArrayFormulas(ArrayFormulas value) {
        this.arrayFormulas = value;
    }

}
