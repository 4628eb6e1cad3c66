package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Holds static choice and label tables plus per-instance slider slots; static initializers run in
 * textual order, so each array is allocated before the static block that fills it.
 */
public class XVP3911_ToolClass implements XVP1801_0073Interface {

    
       /**
        * Allocated here and filled in the static block below; index 0 uses GenericKeys[19] and
        * index 1 uses GenericKeys[18], matching onOffStatus.
        */
       static MTChoice [] onOffChoice = new MTChoice[2];
       static MTStatus [] onOffStatus;
       static MTChoice [] choicesOffAuto;
        static MTChoice [] AGC_RATIO ;
        /**
         * META_DATA and META_DATA_RCP are blank finals, so the static block below must assign each
         * exactly once; both hold two entries that pair index for index.
         */
        static final String [] META_DATA ;
      static final String [] META_DATA_RCP ;
        /**
         * Sixteen entries running from 3 to 255 seconds, assigned in the static block.
         */
        static String [] DELAY_SEC ;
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
      static String [][] paramExt ;
      /**
       * Eight rows, paired by index with paramExtOu1, which holds the same numbers.
       */
      static String [][] chExtOu1;
      static String [][] paramExtOu1 ;
      /**
       * Eight rows, paired by index with paramExtOu2, so row 2, {"5", "6"}, goes with {"29",
       * "30"}.
       */
      static String [][] chExtOu2;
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
         
         //for Timing
                     static DecimalFormat decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();
            static {
                // The pattern keeps at most two fraction digits and drops trailing zeros, so 1.5
                // prints as "1.5", 2.0 as "2" and 1.234 as "1.23"; the cast assumes the
                // default-locale instance is a DecimalFormat.
                decimalTimingFormat.applyPattern("#.##");
            }
            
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
     * Each array has 32 slots that stay null until they are assigned.
     */
    MTSliderInfo[]   coarseDelay    = new MTSliderInfo[32] ;
    MTSliderInfo[]   fineDelay      = new MTSliderInfo[32] ;
    MTSliderInfo[]   audLevel       = new MTSliderInfo[32] ;
    
    
     // slider COLOR
    MTSliderInfo slInfoLuma;
    /**
     * These slider fields stay null until they are assigned.
     */
    MTSliderInfo slInfoChroma;
    MTSliderInfo slInfoAllGain;
    MTSliderInfo slInfoCbGain;
    MTSliderInfo slInfoCrGain;
    MTSliderInfo slInfoHue;
    MTSliderInfo slInfoBlack_GLevel;
    MTSliderInfo slInfoCb_BLevel;
    MTSliderInfo slInfoCr_RLevel;
  
    
    static{
        
        //onOffChoice
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
        
        //choicesOffAuto
        choicesOffAuto  = new MTChoice [2]; 
        // Index 0 uses the same key as onOffChoice index 0; only the second entry has an RCP
        // label.
        choicesOffAuto[0] = new MTChoice(LEX.GenericKeys[19], null, true);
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
