/*
 * Checked business exception for a duplicate user account, carrying the clashing name; the email
 * and name subclasses reuse this message.
 */
package com.torrerex.lrm.Exception;

import com.torrerex.ocelot.core.exceptions.BusinessCheckedException;

/**
 * UserInfo unique constraint duplicate
 */
public class UserUniqueConstraintException extends BusinessCheckedException {
	private String userName;

	public String getUserName() {
		return userName;
	}

	public UserUniqueConstraintException() {
	}

	public UserUniqueConstraintException(String userName) {
		this.userName = userName;
	}
	
	@Override
	public String getMessage() {
		// With the no-argument constructor userName is null, so the message reads "User name null
		// ...".
		return String.format("User name %s duplicated with existing account", userName);
	}
}
