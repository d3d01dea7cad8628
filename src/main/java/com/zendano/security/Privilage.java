/*
 * Names a privilege by int id and string name and serializes both, the name as an object so null
 * survives.
 */
package com.zendano.security;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Privilage
    implements Externalizable {
    private int privId;
    private String privName;

    public Privilage() {}

    public Privilage(int privId, String privName) {
        this.privId = privId;
        this.privName = privName;
    }

    public int getPrivId() {
        return privId;
    }

    public void setPrivId(int privId) {
        this.privId = privId;
    }

    public String getPrivName() {
        return privName;
    }

    public void setPrivName(String privName) {
        this.privName = privName;
    }

    public String toString() {
        // A null name prints as empty, e.g. id 3 gives "3:".
        return privId + ":" + (privName == null ? "" : privName);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.privId = in.readInt();
        // Read in write order; a non-null object becomes its string form, and null stays null.
        Object o = in.readObject();
        this.privName = (o == null) ? null : o.toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(privId);
        out.writeObject(privName);
    }
}
