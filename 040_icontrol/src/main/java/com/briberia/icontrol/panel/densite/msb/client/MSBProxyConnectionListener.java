/*
 * Callbacks that a proxy connection's listeners implement, on top of MessagingDelayQueueReceiver:
 * a button model added or removed together with its source, the full model map, the output and
 * config models once ready, and the start or end of a scan.
 */
package com.briberia.icontrol.panel.densite.msb.client;

import com.briberia.icontrol.panel.densite.msb.model.ConfigModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBGenericButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.OutputStatusModel;
import com.briberia.icontrol.tools.MessagingDelayQueueReceiver;

import java.util.Map;

public interface MSBProxyConnectionListener extends MessagingDelayQueueReceiver {
	public void modelAdded(MSBGenericButtonModel model, Object sourceMsb);
	public void modelRemoved(MSBGenericButtonModel model, Object sourceMsb);
	
	public void modelsReady(Map modelsMap);
	public void outputModelReady(OutputStatusModel oModel);
	public void configModelReady(ConfigModel cModel);
	
	/** If true, scan have started.
	 *  If false, scan has completed.
	 */
	public void notifyScanStatus(boolean started);
}
