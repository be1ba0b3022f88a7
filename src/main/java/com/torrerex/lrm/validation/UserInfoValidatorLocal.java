package com.torrerex.lrm.validation;

import com.torrerex.lrm.userprivilege.UserInfo;

import javax.ejb.Local;

/**
 * Validation errors come back inside the ValidationResult, not as exceptions; an empty result
 * means either that validation is disabled or that there were no violations.
 */
@Local
public interface UserInfoValidatorLocal {
	/**
	 * It will do the UserInfo validation. And after finish the validation. It
	 * will return the validation result
	 * 
	 * @param userInfo
	 *            UserInfo object to do the validation
	 * 
	 * @return ValidationResult
	 */
	ValidationResult validate(UserInfo userInfo);
}
