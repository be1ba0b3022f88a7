/*
 * Data group kinds, each carrying a code string; only the entity-binding kind is defined.
 */
package com.torrerex.ocelot.security.api.model;

public enum DataGroupType {

    ENTITY_BINDING("EntityFormBinding");

    private String code;

    DataGroupType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
