/*
 * Externalizable carrier of the database URL, database user name and chunk size, which writes its
 * fields by hand instead of using default serialisation.
 */
package com.zendano.server;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalledObject;

public class ServerArgument implements Externalizable {
  private String DBUserName;
  private int ChunkSize;
  private String DBUrl;

  public ServerArgument(String DBUrl, String DBUserName, int ChunkSize) {
    this.DBUrl = DBUrl;
    this.DBUserName = DBUserName;
    this.ChunkSize = ChunkSize;
  }

  /**
   * Externalizable needs this public no-argument constructor to create an instance before
   * readExternal fills it.
   */
  public ServerArgument() {
  }

  public String getDBUserName() {
    return DBUserName;
  }

  /**
   * MarshalledObject serialises the argument when it is built, so later changes to the fields do
   * not reach the wrapped copy.
   */
  public static MarshalledObject createMarshalled(String DBUrl,
      String DBUserName, int ChunkSize) throws IOException {
    return new MarshalledObject<ServerArgument>(new ServerArgument(DBUrl,
        DBUserName, ChunkSize));
  }

  public int getChunkSize() {
    return ChunkSize;
  }

  public String toString() {
    return DBUrl + " | " + DBUserName;
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeObject(this.DBUrl);
    out.writeObject(this.DBUserName);
    out.writeInt(this.ChunkSize);
  }

  /**
   * Must read in the order writeExternal writes: DBUrl, then DBUserName, then ChunkSize.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    DBUrl = (String) in.readObject();
    DBUserName = (String) in.readObject();
    ChunkSize = in.readInt();
  }

  public String getDBUrl() {
    return DBUrl;
  }

  public void setDBUrl(String DBUrl) {
    this.DBUrl = DBUrl;
  }
}
