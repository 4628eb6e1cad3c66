/*
 * Exposes a CustomEvents collection for one IO under key class "CustomEvent". getParameter returns
 * the whole collection for the key class name, or the events at a numeric index.
 */
package com.briberia.icontrol.asi.protocol;

import com.briberia.icontrol.asi.CustomEvents;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class CustomEventControl extends IOControl
{
	private static final Logger g_Log = Logger.getLogger(CustomEventControl.class);
	
	public static final String KEY_CLASS = "CustomEvent";
	private CustomEvents       m_CustomEvents;


	/**
	 * Lets a subclass register under its own key class while still installing the public methods
	 * declared in this class.
	 */
	protected CustomEventControl(int io, String keyClass, HashMap[] ioControlMap, CustomEvents customEvents)
	{
		super(io, keyClass, ioControlMap);
		m_CustomEvents = customEvents;
		installMethods(CustomEventControl.class);
	}


	public CustomEventControl(int io, HashMap[] ioControlMap, CustomEvents customEvents)
	{
		super(io, KEY_CLASS, ioControlMap);
		m_CustomEvents = customEvents;
		installMethods(CustomEventControl.class);
	}


	public String getKeyClass()
	{
		return KEY_CLASS;
	}
	
	
	public boolean setParameter(String valueType, Object val)
	{
		g_Log.debug("setParameter type="+valueType+" val="+val);

		if (val instanceof Map)
		{
		}
		else
		{
			g_Log.debug("setParameter: expected a Map got a "+val.getClass());
			return false;
		}

		return false;
	}


	/**
	 * A null key gives null. The key "CustomEvent" returns the whole collection. A key like "3"
	 * returns getEvents(3). A non-numeric key, or any exception from the lookup, is logged and
	 * gives null.
	 */
	public Object getParameter(String key)
	{
		g_Log.debug("getParameter key="+key);

		if (key == null)
		{
			return null;
		}

		if (key.equals(getKeyClass()))
		{
			return m_CustomEvents;
		}

		try
		{
			int idx = Integer.parseInt(key);
			return m_CustomEvents.getEvents(idx);
		}
		catch (Exception e)
		{
			g_Log.error("Could not get events for "+key, e);
		}

		return null;
	}
}
