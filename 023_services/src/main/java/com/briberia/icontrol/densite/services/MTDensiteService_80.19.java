package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

public class MTDensiteService_80 extends MTDensiteCardService2 implements
	UAP1781_0042Interface, 
	GenericControlParameterListener, 
	MSBRelationInterface, 
	MSBAdapterParent,
	MTRawDataProducer{

	private	int[] audProc_virtualLocks = {-1, -1, -1, -1, -1, -1, -1, -1};
	
	protected boolean[] validChannels = {false, false, false, false, false, false, false, false};
	protected int serviceVersion	= -1;
	protected 	DensiteGPISupportedAlarm alrmCardSystemError;
	protected 	DensiteGPISupportedAlarm alrmRefError;
	
	protected	DensiteGPISupportedAlarm[] alrmAesNoLock;
	protected	DensiteGPISupportedAlarm[] alrmAesBiPhase;
	protected	DensiteGPISupportedAlarm[] alrmAesParity;
	protected	DensiteGPISupportedAlarm[] alrmAesCRCC;
	protected	DensiteGPISupportedAlarm[] alrmAesValidity;
	protected	DensiteGPISupportedAlarm[] alrmAesPcm;
	protected	DensiteGPISupportedAlarm[] alrmAesNPcm;
	protected	DensiteGPISupportedAlarm[] alrmAesDolbyE;
	protected	DensiteGPISupportedAlarm[] alrmAesAC3;

	protected	DensiteGPISupportedAlarm[] alrmInStatus;
	protected	DensiteGPISupportedAlarm[] alrmAbusInStatus;		
	protected	DensiteGPISupportedAlarm[] alrmOverloadProc;
	protected	DensiteGPISupportedAlarm[] alrmTone;
	protected	DensiteGPISupportedAlarm[] alrmMute;
	protected	DensiteGPISupportedAlarm[] alrmOverloadMixer;
	protected	DensiteGPISupportedAlarm[] alrmOverloadMixer_AB;
	protected	DensiteGPISupportedAlarm[] alrmCustom;
	
	protected	byte[] alarmBytes;

	private static HashMap mapAccessIndxAlarm;

	private void updateInputProcDependents(HashMap exMap){
		for(int i=0;i<8;i++){
			changeAProcParam(i*2, audProc_virtualLocks[i] == 0, exMap );
			changeParam(exMap, AUDIO_MUTE_KEYS_I[i*2],	validChannels[i],null);
			changeParam(exMap, AUDIO_MUTE_KEYS_I[i*2+1],	validChannels[i],null);
			changeParam(exMap, AUDIO_DLY_C_KEYS_I[i*2],	validChannels[i],null);
			changeParam(exMap, AUDIO_DLY_F_KEYS_I[i*2],	validChannels[i],null);
			changeParam(exMap, AUDIO_LOCK_KEYS_I[i],	validChannels[i],null);
			
			changeParam(exMap, AUD_TESTS_8_INFO[i],	validChannels[i],null);
			
			if (i<4) {
				changeParam(exMap, AUDIO_SWAP_KEYS_I[i],	validChannels[i],null);
				changeParam(exMap, AUD_SAMPLE_RATE_CONV_AES_I[i],	validChannels[i],null);
			}
			
			changeParam(exMap, AUD_NO_SIGNAL_THRESHOLDS_INFO[i*2],	validChannels[i],null);
			changeParam(exMap, AUD_NO_SIGNAL_THRESHOLDS_INFO[i*2+1],validChannels[i],null);
			changeParam(exMap, AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i*2],	validChannels[i],null);
			changeParam(exMap, AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i*2+1],	validChannels[i],null);
		}
	}
	

	// Maps alarm keys to their {byte offset, bit} position in the alarm status message
	static void initMapAccessIndxAlarm() {
		mapAccessIndxAlarm.put("dCardSystemStatus",    	new byte[]{0,0});
		mapAccessIndxAlarm.put("vAbusDetOut",    	new byte[]{0,1});
		
		mapAccessIndxAlarm.put("aStatusAES1",    	new byte[]{0,3});
		mapAccessIndxAlarm.put("aBiphaseErr",    	new byte[]{0,4});
		mapAccessIndxAlarm.put("aParityErr",   		new byte[]{0,5});
		mapAccessIndxAlarm.put("",    				new byte[]{0,6});
		mapAccessIndxAlarm.put("aInvalid",    		new byte[]{0,7});
		
		mapAccessIndxAlarm.put(IC_StringKeys.AES_DET_PCM[0],    		new byte[]{});
		mapAccessIndxAlarm.put(IC_StringKeys.AES_DET_NPCM[0], 		new byte[]{});
		mapAccessIndxAlarm.put(IC_StringKeys.AES_DET_DOLBY_E[0],    	new byte[]{2,2});
		mapAccessIndxAlarm.put(IC_StringKeys.AES_DET_AC3[0], 			new byte[]{2,3});
		
		mapAccessIndxAlarm.put("aStatusAES2",    	new byte[]{2,4});
		mapAccessIndxAlarm.put("aBiphaseErr_2",    	new byte[]{2,5});
		mapAccessIndxAlarm.put("aParityErr_2",   	new byte[]{2,6});
		mapAccessIndxAlarm.put("",    				new byte[]{2,7});
		mapAccessIndxAlarm.put("aInvalid_2",    	new byte[]{});
		mapAccessIndxAlarm.put(IC_StringKeys.AES_DET_PCM[1],    		new byte[]{});
		mapAccessIndxAlarm.put(IC_StringKeys.AES_DET_NPCM[1], 		new byte[]{});
		mapAccessIndxAlarm.put(IC_StringKeys.AES_DET_DOLBY_E[1],    	new byte[]{});
		mapAccessIndxAlarm.put(IC_StringKeys.AES_DET_AC3[1], 		new byte[]{4,4});
		
		// NSD 
		mapAccessIndxAlarm.put(NSD_KEYS[0],    		new byte[]{4, 5});
		mapAccessIndxAlarm.put(NSD_KEYS[1],    		new byte[]{4, 6});
		mapAccessIndxAlarm.put(NSD_KEYS[2],    		new byte[]{4, 7});
		mapAccessIndxAlarm.put(NSD_KEYS[3],    		new byte[]{});
		mapAccessIndxAlarm.put(NSD_KEYS[4],    		new byte[]{});
		mapAccessIndxAlarm.put(NSD_KEYS[5],    		new byte[]{});
		mapAccessIndxAlarm.put(NSD_KEYS[6],    		new byte[]{});
		mapAccessIndxAlarm.put(NSD_KEYS[7],    		new byte[]{});
		
		mapAccessIndxAlarm.put(ABUS_NSD_KEYS[0],    		new byte[]{});
		mapAccessIndxAlarm.put(ABUS_NSD_KEYS[1],    		new byte[]{6, 6});
		mapAccessIndxAlarm.put(ABUS_NSD_KEYS[2],    		new byte[]{6, 7});
		mapAccessIndxAlarm.put(ABUS_NSD_KEYS[3],    		new byte[]{});
		mapAccessIndxAlarm.put(ABUS_NSD_KEYS[4],    		new byte[]{});
		mapAccessIndxAlarm.put(ABUS_NSD_KEYS[5],    		new byte[]{});
		mapAccessIndxAlarm.put(ABUS_NSD_KEYS[6],    		new byte[]{});
		mapAccessIndxAlarm.put(ABUS_NSD_KEYS[7],    		new byte[]{});
		
		byte[] b= {8,5};
		
		for(int i=0;i<8;i++){
			mapAccessIndxAlarm.put(AUD_TESTS_8[i],    	b);
		}
		
		int idxAlarm=0;
		int idxBit=2;
		
		while(idxBit<8){
			mapAccessIndxAlarm.put(OVRLOAD_PROC[idxAlarm],  new byte[]{10,(byte)idxBit});
			idxBit++;
			idxAlarm++;
		}
		
		idxAlarm=6;
		idxBit=0;
		
		while(idxBit<8){
			mapAccessIndxAlarm.put(OVRLOAD_PROC[idxAlarm],  new byte[]{12,(byte)idxBit});
			idxBit++;
			idxAlarm++;
		}
		
		mapAccessIndxAlarm.put(OVRLOAD_PROC[14],  new byte[]{});
		mapAccessIndxAlarm.put(OVRLOAD_PROC[15],  new byte[]{});
		
		idxAlarm=0;
		idxBit=2;
		
		while(idxBit<8){
			mapAccessIndxAlarm.put(OVRLOAD_MIXER_AB[idxAlarm],  new byte[]{14,(byte)idxBit});
			idxBit++;
			idxAlarm++;
		}
		
		idxAlarm=6;
		idxBit=0;
		
		while(idxBit<8){
			mapAccessIndxAlarm.put(OVRLOAD_MIXER_AB[idxAlarm],  new byte[]{16,(byte)idxBit});
			idxBit++;
			idxAlarm++;
		}
		
		mapAccessIndxAlarm.put(OVRLOAD_MIXER_AB[14],  new byte[]{});
		mapAccessIndxAlarm.put(OVRLOAD_MIXER_AB[15],  new byte[]{});
		
		idxAlarm=0;
		idxBit=2;
		
		while(idxBit<8){
			mapAccessIndxAlarm.put(OVRLOAD_MIXER[idxAlarm],  new byte[]{18,(byte)idxBit});
			idxBit++;
			idxAlarm++;
		}
		
		mapAccessIndxAlarm.put(OVRLOAD_MIXER[6],  new byte[]{});
		mapAccessIndxAlarm.put(OVRLOAD_MIXER[7],  new byte[]{});
		
		idxAlarm=0;
		idxBit=2;
		
		while(idxBit<8){
			mapAccessIndxAlarm.put(AUD_MUTE_MIX_KEYS[idxAlarm],  new byte[]{20,(byte)idxBit});
			idxBit++;
			idxAlarm++;
		}
		
		mapAccessIndxAlarm.put(AUD_MUTE_MIX_KEYS[6],  new byte[]{});
		mapAccessIndxAlarm.put(AUD_MUTE_MIX_KEYS[7],  new byte[]{});
	}
	
	protected boolean _1021(byte[] m, HashMap exMap) {
		this.alarmBytes=m;
		this.alarmCommandList.clear();
		
		int val;
		val = DensiteByteParser.valueOfColumn(m, 0, 2, 0);	checkAlarmConfig(alrmCardSystemError, val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 0, 2, 1);	checkAlarmConfig(alrmRefError, val, alarmCommandList);
		
		val = DensiteByteParser.valueOfColumn(m, 0, 2, 3);	checkAlarmConfig(alrmAesNoLock[0], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 0, 2, 4);	checkAlarmConfig(alrmAesBiPhase[0], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 0, 2, 5);	checkAlarmConfig(alrmAesParity[0], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 0, 2, 6);	checkAlarmConfig(alrmAesCRCC[0], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 0, 2, 7);	checkAlarmConfig(alrmAesValidity[0], val, alarmCommandList);
		
		val = DensiteByteParser.valueOfColumn(m, 2, 2, 0);	checkAlarmConfig(alrmAesPcm[0], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 2, 2, 1);	checkAlarmConfig(alrmAesNPcm[0], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 2, 2, 2);	checkAlarmConfig(alrmAesDolbyE[0], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 2, 2, 3);	checkAlarmConfig(alrmAesAC3[0], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 2, 2, 4);	checkAlarmConfig(alrmAesNoLock[1], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 2, 2, 5);	checkAlarmConfig(alrmAesBiPhase[1], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 2, 2, 6);	checkAlarmConfig(alrmAesParity[1], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 2, 2, 7);	checkAlarmConfig(alrmAesCRCC[1], val, alarmCommandList);
		
		val = DensiteByteParser.valueOfColumn(m, 4, 2, 0);	checkAlarmConfig(alrmAesValidity[1], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 4, 2, 1);	checkAlarmConfig(alrmAesPcm[1], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 4, 2, 2);	checkAlarmConfig(alrmAesNPcm[1], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 4, 2, 3); 	checkAlarmConfig(alrmAesDolbyE[1], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 4, 2, 4); 	checkAlarmConfig(alrmAesAC3[1], val, alarmCommandList);
		
		int idxAlarm=0;
		int idxBit=5;
		
		while(idxBit<8){
			val = DensiteByteParser.valueOfColumn(m, 4, 2, idxBit); 	
			checkAlarmConfig(alrmInStatus[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}
		
		idxAlarm=3;
		idxBit=0;
		
		while(idxBit<5){
			val = DensiteByteParser.valueOfColumn(m, 6, 2, idxBit); 	
			checkAlarmConfig(alrmInStatus[ idxAlarm ], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}
		
		idxAlarm=0;
		idxBit=5;
		
		while(idxBit<8){
			val = DensiteByteParser.valueOfColumn(m, 6, 2, idxBit); 	
			checkAlarmConfig(alrmAbusInStatus[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}
		
		idxAlarm=3;
		idxBit=0;
		
		while(idxBit<5){
			val = DensiteByteParser.valueOfColumn(m, 8, 2, idxBit); 	
			checkAlarmConfig(alrmAbusInStatus[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}
		
		val = DensiteByteParser.valueOfColumn(m, 8, 2, 5);
		for(int i=0;i<alrmTone.length;i++){
			checkAlarmConfig(alrmTone[i], val, alarmCommandList);
		}
		
		idxAlarm=0;
		idxBit=2;
		
		while(idxBit<8){
			val = DensiteByteParser.valueOfColumn(m, 10, 2, idxBit); 	
			checkAlarmConfig(alrmOverloadProc[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}

		idxAlarm=6;
		idxBit=0;
		
		while(idxBit<8){
			val = DensiteByteParser.valueOfColumn(m, 12, 2, idxBit); 	
			checkAlarmConfig(alrmOverloadProc[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}
		
		val = DensiteByteParser.valueOfColumn(m, 14, 2, 0); 	checkAlarmConfig(alrmOverloadProc[14], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 14, 2, 1); 	checkAlarmConfig(alrmOverloadProc[15], val, alarmCommandList);
		
		idxAlarm=0;
		idxBit=2;
		
		while(idxBit<8){
			val = DensiteByteParser.valueOfColumn(m, 14, 2, idxBit); 	
			checkAlarmConfig(alrmOverloadMixer_AB[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}
		
		idxAlarm=6;
		idxBit=0;
		
		while(idxBit<8){
			val = DensiteByteParser.valueOfColumn(m, 16, 2, idxBit); 	
			checkAlarmConfig(alrmOverloadMixer_AB[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}

		val = DensiteByteParser.valueOfColumn(m, 18, 2, 0); 	checkAlarmConfig(alrmOverloadMixer_AB[14], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 18, 2, 1); 	checkAlarmConfig(alrmOverloadMixer_AB[15], val, alarmCommandList);
		
		idxAlarm=0;
		idxBit=2;
		
		while(idxBit<8){
			val = DensiteByteParser.valueOfColumn(m, 18, 2, idxBit); 	
			checkAlarmConfig(alrmOverloadMixer[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}
		
		val = DensiteByteParser.valueOfColumn(m, 20, 2, 0); 	checkAlarmConfig(alrmOverloadMixer[6], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 20, 2, 1); 	checkAlarmConfig(alrmOverloadMixer[7], val, alarmCommandList);
		
		idxAlarm=0;
		idxBit=2;
		
		while(idxBit<8){
			val = DensiteByteParser.valueOfColumn(m, 20, 2, idxBit); 	
			checkAlarmConfig(alrmMute[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}

		val = DensiteByteParser.valueOfColumn(m, 22, 2, 0); 	checkAlarmConfig(alrmMute[6], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 22, 2, 1); 	checkAlarmConfig(alrmMute[7], val, alarmCommandList);
		
		if (serviceVersion >= 300) {
			idxAlarm = 0;
			idxBit = 0;
			while (idxBit < 8) {
				val = DensiteByteParser.valueOfColumn(m, 30, 2, idxBit);
				checkAlarmConfig(alrmCustom[idxAlarm], val, alarmCommandList);
				idxBit++;
				idxAlarm++;
			}
			idxAlarm = 8;
			idxBit = 0;
			while (idxBit < 8) {
				val = DensiteByteParser.valueOfColumn(m, 32, 2, idxBit);
				checkAlarmConfig(alrmCustom[idxAlarm], val, alarmCommandList);
				idxBit++;
				idxAlarm++;
			}
		}
		
		
		if(allDataReady){
			ServiceAlarmHandler.addServiceAlarmCommandToMap(this.alarmCommandList,exMap);
		}
		return true;
	}

	
	
}
