/*
 * Renders a scalar alarm as one SNMP.createStaticAlarm call. The arguments, in order, are MIB
 * name, variable, object ID, description, type, mode, map, sub-path, trap map and poller.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager.model;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.SNMPUtil;
import com.briberia.icontrol.scripting.js.JSUtils;

public class ScalarAlarm extends Alarm
{
	public String toString()
	{
		StringBuilder code = new StringBuilder();
		
		String scriptModeValue = SNMPUtil.getIntegerValueForMode(getMode());
		// A "Default" map is replaced by "null", which also clears the anonymous fields. The map
		// argument still renders as null.
		if ("Default".equals(getAlarmMap()))
			setAlarmMap("null");
		// For a mode that maps to "3", the result is also assigned to the MIB variable.
		if ("3".equals(scriptModeValue))
		{
			code.append(getMIBVariable()).append(" = ");
		}
		code.append("SNMP.createStaticAlarm(\"");
		code.append(JSUtils.escapeJSString(getMIBName())).append("\", '");
		code.append(JSUtils.escapeJSString(getMIBVariable())).append("\', \"");
		code.append(JSUtils.escapeJSString(getObjectID())).append("\", \"");
		code.append(JSUtils.escapeJSString(getDescription())).append("\", ");
		code.append(getAlarmType()).append(", "); //Alarm type
		code.append(scriptModeValue).append(", "); //Mode
		if (isAnonymous())
			code.append(getAnonymousCode());
		else
			code.append(getAlarmMapScriptName());
		
		code.append(", \"").append(JSUtils.escapeJSString(getSubPath())).append("\", ").append(getTrapMapScriptName());
		
		String pollerValue = getScriptPoller();
		code.append(", ").append(pollerValue).append(");");
		return code.toString();
	}
}
