package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

// Holds the audio mixer state and the logic that keeps mixer bus, channel, level and
// parameter info in step with the card system.
public class MTDensiteService_98 extends MTDensiteCardService2 implements NameDropperKeys, FRS1801_0098Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener {
   private static MTChoice[] abusSel_V = new MTChoice[]{new MTChoice(LEX.GenericKeys[121], null, true)};
   private static MTChoice[] abusSel_V_A1 = new MTChoice[]{new MTChoice(LEX.GenericKeys[121], null, true), new MTChoice(LEX.GenericKeys[119], null, true)};
   private static MTChoice[] abusSel_V_A1_A2 = new MTChoice[]{new MTChoice(LEX.GenericKeys[121], null, true), new MTChoice(LEX.GenericKeys[119], null, true), new MTChoice(LEX.GenericKeys[120], null, true)};
   private int cardSystem = -1;
   /**
    * Every -1 entry below means "not yet read", so the first value read always differs and is
    * posted.
    */
   private int[] abusPres = new int[]{-1, -1, -1, -1};
   private int srcType = -1;
   private int maxAbusValue;
   int[] mix_mode_HD = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
   int[] mix_aBus_HD = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
   int[] mix_aCh_HD = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
   int[] mix_bBus_HD = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
   int[] mix_bCh_HD = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
   int[] mix_mute_HD = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
   int[] mix_mixLvl_HD = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
   /**
    * One entry per mixer row (12), not per channel (24).
    */
   int[] mix_Swap = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
   private byte[][] audMixer_Bytes = new byte[12][14];
   /**
    * Must be filled for all 24 channels before processAudioMixer runs, since it calls
    * getParameterValue on these entries unchecked.
    */
   protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[24];
   protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[24];
   private int aud_option = -1;

   private boolean processAudioMixer(int ch, Map exMap) {
      int[] idx = new int[]{ch * 2, ch * 2 + 1};
      byte[] m = this.audMixer_Bytes[ch];
      // Each 14-byte row holds two 7-byte channel blocks. Offset 0 (or 7) is mode in bits 0-2,
      // mute in bit 3 and swap in bit 4. The next two bytes are source A bus and channel, then the
      // A level, then source B bus and channel, then the B level.
      int[] IDX = new int[]{0, 7};

      for(int i = 0; i < 2; ++i) {
         int idxByte = IDX[i];
         int val = m[idxByte] & 7;
         if (this.mix_mode_HD[idx[i]] != val) {
            this.mix_mode_HD[idx[i]] = val;
            exMap.put("aOpModeCH-" + idx[i], ServiceConstants.IntegerParams[val]);
            this.updateMixDependents(idx[i], exMap);
            if (i == 1) {
               // The second channel's mode controls both infos: mode 4 on the odd channel turns on
               // the row's swap control and turns off the even channel's mode control. Note that
               // idx[1] / 2 equals ch.
               this.changeParameterInfo(exMap, "aOpModeCH-" + idx[0] + "_INFO", val != 4, null);
               this.changeParameterInfo(exMap, "aMixerSwapCh-" + idx[1] / 2 + "_INFO", val == 4, null);
            }
         }

         if ((m[idxByte] & 8) == 0) {
            val = 0;
         } else {
            val = 1;
         }

         if (this.mix_mute_HD[idx[i]] != val) {
            this.mix_mute_HD[idx[i]] = val;
            exMap.put("aMuteMixCh-" + idx[i], ServiceConstants.IntegerParams[val]);
         }

         // Swap is one flag per row, so it is read only from the first channel's block and stored
         // at index ch.
         if (i == 0) {
            int idxSwap = idx[i] / 2;
            if ((m[idxByte] & 16) == 0) {
               val = 0;
            } else {
               val = 1;
            }

            if (this.mix_Swap[idxSwap] != val) {
               this.mix_Swap[idxSwap] = val;
               exMap.put("aMixerSwapCh-" + idxSwap, ServiceConstants.IntegerParams[val]);
            }
         }

         this.refreshMixerSrcChannels_A(exMap, ch);
         this.refreshMixerSrcChannels_B(exMap, ch);
         idxByte += 3;
         // Bytes are signed in Java, so negative values are shifted into 0..255 before lookup; for
         // example, a raw byte of -56 becomes 200.
         val = m[idxByte] < 0 ? m[idxByte] + 256 : m[idxByte];
         val = this.mix_aLevelParameters[idx[i]].getParameterValue(val);
         // Integer.MAX_VALUE from getParameterValue means no value to report, so neither the level
         // nor the derived sum state is posted.
         if (val != Integer.MAX_VALUE) {
            exMap.put("aLvlSrcACH-" + idx[i], new MTParameter(new Integer(val), 1, true, 1));
            val = this.computeMixVal(val);
            if (this.mix_mixLvl_HD[idx[i]] != val) {
               this.mix_mixLvl_HD[idx[i]] = val;
               exMap.put("aLvlSumCh-" + idx[i], ServiceConstants.IntegerParams[val]);
            }
         }

         idxByte += 3;
         val = m[idxByte] < 0 ? m[idxByte] + 256 : m[idxByte];
         val = this.mix_bLevelParameters[idx[i]].getParameterValue(val);
         if (val != Integer.MAX_VALUE) {
            exMap.put("aLvlSrcBCH-" + idx[i], new MTParameter(new Integer(val), 1, true, 1));
         }
      }

      return true;
   }

   private int computeMixVal(int i) {
      // Maps a level to a three-state sum indicator: 180 or less gives 0, 181 to 186 gives 1, and
      // above 186 gives 2. For example, 183 gives 1.
      return i <= 180 ? 0 : (i <= 186 ? 1 : 2);
   }

   protected void updateMixDependents(int ch, Map exMap) {
      // Channels 0-15 are active when aud_option is 1 or cardSystem is above 0. Channels 16-23
      // need aud_option 1 regardless of cardSystem. An unknown cardSystem (-1) counts as inactive.
      boolean isActive = ch < 16 ? this.aud_option == 1 || this.cardSystem > 0 : this.aud_option == 1;
      // Mode 0 hides everything. Mode 1 shows only source A and mute. Mode 2 shows both sources'
      // bus and channel plus the sum, but no levels. Modes 3 and 4 show all but the sum. Other
      // values of the 3-bit field leave the infos as they were.
      switch (this.mix_mode_HD[ch]) {
         case 0:
            this.changeParameterInfo(exMap, "aBusSelSrcACH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aBusSelSrcBCH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aChSelSrcACH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aChSelSrcBCH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aLvlSrcACH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aLvlSrcBCH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aMuteMixCh-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aLvlSumCh-" + ch + "_INFO", false, null);
            break;
         case 1:
            this.changeParameterInfo(exMap, "aBusSelSrcACH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aBusSelSrcBCH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aChSelSrcACH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aChSelSrcBCH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aLvlSrcACH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aLvlSrcBCH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aMuteMixCh-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aLvlSumCh-" + ch + "_INFO", false, null);
            break;
         case 2:
            this.changeParameterInfo(exMap, "aBusSelSrcACH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aBusSelSrcBCH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aChSelSrcACH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aChSelSrcBCH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aLvlSrcACH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aLvlSrcBCH-" + ch + "_INFO", false, null);
            this.changeParameterInfo(exMap, "aMuteMixCh-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aLvlSumCh-" + ch + "_INFO", isActive, null);
            break;
         case 3:
         case 4:
            this.changeParameterInfo(exMap, "aBusSelSrcACH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aBusSelSrcBCH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aChSelSrcACH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aChSelSrcBCH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aLvlSrcACH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aLvlSrcBCH-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aMuteMixCh-" + ch + "_INFO", isActive, null);
            this.changeParameterInfo(exMap, "aLvlSumCh-" + ch + "_INFO", false, null);
      }

   }

   private void refreshMixerSrcChannels_A(Map exMap, int ch) {
      // Skipped until the card system has set srcType and channel 0's mode has been read once.
      // srcType 0, 1 and 3 allow one, two and three bus sources respectively. Any other value
      // posts nothing.
      if (this.mix_mode_HD[0] != -1 && this.srcType != -1) {
         byte[] m = this.audMixer_Bytes[ch];
         int[] idx = new int[]{ch * 2, ch * 2 + 1};
         int[] idxByte = new int[]{1, 8};

         for(int i = 0; i < 2; ++i) {
            // Only the low two bits select the bus. The channel byte is signed and may be negative
            // until range-checked below.
            int src = m[idxByte[i]] & 3;
            int chl = m[idxByte[i] + 1];
            if (this.srcType == 0) {
               this.checkMixerSrcChannel_A(idx[i], src, chl, new int[]{0}, new int[]{15}, exMap);
            } else if (this.srcType == 1) {
               this.checkMixerSrcChannel_A(idx[i], src, chl, new int[]{0, 1}, new int[]{15, 15}, exMap);
            } else if (this.srcType == 3) {
               this.checkMixerSrcChannel_A(idx[i], src, chl, new int[]{0, 1, 2}, new int[]{15, 15, 15}, exMap);
            }
         }

      }
   }

   private void checkMixerSrcChannel_A(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap) {
      int i = 0;

      while(true) {
         // A bus value not in srcVals leaves bus and channel state untouched.
         if (i < srcVals.length) {
            if (srcVal != srcVals[i]) {
               ++i;
               continue;
            }

            if (this.mix_aBus_HD[idxCh] != srcVal) {
               this.mix_aBus_HD[idxCh] = srcVal;
               // The channel choice list is swapped before the bus value is posted. All callers
               // here pass 15, so the 16-entry list is always chosen.
               this.checkForChannelInfo_A(idxCh, chMax[i] == 8 ? channelSel_8 : channelSel_16, exMap);
               exMap.put("aBusSelSrcACH-" + idxCh, ServiceConstants.IntegerParams[srcVal]);
            }

            chVal = this.checkRange(chVal, 0, chMax[i]);
            if (this.mix_aCh_HD[idxCh] != chVal) {
               this.mix_aCh_HD[idxCh] = chVal;
               exMap.put("aChSelSrcACH-" + idxCh, ServiceConstants.IntegerParams[chVal]);
            }
         }

         return;
      }
   }

   private void checkForChannelInfo_A(int ch, MTChoice[] nChoices, Map exMap) {
      MTParameter param = (MTParameter)this.parameters.get("aChSelSrcACH-" + ch + "_INFO");
      MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
      // Only the list length is compared. A different list of the same length is neither assigned
      // nor posted. The info object is changed in place and then re-posted.
      if (chInfo.choices.length != nChoices.length) {
         chInfo.choices = nChoices;
         exMap.put("aChSelSrcACH-" + ch + "_INFO", param);
      }

   }

   private void refreshMixerSrcChannels_B(Map exMap, int ch) {
      if (this.mix_mode_HD[0] != -1 && this.srcType != -1) {
         byte[] m = this.audMixer_Bytes[ch];
         int[] idx = new int[]{ch * 2, ch * 2 + 1};
         int[] idxByte = new int[]{4, 11};

         for(int i = 0; i < 2; ++i) {
            int src = m[idxByte[i]] & 3;
            int chl = m[idxByte[i] + 1];
            if (this.srcType == 0) {
               this.checkMixerSrcChannel_B(idx[i], src, chl, new int[]{0}, new int[]{15}, exMap);
            } else if (this.srcType == 1) {
               this.checkMixerSrcChannel_B(idx[i], src, chl, new int[]{0, 1}, new int[]{15, 15}, exMap);
            } else if (this.srcType == 3) {
               this.checkMixerSrcChannel_B(idx[i], src, chl, new int[]{0, 1, 2}, new int[]{15, 15, 15}, exMap);
            }
         }

      }
   }

   private void checkMixerSrcChannel_B(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap) {
      int i = 0;

      while(true) {
         if (i < srcVals.length) {
            if (srcVal != srcVals[i]) {
               ++i;
               continue;
            }

            if (this.mix_bBus_HD[idxCh] != srcVal) {
               this.mix_bBus_HD[idxCh] = srcVal;
               this.checkForChannelInfo_B(idxCh, chMax[i] == 8 ? channelSel_8 : channelSel_16, exMap);
               exMap.put("aBusSelSrcBCH-" + idxCh, ServiceConstants.IntegerParams[srcVal]);
            }

            chVal = this.checkRange(chVal, 0, chMax[i]);
            if (this.mix_bCh_HD[idxCh] != chVal) {
               this.mix_bCh_HD[idxCh] = chVal;
               exMap.put("aChSelSrcBCH-" + idxCh, ServiceConstants.IntegerParams[chVal]);
            }
         }

         return;
      }
   }

   private void checkForChannelInfo_B(int ch, MTChoice[] nChoices, Map exMap) {
      MTParameter param = (MTParameter)this.parameters.get("aChSelSrcBCH-" + ch + "_INFO");
      MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
      if (chInfo.choices.length != nChoices.length) {
         chInfo.choices = nChoices;
         exMap.put("aChSelSrcBCH-" + ch + "_INFO", param);
      }

   }

   protected boolean processCardSystemDep(Map exMap) {
      // Needs both abusPres[0] and cardSystem to have been read. Otherwise it returns false and
      // changes nothing.
      if (this.abusPres[0] != -1 && this.cardSystem != -1) {
         MTChoice[] abusSel;
         if (this.cardSystem == 0) {
            abusSel = abusSel_V;
            this.srcType = 0;
            this.maxAbusValue = 0;
         } else if (this.cardSystem == 1) {
            abusSel = abusSel_V_A1;
            this.srcType = 1;
            this.maxAbusValue = 1;
         } else {
            abusSel = abusSel_V_A1_A2;
            this.srcType = 3;
            this.maxAbusValue = 2;
         }

         boolean updateChoices = false;
         MTParameter param = (MTParameter)this.parameters.get("aBusSelSrcACH-0_INFO");
         MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
         // Channel 0's A-side list stands in for all 48 bus lists. If its labels already match, no
         // list is re-sent.
         if (chInfo.choices.length == abusSel.length) {
            for(int i = 0; i < chInfo.choices.length; ++i) {
               if (!chInfo.choices[i].label.equals(abusSel[i].label)) {
                  updateChoices = true;
                  break;
               }
            }
         } else {
            updateChoices = true;
         }

         if (updateChoices) {
            for(int i = 0; i < 24; ++i) {
               param = (MTParameter)this.parameters.get("aBusSelSrcACH-" + i + "_INFO");
               chInfo = (MTChoiceInfo)param.getValue();
               // Every info shares the same static array by reference.
               chInfo.choices = abusSel;
               exMap.put("aBusSelSrcACH-" + i + "_INFO", param);
               // A stored bus index past the end of the new list is reset to 0 and posted, so the
               // UI never selects a missing choice.
               if (this.mix_aBus_HD[i] >= chInfo.choices.length) {
                  this.mix_aBus_HD[i] = 0;
                  exMap.put("aBusSelSrcACH-" + i, ServiceConstants.IntegerParams[0]);
               }

               param = (MTParameter)this.parameters.get("aBusSelSrcBCH-" + i + "_INFO");
               chInfo = (MTChoiceInfo)param.getValue();
               chInfo.choices = abusSel;
               exMap.put("aBusSelSrcBCH-" + i + "_INFO", param);
               if (this.mix_bBus_HD[i] >= chInfo.choices.length) {
                  this.mix_bBus_HD[i] = 0;
                  exMap.put("aBusSelSrcBCH-" + i, ServiceConstants.IntegerParams[0]);
               }
            }
         }

         // Runs even when the lists did not change, because srcType may have changed and every row
         // must be checked against the new allowed sources.
         for(int i = 0; i < 12; ++i) {
            this.refreshMixerSrcChannels_A(exMap, i);
            this.refreshMixerSrcChannels_B(exMap, i);
         }

         return true;
      } else {
         return false;
      }
   }

   private void checkCardSystemStatus(Map exMap) {
   }
}
