package com.briberia.icontrol.gsm.server.core;

import com.briberia.icontrol.gsm.common.PluginHandle;

import org.xmldb.api.modules.XMLResource;

/**
 * This class implements empty methods from the {@link Plugin} interface.
 */
public abstract class PluginBase implements Plugin {

	/**
	 * Set by init or setGsm. Subclasses reach it through getGsm.
	 */
	private GSMServer gsm;

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.server.core.Plugin#init(org.xmldb.api.modules.XMLResource, com.briberia.icontrol.gsm.server.core.GSMServer)
	 */
	public boolean init(XMLResource data, GSMServer gsm) {
		this.gsm = gsm;
		// The gsm reference is kept, but false is returned. A subclass that relies on this init
		// reports itself as not initialised, so subclasses needing true must override it.
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.server.core.Plugin#destroy(org.xmldb.api.modules.XMLResource)
	 */
	public void destroy(XMLResource data) {
	}
	
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.server.core.Plugin#save(org.xmldb.api.modules.XMLResource)
	 */
	public void save(XMLResource data) {
	}
	
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.server.core.Plugin#getUIFactory(java.lang.String, java.lang.String, com.briberia.icontrol.gsm.common.PluginHandle)
	 */
	public Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle) {
		return null;
	}
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.server.core.Plugin#getConfiguration(java.lang.Object)
	 */
	public Object getConfiguration(Object object) {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.server.core.Plugin#setConfiguration(java.lang.Object, java.lang.Object)
	 */
	public void setConfiguration(Object object, Object newConfiguration) {
		// to be implemented by subclass
	}
	
	/**
	 * Null until init or setGsm has run.
	 */
	public GSMServer getGsm() {
		return gsm;
	}
	
	public void setGsm(GSMServer gsm) {
		this.gsm = gsm;
	}

}
