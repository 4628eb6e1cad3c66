/*
 * Fires a system action by name through an ActionAgentMBean proxy. The proxy is reached over JMX
 * at the URL held in the system property "com.briberia.adapters.vroom.jmxhead0url". An action the
 * agent cannot find gives "<nack/>". Any other failure, including a failed proxy lookup, becomes a
 * GatewayException.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.adapters.script.ActionAgentMBean;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.monako.dao.NotFoundException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This command fires an action defined in the system.
 * 
 */
public final class SetKFireAction extends AbstractGatewayCommand{
	private static final Log log = LogFactory.getLog(SetKFireAction.class);
	
	private String name = null;

	@Override
	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException {
		try{
			ActionAgentMBean actionAgent = getActionAgent();
			// The name is passed on as set, with no null or empty check here.
			actionAgent.fireAction(name);
			return "<ack/>";
		}catch (NotFoundException e) {
			log.warn("Received SetKFireAction with action name '"+name+"' but the action could not be found.");
			return "<nack/>";
		}catch (Exception e) {
			throw new GatewayException(e);
		}
	}
	
	
	public void setName(String name) {
		this.name = name;
	}
	
	
	/**
	 * The proxy is looked up again on every execute. An unset system property means a null URL is
	 * passed to getMBeanProxy.
	 */
	private ActionAgentMBean getActionAgent()throws ServiceException {
		JmxConnectionManager connectionManager = JmxConnectionManager.getInstance();
		String url = System.getProperty("com.briberia.adapters.vroom.jmxhead0url");
		return (ActionAgentMBean) connectionManager.getMBeanProxy(url, ActionAgentMBean.MBEAN_NAME, ActionAgentMBean.class,5000);
	}

	
}
