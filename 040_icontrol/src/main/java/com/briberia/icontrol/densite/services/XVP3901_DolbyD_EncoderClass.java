/*
 * Translates a Dolby Digital encoder module's status and configuration messages into keyed display
 * parameters, and turns parameter edits back into configuration commands. Incoming messages are
 * dispatched by type, and each decoded value is compared with a cached copy so that only changed
 * values are written to the exchange map. Edits arrive through setParam, which calls a setter
 * found by reflection. Each setter rebuilds a full configuration command from the most recent
 * config body, so a config message must arrive before any edit can be sent. The input-label
 * display needs the metadata source, the output metadata and the metadata packet before it can be
 * built.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class XVP3901_DolbyD_EncoderClass extends GenericToolClass implements XVP1801_0073Interface { 
	private static final Logger log = Logger.getLogger(XVP3901_DolbyD_EncoderClass.class);
	MTDensiteService_102 owner;
	int moduleSlot;
	
	HashMap serviceCommands = new HashMap();
	
	/**
	 * Each registered key maps to a public setter taking (String, Object); setParam later invokes
	 * these. The eight input-select keys map one to one onto setCAT559_D_InSel_1 to _8. A failure
	 * while registering is logged and the rest of the registrations are skipped.
	 */
	XVP3901_DolbyD_EncoderClass(MTDensiteService_102 owner, int moduleSlot) {
		this.owner = owner;
		this.moduleSlot = moduleSlot;
		
		try {
			Class params[] = {Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
			for(int i = 1; i <= 8; i++) {
				registerHandler2(serviceCommands, DOLBYD_ENC_IN_SEL_SRC[i-1], "setCAT559_D_InSel_"+i, params);
			}
			
			registerHandler2(serviceCommands, "dDolbyDEncEncoderMode", "setCAT559_D_EncoderMode", params);
			registerHandler2(serviceCommands, "dDolbyDEncStreamNumber", "setCAT559_D_StreamNumber", params);
			registerHandler2(serviceCommands, "dDolbyDEncBitstreamFormat", "setCAT559_D_BitstreamFormat", params);
			registerHandler2(serviceCommands, "dDolbyDEncDataRate", "setCAT559_D_DataRate", params);
			registerHandler2(serviceCommands, "dDolbyDEncMetaSource", "setCAT559_D_MetaSource", params);
			registerHandler2(serviceCommands, "dDolbyDEncMetaReversionMode", "setCAT559_D_ReversionMode", params);
			registerHandler2(serviceCommands, "dDolbyDEncEncoderLatency", "setCAT559_D_EncoderLatency", params);
		} catch(Exception ex) {
			log.error("cinit", ex);
		}
	}
	
	/**
	 * Publishes one choice parameter for each of the eight input selectors. All eight share the
	 * same 32-entry choice array built from CHANNEL_NAMES, and their display names run from
	 * "Shuffler Input 0" to "Shuffler Input 7".
	 */
	public void initInfo(Map info) {
		MTChoice choices[] = new MTChoice[32];
    	for(int i = 0; i < 32; i++) {
    		choices[i] = new MTChoice(CHANNEL_NAMES[i], null, true);
    	}
    	
    	for(int i = 0; i < 8; i++) {
    		MTChoiceInfo chInfo = new MTChoiceInfo();
    		chInfo.name = "Shuffler Input "+i;
    		chInfo.choices = choices;
    		
    		MTParameter param = new MTParameter(chInfo, 22, true, 2);
    		info.put(MODULES[moduleSlot]+DOLBYD_ENC_IN_SEL_SRC_I[i], param);
    	}
	}

	/**
	 * Stays -1 until the version is reported, which keeps encoder-latency edits blocked because -1
	 * is not above 1018.
	 */
	public int extModuleVersionNumber = -1;
	
	/**
	 * The latency info parameter is enabled only above version 1018, which is the same threshold
	 * setCAT559_D_EncoderLatency checks.
	 */
	public void setExtModuleVersionNumber(int extModuleVersionNumber, Map exMap) {
		this.extModuleVersionNumber = extModuleVersionNumber;
		
		owner.changeParameterInfo(exMap, MODULES[moduleSlot]+"dDolbyDEncEncoderLatency_INFO",
				extModuleVersionNumber > 1018, null);
	}

	/**
	 * Types 1 to 4 go to their decoders, any other type is ignored, and every call returns true.
	 */
	public boolean processMessage(int msgType, byte msgBody[], Map exMap) {
		if(msgType == 1) {
			processMessage_CAT559D_STATUS(msgBody, exMap);
		} else if(msgType == 2) {
			processMessage_OUT_MD(msgBody, exMap);
		} else if(msgType == 3) {
			processMessage_CAT559D_CONFIG(msgBody, exMap);
		} else if(msgType == 4) {
			processMessage_DD_OUT_METADATA(msgBody, exMap);
		}

		return true;
	}
	
	/**
	 * All cached values start at -1 so that the first message of each kind publishes every field.
	 */
	private int cat559D_encoderStatus = -1;
	private int cat559D_bitstreamStatus = -1;
	private int cat559D_inSel[] = {-1, -1, -1, -1, -1, -1, -1, -1};
	private int cat559D_encoderMode = -1;
	private int cat559D_streamNumber = -1;
	private int cat559D_bitstreamFormat = -1;
	private int cat559D_dataRate = -1;
	private int cat559D_metaSource = -1;
	private int cat559D_reversionMode = -1;
	private int cat559D_encoderLatency = -1;
	
	/**
	 * Holds the last output-metadata body; only byte 1 is read from it.
	 */
	private byte deOutProBytes[];
	private int ac3EncProgInStatus = -1;
	/**
	 * Only slot 8 is read or written in this class.
	 */
	private int progCodingMode[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1};			// 9th is from meta packet
	
	/**
	 * The body carries a two-byte prefix, so field n is at index n+2 and at least 42 bytes are
	 * needed; a shorter message is dropped without any update.
	 */
	private void processMessage_DD_OUT_METADATA(byte msgBody[], Map exMap) {
		int ofs = 2;
		if(msgBody.length < 40+ofs) {
			return;
		}
		
		int arrangement = msgBody[1+ofs];
		arrangement = MTDensiteService_102.checkRange(arrangement, 0, 7);
		
		// Only bit 0 of field 5 is used as the LFE flag.
		int lfe = msgBody[5+ofs] & 1;
		
		arrangement = 7-arrangement;		// there's an inversion here
		
		// map the coding mode and LFE flag to an assignment table index
		int mapMode = -1;
		// Arrangements 0 to 4 each take two table rows, the even row when LFE is set and the odd
		// row when it is clear. For example, a raw value of 5 inverts to 2 and gives row 4 with
		// LFE set or row 5 without it. Arrangements 5 to 7 map to rows 10 to 12 whatever the LFE
		// flag is.
		if(arrangement <= 4) {
			mapMode = arrangement*2;
			if(lfe == 0) {
				mapMode += 1;
			}
		} else {
			mapMode = 10 + (arrangement-5);
		}
		
		// mapMode indexes both IntegerParams and the rows of LEX.DOLBY_AC3_ASSIGNMENTS. The labels
		// are rebuilt only when the row changes.
		if(progCodingMode[8] != mapMode) {
			progCodingMode[8] = mapMode;
			exMap.put(MODULES[moduleSlot]+"dDolbyDEncInProgram", 
					ServiceConstants.IntegerParams[mapMode]);
			updateAC3EncShufflerInputs(exMap);
		}
	}

	private void processMessage_OUT_MD(byte msgBody[], Map exMap) {
		deOutProBytes = msgBody;
		checkAC3EncoderInConfig(exMap);
	}

	/*
	 * The Dolby Encoder inputs "Audio A", "Audio B", etc. change depending on what reports the various
	 * de-encoders are sending.
	 */
	private void checkAC3EncoderInConfig(Map exMap) {
		// Reads byte 1 of the stored output-metadata body. A change only triggers a label rebuild,
		// because the labels themselves do not use this value.
		int val = MTDensiteService_102.checkRange(deOutProBytes[1], 0, 23);
		
		if(ac3EncProgInStatus != val) {
			ac3EncProgInStatus = val;
			updateAC3EncShufflerInputs(exMap);
		}
	}

	/*
	 * This is called whenever any of the inputs change -- the meta-source, the mode.  This editor displays
	 * the correct "assignments" based on the current configuration settings.
	 */
	private void updateAC3EncShufflerInputs(Map exMap) {
		// Does nothing until the output-metadata status, the metadata source and the assignment
		// row are all known, that is until none of them is still -1.
		if(ac3EncProgInStatus != -1 && cat559D_metaSource != -1 && progCodingMode[8] != -1) {
			String labels[] = new String[6];
			// usedProg is never changed inside the loop, so every enabled label gets the same
			// number as a prefix.
			int usedProg = 1;
			for(int i = 0; i < 6; i++) {
				String txt = LEX.DOLBY_AC3_ASSIGNMENTS[progCodingMode[8]][i];
				// An entry reading "None" in any letter case turns off the matching selector's
				// info parameter. Only the first six of the eight selectors are enabled or
				// disabled here.
				boolean enable = !txt.equalsIgnoreCase("None");
				labels[i] = enable ? (usedProg+txt) : txt;
				
				owner.changeParameterInfo(exMap, MODULES[moduleSlot]+DOLBYD_ENC_IN_SEL_SRC_I[i], 
						enable, null);
			}
			
			exMap.put(MODULES[moduleSlot]+"dDolbyEncInSelLabels", 
					new MTParameter(labels, 1, true, 1));
		}
	}

	/**
	 * Byte 1 is the encoder status, checked against 0 to 2, and byte 4 is the bitstream status,
	 * checked against 0 to 4. Each is published only when it changes.
	 */
	private boolean processMessage_CAT559D_STATUS(byte msgBody[], Map exMap) {
		int encoderStatus = MTDensiteService_102.checkRange(msgBody[1], 0, 2);
		
		if(cat559D_encoderStatus != encoderStatus) {
			cat559D_encoderStatus = encoderStatus;
			exMap.put(MODULES[moduleSlot]+"dDolbyDEncEncoderStatus", 
					ServiceConstants.IntegerParams[cat559D_encoderStatus]);
		}
		
		int bitstreamStatus = MTDensiteService_102.checkRange(msgBody[4], 0, 4);
		
		if(cat559D_bitstreamStatus != bitstreamStatus) {
			cat559D_bitstreamStatus = bitstreamStatus;
			exMap.put(MODULES[moduleSlot]+"dDolbyDEncBitstreamStatus", 
					ServiceConstants.IntegerParams[cat559D_bitstreamStatus]);
		}
		
		return true;
	}
	
	/**
	 * The eight public wrappers exist because reflection registers each key to a method by name.
	 * Each wrapper forwards its zero-based input index.
	 */
	public void setCAT559_D_InSel_1(String key, Object val) {
		setCAT559_D_InSel(0, key, val);
	}
	
	public void setCAT559_D_InSel_2(String key, Object val) {
		setCAT559_D_InSel(1, key, val);
	}
	
	public void setCAT559_D_InSel_3(String key, Object val) {
		setCAT559_D_InSel(2, key, val);
	}
	
	public void setCAT559_D_InSel_4(String key, Object val) {
		setCAT559_D_InSel(3, key, val);
	}
	
	public void setCAT559_D_InSel_5(String key, Object val) {
		setCAT559_D_InSel(4, key, val);
	}
	
	public void setCAT559_D_InSel_6(String key, Object val) {
		setCAT559_D_InSel(5, key, val);
	}
	
	public void setCAT559_D_InSel_7(String key, Object val) {
		setCAT559_D_InSel(6, key, val);
	}
	
	public void setCAT559_D_InSel_8(String key, Object val) {
		setCAT559_D_InSel(7, key, val);
	}
	
	private void setCAT559_D_InSel(int ch, String key, Object val) {
		// An Integer.MAX_VALUE result means the edit is rejected and no command is sent.
		int v = DensiteByteParser.getNewIntVal(key, (Integer)val, cat559D_inSel[ch], 0, 31);
		if(v == Integer.MAX_VALUE) return;
		
		// The command is the two header bytes followed by a copy of the last config body. Input ch
		// sits at body byte 1+ch, which becomes message byte 3+ch.
		byte msg[] = new byte[cat559DConfig.length+2];
		msg[0] = (byte)0x14;
		msg[1] = (byte)0x57;
		
		System.arraycopy(cat559DConfig, 0, msg, 2, cat559DConfig.length);
		
		msg[3+ch] = (byte)v;
		owner.setCommand(5207, msg, MODULES[moduleSlot]+DOLBYD_ENC_IN_SEL_SRC[ch], false);
	}

	/**
	 * Holds the last config body without copying it. Every outgoing command starts from it, so it
	 * must be set before any setter runs.
	 */
	private byte cat559DConfig[];
	/**
	 * Body layout: bytes 1 to 8 are the input selects, byte 9 is the encoder mode, byte 10 packs
	 * the stream number and format, byte 11 is the data rate, byte 12 packs the metadata source
	 * and reversion, and bytes 13 to 14 hold the latency.
	 */
	private boolean processMessage_CAT559D_CONFIG(byte msgBody[], Map exMap) {
		cat559DConfig = msgBody;
		
		int idxIn = 0;
		int idxByte = 1;
		for(; idxIn < 8; idxIn++, idxByte++) {
			int inSel = MTDensiteService_102.checkRange(msgBody[idxByte] & 0xff, 0, 31);
			if(cat559D_inSel[idxIn] != inSel) {
				cat559D_inSel[idxIn] = inSel;
				exMap.put(MODULES[moduleSlot]+DOLBYD_ENC_IN_SEL_SRC[idxIn], 
						ServiceConstants.IntegerParams[inSel]);
			}
		}
		
		int v = MTDensiteService_102.checkRange(msgBody[9], 0, 7);		// encoder mode
		if(cat559D_encoderMode != v) {
			cat559D_encoderMode = v;
			exMap.put(MODULES[moduleSlot]+"dDolbyDEncEncoderMode", 
					ServiceConstants.IntegerParams[cat559D_encoderMode]);
		}
		
		// The stream number is taken from bits 1 to 3 of byte 10 and the bitstream format from
		// bits 4 to 5. For example, 0x16 gives stream 3 and format 1.
		v = MTDensiteService_102.checkRange((msgBody[10]>>1) & 7, 0, 6);		// stream number
		if(cat559D_streamNumber != v) {
			cat559D_streamNumber = v;
			exMap.put(MODULES[moduleSlot]+"dDolbyDEncStreamNumber", 
					ServiceConstants.IntegerParams[cat559D_streamNumber]);
		}
				
		v = MTDensiteService_102.checkRange((msgBody[10]>>4) & 3, 0, 2);		// bitstream format
		if(cat559D_bitstreamFormat != v) {
			cat559D_bitstreamFormat = v;
			exMap.put(MODULES[moduleSlot]+"dDolbyDEncBitstreamFormat", 
					ServiceConstants.IntegerParams[cat559D_bitstreamFormat]);
		}
				
		v = MTDensiteService_102.checkRange(msgBody[11], 0, 17);		// data rate
		if(cat559D_dataRate != v) {
			cat559D_dataRate = v;
			exMap.put(MODULES[moduleSlot]+"dDolbyDEncDataRate", 
					ServiceConstants.IntegerParams[cat559D_dataRate]);
		}
				
		// Only the low nibble of byte 12 is the metadata source. A change to it also rebuilds the
		// input labels, because those depend on it.
		v = MTDensiteService_102.checkRange(msgBody[12] & 0xf, 0, 7);		// metasource
		if(cat559D_metaSource != v) {
			cat559D_metaSource = v;
			exMap.put(MODULES[moduleSlot]+"dDolbyDEncMetaSource", 
					ServiceConstants.IntegerParams[cat559D_metaSource]);
			updateAC3EncShufflerInputs(exMap);
		}
				
		// Bit 4 of byte 12 is used directly without a range check.
		v = (msgBody[12]>>4) & 1;		// reversionMode
		if(cat559D_reversionMode != v) {
			cat559D_reversionMode = v;
			exMap.put(MODULES[moduleSlot]+"dDolbyDEncMetaReversionMode", 
					ServiceConstants.IntegerParams[cat559D_reversionMode]);
		}
		
		// The latency is a big-endian 16-bit value, and the displayed value is 150 less than the
		// stored one. For example, bytes 0x00 0xC8 give 200, which is displayed as 50.
		v = ((msgBody[13] & 0xff) << 8) | (msgBody[14] & 0xff);		
		if(cat559D_encoderLatency != v) {
			cat559D_encoderLatency = v;
			exMap.put(MODULES[moduleSlot]+"dDolbyDEncEncoderLatency", 
					new MTParameter(new Integer(v-150), 1, true, 2));
		}
		
		return true;
	}
	
	/**
	 * idx counts from body byte 7, so idx+9 is the message index once the two header bytes are
	 * counted. idx 2 is the encoder mode, 3 the packed stream byte, 4 the data rate, 5 the packed
	 * metadata byte, and 6 the high and low latency bytes. Callers must pass val already packed
	 * for the shared bytes.
	 */
	private void setCAT559_D_CONFIG(int idx, int val, String pKey) {
		byte msg[] = new byte[cat559DConfig.length+2];
		msg[0] = (byte)0x14;
		msg[1] = (byte)0x57;
		
		System.arraycopy(cat559DConfig, 0, msg, 2, cat559DConfig.length);
		
		// Body bytes 9 to 14 are first rewritten from the cached fields, and then only the field
		// being edited is replaced by val.
		msg[11] = (byte)cat559D_encoderMode;
		msg[12] = (byte)(cat559D_streamNumber << 1 | cat559D_bitstreamFormat << 4);
		msg[13] = (byte)cat559D_dataRate;
		msg[14] = (byte)(cat559D_metaSource | (cat559D_reversionMode << 4));
		msg[15] = (byte)(cat559D_encoderLatency >> 8);
		msg[16] = (byte)(cat559D_encoderLatency & 0xFF);
		
		if(idx == 6) {
			msg[idx+9] = (byte)((val>>8) & 0xff);
			msg[(idx+1)+9] = (byte)(val &0xff);
		} else
			msg[idx+9] = (byte)val;
	
		owner.setCommand(5207, msg, pKey, false);
	}

	public void setCAT559_D_EncoderMode(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key, (Integer)val, cat559D_encoderMode, 0, 7);
		if(v == Integer.MAX_VALUE) return;
		
		setCAT559_D_CONFIG(2, v, MODULES[moduleSlot]+"dDolbyDEncEncoderMode");
	}

	public void setCAT559_D_StreamNumber(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key, (Integer)val, cat559D_streamNumber, 0, 6);
		if(v == Integer.MAX_VALUE) return;
		
		// The stream number is packed with the cached format so that the shared byte keeps it. For
		// example, stream 3 with format 1 gives 3<<1 | 1<<4 = 22.
		v = v << 1 | cat559D_bitstreamFormat << 4;
		
		setCAT559_D_CONFIG(3, v, MODULES[moduleSlot]+"dDolbyDEncStreamNumber");
	}

	public void setCAT559_D_BitstreamFormat(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key, (Integer)val, cat559D_bitstreamFormat, 0, 2);
		if(v == Integer.MAX_VALUE) return;		
		
		// The new format is packed with the cached stream number into the same shared byte 10.
		v = cat559D_streamNumber << 1 | v << 4;
		
		setCAT559_D_CONFIG(3, v, MODULES[moduleSlot]+"dDolbyDEncBitstreamFormat");
	}

	public void setCAT559_D_DataRate(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key, (Integer)val, cat559D_dataRate, 0, 17);
		if(v == Integer.MAX_VALUE) return;
		
		setCAT559_D_CONFIG(4, v, MODULES[moduleSlot]+"dDolbyDEncDataRate");
	}

	public void setCAT559_D_MetaSource(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key, (Integer)val, cat559D_metaSource, 0, 7);
		if(v == Integer.MAX_VALUE) return;
		
		// The source and the reversion share byte 12, so the cached reversion bit is kept in bit
		// 4.
		v = v | (cat559D_reversionMode << 4);
		
		setCAT559_D_CONFIG(5, v, MODULES[moduleSlot]+"dDolbyDEncMetaSource");
	}
	
	public void setCAT559_D_ReversionMode(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key, (Integer)val, cat559D_reversionMode, 0, 7);
		if(v == Integer.MAX_VALUE) return;
		
		v = cat559D_metaSource | (v << 4);
		
		setCAT559_D_CONFIG(5, v, MODULES[moduleSlot]+"dDolbyDEncMetaReversionMode");
	}

	public void setCAT559_D_EncoderLatency(String key, Object val) {
		if(extModuleVersionNumber <= 1018) return;
		
		// The UI value is offset by 150 before the range check, so displayed values 0 to 150
		// become raw 150 to 300. For example, 50 is sent as 200, which is bytes 0x00 and 0xC8.
		int v = DensiteByteParser.getNewIntVal(key, (Integer)val+150, cat559D_encoderLatency, 150, 300);
		if(v == Integer.MAX_VALUE) return;
		
		setCAT559_D_CONFIG(6, v, MODULES[moduleSlot]+"dDolbyDEncEncoderLatency");
	}

	
	/**
	 * Finds the setter by key and passes it paramKey and val. It returns false for an unknown key,
	 * or when the setter throws, in which case the error is logged. Calls are serialized on the
	 * handler map.
	 */
	public boolean setParam(Object key, String paramKey, Object val) {
		
		synchronized(serviceCommands) {
			Object handler = serviceCommands.get(key);
			if(handler != null) {
				Method m = (Method) handler;
				try {
					m.invoke(this, paramKey, val);
					return true;
				} catch(Exception e) {
					log.error("setParam", e);
					return false;
				}
			} else {
				return false;
			}
		}
	}
	
	/**
	 * After this runs, the owner reference is gone, so nothing that reaches owner may be called.
	 */
	public void cleanUp() {
		owner = null;
	}
}
