/*
 * Implements ConfigPackageChecker and holds the ProcessorContext it was built with; it declares no
 * methods of its own.
 */
package com.torrerex.ocelot.config.core;

public class ConfigPackageCheckImpl implements ConfigPackageChecker{


    private final ProcessorContext processorContext;
    public ConfigPackageCheckImpl(ProcessorContext processorContext){
        this.processorContext = processorContext;

    }

}
