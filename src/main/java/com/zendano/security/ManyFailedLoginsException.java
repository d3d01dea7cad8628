/*
 * Signals that failed log-ins passed their limit; kind records whether the limit was per user or
 * per address.
 */
package com.zendano.security;

public class ManyFailedLoginsException
    extends Exception {
    public static final int FAILED_USER = 1;
    public static final int FAILED_ADDRESS = 2;
    /**
     * FAILED_USER from FaildUserLoginInfo, FAILED_ADDRESS from FaildAddressLoginInfo.
     */
    public int kind;

    public ManyFailedLoginsException(int kind) {
        this.kind = kind;
    }

    public ManyFailedLoginsException(String message, int kind) {
        super(message);
        this.kind = kind;
    }

    public ManyFailedLoginsException(Throwable throwable, int kind) {
        super(throwable);
        this.kind = kind;
    }

    public ManyFailedLoginsException(String message, Throwable throwable, int kind) {
        super(message, throwable);
        this.kind = kind;
    }
}
