package com.briberia.icontrol.gsm.server.core;

import com.briberia.icontrol.gsm.common.PluginHandle;

import org.xmldb.api.modules.XMLResource;

/**
 * A plugin owned by the GSM server.
 */
public interface Plugin {

	/**
	 * This is called whenever an instance of a plugin is created and about to be added
	 * to the GSM. The implementation initialises it from the given data.
	 *  
	 * @param data provider data for the given plugin
	 * @param gsm gsm that owns the plugin.
	 * @return return true if initialised
	 */
	boolean init(XMLResource data, GSMServer gsm);
	
	/**
	 * This is called whenever a front-end UI factory is required for the plugin.
	 * 
	 * @param toolkit an enumeration to denote the GUI toolkit for the UIFactory.
	 * @param role an enumeration to denote the GUI role for the UIFactory.
	 */
	Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle);

	/**
	 * This method is used to exchange configuration data between the plugins and the server.
	 * 
	 * TODO: define a generic configuration exchange interface
	 */
	Object getConfiguration(Object object);
	
	/**
	 * This method is used to exchange configuration data between the plugins and the server.
	 * 
	 * TODO: define a generic configuration exchange interface
	 */
	void setConfiguration(Object object, Object newConfiguration);

	/**
	 * This is called when the plugin is destroyed.
	 * @param data plugin configuration data
	 */
	void destroy(XMLResource data);

	/**
	 * This saves the plugin configuration.
	 * @param data plugin configuration data   
	 */
	void save(XMLResource data);

}
