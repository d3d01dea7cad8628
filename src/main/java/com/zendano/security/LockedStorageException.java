package com.zendano.security;

import java.sql.SQLException;

/***
 * <b> LockedStorageException </b>
 *
 * This exception is Thrown once the underlying storage is locked.
 */
public class LockedStorageException
    extends SQLException {
    /***
     * stores the type of this exception.
     */
    protected byte type;

    /***
     * Constructs a LockedStorageException.
     * @param type	the type of this exception.
     * @param message	a description message
     */
    public LockedStorageException(byte type, String message) {
        super(message);
        this.type = type;
    }

    /***
     * sets the type of this exception.
     * @param type	a <code> byte </code> identifying this exceptions type.
     */
    protected void setType(byte type) {
        this.type = type;
    }

    /***
     * @return the type of this exception.
     */
    public byte getType() {
        return this.type;
    }
}
