/*
 * Copies the given preview entries into its own Vector when it is built, so later changes to the
 * caller's collection do not reach the command. A null collection makes addAll throw
 * NullPointerException. The type is always RC_ADD.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.configurator.proxy.RouterImportPreviewData;

import java.util.Collection;
import java.util.Vector;

/**
 * <p>RouterConfigPreviewCommandImpl is the instance created and sent to the Router Implementer to
 * get the Router configuration.</p>
 *
 */
public class RouterConfigPreviewCommandImpl implements RouterConfigImportPreviewCommand {

	private static final long serialVersionUID = -134434248202444049L;

	private Collection<RouterImportPreviewData> m_routerConfigurationPreview = new Vector<RouterImportPreviewData>();
	protected int m_type;

	/**
	 * <p>Constructor</p>
	 * 
	 * @param routerConfigurationPreview
	 */
	public RouterConfigPreviewCommandImpl (Collection<RouterImportPreviewData> routerConfigurationPreview)
	{
		m_routerConfigurationPreview.addAll(routerConfigurationPreview);
		m_type = RC_ADD;
	}
	
	public int getType() 
	{
		return m_type;
	}

	/**
	 * Returns the internal Vector itself, so a caller that modifies it changes the command's
	 * contents.
	 */
	public Collection<RouterImportPreviewData> getRouterConfigPreview() {
		return m_routerConfigurationPreview;
	}
}
