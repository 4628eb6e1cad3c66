/*
 * Receives a parameter's new value or its new descriptor, keyed by ID.
 */
package com.briberia.icontrol.beans;

public interface ProxyProcessorListener {
  public void newVal(String param, Object val2);
  public void newInfo(String param, Object info);
}
