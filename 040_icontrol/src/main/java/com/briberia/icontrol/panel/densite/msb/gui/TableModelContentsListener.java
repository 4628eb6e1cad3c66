package com.briberia.icontrol.panel.densite.msb.gui;

import java.beans.PropertyChangeEvent;

/**
 * Interface that allows anyone to listen for cell value updates
 * on a table model.
 */
public interface TableModelContentsListener {
	/**
	 * Notifies of cell value changes.
	 * @param evt propertychange event with new cell value and
	 * row and column it applies to.
	 */
	public void cellUpdated(PropertyChangeEvent evt) ;
}
