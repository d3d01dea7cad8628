/*
 * Declares no methods, so any class can implement it without code.
 */
package com.zendano.workflow2;

public interface WorkFlow2Administrator {
}
