/*
 * Serializable bag of a message, a command, a sequence number, and an untyped parameter ID and
 * value; no field is initialized.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import java.io.Serializable;

public class LeasePluginUIFactoryConfig implements Serializable {

	public String message; 
	public Object paramID;
	public String command; 
	public long seq_nb;
	public Object value;
	
}
