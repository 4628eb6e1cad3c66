/*
 * Replies to a request for the available action names. It reaches an action agent through a JMX
 * proxy and writes each name as an action element inside kActionList, in the order the agent
 * returns them. No session state is checked.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.adapters.script.ActionAgentMBean;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.JmxConnectionManager;

import java.util.List;

public final class GetKActionList extends AbstractGatewayCommand
{
	public GetKActionList()
	{
		super();
	}

	public String execute(Gateway agent, GatewaySession session, VroomConnector vroomConnector) throws GatewayException
	{
		try
		{
			StringBuffer buf = new StringBuffer("<kActionList>");
			
			ActionAgentMBean actionAgent = this.getActionAgent();
			List<String> list = actionAgent.getActionNames();
			for(String action : list)
			{
				buf.append("<action>");
					buf.append(action);
				buf.append("</action>");
			}
			
			buf.append("</kActionList>");
			
			return buf.toString();
		}
		catch (ServiceException se)
		{
			// Failures from the proxy lookup or from the agent call reach the client as a
			// GatewayException.
			throw new GatewayException(se);
		}
	}

	/**
	 * @return the action agent proxy
	 * @throws ServiceException
	 */
	private ActionAgentMBean getActionAgent() throws ServiceException
	{
		JmxConnectionManager connectionManager = JmxConnectionManager.getInstance();
		// The JMX address is read from a system property on every call, so the JVM must be started
		// with that property set.
		String url = System.getProperty("com.briberia.adapters.vroom.jmxhead0url");

		ActionAgentMBean actionAgent = (ActionAgentMBean) connectionManager.getMBeanProxy(
			url, 
			ActionAgentMBean.MBEAN_NAME, 
			ActionAgentMBean.class, 
			5000);
		return actionAgent;
	}
}
