package com.briberia.icontrol.web.util;

import com.briberia.icontrol.web.view.WidgetView;

import java.net.URL;
import java.util.Hashtable;

/**
 * A Singleton class that will hold all the different WidgetViews used in the app.
 */

public class CreatorTemplates {

	/**
	 * Created on the first getInstance call.
	 */
	private static CreatorTemplates ct = null;
	/**
	 * Maps URL keys to stored WidgetView clones. Hashtable rejects null keys and values.
	 */
	private Hashtable allWidgets = null;
	
	/**
	 * This class is a singleton. Use <code>getInstance</code> to use it.
	 * @see #getInstance()
	 */
	private CreatorTemplates() {
		allWidgets = new Hashtable();
	}
	
	
	/**
	 * To be used to instantiate the class
	 * @return The only instance of this class
	 */
	public static CreatorTemplates getInstance() {
		if (ct == null) {
			ct = new CreatorTemplates();
		}
		return ct;
	}
	
	
	/**
	 * As each widget from OPC should have a unique ID, all these will be unique, too... Hence, the URL of the widget
	 * can be used as a unique identifier
	 * @param key The key for this view (should be its URL)
	 * @param template A model of a "default" WidgetView, that will be cloned each time <code>getWidgetTemplate</code>
	 * is called for this URL
	 */
	public void addWidgetTemplate(URL key, WidgetView template) {
		// Stores a clone, so later changes to the caller's template do not reach the stored one. A
		// repeated key replaces the earlier template.
		allWidgets.put(key, template.clone());
	}
	
	
	/**
	 * Removes a template 
	 * @param key
	 */
	public void removeWidgetTemplate(URL key) {
		allWidgets.remove(key);
	}
	
	
	/**
	 * Clears ALL widget templates. This functionality should be used carefully
	 */
	public void clearWidgetTemplates() {
		allWidgets.clear();
	}
	
	
	/**
	 * Finds and generates a brand new WidgetView for the given Key.
	 * @return A WidgetView whose data has been reset, or null if none exists
	 * for this key
	 */
	public WidgetView getWidgetTemplate(URL key) {
		Object o = allWidgets.get(key);
		if (o == null) {
			return null;
		}
		// Every call returns a new clone, so callers may change it freely.
		return (WidgetView) (((WidgetView)o).clone());
	}
	
	
	/**
	 * Finds the stored WidgetView for the given Key.
	 * @return The original WidgetView stored by the class for this key. 
	 * This view must necessarily be cloned before being used, as it is not cleared
	 * by the <code>getOriginalTemplate</code> method.
	 */
	public WidgetView getOriginalTemplate(URL key) {
		Object o = allWidgets.get(key);
		if (o == null) {
			return null;
		}
		// Returns the stored instance itself; changes made to it show up in every later
		// getWidgetTemplate clone.
		return ((WidgetView)o);
	}
}
