/*
 * Lookup of SerialPort objects by a string number, plus indexed list access and a default port.
 */
package com.briberia.icontrol.routers.configurator;

public interface SerialPortListModel {
  public SerialPort getPort(String num);
  public boolean contains(String num);
  
  public int getSize();
  public SerialPort getElementAt(int idx);
  public SerialPort getDefaultPort();
}
