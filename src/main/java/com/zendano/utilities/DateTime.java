/*
 * Formats calendar times as strings with SimpleDateFormat. All four overloads funnel into the
 * two-argument form, which uses the pattern dd-MM-yyyy when the pattern is null or empty. The
 * overloads without a calendar use the current time.
 */
package com.zendano.utilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class DateTime
{

  public static String getDateTimeString()
  {
    // The empty pattern selects the default, so this returns today's date as day-month-year.
    return getDateTimeString("");
  }

   public static String getDateTimeString(String pattern,java.util.Calendar cl)
   {
     String res=null;
     DateFormat formatter  =null;
     if( pattern == null || pattern.length() <= 0 )
     {
       pattern="dd-MM-yyyy";
     }
     // A new formatter is built on every call, so concurrent callers never share formatter state.
     formatter=new SimpleDateFormat(pattern);
     res=formatter.format(cl.getTime());      
     return res;
   }
  
  public static String getDateTimeString(String pattern)
  {
    Calendar cl=new GregorianCalendar();
    return getDateTimeString(pattern,cl);
  }

  public static String getDateTimeString(java.util.Calendar cl)
  {
    return getDateTimeString(null,cl);
  }

}
