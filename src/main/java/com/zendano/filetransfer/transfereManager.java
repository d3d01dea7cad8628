/*
 * Copies bytes from an input stream or a JDBC Blob into an output stream or a named file, one
 * buffer-sized chunk at a time. The file-name variants open a FileOutputStream and hand it to the
 * matching stream variant, which flushes and closes the destination when the copy ends.
 */
package com.zendano.filetransfer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

public class transfereManager {
  public static void transfere(InputStream inst, OutputStream outst, int buffersize) throws IOException {
    // buffersize sets the chunk length, so it must be positive: a zero-length buffer makes every
    // read return 0, and the Blob variant divides by it.
    byte[] buffer = new byte[buffersize];
  try {
   int readBytes;
   while ((readBytes = inst.read(buffer)) != -1){
    if (readBytes > 0)
     outst.write(buffer, 0, readBytes);
   }
   outst.flush();
    outst.close();
  
   inst.close();
  }
  catch (IOException ex) {
    throw ex;
   }
  }

  public static void transfere(InputStream inst, String outStream, int buffersize) throws  IOException {
      FileOutputStream outst = new FileOutputStream(outStream);
      try {
          transfere(inst, outst, buffersize);
      } finally {
          outst.close();
      }
  }
  
  
  //********************for blobs********************//
  
  
  
  
  
  public static void transfere(Blob blob, OutputStream outst, int buffersize) throws IOException,SQLException {
    try {
        // Whole chunks are read first, then the remainder: a 2500-byte blob with buffersize 1024
        // gives reads at positions 1 and 1025, then 452 bytes from position 2049.
        long fullChunks = blob.length()/buffersize;
        for(int i=0;i<fullChunks;i++){
         // Blob positions start at 1
         outst.write(blob.getBytes((long) i*buffersize + 1,buffersize));
        }
        int rest = (int) (blob.length() % buffersize);
        if (rest > 0)
         outst.write(blob.getBytes(fullChunks*buffersize + 1, rest));
        outst.flush();
        outst.close();

    }
    catch (IOException ex) {
        throw ex;
    }
    catch (SQLException ex){
        throw ex;
    }
  }

  public static void transfere(Blob blob, String outStream, int buffersize) throws  IOException, SQLException {
      FileOutputStream outst = new FileOutputStream(outStream);
      try {
          transfere(blob, outst, buffersize);
      } finally {
          outst.close();
      }
  }
}
