/*
 * Privilege group kinds, each tied to a human-readable code. A static map, filled once from
 * values() when the class loads, supports reverse lookup from code to constant.
 */
package com.torrerex.ocelot.security.api.model;

import com.google.common.base.Optional;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public enum PrivilegeGroupType {

    UI_CONTROL_PRIVILEGES("General User Privileges"),
    ENTITY_RETURN_PRIVILEGES("Entity Related Privileges");

    private static final Map<String, PrivilegeGroupType> TYPES_BY_CODES;
    static {
        TYPES_BY_CODES = new HashMap<>();
        for( PrivilegeGroupType type : values()){
            TYPES_BY_CODES.put(type.code, type);
        }
    }

    private String code;

    public String getCode() {
        return code;
    }

    PrivilegeGroupType(String code) {
        this.code = code;
    }

    /**
     * The match is exact and case-sensitive. An unknown or null code yields absent rather than an
     * exception.
     */
    public static Optional<PrivilegeGroupType> getPrivilegeGroupType(String code){
        PrivilegeGroupType type = TYPES_BY_CODES.get(code);
        return Optional.fromNullable(type);
    }

    public static Set<String> getAllowedCodes(){
        // Read-only view of the map's keys. Its iteration order follows the HashMap, not the
        // declaration order.
        return Collections.unmodifiableSet(TYPES_BY_CODES.keySet());
    }
}
