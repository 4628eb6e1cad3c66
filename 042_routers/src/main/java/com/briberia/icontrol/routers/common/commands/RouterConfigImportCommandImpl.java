package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.configurator.RouterManagerData;

/**
 * <p>RouterConfigImportCommandImpl is the instance created and sent to the Router Implementer to
 * set the Router configuration.</p>
 *
 */
public class RouterConfigImportCommandImpl implements RouterConfigImportCommand{

	private static final long serialVersionUID = 4685544519687873051L;
	private RouterManagerData m_routerManagerData;
	/**
	 * Starts as RC_ADD, and nothing in this class changes it.
	 */
	protected int m_type = RouterCommand.RC_ADD;

	/**
	 * <p>Constructor</p>
	 * 
	 * @param routerManagerData
	 */
	public RouterConfigImportCommandImpl (RouterManagerData routerManagerData)
	{
		// Stores the reference as given, without copying; null is accepted.
		m_routerManagerData = routerManagerData;
	}
	
	public int getType() 
	{
		return m_type;
	}

	public RouterManagerData getRouterManagerData() {
		return m_routerManagerData;
	}
}
