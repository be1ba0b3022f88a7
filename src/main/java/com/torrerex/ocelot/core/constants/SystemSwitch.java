package com.torrerex.ocelot.core.constants;

/**
 * Which system serves a product: the external toolset or the internal one.
 */
public enum SystemSwitch {
    /**
     * The constant's name is what the mode is matched by, so renaming one changes which beans are
     * selected.
     */
    USE_TOOLSET, USE_INTERNAL
}
