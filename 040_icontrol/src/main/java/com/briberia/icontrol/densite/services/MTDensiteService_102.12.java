package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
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
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

/**
 * Card service that decodes timing, output-format and downmix status messages and encodes the
 * matching commands. Cached fields start at -1, so the first decoded value always differs and is
 * published to the exchange map.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 
		implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer,
		MSBAdapterParent, GenericControlParameterListener, AR_ConverterListener,
		MillisCountTimerClient, DynamicProcClass.DynamicProcClassOwner, XVP3901_0102Interface, GenericParamClassOwner {
	
	private int serviceVersion;
	private int rate = -1;
	private int numberOfChannels;
	private int in1Format = -1;
	

	/**
	 * Kept so processDownMixOperMode can recompute the level mode when the metadata configuration
	 * arrives after this message.
	 */
	private byte[] dnMixBytes;
	
	private int dnmix_Mode = -1;
	private int dnmix_OutCh = -1;
	private int dnmix_ApplyDN = -1;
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
	
	private int dialnormLevel = -1;
	
	private GenericControlParameterClass param_VTiming_SD, param_HTiming_SD,
					param_VTiming_HD, param_HTiming_HD;
	private int fieldDelay = -1;
	
	private int horizontalTimingMax_SD = -1;
	private int horizontalTimingMax_HD = -1;
	
	private int outFormat = -1;
	private int refOK = -1;
	
	private byte[] fModeBytes;
	
	private int refStatus = -10;
	/**
	 * Starts at -1 so the first updateOutputFormats call always relabels the choices.
	 */
	private int outFormatRate = -1;
	private int phase;
	
	
	private XVP3911_ToolClass toolClass = new XVP3911_ToolClass();
	
	
	private XVP3911_MD_Generator mdGenerator = new XVP3911_MD_Generator(this);

	
	/**
	 * Does nothing until the input format is known, because the horizontal range depends on the
	 * input rate.
	 */
	private void updateTiming_SD(Map exMap) {
		if (in1Format == -1)
			return;
		
		MTParameter param = (MTParameter) parameters.get("vHTiming_SD_INFO");
		MTSliderInfo slInfo;
		
		if (param == null) {
			slInfo = new MTSliderInfo();
			slInfo.name = LEX.GenericTitles[53];
			slInfo.unit = LEX.GenericUnits[2];
			slInfo.min = 0.0;
			slInfo.fstep = 170;
			slInfo.nominal = 0.0;
		}
		else
			slInfo = (MTSliderInfo) param.getValue();
		
		boolean is60Hz = is60HzIn();
		if (is60Hz) {
			horizontalTimingMax_SD = 1715;
			slInfo.step = 0.037037037037037035;
		}
		else {
			horizontalTimingMax_SD = 1727;
			slInfo.step = 0.037037037037037035;
		}
		
		// Slider max is in display units and setMax is in raw counts, e.g. 1715 * 0.037037 ≈ 63.52
		// at 60 Hz, 1727 * 0.037037 ≈ 63.96 at 50 Hz.
		slInfo.max = horizontalTimingMax_SD * slInfo.step;
		param_HTiming_SD.setMax(horizontalTimingMax_SD);
		
		exMap.put("vHTiming_SD_INFO", new MTParameter(slInfo, 21, true, 2));
		
		exMap.put("vHTiming_SD", new MTParameter(new Integer(param_HTiming_SD.getValue()),
												1, true, 1));
	}

	private void updateTiming_HD(Map exMap) {
		// Needs both values: the range depends on the input rate and on the output format.
		if ((outFormat == -1) || (in1Format == -1))
			return;
		
		MTParameter param = (MTParameter) parameters.get("vHTiming_HD_INFO");
		MTSliderInfo slInfo;
		
		if (param == null) {
			slInfo = new MTSliderInfo();
			slInfo.name = LEX.GenericTitles[53];
			slInfo.unit = LEX.GenericUnits[2];
			slInfo.min = 0.0;
			slInfo.fstep = 170;
			slInfo.nominal = 0.0;
		}
		else
			slInfo = (MTSliderInfo) param.getValue();
		
		boolean is60Hz = is60HzIn();
		if (is60Hz) {
			if (outFormat == 0) { // 1080i
				horizontalTimingMax_HD = 2199;
				slInfo.step = 0.01348148148148148;
			}
			else if (outFormat == 1) { // 720p
				horizontalTimingMax_HD = 1649;
				slInfo.step = 0.01348148148148148;
			}
			else { // 1080p
				horizontalTimingMax_HD = 2199;
				slInfo.step = 0.006742687944735581;
			}
		}
		else { // 50 Hz
			if (outFormat == 0) { // 1080i
				horizontalTimingMax_HD = 2639;
				slInfo.step = 0.013468013468013467;
			}
			else if (outFormat == 1) { // 720p
				horizontalTimingMax_HD = 1979;
				slInfo.step = 0.013468013468013467;
			}
			else { // 1080p
				horizontalTimingMax_HD = 2639;
				slInfo.step = 0.006736558460696392;
			}
		}
		
		// e.g. 60 Hz 1080i gives 2199 * 0.013481 ≈ 29.64.
		slInfo.max = horizontalTimingMax_HD * slInfo.step;
		param_HTiming_HD.setMax(horizontalTimingMax_HD);
		
		exMap.put("vHTiming_HD_INFO", new MTParameter(slInfo, 21, true, 2));
		
		exMap.put("vHTiming_HD", new MTParameter(new Integer(param_HTiming_HD.getValue()),
												1, true, 1));
		
		processToleranceValue(toolClass.slInfoTimingHoriz_HD, param_HTiming_HD.getValue());
	}

	
	/**
	 * Byte layout matches setTimingMsg: V HD, H HD (2 bytes), V SD, H SD (2 bytes), field delay.
	 */
	private boolean _1044(byte[] bytes, HashMap exMap) {
		fModeBytes = bytes;
		
		// vertical, timing HD
		int val = bytes[0] + 16;
		val = checkRange(val, 0, 31);
		val = param_VTiming_HD.getParameterValue(val);
		// Integer.MAX_VALUE from getParameterValue means nothing is published for this value.
		if (val != Integer.MAX_VALUE) {
			exMap.put("vVTiming_HD", ServiceConstants.IntegerParams[val]);
			processToleranceValue(toolClass.slInfoTimingVertical_HD, val);
		}
		
		// horizontal, timing HD
		val = DensiteByteParser.get2BytesVal(bytes[1], bytes[2]);
		// Clamped only once updateTiming_HD has set a maximum; before that the raw value passes
		// through.
		if (horizontalTimingMax_HD != -1)
			val = checkRange(val, 0, horizontalTimingMax_HD);
		val = param_HTiming_HD.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("vHTiming_HD", new MTParameter(new Integer(val),
					1, true, 1));
			processToleranceValue(toolClass.slInfoTimingHoriz_HD, val);
		}
		
		// vertical, timing SD
		val = bytes[3] + 8;
		val = checkRange(val, 0, 15);
		val = param_VTiming_SD.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("vVTiming_SD", ServiceConstants.IntegerParams[val]);
			processToleranceValue(toolClass.slInfoTimingVertical_SD, val);
		}
		
		// horizontal, timing SD
		val = DensiteByteParser.get2BytesVal(bytes[4], bytes[5]);
		if (horizontalTimingMax_SD != -1)
			val = checkRange(val, 0, horizontalTimingMax_SD);
		val = param_HTiming_SD.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("vHTiming_SD", new MTParameter(new Integer(val),
					1, true, 1));
			processToleranceValue(toolClass.slInfoTimingHoriz_SD, val);
		}
		
		// coarse delay
		val = checkRange(bytes[6] & 0xFF, 0, 15);
		if (fieldDelay != val) {
			fieldDelay = val;
			exMap.put("dFieldMode", ServiceConstants.IntegerParams[val]);
			updateCoarseDelay_I(exMap);
		}
		
		return true;
	}
		
	
	public void setVTiming_SD(String type, Object val) {
		param_VTiming_SD.setParameterValue(type, (Integer) val);
	}
	
	public void setHTiming_SD(String type, Object val) {
		param_HTiming_SD.setParameterValue(type, (Integer) val);
	}
	
	public void setVTiming_HD(String type, Object val) {
		param_VTiming_HD.setParameterValue(type, (Integer) val);
	}
	
	public void setHTiming_HD(String type, Object val) {
		param_HTiming_HD.setParameterValue(type, (Integer) val);
	}
	
	public void setFrameDelay(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), fieldDelay,
				0, 0xF);
		if (v == Integer.MAX_VALUE)
			return;
		
		// The command carries all five timing fields, so the current timing values are resent with
		// only the delay changed.
		setTimingMsg(param_VTiming_HD.getValue() - 0x10, param_HTiming_HD.getValue(),
				param_VTiming_SD.getValue() - 8, param_HTiming_SD.getValue(), v, "dFieldMode");
	}
	
	private void setTimingMsg(int vHD, int hHD, int vSD, int hSD, int f, String key) {
		byte[] hBytesHD = DensiteByteParser.set2BytesVal(hHD);
		byte[] hBytesSD = DensiteByteParser.set2BytesVal(hSD);
		
		byte[] msg = new byte[9];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0x45;
		msg[2] = (byte) vHD;
		msg[3] = hBytesHD[0];
		msg[4] = hBytesHD[1];
		msg[5] = (byte) vSD;
		msg[6] = hBytesSD[0];
		msg[7] = hBytesSD[1];
		msg[8] = (byte) f;
		
		setCommand(0x1045, msg, key, false);
	}
	
		
	/**
	 * Phase 0 knows two output formats and later phases know four. The raw codes are folded to an
	 * index that setOutputFormat turns back into a code.
	 */
	private boolean _1039(byte[] bytes, HashMap exMap) {
		int val = bytes[0];
		if (phase == 0) {
			if ((val == 1) || (val == 4))
				val = 0;
			else
				val = 1;
		}
		else {
			if ((val == 1) || (val == 6))
				val = 0; // 1080i
			else if ((val == 2) || (val == 7))
				val = 1; // 720p
			else if ((val == 3) || (val == 8))
				val = 2; // 1080p
			else
				val = 3;
		}
			
		
		// outFormat must be stored before updateTiming_HD runs, because that method reads it.
		if (outFormat != val) {
			outFormat = val;
			exMap.put("vOutFormat", ServiceConstants.IntegerParams[val]);
			processOutputFormatAlarm();
			
			updateTiming_HD(exMap);
			updateAspectRatio(exMap);
			
			initArcParameters(exMap);
		}
		
		return true;
	}
	
	private void updateAFDInsert_SD_INFO(Map exMap) {
		final int choiceOffsetSD = 8;
		boolean is60Hz = is60HzIn();
		MTChoice[] choicesLinesSDDetect;
		if (is60Hz) {
			choicesLinesSDDetect = new MTChoice[8];
			for (int i = 0; i < choicesLinesSDDetect.length; i++) {
				choicesLinesSDDetect[i] = new MTChoice(String.valueOf(choiceOffsetSD+4+i),
						null, true);
			}
		}
		else {
			choicesLinesSDDetect = new MTChoice[12];
			for (int i = 0; i < choicesLinesSDDetect.length; i++) {
				choicesLinesSDDetect[i] = new MTChoice(String.valueOf(choiceOffsetSD+i),
						null, true);
			}
		}
		
		MTParameter p = (MTParameter) parameters.get("dAFDInsertionLine_SD_INFO");
		MTChoiceInfo info = (MTChoiceInfo) p.getValue();
		info.choices = choicesLinesSDDetect;
		
		exMap.put("dAFDInsertionLine_SD_INFO", p);
	}

	public void setOutputFormat(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), outFormat,
				0, phase == 0?1:3);
		if (v == Integer.MAX_VALUE)
			return;
		
		// Inverse of _1039, e.g. phase 1, index 1, odd in1Format gives 2 + 5 = 7, which _1039
		// reads back as 1.
		v++;
		if (phase == 0) {
			if (in1Format%2 == 1)
				v += 3;
		}
		else {
			if (in1Format%2 == 1)
				v += 5;
		}
		
		byte[] msg = new byte[3];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0x3A;
		msg[2] = (byte) v;
		
		setCommand(0x103A, msg, "vOutFormat", false);
	}

	private void updateOutputFormats(Map exMap) {
		if (!allDataReady)
			return;
		
		MTParameter p = (MTParameter) parameters.get("vOutFormat_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
		int rate;
		// The reference rate is used only when a reference status has been received and reports
		// OK; otherwise the input rate is used.
		if ((refStatus != -1) && (refOK == 1))
			rate = isRef60HzIn()?0:1;
		else
			rate = is60HzIn()?0:1;
		
		if (outFormatRate != rate) {
			outFormatRate = rate;
			if (phase == 0) {
				chInfo.choices[0].label = FORMATS_STR[rate][0];
				chInfo.choices[1].label = FORMATS_STR[rate][1];
			
				chInfo.choices[0].rcpVal = FORMATS_STR_RCP[rate][0];
				chInfo.choices[1].rcpVal = FORMATS_STR_RCP[rate][1];
			}
			else {
				chInfo.choices[0].label = FORMATS_STR_PHASE2[rate][0];
				chInfo.choices[0].rcpVal = FORMATS_STR_RCP_PHASE2[rate][0];
				chInfo.choices[1].label = FORMATS_STR_PHASE2[rate][1];
				chInfo.choices[1].rcpVal = FORMATS_STR_RCP_PHASE2[rate][1];
				// Later phases fill choices 2 and 3 from table columns 3 and 4, skipping column 2.
				chInfo.choices[2].label = FORMATS_STR_PHASE2[rate][3];
				chInfo.choices[2].rcpVal = FORMATS_STR_RCP_PHASE2[rate][3];
				chInfo.choices[3].label = FORMATS_STR_PHASE2[rate][4];
				chInfo.choices[3].rcpVal = FORMATS_STR_RCP_PHASE2[rate][4];
			}
			
			exMap.put("vOutFormat_INFO", p);
			
			processOutputFormatAlarm();
		}
	}
	
	
	private boolean _1091(byte[] bytes, HashMap exMap) {
		dnMixBytes = bytes;
		
		// mode
		int val = checkRange(bytes[0] & 3, 0, 2);
		if (phase >= 1) {
			val--;
			if (val < 0)
				val = 0;
			if (dnmix_Mode != val) {
				dnmix_Mode = val;
				exMap.put("dDnMixMode", ServiceConstants.IntegerParams[val]);
			}	
		}
		else {
			if (dnmix_Mode != val) {
				dnmix_Mode = val;
				exMap.put("dDnMixMode", ServiceConstants.IntegerParams[val]);
				// Phase 0: the output channel choice is enabled only when mode is not 0, and its
				// label depends on mode 2.
				changeParameterInfo(exMap, "dDnMixOutCH_INFO", dnmix_Mode != 0, (dnmix_Mode==2)?"LoRo":"LtRt");
			}
		}
		
		// out ch
		if (phase >= 1) {
			// Later phases split the output channel over two bits: bit 5 is the high bit and bit 2
			// the low bit, e.g. both set gives 3.
			int b1 = (bytes[0] >> 5) & 1;
			int b0 = (bytes[0] >> 2) & 1;
			val = (b1 << 1 | b0) & 3;
		}
		else
			val = (bytes[0] >> 2) & 1;
		
		if (dnmix_OutCh != val) {
			dnmix_OutCh = val;
			exMap.put("dDnMixOutCH", ServiceConstants.IntegerParams[val]);
		}
		
		// apply dn
		val = (((bytes[0] >> 6) & 1) == 0) ? 1 : 0;
		if (dnmix_ApplyDN != val) {
			dnmix_ApplyDN = val;
			exMap.put("dDnMixApplyDn", ServiceConstants.IntegerParams[val]);
		}

		// lvl mode
		if (phase == 0) {
			val = (bytes[0] >> 3) & 1;
			if (dnmix_LvlMode != val) {
				dnmix_LvlMode = val;
				exMap.put("dDnMixLvl", ServiceConstants.IntegerParams[val]);
			}
		}
		else {
			// Later phases derive the level mode from this message and the metadata configuration
			// together.
			processDownMixOperMode(exMap);
		}

		// C level
		val = checkRange(bytes[1], 0, 7);
		if (dnmix_CenterLevel != val) {
			dnmix_CenterLevel = val;
			exMap.put("dDnMixCenter", ServiceConstants.IntegerParams[val]);
		}
		
		// surround level
		val = checkRange(bytes[2], 0, 7);
		if (dnmix_SurrLevel != val) {
			dnmix_SurrLevel = val;
			exMap.put("dDnMixSurround", ServiceConstants.IntegerParams[val]);
		}

		// LFE level
		val = checkRange(bytes[3], 0, 12);
		if (dnmix_LFELevel != val) {
			dnmix_LFELevel = val;
			exMap.put("dDnMixLFE", ServiceConstants.IntegerParams[val]);
		}
		
		// Left
		val = checkRange(bytes[4], 0, numberOfChannels - 1);
		if (dnmix_InLeft != val) {
			dnmix_InLeft = val;
			exMap.put("dDnMixInLeft", ServiceConstants.IntegerParams[val]);
		}
		
		// Right
		val = checkRange(bytes[5], 0, numberOfChannels - 1);
		if (dnmix_InRight != val) {
			dnmix_InRight = val;
			exMap.put("dDnMixInRight", ServiceConstants.IntegerParams[val]);
		}
		
		// C
		val = checkRange(bytes[6], 0, numberOfChannels - 1);
		if (dnmix_InCenter != val) {
			dnmix_InCenter = val;
			exMap.put("dDnMixInCenter", ServiceConstants.IntegerParams[val]);
		}
		
		// LFE
		val = checkRange(bytes[7], 0, numberOfChannels - 1);
		if (dnmix_InLFE != val) {
			dnmix_InLFE = val;
			exMap.put("dDnMixInLFE", ServiceConstants.IntegerParams[val]);
		}
		
		// Ls
		val = checkRange(bytes[8], 0, numberOfChannels - 1);
		if (dnmix_InLs != val) {
			dnmix_InLs = val;
			exMap.put("dDnMixInLs", ServiceConstants.IntegerParams[val]);
		}
		
		// Rs
		val = checkRange(bytes[9], 0, numberOfChannels - 1);
		if (dnmix_InRs != val) {
			dnmix_InRs = val;
			exMap.put("dDnMixInRs", ServiceConstants.IntegerParams[val]);
		}
		
		// norm level
		val = bytes[10] & 1;
		if ((serviceVersion >= 210) && (serviceVersion < 900))
			val = checkRange(bytes[10], 0, 2);
		
		if (dnmix_NormLevel != val) {
			dnmix_NormLevel = val;
			exMap.put("dDnMixNormLevel", ServiceConstants.IntegerParams[val]);
		}
		
		// dialnorm
		if (phase >= 1) {
			val = checkRange(bytes[11], 0, 31);
			if (dialnormLevel != val) {
				dialnormLevel = val;
				exMap.put("dDnMixDialnormMode", ServiceConstants.IntegerParams[val]);
			}
		}

		return true;
	}
	
	
	/**
	 * Whichever of the two byte arrays arrives last triggers the computation.
	 */
	private void processDownMixOperMode(Map exMap) {
		if ((dnMixBytes == null) || (mdGenerator == null)
				|| (mdGenerator.metaDataConfigBytes == null))
			return;
		
		int path = mdGenerator.metaDataConfigBytes[16] & 1;
		int level = (dnMixBytes[0] >> 3) & 1;
		int en = (dnMixBytes[0] >> 7) & 1;
		int val;
		// Results: 0 when disabled, 1 when the level bit is set, otherwise 2 or 3 from the
		// metadata path bit.
		if (en == 0)
			val = 0;
		else {
			if (level == 0) {
				val = 2 + path;
			}
			else
				val = 1;
		}
		if (dnmix_LvlMode != val) {
			dnmix_LvlMode = val;
			exMap.put("dDnMixLvl", ServiceConstants.IntegerParams[val]);
			
			checkAudioDownMixParameterInfo(exMap);
			refreshDownMixStatusBytes(exMap);
		}
	}

	
	public void setDnMix_MODE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_Mode,
				0, phase >= 1?1:2);
		if (v == Integer.MAX_VALUE)
			return;
		
		// Phase 0 packs mode in bits 0..1, output channel in bit 2 and level in bit 3. Later
		// phases use the layout built by setDnMixB2.
		if (phase >= 1)
			setDnMixB2(v, dnmix_OutCh, dnmix_LvlMode, "dDnMixMode");
		else
			setDnMix(2, v | dnmix_OutCh << 2
					| dnmix_LvlMode << 3, "dDnMixMode");
	}
	
	public void setDnMix_OU_CH(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_OutCh,
				0, phase >= 1?3:1);
		if (v == Integer.MAX_VALUE)
			return;
		
		if (phase >= 1)
			setDnMixB2(dnmix_Mode, v, dnmix_LvlMode, "dDnMixOutCH");
		else
			setDnMix(2, dnmix_Mode | v << 2
					| dnmix_LvlMode << 3, "dDnMixOutCH");
	}
	
	public void stDMIX_APPLY_DN(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_ApplyDN,
				0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		
		// The UI value is inverted before it is sent, matching the inversion in _1091.
		setDnMixB210(dnmix_Mode, dnmix_OutCh, dnmix_LvlMode, (v==0)?1:0,
				"dDnMixApplyDn");
	}
	
	/**
	 * Bits: 0..1 mode + 1, 2 channel low, 3 level, 5 channel high, 6 apply (inverted), 7 enable.
	 * Level modes 2 and 3 both send level bit 0, because the path comes from the metadata
	 * configuration, not this byte.
	 */
	private void setDnMixB2(int mode, int ch, int lvl, String key) {
		int enableBit = 0;
		if (lvl != 0) {
			enableBit = 1;
			lvl = (lvl == 1)?1:0;
		}
		
		int bit0 = ((ch == 1) || (ch == 3))?1:0;
		int bit1 = ((ch == 2) || (ch == 3))?1:0;
		// e.g. mode 1, channel 3, level 1 gives 2 | 4 | 32 | 8 | 128 = 174.
		int b2 = (mode + 1) | bit0 << 2 | bit1 << 5
				| lvl << 3 | enableBit << 7;
		// The apply bit is sent only in versions 210..899, matching where _1091 reads the full
		// normalization value.
		if ((serviceVersion >= 210) && (serviceVersion < 900)) {
			int app = (dnmix_ApplyDN==0)?1:0;
			b2 = b2 | app << 6;
		}
		
		setDnMix(2, b2, key);
	}
	
	/**
	 * Same layout as setDnMixB2, but the apply bit is taken from the argument and set in every
	 * version.
	 */
	private void setDnMixB210(int mode, int ch, int lvl, int apply, String key) {
		int enableBit = 0;
		if (lvl != 0) {
			enableBit = 1;
			lvl = (lvl == 1)?1:0;
		}
		
		int bit0 = ((ch == 1) || (ch == 3))?1:0;
		int bit1 = ((ch == 2) || (ch == 3))?1:0;
		int b2 = (mode + 1) | bit0 << 2 | bit1 << 5
				| lvl << 3 | enableBit << 7;
		b2 = b2 | apply << 6;
		
		setDnMix(2, b2, key);
	}

	
}
