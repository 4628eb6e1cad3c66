package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

/**
 * Control service that maps per-channel HD audio-mixer setters onto paged bit-field writes through
 * doSet, or onto per-channel level parameter objects. Every public setter casts val straight to
 * Integer, so a null or non-Integer value throws before any write.
 */
public class ImagingService_0135 extends MTGenImagingService_32 
implements XVP801i_124Interface, AR_ConverterListener, MillisCountTimerClient, GenericControlParameterListener, RGBGenericProcampListener{

	/**
	 * Passed as the command string on every mute write. It is static and not final, so reassigning
	 * it changes the command for all instances.
	 */
	protected static String SET_S = "SET";
	/**
	 * Passed unchanged as the last doSet argument on every mute write.
	 */
	protected final static int MIX_WEB[] = {
		21
	};

	/**
	 * Start bits of each field inside a page. Two channels share one page: the lower index of the
	 * pair uses the *_ODD start bit and the higher index uses the *_EVEN start bit.
	 */
	protected static int START_BIT_MIXER_MODE_CH_ODD = 22;
	protected static int START_BIT_MIXER_MODE_CH_EVEN = 51;
	protected static int START_BIT_MIXER_SRC_A_ODD = 24;
	protected static int START_BIT_MIXER_SRC_A_EVEN = 53;
	protected static int START_BIT_MIXER_SRC_B_ODD = 30;
	protected static int START_BIT_MIXER_SRC_B_EVEN = 59;
	protected static int START_BIT_MIXER_CH_A_ODD = 26;
	protected static int START_BIT_MIXER_CH_A_EVEN = 55;
	protected static int START_BIT_MIXER_CH_B_ODD = 47;
	protected static int START_BIT_MIXER_CH_B_EVEN = 61;
	/**
	 * Only the ODD variant exists for mute, and only channel 0 uses it.
	 */
	protected static int START_BIT_MIXER_MUTE_CH_ODD = 39;
    
    /**
     * Last-known mute value per channel, indices 0 to 15, passed to getNewIntVal as the current
     * value. The -1 start lies outside the 0..1 mute range, so it never equals a real state.
     */
    int[] mix_mute_HD={-1 ,-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 ,-1 ,-1 ,-1 ,-1 ,-1 };
	/**
	 * Same layout as mix_mute_HD. It is read in place of mix_mute_HD only when isTooFast is true.
	 */
	int[] mix_mute_HD_S={-1 ,-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    
	/**
	 * One level parameter per channel, indices 0 to 15. New array slots start null, and the level
	 * setters call into them directly, so each slot must be filled before its setter runs.
	 */
	protected GenericControlParameterClass[] mix_aLevelParameters_HD = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] mix_bLevelParameters_HD = new GenericControlParameterClass[16];


    /////////////////////////   MIXING MODES   ////////////////////////////
    
    public void setMixMode_HD_1(String type, Object val){setMixMode_HD(1, type,                         ((Integer)val).intValue(), 16, START_BIT_MIXER_MODE_CH_EVEN);}
	/**
	 * Mix mode follows the same page and bit rule as the source and channel setters below. There
	 * is no index-0 mode setter, so index 1 (page 16, EVEN bit) starts the list.
	 */
	public void setMixMode_HD_2(String type, Object val){setMixMode_HD(2, type,                         ((Integer)val).intValue(), 17, START_BIT_MIXER_MODE_CH_ODD);}
	public void setMixMode_HD_3(String type, Object val){setMixMode_HD(3, type,                         ((Integer)val).intValue(), 17, START_BIT_MIXER_MODE_CH_EVEN);}
	public void setMixMode_HD_4(String type, Object val){setMixMode_HD(4, type,                         ((Integer)val).intValue(), 18, START_BIT_MIXER_MODE_CH_ODD);}
	public void setMixMode_HD_5(String type, Object val){setMixMode_HD(5, type,                         ((Integer)val).intValue(), 18, START_BIT_MIXER_MODE_CH_EVEN);}
	public void setMixMode_HD_6(String type, Object val){setMixMode_HD(6, type,                         ((Integer)val).intValue(), 19, START_BIT_MIXER_MODE_CH_ODD);}
	public void setMixMode_HD_7(String type, Object val){setMixMode_HD(7, type,                         ((Integer)val).intValue(), 19, START_BIT_MIXER_MODE_CH_EVEN);}
	public void setMixMode_HD_8(String type, Object val){setMixMode_HD(8, type,                         ((Integer)val).intValue(), 20, START_BIT_MIXER_MODE_CH_ODD);}
	public void setMixMode_HD_9(String type, Object val){setMixMode_HD(9, type,                         ((Integer)val).intValue(), 20, START_BIT_MIXER_MODE_CH_EVEN);}
	public void setMixMode_HD_10(String type, Object val){setMixMode_HD(10, type,                         ((Integer)val).intValue(), 21, START_BIT_MIXER_MODE_CH_ODD);}
	public void setMixMode_HD_11(String type, Object val){setMixMode_HD(11, type,                         ((Integer)val).intValue(), 21, START_BIT_MIXER_MODE_CH_EVEN);}
	public void setMixMode_HD_12(String type, Object val){setMixMode_HD(12, type,                         ((Integer)val).intValue(), 22, START_BIT_MIXER_MODE_CH_ODD);}
	public void setMixMode_HD_13(String type, Object val){setMixMode_HD(13, type,                         ((Integer)val).intValue(), 22, START_BIT_MIXER_MODE_CH_EVEN);}
	public void setMixMode_HD_14(String type, Object val){setMixMode_HD(14, type,                         ((Integer)val).intValue(), 23, START_BIT_MIXER_MODE_CH_ODD);}
	public void setMixMode_HD_15(String type, Object val){setMixMode_HD(15, type,                         ((Integer)val).intValue(), 23, START_BIT_MIXER_MODE_CH_EVEN);}
	
	/**
	 * Page is 16 + index / 2. An even index uses the *_ODD start bit and an odd index uses the
	 * *_EVEN start bit. For example, index 5 gives page 16 + 2 = 18 with
	 * START_BIT_MIXER_SRC_A_EVEN (53), and index 14 gives page 23 with START_BIT_MIXER_SRC_A_ODD
	 * (24).
	 */
	public void setMixAbusA_HD_0(String type, Object val){setMixAbusA_HD(0, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_SRC_A_ODD);}
	public void setMixAbusA_HD_1(String type, Object val){setMixAbusA_HD(1, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_SRC_A_EVEN);}
	public void setMixAbusA_HD_2(String type, Object val){setMixAbusA_HD(2, type, 						((Integer)val).intValue(), 17, START_BIT_MIXER_SRC_A_ODD);}
	public void setMixAbusA_HD_3(String type, Object val){setMixAbusA_HD(3, type, 						((Integer)val).intValue(), 17, START_BIT_MIXER_SRC_A_EVEN);}
	public void setMixAbusA_HD_4(String type, Object val){setMixAbusA_HD(4, type, 						((Integer)val).intValue(), 18, START_BIT_MIXER_SRC_A_ODD);}
	public void setMixAbusA_HD_5(String type, Object val){setMixAbusA_HD(5, type, 						((Integer)val).intValue(), 18, START_BIT_MIXER_SRC_A_EVEN);}
	public void setMixAbusA_HD_6(String type, Object val){setMixAbusA_HD(6, type, 						((Integer)val).intValue(), 19, START_BIT_MIXER_SRC_A_ODD);}
	public void setMixAbusA_HD_7(String type, Object val){setMixAbusA_HD(7, type, 						((Integer)val).intValue(), 19, START_BIT_MIXER_SRC_A_EVEN);}
	public void setMixAbusA_HD_8(String type, Object val){setMixAbusA_HD(8, type, 						((Integer)val).intValue(), 20, START_BIT_MIXER_SRC_A_ODD);}
	public void setMixAbusA_HD_9(String type, Object val){setMixAbusA_HD(9, type, 						((Integer)val).intValue(), 20, START_BIT_MIXER_SRC_A_EVEN);}
	public void setMixAbusA_HD_10(String type, Object val){setMixAbusA_HD(10, type, 					((Integer)val).intValue(), 21, START_BIT_MIXER_SRC_A_ODD);}
	public void setMixAbusA_HD_11(String type, Object val){setMixAbusA_HD(11, type, 					((Integer)val).intValue(), 21, START_BIT_MIXER_SRC_A_EVEN);}
	public void setMixAbusA_HD_12(String type, Object val){setMixAbusA_HD(12, type, 					((Integer)val).intValue(), 22, START_BIT_MIXER_SRC_A_ODD);}
	public void setMixAbusA_HD_13(String type, Object val){setMixAbusA_HD(13, type,  					((Integer)val).intValue(), 22, START_BIT_MIXER_SRC_A_EVEN);}
	public void setMixAbusA_HD_14(String type, Object val){setMixAbusA_HD(14, type, 					((Integer)val).intValue(), 23, START_BIT_MIXER_SRC_A_ODD);}
	public void setMixAbusA_HD_15(String type, Object val){setMixAbusA_HD(15, type, 					((Integer)val).intValue(), 23, START_BIT_MIXER_SRC_A_EVEN);}
	
	/**
	 * Same page and bit rule as the A-bus source setters, using the SRC_B start bits (30 and 59).
	 */
	public void setMixAbusB_HD_0(String type, Object val){setMixAbusB_HD(0, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_SRC_B_ODD);}
	public void setMixAbusB_HD_1(String type, Object val){setMixAbusB_HD(1, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_SRC_B_EVEN);}
	public void setMixAbusB_HD_2(String type, Object val){setMixAbusB_HD(2, type, 						((Integer)val).intValue(), 17, START_BIT_MIXER_SRC_B_ODD);}
	public void setMixAbusB_HD_3(String type, Object val){setMixAbusB_HD(3, type, 						((Integer)val).intValue(), 17, START_BIT_MIXER_SRC_B_EVEN);}
	public void setMixAbusB_HD_4(String type, Object val){setMixAbusB_HD(4, type, 						((Integer)val).intValue(), 18, START_BIT_MIXER_SRC_B_ODD);}
	public void setMixAbusB_HD_5(String type, Object val){setMixAbusB_HD(5, type, 						((Integer)val).intValue(), 18, START_BIT_MIXER_SRC_B_EVEN);}
	public void setMixAbusB_HD_6(String type, Object val){setMixAbusB_HD(6, type, 						((Integer)val).intValue(), 19, START_BIT_MIXER_SRC_B_ODD);}
	public void setMixAbusB_HD_7(String type, Object val){setMixAbusB_HD(7, type, 						((Integer)val).intValue(), 19, START_BIT_MIXER_SRC_B_EVEN);}
	public void setMixAbusB_HD_8(String type, Object val){setMixAbusB_HD(8, type, 						((Integer)val).intValue(), 20, START_BIT_MIXER_SRC_B_ODD);}
	public void setMixAbusB_HD_9(String type, Object val){setMixAbusB_HD(9, type, 						((Integer)val).intValue(), 20, START_BIT_MIXER_SRC_B_EVEN);}
	public void setMixAbusB_HD_10(String type, Object val){setMixAbusB_HD(10, type, 					((Integer)val).intValue(), 21, START_BIT_MIXER_SRC_B_ODD);}
	public void setMixAbusB_HD_11(String type, Object val){setMixAbusB_HD(11, type, 					((Integer)val).intValue(), 21, START_BIT_MIXER_SRC_B_EVEN);}
	public void setMixAbusB_HD_12(String type, Object val){setMixAbusB_HD(12, type, 					((Integer)val).intValue(), 22, START_BIT_MIXER_SRC_B_ODD);}
	public void setMixAbusB_HD_13(String type, Object val){setMixAbusB_HD(13, type,  					((Integer)val).intValue(), 22, START_BIT_MIXER_SRC_B_EVEN);}
	public void setMixAbusB_HD_14(String type, Object val){setMixAbusB_HD(14, type, 					((Integer)val).intValue(), 23, START_BIT_MIXER_SRC_B_ODD);}
	public void setMixAbusB_HD_15(String type, Object val){setMixAbusB_HD(15, type, 					((Integer)val).intValue(), 23, START_BIT_MIXER_SRC_B_EVEN);}

	/**
	 * Same page and bit rule, using the CH_A start bits (26 and 55).
	 */
	public void setMixChA_HD_0(String type, Object val){setMixChA_HD(0, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_CH_A_ODD);}
	public void setMixChA_HD_1(String type, Object val){setMixChA_HD(1, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_CH_A_EVEN);}
	public void setMixChA_HD_2(String type, Object val){setMixChA_HD(2, type, 						((Integer)val).intValue(), 17, START_BIT_MIXER_CH_A_ODD);}
	public void setMixChA_HD_3(String type, Object val){setMixChA_HD(3, type, 						((Integer)val).intValue(), 17, START_BIT_MIXER_CH_A_EVEN);}
	public void setMixChA_HD_4(String type, Object val){setMixChA_HD(4, type, 						((Integer)val).intValue(), 18, START_BIT_MIXER_CH_A_ODD);}
	public void setMixChA_HD_5(String type, Object val){setMixChA_HD(5, type, 						((Integer)val).intValue(), 18, START_BIT_MIXER_CH_A_EVEN);}
	public void setMixChA_HD_6(String type, Object val){setMixChA_HD(6, type, 						((Integer)val).intValue(), 19, START_BIT_MIXER_CH_A_ODD);}
	public void setMixChA_HD_7(String type, Object val){setMixChA_HD(7, type, 						((Integer)val).intValue(), 19, START_BIT_MIXER_CH_A_EVEN);}
	public void setMixChA_HD_8(String type, Object val){setMixChA_HD(8, type, 						((Integer)val).intValue(), 20, START_BIT_MIXER_CH_A_ODD);}
	public void setMixChA_HD_9(String type, Object val){setMixChA_HD(9, type, 						((Integer)val).intValue(), 20, START_BIT_MIXER_CH_A_EVEN);}
	public void setMixChA_HD_10(String type, Object val){setMixChA_HD(10, type, 					((Integer)val).intValue(), 21, START_BIT_MIXER_CH_A_ODD);}
	public void setMixChA_HD_11(String type, Object val){setMixChA_HD(11, type, 					((Integer)val).intValue(), 21, START_BIT_MIXER_CH_A_EVEN);}
	public void setMixChA_HD_12(String type, Object val){setMixChA_HD(12, type, 					((Integer)val).intValue(), 22, START_BIT_MIXER_CH_A_ODD);}
	public void setMixChA_HD_13(String type, Object val){setMixChA_HD(13, type,  					((Integer)val).intValue(), 22, START_BIT_MIXER_CH_A_EVEN);}
	public void setMixChA_HD_14(String type, Object val){setMixChA_HD(14, type, 					((Integer)val).intValue(), 23, START_BIT_MIXER_CH_A_ODD);}
	public void setMixChA_HD_15(String type, Object val){setMixChA_HD(15, type, 					((Integer)val).intValue(), 23, START_BIT_MIXER_CH_A_EVEN);}

	/**
	 * Same page and bit rule, using the CH_B start bits (47 and 61).
	 */
	public void setMixChB_HD_0(String type, Object val){setMixChB_HD(0, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_CH_B_ODD);}
	public void setMixChB_HD_1(String type, Object val){setMixChB_HD(1, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_CH_B_EVEN);}
	public void setMixChB_HD_2(String type, Object val){setMixChB_HD(2, type, 						((Integer)val).intValue(), 17, START_BIT_MIXER_CH_B_ODD);}
	public void setMixChB_HD_3(String type, Object val){setMixChB_HD(3, type, 						((Integer)val).intValue(), 17, START_BIT_MIXER_CH_B_EVEN);}
	public void setMixChB_HD_4(String type, Object val){setMixChB_HD(4, type, 						((Integer)val).intValue(), 18, START_BIT_MIXER_CH_B_ODD);}
	public void setMixChB_HD_5(String type, Object val){setMixChB_HD(5, type, 						((Integer)val).intValue(), 18, START_BIT_MIXER_CH_B_EVEN);}
	public void setMixChB_HD_6(String type, Object val){setMixChB_HD(6, type, 						((Integer)val).intValue(), 19, START_BIT_MIXER_CH_B_ODD);}
	public void setMixChB_HD_7(String type, Object val){setMixChB_HD(7, type, 						((Integer)val).intValue(), 19, START_BIT_MIXER_CH_B_EVEN);}
	public void setMixChB_HD_8(String type, Object val){setMixChB_HD(8, type, 						((Integer)val).intValue(), 20, START_BIT_MIXER_CH_B_ODD);}
	public void setMixChB_HD_9(String type, Object val){setMixChB_HD(9, type, 						((Integer)val).intValue(), 20, START_BIT_MIXER_CH_B_EVEN);}
	public void setMixChB_HD_10(String type, Object val){setMixChB_HD(10, type, 					((Integer)val).intValue(), 21, START_BIT_MIXER_CH_B_ODD);}
	public void setMixChB_HD_11(String type, Object val){setMixChB_HD(11, type, 					((Integer)val).intValue(), 21, START_BIT_MIXER_CH_B_EVEN);}
	public void setMixChB_HD_12(String type, Object val){setMixChB_HD(12, type, 					((Integer)val).intValue(), 22, START_BIT_MIXER_CH_B_ODD);}
	public void setMixChB_HD_13(String type, Object val){setMixChB_HD(13, type,  					((Integer)val).intValue(), 22, START_BIT_MIXER_CH_B_EVEN);}
	public void setMixChB_HD_14(String type, Object val){setMixChB_HD(14, type, 					((Integer)val).intValue(), 23, START_BIT_MIXER_CH_B_ODD);}
	public void setMixChB_HD_15(String type, Object val){setMixChB_HD(15, type, 					((Integer)val).intValue(), 23, START_BIT_MIXER_CH_B_EVEN);}

    /**
     * Levels bypass doSet. The raw int and type go straight to that channel's parameter object,
     * which handles its own encoding.
     */
    public void setMixLevelA_HD_0(String type, Object val){mix_aLevelParameters_HD[0].setParameterValue(type, ((Integer)val).intValue());}  
    public void setMixLevelA_HD_1(String type, Object val){mix_aLevelParameters_HD[1].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_2(String type, Object val){mix_aLevelParameters_HD[2].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_3(String type, Object val){mix_aLevelParameters_HD[3].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_4(String type, Object val){mix_aLevelParameters_HD[4].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_5(String type, Object val){mix_aLevelParameters_HD[5].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_6(String type, Object val){mix_aLevelParameters_HD[6].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_7(String type, Object val){mix_aLevelParameters_HD[7].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_8(String type, Object val){mix_aLevelParameters_HD[8].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_9(String type, Object val){mix_aLevelParameters_HD[9].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_10(String type, Object val){mix_aLevelParameters_HD[10].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_11(String type, Object val){mix_aLevelParameters_HD[11].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_12(String type, Object val){mix_aLevelParameters_HD[12].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_13(String type, Object val){mix_aLevelParameters_HD[13].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_14(String type, Object val){mix_aLevelParameters_HD[14].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_15(String type, Object val){mix_aLevelParameters_HD[15].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_16(String type, Object val){mix_aLevelParameters_HD[16].setParameterValue(type, ((Integer)val).intValue());}

    /**
     * Same delegation as the A levels, using mix_bLevelParameters_HD.
     */
    public void setMixLevelB_HD_0(String type, Object val){mix_bLevelParameters_HD[0].setParameterValue(type, ((Integer)val).intValue());} 
    public void setMixLevelB_HD_1(String type, Object val){mix_bLevelParameters_HD[1].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_2(String type, Object val){mix_bLevelParameters_HD[2].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_3(String type, Object val){mix_bLevelParameters_HD[3].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_4(String type, Object val){mix_bLevelParameters_HD[4].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_5(String type, Object val){mix_bLevelParameters_HD[5].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_6(String type, Object val){mix_bLevelParameters_HD[6].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_7(String type, Object val){mix_bLevelParameters_HD[7].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_8(String type, Object val){mix_bLevelParameters_HD[8].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_9(String type, Object val){mix_bLevelParameters_HD[9].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_10(String type, Object val){mix_bLevelParameters_HD[10].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_11(String type, Object val){mix_bLevelParameters_HD[11].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_12(String type, Object val){mix_bLevelParameters_HD[12].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_13(String type, Object val){mix_bLevelParameters_HD[13].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_14(String type, Object val){mix_bLevelParameters_HD[14].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_15(String type, Object val){mix_bLevelParameters_HD[15].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_16(String type, Object val){mix_bLevelParameters_HD[16].setParameterValue(type, ((Integer)val).intValue());}

  
   // -----------------------//
   // ------HD Mixer-------//
   //----Mute Controls--------//
   protected void setMixMute_HD(int i, String type, int nvVal,int page, int bit)
   {
       // isTooFast is fixed to false here, so the current value is always taken from
       // mix_mute_HD[i].
       boolean isTooFast=false;
       //obtain the new value
        int newVal = DensiteByteParser.getNewIntVal(type,nvVal,isTooFast?mix_mute_HD_S[i]:mix_mute_HD[i],0,1);
        
        // Integer.MAX_VALUE is treated as "no value to write". The method returns without calling
        // doSet, so nothing is sent to the card. The range 0..1 given to getNewIntVal matches the
        // 0..1 range passed to doSet.
        if (newVal==Integer.MAX_VALUE)  return;
 		
       //send the doSet.
 	   doSet("AUDIOMIX_KEYMTHD"+i, SET_S, page, 0, 1, newVal, bit, bit, MIX_WEB);
   		
   }

   /**
    * Channel 0 mute writes bit 39 (START_BIT_MIXER_MUTE_CH_ODD) on page 16, the same page that
    * holds channel 0's source and channel fields.
    */
   public void setMixMute_HD_0(String type, Object val){setMixMute_HD(0, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_MUTE_CH_ODD);}

}
