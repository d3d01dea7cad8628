/*
 * Static helpers over raw Vectors: replacing one element in place, copying, taking a difference
 * and joining with tabs.
 */
package com.zendano.utilities;

import java.util.Vector;

public class
VectorUtilities
{
 /**
  * Rebuilds the vector through a temporary copy that holds newvalue at Itemindex, then refills v
  * itself, so every holder of the same Vector sees the change. If Itemindex is above size, the
  * first copy loop throws before v is cleared, so v stays untouched and false is returned.
  */
 public static
 boolean changeElementValue(Vector v,int Itemindex,Object newvalue)
 {
   boolean res = true;
   int size    = v.size();
   Vector temp = new Vector();
   try
   {
     for(int k=0;k<Itemindex;k++)
     {
       temp.addElement(v.elementAt(k));
     }
     temp.addElement(newvalue);
     
     for(int k=Itemindex+1;k<size;k++)
     {
       temp.addElement(v.elementAt(k));
     }
     v.removeAllElements();
     
     for(int k=0;k<size;k++)
     {
       v.addElement(temp.elementAt(k));
     }
   }catch(Exception exception)
   {
     exception.printStackTrace();
     res = false;
   }
   return res;
 }

 /**
  * Clears DestVect first, so passing the same vector as both arguments leaves it empty.
  */
 public static
 void copyVector(Vector SourceVec,Vector DestVect)
 {
	 DestVect.removeAllElements();
	 int size=SourceVec.size();
	 for(int i=0 ; i<size ; i++)
	 {
		 DestVect.addElement(SourceVec.elementAt(i));
	 }
 }

 /**
  * Keeps the elements of v1 that v2 does not contain by equals, in v1's order; duplicates in v1
  * are kept.
  */
 public static
 Vector getDifference(Vector v1, Vector v2)
 {
	 Vector res = new Vector();
	 for(int i=0 ; i<v1.size() ; i++)
	 {
		if(!v2.contains(v1.elementAt(i)))
			{
			res.addElement(v1.elementAt(i));
			}
	 }
	 return res;
 }
 
 /**
  * An empty vector gives an empty string.
  */
 public static
 String toTabbedString(Vector v)
 {
   String res = "";
   int size = v.size();
   for(int i=0;i<size-1;i++)
   {
     res += v.elementAt(i) + "\t";
   }
   if(size>0)
     res += v.elementAt(size-1);
   return res;
 }

}
