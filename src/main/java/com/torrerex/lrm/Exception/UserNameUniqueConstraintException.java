package com.torrerex.lrm.Exception;

/**
 * UserInfo unique constraint duplicate by user name
 */
public class UserNameUniqueConstraintException extends UserUniqueConstraintException {
}
