package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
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

public class MTDensiteService_73 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient {

	private int serviceVersion;

	/**
	 * -1 means not yet received, so the first decoded value always differs and is published.
	 */
	private int in1Format = -1;
	private int xvpMode = -1;
	private int outFormat = -1;

	private byte[] metadataBytes = null;
	private int vbiInsert = -1;
	private int ccInsert = -1;
	private int tcInsert = -1;
	private int tcInsertLine = -1;
	private int tcDetect = -1;
	private int tcDupInsert = -1;
	private int afdInsert = -1;
	private int afdInsertLine = -1;
	private int sdLine_21_23_Insert = -1;
	private int dolbyDetect = -1;
	private int dolbyInsert = -1;
	private int dolbyMode = -1;
	private int dolbyDialnorm = -1;

	private byte[] videoAdvBytes;
	private GenericControlParameterClass param_DetEnhancer_H;
	private GenericControlParameterClass param_DetEnhancer_V;

	private int mpegMode = -1;
	private int horizEnhancerMode = -1;
	private int vertEnhancerMode = -1;
	private byte[] bgColorBytes;
	private byte[] videoAspectBytes;
	private int afdMode2 = -1;
	private int afdSD = -1;

	private int outAspectRatio = -1;
	private int keepLast_val = -1;
	private int afdVal = -1;


	private int lastAFD_val = 0;

	private int lineWarning = -1;



	private void processAFDMode_INFO(Map exMap) {
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[284];
		// With in1Format at 0 or 1 the list has four entries; otherwise it drops GenericKeys[166].
		// setAFDMode shifts indexes to make up for the dropped entry.
		if (in1Format <= 1) {
			chInfo.choices = new MTChoice[4];

			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[166], null, true);
			chInfo.choices[1] = new MTChoice(LEX.GenericKeys[167], null, true);
			chInfo.choices[2]	= new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
			chInfo.choices[3] = new MTChoice("Forced", "FORC", true);
		}
		else {
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[167], null, true);
			chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
			chInfo.choices[2] = new MTChoice("Forced", "FORC", true);
		}
		exMap.put("dAFDMode2_INFO", new MTParameter(chInfo, 22, true, 2));
	}

	public void setKeepAFDLast(String type, Object val) {
		// A result of 1 forces AFD value 15; any other result resends lastAFD_val. keepLast_val is
		// not changed here.
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), keepLast_val, 0, 1);
		// Integer.MAX_VALUE from getNewIntVal means nothing is sent.
		if (tmp == Integer.MAX_VALUE) return;
		if (tmp == 1) {
			sendAFDValue(15);
		}
		else {
			sendAFDValue(lastAFD_val);
		}
		return;
	}

	public void setAFD(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdVal, 0, 14);
		if (tmp == Integer.MAX_VALUE) return;
		sendAFDValue(tmp);
		return;

	}

	public void setSDAFDSource(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdSD, 0, 2);
		if (tmp == Integer.MAX_VALUE) return;
		sendAFDMsg(4, tmp, "dAFDType");
		return;
	}

	public void setAFDMode(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdMode2, 0, (in1Format <= 1) ? 4 : 3);
		if (tmp == Integer.MAX_VALUE) return;
		// When in1Format is above 1 the choice list has no first entry, so the index is shifted up
		// by one to keep the wire value the same; choice 0 is sent as 1.
		if (in1Format > 1) tmp++;
		sendAFDMsg(2, tmp, "dAFDMode2_INFO");
		return;
	}

	public void setOuputAR(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), outAspectRatio, 0, 1);
		if (tmp == Integer.MAX_VALUE) return;
		sendAFDMsg(5, tmp, "vAspectRatioOut");
		return;
	}

	private void sendAFDValue(int val) {
		sendAFDMsg(3, val, "dAFDValue");
		return;
	}

	/**
	 * idx counts positions in msg, so idx 2 replaces videoAspectBytes[0] and idx 3 replaces
	 * videoAspectBytes[1]. The other bytes resend the last received block, so videoAspectBytes
	 * must already be set.
	 */
	private void sendAFDMsg(int idx, int val, String key) {
		byte[] msg = new byte[videoAspectBytes.length + 2];
		msg[0] = 0x10;
		msg[1] = 66;
		System.arraycopy(videoAspectBytes, 0, msg, 2, videoAspectBytes.length);
		msg[idx] = (byte) val;
		setCommand(4162, msg, key, false);
		return;
	}

	public boolean _1054(byte[] msgBytes, HashMap exMap) {
		// The array is kept by reference, and the background colour setters change it in place
		// before resending.
		bgColorBytes = msgBytes;
		int val = checkRange(msgBytes[0], 0, 1);
		if (xvpMode != val) {
			xvpMode = (val == 0) ? 0 : 1;
			exMap.put("vBG_COLOR_Mode", ServiceConstants.IntegerParams[val]);
		}
		int y = getColorFromByte(msgBytes[2], 0x10);
		int cb = getColorFromByte(msgBytes[3], 0x80);
		int cr = getColorFromByte(msgBytes[4], 0x80);
		exMap.put("vBG_COLOR", new MTParameter(new int[] {y, cb, cr}, 1, true, 2));
		exMap.put("vBG_COLOR_Y", new MTParameter(new Integer(y), 1, true, 1));
		exMap.put("vBG_COLOR_Cb", new MTParameter(new Integer(cb), 1, true, 1));
		exMap.put("vBG_COLOR_Cr", new MTParameter(new Integer(cr), 1, true, 1));

		return true;
	}

	// Converts a signed byte value to its unsigned form; the offset argument is not applied.
	private int getColorFromByte(int x, int substract) {
		if(x < 0) {
			x = x + 256;
		}
		return x;
	}

	private void setBGColorMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), xvpMode, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		bgColorBytes[0] = (byte) v;
		setBgColorMsg("vBG_COLOR_Mode");
		return;
	}

	private int getColorToByte(int x, int add) {
		x = x + add;
		return x;
	}

	private void setBGColor(String type, Object val) {
		int[] yCbCr = (int[]) val;
		int y = yCbCr[0];
		int cb = yCbCr[1];
		int cr = yCbCr[2];
		// Packs Y, Cb and Cr into bytes 2..4 of the block; {16, 128, 128} is sent as 0x10, 0x80,
		// 0x80.
		int v = y;
		v |= (cb << 8);
		v |= (cr << 16);
		bgColorBytes[2] = (byte) v;
		bgColorBytes[3] = (byte) (v >> 8);
		bgColorBytes[4] = (byte) (v >> 16);
		setBgColorMsg("vBG_COLOR");
		return;
	}

	private void setBGColor_Y(String type, Object val) {
		// Each single component is limited to 1..0xFE.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), bgColorBytes[2], 1, 0xFE);
		if (v == Integer.MAX_VALUE) return;
		bgColorBytes[2] = (byte) v;
		setBgColorMsg("vBG_COLOR_Y");
		return;
	}

	private void setBGColor_Cb(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), bgColorBytes[3], 1, 0xFE);
		if (v == Integer.MAX_VALUE) return;
		bgColorBytes[3] = (byte) v;
		setBgColorMsg("vBG_COLOR_Cb");
		return;
	}

	private void setBGColor_Cr(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), bgColorBytes[4], 1, 0xFE);
		if (v == Integer.MAX_VALUE) return;
		bgColorBytes[4] = (byte) v;
		setBgColorMsg("vBG_COLOR_Cr");
		return;
	}

	private void setBgColorMsg(String key) {
		// Every setter sends the whole stored block after the 0x10 and 85 header. Fields not being
		// changed keep their last received values.
		byte[] msg = new byte[bgColorBytes.length + 2];
		msg[0] = 0x10;
		msg[1] = 85;
		System.arraycopy(bgColorBytes, 0, msg, 2, bgColorBytes.length);
		setCommand(4181, msg, key, false);
		return;
	}

	private boolean _1051(byte[] msgBytes, Map exMap) {
		videoAdvBytes = msgBytes;
		return processVideoAdv(exMap);
	}

	private boolean processVideoAdv(Map map) {
		// Returns false until both the block and outFormat are known.
		if (videoAdvBytes != null && outFormat != -1) {
			int val = param_DetEnhancer_H.getParameterValue(videoAdvBytes[1]);
			if (val != Integer.MAX_VALUE) {
				map.put("vHDetailEnhancer", ServiceConstants.IntegerParams[val]);
				map.put("vHDetailEnhancerSD", ServiceConstants.IntegerParams[val]);
				map.put("vHDetailEnhancerHD", ServiceConstants.IntegerParams[val]);
			}
			// In outFormat 2, byte 3 bit 0 is the horizontal enhancer mode; otherwise the same bit
			// is the MPEG processing mode. The setters for both write byte 3, each only under its
			// own outFormat.
			if (outFormat == 2) {
				// The vertical enhancer value is read from byte 2 shifted by 8.
				val = param_DetEnhancer_V.getParameterValue(videoAdvBytes[2] + 8);
				if (val != Integer.MAX_VALUE) map.put("vVDetailEnhancer", ServiceConstants.IntegerParams[val]);
				val = videoAdvBytes[3] & 0x01;
				if (horizEnhancerMode != val) {
					horizEnhancerMode = val;
					map.put("vHDetailEnhancerMODE", ServiceConstants.IntegerParams[val]);
				}
				val = videoAdvBytes[4] & 0x01;
				if (vertEnhancerMode != val) {
					vertEnhancerMode = val;
					map.put("vVDetailEnhancerMODE", ServiceConstants.IntegerParams[val]);
				}
			} else {
				val = videoAdvBytes[3] & 0x01;
				if (mpegMode != val) {
					mpegMode = val;
					map.put("vMPEGProcMode", ServiceConstants.IntegerParams[val]);
				}
			}
			return true;
		}
		return false;
	}

	private void processVideoAdv_INFO(Map exMap) {
		changeParameterInfo(exMap, "vHDetailEnhancer_INFO", true, (outFormat == 2) ? LEX.GenericTitles[139] : LEX.GenericTitles[134]);
		changeParameterInfo(exMap, "vHDetailEnhancerSD_INFO", outFormat == 2, null);
		changeParameterInfo(exMap, "vHDetailEnhancerHD_INFO", outFormat != 2, null);
		changeParameterInfo(exMap, "vHDetailEnhancerMODE_INFO", outFormat == 2, null);
		changeParameterInfo(exMap, "vVDetailEnhancerMODE_INFO", outFormat == 2, null);
		changeParameterInfo(exMap, "vVDetailEnhancer_INFO", outFormat == 2, null);
		changeParameterInfo(exMap, "vMPEGProcMode_INFO", outFormat != 2, null);
		return;
	}

	private void setAdvDetail_H(String type, Object val) {
		param_DetEnhancer_H.setParameterValue(type, (Integer) val);
		return;
	}

	private void setAdvDetail_V(String type, Object val) {
		// Ignored unless outFormat is 2, because the vertical enhancer exists only there.
		if (outFormat == 2) param_DetEnhancer_V.setParameterValue(type, (Integer) val);
		return;
	}

	private void setAdvDetail_Mode(String type, Object val) {
		if (outFormat == 2) {
			int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), horizEnhancerMode, 0, 1);
			if (v == Integer.MAX_VALUE) return;
			videoAdvBytes[3] = (byte) v;
			setVideoAdvMsg("vHDetailEnhancerMODE");
		}
		return;
	}

	private void setAdvDetail_Mode_V(String type, Object val) {
		if (outFormat == 2) {
			int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vertEnhancerMode, 0, 1);
			if (v == Integer.MAX_VALUE) return;
			videoAdvBytes[4] = (byte) v;
			setVideoAdvMsg("vVDetailEnhancerMODE");
		}
		return;
	}

	private void setAdvDetail_Mpeg(String type, Object val) {
		if (outFormat != 2) {
			int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), mpegMode, 0, 1);
			if (v == Integer.MAX_VALUE) return;
			videoAdvBytes[3] = (byte) v;
			setVideoAdvMsg("vMPEGProcMode");
		}
		return;
	}

	private void setVideoAdvMsg(String key) {
		byte[] msg = new byte[videoAdvBytes.length + 2];
		msg[0] = 0x10;
		msg[1] = 82;
		System.arraycopy(videoAdvBytes, 0, msg, 2, videoAdvBytes.length);
		setCommand(4178, msg, key, false);
		return;
	}

	private boolean _104D(byte[] msgBytes, Map exMap) {
		// Keeps a reference to the received array; the metadata setters change it in place and
		// resend it whole.
		metadataBytes = msgBytes;
		// In byte 1, bit 0 is VBI insert, bit 1 is CC, bit 2 is TC insert, bit 3 is duplicate TC
		// and bit 7 is line 21/23 blanking. Each value is published only when it changes.
		int val = msgBytes[1] & 1;
		if (vbiInsert != val) {
			vbiInsert = val;
			exMap.put("vVBIInsert", ServiceConstants.IntegerParams[val]);
		}
		val = (msgBytes[1] >> 1) & 1;
		if (val == 0) val = 0; else val = 1;
		if (ccInsert != val) {
			ccInsert = val;
			exMap.put("vCCInsert", ServiceConstants.IntegerParams[val]);
		}
		processTC_Values(exMap);
		val = (msgBytes[1] >> 3) & 1;
		if (val == 0) val = 0; else val = 1;
		if (tcDupInsert != val) {
			tcDupInsert = val;
			exMap.put("dTCDuplicate", ServiceConstants.IntegerParams[val]);
		}
		processAfdInsert(exMap);
		processAudioInsert_Values(exMap);
		val = (msgBytes[1] >> 7) & 1;
		if (val == 0) val = 0; else val = 1;
		if (sdLine_21_23_Insert != val)
		{
			sdLine_21_23_Insert = val;
			exMap.put("vLine21Blank", ServiceConstants.IntegerParams[val]);
			exMap.put("vLine21RCP", ServiceConstants.IntegerParams[val]);
			exMap.put("vLine23RCP", ServiceConstants.IntegerParams[val]);
			processCC_Info(exMap);


		}

		// Raw Dolby lines are offset by 9 and bounded to 0..11, so raw 12 becomes index 3.
		val = checkRange(msgBytes[4] - 9, 0, 11);
		if (dolbyDetect != val)
		{
			dolbyDetect = val;
			exMap.put("aDolbyLineDetect", ServiceConstants.IntegerParams[val]);
		}

		val = checkRange(msgBytes[5] - 9, 0, 11);
		if (dolbyInsert != val)
		{
			dolbyInsert = val;
			exMap.put("aDolbyLineInsert", ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(msgBytes[6], 0, 2);
		if (dolbyMode != val)
		{
			dolbyMode = val;
			exMap.put("dMetaDataInsert", ServiceConstants.IntegerParams[val]);
			processDialnorm_I(exMap);
		}
		val = checkRange(msgBytes[7], 0, 7);
		if (dolbyDialnorm != val)
		{
			dolbyDialnorm = val;
			exMap.put("dDolbyDialNorm", ServiceConstants.IntegerParams[val]);
		}

		checkLineWarning(exMap);

		return true;
	}

	private void processAfdInsert_I(Map exMap) {
		if (in1Format != -1 && outFormat != -1) {
			MTParameter p = (MTParameter) parameters.get("dAFDInsertion_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
			if (outFormat == 2) {
				// The shared MTChoiceInfo from parameters is changed in place. It is republished
				// only when the list length has to change; an odd in1Format adds WSS.
				if (in1Format % 2 == 0 && chInfo.choices.length != 3) {
					chInfo.choices = new MTChoice[3];
					chInfo.choices[0] = new MTChoice("OFF", null, true);
					chInfo.choices[1] = new MTChoice("AFD", null, true);
					chInfo.choices[2] = new MTChoice("VLI", null, true);
					p.setValue(chInfo);
					exMap.put("dAFDInsertion_INFO", p);
				}
				else if (in1Format % 2 == 1 && chInfo.choices.length != 4) {
					chInfo.choices = new MTChoice[4];
					chInfo.choices[0] = new MTChoice("OFF", null, true);
					chInfo.choices[1] = new MTChoice("AFD", null, true);
					chInfo.choices[2] = new MTChoice("VLI", null, true);
					chInfo.choices[3] = new MTChoice("WSS", null, true);
					p.setValue(chInfo);
					exMap.put("dAFDInsertion_INFO", p);
				}
			} else {
				if (chInfo.choices.length != 2) {
					chInfo.choices = new MTChoice[2];
					chInfo.choices[0] = new MTChoice("OFF", null, true);
					chInfo.choices[1] = new MTChoice("AFD", null, true);
					p.setValue(chInfo);
					exMap.put("dAFDInsertion_INFO", p);
				}
			}
			// The valid mode range follows the list just built, so the current values are decoded
			// again.
			processAfdInsert(exMap);
		}
		return;
	}

	private void processAfdInsert(Map exMap) {
		if (in1Format == -1 || outFormat == -1 || metadataBytes == null) return;
		int val = -1;
		if (outFormat == 2) {
			// In outFormat 2 the mode is the low three bits of byte 0, limited to 0..2 for an even
			// in1Format and 0..3 for an odd one, to match the AFD insertion choice list. Otherwise
			// only bit 3 is used.
			if (in1Format % 2 == 0) val = checkRange(metadataBytes[0] & 7, 0, 2);
			else val = checkRange(metadataBytes[0] & 7, 0, 3);
		} else {
			val = (metadataBytes[0] >> 3) & 1;
		}
		if (afdInsert != val) {
			afdInsert = val;
			exMap.put("dAFDInsertion", ServiceConstants.IntegerParams[val]);
			// The insertion line control is shown only for mode 1 (AFD).
			changeParameterInfo(exMap, "dAFDInsertionLine_INFO", (val == 1), null);
			processAfdOut(exMap);
		}
		// Byte 11 holds the raw line. In the newer numbering with outFormat 2, raw 15 gives index
		// 3 for an even in1Format (15 - 12) and 7 for an odd one (15 - 8).
		val = metadataBytes[11];
		// Older firmware versions use a different line numbering for the AFD insertion line
		if ((serviceVersion < 110) || (serviceVersion >= 900 && serviceVersion < 910))
		{
			if (outFormat == 2) val -= 12;
			else val -= 9;

			val = checkRange(val, 0, (outFormat == 2) ? 9 : 12);
		}
		else
		{
			if (outFormat == 2) val -= (in1Format % 2 == 0) ? 12 : 8;
			else val -= 9;

			val = checkRange(val, 0, (outFormat == 2) ? ((in1Format % 2 == 0) ? 7 : 11) : 10);
		}
		if (afdInsertLine != val) {
			afdInsertLine = val;
			exMap.put("dAFDInsertionLine", ServiceConstants.IntegerParams[val]);
		}
		return;
	}

	private void checkLineWarning(Map exMap) {
		// Relies on afdInsertLine, tcInsert, tcDupInsert and vbiInsert, so it runs only after all
		// data has arrived and at the end of _104D.
		if (!allDataReady) return;
		int tmp = 0;
		if (outFormat == 2) {
			// Compares the rebuilt AFD line (index + 12) with the raw TC insert line in byte 3.
			// The second case matches a line two below the TC line when duplicate TC is on.
			// Outside outFormat 2 the warning is always 0.
			if (in1Format > 1 && afdInsertLine + 12 == metadataBytes[3] && afdInsert == 1 && tcInsert == 1) tmp = 1;
			else if (in1Format > 1 && afdInsertLine + 12 == metadataBytes[3] + 2 && afdInsert == 1 && tcInsert == 1 && tcDupInsert == 1) tmp = 1;
			else if (in1Format <= 1 && afdInsert == 1 && vbiInsert == 1) tmp = 2;
			else if (in1Format <= 1 && afdInsert == 2 && vbiInsert == 1) tmp = 3;
		}
		if (lineWarning != tmp) {
			lineWarning = tmp;
			exMap.put("dWarningLineInsert", ServiceConstants.IntegerParams[tmp]);
		}
		return;
	}


	private void processDialnorm_I(Map exMap) {
		if (dolbyMode == -1 || outFormat == -1) return;
		// The dialnorm control is shown only when the metadata mode is 2 and outFormat is not 2.
		changeParameterInfo(exMap, "dDolbyDialNorm_INFO", (dolbyMode == 2 && outFormat != 2), null);
		return;
	}

	private void setVbiInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vbiInsert, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		// Needs a metadata message to have arrived first, since metadataBytes starts as null.
		metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1], v, 0);
		setMetadataMsg("vVBIInsert");
		return;
	}

	private void setCCInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ccInsert, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1], v, 1);
		setMetadataMsg("vCCInsert");
		return;
	}

	private void setTCInsertLine(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), tcInsertLine, 0, (in1Format % 2 == 0) ? 11 : 16);
		if (v == Integer.MAX_VALUE) return;
		// Converts the list index to a raw line. Even in1Format maps 0..11 to 10..21; odd maps
		// 0..16 to 7..23.
		v += (in1Format % 2 == 0) ? 10 : 7;
		metadataBytes[3] = (byte) v;
		setMetadataMsg("vTCInsertLine");
		return;
	}

	private void setTCInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), tcInsert, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1], v, 2);
		setMetadataMsg("vTCInsert");
		return;
	}

	private void setTCDetect(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), tcDetect, 0, (in1Format % 2 == 0) ? 11 : 18);
		if (v == Integer.MAX_VALUE) return;
		// Even in1Format maps 0..11 to raw 9..20; odd maps 0..18 to 6..24.
		metadataBytes[2] = (byte) (v + ((in1Format % 2 == 0) ? 9 : 6));
		setMetadataMsg("vTcDetect");
		return;
	}



}
