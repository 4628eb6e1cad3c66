/*
 * Builds descriptions of a card's control parameters and stores them in maps keyed by parameter
 * name. The descriptions are choice lists, read-only status lists, sliders, free-text entries and
 * a few plain values. Static tables and two static blocks prepare shared lists such as
 * onOffChoice, onOffStatus, choicesOffAuto and AGC_RATIO, and Java runs these when the class is
 * initialized, before any method here can be called from outside. initStaticMap writes entries
 * that do not depend on an instance into a map the caller supplies, and calls
 * rcp200_initMetadataStaticInfo partway through. fillParameterInfo writes phase-dependent entries
 * into the instance's currentMap and calls rcp200_initMetadataInfo partway through. Many keys join
 * a MODULES, DSP700_AGC or Metadata_Interface.PATHS prefix to a suffix, so one description object
 * is often stored under two or four keys, and a later put under the same key replaces the earlier
 * value.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import com.briberia.icontrol.service.MTValInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.densite.interfaces.Metadata_Interface;
import java.text.NumberFormat;

/**
 * This class fills a parameter-description map for the card. The key arrays used without
 * qualification, such as AUDIO_LVL_KEYS_I, come from XVP1801_0073Interface.
 */
/**
 * Holds static choice and label tables plus per-instance slider slots; static initializers run in
 * textual order, so each array is allocated before the static block that fills it.
 */
public class XVP3911_ToolClass implements XVP1801_0073Interface {

	/**
	 * Allocated here and filled in the static block below; index 0 uses GenericKeys[19] and
	 * index 1 uses GenericKeys[18], matching onOffStatus.
	 */
	static MTChoice [] onOffChoice = new MTChoice [2];
	/**
	 * Assigned in the static block at the end of the class. Many status entries built by
	 * initStaticMap and fillParameterInfo point at this one array rather than copying it.
	 * Replacing an element of the array therefore changes every such entry at once, while
	 * reassigning the field changes only entries built after the reassignment.
	 */
	static MTStatus [] onOffStatus;
	/**
	 * Assigned in the static block: GenericKeys[19] sits at index 0, and GenericKeys[75] with its
	 * RCP label sits at index 1. fillParameterInfo hands this same array to the timecode, CC and
	 * VBI insertion entries and to the four AES sample-rate entries, so all of them offer the same
	 * two choices at the same indices.
	 */
	static MTChoice [] choicesOffAuto;
        /**
         * Filled in the static block with one choice per DSP700_RATIO_TABLE entry. initStaticMap
         * reads it for the input ratio keys and the multiband ratio keys of both modules and both
         * DSP700_AGC prefixes. The class's static initializer has already filled it by the time
         * initStaticMap runs.
         */
        static MTChoice [] AGC_RATIO ;
        /**
         * META_DATA and META_DATA_RCP are blank finals, so the static block below must assign each
         * exactly once; both hold two entries that pair index for index.
         */
        static final String [] META_DATA ;
      /**
       * Index 1 pairs with META_DATA index 1, which gives the short label "PCM" for "Fixed PCM".
       * initStaticMap uses both pairs as choices 1 and 2 of the metadata insertion list, behind
       * GenericKeys[19] at choice 0. A stored index of 2 therefore means "Fixed PCM".
       */
      static final String [] META_DATA_RCP ;
	/**
	 * Sixteen entries running from 3 to 255 seconds, assigned in the static block.
	 */
	static String [] DELAY_SEC;
	
	/**
	 * Title of the dIn1St status entry built in fillParameterInfo. IN2_STATUSS on the next line
	 * plays the same part for dIn2St, and each of those lists holds a single GenericKeys[0] state.
	 */
	final static String IN1_STATUSS = "Input 1 status"; 
	final static String IN2_STATUSS = "Input 2 status"; 
	final static String STATUS_NOT_USED = "Status available in Key/Fill mode only";
	
	
	/**
	 * abusSel_V_A1 and abusSel_V_A1_A2 start with this same entry, so index 0 means the same
	 * choice in all three lists.
	 */
      public static MTChoice [] abusSel_V;
	
	/**
	 * Row i of chExt pairs with row i of paramExt; both have four rows of two, so paramExt row 0
	 * is {"17", "18"}.
	 */
      static String [][] chExt;
      /**
       * Holds the numbers 17 to 24, two per row, against chExt's 1 to 8, so each entry is its
       * chExt partner plus 16. For example, row 3 maps {"7", "8"} to {"23", "24"}.
       */
      static String [][] paramExt ;
	/**
	 * Eight rows, paired by index with paramExtOu1, which holds the same numbers.
	 */
      static String [][] chExtOu1;
      /**
       * Row i is {2i+1, 2i+2}, the same text as row i of chExtOu1, so a pair looked up here comes
       * back with identical strings. Row 7, for example, is {"15", "16"} in both arrays.
       */
      static String [][] paramExtOu1 ;
	/**
	 * Eight rows, paired by index with paramExtOu2, so row 2, {"5", "6"}, goes with {"29",
	 * "30"}.
	 */
      static String [][] chExtOu2;
      /**
       * Each value is its chExtOu2 partner plus 24, and the values cover 25 to 40. Row 0 pairs
       * {"1", "2"} with {"25", "26"}, and row 7 pairs {"15", "16"} with {"39", "40"}.
       */
      static String [][] paramExtOu2 ;
	
	/**
	 * Extends abusSel_V by one entry; the shared prefix keeps earlier indexes unchanged.
	 */
      public static MTChoice [] abusSel_V_A1;
	
	/**
	 * Extends abusSel_V_A1 by one entry in the same way.
	 */
      public static MTChoice [] abusSel_V_A1_A2;
	
         //channelSel_8
        public static final MTChoice [] channelSel_8 = {
          new MTChoice( LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
          new MTChoice( LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
          new MTChoice( LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
          new MTChoice( LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
          new MTChoice( LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
          new MTChoice( LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
          new MTChoice( LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
          new MTChoice( LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true)  
      };
	
        //channelSel_16
        public static final MTChoice [] channelSel_16 = {
          new MTChoice( LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
          new MTChoice( LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
          new MTChoice( LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
          new MTChoice( LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
          new MTChoice( LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
          new MTChoice( LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
          new MTChoice( LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
          new MTChoice( LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true),
          new MTChoice( LEX.GenericKeys[192], LEX.GenericKeys_RCP[192], true),
          new MTChoice( LEX.GenericKeys[193], LEX.GenericKeys_RCP[193], true),
          new MTChoice( LEX.GenericKeys[194], LEX.GenericKeys_RCP[194], true),
          new MTChoice( LEX.GenericKeys[195], LEX.GenericKeys_RCP[195], true),
          new MTChoice( LEX.GenericKeys[196], LEX.GenericKeys_RCP[196], true),
          new MTChoice( LEX.GenericKeys[197], LEX.GenericKeys_RCP[197], true),
          new MTChoice( LEX.GenericKeys[198], LEX.GenericKeys_RCP[198], true),
          new MTChoice( LEX.GenericKeys[199], LEX.GenericKeys_RCP[199], true)
      };
	
        //channelSel_32
        public static final MTChoice [] channelSel_32 = {
          new MTChoice( LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
          new MTChoice( LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
          new MTChoice( LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
          new MTChoice( LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
          new MTChoice( LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
          new MTChoice( LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
          new MTChoice( LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
          new MTChoice( LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true),
          new MTChoice( LEX.GenericKeys[192], LEX.GenericKeys_RCP[192], true),
          new MTChoice( LEX.GenericKeys[193], LEX.GenericKeys_RCP[193], true),
          new MTChoice( LEX.GenericKeys[194], LEX.GenericKeys_RCP[194], true),
          new MTChoice( LEX.GenericKeys[195], LEX.GenericKeys_RCP[195], true),
          new MTChoice( LEX.GenericKeys[196], LEX.GenericKeys_RCP[196], true),
          new MTChoice( LEX.GenericKeys[197], LEX.GenericKeys_RCP[197], true),
          new MTChoice( LEX.GenericKeys[198], LEX.GenericKeys_RCP[198], true),
          new MTChoice( LEX.GenericKeys[199], LEX.GenericKeys_RCP[199], true),
          new MTChoice( "CH 17", "17", true),
          new MTChoice( "CH 18", "18", true),
          new MTChoice( "CH 19", "19", true),
          new MTChoice( "CH 20", "20", true),
          new MTChoice( "CH 21", "21", true),
          new MTChoice( "CH 22", "22", true),
          new MTChoice( "CH 23", "23", true),
          new MTChoice( "CH 24", "24", true),
          new MTChoice( "CH 25", "25", true),
          new MTChoice( "CH 26", "26", true),
          new MTChoice( "CH 27", "27", true),
          new MTChoice( "CH 28", "28", true),
          new MTChoice( "CH 29", "29", true),
          new MTChoice( "CH 30", "30", true),
          new MTChoice( "CH 31", "31", true),
          new MTChoice( "CH 32", "32", true)
      };
	
      /**
       * The first two entries come from LEX keys; the rest are format names in 59.94 and 50 pairs.
       */
      static final String[] REF_PRESENCE_STR = new String[] {
        LEX.GenericKeys[38], LEX.GenericKeys[39],
        
        "1080i59.94Hz", "1080i50 Hz", 
        
        "720p59.94 Hz", "720p50 Hz", 
          "URS 29.97 Hz", "URS 25 Hz"
      };
	
         //DN VALUES
         static final String[] DIALNORM_DATA = {
             "-20" , "-22" , "-24" , "-26" , "-27" , "-28" , "-30" , "-31"         
         } ;  
	
         /**
          * Row 0 lists V - 1 to V - 32; row 1 is the same except positions 8 to 15, which become A
          * - 1 to A - 8; both rows must stay 32 long.
          */
         static final String[][] CH_DNMIX =  {  
             { 
            "V - 1", "V - 2", "V - 3", "V - 4", "V - 5", "V - 6", "V - 7", "V - 8",
            "V - 9", "V - 10", "V - 11", "V - 12", "V - 13", "V - 14", "V - 15", "V - 16",
            "V - 17", "V - 18", "V - 19", "V - 20", "V - 21", "V - 22", "V - 23", "V - 24",
            "V - 25", "V - 26", "V - 27", "V - 28", "V - 29", "V - 30", "V - 31", "V - 32"
             } ,
             {
            "V - 1", "V - 2", "V - 3", "V - 4", "V - 5", "V - 6", "V - 7", "V - 8",
            "A - 1", "A - 2", "A - 3", "A - 4", "A - 5", "A - 6", "A - 7", "A - 8",
            "V - 17", "V - 18", "V - 19", "V - 20", "V - 21", "V - 22", "V - 23", "V - 24",
            "V - 25", "V - 26", "V - 27", "V - 28", "V - 29", "V - 30", "V - 31", "V - 32"
             }
         }    ;
	
         /**
          * Shorter labels in the same positions as CH_DNMIX, so one row and index pick both forms.
          */
         static final String[][] CH_DNMIX_RCP =  {  
             { 
            "V-1", "V-2", "V-3", "V-4", "V-5", "V-6", "V-7", "V-8",
            "V-9", "V-10", "V-11", "V-12", "V-13", "V-14", "V-15", "V-16",
            "V-17", "V-18", "V-19", "V-20", "V-21", "V-22", "V-23", "V-24",
            "V-25", "V-26", "V-27", "V-28", "V-29", "V-30", "V-31", "V-32"
             } ,
             {
            "V-1", "V-2", "V-3", "V-4", "V-5", "V-6", "V-7", "V-8",
            "A-1", "A-2", "A-3", "A-4", "A-5", "A-6", "A-7", "A-8",
            "V-17", "V-18", "V-19", "V-20", "V-21", "V-22", "V-23", "V-24",
            "V-25", "V-26", "V-27", "V-28", "V-29", "V-30", "V-31", "V-32"
             }
         }    ;
	
         /**
          * Index equals the frame count, 0 to 16, with about 33.3 msec per frame, so 5 frames is
          * shown as 167 msec and 16 frames as 533 msec.
          */
         static final String[] DELAY_FRAMES_5997 = {
             "0 Frame" ,        "1 Frame (33 msec)" ,
             "2 Frames (67 msec)" ,        "3 Frames (100 msec)",
             "4 Frames (133 msec)" ,  
                      "5 Frames (167 msec)", "6 Frames (200 msec)", "7 Frames (233 msec)", "8 Frames (267 msec)",
             "9 Frames (300 msec)", "10 Frames (333 msec)", "11 Frames (367 msec)", "12 Frames (400 msec)", 
             "13 Frames (433 msec)", "14 Frames (467 msec)", "15 Frames (500 msec)", "16 Frames (533 msec)"                           
         } ;          	
	
         /**
          * Same 17-entry layout at 40 msec per frame, so 16 frames is shown as 640 msec.
          */
         static final String[] DELAY_FRAMES_50 = {
             "0 Frame" ,        "1 Frame (40 msec)" ,
             "2 Frames (80 msec)" ,        "3 Frames (120 msec)",
             "4 Frames (160 msec)" ,  
                      "5 Frames (200 msec)", "6 Frames (240 msec)", "7 Frames (280 msec)", "8 Frames (320 msec)",
             "9 Frames (360 msec)", "10 Frames (400 msec)", "11 Frames (440 msec)", "12 Frames (480 msec)", 
             "13 Frames (520 msec)", "14 Frames (560 msec)", "15 Frames (600 msec)", "16 Frames (640 msec)"                           
         } ;
	
         /**
          * One short label per frame count, 17 entries, so one index serves both frame tables and
          * this one.
          */
         static final String[] DELAY_FRAMES_RCP = {
              "0FRM" ,        "1FRM" ,"2FRM", "3FRM",
             "4FRM" ,  
                      "5FRM", "6FRM", "7FRM", "8FRM",
             "9FRM", "10FRM", "11FRM", "12FRM", 
             "13FRM", "14FRM", "15FRM", "16FRM"                           
         } ;
	
	/**
	 * The seven source-type codes run from 0 to 6 with no gap and increase by one from each
	 * constant to the next. A code can therefore serve directly as the index into a seven-entry
	 * table kept in the same order.
	 */
	public static final int SRC_TYPE_V = 0;
	
	public static final int SRC_TYPE_V_A1 = 1;
	
	public static final int SRC_TYPE_V_A1_E1 = 2;
	
	public static final int SRC_TYPE_V_A1_A2 = 3;
	
	public static final int SRC_TYPE_V_A1_E1_A2 = 4;
	
	public static final int SRC_TYPE_V_A1_A2_E2 = 5;
	
	public static final int SRC_TYPE_V_A1_E1_A2_E2 = 6;
	
	
         //for Timing
                     static DecimalFormat decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();
	
	/**
	 * VANC_STR_1, VANC_STR_2 and RS422 label choices in the A-BUS input list, name the three embed
	 * and serial status entries in initStaticMap, and label the Primary and Backup source lists in
	 * fillParameterInfo. Changing one of these strings changes all of those places together.
	 */
	final static String VANC_STR_1 = "VANC Stream 1";
	final static String VANC_STR_2 = "VANC Stream 2";
	/**
	 * RS422 also serves as the title of the dMDCfgRS422 choice list in initStaticMap, not only as
	 * a choice label. That list offers OFF, Path1, Path2, ABUS A1 and ABUS A2.
	 */
	final static String RS422 = "RS-422 (B)";
	/**
	 * DEC1 and DEC2 label choices 3 and 4 of the Primary list and choices 4 and 5 of the Backup
	 * list, which has "Last Valid" at index 0. They also name the two decoder status entries near
	 * the end of fillParameterInfo.
	 */
	final static String DEC1 = "Decoder 1";
	final static String DEC2 = "Decoder 2";
	
            /**
             * Maps each AFD code (index, 0..31) to the index of the matching
             * supported AFD value (0..19).
             */
    public static final int[] RCP200_AFD_TO_SUPPORTED_VALUES = {
        
                /*  0 */0,
                /*  1 */0,
                /*  2 */0,
                /*  3 */1,
                /*  4 */2,
                /*  5 */0,
                /*  6 */0,
                /*  7 */0,
                /*  8 */3,
                /*  9 */4,
                /* 10 */5,
                /* 11 */6,
                /* 12 */0,
                /* 13 */7,
                /* 14 */8,
                /* 15 */9,
                /* 16 */10,
                /* 17 */10,
                /* 18 */10,
                /* 19 */11,
                /* 20 */12,
                /* 21 */10,
                /* 22 */10,
                /* 23 */10,
                /* 24 */13,
                /* 25 */14,
                /* 26 */15,
                /* 27 */16,
                /* 28 */10,
                /* 29 */17,
                /* 30 */18,
                /* 31 */19
    };
    /**
     * Maps each supported AFD value index back to its AFD code.
     */
    public static final int[] RCP200_AFD_TO_SUPPORTED_VALUES_SET = {
                
                /* 0 */ 2,
                /* 1 */ 3,
                /* 2 */ 4,
                /* 3 */ 8,
                /* 4 */ 9,
                /* 5 */ 10,
                /* 6 */ 11,                
                /* 7 */ 13,
                /* 8 */ 14,
                /* 9 */ 15,
                /* 10*/ 18,
                /* 11*/ 19,
                /* 12*/ 20,                
                /* 13*/ 24,
                /* 14*/ 25,
                /* 15*/ 26,
                /* 16*/ 27,
                /* 17*/ 29,
                /* 18*/ 30,
                /* 19*/ 31
    };
	
		
	/**
	 * This is a raw map from String keys to MTParameter descriptions, plus a few plain value
	 * entries taken from ServiceConstants.IntegerParams[0]. A later put under the same key
	 * replaces the earlier value.
	 */
	Map currentMap = new HashMap();
	

	// Fills the shared map with the static parameter descriptions (choices, statuses and sliders) of the card.
	static void initStaticMap(java.util.Map staticMap) {		
		
		// Each block assigns a fresh MTChoiceInfo to chInf before filling it. Reusing the variable
		// therefore never touches a description already stored in the map. Shared choice arrays
		// such as onOffChoice are the exception, because those arrays are passed by reference.
		MTChoiceInfo chInf;
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		// The three thumbnail mode choices differ in their short labels. Index 0 (GenericKeys[19])
		// and index 2 (the literal "Test") have no RCP label, so only index 1, GenericKeys[91],
		// carries a short form.
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[91], LEX.GenericKeys_RCP[91], true);
		chInf.choices[2] = new MTChoice("Test", null, true);
		// In this method every choice description passes 2 as the last MTParameter argument. Every
		// status, slider and free-text description passes 1.
		staticMap.put("vThumb_M_INFO", new MTParameter(chInf, 22, true, 2));				
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);
		staticMap.put("vThumb_Q_INFO", new MTParameter(chInf, 22, true, 2));				

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
		// Indices 1 to 10 read "1 sec" to "10 sec", so a stored index equals the seconds it shows,
		// and index 7 is "7 sec". Index 0 is the fixed "Fast" entry, whose RCP label comes from
		// GenericKeys_RCP[98].
		for (int i = 1; i < 11 ; i++) {
			chInf.choices[i] = new MTChoice(""+i+" sec", null, true);
		}
		staticMap.put("vThumb_R_INFO", new MTParameter(chInf, 22, true, 2));				

		// MTParamInfo carries only a title here. Type 24 marks free-text entries, and the same
		// type is used again for the AFD Detected and AFD Inserted entries further down.
		MTParamInfo stringInfo = new MTParamInfo(LEX.GenericTitles[66]);		
		staticMap.put("rtspURL_Thumb_INFO", new MTParameter(stringInfo, 24, true, 1));
		
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[27];
		// Status value 1 goes with GenericKeys[19] and value 2 with GenericKeys[18]. This differs
		// from onOffStatus, whose values are 0 and 1 for the same two keys.
		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
		stInfo.status = status;			
		staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		// The first choice has a fixed label ending in an ellipsis and takes its RCP label from
		// GenericKeys_RCP[32]. The second uses GenericKeys[33], which the dLoadConfig list below
		// also uses as its second choice.
		chInf.choices[0] = new MTChoice("Load Factory...", LEX.GenericKeys_RCP[32], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));				
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		// The meter frequency choices take labels only and have no RCP short forms. The middle
		// entry, GenericKeys[93], is the same key that labels choice 1 of the vThumb_F list in
		// fillParameterInfo.
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
		staticMap.put("aMeter_freq_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[245];
		chInf.choices = new MTChoice[3];
		// Three system configuration choices drawn from GenericKeys 252 to 254, each paired with
		// the RCP label at the same index, so the long and short tables must stay aligned there.
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);
		staticMap.put("dCardSystemConfig_INFO", new MTParameter(chInf, 22, true, 2));
		

		stInfo = new MTStatusInfo();		
		stInfo.name = LEX.GenericTitles[140];
		// Status values equal indices 0 to 3. Indices 2 and 3 share the GenericKeys[154] label, so
		// two different values display the same text. One parameter object is stored under all
		// four AUD_PRESENCE_AES_INFO keys, which must therefore hold at least four entries.
		status = new MTStatus[4];
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		status[2] = new MTStatus(LEX.GenericKeys[154], null, 2);
		status[3] = new MTStatus(LEX.GenericKeys[154], null, 3);
		stInfo.status = status;
		MTParameter param = new MTParameter(stInfo, 23, true, 1);
		for (int i = 0; i < 4; i++) {
			staticMap.put(AUD_PRESENCE_AES_INFO[i], param);
		}
		
		stInfo = new MTStatusInfo();		
		stInfo.name = LEX.GenericTitles[140];
		// Two statuses with values 0 and 1. Here GenericKeys[154] has value 0, whereas the AES
		// list above gives it values 2 and 3. AUD_GRPS_I must hold at least four keys, one per
		// loop pass.
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[154], null, 0);
		status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		stInfo.status = status;
		param = new MTParameter(stInfo, 23, true, 1);
		for (int i = 0; i < 4; i++) {
			staticMap.put(AUD_GRPS_I[i], param);
		}
		

		stInfo = new MTStatusInfo();		
		stInfo.name = LEX.GenericTitles[140];
		// This list has the same four-state layout as the AES list, but GenericKeys[0] replaces
		// GenericKeys[18] at value 1. One object serves all 32 silence keys, so
		// IC_StringKeys.AUD_SILENCE_I needs at least 32 entries.
		status = new MTStatus[4];
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		status[2] = new MTStatus(LEX.GenericKeys[154], null, 2);
		status[3] = new MTStatus(LEX.GenericKeys[154], null, 3);
		stInfo.status = status;
		param = new MTParameter(stInfo, 23, true, 1);
		for (int i = 0; i < 32; i++) {
			staticMap.put(IC_StringKeys.AUD_SILENCE_I[i], param);
		}
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = " A1 Card Presence";
		// The st array is shared by four status infos: A1 and A2 card presence and the two module
		// presence entries. They differ only in their names, so changing an element of st shows in
		// all four.
		MTStatus[] st = new MTStatus[2];
		st[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		stInfo.status = st;			
		staticMap.put("dAbusA1Pres_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = " A2 Card Presence";		
		stInfo.status = st;			
		staticMap.put("dAbusA2Pres_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "A1 Module Presence";		
		stInfo.status = st;			
		staticMap.put("dAbusE1Pres_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "A2 Module Presence";
		stInfo.status = st;			
		staticMap.put("dAbusE2Pres_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[72];
		// The values are 2 and 1 rather than 0 and 1: GenericKeys[103] carries 2 and
		// GenericKeys[104] carries 1. The Key/Fill, IAP and loudness option lists follow the same
		// pattern, with their "Not Activated" text on value 2.
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[103], null, 2);
		status[1] = new MTStatus(LEX.GenericKeys[104], null, 1);
		stInfo.status = status;			
		staticMap.put("dAudOptionStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Key/Fill Option";
		status = new MTStatus[2];
		status[0] = new MTStatus("Key/Fill Option is Not Activated", null, 2);
		status[1] = new MTStatus("Key/Fill Option is Activated", null, 1);
		stInfo.status = status;			
		staticMap.put("dKeyFillOptionStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "IAP Option";
		status = new MTStatus[2];
		status[0] = new MTStatus("IAP Option is Not Activated", null, 2);
		status[1] = new MTStatus("IAP Option is Activated", null, 1);
		stInfo.status = status;			
		staticMap.put("dIAPStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Lock Input Selection";
		chInf.choices = new MTChoice[2];
		// The RCP argument here takes GenericKeys[18] and GenericKeys[19], from the long-label
		// table, where other lists in this method take their short labels from GenericKeys_RCP.
		chInf.choices[0] = new MTChoice("Update Input Select with User Preset", LEX.GenericKeys[18], true);
		chInf.choices[1] = new MTChoice("Do not change Input Select with User Preset", LEX.GenericKeys[19], true);
		staticMap.put("dGpiConfig_INFO", new MTParameter(chInf, 22, true, 2));
			
		chInf = new MTChoiceInfo();
		chInf.name = "Proc Mode";
		chInf.choices = new MTChoice[2];
		// The processing mode offers YCbCr at index 0 and RGB at index 1, with the short codes
		// "YBR" and "RGB".
		chInf.choices[0] = new MTChoice("YCbCr", "YBR", true);
		chInf.choices[1] = new MTChoice("RGB", "RGB", true);
		staticMap.put("vVideoMode_INFO", new MTParameter(chInf, 22, true, 2));
		
		
		// Input 1 offers two states: GenericKeys[173] with value 3 and GenericKeys[0] with value
		// 1. Input 2 below has the same GenericKeys[0] state at value 1, but three
		// GenericKeys[173] states with values 0, 2 and 3.
		MTStatus[] inStatuses = new MTStatus[2];
		inStatuses[0] = new MTStatus(LEX.GenericKeys[173], null, 3);
		inStatuses[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		stInfo = new MTStatusInfo();
		stInfo.name = "Input 1";
		stInfo.status = inStatuses;
		staticMap.put("vCD1_INFO", new MTParameter(stInfo, 23, true, 1));
		
		inStatuses = new MTStatus[4];
		inStatuses[0] = new MTStatus(LEX.GenericKeys[173], null, 0);
		inStatuses[1] = new MTStatus(LEX.GenericKeys[173], null, 2);
		inStatuses[2] = new MTStatus(LEX.GenericKeys[173], null, 3);
		inStatuses[3] = new MTStatus(LEX.GenericKeys[0], null, 1);
		stInfo = new MTStatusInfo();
		stInfo.name = "Input 2";
		stInfo.status = inStatuses;
		staticMap.put("vCD2_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		// One MTStatusInfo, whose title starts with a space, is wrapped by five separate
		// MTParameters: Dolby presence, CC presence, both SDI timecodes and the name-dropper
		// presence. All five display onOffStatus.
		stInfo.name = " " + LEX.GenericTitles[140]; 
		stInfo.status = onOffStatus;		
		staticMap.put("vDOLBYPres_INFO", new MTParameter(stInfo, 23, true, 1));	
		staticMap.put("dCCPresence_INFO", new MTParameter(stInfo, 23, true, 1));

		staticMap.put("vSdiTimecode_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("vSdiTimecode2_INFO", new MTParameter(stInfo, 23, true, 1));

		staticMap.put("vNameDropperPres_INFO", new MTParameter(stInfo, 23, true, 1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Color Bars & Tone";
		chInf.choices = new MTChoice[2];
		// The test-pattern switch builds its own two choices instead of using onOffChoice. The
		// labels are still GenericKeys[19] and GenericKeys[18], in the same order, so index 1
		// means the same as in the shared list.
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		staticMap.put("vTest_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Freeze Type";
		chInf.choices = new MTChoice[4];
		// The first three freeze types have fixed labels with short codes FLD1, FLD2 and FRM. The
		// fourth comes from GenericKeys[82] and its RCP form.
		chInf.choices[0] = new MTChoice("Field 1", "FLD1", true);
		chInf.choices[1] = new MTChoice("Field 2", "FLD2", true);
		chInf.choices[2] = new MTChoice("Frame", "FRM", true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[82], LEX.GenericKeys_RCP[82], true);
		staticMap.put("vFrzType_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Auto Freeze";
		// From here many on/off entries take the static onOffChoice array itself, so they all
		// share its two MTChoice objects. Each still gets its own MTChoiceInfo, which keeps its
		// title.
		chInf.choices = onOffChoice;
		staticMap.put("vFrzMode_INFO", new MTParameter(chInf, 22, true, 2));		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Activate Manual Freeze";
		chInf.choices = onOffChoice;
		staticMap.put("vFrzManual_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Aspect";
		chInf.choices = new MTChoice[2];
		// The aspect choices use GenericKeys[166] and [167] without short forms. The same two keys
		// open the dAFDMode2 list in fillParameterInfo at indices 0 and 1.
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[166], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[167], null, true);
		staticMap.put("vAspectRatioOut_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
		// The URS choices pair a long label with a shorter RCP label such as "2997 Hz". The same
		// long strings close REF_PRESENCE_STR and, with a leading space, name the two URS presence
		// entries.
		chInf.choices[1] = new MTChoice("URS 29.97 Hz", "2997 Hz", true);
		chInf.choices[2] = new MTChoice("URS 25 Hz", "25 Hz", true);
		staticMap.put("dUrsType_INFO", new MTParameter(chInf, 22, true, 2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		stInfo.status = onOffStatus;						
		staticMap.put("dAFDStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[84];
		stInfo.status = new MTStatus[3];		
		// Value 1 goes with GenericKeys[63], while both the colour bars text and
		// GenericTitles[275] carry value 2. The colour bars entry passes an empty string rather
		// than null as its short label.
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], 1);
		stInfo.status[1] = new MTStatus("Color Bars and Tone", "", 2);
		stInfo.status[2] = new MTStatus(LEX.GenericTitles[275], LEX.GenericKeys_RCP[83], 2);
		staticMap.put("avTestStatus_INFO", new MTParameter(stInfo, 23, true, 1));	
		
		stInfo = new MTStatusInfo();
		// The external and URS reference presence entries each get their own info with the shared
		// onOffStatus. The external title starts with a space.
		stInfo.name = " External";
		stInfo.status = onOffStatus;						
		staticMap.put("dRefExtPres_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "URS";		
		stInfo.status = onOffStatus;						
		staticMap.put("dRefURSPres_INFO", new MTParameter(stInfo, 23, true, 1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "RGB Gamut";
		chInf.choices = onOffChoice;
		staticMap.put("vRgbGammut_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		// The save list passes false as its third MTParameter argument, and so does the load list
		// below. Every other entry in this method passes true.
		chInf.choices[0] = new MTChoice("Save...", LEX.GenericKeys_RCP[89], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
		staticMap.put("dSaveConfig_INFO", new MTParameter(chInf, 22, false, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load...", LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadConfig_INFO", new MTParameter(chInf, 22, false, 2));
		
		chInf = new MTChoiceInfo();
		// Film mode and the three cadence-disable switches below each get their own MTChoiceInfo,
		// but all of them share onOffChoice.
		chInf.name = "Film Mode";
		chInf.choices = onOffChoice;
		staticMap.put("vFilmMode_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "3:2 Mode Disabled";
		chInf.choices = onOffChoice;
		staticMap.put("vMode32Disable_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "2:2 Mode Disabled";
		chInf.choices = onOffChoice;
		staticMap.put("vMode22Disable_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "5:5 Mode Disabled";
		chInf.choices = onOffChoice;
		staticMap.put("vMode55Disable_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		// Factory-reset selections for card parameters and alarms. fillParameterInfo stores
		// Integer 0 values under the matching bare keys dFactoryParam and dFactoryAlarm.
		chInf.name = "Card Parameters";
		chInf.choices = onOffChoice;
		staticMap.put("dFactoryParam_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Card Alarms";
		chInf.choices = onOffChoice;
		staticMap.put("dFactoryAlarm_INFO", new MTParameter(chInf, 22, true, 2));
		
		// The AFD Detected text entry gets its own MTParamInfo. The one titled "AFD Inserted"
		// below is wrapped twice, for the SD and the HD key.
		stringInfo = new MTParamInfo("AFD Detected");
		staticMap.put("dInputAFDDetected_INFO", new MTParameter(stringInfo, 24, true, 1));

		stringInfo = new MTParamInfo("AFD Inserted");
		staticMap.put("dOutputAFDInserted_SD_INFO", new MTParameter(stringInfo, 24, true, 1));
		
		staticMap.put("dOutputAFDInserted_HD_INFO", new MTParameter(stringInfo, 24, true, 1));
		
		stInfo = new MTStatusInfo();
		// The six GPI status entries have empty names, and all of them show onOffStatus, so their
		// value 0 and value 1 texts are identical.
		stInfo.name = "";		
		stInfo.status = onOffStatus;						
		staticMap.put("dGpiStatusIn1_INFO", new MTParameter(stInfo, 23, true, 1));

		
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = onOffStatus;						
		staticMap.put("dGpiStatusIn2_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = onOffStatus;						
		staticMap.put("dGpiStatusUser1_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = onOffStatus;						
		staticMap.put("dGpiStatusUser2_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = onOffStatus;						
		staticMap.put("dGpiStatusUser3_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = onOffStatus;						
		staticMap.put("dGpiStatusUser4_INFO", new MTParameter(stInfo, 23, true, 1));
		
		chInf = new MTChoiceInfo();
		// GPI configuration entries: Input 1, two Input 2 keys with the same title, and USER1 to
		// USER5. Each has its own info over onOffChoice.
		chInf.name = "Select Input 1";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigIn1_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Select Input 2";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigIn2_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Select Input 2";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigIn2_2_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "USER1";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigUser1_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "USER2";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigUser2_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "USER3";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigUser3_INFO", new MTParameter(chInf, 22, true, 2)); 
		
		chInf = new MTChoiceInfo();
		chInf.name = "USER4";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigUser4_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "USER5";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigUser5_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[133];
		// HD AFD insertion offers GenericKeys[19] or "AFD". fillParameterInfo gives the SD key a
		// list holding only GenericKeys[19], so index 1 exists for HD alone.
		chInf.choices = new MTChoice[]{new MTChoice(LEX.GenericKeys[19], null, true), new MTChoice("AFD", null, true)}; 
		staticMap.put("dAFDInsertion_HD_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[131];		
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		// HD audio insertion has two choices. The SD list below keeps GenericKeys[19] at index 0
		// but puts 20-bit and 24-bit choices at indices 1 and 2, so index 1 differs between the
		// two keys.
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);		
		staticMap.put("vAUDInsert_HD_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[131];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice("Auto 20 bits", "20BT", true);
		chInf.choices[2] = new MTChoice("Auto 24 bits", "24BT", true);
		staticMap.put("vAUDInsert_SD_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[91], null, true);
		// The thumbnail type mixes sources: GenericKeys[91] at index 0 and GenericTitles[8] at
		// index 1, both without short forms.
		chInf.choices[1] = new MTChoice(LEX.GenericTitles[8], null, true);		
		staticMap.put("vThumb_Type_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(META_DATA[0], META_DATA_RCP[0], true);
		chInf.choices[2] = new MTChoice(META_DATA[1], META_DATA_RCP[1], true);
		// One parameter serves both the HD and the SD metadata insertion key, so any later change
		// to its info applies to both.
		MTParameter p =  new MTParameter(chInf, 22, true, 2);
		staticMap.put("dMetaDataInsert_HD_INFO", p);
		staticMap.put("dMetaDataInsert_SD_INFO", p);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Mode";
		chInf.choices = new MTChoice[4];
		// The order here is GenericKeys[312], GenericKeys[311], Group 1, Group 2. The RCP
		// dynamic-mode list in rcp200_initMetadataStaticInfo puts the groups first, so the same
		// index means different modes under the two key sets; index 0, for example, is
		// GenericKeys[312] here but "Group 1" there.
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[311], LEX.GenericKeys_RCP[311], true);
		chInf.choices[2] = new MTChoice("Group 1", "GRP1", true);
		chInf.choices[3] = new MTChoice("Group 2", "GRP2", true);
		MTParameter paramMode =  new MTParameter(chInf, 22, true, 2);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Bypass Settings";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], LEX.GenericKeys_RCP[18], true);
		MTParameter paramBypass =  new MTParameter(chInf, 22, true, 2);
		
		// The limiter threshold runs from -20 to 0 dBFS in 1 dB steps with a default of 0. The
		// compressor threshold below runs from -60 to 0 with a default of -60, the bottom of its
		// range.
		MTSliderInfo slInfo = new MTSliderInfo("Limiter Threshold", -20.0, 0.0, 1.0, 4, 0.0, "dBFS");
		MTParameter paramThLim = new MTParameter(slInfo, 21, true, 1);
		
		slInfo = new MTSliderInfo("Threshold", -60.0, 0.0, 1.0, 6, -60.0, "dBFS");
		MTParameter paramThComp = new MTParameter(slInfo, 21, true, 1);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Ratio";
		chInf.choices = new MTChoice[9];		
		// Compressor ratios run from 1/1 to 1/16, and the RCP label is the denominator. Index 4,
		// for example, shows "1/2" with the short form "2".
		chInf.choices[0] = new MTChoice("1/1 (OFF)", "1", true);
		chInf.choices[1] = new MTChoice("1/1.25", "1.25", true);
		chInf.choices[2] = new MTChoice("1/1.5", "1.5", true);
		chInf.choices[3] = new MTChoice("1/1.75", "1.75", true);
		chInf.choices[4] = new MTChoice("1/2", "2", true);
		chInf.choices[5] = new MTChoice("1/3", "3", true);
		chInf.choices[6] = new MTChoice("1/4", "4", true);
		chInf.choices[7] = new MTChoice("1/8", "8", true);
		chInf.choices[8] = new MTChoice("1/16", "16", true);		
		MTParameter paramCompRatio =  new MTParameter(chInf, 22, true, 2);
		
		// The expander threshold runs from -80 to -40 dBFS with a default of -80. The dynamic gain
		// below runs from 0 to 24 dB with a default of 0.
		slInfo = new MTSliderInfo("Expander Threshold", -80.0, -40.0, 1.0, 6, -80.0, "dBFS");
		MTParameter paramThExp = new MTParameter(slInfo, 21, true, 1);
		
		slInfo = new MTSliderInfo("Dynamic Gain", 0.0, 24.0, 1.0, 4, 0.0, "dB");
		MTParameter paramDynGain = new MTParameter(slInfo, 21, true, 1);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Ratio";
		chInf.choices = new MTChoice[9];		
		// Expander ratios climb in 0.125 steps from 1/1 to 2/1, nine choices in all. Index 3 shows
		// "1.375/1" with the short form "1.375".
		chInf.choices[0] = new MTChoice("1/1 (OFF)", "1", true);
		chInf.choices[1] = new MTChoice("1.125/1", "1.125", true);
		chInf.choices[2] = new MTChoice("1.25/1", "1.25", true);
		chInf.choices[3] = new MTChoice("1.375/1", "1.375", true);
		chInf.choices[4] = new MTChoice("1.5/1", "1.5", true);
		chInf.choices[5] = new MTChoice("1.625/1", "1.625", true);
		chInf.choices[6] = new MTChoice("1.75/1", "1.75", true);
		chInf.choices[7] = new MTChoice("1.875/1", "1.875", true);
		chInf.choices[8] = new MTChoice("2/1", "2", true);		
		MTParameter paramExpRatio =  new MTParameter(chInf, 22, true, 2);
		
		// Each of the eight shared parameters is stored under all 32 channel keys of its
		// IC_StringKeys array. Each array therefore needs at least 32 entries, and one object
		// describes every channel.
		for (int i = 0; i < 32; i++) {
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_MODE_INFO[i], paramMode);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[i], paramBypass);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[i], paramThLim);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[i], paramThComp);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[i], paramCompRatio);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[i], paramThExp);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[i], paramExpRatio);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[i], paramDynGain);
		}
		

		// From here, descriptions are stored under keys prefixed with MODULES[0] and MODULES[1],
		// and each pair of keys shares one parameter object.
		MTChoiceInfo chInfo;
		chInfo = new MTChoiceInfo();
		chInfo.name = "Delay Compensation";
		chInfo.choices = new MTChoice[3];		
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);  
		// Index 0 is the GenericKeys[19] entry with no short form. The two frame compensations
		// follow with codes "-1FR" and "-2FR".
		chInfo.choices[1] = new MTChoice("-1 Frame (Default)", "-1FR", true);			
		chInfo.choices[2] = new MTChoice("-2 Frame", "-2FR", true);			
		param = new MTParameter(chInfo, 22, true, 2);			
		staticMap.put(MODULES[0] +  "dDolbyDelayCompensate_INFO", param);
		staticMap.put(MODULES[1] +  "dDolbyDelayCompensate_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Channels";
		chInfo.choices = new MTChoice[8];
		
		// TITLE_CHANNELS_PAIR and RCP_TITLE_CHANNELS_PAIR must hold at least eight entries. The
		// Output Channels list further down reads the full length of both arrays.
		for (int i = 0; i < 8; i++) {
			chInfo.choices[i] = new MTChoice(TITLE_CHANNELS_PAIR[i], RCP_TITLE_CHANNELS_PAIR[i], true);
		}
		param = new MTParameter(chInfo, 22, true, 2);			
		staticMap.put(MODULES[0] +  "aAESSel_INFO", param);
		staticMap.put(MODULES[1] +  "aAESSel_INFO", param);
		
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Bitstream Detection Mode";
		chInfo.choices = new MTChoice[4];			
		// Four detection modes: the GenericKeys[75] entry first, then Dolby E only, Dolby Digital
		// only and mute, with short codes DE, DD and MUTE.
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		chInfo.choices[1] = new MTChoice("Dolby E Only", "DE", true);
		chInfo.choices[2] = new MTChoice("Dolby Digital Only", "DD", true);
		chInfo.choices[3] = new MTChoice("Mute ( OFF )", "MUTE", true);
		param = new MTParameter(chInfo, 22, true, 2);		
		staticMap.put(MODULES[0] +  "dDetMode_INFO", param);
		staticMap.put(MODULES[1] +  "dDetMode_INFO", param);
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[268];
		stInfo.status = new MTStatus[8];
		// Eight statuses, all with value 1, so BITSTREAM_FORMATS needs at least eight names.
		stInfo.status[0] = new MTStatus(BITSTREAM_FORMATS[0], null, 1);
		stInfo.status[1] = new MTStatus(BITSTREAM_FORMATS[1], null, 1);
		stInfo.status[2] = new MTStatus(BITSTREAM_FORMATS[2], null, 1);
		stInfo.status[3] = new MTStatus(BITSTREAM_FORMATS[3], null, 1);
		stInfo.status[4] = new MTStatus(BITSTREAM_FORMATS[4], null, 1);
		stInfo.status[5] = new MTStatus(BITSTREAM_FORMATS[5], null, 1); 
		stInfo.status[6] = new MTStatus(BITSTREAM_FORMATS[6], null, 1);
		stInfo.status[7] = new MTStatus(BITSTREAM_FORMATS[7], null, 1);
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put(MODULES[0] +  "dBitStreamFormat_INFO", param);
		staticMap.put(MODULES[1] +  "dBitStreamFormat_INFO", param);
		
		stInfo = new MTStatusInfo();		
		stInfo.name = LEX.GenericTitles[268];		
		// The array is sized from DOLBY_DEC_STATUSES. Index 0 is set outside the loop with value 1
		// and the rest get value 3, so the list must hold at least one entry for the store into
		// index 0 to succeed.
		stInfo.status = new MTStatus[DOLBY_DEC_STATUSES.length];
		stInfo.status[0] = new MTStatus(DOLBY_DEC_STATUSES[0], null, 1);
		
		for (int i = 1; i < DOLBY_DEC_STATUSES.length; i++) {
			stInfo.status[i] =  new MTStatus(DOLBY_DEC_STATUSES[i], null, 3);	
		}		
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put(MODULES[0] +  "dDolyDecStatus_INFO", param);
		staticMap.put(MODULES[1] +  "dDolyDecStatus_INFO", param);
		
				
		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[264];
		chInfo.choices = new MTChoice[3];
		// The auxiliary channel mode offers GenericKeys[19], [75] and [321]. Only the last two
		// carry short forms.
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);		
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] +  "dAuxChModeType_INFO", param);
		staticMap.put(MODULES[1] +  "dAuxChModeType_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Coding Mode";
		// The choice count follows PCM_CODING_MODE_VALS.length, and the choices have no RCP
		// labels.
		chInfo.choices = new MTChoice[PCM_CODING_MODE_VALS.length];
		for (int i = 0; i < PCM_CODING_MODE_VALS.length; i++) {
			chInfo.choices[i] = new MTChoice(PCM_CODING_MODE_VALS[i], null, true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] +  "dPCMCodingMode_INFO", param);
		staticMap.put(MODULES[1] +  "dPCMCodingMode_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Dolby Surr. Mode";
		// DOLBY_SURR_MIX_VALS_RCP must be at least as long as DOLBY_SURR_MIX_VALS, because each
		// choice reads both arrays at the same index.
		chInfo.choices = new MTChoice[DOLBY_SURR_MIX_VALS.length];
		for (int i = 0; i < DOLBY_SURR_MIX_VALS.length; i++) {
			chInfo.choices[i] = new MTChoice(DOLBY_SURR_MIX_VALS[i],DOLBY_SURR_MIX_VALS_RCP[i], true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] +  "dPCMSurrMode_INFO", param);
		staticMap.put(MODULES[1] +  "dPCMSurrMode_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Dialnorm";
		// Index i shows -(i + 1) dB, so index 0 is "-1 dB" and index 30 is "-31 dB". The Dialnorm
		// status lists further down put "-1 dBFS" at index 1 instead, so a choice index and a
		// status index for the same level differ by one.
		chInfo.choices = new MTChoice[31];
		for (int i = 0; i < chInfo.choices.length; i++) {
			chInfo.choices[i] = new MTChoice(String.valueOf(-(i + 1)) + " dB", null, true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] +  "dPCMDialNorm_INFO", param);
		staticMap.put(MODULES[1] +  "dPCMDialNorm_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "RF Overmod. Prot";
		// The RF overmodulation switch reuses onOffChoice, so index 1 means GenericKeys[18], the
		// same as for the other on/off entries.
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] +  "dOverModProtEn_INFO", param);
		staticMap.put(MODULES[1] +  "dOverModProtEn_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "RF Mode Profile";
		// The RF mode and line mode profile lists are built separately from RF_MODE_COMPR_VALS and
		// carry identical labels, so a given index names the same profile in both.
		chInfo.choices = new MTChoice[RF_MODE_COMPR_VALS.length];
		for (int i = 0; i < chInfo.choices.length; i++) {
			chInfo.choices[i] = new MTChoice(RF_MODE_COMPR_VALS[i], null, true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] +  "dPCMProgCompr_INFO", param);
		staticMap.put(MODULES[1] +  "dPCMProgCompr_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Line Mode Profile";
		chInfo.choices = new MTChoice[RF_MODE_COMPR_VALS.length];
		for (int i = 0; i < chInfo.choices.length; i++) {
			chInfo.choices[i] = new MTChoice(RF_MODE_COMPR_VALS[i], null, true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] +  "dPCMDynaRange_INFO", param);
		staticMap.put(MODULES[1] +  "dPCMDynaRange_INFO", param);
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = "DUP Image";
		stInfo.status = new MTStatus[4];
		// The DUP image statuses "1" to "4" all carry value 1. The list is shared by both module
		// keys.
		stInfo.status[0] = new MTStatus("1", null, 1);
		stInfo.status[1] = new MTStatus("2", null, 1);
		stInfo.status[2] = new MTStatus("3", null, 1);
		stInfo.status[3] = new MTStatus("4", null, 1);
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put(MODULES[0] +  "dDUPCurrentProc" + "_INFO", param);
		staticMap.put(MODULES[1] +  "dDUPCurrentProc" + "_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Output";
		chInfo.choices = new MTChoice[4];
		// The four decoder output pairs are the last two channels of each group of eight, from
		// CH7&8 up to CH31&32.
		chInfo.choices[0] = new MTChoice("CH7&8", null, true);
		chInfo.choices[1] = new MTChoice("CH15&16", null, true);
		chInfo.choices[2] = new MTChoice("CH23&24", null, true);
		chInfo.choices[3] = new MTChoice("CH31&32", null, true);		
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] +  "dDolbyDecOutSel_INFO", param);
		staticMap.put(MODULES[1] +  "dDolbyDecOutSel_INFO", param);
		
		stInfo = new MTStatusInfo();		
		stInfo.name = "Bitstream Mode";
		// The status count follows BIT_STREAM_MODE_VALS. The one parameter is then stored under 18
		// keys, nine for each module.
		stInfo.status = new MTStatus[BIT_STREAM_MODE_VALS.length];
		for (int i = 0; i < BIT_STREAM_MODE_VALS.length; i++) {
			stInfo.status[i] = new MTStatus(BIT_STREAM_MODE_VALS[i], null, 1);
		}
		param = new MTParameter(stInfo, 23, true, 1);
	 	// BITSTREAM_KEYS_INFO needs at least nine keys. The loop registers indices 0 to 8 under
	 	// both module prefixes.
	 	for (int i = 0; i < 9; i++) {			
	 		staticMap.put(MODULES[0] + IC_StringKeys.BITSTREAM_KEYS_INFO[i], param);
	 		staticMap.put(MODULES[1] + IC_StringKeys.BITSTREAM_KEYS_INFO[i], param);
		}
	 	
	 	stInfo = new MTStatusInfo();		
		stInfo.name = "Coding Mode";
		// Thirteen coding-mode statuses, so LEX.DOLBY_CODING_MODE_VALS needs at least thirteen
		// entries. The CODING_MODE_KEYS_INFO loop below needs nine keys.
		stInfo.status = new MTStatus[13];
		for (int i = 0; i < 13; i++) {			
			stInfo.status[i] = new MTStatus(LEX.DOLBY_CODING_MODE_VALS[i], null, 1);
		}
		param = new MTParameter(stInfo, 23, true, 1);
	 	for (int i = 0; i < 9; i++) {			
	 		staticMap.put(MODULES[0] + IC_StringKeys.CODING_MODE_KEYS_INFO[i], param);
	 		staticMap.put(MODULES[1] + IC_StringKeys.CODING_MODE_KEYS_INFO[i], param);
		}
	 	
	 	stInfo = new MTStatusInfo();		
		stInfo.name = "Dialnorm";
		stInfo.status = new MTStatus[32];
		// Index 0 is "Reserved", and index i from 1 to 31 reads "-i dBFS", so index 27 reads "-27
		// dBFS".
		stInfo.status[0] = new MTStatus("Reserved", null, 1);
		for (int i = 1; i < stInfo.status.length ; i++) {			
			stInfo.status[i] = new MTStatus(String.valueOf(-i) + " dBFS", null, 1);
		}
		param = new MTParameter(stInfo, 23, true, 1);
	 	for (int i = 0; i < 9; i++) {			
	 		staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_DIAL_NORM_KEYS_INFO[i], param);
	 		staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_DIAL_NORM_KEYS_INFO[i], param);
		}
	 	
	 	stInfo = new MTStatusInfo();		
		stInfo.name = "RF Overmod. Prot";
		stInfo.status = new MTStatus[2];
		// Two statuses carry the short forms "OFF" and "ON", with "Disabled" at index 0 and
		// "Enabled" at index 1.
		stInfo.status[0] = new MTStatus("Disabled", "OFF", 1);
		stInfo.status[1] = new MTStatus("Enabled", "ON", 1);		
		param = new MTParameter(stInfo, 23, true, 1);
	 	for (int i = 0; i < 9; i++) {			
	 		staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO[i], param);
	 		staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO[i], param);
		}
	 	
	 	stInfo = new MTStatusInfo();		
		stInfo.name = "Line Mode Profile";
		// One slot longer than RF_MODE_COMPR_VALS: the loop copies every profile name, and the
		// last slot then becomes "Custom". With five profile names, indices 0 to 4 would be
		// profiles and index 5 "Custom".
		stInfo.status = new MTStatus[RF_MODE_COMPR_VALS.length + 1];
		for (int i = 0; i < stInfo.status.length - 1 ; i++) {			
			stInfo.status[i] = new MTStatus(RF_MODE_COMPR_VALS[i], null, 1);
		}		
		stInfo.status[RF_MODE_COMPR_VALS.length] = new MTStatus("Custom", null, 1);
		param = new MTParameter(stInfo, 23, true, 1);
	 	for (int i = 0; i < 9; i++) {			
	 		staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[i], param);
	 		staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[i], param);
		}
	 	
	 	stInfo = new MTStatusInfo();		
		stInfo.name = "RF Mode Profile";
		// This list has the same layout as the line mode status list above, but it is a separate
		// object stored under the compression keys.
		stInfo.status = new MTStatus[RF_MODE_COMPR_VALS.length + 1];
		for (int i = 0; i < stInfo.status.length - 1; i++) {			
			stInfo.status[i] = new MTStatus(RF_MODE_COMPR_VALS[i], null, 1);
		}
		stInfo.status[RF_MODE_COMPR_VALS.length] = new MTStatus("Custom", null, 1);		
		param = new MTParameter(stInfo, 23, true, 1);
	 	for (int i = 0; i < 9; i++) {			
	 		staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[i], param);
	 		staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[i], param);
		}
	 	
	 	stInfo = new MTStatusInfo();		
		stInfo.name = "Dolby Surr. Mode";
		// The surround mode statuses carry no short labels, unlike the choice list built from the
		// same DOLBY_SURR_MIX_VALS, which also reads DOLBY_SURR_MIX_VALS_RCP.
		stInfo.status = new MTStatus[DOLBY_SURR_MIX_VALS.length];
		for (int i = 0; i < DOLBY_SURR_MIX_VALS.length; i++) {			
			stInfo.status[i] = new MTStatus(DOLBY_SURR_MIX_VALS[i], null, 1); 
		}
		param = new MTParameter(stInfo, 23, true, 1);
	 	for (int i = 0; i < 9; i++) {			
	 		staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_SURROUND_MODE_KEYS_INFO[i], param);
	 		staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_SURROUND_MODE_KEYS_INFO[i], param);
		}
	 	
	 	stInfo = new MTStatusInfo();		
		stInfo.name = "Surr. EX Mode";
		// Surround EX statuses, one per DOLBY_SURR_EX_MIX_VALS entry and all with value 1,
		// registered under nine keys for each module.
		stInfo.status = new MTStatus[DOLBY_SURR_EX_MIX_VALS.length];
		for (int i = 0; i < DOLBY_SURR_EX_MIX_VALS.length; i++) {			
			stInfo.status[i] = new MTStatus(DOLBY_SURR_EX_MIX_VALS[i], null, 1);
		}
		param = new MTParameter(stInfo, 23, true, 1);
	 	for (int i = 0; i < 9; i++) {			
	 		staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS_INFO[i], param);
	 		staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS_INFO[i], param);
		}
	 	
	 	stInfo = new MTStatusInfo();		
		stInfo.name = "Pref. Downmix";
		// Preferred downmix statuses, one per PREF_DOWNMIX_VALS entry, registered under the nine
		// DOLBY_DOWNMIX_KEYS_INFO keys of each module.
		stInfo.status = new MTStatus[PREF_DOWNMIX_VALS.length];
		for (int i = 0; i < PREF_DOWNMIX_VALS.length; i++) {			
			stInfo.status[i] = new MTStatus(PREF_DOWNMIX_VALS[i], null, 1);
		}
		param = new MTParameter(stInfo, 23, true, 1);
	 	for (int i = 0; i < 9; i++) {			
	 		staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_DOWNMIX_KEYS_INFO[i], param);
	 		staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_DOWNMIX_KEYS_INFO[i], param);
		}
	 	
	 	stInfo = new MTStatusInfo();		
		stInfo.name = "Program Configuration";
		// There are 39 slots. The names fill from index 0, and slot 38 is then set to
		// GenericKeys[267] with value 0. LEX.DOLBY_PROGRAM_NAMES must therefore hold no more than
		// 39 names, and a name placed at index 38 is replaced.
		stInfo.status = new MTStatus[39];
		for (int i = 0; i < LEX.DOLBY_PROGRAM_NAMES.length; i++) {			
			stInfo.status[i] = new MTStatus(LEX.DOLBY_PROGRAM_NAMES[i], null, 1);
		}
		stInfo.status[38] = new MTStatus(LEX.GenericKeys[267], null, 0);
		param = new MTParameter(stInfo, 23, true, 1);
	 	staticMap.put(MODULES[0] + "dProgramConfig_INFO", param);
 		staticMap.put(MODULES[1] + "dProgramConfig_INFO", param);
	 	
	 	stInfo = new MTStatusInfo();		
		stInfo.name = LEX.GenericTitles[271];
		stInfo.status = new MTStatus[6];
		// Six statuses: GenericKeys 291 to 295 carry value 1, and GenericKeys[267] at index 5
		// carries value 2.
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[291], null, 1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[292], null, 1);
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[293], null, 1);
		stInfo.status[3] = new MTStatus(LEX.GenericKeys[294], null, 1);
		stInfo.status[4] = new MTStatus(LEX.GenericKeys[295], null, 1);
		stInfo.status[5] = new MTStatus(LEX.GenericKeys[267], null, 2);
		
		param = new MTParameter(stInfo, 23, true, 1);
	 	staticMap.put(MODULES[0] + "dProgramOutRate_INFO", param);
 		staticMap.put(MODULES[1] + "dProgramOutRate_INFO", param);
 		
 		
 		// The metadata hold switch uses onOffChoice, and one parameter is stored under both hold
 		// keys.
 		chInf = new MTChoiceInfo();
		chInf.name = "Hold";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("dMDCfgHold_INFO", param);
		staticMap.put("dMDCfgHold2_INFO", param);
 		

		chInfo = new MTChoiceInfo();
		chInfo.name = "A-BUS In";
		// The A-BUS input offers OFF and three sources: the two VANC streams and RS-422. None of
		// them has an RCP label.
		chInfo.choices = new MTChoice[4]; 		
		chInfo.choices[0] = new MTChoice("OFF", null, true);
		chInfo.choices[1] = new MTChoice(VANC_STR_1, null, true);
		chInfo.choices[2] = new MTChoice(VANC_STR_2, null, true);
		chInfo.choices[3] = new MTChoice(RS422, null, true);
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put("dMDCfgAbusIn_INFO", param);
		
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "A-BUS Out";
		// The A-BUS output offers OFF, Path1 and Path2. The RS-422 list below repeats those three
		// with short labels and adds ABUS A1 and A2 at indices 3 and 4.
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice("OFF", null, true);
		chInfo.choices[1] = new MTChoice("Path1", "Path1", true);
		chInfo.choices[2] = new MTChoice("Path2", "Path2", true);
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put("dMDCfgAbusOut_INFO", param);
		
		MTChoice[] choices = new MTChoice[5];
		choices[0] = new MTChoice("OFF", "OFF", true);
		choices[1] = new MTChoice("Path1", "Path1", true);
		choices[2] = new MTChoice("Path2", "Path2", true);
		choices[3] = new MTChoice("ABUS A1", "A1", true);
		choices[4] = new MTChoice("ABUS A2", "A2", true);
		chInfo = new MTChoiceInfo();
		chInfo.name = RS422;
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put("dMDCfgRS422_INFO", param);
		
		choices = new MTChoice[9];
		// The labels are "01" to "09", one per loop pass. One parameter serves both HD SDID keys.
		for (int i = 1; i <= 9 ; i++) {
			choices[i - 1] = new MTChoice("0" + i, null, true);
		}
		chInfo = new MTChoiceInfo();
		chInfo.name = "SDID";
		chInfo.choices = choices;		
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put("aDolbyDetect_SDID1_HD_INFO", param);
		staticMap.put("aDolbyDetect_SDID2_HD_INFO", param);
		
		stInfo = new MTStatusInfo();
		// The two VANC embed entries and the RS-422 entry are named by the shared strings and
		// display onOffStatus.
		stInfo.name = VANC_STR_1;		
		stInfo.status = onOffStatus;						
		staticMap.put("dMDStatusEmbed1_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = VANC_STR_2;		
		stInfo.status = onOffStatus;						
		staticMap.put("dMDStatusEmbed2_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = RS422;		
		stInfo.status = onOffStatus;						
		staticMap.put("dMDStatusRS422_INFO", new MTParameter(stInfo, 23, true, 1));		

		chInfo = new MTChoiceInfo();
		chInfo.name = "Output Channels";		
		// The four-argument MTChoice repeats the TITLE_CHANNELS_PAIR label in third position. The
		// list length follows TITLE_CHANNELS_PAIR, so RCP_TITLE_CHANNELS_PAIR must be at least as
		// long.
		choices = new MTChoice[XVP3911_ToolClass.TITLE_CHANNELS_PAIR.length];
		for (int i = 0; i < TITLE_CHANNELS_PAIR.length; i++) {
			choices[i] = new MTChoice(TITLE_CHANNELS_PAIR[i], RCP_TITLE_CHANNELS_PAIR[i], TITLE_CHANNELS_PAIR[i], true);
		}
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dDolbyDEncOutSelCh_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncOutSelCh_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Encoding Mode";		
		choices = new MTChoice[8];
		// Each choice gives a long label, no RCP label and a shorter third text. The first two
		// choices use identical long and third texts, and the test modes shorten "Encode Test
		// Mode" to "Enc. Test".
		choices[0] = new MTChoice("Dolby-E Encode", null, "Dolby-E Encode", true);
		choices[1] = new MTChoice("Pass-through", null, "Pass-through", true);
		choices[2] = new MTChoice("Dolby-E Encode Test Mode -18 dBFS", null, "Dolby-E Enc. Test -18 dBFS", true);
		choices[3] = new MTChoice("Pass-through Test Mode -18 dBFS", null, "Pass-through Test -18 dBFS", true);
		choices[4] = new MTChoice("Dolby-E Encode Test Mode -20 dBFS", null, "Dolby-E Enc. Test -20 dBFS", true);
		choices[5] = new MTChoice("Pass-through Test Mode -20 dBFS", null, "Pass-through Test -20 dBFS", true);
		choices[6] = new MTChoice("Dolby-E Encode Test Mode Silence", null, "Dolby-E Enc. Test Silence", true);
		choices[7] = new MTChoice("Pass-through Test Mode Silence", null, "Pass-through Test Silence", true);		
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dDolbyEEncEncoderMode_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyEEncEncoderMode_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Reversion Mode";		
		choices = new MTChoice[2];
		// The two reversion choices are stored under four keys, the D and E encoder variants of
		// both modules, all sharing one parameter.
		choices[0] = new MTChoice("Use last valid Metadata", null, true);
		choices[1] = new MTChoice("Stop Encoding", null, true);	
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dDolbyDEncMetaReversionMode_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncMetaReversionMode_INFO", param);
		staticMap.put(MODULES[0] + "dDolbyeEncMetaReversionMode_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyeEncMetaReversionMode_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Bit Depth";
		choices = new MTChoice[2];
		// Index 0 is 20 bits and index 1 is 16 bits, so the index order runs opposite to the bit
		// count.
		choices[0] = new MTChoice("20 bits", null, true);
		choices[1] = new MTChoice("16 bits", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dDolbyEEncBitDepth_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyEEncBitDepth_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "48 kHz Pulldown";
		choices = new MTChoice[2];
		choices[0] = new MTChoice("Disabled", null, true);
		choices[1] = new MTChoice("Enabled", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dDolbyEEncPulldowmMode_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyEEncPulldowmMode_INFO", param);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Encoder";		
		// Three encoder states, all with value 1. The parameter is shared by the D and E encoder
		// status keys of both modules.
		status = new MTStatus[3];		
		status[0] = new MTStatus("Encoding Active", null, 1);
		status[1] = new MTStatus("Encoding Stopped", null, 1);
		status[2] = new MTStatus("Passthrough Enabled", null, 1);	
		stInfo.status = status;
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put(MODULES[0] + "dDolbyDEncEncoderStatus_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncEncoderStatus_INFO", param);
		staticMap.put(MODULES[0] + "dDolbyEEncEncoderStatus_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyEEncEncoderStatus_INFO", param);
		
	 	
	 	stInfo = new MTStatusInfo();		
		stInfo.name = "Video Frame Sync";
		stInfo.status = new MTStatus[3];		
		// The four-argument MTStatus pairs an HTML label, split over two lines by <br>, with a
		// plain one-line text in third position.
		stInfo.status[0] = new MTStatus("<html>Video sync present<br>at Dolby E frame rate</html>", null, "Video sync present at Dolby E frame rate", 1);
		stInfo.status[1] = new MTStatus("<html>Video sync rate valid<br>but not at Dolby E frame rate</html>", null, "Video sync rate valid but not at Dolby E frame rate", 1);
		stInfo.status[2] = new MTStatus("<html>Video sync rate invalid or<br>Dolby E encoding is OFF</html>", null, "Video sync rate invalid or Dolby E encoding is OFF", 1);	
		param = new MTParameter(stInfo, 23, true, 1);
	 	staticMap.put(MODULES[0] + "dDolbyEEncSyncStatus_INFO", param);
	 	staticMap.put(MODULES[1] + "dDolbyEEncSyncStatus_INFO", param);
	 	
	 	status = new MTStatus[9];		
		// Index 0 is "N/A" with value 0, followed by eight rates with value 1 from 23.98 to 60
		// fps. The array is built before its MTStatusInfo and is shared by the D and E reference
		// keys of both modules.
		status[0] = new MTStatus("N/A", null, 0);
		status[1] = new MTStatus("23.98 fps", null, 1);
		status[2] = new MTStatus("24 fps", null, 1);
		status[3] = new MTStatus("25 fps", null, 1);
		status[4] = new MTStatus("29.97 fps", null, 1);	
		status[5] = new MTStatus("30 fps", null, 1);
		status[6] = new MTStatus("50 fps", null, 1);
		status[7] = new MTStatus("59.94 fps", null, 1);
		status[8] = new MTStatus("60 fps", null, 1);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Reference Frame Rate";		
		stInfo.status = status; 
		param = new MTParameter(stInfo, 23, true, 1);	
	 	staticMap.put(MODULES[0] + "dDolbyDEncRefStatus_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncRefStatus_INFO", param);
		staticMap.put(MODULES[0] + "dDolbyEEncRefStatus_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyEEncRefStatus_INFO", param);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Metadata Bitstream";
		status = new MTStatus[5];
		// Five metadata states. Index 0 gives a plain text as its RCP label, index 1 has none, and
		// indices 2 to 4 use the four-argument form with a plain third text.
		status[0] = new MTStatus("<html>Metadata not present<html>", "Metadata not present", 1);
		status[1] = new MTStatus("<html>Metadata invalid<html>", null, 1);
		status[2] = new MTStatus("<html>Metadata valid,<br>does not include AC-3<html>", null, "Metadata valid, does not include AC-3", 1);
		status[3] = new MTStatus("<html>Metadata valid<br>with AC-3 metadata,<br>no extended BSI</html>", null, "Metadata valid with AC-3 metadata, no extended BSI", 1);
		status[4] = new MTStatus("<html>Metadata valid<br>with AC-3 metadata<br>and extended BSI</html>", null, "Metadata valid with AC-3 metadata and extended BSI", 1);
		stInfo.status = status;
		param = new MTParameter(stInfo, 23, true, 1);		
	 	staticMap.put(MODULES[0] + "dDolbyDEncBitstreamStatus_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncBitstreamStatus_INFO", param);
		staticMap.put(MODULES[0] + "dDolbyEEncBitstreamStatus_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyEEncBitstreamStatus_INFO", param);
				
		chInfo = new MTChoiceInfo();
		chInfo.name = "Encoder Control";		
		choices = new MTChoice[8];
		// The Dolby Digital encoder control mirrors the Dolby E encoding list above, with the same
		// eight-entry layout: encode, pass-through, then three test levels for each.
		choices[0] = new MTChoice("Dolby Digital Encode", null, true);
		choices[1] = new MTChoice("Pass-through", null, true);
		choices[2] = new MTChoice("Dolby D Encode Test Mode -18 dBFS", null, "Dolby D Enc. Test -18 dBFS", true);
		choices[3] = new MTChoice("Pass-through Test Mode -18 dBFS", null, "Pass-through Test -18 dBFS", true);
		choices[4] = new MTChoice("Dolby D Encode Test Mode -20 dBFS", null, "Dolby D Enc. Test -20 dBFS", true);
		choices[5] = new MTChoice("Pass-through Test Mode -20 dBFS", null, "Pass-through Test -20 dBFS", true);
		choices[6] = new MTChoice("Dolby D Encode Test Mode Silence", null, "Dolby D Enc. Test Silence", true);
		choices[7] = new MTChoice("Pass-through Test Mode Silence", null, "Pass-through Test Silence", true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dDolbyDEncEncoderMode_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncEncoderMode_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Data Rate";		
		choices = new MTChoice[18];
		// Indices 0 and 1 are the two automatic rates. Indices 2 to 17 copy FRAME_RATE_VALUES[3]
		// to [18], skipping its first three entries, so that array needs at least 19 entries.
		choices[0] = new MTChoice("Automatic 384 kbps", null, true);
		choices[1] = new MTChoice("Automatic 448 kbps", null, true);
		for (int i = 2; i < 18; i++) { 
			choices[i] = new MTChoice(FRAME_RATE_VALUES[i+1], null, true);
		}
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);		
		staticMap.put(MODULES[0] + "dDolbyDEncDataRate_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncDataRate_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Stream Number";		
		choices = new MTChoice[7];
		// The stream numbers run "0" to "6", so the stored index equals the number shown.
		for (int i = 0; i < 7; i++) { 
			choices[i] = new MTChoice(String.valueOf(i), null, true);
		}
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);		
		staticMap.put(MODULES[0] + "dDolbyDEncStreamNumber_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncStreamNumber_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Bitstream Format";		
		choices = new MTChoice[3];
		// Three bitstream formats: 32-bit, then 16-bit on channel 1 or channel 2.
		choices[0] = new MTChoice("Dolby D 32-bit", null, true);
		choices[1] = new MTChoice("Dolby D 16-bit Ch 1", null, true);
		choices[2] = new MTChoice("Dolby D 16-bit Ch 2", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);		
		staticMap.put(MODULES[0] +  "dDolbyDEncBitstreamFormat_INFO", param);
		staticMap.put(MODULES[1] +  "dDolbyDEncBitstreamFormat_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Program Select";
		// The length follows PROG_TXT. RCP_PROG_TXT supplies both the RCP text and the third text,
		// so it must be at least as long.
		chInfo.choices = new MTChoice[PROG_TXT.length];
		for (int i = 0; i < chInfo.choices.length; i++) {
			chInfo.choices[i] = new MTChoice(PROG_TXT[i], RCP_PROG_TXT[i], RCP_PROG_TXT[i], true);
		}
		param = new MTParameter(chInfo, 22, true, 2);		
		staticMap.put(MODULES[0] + "dDolbyDEncMetaSource_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncMetaSource_INFO", param);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Program Config";
		// The first 24 LEX.DOLBY_PROGRAM_NAMES2 entries feed this choice list. The AC3 status list
		// below reads the 13 that follow, indices 24 to 36, so the table needs at least 37 names.
		chInf.choices = new MTChoice[24]; 
		for (int i = 0 ; i < chInf.choices.length; i++) {
			chInf.choices[i] = new MTChoice(LEX.DOLBY_PROGRAM_NAMES2[i], null, true);
		}
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put(METADATA_CURR_SEG1_PROG_CONF_INFO[0], param);
		staticMap.put(METADATA_CURR_SEG1_PROG_CONF_INFO[1], param);
		
		stInfo = new MTStatusInfo();		
		stInfo.name = "AC3 Program Config";
		stInfo.status = new MTStatus[13];
		for (int i = 0; i < stInfo.status.length ; i++) {			
			stInfo.status[i] = new MTStatus(LEX.DOLBY_PROGRAM_NAMES2[24 + i], null, 1);
		}
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put(MODULES[0] + "dDolbyDEncInProgram_INFO", param);	
		staticMap.put(MODULES[1] + "dDolbyDEncInProgram_INFO", param);
		
		stInfo = new MTStatusInfo();		
		// The two URS presence titles start with a space and show onOffStatus.
		stInfo.name = " URS 29.97 Hz";	
		stInfo.status = onOffStatus;
		staticMap.put("vRefURS2997Presence_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();		
		stInfo.name = " URS 25 Hz";		
		stInfo.status = onOffStatus;
		staticMap.put("vRefURS25Presence_INFO", new MTParameter(stInfo, 23, true, 1));
		
		// Nineteen data rates, from 32 to 640 kbps, and each label is also its own RCP form. The
		// status list gets one extra slot, index 19, for "N/A" with value 0.
		final String[] DR = {"32 kbps", "40 kbps", "48 kbps", "56 kbps", "64 kbps", "80 kbps", "96 kbps", "112 kbps",
				"128 kbps", "160 kbps", "192 kbps", "224 kbps", "256 kbps", "320 kbps", "384 kbps", "448 kbps", 
				"512 kbps", "576 kbps", "640 kbps"};			
		stInfo = new MTStatusInfo();		
		stInfo.name = "Data Rate";
		stInfo.status = new MTStatus[DR.length + 1];
		for (int i = 0; i < DR.length; i++) {			
			stInfo.status[i] = new MTStatus(DR[i], DR[i], 1);
		}
		stInfo.status[DR.length] = new MTStatus("N/A", "N/A", 0);
		param = new MTParameter(stInfo, 23, true, 1);
	   	staticMap.put(MODULES[0] + "dDataRate_DE_INFO", param);
		staticMap.put(MODULES[1] + "dDataRate_DE_INFO", param);
		
		stInfo = new MTStatusInfo();		
		// Each metadata presence key gets its own MTStatusInfo and parameter, but all of them
		// display the shared onOffStatus.
		stInfo.name = "Presence";		
		stInfo.status = onOffStatus;
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceEmbed1_INFO", param);
		
		stInfo = new MTStatusInfo();		
		stInfo.name = "Presence";		
		stInfo.status = onOffStatus;
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceEmbed2_INFO", param);
		
		stInfo = new MTStatusInfo();		
		stInfo.name = "Serial metadata presence";		
		stInfo.status = onOffStatus;
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceSerial_INFO", param);
		
		stInfo = new MTStatusInfo();		
		stInfo.name = "Dolby decoder slot 1 metadata presence";		
		stInfo.status = onOffStatus;
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceDolbyDec1_INFO", param);
		
		stInfo = new MTStatusInfo();		
		stInfo.name = "Dolby decoder slot 2 metadata presence";		
		stInfo.status = onOffStatus;
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceDolbyDec2_INFO", param);
		
		stInfo = new MTStatusInfo();		
		stInfo.name = "Metadata Presence";		
		stInfo.status = onOffStatus;
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceDownmix_INFO", param);
		
		stInfo = new MTStatusInfo();		
		stInfo.name = "A1 Card Metadada Presence";		
		stInfo.status = onOffStatus;
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceAbusA1_INFO", param);
		
		stInfo = new MTStatusInfo();		
		stInfo.name = "A2 Card Metadada Presence";		
		stInfo.status = onOffStatus;
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceAbusA2_INFO", param);		
		
		stInfo = new MTStatusInfo();		
		stInfo.name = "Mode";
		stInfo.status = new MTStatus[4];
		// Index 0 ("N.I.") and index 3 (GenericKeys[267]) carry value 0. The two lexicon modes in
		// between carry value 1.
		stInfo.status[0] = new MTStatus("N.I.", null, 0);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], 1);
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], 1);
		stInfo.status[3] = new MTStatus(LEX.GenericKeys[267], LEX.GenericKeys_RCP[267], 0);		
		staticMap.put("dAuxChModeStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		
		// The list holds the DNMIX_LEVELS labels with value 1, followed by GenericKeys[267] with
		// value 0. This one array backs both the center and the surround level status entries.
		status = new MTStatus[DNMIX_LEVELS.length + 1];
		for (int i = 0; i < DNMIX_LEVELS.length ; i++) {			
			status[i] = new MTStatus(DNMIX_LEVELS[i], null, 1);
		}
		status[DNMIX_LEVELS.length] = new MTStatus(LEX.GenericKeys[267], null, 0);
		stInfo = new MTStatusInfo();
		stInfo.name = "Center Mix Level";
		stInfo.status = status;
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("aDnMixCenterLevelStatus_INFO", param);	
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Surround Mix Level";
		stInfo.status = status;
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("aDnMixSurrLevelStatus_INFO", param);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Dialnorm";
		// There are 33 slots: GenericKeys[267] with value 0 at both index 0 and index 32, and "-1
		// dBFS" to "-31 dBFS" at indices 1 to 31.
		stInfo.status = new MTStatus[33];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[267], null, 0);
		for (int i = 1; i < 32 ; i++) {			
			stInfo.status[i] = new MTStatus(String.valueOf(-i) + " dBFS", null, 1);
		}
		stInfo.status[stInfo.status.length - 1] = new MTStatus(LEX.GenericKeys[267], null, 0);		
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("aDnMixDialnorm_INFO", param);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Detected Fiber Module";
		// One status per FIBER_MODELS entry, all with value 1. fillParameterInfo stores the shared
		// IntegerParams[0] object under the bare dOpticFiberModule key.
		stInfo.status = new MTStatus[FIBER_MODELS.length];
		for (int i = 0 ; i < FIBER_MODELS.length ; i++) {
			
			stInfo.status[i] = new MTStatus(FIBER_MODELS[i], null, 1);
		}
		
		staticMap.put("dOpticFiberModule_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Card Model";
		// One MTStatusInfo built from TEXT_MODELS_3901 is wrapped twice, for the XVP model key and
		// the card model key.
		stInfo.status = new MTStatus[TEXT_MODELS_3901.length];
		for (int i = 0 ; i < TEXT_MODELS_3901.length ; i++) {
			
			stInfo.status[i] = new MTStatus(TEXT_MODELS_3901[i], null, 1);
		}		
		
		staticMap.put("vXVPModel_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("dCardModel_INFO", new MTParameter(stInfo, 23, true, 1));


		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Module 1";
		// The two audio module entries build separate arrays with identical MODULE_STR labels, so
		// they differ only in their titles.
		stInfo.status = new MTStatus[MODULE_STR.length];
		for (int i = 0 ; i < MODULE_STR.length ; i++) {
			
			stInfo.status[i] = new MTStatus(MODULE_STR[i], null, 1);
		}
		
		staticMap.put("dModuleInstalled1_INFO", new MTParameter(stInfo, 23, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Module 2";
		stInfo.status = new MTStatus[MODULE_STR.length];
		for (int i = 0 ; i < MODULE_STR.length ; i++) {
			
			stInfo.status[i] = new MTStatus(MODULE_STR[i], null, 1);
		}
		staticMap.put("dModuleInstalled2_INFO", new MTParameter(stInfo, 23, true, 1));
		
		// The metadata status and choice entries are added at this point. Because HashMap.put
		// replaces, a later put in this method under a key that call also uses would win.
		rcp200_initMetadataStaticInfo(staticMap);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Preset";
		// Only the first six DSP700_PRESETS entries become choices, while the Current status list
		// below reads the whole array after "Custom". The two lists can therefore differ in
		// length.
		choices = new MTChoice[6];		
		for (int i = 0; i < 6; i++) {
			choices[i] = new MTChoice(DSP700_PRESETS[i], null, true);
		}
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);		
		// Each key joins a module prefix, a DSP700_AGC prefix and the suffix, giving four keys
		// that share one parameter.
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700Preset_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700Preset_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700Preset_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700Preset_INFO", param);
		
		
		// Index 0 is "Custom", the presets follow from index 1.
		stInfo = new MTStatusInfo();
		stInfo.name = "Current";
		stInfo.status = new MTStatus[XVP1801_0073Interface.DSP700_PRESETS.length + 1];
		stInfo.status[0] = new MTStatus("Custom", null, 1);
		for (int i = 1; i < stInfo.status.length ; i++) {
			
			stInfo.status[i] = new MTStatus(XVP1801_0073Interface.DSP700_PRESETS[i - 1], null, 1);
		}
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700CurrentPreset_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700CurrentPreset_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700CurrentPreset_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700CurrentPreset_INFO", param);
		
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Mode";
		chInfo.choices = new MTChoice[2];
		// Here the AGC control offers OFF and 2.0, only for DSP700_AGC[1]. fillParameterInfo puts
		// a separate 2.0, 5.1/2.0 and 5.1 list under the DSP700_AGC[0] keys.
		chInfo.choices[0] = new MTChoice("OFF", null, true);
		chInfo.choices[1] = new MTChoice("2.0", null, true);
		param = new MTParameter(chInfo, 22, true, 2);		
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCCtrl_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCCtrl_INFO", param);
		
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "ALC Bypass";
		// The ALC bypass is registered here for DSP700_AGC[0]. fillParameterInfo registers the
		// DSP700_AGC[1] variant in currentMap.
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);		
		staticMap.put(MODULES[0] + DSP700_AGC[0] +"dDSP700AGCCtrlBypass_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCCtrlBypass_INFO", param);
		
		// The gate threshold runs from -90 to 0 with a default of -21. The freeze threshold below
		// has the same range with a default of -31.
		slInfo = new MTSliderInfo("Gate Threshold", -90.0, 0.0, 1.0, 5, -21.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] +"dDSP700GateThresh_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] +"dDSP700GateThresh_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] +"dDSP700GateThresh_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] +"dDSP700GateThresh_INFO", param);
		
		// The "Copy" keys get separate sliders with the same ranges and defaults as the originals
		// but prefixed titles, so the two keys can show different labels.
		slInfo = new MTSliderInfo("IN AGC-Gate Threshold", -90.0, 0.0, 1.0, 5, -21.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);		
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700GateThreshCopy_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700GateThreshCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700GateThreshCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700GateThreshCopy_INFO", param);
		
		
		slInfo = new MTSliderInfo("Freeze Threshold", -90.0, 0.0, 1.0, 5, -31.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] +"dDSP700FreezeThresh_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] +"dDSP700FreezeThresh_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] +"dDSP700FreezeThresh_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] +"dDSP700FreezeThresh_INFO", param);
		
		slInfo = new MTSliderInfo("IN AGC-Freeze Threshold", -90.0, 0.0, 1.0, 5, -31.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700FreezeThreshCopy_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700FreezeThreshCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700FreezeThreshCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700FreezeThreshCopy_INFO", param);
		
		
		// The limiter drive runs from -6 to 6 in 0.25 steps, which gives 49 positions, with a
		// default of -5.
		slInfo = new MTSliderInfo("Limiter Drive", -6.0, 6.0, 0.25, 3, -5.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);		
		staticMap.put(MODULES[0] + DSP700_AGC[0]  +"dDSP700OutLimiterDrive_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]  +"dDSP700OutLimiterDrive_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]  +"dDSP700OutLimiterDrive_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]  +"dDSP700OutLimiterDrive_INFO", param);
		
		
		slInfo = new MTSliderInfo("Final-Limiter Drive", -6.0, 6.0, 0.25, 3, -5.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);				
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700OutLimiterDriveCopy_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700OutLimiterDriveCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700OutLimiterDriveCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700OutLimiterDriveCopy_INFO", param);
		
		
		// Master output level, -36 to 0. The DSP700_AGC[0] keys default to -13 and the
		// DSP700_AGC[1] keys below to -11, so each prefix needs its own slider.
		slInfo = new MTSliderInfo("Master Output Level", -36.0, 0.0, 1.0, 3, -13.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700OutMaster_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700OutMaster_INFO", param);
		
		slInfo = new MTSliderInfo("Master Output Level", -36.0, 0.0, 1.0, 3, -11.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700OutMaster_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700OutMaster_INFO", param);
		
		// The final master level follows the same split, -13 for DSP700_AGC[0] and -11 for
		// DSP700_AGC[1].
		slInfo = new MTSliderInfo("Final-Master Output Level", -36.0, 0.0, 1.0, 3, -13.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700OutMasterCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700OutMasterCopy_INFO", param);
		
		slInfo = new MTSliderInfo("Final-Master Output Level", -36.0, 0.0, 1.0, 3, -11.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] +  DSP700_AGC[1] + "dDSP700OutMasterCopy_INFO", param);
		staticMap.put(MODULES[1] +  DSP700_AGC[1] + "dDSP700OutMasterCopy_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Ratio";
		// Choice info over the shared AGC_RATIO array. The multiband ratio further down wraps the
		// same array in a new info.
		chInfo.choices = AGC_RATIO;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0]  +"dDSP700AGCRatioInput_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]  +"dDSP700AGCRatioInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]  +"dDSP700AGCRatioInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]  +"dDSP700AGCRatioInput_INFO", param);
		
		// The input range runs from 0 to 36 with a default of 25. The multiband range below
		// defaults to 16.
		slInfo = new MTSliderInfo("Range", 0.0, 36.0, 1.0, 3, 25.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   +"dDSP700AGCRangeInput_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   +"dDSP700AGCRangeInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   +"dDSP700AGCRangeInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   +"dDSP700AGCRangeInput_INFO", param);
		
		// The input attack defaults to 24 and the release below to 42, both from 0 to 100 in
		// GenericUnits[1].
		slInfo = new MTSliderInfo("Attack", 0.0, 100.0, 1.0, 4, 24.0, LEX.GenericUnits[1]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   +"dDSP700AGCAttackInput_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   +"dDSP700AGCAttackInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   +"dDSP700AGCAttackInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   +"dDSP700AGCAttackInput_INFO", param);
		
		slInfo = new MTSliderInfo("Release", 0.0, 100.0, 1.0, 4, 42.0, LEX.GenericUnits[1]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]  +  "dDSP700AGCReleaseInput_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]  +  "dDSP700AGCReleaseInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]  +  "dDSP700AGCReleaseInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]  +  "dDSP700AGCReleaseInput_INFO", param);
		
		// The input threshold runs from -18 to 0 with a default of -14.
		slInfo = new MTSliderInfo("Threshold", -18.0, 0.0, 1.0, 3, -14.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]  +  "dDSP700AGCThreshInput_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]  +  "dDSP700AGCThreshInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]  +  "dDSP700AGCThreshInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]  +  "dDSP700AGCThreshInput_INFO", param);
		
		// Five band switches, B1 to B5, read indices 0 to 4 of DSP700_AGC_RATIO_CTRL_INFO, so that
		// array needs five keys.
		chInfo = new MTChoiceInfo();
		chInfo.name = "B1 Inf:1 Ratio Above Threshold";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0]  +  DSP700_AGC_RATIO_CTRL_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]  +  DSP700_AGC_RATIO_CTRL_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]  +  DSP700_AGC_RATIO_CTRL_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]  +  DSP700_AGC_RATIO_CTRL_INFO[0], param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "B2 Inf:1 Ratio Above Threshold";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0]  +  DSP700_AGC_RATIO_CTRL_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]  +  DSP700_AGC_RATIO_CTRL_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]  +  DSP700_AGC_RATIO_CTRL_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]  +  DSP700_AGC_RATIO_CTRL_INFO[1], param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "B3 Inf:1 Ratio Above Threshold";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0]  +  DSP700_AGC_RATIO_CTRL_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]  +  DSP700_AGC_RATIO_CTRL_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]  +  DSP700_AGC_RATIO_CTRL_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]  +  DSP700_AGC_RATIO_CTRL_INFO[2], param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "B4 Inf:1 Ratio Above Threshold";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0]  +  DSP700_AGC_RATIO_CTRL_INFO[3], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]  +  DSP700_AGC_RATIO_CTRL_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]  +  DSP700_AGC_RATIO_CTRL_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]  +  DSP700_AGC_RATIO_CTRL_INFO[3], param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "B5 Inf:1 Ratio Above Threshold";
		chInfo.choices = onOffChoice;		
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0]  +  DSP700_AGC_RATIO_CTRL_INFO[4], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]  +  DSP700_AGC_RATIO_CTRL_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]  +  DSP700_AGC_RATIO_CTRL_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]  +  DSP700_AGC_RATIO_CTRL_INFO[4], param);
		
		// The center frequencies share the 20 to 20000 Hz range in 1 Hz steps but differ in
		// default: 23, 2890 and 15530 Hz for bands 1 to 3.
		slInfo = new MTSliderInfo("B1 Center Frequency", 20.0, 20000.0, 1.0, 500, 23.0, "Hz");
		param  = new MTParameter(slInfo, 21, true, 1);		
		staticMap.put(MODULES[0] + DSP700_AGC[0]  +  DSP700_PEQ_FREQ_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]  +  DSP700_PEQ_FREQ_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]  +  DSP700_PEQ_FREQ_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]  +  DSP700_PEQ_FREQ_INFO[0], param);
		
		slInfo = new MTSliderInfo("B2 Center Frequency", 20.0, 20000.0, 1.0, 500, 2890.0, "Hz");
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   +  DSP700_PEQ_FREQ_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   +  DSP700_PEQ_FREQ_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   +  DSP700_PEQ_FREQ_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   +  DSP700_PEQ_FREQ_INFO[1], param);
		
		slInfo = new MTSliderInfo("B3 Center Frequency", 20.0, 20000.0, 1.0, 500, 15530.0, "Hz");
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   +  DSP700_PEQ_FREQ_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   +  DSP700_PEQ_FREQ_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   +  DSP700_PEQ_FREQ_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   +  DSP700_PEQ_FREQ_INFO[2], param);
		
		// The band gains run from -18 to 18 with a default of 0, one slider per band.
		slInfo = new MTSliderInfo("B1 Gain", -18.0, 18.0, 1.0, 3, 0.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_PEQ_GAIN_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_PEQ_GAIN_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_PEQ_GAIN_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_PEQ_GAIN_INFO[0], param);
		
		slInfo = new MTSliderInfo("B2 Gain", -18.0, 18.0, 1.0, 3, 0.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_PEQ_GAIN_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_PEQ_GAIN_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_PEQ_GAIN_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_PEQ_GAIN_INFO[1], param);
		
		slInfo = new MTSliderInfo("B3 Gain", -18.0, 18.0, 1.0, 3, 0.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_PEQ_GAIN_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_PEQ_GAIN_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_PEQ_GAIN_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_PEQ_GAIN_INFO[2], param);
		
		// The bandwidth runs from 0.01 to 10 in 0.01 steps, which gives 1000 positions, with an
		// empty unit string. The defaults are 1.5, 2.0 and 1.0 for bands 1 to 3.
		slInfo = new MTSliderInfo("B1 Bandwidth", 0.01, 10.0, 0.01, 50, 1.5, "");
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_PEQ_BW_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_PEQ_BW_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_PEQ_BW_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_PEQ_BW_INFO[0], param);
		
		slInfo = new MTSliderInfo("B2 Bandwidth", 0.01, 10.0, 0.01, 50, 2.0, "");
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_PEQ_BW_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_PEQ_BW_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_PEQ_BW_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_PEQ_BW_INFO[1], param);
		
		slInfo = new MTSliderInfo("B3 Bandwidth", 0.01, 10.0, 0.01, 50, 1.0, "");
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]  +  DSP700_PEQ_BW_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]  +  DSP700_PEQ_BW_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]  +  DSP700_PEQ_BW_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]  +  DSP700_PEQ_BW_INFO[2], param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Ratio";
		chInfo.choices = AGC_RATIO;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0]  +  "dDSP700AGCRatioMband_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]  +  "dDSP700AGCRatioMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]  +  "dDSP700AGCRatioMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]  +  "dDSP700AGCRatioMband_INFO", param);
		
		// The multiband range has the same 0 to 36 span as the input range but a default of 16.
		slInfo = new MTSliderInfo("Range", 0.0, 36.0, 1.0, 3, 16.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + "dDSP700AGCRangeMband_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + "dDSP700AGCRangeMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + "dDSP700AGCRangeMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + "dDSP700AGCRangeMband_INFO", param);
		
		// The progressive release runs from 0 to 100 with a default of 50.
		slInfo = new MTSliderInfo("Progressive Release", 0.0, 100.0, 1.0, 4, 50.0, LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCProgReleaseMband_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCProgReleaseMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCProgReleaseMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCProgReleaseMband_INFO", param);
		
		// The per-band attack defaults climb 22, 32, 42, 46 and 66, and the release defaults below
		// climb 56, 67, 68, 74 and 84 for bands 1 to 5, all on 0 to 100.
		slInfo = new MTSliderInfo("B1 Attack", 0.0, 100.0, 1.0, 4, 22.0, LEX.GenericUnits[1]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_ATTACK_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_ATTACK_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_ATTACK_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_ATTACK_INFO[0], param);
		
		slInfo = new MTSliderInfo("B2 Attack", 0.0, 100.0, 1.0, 4, 32.0, LEX.GenericUnits[1]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_ATTACK_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_ATTACK_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_ATTACK_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_ATTACK_INFO[1], param);
		
		slInfo = new MTSliderInfo("B3 Attack", 0.0, 100.0, 1.0, 4, 42.0, LEX.GenericUnits[1]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_ATTACK_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_ATTACK_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_ATTACK_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_ATTACK_INFO[2], param);
		
		slInfo = new MTSliderInfo("B4 Attack", 0.0, 100.0, 1.0, 4, 46.0, LEX.GenericUnits[1]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_ATTACK_INFO[3], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_ATTACK_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_ATTACK_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_ATTACK_INFO[3], param);
		
		slInfo = new MTSliderInfo("B5 Attack", 0.0, 100.0, 1.0, 4, 66.0, LEX.GenericUnits[1]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_ATTACK_INFO[4], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_ATTACK_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_ATTACK_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_ATTACK_INFO[4], param);
				
		slInfo = new MTSliderInfo("B1 Release", 0.0, 100.0, 1.0, 4, 56.0, LEX.GenericUnits[1]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_RELEASE_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_RELEASE_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_RELEASE_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_RELEASE_INFO[0], param);
		
		slInfo = new MTSliderInfo("B2 Release", 0.0, 100.0, 1.0, 4, 67.0, LEX.GenericUnits[1]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_RELEASE_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_RELEASE_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_RELEASE_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_RELEASE_INFO[1], param);
		
		slInfo = new MTSliderInfo("B3 Release", 0.0, 100.0, 1.0, 4, 68.0, LEX.GenericUnits[1]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_RELEASE_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_RELEASE_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_RELEASE_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_RELEASE_INFO[2], param);
		
		slInfo = new MTSliderInfo("B4 Release", 0.0, 100.0, 1.0, 4, 74.0, LEX.GenericUnits[1]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_RELEASE_INFO[3], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_RELEASE_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_RELEASE_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_RELEASE_INFO[3], param);
		
		slInfo = new MTSliderInfo("B5 Release", 0.0, 100.0, 1.0, 4, 84.0, LEX.GenericUnits[1]);
		param  = new MTParameter(slInfo, 21, true, 1);		
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_RELEASE_INFO[4], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_RELEASE_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_RELEASE_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_RELEASE_INFO[4], param);
		
		// The five band thresholds run from -12 to 12 with a default of 0, one slider each.
		slInfo = new MTSliderInfo("B1 Threshold", -12.0, 12.0, 1.0, 4, 0.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_THRESH_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_THRESH_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_THRESH_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_THRESH_INFO[0], param);
		
		slInfo = new MTSliderInfo("B2 Threshold", -12.0, 12.0, 1.0, 4, 0.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_THRESH_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_THRESH_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_THRESH_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_THRESH_INFO[1], param);
		
		slInfo = new MTSliderInfo("B3 Threshold", -12.0, 12.0, 1.0, 4, 0.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_THRESH_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_THRESH_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_THRESH_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_THRESH_INFO[2], param);
		
		slInfo = new MTSliderInfo("B4 Threshold", -12.0, 12.0, 1.0, 4, 0.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_THRESH_INFO[3], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_THRESH_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_THRESH_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_THRESH_INFO[3], param);
		
		slInfo = new MTSliderInfo("B5 Threshold", -12.0, 12.0, 1.0, 4, 0.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_THRESH_INFO[4], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_THRESH_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_THRESH_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_THRESH_INFO[4], param);
		
		// The band limiter thresholds run from 0 to 18 in 0.25 steps, which gives 73 positions.
		// Their defaults are 6.75, 9.0, 9.5, 11.25 and 13.0.
		slInfo = new MTSliderInfo("B1 Limiter Threshold", 0.0, 18.0, 0.25, 5, 6.75, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_LIMITER_THRESH_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_LIMITER_THRESH_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_LIMITER_THRESH_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_LIMITER_THRESH_INFO[0], param);
		
		slInfo = new MTSliderInfo("B2 Limiter Threshold", 0.0, 18.0, 0.25, 5, 9.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]  +  DSP700_AGC_LIMITER_THRESH_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]  +  DSP700_AGC_LIMITER_THRESH_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]  +  DSP700_AGC_LIMITER_THRESH_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]  +  DSP700_AGC_LIMITER_THRESH_INFO[1], param);
		
		slInfo = new MTSliderInfo("B3 Limiter Threshold", 0.0, 18.0, 0.25, 5, 9.5, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]  +  DSP700_AGC_LIMITER_THRESH_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]  +  DSP700_AGC_LIMITER_THRESH_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]  +  DSP700_AGC_LIMITER_THRESH_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]  +  DSP700_AGC_LIMITER_THRESH_INFO[2], param);
				
		slInfo = new MTSliderInfo("B4 Limiter Threshold", 0.0, 18.0, 0.25, 5, 11.25, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]  +  DSP700_AGC_LIMITER_THRESH_INFO[3], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]  +  DSP700_AGC_LIMITER_THRESH_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]  +  DSP700_AGC_LIMITER_THRESH_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]  +  DSP700_AGC_LIMITER_THRESH_INFO[3], param);
		
		slInfo = new MTSliderInfo("B5 Limiter Threshold", 0.0, 18.0, 0.25, 5, 13.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]  +  DSP700_AGC_LIMITER_THRESH_INFO[4], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]  +  DSP700_AGC_LIMITER_THRESH_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]  +  DSP700_AGC_LIMITER_THRESH_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]  +  DSP700_AGC_LIMITER_THRESH_INFO[4], param);
				
		// Only bands 1 and 2 get a soft-clip threshold, from 0 to 18 with a default of 6, so
		// DSP700_AGC_SOFT_CLIP_THRESH_INFO is read at indices 0 and 1.
		slInfo = new MTSliderInfo("B1 Soft Clip Threshold", 0.0, 18.0, 1.0, 3, 6.0, LEX.GenericUnits[4]);		
		param = new MTParameter(slInfo, 21, true, 1);		
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_SOFT_CLIP_THRESH_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_SOFT_CLIP_THRESH_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_SOFT_CLIP_THRESH_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_SOFT_CLIP_THRESH_INFO[0], param);
				
		slInfo = new MTSliderInfo("B2 Soft Clip Threshold", 0.0, 18.0, 1.0, 3, 6.0, LEX.GenericUnits[4]);		
		param = new MTParameter(slInfo, 21, true, 1);		
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_AGC_SOFT_CLIP_THRESH_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_AGC_SOFT_CLIP_THRESH_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_AGC_SOFT_CLIP_THRESH_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_AGC_SOFT_CLIP_THRESH_INFO[1], param);
		
		// The five output mixer levels run from -12 to 12 with a default of 0.
		slInfo = new MTSliderInfo("B1 Output Mixer", -12.0, 12.0, 1.0, 3, 0.0, LEX.GenericUnits[4]);				
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_MB_LEVEL_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_MB_LEVEL_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_MB_LEVEL_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_MB_LEVEL_INFO[0], param);
		
		slInfo = new MTSliderInfo("B2 Output Mixer", -12.0, 12.0, 1.0, 3, 0.0, LEX.GenericUnits[4]);		
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_MB_LEVEL_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_MB_LEVEL_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_MB_LEVEL_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_MB_LEVEL_INFO[1], param);
		
		slInfo = new MTSliderInfo("B3 Output Mixer", -12.0, 12.0, 1.0, 3, 0.0, LEX.GenericUnits[4]);				
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_MB_LEVEL_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_MB_LEVEL_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_MB_LEVEL_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_MB_LEVEL_INFO[2], param);
		
		slInfo = new MTSliderInfo("B4 Output Mixer", -12.0, 12.0, 1.0, 3, 0.0, LEX.GenericUnits[4]);		
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_MB_LEVEL_INFO[3], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_MB_LEVEL_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_MB_LEVEL_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_MB_LEVEL_INFO[3], param);
		
		slInfo = new MTSliderInfo("B5 Output Mixer", -12.0, 12.0, 1.0, 3, 0.0, LEX.GenericUnits[4]);				
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]   + DSP700_MB_LEVEL_INFO[4], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]   + DSP700_MB_LEVEL_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]   + DSP700_MB_LEVEL_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]   + DSP700_MB_LEVEL_INFO[4], param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Enable Loudness Monitoring";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);		
		// From here to the response time, each AGC parameter goes under indices 0 to 3 of its key
		// array, so each array needs four keys.
		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_LOUDNESS_MNTR_INFO[i], param);
		}
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Enable";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);		
		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_FAST_MODE_ENABLED_INFO[i], param);
		}
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Enable";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);		
		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_TRANS_MODE_ENABLED_INFO[i], param);
		}
				
		chInfo = new MTChoiceInfo();
		chInfo.name = "ALC Filter";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("NONE", null, true);
		chInfo.choices[1] = new MTChoice("ITU-R BS.1770", null, true);		
		param = new MTParameter(chInfo, 22, true, 2);		
		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_ITU_FILER_ENABLED_INFO[i], param);
		}
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Output Target";
		// Twenty-two targets run from "-10" to "-31". Index i shows -(i + 10), so index 13 shows
		// "-23".
		chInfo.choices = new MTChoice[22];
		for (int i = 0; i < 22 ;i++) {
			chInfo.choices[i] = new MTChoice(String.valueOf(-i-10), null, true);
		}		
		param = new MTParameter(chInfo, 22, true, 2);		
		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_TARGET_LOUDNESS_INFO[i], param);
		}
		
		// The gate threshold runs from -31 to -10 with a default of -16. The pre-amp level below
		// runs from -20 to 20 with a default of 0.
		slInfo = new MTSliderInfo("Gate Threshold", -31.0, -10.0, 1.0, 3, -16.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);	
		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_GATE_THRESHOLD_INFO[i], param);
		}
		
		slInfo = new MTSliderInfo("ALC Pre-Amp Level", -20.0, 20.0, 1.0, 4, 0.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);		
		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_PRE_AMP_LEVEL_INFO[i], param);
		}
				
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Response Time";
		// Eleven response times, from "5 sec" at index 0 to "20 min" at index 10.
		chInfo.choices = new MTChoice[11];
		chInfo.choices[0] = new MTChoice("5 sec", null, true);
		chInfo.choices[1] = new MTChoice("10 sec", null, true);
		chInfo.choices[2] = new MTChoice("15 sec", null, true);
		chInfo.choices[3] = new MTChoice("20 sec", null, true);
		chInfo.choices[4] = new MTChoice("30 sec", null, true);
		chInfo.choices[5] = new MTChoice("45 sec", null, true);
		chInfo.choices[6] = new MTChoice("1 min", null, true);
		chInfo.choices[7] = new MTChoice("5 min", null, true);
		chInfo.choices[8] = new MTChoice("10 min", null, true);
		chInfo.choices[9] = new MTChoice("15 min", null, true);
		chInfo.choices[10] = new MTChoice("20 min", null, true);
		param = new MTParameter(chInfo, 22, true, 2);
		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_ALC_RESPONSE_TIME_INFO[i], param);
		}
				
		chInfo = new MTChoiceInfo();
		chInfo.name = "Bypass Relay";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		// The bypass relay reuses onOffChoice under a single key.
		staticMap.put("dBypassRealy_INFO", param);
				
		stInfo = new MTStatusInfo();
		stInfo.name = "Loudness Option";
		status = new MTStatus[2];		
		status[0] = new MTStatus("Loudness Option is Not Activated", null, 2);		
		status[1] = new MTStatus("Loudness Option is Activated", null, 1);		
		stInfo.status = status;				
		staticMap.put("dLoudOptStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		
		// The array is filled out of index order: "Not Activated" sits at index 6 with value 2,
		// and indices 0 to 5 are the ALC2 to ALC32 variants with value 1.
		stInfo = new MTStatusInfo();
		stInfo.name = "ALC Option";
		status = new MTStatus[7];		
		status[6] = new MTStatus("ALC Option is Not Activated", null, 2);
		status[0] = new MTStatus("ALC2 Option is Activated", null, 1);
		status[1] = new MTStatus("ALC4 Option is Activated", null, 1);
		status[2] = new MTStatus("ALC6 Option is Activated", null, 1);
		status[3] = new MTStatus("ALC8 Option is Activated", null, 1);
		status[4] = new MTStatus("ALC16 Option is Activated", null, 1);
		status[5] = new MTStatus("ALC32 Option is Activated", null, 1);		
		stInfo.status = status;				
		staticMap.put("dALCOptStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		
		slInfo = new MTSliderInfo("Input Gain", -20.0, 20.0, 1.0, 4, 0.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);		
		// Each JA key array needs at least eight keys. Every parameter goes under all eight keys
		// with both module prefixes, 16 puts in all.
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_INPUT_GAIN_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_INPUT_GAIN_I[i], param);
		}
		
		// The zero zone runs from 0 to 6 above and from -6 to 0 below, both with a default of 0.
		slInfo = new MTSliderInfo("Zero Zone Above", 0.0, 6.0, 1.0, 4, 0.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);		
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_ZERO_GAIN_ZONE_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_ZERO_GAIN_ZONE_I[i], param);
		}
		
		slInfo = new MTSliderInfo("Zero Zone Below", -6.0, 0.0, 1.0, 4, 0.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);		
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_ZERO_GAIN_ZONE_B_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_ZERO_GAIN_ZONE_B_I[i], param);
		}			
		
		// The max gain runs from 0 to 20 with a default of 10. The transient max gain further down
		// stops at 15.
		slInfo = new MTSliderInfo("Max Gain", 0.0, 20.0, 1.0, 4, 10.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_MAX_GAIN_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_MAX_GAIN_I[i], param);
		}
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Time";
		// Ten release times, from "10 sec" to "15 min".
		chInfo.choices = new MTChoice[10];
		chInfo.choices[0] = new MTChoice("10 sec", null, true);
		chInfo.choices[1] = new MTChoice("15 sec", null, true);
		chInfo.choices[2] = new MTChoice("20 sec", null, true);
		chInfo.choices[3] = new MTChoice("30 sec", null, true);
		chInfo.choices[4] = new MTChoice("40 sec", null, true);
		chInfo.choices[5] = new MTChoice("50 sec", null, true);
		chInfo.choices[6] = new MTChoice("1 min", null, true);
		chInfo.choices[7] = new MTChoice("5 min", null, true);
		chInfo.choices[8] = new MTChoice("10 min", null, true);
		chInfo.choices[9] = new MTChoice("15 min", null, true);	
		param = new MTParameter(chInfo, 22, true, 2);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_RELEASE_TIME_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_RELEASE_TIME_I[i], param);
		}
		
		slInfo = new MTSliderInfo("Max Gain", 0.0, 15.0, 1.0, 4, 10.0, LEX.GenericUnits[4]);
		param  = new MTParameter(slInfo, 21, true, 1);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_TRANS_MAX_GAIN_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_TRANS_MAX_GAIN_I[i], param);
		}
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Response";
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice("Soft", null, true);
		chInfo.choices[1] = new MTChoice("Mid", null, true);
		chInfo.choices[2] = new MTChoice("Hard", null, true);
		param = new MTParameter(chInfo, 22, true, 2);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_TRANS_RESPONSE_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_TRANS_RESPONSE_I[i], param);
		}
		
		
		chInfo = new MTChoiceInfo();
		// Five limiter processing styles, shared across all JA limiter keys.
		chInfo.name = "Processing";
		chInfo.choices = new MTChoice[5];		
		chInfo.choices[0] = new MTChoice("Live", null, true);
		chInfo.choices[1] = new MTChoice("Speech", null, true);
		chInfo.choices[2] = new MTChoice("Pop", null, true);
		chInfo.choices[3] = new MTChoice("Uni", null, true);
		chInfo.choices[4] = new MTChoice("Classic", null, true);
		param = new MTParameter(chInfo, 22, true, 2);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_LIMITER_PROC_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_LIMITER_PROC_I[i], param);
		}
		
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Enable Loudness Monitoring";
		chInfo.choices = onOffChoice;		
		param = new MTParameter(chInfo, 22, true, 2);
		// The JA monitor switch is registered only once per module, not per channel.
		staticMap.put(MODULES[0] + "dDSP700JaMonitor_INFO", param);
		staticMap.put(MODULES[1] + "dDSP700JaMonitor_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Bypass";
		chInfo.choices = onOffChoice;		
		param = new MTParameter(chInfo, 22, true, 2);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_BYPASS_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_BYPASS_I[i], param);
		}
				
		chInfo = new MTChoiceInfo();
		chInfo.name = "ALC Filter";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("J\u00fcnger Level Mode", "JUNG", "JUNGER", true);
		chInfo.choices[1] = new MTChoice("ITU-R BS.1770", "1770", "BS.1770", true);
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "aJAAgcITUFilterEnabledPGM1_INFO", param);
		staticMap.put(MODULES[1] + "aJAAgcITUFilterEnabledPGM1_INFO", param);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Metadata Presence";		
		stInfo.status = onOffStatus;
		param = new MTParameter(stInfo, 23, true, 1);
		// The JA metadata presence status, one parameter for both modules.
		staticMap.put(MODULES[0] + "aJAMetadataPres_INFO", param);
		staticMap.put(MODULES[1] + "aJAMetadataPres_INFO", param);
		
	}
	


	/**
	 * The timing sliders are created at the end of fillParameterInfo and stay null until it has
	 * run once. Each call replaces them with new objects.
	 */
	MTSliderInfo slInfoTimingVertical_HD;
	MTSliderInfo slInfoTimingVertical_SD;
	MTSliderInfo slInfoTimingHoriz_SD;
	MTSliderInfo slInfoTimingHoriz_HD;
	/**
	 * Each array has 32 slots that stay null until they are assigned.
	 */
    MTSliderInfo[]   coarseDelay    = new MTSliderInfo[32] ;
    /**
     * After fillParameterInfo, index i holds the fine delay slider of channel i + 1. A later call
     * replaces all 32.
     */
    MTSliderInfo[]   fineDelay      = new MTSliderInfo[32] ;
    /**
     * The level sliders follow the same indexing, with slot 0 for channel 1.
     */
    MTSliderInfo[]   audLevel       = new MTSliderInfo[32] ;
     // slider COLOR
	MTSliderInfo slInfoLuma;
    /**
     * These slider fields stay null until they are assigned.
     */
    MTSliderInfo slInfoChroma;
	/**
	 * Assigned in fillParameterInfo. slInfoChroma and slInfoAllGain get type 3 after being stored,
	 * while the others keep the type their constructor gives them.
	 */
	MTSliderInfo slInfoAllGain;
	MTSliderInfo slInfoCbGain;
	MTSliderInfo slInfoCrGain;
	MTSliderInfo slInfoHue;
	MTSliderInfo slInfoBlack_GLevel;
	MTSliderInfo slInfoCb_BLevel;
	MTSliderInfo slInfoCr_RLevel;
	/**
	 * Builds the parameter information entries of currentMap for the given phase.
	 */
	void fillParameterInfo(int phase){
		// This local array shadows the static onOffChoice field, so every onOffChoice in this
		// method means this two-entry list: index 0 is built from GenericKeys[19] and index 1 from
		// GenericKeys[18]. The static field is never read here. Phase 0 and every other phase get
		// different choice lists for the downmix mode, downmix level and output format entries, so
		// a stored index can mean a different choice in each phase.
		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		MTChoiceInfo chInfo = new MTChoiceInfo();

		// The lock title is GenericTitles[14], the same title used by the two vRCPLock lists near
		// the end of this method.
		chInfo.name = LEX.GenericTitles[14];
		chInfo.choices = onOffChoice;
		// One MTParameter is stored under all 16 lock keys, so all 16 keys refer to the same
		// object. Only 16 lock keys are filled, while the other per-channel tables below cover 32
		// channels.
		MTParameter chLockParam = new MTParameter(chInfo, 22, true, 2);
		for(int i=0;i<16;i++){
			// AUDIO_LOCK_KEYS_I must hold at least 16 keys.
			currentMap.put(AUDIO_LOCK_KEYS_I[i], chLockParam);
		}

		// Each per-channel key array (level, mute, phase, coarse and fine delay) must hold at
		// least 32 keys, or the put throws ArrayIndexOutOfBoundsException.
		for(int i=0;i<32;i++){
			// The prefix keeps a trailing space, so channel 1 titles read "CH 1 " followed by the
			// lexicon title.
			String ch="CH "+(i+1)+" ";
			//audio channels coarse delay
			coarseDelay[i] = new MTSliderInfo(ch+LEX.GenericTitles[74], 0, 2000, 1, 200, 0.0,LEX.GenericUnits[1]);
			// In this method the second MTParameter argument follows the info type: 21 with
			// sliders, 22 with choice lists, 23 with status lists, and 1 or 3 with plain Integer
			// or MTValInfo values.
			MTParameter coarseDelayCh1Param = new MTParameter(coarseDelay[i], 21, true, 1);

			//audio channels fine delay
			fineDelay[i] = new MTSliderInfo(ch+LEX.GenericTitles[75], -100, 100, 1, 30, 0.0,LEX.GenericUnits[8]);
			// The fine delay runs from -100 to 100 in 1 steps, which gives 201 values, in
			// GenericUnits[8].
			MTParameter fineDelayCh1Param = new MTParameter(fineDelay[i], 21, true, 1);

			// The level runs from -96.0 to +12.0 in 0.5 steps, which gives (12 + 96) / 0.5 + 1 =
			// 217 settable values. The channel prefix alone serves as the title.
			audLevel[i] = new MTSliderInfo(ch, -96.0, 12.0, 0.5, 10,	0.0,LEX.GenericUnits[4]);
			MTParameter lvlParam = new MTParameter(audLevel[i], 21, true, 1);
			currentMap.put(AUDIO_LVL_KEYS_I[i], lvlParam);

			//audio source channels mute
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[5];
			chInfo.choices = onOffChoice;
			// Each channel gets new mute and phase infos, but all of them share onOffChoice, so
			// index 0 is GenericKeys[19] throughout.
			MTParameter chMuteParam = new MTParameter(chInfo, 22, true, 2);
			currentMap.put(AUDIO_MUTE_KEYS_I[i], chMuteParam);

			//audio source channels phase
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[76];
			chInfo.choices = onOffChoice;
			MTParameter chPhInvertParam = new MTParameter(chInfo, 22, true, 2);
			currentMap.put(AUDIO_PHASE_KEYS_I[i], chPhInvertParam);

			// The delay parameters were built at the top of the loop and are stored here under the
			// coarse and fine keys of channel i + 1.
			currentMap.put(AUDIO_DLY_C_KEYS_I[i], coarseDelayCh1Param);

			currentMap.put(AUDIO_DLY_F_KEYS_I[i], fineDelayCh1Param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[26];
		chInfo.choices = new MTChoice[5];
		// Five no-signal thresholds, GenericKeys 175 to 179, without short forms.
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[175], null, true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[176], null, true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[177], null, true);
		chInfo.choices[3] = new MTChoice(LEX.GenericKeys[178], null, true);
		chInfo.choices[4] = new MTChoice(LEX.GenericKeys[179], null, true);
		MTParameter chSigThresholdParam = new MTParameter(chInfo, 22, true, 2);
		// A single parameter is shared by all threshold keys. An empty key array leaves these
		// entries out of the map.
		for(int i=0;i<AUD_NO_SIGNAL_THRESHOLDS_INFO.length;i++){
			currentMap.put(AUD_NO_SIGNAL_THRESHOLDS_INFO[i], chSigThresholdParam);
		}


		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[25];
		// DELAY_SEC is a non-final static that this method reads at call time. It must be set
		// before fillParameterInfo runs, or .length throws a NullPointerException. The number of
		// choices follows its length.
		chInfo.choices = new MTChoice[DELAY_SEC.length];
		for(int i = 0;i<DELAY_SEC.length;i++){
			chInfo.choices[i] = new MTChoice (DELAY_SEC[i], null, true);
		}
		// DELAY_SEC has sixteen entries, so this list runs from "3 sec" at index 0 to "255 sec" at
		// index 15.
		MTParameter chNoSigDelayParam = new MTParameter(chInfo, 22, true, 2);
		for(int i=0;i<AUD_NO_SIGNAL_ALARM_DELAYS_INFO.length;i++){
			currentMap.put(AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i], chNoSigDelayParam);
		}


		MTChoice [] infChoices = new MTChoice [4];
		infChoices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		// Four operation modes: GenericKeys[19], then 116 to 118 with RCP forms. infChoices4 below
		// repeats them and appends GenericKeys[344].
		infChoices[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
		infChoices[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
		infChoices[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);

		MTChoice [] infChoices4 = new MTChoice [5];
		infChoices4[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		infChoices4[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
		infChoices4[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
		infChoices4[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);
		infChoices4[4] = new MTChoice(LEX.GenericKeys[344], LEX.GenericKeys_RCP[344], true);

		MTChoice [] sumChoices = new MTChoice [3];
		// Three summation choices, GenericKeys 202 to 204, shared by every ABUS summation key.
		sumChoices[0] = new MTChoice(LEX.GenericKeys[202], LEX.GenericKeys_RCP[202], true);
		sumChoices[1] = new MTChoice(LEX.GenericKeys[203], LEX.GenericKeys_RCP[203], true);
		sumChoices[2] = new MTChoice(LEX.GenericKeys[204], LEX.GenericKeys_RCP[204], true);

		// All ABUS key arrays are read at indices 0 to 39, so each must hold at least 40 keys.
		for(int i=0;i<40;i++){
			//audio ABUS operation mode selection
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[84];
			// Even ABUS indices get the four-entry mode list and odd ones get the five-entry list,
			// which adds GenericKeys[344]. For example, i=0 and i=2 use infChoices, while i=1 and
			// i=39 use infChoices4.
			if(i%2 ==0){
				chInfo.choices= infChoices;
				MTParameter opModeParam = new MTParameter(chInfo, 22, true, 2);
				currentMap.put(AUD_OP_MODE_KEYS_I[i], opModeParam);	
			}				
			else{
				chInfo.choices= infChoices4;
				MTParameter opModeParam = new MTParameter(chInfo, 22, true, 2);
				currentMap.put(AUD_OP_MODE_KEYS_I[i], opModeParam);
			}

			//audio abus source A selection
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			// abusSel_V_A1_A2 is public, static and non-final, and it is read once per call. Every
			// ABUS source entry shares the array held at that moment. Replacing the field
			// afterwards leaves built entries unchanged, but changing its elements affects all of
			// them.
			chInf.choices = abusSel_V_A1_A2;
			MTParameter abusSelSrcAParam = new MTParameter(chInf, 22, true, 2);
			currentMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], abusSelSrcAParam);

			//audio abus source B selection
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices = abusSel_V_A1_A2;
			MTParameter abusSelSrcBParam = new MTParameter(chInf, 22, true, 2);
			currentMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], abusSelSrcBParam);

			//audio channel source selection A
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			// Both channel-select entries of every ABUS index share channelSel_16, which offers
			// GenericKeys[122] to [129] and [192] to [199].
			chInf.choices = channelSel_16;
			MTParameter abusSelChAParam = new MTParameter(chInf, 22, true, 2);
			currentMap.put(AUD_CH_SEL_SRC_A_KEYS_I[i], abusSelChAParam);

			//audio channel source selection B
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices = channelSel_16;
			MTParameter abusSelChBParam =new MTParameter(chInf, 22, true, 2);
			currentMap.put(AUD_CH_SEL_SRC_B_KEYS_I[i], abusSelChBParam);

			//audio ABUS source A level
			MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 12.0, 0.5, 10,	0.0,LEX.GenericUnits[4]);
			// The A and B levels each get a new slider per key, with the same -96 to +12 range in
			// 0.5 steps as the per-channel levels.
			MTParameter audLvlAParam = new MTParameter(slInfo, 21, true, 1);
			currentMap.put(AUD_LVL_SRC_A_KEYS_I[i], audLvlAParam);

			//audio ABUS source B level
			slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 12.0, 0.5, 10,	0.0,LEX.GenericUnits[4]);
			MTParameter audLvlBParam = new MTParameter(slInfo, 21, true, 1);
			currentMap.put(AUD_LVL_SRC_B_KEYS_I[i], audLvlBParam);

			//audio ABUS mute level
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[5];
			chInf.choices = onOffChoice;
			MTParameter audMuteMixParam = new MTParameter(chInf, 22, true, 2);
			// The ABUS mute uses onOffChoice under the GenericTitles[5] title, like the
			// per-channel mute.
			currentMap.put(AUD_MUTE_MIX_KEYS_I[i], audMuteMixParam);

			//audio ABUS summation control
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[87];
			chInf.choices = sumChoices;
			MTParameter audLvlSumParam = new MTParameter(chInf, 22, true, 2);
			// The summation info wraps sumChoices, so all 40 keys offer the same three entries.
			currentMap.put(AUD_LEVEL_SUM_KEYS_I[i], audLvlSumParam);
		}

		MTChoiceInfo chInf;
		MTParameter param;


		//channel swap choices
		for(int i=0;i<8;i++){
			chInf = new MTChoiceInfo();
			// Keys 0 to 7 use one-based pair labels: i=0 gives "Channel Swap (1 & 2)" and i=7
			// gives "(15 & 16)".
			chInf.name = "Channel Swap ("+(i*2+1)+" & "+(i*2+2)+")";
			chInf.choices = onOffChoice;
			// The swap entries pass 1 as the last MTParameter argument, where the other choice
			// entries in this method pass 2.
			param = new MTParameter(chInf, 22, true, 1);
			currentMap.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[i], param);
		}

		// Keys 8 to 11 are labelled with zero-based pairs, from "(0 & 1)" at j=8 to "(6 & 7)" at
		// j=11.
		for(int i=0,j=8;i<4;i++,j++){
			chInf = new MTChoiceInfo();
			chInf.name = "Channel Swap ("+(i*2)+" & "+(i*2+1)+")";
			chInf.choices = onOffChoice;
			param = new MTParameter(chInf, 22, true, 1);
			currentMap.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[j], param);
		}
		// Keys 12 to 19 are also labelled from "(0 & 1)" up to "(14 & 15)". MIXER_SWAP_KEYS_INFO
		// must hold at least 20 keys.
		for(int i=0,j=12;i<8;i++,j++){
			chInf = new MTChoiceInfo();
			chInf.name = "Channel Swap ("+(i*2)+" & "+(i*2+1)+")";
			chInf.choices = onOffChoice;
			param = new MTParameter(chInf, 22, true, 1);
			currentMap.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[j], param);
		}

		chInf = new MTChoiceInfo();
		chInf.name = "Silence detect";
		chInf.choices = onOffChoice;
		// One parameter is stored under all 32 alarm keys.
		param = new MTParameter(chInf, 22, true, 2);

		for(int i=0;i<32;i++){

			// CHANNELS_ALARMS_INFO must hold at least 32 keys.
			currentMap.put(CHANNELS_ALARMS_INFO[i], param);
		}


		// The gain sliders run from -800 to +800 in steps of 1, which gives 1601 values. The luma,
		// chroma and other slider objects stay reachable through fields after this method returns.
		slInfoLuma = new MTSliderInfo("Y / G Gain", -800, 800, 1, 25, 0.0, "");
		// The luma slider is also kept in slInfoLuma, so callers can reach it after this method
		// returns.
		currentMap.put("vLuma_INFO", new MTParameter(slInfoLuma, 21, true, 1));

		MTSliderInfo slInfo = new MTSliderInfo("Y Gain", -800, 800, 1, 25, 0.0, "");
		// The Y gain slider is held only in the map, not in a field, unlike the luma slider.
		currentMap.put("vYGain_INFO", new MTParameter(slInfo, 21, true, 1));


		slInfoChroma = new MTSliderInfo(LEX.GenericTitles[110], -800, 800, 1, 25, 0.0, "");
		currentMap.put("vChroma_INFO", new MTParameter(slInfoChroma, 21, true, 1));
		// The type is changed after the put, on the same slider object the field keeps.
		slInfoChroma.type = 3;

		slInfoAllGain = new MTSliderInfo(LEX.GenericTitles[111], -800, 800, 1, 25, 0.0, "");
		currentMap.put("vAllGain_INFO", new MTParameter(slInfoAllGain, 21, true, 1));
		slInfoAllGain.type = 3;

		slInfoCbGain = new MTSliderInfo("Cb / B Gain", -800, 800, 1, 25, 0.0, "");
		// The Cb and Cr gains use the same -800 to 800 range as luma and keep the constructor's
		// type.
		currentMap.put("vBGain_INFO", new MTParameter(slInfoCbGain, 21, true, 1));

		slInfoCrGain = new MTSliderInfo("Cr / R Gain", -800, 800, 1, 25, 0.0, "");
		currentMap.put("vRGain_INFO", new MTParameter(slInfoCrGain, 21, true, 1));

		slInfoHue = new MTSliderInfo(LEX.GenericTitles[104], -180, 180, 1, 10, 0.0, "degrees");
		// The hue runs from -180 to 180 degrees in 1 steps, which gives 361 positions.
		currentMap.put("vHue_INFO", new MTParameter(slInfoHue, 21, true, 1));

		slInfoBlack_GLevel = new MTSliderInfo("Black / G Offset", -100, 100, 1, 20, 0.0, "");
		// The three offsets run from -100 to 100, which gives 201 positions each.
		currentMap.put("vOffsetG_INFO", new MTParameter(slInfoBlack_GLevel, 21, true, 1));

		slInfoCb_BLevel = new MTSliderInfo("Cb / B Offset", -100, 100, 1, 20, 0.0, "");
		currentMap.put("vOffsetB_INFO", new MTParameter(slInfoCb_BLevel, 21, true, 1));

		slInfoCr_RLevel = new MTSliderInfo("Cr / R Offset", -100, 100, 1, 20, 0.0, "");
		currentMap.put("vOffsetR_INFO", new MTParameter(slInfoCr_RLevel, 21, true, 1));
		// Phase 0 puts an extra GenericKeys[19] entry ahead of the two MIX_MODE entries.
		// MIX_MODE[0] is index 1 in phase 0 and index 0 in every other phase.
		if(phase==0){
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[264];
			chInf.choices = new MTChoice[3];
			chInf.choices[0]= new MTChoice(LEX.GenericKeys[19],null,true);
			chInf.choices[1]= new MTChoice(MIX_MODE[0],null,true);
			chInf.choices[2]= new MTChoice(MIX_MODE[1],null,true);
			// Stored under dDnMixMode_INFO. A second call with another phase replaces this list.
			currentMap.put("dDnMixMode_INFO", new MTParameter(chInf, 22, true, 2));
		}else{
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[264];
			chInf.choices = new MTChoice[2];
			chInf.choices[0]= new MTChoice(MIX_MODE[0],null,true);
			chInf.choices[1]= new MTChoice(MIX_MODE[1],null,true);
			currentMap.put("dDnMixMode_INFO", new MTParameter(chInf, 22, true, 2));
		}


		chInf = new MTChoiceInfo();
		// Phase 0 offers two choices under "Levels". Other phases offer four choices under "Oper.
		// Mode", using the four-argument MTChoice constructor. GenericKeys[321] is index 1 in both
		// lists.
		if(phase==0){
			chInf.name = "Levels";
			chInf.choices = new MTChoice[2];		
			chInf.choices[0]= new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
			chInf.choices[1]= new MTChoice(LEX.GenericKeys[321],LEX.GenericKeys_RCP[321],true);
		}else{
			chInf.name = "Oper. Mode";
			chInf.choices = new MTChoice[4];
			chInf.choices[0]= new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],null,true);
			chInf.choices[1]= new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321],null,true);
			chInf.choices[2]= new MTChoice("Follow Metadata Path1","FOL1","Path 1",true);
			chInf.choices[3]= new MTChoice("Follow Metadata Path2","FOL2","Path 2",true);
		}


		// One key receives whichever list the phase chose.
		currentMap.put("dDnMixLvl_INFO", new MTParameter(chInf, 22, true, 2));


		chInf = new MTChoiceInfo();
		chInf.name = (phase==0)?"Center":"Center Mix Level";
		// The list starts at +3.0 and drops in 1.5 steps to -6.0 at index 6, with "Mute" at index
		// 7. This is the only entry with a code string ("MUTE").
		chInf.choices = new MTChoice[8];
		chInf.choices[0]= new MTChoice("+3.0 dB",null,true);
		chInf.choices[1]= new MTChoice("+1.5 dB",null,true);
		chInf.choices[2]= new MTChoice("0 dB",null,true);
		chInf.choices[3]= new MTChoice("-1.5 dB",null,true);
		chInf.choices[4]= new MTChoice("-3.0 dB",null,true);
		chInf.choices[5]= new MTChoice("-4.5 dB",null,true);
		chInf.choices[6]= new MTChoice("-6.0 dB",null,true);
		chInf.choices[7]= new MTChoice("Mute","MUTE",true);
		// The center and surround lists are built separately but hold the same eight labels, so an
		// index means the same level in both.
		currentMap.put("dDnMixCenter_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = (phase==0)?"Surround":"Surround Mix Level";;
		chInf.choices = new MTChoice[8];
		chInf.choices[0]= new MTChoice("+3.0 dB",null,true);
		chInf.choices[1]= new MTChoice("+1.5 dB",null,true);
		chInf.choices[2]= new MTChoice("0 dB",null,true);
		chInf.choices[3]= new MTChoice("-1.5 dB",null,true);
		chInf.choices[4]= new MTChoice("-3.0 dB",null,true);
		chInf.choices[5]= new MTChoice("-4.5 dB",null,true);
		chInf.choices[6]= new MTChoice("-6.0 dB",null,true);
		chInf.choices[7]= new MTChoice("Mute","MUTE",true);
		currentMap.put("dDnMixSurround_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = (phase==0)?"LFE":"LFE Mix Level";;
		// There are thirteen choices. +10.0 and +9.0 come first, then 1.5 steps from +7.5 down to
		// -6.0, with "0 dB" at index 7 and "Mute" at index 12.
		chInf.choices = new MTChoice[13];
		chInf.choices[0]= new MTChoice("+10.0 dB",null,true);
		chInf.choices[1]= new MTChoice("+9.0 dB",null,true);
		chInf.choices[2]= new MTChoice("+7.5 dB",null,true);
		chInf.choices[3]= new MTChoice("+6.0 dB",null,true);
		chInf.choices[4]= new MTChoice("+4.5 dB",null,true);
		chInf.choices[5]= new MTChoice("+3.0 dB",null,true);
		chInf.choices[6]= new MTChoice("+1.5 dB",null,true);
		chInf.choices[7]= new MTChoice("0 dB",null,true);
		chInf.choices[8]= new MTChoice("-1.5 dB",null,true);
		chInf.choices[9]= new MTChoice("-3.0 dB",null,true);
		chInf.choices[10]= new MTChoice("-4.5 dB",null,true);
		chInf.choices[11]= new MTChoice("-6.0 dB",null,true);
		chInf.choices[12]= new MTChoice("Mute","MUTE",true);
		// The LFE list has its own thirteen choices, so "0 dB" is index 7 here but index 2 in the
		// center and surround lists.
		currentMap.put("dDnMixLFE_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Level Normalization";
		chInf.choices = onOffChoice;
		// Level normalization uses onOffChoice, whatever the phase.
		currentMap.put("dDnMixNormLevel_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[91];

		// Phase 0 reads the first two entries of row 0 of FORMATS_STR and FORMATS_STR_RCP. Other
		// phases read four entries from the PHASE2 tables. The row that is read must have at least
		// that many entries.
		if(phase==0){
			chInf.choices = new MTChoice [2];
			for(int i=0;i<chInf.choices.length;i++){
				chInf.choices[i] = new MTChoice (FORMATS_STR[0][i],FORMATS_STR_RCP[0][i],true);
			}
		}else{
			chInf.choices = new MTChoice [4];
			for(int i=0;i<chInf.choices.length;i++){
				chInf.choices[i] = new MTChoice (FORMATS_STR_PHASE2[0][i],FORMATS_STR_RCP_PHASE2[0][i],true);
			}
		}


		// Stored after the phase branch, so the key holds two or four format choices depending on
		// the phase.
		currentMap.put("vOutFormat_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "SD Duplicate";
		chInf.choices = onOffChoice;
		// Both timecode duplicate keys get their own info over onOffChoice.
		currentMap.put("dTCDuplicate_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name ="SD Duplicate";
		chInf.choices = onOffChoice;
		currentMap.put("dTCDuplicate2_INFO", new MTParameter(chInf, 22, true, 2));


		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[243];
		chInfo.choices = new MTChoice [2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],"ACTV",true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],"BLNK",true);
		currentMap.put("vLine21Blank_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[243];
		chInfo.choices = new MTChoice [2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],"ACTV",true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],"BLNK",true);
		currentMap.put("vLine21Blank2_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[243];
		chInfo.choices = new MTChoice [2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],"ACTV",true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],"BLNK",true);
		currentMap.put("vLine21RCP_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[244];
		chInfo.choices = new MTChoice [2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],"ACTV",true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],"BLNK",true);
		currentMap.put("vLine23RCP_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Dialnorm";
		// This single dialnorm array is shared by the SD and HD entries, and its length follows
		// DIALNORM_DATA.
		MTChoice [] dnchoices = new MTChoice [DIALNORM_DATA.length];						
		for(int i=0;i<DIALNORM_DATA.length;i++){
			// With the eight DIALNORM_DATA values, index 0 is "-20" and index 7 is "-31".
			dnchoices[i] = new MTChoice (DIALNORM_DATA[i],null,true);

		}
		chInfo.choices = dnchoices;
		currentMap.put("dDolbyDialNorm_SD_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Dialnorm";
		chInfo.choices = dnchoices;
		currentMap.put("dDolbyDialNorm_HD_INFO", new MTParameter(chInfo, 22, true, 2));



		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[284];

		chInfo.choices = new MTChoice [4];
		chInfo.choices[0]= new MTChoice(LEX.GenericKeys[166],null,true);
		chInfo.choices[1]= new MTChoice(LEX.GenericKeys[167],null,true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		chInfo.choices[3]= new MTChoice("Forced","FORC",true);
		// Indices 0 and 1 repeat the GenericKeys[166] and [167] pair of the aspect list in
		// initStaticMap. Index 2 is GenericKeys[75], and index 3 is "Forced" with the code "FORC".
		currentMap.put("dAFDMode2_INFO", new MTParameter(chInfo, 22, true, 2));


		chInfo = new MTChoiceInfo();
		chInfo.name = "Keep Last";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		currentMap.put("dAFDKeepLast_INFO", param);
		// A plain value is stored next to the _INFO description, and it is the same shared
		// IntegerParams[0] object used for avRefFormat, the input states and aAudioStatus.
		currentMap.put("dAFDKeepLast", ServiceConstants.IntegerParams[0]);


		chInfo = new MTChoiceInfo();
		chInfo.name = "Source";
		chInfo.choices = new MTChoice [3];
		chInfo.choices[0]= new MTChoice("AFD",null,true);
		chInfo.choices[1]= new MTChoice("VLI",null,true);
		chInfo.choices[2]= new MTChoice("WSS",null,true);
		// Three AFD sources, AFD, VLI and WSS, without short forms.
		currentMap.put("dAFDType_INFO", new MTParameter(chInfo, 22, true, 2));

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[30];
		stInfo.status = new MTStatus[1];
		// A one-state list whose single status, GenericKeys[0], has value 0. The input and audio
		// status lists below use value 1 and repeat GenericKeys[0] as the RCP text.
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],null,0);
		currentMap.put("avRefFormat_INFO", new MTParameter(stInfo, 23, true, 1));
		currentMap.put("avRefFormat", ServiceConstants.IntegerParams[0]);
		


		chInf = new MTChoiceInfo();
		chInf.name = "Keyer";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Background color", "BG", true);
		chInf.choices[1] = new MTChoice("Second video input", "IN2",true);
		// The keyer picks the background colour ("BG") or the second video input ("IN2").
		currentMap.put("vBG_COLOR_Mode_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[101];
		chInf.choices = new MTChoice[2];		
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		// The auto-switch choices rebuild the GenericKeys[19] and [18] pair instead of using
		// onOffChoice.
		currentMap.put("dAutoSwitch_INFO", new MTParameter(chInf, 22, true, 2));

		slInfo = new MTSliderInfo(LEX.GenericTitles[139], 0, 7, 1, 2, 0.0,"");
		// The HD and SD detail enhancer sliders run from 0 to 7. The vertical enhancer further
		// down runs from -8 to 7.
		currentMap.put("vHDetailEnhancerSD_INFO", new MTParameter(slInfo, 21, true, 1));
		slInfo = new MTSliderInfo(LEX.GenericTitles[134], 0, 7, 1, 2, 0.0,"");
		currentMap.put("vHDetailEnhancerHD_INFO", new MTParameter(slInfo, 21, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = "Default";
		chInf.choices = new MTChoice[AFD_NAME_SMPTE.length];
		for(int i = 0;i<AFD_NAME_SMPTE.length;i++)
			chInf.choices[i] = new MTChoice(AFD_NAME_SMPTE[i], AFD_NAME_SMPTE_RCP[i], true);
		// AFD_NAME_SMPTE_RCP must be at least as long as AFD_NAME_SMPTE. The RCP200 list below has
		// no short labels.
		currentMap.put("dAFDValue_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Default";
		chInf.choices = new MTChoice[AFD_NAME_SMPTE_RCP200.length];
		for(int i = 0;i<AFD_NAME_SMPTE_RCP200.length;i++)
			chInf.choices[i] = new MTChoice(AFD_NAME_SMPTE_RCP200[i], null, true);
		currentMap.put("dRCPAFDValue_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[130];
		chInf.choices = onOffChoice;
		// The MPEG processing mode uses onOffChoice under GenericTitles[130].
		currentMap.put("vMPEGProcMode_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Horz. Detail Enhancer Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Medium Freq", "MED", true);
		chInf.choices[1] = new MTChoice("High Freq", "HIGH",true);
		// The horizontal and vertical enhancer modes build separate but identical two-choice lists
		// with codes MED and HIGH.
		currentMap.put("vHDetailEnhancerMODE_INFO", new MTParameter(chInf, 22, true, 2));


		chInf = new MTChoiceInfo();
		chInf.name = "Vert. Detail Enhancer Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Medium Freq", "MED", true);
		chInf.choices[1] = new MTChoice("High Freq", "HIGH",true);
		currentMap.put("vVDetailEnhancerMODE_INFO", new MTParameter(chInf, 22, true, 2));

		slInfo = new MTSliderInfo(LEX.GenericTitles[102], 0, 15, 1, 3, 0.0,LEX.GenericUnits[0]);
		// The auto-switch delay runs from 0 to 15 in GenericUnits[0] and passes 2 as its last
		// argument, where the video sliders above pass 1.
		currentMap.put("dAutoSwitchDelay_INFO", new MTParameter(slInfo, 21, true, 2));


		stInfo = new MTStatusInfo();
		stInfo.name = IN1_STATUSS;
		stInfo.status = new MTStatus [1];
		// Each input status list holds one state whose label and RCP text are both GenericKeys[0].
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		currentMap.put("dIn1St_INFO", new MTParameter(stInfo, 23, true, 1));
		currentMap.put("dIn1St", ServiceConstants.IntegerParams[0]);

		stInfo = new MTStatusInfo();
		stInfo.name = IN2_STATUSS;
		stInfo.status = new MTStatus [1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		currentMap.put("dIn2St_INFO", new MTParameter(stInfo, 23, true, 1));
		currentMap.put("dIn2St", ServiceConstants.IntegerParams[0]);

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[55];
		chInf.choices = new MTChoice[4];
		// Four reference origins, GenericKeys 75 to 78, each with its RCP form.
		chInf.choices[0]= new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1]= new MTChoice(LEX.GenericKeys[76],LEX.GenericKeys_RCP[76],true);
		chInf.choices[2]= new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77],true);
		chInf.choices[3]= new MTChoice(LEX.GenericKeys[78],LEX.GenericKeys_RCP[78],true);
		currentMap.put("avRefOrigin_INFO", new MTParameter(chInf, 22, true, 2));


		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Status";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		currentMap.put("aAudioStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		currentMap.put("aAudioStatus", ServiceConstants.IntegerParams[0]);

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[100];			
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[168],"1",true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[169],"2",true);
		// The source selection offers GenericKeys[168] and [169] with the codes "1" and "2".
		currentMap.put("dSrcSelIn_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Channels 9-16";			
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Embedded CH 9-16","9-16",true);
		chInfo.choices[1] = new MTChoice("Discrete AES 1-4","AES",true);
		// Channels 9-16 come either embedded or from discrete AES 1-4.
		currentMap.put("aIODemux_INFO", new MTParameter(chInfo, 22, true, 2));


		// The list covers line numbers 9 to 20 (9+0 up to 9+11). SD detection and HD insertion
		// reuse this same array.
		MTChoice [] choicesLinesHDDetect = new MTChoice [12];
		for(int i = 0;i<choicesLinesHDDetect.length;i++)
			choicesLinesHDDetect[i] = new MTChoice(String.valueOf(9+i),null,true);

		chInfo = new MTChoiceInfo();
		chInfo.name = "HD Detection Line";
		chInfo.choices = choicesLinesHDDetect;
		currentMap.put("aDolbyLineDetect_HD_INFO", new MTParameter(chInfo, 22, true, 2));



		chInfo = new MTChoiceInfo();
		chInfo.name = "SD Detection Line";
		chInfo.choices = choicesLinesHDDetect;
		currentMap.put("aDolbyLineDetect_SD_INFO", new MTParameter(chInfo, 22, true, 2));




		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion Line";
		chInfo.choices = choicesLinesHDDetect;
		param = new MTParameter(chInfo, 22, true, 2);
		currentMap.put("aDolbyLineInsert_HD_INFO", param);
		// The same parameter is stored under the insert key and its "2" variant. The same holds
		// for the SD pair below.
		currentMap.put("aDolbyLineInsert_HD2_INFO", param);

		// The SD insertion lines run from 12 to 19, eight entries.
		MTChoice [] choicesLinesSDDetect = new MTChoice [8];
		for(int i = 0;i<choicesLinesSDDetect.length;i++)
			choicesLinesSDDetect[i] = new MTChoice(String.valueOf(12+i),null,true);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion Line";
		chInfo.choices = choicesLinesSDDetect;
		param = new MTParameter(chInfo, 22, true, 2);
		currentMap.put("aDolbyLineInsert_SD_INFO", param);
		currentMap.put("aDolbyLineInsert_SD2_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion Line";
		// The AFD insertion lines run from 9 to 19, eleven entries. The HD and SD entries each
		// build their own array.
		chInfo.choices = new MTChoice [11];
		for(int i = 0;i<chInfo.choices.length;i++)
			chInfo.choices[i] = new MTChoice(String.valueOf(9+i),null,true);
		currentMap.put("dAFDInsertionLine_HD_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion Line";
		chInfo.choices = new MTChoice [11];
		for(int i = 0;i<chInfo.choices.length;i++)
			chInfo.choices[i] = new MTChoice(String.valueOf(9+i),null,true);
		currentMap.put("dAFDInsertionLine_SD_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion";
		// choicesOffAuto is a static that is not final, and it is shared by every Insertion, CC,
		// VBI and AES entry. It must be assigned before this method runs.
		chInfo.choices = choicesOffAuto;
		// The four timecode insertion keys each get their own info over the shared choicesOffAuto.
		currentMap.put("vTCInsert_SD_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion";
		chInfo.choices = choicesOffAuto;
		currentMap.put("vTCInsert2_SD_INFO", new MTParameter(chInfo, 22, true, 2));


		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion";
		chInfo.choices = choicesOffAuto;

		currentMap.put("vTCInsert_HD_INFO", new MTParameter(chInfo, 22, true, 2));


		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion";
		chInfo.choices = choicesOffAuto;

		currentMap.put("vTCInsert2_HD_INFO", new MTParameter(chInfo, 22, true, 2));





		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[133];
		chInfo.choices = choicesOffAuto;
		param = new MTParameter(chInfo, 22, true, 2);
		// The SD and HD CC insertion keys also take choicesOffAuto, titled GenericTitles[133].
		currentMap.put("vCCInsert_SD_INFO", param);


		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[133];
		chInfo.choices = choicesOffAuto;
		param = new MTParameter(chInfo, 22, true, 2);
		currentMap.put("vCCInsert_HD_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[65];
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0]= new MTChoice(LEX.GenericKeys[92],LEX.GenericKeys_RCP[92],true);
		chInfo.choices[1]= new MTChoice(LEX.GenericKeys[93],LEX.GenericKeys_RCP[93],true);
		chInfo.choices[2]= new MTChoice(LEX.GenericKeys[94],LEX.GenericKeys_RCP[94],true);
		// Thumbnail format choices GenericKeys 92 to 94, each with its short form.
		currentMap.put("vThumb_F_INFO", new MTParameter(chInfo, 22, true, 2));


		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[133];
		chInfo.choices = new MTChoice [1];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);

		currentMap.put("dAFDInsertion_SD_INFO", new MTParameter(chInfo, 22, true, 2));

		slInfo = new MTSliderInfo(LEX.GenericTitles[138], -8, 7, 1, 2, 0.0,"");
		// The vertical detail enhancer runs from -8 to 7, which gives 16 positions.
		currentMap.put("vVDetailEnhancer_INFO", new MTParameter(slInfo, 21, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Health Monitoring";
		stInfo.status = new MTStatus[1];
		// The health list has one state, "Hardware OK", with GenericKeys[0] as its RCP text.
		stInfo.status[0] = new MTStatus("Hardware OK",LEX.GenericKeys[0],1);

		currentMap.put("dHardwareFailure_INFO", new MTParameter(stInfo, 23, true, 1));		


		chInfo = new MTChoiceInfo();
		chInfo.name = "VBI Insert";
		chInfo.choices = choicesOffAuto;

		// Both VBI insert keys offer choicesOffAuto.
		currentMap.put("vVBIInsert_HD_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "VBI Insert";
		chInfo.choices = choicesOffAuto;

		currentMap.put("vVBIInsert_SD_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Video Over Film";
		chInfo.choices = onOffChoice;
		// Video over film uses onOffChoice.
		currentMap.put("vVOF_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "16:9_8 to 4:3";
		chInfo.choices = new MTChoice [2];
		chInfo.choices[0] = new MTChoice("Letter Box","LBOX",true);
		chInfo.choices[1] = new MTChoice("Center Cut","CUT",true);
		// Two alternate conversions: "Letter Box" with the code "LBOX" and "Center Cut" with the
		// code "CUT".
		currentMap.put("aAfdAlternateARC_INFO", new MTParameter(chInfo, 22, true, 2));

		// Plain Integer 0 values are stored under bare keys. dLocalConfig passes 1 as its last
		// argument, while dLoadFactory, dUserMode, dLoadConfig and dSaveConfig pass 2.
		currentMap.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));


		currentMap.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
		currentMap.put("dUserMode", new MTParameter(new Integer(0), 1, true, 2));
		currentMap.put("dLoadConfig", new MTParameter(new Integer(0), 1, true, 2));
		currentMap.put("dSaveConfig", new MTParameter(new Integer(0), 1, true, 2));

		// Only the first four AGC_PRESETS keys are registered, each with its own Integer 0
		// parameter.
		for(int i=0;i<4;i++)
			currentMap.put(AGC_PRESETS[i], new MTParameter(new Integer(0), 1, true, 2));

		// The mask sliders step by 2: L and R from 0 to 128, T and B from 0 to 75.
		slInfo = new MTSliderInfo("MaskL", 0, 128, 2, 4, 0.0,LEX.GenericUnits[12]);
		currentMap.put("vMaskL_INFO", new MTParameter(slInfo, 21, true, 1));

		slInfo = new MTSliderInfo("MaskR", 0, 128, 2, 4, 0.0,LEX.GenericUnits[12]);
		currentMap.put("vMaskR_INFO", new MTParameter(slInfo, 21, true, 1));

		slInfo = new MTSliderInfo("MaskT", 0, 75, 2, 4, 0.0,LEX.GenericUnits[7]);
		currentMap.put("vMaskT_INFO", new MTParameter(slInfo, 21, true, 1));


		slInfo = new MTSliderInfo("MaskB", 0, 75, 2, 4, 0.0,LEX.GenericUnits[7]);
		currentMap.put("vMaskB_INFO", new MTParameter(slInfo, 21, true, 1));

		// The crop, size and anamorphic entries use MTValInfo with type 3, while the position
		// entries below use type 1 with different MTValInfo arguments.
		currentMap.put("vVcrop_INFO", new MTParameter(new MTValInfo("vcrop",101,100), 3, true, 2));			
		currentMap.put("vHcrop_INFO", new MTParameter(new MTValInfo("hcrop",101,100), 3, true, 2));

		currentMap.put("vHpos_INFO", new MTParameter(new MTValInfo("hpos_RCP",100,1), 1, true, 2));
		currentMap.put("vVpos_INFO", new MTParameter(new MTValInfo("vpos_RCP",100,1), 1, true, 2));

		currentMap.put("vHSize_INFO", new MTParameter(new MTValInfo("hsize",101,100), 3, true, 2));			
		currentMap.put("vVSize_INFO", new MTParameter(new MTValInfo("vsize",101,100), 3, true, 2));			

		currentMap.put("vAna_INFO", new MTParameter(new MTValInfo("ana",101,100), 3, true, 2));			

		//SD
		slInfo = new MTSliderInfo("MaskL", 0, 128, 2, 4, 0.0,LEX.GenericUnits[12]);
		// The SD keys repeat the HD mask, crop, position and size descriptions with new objects.
		currentMap.put("vMaskL_SD_INFO", new MTParameter(slInfo, 21, true, 1));

		slInfo = new MTSliderInfo("MaskR", 0, 128, 2, 4, 0.0,LEX.GenericUnits[12]);
		currentMap.put("vMaskR_SD_INFO", new MTParameter(slInfo, 21, true, 1));

		slInfo = new MTSliderInfo("MaskT", 0, 75, 2, 4, 0.0,LEX.GenericUnits[7]);
		currentMap.put("vMaskT_SD_INFO", new MTParameter(slInfo, 21, true, 1));

		slInfo = new MTSliderInfo("MaskB", 0, 75, 2, 4, 0.0,LEX.GenericUnits[7]);
		currentMap.put("vMaskB_SD_INFO", new MTParameter(slInfo, 21, true, 1));

		currentMap.put("vVcrop_SD_INFO", new MTParameter(new MTValInfo("vcrop",101,100), 3, true, 2));			
		currentMap.put("vHcrop_SD_INFO", new MTParameter(new MTValInfo("hcrop",101,100), 3, true, 2));

		currentMap.put("vHpos_SD_INFO", new MTParameter(new MTValInfo("hpos_RCP",100,1), 1, true, 2));
		currentMap.put("vVpos_SD_INFO", new MTParameter(new MTValInfo("vpos_RCP",100,1), 1, true, 2));

		currentMap.put("vHSize_SD_INFO", new MTParameter(new MTValInfo("hsize",101,100), 3, true, 2));			
		currentMap.put("vVSize_SD_INFO", new MTParameter(new MTValInfo("vsize",101,100), 3, true, 2));			

		currentMap.put("vAna_SD_INFO", new MTParameter(new MTValInfo("ana",101,100), 3, true, 2));			



		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[99];
		chInf.choices = onOffChoice;
		MTParameter p = new MTParameter(chInf, 22, true, 2);
		// Each crop-centre key gets its own MTChoiceInfo and MTParameter, though all four share
		// onOffChoice. p is reassigned each time.
		currentMap.put("vVcropCenter_INFO", p);

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[99];
		chInf.choices = onOffChoice;
		p = new MTParameter(chInf, 22, true, 2);
		currentMap.put("vHcropCenter_INFO", p);

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[99];
		chInf.choices = onOffChoice;
		p = new MTParameter(chInf, 22, true, 2);
		currentMap.put("vVcropCenter_SD_INFO", p);

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[99];
		chInf.choices = onOffChoice;
		p = new MTParameter(chInf, 22, true, 2);
		currentMap.put("vHcropCenter_SD_INFO", p);

		// Plain Integer 0 values for the factory parameter and alarm keys, whose choice lists come
		// from initStaticMap.
		currentMap.put("dFactoryParam", new MTParameter(new Integer(0), 1, true, 2));
		currentMap.put("dFactoryAlarm", new MTParameter(new Integer(0), 1, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[14];
		chInf.choices = new MTChoice [5];
		// The RCP lock choices put a four-letter code first, no RCP label, and the readable name
		// third. The HD and SD lists are separate but identical.
		chInf.choices[0]= new MTChoice("VCRP",null,"V Crop",true);
		chInf.choices[1]= new MTChoice("HCRP",null,"H Crop",true);
		chInf.choices[2]= new MTChoice("SIDE",null,"Side Panels",true);
		chInf.choices[3]= new MTChoice("LBOX",null,"Letter Box",true);
		chInf.choices[4]= new MTChoice("ANAM",null,"Anamorphism",true);
		currentMap.put("vRCPLock_INFO", new MTParameter(chInf, 22, true, 2));

		//SD
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[14];
		chInf.choices = new MTChoice [5];
		chInf.choices[0]= new MTChoice("VCRP",null,"V Crop",true);
		chInf.choices[1]= new MTChoice("HCRP",null,"H Crop",true);
		chInf.choices[2]= new MTChoice("SIDE",null,"Side Panels",true);
		chInf.choices[3]= new MTChoice("LBOX",null,"Letter Box",true);
		chInf.choices[4]= new MTChoice("ANAM",null,"Anamorphism",true);
		currentMap.put("vRCPLock_SD_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Fiber 1";
		chInf.choices = new MTChoice[3];
		// OUTPUTS and OUTPUTS_RCP need at least three entries for the fiber lists.
		chInf.choices[0] = new MTChoice(OUTPUTS[0], OUTPUTS_RCP[0], true);
		chInf.choices[1] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
		chInf.choices[2] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);

		p = new MTParameter(chInf, 22, true, 2);
		currentMap.put("vFiber1Source_INFO", p);

		chInf = new MTChoiceInfo();
		chInf.name = "Fiber 2";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(OUTPUTS[0], OUTPUTS_RCP[0], true);
		chInf.choices[1] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
		chInf.choices[2] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);

		p= new MTParameter(chInf, 22, true, 2);
		currentMap.put("vFiber2Source_INFO", p);

		// The bare dOpticFiberModule key receives the shared IntegerParams[0] object.
		currentMap.put("dOpticFiberModule", ServiceConstants.IntegerParams[0]);

		chInf = new MTChoiceInfo();
		chInf.name = "Key/Fill Output";
		chInf.choices = new MTChoice[2];
		// The Key/Fill output offers the HD output at index 0 and the SD output at index 1.
		chInf.choices[0] = new MTChoice("HD Output", null, true);
		chInf.choices[1] = new MTChoice("SD Output", null, true);

		p= new MTParameter(chInf, 22, true, 2);
		currentMap.put("dKeyFillOut_INFO", p);

		// The meter list uses each RALM_CH_3901 label as both its first and second string.
		// RALM_CH_3901_RCP200 must be at least as long. All four RALM entries share this array.
		MTChoice [] chAlm = new MTChoice [RALM_CH_3901.length];
		for(int i=0;i<chAlm.length;i++){
			chAlm[i]= new MTChoice(RALM_CH_3901[i], RALM_CH_3901[i], RALM_CH_3901_RCP200[i], true);
		}
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 1";
		chInf.choices = chAlm;
		// METER_ENABLED_INFO needs at least four keys, one per RALM entry.
		currentMap.put(IC_StringKeys.METER_ENABLED_INFO[0], new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "RALM 2";
		chInf.choices = chAlm;
		currentMap.put(IC_StringKeys.METER_ENABLED_INFO[1], new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "RALM 3";
		chInf.choices = chAlm;
		currentMap.put(IC_StringKeys.METER_ENABLED_INFO[2], new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "RALM 4";
		chInf.choices = chAlm;
		currentMap.put(IC_StringKeys.METER_ENABLED_INFO[3], new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Output A";
		chInf.choices = new MTChoice[2];
		// Output A and B offer only OUTPUTS[1] and OUTPUTS[2], so their index 0 means OUTPUTS[1].
		// The Fiber entries offer all three, where index 0 means OUTPUTS[0].
		chInf.choices[0] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
		chInf.choices[1] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
		p = new MTParameter(chInf, 22, true, 2);
		currentMap.put("vOutput1Source_INFO", p);

		chInf = new MTChoiceInfo();
		chInf.name = "Output B";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
		chInf.choices[1] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
		p = new MTParameter(chInf, 22, true, 2);
		currentMap.put("vOutput2Source_INFO", p);

		chInf = new MTChoiceInfo();
		chInf.name = "Additional Frame Delay";
		chInf.choices = new MTChoice[16];
		// Exactly 16 frame choices are built, so DELAY_FRAMES_5997 and DELAY_FRAMES_RCP must each
		// hold at least 16 entries.
		for(int i=0;i<16;i++){
			chInf.choices[i] = new MTChoice(DELAY_FRAMES_5997[i], DELAY_FRAMES_RCP[i], true);
		}
		// The list stops at index 15, "15 Frames (500 msec)" with the short form "15FRM".
		currentMap.put("dFieldMode_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "HD Output";
		chInf.choices = onOffChoice;
		// The two thumbnail inputs, titled HD Output and SD Output, each use onOffChoice.
		currentMap.put("dThumbnailInput1_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "SD Output";
		chInf.choices = onOffChoice;
		currentMap.put("dThumbnailInput2_INFO", new MTParameter(chInf, 22, true, 2));

		//Decoder setting
		chInfo=new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[272];
		chInfo.choices = new MTChoice[7];
		// Seven decoder stream choices, GenericKeys 299 to 305, with the RCP text given twice.
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[299],LEX.GenericKeys_RCP[299],LEX.GenericKeys_RCP[299],true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[300],LEX.GenericKeys_RCP[300],LEX.GenericKeys_RCP[300],true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[301],LEX.GenericKeys_RCP[301],LEX.GenericKeys_RCP[301],true);
		chInfo.choices[3] = new MTChoice(LEX.GenericKeys[302],LEX.GenericKeys_RCP[302],LEX.GenericKeys_RCP[302],true);
		chInfo.choices[4] = new MTChoice(LEX.GenericKeys[303],LEX.GenericKeys_RCP[303],LEX.GenericKeys_RCP[303],true);
		chInfo.choices[5] = new MTChoice(LEX.GenericKeys[304],LEX.GenericKeys_RCP[304],LEX.GenericKeys_RCP[304],true);
		chInfo.choices[6] = new MTChoice(LEX.GenericKeys[305],LEX.GenericKeys_RCP[305],LEX.GenericKeys_RCP[305],true);
		// The key is the module prefix followed by the suffix, so MODULES[0] and MODULES[1] each
		// get their own entry. Both parameters wrap the same seven-entry chInfo.
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dStreamSelect_INFO").toString(),
				new MTParameter(chInfo, 22, true, 2));
		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dStreamSelect_INFO").toString(),
				new MTParameter(chInfo, 22, true, 2));

		MTChoice [] choices = new MTChoice [2];
		// Two input choices, GenericKeys[122] and [123], the same labels as the first two entries
		// of channelSel_8. The array is shared by both module keys.
		choices[0]=new MTChoice(LEX.GenericKeys[122],LEX.GenericKeys_RCP[122],true);
		choices[1]=new MTChoice(LEX.GenericKeys[123],LEX.GenericKeys_RCP[123],true);
		
		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[86];
		chInfo.choices=choices;		
		currentMap.put(new StringBuffer().append(MODULES[0])
		.append("aInputSelect_INFO").toString(), 
		new MTParameter(chInfo, 22, true, 2));		
		
		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[86];
		chInfo.choices=choices;		
		currentMap.put(new StringBuffer().append(MODULES[1])
		.append("aInputSelect_INFO").toString(), 
		new MTParameter(chInfo, 22, true, 2));				
		
		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[273];
		chInfo.choices=new MTChoice [6];
		// Six listen modes, GenericKeys 307 to 312, each with its RCP form.
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[307], LEX.GenericKeys_RCP[307], true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[308], LEX.GenericKeys_RCP[308], true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[309], LEX.GenericKeys_RCP[309], true);
		chInfo.choices[3] = new MTChoice(LEX.GenericKeys[310], LEX.GenericKeys_RCP[310], true);
		chInfo.choices[4] = new MTChoice(LEX.GenericKeys[311], LEX.GenericKeys_RCP[311], true);
		chInfo.choices[5] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);

		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dListenMode_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));	
		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dListenMode_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		


		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[274];
		chInfo.choices=new MTChoice[2];
		// Pro Logic decode puts GenericKeys[314] with the third text "Disabled" at index 0 and
		// GenericKeys[313] with "Enabled" at index 1, so the lexicon order runs against the index
		// order.
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[314],LEX.GenericKeys_RCP[314],"Disabled",true);		
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[313],LEX.GenericKeys_RCP[313],"Enabled",true);		
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dProLogicDecodeMode_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));	
		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dProLogicDecodeMode_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		

		chInfo=new MTChoiceInfo();
		chInfo.name="Type";
		chInfo.choices=new MTChoice[3];
		// Three types: GenericKeys[322], [323] and [312]. The first two also name the auxiliary
		// mode status list in initStaticMap.
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[322],LEX.GenericKeys_RCP[322],true);
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[323],LEX.GenericKeys_RCP[323],true);
		chInfo.choices[2]=new MTChoice(LEX.GenericKeys[312],LEX.GenericKeys_RCP[312],true);
		
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dAuxChModeConfig_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));	
		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dAuxChModeConfig_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		
		
		//Dolby E
		chInfo=new MTChoiceInfo();
		chInfo.name="Dolby E Program Select";
		chInfo.choices=new MTChoice[PROG_TXT.length];
		for(int i=0;i<chInfo.choices.length;i++){
			// The Dolby E program list takes its length from PROG_TXT, and RCP_PROG_TXT supplies
			// both short texts.
			chInfo.choices[i]=new MTChoice(PROG_TXT[i],RCP_PROG_TXT[i],RCP_PROG_TXT[i],true);
		}
		currentMap.put(new StringBuffer().append(MODULES[0])
		.append("dProgram_INFO").toString(), 
		new MTParameter(chInfo, 22, true, 2));		

		currentMap.put(new StringBuffer().append(MODULES[1])
		.append("dProgram_INFO").toString(), 
		new MTParameter(chInfo, 22, true, 2));		
		
		//Dolby Surround decoder
		chInfo=new MTChoiceInfo();
		chInfo.name="LFE";
		// Each module's LFE enable gets its own info over onOffChoice.
		chInfo.choices=onOffChoice;
		currentMap.put(new StringBuffer().append(MODULES[0])
		.append("dDUPLFEEnable_INFO").toString(), 
		new MTParameter(chInfo, 22, true, 2));		

		chInfo=new MTChoiceInfo();
		chInfo.name="LFE";
		chInfo.choices=onOffChoice;
		currentMap.put(new StringBuffer().append(MODULES[1])
		.append("dDUPLFEEnable_INFO").toString(), 
		new MTParameter(chInfo, 22, true, 2));		
		
		// Each module gets its own Center Width slider with a default of 33. Surround depth
		// defaults to 100 and LFE level to 12.
		slInfo=new MTSliderInfo("Center Width",0,100,1,10,33d,"%");
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPCWidth_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 2));		
		
		slInfo=new MTSliderInfo("Center Width",0,100,1,10,33d,"%");
		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPCWidth_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 2));		

		slInfo=new MTSliderInfo("Surround Depth",0,100,1,10,100d,"%");
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPSurrDepth_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 2));		

		slInfo=new MTSliderInfo("Surround Depth",0,100,1,10,100d,"%");
		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPSurrDepth_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 2));		

		slInfo=new MTSliderInfo("LFE Channel Level",0,100,1,10,12d,"%");
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPLFELevel_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 2));		

		slInfo=new MTSliderInfo("LFE Channel Level",0,100,1,10,12d,"%");
		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPLFELevel_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 2));		
		
		
		// Reassigning choices does not change the two-entry list already stored under the
		// aInputSelect entries. Those entries keep the array built above.
		choices=new MTChoice[4];
		// Four reversion modes, each with a short code: PASS, MIX, LAST and ATMX.
		choices[0]=new MTChoice("Pass","PASS",true);
		choices[1]=new MTChoice("Upmix","MIX",true);
		choices[2]=new MTChoice("Last Valid","LAST",true);
		choices[3]=new MTChoice("AutoMAX","ATMX",true);
		chInfo=new MTChoiceInfo();
		chInfo.name="Reversion";
		chInfo.choices=choices;
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPReversionMode_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		

		chInfo=new MTChoiceInfo();
		chInfo.name="Reversion";
		chInfo.choices=choices;
		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPReversionMode_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		


		chInfo=new MTChoiceInfo();
		chInfo.name="Mode";
		choices=new MTChoice[6];
		// Index 0 "OFF" has no RCP label, while the other five have short codes. One info serves
		// both modules.
		choices[0]=new MTChoice("OFF",null,true);
		choices[1]=new MTChoice("Pass","PASS",true);
		choices[2]=new MTChoice("Upmix","UP",true);
		choices[3]=new MTChoice("AutoMAX","AUTO",true);
		choices[4]=new MTChoice("Follow Metadata Path1","FOL1",true);
		choices[5]=new MTChoice("Follow Metadata Path2","FOL2",true);
		chInfo.choices=choices;
		
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPUpMixEnable_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		

		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPUpMixEnable_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		

		chInf=new MTChoiceInfo();
		chInf.name="Upmix to Pass";
		chInf.choices=new MTChoice [6];
		// Six transition speeds, from "Instant" at index 0 to "Very Slow" at index 5. The Pass to
		// Upmix list below repeats them in a new array.
		chInf.choices[0] = new MTChoice("Instant",null,true);
		chInf.choices[1] = new MTChoice("Very Quick",null,true);
		chInf.choices[2] = new MTChoice("Quick",null,true);
		chInf.choices[3] = new MTChoice("Medium",null,true);
		chInf.choices[4] = new MTChoice("Slow",null,true);
		chInf.choices[5] = new MTChoice("Very Slow",null,true);
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPUpPassSpeed_INFO").toString(), 
				new MTParameter(chInf, 22, true, 2));		

		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPUpPassSpeed_INFO").toString(), 
				new MTParameter(chInf, 22, true, 2));		

		
		chInf=new MTChoiceInfo();
		chInf.name="Pass to Upmix";
		chInf.choices=new MTChoice [6];
		chInf.choices[0] = new MTChoice("Instant",null,true);
		chInf.choices[1] = new MTChoice("Very Quick",null,true);
		chInf.choices[2] = new MTChoice("Quick",null,true);
		chInf.choices[3] = new MTChoice("Medium",null,true);
		chInf.choices[4] = new MTChoice("Slow",null,true);
		chInf.choices[5] = new MTChoice("Very Slow",null,true);
		
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPPassUpSpeed_INFO").toString(), 
				new MTParameter(chInf, 22, true, 2));		

		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPPassUpSpeed_INFO").toString(), 
				new MTParameter(chInf, 22, true, 2));		

		// A single threshold slider, from -90 to 0 with a default of -75, is shared by the
		// parameters of both modules.
		slInfo=new MTSliderInfo("5.1/2.0 Detection Threshold",-90,0,1,5,-75d,"dBFS");
		
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPThresh_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 2));		

		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPThresh_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 2));		

				
				

		chInfo=new MTChoiceInfo();
		chInfo.name="Metadata Source";
		chInfo.choices=new MTChoice[2];
		// Metadata source Path 1 or Path 2, without short forms, shared by both modules.
		chInfo.choices[0]=new MTChoice("Path 1",null,true);
		chInfo.choices[1]=new MTChoice("Path 2",null,true);
		
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPMetadataSource_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		

		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPMetadataSource_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		
		
				

		// Gamma runs from 0.6 to 1.4 in steps of 0.1, which gives nine positions, with a default
		// of 1.
		slInfo=new MTSliderInfo("Gamma Correction",0.6,1.4,0.1,3,1d,"");
		currentMap.put("dGammaCorrection_INFO", new MTParameter(slInfo, 21, true, 1));		

		// The same parameter is stored under the HD and SD background-colour keys. The range is 0
		// to 255 with a null unit string.
		slInfo=new MTSliderInfo("BgColor_Y",0,255,1,1,0,null);
		p= new MTParameter(slInfo, 21, true, 1);		
		currentMap.put("vBG_COLOR_Y_INFO",p);
		currentMap.put("vBG_COLOR_Y_SD_INFO",p);

		slInfo=new MTSliderInfo("BgColor_Cb",0,255,1,1,0,null);
		p= new MTParameter(slInfo, 21, true, 1);		
		currentMap.put("vBG_COLOR_Cb_INFO",p);
		currentMap.put("vBG_COLOR_Cb_SD_INFO",p);


		slInfo=new MTSliderInfo("BgColor_Cr",0,255,1,1,0,null);
		p= new MTParameter(slInfo, 21, true, 1);		
		currentMap.put("vBG_COLOR_Cr_INFO",p);
		currentMap.put("vBG_COLOR_Cr_SD_INFO",p);

		chInf = new MTChoiceInfo();
		chInf.name = "Primary";
		chInf.choices = new MTChoice[5];
		// The Primary list has five sources without RCP labels, shared by both
		// METADATA_CONFIG_INPUTS_I keys.
		chInf.choices[0] = new MTChoice(VANC_STR_1,null,true);
		chInf.choices[1] = new MTChoice(VANC_STR_2,null,true);
		chInf.choices[2] = new MTChoice(RS422,null,true);
		chInf.choices[3] = new MTChoice(DEC1,null,true);
		chInf.choices[4] = new MTChoice(DEC2,null,true);
		p= new MTParameter(chInf, 22, true, 2);
		currentMap.put(METADATA_CONFIG_INPUTS_I[0], p);
		currentMap.put(METADATA_CONFIG_INPUTS_I[1], p);
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Backup";
		// Backup puts "Last Valid" at index 0, so each source shared with Primary sits one index
		// higher here. For example, "VANC Stream 1" is 0 in Primary and 1 in Backup. Indices 6 and
		// 7 exist only in Backup.
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice("Last Valid","Last",true);
		chInf.choices[1] = new MTChoice(VANC_STR_1,null,true);
		chInf.choices[2] = new MTChoice(VANC_STR_2,null,true);
		chInf.choices[3] = new MTChoice(RS422,null,true);
		chInf.choices[4] = new MTChoice(DEC1,null,true);
		chInf.choices[5] = new MTChoice(DEC2,null,true);
		chInf.choices[6] = new MTChoice("Blank","BLNK",true);
		chInf.choices[7] = new MTChoice("Generator","GEN",true);
		p= new MTParameter(chInf, 22, true, 2);
		// The two Backup keys share one parameter.
		currentMap.put(METADATA_CONFIG_BACKUP_I[0], p);
		currentMap.put(METADATA_CONFIG_BACKUP_I[1], p);
		
		
		// Each path gets its own delay slider and parameter, from 0 to 2000. The fine delay
		// sliders below run from 1 to 10.
		MTSliderInfo slInfoDelayC = new MTSliderInfo(LEX.GenericTitles[74], 0, 2000, 1, 50, 0.0d,LEX.GenericUnits[1]);
		p = new MTParameter(slInfoDelayC, 21, true, 2);				
		// The coarse delay slider for path 1 is built separately from the path 2 slider that
		// follows.
		currentMap.put(METADATA_CONFIG_DELAY_MSECS_I[0], p);
		slInfoDelayC = new MTSliderInfo(LEX.GenericTitles[74], 0, 2000, 1, 50, 0.0d,LEX.GenericUnits[1]);
		p = new MTParameter(slInfoDelayC, 21, true, 2);				
		currentMap.put(METADATA_CONFIG_DELAY_MSECS_I[1], p);
		
		MTSliderInfo slInfoDelayF = new MTSliderInfo(LEX.GenericTitles[75], 1, 10, 1, 3, 0.0d,LEX.GenericUnits[8]);
		// The fine sample delay runs from 1 to 10, one new slider per path.
		currentMap.put(METADATA_CONFIG_DELAY_SAMPLES_I[0], new MTParameter(slInfoDelayF, 21, true, 2));
		slInfoDelayF = new MTSliderInfo(LEX.GenericTitles[75], 1, 10, 1, 3, 0.0d,LEX.GenericUnits[8]);
		currentMap.put(METADATA_CONFIG_DELAY_SAMPLES_I[1], new MTParameter(slInfoDelayF, 21, true, 2));
		
		// One latency slider, from 150 to 300 with a default of 187, is shared by both modules.
		slInfo = new MTSliderInfo("Encode Latency",150,300,1,5,187D,"ms");
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDolbyDEncEncoderLatency_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 1));		

		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDolbyDEncEncoderLatency_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 1));		

		chInf = new MTChoiceInfo();
		chInf.name="Deglitcher";
		chInf.choices=onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);				
		// The deglitcher switch uses onOffChoice.
		currentMap.put("vDeglitcher_INFO", param);				
		
		
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[60];
		chInf.choices=new MTChoice[5];
		for(int i=0;i<chInf.choices.length;i++){
			chInf.choices[i]=new MTChoice(USER_CONFIG_SEL_I[i],USER_CONFIG_SEL_RCP_I[i],true);
		}
		// USER_CONFIG_SEL_I and USER_CONFIG_SEL_RCP_I need at least five entries.
		currentMap.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));		
		
		chInf=new MTChoiceInfo();
		chInf.name="Load to Generator";
		// USER1 to USER10 fill indices 0 to 9. The two factory entries follow at 10 and 11 and
		// share the code string "FACT".
		chInf.choices=new MTChoice [12];
		for(int i=0;i<10;i++){
			chInf.choices[i]=new MTChoice("USER"+(i+1),null,true);
		}
		// The factory entries at indices 10 and 11 share the code string "FACT", so only their
		// long labels tell them apart.
		chInf.choices[10]=new MTChoice("Factory 2.0","FACT",true);
		chInf.choices[11]=new MTChoice("Factory 5.1","FACT",true);
		
		param = new MTParameter(chInf, 22, true, 2);		
		// Both load preset keys share one parameter.
		currentMap.put(METADATA_CONFIG_LOAD_PRESET_INFO[0], param);		
		currentMap.put(METADATA_CONFIG_LOAD_PRESET_INFO[1], param);		
				
		chInf=new MTChoiceInfo();
		chInf.name="Save Generator";
		// The save list has only the ten USER slots, so its indices match the first ten of the
		// load list.
		chInf.choices=new MTChoice [10];
		for(int i=0;i<10;i++){
			chInf.choices[i]=new MTChoice("USER"+(i+1),null,true);
		}
		
		param = new MTParameter(chInf, 22, true, 2);		
		currentMap.put(METADATA_CONFIG_SAVE_PRESET_INFO[0], param);		
		currentMap.put(METADATA_CONFIG_SAVE_PRESET_INFO[1], param);		
		
		chInf=new MTChoiceInfo();
		chInf.name="Save Input";
		chInf.choices=new MTChoice [12];
		for(int i=0;i<10;i++){
			chInf.choices[i]=new MTChoice("USER"+(i+1),null,true);
		}
		// The Save Input list repeats USER1 to USER10 and adds Generator 1 and 2 at indices 10 and
		// 11, with the codes GEN1 and GEN2.
		chInf.choices[10]=new MTChoice("Generator 1","GEN1",true);
		chInf.choices[11]=new MTChoice("Generator 2","GEN2",true);
		param = new MTParameter(chInf, 22, true, 2);		
		currentMap.put(METADATA_CONFIG_INPUT_PRESET_INFO[0], param);		
		currentMap.put(METADATA_CONFIG_INPUT_PRESET_INFO[1], param);		

		
		String [] AES=new String [] {"AES1","AES2","AES3","AES4"};
		for(int i=0;i<4;i++){
			chInf = new MTChoiceInfo();
			chInf.name=AES[i];
			chInf.choices=choicesOffAuto;
			
			param=new MTParameter(chInf, 22, true, 2);
			// Each AES key gets a new info named AES1 to AES4 over the shared choicesOffAuto, so
			// AUD_SAMPLE_RATE_CONV_AES_I needs at least four keys.
			currentMap.put(XVP1801_0073Interface.AUD_SAMPLE_RATE_CONV_AES_I[i], param);
		}			 
		
		choices=new MTChoice [2];
		choices[0]=new MTChoice("Path1","Path1",true);
		choices[1]=new MTChoice("Path2","Path2",true);		

		chInfo=new MTChoiceInfo();
		chInfo.name="Metadata Source";
		chInfo.choices=choices;
		
		param=new MTParameter(chInfo, 22, true, 2);
		// The encoder A and B keys share the Path1 and Path2 array through separate infos.
		currentMap.put("dMDCfgEncA_INFO", param);		
		
		chInfo=new MTChoiceInfo();
		chInfo.name="Metadata Source";
		chInfo.choices=choices;
		
		param=new MTParameter(chInfo, 22, true, 2);
		currentMap.put("dMDCfgEncB_INFO", param);		
		
		
		chInf = new MTChoiceInfo();	
		chInf.name="Generator";
		chInf.choices=onOffChoice;

		param=new MTParameter(chInf, 22, true, 2);
		// The generator switch uses onOffChoice for both generator keys.
		currentMap.put("dMDCfgGenerator_INFO", param);		
		chInf = new MTChoiceInfo();	
		chInf.name="Generator";
		chInf.choices=onOffChoice;

		param=new MTParameter(chInf, 22, true, 2);
		currentMap.put("dMDCfgGenerator2_INFO", param);		
		
		

		// This rebuilds the same two Path choices as the metadata-source list above, in a separate
		// array for the downmix entry.
		choices=new MTChoice [2];
		choices[0]=new MTChoice("Path1","Path1",true);
		choices[1]=new MTChoice("Path2","Path2",true);		
		
		chInfo=new MTChoiceInfo();
		chInfo.name="Metadata Source";
		chInfo.choices=choices;
		
		param=new MTParameter(chInfo, 22, true, 2);
		// The downmix metadata source list is stored under a single key.
		currentMap.put("dMDCfgDnMix_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = DEC1;
		// Both decoder status entries share the static onOffStatus array, and each holds whatever
		// that field refers to when this method runs.
		stInfo.status = onOffStatus;

		// Titled DEC1, the decoder 1 status shows onOffStatus.
		currentMap.put("dMDStatusDecoder_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = DEC2;
		stInfo.status = onOffStatus;

		currentMap.put("dMDStatusDecoder2_INFO", new MTParameter(stInfo, 23, true, 1));
		
		//metadata embedding
		choices=new MTChoice [5];
		// Five insertion sources, OFF through ABUS A2, each with a short code. One array serves
		// four embed keys through two parameters: indices 0 and 1 share one, and indices 2 and 3
		// share the other.
		choices[0]=new MTChoice("OFF","OFF",true);
		choices[1]=new MTChoice("Path1","Path1",true);
		choices[2]=new MTChoice("Path2","Path2",true);
		choices[3]=new MTChoice("ABUS A1","A1",true);
		choices[4]=new MTChoice("ABUS A2","A2",true);
		
		chInfo=new MTChoiceInfo();
		chInfo.name="Insertion";
		chInfo.choices=choices;
		param=new MTParameter(chInfo, 22, true, 2);		
		currentMap.put(METADATA_CONFIG_EMBED_INFO[0], param);		
		currentMap.put(METADATA_CONFIG_EMBED_INFO[1], param);		

		chInfo=new MTChoiceInfo();
		chInfo.name="Insertion";
		chInfo.choices=choices;
		param=new MTParameter(chInfo, 22, true, 2);		
		currentMap.put(METADATA_CONFIG_EMBED_INFO[2], param);		
		currentMap.put(METADATA_CONFIG_EMBED_INFO[3], param);		

		
		
		
		//SDID
		choices=new MTChoice [9];
		// The label is "0" followed by i, so i=1 gives "01" and i=9 gives "09". This padding only
		// works for single digits; i=10 would give "010".
		for(int i=1;i<=9;i++){
			choices[i-1]=new MTChoice("0"+i,null,true);
		}
		
		chInfo=new MTChoiceInfo();
		chInfo.name="SDID";
		chInfo.choices=choices;
		param=new MTParameter(chInfo, 22, true, 2);		
		// Each SDID key gets a freshly built list with the same nine labels, unlike initStaticMap,
		// which shares one list between its two HD SDID keys.
		currentMap.put(METADATA_CONFIG_SDID_INFO[0], param);		
		
		choices=new MTChoice [9];
		for(int i=1;i<=9;i++){
			choices[i-1]=new MTChoice("0"+i,null,true);
		}
		
		chInfo=new MTChoiceInfo();
		chInfo.name="SDID";
		chInfo.choices=choices;
		param=new MTParameter(chInfo, 22, true, 2);		
		currentMap.put(METADATA_CONFIG_SDID_INFO[1], param);		
		
		choices=new MTChoice [9];
		for(int i=1;i<=9;i++){
			choices[i-1]=new MTChoice("0"+i,null,true);
		}
		
		chInfo=new MTChoiceInfo();
		chInfo.name="SDID";
		chInfo.choices=choices;
		param=new MTParameter(chInfo, 22, true, 2);		
		currentMap.put(METADATA_CONFIG_SDID_INFO[2], param);		

		
		chInfo=new MTChoiceInfo();
		choices=new MTChoice [9];
		for(int i=1;i<=9;i++){
			choices[i-1]=new MTChoice("0"+i,null,true);
		}
		chInfo.name="SDID";
		chInfo.choices=choices;
		param=new MTParameter(chInfo, 22, true, 2);		
		currentMap.put(METADATA_CONFIG_SDID_INFO[3], param);		
		
		chInf = new MTChoiceInfo();
		chInf.name="Dialnorm";
		chInf.choices=new MTChoice [32];
		// Index 0 of the downmix dialnorm list is GenericKeys[19], so the levels start at index 1.
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		for(int i=1;i<chInf.choices.length;i++){
			// Unary minus applies before the string concatenation. i=1 gives the label "-1 dBFS"
			// with code "-1", and i=31 gives "-31 dBFS" with code "-31". Index 0 stays the
			// GenericKeys[19] entry.
			chInf.choices[i]=new MTChoice(-i+" dBFS",String.valueOf(-i),true);
		}		
		param = new MTParameter(chInf, 22, true, 2);
		
		// Stored under dDnMixDialnormMode_INFO. The status list with the same dBFS labels is
		// aDnMixDialnorm_INFO in initStaticMap.
		currentMap.put("dDnMixDialnormMode_INFO", param);		
		
		// Vertical timing runs from -16 to 15 for HD (32 values) and from -8 to 7 for SD (16
		// values). Horizontal timing runs from 0 to 170 for both.
		slInfoTimingVertical_HD = new MTSliderInfo(LEX.GenericTitles[52]+" HD", -16, 15, 1, 5, 0.0,LEX.GenericUnits[7]);
		param = new MTParameter(slInfoTimingVertical_HD, 21, true, 2);
		// The HD vertical timing slider is kept in its field and stored here.
		currentMap.put("vVTiming_HD_INFO", param);

		slInfoTimingVertical_SD = new MTSliderInfo(LEX.GenericTitles[52]+" SD", -8, 7, 1, 2, 0.0,LEX.GenericUnits[7]);		
		param = new MTParameter(slInfoTimingVertical_SD, 21, true, 2);
		currentMap.put("vVTiming_SD_INFO", param);

		slInfoTimingHoriz_SD = new MTSliderInfo(LEX.GenericTitles[53]+" SD", 0, 170, 1, 5, 0.0,LEX.GenericUnits[2]);
		param = new MTParameter(slInfoTimingHoriz_SD, 21, true, 2);
		currentMap.put("vHTiming_SD_INFO", param);

		slInfoTimingHoriz_HD = new MTSliderInfo(LEX.GenericTitles[53]+" HD", 0, 170, 1, 5, 0.0,LEX.GenericUnits[2]);
		param = new MTParameter(slInfoTimingHoriz_HD, 21, true, 2);
		currentMap.put("vHTiming_HD_INFO", param);


		chInfo = new MTChoiceInfo();
		chInfo.name="ALC Bypass";
		chInfo.choices=onOffChoice;
		// One parameter serves the DSP700_AGC[1] bypass keys of both modules.
		param = new MTParameter(chInfo, 22, true, 2);
		
		// The key joins the module prefix, DSP700_AGC[1] and the suffix. The mode entries below
		// use DSP700_AGC[0] instead.
		currentMap.put(new StringBuffer().append(MODULES[0])
			.append(XVP1801_0073Interface.DSP700_AGC[1])
			.append("dDSP700AGCCtrlBypass_INFO").toString(), 
			param);		

		currentMap.put(new StringBuffer().append(MODULES[1])
			.append(XVP1801_0073Interface.DSP700_AGC[1])
			.append("dDSP700AGCCtrlBypass_INFO").toString(), 
			param);		
			
		
		chInfo = new MTChoiceInfo();
		chInfo.name="Mode";
		// Three modes: 2.0, 5.1/2.0 and 5.1. Each module gets its own copy.
		chInfo.choices=new MTChoice[3];
		chInfo.choices[0]=new MTChoice("2.0",null,true);
		chInfo.choices[1]=new MTChoice("5.1/2.0",null,true);
		chInfo.choices[2]=new MTChoice("5.1",null,true);
		param = new MTParameter(chInfo, 22, true, 2);
		currentMap.put(new StringBuffer().append(MODULES[0])
			.append(XVP1801_0073Interface.DSP700_AGC[0])
			.append("dDSP700AGCCtrl_INFO").toString(), 
			param);		

		chInfo = new MTChoiceInfo();
		chInfo.name="Mode";
		chInfo.choices=new MTChoice[3];
		chInfo.choices[0]=new MTChoice("2.0",null,true);
		chInfo.choices[1]=new MTChoice("5.1/2.0",null,true);
		chInfo.choices[2]=new MTChoice("5.1",null,true);
		param = new MTParameter(chInfo, 22, true, 2);
		currentMap.put(new StringBuffer().append(MODULES[1])
			.append(XVP1801_0073Interface.DSP700_AGC[0])
			.append("dDSP700AGCCtrl_INFO").toString(), 
			param);		
		
		
		chInfo = new MTChoiceInfo();
		chInfo.name="Tolerance Card Status";
		chInfo.choices=new MTChoice [2];
		chInfo.choices[0]=new MTChoice("Disabled",null,true);
		chInfo.choices[1]=new MTChoice("OK",null,true);
		param = new MTParameter(chInfo, 22, true, 2);		
		// Tolerance card status: "Disabled" at index 0, "OK" at index 1.
		currentMap.put("TOLERANCE-ANY-ENABLED_INFO", param);		
		
		// Keys stored after this call replace any equal keys already in the map, because
		// HashMap.put overwrites. Whatever this call adds under the keys registered below will not
		// survive.
		rcp200_initMetadataInfo(currentMap, phase);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "PGM 1";
		chInfo.choices = new MTChoice[9];
		// The PGM choices are the labels "0" to "8", and each PGM gets its own list.
		for(int i=0;i<9;i++)
			chInfo.choices[i] = new MTChoice(String.valueOf(i), null, true);
		param = new MTParameter(chInfo, 22, true, 2);
		// AGC_CHANNEL_PGM_INFO needs four keys, one per PGM list.
		currentMap.put(AGC_CHANNEL_PGM_INFO[0], param);


		chInfo = new MTChoiceInfo();
		chInfo.name = "PGM 2";
		chInfo.choices = new MTChoice[9];
		for(int i=0;i<9;i++)
			chInfo.choices[i] = new MTChoice(String.valueOf(i), null, true);
		param = new MTParameter(chInfo, 22, true, 2);

		currentMap.put(AGC_CHANNEL_PGM_INFO[1], param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "PGM 3";
		chInfo.choices = new MTChoice[9];
		for(int i=0;i<9;i++)
			chInfo.choices[i] = new MTChoice(String.valueOf(i), null, true);
		param = new MTParameter(chInfo, 22, true, 2);

		currentMap.put(AGC_CHANNEL_PGM_INFO[2], param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "PGM 4";
		chInfo.choices = new MTChoice[9];
		for(int i=0;i<9;i++)
			chInfo.choices[i] = new MTChoice(String.valueOf(i), null, true);
		param = new MTParameter(chInfo, 22, true, 2);

		currentMap.put(AGC_CHANNEL_PGM_INFO[3], param);
		
		for(int i=0;i<16;i++){

			// A new 32-entry list, "CH 1" to "CH 32", is built for each of the 16 AGC channels.
			MTChoice [] chChoices = new MTChoice [32];
			for(int j =0;j<32;j++)
				chChoices[j] = new MTChoice("CH "+String.valueOf(j+1),null,true);

			chInfo = new MTChoiceInfo();
			chInfo.name = "CH "+(i+1);
			chInfo.choices = chChoices;
			param = new MTParameter(chInfo, 22, true, 2);	
			// AGC_CHANNELS_INFO must hold at least 16 keys.
			currentMap.put(AGC_CHANNELS_INFO[i], param);
		}
		
		
		for(int i=0;i<4;i++){
			slInfo = new MTSliderInfo("Threshold", 2, 12, 1, 4, 4.0,LEX.GenericUnits[4]);
			param = new MTParameter(slInfo, 21, true, 1);
			// The fast-mode threshold runs from 2 to 12 with a default of 4, a new slider per
			// index.
			currentMap.put(AGC_FAST_MODE_THRESHOLD_INFO[i], param);
		}	
		MTChoice [] choices2 = new MTChoice[5];
		choices2[0] = new MTChoice("Slow",null,true);
		choices2[1] = new MTChoice("Slow-Medium",null,true);
		choices2[2] = new MTChoice("Medium",null,true);
		choices2[3] = new MTChoice("Medium-Fast",null,true);
		choices2[4] = new MTChoice("Fast",null,true);
		
		for(int i=0;i<4;i++){
			chInfo = new MTChoiceInfo();
			chInfo.name="Speed";
			chInfo.choices = choices2;
			param = new MTParameter(chInfo, 22, true, 2);
			// The five speeds, Slow to Fast, are shared by all four transient response keys.
			currentMap.put(AGC_TRANS_MODE_RESPONSE_INFO[i], param);
		}
		
		for(int i=0;i<4;i++){
			slInfo = new MTSliderInfo("Threshold", 2, 12, 1, 4, 4d,LEX.GenericUnits[4]);
			param=new MTParameter(slInfo, 21, true, 1);
			// The transient-mode threshold uses the same 2 to 12 range and default of 4 as fast
			// mode.
			currentMap.put(AGC_TRANS_MODE_THRESHOLD_INFO[i], param);
		}
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Preset";
		chInfo.choices = new MTChoice [8];
		// Preset 1 to 5 fill indices 0 to 4, and FACTORY_ALC[0] to [2] fill 5 to 7.
		for(int i=0;i<5;i++)
			chInfo.choices[i] = new MTChoice("Preset "+(i+1),null,true);
		
		// FACTORY_ALC needs at least three entries.
		chInfo.choices[5] = new MTChoice(FACTORY_ALC[0],null,true);
		chInfo.choices[6] = new MTChoice(FACTORY_ALC[1],null,true);
		chInfo.choices[7] = new MTChoice(FACTORY_ALC[2],null,true);
		
		
		param = new MTParameter(chInfo, 22, true, 2);
		for(int i=0;i<4;i++){
			// One parameter covers all four preset load/save keys.
			currentMap.put(AGC_PRESET_LOAD_SAVE_INFO[i], param);
		}
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Current";
		int l=0;
		// The list is one entry longer than the Preset load/save list, because "Custom" sits at
		// index 0. The same preset is therefore one index higher here than in the load/save list.
		// For example, "Preset 1" is index 0 there and index 1 here, and FACTORY_ALC[0] moves from
		// 5 to 6.
		chInfo.choices = new MTChoice [9];
		// l is always 0 here, so this sets index 0.
		chInfo.choices[l] = new MTChoice("Custom",null,true);
		
		
		for(int i=1;i<6;i++){
			chInfo.choices[i] = new MTChoice("Preset "+(i),null,true);
		}
		
		chInfo.choices[6] = new MTChoice(FACTORY_ALC[0],null,true);
		chInfo.choices[7] = new MTChoice(FACTORY_ALC[1],null,true);
		chInfo.choices[8] = new MTChoice(FACTORY_ALC[2],null,true);
		
		
		param = new MTParameter(chInfo, 22, true, 2);
		for(int i=0;i<4;i++){
			// The current preset list is shared by all four AGC_CURRENT_PRESET_INFO keys.
			currentMap.put(AGC_CURRENT_PRESET_INFO[i], param);
		}
		
		for(int i=0;i<4;i++){
			slInfo = new MTSliderInfo("Limiter Threshold", -31, 0, 1, 4, -4d,"dBFS");
			param = new MTParameter(slInfo, 21, true, 1);
			// The limiter threshold runs from -31 to 0 with a default of -4, a new slider per
			// index.
			currentMap.put(AGC_LIMITER_THRESHOLD_INFO[i], param);
		}
		
		for(int i=0;i<4;i++){
			chInfo = new MTChoiceInfo();
			chInfo.name = "ALC Bypass";
			chInfo.choices = onOffChoice;
			
			param = new MTParameter(chInfo, 22, true, 2);
			// Each ALC bypass key gets its own info over onOffChoice.
			currentMap.put(AGC_ALC_BYPASS_INFO[i], param);
		}

		
		//JA DSP700 presets
		chInfo = new MTChoiceInfo();
		chInfo.name = "Preset";
		chInfo.choices = new MTChoice [9];
		for(int i=0;i<5;i++){			
			chInfo.choices[i] = new MTChoice("Preset "+(i+1),null,true);
		}
		// Indices 5 to 8 take the first four DSP700_JA_PRESET_LIST entries, so that list must hold
		// at least four.
		for(int i=5,j=0;i<9;i++,j++){
			chInfo.choices[i] = new MTChoice(DSP700_JA_PRESET_LIST[j],null,true);
		}		
		
		param = new MTParameter(chInfo, 22, true, 2);
		
		// Each of the eight JA keys is stored three times, bare and with each module prefix, all
		// sharing one parameter.
		for(int i =0;i<8;i++){
			currentMap.put(JA_PRESET_LOAD_SAVE_INFO[i],param);
			currentMap.put(new StringBuffer().append(MODULES[0])
				.append(JA_PRESET_LOAD_SAVE_INFO[i]).toString(),param);
			currentMap.put(new StringBuffer().append(MODULES[1])
				.append(JA_PRESET_LOAD_SAVE_INFO[i]).toString(),param);
		}
		
		stInfo=new MTStatusInfo();
		stInfo.name="Current Preset";
		// The status list has six fixed entries ("Custom" and Preset 1 to 5) plus every entry of
		// DSP700_JA_PRESET_LIST. The load/save list above takes only that list's first four
		// entries.
		stInfo.status=new MTStatus[XVP1801_0073Interface.DSP700_JA_PRESET_LIST.length+6];
		stInfo.status[0]=new MTStatus("Custom",null,1);
		for(int i=1;i<6;i++)
			stInfo.status[i]=new MTStatus("Preset "+(i),null,1);
		for(int i=6,j=0;i<stInfo.status.length;i++,j++){			
			stInfo.status[i]=new MTStatus(XVP1801_0073Interface.DSP700_JA_PRESET_LIST[j],null,1);
		}
		param=new MTParameter(stInfo, 23, true, 1);
		for(int i =0;i<8;i++){
			// The DSP700_JA_CURRENT_PRESET_I keys are stored only with module prefixes, 16 puts of
			// one parameter.
			currentMap.put(new StringBuffer().append(MODULES[0])
					.append(XVP1801_0073Interface.DSP700_JA_CURRENT_PRESET_I[i]).toString(), param);
			currentMap.put(new StringBuffer().append(MODULES[1])
					.append(XVP1801_0073Interface.DSP700_JA_CURRENT_PRESET_I[i]).toString(), param);
		}
		
		//preset load or save
		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[126];
		// Choice 0 comes from preset key index 5 and choice 1 from index 4, so choice order is the
		// reverse of key order. This psets array is reused for the SD entry below, so the two
		// entries always offer the same pair in the same order.
		int [] psets =new int [] {5,4};
		chInfo.choices = new MTChoice [psets.length];
		for(int i=0;i<psets.length;i++){
			chInfo.choices[i] = new MTChoice(XVP1801_0073Interface.PRESET_KEYS[psets[i]], XVP1801_0073Interface.RCP_PRESET_KEYS[psets[i]],XVP1801_0073Interface.RCP200_PRESET_KEYS[psets[i]], true);
		}
		// The HD preset list is built from PRESET_KEYS indices 5 and 4, in that order.
		currentMap.put("vPreset_INFO", new MTParameter(chInfo, 22, true, 2));
		
		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[126];
		chInfo.choices = new MTChoice [psets.length];
		for(int i=0;i<psets.length;i++){
			chInfo.choices[i] = new MTChoice(XVP1801_0073Interface.PRESET_KEYS[psets[i]], RCP_PRESET_KEYS[psets[i]],XVP1801_0073Interface.RCP200_PRESET_KEYS[psets[i]], true);
		}
		// RCP_PRESET_KEYS is unqualified here, while the HD list qualifies it with
		// XVP1801_0073Interface. Both name the same inherited constant.
		currentMap.put("vPreset_SD_INFO", new MTParameter(chInfo, 22, true, 2));
		
		// The keys run from "dInstantLoudnessInPGM1" to "...PGM4". Each holds the string "N/A"
		// rather than a description object.
		for(int i=1;i<=4;i++){
			currentMap.put("dInstantLoudnessInPGM"+i, new MTParameter("N/A",4,true,1));
			currentMap.put("dInstantLoudnessOutPGM"+i, new MTParameter("N/A",4,true,1));
		}
	}


    /**
     * Builds a read-only status list, one entry per long label, and stores it under paramKeyInfo,
     * replacing any entry already there. A null shortStr gives every entry a null short label;
     * otherwise shortStr needs at least as many entries as longStr or indexing fails.
     */
    private static void rcp200_addStatusInfo(String title,
    										 String [] longStr, 
    										 String [] shortStr, 
    										 String paramKeyInfo, 
    										 Map mapInfo)
    {
		// A new info is built on every call, so no two keys share an object even when the same
		// label arrays are passed.
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = title;
		// An empty longStr still stores a status list with no entries. A null longStr throws
		// NullPointerException before anything is put.
		stInfo.status = new MTStatus[longStr.length];
		for (int i = 0; i < longStr.length; i++)
			stInfo.status[i] = new MTStatus(longStr[i], 
					   						shortStr == null ? null : shortStr[i], 
					   						1);
		// Every status built here carries value 1.
		mapInfo.put(paramKeyInfo, new MTParameter(stInfo, 23, true, 1));
	}
	/**
	 * Choice counterpart of rcp200_addStatusInfo, with the same shortStr rule: null gives null
	 * short labels, otherwise it must be as long as longStr. An existing entry under paramKeyInfo
	 * is replaced.
	 */
	private static void rcp200_addChoiceInfo(String title, 
											 String [] longStr, 
											 String [] shortStr, 
											 String paramKeyInfo, 
											 Map mapInfo)
	{
		// Each call builds its own MTChoiceInfo, so paired path keys never share an info object.
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = title;
		chInf.choices = new MTChoice[longStr.length];
		for (int i = 0; i < longStr.length; i++)
		    chInf.choices[i] = new MTChoice(longStr[i], 
		    								shortStr == null ? null : shortStr[i], 
		    								true);
		// Uses 22 with a last argument of 2, matching the hand-built choice lists elsewhere in
		// this class.
		mapInfo.put(paramKeyInfo, new MTParameter(chInf, 22, true, 2));
	}		
	/**
	 * Scratch arrays, reused on every call and shared by both paths; the choices built from them
	 * take their labels at construction, so later refills do not alter entries already in the map.
	 */
	String BSMOD_GEN_STR_TMP[] = new String[8];
	String BSMOD_IN_STR_TMP[] = new String[8];
	/**
	 * Init Metadata Map.
	 * 
	 * <P>This function adds to the map the info keys of the metadata
	 *  program, bitstream mode, position and size parameters.
	 * 
	 * @param x input map to be populated
	 * @param phase when 1, the Dolby encoder output channel entries are added too.
	 */
	protected void rcp200_initMetadataInfo(Map x, final int phase) {
		try {
			// Other phases skip only these two output-channel entries; the rest of the map is
			// filled the same way for every phase.
			if (phase == 1) {
				// MODULES[0] gets Integer 8 and MODULES[1] gets Integer 12 under the bare
				// dDolbyDEncOutSelCh keys, as type 1 with a last argument of 2.
				x.put(MODULES[0] + "dDolbyDEncOutSelCh", new MTParameter(new Integer(8), 1, true, 2));
				x.put(MODULES[1] + "dDolbyDEncOutSelCh", new MTParameter(new Integer(12), 1, true, 2));
			}
			
			// The same PROG_STR array backs both paths' input program lists, with no short labels.
			rcp200_addChoiceInfo("Program", Metadata_Interface.PROG_STR, null, Metadata_Interface.PATHS[0] + "dMDInPROGRAMID_INFO", x);
			rcp200_addChoiceInfo("Program", Metadata_Interface.PROG_STR, null, Metadata_Interface.PATHS[1] + "dMDInPROGRAMID_INFO", x);	
			// The input program ID values start at Integer 0 for both paths, and the generator
			// paths below do the same.
			x.put(Metadata_Interface.PATHS[0] + "dMDInPROGRAMID", new MTParameter(new Integer(0), 1, true, 2));
			x.put(Metadata_Interface.PATHS[1] + "dMDInPROGRAMID", new MTParameter(new Integer(0), 1, true, 2));
			
			// Copies only the first 8 bitstream-mode labels, so the list offered here never grows
			// past 8 even if BSMOD_STR does. If BSMOD_STR holds fewer than 8, this throws and the
			// catch below silently skips every entry after this point.
			System.arraycopy(Metadata_Interface.BSMOD_STR, 0, BSMOD_IN_STR_TMP, 0, BSMOD_IN_STR_TMP.length);
			// Both paths read the just-filled scratch array. Their choices copy the labels at
			// construction.
			rcp200_addChoiceInfo("Bitstream Mode", BSMOD_IN_STR_TMP, null, Metadata_Interface.PATHS[0] + "dMDInBSMOD_INFO", x);
			rcp200_addChoiceInfo("Bitstream Mode", BSMOD_IN_STR_TMP, null, Metadata_Interface.PATHS[1] + "dMDInBSMOD_INFO", x);

			// The generator program lists use the same PROG_STR labels as the input lists above.
			rcp200_addChoiceInfo("Program", Metadata_Interface.PROG_STR, null, Metadata_Interface.PATHS[0] + "dMDGenPROGRAMID_INFO", x);
			rcp200_addChoiceInfo("Program", Metadata_Interface.PROG_STR, null, Metadata_Interface.PATHS[1] + "dMDGenPROGRAMID_INFO", x);
			x.put(Metadata_Interface.PATHS[0] + "dMDGenPROGRAMID", new MTParameter(new Integer(0), 1, true, 2));
			x.put(Metadata_Interface.PATHS[1] + "dMDGenPROGRAMID", new MTParameter(new Integer(0), 1, true, 2));
			
			System.arraycopy(Metadata_Interface.BSMOD_STR, 0, BSMOD_GEN_STR_TMP, 0, BSMOD_GEN_STR_TMP.length);
			rcp200_addChoiceInfo("Bitstream Mode", BSMOD_GEN_STR_TMP, null, Metadata_Interface.PATHS[0] + "dMDGenBSMOD_INFO", x);		
			rcp200_addChoiceInfo("Bitstream Mode", BSMOD_GEN_STR_TMP, null, Metadata_Interface.PATHS[1] + "dMDGenBSMOD_INFO", x);					
			
			// The SD and HD output positions both use LEX.POS_TOGGLE_H.
			rcp200_addChoiceInfo("Position", LEX.POS_TOGGLE_H, null, "vArcPositionOutSD_INFO", x);
			rcp200_addChoiceInfo("Position", LEX.POS_TOGGLE_H, null, "vArcPositionOutHD_INFO", x);
			// Both output size entries wrap a new MTValInfo named "hvsize" with the same numbers
			// as the crop and size entries in fillParameterInfo.
			x.put("vHVSizeOutHD_INFO", new MTParameter(new MTValInfo("hvsize",101, 100), 3, true, 2));
			x.put("vHVSizeOutSD_INFO", new MTParameter(new MTValInfo("hvsize", 101, 100), 3, true, 2));
		} catch (Exception e) {}	
	}
    /**
     * Fills the entries that do not depend on the instance. Input-side metadata keys get read-only
     * status lists, while generator-side keys with the same labels get editable choice lists.
     */
    static void rcp200_initMetadataStaticInfo(Map staticMap) {
        // An exception at any step ends the method quietly, and entries already put remain in the
        // map.
        try {
            MTStatusInfo stInfo; 
            MTParameter param;
            int i;
            
        	// This status list has an empty name.
        	stInfo = new MTStatusInfo();
			stInfo.name = "";
			stInfo.status = new MTStatus[25];
			// Requires DOLBY_PROGRAM_NAMES2 to hold at least 24 names; slot 24 is kept for the
			// "N/A" entry added next, giving 25 states in all.
			for (i = 0; i < 24; i++)
				stInfo.status[i] = new MTStatus(LEX.DOLBY_PROGRAM_NAMES2[i], null, 1);
			// This "N/A" entry takes value 1, like the program names, while the N/A entries in
			// initStaticMap use value 0.
			stInfo.status[24] = new MTStatus("N/A", null, 1);
			param = new MTParameter(stInfo, 23, true, 1);
			// One parameter object is shared by both keys, so any change made through one key is
			// seen through the other.
			staticMap.put(METADATA_INPUT_SEG1_PROG_CONFS_INFO[0], param);
			staticMap.put(METADATA_INPUT_SEG1_PROG_CONFS_INFO[1], param);
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Frame Rate";
			// The input-side rate uses FRAME_RATE_VALUES3, while the current rate below uses
			// FRAME_RATE_VALUES2; the two lists are kept apart.
			stInfo.status = new MTStatus[FRAME_RATE_VALUES3.length];
			for (i = 0; i < FRAME_RATE_VALUES3.length; i++)				
					stInfo.status[i] = new MTStatus(FRAME_RATE_VALUES3[i], null, 1);
			// One parameter is stored under both input rate keys.
			param = new MTParameter(stInfo, 23, true, 1);
			staticMap.put(METADATA_INPUT_SEG1_RATES_INFO[0], param);
			staticMap.put(METADATA_INPUT_SEG1_RATES_INFO[1], param);	
			
			// From here, each input-side key gets a status list through rcp200_addStatusInfo, one
			// object per path.
			rcp200_addStatusInfo("Coding Mode", Metadata_Interface.ACMOD_STR, null, Metadata_Interface.PATHS[0] + "dMDInACMOD_INFO", staticMap);
			rcp200_addStatusInfo("Coding Mode", Metadata_Interface.ACMOD_STR, null, Metadata_Interface.PATHS[1] + "dMDInACMOD_INFO", staticMap);
            
			rcp200_addStatusInfo("Dialnorm", Metadata_Interface.DIALNORM_STR, null, Metadata_Interface.PATHS[0] + "dMDInDIALNORM_INFO", staticMap);
			rcp200_addStatusInfo("Dialnorm", Metadata_Interface.DIALNORM_STR, null, Metadata_Interface.PATHS[1] + "dMDInDIALNORM_INFO", staticMap);
            
			rcp200_addStatusInfo("RF Overmod. Protection", Metadata_Interface.OFF_ON_STR, null, Metadata_Interface.PATHS[0] + "dMDInRFPREMPHON_INFO", staticMap);
			rcp200_addStatusInfo("RF Overmod. Protection", Metadata_Interface.OFF_ON_STR, null, Metadata_Interface.PATHS[1] + "dMDInRFPREMPHON_INFO", staticMap);
			
			rcp200_addStatusInfo("RF Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null, Metadata_Interface.PATHS[0] + "dMDInCOMPR1_INFO", staticMap);
			rcp200_addStatusInfo("RF Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null, Metadata_Interface.PATHS[1] + "dMDInCOMPR1_INFO", staticMap);

			// Line-mode compression reuses the RF-mode label list, so both show the same choices.
			rcp200_addStatusInfo("Line Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null, Metadata_Interface.PATHS[0] + "dMDInDYNRNG1_INFO", staticMap);
			rcp200_addStatusInfo("Line Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null, Metadata_Interface.PATHS[1] + "dMDInDYNRNG1_INFO", staticMap);
			
			rcp200_addStatusInfo("Dolby Surr. Mode", Metadata_Interface.DSURMOD_STR, null, Metadata_Interface.PATHS[0] + "dMDInDSURMOD_INFO", staticMap);
			rcp200_addStatusInfo("Dolby Surr. Mode", Metadata_Interface.DSURMOD_STR, null, Metadata_Interface.PATHS[1] + "dMDInDSURMOD_INFO", staticMap);
		
			rcp200_addStatusInfo("Preferred Stereo Downmix", Metadata_Interface.DMIXMOD_STR, null, Metadata_Interface.PATHS[0] + "dMDInDMIXMOD_INFO", staticMap);
			rcp200_addStatusInfo("Preferred Stereo Downmix", Metadata_Interface.DMIXMOD_STR, null, Metadata_Interface.PATHS[1] + "dMDInDMIXMOD_INFO", staticMap);
			
			// The same RANGE_DB1_NA_STR table labels both the surround and center mix levels, for
			// the input and generator sides alike.
			rcp200_addStatusInfo("Surround Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null, Metadata_Interface.PATHS[0] + "dMDInSURMIXLEVPREF_INFO", staticMap);
			rcp200_addStatusInfo("Surround Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null, Metadata_Interface.PATHS[1] + "dMDInSURMIXLEVPREF_INFO", staticMap);
			
			rcp200_addStatusInfo("Center Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null, Metadata_Interface.PATHS[0] + "dMDInCMIXLEVPREF_INFO", staticMap);
			rcp200_addStatusInfo("Center Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null, Metadata_Interface.PATHS[1] + "dMDInCMIXLEVPREF_INFO", staticMap);

			// RATES
			stInfo = new MTStatusInfo();
			stInfo.name = "Frame Rate";
			stInfo.status = new MTStatus[FRAME_RATE_VALUES2.length];
			for (i = 0; i < FRAME_RATE_VALUES2.length; i++)				
					stInfo.status[i] = new MTStatus(FRAME_RATE_VALUES2[i], null, 1);
			param = new MTParameter(stInfo, 23, true, 1);
			// The current rate status is shared by both METADATA_CURR_SEG1_RATE_INFO keys.
			staticMap.put(METADATA_CURR_SEG1_RATE_INFO[0], param);
			staticMap.put(METADATA_CURR_SEG1_RATE_INFO[1], param);						
			
			// The generator-side keys use rcp200_addChoiceInfo with the same label arrays, so the
			// status shown for an input and the choice offered for the generator line up index for
			// index.
			rcp200_addChoiceInfo("Coding Mode", Metadata_Interface.ACMOD_STR, null, Metadata_Interface.PATHS[0] + "dMDGenACMOD_INFO", staticMap);
			rcp200_addChoiceInfo("Coding Mode", Metadata_Interface.ACMOD_STR, null, Metadata_Interface.PATHS[1] + "dMDGenACMOD_INFO", staticMap);
            
			rcp200_addChoiceInfo("Dialnorm", Metadata_Interface.DIALNORM_STR, null, Metadata_Interface.PATHS[0] + "dMDGenDIALNORM_INFO", staticMap);
			rcp200_addChoiceInfo("Dialnorm", Metadata_Interface.DIALNORM_STR, null, Metadata_Interface.PATHS[1] + "dMDGenDIALNORM_INFO", staticMap);
            
			rcp200_addChoiceInfo("RF Overmod. Protection", Metadata_Interface.OFF_ON_STR, null, Metadata_Interface.PATHS[0] + "dMDGenRFPREMPHON_INFO", staticMap);
			rcp200_addChoiceInfo("RF Overmod. Protection", Metadata_Interface.OFF_ON_STR, null, Metadata_Interface.PATHS[1] + "dMDGenRFPREMPHON_INFO", staticMap);
			
			rcp200_addChoiceInfo("RF Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null, Metadata_Interface.PATHS[0] + "dMDGenCOMPR1_INFO", staticMap);
			rcp200_addChoiceInfo("RF Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null, Metadata_Interface.PATHS[1] + "dMDGenCOMPR1_INFO", staticMap);

			rcp200_addChoiceInfo("Line Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null, Metadata_Interface.PATHS[0] + "dMDGenDYNRNG1_INFO", staticMap);
			rcp200_addChoiceInfo("Line Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null, Metadata_Interface.PATHS[1] + "dMDGenDYNRNG1_INFO", staticMap);
			
			rcp200_addChoiceInfo("Dolby Surr. Mode", Metadata_Interface.DSURMOD_STR, null, Metadata_Interface.PATHS[0] + "dMDGenDSURMOD_INFO", staticMap);
			rcp200_addChoiceInfo("Dolby Surr. Mode", Metadata_Interface.DSURMOD_STR, null, Metadata_Interface.PATHS[1] + "dMDGenDSURMOD_INFO", staticMap);
		
			rcp200_addChoiceInfo("Preferred Stereo Downmix", Metadata_Interface.DMIXMOD_STR, null, Metadata_Interface.PATHS[0] + "dMDGenDMIXMOD_INFO", staticMap);
			rcp200_addChoiceInfo("Preferred Stereo Downmix", Metadata_Interface.DMIXMOD_STR, null, Metadata_Interface.PATHS[1] + "dMDGenDMIXMOD_INFO", staticMap);
			
			rcp200_addChoiceInfo("Surround Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null, Metadata_Interface.PATHS[0] + "dMDGenSURMIXLEVPREF_INFO", staticMap);
			rcp200_addChoiceInfo("Surround Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null, Metadata_Interface.PATHS[1] + "dMDGenSURMIXLEVPREF_INFO", staticMap);
			
			rcp200_addChoiceInfo("Center Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null, Metadata_Interface.PATHS[0] + "dMDGenCMIXLEVPREF_INFO", staticMap);
			rcp200_addChoiceInfo("Center Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null, Metadata_Interface.PATHS[1] + "dMDGenCMIXLEVPREF_INFO", staticMap);
			
			// Builds one choice list and shares the same parameter across all 32 channel keys
			// instead of building a copy per channel.
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = "Mode";
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice("Group 1", "GRP1", true);
			chInf.choices[1] = new MTChoice("Group 2", "GRP2", true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);
			chInf.choices[3] = new MTChoice(LEX.GenericKeys[311], LEX.GenericKeys_RCP[311], true);
		    // Shared by all 32 RCP channel keys that follow.
		    MTParameter rcp200_paramMode = new MTParameter(chInf, 22, true, 2);
		    // Channels are numbered from 1, giving keys "aDynProcModeRcpCH1_INFO" through
		    // "aDynProcModeRcpCH32_INFO".
		    for (i = 1; i <= 32; i++) 
	    	  staticMap.put("aDynProcModeRcpCH" + i + "_INFO",  rcp200_paramMode);
		
        } catch (Exception e) {}
    }


            static {
                // The pattern keeps at most two fraction digits and drops trailing zeros, so 1.5
                // prints as "1.5", 2.0 as "2" and 1.234 as "1.23"; the cast assumes the
                // default-locale instance is a DecimalFormat.
                decimalTimingFormat.applyPattern("#.##");
            }

    static{
        
        //onOffChoice
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
        
        //choicesOffAuto
        choicesOffAuto  = new MTChoice [2]; 
        // Index 0 uses the same key as onOffChoice index 0; only the second entry has an RCP
        // label.
        choicesOffAuto[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        // GenericKeys[75] also heads the Bitstream Detection Mode and Levels lists. Here it is the
        // second of two choices and the only one with a short form.
        choicesOffAuto[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        
        //onOffStatus
        onOffStatus = new MTStatus [2]; 
        // Each status value equals its array index, so index 0 and 1 line up with onOffChoice.
        onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null , 0);
        onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null , 1);
        
        //AGC_RATIO
        AGC_RATIO = 
          new MTChoice[DSP700_RATIO_TABLE.length]; 
        // DSP700_RATIO_TABLE comes from the implemented interface; one choice is built per entry
        // in the same order, so a choice index is also an index into that table.
        for (int i=0;i<AGC_RATIO.length;i++) {
           // Only the display label is set; the RCP label is null for every ratio choice.
           AGC_RATIO[i]=new MTChoice(
              DSP700_RATIO_TABLE[i], 
              null, 
              true
           );
        }
        
        //META_DATA
        META_DATA = new String[]{
          "From ABUS", "Fixed PCM"
        } ;
         
        //META_DATA_RCP
        META_DATA_RCP = new String[]{"ABUS", "PCM"} ;
        
        //DELAY_SEC
        DELAY_SEC = new String []{
          "3 sec", "5 sec",
          "7 sec", "10 sec", "15 sec",
          "20 sec", "30 sec", "40 sec", "50 sec", "60 sec",
          "90 sec", "120 sec", "180 sec", "210 sec", "240 sec",
          "255 sec"
        }  ;
        
        
        // list of the Audio/Video buses
        abusSel_V = new MTChoice[] {
          new MTChoice(LEX.GenericKeys[121],  null, true)
        };
        
        //chExt
        chExt = new String [][]  {
           {"1", "2"}, {"3", "4"}, {"5", "6"}, {"7", "8"}
        };
        //paramExt
        paramExt = new String [][]  {
           {"17", "18"}, {"19", "20"}, {"21", "22"}, {"23", "24"}
        };
        //chExtOu1  
        chExtOu1= 
          new String [][]  {
             {"1", "2"}, {"3", "4"}, {"5", "6"}, {"7", "8"},
             {"9", "10"}, {"11", "12"}, {"13", "14"}, {"15", "16"}
          } ;
        //paramExtOu1
        paramExtOu1 =
          new String [][]  {
             {"1", "2"}, {"3", "4"}, {"5", "6"}, {"7", "8"},
             {"9", "10"}, {"11", "12"}, {"13", "14"}, {"15", "16"}
          };
        
        //chExtOu2
        chExtOu2 = new String [][]  {
             {"1", "2"}, {"3", "4"}, {"5", "6"}, {"7", "8"},
             {"9", "10"}, {"11", "12"}, {"13", "14"}, {"15", "16"}
          };
        //paramExtOu2
        paramExtOu2 =new String [][]  {
             {"25", "26"}, {"27", "28"}, {"29", "30"}, {"31", "32"},
             {"33", "34"}, {"35", "36"}, {"37", "38"}, {"39", "40"}
          };
        
        //abusSel_V_A1
        abusSel_V_A1 = new MTChoice[] {
          new MTChoice(LEX.GenericKeys[121],  null, true),
          new MTChoice(LEX.GenericKeys[119], null, true)
        };
        
        //abusSel_V_A1_A2
        abusSel_V_A1_A2 = new MTChoice[] {
          new MTChoice(LEX.GenericKeys[121],  null, true),
          new MTChoice(LEX.GenericKeys[119], null, true),
          new MTChoice(LEX.GenericKeys[120], null, true)
        };
        
    }
	
}
