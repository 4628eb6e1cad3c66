/*
 * Pairs a MonitoringOutput with a type code chosen by the caller, and returns both unchanged
 * through the MonitorCommand getters. Neither value is checked, so a null output or any int is
 * accepted.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.MonitoringOutput;

public class MonitorCommandImpl 
	implements MonitorCommand
{
	private static final long serialVersionUID = 7222207158286342687L;
	
	protected MonitoringOutput m_monitor;
	protected int m_type;
	
	public MonitorCommandImpl (MonitoringOutput mo, int type)
	{
		m_monitor = mo;
		m_type = type;
	}
	
	public MonitoringOutput getMonitoringOutput() 
	{
		return m_monitor;
	}

	public int getType() 
	{
		return m_type;
	}

}
