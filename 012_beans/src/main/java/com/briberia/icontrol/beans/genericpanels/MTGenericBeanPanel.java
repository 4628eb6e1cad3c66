/*
 * Collects the proxy-aware beans held in `components` into tables keyed by parameter ID, hands
 * them a service proxy and routes service state notifications to them on the Swing event thread.
 * `initBeans` fills the tables, and `init` then gives the proxy to every bean already collected,
 * so beans added after `init` get no proxy. Notifications either refresh every bean or update only
 * the beans whose keys arrived. For each batch of keys, `_INFO` keys are handled before the
 * others. `removeConfigPanel` undoes `init` by killing the beans, clearing their proxies and
 * unregistering the listener.
 */
package com.briberia.icontrol.beans.genericpanels;

import com.briberia.icontrol.beans.MultipleProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.service.ServiceStateListener;

import java.awt.EventQueue;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The base class of configuration panels that are configurable at runtime.
 */
public class MTGenericBeanPanel extends JPanel implements ServiceStateListener {

	private static final long serialVersionUID = -885021463552839551L;

	private static final Logger log = Logger.getLogger(MTGenericBeanPanel.class);

	/**
	 * Set by `init` when its argument implements `MTGenericAccess`; `isInitialized` reports
	 * whether it is non-null.
	 */
	private MTGenericAccess proxy;
	private MirandaProxy_I  proxyI;
	/**
	 * Rebuilt on the event thread for each notification that carries String keys, then read by
	 * `processInfo` and `processUpdate`.
	 */
	private String[]        keys;

	protected Hashtable   beans       = new Hashtable();
	/**
	 * Holds the second bean registered under a key that `beans` already has. These beans get the
	 * proxy and full refreshes, but keyed updates and `killIt` look only at `beans`.
	 */
	private Hashtable     beansCloned = new Hashtable();
	protected Vector components = new Vector();

	/**
	 * Registers a `ProxyProcessor` under both its parameter ID and its info ID when each is
	 * non-null, so one bean can sit under two keys. A component that is also a
	 * `MultipleProxyProcessor` contributes its own map as well.
	 */
	protected void initBeans() {

		for (int i = 0; i < components.size(); i++) {
			Object comp = components.get(i);
			if (comp instanceof ProxyProcessor) {
				ProxyProcessor pp = (ProxyProcessor) comp;
				if (pp.isProxyRequired()) {
				    String  key = pp.getParamID();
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
				MultipleProxyProcessor mpp = (MultipleProxyProcessor) comp;
				if (mpp.isProxyRequired()) {
					addAllToBeans(mpp.getBeans());
				}
			}
		}
	}

	/**
	 * Hands the proxy to the beans and registers for service state updates.
	 * @param obj com.briberia.icontrol.service.MTGenericAccess
	 */
	public void init(Object obj) {
		// An argument that implements both interfaces first hands the proxy to the beans and then
		// registers this panel for state updates.
		if (obj == null) {
			return;
		}
		if (obj instanceof MTGenericAccess) {
			proxy      = (MTGenericAccess) obj;
			processProxyToAllBeans();
		}
		if (obj instanceof MirandaProxy_I) {
			log.debug("init - registerForUpdates");
			proxyI = (MirandaProxy_I) obj;
			registerForUpdates();
		}
	}

	private void registerForUpdates() {
		try {
			proxyI.addServiceStateListener(this);
		} catch(Exception e) {
			log.error("registerForUpdates", e);
		}
	}

	/**
	 * Captures `states` and does the work later on the event thread. For example, `{"GAIN", 5,
	 * "GAIN_INFO"}` yields keys `{"GAIN", "GAIN_INFO"}`.
	 */
	public synchronized void serviceStateChanged(final Object[] states) {
		log.debug("serviceStateChanged");
		if (states == null) {
			return;
		}
		if (states.length == 0 || states[0] == null) {
			return;
		}
	    EventQueue.invokeLater(new Runnable() {
	      public void run() {
	    	  // A one-element array holding an `int[]` whose first value is 1000 refreshes every
	    	  // bean; any other content is scanned for String keys.
	    	  if (states.length == 1 && states[0] instanceof int[] && ((int[])states[0])[0] == 1000) {
	  	    	notifyAllDataArrived();
	    	  } else {
	    		  // Two passes are made: the first counts the Strings so that the second can fill
	    		  // an array of exactly that size.
	    		  int count = 0;
	    		  for (int i = 0; i < states.length; i++) {
					if (states[i] instanceof String) {
						count++;
					}
	    		  }
	    		  // Returning here leaves the keys from the previous notification in place.
	    		  if (count == 0) {
	    			  return;
	    		  }
	    		  keys = new String[count];
	    		  int idx = 0;
	    		  for (int j = 0; j < states.length; j++) {
	    			if (states[j] instanceof String) {
	    				keys[idx++] = (String) states[j];
	    			}
	    		  }
	    		  notifyUpdateDataArrived();
	    	  }
	      }
	    });
	}

	protected void notifyAllDataArrived() {
        Iterator it = beans.values().iterator();
        while (it.hasNext()) {
            ProxyProcessor bean = (ProxyProcessor) it.next();
        	bean.processAllData();
        }
    	it = beansCloned.values().iterator();
        while (it.hasNext()) {
            ProxyProcessor bean = (ProxyProcessor) it.next();
        	bean.processAllData();
        }

    }

	private void notifyUpdateDataArrived() {
	  	processInfo();
    	processUpdate();
    }

	private void processInfo() {
		for (int i = 0; i < keys.length; i++) {
			ProxyProcessor bean = (ProxyProcessor) beans.get(keys[i]);
			// A key such as `LEVEL_INFO` triggers a full `processAllData` on the bean registered
			// under it, while `LEVEL` is passed to `processUpdate` in the next method.
			if (keys[i].endsWith("_INFO") && bean != null) {
          		bean.processAllData();
			}
        }
	}

	private void processUpdate() {
		for (int i = 0; i < keys.length; i++) {
			ProxyProcessor bean = (ProxyProcessor) beans.get(keys[i]);
			if (!keys[i].endsWith("_INFO") && bean != null) {
          		bean.processUpdate(keys[i]);
			}
        }
	}

	private void processProxyToAllBeans() {
        Iterator it = beans.values().iterator();
        while (it.hasNext()) {
            ProxyProcessor bean = (ProxyProcessor) it.next();
            bean.setProxy(proxy);
        }
    	it = beansCloned.values().iterator();
        while (it.hasNext()) {
            ProxyProcessor bean = (ProxyProcessor) it.next();
            bean.setProxy(proxy);
        }
	}

	public void killIt() {
        Iterator it = beans.values().iterator();
        while (it.hasNext()) {
            ProxyProcessor bean = (ProxyProcessor) it.next();
            bean.killIt();
        }
	}

	/**
	 * The first bean for a key goes into `beans`, the second into `beansCloned`, and any further
	 * one is logged and dropped.
	 */
	private void addToBeans(String key, ProxyProcessor pp) {
		if (log.isDebugEnabled()) {
			log.debug("addToBeans - "+key+" "+pp);
		}
		if (beans.get(key) == null) {
			beans.put(key, pp);
		} else {
			if (beansCloned.get(key) == null) {
				beansCloned.put(key, pp);
			} else {
				log.info("addToBeans - The parameter ID "+key+" was not added");
			}
		}
	}

	/**
	 * Applies the same first, second and dropped rule to each key of the supplied map.
	 */
	private void addAllToBeans(Hashtable mmp) {
	    Iterator it = mmp.keySet().iterator();
	    while (it.hasNext()) {
	        Object key = it.next();
			if (beans.get(key) == null) {
	        	beans.put(key, mmp.get(key));
			} else {
				if (beansCloned.get(key) == null) {
        			beansCloned.put(key, mmp.get(key));
				} else {
					log.info("addAllToBeans - The parameter ID "+key+" was not added");
				}
			}
	    }
	}

	public boolean isInitialized() {
		return (proxy != null);
	}

	/**
	 * Kills every bean in both tables and clears its proxy, then unregisters and nulls both
	 * proxies, so `isInitialized` returns false. An exception while unregistering is only logged
	 * at debug level, including the one raised when no listener proxy was set.
	 */
	public void removeConfigPanel() {

		log.debug("removeConfigPanel");
        Iterator it = beans.values().iterator();
        while (it.hasNext()) {
            ProxyProcessor bean = (ProxyProcessor) it.next();
            log.debug("removeConfigPanel - Killing "+bean.getParamID());
            bean.killIt();
            bean.setProxy(null);
        }
    	it = beansCloned.values().iterator();
        while (it.hasNext()) {
            ProxyProcessor bean = (ProxyProcessor) it.next();
            bean.killIt();
            bean.setProxy(null);
        }
        try {
        	proxyI.removeServiceStateListener();
        } catch(Exception e) {
        	log.debug("removeConfigPanel", e);
        }
        proxy = null;
        proxyI = null;
	}
}
