/*
 * Shared value and label strings for card parameters: on/off, yes/no, presence, rear type, loading
 * and operational mode. Each is a case-sensitive literal, so an equals check must match the exact
 * case; "ON" is all capitals while "Present" is not.
 */
package com.briberia.icontrol.densite.interfaces;

public interface GENERIC_KEYS
{
	public static final String NULL = "";
	
	public static final String OK 				= "OK";
	
	public static final String ON 				= "ON";
	public static final String OFF 				= "OFF";	

	public static final String NO 				= "NO";
	public static final String YES 				= "YES";	
	
	public static final String PRESENT 			= "Present";	
	public static final String ABSENT 			= "Absent";	

	public static final String NI				= "N/I";
	
	public static final String DOUBLE			= "Double";
	public static final String SINGLE			= "Single";
	public static final String NO_RR			= "No Rear";
	
	/**
	 * The RCP rear-type codes are four-character forms paired with DOUBLE, SINGLE and NO_RR. For
	 * example, "DBLE" stands beside "Double", so choose the set that matches the field being
	 * compared.
	 */
	public static final String RCP_DOUBLE			= "DBLE";
	public static final String RCP_SINGLE			= "SNGL";
	public static final String RCP_NO_RR			= "N_RR";
	
	public static final String RR_TYPE			= "Rear Type";
	
	/**
	 * LOAD, LOAD_FACT and LOADING are three distinct strings, so a check for one does not match
	 * the others.
	 */
	public static final String LOAD				= "LOAD";
	public static final String LOAD_FACT		= "Load Factory";
	public static final String LOADING			= "Loading...";
	
	
	public static final String OP_MODE			= "Operational Mode";
	
	public static final String OP_MODE_PROCESS		= "Process";
	public static final String OP_MODE_LC			= "Local Configuration";
	
	public static final String CARD_MAN_CONFIG		= "Manual Card Configuration";
	
}
