package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import net.jini.core.lookup.ServiceItem;

/**
 * This class is used to store the changes made in the dialog.
 */
public class PluginUIRoleObject {

	public ServiceItem serviceItem;
	public AlarmDescriptor[] alarms;
	/**
	 * Starts true, so a new object counts as saved until a caller clears it.
	 */
	public boolean alreadySaved = true;
	
}
