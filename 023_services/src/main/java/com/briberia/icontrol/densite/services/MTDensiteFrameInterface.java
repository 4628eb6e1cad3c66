/*
 * Defines the shared string keys, display labels and small byte codes that other code uses to name
 * frame, slot, network, CPU, restore-point and bonding values, so every reader and writer of a
 * value spells its key the same way. Most keys are "d"-prefixed names, and many have a companion
 * key formed by appending INFO, giving two related entries per value. Per-slot, per-card and
 * per-interface keys also come as arrays indexed from zero, so slot n is found at position n-1 and
 * interface ethN at position N. There are no methods or mutable fields here. Classes reach the
 * constants by implementing the interface or by qualifying them with its name.
 */
package com.briberia.icontrol.densite.services;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers below add
 * nothing. A class that implements this interface can use every constant by its simple name.
 */
public interface MTDensiteFrameInterface
{
    /**
     * Suffix appended to a base key to name its companion entry. For example, FAN_1_STATUS + INFO
     * yields "dFan1Status_INFO". Changing this value renames every _INFO key below at once.
     */
    public static final String INFO = "_INFO";
    
    /**
     * Lower-case underscore keys, unlike the "d"-prefixed keys further down. A lookup has to use
     * the exact string, so the two spellings are not interchangeable.
     */
    public static final String NUM_OF_SLOTS 	= "num_of_slots";
    public static final String FRAME_ADDRESS 	= "frame_address";
    public static final String FRAME_TYPE 		= "frame_type";
    public static final String COM_NAME 		= "com_name";
    public static final String IP 				= "ip";
    public static final String SLOT_CHANGED 	= "slot_changed";
    
    /**
     * Per-slot keys numbered 1 to 21 with no zero padding in the value, so SLOT_01 is "slot1" and
     * SLOT_10 is "slot10".
     */
    public static final String SLOT_01 = "slot1";
    public static final String SLOT_02 = "slot2";
    public static final String SLOT_03 = "slot3";
    public static final String SLOT_04 = "slot4";
    public static final String SLOT_05 = "slot5";
    public static final String SLOT_06 = "slot6";
    public static final String SLOT_07 = "slot7";
    public static final String SLOT_08 = "slot8";
    public static final String SLOT_09 = "slot9";
    public static final String SLOT_10 = "slot10";
    public static final String SLOT_11 = "slot11";
    public static final String SLOT_12 = "slot12";
    public static final String SLOT_13 = "slot13";
    public static final String SLOT_14 = "slot14";
    public static final String SLOT_15 = "slot15";
    public static final String SLOT_16 = "slot16";
    public static final String SLOT_17 = "slot17";
    public static final String SLOT_18 = "slot18";
    public static final String SLOT_19 = "slot19";
    public static final String SLOT_20 = "slot20";
    public static final String SLOT_21 = "slot21";
    
    /**
     * Same numbering as the SLOT_ keys, 1 to 21, so LABEL_n and SLOT_n share the same number n.
     */
    public static final String LABEL_01 = "label1";
    public static final String LABEL_02 = "label2";
    public static final String LABEL_03 = "label3";
    public static final String LABEL_04 = "label4";
    public static final String LABEL_05 = "label5";
    public static final String LABEL_06 = "label6";
    public static final String LABEL_07 = "label7";
    public static final String LABEL_08 = "label8";
    public static final String LABEL_09 = "label9";
    public static final String LABEL_10 = "label10";
    public static final String LABEL_11 = "label11";
    public static final String LABEL_12 = "label12";
    public static final String LABEL_13 = "label13";
    public static final String LABEL_14 = "label14";
    public static final String LABEL_15 = "label15";
    public static final String LABEL_16 = "label16";
    public static final String LABEL_17 = "label17";
    public static final String LABEL_18 = "label18";
    public static final String LABEL_19 = "label19";
    public static final String LABEL_20 = "label20";
    public static final String LABEL_21 = "label21";
    
    /**
     * A third parallel group numbered 1 to 21, matching SLOT_ and LABEL_ by number.
     */
    public static final String TOKEN_01 = "token1";
    public static final String TOKEN_02 = "token2";
    public static final String TOKEN_03 = "token3";
    public static final String TOKEN_04 = "token4";
    public static final String TOKEN_05 = "token5";
    public static final String TOKEN_06 = "token6";
    public static final String TOKEN_07 = "token7";
    public static final String TOKEN_08 = "token8";
    public static final String TOKEN_09 = "token9";
    public static final String TOKEN_10 = "token10";
    public static final String TOKEN_11 = "token11";
    public static final String TOKEN_12 = "token12";
    public static final String TOKEN_13 = "token13";
    public static final String TOKEN_14 = "token14";
    public static final String TOKEN_15 = "token15";
    public static final String TOKEN_16 = "token16";
    public static final String TOKEN_17 = "token17";
    public static final String TOKEN_18 = "token18";
    public static final String TOKEN_19 = "token19";
    public static final String TOKEN_20 = "token20";
    public static final String TOKEN_21 = "token21";
    
    /**
     * Hardware status keys for the frame fans, power supplies, GPI and LED. Each has an _INFO twin
     * defined in the next group.
     */
    public static final String FAN_1_STATUS     = "dFan1Status";
    public static final String FAN_2_STATUS     = "dFan2Status";
    public static final String FAN_PS_1_STATUS  = "dFanPs1Status";
    public static final String FAN_PS_2_STATUS  = "dFanPs2Status";
    public static final String PS_1_TYPE        = "dPs1Type";
    public static final String PS_2_TYPE        = "dPs2Type";
    public static final String GPI_STATUS       = "dGPI";
    public static final String PS_1_STATUS      = "dPs1Status";
    public static final String PS_2_STATUS      = "dPs2Status";
    public static final String LED_COLOR        = "dLedColor";
    
    /**
     * Each value concatenates two constant strings, so each is itself a constant expression and
     * can serve as a switch case label. FAN_PS_1_STATUS_INFO, for instance, is
     * "dFanPs1Status_INFO".
     */
    public static final String FAN_1_STATUS_INFO 		= FAN_1_STATUS + INFO;
    public static final String FAN_2_STATUS_INFO 		= FAN_2_STATUS + INFO;
    public static final String FAN_PS_1_STATUS_INFO  	= FAN_PS_1_STATUS + INFO;
    public static final String FAN_PS_2_STATUS_INFO  	= FAN_PS_2_STATUS + INFO;
    public static final String PS_1_TYPE_INFO        	= PS_1_TYPE + INFO;
    public static final String PS_2_TYPE_INFO        	= PS_2_TYPE + INFO;
    public static final String GPI_STATUS_INFO       	= GPI_STATUS + INFO;
    public static final String PS_1_STATUS_INFO      	= PS_1_STATUS + INFO;
    public static final String PS_2_STATUS_INFO      	= PS_2_STATUS + INFO;
    public static final String LED_COLOR_INFO        	= LED_COLOR + INFO;
    
    /**
     * Human-readable texts rather than keys. Unlike the keys above, they contain spaces and
     * capitals, and nothing ties a text to a key except the shared topic in its name.
     */
    public static final String FRAME_FAN1           	= "Left frame fan";
    public static final String FRAME_FAN2           	= "Right frame fan";
    public static final String PS1_FAN              	= "Left power supply fan";
    public static final String PS2_FAN              	= "Right power supply fan";
    public static final String PS1_Type             	= "Left power supply type";
    public static final String PS2_Type             	= "Right power supply type";
    public static final String PS1_STATUS             	= "Left power supply voltage";
    public static final String PS2_STATUS             	= "Right power supply voltage";
    public static final String CPU_STATUS_STR           = "CPU status";
    /**
     * Four power supply type texts, held as separate constants rather than an array, so no index
     * maps to them here.
     */
    public static final String PS_Type1             	= "Simple positive";
    public static final String PS_Type2             	= "Dual rail";
    public static final String PS_Type3             	= "Simple negative";
    public static final String PS_Type4             	= "Absent";
    public static final String GPI_STATUS_STR       	= "GPI activated";
    public static final String FRONT_LED_COLOR      	= "Front LED color";
    
    /**
     * CPU and controller statistic keys. Only some have an _INFO twin, such as CPU_STATUS,
     * CPU_REFRESH_DURATION, CPU_AVERAGE_THREASHOLD and DENSITE_FRAME_TYPE.
     */
    public static final String BIT_RATE = "dBitRate";
    public static final String START_UP_TIME = "dStartUp";
    public static final String BIT_COUNT_TOTAL = "dbitCountTotal";
    public static final String CPU_LOAD_IMMEDIATE = "dCPUImmediate";
    public static final String MSGS_PER_SEC = "dMsgPerSec";
    public static final String CPU_STATUS = "dCPUStatus";
    public static final String CPU_STATUS_INFO = CPU_STATUS + INFO;
    public static final String OVERALL_STATUS = "dOverallStatus";
    public static final String CPU_REFRESH_DURATION = "dCPURefresh_D";
    public static final String CPU_REFRESH_DURATION_INFO = CPU_REFRESH_DURATION + INFO;
    public static final String CPU_AVERAGE_USE = "dCPUAverageUse";
    public static final String CPU_PEAK_USE = "dCPUPeakUse";
    public static final String CPU_AVERAGE_THREASHOLD = "dCPUAverageThreshold";
    public static final String CPU_AVERAGE_THREASHOLD_INFO = CPU_AVERAGE_THREASHOLD + INFO;
    public static final String LOAD_FACTORY = "dLoadFactory";
    public static final String DENSITE_FRAME_TYPE = "dDensiteFrameType";
    public static final String DENSITE_FRAME_TYPE_INFO = DENSITE_FRAME_TYPE + INFO;
    
    /**
     * Keys for the eth0 interface, each paired with an _INFO twin. The eth1 group below repeats
     * these names and adds ETH1_THROUGHPUT, which has no eth0 counterpart.
     */
    public static final String ETH0_SPEED = "dEth0Speed";
    public static final String ETH0_SPEED_INFO = ETH0_SPEED + INFO;
    public static final String ETH0_LINK_STATUS = "dEth0LinkStatus";
    public static final String ETH0_LINK_STATUS_INFO = ETH0_LINK_STATUS + INFO;
    public static final String ETH0_DUPLEX_MODE = "dEth0DuplexMode";
    public static final String ETH0_DUPLEX_MODE_INFO = ETH0_DUPLEX_MODE + INFO;
    public static final String ETH0_Rx = "dEth0RxThroughput";
    public static final String ETH0_Rx_INFO = ETH0_Rx + INFO;
    public static final String ETH0_Tx = "dEth0TxThroughput";
    public static final String ETH0_Tx_INFO = ETH0_Tx + INFO;

    /**
     * Keys for the eth1 interface, built the same way as the eth0 group with "dEth1" in place of
     * "dEth0".
     */
    public static final String ETH1_SPEED = "dEth1Speed";
    public static final String ETH1_SPEED_INFO = ETH1_SPEED + INFO;
    public static final String ETH1_LINK_STATUS = "dEth1LinkStatus";
    public static final String ETH1_LINK_STATUS_INFO = ETH1_LINK_STATUS + INFO;
    public static final String ETH1_DUPLEX_MODE = "dEth1DuplexMode";
    public static final String ETH1_DUPLEX_MODE_INFO = ETH1_DUPLEX_MODE + INFO;
    public static final String ETH1_THROUGHPUT = "dEth1Throughput";
    public static final String ETH1_THROUGHPUT_INFO = ETH1_THROUGHPUT + INFO;
    public static final String ETH1_Rx = "dEth1RxThroughput";
    public static final String ETH1_Rx_INFO = ETH1_Rx + INFO;
    public static final String ETH1_Tx = "dEth1TxThroughput";
    public static final String ETH1_Tx_INFO = ETH1_Tx + INFO;

    /**
     * CPU usage and 1, 5 and 15 minute load keys, each with an _INFO twin. APPLY_NETWORK_SETTINGS
     * stands alone without one.
     */
    public static final String APPLY_NETWORK_SETTINGS = "dApplyNetworkSettings";
    public static final String CPU_USAGE = "dCpuUsage";
    public static final String CPU_USAGE_INFO = CPU_USAGE + INFO;
    public static final String CPU_LOAD_1MIN = "dCpuLoad_1Min";
    public static final String CPU_LOAD_1MIN_INFO = CPU_LOAD_1MIN + INFO;
    public static final String CPU_LOAD_5MIN = "dCpuLoad_5Min";
    public static final String CPU_LOAD_5MIN_INFO = CPU_LOAD_5MIN + INFO;
    public static final String CPU_LOAD_15MIN = "dCpuLoad_15Min";
    public static final String CPU_LOAD_15MIN_INFO = CPU_LOAD_15MIN + INFO;
    
    /**
     * Storage usage keys for memory, CF and flash, each with an _INFO twin.
     */
    public static final String MEM_USAGE = "dMemUsage";
    public static final String MEM_USAGE_INFO = MEM_USAGE + INFO;
    public static final String CF_USAGE = "dCFUsage";
    public static final String CF_USAGE_INFO = CF_USAGE + INFO;
    public static final String FLASH_USAGE = "dFlashUsage";
    public static final String FLASH_USAGE_INFO = FLASH_USAGE + INFO;
    
    /**
     * These prefixes end in an underscore, so appending a slot number directly gives the full key.
     * For example, SLOT_RX + "7" is "dSlotRx_7".
     */
    public static final String SLOT_RX = "dSlotRx_";
    public static final String SLOT_TX = "dSlotTx_";
    public static final String SLOT_BAUD_RATE = "dSlotBaudRate_";
    
    /**
     * Element i holds the key for slot i+1, so SLOTS_Rx[0] is "dSlotRx_1" and SLOTS_Rx[19] is
     * "dSlotRx_20". The array covers slots 1 to 20 only, so index 20 throws
     * ArrayIndexOutOfBoundsException even though SLOT_21 exists above.
     */
    public static final String SLOTS_Rx[] = {
    	SLOT_RX+"1", SLOT_RX+"2", SLOT_RX+"3", SLOT_RX+"4", SLOT_RX+"5",
    	SLOT_RX+"6", SLOT_RX+"7", SLOT_RX+"8", SLOT_RX+"9", SLOT_RX+"10",
    	SLOT_RX+"11", SLOT_RX+"12", SLOT_RX+"13", SLOT_RX+"14", SLOT_RX+"15",
    	SLOT_RX+"16", SLOT_RX+"17", SLOT_RX+"18", SLOT_RX+"19", SLOT_RX+"20"
    };

    /**
     * Same layout as SLOTS_Rx: twenty entries with slot n at index n-1, built from SLOT_TX.
     */
    public static final String SLOTS_Tx[] = {
    	SLOT_TX+"1", SLOT_TX+"2", SLOT_TX+"3", SLOT_TX+"4", SLOT_TX+"5",
    	SLOT_TX+"6", SLOT_TX+"7", SLOT_TX+"8", SLOT_TX+"9", SLOT_TX+"10",
    	SLOT_TX+"11", SLOT_TX+"12", SLOT_TX+"13", SLOT_TX+"14", SLOT_TX+"15",
    	SLOT_TX+"16", SLOT_TX+"17", SLOT_TX+"18", SLOT_TX+"19", SLOT_TX+"20"
    };
    
    /**
     * Same layout again: twenty entries with slot n at index n-1, built from SLOT_BAUD_RATE.
     */
    public static final String SLOTS_BAUD_RATE[] = {
    	SLOT_BAUD_RATE+"1", SLOT_BAUD_RATE+"2", SLOT_BAUD_RATE+"3", SLOT_BAUD_RATE+"4", SLOT_BAUD_RATE+"5",
    	SLOT_BAUD_RATE+"6", SLOT_BAUD_RATE+"7", SLOT_BAUD_RATE+"8", SLOT_BAUD_RATE+"9", SLOT_BAUD_RATE+"10",
    	SLOT_BAUD_RATE+"11", SLOT_BAUD_RATE+"12", SLOT_BAUD_RATE+"13", SLOT_BAUD_RATE+"14", SLOT_BAUD_RATE+"15",
    	SLOT_BAUD_RATE+"16", SLOT_BAUD_RATE+"17", SLOT_BAUD_RATE+"18", SLOT_BAUD_RATE+"19", SLOT_BAUD_RATE+"20"
    };
    
    /**
     * Seven texts chosen by position. Indexes 0 to 3 give "1x", "2x", "4x" and "8x", index 4 gives
     * "Unkn", and index 6 gives "Not ready". Any index outside 0 to 6 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String CARD_SPPED [] = {
        "1x", "2x", "4x", "8x", "Unkn", "", "Not ready"
    };
    
    /**
     * Controller time and NTP keys, with three NTP address keys numbered 1 to 3.
     */
    public static final String CONTROLER_TIME = "dControllerTime";
    public static final String NTP_STATE = "dNTPState";
    public static final String NTP_RATE = "dNTPRate";
    public static final String NTP_IP_1 = "dNTPadressIP1";
    public static final String NTP_IP_2 = "dNTPadressIP2";
    public static final String NTP_IP_3 = "dNTPadressIP3";
       
    /**
     * Single keys for the host name and a reboot request.
     */
    public static final String HOSTNAME = "dHostname"; 
    public static final String REBOOT_CPU2 = "dRebootCPU2";
    
    /**
     * Two-element arrays indexed by interface number, where [0] is the eth0 key and [1] the eth1
     * key, so IP_ADDR[1] is "dIPAddress_eth1". The "_eth0" suffix style here differs from the
     * "dEth0" prefix used by the scalar keys above.
     */
    public static final String  DHCP_STATE [] = {"dDhcpState_eth0", "dDhcpState_eth1"};
    public static final String  IP_ADDR [] = {"dIPAddress_eth0", "dIPAddress_eth1"};
    public static final String  NET_MASK [] = {"dNetMask_eth0", "dNetMask_eth1"};
    public static final String  GATEWAY [] = {"dGateway_eth0", "dGateway_eth1"};
    public static final String  MAC_ADDRESS [] = {"dMacAddress_eth0", "dMacAddress_eth1"};
    
    /**
     * SNMP state plus three address keys, numbered 1 to 3 like the NTP ones.
     */
    public static final String SNMP_STATE = "dSNMPState";    
    public static final String SNMP_IP_1 = "dSNMPadressIP1";    
    public static final String SNMP_IP_2 = "dSNMPadressIP2";    
    public static final String SNMP_IP_3 = "dSNMPadressIP3"; 
    
    /**
     * Restore-point settings and the load and save action keys.
     */
    public static final String RESTORE_DEFAULT_ACTION = "dRestoreDefaultAction"; 
    public static final String RESTORE_POINT_AUTOSAVE = "dRestoreAutosave"; 
    public static final String RESTORE_INTERVAL = "dRestoreInterval"; 
    public static final String RESTORE_UNIT = "dRestoreUnit"; 
    public static final String LOAD_RESTORE_POINT= "dLoadRestorePoint";    
    public static final String SAVE_RESTORE_POINT= "dSaveRestorePoint";    

    /**
     * Restore progress keys. None of them has an _INFO twin.
     */
    public static final String CARD_RESTORE_COMPLETED = "dCardRestoreCompleted";    
    public static final String CARDS_RESTORE_FAILED = "dCardsRestoreFailed";    
    public static final String CARDS_RESTORE_LOADING = "dCardsRestoreLoading";    
    public static final String CARDS_RESTORE_SAVING = "dCardsRestoreSaving";    
    public static final String CARDS_RESTORE_STATUS = "dCardsRestoreStatus";

    /**
     * Base for the per-card selection keys. Unlike SLOT_RX, it has no trailing underscore, so the
     * array below adds "_" before each number, giving "dCardSelected_1".
     */
    public static final String HEAD_CARD_SELECTED = "dCardSelected";    

    /**
     * Twenty entries with card n at index n-1, so CARD_SELECTED[19] is "dCardSelected_20".
     */
    public static final String CARD_SELECTED[] = {
        HEAD_CARD_SELECTED+"_1", HEAD_CARD_SELECTED+"_2", HEAD_CARD_SELECTED+"_3", HEAD_CARD_SELECTED+"_4", HEAD_CARD_SELECTED+"_5",
        HEAD_CARD_SELECTED+"_6", HEAD_CARD_SELECTED+"_7", HEAD_CARD_SELECTED+"_8", HEAD_CARD_SELECTED+"_9", HEAD_CARD_SELECTED+"_10",
        HEAD_CARD_SELECTED+"_11", HEAD_CARD_SELECTED+"_12", HEAD_CARD_SELECTED+"_13", HEAD_CARD_SELECTED+"_14", HEAD_CARD_SELECTED+"_15",
        HEAD_CARD_SELECTED+"_16", HEAD_CARD_SELECTED+"_17", HEAD_CARD_SELECTED+"_18", HEAD_CARD_SELECTED+"_19", HEAD_CARD_SELECTED+"_20"
        };
        
        /**
         * Built from CARD_SELECTED element by element, so CARD_SELECTED_INFO[i] is
         * CARD_SELECTED[i] + "_INFO", for example "dCardSelected_1_INFO". It must stay declared
         * after CARD_SELECTED, because interface fields are initialized in textual order and a
         * simple-name forward reference in an initializer does not compile.
         */
        public static final String CARD_SELECTED_INFO[] = {
            CARD_SELECTED[0]+INFO, CARD_SELECTED[1]+INFO, CARD_SELECTED[2]+INFO, CARD_SELECTED[3]+INFO, CARD_SELECTED[4]+INFO,
            CARD_SELECTED[5]+INFO, CARD_SELECTED[6]+INFO, CARD_SELECTED[7]+INFO, CARD_SELECTED[8]+INFO, CARD_SELECTED[9]+INFO,
            CARD_SELECTED[10]+INFO, CARD_SELECTED[11]+INFO, CARD_SELECTED[12]+INFO, CARD_SELECTED[13]+INFO, CARD_SELECTED[14]+INFO,
            CARD_SELECTED[15]+INFO, CARD_SELECTED[16]+INFO, CARD_SELECTED[17]+INFO, CARD_SELECTED[18]+INFO, CARD_SELECTED[19]+INFO
        };
    
    /**
     * Key for selecting every card at once, with its own _INFO twin, kept apart from the per-card
     * array.
     */
    public static final String CARD_SELECTED_ALL = "dCardSelectedAll";    
    public static final String CARD_SELECTED_ALL_INFO = CARD_SELECTED_ALL + INFO;    
    public static final String CARDS_PRESENCE = "dCardsPresence";    
    public static final String CANCEL_NETWORK = "dCancelNetworkSettings";    
    /**
     * Ethernet redundancy keys for status, option keys and cancel, none with an _INFO twin.
     */
    public static final String ETH_REDUNDANCY_STATUS = "dEthRedundancyStatus";
    public static final String ETH_REDUNDANCY_OPTION_KEY = "dEthRedundancyKeys";
    public static final String ETH_REDUNDANCY_CANCEL = "dEthRedundancyCancel";
    
    // Data keys for restore points panel
    public static final String RP_DEFAULT_ACTION = "dRestorePointDefAct";
    /**
     * Restore-point panel keys. Each is paired with an _INFO twin, following the same suffix rule
     * as the hardware keys.
     */
    public static final String RP_DEFAULT_ACTION_INFO = RP_DEFAULT_ACTION + INFO;
    public static final String RP_AUTO_SAVE = "dRestorePointAutoSave";
    public static final String RP_AUTO_SAVE_INFO = RP_AUTO_SAVE + INFO;
    public static final String RP_FREQUENCY = "dRestorePointFreq";
    public static final String RP_FREQUENCY_INFO = RP_FREQUENCY + INFO;
    /**
     * The frequency setting is split into separate hour and minute keys, each with its own _INFO
     * twin.
     */
    public static final String RP_FREQUENCY_HR = "dRestorePointFreqHr";
    public static final String RP_FREQUENCY_HR_INFO = RP_FREQUENCY_HR + INFO;
    public static final String RP_FREQUENCY_MN = "dRestorePointFreqMn";
    public static final String RP_FREQUENCY_MN_INFO = RP_FREQUENCY_MN + INFO;
    /**
     * Day keys whose names match the entries of RP_FREQUENCIES: daily, weekly, and monthly with an
     * extra week key.
     */
    public static final String RP_DAILY_DAY = "dRestorePointDailyDay";
    public static final String RP_DAILY_DAY_INFO = RP_DAILY_DAY + INFO;
    public static final String RP_WEEKLY_DAY = "dRestorePointWeeklyDay";
    public static final String RP_WEEKLY_DAY_INFO = RP_WEEKLY_DAY + INFO;
    public static final String RP_MONTHLY_DAY = "dRestorePointMonthlyDay";
    public static final String RP_MONTHLY_DAY_INFO = RP_MONTHLY_DAY + INFO;
    public static final String RP_MONTHLY_WEEK = "dRestorePointMonthlyWeek";
    public static final String RP_MONTHLY_WEEK_INFO = RP_MONTHLY_WEEK + INFO;

    // Keys for redundancy bonding
    public static final String BONDING_ENABLED = "dBondingEnabled";
    /**
     * On/off key for bonding and its _INFO twin.
     */
    public static final String BONDING_ENABLED_INFO = BONDING_ENABLED + INFO;    

    /**
     * Bonding type key and its _INFO twin.
     */
    public static final String BONDING_TYPE = "dBondingType";
    public static final String BONDING_TYPE_INFO = BONDING_TYPE + INFO;    

    /**
     * Change and cancel keys, which have no _INFO twin.
     */
    public static final String BONDING_CHANGED = "dBondingChanged";
    public static final String BONDING_CANCELLED = "dBondingCancelled";

    /**
     * Three choices in a fixed order: index 0 is "Daily", 1 is "Weekly" and 2 is "Monthly". Code
     * that stores or compares the position depends on this order.
     */
    public static final String[] RP_FREQUENCIES = {"Daily", "Weekly", "Monthly"};
    
    /**
     * Six distinct byte codes running from 0x00 to 0x05 with no gaps, so each fits in one byte and
     * can be compared with == or used in a switch on a byte value.
     */
    public static final byte NOT_SELECTED = 0x00; 
    public static final byte SELECTED = 0x01; 
    public static final byte SAVING = 0x02; 
    public static final byte LOADING = 0x03; 
    public static final byte SUCCESS = 0x04; 
    public static final byte FAILED = 0x05; 
  
    
    
  }
