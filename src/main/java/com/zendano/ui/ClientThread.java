/*
 * Thread subclass whose run body is empty, so a started instance ends at once.
 */
package com.zendano.ui;

class ClientThread extends Thread
{
  @Override
  public
  void run()
  {
  }
}
