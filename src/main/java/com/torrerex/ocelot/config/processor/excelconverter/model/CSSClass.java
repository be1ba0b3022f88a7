/*
 * Gathers CSS property/value pairs for one selector and renders them as a single rule. addStyle
 * stores a declaration and returns its text; toString joins all stored declarations inside braces
 * after className.
 */
package com.torrerex.ocelot.config.processor.excelconverter.model;

import java.util.HashMap;
import java.util.Map;

public class CSSClass {

    private String className;

    private Map<String, String> propertiesMap = new HashMap<String, String>();

    /**
     * Setting the same property again replaces its earlier value. addStyle("color","red") returns
     * "color:red;".
     */
    public String addStyle(String propertyName, String style) {
        this.propertiesMap.put(propertyName, style);
        return this.buildStyle(propertyName, style);
    }

    @Override
    public String toString() {
        // className must be set first: StringBuilder throws NullPointerException on a null String.
        // HashMap order is unspecified, so declarations may come out in any order, for example
        // ".c1{color:red;}".
        StringBuilder css = new StringBuilder(className).append("{");
        for (Map.Entry<String, String> entry : propertiesMap.entrySet()) {
            css.append(buildStyle(entry.getKey(), entry.getValue()));
        }
        css.append("}");
        return css.toString();
    }

    private String buildStyle(String propertyName, String style) {
        return new StringBuilder(propertyName).append(":").append(style).append(";").toString();
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * @return the propertiesMap
     */
    public Map<String, String> getPropertiesMap() {
        return propertiesMap;
    }

    /**
     * @param propertiesMap the propertiesMap to set
     */
    public void setPropertiesMap(Map<String, String> propertiesMap) {
        this.propertiesMap = propertiesMap;
    }

}
