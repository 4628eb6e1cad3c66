package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_80 
	extends MTDensiteCardService2
	implements UAP1781_0042Interface, 
			GenericControlParameterListener, 
			MSBRelationInterface, 
			MSBAdapterParent, 
			MTRawDataProducer {
	
	/**
	 * Per-channel cache of 9-byte audio-processing blocks, 16 channels.
	 */
	private byte[][] audProcBytes = new byte[16][9];
	private GenericControlParameterClass audLevelsParameters[] = new GenericControlParameterClass[16];
	private GenericControlParameterClass audFixedDelayCoarseParameters[] = new GenericControlParameterClass[16];
	private GenericControlParameterClass audFixedDelayFineParameters[] = new GenericControlParameterClass[16];
	private int abus_configVal = -1;
	
    protected int serviceVersion = -1;
	
	private int[] outFade_selChannels = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	private int outFade_mode = -1, outFade_speed = -1, outFade_inputSel = -1;
	private GenericControlParameterClass outFade_attenuation;
	private byte[] outFadeBytes;
	
	public void setOutFadeSelCh_4(String fm, Object newVal) {
		setOutFadeSelCh(3, fm, newVal);
	}
	
	public void setOutFadeSelCh_5(String fm, Object newVal) {
		setOutFadeSelCh(4, fm, newVal);
	}
	
	public void setOutFadeSelCh_6(String fm, Object newVal) {
		setOutFadeSelCh(5, fm, newVal);
	}
	
	public void setOutFadeSelCh_7(String fm, Object newVal) {
		setOutFadeSelCh(6, fm, newVal);
	}
	
	public void setOutFadeSelCh_8(String fm, Object newVal) {
		setOutFadeSelCh(7, fm, newVal);
	}
	
	/**
	 * The message is 0x11 0x45 followed by the cached out-fade block, so outFadeBytes must already
	 * be set and hold at most 7 bytes. Byte 2 is forced to 0, and only bit idx of byte 3 changes.
	 */
	public void setOutFadeSelCh(int idx, String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			outFade_selChannels[idx], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		
		byte msg[] = new byte[9];
		msg[0] = 0x11;
		msg[1] = (byte) 0x45;
		System.arraycopy(outFadeBytes, 0, msg, 2, outFadeBytes.length);
		
		msg[2] = (byte) 0x00;
		msg[3] = DensiteByteParser.insertBitInByte(msg[3], v, idx);
		
		setCommand(0x1145, msg, OUT_FADE_OUT_SEL_CH[idx], false);
	}
	
	public void setOutFadeMode(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			outFade_mode, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;
		// values 0 and 1 are swapped on the card
		if (v == 0x00) {
			v = (byte) 0x01;
		} else if (v == 0x01) {
			v = (byte) 0x00;
		}
		setOutFade(4, v, "aOutFadeMode");
	}
	
	public void setOutFadeSpeed(String fm, Object newVal) {
		// The incoming value is shifted by one before the 1..1000 range check, so UI 0 is sent as
		// 1.
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue() + 1, 
			outFade_speed, 1, 1000);
		if (v == Integer.MAX_VALUE)
			return;
		
		setOutFade(5, v, "aOutFadeSpeed");
	}
	
	public void setOutFadeInSel(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			outFade_inputSel, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		setOutFade(7, v, "aOutFadeInputSel");
	}
	
	public void setOutFadeAttenuation(String fm, Object newVal) {
		outFade_attenuation.setParameterValue(fm, (Integer)newVal);
	}
	
	public void setOutFade(int idx, int val, String paramKey) {
		byte msg[] = new byte[9];
		msg[0] = 0x11;
		msg[1] = (byte) 0x45;
		System.arraycopy(outFadeBytes, 0, msg, 2, outFadeBytes.length);
		// Speed is the only two-byte field: it is written big-endian into bytes 5 and 6, so 1000
		// is sent as 0x03 0xE8.
		if (idx == 5) {
			msg[idx] = (byte) (val >> 8 & 0xFF);
			msg[idx + 1] = (byte) (val & 0xFF);
		} else
			msg[idx] = (byte) val;
		
		setCommand(0x1145, msg, paramKey, false);
	}
	
	private boolean isDelay250(int abusVal) {
		return (serviceVersion >= 300) &&
				(abusVal == 1 ||
				abusVal == 2 ||
				abusVal == 3);
	}
	
	private void checkUpdateInfoDelay(int v, Map exMap) {
		// Below service version 300 the coarse sliders are rebuilt on every call. From 300 on they
		// are rebuilt only the first time (abus_configVal still -1) or when v moves into or out of
		// the 1..3 group that isDelay250 recognises.
		if (serviceVersion >= 300) {
			if (abus_configVal ==  -1 ||
				((abus_configVal == 1 ||
				abus_configVal == 2 ||
				abus_configVal == 3) && 
				v != 1 &&
				v != 2 &&
				v != 3) ||
				((v == 1 ||
				v == 2 ||
				v == 3) && 
				abus_configVal != 1 &&
				abus_configVal != 2 &&
				abus_configVal != 3)) {
				if (v != 1 &&
					v != 2 &&
					v != 3) {
						
					for (int i = 0; i < 16; i++) {
						MTSliderInfo slInfoDelayC =
							new MTSliderInfo(
								LEX.GenericTitles[74], 
								-100.0, 2400.0, 
								1.0, 50, 0.0, LEX.GenericUnits[1]);
						MTParameter coarseDelayCh1Param = 
							new MTParameter(slInfoDelayC,
								21, true, 1);
						exMap.put(
							AUDIO_DLY_C_KEYS_I[i], 
							coarseDelayCh1Param);
					}
									
					for (int i = 0; i < audLevelsParameters.length; i++) {
						// The old parameter's listener is detached first so the discarded object
						// no longer calls back into this service.
						if (audFixedDelayCoarseParameters[i] != null)
							audFixedDelayCoarseParameters[i].setListener(null);
						audFixedDelayCoarseParameters[i] = 
							new GenericControlParameterClass(0, 2500, 100);
						audFixedDelayCoarseParameters[i].setListener(this);
						processAudioProcDelay(i, exMap, v);
					}
				} else {
					for (int i = 0; i < 16; i++) {
						MTSliderInfo slInfoDelayC =
							new MTSliderInfo(
								LEX.GenericTitles[74], 
								-250.0, 2400.0, 1.0, 50, 
								0.0, LEX.GenericUnits[1]);
						MTParameter coarseDelayCh1Param = 
							new MTParameter(slInfoDelayC,
								21, true, 1);
						exMap.put(
							AUDIO_DLY_C_KEYS_I[i], 
							coarseDelayCh1Param);
					}
					
					for (int i = 0; i < audLevelsParameters.length; i++) {
						if (audFixedDelayCoarseParameters[i] != null)
							audFixedDelayCoarseParameters[i].setListener(null);
						audFixedDelayCoarseParameters[i] = 
							new GenericControlParameterClass(0, 2650, 100);
						audFixedDelayCoarseParameters[i].setListener(this);
						processAudioProcDelay(i, exMap, v);
					}	
				}
			}
		} else {
			for (int i = 0; i < 16; i++) {
				MTSliderInfo slInfoDelayC =
					new MTSliderInfo(
						LEX.GenericTitles[74], 
						-100.0, 2400.0, 1.0, 50, 0.0, LEX.GenericUnits[1]);
				MTParameter coarseDelayCh1Param = 
					new MTParameter(slInfoDelayC,
						21, true, 1);
				exMap.put(
					AUDIO_DLY_C_KEYS_I[i], 
					coarseDelayCh1Param);
			}
							
			for (int i = 0; i < audLevelsParameters.length; i++) {
				if (audFixedDelayCoarseParameters[i] != null)
					audFixedDelayCoarseParameters[i].setListener(null);
				audFixedDelayCoarseParameters[i] = 
					new GenericControlParameterClass(0, 2500, 100);
				audFixedDelayCoarseParameters[i].setListener(this);
				processAudioProcDelay(i, exMap, v);
			}
		}
	}
	
	// 0: fine range around zero, -1: negative only, 1: positive only
	private int[] fineDelayNeg = new int[] {
		0, 0, 0, 0, 
		0, 0, 0, 0, 
		0, 0, 0, 0, 
		0, 0, 0, 0	};
	
	private void processAudioProcDelay(int ch, Map exMap, int abusVal) {
		if (audFixedDelayCoarseParameters[ch] == null)
			return;
		byte m[] = audProcBytes[ch];
		int val, tmp;
		// The delay is a 24-bit big-endian value in bytes 4..6 of the channel's cached
		// audio-processing block.
		tmp = ((m[4] & 0xFF) << 16) | ((m[5] & 0xFF) << 8) | (m[6] &0xFF);
		MTParameter p;
		MTSliderInfo slInfo;
		boolean forceFine = false;
			
		// sign-extend the 24-bit delay value
		if ((tmp & 0x800000) != 0) {
			// Two's complement by hand: for example 0xFFFFD0 inverts to 0x2F, plus 1 gives 48, so
			// tmp becomes -48.
			tmp = ~tmp & 0xFFFFFF;
			tmp++;
			tmp = -tmp;
		}

		// The coarse value is tmp / 48 plus an offset of 250 or 100. Integer division truncates
		// toward zero, so tmp = -48 gives 99 with offset 100, while -47..47 all give exactly the
		// offset.
		if (isDelay250(abusVal)) {
			val = tmp / 48 + 250;
			// This requires a slider entry under the fine key in parameters and a non-null fine
			// parameter for this channel; only the coarse parameter is null-checked above.
			p = (MTParameter) parameters.get(AUDIO_DLY_F_KEYS_I[ch]);
			slInfo = (MTSliderInfo) p.getValue();
			// The slider bounds are only rewritten and republished when the coarse value changes
			// sign relative to the offset. forceFine then makes sure a fine value is sent even if
			// it did not change.
			if (val == 250 && (slInfo.min != -47 || slInfo.max != 47)) {
				fineDelayNeg[ch] = 0;
				slInfo.min = -47.0;
				slInfo.max = 47.0;
				exMap.put(AUDIO_DLY_F_KEYS_I[ch], p);
				forceFine = true;
				audFixedDelayFineParameters[ch].setMax(94);
			} else {
				if (val < 250 && (slInfo.min != 47 || slInfo.max != 0)) {
					fineDelayNeg[ch] = -1;
					slInfo.min = -47.0;
					slInfo.max = 0.0;
						
					exMap.put(AUDIO_DLY_F_KEYS_I[ch], p);
					forceFine = true;
					audFixedDelayFineParameters[ch].setMax(47);
				} else if (val > 250 && (slInfo.min != 0 || slInfo.max != 47)) {
					fineDelayNeg[ch] = 1;
					slInfo.min = 0.0;
					slInfo.max = 47.0;
						
					exMap.put(AUDIO_DLY_F_KEYS_I[ch], p);
					forceFine = true;
					audFixedDelayFineParameters[ch].setMax(47);
				}
			}
		} else {
			val = (tmp / 48) + 100;	
			p = (MTParameter) parameters.get(AUDIO_DLY_F_KEYS_I[ch]);
			slInfo = (MTSliderInfo) p.getValue();
			if (val == 100 && (slInfo.min != -47 || slInfo.max != 47)) {
				fineDelayNeg[ch] = 0;
				slInfo.min = -47.0;
				slInfo.max = 47.0;
				exMap.put(AUDIO_DLY_F_KEYS_I[ch], p);
				forceFine = true;
				audFixedDelayFineParameters[ch].setMax(94);
			} else {
				if (val < 100 && (slInfo.min != 47 || slInfo.max != 0)) {
					fineDelayNeg[ch] = -1;
					slInfo.min = -47.0;
					slInfo.max = 0.0;
						
					exMap.put(AUDIO_DLY_F_KEYS_I[ch], p);
					forceFine = true;
					audFixedDelayFineParameters[ch].setMax(47);
				} else if (val > 100 && (slInfo.min != 0 || slInfo.max != 47)) {
					fineDelayNeg[ch] = 1;
					slInfo.min = 0.0;
					slInfo.max = 47.0;
						
					exMap.put(AUDIO_DLY_F_KEYS_I[ch], p);
					forceFine = true;
					audFixedDelayFineParameters[ch].setMax(47);
				}
			}
		}
		
		// Integer.MAX_VALUE from getParameterValue is treated as nothing to publish.
		val = audFixedDelayCoarseParameters[ch].getParameterValue(val);
		if (val != Integer.MAX_VALUE)
			exMap.put(AUDIO_DLY_C_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		// The % operator keeps the sign of tmp, so the remainder lies in -47..47. When the range
		// is centred on zero, adding 47 maps it to 0..94, matching setMax(94). Otherwise only
		// negative remainders are shifted, giving 0..46, and positive ones stay 0..47.
		val = tmp % 48;
		if (fineDelayNeg[ch] == 0) {
			if (val < 0)
				val += 47;
			else
				val += 47;
		} else
			if (tmp < 0)
				val += 47;
			
		val = audFixedDelayFineParameters[ch].getParameterValue(val);
			
		if (val != Integer.MAX_VALUE)
			exMap.put(AUDIO_DLY_F_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		else if (forceFine)
			exMap.put(AUDIO_DLY_F_KEYS[ch], new MTParameter(new Integer(audFixedDelayFineParameters[ch].getValue()), 1, true, 1));
	}
	
	private int gpi_status_1 = -1, gpi_status_2 = -1, gpi_status_3 = -1, gpi_status_4 = -1, gpi_status_5 = -1, gpi_status_6 = -1;
	
	/**
	 * GPI status bits 0..5 of the first byte. A parameter is published only when its bit differs
	 * from the last value seen, and every field starts at -1 so the first message publishes all of
	 * them.
	 */
	private boolean _10D1(byte[] m, Map exMap) { 
		int val = m[0] & 1;
		if (gpi_status_1 != val) {
			gpi_status_1 = val;
			exMap.put("dGpiStatus1", ServiceConstants.IntegerParams[val]);
		}
		val = (m[0] >> 1) & 1;
		if (gpi_status_2 != val) {
			gpi_status_2 = val;
			exMap.put("dGpiStatus2", ServiceConstants.IntegerParams[val]);
		}
		val = (m[0] >> 2) & 1;
		if (gpi_status_3 != val) {
			gpi_status_3 = val;
			exMap.put("dGpiStatus3", ServiceConstants.IntegerParams[val]);
		}
		val = (m[0] >> 3) & 1;
		if (gpi_status_4 != val) {
			gpi_status_4 = val;
			exMap.put("dGpiStatus4", ServiceConstants.IntegerParams[val]);
		}
		val = (m[0] >> 4) & 1;
		if (gpi_status_5 != val) {
			gpi_status_5 = val;
			exMap.put("dGpiStatus5", ServiceConstants.IntegerParams[val]);
		}
		// From service version 310 on, bit 5 is not reported as a GPI.
		if (serviceVersion < 310) {
			val = (m[0] >> 5) & 1;
			if (gpi_status_6 != val) {
				gpi_status_6 = val;
				exMap.put("dGpiStatus6", ServiceConstants.IntegerParams[val]);
			}
		}
		return true;
	}
	
	
	private int gpi_enable_1 = -1, gpi_enable_2 = -1, gpi_enable_3 = -1, gpi_enable_4 = -1, gpi_enable_5 = -1, gpi_enable_6 = -1;
	private byte[] gpiConfigBytes;
	private boolean _10D3(byte[] m, Map exMap) {
		showMessage("10D3", m);
		// The reference is kept as the base for later 0x10D4 writes, so setGPIConfig cannot run
		// before a 0x10D3 message has arrived.
		gpiConfigBytes = m;
		int val = m[0] & 1;
			
		if (gpi_enable_1 != val) {
			gpi_enable_1 = val;
			exMap.put("dGpiConfig1", ServiceConstants.IntegerParams[val]);
		}
		val = (m[0] >> 1) & 1;
			
		if (gpi_enable_2 != val) {
			gpi_enable_2 = val;
			exMap.put("dGpiConfig2", ServiceConstants.IntegerParams[val]);
		}
			
		val = (m[0] >> 2) & 1;
		if (gpi_enable_3 != val) {
			gpi_enable_3 = val;
			exMap.put("dGpiConfig3", ServiceConstants.IntegerParams[val]);
		}
			
		val = (m[0] >> 3) & 1;
		if (gpi_enable_4 != val) {
			gpi_enable_4 = val;
			exMap.put("dGpiConfig4", ServiceConstants.IntegerParams[val]);
		}
		
		val = (m[0] >> 4) & 1;
		if (gpi_enable_5 != val) {
			gpi_enable_5 = val;
			exMap.put("dGpiConfig5", ServiceConstants.IntegerParams[val]);
		}
			
		if (serviceVersion < 310) {
			val = (m[0] >> 5) & 1;
			if (gpi_enable_6 != val) {
				gpi_enable_6 = val;
				exMap.put("dGpiConfig6", ServiceConstants.IntegerParams[val]);
			}
		}
		
		return true;
	}

	public void setGPIConfig_1(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			gpi_enable_1, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
			
		setGPIConfig(0, v, "dGpiConfig1");
	}
	
	public void setGPIConfig_2(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			gpi_enable_2, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
			
		setGPIConfig(1, v, "dGpiConfig2");
	}
	
	public void setGPIConfig_3(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			gpi_enable_3, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
			
		setGPIConfig(2, v, "dGpiConfig3");
	}	
	
	public void setGPIConfig_4(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			gpi_enable_4, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
			
		setGPIConfig(3, v, "dGpiConfig4");
	}	
	
	public void setGPIConfig_5(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			gpi_enable_5, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
			
		setGPIConfig(4, v, "dGpiConfig5");
	}	
	
	public void setGPIConfig_6(String fm, Object newVal) {
		// GPI 6 does not exist from version 310 on, which matches its omission in _10D3.
		if (serviceVersion >= 310)
			return;
	
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			gpi_enable_6, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
	
		setGPIConfig(5, v, "dGpiConfig6");
	}	
	
	/**
	 * Commands are dropped below version 300. Otherwise the last received config is echoed back
	 * with only bit bitIdx of its first byte replaced.
	 */
	private void setGPIConfig(int bitIdx, int val, String paramName) {
		if (serviceVersion < 300)
			return;
		
		byte msg[] = new byte[2 + gpiConfigBytes.length];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0xD4;
		System.arraycopy(gpiConfigBytes, 0, msg, 2, gpiConfigBytes.length);
		msg[2] = DensiteByteParser.insertBitInByte(msg[2], val, bitIdx);
		setCommand(0x10D4, msg, paramName, false);
	}
	private int mdPreset_in = 0, mdPreset_load = 0, mdPreset_save = 0;
	/**
	 * The three preset selectors only record the choice locally and notify the proxy. Nothing
	 * reaches the card until Load, Save or SaveIn is triggered.
	 */
	public void setMDConfig_InputPreset(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(fm, ((Integer) newVal).intValue(), mdPreset_in, 0, 11);
		if (v == Integer.MAX_VALUE)
			return;
			
		mdPreset_in = v;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dMDCfgInputPreset", new MTParameter(new Integer(v), 1, true, 2));
		}
		notifyProxy();
	}
	
	public void setMDConfig_LoadPreset(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(fm, ((Integer) newVal).intValue(), mdPreset_load, 0, 10);
		if (v == Integer.MAX_VALUE)
			return;
		
		mdPreset_load = v;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dMDCfgLoadPreset", new MTParameter(new Integer(v), 1, true, 2));
		}
		notifyProxy();
	}
	
	public void setMDConfig_SavePreset(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(fm, ((Integer) newVal).intValue(), mdPreset_save, 0, 11);
		if (v == Integer.MAX_VALUE)
			return;
		
		mdPreset_save = v;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dMDCfgSavePreset", new MTParameter(new Integer(v), 1, true, 2));
		}
		notifyProxy();
	}
	
	public void setMDConfig_Load(String fm, Object newVal) {
		int v = mdPreset_load;
		// Load selection 10 is sent as 0xFF rather than as 10.
		if (v == 10)
			v = 0xFF;
		byte[] msg = new byte[] { 0x12, (byte) 0xE3, (byte) v };
		setCommand(0x12E3, msg, "dMDCfgLoad", false);
	}
	
	public void setMDConfig_Save(String fm, Object newVal) {
		byte[] msg = new byte[] { 0x12, (byte) 0xE4, (byte) mdPreset_save };
		setCommand(0x12E4, msg, "dMDCfgSave", false);
	}
		
	public void setMDConfig_SaveIn(String fm, Object newVal) {
		int v = mdPreset_in;
		// Input preset 10 is sent as 0xFE, while 11 is sent unchanged.
		if (v == 10)
			v = 0xFE;
		byte[] msg = new byte[] { 0x12, (byte) 0xFA, (byte) v };
		setCommand(0x12FA, msg, "dMDCfgSaveIn", false);
	}
	
	private int cat559E_encoderMode = -1, cat559E_bitDepth = -1, cat559E_pullMode = -1, cat559E_reversionMode = -1;
	private byte[] cat559E_ConfigBytes;
	
	/**
	 * The block is cached as the base for 0x1452 writes. Byte 0 is the encoder mode; bits 1..3 of
	 * byte 1 hold bit depth, pulldown and reversion mode.
	 */
	private boolean _1451(byte[] m, Map exMap) {
		cat559E_ConfigBytes = m;
		int tmp = checkRange(m[0], 0, 7);
		if (cat559E_encoderMode != tmp) {
			cat559E_encoderMode = tmp;
			exMap.put("dDolbyEEncEncoderMode", 
						new MTParameter(new Integer(tmp), 1, true, 2));
		}
		
		tmp = (m[1] >> 1) & 1;
		if (cat559E_bitDepth != tmp) {
			cat559E_bitDepth = tmp;
			exMap.put("dDolbyEEncBitDepth", 
						new MTParameter(new Integer(tmp), 1, true, 2));
			// A change in bit depth also changes which shuffler inputs apply, so those are
			// refreshed in the same update.
			updateDolbyEEncShufflerInputs(exMap);
		}
		
		tmp = (m[1] >> 2) & 1;
		if (cat559E_pullMode != tmp) {
			cat559E_pullMode = tmp;
			exMap.put("dDolbyEEncPulldowmMode", 
						new MTParameter(new Integer(tmp), 1, true, 2));
		}
		
		tmp = (m[1] >> 3) & 1;
		if (cat559E_reversionMode != tmp) {
			cat559E_reversionMode = tmp;
			exMap.put("dDolbyeEncMetaReversionMode", 
						new MTParameter(new Integer(tmp), 1, true, 2));
		}
		
		return true;
	}
	
	/**
	 * idx 2 replaces the whole mode byte, and idx 3 sets one bit of the flags byte. Any other idx
	 * returns without sending. The cached block must hold at most 6 bytes.
	 */
	private void setCAT559_E_CONFIG(int idx, int bitIdx, int val, String paramName) {
		if (serviceVersion < 300)
			return;
		
		byte msg[] = new byte[8];
		msg[0] = (byte) 0x14;
		msg[1] = (byte) 0x52;
		System.arraycopy(cat559E_ConfigBytes, 0, msg, 2,
						cat559E_ConfigBytes.length);
		switch (idx) {
			case 2:
				msg[2] = (byte) val;
			break;
			
			case 3:
				msg[3] = DensiteByteParser.insertBitInByte(msg[3], val, bitIdx);
			break;
			
			default:
				return;
		}
		setCommand(0x1452, msg, paramName, false);
	}
	
	public void setCAT559_E_EncoderMode(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(fm, ((Integer) newVal).intValue(), cat559E_encoderMode, 0, 7);
		if (v == Integer.MAX_VALUE)
			return;
		setCAT559_E_CONFIG(2, 0, v, "dDolbyEEncEncoderMode");
	}

}
