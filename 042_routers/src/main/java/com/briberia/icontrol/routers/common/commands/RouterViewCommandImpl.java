/*
 * Stores the given RouterView and type code as passed and returns them from the getters. Neither
 * is validated, so a null view or a type outside the RouterCommand constants passes through.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.RouterView;

public class RouterViewCommandImpl implements RouterViewCommand 
{
	protected RouterView m_view;
	protected int m_type;
	
	public RouterViewCommandImpl (RouterView view, int type)
	{
		m_view = view;
		m_type = type;
	}
	
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.commands.RouterViewCommand#getRouterView()
	 */
	public RouterView getRouterView() 
	{
		return m_view;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.routers.common.commands.RouterCommand#getType()
	 */
	public int getType() 
	{
		return m_type;
	}
}
