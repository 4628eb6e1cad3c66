package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MTValInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;

/**
 * Abstract base that builds the shared table of parameter descriptors. fillInfo calls
 * getAdditionnalDelayTitle for the field-mode title and fillSpecificInfoParams for extra entries.
 */
public abstract class ImagingService_XVP
    extends MTGenImagingService_32
    implements XVP801i_124Interface,
               AR_ConverterListener,
               MillisCountTimerClient,
               GenericControlParameterListener,
               RGBGenericProcampListener {

    /**
     * Not final. Its value at the time fillInfo runs becomes the name of the audio level slider
     * shared by all 16 channels.
     */
    protected static String _CH = "CH";
    /**
     * Exactly 16 entries, copied in order into aNSAlarmDelay_INFO, so entry i here is choice i
     * there. It is not final, so a reassignment before fillInfo runs changes that list.
     */
    protected static String [] DELAY_SEC = { "3 sec", "5 sec", "7 sec", "10 sec",
                                             "15 sec", "20 sec", "30 sec", "40 sec",
                                             "50 sec", "60 sec", "90 sec", "120 sec",
                                             "180 sec", "210 sec", "240 sec", "255 sec"};

    /**
     * Raw map keyed by parameter name. Keys ending in _INFO hold MTParameter descriptors. Several
     * bare keys hold ServiceConstants.IntegerParams entries or the shared MTParameter built around
     * a Double, so a reader must check the type before casting. Many keys share one value object.
     */
    protected HashMap parameters = new HashMap();
    /**
     * Read by fillInfo as the index into ServiceConstants.IntegerParams for the dUserMode value.
     */
    protected int selectedUser = 0;

    /**
     * Fills parameters with the descriptors for every control and status this service shows. In
     * this method every slider is passed to MTParameter with 21, every choice with 22 and every
     * status with 23. A few bare keys (locks, centers, positions, uUC, dLoadConfig, dLoadFactory,
     * dLocalConfig) get starting values. A later put with the same key replaces an earlier one.
     */
    protected void fillInfo() {
        // these are used in several elements...
        MTChoice [] onOffChoice = new MTChoice[2];
        // This array is reused by many choice infos below, including locks, centers, mute, phase
        // invert, MPEG mode and the channel alarms. Its order, GenericKeys[19] at index 0 and
        // GenericKeys[18] at index 1, fixes the meaning of 0 and 1 for all of them, and editing an
        // element edits every one.
        onOffChoice[0] = new MTChoice( LEX.GenericKeys[19], null, true );    
        onOffChoice[1] = new MTChoice( LEX.GenericKeys[18], null, true );    
        
        // Shared by vCD1, vCD2, vSdiTimecode and dCCPresence, with the same key order as
        // onOffChoice and status values 0 and 1.
        MTStatus [] onOffStatus = new MTStatus[2];
        onOffStatus[0] = new MTStatus( LEX.GenericKeys[19], null, 0 );
        onOffStatus[1] = new MTStatus( LEX.GenericKeys[18], null, 1 );
        
        MTStatus [] okWarningStatus = new MTStatus[2];
        okWarningStatus[0] = new MTStatus( LEX.GenericKeys[0], null, 1 );
        okWarningStatus[1] = new MTStatus( LEX.GenericKeys[3], null, 2 );

        // Built early because both vertical timing parameters near the end reuse this one object.
        MTSliderInfo slInfoTimingVertical = new MTSliderInfo( 
                LEX.GenericTitles[52],  // vertical timing
                -8.0,  // min
                7.0,   // max
                1.0,   // step
                3,     // input length
                0.0,   // offset
                LEX.GenericUnits[7]
                );
                        
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[0];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus( LEX.GenericKeys[0], null, 1 );
        stInfo.status[1] = new MTStatus( LEX.GenericKeys[1], null, 3 );
        parameters.put( "avError_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[1];
        stInfo.status = okWarningStatus;
        parameters.put( "avWarning_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[168];
        stInfo.status = onOffStatus;
        parameters.put( "vCD1_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[169];
        stInfo.status = onOffStatus;
        parameters.put( "vCD2_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[2];
		// There are ten entries. Entry 6 is fixed text and does not come from LEX.
		stInfo.status = new MTStatus[10];
        stInfo.status[0] = new MTStatus( LEX.GenericKeys[146], null, 1 );
        stInfo.status[1] = new MTStatus( LEX.GenericKeys[147], null, 1 );                 
        stInfo.status[2] = new MTStatus( LEX.GenericKeys[148], null, 1 );
        stInfo.status[3] = new MTStatus( LEX.GenericKeys[149], null, 1 );
        stInfo.status[4] = new MTStatus( LEX.GenericKeys[150], null, 1 );
        stInfo.status[5] = new MTStatus( LEX.GenericKeys[151], null, 1 );
        stInfo.status[6] = new MTStatus( "Fail Over Mode Detected", null, 3 );
        stInfo.status[7] = new MTStatus( LEX.GenericKeys[173], null, 3 );
        stInfo.status[8] = new MTStatus( LEX.GenericTitles[57], null, 3 );
		stInfo.status[9] = new MTStatus( LEX.GenericLogTitles[16], null, 3 );
        parameters.put( "avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = onOffStatus;
        parameters.put( "vSdiTimecode_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = onOffStatus;
        parameters.put( "dCCPresence_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        MTStatus [] status = new MTStatus[2];
        status[0] = new MTStatus( LEX.GenericKeys[19], null, 3 );
        status[1] = new MTStatus( LEX.GenericKeys[18], null, 1 );
        stInfo.status = status;
        // One instance for all four audio group detect keys. Its status array is separate from
        // onOffStatus, so its values 3 and 1 do not touch the video presence entries.
        MTParameter paramAudio = new MTParameter(stInfo, 23, true, 1);
        parameters.put( "aDetectGrp1_INFO", paramAudio );
        parameters.put( "aDetectGrp2_INFO", paramAudio );
        parameters.put( "aDetectGrp3_INFO", paramAudio );
        parameters.put( "aDetectGrp4_INFO", paramAudio );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        status = new MTStatus[3];
        status[0] = new MTStatus( LEX.GenericKeys[19], null, 0 );
        status[1] = new MTStatus( LEX.GenericKeys[0], null, 1 );
        status[2] = new MTStatus( LEX.GenericKeys[3], null, 2 );
        stInfo.status = status;
        // One instance shared by all 16 silence keys.
        MTParameter paramAudioAbs = new MTParameter(stInfo, 23, true, 1);
        // IC_StringKeys.AUD_SILENCE_I needs at least 16 entries or this loop throws.
        for (int i=0;i<16;i++) {
            parameters.put( IC_StringKeys.AUD_SILENCE_I[i], paramAudioAbs );
        }        

        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[96]; // HD out format
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[152], LEX.GenericKeys[152], true );
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[153], LEX.GenericKeys[153], true );
        parameters.put( "vHDOutFormat_INFO", new MTParameter(chInfo, 22, true, 2) );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[30];
        stInfo.status = new MTStatus[8];
        stInfo.status[0] = new MTStatus( LEX.GenericKeys[154], null, 0 );  // no channel 
        stInfo.status[1] = new MTStatus( LEX.GenericKeys[38], null, 1 ); // input A 
        stInfo.status[2] = new MTStatus( LEX.GenericKeys[39], null, 1 ); // input B
        stInfo.status[3] = new MTStatus( LEX.GenericKeys[148], null, 1 );
        stInfo.status[4] = new MTStatus( LEX.GenericKeys[149], null, 1 );
        stInfo.status[5] = new MTStatus( LEX.GenericKeys[150], null, 1 );
        stInfo.status[6] = new MTStatus( LEX.GenericKeys[151], null, 1 );
        stInfo.status[7] = new MTStatus( LEX.GenericKeys[155], null, 2 ); // unsupported
        parameters.put( "avRefFormat_INFO", new MTParameter(stInfo, 23, true, 1) );

        chInfo = new MTChoiceInfo();
        chInfo.name = "RGB Mode";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( "YCbCr", null, true );
        chInfo.choices[1] = new MTChoice("GBR", null, true );
        parameters.put( "vRgbMode_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        // The range -800 to 800 in steps of 1 gives 1601 positions. Luma, chroma and all-gain use
        // input length 50, while the three colour gains below use 160.
        MTSliderInfo slInfo = new MTSliderInfo( LEX.GenericTitles[109],
                                                -800.0,
                                                800.0,
                                                1.0,
                                                50,
                                                0.0,
                                                ""
                                              );
        parameters.put( "vLuma_INFO", new MTParameter(slInfo, 21, true, 1) );
                
        slInfo = new MTSliderInfo( LEX.GenericTitles[110],
                                   -800.0,
                                   800.0,
                                   1.0,
                                   50,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vChroma_INFO", new MTParameter(slInfo, 21, true, 1) );
        
        slInfo = new MTSliderInfo( LEX.GenericTitles[111],
                                   -800.0,
                                   800.0,
                                   1.0,
                                   50,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vAllGain_INFO", new MTParameter(slInfo, 21, true, 1) );
        
        slInfo = new MTSliderInfo( LEX.GenericTitles[114],
                                   -800.0,
                                   800.0,
                                   1.0,
                                   160,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vGGain_INFO", new MTParameter(slInfo, 21, true, 1) );
        
        slInfo = new MTSliderInfo( LEX.GenericTitles[115],
                                   -800.0,
                                   800.0,
                                   1.0,
                                   160,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vBGain_INFO", new MTParameter(slInfo, 21, true, 1) );
        
        slInfo = new MTSliderInfo( LEX.GenericTitles[116],
                                   -800.0,
                                   800.0,
                                   1.0,
                                   160,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vRGain_INFO", new MTParameter(slInfo, 21, true, 1) );
        
        // The offsets run -100 to 100 in steps of 1, which gives 201 positions.
        slInfo = new MTSliderInfo( LEX.GenericTitles[120],
                                   -100.0,
                                   100.0,
                                   1.0,
                                   20,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vOffsetG_INFO", new MTParameter(slInfo, 21, true, 1) );

        slInfo = new MTSliderInfo( LEX.GenericTitles[121],
                                   -100.0,
                                   100.0,
                                   1.0,
                                   20,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vOffsetB_INFO", new MTParameter(slInfo, 21, true, 1) );

        slInfo = new MTSliderInfo( LEX.GenericTitles[122],
                                   -100.0,
                                   100.0,
                                   1.0,
                                   20,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vOffsetR_INFO", new MTParameter(slInfo, 21, true, 1) );

        chInfo = new MTChoiceInfo();
        chInfo.name = "Aspect";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[166], null, true );
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[167], null, true );
        parameters.put( "vAspectRatioOut_INFO", new MTParameter(chInfo, 22, true, 2) );

        // post processing, HD
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        parameters.put( "vHD_AnaLock_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        parameters.put( "vHD_HcropLock_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        parameters.put( "vHD_VcropLock_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        parameters.put( "vHD_HVSizeLock_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = new MTChoice[5];
        chInfo.choices[0] = new MTChoice( "VCRP", null, true );
        chInfo.choices[1] = new MTChoice( "HCRP", null, true );
        chInfo.choices[2] = new MTChoice( "SIDE", null, true );
        chInfo.choices[3] = new MTChoice( "LBOX", null, true );
        chInfo.choices[4] = new MTChoice( "ANAM", null, true );
        parameters.put( "vHD_RCPLock_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[99];
        chInfo.choices = onOffChoice;
        parameters.put( "vHD_VcropCenter_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[99];
        chInfo.choices = onOffChoice;
        parameters.put( "vHD_HcropCenter_INFO", new MTParameter(chInfo, 22, true, 2) );
         
        // post processing, SD
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        parameters.put( "vSD_AnaLock_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        parameters.put( "vSD_HcropLock_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        parameters.put( "vSD_VcropLock_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        parameters.put( "vSD_HVSizeLock_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = new MTChoice[5];
        chInfo.choices[0] = new MTChoice( "VCRP", null, true );
        chInfo.choices[1] = new MTChoice( "HCRP", null, true );
        chInfo.choices[2] = new MTChoice( "SIDE", null, true );
        chInfo.choices[3] = new MTChoice( "LBOX", null, true );
        chInfo.choices[4] = new MTChoice( "ANAM", null, true );
        parameters.put( "vSD_RCPLock_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[99];
        chInfo.choices = onOffChoice;
        parameters.put( "vSD_VcropCenter_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[99];
        chInfo.choices = onOffChoice;
        parameters.put( "vSD_HcropCenter_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        // These are the starting values for the HD lock and center keys. The two center keys are
        // replaced further down.
        parameters.put( "vHD_VcropLock", ServiceConstants.IntegerParams[0] ); // value-> map to ON/OFF text
        parameters.put( "vHD_HcropLock", ServiceConstants.IntegerParams[0] ); // value-> map to ON/OFF text
        parameters.put( "vHD_AnaLock", ServiceConstants.IntegerParams[0] ); // value-> map to ON/OFF text
        parameters.put( "vHD_HVSizeLock", ServiceConstants.IntegerParams[0] ); // value-> map to ON/OFF text
        parameters.put( "vHD_VcropCenter", ServiceConstants.IntegerParams[0] ); // selection to be mapped
        parameters.put( "vHD_HcropCenter", ServiceConstants.IntegerParams[0] ); // selection to be mapped
        parameters.put( "vHD_RCPLock", ServiceConstants.IntegerParams[0] ); // selection to be mapped
        
        parameters.put( "vSD_VcropLock", ServiceConstants.IntegerParams[0] ); // value-> map to ON/OFF text
        parameters.put( "vSD_HcropLock", ServiceConstants.IntegerParams[0] ); // value-> map to ON/OFF text
        parameters.put( "vSD_AnaLock", ServiceConstants.IntegerParams[0] ); // value-> map to ON/OFF text
        parameters.put( "vSD_HVSizeLock", ServiceConstants.IntegerParams[0] ); // value-> map to ON/OFF text
        parameters.put( "vSD_VcropCenter", ServiceConstants.IntegerParams[0] ); // selection to be mapped
        parameters.put( "vSD_HcropCenter", ServiceConstants.IntegerParams[0] ); // selection to be mapped
        parameters.put( "vSD_RCPLock", ServiceConstants.IntegerParams[0] ); // selection to be mapped
        
        parameters.put( "vHD_Vcrop_INFO", new MTParameter( new MTValInfo("hd_vcrop", 101, 100), 3, true, 2 ) );
        parameters.put( "vHD_Hcrop_INFO", new MTParameter( new MTValInfo("hd_hcrop", 101, 100), 3, true, 2 ) );
        parameters.put( "vHD_Hpos_IC_INFO", new MTParameter( new MTValInfo("hd_hpos",100,1), 1, true, 2 ) );
        parameters.put( "vHD_Vpos_IC_INFO", new MTParameter( new MTValInfo("hd_vpos",100,1), 1, true, 2 ) );
        parameters.put( "vHD_HSize_INFO", new MTParameter( new MTValInfo("hd_hsize", 101, 100), 3, true, 2 ) );
        parameters.put( "vHD_Ana_INFO", new MTParameter(new MTValInfo("hd_ana", 101, 100), 3, true, 2 )  );
        // Both keys were already put with IntegerParams[0] further up. HashMap.put replaces the
        // value, so from here on they hold this MTParameter. Moving this block above those puts
        // would reverse which value remains.
        parameters.put( "vHD_VcropCenter", new MTParameter( new MTValInfo("hd_vcropCenter",100,100), 22, true, 2) );
        parameters.put( "vHD_HcropCenter", new MTParameter( new MTValInfo("hd_hcropCenter",100,100), 22, true, 2) );

        parameters.put( "vSD_Vcrop_INFO", new MTParameter( new MTValInfo("sd_vcrop", 101, 100), 3, true, 2 ) );
        parameters.put( "vSD_Hcrop_INFO", new MTParameter( new MTValInfo("sd_hcrop", 101, 100), 3, true, 2 ) );
        parameters.put( "vSD_Hpos_IC_INFO", new MTParameter( new MTValInfo("sd_hpos",100,1), 1, true, 2 ) );
        parameters.put( "vSD_Vpos_IC_INFO", new MTParameter( new MTValInfo("sd_vpos",100,1), 1, true, 2 ) );
        parameters.put( "vSD_HSize_INFO", new MTParameter( new MTValInfo("sd_hsize", 101, 100), 3, true, 2 ) );
        parameters.put( "vSD_VSize_INFO", new MTParameter( new MTValInfo("sd_vsize", 101, 100), 3, true, 2 ) );
        parameters.put( "vSD_Ana_INFO", new MTParameter(  new MTValInfo("sd_ana", 101, 100), 3, true, 2 ) );
        // Same for SD: this replaces the earlier IntegerParams[0] values for vSD_VcropCenter and
        // vSD_HcropCenter. The order of the two blocks decides what the map holds.
        parameters.put( "vSD_VcropCenter", new MTParameter( new MTValInfo("sd_vcropCenter",100,100), 22, true, 2) );
        parameters.put( "vSD_HcropCenter", new MTParameter( new MTValInfo("sd_hcropCenter",100,100), 22, true, 2) );

        // One MTParameter instance is stored under every HD and SD crop, size and ana key below.
        // Changing a field on the object fetched for one key changes it for all of them. Give a
        // key its own instance before adjusting it separately.
        MTParameter p = new MTParameter( new Double(0.0), 1, true, 1 );
        parameters.put( "vHD_Hcrop", p );
        parameters.put( "vHD_Vcrop", p );
        // The positions start from IntegerParams[0], while crops and sizes use the shared
        // parameter p, so the value type differs by key.
        parameters.put( "vHD_Hpos_IC", ServiceConstants.IntegerParams[0] );// slider value 0
        parameters.put( "vHD_Vpos_IC", ServiceConstants.IntegerParams[0] );// slider value 0
        parameters.put( "vHD_HSize", p );
        parameters.put( "vHD_Ana", p );
        
        parameters.put( "vSD_Hcrop", p );
        parameters.put( "vSD_Vcrop", p );
        parameters.put( "vSD_Hpos_IC", ServiceConstants.IntegerParams[0] );// slider value 0
        parameters.put( "vSD_Vpos_IC", ServiceConstants.IntegerParams[0] );// slider value 0
        parameters.put( "vSD_HSize", p );
        parameters.put( "vSD_VSize", p );
        parameters.put( "vSD_Ana", p );
        
        // one slider per mask pair
        slInfo = new MTSliderInfo( "MaskLR",0.0,60.0,4.0,4,0.0,LEX.GenericUnits[12]); // min,max,step , inputLength
        // One instance serves the left and right masks in both HD and SD. The range 0 to 60 in
        // steps of 4 gives 16 positions (60 / 4 + 1).
        MTParameter maskSliderInfo = new MTParameter(slInfo, 21, true, 1 );
        parameters.put( "vHD_MaskL_INFO", maskSliderInfo );
        parameters.put( "vHD_MaskR_INFO", maskSliderInfo );
        parameters.put( "vSD_MaskL_INFO", maskSliderInfo );
        parameters.put( "vSD_MaskR_INFO", maskSliderInfo );    
           
        slInfo = new MTSliderInfo( "MaskTB",0.0,30.0,2.0,4,0.0,LEX.GenericUnits[7]); // min,max,step , inputLength
        // The top and bottom masks share this one: 0 to 30 in steps of 2, again 16 positions (30 /
        // 2 + 1).
        maskSliderInfo = new MTParameter(slInfo, 21, true, 1 );
        parameters.put( "vHD_MaskT_INFO", maskSliderInfo );
        parameters.put( "vHD_MaskB_INFO", maskSliderInfo );
        parameters.put( "vSD_MaskT_INFO", maskSliderInfo );
        parameters.put( "vSD_MaskB_INFO", maskSliderInfo );
    
        // HD and SD get separate MTParameter objects but the same slInfoTimingVertical, so a
        // change to that slider info shows in both. The range -8 to 7 in steps of 1 gives 16
        // positions.
        parameters.put( "vVTiming_HD_INFO", new MTParameter(slInfoTimingVertical, 21, true, 2 ) );
        parameters.put( "vVTiming_SD_INFO", new MTParameter(slInfoTimingVertical, 21, true, 2 ) );
        
        chInfo = new MTChoiceInfo();
        // The title comes from getAdditionnalDelayTitle rather than LEX and is read once, when
        // fillInfo runs.
        chInfo.name = getAdditionnalDelayTitle();
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[71], LEX.GenericKeys_RCP[71], true ); // 1-2
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[72], LEX.GenericKeys_RCP[72], true ); // 2-1
        chInfo.choices[2] = new MTChoice( LEX.GenericKeys[73], LEX.GenericKeys_RCP[73], true ); // odd
        chInfo.choices[3] = new MTChoice( LEX.GenericKeys[74], LEX.GenericKeys_RCP[74], true ); // even
        parameters.put( "dFieldMode_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[131];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true );
        parameters.put( "vAUDInsert_HD_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[131];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice( EMBED_TYPE_OPTIONS[ 0 ], null, true );   // OFF
        chInfo.choices[1] = new MTChoice( EMBED_TYPE_OPTIONS[ 1 ], "20BT", true );   // On 20 bit  emb
        chInfo.choices[2] = new MTChoice( EMBED_TYPE_OPTIONS[ 2 ], "24BT", true );   // On 24 bit  emb
        parameters.put( "vAUDInsert_SD_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true );
        // Both CC inserts point at one MTChoiceInfo through two MTParameter objects. The TC
        // inserts below build theirs separately.
        parameters.put( "vCCInsert_HD_INFO", new MTParameter(chInfo, 22, true, 2) );
        parameters.put( "vCCInsert_SD_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true );
        parameters.put( "vTCInsert_HD_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true );
        parameters.put( "vTCInsert_SD_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[130];
        chInfo.choices = onOffChoice;
        parameters.put( "vMPEGProcMode_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        // The range 0 to 7 gives 8 positions. The H detail slider below uses the same range, while
        // the V one runs -7 to 7, which gives 15.
        slInfo = new MTSliderInfo( LEX.GenericTitles[134],
                                   0.0,
                                   7.0,
                                   1.0,
                                   2,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vDetailEnhancer_INFO", new MTParameter(slInfo, 21, true, 1) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[135];
        chInfo.choices = onOffChoice;
        parameters.put( "dTCDuplicate_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[136];
        chInfo.choices = new MTChoice[ 11 ];
        // lines 10 to 20
        for ( int i=0; i<chInfo.choices.length; i++ ) {
            chInfo.choices[i] = new MTChoice( String.valueOf(i+10), null, true );
        }
        parameters.put( "dTCLine_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        slInfo = new MTSliderInfo( LEX.GenericTitles[139],
                                   0.0,
                                   7.0,
                                   1.0,
                                   2,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vHDetailEnhancer_INFO", new MTParameter(slInfo, 21, true, 1) );

        chInfo = new MTChoiceInfo();
        chInfo.name = "Detail Enhancer Mode";
        chInfo.choices = new MTChoice[2];
        // Position comes from the index, not from line order: High Freq is choice 0 and Medium
        // Freq is choice 1.
        chInfo.choices[1] = new MTChoice( "Medium Freq", "MED", true );
        chInfo.choices[0] = new MTChoice( "High Freq", "HIGH", true );
        parameters.put( "vHDetailEnhancerMODE_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        slInfo = new MTSliderInfo( LEX.GenericTitles[138],
                                   -7.0,
                                   7.0,
                                   1.0,
                                   2,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vVDetailEnhancer_INFO", new MTParameter(slInfo, 21, true, 1) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[100];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[168], "1", true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[169], "2", true );    
        parameters.put( "dSrcSelIn_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[101];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[18], null, true );    
        parameters.put( "dAutoSwitch_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = "Color Bars & Tone";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[18], null, true );    
        parameters.put( "vTest_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[103];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true );
        // HD and SD VBI insert share this MTChoiceInfo, so a change to it shows in both.
        parameters.put( "vVBIInsert_HD_INFO", new MTParameter(chInfo, 22, true, 2) );
        parameters.put( "vVBIInsert_SD_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        // The range 0 to 15 in steps of 1 gives 16 positions. This is separate from the DELAY_SEC
        // list used by aNSAlarmDelay.
        slInfo = new MTSliderInfo( LEX.GenericTitles[102],
                                   0.0,
                                   15.0,
                                   1.0,
                                   3,
                                   0.0,
                                   LEX.GenericUnits[0] // secs
                                 );
        parameters.put( "dAutoSwitchDelay_INFO", new MTParameter(slInfo, 21, true, 2) );
        
        // The range -180 to 180 in steps of 1 gives 361 positions.
        slInfo = new MTSliderInfo( LEX.GenericTitles[104],
                                   -180.0,
                                   180.0,
                                   1.0,
                                   10,
                                   0.0,
                                   LEX.GenericUnits[11] // degrees
                                 );
        parameters.put( "vHue_INFO", new MTParameter(slInfo, 21, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[60];
        chInfo.choices = new MTChoice[ 4 ];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true );    
        chInfo.choices[2] = new MTChoice( LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true );    
        chInfo.choices[3] = new MTChoice( LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true );    
        parameters.put( "dUserMode_INFO", new MTParameter(chInfo, 22, true, 2) );
        // selectedUser is used as an index into ServiceConstants.IntegerParams, so it has to be a
        // valid index when fillInfo runs. The field's starting 0 picks the first entry.
        addSST( "dUserMode", ServiceConstants.IntegerParams[ selectedUser ] );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[59];
        chInfo.choices = new MTChoice[ 2 ];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true );    
        parameters.put( "uUC_INFO", new MTParameter(chInfo, 22, true, 2) );
        parameters.put( "uUC", ServiceConstants.IntegerParams[ 0 ] );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[58];
        chInfo.choices = new MTChoice[ 2 ];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true );    
        parameters.put( "dLoadConfig_INFO", new MTParameter(chInfo, 22, true, 2) );    
        parameters.put( "dLoadConfig", ServiceConstants.IntegerParams[ 0 ] );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[128];
        chInfo.choices = new MTChoice[ 2 ];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );  
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true );     
        parameters.put( "vFilmMode_INFO", new MTParameter(chInfo, 22, true, 2) );    
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[105];
        chInfo.choices = new MTChoice[ 3 ];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );  
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[172], LEX.GenericKeys_RCP[172], true );     
        chInfo.choices[2] = new MTChoice( LEX.GenericKeys[82], LEX.GenericKeys_RCP[82], true );     
        parameters.put( "vFrzMode_INFO", new MTParameter(chInfo, 22, true, 2) );    
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[129];
        chInfo.choices = onOffChoice;
        parameters.put( "vMotionDetect_INFO", new MTParameter(chInfo, 22, true, 2) );    
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[106];
        chInfo.choices = onOffChoice;
        parameters.put( "vForce22Mode_INFO", new MTParameter(chInfo, 22, true, 2) );        

        // The range 0 to 15 in steps of 1 gives 16 positions, with input length 5.
        slInfo = new MTSliderInfo( LEX.GenericTitles[108],
                                   0.0,
                                   15.0,
                                   1.0,
                                   5,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vNoiseReducer_INFO", new MTParameter(slInfo, 21, true, 2) );  
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[243];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[250], "ACTF", true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[251], "BLNK", true );    
        parameters.put( "vLine21Blank_INFO", new MTParameter(chInfo, 22, true, 2) );

        // AlertAndAlarms
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Fail";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus( LEX.GenericKeys[19], null, 1 );    
        stInfo.status[1] = new MTStatus( LEX.GenericKeys[18], null, 3 );  
        parameters.put( "vInputFail_INFO", new MTParameter(stInfo, 23, true, 1) );    
        
        chInfo = new MTChoiceInfo();
        chInfo.name = "Threshold";
        chInfo.choices = new MTChoice[5];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[175], null, true );
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[176], null, true );
        chInfo.choices[2] = new MTChoice( LEX.GenericKeys[177], null, true );
        chInfo.choices[3] = new MTChoice( LEX.GenericKeys[178], null, true );
        chInfo.choices[4] = new MTChoice( LEX.GenericKeys[179], null, true );
        parameters.put( "aNoSignalThreshold_INFO", new MTParameter(chInfo, 22, true, 2) );    
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[25];
        // The size is the literal 16 while the loop runs to DELAY_SEC.length. More than 16 delays
        // throws ArrayIndexOutOfBoundsException here, and fewer leaves trailing null choices. Keep
        // it equal to DELAY_SEC.length, which is 16 now.
        chInfo.choices = new MTChoice[ 16 ];
        for ( int i=0; i<DELAY_SEC.length; i++ ) {
            chInfo.choices[i] = new MTChoice( DELAY_SEC[i], null, true );    
        }
        parameters.put( "aNSAlarmDelay_INFO", new MTParameter(chInfo, 22, true, 2) );    
        
        stInfo = new MTStatusInfo();
        stInfo.name = "Communication Status";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus( "OK", null, 1 );    
        stInfo.status[1] = new MTStatus( "Busy", "BUSY", 2 );
        parameters.put( "ALERT_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        chInfo = new MTChoiceInfo();
        // The lock and mute parameters differ only in name. Both reuse onOffChoice, so an index
        // selects the same entry for locks and mutes.
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;        
        MTParameter chLockParam = new MTParameter( chInfo, 22, true, 2 );        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[5];
        chInfo.choices = onOffChoice;        
        MTParameter chMuteParam = new MTParameter( chInfo, 22, true, 2 );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[123];
        chInfo.choices = onOffChoice;        
        
        // The range -96 to 12 in steps of 0.5 gives 217 positions ((12 + 96) / 0.5 + 1).
        slInfo = new MTSliderInfo( _CH,
                                   -96.0,
                                   12.0,
                                   0.5,
                                   10,
                                   0.0,
                                   LEX.GenericUnits[4]
                                 );
        MTParameter lvlParam = new MTParameter( slInfo, 21, true, 1 );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[76];
        chInfo.choices = onOffChoice;        
        MTParameter chPhInvertParam = new MTParameter( chInfo, 22, true, 2 );
        
        // The range 0 to 2000 in steps of 1 gives 2001 positions. This slider is shared by the
        // coarse delay keys of all 16 channels.
        slInfo = new MTSliderInfo( LEX.GenericTitles[74],
                                   0.0,
                                   2000.0,
                                   1.0,
                                   200,
                                   0.0,
                                   LEX.GenericUnits[1] // ms
                                 );
        
        MTParameter coarseDelayCh1Param = new MTParameter( slInfo, 21, true, 1 );
        
        // The range 0 to 47 in steps of 1 gives 48 positions. This slider is shared by the fine
        // delay keys of all 16 channels.
        slInfo = new MTSliderInfo( LEX.GenericTitles[75],
                                   0.0,
                                   47.0,
                                   1.0,
                                   3,
                                   0.0,
                                   LEX.GenericUnits[8] // samples
                                 );
        
        MTParameter fineDelayCh1Param = new MTParameter( slInfo, 21, true, 1 );
        
        // channels by pairs; one lock per pair
        for ( int i=0, j=0; i<16; i+=2, j++ ) {
            parameters.put( AUDIO_LVL_KEYS_I[i], lvlParam );
            parameters.put( AUDIO_LVL_KEYS_I[i+1], lvlParam );
            
            parameters.put( AUDIO_MUTE_KEYS_I[i], chMuteParam );
            parameters.put( AUDIO_MUTE_KEYS_I[i+1], chMuteParam );
            
            parameters.put( AUDIO_PHASE_KEYS_I[i], chPhInvertParam );
            parameters.put( AUDIO_PHASE_KEYS_I[i+1], chPhInvertParam );
            
            parameters.put( AUDIO_DLY_C_KEYS_I[i], coarseDelayCh1Param );
            parameters.put( AUDIO_DLY_C_KEYS_I[i+1], coarseDelayCh1Param );
            
            parameters.put( AUDIO_DLY_F_KEYS_I[i], fineDelayCh1Param );
            parameters.put( AUDIO_DLY_F_KEYS_I[i+1], fineDelayCh1Param );

            parameters.put( AUDIO_LOCK_KEYS_I[j], chLockParam );
            
        }
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[84];
        chInfo.choices = new MTChoice[ 4 ];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true );    
        chInfo.choices[2] = new MTChoice( LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true );   
        chInfo.choices[3] = new MTChoice( LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true );        
        MTParameter opModeParam = new MTParameter( chInfo, 22, true, 2 );        
        
        // AUD_OP_MODE_KEYS_I_HD and AUD_OP_MODE_KEYS_I_SD each need 16 entries, and all 32 keys
        // share opModeParam.
        for ( int i=0; i<16; i++ ) {
            parameters.put( AUD_OP_MODE_KEYS_I_HD[i], opModeParam );
            parameters.put( AUD_OP_MODE_KEYS_I_SD[i], opModeParam );
        }
        
        // Shared by all 32 level-sum parameters below: index 0 is -6 dB, 1 is -3 dB and 2 is 0 dB.
        MTChoice [] sumChoices = new MTChoice[3];
        sumChoices[0] = new MTChoice( "-6 dB", null, true );
        sumChoices[1] = new MTChoice( "-3 dB", null, true );
        sumChoices[2] = new MTChoice( "0 dB", null, true );
        
        // Unlike the channel parameters above, each key here gets its own MTChoiceInfo and
        // MTParameter, so each can be changed alone. Only the choices arrays onOffChoice and
        // sumChoices are shared.
        for ( int i=0; i<16; i++ ) {
            chInfo = new MTChoiceInfo();
            chInfo.name = LEX.GenericTitles[5];
            chInfo.choices = onOffChoice;        
            MTParameter param = new MTParameter( chInfo, 22, true, 2 );
            parameters.put( AUD_MUTE_MIX_KEYS_I_HD[i], param );
            
            chInfo = new MTChoiceInfo();
            chInfo.name = LEX.GenericTitles[5];
            chInfo.choices = onOffChoice;        
            param = new MTParameter( chInfo, 22, true, 2 );
            parameters.put( AUD_MUTE_MIX_KEYS_I_SD[i], param );
            
            
            chInfo = new MTChoiceInfo();
            chInfo.name = LEX.GenericTitles[87];
            chInfo.choices = sumChoices;        
            param = new MTParameter( chInfo, 22, true, 2 );
            parameters.put( AUD_LEVEL_SUM_KEYS_I_HD[i], param );

            chInfo = new MTChoiceInfo();
            chInfo.name = LEX.GenericTitles[87];
            chInfo.choices = sumChoices;        
            param = new MTParameter( chInfo, 22, true, 2 );
            parameters.put( AUD_LEVEL_SUM_KEYS_I_SD[i], param );
        }
               
        chInfo = new MTChoiceInfo();
        chInfo.name = "LOAD"; 
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericTitles[28], LEX.GenericKeys_RCP[32], true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true );    
        parameters.put( "dLoadFactory_INFO", new MTParameter(chInfo, 22, true, 2) );
        parameters.put( "dLoadFactory", ServiceConstants.IntegerParams[ 0 ] );
        
        chInfo = new MTChoiceInfo(); 
        chInfo.name = "Re-Insertion";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( EMBED_TYPE_OPTIONS[ 1 ], "20BT", true );  
        chInfo.choices[1] = new MTChoice( EMBED_TYPE_OPTIONS[ 2 ], "24BT", true );    
        parameters.put( "aEmbedType_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        
        // card info, display only
        
        chInfo = new MTChoiceInfo(); 
        chInfo.name = LEX.GenericTitles[245];
        chInfo.choices = new MTChoice[ 3 ];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[252], "V", true );  // V only
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[253], "A1", true ); // A1
        chInfo.choices[2] = new MTChoice( LEX.GenericKeys[254], "A1A2", true );    
        parameters.put( "dCardSystemConfig_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[247];
        // This status array is reused for the A2 presence entry below.
        MTStatus [] st = new MTStatus[2];
        st[0] = new MTStatus( LEX.GenericKeys[19], null, 0 );
        st[1] = new MTStatus( LEX.GenericKeys[18], null, 1 ); 
        stInfo.status = st;
        parameters.put( "dAbusA1Pres_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[248];
        stInfo.status = st;
        parameters.put( "dAbusA2Pres_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[246];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus( LEX.GenericKeys[0], null, 1 );
        stInfo.status[1] = new MTStatus( LEX.GenericKeys[255], null, 3 ); 
        parameters.put( "dCardSystemStatus_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[72];
        status = new MTStatus[2];
        status[0] = new MTStatus( LEX.GenericKeys[103], null, 2 );  //"Not present"
        status[1] = new MTStatus( LEX.GenericKeys[104], null, 1 );  //present
        stInfo.status = status;
        parameters.put( "dAudOptionStatus_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[249];
        status = new MTStatus[2];
        status[0] = new MTStatus( LEX.GenericKeys[256], null, 2 );  //"Not present"
        status[1] = new MTStatus( LEX.GenericKeys[257], null, 1 );  //present
        stInfo.status = status;
        parameters.put( "dXcOptionStatus_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = "Lock Input Selection";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( "Update Input Select with User Preset", LEX.GenericKeys[19], true );    
        chInfo.choices[1] = new MTChoice( "Do not change Input Select with User Preset", LEX.GenericKeys[18], true );   
        parameters.put( "dGpiConfig_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        stInfo = new MTStatusInfo();    
        stInfo.name = LEX.GenericTitles[259];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus( LEX.GenericKeys[19], null, 1 );
        stInfo.status[1] = new MTStatus( LEX.GenericKeys[18], null, 2 );
        parameters.put( "dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1) );    
        parameters.put( "dLocalConfig", ServiceConstants.IntegerParams[ 0 ] );
        
        // ******** ChannelAlarms ***************************************************************************************************
        for ( int k=0; k<CHANNELS_ALARMS_INFO.length; k++ ) {
            
	        chInfo = new MTChoiceInfo();
            chInfo.name = CHANNELS_ALARMS_TITLES[ k ];
            chInfo.choices = onOffChoice;    
	        parameters.put( CHANNELS_ALARMS_INFO[ k ], new MTParameter(chInfo, 22, true, 2) );
        }
        // Runs last. Any key it puts that was also put above replaces the entry built here, and
        // everything above is already in the map when it runs.
        fillSpecificInfoParams();
    }

}
