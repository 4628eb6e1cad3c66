/*
 * Carries configuration settings as plain strings, all starting empty, each tied to a long
 * constant whose value is a single bit. Because no two constants share a bit, any set of settings
 * can be named by OR-ing them into one mask and tested with a bitwise AND. toString lists most
 * settings, one per line.
 */
package com.briberia.icontrol.asi;

/**
 * A class to represent asi configuration data
 */

public class ConfigData extends Data
{	
	/**
	 * Masks combine by OR: ANALYSIS_TYPE | STREAMINGRATE gives 1 + 65536 = 65537, and (65537 &
	 * STREAMINGRATE) != 0 tests for the second setting.
	 */
	public final static long ANALYSIS_TYPE = 1;
	public String	analysis_type = "";
    
    public final static long ANALYSIS_DVBT = 2;
    public String   analysis_dvbt = "";
    
    public final static long ANALYSIS_AC3 = 8;
    public String   analysis_ac3 = "";
	
    public final static long ANALYSIS_MOTOROLA = 16;
    public String   analysis_motorola = "";
    
    public final static long BROADCAST_MHP = 32;
    public String   broadcast_mhp = "";
    
    public final static long BROADCAST_MPE = 64;
    public String   broadcast_mpe = "";
	
    public final static long BROADCAST_DATA_CAROUSEL = 128;
    public String   broadcast_data_carousel = "";
    
    /**
     * Delays, sizes and counts are kept as strings, not numbers; this class neither parses nor
     * range-checks them, so that work falls to the caller.
     */
    public final static long CAPTURE_CLEANUP_DELAY = 256;
    public String   capture_cleanup_delay = "";
    
    public final static long CAPTURE_EVENT_POS = 512;
    public String   capture_event_pos = "";
	
    public final static long CAPTURE_MAX_TOTAL_SIZE = 1024;
    public String   capture_max_total_size = "";
    
    public final static long CAPTURE_NB_MAX_CAPTURE = 2048;
    public String   capture_nb_max_capture = "";
	
    public final static long CAPTURE_TOTAL_SIZE = 4096;
    public String   capture_total_size = "";
    
    public final static long LOGS_BITRATES_CLEANUP_DELAY = 8192;
    public String   logs_bitrates_cleanup_delay = "";
    
    public final static long LOGS_REPORT_CLEANUP_DELAY = 16384;
    public String   logs_report_cleanup_delay = "";
    
    public final static long LOGS_SAMPLING_FREQ = 32768;
    public String   logs_sampling_freq = "";
	
    public final static long STREAMINGRATE = 65536;
    public String   streamingrate = "";
    
    public final static long EIT_ANALYSIS_EMPTY_EIT = 131072;
    public String   eit_analysis_empty_eit = "";
    
    public final static long EIT_ANALYSIS_NB_EIT = 262144;
    public String   eit_analysis_nb_eit = "";
    
    /**
     * The three message-config settings sit at bits 19 to 21, the highest used here, so every mask
     * built from these constants fits well within a long's 64 bits.
     */
    public final static long MESSAGE_CONFIG_NAME = 524288;
    public String   message_config_name = "";
    
    public final static long MESSAGE_CONFIG_ACTIVE = 1048576;
    public String   message_config_active = "";
    
    public final static long MESSAGE_CONFIG_LOG = 2097152;
    public String   message_config_log = "";
    
	/**
	 * Appends one NAME = value line per setting in declaration order; the three message-config
	 * values are not included, so a new field must be added here by hand to appear in the output.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append( "ANALYSIS_TYPE = " + analysis_type + "\n");
		buf.append( "ANALYSIS_DVBT = " + analysis_dvbt + "\n");
		buf.append( "ANALYSIS_AC3  = " + analysis_ac3 + "\n");
		buf.append( "ANALYSIS_MOTOROLA = " + analysis_motorola + "\n");
		buf.append( "BROADCAST_MHP = " + broadcast_mhp + "\n");
		buf.append( "BROADCAST_MPE = " + broadcast_mpe + "\n");
		buf.append( "BROADCAST_DATA_CAROUSEL = " + broadcast_data_carousel + "\n");
		buf.append( "CAPTURE_CLEANUP_DELAY = " + capture_cleanup_delay + "\n");
		buf.append( "CAPTURE_EVENT_POS = " + capture_event_pos + "\n");
		buf.append( "CAPTURE_MAX_TOTAL_SIZE = " + capture_max_total_size + "\n");
		buf.append( "CAPTURE_NB_MAX_CAPTURE = " + capture_nb_max_capture + "\n");
		buf.append( "CAPTURE_TOTAL_SIZE = " + capture_total_size + "\n");
		buf.append( "LOGS_BITRATES_CLEANUP_DELAY = " + logs_bitrates_cleanup_delay + "\n");
		buf.append( "LOGS_REPORT_CLEANUP_DELAY = " + logs_report_cleanup_delay + "\n");
		buf.append( "LOGS_SAMPLING_FREQ = " + logs_sampling_freq + "\n");
		buf.append( "STREAMINGRATE = " + streamingrate + "\n");
		buf.append( "EIT_ANALYSIS_EMPTY_EIT = " + eit_analysis_empty_eit + "\n");
		buf.append( "EIT_ANALYSIS_NB_EIT = " + eit_analysis_nb_eit + "\n");
		
		return buf.toString();
	}
   
	
	
	
}
