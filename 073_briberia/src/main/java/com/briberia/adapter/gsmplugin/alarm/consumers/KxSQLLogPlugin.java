/*
 * Limits the SQL log consumer to the master node for both initialisation and pluginReady
 * notifications; other nodes get false from init and ignore readiness callbacks.
 */
package com.briberia.adapter.gsmplugin.alarm.consumers;

import com.briberia.commons.net.NetInfo;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.Plugin;
import com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin;

import org.xmldb.api.modules.XMLResource;

public class KxSQLLogPlugin extends SQLLogPlugin {
	public boolean init(XMLResource persistentData, GSMServer gsm) {
		boolean result = false;
		if (NetInfo.isMaster()) {
			// doInit runs under this object's monitor, so it cannot overlap other code
			// synchronized on this plugin.
			synchronized (this) {
				result = doInit(persistentData, gsm);
			}
		}
		return result;
	}

	@Override
	public void pluginReady(Plugin plugin, PluginHandle handle, Object source) {
		if (NetInfo.isMaster()) {
			super.pluginReady(plugin, handle, source);
		}
	}
}
