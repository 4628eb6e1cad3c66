package com.briberia.monako.config.spi;

import com.briberia.monako.config.OutOfConfigureableObjectException;
import com.briberia.monako.config.WindowConfig;
import com.briberia.monako.config.WindowConfigType;

/**
 * The hardware window layout manager interface, which essentially 
 * contains the methods used with window configuration objects 
 * pool management. 
 * 
 * 
 */
public interface HardwareWindowLayoutManager {

	/**
	 *  Get the maximum number of window config 
	 * 		objects that can be configured.
	 * @param cfgType the type of window configuration objects 
	 * 		that can be managed by this manager.
	 * @return the maximum number of windows per head 
	 * 		allowed for the specified window configuration type.
	 */
	int getMaxWindows(WindowConfigType cfgType);

	/**
	 * Get the number of window config objects that are available.
	 * @param cfgType the type of window configuration objects 
	 * 		that can be managed by this manager.
	 * @return the available number of windows per head 
	 * 		allowed for the specified window configuration type.
	 */
	int getAvailableWindows(WindowConfigType cfgType);

	/**
	 * Return The number of window in used.
	 * 
	 * @return The number of window in used.
	 */
	int getUsedWindows();

	/**
	 * Release all resources back to the pool.
	 */
	void releaseAllWindows();

	/**
	 * Returns a window configuration object.
	 * 
	 * <p>For video window configuration objects it gives you the 
	 * first available window configuration object.
	 * 
	 * <p>For DVB subtitling window configuration objects it gives 
	 * you the first available window configuration object.
	 * 
	 * @param cfgType the type of window configuration objects 
	 * 		that can be managed by this manager.
	 * 
	 * @return a window configuration object.
	 * 
	 * @throws OutOfConfigureableObjectException if there
	 *             are no more video window configuration objects 
	 *             or DVB subtitling window configuration objects.
	 */
	WindowConfig getWindowConfig(WindowConfigType cfgType) throws OutOfConfigureableObjectException;

	/**
	 * Release this window configuration object back to the pool.
	 * 
	 * @param aConfig
	 *            the window configuration to release.
	 */
	void release(WindowConfig aConfig);

	/**
	 * Send the window priority PCo to the monako.
	 * 
	 * @return true if pcode was sent, false if nothing was changed.
	 */
	boolean applyWindowPriority();

	/**
	 * Send the window layout PCos to the monako.
	 * 
	 * @return true if pcode was sent, false if nothing was changed.
	 */
	boolean applyWindowLayout();

	/**
	 * Send the window attributes PCo to the monako.
	 * 
	 * @return true if pcode was sent, false if nothing was changed.
	 */
	boolean applyWindowAttributes();

}
