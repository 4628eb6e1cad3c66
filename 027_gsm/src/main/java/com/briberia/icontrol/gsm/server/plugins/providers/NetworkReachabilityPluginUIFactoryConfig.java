/*
 * Serializable reachability-check settings: a data string, a two-level path, a polling time of
 * 30000 and a timeout of 3000.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import java.io.Serializable;

public class NetworkReachabilityPluginUIFactoryConfig implements Serializable {

	private static final long serialVersionUID = 310L;

	public String data;
	public String[] path = { "Health monitoring", "Network reachability" };
	public int pollingTime = 30000;
	public int timeout = 3000;
}
