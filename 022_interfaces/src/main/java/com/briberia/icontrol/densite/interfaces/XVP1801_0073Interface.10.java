package com.briberia.icontrol.densite.interfaces;

/**
 * Declares the names of the DSP700 per-program settings (gain zones, freeze and silent levels, max gain,
 * release time, bypass, transition, limiter, channel, program configuration, monitor and preset) and their
 * bind and info variants.
 */
public interface XVP1801_0073Interface extends ThumbnailKeys, TAKE_CONTROL_KEYS, IAP_KEYS, LOUDNESS_KEYS, ALC_KEYS, LIPSYNC_KEYS {
	
	// DSP700
	public final static String[] DSP700_JA_ZERO_GAIN_ZONE_BIND = { "dDSP700JaZeroGainZonePGM1Bind", "dDSP700JaZeroGainZonePGM2Bind", "dDSP700JaZeroGainZonePGM3Bind", "dDSP700JaZeroGainZonePGM4Bind", "dDSP700JaZeroGainZonePGM5Bind", "dDSP700JaZeroGainZonePGM6Bind", "dDSP700JaZeroGainZonePGM7Bind", "dDSP700JaZeroGainZonePGM8Bind", "dDSP700JaZeroGainZonePGM1LFEBind", "dDSP700JaZeroGainZonePGM1CBind", "dDSP700JaZeroGainZonePGM1LsRsBind" };

	/**
	 * Index i in every per-program array stands for program i+1, so index 2 is PGM3. Keep the
	 * order PGM1 to PGM8 in all arrays so that one index picks the matching setting, Bind and
	 * _INFO key.
	 */
	public final static String[] DSP700_JA_ZERO_GAIN_ZONE_I = { "dDSP700JaZeroGainZonePGM1_INFO", "dDSP700JaZeroGainZonePGM2_INFO", "dDSP700JaZeroGainZonePGM3_INFO", "dDSP700JaZeroGainZonePGM4_INFO", "dDSP700JaZeroGainZonePGM5_INFO", "dDSP700JaZeroGainZonePGM6_INFO", "dDSP700JaZeroGainZonePGM7_INFO", "dDSP700JaZeroGainZonePGM8_INFO" };

	/**
	 * The "Below" keys form a separate set from the zero gain zone keys. They have their own Bind
	 * and _INFO arrays with the same 8 and 11 entry layout.
	 */
	public final static String[] DSP700_JA_ZERO_GAIN_ZONE_B = { "dDSP700JaZeroGainZoneBelowPGM1", "dDSP700JaZeroGainZoneBelowPGM2",	"dDSP700JaZeroGainZoneBelowPGM3", "dDSP700JaZeroGainZoneBelowPGM4", "dDSP700JaZeroGainZoneBelowPGM5", "dDSP700JaZeroGainZoneBelowPGM6", "dDSP700JaZeroGainZoneBelowPGM7", "dDSP700JaZeroGainZoneBelowPGM8" };

	/**
	 * Bind arrays hold 11 keys. Indices 0 to 7 are PGM1 to PGM8, and indices 8, 9 and 10 are the
	 * PGM1 LFE, C and LsRs variants. Only the first 8 line up with the plain and _INFO arrays, so
	 * using an index of 8 or more from a Bind array on those arrays throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final static String[] DSP700_JA_ZERO_GAIN_ZONE_B_BIND = { "dDSP700JaZeroGainZoneBelowPGM1Bind", "dDSP700JaZeroGainZoneBelowPGM2Bind", "dDSP700JaZeroGainZoneBelowPGM3Bind", "dDSP700JaZeroGainZoneBelowPGM4Bind", "dDSP700JaZeroGainZoneBelowPGM5Bind", "dDSP700JaZeroGainZoneBelowPGM6Bind", "dDSP700JaZeroGainZoneBelowPGM7Bind", "dDSP700JaZeroGainZoneBelowPGM8Bind", "dDSP700JaZeroGainZoneBelowPGM1LFEBind", "dDSP700JaZeroGainZoneBelowPGM1CBind", "dDSP700JaZeroGainZoneBelowPGM1LsRsBind" };
	
	public final static String[] DSP700_JA_ZERO_GAIN_ZONE_B_I = { "dDSP700JaZeroGainZoneBelowPGM1_INFO", "dDSP700JaZeroGainZoneBelowPGM2_INFO",	"dDSP700JaZeroGainZoneBelowPGM3_INFO", "dDSP700JaZeroGainZoneBelowPGM4_INFO", "dDSP700JaZeroGainZoneBelowPGM5_INFO", "dDSP700JaZeroGainZoneBelowPGM6_INFO", "dDSP700JaZeroGainZoneBelowPGM7_INFO", "dDSP700JaZeroGainZoneBelowPGM8_INFO" };

	/**
	 * From here on, each setting usually comes as three arrays: plain (8 keys), Bind (11 keys) and
	 * _INFO (8 keys). All three use the same program order.
	 */
	public final static String[] DSP700_JA_FREEZE_LEVEL = { "dDSP700JaFreezeLevelPGM1", "dDSP700JaFreezeLevelPGM2", "dDSP700JaFreezeLevelPGM3", "dDSP700JaFreezeLevelPGM4", "dDSP700JaFreezeLevelPGM5", "dDSP700JaFreezeLevelPGM6", "dDSP700JaFreezeLevelPGM7", "dDSP700JaFreezeLevelPGM8" };
	
	/**
	 * The three extra entries at indices 8 to 10 have no plain or _INFO counterpart in this
	 * interface. Code that loops over a Bind array must stop at 8 before touching the other two
	 * arrays.
	 */
	public final static String[] DSP700_JA_FREEZE_LEVEL_BIND = { "dDSP700JaFreezeLevelPGM1Bind", "dDSP700JaFreezeLevelPGM2Bind", "dDSP700JaFreezeLevelPGM3Bind", "dDSP700JaFreezeLevelPGM4Bind", "dDSP700JaFreezeLevelPGM5Bind", "dDSP700JaFreezeLevelPGM6Bind", "dDSP700JaFreezeLevelPGM7Bind", "dDSP700JaFreezeLevelPGM8Bind", "dDSP700JaFreezeLevelPGM1LFEBind", "dDSP700JaFreezeLevelPGM1CBind", "dDSP700JaFreezeLevelPGM1LsRsBind" };
	
	public final static String[] DSP700_JA_FREEZE_LEVEL_I = { "dDSP700JaFreezeLevelPGM1_INFO", "dDSP700JaFreezeLevelPGM2_INFO", "dDSP700JaFreezeLevelPGM3_INFO", "dDSP700JaFreezeLevelPGM4_INFO", "dDSP700JaFreezeLevelPGM5_INFO", "dDSP700JaFreezeLevelPGM6_INFO", "dDSP700JaFreezeLevelPGM7_INFO", "dDSP700JaFreezeLevelPGM8_INFO" };

	public final static String[] DSP700_JA_SILENT_LEVEL = { "dDSP700JaSilentLevelPGM1", "dDSP700JaSilentLevelPGM2", "dDSP700JaSilentLevelPGM3", "dDSP700JaSilentLevelPGM4", "dDSP700JaSilentLevelPGM5", "dDSP700JaSilentLevelPGM6", "dDSP700JaSilentLevelPGM7", "dDSP700JaSilentLevelPGM8" };

	public final static String[] DSP700_JA_SILENT_LEVEL_BIND = { "dDSP700JaSilentLevelPGM1Bind", "dDSP700JaSilentLevelPGM2Bind", "dDSP700JaSilentLevelPGM3Bind", "dDSP700JaSilentLevelPGM4Bind", "dDSP700JaSilentLevelPGM5Bind", "dDSP700JaSilentLevelPGM6Bind", "dDSP700JaSilentLevelPGM7Bind", "dDSP700JaSilentLevelPGM8Bind", "dDSP700JaSilentLevelPGM1LFEBind", "dDSP700JaSilentLevelPGM1CBind", "dDSP700JaSilentLevelPGM1LsRsBind" };
	
	public final static String[] DSP700_JA_SILENT_LEVEL_I = { "dDSP700JaSilentLevelPGM1_INFO", "dDSP700JaSilentLevelPGM2_INFO", "dDSP700JaSilentLevelPGM3_INFO", "dDSP700JaSilentLevelPGM4_INFO", "dDSP700JaSilentLevelPGM5_INFO", "dDSP700JaSilentLevelPGM6_INFO", "dDSP700JaSilentLevelPGM7_INFO", "dDSP700JaSilentLevelPGM8_INFO" };
	
	public final static String[] DSP700_JA_MAX_GAIN = { "dDSP700JaMaxGainPGM1", "dDSP700JaMaxGainPGM2", "dDSP700JaMaxGainPGM3", "dDSP700JaMaxGainPGM4", "dDSP700JaMaxGainPGM5", "dDSP700JaMaxGainPGM6", "dDSP700JaMaxGainPGM7", "dDSP700JaMaxGainPGM8" };

	public final static String[] DSP700_JA_MAX_GAIN_BIND = { "dDSP700JaMaxGainPGM1Bind", "dDSP700JaMaxGainPGM2Bind", "dDSP700JaMaxGainPGM3Bind", "dDSP700JaMaxGainPGM4Bind", "dDSP700JaMaxGainPGM5Bind", "dDSP700JaMaxGainPGM6Bind", "dDSP700JaMaxGainPGM7Bind", "dDSP700JaMaxGainPGM8Bind", "dDSP700JaMaxGainPGM1LFEBind", "dDSP700JaMaxGainPGM1CBind", "dDSP700JaMaxGainPGM1LsRsBind" };
	
	public final static String[] DSP700_JA_MAX_GAIN_I = { "dDSP700JaMaxGainPGM1_INFO", "dDSP700JaMaxGainPGM2_INFO", "dDSP700JaMaxGainPGM3_INFO", "dDSP700JaMaxGainPGM4_INFO", "dDSP700JaMaxGainPGM5_INFO", "dDSP700JaMaxGainPGM6_INFO", "dDSP700JaMaxGainPGM7_INFO", "dDSP700JaMaxGainPGM8_INFO" };

	/**
	 * The keys spell release time as "RelTime". Searching for the full word finds none of them.
	 */
	public final static String[] DSP700_JA_RELEASE_TIME = { "dDSP700JaRelTimePGM1", "dDSP700JaRelTimePGM2", "dDSP700JaRelTimePGM3", "dDSP700JaRelTimePGM4", "dDSP700JaRelTimePGM5", "dDSP700JaRelTimePGM6", "dDSP700JaRelTimePGM7", "dDSP700JaRelTimePGM8" };

	public final static String[] DSP700_JA_RELEASE_TIME_BIND = { "dDSP700JaRelTimePGM1Bind", "dDSP700JaRelTimePGM2Bind", "dDSP700JaRelTimePGM3Bind", "dDSP700JaRelTimePGM4Bind", "dDSP700JaRelTimePGM5Bind", "dDSP700JaRelTimePGM6Bind", "dDSP700JaRelTimePGM7Bind", "dDSP700JaRelTimePGM8Bind", "dDSP700JaRelTimePGM1LFEBind", "dDSP700JaRelTimePGM1CBind", "dDSP700JaRelTimePGM1LsRsBind" };
	
	public final static String[] DSP700_JA_RELEASE_TIME_I = { "dDSP700JaRelTimePGM1_INFO", "dDSP700JaRelTimePGM2_INFO", "dDSP700JaRelTimePGM3_INFO", "dDSP700JaRelTimePGM4_INFO", "dDSP700JaRelTimePGM5_INFO", "dDSP700JaRelTimePGM6_INFO", "dDSP700JaRelTimePGM7_INFO", "dDSP700JaRelTimePGM8_INFO" };

	public final static String[] DSP700_JA_BYPASS = { "dDSP700JaBypassPGM1", "dDSP700JaBypassPGM2", "dDSP700JaBypassPGM3", "dDSP700JaBypassPGM4", "dDSP700JaBypassPGM5", "dDSP700JaBypassPGM6", "dDSP700JaBypassPGM7", "dDSP700JaBypassPGM8" };

	public final static String[] DSP700_JA_BYPASS_BIND = { "dDSP700JaBypassPGM1Bind", "dDSP700JaBypassPGM2Bind", "dDSP700JaBypassPGM3Bind", "dDSP700JaBypassPGM4Bind", "dDSP700JaBypassPGM5Bind", "dDSP700JaBypassPGM6Bind", "dDSP700JaBypassPGM7Bind", "dDSP700JaBypassPGM8Bind", "dDSP700JaBypassPGM1LFEBind", "dDSP700JaBypassPGM1CBind", "dDSP700JaBypassPGM1LsRsBind" };

	public final static String[] DSP700_JA_BYPASS_I = { "dDSP700JaBypassPGM1_INFO", "dDSP700JaBypassPGM2_INFO", "dDSP700JaBypassPGM3_INFO", "dDSP700JaBypassPGM4_INFO", "dDSP700JaBypassPGM5_INFO", "dDSP700JaBypassPGM6_INFO", "dDSP700JaBypassPGM7_INFO", "dDSP700JaBypassPGM8_INFO" };
	
	/**
	 * These keys read "TransMaxTime", not "MaxGain". A search on the key text finds them only
	 * under that spelling.
	 */
	public final static String[] DSP700_JA_TRANS_MAX_GAIN = { "dDSP700JaTransMaxTimePGM1", "dDSP700JaTransMaxTimePGM2",	"dDSP700JaTransMaxTimePGM3", "dDSP700JaTransMaxTimePGM4", "dDSP700JaTransMaxTimePGM5", "dDSP700JaTransMaxTimePGM6", "dDSP700JaTransMaxTimePGM7", "dDSP700JaTransMaxTimePGM8" };
	
	public final static String[] DSP700_JA_TRANS_MAX_GAIN_BIND = { "dDSP700JaTransMaxTimePGM1Bind", "dDSP700JaTransMaxTimePGM2Bind", "dDSP700JaTransMaxTimePGM3Bind", "dDSP700JaTransMaxTimePGM4Bind", "dDSP700JaTransMaxTimePGM5Bind", "dDSP700JaTransMaxTimePGM6Bind", "dDSP700JaTransMaxTimePGM7Bind", "dDSP700JaTransMaxTimePGM8Bind", "dDSP700JaTransMaxTimePGM1LFEBind", "dDSP700JaTransMaxTimePGM1CBind", "dDSP700JaTransMaxTimePGM1LsRsBind" };
	
	public final static String[] DSP700_JA_TRANS_MAX_GAIN_I = { "dDSP700JaTransMaxTimePGM1_INFO",	"dDSP700JaTransMaxTimePGM2_INFO", "dDSP700JaTransMaxTimePGM3_INFO", "dDSP700JaTransMaxTimePGM4_INFO", "dDSP700JaTransMaxTimePGM5_INFO", "dDSP700JaTransMaxTimePGM6_INFO", "dDSP700JaTransMaxTimePGM7_INFO", "dDSP700JaTransMaxTimePGM8_INFO" };

	public final static String[] DSP700_JA_TRANS_RESPONSE = { "dDSP700JaTransRespPGM1", "dDSP700JaTransRespPGM2", "dDSP700JaTransRespPGM3", "dDSP700JaTransRespPGM4", "dDSP700JaTransRespPGM5", "dDSP700JaTransRespPGM6", "dDSP700JaTransRespPGM7", "dDSP700JaTransRespPGM8" };
	
	public final static String[] DSP700_JA_TRANS_RESPONSE_BIND = { "dDSP700JaTransRespPGM1Bind", "dDSP700JaTransRespPGM2Bind", "dDSP700JaTransRespPGM3Bind", "dDSP700JaTransRespPGM4Bind", "dDSP700JaTransRespPGM5Bind", "dDSP700JaTransRespPGM6Bind", "dDSP700JaTransRespPGM7Bind", "dDSP700JaTransRespPGM8Bind", "dDSP700JaTransRespPGM1LFEBind", "dDSP700JaTransRespPGM1CBind", "dDSP700JaTransRespPGM1LsRsBind" };
	
	public final static String[] DSP700_JA_TRANS_RESPONSE_I = { "dDSP700JaTransRespPGM1_INFO", "dDSP700JaTransRespPGM2_INFO", "dDSP700JaTransRespPGM3_INFO", "dDSP700JaTransRespPGM4_INFO", "dDSP700JaTransRespPGM5_INFO", "dDSP700JaTransRespPGM6_INFO", "dDSP700JaTransRespPGM7_INFO", "dDSP700JaTransRespPGM8_INFO" };

	public final static String[] DSP700_JA_LIMITER_PROC = { "dDSP700JaLimiterProcPGM1", "dDSP700JaLimiterProcPGM2", "dDSP700JaLimiterProcPGM3", "dDSP700JaLimiterProcPGM4", "dDSP700JaLimiterProcPGM5", "dDSP700JaLimiterProcPGM6", "dDSP700JaLimiterProcPGM7",	"dDSP700JaLimiterProcPGM8" };

	public final static String[] DSP700_JA_LIMITER_PROC_BIND = { "dDSP700JaLimiterProcPGM1Bind", "dDSP700JaLimiterProcPGM2Bind", "dDSP700JaLimiterProcPGM3Bind", "dDSP700JaLimiterProcPGM4Bind", "dDSP700JaLimiterProcPGM5Bind", "dDSP700JaLimiterProcPGM6Bind", "dDSP700JaLimiterProcPGM7Bind", "dDSP700JaLimiterProcPGM8Bind", "dDSP700JaLimiterProcPGM1LFEBind", "dDSP700JaLimiterProcPGM1CBind", "dDSP700JaLimiterProcPGM1LsRsBind" };
	
	public final static String[] DSP700_JA_LIMITER_PROC_I = { "dDSP700JaLimiterProcPGM1_INFO", "dDSP700JaLimiterProcPGM2_INFO", "dDSP700JaLimiterProcPGM3_INFO", "dDSP700JaLimiterProcPGM4_INFO", "dDSP700JaLimiterProcPGM5_INFO", "dDSP700JaLimiterProcPGM6_INFO", "dDSP700JaLimiterProcPGM7_INFO", "dDSP700JaLimiterProcPGM8_INFO" };

	/**
	 * The keys spell peak level as "PeakLvl", so a text search has to use that spelling.
	 */
	public final static String[] DSP700_JA_LIMITER_PEAK_LEVEL = { "dDSP700JaLimiterPeakLvlPGM1", "dDSP700JaLimiterPeakLvlPGM2", "dDSP700JaLimiterPeakLvlPGM3", "dDSP700JaLimiterPeakLvlPGM4", "dDSP700JaLimiterPeakLvlPGM5", "dDSP700JaLimiterPeakLvlPGM6", "dDSP700JaLimiterPeakLvlPGM7", "dDSP700JaLimiterPeakLvlPGM8" };
	
	public final static String[] DSP700_JA_LIMITER_PEAK_LEVEL_BIND = { "dDSP700JaLimiterPeakLvlPGM1Bind", "dDSP700JaLimiterPeakLvlPGM2Bind", "dDSP700JaLimiterPeakLvlPGM3Bind", "dDSP700JaLimiterPeakLvlPGM4Bind", "dDSP700JaLimiterPeakLvlPGM5Bind", "dDSP700JaLimiterPeakLvlPGM6Bind", "dDSP700JaLimiterPeakLvlPGM7Bind", "dDSP700JaLimiterPeakLvlPGM8Bind", "dDSP700JaLimiterPeakLvlPGM1LFEBind", "dDSP700JaLimiterPeakLvlPGM1CBind", "dDSP700JaLimiterPeakLvlPGM1LsRsBind" };
	
	public final static String[] DSP700_JA_LIMITER_PEAK_LEVEL_I = { "dDSP700JaLimiterPeakLvlPGM1_INFO", "dDSP700JaLimiterPeakLvlPGM2_INFO", "dDSP700JaLimiterPeakLvlPGM3_INFO", "dDSP700JaLimiterPeakLvlPGM4_INFO", "dDSP700JaLimiterPeakLvlPGM5_INFO", "dDSP700JaLimiterPeakLvlPGM6_INFO", "dDSP700JaLimiterPeakLvlPGM7_INFO", "dDSP700JaLimiterPeakLvlPGM8_INFO" };

	/**
	 * Channel keys come only as plain and _INFO arrays of 8 entries. There is no Bind array here,
	 * so a loop over all Bind arrays cannot include the channel.
	 */
	public final static String[] DSP700_JA_CHANNEL = { "dDSP700JaChannelPGM1", "dDSP700JaChannelPGM2", "dDSP700JaChannelPGM3", "dDSP700JaChannelPGM4", "dDSP700JaChannelPGM5", "dDSP700JaChannelPGM6", "dDSP700JaChannelPGM7", "dDSP700JaChannelPGM8" };

	public final static String[] DSP700_JA_CHANNEL_I = { "dDSP700JaChannelPGM1_INFO", "dDSP700JaChannelPGM2_INFO", "dDSP700JaChannelPGM3_INFO", "dDSP700JaChannelPGM4_INFO", "dDSP700JaChannelPGM5_INFO", "dDSP700JaChannelPGM6_INFO", "dDSP700JaChannelPGM7_INFO", "dDSP700JaChannelPGM8_INFO" };
	
	/**
	 * The following keys are single strings, not per-program arrays. Each exists once, whatever
	 * the number of programs.
	 */
	public final static String DSP700_JA_PROGRAM_CONFIG = "dDSP700JaProgConfig";

	public final static String DSP700_JA_PROGRAM_CONFIG_INFO = "dDSP700JaProgConfig_INFO";
	
	public final static String DSP700_JA_ACTIVE_PROGRAMS = "dDSP700JaActiveProg";

	public final static String DSP700_JA_HARD_PROGRAM_CONFIG = "dDSP700JaHardProgConfig";

	public final static String DSP700_JA_LINK_MODE = "dDSP700JaLinkMode";
	
	public final static String DSP700_JA_LINK_MODE_INFO = "dDSP700JaLinkMode_INFO";
	
	/**
	 * These are the five program configuration numbers, 0 to 4, each one distinct. A new
	 * configuration needs a number not already used here. Code that compares against these names
	 * keeps working if the numbers are renumbered consistently.
	 */
	public final static int DSP700_JA_PROGRAM_CONFIG_ALL = 0;
	public final static int DSP700_JA_PROGRAM_CONFIG_LIVE = 1;
	public final static int DSP700_JA_PROGRAM_CONFIG_MOVIE = 2;
	public final static int DSP700_JA_PROGRAM_CONFIG_QUAD = 3;
	public final static int DSP700_JA_PROGRAM_CONFIG_MONO = 4;

	/**
	 * The monitor is a single key with its _INFO variant, not one key per program.
	 */
	public final static String DSP700_JA_MONITOR = "dDSP700JaMonitor";

	public final static String DSP700_JA_MONITOR_INFO = "dDSP700JaMonitor_INFO";

	/**
	 * The current preset has a plain array of 8 keys and a Bind array of 11. Index the plain array
	 * only with 0 to 7, for PGM1 to PGM8.
	 */
	public final static String[] DSP700_JA_CURRENT_PRESET = { "dDSP700JaCurrPresetPGM1", "dDSP700JaCurrPresetPGM2", "dDSP700JaCurrPresetPGM3", "dDSP700JaCurrPresetPGM4", "dDSP700JaCurrPresetPGM5", "dDSP700JaCurrPresetPGM6", "dDSP700JaCurrPresetPGM7", "dDSP700JaCurrPresetPGM8" };

	/**
	 * As with the other Bind arrays, indices 8 to 10 are the PGM1 LFE, C and LsRs variants. They
	 * have no match in the plain preset array.
	 */
	public final static String[] DSP700_JA_CURRENT_PRESET_BIND = { "dDSP700JaCurrPresetPGM1Bind", "dDSP700JaCurrPresetPGM2Bind", "dDSP700JaCurrPresetPGM3Bind", "dDSP700JaCurrPresetPGM4Bind", "dDSP700JaCurrPresetPGM5Bind", "dDSP700JaCurrPresetPGM6Bind", "dDSP700JaCurrPresetPGM7Bind", "dDSP700JaCurrPresetPGM8Bind", "dDSP700JaCurrPresetPGM1LFEBind", "dDSP700JaCurrPresetPGM1CBind", "dDSP700JaCurrPresetPGM1LsRsBind" };

}
