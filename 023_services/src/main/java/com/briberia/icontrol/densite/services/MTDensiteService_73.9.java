package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_73 extends MTDensiteCardService2 
		 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient
{
	/**
	 * All state starts at -1, which no decoded field can equal, so the first message always
	 * differs and reports every value.
	 */
	private int rate = -1;
	private int in1Format = -1;
	private byte[] inStatusBytes;
	private int []metaPresence = new int[]{-1, -1, -1, -1};
	private int nameDropperPres = -1;
	private int manFreeze = -1, frzType = -1, frzAuto = -1, vidTest = -1, opMode = -1;	// operation mode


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
	
	
	private int outFormat = -1;
	private OverallStatusSupportedAlarm logID_cc;
	private OverallStatusSupportedAlarm logID_tc;
	private OverallStatusSupportedAlarm logID_dolby;
	private OverallStatusSupportedAlarm logID_afd;
	
	private int refOK = -1;
	private int cardModel = -1;
	
	private int refStatus = -10;
	private int outFormatRate = -1;
	


	private boolean []carrierDebounceInProgress = {false, false};
	private int cd1Debounce, cd2Debounce;
	private byte[] inputStatusBytesDebounce;
	private long []inStatusRecDate = {0, 0};
	private static int DEBOUBCE_TIMEOUT;
	
	
	private void updateOutputFormats(Map exMap)
	{
		if (allDataReady)
		{
			boolean sendIt = false;
			MTParameter p = (MTParameter)parameters.get("vOutFormat_INFO");
					
			MTChoiceInfo chInfo = (MTChoiceInfo)(p.getValue());
						
			// Index 0 selects 60 Hz labels and 1 the others. The reference decides only when
			// refStatus != -1 and refOK == 1; otherwise the input format does.
			int rate = (refStatus != -1 && refOK == 1) ? (isRef60HzIn() ? 0 : 1) : (is60HzIn() ? 0 : 1); 
						
			// Model 3 gets two output-format choices and every other model gets three.
			// outFormatRate remembers which rate the current labels were built for, so labels are
			// rewritten only when the rate changes.
			if (cardModel == 3)
			{
				if (chInfo.choices.length != 2)
				{
					sendIt = true;
					chInfo.choices = new MTChoice[2];					
					chInfo.choices[0] = new MTChoice(FORMATS_STR[rate][0], FORMATS_STR_RCP[rate][0], true);
					chInfo.choices[1] = new MTChoice(FORMATS_STR[rate][1], FORMATS_STR_RCP[rate][1], true);
					
					outFormatRate = rate;					
				}
				else if (outFormatRate != rate)		
				{
					sendIt = true;
					outFormatRate = rate;
										
					chInfo.choices[0].label = FORMATS_STR[rate][0];
					chInfo.choices[1].label = FORMATS_STR[rate][1];
					chInfo.choices[0].rcpVal = FORMATS_STR_RCP[rate][0];
					chInfo.choices[1].rcpVal = FORMATS_STR_RCP[rate][1];
				}
				
				// this model offers only the first two output formats
				if (outFormat>1)
				{
					outFormat = 0;
					exMap.put("vOutFormat", ServiceConstants.IntegerParams[0]);							
				}
				
			}
			else
			{
				if (chInfo.choices.length != 3)
				{
					sendIt = true;
					chInfo.choices = new MTChoice[3];					
					chInfo.choices[0] = new MTChoice(FORMATS_STR[rate][0], FORMATS_STR_RCP[rate][0], true);
					chInfo.choices[1] = new MTChoice(FORMATS_STR[rate][1], FORMATS_STR_RCP[rate][1], true);
					chInfo.choices[2] = new MTChoice(FORMATS_STR[rate][2], FORMATS_STR_RCP[rate][2], true);
					
					outFormatRate = rate;
				}
				else if (outFormatRate != rate)		
				{
					sendIt = true;
					outFormatRate = rate;
					
					chInfo.choices[0].label = FORMATS_STR[rate][0];
					chInfo.choices[1].label = FORMATS_STR[rate][1];
					chInfo.choices[2].label = FORMATS_STR[rate][2];
					chInfo.choices[0].rcpVal = FORMATS_STR_RCP[rate][0];
					chInfo.choices[1].rcpVal = FORMATS_STR_RCP[rate][1];
					chInfo.choices[2].rcpVal = FORMATS_STR_RCP[rate][2];
				}	
			}
			
			if (sendIt)
			{
				exMap.put("vOutFormat_INFO", p);
			}
			
			// The format choice is enabled only for models 0 and 3, and this runs on every call,
			// not only when sendIt is set.
			changeParameterInfo(
					exMap, 
					"vOutFormat_INFO",
					(cardModel == 0 || cardModel == 3),
					null
			);

		}
	}
	
	
	
	private boolean _105D(byte[] data, HashMap exMap)
	{
		// Returns true only when the bit changed, so unchanged messages add nothing to exMap.
		if (deglitcher != (data[0] & 1))
		{
			deglitcher = (data[0] & 1);
			exMap.put("vDeglitcher", ServiceConstants.IntegerParams[deglitcher]);
			checkTimingValue(exMap);
			return true;
		}
		
		return false;
	}
	
	private void setDeglithcer(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), deglitcher, 0, 1);
		// Integer.MAX_VALUE means there is no new value to send, so no command goes out. The other
		// setters follow the same rule.
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		byte[] msg = new byte[3];
		msg[0] = 0x10;
		msg[1] = (byte)0x5E;
		msg[2] = (byte)v;
		
		setCommand(
				4190,
							msg, 
							"vDeglitcher",
							false
		);
	}
	
	private boolean _1091(byte[] data, HashMap exMap)
	{		
		// The array reference is kept as is, not copied. setDnMix uses it as the template for
		// every downmix command.
		dnMixBytes = data; //store bytes for next command
		// Two bits can hold 3, but only 0-2 are valid modes. Mode 0 disables the output-channel
		// choice, and mode 2 selects the "LoRo" variant over "LtRt".
		int val = checkRange(data[0] & 3, 0, 2);
		
		if (dnmix_Mode != val)
		{
			dnmix_Mode = val;
				
			exMap.put("dDnMixMode", ServiceConstants.IntegerParams[val]);
			changeParameterInfo(
					exMap, 
					"dDnMixOutCH_INFO",
					(dnmix_Mode != 0), 
					dnmix_Mode == 2 ? "LoRo" : "LtRt"
			);
		}
		
		// Every decoded value is bounded by its mask or range, so it always indexes IntegerParams
		// within 0-15.
		val = (data[0] >> 2) & 1;
		if (dnmix_OutCh != val)
		{
			dnmix_OutCh = val;
			
			exMap.put("dDnMixOutCH", ServiceConstants.IntegerParams[val]);			
		}
		
		val = (data[0] >> 3) & 1;
		if (dnmix_LvlMode != val)
		{
			dnmix_LvlMode = val;
			
			exMap.put("dDnMixLvl", ServiceConstants.IntegerParams[val]);			
		}
		
		
		val = checkRange(data[1], 0, 7);
		if (dnmix_CenterLevel != val)
		{
			dnmix_CenterLevel = val;
			
			exMap.put("dDnMixCenter", ServiceConstants.IntegerParams[val]);
		}
		
		val = checkRange(data[2], 0, 7);
		if (dnmix_SurrLevel != val)
		{
			dnmix_SurrLevel = val;
			
			exMap.put("dDnMixSurround", ServiceConstants.IntegerParams[val]);
		}
		
		val = checkRange(data[3], 0, 12);
		if (dnmix_LFELevel != val)
		{
			dnmix_LFELevel = val;
			
			exMap.put("dDnMixLFE", ServiceConstants.IntegerParams[val]);
		}
		
		val = checkRange(data[4], 0, 15);
		if (dnmix_InLeft != val)
		{
			dnmix_InLeft = val;
			
			exMap.put("dDnMixInLeft", ServiceConstants.IntegerParams[val]);
		}
		
		val = checkRange(data[5], 0, 15);
		if (dnmix_InRight != val)
		{
			dnmix_InRight = val;
			
			exMap.put("dDnMixInRight", ServiceConstants.IntegerParams[val]);
		}
		
		val = checkRange(data[6], 0, 15);
		if (dnmix_InCenter != val)
		{
			dnmix_InCenter = val;
			
			exMap.put("dDnMixInCenter", ServiceConstants.IntegerParams[val]);
		}
		
		val = checkRange(data[7], 0, 15);
		if (dnmix_InLFE != val)
		{
			dnmix_InLFE = val;
			
			exMap.put("dDnMixInLFE", ServiceConstants.IntegerParams[val]);
		}
			
		val = checkRange(data[8], 0, 15);
		if (dnmix_InLs != val)
		{
			dnmix_InLs = val;
			
			exMap.put("dDnMixInLs", ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(data[9], 0, 15);
		if (dnmix_InRs != val)
		{
			dnmix_InRs = val;
			
			exMap.put("dDnMixInRs", ServiceConstants.IntegerParams[val]);
		}
		
		val = data[10] & 1;
		if (dnmix_NormLevel != val)
		{
			dnmix_NormLevel = val;
			
			exMap.put("dDnMixNormLevel", ServiceConstants.IntegerParams[val]);
		}
		
		return true;
	}
	
	private void setDnMix_MODE(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_Mode, 0, 2);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		// Byte 0 packs mode in bits 0-1, output channels in bit 2 and level mode in bit 3, the
		// same layout _1091 reads. The other two fields come from the cached values. For example,
		// mode 2, outCh 1 and lvl 0 give 2 | 4 = 6.
		setDnMix(
			2/*idx*/, 		
			v | (dnmix_OutCh << 2)	| (dnmix_LvlMode << 3), 
			"dDnMixMode"
		);
	}
	
	private void setDnMix_OU_CH(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_OutCh, 0, 1);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			2/*idx*/,		
			dnmix_Mode | (v << 2) | (dnmix_LvlMode << 3), 
			"dDnMixOutCH"
		);
	}
	
	private void setDnMix_LEVEL(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_LvlMode, 0, 1);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			2/*idx*/,		
			dnmix_Mode | (dnmix_OutCh << 2) | (v << 3), 
			"dDnMixLvl"
		);
	}
	
	private void setDnMix_CENTER(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_CenterLevel, 0, 7);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			3/*idx*/,		
			v, 
			"dDnMixCenter"
		);
	}
	
	private void setDnMix_SURROUND(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_SurrLevel, 0, 7);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			4/*idx*/,		
			v, 
			"dDnMixSurround"
		);
	}
	
	private void setDnMix_LFE(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_LFELevel, 0, 12);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			5/*idx*/,		
			v, 
			"dDnMixLFE"
		);
	}
	
	private void setDnMix_IN_LEFT(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_InLeft, 0, 15);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			6/*idx*/,		
			v, 
			"dDnMixInLeft"
		);
	}
	
	private void setDnMix_IN_RIGHT(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_InRight, 0, 15);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			7/*idx*/,		
			v, 
			"dDnMixInRight"
		);
	}
	
	private void setDnMix_IN_CENTER(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_InCenter, 0, 15);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			8/*idx*/,		
			v, 
			"dDnMixInCenter"
		);
	}
	
	private void setDnMix_IN_LFE(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_InLFE, 0, 15);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			9/*idx*/,		
			v, 
			"dDnMixInLFE"
		);
	}
	
	private void setDnMix_IN_Ls(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_InLs, 0, 15);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			10/*idx*/,		
			v, 
			"dDnMixInLs"
		);
	}
	
	private void setDnMix_IN_Rs(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_InRs, 0, 15);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			11/*idx*/,		
			v, 
			"dDnMixInRs"
		);
	}
	
	private void setDnMix_NORM_LEVEL(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dnmix_NormLevel, 0, 1);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setDnMix(
			12/*idx*/,		
			v, 
			"dDnMixNormLevel"
		);
	}
	
		
	/**
	 * Sends the stored downmix bytes with the byte at idx replaced by val.
	 */
	private void setDnMix(int idx, int val, String key)
	{
		// Two header bytes come first, so payload byte k sits at msg[k + 2]. That is why the
		// callers pass idx 2 for the mode byte (data[0] in _1091) and 12 for the normalization
		// byte (data[10]). This relies on _1091 having stored dnMixBytes first; every other byte
		// is echoed back as last received.
		byte[] msg = new byte[dnMixBytes.length + 2];
		msg[0] = 0x10;
		msg[1] = (byte)0x92;
		
		System.arraycopy(dnMixBytes, 0, msg, 2, dnMixBytes.length);
		msg[idx] = (byte)val;
		
		setCommand(
				4242,
							msg, 
							key,
							false
		);
	}
	
	
	private boolean _1097(byte[] data, HashMap exMap)
	{
		int val = data[0] & 1;
		if (frzAuto != val)
		{
			frzAuto = val;
			exMap.put("vFrzMode", ServiceConstants.IntegerParams[frzAuto]);
		}		
				
		val = (data[0] >> 1) & 3;
		if (frzType != val)
		{
			frzType = val;
			exMap.put("vFrzType", ServiceConstants.IntegerParams[frzType]);
		}
		
		val = (data[0] >> 3) & 1;
		if (manFreeze != val)
		{
			manFreeze = val;
			exMap.put("vFrzManual", ServiceConstants.IntegerParams[manFreeze]);
			processOperationMode(exMap);
		}

		return true;
	}	
	
	private void setFrzAuto(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), frzAuto, 0, 1);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		setFreeze(
			v, 
			frzType,
			manFreeze, 
			"vFrzMode"
		);
	}
	
	private void setFrzType(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), frzType, 0, 3);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setFreeze(
			frzAuto,
			v,
			manFreeze, 
			"vFrzType"
		);
	}
	
	private void setManFrz(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), manFreeze, 0, 1);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		setFreeze(
			frzAuto,
			frzType,
			v,  
			"vFrzManual"
		);
	}
	
	private void setFreeze(int auto, int type, int man, String key)
	{
		byte[] msg = new byte[3];
		msg[0] = 0x10;
		msg[1] = (byte)0x98;
		// Same layout _1097 decodes: auto in bit 0, type in bits 1-2, manual in bit 3. For
		// example, auto 1, type 2 and man 1 give 1 | 4 | 8 = 13.
		msg[2] = (byte)(auto | (type << 1) | (man << 3));
		
		setCommand(
				4248,
							msg, 
							key,
							false
		);
	}
	
	
	private boolean _1101(byte[]data, Map exMap)
	{
		int tmp = data[0] & 1;
		if (vidTest != tmp)
		{
			vidTest =  tmp;
			
			// Same value as tmp.
			exMap.put("vTest", ServiceConstants.IntegerParams[data[0] & 1]);
			
			processOperationMode(exMap);
			
			return true;
		}
		
		return false;
	}

	
	
	// 0: normal, 1: test signal, 2: manual freeze
	private void processOperationMode(Map exMap)
	{
		// A test signal takes priority over manual freeze when both are on.
		int tmp = 0; 
		if (vidTest == 1)
			tmp = 1;
		else if (manFreeze == 1)
			tmp = 2;

		if (opMode != tmp)
		{
			opMode = tmp;
			exMap.put("avTestStatus", ServiceConstants.IntegerParams[opMode]);
		}
	}
	
	
	private void setTest(String type, Object val)	
	{		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vidTest, 0, 1);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte)2;
		msg[2] = (byte)v;
		
		setCommand(
				264,
							msg, 
							"vTest",
							false
		);
	}
	
	private boolean _111D(byte[] data, Map exMap)
	{
		int val = data[0] & 1;
		if (metaPresence[0] != val)
		{
			metaPresence[0] = val;
			exMap.put("dCCPresence", ServiceConstants.IntegerParams[val]);
			
			// The alarm argument is 1 when the bit is 0, so the alarm is raised when the metadata
			// is absent.
			dispatchAlarm(logID_cc, val == 0 ? 1 : 0);
		}
		
		val = (data[0] >> 1) & 1;
		if (metaPresence[1] != val)
		{
			metaPresence[1] = val;
			exMap.put("vSdiTimecode", ServiceConstants.IntegerParams[val]);
			
			dispatchAlarm(logID_tc, val == 0 ? 1 : 0);
		}
		
		val = (data[0] >> 2) & 1;
		if (metaPresence[2] != val)
		{
			metaPresence[2] = val;
			exMap.put("dAFDStatus", ServiceConstants.IntegerParams[val]);
			
			dispatchAlarm(logID_afd, val == 0 ? 1 : 0);
		}
		
		val = (data[0] >> 3) & 1;
		if (metaPresence[3] != val)
		{
			metaPresence[3] = val;
			exMap.put("vDOLBYPres", ServiceConstants.IntegerParams[val]);
			
			dispatchAlarm(logID_dolby, val == 0 ? 1 : 0);
		}		
		
		// Bits 4-6 are not read here; bit 7 is the name-dropper presence.
		int cn = (data[0] >> 7) & 1;
		if (nameDropperPres != cn)
		{
			nameDropperPres = cn;
			exMap.put("vNameDropperPres", ServiceConstants.IntegerParams[cn]);
		}
		
		
		// These two calls run on every message, not only when a bit changed, and the method always
		// returns true.
		processAfdIn(exMap);
		
		enable_RCP_ARC(exMap);
		
		return true;
	}
	

	
	private boolean _1031(byte[] data, Map exMap)
	{
		long d = System.currentTimeMillis();

		if (allDataReady)
		{
			boolean callRefreshStatus = false;
			
			// Only the latest bytes are kept; refreshDebouncedInputStatus applies them when the
			// timer fires.
			inputStatusBytesDebounce = data;
			
			int cd1 = (data[1] >> 2) & 1, cd2 = (data[1] >> 3) & 1;
			
			if (!carrierDebounceInProgress[0])
			{
				// A status arriving within DEBOUBCE_TIMEOUT of the last accepted one starts a
				// debounce. A changed carrier that reads 0 still goes through at once; anything
				// else waits for the timer.
				if (d - inStatusRecDate[0] < DEBOUBCE_TIMEOUT)
				{
					carrierDebounceInProgress[0] = true;
							
					if (cd1Debounce != cd1)
					{
						cd1Debounce = cd1;
	
						if (cd1 == 0)
						{
							callRefreshStatus = true;
						}
					}
				}
				else
				{
					// Outside the window the status is applied immediately and opens a new window.
					inStatusRecDate[0] = d;
					
					callRefreshStatus = true;
				}
			}
			
			if (!carrierDebounceInProgress[1])
			{
				if (d - inStatusRecDate[1] < DEBOUBCE_TIMEOUT)
				{
					carrierDebounceInProgress[1] = true;
							
					if (cd2Debounce != cd2)
					{
						cd2Debounce = cd2;
	
						if (cd2 == 0)
						{
							callRefreshStatus = true;
						}
					}					
				}
				else
				{
					inStatusRecDate[1] = d;
					
					callRefreshStatus = true;
				}
			}
			
			if (callRefreshStatus)
			{
				inStatusBytes = data;
				return processInputStatus(exMap);
			}
			
			// start the debounce timer
			MillisCountTimer.startCount(
						this,
						1, 
						DEBOUBCE_TIMEOUT
			);
			
			return false;
		}
		else
		{
			// Before allDataReady every status is applied directly, with no debouncing.
			inStatusBytes = data;
			return processInputStatus(exMap);
		}
	}

	
	private void refreshDebouncedInputStatus()
	{
		// This writes into ServiceStateTable directly and then notifies, so it holds that table's
		// lock throughout.
		synchronized (ServiceStateTable)
	    {
			inStatusBytes = inputStatusBytesDebounce;
			
			processInputStatus(ServiceStateTable);
			
			// Both timestamps are reset, so the next status starts a fresh debounce window for
			// each carrier.
			long d = System.currentTimeMillis();
			inStatusRecDate[0] = d;
			inStatusRecDate[1] = d;
			
			notifyProxy();
	    }
	}
	
	private boolean isSDIn()
	{
		// The initial -1 also satisfies this, so an unknown format reads as SD.
		return in1Format <= 1;
	}

	private boolean is60HzIn()
	{
		// In Java, -1 % 2 is -1, so the initial unknown format counts as not 60 Hz and selects
		// rate index 1.
		return in1Format % 2 == 0;
	}
	

	private boolean isRef60HzIn()
	{
		// Codes 0-5 are 60 Hz when even. Above 5, only 13 counts as 60 Hz. This needs
		// inStatusBytes to have been set by a status message.
		if (inStatusBytes[2] <= 5)
		{
			return inStatusBytes[2] % 2 == 0;
		}
		else
		{
			return (inStatusBytes[2] == 13);
		}
	}
}
