/*
 * Static string helpers for joining, splitting, parsing numbers and dates, trimming file names and
 * reading yes/no words. The split methods share one rule: pieces that are empty or made only of
 * spaces are dropped through containsChars. They return null only when String.split yields zero
 * pieces, which happens when every piece is empty, for example splitting ",," on ",".
 */
package com.zendano.utilities;

import java.util.Vector;

public class StringUtilities
{

  /**
   * Adds a newline after each element, including the last: {"a","b"} gives "a\nb\n".
   */
  public static
  String link(String[] Ss)
  {
    String S= new String();
    for(int i=0;i<Ss.length;i++)
    {
      S+=Ss[i] + "\n";
    }
    return S;
  }

  public static 
  String[] VectorToStrings(Vector v)
  {
    // Each element is converted with toString, so a null element throws NullPointerException.
    String[] tmp=new String[v.size()];
    for(int i=0;i<v.size();i++)
    {
      tmp[i]=v.elementAt(i).toString();
    }
    return tmp;
  }
  
  /**
   * Only the space character counts as blank. Tabs or newlines make a string count as containing
   * chars, and an empty string returns false.
   */
  public static boolean
  containsChars(String s)
  {
    boolean res=false;
    for(int i=0;i<s.length();i++)
    {
      char c=s.charAt(i);
      if( c != ' ' )
      {
        res=true;
        break;
      }
    }
    return res;
  }

  /**
   * Keeps the first two non-blank pieces and leaves any missing ones as "". Example: " a | | b |
   * c" split on "\\|" gives the pieces " a ", " ", " b ", " c", so the result is {" a ", " b "}.
   */
  public static
  String[] SplitSelection(String S,String regexp)
  {
    String[] S2 = S.split(regexp);
    String[] res= new String[2];
    res[0]="";
    res[1]="";

    int j=0;
    if( S2.length >= 1 )
    {
      for (int i = 0; i < S2.length; i++)
      {
        if( containsChars(S2[i]) && j<2 )
        {
          res[j] = S2[i];
          j++;
        }
      }
    }else return null;
    
    return res;
  }

  public static 
  java.util.Vector<String> splitString(String S,String regexp)
  {
    String[] S2 = S.split(regexp);
    java.util.Vector res=new java.util.Vector<String>();
    if( S2.length >= 1 )
    {
    for(int i=0 ;i<S2.length;i++)
      {
       if( containsChars(S2[i]) )
       {
         res.addElement(S2[i]);
       }
      }
    }else return null;
    return res;
  }
  
  /**
   * Stops adding once vecSize pieces are kept; the later pieces are still scanned but ignored.
   */
  public static 
  java.util.Vector<String> splitString(String S,String regexp,int vecSize)
  {
    String[] S2 = S.split(regexp);
    java.util.Vector res = new java.util.Vector<String>();
    if( S2.length >= 1 )
    {
      for (int i = 0; i < S2.length; i++)
      {
        if( containsChars(S2[i]) && res.size() < vecSize )
        {
          res.addElement(S2[i]);
        }
      }
    } else return null;
    return res;
  }  
  
  /**
   * Returns the text between the last '$' and the last '.': "x$y$page.jpg" gives "page". With no
   * '$' the text starts at index 0.
   */
  public static
  String getFileNameFromThumb(String thumb)
  {
    String res="";
    int lastDollarIndex=thumb.lastIndexOf('$')+1;
    int lastDotIndex=thumb.lastIndexOf('.');
    res=thumb.substring(lastDollarIndex,lastDotIndex);
    return res;
  }
  
  /**
   * Strips only the last extension: "a.b.txt" gives "a.b", and a name without a dot is returned
   * unchanged.
   */
  public static
  String getFileName(String file)
  {
    String res="";
    int lastIndexOfDot = file.lastIndexOf('.');
    if(lastIndexOfDot<0)
    {
      res=file;
    }
    else
    {
      res=file.substring(0,lastIndexOfDot);
    }
    return res;
  }
  
  public static 
  java.util.Vector splitString(String S,String regexp,int vecSize,boolean forceVecSize)
  {
    String[] S2 = S.split(regexp);
    java.util.Vector res = new java.util.Vector<String>();
    if( S2.length >= 1 )
    {
      for (int i = 0; i < S2.length; i++)
      {
        if( containsChars(S2[i]) && res.size() < vecSize )
        {
          res.addElement(S2[i]);
        }
      }
      // With forceVecSize set, the vector is padded with empty strings so it holds exactly vecSize
      // entries.
      if(forceVecSize && res.size() < vecSize )
      {
        for (int k = res.size(); k < vecSize; k++)
        {
          res.addElement("");
        }
      }
    } else return null;
    return res;
  }  
  
  /**
   * Splits on single spaces and skips blank tokens, but the array is sized to the full token
   * count, so extra spaces leave trailing zeros: "1  2" gives {1, 2, 0}.
   */
  public static 
  int[] toIntArray(String S)
  { 
    String[] Ss = S.split(" ");
    int   []   res    = new int[Ss.length];
    String  oneString =null;
    Integer Val       =null;
    int     val       =0;
    int j=0;
    for(int i=0;i<Ss.length;i++)
    {
      oneString=Ss[i];
      if( containsChars(oneString) )
      {
        Val=new Integer(oneString);
        val=Val.intValue();
        res[j]=val;
        j++;
      }
    }    
    return res;
  }

  /**
   * Expects at least two non-blank space-separated tokens: a dash-separated date, then a
   * colon-separated time. Returns their numbers in order in a six-slot array.
   */
  public static 
  int[] devideDate(String S)
  { 
    String[] dateTime = S.split(" ");
    String  date     = "";
    String  time     = "";
    String  oneString =null;
    Integer Val       =null;
    int     val       =0;
    int j=0;
    String[] realDateTime = new String[dateTime.length];
    int k = 0;
    for(int i=0;i<dateTime.length;i++)
    {
    	oneString = dateTime[i];
      if( containsChars(oneString) )
      {
    	  realDateTime[k] = dateTime[i];
    	  k++;
      }
    }    
    
    // Only the first two non-blank tokens are used, and any further ones are ignored.
    date = realDateTime[0];
    time = realDateTime[1];
    
    int[] res = new int[6];
    //set date
    String[] ymd = date.split("-");
    for(int i=0;i<ymd.length;i++)
    {
    	oneString = ymd[i];
      if( containsChars(oneString) )
      {
        Val = new Integer(oneString);
        val = Val.intValue();
        res[j] = val;
        j++;
      }
    }
    
    //set time
    String[] hms = time.split(":");
    for(int i=0;i<hms.length;i++)
    {
    	oneString = hms[i];
      if( containsChars(oneString) )
      {
        // Float parsing lets the seconds carry a fraction, which intValue truncates: "09.5" gives
        // 9.
        Float FVal= new Float(oneString);
        val= FVal.intValue();
        res[j]=val;
        j++;
      }
    }    
    return res;
  }
  
  public static 
  int frequancy(String s , char c)
  {
    int res       = 0;
    char tmpC     ;
    // Null or empty input counts as zero occurrences.
    if(s == null || s.length() == 0 )return res;
    
    for(int i=0;i<s.length();i++)
    {
      tmpC=s.charAt(i);
      if( tmpC == c ) res  ++;
    }
    return res;
  }

  /**
   * Recognises t/f, y/n, yes/no and true/false ignoring case, plus "0" and "1".
   */
  public static 
  boolean isBoolean(String s)
  {
    boolean res=false;
    if ( 
         s.equalsIgnoreCase("t")     || s.equalsIgnoreCase("y")   ||
         s.equalsIgnoreCase("n")     || s.equalsIgnoreCase("f")   ||
         s.equals("0")               || s.equals("1")             ||
         s.equalsIgnoreCase("yes")   || s.equalsIgnoreCase("no")  ||
         s.equalsIgnoreCase("true")  || s.equalsIgnoreCase("false")   
       )
    {
      res = true;
    }
      return res;
  }
  
  /**
   * Maps the true-like words that isBoolean accepts to "1", and everything else, including
   * unrecognised text, to "0".
   */
  public static
  String correctBooleanToInt(String s)
  {
    String res = "0";
    if (    s.equalsIgnoreCase("t")     || s.equalsIgnoreCase("y")    ||
            s.equals("1" )              || s.equalsIgnoreCase("yes")  ||
            s.equalsIgnoreCase("true")
       )
    {
      res = "1";
    }
      return res;
  }
 
}
