package com.briberia.monako.config;

/**
 * Is notified when a window configuration changes. Indeed the whole ampapness of the element, the group and the window configuration matter on
 * whether or not display the window. If we attach a source on the window, the widget may become visible (if element, groups, window are lit up)
 * 
 */
public interface WindowConfigListener {

	/**
	 * Notifies that the visibility of this window may have changed.
	 */
	void updateWindowVisibility();
}
