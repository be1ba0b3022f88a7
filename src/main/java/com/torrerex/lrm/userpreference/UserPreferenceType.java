package com.torrerex.lrm.userpreference;

/**
 * 
 * Contains the constant user preferences
 * 
 */
public enum UserPreferenceType {
	/**
	 * Preference keys known to the application.
	 */
	LANGUAGE, TIMEZONE;
}
