/*
 * Identifies a stored object by a long id and an int type, where the type constants mark a node or
 * a document, and serializes both.
 */
package com.zendano.security;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DndObject
        implements Externalizable {
    private long objectid;
    private int objecttype;
    public static final int OBJECT_NODE_TYPE = 1;
    public static final int OBJECT_DOCUMENT_TYPE = 2;

    /**
     * Type 0 matches neither OBJECT_NODE_TYPE nor OBJECT_DOCUMENT_TYPE.
     */
    public DndObject() {
        this.objectid = 0;
        this.objecttype = 0;
    }

    public DndObject(long objectid, int objecttype) {
        this.objectid = objectid;
        this.objecttype = objecttype;
    }

    public long getObjectid() {
        return objectid;
    }

    public void setObjectid(long objectid) {
        this.objectid = objectid;
    }

    public int getObjecttype() {
        return objecttype;
    }

    public void setObjecttype(int objecttype) {
        this.objecttype = objecttype;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.objectid = in.readLong();
        this.objecttype = in.readInt();
    }

    /**
     * The long is written first, then the int; readExternal reads them in the same order.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeLong(objectid);
        out.writeInt(objecttype);
    }
}
