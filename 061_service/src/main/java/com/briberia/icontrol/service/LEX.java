/*
 * Supplies the fixed user-facing text of the service layer as static int index constants paired
 * with String arrays that static blocks fill: setting titles, value labels in a long form
 * (GenericKeys) and a shorter form (GenericKeys_RCP), log titles, units and alarm group names.
 * Further tables give per-channel alarm titles, AFD code labels, multi-program audio layouts,
 * confirmation dialog messages and a list of numeric id ranges searched by getCA_Name, the only
 * method. Java runs the static initializers once, in the order they appear, so field initializers
 * lower in the class that copy entries out of GenericKeys and GenericKeys_RCP see them already
 * filled. Nothing here holds per-instance state; every lookup is an array index or, for
 * getCA_Name, a scan of the caSystems list.
 */
package com.briberia.icontrol.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * LEX declares no constructor, so Java gives it a public no-argument one, but every member is
 * static and needs no instance. The arrays are public and their elements writable even where the
 * field itself is final, so any caller that stores into one changes the text every other caller
 * reads afterwards.
 */
public class LEX 
{
    /**
     * Each TITLE_ value is a slot in GenericTitles. It must stay below NUM_GenericTitles, or the
     * matching assignment in the title static block throws ArrayIndexOutOfBoundsException during
     * class initialization; Java then reports ExceptionInInitializerError and LEX cannot be used
     * for the rest of the run.
     */
    public static final int TITLE_ERROR                          =  0;
    public static final int TITLE_WARNING                        =  1;
    public static final int TITLE_INPUT_STATUS                   =  2;
    public static final int TITLE_INPUT1_STATUS                  =  3;
    public static final int TITLE_INPUT2_STATUS                  =  4;
    public static final int TITLE_MUTE                           =  5;
    public static final int TITLE_SWAP                           =  6;
    public static final int TITLE_INVERT                         =  7;
	/**
	 * Values are numbered by hand. A new constant must take an unused value: if two TITLE_
	 * constants shared a number, both assignments would land in one slot and only the text written
	 * later in the static block would remain.
	 */
	public static final int TITLE_TEST                           =  8;
	public static final int TITLE_CB                             =  9;
	public static final int TITLE_LEVEL                          = 10;
	public static final int TITLE_LEVELS                         = 11;
	public static final int TITLE_CH1LEVELS                      = 12;
	public static final int TITLE_CH2LEVELS                      = 13;
	public static final int TITLE_LOCKLEVELS                     = 14;
	public static final int TITLE_LOCKCH                         = 15;
	public static final int TITLE_LEFT                           = 16;
	public static final int TITLE_RIGHT                          = 17;
	public static final int TITLE_0DBFS                          = 18;

	/**
	 * Long and short titles for the same settings sit side by side: TITLE_OSR1 reads "Output
	 * Sample Rate" and TITLE_OSR2 "OSR", TITLE_OWL1 "Output Word Len." and TITLE_OWL2 "Word Len.",
	 * so a caller picks the constant by the space it has.
	 */
	public static final int TITLE_OSR1		 	                 = 19;
	public static final int TITLE_OSR2		 	                 = 20;
	public static final int TITLE_OWL1		 	                 = 21;
	public static final int TITLE_OWL2		 	                 = 22;
	public static final int TITLE_ORIGIN			             = 23;
	public static final int TITLE_DEST						     = 24;
	/**
	 * TITLE_NO_SIG_DELAY is labelled just "Delay"; the label does not repeat the rest of the name,
	 * so two settings shown together can carry the same word.
	 */
	public static final int TITLE_NO_SIG_DELAY					 = 25;
	public static final int TITLE_SIG_THRESHOLD					 = 26;
	public static final int TITLE_MAN_CNFG                       = 27;
	public static final int TITLE_LOAD_FACT                      = 28;
	/**
	 * TITLE_REF_SOURCE (29) and TITLE_REF_SRC (55) both get "Reference Source". The text cannot
	 * tell them apart, so a lookup from label back to constant is ambiguous and code has to keep
	 * the int.
	 */
	public static final int TITLE_REF_SOURCE                     = 29;
	public static final int TITLE_REF                            = 30;
    public static final int TITLE_REAR_TYPE                      = 31;
    public static final int TITLE_REF_EXT                        = 32;
    public static final int TITLE_REF_INT                        = 33;
    /**
     * The numbering steps from 33 to 35 here; no constant names slot 34 and the static block never
     * writes it, so GenericTitles[34] stays null.
     */
    public static final int TITLE_EXT                            = 35;
    public static final int TITLE_INT                            = 36;
    public static final int TITLE_AUDIO_TYPE                     = 37;
    public static final int TITLE_VIDEO_TYPE                     = 38;
    public static final int TITLE_VIDEO_SETUP                    = 39;
    public static final int TITLE_VIDEO_H_BLANKING               = 40;
    public static final int TITLE_VIDEO_CC                       = 41;
    public static final int TITLE_VIDEO_PRE_FILTER               = 42;
    public static final int TITLE_GAIN                           = 43;
    public static final int TITLE_VBI                            = 44;
    public static final int TITLE_VBI_PASS                       = 45;
    public static final int TITLE_VBI_BLANK                      = 46;
    public static final int TITLE_VBI_PROCESS                    = 47;
	/**
	 * TITLE_NONE owns slot 48, yet the static block stores nothing there, so
	 * GenericTitles[TITLE_NONE] is null rather than an empty string; a caller that renders it must
	 * cope with null.
	 */
	public static final int TITLE_NONE                           = 48;
	/**
	 * These titles read "IP Scope Option" and "Frame Sync Option"; the value texts beside them in
	 * GenericKeys are the SCOPE_OPTION_ and FRAME_SYNC_OPTION_ pairs, which hold whole sentences
	 * such as "Frame Sync is Activated".
	 */
	public static final int TITLE_SCOPE_STATUS                   = 49;
	public static final int TITLE_FRAME_SYNC_STATUS              = 50;
	public static final int TITLE_FRAME_DELAY                    = 51;
	/**
	 * TITLE_TIMING_VERT, TITLE_TIMING_HORIZ and TITLE_TIMING_HORIZ_FINE carry only "Vertical",
	 * "Horizontal" and "Horizontal Fine"; the word timing is not part of the text.
	 */
	public static final int TITLE_TIMING_VERT                    = 52;
	public static final int TITLE_TIMING_HORIZ                   = 53;
	public static final int TITLE_TIMING_HORIZ_FINE              = 54;
	public static final int TITLE_REF_SRC                        = 55;
	public static final int TITLE_URS_FORMAT                     = 56;
	public static final int TITLE_INPUT_ERROR                    = 57;
    /**
     * TITLE_LOAD_USER and TITLE_SAVE_USER read "Load User" and "Save User"; the five-entry
     * LOAD_USERS_WARNING_MSG and SAVE_USERS_WARNING_MSG arrays near the end hold one confirmation
     * text per user slot.
     */
    public static final int TITLE_LOAD_USER                      = 58;
    public static final int TITLE_SAVE_USER                      = 59;
    public static final int TITLE_USER_PRESET                    = 60;
    public static final int TITLE_ENABLE                         = 61;
    public static final int TITLE_QUALITY                        = 62;
    public static final int TITLE_REFRESH_RATE                   = 63;
    public static final int TITLE_LINE                           = 64;
    public static final int TITLE_SIZE                           = 65;
    public static final int TITLE_THUMBNAIL                      = 66;
    public static final int TITLE_LINE_GRABBER                   = 67;
    public static final int TITLE_SETUP                          = 68;
    public static final int TITLE_GROUP_DETECTED                 = 69;
    /**
     * TITLE_DEMUX_1_CHS and TITLE_DEMUX_2_CHS read "CH 1-4" and "CH 5-8", while TITLE_MUX_1_CHS
     * and TITLE_MUX_2_CHS read "Ch 1,2,3,4" and "Ch 5,6,7,8": the same channel halves spelled two
     * ways.
     */
    public static final int TITLE_DEMUX_1_CHS                    = 70;
    public static final int TITLE_DEMUX_2_CHS                    = 71;
    public static final int TITLE_AUD_OPT_STATUS                 = 72;
    public static final int TITLE_VID_OPT_STATUS                 = 73;
    public static final int TITLE_COARSE                         = 74;
    public static final int TITLE_FINE                           = 75;
    public static final int TITLE_PHASE_INVERT                   = 76;
	public static final int TITLE_MUX_1_CHS						 = 77;
	public static final int TITLE_MUX_2_CHS						 = 78;
	public static final int TITLE_GROUP							 = 79;
	/**
	 * One test title per channel pair, from "Test CH 1-2" to "Test CH 7-8"; TITLE_CH12 to
	 * TITLE_CH78 at 239 to 242 give the same ranges without "Test".
	 */
	public static final int TITLE_TEST_CH12                      = 80;
	public static final int TITLE_TEST_CH34                      = 81;
	public static final int TITLE_TEST_CH56                      = 82;
	public static final int TITLE_TEST_CH78                      = 83;
	public static final int TITLE_OP_MODE                        = 84;
	
	public static final int TITLE_ABUS_SELECT					 = 85;
	public static final int TITLE_CHANNEL_SELECT				 = 86;
	/**
	 * TITLE_SUM_LEVEL reads "SUM(A+B) Level", matching the value text of CH_SUM_AB, which is
	 * "SUM(A+B)" in GenericKeys and "SUM" in GenericKeys_RCP.
	 */
	public static final int TITLE_SUM_LEVEL						 = 87;
	public static final int TITLE_VANC							 = 88;
	public static final int TITLE_HANC							 = 89;
	public static final int TITLE_TRACKING_DELAY				 = 90;
	public static final int TITLE_OUT_FORMAT					 = 91;
	public static final int TITLE_DECODING_FILTER				 = 92;
	public static final int TITLE_PEDESTAL						 = 93;
	public static final int TITLE_AUTO_CALIB					 = 94;
	public static final int TITLE_IN_FORMAT						 = 95;
	/**
	 * TITLE_HD_OUT_FORMAT is labelled "HD Out", while TITLE_OUT_FORMAT at 91 is labelled "Output
	 * Format".
	 */
	public static final int TITLE_HD_OUT_FORMAT				     = 96;
	public static final int TITLE_ASPECT_RATIO					 = 97;
	public static final int TITLE_TIME_CODE						 = 98;
	public static final int TITLE_CENTER						 = 99;
	public static final int TITLE_IN_SEL						 = 100;
	public static final int TITLE_AUTO_SWITCH					 = 101;
	public static final int TITLE_AUTO_SWITCH_DELAY				 = 102;
	public static final int TITLE_VBI_INSERT					 = 103;
	public static final int TITLE_HUE						     = 104;
	public static final int TITLE_FREEZE_MODE                    = 105;
	public static final int TITLE_FORCE_22_MODE                  = 106;
	public static final int TITLE_LINE_21_BLANKING               = 107;
	public static final int TITLE_NR                             = 108;
	public static final int TITLE_LUMA                           = 109;
	public static final int TITLE_CHRO                           = 110;
	/**
	 * Titles 111 to 122 run All, Cb, Cr, G, B, R, Y, B-Y and R-Y gains, then G, B and R offsets
	 * without gaps, so R Offset is TITLE_G_OFFSET + 2 = 122.
	 */
	public static final int TITLE_ALL_GAIN		        		 = 111;
	public static final int TITLE_CB_GAIN		        		 = 112;
	public static final int TITLE_CR_GAIN		        		 = 113;
	public static final int TITLE_G_GAIN		        		 = 114;
	public static final int TITLE_B_GAIN		        		 = 115;
	public static final int TITLE_R_GAIN		        		 = 116;
	public static final int TITLE_Y_GAIN		        		 = 117;
	public static final int TITLE_BY_GAIN		        		 = 118;
	public static final int TITLE_RY_GAIN		        		 = 119;
	public static final int TITLE_G_OFFSET		        		 = 120;
	public static final int TITLE_B_OFFSET		        		 = 121;
	public static final int TITLE_R_OFFSET		        		 = 122;
	public static final int TITLE_NON_PCM_DET			         = 123;
	public static final int TITLE_HD_PRESETS	        		 = 124;
	public static final int TITLE_SD_PRESETS	        		 = 125;
	public static final int TITLE_PRESETS				         = 126;
	public static final int TITLE_MASK					         = 127;
	public static final int TITLE_32_DETECTION			         = 128;
	/**
	 * TITLE_MOTION_DETECT (129) sits between "3:2 Detection" (128) and "MPEG Preprocessor Mode"
	 * (130).
	 */
	public static final int TITLE_MOTION_DETECT					 = 129;
	public static final int TITLE_MPEG_PRE_PROC			         = 130;
	public static final int TITLE_AUD_INSERT                     = 131;
	public static final int TITLE_CC_INSERT                      = 132;
	public static final int TITLE_INSERTION                      = 133;
	public static final int TITLE_DET_ENHANCER                   = 134;
	public static final int TITLE_DUPLICATE                      = 135;
	public static final int TITLE_INSERT_LINE                    = 136;
	public static final int TITLE_TIMING_FRAME                   = 137;
	public static final int TITLE_DET_ENHANCER_V                 = 138;
	public static final int TITLE_DET_ENHANCER_H                 = 139;
    
    /**
     * TITLE_PRESENCE through TITLE_AES2_FREQ run 140 to 152 without gaps; channel n status is
     * TITLE_CH1_STATUS + n - 1, so channel 5 is 141 + 4 = 145, "CH5 Status".
     */
    public static final int TITLE_PRESENCE                       = 140;
    public static final int TITLE_CH1_STATUS                     = 141;
    public static final int TITLE_CH2_STATUS                     = 142;
    public static final int TITLE_CH3_STATUS                     = 143;
    public static final int TITLE_CH4_STATUS                     = 144;
    public static final int TITLE_CH5_STATUS                     = 145;
    public static final int TITLE_CH6_STATUS                     = 146;
    public static final int TITLE_CH7_STATUS                     = 147;
    public static final int TITLE_CH8_STATUS                     = 148;
    /**
     * The AES titles are grouped by kind rather than by input: AES1 and AES2 status at 149 and 150
     * come before AES1 and AES2 frequency at 151 and 152.
     */
    public static final int TITLE_AES1_STATUS                    = 149;
    public static final int TITLE_AES2_STATUS                    = 150;
    public static final int TITLE_AES1_FREQ                      = 151;
    public static final int TITLE_AES2_FREQ                      = 152;
   
    /**
     * TITLE_CH_USE reads just "Use" and TITLE_PCM_SAMPLING just "PCM"; value texts for them in
     * GenericKeys include PRO and CONS, LINEAR and NON_LINEAR.
     */
    public static final int TITLE_CH_USE                         = 153;
    public static final int TITLE_PCM_SAMPLING                   = 154;
    public static final int TITLE_EMPHASIS                       = 155;
	/**
	 * TITLE_FREQ_MODE owns slot 156, but the static block assigns it nothing, so its GenericTitles
	 * entry is null, as TITLE_NONE's is.
	 */
	public static final int TITLE_FREQ_MODE                      = 156;

	/**
	 * Names are kept as spelled: TITLE_ECODED_SAMPL_FREQ and TITLE_ECODED_CH_MODE show "Enc.
	 * Sampl. Freq." and "Enc. Ch. Mode".
	 */
	public static final int TITLE_ECODED_SAMPL_FREQ              = 157;
	public static final int TITLE_ECODED_CH_MODE                 = 158;
	public static final int TITLE_USED_BITS                      = 159;
	public static final int TITLE_AUX_BITS                       = 160;
	public static final int TITLE_WORD_LEN                       = 161;
	public static final int TITLE_SRC_ID                         = 162;
	public static final int TITLE_DST_ID                         = 163;
	public static final int TITLE_BLACK_LVL		        		 = 164;
	
	/**
	 * Four whole-input titles, "Analog IN n Status" at 165 to 168; the per-side titles
	 * TITLE_ANA_n_L_STATUS and TITLE_ANA_n_R_STATUS at 218 onward split each input into L and R.
	 */
	public static final int TITLE_ANALOG_IN1                    = 165;
	public static final int TITLE_ANALOG_IN2                    = 166;
	public static final int TITLE_ANALOG_IN3                    = 167;
	public static final int TITLE_ANALOG_IN4                    = 168;
	// "Generation Out Tone"
	public static final int TITLE_TEST_ANA_1                    = 169;
	/**
	 * The tone titles follow the suffix directly: TITLE_TEST_ANA_n is 168 + n and reads "Analog
	 * Out n Tone", TITLE_TEST_AES_n is 176 + n and reads "AESn Out Tone"; TITLE_TEST_AES_3 is 179,
	 * "AES3 Out Tone".
	 */
	public static final int TITLE_TEST_ANA_2                    = 170;
	public static final int TITLE_TEST_ANA_3                    = 171;
	public static final int TITLE_TEST_ANA_4                    = 172;
	public static final int TITLE_TEST_ANA_5                    = 173;
	public static final int TITLE_TEST_ANA_6                    = 174;
	public static final int TITLE_TEST_ANA_7                    = 175;
	public static final int TITLE_TEST_ANA_8                    = 176;
	public static final int TITLE_TEST_AES_1             		= 177;
	public static final int TITLE_TEST_AES_2             		= 178;
	public static final int TITLE_TEST_AES_3             		= 179;
	public static final int TITLE_TEST_AES_4              		= 180;
	public static final int TITLE_TEST_AES_5              		= 181;
	public static final int TITLE_TEST_AES_6              		= 182;
	public static final int TITLE_TEST_AES_7              		= 183;
	public static final int TITLE_TEST_AES_8              		= 184;
	public static final int TITLE_ABUS_CONFIG	        		= 185;
	/**
	 * The suffix of TITLE_NSD_ANA_IN_n counts sides, not inputs: labels run 1L, 1R, 2L, 2R and on,
	 * so suffix n names input (n + 1) / 2 in integer division, left when n is odd.
	 * TITLE_NSD_ANA_IN_3 (188) reads "No Signal on Analog IN 2L" and TITLE_NSD_ANA_IN_8 (193) "No
	 * Signal on Analog IN 4R".
	 */
	public static final int TITLE_NSD_ANA_IN_1	        		= 186;
	public static final int TITLE_NSD_ANA_IN_2	        		= 187;
	public static final int TITLE_NSD_ANA_IN_3	        		= 188;
	public static final int TITLE_NSD_ANA_IN_4	        		= 189;
	public static final int TITLE_NSD_ANA_IN_5	        		= 190;
	public static final int TITLE_NSD_ANA_IN_6	        		= 191;
	public static final int TITLE_NSD_ANA_IN_7	        		= 192;
	public static final int TITLE_NSD_ANA_IN_8	        		= 193;
	/**
	 * TITLE_OVLD_CH_n is 193 + n and reads "Overload on CHn"; TITLE_OVLD_CH_8 is 201.
	 */
	public static final int TITLE_OVLD_CH_1	        			= 194;
	public static final int TITLE_OVLD_CH_2		        		= 195;
	public static final int TITLE_OVLD_CH_3		        		= 196;
	public static final int TITLE_OVLD_CH_4		        		= 197;
	public static final int TITLE_OVLD_CH_5		        		= 198;
	public static final int TITLE_OVLD_CH_6		        		= 199;
	public static final int TITLE_OVLD_CH_7		        		= 200;
	public static final int TITLE_OVLD_CH_8			       		= 201;
	
	/**
	 * Unlike the analog no-signal titles, these carry input and side in the name:
	 * TITLE_NSD_AES_IN_2_R (205) reads "No Signal on AES IN 2R".
	 */
	public static final int TITLE_NSD_AES_IN_1_L	        	= 202;
	public static final int TITLE_NSD_AES_IN_1_R	        	= 203;
	public static final int TITLE_NSD_AES_IN_2_L	        	= 204;
	public static final int TITLE_NSD_AES_IN_2_R	        	= 205;
	public static final int TITLE_NSD_AES_IN_3_L	        	= 206;
	public static final int TITLE_NSD_AES_IN_3_R	        	= 207;
	public static final int TITLE_NSD_AES_IN_4_L	        	= 208;
	public static final int TITLE_NSD_AES_IN_4_R	        	= 209;
	
	/**
	 * Despite the NSD prefix these eight are overload titles: TITLE_NSD_OVLD_ANA_IN_1_L reads
	 * "Overload on Analog IN 1L". They follow the input-then-side layout of the AES block, 210 to
	 * 217.
	 */
	public static final int TITLE_NSD_OVLD_ANA_IN_1_L	        = 210;
	public static final int TITLE_NSD_OVLD_ANA_IN_1_R	        = 211;
	public static final int TITLE_NSD_OVLD_ANA_IN_2_L	        = 212;
	public static final int TITLE_NSD_OVLD_ANA_IN_2_R	        = 213;
	public static final int TITLE_NSD_OVLD_ANA_IN_3_L	        = 214;
	public static final int TITLE_NSD_OVLD_ANA_IN_3_R	        = 215;
	public static final int TITLE_NSD_OVLD_ANA_IN_4_L	        = 216;
	public static final int TITLE_NSD_OVLD_ANA_IN_4_R	        = 217;
	
	/**
	 * Sixteen per-side status titles: analog 1L to 4R at 218 to 225, then AES 1L to 4R at 226 to
	 * 233. In the AES labels the side precedes "IN", as in "AES 3R IN Status".
	 */
	public static final int TITLE_ANA_1_L_STATUS            	= 218;
	public static final int TITLE_ANA_1_R_STATUS            	= 219;
	public static final int TITLE_ANA_2_L_STATUS            	= 220;
    public static final int TITLE_ANA_2_R_STATUS            	= 221;
    public static final int TITLE_ANA_3_L_STATUS            	= 222;
    public static final int TITLE_ANA_3_R_STATUS            	= 223;
    public static final int TITLE_ANA_4_L_STATUS            	= 224;
    public static final int TITLE_ANA_4_R_STATUS            	= 225;      
    public static final int TITLE_AES_1_L_STATUS            	= 226;
    public static final int TITLE_AES_1_R_STATUS            	= 227;
    public static final int TITLE_AES_2_L_STATUS            	= 228;
    public static final int TITLE_AES_2_R_STATUS            	= 229;
    public static final int TITLE_AES_3_L_STATUS            	= 230;
    public static final int TITLE_AES_3_R_STATUS            	= 231;
    public static final int TITLE_AES_4_L_STATUS            	= 232;
    public static final int TITLE_AES_4_R_STATUS            	= 233;
    
    public static final int TITLE_SPEED                     	= 234;
	/**
	 * ANALOG_OUT_1 to AES_OUT_2 lack the TITLE_ prefix but are GenericTitles slots 235 to 238.
	 * GenericKeys indices live in the same class, so using one of these on GenericKeys gives
	 * unrelated text: GenericKeys[235] is "30 dBu".
	 */
	public static final int ANALOG_OUT_1						= 235;
	public static final int ANALOG_OUT_2						= 236;
	public static final int AES_OUT_1							= 237;
	public static final int AES_OUT_2							= 238;
    /**
     * TITLE_CH12 to TITLE_CH78 read "CH 1-2" to "CH 7-8".
     */
    public static final int TITLE_CH12                     	 	= 239;
    public static final int TITLE_CH34                     	 	= 240;
    public static final int TITLE_CH56                     	 	= 241;
    public static final int TITLE_CH78                     	 	= 242;
    
    
	
	public static final int TITLE_LINE_21                    	= 243;
	public static final int TITLE_LINE_23                    	= 244;
	
	/**
	 * TITLE_CARD_SYSTEM_CONFIG reads "Card System Config"; the CS_VALS and CS_AUDIO_VALS tables
	 * near the end hold value texts of the card system configuration.
	 */
	public static final int TITLE_CARD_SYSTEM_CONFIG			= 245;
	public static final int TITLE_CARD_SYSTEM_STATUS			= 246;
	public static final int TITLE_A1_PRESENCE					= 247;
	public static final int TITLE_A2_PRESENCE					= 248;
	public static final int TITLE_XC_OPT_STATUS                 = 249;
	/**
	 * The port titles are numbered SDI_IN1, SDI_IN2, OPT_IN1, OPT_IN2, OPT_OUT1, OPT_OUT2,
	 * SDI_OUT1, SDI_OUT2 (250 to 257); the static block writes them in another order, which has no
	 * effect since each line names its slot.
	 */
	public static final int TITLE_SDI_IN1		                = 250;
	public static final int TITLE_SDI_IN2		                = 251;
	public static final int TITLE_OPT_IN1		                = 252;
	public static final int TITLE_OPT_IN2		                = 253;
	public static final int TITLE_OPT_OUT1		                = 254;
	public static final int TITLE_OPT_OUT2		                = 255;
	public static final int TITLE_SDI_OUT1                      = 256;
	public static final int TITLE_SDI_OUT2                      = 257;	
	public static final int TITLE_BIT_RATE                      = 258;
	/**
	 * TITLE_LOCAL_CONFIG (259) gets the same "Manual Card Configuration" text as TITLE_MAN_CNFG
	 * (27), so only the number tells them apart.
	 */
	public static final int TITLE_LOCAL_CONFIG                  = 259;
	public static final int TITLE_DEEMPHASIS					= 260;
	public static final int TITLE_AES1_FORMAT					= 261;
	public static final int TITLE_AES2_FORMAT					= 262;
	public static final int TITLE_AES_MODE						= 263;
	public static final int TITLE_MODE							= 264;
	public static final int TITLE_ENCODING						= 265;
	/**
	 * TITLE_EFREQENCY is used as spelled and shows "Frequency".
	 */
	public static final int TITLE_EFREQENCY						= 266;
	public static final int TITLE_GLOBAL_TEST					= 267;
	public static final int TITLE_BITSTREAM_FORMAT				= 268;
	public static final int TITLE_BITSTREAM_STATUS				= 269;
	public static final int TITLE_VIDEO_FRAME_SYNC_STATUS		= 270;
	public static final int TITLE_FRAME_RATE					= 271;
	/**
	 * TITLE_STREAM_SELECT reads "Stream Select"; GenericKeys holds eight value texts for it,
	 * STREAM_SELECT_0 to STREAM_SELECT_7.
	 */
	public static final int TITLE_STREAM_SELECT					= 272;
	public static final int TITLE_DOLBYD_LISTEN_MODE			= 273;
	public static final int TITLE_PRO_LOGIC_DECODE_MODE		    = 274;
	public static final int TITLE_MANUAL_FREEZE					= 275;
	/**
	 * TITLE_GRPn_SRC is 275 + n and reads "Group n Source"; group 3 is 278.
	 */
	public static final int TITLE_GRP1_SRC						= 276;
	public static final int TITLE_GRP2_SRC						= 277;
	public static final int TITLE_GRP3_SRC						= 278;
	public static final int TITLE_GRP4_SRC						= 279;
	public static final int TITLE_MONITORING					= 280;
	
	public static final int TITLE_METADATA_LINE                 = 281;
	public static final int TITLE_BAUD_RATE                     = 282;
	public static final int TITLE_SAMPLE_RATE_CONV              = 283;
    public static final int TITLE_AFD_MODE  						= 284;
    
    /**
     * TITLE_ALARM_SELECTION shows "Overall Status Selection", not a phrase built from its name.
     */
    public static final int TITLE_ALARM_SELECTION  				= 285;
    
    /**
     * TITLE_NSD_ABUS_IN_n is 285 + n and reads "No Signal on ABUS Input CHn".
     */
    public static final int TITLE_NSD_ABUS_IN_1	      			= 286;
    public static final int TITLE_NSD_ABUS_IN_2	      			= 287;
    public static final int TITLE_NSD_ABUS_IN_3	      			= 288;
    public static final int TITLE_NSD_ABUS_IN_4              	= 289;
    public static final int TITLE_NSD_ABUS_IN_5              	= 290;
    public static final int TITLE_NSD_ABUS_IN_6              	= 291;
    public static final int TITLE_NSD_ABUS_IN_7              	= 292;
    public static final int TITLE_NSD_ABUS_IN_8              	= 293;
    
	/**
	 * TITLE_MUTE_MIXER_CHn is 293 + n and reads "CHn Output Mixer Mute"; the sixteen-entry
	 * TITLE_CH_MUTE_MIXER arrays further down use the shorter "CHn Mixer Mute" and are plain
	 * arrays, not GenericTitles slots.
	 */
	public static final int TITLE_MUTE_MIXER_CH1                = 294;
	public static final int TITLE_MUTE_MIXER_CH2				= 295;
	public static final int TITLE_MUTE_MIXER_CH3				= 296;
	public static final int TITLE_MUTE_MIXER_CH4				= 297;
	public static final int TITLE_MUTE_MIXER_CH5				= 298;
	public static final int TITLE_MUTE_MIXER_CH6				= 299;
	public static final int TITLE_MUTE_MIXER_CH7				= 300;
	public static final int TITLE_MUTE_MIXER_CH8				= 301;
	
	public static final int TITLE_OUTPUT = 302;
	public static final int TITLE_AFD_VALUE = 303;
	
	public static final int TITLE_VID_DET_ERROR = 304;

	/**
	 * TITLE_OVERLOAD_THRESHOLD is the highest title; a new title has to take 306 or more, with
	 * NUM_GenericTitles raised to match.
	 */
	public static final int TITLE_OVERLOAD_THRESHOLD = 305;
	
    /**
     * A literal, not derived from the constants: it must be one more than the largest TITLE_
     * value, 305 + 1 = 306. A title numbered 306 without raising it makes its static-block write
     * throw.
     */
    public static final int NUM_GenericTitles     	                = 306;

    /**
     * Starts as 306 nulls; the static block below replaces them, and any slot it skips keeps null.
     */
    public static final String[] GenericTitles                      = new String[NUM_GenericTitles];
    /**
     * Runs once when LEX is initialized, before the GenericKeys block, because Java runs static
     * initializers in textual order. Statement order inside does not matter, as each line writes a
     * different slot. Slot 34, TITLE_NONE and TITLE_FREQ_MODE get no text and stay null.
     */
    static 
    {
        GenericTitles[TITLE_ERROR]                      = "Generic Error";
        GenericTitles[TITLE_WARNING]                    = "Generic Warning";
        GenericTitles[TITLE_INPUT_STATUS]               = "Input Status";
        GenericTitles[TITLE_INPUT1_STATUS]              = "Input 1 Status";
        GenericTitles[TITLE_INPUT2_STATUS]              = "Input 2 Status";
        GenericTitles[TITLE_MUTE]                       = "Mute";
        GenericTitles[TITLE_SWAP]                       = "Swap";
        GenericTitles[TITLE_INVERT]                     = "Invert";
        GenericTitles[TITLE_TEST]                       = "Test";
        GenericTitles[TITLE_CB]                         = "Color Bars";
        GenericTitles[TITLE_LEVEL]                      = "Level";
        GenericTitles[TITLE_LEVELS]                     = "Levels";
        GenericTitles[TITLE_CH1LEVELS]                  = "CH1 Levels";
        GenericTitles[TITLE_CH2LEVELS]                  = "CH2 Levels";
        GenericTitles[TITLE_LOCKLEVELS]                 = "Lock";
        GenericTitles[TITLE_LOCKCH]                     = "Lock Channels";
        GenericTitles[TITLE_LEFT]                       = "Left";
        GenericTitles[TITLE_RIGHT]                      = "Right";
        GenericTitles[TITLE_0DBFS]                      = "0 dBFS";

        GenericTitles[TITLE_OSR1]                       = "Output Sample Rate";
        GenericTitles[TITLE_OSR2]                       = "OSR";
        GenericTitles[TITLE_OWL1]                       = "Output Word Len.";
        GenericTitles[TITLE_OWL2]                       = "Word Len.";
        GenericTitles[TITLE_ORIGIN]                     = "Origin";
        GenericTitles[TITLE_DEST]                       = "Dest.";
        GenericTitles[TITLE_NO_SIG_DELAY]               = "Delay";
        GenericTitles[TITLE_SIG_THRESHOLD]              = "Signal Threshold";
        GenericTitles[TITLE_MAN_CNFG]                   = "Manual Card Configuration";
        GenericTitles[TITLE_LOAD_FACT]                  = "Load Factory";
        GenericTitles[TITLE_REF_SOURCE]                 = "Reference Source";
        GenericTitles[TITLE_REF]                        = "Reference";
        GenericTitles[TITLE_REAR_TYPE]                  = "Rear Type";
        GenericTitles[TITLE_REF_EXT]                    = "External Reference";
        GenericTitles[TITLE_REF_INT]                    = "Internal Reference";
        GenericTitles[TITLE_EXT]                        = "External";
        GenericTitles[TITLE_INT]                        = "Internal";
        GenericTitles[TITLE_AUDIO_TYPE]                 = "Audio Type";
        GenericTitles[TITLE_VIDEO_TYPE]                 = "Video Type";
        GenericTitles[TITLE_VIDEO_SETUP]                = "Video Setup";
        GenericTitles[TITLE_VIDEO_H_BLANKING]           = "H-Blanking";
        GenericTitles[TITLE_VIDEO_CC]                   = "Closed Captions";
        GenericTitles[TITLE_VIDEO_PRE_FILTER]           = "Pre Filter";
        GenericTitles[TITLE_GAIN]                       = "Gain";
        GenericTitles[TITLE_VBI]                        = "VBI";
        GenericTitles[TITLE_VBI_PASS]                   = "Pass";
        GenericTitles[TITLE_VBI_BLANK]                  = "Blank";
        GenericTitles[TITLE_VBI_PROCESS]                = "Process";
        GenericTitles[TITLE_SCOPE_STATUS]               = "IP Scope Option";
        GenericTitles[TITLE_FRAME_SYNC_STATUS]          = "Frame Sync Option";
        GenericTitles[TITLE_FRAME_DELAY]                = "Frame Delay";
        GenericTitles[TITLE_TIMING_VERT]                = "Vertical";
        GenericTitles[TITLE_TIMING_HORIZ]               = "Horizontal";
        GenericTitles[TITLE_TIMING_HORIZ_FINE]          = "Horizontal Fine";
        GenericTitles[TITLE_REF_SRC]                    = "Reference Source";
        GenericTitles[TITLE_URS_FORMAT]                 = "URS Format";
        GenericTitles[TITLE_INPUT_ERROR]                = "Input Error";
        GenericTitles[TITLE_LOAD_USER]                  = "Load User";
        GenericTitles[TITLE_SAVE_USER]                  = "Save User";
        GenericTitles[TITLE_USER_PRESET]                = "User Presets";
        GenericTitles[TITLE_ENABLE]                     = "Enable";
        GenericTitles[TITLE_QUALITY]                    = "Quality";
        GenericTitles[TITLE_REFRESH_RATE]               = "Rate";
        GenericTitles[TITLE_LINE]                       = "Line";
        GenericTitles[TITLE_SIZE]                       = "Size";

        GenericTitles[TITLE_THUMBNAIL]                  = "Thumbnail";
        GenericTitles[TITLE_LINE_GRABBER]               = "Line Grabber";
        GenericTitles[TITLE_SETUP]                      = "Setup";
        GenericTitles[TITLE_GROUP_DETECTED]             = "Group Detected";
        GenericTitles[TITLE_DEMUX_1_CHS]                = "CH 1-4";
        GenericTitles[TITLE_DEMUX_2_CHS]                = "CH 5-8";
        GenericTitles[TITLE_AUD_OPT_STATUS]             = "Audio Option";
        GenericTitles[TITLE_VID_OPT_STATUS]             = "Video Option";
        GenericTitles[TITLE_COARSE]                     = "Coarse";
        GenericTitles[TITLE_FINE]                       = "Fine";
        GenericTitles[TITLE_PHASE_INVERT]               = "Phase Invert";
        GenericTitles[TITLE_MUX_1_CHS]                  = "Ch 1,2,3,4";
        GenericTitles[TITLE_MUX_2_CHS]                  = "Ch 5,6,7,8";
        GenericTitles[TITLE_GROUP]                      = "Group";
		GenericTitles[TITLE_TEST_CH12]              	= "Test CH 1-2";
		GenericTitles[TITLE_TEST_CH34]              	= "Test CH 3-4";
		GenericTitles[TITLE_TEST_CH56]              	= "Test CH 5-6";
		GenericTitles[TITLE_TEST_CH78]              	= "Test CH 7-8";
		GenericTitles[TITLE_OP_MODE]					= "Operation Mode";
		GenericTitles[TITLE_ABUS_SELECT]				= "ABUS Select";
		GenericTitles[TITLE_CHANNEL_SELECT]				= "Channel";
		GenericTitles[TITLE_SUM_LEVEL]					= "SUM(A+B) Level";
		GenericTitles[TITLE_VANC]						= "VANC";
		GenericTitles[TITLE_HANC]						= "HANC";
		GenericTitles[TITLE_TRACKING_DELAY]				= "Tracking Delay";
		GenericTitles[TITLE_OUT_FORMAT]					= "Output Format";
		GenericTitles[TITLE_DECODING_FILTER]			= "Decoding Filter";
		GenericTitles[TITLE_PEDESTAL]					= "Pedestal";
		GenericTitles[TITLE_AUTO_CALIB]					= "Auto Calibration";
		GenericTitles[TITLE_IN_FORMAT]					= "Input Format";
		GenericTitles[TITLE_HD_OUT_FORMAT]				= "HD Out";
		GenericTitles[TITLE_ASPECT_RATIO]				= "Aspect Ratio";
		GenericTitles[TITLE_TIME_CODE]					= "Time Code";
		GenericTitles[TITLE_CENTER]						= "Center";
		GenericTitles[TITLE_IN_SEL]						= "Input Select";
		GenericTitles[TITLE_AUTO_SWITCH]				= "Auto Switch";
		GenericTitles[TITLE_AUTO_SWITCH_DELAY]			= "Auto Switch Delay";
		GenericTitles[TITLE_VBI_INSERT]					= "VBI Insert";
		GenericTitles[TITLE_HUE]						= "Hue";
		GenericTitles[TITLE_FREEZE_MODE]                = "Freeze Mode";
		GenericTitles[TITLE_FORCE_22_MODE]              = "Forced 2:2 Mode";
		GenericTitles[TITLE_LINE_21_BLANKING]           = "Line 21 Blanking";
		GenericTitles[TITLE_NR]                         = "Noise Reducer";
		GenericTitles[TITLE_LUMA]                       = "Luminance Gain";
		GenericTitles[TITLE_CHRO]                       = "Chrominance Gain";
		GenericTitles[TITLE_ALL_GAIN]		            = "All Gain";
		GenericTitles[TITLE_CB_GAIN]		            = "Cb Gain";
		GenericTitles[TITLE_CR_GAIN]		            = "Cr Gain";
		GenericTitles[TITLE_G_GAIN]		                = "G Gain";
		GenericTitles[TITLE_B_GAIN]		                = "B Gain";
		GenericTitles[TITLE_R_GAIN]		                = "R Gain";
		GenericTitles[TITLE_Y_GAIN]		                = "Y Gain";
		GenericTitles[TITLE_BY_GAIN]		            = "B-Y Gain";
		GenericTitles[TITLE_RY_GAIN]		            = "R-Y Gain";
		GenericTitles[TITLE_G_OFFSET]		            = "G Offset";
		GenericTitles[TITLE_B_OFFSET]		            = "B Offset";
		GenericTitles[TITLE_R_OFFSET]		            = "R Offset";
		GenericTitles[TITLE_NON_PCM_DET]	            = "non PCM Detection";
		GenericTitles[TITLE_HD_PRESETS]	            	= "HD Presets";
		GenericTitles[TITLE_SD_PRESETS]	            	= "SD Presets";
		GenericTitles[TITLE_PRESETS]		            = "Presets";
		GenericTitles[TITLE_MASK]	            		= "Mask";
		GenericTitles[TITLE_32_DETECTION]               = "3:2 Detection";
		GenericTitles[TITLE_MOTION_DETECT]              = "Motion Detect";
		GenericTitles[TITLE_MPEG_PRE_PROC]              = "MPEG Preprocessor Mode";
		GenericTitles[TITLE_AUD_INSERT]                 = "Audio Insert";
		GenericTitles[TITLE_CC_INSERT]                  = "CC Insert";
		GenericTitles[TITLE_INSERTION]                  = "Insertion";
		GenericTitles[TITLE_DET_ENHANCER]               = "Detail Enhancer";
		GenericTitles[TITLE_DUPLICATE]                  = "Duplicate";
		GenericTitles[TITLE_INSERT_LINE]                = "Insert Line";
		GenericTitles[TITLE_TIMING_FRAME]               = "Timing Frame";
		GenericTitles[TITLE_DET_ENHANCER_V]             = "Vert. Detail Enhancer";
		GenericTitles[TITLE_DET_ENHANCER_H]             = "Horz. Detail Enhancer";
		GenericTitles[TITLE_PRESENCE]                   = "Presence";
		GenericTitles[TITLE_CH1_STATUS]                 = "CH1 Status";
		GenericTitles[TITLE_CH2_STATUS]                 = "CH2 Status";
		GenericTitles[TITLE_CH3_STATUS]                 = "CH3 Status";
		GenericTitles[TITLE_CH4_STATUS]                 = "CH4 Status";
		GenericTitles[TITLE_CH5_STATUS]                 = "CH5 Status";
		GenericTitles[TITLE_CH6_STATUS]                 = "CH6 Status";
		GenericTitles[TITLE_CH7_STATUS]                 = "CH7 Status";
		GenericTitles[TITLE_CH8_STATUS]                 = "CH8 Status";
		GenericTitles[TITLE_AES1_STATUS]                = "AES1 Status";
		GenericTitles[TITLE_AES2_STATUS]                = "AES2 Status";
		GenericTitles[TITLE_AES1_FREQ]                  = "AES1 Freq";
		GenericTitles[TITLE_AES2_FREQ]                  = "AES2 Freq";
		GenericTitles[TITLE_CH_USE]                     = "Use";
		GenericTitles[TITLE_PCM_SAMPLING]               = "PCM";
		GenericTitles[TITLE_EMPHASIS]                   = "Emphasis";
		GenericTitles[TITLE_ECODED_SAMPL_FREQ]          = "Enc. Sampl. Freq.";
		GenericTitles[TITLE_ECODED_CH_MODE]             = "Enc. Ch. Mode";
		GenericTitles[TITLE_USED_BITS]                  = "User Bits";
		GenericTitles[TITLE_AUX_BITS]                   = "Aux Bits";
		GenericTitles[TITLE_WORD_LEN]                   = "Word Length";
		GenericTitles[TITLE_SRC_ID]                     = "Source";
		GenericTitles[TITLE_DST_ID]                     = "Destination";
		GenericTitles[TITLE_BLACK_LVL]              	= "Black Level";	        		 
        GenericTitles[TITLE_ANALOG_IN1]                  = "Analog IN 1 Status";
        GenericTitles[TITLE_ANALOG_IN2]                  = "Analog IN 2 Status";
        GenericTitles[TITLE_ANALOG_IN3]                  = "Analog IN 3 Status";
        GenericTitles[TITLE_ANALOG_IN4]                  = "Analog IN 4 Status";
        GenericTitles[TITLE_TEST_ANA_1]                  = "Analog Out 1 Tone";
        GenericTitles[TITLE_TEST_ANA_2]                  = "Analog Out 2 Tone";
        GenericTitles[TITLE_TEST_ANA_3]                  = "Analog Out 3 Tone";
        GenericTitles[TITLE_TEST_ANA_4]                  = "Analog Out 4 Tone";
        GenericTitles[TITLE_TEST_ANA_5]                  = "Analog Out 5 Tone";
        GenericTitles[TITLE_TEST_ANA_6]                  = "Analog Out 6 Tone";
        GenericTitles[TITLE_TEST_ANA_7]                  = "Analog Out 7 Tone";
        GenericTitles[TITLE_TEST_ANA_8]                  = "Analog Out 8 Tone";
        GenericTitles[TITLE_TEST_AES_1]                  = "AES1 Out Tone";
        GenericTitles[TITLE_TEST_AES_2]                  = "AES2 Out Tone";
        GenericTitles[TITLE_TEST_AES_3]                  = "AES3 Out Tone";
        GenericTitles[TITLE_TEST_AES_4]                  = "AES4 Out Tone";
        GenericTitles[TITLE_TEST_AES_5]                  = "AES5 Out Tone";
        GenericTitles[TITLE_TEST_AES_6]                  = "AES6 Out Tone";
        GenericTitles[TITLE_TEST_AES_7]                  = "AES7 Out Tone";
        GenericTitles[TITLE_TEST_AES_8]                  = "AES8 Out Tone";
        GenericTitles[TITLE_ABUS_CONFIG]				= "ABUS Config";

        // Here the side-count numbering of TITLE_NSD_ANA_IN_n shows: the suffix climbs by one per
        // line while the input number in the text changes only every second line.
        GenericTitles[TITLE_NSD_ANA_IN_1]               = "No Signal on Analog IN 1L";
        GenericTitles[TITLE_NSD_ANA_IN_2]               = "No Signal on Analog IN 1R";
        GenericTitles[TITLE_NSD_ANA_IN_3]               = "No Signal on Analog IN 2L";
        GenericTitles[TITLE_NSD_ANA_IN_4]               = "No Signal on Analog IN 2R";
        GenericTitles[TITLE_NSD_ANA_IN_5]               = "No Signal on Analog IN 3L";
        GenericTitles[TITLE_NSD_ANA_IN_6]               = "No Signal on Analog IN 3R";
        GenericTitles[TITLE_NSD_ANA_IN_7]               = "No Signal on Analog IN 4L";
        GenericTitles[TITLE_NSD_ANA_IN_8]               = "No Signal on Analog IN 4R";

        
        // The overload titles are written ahead of the AES no-signal titles although their
        // constants (210 onward) come after them (202 onward); the index, not the statement order,
        // decides where text lands.
        GenericTitles[TITLE_NSD_OVLD_ANA_IN_1_L]        = "Overload on Analog IN 1L";
        GenericTitles[TITLE_NSD_OVLD_ANA_IN_1_R]        = "Overload on Analog IN 1R";
        GenericTitles[TITLE_NSD_OVLD_ANA_IN_2_L]        = "Overload on Analog IN 2L";
        GenericTitles[TITLE_NSD_OVLD_ANA_IN_2_R]        = "Overload on Analog IN 2R";
        GenericTitles[TITLE_NSD_OVLD_ANA_IN_3_L]        = "Overload on Analog IN 3L";
        GenericTitles[TITLE_NSD_OVLD_ANA_IN_3_R]        = "Overload on Analog IN 3R";
        GenericTitles[TITLE_NSD_OVLD_ANA_IN_4_L]        = "Overload on Analog IN 4L";
        GenericTitles[TITLE_NSD_OVLD_ANA_IN_4_R]        = "Overload on Analog IN 4R";
                
                        
        GenericTitles[TITLE_NSD_AES_IN_1_L]             = "No Signal on AES IN 1L";
        GenericTitles[TITLE_NSD_AES_IN_1_R]             = "No Signal on AES IN 1R";
        GenericTitles[TITLE_NSD_AES_IN_2_L]             = "No Signal on AES IN 2L";
        GenericTitles[TITLE_NSD_AES_IN_2_R]             = "No Signal on AES IN 2R";
        GenericTitles[TITLE_NSD_AES_IN_3_L]             = "No Signal on AES IN 3L";
        GenericTitles[TITLE_NSD_AES_IN_3_R]             = "No Signal on AES IN 3R";
        GenericTitles[TITLE_NSD_AES_IN_4_L]             = "No Signal on AES IN 4L";
        GenericTitles[TITLE_NSD_AES_IN_4_R]             = "No Signal on AES IN 4R";
        
        GenericTitles[TITLE_OVLD_CH_1]                  = "Overload on CH1";
        GenericTitles[TITLE_OVLD_CH_2]                  = "Overload on CH2";
        GenericTitles[TITLE_OVLD_CH_3]                  = "Overload on CH3";
        GenericTitles[TITLE_OVLD_CH_4]                  = "Overload on CH4";
        GenericTitles[TITLE_OVLD_CH_5]                  = "Overload on CH5";
        GenericTitles[TITLE_OVLD_CH_6]                  = "Overload on CH6";
        GenericTitles[TITLE_OVLD_CH_7]                  = "Overload on CH7";
        GenericTitles[TITLE_OVLD_CH_8]                  = "Overload on CH8";
        

        
        GenericTitles[TITLE_ANA_1_L_STATUS]             = "Analog IN 1L Status";
        GenericTitles[TITLE_ANA_1_R_STATUS]             = "Analog IN 1R Status";
        GenericTitles[TITLE_ANA_2_L_STATUS]             = "Analog IN 2L Status";
        GenericTitles[TITLE_ANA_2_R_STATUS]             = "Analog IN 2R Status";
        GenericTitles[TITLE_ANA_3_L_STATUS]             = "Analog IN 3L Status";
        GenericTitles[TITLE_ANA_3_R_STATUS]             = "Analog IN 3R Status";
        GenericTitles[TITLE_ANA_4_L_STATUS]             = "Analog IN 4L Status";
        GenericTitles[TITLE_ANA_4_R_STATUS]             = "Analog IN 4R Status";
        GenericTitles[TITLE_AES_1_L_STATUS]             = "AES 1L IN Status";
        GenericTitles[TITLE_AES_1_R_STATUS]             = "AES 1R IN Status";
        GenericTitles[TITLE_AES_2_L_STATUS]             = "AES 2L IN Status";
        GenericTitles[TITLE_AES_2_R_STATUS]             = "AES 2R IN Status";
        GenericTitles[TITLE_AES_3_L_STATUS]             = "AES 3L IN Status";
        GenericTitles[TITLE_AES_3_R_STATUS]             = "AES 3R IN Status";
        GenericTitles[TITLE_AES_4_L_STATUS]             = "AES 4L IN Status";
        GenericTitles[TITLE_AES_4_R_STATUS]             = "AES 4R IN Status";
        
        GenericTitles[TITLE_SPEED]						= "Speed";
		GenericTitles[ANALOG_OUT_1]							= "Analog OUT 1";
		GenericTitles[ANALOG_OUT_2]							= "Analog OUT 2";
		GenericTitles[AES_OUT_1]							= "AES1 OUT";
		GenericTitles[AES_OUT_2]							= "AES2 OUT";
        GenericTitles[TITLE_CH12]						= "CH 1-2";
        GenericTitles[TITLE_CH34]						= "CH 3-4";
        GenericTitles[TITLE_CH56]						= "CH 5-6";
        GenericTitles[TITLE_CH78]						= "CH 7-8";
        
        

        GenericTitles[TITLE_LINE_21]					= "Line 21";
        GenericTitles[TITLE_LINE_23]					= "Line 23";
		
        GenericTitles[TITLE_CARD_SYSTEM_CONFIG]			= "Card System Config";
		// TITLE_CARD_SYSTEM_STATUS reads "ABUS Multiple Card Config / Presence", much longer than
		// its config partner's "Card System Config".
		GenericTitles[TITLE_CARD_SYSTEM_STATUS]			= "ABUS Multiple Card Config / Presence";
		GenericTitles[TITLE_A1_PRESENCE]				= "A1 Presence";
		GenericTitles[TITLE_A2_PRESENCE]				= "A2 Presence";
		
		GenericTitles[TITLE_XC_OPT_STATUS]              = "Cross Converter Option";
		GenericTitles[TITLE_SDI_IN1]		            = "SDI Input 1";
		GenericTitles[TITLE_SDI_IN2]		            = "SDI Input 2";
		GenericTitles[TITLE_OPT_IN1]		            = "Optical Input 1";
		GenericTitles[TITLE_OPT_IN2]		            = "Optical Input 2";
		GenericTitles[TITLE_SDI_OUT1]		            = "SDI Output 1";
		GenericTitles[TITLE_SDI_OUT2]		            = "SDI Output 2";
		GenericTitles[TITLE_OPT_OUT1]		            = "Optical Output 1";
		GenericTitles[TITLE_OPT_OUT2]		            = "Optical Output 2";
		GenericTitles[TITLE_BIT_RATE]		            = "Bit Rate";
		GenericTitles[TITLE_LOCAL_CONFIG]		        = "Manual Card Configuration";
		GenericTitles[TITLE_DEEMPHASIS]								= "Deemphasis";
		GenericTitles[TITLE_AES1_FORMAT]								= "AES1 Format";
		GenericTitles[TITLE_AES2_FORMAT]								= "AES2 Format";
		GenericTitles[TITLE_AES_MODE]									= "AES Mode";
		GenericTitles[TITLE_MODE]											= "Mode";
		GenericTitles[TITLE_ENCODING]									= "Encoding";
		GenericTitles[TITLE_EFREQENCY]								= "Frequency";
		GenericTitles[TITLE_GLOBAL_TEST]				= "Video/Audio Test";
		GenericTitles[TITLE_BITSTREAM_FORMAT]						= "Bitstream Format";
		GenericTitles[TITLE_BITSTREAM_STATUS]						= "Dolby Decoder Bitstream Status";
		GenericTitles[TITLE_VIDEO_FRAME_SYNC_STATUS]                = "Video Frame Sync Status";
		GenericTitles[TITLE_FRAME_RATE]                         	= "Frame Rate";
		GenericTitles[TITLE_STREAM_SELECT]                          = "Stream Select";
		GenericTitles[TITLE_DOLBYD_LISTEN_MODE]						= "Listening Mode";
		GenericTitles[TITLE_PRO_LOGIC_DECODE_MODE]					= "Pro Logic Decode Mode";
		GenericTitles[TITLE_MANUAL_FREEZE]                          = "Manual Freeze";
		GenericTitles[TITLE_GRP1_SRC]												= "Group 1 Source";
		GenericTitles[TITLE_GRP2_SRC]												= "Group 2 Source";
		GenericTitles[TITLE_GRP3_SRC]												= "Group 3 Source";
		GenericTitles[TITLE_GRP4_SRC]												= "Group 4 Source";
		GenericTitles[TITLE_MONITORING]												= "Monitoring";
		GenericTitles[TITLE_METADATA_LINE]                                = "Metadata Line";
		GenericTitles[TITLE_BAUD_RATE]                                    = "Baud Rate";
		GenericTitles[TITLE_SAMPLE_RATE_CONV]                             = "Sample Rate Converter";
		GenericTitles[TITLE_AFD_MODE]											   = "AFD Mode";
		GenericTitles[TITLE_ALARM_SELECTION]											   = "Overall Status Selection";

        GenericTitles[TITLE_NSD_ABUS_IN_1]              = "No Signal on ABUS Input CH1";
        GenericTitles[TITLE_NSD_ABUS_IN_2]              = "No Signal on ABUS Input CH2";
        GenericTitles[TITLE_NSD_ABUS_IN_3]              = "No Signal on ABUS Input CH3";
        GenericTitles[TITLE_NSD_ABUS_IN_4]              = "No Signal on ABUS Input CH4";
        GenericTitles[TITLE_NSD_ABUS_IN_5]              = "No Signal on ABUS Input CH5";
        GenericTitles[TITLE_NSD_ABUS_IN_6]              = "No Signal on ABUS Input CH6";
        GenericTitles[TITLE_NSD_ABUS_IN_7]              = "No Signal on ABUS Input CH7";
        GenericTitles[TITLE_NSD_ABUS_IN_8]              = "No Signal on ABUS Input CH8";
        
        GenericTitles[TITLE_MUTE_MIXER_CH1]             = "CH1 Output Mixer Mute";
        GenericTitles[TITLE_MUTE_MIXER_CH2]             = "CH2 Output Mixer Mute";
        GenericTitles[TITLE_MUTE_MIXER_CH3]             = "CH3 Output Mixer Mute";
        GenericTitles[TITLE_MUTE_MIXER_CH4]             = "CH4 Output Mixer Mute";
        GenericTitles[TITLE_MUTE_MIXER_CH5]             = "CH5 Output Mixer Mute";
        GenericTitles[TITLE_MUTE_MIXER_CH6]             = "CH6 Output Mixer Mute";
        GenericTitles[TITLE_MUTE_MIXER_CH7]             = "CH7 Output Mixer Mute";
        GenericTitles[TITLE_MUTE_MIXER_CH8]             = "CH8 Output Mixer Mute";
        
        GenericTitles[TITLE_OUTPUT] = "Output";
        
                
        GenericTitles[TITLE_AFD_VALUE] = "AFD Value";
        
        GenericTitles[TITLE_VID_DET_ERROR] = "Video Detection Error";
        
        GenericTitles[TITLE_OVERLOAD_THRESHOLD] = "Overload Threshold";
    }

    // Indices into GenericKeys / GenericKeys_RCP
    public static final int OK                      = 0;
    /**
     * ERROR and ERROR_SHORT, WARNING and WARNING_SHORT, NO_SIGNAL and NO_SIGNAL_SHORT are long and
     * short pairs in GenericKeys ("Error"/"ERR", "Warning"/"WARN", "No Signal"/"N_SG").
     * GenericKeys_RCP puts the short text at the long index, so GenericKeys_RCP[ERROR] is "ERR",
     * and leaves the _SHORT slots null.
     */
    public static final int ERROR                   = 1;
    public static final int ERROR_SHORT             = 2;
    public static final int WARNING                 = 3;
    public static final int WARNING_SHORT           = 4;
    public static final int NO_SIGNAL               = 5;
    public static final int NO_SIGNAL_SHORT         = 6;
    public static final int NO_RR                   = 7;
    /**
     * Indices 8 to 16 hold the nine combined left and right status texts, identical in both
     * tables; LNS_ROV (15) gives "LEFT No Signal , RIGHT Overload".
     */
    public static final int LOK_ROK                 = 8;
    public static final int LNS_ROK                 = 9;
    public static final int LOK_RNS                 = 10;
    public static final int LNS_RNS                 = 11;
    public static final int LOV_ROK                 = 12;
    public static final int LOK_ROV                 = 13;
    public static final int LOV_ROV                 = 14;
    public static final int LNS_ROV                 = 15;
    public static final int LOV_RNS                 = 16;
    /**
     * ALARM_DISABLED (17) is a value key; it is unrelated to the ALARM_ constants further down,
     * which index GenericAlarmGroupNames and restart at 0, so ALARM_CARD_SYSTEM is 5.
     */
    public static final int ALARM_DISABLED          = 17;
    public static final int ON                      = 18;
    public static final int OFF                     = 19;
    /**
     * Java identifiers cannot begin with a digit, hence the leading underscore on numeric keys.
     * _32K to _96K give "32 kHz" to "96 kHz" in GenericKeys but "32K" to "96K" in GenericKeys_RCP.
     */
    public static final int _32K                    = 20;
    public static final int _48K                    = 21;
    public static final int _96K                    = 22;
    /**
     * _16 to _24 give the bare numbers "16" to "24" and _m48 to _m24 give "-48" to "-24", the same
     * in both tables; no unit is part of the text.
     */
    public static final int _16                     = 23;
    public static final int _18                     = 24;
    public static final int _20                     = 25;
    public static final int _24                     = 26;
    public static final int _m48                    = 27;
    public static final int _m42                    = 28;
    public static final int _m36                    = 29;
    public static final int _m30                    = 30;
    public static final int _m24                    = 31;
    /**
     * LOAD_FACTORY and LOADING give "Load Factory" and "Loading" in GenericKeys but "NO" and "YES"
     * in GenericKeys_RCP; FACTORY_STR and FACTORY_RCP_STR at the end copy these pairs.
     */
    public static final int LOAD_FACTORY            = 32;
    public static final int LOADING                 = 33;
    /**
     * TYPE_NTSC and TYPE_PAL (38, 39) carry the same text as NTSC and PAL (47, 48) in separate
     * slots; TYPE_SDI_525 and TYPE_SDI_625 repeat SDI525 and SDI625 likewise.
     */
    public static final int TYPE_NONE               = 34;
    public static final int TYPE_UDR                = 35;
    public static final int TYPE_WORD               = 36;
    public static final int TYPE_AES                = 37;
    public static final int TYPE_NTSC               = 38;
    public static final int TYPE_PAL                = 39;
    public static final int TYPE_27MhzClk           = 40;
    public static final int TYPE_SDI_525            = 41;
    public static final int TYPE_SDI_625            = 42;
    public static final int TYPE_NOT_DEF            = 43;
    /**
     * SINGLE, DOUBLE and NO_REAR give "Single", "Double" and "No Rear". The four-letter forms sit
     * at different indices in the two tables: GenericKeys holds "DBLE", "SPEC", "SNGL", "NONE" at
     * RCP_DOUBLE to RCP_NORR (108 to 111), while GenericKeys_RCP holds them at DOUBLE, SPECIAL,
     * SINGLE and NO_REAR and leaves 108 to 111 null.
     */
    public static final int SINGLE                  = 44;
    public static final int DOUBLE                  = 45;
    public static final int NO_REAR                 = 46;
    public static final int NTSC                    = 47;
    public static final int PAL                     = 48;
    public static final int PALM                    = 49;
    public static final int PALN                    = 50;
    public static final int SECAM                   = 51;
    public static final int SDI525                  = 52;
    public static final int SDI625                  = 53;
    public static final int ANALOG                  = 54;
    public static final int AES                     = 55;
    public static final int INVALID                 = 56;
    public static final int SDI                     = 57;
    /**
     * ZERO and _7p5 give "0" and "7.5" in both tables.
     */
    public static final int ZERO                    = 58;
    public static final int _7p5                    = 59;
    public static final int NARROW                  = 60;
    public static final int WIDE                    = 61;
    public static final int PASS                    = 62;
    public static final int PROCESS                 = 63;
    public static final int BLANK                   = 64;
    public static final int USER                    = 65;
    public static final int LINE_BY_LINE            = 66;
    /**
     * These four option keys hold whole sentences in both tables, far longer than the four-letter
     * short forms elsewhere.
     */
    public static final int SCOPE_OPTION_ON         = 67;
    public static final int SCOPE_OPTION_OFF        = 68;
    public static final int FRAME_SYNC_OPTION_ON    = 69;
    public static final int FRAME_SYNC_OPTION_OFF   = 70;
    /**
     * _0Frame to _3Frame give "0 Frame" to "3 Frames", or "NOM", "+1FR", "+2FR", "+3FR" in
     * GenericKeys_RCP. They are contiguous, so _0Frame + n gives n frames: 71 + 2 = 73, "2
     * Frames".
     */
    public static final int _0Frame                 = 71;
    public static final int _1Frame                 = 72;
    public static final int _2Frame                 = 73;
    public static final int _3Frame                 = 74;
    /**
     * AUTO, EXTERNAL, URS and INPUT (75 to 78) give the short source names, "AUTO", "EXT", "URS",
     * "INPT" in GenericKeys_RCP; URS_525 to INPUT_625 at 244 to 249 add the line count, as in "525
     * From URS".
     */
    public static final int AUTO                    = 75;
    public static final int EXTERNAL                = 76;
    public static final int URS                     = 77;
    public static final int INPUT                   = 78;
    public static final int _525                    = 79;
    public static final int _625                    = 80;
    public static final int KILL                    = 81;
    public static final int BLACK                   = 82;
    public static final int FREEZE                  = 83;
    /**
     * USER1 to USER4 are 84 to 87 but USER5 is 115, so the user keys are not contiguous: USER1 + 4
     * is 88, which is LOAD. The static block writes GenericKeys[115] right after [87] for that
     * reason of grouping only; position in the block has no effect.
     */
    public static final int USER1                   = 84;
    public static final int USER2                   = 85;
    public static final int USER3                   = 86;
    public static final int USER4                   = 87;
    /**
     * LOAD, SAVE and SAVING (88 to 90) give "Load", "Save", "Saving" in GenericKeys but "NO",
     * "NO", "YES" in GenericKeys_RCP.
     */
    public static final int LOAD                    = 88;
    public static final int SAVE                    = 89;
    public static final int SAVING                  = 90;
    public static final int VIDEO                   = 91;
    public static final int SMALL                   = 92;
    public static final int MEDIUM                  = 93;
    public static final int LARGE                   = 94;
    public static final int POOR                    = 95;
    public static final int NORMAL                  = 96;
    public static final int HiQ                     = 97;
    public static final int Fast                    = 98;
    /**
     * GRP1 + n - 1 gives group n: "Group n" in GenericKeys, "GRPn" in GenericKeys_RCP.
     */
    public static final int GRP1                    = 99;
    public static final int GRP2                    = 100;
    public static final int GRP3                    = 101;
    public static final int GRP4                    = 102;
    /**
     * The option pairs do not share an order: AUD_OPT_OFF and VID_OPT_OFF precede their ON keys,
     * while SCOPE_OPTION_ON precedes SCOPE_OPTION_OFF, so no fixed offset turns an OFF index into
     * an ON index across families.
     */
    public static final int AUD_OPT_OFF             = 103;
    public static final int AUD_OPT_ON              = 104;
    public static final int VID_OPT_OFF             = 105;
    public static final int VID_OPT_ON              = 106;
    public static final int SPECIAL                 = 107;
    public static final int RCP_DOUBLE              = 108;
    public static final int RCP_SPEC                = 109;
    public static final int RCP_SINGLE              = 110;
    public static final int RCP_NORR                = 111;
    public static final int DA_ONLY                 = 112;
    /**
     * RCP_NO_SIGNAL (113) gives "N_SG" in GenericKeys, the same text as NO_SIGNAL_SHORT at 6;
     * GenericKeys_RCP has no entry at 113. DA_ONLY and RCP_DA_ONLY give "DA Only" and "DA" in both
     * tables.
     */
    public static final int RCP_NO_SIGNAL           = 113;
    public static final int RCP_DA_ONLY             = 114;
    public static final int USER5                   = 115;
    /**
     * CH_A, CH_SUM_AB and CH_MIX give "A", "SUM(A+B)" and "Mix", or "A", "SUM", "MIX" in
     * GenericKeys_RCP; CH_MIX4 at 344 gives "Mix 4CH".
     */
    public static final int CH_A                    = 116;
    public static final int CH_SUM_AB               = 117;
    public static final int CH_MIX                  = 118;
    /**
     * AUDIO_CARD1, AUDIO_CARD2 and VIDEO_CARD give "A1", "A2" and "V" in both tables;
     * VIDEO_CARD_A1 at 280 gives "V (A1)" or "V-A1", and AUDIO_CARD1_E and AUDIO_CARD2_E give "E1"
     * and "E2" in GenericKeys only.
     */
    public static final int AUDIO_CARD1             = 119;
    public static final int AUDIO_CARD2             = 120;
    public static final int VIDEO_CARD              = 121;
    /**
     * CHANNEL1 to CHANNEL8 are 122 to 129 but CHANNEL9 to CHANNEL16 are 192 to 199, so CHANNEL1 +
     * 8 is 130, NTSC_BW, not CHANNEL9: channel n is CHANNEL1 + n - 1 up to 8 and CHANNEL9 + n - 9
     * above. GenericKeys_RCP shows only the digits.
     */
    public static final int CHANNEL1                = 122;
    public static final int CHANNEL2                = 123;
    public static final int CHANNEL3                = 124;
    public static final int CHANNEL4                = 125;
    public static final int CHANNEL5                = 126;
    public static final int CHANNEL6                = 127;
    public static final int CHANNEL7                = 128;
    public static final int CHANNEL8                = 129;
    /**
     * NTSC_BW to STUDIO give "NTSC B&W" to "STUDIO"; their GenericKeys_RCP forms are four
     * characters or fewer, such as "B&W5" and "SATL".
     */
    public static final int NTSC_BW                 = 130;
    public static final int PAL_BW                  = 131;
    public static final int PAL_M                   = 132;
    public static final int PAL_N                   = 133;
    public static final int SATELLITE               = 134;
    public static final int VCR                     = 135;
    public static final int STUDIO                  = 136;
    /**
     * The decoding filter keys pair 2D and 3D with adaptive variants ("A-2D", "A-3D" short);
     * DEC_FLTR_BANDPASS at 243 ("Notch/Bandpass", "BAND") belongs to the same set though numbered
     * apart.
     */
    public static final int DEC_FLTR_2D             = 137;
    public static final int DEC_FLTR_2D_ADAPT       = 138;
    public static final int DEC_FLTR_3D             = 139;
    public static final int DEC_FLTR_3D_ADAPT       = 140;
    public static final int DEC_FLTR_BANDSPLIT      = 141;
    /**
     * START, SUCCEDED, FAILED and CALIBRATING give "Start", "Succeded", "Failed", "Calibrating" in
     * GenericKeys but "OFF", "GOOD", "FAIL", "RUN" in GenericKeys_RCP, so the short text is not an
     * abbreviation of the long one.
     */
    public static final int START                   = 142;
    public static final int SUCCEDED                = 143;
    public static final int FAILED                  = 144;
    public static final int CALIBRATING             = 145;
    /**
     * The format keys give resolution and rate text identical in both tables; FORMAT_HD_1080i and
     * FORMAT_HD_720p give only "1080i" and "720p".
     */
    public static final int FORMAT_720_484i         = 146;
    public static final int FORMAT_720_588i         = 147;
    public static final int FORMAT_1920_1080i_5994  = 148;
    public static final int FORMAT_1920_1080i_25    = 149;
    public static final int FORMAT_1280_720p_5994   = 150;
    public static final int FORMAT_1280_720p_50     = 151;
    public static final int FORMAT_HD_1080i         = 152;
    public static final int FORMAT_HD_720p          = 153;
    public static final int ABSENT                  = 154;
    public static final int UNSUPPORTED             = 155;
    /**
     * SD and HD presets reuse text: PRESET_SD_169_PURE (159) and PRESET_HD_169_PURE (162) both
     * give "16:9 Pure", and the 12% and 25% side presets repeat likewise, so only the index tells
     * them apart.
     */
    public static final int PRESET_SD_43_PURE       = 156;
    public static final int PRESET_SD_43_12_Lbox    = 157;
    public static final int PRESET_SD_43_25_Lbox    = 158;
    public static final int PRESET_SD_169_PURE      = 159;
    public static final int PRESET_SD_169_12_Side   = 160;
    public static final int PRESET_SD_169_25_Side   = 161;
    public static final int PRESET_HD_169_PURE      = 162;
    public static final int PRESET_HD_169_ANA       = 163;
    public static final int PRESET_HD_169_12_Side   = 164;
    public static final int PRESET_HD_169_25_Side   = 165;
    /**
     * AR_43 and AR_169 give "4:3" and "16:9"; AFD_TYPE_ARRAY further down uses the same ratio text
     * followed by a code suffix.
     */
    public static final int AR_43                   = 166;
    public static final int AR_169                  = 167;
    /**
     * INPUT1 to INPUT4 give "Input n", or "INn" in GenericKeys_RCP.
     */
    public static final int INPUT1                  = 168;
    public static final int INPUT2                  = 169;
    public static final int INPUT3                  = 170;
    public static final int INPUT4                  = 171;
    public static final int FIELD                   = 172;
    public static final int NO_CARRIER              = 173;
    public static final int OVERLOAD                = 174;
    /**
     * DBFS_m72 to DBFS_m48 step by 6: DBFS_m72 + k gives -72 + 6k dBFS, so 175 + 3 = 178 is "-54
     * dBFS". The GenericKeys_RCP texts begin with a space, " -72 dBFS", one character longer than
     * the GenericKeys ones.
     */
    public static final int DBFS_m72                = 175;
    public static final int DBFS_m66                = 176;
    public static final int DBFS_m60                = 177;
    public static final int DBFS_m54                = 178;
    public static final int DBFS_m48                = 179;
    /**
     * CH_ST_ keys 180 to 186 give channel status texts from "No Error" to "Unknown";
     * CH_ST_CONFIDENCE at 278 ("Confidence") belongs with them though numbered apart.
     * GenericKeys_RCP shortens only CH_ST_NOLOCK ("N_LK") and CH_ST_UNKNOWN ("UNKN") and spells
     * CH_ST_BIPHASE "Bi-phase".
     */
    public static final int CH_ST_NO_ERR            = 180;
    public static final int CH_ST_VALIDITY          = 181;
    public static final int CH_ST_CRCC              = 182;
    public static final int CH_ST_PARTITY           = 183;
    public static final int CH_ST_BIPHASE           = 184;
    public static final int CH_ST_NOLOCK            = 185;
    public static final int CH_ST_UNKNOWN           = 186;
    /**
     * _882K gives "88.2 kHz"; _441 ("44.1 kHz") has the last index, 355, so the sample-rate keys
     * are not one run (_32K to _96K are 20 to 22).
     */
    public static final int _882K                   = 187;
    public static final int PRO                     = 188;
    public static final int CONS                    = 189;
    public static final int LINEAR                  = 190;
    public static final int NON_LINEAR              = 191;
    public static final int CHANNEL9                = 192;
    public static final int CHANNEL10               = 193;
    public static final int CHANNEL11               = 194;
    public static final int CHANNEL12               = 195;
    public static final int CHANNEL13               = 196;
    public static final int CHANNEL14               = 197;
    public static final int CHANNEL15               = 198;
    public static final int CHANNEL16               = 199;
    /**
     * REF_MISMATCH and NO_REFERENCE give "Reference Mismatch" and "Reference Absent", or "MISM"
     * and "N_RF" in GenericKeys_RCP; the GenericKeys block writes 201 before 200, which has no
     * effect.
     */
    public static final int REF_MISMATCH            = 200;
    public static final int NO_REFERENCE            = 201;
    /**
     * _m6_dB, _m3_dB and _0_dB give "-6 dB", "-3 dB" and "0 dB" in both tables.
     */
    public static final int _m6_dB                  = 202;
    public static final int _m3_dB                  = 203;
    public static final int _0_dB                   = 204;
    /**
     * _0_dBu to _31_dBu are contiguous, so n dBu is _0_dBu + n: 12 dBu is 205 + 12 = 217, held in
     * GenericKeys as "12 dBu". GenericKeys_RCP has no entries from 205 to 236, so those lookups
     * there return null.
     */
    public static final int _0_dBu                  = 205;
    public static final int _1_dBu                  = 206;
    public static final int _2_dBu                  = 207;
    public static final int _3_dBu                  = 208;
    public static final int _4_dBu                  = 209;
    public static final int _5_dBu                  = 210;
    public static final int _6_dBu                  = 211;
    public static final int _7_dBu                  = 212;
    public static final int _8_dBu                  = 213;
    public static final int _9_dBu                  = 214;
    public static final int _10_dBu                 = 215;
    public static final int _11_dBu                 = 216;
    public static final int _12_dBu                 = 217;
    public static final int _13_dBu                 = 218;
    public static final int _14_dBu                 = 219;
    public static final int _15_dBu                 = 220;
    public static final int _16_dBu                 = 221;
    public static final int _17_dBu                 = 222;
    public static final int _18_dBu                 = 223;
    public static final int _19_dBu                 = 224;
    public static final int _20_dBu                 = 225;
    public static final int _21_dBu                 = 226;
    public static final int _22_dBu                 = 227;
    public static final int _23_dBu                 = 228;
    public static final int _24_dBu                 = 229;
    public static final int _25_dBu                 = 230;
    public static final int _26_dBu                 = 231;
    public static final int _27_dBu                 = 232;
    public static final int _28_dBu                 = 233;
    public static final int _29_dBu                 = 234;
    public static final int _30_dBu                 = 235;
    public static final int _31_dBu                 = 236;
    /**
     * MASTER, SLAVE_1 and SLAVE_2 give "Master", "Slave 1", "Slave 2" in GenericKeys but "MSTR",
     * "A1", "A2" in GenericKeys_RCP; SLAVE (240) gives "Slave" and has no short entry.
     */
    public static final int MASTER                  = 237;
    public static final int SLAVE_1                 = 238;
    public static final int SLAVE_2                 = 239;
    public static final int SLAVE                   = 240;
    public static final int SLOW                    = 241;
    /**
     * FAST2 gives the same "Fast" text as Fast at 98 in its own slot; GenericKeys_RCP copies SLOW
     * and FAST2 straight from GenericKeys.
     */
    public static final int FAST2                   = 242;
    public static final int DEC_FLTR_BANDPASS       = 243;
    /**
     * URS_525 to INPUT_625 give combined texts such as "625 From External"; GenericKeys_RCP has
     * none of them.
     */
    public static final int URS_525                 = 244;
    public static final int URS_625                 = 245;
    public static final int EXT_525                 = 246;
    public static final int EXT_625                 = 247;
    public static final int INPUT_525               = 248;
    public static final int INPUT_625               = 249;
    public static final int ACTIVE                  = 250;
    public static final int BLANKING                = 251;
    /**
     * CARD_SYS_V to CARD_SYS_V_A1_A2 give "Video", "Video / A1", "Video / A1 / A2" in GenericKeys
     * but "NONE", "A1", "A1-2" in GenericKeys_RCP. CS_VALS copies the GenericKeys forms by the
     * literal indices 252 to 254, so renumbering these keys means editing CS_VALS too.
     */
    public static final int CARD_SYS_V              = 252;
    public static final int CARD_SYS_V_A1           = 253;
    public static final int CARD_SYS_V_A1_A2        = 254;
    public static final int CONFIG_MISMATCH         = 255;
    /**
     * XC_OPT_OFF and XC_OPT_ON hold sentences, in GenericKeys only, and list OFF before ON.
     */
    public static final int XC_OPT_OFF              = 256;
    public static final int XC_OPT_ON               = 257;
    /**
     * The bit-rate keys 258 to 262 and 265 give "143 Mb" to "1.48 Gb" and "177 Mb"; NO_LIGHT and
     * UNKNOWN_RATE sit between them, so the rates are not one contiguous run.
     */
    public static final int _143_Mb                 = 258;
    public static final int _270_Mb                 = 259;
    public static final int _360_Mb                 = 260;
    public static final int _540_Mb                 = 261;
    public static final int _1p48_Gb                = 262;
    public static final int NO_LIGHT                = 263;
    public static final int UNKNOWN_RATE            = 264;
    public static final int _177_Mb                 = 265;
    /**
     * DEEPH_50_15 gives "50/15". NONE (267) gives "None", the same text as TYPE_NONE (34), in a
     * separate slot.
     */
    public static final int DEEPH_50_15             = 266;
    public static final int NONE                    = 267;
    /**
     * AES1 + n - 1 gives "AESn" for n from 1 to 8; GenericKeys_RCP sets only AES1, so AES2 to AES8
     * are null there.
     */
    public static final int AES1                    = 268;
    public static final int AES2                    = 269;
    public static final int AES3                    = 270;
    public static final int AES4                    = 271;
    public static final int AES5                    = 272;
    public static final int AES6                    = 273;
    public static final int AES7                    = 274;
    public static final int AES8                    = 275;
    /**
     * AUDIO and NON_AUDIO give "Audio" and "Non Audio"; AUDIO_AND_VIDEO at 279 gives "Audio &
     * Video".
     */
    public static final int AUDIO                   = 276;
    public static final int NON_AUDIO               = 277;
    public static final int CH_ST_CONFIDENCE        = 278;
    public static final int AUDIO_AND_VIDEO         = 279;
    public static final int VIDEO_CARD_A1           = 280;
    public static final int AUDIO_CARD1_E           = 281;
    public static final int AUDIO_CARD2_E           = 282;
    /**
     * The DOLBY_DIG_ and DOLBY_E_ keys give bitstream format texts by bit depth and, for the
     * 16-bit ones, channel; PCM follows at 290. GenericKeys_RCP has no entry for any of them.
     */
    public static final int DOLBY_DIG_32_BITS       = 283;
    public static final int DOLBY_DIG_16_BITS_CH1   = 284;
    public static final int DOLBY_DIG_16_BITS_CH2   = 285;
    public static final int DOLBY_DIG_16_BITS_CH1_2 = 286;
    public static final int DOLBY_E_24_BITS         = 287;
    public static final int DOLBY_E_20_BITS         = 288;
    public static final int DOLBY_E_16_BITS         = 289;
    public static final int PCM                     = 290;
    /**
     * The RATE_ keys give frame rates from "23.98 fps" to "60 fps"; GenericKeys_RCP has none of
     * them.
     */
    public static final int RATE_23p98              = 291;
    public static final int RATE_24                 = 292;
    public static final int RATE_25                 = 293;
    public static final int RATE_29p97              = 294;
    public static final int RATE_30                 = 295;
    public static final int RATE_50                 = 296;
    public static final int RATE_59p94              = 297;
    public static final int RATE_60                 = 298;
    /**
     * STREAM_SELECT_0 + n gives "Stream Select n" in GenericKeys and the digit alone in
     * GenericKeys_RCP: 299 + 5 = 304 gives "Stream Select 5" and "5".
     */
    public static final int STREAM_SELECT_0         = 299;
    public static final int STREAM_SELECT_1         = 300;
    public static final int STREAM_SELECT_2         = 301;
    public static final int STREAM_SELECT_3         = 302;
    public static final int STREAM_SELECT_4         = 303;
    public static final int STREAM_SELECT_5         = 304;
    public static final int STREAM_SELECT_6         = 305;
    public static final int STREAM_SELECT_7         = 306;
    /**
     * FULL and EX give "Full" and "EX", or "FULL" and "EX" in GenericKeys_RCP.
     */
    public static final int FULL                    = 307;
    public static final int EX                      = 308;
    /**
     * STEREO3 to MONO give "3 Stereo", "Phantom", "Stereo", "Mono" ("3ST", "PHAN", "STER", "MONO"
     * short). The three PRO_LOGIC keys give sentences in GenericKeys but "PL", "OFF", "PLII" in
     * GenericKeys_RCP.
     */
    public static final int STEREO3                 = 309;
    public static final int PHANTOM                 = 310;
    public static final int STEREO                  = 311;
    public static final int MONO                    = 312;
    public static final int PRO_LOGIC_DEC_ON        = 313;
    public static final int PRO_LOGIC_DEC_OFF       = 314;
    public static final int PRO_LOGIC2_DEC_ON       = 315;
    public static final int FRAME_SYNC              = 316;
    public static final int LINE_SYNC               = 317;
    public static final int VBIT                    = 318;
    public static final int LINE_7                  = 319;
    public static final int LINE_23                 = 320;
    /**
     * MANUAL, LtRt and LoRo give "Manual", "Lt/Rt", "Lo/Ro"; the short forms "MAN", "LtRt", "LoRo"
     * drop the slash.
     */
    public static final int MANUAL                  = 321;
    public static final int LtRt                    = 322;
    public static final int LoRo                    = 323;
    /**
     * PROGRAM1 + n - 1 gives "Program n", or just the digit in GenericKeys_RCP.
     */
    public static final int PROGRAM1                = 324;
    public static final int PROGRAM2                = 325;
    public static final int PROGRAM3                = 326;
    public static final int PROGRAM4                = 327;
    public static final int PROGRAM5                = 328;
    public static final int PROGRAM6                = 329;
    public static final int PROGRAM7                = 330;
    public static final int PROGRAM8                = 331;
    /**
     * AES_1_2 to AES_7_8 give "AES 1-2" and so on, shortened to "1-2" and so on in
     * GenericKeys_RCP.
     */
    public static final int AES_1_2                 = 332;
    public static final int AES_3_4                 = 333;
    public static final int AES_5_6                 = 334;
    public static final int AES_7_8                 = 335;
    /**
     * DELETE gives "DELETE" or "DEL"; SERIAL and METADATA give "Serial" and "Metadata", or "SER"
     * and "META"; ODD and EVEN are the same in both tables.
     */
    public static final int DELETE                  = 336;
    public static final int SERIAL                  = 337;
    public static final int METADATA                = 338;
    public static final int ODD                     = 339;
    public static final int EVEN                    = 340;
    /**
     * INSERT, OVERWRITE, BYPASS and CH_MIX4 give "Insert", "Overwrite", "Bypass", "Mix 4CH", or
     * "INSR", "OWRT", "BYPS", "Mix4".
     */
    public static final int INSERT                  = 341;
    public static final int OVERWRITE               = 342;
    public static final int BYPASS                  = 343;
    public static final int CH_MIX4                 = 344;
    /**
     * CS_OPTION_ and RECLOCKER_OPTION_ keys hold sentences in GenericKeys only and list ON before
     * OFF.
     */
    public static final int CS_OPTION_ON            = 345;
    public static final int CS_OPTION_OFF           = 346;
    public static final int RECLOCKER_OPTION_ON     = 347;
    public static final int RECLOCKER_OPTION_OFF    = 348;
    /**
     * FACTORY to BULK (349 to 354) have no GenericKeys_RCP entries, so a short-table lookup of
     * them returns null.
     */
    public static final int FACTORY                 = 349;
    public static final int CURRENT                 = 350;
    public static final int ALL                     = 351;
    public static final int RESTORE_POINT           = 352;
    public static final int HARDWARE_FAILURE        = 353;
    public static final int BULK                    = 354;
    /**
     * _441 is the highest key; a new key takes 356, with NUM_GenericKeys raised to 357.
     */
    public static final int _441                    = 355;
    
    /**
     * Sizes both GenericKeys and GenericKeys_RCP, so the two tables share one index range and
     * every key constant; as a literal it must be kept at the largest key plus one, 355 + 1.
     */
    public static final int NUM_GenericKeys     	 	= 356;
    
    /**
     * Starts as 356 nulls until the block below runs.
     */
    public static final String[] GenericKeys                        = new String[NUM_GenericKeys];
    /**
     * Runs after the GenericTitles block and before the GenericKeys_RCP block. That order matters:
     * the GenericKeys_RCP block copies two entries from here, and CS_VALS, CS_AUDIO_VALS and
     * FACTORY_STR read this array in their own initializers. Every slot from 0 to 355 receives a
     * text, so a key constant never yields null here. Statement order inside is free; 115, 110,
     * 201 and 355 are written out of sequence.
     */
    static 
    {
        GenericKeys[0] 		= "OK";
        GenericKeys[1] 		= "Error";
        GenericKeys[2]  	= "ERR";
        GenericKeys[3]  	= "Warning";
        GenericKeys[4]  	= "WARN";
        GenericKeys[5]  	= "No Signal";
        GenericKeys[6]  	= "N_SG";
        GenericKeys[7]  	= "No Rear";
		GenericKeys[8]  	= "LEFT-RIGHT OK";
		GenericKeys[9]  	= "LEFT No Signal, RIGHT OK";
		GenericKeys[10]  	= "LEFT OK, RIGHT No Signal";
		GenericKeys[11]  	= "LEFT No Signal, RIGHT No Signal";
		GenericKeys[12]  	= "LEFT Overload , RIGHT OK";
		GenericKeys[13]  	= "LEFT OK , RIGHT Overload";
		GenericKeys[14]  	= "LEFT-RIGHT Overload";
		GenericKeys[15]  	= "LEFT No Signal , RIGHT Overload";
		GenericKeys[16]  	= "LEFT Overload , RIGHT No Signal";
		GenericKeys[17]  	= "Alarm Disabled";
		GenericKeys[18]  	= "ON";
		GenericKeys[19]  	= "OFF";
		GenericKeys[20]  	= "32 kHz";
		GenericKeys[21]  	= "48 kHz";
		GenericKeys[22]  	= "96 kHz";
		GenericKeys[23]  	= "16";
		GenericKeys[24]  	= "18";
		GenericKeys[25]  	= "20";
		GenericKeys[26]  	= "24";
		GenericKeys[27]  	= "-48";
		GenericKeys[28]  	= "-42";
		GenericKeys[29]  	= "-36";
		GenericKeys[30]  	= "-30";
		GenericKeys[31]  	= "-24";
        GenericKeys[32]  	= "Load Factory";
        GenericKeys[33]     = "Loading";
        GenericKeys[34]     = "None";
        GenericKeys[35]     = "UDR";
        GenericKeys[36]     = "Word";
        GenericKeys[37]     = "AES";
		GenericKeys[38]  	= "NTSC";
		GenericKeys[39]  	= "PAL";
		GenericKeys[40]  	= "27MHz Clock";
		GenericKeys[41]  	= "SDI 525";
		GenericKeys[42]  	= "SDI 625";
		GenericKeys[43]  	= "Not Defined";
		GenericKeys[44]     = "Single";
		GenericKeys[45]     = "Double";
		GenericKeys[46]     = "No Rear";
		GenericKeys[47]  	= "NTSC";
		GenericKeys[48]  	= "PAL";
		GenericKeys[49]  	= "PALm";
		GenericKeys[50]  	= "PALn";
		GenericKeys[51]  	= "SECAM";
		GenericKeys[52]  	= "SDI 525";
		GenericKeys[53]  	= "SDI 625";
		GenericKeys[54]  	= "Analog";
		GenericKeys[55]  	= "AES";
		GenericKeys[56]  	= "Invalid";
		GenericKeys[57]  	= "SDI";
		GenericKeys[58]  	= "0";
		GenericKeys[59]  	= "7.5";
		GenericKeys[60]  	= "Narrow";
		GenericKeys[61]  	= "Wide";
		GenericKeys[62]  	= "Pass";
		GenericKeys[63]  	= "Process";
		GenericKeys[64]  	= "Blank";
		GenericKeys[65]  	= "User";
		GenericKeys[66]  	= "Line By Line";
		GenericKeys[67]  	= "IP Scope is Activated";
		GenericKeys[68]  	= "IP Scope is Not Activated";
		GenericKeys[69]  	= "Frame Sync is Activated";
		GenericKeys[70]  	= "Frame Sync is Not Activated";
		GenericKeys[71]  	= "0 Frame";
		GenericKeys[72]  	= "1 Frame";
		GenericKeys[73]  	= "2 Frames";
		GenericKeys[74]  	= "3 Frames";
		GenericKeys[75]  	= "Auto";
		GenericKeys[76]  	= "External";
		GenericKeys[77]  	= "URS";
		GenericKeys[78]  	= "Input";
		GenericKeys[79]  	= "525";
		GenericKeys[80]  	= "625";
		GenericKeys[81]  	= "Kill";
		GenericKeys[82]  	= "Black";
		GenericKeys[83]  	= "Freeze";
		GenericKeys[84]  	= "User1";
		GenericKeys[85]  	= "User2";
		GenericKeys[86]  	= "User3";
		GenericKeys[87]		= "User4";
		GenericKeys[115]	= "User5";
		GenericKeys[88]  	= "Load";
		GenericKeys[89]  	= "Save";
		GenericKeys[90]  	= "Saving";
		GenericKeys[91]  	= "Video";
		GenericKeys[92]  	= "Small";
		GenericKeys[93]  	= "Medium";
		GenericKeys[94]  	= "Large";
		GenericKeys[95]  	= "Poor";
		GenericKeys[96]  	= "Normal";
		GenericKeys[97]  	= "HiQ";
		GenericKeys[98]  	= "Fast";
		GenericKeys[99]  	= "Group 1";
		GenericKeys[100]  	= "Group 2";
		GenericKeys[101]  	= "Group 3";
		GenericKeys[102]  	= "Group 4";
		GenericKeys[103] 	= "Audio Option is Not Activated";
		GenericKeys[104]  	= "Audio Option is Activated";
		GenericKeys[105] 	= "Video Option is Not Activated";
		GenericKeys[106]  	= "Video Option is Activated";
		GenericKeys[107] 	= "Special";
		GenericKeys[110] 	= "SNGL"; //Single Rear
		GenericKeys[108] 	= "DBLE"; //Double Rear
		GenericKeys[109] 	= "SPEC"; //Special Rear
		GenericKeys[111] 	= "NONE"; //NO Rear
		GenericKeys[112] 	= "DA Only";
		GenericKeys[113] 	= "N_SG";
		GenericKeys[114] 	= "DA";
			
		GenericKeys[116]	= "A";
		GenericKeys[117]	= "SUM(A+B)";
		GenericKeys[118]	= "Mix";
		GenericKeys[119]	= "A1";
		GenericKeys[120]	= "A2";
		GenericKeys[121]	= "V";
		
		GenericKeys[122]	= "CH 1";
		GenericKeys[123]	= "CH 2";
		GenericKeys[124]	= "CH 3";
		GenericKeys[125]	= "CH 4";
		GenericKeys[126]	= "CH 5";
		GenericKeys[127]	= "CH 6";
		GenericKeys[128]	= "CH 7";
		GenericKeys[129]	= "CH 8";
		

		GenericKeys[130]	= "NTSC B&W";
		GenericKeys[131]	= "PAL B&W";
		GenericKeys[132]	= "PAL-M";
		GenericKeys[133]	= "PAL-N";
		GenericKeys[134]	= "Satellite";
		GenericKeys[135]	= "VCR";
		GenericKeys[136]	= "STUDIO";
		
		GenericKeys[137]	= "2D";
		GenericKeys[138]	= "2D Adaptive";
		GenericKeys[139]	= "3D";
		GenericKeys[140]	= "3D Adaptive";
		GenericKeys[141]	= "Bandsplit";
		
		GenericKeys[142]	= "Start";
		GenericKeys[143]	= "Succeded";
		GenericKeys[144]	= "Failed";
		GenericKeys[145]	= "Calibrating";
		
		GenericKeys[146]	= "720x484i 59.94Hz"; 
		GenericKeys[147]	= "720x576i 50Hz"; 
		GenericKeys[148]	= "1920x1080i 59.94Hz"; 
		GenericKeys[149]	= "1920x1080i 50Hz"; 
		GenericKeys[150]	= "1280x720p 59.94Hz"; 
		GenericKeys[151]	= "1280x720p 50Hz";
		GenericKeys[152]	= "1080i";
		GenericKeys[153]	= "720p";
		
		GenericKeys[154]  = "Absent";
		GenericKeys[155]  = "Not Supported";
        
		GenericKeys[156]  = "4:3 Pure";
		GenericKeys[157]  = "4:3 12% LBox";
		GenericKeys[158]  = "4:3 25% LBox";
		GenericKeys[159]  = "16:9 Pure";
		GenericKeys[160]  = "16:9 12% Side";
		GenericKeys[161]  = "16:9 25% Side";
		GenericKeys[162]  = "16:9 Pure";
		GenericKeys[163]  = "16:9 Anamorphic";
		GenericKeys[164]  = "16:9 12% Side";
		GenericKeys[165]  = "16:9 25% Side";
		GenericKeys[166]  = "4:3";
		GenericKeys[167]  = "16:9";
		
		GenericKeys[168]  = "Input 1";
		GenericKeys[169]  = "Input 2";
		GenericKeys[170]  = "Input 3";
		GenericKeys[171]  = "Input 4";

		GenericKeys[172]  = "Field";
		
		GenericKeys[173]  = "No Carrier";
		GenericKeys[174]  = "Overload";
		
		GenericKeys[175]  = "-72 dBFS"; 
		GenericKeys[176]  = "-66 dBFS"; 
		GenericKeys[177]  = "-60 dBFS"; 
		GenericKeys[178]  = "-54 dBFS"; 
		GenericKeys[179]  = "-48 dBFS"; 
		
		GenericKeys[180]  = "No Error";
		GenericKeys[181]  = "Validity"; 
		GenericKeys[182]  = "CRCC";
		GenericKeys[183]  = "Parity";
		GenericKeys[184]  = "Biphase";
		GenericKeys[185]  = "No Lock";
		GenericKeys[186]  = "Unknown";
		GenericKeys[187]  = "88.2 kHz";
		// _441 is written here among the other sample rates although its index, 355, is the last;
		// the index alone decides the slot.
		GenericKeys[355]  = "44.1 kHz";
		GenericKeys[188]  = "PRO";
		GenericKeys[189]  = "CONS";
		GenericKeys[190]  = "Linear";
		GenericKeys[191]  = "Non Linear";
		GenericKeys[192]  = "CH 9";
		GenericKeys[193]  = "CH 10";
		GenericKeys[194]  = "CH 11";
		GenericKeys[195]  = "CH 12";
		GenericKeys[196]  = "CH 13";
		GenericKeys[197]  = "CH 14";
		GenericKeys[198]  = "CH 15";
		GenericKeys[199]  = "CH 16";
		GenericKeys[201]  = "Reference Absent";
		GenericKeys[200]  = "Reference Mismatch";
		
		GenericKeys[202]  = "-6 dB";
		GenericKeys[203]  = "-3 dB";
		GenericKeys[204]  = "0 dB";
		GenericKeys[205]  = "0 dBu";
		GenericKeys[206]  = "1 dBu";
		GenericKeys[207]  = "2 dBu";
		GenericKeys[208]  = "3 dBu";
		GenericKeys[209]  = "4 dBu";
		GenericKeys[210]  = "5 dBu";
		GenericKeys[211]  = "6 dBu";
		GenericKeys[212]  = "7 dBu";
		GenericKeys[213]  = "8 dBu";
		GenericKeys[214]  = "9 dBu";
		GenericKeys[215]  = "10 dBu";
		GenericKeys[216]  = "11 dBu";
		GenericKeys[217]  = "12 dBu";
		
		GenericKeys[218]  = "13 dBu";
		GenericKeys[219]  = "14 dBu";
		GenericKeys[220]  = "15 dBu";
		GenericKeys[221]  = "16 dBu";
		GenericKeys[222]  = "17 dBu";
		GenericKeys[223]  = "18 dBu";
		GenericKeys[224]  = "19 dBu";

		GenericKeys[225]  = "20 dBu";
		GenericKeys[226]  = "21 dBu";
		GenericKeys[227]  = "22 dBu";
		GenericKeys[228]  = "23 dBu";
		GenericKeys[229]  = "24 dBu";
		GenericKeys[230]  = "25 dBu";
		GenericKeys[231]  = "26 dBu";

		GenericKeys[232]  = "27 dBu";
		GenericKeys[233]  = "28 dBu";
		GenericKeys[234]  = "29 dBu";
		GenericKeys[235]  = "30 dBu";
		GenericKeys[236]  = "31 dBu";
		
		GenericKeys[237]  = "Master";
		GenericKeys[238]  = "Slave 1";
		GenericKeys[239]  = "Slave 2";
		GenericKeys[240]  = "Slave";
        GenericKeys[241]  = "Slow";
        GenericKeys[242]  = "Fast";
        GenericKeys[243]  = "Notch/Bandpass";
        GenericKeys[244]  = "525 From URS";
        GenericKeys[245]  = "625 From URS";
        GenericKeys[246]  = "525 From External";
        GenericKeys[247]  = "625 From External";
        GenericKeys[248]  = "525 From Input";
        GenericKeys[249]  = "625 From Input";
        GenericKeys[250]  = "Active";
        GenericKeys[251]  = "Blanking";
        GenericKeys[252]  = "Video";
        GenericKeys[253]  = "Video / A1";
        GenericKeys[254]  = "Video / A1 / A2";
        GenericKeys[255]  = "Mismatch";
        
		GenericKeys[256]  	= "Cross Converter Option is Not Activated";
		GenericKeys[257]  	= "Cross Converter Option is Activated";

		GenericKeys[258]  	= "143 Mb";
		GenericKeys[259]  	= "270 Mb";
		GenericKeys[260]  	= "360 Mb";
		GenericKeys[261]  	= "540 Mb";
		GenericKeys[262]  	= "1.48 Gb";
		GenericKeys[263]  	= "No Light";
		GenericKeys[264]  	= "Unknown Rate";
		GenericKeys[265]    = "177 Mb";
		GenericKeys[266]  	= "50/15";
		GenericKeys[267]    = "None";
		GenericKeys[268]    = "AES1";
		GenericKeys[269]    = "AES2";
		GenericKeys[270]    = "AES3";
		GenericKeys[271]    = "AES4";
		GenericKeys[272]    = "AES5";
		GenericKeys[273]    = "AES6";
		GenericKeys[274]    = "AES7";
		GenericKeys[275]    = "AES8";
		GenericKeys[276] = "Audio";
		GenericKeys[277] = "Non Audio";
		
		GenericKeys[278] = "Confidence";
		
		GenericKeys[279] = "Audio & Video";
        
        GenericKeys[280] = "V (A1)";
        
        GenericKeys[281] = "E1";
        GenericKeys[282] = "E2";
		
        GenericKeys[283]  	= "Dolby Digital 32-bit";
        GenericKeys[284]  	= "Dolby Digital 16-bit CH1";
        GenericKeys[285]  	= "Dolby Digital 16-bit CH2";
        GenericKeys[286]  	= "Dolby Digital 16-bit CH1&2";
        GenericKeys[287]  	= "Dolby E 24-bit";
        GenericKeys[288]  	= "Dolby E 20-bit";
        GenericKeys[289]  	= "Dolby E 16-bit";
        GenericKeys[290]  	= "PCM";
		GenericKeys[291]  	= "23.98 fps";
		GenericKeys[292]  	= "24 fps";
		GenericKeys[293]  	= "25 fps";
		GenericKeys[294]  	= "29.97 fps";
		GenericKeys[295]  	= "30 fps";
		GenericKeys[296]  	= "50 fps";
		GenericKeys[297]  	= "59.94 fps";
		GenericKeys[298]  	= "60 fps";	  
		GenericKeys[299]  	= "Stream Select 0";  
		GenericKeys[300]  	= "Stream Select 1";	    
		GenericKeys[301]  	= "Stream Select 2";	    
		GenericKeys[302]  	= "Stream Select 3";	    
		GenericKeys[303]  	= "Stream Select 4";	    
		GenericKeys[304]  	= "Stream Select 5";
		GenericKeys[305]  	= "Stream Select 6";
		GenericKeys[306]  	= "Stream Select 7";
		
		GenericKeys[307]  	= "Full";	    
		GenericKeys[308]  	= "EX";	    
		
	    GenericKeys[309]  	= "3 Stereo";
	    GenericKeys[310]  	= "Phantom";
	    GenericKeys[311]  	= "Stereo";
	    GenericKeys[312]  	= "Mono";	    
	    GenericKeys[313]  	= "Pro Logic Decode Enabled";	    
	    GenericKeys[314]  	= "Pro Logic Decode Disabled";	    
	    GenericKeys[315]  	= "Pro Logic II Decode Enabled";	    
	    GenericKeys[316]  	= "Frame Sync";
	    GenericKeys[317]  	= "Line Sync";
	    GenericKeys[318]  	= "VBit";	    
	    GenericKeys[319]  	= "Line 7";	    
	    GenericKeys[320]  	= "Line 23";
	    GenericKeys[321]  	= "Manual";
	    GenericKeys[322]  	= "Lt/Rt";
	    GenericKeys[323]  	= "Lo/Ro";
		GenericKeys[324]  	= "Program 1";
		GenericKeys[325]  	= "Program 2";
		GenericKeys[326]  	= "Program 3";
		GenericKeys[327]  	= "Program 4";
		GenericKeys[328]  	= "Program 5";
		GenericKeys[329]  	= "Program 6";
		GenericKeys[330]  	= "Program 7";
		GenericKeys[331]  	= "Program 8";
		GenericKeys[332]  	= "AES 1-2";
		GenericKeys[333]  	= "AES 3-4";
		GenericKeys[334]  	= "AES 5-6";
		GenericKeys[335]  	= "AES 7-8";
		GenericKeys[336]  	= "DELETE";
		GenericKeys[337]  	= "Serial";
		GenericKeys[338]  	= "Metadata";
		GenericKeys[339]  	= "ODD";
		GenericKeys[340]  	= "EVEN";
		GenericKeys[341]  	= "Insert";		
		GenericKeys[342]  	= "Overwrite";		
		GenericKeys[343]  	= "Bypass";		
		GenericKeys[344]  	= "Mix 4CH";		
		GenericKeys[345]  	= "Clean Switch is Activated";		
		GenericKeys[346]  	= "Clean Switch is Not Activated";		
		GenericKeys[347]  	= "Reclocker is Activated";		
		GenericKeys[348]  	= "Reclocker is Not Activated";		
		
		GenericKeys[349]  	= "Factory";
		GenericKeys[350]  	= "Current";
		GenericKeys[351]  	= "All";
		GenericKeys[352]  	= "Restore point";
		GenericKeys[353]  	= "Hardware Failure";
		GenericKeys[354]  	= "Bulk";
		
		
    }
    
    /**
     * Same size as GenericKeys and indexed by the same key constants, but sparse: any slot the
     * block below does not write stays null, so callers of this table must handle null.
     */
    public static final String[] GenericKeys_RCP                        = new String[NUM_GenericKeys];
    /**
     * Runs after the GenericKeys block and relies on it, since entries 241 and 242 are copied from
     * GenericKeys and would be null if this block ran first. Where a shorter form exists it is
     * often four letters, like "NARW" or "PROC"; elsewhere the long text is repeated unchanged.
     */
    static 
    {
        // The short error forms go into the long slots: ERROR, WARNING and NO_SIGNAL carry "ERR",
        // "WARN", "N_SG", NO_RR carries "N_RR" and NO_REFERENCE (201) "N_RF", while ERROR_SHORT,
        // WARNING_SHORT and NO_SIGNAL_SHORT stay null.
        GenericKeys_RCP[0] =  "OK" ;
        GenericKeys_RCP[1] =  "ERR";
        GenericKeys_RCP[3] =  "WARN";
        GenericKeys_RCP[5] =  "N_SG";
        GenericKeys_RCP[7] =  "N_RR";
        GenericKeys_RCP[201] =  "N_RF";

		GenericKeys_RCP[8]  = "LEFT-RIGHT OK";
		GenericKeys_RCP[9]  = "LEFT No Signal, RIGHT OK";
		GenericKeys_RCP[10] ="LEFT OK, RIGHT No Signal";
		GenericKeys_RCP[11]="LEFT No Signal, RIGHT No Signal";
		GenericKeys_RCP[12]="LEFT Overload , RIGHT OK";
		GenericKeys_RCP[13]="LEFT OK , RIGHT Overload";
		GenericKeys_RCP[14]="LEFT-RIGHT Overload";
		GenericKeys_RCP[15]="LEFT No Signal , RIGHT Overload";
		GenericKeys_RCP[16]="LEFT Overload , RIGHT No Signal";
		GenericKeys_RCP[17] =  "Alarm Disabled";
		GenericKeys_RCP[18] =  "ON";
		GenericKeys_RCP[19] =  "OFF";
		GenericKeys_RCP[20] =  "32K";
		GenericKeys_RCP[21] =  "48K";
		GenericKeys_RCP[22] =  "96K";
		GenericKeys_RCP[23] =  "16";
		GenericKeys_RCP[24] =  "18";
		GenericKeys_RCP[25] =  "20";
		GenericKeys_RCP[26] =  "24";
		GenericKeys_RCP[27] =  "-48";
		GenericKeys_RCP[28] =  "-42";
		GenericKeys_RCP[29] =  "-36";
		GenericKeys_RCP[30] =  "-30";
		GenericKeys_RCP[31] =  "-24";
		// LOAD_FACTORY and LOADING map to "NO" and "YES" here rather than to shortened forms of
		// their GenericKeys texts, and FACTORY_RCP_STR picks these up.
		GenericKeys_RCP[32] =  "NO";
		GenericKeys_RCP[33] =  "YES";
		GenericKeys_RCP[34] =  "NONE";
		GenericKeys_RCP[35] =  "UDR"; 
		GenericKeys_RCP[36] =  "WORD";
		GenericKeys_RCP[37] =  "AES";
		GenericKeys_RCP[38] =  "NTSC";
		GenericKeys_RCP[39] =  "PAL";
		GenericKeys_RCP[40] =  "27MHz Clock";
		GenericKeys_RCP[41] =  "SDI 525";
		GenericKeys_RCP[42] =  "SDI 625";
		GenericKeys_RCP[43] =  "Not Defined";
		GenericKeys_RCP[44] =  "SNGL";
		GenericKeys_RCP[45] =  "DBLE";
		GenericKeys_RCP[46] =  "NONE";
		GenericKeys_RCP[107] =  "SPEC";
		GenericKeys_RCP[47] =  "NTSC";
		GenericKeys_RCP[48] =  "PAL";
		GenericKeys_RCP[49] =  "PALM";
		GenericKeys_RCP[50] =  "PALN";
		GenericKeys_RCP[51] =  "SCAM";
		GenericKeys_RCP[52] =  "SDI 525";
		GenericKeys_RCP[53] =  "SDI 625";
		GenericKeys_RCP[54] =  "ANA";
		GenericKeys_RCP[55] =  "AES";
		GenericKeys_RCP[56] =  "Invalid";
		GenericKeys_RCP[57] =  "SDI";
		GenericKeys_RCP[58] =  "0";
		GenericKeys_RCP[59] =  "7.5";
		GenericKeys_RCP[60] =  "NARW";
		GenericKeys_RCP[61] =  "WIDE";
		GenericKeys_RCP[62] =  "PASS";
		GenericKeys_RCP[63] =  "PROC";
		GenericKeys_RCP[64] =  "BLNK";
		GenericKeys_RCP[65] =  "USER";
		GenericKeys_RCP[66] =  "Line By Line";
		GenericKeys_RCP[67] =  "IP Scope is Activated";
		GenericKeys_RCP[68] =  "IP Scope is Not Activated";
		GenericKeys_RCP[69] =  "Frame Sync is Activated";
		GenericKeys_RCP[70] =  "Frame Sync is Not Activated";
		// The frame keys become "NOM", "+1FR", "+2FR", "+3FR", so index 71 reads "NOM" here but "0
		// Frame" in GenericKeys.
		GenericKeys_RCP[71] =  "NOM";
		GenericKeys_RCP[72] =  "+1FR";
		GenericKeys_RCP[73] =  "+2FR";
		GenericKeys_RCP[74] =  "+3FR";
		GenericKeys_RCP[75] =  "AUTO";
		GenericKeys_RCP[76] =  "EXT";
		GenericKeys_RCP[77] =  "URS";
		GenericKeys_RCP[78] =  "INPT";
		GenericKeys_RCP[79] =  "525";
		GenericKeys_RCP[80] =  "625";
		GenericKeys_RCP[81] =  "KILL";
		GenericKeys_RCP[82] =  "BLCK";
		GenericKeys_RCP[83] =  "FRZE";
		GenericKeys_RCP[84] =  "USR1";
		GenericKeys_RCP[85] =  "USR2";
		GenericKeys_RCP[86] =  "USR3";
		GenericKeys_RCP[87] =  "USR4";
		GenericKeys_RCP[115] =  "USR5";
		GenericKeys_RCP[88] =  "NO";
		GenericKeys_RCP[89] =  "NO";
		GenericKeys_RCP[90] =  "YES";
		GenericKeys_RCP[91] =  "VDEO";
		GenericKeys_RCP[92] =  "SMAL";
		GenericKeys_RCP[93] =  "MED";
		GenericKeys_RCP[94] =  "LARG";
		GenericKeys_RCP[95] =  "POOR";
		GenericKeys_RCP[96] =  "NORM";
		GenericKeys_RCP[97] =  "HiQ";
		GenericKeys_RCP[98] =  "FAST";
		GenericKeys_RCP[99] =  "GRP1";       
		GenericKeys_RCP[100] =  "GRP2";
		GenericKeys_RCP[101] =  "GRP3";
		GenericKeys_RCP[102] =  "GRP4";
		GenericKeys_RCP[103] =  "Audio Option is Not Activated";
		GenericKeys_RCP[104] =  "Audio Option is Activated";
		GenericKeys_RCP[105] =  "Video Option is Not Activated";
		GenericKeys_RCP[106] =  "Video Option is Activated";
		GenericKeys_RCP[112] = "DA Only";
		GenericKeys_RCP[114] = "DA";
		
		GenericKeys_RCP[116] = "A"; 
		GenericKeys_RCP[117] = "SUM";
		GenericKeys_RCP[118] = "MIX";
		GenericKeys_RCP[119] = "A1";
		GenericKeys_RCP[120] = "A2";
		GenericKeys_RCP[121] = "V";
		GenericKeys_RCP[280] = "V-A1";
	    
		GenericKeys_RCP[122] = "1";
		GenericKeys_RCP[123] = "2";
		GenericKeys_RCP[124] = "3";
		GenericKeys_RCP[125] = "4";
		GenericKeys_RCP[126] = "5";
		GenericKeys_RCP[127] = "6";
		GenericKeys_RCP[128] = "7";
		GenericKeys_RCP[129] = "8";
		
		GenericKeys_RCP[130] = "B&W5";
		GenericKeys_RCP[131] = "B&W6";
		GenericKeys_RCP[132] = "PALM";
		GenericKeys_RCP[133] = "PALN";
		GenericKeys_RCP[134] = "SATL";
		GenericKeys_RCP[135] = "VCR";
		GenericKeys_RCP[136] = "STUD";
			    
		GenericKeys_RCP[137] = "2D";
		GenericKeys_RCP[138] = "A-2D";
		GenericKeys_RCP[139] = "3D";
		GenericKeys_RCP[140] = "A-3D";
		GenericKeys_RCP[141] = "SPLT";
		
		GenericKeys_RCP[142] = "OFF";
		GenericKeys_RCP[143] = "GOOD";
		GenericKeys_RCP[144] = "FAIL";
		GenericKeys_RCP[145] = "RUN";
			    
		GenericKeys_RCP[146] = "720x484i 59.94Hz"; 
		GenericKeys_RCP[147] = "720x576i 50Hz"; 
		GenericKeys_RCP[148] = "1920x1080i 59.94Hz"; 
		GenericKeys_RCP[149] = "1920x1080i 50Hz"; 
		GenericKeys_RCP[150] = "1280x720p 59.94Hz"; 
		GenericKeys_RCP[151] = "1280x720p 50Hz";
		GenericKeys_RCP[152] = "1080i";
		GenericKeys_RCP[153] = "720p";
		
		GenericKeys_RCP[154] = "Absent";
		GenericKeys_RCP[155] = "Not Supported";
		
		GenericKeys_RCP[156] = "4:3 Pure";
		GenericKeys_RCP[157] = "4:3 12% LBox";
		GenericKeys_RCP[158] = "4:3 25% LBox";
		GenericKeys_RCP[159] = "16:9 Pure";
		GenericKeys_RCP[160] = "16:9 12% Side";
		GenericKeys_RCP[161] = "16:9 25% Side";
		GenericKeys_RCP[162] = "16:9 Pure";
		GenericKeys_RCP[163] = "16:9 Anamorphic";
		GenericKeys_RCP[164] = "16:9 12% Side";
		GenericKeys_RCP[165] = "16:9 25% Side";
		GenericKeys_RCP[166] = "4:3";
		GenericKeys_RCP[167] = "16:9";
		
		GenericKeys_RCP[168] = "IN1";
		GenericKeys_RCP[169] = "IN2";
		GenericKeys_RCP[170] = "IN3";
		GenericKeys_RCP[171] = "IN4";
		
	    GenericKeys_RCP[172]  = "FLD";
		GenericKeys_RCP[173]  = "No Carrier";
		GenericKeys_RCP[174]  = "OVLD";
		
		GenericKeys_RCP[175]  = " -72 dBFS"; 
		GenericKeys_RCP[176]  = " -66 dBFS"; 
		GenericKeys_RCP[177]  = " -60 dBFS"; 
		GenericKeys_RCP[178]  = " -54 dBFS"; 
		GenericKeys_RCP[179]  = " -48 dBFS"; 
		
		GenericKeys_RCP[180]  = "No Error";
		GenericKeys_RCP[181]  = "Validity"; 
		GenericKeys_RCP[182]  = "CRCC";
		GenericKeys_RCP[183]  = "Parity";
		GenericKeys_RCP[184]  = "Bi-phase";
		GenericKeys_RCP[185]  = "N_LK";
		GenericKeys_RCP[186]  = "UNKN";
		GenericKeys_RCP[187]  = "88.2 kHz";
		GenericKeys_RCP[355]  = "44.1 kHz";
		GenericKeys_RCP[188]  = "PRO";
		GenericKeys_RCP[189]  = "CONS";
		GenericKeys_RCP[190]  = "Linear";
		GenericKeys_RCP[191]  = "Non Linear";
		GenericKeys_RCP[192]  = "9";
		GenericKeys_RCP[193]  = "10";
		GenericKeys_RCP[194]  = "11";
		GenericKeys_RCP[195]  = "12";
		GenericKeys_RCP[196]  = "13";
		GenericKeys_RCP[197]  = "14";
		GenericKeys_RCP[198]  = "15";
		GenericKeys_RCP[199]  = "16";
		GenericKeys_RCP[200]  = "MISM";
		
		
		GenericKeys_RCP[202]  = "-6 dB";
		GenericKeys_RCP[203]  = "-3 dB";
		GenericKeys_RCP[204]  = "0 dB";
		// Copies the two speed texts by reference from GenericKeys, so both tables show "Slow" and
		// "Fast"; the copy reads GenericKeys as it stands at this moment, which is why this block
		// has to follow the GenericKeys block.
		GenericKeys_RCP[241]  = GenericKeys[241];
		GenericKeys_RCP[242]  = GenericKeys[242];
		

		GenericKeys_RCP[237]  = "MSTR";
		GenericKeys_RCP[238]  = "A1";
		GenericKeys_RCP[239]  = "A2";
		
        GenericKeys_RCP[243]  = "BAND";
        GenericKeys_RCP[252]  = "NONE";
        GenericKeys_RCP[253]  = "A1";
        GenericKeys_RCP[254]  = "A1-2";

		GenericKeys_RCP[316]  	= "FRM";
	    GenericKeys_RCP[317]  	= "LINE";
	    GenericKeys_RCP[319]  	= "L7";	    
	    GenericKeys_RCP[320]  	= "L23";
	    
	    GenericKeys_RCP[332]  	= "1-2";	    
	    GenericKeys_RCP[333]  	= "3-4";	    
	    GenericKeys_RCP[334]  	= "5-6";	    
	    GenericKeys_RCP[335]  	= "7-8";	    
	    GenericKeys_RCP[336]  	= "DEL";
	          
	    
	    GenericKeys_RCP[299]  = "0"; 
	    GenericKeys_RCP[300]  = "1";	    
	    GenericKeys_RCP[301]  = "2";	    
	    GenericKeys_RCP[302]  = "3";	    
	    GenericKeys_RCP[303]  = "4";	    
	    GenericKeys_RCP[304]  = "5";	    
	    GenericKeys_RCP[305]  = "6";	    
	    GenericKeys_RCP[306]  = "7";	    
	    GenericKeys_RCP[307]  = "FULL";	    
	    GenericKeys_RCP[308]  = "EX";	    
	    
	    GenericKeys_RCP[309]  	= "3ST";	    
	    GenericKeys_RCP[310]  	= "PHAN";	    
	    GenericKeys_RCP[311]  	= "STER";	    
	    GenericKeys_RCP[312]  	= "MONO";	    
	    GenericKeys_RCP[313]  	= "PL";	    
	    GenericKeys_RCP[314]  	= "OFF";	    
	    GenericKeys_RCP[315]  	= "PLII";  
	    
	    GenericKeys_RCP[321]  	= "MAN";  
	    GenericKeys_RCP[322]  	= "LtRt";
	    GenericKeys_RCP[323]  	= "LoRo";		    



		GenericKeys_RCP[324]  	= "1";
		GenericKeys_RCP[325]  	= "2";
		GenericKeys_RCP[326]  	= "3";
		GenericKeys_RCP[327]  	= "4";
		GenericKeys_RCP[328]  	= "5";
		GenericKeys_RCP[329]  	= "6";
		GenericKeys_RCP[330]  	= "7";
		GenericKeys_RCP[331]  	= "8";
	    
	    GenericKeys_RCP[341]  	= "INSR";
	    GenericKeys_RCP[339]  	= "ODD";
	    GenericKeys_RCP[340]  	= "EVEN";
	    GenericKeys_RCP[337]  	= "SER";
	    GenericKeys_RCP[338]  	= "META";
	    GenericKeys_RCP[342]  	= "OWRT";
	    GenericKeys_RCP[344]  	= "Mix4";
	    GenericKeys_RCP[343]  	= "BYPS";
	    // AES1 is the only one of AES1 to AES8 written into this table.
	    GenericKeys_RCP[268]    = "AES1";
    }

    /**
     * The literal 29, not derived from LOG_TITLE_INPUT2_ERROR (28), so adding a log title means
     * raising it by hand.
     */
    public static final int NUM_GenericLogTitles     	            = 29;

    /**
     * LOG_TITLE_ values index GenericLogTitles only and restart at 0, so they overlap title and
     * key values: LOG_TITLE_MUTE_L1 (1) used on GenericTitles would give "Generic Warning".
     */
    public static final int LOG_TITLE_SIGNAL_ABSENCE = 0;
    /**
     * The mute, no-signal and overload groups each list L1, R1, L2, R2 in that order, four apart:
     * LOG_TITLE_MUTE_L1 + 4 is LOG_TITLE_NO_SIG_L1 (5) and + 8 is LOG_TITLE_OVLD_L1 (9).
     */
    public static final int LOG_TITLE_MUTE_L1 = 1;
    public static final int LOG_TITLE_MUTE_R1 = 2;
    public static final int LOG_TITLE_MUTE_L2 = 3;
    public static final int LOG_TITLE_MUTE_R2 = 4;
    
    public static final int LOG_TITLE_NO_SIG_L1 = 5;
    public static final int LOG_TITLE_NO_SIG_R1 = 6;
    public static final int LOG_TITLE_NO_SIG_L2 = 7;
    public static final int LOG_TITLE_NO_SIG_R2 = 8;
    
    public static final int LOG_TITLE_OVLD_L1 = 9;
    public static final int LOG_TITLE_OVLD_R1 = 10;
    public static final int LOG_TITLE_OVLD_L2 = 11;
    public static final int LOG_TITLE_OVLD_R2 = 12;
    
    public static final int LOG_TITLE_TEST_CH1 = 13;
    public static final int LOG_TITLE_TEST_CH2 = 14;
    
    public static final int LOG_TITLE_COLOR_BARS = 15;
    
    public static final int LOG_TITLE_REF_MISMACH = 16;
    /**
     * LOG_TITLE_REF_ABSENT reads "Reference Presence", and the NO_AUDIO_GRP titles read "Audio
     * Group n Presence": the labels name what is checked, not the failure in the constant name.
     */
    public static final int LOG_TITLE_REF_ABSENT = 17;
    
    /**
     * LOG_TITLE_NO_AUDIO_GRPn is 17 + n, so group 4 is 21.
     */
    public static final int LOG_TITLE_NO_AUDIO_GRP1 = 18;
    public static final int LOG_TITLE_NO_AUDIO_GRP2 = 19;
    public static final int LOG_TITLE_NO_AUDIO_GRP3 = 20;
    public static final int LOG_TITLE_NO_AUDIO_GRP4 = 21;
    
    public static final int LOG_TITLE_NO_CC = 22;
    public static final int LOG_TITLE_NO_TC = 23;
	public static final int LOG_TITLE_DA_ONLY = 24;
	public static final int LOG_TITLE_TEST_PATTERN = 25;
	public static final int LOG_TITLE_SIGNAL_ERROR = 26;
	
	public static final int LOG_TITLE_INPUT1_ERROR = 27;
	public static final int LOG_TITLE_INPUT2_ERROR = 28;	

    /**
     * The block below gives text to each of the 29 slots.
     */
    public static final String[] GenericLogTitles                      = new String[NUM_GenericLogTitles];
    /**
     * Depends only on the LOG_TITLE_ constants and runs after the GenericKeys_RCP block.
     */
    static 
    {
    	GenericLogTitles[LOG_TITLE_SIGNAL_ABSENCE] = "Input Signal";
    	GenericLogTitles[LOG_TITLE_MUTE_L1] = "Mute L1";
    	GenericLogTitles[LOG_TITLE_MUTE_R1] = "Mute R1";
    	GenericLogTitles[LOG_TITLE_MUTE_L2] = "Mute L2";
    	GenericLogTitles[LOG_TITLE_MUTE_R2] = "Mute R2";
    	    
    	GenericLogTitles[LOG_TITLE_NO_SIG_L1] = "No Signal L1";
    	GenericLogTitles[LOG_TITLE_NO_SIG_R1] = "No Signal R1";
    	GenericLogTitles[LOG_TITLE_NO_SIG_L2] = "No Signal L2";
    	GenericLogTitles[LOG_TITLE_NO_SIG_R2] = "No Signal R2";
    	    
    	GenericLogTitles[LOG_TITLE_OVLD_L1] = "Overload L1";
    	GenericLogTitles[LOG_TITLE_OVLD_R1] = "Overload R1";
    	GenericLogTitles[LOG_TITLE_OVLD_L2] = "Overload L2";
    	GenericLogTitles[LOG_TITLE_OVLD_R2] = "Overload R2";
    	    
    	GenericLogTitles[LOG_TITLE_TEST_CH1] = "Test CH1";
    	GenericLogTitles[LOG_TITLE_TEST_CH2] = "Test CH2";

    	GenericLogTitles[LOG_TITLE_COLOR_BARS] = "Color Bars";

    	GenericLogTitles[LOG_TITLE_REF_MISMACH] = "Reference Mismatch";
    	GenericLogTitles[LOG_TITLE_REF_ABSENT] = "Reference Presence";

    	GenericLogTitles[LOG_TITLE_NO_AUDIO_GRP1] = "Audio Group 1 Presence";
    	GenericLogTitles[LOG_TITLE_NO_AUDIO_GRP2] = "Audio Group 2 Presence";
    	GenericLogTitles[LOG_TITLE_NO_AUDIO_GRP3] = "Audio Group 3 Presence";
    	GenericLogTitles[LOG_TITLE_NO_AUDIO_GRP4] = "Audio Group 4 Presence";
    	    
    	GenericLogTitles[LOG_TITLE_NO_CC] = "CC/WSS Presence";
    	GenericLogTitles[LOG_TITLE_NO_TC] = "Timecode Presence";   
        
    	GenericLogTitles[LOG_TITLE_DA_ONLY] = "DA Only";
    	GenericLogTitles[LOG_TITLE_TEST_PATTERN] = "Test Pattern";
    	GenericLogTitles[LOG_TITLE_SIGNAL_ERROR] = "Signal Error";
    	GenericLogTitles[LOG_TITLE_INPUT1_ERROR] = "Input 1 Error";
    	GenericLogTitles[LOG_TITLE_INPUT2_ERROR] = "Input 2 Error";   

    }		

	// Units of measure
	public static final int NUM_GenericUnits      = 15;
	/**
	 * UNIT_ values index GenericUnits only and restart at 0; UNIT_MINUTES (14) is the highest, one
	 * below NUM_GenericUnits.
	 */
	public static final int UNIT_SEC        = 0;
	public static final int UNIT_MILLISEC   = 1;
	public static final int UNIT_MICROSEC   = 2;
	public static final int UNIT_NANOSEC    = 3;
	public static final int UNIT_DB         = 4;
	public static final int UNIT_DBU        = 5;
	public static final int UNIT_BITS       = 6;
	public static final int UNIT_LINES      = 7;
	public static final int UNIT_SAMPLES    = 8;
	public static final int UNIT_IRE        = 9;
	public static final int UNIT_MILLI_VOLT = 10;
	public static final int UNIT_DEG        = 11;
	public static final int UNIT_PIX        = 12;
	public static final int UNIT_MBPS       = 13;
	public static final int UNIT_MINUTES	= 14;
	
 	public static final String[] GenericUnits      = new String[NUM_GenericUnits];
 	static 
 	{  	 
 		GenericUnits[UNIT_SEC]      = "sec";
 		GenericUnits[UNIT_MILLISEC] = "ms";
 		GenericUnits[UNIT_MICROSEC] = "\u00B5sec";
 		GenericUnits[UNIT_NANOSEC]  = "ns";
 		GenericUnits[UNIT_DB]       = "dB";
 		GenericUnits[UNIT_DBU]      = "dBu";
 		GenericUnits[UNIT_BITS]     = "bits";
 		GenericUnits[UNIT_LINES]    = "Lines";
 		GenericUnits[UNIT_SAMPLES]  = "Samples";
 		GenericUnits[UNIT_IRE]      = "IRE";
 		GenericUnits[UNIT_MILLI_VOLT]   = "mV";
 		GenericUnits[UNIT_MILLI_VOLT]   = "mV";
 		GenericUnits[UNIT_DEG]      = "Degrees";
 		GenericUnits[UNIT_PIX]      = "Pixels";
 		GenericUnits[UNIT_MBPS]     = "Mbps";
 		GenericUnits[UNIT_MINUTES]  = "mins";
 	}
 	
	/**
	 * ALARM_ values index GenericAlarmGroupNames and run 0 to 31 without gaps; ALARM_DISABLED, a
	 * GenericKeys index, shares the prefix but not the table.
	 */
	public static final int ALARM_CARRIER = 0;
	public static final int ALARM_REF = 1;
	public static final int ALARM_TEST = 2;
	public static final int ALARM_PROBE_VID = 3;
	public static final int ALARM_PROBE_AUD = 4;
	public static final int ALARM_CARD_SYSTEM = 5;
	public static final int ALARM_AUDIO = 6;
	public static final int ALARM_VIDEO = 7;
	public static final int ALARM_METADATA = 8;
	public static final int ALARM_IN = 9;
	public static final int ALARM_OUT = 10;
	public static final int ALARM_AFD = 11;
	public static final int ALARM_AES_ERROR = 12;
	public static final int ALARM_CHANNELS = 13;
	public static final int ALARM_ABUS_CHANNELS = 14;
	public static final int ALARM_ANALOG_CH_OV = 15;
	public static final int ALARM_PROC_CH_OV = 16;
	public static final int ALARM_MIXER_CH_OV = 17;
	public static final int ALARM_TONE = 18;
	public static final int ALARM_MUTE = 19;
	public static final int ALARM_MIXER_CH_MUTE = 20;
	public static final int ALARM_CH_SILENCE = 21;
	public static final int ALARM_DOLBY_DECODER = 22;
	public static final int ALARM_ABUS = 23;
	public static final int ALARM_DOLBY_CH_SILENCE = 24;
	public static final int ALARM_AES_PROC_OVERLOAD = 25;
	public static final int ALARM_DOLBY_PROC_OVERLOAD = 26;
	public static final int ALARM_AES_CH_SILENCE = 27;
	public static final int ALARM_AUD_PROC = 28;
	public static final int ALARM_DOLBY_MUTE = 29;
	public static final int ALARM_MIXER = 30;
	public static final int ALARM_CUSTOM = 31;
    
    /**
     * A literal kept equal to ALARM_CUSTOM + 1 = 32.
     */
    public static final int NUM_AlarmGroups     	    = 32;

    /**
     * Each of the 32 slots receives a name in the block below.
     */
    public static final String[] GenericAlarmGroupNames                        	= new String[NUM_AlarmGroups];
    /**
     * ALARM_AES_CH_SILENCE (27) is written before ALARM_DOLBY_CH_SILENCE (24) and the two
     * proc-overload groups; the order in the block has no effect since each line names its slot.
     */
    static 
    {
    	GenericAlarmGroupNames[ALARM_CARRIER]        		= "Carrier";
    	GenericAlarmGroupNames[ALARM_REF]     	 			= "Reference";
    	GenericAlarmGroupNames[ALARM_TEST]        			= "Test";
    	GenericAlarmGroupNames[ALARM_PROBE_VID]        		= "Video Probe";
    	GenericAlarmGroupNames[ALARM_PROBE_AUD]        		= "Audio Probe";
    	GenericAlarmGroupNames[ALARM_CARD_SYSTEM]       	= "Card System";
    	GenericAlarmGroupNames[ALARM_AUDIO]        			= "Audio";
    	GenericAlarmGroupNames[ALARM_VIDEO]                	= "Video";
    	GenericAlarmGroupNames[ALARM_METADATA]              = "Metadata";
    	GenericAlarmGroupNames[ALARM_IN]                   	= "Input";
    	GenericAlarmGroupNames[ALARM_OUT]                   = "Output";
    	GenericAlarmGroupNames[ALARM_AFD]                   = "AFD";
    	GenericAlarmGroupNames[ALARM_AES_ERROR]             = "AES Error";
    	GenericAlarmGroupNames[ALARM_CHANNELS]              = "Channels";
    	GenericAlarmGroupNames[ALARM_ABUS_CHANNELS]         = "ABUS Channels";
    	GenericAlarmGroupNames[ALARM_ANALOG_CH_OV]          = "Analog Ch. Overload";
    	GenericAlarmGroupNames[ALARM_PROC_CH_OV]       	    = "Proc. Overload";
    	GenericAlarmGroupNames[ALARM_MIXER_CH_OV]           = "Mixer Overload";
    	GenericAlarmGroupNames[ALARM_TONE]              	= "Tone";
    	GenericAlarmGroupNames[ALARM_MUTE]      			= "Mute";
    	GenericAlarmGroupNames[ALARM_MIXER_CH_MUTE]      	= "Mixer Mute";
    	GenericAlarmGroupNames[ALARM_CH_SILENCE]      		= "Silence";
    	GenericAlarmGroupNames[ALARM_DOLBY_DECODER]			= "Dolby Decoder";
    	GenericAlarmGroupNames[ALARM_ABUS]					= "ABUS";
    	GenericAlarmGroupNames[ALARM_AES_CH_SILENCE]		= "AES CH. Silence";
    	GenericAlarmGroupNames[ALARM_DOLBY_CH_SILENCE]		= "Dolby CH. Silence";
    	GenericAlarmGroupNames[ALARM_AES_PROC_OVERLOAD]		= "AES CH. Proc. Overload";
    	GenericAlarmGroupNames[ALARM_DOLBY_PROC_OVERLOAD]	= "Dolby CH. Proc. Overload";
    	GenericAlarmGroupNames[ALARM_AUD_PROC] 				= "Audio Proc.";
    	GenericAlarmGroupNames[ALARM_DOLBY_MUTE]      		= "Dolby Mute";
    	GenericAlarmGroupNames[ALARM_MIXER]					= "Output Mixer";
    	GenericAlarmGroupNames[ALARM_CUSTOM] 				= "Custom Alarms";
    }
 	
 	/**
 	 * Fourteen AFD labels: positions 0 to 7 are "4:3_0" to "4:3_7" and 8 to 13 are "16:9_0" to
 	 * "16:9_5", so the 16:9 label for code k is at 8 + k; index 9 is "16:9_1".
 	 */
 	public static final String[] AFD_TYPE_ARRAY = 
 	{
	 	"4:3_0",
		"4:3_1",
		"4:3_2",
		"4:3_3",
		"4:3_4",
		"4:3_5",
		"4:3_6",
		"4:3_7",
		"16:9_0",
		"16:9_1",
		"16:9_2",
		"16:9_3",
		"16:9_4",
		"16:9_5"
	};
	
	/**
	 * The same 14 positions as AFD_TYPE_ARRAY with the colon dropped and "16:9" cut to "16": index
	 * 9 is "16_1" here and "16:9_1" there, so the two arrays must be edited together.
	 */
	public static final String[] AFD_TYPE_ARRAY_RCP = 
 	{
	 	"43_0",
		"43_1",
		"43_2",
		"43_3",
		"43_4",
		"43_5",
		"43_6",
		"43_7",
		"16_0",
		"16_1",
		"16_2",
		"16_3",
		"16_4",
		"16_5"
	};
	
	/**
	 * The dialog titles are plain text, while the messages start with "<html>" and set font size
	 * 3, which only a component that renders HTML will show as formatting.
	 */
	public static final String GENERIC_WARNING_TITLE = "Confirmation"; 
	/**
	 * GENERIC_WARNING_MSG is one fixed question with no parameter name in it; the specific
	 * warnings below carry their own titles and messages.
	 */
	public static final String GENERIC_WARNING_MSG = "<html><font size=3>Are You sure you want to change this parameter?</font></html>";
	/**
	 * AFD_WARNING_TITLE and CARD_SYSTEM_WARNING_TITLE pair with AFD_WARNING_MSG and with
	 * CARD_SYSTEM_WARNING_MSG or its _Audio variant, all built below.
	 */
	public static final String AFD_WARNING_TITLE = "Automatic Aspect Ratio Warning";
	public static final String CARD_SYSTEM_WARNING_TITLE = "Card System Configuration Warning";
	
	/**
	 * Not final: the declaration supplies the opening tags and the static block appends the rest.
	 * Java runs this initializer before the block because it comes first, and a reassignment
	 * anywhere else would replace the whole message.
	 */
	public static String AFD_WARNING_MSG = "<html><font size=3>";
	static
	{
		// Each piece ends in "<br>" because the text holds no newline characters; breaks come only
		// from the tags. The last piece closes the font and html tags opened in the declaration,
		// so appending after it would put text outside them.
		AFD_WARNING_MSG +="You are about to enable the Automatic Aspect Ratio mode.<br>";
		AFD_WARNING_MSG +="We have detected that this change is not adequate for frame<br>";
		AFD_WARNING_MSG +="accurate automatic aspect ratio.<br><br>";
		AFD_WARNING_MSG +="To ensure frame accurate aspect ratio, you need to increase<br>";
		AFD_WARNING_MSG +="the processing delay of the card by changing manually the <br>";
		// "<I>" sets the setting name in italics, and the quoted '1 Frame' and '0 Frame' match the
		// GenericKeys texts of _1Frame and _0Frame, so renaming those keys would leave the message
		// naming texts that no longer appear.
		AFD_WARNING_MSG +="<I>HD/SD Additional Frame Delay</I> to '1 Frame' or more instead of '0 Frame'.<br><br>";
		AFD_WARNING_MSG +="If you don\u2019t care about frame accurate automatic aspect ratio change,<br>";
		AFD_WARNING_MSG +="you may ignore this warning.<br><br>";
		AFD_WARNING_MSG +="Click <B>OK</B> to accept the Aspect Ratio Mode change.<br>";
		AFD_WARNING_MSG +="Click <B>Cancel</B> to cancel the change and revert to the previous value.</font></html>";
	}
	
	/**
	 * Built like AFD_WARNING_MSG: the declaration opens the tags and the block appends lines
	 * ending in "<br>", the last one closing the tags.
	 */
	public static String CARD_SYSTEM_WARNING_MSG = "<html><font size=3>";
	static
	{
		CARD_SYSTEM_WARNING_MSG +="You are about to change the Card System Configuration parameter to a different value.<br>";
		CARD_SYSTEM_WARNING_MSG +="This change may have an impact on other audio parameters.<br>";
		CARD_SYSTEM_WARNING_MSG +="Any references to an audio channel that is not covered by the new Card System Configuration parameter<br>";
		// This version names the "HD/SD Audio Output shufflers"; CARD_SYSTEM_WARNING_MSG_Audio
		// differs only in naming a single "Audio Output shuffler" and the "Audio Output channel
		// configuration".
		CARD_SYSTEM_WARNING_MSG +="will be automatically changed in the HD/SD Audio Output shufflers.<br>";
		CARD_SYSTEM_WARNING_MSG +="The audio ABUS source may be changed as well as the audio level for the mixing.<br><br>";
		CARD_SYSTEM_WARNING_MSG +="If you accept this change, it is strongly suggested that you review your HD/SD Audio Output channel configuration.<br><br>";
		CARD_SYSTEM_WARNING_MSG +="Click <B>OK</B> to accept the change.<br>";
		CARD_SYSTEM_WARNING_MSG +="Click <B>Cancel</B> to ignore the change and revert to the previous value.</font></html>";
	}
	
	/**
	 * Same layout and closing lines as CARD_SYSTEM_WARNING_MSG; a change to the shared wording has
	 * to be made in both.
	 */
	public static String CARD_SYSTEM_WARNING_MSG_Audio = "<html><font size=3>";
	static
	{
		CARD_SYSTEM_WARNING_MSG_Audio +="You are about to change the Card System Configuration parameter to a different value.<br>";
		CARD_SYSTEM_WARNING_MSG_Audio +="This change may have an impact on other audio parameters.<br>";
		CARD_SYSTEM_WARNING_MSG_Audio +="Any references to an audio channel that is not covered by the new Card System Configuration parameter<br>";
		CARD_SYSTEM_WARNING_MSG_Audio +="will be automatically changed in the Audio Output shuffler.<br>";
		CARD_SYSTEM_WARNING_MSG_Audio +="The audio ABUS source may be changed as well as the audio level for the mixing.<br><br>";
		CARD_SYSTEM_WARNING_MSG_Audio +="If you accept this change, it is strongly suggested that you review your Audio Output channel configuration.<br><br>";
		CARD_SYSTEM_WARNING_MSG_Audio +="Click <B>OK</B> to accept the change.<br>";
		CARD_SYSTEM_WARNING_MSG_Audio +="Click <B>Cancel</B> to ignore the change and revert to the previous value.</font></html>";
	}
	//Load Factory
	public static final String LOAD_FACTORY_WARNING_TITLE = "Load Factory Settings Confirmation"; 
	/**
	 * LOAD_FACTORY_WARNING_MSG asks about all factory settings and LOAD_FACTORY_WARNING_MSG_SEL
	 * about selected items; both pair with LOAD_FACTORY_WARNING_TITLE and both are reassignable,
	 * not final.
	 */
	public static String LOAD_FACTORY_WARNING_MSG = "<html><font size=3>Are you sure you want to load card Factory settings?</font></html>"; 
	public static String LOAD_FACTORY_WARNING_MSG_SEL = "<html><font size=3>Are you sure you want to load card Factory settings for selected items?</font></html>"; 
   
	//Load Users
	public static final String LOAD_USER_WARNING_TITLE = "Load User Settings Confirmation"; 
	/**
	 * Index u holds the message for USER u + 1, so index 0 is USER 1 and index 4 USER 5. The key
	 * constants cannot serve as offsets: USER5 - USER1 is 115 - 84 = 31, far past the last index,
	 * 4.
	 */
	public static String [] LOAD_USERS_WARNING_MSG = {	"<html><font size=3>Are you sure you want to load USER 1 settings?</font></html>",
														"<html><font size=3>Are you sure you want to load USER 2 settings?</font></html>",
														"<html><font size=3>Are you sure you want to load USER 3 settings?</font></html>",
														"<html><font size=3>Are you sure you want to load USER 4 settings?</font></html>",
														"<html><font size=3>Are you sure you want to load USER 5 settings?</font></html>"}; 
    
	//SaveUser
	public static final String SAVE_USER_WARNING_TITLE = "Save User Settings Confirmation"; 
	/**
	 * Same five-entry layout as LOAD_USERS_WARNING_MSG, index 0 for USER 1, paired with
	 * SAVE_USER_WARNING_TITLE.
	 */
	public static String [] SAVE_USERS_WARNING_MSG = {	"<html><font size=3>Are you sure you want to save current configuration in USER 1 settings?</font></html>",
														"<html><font size=3>Are you sure you want to save current configuration in USER 2 settings?</font></html>",
														"<html><font size=3>Are you sure you want to save current configuration in USER 3 settings?</font></html>",
														"<html><font size=3>Are you sure you want to save current configuration in USER 4 settings?</font></html>",
														"<html><font size=3>Are you sure you want to save current configuration in USER 5 settings?</font></html>"}; 
    
	//HD/SD Card System Config values
	public static final String[] CS_VALS =
	{
		GenericKeys[252],//Video
		GenericKeys[253],//Video/A1
		GenericKeys[254],//Video/A1/A2
	};
	/**
	 * Copies the GenericKeys texts at OFF (19), MASTER (237), SLAVE_1 (238) and SLAVE_2 (239) by
	 * literal index, as CS_VALS above copies 252 to 254, giving "OFF", "Master", "Slave 1", "Slave
	 * 2". Both rely on the GenericKeys block having run already and must be updated if those keys
	 * move.
	 */
	public static final String[] CS_AUDIO_VALS =
	{
		GenericKeys[19],//OFF
		GenericKeys[237],//Master
		GenericKeys[238],//Slave1
		GenericKeys[239],//Slave2	
	};
	
	//HD/SD Audio Processing Alarms
	public static final String[] TITLE_CH_OVERLOAD =
	{
		"CH1 Proc. Overload",
		"CH2 Proc. Overload",
		"CH3 Proc. Overload",
		"CH4 Proc. Overload",
		"CH5 Proc. Overload",
		"CH6 Proc. Overload",
		"CH7 Proc. Overload",
		"CH8 Proc. Overload",
		"CH9 Proc. Overload",
		"CH10 Proc. Overload",
		"CH11 Proc. Overload",
		"CH12 Proc. Overload",
		"CH13 Proc. Overload",
		"CH14 Proc. Overload",
		"CH15 Proc. Overload",
		"CH16 Proc. Overload"
	};
	/**
	 * Index i names channel i + 1. This list runs to CH32, while TITLE_CH_OVERLOAD above and the
	 * mute lists below stop at CH16 and the mixer-overload and _Dolby silence and overload lists
	 * at CH8, so index 20 works here but throws ArrayIndexOutOfBoundsException on
	 * TITLE_CH_OVERLOAD.
	 */
	public static final String[] TITLE_CH_SILENCE =
	{
		"CH1 Silence",
		"CH2 Silence",
		"CH3 Silence",
		"CH4 Silence",
		"CH5 Silence",
		"CH6 Silence",
		"CH7 Silence",
		"CH8 Silence",
		"CH9 Silence",
		"CH10 Silence",
		"CH11 Silence",
		"CH12 Silence",
		"CH13 Silence",
		"CH14 Silence",
		"CH15 Silence",
		"CH16 Silence",
		"CH17 Silence",
		"CH18 Silence",
		"CH19 Silence",
		"CH20 Silence",
		"CH21 Silence",
		"CH22 Silence",
		"CH23 Silence",
		"CH24 Silence",
		"CH25 Silence",
		"CH26 Silence",
		"CH27 Silence",
		"CH28 Silence",
		"CH29 Silence",
		"CH30 Silence",
		"CH31 Silence",
		"CH32 Silence"
	};
	/**
	 * Eight entries, index i for channel i + 1, with the TITLE_CH_SILENCE text behind a prefix.
	 */
	public static final String[] TITLE_CH_SILENCE_Dolby =
	{
		"Dolby CH1 Silence",
		"Dolby CH2 Silence",
		"Dolby CH3 Silence",
		"Dolby CH4 Silence",
		"Dolby CH5 Silence",
		"Dolby CH6 Silence",
		"Dolby CH7 Silence",
		"Dolby CH8 Silence"
	};	
	/**
	 * Eight entries, while TITLE_CH_PROC_MUTE_Dolby below has sixteen, so the _Dolby lists do not
	 * share one index range.
	 */
	public static final String[] TITLE_CH_OVERLOAD_Dolby =
	{
		"Dolby CH1 Proc. Overload",
		"Dolby CH2 Proc. Overload",
		"Dolby CH3 Proc. Overload",
		"Dolby CH4 Proc. Overload",
		"Dolby CH5 Proc. Overload",
		"Dolby CH6 Proc. Overload",
		"Dolby CH7 Proc. Overload",
		"Dolby CH8 Proc. Overload"
	};
	
	/**
	 * Unlike its neighbours this array field is not final, so the reference itself can be
	 * replaced, not only its elements; it holds eight entries.
	 */
	public static String[] TITLE_CH_OVERLOAD_MIXER = 
	{
		"CH1 Mixer Overload",
		"CH2 Mixer Overload",
		"CH3 Mixer Overload",
		"CH4 Mixer Overload",
		"CH5 Mixer Overload",
		"CH6 Mixer Overload",
		"CH7 Mixer Overload",
		"CH8 Mixer Overload"
	};

	/**
	 * Sixteen entries, matching the range of TITLE_CH_OVERLOAD.
	 */
	public static final String[] TITLE_CH_PROC_MUTE =
	{
		"CH1 Proc. Mute",
		"CH2 Proc. Mute",
		"CH3 Proc. Mute",
		"CH4 Proc. Mute",
		"CH5 Proc. Mute",
		"CH6 Proc. Mute",
		"CH7 Proc. Mute",
		"CH8 Proc. Mute",
		"CH9 Proc. Mute",
		"CH10 Proc. Mute",
		"CH11 Proc. Mute",
		"CH12 Proc. Mute",
		"CH13 Proc. Mute",
		"CH14 Proc. Mute",
		"CH15 Proc. Mute",
		"CH16 Proc. Mute"
	};
	
	/**
	 * Sixteen entries, laid out like TITLE_CH_PROC_MUTE with a prefix on each.
	 */
	public static final String[] TITLE_CH_PROC_MUTE_Dolby =
	{
	   "Dolby CH1 Proc. Mute",
	   "Dolby CH2 Proc. Mute",
	   "Dolby CH3 Proc. Mute",
	   "Dolby CH4 Proc. Mute",
	   "Dolby CH5 Proc. Mute",
	   "Dolby CH6 Proc. Mute",
	   "Dolby CH7 Proc. Mute",
	   "Dolby CH8 Proc. Mute",
	   "Dolby CH9 Proc. Mute",
	   "Dolby CH10 Proc. Mute",
	   "Dolby CH11 Proc. Mute",
	   "Dolby CH12 Proc. Mute",
	   "Dolby CH13 Proc. Mute",
	   "Dolby CH14 Proc. Mute",
	   "Dolby CH15 Proc. Mute",
	   "Dolby CH16 Proc. Mute"
	};

	/**
	 * TITLE_CH_MUTE_MIXER and its _HD and _SD variants each hold sixteen entries at the same
	 * positions, so one channel index selects the same channel in all three; the GenericTitles
	 * slots TITLE_MUTE_MIXER_CH1 to CH8 use the longer "Output Mixer Mute" wording.
	 */
	public static final String[] TITLE_CH_MUTE_MIXER =
	{
		"CH1 Mixer Mute",
		"CH2 Mixer Mute",
		"CH3 Mixer Mute",
		"CH4 Mixer Mute",
		"CH5 Mixer Mute",
		"CH6 Mixer Mute",
		"CH7 Mixer Mute",
		"CH8 Mixer Mute",
		"CH9 Mixer Mute",
		"CH10 Mixer Mute",
		"CH11 Mixer Mute",
		"CH12 Mixer Mute",
		"CH13 Mixer Mute",
		"CH14 Mixer Mute",
		"CH15 Mixer Mute",
		"CH16 Mixer Mute"
	};
	
	public static final String[] TITLE_CH_MUTE_MIXER_HD =
	{
		"CH1 HD Mixer Mute",
		"CH2 HD Mixer Mute",
		"CH3 HD Mixer Mute",
		"CH4 HD Mixer Mute",
		"CH5 HD Mixer Mute",
		"CH6 HD Mixer Mute",
		"CH7 HD Mixer Mute",
		"CH8 HD Mixer Mute",
		"CH9 HD Mixer Mute",
		"CH10 HD Mixer Mute",
		"CH11 HD Mixer Mute",
		"CH12 HD Mixer Mute",
		"CH13 HD Mixer Mute",
		"CH14 HD Mixer Mute",
		"CH15 HD Mixer Mute",
		"CH16 HD Mixer Mute"
	};
	
	public static final String[] TITLE_CH_MUTE_MIXER_SD =
	{
		"CH1 SD Mixer Mute",
		"CH2 SD Mixer Mute",
		"CH3 SD Mixer Mute",
		"CH4 SD Mixer Mute",
		"CH5 SD Mixer Mute",
		"CH6 SD Mixer Mute",
		"CH7 SD Mixer Mute",
		"CH8 SD Mixer Mute",
		"CH9 SD Mixer Mute",
		"CH10 SD Mixer Mute",
		"CH11 SD Mixer Mute",
		"CH12 SD Mixer Mute",
		"CH13 SD Mixer Mute",
		"CH14 SD Mixer Mute",
		"CH15 SD Mixer Mute",
		"CH16 SD Mixer Mute"
	};
	
	//HD/SD Input reference configuration status
	public static final String REF_CONFIG_IN = "In Ref. Configuration";
	public static final String REF_CONFIG_NOT_IN = "Not In Ref. Configuration";
	public static final String REF_CONFIG_MISSING = "Ref. Configuration - Missing";
	public static final String REF_CONFIG_MISMATCH = "Ref. Configuration - Mismatch";
	/**
	 * REF_CONFIG_EMPTY is just "Empty", unlike the four "Ref. Configuration" phrases above it.
	 */
	public static final String REF_CONFIG_EMPTY ="Empty";
	
	//Dolby Program Tables
	public static final String[] DOLBY_PROGRAM_NAMES =
	{
		"5.1 + 2",
		"5.1 + 1 + 1",
		"4 + 4",
		"4 + 2 + 2",
		"4 + 2 + 1 + 1",
		"4 + 1 + 1 + 1 + 1",
		"2 + 2 + 2 + 2",
		"2 + 2 + 2 + 1 + 1",
		"2 + 2 + 1 + 1 + 1 + 1",
		"2 + 1 + 1 + 1 + 1 + 1 + 1",
		"1 + 1 + 1 + 1 + 1 + 1 + 1 + 1",
		"5.1",
		"4 + 2",
		"4 + 1 + 1",
		"2 + 2 + 2",
		"2 + 2 + 1 + 1",
		"2 + 1 + 1 + 1 + 1",
		"1 + 1 + 1 + 1 + 1 + 1",
		"4",
		"2 + 2",
		"2 + 1 + 1",
		"1 + 1 + 1 + 1",	
		"7.1",
		"7.1 Screen",
		"3/2L ( L, C, R, Ls, Lr, LFE )",
		"3/2 ( L, C, R, Ls, Lr )",
		"2/2L ( L, R, Ls, Lr, LFE )",
		"2/2 ( L, R, Ls, Lr )",
		"3/1L ( L, C, R, S, LFE )",
		"3/1 ( L, C, R, S )",
		"2/1L ( L, R, S, LFE )",
		"2/1 ( L, R, S )",
		"3/0L ( L, C, R, LFE )",
		"3/0 ( L, C, R )",
		"2/0 ( L, R )",
		"1/0 ( C )",
		"1+1 ( Dual Mode )",
		"PCM"
	};	
	
	/**
	 * DOLBY_PROGRAM_NAMES above and this array both hold 38 names at the same positions, that one
	 * spaced and this one compact: position 1 is "5.1 + 1 + 1" there and "5.1+2x1" here. Positions
	 * 0 to 21 are multi-program splits, 22 and 23 the two 7.1 layouts, 24 to 36 single-program
	 * coding modes and 37 "PCM"; the other 38-row program tables follow this order.
	 */
	public static final String[] DOLBY_PROGRAM_NAMES2 =
	{
		"5.1+2",
		"5.1+2x1",
		"4+4",
		"4+2x2",
		"4+2+2x1",
		"4+4x1",
		"4x2",
		"3x2+2x1",
		"2x2+4x1",
		"2+6x1",
		"8x1",
		"5.1",
		"4+2",
		"4+2x1",
		"3x2",
		"2x2+2x1",
		"2+4x1",
		"6x1",
		"4",
		"2+2",
		"2+2x1",
		"4x1",	
		"7.1",
		"7.1 Screen",
		"3/2L",
		"3/2",
		"2/2L",
		"2/2",
		"3/1L",
		"3/1",
		"2/1L",
		"2/1",
		"3/0L",
		"3/0",
		"2/0",
		"1/0",
		"1+1",
		"PCM"
		
	};	
	
	/**
	 * One row for each position 0 to 23 of the name arrays, one value per program in that split,
	 * in the same order. The values match the widths in PROGRAM_DIVISIONS at the same place: 0
	 * where it says 5.1 or 7.1 ch, 1 for 4 ch, 2 for 2 ch, 3 for 1 ch; row 1, "5.1 + 1 + 1", is
	 * {0,3,3}. Positions 24 to 37 have no row, so reading them throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[][] DOLBY_PROGRAM_AUX_DE =
	{
		{0,2},
		{0,3,3},
		{1,1},
		{1,2,2},	
		{1,2,3,3},
		{1,3,3,3,3},
		{2,2,2,2},
		{2,2,2,3,3},
		{2,2,3,3,3,3},
		{2,3,3,3,3,3,3},
		{3,3,3,3,3,3,3,3},
		{0},//5.1
		{1,2},//4+2
		{1,3,3},//4+1+1
		{2,2,2},
		{2,2,3,3},
		{2,3,3,3,3},
		{3,3,3,3,3,3},
		{1},//4
		{2,2},//2+2
		{2,3,3},//2+1+1
		{3,3,3,3},
		{0},//7.1
		{0}	//7.1 Screen
	}; 
	/**
	 * Thirteen values, one per entry of DOLBY_CODING_MODE_VALS. Modes differing only by the
	 * trailing L share a value, so 3/2L and 3/2 both hold 0 and 3/0L and 3/0 both hold 4, while
	 * 2/0, 1/0 and 1+1 hold 5, 6 and 7. The values 0 to 7 match the eight rows in each block of
	 * DOLBY_PROGRAM_AUX_DD_TYPES.
	 */
	public static final int[] DOLBY_PROGRAM_AUX_DD =
	{
		0,0,1,1,2,2,3,3,4,4,5,6,7
	};
	/**
	 * Position i holds the number of programs in split i of the name arrays: 2 for "5.1 + 2", 8 at
	 * position 10, and 1 for every position from 22 to 37. For positions 0 to 23 it equals the row
	 * lengths of DOLBY_PROGRAM_AUX_DE and PROGRAM_DIVISIONS: position 9, "2 + 1 + 1 + 1 + 1 + 1 +
	 * 1", holds 7, and both rows there have seven entries.
	 */
	public static final int[] VALID_PROGRAMS =
	{
		2,3,
		2,3,4,5,4,5,6,7,8,1,
		2,3,3,4,5,6,1,
		2,3,4,1,
		1,1,1,1,1,1,1,1,1,1,1,1,1,1,1
	};	
	/**
	 * One row for each position 0 to 23, one text per program; each text begins with a space, so
	 * it can follow a program label directly. Row 12, "4 + 2", gives " ( 4 ch )" and " ( 2 ch )".
	 */
	public static final String[][] PROGRAM_DIVISIONS =
	{
		{" ( 5.1 ch )"," ( 2 ch )"},
		{" ( 5.1 ch )"," ( 1 ch )"," ( 1 ch )"},
		{" ( 4 ch )"," ( 4 ch )"},
		{" ( 4 ch )"," ( 2 ch )"," ( 2 ch )"},
		{" ( 4 ch )"," ( 2 ch )"," ( 1 ch )"," ( 1 ch )"},
		{" ( 4 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"},
		{" ( 2 ch )"," ( 2 ch )"," ( 2 ch )"," ( 2 ch )"},
		{" ( 2 ch )"," ( 2 ch )"," ( 2 ch )"," ( 1 ch )"," ( 1 ch )"},
		{" ( 2 ch )"," ( 2 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"},
		{" ( 2 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"},
		{" ( 1 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"},

		{" ( 5.1 ch )"},
		{" ( 4 ch )"," ( 2 ch )"},
		{" ( 4 ch )"," ( 1 ch )"," ( 1 ch )"},	
		{" ( 2 ch )"," ( 2 ch )"," ( 2 ch )"},
		{" ( 2 ch )"," ( 2 ch )"," ( 1 ch )"," ( 1 ch )"},
		{" ( 2 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"},
		{" ( 1 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"},

		{" ( 4 ch )"},
		{" ( 2 ch )"," ( 2 ch )"},
		{" ( 2 ch )"," ( 1 ch )"," ( 1 ch )"},
		{" ( 1 ch )"," ( 1 ch )"," ( 1 ch )"," ( 1 ch )"},
		{" ( 7.1 ch )"},
		{" ( 7.1 ch )"}

	};	
	/**
	 * Three blocks of four rows, two labels per row. The blocks differ in the pair for rows 0 and
	 * 1, Lt/Rt, Lo/Ro or Lo+Ro; row 2 is L/R (L+R in the third block) and row 3 is C/C throughout.
	 * The four rows line up with the values 0 to 3 of DOLBY_PROGRAM_AUX_DE, so a one-channel
	 * program, value 3, meets C in every block.
	 */
	public static final String[][][] DOLBY_PROGRAM_AUX_DE_TYPES =
	{
		{
			{"Lt","Rt"},
			{"Lt","Rt"},		
			{"L","R"},
			{"C","C"},		
		},
		{
			{"Lo","Ro"},
			{"Lo","Ro"},
			{"L","R"},
			{"C","C"},		
		},		
		{
			{"Lo+Ro","Lo+Ro"},
			{"Lo+Ro","Lo+Ro"},
			{"L+R","L+R"},
			{"C","C"},		
		}	
	};	
	/**
	 * Same shape as DOLBY_PROGRAM_AUX_DE_TYPES with eight rows per block, matching the values 0 to
	 * 7 of DOLBY_PROGRAM_AUX_DD. Tracing 1/0: DOLBY_CODING_MODE_VALS position 11 gives
	 * DOLBY_PROGRAM_AUX_DD[11] = 6, and row 6 is C/C in all three blocks; 2/0 gives 5, which holds
	 * L/R or L+R.
	 */
	public static final String[][][] DOLBY_PROGRAM_AUX_DD_TYPES =
	{
		{
			{"Lt","Rt"},
			{"Lt","Rt"},		
			{"Lt","Rt"},
			{"Lt","Rt"},	
			{"Lt","Rt"},
			{"L","R"},
			{"C","C"},		
			{"L","R"}
		},
		{
			{"Lo","Ro"},
			{"Lo","Ro"},
			{"Lo","Ro"},
			{"Lo","Ro"},
			{"Lo","Ro"},
			{"L","R"},
			{"C","C"},		
			{"L","R"}
		},		
		{
			{"Lo+Ro","Lo+Ro"},
			{"Lo+Ro","Lo+Ro"},
			{"Lo+Ro","Lo+Ro"},
			{"Lo+Ro","Lo+Ro"},
			{"Lo+Ro","Lo+Ro"},
			{"L+R","L+R"},
			{"C","C"},		
			{"L+R","L+R"}
		}	
	};	
	/**
	 * Thirty-eight rows of eight output slot labels, at the positions of the name arrays; a label
	 * is a program number and a channel name, and "None" marks an unused slot. Row 0, "5.1 + 2",
	 * puts program 1's six channels in slots 0 to 5 and 2L, 2R in slots 6 and 7, while row 11,
	 * "5.1", leaves slots 6 and 7 as "None". Row 37, "PCM", uses "L" and "R" with no program
	 * number.
	 */
	public static final String[][] DOLBY_PROGRAM_ASSIGNMENTS =
	{
		{"1L","1R","1C","1LFE","1Ls","1Rs","2L","2R"},
		{"1L","1R","1C","1LFE","1Ls","1Rs","2C","3C"},
		{"1L","1R","1C","1S","2C","2S","2L","2R"},
		{"1L","1R","1C","1S","3L","3R","2L","2R"},
		{"1L","1R","1C","1S","3C","4C","2L","2R"},
		{"1L","1R","1C","1S","4C","5C","2C","3C"},
		{"1L","1R","3L","3R","4L","4R","2L","2R"},
		{"1L","1R","3L","3R","4C","5C","2L","2R"},
		{"1L","1R","3C","4C","5C","6C","2L","2R"},
		{"1L","1R","4C","5C","6C","7C","2C","3C"},
		{"1C","2C","3C","4C","5C","6C","7C","8C"},	
		{"1L","1R","1C","1LFE","1Ls","1Rs","None","None"},
		{"1L","1R","1C","1S","None","None","2L","2R"},
		{"1L","1R","1C","1S","None","None","2C","3C"},
		{"1L","1R","3L","3R","None","None","2L","2R"},
		{"1L","1R","3C","4C","None","None","2L","2R"},
		{"1L","1R","4C","5C","None","None","2C","3C"},
		{"1C","2C","3C","4C","5C","6C","None","None"},
		{"1L","1R","1C","1S","None","None","None","None"},
		{"1L","1R","None","None","None","None","2L","2R"},
		{"1L","1R","None","None","None","None","2C","3C"},
		{"1C","2C","3C","4C","None","None","None","None"},
		{"1L","1R","1C","1LFE","1Ls","1Rs","1BsL","1BsR"},
		{"1L","1R","1C","1LFE","1Ls","1Rs","1LE","1RE"},
		{"1L","1R","1C","1LFE","1Ls","1Rs","None","None"},
		{"1L","1R","1C","None","1Ls","1Rs","None","None"},
		{"1L","1R","None","1LFE","1Ls","1Rs","None","None"},
		{"1L","1R","None","None","1Ls","1Rs","None","None"},
		{"1L","1R","1C","1LFE","1S","None","None","None"},
		{"1L","1R","1C","None","1S","None","None","None"},
		{"1L","1R","None","1LFE","1S","None","None","None"},
		{"1L","1R","None","None","1S","None","None","None"},
		{"1L","1R","1C","1LFE","None","None","None","None"},
		{"1L","1R","1C","None","None","None","None","None"},
		{"1L","1R","None","None","None","None","None","None"},
		{"None","None","1C","None","None","None","None","None"},
		{"1C","2C","None","None","None","None","None","None"},
		{"L","R","None","None","None","None","None","None"}
	};	
	/**
	 * Same 38 rows and eight slots as DOLBY_PROGRAM_ASSIGNMENTS, with fewer slots in use on some
	 * rows: row 0 drops 2L and 2R, row 2, "4 + 4", keeps only program 1, and the 7.1 rows 22 and
	 * 23 equal the 5.1 row. Rows 11 to 21 and 24 to 37 are identical in both tables.
	 */
	public static final String[][] DOLBY_PROGRAM_ASSIGNMENTS_16BITS =
	{
		{"1L","1R","1C","1LFE","1Ls","1Rs","None","None"},
		{"1L","1R","1C","1LFE","1Ls","1Rs","None","None"},
		{"1L","1R","1C","1S","None","None","None","None"},
		{"1L","1R","1C","1S","None","None","2L","2R"},
		{"1L","1R","1C","1S","None","None","2L","2R"},
		{"1L","1R","1C","1S","None","None","2C","3C"},
		{"1L","1R","3L","3R","None","None","2L","2R"},
		{"1L","1R","3L","3R","None","None","2L","2R"},
		{"1L","1R","3C","4C","None","None","2L","2R"},
		{"1L","1R","4C","5C","None","None","2C","3C"},
		{"1C","2C","3C","4C","5C","6C","None","None"},

		{"1L","1R","1C","1LFE","1Ls","1Rs","None","None"},
		{"1L","1R","1C","1S","None","None","2L","2R"},
		{"1L","1R","1C","1S","None","None","2C","3C"},
		{"1L","1R","3L","3R","None","None","2L","2R"},
		{"1L","1R","3C","4C","None","None","2L","2R"},
		{"1L","1R","4C","5C","None","None","2C","3C"},
		{"1C","2C","3C","4C","5C","6C","None","None"},
		{"1L","1R","1C","1S","None","None","None","None"},
		{"1L","1R","None","None","None","None","2L","2R"},
		{"1L","1R","None","None","None","None","2C","3C"},
		{"1C","2C","3C","4C","None","None","None","None"},

		{"1L","1R","1C","1LFE","1Ls","1Rs","None","None"},
		{"1L","1R","1C","1LFE","1Ls","1Rs","None","None"},
		{"1L","1R","1C","1LFE","1Ls","1Rs","None","None"},
		{"1L","1R","1C","None","1Ls","1Rs","None","None"},
		{"1L","1R","None","1LFE","1Ls","1Rs","None","None"},
		{"1L","1R","None","None","1Ls","1Rs","None","None"},
		{"1L","1R","1C","1LFE","1S","None","None","None"},
		{"1L","1R","1C","None","1S","None","None","None"},
		{"1L","1R","None","1LFE","1S","None","None","None"},
		{"1L","1R","None","None","1S","None","None","None"},
		{"1L","1R","1C","1LFE","None","None","None","None"},
		{"1L","1R","1C","None","None","None","None","None"},
		{"1L","1R","None","None","None","None","None","None"},
		{"None","None","1C","None","None","None","None","None"},
		{"1C","2C","None","None","None","None","None","None"},
		{"L","R","None","None","None","None","None","None"}
	};	
	
	/**
	 * Thirteen single-program channel layouts; the trailing comments give each one's channel
	 * count. Positions 24 to 36 of DOLBY_PROGRAM_NAMES hold the same modes in the same order with
	 * different surround channel names, such as Ls and Lr instead of SL and SR.
	 */
	public static final String[] DOLBY_CODING_MODE_VALS =
	{
		"3/2L ( L, C, R, SL, SR, LFE )",  // 5.1
		"3/2 ( L, C, R, SL, SR )",        // 5.0
		"2/2L ( L, R, SL, SR, LFE )",     // 4.1
		"2/2 ( L, R, SL, SR )",           // 4.0
		"3/1L ( L, C, R, S, LFE )",       // 4.1
		"3/1 ( L, C, R, S )",             // 4.0
		"2/1L ( L, R, S, LFE )",          // 3.1
		"2/1 ( L, R, S )",                // 3.0
		"3/0L ( L, C, R, LFE )",          // 3.1
		"3/0 ( L, C, R )",                // 3.0
		"2/0 ( L, R )",                   // 2.0
		"1/0 ( C )",                      // 1.0
		"1+1 ( Dual Mode )"               // 1+1   
	};
    
	// One row per entry of DOLBY_CODING_MODE_VALS
	public static final String[][] DOLBY_AC3_ASSIGNMENTS =
	{
		{"L","R","C","LFE","Ls","Rs"},
		{"L","R","C","None","Ls","Rs"},
		{"L","R","None","LFE","Ls","Rs"},
		{"L","R","None","None","Ls","Rs"},
		{"L","R","C","LFE","S","None"},
		{"L","R","C","None","S","None"},
		{"L","R","None","LFE","S","None"},
		{"L","R","None","None","S","None"},
		{"L","R","C","LFE","None","None"},
		{"L","R","C","None","None","None"},
		{"L","R","None","None","None","None"},
		{"None","None","C","None","None","None"},
		{"C","C","None","None","None","None"}
	};
	
	
	/**
	 * Each conflict array holds two lines, the conflict and its consequence, each ending in a
	 * newline, and LINE_CONFLICT_OK_CANCEL starts with one; joined in that order they give a blank
	 * line before the two OK and Cancel lines. These texts use \n, not the <br> tags of the HTML
	 * warnings above.
	 */
	final public static String[] AFD_DVITC_LINE_CONFLICT = {"AFD Field Line / DVITC Insert Line conflict.\n", "AFD Field Line will be suppressed by  DVITC Insert Line.\n"};
	final public static String[] RS422_VLI_LINE_CONFLICT = {"RS422 Metadata Line / VLI Insert Line conflict.\n", "RS422 Metadata Line will be suppressed by VLI Insert Line.\n"};
	final public static String[] RS422_DVITC_LINE_CONFLICT = {"RS422 Metadata Line / DVITC Insert Line conflict.\n", "RS422 Metadata Line will be suppressed by DVITC Insert Line.\n"};
	/**
	 * A single string with no consequence line, unlike the three two-entry arrays above it.
	 */
	final public static String VLI_DVITC_LINE_CONFLICT = "VLI Insert Line / DVITC Insert Line conflict.\n";
	final public static String LINE_CONFLICT_OK_CANCEL = "\nClick OK to accept the change.\nClick Cancel to ignore the change and revert to the previous value.";
	/**
	 * METADATA_INSERT_LINE_WARNING is a title; LINE_CONFLICT is a generic line that, like the
	 * others, ends in a newline.
	 */
	final public static String METADATA_INSERT_LINE_WARNING = "Metadata Insert Line Warning";
	final public static String LINE_CONFLICT = "Conflict.\n";
	
	/**
	 * Unlike the other line-conflict texts this one is HTML, breaking lines with <br> and using
	 * font size 2.
	 */
	final public static String AFD_AUTO_LINE_CONFLICT = "<HTML>Warning!<br><Font size=2>Due to limited look-ahead capability, the auto mode will not work if incoming AFD is located after intended insertion line.<br>Under such conditions, an AFD would be inserted and the following incoming flag will be blanked.<br>See manual for details.</Font></HTML>"; 

	/**
	 * Raw List of CA_SYSTEMS entries in the order the last static block adds them; getCA_Name's
	 * result depends on that order only where ranges overlap. It is package-private and not final,
	 * so code in this package could reassign or change it.
	 */
	static List caSystems = new ArrayList();
	
	/**
	 * One id range and its display name; a single id has equal start and stop.
	 */
	static class CA_SYSTEMS
	{
		/**
		 * id_start and id_stop bound the range inclusively at both ends; an entry with start above
		 * stop would never match in getCA_Name.
		 */
		int id_start;
		int id_stop;
		String name;
		/**
		 * Stores the arguments as given, without checking their order or null.
		 */
		CA_SYSTEMS(int start, int stop, String caName)
		{
			id_start = start;
			id_stop = stop;
			name = caName;
		}
	}

	/**
	 * Scans caSystems from the first entry and returns the name of the first range with id_start
	 * <= id <= id_stop, or null if none covers id. Id 0 returns "Not Scrambled"; 0x1805 falls in
	 * 0x1800 to 0x18FF and returns that entry's name; 0x4AF2 lies between the 0x4AF1 and 0x4AF3
	 * entries and returns null, as does any negative id. Each call walks up to all 99 entries.
	 */
	public static String getCA_Name( int id)
	{
		CA_SYSTEMS ca;
		
		// The list and iterator are raw, so each element is cast below; anything added that is not
		// a CA_SYSTEMS would make this loop throw ClassCastException.
		for ( Iterator it = caSystems.iterator(); it.hasNext();)
		{
			ca = (CA_SYSTEMS)it.next();
			
			// Both ends inclusive: 0x2600 matches its single-id entry and 0x2601 the range that
			// follows it.
			if( ca.id_start <= id && ca.id_stop >= id )
				return ca.name;
		}
		
		// Null, not an empty string, means no range covers id, so callers must test the result
		// before using it.
		return null;
	}
	
	/**
	 * Runs last among the static blocks; caSystems was created by its own initializer earlier in
	 * the class, so the list exists when these adds run. Entries go in by ascending start and the
	 * ranges do not overlap, so an id matches at most one entry. Gaps such as 0x0007 to 0x00FF and
	 * 0x1A00 to 0x1FFF return null.
	 */
	static 
	{
	// Id 0 has an entry of its own, so getCA_Name(0) returns text rather than null.
	caSystems.add( new CA_SYSTEMS( 0x0000, 0x0000, "Not Scrambled" )); 
	caSystems.add( new CA_SYSTEMS( 0x0001, 0x0001, "IPDC SPP Open Security Framework Generic Roaming (IPDC SPP (TS 102 474) Annex A)" )); 
	caSystems.add( new CA_SYSTEMS( 0x0002, 0x0002, "18Crypt (IPDC SPP (TS 102 474) Annex B)" )); 
	caSystems.add( new CA_SYSTEMS( 0x0003, 0x0003, "DVB Content Protection & Copy Management (A094r1)" )); 
	caSystems.add( new CA_SYSTEMS( 0x0004, 0x0004, "OMA DRM Content Format \u2013 MPEG-2 TS Profile: MDCF" )); 
	caSystems.add( new CA_SYSTEMS( 0x0005, 0x0005, "OMA BCAST 1.0 (U)SIM Smartcard Profile-3GPP GBA_U" )); 
	caSystems.add( new CA_SYSTEMS( 0x0006, 0x0006, "OMA BCAST 1.0 (U)SIM Smartcard Profile-3GPP GBA_ME" )); 
    // From here most entries cover a block of 256 ids, 0xnn00 to 0xnnFF; this first block covers
    // 0x0100 to 0x01FF.
    caSystems.add( new CA_SYSTEMS( 0x0100, 0x01FF, "Canal Plus" )); 
    caSystems.add( new CA_SYSTEMS( 0x0200, 0x02FF, "CCETT" )); 
    caSystems.add( new CA_SYSTEMS( 0x0300, 0x03FF, "Kabel Deutschland" )); 
    caSystems.add( new CA_SYSTEMS( 0x0400, 0x04FF, "Eurodec" )); 
    caSystems.add( new CA_SYSTEMS( 0x0500, 0x05FF, "France Telecom" )); 
    caSystems.add( new CA_SYSTEMS( 0x0600, 0x06FF, "Irdeto," )); 
    caSystems.add( new CA_SYSTEMS( 0x0700, 0x07FF, "Jerrold/GI/Motorola" )); 
    caSystems.add( new CA_SYSTEMS( 0x0800, 0x08FF, "Matra Communication" )); 
    caSystems.add( new CA_SYSTEMS( 0x0900, 0x09FF, "News Datacom" )); 
    caSystems.add( new CA_SYSTEMS( 0x0A00, 0x0AFF, "Nokia" )); 
    caSystems.add( new CA_SYSTEMS( 0x0B00, 0x0BFF, "Norwegian Telekom" )); 
    caSystems.add( new CA_SYSTEMS( 0x0C00, 0x0CFF, "NTL" )); 
    caSystems.add( new CA_SYSTEMS( 0x0D00, 0x0DFF, "CryptoWorks (Irdeto)" )); 
    caSystems.add( new CA_SYSTEMS( 0x0E00, 0x0EFF, "Scientific Atlanta" )); 
    caSystems.add( new CA_SYSTEMS( 0x0F00, 0x0FFF, "Sony" )); 
    caSystems.add( new CA_SYSTEMS( 0x1000, 0x10FF, "Tandberg Television" )); 
    caSystems.add( new CA_SYSTEMS( 0x1100, 0x11FF, "Thomson" )); 
    caSystems.add( new CA_SYSTEMS( 0x1200, 0x12FF, "TV/Com" )); 
    caSystems.add( new CA_SYSTEMS( 0x1300, 0x13FF, "HPT - Croatian Post and Telecommunications" )); 
    caSystems.add( new CA_SYSTEMS( 0x1400, 0x14FF, "HRT - Croatian Radio and Television" )); 
    caSystems.add( new CA_SYSTEMS( 0x1500, 0x15FF, "IBM" )); 
    caSystems.add( new CA_SYSTEMS( 0x1600, 0x16FF, "Nera" )); 
    caSystems.add( new CA_SYSTEMS( 0x1700, 0x17FF, "BetaTechnik" )); 
    caSystems.add( new CA_SYSTEMS( 0x1800, 0x18FF, "Kudelski SA (Nagravision)" )); 
    caSystems.add( new CA_SYSTEMS( 0x1900, 0x19FF, "Titan Information Systems" ));
    caSystems.add( new CA_SYSTEMS( 0x2000, 0x20FF, "Telefonica Servicios Audiovisuales" ));
    caSystems.add( new CA_SYSTEMS( 0x2100, 0x21FF, "STENTOR (France Telecom, CNES and DGA)" ));
    caSystems.add( new CA_SYSTEMS( 0x2200, 0x22FF, "Scopus Network Technologies" ));
    caSystems.add( new CA_SYSTEMS( 0x2300, 0x23FF, "BARCO AS" ));
    caSystems.add( new CA_SYSTEMS( 0x2400, 0x24FF, "StarGuide Digital Networks" ));
    caSystems.add( new CA_SYSTEMS( 0x2500, 0x25FF, "Mentor Data System, Inc." ));
    // 0x2600 is a single-id entry and 0x2601 to 0x26FF covers the rest of that block under another
    // name.
    caSystems.add( new CA_SYSTEMS( 0x2600, 0x2600, "BISS (EBU)" ));
    caSystems.add( new CA_SYSTEMS( 0x2601, 0x26FF, "European Broadcasting Union (EBU)" ));
    // 0x2700 to 0x270F covers 16 ids, not a full block of 256.
    caSystems.add( new CA_SYSTEMS( 0x2700, 0x270F, "PolyCipher (NGNA, LLC)" ));
    caSystems.add( new CA_SYSTEMS( 0x4347, 0x4347, "Crypton" ));
    caSystems.add( new CA_SYSTEMS( 0x4700, 0x47FF, "General Instrument (Motorola)" ));
    caSystems.add( new CA_SYSTEMS( 0x4800, 0x48FF, "Telemann" ));
    caSystems.add( new CA_SYSTEMS( 0x4900, 0x49FF, "CrytoWorks (China) (Irdeto)" ));
    // From 0x4A10 the ranges shrink to 16 ids each, then to pairs and single ids from 0x4AD0.
    caSystems.add( new CA_SYSTEMS( 0x4A10, 0x4A1F, "Easycas" ));
    caSystems.add( new CA_SYSTEMS( 0x4A20, 0x4A2F, "AlphaCrypt" ));
    caSystems.add( new CA_SYSTEMS( 0x4A30, 0x4A3F, "DVN Holdings" ));
    caSystems.add( new CA_SYSTEMS( 0x4A40, 0x4A4F, "Shanghai Advanced Digital Technology Co. Ltd. (ADT)" ));
    caSystems.add( new CA_SYSTEMS( 0x4A50, 0x4A5F, "Shenzhen Kingsky Company (China) Ltd." ));
    caSystems.add( new CA_SYSTEMS( 0x4A60, 0x4A6F, "@Sky" ));
    caSystems.add( new CA_SYSTEMS( 0x4A70, 0x4A7F, "Dreamcrypt" ));
    caSystems.add( new CA_SYSTEMS( 0x4A80, 0x4A8F, "THALESCrypt" ));
    caSystems.add( new CA_SYSTEMS( 0x4A90, 0x4A9F, "Runcom Technologies" ));
    caSystems.add( new CA_SYSTEMS( 0x4AA0, 0x4AAF, "SIDSA" ));
    caSystems.add( new CA_SYSTEMS( 0x4AB0, 0x4ABF, "Beijing Compunicate Technology Inc." ));
    caSystems.add( new CA_SYSTEMS( 0x4AC0, 0x4ACF, "Latens Systems Ltd" ));
    caSystems.add( new CA_SYSTEMS( 0x4AD0, 0x4AD1, "XCrypt Inc." ));
    caSystems.add( new CA_SYSTEMS( 0x4AD2, 0x4AD3, "Beijing Digital Video Technology Co., Ltd." ));
    caSystems.add( new CA_SYSTEMS( 0x4AD4, 0x4AD5, "Widevine Technologies, Inc." ));
    caSystems.add( new CA_SYSTEMS( 0x4AD6, 0x4AD7, "SK Telecom Co., Ltd." ));
    caSystems.add( new CA_SYSTEMS( 0x4AD8, 0x4AD9, "Enigma Systems" ));
    caSystems.add( new CA_SYSTEMS( 0x4ADA, 0x4ADA, "Wyplay SAS" ));
    caSystems.add( new CA_SYSTEMS( 0x4ADB, 0x4ADB, "Jinan Taixin Electronics, Co., Ltd." ));
    caSystems.add( new CA_SYSTEMS( 0x4ADC, 0x4ADC, "LogiWays" ));
    caSystems.add( new CA_SYSTEMS( 0x4ADD, 0x4ADD, "ATSC System Renewability Message (SRM)" ));
    caSystems.add( new CA_SYSTEMS( 0x4ADE, 0x4ADE, "CerberCrypt" ));
    caSystems.add( new CA_SYSTEMS( 0x4ADF, 0x4ADF, "Caston Co., Ltd." ));
    caSystems.add( new CA_SYSTEMS( 0x4AE0, 0x4AE1, "Digi Raum Electronics Co. Ltd." ));
    caSystems.add( new CA_SYSTEMS( 0x4AE2, 0x4AE3, "Microsoft Corp." ));
    caSystems.add( new CA_SYSTEMS( 0x4AE4, 0x4AE4, "Coretrust, Inc." ));
    caSystems.add( new CA_SYSTEMS( 0x4AE5, 0x4AE5, "IK SATPROF" ));
    caSystems.add( new CA_SYSTEMS( 0x4AE6, 0x4AE6, "SypherMedia International" ));
    caSystems.add( new CA_SYSTEMS( 0x4AE7, 0x4AE7, "Guangzhou Ewider Technology Corporation Limited" ));
    caSystems.add( new CA_SYSTEMS( 0x4AE8, 0x4AE8, "FG Crypt" ));
    caSystems.add( new CA_SYSTEMS( 0x4AE9, 0x4AE9, "Dreamer-i Co., Ltd." ));
    caSystems.add( new CA_SYSTEMS( 0x4AEA, 0x4AEA, "Cryptoguard AB" ));
    caSystems.add( new CA_SYSTEMS( 0x4AEB, 0x4AEB, "Abel DRM Systems AS" ));
    caSystems.add( new CA_SYSTEMS( 0x4AEC, 0x4AEC, "FTS DVL SRL" ));
    caSystems.add( new CA_SYSTEMS( 0x4AED, 0x4AED, "Unitend Technologies, Inc." ));
    caSystems.add( new CA_SYSTEMS( 0x4AEE, 0x4AEE, "Deltacom Electronics OOD" ));
    caSystems.add( new CA_SYSTEMS( 0x4AEF, 0x4AEF, "NetUP Inc." ));
    caSystems.add( new CA_SYSTEMS( 0x4AF0, 0x4AF0, "Beijing Alliance Broadcast Vision Technology Co., Ltd." ));
    caSystems.add( new CA_SYSTEMS( 0x4AF1, 0x4AF1, "China DTV Media Inc.,Ltd" ));
    // No entry covers 0x4AF2, so that id returns null.
    caSystems.add( new CA_SYSTEMS( 0x4AF3, 0x4AF3, "Baustem Information Technologies, Ltd." ));
    caSystems.add( new CA_SYSTEMS( 0x4AF4, 0x4AF4, "Marlin Developer Community, LLC" ));
    caSystems.add( new CA_SYSTEMS( 0x4AF5, 0x4AF5, "SecureMedia" ));
    caSystems.add( new CA_SYSTEMS( 0x4AF6, 0x4AF6, "Tongfang CAS" ));
    caSystems.add( new CA_SYSTEMS( 0x4AF7, 0x4AF7, "MSA" ));
    caSystems.add( new CA_SYSTEMS( 0x4AF8, 0x4AF8, "Griffin CAS" ));
    caSystems.add( new CA_SYSTEMS( 0x4AF9, 0x4AFA, "Beijing Topreal Technologies Co., Ltd" ));
    // The name here also appears at 0x4AF6, so one name can cover separate ranges and a name does
    // not identify a single range.
    caSystems.add( new CA_SYSTEMS( 0x4B00, 0x4B02, "Tongfang CAS" ));
    caSystems.add( new CA_SYSTEMS( 0x4B03, 0x4B03, "DuoCrypt" ));
    caSystems.add( new CA_SYSTEMS( 0x4B04, 0x4B04, "Great Wall CAS" ));
    caSystems.add( new CA_SYSTEMS( 0x5347, 0x5347, "GkWare e.K." ));
    // Four single-id entries with consecutive ids and names differing only in the trailing number.
    caSystems.add( new CA_SYSTEMS( 0x5601, 0x5601, "Verimatrix, Inc. #1" ));
    caSystems.add( new CA_SYSTEMS( 0x5602, 0x5602, "Verimatrix, Inc. #2" ));
    caSystems.add( new CA_SYSTEMS( 0x5603, 0x5603, "Verimatrix, Inc. #3" ));
    caSystems.add( new CA_SYSTEMS( 0x5604, 0x5604, "Verimatrix, Inc. #4" ));
	}
	
	/**
	 * Three-position labels with "Center" in the middle of both; index 0 is "Left" or "Top" and
	 * index 2 "Right" or "Bottom".
	 */
	public static final String[] POS_TOGGLE_H			= {"Left","Center","Right"};
	public static final String[] POS_TOGGLE_V			= {"Top","Center","Bottom"};
	/**
	 * OFF_ON_STR and OFF_ON_STATUS run in parallel: label index 0, "OFF", pairs with 1 and index
	 * 1, "ON", with 2, so the status number is the label index plus one.
	 */
	public static final String[] OFF_ON_STR 			= {"OFF","ON"};
	public static final int[]    OFF_ON_STATUS 			= {1,2};
	/**
	 * Copies the GenericKeys texts of LOAD_FACTORY and LOADING, "Load Factory" and "Loading"; this
	 * works only because the GenericKeys block has already run, and moving the field above that
	 * block would capture nulls.
	 */
	public static final String[] FACTORY_STR 		    = {GenericKeys[LEX.LOAD_FACTORY], GenericKeys[LEX.LOADING]};
	/**
	 * The same two keys read from GenericKeys_RCP, which holds "NO" and "YES" there, so this array
	 * is {"NO", "YES"} rather than a shortened FACTORY_STR.
	 */
	public static final String[] FACTORY_RCP_STR 		= {GenericKeys_RCP[LEX.LOAD_FACTORY], GenericKeys_RCP[LEX.LOADING]};
	/**
	 * Thirty-two labels, index i for channel i + 1, with a space before the number, unlike the
	 * "CH1"-style texts of TITLE_CH_SILENCE and the other channel alarm lists.
	 */
	public static final String[] CHANNEL_NAMES = {"CH 1","CH 2","CH 3","CH 4","CH 5","CH 6","CH 7",
		"CH 8","CH 9","CH 10","CH 11","CH 12","CH 13","CH 14","CH 15","CH 16",
		"CH 17","CH 18","CH 19","CH 20","CH 21","CH 22","CH 23","CH 24",
		"CH 25","CH 26","CH 27","CH 28","CH 29","CH 30","CH 31","CH 32"};

	public static final String PATH1 = "Path1";
	public static final String PATH2 = "Path2";

}
