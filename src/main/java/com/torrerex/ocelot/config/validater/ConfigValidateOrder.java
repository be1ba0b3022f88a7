package com.torrerex.ocelot.config.validater;

/**
 * The order of the validators: the last constant runs first. The manifest is checked before
 * anything it names, the toolset product before the forms, the DPM Access file (its tables) before
 * the export descriptors read from it.
 */
public enum ConfigValidateOrder {
    /**
     * Later constants run earlier, so a new validator goes before every validator it must follow.
     */
    IconSetValidate,
    TransformConfigValidate,
    XBRLConfigValidate,
    DescriptorFileValidate,
    DpmConfigValidate,
    FormConfigValidate,
    ToolsetProductValidate,
    ProductConfigValidate
}
