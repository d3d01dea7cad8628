/*
 * Describes a job by id and description. It can be built blank with id -1, from values, from
 * another JobInfo, or from a result row with job_id and job_description columns. The description
 * is both the display text and the name. The order value travels through serialization but is set
 * only through setOrder.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class JobInfo extends ArchObject {

    private int id;
    private String description;
    private int order;

    public JobInfo(){
      this(-1,"");
    }

    public JobInfo(int id, String description){
      setId(id);
      setDescription(description);
    }

    /**
     * Copies only the id and description. The source's order is not copied, and this object's
     * order stays 0.
     */
    public JobInfo(JobInfo jobInfo){
      setId(jobInfo.getId());
      setDescription(jobInfo.getDescription());
    }

    public JobInfo(ResultSet res) throws SQLException{
      this(res.getInt("job_id"), res.getString("job_description"));
    }

    public Vector toVector() {
        return null;
    }

    public int getId() {
        return this.id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder(int order){
      this.order = order;
    }

    public String getDescription() {
        return this.description;
    }

    public int getOrder(){
      return this.order;
    }

    public String toString() {
        return this.description;
    }

    public String getName() {
        return this.description;
    }

    /**
     * The order of writes must match readExternal: id, description, then order.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(this.id);
        out.writeObject(this.description);
        out.writeInt(this.order);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.id=in.readInt();
        this.description=(String)in.readObject();
        this.order = in.readInt();
    }

    /**
     * Two jobs are equal when their ids match, whatever their descriptions or order.
     */
    public boolean equals(Object object) {
        if(object instanceof JobInfo){
            if(((JobInfo)object).id == this.id){
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
