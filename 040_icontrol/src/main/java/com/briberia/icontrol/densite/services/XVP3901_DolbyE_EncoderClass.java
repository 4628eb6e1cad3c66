/*
 * Mirrors one card module's Dolby E encoder settings and status. It turns incoming byte messages
 * into changed-parameter entries and turns parameter writes into outgoing configuration commands.
 * processMessage sends each message type to a handler. The handler range-checks bytes, compares
 * them with cached fields and puts only changed values into exMap, under keys prefixed with the
 * module name. Writes enter through setParam, which invokes the setter registered for the key in
 * the constructor. Each setter rebuilds a whole command from the last received config bytes, so a
 * CAT559E_CONFIG message must be processed before any write.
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

public class XVP3901_DolbyE_EncoderClass extends GenericToolClass
                                    implements XVP1801_0073Interface {
	private static final Logger log = Logger.getLogger(XVP3901_DolbyE_EncoderClass.class);

	MTDensiteService_102 owner;
	int moduleSlot;
	//List of service commands
	HashMap serviceCommands = new HashMap();

	//Control Variables
	private int[] cat559D_inSel = {-1,-1,-1,-1,-1,-1,-1,-1};
	private int cat559E_encoderMode = -1;			//0-7
	private int cat559E_bitDepth = -1;				//0-1
	private int cat559E_pullMode = -1;				//0-1
	private int cat559E_reversionMode = -1;			//0-17
	/**
	 * Last raw config message, kept as the template for every outgoing write: shuffler inputs sit
	 * in bytes 1 to 8, encoder mode in byte 9 and flag bits in byte 10.
	 */
	private byte[] cat559E_ConfigBytes = null;
	/**
	 * Output program index from the OUT_MD message; it stays -1 until that message arrives and
	 * then picks a row of the program assignment tables.
	 */
	private int deEncProgInStatus = -1;

	private byte[] deOutProBytes = null;

	private int cat559E_encoderStatus = -1;			//0-2
	private int cat559E_syncStatus = -1;			//0-2
	private int cat559E_refStatus = -1;				//0-8
	private int cat559E_bitstreamStatus = -1;		//0-4


	/**
	 * Maps each parameter key to a setter taking (String, Object); setParam later fetches the
	 * stored entry as a Method and invokes it on this object.
	 */
	XVP3901_DolbyE_EncoderClass(MTDensiteService_102 owner, int moduleSlot){
		super();
		this.owner = owner;
		this.moduleSlot = moduleSlot;
		try{
			Class[] params = new Class[]{Class.forName("java.lang.String"),
											Class.forName("java.lang.Object")};
			// Counts from 1 so the name suffix matches setCAT559_D_InSel_1 to _8, while the key
			// array is read at i-1.
			for(int i=1;i<=8;i++){
				registerHandler2(serviceCommands, DOLBYD_ENC_IN_SEL_SRC[i-1],
									"setCAT559_D_InSel_" + i, params);
			}
			registerHandler2(serviceCommands, "dDolbyEEncEncoderMode",
								"setCAT559_E_EncoderMode", params);
			registerHandler2(serviceCommands, "dDolbyeEncMetaReversionMode",
								 "setCAT559_E_ReversionMode", params);
			registerHandler2(serviceCommands, "dDolbyEEncBitDepth",
								 "setCAT559_E_BitDepth", params);
			registerHandler2(serviceCommands, "dDolbyEEncPulldowmMode",
								 "setCAT559_E_PulldownMode", params);
		}catch(Exception ex){
			// If registration throws, later keys stay unregistered and setParam returns false for
			// them.
			log.error("cinit",ex);
		}
	}

	public void initInfo(Map infos){
		//*********************
		// Construct the parameter info for all the Dolby E Shuffler
		// i/p parameters
		//*********************
		MTChoice[] choices = new MTChoice[32];
		// One set of 32 channel choices is shared by all eight input parameters.
		for(int i=0;i<32;i++){
			choices[i] = new MTChoice(CHANNEL_NAMES[i], null, true);
		}
		for(int i=0; i<8; i++){
			MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "Shuffler Input " + i;
			chInfo.choices = choices;
			MTParameter param = new MTParameter(chInfo, 22, true, 2);
			infos.put(MODULES[moduleSlot] + DOLBYD_ENC_IN_SEL_SRC_I[i], param);
		}
	}

	/**
	 * @param msgType = 1 => CAT559E_CONFIG
	 *				    2 => OUT_MD
	 *				    3 => CAT559E_STATUS
	*/
	public boolean processMessage(int msgType, byte[] data, Map exMap){
		if(msgType == 1){			//CAT559E_CONFIG
			processMessage_CAT559E_CONFIG(data, exMap);
		}else if(msgType == 2){	//OUT_MD
			processMessage_OUT_MD(data, exMap);
		}else if(msgType == 3){   //CAT559E_STATUS
			processMessage_CAT559E_STATUS(data, exMap);
		}
		// Unknown message types are ignored, yet the call still reports true.
		return true;
	}

	private boolean processMessage_CAT559E_CONFIG(byte[] data, Map exMap){
		int idxIn = 0;
		// Byte 0 is skipped; input idxIn is read from data[idxIn+1], so the third input comes from
		// data[3].
		int idxByte = 1;

		cat559E_ConfigBytes 	= data;

		int tmp;

		//Populate data for the shuffler inputs
		while(idxIn<8){
			// The byte is masked to 0 to 255 before checkRange is given the bounds of the 32
			// channel choices, and the result indexes IntegerParams.
			tmp = MTDensiteService_102.checkRange(data[idxByte]&0xff, 0, 31);
			// Cached values start at -1, so the first config message reports every value and later
			// ones report only changes.
			if(cat559D_inSel[idxIn] != tmp){
				cat559D_inSel[idxIn] = tmp;
				exMap.put(MODULES[moduleSlot] + DOLBYD_ENC_IN_SEL_SRC[idxIn],
							ServiceConstants.IntegerParams[tmp]);
			}
			idxIn ++;
			idxByte ++;
		}

		//Populate data for cat559E_encoderMode
		tmp = MTDensiteService_102.checkRange(data[9], 0, 7);
		if(cat559E_encoderMode != tmp){
			cat559E_encoderMode = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyEEncEncoderMode",
							ServiceConstants.IntegerParams[tmp]);
		}

		// Byte 10 holds three flags: bit 1 bit depth, bit 2 pulldown, bit 3 reversion;
		// data[10]=0x06 gives 1, 1 and 0.
		tmp = (data[10]>>1)&1;
		if(cat559E_bitDepth != tmp){
			cat559E_bitDepth = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyEEncBitDepth",
							ServiceConstants.IntegerParams[tmp]);
			// Bit depth selects which assignment table labels the inputs, so a change here must
			// relabel them.
			updateDolbyEEncShufflerInputs(exMap);
		}

		tmp = (data[10]>>2)&1;
		if(cat559E_pullMode != tmp){
			cat559E_pullMode = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyEEncPulldowmMode",
							ServiceConstants.IntegerParams[tmp]);
		}

		tmp = (data[10]>>3)&1;
		if(cat559E_reversionMode != tmp){
			cat559E_reversionMode = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyeEncMetaReversionMode",
							ServiceConstants.IntegerParams[tmp]);
		}

		return true;
	}

	//*************************************
	// Handle the Dolby E Program from the
	// De Out Slot - We need to list the correct
	// inputs used for that program
	//*************************************
	private void updateDolbyEEncShufflerInputs(Map exMap){
		// Labels need both the bit depth from the config message and the program from the OUT_MD
		// message; until both have arrived nothing is sent.
		if(cat559E_bitDepth == -1 || deEncProgInStatus == -1){
			return;
		}
		String[] labels = new String[8];

		// Bit depth 0 uses DOLBY_PROGRAM_ASSIGNMENTS, 1 uses the 16-bit table; row
		// deEncProgInStatus holds one entry per shuffler input.
		String[][] prog =
  				((cat559E_bitDepth == 0)
			 		?LEX.DOLBY_PROGRAM_ASSIGNMENTS
			 		:LEX.DOLBY_PROGRAM_ASSIGNMENTS_16BITS);

		for(int i=0; i<8; i++){
			String txt = prog[deEncProgInStatus][i];
			// An entry of "None" disables that input's parameter; other entries enable it.
			boolean enable = !txt.equalsIgnoreCase("None");
			labels[i] = txt;
			owner.changeParameterInfo(exMap,
								MODULES[moduleSlot] + DOLBYD_ENC_IN_SEL_SRC_I[i],
								enable,
								null);
		}
		// All eight labels go out together as one parameter, in input order.
		exMap.put(MODULES[moduleSlot] + "dDolbyEEncInSelLabels",
					new MTParameter(labels, 1, true, 1));
	}

	private void checkDolbyEEncOutConfig(Map exMap){
		// Byte 1 of the OUT_MD message carries the program, checked against 0 to 23; a change
		// re-runs the input relabelling.
		int tmp = MTDensiteService_102.checkRange(deOutProBytes[1], 0, 23);
		if(deEncProgInStatus != tmp){
			deEncProgInStatus = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyEEncOutProgram",
							ServiceConstants.IntegerParams[tmp]);
			updateDolbyEEncShufflerInputs(exMap);
		}
	}

	private void processMessage_OUT_MD(byte[] data, Map exMap) {
		// Kept in a field because checkDolbyEEncOutConfig reads the stored bytes rather than a
		// parameter.
		deOutProBytes = data;
		checkDolbyEEncOutConfig(exMap);
	}

	/**
	 * Status bytes 1 to 4 each carry one value with its own range, and each is reported only when
	 * it changes.
	 */
	private boolean processMessage_CAT559E_STATUS(byte[] data, Map exMap){
		int tmp = MTDensiteService_102.checkRange(data[1], 0, 2);
		if(cat559E_encoderStatus != tmp){
			cat559E_encoderStatus = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyEEncEncoderStatus",
							ServiceConstants.IntegerParams[tmp]);
		}

		tmp = MTDensiteService_102.checkRange(data[2], 0, 2);
		if(cat559E_syncStatus != tmp){
			cat559E_syncStatus = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyEEncSyncStatus",
							ServiceConstants.IntegerParams[tmp]);
		}

		tmp = MTDensiteService_102.checkRange(data[3], 0, 8);
		if(cat559E_refStatus != tmp){
			cat559E_refStatus = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyEEncRefStatus",
							ServiceConstants.IntegerParams[tmp]);
		}

		tmp = MTDensiteService_102.checkRange(data[4], 0, 4);
		if(cat559E_bitstreamStatus != tmp){
			cat559E_bitstreamStatus = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyEEncBitstreamStatus",
							ServiceConstants.IntegerParams[tmp]);
		}

		return true;
	}

	/**
	*	Invokes the handler registered for paramID with the given type and value.
	*	Returns false if no handler is registered or the handler failed.
	*/
	boolean setParam(Object paramID, String type, Object val){
		// Locks the handler map for the lookup and the whole setter call, so two writes through
		// setParam do not run at the same time.
		synchronized(serviceCommands){
			Object cmd = serviceCommands.get(paramID);
			if(cmd!=null){
				Method method = (Method)cmd;
				try{
					// Exceptions thrown inside the setter reach here wrapped by reflection, are
					// logged and turn into false.
					method.invoke(this, new Object[]{type, val});
					return true;
				}catch(Exception ex){
					log.error("setParam", ex);
					return false;
				}
			}
			return false;
		}
	}

	/**
	 * One public method per input, since each key is registered to its own method name; all of
	 * them delegate with a zero-based channel.
	 */
	public void setCAT559_D_InSel_1(String type, Object val){
		setCAT559_D_InSel(0, type, val);
	}
	public void setCAT559_D_InSel_2(String type, Object val){
		setCAT559_D_InSel(1, type, val);
	}
	public void setCAT559_D_InSel_3(String type, Object val){
		setCAT559_D_InSel(2, type, val);
	}
	public void setCAT559_D_InSel_4(String type, Object val){
		setCAT559_D_InSel(3, type, val);
	}
	public void setCAT559_D_InSel_5(String type, Object val){
		setCAT559_D_InSel(4, type, val);
	}
	public void setCAT559_D_InSel_6(String type, Object val){
		setCAT559_D_InSel(5, type, val);
	}
	public void setCAT559_D_InSel_7(String type, Object val){
		setCAT559_D_InSel(6, type, val);
	}
	public void setCAT559_D_InSel_8(String type, Object val){
		setCAT559_D_InSel(7, type, val);
	}
	private void setCAT559_D_InSel(int ch, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),
											cat559D_inSel[ch], 0, 31);
		// Integer.MAX_VALUE from getNewIntVal means there is nothing to send.
		if(v == Integer.MAX_VALUE){
			return;
		}
		//Send New Changes
		byte[] msg = new byte[cat559E_ConfigBytes.length+2];
		// The command is a two-byte header followed by a copy of the last config message.
		msg[0] = 0x14;
		msg[1] = 0x52;
		// Copying at offset 2 puts config byte k at msg[k+2].
		System.arraycopy(cat559E_ConfigBytes, 0, msg, 2, cat559E_ConfigBytes.length);
		// Input ch lives in config byte ch+1, which is msg[3+ch]; the first input (ch 0) writes
		// msg[3].
		msg[3 + ch] = (byte)v;
		owner.setCommand(5202, msg, MODULES[moduleSlot] + DOLBYD_ENC_IN_SEL_SRC[ch], false);
	}

	/**
	 * idx 2 replaces config byte 9 (msg[11]) whole; idx 3 sets bit bitIdx of config byte 10
	 * (msg[12]); any other idx sends nothing.
	 */
	private void setCAT559_E_CONFIG(int idx, int bitIdx, int val, String key){
		byte[] msg = new byte[cat559E_ConfigBytes.length+2];
		msg[0] = 0x14;
		msg[1] = 0x52;
		System.arraycopy(cat559E_ConfigBytes, 0, msg, 2, cat559E_ConfigBytes.length);
		switch(idx){
			case 2:	msg[11] = (byte)val;
					break;
			case 3: msg[12] = DensiteByteParser.insertBitInByte(msg[12], val, bitIdx);
					break;
			default:return;
		}
		owner.setCommand(5202, msg, key, false);
	}

	/**
	 * Encoder mode takes the whole of config byte 9, so bitIdx is unused here.
	 */
	public void setCAT559_E_EncoderMode(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),
											cat559E_encoderMode, 0, 7);
		if(v == Integer.MAX_VALUE){
			return;
		}
		//Send New Changes
		setCAT559_E_CONFIG(2/*idx*/, 0/*bitIdx*/, v/*val*/,
								MODULES[moduleSlot] + "dDolbyEEncEncoderMode"/*key*/);
	}

	/**
	 * Bit 1 of config byte 10, the same bit processMessage_CAT559E_CONFIG reads back as bit depth.
	 */
	public void setCAT559_E_BitDepth(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),
											cat559E_bitDepth, 0, 1);
		if(v == Integer.MAX_VALUE){
			return;
		}
		//Send New Changes
		setCAT559_E_CONFIG(3/*idx*/, 1/*bitIdx*/, v/*val*/,
								MODULES[moduleSlot] + "dDolbyEEncBitDepth"/*key*/);
	}

	/**
	 * Bit 2 of config byte 10, matching the pulldown flag read on receive.
	 */
	public void setCAT559_E_PulldownMode(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),
											cat559E_pullMode, 0, 1);
		if(v == Integer.MAX_VALUE){
			return;
		}
		//Send New Changes
		setCAT559_E_CONFIG(3/*idx*/, 2/*bitIdx*/, v/*val*/,
								MODULES[moduleSlot] + "dDolbyEEncPulldowmMode"/*key*/);
	}

	/**
	 * Bit 3 of config byte 10, matching the reversion flag read on receive.
	 */
	public void setCAT559_E_ReversionMode(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),
											cat559E_reversionMode, 0, 17);
		if(v == Integer.MAX_VALUE){
			return;
		}
		//Send New Changes
		setCAT559_E_CONFIG(3/*idx*/, 3/*bitIdx*/, v/*val*/,
								MODULES[moduleSlot] + "dDolbyeEncMetaReversionMode"/*key*/);
	}

	/**
	 * Drops the owner reference; after this the setters and the input relabelling, which all call
	 * owner, can no longer be used.
	 */
	public void cleanUp(){
		this.owner = null;
	}

}
