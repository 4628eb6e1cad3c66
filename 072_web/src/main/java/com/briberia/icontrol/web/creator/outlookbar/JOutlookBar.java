package com.briberia.icontrol.web.creator.outlookbar;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** 
 * JOutlookBar class. 
 * 
 * This class is the outlook bar itself...
 */

public class JOutlookBar extends ContextPanel{

	/**
	 * Tab name to its scrolling panel; adding a tab with an existing name replaces the stored
	 * panel.
	 */
	protected Hashtable views = new Hashtable();
	private JPanel currentView;
	private JOutlookbarModel model =  new JOutlookbarModel(this);
	
	private MouseAdapter ml = new MouseAdapter(){
		public void mousePressed(MouseEvent e) {
			// Every item gets this listener, so a press on any item, not just a RolloverButton,
			// reaches the model.
			model.currentSelected( (JComponent)e.getSource() );
		}
	};
	
	/**
	 * Add an item
	 */
	void addItem( String name, Icon ico ) {
		// Items are dropped silently until a tab exists to hold them.
		if (currentView != null){
			RolloverButton button = new RolloverButton(name, ico);
			button.setName(name);
			button.addMouseListener(ml);
			currentView.add(button);
			doLayout();
		}
	}
	
	/**
	 * Add an item
	 */
	void addItem( String name, JComponent comp ) {
		if (currentView != null){
			comp.setName(name);
			comp.addMouseListener(ml);
			currentView.add(comp);
			doLayout();
		}
	}

	/**
	 * Add a tab
	 */
	void addTab( String tabName ){
		// create the panel
		JPanel view = new JPanel();
		view.setBackground(Color.gray);
		view.setLayout( new ListLayout() );
		// create the viewport
		JScrollPane jp = new JScrollPane();
		jp.getViewport().setView(view);
		// Calls the superclass version on purpose; this class's two-argument addTab goes back
		// through the model.
		super.addTab( tabName, jp );
		// update the list of views
		currentView = view;
		views.put( tabName, view );
	}
	
	/**
	 * set the current tab
	 */
	void setTab( String tabName ){
		if( views.get(tabName) != null ){
			currentView = (JPanel) views.get(tabName);
		}
	}
	
	/**
	 * Add a tab
	 */
	public void addTab( String name, Component comp ){
		// Sends the tab through the model so tabNames stays in step; the component passed in is
		// not used.
		model.addTabItem(name, "", (Icon)null );
	}

	
	/**
	 * Remove an item
	 */
	void removeItem( String tabName, String itemName ){
		JPanel theTab =(JPanel) views.get( tabName );
		if ( theTab != null ){
			Component[] all = theTab.getComponents();
			for (int i = 0; i < all.length; i++) {
				if (all[i] instanceof JComponent){
					if ( ((JComponent)all[i]).getName().equals( itemName )){
						// this is the right object to remove....
						int index = this.getIndex()-1;
						this.setIndex( (index>0 ? index : 1) );
						theTab.remove( all[i] );
						break;
					}
				}					
			}
			// A tab with no OutLookButton left anywhere below it is removed, even if other
			// components remain.
			Vector v = new Vector();
			this.getButtonAllChildren(theTab, v);
			if ( v.size() == 0 ){
				// this is a 'to remove' tab
				model.removeTab(tabName);
			}
			return;
		}
	}

	/**
	 * Remove a tab
	 */
	void removeTab( String tabName ){
		// remove the tab and the tab button
		Enumeration anEnum = buttons.elements();
		while (anEnum.hasMoreElements()){
			JButton aBut = (JButton) anEnum.nextElement();
			// Stops at the first tab button whose text matches.
			if (aBut.getText().equals(tabName)){
				// hit
				removeTab(aBut);
				views.remove(aBut.getText());
				break;
			}
		}
	}
	
	/**
	 * get an item
	 */
	public Component getItem(String tabName, String itemName ){
		JPanel theTab =(JPanel) views.get( tabName );
		if ( theTab != null ){
			Component[] all = theTab.getComponents();
			for (int i = 0; i < all.length; i++) {
				// Only RolloverButtons are searched, matched by their text; components added by
				// name alone are not found.
				if (all[i] instanceof RolloverButton){
					if ( ((RolloverButton)all[i]).getText().equals( itemName )){
						// this is the right object to get....
						return all[i];	// dont loop anymore
					}
				}					
			}
		}
		return null;
	}	
	
	/**
	 * Returns the model associated with this outlook bar
	 */
	public JOutlookbarModel getModel() {
		return model;
	}

	/**
	 * return the width of the biggest outlookbutton
	 */
	public int getRecommendedWidth(){
		// Returns 0 when there are no buttons; for example, widths 40 and 65 give 65.
		Vector v = new Vector();
		this.getButtonAllChildren(this, v);
		Enumeration anEnum = v.elements();
		int width = 0;
		while (anEnum.hasMoreElements()) {
			OutLookButton child = (OutLookButton) anEnum.nextElement();
			if ( child.getPreferredSize().getWidth() > width ){
				width = (int) child.getPreferredSize().getWidth();
				}
		}
		return width;
	}
	
	
	/**
	 * collect all the buttons below a component into the given Vector
	 * @param comp Component where to start from
	 */
	private void getButtonAllChildren(JComponent comp, Vector v ){
		Component[] all = comp.getComponents();
		for(int i=0; i < all.length; i++){
			// Every child must be a JComponent. A child with children is searched, not collected;
			// only leaf OutLookButtons are added.
			if ( ((JComponent)all[i]).getComponentCount() > 0 )
				getButtonAllChildren((JComponent)all[i], v);
			else if ( all[i] instanceof OutLookButton ){
				v.add( all[i] );
			}		
		}
	}
	
	/**
	 * return the tabcount
	 */
	public int getTabCount(){
		// Counts the stored views, so a tab with a repeated name counts once.
		return views.size();
	}
	
	/**
	 * return the buttoncount
	 */
	public int getButtonCount(){
		Vector v = new Vector();
		this.getButtonAllChildren( this, v );
		return v.size();
	}
}
