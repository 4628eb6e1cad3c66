package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmConsumerPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;

import org.xmldb.api.modules.XMLResource;

/**
 * Providing SnmpAgent support as a AlarmConsumer plugin.
 */
public abstract class SnmpAgentPluginBase implements AlarmConsumerPlugin {

	private GSMServer gsm;

	/**
	 * Only stores the server reference; there is no persisted data to read.
	 */
	public boolean init(XMLResource persistentData, GSMServer gsm) {
		this.gsm = gsm;
		return false;
	}

	/**
	 * @param toolkit Something like 'javax.swing', 'org.eclipse.swt', 'org.eclipse.swt.widgets' (kinda), 'JDialog', 'com.google.android'
	 * @param role The name of the plugin kind, e.g. GSM or AlarmConsumer (currently unused)
	 * @return An UIFactory implementation using that toolkit to display stuff
	 */
	public Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle) {
		/* Returning null means no UI */
		return null;
	}

	/**
	 * There is no configuration: this always returns null, and setConfiguration ignores what it is
	 * given.
	 */
	public Object getConfiguration( Object key) {
		return null;
	}

	public void setConfiguration( Object key, Object configuration) {
	}

	public void alarmsAdded(AlarmDescriptor[] alarms) {
		// ignored
	}

	public void alarmsRemoved(AlarmDescriptor[] alarms) {
		// ignored
	}

	public String toString() {
		return "SNMP Agent";
	}

	/**
	 * @return the gsm
	 */
	public GSMServer getGsm() {
		return gsm;
	}

	/**
	 * @param gsm the gsm to set
	 */
	public void setGsm(GSMServer gsm) {
		this.gsm = gsm;
	}
}
