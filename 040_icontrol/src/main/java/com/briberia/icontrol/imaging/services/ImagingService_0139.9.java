package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;

public class ImagingService_0139 extends MTGenImagingService_32
	implements FRS801i_125Interface, GenericControlParameterListener, RGBGenericProcampListener , MillisCountTimerClient
{
  private static String SET_S = "SET";
  
  private static MTChoice [] abusSel_V = new MTChoice [] {new MTChoice(LEX.GenericKeys[121], null, true) };
  private static MTChoice [] abusSel_V_A1 = new MTChoice [] {new MTChoice(LEX.GenericKeys[121], null, true), new MTChoice(LEX.GenericKeys[119], null, true)};
  private static MTChoice [] abusSel_V_A1_E1 = new MTChoice [] {new MTChoice(LEX.GenericKeys[121], null, true), new MTChoice(LEX.GenericKeys[119], null, true) , new MTChoice(LEX.GenericKeys[281], null, true)};
  private static MTChoice [] abusSel_V_A1_A2 = new MTChoice [] {new MTChoice(LEX.GenericKeys[121], null, true), new MTChoice(LEX.GenericKeys[119], null, true) , new MTChoice(LEX.GenericKeys[120], null, true)};
  private static MTChoice [] abusSel_V_A1_E1_A2 = new MTChoice [] {new MTChoice(LEX.GenericKeys[121], null, true), new MTChoice(LEX.GenericKeys[119], null, true) , new MTChoice(LEX.GenericKeys[281], null, true), new MTChoice(LEX.GenericKeys[120], null, true)};
  private static MTChoice [] abusSel_V_A1_A2_E2 = new MTChoice [] {new MTChoice(LEX.GenericKeys[121], null, true), new MTChoice(LEX.GenericKeys[119], null, true) , new MTChoice(LEX.GenericKeys[120], null, true ), new MTChoice(LEX.GenericKeys[282], null, true)};
  
  /**
   * These are bit offsets inside one mixer page. The ODD offsets serve even indexes and the EVEN
   * offsets serve odd indexes.
   */
  protected static int START_BIT_MIXER_MODE_CH_ODD = 22;
  protected static int START_BIT_MIXER_MODE_CH_EVEN = 51;

  protected static int START_BIT_MIXER_SRC_A_ODD = 24;
  protected static int START_BIT_MIXER_SRC_A_EVEN = 53;

  protected static int START_BIT_MIXER_SRC_B_ODD = 30;
  protected static int START_BIT_MIXER_SRC_B_EVEN = 59;

  /**
   * This list is passed with every mixer doSet.
   */
  private static final int [] MIX_WEB = {21};
  
  private HashMap parameters = new HashMap();
  private boolean pagesReady = false;

  private int inFormat_val = -1;
  
  // mixer bloc
  int [] mix_mode_HD = new int []{ -1  ,-1,-1 ,-1,-1 ,-1 ,-1,-1 ,-1  ,-1,-1 ,-1 ,-1,-1 ,-1  ,-1} ;

  /**
   * An entry of -1 means the value has not been read yet. The arrays are indexed by mixer channel
   * 0..15.
   */
  int [] mix_aBus_HD = new int []{ -1  ,-1,-1 ,-1,-1 ,-1 ,-1,-1 ,-1  ,-1,-1 ,-1 ,-1,-1 ,-1  ,-1} ;
  int [] mix_aCh_HD = new int []{ -1  ,-1,-1 ,-1,-1 ,-1 ,-1,-1 ,-1  ,-1,-1 ,-1 ,-1,-1 ,-1  ,-1} ;
  int [] mix_bBus_HD = new int []{ -1  ,-1,-1 ,-1,-1 ,-1 ,-1,-1 ,-1  ,-1,-1 ,-1 ,-1,-1 ,-1  ,-1} ;
  int [] mix_bCh_HD = new int []{ -1  ,-1,-1 ,-1,-1 ,-1 ,-1,-1 ,-1  ,-1,-1 ,-1 ,-1,-1 ,-1  ,-1} ;

  int [] mix_mute_HD ={ -1  ,-1,-1 ,-1,-1 ,-1 ,-1,-1 ,-1  ,-1,-1 ,-1 ,-1,-1 ,-1  ,-1} ;
  private GenericControlParameterClass [] mix_aLevelParameters_HD = new GenericControlParameterClass[16],mix_bLevelParameters_HD = new GenericControlParameterClass[16];

  /**
   * The flags are indexed by bus 0 and 1, with 1 meaning present and -1 meaning not yet read.
   */
  protected int [] abusEPres = new int []{-1,-1};
  /**
   * srcType ranges over 0..6 and selects the decoding branch in getSrcAndChannel.
   */
  protected int srcType = -1, MaxAbusValue;
  
  private OverallStatusSupportedAlarm logID_CardSystem;
  private StatusLogAlarm csTextAlarm;
  private int cardSystem = -1 , cardSystemStatus = -1;
  private int [] abusPres = new int [] {-1,-1};

  /**
   * Reads the card system and updates the audio bus choices.
   * @param forceIt update even if the card system did not change
   * @return true if the card system was updated
   */
  protected boolean checkCardSystem(boolean forceIt)
  {
    // Nothing is parsed until the pages have been read. The caller gets false and can retry with
    // forceIt.
    if (!pagesReady)
    {
      return false;
    }

    // Two bits give a card system of 0..3. That value indexes IntegerParams and CS_VALS, and 3
    // takes the same branch as 2.
    int val = DataParser.getValueFromBitStream(pageBuf[4], 49 , 2);
    
    if (cardSystem != val || forceIt)
    {
      cardSystem = val;
      checkAOption();
      addSST("dCardSystemConfig",ServiceConstants.IntegerParams[cardSystem ]);
      dispatchAlarm(csTextAlarm, LEX.CS_VALS[cardSystem]);
      // Each branch keeps MaxAbusValue equal to abusSel.length - 1, so stepped values always stay
      // inside the offered choices.
      MTChoice [] abusSel ;
      if (cardSystem == 0)
      {
        abusSel = abusSel_V;
        srcType = 0;
        MaxAbusValue = 0;
      }
      else if (cardSystem == 1) 
      {
        if (abusPres[0] ==1 && abusEPres[0] == 0)
        {
          abusSel = abusSel_V_A1;
          srcType = 1;
          MaxAbusValue = 1;
        }
        else
        {
          abusSel = abusSel_V_A1_E1;
          srcType = 2;
          MaxAbusValue = 2;
        }
      }
      else
      {
        if (abusPres[0] ==1)
        {
          if (abusPres[1] ==1)
          {
            if (abusEPres [0] == 1)
            {
              if (abusEPres [1] == 1)
              {
                abusSel = abusSel_V_A1_E1_A2_E2;
                srcType = 6;
                MaxAbusValue = 4;
              }
              else
              {
                abusSel = abusSel_V_A1_E1_A2;
                srcType = 4;
                MaxAbusValue = 3;
              }
            }
            else
            {
              if (abusEPres [1] == 1)
              {
                abusSel = abusSel_V_A1_A2_E2;
                srcType = 5;
                MaxAbusValue = 3;
              }
              else
              {
                abusSel = abusSel_V_A1_A2;
                srcType = 3;
                MaxAbusValue = 2;
              }
            }
          }
          else
          {
            if (abusEPres [0] == 1)
            {
              abusSel = abusSel_V_A1_E1_A2_E2;
              srcType = 6;
              MaxAbusValue = 4;
            }
            else
            {
              abusSel = abusSel_V_A1_A2_E2;
              srcType = 5;
              MaxAbusValue = 3;
            }
          }
        }
        else
        {
          abusSel = abusSel_V_A1_E1_A2_E2;
          srcType = 6;
          MaxAbusValue = 4;
        }
      }
      
      
      MTParameter param;
      MTChoiceInfo chInfo;
      // Every key in the AUD_ABUS_SEL_SRC_*_KEYS_I_HD arrays must be present in parameters, or the
      // cast result is null and getValue throws.
      for (int i = 0; i < AUD_ABUS_SEL_SRC_A_KEYS_I_HD.length ; i++)
      {
        
        param = ((MTParameter)parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i]));
        chInfo = ((MTChoiceInfo)param.getValue());
        chInfo.choices = abusSel;
        addSST(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i], param);
        // The new list can be shorter than the old one. A stored index that falls past its end is
        // reset to the first choice and reported.
        if (mix_aBus_HD[i] >= chInfo.choices.length)
        {
          mix_aBus_HD[i] = 0;
          addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[i], ServiceConstants.IntegerParams[0]);
        }
        
        param = ((MTParameter)parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i]));
        chInfo = ((MTChoiceInfo)param.getValue());
        chInfo.choices = abusSel;
        addSST(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i], param);
        if (mix_bBus_HD[i] >= chInfo.choices.length)
        {
          mix_bBus_HD[i] = 0;
          addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[i], ServiceConstants.IntegerParams[0]);
        }     
      }
      
      // Source channels are re-read after the choices change, because the meaning of each index
      // depends on srcType.
      refreshSrcChannel();
      return true;
    } 
    return false;
  }
  
  

  private void refreshSrcChannel() {

    if (pagesReady)
    {
      
      if (inFormat_val > 1)
      {
        
        // Each page holds two mixer channels. Channel i uses bits 24/26 for A and 30/47 for B, and
        // channel i + 1 uses bits 53/55 and 59/61, over 8 pages starting at 16.
        for (int i = 0, page = 16 ; i < 16; i+=2, page++)
        {
          checkSrcChannel_A_HD(i, pageBuf[page], 24, 26);
          checkSrcChannel_B_HD(i, pageBuf[page], 30, 47);    
          
          checkSrcChannel_A_HD(i + 1, pageBuf[page], 53, 55);
          checkSrcChannel_B_HD(i + 1, pageBuf[page], 59, 61);    
        }
      }
      else
      {
        // When inFormat_val is 1 or less, the same layout is read from pages 24..31.
        for (int i = 0, page = 24 ; i < 16; i+=2, page++)
        {
          checkSrcChannel_A_HD(i, pageBuf[page], 24, 26);
          checkSrcChannel_B_HD(i, pageBuf[page], 30, 47);    
          
          checkSrcChannel_A_HD(i + 1, pageBuf[page], 53, 55);
          checkSrcChannel_B_HD(i + 1, pageBuf[page], 59, 61);    
        }
      }
    }
    
  }
  /**
   * The status is 0 only when the audio bus presence matches the system. System 0 expects neither
   * bus, system 1 only the first, and system 2 both. Any other value gives 1. The alarm fires only
   * when the status changes.
   */
  protected void checkCardSystemStatus()
  {
    int newVal = 0;
    if (cardSystem == 0)
    {
      if (abusPres[0] == 0 && abusPres[1] == 0)
      {
        newVal = 0;
      }
      else
      {
        newVal = 1;
      }
    }
    else if (cardSystem == 1)
    {
      if (abusPres[0] == 1 && abusPres[1] == 0)
      {
        newVal = 0;
      }
      else 
      {
        newVal = 1;
      }
    }
    else if (cardSystem == 2)
    {
      if (abusPres[0] == 1 && abusPres[1] == 1)
      {
        newVal = 0;
      }
      else
      {
        newVal = 1;
      }
    }
    else
    {
      newVal = 1;
    }
    

    if (cardSystemStatus != newVal)
    {
      cardSystemStatus = newVal;
      addSST("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);
      dispatchAlarm(logID_CardSystem, cardSystemStatus);
    }
  }
  // mix mode 
  protected void setMixMode_HD(int idx, String type, int val, int page, int bit)
  {
    val = DensiteByteParser.getNewIntVal(type, val, mix_mode_HD[idx] ,0,3);
    if (val == Integer.MAX_VALUE) {
        return;
    }
    // The mode is limited to 0..3 and sits in two bits. Pages 16..23 are used when inFormat_val >
    // 1, otherwise the same channel sits eight pages higher (24..31).
    doSet("AUDIOMIX_KEYMd"+idx, 
        SET_S, 
        inFormat_val > 1 ? (page) : page+8 
        , 0, 3, val, 
        bit,bit + 1, 
        MIX_WEB);
  }
  
  /**
   * Channels 2k and 2k+1 share page 16 + k. The even index takes the ODD start bit and the odd
   * index takes the EVEN one.
   */
  public void setMixMode_HD_0(String type, Object obj) { setMixMode_HD(0, type, ((Integer) obj).intValue(), 16, START_BIT_MIXER_MODE_CH_ODD); }
  public void setMixMode_HD_1(String type, Object obj) { setMixMode_HD(1, type, ((Integer) obj).intValue(), 16, START_BIT_MIXER_MODE_CH_EVEN); }
  public void setMixMode_HD_2(String type, Object obj) { setMixMode_HD(2, type, ((Integer) obj).intValue(), 17, START_BIT_MIXER_MODE_CH_ODD); }
  public void setMixMode_HD_3(String type, Object obj) { setMixMode_HD(3, type, ((Integer) obj).intValue(), 17, START_BIT_MIXER_MODE_CH_EVEN); }
  public void setMixMode_HD_4(String type, Object obj) { setMixMode_HD(4, type, ((Integer) obj).intValue(), 18, START_BIT_MIXER_MODE_CH_ODD); }
  public void setMixMode_HD_5(String type, Object obj) { setMixMode_HD(5, type, ((Integer) obj).intValue(), 18, START_BIT_MIXER_MODE_CH_EVEN); }
  public void setMixMode_HD_6(String type, Object obj) { setMixMode_HD(6, type, ((Integer) obj).intValue(), 19, START_BIT_MIXER_MODE_CH_ODD); }
  public void setMixMode_HD_7(String type, Object obj) { setMixMode_HD(7, type, ((Integer) obj).intValue(), 19, START_BIT_MIXER_MODE_CH_EVEN); }
  public void setMixMode_HD_8(String type, Object obj) { setMixMode_HD(8, type, ((Integer) obj).intValue(), 20, START_BIT_MIXER_MODE_CH_ODD); }
  public void setMixMode_HD_9(String type, Object obj) { setMixMode_HD(9, type, ((Integer) obj).intValue(), 20, START_BIT_MIXER_MODE_CH_EVEN); }
  public void setMixMode_HD_10(String type, Object obj) { setMixMode_HD(10, type, ((Integer) obj).intValue(), 21, START_BIT_MIXER_MODE_CH_ODD); }
  public void setMixMode_HD_11(String type, Object obj) { setMixMode_HD(11, type, ((Integer) obj).intValue(), 21, START_BIT_MIXER_MODE_CH_EVEN); }
  public void setMixMode_HD_12(String type, Object obj) { setMixMode_HD(12, type, ((Integer) obj).intValue(), 22, START_BIT_MIXER_MODE_CH_ODD); }
  public void setMixMode_HD_13(String type, Object obj) { setMixMode_HD(13, type, ((Integer) obj).intValue(), 22, START_BIT_MIXER_MODE_CH_EVEN); }
  public void setMixMode_HD_14(String type, Object obj) { setMixMode_HD(14, type, ((Integer) obj).intValue(), 23, START_BIT_MIXER_MODE_CH_ODD); }
  public void setMixMode_HD_15(String type, Object obj) { setMixMode_HD(15, type, ((Integer) obj).intValue(), 23, START_BIT_MIXER_MODE_CH_EVEN); }
  
  // mix abus A
  protected void setMixAbusA_HD(int idx, String type, int val,int page, int bit)
  {

    // A SET, or any step on systems 0 and 1, uses the incoming value directly. Other steps on
    // larger systems go through getMixAbus, which ignores val.
    if (type.equals(SET_S) || cardSystem <= 1)
    {
      val = DensiteByteParser.getNewIntVal(type, val, mix_aBus_HD[idx],0,MaxAbusValue);
    }
    else
    {
      val = getMixAbus(type, mix_aBus_HD[idx]);
    }    
    // MAX_VALUE is the no-change result, and no write follows.
    if (val == Integer.MAX_VALUE) {
        return;
    }
    int [] result = getSrcAndChannel(val, mix_aCh_HD[idx]);
    if (result != null)
    {
      doSet("AUDIOMIX_KEYAba"+idx, 
          SET_S, 
          inFormat_val > 1 ? (page) : page+8 
          , 0, 63, result[0] | (result[1] << 2), 
          bit,bit + 5, 
          MIX_WEB);
    }
  }

  /**
   * Maps a choice index from the bus selection list to the hardware source code and channel,
   * according to srcType. A second entry that shares a bus reuses that bus's source code and moves
   * the channel up by 8. For example, with srcType 6, srcVal 4 and chVal 11, the channel folds to
   * 3 and then becomes 11, with source 2. Returns null for srcType 0 or an unknown srcType, and
   * then nothing is sent.
   */
  private int[] getSrcAndChannel(int srcVal, int chVal)
  {
    int ch = -1; 
    int val = -1;

    switch (srcType)
    {
      case 0: 

        break;
      case 1:
        
        ch = checkChannel(srcVal, chVal);
        val = srcVal;
      
        
        break;
      case 2:
        ch = checkChannel(srcVal, chVal);
        if ( srcVal==  2 )
        {
          ch += 8;
          val = 1;
        }
        else
        {
          val = srcVal;
        }


        break;
      case 3 :
        ch = checkChannel(srcVal, chVal);
        val = srcVal;



        break;
      case 4 :
        ch = checkChannel(srcVal, chVal);
        if ( srcVal==  2 )
        {
          ch += 8;
          val = 1;
        }
        else if ( srcVal == 3 )
        {
          val = 2;
        }
        else
        {
          val = srcVal;
        }
      
        break;
      case 5 :
        ch = checkChannel(srcVal, chVal);
        
        if (srcVal == 3)
        {
          val = 2;
          ch += 8;
        }
        else
        {
          val = srcVal;
        }


        break;
      case 6:

        ch = checkChannel(srcVal, chVal);
        if ( srcVal==  2 )
        {
          ch += 8;
          val = 1;
        }
        else if ( srcVal == 3 )
        {
          val = 2;
        }
        else if ( srcVal == 4)
        {
          val = 2;
          ch += 8;
        }
        else
        {
          val = srcVal;
        }


        break;

      default:
    }
    if (ch != -1 && val != -1)
    {
      return new int []{val, ch};
    }
    return null;
  }

  /**
   * For any source other than 0, channels 8..15 fold down to 0..7. For example, 11 becomes 3.
   * Source 0 keeps the channel unchanged.
   */
  private int checkChannel(int val, int channel)
  {
    if (val != 0 && channel > 7 )
    {
      channel -= 8;
    }
    
    return channel;
  }
  


  /**
   * Steps from oldVal through the bus choices. The extra int array is passed only in the branches
   * where abusEPres[0] is not 1, or where the second bus is missing.
   */
  private int getMixAbus(String type, int oldVal)
  {
    int ret = Integer.MAX_VALUE;
    if (abusPres[0] ==1)
    {
      if (abusPres[1] ==1)
      {
        if (abusEPres [0] == 1)
        {
          ret = DensiteByteParser.getNewIntVal(type, 1, oldVal,0, MaxAbusValue);
        }
        else
        {
          if (abusEPres [1] == 1)
          {
            ret = DensiteByteParser.getNewIntVal(type, 1, oldVal,0, MaxAbusValue,  new int []{2});
          }
          else
            ret = DensiteByteParser.getNewIntVal(type, 1, oldVal,0, MaxAbusValue);
        }
      }
      else
      {
        if (abusEPres [0] == 1)
        {
          ret = DensiteByteParser.getNewIntVal(type, 1, oldVal,0, MaxAbusValue);
        }
        else
        {
          ret = DensiteByteParser.getNewIntVal(type, 1, oldVal,0, MaxAbusValue,  new int []{2});
        }
      }
    }
    else
    {
        ret = DensiteByteParser.getNewIntVal(type, 1, oldVal,0, MaxAbusValue,  new int []{2});
    }

    return ret;
  }


  
  /**
   * The page pairing is the same as for the mix mode, with the A source start bits.
   */
  public void setMixAbusA_HD_0(String type, Object obj) { setMixAbusA_HD(0, type, ((Integer) obj).intValue(), 16, START_BIT_MIXER_SRC_A_ODD); }
  public void setMixAbusA_HD_1(String type, Object obj) { setMixAbusA_HD(1, type, ((Integer) obj).intValue(), 16, START_BIT_MIXER_SRC_A_EVEN); }
  public void setMixAbusA_HD_2(String type, Object obj) { setMixAbusA_HD(2, type, ((Integer) obj).intValue(), 17, START_BIT_MIXER_SRC_A_ODD); }
  public void setMixAbusA_HD_3(String type, Object obj) { setMixAbusA_HD(3, type, ((Integer) obj).intValue(), 17, START_BIT_MIXER_SRC_A_EVEN); }
  public void setMixAbusA_HD_4(String type, Object obj) { setMixAbusA_HD(4, type, ((Integer) obj).intValue(), 18, START_BIT_MIXER_SRC_A_ODD); }
  public void setMixAbusA_HD_5(String type, Object obj) { setMixAbusA_HD(5, type, ((Integer) obj).intValue(), 18, START_BIT_MIXER_SRC_A_EVEN); }
  public void setMixAbusA_HD_6(String type, Object obj) { setMixAbusA_HD(6, type, ((Integer) obj).intValue(), 19, START_BIT_MIXER_SRC_A_ODD); }
  public void setMixAbusA_HD_7(String type, Object obj) { setMixAbusA_HD(7, type, ((Integer) obj).intValue(), 19, START_BIT_MIXER_SRC_A_EVEN); }
  public void setMixAbusA_HD_8(String type, Object obj) { setMixAbusA_HD(8, type, ((Integer) obj).intValue(), 20, START_BIT_MIXER_SRC_A_ODD); }
  public void setMixAbusA_HD_9(String type, Object obj) { setMixAbusA_HD(9, type, ((Integer) obj).intValue(), 20, START_BIT_MIXER_SRC_A_EVEN); }
  public void setMixAbusA_HD_10(String type, Object obj) { setMixAbusA_HD(10, type, ((Integer) obj).intValue(), 21, START_BIT_MIXER_SRC_A_ODD); }
  public void setMixAbusA_HD_11(String type, Object obj) { setMixAbusA_HD(11, type, ((Integer) obj).intValue(), 21, START_BIT_MIXER_SRC_A_EVEN); }
  public void setMixAbusA_HD_12(String type, Object obj) { setMixAbusA_HD(12, type, ((Integer) obj).intValue(), 22, START_BIT_MIXER_SRC_A_ODD); }
  public void setMixAbusA_HD_13(String type, Object obj) { setMixAbusA_HD(13, type, ((Integer) obj).intValue(), 22, START_BIT_MIXER_SRC_A_EVEN); }
  public void setMixAbusA_HD_14(String type, Object obj) { setMixAbusA_HD(14, type, ((Integer) obj).intValue(), 23, START_BIT_MIXER_SRC_A_ODD); }
  public void setMixAbusA_HD_15(String type, Object obj) { setMixAbusA_HD(15, type, ((Integer) obj).intValue(), 23, START_BIT_MIXER_SRC_A_EVEN); }

  // mix abusB
  protected void setMixAbusB_HD(int idx, String type, int val,int page, int bit)
  {
    // The page is shifted once here, so both doSet calls below use the shifted page directly.
    page = inFormat_val > 1 ? (page) : page+8;
    if (type.equals(SET_S) || cardSystem <= 1)
    {
      val = DensiteByteParser.getNewIntVal(type, val, mix_bBus_HD[idx],0,MaxAbusValue);
    }
    else
    {
      val = getMixAbus(type, mix_bBus_HD[idx]);
    }
    
    if (val == Integer.MAX_VALUE) {
        return;
    }
  
    int [] result = getSrcAndChannel(val, mix_bCh_HD[idx]);
    if (result != null)
    {
      if (bit == START_BIT_MIXER_SRC_B_ODD)
      {
        // source, A level, mute, B level and channel share one 21-bit field
        int  toSend = result[0];
        toSend |= mix_aLevelParameters_HD[idx].getValue() << 2;
        toSend |= mix_mute_HD[idx] << 9;
        toSend |= mix_bLevelParameters_HD[idx].getValue()<< 10;
        toSend |= result[1] << 17;

        // The 2097151 limit is 2^21 - 1, which matches the span from bit to bit + 20 (bits
        // 30..50).
        doSet("AUDIOMIX_KEYAbb"+idx, 
            SET_S, 
            page
            , 0, 2097151, toSend, 
            bit,bit + 20, 
            MIX_WEB);
      
     }
      else 
      {     
        doSet("AUDIOMIX_KEYAbb"+idx, 
            SET_S, 
            page
            , 0, 63, result[0] | (result[1] << 2), 
            bit,bit + 5, 
            MIX_WEB);
      }



    }
  }

  public void setMixAbusB_HD_0(String type, Object obj) { setMixAbusB_HD(0, type, ((Integer) obj).intValue(), 16, START_BIT_MIXER_SRC_B_ODD); }
  public void setMixAbusB_HD_1(String type, Object obj) { setMixAbusB_HD(1, type, ((Integer) obj).intValue(), 16, START_BIT_MIXER_SRC_B_EVEN); }

}
