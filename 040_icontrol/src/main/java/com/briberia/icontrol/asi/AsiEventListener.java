/*
 * Callback interface for ASI events: tsStats receives a raw Object array, while the other four
 * callbacks each take a name and a changed data object.
 */
package com.briberia.icontrol.asi;

import com.briberia.common.util.Listener_I;

/**
 * Listener for ASI events.
 */
public interface AsiEventListener extends Listener_I {
	public void tsStats(Object[] args);
	public void IOData(String name, IOData changedData);
	public void ConfigData(String name, ConfigData changedData);
	public void ProgramData(String propId, String name, ProgramData changedData);
	public void TR101290(String name, TR101290Data changedData);	
}
