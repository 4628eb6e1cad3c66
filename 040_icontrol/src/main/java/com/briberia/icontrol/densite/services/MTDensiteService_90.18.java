package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;

/**
 * Card service whose parameter descriptions sit in static fields, so every instance sees the same
 * map and the same choice arrays. The numbered info entries below are all built by
 * initStaticInfoparams.
 */
public class MTDensiteService_90 extends MTDensiteCardService2 implements IRD3801_0089Interface,GenericControlParameterListener,MillisCountTimerClient,MSBRelationInterface,MSBAdapterParent,IRDRawDataStream.ParentClass,VideoAudioProbingClass.VideoAudioProbingClassOwner {

	/**
	 * Many on/off parameters below share this array by reference, among them closed captions,
	 * metadata insertion, DHCP, color bars, tone and the switch conditions. Replacing one element
	 * changes all of them at once. The array starts with two empty slots, so it must have its
	 * entries before any of those parameters are displayed.
	 */
	static MTChoice[] OFF_ON_CHOICES = new MTChoice[2];
	/**
	 * This field is read only once, when vTeletextInsert_INFO is built, and the reference it holds
	 * at that moment is what the info keeps. It must be assigned before initStaticInfoparams runs.
	 * Assigning it later does not reach the stored info.
	 */
	static MTChoice[] OFF_AUTO_CHOICES;
	/**
	 * Every run of initStaticInfoparams replaces this with a fresh 68-entry array. That same array
	 * becomes the choice list of dSelectChannel_INFO.
	 */
	static MTChoice[] selectedChoices;
	
	/**
	 * Needs at least five entries, because dSrcSelIn_INFO reads indices 0 to 4.
	 */
	static final String INPUT_SEL_STATUS [];
	

	/**
	 * Maps an info name to its MTParameter. It must already hold a map when initStaticInfoparams
	 * runs, since that method only calls put on it. Keys are matched exactly, case included.
	 */
	static HashMap staticInfo;

	// Builds the static parameter descriptions (choices, status, sliders) keyed by parameter info name
	private static void initStaticInfoparams() {

		// Several entries below share one MTParameter, or one status or choice array, under more
		// than one key. Editing a shared object changes every parameter that uses it. A put with a
		// key already present replaces the earlier value, so keys must stay unique across this
		// method or the later put wins. The second MTParameter argument always follows the kind of
		// info: 21 with sliders, 22 with choices and 23 with statuses. Status entries always pass
		// 1 as the last argument and choices pass 2; sliders use both.
		MTChoiceInfo chInf; 
		MTStatusInfo stInfo;
		MTSliderInfo slInfo;

		//dLoadFactory as ChoicesInfo[22]
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load Factory...",LEX.GenericKeys_RCP[32],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
		staticInfo.put("dLoadFactory_INFO",new MTParameter(chInf,22,true,2));		
		
		//dUserMode as ChoicesInfo[22]
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		// USER_CONFIG_SEL_I and USER_CONFIG_SEL_RCP_I each need at least five entries for this
		// loop.
		for(int i = 0; i < chInf.choices.length; i++) {
			chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i],USER_CONFIG_SEL_RCP_I[i],true);
		}
		staticInfo.put("dUserMode_INFO",new MTParameter(chInf,22,true,2));


		//dLocalConfig_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[27];
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],LEX.GenericKeys[19],1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],LEX.GenericKeys[18],2);

		staticInfo.put("dLocalConfig_INFO",new MTParameter(stInfo,23,true,1));
		
		//avRefOrigin
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[55];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[76],LEX.GenericKeys_RCP[76],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[244],LEX.GenericKeys_RCP[244],true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[245],LEX.GenericKeys_RCP[245],true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[78],LEX.GenericKeys_RCP[78],true);		
		staticInfo.put("avRefOrigin_INFO",new MTParameter(chInf,22,true,2));

		// dUrsType
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],true);
		chInf.choices[1] = new MTChoice("URS 29.97 Hz","2997 Hz",true);
		chInf.choices[2] = new MTChoice("URS 25 Hz","25 Hz",true);
		staticInfo.put("dUrsType_INFO",new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "QPSK Tuner Channel";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("L-Band",null,true);
		chInf.choices[1] = new MTChoice("Ku Band",null,true);
		chInf.choices[2] = new MTChoice("C-Band",null,true);

		staticInfo.put("dQPSKTunerChannel_INFO",new MTParameter(chInf,22,true,2));

			chInf = new MTChoiceInfo();
		chInf.name = "QPSK FEC Mode";
		chInf.choices = new MTChoice[6];
		chInf.choices[0] = new MTChoice("Auto",null,true);
		chInf.choices[1] = new MTChoice("1/2",null,true);
		chInf.choices[2] = new MTChoice("2/3",null,true);
		chInf.choices[3] = new MTChoice("3/4",null,true);
		chInf.choices[4] = new MTChoice("5/6",null,true);
		chInf.choices[5] = new MTChoice("7/8",null,true);

		staticInfo.put("dQPSKFECMode_INFO",new MTParameter(chInf,22,true,2));


	staticInfo.put("dRFSigThreshold_INFO",new MTParameter(new MTSliderInfo("RF Signal Threshold",0,50,1,10,0,""),21,true,2));

		//vCCInsert
		chInf = new MTChoiceInfo();
		chInf.name = "Closed Captions";
		chInf.choices = OFF_ON_CHOICES;

		staticInfo.put("vCCInsert_INFO",new MTParameter(chInf,22,true,2));

		//vTeletextInsert
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		// The current value of OFF_AUTO_CHOICES is copied into the info here. If it is still null
		// at this point, the info keeps null.
		chInf.choices = OFF_AUTO_CHOICES;

		staticInfo.put("vTeletextInsert_INFO",new MTParameter(chInf,22,true,2));	

		//vChipInsert
		chInf = new MTChoiceInfo();
		chInf.name = "V-Chip Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Pass","PASS",true);
		chInf.choices[1] = new MTChoice("Replace","RPLC",true);

		staticInfo.put("vChipInsert_INFO",new MTParameter(chInf,22,true,2));




		//dMetaDataInsert_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = OFF_ON_CHOICES;

		staticInfo.put("dMetaDataInsert_INFO",new MTParameter(chInf,22,true,2));

		//DolbyChannelCode

		chInf = new MTChoiceInfo();
		chInf.name = "Channel Code";
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice("3/2",null,true);
		chInf.choices[1] = new MTChoice("2/0",null,true);
		chInf.choices[2] = new MTChoice("2/2",null,true);
		chInf.choices[3] = new MTChoice("3/1",null,true);
		chInf.choices[4] = new MTChoice("2/1",null,true);
		chInf.choices[5] = new MTChoice("3/0",null,true);
		chInf.choices[6] = new MTChoice("1/0",null,true);
		chInf.choices[7] = new MTChoice("1/1",null,true);

		staticInfo.put("dDolbyChannelCode_INFO",new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Program 1";
		chInf.choices = OFF_ON_CHOICES;

		// DMIX_OU_CH_INFO needs at least two entries. Both programs share OFF_ON_CHOICES.
		staticInfo.put(DMIX_OU_CH_INFO[0],new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Program 2";
		chInf.choices = OFF_ON_CHOICES;

		staticInfo.put(DMIX_OU_CH_INFO[1],new MTParameter(chInf,22,true,2));


		//dGen1Profile_INFO / dGen2Profile_INFO as ChoicesInfo
		MTParameter p;

		chInf = new MTChoiceInfo();
		chInf.name = "Profile Generator";
		chInf.choices = new MTChoice[4];
		for(int i = 0; i < chInf.choices.length; i++) {
			// Labels run from "Profile 1" to "Profile 4" because of i+1.
			chInf.choices[i] = new MTChoice("Profile "+(i+1),null,true);
		}
		p = new MTParameter(chInf, 22, true,2);
		staticInfo.put("dGen1Profile_INFO",p);



		chInf = new MTChoiceInfo();
		chInf.name = "Profile Generator";
		// dGen2Profile offers only the last two profiles. Its index 0 is "Profile 3", so index i
		// here matches index i+2 in dGen1Profile.
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Profile 3",null,true);
		chInf.choices[1] = new MTChoice("Profile 4",null,true);
		p = new MTParameter(chInf, 22, true,2);
		staticInfo.put("dGen2Profile_INFO",p);


		//vLuma_INFO as MTSliderInfo
		slInfo = new MTSliderInfo("Contrast",-50,50,1,5,0,"");
		staticInfo.put("vLuma_INFO",new MTParameter(slInfo,21,true,1));
		//vChroma_INFO as MTSliderInfo
		slInfo = new MTSliderInfo(LEX.GenericTitles[110],-100,100,1,25,0,"");
		staticInfo.put("vChroma_INFO",new MTParameter(slInfo,21,true,1));
		//vYOffset_INFO as MTSliderInfo
		slInfo = new MTSliderInfo("Y Offset",-100,100,1,25,0,"");
		staticInfo.put("vYOffset_INFO",new MTParameter(slInfo,21,true,1));
		//vHue_INFO as MTSliderInfo
		slInfo = new MTSliderInfo("Hue Offset",-50,50,1,10,0,"");
		staticInfo.put("vHue_INFO",new MTParameter(slInfo,21,true,1));


		//dAllAudioSource as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Shuffler";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("A1 L/R/AC3",null,true);
		chInf.choices[1] = new MTChoice("A1 C/LFE",null,true);
		chInf.choices[2] = new MTChoice("A1 LsRs",null,true);
		chInf.choices[3] = new MTChoice("A2 L/R/AC3",null,true);
		
		p = new MTParameter(chInf, 22, true,2);
		// One MTParameter is stored under four keys, so AUD_SRC_I needs at least four entries. If
		// two of those keys are equal, they collapse into one map entry.
		for(int i = 0; i < 4; i++) {
			staticInfo.put(AUD_SRC_I[i],p);
		}


		MTSliderInfo slInfo1 = new MTSliderInfo(LEX.GenericTitles[74],0,2400,1,50,0,LEX.GenericUnits[1]);


		p = new MTParameter(slInfo1,21,true,1);
		// The six delay keys share a single slider parameter, so AUDIO_DLY_C_KEYS_I needs at least
		// six entries.
		for(int i = 0; i < 6; i++) {
			staticInfo.put(AUDIO_DLY_C_KEYS_I[i],p);
		}


		// This is the only slider in this method built with a fractional argument, 0.5f. All six
		// level keys below share it.
		slInfo1 = new MTSliderInfo(LEX.GenericTitles[86],-96,12,0.5f,10,0,LEX.GenericUnits[4]);

		p = new MTParameter(slInfo1,21,true,1);
		// AUDIO_LVL_KEYS_I needs at least six entries.
		for(int i = 0; i < 6; i++) {

			staticInfo.put(AUDIO_LVL_KEYS_I[i],p);
		}


		//dDnMixCenter
		chInf = new MTChoiceInfo();
		chInf.name = "Center";
		// For index i from 0 to 6 the label reads 3.0 - 1.5·i dB; for example, index 4 is -3.0 dB.
		// Index 7 is Mute. Surround and LFE repeat these eight labels in arrays of their own, so
		// editing one list leaves the other two unchanged.
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice("+3.0 dB",null,true);
		chInf.choices[1] = new MTChoice("+1.5 dB",null,true);
		chInf.choices[2] = new MTChoice("0 dB",null,true);
		chInf.choices[3] = new MTChoice("-1.5 dB",null,true);
		chInf.choices[4] = new MTChoice("-3.0 dB",null,true);
		chInf.choices[5] = new MTChoice("-4.5 dB",null,true);
		chInf.choices[6] = new MTChoice("-6.0 dB",null,true);
		chInf.choices[7] = new MTChoice("Mute","MUTE",true);

		staticInfo.put("dDnMixCenter_INFO",new MTParameter(chInf, 22, true,2));

		//dDnMixSurround
		chInf = new MTChoiceInfo();
		chInf.name = "Surround";
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice("+3.0 dB",null,true);
		chInf.choices[1] = new MTChoice("+1.5 dB",null,true);
		chInf.choices[2] = new MTChoice("0 dB",null,true);
		chInf.choices[3] = new MTChoice("-1.5 dB",null,true);
		chInf.choices[4] = new MTChoice("-3.0 dB",null,true);
		chInf.choices[5] = new MTChoice("-4.5 dB",null,true);
		chInf.choices[6] = new MTChoice("-6.0 dB",null,true);
		chInf.choices[7] = new MTChoice("Mute","MUTE",true);

		staticInfo.put("dDnMixSurround_INFO",new MTParameter(chInf, 22, true,2));

		//dDnMixLFE
		chInf = new MTChoiceInfo();
		chInf.name = "LFE";
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice("+3.0 dB",null,true);
		chInf.choices[1] = new MTChoice("+1.5 dB",null,true);
		chInf.choices[2] = new MTChoice("0 dB",null,true);
		chInf.choices[3] = new MTChoice("-1.5 dB",null,true);
		chInf.choices[4] = new MTChoice("-3.0 dB",null,true);
		chInf.choices[5] = new MTChoice("-4.5 dB",null,true);
		chInf.choices[6] = new MTChoice("-6.0 dB",null,true);
		chInf.choices[7] = new MTChoice("Mute","MUTE",true);

		staticInfo.put("dDnMixLFE_INFO",new MTParameter(chInf, 22, true,2));

		//vFrzType
		chInf = new MTChoiceInfo();
		chInf.name = "Output On Error";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[82],LEX.GenericKeys_RCP[82],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[83],LEX.GenericKeys_RCP[83],true);
		staticInfo.put("vFrzType_INFO",new MTParameter(chInf,22,true,2));

		//dAnalogCVBSMode_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "CVBS Output Format";
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice("NTSC/PAL",null,true);
		chInf.choices[1] = new MTChoice("NTSCJ/PAL",null,true);
		chInf.choices[2] = new MTChoice("NTSC_443/PAL",null,true);
		chInf.choices[3] = new MTChoice("PALM/PALN",null,true);
		chInf.choices[4] = new MTChoice("NTSC/SECAM",null,true);

		// This entry and dSwitchCondInput_INFO are the only ones that set isActive to false. They
		// are also the only ones that pass false to MTParameter, and the two settings are kept in
		// step in both places.
		chInf.isActive = false;
		staticInfo.put("dAnalogCVBSMode_INFO",new MTParameter(chInf,22,false,2));

			//avStatusIn_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Decoded Video Status";
		// SIGNAL_STATUS needs at least five entries. Index 0 and the last four get fixed levels:
		// 3, then 3, 3, 0, 2 from the fourth-last to the last. Every index in between gets 1. With
		// 8 entries, for example, indices 1 to 3 get 1 and indices 4 to 7 get 3, 3, 0, 2. With
		// three or fewer entries, the fixed indices go negative.
		MTStatus[] tmp = new MTStatus[SIGNAL_STATUS.length];
		tmp[0] = new MTStatus(SIGNAL_STATUS[0],null,3);
		for(int i = 1; i < SIGNAL_STATUS.length - 4; i++) {
			tmp[i] = new MTStatus(SIGNAL_STATUS[i],null,1);
		}
		tmp[SIGNAL_STATUS.length - 4] = new MTStatus(SIGNAL_STATUS[SIGNAL_STATUS.length - 4],null,3);
		tmp[SIGNAL_STATUS.length - 3] = new MTStatus(SIGNAL_STATUS[SIGNAL_STATUS.length - 3],null,3);
		tmp[SIGNAL_STATUS.length - 2] = new MTStatus(SIGNAL_STATUS[SIGNAL_STATUS.length - 2],null,0);
		tmp[SIGNAL_STATUS.length - 1] = new MTStatus(SIGNAL_STATUS[SIGNAL_STATUS.length - 1],null,2);		
		stInfo.status = tmp;

		staticInfo.put("avStatusIn_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Output Status";
		// This is the same array as the decoded video status, so the two parameters share every
		// entry.
		stInfo.status = tmp;
		
		staticInfo.put("vOutputStatus_INFO",new MTParameter(stInfo,23,true,1));		

		// TSInputStatus as StatusInfo

		stInfo = new MTStatusInfo();
		stInfo.name = "TS Input Status";
		// Across this method the last MTStatus argument is broadly 1 on OK or valid states, 3 on
		// error states, 2 on degraded or warning states and 0 on absent, off or N/A states.
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("No TS at Stream Demux", null, 3);
		stInfo.status[1] = new MTStatus("Error / No Lock", null, 2);
		stInfo.status[2] = new MTStatus("TS OK", null, 1);
			

		staticInfo.put("tsInputStatus_INFO", new MTParameter(stInfo,
				23, true, 1));

	
		//dRearType_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Rear";
		stInfo.status = new MTStatus[4];

		// REAR_TYPES needs at least four entries.
		stInfo.status[0] = new MTStatus(REAR_TYPES[0],null,3);
		stInfo.status[1] = new MTStatus(REAR_TYPES[1],null,1);
		stInfo.status[2] = new MTStatus(REAR_TYPES[2],null,1);
		stInfo.status[3] = new MTStatus(REAR_TYPES[3],null,1);		

		staticInfo.put("dRearType_INFO",new MTParameter(stInfo,23,true,1));

		//vAspectRatioIn_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Aspect Ratio";
		stInfo.status = new MTStatus[5];

		// ASPECT_RATIO_2 needs at least five entries.
		stInfo.status[0] = new MTStatus(ASPECT_RATIO_2[0],null,1);
		stInfo.status[1] = new MTStatus(ASPECT_RATIO_2[1],null,1);
		stInfo.status[2] = new MTStatus(ASPECT_RATIO_2[2],null,1);
		stInfo.status[3] = new MTStatus(ASPECT_RATIO_2[3],null,1);
		stInfo.status[4] = new MTStatus(ASPECT_RATIO_2[4],null,1);

		staticInfo.put("vAspectRatioIn_INFO",new MTParameter(stInfo,23,true,1));

		// vMpegType_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Video Type";
		// The size follows VIDEO_MPEG_TYPES, so an empty array gives an info with no states.
		stInfo.status = new MTStatus[VIDEO_MPEG_TYPES.length];
		for (int i = 0; i < VIDEO_MPEG_TYPES.length; i++) {
			stInfo.status[i] = new MTStatus(VIDEO_MPEG_TYPES[i], null, 1);
		}
		staticInfo.put("vMpegType_INFO", new MTParameter(stInfo,
				23, true, 1));

		// aStatusIn1 as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Status";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("No Audio", null, 2);
		stInfo.status[1] = new MTStatus("OK", null, 1);
		stInfo.status[2] = new MTStatus("Format Not Supported", null, 2);
		// This key has no _INFO suffix, unlike its neighbours, so lookups must use this exact
		// string.
		staticInfo.put("aStatusIn1", new MTParameter(stInfo, 23,
				true, 1));

		// vSyncStatus_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Video Sync";

		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("Free Run", null, 2);
		stInfo.status[1] = new MTStatus("Locked on incoming PCR", null, 1);
		stInfo.status[2] = new MTStatus("No Signal", null, 0);

		p = new MTParameter(stInfo, 23, true, 1);
		
		staticInfo.put("vSyncStatus_INFO", p);

		// aSyncStatus_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Sync";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("Free Run",null,2);
		stInfo.status[1] = new MTStatus("Locked with Video",null,1);
		stInfo.status[2] = new MTStatus("N/A",null,0);
		p = new MTParameter(stInfo, 23, true, 1);

		staticInfo.put("aSyncStatus_INFO",p);

		//dFrameSyncStatus
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[50];
		// tmp is pointed at a new array rather than written into. That way avStatusIn_INFO and
		// vOutputStatus_INFO keep the array they were given. Writing into tmp's elements instead
		// would change both of them.
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus(LEX.GenericKeys[70],null,2);
		tmp[1] = new MTStatus(LEX.GenericKeys[69],null,1);
		stInfo.status = tmp;
		staticInfo.put("dFrameSyncStatus_INFO",new MTParameter(stInfo, 23, true, 1));

		//dBBStatus as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Broadband Probing Option";
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus("Broadband Probing is Not Activated",null,2);
		tmp[1] = new MTStatus("Broadband Probing is Activated",null,1);
		stInfo.status = tmp;
		staticInfo.put("dBBStatus_INFO",new MTParameter(stInfo,23,true,1));

		//dUdcConv as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "UP/DOWN Conversion Option";
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus("UP/DOWN Conversion is Not Activated",null,2);
		tmp[1] = new MTStatus("UP/DOWN Conversion is Activated",null,1);
		stInfo.status = tmp;
		staticInfo.put("dUDCStatus_INFO",new MTParameter(stInfo,23,true,1));

		//dAnalogOutput as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Analog Output Option";
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus("Analog Output is Not Activated",null,2);
		tmp[1] = new MTStatus("Analog Output is Activated",null,1);
		stInfo.status = tmp;
		staticInfo.put("dANALOGStatus_INFO",new MTParameter(stInfo,23,true,1));

		//dTsProbing as StatusInfo		
		stInfo = new MTStatusInfo();
		stInfo.name = "TS Probing Option";
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus("TS Probing is Not Activated",null,2);
		tmp[1] = new MTStatus("TS Probing is Activated",null,1);
		stInfo.status = tmp;			
		staticInfo.put("dProbeStatus_INFO",new MTParameter(stInfo,23,true,1));

		//dEthPort as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "ETH Option";
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus("ETH is Not Activated",null,2);
		tmp[1] = new MTStatus("ETH is Activated",null,1);
		stInfo.status = tmp;
		staticInfo.put("dETH_PORTStatus_INFO",new MTParameter(stInfo,23,true,1));

		//dDolbyOptStatus as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Dolby-E Option";
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus("Dolby-E is Not Activated",null,2);
		tmp[1] = new MTStatus("Dolby-E is Activated",null,1);
		stInfo.status = tmp;
		staticInfo.put("dDolbyOptStatus_INFO",new MTParameter(stInfo,23,true,1));

		//dDhcpMode_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "DHCP";
		chInf.choices = OFF_ON_CHOICES;

		staticInfo.put("dDhcpMode_INFO",new MTParameter(chInf,22,true,2));

		//avRefMis as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Reference Mismatch";
		tmp = new MTStatus[3];
		tmp[0] = new MTStatus("OK",null,1);
		tmp[1] = new MTStatus("Mismatch",null,3);
		tmp[2] = new MTStatus("Disabled",null,0);

		stInfo.status = tmp;
		staticInfo.put("avRefMis_INFO",new MTParameter(stInfo,23,true,1));

		//dTSInputType
		stInfo = new MTStatusInfo();
		stInfo.name = "TS Input Type";
		tmp = new MTStatus[5];
		tmp[0] = new MTStatus("ISO13818-1",null,1);
		tmp[1] = new MTStatus("ATSC",null,1);
		tmp[2] = new MTStatus("DVB",null,1);
		tmp[3] = new MTStatus("HDV",null,1);
		tmp[4] = new MTStatus("N/A",null,0);
		stInfo.status = tmp;
		staticInfo.put("dTSInputType_INFO",new MTParameter(stInfo,23,true,1));

		//dTSEncryption
		stInfo = new MTStatusInfo();
		stInfo.name = "Video Encryption";
		tmp = new MTStatus[3];
		tmp[0] = new MTStatus("Clear",null,0);
		tmp[1] = new MTStatus("Encrypted",null,3);
		tmp[2] = new MTStatus("N/A",null,0);

		stInfo.status = tmp;
		staticInfo.put("dTSEncryption_INFO",new MTParameter(stInfo,23,true,1));

		//dAudEncryption
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Encryption";
		tmp = new MTStatus[3];
		tmp[0] = new MTStatus("Clear",null,0);
		tmp[1] = new MTStatus("Encrypted",null,3);
		tmp[2] = new MTStatus("N/A",null,0);
		stInfo.status = tmp;
		staticInfo.put("dAudEncryption_INFO",new MTParameter(stInfo,23,true,1));

		//dPCRRecoveryProblem_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "Clock Recovery Status";
		tmp = new MTStatus[3];
		tmp[0] = new MTStatus("Cannot lock on PCR's",null,2);
		tmp[1] = new MTStatus("Locked on PCR's",null,1);
		tmp[2] = new MTStatus("No TS",null,0);
		stInfo.status = tmp;
		staticInfo.put("dPCRRecoveryProblem_INFO",new MTParameter(stInfo,23,true,1));

		//dInputStatusASI1_INFO -- Map as StatusInfo

		MTStatus[]ts1 = new MTStatus[2];
		ts1[0] = new MTStatus("OK",null,1);
		ts1[1] = new MTStatus("Error",null,3);
		stInfo = new MTStatusInfo();
		stInfo.name = "ASI Carrier Detect";
		stInfo.status = ts1;

		p = new MTParameter(stInfo, 23, true, 1);
		staticInfo.put("dInputStatusASI1_INFO",p);

		//dInputStatusASI2_INFO -- Map as StatusInfo

		stInfo = new MTStatusInfo();
		stInfo.name = "ASI Carrier Detect";
		stInfo.status = ts1;

		p = new MTParameter(stInfo, 23, true, 1);
		staticInfo.put("dInputStatusASI2_INFO",p);

		//dInputStatusETH_INFO as StatusInfo

		stInfo = new MTStatusInfo();
		stInfo.name = "Ethernet Input Valid";
		stInfo.status = ts1;

		p = new MTParameter(stInfo, 23, true, 1);
		staticInfo.put("dInputStatusETH_INFO", p);

		//dInputStatusTuner_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Tuner Input Valid";
		stInfo.status = ts1;

		p = new MTParameter(stInfo, 23, true, 1);
		staticInfo.put("dInputStatusTuner_INFO", p);

//		dCCPresence1_INFO  
		
		MTStatus [] ccTmp  = new MTStatus[2];
		stInfo = new MTStatusInfo();
		stInfo.name = "NTSC CC";		
		ccTmp[1] = new MTStatus("OK",null,1);
		ccTmp[0] = new MTStatus("Absent",null,0);
		stInfo.status = ccTmp;

		p = new MTParameter(stInfo, 23, true, 1);
		staticInfo.put("dCCPresence1_INFO",p);
		
		//dCCPresence2_INFO
		
		stInfo = new MTStatusInfo();
		stInfo.name = "DTVCC";
		stInfo.status = ccTmp;		

		p = new MTParameter(stInfo, 23, true, 1);
		staticInfo.put("dCCPresence2_INFO",p);
		
		//dCCPresence_INFO as StatusInfo 	
		stInfo = new MTStatusInfo();
		stInfo.name = "Closed Caption Presence";
		stInfo.status = ccTmp;	

		p = new MTParameter(stInfo, 23, true, 1);
		staticInfo.put("dCCPresence_INFO",p);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Teletext Presence";
		stInfo.status = ccTmp;

		p = new MTParameter(stInfo, 23, true, 1);
		staticInfo.put("vTeletextPresence_INFO",p);
		
	
		//dFailover_INFO as MTSliderInfo
		slInfo = new MTSliderInfo(LEX.GenericTitles[102],0,15,1,3,5,LEX.GenericUnits[0]);
		// The map key is dFailOver_INFO with a capital O. HashMap lookups need this exact case.
		staticInfo.put("dFailOver_INFO",new MTParameter(slInfo,21,true,2));

		//aEmbedType_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Audio Embed";
		chInf.choices = OFF_ON_CHOICES;

		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("aEmbedType_INFO",p);

		//vVTiming_INFO as MTSliderInfo
		MTSliderInfo slInfoTimingVertical = new MTSliderInfo(LEX.GenericTitles[52],0,200,1,20,0,LEX.GenericUnits[7]);
		p = new MTParameter(slInfoTimingVertical,21,true,2);
		staticInfo.put("vVTiming_INFO",p);

		//vTest_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Color Bars";
		chInf.choices = OFF_ON_CHOICES;

		staticInfo.put("vTest_INFO",new MTParameter(chInf,22,true,2));

		//vTcInsert_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = OFF_ON_CHOICES;

		// The key uses an upper-case TC. Lookups must match that case.
		staticInfo.put("vTCInsert_INFO",new MTParameter(chInf,22,true,2));

		//dProtocolRTP_UDP_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "Encapsulation";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("RTP",null,true);
		chInf.choices[1] = new MTChoice("UDP",null,true);

		staticInfo.put("dProtocolRTP_UDP_INFO",new MTParameter(chInf,22,true,2));

		//aAudStatus_INFO / aSecAudStatus_INFO as StatusInfo
		tmp = new MTStatus[5];
		tmp[0] = new MTStatus("No Audio in program",null,2);
		tmp[1] = new MTStatus("OK",null,1);
		tmp[2] = new MTStatus("Format Not Supported",null,2);
		tmp[3] = new MTStatus("No Signal",null,0);
		tmp[4] = new MTStatus("N/A",null,0);

		stInfo = new MTStatusInfo();
		stInfo.name = "Primary Audio Status";
		stInfo.status = tmp;

		staticInfo.put("aAudStatus_INFO",new MTParameter(stInfo,23,true,1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Secondary Audio Status";
		stInfo.status = tmp;

		staticInfo.put("aSecAudStatus_INFO",new MTParameter(stInfo,23,true,1));

		//dLoadConfig_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[88],LEX.GenericKeys_RCP[88],true);		
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);

		staticInfo.put("dLoadConfig_INFO",new MTParameter(chInf,22,true,2));

		
		//dSaveConfig_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[89],LEX.GenericKeys_RCP[89],true);		
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],LEX.GenericKeys_RCP[90],true);


		staticInfo.put("dSaveConfig_INFO",new MTParameter(chInf,22,true,2));

		//dEthPortStatus2_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "ETH Port Status";
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus("Link is down",null,3);
		tmp[1] = new MTStatus("Link is OK",null,1);

		stInfo.status = tmp;

		staticInfo.put("dEthPortStatus2_INFO",new MTParameter(stInfo,23,true,1));

		//alfe_presence - map as statusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "LFE Presence";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],null,0);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],null,1);

		p = new MTParameter(stInfo,23,true,1);
		// Each parameter from here to the source-channel block is stored under both a primary key
		// and a secondary AC3 key.
		staticInfo.put("aLFEPresence_INFO",p);
		staticInfo.put("aSecAudAc3LFEPres_INFO",p);
		
		//aSampleRate_INFO - map as statusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Sample Rate";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("48KHz",null,1);
		stInfo.status[1] = new MTStatus("44.1KHz",null,1);
		stInfo.status[2] = new MTStatus("32kHz",null,1);
		stInfo.status[3] = new MTStatus("N/A",null,0);
		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("aSampleRateOutAES1_INFO",p);
    	staticInfo.put("aSecAudAc3SamplRate_INFO",p);
				
		//aService_INFO - map as statusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Service";
		// The size follows AC3_SERVICES, so an empty array gives an info with no states.
		stInfo.status = new MTStatus[AC3_SERVICES.length];
		for(int i = 0; i < AC3_SERVICES.length; i++) {
			stInfo.status[i] = new MTStatus(AC3_SERVICES[i],null,1);
		}		
		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("aAC3Service_INFO",p);
		staticInfo.put("aSecAudAc3Service_INFO",p);
		
		//aSourceCh_INFO - map as statusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Source Channel";
		// The size follows AC3_SRC_CHANNELS in the same way.
		stInfo.status = new MTStatus[AC3_SRC_CHANNELS.length];
		for(int i = 0; i < AC3_SRC_CHANNELS.length; i++) {
			stInfo.status[i] = new MTStatus(AC3_SRC_CHANNELS[i],null,1);
		}		
		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("aAC3SrcChannel_INFO",p);
		staticInfo.put("aSecAudAc3SrcCH_INFO",p);

		//dSrcSelIn_INFO as statusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Selected Input";
		stInfo.status = new MTStatus[5];
		for(int i = 0; i < stInfo.status.length; i++) {
			stInfo.status[i] = new MTStatus(INPUT_SEL_STATUS[i],null,1);
		}
		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dSrcSelIn_INFO",p);

		//dClockRecoveryControl_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Clock Recovery";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],true);
		chInf.choices[1] = new MTChoice("From PCR","PCR",true);

		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dClockRecoveryControl_INFO",p);		
		
		//vArMode_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "AFD Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[321],LEX.GenericKeys_RCP[321],true);

		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("vArMode_INFO",p);
		
		//vNtscSetup_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "NTSC Setup";
		chInf.choices = OFF_ON_CHOICES;

		staticInfo.put("vNTSCSetup_INFO",new MTParameter(chInf,22,true,2));

		//aAc3DRC_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Dynamic Range Compression (DRC)";
		chInf.choices = OFF_ON_CHOICES;
		
		staticInfo.put("aAc3DRC_INFO",new MTParameter(chInf,22,true,2));

		//vCVBSBlankingMode_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "Blanking Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Narrow",null,true);
		chInf.choices[1] = new MTChoice("Wide",null,true);

		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("vCVBSBlankingMode_INFO",p);
		
		//vCVBSLumaRange_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "Luma Range";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Normal",null,true);
		chInf.choices[1] = new MTChoice("Allow Super Whites & Blacks",null,true);
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("vCVBSLumaRange_INFO",p);
		
		//aDecOp2_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Decoder Operation 2";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Decode",null,true);
		chInf.choices[1] = new MTChoice("Pass-Through",null,true);


		staticInfo.put("aDecOp2_INFO",new MTParameter(chInf,22,true,2));

		//aDecOp1_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Decoder Operation 1";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Decode",null,true);
		chInf.choices[1] = new MTChoice("Pass-Through",null,true);
		staticInfo.put("aDecOp1_INFO",new MTParameter(chInf,22,true,2));

		//aDRC_BoostFactor_INFO as Slider
		slInfo = new MTSliderInfo("Boost Factor",0,100,1,10,0,"");
		staticInfo.put("aDRC_BoostFactor_INFO",new MTParameter(slInfo,21,true,2));

		stInfo = new MTStatusInfo();
		stInfo.name = "VCT modulation mode";
		// The size follows VCT_MODULATION_MODES; VCT_SERVICE_TYPES below works the same way.
		stInfo.status = new MTStatus[VCT_MODULATION_MODES.length];
		for(int i = 0; i < stInfo.status.length; i++) {
			stInfo.status[i] = new MTStatus(VCT_MODULATION_MODES[i],null,1);
		}
		staticInfo.put("dVctModulationMode_INFO",new MTParameter(stInfo,23,true,1));

		stInfo = new MTStatusInfo();
		stInfo.name = "VCT service mode";
		stInfo.status = new MTStatus[VCT_SERVICE_TYPES.length];
		for(int i = 0; i < stInfo.status.length; i++) {
			stInfo.status[i] = new MTStatus(VCT_SERVICE_TYPES[i],null,1);
		}
		staticInfo.put("dVctServiceType_INFO",new MTParameter(stInfo,23,true,1));


		stInfo = new MTStatusInfo();
		stInfo.name = "PSIP Presence/Validity";
		tmp = new MTStatus[3];
		tmp[0] = new MTStatus("Not Present",null,3);
		tmp[1] = new MTStatus("Valid",null,1);
		tmp[2] = new MTStatus("N/A",null,0);
		stInfo.status = tmp;
	
		staticInfo.put("vPsipPresValid_INFO",new MTParameter(stInfo,23,true,1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Presence";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Absent",null,0);
		stInfo.status[1] = new MTStatus("Present",null,1);

		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("vAfdPresence2222_INFO",p);

		chInf = new MTChoiceInfo();
		chInf.name = "Streaming Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Unicast","UNIC",true);
		chInf.choices[1] = new MTChoice("Multicast","MULT",true);

		 
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("vUnicastMlticast_INFO",p);


		chInf = new MTChoiceInfo();
		chInf.name = "TR 101 290 Errors Update Display";
		chInf.choices = OFF_ON_CHOICES;

		staticInfo.put("vTR290_BURST_ACTIVE_INFO",new MTParameter(chInf,22,true,2));


		stInfo = new MTStatusInfo();
		stInfo.name = "Status";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("Unknown",null,0);
		stInfo.status[1] = new MTStatus("Disabled",null,0);
		stInfo.status[2] = new MTStatus("OK",null,1);
		stInfo.status[3] = new MTStatus("Error",null,3);


		p = new MTParameter(stInfo,23,true,1);
		
		// Every alarm key shares one parameter. The loop covers the whole array, so an empty
		// ALARMS_ST_I adds nothing.
		for(int i = 0; i < ALARMS_ST_I.length; i++) {
			staticInfo.put(ALARMS_ST_I[i],p);
		}		

		stInfo = new MTStatusInfo();
		stInfo.name = "TS Limit";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("No Transport Stream",null,0);
		stInfo.status[1] = new MTStatus("No Errors",null,1);
		stInfo.status[2] = new MTStatus("Error",null,3);


		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dTSLimitErr2_INFO",p);

		stInfo = new MTStatusInfo();
		stInfo.name = "Tuner Modulation";
		stInfo.status = new MTStatus[3];
		// TUNER_CURRENT_MODULATIONS needs at least three entries.
		stInfo.status[0] = new MTStatus(TUNER_CURRENT_MODULATIONS[0],null,1);
		stInfo.status[1] = new MTStatus(TUNER_CURRENT_MODULATIONS[1],null,1);
		stInfo.status[2] = new MTStatus(TUNER_CURRENT_MODULATIONS[2],null,1);

		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dTunerCurrentModulation_INFO",p);

		stInfo = new MTStatusInfo();
		stInfo.name = "RF Signal Presence";
		stInfo.status = new MTStatus[2];
		// TUNER_CH_SIGNAL_STATES needs at least two entries: index 0 gets level 3 and index 1 gets
		// 1. TUNER_CH_LOCK_STATES below follows the same rule.
		stInfo.status[0] = new MTStatus(TUNER_CH_SIGNAL_STATES[0],null,3);
		stInfo.status[1] = new MTStatus(TUNER_CH_SIGNAL_STATES[1],null,1);

		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dTunerCH_SignalState_INFO",p);

		stInfo = new MTStatusInfo();
		stInfo.name = "RF Signal Lock";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(TUNER_CH_LOCK_STATES[0],null,3);
		stInfo.status[1] = new MTStatus(TUNER_CH_LOCK_STATES[1],null,1);

		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dTunerCH_LockState_INFO",p);

		chInf = new MTChoiceInfo();
		chInf.name = "Select Channel";
		selectedChoices = new MTChoice[68];
		// Label = index + 2. Index 0 reads "2" and index 67 reads "69".
		for (int i = 0; i < 68; i++) {
			selectedChoices[i] = new MTChoice(String.valueOf(i + 2), null, true);
		}

		chInf.choices = selectedChoices;

		staticInfo.put("dSelectChannel_INFO",new MTParameter(chInf,22,true,2));


		chInf = new MTChoiceInfo();
		chInf.name = "Insertion Line";
		chInf.choices = new MTChoice[12];
		// Twelve labels from "9" to "20", so label = index + 9.
		for(int i = 0; i < chInf.choices.length; i++) {
			chInf.choices[i] = new MTChoice(String.valueOf(i+9),null,true);

		}

		staticInfo.put("dSDIDLine_INFO",new MTParameter(chInf,22,true,2));


		chInf = new MTChoiceInfo();
		chInf.name = "Mode";
		chInf.choices = new MTChoice[2];
		// Set in reverse. Index 0 is Auto and index 1 is Generator.
		chInf.choices[1] = new MTChoice("Generator","GENR",true);
		chInf.choices[0] = new MTChoice("Auto","AUTO",true);

		staticInfo.put("dDolbyMdSource_INFO",new MTParameter(chInf,22,true,2));


		stInfo = new MTStatusInfo();
			stInfo.name = "Program Config";
			stInfo.status = new MTStatus[6];
			stInfo.status[0] = new MTStatus("5.1+2",null,1);
			stInfo.status[1] = new MTStatus("5.1",null,1);
			stInfo.status[2] = new MTStatus("4+2",null,1);
			stInfo.status[3] = new MTStatus("4",null,1);
			stInfo.status[4] = new MTStatus("2+2",null,1);
			stInfo.status[5] = new MTStatus("N/A",null,1);

			p = new MTParameter(stInfo,23,true,1);
			staticInfo.put("dDolbyProgConfig_INFO",p);

			stInfo = new MTStatusInfo();
			stInfo.name = "Coding Mode";
			stInfo.status = new MTStatus[9];
			stInfo.status[0] = new MTStatus("1+1  (CH1,CH2)",null,1);
			stInfo.status[1] = new MTStatus("1/0 (Center)",null,1);
			stInfo.status[2] = new MTStatus("2/0 (L, R)",null,1);
			stInfo.status[3] = new MTStatus("3/0 (L, C, R)",null,1);
			stInfo.status[4] = new MTStatus("2/1 (L, R, S)",null,1);
			stInfo.status[5] = new MTStatus("3/1 (L, C, R, S)",null,1);
			stInfo.status[6] = new MTStatus("2/2 (L, R, SL, SR)",null,1);
			stInfo.status[7] = new MTStatus("3/2 (L,C,R,SL,SR)",null,1);
			stInfo.status[8] = new MTStatus("N/A",null,0);

			p = new MTParameter(stInfo,23,true,1);
			// DOLBY_PRG_CODING_MODE_INFO needs two entries, and both keys share one parameter. The
			// LFE and dialnorm key arrays below follow the same rule.
			staticInfo.put(DOLBY_PRG_CODING_MODE_INFO[0],p);
			staticInfo.put(DOLBY_PRG_CODING_MODE_INFO[1],p);

			stInfo = new MTStatusInfo();
			stInfo.name = "Coding Mode";
			stInfo.status = new MTStatus[2];
			stInfo.status[0] = new MTStatus("Absent",null,0);
			stInfo.status[1] = new MTStatus("Present",null,1);

			p = new MTParameter(stInfo,23,true,1);
			staticInfo.put(DOLBY_PRG_LFE_INFO[0],p);
			staticInfo.put(DOLBY_PRG_LFE_INFO[1],p);

			stInfo = new MTStatusInfo();
			stInfo.name = "Dialnorm";
			// The loop writes 33 labels from "0 dBFS" down to "-32 dBFS". Index 32 is then
			// replaced by N/A, so indices 0 to 31 map to 0 down to -31 dBFS. Because -0 is just 0,
			// index 0 prints "0 dBFS".
			int s = 33;
			stInfo.status = new MTStatus[s];
			for(int i = 0; i < stInfo.status.length; i++) {
		stInfo.status[i] = new MTStatus(""+(-i)+" dBFS",null,1);
			}
		stInfo.status[32] = new MTStatus("N/A",null,0);

			p = new MTParameter(stInfo,23,true,1);
			// Four keys share this dialnorm parameter.
			staticInfo.put(DOLBY_PRG_DIALNORM_INFO[0],p);
			staticInfo.put(DOLBY_PRG_DIALNORM_INFO[1],p);
			staticInfo.put(DOLBY_PRG_DIALNORM_BSI_INFO[0],p);
			staticInfo.put(DOLBY_PRG_DIALNORM_BSI_INFO[1],p);
		
		//OSD
		chInf = new MTChoiceInfo();
		chInf.name = "CVBS Monitor Aspect Ratio";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("4:3","4:3",true);
		chInf.choices[1] = new MTChoice("16:9","16:9",true);
		staticInfo.put("dCVBSMonitorAR_INFO",new MTParameter(chInf,22,true,2));
		
		//aVSyncOffset_INFO
		slInfo = new MTSliderInfo("A / V Sync Offset",0,100,1,20,0,LEX.GenericUnits[1]);
		p = new MTParameter(slInfo,21,true,2);
		staticInfo.put("aVSyncOffset_INFO",p);
		
		//aOutMode2_INFO
		tmp = new MTStatus[3];
		tmp[0] = new MTStatus("PCM",null,1);
		tmp[1] = new MTStatus("AC3",null,1);
		tmp[2] = new MTStatus("N/A",null,0);

		stInfo = new MTStatusInfo();
		stInfo.name = "Secondary Audio Mode";
		stInfo.status = tmp;

		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("aOutMode2_INFO",p);
		
		//aOutMode1_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "Primary Audio Mode";
		stInfo.status = tmp;

		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("aOutMode1_INFO",p);
		
		// H.264 Proxy as Choices
		
		chInf = new MTChoiceInfo();
		chInf.name = "H.264 Proxy Enable";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF",null,true);
		chInf.choices[1] = new MTChoice("H.264 Proxy",null,true);		
		
		staticInfo.put("vThumb_M_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Size";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Small",null,true);
		chInf.choices[1] = new MTChoice("Medium",null,true);
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dProxyResolution_INFO",p);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Frame Rate";
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice("As Input",null,true);
		chInf.choices[1] = new MTChoice("20 fps",null,true);
		chInf.choices[2] = new MTChoice("15 fps",null,true);
		chInf.choices[3] = new MTChoice("10 fps",null,true);
		chInf.choices[4] = new MTChoice("5 fps",null,true);
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dProxyFrameRate_INFO",p);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Enable";
		chInf.choices = OFF_ON_CHOICES;
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dAudControl_INFO",p);
		
		// The left and right proxy audio sources share this choice array.
		MTChoice[] choices = new MTChoice[8];				
		choices[0] = new MTChoice("Left",null,true);
		choices[1] = new MTChoice("Right",null,true);
		choices[2] = new MTChoice("Center",null,true);
		choices[3] = new MTChoice("LFE",null,true);
		choices[4] = new MTChoice("Left Surr.",null,true);
		choices[5] = new MTChoice("Right Surr.",null,true);
		choices[6] = new MTChoice("Aux Left",null,true);
		choices[7] = new MTChoice("Aux Right",null,true);
				

		chInf = new MTChoiceInfo();
		chInf.name = "Left Src";
		chInf.choices = choices;
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dProxyAudSrcLeft_INFO",p);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Right Src";
		chInf.choices = choices;
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dProxyAudSrcRight_INFO",p);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Current Frame Rate";
		stInfo.status = new MTStatus[6];
		stInfo.status[0] = new MTStatus("30",null,1);
		stInfo.status[1] = new MTStatus("25",null,1);
		stInfo.status[2] = new MTStatus("20 fps",null,1);
		stInfo.status[3] = new MTStatus("15 fps",null,1);
		stInfo.status[4] = new MTStatus("10 fps",null,1);
		stInfo.status[5] = new MTStatus("5 fps",null,1);
		
		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dProxyFrameRateStatus_INFO",p);
		
		//AVSyncControl
		
		chInf = new MTChoiceInfo();
		chInf.name = "A / V Sync Quality";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Normal",null,true);
		chInf.choices[1] = new MTChoice("Best",null,true);
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dAVSyncControl_INFO",p);

		//dWarningLineInsert_INFO as statusInfo
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus("No AFD / Dolby / Timecode / Teletext Insertion conflicts",null,1);
		tmp[1] = new MTStatus("AFD / Dolby / Timecode / Teletext Insertion conflicts",null,2);

		stInfo = new MTStatusInfo();
		stInfo.name = "Metadata Insertion";
		stInfo.status = tmp;

		staticInfo.put("dWarningLineInsert_INFO",new MTParameter(stInfo,23,true,1));

		//dRawDataPresence_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "RAW DATA presence";
		stInfo.status = new MTStatus[2];
		// Set in reverse. Index 0 is LOST and index 1 is OK.
		stInfo.status[1] = new MTStatus("OK",null,1);
		stInfo.status[0] = new MTStatus("LOST",null,0);
		staticInfo.put("dRawDataPresence_INFO",new MTParameter(stInfo,23,true,1));
  
		//dEthPortUsed_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "RJ45 Socket";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("Port 1",null,1);
		stInfo.status[1] = new MTStatus("Port 2",null,1);
		stInfo.status[2] = new MTStatus("N/A",null,0);

		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dEthPortUsed_INFO",p);

		choices = new MTChoice[8];				
		choices[0] = new MTChoice("Left",null,true);
		choices[1] = new MTChoice("Right",null,true);
		choices[2] = new MTChoice("Center",null,true);
		choices[3] = new MTChoice("LFE",null,true);
		choices[4] = new MTChoice("Left Surr.",null,true);
		choices[5] = new MTChoice("Right Surr.",null,true);
		choices[6] = new MTChoice("Aux Left",null,true);
		choices[7] = new MTChoice("Aux Right",null,true);

		chInf = new MTChoiceInfo();
		chInf.name = "Tuning Type";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("DVB-S",null,true);
		chInf.choices[1] = new MTChoice("DVB-S2",null,true);




		staticInfo.put("dDVB_S2_S_DTV_TR_SIG_INFO",new MTParameter(chInf,22,true,2));


		chInf = new MTChoiceInfo();
		chInf.name = "Voltage";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("OFF",null,true);
		chInf.choices[1] = new MTChoice("13 V",null,true);
		chInf.choices[2] = new MTChoice("18 V",null,true);



		staticInfo.put("dDVB_S2_S_DTV_LNB_VOLTAGE_INFO",new MTParameter(chInf,22,true,2));


		chInf = new MTChoiceInfo();
		chInf.name = "Tone";
		chInf.choices = OFF_ON_CHOICES;


		staticInfo.put("dDVB_S2_S_DTV_LNB_TONE_INFO",new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Spectral Inversion";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("Not Inverted",null,true);
		chInf.choices[1] = new MTChoice("Inverted",null,true);
		chInf.choices[2] = new MTChoice("Automatic",null,true);

		staticInfo.put("dDVB_S2_S_DTV_SPCT_INV_INFO",new MTParameter(chInf,22,true,2));

//		dTunerAquisitionState
		stInfo = new MTStatusInfo();
		stInfo.name = "Signal Lock";
		// The array is sized by TUNER_AQUISITION_STATES_VAL.length, but only indices 0 to 10 are
		// filled here. The source array needs at least eleven entries.
		stInfo.status = new MTStatus[TUNER_AQUISITION_STATES_VAL.length];
		stInfo.status[0] = new MTStatus(TUNER_AQUISITION_STATES_VAL[0],null,0);
		stInfo.status[1] = new MTStatus(TUNER_AQUISITION_STATES_VAL[1],null,0);
		stInfo.status[2] = new MTStatus(TUNER_AQUISITION_STATES_VAL[2],null,0);
		stInfo.status[3] = new MTStatus(TUNER_AQUISITION_STATES_VAL[3],null,2);
		stInfo.status[4] = new MTStatus(TUNER_AQUISITION_STATES_VAL[4],null,0);
		stInfo.status[5] = new MTStatus(TUNER_AQUISITION_STATES_VAL[5],null,2);
		stInfo.status[6] = new MTStatus(TUNER_AQUISITION_STATES_VAL[6],null,2);
		stInfo.status[7] = new MTStatus(TUNER_AQUISITION_STATES_VAL[7],null,2);
		stInfo.status[8] = new MTStatus(TUNER_AQUISITION_STATES_VAL[8],null,2);
		stInfo.status[9] = new MTStatus(TUNER_AQUISITION_STATES_VAL[9],null,1);
		stInfo.status[10] = new MTStatus(TUNER_AQUISITION_STATES_VAL[10],null,1);


		staticInfo.put("dTunerAquisitionState_INFO", new MTParameter(stInfo,23,true,1));

//		dCAMStatus
		stInfo = new MTStatusInfo();
		stInfo.name = "CAM Status";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("Absent",null,0);
		stInfo.status[1] = new MTStatus("Error During Boot",null,3);
		stInfo.status[2] = new MTStatus("Booting",null,2);
		stInfo.status[3] = new MTStatus("Present",null,1);

		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dDVBCICamStatus_INFO",p);
		
		//dDvciSelMethod
		chInf = new MTChoiceInfo();
		chInf.name = "Service Select Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("ONLY/ADD/ADD",null,true);
		chInf.choices[1] = new MTChoice("FIRST/MORE/LAST",null,true);


		staticInfo.put("dDvciSelMethod_INFO",new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Dialnorm Replacement";
		chInf.choices = OFF_ON_CHOICES;

		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("aDialnormReplace_INFO",p);


		chInf = new MTChoiceInfo();
		chInf.name = "Dialnorm Value";
		chInf.choices = new MTChoice[32];
		// j starts at -31 and climbs, so label = index - 31 dB. Index 0 reads "-31 dB" and index
		// 31 reads "0 dB". This runs the opposite way to the dialnorm status above, where the
		// level falls as the index grows.
		int j = -31;
		for(int i = 0; i < chInf.choices.length; i++) {
			chInf.choices[i] = new MTChoice(String.valueOf(j)+" dB",null,true);
			j++;

		}

		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("aDialnormValue_INFO",p);

		chInf = new MTChoiceInfo();
		chInf.name = "Scan Range";
		chInf.choices = new MTChoice[10];
		// Ten labels from "1 MHz" to "10 MHz", so label = index + 1.
		for (int i = 0; i < chInf.choices.length; i++) {
			chInf.choices[i] = new MTChoice((i + 1) + " MHz", null, true);
		}

		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dDVB_S2_S_DTV_TR_FREQ_RANGE_INFO",p);


		chInf = new MTChoiceInfo();
		chInf.name = "CAM TS Clock";
		chInf.choices = new MTChoice[6];
		chInf.choices[0] = new MTChoice("10 MHz",null,true);
		chInf.choices[1] = new MTChoice("9 MHz",null,true);
		chInf.choices[2] = new MTChoice("8.33 MHz",null,true);
		chInf.choices[3] = new MTChoice("6.25 MHz",null,true);
		chInf.choices[4] = new MTChoice("5 MHz",null,true);
		chInf.choices[5] = new MTChoice("4.16 MHz",null,true);


		staticInfo.put("dDVBCICamClock_INFO",new MTParameter(chInf,22,true,2));

//		dTunerVoltageStatus
		stInfo = new MTStatusInfo();
		stInfo.name = " Overlaod";
		// Set out of order. Index 0 is OFF, 1 is Overload Error and 2 is OK.
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("OFF",null,0);
		stInfo.status[2] = new MTStatus("OK",null,1);
		stInfo.status[1] = new MTStatus("Overload Error",null,3);


		staticInfo.put("dTunerVoltageStatus_INFO",new MTParameter(stInfo,23,true,1));

//		Multicast
		chInf = new MTChoiceInfo();
		chInf.name = "Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Accept",null,true);
		chInf.choices[1] = new MTChoice("Reject",null,true);

		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dIGMPAccessListMode_INFO",p);		
		
		
//		Switch mode
			
		chInf = new MTChoiceInfo();
		chInf.name = "Auto Switch Enable";
		chInf.choices = OFF_ON_CHOICES;
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dAutoSwitchMode_INFO",p);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Switch Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Switch to",null,true);
		chInf.choices[1] = new MTChoice("Toggle",null,true);
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("vSwitchMode_INFO",p);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Missing Input";
		chInf.choices = OFF_ON_CHOICES;
		// As with dAnalogCVBSMode_INFO, isActive false goes with a false MTParameter argument.
		chInf.isActive =false;

		p = new MTParameter(chInf,22,false,2);
		staticInfo.put("dSwitchCondInput_INFO",p);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Missing Video";
		chInf.choices = OFF_ON_CHOICES;
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dSwitchCondMissingVideo_INFO",p);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Missing Audio";
		chInf.choices = OFF_ON_CHOICES;
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dSwitchCondMissingAudio_INFO",p);


//		dInputStatusASI1Ext
		tmp = new MTStatus[4];
		tmp[0] = new MTStatus("OK",null,1);
		tmp[1] = new MTStatus("No Signal",null,3);
		tmp[2] = new MTStatus("No Video",null,2);
		tmp[3] = new MTStatus("No Video/Audio",null,2);
		stInfo = new MTStatusInfo();
		stInfo.name = "ASI1 Status";
		stInfo.status = tmp;

		staticInfo.put("dInputStatusASI1Ext_INFO", new MTParameter(stInfo,23,true,1));

//		dInputStatusASI2Ext_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "ASI2 Status";

		stInfo.status =tmp;
		
		staticInfo.put("dInputStatusASI2Ext_INFO", new MTParameter(stInfo,23,true,1));


//		dInputStatusTunerExt_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "Tuner Status";

		stInfo.status = tmp;
		
		staticInfo.put("dInputStatusTunerExt_INFO", new MTParameter(stInfo,23,true,1));
		
		
//		dInputStatusETHExt_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "Eth Status";
		
		stInfo.status = tmp;
		
		staticInfo.put("dInputStatusETHExt_INFO", new MTParameter(stInfo,23,true,1));
		
//		dServiceSelectMode_INFO 
		chInf = new MTChoiceInfo();
		chInf.name = "Service Selection Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Auto",null,true);
		chInf.choices[1] = new MTChoice("Manual",null,true);
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dServiceSelectMode_INFO",p);
		
//		configuration : dEthPortSpeed(CHOISES) + dEthPortSpeedStatus (status)
		
		
		chInf = new MTChoiceInfo();
		chInf.name ="Ethernet Speed";
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice("Auto-Negotiate",null,true);
		chInf.choices[1] = new MTChoice("10 Half Duplex",null,true);
		chInf.choices[2] = new MTChoice("10 Full Duplex",null,true);
		chInf.choices[3] = new MTChoice("100 Half Duplex",null,true);
		chInf.choices[4] = new MTChoice("100 Full Duplex",null,true);
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dEthPortSpeed_INFO",p);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Eth Speed";
		// Every entry but the last gets level 1, and the last gets 3. ETH_SPEED needs at least one
		// entry, since an empty array makes the final index -1.
		stInfo.status = new MTStatus[ETH_SPEED.length];
		for(int i = 0; i < ETH_SPEED.length-1; i++) {
			stInfo.status[i] = new MTStatus(ETH_SPEED[i],null,1);
		}	
		stInfo.status[ETH_SPEED.length-1] = new MTStatus(ETH_SPEED[ETH_SPEED.length-1],null,3);
		
		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dEthPortSpeedStatus_INFO",p);
		
	}

}
