/*
 * Role object that also carries plugin parameters, copied at construction so later changes to the
 * caller's list don't show here, plus a flag for loading defaults.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.server.plugins.custom.parameters.PluginParameter;

import java.util.ArrayList;
import java.util.List;

public class PluginUIRoleObjectParameterized extends PluginUIRoleObject {
	private List<PluginParameter<?>> parameters;
	private final boolean loadDefaults;
	
	public PluginUIRoleObjectParameterized(List<PluginParameter<?>> parameters, boolean loadDefaults) {
		this.parameters = new ArrayList(parameters);
		this.loadDefaults = loadDefaults;
	}
	
	public List<PluginParameter<?>> getParameters() {
		return parameters;
	}
	
	/**
	 * Linear scan that returns the first parameter with a matching id, or null if none matches.
	 */
	public PluginParameter<?> getParameterById(String parameterId) {
		for(PluginParameter<?> parameter: parameters) {
			if(parameter.getId().equals(parameterId))
				return parameter; 
		}
		return null;
	}
	
	public boolean getLoadDefaults() {
		return loadDefaults;
	}
	
}
