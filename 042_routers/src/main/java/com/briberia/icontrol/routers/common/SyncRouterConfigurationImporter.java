/*
 * Contract for a blocking router configuration import: first fetch a preview of what can be
 * imported, then fetch the data for the chosen preview entries.
 */
package com.briberia.icontrol.routers.common;

import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.proxy.RouterImportPreviewData;

import java.util.Collection;

public interface SyncRouterConfigurationImporter { 
    public Collection<RouterImportPreviewData> getRouterConfigImportPreview();
	public RouterManagerData getRouterConfigImportData(Collection<RouterImportPreviewData> levelsToImport);
}
