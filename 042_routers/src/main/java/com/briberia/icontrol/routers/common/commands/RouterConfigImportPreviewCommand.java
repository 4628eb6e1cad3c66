package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.configurator.proxy.RouterImportPreviewData;

import java.util.Collection;

/**
 * RouterConfigImportPreviewCommand is sent to RouterImplementers to get the
 * configuration data to display as a preview of the changes.
 * 
 */
public interface RouterConfigImportPreviewCommand extends RouterCommand {

	/**
	 * Returns the router configuration to be previewed
	 */
	public Collection<RouterImportPreviewData> getRouterConfigPreview();

}
