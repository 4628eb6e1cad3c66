package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

/**
 * Every table here is static, so all instances of this service read the same descriptions. The
 * builder only fills staticInfo and touches no instance state.
 */
public class MTDensiteService_80  extends MTDensiteCardService2 implements UAP1781_0042Interface,GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer{

	/**
	 * Labels for the downmix level readouts, in index order. Entries 0 to 6 step down by 1.5 dB
	 * from +3.0, so index i reads 3.0 - 1.5*i dB; for example, index 4 is "-3.0 dB". Index 7 is
	 * "Mute". The builder appends one more entry after these, so the status tables built from this
	 * array have nine slots.
	 */
	private static final String[] DNMIX_LEVELS = {"+3.0 dB", "+1.5 dB", "0.0 dB", "-1.5 dB", "-3.0 dB", "-4.5 dB", "-6.0 dB", "Mute"};
	
	/**
	 * Created with two empty slots. Every on/off choice info below stores this same array rather
	 * than a copy, so its entries must be filled before the tables are shown. Whatever is put in
	 * them appears in all of those parameters at once.
	 */
	static MTChoice[] onOffChoice = new MTChoice[2];

	/**
	 * Not assigned here. The builder copies this reference into each presence, LM-100 and GPI
	 * status info when it runs. It must therefore be set before initStaticInfoparams is called;
	 * assigning it afterwards leaves those infos holding null.
	 */
	static MTStatus[] offOnStatus;
	/**
	 * Maps each "..._INFO" key to its MTParameter. The map must exist before the builder runs, or
	 * the first put throws NullPointerException. A second put under the same key replaces the
	 * first, so keys must stay unique across the whole builder.
	 */
	static HashMap staticInfo;
	
	// Builds the static parameter table describing the card's audio, reference,
	// Dolby and metadata settings, keyed by the "..._INFO" names.
	private static void initStaticInfoparams(){
		// One six-entry array is built once and handed to all 16 channel status infos. Editing an
		// entry changes every channel's readout.
		MTStatus[] status = new MTStatus[6];
		status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[5], null, 2);
		status[2] = new MTStatus(LEX.GenericKeys[174], null, 3);
		status[3] = new MTStatus(LEX.GenericKeys[46], null, 0);
    status[4] = new MTStatus("Not Available", null, 0);
    status[5] = new MTStatus("No Carrier", null, 0);

		// AUDIO_CH_STATUS_INFO needs at least 16 keys. Labels run from "CH1" to "CH16", taken from
		// i+1.
		for(int i = 0 ; i<16; i++){
			MTStatusInfo stInfo = new MTStatusInfo();
			stInfo.name = "CH" +(i+1);
			stInfo.status = status;
			MTParameter param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put(AUDIO_CH_STATUS_INFO[i], param);
		}

		// These are consecutive LEX.GenericKeys indices. Choice i takes key 205+i, so choice 0
		// uses key 205 and choice 24 uses key 229, giving 25 choices.
		int[] ZERO_DBFS_ARRAY = new int[] { 205, 206, 207, 208, 209, 210, 211, 212, 213, 214, 215, 216, 217, 218, 219,
			    220, 221, 222, 223, 224, 225, 226, 227, 228, 229
			};

			MTChoiceInfo chInf  = new MTChoiceInfo();
			chInf.name = "Input 0dBFS";
			// The same choice array backs both the input and the output scaling, so the two always
			// offer identical lists.
			MTChoice[] dbfsChoices = new MTChoice[ZERO_DBFS_ARRAY.length];
			for(int i=0; i<ZERO_DBFS_ARRAY.length; i++){
				dbfsChoices[i] = new MTChoice(LEX.GenericKeys[ZERO_DBFS_ARRAY[i]], null, true);
			}
      chInf.choices = dbfsChoices;
			staticInfo.put("a0dBFSScaling_INFO", new MTParameter(chInf, 22, true, 2));

			MTChoiceInfo chInf2  = new MTChoiceInfo();
			chInf2.name = "Output 0 dBFS";
			chInf2.choices = dbfsChoices;
			staticInfo.put("a0dBFSScalingOut_INFO", new MTParameter(chInf2, 22, true, 2));
      
			// Shared by the four overload entries below. Each entry gets its own info for its
			// title but the same two states.
			MTStatus[] overloadStatus = new MTStatus[2];
			overloadStatus[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
			overloadStatus[1] = new MTStatus(LEX.GenericKeys[174], null, 3);
			
			MTStatusInfo stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[165];
			stInfo.status = overloadStatus;
			staticInfo.put("aOvldCh1_INFO", new MTParameter(stInfo, 23, true, 1));
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[166];
			stInfo.status = overloadStatus;
			staticInfo.put("aOvldCh2_INFO", new MTParameter(stInfo, 23, true, 1));
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[167];
			stInfo.status = overloadStatus;
			staticInfo.put("aOvldCh3_INFO", new MTParameter(stInfo, 23, true, 1));
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[168];
			stInfo.status = overloadStatus;
			staticInfo.put("aOvldCh4_INFO", new MTParameter(stInfo, 23, true, 1));

			// Six origin states. Positions 2 to 5 carry the same labels as the wanted-origin
			// choices below. Positions 0 and 1 differ: here both are Abus variants, while the
			// choice list has GenericKeys[75] and "A-BUS". A status index and a choice index are
			// therefore not interchangeable at the start.
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[29];
			stInfo.status = new MTStatus[6];
			stInfo.status[0] = new MTStatus("Abus (Video Card)", null, 1);
			stInfo.status[1] = new MTStatus("Abus (Audio Card)", null, 1);
			stInfo.status[2] = new MTStatus(LEX.GenericKeys[77]+" Slot 10", null, 1);
			stInfo.status[3] = new MTStatus(LEX.GenericKeys[77]+" Slot 20", null, 1);
			stInfo.status[4] = new MTStatus(LEX.GenericKeys[268], null, 1);
			stInfo.status[5] = new MTStatus("Free-Run", null, 1);
			staticInfo.put("avRefOrigin_INFO", new MTParameter(stInfo, 23, true, 1));
      
			chInf = new MTChoiceInfo();
			chInf.name = "Wanted Reference Origin";
			chInf.choices = new MTChoice[6];
			// Filled from the last slot down, but only the index matters. Slot 5 is "Free-Run" and
			// slot 0 is GenericKeys[75] regardless of write order.
			chInf.choices[5] = new MTChoice("Free-Run", "FREE", true);
			chInf.choices[4] = new MTChoice(LEX.GenericKeys[268], LEX.GenericKeys_RCP[268], true);
			chInf.choices[3] = new MTChoice(LEX.GenericKeys[77]+" Slot 20", "SL20", true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[77]+" Slot 10", "SL10", true);
			chInf.choices[1] = new MTChoice("A-BUS", "ABUS", true);
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
			staticInfo.put("vRefType_INFO", new MTParameter(chInf, 22, true, 2));
            
			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[90];
			chInf.choices = onOffChoice;
			staticInfo.put("aTrackDelayAES1_INFO", new MTParameter(chInf, 22, true, 2));

			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[28];
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
			staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));

			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[60];
			chInf.choices = new MTChoice[5];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
			chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
			chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
			staticInfo.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));
      
			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[58];
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
			staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));

			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[59];
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],LEX.GenericKeys_RCP[90], true);
			staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));

			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[239];
			chInf.choices = onOffChoice;
			staticInfo.put("aMeter_E_1_INFO", new MTParameter(chInf, 22, true, 2));

			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[240];
			chInf.choices = onOffChoice;
			staticInfo.put("aMeter_E_2_INFO", new MTParameter(chInf, 22, true, 2));

			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[241];
			chInf.choices = onOffChoice;
			staticInfo.put("aMeter_E_3_INFO", new MTParameter(chInf, 22, true, 2));

			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[242];
			chInf.choices = onOffChoice;
			staticInfo.put("aMeter_E_4_INFO", new MTParameter(chInf, 22, true, 2));

			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[234];
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
			staticInfo.put("aMeter_freq_INFO", new MTParameter(chInf, 22, true, 2));

			stInfo = new MTStatusInfo();
			stInfo.name = "V Presence";
			stInfo.status = offOnStatus;
			staticInfo.put("vAbusDetOut_INFO", new MTParameter(stInfo, 23, true, 1));

			stInfo = new MTStatusInfo();
			stInfo.name = "Ghost Status";
			stInfo.status = offOnStatus;
			staticInfo.put("aGhostStatus_INFO", new MTParameter(stInfo, 23, true, 1));

			stInfo = new MTStatusInfo();
			stInfo.name = "URS Reference Slot 10 Presence";
			stInfo.status = offOnStatus;
			staticInfo.put("vUrsRefPresSlot10_INFO", new MTParameter(stInfo, 23, true, 1));
			stInfo = new MTStatusInfo();
			stInfo.name = "URS Reference Slot 20 Presence";
			stInfo.status = offOnStatus;
			staticInfo.put("vUrsRefPresSlot20_INFO", new MTParameter(stInfo, 23, true, 1));
			
			stInfo = new MTStatusInfo();
			stInfo.name = "AES1 Reference Presence";
			stInfo.status = offOnStatus;
			staticInfo.put("dAES1RefPresence_INFO", new MTParameter(stInfo, 23, true, 1));
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Reference Status";
			stInfo.status = new MTStatus[3];
			stInfo.status[0] = new MTStatus("OK", null, 1);
			stInfo.status[1] = new MTStatus("Error, No Master Card", null, 3);
			stInfo.status[2] = new MTStatus("Error, Reference Input Mismatch", null, 3);
			staticInfo.put("avRefStatus_INFO", new MTParameter(stInfo, 23, true, 1));
      

			// Seven AES input states shared by all four AES presence entries. Only index 6 uses
			// level 0.
			MTStatus[] stAes = new MTStatus[7];
			stAes[0] = new MTStatus(LEX.GenericKeys[180], null, 1);
			stAes[1] = new MTStatus(LEX.GenericKeys[181]+" Error", null, 3);
			stAes[2] = new MTStatus(LEX.GenericKeys[182]+" Error", null, 3);
			stAes[3] = new MTStatus(LEX.GenericKeys[183]+" Error", null, 3);
			stAes[4] = new MTStatus(LEX.GenericKeys[184]+" Error", null, 3);
			stAes[5] = new MTStatus(LEX.GenericKeys[185], null, 3);
			stAes[6] = new MTStatus(LEX.GenericKeys[267], null, 0);

			// AUD_PRESENCE_AES_ST needs at least four names and AUD_PRESENCE_AES_I at least four
			// keys.
			for(int i = 0 ; i<4; i++){
				stInfo = new MTStatusInfo();
				stInfo.name = AUD_PRESENCE_AES_ST[i];
				stInfo.status = stAes;
				staticInfo.put(AUD_PRESENCE_AES_I[i], new MTParameter(stInfo, 23, true, 1));
			}


			// Sample-rate labels shared by the four AES inputs; all six use level 1. The two
			// AUD_INPUT_SAMPLE_RATE_AES arrays need at least four entries each.
			MTStatus[] stAesSR = new MTStatus[6];
			stAesSR[0] = new MTStatus(LEX.GenericKeys[264], null, 1);
			stAesSR[1] = new MTStatus(LEX.GenericKeys[22], null, 1);
			stAesSR[2] = new MTStatus(LEX.GenericKeys[187], null, 1);
			stAesSR[3] = new MTStatus(LEX.GenericKeys[21], null, 1);
			stAesSR[4] = new MTStatus(LEX.GenericKeys[188], null, 1);
			stAesSR[5] = new MTStatus(LEX.GenericKeys[20], null, 1);

			for(int i = 0 ; i<4; i++){
				stInfo = new MTStatusInfo();
				stInfo.name = AUD_INPUT_SAMPLE_RATE_AES_ST[i];
				stInfo.status = stAesSR;
				staticInfo.put(AUD_INPUT_SAMPLE_RATE_AES_I[i], new MTParameter(stInfo, 23, true, 1));
			}
			chInf = new MTChoiceInfo();
			chInf.name = "Overwrite";
			chInf.choices = onOffChoice;
			// One parameter object serves every source and destination overwrite key. The loop is
			// bounded by the source array, so the destination array must be at least as long.
			MTParameter param = new MTParameter(chInf, 22, true, 2);
			for( int inx = 0 ; inx< MIXER_OUT_SRC_ID_OVERWRITE_INFO.length ; inx++){
				staticInfo.put(MIXER_OUT_SRC_ID_OVERWRITE_INFO[inx], param);
				staticInfo.put(MIXER_OUT_DST_ID_OVERWRITE_INFO[inx], param);
			}
			stInfo = new MTStatusInfo();
			stInfo.name = "IAP Option";
			// Reassigning the local to a new array leaves the channel statuses built earlier
			// untouched; they keep the six-entry array.
			status = new MTStatus[2];
			// Each option status follows the same pattern: index 0 is "Not Activated" at level 2,
			// and index 1 is "Activated" at level 1. The other option entries below repeat it.
			status[0] = new MTStatus("IAP Option is Not Activated", null, 2);
			status[1] = new MTStatus("IAP Option is Activated", null, 1);
			stInfo.status = status;
			staticInfo.put("dIAPStatus_INFO", new MTParameter(stInfo, 23, true, 1));
          
            
			stInfo = new MTStatusInfo();
			stInfo.name = "Up/Down Mix Option";
			status = new MTStatus[2];
			status[0] = new MTStatus("Up/Down Mix Option is Not Activated", null, 2);
			status[1] = new MTStatus("Up/Down Mix Option is Activated", null, 1);
			stInfo.status = status;
			staticInfo.put("dUpDownMixStatus_INFO", new MTParameter(stInfo, 23, true, 1));





			stInfo = new MTStatusInfo();
			stInfo.name = "Dolby Decoder Option";
			status = new MTStatus[2];
			status[0] = new MTStatus("Dolby Decoder Option is Not Activated", null, 2);
			status[1] = new MTStatus("Dolby Decoder Option is Activated", null, 1);
			stInfo.status = status;
			staticInfo.put("dDOLBY_DECStatus_INFO", new MTParameter(stInfo, 23, true, 1));
          


			stInfo = new MTStatusInfo();
			stInfo.name = "DUP-701 Option";
			status = new MTStatus[2];
			status[0] = new MTStatus("DUP-701 Option is Not Activated", null, 2);
			status[1] = new MTStatus("DUP-701 Option is Activated", null, 1);
			stInfo.status = status;
			staticInfo.put("dDUP701Status_INFO", new MTParameter(stInfo, 23, true, 1));
         

			chInf = new MTChoiceInfo();
			chInf.name = "UP/DOWN Mix Mode";
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			chInf.choices[1] = new MTChoice("Upmix", "UP", true);
			chInf.choices[2] = new MTChoice("Downmix", "DOWN", true);
			staticInfo.put("aUpDownMixMode_INFO", new MTParameter(chInf, 22, true, 2));


			chInf = new MTChoiceInfo();
			chInf.name = "Mode";
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[311], LEX.GenericKeys_RCP[311], true);
			chInf.choices[2] = new MTChoice("Group 1", "GRP1", true);
			chInf.choices[3] = new MTChoice("Group 2", "GRP2", true);
			
			// Built once and reused. The loop further down puts these same objects under all 16
			// channels' keys, so the ten dynamics parameters are identical for every channel.
			MTParameter paramMode = new MTParameter(chInf, 22, true, 2);
			
			chInf = new MTChoiceInfo();
			chInf.name = "Bypass Settings";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], LEX.GenericKeys_RCP[18], true);
			
			MTParameter paramBypass = new MTParameter(chInf, 22, true, 2);
			
			MTSliderInfo slInfo = new MTSliderInfo("Limiter Threshold", -20.0, 0.0, 1.0, 4, 0.0, "dBFS");
			MTParameter paramThLim = new MTParameter(slInfo, 21, true, 1);
			
			chInf = new MTChoiceInfo();
			chInf.name = "Attack Time";
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice("1 ms", null, true);
			chInf.choices[1] = new MTChoice("10 ms", null, true);
			chInf.choices[2] = new MTChoice("40 ms", null, true);
			chInf.choices[3] = new MTChoice("160 ms", null, true);
			
			MTParameter paramCompAttack = new MTParameter(chInf, 22, true, 2);
			
			chInf = new MTChoiceInfo();
			chInf.name = "Release Time";
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice("48 dB/s", null, true);
			chInf.choices[1] = new MTChoice("24 dB/s", null, true);
			chInf.choices[2] = new MTChoice("12 dB/s", null, true);
			chInf.choices[3] = new MTChoice("6 dB/s", null, true);

			MTParameter paramCompRelease = new MTParameter(chInf, 22, true, 2);

			slInfo = new MTSliderInfo("Threshold", -60.0, 0.0, 1.0, 6, -60.0, "dBFS");
			MTParameter paramThComp = new MTParameter(slInfo, 21, true, 1);
			
			chInf = new MTChoiceInfo();
			chInf.name = "Ratio";
			chInf.choices = new MTChoice[9];
			// Remote tokens are the bare ratio divisor, so "1/4" sends "4". The expander table
			// below uses the same token form for x/1 ratios. As a result, "2" is index 4 here but
			// index 8 there.
			chInf.choices[0] = new MTChoice("1/1 (OFF)", "1", true);
			chInf.choices[1] = new MTChoice("1/1.25", "1.25", true);
			chInf.choices[2] = new MTChoice("1/1.5", "1.5", true);
			chInf.choices[3] = new MTChoice("1/1.75", "1.75", true);
			chInf.choices[4] = new MTChoice("1/2", "2", true);
			chInf.choices[5] = new MTChoice("1/3", "3", true);
			chInf.choices[6] = new MTChoice("1/4", "4", true);
			chInf.choices[7] = new MTChoice("1/8", "8", true);
			chInf.choices[8] = new MTChoice("1/16", "16", true);

			MTParameter paramCompRatio = new MTParameter(chInf, 22, true, 2);

			slInfo = new MTSliderInfo("Expander Threshold", -80.0, -40.0, 1.0, 6, -80.0, "dBFS");
			MTParameter paramThExp = new MTParameter(slInfo, 21, true, 1);
			
			slInfo = new MTSliderInfo("Dynamic Gain", 0.0, 24.0, 1.0, 4, 0.0, "dB");
			MTParameter paramDynGain = new MTParameter(slInfo, 21, true, 1);
			
			chInf = new MTChoiceInfo();
			chInf.name = "Ratio";
			chInf.choices = new MTChoice[9];
			chInf.choices[0] = new MTChoice("1/1 (OFF)", "1", true);
			chInf.choices[1] = new MTChoice("1.125/1", "1.125", true);
			chInf.choices[2] = new MTChoice("1.25/1", "1.25", true);
			chInf.choices[3] = new MTChoice("1.375/1", "1.375", true);
			chInf.choices[4] = new MTChoice("1.5/1", "1.5", true);
			chInf.choices[5] = new MTChoice("1.625/1", "1.625", true);
			chInf.choices[6] = new MTChoice("1.75/1", "1.75", true);
			chInf.choices[7] = new MTChoice("1.875/1", "1.875", true);
			chInf.choices[8] = new MTChoice("2/1", "2", true);
			MTParameter paramExpRatio = new MTParameter(chInf, 22, true, 2);
			
			// Each IC_StringKeys dynamics array used here must hold at least 16 keys.
			for(int i = 0; i<16; i++){
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_MODE_INFO[i], paramMode);
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[i], paramBypass);
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[i], paramThLim);
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[i], paramCompAttack);
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[i], paramCompRelease);
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[i], paramThComp);
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[i], paramCompRatio);

				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[i], paramThExp);
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[i], paramExpRatio);
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[i], paramDynGain);
			}
			
			chInf = new MTChoiceInfo();
			chInf.name = "Type";
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice("Speech", "SPCH", true);
			chInf.choices[1] = new MTChoice("Music", "MUSC", true);
			chInf.choices[2] = new MTChoice("Movie", "MOVI", true);
			chInf.choices[3] = new MTChoice("Custom", "CUST", true);
			staticInfo.put("aUpMixType_INFO", new MTParameter(chInf, 22, true, 2));
            
 			chInf = new MTChoiceInfo();
			chInf.name = "Mode";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);
			staticInfo.put("aDnMixMode_INFO", new MTParameter(chInf, 22, true, 2));

			chInf = new MTChoiceInfo();
			chInf.name = "Output Channels";
			chInf.choices = new MTChoice[8];
			// Remote tokens follow the label for single-digit pairs ("1&2") but drop the "&" from
			// index 5 on ("1112"). Tokens must match these strings exactly.
			chInf.choices[0] = new MTChoice("CH 1&2", "1&2", true);
			chInf.choices[1] = new MTChoice("CH 3&4", "3&4", true);
			chInf.choices[2] = new MTChoice("CH 5&6", "5&6", true);
			chInf.choices[3] = new MTChoice("CH 7&8", "7&8", true);
			chInf.choices[4] = new MTChoice("CH 9&10", "9&10", true);
			chInf.choices[5] = new MTChoice("CH 11&12", "1112", true);
			chInf.choices[6] = new MTChoice("CH 13&14", "1314", true);
			chInf.choices[7] = new MTChoice("CH 15&16", "1516", true);
			staticInfo.put("dDnMixOutputCh_INFO", new MTParameter(chInf, 22, true, 2));

			chInf = new MTChoiceInfo();
			chInf.name = "Level Normalization";
			chInf.choices = onOffChoice;
			staticInfo.put("dDnMixOutputType_INFO", new MTParameter(chInf, 22, true, 2));


			stInfo = new MTStatusInfo();
			stInfo.name = "Input Metadata";
			stInfo.status = offOnStatus;
			staticInfo.put("vDOLBYPres_INFO", new MTParameter(stInfo, 23, true, 1));

			stInfo  = new MTStatusInfo();
			stInfo.name = "Program Configuration";
			// Sized 39, with the last slot fixed to GenericKeys[267]. The loop copies every
			// LEX.DOLBY_PROGRAM_NAMES entry, so that array may hold at most 39 names. With exactly
			// 39, the last name is overwritten; with fewer than 38, the gap before slot 38 stays
			// null.
			stInfo.status = new MTStatus[39];
			for (int i = 0; i < LEX.DOLBY_PROGRAM_NAMES.length; i++) {
				stInfo.status[i] = new MTStatus(LEX.DOLBY_PROGRAM_NAMES[i], null, 1);
			}
			stInfo.status[38] = new MTStatus(LEX.GenericKeys[267], null, 0);
			staticInfo.put("dProgramConfig_INFO", new MTParameter(stInfo, 23, true, 1));


			stInfo  = new MTStatusInfo();
			stInfo.name = "Ext BSI1";
			stInfo.status = new MTStatus[3];
			// Only index 0 carries a remote token ("NONE").
			stInfo.status[0] = new MTStatus(LEX.GenericKeys[267], "NONE", 0);
			stInfo.status[1] = new MTStatus("Exists", null, 1);
			stInfo.status[2] = new MTStatus("N/A", null, 3);
			staticInfo.put("dBitStreamStatus_INFO", new MTParameter(stInfo, 23, true, 1));

			
			// One slot more than DNMIX_LEVELS. Indices 0 to 7 are the levels, and index 8 (the
			// array length) is GenericKeys[267] at level 0. All six downmix level readouts below
			// share this one array.
			status = new MTStatus[DNMIX_LEVELS.length+1];
			for(int i = 0 ; i<DNMIX_LEVELS.length; i++){
				status[i] = new MTStatus(DNMIX_LEVELS[i], null, 1);
			}
			status[DNMIX_LEVELS.length] = new MTStatus(LEX.GenericKeys[267], null, 0);
			
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Lt/Rt Center Level";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("aDnMixLtRtCenterLevel_INFO", param);


			stInfo  = new MTStatusInfo();
			stInfo.name = "Lo/Ro Center Level";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("aDnMixLoRoCenterLevel_INFO", param);

			stInfo  = new MTStatusInfo();
			stInfo.name = "Lt/Rt Surround Level";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("aDnMixLtRtSurrLevel_INFO", param);

			stInfo  = new MTStatusInfo();
			stInfo.name = "Lo/Ro Surround Level";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("aDnMixLoRoSurrLevel_INFO", param);


			stInfo  = new MTStatusInfo();
			stInfo.name = "Center";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("aDnMixCenterLevelStatus_INFO", param);

			stInfo  = new MTStatusInfo();
			stInfo.name = "Surround";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("aDnMixSurrLevelStatus_INFO", param);

			stInfo  = new MTStatusInfo();
			stInfo.name = "Current Settings";
			stInfo.status = new MTStatus[3];
			stInfo.status[0] = new MTStatus("Default", null, 1);
			stInfo.status[1] = new MTStatus("Metadata", null, 1);
			stInfo.status[2] = new MTStatus("Last Valid Metadata", null, 1);
			staticInfo.put("aDnMixCurrentType_INFO", new MTParameter(stInfo, 23, true, 1));

			// Ten reference-type states shared by the URS-10 and URS-20 readouts. Only indices 0
			// and 1 are level 0.
			status = new MTStatus[10];
			status[0] = new MTStatus("No Lock", null, 0);
			status[1] = new MTStatus("Undefined", null, 0);
			status[2] = new MTStatus("23.976 Hz source", null, 1);
			status[3] = new MTStatus("24.0 Hz source", null, 1);
			status[4] = new MTStatus("25.0 Hz source", null, 1);
			status[5] = new MTStatus("29.97 Hz source", null, 1);
			status[6] = new MTStatus("30.0 Hz source", null, 1);
			status[7] = new MTStatus("48 kHz source", null, 1);
			status[8] = new MTStatus("96 kHz source", null, 1);
			status[9] = new MTStatus("GPS source", null, 1);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "URS-10";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put(URS_REF_TYPES_I[0], param);

			stInfo  = new MTStatusInfo();
			stInfo.name = "URS-20";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put(URS_REF_TYPES_I[1], param);
			
			
			// Here "N/A" is the last entry (index 8) and the rates start at index 0. The reference
			// frame-rate table further down puts "N/A" first, which shifts every rate by one.
			// Index 3 is "29.97 fps" here but "25 fps" there, so the two arrays must not be
			// merged.
			status = new MTStatus[9];
			status[8] = new MTStatus("N/A", null, 0);
			status[0] = new MTStatus("23.98 fps", null, 1);
			status[1] = new MTStatus("24 fps", null, 1);
			status[2] = new MTStatus("25 fps", null, 1);
			status[3] = new MTStatus("29.97 fps", null, 1);
			status[4] = new MTStatus("30 fps", null, 1);
			status[5] = new MTStatus("50 fps", null, 1);
			status[6] = new MTStatus("59.94 fps", null, 1);
			status[7] = new MTStatus("60 fps", null, 1);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "ABUS-IN Frame Rate";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put(ABUS_FRAME_RATE_I[0], param);

			stInfo  = new MTStatusInfo();
			stInfo.name = "ABUS-OUT Frame Rate";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put(ABUS_FRAME_RATE_I[1], param);
			
			
			
			// "N/A" comes first, with the rates at indices 1 to 8. The D and E encoder keys get
			// separate parameter objects that share this one status info.
			status = new MTStatus[9];
			status[0] = new MTStatus("N/A", null, 0);
			status[1] = new MTStatus("23.98 fps", null, 1);
			status[2] = new MTStatus("24 fps", null, 1);
			status[3] = new MTStatus("25 fps", null, 1);
			status[4] = new MTStatus("29.97 fps", null, 1);
			status[5] = new MTStatus("30 fps", null, 1);
			status[6] = new MTStatus("50 fps", null, 1);
			status[7] = new MTStatus("59.94 fps", null, 1);
			status[8] = new MTStatus("60 fps", null, 1);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Reference Frame Rate";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dDolbyDEncRefStatus_INFO", param);
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dDolbyEEncRefStatus_INFO", param);
			
			
			
			chInf = new MTChoiceInfo();
			chInf.name = "Dolby Input Pair";
			chInf.choices = new MTChoice[8];
			// TITLE_CHANNELS_PAIR needs eight labels and RCP_TITLE_CHANNELS_PAIR eight tokens.
			for( int i = 0; i <8; i++){
				chInf.choices[i] = new MTChoice(TITLE_CHANNELS_PAIR[i], RCP_TITLE_CHANNELS_PAIR[i], true);
			}
			staticInfo.put("aAESSel_INFO",new MTParameter(chInf, 22, true, 2));

			
			chInf = new MTChoiceInfo();
			chInf.name = "Bitstream Detection Mode";
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
			chInf.choices[1] = new MTChoice("Dolby E Only", "DE", true);
			chInf.choices[2] = new MTChoice("Dolby Digital Only", "DD", true);
			chInf.choices[3] = new MTChoice("Mute ( OFF )", "MUTE", true);
			staticInfo.put("dDetMode_INFO",new MTParameter(chInf, 22, true, 2));

			
			
			MTChoiceInfo chInfo  = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[264];
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null,true);
			chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75],true);
			chInfo.choices[2] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321],true);
			staticInfo.put("dAuxChModeType_INFO", new MTParameter(chInfo, 22, true, 2));
			
			
			
			chInfo  = new MTChoiceInfo();
			chInfo.name = "Coding";
			chInfo.choices = new MTChoice[PCM_CODING_MODE_VALS.length];
			for(int i = 0 ; i < PCM_CODING_MODE_VALS.length ; i++){
				chInfo.choices[i] = new MTChoice(PCM_CODING_MODE_VALS[i],null,true);
			}
			param = new MTParameter(chInfo, 22, true, 2);
			staticInfo.put("dPCMCodingMode_INFO", param);

			chInfo  = new MTChoiceInfo();
			chInfo.name = "Surround";
			chInfo.choices = new MTChoice[DOLBY_SURR_MIX_VALS.length];
			for(int i = 0 ; i < DOLBY_SURR_MIX_VALS.length ; i++){
				chInfo.choices[i] = new MTChoice(DOLBY_SURR_MIX_VALS[i],DOLBY_SURR_MIX_VALS_RCP[i],true);
			}
			param = new MTParameter(chInfo, 22, true, 2);
			staticInfo.put("dPCMSurrMode_INFO", param);

			chInfo  = new MTChoiceInfo();
			chInfo.name = "Dialnorm";
			// 31 choices labelled from -1 to -31 dB. Index i reads -(i+1), so index 0 is "-1 dB"
			// and index 30 is "-31 dB". The dialnorm status table further down is offset by one
			// from this list.
			chInfo.choices = new MTChoice[31];
			for(int i = 0 ; i < chInfo.choices.length ; i++){
				chInfo.choices[i] = new MTChoice(String.valueOf(-(i+1))+" dB",null,true);
			}
			param = new MTParameter(chInfo, 22, true, 2);
			staticInfo.put("dPCMDialNorm_INFO", param);

			chInfo  = new MTChoiceInfo();
			chInfo.name = "RF Overmod. Prot";
			chInfo.choices = onOffChoice;
			staticInfo.put("dOverModProtEn_INFO", new MTParameter(chInfo, 22, true, 2));

			chInfo  = new MTChoiceInfo();
			chInfo.name = "RF Mode Profile";
			// The choice lists for RF and line mode hold exactly RF_MODE_COMPR_VALS. The matching
			// status tables further down add a trailing "Custom", so a status can show one value
			// more than can be chosen.
			chInfo.choices = new MTChoice[RF_MODE_COMPR_VALS.length];
			for(int i = 0 ; i < chInfo.choices.length ; i++){
				chInfo.choices[i] = new MTChoice(RF_MODE_COMPR_VALS[i],null,true);
			}
			param = new MTParameter(chInfo, 22, true, 2);
			staticInfo.put("dPCMProgCompr_INFO", param);

			chInfo  = new MTChoiceInfo();
			chInfo.name = "Line Mode Profile";
			chInfo.choices = new MTChoice[RF_MODE_COMPR_VALS.length];
			for(int i = 0 ; i < chInfo.choices.length ; i++){
				chInfo.choices[i] = new MTChoice(RF_MODE_COMPR_VALS[i],null,true);
			}
			param = new MTParameter(chInfo, 22, true, 2);
			staticInfo.put("dPCMDynaRange_INFO", param);
			

			stInfo  = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[31];
			stInfo.status = new MTStatus[7];
			stInfo.status[0] = new MTStatus("110-DRP or 110-3SRP (Metadata IN/OUT)", null, 1);
			stInfo.status[1] = new MTStatus("75-DRP or 75-3DRP (Metadata IN/OUT)", null, 1);
			stInfo.status[2] = new MTStatus("ENC-75-SRP (Metadata IN)", null, 1);
			stInfo.status[3] = new MTStatus("DEC-75-SRP (Metadata OUT)", null, 1);
			stInfo.status[4] = new MTStatus("ENC-110-SRP (Metadata IN)", null, 1);
			stInfo.status[5] = new MTStatus("DEC-110-SRP (Metadata OUT)", null, 1);
			stInfo.status[6] = new MTStatus("Absent or Not Supported", null, 2);
			staticInfo.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));
          
			stInfo  = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[268];
			stInfo.status = new MTStatus[8];
			stInfo.status[0] = new MTStatus(BITSTREAM_FORMATS[0], null, 1);
			stInfo.status[1] = new MTStatus(BITSTREAM_FORMATS[1], null, 1);
			stInfo.status[2] = new MTStatus(BITSTREAM_FORMATS[2], null, 1);
			stInfo.status[3] = new MTStatus(BITSTREAM_FORMATS[3], null, 1);
			stInfo.status[4] = new MTStatus(BITSTREAM_FORMATS[4], null, 1);
			stInfo.status[5] = new MTStatus(BITSTREAM_FORMATS[5], null, 1);
			stInfo.status[6] = new MTStatus(BITSTREAM_FORMATS[6], null, 1);
			stInfo.status[7] = new MTStatus(BITSTREAM_FORMATS[7], null, 1);
			staticInfo.put("dBitStreamFormat_INFO", new MTParameter(stInfo, 23, true, 1));

			stInfo  = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[268];
			// Only index 0 is level 1; every later decoder status is level 3. DOLBY_DEC_STATUSES
			// needs at least one entry.
			stInfo.status = new MTStatus[DOLBY_DEC_STATUSES.length];
			stInfo.status[0] = new MTStatus(DOLBY_DEC_STATUSES[0], null, 1);
			for(int i = 1; i<DOLBY_DEC_STATUSES.length; i++) {
				stInfo.status[i] = new MTStatus(DOLBY_DEC_STATUSES[i], null, 3);
			}
			staticInfo.put("dDolyDecStatus_INFO", new MTParameter(stInfo, 23, true, 1));
	

			stInfo  = new MTStatusInfo();
			stInfo.name = ": Video Frame Sync Status";
			stInfo.status = new MTStatus[3];
			stInfo.status[0] = new MTStatus("Present at Dolby E frame rate", null, 1);
			stInfo.status[1] = new MTStatus("Valid but not at Dolby E frame rate", null, 1);
			stInfo.status[2] = new MTStatus("Invalid or Dolby E decoding not active", null, 1);
			staticInfo.put("dDolyDecSyncStatus_INFO", new MTParameter(stInfo, 23, true, 1));
			
			
			chInfo  = new MTChoiceInfo();
			chInfo.name = "Delay Compensation";
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],null, true);
			chInfo.choices[1] = new MTChoice("-1 Frame (Default)", "-1FR", true);
			chInfo.choices[2] = new MTChoice("-2 Frame","-2FR",true);
			staticInfo.put("dDolbyDelayCompensate_INFO", new MTParameter(chInfo, 22, true, 2));
			
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Program Out";
			// Uses only the first 24 program names, plus GenericKeys[267] at index 24.
			// LEX.DOLBY_PROGRAM_NAMES therefore needs at least 24 entries.
			stInfo.status = new MTStatus[25];
			for ( int i = 0; i < 24; i++) {
				stInfo.status[i] = new MTStatus(LEX.DOLBY_PROGRAM_NAMES[i], null, 1);
			}
			stInfo.status[24] = new MTStatus(LEX.GenericKeys[267], null, 0);
			staticInfo.put("dProgramOut_INFO", new MTParameter(stInfo, 23, true, 1));
          
			stInfo  = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[271];
			stInfo.status = new MTStatus[6];
			stInfo.status[0] = new MTStatus(LEX.GenericKeys[291], null, 1);
			stInfo.status[1] = new MTStatus(LEX.GenericKeys[292], null, 1);
			stInfo.status[2] = new MTStatus(LEX.GenericKeys[293], null, 1);
			stInfo.status[3] = new MTStatus(LEX.GenericKeys[294], null, 1);
			stInfo.status[4] = new MTStatus(LEX.GenericKeys[295], null, 1);
			stInfo.status[5] = new MTStatus(LEX.GenericKeys[267], null, 2);
			staticInfo.put("dProgramOutRate_INFO", new MTParameter(stInfo, 23, true, 1));

			stInfo  = new MTStatusInfo();
			stInfo.name = "Bitstream";
			stInfo.status = new MTStatus[BIT_STREAM_MODE_VALS.length];
			for(int i = 0 ; i < BIT_STREAM_MODE_VALS.length ; i++){
				stInfo.status[i] = new MTStatus(BIT_STREAM_MODE_VALS[i],null,1);
			}
			param = new MTParameter(stInfo, 23, true, 1);
			// Nine keys share one parameter. IC_StringKeys.BITSTREAM_KEYS_INFO and the similar key
			// arrays below must each hold at least nine keys.
			for(int i = 0; i < 9; i++) {	
				staticInfo.put(IC_StringKeys.BITSTREAM_KEYS_INFO[i], param);
			}
			
			
			stInfo  = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[271];
			stInfo.status = new MTStatus[FRAME_RATE_VALUES.length];
			// Every frame-rate label but the last is level 1, and the last is level 2, so
			// FRAME_RATE_VALUES must not be empty. The nine keys get separate parameter objects
			// over one shared info.
			for(int i = 0 ; i < FRAME_RATE_VALUES.length - 1; i++){
				stInfo.status[i] = new MTStatus(FRAME_RATE_VALUES[i],null,1);
			}
			stInfo.status[FRAME_RATE_VALUES.length-1] = new MTStatus(FRAME_RATE_VALUES[FRAME_RATE_VALUES.length-1],null,2);
			for(int i = 0; i < 9; i++) {
				staticInfo.put(IC_StringKeys.FRAME_RATES_INFO[i], new MTParameter(stInfo, 23, true, 1));
			}
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Coding";
			// Fixed at 13 entries, so LEX.DOLBY_CODING_MODE_VALS needs at least 13.
			stInfo.status = new MTStatus[13];
			for(int i = 0 ; i < 13 ; i++){
				stInfo.status[i] = new MTStatus(LEX.DOLBY_CODING_MODE_VALS[i],null,1);
			}
			param = new MTParameter(stInfo, 23, true, 1);
			for(int i = 0; i < 9; i++) {	
				staticInfo.put(IC_StringKeys.CODING_MODE_KEYS_INFO[i], param);
			}
			
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Surround";
			stInfo.status = new MTStatus[DOLBY_SURR_MIX_VALS.length];
			for(int i = 0 ; i < DOLBY_SURR_MIX_VALS.length ; i++){
				stInfo.status[i] = new MTStatus(DOLBY_SURR_MIX_VALS[i],null,1);
			}
			param = new MTParameter(stInfo, 23, true, 1);
			for(int i = 0; i < 9; i++) {	
				staticInfo.put(IC_StringKeys.DOLBY_SURROUND_MODE_KEYS_INFO[i], param);
			}
			
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Pref. Downmix";
			stInfo.status = new MTStatus[PREF_DOWNMIX_VALS.length];
			for(int i = 0 ; i < PREF_DOWNMIX_VALS.length ; i++){
				stInfo.status[i] = new MTStatus(PREF_DOWNMIX_VALS[i],null,1);
			}
			param = new MTParameter(stInfo, 23, true, 1);
			for(int i = 0; i < 9; i++) {
				staticInfo.put(IC_StringKeys.DOLBY_DOWNMIX_KEYS_INFO[i], param);
			}
			
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Surround EX";
			stInfo.status = new MTStatus[DOLBY_SURR_EX_MIX_VALS.length];
			for(int i = 0 ; i < DOLBY_SURR_EX_MIX_VALS.length ; i++){
				stInfo.status[i] = new MTStatus(DOLBY_SURR_EX_MIX_VALS[i],null,1);
			}
			param = new MTParameter(stInfo, 23, true, 1);
			for(int i = 0; i < 9; i++) {
				staticInfo.put(IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS_INFO[i], param);
			}
			
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Dialnorm";
			// Index 0 is "Reserved" and index i reads -i dBFS, so index 1 is "-1 dBFS" and index
			// 31 is "-31 dBFS". For the same value this is one above the dialnorm choice index.
			stInfo.status = new MTStatus[32];
			stInfo.status[0] = new MTStatus("Reserved", null, 1);
			for(int i = 1 ; i < stInfo.status.length  ; i++){
				stInfo.status[i] = new MTStatus(String.valueOf(-i)+" dBFS",null,1);
			}
			param = new MTParameter(stInfo, 23, true, 1);
			for(int i = 0; i < 9; i++) {
				staticInfo.put(IC_StringKeys.DOLBY_DIAL_NORM_KEYS_INFO[i], param);
			}
			
			
			stInfo = new MTStatusInfo();
			stInfo.name = "RF Overmod. Prot";
			stInfo.status = new MTStatus[2];
			stInfo.status[0] = new MTStatus("Disabled","OFF",1);
			stInfo.status[1] = new MTStatus("Enabled","ON",1);
			param = new MTParameter(stInfo, 23, true, 1);
			for(int i = 0; i < 9; i++) {
				staticInfo.put(IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO[i], param);
			}
			
			
			stInfo = new MTStatusInfo();
			stInfo.name = "RF Mode Profile";
			// One slot more than RF_MODE_COMPR_VALS; the extra last slot is "Custom".
			stInfo.status = new MTStatus[RF_MODE_COMPR_VALS.length+1];
			for(int i = 0 ; i < stInfo.status.length - 1 ; i++){
				stInfo.status[i] = new MTStatus(RF_MODE_COMPR_VALS[i],null,1);
			}
			stInfo.status[RF_MODE_COMPR_VALS.length] = new MTStatus("Custom",null,1);
			param = new MTParameter(stInfo, 23, true, 1);
			for(int i = 0; i < 9; i++) {
				staticInfo.put(IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[i], param);
			}
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Line Mode Profile";
			stInfo.status = new MTStatus[RF_MODE_COMPR_VALS.length+1];
			for(int i = 0 ; i < stInfo.status.length - 1 ; i++){
				stInfo.status[i] = new MTStatus(RF_MODE_COMPR_VALS[i],null,1);
			}
			stInfo.status[RF_MODE_COMPR_VALS.length] = new MTStatus("Custom",null,1);
			param = new MTParameter(stInfo, 23, true, 1);
			for(int i = 0; i < 9; i++) {
				staticInfo.put(IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[i], param);
			}
			
			chInfo  = new MTChoiceInfo();
			chInfo.name = "Default Frame Rate";
      chInfo.choices = new MTChoice[5];
			chInfo.choices[0] = new MTChoice("23.98 fps", null, true);
			chInfo.choices[1] = new MTChoice("24 fps", null, true);
			chInfo.choices[2] = new MTChoice("25 fps", null, true);
			chInfo.choices[3] = new MTChoice("29.97 fps", null, true);
			chInfo.choices[4] = new MTChoice("30 fps", null, true);
			staticInfo.put("dDolbyRefFrameRate_INFO", new MTParameter(chInfo, 22, true, 2));
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Dolby-E Encoder Option";
			status = new MTStatus[2];
			status[0] = new MTStatus("Dolby-E Encoder Option is Not Activated", null, 2);
			status[1] = new MTStatus("Dolby-E Encoder Option is Activated", null, 1);
			stInfo.status = status;
			staticInfo.put("dDOLBY_ENCEStatus_INFO", new MTParameter(stInfo, 23, true, 1));
			
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Dolby Digital Encoder Option";
			status = new MTStatus[2];
			status[0] = new MTStatus("Dolby Digital Encoder Option is Not Activated", null, 2);
			status[1] = new MTStatus("Dolby Digital Encoder Option is Activated", null, 1);
			stInfo.status = status;
			staticInfo.put("dDOLBY_ENCDStatus_INFO", new MTParameter(stInfo, 23, true, 1));
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Loudness Measurements Option";
			status = new MTStatus[2];
			status[0] = new MTStatus("Loudness Measurements Option is Not Activated", null, 2);
			status[1] = new MTStatus("Loudness Measurements Option is Activated", null, 1);
			stInfo.status = status;
			staticInfo.put("dLM100Status_INFO", new MTParameter(stInfo, 23, true, 1));
			
			
			chInf = new MTChoiceInfo();
			chInf.name = "Reversion Mode";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("Default", "DFLT", true);
			chInf.choices[1] = new MTChoice("Last Valid", "LAST", true);
			staticInfo.put("dDnMixReversMoode_INFO", new MTParameter(chInf, 22, true, 2));
			
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Encoder";
			// One status info is shared by the D and E encoder entries, each with its own
			// parameter object.
			status = new MTStatus[3];
			status[0] = new MTStatus("Encoding Active", null, 1);
			status[1] = new MTStatus("Encoding Stopped", null, 1);
			status[2] = new MTStatus("Passthrough Enabled", null, 1);
			stInfo.status = status;
			staticInfo.put("dDolbyDEncEncoderStatus_INFO", new MTParameter(stInfo, 23, true, 1));
			staticInfo.put("dDolbyEEncEncoderStatus_INFO", new MTParameter(stInfo, 23, true, 1));
			
			
				stInfo  = new MTStatusInfo();
			stInfo.name = "Metadata Bitstream";
			
			// Five states; only index 0 carries a second, plain-text label.
			status = new MTStatus[5];
			//<html> part is to show the labels on several lines
			status[0] = new MTStatus("<html>Metadata not present<html>", "Metadata not present", 1);
			status[1] = new MTStatus("<html>Metadata invalid<html>", null, 1);
			status[2] = new MTStatus("<html>Metadata valid,<br>does not include AC-3<html>", null, 1);
			status[3] = new MTStatus("<html>Metadata valid<br>with AC-3 metadata,<br>no extended BSI</html>", null, 1);
			status[4] = new MTStatus("<html>Metadata valid<br>with AC-3 metadata<br>and extended BSI</html>", null, 1);
			
			stInfo.status = status;
			staticInfo.put("dDolbyDEncBitstreamStatus_INFO", new MTParameter(stInfo, 23, true, 1));
			staticInfo.put("dDolbyEEncBitstreamStatus_INFO", new MTParameter(stInfo, 23, true, 1));
			
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "AC3 Program Config";
			
			// Fixed at 24, so LEX.DOLBY_PROGRAM_NAMES2 needs at least 24 entries. The program
			// config choice list below has the same 24 labels in the same order.
			stInfo.status = new MTStatus[24];
			for (int i = 0; i < stInfo.status.length; i++) {
				stInfo.status[i] = new MTStatus(LEX.DOLBY_PROGRAM_NAMES2[i], null, 1);
			}
			staticInfo.put("dDolbyDEncInProgram_INFO", new MTParameter(stInfo, 23, true, 1));
			
			//LM-100 Stuff...
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Input";
			stInfo.status = offOnStatus;
			MTParameter p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMDStatusIn_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "RS-422";
			stInfo.status = offOnStatus;
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMDStatusRS422_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Decoder";
			stInfo.status = offOnStatus;
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMDStatusDecoder_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "A-BUS";
			stInfo.status = offOnStatus;
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMDStatusAbusIn_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Backup";
			stInfo.status = offOnStatus;
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMDStatusBackup_INFO", p);
			
			chInf = new MTChoiceInfo();
			chInf.name = "Hold";
			chInf.choices = onOffChoice;
			staticInfo.put("dMDCfgHold_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Generator";
			chInf.choices = onOffChoice;
			staticInfo.put("dMDCfgGenerator_INFO", new MTParameter(chInf, 22, true, 2));
			
			MTSliderInfo slInfoDelayC = new MTSliderInfo(LEX.GenericTitles[74],-250.0,2400.0,1.0,50,0.0,LEX.GenericUnits[1]);
			staticInfo.put("dMDCfgDelayMsec_INFO", new MTParameter(slInfoDelayC, 21, true, 2));
			
			
			chInf = new MTChoiceInfo();
			chInf.name = "Program Config";
			chInf.choices = new MTChoice[24];
			for(int i = 0 ; i < chInf.choices.length ; i++){
				chInf.choices[i] = new MTChoice(LEX.DOLBY_PROGRAM_NAMES2[i],null,true);
			}
			staticInfo.put("dMetaDataCurrSeg1PrgConf_INFO", new MTParameter(chInf, 22, true, 2));
			
			
			chInf = new MTChoiceInfo();
			chInf.name = "Program";
			chInf.choices = new MTChoice[8];
			for(int i = 0 ; i < chInf.choices.length ; i++){
				chInf.choices[i] = new MTChoice("Program "+(i+1),null,true);
			}
			staticInfo.put("dMetaDataLoudnessProg_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Source";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("Internal", null, true);
			chInf.choices[1] = new MTChoice("LM-100", null, true);
			staticInfo.put("dMetaDataLoudnessSRC_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Follow";
			chInf.choices = onOffChoice;
			staticInfo.put("dMetaDataLoudnessAlwaysACC_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Measured Upper Limit";
			// 31 choices; index i reads -(i+1) dBFS, so index 0 is "-1 dBFS" and index 30 is "-31
			// dBFS". The lower-limit list below uses the same mapping over 45 entries and reaches
			// "-45 dBFS".
			chInf.choices = new MTChoice[31];
			for(int i = 0 ; i < chInf.choices.length ; i++){
				chInf.choices[i] = new MTChoice((-i-1)+" dBFS",null,true);
			}
			staticInfo.put("dMetaDataLoudnessUpLimit_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Measured Lower Limit";
			chInf.choices = new MTChoice[45];
			for(int i = 0 ; i < chInf.choices.length ; i++){
				chInf.choices[i] = new MTChoice((-i-1)+" dBFS",null,true);
			}
			staticInfo.put("dMetaDataLoudnessLowLimit_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Valid Range vs Output)";
			// 20 choices; index i reads "+/- (i+1) dB". Index 0 is 1 dB and index 19 is 20 dB.
			chInf.choices = new MTChoice[20];
			for(int i = 0 ; i < chInf.choices.length ; i++){
				chInf.choices[i] = new MTChoice("+/- "+(i+1)+" dB",null,true);
			}
			staticInfo.put("dMetaDataLoudnessDialnormDelta_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Measurement";
			chInf.choices = onOffChoice;
			staticInfo.put("dMetaDataLoudnessCfgOpMode_INFO", new MTParameter(chInf, 22, true, 2));

			chInf = new MTChoiceInfo();
			chInf.name = "State";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("Run", null, true);
			chInf.choices[1] = new MTChoice("Pause", null, true);
			staticInfo.put("dMetaDataLoudnessCfgMeasureState_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Reset";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("No Reset", null, true);
			chInf.choices[1] = new MTChoice("Reset Now", null, true);
			staticInfo.put("dMetaDataLoudnessCfgReset_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Type";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("LEQ(A)", null, true);
			chInf.choices[1] = new MTChoice("ITU-R BS.1770", null, true);
			staticInfo.put("dMetaDataLoudnessCfgType_INFO", new MTParameter(chInf, 22, true, 2));
			
			
			
			// Unlike the dynamics loop, each channel gets its own info and parameter object,
			// though all share onOffChoice. METADATA_LOUDNESS_MEASURED_CHANNEL_INFO needs at least
			// 16 keys.
			for(int i = 0; i<16; i++){
				chInf = new MTChoiceInfo();
				chInf.name = "Ch "+(i+1);
				chInf.choices = onOffChoice;
				param = new MTParameter(chInf, 22, true, 2);
				staticInfo.put(METADATA_LOUDNESS_MEASURED_CHANNEL_INFO[i], param);
			}
			
			chInf = new MTChoiceInfo();
			chInf.name = "Measurement";
			chInf.choices = onOffChoice;
			staticInfo.put("dMetaDataLM100CfgOpMode_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "State";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("Run", null, true);
			chInf.choices[1] = new MTChoice("Pause", null, true);
			staticInfo.put("dMetaDataLM100CfgMeasureState_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Reset";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("No Reset", null, true);
			chInf.choices[1] = new MTChoice("Reset Now", null, true);
			staticInfo.put("dMetaDataLM100CfgReset_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Channel Select";
			chInf.choices = new MTChoice[5];
			chInf.choices[0] = new MTChoice("L", null, true);
			chInf.choices[1] = new MTChoice("R", null, true);
			chInf.choices[2] = new MTChoice("Stereo", null, true);
			chInf.choices[3] = new MTChoice("C", null, true);
			chInf.choices[4] = new MTChoice("All", null, true);
			staticInfo.put("dMetaDataLM100ChSel_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Method";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("Short Term", null, true);
			chInf.choices[1] = new MTChoice("Infinite Term", null, true);
			staticInfo.put("dMetaDataLM100Method_INFO", new MTParameter(chInf, 22, true, 2));
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "LM-100 Active";
			stInfo.status = offOnStatus;
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMetaDataLM100StatusPres_INFO", p);
			
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Active input audio source";
			stInfo.status = new MTStatus[3];
			stInfo.status[0] = new MTStatus("AES", null, 1);
			stInfo.status[1] = new MTStatus("Analog", null, 1);
			stInfo.status[2] = new MTStatus("RF (LM100-NTSC model only)", null, 1);
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMetaDataLM100StatusIN_SRC_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Input format";
			stInfo.status = new MTStatus[6];
			stInfo.status[0] = new MTStatus("Unknown", null, 3);
			stInfo.status[1] = new MTStatus("PCM", null, 1);
			stInfo.status[2] = new MTStatus("Dolby Digital", null, 1);
			stInfo.status[3] = new MTStatus("Dolby E", null, 1);
			stInfo.status[4] = new MTStatus("Analog", null, 1);
			stInfo.status[5] = new MTStatus("RF", null, 1);
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMetaDataLM100StatusIN_FMT_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Decoded format";
			stInfo.status = new MTStatus[5];
			stInfo.status[0] = new MTStatus("None", null, 3);
			stInfo.status[1] = new MTStatus("PCM", null, 1);
			stInfo.status[2] = new MTStatus("Dolby Digital", null, 1);
			stInfo.status[3] = new MTStatus("Dolby E", null, 1);
			stInfo.status[4] = new MTStatus("N/A", null, 3);
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMetaDataLM100StatusDEC_FMT_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Stream type";
			stInfo.status = new MTStatus[5];
			stInfo.status[0] = new MTStatus("Pro 16-bit Channel 1", null, 1);
			stInfo.status[1] = new MTStatus("Pro 16-bit Channel 2", null, 1);
			stInfo.status[2] = new MTStatus("Pro 32-bit", null, 1);
			stInfo.status[3] = new MTStatus("Consumer", null, 1);
			stInfo.status[4] = new MTStatus("N/A", null, 3);
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMetaDataLM100StatusSTR_TYP_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "AES Lock";
			stInfo.status = offOnStatus;
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMetaDataLM100StatusAES_LOCK_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Digital input sample rate";
			stInfo.status = new MTStatus[7];
			stInfo.status[0] = new MTStatus("32 kHz", null, 1);
			stInfo.status[1] = new MTStatus("44.1 kHz", null, 1);
			stInfo.status[2] = new MTStatus("48 kHz", null, 1);
			stInfo.status[3] = new MTStatus("88.2 kHz", null, 1);
			stInfo.status[4] = new MTStatus("96 kHz", null, 1);
			stInfo.status[5] = new MTStatus("Unknown", null, 3);
			stInfo.status[6] = new MTStatus("N/A", null, 3);
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMetaDataLM100StatusAES_RATE_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "RF Presence";
			stInfo.status = offOnStatus;
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMetaDataLM100StatusRF_PRES_INFO", p);
			
			
			//GPI status, 6 fixed indices
			stInfo  = new MTStatusInfo();
			// Each of the six entries has its own info with an empty name, but all share
			// offOnStatus.
			stInfo.name = "";
			stInfo.status = offOnStatus;
			staticInfo.put("dGpiStatus1_INFO", new MTParameter(stInfo, 23, true, 1));
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "";
			stInfo.status = offOnStatus;
			staticInfo.put("dGpiStatus2_INFO", new MTParameter(stInfo, 23, true, 1));
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "";
			stInfo.status = offOnStatus;
			staticInfo.put("dGpiStatus3_INFO", new MTParameter(stInfo, 23, true, 1));
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "";
			stInfo.status = offOnStatus;
			staticInfo.put("dGpiStatus4_INFO", new MTParameter(stInfo, 23, true, 1));
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "";
			stInfo.status = offOnStatus;
			staticInfo.put("dGpiStatus5_INFO", new MTParameter(stInfo, 23, true, 1));

			stInfo  = new MTStatusInfo();
			stInfo.name = "";
			stInfo.status = offOnStatus;
			staticInfo.put("dGpiStatus6_INFO", new MTParameter(stInfo, 23, true, 1));
			
			
			
			chInf = new MTChoiceInfo();
			chInf.name = "Save Input";
			// Ten user presets sit at indices 0 to 9 ("USER1" to "USER10"), followed by a slot at
			// index 10 with token "FACT". The load list below has the same layout. The
			// save-generator list stops at index 9 with no such slot, so index 10 is valid only
			// for the first two lists.
			chInf.choices = new MTChoice[11];
			for(int i = 0 ; i < 10 ; i++){
				chInf.choices[i] = new MTChoice("USER"+(i+1),null,true);
			}
			chInf.choices[10] = new MTChoice("Generator", "FACT", true);
			staticInfo.put("dMDCfgInputPreset_INFO", new MTParameter(chInf, 22, true, 2));
			
			
			chInf = new MTChoiceInfo();
			chInf.name = "Load to Generator";
			chInf.choices = new MTChoice[11];
			for(int i = 0 ; i < 10 ; i++){
				chInf.choices[i] = new MTChoice("USER"+(i+1),null,true);
			}
			chInf.choices[10] = new MTChoice("Factory", "FACT", true);
			staticInfo.put("dMDCfgLoadPreset_INFO", new MTParameter(chInf, 22, true, 2));
			
			
			chInf = new MTChoiceInfo();
			chInf.name = "Save Generator";
			chInf.choices = new MTChoice[10];
			for(int i = 0 ; i < 10 ; i++){
				chInf.choices[i] = new MTChoice("USER"+(i+1),null,true);
			}
			staticInfo.put("dMDCfgSavePreset_INFO", new MTParameter(chInf, 22, true, 2));
			
			
			stInfo = new MTStatusInfo();
			
			stInfo.name = "Video Frame Sync";
			stInfo.status = new MTStatus[3];
			stInfo.status[0] = new MTStatus("<html>Video sync present<br>at Dolby E frame rate</html>", null, 1);
			stInfo.status[1] = new MTStatus("<html>Video sync rate valid<br>but not at Dolby E frame rate</html>", null, 1);
			stInfo.status[2] = new MTStatus("<html>Video sync rate invalid or<br>Dolby E decoding not active</html>", null, 1);
			staticInfo.put("dDolbyEEncSyncStatus_INFO", new MTParameter(stInfo, 23, true, 1));
			
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Current Frame Rate";
			// Fixed at five entries, so FRAME_RATE_VALUES2 needs at least five labels.
			stInfo.status = new MTStatus[5];
			for(int i = 0 ; i < stInfo.status.length  ; i++){
      	stInfo.status[i] = new MTStatus(FRAME_RATE_VALUES2[i], null, 1);
			}
      staticInfo.put("dCurrentFrameRate_INFO", new MTParameter(stInfo, 23, true, 1));

	}
	
}
