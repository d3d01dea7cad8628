/*
 * Pairs a node (id and name) with a user (id and name) and a userReports String, with a plain
 * getter and setter for each of the five fields.
 */
package com.zendano.incommon.report;

import com.zendano.incommon.ArchObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class JUserReports extends ArchObject {
    private int nodeId;
    private String nodeName;
    private int userId;
    private String userName;
    /**
     * userReports is a single String, and nothing here splits or parses it, so its format is set
     * by whatever code fills it.
     */
    private String userReports;

    public JUserReports() {
    }
   
    
     /**
      * Takes the node id, node name, user id, user name and userReports in that order and stores
      * each one unchanged.
      */
     public JUserReports(int nodeId, String nodeName,int userId, String userName, String userReports) {
        this.nodeId = nodeId;
        this.userId = userId;
        this.userReports = userReports;
        this.userName = userName;
        this.nodeName = nodeName;
     }

    public String getUserReports() {
        return userReports;
    }

    public int getNodeId() {
        return nodeId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setUserReports(String userReports) {
        this.userReports = userReports;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
    
    @Override
    public Vector toVector() {
        return null;
    }

    @Override
    public String getName() {
        return "";
    }

    public void writeExternal(ObjectOutput out) throws IOException {
    }

    public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException {
    }
    
    
}
