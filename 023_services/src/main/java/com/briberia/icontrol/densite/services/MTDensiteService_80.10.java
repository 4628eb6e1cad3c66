package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

/**
 * Card service for the up-mix and down-mix blocks: the last block read from the card is cached and
 * written back whole with one byte changed.
 */
public class MTDensiteService_80 extends MTDensiteCardService2 implements
UAP1781_0042Interface, GenericControlParameterListener,
MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {

	/**
	 * Compared against 200/201 to pick level ranges and encoding.
	 */
	protected int serviceVersion = -1;

	private byte[] upMixBytes;

	/**
	 * -1 means not yet read from the card.
	 */
	private int upMix_LeftSrc = -1;
	private int upMix_RightSrc = -1;
	private int upMix_Type = -1;
	private int upMix_Sr90Filter = -1;
	private int upMix_LfeFilter = -1;
	private int upMix_LfeFilterFreq = -1;
	private GenericControlParameterClass upMix_Effect;
	private GenericControlParameterClass upMix_LRLevel;
	private GenericControlParameterClass upMix_CLevel;
	private GenericControlParameterClass upMix_SurrLevel;
	private GenericControlParameterClass upMix_LFELevel;
	private GenericControlParameterClass upMix_SurrDelay;
	private GenericControlParameterClass upMix_LRWidth;

	private byte[] dnMixBytes;
	/**
	 * Down-mix block bytes: 0 L/R inputs, 1 centre/LFE inputs, 2 Ls/Rs inputs, 3 type, 4 mode
	 * flags, 5 LR level, 6 centre level, 7 LFE level, 8 surround level, 9 output channel.
	 */
	private int dnMix_Mode = -1;
	private int dnMix_Type = -1;
	private int dnMix_LrLvl = -1;
	private int dnMix_CLvl = -1;
	private int dnMix_CLvl_hard = -1;
	private int dnMix_SurrLvl = -1;
	private int dnMix_SurrLvl_hard = -1;
	private int dnMix_LfeLvl = -1;
	private int dnMix_LfeLvl_hard = -1;
	private int dnMix_outCh = -1;
	private int dnMixIn_CH_L = -1;
	private int dnMixIn_CH_R = -1;
	private int dnMixCN_CH = -1;
	private int dnMixLFE_CH = -1;
	private int dnMixIn_CH_Ls = -1;
	private int dnMixIn_CH_Rs = -1;
	private int dnMixOutput = -1;
	private int dnMix_ReversMode = -1;

	public void setDnMixCH_L(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMixIn_CH_L, 0, 15);
		// MAX_VALUE signals that there is nothing to send.
		if (v == Integer.MAX_VALUE) {
			return;
		}
		// Byte 0 packs left in the low nibble and right in the high one; the other nibble comes
		// from the last parsed value, so it must already be known.
		setDnMixCommand(0, (byte) (v | (dnMixIn_CH_R << 4)), "dDnMixInLeft");
	}

	public void setDnMixCH_R(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMixIn_CH_R, 0, 15);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(0, (byte) (dnMixIn_CH_L | (v << 4)), "dDnMixInRight");
	}

	public void setDnMixCH_CN(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMixCN_CH, 0, 15);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(1, (byte) (v | (dnMixLFE_CH << 4)), "dDnMixInCenter");
	}

	public void setDnMixCH_LFE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMixLFE_CH, 0, 15);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(1, (byte) (dnMixCN_CH | (v << 4)), "dDnMixInLFE");
	}

	public void setDnMixCH_Ls(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMixIn_CH_Ls, 0, 15);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(2, (byte) (v | (dnMixIn_CH_Rs << 4)), "dDnMixInLs");
	}

	public void setDnMixCH_Rs(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMixIn_CH_Rs, 0, 15);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(2, (byte) (dnMixIn_CH_Ls | (v << 4)), "dDnMixInRs");
	}

	public void setDnMixMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMix_Mode, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		// Byte 4: bit 0 mode, bit 2 the inverted output setting, bit 3 reverse mode. Example: mode
		// 1, output 0, reverse 1 gives 8 | 4 | 1 = 13.
		int dnMixOutput_hard = 0;
		if ( dnMixOutput == 0 )
			dnMixOutput_hard = 1;
			
		setDnMixCommand(4, (byte) ( v | ((dnMixOutput_hard) << 2)), "aDnMixMode");
	}
	
	public void setDnMixCH_Output(String type, Object val) { 
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMixOutput, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}

		// the hardware bit is the inverse of the output setting
		v = (v) == 0 ? 1 : 0 ;
		setDnMixCommand(4, (byte) (dnMix_Mode | (v << 2)), "dDnMixOutputType");
	}

	public void setDnMixReversMode(String type, Object val) { 
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMix_ReversMode, 0, 1);
		
		if (v == Integer.MAX_VALUE) {
			return;
		}
		int dnMixOutput_hard = 0;
		if ( dnMixOutput == 0 )
			dnMixOutput_hard = 1;
		
		setDnMixCommand(4, (byte) (v << 3 | dnMixOutput_hard << 2 | dnMix_Mode) ,
				"dDnMixReversMode");
	}
	
	public void setDnMixType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMix_Type, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(3, (byte) v, "aDnMixType");
	}
	
	public void setDnMixLrLvl(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMix_LrLvl, 0, 9);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(5, (byte) v, "aDnMixLRLevel");
	}
	
	public void setDnMixCenterLvl(String type, Object val) {
		// Up to version 200 the level goes 0..9 unchanged; from 201 it goes 0..7 and is stored
		// inverted, so SET 2 sends 5.
		int max = serviceVersion <= 200 ? 9 : 7;
		int oldVal = dnMix_CLvl;
		int newVal = (Integer)val;
		
		if ( serviceVersion >= 201 )
		{
			// From 201 relative changes start from the raw card value, not the displayed one.
			oldVal = dnMix_CLvl_hard;
			if ( type.equalsIgnoreCase("SET") )
				newVal = 7-newVal;
		}
		int v = DensiteByteParser.getNewIntVal(type, newVal, oldVal, 0, max);
		
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(6, (byte) v, "aDnMixCenterLevel");
	}

	public void setDnMixSurrLvl(String type, Object val) {
		int max = serviceVersion <= 200 ? 9 : 7;
		int oldVal = dnMix_SurrLvl;
		int newVal = (Integer)val;
		
		if ( serviceVersion >= 201 )
		{
			oldVal = dnMix_SurrLvl_hard;			
			if ( type.equalsIgnoreCase("SET") )
				newVal = 7-newVal;
		}
		int v = DensiteByteParser.getNewIntVal(type, newVal, oldVal, 0, max);
		
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(8, (byte) v, "aDnMixSurrLevel");
	}
	
	public void setDnMixLfeLvl(String type, Object val) {
		// From 201 the LFE range is 0..12, inverted as 12 - n: SET 3 sends 9.
		int max = serviceVersion <= 200 ? 9 : 12;
		int oldVal = dnMix_LfeLvl;		
		int newVal = (Integer)val;
		
		if ( serviceVersion >= 201 )
		{
			oldVal = dnMix_LfeLvl_hard;			
			if ( type.equalsIgnoreCase("SET") )
				newVal = 12-newVal;
		}
		int v = DensiteByteParser.getNewIntVal(type, newVal,
				oldVal, 0, max);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(7, (byte) v, "aDnMixLFELevel");
	}
	
	public void setDnMixOutCh(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnMix_outCh, 0, 7);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(9, (byte) v, "dDnMixOutputCh");
	}
	

	/**
	 * Patches one byte of the cached down-mix block and sends the whole block back behind the
	 * header 0x15 0xA2, so every other byte must still hold what the card last reported. Command
	 * id 5538 is 0x15A2, the same two header bytes.
	 */
	public void setDnMixCommand(int idxByte, byte val,  String key) {  
		if (dnMixBytes != null) {
			// change given byte
			dnMixBytes[idxByte] = val;
			byte[] intCommand = new byte[dnMixBytes.length + 2];
			intCommand[0] = (byte) 0x15;
			intCommand[1] = (byte) 0xA2;
			System.arraycopy(dnMixBytes, 0, intCommand, 2, dnMixBytes.length);
			setCommand(5538, intCommand, key, false);
		} else {
			// no down-mix data yet: request it first
			byte[] intCommand = new byte[2];
			intCommand[0] = (byte) 0x15;
			intCommand[1] = (byte) 0xA0;
			setCommand(5536, intCommand, key, true);
		}
	}

	// parses the up-mix parameter block received from the card
	private boolean _1591(byte[] data, Map exMap) {
		upMixBytes = data;

		int val;
		val = (data[0] & 0x0F);
		if (upMix_LeftSrc != val) {
			upMix_LeftSrc = val;
			exMap.put("aUpMixSrcL", ServiceConstants.IntegerParams[val]);
		}
		// The mask drops sign extension: a byte of 0xA3 shifts to ...FA, then gives 10.
		val = (data[0] >> 4) & 0x0F;
		if (upMix_RightSrc != val) {
			upMix_RightSrc = val;
			exMap.put("aUpMixSrcR", ServiceConstants.IntegerParams[val]);
		}
		val = (data[1] & 0x03);
		if (upMix_Type != val) {
			upMix_Type = val;
			exMap.put("aUpMixType", ServiceConstants.IntegerParams[val]);
			// Type 3 is the custom mode: the individual controls become active and the preset
			// effect inactive. This runs only when the type changes.
			boolean custom = (upMix_Type == 3);
			this.changeParameterInfo(exMap, "aUpMixEffect_INFO", !custom, null);
			this.changeParameterInfo(exMap, "aUpMixLRLevel_INFO", custom, null);
			this.changeParameterInfo(exMap, "aUpMixCenterLevel_INFO", custom,null);
			this.changeParameterInfo(exMap, "aUpMixLFELevel_INFO", custom, null);
			this.changeParameterInfo(exMap, "aUpMixSurrLevel_INFO", custom, null);
			this.changeParameterInfo(exMap, "aUpMixSurrDelay_INFO", custom, null);
			this.changeParameterInfo(exMap, "aUpMixSurr90Filter_INFO", custom,null);
			this.changeParameterInfo(exMap, "aUpMixLFEFilter_INFO", custom, null);
			this.changeParameterInfo(exMap, "aUpMixLFEFilterFreq_INFO", custom,null);
			this.changeParameterInfo(exMap, "aUpMixLRWidth_INFO", custom, null);
		}
		val = upMix_Effect.getParameterValue(data[2]);
		// MAX_VALUE means the parameter object has nothing to report.
		if (val != Integer.MAX_VALUE) {
			exMap.put("aUpMixEffect", ServiceConstants.IntegerParams[val]);
		}
		val = upMix_LRLevel.getParameterValue(data[3]);
		if (val != Integer.MAX_VALUE) {
			exMap.put("aUpMixLRLevel", ServiceConstants.IntegerParams[val]);
		}
		val = upMix_CLevel.getParameterValue(data[4]);
		if (val != Integer.MAX_VALUE) {
			exMap.put("aUpMixCenterLevel", ServiceConstants.IntegerParams[val]);
		}
		val = upMix_LFELevel.getParameterValue(data[5]);
		if (val != Integer.MAX_VALUE) {
			exMap.put("aUpMixLFELevel", ServiceConstants.IntegerParams[val]);
		}
		val = upMix_SurrLevel.getParameterValue(data[6]);
		if (val != Integer.MAX_VALUE) {
			exMap.put("aUpMixSurrLevel", ServiceConstants.IntegerParams[val]);
		}
		val = upMix_SurrDelay.getParameterValue(data[7]);
		if (val != Integer.MAX_VALUE) {
			exMap.put("aUpMixSurrDelay", ServiceConstants.IntegerParams[val]);
		}
		val = (data[8] & 0x01);
		if (upMix_Sr90Filter != val) {
			upMix_Sr90Filter = val;
			exMap.put("aUpMixSurr90Filter",
					ServiceConstants.IntegerParams[val]);
		}
		val = (data[9] & 0x01);
		if (upMix_LfeFilter != val) {
			upMix_LfeFilter = val;
			exMap.put("aUpMixLFEFilter", ServiceConstants.IntegerParams[val]);
		}
		val = (data[9] >> 1) & 0x01;
		if (upMix_LfeFilterFreq != val) {
			upMix_LfeFilterFreq = val;
			exMap.put("aUpMixLFEFilterFreq",
					ServiceConstants.IntegerParams[val]);
		}
		val = upMix_LRWidth.getParameterValue(data[10]);
		if (val != Integer.MAX_VALUE) {
			exMap.put("aUpMixLRWidth", ServiceConstants.IntegerParams[val]);
		}
		return true;
	}

	public void setUpMixSrcL(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), upMix_LeftSrc, 0, 15);
		if (v == Integer.MAX_VALUE) {
			return;
		}

		// Byte 0 holds left source in the low nibble and right source in the high one, the partner
		// taken from the last parse.
		setUpMixCommand(0, (byte) ((upMix_RightSrc << 4) | v), "aUpMixSrcL");
	}

	public void setUpMixSrcR(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), upMix_RightSrc, 0, 15);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setUpMixCommand(0, (byte) ((v << 4) | upMix_LeftSrc), "aUpMixSrcR");
	}

	public void setUpMixType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), upMix_Type, 0, 3);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		// non-zero types are repeated in bits 2-3
		if (v != 0)
			v = v | (v << 2);
		setUpMixCommand(1, (byte) v, "aUpMixType");
	}

	public void setUpMixEffect(String type, Object val) {
		upMix_Effect.setParameterValue(type, (Integer) val);
	}

	public void setUpMixLRLevel(String type, Object val) {
		upMix_LRLevel.setParameterValue(type, (Integer) val);
	}

	public void setUpMixCLevel(String type, Object val) {
		upMix_CLevel.setParameterValue(type, (Integer) val);
	}

	public void setUpMixLfeLevel(String type, Object val) {
		upMix_LFELevel.setParameterValue(type, (Integer) val);
	}

	public void setUpMixSurrLevel(String type, Object val) {
		upMix_SurrLevel.setParameterValue(type, (Integer) val);
	}

	public void setUpMixSurrDelay(String type, Object val) {
		upMix_SurrDelay.setParameterValue(type, (Integer) val);
	}

	public void setUpMixSurr90Filter(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), upMix_Sr90Filter, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setUpMixCommand(8, (byte) v, "aUpMixSurr90Filter");
	}

	public void setUpMixLfeFilter(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), upMix_LfeFilter, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		// Byte 9: bit 0 LFE filter, bit 1 filter frequency; the other bit is kept from the last
		// parse.
		setUpMixCommand(9, (byte) ((upMix_LfeFilterFreq << 1) | v), "aUpMixLFEFilter");
	}

	public void setUpMixLfeFilterFreq(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), upMix_LfeFilterFreq, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setUpMixCommand(9, (byte) ((v << 1) | upMix_LfeFilter), "aUpMixLFEFilterFreq");
	}

	public void setUpMixLRWidth(String type, Object val) {
		upMix_LRWidth.setParameterValue(type, (Integer) val);
	}

	/**
	 * Same scheme as the down-mix block: header 0x15 0x92 (5522 = 0x1592), or a read request 0x15
	 * 0x90 (5520 = 0x1590) when nothing is cached.
	 */
	private void setUpMixCommand(int idxByte, byte val, String key) {
		if (upMixBytes != null) {
			// change given byte
			upMixBytes[idxByte] = val;
			// Fixed size: 2 header bytes plus the 11 data bytes parsed by _1591; a cached block
			// longer than 11 bytes makes the copy throw.
			byte[] intCommand = new byte[13];
			intCommand[0] = (byte) 0x15;
			intCommand[1] = (byte) 0x92;
			System.arraycopy(upMixBytes, 0, intCommand, 2, upMixBytes.length);
			setCommand(5522, intCommand, key, false);
		} else {
			// no up-mix data yet: request it first
			byte[] intCommand = new byte[2];
			intCommand[0] = (byte) 0x15;
			intCommand[1] = (byte) 0x90;
			setCommand(5520, intCommand, key, true);
		}
	}
	
}
