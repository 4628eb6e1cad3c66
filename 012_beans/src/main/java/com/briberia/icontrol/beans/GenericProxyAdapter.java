/*
 * Collects proxy processors into a table keyed by parameter ID, gives them the service proxy, and
 * routes the service's state notifications to them. setProxyProcessors fills the table and then
 * wires the proxy if one is already held; init supplies the proxy later and does the same wiring.
 * serviceStateChanged runs on the notifying thread and queues arrays of string keys, which update
 * drains on the Swing event thread: keys ending in _INFO cause a full reload of their processor,
 * and other keys cause a single-key update. stop kills every processor and drops the table and the
 * processor vector.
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

	private static final String _INFO = "_INFO";
	/**
	 * Scratch lists that are refilled for each queued notification in update. They are used only
	 * on the event thread.
	 */
	private List keys = new ArrayList();
	private List keys_INFO = new ArrayList();

	/**
	 * Maps each parameter ID to its processor. One processor can sit under both its value ID and
	 * its info ID, so iterating the values can visit it twice.
	 */
	protected Hashtable beans = new Hashtable();
	protected MTGenericAccess proxy;
	protected MirandaProxy_I proxyI;
	private Vector proxyProcessors;
	private Object serviceProxy;
	private GenericProxyAdapterListener listener;
	/**
	 * Hands state arrays from the notifying thread to the event thread. One update run may drain
	 * several arrays.
	 */
	private MTQueue notificationQueue = new MTQueue();
	
	/**
	 * Called at the end of each allData run, after every registered processor has loaded its data.
	 */
	public interface GenericProxyAdapterListener {
		void allDataReady();
	}

	public GenericProxyAdapter() {
	}
	
	public GenericProxyAdapter(Vector proxyProcessors) {
		setProxyProcessors(proxyProcessors);
	}

	public GenericProxyAdapter(Object serviceProxy, Vector proxyProcessors) {
		this(serviceProxy, proxyProcessors, null);
	}
	
	public GenericProxyAdapter(Object serviceProxy, Vector proxyProcessors, GenericProxyAdapterListener listener) {
		this.serviceProxy = serviceProxy;
		this.listener = listener;
		setProxyProcessors(proxyProcessors);
	}

	/**
	 * processPP must fill beans before processInit, so that notifyBeans hands the proxy to the
	 * processors. A null vector makes processPP throw NullPointerException.
	 */
	public synchronized void setProxyProcessors(Vector proxyProcessors) {
		this.proxyProcessors = proxyProcessors;
		processPP();
		processInit();
	}

	/**
	 * Only processors whose isProxyRequired is true are registered. An object that is both a
	 * ProxyProcessor and a MultipleProxyProcessor goes through both branches.
	 */
	private void processPP() {
		for(int i=0; i<proxyProcessors.size(); i++) {
			Object comp = proxyProcessors.get(i);
			if (comp instanceof ProxyProcessor) {
				ProxyProcessor pp = (ProxyProcessor) comp;
				if (pp.isProxyRequired()) {
					String key = pp.getParamID();
					if (key != null) addToBeans(key, pp);
					key = pp.getParamIDInfo();
					if (key != null) addToBeans(key, pp);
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
	 * A null proxy is ignored, and any earlier proxy stays in place.
	 */
	public synchronized void init (Object serviceProxy) {
		if (serviceProxy == null) {
			return;
		}
		this.serviceProxy = serviceProxy;
		processInit();
	}

	/**
	 * A proxy that implements both interfaces is handed to the processors and also subscribes this
	 * adapter to state changes. A proxy of any other type is stored but has no effect.
	 */
	private void processInit() {
		if (serviceProxy == null) {
			return;
		}
		if (serviceProxy instanceof MTGenericAccess) {
			proxy = (MTGenericAccess) serviceProxy;
			notifyBeans();
		}
		if (serviceProxy instanceof MirandaProxy_I) {
			proxyI = (MirandaProxy_I) serviceProxy;
			addServiceStateListener();
		}
	}

	/**
	 * Listener removal runs on a pooled thread, so proxy and proxyI are cleared some time after
	 * stop returns. The processors and the table are dropped at once.
	 */
	public synchronized void stop() {
		Iterator it = beans.values().iterator();
		while (it.hasNext()) {
			ProxyProcessor bean = (ProxyProcessor) it.next();
			if (bean != null) {
				bean.killIt();
				bean.setProxy(null);
				bean = null;
			}
		}
		ThreadPool.start(new Runnable() {
			@Override
			public void run() {
				try {
					proxyI.removeServiceStateListener();
					proxy = null;
					proxyI = null;
				} catch (Exception e) {
					log.debug("stop.<Runnable>.run", e);
				}
			}
		}, "removeConfigPanel" );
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
		} catch (Exception e) {
			log.error("addServiceStateListener", e);
		}
	}
	
	public synchronized void serviceStateChanged(Object[] states)
    {
		if (states == null || states.length == 0 || states[0] == null)
			return;
		log.debug("serviceStateChanged - "+states.length+" "+states[0]);
		
		// a single int[] state with 1000 signals that all data can be loaded
		if ( states.length == 1 && (states[0] instanceof int[]) && ((int[])states[0])[0] == 1000 ) {
			// The full reload is deferred to the event thread. Example: {new int[]{1000}} ends up
			// here, while {new int[]{5}} is queued in the last branch and then dropped by update,
			// because it holds no String.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					allData();
				}});

		}else if ( states.length == 1 && states[0].equals("rAlarmCmdsKey") ) {
			// The alarm key is handled at once on the notifying thread rather than queued.
			notifyAlarms();
		}else {
			// The array is queued before invokeLater so the drain finds it. Later runs may find
			// the queue already empty.
			notificationQueue.send(states);
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					update();
				}});
		}
	}
	
	private void notifyAlarms() {
		ProxyProcessor bean = (ProxyProcessor)beans.get("rAlarmCmdsKey");
		if (bean != null) {
			bean.processUpdate("rAlarmCmdsKey");
		}
	}

    /**
     * Calls processAllData on every value, so a processor registered under two keys loads twice
     * before the listener is told.
     */
    protected void allData() {
		Iterator it = beans.values().iterator();
		while (it.hasNext()) {
			ProxyProcessor bean = (ProxyProcessor) it.next();
			bean.processAllData();
		}
		if (listener != null) listener.allDataReady();

	}

	/**
	 * Example: {"gain", "gain_INFO", 7} gives keys_INFO=[gain_INFO] and keys=[gain], and 7 is
	 * dropped. Info reloads run before value updates. An exception ends the draining loop for this
	 * run.
	 */
	private void update() {
		Object[] states;
		try {
			while (!notificationQueue.isEmpty()) {
				states = (Object[]) notificationQueue.get();
			
				keys_INFO.clear();
				keys.clear();
				for (int i = 0; i < states.length; i++) {
					if (states[i] instanceof String) {
						if (((String) states[i]).endsWith(_INFO)) {
							keys_INFO.add(states[i]);
						} else {
							keys.add(states[i]);
						}
					}
				}
				processInfo();
				processUpdate();
			}
		} catch (Exception eX) {
			log.error("notifyUpdateDataArrived", eX);
		}

	}

	/**
	 * Each _INFO key triggers a full processAllData on the processor registered under it. Unknown
	 * keys are skipped.
	 */
	private void processInfo() {
		if (beans == null) {
			return;
		}
		Iterator it = keys_INFO.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			ProxyProcessor bean = (ProxyProcessor) beans.get(key);
			if (bean != null) {
				bean.processAllData();
			}
		}
	}

	/**
	 * The changed key is passed along, so a processor that is registered under several keys knows
	 * which one arrived.
	 */
	private void processUpdate() {
		if (beans == null) {
			return;
		}
		Iterator it = keys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			ProxyProcessor bean = (ProxyProcessor) beans.get(key);
			if (bean != null) {
				bean.processUpdate(key);
			}
		}
	}

	private void notifyBeans() {
		Iterator it = beans.values().iterator();
		while (it.hasNext()) {
			ProxyProcessor bean = (ProxyProcessor) it.next();
			bean.setProxy(proxy);
		}
	}

	/**
	 * The first registration of a key wins, and later duplicates are only logged.
	 */
	private void addToBeans(String key, ProxyProcessor pp) {
		if (beans.get(key) == null)
			beans.put(key, pp);
		else
			log.warn("addToBeans - Parameter ID " + key + " was not added");
	}
	
	/**
	 * Applies the same first-wins rule to each key in the multiple processor's own table.
	 */
	private void addAllToBeans(Hashtable multiBeans) {
		Object key;
		Iterator it = multiBeans.keySet().iterator();
		while (it.hasNext()) {
			key = it.next();
			if (beans.get(key) == null)
				beans.put(key, multiBeans.get(key));
			else
				log.warn("addAllToBeans - Parameter ID " + key + " was not added");
		}
	}

	/**
	 * Registers the listener under its parameter IDs, hands it the proxy
	 * and makes it load all of its data.
	 */
	public synchronized void addParameterListener(ProxyProcessor listener) {
		// Unlike addToBeans, put overwrites any existing entry. A null ID makes Hashtable throw
		// NullPointerException.
		beans.put(listener.getParamID(), listener);
		beans.put(listener.getParamIDInfo(), listener);
		listener.setProxy(proxy);
		listener.processAllData();
	}

	/**
	 * Only the listener's proxy is cleared. The listener stays in beans and still receives
	 * updates.
	 */
	public synchronized void removeParameterListener(ProxyProcessor listener) {
		if (listener != null) {
			listener.setProxy(null);
		}
	}
	
	/**
	 * Unregisters this adapter from the proxy's service state notifications
	 * on a pooled thread.
	 */
	public void removeConfigPanel() {
		// Unlike stop, this keeps the proxy references and the registered processors.
		ThreadPool.start(new Runnable() {
			@Override
			public void run() {
				try {
					proxyI.removeServiceStateListener();
				} catch (Exception e) {
					log.debug("removeConfigPanel.<Runnable>.run", e);
				}
			}
		}, "removeConfigPanel" );
	}
	
	/**
	 * These panel interface methods do nothing here, and getPanelVersion returns null.
	 */
	@Override
	public void addInfoTab(JPanel pnl, String tabName) {
	}

	public void showInfoTab() {
		
	}
	
	public String getPanelVersion() {
		return null;
	}

}
