/*
 * A Swing base panel for proxy-driven beans that holds the proxy and handles failed writes.
 * setParameter hands the remote write to a pool thread so the caller is not blocked, and errors
 * there are only logged. processProxySetException shows privilege denials through the instance
 * displayer or, if there is none, the shared static default. It then calls the getInitialVal hook,
 * which does nothing unless a subclass overrides it.
 */
package com.briberia.icontrol.beans;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeExceptionDisplayer;
import com.briberia.icontrol.service.MTGenericAccess;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public abstract class ProxyProcessorImplPanel extends JPanel implements ProxyProcessor {
  private static final Logger log = Logger.getLogger(
          ProxyProcessorImplPanel.class);
 
  private PrivilegeExceptionDisplayer ped = null;
  private static PrivilegeExceptionDisplayer defaultPed = null;
  public void setPrivilegeExceptionDisplayer(PrivilegeExceptionDisplayer ped) {
      this.ped = ped;    
  }
  protected void processProxySetException(Exception eX) {
    PrivilegeExceptionDisplayer displayer = ped;
    
    if(displayer == null) displayer = defaultPed;
    if (displayer != null && eX instanceof PrivilegeDeniedException) {
      displayer.displayException((PrivilegeDeniedException)eX);
    }
    getInitialVal();
  }
  public void getInitialVal() {
  }
  
  public static void setDefaultPrivilegeExceptionDisplayer(PrivilegeExceptionDisplayer ped) {
    defaultPed = ped;
  }
  
  protected MTGenericAccess proxy = null;
  
  public void setProxy(MTGenericAccess proxy) {
    this.proxy = proxy;    
  }

  public final MTGenericAccess getProxy() {
    return this.proxy;    
  }
 
  protected void setParameter(final String key, final String type, final Object val) 
          throws Exception 
  {
    ThreadPool.start(
        new Runnable() {
            public void run() {
                try {
                    // The proxy is read when the task runs, so if the proxy is replaced in
                    // between, the new one receives the write.
                    getProxy().setParameter(key, type, val);
                } catch (Exception ex) {
                    log.error("setParameter.<Runnable>.run", ex);
                }
            }
        }, 
        "ProxyProcessorImplPanel.setParameter");
  } 
}
