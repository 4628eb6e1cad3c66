/*
 * Operations of the operation mode controller: choosing, confirming or cancelling a mode, pushing
 * reported mode values and labels into the model, and attaching the remote proxy.
 */
package com.briberia.icontrol.panel.densite.ui;

import com.briberia.icontrol.service.MTGenericAccess;

public interface SwitchOperationModeControllerInterface {
	
	public void setMode(int selectedMode);
	
	public void setSelectedModeActive(boolean active);
	
	public void updateOutputCfgModeValue(int outputMode);
	
	public void updateOutputCfgModeValueinfo(String[] labels, boolean active);

	public void setProxy(MTGenericAccess proxy);
}
