/*
 * Callback interface with four notifications, each passing the RouterInterface whose source or
 * destination labels or aliases were updated.
 */
package com.briberia.icontrol.gsm.common;

import java.util.EventListener;

public interface LabelUpdateListener extends EventListener {

	public void destinationLabelsUpdated(RouterInterface rif);
	public void sourceLabelsUpdated(RouterInterface rif);
	public void destinationAliasesUpdated(RouterInterface rif);
	public void sourceAliasesUpdated(RouterInterface rif);
}
