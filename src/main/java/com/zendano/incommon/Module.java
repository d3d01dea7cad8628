/*
 * Describes a module by id and description. It can be built blank with id -1 and an empty
 * description, from values, or from a row with capture_id and capture_name columns. The
 * description is both the display text and the name. On a stream it is written as the id, then the
 * description.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class Module extends ArchObject{

    private int id;
    private String description;

    public Module(){
      this(-1,"");
    }

    public Module(int id, String description){
      setId(id);
      setDescription(description);
    }

    public Module(ResultSet res) throws SQLException{
      this(res.getInt("capture_id"), res.getString("capture_name"));
    }

    public int getId(){
      return this.id;
    }

    public String getDescription(){
      return this.description;
    }

    public void setDescription(String description){
      this.description = description;
    }

    public void setId(int id){
      this.id = id;
    }

    /**
     * Returns column labels for a two-column table of id and description. A new vector is built on
     * each call.
     */
    public static Vector getHeader(){
      Vector res = new Vector(2);
      res.addElement("Id");
      res.addElement("Description");
      return res;
    }

    public String toString(){
      return this.description;
    }

    public String getName(){
      return this.description;
    }

    public Vector toVector(){
      return null;
    }

    public void writeExternal(ObjectOutput out) throws IOException{
      out.writeInt(this.id);
      out.writeObject(this.description);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
      this.id=in.readInt();
      this.description=(String)in.readObject();
    }

}
