/*
 * CDI qualifier, kept at runtime, that marks fields, methods or parameters as concerned with
 * privilege changes, so such injection points can be told apart.
 */
package com.torrerex.ocelot.security.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface PrivilegeChange {
}
