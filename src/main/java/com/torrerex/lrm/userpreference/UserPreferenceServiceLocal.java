package com.torrerex.lrm.userpreference;

import java.io.Serializable;
import java.util.Map;

import javax.ejb.Local;

/**
 * 
 * Handles the user preferences like language
 * 
 */
@Local
public interface UserPreferenceServiceLocal extends Serializable {
	/**
	 * Fetch preference by key
	 * 
	 * @param key
	 * @return preference
	 */
	public UserPreference getPreference(String key);

	/**
	 * Save preference
	 * 
	 * @param preferences
	 */
	public void savePreference(Map<String, String> preferences);

}
