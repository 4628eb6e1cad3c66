package com.briberia.icontrol.gsm.server.plugins.providers;

import java.io.Serializable;
import java.util.Set;

/**
 * Preferences data structure for the cycling engine plugin UI factory.
 */
public class CyclingEnginePluginUIFactoryConfig implements Serializable {
	 
	private static final long serialVersionUID = 300L;

    /** Name of the cycling engine instance. */
	public String name = "";
	
	public String pausedOn;

	/** All channels that participate in the cycle engine. */
	public Set channels;	

	/**
	 * Defaults to false. pausedOn and channels start null, and name starts empty.
	 */
	public boolean neverOverrideWithPhysicalOperationalMode;
}
