package com.torrerex.ocelot.core.cdi.extension;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field whose type is a TopIntf: it gets the bean of that type whose system switch mode is
 * the one the install properties select (see InjectByKernelSystemExtension).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectByKernelSystem {
}
