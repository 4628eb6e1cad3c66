/*
 * Lazily builds one process-wide LookupCache from an MTLookupLocatorExt and hands it out, letting
 * callers replace it until setEditable(false) locks it.
 */
package com.briberia.icontrol.tools;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

import net.jini.lookup.LookupCache;

import org.apache.log4j.Logger;

/**
 * Holds a shared LookupCache, created on first use.
 */
public class LookupCacheManager {

	private static final Logger log = Logger.getLogger(LookupCacheManager.class);

	private static LookupCache cache = null;

	private static boolean editable = true;

	public static synchronized LookupCache getCache() {
        if (cache == null) {
			try {
				// If creation throws, the error is logged, null is returned, and the next call
				// tries again.
				cache = new MTLookupLocatorExt(null, null, 1).getLookupCache();
			} catch (RemoteException e) {
				log.error("getCache", e);
			} catch (MalformedURLException xcpt) {
				log.error("getCache", xcpt);
			}
		}
		return cache;
	}

	public static synchronized void setCache(LookupCache lookupCache) {
		// Once editable is false, replacement requests are silently ignored.
		if (editable) {
			cache = lookupCache;
		}
	}

	public static void setEditable(boolean flag) {
		editable = flag;
	}
}
