/*
 * Extends the node-to-report link with an employee id, an employee name and an integer role value,
 * and derives print permission from that role. On the stream, the employee fields come after the
 * four fields written by JNodeReport, so the write and read methods of both classes have to stay
 * in step.
 */
package com.zendano.incommon.report;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class JNodeEmployeeReport extends JNodeReport
{
    private String employeeName;
    private int employeeID;
    private int roleValue;
    private boolean canPrint;

    /** For reading one that was sent (Externalizable). */
    public JNodeEmployeeReport() {}

    /**
     * roleValue set here is the only input to getCanPrint.
     */
    public JNodeEmployeeReport(int nodeID, String nodeName, int employeeID, String employeeName, int reportID, String reportName, int roleValue) 
    {           
        super(nodeID, nodeName, reportID, reportName);        
        this.employeeID = employeeID;
        this.employeeName = employeeName;
        this.roleValue = roleValue;
    }

    public void setEmployeeName(String employeeName)
    {
        this.employeeName = employeeName;
    }

    public void setEmployeeID(int employeeID) 
    {
        this.employeeID = employeeID;
    }    

    public String getEmployeeName() 
    {
        return employeeName;
    }

    public int getEmployeeID()
    {
        return employeeID;
    }    

    /**
     * Masks a single bit: with roleValue 0x13 (19), 19 & 0x10 = 16, so the result is true; with
     * 0x0F (15) the bit is clear and the result is false. Other bits have no effect.
     */
    public boolean getCanPrint()
    {
        // bit 0x10 of the role grants printing
        if ((roleValue & 0x10) != 0) return true;
        return false;
    }

    /**
     * Parent fields are written first, then employeeID, employeeName and roleValue. readExternal
     * calls super first for the same reason.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        out.writeInt(employeeID);
        out.writeObject(employeeName);
        out.writeInt(roleValue);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        super.readExternal(in);
        employeeID = in.readInt();
        employeeName = (String) in.readObject();
        roleValue = in.readInt();
    }
}
