package com.torrerex.license;

/**
 * Common constants for licensing
 *
 */
public final class Constants {

	/**
	 * Namespace of the license root element; XML carrying a different namespace no longer
	 * unmarshals as a License.
	 */
	public static final String NAME_SPACE = "http://www.torrerex.com/license"; //$NON-NLS-1$

	public static final String AGILE_REPORTER_NAME = "AgileREPORTER"; //$NON-NLS-1$

	private Constants() {
		// constants only
	}
}
