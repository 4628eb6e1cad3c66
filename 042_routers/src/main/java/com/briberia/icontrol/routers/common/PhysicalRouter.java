/*
 * Declares what a physical router exposes beyond Router: its levels, port properties, command
 * dispatch, frame types, matrix ids, per-matrix free source ids and aliases, and device id tables.
 * The string constants name port settings such as speed, parity, data bits and port type, and the
 * arrays list the allowed parity, flow control and stop-bit values.
 */
package com.briberia.icontrol.routers.common;

import com.briberia.icontrol.routers.common.listeners.DestAliasListener;
import com.briberia.icontrol.routers.common.listeners.DestLabelListener;
import com.briberia.icontrol.routers.common.listeners.SourceAliasListener;
import com.briberia.icontrol.routers.common.listeners.SourceLabelListener;

import java.util.Collection;
import java.util.Properties;

public interface PhysicalRouter extends Router {
	public static final int DEAD_LEVEL_TIMEOUT = 10000;
	public static final String BAUD_RATE = "speed";
	public static final String PARITY = "parity";
	public static final String DATA_BITS = "data bits";
	public static final String STOP_BITS = "stop bits";
	public static final String FLOW_CONTROL = "flow control";
	public static final String PORT_NUMBER = "port";
	public static final String PORT_TYPE = "type";
	public static final String IP_ADDRESS = "ipaddress";
	public static final String IP_PORT = "ipport";
	public static final String PORT_TYPE_SERIAL = "serial";
	public static final String PORT_TYPE_IP = "tcp/ip";
	public static final String PORT_TYPE_UDP ="udp";
	public static final String DISCONNECTED = "disconnected";
	
	/**
	 * Allowed values kept as strings; stop bits include the fractional 1.5, which is why they are
	 * not ints.
	 */
	public static final String[]  PARITY_NATIVE = { "EVEN", "ODD", "NONE", "MARK", "SPACE" };
	public static final String[]	FLOW_CONTROL_NATIVE = { "XON/XOFF", "HARDWARE", "NONE" };
	public static final String[] STOP_BITS_VALUE = {"1", "1.5", "2"};	
	public static final String generateSeveralRouters =  "gen_Several_Routers";


	public Level getLevel( int levelId );

	public void sendInitialUpdates();
	
	public Properties getPortProperties();
	
	/**
	 * Takes a raw Collection, so the element type is not checked at compile time.
	 */
	public void dispatchCommands( Collection aCollection );
	
	public FrameType getFrameType(int frameId);
	public int[] getFrameIds();
	public int[] getMatrixIds();
	
	/**
	 * Adds the label listener removals that Router lacks, and alias listener removals to match
	 * Router's addDestAliasListener and addSourceAliasListener.
	 */
	public void addDestLabelListener( DestLabelListener newListener );
	public void removeDestLabelListener( DestLabelListener listener );
	public void addSourceLabelListener( SourceLabelListener newListener );
	public void removeSourceLabelListener( SourceLabelListener listener );
	public void removeDestAliasListener( DestAliasListener listener );
	public void removeSourceAliasListener( SourceAliasListener listener );
	/**
	 * Keyed by matrix id, unlike LogicalRouter's free source methods, which take a level and a
	 * destination.
	 */
	public int getFreeSourceId(int matrixId);
	public String[][] getSrcAliases(int matrixId);
	public String[][] getDestAliases(int matrixId);
	
	public int[][] getDestDeviceIds();
	public int[][] getSrcDeviceIds();
}
