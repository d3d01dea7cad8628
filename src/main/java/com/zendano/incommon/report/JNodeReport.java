/*
 * Links a node (id and name) to a report (id and name) as a value object with getters, setters and
 * a fixed-order stream layout. JNodeEmployeeReport writes its own fields after these four, so this
 * layout is the leading part of the subclass's stream too.
 */
package com.zendano.incommon.report;

import com.zendano.incommon.ArchObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class JNodeReport extends ArchObject
{
    private int nodeID;
    private String nodeName;
    private int reportID;
    private String reportName;

    /**
     * Leaves both ids at 0 and both names null until the setters or readExternal fill them.
     */
    public JNodeReport() {}

    public JNodeReport(int nodeID, String nodeName, int reportID, String reportName)
    {
        this.nodeID = nodeID;
        this.nodeName = nodeName;
        this.reportID = reportID;
        this.reportName = reportName;
    }

    @Override
    public Vector toVector() 
    {
        return null;
    }

    public void setNodeID(int nodeID)
    {
        this.nodeID = nodeID;
    }

    public void setReportID(int reportID) 
    {
        this.reportID = reportID;
    }

    public void setReportName(String reportName)
    {
        this.reportName = reportName;
    }

    public void setNodeName(String nodeName) 
    {
        this.nodeName = nodeName;
    }

    public int getNodeID() 
    {
        return nodeID;
    }

    public int getReportID() 
    {
        return reportID;
    }

    public String getReportName()
    {
        return reportName;
    }

    public String getNodeName() 
    {
        return nodeName;
    }    
    
    /**
     * Order is nodeID, nodeName, reportID, reportName. readExternal must read the same four in the
     * same order; any change also shifts every subclass field that follows.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeInt(nodeID);
        out.writeObject(nodeName);
        out.writeInt(reportID);
        out.writeObject(reportName);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {        
        nodeID = in.readInt();
        nodeName = (String) in.readObject();
        reportID = in.readInt();
        reportName = (String) in.readObject();
    }
    
    /**
     * Always empty; node and report names are reached through their own getters.
     */
    @Override
    public String getName() {
		return "";
	}
}
