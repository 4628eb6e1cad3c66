/*
 * Callback for WaitThread: isActive keeps its loop running, and getInitialVal is called when a
 * wait runs out.
 */
package com.briberia.icontrol.beans;

public interface WaitListener {
  
  public boolean isActive();
  
  public void getInitialVal();
  
}
