/*
 * Defines the string keys a client uses to name this module's variables and commands, plus a few
 * readable labels and fixed lists of numbered keys. Most scalar keys come in pairs where the
 * second repeats the first with "_INFO" appended, written out as a literal rather than built from
 * _INFO. The arrays group numbered keys so code can reach a timing, GPI or audio channel slot by
 * zero-based index. Every member is an implicitly public static final constant, and the interface
 * extends ThumbnailKeys, TAKE_CONTROL_KEYS and AudioOption_KEYS, so their constants are reachable
 * through this type too.
 */
package com.briberia.icontrol.densite.interfaces;

public interface HMP1801_0095Interface extends 
ThumbnailKeys, 
TAKE_CONTROL_KEYS, 
AudioOption_KEYS {

	/**
	 * Each String initialised from a literal is a compile-time constant, so its text is copied
	 * into every class that reads it when that class is compiled; changing a key here means
	 * recompiling those readers as well.
	 */
	public static final String LOAD_FACTORY = "dLoadFactory";
	/**
	 * The companion repeats the base key plus "_INFO" ("dLoadFactory" becomes
	 * "dLoadFactory_INFO"); because it is a separate literal, renaming a base key needs the
	 * companion renamed by hand.
	 */
	public static final String LOAD_FACTORY_INFO = "dLoadFactory_INFO";
	
	public static final String LOCAL_CONFIG = "dLocalConfig";
	public static final String LOCAL_CONFIG_INFO = "dLocalConfig_INFO";
	
	public static final String INPUT_SELECTION = "dInputSelState";
	public static final String INPUT_SELECTION_INFO = "dInputSelState_INFO";

	public static final String INPUT_STATUS_1 = "avStatusIn1";
	public static final String INPUT_STATUS_1_INFO = "avStatusIn1_INFO";
	
	public static final String INPUT_STATUS_2 = "avStatusIn2";
	public static final String INPUT_STATUS_2_INFO = "avStatusIn2_INFO";
	
	/**
	 * REAR_TYPE, LOCAL_CONFIG, LOAD_FACTORY, their _INFO keys, _INFO and METER_ENABLED_ALL are
	 * also declared, with the same text, in HRS1801_0068Interface; a class implementing both must
	 * qualify these names, since a bare reference is ambiguous and will not compile.
	 */
	public static final String REAR_TYPE = "dRearType";
	public static final String REAR_TYPE_INFO = "dRearType_INFO";
	
	public static final String REF_PRESENCE = "avRefPres"; // Reference Presence
	public static final String REF_PRESENCE_INFO = "avRefPres_INFO";
	
	public static final String INPUT_STATUS_INFO = "avStatusIn_INFO";
	public static final String LTC_MONITORING_INFO = "dLTCMonitoring_INFO";
	public static final String DVITC_MONITORING_INFO = "dDVITCMonitoring_INFO";	
	
	public static final String TC_URS_MONITORING = "dTcURSMonitoring";
	public static final String TC_URS_MONITORING_INFO = "dTcURSMonitoring_INFO";
	
	/**
	 * Here the two base keys are listed first and their _INFO companions after, instead of the
	 * key-then-companion order used elsewhere.
	 */
	public static final String OUT1Format = "dOut1Format";
	public static final String OUT2Format = "dOut2Format";
	public static final String OUT1Format_INFO = "dOut1Format_INFO";
	public static final String OUT2Format_INFO = "dOut2Format_INFO";
	
	public static final String REF_MISMATCH1 = "avRefMis1";
	public static final String REF_MISMATCH2 = "avRefMis2";
	public static final String REF_MISMATCH1_INFO = "avRefMis1_INFO";
	public static final String REF_MISMATCH2_INFO = "avRefMis2_INFO";
	
	public static final String SMPTE_318_Status = "aSMPTE318Status";
	public static final String SMPTE_318_Status_INFO = "aSMPTE318Status_INFO";
	
	public static final String SPG_OPTION_STATUS = "dSPGOptionStatus"; // Read the status of the SPG option
	public static final String SPG_OPTION_STATUS_INFO = "dSPGOptionStatus_INFO";
	
	public static final String SPG_OPTION_KEY = "dSPGOptionKey"; // To install the option in the module, if the module is not equipped with the option
	public static final String SPG_OPTION_CANCEL = "dSPGOptionCancel";

	public static final String SERVICE_VERSION = "dServiceVersion";
	
	/**
	 * The row index is the number after "vHTiming" minus one and the column index the trailing
	 * number minus one, so VID_HORIZ_TIMIGS[1][4] is "vHTiming2_5"; both rows hold six entries.
	 */
	public static final String[][] VID_HORIZ_TIMIGS = {
		{ "vHTiming1_1", "vHTiming1_2", "vHTiming1_3", "vHTiming1_4", "vHTiming1_5", "vHTiming1_6"},
		{ "vHTiming2_1", "vHTiming2_2", "vHTiming2_3", "vHTiming2_4", "vHTiming2_5", "vHTiming2_6"}
	};
	
	/**
	 * Same 2 by 6 shape as VID_HORIZ_TIMIGS, so one index pair reaches a timing key and its
	 * companion: [0][0] gives "vHTiming1_1" and "vHTiming1_1_INFO".
	 */
	public static final String[][] VID_HORIZ_TIMIGS_INFO = {
		{ "vHTiming1_1_INFO", "vHTiming1_2_INFO", "vHTiming1_3_INFO", "vHTiming1_4_INFO", "vHTiming1_5_INFO", "vHTiming1_6_INFO"},
		{ "vHTiming2_1_INFO", "vHTiming2_2_INFO", "vHTiming2_3_INFO", "vHTiming2_4_INFO", "vHTiming2_5_INFO", "vHTiming2_6_INFO"}
	};
	
	/**
	 * Built like the horizontal table with the "vVTiming" prefix, so VID_VERT_TIMINGS[0][2] is
	 * "vVTiming1_3"; VID_VERT_TIMINGS_INFO keeps the same shape.
	 */
	public static final String[][] VID_VERT_TIMINGS = {
		{ "vVTiming1_1" , "vVTiming1_2", "vVTiming1_3", "vVTiming1_4", "vVTiming1_5", "vVTiming1_6"},
		{ "vVTiming2_1" , "vVTiming2_2", "vVTiming2_3", "vVTiming2_4", "vVTiming2_5", "vVTiming2_6"}
	};
	
	public static final String[][] VID_VERT_TIMINGS_INFO = {
		{ "vVTiming1_1_INFO", "vVTiming1_2_INFO", "vVTiming1_3_INFO", "vVTiming1_4_INFO", "vVTiming1_5_INFO", "vVTiming1_6_INFO"},
		{ "vVTiming2_1_INFO", "vVTiming2_2_INFO", "vVTiming2_3_INFO", "vVTiming2_4_INFO", "vVTiming2_5_INFO", "vVTiming2_6_INFO"}
	};	
	
	public static final String REF_ORIGIN_INFO = "avRefOrigin_INFO";
	
	public static final String REF_MODE = "vRefMode";
	public static final String REF_MODE_INFO = "vRefMode_INFO";
	
	public static final String TC_SOURCE = "dTimecodeSrc";
	public static final String TC_SOURCE_INFO = "dTimecodeSrc_INFO";
	
	/**
	 * Unlike the keys, the STR_ constants hold readable text such as "75 Ohm Input", with no type
	 * prefix and no _INFO companion.
	 */
	public static final String STR_INPUT_110 = "110 Ohm Input";
	public static final String STR_INPUT_75 = "75 Ohm Input";
	public static final String STR_AES3 = "AES3";
	public static final String STR_AES3id = "AES3id";
	public static final String STR_WORD_CLOCK = "WORD CLOCK";
	
	public static final String STR_PAL = "PAL";
	public static final String STR_NTSC = "NTSC";
	public static final String STR_None = "None";
	
	public static final String CARD_IP_ADDR = "dIPAddress";
	public static final String CARD_IP_MASK = "dIPMask";
	public static final String CARD_IP_GATEWAY = "dIPGateway";
	public static final String CARD_MAC_ADDRESS = "dMACAddress";
	public static final String CARD_RESET = "dReset"; // write
	public static final String RESET_IP_CONFIG = "dResetIPConfig"; // write

	public static final String HOSTNAME = "dHostName";
	
	public static final String ETH_SPEED_DUPLEX = "dEthSpeed";
	public static final String ETH_SPEED_DUPLEX_INFO = "dEthSpeed_INFO";		
	
	public static final String ETH_PORT_STATUS2 = "dEthPortStatus2"; // Ethernet status for Ethernet:2
	public static final String ETH_PORT_STATUS2_INFO = "dEthPortStatus2_INFO";
	
	public static final String ETH_PORT_BAUD_RATE = "dEthBaudRate";
	public static final String ETH_PORT_BAUD_RATE_INFO = "dEthBaudRate_INFO";
	
	public static final String ETH_PORT_DUPLEX_TYPE = "dEthDuplexType";
	public static final String ETH_PORT_DUPLEX_TYPE_INFO = "dEthDuplexType_INFO";
	
	public static final String URS_TYPE_INFO = "dUrsType_INFO";
	
	public static final String CPU_USAGE = "dCpuUsage";
	public static final String LOAD_AVERAGE_1MIN = "dLoadAverage1Min";
	public static final String LOAD_AVERAGE_5MIN = "dLoadAverage5Min";
	public static final String LOAD_AVERAGE_15MIN = "dLoadAverage15Min";
	public static final String MEM_USAGE = "dMemUsage";
	public static final String MEM_USAGE_CF_FILE_SYS = "dMemUsageFlashFileSys";
	public static final String MEM_USAGE_CF_MEDIA = "dMemUsageFlashMedia";
	public static final String MEM_USAGE_CF_UBOOT = "dMemUsageFlashUBoot";
	public static final String MEM_USAGE_CF_BOOT_DSK0 = "dMemUsageFlashBootDsk0";
	public static final String HARDWARE_CONFIG = "dHardConfig"; // Reports the Hardware Configuration of the Module
	
	public static final String CPU_MSG = "dCpMsg"; // To Check the CPU operation
	public static final String CLIPINFO = "dClipInf";
	
	public static final String VID_FORMAT_OUTPUT2 = "vOutFormat2";
	public static final String VID_FORMAT_OUTPUT2_INFO = "vOutFormat2_INFO";
	
	public static final String MEDIA_QUERY = "dMediaQuery";
	
	/**
	 * Six keys numbered 1 to 6 in their text, so GPI_IO_CMD[5] is "gpi_cmd6"; GPI_IO_CMD_INFO and
	 * both GPI_IO_CLIP arrays also have six entries, indexed the same way.
	 */
	public static final String[] GPI_IO_CMD = {
		"gpi_cmd1","gpi_cmd2","gpi_cmd3","gpi_cmd4","gpi_cmd5","gpi_cmd6"
	};
	
	public static final String[] GPI_IO_CMD_INFO = {
		"gpi_cmd1_INFO1","gpi_cmd2_INFO","gpi_cmd3_INFO","gpi_cmd4_INFO","gpi_cmd5_INFO","gpi_cmd6_INFO"
	};
	
	public static final String[] GPI_IO_CLIP = {
		"gpi_clp1","gpi_clp2","gpi_clp3","gpi_clp4","gpi_clp5","gpi_clp6"
	};
	
	public static final String[] GPI_IO_CLIP_INFO = {
		"gpi_clp1_INFO","gpi_clp2_INFO","gpi_clp3_INFO","gpi_clp4_INFO","gpi_clp5_INFO","gpi_clp6_INFO"
	};
	
	/**
	 * VDCP_CMD is the general key; the four after it append Cue, Stop, Play and Pause to its text,
	 * and none of the five has an _INFO companion.
	 */
	public static final String VDCP_CMD = "vdcpCmd";
	public static final String VDCP_CMD_CUE = "vdcpCmdCue";
	public static final String VDCP_CMD_STOP = "vdcpCmdStop";
	public static final String VDCP_CMD_PLAY = "vdcpCmdPlay";
	public static final String VDCP_CMD_PAUSE = "vdcpCmdPause";
	
	public static final String DEFAULT_CLIP = "dDefaultClip";
	public static final String DEFAULT_CLIP_INFO = "dDefaultClip_INFO";
	
	public static final String CUE_STATUS = "vCueStatus";
	public static final String CUE_STATUS_INFO = "vCueStatus_INFO";
	
	public static final String CLIP_STATE = "vClipState"; // state of the clip
	
	public static final String PLAY_STATUS = "vPlayStatus";
	public static final String PLAY_STATUS_INFO = "vPlayStatus_INFO";
	
	public static final String PAUSE_STATUS = "vPauseStatus";
	public static final String PAUSE_STATUS_INFO = "vPauseStatus_INFO";
	
	public static final String STOP_STATUS = "vStopStatus";
	public static final String STOP_STATUS_INFO = "vStopStatus_INFO";
	
	public static final String MEDIA_QUERY_SEQUENCE_STATUS = "dMediaQuerySeqStatus";
	public static final String CLIPINFO_SEQUENCE_STATUS = "dClipInfoSeqStatus";
	
	/**
	 * Holds the companion suffix, so a companion can be formed as key + _INFO: GRP_1_ENABLED +
	 * _INFO gives "aGrp1Enabled_INFO", equal to GRP_1_ENABLED_INFO.
	 */
	public static final String _INFO = "_INFO";
	
	public static final String GRP_1_ENABLED = "aGrp1Enabled";
	public static final String GRP_1_ENABLED_INFO = "aGrp1Enabled_INFO";
	
	public static final String GRP_2_ENABLED = "aGrp2Enabled";
	public static final String GRP_2_ENABLED_INFO = "aGrp2Enabled_INFO";
	
	public static final String METER_ENABLED_ALL = "aMeter_E";	
	
	
	/**
	 * Index i names channel i + 1, so AUD_ABUS_SEL_SRC_A_KEYS[7] is "aBusSelSrcACH8"; the _I array
	 * holds the matching companions at the same indices.
	 */
	public static final String[] AUD_ABUS_SEL_SRC_A_KEYS = {
		"aBusSelSrcACH1", "aBusSelSrcACH2", "aBusSelSrcACH3", "aBusSelSrcACH4",
		"aBusSelSrcACH5", "aBusSelSrcACH6", "aBusSelSrcACH7", "aBusSelSrcACH8"
	};
	
	public static final String[] AUD_ABUS_SEL_SRC_A_KEYS_I = {
		"aBusSelSrcACH1_INFO", "aBusSelSrcACH2_INFO", "aBusSelSrcACH3_INFO", "aBusSelSrcACH4_INFO",
		"aBusSelSrcACH5_INFO", "aBusSelSrcACH6_INFO", "aBusSelSrcACH7_INFO", "aBusSelSrcACH8_INFO"
	};
	
	public static final String AUDIO_OPTION_STATUS_INFO = "dAudOptionStatus_INFO"; 
	
}
