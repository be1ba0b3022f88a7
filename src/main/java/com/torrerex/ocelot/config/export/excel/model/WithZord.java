/*
 * Pairs an optional copySheet element with an optional set of ordinate cells, written in that
 * order; either field is null when its element is absent.
 */
package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WithZord", propOrder = {
        "copySheet",
        "ordinateCells"
})
public class WithZord {

    protected CopySheet copySheet;
    // Unlike the list inside OrdinateCells, this field has no lazy default, so callers must
    // null-check it before calling getOrdinateCell.
    protected OrdinateCells ordinateCells;


    public CopySheet getCopySheet() {
        return this.copySheet;
    }


    public void setCopySheet(CopySheet value) {
        this.copySheet = value;
    }


    public OrdinateCells getOrdinateCells() {
        return this.ordinateCells;
    }


    public void setOrdinateCells(OrdinateCells value) {
        this.ordinateCells = value;
    }

}
