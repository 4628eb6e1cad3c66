/*
 * Connects a configurator client to a named router manager service found through Jini lookup, and
 * reports its progress as property change events. init installs a security manager if none is set,
 * builds a Name attribute from the manager name and starts discovery. The discovery callbacks
 * filter by host and keep a map of found services, and serviceAdded and serviceRemoved register
 * this object as the proxy's init and update handler and swap the current proxy. Each notification
 * is queued on the Swing event thread with the manager name prefixed to the event name. stop drops
 * the proxy and resets the locator.
 */
package com.briberia.icontrol.routers.configurator.client;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.routers.configurator.client.gui.DataManager;
import com.briberia.icontrol.routers.configurator.proxy.ConfigProxyInterface;
import com.briberia.icontrol.routers.configurator.proxy.ConfigProxyJini;
import com.briberia.icontrol.routers.configurator.proxy.InitHandler;
import com.briberia.icontrol.routers.configurator.proxy.UpdateHandler;
import com.briberia.icontrol.service.ServiceHost;
import com.briberia.icontrol.service.ServiceStateListener;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;

import java.beans.PropertyChangeSupport;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Name;

import org.apache.log4j.Logger;

public class ConfigClientImpl implements InitHandler, UpdateHandler, ConfigClient
{
	private static final Logger log = Logger.getLogger(ConfigClientImpl.class);
	
	static final int ROUTER_MANAGER_ID = 1;
	static final int LEASE_TIME = 1000;
  
	private String m_ipAddress;
	private ServiceHost serviceHost;
	
	/**
	 * Built in init; if building the Name fails it stays null and the template then matches on
	 * type alone.
	 */
	Entry[] m_proxyAttributes;
	ConfigProxyJini m_proxy;
	
	boolean m_isStandalone = false;
	PropertyChangeSupport m_changer;
	
	String m_routerManagerName;
	
  MTLookupLocatorExt lookupLocator;
	
	public final static String LOOKED_UP_TYPE = "com.briberia.icontrol.routers.configurator.proxy.ConfigProxyJini";
  
	public ConfigClientImpl(String routerManagerName,String ipAddress)
	{
		m_routerManagerName = routerManagerName;
    m_ipAddress = ipAddress;
		m_changer = new PropertyChangeSupport(this); 
	}

	public PropertyChangeSupport getPropertyHandler() {
		return m_changer;
	}
  	
	public String getRouterManagerName() {
		return m_routerManagerName;
	}
  
	/**
	 * Carries one event to the event thread; the manager name is prepended when the event is
	 * fired.
	 */
	class PropertyHelper implements Runnable
	{
		String m_property;
		Object m_oldValue;
		Object m_newValue;
		
		public PropertyHelper(String property,Object oldValue,Object newValue)
		{
			m_property = property;
			m_oldValue = oldValue;
			m_newValue = newValue;
		}
		
		public void run()
		{
			m_changer.firePropertyChange(m_routerManagerName + m_property,m_oldValue,m_newValue);
		}
	}
	
	private void invoke(String property,Object oldValue,Object newValue)
	{
		try
		{
      // Queued with invokeLater so listeners run on the Swing event thread, whatever thread a
      // discovery callback arrives on, and events keep the order they were queued in.
      SwingUtilities.invokeLater(new PropertyHelper(property,oldValue,newValue));
		}
		catch (Exception ex)
		{
			log.error("invoke",ex);
		}
	}
	
	public void sendTextMessage(String message)
	{
		log.info(message);
		
		invoke(TEXT_MESSAGE,null,message);
	}

	/* Stops the interactions with the router manager; to be called when disposing. */
	public synchronized void stop()
	{
		setProxy(null);
		
		if (lookupLocator != null) {
			lookupLocator.resetLocator();
			lookupLocator = null;
		}
	}
	
	private synchronized void setProxy(ConfigProxyJini newProxy)
	{
		// The old proxy is detached before the field changes; this is synchronized with stop and
		// cleanProxy.
		cleanProxy(m_proxy);
		
		m_proxy = newProxy;
	}
	
	public synchronized void cleanProxy(final ConfigProxyJini oldProxy)
	{
		if (oldProxy == null)
			return;
		
		// The remote calls run on a pool thread so the caller is not held up while holding this
		// object's lock; the update handler and state listener resets each catch their own
		// failures.
		ThreadPool.start(new Runnable() {
			public void run() {
				// reset initHandler
				oldProxy.setInitHandler(null);
				// reset updateHandler
				try {
					oldProxy.setUpdateHandler(null);
				} catch (Throwable e) {
					// ignore
				}
				// reset stateListener
				try {
					oldProxy.removeServiceStateListener();
				} catch (Throwable e) {
					// ignore
				}
			}
		}, "Clean old router manager proxy");
	}
	
	public ConfigProxyInterface getConfigManager()
	{
		return m_proxy;
	}

	public void init()
	{	
		if (System.getSecurityManager() == null)
		{
			// RMI needs a security manager before it loads downloaded proxy classes.
			System.setSecurityManager(new RMISecurityManager());
		}

		try {	
			m_proxyAttributes = new Entry[]{ new Name(m_routerManagerName)};
		} catch (Exception e){
      log.error("init",e);
		}
		
		startJiniDiscovery();
	}

	/**
	 * Implementation of the "init ready" callback interface.
	 */
	public void handleInit()
	{
		log.info("handleInit - all data is available");
		// Old value null and new value this marks a ready connection; serviceRemoved sends the
		// reverse.
		invoke(INIT_EVENT,null,this);
		
		sendTextMessage("Connected to " + m_routerManagerName + " on "  + (serviceHost != null ? serviceHost.address : "any host") + ".");
	}
  
	public void handleUpdate()
	{
    log.info("handleUpdate - all data is available");
		invoke(UPDATE_EVENT,null,this);
		sendTextMessage("Connected to " + m_routerManagerName + " on "  + (serviceHost != null ? serviceHost.address : "any host") + ".");
	}

  private Map serviceMap = new HashMap();
  
	/**
	 * Searches for the router manager service with the given name,
	 * restricted to the given host address when one is set.
	 */
	private void startJiniDiscovery()
	{
    // With an address, unicast discovery is limited to that host and a ServiceHost is built for
    // matching; an unknown host leaves serviceHost null, so every host then matches.
    if (m_ipAddress != null)
		{
			System.setProperty("icontrol.client.multiunicastlist", m_ipAddress);
			try
			{
				serviceHost = new ServiceHost(InetAddress.getByName(m_ipAddress));
			}
			catch (UnknownHostException e)
			{
				log.error("startJiniDiscovery", e);
			}
		}
    
		sendTextMessage("Searching " + m_routerManagerName + " running on "  + (serviceHost != null ? serviceHost.address : "any host") + "...");

		try
		{
			Class[] types = new Class[] { Class.forName(LOOKED_UP_TYPE) };
			// A null service id means any service of type ConfigProxyJini whose attributes match
			// the Name.
			ServiceTemplate st = new ServiceTemplate(null, types, m_proxyAttributes);

			MTNotifyInterfaceExt serviceListener =
			new MTNotifyInterfaceExt()
			{
				public void serviceAdded(ServiceItem si,String ip)
				{
					if (isServiceHostMatching(si))
					{
		  			if (log.isInfoEnabled())
		  				log.info("startJiniDiscovery.serviceAdded - " + si.service.getClass() + " " + Arrays.asList(si.attributeSets));
		  			
		  			// Keyed by service id, because serviceRemoved only receives the id and needs
		  			// the item back to check its host.
		  			serviceMap.put(si.serviceID, si);
		  			ConfigClientImpl.this.serviceAdded(si, ip);
					}
				}

				public void serviceRemoved(ServiceID sid,String ip)
				{
					// A removal for a service that was never added finds nothing and is ignored.
					ServiceItem si = (ServiceItem)serviceMap.remove(sid);
					
					if ((si != null) && (isServiceHostMatching(si)))
					{
          	if (log.isInfoEnabled())
          		log.info("startJiniDiscovery.serviceRemoved - " + si.service.getClass() + " " + Arrays.asList(si.attributeSets));
          	
		  			ConfigClientImpl.this.serviceRemoved(sid, ip);
					}
				}

				public void serviceChanged(ServiceItem si,String ip)
				{
					if (isServiceHostMatching(si))
					{
          	serviceMap.put(si.serviceID, si);
          	ConfigClientImpl.this.serviceChanged(si, ip);
					}
				}
			};

      lookupLocator = new MTLookupLocatorExt(st,serviceListener,true);
		}
		catch (Throwable t)
		{
			log.error("startJiniDiscovery",t);
		}
	}
	
	/**
	 * True when no host is set; otherwise the item must carry a ServiceHost entry equal to
	 * serviceHost.
	 */
	private boolean isServiceHostMatching(ServiceItem si)
	{
		// Matches any
		if (serviceHost == null)
			return true;
		
		for (int i = 0; i < si.attributeSets.length; i++)
		{
			if (si.attributeSets[i] instanceof ServiceHost)
			{
				ServiceHost entryServiceHost = (ServiceHost) si.attributeSets[i];
				if (entryServiceHost.equals(serviceHost))
					return true;
			}
		}
		return false;
	}

  
	/** 
	 * Jini proxy is available: registers the handlers on it
	 * and makes it the current proxy.
	 */
	public void serviceAdded(ServiceItem si,String ip)
	{
		log.info("serviceAdded");
    sendTextMessage("The router manager service has been found.");
    sendTextMessage("Connecting to the service...");

		ConfigProxyJini newProxy = null;
		
		// If the service is not a ConfigProxyJini, newProxy stays null, so setProxy still clears
		// the old proxy and the steps below still run.
		if (si.service != null && si.service instanceof ConfigProxyJini)
		{
			newProxy = (ConfigProxyJini)si.service;
			
			try {
				newProxy.addServiceStateListener(new ServiceStateListener()
				{
					public void serviceStateChanged(Object[] newState)
					{
						log.info("serviceAdded.<ServiceStateListener>.serviceStateChanged");			
					}
				});
			} catch (RemoteException re) {
				log.error("serviceAdded",re);
        sendTextMessage("Communication problem: " + re.getMessage());
			}

			// add init handler
			newProxy.setInitHandler(this);
			
			// add update handler
			try {
				newProxy.setUpdateHandler(this);
			} catch (Throwable e) {
				// ignore
			}
			
			log.info("serviceAdded - ready");
		}
		
		setProxy(newProxy);
		
		// The update event is fired at once, before any init callback from the proxy arrives.
		DataManager.getInstance().setKxConfigServiceAvailable(true);
		
		handleUpdate();
	}
  
	public void serviceRemoved(ServiceID sid,String ip)
	{
		log.warn("serviceRemoved");
    sendTextMessage("Communication with the service has been lost");
		
		setProxy(null);
		
		// Old value this and new value null tells listeners the connection was lost.
		invoke(INIT_EVENT,this,null);
	}

	public void serviceChanged(ServiceItem si,String ip)
	{
	}
}
