/*
 * Config check failure raised when the XBRL JCR config cannot be read; its only constructor always
 * supplies the fixed message below.
 */
package com.torrerex.ocelot.config.exception;

public class XBRLJcrConfigException extends ConfigCheckException {

    private static final long serialVersionUID = 1L;

    public XBRLJcrConfigException() {
        super("Unable to get XBRL JCR config, please check manifest.xml in product config package.");

    }
}
