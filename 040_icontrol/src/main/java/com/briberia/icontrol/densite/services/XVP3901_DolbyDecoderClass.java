/*
 * Keeps a cached picture of one decoder module's settings and stream metadata, and turns user
 * parameter changes into device commands. processMessage routes each incoming byte message by type
 * to a parser that range-checks each field, compares it with the cached value and, when it
 * differs, stores it and usually puts the new value into exMap under the module prefix plus a
 * parameter key. Status and metadata changes cascade through checkProgram, checkProgramMax,
 * notifyDnMixPref_Active and rcp200_processAUXStatus, which rebuild choice lists and label strings
 * that depend on several cached values at once. In the other direction, setParam finds a reflected
 * setter by parameter name, and each setter rewrites one byte of a copy of the last config message
 * and sends it, so decMsg must hold a config message before any setter can send.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.IC_StringKeys;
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

public class XVP3901_DolbyDecoderClass extends GenericToolClass implements XVP1801_0073Interface {
	
	private static final Logger log = Logger.getLogger(XVP3901_DolbyDecoderClass.class);
	
	/**
	 * Service that receives outgoing commands and parameter-info changes and supplies the
	 * dProgram_INFO parameter; cleanUp sets it to null.
	 */
	MTDensiteService_102 owner;
	/**
	 * Last config message, kept whole as the template that setDecoder copies, so a change to one
	 * setting resends all the others as last reported.
	 */
	byte[] decMsg;
	int moduleSlot;
	/**
	 * Starts at 0 rather than -1, so a first config reading of 0 matches it and is not put into
	 * exMap.
	 */
	int delayComp;
	/**
	 * These cached values start at -1, so the first in-range reading differs and is published;
	 * notifyDnMixPref_Active and rcp200_processAUXStatus also read -1 as not yet known.
	 */
	int cat552_insel = -1;
	int dBitStreamMode_val = -1;
	private int ddigStreamSel_val = -1;
	private int ddigChSel_val = -1;
	private int ddigListen_val = -1;
	private int  dProLogic_val = -1;
	private int auxModeType = -1;
	private int auxModeConf = -1;
	private int auxProgSelect = -1;
	private int pcmCodingMode = -1;
	private int pcmBSMode = -1;
	private int pcmDolbySurrMode = -1;
	private int pcmDialNorm = -1;
	private int pcmOverModProt = -1;
	private int pcmAF_ModeCompr = -1;
	private int pcmAF_DynaRange = -1;
	private int bitStreamF_val = -1;
	private int dDecStatus_val = -1;
	/**
	 * Per-program arrays of nine entries: indices 0 to 7 hold the DE programs from type 3
	 * messages, and index 8 holds the single DD stream from type 4 messages.
	 */
	private int frameRate_val[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
	private int dd_data_rate = -1;
	private int progBSMode[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1},
			progCodingMode[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1},
			progDolbySurrMode[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1},
			progBSI1Exists[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1},
			progExtPrefMixMode[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1},
			progBSI2Exists[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1},
			progExtSurrEXMode[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
	
	/**
	 * Number of programs last written into the dProgram choice list; setAuxProgram passes progMax
	 * - 1 as its upper bound.
	 */
	private int progMax = -1;
	private int deProgOutStatus = -1;
	/**
	 * Combined program configuration that indexes the LEX tables: 0 to 23 come from the DE program
	 * output, 24 to 36 from DD coding modes 0 to 12 plus 24, and 37 from bitstream format 7 and
	 * above.
	 */
	private int progConfig = -1;
	byte[] deOutProBytes;
	private int deProgOutRate = -1;
	private int ac3EncProgInStatus = -1, deEncProgInStatus = -1;
	private int progDialNorm[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1},
			progAF_OverMod[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1},
			progAF_ModeCompr[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1},
			progAF_DynaRange[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
	
	/**
	 * Preferred downmix of the program feeding the aux output; in rcp200_processAUXStatus, 0
	 * selects the static label tables, 1 gives Lt/Rt and any other value gives Lo/Ro.
	 */
	private int dolbyDnMixActive = -1;
	private int dnMixOutSel = -1;
	
	/**
	 * Maps a parameter name to its reflected setter Method; setParam reads it while holding the
	 * map's own lock.
	 */
	HashMap serviceCommands = new HashMap();
	/**
	 * The two aux output labels last computed; it keeps its previous pair when the static table
	 * has no entry for the selected program.
	 */
	String[] rcp200_str_aux = { "N/A", "N/A" };
	
	/**
	 * Registers each settable parameter name against a setter taking (String type, Object value);
	 * if one registration throws, the ones after it are skipped and the error is only logged.
	 */
	XVP3901_DolbyDecoderClass(MTDensiteService_102 _owner, int module) {
		owner = _owner;
		moduleSlot = module;
		try {
			Class[] params = {Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
			// register the classes method handler for every command it handles			
			registerHandler2(serviceCommands, "dDolbyDelayCompensate", "setDelayComp", params);
			registerHandler2(serviceCommands, "dDetMode", "setDolbyMode", params);
			registerHandler2(serviceCommands, "aAESSel", "setCAT552_InSel", params);
			registerHandler2(serviceCommands, "dStreamSelect", "setStreamSelect", params);
			registerHandler2(serviceCommands, "aInputSelect", "setChannelSelect", params);
			registerHandler2(serviceCommands, "dListenMode", "setListenMode", params);
			registerHandler2(serviceCommands, "dProLogicDecodeMode", "setProLogicMode", params);
			registerHandler2(serviceCommands, "dAuxChModeType", "setAuxType", params);
			registerHandler2(serviceCommands, "dAuxChModeConfig", "setAuxConfig", params);
			registerHandler2(serviceCommands, "dProgram", "setAuxProgram", params);
			registerHandler2(serviceCommands, "dPCMCodingMode", "setPcmCodingMode", params);
			registerHandler2(serviceCommands, "dPCMBitStreamMode", "setPcmBS", params);
			registerHandler2(serviceCommands, "dPCMSurrMode", "setPcmSurr", params);
			registerHandler2(serviceCommands, "dPCMDialNorm", "setPcmDialNorm", params);
			registerHandler2(serviceCommands, "dPCMProgCompr", "setPcmCompr", params);
			registerHandler2(serviceCommands, "dPCMDynaRange", "setPcmDynaRange", params);
			registerHandler2(serviceCommands, "dOverModProtEn", "setPcmModProt", params);
			registerHandler2(serviceCommands, "dDolbyDecOutSel", "setDnMixOutSel", params);
		} catch (Exception ex) {
			log.error("cinit", ex);
		}
	}
	
	/**
	 * Dispatches by message type: 0 status, 1 config, 2 program output, 3 per-program DE metadata,
	 * 4 DD metadata; any other type returns false with nothing changed.
	 */
	public boolean processMessage(int msgType, byte[] m, Map exMap) {
		if (msgType == 0)
			return processMessage_Status(m, exMap);
		else if (msgType == 1)
			return processMessage_Config(m, exMap);
		else if (msgType == 2)
			return processMessage_DecOut(m, exMap);
		else if (msgType == 3)
			return processMessage_DE_OUT_METADATA(m, exMap);
		else if (msgType == 4)
			return processMessage_DD_OUT_METADATA(m, exMap);
		else
			return false;
	}
	
	/**
	 * Last bitstream format from a status message, or -1 before the first one arrives.
	 */
	public int getBitstreamMode() {
		return bitStreamF_val;
	}
	
	/**
	 * Each config byte m[k] feeds one parameter, and its setter later writes it back at position k
	 * + 2 of the outgoing command; a message shorter than 18 bytes is still kept as the template
	 * but no field is parsed.
	 */
	private boolean processMessage_Config(byte[] m, Map exMap) {
		decMsg = m;
		if (m.length >= 18) {
			int tmp = MTDensiteService_102.checkRange(m[1], 0, 2);
			
			if (delayComp != tmp) {
				delayComp = tmp;				
				exMap.put(MODULES[moduleSlot] + "dDolbyDelayCompensate", ServiceConstants.IntegerParams[tmp]);				
			}
			
			tmp = MTDensiteService_102.checkRange(m[2], 0, 7);
			
			if (cat552_insel != tmp) {
				cat552_insel = tmp;				
				exMap.put(MODULES[moduleSlot] + "aAESSel", ServiceConstants.IntegerParams[tmp]);				
			}
			// only the 2 lowest bits make up the decoder mode so we disregard the others bits
			tmp = m[3] & 3;
			
			if (dBitStreamMode_val != tmp) {				
				dBitStreamMode_val = tmp;				
				exMap.put(MODULES[moduleSlot] + "dDetMode", ServiceConstants.IntegerParams[tmp]);
			}
			
			tmp = MTDensiteService_102.checkRange(m[4],0, 6);
			
			if (ddigStreamSel_val != tmp) {				
				ddigStreamSel_val = tmp;				
				exMap.put(MODULES[moduleSlot] + "dStreamSelect", ServiceConstants.IntegerParams[tmp]);				
			}
			
			tmp = m[5] & 1;
			
			if (ddigChSel_val != tmp) {				
				ddigChSel_val = tmp;				
				exMap.put(MODULES[moduleSlot] + "aInputSelect", ServiceConstants.IntegerParams[tmp]);				
			}
			
			tmp = MTDensiteService_102.checkRange(m[6], 0, 5);
			
			if (ddigListen_val != tmp) {				
				ddigListen_val = tmp;				
				exMap.put(MODULES[moduleSlot] + "dListenMode", ServiceConstants.IntegerParams[tmp]);				
			}
			
			tmp = m[7] & 1;
			
			if (dProLogic_val != tmp) {				
				dProLogic_val = tmp;				
				exMap.put(MODULES[moduleSlot] + "dProLogicDecodeMode", ServiceConstants.IntegerParams[tmp]);				
			}
			
			// Byte 8 packs an enable flag in bit 0 and a mode in bit 1; the published type is 0
			// when disabled and mode + 1 otherwise, so raw 3 gives 2 and raw 1 gives 1.
			int mode = (m[8] >> 1) & 1;
			tmp = m[8] & 1;
			tmp = (tmp == 0) ? 0 : mode + 1;
			
			if (auxModeType != tmp) {				
				auxModeType = tmp;				
				exMap.put(MODULES[moduleSlot] + "dAuxChModeType", ServiceConstants.IntegerParams[tmp]);
				// The aux config choice is enabled only while the aux output type is not 0.
				owner.changeParameterInfo(exMap, MODULES[moduleSlot] + "dAuxChModeConfig_INFO", auxModeType != 0, null);				
				rcp200_processAUXStatus(moduleSlot, exMap);
			}
			
			tmp = MTDensiteService_102.checkRange(m[9], 0, 2);
			
			if (auxModeConf != tmp) {				
				auxModeConf = tmp;				
				exMap.put(MODULES[moduleSlot] + "dAuxChModeConfig", ServiceConstants.IntegerParams[tmp]);
				rcp200_processAUXStatus(moduleSlot, exMap);
			}
			
			tmp = m[10] & 7;
			
			if (auxProgSelect != tmp) {				
				auxProgSelect = tmp;				
				exMap.put(MODULES[moduleSlot] + "dProgram", ServiceConstants.IntegerParams[tmp]);
				// A new aux program changes whose preferred downmix applies, so the active downmix
				// is recomputed before the aux labels are refreshed.
				notifyDnMixPref_Active(exMap); 
				rcp200_processAUXStatus(moduleSlot, exMap);
			}
			
			// Coding mode in byte 12 is read before the bitstream mode in byte 11 because both the
			// clamp below and the rebuilt choice list depend on it.
			tmp = MTDensiteService_102.checkRange(m[12], 0, 2);
			
			if (pcmCodingMode != tmp) {				
				pcmCodingMode = tmp;				
				exMap.put(MODULES[moduleSlot] + "dPCMCodingMode", ServiceConstants.IntegerParams[tmp]);				
				processPcmBSMode_INFO(exMap);
			}
			tmp = MTDensiteService_102.checkRange(m[11], 0, 7);
			
			// Under coding mode 0 only seven bitstream choices exist, so a raw 7 is shown as 0.
			if ((tmp > 6) && (pcmCodingMode == 0))
				tmp = 0;
			
			if (pcmBSMode != tmp) {				
				pcmBSMode = tmp;				
				exMap.put(MODULES[moduleSlot] + "dPCMBitStreamMode", ServiceConstants.IntegerParams[tmp]);				
			}
			
			tmp = MTDensiteService_102.checkRange(m[13], 0, 2);
			
			if (pcmDolbySurrMode != tmp) {				
				pcmDolbySurrMode = tmp;				
				exMap.put(MODULES[moduleSlot] + "dPCMSurrMode", ServiceConstants.IntegerParams[tmp]);				
			}
			
			// Wire values 1 to 31 become 0 to 30, so a raw 12 is published as 11; setPcmDialNorm
			// adds the 1 back.
			tmp = MTDensiteService_102.checkRange(m[14] - 1, 0, 30);
			
			if (pcmDialNorm != tmp) {				
				pcmDialNorm = tmp;				
				exMap.put(MODULES[moduleSlot] + "dPCMDialNorm", ServiceConstants.IntegerParams[tmp]);				
			}
			
			tmp = m[15] & 1;
			
			if (pcmOverModProt != tmp) {				
				pcmOverModProt = tmp;				
				exMap.put(MODULES[moduleSlot] + "dOverModProtEn", ServiceConstants.IntegerParams[tmp]);				
			}
			
			tmp = MTDensiteService_102.checkRange(m[16], 0, 5);
			
			if (pcmAF_ModeCompr != tmp) {				
				pcmAF_ModeCompr = tmp;				
				exMap.put(MODULES[moduleSlot] + "dPCMProgCompr", ServiceConstants.IntegerParams[tmp]);				
			}
			
			tmp = MTDensiteService_102.checkRange(m[17], 0, 5);
			
			if (pcmAF_DynaRange != tmp) {				
				pcmAF_DynaRange = tmp;				
				exMap.put(MODULES[moduleSlot] + "dPCMDynaRange", ServiceConstants.IntegerParams[tmp]);				
			}
		}
		
		return true;
	}
	
	/**
	 * Builds seven common bitstream entries, then for coding mode 1 or 2 an eighth entry taken
	 * from BIT_STREAM_MODE_VALS[8] or [9] respectively; coding mode 0 gets seven entries only.
	 */
	private void processPcmBSMode_INFO(Map exMap) {
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Coding Mode";
		chInfo.choices = new MTChoice[pcmCodingMode == 0 ? 7 : 8];
		
		for (int i = 0; i <= 6; i++)
			chInfo.choices[i] = new MTChoice(BIT_STREAM_MODE_VALS[i], null, true);
		
		if (pcmCodingMode == 1)
			chInfo.choices[7] = new MTChoice(BIT_STREAM_MODE_VALS[8], null, true);
		else if (pcmCodingMode == 2)
			chInfo.choices[7] = new MTChoice(BIT_STREAM_MODE_VALS[9], null, true);
		
		exMap.put(MODULES[moduleSlot] + "dPCMBitStreamMode_INFO", new MTParameter(chInfo, 22, true, 2));
	}
	
	/**
	 * Byte 1 is the bitstream format (0 to 7) and byte 2 the decoder status (0 to 9); a format
	 * change re-derives the program config, the active downmix and which controls are enabled.
	 */
	private boolean processMessage_Status(byte[] m, Map exMap) {
		int tmp = MTDensiteService_102.checkRange(m[1], 0, 7);
		
		if (bitStreamF_val != tmp) {			
			bitStreamF_val = tmp;			
			exMap.put(MODULES[moduleSlot] + "dBitStreamFormat", ServiceConstants.IntegerParams[bitStreamF_val]);			
			checkProgram(exMap);
			notifyDnMixPref_Active(exMap);            
			checkFXStatus(exMap);
			// Input select is enabled only for formats 1 to 3, stream select for 0 to 3, and the
			// matrix decode mode for 0 to 3 or 7.
			owner.changeParameterInfo(exMap, MODULES[moduleSlot] + "aInputSelect_INFO", bitStreamF_val > 0 && bitStreamF_val < 4, null);
			owner.changeParameterInfo(exMap, MODULES[moduleSlot] + "dStreamSelect_INFO", bitStreamF_val <= 3, null);
			owner.changeParameterInfo(exMap, MODULES[moduleSlot] + "dProLogicDecodeMode_INFO", bitStreamF_val <= 3 || bitStreamF_val == 7, null);			
		}
		
		tmp = MTDensiteService_102.checkRange(m[2], 0, 9);
		
		if (dDecStatus_val != tmp) {			
			dDecStatus_val = tmp;			
			exMap.put(MODULES[moduleSlot] + "dDolyDecStatus", ServiceConstants.IntegerParams[tmp]);			
		}
		
		return true;
	}
	
	/**
	 * Keeps the message in deOutProBytes, from which each of the three checks reads byte 1.
	 */
	private boolean processMessage_DecOut(byte[] m, Map exMap) {
		deOutProBytes = m;
		checkDeProcOutConfig(exMap);
		checkAC3EncoderInConfig(exMap);
		checkDolbyEEncOutConfig(exMap);
		return true;
	}
	
	/**
	 * Outside formats 4 to 6 the program output is fixed at 24 and the rate at 5; inside them byte
	 * 1 gives the program (0 to 23) and byte 2 the rate, with wire 1 to 5 mapped to 0 to 4 and
	 * anything else to 5, so raw 3 gives 2. A program change feeds checkProgram, since DE formats
	 * take their config from it.
	 */
	private void checkDeProcOutConfig(Map exMap) {
		int tmp = 24;
		
		if ((bitStreamF_val == 4) || (bitStreamF_val == 5) || (bitStreamF_val == 6))
			tmp = MTDensiteService_102.checkRange(deOutProBytes[1], 0, 23);
		
		if (deProgOutStatus != tmp) {
			deProgOutStatus = tmp;			
			exMap.put(MODULES[moduleSlot] + "dProgramOut", ServiceConstants.IntegerParams[tmp]);			
			checkProgram(exMap);
		}
		
		tmp = 5;
		
		if ((bitStreamF_val == 4) || (bitStreamF_val == 5) || (bitStreamF_val == 6))
			tmp = (deOutProBytes[2] < 1 || deOutProBytes[2] > 5)? 5 :deOutProBytes[2] - 1;
		
		if (deProgOutRate != tmp) {
			deProgOutRate = tmp;			
			exMap.put(MODULES[moduleSlot] + "dProgramOutRate", ServiceConstants.IntegerParams[tmp]);			
		}
	}
	
	/**
	 * Reads the same byte 1 as the program output check, but for every format rather than only 4
	 * to 6.
	 */
	private void checkAC3EncoderInConfig(Map exMap) {
		int tmp;
		tmp = MTDensiteService_102.checkRange(deOutProBytes[1], 0, 23);
		
		if (ac3EncProgInStatus != tmp) {
			ac3EncProgInStatus = tmp;			
			exMap.put(MODULES[moduleSlot] + "dDolbyDEncInProgram", ServiceConstants.IntegerParams[tmp]);			
		}
	}
	
	/**
	 * Publishes byte 1 again under its own key with a separate cached copy, so this key changes
	 * independently of the other two.
	 */
	private void checkDolbyEEncOutConfig(Map exMap) {
		int tmp;
		tmp = MTDensiteService_102.checkRange(deOutProBytes[1], 0, 23);
		
		if (deEncProgInStatus != tmp) {
			deEncProgInStatus = tmp;			
			exMap.put(MODULES[moduleSlot] + "dDolbyEEncOutProgram", ServiceConstants.IntegerParams[tmp]);			
		}
	}
	
	/**
	 * For formats below 4 the DD entry 8 applies, otherwise the selected aux program's entry; the
	 * auxProgSelect check comes before the array read, so an unknown selection of -1 is never used
	 * as an index.
	 */
	private void notifyDnMixPref_Active(Map exMap) {
		int idx = (bitStreamF_val < 4)? 8 : auxProgSelect;
		
		if ((auxProgSelect != -1) && (bitStreamF_val != -1) && (progExtPrefMixMode[idx] != -1) &&
				(dolbyDnMixActive != progExtPrefMixMode[idx])) {			
			dolbyDnMixActive = progExtPrefMixMode[idx];			
			exMap.put(MODULES[moduleSlot] + "aDolbyActiveProgPrefDnMix", ServiceConstants.IntegerParams[dolbyDnMixActive]);			
			rcp200_processAUXStatus(moduleSlot, exMap);
		}
	}
	
	/**
	 * Listen mode is enabled only for formats 0 to 3, and program selection only for formats 4 to
	 * 6.
	 */
	private void checkFXStatus(Map exMap) {
		owner.changeParameterInfo(exMap, MODULES[moduleSlot] + "dListenMode_INFO", bitStreamF_val <= 3, null);
		owner.changeParameterInfo(exMap, MODULES[moduleSlot] + "dProgram_INFO", bitStreamF_val > 3 && bitStreamF_val < 7, null);
	}
	
	/**
	 * Formats 0 to 3 use the DD coding mode plus 24 (coding mode 3 gives 27), formats 4 to 6 the
	 * DE program output, and anything else 37. On a change the program count is refreshed first,
	 * which may clamp the aux selection, then the eight assignment labels and finally the aux
	 * labels that read that selection.
	 */
	private void checkProgram(Map exMap) {
		int tmp;
		
		if (bitStreamF_val <= 3)
			tmp = progCodingMode[8] + 24;
		else if (bitStreamF_val <= 6)
			tmp = MTDensiteService_102.checkRange(deProgOutStatus, 0, 23);
		else
			tmp = 37;
		
		if (progConfig != tmp) {
			progConfig = tmp;
			exMap.put(MODULES[moduleSlot] + "dProgramConfig", ServiceConstants.IntegerParams[progConfig]);
			checkProgramMax(exMap);
			rcp200_updateDolbyProgAssignments(moduleSlot, progConfig, exMap);
			rcp200_processAUXStatus(moduleSlot, exMap);
		}
	}
	
	/**
	 * Only DE formats 4 to 6 take the count from LEX.VALID_PROGRAMS; every other format offers a
	 * single program, and the list is rebuilt only when the count changes.
	 */
	private void checkProgramMax(Map exMap) {
		int nMax;
		
		if ((bitStreamF_val > 3) && (bitStreamF_val != 7))
			nMax = LEX.VALID_PROGRAMS[progConfig];
		else
			nMax = 1;
		
		if (progMax != nMax) {			
			progMax = nMax;
			MTParameter param =
					(MTParameter) owner.getParameter(MODULES[moduleSlot] + "dProgram_INFO");
			// The choice array is replaced inside the existing parameter object, and that same
			// object is put back into exMap afterwards.
			MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();			
			chInfo.choices = new MTChoice[nMax];
			// now write the new program names based on the progConfig value
			if (progConfig > 23) { // DD
				for (int i = 0; i < nMax; i++) {
					chInfo.choices[i] = new MTChoice(PROG_TXT[i], RCP_PROG_TXT[i], true);
				}
			} else {
				// For DE configs each label gets its division name appended only when the table
				// gives exactly one name per program.
				String[] addedNames = LEX.PROGRAM_DIVISIONS[progConfig];
				if (addedNames.length == nMax) { // we should have the same no. of names
					for (int i = 0; i < nMax; i++) {
						chInfo.choices[i] = new MTChoice(PROG_TXT[i]+addedNames[i], RCP_PROG_TXT[i], true);
					}
				} else { // we don't know what exactly is the configuration, so we are going by default
					for (int i = 0; i < nMax; i++)
						chInfo.choices[i] = new MTChoice(PROG_TXT[i], RCP_PROG_TXT[i], true);
				}
			}
			exMap.put(MODULES[moduleSlot] + "dProgram_INFO",param);
			
			// If the current aux selection no longer exists it moves to the last valid program, so
			// selection 5 with a new count of 2 becomes 1; only the cache and exMap change here,
			// and no command is sent.
			if (auxProgSelect > (progMax -1)) {
				auxProgSelect = progMax - 1;
				exMap.put(MODULES[moduleSlot] + "dProgram", ServiceConstants.IntegerParams[auxProgSelect]);
				notifyDnMixPref_Active(exMap);
				rcp200_processAUXStatus(moduleSlot, exMap);
			}
		}
	}
	
	/**
	 * Byte 1 selects DE program 0 to 7 and any other value ignores the message; each field shared
	 * with DD metadata sits one byte higher than in that layout, byte 2 being frame rate here.
	 */
	private boolean processMessage_DE_OUT_METADATA(byte[] m, Map exMap) {
		if ((m[1] >= 0) && (m[1] <= 7)) {
			// bitstream mode
			int bsMode = MTDensiteService_102.checkRange(m[3], 0, 7);
			int codingMode = MTDensiteService_102.checkRange(m[4], 0, 7);			
			int isLFE = m[8] & 1;
			int tmp;
			
			// Bitstream mode 7 is split by the raw coding mode: 0 gives 7, 1 gives 8 and anything
			// else 9, so results run from 0 to 9.
			if (bsMode == 7) {
				if (codingMode == 0) {
					tmp = 7;
				} else if (codingMode == 1) {
					tmp = 8;
				} else {
					tmp = 9;
				}
			} else {
				tmp = bsMode;
			}
			
			if (progBSMode[m[1]] != tmp) {				
				progBSMode[m[1]] = tmp;				
				exMap.put(MODULES[moduleSlot] + IC_StringKeys.BITSTREAM_KEYS[m[1]], ServiceConstants.IntegerParams[progBSMode[m[1]]]);				
			}
			// coding mode
			codingMode = 7 - codingMode;
			
			// The raw mode was reversed first; reversed 0 to 4 give an even value with LFE and the
			// next odd value without, and 5 to 7 give 10 to 12. Raw 4 without LFE: reversed 3,
			// result 7.
			if (codingMode <= 4) {
				tmp = codingMode * 2;
				
				if (isLFE == 0)
					tmp += 1;
			} else {
				tmp = 10 + (codingMode - 5);
			}
			
			if (progCodingMode[m[1]] != tmp) {
				
				progCodingMode[m[1]] = tmp;
				
				exMap.put(MODULES[moduleSlot] + IC_StringKeys.CODING_MODE_KEYS[m[1]], ServiceConstants.IntegerParams[progCodingMode[m[1]]]);
				
			}
			// frame rate
			tmp = MTDensiteService_102.checkRange(m[2], 0, 31);
			// All frame-rate codes above 18 collapse into 19.
			if(tmp > 18)
				tmp = 19;
			if (frameRate_val[m[1]] != tmp) {
				frameRate_val[m[1]] = tmp;
				exMap.put(MODULES[moduleSlot] + IC_StringKeys.FRAME_RATES[m[1]], ServiceConstants.IntegerParams[tmp]);
			}
			// progDolbySurrMode
			tmp = MTDensiteService_102.checkRange(m[7], 0, 2);
			
			if (progDolbySurrMode[m[1]] != tmp) {
				
				progDolbySurrMode[m[1]] = tmp;
				
				exMap.put(MODULES[moduleSlot] + IC_StringKeys.DOLBY_SURROUND_MODE_KEYS[m[1]], ServiceConstants.IntegerParams[progDolbySurrMode[m[1]]]);
				
			}
			// progExtPrefMixMode
			tmp = MTDensiteService_102.checkRange(m[18], 0, 2);
			
			if (progExtPrefMixMode[m[1]] != tmp) {
				
				progExtPrefMixMode[m[1]] = tmp;
				
				exMap.put(MODULES[moduleSlot] + IC_StringKeys.DOLBY_DOWNMIX_KEYS[m[1]], ServiceConstants.IntegerParams[progExtPrefMixMode[m[1]]]);
				
				notifyDnMixPref_Active(exMap);
				
			}
			// progBSI2Exists
			tmp = m[23] & 1;
			
			// The BSI2 flag is cached but never published; it only gates the surround EX value
			// below.
			if (progBSI2Exists[m[1]] != tmp) {
				
				progBSI2Exists[m[1]] = tmp;
				
			}
			// progExtSurrEXMode
			tmp = MTDensiteService_102.checkRange(m[24], 0, 2);
			
			// Without BSI2 the EX mode reads 0; with it the raw 0 to 2 shifts to 1 to 3.
			tmp = (progBSI2Exists[m[1]] == 0) ? 0 : tmp + 1;
			
			if (progExtSurrEXMode[m[1]] != tmp) {
				
				progExtSurrEXMode[m[1]] = tmp;
				
				exMap.put(MODULES[moduleSlot] + IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS[m[1]], ServiceConstants.IntegerParams[progExtSurrEXMode[m[1]]]);
				
			}
			// progDialNorm
			tmp = MTDensiteService_102.checkRange(m[9], 0, 31);
			
			if (progDialNorm[m[1]] != tmp) {
				
				progDialNorm[m[1]] = tmp;
				
				exMap.put(MODULES[moduleSlot] + IC_StringKeys.DOLBY_DIAL_NORM_KEYS[m[1]], ServiceConstants.IntegerParams[progDialNorm[m[1]]]);
				
			}
			// progAF_OverMod
			tmp = m[34] & 1;
			
			if (progAF_OverMod[m[1]] != tmp) {
				
				progAF_OverMod[m[1]] = tmp;
				
				exMap.put(MODULES[moduleSlot] + IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS[m[1]], ServiceConstants.IntegerParams[progAF_OverMod[m[1]]]);
				
			}
			// progAF_ModeCompr
			if (m[35] == 1)
				tmp = 6;
			else
				tmp = MTDensiteService_102.checkRange(m[36], 0, 5);
			
			// The value compared here is 6 when the preceding flag byte is exactly 1, which lies
			// outside the 0 to 5 range read from the byte after it.
			if (progAF_ModeCompr[m[1]] != tmp) {
				
				progAF_ModeCompr[m[1]] = tmp;
				
				exMap.put(MODULES[moduleSlot] + IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS[m[1]], ServiceConstants.IntegerParams[progAF_ModeCompr[m[1]]]);
				
			}
			// progAF_DynaRange
			if (m[37] == 1)
				tmp = 6;
			else
				tmp = MTDensiteService_102.checkRange(m[38], 0, 5);
			
			if (progAF_DynaRange[m[1]] != tmp) {
				
				progAF_DynaRange[m[1]] = tmp;
				
				exMap.put(MODULES[moduleSlot] + IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS[m[1]], ServiceConstants.IntegerParams[progAF_DynaRange[m[1]]]);
				
			}
		}
		
		return true;
	}
	
	/**
	 * Stores DD stream metadata in entry 8: byte 1 is the data rate (0 to 19) and the fields read
	 * from ofs 2 onward use the same mappings as the DE parser. It ends with checkProgram because
	 * formats 0 to 3 derive progConfig from coding mode entry 8.
	 */
	private boolean processMessage_DD_OUT_METADATA(byte[] m, Map exMap) {
		int ofs = 2;
		int tmp = MTDensiteService_102.checkRange(m[1], 0, 19);
		
		if (dd_data_rate != tmp) {
			
			dd_data_rate = tmp;
			
			exMap.put(MODULES[moduleSlot] + "dDataRate_DE", ServiceConstants.IntegerParams[tmp]);
			
		}
		// bitstream mode
		int bsMode = MTDensiteService_102.checkRange(m[0 + ofs], 0, 7);
		int codingMode = MTDensiteService_102.checkRange(m[1 + ofs], 0, 7);
		int isLFE = m[5 + ofs] & 1;
		
		if (bsMode == 7) {
			if (codingMode == 0) {
				tmp = 7;
			} else if (codingMode == 1) {
				tmp = 8;
			} else {
				tmp = 9;
			}
		} else {
			tmp = bsMode;
		}
		
		if (progBSMode[8] != tmp) {
			
			progBSMode[8] = tmp;
			
			exMap.put(MODULES[moduleSlot] + IC_StringKeys.BITSTREAM_KEYS[8], ServiceConstants.IntegerParams[progBSMode[8]]);
			
		}
		
		// coding mode
		codingMode = 7 - codingMode;
		
		if (codingMode <= 4) {
			tmp = codingMode * 2;
			
			if (isLFE == 0)
				tmp += 1;
		} else {
			tmp = 10 + (codingMode - 5);
		}
		
		if (progCodingMode[8] != tmp) {
			
			progCodingMode[8] = tmp;
			
			exMap.put(MODULES[moduleSlot] + IC_StringKeys.CODING_MODE_KEYS[8], ServiceConstants.IntegerParams[progCodingMode[8]]);
			
			// The DD coding mode is published under a second key as well.
			exMap.put(MODULES[moduleSlot] + "dAC3CodingMode", ServiceConstants.IntegerParams[progCodingMode[8]]);
			
		}
		
		// progDolbySurrMode
		tmp = MTDensiteService_102.checkRange(m[4 + ofs], 0, 2);
		
		if (progDolbySurrMode[8] != tmp) {
			
			progDolbySurrMode[8] = tmp;
			
			exMap.put(MODULES[moduleSlot] + IC_StringKeys.DOLBY_SURROUND_MODE_KEYS[8], ServiceConstants.IntegerParams[progDolbySurrMode[8]]);
			
		}
		
		// progExtPrefMixMode
		tmp = MTDensiteService_102.checkRange(m[15 + ofs], 0, 2);
		
		if (progExtPrefMixMode[8] != tmp) {
			
			progExtPrefMixMode[8] = tmp;
			
			exMap.put(MODULES[moduleSlot] + IC_StringKeys.DOLBY_DOWNMIX_KEYS[8], ServiceConstants.IntegerParams[progExtPrefMixMode[8]]);
			
			notifyDnMixPref_Active(exMap);
			
		}
		
		// progBSI2Exists
		tmp = m[20 + ofs] & 1;
		
		if (progBSI2Exists[8] != tmp) {
			
			progBSI2Exists[8] = tmp;
			
		}
		
		// progExtSurrEXMode
		tmp = MTDensiteService_102.checkRange(m[21 + ofs], 0, 2);
		
		tmp = (progBSI2Exists[8] == 0) ? 0 : tmp + 1;
		
		if (progExtSurrEXMode[8] != tmp) {
			
			progExtSurrEXMode[8] = tmp;
			
			exMap.put(MODULES[moduleSlot] + IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS[8], ServiceConstants.IntegerParams[progExtSurrEXMode[8]]);
			
		}
		
		// progDialNorm
		tmp = MTDensiteService_102.checkRange(m[6 + ofs], 0, 31);
		
		if (progDialNorm[8] != tmp) {
			
			progDialNorm[8] = tmp;
			
			exMap.put(MODULES[moduleSlot] + IC_StringKeys.DOLBY_DIAL_NORM_KEYS[8], ServiceConstants.IntegerParams[progDialNorm[8]]);
			
		}
		
		// progAF_OverMod
		tmp = m[31 + ofs] & 1;
		
		if (progAF_OverMod[8] != tmp) {
			
			progAF_OverMod[8] = tmp;
			
			exMap.put(MODULES[moduleSlot] + IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS[8], ServiceConstants.IntegerParams[progAF_OverMod[8]]);
			
		}
		
		// progAF_ModeCompr
		if (m[32 + ofs] == 1)
			tmp = 6;
		else
			tmp = MTDensiteService_102.checkRange(m[33 + ofs], 0, 5);
		
		if (progAF_ModeCompr[8] != tmp) {
			
			progAF_ModeCompr[8] = tmp;
			
			exMap.put(MODULES[moduleSlot] + IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS[8], ServiceConstants.IntegerParams[progAF_ModeCompr[8]]);
			
		}
		
		// progAF_DynaRange
		if (m[34 + ofs] == 1)
			tmp = 6;
		else
			tmp = MTDensiteService_102.checkRange(m[35 + ofs], 0, 5);
		
		if (progAF_DynaRange[8] != tmp) {
			
			progAF_DynaRange[8] = tmp;
			
			exMap.put(MODULES[moduleSlot] + IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS[8], ServiceConstants.IntegerParams[progAF_DynaRange[8]]);
			
		}
		
		checkProgram(exMap);
		
		return true;
	}
	
	/**
	 * Each setter asks DensiteByteParser.getNewIntVal for the new value within the given bounds,
	 * with the cached value as base; Integer.MAX_VALUE means nothing is sent. Otherwise setDecoder
	 * writes it at config byte + 2, so delay compensation from byte 1 goes to position 3.
	 */
	public void setDelayComp(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), delayComp, 0, 2);
		
		if (tmp == Integer.MAX_VALUE)	
			return;
		setDecoder(3, tmp, MODULES[moduleSlot]  + "dDolbyDelayCompensate");
	}
	
	public void setCAT552_InSel(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), cat552_insel, 0, 7);
		
		if (tmp == Integer.MAX_VALUE)
			return;
		setDecoder(4, tmp, MODULES[moduleSlot]  + "dDetMode");
	}
	
	public void setDolbyMode(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dBitStreamMode_val, 0, 3);
		
		if (tmp == Integer.MAX_VALUE)			
			return;
		setDecoder(5, tmp, MODULES[moduleSlot]  + "dDetMode");
	}
	
	public void setStreamSelect(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ddigStreamSel_val, 0, 6);
		if (v == Integer.MAX_VALUE) return;
		
		setDecoder(6, v, MODULES[moduleSlot] + "dStreamSelect");
	}
	
	public void setChannelSelect(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ddigChSel_val, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		setDecoder(7, v, MODULES[moduleSlot] + "aInputSelect");
	}
	
	public void setListenMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ddigListen_val, 0, 5);
		if (v == Integer.MAX_VALUE) return;
		
		setDecoder(8, v, MODULES[moduleSlot] + "dListenMode");
	}
	
	public void setProLogicMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dProLogic_val, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		setDecoder(9, v, MODULES[moduleSlot] + "dProLogicDecodeMode");
	}
	
	public void setAuxType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), auxModeType, 0, 2);
		if (v == Integer.MAX_VALUE) return;
		// The type 0 to 2 is re-encoded to the wire bits: 2 becomes 3 (enable plus mode bit),
		// while 0 and 1 pass unchanged.
		v = (v == 2) ? 3 : v;
		setDecoder(10, v, MODULES[moduleSlot] + "dAuxChModeType");
	}
	
	public void setAuxConfig(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), auxModeConf, 0, 2);
		if (v == Integer.MAX_VALUE) return;
		
		setDecoder(11, v, MODULES[moduleSlot] + "dAuxChModeConfig");
	}
	
	public void setAuxProgram(String type, Object val) {
		// The upper bound follows the current program count, so with 3 programs the bound passed
		// is 2.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), auxProgSelect, 0, progMax - 1);
		if (v == Integer.MAX_VALUE) return;
		
		setDecoder(12, v, MODULES[moduleSlot] + "dProgram");
	}
	
	public void setPcmCodingMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), pcmCodingMode, 0, 2);
		if (v == Integer.MAX_VALUE) return;
		
		setDecoder(14, v, MODULES[moduleSlot] + "dPCMCodingMode");
	}
	
	public void setPcmBS(String type, Object val) {
		// The bound is 6 under coding mode 0 and 7 otherwise, matching the choice list built by
		// processPcmBSMode_INFO.
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), pcmBSMode, 0, (pcmCodingMode == 0) ? 6 : 7);
		
		if (tmp == Integer.MAX_VALUE)
			return;
		setDecoder(13, tmp, MODULES[moduleSlot]  + "dPCMBitStreamMode");
	}
	
	public void setPcmSurr(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), pcmDolbySurrMode, 0, 2);
		
		if (tmp == Integer.MAX_VALUE)
			return;
		setDecoder(15, tmp, MODULES[moduleSlot]  + "dPCMSurrMode");
	}
	
	public void setPcmDialNorm(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), pcmDialNorm, 0, 30);
		
		if (tmp == Integer.MAX_VALUE)
			return;
		// Adding 1 undoes the shift made when parsing: choice 11 goes out as 12.
		setDecoder(16, tmp + 1, MODULES[moduleSlot]  + "dPCMDialNorm");
	}
	
	public void setPcmCompr(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), pcmAF_ModeCompr, 0, 5);
		
		if (tmp == Integer.MAX_VALUE)
			return;
		setDecoder(18, tmp, MODULES[moduleSlot]  + "dPCMProgCompr");
	}
	
	public void setPcmDynaRange(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), pcmAF_DynaRange, 0, 5);
		
		if (tmp == Integer.MAX_VALUE)
			return;
		setDecoder(19, tmp, MODULES[moduleSlot]  + "dPCMDynaRange");
	}
	
	public void setPcmModProt(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), pcmOverModProt, 0, 1);
		
		if (tmp == Integer.MAX_VALUE)
			return;
		setDecoder(17, tmp, MODULES[moduleSlot]  + "dPCMDynaRange");
	}
	
	public void setDnMixOutSel(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnMixOutSel, 0, 3);
		
		if (tmp == Integer.MAX_VALUE)
			return;
		// Position 20 carries config byte 18, which the config parser does not read.
		setDecoder(20, tmp, MODULES[moduleSlot]  + "dDolbyDecOutSel");
	}
	
	// idx is a position in the outgoing message, which carries the last config message shifted by 2 bytes
	void setDecoder(int idx, int val, String key) {
		// The copy is two bytes longer so the header bytes 19 and 2 can precede the unchanged
		// settings; a NullPointerException follows if no config message has set decMsg.
		byte[] msg = new byte[decMsg.length + 2];
		System.arraycopy(decMsg, 0, msg, 2, decMsg.length);
		msg[0] = 19;
		msg[1] = 2;
		msg[idx] = ((byte) val);
		owner.setCommand(4866, msg, key, false);
	}
	
	/** ###################################################
	 	Description: Cleanup when plug-in is removed.
		
		Parameters:
	***************************************************** */
	public void cleanUp() {
		owner = null;
	}
	
	/**
	 * Returns false for an unknown paramID or when the invoked setter throws, and true once the
	 * setter returns, even when it sent nothing.
	 */
	public boolean setParam(Object paramID, String type, Object val) {
		synchronized(serviceCommands){ 
			Object handler = serviceCommands.get(paramID);
			if (handler != null) {
				Method m = (Method)handler;
				try {
					m.invoke(this, new Object[] {type, val});
					return true;
				} catch (Exception e) {
					log.error("setParam", e);
					return false;
				}
			} else {
				return false;
			}
		}
	} 
	
	/**
	 * Publishes labels dDolbyProgAssignStr1 to 8 from the row for prog_config, label i taking
	 * column i - 1.
	 */
	private void rcp200_updateDolbyProgAssignments(int module, int prog_config, Map exMap) {
		for (int i = 1; i <= 8; i++) {
			exMap.put(MODULES[module] + "dDolbyProgAssignStr" + i, new MTParameter(LEX.DOLBY_PROGRAM_ASSIGNMENTS[prog_config][i - 1], 1, true, 1));
		}
	}
	
	/**
	 * Returns until all five inputs are known. Precedence: aux off or config 37 gives OFF/OFF, aux
	 * type 2 or downmix 0 uses the static tables, downmix 1 gives Lt/Rt, any other downmix Lo/Ro;
	 * both labels are then published.
	 */
	private void rcp200_processAUXStatus(int module, Map exMap) {
		if ((auxModeType == -1) || (progConfig == -1) || (dolbyDnMixActive == -1) || (auxProgSelect == -1) ||
				(auxModeConf == -1))
			return;		
		String[] names = { "OFF", "OFF" };
		
		if (auxModeType == 0) // OFF
			rcp200_str_aux = names;
		else if (progConfig == 37)
			rcp200_str_aux = names;
		else if (auxModeType == 2)
			useAuxStaticData();
		else if (dolbyDnMixActive == 0)
			useAuxStaticData();
		else if (dolbyDnMixActive == 1) { // LT/RT
			names = new String[] { "Lt", "Rt" };
			rcp200_str_aux = names;
		} else { // LO/RO
			names = new String[] { "Lo", "Ro" };
			rcp200_str_aux = names;
		}
		
		exMap.put(MODULES[module] + "dDolbyAuxProgAssignStr" + 1, new MTParameter(rcp200_str_aux[0], 1, true, 1));		
		exMap.put(MODULES[module] + "dDolbyAuxProgAssignStr" + 2, new MTParameter(rcp200_str_aux[1], 1, true, 1));
	}
	
	/**
	 * DE configs map the aux program to a channel index through a per-config table and leave the
	 * labels unchanged when the selection is past its end; DD configs take one index at progConfig
	 * - 24. That index picks a label pair from the row for auxModeConf.
	 */
	private void useAuxStaticData() {
		if (progConfig <= 23) { // DE
			int[] auxProg = LEX.DOLBY_PROGRAM_AUX_DE[progConfig];
			
			if (auxProgSelect < auxProg.length) {
				int idxCh = auxProg[auxProgSelect];
				rcp200_str_aux = LEX.DOLBY_PROGRAM_AUX_DE_TYPES[auxModeConf][idxCh];				
			} 
		} else { // DD
			int idxCh = LEX.DOLBY_PROGRAM_AUX_DD[progConfig - 24];
			rcp200_str_aux = LEX.DOLBY_PROGRAM_AUX_DD_TYPES[auxModeConf][idxCh];
		}
	}
}
