package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;

/**
 * Card service class; the part shown builds the static descriptions of its parameters, keyed by
 * parameter name plus "_INFO".
 */
public class MTDensiteService_90
  extends MTDensiteCardService2
  implements IRD3801_0089Interface, GenericControlParameterListener, RGBGenericProcampListener, MillisCountTimerClient,
             MSBRelationInterface, MSBAdapterParent
{
	/**
	 * The two slots start out null. The on/off parameters below store this array itself, not
	 * copies, so whatever the slots hold when read is what every one of those parameters shows.
	 */
	static MTChoice[] OFF_ON_CHOICES = new MTChoice[2];
	/**
	 * Must be assigned before initStaticInfoparams runs; otherwise "dMpegSynchroControl_INFO" gets
	 * a null choice list.
	 */
	static MTChoice[] OFF_AUTO_CHOICES;
	/**
	 * Must hold at least five entries before initStaticInfoparams runs, or building the audio type
	 * statuses throws.
	 */
	static String[] AUD_TYPES;
	
	/**
	 * Being final with no initializer here, this must be assigned exactly once in a static
	 * initializer. It needs at least five entries for "dSrcSelIn_INFO".
	 */
	static final String[] INPUT_SEL_STATUS;
	
	/**
	 * Must be non-null before initStaticInfoparams runs. A later put under the same key replaces
	 * the earlier value, so for duplicate keys the last one written in the method wins.
	 */
	static HashMap staticInfo;

  /**
   * Fills staticInfo with one MTParameter per parameter key. Each one wraps a slider, choice or
   * status description. The map and every static table read here must already exist. Running it
   * again replaces the entries with new objects.
   */
  private static void initStaticInfoparams()
  {
    MTChoiceInfo chInf;
    MTStatusInfo stInfo;
    MTStatus[] status;
    MTSliderInfo slInfo;


    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[28];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("Load Factory...", LEX.GenericKeys_RCP[32], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
    // Across this method, sliders are always paired with 21, choice lists with 22 and status lists
    // with 23 in the MTParameter constructor.
    staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[60];
    chInf.choices = new MTChoice[5];
    // USER_CONFIG_SEL_I and USER_CONFIG_SEL_RCP_I each need at least five entries, or this throws
    // ArrayIndexOutOfBoundsException.
    for (int i=0; i<chInf.choices.length; i++)
      chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i], USER_CONFIG_SEL_RCP_I[i], true);
    staticInfo.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));

    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[27];
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], LEX.GenericKeys[19], 1); 
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], LEX.GenericKeys[18], 2);
    staticInfo.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));


    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[55];
    chInf.choices = new MTChoice[5];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[76], LEX.GenericKeys_RCP[76], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[244], LEX.GenericKeys_RCP[244], true);
    chInf.choices[3] = new MTChoice(LEX.GenericKeys[245], LEX.GenericKeys_RCP[245], true);
    chInf.choices[4] = new MTChoice(LEX.GenericKeys[78], LEX.GenericKeys_RCP[78], true);

    staticInfo.put("avRefOrigin_INFO", new MTParameter(chInf, 22, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[56];
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
    chInf.choices[1] = new MTChoice("URS 29.97 Hz", "2997 Hz", true);
    chInf.choices[2] = new MTChoice("URS 25 Hz", "25 Hz", true);
    staticInfo.put("dUrsType_INFO", new MTParameter(chInf, 22, true, 2));    

    
    chInf = new MTChoiceInfo();
    chInf.name = "QPSK Tuner Channel";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice("L-Band", null, true);
    chInf.choices[1] = new MTChoice("Ku Band", null, true);
    chInf.choices[2] = new MTChoice("C-Band", null, true);
    staticInfo.put("dQPSKTunerChannel_INFO", new MTParameter(chInf, 22, true, 2));    


    chInf = new MTChoiceInfo();
    chInf.name = "QPSK FEC Mode";
    chInf.choices = new MTChoice[6];
    chInf.choices[0] = new MTChoice("Auto", null, true);
    chInf.choices[1] = new MTChoice("1/2", null, true);
    chInf.choices[2] = new MTChoice("2/3", null, true);
    chInf.choices[3] = new MTChoice("3/4", null, true);
    chInf.choices[4] = new MTChoice("5/6", null, true);
    chInf.choices[5] = new MTChoice("7/8", null, true);
    staticInfo.put("dQPSKFECMode_INFO", new MTParameter(chInf, 22, true, 2));    


    // Everything after the title is passed through unchanged; only the title argument is read
    // here.
    slInfo = new MTSliderInfo("RF Signal Threshold", 0, 50, 1, 10, 0, "");
    staticInfo.put("dRFSigThreshold_INFO", new MTParameter(slInfo, 21, true, 2));    

    chInf = new MTChoiceInfo();
    chInf.name = "Closed Caption";
    // Shares the OFF_ON_CHOICES array with every other on/off parameter in this method, so editing
    // one of its elements changes all of them.
    chInf.choices = OFF_ON_CHOICES;
    staticInfo.put("vCCInsert_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "V-Chip Mode";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("Pass", "PASS", true);
    chInf.choices[1] = new MTChoice("Replace", "RPLC", true);
    staticInfo.put("vChipInsert_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Metadata Insertion";
    chInf.choices = OFF_ON_CHOICES;
    staticInfo.put("dMetaDataInsert_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Channel Code";
    chInf.choices = new MTChoice[8];
    chInf.choices[0] = new MTChoice("3/2", null, true);
    chInf.choices[1] = new MTChoice("2/0", null, true);
    chInf.choices[2] = new MTChoice("2/2", null, true);
    chInf.choices[3] = new MTChoice("3/1", null, true);
    chInf.choices[4] = new MTChoice("2/1", null, true);
    chInf.choices[5] = new MTChoice("3/0", null, true);
    chInf.choices[6] = new MTChoice("1/0", null, true);
    chInf.choices[7] = new MTChoice("1/1", null, true);    
    staticInfo.put("dDolbyChannelCode_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Dialnorm";
    chInf.choices = new MTChoice[12];
    // Index i maps to the value -31+i, so the twelve entries run from index 0 = "-31" to index 11
    // = "-20".
    for (int i=0; i<chInf.choices.length; i++)
      chInf.choices[i] = new MTChoice(String.valueOf(-31+i), null, true);
    staticInfo.put("dDialNorm_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Downmix";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice("LtRt", null, true);
    chInf.choices[1] = new MTChoice("LoRo", null, true);
    chInf.choices[2] = new MTChoice("Mono", null, true);
    staticInfo.put("dDnMixOutCH_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Downmix";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice("LtRt", null, true);
    chInf.choices[1] = new MTChoice("LoRo", null, true);
    chInf.choices[2] = new MTChoice("Mono", null, true);
    // Stores the same three-entry list under the same key again; the map ends up holding this
    // second object.
    staticInfo.put("dDnMixOutCH_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Downmix";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[267], null, true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[19], null, true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[18], null, true);
    // The entry stored here under "dDnMixSurround_INFO" is replaced further down by the eight-step
    // "Surround" list.
    staticInfo.put("dDnMixSurround_INFO", new MTParameter(chInf, 22, true, 2));
    
    
    // The three gain-style sliders share one range, but each gets its own MTSliderInfo and
    // MTParameter object.
    slInfo = new MTSliderInfo(LEX.GenericTitles[109], -800, 800, 1, 25, 0, "");
    staticInfo.put("vLuma_INFO", new MTParameter(slInfo, 21, true, 1));
    slInfo = new MTSliderInfo(LEX.GenericTitles[112], -800, 800, 1, 25, 0, "");
    staticInfo.put("vBGain_INFO", new MTParameter(slInfo, 21, true, 1));
    slInfo = new MTSliderInfo(LEX.GenericTitles[113], -800, 800, 1, 25, 0, "");
    staticInfo.put("vRGain_INFO", new MTParameter(slInfo, 21, true, 1));
    slInfo = new MTSliderInfo(LEX.GenericTitles[164], -100, 100, 1, 20, 0, "");
    staticInfo.put("vSetup_INFO", new MTParameter(slInfo, 21, true, 1));


    MTChoice[] choices;

    // One seven-entry array ("CH 1" to "CH 7") is shared by all sixteen source parameters below.
    // Each parameter still gets its own MTChoiceInfo, so only the name differs between them.
    choices = new MTChoice[7];
    for (int i=0; i<choices.length; i++)
      choices[i] = new MTChoice("CH "+(i+1), null, true);

    // AUD_SRC_I needs at least sixteen keys. The channel count here (16) is independent of the
    // seven source choices.
    for (int i=0; i<16; i++)
    {
      chInf = new MTChoiceInfo();
      chInf.name = "CH "+(i+1);
      chInf.choices = choices;
      staticInfo.put(AUD_SRC_I[i], new MTParameter(chInf, 22, true, 2));
    }
    
    // A single MTParameter object is stored under all six coarse delay keys. Mutating it through
    // one key changes what all six report.
    MTSliderInfo slInfoDelayC = new MTSliderInfo(LEX.GenericTitles[74], 0, 2400, 1, 50, 0, LEX.GenericUnits[1]);
    MTParameter coarseDelayCParam = new MTParameter(slInfoDelayC, 21, true, 1);
    for (int i=0; i<6; i++)
      staticInfo.put(AUDIO_DLY_C_KEYS_I[i], coarseDelayCParam);
      
    // This is the only slider here with a fractional step (0.5f). As with the delay, one object is
    // shared by all six level keys.
    slInfo = new MTSliderInfo(LEX.GenericTitles[86], -96, 12, 0.5f, 10, 0, LEX.GenericUnits[4]);
    MTParameter lvl1Param = new MTParameter(slInfo, 21, true, 1); 
    
    // AUDIO_LVL_KEYS_I needs at least six keys.
    for (int i=0; i<6; i++)
      staticInfo.put(AUDIO_LVL_KEYS_I[i], lvl1Param);


    
    
    chInf = new MTChoiceInfo();
    chInf.name = "Center";
    chInf.choices = new MTChoice[8];
    chInf.choices[0] = new MTChoice("+3.0 dB", null, true);
    chInf.choices[1] = new MTChoice("+1.5 dB", null, true);
    chInf.choices[2] = new MTChoice("0 dB", null, true);    
    chInf.choices[3] = new MTChoice("-1.5 dB", null, true);
    chInf.choices[4] = new MTChoice("-3.0 dB", null, true);    
    chInf.choices[5] = new MTChoice("-4.5 dB", null, true);
    chInf.choices[6] = new MTChoice("-6.0 dB", null, true);        
    chInf.choices[7] = new MTChoice("Mute", "MUTE", true);        
    staticInfo.put("dDnMixCenter_INFO", new MTParameter(chInf, 22, true, 2));
    
    
    chInf = new MTChoiceInfo();
    chInf.name = "Surround";
    chInf.choices = new MTChoice[8];
    chInf.choices[0] = new MTChoice("+3.0 dB", null, true);
    chInf.choices[1] = new MTChoice("+1.5 dB", null, true);
    chInf.choices[2] = new MTChoice("0 dB", null, true);    
    chInf.choices[3] = new MTChoice("-1.5 dB", null, true);
    chInf.choices[4] = new MTChoice("-3.0 dB", null, true);    
    chInf.choices[5] = new MTChoice("-4.5 dB", null, true);
    chInf.choices[6] = new MTChoice("-6.0 dB", null, true);        
    chInf.choices[7] = new MTChoice("Mute", "MUTE", true);        
    // Replaces the "dDnMixSurround_INFO" entry stored earlier in this method. Only this list is in
    // the map afterwards, so moving this block above the earlier one would change the result.
    staticInfo.put("dDnMixSurround_INFO", new MTParameter(chInf, 22, true, 2));
    

    chInf = new MTChoiceInfo();
    chInf.name = "LFE";
    chInf.choices = new MTChoice[8];
    chInf.choices[0] = new MTChoice("+3.0 dB", null, true);
    chInf.choices[1] = new MTChoice("+1.5 dB", null, true);
    chInf.choices[2] = new MTChoice("0 dB", null, true);    
    chInf.choices[3] = new MTChoice("-1.5 dB", null, true);
    chInf.choices[4] = new MTChoice("-3.0 dB", null, true);    
    chInf.choices[5] = new MTChoice("-4.5 dB", null, true);
    chInf.choices[6] = new MTChoice("-6.0 dB", null, true);        
    chInf.choices[7] = new MTChoice("Mute", "MUTE", true);    
    staticInfo.put("dDnMixLFE_INFO", new MTParameter(chInf, 22, true, 2));


    chInf = new MTChoiceInfo();
    chInf.name = "Output On Error";

    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[82], LEX.GenericKeys_RCP[82], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[83], LEX.GenericKeys_RCP[83], true);
    staticInfo.put("vFrzType_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "CVBS Output Format";
    chInf.choices = new MTChoice[5];
    chInf.choices[0] = new MTChoice("NTSC/PAL", null, true);
    chInf.choices[1] = new MTChoice("NTSCJ/PAL", null, true);
    chInf.choices[2] = new MTChoice("NTSC_443/PAL", null, true);
    chInf.choices[3] = new MTChoice("PALM/PALN", null, true);
    chInf.choices[4] = new MTChoice("NTSC/SECAM", null, true);
    // This is the only entry in this method built inactive. Both this flag and the false passed to
    // MTParameter are set, and they should be kept in agreement.
    chInf.isActive = false;
    staticInfo.put("dAnalogCVBSMode_INFO", new MTParameter(chInf, 22, false, 2));

    stInfo = new MTStatusInfo();
    stInfo.name = "Decoded Video Status";
    // One status per SIGNAL_STATUS entry. Index 0 and the third- and second-to-last entries get 3,
    // the last gets 0, and the rest get 1. This layout needs at least four entries: with three,
    // index 0 is overwritten, and with fewer, a negative index throws.
    status = new MTStatus[SIGNAL_STATUS.length];
    status[0] = new MTStatus(SIGNAL_STATUS[0],
        null, 3);
    for (int i=1; i<SIGNAL_STATUS.length - 3; i++)
      status[i] = new MTStatus(SIGNAL_STATUS[i], null, 1);
    status[SIGNAL_STATUS.length - 3] = new MTStatus(SIGNAL_STATUS[SIGNAL_STATUS.length - 3],
        null, 3);
    status[SIGNAL_STATUS.length - 2] = new MTStatus(SIGNAL_STATUS[SIGNAL_STATUS.length - 2],
        null, 3);
    status[SIGNAL_STATUS.length - 1] = new MTStatus(SIGNAL_STATUS[SIGNAL_STATUS.length - 1],
        null, 0);
    stInfo.status = status;    
    staticInfo.put("avStatusIn_INFO",
        new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "Output Status";
    // Reuses the exact array built for "avStatusIn_INFO", so any change to one entry shows in both
    // statuses.
    stInfo.status = status;
    
    staticInfo.put("vOutputStatus_INFO",
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "TS Input Status";
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus("No TS at Stream Demux", null, 3);
    stInfo.status[1] = new MTStatus("Error / No Lock", null, 3);
    stInfo.status[2] = new MTStatus("TS OK", null, 1);
    staticInfo.put("tsInputStatus_INFO",
      new MTParameter(stInfo, 23, true, 1));
      
    stInfo = new MTStatusInfo();
    stInfo.name = "Rear";
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus("No Rear", null, 3);
    stInfo.status[1] = new MTStatus("IRD-3801", null, 3);
    stInfo.status[2] = new MTStatus("IRD-3811", null, 1);
    staticInfo.put("dRearType_INFO",
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Aspect Ratio";
    stInfo.status = new MTStatus[5];
    stInfo.status[0] = new MTStatus(ASPECT_RATIO[0],
        null, 1);
    stInfo.status[1] = new MTStatus(ASPECT_RATIO[1],
        null, 1);
    stInfo.status[2] = new MTStatus(ASPECT_RATIO[2],
        null, 1);
    stInfo.status[3] = new MTStatus(ASPECT_RATIO[3],
        null, 1);
    stInfo.status[4] = new MTStatus(ASPECT_RATIO[4],
        null, 1);
    staticInfo.put("vAspectRatioIn_INFO",
        new MTParameter(stInfo, 23, true, 1));
    
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Audio Status";
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus("No Audio", null, 2);
    stInfo.status[1] = new MTStatus("OK", null, 1);
    stInfo.status[2] = new MTStatus("Format Not Supported", null, 2);
    // The key is stored exactly as written, without the "_INFO" suffix the other keys carry.
    staticInfo.put("aStatusIn1", new MTParameter(stInfo, 23, true, 1));
    

    stInfo = new MTStatusInfo();
    stInfo.name = "Video Sync";
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus("Free Run", null, 2);
    stInfo.status[1] = new MTStatus("Locked on incoming PCR", null, 1);
    stInfo.status[2] = new MTStatus("No Signal", null, 0);
    staticInfo.put("vSyncStatus_INFO",
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Audio Sync";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus("Free Run", null, 1);
    stInfo.status[1] = new MTStatus("Locked on incoming PCR", null, 1);
    staticInfo.put("aSyncStatus_INFO",
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[50];
    status = new MTStatus[2];
    status[0] = new MTStatus(LEX.GenericKeys[70], null, 2);
    status[1] = new MTStatus(LEX.GenericKeys[69], null, 1);
    stInfo.status = status;    
    staticInfo.put("dFrameSyncStatus_INFO", 
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Broadband Probing Option";
    status = new MTStatus[2];
    status[0] = new MTStatus("Broadband Probing is Not Activated", null, 2); 
    status[1] = new MTStatus("Broadband Probing is Activated", null, 1); 
    stInfo.status = status;    
    staticInfo.put("dBBStatus_INFO", 
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "UP/DOWN Conversion Option";
    status = new MTStatus[2];
    status[0] = new MTStatus("UP/DOWN Conversion is Not Activated", null, 2); 
    status[1] = new MTStatus("UP/DOWN Conversion is Activated", null, 1); 
    stInfo.status = status;    
    staticInfo.put("dUDCStatus_INFO", 
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Analog Output Option";
    status = new MTStatus[2];
    status[0] = new MTStatus("Analog Output is Not Activated", null, 2); 
    status[1] = new MTStatus("Analog Output is Activated", null, 1); 
    stInfo.status = status;    
    staticInfo.put("dANALOGStatus_INFO", 
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "TS Probing Option";
    status = new MTStatus[2];
    status[0] = new MTStatus("TS Probing is Not Activated", null, 2); 
    status[1] = new MTStatus("TS Probing is Activated", null, 1); 
    stInfo.status = status;    
    staticInfo.put("dProbeStatus_INFO", 
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "ETH Option";
    status = new MTStatus[2];
    status[0] = new MTStatus("ETH is Not Activated", null, 2); 
    status[1] = new MTStatus("ETH is Activated", null, 1); 
    stInfo.status = status;    
    staticInfo.put("dETH_PORTStatus_INFO", 
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Dolby-E Option";
    status = new MTStatus[2];
    status[0] = new MTStatus("Dolby-E is Not Activated", null, 2); 
    status[1] = new MTStatus("Dolby-E is Activated", null, 1); 
    stInfo.status = status;    
    staticInfo.put("dDolbyOptStatus_INFO", 
        new MTParameter(stInfo, 23, true, 1));

    chInf = new MTChoiceInfo();
    chInf.name = "DHCP";
    chInf.choices = OFF_ON_CHOICES;
    staticInfo.put("dDhcpMode_INFO", 
        new MTParameter(chInf, 22, true, 2));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Reference Mismatch";
    status = new MTStatus[3];
    status[0] = new MTStatus("OK", null, 1);
    status[1] = new MTStatus("Mismatch", null, 3);
    status[2] = new MTStatus("Disabled", null, 0);
    stInfo.status = status;  
    staticInfo.put("avRefMis_INFO",
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "TS Input Type";
    status = new MTStatus[5];
    status[0] = new MTStatus("ISO13818-1", null, 1);
    status[1] = new MTStatus("ATSC", null, 1);
    status[2] = new MTStatus("DVB", null, 1);
    status[3] = new MTStatus("HDV", null, 1);
    status[4] = new MTStatus("N/A", null, 0);
    stInfo.status = status;  
    staticInfo.put("dTSInputType_INFO",
      new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Program Encryption";
    status = new MTStatus[3];
    status[0] = new MTStatus("Clear", null, 0);
    status[1] = new MTStatus("Encrypted", null, 3);
    status[2] = new MTStatus("N/A", null, 0);
    stInfo.status = status;  
    staticInfo.put("dTSEncryption_INFO",
      new MTParameter(stInfo, 23, true, 1));
    
    status = new MTStatus[5];
    // Entries 3 and 4 of AUD_TYPES get 3, the first three get 1.
    status[0] = new MTStatus(AUD_TYPES[0], null, 1);
    status[1] = new MTStatus(AUD_TYPES[1], null, 1);
    status[2] = new MTStatus(AUD_TYPES[2], null, 1);
    status[3] = new MTStatus(AUD_TYPES[3], null, 3);
    status[4] = new MTStatus(AUD_TYPES[4], null, 3);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Audio 1";
    stInfo.status = status;    
    MTParameter param = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("aSelSudType_INFO", param);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Audio 2";
    // Shares the status array with "Audio 1"; only the name differs.
    stInfo.status = status;    
    param = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("aSecAudType_INFO", param);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Clock Recovery Status";
    status = new MTStatus[3];
    status[0] = new MTStatus("Cannot lock on PCR's", null, 2);
    status[1] = new MTStatus("Locked on PCR's", null, 1);
    status[2] = new MTStatus("No TS", null, 0);
    stInfo.status = status;  
    staticInfo.put("dPCRRecoveryProblem_INFO",
      new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "ASI Carrier Detect";
    status = new MTStatus[2];
    status[0] = new MTStatus("OK", null, 1);
    status[1] = new MTStatus("Error", null, 3);
    stInfo.status = status;  
    staticInfo.put("dInputStatusASI1_INFO",
      new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "ASI Carrier Detect";
    // The four input-validity statuses below all share this "OK"/"Error" array.
    stInfo.status = status;  
    staticInfo.put("dInputStatusASI2_INFO",
          new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Ethernet Input Valid";
    stInfo.status = status;  
    staticInfo.put("dInputStatusETH_INFO",
          new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Tuner Input Valid";
    stInfo.status = status;  
    staticInfo.put("dInputStatusTuner_INFO",
          new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "NTSC CC";
    status = new MTStatus[2];
    // Slots are filled out of order, but the position is what counts: index 0 is "Absent" and
    // index 1 is "OK". The three caption presence statuses share this array.
    status[1] = new MTStatus("OK", null, 1);
    status[0] = new MTStatus("Absent", null, 0);
    stInfo.status = status;  
    staticInfo.put("dCCPresence1_INFO",
          new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "DTVCC";
    stInfo.status = status;  
    staticInfo.put("dCCPresence2_INFO", 
        new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "CC Presence";
    stInfo.status = status;  
    staticInfo.put("dCCPresence_INFO",
          new MTParameter(stInfo, 23, true, 1));
    
    slInfo = new MTSliderInfo(LEX.GenericTitles[102], 0, 15, 1, 3, 5, LEX.GenericUnits[0]);
    staticInfo.put("dFailOver_INFO", new MTParameter(slInfo, 21, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Audio Embed";
    chInf.choices = OFF_ON_CHOICES;
    staticInfo.put("aEmbedType_INFO", new MTParameter(chInf, 22, true, 2));
    
    
    MTSliderInfo slInfoTimingVertical = new MTSliderInfo(LEX.GenericTitles[52], 0, 200, 1, 20, 0, LEX.GenericUnits[7]);
    staticInfo.put("vVTiming_INFO", new MTParameter(slInfoTimingVertical, 21, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Color Bars";
    chInf.choices = OFF_ON_CHOICES;
    staticInfo.put("vTest_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Insertion";
    chInf.choices = OFF_ON_CHOICES;
    staticInfo.put("vTCInsert_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Pro-MPEG FEC (D)";
    chInf.choices = new MTChoice[18];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    // Index 0 is the GenericKeys[19] entry. Index i from 1 to 17 shows 3+i, for example 1 gives
    // "4" and 17 gives "20", so a numeric value v sits at index v-3.
    for (int i=1; i<=17; i++)
      chInf.choices[i] = new MTChoice(String.valueOf(3+i), null, true);
    staticInfo.put("dFecModeD_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Encapsulation";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("RTP", null, true);
    chInf.choices[1] = new MTChoice("UDP", null, true);
    staticInfo.put("dProtocolRTP_UDP_INFO", new MTParameter(chInf, 22, true, 2));

    status = new MTStatus[5];
    status[0] = new MTStatus("No Audio in program", null, 2);
    status[1] = new MTStatus("OK", null, 1);
    status[2] = new MTStatus("Format Not Supported", null, 2);
    status[3] = new MTStatus("No Signal", null, 0); 
    status[4] = new MTStatus("N/A", null, 0);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Primary Audio Status";
    // The primary and secondary audio statuses share this five-entry array.
    stInfo.status = status;
    MTParameter mtParam55 =
      new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("aAudStatus_INFO",
                            mtParam55);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Secondary Audio Status";
    stInfo.status = status;
    MTParameter mtParam = 
      new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("aSecAudStatus_INFO",
                    mtParam);

    
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[58];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
    staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[59];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
    staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "ETH Port Status";
    status = new MTStatus[2];
    status[0] = new MTStatus("Link is down", null, 3);
    status[1] = new MTStatus("Link is OK", null, 1);
    stInfo.status = status;    
    staticInfo.put("dEthPortStatus2_INFO", 
      new MTParameter(stInfo, 23, true, 1));
    

    // A fresh array, separate from the earlier GenericKeys[19]/[18] statuses, so changing these
    // severities does not touch those.
    status = new MTStatus[2];
    status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
    status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
    
    
    stInfo = new MTStatusInfo();
    stInfo.name = "LFE Presence";
    stInfo.status = status;    
    param = new MTParameter(stInfo, 23, true, 1);
    // The same MTParameter object is stored under both LFE keys, and likewise for the sample rate,
    // service and source channel pairs below.
    staticInfo.put("aLFEPresence_INFO", param);
    staticInfo.put("aSecAudAc3LFEPres_INFO", param);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Sample Rate";
    stInfo.status = new MTStatus[4];
    stInfo.status[0] = new MTStatus("48KHz", null, 1);
    stInfo.status[1] = new MTStatus("44.1KHz", null, 1);
    stInfo.status[2] = new MTStatus("32kHz", null, 1);
    stInfo.status[3] = new MTStatus("N/A", null, 0);    
    
    param = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("aSampleRateOutAES1_INFO", param);
    staticInfo.put("aSecAudAc3SamplRate_INFO", param);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Service";
    // Sized from AC3_SERVICES, so an empty table yields a status list with no entries rather than
    // an error.
    stInfo.status = new MTStatus[AC3_SERVICES.length];
    for (int i=0; i<AC3_SERVICES.length; i++)
      stInfo.status[i] = new MTStatus(AC3_SERVICES[i], null, 1);
    
    param = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("aAC3Service_INFO", param);
    staticInfo.put("aSecAudAc3Service_INFO", param);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Source Channel";
    stInfo.status = new MTStatus[AC3_SRC_CHANNELS.length];
    for (int i=0; i<AC3_SRC_CHANNELS.length; i++)
      stInfo.status[i] = new MTStatus(AC3_SRC_CHANNELS[i], null, 1);
    
    param = new MTParameter(stInfo, 23, true, 1);      
    staticInfo.put("aAC3SrcChannel_INFO", param);
    staticInfo.put("aSecAudAc3SrcCH_INFO", param);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Selected Input";
    // The length is fixed at five rather than taken from INPUT_SEL_STATUS, so the table needs at
    // least five entries. Any beyond five are not shown.
    stInfo.status = new MTStatus[5];
    for (int i=0; i<stInfo.status.length; i++)
      stInfo.status[i] = new MTStatus(INPUT_SEL_STATUS[i], null, 1);
    staticInfo.put("dSrcSelIn_INFO", 
        new MTParameter(stInfo, 23, true, 1));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Mpeg Synchronization";
    chInf.choices = OFF_AUTO_CHOICES;
    staticInfo.put("dMpegSynchroControl_INFO", new MTParameter(chInf, 22, true, 2));  
    
    chInf = new MTChoiceInfo();
    chInf.name = "AFD Mode";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
    staticInfo.put("vArMode_INFO", new MTParameter(chInf, 22, true, 2));  
    
    chInf = new MTChoiceInfo();
    chInf.name = "NTSC Setup";
    chInf.choices = OFF_ON_CHOICES;
    staticInfo.put("vNTSCSetup_INFO", new MTParameter(chInf, 22, true, 2));  
    
    chInf = new MTChoiceInfo();
    chInf.name = "ASI Output Source";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("Selected Input", null, true);
    chInf.choices[1] = new MTChoice("Tuner", null, true);
    staticInfo.put("vAsiOutSel_INFO", new MTParameter(chInf, 22, true, 2));  
    
    chInf = new MTChoiceInfo();
    chInf.name = "Compression";
    chInf.choices = new MTChoice[4];
    chInf.choices[0] = new MTChoice("Custom analog", null, true);
    chInf.choices[1] = new MTChoice("Custom digital", null, true);
    // Filled out of order; position decides the value, so "Line Mode" is index 2 and "RF Mode" is
    // index 3.
    chInf.choices[3] = new MTChoice("RF Mode", null, true);
    chInf.choices[2] = new MTChoice("Line Mode", null, true);
    staticInfo.put("aAc3ComprMode_INFO", new MTParameter(chInf, 22, true, 2));  

    chInf = new MTChoiceInfo();
    chInf.name = "DRC";
    chInf.choices =OFF_ON_CHOICES;
    staticInfo.put("aAc3DRC_INFO", new MTParameter(chInf, 22, true, 2));    

    chInf = new MTChoiceInfo();
    chInf.name = "Blanking Mode";
    chInf.choices = new MTChoice[2]; 
    chInf.choices[0] = new MTChoice("Narrow", null, true);
    chInf.choices[1] = new MTChoice("Wide", null, true);
    staticInfo.put("vCVBSBlankingMode_INFO", new MTParameter(chInf, 22, true, 2));    

    chInf = new MTChoiceInfo();
    chInf.name = "Luma Range";
    chInf.choices = new MTChoice[2];    
    chInf.choices[0] = new MTChoice("Normal", null, true);
    chInf.choices[1] = new MTChoice("Allow Super Whites & Blacks", null, true);
    staticInfo.put("vCVBSLumaRange_INFO", new MTParameter(chInf, 22, true, 2));    

    slInfo = new MTSliderInfo("Cut Factor", 0, 100, 1, 10, 0, "");
    staticInfo.put("aDRC_CutFactor_INFO", new MTParameter(slInfo, 21, true, 2));
    
    slInfo = new MTSliderInfo("Boost Factor", 0, 100, 1, 10, 0, "");
    staticInfo.put("aDRC_BoostFactor_INFO", new MTParameter(slInfo, 21, true, 2));
    

    stInfo = new MTStatusInfo();
    stInfo.name = "VCT modulation mode";
    // Follows VCT_MODULATION_MODES in length; VCT_SERVICE_TYPES is handled the same way below.
    stInfo.status = new MTStatus[VCT_MODULATION_MODES.length ];
    for (int i=0; i<stInfo.status.length; i++)
      stInfo.status[i] = new MTStatus(VCT_MODULATION_MODES[i], null, 1);    
    
    staticInfo.put("dVctModulationMode_INFO", new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "VCT service mode";
    stInfo.status = new MTStatus[VCT_SERVICE_TYPES.length ];
    for (int i=0; i<stInfo.status.length; i++)
        stInfo.status[i] = new MTStatus(VCT_SERVICE_TYPES[i], null, 1);    

    staticInfo.put("dVctServiceType_INFO", new MTParameter(stInfo, 23, true, 1));


    stInfo = new MTStatusInfo();
    stInfo.name = "PSIP Presence/Validity";
    status = new MTStatus[3];
    // Filled in reverse order; index 0 is "Not Present", 1 is "Valid" and 2 is "N/A".
    status[2] = new MTStatus("N/A", null, 0);
    status[1] = new MTStatus("Valid", null, 1);
    status[0] = new MTStatus("Not Present", null, 3);

    stInfo.status = status;

    staticInfo.put("vPsipPresValid_INFO", new MTParameter(stInfo, 23, true, 1));

    
    stInfo = new MTStatusInfo();
    stInfo.name = "Presence";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus("Absent", null, 0);
    stInfo.status[1] = new MTStatus("Present", null, 1);
    // The key is stored exactly as written.
    staticInfo.put("vAfdPresence2222_INFO", new MTParameter(stInfo, 23, true, 1));
      
    
    chInf = new MTChoiceInfo();
    chInf.name = "Streaming Mode";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("Unicast", "UNIC", true);
    chInf.choices[1] = new MTChoice("Multicast", "MULT", true);
    staticInfo.put("vUnicastMlticast_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "TR 101 290 Errors Update Display";
    chInf.choices = OFF_ON_CHOICES;
    staticInfo.put("vTR290_BURST_ACTIVE_INFO", 
        new MTParameter(chInf, 22, true, 2));
    

    stInfo = new MTStatusInfo();
    stInfo.name = "Status";
    stInfo.status = new MTStatus[4];
    stInfo.status[0] = new MTStatus("Unknown", null, 0);
    stInfo.status[1] = new MTStatus("Disabled", null, 0);
    stInfo.status[2] = new MTStatus("OK", null, 1);
    stInfo.status[3] = new MTStatus("Error", null, 3);
    
    MTParameter p = new MTParameter(stInfo, 23, true, 1);
    // One MTParameter object is stored under every ALARMS_ST_I key. If that array is empty, no
    // alarm entries are added.
    for (int i=0; i<ALARMS_ST_I.length; i++)
      staticInfo.put(ALARMS_ST_I[i], p);

    stInfo = new MTStatusInfo();
    stInfo.name = "TS Limit";
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus("No Transport Stream", null, 0);
    stInfo.status[1] = new MTStatus("No Errors", null, 1);
    stInfo.status[2] = new MTStatus("Error", null, 3);
    p = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("dTSLimitErr2_INFO", p);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Tuner Modulation";
    stInfo.status = new MTStatus[3];
    // TUNER_CURRENT_MODULATIONS needs at least three entries; only the first three are used.
    stInfo.status[0] = new MTStatus(TUNER_CURRENT_MODULATIONS[0], null, 1);
    stInfo.status[1] = new MTStatus(TUNER_CURRENT_MODULATIONS[1], null, 1);
    stInfo.status[2] = new MTStatus(TUNER_CURRENT_MODULATIONS[2], null, 1);
    p = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("dTunerCurrentModulation_INFO", p);
    

    
    stInfo = new MTStatusInfo();
    stInfo.name = "RF Signal Presence";
    stInfo.status = new MTStatus[2];
    // TUNER_CH_SIGNAL_STATES and TUNER_CH_LOCK_STATES each need at least two entries. Index 0 gets
    // 3 and index 1 gets 1 in both.
    stInfo.status[0] = new MTStatus(TUNER_CH_SIGNAL_STATES[0], null, 3);
    stInfo.status[1] = new MTStatus(TUNER_CH_SIGNAL_STATES[1], null, 1);
    p = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("dTunerCH_SignalState_INFO", p);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "RF Signal Lock";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus(TUNER_CH_LOCK_STATES[0], null, 3);
    stInfo.status[1] = new MTStatus(TUNER_CH_LOCK_STATES[1], null, 1);
    
    p = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("dTunerCH_LockState_INFO", p);

    chInf = new MTChoiceInfo();
    chInf.name = "Select Channel";
    chInf.choices = new MTChoice[68];
    // Index i shows channel i+2, so the 68 entries run from index 0 = "2" to index 67 = "69", and
    // channel n sits at index n-2.
    for (int i=0; i<68; i++)
      chInf.choices[i] = new MTChoice(String.valueOf(i + 2), null, true) ;
    staticInfo.put("dSelectChannel_INFO", new MTParameter(chInf, 22, true, 2));
  }
}
