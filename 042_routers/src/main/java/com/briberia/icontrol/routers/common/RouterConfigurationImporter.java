/*
 * Two-step import: a caller requests a preview, then submits RouterImportPreviewData entries to
 * import. Both methods return void, so results reach the caller only through the listener passed
 * in.
 */
package com.briberia.icontrol.routers.common;

import com.briberia.icontrol.routers.common.listeners.RouterConfigImportListener;
import com.briberia.icontrol.routers.common.listeners.RouterConfigImportPreviewListener;
import com.briberia.icontrol.routers.configurator.proxy.RouterImportPreviewData;

import java.util.Collection;

public interface RouterConfigurationImporter {

	public void requestRouterConfigImportPreview(RouterConfigImportPreviewListener aListener);
	public void requestRouterConfigImport(Collection<RouterImportPreviewData> importData, RouterConfigImportListener aListener);
}
