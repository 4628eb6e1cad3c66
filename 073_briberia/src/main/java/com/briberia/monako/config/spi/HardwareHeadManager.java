package com.briberia.monako.config.spi;

import com.briberia.monako.config.HeadConfig;
import com.briberia.monako.config.local.LocalHeadConfig;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterFactory;
import com.briberia.monako.data.spi.WriterFactorySelector;
import com.briberia.monako.map.bundle.UriBundleUtil;

import java.util.Hashtable;
import java.util.Map;

public final class HardwareHeadManager {

	/**
	 * Keyed by head number only, so one head config exists per head, whatever slot is asked for.
	 */
	private static Map<String, HardwareHeadManager> instances = new Hashtable<String, HardwareHeadManager>();

	private WriterFactory writerFactory = 
		WriterFactorySelector.getInstance().getWriterFactory();
	
	private Writer writer = writerFactory.newWriter();
	
	private LocalHeadConfig headControl;
	
    private HardwareHeadManager(int slotNumber, int headNumber) {
		// The caller's slot number is mapped to the hardware slot id before the head config is
		// built.
		int hardSlotId = UriBundleUtil.getInstance().getHardSlotId(slotNumber);
    	headControl = new LocalHeadConfig(writer, hardSlotId, headNumber);
	}
    
	/**
	 * Return the <code>HeadConfig</code> object that is used by this hardware 
	 * head manager.
	 * 
	 * @return  the <code>HeadConfig</code> object that is used by this 
	 * 		hardware head manager.
	 */    
	public final HeadConfig getHeadConfig() {
		return headControl;
	}

	/**
	 * Retrieve the hardware head manager for the given head, creating it if needed.
	 * 
	 * @param slotNumber the slot number used to resolve the hardware slot id.
	 * @param headNumber the head number.
	 * 
	 * @return the hardware head manager for the given head.
	 */
	public static synchronized HardwareHeadManager getInstance(int slotNumber, int headNumber) {
		// A later call for the same head with a different slotNumber gets the manager built for
		// the first slot.
		HardwareHeadManager instance = instances.get("" + headNumber);
		if (instance == null) {
			instance = new HardwareHeadManager(slotNumber, headNumber);
			instances.put("" + headNumber, instance);
		}
		return instance; 
	}
}
