package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

public class MTDensiteService_98 extends MTDensiteCardService2 implements XVP1801_0073Interface, 
	MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener {
	
	private static HashMap staticMap;
	private static MTChoice[] onOffChoice;
	private static MTStatus[] onOffStatus;
	
	
	/**
	 * One entry per mixer pair. The starting value -1 lies outside the accepted 0..1 range.
	 */
	int[] mix_Swap = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private byte[][] audMixer_Bytes = new byte[12][14]; // 14 register bytes per pair

	/**
	 * Sets the swap flag of one mixer pair and resends that pair's full register block. idx must
	 * be 0 to 11, matching the 12 entries of mix_Swap, audMixer_Bytes and MIXER_SWAP_KEYS.
	 */
	private void setMixSwap(int idx, String strVal, int life){
		// check the new value
		int val = DensiteByteParser.getNewIntVal(strVal, life, mix_Swap[idx], 0, 1); // valid values are 0 and 1 only
		// Integer.MAX_VALUE means there is no usable new value. Returning here leaves the register
		// bytes untouched and sends no command.
		if(val == Integer.MAX_VALUE) return;
		
		// write new value in byte array (swap flag is bit 4 of the first byte)
		audMixer_Bytes[idx][0] = DensiteByteParser.insertBitInByte(audMixer_Bytes[idx][0], val, 4);
		
		sendAudMixerCommand(idx, IC_StringKeys.MIXER_SWAP_KEYS[idx]);
		
	}
	
	/**
	 * Builds the 17-byte message for one audio mixer pair: three header bytes, then the pair's 14
	 * register bytes from audMixer_Bytes. pairNr must be 0 to 11, or the audMixer_Bytes lookup
	 * throws ArrayIndexOutOfBoundsException. The whole register block is sent each time, so every
	 * field of the pair goes out as currently held, not only the one just changed.
	 */
	private void sendAudMixerCommand(int pairNr, String qsKey){
		// one command for the first 8 pairs and another one for the others
		
		byte[] controlData = new byte[17];
		
		// header and index of the pair within its command
		if(pairNr < 8) {
			// The first two header bytes match the command id passed to setCommand below: 0x10 and
			// 0x8A give 0x108A = 4234, and 0x10 and 0x8D give 0x108D = 4237. Change a header and
			// its id together.
			controlData[0] = 0x10;
			controlData[1] = (byte)0x8A;
			controlData[2] = (byte)pairNr; 
		} else {
			controlData[0] = 0x10;
			controlData[1] = (byte)0x8D;
			// Pairs 8 to 11 are numbered again from zero within the second command, so pair 9 goes
			// out as index 1.
			controlData[2] = (byte)(pairNr-8); 
		}
		
		// then put in all the rest of the bytes
		for(int j=0; j<14; j++){
			controlData[3+j] = audMixer_Bytes[pairNr][j];
		}
		
		// send message
		if(pairNr < 8) 	this.setCommand(4234, controlData, qsKey, false);
		else this.setCommand(4237, controlData, qsKey, false);
	}
	
	/**
	 * Fills the shared staticMap with one descriptor per parameter key. staticMap, onOffChoice and
	 * onOffStatus must be assigned before this runs. Entries are put straight into the map, and
	 * the on/off arrays are stored as they are, so a null array ends up inside the descriptors.
	 */
	private static void initStaticMap(){
		MTStatusInfo stInfo;
		MTStatus[] status;
		MTParameter param;
		MTChoiceInfo chInf;
		MTParamInfo stringInfo;
		MTIntegerInfo slInfo;
		MTChoice[] chAlm;
		MTSliderInfo slInfo2;
		
		MTStatus[] st;
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type"; 
		status = new MTStatus[3];
		status[0] = new MTStatus(FRS_REARS[0],null,3);
		status[1] = new MTStatus(FRS_REARS[1],null,1);
		status[2] = new MTStatus(FRS_REARS[2],null,3); 
		stInfo.status = status;
		staticMap.put("dRearType_INFO", new MTParameter(stInfo,23,true,1));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61]; 
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[91],LEX.GenericKeys_RCP[91],true);
		chInf.choices[2] = new MTChoice("Test",null,true);
		staticMap.put("vThumb_M_INFO", new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62]; 
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[95],LEX.GenericKeys_RCP[95],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[96],LEX.GenericKeys_RCP[96],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[97],LEX.GenericKeys_RCP[97],true);
		staticMap.put("vThumb_Q_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63]; 
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast",LEX.GenericKeys_RCP[98],true);
		// Index 0 is Fast, and indexes 1 to 10 read as that many seconds, so index 3 shows "3
		// sec".
		for(int i=1; i<11; i++){
			chInf.choices[i] = new MTChoice(i+" sec",null,true);
		}
		staticMap.put("vThumb_R_INFO",new MTParameter(chInf,22,true,2));
		
		stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
		staticMap.put("rtspURL_Thumb_INFO",new MTParameter(stringInfo,24,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[27];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19],null,1);
		status[1] = new MTStatus(LEX.GenericKeys[18],null,2);
		stInfo.status = status;
		staticMap.put("dLocalConfig_INFO",new MTParameter(stInfo,23,true,1)); 
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28]; 
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load Factory...",LEX.GenericKeys_RCP[32],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
		staticMap.put("dLoadFactory_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60]; 
		chInf.choices = new MTChoice[5];
		// USER_CONFIG_SEL_I and USER_CONFIG_SEL_RCP_I must each have at least 5 entries.
		for(int i=0; i<chInf.choices.length; i++){
			chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i],USER_CONFIG_SEL_RCP_I[i],true);
		}
		staticMap.put("dUserMode_INFO",new MTParameter(chInf,22,true,2));
		

		slInfo = new MTIntegerInfo("Slot"); 
		staticMap.put("dTakeStreamCtrlSlot_INFO",new MTParameter(slInfo,24,true,1));
		
		// One chAlm array serves all four RALM entries below. RALM_CH must have at least 13
		// entries.
		chAlm = new MTChoice[13];  
		for(int i=0; i<chAlm.length; i++){
			chAlm[i] = new MTChoice(RALM_CH[i], RALM_CH[i], true);
		}
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 1";   
		chInf.choices = chAlm;
		staticMap.put(IC_StringKeys.METER_ENABLED_INFO[0],new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 2";  
		chInf.choices = chAlm;
		staticMap.put(IC_StringKeys.METER_ENABLED_INFO[1],new MTParameter(chInf,22,true,2));
	     
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 3";  
		chInf.choices = chAlm;
		staticMap.put(IC_StringKeys.METER_ENABLED_INFO[2],new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 4";  
		chInf.choices = chAlm;
		staticMap.put(IC_StringKeys.METER_ENABLED_INFO[3],new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[241],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93],null,true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[242],null,true);
		staticMap.put("aMeter_freq_INFO",new MTParameter(chInf,22,true,2));
		
		//Card Configuration
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[245];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);
		staticMap.put("dCardSystemConfig_INFO", new MTParameter(chInf, 22, true, 2));
		//AES presence
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[4];
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		// Values 2 and 3 show the same text.
		status[2] = new MTStatus(LEX.GenericKeys[154],null,2);
		status[3] = new MTStatus(LEX.GenericKeys[154],null,3);
		stInfo.status = status;
		// A single MTParameter instance is stored under every AES presence key, so any change to
		// it shows under all of them. The embedded group and silence entries below share their
		// instances the same way.
		MTParameter paramAudio =  new MTParameter(stInfo, 23, true, 1);
		for(int i=0; i< AUD_PRESENCE_AES_INFO.length; i++){
			staticMap.put(AUD_PRESENCE_AES_INFO[i], paramAudio);
		}
		//Embedded groups
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[154], null, 0);
		status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		stInfo.status = status;
		paramAudio = new MTParameter(stInfo, 23, true, 1);
		for(int i=0; i< AUD_GRPS_I.length; i++){
			staticMap.put(AUD_GRPS_I[i], paramAudio);
		}
		
		//Silence presence
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[4];
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		status[2] = new MTStatus(LEX.GenericKeys[154],null,2);
		status[3] = new MTStatus(LEX.GenericKeys[154],null,3);
		stInfo.status = status;
		param = new MTParameter(stInfo, 23, true, 1);
		// The count is fixed. IC_StringKeys.AUD_SILENCE_I must hold at least 16 keys, and keys
		// past the 16th get no entry.
		for(int i=0; i< 16; i++){
			staticMap.put(IC_StringKeys.AUD_SILENCE_I[i], param);
		}
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[247];
		// st is shared by the four Abus presence entries that follow; only their names differ.
		st = new MTStatus[2];
		st[0] = new MTStatus(LEX.GenericKeys[19],null,0);
		st[1] = new MTStatus(LEX.GenericKeys[18],null,1);
		stInfo.status = st;
		staticMap.put("dAbusA1Pres_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[248];
		stInfo.status = st;
		staticMap.put("dAbusA2Pres_INFO",new MTParameter(stInfo,23,true,1));
			
		stInfo = new MTStatusInfo();
		stInfo.name = "E1 Presence";
		stInfo.status = st;
		staticMap.put("dAbusE1Pres_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "E2 Presence";
		stInfo.status = st;
		staticMap.put("dAbusE2Pres_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[72];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[103], null, 2);
		status[1] = new MTStatus(LEX.GenericKeys[104],null,1);
		stInfo.status = status;
		staticMap.put("dAudOptionStatus_INFO",new MTParameter(stInfo,23,true,1));		
		
		slInfo2 = new MTSliderInfo("Gamma Correction", 0.6, 1.4, .1, 3, 1.0, "");
		staticMap.put("dGammaCorrection_INFO",new MTParameter(slInfo2,21,true,1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Proc Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("YCbCr","YBR",true);
		chInf.choices[1] = new MTChoice("RGB","RGB",true);
		staticMap.put("vVideoMode_INFO",new MTParameter(chInf,22,true,2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Input 1";
		st = new MTStatus[2];
		st[0] = new MTStatus(LEX.GenericKeys[173],null,3);
		st[1] = new MTStatus(LEX.GenericKeys[0],null,1);
		stInfo.status = st;
		staticMap.put("vCD1_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = " "+LEX.GenericTitles[140];
		stInfo.status = onOffStatus;
		staticMap.put("vDOLBYPres_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "A1 Metadata "+LEX.GenericTitles[140];
		stInfo.status = onOffStatus;
		staticMap.put("vDOLBYPresA1_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "A2 Metadata "+LEX.GenericTitles[140]; 
		stInfo.status = onOffStatus;
		staticMap.put("vDOLBYPresA2_INFO",new MTParameter(stInfo,23,true,1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Color Bars & Tone";
		chInf.choices = onOffChoice;
		staticMap.put("vTest_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Tone";
		chInf.choices = onOffChoice;
		staticMap.put("aTest_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Freeze Type";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("Field 1","FLD1",true);
		chInf.choices[1] = new MTChoice("Field 2","FLD2",true);
		chInf.choices[2] = new MTChoice("Frame","FRM",true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[82],LEX.GenericKeys_RCP[82],true);
		staticMap.put("vFrzType_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Auto Freeze";
		chInf.choices = onOffChoice;
		staticMap.put("vFrzMode_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Activate Manual Freeze"; 
		chInf.choices = onOffChoice;
		staticMap.put("vFrzManual_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Deglitcher";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf,22,true,2);
		staticMap.put("vDeglitcher_INFO",param);
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],true);
		chInf.choices[1] = new MTChoice("URS 29.97 Hz","2997 Hz",true);
		chInf.choices[2] = new MTChoice("URS 25 Hz","25 Hz",true);
		staticMap.put("dUrsType_INFO",new MTParameter(chInf,22,true,2));
	
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		stInfo.status = onOffStatus;
		staticMap.put("dAFDStatus_INFO",new MTParameter(stInfo,23,true,1));
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[84];
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[63],LEX.GenericKeys_RCP[63],1);
		stInfo.status[1] = new MTStatus("Color Bars and Tone","",2);
		stInfo.status[2] = new MTStatus(LEX.GenericTitles[275],LEX.GenericKeys_RCP[83],2);
		staticMap.put("avTestStatus_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "External";
		stInfo.status = onOffStatus;
		staticMap.put("dRefExtPres_INFO",new MTParameter(stInfo,23,true,1));
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = "URS"; 
		stInfo.status = onOffStatus;
		staticMap.put("dRefURSPres_INFO",new MTParameter(stInfo,23,true,1));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "RGB Gamut";
		chInf.choices = onOffChoice;
		staticMap.put("vRgbGammut_INFO",new MTParameter(chInf,22,true,2));
		
		// user configuration/ save / load
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];  
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Save...",LEX.GenericKeys_RCP[89],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],LEX.GenericKeys_RCP[90],true);
		// This entry and the load entry below pass false as the third MTParameter argument, where
		// the other entries pass true.
		staticMap.put("dSaveConfig_INFO",new MTParameter(chInf,22,false,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load...",LEX.GenericKeys_RCP[88],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
		staticMap.put("dLoadConfig_INFO",new MTParameter(chInf,22,false,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Card Parameters";
		chInf.choices = onOffChoice;
		staticMap.put("dFactoryParam_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Card Alarms";
		chInf.choices = onOffChoice;
		staticMap.put("dFactoryAlarm_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[284];
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("Pass",null,true);
		chInf.choices[1] = new MTChoice("Insert",null,true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[3] = new MTChoice("Delete","DEL",true);
		staticMap.put("dAFDMode_INFO", new MTParameter(chInf, 22,true,2));
		
		//minimum delay
		chInf = new MTChoiceInfo();
		chInf.name = "Enable Minimum Delay (only with REF source at input)";
		chInf.choices = onOffChoice;
		staticMap.put("vMinDelayMode_INFO", new MTParameter(chInf, 22, true, 2));
	}
}
