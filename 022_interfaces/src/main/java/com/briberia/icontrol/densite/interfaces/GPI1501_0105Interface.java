/*
 * Shared constants for the GPI and GPIO handling code. They include choice lists for the
 * time-stamp source and RS422 mode with matching indices, and GPI state and direction codes with
 * their display strings. They also cover request opcodes in both two-byte array and int form,
 * reply opcodes, parameter key labels, alert row positions, LED colour levels and rear-type codes.
 * Each byte-array opcode is the high-byte-first form of a matching _INT constant, and each CMD_
 * reply is one above its GET_ request. The choice arrays are indexed by their sibling int
 * constants, so the arrays and those constants must change together.
 */
package com.briberia.icontrol.densite.interfaces;

public interface GPI1501_0105Interface {
	
	public static final int MAX_IO_NUM = 8;
	public static final int MIN_IN_NUM = 20;
	
	// TIME STAMP SRC VALUES 
	public static final int MAX_TIMESTAMP_SRC_NUM = 4;
	public static final String[] TS_SRC_CHOICE= {"Disabled", 
												"CPU-ETH2 RTC",
												"LTC input",
												"URS"
												};
	
	public static final int TS_SRC_DISABLE = 0;
	public static final int TS_SRC_CPU_ETH2_RTC = 1;
	public static final int TS_SRC_LTC = 2;
	public static final int TS_SRC_URS = 3;
	
	// RS422 Mode
	public static final int MAX_RS422_MODE_NUM = 5;
	public static final String[] RS422_MD_CHOICE= {"Disabled", 
												   "X7",
												   "X8",
												   "X9",
												   "Echo"
												   };
	
	public static final int RS422_MODE_DISABLE = 0;
	public static final int RS422_MODE_X7 = 1;
	public static final int RS422_MODE_X8 = 2;
	public static final int RS422_MODE_X9 = 3;
	public static final int RS422_MODE_ECHO = 4;

	// GPI IN status
	public static final int GPI_RELEASED = 1;
	public static final int GPI_PRESSED = 0;
	public static final String GPI_RELEASED_STR = "Released";
	public static final String GPI_PRESSED_STR = "Pressed";
	
	public static final String LTC = "LTC";
	
	/**
	 * Direction codes are 1 for in and 0 for out, each with a display string alongside.
	 */
	public static final int GPI_IN = 1;
	public static final int GPI_OUT = 0;
	public static final String GPI_IN_STR = "In";
	public static final String GPI_OUT_STR = "Out";
	
	   // get health status
    public static final byte[] GET_HEALTH_STATUS = { 0x11, 0x26};
    
    // get GPIO output configuration
    public static final byte[] GET_GPIO_CONFIG = { 0x12, 0x00};    
    // set GPIO output configuration
    public static final byte[] SET_GPIO_CONFIG = { 0x12, 0x02};
    
    // set all GPIO  state
    public static final byte[] SET_ALL_GPIO_STATE = { 0x12, 0x03};
    // set all GPI00..07  state
    public static final byte[] SET_GPIO_STATE = { 0x12, 0x0C};
    
    // get GPI  status
    public static final byte[] GET_GPI_STATUS = { 0x12, 0x04};
    
    // get TimeStamp source
    public static final byte[] GET_TIMESTAMP_SOURCE  = { 0x12, 0x06};
    
    // set TimeStamp source
    public static final byte[] SET_TIMESTAMP_SOURCE  = { 0x12, 0x08};
    
    // get RS422 MODE
    public static final byte[] GET_RS422_MODE  = { 0x12, 0x09};
    
    // set RS422 MODE
    public static final byte[] SET_RS422_MODE  = { 0x12, 0x0B};
    
    // get URS/TC status
    public static final byte[] GET_URS_TC_STATUS  = { 0x12, 0x0D};
    
    // get LTC status
    public static final byte[] GET_LTC_STATUS  = { 0x12, 0x0F};
    
    // get SMPTE 309 status
    public static final byte[] GET_SMPTE309_EN  = { 0x12, 0x11};
    
    // set SMPTE 309 status
    public static final byte[] SET_SMPTE309_EN  = { 0x12, 0x13};
    
     
    // get the health card
    public static final byte[] GET_CARD_STATUS = {0x00, 0x08};
   
    
    //-----------------------------------------------
    //  SMIO
    //-----------------------------------------------
    public static final int CMD_HEALTH_STATUS 		= 0x1127;
    /**
     * Each CMD_ reply code is one above its GET_..._INT request below; for example, 0x1201 answers
     * GET_GPIO_CONFIG_INT 0x1200, and CMD_HEALTH_STATUS 0x1127 answers 0x1126.
     */
    public static final int CMD_GPIO_CONFIG 		    = 0x1201;
    public static final int CMD_GPI_STATUS 		= 0x1205;
    public static final int CMD_TIMESTAMP_SOURCE 	    = 0x1207;
    public static final int CMD_RS422_MODE 			= 0x120A;
    public static final int CMD_URS_TC_STATUS 	    	= 0x120E;
    public static final int CMD_LTC_STATUS 			= 0x1210;
    public static final int CMD_SMPTE309_EN 		= 0x1212;
    /**
     * CMD_CARD_STATUS 9 answers GET_CARD_STATUS_INT 8, the int form of the byte array {0x00,
     * 0x08}.
     */
    public static final int CMD_CARD_STATUS = 9;
    
    /**
     * These ints equal the GET_ byte arrays read high byte first; for example, {0x12, 0x04} gives
     * 0x1204, which is GET_GPI_STATUS_INT.
     */
    public static final int GET_HEALTH_STATUS_INT       = 0x1126;
    public static final int GET_GPIO_CONFIG_INT		= 0x1200;
    public static final int GET_GPI_STATUS_INT          = 0x1204;
    public static final int GET_TIMESTAMP_SOURCE_INT    = 0x1206;
    public static final int GET_RS422_MODE_INT		= 0x1209;
    public static final int GET_URS_TC_STATUS_INT       = 0x120D;
    public static final int GET_LTC_STATUS_INT		= 0x120F;
    public static final int GET_SMPTE309_EN_INT		= 0x1211;
    
    public static final int GET_CARD_STATUS_INT		= 8;
    
    // to set
    public static final int SET_GPIO_CONFIG_INT		= 0x1202;
    public static final int SET_ALL_GPIO_STATE_INT	= 0x1203;
    public static final int SET_GPIO_STATE_INT       	= 0x120C;
    public static final int SET_TIMESTAMP_SOURCE_INT    	= 0x1208;
    public static final int SET_RS422_MODE_INT		= 0x120B;
    public static final int SET_SMPTE309_EN_INT		= 0x1213;
    
    // Key label 
    public static final String INFO = "_INFO";
    
    
    public static final String URS_TC_STATUS_LABEL = "dURSState";
    public static final String LTC_STATUS_LABEL = "dLTCState";
    public static final String HEALTH_MONITORING_LABEL = "dHealthCard";
   	public static final String REAR_TYPE_LABEL = "dRearType";
   	public static final String LED_COLOr_LABEL = "dLedColor";
   	/**
   	 * The per-item prefixes end in "-", the same text as PARAM_KEY_SPLIT_CHAR, so splitting a full
   	 * key on that character separates the prefix from whatever follows it.
   	 */
   	public static final String GPI_IO_STATE_LABEL = "dGPIIOState-";
   	public static final String GPI_IO_CONFIG_LABEL = "dGPIIOConfig-";
   	public static final String GPI_IN_STATE_LABEL = "dGPIINState-";
   	public static final String GPI_IO_NAME_LABEL = "dGPIIOLabel-";
   	public static final String GPI_IN_NAME_LABEL = "dGPIInLabel-";
   	public static final String GPI_IN_ALARM_LABEL = "dGPIINAlarm-";
   	public static final String GPI_IO_ALARM_LABEL = "dGPIIOAlarm-";
   	public static final String GPI_OUT_STATE_LABEL = "dGPIOutState-";
   	public static final String TIMESTAMP_SOURCE_LABEL = "dTSSrc";
   	public static final String RS422_MODE = "dRS422Mode";
   	/**
   	 * Default display names; GPI_IN_NAME_DEFAULT on the next line pairs with this one for inputs.
   	 */
   	public static final String GPI_IO_NAME_DEFAULT = "GPI IO";
    public static final String GPI_IN_NAME_DEFAULT = "GPI IN";
    public static final String GPI_IO_ALARM_STATE_LABEL = "dGPIIOAlarmState-";
    public static final String GPI_IN_ALARM_STATE_LABEL = "dGPIINAlarmState-";
    public static final String GPI_IO_ALARM_ACTION_LABEL = "dGPIIOAlarmAction-";
    public static final String GPI_IN_ALARM_ACTION_LABEL = "dGPIINAlarmAction-";
    public static final String SMPTE309_EN_LABEL = "dsmpte309";
    
    // Rules where the alert is localised
    public static final int LINE_INFO 				= 19;
    public static final int LINE_ALARMS				= 18;
    public static final int LINE_FACTORY 				= 17;
    public static final int LINE_HEALTH 				= 0;
    public static final int LINE_TIMESTAMP 			= 3;
    public static final int LINE_GPI_CONFIG			= 2;
      
    // GPI IN alarm states
    public static final String GPIIN_ALARM_GRP_NAME = "GPI";
    public static final String GPIIN_ALARM_GRP_TITLE = "GPIInTiTle";
   	/**
   	 * The LED levels rise from 0 to 3, GREEN through RED_BLINKING, so a larger value is the more
   	 * severe colour.
   	 */
   	public static final int GREEN = 0;
   	public static final int YELLOW = 1;
   	public static final int RED = 2;
   	public static final int RED_BLINKING = 3;
   	
   	
   	 // RearType
	public static final int NO_REAR			= 3;
	/**
	 * The rear codes are not in order (NO_REAR 3, REAR_SIMPLE 2, REAR_DOUBLE 0), so compare
	 * against the constants rather than by range.
	 */
	public static final int REAR_SIMPLE     	= 2;
	public static final int REAR_DOUBLE 		= 0;
   	
   	/**
   	 * A one-character string split value that matches the trailing dash of the GPI label prefixes
   	 * above.
   	 */
   	public static final String PARAM_KEY_SPLIT_CHAR = "-";

}
