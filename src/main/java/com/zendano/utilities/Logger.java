/*
 * Static logging helpers, all synchronized on the class so their calls never interleave. Text goes
 * to standard output, or through client_log is appended to a fixed client log file. Exceptions are
 * written as stack traces into files under the relative java_log folder, one file per exception
 * class and second. The stream overloads close the writer or stream unless close=false is passed.
 * The enableTrace flag is checked only by client_log and log(String).
 */
package com.zendano.utilities;

import java.io.File;

/*
 *  This Class is for logging 
 * 
 */

public abstract class Logger
{

  /**
   * Relative to the working directory; the folder is created on the first exception log if it is
   * missing.
   */
  private static String logDir = "java_log";
  /**
   * Private and never changed in this class, so both trace checks always pass.
   */
  private static boolean enableTrace = true; 
	/*
	 * Logs a statement with time stamp in a file 
	 */
  public static synchronized void
  client_log(String statment)
  {
    if (enableTrace == false)
      return;
    
    java.io.FileWriter fos;
    try
    {
      String time = DateTime.getDateTimeString("dd-MM-yyyy_HH-mm-ss-SSS");
      String fileName = "c:/dnd_java_client.log";
      fos = null;
      // Opened in append mode; log(String, FileWriter) closes it after writing the line.
      fos = new java.io.FileWriter(fileName, true);
		
      log(time + ":" + statment, fos);
    } catch (java.io.IOException ex)
    {
      ex.printStackTrace();
      // Open and write failures are also shown in a Swing dialog besides the console trace.
      javax.swing.JOptionPane.showConfirmDialog(null, ex.getMessage());
    }
  }

  public static synchronized void
  log(String statment)
  {
    if (enableTrace == false)
      return;
    
    String time = DateTime.getDateTimeString("dd-MM-yyyy_HH-mm-ss-SSS");
    System.out.println(time + ":" + statment);
  }

  public static synchronized void 
  log(String statment, java.io.FileWriter fos)
  {
    log(statment, fos, true);
  }

  public static synchronized void 
  log(String statment, java.io.FileWriter fos, boolean close)
  {
    try
    {
      fos.append(statment);
      fos.append("\r\n");
      fos.flush();
      if (close)
      {
        fos.close();
      }
    } catch (java.io.IOException ex)
    {
      ex.printStackTrace();
      // On a write failure the writer is still closed when close was requested, so the file handle
      // is released.
      if (close)
      {
        try
        {
          fos.close();
        } catch (java.io.IOException closeEx)
        {
          closeEx.printStackTrace();
        }
      }
      javax.swing.JOptionPane.showConfirmDialog(null, ex.getMessage());
    }
  }

  public static synchronized void
  log(Exception exception)
  {
    try
    {
      File dir = new File(logDir);
      if (!dir.exists())
      {
        // If the folder cannot be created, the method returns and the exception is not recorded
        // anywhere.
        boolean found = dir.mkdir();
        if (!found)
          return;
      }
      String message = exception.getClass().getName();
      String time = DateTime.getDateTimeString("dd-MM-yyyy_HH-mm-ss");

      // One file per exception class and second. A second exception of the same class within that
      // second is appended after the first in the same file.
      String fileName = logDir + "/" + message + " " + time + ".log";
      java.io.PrintStream ps = new java.io.PrintStream(new java.io.FileOutputStream(fileName, true));
      log(exception, ps);
    } catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public static synchronized void 
  log(Exception exception, java.io.PrintStream printStream)
  {
    log(exception, printStream, true);
  }

  public static synchronized void
  log(Exception exception, java.io.PrintStream printStream, boolean close)
  {
    try
    {
      exception.printStackTrace(printStream);
      printStream.flush();
      if (close)
      {
        printStream.close();
      }
    } catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public static void 
  main(String[] args)
  {
    // Manual check that writes one stack-trace file under java_log.
    Logger.log(new Exception("This is an Exception"));
  }
}
