/*
 * Writes DEFLATE-compressed zip archives with java.util.zip. It can zip a single file as one entry
 * named by its file name, add one file under a folder prefix to a stream the caller owns, or zip a
 * folder's direct children. zipFolder falls back to zipFile when the source is a plain file, and
 * zipFolder2 and zipFolder3 only delegate to zipFolder. Bytes are copied one at a time through
 * buffered streams.
 */
package com.zendano.utilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class Zip
{
  public static  
  void zipFile(String fileName , String targetName) throws IOException
  {
    File f = new File(fileName);
    String zippedIntryName = f.getName();
    // The nested try/finally blocks close both file streams even when zipping fails partway.
    FileInputStream o = new FileInputStream(fileName);
    try
    {
      FileOutputStream d = new FileOutputStream(targetName);
      try
      {
        BufferedInputStream original = new BufferedInputStream(o);
        BufferedOutputStream cB =new BufferedOutputStream(d);
        ZipOutputStream copy = new ZipOutputStream(cB);
        copy.setMethod(ZipOutputStream.DEFLATED);
        copy.putNextEntry(new ZipEntry(zippedIntryName));
        int c;
        while ((c=original.read()) != -1)
        { copy.write(c);}
        original.close();
        // Closing the ZipOutputStream writes the archive's central directory, and it happens
        // before d is closed in the finally block.
        copy.close();
      }
      finally
      {
        d.close();
      }
    }
    finally
    {
      o.close();
    }
  }
  
  /**
   * Zips a file to a zip out put stream with specified path 
   * @param file
   * @param parentFile
   * @param target
   * @throws IOException
   */
  public static  
  void zipFile(File file , String parentFile,ZipOutputStream target) throws IOException
  {
    // The entry name is parentFile + "/" + name, so the archive keeps that folder prefix. Only the
    // entry is closed here, and target stays open for the caller to close.
    String zippedIntryName = parentFile + "/" + file.getName();
    FileInputStream o = new FileInputStream(file);
    BufferedInputStream original = new BufferedInputStream(o);
    target.setMethod(ZipOutputStream.DEFLATED);
    target.putNextEntry(new ZipEntry(zippedIntryName));
    int c;
    while ((c=original.read()) != -1)
    { target.write(c);}
    original.close();
    target.closeEntry();
  }
  
  public static void
  zipFolder(String sourceFolder,String destFileName) throws IOException
  {
    File source=new File(sourceFolder);
    if( !source.exists() )
    {
      throw new IOException("Source: " + source.getCanonicalPath() + " in not a found");
    }
    if( source.isDirectory() )
    {
      // Entries are the direct children only, each named by its file name without any path.
      File[] files = source.listFiles();
      FileOutputStream d = new FileOutputStream(destFileName);
      try
      {
        BufferedOutputStream cB = new BufferedOutputStream(d);
        ZipOutputStream copy = new ZipOutputStream(cB);
        copy.setMethod(ZipOutputStream.DEFLATED);
        for (int i = 0; i < files.length; i++)
        {
          File file=files[i];
          file.getCanonicalPath();
          String zippedIntryName = file.getName();
          FileInputStream o = new FileInputStream(file);
          try
          {
            BufferedInputStream original = new BufferedInputStream(o);
            copy.putNextEntry(new ZipEntry(zippedIntryName));
            int c;
            while ((c=original.read()) != -1)
            {copy.write(c);}
            original.close();
          }
          finally
          {
            o.close();
          }
        }
        copy.close();
      }
      finally
      {
        d.close();
      }
    }
    else
    {
      // A plain file is zipped as a single-entry archive.
      zipFile(sourceFolder,destFileName);
    }
  }
  
  public static void
  zipFolder2(String sourceFolder,String destFileName) throws IOException
  {
    zipFolder(sourceFolder, destFileName);
  }
  
  public static void
  zipFolder3(File source,String destFileName) throws IOException
  {
    zipFolder(source.getPath(), destFileName);
  }
}
