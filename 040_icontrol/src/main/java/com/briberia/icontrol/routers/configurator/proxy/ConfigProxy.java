package com.briberia.icontrol.routers.configurator.proxy;

import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.service.MirandaProxy4;
import com.briberia.icontrol.service.ParameterException;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ConfigProxy extends MirandaProxy4  implements ConfigProxyJini{

	private final static Logger log = Logger.getLogger(ConfigProxy.class);
	private static final long serialVersionUID = 4180356506609875797L;

	// the router manager data last received from the service
	protected RouterManagerData m_data = null;
	
	// backend service, used for communication
	protected ConfigProxy_RI m_serviceBackend = null;
	
	// a reference to the initialisation handler
	protected InitHandler m_initHandler = null;
	
	public ConfigProxy(ConfigProxy_RI aBackend)
	   {
        super();
        // The same backend is kept in the inherited field and in the typed field used by this
        // class's own calls.
        backend = aBackend;
        m_serviceBackend = aBackend;
	   }
	
	
	public String getDeviceStatus() {
		// Status is always "OK", and errors and warnings below always return null.
		return "OK";
	}
  
	public String getError(int i, int j) throws ParameterException {
		return null;
	}
  
	public String getWarning(int i, int j) throws ParameterException {
		return null;
	}


	public Object getAdmin() throws RemoteException {
		return m_serviceBackend.getAdmin();
	}


	protected void notificationFromTheService(HashMap parameters) {  
		log.info("notification from service");
		// data got sent from the backend
		Iterator iter = parameters.keySet().iterator();

		while (iter.hasNext())
		   {
			// Arrays compare by identity, so get(key) works only because the key comes from this
			// map's own key set. Only a non-empty key whose first element is 1000 is read; other
			// keys are ignored.
			int[] key = (int[]) iter.next();

			if (key.length != 0)				
			   {
				// key 1000 carries the router manager data
				if (key[0] == 1000)
				   {
					// Replaces the cached data and, if a handler is set, runs it on the notifying
					// thread.
					m_data = (RouterManagerData) parameters.get(key);
				
					// init if there is a need
					if (m_initHandler != null)
						m_initHandler.handleInit();
				   }
			   }
		   }
	}


	public synchronized void setRouterManagerData(RouterManagerData data) throws RemoteException {
		log.info("Sending data...");
		m_serviceBackend.setRouterManagerData(data);

	}

	public synchronized RouterManagerData getRouterManagerData() {
		return m_data;
	}


	/**
	 * A handler set after data has arrived would miss that notification. So it is run on a new
	 * thread after about 100 ms. With no data yet, the next 1000 notification triggers it instead.
	 */
	public synchronized void setInitHandler(InitHandler handler) {
		m_initHandler = handler;
		
		if (m_data != null)
		   {
			// run the init handler on a separate thread after a short delay
			Runnable delayer = new Runnable()
			{
				public void run()
				   {
					// wait for a while
					try
					{
						Thread.sleep(100);
					}
					catch (InterruptedException ex)
					{
						// An interrupt only shortens the wait; the handler still runs.
						log.error("setInitHandler - interrupted", ex);
					}
									
					// Read again at run time, so whichever handler is set after the delay is the
					// one called.
					if (m_initHandler != null)
						m_initHandler.handleInit();
				   }
			};

			Thread thread = new Thread(delayer, "Delayed init");
			thread.start();
		   }
		
	}


}
