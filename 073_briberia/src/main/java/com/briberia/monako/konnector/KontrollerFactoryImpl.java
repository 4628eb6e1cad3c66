/*
 * Supplies Kontroller instances. getKontroller lazily creates one Kontroller, and
 * getRemoteKontroller keeps one RemoteKontroller per IP string in a lazily created map. A
 * class-name system property can replace either default through reflection; otherwise the native,
 * fake or RemoteKontrollerImpl implementation is used.
 */
package com.briberia.monako.konnector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class KontrollerFactoryImpl {

	private static final Log log = LogFactory.getLog(KontrollerFactoryImpl.class);

	// The Kontroller Impl class name properties
	private static final String KONTROLLER_IMPL_CLASS_PROPERTY_NAME = "com.briberia.monako.konnector.KontrollerImpl";
	private static final String REMOTE_KONTROLLER_IMPL_CLASS_PROPERTY_NAME = "com.briberia.monako.konnector.RemoteKontrollerClass";

	// Singleton
	private static Kontroller kontroller = null;
	private static Map<String, RemoteKontroller> remoteKontrollersByIP = null;

	private KontrollerFactoryImpl() {
	}

	/**
	 * @return Kontroller
	 */
	public static Kontroller getKontroller() {
		// If reflective creation fails, the field stays null and the next call retries.
		if (kontroller == null) {
			Class<?> klass;
			// Test if we use the custom Kontroller Impl
			String className = System
					.getProperty(KONTROLLER_IMPL_CLASS_PROPERTY_NAME);
			if (className == null) {
				// use default implementation
				// if fake kontroller is required
				boolean fake = Boolean
						.getBoolean("com.briberia.konnector.UseFakeKonnector");
				if (fake) {
					kontroller = new KontrollerFakeImpl();
				} else {
					kontroller = new KontrollerImpl();
				}
			} else {
				try {
					klass = Class.forName(className);
					// The custom class must provide a static no-argument getInstance returning a
					// Kontroller. A failed cast is caught by the generic handler below.
					Method getInstance = klass.getDeclaredMethod("getInstance");
					kontroller = (Kontroller) getInstance.invoke(null);
				} catch (ClassNotFoundException e) {
					log.error("getKontroller - Could not find the Kontroller class [" + className + "]", e);
				} catch (SecurityException e) {
					log.error("getKontroller - Could not find the getInstance method", e);
				} catch (NoSuchMethodException e) {
					log.error("getKontroller - Could not find the getInstance method", e);
				} catch (Exception e) {
					log.error("getKontroller - An error occured while creating our Kontroller Impl ["+ className + "]", e);
				}
			}

		}
		return kontroller;
	}
	
	public static RemoteKontroller getRemoteKontroller(String ip) {
		if (remoteKontrollersByIP == null) {
			remoteKontrollersByIP = new HashMap<String, RemoteKontroller>();
		}
		
		RemoteKontroller remoteKontroller = remoteKontrollersByIP.get(ip);
		
		if (remoteKontroller == null) {
			// Test if we use the custom RemoteKontroller class name
			String className = System
					.getProperty(REMOTE_KONTROLLER_IMPL_CLASS_PROPERTY_NAME);
			
			if (className != null) {
				try {
					Class<?> klass = Class.forName(className);
					// Requires a public constructor taking the IP string. An object that is not a
					// RemoteKontroller, or any failure, falls through to the default below.
					Constructor<?> constructor = klass.getConstructor(new Class[] {String.class});
					Object object = constructor.newInstance(ip);
					
					if (object instanceof RemoteKontroller) {
						remoteKontroller = (RemoteKontroller)object;
					}
				} catch (ClassNotFoundException e) {
					log.error("getRemoteKontroller - Could not find the RemoteKontroller class [" + className + "]", e);
				} catch (NoSuchMethodException e) {
					log.error("getRemoteKontroller - Could not find the constructor", e);
				} catch (Exception e) {
					log.error("getRemoteKontroller - An error occured while creating our RemoteKontroller ["+ className + "]", e);
				}
			}			

			if (remoteKontroller == null) {
				remoteKontroller = new RemoteKontrollerImpl(ip);
			}	
			
			// The default fallback is cached too, so later calls with the same IP return this
			// instance without reading the property again.
			remoteKontrollersByIP.put(ip, remoteKontroller);
		}
				
		return remoteKontroller;
	}
}
