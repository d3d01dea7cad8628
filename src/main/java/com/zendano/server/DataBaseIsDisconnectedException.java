package com.zendano.server;

/**
 * Checked, so every method that throws it must declare it.
 */
public class DataBaseIsDisconnectedException 
extends Exception 
{
	/**
	 * Every instance reports the same code; the constructors only vary the message and cause.
	 */
	private final int errorCode = 1000000;
    /** Returns the error code of this exception.
     * @return the error code of this exception.*/
    public int getErrorCode() {
        return errorCode;
    }

    /** Constructs a new exception without detail message. */
    public DataBaseIsDisconnectedException() {
    }

    /** Constructs a new exception with the specified detail message.
     * @param reason is a String object message providing a description of the exception */
    public DataBaseIsDisconnectedException(final String reason) {
        super(reason);
    }

    /** Constructs a new exception with the specified detail message and cause.
     * @param reason is a String object message providing a description of the exception;
     * @param cause - the cause of the exception stored. Null is allowed.
     */
    public DataBaseIsDisconnectedException(final String reason, final Throwable cause) {
        super(reason, cause);
    }

    /**Constructs a new exception with the specified cause.
     * @param cause -the cause of the exception stored. Null is allowed.
     */
    public DataBaseIsDisconnectedException(final Throwable cause) {
        super(cause);
    }
}
