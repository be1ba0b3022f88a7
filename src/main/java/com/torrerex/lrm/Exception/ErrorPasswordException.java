package com.torrerex.lrm.Exception;

/**
 * Exception for handling error password
 *
 */
public class ErrorPasswordException extends BusinessCheckedException{
	
}
