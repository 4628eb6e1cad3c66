/*
 * Client-side proxy for the router manager service: setting data and both import calls are
 * forwarded to the backend, while router manager data arrives through notificationFromTheService
 * and is cached in m_data. A notification whose key starts with 1000 replaces the cache and then
 * triggers the init handler (key {1000}) or the update handler (key {1000, 1020}). Registering a
 * handler while data is already cached starts a new thread that calls it after a 100 ms pause, so
 * a handler registered late is still notified.
 */
package com.briberia.icontrol.routers.configurator.proxy;

import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.service.MirandaProxy4;
import com.briberia.icontrol.service.ParameterException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * This class acts as a proxy to the RouterManager service.
 * Method calls made on this proxy are transferred to the m_serviceBackend object's methods.
 */
public class ConfigProxy extends MirandaProxy4 implements ConfigProxyJini {

    private static final long serialVersionUID = 4180356506609875797L;

    private static final Logger log = Logger.getLogger( ConfigProxy.class );

    protected RouterManagerData m_data = null;
    // This reference points to the same object as the 'backend' reference of the super class.
    // It is kept with its own type to easily call the Backend methods from within this Proxy class.
    protected ConfigProxy_RI m_serviceBackend = null;
    /**
     * Callback for a full data set (key {1000}); null means nobody is notified.
     */
    protected InitHandler m_initHandler = null;
    /**
     * Callback for a data update (key {1000, 1020}); null means nobody is notified.
     */
    protected UpdateHandler m_updateHandler = null;



    /**
     * Constructor.
     * @param aBackend  The Service Backend, to which all calls are transfered.
     */
    public ConfigProxy(ConfigProxy_RI aBackend) {
        super();
        backend = aBackend;
        m_serviceBackend = aBackend;
    }

    /**
     * Return the status of the RI service.
     */
    public String getDeviceStatus() {
        // Fixed value; the backend is not asked for its status.
        return "OK";    	
    }

    public String getError(int serialCode, int errorCode) throws ParameterException {
        // No error texts are provided by this proxy, so this is always null.
        return null;
    }

    public String getWarning(int serialCode, int warningCode) throws ParameterException {
        return null;
    }

  
    public Object getAdmin() throws RemoteException {
        return m_serviceBackend.getAdmin();
    } // getAdmin

	
	protected void notificationFromTheService(HashMap parameters) {
		log.info("notificationFromTheService");
		
		Iterator iter = parameters.keySet().iterator();
		while (iter.hasNext()) {
			// Keys must be int arrays; any other key type throws ClassCastException here.
			int key[] = (int[]) iter.next();
			// 1000: router manager data; 1020 as second code: data update
			if (key.length != 0 && key[0] == 1000) {
				// The lookup uses the very array taken from the key set; int[] keys hash by
				// identity, so a new array with the same contents would not find the entry.
				m_data =  (RouterManagerData) parameters.get(key);
				// The data is stored before the handler runs, so handleInit can read it through
				// getRouterManagerData.
				if (key.length == 1) {
					if (m_initHandler != null ) {
						m_initHandler.handleInit();
					}
				} else if (key.length == 2 && key[1] == 1020) {
					// Only key {1000, 1020} reaches this handler; any other key starting with
					// 1000, such as {1000, 5} or a three-element key, still replaces m_data but
					// calls no handler.
					if (m_updateHandler != null ){
						m_updateHandler.handleUpdate();
					}
				}
			}
		}
		

	}

	/**
	 * @see com.briberia.icontrol.routers.configurator.proxy.ConfigProxyInterface#setRouterManagerData(com.briberia.icontrol.routers.configurator.RouterManagerData)
	 */
	public synchronized void setRouterManagerData(RouterManagerData data) throws RemoteException {
		log.info("setRouterManagerData - Sending data...");
		// Only sends the data; m_data is left unchanged here and is replaced when the service
		// notifies back.
		m_serviceBackend.setRouterManagerData(data);	
	}



	/**
	 * @see com.briberia.icontrol.routers.configurator.proxy.ConfigProxyInterface#getRouterManagerData()
	 */
	public synchronized RouterManagerData getRouterManagerData() {
		// Null until the first notification keyed 1000 arrives.
		return m_data;
	}

	/**
	 * @see com.briberia.icontrol.routers.configurator.proxy.ConfigProxyJini#setInitHandler(com.briberia.icontrol.routers.configurator.proxy.InitHandler)
	 */
	public synchronized void setInitHandler(InitHandler handler) {
		m_initHandler  = handler;
		// Without cached data the handler is only called by the next notification with key {1000}.
		if (m_data != null) {
			Runnable delayer = new Runnable() {
				public void run() {
					try {
                        // The callback runs on the new thread after a 100 ms pause, by which time
                        // this synchronized method has normally returned; an interrupt is logged
                        // and the callback still runs.
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                    	log.error("setInitHandler - interrupted", ex);
                    }
                    // The field is read again after the pause, so a handler replaced or cleared
                    // meanwhile gets the call, or no call is made.
                    if (m_initHandler != null ) {
						m_initHandler.handleInit();
					}
				}
			};
			Thread thread = new Thread(delayer, "Delayed init");
			thread.start();
		}
	}
	
	/**
	 * @see com.briberia.icontrol.routers.configurator.proxy.ConfigProxyJini#setUpdateHandler(com.briberia.icontrol.routers.configurator.proxy.UpdateHandler)
	 */
	public synchronized void setUpdateHandler(UpdateHandler handler) {
		m_updateHandler = handler;
		// Same delayed callback as in setInitHandler, applied to the update handler.
		if (m_data != null)  {
			Runnable delayer = new Runnable() {
				public void run() {
					try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                    	log.error("setUpdateHandler - interrupted", ex);
                    }
					// Read after the pause, so the handler current at that moment is the one
					// called.
					if (m_updateHandler != null ) {
						m_updateHandler.handleUpdate();
					}
				}
			};
			Thread thread = new Thread(delayer, "Delayed update");
			thread.start();
		}
	}



	/**
	 * @see com.briberia.icontrol.routers.configurator.proxy.ConfigImportProxyInterface#getRouterImportPreview(java.util.Properties)
	 */
	public Collection<RouterImportPreviewData> getRouterImportPreview(Properties config) throws RemoteException {
		// Pure pass-through; a RemoteException from the backend reaches the caller unchanged.
		return m_serviceBackend.getRouterImportPreview(config);
	}

	/**
	 * @see com.briberia.icontrol.routers.configurator.proxy.ConfigImportProxyInterface#getImportOfRouterConfigData(java.util.Properties, java.util.Collection)
	 */
	public RouterManagerData getImportOfRouterConfigData(Properties config,
	                                                     Collection<RouterImportPreviewData> importableLevels)
	throws RemoteException {
		return m_serviceBackend.getImportOfRouterConfigData(config, importableLevels);
	}

}
