/*
 * Tracks a Dolby E encoder module's configuration, output program and status from incoming
 * messages, and turns user parameter changes into new configuration messages. processMessage
 * routes each message by type to a parser. Each parser compares every decoded field with its
 * cached value and puts only the changed ones into the caller's exMap, keyed by the module prefix.
 * The configuration and output-program parsers both feed updateDolbyEEncShufflerInputs, which
 * relabels and enables the eight inputs once bit depth and program are both known. Setters reached
 * through setParam copy the cached configuration bytes, patch one field and hand the copy to the
 * owner, so a configuration message must have arrived before any setter runs.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.Map;

import org.apache.log4j.Logger;

public class DolbyE_EncoderClass extends GenericParamClass implements XVP1801_0073Interface {
	final private static Logger log = Logger.getLogger(DolbyE_EncoderClass.class);
	
	/**
	 * Indexes MODULES to form the prefix of every parameter key this instance reads or writes.
	 */
	int moduleSlot;

	/**
	 * One cached selection per shuffler input, in the range 0 to 31. The value -1 means no
	 * configuration message yet, so the first message reports every field.
	 */
	protected int cat559D_inSel[] = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	protected int cat559E_encoderMode = -1, cat559E_bitDepth = -1, cat559E_pullMode = -1, cat559E_reversionMode = -1;
	/**
	 * The last configuration message as received; every setter copies it as the template for its
	 * outgoing command.
	 */
	protected byte cat559E_ConfigBytes[];
	
	/**
	 * Output program index, 0 to 23, taken from byte 1 of the output message; -1 until one
	 * arrives.
	 */
	protected int deEncProgInStatus = -1;
	protected byte deOutProBytes[];
	
	protected int cat559E_encoderStatus = -1, cat559E_syncStatus = -1, cat559E_refStatus = -1, cat559E_bitstreamStatus = -1;
	protected int chCount = 32;
	
	public DolbyE_EncoderClass(DolbyE_EncoderClassOwner owner, int moduleSlot) {
		super(owner);

		this.moduleSlot = moduleSlot;
		
		// Each lookup resolves a public (String, Object) method by name. A NoSuchMethodException
		// skips the remaining registrations and is only logged.
		try {
			Class params[] = { Class.forName("java.lang.String"), Class.forName("java.lang.Object") };
			for (int i = 1; i <= 8; i++)
				registerHandler2(serviceCommands, DOLBYD_ENC_IN_SEL_SRC[i-1], "setCAT559_D_InSel_"+i, params);
			registerHandler2(serviceCommands, "dDolbyEEncEncoderMode", "setCAT559_E_EncoderMode", params);

			registerHandler2(serviceCommands, "dDolbyeEncMetaReversionMode", "setCAT559_E_ReversionMode", params);
			registerHandler2(serviceCommands, "dDolbyEEncBitDepth", "setCAT559_E_BitDepth", params);
			registerHandler2(serviceCommands, "dDolbyEEncPulldowmMode", "setCAT559_E_PulldownMode", params);
		} catch (Exception ex) {
			log.error("cinit", ex);
		}

	}

	/**
	 * The count is read only in initInfo, so it must be set before that call to take effect.
	 */
	public void setChannelCount(int chCount) {
		this.chCount = chCount;
	}

	public void initInfo(Map parameters) {
		// One choice array of chCount channel names is shared by all eight input descriptors, so
		// CHANNEL_NAMES needs at least chCount entries.
		MTChoice choices[] = new MTChoice[chCount];
		
		for (int i = 0; i < chCount; i++)
			choices[i] = new MTChoice(CHANNEL_NAMES[i], null, true);
		
		for (int i = 0; i < 8; i++) {
			MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "Shuffler Input "+i;
			chInfo.choices = choices;
			
			MTParameter param = new MTParameter(chInfo, 22, true, 2);
			parameters.put(MODULES[moduleSlot]+DOLBYD_ENC_IN_SEL_SRC_I[i], param);
		}
	}
	
	/**
	 * Type 1 is configuration, 2 is output program, 3 is status; other types are ignored, and the
	 * method returns true in every case.
	 */
	public boolean processMessage(int msgType, byte m[], Map exMap) {
		if (msgType == 1)
			processMessage_CAT559E_CONFIG(m, exMap);
		else if (msgType == 2)
			processMessage_OUT_MD(m, exMap);
		else if (msgType == 3)
			processMessage_CAT559E_STATUS(m, exMap);
		
		return true;		
	}
  
  	protected boolean processMessage_CAT559E_CONFIG(byte m[], Map exMap) {
  		cat559E_ConfigBytes = m;
		 
		// Byte 0 is skipped: input selections sit in bytes 1 to 8, so input 3 (idxIn 3) reads
		// m[4].
		int idxIn=0,idxByte=1,tmp;
		
		//Inputs
		while(idxIn < 8)
		{
		  // Masking makes the byte unsigned before clamping, so 0xE0 becomes 224 and is then
		  // clamped to 31.
		  tmp = checkRange(m[idxByte]&0xFF, 0, 31);
		  if(cat559D_inSel[idxIn] != tmp)
		  {
		    cat559D_inSel[idxIn] = tmp;
		    
		    exMap.put(MODULES[moduleSlot]+DOLBYD_ENC_IN_SEL_SRC[idxIn], ServiceConstants.IntegerParams[tmp]);
		  }

		  idxIn++; idxByte++;
		}

		// Byte 9 is clamped without masking, so any byte of 0x80 or above is negative and becomes
		// 0.
		tmp = checkRange(m[9], 0, 7);
		if(cat559E_encoderMode != tmp)
		{
		  cat559E_encoderMode = tmp;
		  exMap.put(MODULES[moduleSlot]+"dDolbyEEncEncoderMode", ServiceConstants.IntegerParams[tmp]);
		}

		// Byte 10 holds single-bit flags: bit 1 is bit depth, bit 2 pulldown, bit 3 reversion. For
		// example, 0x0A gives bit depth 1, pulldown 0 and reversion 1.
		tmp = (m[10]>>0x01)&0x01;
		if(cat559E_bitDepth != tmp)
		{
		  cat559E_bitDepth = tmp;
		  exMap.put(MODULES[moduleSlot]+"dDolbyEEncBitDepth", ServiceConstants.IntegerParams[tmp]);

		  // A bit depth change selects the other label table, so the input labels are rebuilt.
		  updateDolbyEEncShufflerInputs(exMap);
		}

		tmp = (m[10]>>0x02)&0x01;
		if(cat559E_pullMode != tmp)
		{
		  cat559E_pullMode = tmp;
		  exMap.put(MODULES[moduleSlot]+"dDolbyEEncPulldowmMode", ServiceConstants.IntegerParams[tmp]);
		}
		
		tmp = (m[10]>>0x03)&0x01;
		if(cat559E_reversionMode != tmp)
		{
		  cat559E_reversionMode = tmp;
		  exMap.put(MODULES[moduleSlot]+"dDolbyeEncMetaReversionMode", ServiceConstants.IntegerParams[tmp]);
		}
	    		
		return true;
  	}
  	
  	protected void updateDolbyEEncShufflerInputs(Map exMap)
  	{
		// Both the configuration and output parsers call here, and each value starts at -1, so
		// whichever message arrives second performs the first update.
		if((cat559E_bitDepth == -1) || (deEncProgInStatus == -1))
		  return;

		  int i;
	
		  String labels[] = new String[8];
		  // Bit depth 0 selects DOLBY_PROGRAM_ASSIGNMENTS and 1 selects the 16-bit table. The row
		  // is the output program index, with one label per input.
		  String advLabels[][] = (cat559E_bitDepth==0 ? LEX.DOLBY_PROGRAM_ASSIGNMENTS:LEX.DOLBY_PROGRAM_ASSIGNMENTS_16BITS);
		
		  for(i=0;i<8;i++)
		  {
		    String txt = advLabels[deEncProgInStatus][i];
		    
			// An input labelled None is disabled through the owner; every other input is enabled.
			boolean enable = !txt.equalsIgnoreCase("None");
		    labels[i] = txt;
		    
		    owner.changeParameterI(exMap, MODULES[moduleSlot]+DOLBYD_ENC_IN_SEL_SRC_I[i], enable, null);
		  }
		  
		  exMap.put(MODULES[moduleSlot]+"dDolbyEEncInSelLabels", new MTParameter(labels, 1, true, 1));
  	}
  
  	protected void checkDolbyEEncOutConfig(Map exMap)
  	{
		// Byte 1 is clamped to 0..23 because it becomes the row index into the assignment table.
		int tmp = checkRange(deOutProBytes[1], 0, 23);

		if(deEncProgInStatus != tmp)
		{
		  deEncProgInStatus = tmp;
		  exMap.put(MODULES[moduleSlot]+"dDolbyEEncOutProgram", ServiceConstants.IntegerParams[tmp]);
		  updateDolbyEEncShufflerInputs(exMap);
		}
  	}

	protected void processMessage_OUT_MD(byte m[], Map exMap)
	{
		deOutProBytes = m;
		checkDolbyEEncOutConfig(exMap);
	}

  	protected boolean processMessage_CAT559E_STATUS(byte m[], Map exMap) {
		int tmp;
		
		// Status bytes 1 to 4 are each clamped to their own range and reported only when they
		// change.
		tmp = checkRange(m[1], 0, 2);
		if(cat559E_encoderStatus != tmp)
		{
		  cat559E_encoderStatus = tmp;

		  exMap.put(MODULES[moduleSlot]+"dDolbyEEncEncoderStatus", ServiceConstants.IntegerParams[tmp]);
		}
	    
		tmp = checkRange(m[2], 0, 2);
		if(cat559E_syncStatus != tmp)
		{
		  cat559E_syncStatus = tmp;
		  exMap.put(MODULES[moduleSlot]+"dDolbyEEncSyncStatus", ServiceConstants.IntegerParams[tmp]);
		}
	    
		tmp = checkRange(m[3], 0, 8);
		if(cat559E_refStatus != tmp)
		{
		  cat559E_refStatus = tmp;
		  exMap.put(MODULES[moduleSlot]+"dDolbyEEncRefStatus", ServiceConstants.IntegerParams[tmp]);
		}
	    
		tmp = checkRange(m[4], 0, 4);
		if(cat559E_bitstreamStatus != tmp)
		{
		  cat559E_bitstreamStatus = tmp;
		  exMap.put(MODULES[moduleSlot]+"dDolbyEEncBitstreamStatus", ServiceConstants.IntegerParams[tmp]);
		}

		return true;
  	}  
  	
  //---------------------------------------------------------------------------
  //- G E N E R I C                                                           -
  //---------------------------------------------------------------------------

  public void setCAT559_D_InSel_1(String type, Object val) { setCAT559_D_InSel(0, type, val); }
  public void setCAT559_D_InSel_2(String type, Object val) { setCAT559_D_InSel(1, type, val); }
  public void setCAT559_D_InSel_3(String type, Object val) { setCAT559_D_InSel(2, type, val); }
  public void setCAT559_D_InSel_4(String type, Object val) { setCAT559_D_InSel(3, type, val); }
  public void setCAT559_D_InSel_5(String type, Object val) { setCAT559_D_InSel(4, type, val); }
  public void setCAT559_D_InSel_6(String type, Object val) { setCAT559_D_InSel(5, type, val); }
  public void setCAT559_D_InSel_7(String type, Object val) { setCAT559_D_InSel(6, type, val); }
  public void setCAT559_D_InSel_8(String type, Object val) { setCAT559_D_InSel(7, type, val); }
  
  protected void setCAT559_D_InSel(int ch, String type, Object val)
  {
    // A result of Integer.MAX_VALUE makes the setter return without sending anything.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), cat559D_inSel[ch], 0x00, 0x1F);

    if(v == Integer.MAX_VALUE)
	return;
      
    // Copying leaves the cache untouched until the next configuration message is parsed. If no
    // such message has arrived, cat559E_ConfigBytes is null and this line throws
    // NullPointerException.
    byte msg[] = new byte[cat559E_ConfigBytes.length];
    System.arraycopy(cat559E_ConfigBytes, 0, msg, 0, cat559E_ConfigBytes.length);

    // Input ch lives at byte 1+ch, matching the layout the parser reads.
    msg[1+ch] = (byte)v;

    ((DolbyE_EncoderClassOwner)owner).setDolbyE_EncoderConfigCommand(this, msg, MODULES[moduleSlot]+DOLBYD_ENC_IN_SEL_SRC[ch]);
  }  
  
  protected void setCAT559_E_CONFIG(int idx, int bitIdx, int val, String key)
  {
    byte msg[] = new byte[cat559E_ConfigBytes.length];
    System.arraycopy(cat559E_ConfigBytes, 0, msg, 0, cat559E_ConfigBytes.length);
    
    // idx 0 replaces the whole encoder-mode byte 9. idx 1 sets bit bitIdx of flag byte 10. Any
    // other idx returns without sending.
    switch(idx)
    {
      case 0:
        msg[9] = (byte)val;
        break;
      case 1:
        msg[10] = DensiteByteParser.insertBitInByte(msg[10], val, bitIdx);
        break;
      default:
        return; //Error!
    }
    
    ((DolbyE_EncoderClassOwner)owner).setDolbyE_EncoderConfigCommand(this, msg, key);
  }  
  
  public void setCAT559_E_EncoderMode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), cat559E_encoderMode, 0x00, 0x07);

    if(v == Integer.MAX_VALUE)
	return;
      
    setCAT559_E_CONFIG(0, 0, v, MODULES[moduleSlot]+"dDolbyEEncEncoderMode");
  }
  
  public void setCAT559_E_BitDepth(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), cat559E_bitDepth, 0x00, 0x01);

    if(v == Integer.MAX_VALUE)
	return;
      
    // Bit index 1 is the same bit the parser reads with (m[10]>>1)&1; pulldown and reversion below
    // use bits 2 and 3.
    setCAT559_E_CONFIG(1, 1, v, MODULES[moduleSlot]+"dDolbyEEncBitDepth");
  }
  
  public void setCAT559_E_PulldownMode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), cat559E_pullMode, 0x00, 0x01);

    if(v == Integer.MAX_VALUE)
	return;
      
    setCAT559_E_CONFIG(1, 2, v, MODULES[moduleSlot]+"dDolbyEEncPulldowmMode");
  }

  public void setCAT559_E_ReversionMode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), cat559E_reversionMode, 0x00, 0x11);

    if(v == Integer.MAX_VALUE)
	return;
      
    setCAT559_E_CONFIG(1, 3, v, MODULES[moduleSlot]+"dDolbyeEncMetaReversionMode");
  }

	public void cleanUp() {
		owner = null;
	}
	
	/**
	 * The owner receives each complete rebuilt configuration message together with the key of the
	 * parameter that caused it.
	 */
	public interface DolbyE_EncoderClassOwner extends GenericParamClassOwner {
		public void setDolbyE_EncoderConfigCommand(GenericParamClass client, byte msg[], String enableKey);
	}	
}
