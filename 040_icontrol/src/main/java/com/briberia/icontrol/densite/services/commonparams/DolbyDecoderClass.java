/*
 * Keeps a cached picture of one decoder module by decoding five kinds of byte messages, which
 * processMessage routes by slot number to the status, configuration, decoder-output and two
 * per-program metadata parsers. Each parsed value is compared with its cached field and, only when
 * it differs, is written into the caller's map under a key prefixed with the module's name from
 * MODULES[moduleSlot]. Several values feed each other: the bitstream format and the program output
 * settings decide progConfig, which decides the program count, the program assignment strings and
 * the AUX strings. Outgoing changes go through setter methods registered as service command
 * handlers, and each setter sends a copy of the last configuration message with one byte replaced.
 * For this reason a configuration message must arrive before any setter runs, and checkProgramMax
 * expects the dProgram_INFO parameter that initInfo builds to already be present in the owner's
 * parameters.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.Map;

import org.apache.log4j.Logger;

public class DolbyDecoderClass extends GenericParamClass {

	/*  
	// Decoder Configuration Message
	1	BYTE	1	0:2: delay compensate
	2	BYTE	2	input pair select
	3	BYTE	3	0:3: Bit Stream mode
	4	BYTE	4	0:6: Stream Select
	5	BYTE	5	0:1: Channel Select
	6	BYTE	6	0:5: Listen Mode select
	7	BYTE	7	0:0: Pro Logic decode mode
	8	BYTE	8	bit 0: AUX on, bit 1: AUX Ch Mode Type
	9	BYTE	9	0:2 AUX Ch Mode Config
	10	BYTE	10	0:7 Dolby E program select
	11	BYTE	11	0:7 PCM Bit Stream mode
	12	BYTE	12	0:2: PCM Coding Mode
	13	BYTE	13	0:2: PCM Surround Mode
	14	BYTE	14	PCM dialnorm value, 1..31
	15	BYTE	15	0:0 PCM Over Mod Prot
	16	BYTE	16	0:5 PCM Compr Mode
	17	BYTE	17	0:5 PCM Dynamic Range Mode
	18	BYTE	18	0:3 Dolby decoder output select
	*/
	

	private static final Logger log = Logger.getLogger(DolbyDecoderClass.class);
	
	/**
	 * Kept as the template that setDecoder copies for every outgoing command, so it must be set by
	 * a configuration message before any setter runs. It is stored even when the message is too
	 * short to parse.
	 */
	protected byte[] decMsg;							//	contains config message received from module
	
	/**
	 * Index into MODULES, whose entry prefixes every key this class publishes.
	 */
	protected int moduleSlot;
	/**
	 * Starts at 0 instead of -1, so a first configuration message that carries 0 here publishes
	 * nothing for this key.
	 */
	protected int 	delayComp;							//	BYTE	1	0:2: delay compensate
	/**
	 * The -1 start value on this and the following cached fields can never equal a parsed value,
	 * so the first message of each kind publishes every field it carries.
	 */
	protected int 	cat552_insel 		= -1;	//	BYTE	2	input pair select
	protected int 	dBitStreamMode_val = -1;	//	BYTE	3	0:3: Bit Stream mode
	protected int 	ddigStreamSel_val = -1;	//	BYTE	4	0:6: Stream Select
	protected int 	ddigChSel_val 	= -1;		//	BYTE	5	0:1: Channel Select
	protected int 	ddigListen_val 	= -1;		//	BYTE	6	0:5: Listen Mode select
	protected int 	dProLogic_val   = -1;		//	BYTE	7	0:0: Pro Logic decode mode
	/**
	 * Holds 0, 1 or 2 after parsing; setAuxType turns 2 back into the raw byte value 3.
	 */
	protected int 	auxModeType		= -1;		//  BYTE	8	AUX Ch Mode Type: Off = 0, otherwise bit 1 + 1
	protected int 	auxModeConf		= -1;		//	BYTE	9	0:2 AUX Ch Mode Config
	protected int 	auxProgSelect	= -1;		//  BYTE	10	0:7 AUX Ch Program Select
	protected int	pcmCodingMode	= -1;		//  BYTE 12	0:2: PCM Coding Mode
	protected int	pcmBSMode	    = -1;		//  BYTE	11	0:7 PCM Bit Stream mode
	protected int	pcmDolbySurrMode= -1;		//	BYTE	13	0:2: PCM Surround Mode
	protected int 	pcmDialNorm     = -1;		//  BYTE	14	0:30 PCM dialnorm (byte value - 1)
	protected int	pcmOverModProt  = -1;		//  BYTE	15  0:1 Over mod prot
	protected int	pcmAF_ModeCompr = -1;		//  BYTE	16  0:5  Compr Mode
	protected int	pcmAF_DynaRange = -1;		//  BYTE	17  0:5  Dynamic range mode
	/**
	 * Drives most of the derived state: values up to 3 use per-program slot 8, values 4 to 6 use
	 * the program output configuration, and 7 selects the fixed configuration 0x25.
	 */
	protected int	bitStreamF_val  = -1;		// 	status BYTE 1 0:7 This is the bit stream format as determined by the decoder
	protected int	dDecStatus_val  = -1;		// status BYTE 2 0:9: This is an indication of the decoder output status
	
	// per program arrays: indexes 0..7 are the Dolby E programs, index 8 is the Dolby Digital stream
	protected int	frameRate_val[]        = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * Parsed from the metadata message on slot 4 and kept within 0..19.
	 */
	protected int	dd_data_rate		   = -1;					// byte 1
	protected int	progBSMode[]           = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
	protected int 	progCodingMode[]       = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
	protected int   progDolbySurrMode[]	   = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
	protected int   progBSI1Exists[]	   = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
	protected int   progExtPrefMixMode[]   = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    protected int   progBSI2Exists[]       = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    protected int   progExtSurrEXMode[]    = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * Number of selectable programs as computed by checkProgramMax; it is also the upper bound
	 * that setAuxProgram uses.
	 */
	protected int   progMax                = -1;
	/**
	 * Holds 0..23 from byte 1 of the decoder output message, or 24 whenever the format is not 4, 5
	 * or 6.
	 */
	protected int	deProgOutStatus       = -1;
	/**
	 * Row index into the LEX program tables. Values up to 0x17 come from deProgOutStatus, values
	 * from 0x18 come from progCodingMode[8] + 24, and 0x25 is used for format 7.
	 */
	protected int	progConfig             = -1;
	/**
	 * The last message received on slot 2; byte 1 is read by three checks and byte 2 by the rate
	 * check.
	 */
	protected byte	deOutProBytes[];									// bytes 1,2 on Dolby Decode Program event
	/**
	 * Holds byte 2 minus 1 when that byte is in 1..5, so 0..4, and 5 otherwise.
	 */
	protected int	deProgOutRate		   = -1;		     	    // byte2 -1
	protected int	ac3EncProgInStatus     = -1;
	protected int   deEncProgInStatus      = -1;
	protected int   progDialNorm[]         = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
	protected int	progAF_OverMod[]       = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
	protected int   progAF_ModeCompr[]     = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
	protected int	progAF_DynaRange[]     = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * Downmix preference (0..2) of the program that is currently active; it selects between the
	 * table, Lt/Rt and Lo/Ro strings in rcp200_processAUXStatus.
	 */
	protected int 	dolbyDnMixActive	   = -1;	
	protected int dnMixOutSel = -1;
	/**
	 * Upper bound (exclusive) for the input pair value in the configuration parser and in
	 * setCAT552_InSel, and the size of the choice list built by initInfo, so it should be set
	 * before initInfo runs.
	 */
	protected int inputPairCount = 8;
	/**
	 * When either flag is set, the slot 4 metadata parser reports 7 for the matching compression
	 * or dynamic range value instead of reading the message bytes.
	 */
	protected boolean lineModeProfileNA = false;
	protected boolean rfModeProfileNA = false;
	
	/**
	 * Takes effect only from the next slot 4 metadata message; values that were already published
	 * are not sent again.
	 */
	public void setModeProfileToNA(boolean lineModeProfileNA, boolean rfModeProfileNA) {
		this.lineModeProfileNA = lineModeProfileNA;
		this.rfModeProfileNA = rfModeProfileNA;
	}
	
	/**
	 * The owner receives each outgoing configuration message from setDecoder, together with the
	 * parameter key it concerns.
	 */
	public interface DolbyDecoderClassOwner extends GenericParamClassOwner {
		public abstract void setDolbyDecoderCommand(GenericParamClass genericParamClass, byte[] msg, String form);

	}

	/**
	 * Maps each service command name to a setter taking (String, Object). A failure during
	 * registration is only logged, so the object still exists but may have fewer handlers
	 * registered.
	 */
	public DolbyDecoderClass(DolbyDecoderClassOwner owner, int moduleSlot){
		super(owner);
		this.moduleSlot = moduleSlot;
		try {
			Class[] strObj = { Class.forName("java.lang.String"), Class.forName("java.lang.Object") };
	        registerHandler2(serviceCommands, "dDolbyDelayCompensate", "setDelayComp", strObj);
	        registerHandler2(serviceCommands, "dDetMode", "setDolbyMode", strObj);
	        registerHandler2(serviceCommands, "aAESSel", "setCAT552_InSel", strObj);
	        registerHandler2(serviceCommands, "dStreamSelect", "setStreamSelect", strObj);
	        registerHandler2(serviceCommands, "aInputSelect", "setChannelSelect", strObj);
	        registerHandler2(serviceCommands, "dListenMode", "setListenMode", strObj);
	        registerHandler2(serviceCommands, "dProLogicDecodeMode", "setProLogicMode", strObj);
	        registerHandler2(serviceCommands, "dAuxChModeType", "setAuxType", strObj);
	        registerHandler2(serviceCommands, "dAuxChModeConfig", "setAuxConfig", strObj);
	        registerHandler2(serviceCommands, "dProgram", "setAuxProgram", strObj);
	        registerHandler2(serviceCommands, "dPCMCodingMode", "setPcmCodingMode", strObj);
	        registerHandler2(serviceCommands, "dPCMBitStreamMode", "setPcmBS", strObj);
	        registerHandler2(serviceCommands, "dPCMSurrMode", "setPcmSurr", strObj);
	        registerHandler2(serviceCommands, "dPCMDialNorm", "setPcmDialNorm", strObj);
	        registerHandler2(serviceCommands, "dPCMProgCompr", "setPcmCompr", strObj);
	        registerHandler2(serviceCommands, "dPCMDynaRange", "setPcmDynaRange", strObj);
	        registerHandler2(serviceCommands, "dOverModProtEn", "setPcmModProt", strObj);
	        // Enable/Disable for Audio Downmix
	        registerHandler2(serviceCommands, "dDolbyDecOutSel", "setDnMixOutSel", strObj);
		}
		catch (Exception e) {
			log.error("cinit", e);
		}
	}
	
	/**
	 * Slots 0 to 4 select status, configuration, decoder output, per-program metadata and slot 8
	 * metadata. Any other slot returns false, while the handled slots return true even when they
	 * ignore the message.
	 */
	public boolean processMessage(int slot, byte[] msg, Map x) {
		if(slot == 0)
			return processMessage_Status(msg,x);
		else if(slot == 1)
			return processMessage_Config(msg,x);
		else if(slot == 2)
			return processMessage_DecOut(msg,x);
		else if(slot == 3)
			return processMessage_DE_OUT_METADATA(msg,x);
		else if(slot == 4)
			return processMessage_DD_OUT_METADATA(msg,x);

		return false;
	}
	
	/**
	 * Returns -1 until the first status message has been parsed.
	 */
	public int getBitstreamMode(){
		return bitStreamF_val;
	}

	/**
	 * Messages shorter than 18 bytes are kept in decMsg but not parsed. Each byte is either
	 * checked with checkRange against its bounds or masked, then compared with its cached field,
	 * and it is published only on a change.
	 */
	protected boolean processMessage_Config(byte[] msg, Map x) {
		int val;
		decMsg = msg;
		if (msg.length >= 18) {
			val = checkRange((int) msg[1], 0, 2);
			if (this.delayComp != val) {
				this.delayComp = val;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDolbyDelayCompensate", ServiceConstants.IntegerParams[val]);
			}
			val = checkRange((int) msg[2], 0, inputPairCount - 1);
			if (this.cat552_insel != val) {
				this.cat552_insel = val;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "aAESSel", ServiceConstants.IntegerParams[val]);
			}
			// Masking keeps only the low two bits, so the value is 0..3 without a range check.
			val = (int) msg[3] & 0x03;
			if (this.dBitStreamMode_val != val) {
				this.dBitStreamMode_val = val;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDetMode", ServiceConstants.IntegerParams[val]);
			}
			val = checkRange((int) msg[4], 0, 6);
			if (this.ddigStreamSel_val != val) {
				this.ddigStreamSel_val = val;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dStreamSelect", ServiceConstants.IntegerParams[val]);
			}
			val = (int) msg[5] & 0x01;
			if (this.ddigChSel_val != val) {
				this.ddigChSel_val = val;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "aInputSelect", ServiceConstants.IntegerParams[val]);
			}
			val = checkRange((int) msg[6], 0, 5);
			if (this.ddigListen_val != val) {
				this.ddigListen_val = val;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dListenMode", ServiceConstants.IntegerParams[val]);
			}			
			val = (int) msg[7] & 0x01;
			if (this.dProLogic_val != val) {
				this.dProLogic_val = val;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dProLogicDecodeMode", ServiceConstants.IntegerParams[val]);
			}
			// Bit 0 turns AUX on and bit 1 picks the type. For example, 0x03 gives val 1 and val2
			// 2, 0x01 gives 1, and 0x02 gives 0 because bit 0 is clear.
			val = ((int) msg[8] >> 1) & 0x01;
			int val2 = (int) msg[8] & 0x01;
			val2 = (val2 == 0) ? 0 : val+1;
			if (this.auxModeType != val2) {
				this.auxModeType = val2;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dAuxChModeType", ServiceConstants.IntegerParams[val2]);
				// The AUX config choice is enabled only while the type is not off, and the AUX
				// strings are rebuilt because they depend on the type.
				owner.changeParameterI(x, XVP1801_0073Interface.MODULES[moduleSlot] + "dAuxChModeConfig_INFO", (this.auxModeType!=0), null);
				rcp200_processAUXStatus(moduleSlot, x);
			}
			val = checkRange((int) msg[9], 0, 2);
			if (this.auxModeConf != val) {
				this.auxModeConf = val;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dAuxChModeConfig", ServiceConstants.IntegerParams[val]);
				rcp200_processAUXStatus(moduleSlot, x);
			}
			val = (int) msg[10] & 0x07;
			if (this.auxProgSelect != val) {
				this.auxProgSelect = val;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dProgram", ServiceConstants.IntegerParams[val]);
				// A new program changes which program's downmix preference is active, so that
				// preference is refreshed before the AUX strings are rebuilt.
				notifyDnMixPref_Active(x);
				rcp200_processAUXStatus(moduleSlot, x);
			}
			// Byte 12 is parsed before byte 11 because the allowed bit stream values and the
			// choice list depend on the coding mode.
			val = checkRange((int) msg[12], 0, 2);
			if (this.pcmCodingMode != val) { 
				this.pcmCodingMode = val;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dPCMCodingMode", ServiceConstants.IntegerParams[val]);
				processPcmBSMode_INFO(x);
			}	
			val = checkRange((int) msg[11], 0, 7);
			// With coding mode 0 only values 0..6 are valid, so a raw 7 folds to 0. For example,
			// byte 11 = 7 with coding mode 0 is stored as 0.
			if (val > 6 && this.pcmCodingMode == 0) {
				val = 0;
			}
			if (this.pcmBSMode != val) { 
				this.pcmBSMode = val;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dPCMBitStreamMode", ServiceConstants.IntegerParams[val]);
			}	
			val = checkRange((int) msg[13], 0, 2);
			if (this.pcmDolbySurrMode != val){
				this.pcmDolbySurrMode = val;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dPCMSurrMode", ServiceConstants.IntegerParams[val]);
			}
			// The byte carries 1..31 and is stored one lower, so byte 27 becomes 26.
			// setPcmDialNorm adds the 1 back.
			val = checkRange((int) msg[14]-1, 0, 30);
			if (this.pcmDialNorm != val) {
				this.pcmDialNorm = val;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dPCMDialNorm", ServiceConstants.IntegerParams[val]);
			}	
			val = (int) msg[15] & 0x01;
			if (this.pcmOverModProt != val) {
				this.pcmOverModProt = val;							 
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dOverModProtEn", ServiceConstants.IntegerParams[val]);
			}	
			val = checkRange((int) msg[16], 0, 5);
			if (this.pcmAF_ModeCompr != val) {
				this.pcmAF_ModeCompr = val;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dPCMProgCompr", ServiceConstants.IntegerParams[val]);
			}	
			val = checkRange((int) msg[17], 0, 5);
			if (this.pcmAF_DynaRange != val) {
				this.pcmAF_DynaRange = val;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dPCMDynaRange", ServiceConstants.IntegerParams[val]);
			}
		}
		return true;
	}
	
	/**
	 * Always offers BIT_STREAM_MODE_VALS entries 0..6. Coding mode 1 adds entry 8 and coding mode
	 * 2 adds entry 9 as an eighth choice, while coding mode 0 leaves seven choices. Entry 7 of the
	 * table is never offered here.
	 */
	protected void processPcmBSMode_INFO(Map x) {
		MTChoiceInfo chInfo;
		chInfo = new MTChoiceInfo();
        chInfo.name = "Coding Mode";
        chInfo.choices = new MTChoice[(this.pcmCodingMode == 0) ? 7 : 8];
        for (int i = 0; i <= 6; i++) {
            chInfo.choices[i] = new MTChoice(XVP1801_0073Interface.BIT_STREAM_MODE_VALS[i], null, true);
        }
        if (this.pcmCodingMode == 1) {
            chInfo.choices[7] = new MTChoice(XVP1801_0073Interface.BIT_STREAM_MODE_VALS[8], null, true);
        } else if (this.pcmCodingMode == 2) {
            chInfo.choices[7] = new MTChoice(XVP1801_0073Interface.BIT_STREAM_MODE_VALS[9], null, true);
        	
        }
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dPCMBitStreamMode_INFO", new MTParameter(chInfo, 22, true, 2));
	}
	
	/**
	 * Byte 1 is the format and byte 2 the decoder status; the message length is not checked. On a
	 * format change, checkProgram runs before the downmix and choice updates because they all read
	 * the new format.
	 */
	protected boolean processMessage_Status(byte[] msg, Map x) {
		int val;
		val = checkRange((int) msg[1], 0, 7);
		if (this.bitStreamF_val != val) {
			this.bitStreamF_val = val;
			x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dBitStreamFormat", ServiceConstants.IntegerParams[bitStreamF_val]);
			checkProgram(x);
			notifyDnMixPref_Active(x);
			checkFXStatus(x);
			// For example, format 2 enables all three choices, format 5 disables all three, and
			// format 7 enables only dProLogicDecodeMode_INFO.
			owner.changeParameterI(x, XVP1801_0073Interface.MODULES[moduleSlot] + "aInputSelect_INFO", (this.bitStreamF_val>0 && this.bitStreamF_val<4), null);
			owner.changeParameterI(x, XVP1801_0073Interface.MODULES[moduleSlot] + "dStreamSelect_INFO", this.bitStreamF_val<=3, null);
			owner.changeParameterI(x, XVP1801_0073Interface.MODULES[moduleSlot] + "dProLogicDecodeMode_INFO", (this.bitStreamF_val<=3)||(this.bitStreamF_val==7), null);
		}	
		val = checkRange((int) msg[2], 0, 9);
		if (this.dDecStatus_val != val) {
			this.dDecStatus_val = val;
			x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDolyDecStatus", ServiceConstants.IntegerParams[val]);
		}
		return true;
	}
	
	
	/**
	 * Stores the message first because all three checks read it from deOutProBytes.
	 */
	protected boolean processMessage_DecOut(byte[] msg, Map x) {
		deOutProBytes = msg;
		checkDeProcOutConfig(x);
		checkAC3EncoderInConfig(x);
		checkDolbyEEncOutConfig(x);
		return true;
	}

	/**
	 * Byte 1 is used only for formats 4 to 6; any other format reports 24. checkProgram runs only
	 * when the reported value changes.
	 */
	protected void checkDeProcOutConfig( Map x)  {
		int val=24;
		if (bitStreamF_val == 4 || bitStreamF_val == 5 || bitStreamF_val == 6) {
			val = checkRange(deOutProBytes[1], 0, 23);
		}

		if (deProgOutStatus != val) {
			deProgOutStatus = val;
			x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dProgramOut", ServiceConstants.IntegerParams[val]);
			checkProgram(x);
		}
		
		val=5;
		if (bitStreamF_val == 4 || bitStreamF_val == 5 || bitStreamF_val == 6) {
			// Byte 2 in 1..5 maps to 0..4, so 3 becomes 2, while 0 or anything above 5 becomes 5.
			val = (deOutProBytes[2]<1 || deOutProBytes[2]>5) ? 5 : deOutProBytes[2]-1;
		}

		if (deProgOutRate != val) {
			deProgOutRate = val;
			x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dProgramOutRate", ServiceConstants.IntegerParams[val]);
		}
	}
	
	/**
	 * Unlike checkDeProcOutConfig, this publishes byte 1 for every format.
	 */
	protected void checkAC3EncoderInConfig( Map x) {
		int val = checkRange(deOutProBytes[1], 0, 23);
		if (ac3EncProgInStatus != val) {
			ac3EncProgInStatus = val;
			x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDolbyDEncInProgram", ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Reads the same byte 1 as checkAC3EncoderInConfig but keeps its own cache and key.
	 */
	protected void checkDolbyEEncOutConfig(Map x){
		int val = checkRange(deOutProBytes[1], 0, 23);
		if (deEncProgInStatus != val) {
			deEncProgInStatus = val;
			x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDolbyEEncOutProgram", ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Called from the status, configuration, metadata and program-limit paths. It publishes
	 * nothing until the format, the program and that program's preference are all known, and on a
	 * change it rebuilds the AUX strings.
	 */
	protected void notifyDnMixPref_Active(Map x) {
		int idx;
	    // Formats below 4 read preference slot 8, the Dolby Digital stream; other formats read the
	    // selected Dolby E program.
	    // The -1 checks come first, so with auxProgSelect still -1 the array is never indexed with
	    // it.
	    idx = (bitStreamF_val < 4) ? 8 : auxProgSelect;
	    if (auxProgSelect!=-1 && bitStreamF_val!=-1 && progExtPrefMixMode[idx]!=-1) {
	        if (dolbyDnMixActive != progExtPrefMixMode[idx]) {
	        	dolbyDnMixActive = progExtPrefMixMode[idx];
	            x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "aDolbyActiveProgPrefDnMix", ServiceConstants.IntegerParams[dolbyDnMixActive]);
	            rcp200_processAUXStatus(moduleSlot, x);
	        }
	    }
	}

	/**
	 * The listen mode choice is enabled only for formats up to 3, and the program choice only for
	 * formats 4 to 6.
	 */
	protected void checkFXStatus(Map x) {
		owner.changeParameterI(x, XVP1801_0073Interface.MODULES[moduleSlot] + "dListenMode_INFO", this.bitStreamF_val<=3, null);
		owner.changeParameterI(x, XVP1801_0073Interface.MODULES[moduleSlot] + "dProgram_INFO", this.bitStreamF_val>3&&this.bitStreamF_val<7, null);
	}
	
	/**
	 * For example, format 2 with progCodingMode[8] = 5 gives 29 (0x1D), while format 5 with
	 * deProgOutStatus 24 passes through checkRange against 0..23. checkProgramMax runs before the
	 * AUX update because it may lower auxProgSelect, which the AUX strings read.
	 */
	protected void checkProgram (Map x) {
        int val;
        if (this.bitStreamF_val <= 3) {
            val = this.progCodingMode[8] + 24;
        } else if (this.bitStreamF_val <= 6) {
            val = checkRange(this.deProgOutStatus, 0, 23);
        } else {
            val = 0x25;
        }
        if (this.progConfig != val) {
            this.progConfig = val;
            x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dProgramConfig", ServiceConstants.IntegerParams[this.progConfig]);
            checkProgramMax(x);
            rcp200_updateDolbyProgAssignments(moduleSlot, this.progConfig, x);
            rcp200_processAUXStatus(moduleSlot, x);
        }
    }
	
	/**
	 * Before any status message the format is -1, which counts as "up to 3" and gives one program.
	 * Otherwise the count comes from LEX.VALID_PROGRAMS for the current progConfig.
	 */
	protected void checkProgramMax(Map x) {
        int nMax;
        if (this.bitStreamF_val <= 3 || this.bitStreamF_val == 7) {
            nMax = 1;
        } else {
            nMax = LEX.VALID_PROGRAMS[this.progConfig];
        }
        if (this.progMax != nMax) {
            this.progMax = nMax;
            String key = XVP1801_0073Interface.MODULES[moduleSlot] + "dProgram_INFO";
            // Rebuilds the choices of the owner's existing dProgram_INFO parameter and publishes
            // it again, so that entry must already exist in the owner's parameters.
            MTParameter param = (MTParameter) owner.getParameters().get(key);
            MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();
            chInfo.choices = new MTChoice[nMax];
            int i;
            if (this.progConfig > 0x17) {
                for (i = 0; i < nMax; i++) {
                    chInfo.choices[i] = new MTChoice(XVP1801_0073Interface.PROG_TXT[i], XVP1801_0073Interface.RCP_PROG_TXT[i], true);
                }
            } else {
                // Division names are appended to the labels only when there is exactly one name
                // per program; otherwise the plain labels are used.
                String[] addedNames = LEX.PROGRAM_DIVISIONS[this.progConfig];
                if (addedNames.length == nMax) {
                    for (i = 0; i < nMax; i++) {
                        chInfo.choices[i] = new MTChoice(new StringBuffer().append(XVP1801_0073Interface.PROG_TXT[i]).append(addedNames[i]).toString(), XVP1801_0073Interface.RCP_PROG_TXT[i], true);
                    }
                } else {
                    for (i = 0; i < nMax; i++) {
                        chInfo.choices[i] = new MTChoice(XVP1801_0073Interface.PROG_TXT[i], XVP1801_0073Interface.RCP_PROG_TXT[i], true);
                    }
                }
            }
            x.put(key, param);
            // Clamps the selection to the new count on the local side only, without sending a
            // command. For example, program 5 with 4 programs becomes 3.
            if (this.auxProgSelect > this.progMax - 1) {
                this.auxProgSelect = this.progMax - 1;
                x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dProgram", ServiceConstants.IntegerParams[this.auxProgSelect]);
                notifyDnMixPref_Active(x);
                rcp200_processAUXStatus(moduleSlot, x);
            }
        }
    }
	
	/**
	 * Byte 1 names the program (0..7); other values are ignored but still return true. Byte 3
	 * holds the bit stream mode, byte 4 the coding mode and bit 0 of byte 8 the LFE flag.
	 */
	protected boolean processMessage_DE_OUT_METADATA(byte msg[], Map x) {
		if(msg[1]>=0 && msg[1]<=7){
			int val1;
			
			val1 = checkRange((int) msg[3], 0, 7);
			int tmp1 = checkRange((int) msg[4], 0, 7);
			int tmp2 = (int) msg[8] & 0x1;
			// Raw mode 7 is split by coding mode: 0 stays 7, 1 becomes 8 and anything else becomes
			// 9. For example, mode 7 with coding mode 2 gives 9.
			if (val1 == 7) {
				if (tmp1 == 0)
					val1 = 7;
				else if (tmp1 == 1)
					val1 = 8;
				else
					val1 = 9;
			}
			if (this.progBSMode[msg[1]] != val1) {
				this.progBSMode[msg[1]] = val1;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.BITSTREAM_KEYS[msg[1]], ServiceConstants.IntegerParams[progBSMode[msg[1]]]);
			}
			// Reverses the raw coding mode. Results 0..4 are doubled, plus 1 when the LFE bit is
			// clear, and 5..7 map to 10..12. For example, raw 7 with LFE gives 0 and without LFE
			// gives 1, while raw 0 gives 12.
			tmp1 = 7 - tmp1;
			if (tmp1 <= 4) {
				tmp1 *= 2;
				if (tmp2 == 0)
					tmp1++;
			} else {
				tmp1 = 10 + (tmp1 - 5);
			}
			if (this.progCodingMode[msg[1]] != tmp1) {
				this.progCodingMode[msg[1]] = tmp1;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.CODING_MODE_KEYS[msg[1]], ServiceConstants.IntegerParams[progCodingMode[msg[1]]] );
			}
			
			// Rates above 18 all fold into 19, so 25 is stored as 19.
			tmp1 = checkRange((int) msg[2], 0, 31);	//frame rate
			if (tmp1 > 18)
				tmp1 = 19;
			if (this.frameRate_val[msg[1]] != tmp1) {
				this.frameRate_val[msg[1]] = tmp1;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.FRAME_RATES[msg[1]], ServiceConstants.IntegerParams[tmp1]);
			}
			tmp1 = checkRange((int) msg[7], 0, 2);
			if (this.progDolbySurrMode[msg[1]] != tmp1) {
				this.progDolbySurrMode[msg[1]] = tmp1;
				
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.DOLBY_SURROUND_MODE_KEYS[msg[1]], ServiceConstants.IntegerParams[progDolbySurrMode[msg[1]]]);
			}
			// A new preference may belong to the active program, so notifyDnMixPref_Active
			// rechecks it.
			tmp1 = checkRange((int) msg[18], 0, 2);
			if (this.progExtPrefMixMode[msg[1]] != tmp1) {
				this.progExtPrefMixMode[msg[1]] = tmp1;

				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.DOLBY_DOWNMIX_KEYS[msg[1]], ServiceConstants.IntegerParams[progExtPrefMixMode[msg[1]]]);
				notifyDnMixPref_Active(x);
			}
			
			// Stored without being published; it only gates the surround EX value on the next
			// lines.
			tmp1 = (int)msg[23] & 0x1;
			if (this.progBSI2Exists[msg[1]] != tmp1) {
				this.progBSI2Exists[msg[1]] = tmp1;
			}
			tmp1 = checkRange((int) msg[24], 0, 2);
			// Reports 0 while the flag is clear; otherwise it reports byte 24 (0..2) plus 1, which
			// gives 1..3.
			tmp1 = (this.progBSI2Exists[msg[1]]==0) ? 0 : tmp1+1; 
			if (this.progExtSurrEXMode[msg[1]] != tmp1) {
				this.progExtSurrEXMode[msg[1]] = tmp1;				
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS[msg[1]], ServiceConstants.IntegerParams[progExtSurrEXMode[msg[1]]]);
			}
			tmp1 = checkRange((int) msg[9], 0, 31); //dolby dial norm
			if (this.progDialNorm[msg[1]] != tmp1) {
				this.progDialNorm[msg[1]] = tmp1;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.DOLBY_DIAL_NORM_KEYS[msg[1]], ServiceConstants.IntegerParams[progDialNorm[msg[1]]]);
			}
			tmp1 = (int) msg[34] & 0x1;
			if (this.progAF_OverMod[msg[1]] != tmp1) {
				this.progAF_OverMod[msg[1]] = tmp1;

				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS[msg[1]], ServiceConstants.IntegerParams[progAF_OverMod[msg[1]]]);
			}
			// A flag value of 1 in byte 35 reports 6 instead of the byte 36 value in 0..5. The
			// dynamic range value below uses bytes 37 and 38 the same way.
			if (msg[35]==1) {
				val1 = 6;
			} else {
				val1 = checkRange((int) msg[36], 0, 5);
			}
			if (this.progAF_ModeCompr[msg[1]] != val1) {
				this.progAF_ModeCompr[msg[1]] = val1;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS[msg[1]], ServiceConstants.IntegerParams[progAF_ModeCompr[msg[1]]]);
			}
			if (msg[37]==1) {
				val1 = 6;
			} else {
				val1 = checkRange((int) msg[38], 0, 5);
			}

			if (this.progAF_DynaRange[msg[1]] != val1) {
				this.progAF_DynaRange[msg[1]] = val1;
				x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS[msg[1]], ServiceConstants.IntegerParams[progAF_DynaRange[msg[1]]]);
			}
		}
		return true;
	}

	/**
	 * Carries the same fields as the per-program metadata, but starting at offset 2, and always
	 * stores them in slot 8. The coding mode is also published under dAC3CodingMode.
	 */
	protected boolean processMessage_DD_OUT_METADATA(byte msg[], Map x){
		int val, val1, val2, val3;
		int ofs = 2;
		
		val = checkRange((int) msg[1], 0, 19); 
 		if(this.dd_data_rate != val){
			this.dd_data_rate = val;
			x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDataRate_DE", ServiceConstants.IntegerParams[val]);
		}
 		
		val1 = checkRange((int) msg[0+ofs], 0, 7); //bsmode
		val2 = checkRange((int) msg[1+ofs], 0, 7); //acmode
		val3 =  (int) msg[5+ofs] & 0x1; //lfeon
		
		if (val1 == 7) {
			if (val2 == 0)
				val1 = 7;
			else if (val2 == 1)
				val1 = 8;
			else
				val1 = 9;
		}
		if (this.progBSMode[8] != val1) {
			this.progBSMode[8] = val1;
			x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.BITSTREAM_KEYS[8], ServiceConstants.IntegerParams[progBSMode[8]]);
		}
		val2 = 7 - val2;
		if (val2 <= 4) {
			val2 *= 2;
			if (val3 == 0)
				val2++;
		} else {
			val2 = 10 + (val2 - 5);
		}
		if (this.progCodingMode[8] != val2) {
			this.progCodingMode[8] = val2;
			x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.CODING_MODE_KEYS[8], ServiceConstants.IntegerParams[this.progCodingMode[8]] );
			x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dAC3CodingMode", ServiceConstants.IntegerParams[this.progCodingMode[8]]);
		}
		
		val = checkRange((int) msg[4+ofs], 0, 2);
		if (this.progDolbySurrMode[8] != val) {
			this.progDolbySurrMode[8] = val;
			x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.DOLBY_SURROUND_MODE_KEYS[8], ServiceConstants.IntegerParams[progDolbySurrMode[8]]);
		}
		val = checkRange((int) msg[15+ofs], 0, 2);
		if (this.progExtPrefMixMode[8] != val) {
			this.progExtPrefMixMode[8] = val;
			x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.DOLBY_DOWNMIX_KEYS[8], ServiceConstants.IntegerParams[this.progExtPrefMixMode[8]]);
			notifyDnMixPref_Active(x);
		}
		
		val = (int)msg[20+ofs] & 0x1;
		if (this.progBSI2Exists[8] != val) {
			this.progBSI2Exists[8] = val;
		}
		val = checkRange((int) msg[21+ofs], 0, 2);
		val = (this.progBSI2Exists[8]==0) ? 0 : val+1; 
		if (this.progExtSurrEXMode[8] != val) {
			this.progExtSurrEXMode[8] = val;				
			x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS[8], ServiceConstants.IntegerParams[progExtSurrEXMode[8]]);
		}
		val = checkRange((int) msg[6+ofs], 0, 31); //dolby dial norm
		if (this.progDialNorm[8] != val) {
			this.progDialNorm[8] = val;
			x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.DOLBY_DIAL_NORM_KEYS[8], ServiceConstants.IntegerParams[this.progDialNorm[8]]);
		}
		val = (int) msg[31+ofs] & 0x1;
		if (this.progAF_OverMod[8] != val) {
			this.progAF_OverMod[8] = val;

			x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS[8], ServiceConstants.IntegerParams[progAF_OverMod[8]]);
		}
	
		// The NA flags take priority over the message bytes and report 7.
		if (rfModeProfileNA) {
			val = 7;		
		} else if (msg[32+ofs]==1) {
			val = 6;
		} else {
			val = checkRange((int) msg[33+ofs], 0, 5);
		}
		if (this.progAF_ModeCompr[8] != val) {
			this.progAF_ModeCompr[8] = val;
			x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS[8], ServiceConstants.IntegerParams[this.progAF_ModeCompr[8]]);
		}
		
		if (lineModeProfileNA) {
			val = 7;		
		} else if (msg[34+ofs]==1) {
			val = 6;
		} else {
			val = checkRange((int) msg[35+ofs], 0, 5);
		}

		if (this.progAF_DynaRange[8] != val) {
			this.progAF_DynaRange[8] = val;
			x.put(XVP1801_0073Interface.MODULES[moduleSlot] + IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS[8], ServiceConstants.IntegerParams[this.progAF_DynaRange[8]]);
		}
		// For formats up to 3, progConfig derives from progCodingMode[8], so it is recomputed
		// after each slot 8 update.
		this.checkProgram(x);
		return true;
	}
	
	/**
	 * The setters share one pattern. getNewIntVal receives the command type, the requested value,
	 * the cached value and the bounds, and a result of Integer.MAX_VALUE makes the setter send
	 * nothing. Otherwise the value is written into the configuration byte given as the first
	 * argument to setDecoder. The cached field changes only when the module's next configuration
	 * message arrives.
	 */
	public void setDelayComp(String type, Object value) {
		int v = ((Integer) value).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, this.delayComp, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDecoder(1, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dDolbyDelayCompensate");
	}
	
	public void setCAT552_InSel(String type, Object value) {
		int v = ((Integer) value).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, this.cat552_insel, 0, this.inputPairCount-1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDecoder(2, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dDetMode");
	}
	
	public void setDolbyMode(String type, Object value) {
		int v = ((Integer) value).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, this.dBitStreamMode_val, 0, 3);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDecoder(3, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dDetMode");
	}

	public void setStreamSelect(String type, Object value) {
		int v = ((Integer) value).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, this.ddigStreamSel_val, 0, 6);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDecoder(4, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dStreamSelect");
	}
	
	public void setChannelSelect(String type, Object value) {
		int v = ((Integer) value).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, this.ddigChSel_val, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDecoder(5, v, XVP1801_0073Interface.MODULES[moduleSlot] + "aInputSelect");
	}

	public void setListenMode(String type, Object value) {
		int v = ((Integer) value).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, this.ddigListen_val, 0, 5);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDecoder(6, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dListenMode");
	}

	public void setProLogicMode(String type, Object value) {
		int v = ((Integer) value).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, this.dProLogic_val, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDecoder(7, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dProLogicDecodeMode");
	}

	/**
	 * Values 0 and 1 pass through unchanged, and 2 becomes byte value 3 (bits 0 and 1 set), which
	 * the configuration parser decodes back to 2.
	 */
	public void setAuxType(String type, Object value) {
		int v = ((Integer) value).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, this.auxModeType, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		v = (v == 2) ? 3 : v;
		setDecoder(8, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dAuxChModeType");
	}
	
	public void setAuxConfig(String type, Object value) {
		int v = ((Integer) value).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, this.auxModeConf, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDecoder(9, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dAuxChModeConfig");
	}

	/**
	 * The upper bound follows progMax, so the choices match the program count from
	 * checkProgramMax.
	 */
	public void setAuxProgram(String type, Object value) {
		int v = ((Integer) value).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, this.auxProgSelect, 0, this.progMax-1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDecoder(10, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dProgram");
	}
	
	public void setPcmCodingMode(String type, Object value) {
		int v = ((Integer) value).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, this.pcmCodingMode, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDecoder(12, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dPCMCodingMode");
	}
	
	/**
	 * The upper bound is 6 while coding mode is 0, which matches the fold of 7 to 0 in the
	 * configuration parser.
	 */
	public void setPcmBS(String type, Object value) {
		int v = ((Integer) value).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, this.pcmBSMode, 0, (this.pcmCodingMode==0 ? 6 : 7));
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDecoder(11, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dPCMBitStreamMode");
	}

	public void setPcmSurr(String type, Object value) {
		int v = ((Integer) value).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, this.pcmDolbySurrMode, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDecoder(13, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dPCMSurrMode");
	}
	
	/**
	 * Adds 1 back to the stored 0..30 value, so a requested 26 is sent as byte 27.
	 */
	public void setPcmDialNorm(String type, Object value) {
		int v = ((Integer) value).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, this.pcmDialNorm, 0, 30);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDecoder(14, v+1, XVP1801_0073Interface.MODULES[moduleSlot] + "dPCMDialNorm");
	}
	


	public void setPcmCompr(String type, Object value) {
		int v = ((Integer) value).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, this.pcmAF_ModeCompr, 0, 5);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDecoder(16, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dPCMProgCompr");
	}
	
	public void setPcmDynaRange(String type, Object value) {
		int v = ((Integer) value).intValue();
		v =DensiteByteParser.getNewIntVal(type, v, this.pcmAF_DynaRange, 0, 5);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDecoder(17, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dPCMDynaRange");
	}
	
	public void setPcmModProt(String type, Object value) {
		int v = ((Integer) value).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, this.pcmOverModProt, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDecoder(15, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dPCMDynaRange");
	}
		
	public void setDnMixOutSel(String type, Object value){
		int v = ((Integer) value).intValue();
		v = DensiteByteParser.getNewIntVal(type, v, this.dnMixOutSel, 0, 3);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDecoder(18, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dDolbyDecOutSel");
	}
	
	/**
	 * Works on a copy so the cached template keeps the module's last reported state. Only the
	 * indexed byte differs from that report.
	 */
	void setDecoder(int index, int data, String key) {
		byte msg[] = new byte[decMsg.length];
		System.arraycopy(decMsg, 0, msg, 0, decMsg.length);
		msg[index] = (byte) data;
		((DolbyDecoderClassOwner) owner).setDolbyDecoderCommand(this, msg, key);
	}

	/**
	 * Drops the owner reference, so it must be the last call on this object.
	 */
	public void cleanUp() {
		owner = null;
	}

	/**
	 * Publishes eight strings from row prog of DOLBY_PROGRAM_ASSIGNMENTS, with keys suffixed 1 to
	 * 8.
	 */
	protected void rcp200_updateDolbyProgAssignments(int module, int prog, Map x) {
        int i;
        for (i = 1; i <= 8; i++) {
            x.put(new StringBuffer().append(XVP1801_0073Interface.MODULES[module]).append("dDolbyProgAssignStr").append(i).toString(),
            	new MTParameter(LEX.DOLBY_PROGRAM_ASSIGNMENTS[prog][i - 1], 1, true, 1));
        }
    }
    
	/**
	 * Starts as N/A and keeps its previous pair whenever useAuxStaticData finds no entry for the
	 * selected program.
	 */
	protected String rcp200_str_aux[] = {"N/A", "N/A"};
    /**
     * Publishes nothing until all five inputs are known. The checks are applied in order: AUX off
     * or progConfig 0x25 gives OFF, type 2 or preference 0 uses the tables, preference 1 gives
     * Lt/Rt and any other preference gives Lo/Ro. Both strings are put into the map each time,
     * even if they are unchanged.
     */
    protected void rcp200_processAUXStatus(int module, Map x) {
        if (auxModeType != -1 && progConfig != -1 && dolbyDnMixActive != -1 && auxProgSelect != -1 && auxModeConf != -1) {
            String[] xx = {"OFF", "OFF"};
            if (auxModeType == 0x0) {
            	rcp200_str_aux = xx;
            } else if (progConfig == 0x25) {
            	rcp200_str_aux = xx;
            } else if (auxModeType == 2) {
                useAuxStaticData();
            } else if (dolbyDnMixActive == 0x0) {
                useAuxStaticData();
            } else if (dolbyDnMixActive == 0x1) {
            	xx = new String[]{"Lt", "Rt"};
                rcp200_str_aux = xx;
            } else {
            	xx = new String[]{"Lo", "Ro"};
                rcp200_str_aux = xx;
            }
            x.put(new StringBuffer().append(XVP1801_0073Interface.MODULES[module]).append("dDolbyAuxProgAssignStr").append(1).toString(),
            new MTParameter(rcp200_str_aux[0], 1, true, 1));
            x.put(new StringBuffer().append(XVP1801_0073Interface.MODULES[module]).append("dDolbyAuxProgAssignStr").append(2).toString(),
            new MTParameter(rcp200_str_aux[1], 1, true, 1));
        }
    }

    /**
     * Configurations up to 0x17 look up the selected program's channel index in that
     * configuration's row. Later configurations use the single index stored at progConfig - 0x18,
     * so 0x1D reads index 5. auxModeConf then selects the string table.
     */
    protected void useAuxStaticData() {
        if (progConfig <= 0x17) { //use DE data
            int[] cc = LEX.DOLBY_PROGRAM_AUX_DE[progConfig];
            if (auxProgSelect < cc.length) {
                int idxCh = cc[auxProgSelect];
                rcp200_str_aux = LEX.DOLBY_PROGRAM_AUX_DE_TYPES[auxModeConf][idxCh];
            }
        } else {
            int idxCh = LEX.DOLBY_PROGRAM_AUX_DD[progConfig - 0x18];
            rcp200_str_aux = LEX.DOLBY_PROGRAM_AUX_DD_TYPES[auxModeConf][idxCh];
        }
    }

	/**
	 * Affects later configuration parsing, setCAT552_InSel and the choice list built by initInfo,
	 * but not a list that initInfo has already built.
	 */
	public void setInputPairCount(int inputPairCount) {
		this.inputPairCount = inputPairCount;
	}
	
    /**
     * Builds the starting choice lists. dProgram_INFO initially lists every PROG_TXT entry, and
     * checkProgramMax later reuses it and shrinks it to the current program count.
     */
    public void initInfo(Map x) {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Type";
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);
        x.put(new StringBuffer().append(XVP1801_0073Interface.MODULES[moduleSlot]).append("dAuxChModeConfig_INFO").toString(),
        	new MTParameter(chInfo, 22, true, 2));
        
        MTChoice[] choices = new MTChoice[2];
        choices[0] = new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true);
        choices[1] = new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true);
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[86];
        chInfo.choices = choices;
        x.put(new StringBuffer().append(XVP1801_0073Interface.MODULES[moduleSlot]).append("aInputSelect_INFO").toString(),
        	new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[272];
        chInfo.choices = new MTChoice[7];		
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[299], LEX.GenericKeys_RCP[299], LEX.GenericKeys_RCP[299], true); 
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[300], LEX.GenericKeys_RCP[300], LEX.GenericKeys_RCP[300], true);   
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[301], LEX.GenericKeys_RCP[301], LEX.GenericKeys_RCP[301], true); 
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[302], LEX.GenericKeys_RCP[302], LEX.GenericKeys_RCP[302], true); 
        chInfo.choices[4] = new MTChoice(LEX.GenericKeys[303], LEX.GenericKeys_RCP[303], LEX.GenericKeys_RCP[303], true);
        chInfo.choices[5] = new MTChoice(LEX.GenericKeys[304], LEX.GenericKeys_RCP[304], LEX.GenericKeys_RCP[304], true);
        chInfo.choices[6] = new MTChoice(LEX.GenericKeys[305], LEX.GenericKeys_RCP[305], LEX.GenericKeys_RCP[305], true);
        
        x.put(new StringBuffer().append(XVP1801_0073Interface.MODULES[moduleSlot]).append("dStreamSelect_INFO").toString(),
        	new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[274];
        chInfo.choices = new MTChoice[2];	
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[314], LEX.GenericKeys_RCP[314], "Disabled", true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[313], LEX.GenericKeys_RCP[313], "Enabled", true);
        
        x.put(new StringBuffer().append(XVP1801_0073Interface.MODULES[moduleSlot]).append("dProLogicDecodeMode_INFO").toString(),
        	new MTParameter(chInfo, 22, true, 2));
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[273];
        chInfo.choices = new MTChoice[6];		
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[307], LEX.GenericKeys_RCP[307], true); 
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[308], LEX.GenericKeys_RCP[308], true);    
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[309], LEX.GenericKeys_RCP[309], true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[310], LEX.GenericKeys_RCP[310], true); 
        chInfo.choices[4] = new MTChoice(LEX.GenericKeys[311], LEX.GenericKeys_RCP[311], true); 
        chInfo.choices[5] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true); 
        
        x.put(new StringBuffer().append(XVP1801_0073Interface.MODULES[moduleSlot]).append("dListenMode_INFO").toString(),
        	new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Dolby E Program Select";
        chInfo.choices = new MTChoice[XVP1801_0073Interface.PROG_TXT.length];		
        for (int i = 0; i < chInfo.choices.length; i++) {
            chInfo.choices[i] = new MTChoice(XVP1801_0073Interface.PROG_TXT[i], XVP1801_0073Interface.RCP_PROG_TXT[i], XVP1801_0073Interface.RCP_PROG_TXT[i], true);
        }
        x.put(new StringBuffer().append(XVP1801_0073Interface.MODULES[moduleSlot]).append("dProgram_INFO").toString(),
        	new MTParameter(chInfo, 22, true, 2));
		
		
        // The list has one entry per input pair, so TITLE_CHANNELS_PAIR must have at least
        // inputPairCount entries.
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Input Channels";
        chInf.choices = new MTChoice[this.inputPairCount];
        for(int i=0;i<this.inputPairCount;i++){
	        chInf.choices[i] = new MTChoice(XVP1801_0073Interface.TITLE_CHANNELS_PAIR[i],XVP1801_0073Interface.RCP_TITLE_CHANNELS_PAIR[i], true);
        }
		MTParameter param = new MTParameter (chInf, 22, true, 2);
		x.put(new StringBuffer().append(XVP1801_0073Interface.MODULES[moduleSlot]).append("aAESSel_INFO").toString(), param);
    
	}
	
}
