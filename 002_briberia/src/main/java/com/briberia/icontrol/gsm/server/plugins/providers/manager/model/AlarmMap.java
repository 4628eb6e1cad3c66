/*
 * Models a named alarm map: an ordered list of rules, each with an operator, a MIB value, a status
 * and a text. toString compiles the rules into a script assignment of the form _alarmmap_["name"]
 * = function(result) {...}. The bits of alarmMapType decide whether each branch sets the alarm
 * text, the status, or both. When codeOnly is set, the stored code string is emitted in place of
 * the compiled rules.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager.model;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.SNMPUtil;
import com.briberia.icontrol.scripting.js.JSUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;

public class AlarmMap implements Cloneable
{
	private String						alarmMapName		= "";

	private List<AlarmMapRule>			alarmMapRules	= new ArrayList<AlarmMapRule>();

	private byte						alarmMapType		= 0;

	private boolean						codeOnly			= false;

	private String						code	    		= "";

	public AlarmMap()
	{

	}

	public void setAlarmMapName(String alarmMapName)
	{
		this.alarmMapName = alarmMapName;
	}

	/**
	 * Trims the input, then strips the _alarmmap_ prefix and the [" "] wrapper written by
	 * getAlarmMapScriptName. Escaping is not undone.
	 */
	public void setAlarmMapScriptName(String alarmMapName)
	{
		alarmMapName = alarmMapName.trim();
		if (alarmMapName.startsWith("_alarmmap_"))
		{
			this.alarmMapName = alarmMapName.substring("_alarmmap_".length());
			if (this.alarmMapName.startsWith("[\"") && this.alarmMapName.endsWith("\"]"))
				this.alarmMapName = this.alarmMapName.substring(2, this.alarmMapName.length() - 2);
		}
		else
			this.alarmMapName = alarmMapName;
	}

	public String toString()
	{
		if (codeOnly)
			return this.code;
		StringBuilder code = new StringBuilder(getAlarmMapScriptName()).append(" = ");
		// TEXT and STATUS test single bits, so STATUS_TEXT_TYPE (3) turns both on and a type of 0
		// emits branches with no assignments.
		boolean TEXT = (alarmMapType & SNMPMap.TEXT_TYPE) == SNMPMap.TEXT_TYPE;
		boolean STATUS = (alarmMapType & SNMPMap.STATUS_TYPE) == SNMPMap.STATUS_TYPE;
		// Collects catch-all branches and appends them after every rule has been processed. A
		// catch-all therefore follows the last else-if even if it was listed earlier.
		StringBuilder elseCode = new StringBuilder();
		code.append("function(result) {");
		int count = alarmMapRules.size();
		String tmpCode;
		int indexVal;
		boolean opened = false;
		for (int i = 0; i < count; i++)
		{
			final AlarmMapRule rule = alarmMapRules.get(i);
			String mibValue = rule.getMibValue();
			// A value such as "1 - up" becomes "up". The match must start after position 0, so " -
			// x" is not stripped.
			indexVal = mibValue.indexOf(" - ");
			if (indexVal > 0)
				mibValue = mibValue.substring(indexVal + 3);
			if (opened)
			{
				if (mibValue.equals("Any"))
				{
					// It is a catch all rule
					elseCode.append(" else {");
					if (TEXT)
					{
						elseCode.append("\n\t\tthis.gsmAlarm.text = ");
						tmpCode = '\"' + JSUtils.escapeJSString(rule.getText()) + "\";";
						// For the text "val {value}", these three replacements turn "\"val
						// {value}\";" into "\"val \" + result;".
						tmpCode = SNMPUtil.replaceAll(tmpCode, "{value}", "\" + result + \"");
						tmpCode = SNMPUtil.replaceAll(tmpCode, "\"\" + ", "");
						tmpCode = SNMPUtil.replaceAll(tmpCode, " + \"\"", "");
						elseCode.append(tmpCode);
					}
					if (STATUS)
					{
						elseCode.append("\n\t\tthis.gsmAlarm.status = GSMAlarm.").append(SNMPUtil.nameForValue(rule.getStatus()));
					}
					elseCode.append(";\n\t}");
					continue;
				}
				code.append(" else if (");
				// Numeric values are compared unquoted. Other values become escaped string
				// literals, so the comparison is result == "up", not result == up.
				if (!NumberUtils.isNumber(mibValue))
					mibValue = '"' + JSUtils.escapeJSString(mibValue) + '"';
				code.append("result ").append(rule.getOperator()).append(' ').append(mibValue).append(") {");
			}
			else
			{
				// An "Any" rule before any if opens no if, so its assignments run unconditionally.
				if (!mibValue.equals("Any"))
				{
					// Not the catch all. So show the if portion.
					opened = true;
					code.append("\n\tif (");
					if (!NumberUtils.isNumber(mibValue))
						mibValue = '"' + JSUtils.escapeJSString(mibValue) + '"';
					code.append("result ").append(rule.getOperator()).append(' ').append(mibValue).append(") {");
				}
			}
			if (TEXT)
			{
				code.append("\n\t\tthis.gsmAlarm.text = ");
				tmpCode = '\"' + JSUtils.escapeJSString(rule.getText()) + "\";";
				tmpCode = SNMPUtil.replaceAll(tmpCode, "{value}", "\" + result + \"");
				tmpCode = SNMPUtil.replaceAll(tmpCode, "\"\" + ", "");
				tmpCode = SNMPUtil.replaceAll(tmpCode, " + \"\"", "");
				code.append(tmpCode);
			}
			if (STATUS)
			{
				code.append("\n\t\tthis.gsmAlarm.status = GSMAlarm.").append(SNMPUtil.nameForValue(rule.getStatus())).append(';');
			}
			// An "Any" rule reaching this point opened no if, so there is no brace to close.
			if (!mibValue.equals("Any"))
				code.append("\n\t}");
		}
		// Example with rules [== 1 text "up", Any text "{value}"] and type 3. The output is an if
		// on result == 1 that sets the text and status, followed by an else that sets the text to
		// result and the status.
		code.append(elseCode);
		code.append("\n};");
		return code.toString();
	}

	public String getAlarmMapName()
	{
		return alarmMapName;
	}

	public String getAlarmMapScriptName()
	{
		if (this.alarmMapName == null)
			return "null";
		if (this.alarmMapName.equals("Default"))
			return "null";
		if (this.alarmMapName.equals("null"))
			return "null";
		return "_alarmmap_[" + '\"' + JSUtils.escapeJSString(this.alarmMapName) + "\"]";
	}

	public final List<AlarmMapRule> getAlarmMapRules()
	{
		return alarmMapRules;
	}

	public final void setAlarmMapRules(List<AlarmMapRule> alarmMapRules)
	{
		if (alarmMapRules == null)
			alarmMapRules = new ArrayList<AlarmMapRule>();
		this.alarmMapRules = alarmMapRules;
	}

	public final void addAlarmMapRule(AlarmMapRule alarmMapRule)
	{
		if (alarmMapRules == null)
			alarmMapRules = new ArrayList<AlarmMapRule>();
		alarmMapRules.add(alarmMapRule);
	}

	public final byte getAlarmMapType()
	{
		return alarmMapType;
	}

	public final void setAlarmMapType(byte alarmMapType)
	{
		this.alarmMapType = alarmMapType;
	}

	public void clearAlarmMapRules()
	{
		alarmMapRules.clear();
	}

	/**
	 * Creates new rule objects that copy the four fields, so editing a rule in the clone leaves
	 * this map's rules unchanged.
	 */
	public Object clone()
	{
		AlarmMap cloneMap = new AlarmMap();
		cloneMap.setAlarmMapName(getAlarmMapName());
		cloneMap.setCode(getCode());
		cloneMap.setCodeOnly(isCodeOnly());
		cloneMap.setAlarmMapType(alarmMapType);
		int count = alarmMapRules.size();
		for (int i = 0; i < count; i++)
		{
			AlarmMapRule tmpMapRule = alarmMapRules.get(i);
			AlarmMapRule cloneMapRule = new AlarmMapRule();
			cloneMapRule.setMibValue(tmpMapRule.getMibValue());
			cloneMapRule.setOperator(tmpMapRule.getOperator());
			cloneMapRule.setStatus(tmpMapRule.getStatus());
			cloneMapRule.setText(tmpMapRule.getText());
			cloneMap.addAlarmMapRule(cloneMapRule);
		}
		return cloneMap;
	}

	public final boolean isCodeOnly()
	{
		return codeOnly;
	}

	public final void setCodeOnly(boolean codeOnly)
	{
		this.codeOnly = codeOnly;
	}

	public final String getCode()
	{
		return code;
	}

	public final void setCode(String code)
	{
		this.code = code;
	}

	/**
	 * Removes the first rule equal to the argument. If no rule matches, the list is unchanged.
	 */
	public void removeRule(Object valueAt)
	{
		alarmMapRules.remove(valueAt);

	}

}
