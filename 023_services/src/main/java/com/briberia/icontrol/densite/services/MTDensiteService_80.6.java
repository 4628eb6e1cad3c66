package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

/**
 * Card service for loudness metadata, metadata segment status, DUP upmix and Dolby delay
 * parameters. Each setter sends a command whose first two bytes repeat its request id, so 0x1715
 * goes out as 0x17, 0x15. The _XXXX handlers decode status payloads into exMap and return true to
 * ask for a repaint.
 */
public class MTDensiteService_80 
		extends MTDensiteCardService2 
        implements UAP1781_0042Interface, GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer
{
	/**
	 * Stays -1 until a version is known, and -1 counts as below 300, so the older DUP bit layout
	 * and ranges apply until then.
	 */
	protected int serviceVersion = -1;

	private int option_dup = -1;
	private int dolbeCardInstalled = -1;
	private byte[] dupBytes;
	private int dupUpMixEnabledValue = -1;
	private int dupLFEEnabledValue = -1;
	private GenericControlParameterClass dupC_Width;
	private GenericControlParameterClass dupSurrDepth; 
	private GenericControlParameterClass dupC_LFELevel;
	private int dupLR_Select = -1;
	private int dupCLFE_Select = -1;	
	private int dupLsRs_Select = -1;	
	private int dupUpMixCurrentProc = -1;
	private int dupReversionMode = -1;		

	private int mdInputSEG1_Prog = -1;
	private int mdInputSEG1_Rate = -1;	
	private int mdCurrSEG1_Prog = -1;
	private int mdCurrSEG1_Rate = -1;
	private int mdLoudness_Prog = -1;	
	private int mdLoudness_UpLimit = -1;		
	private int mdLoudness_LowLimit = -1;	
	private int mdLoudness_Source = -1;	
	private int mdLoudness_AcceptSource = -1;	
	private int mdLoudness_AlwaysAccept = -1;
	private int mdLoudness_Delta = -1;
	private int mdLoudness_Duration = -1;
	/**
	 * A 16-bit reading is never Integer.MAX_VALUE, so the first _1741 payload always publishes.
	 */
	private int lm100Result = Integer.MAX_VALUE;
	private int loudnessResult = -1;
	private byte[] loudnessBytes;
	/**
	 * One flag per measured channel, 0 or 1, for channels 0 to 15.
	 */
	private int[] loudness_channels = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

	private void setMD_LD_Cfg_CH(int index, String quality, Object value)
	{
		// An Integer.MAX_VALUE result from getNewIntVal is treated as nothing to send, and no
		// command goes out.
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), loudness_channels[index], 0, 1);
		if (result == Integer.MAX_VALUE) return;
		// Channels 0-7 are bits of loudnessBytes[2] and channels 8-15 are bits of
		// loudnessBytes[3]. For example, index 10 sets bit 2 of loudnessBytes[3], which is message
		// byte 5.
		if (index < 8)
		{
			int src_config = loudnessBytes[2];
			src_config = DensiteByteParser.insertBitInByte((byte)src_config, result, index);
			setLoudnessConfig(4, src_config, METADATA_LOUDNESS_MEASURED_CHANNEL[index]);
		}
		else
		{
			int src_config = loudnessBytes[3];
			src_config = DensiteByteParser.insertBitInByte((byte)src_config, result, (index - 8));
			setLoudnessConfig(5, src_config, METADATA_LOUDNESS_MEASURED_CHANNEL[index - 8]);			
		}
	}	
	
	/**
	 * Resends the whole last-known loudness config after the 0x17 0x12 header, with one byte
	 * overwritten. The index counts from the start of the message, so config byte k is at k + 2.
	 * loudnessBytes must already be set.
	 */
	private void setLoudnessConfig(int index, int value, String parameter)
	{
		byte[] message = new byte[2+loudnessBytes.length];
		
		message[0] = (byte)0x17;
		message[1] = (byte)0x12;
		
		System.arraycopy(loudnessBytes, 0, message, 2, loudnessBytes.length);
		message[index] = (byte)value;
		
		final int reqId = 0x1712;
		setCommand(reqId, message, parameter, false);
	}
	
	/**
	 * @param bytes
	 * @param exMap
	 * @return true to indicate repaint
	 */
	private boolean _1741(byte[] bytes, Map exMap)
	{
		// 16-bit signed value
		int result = (int)(bytes[0] & 0xFF) << 8 | (int)(bytes[1] & 0xFF);	
		// Sign-extends the 16-bit two's complement value. For example, 0xFF 0xFE gives 0xFFFE, and
		// ~0xFFFE & 0xFFFF = 1, plus 1 is 2, so the result is -2.
		if ((result & 0x8000) != 0) result = -((~result & 0xFFFF) + 1);
		
		if (lm100Result != result)
		{
			lm100Result = result;
			exMap.put("dMetaDataLoudnessLM100Result", new MTParameter(new Integer(result), 1, true, 1));		
			return true;
		}
		return false;
	}	
	
	/**
	 * @param bytes
	 * @param exMap
	 * @return true to indicate repaint
	 */
	private boolean _1701(byte[] bytes, Map exMap)
	{
		int result = (int)(bytes[0] & 0xFF);	
		
		if (loudnessResult != result)
		{
			loudnessResult = result;
			exMap.put("dMetaDataLoudnessResult", new MTParameter(new Integer(result), 1, true, 1));		
			return true;
		}
		return false;
	}
	
	/**
	 * @param bytes
	 * @param exMap
	 * @return true to indicate repaint
	 */	
	private boolean _1714(byte[] bytes, Map exMap)
	{
		// Byte 0 packs the source (bits 0-1), accept source (bit 2) and always accept (bit 3)
		int value = checkRange((bytes[0] & 0x03) - 1, 0, 1);
		// The card sends the source 1-based, so wire value 1 becomes 0 and 2 becomes 1.
		// setMDLoudness adds the 1 back.
		if (mdLoudness_Source != value)
		{
			mdLoudness_Source = value;
			exMap.put("dMetaDataLoudnessSRC", ServiceConstants.IntegerParams[value]);
			// The loudness alarm bytes are reprocessed only when the source changes, not when the
			// other fields do.
			processLoudnessAlarmBytes(exMap);
		}
		value = (bytes[0] >> 2) & 0x01;
		if (mdLoudness_AcceptSource != value)
		{
			mdLoudness_AcceptSource = value;
			exMap.put("dMetaDataLoudnessACC_SRC", ServiceConstants.IntegerParams[value]);
		}
		value = (bytes[0] >> 3) & 0x01;
		if (mdLoudness_AlwaysAccept != value)
		{
			mdLoudness_AlwaysAccept = value;
			exMap.put("dMetaDataLoudnessAlwaysACC", ServiceConstants.IntegerParams[value]);
		}
		
		// The upper limit, lower limit and dialnorm delta are 1-based on the wire, the same as the
		// source. The program is 0-based.
		value = checkRange(bytes[1] - 1, 0, 30);
		if (mdLoudness_UpLimit != value)
		{
			mdLoudness_UpLimit = value;
			exMap.put("dMetaDataLoudnessUpLimit", ServiceConstants.IntegerParams[value]);					
		}
		value = checkRange(bytes[2] - 1, 0, 44);
		if (mdLoudness_LowLimit != value)
		{
			mdLoudness_LowLimit = value;
			exMap.put("dMetaDataLoudnessLowLimit", ServiceConstants.IntegerParams[value]);
		}
		value = checkRange(bytes[3], 0, 7);
		if (mdLoudness_Prog != value)
		{
			mdLoudness_Prog = value;
			exMap.put("dMetaDataLoudnessProg", ServiceConstants.IntegerParams[value]);
		}
		value = checkRange(bytes[4] - 1, 0, 19);
		if (mdLoudness_Delta != value)
		{
			mdLoudness_Delta = value;
			exMap.put("dMetaDataLoudnessDialnormDelta", ServiceConstants.IntegerParams[value]);
		}
		// Masked with 0xFF so values up to 252 are read unsigned. The other fields are taken as
		// signed bytes.
		value = checkRange(bytes[5] & 0xFF, 0, 252);
		if (mdLoudness_Duration != value)
		{
			mdLoudness_Duration = value;
			exMap.put("dMetaDataLoudnessDialnormDuration", new MTParameter(new Integer(value), 1, true, 1));
		}
		// Always requests a repaint, even when no field changed.
		return true;
	}	
	
	public void setMDLoudness_Src(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdLoudness_Source, 0, 1);
		if (result == Integer.MAX_VALUE) return;
		
		// Every loudness setter resends all six fields from the cached values. An unchanged field
		// keeps its card value only if _1714 has filled the cache. Before that, the cache holds
		// -1.
		result = result | (mdLoudness_AcceptSource << 2) | (mdLoudness_AlwaysAccept << 3);
		setMDLoudness(result, 
				mdLoudness_UpLimit, 
				mdLoudness_LowLimit, 
				mdLoudness_Prog, 
				mdLoudness_Delta, 
				mdLoudness_Duration, 
				"dMetaDataLoudnessSRC");		
	}	
	
	public void setMDLoudness_AlwaysAcc(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdLoudness_AlwaysAccept, 0, 1);
		if (result == Integer.MAX_VALUE) return;
		result = mdLoudness_Source | (mdLoudness_AcceptSource << 2) | (result << 3);
		setMDLoudness(result, 
				mdLoudness_UpLimit, 
				mdLoudness_LowLimit, 
				mdLoudness_Prog, 
				mdLoudness_Delta, 
				mdLoudness_Duration, 
				"dMetaDataLoudnessSRC");		
	}	
	
	public void setMDLoudness_AccSrc(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdLoudness_AcceptSource, 0, 1);
		if (result == Integer.MAX_VALUE) return;
		result = mdLoudness_Source | (result << 2) | (mdLoudness_AlwaysAccept << 3);
		setMDLoudness(result, 
				mdLoudness_UpLimit, 
				mdLoudness_LowLimit, 
				mdLoudness_Prog, 
				mdLoudness_Delta, 
				mdLoudness_Duration, 
				"dMetaDataLoudnessSRC");
	}	
	
	public void setMDLoudness_Up(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdLoudness_UpLimit, 0, 30);
		if (result == Integer.MAX_VALUE) return;
		int temp = mdLoudness_Source | (mdLoudness_AcceptSource << 2) | (mdLoudness_AlwaysAccept << 3);
		setMDLoudness(temp, 
				result, 
				mdLoudness_LowLimit, 
				mdLoudness_Prog, 
				mdLoudness_Delta, 
				mdLoudness_Duration, 
				"dMetaDataLoudnessUpLimit");
	}	
	
	public void setMDLoudness_Low(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdLoudness_LowLimit, 0, 45);
		if (result == Integer.MAX_VALUE) return;
		int temp = mdLoudness_Source | (mdLoudness_AcceptSource << 2) | (mdLoudness_AlwaysAccept << 3);
		setMDLoudness(temp, 
				mdLoudness_UpLimit, 
				result, 
				mdLoudness_Prog, 
				mdLoudness_Delta, 
				mdLoudness_Duration, 
				"dMetaDataLoudnessLowLimit");
	}	
	
	public void setMDLoudness_Prog(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdLoudness_Prog, 0, 7);
		if (result == Integer.MAX_VALUE) return;
		int temp = mdLoudness_Source | (mdLoudness_AcceptSource << 2) | (mdLoudness_AlwaysAccept << 3);
		setMDLoudness(temp, 
				mdLoudness_UpLimit, 
				mdLoudness_LowLimit, 
				result, 
				mdLoudness_Delta, 
				mdLoudness_Duration, 
				"dMetaDataLoudnessProg");
	}	
	
	public void setMDLoudness_Delta(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdLoudness_Delta, 0, 19);
		if (result == Integer.MAX_VALUE) return;
		int temp = mdLoudness_Source | (mdLoudness_AcceptSource << 2) | (mdLoudness_AlwaysAccept << 3);
		setMDLoudness(temp, 
				mdLoudness_UpLimit, 
				mdLoudness_LowLimit, 
				mdLoudness_Prog, 
				result, 
				mdLoudness_Duration, 
				"dMetaDataLoudnessDialnormDelta");
	}	
	
	public void setMDLoudness_Duration(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdLoudness_Duration, 0, 252);
		if (result == Integer.MAX_VALUE) return;
		int temp = mdLoudness_Source | (mdLoudness_AcceptSource << 2) | (mdLoudness_AlwaysAccept << 3);
		setMDLoudness(temp, 
				mdLoudness_UpLimit, 
				mdLoudness_LowLimit, 
				mdLoudness_Prog, 
				mdLoudness_Delta, 
				result, 
				"dMetaDataLoudnessDialnormDuration");
	}	
	
	/**
	 * Builds the full 0x1715 message. The +1 restores the 1-based wire encoding that _1714
	 * removed. Program and range (the dialnorm duration) go out unchanged.
	 */
	private void setMDLoudness(int source, 
			int high, 
			int low, 
			int program,
			int delta,
			int range,
			String parameter)
	{
		byte[] message = new byte[8];
		
		message[0] = (byte)0x17;
		message[1] = (byte)0x15;
		
		// The source is in bits 0-1 and the accept flags are in bits 2 and 3, so the +1 lands in
		// the low bits. For example, source 1 with accept source set gives 1|4 = 5, which is sent
		// as 6.
		message[2] = (byte)(source + 1);
		message[3] = (byte)(high + 1);
		message[4] = (byte)(low + 1);
		message[5] = (byte)(program);
		message[6] = (byte)(delta + 1);
		message[7] = (byte)(range);

		final int reqId = 0x1715;
		setCommand(reqId, message, parameter, false);		
	}
	
	/**
	 * @param bytes
	 * @param exMap
	 * @return true to indicate repaint
	 */
	private boolean _12EC(byte[] bytes, Map exMap)
	{
		// bytes[0] selects one of eight status parameters, and the whole payload is stored as that
		// parameter's value.
		int indx = checkRange(bytes[0], 0, 7);
		exMap.put(METADATA_CURR_SEG1_STATUS[indx], new MTParameter(bytes, 1, true, 1));
		return true;
	}	
	
	public void setMDCurrSeg1_MSG(String quality, Object value)
	{
		byte[] message1 = (byte[])(byte[])value;
		
		byte[] message = new byte[message1.length+2];
		message[0] = (byte)0x12;
		message[1] = (byte)0xED;

		System.arraycopy(message1, 0, message, 2, message1.length);
		final int reqId = 0x12ED;
		// value must be a byte[]. The command is always reported under the first segment status
		// name.
		setCommand(reqId, message, METADATA_CURR_SEG1_STATUS[0], false);		
	}	
	
	/**
	 * @param bytes
	 * @param exMap
	 * @return true to indicate repaint
	 */		
	private boolean _12E9(byte[] bytes, Map exMap)
	{
		int value = checkRange(bytes[0], 0, 23);
		if (mdCurrSEG1_Prog != value)
		{
			mdCurrSEG1_Prog = value;
			exMap.put("dMetaDataCurrSeg1PrgConf", ServiceConstants.IntegerParams[value]);
		}
		// The current rate is 1-based on the wire, and setMDCurrSeg1Msg adds the 1 back.
		value = checkRange(bytes[1] - 1, 0, 5);
		if (mdCurrSEG1_Rate != value)
		{
			mdCurrSEG1_Rate = value;
			exMap.put("dMetaDataCurrSeg1Rate", ServiceConstants.IntegerParams[value]);
		}
		return true;
	}		
	
	public void setMDCurrSeg1_ProgConfig(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdCurrSEG1_Prog, 0, 23);
		if (result == Integer.MAX_VALUE) return;
		setMDCurrSeg1Msg(result, 
					mdCurrSEG1_Rate, 
					"dMetaDataCurrSeg1PrgConf");		
	}	
	
	private void setMDCurrSeg1Msg(int program, int framerate, String parameter)
	{
		byte[] message = new byte[4];
		
		message[0] = (byte)0x12;
		message[1] = (byte)0xEA;
		message[2] = (byte)program;
		message[3] = (byte)(framerate + 1);

		final int reqId = 0x12EA;
		setCommand(reqId, message, parameter, false);		
	}
	
	/**
	 * @param bytes
	 * @param exMap
	 * @return true to indicate repaint
	 */	
	private boolean _12F6(byte[] bytes, Map exMap)
	{
		int value = checkRange(bytes[0], 0, 23);
		if (mdInputSEG1_Prog != value)
		{
			mdInputSEG1_Prog = value;
			exMap.put("dMetaDataInSeg1PrgConf", ServiceConstants.IntegerParams[value]);
		}
		// The input rate is read 0-based, unlike the current rate. 0xFF maps to 6, outside the 0-5
		// range.
		if (bytes[1] == (byte) 0xff)
			value = 6;
		else
			value = checkRange(bytes[1], 0, 5);
		if (mdInputSEG1_Rate != value)
		{
			mdInputSEG1_Rate = value;
			exMap.put("dMetaDataInSeg1Rate", ServiceConstants.IntegerParams[value]);				
		}
		return true;
	}	
	
	/**
	 * @param bytes
	 * @param exMap
	 * @return true to indicate repaint
	 */		
	private boolean _12F8(byte[] bytes, Map exMap)
	{
		int indx = checkRange(bytes[0], 0, 7);
		exMap.put(METADATA_INPUT_SEG1_STATUS[indx], new MTParameter(bytes, 1, true, 1));
		return true;
	}	
	
	public void setDUP_Upmix(String quality, Object value)
	{
		int max;
		if (serviceVersion < 300)
			max = 3;
		else 
			max = 4;
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), dupUpMixEnabledValue, 0, max);
		if (result == Integer.MAX_VALUE) return;
		// The UI value 0 means upmix off. A value n > 0 sets enable bit 0 and puts n - 1 in bits
		// 1-2. For example, 3 becomes 1 | (2 << 1) = 5. This is the inverse of the decode in
		// _1611.
		if (result > 0) result = 1 | ((result - 1) << 1);

		// Rebuilds the rest of the byte from cached state: LFE in bit 3, and reversion mode in
		// bits 4-5 only from version 300 on.
		if (serviceVersion < 300)
			result |= (dupLFEEnabledValue << 3);
		else 
			result |= ((dupLFEEnabledValue << 3) | (dupReversionMode << 4));
		setDupMessage(2, result, "dDUPUpMixEnable");
	}	
	
	public void setDUP_LFEEnabled(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), dupLFEEnabledValue, 0, 1);
		if (result == Integer.MAX_VALUE) return;
		// Keeps the other bits of the last status byte and replaces bit 3. Before version 300 only
		// bits 0-2 are kept; from 300 on, bits 0-4 are kept, which preserves the reversion mode.
		if (serviceVersion < 300)
			result = (dupBytes[0] & 0x07) | (result << 3);
		else
			result = DensiteByteParser.insertBitInByte((byte)(dupBytes[0] & 0x1f), result, 3);
		setDupMessage(2, result, "dDUPLFEEnable");
	}	
	
	public void setDUP_CWidth(String quality, Object value)
	{
		dupC_Width.setParameterValue(quality, (Integer)value);
	}	
	
	public void setSurrDepth(String quality, Object value)
	{
		dupSurrDepth.setParameterValue(quality, (Integer)value);
	}	
	
	public void setLFELevel(String quality, Object value)
	{
		dupC_LFELevel.setParameterValue(quality, (Integer)value);
	}	
	
	public void setLRSelect(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), dupLR_Select, 0, 7);
		if (result == Integer.MAX_VALUE) return;
		setDupMessage(6, result, "dDUPLRSelect");
	}
	
	public void setCLFESelect(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), dupCLFE_Select, 0, 7);
		if (result == Integer.MAX_VALUE) return;
		setDupMessage(7, result, "dDUPCLFESelect");
	}	
	
	public void setLsRsSelect(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), dupLsRs_Select, 0, 7);
		if (result == Integer.MAX_VALUE) return;
		setDupMessage(8, result, "dDUPLsRsSelect");
	}	
	
	public void setDUP_ReversionMode(String quality, Object value)
	{
		if (serviceVersion < 300) return;
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), dupReversionMode, 0, 2);
		if (result == Integer.MAX_VALUE) return;
		// The reversion mode goes in bits 4-5, and the low nibble (upmix and LFE) is kept from the
		// last status.
		result = (dupBytes[0] & 0x0F) | (result << 4);
		setDupMessage(2, result, "dDUPReversionMode");
	}

	/**
	 * The index counts from the start of the message, so dupBytes[k] sits at k + 2. Index 2 is the
	 * flag byte, and 6, 7 and 8 are the LR, C/LFE and Ls/Rs selects. This requires dupBytes from a
	 * prior _1611.
	 */
	private void setDupMessage(int index, int value, String parameter)
	{
		byte[] message = new byte[2+dupBytes.length];
		
		message[0] = (byte)0x16;
		message[1] = (byte)0x12;
		
		System.arraycopy(dupBytes, 0, message, 2, dupBytes.length);
		message[index] = (byte)value;
		
		final int reqId = 0x1612;
		setCommand(reqId, message, parameter, false);
	}	
	
	private boolean _1611(byte[] bytes, Map exMap)
	{
		// This payload is kept as the template that setDupMessage copies into every DUP command.
		dupBytes = bytes;
		
		int max;
		if (serviceVersion < 300)
			max = 2;
		else 
			max = 3;
		
		// Bit 0 is the enable flag and bits 1-2 are the mode, published as mode + 1. For example,
		// 0x05 is enabled with mode 2, so the value is 3.
		int value = checkRange((bytes[0] >> 1) & 0x03, 0, max);
		int upMixEnabled = (int)(bytes[0] & 0x01);
		if (upMixEnabled == 0)
			value = 0;
		else value++;
		if (dupUpMixEnabledValue != value)
		{
			dupUpMixEnabledValue = value;
			exMap.put("dDUPUpMixEnable", ServiceConstants.IntegerParams[value]);
			// The dependent _INFO states are refreshed only when the upmix value changes.
			updateDUP701_Dependencies(exMap);
		}
		value = (int)((bytes[0] >> 3) & 0x01);
		if (dupLFEEnabledValue != value)
		{
			dupLFEEnabledValue = value;
			exMap.put("dDUPLFEEnable", ServiceConstants.IntegerParams[value]);
		}
		value = checkRange(bytes[1], 0, 100);
		// An Integer.MAX_VALUE result from getParameterValue is not published.
		value = dupC_Width.getParameterValue(value);
		if (value != Integer.MAX_VALUE) exMap.put("dDUP_C_Width", new MTParameter(new Integer(value), 1, true, 1));
		
		value = checkRange(bytes[2], 0, 100);
		value = dupSurrDepth.getParameterValue(value);
		if (value != Integer.MAX_VALUE) exMap.put("dDUPSurrDepth", new MTParameter(new Integer(value), 1, true, 1));
		
		value = checkRange(bytes[3], 0, 100);
		value = dupC_LFELevel.getParameterValue(value);
		if (value != Integer.MAX_VALUE) exMap.put("dDUPLFELevel", new MTParameter(new Integer(value), 1, true, 1));
		
		value = checkRange(bytes[4], 0, 7);
		if (dupLR_Select != value)
		{
			dupLR_Select = value;
			exMap.put("dDUPLRSelect", ServiceConstants.IntegerParams[value]);
		}
		value = checkRange(bytes[5], 0, 7);
		if (dupCLFE_Select != value)
		{
			dupCLFE_Select = value;
			exMap.put("dDUPCLFESelect", ServiceConstants.IntegerParams[value]);
		}
		value = checkRange(bytes[6], 0, 7);
		if (dupLsRs_Select != value)
		{
			dupLsRs_Select = value;
			exMap.put("dDUPLsRsSelect", ServiceConstants.IntegerParams[value]);
		}
		value = checkRange((bytes[0] >> 4) & 0x03, 0, 2);
		if (dupReversionMode != value)
		{
			dupReversionMode = value;
			exMap.put("dDUPReversionMode", ServiceConstants.IntegerParams[value]);
		}
		return true;
	}
	
	/**
	 * @param exMap
	 */
	private void updateDUP701_Dependencies(Map exMap)
	{
		// -1 marks an input not yet received. Nothing is changed until all four inputs are known.
		if (dolbeCardInstalled == -1
				||	option_dup == -1
				||	dupUpMixCurrentProc == -1
				||	dupUpMixEnabledValue == -1)
		{
			return;
		}			
		// Every DUP control depends on depE. The non-short-circuit & on booleans gives the same
		// result as &&.
		boolean depE = (option_dup == 1 && dolbeCardInstalled == 4);
		//dDUPUpMixEnable
		changeParameterInfo(exMap, "dDUPUpMixEnable_INFO", depE, null);
		//dDUPLFEEnable
		changeParameterInfo(exMap, "dDUPLFEEnable_INFO", (depE & (dupUpMixEnabledValue == 4 || dupUpMixCurrentProc > 1)), null);
		//dDUP_C_Width
		changeParameterInfo(exMap, "dDUP_C_Width_INFO", (depE & (dupUpMixEnabledValue == 4 || dupUpMixCurrentProc > 1)), null);
		//dDUPSurrDepth
		changeParameterInfo(exMap, "dDUPSurrDepth_INFO", (depE & (dupUpMixEnabledValue == 4 || dupUpMixCurrentProc > 1)), null);
		//dDUPLFELevel
		changeParameterInfo(exMap, "dDUPLFELevel_INFO", (depE & (dupUpMixEnabledValue == 4 || dupUpMixCurrentProc > 1)), null);
		//dDUPLRSelect
		changeParameterInfo(exMap, "dDUPLRSelect_INFO", (depE & dupUpMixCurrentProc > 0), null);
		//dDUPCLFESelect
		changeParameterInfo(exMap, "dDUPCLFESelect_INFO", (depE & (dupUpMixCurrentProc == 1 || dupUpMixCurrentProc >= 3)), null);
		//dDUPLsRsSelect
		changeParameterInfo(exMap, "dDUPLsRsSelect_INFO", (depE & (dupUpMixCurrentProc == 1  || dupUpMixCurrentProc >= 3)), null);
		//dDUPReversionMode
		changeParameterInfo(exMap, "dDUPReversionMode_INFO", (depE & dupUpMixEnabledValue == 4), null);
	}
	
	private boolean _1221(byte[] bytes, Map exMap)
	{
		exMap.put("dDolbyDelay", new MTParameter(bytes, 1, true, 1));
		return true;
	}	
	
	/**
	 * Triggers a Dolby delay measurement.
	 * 
	 * @param quality
	 * @param value
	 */
	private void setDolbyDelayNow(String quality, Object value)
	{
		int channelPair = ((Integer)value).intValue();
		
		byte[] message = new byte[3];
		message[0] = (byte)0x12;
		message[1] = (byte)0x26;
		// channelPair is a bit position, so pair 2 sends 0x04. Pairs of 8 and up give 0 after the
		// byte cast.
		message[2] = (byte)(1 << channelPair);
		final int reqId = 0x1226;
		
		setCommand(reqId, message, "dDolbyDelayNow", false);
	}
}
