package com.zendano.security;

public class UnAuthenticatedUserException
    extends Exception {
    private final int errorCode = -2;

    public int getErrorCode() {
        return errorCode;
    }

    // when user failed to be validated
    public UnAuthenticatedUserException(String mesasge) {
        super(mesasge);
    }
}
