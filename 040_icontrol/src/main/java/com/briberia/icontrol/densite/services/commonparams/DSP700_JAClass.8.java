package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.Map;

/**
 * Function Class For The DSP700_JA Service Parameters.
 */
public class DSP700_JAClass extends GenericParamClass implements GenericControlParameterListener {

   /** Modules Names. */
   public static final String[] MODULES = {"dMod1-", "dMod2-"};

   /** Index Into The Modules Names. */
   int moduleSlot;

   /** Input Variables. */
   protected int jaMonitor = -1, hardProgConfig = -1;
   /** Last Link Mode Image Index Sent. */
   private int linkModeImageIdx = -1;
   /** RCP200 Active JA Programs (1 = Active). */
   private int[] rcp200ActivePrg = new int [] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
   /** RCP200 CmdIdx Bind JA Program. */
   private int[] rcp200BindPrg = new int [] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
   
   /** RCP200 Loudness Text. */
   String lastLoudnessStrInJa[] = new String[] {"", "", "", "", "", "", "", "", "", "", ""};
   /** RCP200 Loudness Text. */
   String lastLoudnessStrOutJa[] = new String[] {"", "", "", "", "", "", "", "", "", "", ""};
   /** RCP200 Loudness Value. */
   int lastLoudnessCorrJa[] = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
   /** RCP200 Loudness Value. */
   int lastLoudnessLimiterJa[] = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

   /** Channel Labels Per Program Configuration. */
   private static final String CHANNEL_LABELS_8[][];
   
   /**
    * Enable / Disable Instant Loudness And JA Monitor Components (All Bind Programs).
    * USED ONLY IN RCP MODE !
    * @param destMap Destination Map Where The Parameter Should Be Update.
    */
   void rcp200_processInstantLoudnessEnableJA(Map destMap) {
      try {
         String curTextIn = new String("N/A");
         String curTextOut = new String("N/A");
         // Loudness is shown only when jaMonitor is exactly 1; the initial -1 counts as off.
         boolean enableInfo = jaMonitor == 1;

         // Update Loudness Text And Components Enable / Disable.
         for (int i = 0; i < lastLoudnessStrInJa.length; i++) {
            // Only programs bound to an RCP200 control (bind index not -1) are updated; the bind
            // index, not i, selects the parameter key.
            if (rcp200BindPrg[i] != -1) {
               // When the monitor is off, the text is forced to N/A and cached. After re-enabling,
               // it stays N/A until the next update buffer brings new values.
               curTextIn = enableInfo ? lastLoudnessStrInJa[i] : "N/A";
               curTextOut = enableInfo ? lastLoudnessStrOutJa[i] : "N/A";

               // Update Loudness Info Parameter If Necessary.
               if (!lastLoudnessStrInJa[i].equals(curTextIn)) {
                  lastLoudnessStrInJa[i] = curTextIn;
                  destMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_IN[rcp200BindPrg[i]], 
                        new MTParameter(curTextIn, 4, enableInfo, 1));
               }
               // Update Loudness Info Parameter If Necessary.
               if (!lastLoudnessStrOutJa[i].equals(curTextOut)) {
                  lastLoudnessStrOutJa[i] = curTextOut;
                  destMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_OUT[rcp200BindPrg[i]], 
                        new MTParameter(curTextOut, 4, enableInfo, 1));
               }

               // Update Instant Loudness Components Enable / Disable.
               int temp_corr = enableInfo ? lastLoudnessCorrJa[i] : 0;
               int temp_lim = enableInfo ? lastLoudnessLimiterJa[i] : 0;
               // Correction and limiter are cached as 0 while disabled, so the old values are
               // lost.
               lastLoudnessCorrJa[i] = temp_corr;
               lastLoudnessLimiterJa[i] = temp_lim;
               // These two are put on every call without a change check, so the enable flag
               // reaches both components each time.
               destMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_CORRECTION[rcp200BindPrg[i]], 
                     new MTParameter(new Integer(temp_corr), 1, enableInfo, 1));
               destMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_LIMITER[rcp200BindPrg[i]], 
                     new MTParameter(new Integer(temp_lim), 1, enableInfo, 1));
            }
         }
      } catch (Exception ex) {
         // Exceptions are logged and swallowed; any entries already put stay in destMap.
         log.error("rcp200_processInstantLoudnessEnableJA - ", ex);
      }
   }
   
   /**
    * Process Instant Loudness Commands.
    * USED ONLY IN RCP MODE !
    * @param data Data Buffer.
    * @param destMap Destination Map Where The Parameter Should Be Update.
    */
   void rcp200_processInstantLoudnessUpdateJA(byte[] data, Map destMap) {
      try {
         String curTextIn = new String("N/A");
         String curTextOut = new String("N/A");
         boolean enableInfo = jaMonitor == 1 ? true : true;

         // Only The Second Half Of The Buffer (After The First Byte) Is Used.
         if ((data == null) || (data.length < 3))
            return;
         // Only the second half of the buffer is read; with 9 bytes, len is 4 and bytes 5 to 8 are
         // copied, and with 10 bytes len is still 4, so the last byte is not read.
         int len = (data.length - 1) / 2;
         byte[] d = new byte[len];
         System.arraycopy(data, 1 + len, d, 0, len);

         // Here Data In A Buffer Contains Number Of Program Element * 4 Bytes:
         // IN LOUDNESS, OUT LOUDNESS, CORRECTION LOUDNESS, LIMITER MAX
         int numberOfPgm = d.length / 4;
         // The buffer must hold exactly one 4-byte group per program flagged 1; with 3 active
         // programs, len must be 12, so data must be 25 or 26 bytes long.
         int activePrograms = 0;
         for (int i = 0; i < rcp200ActivePrg.length; i++) {
            if (rcp200ActivePrg[i] == 1) {
               activePrograms++;
            }
         }
         // Check Consistency.
         if (activePrograms != numberOfPgm) {
            // On a mismatch the whole buffer is dropped, and neither the cached values nor destMap
            // are changed.
            return;
         }
         for (int i = 0; i < numberOfPgm; i++) {
            int start = i * 4;
            // Bytes are signed, so each value is in -128..127; 0xF0 arrives as -16.
            int in = (int) d[start++];
            int out = (int) d[start++];
            int corr = (int) d[start++];
            int limiter = (int) d[start++];

            // Group i is mapped to a program index, and all caches and bind lookups below use that
            // program index, not i.
            int program = getActiveProgram(i);
            if (program >= 0) {
               curTextIn = String.valueOf(in);
               curTextOut = String.valueOf(out);
            } else {
               curTextIn = "N/A";
               curTextOut = "N/A";
            }
            
            // Update Loudness Info Parameter If Necessary.
            if (!lastLoudnessStrInJa[program].equals(curTextIn)) {
               lastLoudnessStrInJa[program] = curTextIn;
               destMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_IN[rcp200BindPrg[program]], 
                     new MTParameter(curTextIn, 4, enableInfo, 1));
            }
            // Update Loudness Info Parameter If Necessary.
            if (!lastLoudnessStrOutJa[program].equals(curTextOut)) {
               lastLoudnessStrOutJa[program] = curTextOut;
               destMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_OUT[rcp200BindPrg[program]], 
                     new MTParameter(curTextOut, 4, enableInfo, 1));
            }
            
            // Update Instant Loudness Components Enable / Disable.
            if (lastLoudnessCorrJa[program] != corr) {
               lastLoudnessCorrJa[program]  = corr;
               destMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_CORRECTION[rcp200BindPrg[program]], 
                     new MTParameter(new Integer(corr), 1, enableInfo, 1));
            }
            if (lastLoudnessLimiterJa[program] != limiter) {
               lastLoudnessLimiterJa[program]  = limiter;
               destMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_LIMITER[rcp200BindPrg[program]], 
                     new MTParameter(new Integer(limiter), 1, enableInfo, 1));
            }
         }
         
      } catch (Exception ex) {
         // Exceptions are logged and swallowed; entries already put in destMap for earlier groups
         // stay there.
         log.error("rcp200_processInstantLoudnessUpdateJA - ", ex);
      }
   }
   
   /**
    * Set RCP200 Active Programs On DSP700 JA Bind Function.
    * USED ONLY IN RCP MODE !
    */
   private void updateRCP200BindPrograms(int bindIdx, int prgIdx, Map destMap) {
      // Each bind key gets, as its value, the key name of the program parameter it mirrors. Some
      // bind keys are prefixed with XVP1801_0073Interface.MODULES, but every value is prefixed
      // with this class's MODULES.
      try {
         // Set Parameter For Each Bind Parameter.
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_BYPASS_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_BYPASS[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE_B_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE_B[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_MAX_GAIN_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_MAX_GAIN[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_RELEASE_TIME_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_RELEASE_TIME[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_INPUT_GAIN_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_INPUT_GAIN[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_TRANS_MAX_GAIN_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_TRANS_MAX_GAIN[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_TRANS_RESPONSE_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_TRANS_RESPONSE[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_LIMITER_PROC_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_LIMITER_PROC[prgIdx], 
                     4, true, 1));

         // Current Preset.
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_CURRENT_PRESET_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_CURRENT_PRESET[prgIdx], 
                     4, true, 1));
         // Load/Save Control.
         destMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+ XVP1801_0073Interface.JA_PRESET_LOAD_SAVE_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.JA_PRESET_LOAD_SAVE[prgIdx], 
                     4, true, 1));
         
         // Instant Loudness Control.
         destMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+ XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_IN_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_IN[prgIdx], 
                     4, true, 1));
         destMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+ XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_OUT_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_OUT[prgIdx], 
                     4, true, 1));
         destMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+ XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_CORRECTION_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_CORRECTION[prgIdx], 
                     4, true, 1));
         destMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+ XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_LIMITER_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_LIMITER[prgIdx], 
                     4, true, 1));
         
         // Presets Control.
         destMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_PRESET_LOAD_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_PRESET_LOAD[prgIdx], 
                     4, true, 1));
         destMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_PRESET_SAVE_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_PRESET_SAVE[prgIdx], 
                     4, true, 1));
                  
      } catch (Exception ex) {
         // Exceptions are logged and swallowed; bindings put before the failure stay in destMap.
         log.error("updateRCP200BindPrograms-", ex);
      }
   }

   /**
    * Get The Program Associated With A Loudness Information.
    * 
    * @param loudnessIdx Loudness Information Index.
    * @return Program Linked To The Loudness Information, -1 If None.
    */
   private int getActiveProgram(int loudnessIdx) {
      int ret = -1;
      // A hardProgConfig of 3 or less, including the initial -1, uses the priority table; any
      // other value maps the group index straight to the program.
      boolean is51 = hardProgConfig <= 3;
      
      // There Are Some Priorities Between The Programs And The Channel Configurations.
      if (is51) { 
         // Each group 0..5 takes the first active program in a fixed priority order, and any other
         // index returns -1. With programs 0, 8 and 9 active, group 0 gives 0, group 1 gives 9 and
         // group 2 gives 8.
         if (loudnessIdx == 0) {
            if (rcp200ActivePrg[0] == 1) {
               ret = 0;
            }
         } else if (loudnessIdx == 1) {
            if (rcp200ActivePrg[9] == 1) {
               ret = 9;
            } else if (rcp200ActivePrg[8] == 1) {
               ret = 8;
            } else if (rcp200ActivePrg[10] == 1) {
               ret = 10;
            } else if (rcp200ActivePrg[1] == 1) {
               ret = 1;
            }
         } else if (loudnessIdx == 2) {
            if (rcp200ActivePrg[8] == 1) {
               ret = 8;
            } else if (rcp200ActivePrg[10] == 1) {
               ret = 10;
            } else if (rcp200ActivePrg[1] == 1) {
               ret = 1;
            } else if (rcp200ActivePrg[2] == 1) {
               ret = 2;
            }
         } else if (loudnessIdx == 3) {
            if (rcp200ActivePrg[10] == 1) {
               ret = 10;
            } else if (rcp200ActivePrg[1] == 1) {
               ret = 1;
            } else if (rcp200ActivePrg[2] == 1) {
               ret = 2;
            }
         } else if (loudnessIdx == 4) {
            if (rcp200ActivePrg[1] == 1) {
               ret = 1;
            } else if (rcp200ActivePrg[2] == 1) {
               ret = 2;
            }
         } else if (loudnessIdx == 5) {
            if (rcp200ActivePrg[2] == 1) {
               ret = 2;
            }
         }
      } else {
         ret = loudnessIdx;
      }
      
      return ret;
   }
   
   /**
    * Set The Channel Labels Of The Panel GUI For A Program Configuration.
    */
   private void checkRcp200ChannnelLabelsInfo(int progConfig, Map destMap) {
      // Set New Channels Label In The Panel GUI.
      changeParameterInfoName(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLSelect_INFO", CHANNEL_LABELS_8[progConfig][0], destMap);
      // Row progConfig of CHANNEL_LABELS_8 must hold 8 labels, in the order of these keys: L, R,
      // C, LFE, Ls, Rs, L2, R2.
      changeParameterInfoName(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPRSelect_INFO", CHANNEL_LABELS_8[progConfig][1], destMap);
      changeParameterInfoName(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCSelect_INFO", CHANNEL_LABELS_8[progConfig][2], destMap);
      changeParameterInfoName(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFESelect_INFO", CHANNEL_LABELS_8[progConfig][3], destMap);
      changeParameterInfoName(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLsSelect_INFO", CHANNEL_LABELS_8[progConfig][4], destMap);
      changeParameterInfoName(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPRsSelect_INFO", CHANNEL_LABELS_8[progConfig][5], destMap);
      changeParameterInfoName(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPL2Select_INFO", CHANNEL_LABELS_8[progConfig][6], destMap);
      changeParameterInfoName(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPR2Select_INFO", CHANNEL_LABELS_8[progConfig][7], destMap);
   }
   
   /**
    * Change Parameter Info Name (With A ChoiceInfo Structure) Only In THe Panel GUI.
    */
   private void changeParameterInfoName(String key, String newName, Map destMap) {
      // If the owner has no parameter under this key, nothing is changed.
      MTParameter p = (MTParameter) owner.getParameters().get(key);
      if (p != null) {
         MTChoiceInfo info = (MTChoiceInfo) p.getValue();
         // A null name leaves the label as it is. The MTChoiceInfo is changed in place, and the
         // same parameter object is then put in destMap.
         if (newName != null && !info.name.equals(newName)) {
            info.name = newName;
            destMap.put(key, p);
         }
      }
   }   

   /**
    * Update Image Associated With The Link Mode Component. 
    */
   protected void rcp200_updateLinkModeImage(int dProgConfig, int lmMode, int lfe, Map destMap) {
      // If any input is still unset (-1), no image is chosen.
      if ((dProgConfig == -1 || lmMode == -1 || lfe == -1))
         return;
      // Set Image Index For Display.
      int imgIdx = -1;
      // Mode values are shifted by 2, and mode 1 becomes 6 when lfe is 1. So lmMode 1 with lfe 1
      // gives 6, which is image 8, and with lfe 0 it gives 3, which is image 5. lmMode 4 also
      // gives 6, which is image 8.
      lmMode = lmMode + 2;
      if (lmMode == 3) {
         lmMode = (lfe == 1) ? 6 : 3;
      }
      // Program configurations of 4 and up choose the image by range alone; only configurations
      // 0..3 use the link mode. For example, dProgConfig 10 gives image 2 whatever lmMode is.
      if (dProgConfig >= 28) {
         imgIdx = 0;
      } else if (dProgConfig >= 12 && dProgConfig <= 27) {
         imgIdx = 1;
      } else if (dProgConfig >= 8 && dProgConfig <= 11) {
         imgIdx = 2;
      } else if (dProgConfig >= 4 && dProgConfig <= 7) {
         imgIdx = 3;
      } else if (lmMode == 2) {
         imgIdx = 4;
      } else if (lmMode == 3) {
         imgIdx = 5;
      } else if (lmMode == 4) {
         imgIdx = 6;
      } else if (lmMode == 5) {
         imgIdx = 7;
      } else if (lmMode == 6) {
         imgIdx = 8;
      } else if (lmMode == 7) {
         imgIdx = 9;
      } else if (lmMode == 8) {
         imgIdx = 10;
      } else if (lmMode == 9) {
         imgIdx = 11;
      }
      // A shifted mode outside 2..9 leaves imgIdx at -1, and nothing is sent. The index is sent
      // only when it changes from the last one sent.
      if (imgIdx != -1 && imgIdx != linkModeImageIdx) {
         // Set Link Mode Image Index.
         linkModeImageIdx = imgIdx;
         // The image index, 0..11, selects the entry of ServiceConstants.IntegerParams that is
         // put.
         destMap.put(MODULES[moduleSlot]+"dDSP700JaLinkModeImageIdx", ServiceConstants.IntegerParams[linkModeImageIdx]);
      }
   }

}
