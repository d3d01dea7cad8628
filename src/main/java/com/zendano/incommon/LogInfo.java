/*
 * Records one logged operation: its id and date, the operation id and name, its parameters, the
 * user's host and the server, the user, a done flag, old and new version strings and a document
 * name. An entry can be built from values, from a database row or from a stream. All three paths
 * go through the setters, so the version and document-name normalization applies each time. The
 * operation name is both the display text and the name.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class LogInfo extends ArchObject {

    private long logId;
    private String logDate;
    private int opId;
    private String opName;
    private String parameters;
    private String userMachine;
    private String serverMachine;
    private int userId;
    private String userName;
    private boolean done;
    private String oldVersion;
    private String newVersion;
    private String DocumentName;

    /**
     * Defaults are zero ids, empty strings and a false done flag. The version and document-name
     * fields therefore start as empty strings.
     */
    public LogInfo() {
        this(0, "", 0, "", "", "", "", 0, "", false, "", "", "");
    }

    public LogInfo(long logId, String logDate,
                   int opId, String opName,
                   String parameters, String userMachine,
                   String serverMachine, int userId, String userName,
                   boolean done, String oldVer, String newVer, String docName) {
        setLogId(logId);
        setLogDate(logDate);
        setOpId(opId);
        setOpName(opName);
        setParameters(parameters);
        setUserMachine(userMachine);
        setServerMachine(serverMachine);
        setUserId(userId);
        setUserName(userName);
        setDone(done);
        setOldVersion(oldVer);
        setNewVersion(newVer);
        setDocumentName(docName);
    }

    /**
     * Reads each column by name and passes the values to the full constructor in the same order.
     * LOG_ID is read as an int and widened to the long field. DONE is read with getBoolean.
     */
    public LogInfo(ResultSet res) throws SQLException{
      this(res.getInt("LOG_ID"), res.getString("LOG_DATE"),
           res.getInt("OP_ID"), res.getString("Op_Name"),
           res.getString("PARAMETERS"), res.getString("USERHOST"),
           res.getString("SERVERMACHINE"), res.getInt("USER_ID"),
           res.getString("User_Name"), res.getBoolean("DONE"),
           res.getString("OLDVERSION"), res.getString("NEWVERSION"),
           res.getString("DOCUMENT_NAME"));
    }

    public String getName() {
        return this.opName;
    }

    public String toString() {
        return opName;
    }

    /**
     * Reads in exactly the order writeExternal writes. Because the values pass through the
     * setters, a null version or document name in the stream comes back as an empty string.
     */
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
        setLogId(in.readLong());
        setLogDate((String)in.readObject());
        setOpId(in.readInt());
        setOpName((String)in.readObject());
        setParameters((String)in.readObject());
        setUserMachine((String)in.readObject());
        setServerMachine((String)in.readObject());
        setUserId(in.readInt());
        setUserName((String)in.readObject());
        setDone(in.readBoolean());
        setOldVersion((String)in.readObject());
        setNewVersion((String)in.readObject());
        setDocumentName((String)in.readObject());
    }

    public Vector toVector() {
        return null;
    }

    /**
     * Writes thirteen values in a fixed order: the long id, then strings as objects and ints or
     * the boolean as primitives. Any change here must be mirrored in readExternal.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeLong(this.logId);
        out.writeObject(this.logDate);
        out.writeInt(this.opId);
        out.writeObject(this.opName);
        out.writeObject(this.parameters);
        out.writeObject(this.userMachine);
        out.writeObject(this.serverMachine);
        out.writeInt(this.userId);
        out.writeObject(this.userName);
        out.writeBoolean(this.done);
        out.writeObject(this.oldVersion);
        out.writeObject(this.newVersion);
        out.writeObject(this.DocumentName);
    }

    public String getUserName() {
        return userName;
    }

    public String getUserMachine() {
        return userMachine;
    }

    public int getUserId() {
        return userId;
    }

    public String getServerMachine() {
        return serverMachine;
    }

    public String getParameters() {
        return parameters;
    }

    public String getOpName() {
        return opName;
    }

    public int getOpId() {
        return opId;
    }

    public long getLogId() {
        return logId;
    }

    public String getLogDate() {
        return logDate;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserMachine(String userMachine) {
        this.userMachine = userMachine;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setServerMachine(String serverMachine) {
        this.serverMachine = serverMachine;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public void setOpId(int opId) {
        this.opId = opId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }


    public String getOldVersion() {
      return oldVersion;
    }

    /**
     * A null value, or any value starting with "..", is stored as an empty string. For example,
     * "1.2" is kept and "..x" becomes "". As a result, getOldVersion never returns null.
     */
    public void setOldVersion(String oldVersion) {
      if(oldVersion != null){

        this.oldVersion = oldVersion.startsWith("..")?"":oldVersion;
      } else {
        this.oldVersion = "";
      }
    }

    public String getNewVersion() {
      return newVersion;
    }

    /**
     * Applies the same rule as setOldVersion: null or a leading ".." becomes an empty string, and
     * any other value is kept.
     */
    public void setNewVersion(String newVersion) {
      if(newVersion != null){
        this.newVersion = newVersion.startsWith("..")?"":newVersion;
      } else {
        this.newVersion = "";
      }
    }

    public String getDocumentName() {
      return DocumentName;
    }

    /**
     * A null name is stored as an empty string, so getDocumentName never returns null.
     */
    public void setDocumentName(String documentName) {
      this.DocumentName = documentName==null?"":documentName;
    }
}
