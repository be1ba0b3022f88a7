/*
 * Contract with no methods; ConfigPackageCheckImpl implements it.
 */
package com.torrerex.ocelot.config.core;

public interface ConfigPackageChecker {

}
