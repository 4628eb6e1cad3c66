/*
 * Bundles a scheduling request as public fields: the alarms and days it applies to, a command with
 * its parameter and value, a duration, a start date and a recurrence end, and the requesting
 * principal. Extra data can be attached under any key through the client property map, and the
 * result field carries an answer back.
 */
package com.briberia.icontrol.gsm.common.scheduling;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import java.io.Serializable;
import java.security.Principal;
import java.util.Date;
import java.util.HashMap;

public class ClientScheduleRequest implements Serializable {
	private static final long serialVersionUID = 320L;
	
	// indexed bean properties
	public AlarmDescriptor[] alarms;
	public int[] days;
	// bean parameters
	public String name;
	public String command;
	public String type;
	public Object parameter;
	public Object value;
	public int duration;
	public Date startDate;
	public Date recurrenceEnd;
	/** The principal that scheduled this event */
	public Principal principal;
	
	private final HashMap clientProperties = new HashMap();
	public Object getClientProperty(Object key) {
		return clientProperties.get(key);
	}
	public void setClientProperty(Object key, Object value) {
		synchronized (clientProperties) {
			clientProperties.put(key, value);	
		}
		
	}
	
	/** Used to return results back to the caller */
	public Object result;
}
