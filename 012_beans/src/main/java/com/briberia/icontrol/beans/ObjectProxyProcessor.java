/*
 * A non-visual processor that reads one parameter through the proxy, hands its value to a
 * listener, and can write the parameter back. The ID is fixed by the constructor or by
 * setParameterID, because the bean-style setters always veto. processAllData and processUpdate
 * both re-read the whole parameter, and killIt detaches the proxy and listener so that later calls
 * do nothing.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTGenericAccess;

import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;

public class ObjectProxyProcessor implements ProxyProcessor {
  private static final Logger log = Logger.getLogger(
          ObjectProxyProcessor.class);

  protected MTGenericAccess proxy;
  protected String paramID;
  protected ProxyProcessorListener listener;

  public ObjectProxyProcessor() 
  {
    this("Generic", null);
  }
  
  public ObjectProxyProcessor(String paramID, ProxyProcessorListener listener) {
    this.listener = listener;
    this.paramID = paramID;
  }
  
  public void setParameterID(String newID) {
    this.paramID = newID;
  }

  public void setParamID(String paramID) throws PropertyVetoException {
    throw new PropertyVetoException(null, null);
  }

  public void setParamIDInfo(String paramID) throws PropertyVetoException {
    throw new PropertyVetoException(null, null);
  }

  public String getParamID() {
    return this.paramID;
  }

  /**
   * Derived by suffix: the ID "Gain" gives "Gain_INFO".
   */
  public String getParamIDInfo() {
    return paramID + "_INFO";
  }

  public boolean isProxyRequired() {
    return true;
  }

  
  public void setProxy(MTGenericAccess proxy) {
    this.proxy = proxy;
  }

  public void processAllData() {
    // Skipped until both an ID and a proxy are set. A null value notifies nobody, and remote
    // failures are only logged.
    if (paramID != null && proxy != null) {
        try {
            Object param = proxy.getParameter(paramID); 
            if (param == null) return;
            if(listener != null) listener.newVal(paramID, param);
        } catch(RemoteException ex) {
            log.error("processAllData",ex);
        }
    }
  }

  public void processUpdate(String id) {
    processAllData();
  }

  public void killIt() {
    listener = null;
    proxy = null;
  }
  
  public void getInitialVal() {
  }

  public boolean isActive() {
    return true;
  }

  public void setBeanEnabled(boolean t) {
  }
  
  /**
   * Runs the remote call on the caller's thread, unlike the panel base class. Failures are logged
   * and not rethrown.
   */
  public void setServiceParam(String type, Object val) {
    try {
      if (proxy != null) proxy.setParameter(paramID, type, val);
    } catch (Exception ex) {
      log.error("setServiceParam", ex);
    }
    
  }

  /**
   * true routes val to newVal, false routes it to newInfo.
   */
  protected void notifyListener(boolean value, Object val) {
    if (listener == null) return;
    if (value) {
      listener.newVal(paramID, val);
    } else {
      listener.newInfo(paramID, val);      
    }
  }
}
