/*
 * Checked exception carrying a caller's message and a fixed error code of -2.
 */
package com.zendano.incommon;

public class SeatsExceededException extends Exception
{
	private final int errorCode = -2;
	
	public int getErrorCode()
	{ return errorCode; }
	
	public SeatsExceededException(String mesasge)
	{ 
		super(mesasge); 
	}
}
