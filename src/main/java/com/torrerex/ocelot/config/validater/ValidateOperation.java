package com.torrerex.ocelot.config.validater;

/**
 * The {@code ValidateOperation} The type operation of Validate such as upload and
 * only validate
 *
 */
public enum ValidateOperation {

    //only validate product config , did not perform upload operation
    VALIDATE,

    //validate config and upload
    UPLOAD
}
