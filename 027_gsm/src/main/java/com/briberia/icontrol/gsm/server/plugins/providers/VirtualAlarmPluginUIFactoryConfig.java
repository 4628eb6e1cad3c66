/*
 * Serializable virtual alarm settings: a map of sub-alarms combined by status logic defaulting to
 * "OR", plus optional template creation, a path array and a log flag.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VirtualAlarmPluginUIFactoryConfig implements Serializable {
	
	private static final long serialVersionUID = 35114680934824290L;

	public String name = "";
	public String statusLogic = "OR";
	/**
	 * The default is the four-letter string "null", not a null reference, so a null check does not
	 * detect it.
	 */
	public String textLogic = "null";
	public Map subAlarms = new HashMap();
	public boolean createTemplate = false;
	public String templateName = null;
	public String[] path = null;
	public boolean forIncident;
	public boolean noLog = false;
	
}
