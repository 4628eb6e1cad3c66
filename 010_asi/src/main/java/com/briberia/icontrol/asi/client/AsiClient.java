/*
 * Connects to one remote service that exposes named parameters, either through a proxy passed in
 * or by a lookup that blocks the host/name constructor until serviceAdded supplies a proxy. The
 * m_Connected monitor is shared by that constructor, serviceAdded and serviceRemoved. Once
 * connected, the client registers itself for service state changes and requests ALL_DATA.
 * serviceStateChanged reads each changed parameter and passes it to registered AsiEventListeners
 * through a Notifier. getCmd and sendCmd read and set parameters, and the AsiControl methods
 * forward to the proxy when it implements that interface.
 */
package com.briberia.icontrol.asi.client;

import com.briberia.common.util.Notifier;
import com.briberia.icontrol.asi.AsiControl;
import com.briberia.icontrol.asi.AsiEventListener;
import com.briberia.icontrol.asi.AsiEventNotifier;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.service.ServiceStateListener;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Name;

import org.apache.log4j.Logger;

public class AsiClient implements MTNotifyInterfaceExt, ServiceStateListener, AsiEventNotifier, AsiControl 
{
  private static final Logger log = Logger.getLogger(AsiClient.class);
    
  private MTGenericAccess   m_Proxy;
  private MirandaProxy_I    m_ProxyI;
  protected AsiControl		m_AsiControlProxy;
  /**
   * Lock and wait/notify monitor shared by the lookup constructor, serviceAdded and
   * serviceRemoved; m_Proxy is assigned and tested under it.
   */
  private Object            m_Connected = new Object();
  public  int               m_Id;
  /**
   * Listeners added through setAsiEventListener receive the events produced by serviceStateChanged
   * and notify.
   */
  private Notifier          m_AsiEventNotifier = new Notifier("com.briberia.icontrol.asi.AsiEventListener");
  
  
  
  /**
   * No lookup and no waiting here; the AsiControl methods work only if proxy also implements
   * AsiControl, since m_AsiControlProxy is otherwise left null.
   */
  public AsiClient(MTGenericAccess proxy, MirandaProxy_I proxyI) {
    this.m_Proxy = proxy;
    m_ProxyI = proxyI;
    if (proxy instanceof AsiControl)
    {
    	m_AsiControlProxy = (AsiControl)proxy;
    }
    try {
      if (m_ProxyI != null) {
        m_ProxyI.addServiceStateListener(this);
      }        
    } catch (Exception e) {
        log.error("<init>",e);
    }
  }
  
  
  
  /**
   * Will use LookupLocators to find service
   * @param host
   * @param name
   */
  public AsiClient(String host, String name)
  {
    log.debug("AsiClient for "+host+" for "+name);
    
    Entry [] attributes = new Entry[1];
    attributes[0] = new Name(name);
    ServiceTemplate st = new ServiceTemplate(null,null,attributes);
    
    try {
      // This client is passed as the callback, so serviceAdded can run on another thread while the
      // constructor waits below.
      mtLookup = new MTLookupLocatorExt(false, st, this, host);
    } catch (Exception ex) {
            log.error("AsiClient",ex);
            // Returning here skips the wait, so m_Proxy stays null: getCmd then returns null and
            // sendCmd does nothing.
            return;
    }
    
    try {
      synchronized(m_Connected)
      {
        // The condition is rechecked after every wake so the constructor leaves only once
        // serviceAdded has set m_Proxy; it blocks for as long as no matching service is found.
        while (m_Proxy == null)
        {
        	log.debug("Wait for service added to get proxy");
        	m_Connected.wait();
        }
      }
      
      // On the first connection the state listener is registered here, because serviceAdded
      // registers it only when reAdded is true.
      if (m_ProxyI != null) {
        m_ProxyI.addServiceStateListener(this);
      }        
    } catch (Exception e) {
        log.error("<init>",e);
    }
    
    
  }
  
  
  
  
  
  
  /**
   * Listens to changes to any Miranda parameters and forwards each changed
   * parameter value to the registered event listeners.
   */
  public void serviceStateChanged(Object[] states) {
	// state code 1000: all data has been received
	if (states.length == 1 && states[0] instanceof int[] && ((int[])states[0])[0] == 1000) {  
	  log.debug("serviceStateChanged - Got all data");
	}
    else {
      // Every entry other than the all-data marker is cast to String; a failure on one entry is
      // logged and the loop goes on with the next.
      for (int i=0; i < states.length; ++i) {
        try {
          String notification  = (String)states[i];
          // The value is fetched with the full, unsplit name before it is split on colons.
          Object param = m_Proxy.getParameter(notification);
          String notifications[] = notification.split(":");
          Object[] args;
          // Example: "IO1:ProgramData:added" gives num 3, event name "ProgramData" and args
          // {"IO1", "added", param}; "IO1:IOData" gives args {"IO1", param}; a name without a
          // colon is used whole with args {param}.
          if (notifications.length >= 2) {
            notification = notifications[1];
            int num  = notifications.length;
            args = new Object[num];
            args[0] = notifications[0];
            int j;
            for (j=2; j < num; ++j) {
              args[j-1] = notifications[j];
            }
            args[j-1] = param;
          }
          else {
            args = new Object[]{param};
          }
          m_AsiEventNotifier.notify(notification, args);
        }
        catch (Exception e) {
          log.error("serviceStateChanged",e);
        }        
      }
    }
  }


  public void setAsiEventListener(AsiEventListener asiEventlistener) {
    m_AsiEventNotifier.addListener(asiEventlistener);
  }
  
  public void notify(String method, Object args[]) {
    m_AsiEventNotifier.notify(method, args);
  }
  
  
  
  /**********   MTNotifyInterfaceExt    **********/
  MTLookupLocatorExt  mtLookup;
 
  
  /**
   * Returns null both when no proxy is connected and when the remote call fails; the failure is
   * only logged.
   */
  public Object getCmd(String param)
  {
    Object paramValue = null;
    try {
      
      if (m_Proxy != null) {
        paramValue = m_Proxy.getParameter(param);
      }
    }
    catch (Exception e) { 
      log.error("getCmd",e);
    }
    return paramValue;
  }

  
  
  public void sendCmd(String param, Object arg)
  {
    try{
      
      if (m_Proxy != null) {
        m_Proxy.setParameter(param,"SET",arg);
      }
      
    } 
    catch (Exception e) {
      log.error("sendCmd - cmd="+param+" arg="+arg+"\n",e);
    }    
  }
 
  public void serviceAdded(ServiceItem si, String service) {
    log.debug("serviceAdded");
    synchronized(m_Connected) {
      // reAdded is true only when an earlier connection set m_ProxyI; serviceRemoved clears
      // m_Proxy but not m_ProxyI.
      boolean reAdded = (m_ProxyI != null);
      m_Proxy = (MTGenericAccess)si.service;
      m_ProxyI = (MirandaProxy_I) si.service;
      if (si.service instanceof AsiControl)
      {
    	  m_AsiControlProxy = (AsiControl)si.service;
      }
      
      // Wakes the constructor waiting on m_Connected; it sees the new m_Proxy because it holds the
      // same monitor.
      m_Connected.notify();
      if (m_Proxy == null) {
        log.warn("serviceAdded - proxy null");
      }
      else {
        log.debug("serviceAdded - Got proxy, request ALL_DATA");
        if (reAdded && m_ProxyI != null) {
          try {
            m_ProxyI.addServiceStateListener(this);
          }
          catch (Exception e) {
            log.error("serviceAdded - Cannot add state listener",e);
          }
        }
        try { 
          // The returned value is discarded.
          m_Proxy.getParameter("ALL_DATA"); 
        } 
        catch (Exception e) {
          log.error("serviceAdded - Cannot get ALL_DATA",e);
        }  
      }
    }
  }
 
  public void serviceChanged(ServiceItem si, String service) {
    log.debug("serviceChanged");
  }
 
  /**
   * Until the next serviceAdded, getCmd returns null and sendCmd does nothing; m_ProxyI and
   * m_AsiControlProxy keep their old references.
   */
  public void serviceRemoved(ServiceID sid, String service) {
    log.debug("serviceRemoved");
    synchronized(m_Connected) {
      if (m_Proxy != null) {
        m_Proxy = null;
      }
    }
  }

  
  
  
  
  /**
   * This method and each one below forward their arguments unchanged and require m_AsiControlProxy
   * to have been set from a proxy implementing AsiControl.
   */
  public String streamingOn(int io, int sid, int bitRate) throws RemoteException
  {
	  return m_AsiControlProxy.streamingOn(io, sid, bitRate);
  }



  public void streamingOff(int io, int sid) throws RemoteException
  {
	  m_AsiControlProxy.streamingOff(io, sid);
  }



  public void thumbnailOn(int io, int sid, int secPerFrame) throws RemoteException
  {
	  m_AsiControlProxy.thumbnailOn(io, sid, secPerFrame);
  }



  public void thumbnailOff(int io, int sid) throws RemoteException
  {
	  m_AsiControlProxy.thumbnailOff(io, sid);
  }



  public void tsStatsOn(int io, int sid) throws RemoteException
  {
	  m_AsiControlProxy.tsStatsOn(io, sid);
  }



  public void tsStatsOff(int io, int sid) throws RemoteException
  {
	  m_AsiControlProxy.tsStatsOff(io, sid);
  }



  public String getLog(int io, String logId) throws RemoteException
  {
	  return m_AsiControlProxy.getLog(io, logId);
  }
  
  
  
  public String getLog(int io, int sid, String logId) throws RemoteException
  {
	  return m_AsiControlProxy.getLog(io, sid, logId);
  }



  public String getLog(int io, String panel, String logId) throws RemoteException
  {
	  return m_AsiControlProxy.getLog(io, panel, logId);
  }
}
