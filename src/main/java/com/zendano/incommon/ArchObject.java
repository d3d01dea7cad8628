/*
 * Serves as the abstract base of these data objects: each is Externalizable and names itself
 * through getName, which both toString and equals use, so objects of any two subclasses with the
 * same name compare equal.
 */
package com.zendano.incommon;

import java.io.Externalizable;
import java.util.Vector;

public abstract class ArchObject implements Externalizable {

  public final static int UNVISIBLE = 0;
  public final static int READ_ONLY = 1;
  public final static int READ_WRITE = 2;

  abstract public String getName();

  public static Vector getHeader() {
    return new Vector();
  }

  abstract public Vector toVector();

  public String toString() {
    return getName();
  }

  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o instanceof ArchObject) {
      ArchObject ao = (ArchObject) o;
      return getName().equals(ao.getName());
    }

    return false;
  }

}
