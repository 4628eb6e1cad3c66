package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

public class MTDensiteService_42 extends MTDensiteCardService2 implements UAP1781_0042Interface,
		GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {
	
	private int rearVal = -1;
	protected int rearType = -1;
	
	
	private byte[] nsBytes;
	private byte ovBytes = -1;
	private byte[] ovProcByte;
	/**
	 * -1 differs from every status 0..4, so the first pass publishes every channel.
	 */
	private int[] inStatus_val_int = {-1,-1,-1,-1,-1,-1,-1,-1};
	private int nsdThreshold_val = -1;
	private int[] tone_val = { -1, -1, -1, -1};
	private int zero_dbfs_val = -1;
	private int zero_dbfs_out_val = -1;
	private int[] ovldIn_val = { -3,-3,-3,-3};

	private int trackingDelay = -1;	
	
	private GenericControlParameterClass nsDelayParam;
	
	private byte[][] audProcBytes = new byte[16][9];
	private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] audFixedDelayFineParameters = new GenericControlParameterClass[16];
	// mute state per channel
	private int[] audProc_mutes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	// check invertion
	private int[] audProc_inverts = { -1 , -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	// check locks
	private int[] audProc_locks = {-1,-1,-1,-1,-1,-1,-1,-1};
	// check swap
	private int[] audProc_swaps = {-1, -1, -1, -1};

	private int[] mix_mode = {-1,-1,-1,-1,-1,-1,-1,-1};
	private int refSignal = -1;

	/**
	 * The initial -3 never equals -1, 0 or 1, so the first pass dispatches every alarm.
	 */
	private int[] logID_OV_PROC_S = { -3,-3,-3,-3,-3,-3,-3,-3,-3,-3,-3,-3,-3,-3,-3,-3};
	private int[] logID_OV_Mixer_S = { -3,-3,-3,-3,-3,-3,-3,-3};
	private int ghostActive = -1;

	protected boolean[] validChannels = {false,false,false,false,false,false,false,false};
	protected boolean[] validChannelsOut = {false,false,false,false,false,false,false,false};

	
	
	// ****************   	Alarms and Status		*******************//

	DensiteGPISupportedAlarm alrmAbusRefError;
	DensiteGPISupportedAlarm alrmFrameRefError;
	
	DensiteGPISupportedAlarm[] alrmOverloadAnalogIn;
	OverallStatusSupportedAlarm[] ch_procMute = new OverallStatusSupportedAlarm[16];

	DensiteGPISupportedAlarm[] alrmOverloadProc;
	DensiteGPISupportedAlarm[] alrmTone;

	OverallStatusSupportedAlarm[] alrmOverloadMixer;
	

	/**
	 * Only alarms whose state changed are dispatched, in channel order. A state of -1 means the
	 * channel does not apply to the current rear type.
	 */
	private void processOVLog(HashMap exMap){
		if (ovProcByte == null)
			return;
		
		boolean[] changed = {false, false, false, false, false, false, false, false};
		int num = 0;
		int x;
		// Alarms for Numbers 1 - 8
		for (int i=0; i<8; i++) {
			if (!validChannels[i]) {
				x = -1;
			}else {
				x = (ovProcByte[0] & (1 << i)) == 0 ? 0 : 1;
			}
			if (logID_OV_PROC_S[i] != x) {
				logID_OV_PROC_S[i] = x;
				changed[i] = true;
				num++;
			}
		}

		if (num > 0) {
			ServiceAlarm2[] alarms = new ServiceAlarm2[num];
			int[] vals = new int[num];
			int idx = 0;
			for (int i=0; i<8; i++) {
				if (changed[i]) {					
					alarms[idx] = alrmOverloadProc[i];
					vals[idx] = logID_OV_PROC_S[i];
					idx++;
				}
			}
			dispatchAlarms(alarms, vals);
		}

		// alarms for mixer outputs
		if (ovProcByte.length == 3 ) {
			num = 0;
			for (int i=0; i<8; i++) {
				// The changed flags are reused from the previous group and must be cleared for
				// each channel.
				changed[i] = false;
				if (!validChannelsOut[i]) {
					x = -1;
				}else {
					x = (ovProcByte[2] & (1 << i)) == 0 ? 0 : 1;
				}
				if (logID_OV_Mixer_S[i] != x) {
					logID_OV_Mixer_S[i] = x;
					changed[i] = true;
					num++;
				}
			}

			if (num > 0) {
				ServiceAlarm2[] alarms = new ServiceAlarm2[num];
				int[] vals = new int[num];
				int idx = 0;
				for (int i=0; i<8; i++) {
					if (changed[i]) {
						alarms[idx] = alrmOverloadMixer[i];
						vals[idx] = logID_OV_Mixer_S[i];
						idx++;
					}
				}
				dispatchAlarms(alarms, vals);
			}		
		}

		// Alarms for Numbers 9 - 16
		if (ovProcByte.length > 2 ) {
			num = 0;
			for (int i=0; i<8; i++) {
				changed[i] = false;
				if( ghostActive != 1){
					x = -1;
				}else {
					x = (ovProcByte[1] & (1 << i)) == 0 ? 0 : 1;
				}
				if (logID_OV_PROC_S[i + 8] != x) {
					logID_OV_PROC_S[i + 8] = x;
					changed[i] = true;
					num++;
				}
			}

			if (num > 0) {
				ServiceAlarm2[] alarms = new ServiceAlarm2[num];
				int[] vals = new int[num];
				int idx = 0;
				for (int i=0; i<8; i++) {
					if (changed[i]) {
						alarms[idx] = alrmOverloadProc[i+8];
						vals[idx] = logID_OV_PROC_S[i+8];
						idx++;
					}
				}
				dispatchAlarms(alarms, vals);
			}
		}
	}

	private void processOvldAnalogIn(HashMap exMap) {
		boolean[] changed = {false, false, false, false};
		int num = 0;
		int x;
		for (int i=0; i<4; i++) {
			if (!validChannels[i]) {
				x = -1;
			}else {
				x = (ovBytes & (1 << i)) == 0 ? 0 : 1;
			}
			if (ovldIn_val[i] != x) {
				ovldIn_val[i] = x;
				changed[i] = true;
				num++;
			}
		}
		if (num > 0) {
			ServiceAlarm2[] alarms = new ServiceAlarm2[num];
			int[] vals = new int[num];
			int idx = 0;
			for (int i=0; i<4; i++) {
				if (changed[i]) {
					alarms[idx] = alrmOverloadAnalogIn[i];
					vals[idx] = ovldIn_val[i];
					idx++;
				}
			}
			dispatchAlarms(alarms,vals);
		}	
	}

	private boolean _008F(MTDensiteCommand message, HashMap exMap){
		// The bytes are stored even before the rear type is known, so the rear-type handler can
		// process them later.
		ovProcByte = message.message;
		if (rearType != -1) {
			processOVLog(exMap);
		}	
		return true;
	}

	/**
	 * Priority is rear value 3 (3), then invalid channel (4), then no signal (1), then overload
	 * (2), then normal (0). nsBytes must be non-null before this is called.
	 */
	private int getChannelStatus(int ch){
		if (rearVal == 3) {
			return 3;   
		}
		if(!validChannels[ch]){
			return 4;
		}

		boolean ov = false;
		// The analog overload byte holds only four bits, so channels 4..7 never report overload.
		if (ch <= 3) {
			ov = (ovBytes & (1 << ch)) != 0;
		} 

		boolean ns = (nsBytes[0] & (1 << ch)) != 0;
		if (ns) {
			return 1;
		}
		if (ov) {
			return 2;  // overload
		} 
		return 0;
	}

	private void processInputStatus(HashMap exMap){
		int val = 0;
		for (int i=0; i<8; i++) {
			val = getChannelStatus(i);
			if (inStatus_val_int[i] != val) {
				inStatus_val_int[i] = val;
				exMap.put(AUDIO_CH_STATUS[i], ServiceConstants.IntegerParams[val]);
			}
		}
	}

	private boolean _0089(MTDensiteCommand message, HashMap exMap){
		int val = checkRange(message.message[0],0,4);
		if (nsdThreshold_val != val) {
			nsdThreshold_val = val;
			exMap.put("aNoSignalThreshold", ServiceConstants.IntegerParams[nsdThreshold_val]);
			return true;
		}
		return false;
	}

	private boolean _008C(MTDensiteCommand message, HashMap exMap){
		int val=0;
		// Reads the byte as unsigned, so -1 becomes 255. The index is then shifted down by one,
		// and raw 0 and raw 1 both land on index 0.
		val = (message.message[0] < 0)? 256 + message.message[0] : (int)(message.message[0]);
		val--;
		if (val < 0) 
			val = 0;
		val = nsDelayParam.getParameterValue(val);
		// Integer.MAX_VALUE is treated as no mapped value, and nothing is published for it.
		if (val != Integer.MAX_VALUE) {
			exMap.put("aNSAlarmDelay",new MTParameter(new Integer(val), 1, true, 1));
			return true;
		}
		return false;
	}

	private boolean _00B3(MTDensiteCommand message, HashMap exMap){
		int val = 0;
		// Bits 0..3 of byte 2 give the four test tone states. Each change is both published and
		// dispatched as an alarm.
		for (int i = 0; i<4; i++) {
			val = (message.message[2] & (1 << i)) == 0 ? 0 : 1;
			if (tone_val[i] != val) {
				tone_val[i] = val;
				exMap.put(AUD_TESTS[i], ServiceConstants.IntegerParams[val]);
				dispatchAlarm(alrmTone[i], val);
			}
		}
		return true;
	}

	private boolean _00B6(MTDensiteCommand message, HashMap exMap){
		// Input and output 0 dBFS scaling come from bytes 0 and 1 and are published independently.
		int val = checkRange(message.message[0],0,24);
		if (zero_dbfs_val != val) {
			zero_dbfs_val = val;
			exMap.put("a0dBFSScaling", ServiceConstants.IntegerParams[zero_dbfs_val]);
		}
		val = checkRange(message.message[1],0,24);
		if (zero_dbfs_out_val != val) {
			zero_dbfs_out_val = val;
			exMap.put("a0dBFSScalingOut", ServiceConstants.IntegerParams[zero_dbfs_out_val]);
		}
		return true;
	}

	private boolean _1001(MTDensiteCommand message, HashMap exMap){
		ovBytes = message.message[0];
		if( rearType != -1){
			processOvldAnalogIn(exMap);
		}
		// The input status needs the rear value, the no-signal bytes and the rear type. It returns
		// false until all three have arrived.
		if (rearVal != -1 && nsBytes != null && rearType != -1) {
			processInputStatus(exMap);
		}else {
			return false;
		}	
		return true;
	}

	private boolean _1101(MTDensiteCommand message, HashMap exMap){
		int val = checkRange(message.message[0],0,4);
		if (refSignal != val) {
			refSignal = val;
			exMap.put("avRefOrigin", ServiceConstants.IntegerParams[val]);
			checkAbusRef(exMap);

			ServiceAlarm2[] alarms = { alrmAbusRefError, alrmFrameRefError };
			// Gives the A-bus alarm as 1 for origin 2..4 and the frame alarm as 0 only for origin
			// 2. For example, origin 0 gives {0,1}, 2 gives {1,0} and 3 gives {1,1}.
			int[] vals = { refSignal > 1 ? 1 : 0, refSignal == 2 ? 0 : 1 };
			dispatchAlarms(alarms, vals);
			return true;
		}
		return false;
	}

	private boolean _1181(MTDensiteCommand message, HashMap exMap) {
		// Validity must be rebuilt from the new rear type before any status or alarm pass uses it.
		readRearType(message.message[0]);
		exMap.put("dRearType", ServiceConstants.IntegerParams[rearType]);
		initValidChannels();
		processInputStatus(exMap);
		processNSLog(exMap);
		processOvldAnalogIn(exMap);
		processOVLog(exMap);
		
		return true;
	}

	protected void readRearType(byte value) {
		rearType = checkRange(value, 0, 7);
		// Raw 7 is stored as 8, so rearType takes 0..6 or 8. With 8, every input and output
		// channel is invalid.
		if (rearType == 7) {
			rearType = 8;
		}
	}
	
	/**
	 * Types 5 and 6 enable all inputs and outputs. Type 4 enables only inputs 1-2 and outputs 1-2.
	 * For 0 and 3, inputs 1-4 pair with outputs 5-8, and for 1 and 2 the pattern is reversed.
	 */
	protected void initValidChannels(){
		validChannels[0] = validChannels[1] = (rearType == 0 || rearType == 3 || rearType == 4 ||
				rearType == 5 || rearType == 6);
		validChannels[2] = validChannels[3] = (rearType == 0 || rearType == 3 || rearType == 5 ||
				rearType == 6);
		validChannels[7] = validChannels[6] = validChannels[5] = validChannels[4] = (rearType == 1 || rearType == 2 ||
				rearType == 5 || rearType == 6);
		//outputs
		validChannelsOut[0] = validChannelsOut[1] = (rearType == 1 || rearType == 2 || rearType == 4 ||
				rearType == 5 || rearType == 6);
		validChannelsOut[2] = validChannelsOut[3] =(rearType == 1 || rearType == 2 
				|| rearType == 5||rearType == 6);
		validChannelsOut[7] = validChannelsOut[6] = validChannelsOut[5] = validChannelsOut[4]=(rearType == 0 || rearType == 3 ||
				rearType == 5 ||rearType == 6);
	}

	private boolean _1111(MTDensiteCommand message, HashMap exMap){
		// The byte is inverted: raw 0 publishes 1, and any other value publishes 0.
		trackingDelay = (message.message[0] == 0)? 1 : 0;
		exMap.put("aTrackDelayAES1", ServiceConstants.IntegerParams[trackingDelay]);
		return true;
	}
	
	private void changeParam(HashMap exMap,String key,boolean flag,String n) {
		// Reads the stored parameter under the parameters lock. Only a non-null result from
		// changeParamInfo is queued in exMap.
		synchronized (parameters) {
			MTParameter x = (MTParameter)parameters.get(key);
			x = ServiceParamTool.changeParamInfo(x,flag,n);
			if(x != null){
				exMap.put(key,x);
			}
		}
	}
	
	private int getVal(byte msb, byte lsb) {
		// Joins msb and lsb as a big-endian 16-bit two's-complement value. For example, 0xFF,0xFE
		// gives 0xFFFE, which becomes -((0x0001)+1) = -2, and 0x01,0x2C gives 300.
		int tmp = ((msb & 0xff) << 8) | ((lsb & 0xff));
		if ((tmp & 0x8000) != 0) {
			tmp = - ((~tmp & 0xffff) + 1);
		}
		return tmp;
	}

	private boolean _1134(MTDensiteCommand message, HashMap exMap){
		int ch = checkRange(message.message[0],0,15);			
		audProcBytes[ch] = message.message;
		// The level byte is read unsigned (0..255). The fine delay at byte 6 is passed as a signed
		// byte.
		int val = audLevelsParameters[ch].getParameterValue((message.message[1] < 0)? 256 + message.message[1] : (int)(message.message[1]));
		if (val != Integer.MAX_VALUE) {
			exMap.put(AUDIO_LVL_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		}
		val = (message.message[2] == 0)? 0 : 1;
		if (audProc_mutes[ch] != val) {
			audProc_mutes[ch] = val;
			exMap.put(AUDIO_MUTE_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
			dispatchAlarm(ch_procMute[ch],val);
		}
		val = (message.message[3] == 0)? 0 : 1;
		if (audProc_inverts[ch] != val) {
			audProc_inverts[ch] = val;
			exMap.put(AUDIO_PHASE_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		}
		val = audFixedDelayCoarseParameters[ch].getParameterValue(getVal(message.message[4], message.message[5]));
		if (val != Integer.MAX_VALUE) {
			exMap.put(AUDIO_DLY_C_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		}
		val = audFixedDelayFineParameters[ch].getParameterValue(message.message[6]);
		if (val != Integer.MAX_VALUE) {
			exMap.put(AUDIO_DLY_F_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		}

		// Each even/odd channel pair shares one lock flag in byte 8. It is written into the
		// partner's row too, so both rows carry the latest value, and the lock key is indexed by
		// ch/2 (ch 5 gives pair 2).
		if (ch % 2 == 0) {
			audProcBytes[ch+1][8] = message.message[8];
		}else {
			audProcBytes[ch-1][8] = message.message[8];
		}
		val = (audProcBytes[ch][8] == 0)? 0 : 1;
		if(audProc_locks[ch/2] != val){
			audProc_locks[ch/2] = val;
			exMap.put(AUDIO_LOCK_KEYS[ch/2], new MTParameter(new Integer(val), 1, true, 1));
		}
		return true;
	}

	private boolean _1137(MTDensiteCommand message, HashMap exMap){
		int val = 0;
		// Bits 0..3 of byte 0 give the four swap flags.
		for ( int i =0; i<4;i++){
			val = ((message.message[0] & (1 << i)) == 0)? 0 : 1;
			if (audProc_swaps[i] != val) {
				audProc_swaps[i] = val;
				exMap.put(AUDIO_SWAP_KEYS[i], ServiceConstants.IntegerParams[val]);
			}
		}
		return true;
	}

	/**
	 * Mode 0 disables every mix control. Mode 1 enables only source A, mode 2 enables both
	 * selectors and the sum but not the levels, and mode 3 enables both levels but not the sum.
	 * Any other mode changes nothing.
	 */
	private void updateMixDependents(int ch, HashMap exMap){
		switch(mix_mode[ch]) {
		case 0:
			changeParam(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_LVL_SRC_A_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_LVL_SRC_B_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_MUTE_MIX_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_LEVEL_SUM_KEYS_I[ch],false,null);
			break;

		case 1:
			changeParam(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_LVL_SRC_A_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_LVL_SRC_B_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_MUTE_MIX_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_LEVEL_SUM_KEYS_I[ch],false,null);
			break;

		case 2:
			changeParam(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_LVL_SRC_A_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_LVL_SRC_B_KEYS_I[ch],false,null);
			changeParam(exMap, AUD_MUTE_MIX_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_LEVEL_SUM_KEYS_I[ch],true,null);
			break;

		case 3:
			changeParam(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_LVL_SRC_A_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_LVL_SRC_B_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_MUTE_MIX_KEYS_I[ch],true,null);
			changeParam(exMap, AUD_LEVEL_SUM_KEYS_I[ch],false,null);
			break;
		}
	}

	
}
