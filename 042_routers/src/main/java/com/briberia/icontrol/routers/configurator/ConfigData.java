/*
 * Carries new and modified flags for configuration objects; both are transient, so they read false
 * again after deserialisation, and marking an object new also marks it modified.
 */
package com.briberia.icontrol.routers.configurator;

import java.io.Serializable;

public class ConfigData implements Serializable {

	private static final long serialVersionUID = -7915702608694052626L;

	private transient boolean m_isNew = false;
	private transient boolean m_isModified = false;
	
	public boolean isNew() {
		return m_isNew;
	}


	public void setNew(boolean isNewOne) {
		this.m_isNew = isNewOne;
		this.m_isModified = isNewOne;
	}

	public boolean isModified() {
		return m_isModified;
	}

	public void setModified(boolean modified) {
		m_isModified = modified;
	}
	
}
