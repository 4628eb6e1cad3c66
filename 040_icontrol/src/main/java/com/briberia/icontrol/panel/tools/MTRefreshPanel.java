package com.briberia.icontrol.panel.tools;

import javax.swing.JPanel;

/**
 * 
 * This abstract class must be redefined whenever you want to create a real time
 * refreshment panel. This class defines the refreshData method as an
 * abstract method that must be implemented in each graphical refresh panel and
 * cleanUp which can be redefined to release the resources used by the panel.
 * This class extends JPanel to fit better with the gui application.
 * 
 */
public abstract class MTRefreshPanel extends JPanel {

	/**
	 * This method is called to update the data shown in the panel.
	 */
	abstract public void refreshData();

	/**
	 * Method to be redefined that does the clean up of the panel. The default
	 * implementation does nothing.
	 * 
	 */
	public void cleanUp() {}
}
