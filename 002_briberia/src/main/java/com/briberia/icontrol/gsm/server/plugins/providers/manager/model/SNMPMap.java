/*
 * Shared constants for SNMP maps: bit flags for the map type, comparison operators, GSM status
 * codes and names, and rule defaults.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager.model;

public interface SNMPMap
{
	public static final byte	TEXT_TYPE	= 1;

	/**
	 * The flag values are 1 and 2, so STATUS_TEXT_TYPE is 3 and each flag is tested with a bitwise
	 * and.
	 */
	public static final byte	STATUS_TYPE	= TEXT_TYPE << 1;

	public static final byte	STATUS_TEXT_TYPE	= TEXT_TYPE | STATUS_TYPE;
	
	public static final String[] OPERATORS = new String[]{"==", ">=", "<=", ">", "<", "!="};

	public static final Byte [] GSM_STATUS = new Byte[] {(byte) 10, (byte) 20, (byte) 25, (byte) 30,
		(byte) -1, (byte) 40};

	public static final String[] GSM_STATUS_NAMES = new String[] {"NORMAL", "MINOR", "MAJOR", "CRITICAL", "DISABLED", "UNKNOWN"};

	static final String[] 		COLUMN_NAMES = new String[]{"Operator", "MIB value", "GSM status", "GSM text"};

	public static final String	DEFAULT_OPERATOR	= OPERATORS[0];

	/**
	 * This takes the first of the six codes, 10, which sits at the same position as NORMAL in
	 * GSM_STATUS_NAMES.
	 */
	public static final byte	DEFAULT_GSM_STATUS	= GSM_STATUS[0];

	public static final String	DEFAULT_MIB_VALUE	= "Any";
	
	public static final String DEFAULT_GSM_TEXT		= "{value}";
}
