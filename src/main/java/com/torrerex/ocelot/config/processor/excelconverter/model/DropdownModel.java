package com.torrerex.ocelot.config.processor.excelconverter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings for one dropdown cell; whether staticModel is set probably decides between a fixed
 * dataList and a list read from tableName.
 */
public class DropdownModel {
    private boolean staticModel;

    private boolean sortDisplayField;

    private String cellName;

    private String listAlias;

    private String listCodeField;

    private String listDisplayField;

    private String tableName;

    private List<Value> dataList;

    /**
     * Each entry is wrapped in an object, so templates can read the entry through getValue().
     */
    public static class Value {

        public Value(String value) {
            this.value = value;
        }

        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    };

    /**
     * Always builds a new list, so earlier entries are dropped; a null list throws
     * NullPointerException and a null element becomes a Value holding null.
     */
    public void setDataList(List<String> valueList) {
        dataList = new ArrayList<Value>();
        for (String value : valueList) {
            dataList.add(new Value(value));
        }
    }

    /**
     * @return the staticModel
     */
    public boolean isStaticModel() {
        return staticModel;
    }

    /**
     * @param staticModel the staticModel to set
     */
    public void setStaticModel(boolean staticModel) {
        this.staticModel = staticModel;
    }

    /**
     * @return the sortDisplayField
     */
    public boolean isSortDisplayField() {
        return sortDisplayField;
    }

    /**
     * @param sortDisplayField the sortDisplayField to set
     */
    public void setSortDisplayField(boolean sortDisplayField) {
        this.sortDisplayField = sortDisplayField;
    }

    /**
     * @return the cellName
     */
    public String getCellName() {
        return cellName;
    }

    /**
     * @param cellName the cellName to set
     */
    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    /**
     * @return the listAlias
     */
    public String getListAlias() {
        return listAlias;
    }

    /**
     * @param listAlias the listAlias to set
     */
    public void setListAlias(String listAlias) {
        this.listAlias = listAlias;
    }

    /**
     * @return the listCodeField
     */
    public String getListCodeField() {
        return listCodeField;
    }

    /**
     * @param listCodeField the listCodeField to set
     */
    public void setListCodeField(String listCodeField) {
        this.listCodeField = listCodeField;
    }

    /**
     * @return the listDisplayField
     */
    public String getListDisplayField() {
        return listDisplayField;
    }

    /**
     * @param listDisplayField the listDisplayField to set
     */
    public void setListDisplayField(String listDisplayField) {
        this.listDisplayField = listDisplayField;
    }

    /**
     * @return the tableName
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * @param tableName the tableName to set
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * @return the dataList
     */
    public List<Value> getDataList() {
        // Null until setDataList has been called.
        return dataList;
    }

}
