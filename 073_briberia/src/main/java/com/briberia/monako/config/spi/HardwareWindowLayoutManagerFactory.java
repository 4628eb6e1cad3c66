package com.briberia.monako.config.spi;

import com.briberia.commons.lang.NativeInfo;

import java.util.Hashtable;
import java.util.Map;

public class HardwareWindowLayoutManagerFactory {

    /**
     * One manager per head, keyed by head number; the platform is checked only when that head is
     * first requested.
     */
    private static Map<String, HardwareWindowLayoutManager> instances = new Hashtable<String, HardwareWindowLayoutManager>();
    
	/**
	 * Retrieve the hardware window layout manager.
	 * 
	 * @param headNumber the head that needs the window layout manager.
	 * 
	 * @return the hardware window layout manager.
	 */
	public static synchronized HardwareWindowLayoutManager getInstance(int headNumber) {
		HardwareWindowLayoutManager instance = instances.get("" + headNumber);
		if (instance == null) {
			// The AXO check comes before the AXO2 check, and any platform other than AXO, AXO2 or
			// PMV gets the KX manager.
			if (NativeInfo.isAXO()) {
				instance = new AXOHardwareWindowLayoutManagerImpl(headNumber);
			} else if (NativeInfo.isAXO2()) {
				instance = new AXO2HardwareWindowLayoutManagerImpl(headNumber);
			} else if (NativeInfo.isPMV()) {
				instance = new PMVHardwareWindowLayoutManagerImpl(headNumber);
			} else {
				instance = new KXHardwareWindowLayoutManagerImpl(headNumber);
			}
			instances.put("" + headNumber, instance);
		}
		return instance; 
	}
}
