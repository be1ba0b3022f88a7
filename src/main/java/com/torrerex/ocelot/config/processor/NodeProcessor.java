package com.torrerex.ocelot.config.processor;

import com.torrerex.ocelot.config.core.ProcessorContext;
import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.exception.ConfigProcessException;

/**
 * Works on a package once its files are in the repository; ProductConfigManageBean runs them all,
 * the lowest order first.
 */
public interface NodeProcessor {

    void process(ProductConfig productConfig, ProcessorContext processorContext) throws ConfigProcessException;

    /**
     * The sort key among all processors; the one with the lowest order runs first.
     */
    Integer getOrder();
}
