/*
 * Connects a set of processors to a service proxy and routes service notifications to them.
 * setProxyProcessors registers each processor that needs a proxy in beans under its parameter IDs,
 * then processInit hands an MTGenericAccess proxy to every registered bean and, for a
 * MirandaProxy_I, subscribes this adapter as service state listener. serviceStateChanged sorts
 * notifications: the connect code reloads everything, the alarm key goes straight to its bean, and
 * other ID lists are queued and drained on the Swing event thread. stop releases the beans and
 * leaves the table null.
 */
package com.briberia.icontrol.beans;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.panel.ExtendedPanelInterface;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.service.ServiceStateListener;
import com.briberia.icontrol.tools.MTQueue;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class GenericProxyAdapter implements ServiceStateListener, ExtendedPanelInterface {
	
	private static final Logger log = Logger.getLogger(GenericProxyAdapter.class);

	/**
	 * Notification keys ending with this suffix cause a full processAllData instead of
	 * processUpdate.
	 */
	private static final String _INFO = "_INFO";
	/**
	 * Scratch lists refilled for each queued notification; only touched by update, which runs on
	 * the event thread.
	 */
	private List keys = new ArrayList();
    private List keys_INFO = new ArrayList();
    
	/**
	 * Maps parameter ID to processor; a processor with both an ID and an info ID sits under two
	 * keys, so iterating values visits it twice.
	 */
	protected Hashtable beans = new Hashtable(); 
	protected MTGenericAccess proxy;
	protected MirandaProxy_I proxyI;
	
	private Vector proxyProcessors;
	
	private Object serviceProxy;

  private GenericProxyAdapterListener listener;
	
	/**
	 * Carries notification arrays from the caller of serviceStateChanged to update on the event
	 * thread.
	 */
	private MTQueue notificationQueue = new MTQueue();
	
	public interface GenericProxyAdapterListener {
		public void allDataReady();
	}
	

  public GenericProxyAdapter() {
    super();
  }
	
	public GenericProxyAdapter(Vector proxyProcessors) {
		setProxyProcessors(proxyProcessors);
	}
	
	public GenericProxyAdapter(Object serviceProxy, Vector proxyProcessors) {
		this(serviceProxy, proxyProcessors, null);
	}
	
	public GenericProxyAdapter(Object serviceProxy, Vector proxyProcessors, GenericProxyAdapterListener l) {
		this.serviceProxy = serviceProxy;
    this.listener = l;    
		setProxyProcessors(proxyProcessors);	
	}

	/**
	 * processPP must fill beans before processInit, otherwise notifyBeans would hand the proxy to
	 * an empty table.
	 */
	public synchronized void setProxyProcessors(Vector proxyProcessors) {
		this.proxyProcessors = proxyProcessors;
		processPP();
		processInit();
	}
	
	/**
	 * Processors that do not require a proxy are skipped; an object implementing both processor
	 * interfaces passes through both checks.
	 */
	private void processPP() {
		for (int i=0; i < proxyProcessors.size(); i++) {
			Object comp = proxyProcessors.get(i);
			if (comp instanceof ProxyProcessor) {
				ProxyProcessor pp = (ProxyProcessor)comp;
				if (pp.isProxyRequired()) {
					String key = pp.getParamID();
					if (key != null) {
						addToBeans(key, pp);
					}	
					key = pp.getParamIDInfo();
					if (key != null) {
						addToBeans(key, pp);
					}                
				}
			}
			if (comp instanceof MultipleProxyProcessor) {
				MultipleProxyProcessor mpp =(MultipleProxyProcessor) comp;
				if (mpp.isProxyRequired()) {
					addAllToBeans(mpp.getBeans());
				}
			}	
		}
	}
	
	/**
	 * A null argument is ignored and any earlier proxy stays in place.
	 */
	public synchronized void init(Object serviceProxy) {
		if (serviceProxy == null) return;
		this.serviceProxy = serviceProxy;
		processInit();
	}

	/**
	 * A proxy may implement both interfaces; each branch applies on its own.
	 */
	private void processInit() {
		if (this.serviceProxy==null) return;
		
		if (serviceProxy instanceof MTGenericAccess) {
			proxy = (MTGenericAccess)serviceProxy;
			notifyBeans();
		}
		if (serviceProxy instanceof MirandaProxy_I) {		
			proxyI = (MirandaProxy_I)serviceProxy;
			addServiceStateListener();
		}	
	}
	

	/**
	 * Beans are released at once, while listener removal and clearing the proxy fields run on a
	 * pool thread and may finish after stop returns.
	 */
	public synchronized void stop() {
		for (Iterator it = beans.values().iterator(); it.hasNext();) {
			ProxyProcessor bean = (ProxyProcessor)it.next();
			if (bean != null) {
				bean.killIt();
				bean.setProxy(null);
				bean = null;
			}
		}
		
		ThreadPool.start(new Runnable() {
			
			public void run() {
			
			try {
				proxyI.removeServiceStateListener();
				proxy = null;
				proxyI = null;
			}
			catch (Exception e) {
				log.debug("stop.<Runnable>.run", e);
			}
			
			}
		}, "removeConfigPanel");
		
		beans.clear();
		beans = null;
		if (proxyProcessors != null) proxyProcessors.clear();
		proxyProcessors = null;
		listener = null;
	}
	
	
	private void addServiceStateListener() {
		try {
			if (log.isDebugEnabled()) log.debug("addServiceStateListener - "+proxyI);
			proxyI.addServiceStateListener(this);
		}
		catch (Exception e) {
			log.error("addServiceStateListener", e);
		}
	}
	
	/**
	 * Synchronized with the other entry points, so a notification cannot interleave with
	 * setProxyProcessors, init or stop.
	 */
	public synchronized void serviceStateChanged(Object[] states) {
		if (states == null || states.length == 0) return;
		if (states == null || states[0] == null) return;
		log.debug("serviceStateChanged - "+states.length+" "+states[0]);
		
		// 1000: the service is connected, reload all data
		if (states.length == 1 && states[0] instanceof int[] && ((int[])states[0])[0] == 1000) {
      // A single int array whose first element is 1000 means the service connected; all beans
      // reload on the event thread.
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          allData();
        }
      });
      
			
		}
		else if (states.length == 1 && states[0].equals("rAlarmCmdsKey")) {
			// The alarm key is handled right away on the calling thread, not queued.
			notifyAlarms();
		}
		else {
			// The array is queued before update is scheduled, so the runnable finds it; one update
			// may drain several arrays and later runnables then find the queue empty.
			notificationQueue.send(states);
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          update();
        }
      });
		}		
	}
	
	private void notifyAlarms() {
		ProxyProcessor bean = (ProxyProcessor)beans.get("rAlarmCmdsKey");
		if (bean != null) {
			bean.processUpdate("rAlarmCmdsKey");
		}
	}
	
	/**
	 * Example: a bean registered under "X" and "X_INFO" gets processAllData twice; the listener is
	 * told only after every bean has run.
	 */
	protected void allData() {
		for (Iterator it = beans.values().iterator(); it.hasNext();) {
			ProxyProcessor bean = (ProxyProcessor)it.next();
			bean.processAllData();
		}
		
		if (listener != null) {
			listener.allDataReady();
		}		
	}
	
	/**
	 * Example: states {"A", "A_INFO", 5} gives keys_INFO [A_INFO] and keys [A]; the non-String 5
	 * is dropped, the bean under A_INFO runs processAllData, then the bean under A runs
	 * processUpdate("A").
	 */
	private void update() {
		try {
			while (!notificationQueue.isEmpty()) {
				Object[] states = (Object[])notificationQueue.get();
				keys_INFO.clear();
				keys.clear();
				for (int i=0; i < states.length; i++) {
					if (states[i] instanceof String) {
						if (((String)states[i]).endsWith(_INFO)) {
							keys_INFO.add(states[i]);
						}
						else {
							keys.add(states[i]);
						}
					}
				}
				processInfo();
				processUpdate();
			}
		}
		catch (Exception eX) {
			log.error("notifyUpdateDataArrived", eX);
		}
	}
	
	private void processInfo() {
		if (beans!= null) {
			for (Iterator it = keys_INFO.iterator(); it.hasNext();) {
				String key = (String)it.next();
				ProxyProcessor bean = (ProxyProcessor)beans.get(key);
				if (bean != null) {
					bean.processAllData();
				}
			}
		}	
	}
	
	private void processUpdate() {		
		if (beans != null) {
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String key = (String)it.next();
				ProxyProcessor bean = (ProxyProcessor)beans.get(key);
				if (bean != null) {
					bean.processUpdate(key);
				}
			}
		}
	}
	
	private void notifyBeans() {
		for (Iterator it = beans.values().iterator(); it.hasNext();) {
			ProxyProcessor bean = (ProxyProcessor)it.next();
			bean.setProxy(proxy);			
		}
	}
	
	/**
	 * The first processor registered for a key keeps it; later ones are only logged.
	 */
	private void addToBeans(String key, ProxyProcessor pp) {
		if (beans.get(key) == null){
			beans.put(key, pp);
		}
		else {
			log.warn("addToBeans - Parameter ID "+key+" was not added");
		}	
	}
	
	private void addAllToBeans(Hashtable mmp) {
		for (Iterator it = mmp.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			if (beans.get(key) == null) {
				beans.put(key, mmp.get(key));
			}
			else {
				log.warn("addAllToBeans - Parameter ID "+key+" was not added");
			}
		}
	}

	/**
	 * Unlike addToBeans this overwrites existing entries, and both IDs must be non-null because
	 * Hashtable rejects null keys.
	 */
	public synchronized void addParameterListener(ProxyProcessor listener) {
		beans.put(listener.getParamID(), listener);	
		beans.put(listener.getParamIDInfo(), listener);
		listener.setProxy(proxy);
		listener.processAllData();
	}
	
	/**
	 * Only detaches the proxy; the bean entries stay in the table and still receive notifications.
	 */
	public synchronized void removeParameterListener(ProxyProcessor listener) {
		if (listener != null) {			
			listener.setProxy(null);
		}
	}	
	
	/**
	 * Unsubscribes on a pool thread; the proxy fields and beans are left as they are.
	 */
	public void removeConfigPanel() {
		
		ThreadPool.start(new Runnable() {
			
			public void run() {
			
			try {
				proxyI.removeServiceStateListener();
			}
			catch (Exception e) {
				log.debug("removeConfigPanel.<Runnable>.run", e);
			}
			
			}
		}, "removeConfigPanel");
		
  }


  /**
   * Empty ExtendedPanelInterface methods; getPanelVersion returns null.
   */
  public void addInfoTab(JPanel pnl, String tabName) {
  }

  public void showInfoTab() {
  }

  public String getPanelVersion() {
    return null;  
  }	
  
}
