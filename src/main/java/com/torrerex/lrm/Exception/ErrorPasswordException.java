package com.torrerex.lrm.Exception;

import com.torrerex.ocelot.core.exceptions.BusinessCheckedException;

/**
 * Exception for handling error password
 *
 */
public class ErrorPasswordException extends BusinessCheckedException{
	
}
