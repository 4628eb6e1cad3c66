package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import java.util.EventListener;

/**
 * An Interface that extends the <code> EventListener</code> so as 
 * to allow requests to repopulate a combo box
 */
public interface ChangeCellListener extends EventListener
{
	/**
	 * Implementers rebuild their combo box items when this is called.
	 */
	public void repopulateCombo();
}
