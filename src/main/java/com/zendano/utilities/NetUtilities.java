/*
 * Gets a free TCP port by binding port 0, then releases it.
 */
package com.zendano.utilities;

import java.io.IOException;
import java.net.ServerSocket;

public class
NetUtilities
{
  public static int
  getFreePort()throws IOException
  {
    ServerSocket sock=new ServerSocket(0);
    int res=sock.getLocalPort();
    sock.close();
    return res;
  }
}
