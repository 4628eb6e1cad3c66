package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTRangeInfo;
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
 * This imaging service holds a per-instance map of parameter descriptions and defaults for video,
 * audio, AFD and Dolby settings. It also listens for converter, timer and generic control events.
 */
public class ImagingService_0135 extends MTGenImagingService_32 implements XVP801i_124Interface, AR_ConverterListener, MillisCountTimerClient,
GenericControlParameterListener, RGBGenericProcampListener {

    /**
     * This is the slider name for the per-channel audio level. It is static and not final, so a
     * change affects every instance built after it.
     */
    protected static String _CH = "CH";
	
	/**
	 * This array runs parallel to META_DATA_RCP. Both must keep the same length and order, since
	 * entry k of each is paired into one choice.
	 */
	private static final String[] META_DATA = {
			"From DAP",
			"Fixed PCM"

	};
	
	private static final String[] META_DATA_RCP = {
		"DAP",
		"PCM"

    };

    /**
     * Choice index i shows DIALNORM_DATA[i]. For example, 0 gives "-20" and 7 gives "-31". The
     * steps are uneven (-26, -27, -28), so a label cannot be computed from its index.
     */
    private static final String[] DIALNORM_DATA = {"-20","-22","-24","-26","-27","-28","-30","-31"};
    
	/**
	 * This one map is shared by all instances. Each instance copies it into its own parameters map
	 * at the start of fillInfo.
	 */
	protected static HashMap staticInfo = new HashMap();

    static XVPMixerRangeCalculator_DL mixerCalculator;
	
    /**
     * This is the per-instance map that fillInfo fills. The same key put twice keeps the later
     * value.
     */
    protected HashMap parameters = new HashMap();
    
    // User Configuration 
    protected int selectedUser = 0;
    
    //local usage
    private static MTChoice[] abusSel_V_A1_A2;
    
    /**
     * Fills the parameter map with the descriptions of the video, audio, AFD and Dolby
     * parameters and with their default values.
     */
    protected void fillInfo() {
    	// The shared static entries are copied in first, so any key put again below overrides the
    	// shared one for this instance only.
    	parameters.putAll(staticInfo);
        // Index 0 uses GenericKeys[19] and index 1 uses GenericKeys[18]. The same array object
        // backs every on/off choice parameter below, so a change to it reaches all of them.
        MTChoice[] onOffChoice = new MTChoice[2];
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18],null,true);
        
        // Status values 0 and 1 line up with the indices of onOffChoice. dAFDStatus_INFO reads
        // from this array.
        MTStatus[] onOffStatus = new MTStatus[2];
        onOffStatus[0] = new MTStatus(LEX.GenericKeys[19],null, 0);
        onOffStatus[1] = new MTStatus(LEX.GenericKeys[18],null, 1);

        MTStatus[] okWarningStatus = new MTStatus[2];
        okWarningStatus[0] = new MTStatus(LEX.GenericKeys[0],null, 1);
        okWarningStatus[1] = new MTStatus(LEX.GenericKeys[3],null, 2);

        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[96];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[152],LEX.GenericKeys[152],true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[153],LEX.GenericKeys[153],true);
        parameters.put( "vHDOutFormat_INFO", new MTParameter(chInfo, 22,true,2));
        
        // Chroma and all-gain sliders both span -800 to 800 in steps of 1, with 0 as the default.
        MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[110],-800.0,800.0,1.0,50,0.0,"");
        parameters.put( "vChroma_INFO", new MTParameter(slInfo, 21,true,1));

        slInfo = new MTSliderInfo(LEX.GenericTitles[111],-800.0,800.0,1.0,50,0.0,"");
        parameters.put( "vAllGain_INFO", new MTParameter(slInfo, 21,true,1));
        
        // The HD and SD lock and center flags all start from ServiceConstants.IntegerParams[0].
        parameters.put("vHD_VcropLock", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_HcropLock", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_AnaLock", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_HVSizeLock", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_VcropCenter", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_HcropCenter", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_RCPLock", ServiceConstants.IntegerParams[0]);
        
        parameters.put("vSD_VcropLock", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_HcropLock", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_AnaLock", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_HVSizeLock", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_VcropCenter", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_HcropCenter", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_RCPLock", ServiceConstants.IntegerParams[0]);
        
        parameters.put( "vHD_Vcrop_INFO",new MTParameter(new MTValInfo("hd_vcrop",101,100),3,true,2));
        parameters.put( "vHD_Hcrop_INFO",new MTParameter(new MTValInfo("hd_hcrop",101,100),3,true,2));
        // Each position has two entries, an _IC key and an _RCP-named one, and the value info
        // differs from the crop entries.
        parameters.put( "vHD_Hpos_IC_INFO",new MTParameter(new MTValInfo("hd_hpos",100,1),1,true,2));
        parameters.put( "vHD_Hpos_INFO",new MTParameter(new MTValInfo("hd_hpos_RCP",100,1),1,true,2));
        parameters.put( "vHD_Vpos_IC_INFO",new MTParameter(new MTValInfo("hd_vpos",100,1),1,true,2));
        parameters.put( "vHD_Vpos_INFO",new MTParameter(new MTValInfo("hd_vpos_RCP",100,1),1,true,2));
        parameters.put( "vHD_HSize_INFO",new MTParameter(new MTValInfo("hd_hsize",101,100),3,true,2));
        parameters.put( "vHD_Ana_INFO",new MTParameter(new MTValInfo("hd_ana",101,100),3,true,2));
        
        // This put replaces the integer default stored under the same key above. The map keeps
        // only the last value, so moving this block earlier would change the result.
        parameters.put("vHD_VcropCenter", new MTParameter(new MTValInfo("hd_vcropCenter",100,100),22,true,2));
        parameters.put("vHD_HcropCenter", new MTParameter(new MTValInfo("hd_hcropCenter",100,100),22,true,2));
        
        parameters.put("vSD_Vcrop_INFO",new MTParameter(new MTValInfo("sd_vcrop",101,100),3,true,2));
        parameters.put("vSD_Hcrop_INFO",new MTParameter(new MTValInfo("sd_hcrop",101,100),3,true,2));
        parameters.put("vSD_Hpos_IC_INFO",new MTParameter(new MTValInfo("sd_hpos",100,1),1,true,2));
        parameters.put("vSD_Hpos_INFO",new MTParameter(new MTValInfo("sd_hpos_RCP",100,1),1,true,2));
        parameters.put("vSD_Vpos_IC_INFO",new MTParameter(new MTValInfo("sd_vpos",100,1),1,true,2));
        parameters.put("vSD_Vpos_INFO",new MTParameter(new MTValInfo("sd_vpos_RCP",100,1),1,true,2));
        parameters.put("vSD_HSize_INFO",new MTParameter(new MTValInfo("sd_hsize",101,100),3,true,2));
        parameters.put("vSD_VSize_INFO",new MTParameter(new MTValInfo("sd_vsize",101,100),3,true,2));
        parameters.put("vSD_Ana_INFO",new MTParameter(new MTValInfo("sd_ana",101,100),3,true,2));
        
        parameters.put("vSD_VcropCenter", new MTParameter(new MTValInfo("sd_vcropCenter",100,100),22,true,2));
        parameters.put("vSD_HcropCenter", new MTParameter(new MTValInfo("sd_hcropCenter",100,100),22,true,2));
        
        // This single MTParameter instance is stored under every crop, size and anamorphic key of
        // both the HD and SD sets. A change made through any one of those keys shows under all of
        // them, so give a key its own instance before changing it alone.
        MTParameter p = new MTParameter(new Double(0.0),1,true,1);
        parameters.put("vHD_Hcrop", p);
        parameters.put("vHD_Vcrop", p);
        parameters.put("vHD_Hpos_IC", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_Hpos", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_Vpos_IC", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_Vpos", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_HSize", p);
        parameters.put("vHD_Ana", p);
        
        parameters.put("vSD_Hcrop", p);
        parameters.put("vSD_Vcrop", p);
        parameters.put("vSD_Hpos_IC", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_Hpos", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_Vpos_IC", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_Vpos", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_HSize", p);
        parameters.put("vSD_VSize", p);
        parameters.put("vSD_Ana", p);

        // The CC and TC insert entries use separate MTChoiceInfo objects, so each can be edited
        // alone even though their contents match.
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
        parameters.put( "vCCInsert_SD_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
        parameters.put( "vTCInsert_SD_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[135];
        chInfo.choices = onOffChoice;
        parameters.put( "dTCDuplicate_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[136];
        chInfo.choices = new MTChoice[11];
        // This gives 11 labels, "10" through "20". For example, i=0 gives "10" and i=10 gives
        // "20". Choice index i therefore stands for line i+10.
        for(int i=0; i<chInfo.choices.length; i++){
	        chInfo.choices[i] = new MTChoice(String.valueOf(i+10),null,true);
        }
        parameters.put( "dTCLine_INFO", new MTParameter(chInfo, 22,true,2));

        // Hue spans -180 to 180 in steps of 1, with 0 as the default.
        slInfo = new MTSliderInfo(LEX.GenericTitles[104],-180.0,180.0,1.0,10,0.0,LEX.GenericUnits[11]);
        parameters.put( "vHue_INFO", new MTParameter(slInfo, 21,true,2));

        // selectedUser is 0 at construction and must stay a valid index into
        // ServiceConstants.IntegerParams, or this line throws.
        addSST("dUserMode", ServiceConstants.IntegerParams[selectedUser]);

        parameters.put("uUC", ServiceConstants.IntegerParams[0]);
        
        parameters.put("dLoadConfig", ServiceConstants.IntegerParams[0]);

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[243];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],"ACTF",true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],"BLNK",true);
        parameters.put( "vLine21Blank_INFO", new MTParameter(chInfo, 22,true,2));

        //***************************** Aud operation and processing ***************/
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        MTParameter chLockParam = new MTParameter(chInfo, 22,true,2);

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[5];
        chInfo.choices = onOffChoice;
        MTParameter chMuteParam = new MTParameter(chInfo, 22,true,2);

        // This covers -96 to +12 dB in 0.5 dB steps, which is (12 - (-96)) / 0.5 = 216 steps. The
        // slider name is _CH, not a lexicon title.
        slInfo = new MTSliderInfo(_CH,-96.0,12.0,0.5,10,0.0,LEX.GenericUnits[4]);
        MTParameter lvlParam = new MTParameter(slInfo, 21,true,1);
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[76];
        chInfo.choices = onOffChoice;
        MTParameter chPhInvertParam = new MTParameter(chInfo, 22,true,2);
        
        // Coarse delay runs 0 to 2000 in steps of 1, and fine delay runs 0 to 47. Both parameter
        // objects are shared by all 16 channels.
        slInfo = new MTSliderInfo(LEX.GenericTitles[74],0.0,2000.0,1.0,200,0.0, LEX.GenericUnits[1]);
        MTParameter coarseDelayCh1Param = new MTParameter(slInfo, 21,true,1);
        
        slInfo = new MTSliderInfo(LEX.GenericTitles[75],0.0,47.0,1.0,3,0.0, LEX.GenericUnits[8]);
        MTParameter fineDelayCh1Param = new MTParameter(slInfo, 21,true,1);
        
        // channels come in pairs; each pair shares one lock parameter
        for (int i=0,j=0;i<16;i+=2,j++){
	        parameters.put(AUDIO_LVL_KEYS_I[i],lvlParam);
	        parameters.put(AUDIO_LVL_KEYS_I[i+1],lvlParam);
	        parameters.put(AUDIO_MUTE_KEYS_I[i],chMuteParam);
	        parameters.put(AUDIO_MUTE_KEYS_I[i+1],chMuteParam);
	        parameters.put(AUDIO_PHASE_KEYS_I[i],chPhInvertParam);
	        parameters.put(AUDIO_PHASE_KEYS_I[i+1],chPhInvertParam);
	        parameters.put(AUDIO_DLY_C_KEYS_I[i],coarseDelayCh1Param);
	        parameters.put(AUDIO_DLY_C_KEYS_I[i+1],coarseDelayCh1Param);
	        parameters.put(AUDIO_DLY_F_KEYS_I[i],fineDelayCh1Param);
	        parameters.put(AUDIO_DLY_F_KEYS_I[i+1],fineDelayCh1Param);
	        parameters.put(AUDIO_LOCK_KEYS_I[j],chLockParam);
        }
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[84];
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[116],LEX.GenericKeys_RCP[116],true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[117],LEX.GenericKeys_RCP[117],true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[118],LEX.GenericKeys_RCP[118],true);
        MTParameter opModeParam = new MTParameter(chInfo, 22,true,2);

        // One opModeParam object serves all 32 HD and SD operating-mode keys.
        for (int i=0;i<16;i++){
        	parameters.put(AUD_OP_MODE_KEYS_I_HD[i], opModeParam);
        	parameters.put(AUD_OP_MODE_KEYS_I_SD[i], opModeParam);
        }
        
        // Index 0 is -6 dB, index 1 is -3 dB and index 2 is 0 dB. Every level-sum parameter below
        // shares this one array.
        MTChoice[] sumChoices = new MTChoice[3];
        sumChoices[0] = new MTChoice("-6 dB",null,true);
        sumChoices[1] = new MTChoice("-3 dB",null,true);
        sumChoices[2] = new MTChoice("0 dB",null,true);
        
        MTRangeInfo rInfo;
        // Each key gets its own MTParameter and MTChoiceInfo, but the choice arrays inside them
        // are shared across all 16 channels.
        for (int i=0;i<16;i++){
	        chInfo = new MTChoiceInfo();
	        chInfo.name = LEX.GenericTitles[5];
	        chInfo.choices = onOffChoice;
	        MTParameter mixerMuteParam = new MTParameter(chInfo, 22,true,2);
	        parameters.put(AUD_MUTE_MIX_KEYS_I_HD[i], mixerMuteParam);
	
	        chInfo = new MTChoiceInfo();
	        chInfo.name = LEX.GenericTitles[5];
	        chInfo.choices = onOffChoice;
	        mixerMuteParam = new MTParameter(chInfo, 22,true,2);
	        parameters.put(AUD_MUTE_MIX_KEYS_I_SD[i],mixerMuteParam);
	        
	        chInfo = new MTChoiceInfo();
	        chInfo.name = LEX.GenericTitles[87];
	        chInfo.choices = sumChoices;
	        MTParameter mixSumParam = new MTParameter(chInfo, 22,true,2);
	        parameters.put(AUD_LEVEL_SUM_KEYS_I_HD[i], mixSumParam);
	
	        chInfo = new MTChoiceInfo();
	        chInfo.name = LEX.GenericTitles[87];
	        chInfo.choices = sumChoices;
	        mixSumParam = new MTParameter(chInfo, 22,true,2);
	        parameters.put(AUD_LEVEL_SUM_KEYS_I_SD[i],mixSumParam);

        }
        parameters.put("dLoadFactory", ServiceConstants.IntegerParams[0]);
        parameters.put("dLocalConfig", ServiceConstants.IntegerParams[0]);
        
        // The A and B source selectors for HD and SD all point to the same channelSel_A array, so
        // their choice lists cannot differ.
        for (int i=0;i<16;i++){
        	chInfo = new MTChoiceInfo();
        	chInfo.name = LEX.GenericTitles[86];
        	chInfo.choices = channelSel_A;
        	MTParameter mixerSelParam = new MTParameter(chInfo, 22,true,2);
        	parameters.put(AUD_CH_SEL_SRC_A_KEYS_I_HD[i], mixerSelParam);

        	chInfo = new MTChoiceInfo();
        	chInfo.name = LEX.GenericTitles[86];
        	chInfo.choices = channelSel_A;
        	mixerSelParam = new MTParameter(chInfo, 22,true,2);
        	parameters.put(AUD_CH_SEL_SRC_A_KEYS_I_SD[i], mixerSelParam);
        	
        	chInfo = new MTChoiceInfo();
        	chInfo.name = LEX.GenericTitles[86];
        	chInfo.choices = channelSel_A;
        	mixerSelParam = new MTParameter(chInfo, 22,true,2);
        	parameters.put(AUD_CH_SEL_SRC_B_KEYS_I_HD[i], mixerSelParam);

        	chInfo = new MTChoiceInfo();
        	chInfo.name = LEX.GenericTitles[86];
        	chInfo.choices = channelSel_A;
        	mixerSelParam = new MTParameter(chInfo, 22,true,2);
        	parameters.put(AUD_CH_SEL_SRC_B_KEYS_I_SD[i], mixerSelParam);
         	
        	chInfo = new MTChoiceInfo();
        	chInfo.name = LEX.GenericTitles[85];
        	chInfo.choices = abusSel_V_A1_A2;
        	mixerSelParam = new MTParameter(chInfo, 22,true,2);
        	parameters.put(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i], mixerSelParam);

        	chInfo = new MTChoiceInfo();
        	chInfo.name = LEX.GenericTitles[85];
        	chInfo.choices = abusSel_V_A1_A2;
        	mixerSelParam = new MTParameter(chInfo, 22,true,2);
        	parameters.put(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[i], mixerSelParam);

        	chInfo = new MTChoiceInfo();
        	chInfo.name = LEX.GenericTitles[85];
        	chInfo.choices = abusSel_V_A1_A2;
        	mixerSelParam = new MTParameter(chInfo, 22,true,2);
        	parameters.put(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i], mixerSelParam);

        	chInfo = new MTChoiceInfo();
        	chInfo.name = LEX.GenericTitles[85];
        	chInfo.choices = abusSel_V_A1_A2;
        	mixerSelParam = new MTParameter(chInfo, 22,true,2);
        	parameters.put(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[i], mixerSelParam);

        	// Each of the 64 level keys (16 channels, sources A and B, HD and SD) gets its own
        	// MTRangeInfo over -96 to 0 dB. They all share the one static mixerCalculator.
        	rInfo = new MTRangeInfo(LEX.GenericTitles[10],-96.0,0.0,10,103,103,LEX.GenericUnits[4]);
        	mixerSelParam = new MTParameter(rInfo, 21,true,1);
        	parameters.put(AUD_LVL_SRC_A_KEYS_I_HD[i], mixerSelParam);
        	rInfo.setMTRangeValueCalculator(mixerCalculator);

        	rInfo = new MTRangeInfo(LEX.GenericTitles[10],-96.0,0.0,10,103,103,LEX.GenericUnits[4]);
        	mixerSelParam = new MTParameter(rInfo, 21,true,1);
        	parameters.put(AUD_LVL_SRC_A_KEYS_I_SD[i], mixerSelParam);
        	rInfo.setMTRangeValueCalculator(mixerCalculator);
        	
        	rInfo = new MTRangeInfo(LEX.GenericTitles[10],-96.0,0.0,10,103,103,LEX.GenericUnits[4]);
        	mixerSelParam = new MTParameter(rInfo, 21,true,1);
        	parameters.put(AUD_LVL_SRC_B_KEYS_I_HD[i], mixerSelParam);
        	rInfo.setMTRangeValueCalculator(mixerCalculator);

        	rInfo = new MTRangeInfo(LEX.GenericTitles[10],-96.0,0.0,10,103,103,LEX.GenericUnits[4]);
        	mixerSelParam = new MTParameter(rInfo, 21,true,1);
        	parameters.put(AUD_LVL_SRC_B_KEYS_I_SD[i], mixerSelParam);
        	rInfo.setMTRangeValueCalculator(mixerCalculator);
       	
        }
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[284];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[166],null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[167],null,true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[75],null,true);
        // The HD and SD AFD mode lists match but stay separate objects.
        parameters.put( "vAfdMode_HD_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[284];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[166],null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[167],null,true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[75],null,true);
        parameters.put( "vAfdMode_SD_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "SD Source";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice("VLI",null,true);
        chInfo.choices[1] = new MTChoice("WSS",null,true);
        parameters.put( "dAFDType_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Levels";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[75],null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[321],null,true);
        parameters.put( "dDnMixLvl_INFO", new MTParameter(chInfo, 22,true,2));

        // Center and surround lists are identical but built as separate arrays, so one can change
        // without touching the other.
        chInfo = new MTChoiceInfo();
        chInfo.name = "Center";
        chInfo.choices = new MTChoice[8];
        chInfo.choices[0] = new MTChoice("+3.0 dB",null,true);
        chInfo.choices[1] = new MTChoice("+1.5 dB",null,true);
        chInfo.choices[2] = new MTChoice("0 dB",null,true);
        chInfo.choices[3] = new MTChoice("-1.5 dB",null,true);
        chInfo.choices[4] = new MTChoice("-3.0 dB",null,true);
        chInfo.choices[5] = new MTChoice("-4.5 dB",null,true);
        chInfo.choices[6] = new MTChoice("-6.0 dB",null,true);
        chInfo.choices[7] = new MTChoice("Mute",null,true);
        parameters.put( "dDnMixCenter_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Surround";
        chInfo.choices = new MTChoice[8];
        chInfo.choices[0] = new MTChoice("+3.0 dB",null,true);
        chInfo.choices[1] = new MTChoice("+1.5 dB",null,true);
        chInfo.choices[2] = new MTChoice("0 dB",null,true);
        chInfo.choices[3] = new MTChoice("-1.5 dB",null,true);
        chInfo.choices[4] = new MTChoice("-3.0 dB",null,true);
        chInfo.choices[5] = new MTChoice("-4.5 dB",null,true);
        chInfo.choices[6] = new MTChoice("-6.0 dB",null,true);
        chInfo.choices[7] = new MTChoice("Mute",null,true);
        parameters.put( "dDnMixSurround_INFO", new MTParameter(chInfo, 22,true,2));

        // The LFE list starts at +6.0 and +3.0 dB, while center and surround start at +3.0 and
        // +1.5 dB. In all three lists, index 2 is 0 dB and index 7 is Mute.
        chInfo = new MTChoiceInfo();
        chInfo.name = "LFE";
        chInfo.choices = new MTChoice[8];
        chInfo.choices[0] = new MTChoice("+6.0 dB",null,true);
        chInfo.choices[1] = new MTChoice("+3.0 dB",null,true);
        chInfo.choices[2] = new MTChoice("0 dB",null,true);
        chInfo.choices[3] = new MTChoice("-1.5 dB",null,true);
        chInfo.choices[4] = new MTChoice("-3.0 dB",null,true);
        chInfo.choices[5] = new MTChoice("-4.5 dB",null,true);
        chInfo.choices[6] = new MTChoice("-6.0 dB",null,true);
        chInfo.choices[7] = new MTChoice("Mute",null,true);
        parameters.put( "dDnMixLFE_INFO", new MTParameter(chInfo, 22,true,2));
        
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = onOffStatus;
        parameters.put( "dAFDStatus_INFO", new MTParameter(stInfo, 23,true,1));

        // The HD and SD AFD insertion parameters share onOffChoice but not their MTChoiceInfo or
        // MTParameter objects.
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = onOffChoice;
        MTParameter param = new MTParameter(chInfo, 22,true,2);
        parameters.put( "dAFDInsertion_HD_INFO", param);

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = onOffChoice;
        param = new MTParameter(chInfo, 22,true,2);
        parameters.put( "dAFDInsertion_SD_INFO", param);

        chInfo = new MTChoiceInfo();
        chInfo.name = "Keep Last";
        chInfo.choices = onOffChoice;
        param = new MTParameter(chInfo, 22,true,2);
        parameters.put( "dAFDKeepLast_INFO", param);

        // The info entry and the default value for Keep Last are both stored, under two different
        // keys.
        parameters.put("dAFDKeepLast", ServiceConstants.IntegerParams[0]);
        
        parameters.put("dAFDValue_INFO", getAFDParameterInfo());

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[128];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
        parameters.put( "vFilmMode_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[106];
        chInfo.choices = onOffChoice;
        parameters.put( "vForce22Mode_INFO", new MTParameter(chInfo, 22,true,2));

        slInfo = new MTSliderInfo(LEX.GenericTitles[108],0.0,15.0,1.0,5,0.0,"");
        parameters.put( "vNoiseReducer_INFO", new MTParameter(slInfo, 21,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[129];
        chInfo.choices = onOffChoice;
        parameters.put( "vMotionDetect_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Dialnorm";
        // The choice count follows DIALNORM_DATA, so adding a label there needs no change here.
        chInfo.choices = new MTChoice[DIALNORM_DATA.length];

        for(int i = 0; i < DIALNORM_DATA.length; i++) {
            chInfo.choices[i] = new MTChoice(DIALNORM_DATA[i],null,true);
        }

        parameters.put( "dDolbyDialNorm_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        // Choice 0 is the off key, so the metadata labels sit at choices 1 and 2, offset by one
        // from their index in META_DATA.
        chInfo.choices[1] = new MTChoice(META_DATA[0],META_DATA_RCP[0],true);
        chInfo.choices[2] = new MTChoice(META_DATA[1],META_DATA_RCP[1],true);
        parameters.put( "dMetaDataInsert_INFO", new MTParameter(chInfo, 22,true,2));

        // The four choices take GenericKeys 71 to 74 with their matching RCP labels, so choice
        // index k uses key 71+k.
        chInfo = new MTChoiceInfo();
        chInfo.name = "HD/SD Additional Frame Delay";
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[71],LEX.GenericKeys_RCP[71],true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[72],LEX.GenericKeys_RCP[72],true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[73],LEX.GenericKeys_RCP[73],true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[74],LEX.GenericKeys_RCP[74],true);
        parameters.put( "dFieldMode_INFO", new MTParameter(chInfo, 22,true,2));
	}

}
