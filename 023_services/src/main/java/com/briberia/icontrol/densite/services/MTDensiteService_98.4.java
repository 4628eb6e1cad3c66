package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_98 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener {
	
	/**
	 * -1 means not yet received, so the first reported value always differs and is published.
	 */
	private int in1Format = -1;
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
	private GenericControlParameterClass param_VTiming;
	private GenericControlParameterClass param_HTiming;
	private GenericControlParameterClass param_FTiming;
	private int fieldDelayMode = -1;
	private int horizontalTimingMax = -1;
	private int verticalTimingMax = -1;
	private int fieldDelayMax = -1;

	private byte[] metadataBytes;
	private int afdInsert = -1;
	private int afdInsertLine = -1;
	private int audioInsert = -1;
	private int dolbyDetect = -1;
	private int dolbyInsert = -1;
	private int dolbyMode = -1;
	private int dolbyDialnorm = -1;
	private int refOK = -1;
	private byte[] timingVHBytes;
	/**
	 * Indexed by the LFE choice from 0 to 12.
	 */
	private static final byte[] LFEHardLevels;
	
	private void setAFDInsert(String type, Object val) {
		// The choice index is shifted up by one before the range check. SD allows hardware values
		// 1..3 and HD allows only 1, so choice 0 sends 1.
		int newHardVal = ((Integer)val).intValue()+1;
		int v = DensiteByteParser.getNewIntVal(type, newHardVal, afdInsert, 1, isSDIn() ? 3 : 1);
		// Integer.MAX_VALUE means the value is rejected or unchanged, and nothing is sent.
		if (v == Integer.MAX_VALUE) return;
		metadataBytes[8] = (byte) v;
		setMetadataMsg("dAFDInsertion");
	}
	
	private void setAFDInsertLine(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), afdInsertLine, 0, isSDIn() ? 7 : 10);
		if (v == Integer.MAX_VALUE) return;
		// The byte stores a line number, not an index. SD adds 12, so choices 0..7 become lines
		// 12..19; HD adds 9, so 0..10 become 9..19. This must match the choices built in
		// processFormatChange.
		metadataBytes[9] = (byte) (v + (isSDIn() ? 12 : 9));
		setMetadataMsg("dAFDInsertionLine");
	}
	
	private void setAudioInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audioInsert, 0, isSDIn() ? 2 : 1);
		if (v == Integer.MAX_VALUE) return;
		metadataBytes[1] = (byte) v;
		setMetadataMsg("vAUDInsert");
	}

	private void setDolbyLineDetect(String type, Object val) {
		// The choice count minus one and the first line differ by standard. 525 uses lines 12..19,
		// 625 uses 8..22 and HD uses 9..20.
		final int max = isSD525In() ? 7 : (isSD625In() ? 14 : 11);
		final int min = isSD525In() ? 12 : (isSD625In() ? 8 : 9);
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyDetect, 0, max);
		if (v == Integer.MAX_VALUE) return;
		metadataBytes[2] = (byte) (v + min);
		setMetadataMsg("aDolbyLineDetect");
	}

	private void setDolbyLineInsert(String type, Object val) {
		final int max = isSD525In() ? 7 : (isSD625In() ? 14 : 11);
		final int min = isSD525In() ? 12 : (isSD625In() ? 8 : 9);
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyInsert, 0, max);
		if (v == Integer.MAX_VALUE) return;
		metadataBytes[3] = (byte) (v + min);
		setMetadataMsg("aDolbyLineInsert");
	}

	private void setMetadataInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyMode, 0, 2);
		if (v == Integer.MAX_VALUE) return;
		metadataBytes[4] = (byte) v;
		setMetadataMsg("dMetaDataInsert");
	}

	private void setDialnorm(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyDialnorm, 0, 7);
		if (v == Integer.MAX_VALUE) return;
		metadataBytes[5] = (byte) v;
		setMetadataMsg("dDolbyDialNorm");
	}
	
	/**
	 * The whole metadata block is resent so the edited byte travels with the current values of the
	 * others. The message has 14 bytes, so metadataBytes must hold at most 12, or arraycopy
	 * throws.
	 */
	private void setMetadataMsg(String key) {
		byte[] msg = new byte[14];
		msg[0] = 0x10;
		msg[1] = 'N';
		System.arraycopy(metadataBytes, 0, msg, 2, metadataBytes.length);
		setCommand(0x104E, msg, key, false);	
	}

	/**
	 * The allowed range depends on SD versus HD, so this waits until both the metadata and the
	 * input format are known.
	 */
	private void processAudioInsert_Values(Map exMap) {
		if (metadataBytes == null || in1Format == -1) {
			return;
		}
		int val = metadataBytes[1] & 0x03;
		if (isSDIn()) {
			val = checkRange(val, 0, 2);
		} else {
			val = checkRange(val, 0, 1);
		}
		if (audioInsert != val) {
			audioInsert = val;
			exMap.put("vAUDInsert", ServiceConstants.IntegerParams[val]);
		}
	}
	
	private void processAudioInsert_INFO(Map exMap) {
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[131];
		if (isSDIn()) {
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			chInf.choices[1] = new MTChoice("Auto 20 bits", "20BT", true);
			chInf.choices[2] = new MTChoice("Auto 24 bits", "24BT", true);
		} else {
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		}
		// The number of choices must match the clamp in processAudioInsert_Values: three for SD,
		// two for HD.
		exMap.put("vAUDInsert_INFO", new MTParameter(chInf, 22, true, 1));
	}

	/**
	 * Needs both the input format and the reference status before the V range can be set.
	 */
	private void updateTiming_V_INFO(Map exMap) {
		if (in1Format == -1 || refOK == -1) {
			return;
		}
		// The _INFO entry must already exist in parameters, or this throws.
		MTParameter param = (MTParameter) parameters.get("vVTiming_INFO");
		MTSliderInfo slInfo = (MTSliderInfo) param.getValue();
		if (in1Format == 0) {
			verticalTimingMax = 525;
		} else if (in1Format == 1) {
			verticalTimingMax = 625;
		} else if (in1Format == 2 || in1Format == 3) {
			verticalTimingMax = 1125;
		} else if (in1Format == 4 || in1Format == 5) {
			verticalTimingMax = 749;
		}

		final int add = getMinDelay();
		slInfo.min = add;
		slInfo.max = verticalTimingMax;
		slInfo.nominal = add;
		// The slider shows absolute lines from the minimum delay up to the format maximum. The
		// stored value excludes that offset, so its maximum is reduced by the same amount.
		param_VTiming.setMax(verticalTimingMax - add);
		
		exMap.put("vVTiming_INFO", param);
		//local update
		exMap.put("vVTiming", new MTParameter(new Integer(param_VTiming.getValue()), 1, true, 1));
	}
	
	private void updateTiming_V(Map exMap) {
		if (refOK == -1 || timingVHBytes == null ||
			param_FTiming.getValue() == Integer.MAX_VALUE) {
			return;
		}
		// The first two bytes hold the absolute V position. The minimum delay is subtracted to get
		// the slider value, so bytes giving 30 with a minimum delay of 5 report 25.
		int val = DensiteByteParser.get2BytesVal(timingVHBytes[0], timingVHBytes[1]) - getMinDelay();
		val = checkRange(val, 0, verticalTimingMax);
		// Integer.MAX_VALUE means there is nothing to report.
		val = param_VTiming.getParameterValue(val);
		if (val == Integer.MAX_VALUE) return ;
		exMap.put("vVTiming", new MTParameter(new Integer(val), 1, true, 1));
	}

	private void updateTiming_H_INFO(Map exMap) {
		if (in1Format == -1) {
			return;
		}
		MTParameter param = (MTParameter) parameters.get("vHTiming_INFO");
		MTSliderInfo slInfo = (MTSliderInfo) param.getValue();
		if (in1Format == 2) {
			horizontalTimingMax = 2199;
			slInfo.step = 0.01348148148148148;
		} else if (in1Format == 4) {
			horizontalTimingMax = 1649;
			slInfo.step = 0.01348148148148148;
		} else if (in1Format == 0) {
			horizontalTimingMax = 1715;
			slInfo.step = (double) 2/54;
		} else if (in1Format == 3) {
			horizontalTimingMax = 2639;
			slInfo.step = (double) 12/891;
		} else if (in1Format == 5) {
			horizontalTimingMax = 1979;
			slInfo.step = (double) 12/891;
		} else {
			// Every format other than 0, 2, 3, 4 and 5 uses this branch.
			horizontalTimingMax = 1727;
			slInfo.step = (double) 2/54;
		}
		// The slider maximum is in step units. For example, format 0 gives 1715 * 2/54, about
		// 63.5.
		slInfo.max = horizontalTimingMax * slInfo.step;

		param_HTiming.setMax(horizontalTimingMax);
		
		exMap.put("vHTiming_INFO", param);
		//local update
		exMap.put("vHTiming", new MTParameter(new Integer(param_HTiming.getValue()), 1, true, 1));
	}
	
	/**
	 * There is no null check here because this is only called from _1044 after timingVHBytes is
	 * set. The value is clamped only once the format maximum is known.
	 */
	private void updateTiming_H(Map exMap) {
		int val = DensiteByteParser.get2BytesVal(timingVHBytes[2], timingVHBytes[3]);
		if (horizontalTimingMax != -1) {
			val = checkRange(val, 0, horizontalTimingMax);
		}
		val = param_HTiming.getParameterValue(val);
		if (val == Integer.MAX_VALUE) return;
		exMap.put("vHTiming", new MTParameter(new Integer(val), 1, true, 1));
	}

	private void updateTiming_F(Map exMap) {
		if (timingVHBytes == null) return;
		// Byte 4 holds the frame delay, limited to 0..15.
		int val = checkRange(timingVHBytes[4], 0, 0x0F);
		val = param_FTiming.getParameterValue(val);
		if (val == Integer.MAX_VALUE) return;
		exMap.put("dFieldMode", new MTParameter(new Integer(val), 1, true, 1));
		//update V because of Frame offset change
		updateTiming_V_INFO(exMap);
		updateTiming_V(exMap);
		//update coarse delay
		updateCoarseDelay_I(exMap);
	}

	private void updateTiming_Mode(Map exMap) {
		// Only bit 0 of byte 5 is used. V is refreshed whenever this mode changes.
		final int tmp = timingVHBytes[5] & 0x01;
		if (fieldDelayMode != tmp) {
			fieldDelayMode = tmp;
			exMap.put("vMinDelayMode", ServiceConstants.IntegerParams[tmp]);
			updateTiming_V_INFO(exMap);
			updateTiming_V(exMap);
		}
	}
	
	private void updateTiming_F_INFO(Map exMap) {
		if (in1Format == -1 || refOK == -1) {
			return;
		}
		MTParameter param = (MTParameter) parameters.get("dFieldMode_INFO");
		MTSliderInfo slInfo;
		if (param == null) {
			slInfo = new MTSliderInfo();
			slInfo.name = "Additional Frame Delay";
			slInfo.unit = "frames";
			slInfo.min = 0;
			slInfo.step = 1;
			slInfo.fstep = 10;
			slInfo.nominal = 0;
		} else {
			slInfo = (MTSliderInfo) param.getValue();
		}

		// Formats 0 and 1 are SD and all others are HD, consistent with the V maximums above.
		slInfo.name = (in1Format <= 1 ? "SD Input Additional Frame Delay" : "HD Input Additional Frame Delay");
		fieldDelayMax = 0x0F;
		slInfo.max = fieldDelayMax;
		param_FTiming.setMax(fieldDelayMax);
		
		// A new wrapper is always stored, even when the existing slider info was reused.
		exMap.put("dFieldMode_INFO", new MTParameter(slInfo, 21, true, 2));
		exMap.put("dFieldMode", new MTParameter(new Integer(param_FTiming.getValue()), 1, true, 1));
	}

	/**
	 * Order matters. F and Mode can re-run the V update after their own state changes, so V is
	 * processed first and refreshed last. The data must hold at least six bytes.
	 */
	private boolean _1044(byte[] data, Map exMap) {
		timingVHBytes = data;
		updateTiming_V(exMap);
		updateTiming_H(exMap);
		updateTiming_F(exMap);
		updateTiming_Mode(exMap);
		return true;
	}
	
	private void setVTiming(String type, Object val) {
		param_VTiming.setParameterValue(type, (Integer) val);
	}

	private void setHTiming(String type, Object val) {
		param_HTiming.setParameterValue(type, (Integer) val);
	}
	
	private void setFrameDelay(String type, Object val) {
		param_FTiming.setParameterValue(type, (Integer) val);
	}

	private void setMinFrameDelay(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), fieldDelayMode, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		// The slider holds V without the minimum delay, so it is added back here. V, H, frame
		// delay and mode always go out together in one message.
		setTimingMsg(param_VTiming.getValue()+getMinDelay(), param_HTiming.getValue(), param_FTiming.getValue(), v, "vMinDelayMode");
	}
	
	/**
	 * Layout is 0x10, 'E', V high/low, H high/low, frame delay, mode.
	 */
	private void setTimingMsg(int v, int h, int f, int mode, String key) {
		byte[] hBytes = DensiteByteParser.set2BytesVal(h);
		byte[] vBytes = DensiteByteParser.set2BytesVal(v);
		byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 'E';
		msg[2] = vBytes[0];
		msg[3] = vBytes[1];
		msg[4] = hBytes[0];
		msg[5] = hBytes[1];
		msg[6] = (byte) f;
		msg[7] = (byte) mode;
		setCommand(0x1045, msg, key, false);
	}
	
	private void processFormatChange(Map exMap) {
		boolean isHDOut = !isSDIn();
		MTChoice[] choicesLinesHDDetect;
		if (isHDOut) {
			choicesLinesHDDetect = new MTChoice[11];
			for (int ii = 0; ii < choicesLinesHDDetect.length; ii++) {
				choicesLinesHDDetect[ii] = new MTChoice(String.valueOf(9 + ii), null, true);
			}
		} else {
			choicesLinesHDDetect = new MTChoice[8];
			for (int ii = 0; ii < choicesLinesHDDetect.length; ii++) {
				choicesLinesHDDetect[ii] = new MTChoice(String.valueOf(12 + ii), null, true);
			}
		}
		MTParameter p = (MTParameter) parameters.get("dAFDInsertionLine_INFO");
		MTChoiceInfo info = (MTChoiceInfo) p.getValue();
		info.choices = choicesLinesHDDetect;
		exMap.put("dAFDInsertionLine_INFO", p);
		
		final int max = isSD525In() ? 7 : (isSD625In() ? 14 : 11);
		final int min = isSD525In() ? 12 : (isSD625In() ? 8 : 9);

		// There are max + 1 entries because indexes run from 0 to max inclusive. For 625 that
		// gives 15 choices, lines 8 to 22.
		MTChoice[] choicesDolbyLines = new MTChoice[max + 1];
		for (int ii = 0; ii < choicesDolbyLines.length; ii++) {
			choicesDolbyLines[ii] = new MTChoice(String.valueOf(min + ii), null, true);
		}

		p = (MTParameter) parameters.get("aDolbyLineDetect_INFO");
		info = (MTChoiceInfo) p.getValue();
		info.choices = choicesDolbyLines;
		exMap.put("aDolbyLineDetect_INFO", p);
		
		p = (MTParameter) parameters.get("aDolbyLineInsert_INFO");
		info = (MTChoiceInfo) p.getValue();
		info.choices = choicesDolbyLines;
		exMap.put("aDolbyLineInsert_INFO", p);
		
		processDolbyLines(exMap);
	}
	
	private boolean _105D(byte[] data, HashMap exMap) {
		// Only bit 0 is used. This returns true only when the value changed.
		if (deglitcher != (0x01&data[0])) {
			deglitcher = 0x01&data[0];
			exMap.put("vDeglitcher", ServiceConstants.IntegerParams[deglitcher]);
			checkTimingValue(exMap);
			return true;
		}
		return false;
	}
	
	private void setDeglithcer(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), deglitcher, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		byte[] msg = new byte[3];
		msg[0] = 0x10;
		msg[1] = '^';
		msg[2] = (byte) v;
		setCommand(0x105E, msg, "vDeglitcher", false); 
	}
	
	private boolean _1091(byte[] data, HashMap exMap) {
		dnMixBytes = data;
		// Byte 0 carries mode in bits 0-1, clamped to 0..2, output channels in bit 2 and level
		// mode in bit 3.
		int val = checkRange(data[0]&0x03, 0, 2);
		if (dnmix_Mode != val) {
			dnmix_Mode = val;
			exMap.put("dDnMixMode", ServiceConstants.IntegerParams[val]);
			// The output channel choice is enabled only when mode is not 0. Its label depends on
			// whether mode is 2.
			changeParameterInfo(exMap, "dDnMixOutCH_INFO", (dnmix_Mode != 0), (dnmix_Mode == 2 ? "LoRo" : "LtRt"));
		}

		val = (data[0]>>2)&0x01;
		if (dnmix_OutCh != val) {
			dnmix_OutCh = val;
			exMap.put("dDnMixOutCH", ServiceConstants.IntegerParams[val]);
		}
		val = (data[0]>>3)&0x01;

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
		// Maps the hardware LFE byte to a choice index from 0 to 12. Any byte not listed falls
		// back to 12, the same as 0x80.
		byte tmp = (byte) (data[3]&0xFF);
		switch (tmp) {
		case (byte) 0x80:
			val = 12;
			break;
		case (byte) 0xF4:
			val = 11;
			break;
		case (byte) 0xF7:
			val = 10;
			break;
		case (byte) 0xFA:
			val = 9;
			break;
		case (byte) 0xFD:
			val = 8;
			break;
		case (byte) 0x00:
			val = 7;
			break;
		case (byte) 0x03:
			val = 6;
			break;
		case (byte) 0x06:
			val = 5;
			break;
		case (byte) 0x09:
			val = 4;
			break;
		case (byte) 0x0C:
			val = 3;
			break;
		case (byte) 0x0F:
			val = 2;
			break;
		case (byte) 0x12:
			val = 1;
			break;
		case (byte) 0x14:
			val = 0;
			break;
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
		// Only bit 0 of byte 10 is used.
		val = data[10]&0x01;
		if (dnmix_NormLevel != val) {
			dnmix_NormLevel = val;
			exMap.put("dDnMixNormLevel", ServiceConstants.IntegerParams[val]);
		}
		return true;
	}

	private void setDnMix_MODE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_Mode, 0, 2);
		if (v == Integer.MAX_VALUE) return;
		// Mode, output channels and level mode share one byte in bits 0-1, 2 and 3. For example,
		// mode 2 with output 1 and level 0 packs to 2 | 4 = 6.
		setDnMix(2, v | dnmix_OutCh << 2 | dnmix_LvlMode <<  3, "dDnMixMode");
	}
	
	private void setDnMix_OU_CH(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_OutCh, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		setDnMix(2, dnmix_Mode | v << 2 | dnmix_LvlMode << 3, "dDnMixOutCH");
	}
	
	private void setDnMix_LEVEL(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_LvlMode, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		setDnMix(2, dnmix_Mode | dnmix_OutCh << 2 | v << 3, "dDnMixLvl");
	}
	
	private void setDnMix_CENTER(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_CenterLevel, 0, 7);
		if (v == Integer.MAX_VALUE) return;
		setDnMix(3, v, "dDnMixCenter");
	}
	
	private void setDnMix_SURROUND(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_SurrLevel, 0, 7);
		if (v == Integer.MAX_VALUE) return;
		setDnMix(4, v, "dDnMixSurround");
	}
	
	private void setDnMix_LFE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_LFELevel, 0, 12);
		if (v == Integer.MAX_VALUE) return;
		// The hardware byte is taken from LFEHardLevels, not the index. That table and the switch
		// in _1091 must stay inverse of each other.
		setDnMix(5, LFEHardLevels[v], "dDnMixLFE");
	}

}
