/*
 * Management interface for the action agent: fire an action's onChange script by its friendly
 * name, or list every action's friendly name in sorted order.
 */
package com.briberia.adapters.script;

import com.briberia.monako.dao.NotFoundException;

import java.util.List;

import org.apache.commons.lang.ClassUtils;

public interface ActionAgentMBean {
	/**
	 * This gives "com.briberia.adapters.script:name=ActionAgent", the name ActionAgent registers
	 * under.
	 */
	public final String MBEAN_NAME = ClassUtils.getPackageName(ActionAgentMBean.class) + ":name=ActionAgent";

	public void fireAction(String actionName) throws NotFoundException, Exception;
	
	public List<String> getActionNames();

}
