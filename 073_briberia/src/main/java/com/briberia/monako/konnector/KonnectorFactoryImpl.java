/*
 * Lazily builds and caches the one Konnector this method hands out, chosen from system properties
 * on the first call. A class-name property takes precedence, and its static no-argument
 * getInstance is invoked reflectively. Otherwise a numeric mode property selects a native, remote,
 * multi-remote, replay or memory implementation. The method is synchronized, so concurrent first
 * calls create only one instance.
 */
package com.briberia.monako.konnector;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class KonnectorFactoryImpl {

	private static final Log log = LogFactory.getLog(KonnectorFactoryImpl.class);

	// The Konnector Impl class name property
	private static final String KONNECTOR_IMPL_CLASS_PROPERTY_NAME = "com.briberia.monako.konnector.KonnectorImpl";
	private static final String USE_REMOTE_CONECTOR = "com.briberia.monako.konnector.useRemoteConector";
	
	// Singleton
	private static Konnector konnector = null;

	/**
	 * Constructeur privé pour que la classe ne puisse pas être instanciée
	 */
	private KonnectorFactoryImpl() {
	}

	/**
	 * @return Konnector
	 */
	public synchronized static Konnector getKonnector() {
		// When creation fails, the field stays null, so the next call retries the whole selection
		// and logs again.
		if (konnector == null) {
			Class<?> klass;
			// Test if we use the custom Konnector Impl
			String className = System.getProperty(KONNECTOR_IMPL_CLASS_PROPERTY_NAME);
			if (className != null) {
				try {
					klass = Class.forName(className);
					Method getInstance = klass.getDeclaredMethod("getInstance");
					konnector = (Konnector) getInstance.invoke(null);
				} catch (ClassNotFoundException e) {
					log.error("getKonnector - Could not find the Konnector class [" + className + "]", e);
				} catch (SecurityException e) {
					log.error("getKonnector - Could not find the getInstance method", e);
				} catch (NoSuchMethodException e) {
					log.error("getKonnector - Could not find the getInstance method", e);
				} catch (Exception e) {
					log.error("getKonnector - An error occured while creating our Konnector Impl [" + className + "]", e);
				}
			} else {
				// Integer.getInteger yields 0 when the property is absent or not a number, which
				// falls to the native default. Cases 2 and 4 pass true as createServerSocket, and
				// cases 5 and 6 pass false.
				switch (Integer.getInteger(USE_REMOTE_CONECTOR, 0)) {
					case 1:
						konnector = new KonnectorRemoteImpl();
						break;
						
					case 2:
						konnector = new KonnectorMultiRemoteImpl(true);
						break;
						
					case 3:
						// The same MultiBufferMemoryKonnector singleton serves as the Konnector,
						// the DataSource and the LocalClient handed to the ByteBuffersReplay.
						konnector = MultiBufferMemoryKonnector.getInstance();
						DataSource replaySource = MultiBufferMemoryKonnector.getInstance();
						LocalClient kxsInterface = MultiBufferMemoryKonnector.getInstance();
						new ByteBuffersReplay("", kxsInterface, replaySource);

						break;
						
					case 4:
						konnector = new KonnectorMultiRemoteReplayImpl(true);
						DataSource ds1 = (DataSource)konnector;
						new ByteBuffersReplay("", null, ds1);
						break;
						
					case 5:
						konnector = new KonnectorMultiRemoteImpl(false);
						break;
						
					case 6:
						konnector = new KonnectorMultiRemoteReplayImpl(false);
						DataSource ds2 = (DataSource)konnector;
						new ByteBuffersReplay("", null, ds2);
						break;
						
					default:
						konnector = new KonnectorImpl();
						break;
				}
			}
		}
		return konnector;
	}
}
