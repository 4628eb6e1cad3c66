package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_98 extends MTDensiteCardService2
		implements NameDropperKeys, FRS1801_0098Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent,GenericControlParameterListener {
	
	private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
	
	private int selectedOK = -1;
	private int in1Format = -1;
	private int in1Status = -1;
	private byte[] inStatusBytes;
	/**
	 * Cached fields start at -1, so the first reply always differs and gets published.
	 */
	private int[] metaPresence = {-1,-1,-1,-1};
	
	private int manFreeze = -1;
	private int frzType = -1;
	private int frzAuto = -1;
	private int vidTest = -1;
	private int audTest = -1;
	private int opMode = -1;
	
    private byte[] dnMixBytes;
	private int dnmix_Mode = -1;
	private int dnmix_OutCh = -1;
	private int dnmix_LvlMode = -1;
	private int dnmix_CenterLevel = -1;
	private int dnmix_SurrLevel = -1;
	private int dnmix_LFELevel = -1;
	private int dnmix_InLeft = -1;
	private int dnmix_InRight = -1;
    private int dnmix_InCenter = -1;
	private int dnmix_InLFE = -1;
	private int dnmix_InLs = -1;
	private int dnmix_InRs = -1;
	private int dnmix_NormLevel = -1;

	private int deglitcher = -1;
	private GenericControlParameterClass param_FTiming;
	
    private byte[] videoAspectBytes;    
	private int afdSD = -1;
	private int lastAFD_val = 0;

	private DensiteGPISupportedAlarm[] alarms;
	private int[] alarmsVals = new int[51];
	private int ref_ext = -1;
	private int ref_urs = -1;
	
private int delayCoarseSubstract = 0;
	private int refStatus = -10;
	
	private boolean _105D(byte[] data, HashMap exMap) {
		if (deglitcher != (data[0] & 0x01)) {
			deglitcher = data[0] & 0x01;
			exMap.put("vDeglitcher", ServiceConstants.IntegerParams[deglitcher]);
			
			// A deglitcher change also rechecks the timing value.
			checkTimingValue(exMap);
			
			return true;
		}
		
		return false;
	}
	
	private void setDeglithcer(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, deglitcher, 0, 1);

		// Integer.MAX_VALUE from getNewIntVal means nothing is sent; the other setters follow the
		// same rule.
		if (v == Integer.MAX_VALUE)
			return;

		byte[] msg = new byte[3];
		
		msg[0] = 0x10;
		msg[1] = 0x5E;
		msg[2] = (byte)v;

		setCommand(0x105e, msg, "vDeglitcher", false);
	}
	
	private boolean _1091(byte[] data, HashMap exMap) {
		dnMixBytes = data;
		int val = checkRange(data[0] & 0x03, 0, 2);
		if (dnmix_Mode != val) {
			dnmix_Mode = val;
			exMap.put("dDnMixMode", ServiceConstants.IntegerParams[val]);
			
			// The output-channel choice is enabled only when the downmix mode is not 0. It is
			// labelled LoRo for mode 2 and LtRt otherwise.
			changeParameterInfo(exMap, "dDnMixOutCH_INFO", (dnmix_Mode != 0), (dnmix_Mode == 2)?"LoRo":"LtRt");
		}
		
		val = (data[0] >> 2) & 0x01;
		if (dnmix_OutCh != val) {
			dnmix_OutCh = val;
			exMap.put("dDnMixOutCH", ServiceConstants.IntegerParams[val]);
		}

		val = (data[0] >> 3) & 0x01;
		if (dnmix_LvlMode != val) {
			dnmix_LvlMode = val;
			exMap.put("dDnMixLvl", ServiceConstants.IntegerParams[val]);
		}
		
		val = checkRange(data[1], 0, 7);
		if (dnmix_CenterLevel != val) {
			dnmix_CenterLevel = val;
			exMap.put("dDnMixCenter", ServiceConstants.IntegerParams[val]);
		}

		val = checkRange(data[2], 0, 7);
		if (dnmix_SurrLevel != val) {
			dnmix_SurrLevel = val;
			exMap.put("dDnMixSurround", ServiceConstants.IntegerParams[val]);
		}
		
		// map the LFE level in dB to its choice index (see LFEHardLevels)
		byte tmp = (byte)(data[3] & 0xFF);
		// Values above 0x7F need the byte cast to be valid case labels against a signed byte.
		switch (tmp) {
			case (byte)0x80:
				val = 12;
				break;
			case (byte)0xF4:
				val = 11;
				break;
			case (byte)0xF7:
				val = 10;
				break;
			case (byte)0xFA:
				val = 9;
				break;
			case (byte)0xFD:
				val = 8;
				break;
			case 0x00:
				val = 7;
				break;
			case 0x03:
				val = 6;
				break;
			case 0x06:
				val = 5;
				break;
			case 0x09:
				val = 4;
				break;
			case 0x0c:
				val = 3;
				break;
			case 0x0F:
				val = 2;
				break;
			case 0x12:
				val = 1;
				break;
			case 0x14:
				val = 0;
				break;
			// Any byte not in the table shows as index 12, the same as 0x80.
			default:
				val = 12;
		}
		
		if (dnmix_LFELevel != val) {
			dnmix_LFELevel = val;
			exMap.put("dDnMixLFE", ServiceConstants.IntegerParams[val]);
		}

		val = checkRange(data[4], 0, 15);
		if (dnmix_InLeft != val) {
			dnmix_InLeft = val;
			exMap.put("dDnMixInLeft", ServiceConstants.IntegerParams[val]);
		}
		
		val = checkRange(data[5], 0, 15);
		if (dnmix_InRight != val) {
			dnmix_InRight = val;
			exMap.put("dDnMixInRight", ServiceConstants.IntegerParams[val]);
		}		

		val = checkRange(data[6], 0, 15);
		if (dnmix_InCenter != val) {
			dnmix_InCenter = val;
			exMap.put("dDnMixInCenter", ServiceConstants.IntegerParams[val]);
		}

		val = checkRange(data[7], 0, 15);
		if (dnmix_InLFE != val) {
			dnmix_InLFE = val;
			exMap.put("dDnMixInLFE", ServiceConstants.IntegerParams[val]);
		}

		val = checkRange(data[8], 0, 15);
		if (dnmix_InLs != val) {
			dnmix_InLs = val;
			exMap.put("dDnMixInLs", ServiceConstants.IntegerParams[val]);
		}

		val = checkRange(data[9], 0, 15);
		if (dnmix_InRs != val) {
			dnmix_InRs = val;
			exMap.put("dDnMixInRs", ServiceConstants.IntegerParams[val]);
		}

		val = data[10] & 0x01;
		if (dnmix_NormLevel != val) {
			dnmix_NormLevel = val;
			exMap.put("dDnMixNormLevel", ServiceConstants.IntegerParams[val]);
		}		
		
		return true;
	}
	
	/**
	 * Array position is the choice index. The switch in _1091 must stay the exact inverse of this
	 * table.
	 */
	private static final byte[] LFEHardLevels = {
		0x14,//20dB
		0x12,//18dB
		0x0F,//15dB
		0x0c,//12dB
		0x09,//9dB
		0x06,//6dB
		0x03,//3dB
		0x00,//0dB
		(byte)0xFD,//-3dB
		(byte)0xFA,//-6dB
		(byte)0xF7,//-9dB
		(byte)0xF4,//-12dB
		(byte)0x80//Off
	};
	
	private void setDnMix_MODE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_Mode, 0, 2);

		if (v == Integer.MAX_VALUE)
			return;

		// Mode (bits 0-1), output channel (bit 2) and level mode (bit 3) share one byte. Each
		// setter rebuilds it from the other two cached values; mode 2 with output 1 and level 0
		// gives 0x06.
		setDnMix(2, (v) | (dnmix_OutCh << 2) | (dnmix_LvlMode << 3), "dDnMixMode");
	}

	private void setDnMix_OU_CH(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_OutCh, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(2, (dnmix_Mode) | (v << 2) | (dnmix_LvlMode << 3), "dDnMixOutCH");
	}

	private void setDnMix_LEVEL(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_LvlMode, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(2, (dnmix_Mode) | (dnmix_OutCh << 2) | (v << 3), "dDnMixLvl");
	}

	private void setDnMix_CENTER(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_CenterLevel, 0, 7);

		if (v == Integer.MAX_VALUE)
			return;
		
		setDnMix(3, v, "dDnMixCenter");
	}

	private void setDnMix_SURROUND(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_SurrLevel, 0, 7);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(4, v, "dDnMixSurround");
	}

	private void setDnMix_LFE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_LFELevel, 0, 12);

		if (v == Integer.MAX_VALUE)
			return;

		// The choice index 0..12 is sent as its raw byte from LFEHardLevels, e.g. index 7 sends
		// 0x00.
		setDnMix(5, LFEHardLevels[v], "dDnMixLFE");
	}

	private void setDnMix_IN_LEFT(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InLeft, 0, 15);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(6, v, "dDnMixInLeft");
	}

	private void setDnMix_IN_RIGHT(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InRight, 0, 15);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(7, v, "dDnMixInRight");
	}

	private void setDnMix_IN_CENTER(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InCenter, 0, 15);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(8, v, "dDnMixInCenter");
	}

	private void setDnMix_IN_LFE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InLFE, 0, 15);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(9, v, "dDnMixInLFE");
	}

	private void setDnMix_IN_Ls(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InLs, 0, 15);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(10, v, "dDnMixInLs");
	}

	private void setDnMix_IN_Rs(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InRs, 0, 15);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(11, v, "dDnMixInRs");
	}

	private void setDnMix_NORM_LEVEL(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_NormLevel, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		setDnMix(12, v, "dDnMixNormLevel");
	}
	
	private void setDnMix(int idx, int val, String key) {
		byte[] msg = new byte[13];
		
		msg[0] = 0x10;
		msg[1] = (byte)0x92;
		// _1091 must have stored dnMixBytes before any setter runs. It must hold at most 11 bytes
		// to fit after the two-byte header.
		System.arraycopy(dnMixBytes, 0, msg, 2, dnMixBytes.length);
		// idx is a position in msg, so payload byte n sits at n + 2. The mode byte is at 2, the
		// LFE byte at 5 and the normalization byte at 12.
		msg[idx] = (byte)val;

		setCommand(0x1092, msg, key, false);
	}
		
	private boolean _1097(byte[] data, HashMap exMap) {
		int val = data[0] & 0x01; //bit0
		if (frzAuto != val) {
			frzAuto = val;
			exMap.put("vFrzMode", ServiceConstants.IntegerParams[frzAuto]);
		}

		val = (data[0] >> 1) & 0x03; //bit1-2
		if (frzType != val) {
			frzType = val;
			exMap.put("vFrzType", ServiceConstants.IntegerParams[frzType]);
		}

		val = (data[0] >> 3) & 0x01; //bit3
		if (manFreeze != val) {
			manFreeze = val;
			exMap.put("vFrzManual", ServiceConstants.IntegerParams[manFreeze]);
			processOperationMode(exMap);
		}
		
		return true;
	}
	
	private void setFrzAuto(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, frzAuto, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		setFreeze(v, frzType, manFreeze, "vFrzMode");
	}

	private void setFrzType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, frzType, 0, 3);

		if (v == Integer.MAX_VALUE)
			return;

		setFreeze(frzAuto, v, manFreeze, "vFrzType");
	}

	private void setManFrz(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, manFreeze, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		setFreeze(frzAuto, frzType, v, "vFrzManual");
	}

	private void setFreeze(int auto, int type, int man, String key) {
		byte[] msg = new byte[3];
		
		msg[0] = 0x10;
		msg[1] = (byte)0x98;
		// Same packing that _1097 reads: bit 0 auto, bits 1-2 type, bit 3 manual. Auto 1, type 2
		// and manual 0 give 0x05.
		msg[2] = (byte)(auto | (type << 1) | (man << 3));

		setCommand(0x1098, msg, key, false);
	}
	
	private boolean _1101(byte[] data, Map exMap) {
		// The whole signed byte is kept, not a masked bit field; setTest sends 0..2.
		int curVidTest = data[0];

		if (vidTest != curVidTest) {
			vidTest = curVidTest;
			exMap.put("vTest", new MTParameter(new Integer(vidTest), 1, true, 1));
			processOperationMode(exMap);
			return true;
		} else
			return false;
	}	

	private boolean _00B3(byte[] data, Map exMap) {
		int tmp = data[0] & 0x01;

		if (audTest != tmp) {
			audTest = tmp;
			exMap.put("aTest", ServiceConstants.IntegerParams[(data[0] & 0x01)]);
			return true;
		} else
			return false;
	}		

	private void processOperationMode(Map exMap) {
		int tmp = 0;
		
		// Video test 1 maps to 1 and 2 maps to 3; anything else maps to 0. A manual freeze (2)
		// then overrides any test pattern. The freeze and test handlers both call this, so either
		// change refreshes avTestStatus.
		switch (vidTest) {
			case 1:
				tmp = 1;
				break;
			case 2:
				tmp = 3;
				break;
		}
		
		if (manFreeze == 1)
			tmp = 2;

		if (opMode != tmp) {
			opMode = tmp;
			exMap.put("avTestStatus", ServiceConstants.IntegerParams[opMode]);
		}
	}	
	
	private void setTest(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, vidTest, 0, 2);
	
		if (v == Integer.MAX_VALUE)
			return;

		byte[] msg = new byte[3];
		
		msg[0] = 0x11;
		msg[1] = 0x02;
		msg[2] = (byte)v;

		setCommand(0x1102, msg, "vTest", false);
	}

	private void setTestAud(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, audTest, 0, 1);
	
		if (v == Integer.MAX_VALUE)
			return;

		byte[] msg = new byte[3];
		
		msg[0] = 0x00;
		msg[1] = (byte)0xB4;
		msg[2] = (byte)v;

		setCommand(0xB4, msg, "aTest", false);
	}
	
	private boolean _111D(byte[] data, Map exMap) {
		int val;
		int idx = 2;
		
		// Bits 2..5 of data[0] feed metaPresence[0..3]. METADATA_PRESENCE is indexed by bit
		// position, so its entries 2..5 are used.
		for (int i = 0; i < 4; i++, idx++) {
			val = (data[0] >> idx) & 0x01;
			if (metaPresence[i] != val) {
				metaPresence[i] = val;
				exMap.put(METADATA_PRESENCE[idx], ServiceConstants.IntegerParams[val]);
			}
		}
		
		// Runs on every reply, changed or not.
		processAfdIn(exMap);
		
		return true;	
	}
	
	private boolean _1031(byte[] data, Map exMap) {
		this.inStatusBytes = data;
		
		return processInputStatus(exMap);		
	}
	
	/**
	 * @return true if in1Format is 525i or 625i
	 */
	private boolean isSDIn() {
		// Before any format arrives in1Format is -1, so this returns true.
		return in1Format <= 1;
	}
	
	/**
	 * @return true if in1Format is a 60 Hz format
	 */
	private boolean is60HzIn() {
		// Relies on even format codes being 60 Hz. For -1 the remainder is -1, so it returns
		// false.
		return (in1Format % 2 == 0);
	}
	
	/**
	 * @return true if in1Format is 525i
	 */
	private boolean isSD525In() {
		return in1Format == 0;
	}
	
	/**
	 * @return true if in1Format is 625i
	 */
	private boolean isSD625In() {
		return in1Format == 1;
	}
	
	
	private boolean processInputStatus(Map exMap) {
		if (inStatusBytes == null)
			return false;

		// Bit 1 drives both selectedOK and vCD1. Bits 2 and 3 are the two reference presence
		// flags.
		int cd1 = (inStatusBytes[1] >> 1) & 0x01;
		int tmp = 0;
		if (cd1 == 1) 
			tmp = 1;

		if (selectedOK != tmp) {
			selectedOK = tmp;
			checkMSBStatus();
			refreshAudioStatus(exMap);
		}

		tmp = cd1;
		
		if (in1Status != tmp) {
			in1Status = tmp;
			exMap.put("vCD1", ServiceConstants.IntegerParams[tmp]);
			
			// Alarm 13 is raised (1) when bit 1 is 0.
			dispatchAlarm(alarms[13], (tmp == 0)?1:0);
		}
		
		tmp = (inStatusBytes[1] >> 2) & 0x01;
		if (ref_ext != tmp) {
			ref_ext = tmp;
			exMap.put("dRefExtPres", ServiceConstants.IntegerParams[tmp]);
			
			// A change in either reference flag refreshes the vertical timing range and value.
			updateTiming_V_INFO(exMap);
			updateTiming_V(exMap);
		}
		
		tmp = (inStatusBytes[1] >> 3) & 0x01;
		if (ref_urs != tmp) {
			ref_urs = tmp;
			exMap.put("dRefURSPres", ServiceConstants.IntegerParams[tmp]);
			
			updateTiming_V_INFO(exMap);
			updateTiming_V(exMap);
		}
		
		processInputsStatus(exMap);
		
		
		// alarmsVals starts at 0, so alarm 14 is first dispatched only when bit 0 becomes 1.
		tmp = ((inStatusBytes[1] & 0x01) == 1)?1:0;
		if (alarmsVals[14] != tmp) {
			alarmsVals[14] = tmp;
			dispatchAlarm(alarms[14], tmp);
		}
		
		// Format codes outside 0..5 are ignored. The previous format and all controls derived from
		// it stay as they were.
		if ((inStatusBytes[3] >= 0 && inStatusBytes[3] <= 5) && (this.in1Format != inStatusBytes[3])) {
			in1Format = inStatusBytes[3];
			exMap.put("vFormatIn", ServiceConstants.IntegerParams[in1Format]);
			
			boolean isHD = (in1Format > 1);//We want to hide the HUE slider when we are in an HD format
			changeParameterInfo(exMap, "vHue_INFO", !isHD, null);
			
			//###################################################
			//we have to update delay-screen value on GUI
			updateCoarseDelay_I(exMap);
			updateAspectRatio(exMap);
		
			updateRalmTiming();

			updateTiming_V_INFO(exMap);
			updateTiming_H_INFO(exMap);
			updateTiming_F_INFO(exMap);

			processAudioInsert_INFO(exMap);
			processAudioInsert_Values(exMap);
		
			processDialnorm_I(exMap);
			
			processAFDMode(exMap, true);
			

			// HD formats force lastAFD_val to at least 8 before the AFD type and insert controls
			// are rebuilt.
			if (in1Format > 1 && lastAFD_val < 8)
				lastAFD_val = 8;
			
			processAFDType_I(exMap);
			processAfdInsert_I(exMap);
					
			// Set before processFormatChange so that call sees the reference status of this same
			// reply.
			refStatus = inStatusBytes[2];
			processFormatChange(exMap);
			
			checkLineWarning(exMap);
			
		} else if (refStatus != inStatusBytes[2]) {
			//####################
			//update status
			refStatus = inStatusBytes[2];
		}
		
		// Runs on every reply, whether or not anything changed.
		checkReference(exMap);
		
		return true;
	}

	private void processAFDType_I(Map exMap) {
		MTParameter p = (MTParameter)parameters.get("dAFDType_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
		
		// Format 0 gets AFD and VLI, format 1 adds WSS, and HD keeps AFD only. The list is rebuilt
		// and published only when its length differs; with no format yet (-1) it is left alone.
		if (in1Format == 0 && chInfo.choices.length != 2) {
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice("AFD", null, true);
			chInfo.choices[1] = new MTChoice("VLI", null, true);
			
			p.setValue(chInfo);
			exMap.put("dAFDType_INFO", p);
			
		} else if (in1Format == 1 && chInfo.choices.length != 3) {
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0] = new MTChoice("AFD", null, true);
			chInfo.choices[1] = new MTChoice("VLI", null, true);
			chInfo.choices[2] = new MTChoice("WSS", null, true);
			
			p.setValue(chInfo);
			exMap.put("dAFDType_INFO", p);
			
		} else if (in1Format > 1 && chInfo.choices.length != 1) {
			chInfo.choices = new MTChoice[1];
			chInfo.choices[0] = new MTChoice("AFD", null, true);
			
			p.setValue(chInfo);
			exMap.put("dAFDType_INFO", p);
		}
		
		processAFDType(exMap);
	}
	
	private void processAFDType(Map exMap) {
		if (videoAspectBytes == null || in1Format == -1)
			return;
		
		int val = 0;
		
		// HD formats always report type 0 here.
		if (in1Format == 0)
			val = checkRange(videoAspectBytes[2], 0, 1);
		else if (in1Format == 1)		
			val = checkRange(videoAspectBytes[2], 0, 2);
		
		if (afdSD != val) {
			afdSD = val;
			exMap.put("dAFDType", ServiceConstants.IntegerParams[afdSD]);
		}
	}
	
	private void updateCoarseDelay_I(Map exMap) {	
		final int DELAY_COARSE_MIN = 2000;
		final int DELAY_COARSE_MAX = 3400;
		final int DELAY_COARSE_CLIP = 5400;

		if (allDataReady) {
			// FRAME_DURATION is indexed by in1Format, so the format must already be a valid index
			// here. processInputStatus calls this right after storing a format in 0..5.
			int val = (int)Math.round(FRAME_DURATION[in1Format] * param_FTiming.getValue());
			if (delayCoarseSubstract != val) {
				
				delayCoarseSubstract = val;
				
				MTParameter p = (MTParameter)parameters.get("aFixDlyCoarseCH-0_INFO");
				
				if (p != null) {
					MTSliderInfo slInfo = (MTSliderInfo)p.getValue();

					// Offset 1500 gives min -1500 and max 2000. Offset 2500 gives min -2000 and
					// max 2000. Offset 4000 gives min -2000 and max 5400 - 4000 = 1400.
					slInfo.min = (delayCoarseSubstract <= DELAY_COARSE_MIN)?(-delayCoarseSubstract):(-DELAY_COARSE_MIN);
					slInfo.max = (delayCoarseSubstract <= DELAY_COARSE_MAX)?(DELAY_COARSE_MIN):(DELAY_COARSE_CLIP - delayCoarseSubstract);
					
					// From here on the field holds the clipped offset (at most 2000), not the raw
					// product. Later calls compare the new product against this clipped value.
					delayCoarseSubstract = Math.abs((int)slInfo.min);
			
					for (int i = 0; i < 16; i++) {
						// Each channel's range is the slider width, e.g. 2000 - (-1500) = 3500.
						param_AP_DelayC[i].setMax((int)slInfo.max - (int)slInfo.min);
						
						exMap.put("aFixDlyCoarseCH-" + i + "_INFO", p);
						processAudioDelay(i ,exMap, true);
					}
				}
			}
		}
	}	
	
}
