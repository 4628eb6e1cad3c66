/*
 * Key strings passed to AsiProtocol's getParameter and setParameter. Keys without a colon are
 * top-level and do not name an IO or key class. The others follow IOControl's "io:keyClass[:name]"
 * form and all name IO 1.
 */
package com.briberia.icontrol.asi.protocol;

public interface Parameters
{
	// Top level parameters
	//
	public static final String NUM_IO          = "NumIO";
	public static final String IO_DATA         = "IOData";
	
	
	// First level parameters
	//
	public static final String CONFIG_DATA     = "1:ConfigData";
	public static final String NUM_STREAMS     = "1:NumStreams";
	public static final String PROGRAM_DATA    = "1:ProgramData";
	public static final String TR101290_DATA   = "1:TR101290";
	
	
	// Second level analysis parameters
	//
	public static final String ANALYSIS_CONFIG_TYPE             = "1:AnalysisConfig:type";
	public static final String ANALYSIS_OPTIONS_DVBT            = "1:AnalysisOptions:dvbt";
	public static final String ANALYSIS_OPTIONS_AC3             = "1:AnalysisOptions:ac3";
	public static final String ANALYSIS_OPTIONS_MOTOROLA        = "1:AnalysisOptions:motorola";
	public static final String DATABROADCAST_OPTIONS_MHP        = "1:DataBroadcastOptions:mhp";
	public static final String DATABROADCAST_OPTIONS_MPE        = "1:DataBroadcastOptions:mpe";
	public static final String DATABROADCAST_OPTIONS_DATA_CAROUSEL = "1:DataBroadcastOptions:data_carousel";
	/**
	 * These go to whichever control IO 1 registered as "StreamCapture", with the option name as
	 * the final part.
	 */
	public static final String STREAMCAPTURE_TOTAL_SIZE         = "1:StreamCapture:total_size";
	public static final String STREAMCAPTURE_EVENT_POS          = "1:StreamCapture:event_pos";
	public static final String STREAMCAPTURE_NB_MAX_CAPTURE     = "1:StreamCapture:nb_max_capture";
	public static final String STREAMCAPTURE_CAPTURE_CLEANUP_DELAY = "1:StreamCapture:capture_cleanup_delay";
	public static final String EIT_ANALYSIS_NB_EIT              = "1:EIT_Analysis:nb_eit";
	public static final String EIT_ANALYSIS_EMPTY_EIT           = "1:EIT_Analysis:empty_eit";
	
	
	// Second level logging parameters
	//
	public static final String LOGCONFIG_BITRATES_CLEANUP_DELAY = "1:LogConfig:bitrates_cleanup_delay";
	public static final String LOGCONFIG_REPORT_CLEANUP_DELAY  = "1:LogConfig:report_cleanup_delay"; 
	public static final String LOGCONFIG_SAMPLING_FREQ          = "1:LogConfig:sampling_freq";
	
	
	// Second level other parameters
	//
	public static final String STREAMINGRATE                    = "1:Streaming:rate";
	public static final String MESSAGECONFIG_NAME               = "1:MessageConfig:name";
	public static final String MESSAGECONFIG_ACTIVE             = "1:MessageConfig:active";
	public static final String MESSAGECONFIG_LOG                = "1:MessageConfig:log";
}
