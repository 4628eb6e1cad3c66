package com.briberia.icontrol.routers.common;

import com.briberia.icontrol.routers.common.listeners.DestLabelListener;
import com.briberia.icontrol.routers.common.listeners.SourceLabelListener;

import java.util.Collection;
import java.util.Properties;

/**
 * A physical routing switcher
 */
public interface PhysicalRouter extends Router
{

	/**
	 * The time to wait before retrying a serial dump to a dead level (msec)
	 */
	public static final int DEAD_LEVEL_TIMEOUT = 10000;
	
	/**
	 * Property name for the port baud rate
	 */
	public static final String BAUD_RATE = "speed";
	
	/**
	 * Property name for the port parity
	 */
	public static final String PARITY  = "parity";
	
	/**
	 * Property name for the port data bits
	 */
	public static final String DATA_BITS = "data bits";
	
	/**
	 * Property name for the port stop bits
	 */
	public static final String STOP_BITS = "stop bits";
	
	/**
	 * Property name for the port flow control
	 */
	public static final String FLOW_CONTROL = "flow control";

	/**
	 * Property name for the port number (e.g. COM1, COM2, etc.)
	 */
	public static final String PORT_NUMBER = "port";

	/**
	 * Property name for the port type
	 */
	public static final String PORT_TYPE = "type";
	
	/**
	 * Property name for the router IP address (for routers connected using the tcp/ip protocol)
	 */
	public static final String IP_ADDRESS = "ipaddress";

	/**
	 * Property name for the router IP port (for routers connected using the tcp/ip protocol)
	 */
	public static final String IP_PORT = "ipport";

	/**
	 * Possible value for the port type
	 */
	public static final String PORT_TYPE_SERIAL = "serial";
	
	/**
	 * Possible value for the port type
	 */
	public static final String PORT_TYPE_IP = "tcp/ip";
	
	/**
	 * The ping result value if the device has disconnected
	 */
	public static final String DISCONNECTED = "disconnected";
	
	/**
	 * Native parity values
	 */
	public static final	String[] PARITY_NATIVE	= { "EVEN", "ODD", "NONE", "MARK", "SPACE" };

	/**
	 * Native flow control values
	 */
	public static final String[] FLOW_CONTROL_NATIVE  = { "XON/XOFF", "HARDWARE", "NONE" };
	
	/**
	 * Stop bits values
	 */
	public static final	String[] STOP_BITS_VALUE = { "1", "1,5", "2" };

	/**
	 * Returns the router level with the specified id
	 * @param id the id of the level to be returned
	 * @return the router level with the specified id
	 */
	public Level getLevel(int id);
	
	/**
	 * Sends all label and crosspoint status messages to listeners
	 * 
	 */
	public void sendInitialUpdates();
	
	/**
	 * Returns the port properties used by this instsnce of the physical router implementation
	 * @return the port properties used by this instsnce of the physical router implementation
	 */
	public Properties getPortProperties();

	/**
	 * Dispatch a collection of commands to the router serial port
	 * @param commands a collection of commands to be dispatched to the router serial port
	 */
	public void dispatchCommands(Collection commands);
	
  /**
   * Returns a frame
   * @param id the frame id
   * @return the frame for the specified id, or null if the frame is not defined
   */
	public FrameType getFrameType(int id);

  /**
   * Returns a list of frame ids
   * @return a list of frame ids
   */
	public int[] getFrameIds();
	
	
	/**
	 * Returns the ids of the frames that have been built for this matrix
	 * @return the ids of the frames that have been built for this matrix
	 */
	public int[]	getMatrixIds();

  /**
   * Adds a destination labels listener
   * @param listener the labels listener 
   */
	public void addDestLabelListener(DestLabelListener listener);
	
  /**
   * Removes a destination labels listener
   * @param listener the labels listener 
   */
	public void removeDestLabelListener(DestLabelListener listener);

  /**
   * Adds a source labels listener
   * @param listener the labels listener 
   */
	public void addSourceLabelListener(SourceLabelListener listener);
	
  /**
   * Removes a source labels listener
   * @param listener the source labels listener 
   */
	public void removeSourceLabelListener(SourceLabelListener listener);

	
}
