/*
 * Holds the settings of one SNMP alarm: MIB name and variable, object ID, description, numeric
 * type, mode, poller, alarm map and trap map. Subclasses turn these settings into script text
 * through toString. Most references come in two forms. One is a plain name; the other is a script
 * form such as "_alarmmap_[\"cpu\"]" or a quoted poller name, and the ScriptName setters parse
 * that form back into a name. "Default", the string "null" and a null field all mean no reference
 * and render as the script literal null. The type is stored as an int and is translated through
 * the rows of JSFileConstants.ALARM_TYPE_DISPLAY_TEXT, whose columns 0, 1 and 2 are matched by
 * setCodeType, by getType/setType, and as the stored value.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager.model;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.JSFileConstants;
import com.briberia.icontrol.scripting.js.JSUtils;

public abstract class Alarm
{
	/**
	 * While this is false, isAnonymous returns false and getAnonymousCode returns an empty string,
	 * so the stored anonymous fields never reach a caller.
	 */
	public static final boolean	SUPPORT_ANONYMOUS_CODE		= false;

	public static final String	DYNAMIC_ALARM_SUFFIX		= ".XXX";

	public static final String	STATIC_ALARM_SUFFIX			= ".0";

	/**
	 * Returned by getAnonymousCode when support is on and no non-blank code is stored.
	 */
	private static final String	defaultAnonymousCode		= "function(result) {\n\tthis.gsmAlarm.text = result;\n\tthis.gsmAlarm.status = GSMAlarm.NORMAL;\n}\n";

	private String				mibName						= "";

	private String				mibVariable;

	private String				objectID					= "";

	private String				description					= "";

	private String				subPath;

	private int				type;

	private String				mode;

	private String				poller;

	private boolean				isAnonymous					= false;

	private String				anonymousCode				= "";

	private String				alarmMap;

	private String				trapMap;

	public final String getMIBVariable()
	{
		return mibVariable;
	}

	public final void setMIBVariable(String oidName)
	{
		this.mibVariable = oidName;
	}

	public final String getMIBName()
	{
		return mibName;
	}

	public final void setMIBName(String mibName)
	{
		this.mibName = mibName;
	}

	public String getObjectID()
	{
		return objectID;
	}

	public void setObjectID(String oid)
	{
		this.objectID = oid;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getMode()
	{
		return mode;
	}

	public void setMode(String mode)
	{
		this.mode = mode;
	}

	public final String getSubPath()
	{
		return subPath;
	}

	public final void setSubPath(String subPath)
	{
		this.subPath = subPath;
	}

	/**
	 * Searches column 2 for the boxed int and returns that row's column 1. When no row matches, a
	 * type of 7 yields "Custom: 7".
	 */
	public final String getType()
	{
		for (int i = 0; i < JSFileConstants.ALARM_TYPE_DISPLAY_TEXT.length; i++)
		{
			if (JSFileConstants.ALARM_TYPE_DISPLAY_TEXT[i][2].equals(type))
				return (String)JSFileConstants.ALARM_TYPE_DISPLAY_TEXT[i][1];
		}
		return ("Custom: " + type);
	}

	/**
	 * Reverse lookup on column 1. Text that matches no row leaves the current type unchanged.
	 */
	public final void setType(String type)
	{
		for (int i = 0; i < JSFileConstants.ALARM_TYPE_DISPLAY_TEXT.length; i++)
		{
			if (JSFileConstants.ALARM_TYPE_DISPLAY_TEXT[i][1].equals(type))
			{
				setAlarmType((Integer)JSFileConstants.ALARM_TYPE_DISPLAY_TEXT[i][2]);
				break;
			}
		}
	}

	public final String getPoller()
	{
		return poller;
	}

	/**
	 * When isAddedToPoller is false, this returns the bare literal null; otherwise it returns the
	 * poller name escaped and wrapped in double quotes.
	 */
	public final String getScriptPoller()
	{
		if (!isAddedToPoller())
			return "null";
		return '\"' + JSUtils.escapeJSString(this.poller) + '\"';
	}

	/**
	 * A null poller is stored as the string "null", which isAddedToPoller treats the same as
	 * having no poller.
	 */
	public final void setScriptPoller(String poller)
	{
		if (poller == null)
			this.poller = "null";
		else
			this.poller = poller;
	}

	public final void setPoller(String pollerName)
	{
		this.poller = pollerName;
	}

	public boolean isAddedToPoller()
	{
		return poller != null && !"Default".equals(poller)
				&& !"null".equals(poller);
	}

	public String getAlarmMap()
	{
		return alarmMap;
	}

	/**
	 * For a map named cpu, this returns _alarmmap_["cpu"].
	 */
	public String getAlarmMapScriptName()
	{
		if (this.alarmMap == null)
			return "null";
		if (this.alarmMap.equals("Default"))
			return "null";
		if (this.alarmMap.equals("null"))
			return "null";
		return "_alarmmap_[\"" + JSUtils.escapeJSString(this.alarmMap) + "\"]";
	}

	/**
	 * Function text and "Anonymous" both become "Default" and keep the anonymous fields as they
	 * are. Any other name also clears them.
	 */
	public void setAlarmMap(String alarmMap)
	{
		if (alarmMap.trim().startsWith("function"))
		{
			this.alarmMap = "Default";
		}
		else if ("Anonymous".equals(alarmMap))
		{
			this.alarmMap = "Default";
		}
		else
		{
			this.alarmMap = alarmMap;
			this.anonymousCode = "";
			this.isAnonymous = false;
		}
	}

	/**
	 * Inverse of getAlarmMapScriptName. It drops the prefix and strips the [" "] wrapper but does
	 * not undo escaping.
	 */
	public void setAlarmMapScriptName(String alarmMap)
	{
		if (alarmMap == null)
		{
			this.alarmMap = null;
			anonymousCode = "";
			isAnonymous = false;
		}
		else if (alarmMap.trim().startsWith("function"))
		{
			this.alarmMap = "Default";
		}
		else if ("Anonymous".equals(alarmMap))
		{
			this.alarmMap = "Default";
		}
		else if (alarmMap.startsWith("_alarmmap_"))
		{
			// For example, _alarmmap_["cpu"] leaves cpu, and _alarmmap_cpu without brackets leaves
			// cpu as well.
			this.alarmMap = alarmMap.substring("_alarmmap_".length());
			if (this.alarmMap.startsWith("[\"") && this.alarmMap.endsWith("\"]"))
				this.alarmMap = this.alarmMap.substring(2, this.alarmMap.length() - 2);
			this.anonymousCode = "";
			this.isAnonymous = false;
		}
		else
		{
			this.alarmMap = alarmMap;
			isAnonymous = false;
		}
	}

	public void setTrapMap(String trapMap)
	{
		this.trapMap = trapMap;
	}

	/**
	 * Same parsing as setAlarmMapScriptName, using the _trapmap_ prefix.
	 */
	public void setTrapMapScriptName(String trapMap)
	{
		if (trapMap == null)
			this.trapMap = null;
		else if (trapMap.startsWith("_trapmap_"))
		{
			this.trapMap = trapMap.substring("_trapmap_".length());
			if (this.trapMap.startsWith("[\"") && this.trapMap.endsWith("\"]"))
				this.trapMap = this.trapMap.substring(2, this.trapMap.length() - 2);
		}
		else
			this.trapMap = trapMap;
	}

	public String getTrapMap()
	{
		// This getter writes to the field: null or "Default" is replaced by "null" before it is
		// returned.
		if (trapMap == null || trapMap.equals("Default"))
			trapMap = "null";
		return trapMap;
	}

	/**
	 * Like getAlarmMapScriptName, but it also rewrites a null or "Default" field to "null".
	 */
	public String getTrapMapScriptName()
	{
		if (trapMap == null)
		{
			trapMap = "null";
			return "null";
		}
		if (trapMap.equals("Default"))
		{
			trapMap = "null";
			return "null";
		}
		if (trapMap.equals("null"))
			return "null";
		return "_trapmap_[\"" + JSUtils.escapeJSString(trapMap) + "\"]";
	}

	public abstract String toString();

	public boolean isAnonymous()
	{
		if (!SUPPORT_ANONYMOUS_CODE)
			return false;
		return isAnonymous;
	}

	public String getAnonymousCode()
	{
		if (!SUPPORT_ANONYMOUS_CODE)
			return "";
		if (anonymousCode == null || anonymousCode.trim().length() == 0)
		{
			return defaultAnonymousCode;
		}
		return anonymousCode;
	}

	/**
	 * Matches column 0 of the type table instead of the display text in column 1.
	 */
	public void setCodeType(String codeType)
	{
		for (int i = 0; i < JSFileConstants.ALARM_TYPE_DISPLAY_TEXT.length; i++)
		{
			if (JSFileConstants.ALARM_TYPE_DISPLAY_TEXT[i][0].equals(codeType))
			{
				setAlarmType((Integer)JSFileConstants.ALARM_TYPE_DISPLAY_TEXT[i][2]);
				break;
			}
		}
	}

	public int getAlarmType()
	{
		return type;
	}

	public void setAlarmType(int alarmType)
	{
		this.type = alarmType;
	}
}
