package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.configurator.RouterManagerData;

/**
 * RouterConfigImportCommand is sent to RouterImplementer to get the configuration data
 * 
 *
 */
public interface RouterConfigImportCommand extends RouterCommand {
	
	/**
	 * 
	 * @return RouterManagerData
	 */
	public RouterManagerData getRouterManagerData ();

}
