package com.briberia.icontrol.densite.services;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_67	extends MTDensiteCardService2 
									implements HCO1821_0066Interface,
												MTRawDataProducer,
												GenericControlParameterListener,
												RGBGenericProcampListener,
												MSBRelationInterface,
												MSBAdapterParent
{
	private static double[] ASPECT_RATIO = 
			{
				(double)10/11, (double)12/11,
				(double)5/4,(double)5/4,
				(double)160/153, (double)160/153,
				(double)5/4,(double)5/4,(double)5/4,(double)160/153,(double)160/153,
				(double)5/4,(double)160/153
			};
	
	private int selectInput = -1;
	private byte[] thBytes;
	private int[] enabledSID = { -1, -1 };
	private int[] enableCH = { 0, 0, 0, 0 };
	private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[4];
	private double[] aspectRatio = {1,1};
	private int[] thBusyState = {1,1,1,1};
	private int[] header_W = {-1,-1};
	
	/**
	 * Channels 2 and 3 show the selected input and the other input. When the two inputs' aspect
	 * ratios differ, both channels are marked busy (0) and published before the swap runs on a
	 * pool thread, then marked ready (1) and published again.
	 */
	private void processProgramPreviewStream(HashMap exMap){
		try {
			final int prev = selectInput == 0 ? 1 : 0;
			
			if(aspectRatio[0] != aspectRatio[1]){
				if(enableCH[2] == 1)
					thBusyState[2] = 0;
				if(enableCH[3] == 1)
					thBusyState[3] = 0;
				synchronized (ServiceStateTable) {
					ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
				}
				notifyProxy();
				
				
				ThreadPool.start(new Runnable() {
					public void run() {
						try {
							mediaControls[2].setAspectRatio(aspectRatio[selectInput]);
							mediaControls[3].setAspectRatio(aspectRatio[prev]);
	
							thBusyState[2] = 1;
							thBusyState[3] = 1;
							
							synchronized (ServiceStateTable) {
								ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
							}
							notifyProxy();
						} catch (Exception ex) {
							log.error("processProgramPreviewStream", ex);
						}
					}
				},"processProgramPreviewStream");
			}
			
			// Runs only when channels 2 and 3 are not both enabled. The input behind the enabled
			// preview channel is started if its SID flag is 0. The other input is stopped only
			// when neither channel 0 nor channel 1 needs it.
			if((enableCH[2] != 1) || (enableCH[3] != 1)){
				if(enableCH[2] == 1){
					if(enabledSID[selectInput] == 0){
						activateInput(selectInput, (enableCH[0] == 0) && (enableCH[1] == 0));
					}
					else if((enableCH[0] == 0) && (enableCH[1] == 0)){
						stopInput(prev);
					}
				}
				else if(enableCH[3] == 1) {
					if(enabledSID[prev] == 0){
						activateInput(prev, (enableCH[0] == 0) && (enableCH[1] == 0));
					}
					else if((enableCH[0] == 0) && (enableCH[1] == 0)){
						stopInput(selectInput);
					}
				}
			}
		} catch (Exception ex) {
			log.error("processProgramPreviewStream",ex);
		}
	}
	
	/**
	 * Channels 0 and 1 show their own input, channel 2 shows the selected input and channel 3 the
	 * other one. For example, with selectInput 1, channel 2 maps to 1 and channel 3 maps to 0.
	 */
	private int findThSID(int ch){
		if (ch < 2)
			return ch;
		
		if (ch == 2)
			return selectInput;
		
		return selectInput == 0 ? 1 : 0;
	}
	
	/**
	 * The message is the 0x1002 header followed by a copy of thBytes, so msg[6] is thBytes[4]. The
	 * bit for this input is set, and the other input's bit is cleared only when stopOtherInput is
	 * true.
	 */
	private void activateInput(int in, final boolean stopOtherInput){
		byte[] msg = new byte[thBytes.length + 2];
		
		msg[0] = 0x10;
		msg[1] = 0x02;
		
		System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
		
		msg[6] = DensiteByteParser.insertBitInByte(msg[6], 1, in);
		if (stopOtherInput)
			msg[6] = DensiteByteParser.insertBitInByte(msg[6], 0, in == 0 ? 1 : 0);
		
		// A zero in the first copied byte is sent as 1.
		if(msg[2] == 0)
			msg[2] = 1;
		
		setCommand(0x1002, msg, "activateInput" + in, false);
	}
	
	/**
	 * Same message as activateInput, but only this input's bit is cleared.
	 */
	private void stopInput(int in){
		byte[] msg = new byte[thBytes.length + 2];
		
		msg[0] = 0x10;
		msg[1] = 0x02;
		
		System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
		
		msg[6] = DensiteByteParser.insertBitInByte(msg[6], 0, in);
		
		setCommand(0x1002, msg, "stopInput" + in, false);
	}
	
	/**
	 * Does nothing unless state is 101. In threaded mode, the input's own channel and its preview
	 * channel (2 if it is the selected input, 3 otherwise) are marked busy, published, refreshed,
	 * then marked ready again.
	 */
	private void refreshAspectRatio(final int input, final HashMap exMap, boolean runInSeperateThread, final int selectedIn) throws Exception{
		if(state == 101){
			if (runInSeperateThread) {
				if(enableCH[input] == 1)
					thBusyState[input] = 0;
				if(selectedIn == input){
					if(enableCH[2] == 1)
						thBusyState[2] = 0;
				}
				else if(enableCH[3] == 1)
					thBusyState[3] = 0;
				synchronized (ServiceStateTable) {
					ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
				}
				notifyProxy();
	
				ThreadPool.start(new Runnable() {
					public void run() {
						try {
							refreshAspectRatio(input, selectedIn);
							
							if(enableCH[input] == 1)
								thBusyState[input] = 1;
							if(selectedIn == input){
								if(enableCH[2] == 1)
									thBusyState[2] = 1;
							}else if(enableCH[3] == 1)
								thBusyState[3] = 1;
							
							synchronized (ServiceStateTable) {
								ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
							}
							notifyProxy();
						} catch (Exception ex) {
							log.error("refreshAspectRatio",ex);
						}
					}
				},"refreshAspectRatio");
			} else {
				refreshAspectRatio(input, selectedIn);
			}
		}
	}
	
	private void refreshAspectRatio(int input, int selectedIn) throws Exception{
		mediaControls[input].setAspectRatio(aspectRatio[input]);
		
		// The stored width is reset so the header requested next is read fresh. The header is
		// requested only for inputs whose SID flag is 1.
		header_W[input]  = -1;
		if(enabledSID[input] == 1)
			getJPEGHeader(input);
		
		if(selectedIn == input)
			mediaControls[2].setAspectRatio(aspectRatio[input]);
		else
			mediaControls[3].setAspectRatio(aspectRatio[input]);
	}
	
	private byte[] videoProcBytes;
	private RGBGenericProcampClass rgbSupport;
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass gOffsetParameter;
	private GenericControlParameterClass bOffsetParameter;
	private GenericControlParameterClass rOffsetParameter;
	private GenericControlParameterClass gammaCorrParameter;
	private int videoMode = -1;
	private int rgbGammut = -1;

	
	/**
	 * Decodes the video-processing block. Gains are stored minus 800, so a raw 0 gives 800, and
	 * hue is stored minus 180. Any value equal to Integer.MAX_VALUE from getParameterValue is
	 * skipped.
	 */
	private boolean _1033(byte[] data, Map exMap){
		videoProcBytes = data;
		
		MTParameter paramG = rgbSupport.getGGain(800 + DensiteByteParser.get2BytesVal(data[0], data[1]));
		if(paramG != null){
			exMap.put("vLuma", paramG);
			exMap.put("vYGain", paramG);
		}
		
		MTParameter paramB = rgbSupport.getBGain(800 + DensiteByteParser.get2BytesVal(data[2], data[3]));
		if(paramB != null)
			exMap.put("vBGain", paramB);
		
		MTParameter paramR = rgbSupport.getRGain(800 + DensiteByteParser.get2BytesVal(data[4], data[5]));
		if(paramR != null)
			exMap.put("vRGain", paramR);
		
		// Saturation is recomputed only when the B or R gain changed. The combined gain is always
		// recomputed.
		if (paramB != null || paramR != null)
			processSat(exMap);
		
		processAll(exMap);

		int val = 180 + DensiteByteParser.get2BytesVal(data[6], data[7]);
		val = hueParameter.getParameterValue(val);
		if(val != Integer.MAX_VALUE)
			exMap.put("vHue", new MTParameter(new Integer(val),
					1,
					true,
					1));
		
		// Offsets are signed bytes around 100, so a byte of -5 gives 95.
		val = 100 + data[8];
		val = gOffsetParameter.getParameterValue(val);
		if(val != Integer.MAX_VALUE)
			exMap.put("vOffsetG", new MTParameter(new Integer(val),
					1,
					true,
					1));
		
		val = 100 + data[9];
		val = bOffsetParameter.getParameterValue(val);
		if(val != Integer.MAX_VALUE)
			exMap.put("vOffsetB", new MTParameter(new Integer(val),
					1,
					true,
					1));
		
		val = 100 + data[10];
		val = rOffsetParameter.getParameterValue(val);
		if(val != Integer.MAX_VALUE)
			exMap.put("vOffsetR", new MTParameter(new Integer(val),
					1,
					true,
					1));
		
		val = data[11];
		// Gamma bytes outside 0..8 are ignored.
		if((val >= 0) && (val <= 8)){
			val = gammaCorrParameter.getParameterValue(val);
			if(val != Integer.MAX_VALUE)
				exMap.put("dGammaCorrection",new MTParameter(new Integer(val), 1, true, 1) );
		}
		
		// Bit 0 of byte 12 is the video mode and bit 1 is the gamut. Labels and visibility are
		// reworked only when the mode actually changes.
		val = data[12] & 1;
		if(videoMode != val){
			videoMode = val;

			exMap.put("vVideoMode", ServiceConstants.IntegerParams[videoMode]);
			
			changeParameterInfo(exMap, "vLuma_INFO", true, videoMode == 0 ? "Y Gain" : "G Gain");
			changeParameterInfo(exMap, "vBGain_INFO", true, videoMode == 0 ? "Cb Gain" : "B Gain");
			changeParameterInfo(exMap, "vRGain_INFO", true, videoMode == 0 ? "Cr Gain" : "R Gain");
			changeParameterInfo(exMap, "vOffsetG_INFO", true, videoMode == 0 ? "Black Offset" : "G Offset");
			changeParameterInfo(exMap, "vOffsetB_INFO", true, videoMode == 0 ? "Cb Offset" : "B Offset");
			changeParameterInfo(exMap, "vOffsetR_INFO", true, videoMode == 0 ? "Cr Offset" : "R Offset");
			
			changeParameterInfo(exMap, "vYGain_INFO", videoMode == 0, null);
			changeParameterInfo(exMap, "vHue_INFO", videoMode == 0, null);
			changeParameterInfo(exMap, "vChroma_INFO", videoMode == 0, null);	
			
			processHueInfo(exMap);
		}
 
		val = (data[12] >> 1) & 1;
		if(rgbGammut != val){
			rgbGammut = val;
			exMap.put("vRgbGammut", ServiceConstants.IntegerParams[rgbGammut]);
		}
		
		return true;
	}
	
	private void processHueInfo(Map exMap){
		if((selectInput == -1) || (videoMode == -1))
			return;
		
		// Hue is shown only in mode 0, and only when the selected input's ratio equals the first
		// table entry.
		changeParameterInfo(exMap, "vHue_INFO", (videoMode == 0) && (aspectRatio[selectInput] == ASPECT_RATIO[0]), null);
	}
	
	private void processSat(Map exMap){
		MTParameter param = rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
		
		if(param != null)
			exMap.put("vChroma_INFO", param);
		
		exMap.put("vChroma", rgbSupport.getSat());
	}
	
	private void processAll(Map exMap){
		MTParameter param = rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
		if(param != null)
			exMap.put("vAllGain_INFO", param);
		
		exMap.put("vAllGain", rgbSupport.getAll());
	}
	
	private void setAllGain(String type, Object val){
		rgbSupport.setAll(type, val);
	}
	
	private void setLuma(String type, Object val){
		rgbSupport.setGGain(type, val);
	}
	
	private void setBGain(String type, Object val){
		rgbSupport.setBGain(type, val);
	}
	
	private void setRGain(String type, Object val){
		rgbSupport.setRGain(type, val);
	}
	
	private void setChroma(String type, Object val){
		rgbSupport.setSat(type, val);
	}
	
	private void setHue(String type, Object val){
		hueParameter.setParameterValue(type, (Integer)val);
	}
	
	private void setHue(int val){
		byte[] converted = null;
		// Inverse of the +180 in _1033. Message index 8 is videoProcBytes[6], where hue is read.
		converted = DensiteByteParser.set2BytesVal(val - 180);
		setVideoProc(converted, 8, "vHue");
	}
	
	private void setGOffset(String type, Object val){
		gOffsetParameter.setParameterValue(type, (Integer)val);
	}
	
	private void setBOffset(String type, Object val){
		bOffsetParameter.setParameterValue(type, (Integer)val);
	}
	
	private void setROffset(String type, Object val){
		rOffsetParameter.setParameterValue(type, (Integer)val);
	}
	
	private void setOffset(int byteIdx, int val, String key){
		// Inverse of the +100 in _1033, written as one signed byte.
		setVideoProc(new byte[]{(byte)(val - 100)}, byteIdx, key);
	}
	
	private void setVideoMode(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, videoMode, 0, 1);
		
		if( v == Integer.MAX_VALUE)
			return;
		
		// Message index 14 is videoProcBytes[12]. The current gamut bit is kept beside the new
		// mode bit, and setRgbGammut keeps the mode bit in the same way.
		setVideoProc(new byte[]{(byte)(v | (rgbGammut << 1))}, 14, "vVideoMode");
	}
	
	private void setGammaCorrection(String type, Object val){
		gammaCorrParameter.setParameterValue(type, (Integer)val);
	}
	
	private void setRgbGammut(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, rgbGammut, 0, 1);
		
		if( v == Integer.MAX_VALUE)
			return;
		
		setVideoProc(new byte[]{(byte)(videoMode | ( v << 1))}, 14, "vRgbGammut");
	}

	/**
	 * Writes the three gains to videoProcBytes[0..5]. For example, g = 1000 is sent as 200.
	 */
	public void setGBRValues(int g, int b, int r){
		byte[] msg = new byte[6];
		
		byte[] converted = DensiteByteParser.set2BytesVal(g - 800);
		
		msg[0] = converted[0];
		msg[1] = converted[1];
		
		converted = DensiteByteParser.set2BytesVal(b - 800);
		
		msg[2] = converted[0];
		msg[3] = converted[1];
		
		converted = DensiteByteParser.set2BytesVal(r - 800);
		
		msg[4] = converted[0];
		msg[5] = converted[1];
		
		setVideoProc(msg, 2, "vAllGain");
	}
	
	/**
	 * Rebuilds the full video-processing block from the last one received by _1033 and overlays
	 * only the changed bytes, so videoProcBytes must already be filled. idxInitial counts from the
	 * message start, so it is two more than the offset in videoProcBytes.
	 */
	private void setVideoProc(byte[] data, int idxInitial, String key){
		byte[] msg = new byte[videoProcBytes.length + 2];
		
		msg[0] = 0x10;
		msg[1] = 0x34;
		
		System.arraycopy(videoProcBytes, 0, msg, 2, videoProcBytes.length);
		System.arraycopy(data, 0, msg, idxInitial, data.length);
		
		setCommand(0x1034, msg, key, false);
	}
	
	private byte[][] audProcBytes = new byte[8][4];
	private int[] lock_val = new int[8];
	private int[] diff_val = new int[8];
	
	/**
	 * The block must be exactly 32 bytes, which is 4 bytes for each of the 8 pairs.
	 */
	private boolean _1202(byte[] data, Map exMap){
		if(data.length != 32)
			return false;
		
		for (int i = 0; i < 8; i++) {
			int stIdx = 4 * i;
			System.arraycopy(data, stIdx, audProcBytes[i], 0, 4);
		}
		
		for (int i = 0; i < 8; i++) {
			processAudioProc(i, exMap);
		}
		
		return true;
	}
	
	private boolean _1094(byte[] data, Map exMap){
		// The first byte selects the pair and must be 0..7. The next 4 bytes replace that pair's
		// block.
		if((data[0] < 0) || (data[0] > 7))
			return false;

		System.arraycopy(data, 1, audProcBytes[data[0]], 0, 4);
		
		return processAudioProc(data[0], exMap);
	}

	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
	
	/**
	 * Bytes 0 and 2 hold the levels of channels 2*pair and 2*pair+1, read unsigned, so a byte of
	 * -1 becomes 255.
	 */
	private boolean processAudioProc(int pair, Map exMap){
		int[] idx = {pair * 2, pair * 2 + 1};
		
		byte[] pairBytes = audProcBytes[pair];
		int[] IDX = {0, 2};
		for (int i = 0; i < 2; i++) {
			int idxByte = IDX[i];
			int val = (pairBytes[idxByte] < 0) ?  256 + pairBytes[idxByte] : pairBytes[idxByte];
			
			val = param_AP_LVL[idx[i]].getParameterValue(val);
			
			if(val != Integer.MAX_VALUE)
				exMap.put(AUDIO_LVL_KEYS[idx[i]], new MTParameter(new Integer(val),
						1,
						true,
						1));
			idxByte++;
		}
		
		int val = pairBytes[3] & 1;
		// When the lock turns on, the level difference between the two channels is recorded in
		// diff_val.
		if(lock_val[pair] != val){
			lock_val[pair] = val;
			exMap.put(AUDIO_LOCK_KEYS[pair], ServiceConstants.IntegerParams[val]);
			
			if(val == 1){
				diff_val[pair] = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
			}
		}
		
		return true;
	}
	
	public void setLock_0(String type, Object val) {
		setLock(0, type, val);
	}

	public void setLock_1(String type, Object val) {
		setLock(1, type, val);
	}

	public void setLock_2(String type, Object val) {
		setLock(2, type, val);
	}

	public void setLock_3(String type, Object val) {
		setLock(3, type, val);
	}

	public void setLock_4(String type, Object val) {
		setLock(4, type, val);
	}

	public void setLock_5(String type, Object val) {
		setLock(5, type, val);
	}

	public void setLock_6(String type, Object val) {
		setLock(6, type, val);
	}

	public void setLock_7(String type, Object val) {
		setLock(7, type, val);
	}
	
	private void setLock(int ch, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, lock_val[ch], 0, 1);
		
		if( v == Integer.MAX_VALUE)
			return;
		
		// The lock value is written into both byte 1 and byte 3 of the pair block.
		audProcBytes[ch][1] = (byte)v;
		audProcBytes[ch][3] = (byte)v;
		
		sendAudProcCommand(ch, AUDIO_LOCK_KEYS[ch]);
	}
	
	private void sendAudProcCommand(int pair, String key){
		// Header, then the pair index, then the pair's 4 bytes.
		byte[] msg = new byte[7];
		
		msg[0] = 0x10;
		msg[1] = (byte)0x95;
		msg[2] = (byte)pair;
		
		for (int i = 0; i < 4; i++) {
			msg[3 + i] = audProcBytes[pair][i];
		}
		
		setCommand(0x1095, msg, key, false);
	}
	
	/**
	 * The second argument is the other channel of the same pair: 0 with 1, 2 with 3, and so on up
	 * to 14 with 15.
	 */
	public void setLevel_0(String type, Object val) {
		sendLevel(0, 1, type, (Integer)val);
	}

	public void setLevel_1(String type, Object val) {
		sendLevel(1, 0, type, (Integer)val);
	}

	public void setLevel_2(String type, Object val) {
		sendLevel(2, 3, type, (Integer)val);
	}

	public void setLevel_3(String type, Object val) {
		sendLevel(3, 2, type, (Integer)val);
	}

	public void setLevel_4(String type, Object val) {
		sendLevel(4, 5, type, (Integer)val);
	}

	public void setLevel_5(String type, Object val) {
		sendLevel(5, 4, type, (Integer)val);
	}

	public void setLevel_6(String type, Object val) {
		sendLevel(6, 7, type, (Integer)val);
	}

	public void setLevel_7(String type, Object val) {
		sendLevel(7, 6, type, (Integer)val);
	}

	public void setLevel_8(String type, Object val) {
		sendLevel(8, 9, type, (Integer)val);
	}

	public void setLevel_9(String type, Object val) {
		sendLevel(9, 8, type, (Integer)val);
	}

	public void setLevel_10(String type, Object val) {
		sendLevel(10, 11, type, (Integer)val);
	}

	public void setLevel_11(String type, Object val) {
		sendLevel(11, 10, type, (Integer)val);
	}

	public void setLevel_12(String type, Object val) {
		sendLevel(12, 13, type, (Integer)val);
	}

	public void setLevel_13(String type, Object val) {
		sendLevel(13, 12, type, (Integer)val);
	}

	public void setLevel_14(String type, Object val) {
		sendLevel(14, 15, type, (Integer)val);
	}

	public void setLevel_15(String type, Object val) {
		sendLevel(15, 14, type, (Integer)val);
	}
	
	/**
	 * While the pair is locked, a step is clamped so that neither channel passes the limit. For
	 * example, with max 100, pChanged 90, pOther 95 and an INC of 10, the result is 5. DEC works
	 * the same way against min.
	 */
	private int checkLockDependent(String type, int val, int idxLock,
			GenericControlParameterClass pChanged,
			GenericControlParameterClass pOther,
			int min, int max){
		int ret = val;
		
		if(lock_val[idxLock] == 1){
			if(type.equalsIgnoreCase("INC")){
				int mx = Math.min(max - pChanged.getValue(), max - pOther.getValue());
				if(val > mx)
					ret = mx;
			}
			else if(type.equalsIgnoreCase("DEC")){
				int mn = Math.min(pChanged.getValue() - min, pOther.getValue() - min);
				if(val > mn)
					ret = mn;
			}
		}
		
		return ret;
	}

}
