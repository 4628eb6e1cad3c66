/*
 * Performs one parameter write on its own thread so the caller does not wait on the remote call.
 * The id, type and value are fixed at construction, and any exception from the write is discarded.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTGenericAccess;

public class ProxyWriterThread extends Thread {

  MTGenericAccess proxy = null;
  String paramID, type;
  Object value;

  ProxyWriterThread(MTGenericAccess proxy, String paramID, String type, Object value) {
    super("ProxyWriterThread");
    this.proxy = proxy;
    this.paramID = paramID;
    this.type = type;
    this.value = value;
  }
  public void run() {
    try {
      proxy.setParameter(paramID, type, value);
    } catch(Exception e) {
    }
  }
}
