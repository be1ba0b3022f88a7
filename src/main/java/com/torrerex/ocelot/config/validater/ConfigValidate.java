package com.torrerex.ocelot.config.validater;

import com.torrerex.ocelot.config.core.ProcessorContext;
import com.torrerex.ocelot.config.exception.ConfigValidateException;

/**
 * One check of a configuration package; ProductConfigManageBean runs them all, the highest order
 * first.
 */
public interface ConfigValidate {

    void validate(ProcessorContext processorContext) throws ConfigValidateException;

    /**
     * Validators run by descending order, so a check that depends on another's input needs a lower
     * value.
     */
    Integer getOrder();
}
