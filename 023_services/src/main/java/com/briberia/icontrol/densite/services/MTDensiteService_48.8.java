package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTRawDataProducer;

/**
 * Card service that turns parameter changes into command messages, each starting with a two-byte
 * command code. The cached fields start at -1 until a value is known.
 */
public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface, RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer
{

  // general parameters
  private int test_val = -1;
  private int vbiMode_val = -1;
  private int rcpLine = 0;
  private int vbiLineVals[] = new int[17];
  private byte vbiProcbytes[] = new byte[5];
  private byte timingBytes[];
  private int audProc_mutes[] = { -1, -1, -1, -1, -1, -1, -1, -1 };
  private int audProc_inverts[] = { -1, -1, -1, -1, -1, -1, -1, -1 };
  private int audProc_locks[] = { -1, -1, -1, -1 };
  private int grp_deembed[] = { -1, -1 };
  private int grp_embed[] = { -1, -1 };
  private int audTest[] = { -1, -1, -1, -1 };
  private int vanc[] = { -1, -1 };
  private int trackingDelay = -1;
  private GenericControlParameterClass hTimingParameter;
  private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[8];
  private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[8];
  private GenericControlParameterClass[] audFixedDelayFineParameters = new GenericControlParameterClass[8];
  private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
  private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
  
  // per-channel audio processing and audio mixer command bytes
  byte[][] audProcBytes = new byte[8][8];
  byte[] noSignalByte;
  byte[][] audMixBytes = new byte[8][10];
  int[] mix_mode = { -1, -1, -1, -1, -1, -1, -1, -1 };
  int[] mix_aBus = { -1, -1, -1, -1, -1, -1, -1, -1 };
  int[] mix_aCh = { -1, -1, -1, -1, -1, -1, -1, -1 };
  int[] mix_bBus = { -1, -1, -1, -1, -1, -1, -1, -1 };
  int[] mix_bCh = { -1, -1, -1, -1, -1, -1, -1, -1 };
  int[] mix_mute = { -1, -1, -1, -1, -1, -1, -1, -1 };
  int[] mix_mixLvl = { -1, -1, -1, -1, -1, -1, -1, -1 };
  private int wordLen_v = -1;
  private int nsTh_v = -1;
  
  private int htimingMin_val = 0;
  private int vTimigLineVal = -1;
  
  // timing commands   
  private void setHTiming(String type, Object val)
  {
    // Only SET values are shifted by htimingMin_val; other types pass their step unchanged.
    if (type.compareToIgnoreCase("SET") == 0)
        hTimingParameter.setParameterValue(type, ((Integer)val).intValue() + htimingMin_val);
    else
        hTimingParameter.setParameterValue(type, (Integer)val);
  }
  /**
   * Sends the line value minus 2 as a big-endian 16-bit pair into timingBytes[1..2], e.g. 10 goes
   * out as 0x00 0x08. timingBytes must already hold at least three bytes.
   */
  private void setVTiming(String type, int val)
  {
    // getNewIntVal gives Integer.MAX_VALUE when there is no new value; every setter below returns
    // without sending in that case.
    int v = DensiteByteParser.getNewIntVal(type, val, vTimigLineVal, 0, 4);
    if (v == Integer.MAX_VALUE)
      return;
    byte[] x = new byte[2];
    setBytes(v-2, x);
    timingBytes[1] = x[0];
    timingBytes[2] = x[1];
    sendTiming("vVTiming");
  }
  // end timing commands
  
  private void setNSTh(String type, int val)
  {
    int v = DensiteByteParser.getNewIntVal(type, val, nsTh_v, 0, 4);
    if (v == Integer.MAX_VALUE)
      return;
    byte msg[] = new byte[4];
    msg[0] = 0x11;
    msg[1] = 0x4b;
    msg[2] = (byte)v;
    // The second byte of noSignalByte is carried over unchanged, so noSignalByte must hold at
    // least two bytes.
    msg[3] = noSignalByte[1];
    setCommand(0x114b, msg, "aNoSignalThreshold", false);
  }
  private void setWL(String type, Object val)
  {
    int v = DensiteByteParser.getNewIntVal(type, (Integer)val, wordLen_v, 0, 1);
      if (v == Integer.MAX_VALUE)
        return;
      byte msg[] = new byte[3];
      msg[0] = 0x11;
      msg[1] = (byte)0x8c;
      msg[2] = (byte)v;
      setCommand(0x118c, msg, "aWordLenOut1L", false);
  }
  /**
   * No range check is made; the value is cut to its low byte.
   */
  private void setControlSlot(Object val, String type, String key)
  {
    int v = ((Integer)val).intValue();
    byte msg[] = new byte[3];
    msg[0] = (byte)0xff;
    msg[1] = (byte)0xff;
    msg[2] = (byte)v;
    setCommand(0xffff, msg, key, false);
  }
  private void setTrackingDelay(String type, Object val)
  {
    int v = DensiteByteParser.getNewIntVal(type, (Integer)val, trackingDelay, 0, 1);
    if (v == Integer.MAX_VALUE)
      return;
    byte msg[] = new byte[3];
    msg[0] = 0x11;
    msg[1] = (byte)0x82;
    msg[2] = (byte)v;
    setCommand(0x1182, msg, "aTrackDelayAES1", false);
  }
  private void setVanc(int idx, String type, Object val)
  {
    int v = DensiteByteParser.getNewIntVal(type, (Integer)val, vanc[idx], 0, 1);
    if (v == Integer.MAX_VALUE)
      return;
    byte msg[] = new byte[4];
    msg[0] = 0x11;
    msg[1] = 0x54;
    // The message always carries both flags, so the untouched one is resent from cache. While it
    // is still -1 it goes out as 0xFF.
    msg[2] = idx == 0 ? (byte)v : (byte)vanc[0];
    msg[3] = idx == 1 ? (byte)v : (byte)vanc[1];
    setCommand(0x1154, msg, idx==0 ? "vHANC" : "vVANC", false);
  }
  // audio mixer commands
  private void setMixParam(String key, int[] audParam, String type, int val)
  {
    int v;
    switch (audParam[0])
    {
      case 0: // op_mode
        v = DensiteByteParser.getNewIntVal(type, val, (int)mix_mode[audParam[1]], 0, 3);
        if (v == Integer.MAX_VALUE)
          return;
        audMixBytes[audParam[1]][1] = (byte)v;
        sendMixCommand(audParam[1], key);
      break;
      case 1: // a bus select source
        v = DensiteByteParser.getNewIntVal(type, val, (int)mix_aBus[audParam[1]], 0, 2);
        if (v == Integer.MAX_VALUE)
          return;
        audMixBytes[audParam[1]][2] = (byte)v;
        // On switching the A bus to source 0, a cached channel above 7 is folded down by 8 (11
        // becomes 3). mix_aCh itself is not changed here.
        if ( (v == 0) && (mix_aCh[audParam[1]] > 7))
            audMixBytes[audParam[1]][3] = (byte)(mix_aCh[audParam[1]] - 8);
        sendMixCommand(audParam[1], key);
      break;
      case 2: // a Ch Select
        v = DensiteByteParser.getNewIntVal(type, val, (int)mix_aCh[audParam[1]], 0, getMaxChannelMixer(mix_aBus[audParam[1]]));
        if (v == Integer.MAX_VALUE)
          return;
        audMixBytes[audParam[1]][3] = (byte)v;
        sendMixCommand(audParam[1], key);
      break;
      // Level changes go through the generic parameter, which builds its own message, so no mixer
      // row is sent here.
      case 3: // a lvl adjust
        mix_aLevelParameters[audParam[1]].setParameterValue(type, val);
      break;
      case 4: // b bus Select source
        v = DensiteByteParser.getNewIntVal(type, val, (int)mix_bBus[audParam[1]], 0, 2);        
        if (v == Integer.MAX_VALUE)
          return;
        audMixBytes[audParam[1]][5] = (byte)v;
        // Same fold for the B bus: a cached channel above 7 goes out as channel minus 8.
        if ( (v == 0) && (mix_bCh[audParam[1]] > 7))
            audMixBytes[audParam[1]][6] = (byte)(mix_bCh[audParam[1]] - 8);
        sendMixCommand(audParam[1], key);
      break;
      case 5: // b ch Select
        v = DensiteByteParser.getNewIntVal(type, val, (int)mix_bCh[audParam[1]], 0, getMaxChannelMixer(mix_bBus[audParam[1]]));
        if (v == Integer.MAX_VALUE)
          return;
        audMixBytes[audParam[1]][6] = (byte)v;
        sendMixCommand(audParam[1], key);
      break;
      case 6: // b lvl adjust
        mix_bLevelParameters[audParam[1]].setParameterValue(type, val);
      break;
      case 7: // mute mix
        v = DensiteByteParser.getNewIntVal(type, val, (int)mix_mute[audParam[1]], 0, 1);
        if (v == Integer.MAX_VALUE)
          return;
        audMixBytes[audParam[1]][8] = (byte)v;
        sendMixCommand(audParam[1], key);
      break;
      case 8: // mixer level sum lvl adjust
        v = DensiteByteParser.getNewIntVal(type, val, (int)mix_mixLvl[audParam[1]], 0, 3);
        if (v == Integer.MAX_VALUE)
          return;
        audMixBytes[audParam[1]][9] = (byte)v;        
        sendMixCommand(audParam[1], key);
      break;
    }
  }
  /**
   * Sends bytes 1..9 of the channel's row after the 3-byte header; index 0 of each row is never
   * sent. Every mixer change resends the whole row.
   */
  private void sendMixCommand(int ch, String key)
  {
    byte[] msg = new byte[12];
    msg[0] = 0x11;
    msg[1] = 0x51;
    msg[2] = (byte)ch;
    for (int i = 0; i < 9; i++)
        msg[3+i] = audMixBytes[ch][1+i];
    setCommand(0x1151, msg, key, false);
  }
  /**
   * Returns {group, channel} from the first key table that matches, with groups 0..8 matching the
   * cases of setMixParam. Returns null when no table holds the key.
   */
  private int[] findMixParam(String key)
  {
        // OP_MODE_KEYS
        for (int i=0; i<AUD_OP_MODE_KEYS.length; i++)
            if (key.equals(AUD_OP_MODE_KEYS[i]))
                return new int[] {0, i};
        // ABUS_SELECT_SOURCE_A_KEYS
        for (int i=0; i<AUD_ABUS_SEL_SRC_A_KEYS.length; i++)
            if (key.equals(AUD_ABUS_SEL_SRC_A_KEYS[i]))
                return new int[] {1, i};
        // CH_SELECT_SOURCE_A_KEYS
        for (int i=0; i<AUD_CH_SEL_SRC_A_KEYS.length; i++)
            if (key.equals(AUD_CH_SEL_SRC_A_KEYS[i]))
                return new int[] {2, i};
        // LEVEL_ADJUST_SOURCE_A_KEYS
        for (int i=0; i<AUD_LVL_SRC_A_KEYS.length; i++)
            if (key.equals(AUD_LVL_SRC_A_KEYS[i]))
                return new int[] {3, i};
         // ABUS_SELECT_SOURCE_B_KEYS
        for (int i=0; i<AUD_ABUS_SEL_SRC_B_KEYS.length; i++)
            if (key.equals(AUD_ABUS_SEL_SRC_B_KEYS[i]))
                return new int[] {4, i};
       // CH_SELECT_SOURCE_B_KEYS
        for (int i=0; i<AUD_CH_SEL_SRC_B_KEYS.length; i++)
            if (key.equals(AUD_CH_SEL_SRC_B_KEYS[i]))
                return new int[] {5, i};
       // LEVEL_ADJUST_SOURCE_B_KEYS
        for (int i=0; i<AUD_LVL_SRC_B_KEYS.length; i++)
            if (key.equals(AUD_LVL_SRC_B_KEYS[i]))
                return new int[] {6, i};
       // MUTE_MIX_KEYS
        for (int i=0; i<AUD_MUTE_MIX_KEYS.length; i++)
            if (key.equals(AUD_MUTE_MIX_KEYS[i]))
                return new int[] {7, i};
       // MIXER_LEVEL_SUM_KEYS 
         for (int i=0; i<AUD_LEVEL_SUM_KEYS.length; i++)
            if (key.equals(AUD_LEVEL_SUM_KEYS[i]))
                return new int[] {8, i};
      return null;
  }  
  // end audio mixer commands
  
  // audio test commands
  private void setAudTest(int idx, String type, Object val)
  {
    int v = DensiteByteParser.getNewIntVal(type, (Integer)val, audTest[idx], 0, 1);
    if (v == Integer.MAX_VALUE)
      return;
    byte msg[] = new byte[6];
    msg[0] = 0x11;
    msg[1] = 0x4e;
    // All four test values are resent each time; untouched ones come from audTest, which still
    // holds -1 (0xFF) until known.
    msg[2] = idx == 0 ? (byte)v : (byte)audTest[0];
    msg[3] = idx == 1 ? (byte)v : (byte)audTest[1];
    msg[4] = idx == 2 ? (byte)v : (byte)audTest[2];
    msg[5] = idx == 3 ? (byte)v : (byte)audTest[3];
    setCommand(0x114e, msg, AUDIO_TEST_KEYS[idx], false);
  }  
  // end audio test commands
  
  // begin demux to mux commands
  private int getMuxVal(String type, int newVal, int myVal, int otherVal)
  {
      int v = DensiteByteParser.getNewIntVal(type, newVal, myVal, 0, 4);
      if (v == 0)
        return v;
      if (v == otherVal)
      {
        if (type.equals("SET"))
            return -1;
        else if (type.equalsIgnoreCase("inc"))
                if (v < 4)
                    return DensiteByteParser.getNewIntVal(type, newVal, v, 0, 4);
                else
                    return -1;
        else if (type.equalsIgnoreCase("dec"))
                if (v > 0)
                    return DensiteByteParser.getNewIntVal(type, newVal, v, 0, 4);
                else
                    return -1;            
      }
      return v;
  }
  private void setMux(int idx, String type, Object val)
  {
    int v;
    if (idx == 0)
        v = getMuxVal(type, (Integer)val, grp_embed[0], grp_embed[1]);
    else
        v = getMuxVal(type, (Integer)val, grp_embed[1], grp_embed[0]);
    
    // -1 is a rejected collision and MAX_VALUE means no new value; nothing is sent for either.
    if ( (v == -1) || (v == Integer.MAX_VALUE)) return;
    
    byte msg[] = new byte[4];
    msg[0] = 0x11;
    msg[1] = 0x45;
    // Both mux assignments go out together, with the other taken from grp_embed.
    msg[2] = idx == 0 ? (byte)v : (byte)grp_embed[0];
    msg[3] = idx == 1 ? (byte)v : (byte)grp_embed[1];
    setCommand(0x1145, msg, idx==0 ? "aGrpToMux1" : "aGrpToMux2", false);
  }  
  // end demux to mux commands
  
  // begin AudioProc commands
  private int[] findInAudProc(String key)
  {      
            // Level Adjust 
            for (int i=0; i<AUDIO_LVL_KEYS.length; i++)
                if (key.equals(AUDIO_LVL_KEYS[i]))
                    return new int[] {0, i};
            // Mute 
            for (int i=0; i<AUDIO_MUTE_KEYS.length; i++)
                if (key.equals(AUDIO_MUTE_KEYS[i]))
                    return new int[] {1, i};
            // Phase
            for (int i=0; i<AUDIO_PHASE_KEYS.length; i++)
                if (key.equals(AUDIO_PHASE_KEYS[i]))
                    return new int[] {2, i};
            // dlyC
            for (int i=0; i<AUDIO_DLY_C_KEYS.length; i++)
                if (key.equals(AUDIO_DLY_C_KEYS[i]))
                    return new int[] {3, i};
            // dlyF
            for (int i=0; i<AUDIO_DLY_F_KEYS.length; i++)
                if (key.equals(AUDIO_DLY_F_KEYS[i]))
                    return new int[] {4, i};
            // audio lock
            for (int i=0; i<AUDIO_LOCK_KEYS.length; i++)
                if (key.equals(AUDIO_LOCK_KEYS[i]))
                    return new int[] {5, i};
            return null;
  }
  private void setAudioProcParam(String key, int[] audParam, String type, int val)
  {
    int v;
    switch (audParam[0])
    {
      case 0: // level adjust
        audLevelsParameters[audParam[1]].setParameterValue(type, val);
      break;
      case 1: // mute
        v = DensiteByteParser.getNewIntVal(type, val, (int)audProc_mutes[audParam[1]], 0, 1);
        if (v == Integer.MAX_VALUE)
          return;
        audProcBytes[audParam[1]][2] = (byte)v;
        sendAudProcCommand(audParam[1], key);
      break;
      case 2: // phase
        v = DensiteByteParser.getNewIntVal(type, val, (int)audProc_inverts[audParam[1]], 0, 1);
        if (v == Integer.MAX_VALUE)
          return;
        audProcBytes[audParam[1]][3] = (byte)v;
        sendAudProcCommand(audParam[1], key);
      break;
      case 3: // dly c
        audFixedDelayCoarseParameters[audParam[1]].setParameterValue(type, val);
      break;
      case 4: // dly f
        audFixedDelayFineParameters[audParam[1]].setParameterValue(type, val);
      break;
      case 5: // lock
        v = DensiteByteParser.getNewIntVal(type, val, (int)audProc_locks[audParam[1]], 0, 1);
        if (v == Integer.MAX_VALUE)
          return;
        // There are only four lock flags, one per channel pair. Each is stored in byte 7 of the
        // pair's even channel and sent with that channel, e.g. lock 2 goes with channel 4.
        audProcBytes[audParam[1]*2][7] = (byte)v;
        sendAudProcCommand(audParam[1]*2, key);
      break;
    }
  }
  // end AudioProc commands
  
  // demux to group commands
  private void setDemux(int idx, String type, Object val)
  {
    int v = DensiteByteParser.getNewIntVal(type, (Integer)val, (int)grp_deembed[idx], 0, 3);
    if (v == Integer.MAX_VALUE)
      return;
    byte msg[] = new byte[4];
    msg[0] = 0x11;
    msg[1] = 0x48;
    // Both group selections go out together; the other one is taken from grp_deembed.
    msg[2] = idx == 0 ? (byte)v : (byte)grp_deembed[0];
    msg[3] = idx == 1 ? (byte)v : (byte)grp_deembed[1];
    setCommand(0x1148, msg, idx==0 ? "aGrpToDeMux1" : "aGrpToDeMux2", false);
  }  
  // end demux to group commands
  
  // begin VBI commands
  private void setBlankingMode(String type, Object val)
  {
    int v = DensiteByteParser.getNewIntVal(type, (Integer)val, vbiMode_val, 0, 3);
    if (v == Integer.MAX_VALUE)
        return;
    sendVBIMessage(v);
  }
  private void setVBI_RCP(String type, Object val)
  {
    int v = DensiteByteParser.getNewIntVal(type, (Integer)val, (int)vbiLineVals[rcpLine], 0, 2);
    if (v == Integer.MAX_VALUE)
      return;
    // select byte and byte position
    int idxByte = rcpLine/5;
    int idxInByte = rcpLine % 4;
    if (updateByte(idxByte, idxInByte, v))
        sendVBIMessage(vbiMode_val);
  }
  private void setVBI_iControl(Object val)
  {
    int[] vals = (int[])val;
    // vals[0] is the line and vals[1] its value. Byte slots count down from 4, so line 5 lands in
    // vbiProcbytes[3], bit pair 1 (bits 2 and 3). vals[0] must stay within 0..19, since 20 would
    // give index -1.
    int idxByte = 4 - vals[0]/4;
    int idxInByte = vals[0] % 4;
    if (updateByte(idxByte, idxInByte, vals[1]))
        sendVBIMessage(vbiMode_val);
  }
  /**
   * Each line owns two bits: value 0 clears both, 1 sets the lower bit, 2 or more sets only the
   * upper bit. This always returns true, so callers always resend.
   */
  private boolean updateByte(int idxByte, int idxInByte, int val)
  {
    // lower bit of the pair is set for value 1
    vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], val == 1 ? 1 : 0, idxInByte*2);
    // upper bit of the pair is set for values 2 and above
    vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], val < 2 ? 0 : 1, 1+idxInByte*2);
    return true;
  }
  private void sendVBIMessage(int mode)
  {
    byte msg[] = new byte[8];
    msg[0] = 0x11;
    msg[1] = 0x32;
    msg[2] = (byte)mode;
    msg[3] = vbiProcbytes[0];
    msg[4] = vbiProcbytes[1];
    msg[5] = vbiProcbytes[2];
    msg[6] = vbiProcbytes[3];
    msg[7] = vbiProcbytes[4];
    setCommand(0x1132, msg, "vVbiLineData", false);
  }
  //  end VBI commands
  
  public void setGBRValues(int g, int b, int r)
  {
    byte msg[] = new byte[8];
    byte[] x = new byte[2];
    setBytes(g-800, x);
    msg[2] = x[0];
    msg[3] = x[1];
    setBytes(b-800, x);
    msg[4] = x[0];
    msg[5] = x[1];
    setBytes(r-800, x);
    msg[6] = x[0];
    msg[7] = x[1];
    msg[0] = 0x11;
    msg[1] = 0x02;
    setCommand(0x1102, msg, "VID_GAINS", false);
  }
  /**
   * Only the low 16 bits of val are kept.
   */
  private void setBytes(int val, byte[] b)
  {
    b[0] = (byte)((val>>8) & 0xff);  //high order byte first
    b[1] = (byte)(val & 0xff);
  }
  private void setTest(String type, Object val)
  {
    int v = DensiteByteParser.getNewIntVal(type, (Integer)val, (int)test_val, 0, 1);
    if (v == Integer.MAX_VALUE)
      return;
    byte msg[] = new byte[3];
    msg[0] = 0x11;
    msg[1] = 0x20;
    msg[2] = (byte)v;
    setCommand(0x1120, msg, "vTest", false);
  }
  // begin option key commands
  private void setOptionKey(int option, Object val, String type, String key)
  {
    String v = (String)val;
    // Only an 8-character key is accepted, read as four hex pairs: "12AB34CD" gives 0x12 0xAB 0x34
    // 0xCD. Other lengths are ignored; a non-hex pair throws NumberFormatException from
    // Integer.decode.
    if (v.length() != 8)
        return;
    byte msg[] = new byte[7];
    msg[0] = 0x01;
    msg[1] = 0x08;
    msg[2] = (byte)option;
    for (int i = 0; i < 4; i++)
        msg[3+i] = (byte)Integer.decode("0x" + v.substring(i*2,i*2+2)).intValue();
    setCommand(0x0108, msg, key, false);
  }
  private void cancelKey(int option, Object val, String type, String key)
  {  
    byte msg[] = new byte[7];
    msg[0] = 0x01;
    msg[1] = 0x08;
    msg[2] = (byte)option;
    msg[3] = 0;
    msg[4] = 0;
    msg[5] = 0;
    msg[6] = 0;
    setCommand(0x0108, msg, key, false);
  }
  // end option key commands
}
