/*
 * Ties a record id and a node id to two description strings, one for reports and one for
 * employees, with plain getters and setters. It implements no interface and has no stream methods,
 * unlike the other report classes here.
 */
package com.zendano.incommon.report;

import java.util.Vector;

public class JReportDescriptor
{
    private int id;
    private int nodeId;
    private String descReports;
    private String descEmployees;

    /**
     * Leaves both ids at 0 and both descriptions null until the setters fill them.
     */
    public JReportDescriptor () {}

    public JReportDescriptor(int id, int nodeId, String descReports, String descEmployees)
    {
        this.id = id;
        this.nodeId = nodeId;
        this.descReports = descReports;
        this.descEmployees = descEmployees;
    }

    public String getDescReports() {
        return descReports;
    }

    public String getDescEmployees() {
        return descEmployees;
    }

    public void setDescEmployees(String descEmployees) {
        this.descEmployees = descEmployees;
    }

    public int getId() {
        return id;
    }

    public int getNodeId()  
    {
        return nodeId;
    }

    public void setDescReports(String descReports) 
    {
        this.descReports = descReports;
    }

    public void setId(int id) 
    {
        this.id = id;
    }

    public void setNodeId(int nodeId) 
    {
        this.nodeId = nodeId;
    }
    
    /**
     * Returns null rather than a row, so callers must handle null.
     */
    public Vector toVector() 
    {
        return null;
    }
}
