/*
 * Lists four kinds of action: adding, removing, activating and deactivating.
 */
package com.torrerex.ocelot.config.core;

public enum ActionType {
    ADD,
    REMOVE,
    ACTIVATE,
    DEACTIVATE
}
