package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTRawDataProducer;

public class MTDensiteService_98 extends MTDensiteCardService2 implements NameDropperKeys,
		FRS1801_0098Interface,
		MSBRelationInterface,
		RGBGenericProcampListener,
		MTRawDataProducer,
		MSBAdapterParent,
		GenericControlParameterListener{
	
	
	private int srcType = -1;
	private int maxAbusValue;
	

	/**
	 * -1 marks a mixer setting not yet known. This code only reads these arrays, as the current
	 * value for inc/dec steps and as bits merged into the mode bytes.
	 */
	int[] mix_mode_HD = new int[24]; 
	{for(int i = 0; i < mix_mode_HD.length;i++) mix_mode_HD[i] = -1;} //populate
	
	int[] mix_aBus_HD = new int[24]; 
	{for(int i = 0; i < mix_aBus_HD.length;i++) mix_aBus_HD[i] = -1;} //populate
	
	int[] mix_aCh_HD = new int[24]; 
	{for(int i = 0; i < mix_aCh_HD.length;i++) mix_aCh_HD[i] = -1;} //populate
	
	int[] mix_bBus_HD = new int[24]; 
	{for(int i = 0; i < mix_bBus_HD.length;i++) mix_bBus_HD[i] = -1;} //populate
	
	int[] mix_bCh_HD = new int[24];
	{for(int i = 0; i < mix_bCh_HD.length;i++) mix_bCh_HD[i] = -1;} //populate
	
	int[] mix_mute_HD = new int[24];
	{for(int i = 0; i < mix_mute_HD.length;i++) mix_mute_HD[i] = -1;} //populate
	
	int[] mix_mixLvl_HD = new int[24];
	{for(int i = 0; i < mix_mixLvl_HD.length;i++) mix_mixLvl_HD[i] = -1;} //populate
	
	int[] mix_Swap = new int[12];
	{for(int i = 0; i < mix_Swap.length;i++) mix_Swap[i] = -1;} //populate
	

	/**
	 * One 14-byte block per channel pair, 12 pairs for 24 channels. Bytes 0-6 belong to the even
	 * channel and 7-13 to the odd one, in this order: mode byte, A bus, A channel, A level, B bus,
	 * B channel, B level. The even mode byte also carries the pair's swap flag in bit 4, and both
	 * mode bytes carry mute in bit 3.
	 */
	private byte[][] audMixer_Bytes = new byte[12][14];
	

	//------------audio mixer
	protected GenericControlParameterClass[] mix_aLevelParameters =  new GenericControlParameterClass[24];
	protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[24];
	
	
	/**
	 * One 8-byte block per channel, 0 to 15: byte 1 level, byte 2 flag bits (bit 0 phase, bit 1
	 * mute, bit 2 silence detection), bytes 3-4 coarse delay, byte 5 fine delay, byte 6 signal
	 * threshold, byte 7 no-signal delay. Any change resends the whole pair from this cache.
	 */
	private byte[][] mAudProcParam = new byte[16][8];

	private int[] audDet_val = new int[16];
	private int[] lock_val = new int[8];
	private int[] diff_val = new int[8];
	private int[] diff_coarse = new int[8];
	
	private int[] mute_val = new int[16];
	private int[] phase_val = new int[16];
	private int[] sigThreshold = new int[16];
	private int[] noSigDelay = new int[16];
	
	private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
	
	

	
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass gOffsetParameter;
	private GenericControlParameterClass bOffsetParameter;
	private GenericControlParameterClass rOffsetParameter;
	
	
	private GenericControlParameterClass gammaCorrParameter;
	
	
	//timing params
	private GenericControlParameterClass  param_VTiming;
	private GenericControlParameterClass  param_HTiming;
	private GenericControlParameterClass param_FTiming;
	
	private int fieldDelayMode = -1;
	//subtracted from the coarse delay
	private int delayCoarseSubstract = 0;
	
	
	private int [] ndEffType = {-1, -1};
	

	private GenericControlParameterClass[] ndEffDur;
	
	
	/**method controls the phase val
	 * controls CH1-16
	 */
	private void setPhase(String key, String type, Object val){
		// The channel is the number after the first '-' in the key. A key without '-' or with a
		// non-numeric suffix throws before anything is changed.
		int ch = Integer.parseInt(key.split("-")[1]);
		int v = DensiteByteParser.getNewIntVal(type,  (Integer)val, phase_val[ch], 0, 1);
		// Integer.MAX_VALUE from getNewIntVal ends the call before the cache is touched or
		// anything is sent. phase_val only supplies the current value for inc/dec steps; this
		// setter never writes it.
		if(v == Integer.MAX_VALUE)return;
		
		mAudProcParam[ch][2] = DensiteByteParser.insertBitInByte(mAudProcParam[ch][2], v, 0);
		// ch/2 picks the pair, so a change on channel 5 resends channels 4 and 5.
		sendAudProcCommand(ch/2, key);
		
	}
	
	/**method controls the mute val
	 * controls CH1-16
	 */
	private void setMute(String key,  String type, Object val){
		
		int ch = Integer.parseInt(key.split("-")[1]);
		int v = DensiteByteParser.getNewIntVal(type,  (Integer)val, mute_val[ch], 0, 1);
		if(v == Integer.MAX_VALUE)return;
		
		mAudProcParam[ch][2] = DensiteByteParser.insertBitInByte(mAudProcParam[ch][2], v, 1);
		sendAudProcCommand(ch/2, key);
		
	}
	
	/**method controls the silence det val
	 * controls CH1-16
	 */
	private void setSilenceDet(String key,  String type, Object val){
		int ch = Integer.parseInt(key.split("-")[1]);
		
		int v = DensiteByteParser.getNewIntVal(type,   (Integer)val, audDet_val[ch], 0, 1);
		if(v == Integer.MAX_VALUE)return;
		mAudProcParam[ch][2] = DensiteByteParser.insertBitInByte(mAudProcParam[ch][2], v, 2);
		
		sendAudProcCommand(ch/2, key);
	}

	/**method controls NSD Threshold
	 * controls CH1-16
	 */
	public void setNSD_Threshold(String key,  String type, Object val){
		int ch = Integer.parseInt(key.split("-")[1]);
		
		int v = DensiteByteParser.getNewIntVal(type,   (Integer)val, sigThreshold[ch], 0, 4);
		if(v == Integer.MAX_VALUE)return;
		// The threshold step, 0 to 4, is stored as-is in byte 6; the no-signal delay below uses
		// byte 7 with steps 0 to 15.
		mAudProcParam[ch][6] = (byte) v;
		
		sendAudProcCommand(ch/2, key);
	}
	
	/**method controls the no signal detection delay val
	 * controls CH1-16
	 */
	public void setNSD_Delay(String key,  String type, Object val){
		int ch = Integer.parseInt(key.split("-")[1]);
		
		int v = DensiteByteParser.getNewIntVal(type,   (Integer)val, noSigDelay[ch], 0, 15);
		if(v == Integer.MAX_VALUE)return;
		mAudProcParam[ch][7] = (byte) v;
		
		sendAudProcCommand(ch/2, key);
	}
	

	//method sends the audio proc command for a channel pair
	private void sendAudProcCommand(int pair, String key){
		byte[] msg = new byte[19];

		
			msg[0] = SET_AUDIO_PROC_BYTE[0];
			msg[1] = SET_AUDIO_PROC_BYTE[1];
			msg[2] = (byte)pair;         
			 
		
		int PARAM_MSG_IDX = 3;
		//get the parameter bytes of both channels
		for(int i = 0; i < 8; i++){
			// Pair p carries channels 2p and 2p+1 back to back. For pair 3, channel 6 fills
			// msg[3..10] and channel 7 fills msg[11..18], so the 19 bytes are the 3 header bytes
			// plus two 8-byte channel blocks.
			msg[PARAM_MSG_IDX + i] = mAudProcParam[pair*2][i];
			msg[PARAM_MSG_IDX + i + 8] = mAudProcParam[pair*2 + 1][i];	
		}
		
		setCommand(4245, msg, key, false);
	}
	
	
	/**
	 * Sources are matched by reference, in a fixed order. Every earlier hit returns, so idx is
	 * still -1 when each later loop starts.
	 */
	public void setParameterValue(GenericControlParameterClass source,int val){
		
		
		if (hueParameter == source){
			setHue(val);
			return;
		}
		
		if (gOffsetParameter == source){
			setOffset(10 ,val, "vOffsetG");
			return;
		}
		
		if (bOffsetParameter == source){
			setOffset(11, val, "vOffsetB");
			return;
		}
		 
		if (rOffsetParameter == source){
			setOffset(12, val, "vOffsetR");
			return;
		}
		
		
		if (gammaCorrParameter == source){
			setVideoProc(new byte[] {(byte)val}, 13, "dGammaCorrection");
			return;
		}
		
		
		//audio processor parameters
		
		int idx = -1;
		
		
		for(int i = 0; i< param_AP_LVL.length;i++) 
			if(param_AP_LVL[i] == source){ idx = i; break;}
		if(idx != -1){
			setAudioProc_Level(idx, val);
			return;
		}
		
		for(int i = 0; i< param_AP_DelayC.length;i++) 
			if(param_AP_DelayC[i] == source) {idx = i; break;}
		if(idx != -1){
			setAudioProc_DelayC(idx, val);
			return;
		}
		
		for(int i = 0; i< param_AP_DelayF.length;i++) 
			if(param_AP_DelayF[i] == source){ idx = i; break;}
		if(idx != -1){
			setAudioProc_DelayF(idx, val);
			return;
		}
		
		//audio mixer level parameters
		
		for(int i = 0; i< mix_aLevelParameters.length;i++){
			if(mix_aLevelParameters[i] == source) { idx = i; break;} 
		}
			
		
		if(idx != -1){
			setAudioMixerLevelA(idx, val);
			return;
		}
		
		for(int i = 0; i< mix_bLevelParameters.length;i++) 
			if(mix_bLevelParameters[i] == source)  {idx = i; break;}
		if(idx != -1){
			setAudioMixerLevelB(idx, val);;
			return;
		}
		
		// Only the vertical timing carries the getMinDelay offset. Every timing message re-adds it
		// to the V value and sends all three timing values together with fieldDelayMode.
		int min = getMinDelay();
		if (source == param_VTiming)
		{
			setTimingMsg(val + min, param_HTiming.getValue(), param_FTiming.getValue(), fieldDelayMode, "vVTiming");

		}
		else if (source == param_HTiming)
		{

			setTimingMsg( param_VTiming.getValue() + min, val, param_FTiming.getValue(), fieldDelayMode, "vHTiming");

		}
		else if (source == param_FTiming)
		{

			setTimingMsg(param_VTiming.getValue() + min, param_HTiming.getValue(), val, fieldDelayMode, "dFieldMode");

		}
		else if (source == ndEffDur[0]) {
			sendEffectMsg(0, val, ndEffType[0], NAMEDROP_SYSLOGO_EFFECT_DURATION[0]);
		}
		else if (source == ndEffDur[1]) {
			sendEffectMsg(1, val, ndEffType[1], NAMEDROP_SYSLOGO_EFFECT_DURATION[1]);
		}
		
		
		
	}
	
	
	//audio processor methods
	private void setAudioProc_Level(int ch, int ch1Val){
		int MIN_LEVEL = 0;
		int MAX_LEVEL = 0xd8;
		
		if(ch == -1) return;
		
		int pair = ch / 2;
		
		//check if channels are locked
		if(lock_val[pair] == 1){
			
			int ch2Val = 0;
			
			// On a locked pair the partner follows at diff_val from the requested value. Only the
			// partner is clamped to 0..0xd8. When it hits a limit, the request is moved to keep
			// the difference, so diff 10 and a request of 5 give partner 0 and requested channel
			// 10.
			if (ch % 2 == 0) {
				ch2Val = ch1Val - diff_val[pair];
				
				
				if (ch2Val > MAX_LEVEL) {
					ch2Val = MAX_LEVEL;
					ch1Val = ch2Val + diff_val[pair];
				}
				
				if (ch2Val < MIN_LEVEL) {
					ch2Val = MIN_LEVEL;
					ch1Val = ch2Val + diff_val[pair];
				}
				
				mAudProcParam[ch][1] = (byte) ch1Val;
				mAudProcParam[ch + 1][1] = (byte) ch2Val;
				
				
			}  else {
				ch2Val = ch1Val + diff_val[pair];
				
				
				if (ch2Val > MAX_LEVEL) {
					ch2Val = MAX_LEVEL;
					ch1Val = ch2Val - diff_val[pair];
				}
				
				if (ch2Val < MIN_LEVEL) {
					ch2Val = MIN_LEVEL;
					ch1Val = ch2Val - diff_val[pair];
				}
				
				mAudProcParam[ch - 1][1] = (byte) ch1Val;
				mAudProcParam[ch][1] = (byte) ch2Val;
			}
			
			
			
		} else {
			// On an unlocked pair only the requested channel changes, with no clamp, and the
			// partner's cached level is resent unchanged.
			mAudProcParam[ch][1] = (byte) ch1Val;
		}
		//send data
		sendAudProcCommand(pair, "aLevelCH-" + ch);
		
	}
	
	
	//set delay coarse
	private void setAudioProc_DelayC(int ch, int ch1Val){
		// The ceiling and both clamps work on the unshifted value. delayCoarseSubstract is taken
		// off only just before the two-byte split, so with an offset of 40 a request of 540 is
		// stored as 500.
		int MAX_LEVEL = (2000 + delayCoarseSubstract);

		if(ch == -1) return;

		int pair = ch / 2;

		//check if channels are locked
		if(lock_val[pair] == 1){

			int ch2Val = 0;
			byte[] ch1ValByte, ch2ValByte;
			if (ch % 2 == 0) {
				ch2Val = ch1Val - diff_coarse[pair];


				if (ch2Val > MAX_LEVEL) {
					ch2Val = MAX_LEVEL;
					ch1Val = ch2Val + diff_coarse[pair];
				}

				if (ch2Val < 0 ) {
					ch2Val = 0;
					ch1Val = ch2Val + diff_coarse[pair];
				}

				ch1Val = ch1Val - delayCoarseSubstract;
				ch2Val = ch2Val - delayCoarseSubstract;
				//split to 2 bytes
				ch1ValByte = DensiteByteParser.set2BytesVal(ch1Val);
				ch2ValByte = DensiteByteParser.set2BytesVal(ch2Val);

				mAudProcParam[ch][3] = ch1ValByte[0];
				mAudProcParam[ch][4] = ch1ValByte[1];

				mAudProcParam[ch +1][3] = ch2ValByte[0];
				mAudProcParam[ch + 1][4] = ch2ValByte[1];


			}  else {
				ch2Val = ch1Val + diff_coarse[pair];


				if (ch2Val >  MAX_LEVEL) {

					ch2Val =  MAX_LEVEL;
					ch1Val = ch2Val - diff_coarse[pair];
				}

				if (ch2Val < 0 ) {
					ch2Val = 0;
					ch1Val = ch2Val - diff_coarse[pair];
				}

				ch1Val = ch1Val - delayCoarseSubstract;
				ch2Val = ch2Val - delayCoarseSubstract;
				
				//split to 2 bytes
				ch1ValByte = DensiteByteParser.set2BytesVal(ch1Val);
				ch2ValByte = DensiteByteParser.set2BytesVal(ch2Val);

				mAudProcParam[ch][3] = ch2ValByte[0];
				mAudProcParam[ch][4] = ch2ValByte[1];
				
				mAudProcParam[ch -1][3] = ch1ValByte[0];
				mAudProcParam[ch -1][4] = ch1ValByte[1];
			}



		} else {
			// Unlocked channels take the same offset but skip the 0..MAX_LEVEL clamp.
			ch1Val = ch1Val - delayCoarseSubstract;
			
			byte[] ch1ValByte = DensiteByteParser.set2BytesVal(ch1Val);

			mAudProcParam[ch][3] = ch1ValByte[0];
			mAudProcParam[ch][4] = ch1ValByte[1];
		}
		//send data
		sendAudProcCommand(pair, "aFixDlyCoarseCH-" + ch);

	}
	
	private void setAudioProc_DelayF(int ch, int val){
	
		if(ch == -1) return;
		
		int pair = ch / 2;
	
		// The value is offset by 100 before storage: 100 is sent as 0, 150 as 50, and 0 as -100 in
		// the signed byte.
		mAudProcParam[ch][5] = (byte) (val - 100);
		
		
		//send data
		sendAudProcCommand(pair, "aFixDlyFineCH-" + ch);
		
	}
	
	
	
	
	//------------------------AUDIO MIXER
	
	
	/**method sets the audio mixer mode
	 * @param key - "aOpModeCH-" + channel number (0-23)
	 * @param type -  parameter inc or dec
	 * @param v - new parameter value
	 */
	private void setMixMode(String key, String type, Object v){
		int val = (Integer) v;
		int idx = Integer.parseInt(key.split("-")[1]);
		
		val = DensiteByteParser.getNewIntVal(type,val, mix_mode_HD[idx], 0, 4);
		if(val == Integer.MAX_VALUE) return;
		
		int pair = idx / 2;
		//mode 4 on the odd channel also puts the even channel of the pair in mode 3
		if(val == 4 && idx % 2 == 1 && mix_mode_HD[idx -1] != 3) {
			// The even channel's mode byte is rebuilt with its own swap and mute bits and mode 3.
			// This is skipped when the even channel already reads mode 3.
			audMixer_Bytes[pair][0] = (byte) ((mix_Swap[idx/2] << 4) | (mix_mute_HD[idx - 1] << 3) | 3);
		} else if(val == 2) audMixer_Bytes[pair][idx % 2 == 0? 3: 10] = -64;
																	
		
		// Mode 2 above also forced the channel's A level byte (3 or 10) to -64, which is 0xC0, the
		// same value setMixSum writes for its highest step.
		int idxByte = idx % 2 == 0? 0: 7; //get position in array of the channel
		if(idxByte == 0)
			audMixer_Bytes[pair][idxByte] = (byte) ((mix_Swap[idx/2] << 4) | ( mix_mute_HD[idx] << 3) |val);
		else  audMixer_Bytes[pair][idxByte] = (byte) (( mix_mute_HD[idx] << 3) |val);
		
		sendAudMixerCommand(pair, "aOpModeCH-" + pair);
		
	}
	
	/**method sets the audio mixer mute
	 * @param key - "aMuteMixCh-" + channel number (0-23)
	 * @param type -  parameter inc or dec
	 * @param v - new parameter value
	 */
	private void setMixMute(String key, String type, Object v){
		int val = (Integer) v;
		int idx = Integer.parseInt(key.split("-")[1]);

		val = DensiteByteParser.getNewIntVal(type,val, mix_mute_HD[idx], 0, 1);
		
		if(val == Integer.MAX_VALUE) return;
		
		int pair = idx / 2;
		int idxByte = idx % 2 == 0? 0: 7; //get position in array of the channel
		
		if(idxByte == 0)
		audMixer_Bytes[pair][idxByte] = (byte) ((mix_Swap[idx/2] << 4) | (val << 3) |mix_mode_HD[idx]);
		else  audMixer_Bytes[pair][idxByte] = (byte) ((val << 3) |mix_mode_HD[idx]);

		sendAudMixerCommand(pair, "aMuteMixCh-" + pair);
	}
		

	
	/**method sets the sum level of the mixer channel
	 * @param key - "aLvlSumCh-" + channel number (0-23)
	 * @param type -  parameter inc or dec
	 * @param v - new parameter value
	 */
	private void setMixSum(String key, String type, Object v){
		int val = (Integer) v;
		int ch = Integer.parseInt(key.split("-")[1]);
		
		//calculate new value depending on param type
		
		val = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl_HD[ch], 0, 2);
		if(val == Integer.MAX_VALUE) return;

		
		
		// Steps 0, 1 and 2 become 0xb4, 0xba and 0xc0 (180, 186, 192). They land in the same byte
		// as the A bus level, so a later A level change overwrites the sum setting and the
		// reverse.
		if(val == 0) val = 0xb4;
		else if (val == 1) val = 0xba;
		else val = 0xc0;
		
		int pair = ch / 2;
		//set the value to the mixer
		if(ch % 2 == 0) audMixer_Bytes[pair][3] = (byte) val;
		else audMixer_Bytes[pair][10] = (byte) val;
		
		sendAudMixerCommand(pair, "aLvlSumCh-" + ch);
		
	}



	
	/**method sets the A Bus
	 * @param key - "aBusSelSrcACH-" + channel number (0-23)
	 * @param type -  parameter inc or dec
	 * @param v - new parameter value
	 */
	private void setMixAbusA(String key, String type, Object v){
		int ch = Integer.parseInt(key.split("-")[1]);
		int val = (Integer)v;
		
		//calculate new value depending on param type
		val = DensiteByteParser.getNewIntVal(type, val, mix_aBus_HD[ch], 0, maxAbusValue);

		if(val == Integer.MAX_VALUE) return;    
		
		
		int pair = ch / 2;
		// The bus byte is always written together with the channel's cached A channel selection in
		// the next byte, so both reach the device in one message.
		int idxByte = ch % 2 == 0? 1: 8; //get position in array of the channel
		//set byte
		audMixer_Bytes[pair][idxByte] = (byte) val; 
		//add channel selection
		audMixer_Bytes[pair][idxByte + 1] = (byte) mix_aCh_HD[ch]; 
		
		
		sendAudMixerCommand(pair, "aBusSelSrcACH-" + pair);
		
	}
	/**
	 * method sets the B Bus
	 * @param key - "aBusSelSrcBCH-" + channel number (0-23)
	 * @param type -  parameter inc or dec
	 * @param v - new parameter value
	 */
	private void setMixAbusB(String key, String type, Object v){
		int ch = Integer.parseInt(key.split("-")[1]);
		int val = (Integer)v;
		
		//calculate new value depending on param type
		val = DensiteByteParser.getNewIntVal(type, val, mix_bBus_HD[ch], 0, maxAbusValue);
		
		if(val == Integer.MAX_VALUE) return;
		
		
		int pair = ch / 2;
		// Same as the A bus, shifted to bytes 4/5 and 11/12, with the cached B channel selection
		// written alongside.
		int idxByte = ch % 2 == 0? 4: 11; //get position in array of the channel
		//set byte
		audMixer_Bytes[pair][idxByte] = (byte) val; 
		//add channel selection
		audMixer_Bytes[pair][idxByte + 1] = (byte) mix_bCh_HD[ch]; 
		
		
		sendAudMixerCommand(pair, "aBusSelSrcBCH-" + ch);
		
	}
	
	/**method sets the ch selection for a bus
	 * @param key - "aChSelSrcACH-" + channel number (0-23)
	 * @param type -  parameter inc or dec
	 * @param v - new parameter value
	 */
	private void setMixChA(String key, String type, Object v){
		int ch = Integer.parseInt(key.split("-")[1]);
		int val = (Integer)v;

		//calculate new value depending on param type
		val = DensiteByteParser.getNewIntVal(type, val, mix_aCh_HD[ch], 0, 15);
		
		if(val == Integer.MAX_VALUE) return;
		
		
		int pair = ch / 2;
		int idxByte = ch % 2 == 0? 2: 9; //get position in array of the channel

		//set channel byte
		audMixer_Bytes[pair][idxByte] = (byte) val; 
		
		
		sendAudMixerCommand(pair, "aChSelSrcACH-" + ch);
		
	}

	
	/**method sets the Ch selection for b bus
	 * @param key - "aChSelSrcBCH-" + channel number (0-23)
	 * @param type -  parameter inc or dec
	 * @param v - new parameter value
	 */
	private void setMixChB(String key, String type, Object v){
		int ch = Integer.parseInt(key.split("-")[1]);
		int val = (Integer)v;
		//calculate new value depending on param type
		val = DensiteByteParser.getNewIntVal(type, val, mix_bCh_HD[ch], 0, 15);

		if(val == Integer.MAX_VALUE) return;
		
		int pair = ch / 2;
		int idxByte = ch % 2 == 0? 5: 12; //get position in array of the channel

		//set channel byte
		audMixer_Bytes[pair][idxByte] = (byte) val; 
		
		sendAudMixerCommand(pair, "aChSelSrcBCH-" + ch);
		
	}
	
	
	
	//helper method
	// maps a source and channel to the mixer's hardware source and channel values
	private byte[] getMixerSrcHardValue(int src, int ch){
		
		// Folds the source index into a hardware source of 0 to 2 and, where needed, shifts the
		// channel by 8. With srcType 2, source 2 and channel 3 give hardware source 1, channel 11.
		// With srcType 4, source 3 and channel 10 give hardware source 2, channel 2. Any srcType
		// not listed, including the initial -1, yields source 0 and the channel unchanged.
		int retSrc = 0;
		int retCH = ch;
		
		
		if(srcType == 1){
			retSrc = src == 0? 0 : 1; //split to 0 and 1
		} else if(srcType == 2){

			retSrc = src == 0? 0 : 1; //split to 0 and 1

			if (src == 1 && ch > 7) retCH = ch - 8;
			if (src == 2 && ch < 8) retCH = ch + 8;

		} else if (srcType == 3){
			retSrc = checkRange(src, 0, 2);
			if(src != 0 &&  ch > 8) retCH = ch - 8; //choose correct channel
		} else if( srcType == 4){

			if(src == 1 || src == 2) retSrc = 1; else if (src > 2) retSrc = 2;
			if((src == 1 ||src == 3) && ch > 7) retCH = ch - 8; else if(src == 2 && ch < 8) retCH = ch + 8;

		} else if (srcType == 5){
			if (src > 1) retSrc = 2;
			if((src == 1 ||src == 2) && ch > 7) retCH = ch - 8; else if(src == 3 && ch < 8) retCH = ch + 8;
		} else if (srcType == 6){

			if (src > 2) retSrc = 2; else if(src > 0) retSrc = 1; 
			if((src == 1 ||src == 3) && ch > 7) retCH = ch - 8; 
			else if((src == 2 || src == 4) && ch < 8) retCH = ch + 8;

		} 


		return new byte[]{(byte) retSrc, (byte)retCH};
	}
	// method sets level for mixer a bus
	private void setAudioMixerLevelA(int ch, int val){
		
		int pair = ch / 2;
		
		if(ch % 2 == 0) audMixer_Bytes[pair][3] = (byte)val;
		else  audMixer_Bytes[pair][10] = (byte)val;
		
		sendAudMixerCommand(pair, "aLvlSrcACH-" + ch);
		
	}
	
	/**method sets the level b bus
	 */
	private void setAudioMixerLevelB(int ch, int val){
		
		
		int pair = ch / 2;
		if(ch % 2 == 0) audMixer_Bytes[pair][6] = (byte)val;
		else  audMixer_Bytes[pair][13] = (byte)val;
		
		sendAudMixerCommand(pair, "aLvlSrcBCH-" + ch);
		
		
	}
	
	
	
	
}
