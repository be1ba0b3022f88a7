/*
 * Key for cached user data privileges, scoped to a product and user and optionally narrowed by
 * entity, form code, form version and privilege. equals and hashCode cover all six fields, so two
 * keys match only when every field agrees, with null matching null. The setters change fields that
 * feed hashCode, so modifying a key after it is stored in a hash-based cache would leave the entry
 * unreachable.
 */
package com.torrerex.ocelot.security.api.model;

import java.io.Serializable;

public class UserDataPrivilegeCacheKey implements Serializable {

    private String product;
    private String userName;
    private String entityCode;
    private String formCode;
    private Integer formVersion;
    private String privilege;

    /**
     * User-wide key. The four narrowing fields stay null, so it never equals a narrowed key for
     * the same user.
     */
    public UserDataPrivilegeCacheKey(String product, String userName) {
        this.product = product;
        this.userName = userName;
    }

    /**
     * Argument order differs from field order: entityCode, formCode and formVersion come before
     * userName.
     */
    public UserDataPrivilegeCacheKey(String product, String entityCode, String formCode, Integer formVersion, String userName, String privilege) {
        this.product = product;
        this.entityCode = entityCode;
        this.formCode = formCode;
        this.formVersion = formVersion;
        this.userName = userName;
        this.privilege = privilege;
    }

    public String getProduct() {
        return product;
    }

    public String getUserName() {
        return userName;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public Integer getFormVersion() {
        return formVersion;
    }

    public void setFormVersion(Integer formVersion) {
        this.formVersion = formVersion;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserDataPrivilegeCacheKey cacheKey = (UserDataPrivilegeCacheKey) o;

        // product and userName are dereferenced without a null check, so both must be non-null for
        // equals and hashCode to work.
        if (!product.equals(cacheKey.product)) return false;
        if (!userName.equals(cacheKey.userName)) return false;
        // The optional fields treat two nulls as equal, matching the zero they contribute to
        // hashCode.
        if (entityCode != null ? !entityCode.equals(cacheKey.entityCode) : cacheKey.entityCode != null) return false;
        if (formCode != null ? !formCode.equals(cacheKey.formCode) : cacheKey.formCode != null) return false;
        if (formVersion != null ? !formVersion.equals(cacheKey.formVersion) : cacheKey.formVersion != null)
            return false;
        return privilege != null ? privilege.equals(cacheKey.privilege) : cacheKey.privilege == null;

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination. Each null optional field adds 0, which keeps it
        // consistent with equals.
        int result = product.hashCode();
        result = 31 * result + userName.hashCode();
        result = 31 * result + (entityCode != null ? entityCode.hashCode() : 0);
        result = 31 * result + (formCode != null ? formCode.hashCode() : 0);
        result = 31 * result + (formVersion != null ? formVersion.hashCode() : 0);
        result = 31 * result + (privilege != null ? privilege.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UserDataPrivilegeCacheKey{" +
                "product='" + product + '\'' +
                ", entityCode='" + entityCode + '\'' +
                ", userName='" + userName + '\'' +
                ", formCode='" + formCode + '\'' +
                ", formVersion=" + formVersion +
                ", privilege='" + privilege + '\'' +
                '}';
    }
}
