/*
 * Blocking wrapper around a callback-based importer: the constructor loads the importer class by
 * reflection, configures its TCP port properties, starts it, registers its device with
 * RouterManager and keeps it. Each public method then sleeps briefly, sends an asynchronous
 * request whose listener stores the reply in an AtomicReference and notifies, and waits on that
 * reference until a reply arrives or the thread is interrupted. The constructor must have
 * succeeded before either method is called, since both use the stored importer.
 */
package com.briberia.icontrol.routers.common;

import com.briberia.icontrol.routers.common.commands.RouterConfigImportCommand;
import com.briberia.icontrol.routers.common.commands.RouterConfigImportPreviewCommand;
import com.briberia.icontrol.routers.common.device.Device;
import com.briberia.icontrol.routers.common.listeners.RouterConfigImportListener;
import com.briberia.icontrol.routers.common.listeners.RouterConfigImportPreviewListener;
import com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.proxy.RouterImportPreviewData;

import java.util.Collection;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.log4j.Logger;

public class SyncRouterConfigurationImporterImpl implements SyncRouterConfigurationImporter{

	/**
	 * Stays null when the class cannot be loaded or set up; the request methods then throw
	 * NullPointerException.
	 */
	private RouterConfigurationImporter routerConfigImporter;
	/**
	 * Empty collection returned by the preview when waiting is interrupted before a reply.
	 */
	Collection<RouterImportPreviewData> routerConfigPreview=new Vector<RouterImportPreviewData>();
	/**
	 * Null as initialized; returned by the import method when waiting is interrupted.
	 */
	RouterManagerData routerManagerData=null;
	private long timeout=500;
	private static final Logger log = org.apache.log4j.Logger.getLogger(SyncRouterConfigurationImporterImpl.class);
	public SyncRouterConfigurationImporterImpl(Properties routerProperties)
	{
		// Loaded by name so this code needs no compile-time link to that driver.
		String importClassImpl="com.briberia.icontrol.routers.nv9000.NV9000ConfigurationImporter";
		Class importClass=null;
		try{
			importClass= Class.forName(importClassImpl);
		}catch (ClassNotFoundException e) {
			log.debug("getRouterImportPreview - "+e);
		}
		// Both checks are needed because the same object is used as device owner now and as
		// importer later.
		if ((importClass != null)
				&& RouterConfigurationImporter.class.isAssignableFrom(importClass)
				&& PhysicalRouterDeviceOwner.class.isAssignableFrom(importClass)){
		try {
			Object driverObj = importClass.newInstance();
			PhysicalRouterDeviceOwner deviceOwner = (PhysicalRouterDeviceOwner) driverObj;
			// The owner's own Properties object is changed in place, so the values must be set
			// before start reads them.
			Properties props = deviceOwner.getPortProperties();
			props.put("type", "tcp/ip");
			props.put("ipport", "9193");
			// Properties rejects null values, so a missing key throws here and is caught and
			// logged below.
			props.put("ipaddress", (String) routerProperties
					.get("ipaddress"));
			props.put("gen_Several_Routers", routerProperties
					.get("gen_Several_Routers"));
			deviceOwner.start();
			Device device=deviceOwner.createDevice();
		    // The device is registered with RouterManager before it is started.
		    if (device != null) {
                RouterManager.getInstance().addDevice(device);
                device.start();
            } 
			routerConfigImporter = (RouterConfigurationImporter) driverObj;
		}catch (InstantiationException e) {
			log.debug("getRouterImportPreview - "+e);
		}catch (IllegalAccessException e) {
			log.debug("getRouterImportPreview - "+e);
		}catch (Exception e) {
			log.debug("getRouterImportPreview - "+e);
		}
		}
	}
	
	/**
	 * Synchronized so a second preview on this instance waits until the first one has its reply.
	 */
	public synchronized Collection<RouterImportPreviewData> getRouterConfigImportPreview() {
		final AtomicReference<RouterConfigImportPreviewCommand> notifier=new AtomicReference<RouterConfigImportPreviewCommand>();
		try {
			// An interrupt during this pause is only printed and the interrupt status is cleared,
			// so the request still goes out.
			Thread.sleep(300);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// The listener may run on another thread, so it publishes the reply under the notifier's
		// lock.
		routerConfigImporter.requestRouterConfigImportPreview(new RouterConfigImportPreviewListener(){
			public void handleRouterConfigImportPreview(
					RouterConfigImportPreviewCommand cmd) {
				synchronized(notifier){
					notifier.set(cmd);
					notifier.notify();
				}			
			}			
		});
		synchronized (notifier){
        	 // A callback that arrives before this block is not lost, because the value is checked
        	 // before waiting. The loop covers timeouts and spurious wakeups. Waiting ends on the
        	 // callback or on an interrupt, which is logged and kept on the thread.
        	 while (notifier.get()==null){
                 try {
                     notifier.wait(1000);
                 } catch (InterruptedException e) {
                     log.debug("getRouterImportPreview - "+e);
                     Thread.currentThread().interrupt();
                     break;
                 }
             }
        }
		// Null here means the wait ended by interrupt.
		if (notifier.get() == null) {
			return routerConfigPreview;
		}
		return (notifier.get()).getRouterConfigPreview();
	}

	/**
	 * Not synchronized, so two imports on one instance can run at once, each with its own
	 * notifier.
	 */
	public RouterManagerData getRouterConfigImportData(
			Collection<RouterImportPreviewData> levelsToImport) {
		final AtomicReference <RouterConfigImportCommand> notifier= new AtomicReference<RouterConfigImportCommand>();
		try {
			Thread.sleep(300);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// Same request-then-wait pattern as the preview; the listener stores the reply and wakes
		// the waiting thread.
		routerConfigImporter.requestRouterConfigImport(levelsToImport, new RouterConfigImportListener(){

			public void handleRouterConfigImport(RouterConfigImportCommand cmd) {
				synchronized (notifier){
					notifier.set(cmd);
					notifier.notify();
				}				
			}});
		
		synchronized (notifier) {
			while (notifier.get() == null) {
				try {
					notifier.wait(1000);
				} catch (InterruptedException e) {
					log.debug("getImportOfRouterConfigData - "+e);
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		// Null here means the wait ended by interrupt, and the null field is returned.
		if (notifier.get() == null) {
			return routerManagerData;
		}
		return notifier.get().getRouterManagerData();
	}

	

}
