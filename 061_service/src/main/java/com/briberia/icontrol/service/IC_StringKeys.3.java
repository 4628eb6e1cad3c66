package com.briberia.icontrol.service;

/**
 * The class is abstract and holds only static String constants, so it serves as a shared list of
 * parameter keys and is not instantiated. Every field is a compile-time constant, so Java copies
 * its value into each class that uses it; after changing a value, rebuild every class that refers
 * to it or the old string stays in use. Keys are case-sensitive and have no zero padding. Each
 * family is a fixed prefix followed by the channel number, e.g. "aMuteMixCh" + 7 gives
 * "aMuteMixCh7", and channel 10 is "aMuteMixCh10", not "aMuteMixCh010".
 */
public abstract class IC_StringKeys {

  // ******* Summed Level Parameters ********
  public static final String AUD_LEVEL_SUM_CH1 = "aLvlSumCh1";
  /**
   * Summed level keys cover channels 1 to 40, the same range as the mute mix keys below, so one
   * loop bound serves both families.
   */
  public static final String AUD_LEVEL_SUM_CH2 = "aLvlSumCh2";
  public static final String AUD_LEVEL_SUM_CH3 = "aLvlSumCh3";
  public static final String AUD_LEVEL_SUM_CH4 = "aLvlSumCh4";
  public static final String AUD_LEVEL_SUM_CH5 = "aLvlSumCh5";
  public static final String AUD_LEVEL_SUM_CH6 = "aLvlSumCh6";
  public static final String AUD_LEVEL_SUM_CH7 = "aLvlSumCh7";
  public static final String AUD_LEVEL_SUM_CH8 = "aLvlSumCh8";
  public static final String AUD_LEVEL_SUM_CH9 = "aLvlSumCh9";
  /**
   * From channel 10 on, the key of a lower channel is a leading part of a longer key. For example,
   * "aLvlSumCh1" is the start of "aLvlSumCh10" through "aLvlSumCh19". Match keys by whole-string
   * equality, never by prefix.
   */
  public static final String AUD_LEVEL_SUM_CH10 = "aLvlSumCh10";
  public static final String AUD_LEVEL_SUM_CH11 = "aLvlSumCh11";
  public static final String AUD_LEVEL_SUM_CH12 = "aLvlSumCh12";
  public static final String AUD_LEVEL_SUM_CH13 = "aLvlSumCh13";
  public static final String AUD_LEVEL_SUM_CH14 = "aLvlSumCh14";
  public static final String AUD_LEVEL_SUM_CH15 = "aLvlSumCh15";
  public static final String AUD_LEVEL_SUM_CH16 = "aLvlSumCh16";
  public static final String AUD_LEVEL_SUM_CH17 = "aLvlSumCh17";
  public static final String AUD_LEVEL_SUM_CH18 = "aLvlSumCh18";
  public static final String AUD_LEVEL_SUM_CH19 = "aLvlSumCh19";
  public static final String AUD_LEVEL_SUM_CH20 = "aLvlSumCh20";
  public static final String AUD_LEVEL_SUM_CH21 = "aLvlSumCh21";
  public static final String AUD_LEVEL_SUM_CH22 = "aLvlSumCh22";
  public static final String AUD_LEVEL_SUM_CH23 = "aLvlSumCh23";
  public static final String AUD_LEVEL_SUM_CH24 = "aLvlSumCh24";
  public static final String AUD_LEVEL_SUM_CH25 = "aLvlSumCh25";
  public static final String AUD_LEVEL_SUM_CH26 = "aLvlSumCh26";
  public static final String AUD_LEVEL_SUM_CH27 = "aLvlSumCh27";
  public static final String AUD_LEVEL_SUM_CH28 = "aLvlSumCh28";
  public static final String AUD_LEVEL_SUM_CH29 = "aLvlSumCh29";
  public static final String AUD_LEVEL_SUM_CH30 = "aLvlSumCh30";
  public static final String AUD_LEVEL_SUM_CH31 = "aLvlSumCh31";
  public static final String AUD_LEVEL_SUM_CH32 = "aLvlSumCh32";
  public static final String AUD_LEVEL_SUM_CH33 = "aLvlSumCh33";
  public static final String AUD_LEVEL_SUM_CH34 = "aLvlSumCh34";
  public static final String AUD_LEVEL_SUM_CH35 = "aLvlSumCh35";
  public static final String AUD_LEVEL_SUM_CH36 = "aLvlSumCh36";
  public static final String AUD_LEVEL_SUM_CH37 = "aLvlSumCh37";
  public static final String AUD_LEVEL_SUM_CH38 = "aLvlSumCh38";
  public static final String AUD_LEVEL_SUM_CH39 = "aLvlSumCh39";
  public static final String AUD_LEVEL_SUM_CH40 = "aLvlSumCh40";
  
  // ******* MUTE Parameters (40-Channel) *********
  public static final String AUD_MUTE_MIX_CH1 = "aMuteMixCh1";
  /**
   * Mute mix keys run from 1 to 40 and use "Ch" with a lower-case h, like the summed level keys.
   */
  public static final String AUD_MUTE_MIX_CH2 = "aMuteMixCh2";
  public static final String AUD_MUTE_MIX_CH3 = "aMuteMixCh3";
  public static final String AUD_MUTE_MIX_CH4 = "aMuteMixCh4";
  public static final String AUD_MUTE_MIX_CH5 = "aMuteMixCh5";
  public static final String AUD_MUTE_MIX_CH6 = "aMuteMixCh6";
  public static final String AUD_MUTE_MIX_CH7 = "aMuteMixCh7";
  public static final String AUD_MUTE_MIX_CH8 = "aMuteMixCh8";
  public static final String AUD_MUTE_MIX_CH9 = "aMuteMixCh9";
  public static final String AUD_MUTE_MIX_CH10 = "aMuteMixCh10";
  public static final String AUD_MUTE_MIX_CH11 = "aMuteMixCh11";
  public static final String AUD_MUTE_MIX_CH12 = "aMuteMixCh12";
  public static final String AUD_MUTE_MIX_CH13 = "aMuteMixCh13";
  public static final String AUD_MUTE_MIX_CH14 = "aMuteMixCh14";
  public static final String AUD_MUTE_MIX_CH15 = "aMuteMixCh15";
  public static final String AUD_MUTE_MIX_CH16 = "aMuteMixCh16";
  public static final String AUD_MUTE_MIX_CH17 = "aMuteMixCh17";
  public static final String AUD_MUTE_MIX_CH18 = "aMuteMixCh18";
  public static final String AUD_MUTE_MIX_CH19 = "aMuteMixCh19";
  public static final String AUD_MUTE_MIX_CH20 = "aMuteMixCh20";
  public static final String AUD_MUTE_MIX_CH21 = "aMuteMixCh21";
  public static final String AUD_MUTE_MIX_CH22 = "aMuteMixCh22";
  public static final String AUD_MUTE_MIX_CH23 = "aMuteMixCh23";
  public static final String AUD_MUTE_MIX_CH24 = "aMuteMixCh24";
  public static final String AUD_MUTE_MIX_CH25 = "aMuteMixCh25";
  public static final String AUD_MUTE_MIX_CH26 = "aMuteMixCh26";
  public static final String AUD_MUTE_MIX_CH27 = "aMuteMixCh27";
  public static final String AUD_MUTE_MIX_CH28 = "aMuteMixCh28";
  public static final String AUD_MUTE_MIX_CH29 = "aMuteMixCh29";
  public static final String AUD_MUTE_MIX_CH30 = "aMuteMixCh30";
  public static final String AUD_MUTE_MIX_CH31 = "aMuteMixCh31";
  public static final String AUD_MUTE_MIX_CH32 = "aMuteMixCh32";
  public static final String AUD_MUTE_MIX_CH33 = "aMuteMixCh33";
  public static final String AUD_MUTE_MIX_CH34 = "aMuteMixCh34";
  public static final String AUD_MUTE_MIX_CH35 = "aMuteMixCh35";
  public static final String AUD_MUTE_MIX_CH36 = "aMuteMixCh36";
  public static final String AUD_MUTE_MIX_CH37 = "aMuteMixCh37";
  public static final String AUD_MUTE_MIX_CH38 = "aMuteMixCh38";
  public static final String AUD_MUTE_MIX_CH39 = "aMuteMixCh39";
  public static final String AUD_MUTE_MIX_CH40 = "aMuteMixCh40";

  //OVLD input parameters (16-CH)
  public static final String AUD_OVLD_CH1 = "aOvldCh1";
  /**
   * Input overload keys are "aOvldCh" + n for n from 1 to 16, with no "OUT_" and no underscore.
   * They cannot be built from the output pattern by removing part of it.
   */
  public static final String AUD_OVLD_CH2 = "aOvldCh2";
  public static final String AUD_OVLD_CH3 = "aOvldCh3";
  public static final String AUD_OVLD_CH4 = "aOvldCh4";
  public static final String AUD_OVLD_CH5 = "aOvldCh5";
  public static final String AUD_OVLD_CH6 = "aOvldCh6";
  public static final String AUD_OVLD_CH7 = "aOvldCh7";
  public static final String AUD_OVLD_CH8 = "aOvldCh8";
  public static final String AUD_OVLD_CH9 = "aOvldCh9";
  public static final String AUD_OVLD_CH10 = "aOvldCh10";
  public static final String AUD_OVLD_CH11 = "aOvldCh11";
  public static final String AUD_OVLD_CH12 = "aOvldCh12";
  public static final String AUD_OVLD_CH13 = "aOvldCh13";
  public static final String AUD_OVLD_CH14 = "aOvldCh14";
  public static final String AUD_OVLD_CH15 = "aOvldCh15";
  public static final String AUD_OVLD_CH16 = "aOvldCh16";

  // *** OVLD_OUT parameters (16-CH) ***
  public static final String AUD_OVLD_OUT_CH1 = "aOvldOUT_Ch1";
  /**
   * Output overload keys put an underscore before "Ch": "aOvldOUT_Ch" + n, with n from 1 to 16.
   * Spellings such as "aOvldOUTCh3" or "aOvldOUT_CH3" match none of these keys.
   */
  public static final String AUD_OVLD_OUT_CH2 = "aOvldOUT_Ch2";
  public static final String AUD_OVLD_OUT_CH3 = "aOvldOUT_Ch3";
  public static final String AUD_OVLD_OUT_CH4 = "aOvldOUT_Ch4";
  public static final String AUD_OVLD_OUT_CH5 = "aOvldOUT_Ch5";
  public static final String AUD_OVLD_OUT_CH6 = "aOvldOUT_Ch6";
  public static final String AUD_OVLD_OUT_CH7 = "aOvldOUT_Ch7";
  public static final String AUD_OVLD_OUT_CH8 = "aOvldOUT_Ch8";
  public static final String AUD_OVLD_OUT_CH9 = "aOvldOUT_Ch9";
  public static final String AUD_OVLD_OUT_CH10 = "aOvldOUT_Ch10";
  public static final String AUD_OVLD_OUT_CH11 = "aOvldOUT_Ch11";
  public static final String AUD_OVLD_OUT_CH12 = "aOvldOUT_Ch12";
  public static final String AUD_OVLD_OUT_CH13 = "aOvldOUT_Ch13";
  public static final String AUD_OVLD_OUT_CH14 = "aOvldOUT_Ch14";
  public static final String AUD_OVLD_OUT_CH15 = "aOvldOUT_Ch15";
  public static final String AUD_OVLD_OUT_CH16 = "aOvldOUT_Ch16";

  //OVLD Output Parameters (16-CH, A)
  public static final String AUD_OVLD_OUT_CH1_A = "aOvldOUT_Ch1_A";
  /**
   * The A and B families add "_A" or "_B" after the channel number, so channel 5 of A is
   * "aOvldOUT_Ch5_A". The plain output key "aOvldOUT_Ch5" is a leading part of both its A and B
   * keys, so a prefix match on it would also pick them up.
   */
  public static final String AUD_OVLD_OUT_CH2_A = "aOvldOUT_Ch2_A";
  public static final String AUD_OVLD_OUT_CH3_A = "aOvldOUT_Ch3_A";
  public static final String AUD_OVLD_OUT_CH4_A = "aOvldOUT_Ch4_A";
  public static final String AUD_OVLD_OUT_CH5_A = "aOvldOUT_Ch5_A";
  public static final String AUD_OVLD_OUT_CH6_A = "aOvldOUT_Ch6_A";
  public static final String AUD_OVLD_OUT_CH7_A = "aOvldOUT_Ch7_A";
  public static final String AUD_OVLD_OUT_CH8_A = "aOvldOUT_Ch8_A";
  public static final String AUD_OVLD_OUT_CH9_A = "aOvldOUT_Ch9_A";
  public static final String AUD_OVLD_OUT_CH10_A = "aOvldOUT_Ch10_A";
  public static final String AUD_OVLD_OUT_CH11_A = "aOvldOUT_Ch11_A";
  public static final String AUD_OVLD_OUT_CH12_A = "aOvldOUT_Ch12_A";
  public static final String AUD_OVLD_OUT_CH13_A = "aOvldOUT_Ch13_A";
  public static final String AUD_OVLD_OUT_CH14_A = "aOvldOUT_Ch14_A";
  public static final String AUD_OVLD_OUT_CH15_A = "aOvldOUT_Ch15_A";
  public static final String AUD_OVLD_OUT_CH16_A = "aOvldOUT_Ch16_A";

  //OVLD Output Parameters (16-CH, B)
  public static final String AUD_OVLD_OUT_CH1_B = "aOvldOUT_Ch1_B";
  /**
   * B mirrors A over the same 16 channels, and only the final letter differs. When adding a
   * channel, keep the plain, A and B lists in step.
   */
  public static final String AUD_OVLD_OUT_CH2_B = "aOvldOUT_Ch2_B";
  public static final String AUD_OVLD_OUT_CH3_B = "aOvldOUT_Ch3_B";
  public static final String AUD_OVLD_OUT_CH4_B = "aOvldOUT_Ch4_B";
  public static final String AUD_OVLD_OUT_CH5_B = "aOvldOUT_Ch5_B";
  public static final String AUD_OVLD_OUT_CH6_B = "aOvldOUT_Ch6_B";
  public static final String AUD_OVLD_OUT_CH7_B = "aOvldOUT_Ch7_B";
  public static final String AUD_OVLD_OUT_CH8_B = "aOvldOUT_Ch8_B";
  public static final String AUD_OVLD_OUT_CH9_B = "aOvldOUT_Ch9_B";
  public static final String AUD_OVLD_OUT_CH10_B = "aOvldOUT_Ch10_B";
  public static final String AUD_OVLD_OUT_CH11_B = "aOvldOUT_Ch11_B";
  public static final String AUD_OVLD_OUT_CH12_B = "aOvldOUT_Ch12_B";
  public static final String AUD_OVLD_OUT_CH13_B = "aOvldOUT_Ch13_B";
  public static final String AUD_OVLD_OUT_CH14_B = "aOvldOUT_Ch14_B";
  public static final String AUD_OVLD_OUT_CH15_B = "aOvldOUT_Ch15_B";
  public static final String AUD_OVLD_OUT_CH16_B = "aOvldOUT_Ch16_B";

  
  //***********************************************************************
  //********** LEVEL SOURCE PARAMETERS (A, B) *****************************
  //***********************************************************************

  public static final String AUD_LVL_SRC_A_CH19 = "aLvlSrcACH19";
  /**
   * Level source A keys here run only from channel 19 to 40. A loop starting at 1 over this family
   * finds no constant for channels 1 to 18 in this class. These keys use an upper-case "CH", as in
   * "aLvlSrcACH19", unlike the "Ch" of the summed, mute, overload and signal keys.
   */
  public static final String AUD_LVL_SRC_A_CH20 = "aLvlSrcACH20";
  public static final String AUD_LVL_SRC_A_CH21 = "aLvlSrcACH21";
  public static final String AUD_LVL_SRC_A_CH22 = "aLvlSrcACH22";
  public static final String AUD_LVL_SRC_A_CH23 = "aLvlSrcACH23";
  public static final String AUD_LVL_SRC_A_CH24 = "aLvlSrcACH24";
  public static final String AUD_LVL_SRC_A_CH25 = "aLvlSrcACH25";
  public static final String AUD_LVL_SRC_A_CH26 = "aLvlSrcACH26";
  public static final String AUD_LVL_SRC_A_CH27 = "aLvlSrcACH27";
  public static final String AUD_LVL_SRC_A_CH28 = "aLvlSrcACH28";
  public static final String AUD_LVL_SRC_A_CH29 = "aLvlSrcACH29";
  public static final String AUD_LVL_SRC_A_CH30 = "aLvlSrcACH30";
  public static final String AUD_LVL_SRC_A_CH31 = "aLvlSrcACH31";
  public static final String AUD_LVL_SRC_A_CH32 = "aLvlSrcACH32";
  public static final String AUD_LVL_SRC_A_CH33 = "aLvlSrcACH33";
  public static final String AUD_LVL_SRC_A_CH34 = "aLvlSrcACH34";
  public static final String AUD_LVL_SRC_A_CH35 = "aLvlSrcACH35";
  public static final String AUD_LVL_SRC_A_CH36 = "aLvlSrcACH36";
  public static final String AUD_LVL_SRC_A_CH37 = "aLvlSrcACH37";
  public static final String AUD_LVL_SRC_A_CH38 = "aLvlSrcACH38";
  public static final String AUD_LVL_SRC_A_CH39 = "aLvlSrcACH39";
  public static final String AUD_LVL_SRC_A_CH40 = "aLvlSrcACH40";

  /**
   * Level source B covers channels 1 to 40, so its range differs from A's. Code that pairs A and B
   * for one channel has B keys for every channel but A keys only from 19 on. The letter comes
   * before "CH", not after the number as in the overload A and B families.
   */
  public static final String AUD_LVL_SRC_B_CH1 = "aLvlSrcBCH1";
  public static final String AUD_LVL_SRC_B_CH2 = "aLvlSrcBCH2";
  public static final String AUD_LVL_SRC_B_CH3 = "aLvlSrcBCH3";
  public static final String AUD_LVL_SRC_B_CH4 = "aLvlSrcBCH4";
  public static final String AUD_LVL_SRC_B_CH5 = "aLvlSrcBCH5";
  public static final String AUD_LVL_SRC_B_CH6 = "aLvlSrcBCH6";
  public static final String AUD_LVL_SRC_B_CH7 = "aLvlSrcBCH7";
  public static final String AUD_LVL_SRC_B_CH8 = "aLvlSrcBCH8";
  public static final String AUD_LVL_SRC_B_CH9 = "aLvlSrcBCH9";
  public static final String AUD_LVL_SRC_B_CH10 = "aLvlSrcBCH10";
  public static final String AUD_LVL_SRC_B_CH11 = "aLvlSrcBCH11";
  public static final String AUD_LVL_SRC_B_CH12 = "aLvlSrcBCH12";
  public static final String AUD_LVL_SRC_B_CH13 = "aLvlSrcBCH13";
  public static final String AUD_LVL_SRC_B_CH14 = "aLvlSrcBCH14";
  public static final String AUD_LVL_SRC_B_CH15 = "aLvlSrcBCH15";
  public static final String AUD_LVL_SRC_B_CH16 = "aLvlSrcBCH16";
  public static final String AUD_LVL_SRC_B_CH17 = "aLvlSrcBCH17";
  public static final String AUD_LVL_SRC_B_CH18 = "aLvlSrcBCH18";
  public static final String AUD_LVL_SRC_B_CH19 = "aLvlSrcBCH19";
  public static final String AUD_LVL_SRC_B_CH20 = "aLvlSrcBCH20";
  public static final String AUD_LVL_SRC_B_CH21 = "aLvlSrcBCH21";
  public static final String AUD_LVL_SRC_B_CH22 = "aLvlSrcBCH22";
  public static final String AUD_LVL_SRC_B_CH23 = "aLvlSrcBCH23";
  public static final String AUD_LVL_SRC_B_CH24 = "aLvlSrcBCH24";
  public static final String AUD_LVL_SRC_B_CH25 = "aLvlSrcBCH25";
  public static final String AUD_LVL_SRC_B_CH26 = "aLvlSrcBCH26";
  public static final String AUD_LVL_SRC_B_CH27 = "aLvlSrcBCH27";
  public static final String AUD_LVL_SRC_B_CH28 = "aLvlSrcBCH28";
  public static final String AUD_LVL_SRC_B_CH29 = "aLvlSrcBCH29";
  public static final String AUD_LVL_SRC_B_CH30 = "aLvlSrcBCH30";
  public static final String AUD_LVL_SRC_B_CH31 = "aLvlSrcBCH31";
  public static final String AUD_LVL_SRC_B_CH32 = "aLvlSrcBCH32";
  public static final String AUD_LVL_SRC_B_CH33 = "aLvlSrcBCH33";
  public static final String AUD_LVL_SRC_B_CH34 = "aLvlSrcBCH34";
  public static final String AUD_LVL_SRC_B_CH35 = "aLvlSrcBCH35";
  public static final String AUD_LVL_SRC_B_CH36 = "aLvlSrcBCH36";
  public static final String AUD_LVL_SRC_B_CH37 = "aLvlSrcBCH37";
  public static final String AUD_LVL_SRC_B_CH38 = "aLvlSrcBCH38";
  public static final String AUD_LVL_SRC_B_CH39 = "aLvlSrcBCH39";
  public static final String AUD_LVL_SRC_B_CH40 = "aLvlSrcBCH40";

  // PCM audio detection
  public static final String AUD_PCM_DET = "aPCMDet";
  /**
   * AUD_PCM_DET above has no channel number and is the leading part of every per-channel key in
   * this family. Compare by equality so that it is not confused with them. Per-channel keys run
   * from 1 to 25.
   */
  public static final String AUD_PCM_DET_CH1 = "aPCMDetCh1";
  public static final String AUD_PCM_DET_CH2 = "aPCMDetCh2";
  public static final String AUD_PCM_DET_CH3 = "aPCMDetCh3";
  public static final String AUD_PCM_DET_CH4 = "aPCMDetCh4";
  public static final String AUD_PCM_DET_CH5 = "aPCMDetCh5";
  public static final String AUD_PCM_DET_CH6 = "aPCMDetCh6";
  public static final String AUD_PCM_DET_CH7 = "aPCMDetCh7";
  public static final String AUD_PCM_DET_CH8 = "aPCMDetCh8";
  public static final String AUD_PCM_DET_CH9 = "aPCMDetCh9";
  public static final String AUD_PCM_DET_CH10 = "aPCMDetCh10";
  public static final String AUD_PCM_DET_CH11 = "aPCMDetCh11";
  public static final String AUD_PCM_DET_CH12 = "aPCMDetCh12";
  public static final String AUD_PCM_DET_CH13 = "aPCMDetCh13";
  public static final String AUD_PCM_DET_CH14 = "aPCMDetCh14";
  public static final String AUD_PCM_DET_CH15 = "aPCMDetCh15";
  public static final String AUD_PCM_DET_CH16 = "aPCMDetCh16";
  public static final String AUD_PCM_DET_CH17 = "aPCMDetCh17";
  public static final String AUD_PCM_DET_CH18 = "aPCMDetCh18";
  public static final String AUD_PCM_DET_CH19 = "aPCMDetCh19";
  public static final String AUD_PCM_DET_CH20 = "aPCMDetCh20";
  public static final String AUD_PCM_DET_CH21 = "aPCMDetCh21";
  public static final String AUD_PCM_DET_CH22 = "aPCMDetCh22";
  public static final String AUD_PCM_DET_CH23 = "aPCMDetCh23";
  public static final String AUD_PCM_DET_CH24 = "aPCMDetCh24";
  public static final String AUD_PCM_DET_CH25 = "aPCMDetCh25";
  

  // **** NO SIGNAL PARAMETERS ****
  public static final String AUD_NOSIG_CH1 = "aNoSigCh1";
  /**
   * No-signal keys run from 1 to 32, a different count from the 40 level and mute channels, the 16
   * overload channels and the 25 PCM detection channels. Bound each loop by its own family's
   * count.
   */
  public static final String AUD_NOSIG_CH2 = "aNoSigCh2";
  public static final String AUD_NOSIG_CH3 = "aNoSigCh3";
  public static final String AUD_NOSIG_CH4 = "aNoSigCh4";
  public static final String AUD_NOSIG_CH5 = "aNoSigCh5";
  public static final String AUD_NOSIG_CH6 = "aNoSigCh6";
  public static final String AUD_NOSIG_CH7 = "aNoSigCh7";
  public static final String AUD_NOSIG_CH8 = "aNoSigCh8";
  public static final String AUD_NOSIG_CH9 = "aNoSigCh9";
  public static final String AUD_NOSIG_CH10 = "aNoSigCh10";
  public static final String AUD_NOSIG_CH11 = "aNoSigCh11";
  public static final String AUD_NOSIG_CH12 = "aNoSigCh12";
  public static final String AUD_NOSIG_CH13 = "aNoSigCh13";
  public static final String AUD_NOSIG_CH14 = "aNoSigCh14";
  public static final String AUD_NOSIG_CH15 = "aNoSigCh15";
  public static final String AUD_NOSIG_CH16 = "aNoSigCh16";
  public static final String AUD_NOSIG_CH17 = "aNoSigCh17";
  public static final String AUD_NOSIG_CH18 = "aNoSigCh18";
  public static final String AUD_NOSIG_CH19 = "aNoSigCh19";
  public static final String AUD_NOSIG_CH20 = "aNoSigCh20";
  public static final String AUD_NOSIG_CH21 = "aNoSigCh21";
  public static final String AUD_NOSIG_CH22 = "aNoSigCh22";
  public static final String AUD_NOSIG_CH23 = "aNoSigCh23";
  public static final String AUD_NOSIG_CH24 = "aNoSigCh24";
  public static final String AUD_NOSIG_CH25 = "aNoSigCh25";
  public static final String AUD_NOSIG_CH26 = "aNoSigCh26";
  public static final String AUD_NOSIG_CH27 = "aNoSigCh27";
  public static final String AUD_NOSIG_CH28 = "aNoSigCh28";
  public static final String AUD_NOSIG_CH29 = "aNoSigCh29";
  public static final String AUD_NOSIG_CH30 = "aNoSigCh30";
  public static final String AUD_NOSIG_CH31 = "aNoSigCh31";
  public static final String AUD_NOSIG_CH32= "aNoSigCh32";
}
