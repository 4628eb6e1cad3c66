package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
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

/**
 * Card service that turns the metadata (_104D) and timing (_1044) status replies into parameter
 * updates in exMap, and turns user settings into card commands. A value of -1 in the int state
 * fields means nothing has been received yet, so the first reply always publishes.
 */
public class MTDensiteService_98 extends MTDensiteCardService2
											implements NameDropperKeys,
														FRS1801_0098Interface, 
														MSBRelationInterface,
														RGBGenericProcampListener, 
														MTRawDataProducer,
														MSBAdapterParent,
														GenericControlParameterListener {
	
	/**
	 * Vertical value is kept as an offset above getMinDelay(), so getMinDelay() is subtracted when
	 * a reply is read and added back when a command is sent.
	 */
	private GenericControlParameterClass param_VTiming;
	private GenericControlParameterClass param_HTiming; 
	private GenericControlParameterClass param_FTiming;
	
	private int fieldDelayMode	= -1;
	private int horizontalTimingMax = -1;
	private int verticalTimingMax = -1;
	private int fieldDelayMax = -1;
	
	/**
	 * Last timing reply. Bytes 0-1 hold vertical, 2-3 horizontal, 4 the frame delay, and bit 0 of
	 * byte 5 the minimum delay mode.
	 */
	private byte[] timingVHBytes;
	

	private void processFormatChange(Map exMap) {
		MTChoice[] choicesLinesHDDetect;
		// HD output is taken as "input is not SD".
		boolean isHDOut = !isSDIn();
    	if (isHDOut) {
    		choicesLinesHDDetect = new MTChoice[11];
    		for (int i = 0; i < choicesLinesHDDetect.length; i++) {
    			// HD lists 11 choices, lines 9 to 19. SD lists 8 choices, lines 12 to 19.
    			choicesLinesHDDetect[i] = new MTChoice(String.valueOf((9 + i)), null, true);
    		}
    	} else {
    		choicesLinesHDDetect = new MTChoice[8];
    		for (int i = 0; i < choicesLinesHDDetect.length; i++) {
    			choicesLinesHDDetect[i] = new MTChoice(String.valueOf((12 + i)), null, true);
    		}
    	}
    	
    	MTParameter p = (MTParameter) parameters.get("dAFDInsertionLine_INFO");
    	MTChoiceInfo info = (MTChoiceInfo) p.getValue();
    	info.choices = choicesLinesHDDetect;
    	exMap.put("dAFDInsertionLine_INFO", p);
    	
    	// Each range matches the line clamp in processDolbyLines. 525 gives 8 choices (12-19), 625
    	// gives 15 (8-22), and HD gives 12 (9-20).
    	int max = isSD525In() ? 7 : (isSD625In() ? 14 : 11);
    	int min = isSD525In() ? 12 : (isSD625In() ? 8 : 9);
    	MTChoice[] choicesDolbyLines = new MTChoice[max + 1];
    	for (int i = 0; i < choicesDolbyLines.length; i++) {
    		choicesDolbyLines[i] = new MTChoice(String.valueOf((min + i)), null, true);
    	}
    	
    	p = (MTParameter) parameters.get("aDolbyLineDetect_INFO");
    	info = (MTChoiceInfo) p.getValue();
    	// Detect and insert share one choice array, so they always offer the same lines.
    	info.choices = choicesDolbyLines;
    	exMap.put("aDolbyLineDetect_INFO", p);
    	
    	p = (MTParameter) parameters.get("aDolbyLineInsert_INFO");
    	info = (MTChoiceInfo) p.getValue();
    	info.choices = choicesDolbyLines;
    	exMap.put("aDolbyLineInsert_INFO", p);
    	
    	// re-process dolby lines 
    	processDolbyLines(exMap);
    }
	
	/*--------------------------------------------------------------------------------*/
	// AUDIO LATENCY TOLERANCE RANGE
	/*--------------------------------------------------------------------------------*/

	private int[] mLipSyncPres = new int[16];
	/**
	 * Delay labels show a number only when both this flag and the channel's entry in mLipSyncPres
	 * are 1.
	 */
	private int mVidPres;
	private int[] mLipSyncDelay = new int[16];
	private int mAudioLaggingRange;
	private int mAudioLeadingRange;
	
	private void setAudioToleranceRange(String key, String type, Object val) {

		HashMap param = new HashMap();
		HashMap map = new HashMap();

		int validated = ((Integer) val).intValue();

		if (key.equals("aAutoLagging")) {
			mAudioLaggingRange = validated + 0;
		} else {
			// Leading is stored 90 below the received value and lagging as received. For example,
			// 120 is stored as 30.
			mAudioLeadingRange = validated - 90;
		}

		//Reset Lip Sync Delays values to reflect leading/lagging values

		for (int mIndex = 0; mIndex < 16; mIndex++) {
			// All 16 labels are rebuilt here. For example, 40 gives "40ms" while audio and video
			// are present, and "N/A" otherwise.
			String delay = ((mLipSyncPres[mIndex] == 1) && (mVidPres == 1))?
					Integer.toString(mLipSyncDelay[mIndex]) + "ms"
				:	"N/A";
			setDelayTextColor(mIndex, param);
			param.put("aLipSyncDelayIn-" + mIndex, new MTParameter(delay, 4, true, 2));
		}

		map.put("aAutoLagging", new Integer(mAudioLaggingRange));
		map.put("aAutoLeading", new Integer(mAudioLeadingRange));

		// Both ranges are persisted together under "tolerance", even though only one of them
		// changed.
		LatchUtilities.writePresistantObject(data.token, map, "tolerance");
		param.put(key, new MTParameter(new Integer(validated), 1, true, 2));

		updateUI(param);

	}
	
	/*--------------------------------------------------------------------------------*/
	// AUDIO LIPSYNC RX DELAYS ENABLE
	/*--------------------------------------------------------------------------------*/

	private int mLipSyncEnable;
	
	private void setLipSyncRXEnable(String key, String type, Object val) {

		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), mLipSyncEnable,
				0, 1);

		byte msg[] = new byte[3];
		msg[0] = SET_LIPSYNC_RX_ENABLE_BYTE[0];
		msg[1] = SET_LIPSYNC_RX_ENABLE_BYTE[1];
		msg[2] = (byte) tmp;

		setCommand(4364, msg, key, false);
	}

	
	
	/*--------------------------------------------------------------------------------*/
	//
	//	UTILITIES
	//
	/*--------------------------------------------------------------------------------*/


	/*--------------------------------------------------------------------------------*/
	private void updateUI(HashMap param) {
		// update UI
		synchronized (ServiceStateTable) {
			// The table is filled under its lock before notifyProxy, so the proxy reads the new
			// values.
			ServiceStateTable.putAll(param);
		}
		notifyProxy();
	}
	
	
	
	/*--------------------------------------------------------------------------------*/
	//
	// METADATA INFO / CONTRUCTION
	//
	/*--------------------------------------------------------------------------------*/
	private int in1Format = -1;
	private int serviceVersion;
	
	/*--------------------------------------------------------------------------------*/
	private int vbiInsert = -1;
	
	/*--------------------------------------------------------------------------------*/
	private int afdInsert = -1;
	
	/*--------------------------------------------------------------------------------*/
	private int afdInsertLine = -1;
	
	/*--------------------------------------------------------------------------------*/
	private int audioInsert = -1;
	
	/*--------------------------------------------------------------------------------*/
	private int dolbyDetect = -1;
	
	/*--------------------------------------------------------------------------------*/
	private int dolbyInsert = -1;
	
	/*--------------------------------------------------------------------------------*/
	private int dolbyMode = -1;
	
	/*--------------------------------------------------------------------------------*/
	private int dolbyDialnorm = -1;
	
	/*--------------------------------------------------------------------------------*/
	private int afdMode = -1;
	
	/*--------------------------------------------------------------------------------*/
	private int refOK = -1;
	
	/*--------------------------------------------------------------------------------*/
	private void processAfdInsert_I(Map exMap) {
		
		if (in1Format != -1) {
			
			MTParameter p = (MTParameter) parameters.get("dAFDInsertion_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
			
			if (isSDIn()) {
				// On SD, an even format offers AFD and VLI, and an odd format also offers WSS. The
				// list is rebuilt only when its length differs. On HD it is always reset to AFD
				// alone.
				if (in1Format % 2 == 0 && chInfo.choices.length != 2) {
					chInfo.choices = new MTChoice[2];
					chInfo.choices[0] = new MTChoice("AFD", null, true);
					chInfo.choices[1] = new MTChoice("VLI", null, true);
					p.setValue(chInfo);
					exMap.put("dAFDInsertion_INFO", p);
				} else if (in1Format % 2 == 1 && chInfo.choices.length != 3) {
					chInfo.choices = new MTChoice[3];
					chInfo.choices[0] = new MTChoice("AFD", null, true);
					chInfo.choices[1] = new MTChoice("VLI", null, true);
					chInfo.choices[2] = new MTChoice("WSS", null, true);
					p.setValue(chInfo);
					exMap.put("dAFDInsertion_INFO", p);
				}
			} else {
				chInfo.choices = new MTChoice[1];
				chInfo.choices[0] = new MTChoice("AFD", null, true);
				p.setValue(chInfo);
				exMap.put("dAFDInsertion_INFO", p);
			}
			
			processAfdInsert(exMap);
		}
		
	}
	
	/*--------------------------------------------------------------------------------*/
	private byte[] metadataBytes;
	private void processAfdInsert(Map exMap) {
		
		if (in1Format != -1 && metadataBytes != null) {
			int val = -1;
			if (in1Format == 0) {
				// Byte 8 holds the hardware AFD mode: 0-2 for format 0, 0-3 for format 1, and only
				// bit 0 on HD.
				val = checkRange(metadataBytes[8], 0, 2);
			} else if (in1Format == 1) {
				val = checkRange(metadataBytes[8], 0, 3);
			} else {
				val = metadataBytes[8] & 0x01;
			}
	
			// The choice index is the hardware value minus 1, so 1 becomes AFD, 2 VLI and 3 WSS,
			// while 0 is also shown as index 0. setAFDInsert adds the 1 back.
			int comboVal = val - 1;
			if (comboVal == -1) comboVal = 0;
			
			if (afdInsert != val) {
				afdInsert = val;
				exMap.put("dAFDInsertion", ServiceConstants.IntegerParams[comboVal]);
				
				// Line selection is enabled only for AFD insertion (hardware 1) while afdMode is 1
				// or 2.
				changeParameterInfo(exMap, "dAFDInsertionLine_INFO", (afdMode == 1 || afdMode == 2) && afdInsert == 1, null);
				processAfdOut(exMap);
			}
			
			// Byte 9 is an absolute line number. For example, HD line 11 becomes index 2, and SD
			// line 15 becomes index 3.
			val =  metadataBytes[9];
			if (isSDIn()) val -= 12; else val -= 9;
			val = checkRange(val, 0, isSDIn() ? 9 : 12);
			
			if (afdInsertLine != val) {
				afdInsertLine = val;
				exMap.put("dAFDInsertionLine", ServiceConstants.IntegerParams[val]);
			}
		}
	}
	
	/*--------------------------------------------------------------------------------*/
	private int lineWarning = -1;
	private void checkLineWarning(Map exMap) {
		// Runs only after allDataReady because it compares afdInsert and vbiInsert. HD always
		// clears the warning to 0.
		if (allDataReady) {
			int tmp = 0;
			if (isSDIn()) {
				if (afdInsert == 1 && vbiInsert == 1) {
					// Warning 2 is AFD with VBI insertion, and 3 is VLI with VBI insertion.
					tmp = 2;
				} else if (afdInsert == 2 && vbiInsert == 1) {
					tmp = 3;
				}
			}

			if (lineWarning != tmp) {
				lineWarning = tmp;
				exMap.put("dWarningLineInsert", ServiceConstants.IntegerParams[tmp]);
			}
		}
	}
	
	/*--------------------------------------------------------------------------------*/
	private void processDialnorm_I(Map exMap) {
		if (dolbyMode != -1 && in1Format != -1) {
			changeParameterInfo(exMap, "dDolbyDialNorm_INFO", dolbyMode == 2, null);
		}
	}
	
	/*--------------------------------------------------------------------------------*/
	private void setVbiInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vbiInsert, 0, 1);
		// Integer.MAX_VALUE from getNewIntVal ends the call without sending anything. The same
		// check guards every setter below.
		if (v == Integer.MAX_VALUE) return;
	
		// Each setter edits metadataBytes in place and resends the whole block. This requires a
		// metadata reply to have been stored first.
		metadataBytes[0] = DensiteByteParser.insertBitInByte(metadataBytes[0], v, 0);
		setMetadataMsg("vVBIInsert");
	}
	
	/*--------------------------------------------------------------------------------*/
	private void setAFDInsert(String type, Object val) {
		// The UI index is shifted to the hardware value: 1 to 3 on SD, and only 1 on HD.
		int newHardVal = ((Integer) val).intValue() + 1;
		
		int v = DensiteByteParser.getNewIntVal(type, newHardVal, afdInsert, 1, isSDIn() ? 3 : 1);
		if (v == Integer.MAX_VALUE) return;
	
		metadataBytes[8] = (byte) v;
		setMetadataMsg("dAFDInsertion");
	}
	
	/*--------------------------------------------------------------------------------*/
	private void setAFDInsertLine(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdInsertLine, 0, isSDIn() ? 7 : 10);
		if (v == Integer.MAX_VALUE) return;
	
		// Index to absolute line. SD index 3 gives line 15, HD index 3 gives line 12.
		metadataBytes[9] = (byte) (v + (isSDIn() ? 12 : 9));
		setMetadataMsg("dAFDInsertionLine");
	}
	
	/*--------------------------------------------------------------------------------*/
	private void setAudioInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audioInsert, 0, isSDIn() ? 2 : 1);
		if (v == Integer.MAX_VALUE) return;
		
		metadataBytes[1] = (byte) v;
		setMetadataMsg("vAUDInsert");
	}
	
	/*--------------------------------------------------------------------------------*/
	private void setDolbyLineDetect(String type, Object val) {
		int max = isSD525In() ? 7 : (isSD625In() ? 14 : 11);
    	int min = isSD525In() ? 12 : (isSD625In() ? 8 : 9);
    	
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dolbyDetect, 0, max);
		if (v == Integer.MAX_VALUE) return;
		
		// Index to line using the per-format minimum. On 625, index 14 gives line 22.
		metadataBytes[2] = (byte) (v + min);
		setMetadataMsg("aDolbyLineDetect");
	}
	
	/*--------------------------------------------------------------------------------*/
	private void setDolbyLineInsert(String type, Object val) {
		
		int max = isSD525In() ? 7 : (isSD625In() ? 14 : 11);
    	int min = isSD525In() ? 12 : (isSD625In() ? 8 : 9);
    	
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dolbyInsert, 0, max);
		if (v == Integer.MAX_VALUE) return;
		
		metadataBytes[3] = (byte) (v + min);
		setMetadataMsg("aDolbyLineInsert");
	}
	
	/*--------------------------------------------------------------------------------*/
	private void setMetadataInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dolbyMode, 0, 2);
		if (v == Integer.MAX_VALUE) return;
		
		metadataBytes[4] = (byte) v;
		setMetadataMsg("dMetaDataInsert");
	}
	
	/*--------------------------------------------------------------------------------*/
	private void setDialnorm(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dolbyDialnorm, 0, 7);
		if (v == Integer.MAX_VALUE) return;
		
		metadataBytes[5] = (byte) v;
		setMetadataMsg("dDolbyDialNorm");
	}
	
	/*--------------------------------------------------------------------------------*/
	private void setMetadataMsg(String key) {
		// The header is 16, 78 and the metadata starts at offset 2. The 14-byte buffer holds at
		// most 12 metadata bytes, and arraycopy throws if there are more.
		byte[] msg = new byte[14];
		msg[0] = 16;
		msg[1] = 78;
		System.arraycopy(metadataBytes, 0, msg, 2, metadataBytes.length);
		setCommand(4174, msg, key, false);
	}
	
	/*--------------------------------------------------------------------------------*/
	// metadata status reply
	private boolean _104D(byte[] bytes, Map exMap) {
		
		// The reply array becomes the buffer that the setters edit and send back.
		metadataBytes = bytes;
		
		int val = bytes[0] & 0x01;
		if (vbiInsert != val) {
			vbiInsert = val;
			exMap.put("vVBIInsert", ServiceConstants.IntegerParams[val] );
		}
		
		processAfdInsert(exMap);
		processAudioInsert_Values(exMap);
		// Dolby lines are read after the metadata bytes are stored, and again on a format change.
		processDolbyLines(exMap);
		
		val = checkRange(bytes[4], 0, 2);
		if (dolbyMode != val) {
			dolbyMode 	= val;
			exMap.put("dMetaDataInsert", ServiceConstants.IntegerParams[val] );
			processDialnorm_I(exMap);
		}
		val = checkRange(bytes[5], 0, 7);
		if (dolbyDialnorm != val) {
			dolbyDialnorm = val;
			exMap.put("dDolbyDialNorm", ServiceConstants.IntegerParams[val] );
		}

		// Runs last because it depends on afdInsert and vbiInsert, which were updated above.
		checkLineWarning(exMap);
		return true;
	}
	
	/*--------------------------------------------------------------------------------*/
	private void processDolbyLines(Map exMap) {
		if (metadataBytes == null) return;
		
		int max = isSD525In() ? 19 : (isSD625In() ? 22 : 20);
		int min = isSD525In() ? 12 : (isSD625In() ? 8 : 9);
		
		// The line is clamped to the format's valid range before being made relative. For example,
		// 625 line 30 becomes 22, which is index 14.
		int val = checkRange(metadataBytes[2], min, max);
		val -= min;
		if (dolbyDetect != val) {
			dolbyDetect = val;
			exMap.put("aDolbyLineDetect", ServiceConstants.IntegerParams[val] );
		}
		
		val = checkRange(metadataBytes[3], min, max);
		val -= min;
		if (dolbyInsert != val) {
			dolbyInsert = val;
			exMap.put("aDolbyLineInsert", ServiceConstants.IntegerParams[val] );
		}
	}
	
	/*--------------------------------------------------------------------------------*/
	private void processAudioInsert_Values(Map exMap) {
		if (metadataBytes != null && in1Format != -1) {
			// Only the low two bits are read. They are clamped to 0-2 on SD and 0-1 on HD,
			// matching the choices in processAudioInsert_INFO.
			int val = metadataBytes[1] & 0x03;
			if (isSDIn()) {
				val = checkRange(val, 0, 2);
			} else {
				val = checkRange(val, 0, 1);
			}
			
			if (audioInsert != val) {
				audioInsert = val;
				exMap.put("vAUDInsert", ServiceConstants.IntegerParams[val] );
			}
		}
	}
	
	/*--------------------------------------------------------------------------------*/
	private void processAudioInsert_INFO(Map exMap) {
		
		// A new info is built on every call, so the SD and HD choice counts never carry over.
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[131];
		
		if (isSDIn()) {
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null,	true);
			chInf.choices[1] = new MTChoice("Auto 20 bits", "20BT",	true);
			chInf.choices[2] = new MTChoice("Auto 24 bits", "24BT",	true);
		
		} else {
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,	true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75],	true);
		}
		exMap.put("vAUDInsert_INFO", new MTParameter(chInf, 22, true, 1));
		
	}
	
	
	/*--------------------------------------------------------------------------------*/
	//
	// TIMING INFO / CONTRUCTION
	//
	/*--------------------------------------------------------------------------------*/
	private	void updateTiming_V_INFO(Map exMap) {
		
		// Indexed by in1Format, so in1Format must be 0 to 5.
		final int[] VERTICAL_TIMING = {525, 625, 1125, 1125, 749, 749};
		
		if (in1Format == -1 || refOK == -1) return;
		
		MTParameter param = (MTParameter) parameters.get("vVTiming_INFO");
		MTSliderInfo slInfo = (MTSliderInfo) param.getValue();
		verticalTimingMax = VERTICAL_TIMING[in1Format];
		
		int add = getMinDelay(); 
		
		// The slider starts at the minimum delay, while param_VTiming counts only from that
		// minimum. For example, with a minimum of 2 and a maximum of 525, the parameter's range is
		// 0 to 523.
		slInfo.min = add;
		slInfo.max = verticalTimingMax;
		slInfo.nominal = add;
		
		param_VTiming.setMax(verticalTimingMax - add);
		
		exMap.put("vVTiming_INFO", param);
		exMap.put("vVTiming", new MTParameter(new Integer(param_VTiming.getValue()), 1, 
					true, 1));
		
	}
	
	/*--------------------------------------------------------------------------------*/
	private void updateTiming_V(Map exMap) {
		// Waits until the frame delay value is known. updateTiming_F calls this again once it is.
		if (refOK == -1 || timingVHBytes == null || param_FTiming.getValue() == Integer.MAX_VALUE) return;
		
		int val = DensiteByteParser.get2BytesVal(timingVHBytes[0], timingVHBytes[1]) - getMinDelay();
		val = checkRange(val, 0, verticalTimingMax);
		val = param_VTiming.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("vVTiming", new MTParameter(new Integer(val), 
				1, true, 1));
		}
		
	}
	
	/*--------------------------------------------------------------------------------*/
	private	void updateTiming_H_INFO(Map exMap) {
		if (in1Format == -1) return;
		
		final int[] HORIZONTAL_TIMING = {1715, 1727, 2199, 2639, 1649, 1979};
		// The slider shows samples times step. For example, 1715 × 0.037037 is about 63.5, and
		// 2199 × 0.013481 is about 29.6.
		final double[] STEPS = {0.037037037037037035, 
								0.037037037037037035,
								0.01348148148148148,
								0.013468013468013467,
								0.01348148148148148,
								0.013468013468013467};
		
		MTParameter param = (MTParameter) parameters.get("vHTiming_INFO");
		MTSliderInfo slInfo = (MTSliderInfo) param.getValue();
		horizontalTimingMax = HORIZONTAL_TIMING[in1Format];
		slInfo.step = STEPS[in1Format];
		slInfo.max = horizontalTimingMax * slInfo.step;
		
		param_HTiming.setMax(horizontalTimingMax);
		
		exMap.put("vHTiming_INFO", param);
		exMap.put("vHTiming", new MTParameter(new Integer(param_HTiming.getValue()), 1, 
					true, 1));
	}
	
	/*--------------------------------------------------------------------------------*/
	private void updateTiming_H(Map exMap) {
		// There is no null check here, so it is called only after _1044 stores the reply. The
		// clamp applies only once updateTiming_H_INFO has set the maximum.
		int val = DensiteByteParser.get2BytesVal(timingVHBytes[2], timingVHBytes[3]);
		if (horizontalTimingMax != -1) {
			val = checkRange(val, 0, horizontalTimingMax);
		}	
		val = param_HTiming.getParameterValue(val);
		if (val != Integer.MAX_VALUE)
			exMap.put("vHTiming", new MTParameter(new Integer(val), 
				1, true, 1));
	}
	
	/*--------------------------------------------------------------------------------*/
	private void updateTiming_F(Map exMap) {
		if (timingVHBytes == null || in1Format <= -1) return;
		
		int val = checkRange(timingVHBytes[4], 0, fieldDelayMax);
		val = param_FTiming.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("dFieldMode", new MTParameter(new Integer(val), 
				1, true, 1));
				// A new frame delay value refreshes the vertical range, the vertical value and the
				// coarse delay.
				updateTiming_V_INFO(exMap);
				updateTiming_V(exMap);
				updateCoarseDelay_I(exMap);
		}
	}
	
	/*--------------------------------------------------------------------------------*/
	private void updateTiming_Mode(Map exMap) {
		int tmp = timingVHBytes[5] & 0x01;
		if (fieldDelayMode != tmp) {
			fieldDelayMode = tmp;
			exMap.put("vMinDelayMode", ServiceConstants.IntegerParams[tmp]);
			
			// A change of minimum delay mode recomputes the vertical slider, whose lower bound is
			// getMinDelay().
			updateTiming_V_INFO(exMap);
			updateTiming_V(exMap);
		}
	}
	
	/*--------------------------------------------------------------------------------*/
	private void updateTiming_F_INFO(Map exMap) {
		if (in1Format == -1 || refOK == -1) return;
		
		MTParameter param = (MTParameter) parameters.get("dFieldMode_INFO");
		MTSliderInfo slInfo;
		
		// The fallback slider is used when the parameter table has no entry.
		if (param == null) {
			slInfo = new MTSliderInfo();
			slInfo.name =  "Additional Frame Delay";
			slInfo.unit = "frames";
			slInfo.min = 0d;
			slInfo.step = 1.0d;
			slInfo.fstep = 10;
			slInfo.nominal = 0d;
		} else {
			slInfo = (MTSliderInfo) param.getValue();
		}
		
		// Formats 0 and 1 are SD and the rest are HD, the same split used for the parity test in
		// processAfdInsert_I.
		slInfo.name = in1Format <= 1 ? "SD Input Additional Frame Delay" : "HD Input Additional Frame Delay";
		if (in1Format > -1) {
			// Version 200 and later take the per-format maximum from TIMING_FRAME. Older versions
			// cap at 15 frames.
			if (serviceVersion >= 200)
				fieldDelayMax = TIMING_FRAME[in1Format];
			else 
				fieldDelayMax = 15;
		}
		slInfo.max = fieldDelayMax;
		
		param_FTiming.setMax(fieldDelayMax);
		
		exMap.put("dFieldMode_INFO", new MTParameter(slInfo, 21, true, 2));
		exMap.put("dFieldMode", new MTParameter(new Integer(param_FTiming.getValue()), 1, 
					true, 1));
	}
	
	/*--------------------------------------------------------------------------------*/
	// timing status reply
	private boolean _1044(byte[] bytes, Map exMap) {
		
		// Stored first because every update below reads it.
		timingVHBytes = bytes;
		
		updateTiming_V(exMap);
		updateTiming_H(exMap);
		// Frame delay runs after V so that it can rerun the vertical update with a known frame
		// value.
		updateTiming_F(exMap);
		updateTiming_Mode(exMap);
		
		return true;
	}
	
	/*--------------------------------------------------------------------------------*/
	private void setVTiming(String type, Object val) {
		param_VTiming.setParameterValue(type, (Integer) val);
	}
	
	/*--------------------------------------------------------------------------------*/
	private void setHTiming(String type, Object val) {
		param_HTiming.setParameterValue(type, (Integer) val);
	}
	
	/*--------------------------------------------------------------------------------*/
	private void setFrameDelay(String type, Object val) {
		param_FTiming.setParameterValue(type, (Integer) val);
	}
	
	/*--------------------------------------------------------------------------------*/
	private void setMinFrameDelay(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), fieldDelayMode, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		// Resends all timing values with the new mode. The vertical value gets the minimum delay
		// added back.
		setTimingMsg(param_VTiming.getValue() + getMinDelay(), 
				param_HTiming.getValue(), 
						param_FTiming.getValue(), 
											v, "vMinDelayMode");
	}
	/**
	 * The header is 16, 69, followed by vertical and horizontal as two bytes each, then frame
	 * delay and mode as one byte each. The byte casts keep only the low 8 bits.
	 */
	private void setTimingMsg(int v, int h, int f, int mode, String key) {

		byte[] hBytes = DensiteByteParser.set2BytesVal(h);
		byte[] vBytes = DensiteByteParser.set2BytesVal(v);

		byte[] msg = new byte[8];
		msg[0] = 16;
		msg[1] = 69;
		msg[2] = vBytes[0];
		msg[3] = vBytes[1];
		msg[4] = hBytes[0];
		msg[5] = hBytes[1];
		msg[6] = (byte) f;
		msg[7] = (byte) mode;

		setCommand(4165, msg, key, false);
	}
}
