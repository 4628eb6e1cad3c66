/*
 * Describes a named SNMP poller with retries, timeout and poll interval. toString renders it as an
 * SNMP.addPoller call. A missing, "Default" or "null" name renders as the script literal null.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager.model;

import com.briberia.icontrol.scripting.js.JSUtils;

import org.apache.log4j.Logger;

public class Poller
{
	private static final Logger		log	 					= Logger
																	.getLogger(Poller.class);

	public static final int			DEFAULT_RETRIES 		= 1;

	public static final int			DEFAULT_TIMEOUT 		= 5;

	public static final int			DEFAULT_POLL_INTERVAL 	= 10;

	public static final String		DEFAULT_POLLER_NAME		= "Default";

	public static final int			DEFAULT_PORT			= 161;

	private String					pollerName;

	private int						retries;

	private int						timeout;

	private int						pollInterval;

	public Poller()
	{
		this("");
	}

	public Poller(String name)
	{
		this(name, DEFAULT_RETRIES, DEFAULT_TIMEOUT, DEFAULT_POLL_INTERVAL);
	}

	public Poller(String name, int retry, int timeoutVal, int pollIntervalValue)
	{
		this.pollerName = name;
		this.retries = retry;
		this.timeout = timeoutVal;
		this.pollInterval = pollIntervalValue;
	}

	/**
	 * Trims the name; a blank name is stored as null, which getScriptPollerName then renders as
	 * null.
	 */
	public void setScriptPollerName(String newPollerName)
	{
		String scriptPollerName = null;
		newPollerName = newPollerName.trim();
		if (newPollerName.length() > 0)
			scriptPollerName = newPollerName;
		this.pollerName = scriptPollerName;
	}

	public void setPollerName(String newPollerName)
	{
		this.pollerName = newPollerName;
	}

	public void setRetries(int retries)
	{
		this.retries = retries;
	}

	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}

	public void setPollInterval(int pollInterval)
	{
		this.pollInterval = pollInterval;
	}

	public String getPollerName()
	{
		return this.pollerName;
	}

	public int getRetries()
	{
		return this.retries;
	}

	public int getTimeout()
	{
		return this.timeout;
	}

	public int getPollInterval()
	{
		return this.pollInterval;
	}

	/**
	 * Returns the escaped name in double quotes, or the bare literal null for the three no-poller
	 * spellings.
	 */
	public String getScriptPollerName()
	{
		if (pollerName == null || this.pollerName.equals(DEFAULT_POLLER_NAME))
			return "null";
		if (this.pollerName.equals("null"))
			return "null";
		return ('\"' + JSUtils.escapeJSString(pollerName) + '\"');
	}

	/**
	 * For example, Poller("fast", 2, 3, 30) renders a call to SNMP.addPoller with the quoted name
	 * fast and an object literal holding retries 2, timeout 3 and pollInterval 30.
	 */
	public String toString()
	{
		String name = getScriptPollerName();
		return "SNMP.addPoller(" + name + 
		", {\n" + 
		"\tretries: " + this.retries + ',' +
		"\n\ttimeout: " + this.timeout + ',' +
		"\n\tpollInterval: " + this.pollInterval +
		"\n});\n";
	}
}
