/*
 * Identifies a security principal by an int id and a type, user or group, and serializes both.
 * Equality and hashing use both fields, so principals can serve as table keys. ACL picks its
 * default permissions by this type.
 */
package com.zendano.security;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Principle
    implements Externalizable {
    private int objectId;
    private int objecttype;
    // object identifiers for <code> Principle </code> objects, either a <code> PRINCIPLE_USER </code>
    // or a <code> PRINCIPLE_GROUP </code> identifier
    public static final int PRINCIPLE_USER = 1;
    public static final int PRINCIPLE_GROUP = 2;

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getObjecttype() {
        return objecttype;
    }

    /**
     * Unlike the two-argument constructor, this setter accepts any type value, as does
     * readExternal.
     */
    public void setObjecttype(int objecttype) {
        this.objecttype = objecttype;
    }

    /**
     * Defaults to user id 0.
     */
    public Principle() {
        this.objectId = 0;
        this.objecttype = PRINCIPLE_USER;
    }

    public Principle(int objectId, int objecttype) {
        // Only PRINCIPLE_USER and PRINCIPLE_GROUP are accepted; anything else throws
        // IllegalArgumentException.
        if (objecttype == PRINCIPLE_USER || objecttype == PRINCIPLE_GROUP) {
            this.objectId = objectId;
            this.objecttype = objecttype;
        }
        else {
            throw new IllegalArgumentException("invalid principle type..");
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.objectId = in.readInt();
        this.objecttype = in.readInt();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(objectId);
        out.writeInt(objecttype);
    }

    /**
     * A null other throws inside the try and is answered false.
     */
    public boolean equals(Principle other) {
        try {
            if (objectId == other.getObjectId() && objecttype == other.getObjecttype()) {
                return true;
            }
            else {
                return false;
            }
        }
        catch (NullPointerException ex) {
            return false;
        }
    }

    /**
     * A non-Principle argument fails the cast and is caught as false.
     */
    public boolean equals(Object arg0) {
        try {
            return this.equals((Principle) arg0);
        }
        catch (Exception ex) {
            return false;
        }
    }

    public int hashCode() {
        // Consistent with equals, e.g. id 5 and type 2 give 31*5+2 = 157.
        return 31 * objectId + objecttype;
    }

    public String toString() {
        // E.g. id 5, type 2 prints { 5-2 }.
        return "{ " + objectId + "-" + objecttype + " }";
    }
}
