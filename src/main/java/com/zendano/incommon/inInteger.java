/*
 * Wraps a single long so it can travel as an ArchObject. writeExternal and readExternal move just
 * that long, getName returns an empty string and toVector returns null.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class inInteger extends ArchObject{


    
    

    private long value=0;
    public inInteger(){}
    public inInteger(int value){
        this.value=value;
    }    
    public   inInteger(long value){
        this.value=value;
    }   
    public void setValue(long value){
        this.value=value;
    }
    /**
     * Despite its name, this returns the full long with no narrowing to int.
     */
    public long intValue(){
        return value;
    }
 
 
    public void writeExternal (ObjectOutput out) throws IOException{
       out.writeLong(value);
    }
    public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException{
        
        value=in.readLong();
    }
    public String getName(){return "";}
    public Vector toVector(){
    
    return null;
    }
}
