package com.briberia.icontrol.panel;

import javax.swing.JPanel;

/**
 * 
 * This interface must be implemented by all panel for which 
 * methods init(), removeConfigPanel() are called
 * Also define method to add information tab and showing it. 
 * 
 * The init() is called with the proxy as an input parameter. 
 * 
 * The method removeConfigPanel() is used to don't leave any reference
 * on this panel after its deactivation. 
 * 
 * An information tab (a JPanel) is added to a panel by the method
 * addInfoTab() and shown by calling showInfoTab().
 *
 */
public interface PanelInterface { 

	/**
	 * Init is called with a proxy.
	 * In order to don't leave any reference opened on this object
	 * a call to removeConfigPanel need to be done. 
	 * 
	 * @param proxy
	 */
	public void init( Object proxy ) ;

	
	/**
	 * Must be called in order to remove any reference on this panel. 
	 */
	public void removeConfigPanel() ;

	/**
	 * Information tab, in order to display panel help information. Add a tab (a JPanel) 
	 * associated to the tabName.
	 * 
	 * @param pnl The panel of the information
	 * @param tabName The name of the tab to be displayed
	 */
	public void addInfoTab(JPanel pnl, String tabName);
	
	/**
	 * Brings forward the information tab added through addInfoTab.
	 */
	public void showInfoTab();
	/**
	 * Version of the panel, as text.
	 */
	public String getPanelVersion();
}
