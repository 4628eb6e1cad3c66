package com.briberia.icontrol.web.creator.outlookbar;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;

/** 
 * The JOutlook model class. 
 * 
 * This class maintains the vector with the tabs.
 * The model is also responsible for the highlighting of the current selected component.
 *
 */
public class JOutlookbarModel {
	
	protected Vector tabNames = new Vector();
	private JOutlookBar outlookBar;
	private JComponent currentSelected;
	private Dimension minSize = new Dimension();
	
	public JOutlookbarModel(JOutlookBar outlookBar) {
		this.outlookBar = outlookBar;
	}
	
	/**
	 * Add a component
	 * If the tabname doesnot exist, the tabname will be created
	 * @param tabName The name of the tab 
	 * @param itemName The name of the component
	 * @param ico Icon to be added
	 */
	public void addTabItem( String tabName, String itemName, Icon ico ) {
		// A new tab becomes the current view before its item is added.
		if (tabNames.indexOf(tabName) == -1){
			tabNames.addElement( tabName );
			outlookBar.addTab( tabName );
		} else {
			outlookBar.setTab( tabName );
		}
		// A null or empty item name creates only the tab.
		if ( !(itemName == null || itemName.equals(""))){
			outlookBar.addItem( itemName, ico );
		}
		if (ico != null){
			// set the minimumSize
			if( minSize.width < ico.getIconWidth() ){
				minSize.width = ico.getIconWidth();
			}
			if( minSize.height < ico.getIconHeight() ){
				minSize.height = ico.getIconHeight();
			}
		}
	}
	
	/**
	 * Add a component
	 * If the tabname doesnot exist, the tabname will be created
	 * @param tabName The name of the tab 
	 * @param itemName The name of the component
	 * @param comp JComponent to be added
	 */
	public void addTabItem( String tabName, String itemName, JComponent comp ) {
		if (tabNames.indexOf(tabName) == -1){
			tabNames.addElement( tabName );
			outlookBar.addTab( tabName );
		} else {
			// An existing tab is made current first, so the component goes into that tab.
			outlookBar.setTab( tabName );
		}
		if ( !(itemName == null || itemName.equals("")) ){
			outlookBar.addItem( itemName, comp );
		}
	}

	/**
	 * Remove a component
	 * If the tab is empty, it will automatically be removed from the model
	 * @param tabName The name of the tab
	 * @param itemName The name of the component to be removed
	 */
	public void removeItem( String tabName, String itemName ){
		outlookBar.removeItem( tabName, itemName );	// the outlookbar will automaticly remove the container (tabme)
	}
	
	/**
	 * Remove a tab
	 * @param tabName The name of the tab to be removed
	 */
	public void removeTab( String tabName ){
		// Removes the first matching name before the bar drops the tab panel.
		tabNames.remove(tabName);
		outlookBar.removeTab( tabName );	// the outlookbar will automaticly remove the container (tabme)
	}
	
	/**
	 * Remove al the tabs and its components
	 */
	public void removeAll(){
		outlookBar.setIndex(-1);	// not be any selected button
		// Copies the names first because removeTab removes from tabNames during the loop; looping
		// over the Vector itself would skip entries.
		Object[] allTabs = tabNames.toArray();
		for (int i=0; i < allTabs.length; i++){
			removeTab( allTabs[i].toString() );
		}
	}	
	
	/**
	 * Get the minimal size for the control
	 */
	public Dimension getMinSize(){
		return minSize;
	}
	
	/**
	 * React how the buttons are clicked
	 */
	void currentSelected( JComponent newSelected ){
		// Pressing the already selected item again does nothing. Components that are not
		// OutLookButtons become current without highlighting.
		if ( currentSelected != newSelected ){
			// reset the olde one (if any)
			if ( currentSelected != null &&
				 currentSelected instanceof OutLookButton
				 ){
				((OutLookButton)currentSelected).reset();
			}
			// select the new one (if any)
			if ( newSelected != null &&
				 newSelected instanceof OutLookButton
				 ){
				((OutLookButton)newSelected).select();
			}
			// set the new one
			currentSelected = newSelected;
		}
	}
	
}
