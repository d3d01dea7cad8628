/*
 * Unchecked exception; the no-argument form uses the class name as its message.
 */
package com.zendano.security;

public class AccessDeniedException
    extends RuntimeException {
    public AccessDeniedException(String message) {
        super(message);
    }

    public AccessDeniedException() {
        super("AccessDeniedException");
    }
}
