/*
 * Holds the string keys, display texts and integer opcodes shared by the code for the card whose
 * rear is named FXE-1501-SRP. These are grouped into parameter keys with _INFO variants, panel
 * titles, Local Config and RCP spellings of each setting, status texts, alarm keys and names,
 * command opcodes, alarm IDs and payload offsets. Each _INFO key is its base key with INFO
 * appended. Opcodes come as a GET_ request with a reply one above it, and a SET_ one above the
 * reply where a setter exists. Payload offsets are counted from the end of a two-byte opcode.
 */
package com.briberia.icontrol.densite.interfaces;

public interface FXE1501_Interface {
	
	// Configuration
	public static final String REAR_TYPE			= "dRearType";
	/**
	 * INFO is declared further down, and Java forbids a simple-name forward reference in a field
	 * initializer, so it is qualified here. Because INFO is a compile-time constant, the value is
	 * the literal "dRearType_INFO", not a concatenation with null.
	 */
	public static final String REAR_TYPE_INFO		= REAR_TYPE + FXE1501_Interface.INFO;
	public static final String LOAD_FACTORY			= "dLoadFactory";
	/**
	 * Same qualified forward reference as REAR_TYPE_INFO; the result is "dLoadFactory_INFO".
	 */
	public static final String LOAD_FACTORY_INFO	= LOAD_FACTORY + FXE1501_Interface.INFO;
	/**
	 * Every _INFO key in this interface is built from this suffix, so changing it renames all of
	 * them together.
	 */
	public static final String INFO					= "_INFO";
	public static final String LOCAL_CONFIG			= "dLocalConfig";
	public static final String LOCAL_CONFIG_INFO 	= LOCAL_CONFIG + INFO;
	public static final String SAVE_CONFIG			= "dSaveConfig";
	public static final String SAVE_CONFIG_INFO		= SAVE_CONFIG + INFO;
	public static final String USER_MODE			= "dUserMode";
	public static final String USER_MODE_INFO		= USER_MODE + INFO;
	/**
	 * Unlike the keys around it, CARD_SYSTEM_CONFIG has no _INFO counterpart.
	 */
	public static final String CARD_SYSTEM_CONFIG	= "dCardSystemConfig";
	
	public static final String UTP_CONFIG_NEGOTIATION		= "utpConfigNegotiation";
	public static final String UTP_CONFIG_NEGOTIATION_INFO	= UTP_CONFIG_NEGOTIATION + INFO;
	public static final String UTP_CONFIG_SPEED				= "utpConfigSpeed";
	public static final String UTP_CONFIG_SPEED_INFO		= UTP_CONFIG_SPEED + INFO;	
	public static final String UTP_CONFIG_DUPLEX			= "utpConfigDuplex";
	public static final String UTP_CONFIG_DUPLEX_INFO		= UTP_CONFIG_DUPLEX + INFO;
	
	public static final String JUMBO_PACKET_SIZE			= "jumboPacketSize";
	public static final String JUMBO_PACKET_SIZE_INFO		= JUMBO_PACKET_SIZE + INFO;

	public static final String SFP_TYPE			= "sfpType";
	public static final String SFP_TYPE_INFO	= SFP_TYPE + INFO;
	
	public static final String UTP_STATUS_INPUT 			= "utpStatusInput";
	public static final String UTP_STATUS_INPUT_INFO		= UTP_STATUS_INPUT + INFO;
	
	public static final String UTP_STATUS_SIGNAL_LINK 		= "utpStatusSignalLink";
	public static final String UTP_STATUS_SIGNAL_LINK_INFO	= UTP_STATUS_SIGNAL_LINK + INFO;
	
	public static final String UTP_STATUS_SIGNAL_ACTIVITY 		= "utpStatusSignalActivity";	
	public static final String UTP_STATUS_SIGNAL_ACTIVITY_INFO 	= UTP_STATUS_SIGNAL_ACTIVITY + INFO;
	
	public static final String SFP_STATUS_INPUT			= "sfpStatusInput";
	public static final String SFP_STATUS_INPUT_INFO	= SFP_STATUS_INPUT + INFO;
	
	public static final String FIBER_STATUS_SIGNAL_LINK			= "fiberStatusSignalLink";
	public static final String FIBER_STATUS_SIGNAL_LINK_INFO	= FIBER_STATUS_SIGNAL_LINK + INFO;
	
	public static final String FIBER_STATUS_SIGNAL_ACTIVITY			= "fiberStatusSignalActivity";
	public static final String FIBER_STATUS_SIGNAL_ACTIVITY_INFO	= FIBER_STATUS_SIGNAL_ACTIVITY + INFO;
	
	public static final String LINK_LOSS_FWD_STATUS			= "linkLostFowardStatus";
	public static final String LINK_LOSS_FWD_STATUS_INFO	= LINK_LOSS_FWD_STATUS + INFO;
	
	public static final String TITLE_UTP_NEGOTIATION = "UTP Negotiation";
	public static final String TITLE_UTP_SPEED = "UTP Speed";
	public static final String TITLE_UTP_DUPLEX = "UTP Duplex";
	
	public static final String TITLE_JUMBO_PACKET_SIZE = "Jumbo Packet Size";
	
	public static final String TITLE_REAR_TYPE = "Rear Type";
	
	public static final String TITLE_UTP_STATUS = "UTP Status"; 
	public static final String TITLE_FIBER_STATUS = "Fiber Status";
	
	public static final String TITLE_LINK_LOSS_FORWARD_STATUS = "Link Loss Forward Status";
	
	public static final String REAR_TYPE_NAME = "FXE-1501-SRP";
	
	// UTP Speed for input
		// For Local Config panel
			public static final String UTP_SPEED_1000 = "1000";
			public static final String UTP_SPEED_100 = "100";
			public static final String UTP_SPEED_10 = "10";
			
		// For RCP Panel
			public static final String UTP_SPEED_1000_RCP = "SPEED_1000";
			public static final String UTP_SPEED_100_RCP = "SPEED_100";
			public static final String UTP_SPEED_10_RCP = "SPEED_10";
	
	// UTP Duplex for input
		// For Local Config panel
			public static final String UTP_DUPLEX_FULL = "Full";
			public static final String UTP_DUPLEX_HALF = "Half";
			
		// For RCP Panel
			public static final String UTP_DUPLEX_FULL_RCP = "FULL";
			public static final String UTP_DUPLEX_HALF_RCP = "HALF";
			
	// Link loss forward status configuration
			
			public static final String LINK_LOSS_FORWARD_OFF = "OFF";
			public static final String LINK_LOSS_FORWARD_ON = "ON";
	
	// Jumbo Packet Size
		// For Local Config panel
			public static final String JUMBO_PACKET_SIZE_1_5KB = "1.5KB";
			public static final String JUMBO_PACKET_SIZE_2KB = "2KB";
			public static final String JUMBO_PACKET_SIZE_10KB = "10KB";
			
		// For RCP Panel
			public static final String JUMBO_PACKET_SIZE_1_5KB_RCP = "JUMBO_SIZE_1.5KB";
			public static final String JUMBO_PACKET_SIZE_2KB_RCP = "JUMBO_SIZE_2KB";
			public static final String JUMBO_PACKET_SIZE_10KB_RCP = "JUMBO_SIZE_10KB";
						
	// SFP type
			public static final String SFP_TYPE_AVAILABLE = "Brand And Model";
			public static final String SFP_TYPE_NONE = "No SFP installed";
	
	// UTP Status 
	// UTP INPUT
			// Text to display into the panel
			public static final String UTP_STATUS_INPUT_TEXT_OK = "UTP input: Link Up and Activity.";
			public static final String UTP_STATUS_INPUT_TEXT_WARNING = "UTP input: Link Up and No Activity.";
			public static final String UTP_STATUS_INPUT_TEXT_ERROR = "UTP input: Link Down and No Activity.";	
	// UTP Status signals
			//Signal Link 
			public static final String UTP_STATUS_SIGNAL_LINK_DOWN = "Link Down";
			public static final String UTP_STATUS_SIGNAL_LINK_UP = "Link Up";
			//Signal Activity
			public static final String UTP_STATUS_SIGNAL_ACTIVITY_NO = "No Activity";
			public static final String UTP_STATUS_SIGNAL_ACTIVITY_YES = "Activity";
	// Autoneg table
			public static final String UTP_STATUS_AUTO_NEGOTIATION_FORCE_MANUAL = "Forced / Manual"; 
			public static final String UTP_STATUS_AUTO_NEGOTIATION_AUTO = "Auto";	
	// Speed
			public static final String UTP_STATUS_SPEED_10 = "10";
			public static final String UTP_STATUS_SPEED_100 = "100";
			public static final String UTP_STATUS_SPEED_1000 = "1000";					
	// Duplex
			public static final String UTP_STATUS_DUPLEX_HALF = "Half";
			public static final String UTP_STATUS_DUPLEX_FULL = "Full";
	// Name of labels in table		
			public static final String UTP_STATUS_SIGNAL_LINK_LABEL = "Signal Link";
			public static final String UTP_STATUS_SIGNAL_ACTIVITY_LABEL = "Signal Activity";
			public static final String UTP_STATUS_AUTO_NEGOTIATION_LABEL = "Auto Negotiation";
			public static final String UTP_STATUS_SPEED_LABEL = "Speed";
			public static final String UTP_STATUS_DUPLEX_LABEL = "Duplex";
	
	// SFP status INPUT
			// Text to display into the panel
			public static final String SFP_STATUS_INPUT_TEXT_OK = "SFP input: Link Up and Activity.";
			public static final String SFP_STATUS_INPUT_TEXT_WARNING = "SFP input: Link Up and No Activity.";
			public static final String SFP_STATUS_INPUT_TEXT_ERROR = "SFP input: Link Down and No Activity.";
			
	// Fiber status signals
			//Signal Link
			public static final String FIBER_STATUS_SIGNAL_LINK_DOWN = "Link Down";
			public static final String FIBER_STATUS_SIGNAL_LINK_UP = "Link Up";			
			//Signal Activity
			public static final String FIBER_STATUS_SIGNAL_ACTIVITY_NO = "No Activity";
			public static final String FIBER_STATUS_SIGNAL_ACTIVITY_YES = "Activity";		
			//Label in table
			public static final String FIBER_STATUS_SIGNAL_LINK_LABEL = "Signal Link";
			public static final String FIBER_STATUS_SIGNAL_ACTIVITY_LABEL = "Signal Activity";
			
	// Alarms Panel
			// Alarm keys
			public static final String ALARMKEY_UTP_LINK = "dAlarmUTPLink";
			public static final String ALARMKEY_FIBER_MODULE = "dAlarmFiberModule";
			public static final String ALARMKEY_FIBER_LINK	= "dAlarmFiberLink";
			public static final String ALARMKEY_REAR = "dAlarmRear";
			// Alarm names
			public static final String ALARMNAME_UTP_LINK = "UTP Link";
			public static final String ALARMNAME_FIBER_MODULE = "Fiber Module";
			public static final String ALARMNAME_FIBER_LINK = "Fiber Link";
			public static final String ALARMNAME_REAR = "Rear";
			
	// Card System Command
			
		public static final int GET_CARD_STATUS 		= 0x08;
		public static final int CARD_STATUS				= 0x09;
		public static final int GET_ALARM_CONFIG 		= 0x111B;
		public static final int ALARM_CONFIG	 		= 0x111C;
		
	// Ethernet Command
		public static final int GET_UTP_STATUS 		= 0x1200;
		public static final int UTP_STATUS			= 0x1201;
		public static final int GET_UTP_CONFIG 		= 0x1202;
		public static final int UTP_CONFIG	 		= 0x1203;
		public static final int SET_UTP_CONFIG 	    = 0x1204;
		
	// Fiber Command 
		public static final int GET_FIBER_STATUS 		= 0x1210;
		public static final int FIBER_STATUS			= 0x1211;
		public static final int GET_SFP_STATUS 			= 0x1212;
		public static final int SFP_STATUS	 			= 0x1213;
		public static final int GET_SFP_STATUS_EXT 	    = 0x1214;
		public static final int SFP_STATUS_EXT 	        = 0x1215;
		
	// Jumbo Packet size command
		public static final int GET_JUMBO_SIZE = 0x1220;
		public static final int JUMBO_SIZE	= 0x1221;
		public static final int SET_JUMBO_SIZE	= 0x1222;
		
	// Link loss forward status command
		public static final int GET_LINK_LOSS_FWD 	= 0x1223;
		public static final int LINK_LOSS_FWD 		= 0x1224;	
		public static final int SET_LINK_LOSS_FWD 	= 0x1225;
		
	// Loopback test command
		public static final int GET_LOOPBACK_TEST 	= 0x1226;
		public static final int LOOPBACK_TEST 		= 0x1227;
										
	// Card Alarm ID
		public static final byte ALARM_NUMBER_NO_UTP_LINK = 0x00;
		public static final byte ALARM_NUMBER_NO_FIBER_MODULE = 0x01;
		public static final byte ALARM_NUMBER_NO_FIBER_LINK	= 0x02;
		public static final byte ALARM_NUMBER_NO_REAR = 0x03;
				
    /**
     * Every payload offset below starts at OPCODE_SIZE, so the first payload byte sits at index 2.
     */
    public static final int OPCODE_SIZE = 2;
    
    /**
     * The link loss forward status occupies the first payload byte, index 2.
     */
    public static final int LINK_LOSS_FWD_STATUS_INDEX = OPCODE_SIZE;
    
    /**
     * The UTP config fields are three consecutive bytes: negotiation at 2, speed at 3 and duplex
     * at 4.
     */
    public static final int UTP_CONFIG_NEGOTIATION_INDEX = OPCODE_SIZE;
    public static final int UTP_CONFIG_SPEED_INDEX = OPCODE_SIZE + 1;
    public static final int UTP_CONFIG_DUPLEX_INDEX = OPCODE_SIZE + 2;
    
    /**
     * Shares index 2 with LINK_LOSS_FWD_STATUS_INDEX; the two offsets belong to different opcodes.
     */
    public static final int JUMBO_PAQUET_SIZE_INDEX = OPCODE_SIZE;
    
    // Index when array change of value
    public static final int INDEX_STATUS_INPUT_OK = 0;
	public static final int INDEX_STATUS_INPUT_WARNING = 1;
	public static final int INDEX_STATUS_INPUT_ERROR = 2;
}
