/*
 * Wraps another Alarm under an Integer id and forwards the state, descriptor, text, principal and
 * timestamp getters to it, while keeping its own id and custom data. Equality and hashing use only
 * the id. Custom events use CUSTOM_ID, carry no wrapped alarm and exist to transport custom data;
 * createCustomInstance builds them and isCustom recognises them. getFriendlyPath and
 * getFriendlyExtraInfo build display text from the forwarded descriptor path, extra info and text.
 */
package com.briberia.icontrol.gsm.common;

import java.security.Principal;

public class AlarmEvent extends AlarmImpl 
{
	private static final long serialVersionUID = 5498225237640494460L;

	/**
	 * Any event whose id equals 0 is reported as custom by isCustom, including one built with a
	 * wrapped alarm.
	 */
	public static final Integer CUSTOM_ID = new Integer(0);
	
	private Integer id;
	private Object customData;
	private Alarm alarm;

	public AlarmEvent(Alarm alarm, Integer id, Object customData)
	{
		// The null checks are skipped for CUSTOM_ID, so only custom events may have a null alarm
		// or take this path; every other event needs both a wrapped alarm and an id.
		if (!CUSTOM_ID.equals(id))
		{
			if (alarm == null) throw new IllegalArgumentException("null alarm delegate");
			if (id == null) throw new IllegalArgumentException("null ID");
		}
		
		this.alarm = alarm;
		this.id = id;
		setCustomData(customData);
	}

	public AlarmEvent(Alarm alarm, Integer id)
	{
		this (alarm, id, null);
	}
	
	public static AlarmEvent createCustomInstance(Object customData) 
	{
		// The wrapped alarm is null here, and the forwarding getters dereference it, so they are
		// usable only on events that carry an alarm.
		return new AlarmEvent(null, CUSTOM_ID, customData);
	}
	
	public Alarm getAlarm()
	{
		return alarm;
	}

	public Integer getId()
	{
		return id;
	}
	
	public Object getCustomData()
	{
		return customData;
	}
	
	public void setCustomData(Object customData)
	{
		this.customData = customData;
	}
	
	/**
	 * This and the following getters read the wrapped alarm, not the fields inherited from
	 * AlarmImpl; getters not overridden here, such as getGSMTimestamp and the flag getters, still
	 * read the inherited fields.
	 */
	public byte getAcknowledgementState()
	{
		return alarm.getAcknowledgementState();
	}

	public int getCurrentStates()
	{
		return alarm.getCurrentStates();
	}

	public AlarmDescriptor getDescriptor()
	{
		return alarm.getDescriptor();
	}

	public byte getEscalationCount()
	{
		return alarm.getEscalationCount();
	}

	public String getExtraInfo()
	{
		return alarm.getExtraInfo();
	}

	public byte getLatchedState()
	{
		return alarm.getLatchedState();
	}

	public byte getPreviousAcknowledgementState()
	{
		return alarm.getPreviousAcknowledgementState();
	}

	public byte getPreviousLatchedState()
	{
		return alarm.getPreviousLatchedState();
	}

	public byte getPreviousState()
	{
		return alarm.getPreviousState();
	}

	public int getPreviousStates()
	{
		return alarm.getPreviousStates();
	}

	public Principal getPrincipal()
	{
		return alarm.getPrincipal();
	}

	public byte getState()
	{
		return alarm.getState();
	}

	public Alarm[] getRootCauses()
	{
		return alarm.getRootCauses();
	}

	public String getText()
	{
		return alarm.getText();
	}

	public long getTimecode()
	{
		return alarm.getTimecode();
	}

	public long getTimestamp()
	{
		return alarm.getTimestamp();
	}

	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		
		if (obj instanceof AlarmEvent)
		{
			AlarmEvent other = (AlarmEvent) obj;
			// Two events with equal ids are equal whatever alarm or custom data they hold; an
			// event with a null id equals only itself.
			return id != null && id.equals(other.id);
		}
		else return false;
	}
	
	public int hashCode()
	{
		return id.hashCode();
	}
	
	public String toString()
	{
		return id + ": " + alarm;
	}

	public String getFriendlyPath()
	{
		// Takes the path from the wrapped alarm's descriptor.
		return getFriendlyPath(getDescriptor().getPath());
	}

	public static String getFriendlyPath(String[] path)
	{
		StringBuilder pathBuffer = new StringBuilder();
		
		for (int j = 0; j < path.length; j++)
		{
			pathBuffer.append(path[j]);
			// The separator goes only between elements: {"A","B","C"} gives "A/B/C", and an empty
			// array gives "".
			if (j < path.length-1) pathBuffer.append('/');
		}

		return pathBuffer.toString();
	}

	public String getFriendlyExtraInfo()
	{
		String str = getExtraInfo(); 
		// Extra info and text are joined with no separator: extra info "X" and text "Y" give "XY".
		if (str == null) str = getText();
		else str += getText();
		
		return str;
	}

	/** Returns if this is a custom ("pseudo") AlarmEvent.
	 * If this method returns TRUE, <code>getCustomData</code>
	 * must return a non-null value, otherwise it returns the
	 * value associated with all process status events. 
	 */
	public boolean isCustom()
	{
		return CUSTOM_ID.equals(getId());
	}
}
