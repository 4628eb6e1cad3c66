/*
 * Contract between a bean and the remote proxy: set the proxy, call processAllData for the full
 * load and processUpdate for each changed ID, and call killIt to end use.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTGenericAccess;

import java.beans.PropertyVetoException;

public interface ProxyProcessor {
  public boolean isProxyRequired();

  public void setProxy(MTGenericAccess proxy);
  
  public String getParamID();

  public String getParamIDInfo();
  
  public void processAllData();
  
  public void processUpdate(String id);

  public void setParamID(String paramID) throws PropertyVetoException;

  public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException;
  
  public void killIt();
  
  public void setBeanEnabled(boolean b);
}
