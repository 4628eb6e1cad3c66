package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTRawDataProducer;

/**
 * Card service that turns Integer commands into byte messages for the card. Each public setter
 * takes a command type, such as SET, INC or DEC, plus a value, and forwards to a shared private
 * method with its channel or pair index. Audio processing state is latched per channel pair in
 * audProcBytes, so each update rewrites only its own bits.
 */
public class MTDensiteService_98
    extends MTDensiteCardService2
    implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer,
    MSBAdapterParent, GenericControlParameterListener
{

  // ----------------------------
  //  Members
  //
  
  // Thumbnail parameters and memory
  private byte[] thBytes;                         // thBytes will be used to save state of the thumbnail parameters
  /**
   * These start at -1, outside every accepted range, and are passed to getNewIntVal as the current
   * value.
   */
  private int thumbnailEnabled = -1;              // This parameter will be used to use the method "getNewIntVal"
  private int format = -1;                        // This parameter will be used to use the method "getNewIntVal"
  private int quality = -1;                       // This parameter will be used to use the method "getNewIntVal"
  private int rate = -1;                          // This parameter will be used to use the method "getNewIntVal"
  
  // Latched byte arrays (one per channel pair) storing the state of the audio processing board
  private byte[][] audProcBytes = new byte[8][16];
  
  
  // --------------------------------------------------------
  // Audio Processing board state
  // --------------------------------------------------------
  
  
  // Silence detection state
  private int audDet_val[] = new int[16];                 // to adapt point to point control
  
  // Lock state control
  private int lock_val[] = new int[8];                    // to adapt point to point control
  
  // Mute state
  private int mute_val[] = new int[16];                   // to adapt point to point control
  
  // Phase inversion
  private int phase_val[] = new int[16];                  // to adapt point to point control
  
  // The delay and level parameters
  private GenericControlParameterClass param_AP_DelayC[] = new GenericControlParameterClass[16];
  /**
   * Like param_AP_DelayC, these arrays hold 16 null slots. Each entry must be created before its
   * setter runs, or the call throws. For levels, the partner's entry is also needed whenever a
   * non-SET step is checked.
   */
  private GenericControlParameterClass param_AP_DelayF[] = new GenericControlParameterClass[16];
  private GenericControlParameterClass param_AP_LVL[] = new GenericControlParameterClass[16];
  
  // ---------------------------
  //  Setters
  //
  
  // ---------------------------
  // Audio meter copy
  
  /**
   * Send a copy of the audio meter data to the card
   * @param data byte[], audio meter data
   */
  private void setMeter_Copy(byte[] data)
  {
    
    // The message is a 2-byte header followed by data unchanged. Empty data gives a header-only
    // message, and null data throws.
    byte[] msg = new byte[data.length+2];
    
    // 0b00010000 is the same leading byte 0x10 that the other commands write in hex.
    msg[0] = 0b00010000;
    msg[1] = (byte)0xA2;
    
    System.arraycopy(data, 0, msg, 2, data.length); 
    
    // 4258 is 0x10A2, matching the header bytes msg[0] and msg[1].
    setCommand(
        4258, msg, "aMeter_E", false);
    
  }    
  
  // ---------------------------
  // Thumbnail type
  private void setTh_Enable(String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 2;
    
    // A result of Integer.MAX_VALUE from getNewIntVal is treated as nothing to send, so the setter
    // returns. Every setter below follows the same pattern. val must be an Integer: null throws,
    // and so does any other type.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbnailEnabled, MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    // Position 0 holds the thumbnail type, the byte sendThMsg tests for the value 2.
    final int position = 0;
    
    sendThMsg(position, "vThumb_Type", v);
    
  } // SetTh_Enable
    
  // ---------------------------
  // Format
  private void setTh_Format(String type, Object val)
  {
    // Format is not sent while the thumbnail type is 2, because sendThMsg would force that byte to
    // 1 anyway. Quality has no such check but is forced the same way.
    if (thumbnailEnabled == 2) return;
    
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 2;
    
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), format, MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    sendThMsg(1, "vThumb_F", v);

  } // SetTh_Format

  
  // ---------------------------
  // Quality
  private void setTh_Quality(String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 2;
    
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), quality, MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    sendThMsg(2, "vThumb_Q", v);
  }

  
  // ---------------------------
  // Rate
  private void setTh_Rate(String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 11;
    
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), rate, MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    sendThMsg(3, "vThumb_R", v);
  }
  
  // ---------------------------
  // Send th. message
  private void sendThMsg(int param, String key, int val)
  {    
    // thBytes must be set before any thumbnail setter runs, since a null array throws here. Its
    // whole content is resent each time, so the other thumbnail fields keep their latched values.
    byte[] msg = new byte[thBytes.length+2];
    
    msg[0] = 0x10;
    msg[1] = 0x02;
    
    System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
    
    // param is the offset into thBytes, shifted past the 2 header bytes: 0 type, 1 format, 2
    // quality, 3 rate. Example: thBytes {0,1,2,5} with a rate of 7 gives {0x10,0x02,0,1,2,7}. The
    // value is cut to its low 8 bits, and thBytes itself is left unchanged.
    msg[2 + param] = (byte) val;
    
    // This check runs after the new value is written. Setting the type to 2 therefore forces
    // format and quality in the same message. While the type byte stays 2, no format or quality
    // write can change them.
    if (msg[2] == 2) {
      // thumbnail type 2 forces the format and quality bytes to 1
      msg[3] = 0x01;
      msg[4] = 0x01;
    } 
    
    // 4098 is 0x1002, the same two bytes as the message header. Keep them in step if either
    // changes.
    setCommand(
        4098, msg, key, false);
    
  } // sendThMsg
  
  // ---------------------------
  // Card System Config
  private void setCardSystem(String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 2;
    
    // The accepted range is 0 to 2. cardSystem starts at -1 and is passed as the current value.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), cardSystem, MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    byte[] msg = new byte[3];
    
    msg[0] = 0x10;
    msg[1] = (byte)0x82;
    msg[2] = (byte)v;
    
    // 4226 is 0x1082, matching the header bytes msg[0] and msg[1].
    setCommand(
        4226, msg, "dCardSystemConfig", false);
    
    
  } // setCardSystem
  
  // Card System Config
  private int cardSystem = -1;
  
  
  // ---------------------------
  // I/O Demux
  
  private void setIOMux(String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 1;
    
    // Only 0 and 1 are accepted. audIOMux starts at -1 and is passed as the current value.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audIOMux, MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    byte[] msg = new byte[3];
    
    msg[0] = 0x10;
    msg[1] = (byte)0x87;
    msg[2] = (byte)v;
    
    // 4231 is 0x1087, matching the header bytes msg[0] and msg[1].
    setCommand(
        4231, msg, "aIODemux", false);
    
    
  } // setIOMux
  private int audIOMux = -1;                                  // Default demux config mode

  
  
  
  // ----------------------------------
  // Audio processing board controls
  // ----------------------------------
  
  /**
   * Check if dependent parameters have to change with the current one
   * @param type, String command type (Inc, Dec, etc...)
   * @param val, int that I would parse and check
   * @param idxLock, lock dependent list index
   * @param pChanged, changed item GenericControlParameterClass
   * @param pOther, other dependent item GenericControlParameterClass
   * @param minVal, int minimum acceptable value
   * @param maxVal, int maximum acceptable value
   * @return the step limited so that both locked items stay in range
   */
  private int checkLockDependent(String type, int val, int idxLock, GenericControlParameterClass pChanged, GenericControlParameterClass pOther, int minVal, int maxVal)
  {
    // Only the step size is limited here. pOther is only read, and neither parameter's value is
    // changed by this method.
    int ret = val;
    
    // Only lock state 1 limits the step. Any other lock state returns val unchanged, and so do
    // types other than INC and DEC, which are compared ignoring case.
    if (lock_val[idxLock] == 1)
    {
      if (type.equalsIgnoreCase("INC"))
      {
        // With the pair locked, an increase is cut to the smaller headroom of the two levels.
        // Example with maxVal 216: values 200 and 210 give min(16, 6) = 6, so a step of 10 becomes
        // 6 and neither level can pass 216.
        int mx = Math.min(maxVal-pChanged.getValue() ,maxVal-pOther.getValue());
        if (val > mx) ret = mx;
      }
      else
      {
        if (type.equalsIgnoreCase("DEC"))
        {
          // A decrease is cut to the smaller distance above minVal. Example with minVal 0: values
          // 5 and 40 give min(5, 40) = 5, so a step of 8 becomes 5 and neither level drops below
          // 0.
          int mn = Math.min(pChanged.getValue()-minVal ,pOther.getValue()-minVal);
          if (val > mn) ret = mn;
        }
       
      }  
      
    }
    
    return (ret);
    
  } // checkLockDependent
  
  
  /**
   * Send level values to audio board according to lock status
   * @param ch int, current card audio index
   * @param oCh int, other card audio index
   * @param type String, parameter command key
   * @param val int, parameter command value
   */
  private void sendLevel(int ch, int oCh, String type, int val)
  {
    if (!type.equalsIgnoreCase("SET"))
    {
      // Every pair is checked against lock entry 0, with the level range 0 to 216. SET skips the
      // check and its value goes straight to the parameter.
      val = checkLockDependent(type, val, 0, param_AP_LVL[ch], param_AP_LVL[oCh], 0, 216);
      // A step clamped to 0 means one of the two levels is already at its limit, so nothing is
      // sent. A requested step of 0 also returns here, locked or not.
      if (val == 0) return; // no need to contiue if this is checking that dependent inc or dec is at th limit
      
    }
    
    // send the level
    param_AP_LVL[ch].setParameterValue(type, val);    
  }
      
  
  // ---------------------------
  // setLevel_0
  public void setLevel_0(String type, Object val)
  {
    // Level setters come in pairs, 0 with 1, 2 with 3, up to 14 with 15. Each passes its partner
    // so a lock can limit the step against both levels.
    sendLevel(0,1, type, ((Integer)val).intValue());
  } // setLevel_0
  
  // ---------------------------
  // setLevel_1
  public void setLevel_1(String type, Object val)
  {
    sendLevel(1,0, type, ((Integer)val).intValue());    
    
  } // setLevel_1

  
  // ---------------------------
  // setLevel_2
  public void setLevel_2(String type, Object val)
  {
    sendLevel(2,3, type, ((Integer)val).intValue());  
  } // setLevel_2
  
  // ---------------------------
  // setLevel_3
  public void setLevel_3(String type, Object val)
  {
    sendLevel(3,2, type, ((Integer)val).intValue());  
  } // setLevel_3
  
  
  // ---------------------------
  // setLevel_4
  public void setLevel_4(String type, Object val)
  {
    sendLevel(4,5, type, ((Integer)val).intValue());    
    
  } // setLevel_4

  
  // ---------------------------
  // setLevel_5
  public void setLevel_5(String type, Object val)
  {
    sendLevel(5,4, type, ((Integer)val).intValue());  
  } // setLevel_5
  
  // ---------------------------
  // setLevel_6
  public void setLevel_6(String type, Object val)
  {
    sendLevel(6,7, type, ((Integer)val).intValue());    
    
  } // setLevel_6

  
  // ---------------------------
  // setLevel_7
  public void setLevel_7(String type, Object val)
  {
    sendLevel(7,6, type, ((Integer)val).intValue());  
  } // setLevel_7
  
  // ---------------------------
  // setLevel_8
  public void setLevel_8(String type, Object val)
  {
    sendLevel(8,9, type, ((Integer)val).intValue());    
    
  } // setLevel_8

  
  // ---------------------------
  // setLevel_9
  public void setLevel_9(String type, Object val)
  {
    sendLevel(9,8, type, ((Integer)val).intValue());  
  } // setLevel_9
  
  // ---------------------------
  // setLevel_10
  public void setLevel_10(String type, Object val)
  {
    sendLevel(10,11, type, ((Integer)val).intValue());    
    
  } // setLevel_10

  
  // ---------------------------
  // setLevel_11
  public void setLevel_11(String type, Object val)
  {
    sendLevel(11,10, type, ((Integer)val).intValue());  
  } // setLevel_11

  // ---------------------------
  // setLevel_12
  public void setLevel_12(String type, Object val)
  {
    sendLevel(12,13, type, ((Integer)val).intValue());    
    
  } // setLevel_12

  
  // ---------------------------
  // setLevel_13
  public void setLevel_13(String type, Object val)
  {
    sendLevel(13,12, type, ((Integer)val).intValue());  
  } // setLevel_13
  
  // ---------------------------
  // setLevel_14
  public void setLevel_14(String type, Object val)
  {
    sendLevel(14,15, type, ((Integer)val).intValue());    
    
  } // setLevel_14

  
  // ---------------------------
  // setLevel_15
  public void setLevel_15(String type, Object val)
  {
    sendLevel(15,14, type, ((Integer)val).intValue());  
  } // setLevel_15
  
  

  
  // ---------------------------
  // Audio mute controls
  // ---------------------------
  
  // ---------------------------
  // Mute 0
  public void setMute_0(String type, Object val)
  {
    // Channel index 0 to 15. setMute maps it to its pair row and to byte 2 or byte 10.
    setMute(0, type, val);
  }
  
  // ---------------------------
  // Mute 1
  public void setMute_1(String type, Object val)
  {
    setMute(1, type, val);
  }
  
  // ---------------------------
  // Mute 2
  public void setMute_2(String type, Object val)
  {
    setMute(2, type, val);
  }
  
  // ---------------------------
  // Mute 3
  public void setMute_3(String type, Object val)
  {
    setMute(3, type, val);
  }
  
  // ---------------------------
  // Mute 4
  public void setMute_4(String type, Object val)
  {
    setMute(4, type, val);
  }
  
  // ---------------------------
  // Mute 5
  public void setMute_5(String type, Object val)
  {
    setMute(5, type, val);
  }
  
  // ---------------------------
  // Mute 6
  public void setMute_6(String type, Object val)
  {
    setMute(6, type, val);
  }
  
  // ---------------------------
  // Mute 7
  public void setMute_7(String type, Object val)
  {
    setMute(7, type, val);
  }
  
  // ---------------------------
  // Mute 8
  public void setMute_8(String type, Object val)
  {
    setMute(8, type, val);
  }
  
  // ---------------------------
  // Mute 9
  public void setMute_9(String type, Object val)
  {
    setMute(9, type, val);
  }
  
  // ---------------------------
  // Mute 10
  public void setMute_10(String type, Object val)
  {
    setMute(10, type, val);
  }
  
  // ---------------------------
  // Mute 11
  public void setMute_11(String type, Object val)
  {
    setMute(11, type, val);
  }
  
  // ---------------------------
  // Mute 12
  public void setMute_12(String type, Object val)
  {
    setMute(12, type, val);
  }
  
  // ---------------------------
  // Mute 13
  public void setMute_13(String type, Object val)
  {
    setMute(13, type, val);
  }
  
  // ---------------------------
  // Mute 14
  public void setMute_14(String type, Object val)
  {
    setMute(14, type, val);
  }
  
  // ---------------------------
  // Mute 15
  public void setMute_15(String type, Object val)
  {
    setMute(15, type, val);
  }
  
  
  // ---------------------------
  // Audio phase invertion controls
  // ---------------------------
  
  // ---------------------------
  // Phase 0
  public void setPhase_0(String type, Object val)
  {
    setPhase(0,type,val);
  }

  // ---------------------------
  // Phase 1
  public void setPhase_1(String type, Object val)
  {
    setPhase(1,type,val);
  }

  // ---------------------------
  // Phase 2
  public void setPhase_2(String type, Object val)
  {
    setPhase(2,type,val);
  }

  // ---------------------------
  // Phase 3
  public void setPhase_3(String type, Object val)
  {
    setPhase(3,type,val);
  }

  // ---------------------------
  // Phase 4
  public void setPhase_4(String type, Object val)
  {
    setPhase(4,type,val);
  }

  // ---------------------------
  // Phase 5
  public void setPhase_5(String type, Object val)
  {
    setPhase(5,type,val);
  }

  // ---------------------------
  // Phase 6
  public void setPhase_6(String type, Object val)
  {
    setPhase(6,type,val);
  }

  // ---------------------------
  // Phase 7
  public void setPhase_7(String type, Object val)
  {
    setPhase(7,type,val);
  }

  // ---------------------------
  // Phase 8
  public void setPhase_8(String type, Object val)
  {
    setPhase(8,type,val);
  }

  // ---------------------------
  // Phase 9
  public void setPhase_9(String type, Object val)
  {
    setPhase(9,type,val);
  }

  // ---------------------------
  // Phase 10
  public void setPhase_10(String type, Object val)
  {
    setPhase(10,type,val);
  }

  // ---------------------------
  // Phase 11
  public void setPhase_11(String type, Object val)
  {
    setPhase(11,type,val);
  }

  // ---------------------------
  // Phase 12
  public void setPhase_12(String type, Object val)
  {
    setPhase(12,type,val);
  }

  // ---------------------------
  // Phase 13
  public void setPhase_13(String type, Object val)
  {
    setPhase(13,type,val);
  }

  // ---------------------------
  // Phase 14
  public void setPhase_14(String type, Object val)
  {
    setPhase(14,type,val);
  }

  // ---------------------------
  // Phase 15
  public void setPhase_15(String type, Object val)
  {
    setPhase(15,type,val);
  }

  
  
  
  // ---------------------------
  // Delays controls
  // ---------------------------
  

  // ---------------------------
  // setDelay_C_0
  public void setDelay_C_0(String type, Object val)
  {
    // Delays have no lock handling. The type and value go straight to the parameter.
    param_AP_DelayC[0].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_0

  // ---------------------------
  // setDelay_C_1
  public void setDelay_C_1(String type, Object val)
  {
    param_AP_DelayC[1].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_1

  // ---------------------------
  // setDelay_C_2
  public void setDelay_C_2(String type, Object val)
  {
    param_AP_DelayC[2].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_C_2
  
  // ---------------------------
  // setDelay_C_3
  public void setDelay_C_3(String type, Object val)
  {
    param_AP_DelayC[3].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_3

  // ---------------------------
  // setDelay_C_4
  public void setDelay_C_4(String type, Object val)
  {
    param_AP_DelayC[4].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_4

  // ---------------------------
  // setDelay_C_5
  public void setDelay_C_5(String type, Object val)
  {
    param_AP_DelayC[5].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_C_5
  
  // ---------------------------
  // setDelay_C_6
  public void setDelay_C_6(String type, Object val)
  {
    param_AP_DelayC[6].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_6

  // ---------------------------
  // setDelay_C_7
  public void setDelay_C_7(String type, Object val)
  {
    param_AP_DelayC[7].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_7

  // ---------------------------
  // setDelay_C_8
  public void setDelay_C_8(String type, Object val)
  {
    param_AP_DelayC[8].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_C_8
  
  // ---------------------------
  // setDelay_C_9
  public void setDelay_C_9(String type, Object val)
  {
    param_AP_DelayC[9].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_9

  // ---------------------------
  // setDelay_C_10
  public void setDelay_C_10(String type, Object val)
  {
    param_AP_DelayC[10].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_10

  // ---------------------------
  // setDelay_C_11
  public void setDelay_C_11(String type, Object val)
  {
    param_AP_DelayC[11].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_C_11
  
  // ---------------------------
  // setDelay_C_12
  public void setDelay_C_12(String type, Object val)
  {
    param_AP_DelayC[12].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_12

  // ---------------------------
  // setDelay_C_13
  public void setDelay_C_13(String type, Object val)
  {
    param_AP_DelayC[13].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_13

  // ---------------------------
  // setDelay_C_14
  public void setDelay_C_14(String type, Object val)
  {
    param_AP_DelayC[14].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_C_14
  
  // ---------------------------
  // setDelay_C_15
  public void setDelay_C_15(String type, Object val)
  {
    param_AP_DelayC[15].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_15

  // ---------------------------
  // setDelay_C_16
  public void setDelay_C_16(String type, Object val)
  {
    param_AP_DelayC[16].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_C_16

  
  // ---------------------------
  // setDelay_F_0
  public void setDelay_F_0(String type, Object val)
  {
    param_AP_DelayF[0].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_0

  // ---------------------------
  // setDelay_F_1
  public void setDelay_F_1(String type, Object val)
  {
    param_AP_DelayF[1].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_1

  // ---------------------------
  // setDelay_F_2
  public void setDelay_F_2(String type, Object val)
  {
    param_AP_DelayF[2].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_F_2
  
  // ---------------------------
  // setDelay_F_3
  public void setDelay_F_3(String type, Object val)
  {
    param_AP_DelayF[3].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_3

  // ---------------------------
  // setDelay_F_4
  public void setDelay_F_4(String type, Object val)
  {
    param_AP_DelayF[4].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_4

  // ---------------------------
  // setDelay_F_5
  public void setDelay_F_5(String type, Object val)
  {
    param_AP_DelayF[5].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_F_5
  
  // ---------------------------
  // setDelay_F_6
  public void setDelay_F_6(String type, Object val)
  {
    param_AP_DelayF[6].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_6

  // ---------------------------
  // setDelay_F_7
  public void setDelay_F_7(String type, Object val)
  {
    param_AP_DelayF[7].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_7

  // ---------------------------
  // setDelay_F_8
  public void setDelay_F_8(String type, Object val)
  {
    param_AP_DelayF[8].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_F_8
  
  // ---------------------------
  // setDelay_F_9
  public void setDelay_F_9(String type, Object val)
  {
    param_AP_DelayF[9].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_9

  // ---------------------------
  // setDelay_F_10
  public void setDelay_F_10(String type, Object val)
  {
    param_AP_DelayF[10].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_10

  // ---------------------------
  // setDelay_F_11
  public void setDelay_F_11(String type, Object val)
  {
    param_AP_DelayF[11].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_F_11
  
  // ---------------------------
  // setDelay_F_12
  public void setDelay_F_12(String type, Object val)
  {
    param_AP_DelayF[12].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_12

  // ---------------------------
  // setDelay_F_13
  public void setDelay_F_13(String type, Object val)
  {
    param_AP_DelayF[13].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_13

  // ---------------------------
  // setDelay_F_14
  public void setDelay_F_14(String type, Object val)
  {
    param_AP_DelayF[14].setParameterValue(type, ((Integer)val).intValue());    
        
  } // setDelay_F_14
  
  // ---------------------------
  // setDelay_F_15
  public void setDelay_F_15(String type, Object val)
  {
    param_AP_DelayF[15].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_15

  // ---------------------------
  // setDelay_F_16
  public void setDelay_F_16(String type, Object val)
  {
    param_AP_DelayF[16].setParameterValue(type, ((Integer)val).intValue());    
    
  } // setDelay_F_16
  
  
  // ---------------------------
  // Audio lock controls
  // ---------------------------
  
  // ---------------------------
  // Lock 0
  public void setLock_0(String type, Object val)
  {
    // Lock setters take a pair index from 0 to 7, not a channel index.
    setLock(0, type, val);
    
  } // setLock_0
  
  
  // ---------------------------
  // Lock 1
  public void setLock_1(String type, Object val)
  {
    setLock(1, type, val);
    
  } // setLock_1
  
  
  // ---------------------------
  // Lock 2
  public void setLock_2(String type, Object val)
  {
    setLock(2, type, val);
    
  } // setLock_2
  
  
  // ---------------------------
  // Lock 3
  public void setLock_3(String type, Object val)
  {
    setLock(3, type, val);
    
  } // setLock_3
  
  
  // ---------------------------
  // Lock 4
  public void setLock_4(String type, Object val)
  {
    setLock(4, type, val);
    
  } // setLock_4
  
  
  // ---------------------------
  // Lock 5
  public void setLock_5(String type, Object val)
  {
    setLock(5, type, val);
    
  } // setLock_5
  
  
  // ---------------------------
  // Lock 6
  public void setLock_6(String type, Object val)
  {
    setLock(6, type, val);
    
  } // setLock_6
  
  
  // ---------------------------
  // Lock 7
  public void setLock_7(String type, Object val)
  {
    setLock(7, type, val);
    
  } // setLock_7
  
  
  

  
  // ---------------------------
  // Silence detection controls
  // ---------------------------
  
  // ---------------------------
  // silence detection 0
  public void setSilenceDet_0(String type, Object val)
  {
    setSilenceDet(0, type, val);
  }
  
  // ---------------------------
  // silence detection 1
  public void setSilenceDet_1(String type, Object val)
  {
    setSilenceDet(1, type, val);
  }
  
  // ---------------------------
  // silence detection 2
  public void setSilenceDet_2(String type, Object val)
  {
    setSilenceDet(2, type, val);
  }
  
  // ---------------------------
  // silence detection 3
  public void setSilenceDet_3(String type, Object val)
  {
    setSilenceDet(3, type, val);
  }
  
  // ---------------------------
  // silence detection 4
  public void setSilenceDet_4(String type, Object val)
  {
    setSilenceDet(4, type, val);
  }
  
  // ---------------------------
  // silence detection 5
  public void setSilenceDet_5(String type, Object val)
  {
    setSilenceDet(5, type, val);
  }
  
  // ---------------------------
  // silence detection 6
  public void setSilenceDet_6(String type, Object val)
  {
    setSilenceDet(6, type, val);
  }
  
  // ---------------------------
  // silence detection 7
  public void setSilenceDet_7(String type, Object val)
  {
    setSilenceDet(7, type, val);
  }
  
  // ---------------------------
  // silence detection 8
  public void setSilenceDet_8(String type, Object val)
  {
    setSilenceDet(8, type, val);
  }
  
  // ---------------------------
  // silence detection 9
  public void setSilenceDet_9(String type, Object val)
  {
    setSilenceDet(9, type, val);
  }
  
  // ---------------------------
  // silence detection 10
  public void setSilenceDet_10(String type, Object val)
  {
    setSilenceDet(10, type, val);
  }
  
  // ---------------------------
  // silence detection 11
  public void setSilenceDet_11(String type, Object val)
  {
    setSilenceDet(11, type, val);
  }
  
  // ---------------------------
  // silence detection 12
  public void setSilenceDet_12(String type, Object val)
  {
    setSilenceDet(12, type, val);
  }
  
  // ---------------------------
  // silence detection 13
  public void setSilenceDet_13(String type, Object val)
  {
    setSilenceDet(13, type, val);
  }
  
  // ---------------------------
  // silence detection 14
  public void setSilenceDet_14(String type, Object val)
  {
    setSilenceDet(14, type, val);
  }
  
  // ---------------------------
  // silence detection 15
  public void setSilenceDet_15(String type, Object val)
  {
    setSilenceDet(15, type, val);
  }
  
  // ---------------------------
  // silence detection 16
  public void setSilenceDet_16(String type, Object val)
  {
    setSilenceDet(16, type, val);
  }
  
  
  
  // ---------------------------
  // Noise/silence detector thresholds
  // ---------------------------
  
  // ---------------------------
  // NSD threshold 0
  public void setNSD_Threshold_0(String type, Object val)
  {
    setNSD_Threshold(0, type, val);
  }
  
  // ---------------------------
  // NSD threshold 1
  public void setNSD_Threshold_1(String type, Object val)
  {
    setNSD_Threshold(1, type, val);
  }
  
  // ---------------------------
  // NSD threshold 2
  public void setNSD_Threshold_2(String type, Object val)
  {
    setNSD_Threshold(2, type, val);
  }
  
  // ---------------------------
  // NSD threshold 3
  public void setNSD_Threshold_3(String type, Object val)
  {
    setNSD_Threshold(3, type, val);
  }
  
  // ---------------------------
  // NSD threshold 4
  public void setNSD_Threshold_4(String type, Object val)
  {
    setNSD_Threshold(4, type, val);
  }
  
  // ---------------------------
  // NSD threshold 5
  public void setNSD_Threshold_5(String type, Object val)
  {
    setNSD_Threshold(5, type, val);
  }
  
  // ---------------------------
  // NSD threshold 6
  public void setNSD_Threshold_6(String type, Object val)
  {
    setNSD_Threshold(6, type, val);
  }
  
  // ---------------------------
  // NSD threshold 7
  public void setNSD_Threshold_7(String type, Object val)
  {
    setNSD_Threshold(7, type, val);
  }
  
  // ---------------------------
  // NSD threshold 8
  public void setNSD_Threshold_8(String type, Object val)
  {
    setNSD_Threshold(8, type, val);
  }
  
  // ---------------------------
  // NSD threshold 9
  public void setNSD_Threshold_9(String type, Object val)
  {
    setNSD_Threshold(9, type, val);
  }
  
  // ---------------------------
  // NSD threshold 10
  public void setNSD_Threshold_10(String type, Object val)
  {
    setNSD_Threshold(10, type, val);
  }
  
  // ---------------------------
  // NSD threshold 11
  public void setNSD_Threshold_11(String type, Object val)
  {
    setNSD_Threshold(11, type, val);
  }
  
  // ---------------------------
  // NSD threshold 12
  public void setNSD_Threshold_12(String type, Object val)
  {
    setNSD_Threshold(12, type, val);
  }
  
  // ---------------------------
  // NSD threshold 13
  public void setNSD_Threshold_13(String type, Object val)
  {
    setNSD_Threshold(13, type, val);
  }
  
  // ---------------------------
  // NSD threshold 14
  public void setNSD_Threshold_14(String type, Object val)
  {
    setNSD_Threshold(14, type, val);
  }
  
  // ---------------------------
  // NSD threshold 15
  public void setNSD_Threshold_15(String type, Object val)
  {
    setNSD_Threshold(15, type, val);
  }
  
  
  // ---------------------------
  // Noise/silence detector delays
  // ---------------------------
  
  // ---------------------------
  // NSD delay 0
  public void setNSD_Delay_0(String type, Object val)
  {
    setNSD_Delay(0, type, val);
  }
  
  // ---------------------------
  // NSD delay 1
  public void setNSD_Delay_1(String type, Object val)
  {
    setNSD_Delay(1, type, val);
  }
  
  // ---------------------------
  // NSD delay 2
  public void setNSD_Delay_2(String type, Object val)
  {
    setNSD_Delay(2, type, val);
  }
  
  // ---------------------------
  // NSD delay 3
  public void setNSD_Delay_3(String type, Object val)
  {
    setNSD_Delay(3, type, val);
  }
  
  // ---------------------------
  // NSD delay 4
  public void setNSD_Delay_4(String type, Object val)
  {
    setNSD_Delay(4, type, val);
  }
  
  // ---------------------------
  // NSD delay 5
  public void setNSD_Delay_5(String type, Object val)
  {
    setNSD_Delay(5, type, val);
  }
  
  // ---------------------------
  // NSD delay 6
  public void setNSD_Delay_6(String type, Object val)
  {
    setNSD_Delay(6, type, val);
  }
  
  // ---------------------------
  // NSD delay 7
  public void setNSD_Delay_7(String type, Object val)
  {
    setNSD_Delay(7, type, val);
  }
  
  // ---------------------------
  // NSD delay 8
  public void setNSD_Delay_8(String type, Object val)
  {
    setNSD_Delay(8, type, val);
  }
  
  // ---------------------------
  // NSD delay 9
  public void setNSD_Delay_9(String type, Object val)
  {
    setNSD_Delay(9, type, val);
  }
  
  // ---------------------------
  // NSD delay 10
  public void setNSD_Delay_10(String type, Object val)
  {
    setNSD_Delay(10, type, val);
  }
  
  // ---------------------------
  // NSD delay 11
  public void setNSD_Delay_11(String type, Object val)
  {
    setNSD_Delay(11, type, val);
  }
  
  // ---------------------------
  // NSD delay 12
  public void setNSD_Delay_12(String type, Object val)
  {
    setNSD_Delay(12, type, val);
  }
  
  // ---------------------------
  // NSD delay 13
  public void setNSD_Delay_13(String type, Object val)
  {
    setNSD_Delay(13, type, val);
  }
  
  // ---------------------------
  // NSD delay 14
  public void setNSD_Delay_14(String type, Object val)
  {
    setNSD_Delay(14, type, val);
  }
  
  // ---------------------------
  // NSD delay 15
  public void setNSD_Delay_15(String type, Object val)
  {
    setNSD_Delay(15, type, val);
  }
  
  
  
  // ---------------------------
  // Lock
  private void setLock(int ch, String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 1;
    
    // v is limited to 0 or 1. Only a stored 1 makes checkLockDependent limit level steps.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), lock_val[ch], MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    // Lock works per channel pair, so ch here is a pair index from 0 to 7. It is used directly as
    // the row of audProcBytes and as the index into lock_val. Both halves of the row carry the
    // flag: byte 0 for the even channel and byte 8 for the odd one.
    audProcBytes[ch][0] = (byte)v;                                  // lock state stored in byte 0
    audProcBytes[ch][8] = (byte)v;                                  // lock state stored in byte 8
    
    // AUDIO_LOCK_KEYS is indexed by pair, unlike the per-channel key arrays used by mute, phase
    // and silence detection.
    sendAudProcCommand(ch, AUDIO_LOCK_KEYS[ch]);
    
  } // setLock
  
  // ---------------------------
  // Phase
  private void setPhase(int ch, String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 1;
    
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), phase_val[ch], MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    // Example: channel 5 gives pair 2 and byte 10, so odd channels use the second half of the row.
    int pair = ch/2; // pair is the byte array stored from card messages
    int idxByte = ((ch % 2) == 0) ? 2 : 10;                     // byte 2 for even channels, byte 10 for odd channels

    // Phase, mute and silence detection share this byte as bits 0, 1 and 2. Only the target bit is
    // replaced in the latched value; writing the byte whole would clear the other two flags.
    audProcBytes[pair][idxByte] = DensiteByteParser.insertBitInByte(audProcBytes[pair][idxByte], v, 0);  // insert value as bit 0
    
    // The pair index selects the latched row, while the key stays per channel.
    sendAudProcCommand(pair, AUDIO_PHASE_KEYS[ch]);
    
  } // setPhase
  
  // ---------------------------
  // Mute
  private void setMute(int ch, String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 1;
    
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mute_val[ch], MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
        
    int pair = ch/2; // pair is the byte array stored from card messages
    int idxByte = ((ch % 2) == 0) ? 2 : 10;                     // byte 2 for even channels, byte 10 for odd channels
      
    // Bit 1 of the same byte that phase and silence detection also write, so the other bits must
    // be kept.
    audProcBytes[pair][idxByte] = DensiteByteParser.insertBitInByte(audProcBytes[pair][idxByte], v, 1);  // insert value as bit 1
    
    sendAudProcCommand(pair, AUDIO_MUTE_KEYS[ch]);
    
  } // setMute

  // ---------------------------
  // silence detection
  private void setSilenceDet(int ch, String type, Object val)
  {
    final int MIN_VALUE = 0;
    final int MAX_VALUE = 1;
    
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audDet_val[ch], MIN_VALUE, MAX_VALUE);
    if (v == Integer.MAX_VALUE) return;
    
    int pair = ch/2; // pair is the byte array stored from card messages
    int idxByte = ((ch % 2) == 0) ? 2 : 10;                     // byte 2 for even channels, byte 10 for odd channels
      
    // Bit 2 of the byte shared with phase and mute. The key comes from CHANNELS_ALARMS rather than
    // a dedicated silence key array.
    audProcBytes[pair][idxByte] = DensiteByteParser.insertBitInByte(audProcBytes[pair][idxByte], v, 2);  // insert value as bit 2
    
    sendAudProcCommand(pair, CHANNELS_ALARMS[ch]);
    
  } // setSilenceDet
  

}
