/*
 * Translates a card module's upmix and dual-AGC settings between raw byte messages and a keyed
 * parameter map. processMessage dispatches incoming messages by type and decodes each field. It
 * checks most fields against a cache, so they are put into the caller's map under the module's
 * MODULES prefix only when they change, and it recomputes the enable flags of related infos.
 * Outgoing changes arrive through setParam, which invokes a setter by reflection. Each setter,
 * either directly or through a control object's listener callback, copies the last cached message
 * of its kind, patches one or two bytes and passes the result to the owner's setCommand. A send
 * therefore needs a parsed message of that kind first, and DSP behaviour needs setDSP700Mode.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Acts as the listener for its single-value control objects through setParameterValue below, and
 * holds one BandParameterListener for the per-band arrays. The MODULES and DSP700_AGC prefixes
 * used in every key come from the implemented interface.
 */
public class XVP3901_DUP701Class extends GenericToolClass implements XVP1801_0073Interface, GenericControlParameterListener
{
   private static final Logger log = Logger.getLogger(XVP3901_DUP701Class.class);
   /**
    * Mode choice lists that processMessage_DSP700Mode swaps into dDUPUpMixEnable_INFO: two entries
    * when AGC 0 is in mode 0, five when it is in mode 1, and the single Pass entry for mode 2 or
    * for model 5. Their indexes run one below dupUpMixEnabledValue because they lack the OFF entry
    * that initInfo puts first.
    */
   private static final MTChoice[] DSP_20_CHOICES = new MTChoice[2];
   private static final MTChoice[] DSP_5120_CHOICES = new MTChoice[5];

   private static final MTChoice[] DSP_51_CHOICES = new MTChoice[1];
   /**
    * One choice per input channel 0–31. The select parsers pass their bytes to checkRange with
    * bounds 0–31, in step with the size of this list.
    */
   private static final MTChoice[] channelChoices = new MTChoice[32];

   /**
    * Service that receives info flag changes, state updates and outgoing commands. cleanUp sets it
    * to null, after which any send or info update throws.
    */
   MTDensiteService_102 owner;
   byte[] decMsg;
   int moduleSlot;
   /**
    * Last value from a type-0 message, passed through checkRange with bounds 0–3. It stays -1
    * until the first such message arrives, which keeps updateDUP701_Dependencies from doing
    * anything.
    */
   private int dupUpMixCurrentProc = -1;
   /**
    * Last type-1 message, kept by reference, which setDupMessage uses as the template for every
    * upmix send. setDUP_Upmix also writes index 11 of this array in place.
    */
   private byte[] dupBytes;
   /**
    * Mode in the OFF-based numbering 0–5 of initInfo's choice list. It is 0 when the enable bit is
    * clear, otherwise the two mode bits plus one, and 4 is split into 4 or 5 by byte 11. It stays
    * -1 until a type-1 message is parsed.
    */
   private int dupUpMixEnabledValue = -1;
   /**
    * Mode as shown in DSP mode, whose lists have no OFF entry. updateDspDupMode derives it as
    * dupUpMixEnabledValue minus one, limited by the AGC 0 mode. It stays -1 until first derived.
    */
   private int dupUpMixEnabledValue_dsp = -1;
   /**
    * LFE enable bit, bit 3 of message byte 1. While it is still -1, processLfeLevelEnable flags
    * the LFE level info false.
    */
   private int dupLFEEnabledValue = -1;

   /**
    * Width, surround depth and LFE level are sent through control objects rather than directly.
    * Their listener callback, setParameterValue below, writes byte 4, 5 or 6 of the outgoing upmix
    * message.
    */
   private GenericControlParameterClass dupC_Width;
   private GenericControlParameterClass dupSurrDepth;

   private GenericControlParameterClass dupC_LFELevel;
   /**
    * Cached input selects, each 0–31, and -1 before the first parse. Each serves as the current
    * value handed to getNewIntVal in its setter, and the parser republishes a select only when its
    * byte differs from the cached one.
    */
   private int dupL_Select = -1;
   private int dupC_Select = -1;
   private int dupLs_Select = -1;
   private int dupR_Select = -1;
   private int dupLFE_Select = -1;
   private int dupRs_Select = -1;
   /**
    * Bits 4–5 of message byte 1. setDUP_Upmix ORs this value back into byte 1, so a mode send
    * keeps the reversion setting.
    */
   private int dupReversionMode = -1;

   private int dupMetadataSource = -1;

   /**
    * Indices 0–5 into DUP_SPEEDS for message bytes 12 and 13. A byte that is not in that table
    * parses as index 0.
    */
   private int dup2_UP_PASS_SPEED = -1;
   private int dup2_PASS_UP_SPEED = -1;
   /**
    * The control receives the raw byte 14. The published threshold is 90 minus the control's
    * result, and the send path sends 90 minus the user value, so a user value of 60 goes out as
    * 30.
    */
   private GenericControlParameterClass dup2_THRESH;
   private int dup2_DMIX_TYPE = -1;

   /**
    * Wire values for speed indices 0–5. The switch statements in processMessage_Config are its
    * inverse: byte 49 parses to index 3, and index 3 sends 49.
    */
   private static final int[] DUP_SPEEDS = {0, 9, 24, 49, 99, 199};
   private int dupAutomaxType = -1;


   /**
    * Maps parameter keys, without the module prefix, to the setters that setParam invokes. The
    * constructor fills it once, and setParam reads it under its own lock.
    */
   private HashMap serviceCommands = new HashMap();


   private int phase;
   private int version;

   /**
    * Selects the DSP parsing and dependency rules throughout the class. It starts false, and only
    * setDSP700Mode sets it to true.
    */
   private boolean dsp700Mode;
   /**
    * Model number from setDSP700Mode; it stays 0 until that call. Model 5 forces the single Pass
    * mode choice. In initDsp700Info, models 5 and 6 flag the AGC 0 control info false.
    */
   private int dspModel;
   private int dupL2_Select = -1;
   private int dupR2_Select = -1;

   /**
    * Per-AGC preset that the card reports in type-3 messages, 0–6, and -1 until reported. It is
    * kept apart from agcPreset, the pending user choice that setDSP700_Load sends.
    */
   private int[] currentPreset = { -1, -1 };
   private int[] agcPreset = { 0, 0 };

   /**
    * Last type-2 message per AGC index, used as the template by setDspConfigMessage and
    * setDspConfigMessage2. An entry stays null until that AGC's first type-2 message.
    */
   private byte[][] dsp700Bytes = new byte[2][];
   /**
    * Last type-4 message per AGC index, used as the template by setDspModeMessage. An entry stays
    * null until that AGC reports.
    */
   private byte[][] dsp700Modes = new byte[2][];

   /**
    * Per-AGC control mode. AGC 0 holds 0–2 (the low two bits of byte 2 minus one) and AGC 1 holds
    * 0–1 (bit 0). While either is -1, DSP-mode dependency updates are held back.
    */
   private int[] dspMode = { -1, -1 };
   /**
    * Bit 7 of type-4 byte 2, per AGC. The control and bypass setters combine it with dspMode so
    * that each send preserves the other part of that byte.
    */
   private int[] dspBypass = { -1, -1 };
   private GenericControlParameterClass[] dsp700_Gate;
   private GenericControlParameterClass[] dsp700_Freeze;
   private GenericControlParameterClass[] dsp700_outLimiterDrive;
   private GenericControlParameterClass[] dsp700_Master;

   /**
    * Per-AGC input ratio as an index into AGC_StoH, 0–52. It is updated only from a byte that
    * AGC_HtoS maps to a valid index.
    */
   private int[] dspAGC_Ratio = { -1, -1 };
   private GenericControlParameterClass[] dsp700_agc_range_input;
   private GenericControlParameterClass[] dsp700_agc_attack;
   private GenericControlParameterClass[] dsp700_agc_release;
   private GenericControlParameterClass[] dsp700_agc_threshold;

   /**
    * Five one-bit ratio controls per AGC, taken from bits 3–7 of type-2 byte 9.
    */
   private int[][] dspAGC_Control_Ratio = { { -1, -1, -1, -1, -1 }, { -1, -1, -1, -1, -1 } };

   /**
    * Shared listener for every per-band control array. It works out which array slot fired by
    * searching for the source object by identity.
    */
   private BandParameterListener bandListener;


   /**
    * Per-AGC controls for the three PEQ bands. Frequency and bandwidth travel as big-endian 16-bit
    * pairs, and gain travels as one signed byte.
    */
   private GenericControlParameterClass[][] dsp700_peq_freq;

   private GenericControlParameterClass[][] dsp700_peq_gain;
   private GenericControlParameterClass[][] dsp700_peq_bw;
   private int[] dspAGC_mb_Ratio = { -1, -1 };

   private GenericControlParameterClass[] dsp700_agc_range_mb;
   private GenericControlParameterClass[] dsp700_agc_mb_release;

   private GenericControlParameterClass[][] dsp700_agc_attack_mb;
   private GenericControlParameterClass[][] dsp700_agc_rel_mb;
   private GenericControlParameterClass[][] dsp700_agc_thresh_mb;
   private GenericControlParameterClass[][] dsp700_agc_limiter_mb;
   private GenericControlParameterClass[][] dsp700_agc_softClip;
   private GenericControlParameterClass[][] dsp700_mbLevel;
   /**
    * Ascending list of 53 wire values, indexed by the ratio index the user picks. The ratio
    * setters bound their index to 0 through length minus one before indexing it.
    */
   private static final int[] AGC_StoH = {0, 5, 14, 20, 26, 32, 36, 40, 43, 46, 49, 52, 54, 56, 58, 60, 61, 63, 64, 65, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86,
87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99};
   /**
    * Inverse of AGC_StoH over the wire range 0–99. Each value listed in AGC_StoH maps back to its
    * index and every other value maps to -1. For example, 32 gives 5 because AGC_StoH[5] is 32,
    * while 33 gives -1 and the parser ignores it.
    */
   private static final int[] AGC_HtoS = {0, -1, -1, -1, -1, 1, -1, -1, -1, -1, -1, -1, -1, -1, 2, -1, -1, -1, -1, -1, 3, -1, -1, -1, -1, -1, 4, -1, -1, -1, -1, -1, 5, -1, -1, -1, 6, -1, -1, -1, 7,
-1, -1, 8, -1, -1, 9, -1, -1, 10, -1, -1, 11, -1, 12, -1, 13, -1, 14, -1, 15, 16, -1, 17, 18, 19, -1, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43,
44, 45, 46, 47, 48, 49, 50, 51, 52};


   /**
    * Fills the shared choice arrays once per class load; every instance and every info put reuses
    * them.
    */
   static
   {
      DSP_20_CHOICES[0] = new MTChoice("Pass", "PASS", true);
      DSP_20_CHOICES[1] = new MTChoice("Upmix", "UP", true);

      DSP_5120_CHOICES[0] = new MTChoice("Pass", "PASS", true);
      DSP_5120_CHOICES[1] = new MTChoice("Upmix", "UP", true);
      DSP_5120_CHOICES[2] = new MTChoice("AutoMAX-II", "AUTO", true);
      DSP_5120_CHOICES[3] = new MTChoice("Follow Metadata Path1", "FOL1", true);
      DSP_5120_CHOICES[4] = new MTChoice("Follow Metadata Path2", "FOL2", true);


      DSP_51_CHOICES[0] = new MTChoice("Pass", "PASS", true);

      // CHANNEL_NAMES must hold at least 32 entries, or class initialisation fails.
      for (int i = 0; i < 32; ++i)
         channelChoices[i] = new MTChoice(XVP1801_0073Interface.CHANNEL_NAMES[i], null, true);
   }

   /**
    * Registers every service key with its setter and creates the control objects with their ranges
    * and listeners. It neither sends nor parses, so every cached value starts at -1 or null until
    * the first messages arrive.
    */
   XVP3901_DUP701Class(MTDensiteService_102 owner, int moduleSlot, int phase, int version)
   {
      this.owner = owner;
      this.moduleSlot = moduleSlot;
      this.phase = phase;
      this.version = version;

      try
      {
         // Every registered setter must take exactly (String, Object), because setParam invokes
         // each one with that pair of arguments.
         Class[] params = { Class.forName("java.lang.String"), Class.forName("java.lang.Object") };
         // Each key maps to a method named by a string, so renaming a setter without updating its
         // string breaks that key. If one registration throws, the rest of this block is skipped.
         registerHandler2(serviceCommands, "dDUPCWidth", "setDUP_CWidth", params);

         registerHandler2(serviceCommands, "dDUPSurrDepth", "setSurrDepth", params);

         registerHandler2(serviceCommands, "dDUPLFELevel", "setLFELevel", params);
         registerHandler2(serviceCommands, "dDUPLSelect", "setLSelect", params);
         registerHandler2(serviceCommands, "dDUPCSelect", "setCSelect", params);
         registerHandler2(serviceCommands, "dDUPLsSelect", "setLsSelect", params);
         registerHandler2(serviceCommands, "dDUPRSelect", "setRSelect", params);
         registerHandler2(serviceCommands, "dDUPLFESelect", "setLFESelect", params);
         registerHandler2(serviceCommands, "dDUPRsSelect", "setRsSelect", params);
         registerHandler2(serviceCommands, "dDUPUpMixEnable", "setDUP_Upmix", params);
         registerHandler2(serviceCommands, "dDUPLFEEnable", "setDUP_LFEEnabled", params);
         registerHandler2(serviceCommands, "dDUPReversionMode", "setDUP_ReversionMode", params);
         registerHandler2(serviceCommands, "dDUPUpPassSpeed", "setDUP701_UP_PASS_SPEED", params);
         registerHandler2(serviceCommands, "dDUPPassUpSpeed", "setDUP701_PASS_UP_SPEED", params);
         registerHandler2(serviceCommands, "dDUPThresh", "setDUP701_THRESH", params);
         registerHandler2(serviceCommands, "dDUPDmixType", "setDUP701_DMIX_TYPE", params);
         registerHandler2(serviceCommands, "dDUPL2Select", "setL2Select", params);
         registerHandler2(serviceCommands, "dDUPR2Select", "setR2Select", params);

         // AGC keys carry one DSP700_AGC prefix per index. Having one setter name per index
         // (suffix _0 or _1) lets a shared private method receive that index.
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700Preset", "setDSP700_PRESET_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700Preset", "setDSP700_PRESET_1", params);

         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700LoadPreset", "setDSP700_Load_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700LoadPreset", "setDSP700_Load_1", params);


         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrl", "setDSP700_Control_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrl", "setDSP700_Control_1", params);

         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrlBypass", "setDSP700_ControlBypass_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrlBypass", "setDSP700_ControlBypass_1", params);


         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700GateThresh", "setDSP700_Gate_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700GateThresh", "setDSP700_Gate_1", params);
         // The Copy keys route to the same setter as the primary key. This matches
         // processMessage_DSP700Mode, which publishes one parameter object under both keys.
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700GateThreshCopy", "setDSP700_Gate_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700GateThreshCopy", "setDSP700_Gate_1", params);


         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700FreezeThresh", "setDSP700_Freeze_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700FreezeThresh", "setDSP700_Freeze_1", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700FreezeThreshCopy", "setDSP700_Freeze_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700FreezeThreshCopy", "setDSP700_Freeze_1", params);


         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700OutLimiterDrive", "setDSP700_OutLimitDrive_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700OutLimiterDrive", "setDSP700_OutLimitDrive_1", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700OutLimiterDriveCopy", "setDSP700_OutLimitDrive_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700OutLimiterDriveCopy", "setDSP700_OutLimitDrive_1", params);


         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700OutMaster", "setDSP700_Master_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700OutMaster", "setDSP700_Master_1", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700OutMasterCopy", "setDSP700_Master_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700OutMasterCopy", "setDSP700_Master_1", params);


         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCRatioInput", "setDSP700_AGC_ratio_in_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCRatioInput", "setDSP700_AGC_ratio_in_1", params);

         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCRangeInput", "setDSP700_AGC_range_in_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCRangeInput", "setDSP700_AGC_range_in_1", params);

         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCAttackInput", "setDSP700_AGC_attack_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCAttackInput", "setDSP700_AGC_attack_1", params);

         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCReleaseInput", "setDSP700_AGC_release_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCReleaseInput", "setDSP700_AGC_release_1", params);

         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCThreshInput", "setDSP700_AGC_threshold_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCThreshInput", "setDSP700_AGC_threshold_1", params);

         // The loop bounds must match the sizes of the interface key arrays and the fixed setter
         // names. A new band needs a matching public setter, because the names are built from the
         // loop index.
         for (int i = 0; i < 5; i++)
         {
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_AGC_RATIO_CTRL[i], "setDSP700_AGC_ratio_ctrl_0_" + i, params);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_AGC_RATIO_CTRL[i], "setDSP700_AGC_ratio_ctrl_1_" + i, params);
         }

         for (int i = 0; i < 3; i++)
         {
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_PEQ_FREQ[i], "setDSP700_AGC_peq_freq_0_" + i, params);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_PEQ_FREQ[i], "setDSP700_AGC_peq_freq_1_" + i, params);

            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_PEQ_GAIN[i], "setDSP700_AGC_peq_gain_0_" + i, params);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_PEQ_GAIN[i], "setDSP700_AGC_peq_gain_1_" + i, params);

            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_PEQ_BW[i], "setDSP700_AGC_peq_bw_0_" + i, params);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_PEQ_BW[i], "setDSP700_AGC_peq_bw_1_" + i, params);
         }
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCRatioMband", "setDSP700_AGC_ratio_mb_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCRatioMband", "setDSP700_AGC_ratio_mb_1", params);


         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCRangeMband", "setDSP700_AGC_range_mb_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCRangeMband", "setDSP700_AGC_range_mb_1", params);

         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCProgReleaseMband", "setDSP700_AGC_rel_mb_0", params);
         registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCProgReleaseMband", "setDSP700_AGC_rel_mb_1", params);

         for (int i = 0; i < 5; i++)
         {
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_AGC_ATTACK[i], "setDSP700_AGC_attack_mb_0_" + i, params);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_AGC_ATTACK[i], "setDSP700_AGC_attack_mb_1_" + i, params);

            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_AGC_RELEASE[i], "setDSP700_AGC_rel_mb_0_" + i, params);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_AGC_RELEASE[i], "setDSP700_AGC_rel_mb_1_" + i, params);

            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_AGC_THRESH[i], "setDSP700_AGC_thresh_mb_0_" + i, params);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_AGC_THRESH[i], "setDSP700_AGC_thresh_mb_1_" + i, params);

            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_AGC_LIMITER_THRESH[i], "setDSP700_AGC_limiter_mb_0_" + i, params);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_AGC_LIMITER_THRESH[i], "setDSP700_AGC_limiter_mb_1_" + i, params);

            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_MB_LEVEL[i], "setDSP700_level_mb_0_" + i, params);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_MB_LEVEL[i], "setDSP700_level_mb_1_" + i, params);
         }

         for (int i = 0; i < 2; i++)
         {
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_AGC_SOFT_CLIP_THRESH[i], "setDSP700_AGC_softClip_0_" + i, params);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_AGC_SOFT_CLIP_THRESH[i], "setDSP700_AGC_softClip_1_" + i, params);
         }
      }
      catch (Exception ex)
      {
         // Registration errors are only logged. Construction continues, and a key left
         // unregistered simply makes setParam return false.
         log.error("cinit", ex);
      }


      // Each control gets this object as listener here, and cleanUp detaches it later. The 0–100
      // span matches the checkRange bounds that the parser applies to bytes 2–4.
      dupC_Width = new GenericControlParameterClass(0, 100, 5);
      dupC_Width.setListener(this);

      dupSurrDepth = new GenericControlParameterClass(0, 100, 5);
      dupSurrDepth.setListener(this);

      dupC_LFELevel = new GenericControlParameterClass(0, 100, 5);
      dupC_LFELevel.setListener(this);

      dup2_THRESH = new GenericControlParameterClass(0, 90, 5);
      dup2_THRESH.setListener(this);

      // Gate and freeze span 0–90 because the parser adds 90 to a signed byte and
      // setParameterValue subtracts it. For byte -30 the control receives 60, and a 60 from the
      // control is sent as -30.
      dsp700_Gate = new GenericControlParameterClass[2];
      dsp700_Gate[0] = new GenericControlParameterClass(0, 90, 5);
      dsp700_Gate[0].setListener(this);
      dsp700_Gate[1] = new GenericControlParameterClass(0, 90, 5);
      dsp700_Gate[1].setListener(this);

      dsp700_Freeze = new GenericControlParameterClass[2];
      dsp700_Freeze[0] = new GenericControlParameterClass(0, 90, 5);
      dsp700_Freeze[0].setListener(this);
      dsp700_Freeze[1] = new GenericControlParameterClass(0, 90, 5);
      dsp700_Freeze[1].setListener(this);

      dsp700_outLimiterDrive = new GenericControlParameterClass[2];
      // Limiter drive spans 0–48 around an offset of 24, so wire bytes -24 to 24 correspond to
      // 0–48.
      dsp700_outLimiterDrive[0] = new GenericControlParameterClass(0, 48, 3);
      dsp700_outLimiterDrive[0].setListener(this);
      dsp700_outLimiterDrive[1] = new GenericControlParameterClass(0, 48, 3);
      dsp700_outLimiterDrive[1].setListener(this);

      dsp700_Master = new GenericControlParameterClass[2];
      // Master uses an offset of 36, covering wire bytes -36 to 0. Input range shares the 0–36
      // span but is sent without an offset.
      dsp700_Master[0] = new GenericControlParameterClass(0, 36, 3);
      dsp700_Master[0].setListener(this);
      dsp700_Master[1] = new GenericControlParameterClass(0, 36, 3);
      dsp700_Master[1].setListener(this);

      this.dsp700_agc_range_input = new GenericControlParameterClass[2];
      dsp700_agc_range_input[0] = new GenericControlParameterClass(0, 36, 3);
      dsp700_agc_range_input[0].setListener(this);
      dsp700_agc_range_input[1] = new GenericControlParameterClass(0, 36, 3);
      dsp700_agc_range_input[1].setListener(this);

      dsp700_agc_attack = new GenericControlParameterClass[2];
      dsp700_agc_attack[0] = new GenericControlParameterClass(0, 100, 5);
      dsp700_agc_attack[0].setListener(this);
      dsp700_agc_attack[1] = new GenericControlParameterClass(0, 100, 5);
      dsp700_agc_attack[1].setListener(this);

      dsp700_agc_release = new GenericControlParameterClass[2];
      dsp700_agc_release[0] = new GenericControlParameterClass(0, 100, 5);
      dsp700_agc_release[0].setListener(this);
      dsp700_agc_release[1] = new GenericControlParameterClass(0, 100, 5);
      dsp700_agc_release[1].setListener(this);

      dsp700_agc_threshold = new GenericControlParameterClass[2];
      // Threshold spans 0–18 with an offset of 18, so wire bytes -18 to 0 correspond to 0–18.
      dsp700_agc_threshold[0] = new GenericControlParameterClass(0, 18, 3);
      dsp700_agc_threshold[0].setListener(this);
      dsp700_agc_threshold[1] = new GenericControlParameterClass(0, 18, 3);
      dsp700_agc_threshold[1].setListener(this);

      // Must exist before the per-band controls below, because every one of them is given it as
      // listener.
      bandListener = new BandParameterListener();
      dsp700_peq_freq = new GenericControlParameterClass[2][3];
      for (int i = 0; i < 3; i++)
      {
         // Frequency spans 0–19980 because the parser subtracts 20 from the 16-bit wire value and
         // the send adds it back. For wire 1000 the control receives 980.
         dsp700_peq_freq[0][i] = new GenericControlParameterClass(0, 19980, 150);
         dsp700_peq_freq[0][i].setListener(bandListener);
         dsp700_peq_freq[1][i] = new GenericControlParameterClass(0, 19980, 150);
         dsp700_peq_freq[1][i].setListener(bandListener);
      }

      dsp700_peq_gain = new GenericControlParameterClass[2][3];
      for (int i = 0; i < 3; i++)
      {
         // Gain spans 0–36 around an offset of 18, covering wire bytes -18 to 18.
         dsp700_peq_gain[0][i] = new GenericControlParameterClass(0, 36, 3);
         dsp700_peq_gain[0][i].setListener(bandListener);
         dsp700_peq_gain[1][i] = new GenericControlParameterClass(0, 36, 3);
         dsp700_peq_gain[1][i].setListener(bandListener);
      }

      dsp700_peq_bw = new GenericControlParameterClass[2][3];
      for (int i = 0; i < 3; i++)
      {
         // Bandwidth spans 0–1000 with an offset of 1, so the wire carries 1–1001.
         dsp700_peq_bw[0][i] = new GenericControlParameterClass(0, 1000, 50);
         dsp700_peq_bw[0][i].setListener(bandListener);
         dsp700_peq_bw[1][i] = new GenericControlParameterClass(0, 1000, 50);
         dsp700_peq_bw[1][i].setListener(bandListener);
      }

      dsp700_agc_range_mb = new GenericControlParameterClass[2];
      dsp700_agc_range_mb[0] = new GenericControlParameterClass(0, 36, 3);
      dsp700_agc_range_mb[0].setListener(this);
      dsp700_agc_range_mb[1] = new GenericControlParameterClass(0, 36, 3);
      dsp700_agc_range_mb[1].setListener(this);

      dsp700_agc_mb_release = new GenericControlParameterClass[2];
      dsp700_agc_mb_release[0] = new GenericControlParameterClass(0, 100, 5);
      dsp700_agc_mb_release[0].setListener(this);
      dsp700_agc_mb_release[1] = new GenericControlParameterClass(0, 100, 5);
      dsp700_agc_mb_release[1].setListener(this);

      dsp700_agc_attack_mb = new GenericControlParameterClass[2][5];
      for (int i = 0; i < 5; i++)
      {
         dsp700_agc_attack_mb[0][i] = new GenericControlParameterClass(0, 100, 5);
         dsp700_agc_attack_mb[0][i].setListener(bandListener);
         dsp700_agc_attack_mb[1][i] = new GenericControlParameterClass(0, 100, 5);
         dsp700_agc_attack_mb[1][i].setListener(bandListener);
      }

      dsp700_agc_rel_mb = new GenericControlParameterClass[2][5];
      for (int i = 0; i < 5; i++)
      {
         dsp700_agc_rel_mb[0][i] = new GenericControlParameterClass(0, 100, 5);
         dsp700_agc_rel_mb[0][i].setListener(bandListener);
         dsp700_agc_rel_mb[1][i] = new GenericControlParameterClass(0, 100, 5);
         dsp700_agc_rel_mb[1][i].setListener(bandListener);
      }

      dsp700_agc_thresh_mb = new GenericControlParameterClass[2][5];
      for (int i = 0; i < 5; i++)
      {
         // Band threshold spans 0–24 with an offset of 12, covering wire bytes -12 to 12. The
         // limiter below is sent without an offset.
         dsp700_agc_thresh_mb[0][i] = new GenericControlParameterClass(0, 24, 5);
         dsp700_agc_thresh_mb[0][i].setListener(bandListener);
         dsp700_agc_thresh_mb[1][i] = new GenericControlParameterClass(0, 24, 5);
         dsp700_agc_thresh_mb[1][i].setListener(bandListener);
      }

      dsp700_agc_limiter_mb = new GenericControlParameterClass[2][5];
      for (int i = 0; i < 5; i++)
      {
         dsp700_agc_limiter_mb[0][i] = new GenericControlParameterClass(0, 72, 5);
         dsp700_agc_limiter_mb[0][i].setListener(bandListener);
         dsp700_agc_limiter_mb[1][i] = new GenericControlParameterClass(0, 72, 5);
         dsp700_agc_limiter_mb[1][i].setListener(bandListener);
      }

      dsp700_agc_softClip = new GenericControlParameterClass[2][2];
      for (int i = 0; i < 2; i++)
      {
         // Two soft-clip entries per AGC, matching the two-entry loops in the registration and in
         // the band listener.
         dsp700_agc_softClip[0][i] = new GenericControlParameterClass(0, 18, 2);
         dsp700_agc_softClip[0][i].setListener(bandListener);
         dsp700_agc_softClip[1][i] = new GenericControlParameterClass(0, 18, 2);
         dsp700_agc_softClip[1][i].setListener(bandListener);
      }

      this.dsp700_mbLevel = new GenericControlParameterClass[2][5];
      for (int i = 0; i < 5; i++)
      {
         // Band level uses the same offset of 12 as band threshold, in both the parse path and the
         // send path.
         dsp700_mbLevel[0][i] = new GenericControlParameterClass(0, 24, 3);
         dsp700_mbLevel[0][i].setListener(bandListener);
         dsp700_mbLevel[1][i] = new GenericControlParameterClass(0, 24, 3);
         dsp700_mbLevel[1][i].setListener(bandListener);
      }
   }

   /**
    * Adds the DSP-mode infos to x: second-input selects, the pending preset per AGC, an OFF-led
    * six-entry mode list, and flags driven by dspModel. Run it after setDSP700Mode; before that
    * call dspModel is 0, and both flags come out true.
    */
   public void initDsp700Info(Map x)
   {
      MTChoiceInfo chInfo = new MTChoiceInfo();
      chInfo.name = "L Input 2 Selection";
      chInfo.choices = channelChoices;
      // The MTParameter arguments 22, true, 2 are used unchanged for every choice info in this
      // class.
      x.put(MODULES[moduleSlot] + "dDUPL2Select_INFO", new MTParameter(chInfo, 22, true, 2));

      chInfo = new MTChoiceInfo();
      chInfo.name = "R Input 2 Selection";
      chInfo.choices = channelChoices;
      x.put(MODULES[moduleSlot] + "dDUPR2Select_INFO", new MTParameter(chInfo, 22, true, 2));


      // Publishes agcPreset, which is 0 after construction. IntegerParams must reach index 6, the
      // highest preset.
      x.put(MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700Preset",
         ServiceConstants.IntegerParams[agcPreset[0]]);
      x.put(MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700Preset",
         ServiceConstants.IntegerParams[agcPreset[1]]);

      chInfo = new MTChoiceInfo();
      chInfo.name = "Mode";
      MTChoice[] choices = new MTChoice[6];
      choices[0] = new MTChoice("OFF", null, true);
      choices[1] = new MTChoice("Pass", "PASS", true);
      choices[2] = new MTChoice("Upmix", "UP", true);
      choices[3] = new MTChoice("AutoMAX-II", "AUTO", true);
      choices[4] = new MTChoice("Follow Metadata Path1", "FOL1", true);
      choices[5] = new MTChoice("Follow Metadata Path2", "FOL2", true);
      chInfo.choices = choices;
      x.put(MODULES[moduleSlot] + "dDUPUpMixEnable_INFO", new MTParameter(chInfo, 22, true, 2));


      // The AGC 0 control info is flagged false for models 5 and 6. The mode info is flagged false
      // for model 5, for which processMessage_DSP700Mode offers only Pass.
      owner.changeParameterInfo(x, MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrl_INFO", (dspModel != 5) && (dspModel != 6), null);
      owner.changeParameterInfo(x, MODULES[moduleSlot] + "dDUPUpMixEnable_INFO", dspModel != 5, null);

      // Reads the width and LFE-level infos from the owner's parameter table, so they must already
      // exist there. If the owner returns null for either key, the getValue call throws.
      MTParameter param = (MTParameter)owner.getParameters().get(MODULES[moduleSlot] + "dDUPCWidth_INFO");
      MTSliderInfo slider = (MTSliderInfo)param.getValue();
      // These are the same nominal values that initInfo uses for versions 1301 and later.
      slider.nominal = 33.0D;
      x.put(MODULES[moduleSlot] + "dDUPCWidth_INFO", param);

      param = (MTParameter)owner.getParameters().get(MODULES[moduleSlot] + "dDUPLFELevel_INFO");
      slider = (MTSliderInfo)param.getValue();
      slider.nominal = 12.0D;
      x.put(MODULES[moduleSlot] + "dDUPLFELevel_INFO", param);
   }

   /**
    * Adds the non-DSP infos: six input selects, the mode choice list and the slider nominals.
    * Labels and nominals depend on the card version, with 1301 as the boundary in every branch.
    */
   public void initInfo(Map x)
   {
      MTChoiceInfo chInfo = new MTChoiceInfo();
      chInfo.name = "Left Input Selection";
      chInfo.choices = channelChoices;
      x.put(MODULES[moduleSlot] + "dDUPLSelect_INFO", new MTParameter(chInfo, 22, true, 2));

      chInfo = new MTChoiceInfo();
      chInfo.name = "Right Input Selection";
      chInfo.choices = channelChoices;
      x.put(MODULES[moduleSlot] + "dDUPRSelect_INFO", new MTParameter(chInfo, 22, true, 2));

      chInfo = new MTChoiceInfo();
      chInfo.name = "Center Input Selection";
      chInfo.choices = channelChoices;
      x.put(MODULES[moduleSlot] + "dDUPCSelect_INFO", new MTParameter(chInfo, 22, true, 2));

      chInfo = new MTChoiceInfo();
      chInfo.name = "LFE Input Selection";
      chInfo.choices = channelChoices;
      x.put(MODULES[moduleSlot] + "dDUPLFESelect_INFO", new MTParameter(chInfo, 22, true, 2));

      chInfo = new MTChoiceInfo();
      chInfo.name = "Ls Input Selection";
      chInfo.choices = channelChoices;
      x.put(MODULES[moduleSlot] + "dDUPLsSelect_INFO", new MTParameter(chInfo, 22, true, 2));

      chInfo = new MTChoiceInfo();
      chInfo.name = "Rs Input Selection";
      chInfo.choices = channelChoices;
      x.put(MODULES[moduleSlot] + "dDUPRsSelect_INFO", new MTParameter(chInfo, 22, true, 2));


      // Publishes 1 for versions 1301 and up and 0 for earlier ones; the mode list below uses the
      // same test.
      x.put(MODULES[moduleSlot] + "dDUP701AutomaxType", ServiceConstants.IntegerParams[(this.version >= 1301) ? 1 : 0]);


      chInfo = new MTChoiceInfo();
      chInfo.name = "Mode";
      MTChoice[] choices = new MTChoice[6];
      choices[0] = new MTChoice("OFF", null, true);
      choices[1] = new MTChoice("Pass", "PASS", true);
      choices[2] = new MTChoice("Upmix", "UP", true);
      // Only the label of choice 3 changes. Its code stays AUTO, and its index 3 stays the value
      // that dupUpMixEnabledValue uses.
      if (this.version < 1301)
      {
         choices[3] = new MTChoice("AutoMAX", "AUTO", true);
      }
      else
      {
         choices[3] = new MTChoice("AutoMAX-II", "AUTO", true);
      }
      choices[4] = new MTChoice("Follow Metadata Path1", "FOL1", true);
      choices[5] = new MTChoice("Follow Metadata Path2", "FOL2", true);
      chInfo.choices = choices;
      x.put(MODULES[moduleSlot] + "dDUPUpMixEnable_INFO", new MTParameter(chInfo, 22, true, 2));

      // Nominals are 70 and 50 below version 1301, and 33 and 12 from 1301 on. The slider info is
      // changed in place and the parameter is put into x again.
      MTParameter param = (MTParameter)owner.getParameters().get(MODULES[moduleSlot] + "dDUPCWidth_INFO");
      MTSliderInfo slider = (MTSliderInfo)param.getValue();
      slider.nominal = ((this.version < 1301) ? 70.0D : 33.0D);
      x.put(MODULES[moduleSlot] + "dDUPCWidth_INFO", param);

      param = (MTParameter)owner.getParameters().get(MODULES[moduleSlot] + "dDUPLFELevel_INFO");
      slider = (MTSliderInfo)param.getValue();
      slider.nominal = ((this.version < 1301) ? 50.0D : 12.0D);
      x.put(MODULES[moduleSlot] + "dDUPLFELevel_INFO", param);
   }

   /**
    * Dispatches on the message type: 0 is current processing, 1 upmix configuration, 2 per-AGC
    * configuration, 3 per-AGC preset, and 4 per-AGC mode. Types above 4 and an unchanged type-0
    * value return false; every other handler returns true.
    */
   public boolean processMessage(int msgType, byte[] m, Map exMap)
   {
      if (msgType == 0)
      {
         // Byte 1 goes through checkRange with bounds 0–3. Only a change is published, and it is
         // followed by a dependency update because several info flags depend on this value.
         int tmp = MTDensiteService_102.checkRange(m[1], 0, 3);
         if (this.dupUpMixCurrentProc != tmp)
         {
            this.dupUpMixCurrentProc = tmp;
            exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPCurrentProc", new MTParameter(new Integer(tmp), 1, true, 1));
            updateDUP701_Dependencies(exMap);
            return true;
         }
      }
      else if (msgType == 1)
      {
         return processMessage_Config(m, exMap);
      }
      else if (msgType == 2)
      {
         return processMessage_DSP700Config(m, exMap);
      }
      else if (msgType == 3)
      {
         return processMessage_DSP700Preset(m, exMap);
      }
      else if (msgType == 4)
      {
         return processMessage_DSP700Mode(m, exMap);
      }
      return false;
   }

   /**
    * Recomputes the flags of related infos from the cached processing state and mode, writing them
    * into exMap through the owner. It reads only fields, so every parser that changes one of those
    * fields calls it again.
    */
   private void updateDUP701_Dependencies(Map exMap)
   {
      // Both values start at -1. Until a type-0 and a type-1 message have been parsed nothing is
      // flagged, so half-known state never reaches the infos.
      if ((this.dupUpMixCurrentProc == -1) || (this.dupUpMixEnabledValue == -1)) return;
      boolean agc1_Enable = true;
      boolean agc2_Enable = true;


      // An AGC 0 mode other than 0 flags the C, Ls, LFE and Rs selects true. Only AGC 1 mode 1
      // flags the second L and R selects true.
      if (this.dsp700Mode)
      {
         if ((this.dspMode[0] == -1) || (this.dspMode[1] == -1)) return;
         agc1_Enable = this.dspMode[0] != 0;
         agc2_Enable = this.dspMode[1] == 1;
      }

      // In DSP mode the width, depth and LFE-enable infos follow the DSP mode value and are
      // flagged true for anything but Pass (index 0). Outside DSP mode they need current
      // processing above 1.
      if (this.dsp700Mode)
      {
         boolean en = this.dupUpMixEnabledValue_dsp != 0;
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLFEEnable_INFO", en, null);
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPCWidth_INFO", en, null);
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPSurrDepth_INFO", en, null);
      }
      else
      {
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLFEEnable_INFO", this.dupUpMixCurrentProc > 1, null);
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPCWidth_INFO", this.dupUpMixCurrentProc > 1, null);
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPSurrDepth_INFO", this.dupUpMixCurrentProc > 1, null);
      }


      // Rechecked here because its result depends on the same values just used.
      processLfeLevelEnable(exMap);

      // Non-DSP rule by current processing: the L and R selects need 1 or more, and the C, Ls, LFE
      // and Rs selects need 1, 3 or more. For example, processing 2 flags L and R true and the
      // other four false.
      if (!this.dsp700Mode)
      {
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLSelect_INFO", this.dupUpMixCurrentProc > 0, null);
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPCSelect_INFO", (this.dupUpMixCurrentProc == 1) || (this.dupUpMixCurrentProc >= 3), null);
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLsSelect_INFO", (this.dupUpMixCurrentProc == 1) || (this.dupUpMixCurrentProc >= 3), null);
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPRSelect_INFO", this.dupUpMixCurrentProc > 0, null);
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLFESelect_INFO", (this.dupUpMixCurrentProc == 1) || (this.dupUpMixCurrentProc >= 3), null);
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPRsSelect_INFO", (this.dupUpMixCurrentProc == 1) || (this.dupUpMixCurrentProc >= 3), null);
      }
      else
      {
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPCSelect_INFO", agc1_Enable, null);
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLsSelect_INFO", agc1_Enable, null);
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLFESelect_INFO", agc1_Enable, null);
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPRsSelect_INFO", agc1_Enable, null);
      }


      // These use the OFF-based value. Reversion needs 4 or 5, and both speeds and the threshold
      // need exactly 3. For example, value 5 flags reversion true and the other three false.
      owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPReversionMode_INFO", this.dupUpMixEnabledValue >= 4, null);
      owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPUpPassSpeed_INFO", this.dupUpMixEnabledValue == 3, null);
      owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPPassUpSpeed_INFO", this.dupUpMixEnabledValue == 3, null);
      owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPThresh_INFO", this.dupUpMixEnabledValue == 3, null);


      // The second-input select flags are written only in DSP mode; outside it they are left
      // untouched.
      if (this.dsp700Mode)
      {
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPL2Select_INFO", agc2_Enable, null);
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPR2Select_INFO", agc2_Enable, null);
      }
   }

   /**
    * Decodes the upmix configuration. Byte 1 carries enable in bit 0, mode in bits 1–2, LFE enable
    * in bit 3 and reversion in bits 4–5; bytes 2–4 are sliders and bytes 5–10 are selects.
    * Messages of at least 16 bytes add byte 11 bit 0, speeds at 12 and 13, threshold at 14 and
    * type at 15. Messages of at least 18 bytes add the second-input selects at 16 and 17.
    */
   private boolean processMessage_Config(byte[] m, Map exMap)
   {
      // Cached before any early return, so setDupMessage always copies the latest message,
      // including the short forms.
      this.dupBytes = m;

      // The shift binds before the mask, so this reads bits 1–2.
      int v = MTDensiteService_102.checkRange(m[1] >> 1 & 0x3, 0, 3);
      int en = m[1] & 0x1;

      // A clear enable bit gives 0; otherwise mode bits 0–3 become 1–4. For example, byte 1 = 0x07
      // has enable 1 and mode bits 3, so v becomes 4.
      if (en == 0) { v = 0; } else { v++; }

      // Mode 4 is split on byte 11 when that byte exists: zero keeps 4 and anything else gives 5.
      // A message of 11 bytes or fewer stays at 4.
      if ((v == 4) && (m.length > 11)) { v = m[11] == 0 ? 4 : 5; }

      if (this.dupUpMixEnabledValue != v)
      {
         this.dupUpMixEnabledValue = v;
      }

      // In DSP mode the shown value is derived by updateDspDupMode. Outside DSP mode the raw value
      // is put on every parse, even when it has not changed.
      if (this.dsp700Mode) { updateDspDupMode(exMap); }
      else
      {

         exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPUpMixEnable", ServiceConstants.IntegerParams[v]);
         updateDUP701_Dependencies(exMap);
      }

      // A change in the LFE bit also rechecks the LFE level info, which depends on it.
      v = m[1] >> 3 & 0x1;

      if (this.dupLFEEnabledValue != v)
      {
         this.dupLFEEnabledValue = v;
         exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLFEEnable", ServiceConstants.IntegerParams[v]);
         processLfeLevelEnable(exMap);
      }


      // Slider bytes go through their control objects. A result of Integer.MAX_VALUE means nothing
      // is published for that byte.
      v = MTDensiteService_102.checkRange(m[2], 0, 100);
      v = this.dupC_Width.getParameterValue(v);

      if (v != Integer.MAX_VALUE)
      {
         exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPCWidth", new MTParameter(new Integer(v), 1, true, 1));
      }


      v = MTDensiteService_102.checkRange(m[3], 0, 100);
      v = this.dupSurrDepth.getParameterValue(v);

      if (v != Integer.MAX_VALUE)
      {
         exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPSurrDepth", new MTParameter(new Integer(v), 1, true, 1));
      }


      v = MTDensiteService_102.checkRange(m[4], 0, 100);
      v = this.dupC_LFELevel.getParameterValue(v);

      if (v != Integer.MAX_VALUE)
      {
         exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLFELevel", new MTParameter(new Integer(v), 1, true, 1));
      }


      // Each select is bounded to 0–31, the size of channelChoices, and is published only on
      // change.
      v = MTDensiteService_102.checkRange(m[5], 0, 31);

      if (this.dupL_Select != v)
      {
         this.dupL_Select = v;
         exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLSelect", ServiceConstants.IntegerParams[v]);
      }


      v = MTDensiteService_102.checkRange(m[6], 0, 31);

      if (this.dupR_Select != v)
      {
         this.dupR_Select = v;
         exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPRSelect", ServiceConstants.IntegerParams[v]);
      }


      v = MTDensiteService_102.checkRange(m[7], 0, 31);

      if (this.dupC_Select != v)
      {
         this.dupC_Select = v;
         exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPCSelect", ServiceConstants.IntegerParams[v]);
      }


      v = MTDensiteService_102.checkRange(m[8], 0, 31);

      if (this.dupLFE_Select != v)
      {
         this.dupLFE_Select = v;
         exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLFESelect", ServiceConstants.IntegerParams[v]);
      }


      v = MTDensiteService_102.checkRange(m[9], 0, 31);

      if (this.dupLs_Select != v)
      {
         this.dupLs_Select = v;
         exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLsSelect", ServiceConstants.IntegerParams[v]);
      }


      v = MTDensiteService_102.checkRange(m[10], 0, 31);

      if (this.dupRs_Select != v)
      {
         this.dupRs_Select = v;
         exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPRsSelect", ServiceConstants.IntegerParams[v]);
      }


      // Reversion is read without clamping; two bits already limit it to 0–3.
      v = m[1] >> 4 & 0x3;

      if (this.dupReversionMode != v)
      {
         this.dupReversionMode = v;
         exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPReversionMode", ServiceConstants.IntegerParams[v]);
      }
      // Fields past byte 10 are read only from messages of at least 16 bytes; shorter messages
      // leave those cached values as they were.
      if (m.length >= 16)
      {
         v = m[11] & 0x1;
         if (this.dupMetadataSource != v)
         {
            this.dupMetadataSource = v;
            exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPMetadataSource", ServiceConstants.IntegerParams[v]);
         }

         // Masked to 0–255 so that the 199 case can match a negative signed byte. An unknown speed
         // falls to index 0.
         int value = m[12] & 0xFF;
         switch (value)
         {
            case 9:
               v = 1;
               break;
            case 24:
               v = 2;
               break;
            case 49:
               v = 3;
               break;
            case 99:
               v = 4;
               break;
            case 199:
               v = 5;
               break;
            default:
               v = 0;
         }
         if (this.dup2_UP_PASS_SPEED != v)
         {
            this.dup2_UP_PASS_SPEED = v;
            exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPUpPassSpeed", ServiceConstants.IntegerParams[v]);
         }

         value = m[13] & 0xFF;
         switch (value)
         {
            case 9:
               v = 1;
               break;
            case 24:
               v = 2;
               break;
            case 49:
               v = 3;
               break;
            case 99:
               v = 4;
               break;
            case 199:
               v = 5;
               break;
            default:
               v = 0;
         }
         if (this.dup2_PASS_UP_SPEED != v)
         {
            this.dup2_PASS_UP_SPEED = v;
            exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPPassUpSpeed", ServiceConstants.IntegerParams[v]);
         }


         // Byte 14 is passed unmasked, so the control sees the signed value; the published value
         // is 90 minus the control's result.
         value = this.dup2_THRESH.getParameterValue(m[14]);
         if (value != Integer.MAX_VALUE)
         {
            exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPThresh", new MTParameter(new Integer(90 - value), 1, true, 2));
         }


         value = m[15] & 0x1;
         if (this.dup2_DMIX_TYPE != value)
         {
            this.dup2_DMIX_TYPE = value;
            exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPDmixType", ServiceConstants.IntegerParams[value]);
         }
         // A 16- or 17-byte message stops here and leaves the second-input selects unchanged.
         if (m.length < 18)
            return true;
         v = MTDensiteService_102.checkRange(m[16], 0, 31);

         if (this.dupL2_Select != v)
         {
            this.dupL2_Select = v;
            exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPL2Select", ServiceConstants.IntegerParams[v]);
         }


         v = MTDensiteService_102.checkRange(m[17], 0, 31);

         if (this.dupR2_Select != v)
         {
            this.dupR2_Select = v;
            exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPR2Select", ServiceConstants.IntegerParams[v]);
         }
      }


      return true;
   }

   /**
    * Decodes a per-AGC mode message. Byte 1 bit 0 picks the AGC, and byte 2 holds the mode with
    * bypass in bit 7. Bytes 3–6 hold the gate, freeze, limiter drive and master levels as signed
    * offsets.
    */
   private boolean processMessage_DSP700Mode(byte[] m, Map exMap)
   {
      // Only bit 0 is used, so any byte selects index 0 or 1 and every per-AGC array access stays
      // in range.
      int agc = m[1] & 0x1;
      this.dsp700Modes[agc] = m;

      int tmp;
      // AGC 0 stores its two mode bits minus one, bounded to 0–2, while AGC 1 stores bit 0
      // directly. For example, byte 2 = 0x82 on AGC 0 gives mode 1 and bypass 1.
      if (agc == 0)
      {
         tmp = MTDensiteCardService2.checkRange((m[2] & 0x3) - 1, 0, 2);
      }
      else
      {
         tmp = m[2] & 0x1;
      }

      if (this.dspMode[agc] != tmp)
      {
         this.dspMode[agc] = tmp;
         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700AGCCtrl",
            ServiceConstants.IntegerParams[tmp]);

         if (agc == 0)
         {
            // For AGC 0 the published mode list depends on model and mode: model 5 or mode 2 gives
            // only Pass, mode 0 gives Pass and Upmix, and mode 1 gives all five.
            if (this.dspModel == 5)
            {
               MTChoiceInfo chInfo = new MTChoiceInfo();
               chInfo.name = "Mode";
               chInfo.choices = DSP_51_CHOICES;
               exMap.put(MODULES[this.moduleSlot] + "dDUPUpMixEnable_INFO", new MTParameter(chInfo, 22, true, 2));
            }
            else if (this.dspMode[agc] == 0)
            {
               MTChoiceInfo chInfo = new MTChoiceInfo();
               chInfo.name = "Mode";
               chInfo.choices = DSP_20_CHOICES;
               exMap.put(MODULES[this.moduleSlot] + "dDUPUpMixEnable_INFO", new MTParameter(chInfo, 22, true, 2));
            }
            else if (this.dspMode[agc] == 1)
            {
               MTChoiceInfo chInfo = new MTChoiceInfo();
               chInfo.name = "Mode";
               chInfo.choices = DSP_5120_CHOICES;
               exMap.put(MODULES[this.moduleSlot] + "dDUPUpMixEnable_INFO", new MTParameter(chInfo, 22, true, 2));
            }
            else if (this.dspMode[agc] == 2)
            {
               MTChoiceInfo chInfo = new MTChoiceInfo();
               chInfo.name = "Mode";
               chInfo.choices = DSP_51_CHOICES;
               exMap.put(MODULES[this.moduleSlot] + "dDUPUpMixEnable_INFO", new MTParameter(chInfo, 22, true, 2));
            }

            // Derives the DSP mode value again, because the range of allowed values has just
            // changed.
            updateDspDupMode(exMap);
         }
         else
         {
            // For AGC 1, the bypass info is flagged true only in mode 1.
            owner.changeParameterInfo(exMap, MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700AGCCtrlBypass_INFO", tmp == 1, null);
         }
         updateDUP701_Dependencies(exMap);
      }

      // Bypass is compared and published separately, so it updates even when the mode did not
      // change.
      tmp = m[2] >> 7 & 0x1;

      if (this.dspBypass[agc] != tmp)
      {
         this.dspBypass[agc] = tmp;
         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700AGCCtrlBypass",
            ServiceConstants.IntegerParams[tmp]);
      }

      // The signed byte plus 90 goes to the control, and the primary and Copy keys both receive
      // the same parameter object.
      tmp = 90 + m[3];
      tmp = this.dsp700_Gate[agc].getParameterValue(tmp);
      if (tmp != Integer.MAX_VALUE)
      {
         MTParameter p = new MTParameter(new Integer(tmp), 1, true, 2);

         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700GateThresh", p);
         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700GateThreshCopy", p);
      }

      tmp = 90 + m[4];
      tmp = this.dsp700_Freeze[agc].getParameterValue(tmp);
      if (tmp != Integer.MAX_VALUE)
      {
         MTParameter p = new MTParameter(new Integer(tmp), 1, true, 2);

         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700FreezeThresh", p);
         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700FreezeThreshCopy", p);
      }

      // setParameterValue undoes the offsets of 24 and 36 used here when it sends.
      tmp = 24 + m[5];
      tmp = this.dsp700_outLimiterDrive[agc].getParameterValue(tmp);
      if (tmp != Integer.MAX_VALUE)
      {
         MTParameter p = new MTParameter(new Integer(tmp), 1, true, 2);

         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700OutLimiterDrive", p);
         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700OutLimiterDriveCopy", p);
      }

      tmp = 36 + m[6];
      tmp = this.dsp700_Master[agc].getParameterValue(tmp);
      if (tmp != Integer.MAX_VALUE)
      {
         MTParameter p = new MTParameter(new Integer(tmp), 1, true, 2);

         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700OutMaster", p);
         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700OutMasterCopy", p);
      }
      return true;
   }

   /**
    * Derives dupUpMixEnabledValue_dsp from the OFF-based value and the AGC 0 mode, publishing it
    * and updating dependencies only on change. It does nothing until both inputs are known.
    */
   private void updateDspDupMode(Map exMap)
   {
      if ((this.dspMode[0] != -1) && (this.dupUpMixEnabledValue != -1))
      {

         // Mode 2 forces 0 (Pass). The else branch below also computes 0 for mode 2, so it does
         // not publish a second time.
         if ((this.dspMode[0] == 2) && (this.dupUpMixEnabledValue_dsp != 0))
         {
            this.dupUpMixEnabledValue_dsp = 0;
            exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPUpMixEnable", ServiceConstants.IntegerParams[this.dupUpMixEnabledValue_dsp]);

            updateDUP701_Dependencies(exMap);
         }

         // Mode 1 allows all five DSP entries: the value minus one, never below 0. For example,
         // OFF-based 5 becomes 4.
         if (this.dspMode[0] == 1)
         {
            int d = this.dupUpMixEnabledValue - 1;
            d = d < 0 ? 0 : d;
            if (this.dupUpMixEnabledValue_dsp != d)
            {
               this.dupUpMixEnabledValue_dsp = d;
               exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPUpMixEnable", ServiceConstants.IntegerParams[this.dupUpMixEnabledValue_dsp]);

               updateDUP701_Dependencies(exMap);
            }
         }
         else
         {
            // Modes 0 and 2 allow only Pass or Upmix, so anything outside 0–1 falls back to 0. For
            // example, OFF-based 3 gives 2, which then becomes 0.
            int d = this.dupUpMixEnabledValue - 1;
            if ((d < 0) || (d > 1) || (this.dspMode[0] == 2)) d = 0;
            if (this.dupUpMixEnabledValue_dsp != d)
            {
               this.dupUpMixEnabledValue_dsp = d;
               exMap.put(XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPUpMixEnable", ServiceConstants.IntegerParams[this.dupUpMixEnabledValue_dsp]);

               updateDUP701_Dependencies(exMap);
            }
         }
      }
   }

   /**
    * Public per-index entry points exist because setParam invokes setters by name. Each one
    * forwards its fixed AGC index to the private method.
    */
   public void setDSP700_Master_0(String type, Object val)
   {
      setDSP700_Master(0, type, val);
   }

   public void setDSP700_Master_1(String type, Object val)
   {
      setDSP700_Master(1, type, val);
   }

   /**
    * Hands the requested value to that AGC's control object; the send itself happens in
    * setParameterValue.
    */
   private void setDSP700_Master(int agc, String type, Object val)
   {
      this.dsp700_Master[agc].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_OutLimitDrive_0(String type, Object val)
   {
      setDSP700_OutLimitDrive(0, type, val);
   }

   public void setDSP700_OutLimitDrive_1(String type, Object val)
   {
      setDSP700_OutLimitDrive(1, type, val);
   }

   private void setDSP700_OutLimitDrive(int agc, String type, Object val)
   {
      this.dsp700_outLimiterDrive[agc].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_Freeze_0(String type, Object val)
   {
      setDSP700_Freeze(0, type, val);
   }

   public void setDSP700_Freeze_1(String type, Object val)
   {
      setDSP700_Freeze(1, type, val);
   }

   private void setDSP700_Freeze(int agc, String type, Object val)
   {
      this.dsp700_Freeze[agc].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_Gate_0(String type, Object val)
   {
      setDSP700_Gate(0, type, val);
   }

   public void setDSP700_Gate_1(String type, Object val)
   {
      setDSP700_Gate(1, type, val);
   }

   private void setDSP700_Gate(int agc, String type, Object val)
   {
      this.dsp700_Gate[agc].setParameterValue(type, ((Integer)val).intValue());
   }

   /**
    * getNewIntVal receives the type, the requested value, the current mode and the bounds 0–2. A
    * result of Integer.MAX_VALUE means nothing is sent.
    */
   public void setDSP700_Control_0(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dspMode[0], 0, 2);

      if (v == Integer.MAX_VALUE) return;
      // Sends the mode plus one in the low bits, matching the parser's minus one, and keeps the
      // cached bypass in bit 7. Addition binds before the shift and the OR. For example, mode 1
      // with bypass 1 gives 130.
      setDspModeMessage(4, 0, v + 1 | this.dspBypass[0] << 7, DSP700_AGC[0] + "dDSP700AGCCtrl");
   }

   public void setDSP700_Control_1(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dspMode[1], 0, 1);

      if (v == Integer.MAX_VALUE) return;
      // AGC 1 has no offset: its mode, 0 or 1, goes straight into bit 0.
      setDspModeMessage(4, 1, v | this.dspBypass[1] << 7, DSP700_AGC[1] + "dDSP700AGCCtrl");
   }

   public void setDSP700_ControlBypass_0(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dspBypass[0], 0, 1);

      if (v == Integer.MAX_VALUE) return;
      // Keeps the cached mode, plus one for AGC 0 as in the mode setter, and puts the new bypass
      // in bit 7.
      setDspModeMessage(4, 0, this.dspMode[0] + 1 | v << 7, DSP700_AGC[0] + "dDSP700AGCCtrlBypass");
   }

   public void setDSP700_ControlBypass_1(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dspBypass[1], 0, 1);

      if (v == Integer.MAX_VALUE) return;
      setDspModeMessage(4, 1, this.dspMode[1] | v << 7, DSP700_AGC[1] + "dDSP700AGCCtrlBypass");
   }

   /**
    * Decodes a per-AGC configuration message, with byte 1 bit 0 selecting the AGC. Bytes 4–8 hold
    * input ratio, range, attack, release and threshold, byte 9 the ratio-control bits, and bytes
    * 10–24 the band filters. Bytes 25–27 hold multiband ratio, range and release. Per-band attack,
    * release, threshold and limiter start at 28, 33, 38 and 43, soft clip at 48 and band levels at
    * 50.
    */
   private boolean processMessage_DSP700Config(byte[] m, Map exMap)
   {
      int agc = m[1] & 0x1;
      this.dsp700Bytes[agc] = m;

      // Bounded to 0–99 so it can index AGC_HtoS. A wire value not listed in AGC_StoH maps to -1
      // and is ignored, leaving the cached index unchanged.
      int tmp = MTDensiteCardService2.checkRange(m[4], 0, 99);
      tmp = AGC_HtoS[tmp];
      if ((tmp != -1) && (this.dspAGC_Ratio[agc] != tmp))
      {
         this.dspAGC_Ratio[agc] = tmp;
         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700AGCRatioInput", ServiceConstants.IntegerParams[tmp]);
      }

      tmp = MTDensiteCardService2.checkRange(m[5], 0, 36);
      tmp = this.dsp700_agc_range_input[agc].getParameterValue(tmp);
      if (tmp != Integer.MAX_VALUE)
      {
         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700AGCRangeInput", ServiceConstants.IntegerParams[tmp]);
      }

      tmp = MTDensiteCardService2.checkRange(m[6], 0, 100);
      tmp = this.dsp700_agc_attack[agc].getParameterValue(tmp);
      if (tmp != Integer.MAX_VALUE)
      {
         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700AGCAttackInput", new MTParameter(new Integer(tmp), 1, true, 2));
      }

      tmp = this.dsp700_agc_release[agc].getParameterValue(m[7]);
      if (tmp != Integer.MAX_VALUE)
      {
         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700AGCReleaseInput", new MTParameter(new Integer(tmp), 1, true, 2));
      }

      // The signed byte plus 18 goes to the control; setParameterValue undoes the offset.
      tmp = 18 + m[8];
      tmp = this.dsp700_agc_threshold[agc].getParameterValue(tmp);
      if (tmp != Integer.MAX_VALUE)
      {
         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700AGCThreshInput", new MTParameter(new Integer(tmp), 1, true, 2));
      }

      for (int i = 0; i < 5; i++)
      {

         // Addition binds before the shift and the mask applies last, so this reads bit 3+i: band
         // 0 reads bit 3 and band 4 reads bit 7.
         tmp = m[9] >> 3 + i & 0x1;
         if (this.dspAGC_Control_Ratio[agc][i] != tmp)
         {
            this.dspAGC_Control_Ratio[agc][i] = tmp;
            exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + DSP700_AGC_RATIO_CTRL[i], ServiceConstants.IntegerParams[tmp]);
         }
      }

      for (int i = 0; i < 3; i++)
      {
         int idx = 10 + i * 2;
         // Big-endian 16-bit value with each byte masked to avoid sign extension, minus 20. For
         // example, bytes 0x03, 0xE8 give 1000, and the control receives 980.
         tmp = ((m[idx] & 0xFF) << 8) + (m[(idx + 1)] & 0xFF);
         tmp = this.dsp700_peq_freq[agc][i].getParameterValue(tmp - 20);

         if (tmp != Integer.MAX_VALUE)
         {
            exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + DSP700_PEQ_FREQ[i], new MTParameter(new Integer(tmp), 1, true, 2));
         }
      }

      for (int i = 0; i < 3; i++)
      {
         int idx = i + 16;
         // Gains sit in bytes 16–18, one signed byte each, offset by 18.
         tmp = this.dsp700_peq_gain[agc][i].getParameterValue(18 + m[idx]);

         if (tmp != Integer.MAX_VALUE)
         {
            exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + DSP700_PEQ_GAIN[i], new MTParameter(new Integer(tmp), 1, true, 2));
         }
      }

      for (int i = 0; i < 3; i++)
      {
         int idx = 19 + i * 2;
         // Bandwidth pairs start at byte 19 and use an offset of one. For example, bytes 0x00,
         // 0x65 give 101, and the control receives 100.
         tmp = ((m[idx] & 0xFF) << 8) + (m[(idx + 1)] & 0xFF);
         tmp--;
         tmp = this.dsp700_peq_bw[agc][i].getParameterValue(tmp);

         if (tmp != Integer.MAX_VALUE)
         {
            exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + DSP700_PEQ_BW[i], new MTParameter(new Integer(tmp), 1, true, 2));
         }
      }

      // Uses the same table lookup as the input ratio at byte 4.
      tmp = MTDensiteCardService2.checkRange(m[25], 0, 99);
      tmp = AGC_HtoS[tmp];
      if ((tmp != -1) && (this.dspAGC_mb_Ratio[agc] != tmp))
      {
         this.dspAGC_mb_Ratio[agc] = tmp;
         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700AGCRatioMband", ServiceConstants.IntegerParams[tmp]);
      }

      tmp = this.dsp700_agc_range_mb[agc].getParameterValue(m[26]);
      if (tmp != Integer.MAX_VALUE)
      {
         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700AGCRangeMband", ServiceConstants.IntegerParams[tmp]);
      }

      tmp = this.dsp700_agc_mb_release[agc].getParameterValue(m[27]);
      if (tmp != Integer.MAX_VALUE)
      {
         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700AGCProgReleaseMband", new MTParameter(new Integer(tmp), 1, true, 2));
      }

      for (int i = 0; i < 5; i++)
      {
         tmp = this.dsp700_agc_attack_mb[agc][i].getParameterValue(m[(28 + i)]);
         if (tmp != Integer.MAX_VALUE)
         {
            exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + DSP700_AGC_ATTACK[i], new MTParameter(new Integer(tmp), 1, true, 2));
         }
      }

      for (int i = 0; i < 5; i++)
      {
         tmp = this.dsp700_agc_rel_mb[agc][i].getParameterValue(m[(33 + i)]);
         if (tmp != Integer.MAX_VALUE)
         {
            exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + DSP700_AGC_RELEASE[i], new MTParameter(new Integer(tmp), 1, true, 2));
         }
      }

      for (int i = 0; i < 5; i++)
      {
         // Band thresholds and band levels add 12 to the signed byte; limiter and soft-clip bytes
         // are passed without an offset.
         tmp = this.dsp700_agc_thresh_mb[agc][i].getParameterValue(12 + m[(38 + i)]);
         if (tmp != Integer.MAX_VALUE)
         {
            exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + DSP700_AGC_THRESH[i], new MTParameter(new Integer(tmp), 1, true, 2));
         }
      }

      for (int i = 0; i < 5; i++)
      {
         tmp = this.dsp700_agc_limiter_mb[agc][i].getParameterValue(m[(43 + i)]);
         if (tmp != Integer.MAX_VALUE)
         {
            exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + DSP700_AGC_LIMITER_THRESH[i], new MTParameter(new Integer(tmp), 1, true, 2));
         }
      }

      for (int i = 0; i < 2; i++)
      {
         tmp = this.dsp700_agc_softClip[agc][i].getParameterValue(m[(48 + i)]);
         if (tmp != Integer.MAX_VALUE)
         {
            exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + DSP700_AGC_SOFT_CLIP_THRESH[i], new MTParameter(new Integer(tmp), 1, true, 2));
         }
      }

      for (int i = 0; i < 5; i++)
      {
         tmp = this.dsp700_mbLevel[agc][i].getParameterValue(12 + m[(50 + i)]);
         if (tmp != Integer.MAX_VALUE)
         {
            exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + DSP700_MB_LEVEL[i], new MTParameter(new Integer(tmp), 1, true, 2));
         }
      }
      return true;
   }

   /**
    * Ten fixed entry points cover two AGCs times five bands, because setParam calls setters by
    * method name; each one forwards its indices.
    */
   public void setDSP700_level_mb_0_0(String type, Object val)
   {
      setDSP700_level_mb(0, 0, type, val);
   }

   public void setDSP700_level_mb_0_1(String type, Object val)
   {
      setDSP700_level_mb(0, 1, type, val);
   }

   public void setDSP700_level_mb_0_2(String type, Object val)
   {
      setDSP700_level_mb(0, 2, type, val);
   }

   public void setDSP700_level_mb_0_3(String type, Object val)
   {
      setDSP700_level_mb(0, 3, type, val);
   }

   public void setDSP700_level_mb_0_4(String type, Object val)
   {
      setDSP700_level_mb(0, 4, type, val);
   }

   public void setDSP700_level_mb_1_0(String type, Object val)
   {
      setDSP700_level_mb(1, 0, type, val);
   }

   public void setDSP700_level_mb_1_1(String type, Object val)
   {
      setDSP700_level_mb(1, 1, type, val);
   }

   public void setDSP700_level_mb_1_2(String type, Object val)
   {
      setDSP700_level_mb(1, 2, type, val);
   }

   public void setDSP700_level_mb_1_3(String type, Object val)
   {
      setDSP700_level_mb(1, 3, type, val);
   }

   public void setDSP700_level_mb_1_4(String type, Object val)
   {
      setDSP700_level_mb(1, 4, type, val);
   }

   /**
    * Only stores into the control; BandParameterListener sends the level at message index 52 plus
    * the band.
    */
   private void setDSP700_level_mb(int agc, int bnd, String type, Object val)
   {
      this.dsp700_mbLevel[agc][bnd].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_AGC_softClip_0_0(String type, Object val)
   {
      setDSP700_AGC_softClip(0, 0, type, val);
   }

   public void setDSP700_AGC_softClip_0_1(String type, Object val)
   {
      setDSP700_AGC_softClip(0, 1, type, val);
   }

   public void setDSP700_AGC_softClip_1_0(String type, Object val)
   {
      setDSP700_AGC_softClip(1, 0, type, val);
   }

   public void setDSP700_AGC_softClip_1_1(String type, Object val)
   {
      setDSP700_AGC_softClip(1, 1, type, val);
   }

   private void setDSP700_AGC_softClip(int agc, int bnd, String type, Object val)
   {
      this.dsp700_agc_softClip[agc][bnd].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_AGC_limiter_mb_0_0(String type, Object val)
   {
      setDSP700_AGC_limiter_mb(0, 0, type, val);
   }

   public void setDSP700_AGC_limiter_mb_0_1(String type, Object val)
   {
      setDSP700_AGC_limiter_mb(0, 1, type, val);
   }

   public void setDSP700_AGC_limiter_mb_0_2(String type, Object val)
   {
      setDSP700_AGC_limiter_mb(0, 2, type, val);
   }

   public void setDSP700_AGC_limiter_mb_0_3(String type, Object val)
   {
      setDSP700_AGC_limiter_mb(0, 3, type, val);
   }

   public void setDSP700_AGC_limiter_mb_0_4(String type, Object val)
   {
      setDSP700_AGC_limiter_mb(0, 4, type, val);
   }

   public void setDSP700_AGC_limiter_mb_1_0(String type, Object val)
   {
      setDSP700_AGC_limiter_mb(1, 0, type, val);
   }

   public void setDSP700_AGC_limiter_mb_1_1(String type, Object val)
   {
      setDSP700_AGC_limiter_mb(1, 1, type, val);
   }

   public void setDSP700_AGC_limiter_mb_1_2(String type, Object val)
   {
      setDSP700_AGC_limiter_mb(1, 2, type, val);
   }

   public void setDSP700_AGC_limiter_mb_1_3(String type, Object val)
   {
      setDSP700_AGC_limiter_mb(1, 3, type, val);
   }

   public void setDSP700_AGC_limiter_mb_1_4(String type, Object val)
   {
      setDSP700_AGC_limiter_mb(1, 4, type, val);
   }

   private void setDSP700_AGC_limiter_mb(int agc, int bnd, String type, Object val)
   {
      this.dsp700_agc_limiter_mb[agc][bnd].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_AGC_thresh_mb_0_0(String type, Object val)
   {
      setDSP700_AGC_thresh_mb(0, 0, type, val);
   }

   public void setDSP700_AGC_thresh_mb_0_1(String type, Object val)
   {
      setDSP700_AGC_thresh_mb(0, 1, type, val);
   }

   public void setDSP700_AGC_thresh_mb_0_2(String type, Object val)
   {
      setDSP700_AGC_thresh_mb(0, 2, type, val);
   }

   public void setDSP700_AGC_thresh_mb_0_3(String type, Object val)
   {
      setDSP700_AGC_thresh_mb(0, 3, type, val);
   }

   public void setDSP700_AGC_thresh_mb_0_4(String type, Object val)
   {
      setDSP700_AGC_thresh_mb(0, 4, type, val);
   }

   public void setDSP700_AGC_thresh_mb_1_0(String type, Object val)
   {
      setDSP700_AGC_thresh_mb(1, 0, type, val);
   }

   public void setDSP700_AGC_thresh_mb_1_1(String type, Object val)
   {
      setDSP700_AGC_thresh_mb(1, 1, type, val);
   }

   public void setDSP700_AGC_thresh_mb_1_2(String type, Object val)
   {
      setDSP700_AGC_thresh_mb(1, 2, type, val);
   }

   public void setDSP700_AGC_thresh_mb_1_3(String type, Object val)
   {
      setDSP700_AGC_thresh_mb(1, 3, type, val);
   }

   public void setDSP700_AGC_thresh_mb_1_4(String type, Object val)
   {
      setDSP700_AGC_thresh_mb(1, 4, type, val);
   }

   private void setDSP700_AGC_thresh_mb(int agc, int bnd, String type, Object val)
   {
      this.dsp700_agc_thresh_mb[agc][bnd].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_AGC_rel_mb_0_0(String type, Object val)
   {
      setDSP700_AGC_rel_mb(0, 0, type, val);
   }

   public void setDSP700_AGC_rel_mb_0_1(String type, Object val)
   {
      setDSP700_AGC_rel_mb(0, 1, type, val);
   }

   public void setDSP700_AGC_rel_mb_0_2(String type, Object val)
   {
      setDSP700_AGC_rel_mb(0, 2, type, val);
   }

   public void setDSP700_AGC_rel_mb_0_3(String type, Object val)
   {
      setDSP700_AGC_rel_mb(0, 3, type, val);
   }

   public void setDSP700_AGC_rel_mb_0_4(String type, Object val)
   {
      setDSP700_AGC_rel_mb(0, 4, type, val);
   }

   public void setDSP700_AGC_rel_mb_1_0(String type, Object val)
   {
      setDSP700_AGC_rel_mb(1, 0, type, val);
   }

   public void setDSP700_AGC_rel_mb_1_1(String type, Object val)
   {
      setDSP700_AGC_rel_mb(1, 1, type, val);
   }

   public void setDSP700_AGC_rel_mb_1_2(String type, Object val)
   {
      setDSP700_AGC_rel_mb(1, 2, type, val);
   }

   public void setDSP700_AGC_rel_mb_1_3(String type, Object val)
   {
      setDSP700_AGC_rel_mb(1, 3, type, val);
   }

   public void setDSP700_AGC_rel_mb_1_4(String type, Object val)
   {
      setDSP700_AGC_rel_mb(1, 4, type, val);
   }

   private void setDSP700_AGC_rel_mb(int agc, int bnd, String type, Object val)
   {
      this.dsp700_agc_rel_mb[agc][bnd].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_AGC_attack_mb_0_0(String type, Object val)
   {
      setDSP700_AGC_attack_mb(0, 0, type, val);
   }

   public void setDSP700_AGC_attack_mb_0_1(String type, Object val)
   {
      setDSP700_AGC_attack_mb(0, 1, type, val);
   }

   public void setDSP700_AGC_attack_mb_0_2(String type, Object val)
   {
      setDSP700_AGC_attack_mb(0, 2, type, val);
   }

   public void setDSP700_AGC_attack_mb_0_3(String type, Object val)
   {
      setDSP700_AGC_attack_mb(0, 3, type, val);
   }

   public void setDSP700_AGC_attack_mb_0_4(String type, Object val)
   {
      setDSP700_AGC_attack_mb(0, 4, type, val);
   }

   public void setDSP700_AGC_attack_mb_1_0(String type, Object val)
   {
      setDSP700_AGC_attack_mb(1, 0, type, val);
   }

   public void setDSP700_AGC_attack_mb_1_1(String type, Object val)
   {
      setDSP700_AGC_attack_mb(1, 1, type, val);
   }

   public void setDSP700_AGC_attack_mb_1_2(String type, Object val)
   {
      setDSP700_AGC_attack_mb(1, 2, type, val);
   }

   public void setDSP700_AGC_attack_mb_1_3(String type, Object val)
   {
      setDSP700_AGC_attack_mb(1, 3, type, val);
   }

   public void setDSP700_AGC_attack_mb_1_4(String type, Object val)
   {
      setDSP700_AGC_attack_mb(1, 4, type, val);
   }

   private void setDSP700_AGC_attack_mb(int agc, int bnd, String type, Object val)
   {
      this.dsp700_agc_attack_mb[agc][bnd].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_AGC_rel_mb_0(String type, Object val)
   {
      setDSP700_AGC_rel_mb(0, type, val);
   }

   public void setDSP700_AGC_rel_mb_1(String type, Object val)
   {
      setDSP700_AGC_rel_mb(1, type, val);
   }

   private void setDSP700_AGC_rel_mb(int agc, String type, Object val)
   {
      this.dsp700_agc_mb_release[agc].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_AGC_range_mb_0(String type, Object val)
   {
      setDSP700_AGC_range_mb(0, type, val);
   }

   public void setDSP700_AGC_range_mb_1(String type, Object val)
   {
      setDSP700_AGC_range_mb(1, type, val);
   }

   private void setDSP700_AGC_range_mb(int agc, String type, Object val)
   {
      this.dsp700_agc_range_mb[agc].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_AGC_ratio_mb_0(String type, Object val)
   {
      setDSP700_AGC_ratio_mb(0, type, val);
   }

   public void setDSP700_AGC_ratio_mb_1(String type, Object val)
   {
      setDSP700_AGC_ratio_mb(1, type, val);
   }

   /**
    * Bounds are 0 to 52, the indices of AGC_StoH, with the cached multiband index as the current
    * value.
    */
   private void setDSP700_AGC_ratio_mb(int agc, String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dspAGC_mb_Ratio[agc], 0, AGC_StoH.length - 1);

      if (v == Integer.MAX_VALUE) return;
      // Index 27 is stored byte 25, and the index is converted back to its wire value; for
      // example, index 5 sends 32.
      setDspConfigMessage(27, agc, AGC_StoH[v], MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700AGCRatioMband");
   }

   public void setDSP700_AGC_peq_bw_0_0(String type, Object val)
   {
      setDSP700_AGC_peq_bw(0, 0, type, val);
   }

   public void setDSP700_AGC_peq_bw_0_1(String type, Object val)
   {
      setDSP700_AGC_peq_bw(0, 1, type, val);
   }

   public void setDSP700_AGC_peq_bw_0_2(String type, Object val)
   {
      setDSP700_AGC_peq_bw(0, 2, type, val);
   }

   public void setDSP700_AGC_peq_bw_1_0(String type, Object val)
   {
      setDSP700_AGC_peq_bw(1, 0, type, val);
   }

   public void setDSP700_AGC_peq_bw_1_1(String type, Object val)
   {
      setDSP700_AGC_peq_bw(1, 1, type, val);
   }

   public void setDSP700_AGC_peq_bw_1_2(String type, Object val)
   {
      setDSP700_AGC_peq_bw(1, 2, type, val);
   }

   private void setDSP700_AGC_peq_bw(int agc, int bnd, String type, Object val)
   {
      this.dsp700_peq_bw[agc][bnd].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_AGC_peq_gain_0_0(String type, Object val)
   {
      setDSP700_AGC_peq_gain(0, 0, type, val);
   }

   public void setDSP700_AGC_peq_gain_0_1(String type, Object val)
   {
      setDSP700_AGC_peq_gain(0, 1, type, val);
   }

   public void setDSP700_AGC_peq_gain_0_2(String type, Object val)
   {
      setDSP700_AGC_peq_gain(0, 2, type, val);
   }

   public void setDSP700_AGC_peq_gain_1_0(String type, Object val)
   {
      setDSP700_AGC_peq_gain(1, 0, type, val);
   }

   public void setDSP700_AGC_peq_gain_1_1(String type, Object val)
   {
      setDSP700_AGC_peq_gain(1, 1, type, val);
   }

   public void setDSP700_AGC_peq_gain_1_2(String type, Object val)
   {
      setDSP700_AGC_peq_gain(1, 2, type, val);
   }

   private void setDSP700_AGC_peq_gain(int agc, int bnd, String type, Object val)
   {
      this.dsp700_peq_gain[agc][bnd].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_AGC_peq_freq_0_0(String type, Object val)
   {
      setDSP700_AGC_peq_freq(0, 0, type, val);
   }

   public void setDSP700_AGC_peq_freq_0_1(String type, Object val)
   {
      setDSP700_AGC_peq_freq(0, 1, type, val);
   }

   public void setDSP700_AGC_peq_freq_0_2(String type, Object val)
   {
      setDSP700_AGC_peq_freq(0, 2, type, val);
   }

   public void setDSP700_AGC_peq_freq_1_0(String type, Object val)
   {
      setDSP700_AGC_peq_freq(1, 0, type, val);
   }

   public void setDSP700_AGC_peq_freq_1_1(String type, Object val)
   {
      setDSP700_AGC_peq_freq(1, 1, type, val);
   }

   public void setDSP700_AGC_peq_freq_1_2(String type, Object val)
   {
      setDSP700_AGC_peq_freq(1, 2, type, val);
   }

   private void setDSP700_AGC_peq_freq(int agc, int bnd, String type, Object val)
   {
      this.dsp700_peq_freq[agc][bnd].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_AGC_ratio_ctrl_0_0(String type, Object val)
   {
      setDSP700_AGC_ratio_ctrl(0, 0, type, val);
   }

   public void setDSP700_AGC_ratio_ctrl_0_1(String type, Object val)
   {
      setDSP700_AGC_ratio_ctrl(0, 1, type, val);
   }

   public void setDSP700_AGC_ratio_ctrl_0_2(String type, Object val)
   {
      setDSP700_AGC_ratio_ctrl(0, 2, type, val);
   }

   public void setDSP700_AGC_ratio_ctrl_0_3(String type, Object val)
   {
      setDSP700_AGC_ratio_ctrl(0, 3, type, val);
   }

   public void setDSP700_AGC_ratio_ctrl_0_4(String type, Object val)
   {
      setDSP700_AGC_ratio_ctrl(0, 4, type, val);
   }

   public void setDSP700_AGC_ratio_ctrl_1_0(String type, Object val)
   {
      setDSP700_AGC_ratio_ctrl(1, 0, type, val);
   }

   public void setDSP700_AGC_ratio_ctrl_1_1(String type, Object val)
   {
      setDSP700_AGC_ratio_ctrl(1, 1, type, val);
   }

   public void setDSP700_AGC_ratio_ctrl_1_2(String type, Object val)
   {
      setDSP700_AGC_ratio_ctrl(1, 2, type, val);
   }

   public void setDSP700_AGC_ratio_ctrl_1_3(String type, Object val)
   {
      setDSP700_AGC_ratio_ctrl(1, 3, type, val);
   }

   public void setDSP700_AGC_ratio_ctrl_1_4(String type, Object val)
   {
      setDSP700_AGC_ratio_ctrl(1, 4, type, val);
   }

   /**
    * Ratio controls are single bits packed into one byte, so this patches one bit instead of
    * writing a whole value.
    */
   private void setDSP700_AGC_ratio_ctrl(int agc, int bnd, String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dspAGC_Control_Ratio[agc][bnd], 0, 1);

      if (v == Integer.MAX_VALUE) return;
      // Reads the stored byte 9 for that AGC, so a type-2 message must have been parsed first. The
      // other four bits are kept.
      byte b = this.dsp700Bytes[agc][9];
      b = DensiteByteParser.insertBitInByte(b, v, 3 + bnd);

      // Index 11 of the outgoing message is stored byte 9.
      setDspConfigMessage(11, agc, b, MODULES[this.moduleSlot] + DSP700_AGC[agc] + DSP700_AGC_RATIO_CTRL[bnd]);
   }

   public void setDSP700_AGC_threshold_0(String type, Object val)
   {
      setDSP700_AGC_threshold(0, type, val);
   }

   public void setDSP700_AGC_threshold_1(String type, Object val)
   {
      setDSP700_AGC_threshold(1, type, val);
   }

   private void setDSP700_AGC_threshold(int agc, String type, Object val)
   {
      this.dsp700_agc_threshold[agc].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_AGC_release_0(String type, Object val)
   {
      setDSP700_AGC_release(0, type, val);
   }

   public void setDSP700_AGC_release_1(String type, Object val)
   {
      setDSP700_AGC_release(1, type, val);
   }

   private void setDSP700_AGC_release(int agc, String type, Object val)
   {
      this.dsp700_agc_release[agc].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_AGC_attack_0(String type, Object val)
   {
      setDSP700_AGC_attack(0, type, val);
   }

   public void setDSP700_AGC_attack_1(String type, Object val)
   {
      setDSP700_AGC_attack(1, type, val);
   }

   private void setDSP700_AGC_attack(int agc, String type, Object val)
   {
      this.dsp700_agc_attack[agc].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_AGC_range_in_0(String type, Object val)
   {
      setDSP700_AGC_range_in(0, type, val);
   }

   public void setDSP700_AGC_range_in_1(String type, Object val)
   {
      setDSP700_AGC_range_in(1, type, val);
   }

   private void setDSP700_AGC_range_in(int agc, String type, Object val)
   {
      this.dsp700_agc_range_input[agc].setParameterValue(type, ((Integer)val).intValue());
   }

   public void setDSP700_AGC_ratio_in_0(String type, Object val)
   {
      setDSP700_AGC_in(0, type, val);
   }

   public void setDSP700_AGC_ratio_in_1(String type, Object val)
   {
      setDSP700_AGC_in(1, type, val);
   }

   private void setDSP700_AGC_in(int agc, String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dspAGC_Ratio[agc], 0, AGC_StoH.length - 1);

      if (v == Integer.MAX_VALUE) return;
      // Index 6 is stored byte 4, where the parser read the input ratio.
      setDspConfigMessage(6, agc, AGC_StoH[v], MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700AGCRatioInput");
   }

   /**
    * Records the preset the card reports for one AGC; it always returns true.
    */
   private boolean processMessage_DSP700Preset(byte[] m, Map exMap)
   {
      int agc = m[1] & 0x1;

      // Bounded to 0–6, the same range that setDSP700_PRESET allows.
      int tmp = MTDensiteService_102.checkRange(m[2], 0, 6);

      if (this.currentPreset[agc] != tmp)
      {
         this.currentPreset[agc] = tmp;

         exMap.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700CurrentPreset",
            ServiceConstants.IntegerParams[tmp]);
      }
      return true;
   }

   public void setDSP700_PRESET_0(String type, Object val)
   {
      setDSP700_PRESET(0, type, val);
   }

   public void setDSP700_PRESET_1(String type, Object val)
   {
      setDSP700_PRESET(1, type, val);
   }

   /**
    * Selects a preset locally without messaging the card. The value goes into agcPreset and the
    * owner's state table, and only setDSP700_Load sends it.
    */
   private void setDSP700_PRESET(int agc, String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.agcPreset[agc], 0, 6);

      if (v == Integer.MAX_VALUE) return;
      this.agcPreset[agc] = v;

      // Writes under the lock on the owner's ServiceStateTable, then notifies the proxy outside
      // that lock.
      synchronized (owner.ServiceStateTable)
      {
         owner.ServiceStateTable.put(MODULES[this.moduleSlot] + DSP700_AGC[agc] + "dDSP700Preset",
            ServiceConstants.IntegerParams[v]);
      }
      owner.notifyProxy();
   }

   public void setDSP700_Load_0(String type, Object val)
   {
      setDSP700_Load(0, type);
   }

   public void setDSP700_Load_1(String type, Object val)
   {
      setDSP700_Load(1, type);
   }

   /**
    * Sends a load request for one AGC's pending preset as a five-byte command carrying the module
    * slot, the AGC index and the preset.
    */
   public void setDSP700_Load(int idx, String type)
   {
      int v = this.agcPreset[idx];

      owner.setCommand(5654, new byte[] { 22, 22, (byte) this.moduleSlot, (byte) idx, (byte) v },
         MODULES[this.moduleSlot] + DSP700_AGC[idx] + "dDSP700Preset", false);
   }

   /**
    * Listener callback for the single-value controls. It finds the source by identity and sends
    * the value at that control's fixed message index, undoing the parse-time offset. A source that
    * matches no branch is ignored.
    */
   public void setParameterValue(GenericControlParameterClass source, int val)
   {
      if (source == this.dupC_Width)
      {
         // Upmix indices are two above the stored byte index because setDupMessage adds a two-byte
         // header, so index 4 writes stored byte 2, the width.
         setDupMessage(4, val, MODULES[this.moduleSlot] + "dDUPCWidth");
      }
      else if (source == this.dupSurrDepth)
      {
         setDupMessage(5, val, MODULES[this.moduleSlot] + "dDUPSurrDepth");
      }
      else if (source == this.dupC_LFELevel)
      {
         setDupMessage(6, val, MODULES[this.moduleSlot] + "dDUPLFELevel");
      }
      else if (source == this.dup2_THRESH)
      {
         // Inverts again, so a user value of 60 goes out as 30.
         setDupMessage(16, 90 - val, MODULES[this.moduleSlot] + "dDUPThresh");
      }
      else if (source == this.dsp700_Gate[0])
      {
         // Index 5 of the mode message is stored byte 3, which the parser read with an offset of
         // 90.
         setDspModeMessage(5, 0, val - 90, DSP700_AGC[0] + "dDSP700GateThresh");
      }
      else if (source == this.dsp700_Gate[1])
      {
         setDspModeMessage(5, 1, val - 90, DSP700_AGC[1] + "dDSP700GateThresh");
      }
      else if (source == this.dsp700_Freeze[0])
      {
         setDspModeMessage(6, 0, val - 90, DSP700_AGC[0] + "dDSP700FreezeThresh");
      }
      else if (source == this.dsp700_Freeze[1])
      {
         setDspModeMessage(6, 1, val - 90, DSP700_AGC[1] + "dDSP700FreezeThresh");
      }
      else if (source == this.dsp700_outLimiterDrive[0])
      {
         setDspModeMessage(7, 0, val - 24, DSP700_AGC[0] + "dDSP700OutLimiterDrive");
      }
      else if (source == this.dsp700_outLimiterDrive[1])
      {
         setDspModeMessage(7, 1, val - 24, DSP700_AGC[1] + "dDSP700OutLimiterDrive");
      }
      else if (source == this.dsp700_Master[0])
      {
         setDspModeMessage(8, 0, val - 36, DSP700_AGC[0] + "dDSP700OutMaster");
      }
      else if (source == this.dsp700_Master[1])
      {
         setDspModeMessage(8, 1, val - 36, DSP700_AGC[1] + "dDSP700OutMaster");
      }
      else if (source == this.dsp700_agc_range_input[0])
      {
         // Range input goes to index 7 (stored byte 5) without an offset.
         setDspConfigMessage(7, 0, val, DSP700_AGC[0] + "dDSP700AGCRangeInput");
      }
      else if (source == this.dsp700_agc_range_input[1])
      {
         setDspConfigMessage(7, 1, val, DSP700_AGC[1] + "dDSP700AGCRangeInput");
      }
      else if (source == this.dsp700_agc_attack[0])
      {
         setDspConfigMessage(8, 0, val, DSP700_AGC[0] + "dDSP700AGCAttackInput");
      }
      else if (source == this.dsp700_agc_attack[1])
      {
         setDspConfigMessage(8, 1, val, DSP700_AGC[1] + "dDSP700AGCAttackInput");
      }
      else if (source == this.dsp700_agc_release[0])
      {
         setDspConfigMessage(9, 0, val, DSP700_AGC[0] + "dDSP700AGCAttackInput");
      }
      else if (source == this.dsp700_agc_release[1])
      {
         setDspConfigMessage(9, 1, val, DSP700_AGC[1] + "dDSP700AGCAttackInput");
      }
      else if (source == this.dsp700_agc_threshold[0])
      {
         // Index 10 is stored byte 8, and subtracting 18 restores the signed wire value.
         setDspConfigMessage(10, 0, val - 18, DSP700_AGC[0] + "dDSP700AGCThreshInput");
      }
      else if (source == this.dsp700_agc_threshold[1])
      {
         setDspConfigMessage(10, 1, val - 18, DSP700_AGC[1] + "dDSP700AGCThreshInput");
      }
      else if (source == this.dsp700_agc_range_mb[0])
      {
         // Multiband range and release fill indices 28 and 29, which are stored bytes 26 and 27.
         setDspConfigMessage(28, 0, val, DSP700_AGC[0] + "dDSP700AGCRangeMband");
      }
      else if (source == this.dsp700_agc_range_mb[1])
      {
         setDspConfigMessage(28, 1, val, DSP700_AGC[1] + "dDSP700AGCRangeMband");
      }
      else if (source == this.dsp700_agc_mb_release[0])
      {
         setDspConfigMessage(29, 0, val, DSP700_AGC[0] + "dDSP700AGCProgReleaseMband");
      }
      else if (source == this.dsp700_agc_mb_release[1])
      {
         setDspConfigMessage(29, 1, val, DSP700_AGC[1] + "dDSP700AGCProgReleaseMband");
      }
   }

   /**
    * Listener for every per-band control. It tests the source against each array in turn, sends
    * through the outer object's message builders and returns after the first match; a source found
    * in no array sends nothing.
    */
   class BandParameterListener implements GenericControlParameterListener
   {
      BandParameterListener()
      {
      }

      public void setParameterValue(GenericControlParameterClass source, int val)
      {
         int bnd = -1;
         int agc = -1;



         // break leaves only the inner loop, but each control sits in exactly one slot, so agc and
         // bnd keep the indices found.
         for (int agc_i = 0; agc_i < 2; agc_i++)
         {
            for (int i = 0; i < 3; i++)
            {
               if (source == XVP3901_DUP701Class.this.dsp700_peq_freq[agc_i][i])
               {
                  agc = agc_i;
                  bnd = i;
                  break;
               }
            }
         }

         if (bnd != -1)
         {
            // Frequency is written as two bytes at 12 plus twice the band (stored 10 plus twice
            // the band) after adding back 20. For example, 980 goes out as 0x03, 0xE8.
            XVP3901_DUP701Class.this.setDspConfigMessage2(12 + bnd * 2, agc, val + 20, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_FREQ[bnd]);

            return;
         }


         for (int agc_i = 0; agc_i < 2; agc_i++)
         {
            for (int i = 0; i < 3; i++)
            {
               if (source == XVP3901_DUP701Class.this.dsp700_peq_gain[agc_i][i])
               {
                  agc = agc_i;
                  bnd = i;
                  break;
               }
            }
         }

         // bnd is still -1 here, because every earlier search that matched has already returned.
         if (bnd != -1)
         {
            // Gain subtracts 18, and (byte) keeps the low eight bits, so -12 travels as 0xF4.
            XVP3901_DUP701Class.this.setDspConfigMessage(18 + bnd, agc, val - 18, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_GAIN[bnd]);

            return;
         }


         for (int agc_i = 0; agc_i < 2; agc_i++)
         {
            for (int i = 0; i < 3; i++)
            {
               if (source == XVP3901_DUP701Class.this.dsp700_peq_bw[agc_i][i])
               {
                  agc = agc_i;
                  bnd = i;
                  break;
               }
            }
         }

         if (bnd != -1)
         {
            // Bandwidth adds one and writes two bytes at 21 plus twice the band.
            XVP3901_DUP701Class.this.setDspConfigMessage2(21 + bnd * 2, agc, val + 1, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_BW[bnd]);

            return;
         }


         for (int agc_i = 0; agc_i < 2; agc_i++)
         {
            for (int i = 0; i < 5; i++)
            {
               if (source == XVP3901_DUP701Class.this.dsp700_agc_attack_mb[agc_i][i])
               {
                  agc = agc_i;
                  bnd = i;
                  break;
               }
            }
         }

         if (bnd != -1)
         {
            // Attack, release, threshold and limiter land at 30, 35, 40 and 45 plus the band, each
            // two above its parse position.
            XVP3901_DUP701Class.this.setDspConfigMessage(30 + bnd, agc, val, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_ATTACK[bnd]);

            return;
         }

         for (int agc_i = 0; agc_i < 2; agc_i++)
         {
            for (int i = 0; i < 5; i++)
            {
               if (source == XVP3901_DUP701Class.this.dsp700_agc_rel_mb[agc_i][i])
               {
                  agc = agc_i;
                  bnd = i;
                  break;
               }
            }
         }

         if (bnd != -1)
         {
            XVP3901_DUP701Class.this.setDspConfigMessage(35 + bnd, agc, val, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_RELEASE[bnd]);

            return;
         }

         for (int agc_i = 0; agc_i < 2; agc_i++)
         {
            for (int i = 0; i < 5; i++)
            {
               if (source == XVP3901_DUP701Class.this.dsp700_agc_thresh_mb[agc_i][i])
               {
                  agc = agc_i;
                  bnd = i;
                  break;
               }
            }
         }

         if (bnd != -1)
         {
            // Threshold subtracts the parse offset of 12.
            XVP3901_DUP701Class.this.setDspConfigMessage(40 + bnd, agc, val - 12, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_THRESH[bnd]);

            return;
         }

         for (int agc_i = 0; agc_i < 2; agc_i++)
         {
            for (int i = 0; i < 5; i++)
            {
               if (source == XVP3901_DUP701Class.this.dsp700_agc_limiter_mb[agc_i][i])
               {
                  agc = agc_i;
                  bnd = i;
                  break;
               }
            }
         }

         if (bnd != -1)
         {
            XVP3901_DUP701Class.this.setDspConfigMessage(45 + bnd, agc, val, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_LIMITER_THRESH[bnd]);

            return;
         }

         for (int agc_i = 0; agc_i < 2; agc_i++)
         {
            for (int i = 0; i < 2; i++)
            {
               if (source == XVP3901_DUP701Class.this.dsp700_agc_softClip[agc_i][i])
               {
                  agc = agc_i;
                  bnd = i;
                  break;
               }
            }
         }

         if (bnd != -1)
         {
            // Soft-clip entries 0 and 1 go to indices 50 and 51.
            XVP3901_DUP701Class.this.setDspConfigMessage(50 + bnd, agc, val, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_SOFT_CLIP_THRESH[bnd]);

            return;
         }

         for (int agc_i = 0; agc_i < 2; agc_i++)
         {
            for (int i = 0; i < 5; i++)
            {
               if (source == XVP3901_DUP701Class.this.dsp700_mbLevel[agc_i][i])
               {
                  agc = agc_i;
                  bnd = i;
                  break;
               }
            }
         }

         if (bnd != -1)
         {
            // Band levels at indices 52–56 also subtract 12.
            XVP3901_DUP701Class.this.setDspConfigMessage(52 + bnd, agc, val - 12, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_MB_LEVEL[bnd]);

            return;
         }
      }
   }

   /**
    * Builds a config send from that AGC's cached message: two header bytes, then the whole cached
    * message shifted by two, with one byte replaced. It needs dsp700Bytes[agc] to be set, or a
    * NullPointerException is thrown; the cache itself is not modified.
    */
   private void setDspConfigMessage(int idx, int agc, int val, String key)
   {
      byte[] msg = new byte[this.dsp700Bytes[agc].length + 2];
      msg[0] = 22;
      msg[1] = 21;
      System.arraycopy(this.dsp700Bytes[agc], 0, msg, 2, this.dsp700Bytes[agc].length);


      // Only the low eight bits of val survive, so negative values go out in two's complement.
      msg[idx] = ((byte)val);

      owner.setCommand(5653, msg, key, false);
   }


   /**
    * Same as setDspConfigMessage, but writes val as a big-endian pair at idx and idx + 1.
    */
   private void setDspConfigMessage2(int idx, int agc, int val, String key)
   {
      byte[] msg = new byte[this.dsp700Bytes[agc].length + 2];
      msg[0] = 22;
      msg[1] = 21;
      System.arraycopy(this.dsp700Bytes[agc], 0, msg, 2, this.dsp700Bytes[agc].length);


      // For example, val 1000 writes 0x03 and then 0xE8.
      msg[idx] = ((byte)(val >> 8));
      msg[(idx + 1)] = ((byte)val);

      owner.setCommand(5653, msg, key, false);
   }

   /**
    * Mode sends use the cached type-4 message with their own header and command code. The AGC byte
    * at index 3 comes from the copy, so it matches the cached AGC.
    */
   private void setDspModeMessage(int idx, int agc, int val, String key)
   {
      byte[] msg = new byte[this.dsp700Modes[agc].length + 2];
      msg[0] = 22;
      msg[1] = 27;
      System.arraycopy(this.dsp700Modes[agc], 0, msg, 2, this.dsp700Modes[agc].length);


      msg[idx] = ((byte)val);

      owner.setCommand(5659, msg, key, false);
   }

   /**
    * Upmix sends copy dupBytes after a two-byte header, so the outgoing index is the stored index
    * plus 2. A type-1 message must have been parsed first.
    */
   private void setDupMessage(int idx, int val, String key)
   {
      byte[] msg = new byte[this.dupBytes.length + 2];
      msg[0] = 22;
      msg[1] = 18;
      System.arraycopy(this.dupBytes, 0, msg, 2, this.dupBytes.length);

      msg[idx] = ((byte)val);

      owner.setCommand(5650, msg, key, false);
   }

   /**
    * Keeps the low four bits of stored byte 1 (enable, mode and LFE) and puts the reversion in
    * bits 4–5. The shift binds before the mask and the OR.
    */
   public void setDUP_ReversionMode(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dupReversionMode, 0, 3);

      if (v == Integer.MAX_VALUE) return;

      v = this.dupBytes[1] & 0xF | v << 4;

      setDupMessage(3, v, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPReversionMode");
   }

   /**
    * Bounds are 0–1, with the cached LFE flag as the current value.
    */
   public void setDUP_LFEEnabled(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dupLFEEnabledValue, 0, 1);

      if (v == Integer.MAX_VALUE) return;
      // Starts from byte 1 masked to bits 0-5, then sets bit 3 to the new LFE flag.
      v = DensiteByteParser.insertBitInByte((byte)(this.dupBytes[1] & 0x3F), v, 3);

      setDupMessage(3, v, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLFEEnable");
   }

   /**
    * The select setters differ only in their target index: L 7, R 8, C 9, LFE 10, Ls 11, Rs 12,
    * second L 18 and second R 19, each two above the parser's byte.
    */
   public void setCSelect(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dupC_Select, 0, 31);

      if (v == Integer.MAX_VALUE) return;
      setDupMessage(9, v, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPCSelect");
   }

   public void setLFESelect(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dupLFE_Select, 0, 31);

      if (v == Integer.MAX_VALUE) return;
      setDupMessage(10, v, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLFESelect");
   }

   /**
    * Converts a mode choice into byte 1 of the cached message and, for modes 4 and 5, into byte 11
    * as well.
    */
   public void setDUP_Upmix(String type, Object val)
   {
      int nVal = ((Integer)val).intValue();
      // The DSP-mode lists lack OFF, so index 0 there is Pass and becomes OFF-based 1.
      if (this.dsp700Mode) nVal++;

      int v = DensiteByteParser.getNewIntVal(type, nVal, this.dupUpMixEnabledValue, 0, 5);

      if (v == Integer.MAX_VALUE) return;

      // Modes 4 and 5 share the mode bits of 4 and differ only in byte 11. That byte is written
      // straight into dupBytes, so the copy made in setDupMessage carries it as outgoing byte 13.
      if ((v == 4) || (v == 5))
      {
         this.dupBytes[11] = ((byte)(v == 4 ? 0 : 1));
         v = 4;
      }

      // Undoes the parse: mode 4 becomes (3 << 1) | 1 = 7, and OFF stays 0 with the enable bit
      // clear.
      if (v > 0)
      {
         v = v - 1 << 1;
         v |= 1;
      }
      // Adds the cached LFE flag in bit 3 and the reversion in bits 4–5, so this send assumes a
      // type-1 message was parsed. For example, mode 4 with LFE 1 and reversion 2 gives 7 | 8 | 32
      // = 47.
      v = v | this.dupLFEEnabledValue << 3 | this.dupReversionMode << 4;

      setDupMessage(3, v, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPUpMixEnable");
   }

   public void setLSelect(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dupL_Select, 0, 31);

      if (v == Integer.MAX_VALUE) return;
      setDupMessage(7, v, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLSelect");
   }

   public void setRSelect(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dupR_Select, 0, 31);

      if (v == Integer.MAX_VALUE) return;
      setDupMessage(8, v, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPRSelect");
   }

   public void setLsSelect(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dupLs_Select, 0, 31);

      if (v == Integer.MAX_VALUE) return;
      setDupMessage(11, v, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLsSelect");
   }

   public void setRsSelect(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dupRs_Select, 0, 31);

      if (v == Integer.MAX_VALUE) return;
      setDupMessage(12, v, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPRsSelect");
   }

   /**
    * The width, depth, LFE level and threshold setters only hand the value to their control; the
    * send happens in setParameterValue.
    */
   public void setDUP_CWidth(String type, Object val)
   {
      this.dupC_Width.setParameterValue(type, ((Integer)val).intValue());
   }

   public void setSurrDepth(String type, Object val)
   {
      this.dupSurrDepth.setParameterValue(type, ((Integer)val).intValue());
   }

   public void setLFELevel(String type, Object val)
   {
      this.dupC_LFELevel.setParameterValue(type, ((Integer)val).intValue());
   }

   /**
    * The value is an index into DUP_SPEEDS, and index 14 is stored byte 12.
    */
   public void setDUP701_UP_PASS_SPEED(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dup2_UP_PASS_SPEED, 0, 5);

      if (v == Integer.MAX_VALUE) return;
      setDupMessage(14, DUP_SPEEDS[v], XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPUpPassSpeed");
   }

   public void setDUP701_PASS_UP_SPEED(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dup2_PASS_UP_SPEED, 0, 5);

      if (v == Integer.MAX_VALUE) return;
      setDupMessage(15, DUP_SPEEDS[v], XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPPassUpSpeed");
   }

   public void setDUP701_DMIX_TYPE(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dup2_DMIX_TYPE, 0, 1);

      if (v == Integer.MAX_VALUE) return;
      setDupMessage(17, v, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPDmixType");
   }

   public void setDUP701_THRESH(String type, Object val)
   {
      this.dup2_THRESH.setParameterValue(type, ((Integer)val).intValue());
   }

   public void setL2Select(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dupL2_Select, 0, 31);

      if (v == Integer.MAX_VALUE) return;
      setDupMessage(18, v, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPL2Select");
   }

   public void setR2Select(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.dupR2_Select, 0, 31);

      if (v == Integer.MAX_VALUE) return;
      setDupMessage(19, v, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPR2Select");
   }

   /**
    * Detaches this object and the band listener from every control, then drops the references and
    * the owner. Afterwards the instance can no longer send or update infos, so this must be the
    * last call made on it.
    */
   public void cleanUp()
   {
      this.owner = null;

      this.dupC_Width.setListener(null);
      this.dupC_Width = null;
      this.dupSurrDepth.setListener(null);
      this.dupSurrDepth = null;
      this.dupC_LFELevel.setListener(null);
      this.dupC_LFELevel = null;
      this.dup2_THRESH.setListener(null);
      this.dup2_THRESH = null;

      this.dsp700_Gate[0].setListener(null);
      this.dsp700_Gate[0] = null;
      this.dsp700_Gate[1].setListener(null);
      this.dsp700_Gate[1] = null;

      this.dsp700_Freeze[0].setListener(null);
      this.dsp700_Freeze[0] = null;
      this.dsp700_Freeze[1].setListener(null);
      this.dsp700_Freeze[1] = null;

      this.dsp700_outLimiterDrive[0].setListener(null);
      this.dsp700_outLimiterDrive[0] = null;
      this.dsp700_outLimiterDrive[1].setListener(null);
      this.dsp700_outLimiterDrive[1] = null;

      this.dsp700_Master[0].setListener(null);
      this.dsp700_Master[0] = null;
      this.dsp700_Master[1].setListener(null);
      this.dsp700_Master[1] = null;

      this.dsp700_agc_range_input[0].setListener(null);
      this.dsp700_agc_range_input[0] = null;
      this.dsp700_agc_range_input[1].setListener(null);
      this.dsp700_agc_range_input[1] = null;

      this.dsp700_agc_attack[0].setListener(null);
      this.dsp700_agc_attack[1].setListener(null);
      this.dsp700_agc_attack[0] = null;
      this.dsp700_agc_attack[1] = null;

      this.dsp700_agc_release[0].setListener(null);
      this.dsp700_agc_release[1].setListener(null);
      this.dsp700_agc_release[0] = null;
      this.dsp700_agc_release[1] = null;

      this.dsp700_agc_threshold[0].setListener(null);
      this.dsp700_agc_threshold[1].setListener(null);
      this.dsp700_agc_threshold[0] = null;
      this.dsp700_agc_threshold[1] = null;

      for (int i = 0; i < 3; i++)
      {
         this.dsp700_peq_freq[0][i].setListener(null);
         this.dsp700_peq_freq[1][i].setListener(null);
         this.dsp700_peq_freq[0][i] = null;
         this.dsp700_peq_freq[1][i] = null;
      }

      for (int i = 0; i < 3; i++)
      {
         this.dsp700_peq_gain[0][i].setListener(null);
         this.dsp700_peq_gain[1][i].setListener(null);
         this.dsp700_peq_gain[0][i] = null;
         this.dsp700_peq_gain[1][i] = null;
      }

      for (int i = 0; i < 3; i++)
      {
         this.dsp700_peq_bw[0][i].setListener(null);
         this.dsp700_peq_bw[1][i].setListener(null);
         this.dsp700_peq_bw[0][i] = null;
         this.dsp700_peq_bw[1][i] = null;
      }


      this.dsp700_agc_range_mb[0].setListener(null);
      this.dsp700_agc_range_mb[1].setListener(null);
      this.dsp700_agc_range_mb[0] = null;
      this.dsp700_agc_range_mb[1] = null;

      this.dsp700_agc_mb_release[0].setListener(null);
      this.dsp700_agc_mb_release[1].setListener(null);
      this.dsp700_agc_mb_release[0] = null;
      this.dsp700_agc_mb_release[1] = null;

      for (int i = 0; i < 5; i++)
      {
         this.dsp700_agc_attack_mb[0][i].setListener(null);
         this.dsp700_agc_attack_mb[1][i].setListener(null);
         this.dsp700_agc_attack_mb[0][i] = null;
         this.dsp700_agc_attack_mb[1][i] = null;

         this.dsp700_agc_rel_mb[0][i].setListener(null);
         this.dsp700_agc_rel_mb[1][i].setListener(null);
         this.dsp700_agc_rel_mb[0][i] = null;
         this.dsp700_agc_rel_mb[1][i] = null;

         this.dsp700_agc_thresh_mb[0][i].setListener(null);
         this.dsp700_agc_thresh_mb[1][i].setListener(null);
         this.dsp700_agc_thresh_mb[0][i] = null;
         this.dsp700_agc_thresh_mb[1][i] = null;

         this.dsp700_agc_limiter_mb[0][i].setListener(null);
         this.dsp700_agc_limiter_mb[1][i].setListener(null);
         this.dsp700_agc_limiter_mb[0][i] = null;
         this.dsp700_agc_limiter_mb[1][i] = null;

         this.dsp700_mbLevel[0][i].setListener(null);
         this.dsp700_mbLevel[1][i].setListener(null);
         this.dsp700_mbLevel[0][i] = null;
         this.dsp700_mbLevel[1][i] = null;
      }
      for (int i = 0; i < 2; i++)
      {
         this.dsp700_agc_softClip[0][i].setListener(null);
         this.dsp700_agc_softClip[1][i].setListener(null);
         this.dsp700_agc_softClip[0][i] = null;
         this.dsp700_agc_softClip[1][i] = null;
      }
   }

   /**
    * Entry point for outgoing changes: looks up the setter for paramID and invokes it with type
    * and val. Returns true when the call completes, and false for an unknown key or when the
    * setter throws. Exceptions are logged, not rethrown.
    */
   boolean setParam(Object paramID, String type, Object val)
   {
      // The lock on serviceCommands also serialises the setter calls, so two setParam calls on one
      // instance never run handlers at the same time.
      synchronized (this.serviceCommands)
      {
         Object x = this.serviceCommands.get(paramID);
         if (x != null)
         {
            Method m = (Method)x;

            try
            {
               // An exception thrown inside a setter, such as a val that is not an Integer,
               // arrives wrapped by Method.invoke and lands in the catch below.
               m.invoke(this, new Object[] { type, val });
               return true;
            }
            catch (Exception e)
            {
               log.error("setParam", e);
            }
         }
      }
      return false;
   }

   /**
    * The LFE level info is flagged true only when the LFE bit is 1 and upmix is active. In DSP
    * mode that means the mode value is not Pass; outside DSP mode it means current processing
    * above 1.
    */
   private void processLfeLevelEnable(Map exMap)
   {
      if (this.dsp700Mode)
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLFELevel_INFO", (this.dupUpMixEnabledValue_dsp != 0) && (this.dupLFEEnabledValue == 1), null);
      else
         owner.changeParameterInfo(exMap, XVP1801_0073Interface.MODULES[this.moduleSlot] + "dDUPLFELevel_INFO", (this.dupUpMixCurrentProc > 1) && (this.dupLFEEnabledValue == 1), null);
   }

   /**
    * Switches this instance to DSP mode and records the model. Call it before parsing and before
    * initDsp700Info so that those paths use the DSP rules.
    */
   public void setDSP700Mode(boolean b, int model)
   {
      this.dsp700Mode = true;
      this.dspModel = model;
   }
}
