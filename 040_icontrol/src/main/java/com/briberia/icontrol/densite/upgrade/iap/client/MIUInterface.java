package com.briberia.icontrol.densite.upgrade.iap.client;

/**
 * Interface for program constants
 * 
 */
public interface MIUInterface {
	/** return code Timeout */
	public static final int TIMEOUT = -1;
	/** A simple Ack */
	public static final int ACK = 0;
	/** A simple Nack */
	public static final int NACK = 1;
	/** Send a raw Ack */
	public static final int ACK_RAW = 2;
	/** Send a raw Nack */
	public static final int NACK_RAW = 3;
	/** did'nt receive Ack */
	public static final int NO_ACK =4;
	/** Last Packet to Transfer */
	public static final boolean LAST_PACKET = true;
	/** Used to extract the Preference for Main cpu*/
	public static final int MODE_MAIN_CPU = 0;
	/** Used to extract the Preference for Main fpga*/
	public static final int MODE_MAIN_FPGA = 1;
	/** Used to extract the Preference for rescue fpga*/
	public static final int MODE_RESCUE_FPGA = 2;
	/** Used to print location in log file for Main CPU*/
	public final static String MAIN_CPU_FILE_PREFIX = "MAINCPU";
	/** Used to print location in log file for Main FPGA*/
	public final static String MAIN_FPGA_FILE_PREFIX = "MAINFPGA";
	/** Used to print location in log file for Rescue FPGA*/
	public final static String RESCUE_FPGA_FILE_PREFIX = "RESCUEFPGA";
	/** Used to differentiate upgrade types in Raw Upgrade Protocol */
	public static final byte RAW_UPGRADE_TYPE_BYTE = 7;

}
