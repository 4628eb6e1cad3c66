/*
 * Serializable holder of a single IP address string, empty by default.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import java.io.Serializable;

public class IPAddressUIFactoryConfig implements Serializable {

	private static final long serialVersionUID = 8052036133146345253L;

	public String ipAddress = "";
}
