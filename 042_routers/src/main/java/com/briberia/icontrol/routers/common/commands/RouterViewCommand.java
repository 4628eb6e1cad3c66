/*
 * Router command carrying a RouterView along with its type code.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.RouterView;

public interface RouterViewCommand extends RouterCommand 
{
	public RouterView getRouterView ();
}
