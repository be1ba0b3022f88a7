package com.torrerex.ocelot.core.bean;

import com.torrerex.ocelot.core.constants.SystemSwitch;

/**
 * Exposes the current system switch mode.
 */
public interface TopIntf {
	/**
	 * Gives the mode that is currently in effect.
	 */
	SystemSwitch getSystemSwitchMode();
}
