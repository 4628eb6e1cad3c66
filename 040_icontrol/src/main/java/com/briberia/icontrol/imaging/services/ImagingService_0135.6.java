package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;

/**
 * Imaging service that builds the parameter descriptor table in staticInfo, keyed by parameter
 * name with an "_INFO" suffix. Lookups must use the exact key strings put here.
 */
public class ImagingService_0135 extends MTGenImagingService_32
    implements XVP801i_124Interface
             , AR_ConverterListener
             , MillisCountTimerClient
             , GenericControlParameterListener
             , RGBGenericProcampListener {

    // Labels of the no-signal alarm delay choices
    protected static String[] DELAY_SEC = { "3 sec","5 sec", "7 sec", "10 sec", "15 sec" , "20 sec", "30 sec", "40 sec", "50 sec", "60 sec", "90 sec", "120 sec", "180 sec", "210 sec", "240 sec", "255 sec" };

    // Static parameter descriptors, keyed by parameter name
    protected static HashMap staticInfo = new HashMap();


    /**
     * Fills staticInfo with one MTParameter per key. In this table, slider descriptors pair with
     * 21, choice descriptors with 22 and status descriptors with 23. Because HashMap.put replaces
     * by key, a second call rebuilds every entry with new objects and leaves no duplicates.
     */
    private static void fillStaticInfo() {
        
        // This one array is shared by every on/off choice list below, so a change to it changes
        // all of them.
        MTChoice [] onOffChoice = new MTChoice[] {
            new MTChoice(LEX.GenericKeys[19], null,true),
            new MTChoice(LEX.GenericKeys[18], null,true)
        };
        // Shared by every status descriptor that uses it. GenericKeys[19] carries 0 and
        // GenericKeys[18] carries 1.
        MTStatus [] onOffStatus = new MTStatus[] {
            new MTStatus(LEX.GenericKeys[19], null, 0),
            new MTStatus(LEX.GenericKeys[18], null, 1)
        };
        // Shared by the warning descriptor. By the comments in this table, 1 goes with OK, 2 with
        // WARNING and 3 with ERROR.
        MTStatus [] okWarningStatus = new MTStatus[]{
            new MTStatus(LEX.GenericKeys[0], null, 1), // OK SEVERE
            new MTStatus(LEX.GenericKeys[3], null, 2)  // WARNING SEVERE
        };
        // ALARMS General
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[0];
        stInfo.status = new MTStatus[] {
            new MTStatus(LEX.GenericKeys[0], null, 1),  // OK
            new MTStatus(LEX.GenericKeys[1], null, 3)   // ERROR
            };
        // The same status-descriptor pattern repeats below: a new MTStatusInfo, its name, its
        // status array, then a put under a distinct key.
        staticInfo.put("avError_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[1];
        stInfo.status = okWarningStatus;
        staticInfo.put("avWarning_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[168]; // SDI 1
        stInfo.status = onOffStatus;
        staticInfo.put("vCD1_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[169]; // SDI 2
        stInfo.status = onOffStatus;
        staticInfo.put("vCD2_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[2];
        // The array is sized for exactly 10 entries and filled by explicit index. Entries 0 to 5
        // carry 1, and entries 6 to 9 carry the ERROR level 3. Adding an entry means growing the
        // size first, or the next index throws ArrayIndexOutOfBoundsException.
        stInfo.status = new MTStatus[10];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[146],null,  1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[147],null,  1);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[148],null,  1);
        stInfo.status[3] = new MTStatus(LEX.GenericKeys[149],null,  1);
        stInfo.status[4] = new MTStatus(LEX.GenericKeys[150],null,  1);
        stInfo.status[5] = new MTStatus(LEX.GenericKeys[151],null,  1);
        stInfo.status[6] = new MTStatus("Fail Over Mode Detected", null, 3);
        stInfo.status[7] = new MTStatus(LEX.GenericKeys[173],null,  3); // Input Select is WRONG
        stInfo.status[8] = new MTStatus(LEX.GenericTitles[57],null, 3); // CONFIGURATION ALARM
        stInfo.status[9] = new MTStatus(LEX.GenericLogTitles[16], null, 3);
        staticInfo.put("avStatusIn_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = onOffStatus;
        staticInfo.put("vSdiTimecode_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = onOffStatus;
        staticInfo.put("dCCPresence_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        // The levels here are the reverse of onOffStatus: GenericKeys[19] carries the ERROR level
        // 3 and GenericKeys[18] carries 1.
        MTStatus [] status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[19], null, 3);
        status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        stInfo.status = status;
        // One MTParameter object serves all four audio group keys, so changing it affects every
        // group.
        MTParameter paramAudio = new MTParameter(stInfo, 23, true, 1);
        staticInfo.put("aDetectGrp1_INFO",paramAudio);
        staticInfo.put("aDetectGrp2_INFO",paramAudio);
        staticInfo.put("aDetectGrp3_INFO",paramAudio);
        staticInfo.put("aDetectGrp4_INFO",paramAudio);

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        status = new MTStatus[3];
        status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
        status[2] = new MTStatus(LEX.GenericKeys[3], null, 2);
        stInfo.status = status;
        MTParameter paramAudioAbs = new MTParameter(stInfo, 23, true, 1);
        // Assumes AUD_SILENCE_I holds at least 16 keys; a shorter array throws
        // ArrayIndexOutOfBoundsException. All 16 keys share one descriptor object.
        for (int i = 0; i < 16 ; i++) staticInfo.put(IC_StringKeys.AUD_SILENCE_I[i],paramAudioAbs);

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[30];
        // Position 0 carries 0, the detected formats carry 1, and the last entry carries the
        // WARNING level 2.
        stInfo.status = new MTStatus[8];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[154],null,  0); // NO (not detected)
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[38],null,   1); // HD
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[39],null,   1); // SD
        stInfo.status[3] = new MTStatus(LEX.GenericKeys[148],null,  1);
        stInfo.status[4] = new MTStatus(LEX.GenericKeys[149],null,  1);
        stInfo.status[5] = new MTStatus(LEX.GenericKeys[150],null,  1);
        stInfo.status[6] = new MTStatus(LEX.GenericKeys[151],null,  1);
        stInfo.status[7] = new MTStatus(LEX.GenericKeys[155],null,  2); // UNKNOWN Reference
        staticInfo.put("avRefFormat_INFO",new MTParameter(stInfo, 23, true, 1));


        
        // Miscellaneous
        MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[109],-800.0,800.0,1.0,50,0.0,""); // Luma
        staticInfo.put("vLuma_INFO",new MTParameter(slInfo, 21, true, 1));

        // RGB PROC AMP
        slInfo = new MTSliderInfo(LEX.GenericTitles[117],-800.0,800.0,1.0,160,0.0,"");
        staticInfo.put("vGGain_INFO",new MTParameter(slInfo, 21, true, 1));

        slInfo = new MTSliderInfo(LEX.GenericTitles[118],-800.0,800.0,1.0,160,0.0,"");
        staticInfo.put("vBGain_INFO",new MTParameter(slInfo, 21, true, 1));

        slInfo = new MTSliderInfo(LEX.GenericTitles[119],-800.0,800.0,1.0,160,0.0,"");
        staticInfo.put("vRGain_INFO",new MTParameter(slInfo, 21, true, 1));

        slInfo = new MTSliderInfo(LEX.GenericTitles[164],-100.0,100.0,1.0,20,0.0,"");
        staticInfo.put("vOffsetG_INFO",new MTParameter(slInfo, 21, true, 1));

        
        // XVP SPECIFIC
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Aspect";
        chInfo.choices = new MTChoice[] {
            new MTChoice(LEX.GenericKeys[166],null,true),
            new MTChoice(LEX.GenericKeys[167],null,true)
        };

        // The same two keys, GenericKeys[166] and [167], in the same order, label the input aspect
        // statuses further down.
        staticInfo.put("vAspectRatioOut_INFO",new MTParameter(chInfo, 22, true, 2));

        // XVP OPTIONS
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        staticInfo.put("vHD_AnaLock_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        staticInfo.put("vHD_HcropLock_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        staticInfo.put("vHD_VcropLock_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        staticInfo.put("vHD_HVSizeLock_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        // The HD and SD lock lists hold the same five choices but are separate arrays, so editing
        // one does not change the other.
        chInfo.choices = new MTChoice[] {
            new MTChoice("VCRP",null,true),  // HD Vertical Crop
            new MTChoice("HCRP",null,true),  // HD Horizontal Crop
            new MTChoice("SIDE",null,true),   // HD Side Bars
            new MTChoice("LBOX",null,true),   // HD Letterbox
            new MTChoice("ANAM",null,true)   // HD Anamorphic
        };
        staticInfo.put("vHD_RCPLock_INFO",new MTParameter(chInfo, 22, true, 2));
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[99];
        chInfo.choices = onOffChoice;
        staticInfo.put("vHD_VcropCenter_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[99];
        chInfo.choices = onOffChoice;
        staticInfo.put("vHD_HcropCenter_INFO",new MTParameter(chInfo, 22, true, 2));
        
        
        // XVP OPTIONS
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        staticInfo.put("vSD_AnaLock_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        staticInfo.put("vSD_HcropLock_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        staticInfo.put("vSD_VcropLock_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        staticInfo.put("vSD_HVSizeLock_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = new MTChoice[] {
            new MTChoice("VCRP",null,true),  // SD Vertical Crop
            new MTChoice("HCRP",null,true),  // SD Horizontal Crop
            new MTChoice("SIDE",null,true),   // SD Side Bars
            new MTChoice("LBOX",null,true),   // SD Letterbox
            new MTChoice("ANAM",null,true)   // SD Anamorphic
        };
        staticInfo.put("vSD_RCPLock_INFO",new MTParameter(chInfo, 22, true, 2));


        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[99];
        chInfo.choices = onOffChoice;
        staticInfo.put("vSD_VcropCenter_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[99];
        chInfo.choices = onOffChoice;
        staticInfo.put("vSD_HcropCenter_INFO",new MTParameter(chInfo, 22, true, 2));
        
        // MASK OPTIONS
        slInfo = new MTSliderInfo("MaskLR",0.0,120.0,8.0,8,0.0,LEX.GenericUnits[12]);
        // One descriptor object serves the left and right masks for both HD and SD.
        MTParameter maskSliderInfo = new MTParameter(slInfo, 21, true, 1);
        staticInfo.put("vHD_MaskL_INFO",maskSliderInfo);
        staticInfo.put("vHD_MaskR_INFO",maskSliderInfo);

        staticInfo.put("vSD_MaskL_INFO",maskSliderInfo);
        staticInfo.put("vSD_MaskR_INFO",maskSliderInfo);

        slInfo = new MTSliderInfo("MaskTB",0.0,60.0,4.0,4,0.0,LEX.GenericUnits[7]);
        // One descriptor object serves the top and bottom masks for both HD and SD.
        maskSliderInfo = new MTParameter(slInfo, 21, true, 1); // UP DOWN HEIGHT
        staticInfo.put("vHD_MaskT_INFO",maskSliderInfo);
        staticInfo.put("vHD_MaskB_INFO",maskSliderInfo);

        staticInfo.put("vSD_MaskT_INFO",maskSliderInfo);
        staticInfo.put("vSD_MaskB_INFO",maskSliderInfo);
        
        // HD MISC
        

        MTSliderInfo slInfoTimingVertical = new MTSliderInfo(LEX.GenericTitles[52],-8.0,7.0,1.0,3,0.0,LEX.GenericUnits[7]);
        // HD and SD get separate MTParameter objects that share the same slider info object.
        staticInfo.put("vVTiming_HD_INFO",new MTParameter(slInfoTimingVertical, 21, true, 2));
        staticInfo.put("vVTiming_SD_INFO",new MTParameter(slInfoTimingVertical, 21, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[131];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);  // Passthrough
        staticInfo.put("vAUDInsert_HD_INFO",new MTParameter(chInfo, 22, true, 2));
        // SD VIDEO
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[131];
        chInfo.choices = new MTChoice[3];
        // This list starts with EMBED_TYPE_OPTIONS[0]. The aEmbedType list below starts at
        // EMBED_TYPE_OPTIONS[1], so the same option sits one index lower there: "20BT" is choice 1
        // here and choice 0 there.
        chInfo.choices[0] = new MTChoice(EMBED_TYPE_OPTIONS[0], null, true);
        chInfo.choices[1] = new MTChoice(EMBED_TYPE_OPTIONS[1], "20BT", true);
        chInfo.choices[2] = new MTChoice(EMBED_TYPE_OPTIONS[2], "24BT", true);
        staticInfo.put("vAUDInsert_SD_INFO",new MTParameter(chInfo, 22, true, 2));
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75], true);  // Passthrough
        staticInfo.put("vCCInsert_HD_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);  // Passthrough
        staticInfo.put("vTCInsert_HD_INFO",new MTParameter(chInfo, 22, true, 2));

        // Miscellaneous
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[130];
        chInfo.choices = onOffChoice;
        staticInfo.put("vMPEGProcMode_INFO",new MTParameter(chInfo, 22, true, 2));

        slInfo = new MTSliderInfo(LEX.GenericTitles[134],0.0,7.0,1.0,2,0.0,"");
        staticInfo.put("vDetailEnhancer_INFO",new MTParameter(slInfo, 21, true, 1));

        slInfo = new MTSliderInfo(LEX.GenericTitles[139],0.0,7.0,1.0,2,0.0,"");
        staticInfo.put("vHDetailEnhancer_INFO",new MTParameter(slInfo, 21, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Detail Enhancer Mode";
        // The choices are filled out of order. Index 0 is "High Freq"/"HIGH" and index 1 is
        // "Medium Freq"/"MED"; only the index decides a choice's position.
        chInfo.choices = new MTChoice[2];
        chInfo.choices[1] = new MTChoice("Medium Freq", "MED", true);
        chInfo.choices[0] = new MTChoice("High Freq", "HIGH", true);
        staticInfo.put("vHDetailEnhancerMODE_INFO",new MTParameter(chInfo, 22, true, 2));

        slInfo = new MTSliderInfo(LEX.GenericTitles[138],-7.0,7.0,1.0,2,0.0,""); // DETAIL ENHANCER VERTICAL
        staticInfo.put("vVDetailEnhancer_INFO",new MTParameter(slInfo, 21, true, 1));
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[100];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[168], "1",true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[169], "2", true);
        staticInfo.put("dSrcSelIn_INFO",new MTParameter(chInfo, 22, true, 2));

        // AUTOSWITCH
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[101];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[18], null,true);
        staticInfo.put("dAutoSwitch_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Color Bars & Tone";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[18], null,true);
        staticInfo.put("vTest_INFO",new MTParameter(chInfo, 22, true, 2));

        // VBI
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[103];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);  // Passthrough
        staticInfo.put("vVBIInsert_HD_INFO",new MTParameter(chInfo, 22, true, 2));
        // HD and SD get separate MTParameter objects over one shared choice list.
        staticInfo.put("vVBIInsert_SD_INFO",new MTParameter(chInfo, 22, true, 2));

        // AUTOSWITCH DELAY
        slInfo = new MTSliderInfo(LEX.GenericTitles[102],0.0,15.0,1.0,3,0.0,LEX.GenericUnits[0]);
        staticInfo.put("dAutoSwitchDelay_INFO",new MTParameter(slInfo, 21, true, 2));

        // General
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[60];
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
        staticInfo.put("dUserMode_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[59];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
        staticInfo.put("uUC_INFO",new MTParameter(chInfo, 22, true, 2));

        // LOAD
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[58];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadConfig_INFO",new MTParameter(chInfo, 22, true, 2));

        // Freeze defines
        chInfo = new MTChoiceInfo();
        chInfo.name = "Freeze Type";
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice("Field 1","FLD1", true);
        chInfo.choices[1] = new MTChoice("Field 2","FLD2", true);
        chInfo.choices[2] = new MTChoice("Frame","FRM", true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[82], LEX.GenericKeys_RCP[82], true);
        staticInfo.put("vFrzType_INFO",new MTParameter(chInfo, 22, true, 2));

        // Freeze MODE (MANUAL OR AUTO)
        chInfo = new MTChoiceInfo();
        chInfo.name = "Auto Freeze";
        chInfo.choices = onOffChoice;
        staticInfo.put("vFrzMode_INFO",new MTParameter(chInfo, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input Fail";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],null,  1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],null,  3);
        staticInfo.put("vInputFail_INFO",new MTParameter(stInfo, 23, true, 1));

        // SETUP PANEL
        chInfo = new MTChoiceInfo();
        chInfo.name = "Threshold";
        chInfo.choices = new MTChoice[5];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[175], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[176], null, true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[177], null, true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[178], null, true);
        chInfo.choices[4] = new MTChoice(LEX.GenericKeys[179], null, true);
        staticInfo.put("aNoSignalThreshold_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[25];
        // Sized to 16, the number of labels now in DELAY_SEC. More labels would overflow the loop
        // below. Fewer would leave null entries at the end of the choice array.
        chInfo.choices = new MTChoice[16];
        // Choice i is DELAY_SEC[i]; for example, choice 0 is "3 sec" and choice 15 is "255 sec".
        for (int i = 0; i < DELAY_SEC.length; i ++) chInfo.choices[i] = new MTChoice(DELAY_SEC[i], null, true);
        staticInfo.put("aNSAlarmDelay_INFO",new MTParameter(chInfo, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Communication Status";
        stInfo.status = new MTStatus[2];

        stInfo.status[0] = new MTStatus("OK",null,  1);
        // Only the busy status carries a second string ("BUSY"); the OK status passes null.
        stInfo.status[1] = new MTStatus("Busy","BUSY",  2);
        staticInfo.put("ALERT_INFO",new MTParameter(stInfo, 23, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "LOAD";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericTitles[28], LEX.GenericKeys_RCP[32], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadFactory_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Re-Insertion";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(EMBED_TYPE_OPTIONS[1], "20BT", true);
        chInfo.choices[1] = new MTChoice(EMBED_TYPE_OPTIONS[2], "24BT", true);
        staticInfo.put("aEmbedType_INFO",new MTParameter(chInfo, 22, true, 2));

        // CARD SYSTEM
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[245];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[252], "V", true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[253], "A1", true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[254], "A1A2", true);
        staticInfo.put("dCardSystemConfig_INFO",new MTParameter(chInfo, 22, true, 2));


        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[247];
        // This array is shared by the A1, A2, E1 and E2 presence descriptors and by the PCM
        // descriptor below.
        MTStatus st[] = new MTStatus[] {
            new MTStatus(LEX.GenericKeys[19], null, 0),
            new MTStatus(LEX.GenericKeys[18], null, 1)
        };
        stInfo.status = st;
        staticInfo.put("dAbusA1Pres_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[248];
        stInfo.status = st;
        staticInfo.put("dAbusA2Pres_INFO",new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = "E1 Presence";
        stInfo.status = st;
        staticInfo.put("dAbusE1Pres_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "E2 Presence";
        stInfo.status = st;
        staticInfo.put("dAbusE2Pres_INFO",new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[246];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null,  1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[255], null,  3); // NO SYNC

        staticInfo.put("dCardSystemStatus_INFO",new MTParameter(stInfo, 23, true, 1));

        // OPTIONS
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[72];
        status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[103], null, 2); // OFF
        status[1] = new MTStatus(LEX.GenericKeys[104], null, 1); // ON
        stInfo.status = status;

        staticInfo.put("dAudOptionStatus_INFO",new MTParameter(stInfo, 23, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Lock Input Selection";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice("Update Input Select with User Preset", LEX.GenericKeys[19], true);
        chInfo.choices[1] = new MTChoice("Do not change Input Select with User Preset", LEX.GenericKeys[18], true);
        staticInfo.put("dGpiConfig_INFO",new MTParameter(chInfo, 22, true, 2));
        

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[259];
        stInfo.status = new MTStatus[2];

        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],null,  1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],null,  2);
        staticInfo.put("dLocalConfig_INFO",new MTParameter(stInfo, 23, true, 1));

        // Walks CHANNELS_ALARMS_INFO and reads CHANNELS_ALARMS_TITLES at the same index. The
        // titles array must be at least as long, or the loop throws
        // ArrayIndexOutOfBoundsException. All channels share onOffChoice.
        for (int i = 0; i < CHANNELS_ALARMS_INFO.length; i++){
            chInfo = new MTChoiceInfo();
            chInfo.name = CHANNELS_ALARMS_TITLES[i];
            chInfo.choices = onOffChoice;
            staticInfo.put(CHANNELS_ALARMS_INFO[i],new MTParameter(chInfo, 22, true, 2));
        }



        // AUD + DISTRIBUTION

        stInfo = new MTStatusInfo();
        stInfo.name = "Overload";
        stInfo.status = new MTStatus[3];

        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],null,  0);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[0],null,  1);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[3],null,  2);
        MTParameter paramAudioOvld = new MTParameter(stInfo, 23, true, 1);
        // Assumes AUD_OVLD_I holds at least 16 keys. All 16 share one descriptor object.
        for (int i = 0; i < 16 ; i++) staticInfo.put(IC_StringKeys.AUD_OVLD_I[i],paramAudioOvld);

        stInfo = new MTStatusInfo();
        stInfo.name = "PCM";
        stInfo.status = st;
        MTParameter chNonPcmDet = new MTParameter(stInfo, 23, true, 1);
        // Only the first 8 keys of AUDIO_PCM_KEYS_I get an entry, and they share one descriptor
        // built on the shared st array.
        for (int i = 0; i < 8 ; i++) staticInfo.put(AUDIO_PCM_KEYS_I[i],chNonPcmDet);

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Alarm";
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("OK",null,  1);
        stInfo.status[1] = new MTStatus("Silence Detected",null,  2);
        stInfo.status[2] = new MTStatus("Overload Detected",null,  3);
        // "No Signal" sits last at index 3 but carries level 0; the other levels rise with the
        // index.
        stInfo.status[3] = new MTStatus("No Signal",null,  0);
        staticInfo.put("aMonitAlarmEnable_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "XVP Model";
        // Every model carries level 1, so no model value maps to a warning or error level.
        stInfo.status = new MTStatus[5];

        stInfo.status[0] = new MTStatus("UC",null,  1);
        stInfo.status[1] = new MTStatus("FSDC",null,  1);
        stInfo.status[2] = new MTStatus("XCDC",null,  1);
        stInfo.status[3] = new MTStatus("FULL",null,  1);
        stInfo.status[4] = new MTStatus("QXC",null,  1);
        staticInfo.put("vXVPModel_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "IN";
        stInfo.status = new MTStatus[2];

        stInfo.status[0] = new MTStatus(LEX.GenericKeys[166],null,  1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[167],null,  1);
        staticInfo.put("vInAspect_SD_INFO",new MTParameter(stInfo, 23, true, 1));
        staticInfo.put("vInAspect_HD_INFO",new MTParameter(stInfo, 23, true, 1));


        chInfo = new MTChoiceInfo();
        chInfo.name = "Activate Manual Freeze";
        chInfo.choices = onOffChoice;
        staticInfo.put("vFrzManual_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[264];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null,true);
        chInfo.choices[1] = new MTChoice(MIX_MODE[0], null, true);
        chInfo.choices[2] = new MTChoice(MIX_MODE[1] , null, true);
        staticInfo.put("dDnMixMode_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "1080i XC De-Interlacing";
        chInfo.choices = onOffChoice;
        // The same title key, GenericTitles[264], also names the down-mix and deglitcher entries;
        // the keys alone tell them apart.
        MTParameter param = new MTParameter(chInfo, 22, true, 2);
        staticInfo.put("vDeInterlace1080i_INFO",param);

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = onOffStatus;
        staticInfo.put("dAFDStatus_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = onOffStatus;
        staticInfo.put("vDOLBYPres_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = onOffStatus;
        staticInfo.put("vNameDropperPres_INFO",new MTParameter(stInfo, 23, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[264];
        chInfo.choices = onOffChoice;
        param = new MTParameter(chInfo, 22, true, 2);
        staticInfo.put("vDeglitcher_INFO",param);
    }

}
