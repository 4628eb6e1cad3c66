package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;

import java.lang.reflect.Method;
import java.util.HashMap;

public class MTDensiteService_42 extends MTDensiteCardService2 implements UAP1781_0042Interface, 
                                             GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer
{
	/** Setter methods of the service, by parameter id */
	private HashMap serviceCommands = new HashMap();
	
	/**
	 * -1 means the rear type is unknown; AES alarms are not sent until it is set.
	 */
	protected int rearType = -1;

	private int nsdThreshold_val = -1;
	private GenericControlParameterClass nsDelayParam;
	private GenericControlParameterClass audLevelsParameters[] = new GenericControlParameterClass[16];
	private GenericControlParameterClass audFixedDelayCoarseParameters[] = new GenericControlParameterClass[16];
	private byte audMixBytes[][] = null;
	
	
	private GenericControlParameterClass mix_aLevelParameters[] = new GenericControlParameterClass[8];
	private GenericControlParameterClass mix_bLevelParameters[] = new GenericControlParameterClass[8];
	/**
	 * All mix state starts at -1 so the first device report publishes every value.
	 */
	private int mix_mode[] = { -1, -1, -1, -1, -1, -1, -1, -1 };
	private int mix_aBus[] = { -1, -1, -1, -1, -1, -1, -1, -1 };
	private int mix_aCh[] = { -1, -1, -1, -1, -1, -1, -1, -1 };
	
	private int mix_bBus[] = { -1, -1, -1, -1, -1, -1, -1, -1 };
	private int mix_bCh[] = { -1, -1, -1, -1, -1, -1, -1, -1 };

	private int mix_mute[] = { -1, -1, -1, -1, -1, -1, -1, -1 };
	private int mix_mixLvl[] = { -1, -1, -1, -1, -1, -1, -1, -1 };

	// -1 means unknown
	private int abus_status = -1;
	
	/**
	 * processChStLog reads entries 4 and 6 for AES 1 and AES 2.
	 */
	protected boolean[] validChannels = { false, false, false, false,
			false, false, false, false };
			
	/**
	 * Index 0 is AES 1 and index 1 is AES 2, with the same order as the AES alarm arrays.
	 */
	private int chst_aes_error[] = { -1, -1 };
	private int chst_aes_freq[] = { -1, -1 };
	
	/** Alarms for all states */
	DensiteGPISupportedAlarm alrmAesNoLock[];
	DensiteGPISupportedAlarm alrmAesBiPhase[];	
	DensiteGPISupportedAlarm alrmAesParity[];	
	DensiteGPISupportedAlarm alrmAesCRCC[];	
	DensiteGPISupportedAlarm alrmAesValidity[];	

	DensiteGPISupportedAlarm alrmMute[];

	StatusLogAlarm csTextAlarm;
	/**
	 * Gets the physical mix input
	 * @param m byte from device
	 * @return converted status - int array: int[0] = Bus.Index, int[1] =Channel.index
	 */
	private int[] getSource(final byte m)
	{
		// Bits 4-5 pick the source group and the low nibble the channel; group 3 is handled like
		// group 2.
		int src=(m>>4) & 0x03;
		if(src>2) src=2;
		
		int ch=(m) & 0x0F;
		
		if(src==1)
		{
			src=0;
		}
		else
		if(src==0)
		{
			// Groups 0 and 2 swap bus indexes 2 and 3 depending on abus_status, so this result is
			// only valid for the current bus configuration. For example, 0x05 gives {2,5} when
			// abus_status is 1 and {3,5} when it is 3.
			if(abus_status<=2)
			{
				if(ch>7)
				{
					src=1;
					ch-=8;
				}else
					src=2;
			}
			else
			{
				// Channels 8-15 always map to bus 1 and are rebased to 0-7; 0x2B gives {1,3}.
				if(ch>7)
				{
					src=1;
					ch-=8;
				}else
					src=3;
			}
		}
		else
		if(abus_status<=2)
		{
			if(ch>7)
			{
				src=1;
				ch-=8;
			}
			else
				src=3;
		}
		else
		{
			if(ch>7)
			{
				src=1;
				ch-=8;
			}else
				src=2;
		}

		// clamp out-of-range channel
		if(ch>7) ch=7;

		return new int[]{src, ch};
	}
	
	/**
	 * Skipped until both the bus configuration and a mix message are known, since getSource
	 * depends on abus_status. Source A is byte 2 of the stored mix message, and only changed
	 * values are published.
	 */
	private void updateSrcA(final int ch, HashMap exMap)
	{
		if(abus_status==-1 || audMixBytes==null)
			return;
		//src A
		final int[] srcA = getSource(audMixBytes[ch][2]);
		if(mix_aBus[ch]!=srcA[0])
		{
			mix_aBus[ch]=srcA[0];
			exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[ch], ServiceConstants.IntegerParams[mix_aBus[ch]]);
		}
		if(mix_aCh[ch]!=srcA[1])
		{
			mix_aCh[ch]=srcA[1];
			exMap.put(AUD_CH_SEL_SRC_A_KEYS[ch], ServiceConstants.IntegerParams[mix_aCh[ch]]);
		}
	}
	
	/**
	 * Same as updateSrcA, using byte 4 for source B.
	 */
	private void updateSrcB(final int ch, HashMap exMap)
	{
		if(abus_status==-1 || audMixBytes==null)
			return;
		//src B
		final int[] srcB = getSource(audMixBytes[ch][4]);
		if(mix_bBus[ch]!=srcB[0])
		{
			mix_bBus[ch]=srcB[0];
			exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[ch], ServiceConstants.IntegerParams[mix_bBus[ch]]);
		}
		if(mix_bCh[ch]!=srcB[1])
		{
			mix_bCh[ch]=srcB[1];
			exMap.put(AUD_CH_SEL_SRC_B_KEYS[ch], ServiceConstants.IntegerParams[mix_bCh[ch]]);
		}
	}

	/** Mix configuration of one channel */
	private boolean _1141(MTDensiteCommand message, HashMap exMap) {
		// Byte 0 is the mix channel; messages for channels outside 0-7 are ignored.
		int ch = message.message[0];
		if(ch<0 || ch>7) return false;
		int val;
		
		// Rows are first sized to the length of the first message, then each is replaced by that
		// channel's message array. Rows not received yet hold zero bytes, which getSource decodes
		// as channel 0.
		if(audMixBytes==null) audMixBytes = new byte[8][message.message.length];
		audMixBytes[ch]=message.message;
		
		//op mode
		val=message.message[1];
		if(val>3) val=0;
		if(mix_mode[ch]!=val)
		{
			mix_mode[ch]=val;
			exMap.put(AUD_OP_MODE_KEYS[ch], ServiceConstants.IntegerParams[mix_mode[ch]]);
			// Dependents are refreshed only when the mode changes.
			updateMixDependents(ch, exMap);
		}
		
		updateSrcA(ch, exMap);
				
		//src A level
		val = mix_aLevelParameters[ch].getParameterValue(message.message[3]<0 ? message.message[3]+256 : message.message[3]);
		if(val!=Integer.MAX_VALUE)
		{
			exMap.put(AUD_LVL_SRC_A_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
			//upd mix level
			if(message.message.length==6)
			{
				
				if(val==192) val=2;
				else if(val==186) val=1;
				else val=0;
				if(mix_mixLvl[ch]!=val)
				{
					mix_mixLvl[ch]=val;
					exMap.put(AUD_LEVEL_SUM_KEYS[ch], ServiceConstants.IntegerParams[mix_mixLvl[ch]]);
				}
			}
		}
		
		updateSrcB(ch, exMap);

		//src B level
		val = mix_bLevelParameters[ch].getParameterValue(message.message[5]<0 ? message.message[5]+256 : message.message[5]);
		if(val!=Integer.MAX_VALUE)
		{
			exMap.put(AUD_LVL_SRC_B_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		}
		
		// A 7-byte message carries the mix level in byte 6, limited to 0-2.
		if(message.message.length==7)
		{
			val=message.message[6];
			if(val<0 || val>2) val=0;
			if(mix_mixLvl[ch]!=val)
			{
				mix_mixLvl[ch]=val;
				exMap.put(AUD_LEVEL_SUM_KEYS[ch], ServiceConstants.IntegerParams[mix_mixLvl[ch]]);
			}
		}
		return true;
	}
	
	/** Mute bits of the 8 mix channels */
	private boolean _1147(MTDensiteCommand message, HashMap exMap) 
	{
		// Bit i of byte 0 is the mute of mix channel i, so 0x05 mutes channels 0 and 2.
		boolean[] changed = { false, false, false, false, false, false, false, false };
		int num=0;
		for(int i=0; i<8; i++)
		{
			int val = (message.message[0] & (1<<i)) == 0 ? 0 : 1;
			
			if(mix_mute[i]!=val)
			{
				mix_mute[i]=val;
				exMap.put(AUD_MUTE_MIX_KEYS[i], ServiceConstants.IntegerParams[val]);
				changed[i]=true;
				num++;				
			}
		}
		
		// Alarms are sent only for changed channels, in channel order. The first message after
		// start changes all 8, because mix_mute starts at -1.
		if(num>0)
		{
			ServiceAlarm2 alarms[] = new ServiceAlarm2[num];
			int vals[] = new int[num];
			
			int idx=0;
			for(int i=0; i<8; i++)
			{
				if(!changed[i]) continue;
				
				alarms[idx] = alrmMute[i];
				vals[idx] = mix_mute[i]==0 ? 0 : 1;
				idx++;
			}
			dispatchAlarms(alarms, vals );
		}
		
		return true;
	}
	
	/** Audio bus output configuration */
	private boolean _1161(MTDensiteCommand message, HashMap exMap)
	{
		// Returns false and does nothing when the configuration is unchanged.
		int val = checkRange(message.message[0], 0, 3);
		if(val>3) val=0;
		if(abus_status!=val)
		{
			// This must be stored before the steps below, because checkAbusRef, processPcmMessage
			// and getSource all read it.
			abus_status=val;

			exMap.put("aBusOUTCfg", ServiceConstants.
					IntegerParams[abus_status]);

			changeParam(exMap, "aAbusDetExternal_INFO", true, abus_status<=2 ? "A2 Presence" : "A1 Presence");			
			
			checkAbusRef(exMap);

			dispatchAlarm(csTextAlarm, LEX.CS_AUDIO_VALS[abus_status]);
			
			processPcmMessage(exMap);

			// Source bus indexes depend on abus_status, so all 8 channels are decoded again.
			for(int ch=0; ch<8; ch++)
			{
				updateSrcA(ch, exMap);
				updateSrcB(ch, exMap);
			}
			return true;
		}
		
		return false;
	}
	
	/** AES input status and sample rate */
	private boolean _1061(MTDensiteCommand message, HashMap exMap)
	{
		// A value of 2 in byte 0 selects AES 1 (index 0); any other value selects AES 2.
		int idx = message.message[0]==2 ? 0 : 1;
		int val = checkRange(message.message[1], 0, 5);
		if(chst_aes_error[idx]!=val)
		{			
		  	// This runs while chst_aes_error still holds the previous state. Storing the new state
		  	// still happens when rearType is unknown and no alarm is sent, so the same status will
		  	// not raise alarms later.
		  	processChStLog(idx, val);
		  	
			chst_aes_error[idx]=val;
		  	
			exMap.put(idx==0 ? "aPresAes1" : "aPresAes2", ServiceConstants.
						IntegerParams[val]);
		}
		
		val = checkRange(message.message[2], 0, 5);
		if(chst_aes_freq[idx]!=val)
		{
			chst_aes_freq[idx]=val;
			exMap.put(idx==0 ? "aSampleRateInAES1" : "aSampleRateInAES2", ServiceConstants.
							IntegerParams[val]);
		}
		
		return true;
	}

	/**
	 * Status 5 to 1 each raise exactly one alarm (no lock, bi-phase, parity, CRCC, validity), and
	 * 0 clears all five. An input whose channel entry (4 for AES 1, 6 for AES 2) is not valid
	 * sends -1 to all five.
	 */
	private void processChStLog(final int idx, final int val)
	{
		if(rearType==-1) return;

		if(validChannels[4+idx*2])
		{
			dispatchAlarms(
				new ServiceAlarm2[]{alrmAesNoLock[idx], 
					alrmAesBiPhase[idx], 
					alrmAesParity[idx],
					alrmAesCRCC[idx],
					alrmAesValidity[idx],
					},
				new int[]{(val==5 ? 1 : 0),
					(val==4 ? 1 : 0),
					(val==3 ? 1 : 0),
					(val==2 ? 1 : 0),
					(val==1 ? 1 : 0)});
		}
		else
		{
			dispatchAlarms(new ServiceAlarm2[]{alrmAesNoLock[idx], 
					alrmAesBiPhase[idx], 
					alrmAesParity[idx],
					alrmAesCRCC[idx],
					alrmAesValidity[idx],
					}, 
					new int[]{-1, -1, -1, -1, -1});
		}
	}
	
	/**
	 * Runs under the serviceCommands lock. A registered setter is called by reflection with (type,
	 * val). If that call throws, the trace is printed and the key checks below are still tried.
	 */
	protected void setParam(Object paramID, String type, Object val) 
	{
		synchronized(serviceCommands)
		{
		Object x = serviceCommands.get(paramID);
		if (x != null)
		{
			Method m = (Method) x;
			try {
				m.invoke(this, new Object[] { type, val });
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		String key = paramID.toString();
		// Only this key is matched without regard to case.
		if (key.equalsIgnoreCase("dLoadFactory")) {
			loadFactory(val, type, key);
			return;
		}

		if (key.equals("dProfile")) {
			setProfileData((MTProfileData) val);
			return;
		}

		if (key.equals("vRefType")) {
			// The reference type is set under the state-table lock, and the proxy is notified
			// after that lock is released.
			synchronized (ServiceStateTable) {
				setRefType(((Integer) val).intValue(), ServiceStateTable);				
			}
			notifyProxy();
		}
		}
	}
	
	public void setNSD_Threshold(String type, Object val) 
	{
		// Accepts 0-4; Integer.MAX_VALUE means the value is rejected and nothing is sent.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), nsdThreshold_val, 0, 4);
		if(v == Integer.MAX_VALUE) return;			
		
		byte[] msg = new byte[3];
		msg[0]=0x00;
		msg[1]=(byte)0x8A;
		msg[2]=(byte)v;

		// Byte 1 repeats the command id 0x8A.
		setCommand(0x8A, msg, "aNoSignalThreshold", false);
	}
	
	public void setAbus(String type, Object val) 
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), abus_status, 0, 3);
		if(v == Integer.MAX_VALUE) return;			
		
		byte[] msg = new byte[3];
		msg[0]=0x11;
		msg[1]=(byte)0x62;
		msg[2]=(byte)v;

		// Bytes 0 and 1 form the command id 0x1162. The range 0-3 matches the bus configuration
		// values that _1161 accepts.
		setCommand(0x1162, msg, "aBusOUTCfg", false);
	}
	
	public void setNSD_Delay(String type, Object val) 
	{
		// The value is written one higher than requested, so 0 is sent as 1.
		nsDelayParam.setParameterValue(type, ((Integer)val).intValue()+1);
	}
	
	public void setTest_0(String type, Object val) 
	{
		setTest(0, type, val);
	}
	public void setTest_1(String type, Object val) 
	{
		setTest(1, type, val);
	}

	public void setTest_2(String type, Object val) 
	{
		setTest(2, type, val);
	}

	public void setTest_3(String type, Object val) 
	{
		setTest(3, type, val);
	}
	
	public void setLevel_0(String type, Object val) 
	{
		audLevelsParameters[0].setParameterValue(type, ((Integer)val).intValue());
	}
	
	public void setLevel_1(String type, Object val) 
	{
		audLevelsParameters[1].setParameterValue(type, ((Integer)val).intValue());
	}

	public void setLevel_2(String type, Object val) 
	{
		audLevelsParameters[2].setParameterValue(type, ((Integer)val).intValue());
	}

	public void setLevel_3(String type, Object val) 
	{
		audLevelsParameters[3].setParameterValue(type, ((Integer)val).intValue());
	}

	public void setLevel_4(String type, Object val) 
	{
		audLevelsParameters[4].setParameterValue(type, ((Integer)val).intValue());
	}

	public void setLevel_5(String type, Object val) 
	{
		audLevelsParameters[5].setParameterValue(type, ((Integer)val).intValue());
	}

	public void setLevel_6(String type, Object val) 
	{
		audLevelsParameters[6].setParameterValue(type, ((Integer)val).intValue());
	}

	public void setLevel_7(String type, Object val) 
	{
		audLevelsParameters[7].setParameterValue(type, ((Integer)val).intValue());
	}

	public void setLevel_8(String type, Object val) 
	{
		audLevelsParameters[8].setParameterValue(type, ((Integer)val).intValue());
	}
	
	public void setLevel_9(String type, Object val) 
	{
		audLevelsParameters[9].setParameterValue(type, ((Integer)val).intValue());
	}
	
	public void setLevel_10(String type, Object val) 
	{
		audLevelsParameters[10].setParameterValue(type, ((Integer)val).intValue());
	}
	
	public void setLevel_11(String type, Object val) 
	{
		audLevelsParameters[11].setParameterValue(type, ((Integer)val).intValue());
	}
	
	public void setLevel_12(String type, Object val) 
	{
		audLevelsParameters[12].setParameterValue(type, ((Integer)val).intValue());
	}
	
	public void setLevel_13(String type, Object val) 
	{
		audLevelsParameters[13].setParameterValue(type, ((Integer)val).intValue());
	}
	
	public void setLevel_14(String type, Object val) 
	{
		audLevelsParameters[14].setParameterValue(type, ((Integer)val).intValue());
	}
	
	public void setLevel_15(String type, Object val) 
	{
		audLevelsParameters[15].setParameterValue(type, ((Integer)val).intValue());
	}	


	public void setMute_0(String type, Object val) 
	{
		setMute(0, type, val);
	}
	
	public void setMute_1(String type, Object val) 
	{
		setMute(1, type, val);
	}

	public void setMute_2(String type, Object val) 
	{
		setMute(2, type, val);
	}

	public void setMute_3(String type, Object val) 
	{
		setMute(3, type, val);
	}

	public void setMute_4(String type, Object val) 
	{
		setMute(4, type, val);
	}

	public void setMute_5(String type, Object val) 
	{
		setMute(5, type, val);
	}

	public void setMute_6(String type, Object val) 
	{
		setMute(6, type, val);
	}

	public void setMute_7(String type, Object val) 
	{
		setMute(7, type, val);
	}

	public void setMute_8(String type, Object val) 
	{
		setMute(8, type, val);
	}
	
	public void setMute_9(String type, Object val) 
	{
		setMute(9, type, val);
	}
	
	public void setMute_10(String type, Object val) 
	{
		setMute(10, type, val);
	}
	
	public void setMute_11(String type, Object val) 
	{
		setMute(11, type, val);
	}
	
	public void setMute_12(String type, Object val) 
	{
		setMute(12, type, val);
	}
	
	public void setMute_13(String type, Object val) 
	{
		setMute(13, type, val);
	}
	
	public void setMute_14(String type, Object val) 
	{
		setMute(14, type, val);
	}
	
	public void setMute_15(String type, Object val) 
	{
		setMute(15, type, val);
	}	


	public void setPhase_0(String type, Object val) 
	{
		setPhase(0, type, val);
	}
	
	public void setPhase_1(String type, Object val) 
	{
		setPhase(1, type, val);
	}

	public void setPhase_2(String type, Object val) 
	{
		setPhase(2, type, val);
	}

	public void setPhase_3(String type, Object val) 
	{
		setPhase(3, type, val);
	}

	public void setPhase_4(String type, Object val) 
	{
		setPhase(4, type, val);
	}

	public void setPhase_5(String type, Object val) 
	{
		setPhase(5, type, val);
	}
	public void setPhase_6(String type, Object val) 
	{
		setPhase(6, type, val);
	}
	public void setPhase_7(String type, Object val) 
	{
		setPhase(7, type, val);
	}
	
	public void setPhase_8(String type, Object val) 
	{
		setPhase(8, type, val);
	}
	
	public void setPhase_9(String type, Object val) 
	{
		setPhase(9, type, val);
	}
	
	public void setPhase_10(String type, Object val) 
	{
		setPhase(10, type, val);
	}
	
	public void setPhase_11(String type, Object val) 
	{
		setPhase(11, type, val);
	}
	
	public void setPhase_12(String type, Object val) 
	{
		setPhase(12, type, val);
	}
	
	public void setPhase_13(String type, Object val) 
	{
		setPhase(13, type, val);
	}
	
	public void setPhase_14(String type, Object val) 
	{
		setPhase(14, type, val);
	}
	
	public void setPhase_15(String type, Object val) 
	{
		setPhase(15, type, val);
	}	

	public void setDelay_C_0(String type, Object val) 
	{
		audFixedDelayCoarseParameters[0].setParameterValue(type, ((Integer)val).intValue());
	}
	
	public void setDelay_C_1(String type, Object val) 
	{
		audFixedDelayCoarseParameters[1].setParameterValue(type, ((Integer)val).intValue());
	}

	public void setDelay_C_2(String type, Object val) 
	{
		audFixedDelayCoarseParameters[2].setParameterValue(type, ((Integer)val).intValue());
	}

	public void setDelay_C_3(String type, Object val) 
	{
		audFixedDelayCoarseParameters[3].setParameterValue(type, ((Integer)val).intValue());
	}

	public void setDelay_C_4(String type, Object val) 
	{
		audFixedDelayCoarseParameters[4].setParameterValue(type, ((Integer)val).intValue());
	}

	public void setDelay_C_5(String type, Object val) 
	{
		audFixedDelayCoarseParameters[5].setParameterValue(type, ((Integer)val).intValue());
	}

	public void setDelay_C_6(String type, Object val) 
	{
		audFixedDelayCoarseParameters[6].setParameterValue(type, ((Integer)val).intValue());
	}

	public void setDelay_C_7(String type, Object val) 
	{
		audFixedDelayCoarseParameters[7].setParameterValue(type, ((Integer)val).intValue());
	}

	public void setDelay_C_8(String type, Object val) 
	{
		audFixedDelayCoarseParameters[8].setParameterValue(type, ((Integer)val).intValue());
	}
	
	public void setDelay_C_9(String type, Object val) 
	{
		audFixedDelayCoarseParameters[9].setParameterValue(type, ((Integer)val).intValue());
	}
	
	public void setDelay_C_10(String type, Object val) 
	{
		audFixedDelayCoarseParameters[10].setParameterValue(type, ((Integer)val).intValue());
	}
	
	public void setDelay_C_11(String type, Object val) 
	{
		audFixedDelayCoarseParameters[11].setParameterValue(type, ((Integer)val).intValue());
	}
	
	public void setDelay_C_12(String type, Object val) 
	{
		audFixedDelayCoarseParameters[12].setParameterValue(type, ((Integer)val).intValue());
	}
	
	public void setDelay_C_13(String type, Object val) 
	{
		audFixedDelayCoarseParameters[13].setParameterValue(type, ((Integer)val).intValue());
	}
	
	public void setDelay_C_14(String type, Object val) 
	{
		audFixedDelayCoarseParameters[14].setParameterValue(type, ((Integer)val).intValue());
	}
	
	public void setDelay_C_15(String type, Object val) 
	{
		audFixedDelayCoarseParameters[15].setParameterValue(type, ((Integer)val).intValue());
	}
	
	public void setDelay_C_16(String type, Object val) 
	{
		audFixedDelayCoarseParameters[16].setParameterValue(type, ((Integer)val).intValue());
	}
	
	
}
