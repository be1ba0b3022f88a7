package com.torrerex.lrm.Exception;

/**
 * UserInfo unique constraint duplicate by email
 */
public class UserEmailUniqueConstraintException extends UserUniqueConstraintException {
}
