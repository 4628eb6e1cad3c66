/*
 * Defines the facade that each command receives when it runs: the ACK and NACK reply strings, the
 * base URI, and access to alarm dispatch, the GSM proxy and the Vroom connector.
 */
package com.briberia.adapters.gateway;

import com.briberia.adapter.gsmplugin.jmx.GSMProxyMBean;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

/**
 * Gateway interface used as a facade between Commands and GatewayService
 * implementation.
 */
public interface Gateway {

	public static final String BASE_URI = "agent.gateway://local/";
	/**
	 * Sent back when a frame cannot be normalized, no command is recognized, or the command
	 * throws.
	 */
	public static final String NACK = "<nack/>";
	public static final String ACK = "<ack/>";
	public static final String K2_LAYOUT_SUFFIX = ".kg2";
	public static final String ALTO_QUAD_LAYOUT_SUFFIX = ".xml";

	public AlarmDispatcher getAlarmDispatcher();

	public GSMProxyMBean getGSMProxy();

	public VroomConnector getVroomConnector();

	public void dispatch(String uri, String name, int theAlarmState, String theAlarmText, int type);
}
