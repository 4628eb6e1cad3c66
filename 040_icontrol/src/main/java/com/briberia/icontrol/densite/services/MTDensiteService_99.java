/*
 * Runs the service for a two-input AES audio card. At start-up it sends a fixed list of read
 * requests. Each reply opcode is decoded into cached fields, and any changed parameters are added
 * to the supplied map. User changes enter through setParam. From there they go either by
 * reflection to the (String, Object) handlers registered in the constructor, or through
 * FastAccessAlarmMap to the probe-alarm inner classes, which hold per-input, per-channel copies of
 * the card's six-byte alarm records. _0015 builds those records in bulk, _1011 replaces them one
 * at a time, and _1008 supplies their status bits; the other families' status depends on the AES
 * family, which is processed first in _1008 and refreshAlarms. The class also runs the take
 * countdown, blocking profile reads and writes, an acknowledgement-driven file upload, and meter
 * data forwarded to per-AES RTP transmitters.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.lang.reflect.Method;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.ArrayList;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import com.briberia.streaming.tools.MTRawDataConsumer;
import net.jini.lookup.JoinManager;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import java.net.InetAddress;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Iterator;
import java.util.List;
import java.util.Arrays;

/**
 * Overrides the card hooks used in this file: getInitializationCommands, getReceptionOpcode,
 * messageReceived, setParam, getParameter, doExtraInit, processPostInit and stopCommand. The MSB
 * relation interface is answered mostly by delegating to msbAdapter.
 */
public class MTDensiteService_99  extends MTDensiteCardService2 
									implements DCO17x1_0099Interface,
											   MTRawDataProducer,
											   MSBRelationInterface,
											   MSBAdapterParent
{
   /**
    * StwProbeAlarm for DCO17x1 0099 class
    */
   class StwProbeAlarm extends ThresholdDurationProbeAlarm {
	   /**
	    * Four channels per input, with status parameters from index 60, the stereo width group
	    * built in initAlarms. The threshold needs no conversion: the hardware value is shown as
	    * is, limited to 0..11.
	    */
	   StwProbeAlarm() {
		   super(4, 60);
	   }
   	   /**
   	    * Status bits for this family sit in byte 15 of the 0x1008 reply: the low nibble is input 0
   	    * and the high nibble is input 1.
   	    */
   	   void checkStatus(byte[] data, Map updates) {
   		  checkStatus(data,15, updates , true);
   	   }	   
	   @Override
	   protected byte getSoftThreshold(byte hardThreshold) {
		   return (byte) MTDensiteCardService2.checkRange(hardThreshold, 0 , 11);
	   }
	   @Override
	   protected int getHardThreshold(String thresholdParamName,
			   int softThreshold, int currentHard) {
		   // No offset applies, so a displayed 7 is written as hardware 7. An Integer.MAX_VALUE
		   // result passes straight through, and setParameter then skips the write.
		   return DensiteByteParser.getNewIntVal(thresholdParamName, softThreshold,
	               currentHard, 0, 11);
	   }
   }	   	   
   
   /**
    * ImbalanceProbeAlarm for DCO17x1 0099 class
    */
   class ImbalanceProbeAlarm extends ThresholdDurationProbeAlarm {
	   /**
	    * Four channels per input from parameter index 52, with status in byte 13 of the 0x1008
	    * reply. The displayed and hardware thresholds are the same number, in 0..10.
	    */
	   ImbalanceProbeAlarm() {
		   super(4, 52);
	   }
   	   void checkStatus(byte[] data, Map updates) {
   		  checkStatus(data,13,updates , true);
   	   }	   
	   @Override
	   protected byte getSoftThreshold(byte hardThreshold) {
		   return (byte) MTDensiteCardService2.checkRange(hardThreshold, 0 , 10);
	   }
	   @Override
	   protected int getHardThreshold(String thresholdParamName,
			   int softThreshold, int currentHard) {
		   return DensiteByteParser.getNewIntVal(thresholdParamName, softThreshold,
	               currentHard, 0, 10);
	   }
   }	   	   
   
   /**
    * DynamicsProbeAlarm for DCO17x1 0099 class
    */
   class DynamicsProbeAlarm extends ThresholdDurationProbeAlarm {
	   /**
	    * Eight channels per input from parameter index 44. Status comes from bytes 11 (input 0)
	    * and 12 (input 1) of the 0x1008 reply.
	    */
	   DynamicsProbeAlarm() {
		   super(8, 44);
	   }
   	   void checkStatus(byte[] data, Map updates) {
   		  checkStatus(data,11, updates , true);
   	   }	   
    /**
     * displayed values are not in the same format as thresholds (thresholds have a +1 offset)
     */
	   @Override
	   protected byte getSoftThreshold(byte hardThreshold) {
		   // The dynamics soft value is one below the hard value before the 0..19 range check, so
		   // hard 5 gives soft 4.
      // Hardware 1..20 is shown as 0..19.
		   return (byte) MTDensiteCardService2.checkRange(hardThreshold-1, 0 , 19);
	   }
    /**
     * displayed values are not in the same format as thresholds (thresholds have a +1 offset)
     * inverse of above
     */
    protected int getHardThreshold(String type, int soft, int currentValue) {
      // Example: a displayed 4 becomes hardware 5, the inverse of getSoftThreshold mapping hard 5
      // to 4. The MAX_VALUE test keeps the no-change marker from being incremented, which would
      // overflow to Integer.MIN_VALUE.
      int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 19);
      if (tmp != Integer.MAX_VALUE) {
        tmp += 1;
      }
      return tmp;
    }
   }
   
   /**
    * SilenceProbeAlarm for DCO17x1 0099 class
    */
   class SilenceProbeAlarm extends ThresholdDurationProbeAlarm {
	   /**
	    * Eight channels per input from parameter index 36. Status comes from bytes 9 and 10 of the
	    * 0x1008 reply.
	    */
	   SilenceProbeAlarm() {
		   super(8, 36);
	   }
   	   void checkStatus(byte[] data, Map updates) {
   		  checkStatus(data,9, updates , true);
   	   }	   
    /**
     * displayed value is 80 minus the threshold, limited to 0..40
     */
	   @Override
	   protected byte getSoftThreshold(byte hardThreshold) {
		   // The silence scale is inverted: soft is 80 minus hard, checked against 0..40. Hard 60
		   // gives 20. Any hard value below 40 gives more than 40 before the range check.
      // For example, hardware 60 is shown as 20. Hardware values outside 40..80 are clamped to the
      // ends of the range.
		   return (byte) MTDensiteCardService2.checkRange(80-hardThreshold, 0 , 40);
	   }
    /**
     * inverse of above
     */
	   @Override
	   protected int getHardThreshold(String thresholdParamName,
			   int softThreshold, int currentHard) {
		   // Inverse of getSoftThreshold: displayed 20 becomes hardware 60, displayed 0 becomes
		   // 80, and displayed 40 becomes 40.
		   int tmp = DensiteByteParser.getNewIntVal(thresholdParamName, softThreshold,
	               currentHard, 0, 40);
		   if(tmp != Integer.MAX_VALUE)
			   tmp = 80-tmp;
		   return tmp;
	   }
   }
   
   /**
    * MinLevelProbeAlarm for DCO17x1 0099 class
    */
   class MinLevelProbeAlarm extends ThresholdDurationProbeAlarm {
	   /**
	    * Eight channels per input from parameter index 28. Status comes from bytes 7 and 8 of the
	    * 0x1008 reply.
	    */
	   MinLevelProbeAlarm() {
		   super(8, 28);
	   }
   	   void checkStatus(byte[] data, Map updates) {
   		  checkStatus(data,7, updates , true);
   	   }	   
    /**
     * displayed value is 40 minus the threshold, limited to 0..20
     */
	   @Override
	   protected byte getSoftThreshold(byte hardThreshold) {
		   // The min level scale is inverted around 40, checked against 0..20. Hard 30 gives 10,
		   // and hard 50 gives -10 before the range check.
      // For example, hardware 30 is shown as 10.
		   return (byte) MTDensiteCardService2.checkRange(40-hardThreshold, 0 , 20);
	   }
	   @Override
	   protected int getHardThreshold(String thresholdParamName,
			   int softThreshold, int currentHard) {
		   // Displayed 10 is written as hardware 30, so the displayed range 0..20 covers hardware
		   // 40 down to 20.
		   int tmp = DensiteByteParser.getNewIntVal(thresholdParamName, softThreshold,
	               currentHard, 0, 20);
		   if(tmp != Integer.MAX_VALUE)
			   tmp = 40-tmp;
		   return tmp;
	   }
   }
   
   /**
    * MaxLevelProbeAlarm for DCO17x1 0099 class
    */
   class MaxLevelProbeAlarm extends ThresholdDurationProbeAlarm {
	   /**
	    * Eight channels per input from parameter index 20. Status comes from bytes 5 and 6 of the
	    * 0x1008 reply.
	    */
	   MaxLevelProbeAlarm() {
		   super(8, 20);
	   }
   	   void checkStatus(byte[] data, Map updates) {
   		  checkStatus(data,5, updates , true);
   	   }	   
    /**
     * displayed value is 20 minus the threshold, limited to 0..20
     */
	   @Override
	   protected byte getSoftThreshold(byte hardThreshold) {
		   // The max level scale is inverted around 20, checked against 0..20. Hard 5 gives 15,
		   // and a negative hard byte such as -3 gives 23 before the range check.
      // For example, hardware 5 is shown as 15.
		   return (byte) MTDensiteCardService2.checkRange(20-hardThreshold, 0 , 20);
	   }
	   @Override
	   protected int getHardThreshold(String thresholdParamName,
			   int softThreshold, int currentHard) {
		   // Displayed 15 is written as hardware 5; displayed 0 gives 20 and displayed 20 gives 0.
		   int tmp = DensiteByteParser.getNewIntVal(thresholdParamName, softThreshold,
	               currentHard, 0, 20);
		   if(tmp != Integer.MAX_VALUE)
			   tmp = 20-tmp;
		   return tmp;
	   }
   }
   
   /**
    * OverloadProbeAlarm for DCO17x1 0099 class
    */
   class OverloadProbeAlarm extends ThresholdDurationProbeAlarm {
	   /**
	    * Eight channels per input from parameter index 12. Status comes from bytes 3 and 4 of the
	    * 0x1008 reply.
	    */
	   OverloadProbeAlarm() {
		   super(8, 12);
		   // This is assigned after super(...), so it replaces whatever minimum duration the
		   // superclass constructor set. Overload probes use zero.
      // This is the only alarm here that sets minDuration, and it sets it to 0.
		   minDuration = 0;
	   }
   	   void checkStatus(byte[] data, Map updates) {
   		  checkStatus(data,3, updates , true);
   	   }
    /**
     * displayed value is 12 minus the threshold, limited to 0..12
     */
	   @Override
	   protected byte getSoftThreshold(byte hardThreshold) {
		   // The overload scale is inverted around 12, checked against 0..12. Hard 12 gives 0, and
		   // hard 4 gives 8.
      // Hardware 12 is shown as 0, and hardware 0 is shown as 12.
		   return (byte) MTDensiteCardService2.checkRange(12-hardThreshold, 0 , 12);
	   }
	   @Override
	   protected int getHardThreshold(String thresholdParamName,
			   int softThreshold, int currentHard) {
		   // Displayed 8 is written as hardware 4, the inverse of getSoftThreshold.
		   int tmp = DensiteByteParser.getNewIntVal(thresholdParamName, softThreshold,
	               currentHard, 0, 12);
		   if(tmp != Integer.MAX_VALUE)
			   tmp = 12-tmp;
		   return tmp;
	   }
   }
   
   
   // umozliwia logowanie komunikatow
   static Logger log = Logger.getLogger(MTDensiteService_99.class);
   
   private static final int SUPPRTED_MAJOR = 1;
   private static final int SUPPRTED_MIDDLE = 0;
   
   private static final byte NOT_INITIALIZED = -10;
   
   
   static final int NO_REAR = 3;
   
   // map of all service params definitions
   static HashMap staticInfo = new HashMap();

   // map of all service params definitions - for fast access
   static HashMap FastAccessAlarmMap = new HashMap();  //Name -> where
   static HashMap FastAccessDurationMap = new HashMap();
   static HashMap FastAccessThresholdMap = new HashMap();
   
   /**
    * Shared off/on choice list. The static block builds it before calling initStaticInfoparams,
    * because that method assigns this array to many descriptors.
    */
   static MTChoice[] OFF_ON_CHOICES;
   /**
    * The array is allocated here and its two entries are filled at the end of the static block.
    * Descriptors built in initStaticInfoparams hold a reference to this same array, so they see
    * the entries once they are filled.
    */
   static MTStatus[] offOnStatus = new MTStatus[2];
    /**
     * Translates the hardware reference selection 0..4 read by _1106 into the vRefType value;
     * MRSEL_H is the inverse, used by setRefType. Example: hardware 1 is shown as 3, and choosing
     * 3 sends hardware 1 (MRSEL_H[3] = 1).
     */
    private static final int[] MRSEL = new int[] {0, 3, 1, 2, 4};
    private static final int[] MRSEL_H = new int[] {0, 2, 3, 1, 4};
    
   /**
    * Long and short labels for the six aBusOUTCfg values 0..5 that _1166 decodes, in the same
    * order.
    */
   static final String[] CS_AUDIO_VALS_2 = {
        "Not Connected on Card Link", "Slave 1 of Video Card", "Slave 1 of Video Card, Slave 2 is present",
        "Slave 2 of Video Card, Slave 1 is present", "Master", "Slave of Audio Master Card"};
   static final String[] CS_AUDIO_VALS_RCP_2 = {
        "NONE", "V-A1", "A1-2", "V-A2", "MSTR", "A2"};
    
	/**
	 * For global alarm i, gives the index into PARAMS_NAME2 for its display name when initAlarms
	 * creates logsID2[i].
	 */
	static int[] GLOBAL_ALARM_RODER = {3, 0, 1, 2, 4};

   // wypelnianie param map (staticInfo)
   static {
	   // FastAccessAlarmMap maps each parameter name to {parameter index, field kind}. Kinds 0..4
	   // are enable, level, LED, duration and threshold for every index in PARAMS_E. setParam
	   // finds names here, and each setParameter branches on the kind.
	   for(int i=0; i<PARAMS_E.length; i++) {
		   int []tmp = new int[] {i,0};
		   FastAccessAlarmMap.put(PARAMS_E[i], tmp);
		   tmp = new int[] {i,1};
		   FastAccessAlarmMap.put(PARAMS_LEVEL[i], tmp);
		   tmp = new int[] {i,2};
		   FastAccessAlarmMap.put(PARAMS_LED[i], tmp);
		   tmp = new int[] {i,3};
		   FastAccessAlarmMap.put(PARAMS_D[i], tmp);
		   tmp = new int[] {i,4};
		   FastAccessAlarmMap.put(PARAMS_V[i], tmp);
	   }
	   
	   // AES flag names use kinds 5..9 (no lock, parity, CRCC, validity, not-48) at indexes 0..3,
	   // matching the branches of AESProbeAlarm.setParameter.
	   for(int i=0; i<AES_NO_LOCK.length; i++) {
		   int []tmp = new int[] {i,5};
		   FastAccessAlarmMap.put(AES_NO_LOCK[i], tmp);
	   }
	   
	   for(int i=0; i<AES_PARITY.length; i++) {
		   int []tmp = new int[] {i,6};
		   FastAccessAlarmMap.put(AES_PARITY[i], tmp);
	   }
	   
	   for(int i=0; i<AES_CRCC.length; i++) {
		   int []tmp = new int[] {i,7};
		   FastAccessAlarmMap.put(AES_CRCC[i], tmp);
	   }
	   
	   for(int i=0; i<AES_VALIDITY.length; i++) {
		   int []tmp = new int[] {i,8};
		   FastAccessAlarmMap.put(AES_VALIDITY[i], tmp);
	   }
	   
	   for(int i=0; i<AES_NOT_48.length; i++) {
		   int []tmp = new int[] {i,9};
		   FastAccessAlarmMap.put(AES_NOT_48[i], tmp);
	   }
	   
	   // Data-type flags reuse kinds 5..8 with indexes starting at 4, the data-type family's first
	   // index, so setProbeParameter routes them to DataTypeProbeAlarm. For example,
	   // DATA_TYPE_DE[2] maps to {6, 6}.
	   for(int i=0, dv=4; i<DATA_TYPE_PCM.length; i++, dv++) {
		   int []tmp = new int[] {dv,5};
		   FastAccessAlarmMap.put(DATA_TYPE_PCM[i], tmp);
	   }
	   
	   for(int i=0, dv=4; i<DATA_TYPE_DE.length; i++, dv++) {
		   int []tmp = new int[] {dv,6};
		   FastAccessAlarmMap.put(DATA_TYPE_DE[i], tmp);
	   }
	   
	   for(int i=0, dv=4; i<DATA_TYPE_DD.length; i++, dv++) {
		   int []tmp = new int[] {dv,7};
		   FastAccessAlarmMap.put(DATA_TYPE_DD[i], tmp);
	   }
	   
	   for(int i=0, dv=4; i<DATA_TYPE_NPCM.length; i++, dv++) {
		   int []tmp = new int[] {dv,8};
		   FastAccessAlarmMap.put(DATA_TYPE_NPCM[i], tmp);
	   }
	   
	   // Upper dialnorm thresholds use index 68 upward with kind 5, which
	   // DialnormProbeAlarm.setParameter treats as the upper limit; kind 4 at the same indexes is
	   // the lower limit.
	   for(int i=0, dv=68; i<DIALNORM_UPPER.length; i++, dv++) {
		   int []tmp = new int[] {dv,5};
		   FastAccessAlarmMap.put(DIALNORM_UPPER[i], tmp);
	   }
  
	   // Must exist before initStaticInfoparams runs, because that method assigns this array to
	   // many choice descriptors.
	   OFF_ON_CHOICES = new MTChoice[2];
	   OFF_ON_CHOICES[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
	   OFF_ON_CHOICES[1] = new MTChoice(LEX.GenericKeys[18], LEX.GenericKeys_RCP[18], true);
	   initStaticInfoparams();
	   
	   offOnStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
	   offOnStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
   }
   
  /**
   * Per-input alarm leaves for parameter indexes 0..71, filled by initAlarms. refreshStatus
   * dispatches through them at [input][startParamIndex + channel] and skips a null slot.
   */
  protected OverallStatusSupportedAlarm[][] logsID = new OverallStatusSupportedAlarm[2][72];
    /**
     * The five global alarms, with status keys at parameter indexes 72..76, updated by
     * refreshGlobalStatus.
     */
    protected OverallStatusSupportedAlarm[] logsID2 = new OverallStatusSupportedAlarm[5];
   
   /**
    * the selected input
    */
   protected StatusLogAlarm csSelectedInput;
   /**
    * Text alarms that _1811 updates: csSelectedInput gets the selected input's label, and
    * switchModeAlarm gets the payload's label.
    */
   protected StatusLogAlarm switchModeAlarm;
   
   /**
    * Log IDs 
    */
   protected OverallStatusSupportedAlarm logID_In1Sel;
   protected OverallStatusSupportedAlarm logID_In2Sel;
   
   
   /**
    * Maps a parameter id to the reflective Method that handles it, filled in the constructor.
    * setParam holds this map's lock while it looks up and invokes a handler.
    */
   private HashMap serviceCommands = new HashMap();
   
   /**
    * Version of service<br>
    */
   protected int serviceVersion = -1;
   
   /** rear card type */
   /**
    * the rear type
    */
   private int rearType = -1;
   
  /**
   * Preset slot 0..4 chosen by setUserMode. loadConfig and saveConfig send userMode + 1, so slot 0
   * goes out as 1.
   */
  private int userMode=0;
   
   /**
    * One-second throttle shared by loadConfig, saveConfig and loadFactory: a second request of any
    * of the three within 1000 ms is dropped.
    */
   private long lastPresetTime;
   
   /**
    * The -1 and -10 starting values in these cached fields lie outside the ranges the handlers
    * decode, so the first reply publishes each parameter.
    */
   private int ssOption_val = -1;
   private int ssEnabled = -1;
   
   /**
    * Silent-switch value shown to the user. It is forced to 0 while the option bit from 0x10B1 is
    * 0; otherwise it copies bit 5 of config byte 0.
    */
   private int ssEnabled_usrVal = -1;
   
   /**
    * Input currently on the output (0 or 1), taken from bit 2 of config byte 0 in the 0x1811
    * reply.
    */
   private int selectInput = -1;
   
   private int payload = -1;
   
   private int switchMode = -1;
    private int testProgOutput=-1;
   
   private int testMonitorOut = -1;
   
   private int aud_path = -1;
   
   private int[] inStatus = new int[] {-1, -1};
   
   /**
    * getProfileData sets waitForProfile; _1033 or restorePointDone clears it after filling pData.
    * The waiting thread polls the flag under waitProfileObject.
    */
   private boolean waitForProfile;
   private Object waitProfileObject = new Object();
   private MTProfileData pData;

   
   /**
    * setProfileData sets waitForWritingProfile and ackReception clears it. If it is still set
    * after the wait loop, writeProfileFailed becomes true, and getParameter reports that for
    * action type 105.
    */
   private boolean waitForWritingProfile; 
   private Object waitWritingProfileObject = new Object();
   private boolean writeProfileFailed;

   
   
   
    /**
     * takeStatus 1 means an input is armed and waits for setTake, and armedInput names that input.
     * Both stay at -10 until the first normalTake.
     */
    private int takeStatus = -10;
    private int armedInput = -10;
   private TakeTimer takeTimer = new TakeTimer();
   
   /**
    * Key/value data kept on disk for this card. doExtraInit preloads it from the saved file, and
    * saveAlmData updates the meter entries before saveData writes it back.
    */
   protected HashMap dataToSave = new HashMap();
   /**
    * While true, saveData writes nothing. This lets processPostInit restore the meters without
    * rewriting the file it is reading from.
    */
   private boolean prossPostInitInProgress;
   
   protected AES_Analog_MSBAdapter msbAdapter; 
   
   
   /**
    * Bit 6 of config byte 0. 0 keeps separate alarm settings per input, 1 applies input 0's
    * settings to both inputs, and -1 means no config reply has arrived yet.
    */
   private int alarmMode = -1;
   /**
    * Value returned by getLoad_V. It is true only between the start of a load, save or factory
    * request and the sending of its command.
    */
   private boolean isLoaded;
  /**
   * Lock that waitAndSend waits on for up to one second.
   */
  private Object syncWait=new Object();
   private int previewOutput = -1;
   
   protected boolean deprecated;
   
   /**
    * Last 0x1811 payload. setOpConfigMsg resends it whole with one byte replaced, so every
    * operating-config write needs an earlier reply.
    */
   private byte[] opConfigBytes;
   
   private int switchModeDuration = -1;
   
   /** AES enabled flags, 4 per input */
  private int[] aesEnabled = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
   /**
    * Raw 0x1814 byte, where a set bit marks an AES as disabled. aesEnabled holds the inverted
    * per-AES 0/1 view that the rest of the class reads.
    */
   private byte aesEnableByte;
   
   private byte[] pcmBytes;
  /**
   * Sixteen PCM values, two per AES: slots 0..7 are input 0's AES 0..3 and slots 8..15 are input
   * 1's. A slot holds 4 while that AES's alarm status is not OK.
   */
  private int[] pcmValue=new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
   
   /** AES ALARMS */
   private AESProbeAlarm aesAlarms;
   /**
    * The twelve probe-alarm families, one object each, created in the constructor.
    */
   private DataTypeProbeAlarm dataTypeAlarms;
   private OverloadProbeAlarm overloadAlarms;
   private MaxLevelProbeAlarm maxLevelAlarms;
   private MinLevelProbeAlarm minLevelAlarms;
   private SilenceProbeAlarm silenceAlarms;
   private DynamicsProbeAlarm dynamicsAlarms;
   private ImbalanceProbeAlarm imbalanceAlarms;
   private PhaseProbeAlarm phaseAlarms;
   private StwProbeAlarm stwAlarms;
   private ProgConfigProbeAlarm progConfigAlarms;
   private DialnormProbeAlarm dialnormAlarms;
   
    /**
     * The same twelve families as an array, used by the per-AES loops in getAESStatus2 and
     * processAESStatusLevels.
     */
    private BasicProbeAlarm allAlarms[];
   
   /**
    * Class derived in _1166 from the card link config: 0 for config 0, 1 for config 4, 2 for
    * configs 1 and 2, 3 for configs 3 and 5. checkAbusRef stays idle while it is -1.
    */
   private int abus_status = -1;
   private int abus_configVal = -1;
   
   /**
    * refSignal is the reference origin reported by 0x1101 (0..5); masterRefSelected is the
    * user-facing reference selection after the MRSEL translation.
    */
   private int refSignal = -1;
   private int masterRefSelected = -1;
   
   /**
    * Last published avRefStatus. It starts at -3 so that the first computed 0 or 2 is published.
    */
   private int refAbus_val = -3;
   private int refSlot10 = -1;
   private int refSlot20 = -1;
   private int refAES = -1;
   
   private int urs10Status = -1;
   private int urs20Status = -1;
   
    /**
     * Last 0x1061 payload: two bytes per AES, the error flags and the sample-rate code.
     */
    private byte aesStatusBytes[];
    private int chst_aes_error[]= {-1,-1,-1,-1,-1,-1,-1,-1};
    private int chst_aes_freq[]={-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * Per-AES summary published by processAesStatus2 (0..3). It starts at -10 so the first summary
     * is sent.
     */
    private int chst_aes_error2[]={-10,-10,-10,-10,-10,-10,-10,-10};
   
    /**
     * Last 0x11B1 payload: two bytes per AES, holding the program config with its format flags,
     * then the dialnorm.
     */
    private byte metadata[];
    /**
     * Last 0x1821 payload, resent whole by setReversionConfig with one byte replaced.
     */
    private byte reversionConfigBytes[];
    private int rc_en[]={-1,-1,-1,-1};
    private int rc_type[]={-1,-1,-1,-1};
    private int rc_st[]={-1,-1,-1,-1};
    private int rc_repeat1=-1;
    private int rc_repeat2=-1;
    private int rc_Norepeat1=-1;
    private int rc_Norepeat2=-1;
    private int mdprog[] = {-1,-1,-1,-1,-1,-1,-1,-1};
    private int mddialnorm[] = {-1,-1,-1,-1,-1,-1,-1,-1};
   
  /**
   * Last 0x1008 status reply. _1008 reads byte 18 of it for the global alarms.
   */
  private	byte[] statusBytes;
    /**
     * Last 0x1831 payload. Byte 0 holds the program test selection and byte 1 the monitor test
     * selection, at two bits per AES.
     */
    private byte testBytes[];
    private int testMntr[] = {-1,-1,-1,-1};
    private int testProg[] = {-1,-1,-1,-1};
  /**
   * For each global alarm: global_en and global_led come from globalBytes (-1 until read), and
   * global_hard_st is a bit from byte 18 of the status reply. global_st is the combined status -1,
   * 0 or 1; it starts at -10 so the first computed value is dispatched.
   */
  private int[] global_en = { -1, -1, -1, -1, -1 };
  private int[] global_led = { -1, -1, -1, -1, -1 };
  private int[] global_st = { -10, -10, -10, -10, -10 };
  private int[] global_hard_st = { -1, -1, -1, -1, -1 };
   
   /**
    * Five six-byte records for the global alarms. _0015 builds them, and _1011 replaces them for
    * ids 12..16.
    */
   private byte[][] globalBytes;
    /**
     * Per file slot 0 and 1, as decoded by _1901: a rate bit, a mode bit and the 24-bit size.
     */
    private int freq[] = {-1,-1};
  private int[] mode = new int[] { -1, -1 };
    private int fileSize[] = {-1,-1};
    private byte opStatusBytes[];
    private int applyToAll=-1;
    /**
     * Monitor source 0..3 from _10C1. updateSrcSelection passes it to msbAdapter, and
     * setMSBRelationCommand compares against it.
     */
    private int monitorSelectionVal=-1;
   /**
    * Combined switch-config and audio-path state 0..5, published by processBypassStatus.
    */
   private int bypassStatus = -1;
   
    /**
     * Last published dLEVELS matrix, indexed [input][level - 1], each cell holding the highest
     * alarm status at that level. processAesStatus2 replaces the whole array when any cell
     * changes.
     */
    int levels[][] = {{-1,-1},{-1,-1}};
   /**
    * Positions in the AES error list: getAESStatus returns 0..4 for the error conditions, 5
    * (AES_OK_IDX) for no flags and 6 (AES_DISABLED_IDX) for a disabled AES.
    */
   private static final int AES_NO_LOCK_IDX = 0;
   private static final int AES_PARITY_IDX = 1;
   private static final int AES_CRCC_IDX = 2;
   private static final int AES_VALIDITY_IDX = 3;
   private static final int AES_NOT48_IDX = 4;
   private static final int AES_OK_IDX = 5;
   private static final int AES_DISABLED_IDX = 6;
   
   
   /**
    * Set by the first 0x0015 reply. Until then _1011 ignores single-record updates, because they
    * index the dataBytes arrays that _0015 allocates.
    */
   private boolean memBlockInitialized;
   
   /**
    * Apology in Progress <br>
    */
   //**************APOLOGY FILE
   boolean apologyInProgress; 

   /**
    * Apology timer
    */
   ApologyTimer apTimer; 
   /**
    * Max apology duration in Millis
    */
   static final int APOLOGY_WRITE_TIMEOUT = 5000;
   
   /**
    * Counter of performed operations of apology writing
    */
   int apologyIndex = 0; 
   
   /**
    * Array of data for apology
    */
   byte[] apologyData; 
   
   /**
    * How many progress bar should move
    */
   int apologyProgressCounter; 
   /**
    * Date of apology writing started in Millis
    */
   Long apologyStartTime; 
   
   /**
    * Last 0x1041 meter configuration. In byte 0, bits 0 and 1 enable the AES 0..3 and 4..7 groups;
    * byte 1 holds the rate and view type; byte 2 holds the two 4-bit selections.
    */
   private byte[] meterBytes;
    private int[] meterStatus = {-1, -1};
    private int[] meterSelection = {-1, -1};
    /**
     * Per-AES meter switches set by the user, kept separately from the card's two group bits.
     * saveAlmData persists them as a bit mask.
     */
    private byte[] meterStatusUser = {0, 0, 0, 0, 0, 0, 0, 0};
    private int meterFreqVal = -1;
    private int vuType;
    /**
     * Meter interval derived from the rate code: 100, 120 or 150 for codes 0, 1 and 2. almData
     * writes it into byte 1 of each meter record.
     */
    private int freqMillis;
   /**
    * Stream names, one per AES, assigned in getParamInfos. startTransmitter needs them.
    */
   private String[] audioTokens;
   
    /**
     * Per-AES meter streams and transmitters. tramitterStarted[i] is set only after a successful
     * start, and almData feeds a stream only when its flag is set.
     */
    private MTAudioMeterDataStream meterStream[] = new MTAudioMeterDataStream[8];
   private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[8];
	private boolean[] tramitterStarted = {false,false,false,false,false,false,false,false};	

   /**
    * constructor of class
    */
   public MTDensiteService_99()  throws RemoteException {
	   super();
	   
	   // Created first so that the MSB relation methods can delegate straight away; doExtraInit
	   // later hands it the card data.
	   msbAdapter = new AES_Analog_MSBAdapter(this);
	   
	   // wypelnianie komend do obslugi
	   try {
		   // Every handler takes (String type, Object value). registerHandler2 stores a Method
		   // under the parameter id, and setParam later casts it back and invokes it. An exception
		   // here skips every registration that follows and is only logged.
		   Class params[] = new Class[] { Class.forName("java.lang.String"), Class.forName("java.lang.Object") };  
		   registerHandler2(serviceCommands, "dLoadConfig", "loadConfig", params );
		   registerHandler2(serviceCommands, "dLoadFactory", "loadFactory", params );
		   registerHandler2(serviceCommands, "dSaveConfig", "saveConfig", params );
		   registerHandler2(serviceCommands, "dUserMode", "setUserMode", params );
		   registerHandler2(serviceCommands, "dSilentSwitchKeys", "setCSKey", params );
		   registerHandler2(serviceCommands, "aSwitchConfig", "setPayload", params );
		   registerHandler2(serviceCommands, "aAudPath", "setAUD_PATH", params );
		   registerHandler2(serviceCommands, "vSSOEnabled", "setSSO_ENABLED", params );
		   registerHandler2(serviceCommands, "dAlarmMode", "setALARM_MODE", params );
		   registerHandler2(serviceCommands, "dTestMntr", "setTEST_MNTR", params );
		   registerHandler2(serviceCommands, "aPreviewOutput", "setAUD_PREVIEW_OUT", params );
		   registerHandler2(serviceCommands, "aSwitchMode", "setAUD_SWITCH_MODE", params );
		   registerHandler2(serviceCommands, "dSwitchToRet_D", "setSwitchDuration", params );
		   // The method names are built from the loop index, so the public wrappers
		   // setAESEnabled_0..7 must keep exactly these names. The same holds for the other
		   // indexed loops below.
		   for(int i=0; i<8; i++)
			   registerHandler2(serviceCommands, AES_ENABLED[i], "setAESEnabled_"+i, params);
		   
		   registerHandler2(serviceCommands, "vTakeStatus", "setTake", params );
		   registerHandler2(serviceCommands, "vInput1Selection", "setManualSwitch1", params );
		   registerHandler2(serviceCommands, "vInput2Selection", "setManualSwitch2", params );
		   registerHandler2(serviceCommands, "dTestProg", "setTEST_PROG", params );
		   registerHandler2(serviceCommands, "vManualSwitchRCP", "setManualSwitch_RCP", params );
		   registerHandler2(serviceCommands, "vRefType", "setRefType", params );
		   registerHandler2(serviceCommands, "aBusOUTCfg", "setAbus", params );
		   for(int i=0; i<4 ; i++) {
			   registerHandler2(serviceCommands, REV_CONFIG_ENABLED[i], "setREV_CONFIG_ENABLED_"+i, params);
			   registerHandler2(serviceCommands, REV_CONFIG_PROG_TYPE[i], "setREV_CONFIG_PROG_TYPE_"+i, params);
		   }
		   registerHandler2(serviceCommands, "dRevConfig_Rep_1", "setREV_CONFIG_REPEAT1", params );
		   registerHandler2(serviceCommands, "dRevConfig_Rep_2", "setREV_CONFIG_REPEAT2", params );
		   registerHandler2(serviceCommands, "dRevConfig_NoRep_1", "setREV_CONFIG_REPEAT1_NO", params );
		   registerHandler2(serviceCommands, "dRevConfig_NoRep_2", "setREV_CONFIG_REPEAT2_NO", params );
		   for(int i=0; i<4; i++) {
			   registerHandler2(serviceCommands, TEST_PGM[i], "setTEST_PGM_"+i,params);
			   registerHandler2(serviceCommands, TEST_MONTR[i], "setTEST_MONTR_"+i,params);
		   }
		   registerHandler2(serviceCommands, APOLOGY_FILE[0], "set_APOLOGY_FILE_0",params);
		   registerHandler2(serviceCommands, APOLOGY_FILE[1], "set_APOLOGY_FILE_1",params);
		   registerHandler2(serviceCommands, "dApplyToAll", "set_APPLY_TO_ALL",params);
		   
		   for(int i=0 ; i<8 ; i++) {
			   registerHandler2(serviceCommands, METER_ENABLED[i] , "setMeterEnabled_"+i, params);
		   }
		   
		   registerHandler2(serviceCommands, "aMeter_freq" , "setMeterFreq", params);
		   registerHandler2(serviceCommands, "aMeter_viewType" , "setMeterType", params);
		   registerHandler2(serviceCommands, METER_INPUT_ENABLED[0], "setMeterInputEnabled_0", params);
		   registerHandler2(serviceCommands, METER_INPUT_ENABLED[1], "setMeterInputEnabled_1", params);
		   
	     } catch (Exception e) {
	    	log.error("cinit", e);
	     }
	     
	     createServiceAlarmHandler();
	     
	     // Each constructor fixes the channel count and first parameter index that
	     // setProbeParameter's ranges rely on: AES 0, data type 4, overload 12, max 20, min 28,
	     // silence 36, dynamics 44, imbalance 52, phase 56, stereo width 60, program config 64,
	     // dialnorm 68.
	     aesAlarms = new AESProbeAlarm();
	     dataTypeAlarms = new DataTypeProbeAlarm();
	     overloadAlarms = new OverloadProbeAlarm();
	     maxLevelAlarms = new MaxLevelProbeAlarm();
	     minLevelAlarms = new MinLevelProbeAlarm();
	     silenceAlarms = new SilenceProbeAlarm();
	     dynamicsAlarms = new DynamicsProbeAlarm();
	     imbalanceAlarms = new ImbalanceProbeAlarm();
	     phaseAlarms = new PhaseProbeAlarm();
	     stwAlarms = new StwProbeAlarm();     
	     progConfigAlarms = new ProgConfigProbeAlarm();
	     dialnormAlarms = new DialnormProbeAlarm();
	     
	      // The order does not matter to getAESStatus2 or processAESStatusLevels, except that
	      // getAESStatus2 returns at the first family that reports an error.
	      allAlarms = new BasicProbeAlarm[] {
	    		 aesAlarms,		 
	    		 dataTypeAlarms,
	    		 overloadAlarms,
	    		 maxLevelAlarms,
	    		 minLevelAlarms,
	    		 silenceAlarms,
	    		 dynamicsAlarms,
	    		 imbalanceAlarms,
	    		 phaseAlarms,
	    		 stwAlarms,
	    		 progConfigAlarms,
	    		 dialnormAlarms
	     };
   	}
   


	/**
	 * Sets the lookup entries, derives serviceVersion from the firmware version, loads the saved
	 * data and builds the alarm tree. Entry slot 2 is filled only after parseVersion, because the
	 * advertised service type depends on the version.
	 */
	protected void doExtraInit() {
		this.msbAdapter.setData(this.data);
		this.msbAdapter.initializeParameters_Data("DCO-1781", "DCO-1781", "DCO-1781", new String[]{"OUT: AES1","OUT: AES2","OUT: AES3","OUT: AES4"}, -1);
		this.entrys = new Entry[5];
		this.entrys[0] = new Name("DCO-1781");
		this.entrys[1] = new Comment("AES Changeover");
		this.entrys[3] = new MirandaServiceStatus("OK");
		this.entrys[4] = new ServiceInfo("DCO-1781", "Example Vendor Ltd", "Example Vendor Ltd",
				"1.0", "DCO-1781", "0879-9900-100 [1.0.0] (fw: " + this.firmware_version + ")");

		parseVersion();
		
		// Major versions 0 and 1 both run as service version 100, and a 1.x with a middle version
		// above 0 is flagged deprecated (published as ddeprecatd). A major version above 1 sets
		// serviceVersion to -1, which makes getInitializationCommands return null and
		// getParamInfos return only the firmware warning set.
		if (majorVersion == 0) {
			this.serviceVersion = 100;
			entrys[2] = new BasicServiceType("densite.DCO1781_99");
		} else if (1 >= majorVersion) {
			if (1 == majorVersion)
				this.serviceVersion = 100;
			if ((1 == majorVersion) && (0 < middleVersion))
				this.deprecated = true;
			entrys[2] = new BasicServiceType("densite.DCO1781_99");
		} else {
			this.serviceVersion = -1; 
			entrys[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			this.canProcessUpdate = false; 
		}

		// The saved data is read before initAlarms and init, so dataToSave starts from the file's
		// contents. A null result leaves it empty.
		LatchUtilities.createDirectoryForCard(this.data.token);
		HashMap savedData = LatchUtilities.readPresistantData(this.data.token);
		if (savedData != null)
			this.dataToSave.putAll(savedData);
		initAlarms("DCO-1781");
		init();
	}
    /**
     * Releases the take timer, started transmitters, adapter, upload timer and meter streams. A
     * failure while closing transmitters is swallowed so the remaining cleanup still runs.
     */
    protected void stopCommand() {
		super.stopCommand();
    	takeTimer.stop();
		try {
			for (int i=0; i<8; i++)
				if (tramitterStarted[i])
					closeTransmitter(i);
		} catch (Exception ex) {}
		this.msbAdapter.cleanUp();
		this.msbAdapter = null;
		if (apTimer != null) {
			apTimer.cleanUp();
			apTimer = null;
		}
		if (meterStream != null) {
			for (int j=0; j<meterStream.length; j++) {
				if (meterStream[j] != null) {
					meterStream[j].cleanUp();
					meterStream[j] = null;
				}
			}
		}
    }
    /**
     * Stops and disposes one transmitter and clears its started flag; an empty slot is left alone.
     * The matching meterStream is released only in stopCommand.
     */
    void closeTransmitter(int idx) {
    	try {
    		if (transmitter[idx] != null) {
    			transmitter[idx].stop();
            	transmitter[idx].dispose();
            	transmitter[idx] = null;
            	tramitterStarted[idx] = false;
    		}
        } catch (Exception ex) {
        	log.error("startTransmuitter", ex);
        }
    }
    /**
     * Builds a meter stream and an RTP transmitter named by audioTokens[idx]. The started flag is
     * set only after start() returns; on any failure the error is logged and the flag stays false,
     * so almData does not feed that stream.
     */
    void startTransmitter(int idx) {
    	try {
    		meterStream[idx] = new MTAudioMeterDataStream(this);
        	transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
    		transmitter[idx].init();
        	transmitter[idx].start();
        	tramitterStarted[idx] = true;
        } catch (Exception ex) {
        	log.error("startTransmuitter", ex);
        }
    }
	/**
	 * Builds the alarm tree: one group per probe family, each holding an input-0 and an input-1
	 * leaf per parameter index, keyed INPUT_PREFIX2[in] + PARAMS_ST[i]. The index ranges match
	 * each family's startParamIndex and channel count, so refreshStatus finds the right leaf at
	 * logsID[in][startParamIndex + idx].
	 */
	protected void initAlarms(String device) {
		this.alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

		ServiceAlarmGroup grpAES = new ServiceAlarmGroup("GRP_AES", "AES");
		this.alarmGrp.addAlarmGroup(grpAES);
		for (int i=0; i<=3; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpAES.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpAES.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpDataType = new ServiceAlarmGroup("GRP_DATATYPE", "Data Type");
		this.alarmGrp.addAlarmGroup(grpDataType);
		for (int i=4; i<=11; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpDataType.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpDataType.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpOverload = new ServiceAlarmGroup("GRP_OVERLOAD", "Overload");
		this.alarmGrp.addAlarmGroup(grpOverload);
		for (int i=12; i<=19; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpOverload.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpOverload.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpMxLevels = new ServiceAlarmGroup("GRP_MXLVL", "Max Level");
		this.alarmGrp.addAlarmGroup(grpMxLevels);
		for (int i=20; i<=27; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpMxLevels.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpMxLevels.addLeafAlarm(logsID[1][i]);
		}
		
		ServiceAlarmGroup grpMnLevels = new ServiceAlarmGroup("GRP_MNLVL", "Min Level");
		this.alarmGrp.addAlarmGroup(grpMnLevels);
		for (int i=28; i<=35; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpMnLevels.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpMnLevels.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpSilence = new ServiceAlarmGroup("GRP_SILENCE", "Silence");
		this.alarmGrp.addAlarmGroup(grpSilence);
		for (int i=36; i<=43; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpSilence.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpSilence.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpDynamics = new ServiceAlarmGroup("GRP_DYNA", "Low Dynamics");
		this.alarmGrp.addAlarmGroup(grpDynamics);
		for (int i=44; i<=51; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpDynamics.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpDynamics.addLeafAlarm(logsID[1][i]);
		}
		
		ServiceAlarmGroup grpImb = new ServiceAlarmGroup("GRP_IMB", "Imbalance");
		this.alarmGrp.addAlarmGroup(grpImb);
		for (int i=52; i<=55; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpImb.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpImb.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpPhase = new ServiceAlarmGroup("GRP_PHASE", "Phase");
		this.alarmGrp.addAlarmGroup(grpPhase);
		for (int i=56; i<=59; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpPhase.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpPhase.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpStw = new ServiceAlarmGroup("GRP_PSTW", "Stereo Width");
		this.alarmGrp.addAlarmGroup(grpStw);
		for (int i=60; i<=63; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpStw.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpStw.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpProgConfig = new ServiceAlarmGroup("GRP_PROGCONFIG", "Program Config");
		this.alarmGrp.addAlarmGroup(grpProgConfig);
		for (int i=64; i<=67; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpProgConfig.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpProgConfig.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpDialnorm = new ServiceAlarmGroup("GRP_DIALNORM", "Dialnorm");
		this.alarmGrp.addAlarmGroup(grpDialnorm);
		for (int i=68; i<=71; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpDialnorm.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpDialnorm.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpGlobal = new ServiceAlarmGroup("GRP_Global", "Global");
		this.alarmGrp.addAlarmGroup(grpGlobal);
		// Global alarm i uses status key PARAMS_ST[72 + i] and takes its name through
		// GLOBAL_ALARM_RODER. The leaves are added in the order 1, 2, 3, 0, 4, which changes only
		// the group's order, not the logsID2 indexes that refreshGlobalStatus uses.
		for (int i=0, j=72; i<logsID2.length; i++, j++)
			logsID2[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.PARAMS_ST[j], this.PARAMS_NAME2[GLOBAL_ALARM_RODER[i]], device, this.mapAccessAlarms);
		grpGlobal.addLeafAlarm(logsID2[1]);
		grpGlobal.addLeafAlarm(logsID2[2]);
		grpGlobal.addLeafAlarm(logsID2[3]);
		grpGlobal.addLeafAlarm(logsID2[0]);
		grpGlobal.addLeafAlarm(logsID2[4]);
				
		// Text alarms for the selected input and the switch mode, plus the two input-selected
		// alarms that _1811 sets as a complementary pair.
		csSelectedInput = ServiceAlarmHandler.createTextAlarm("vOutput1", LEX.GenericTitles[302], device, this.mapAccessAlarms);
		switchModeAlarm = ServiceAlarmHandler.createTextAlarm("aSwitchConfig", "Switch Mode", device, this.mapAccessAlarms);
		this.alarmGrp.addLeafAlarm(csSelectedInput);
		this.alarmGrp.addLeafAlarm(switchModeAlarm);
		logID_In1Sel = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dInput1Selected", "Input 1 Selected", device, this.mapAccessAlarms);
		logID_In2Sel = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dInput2Selected", "Input 2 Selected", device, this.mapAccessAlarms);
		this.alarmGrp.addLeafAlarm(logID_In1Sel);
		this.alarmGrp.addLeafAlarm(logID_In2Sel);
		
		// The card LED alarm is kept in mapAccessAlarms under its own key. The whole group is
		// published as dServiceAlarmGroup, which profile reads also carry.
		this.alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		this.parameters.put("dServiceAlarmGroup", this.alarmGrp);
		this.mapAccessAlarms.put(this.cardLedAlarm.getKey(), this.cardLedAlarm);
	}
	/**
	 * Routes one user change. While an upload runs, every id except the abort is dropped.
	 * Otherwise a registered handler takes priority; if it throws, the error is logged and routing
	 * goes on to the name lookup. Names of the form '<prefix>:<name>' go to a probe family, names
	 * without a colon go to the global alarms, and dProfile starts a profile write.
	 */
	protected void setParam(Object paramID, String type, Object val) {
		if (this.apologyInProgress) {
			if (paramID.equals("dAPOLOGY_FILE_ABORT")) {
				abortApology();
			}
			return;
		}
		synchronized (this.serviceCommands) {
			Object x = this.serviceCommands.get(paramID);
			if (x != null) {
				Method m = (Method)x;
				try {
					m.invoke(this, new Object[]{type, val});
					return;
				} catch (Exception e) {
					log.error("setParam", e);
				}
			}
		}
		String key = paramID.toString();
		// probe parameters are keyed as "<input prefix>:<parameter>"
		String[] keys = key.split(":");
		if ((keys != null) && (keys.length == 2)) {
			int input = 0;
			// Input 1 is chosen only when the prefix plus ':' equals INPUT_PREFIX[1]; any other
			// prefix is treated as input 0.
			if ((keys[0] + ":").equals(this.INPUT_PREFIX[1]))
				input = 1;
			// tmp is {parameter index, field kind} from FastAccessAlarmMap, and the value must be
			// an Integer. The cast fails for other types.
			int[] tmp = (int[])FastAccessAlarmMap.get(keys[1]);
			if (tmp != null) {
				setProbeParameter(input, tmp, keys[1], type, ((Integer)val).intValue());
				return;
			}
		} else {
			// A name without a colon is handed to setParameterGlobal, which subtracts 72 from the
			// index to pick the global record.
			int[] tmp = (int[])FastAccessAlarmMap.get(key);
			if (tmp != null) {
				setParameterGlobal(tmp, key, type, ((Integer)val).intValue());
				return;
			}
		}
		if (key.equals("dProfile"))
			setProfileData((MTProfileData)val);

	}
	/**
	 * Chooses the family by parameter index, using the same boundaries as the alarm constructors.
	 * For example, index 30 falls in 28..35 and goes to minLevelAlarms as channel 2; indexes above
	 * 71 select nothing.
	 */
	private void setProbeParameter(int in, int[] idxParam, String key, String type, int val) {
		BasicProbeAlarm alarm = null;
		if ((idxParam[0] >= 0) && (idxParam[0] <= 3)) {
			alarm = aesAlarms;
		} else if (idxParam[0] <= 11) {
			alarm = dataTypeAlarms;
		} else if (idxParam[0] <= 19) {
			alarm = overloadAlarms;
		} else if (idxParam[0] <= 27) {
			alarm = maxLevelAlarms;
		} else if (idxParam[0] <= 35) {
			alarm = minLevelAlarms;
		} else if (idxParam[0] <= 43) {
			alarm = silenceAlarms;
		} else if (idxParam[0] <= 51) {
			alarm = dynamicsAlarms;
		} else if (idxParam[0] <= 55) {
			alarm = imbalanceAlarms;
		} else if (idxParam[0] <= 59) {
			alarm = phaseAlarms;
		} else if (idxParam[0] <= 63) {
			alarm = stwAlarms;
		} else if (idxParam[0] <= 67) {
			alarm = progConfigAlarms;
		} else if (idxParam[0] <= 71) {
			alarm = dialnormAlarms;
		}
		if (alarm != null)
			alarm.setParameter(in, idxParam, key, type, val);
	}


    /**
     * Returns the fixed read requests sent at start-up, or null when the firmware is unsupported
     * (serviceVersion -1). Each request starts with its two opcode bytes; getReceptionOpcode pairs
     * it with a reply opcode, and messageReceived routes that reply. The two 0x1900 requests
     * differ only in their last byte, and _1901 takes the file slot from bit 0 of the reply.
     */
    protected MTDensiteCommand[] getInitializationCommands() {
	if(serviceVersion == -1) return null;
	ArrayList<MTDensiteCommand> lst = new ArrayList<MTDensiteCommand>();

	lst.add(createCommand(new byte[]{0x00, 0x08}, 10));
	lst.add(createCommand(new byte[]{0x01, 0x03}, 10));
	lst.add(createCommand(new byte[]{0x11, (byte)0x80}, 10));
	lst.add(createCommand(new byte[]{0x10, (byte)0xB0}, 10));
	lst.add(createCommand(new byte[]{0x18, 0x10}, 10));
	lst.add(createCommand(new byte[]{0x18, 0x13}, 10));
	lst.add(createCommand(new byte[]{0x12, 0x10}, 10));
	lst.add(createCommand(new byte[]{0x00, 0x14}, 10));
	lst.add(createCommand(new byte[]{0x10, 0x07}, 10));
	lst.add(createCommand(new byte[]{0x11, 0x05}, 10));
	lst.add(createCommand(new byte[]{0x11, 0x00}, 10));
	lst.add(createCommand(new byte[]{0x11, 0x65}, 10));
	lst.add(createCommand(new byte[]{0x11, 0x70}, 10));
	lst.add(createCommand(new byte[]{0x10, 0x60}, 10));
	lst.add(createCommand(new byte[]{0x11, (byte)0xB0}, 10));
	lst.add(createCommand(new byte[]{0x18, 0x20}, 10));
	lst.add(createCommand(new byte[]{0x18, 0x30}, 10));
	lst.add(createCommand(new byte[]{0x19, 0x00, 0x00}, 10));
	lst.add(createCommand(new byte[]{0x19, 0x00, 0x01}, 10));
	lst.add(createCommand(new byte[]{0x18, 0x00}, 10));
	lst.add(createCommand(new byte[]{0x10, 0x13}, 10));
	lst.add(createCommand(new byte[]{0x10, 0x40}, 10));
	lst.add(createCommand(new byte[]{0x10, (byte)0xC0}, 10));

	MTDensiteCommand[]cmds = new MTDensiteCommand[lst.size()];
	lst.toArray(cmds);
        return cmds;
    }
    /**
     * Dispatches a reply by opcode to its decoder, which adds changed parameters to exMap. Some
     * decoders return true whenever they parse, some only when a value changed, and the 0x1044
     * meter branch returns false.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
	switch (message.upcode) {
        case 0x0009: return _0009(message.message, exMap);
        case 0x0015: return _0015(message.message, exMap);
        case 0x0104: return _0104(message, exMap);
        case 0x1008: return _1008(message.message, exMap);
        case 0x1011: return _1011(message.message, exMap);
        case 0x1014: return _1014(message.message, exMap);
        case 0x1033: return _1033(message.message, exMap);
        case 0x1041: return _1041(message.message, exMap);
        // Meter data goes to the RTP streams rather than into parameters, so nothing is added to
        // exMap.
        case 0x1044: almData(message.message); return false;
        case 0x1061: return _1061(message.message, exMap);
        case 0x10B1: return _10B1(message.message, exMap);
        case 0x10C1: return _10C1(message, exMap);
        case 0x1101: return _1101(message.message, exMap);
        case 0x1106: return _1106(message.message, exMap);
        case 0x1166: return _1166(message.message, exMap);
        case 0x1171: return _1171(message.message, exMap);
        case 0x1181: return _1181(message.message, exMap);
        case 0x11B1: return _11B1(message.message, exMap);
        case 0x1211: return _1211(message.message, exMap);
        case 0x1801: return _1801(message.message, exMap);
        case 0x1811: return _1811(message.message, exMap);
        case 0x1814: return _1814(message.message, exMap);
        case 0x1821: return _1821(message.message, exMap);
        case 0x1831: return _1831(message.message, exMap);
        case 0x1901: return _1901(message.message, exMap);
	default: return false;
	}
    }
    /**
     * Maps a request opcode to the opcode of its expected reply, or -1 for opcodes not listed.
     * Every listed reply is the request plus one, except 0x1014, whose reply is 0x0015, the memory
     * block parsed by _0015.
     */
    protected int getReceptionOpcode(int opc) {
    	switch (opc) {
        case 0x0008: return 0x0009;
        case 0x0103: return 0x0104;
        case 0x1007: return 0x1008;
        case 0x1013: return 0x1014;
        case 0x1014: return 0x0015;
        case 0x1040: return 0x1041;
        case 0x10B0: return 0x10B1;
        case 0x10C0: return 0x10C1;
        case 0x1100: return 0x1101;
        case 0x1105: return 0x1106;
        case 0x1160: return 0x1161;
        case 0x1165: return 0x1166;
        case 0x1170: return 0x1171;
        case 0x1180: return 0x1181;
        case 0x11B0: return 0x11B1;
        case 0x1210: return 0x1211;
        case 0x1313: return 0x1314;
        case 0x1800: return 0x1801;
        case 0x1810: return 0x1811;
        case 0x1813: return 0x1814;
        case 0x1820: return 0x1821;
        case 0x1830: return 0x1831;
        case 0x1900: return 0x1901;
	default: return -1;
	}
    }
    //monitor selection
    private boolean _10C1(MTDensiteCommand message, HashMap exMap){
	// Hardware sources 8..11 become 0..3; setMSBRelationCommand sends src + 8 in the other
	// direction. The value reaches msbAdapter through updateSrcSelection rather than as a
	// parameter, so false is returned.
	int tmp = checkRange(message.message[0] - 8, 0, 3);
	if(monitorSelectionVal != tmp) {
    	    monitorSelectionVal = tmp;
    	    updateSrcSelection();
    	}
	return false;
    }
    //apply to all
    private boolean _1014(byte[] m, Map exMap) {
    	// Only bit 0 is used, and the parameter is published only when it changes.
    	int tmp = m[0] & 0x01;
    	if(applyToAll != tmp){
    	    applyToAll = tmp;
    	    exMap.put("dApplyToAll", ServiceConstants.IntegerParams[tmp]);
    	}
        return true;
    }
    public void set_APPLY_TO_ALL(String invoker, Object o) {
    	// Sends 0x1015 with the new 0/1 value. applyToAll changes only when the next 0x1014 reply
    	// arrives.
    	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue(), applyToAll, 0, 1);
    	if(v == Integer.MAX_VALUE)return;
    	byte msg[] = new byte[3];
    	msg[0]=0x10;
        msg[1]=0x15;
        msg[2] = (byte)v;
        setCommand(0x1015, msg, "dApplyToAll", false);
    }
    //operation status
    private boolean _1801(byte[]m, Map exMap) {
	// Caches the operation status. processTestSignal reads byte 1, which has one bit per reversion
	// channel.
	opStatusBytes = m;
	processTestSignal(exMap);
	return true;
    }
    private boolean _1901(byte[]m, Map exMap) {
        // Decodes one file slot (0 or 1, from bit 0 of m[0]): the rate is bit 0 of m[1], the mode
        // is bit 1, and the size is a 24-bit big-endian value in m[2..4]. For example, bytes 0x01
        // 0x02 0x03 give 66051.
        int idx = m[0] & 0x01;
	int tmp = m[1] & 0x01;
        if(freq[idx] != tmp) {
            freq[idx] = tmp;
            exMap.put(APOLOGY_FREQ[idx], ServiceConstants.IntegerParams[tmp]);
        }

	tmp = (m[1] >> 1) & 0x01;
        if(mode[idx] != tmp) {
            mode[idx] = tmp;
            exMap.put(APOLOGY_MODE[idx], ServiceConstants.IntegerParams[tmp]);
        }
	//24-bit file size
	tmp = ((m[2] & 0xff)<<16 | (m[3] & 0xff)<<8 | (m[4] & 0xff));
        if(fileSize[idx] != tmp) {
            fileSize[idx] = tmp;
            exMap.put(APOLOGY_FILESIZE[idx], new MTParameter(new Integer(tmp),
            		1, true, 1));
        }
	return true;
    }
    //test signals
    private boolean _1831(byte[]m, Map exMap) {
	// Each byte packs four 2-bit fields, with AES i at bits 2i and 2i+1: byte 0 is the program
	// test signal and byte 1 the monitor test signal. The raw bytes are kept because the setters
	// change one field and send both bytes back.
	testBytes = m;
	//TST_PGM
	for (int i=0; i<4; i++) {
	    int idx = i*2;
            int tmp = checkRange((m[0] >> idx) & 0x03, 0, 3);
            if(testProg[i] != tmp) {
                testProg[i] = tmp;
                exMap.put(TEST_PGM[i], ServiceConstants.IntegerParams[tmp]);
		processAESOutStatus(i, exMap);
            }
	    tmp = checkRange((m[1] >> idx) & 0x03, 0, 3);
            if(testMntr[i] != tmp) {
                testMntr[i] = tmp;
                exMap.put(TEST_MONTR[i], ServiceConstants.IntegerParams[tmp]);
            }
	}
	return true;
    }
    private void processAESOutStatus(int aes, Map exMap) {
	if(testProg[aes] != -1 && testProgOutput != -1) return;
    }
    //0:1 of m[0]
    public void setTEST_PGM_0(String invoker, Object o) {
	setTEST_PGM(0, invoker, o);
    }
    //2:3 of m[0]
    public void setTEST_PGM_1(String invoker, Object o) {
	setTEST_PGM(1, invoker, o);
    }
    //4:5 of m[0]
    public void setTEST_PGM_2(String invoker, Object o) {
	setTEST_PGM(2, invoker, o);
    }
    //6:7 of m[0]
    public void setTEST_PGM_3(String invoker, Object o) {
	setTEST_PGM(3, invoker, o);
    }
    /**
     * Splits the 0..3 choice into two bits and writes them at bits 2*idx and 2*idx+1 of the cached
     * program byte. For example, idx 2 with value 3 sets bits 4 and 5. idx is doubled in place, so
     * the key lookup divides it by 2 again. Needs testBytes from a 0x1831 reply.
     */
    private void setTEST_PGM(int idx, String invoker, Object o) {
	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue(), testProg[idx], 0, 3);
	if(v == Integer.MAX_VALUE) return;
	byte b0 = (byte)(v & 0x01);
	byte b1 = (byte)((v >> 1) & 0x01);
	idx = idx*2;
	byte b = DensiteByteParser.insertBitInByte(testBytes[0], b0, idx);
	b = DensiteByteParser.insertBitInByte(b, b1, idx+1);
	setTestSignals(b, 0,  TEST_PGM[idx/2]);
    }
    //0:1 of m[1]
    public void setTEST_MONTR_0(String invoker, Object o) {
	setTEST_MONTR(0, invoker, o);
    }
    //2:3 of m[1]
    public void setTEST_MONTR_1(String invoker, Object o) {
	setTEST_MONTR(1, invoker, o);
    }
    //4:5 of m[1]
    public void setTEST_MONTR_2(String invoker, Object o) {
	setTEST_MONTR(2, invoker, o);
    }
    //6:7 of m[1]
    public void setTEST_MONTR_3(String invoker, Object o) {
	setTEST_MONTR(3, invoker, o);
    }
    /**
     * Same as setTEST_PGM, but rewrites the monitor byte (byte 1) of the cached test bytes.
     */
    private void setTEST_MONTR(int idx, String invoker, Object o) {
	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue(), testMntr[idx], 0, 3);
	if(v == Integer.MAX_VALUE) return;
	byte b0 = (byte)(v & 0x01);
	byte b1 = (byte)((v >> 1) & 0x01);
	idx = idx*2;
	byte b = DensiteByteParser.insertBitInByte(testBytes[1], b0, idx);
	b = DensiteByteParser.insertBitInByte(b, b1, idx+1);
	setTestSignals(b, 1, TEST_MONTR[idx/2]);
    }
    /**
     * Builds 0x1832 from the two opcode bytes followed by a copy of the cached test bytes, with
     * the byte at position idx replaced. testBytes itself is updated only by the card's next
     * 0x1831 reply.
     */
    private void setTestSignals(byte val, int idx, String key) {
	byte[]msg=new byte[testBytes.length+2];
	msg[0] = 0x18;
	msg[1] = 0x32;
	System.arraycopy(testBytes, 0, msg, 2, testBytes.length);
	msg[idx + 2] = val;
	setCommand(0x1832, msg, key, false);
    }
    //reversion
    private boolean _1821(byte[]m, Map exMap) {
	// Reversion config: byte 0 bit i enables channel i, byte 1 holds a 2-bit type per channel, and
	// bytes 3 and 4 hold the two repeat durations.
	reversionConfigBytes = m;
	for (int i=0; i<4; i++) {
    	    int tmp = (m[0] >> i) & 0x1;
    	    if(rc_en[i] != tmp){
		rc_en[i] = tmp;
		exMap.put(REV_CONFIG_ENABLED[i], ServiceConstants.IntegerParams[tmp]);
    	    }

	    //program type
	    tmp = checkRange((m[1] >> 2 * i) & 0x3, 0, 3);
	    // Hardware types 0 and 1 both read as 0 (Silence), 2 as 1 and 3 as 2.
	    // setREV_CONFIG_PROG_TYPE adds one back to non-zero choices, so it never writes hardware
	    // 1.
	    if(tmp != 0) tmp -= 1;
    	    if(rc_type[i] != tmp) {
    		rc_type[i] = tmp;
    		exMap.put(REV_CONFIG_PROG_TYPE[i], ServiceConstants.IntegerParams[tmp]);
    	    }

	}
	// A duration of 69 means no repetition. In that case the flag is set and 69 is published every
	// time; values 0..68 clear the flag and are published only when they change.
	int tmp = checkRange(m[3], 0, 69);
	if(tmp == 69){
	    if(rc_Norepeat1 != 1){
		rc_Norepeat1 = 1;
		exMap.put("dRevConfig_NoRep_1", ServiceConstants.IntegerParams[1]);
	    }

	    rc_repeat1 = 69;
	    exMap.put("dRevConfig_Rep_1", ServiceConstants.IntegerParams[tmp]);
	} else {
	    if(rc_Norepeat1 != 0){
		rc_Norepeat1 = 0;
		exMap.put("dRevConfig_NoRep_1", ServiceConstants.IntegerParams[0]);
	    }

	    if(rc_repeat1 != tmp){
		rc_repeat1 = tmp;
		exMap.put("dRevConfig_Rep_1", ServiceConstants.IntegerParams[tmp]);
	    }

	}


	tmp = checkRange(m[4], 0, 69);
	if(tmp == 69){
	    if(rc_Norepeat2 != 1){
		rc_Norepeat2 = 1;
		exMap.put("dRevConfig_NoRep_2", ServiceConstants.IntegerParams[1]);
	    }

	    rc_repeat2 = 69;
	    exMap.put("dRevConfig_Rep_2", ServiceConstants.IntegerParams[tmp]);
	} else {
	    if(rc_Norepeat2 != 0){
		rc_Norepeat2 = 0;
		exMap.put("dRevConfig_NoRep_2", ServiceConstants.IntegerParams[0]);
	    }

	    if(rc_repeat2 != tmp){
		rc_repeat2 = tmp;
		exMap.put("dRevConfig_Rep_2", ServiceConstants.IntegerParams[tmp]);
	    }
	}
	// Runs last because it needs the rc_en values just decoded.
	processTestSignal(exMap);
	return true;
    }
    private void processTestSignal(Map map) {
	// Needs both the reversion enables and the operation status. Channel i gets 0 when reversion
	// is enabled and bit i of status byte 1 is set, otherwise 2. Example: rc_en[1] = 1 with status
	// byte 0x02 gives 0 for channel 1.
	if(rc_en[0] == -1 || opStatusBytes == null) return;
	for (int i=0; i<4; i++) {
	    int st = (opStatusBytes[1] >> i) & 1;
	    int tmp = (rc_en[i] != 0 && st != 0)? 0 : 2;
	    if(rc_st[i] != tmp){
    		rc_st[i] = tmp;
    		map.put(REV_CONFIG_STATUS[i], ServiceConstants.IntegerParams[tmp]);
    	    }
	}
    }
    //0 on m[0]
    public void setREV_CONFIG_ENABLED_0(String invoker, Object o){
	setREV_CONFIG_ENABLED(0, invoker, o);
    }
    //1 on m[0]
    public void setREV_CONFIG_ENABLED_1(String invoker, Object o){
	setREV_CONFIG_ENABLED(1, invoker, o);
    }
    //2 on m[0]
    public void setREV_CONFIG_ENABLED_2(String invoker, Object o){
	setREV_CONFIG_ENABLED(2, invoker, o);
    }
    //3 on m[0]
    public void setREV_CONFIG_ENABLED_3(String invoker, Object o){
	setREV_CONFIG_ENABLED(3, invoker, o);
    }
    private void setREV_CONFIG_ENABLED(int idx, String invoker, Object o){
	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue(), rc_en[idx], 0, 1);
	if(v == Integer.MAX_VALUE) return;
	// Writes the 0/1 value at bit idx of reversion byte 0; the rest of the byte keeps the last
	// reported values.
	byte b = DensiteByteParser.insertBitInByte(reversionConfigBytes[0], v, idx);
	setReversionConfig(b, 0, REV_CONFIG_ENABLED[idx]);
    }
    private void setReversionConfig(byte val, int idx, String key) {
	// Sends 0x1822 with the full cached reversion block and byte idx replaced. Requires
	// reversionConfigBytes from an earlier 0x1821 reply.
	byte[]msg=new byte[reversionConfigBytes.length+2];
	msg[0] = 0x18;
	msg[1] = 0x22;
	System.arraycopy(reversionConfigBytes, 0, msg, 2, reversionConfigBytes.length);
	msg[idx + 2] = val;
	setCommand(0x1822, msg, key, false);
    }
    //0 on m[1]
    public void setREV_CONFIG_PROG_TYPE_0(String invoker, Object o){
	setREV_CONFIG_PROG_TYPE(0, invoker, o);
    }
    //1 on m[1]
    public void setREV_CONFIG_PROG_TYPE_1(String invoker, Object o){
	setREV_CONFIG_PROG_TYPE(1, invoker, o);
    }
    //2 on m[1]
    public void setREV_CONFIG_PROG_TYPE_2(String invoker, Object o){
	setREV_CONFIG_PROG_TYPE(2, invoker, o);
    }
    //3 on m[1]
    public void setREV_CONFIG_PROG_TYPE_3(String invoker, Object o){
	setREV_CONFIG_PROG_TYPE(3, invoker, o);
    }
    private void setREV_CONFIG_PROG_TYPE(int idx, String invoker, Object o){
	// Choices 0..2 become hardware 0, 2 and 3, then are written as two bits at 2*idx. For example,
	// choice 1 (File 1) writes binary 10 into bits 2idx+1..2idx.
	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue(), rc_type[idx], 0, 2);
	if(v == Integer.MAX_VALUE) return;
	if(v != 0) v+=1;
	byte b0 = (byte)(v & 0x01);
	byte b1 = (byte)((v >> 1) & 0x01);
	idx = idx*2;
	byte b = DensiteByteParser.insertBitInByte(reversionConfigBytes[1], b0, idx);
	b = DensiteByteParser.insertBitInByte(b, b1, idx+1);
	setReversionConfig(b, 1,  REV_CONFIG_PROG_TYPE[idx/2]);
    }
    //m[3]
    public void setREV_CONFIG_REPEAT1(String invoker, Object o) {
	// Writes 0..69 into reversion byte 3. _1821 reads 69 there as "no repetition".
	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue(), rc_repeat1, 0, 69);
	if(v == Integer.MAX_VALUE) return;
	setReversionConfig((byte)v, 3, "dRevConfig_Rep_1");
    }
    //m[4]
    public void setREV_CONFIG_REPEAT2(String invoker, Object o) {
	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue(), rc_repeat2, 0, 69);
	if(v == Integer.MAX_VALUE) return;
	setReversionConfig((byte)v, 4, "dRevConfig_Rep_2");
    }
    //m[3]
    public void setREV_CONFIG_REPEAT1_NO(String invoker, Object o) {
	// The candidate is the last repeat duration when the request is 0, and 69 when it is not. It
	// goes through getNewIntVal with the current no-repeat flag before being written to reversion
	// byte 3.
	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue() == 0 ? rc_repeat1: 69, rc_Norepeat1, 0, 1);
	if(v == Integer.MAX_VALUE) return;
	setReversionConfig((byte)v, 3, "dRevConfig_Rep_1");
    }
    //m[4]
    public void setREV_CONFIG_REPEAT2_NO(String invoker, Object o) {
	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue() == 0 ? rc_repeat2: 69, rc_Norepeat2, 0, 1);
	if(v == Integer.MAX_VALUE) return;
	setReversionConfig((byte)v, 4, "dRevConfig_Rep_2");
    }
    //metadata
    private boolean _11B1(byte[] m, HashMap exMap) {
	// Caches the metadata. processMetadata skips the work until the AES enables are also known.
	metadata = m;
	processMetadata(exMap);
	return true;
    }
    private void processMetadata(Map map) {
	// Needs both the metadata and the AES enables, so it runs from _11B1 and from _1814. For each
	// AES, byte 2i carries the dd flag in bit 7, the de flag in bit 6 and the program config 0..36
	// in bits 0..5; byte 2i+1 carries the dialnorm 1..31 in bits 0..4. A disabled AES, or one with
	// both flags clear, shows program 37 and dialnorm 0.
	if(metadata == null || aesEnabled[0] == -1) return;
	for (int i = 0; i < 8; i++) {
	    int idxByte = i*2;
	    // The shift binds tighter than the mask. For example, byte 0xC5 gives dd 1, de 1 and
	    // program 5.
	    int dd = metadata[idxByte] >> 7 & 0x01;
	    int de = metadata[idxByte] >> 6 & 0x01;
	    int val = 0;
	    if(aesEnabled[i] == 0) val = 37;
	    else {
		val = checkRange(metadata[idxByte] & 0x3f, 0, 36);
		if(dd == 0 && de == 0) val = 37;
	    }
	    if(mdprog[i] != val){
		mdprog[i] = val;
		map.put(METADATA_PROGS[i], ServiceConstants.IntegerParams[val]);
	    }
	    if(aesEnabled[i] == 0) val = 0;
	    else {
		// The pre-increment moves to the second byte of the pair. Dialnorm values are
		// range-checked into 1..31.
		val = checkRange(metadata[++idxByte] & 0x1f, 1, 31);
		if(dd == 0 && de == 0) val =0;
	    }
	    if(mddialnorm[i] != val){
		mddialnorm[i] = val;
		map.put(METADATA_DIALNORM[i], ServiceConstants.IntegerParams[val]);
	    }
	}
    }
    //aes
    private boolean _1061(byte[]m, HashMap exMap) {
	// Caches the AES status. processAesStatus waits until the enables from 0x1814 are known.
	aesStatusBytes = m;
	processAesStatus(exMap);
	return true;
    }
    private void processAesStatus(Map map) {
	// For each AES, byte 2i goes through getAESStatus to give an error index, and byte 2i+1 is the
	// sample-rate code, range-checked into 0..6.
	if(aesStatusBytes == null || aesEnabled[0] == -1) return;
	for (int i = 0; i < 8; i++) {
	    int idxByte = i*2;
	    int val = getAESStatus(i, idxByte);
            if(chst_aes_error[i] != val) {
                chst_aes_error[i] = val;
                map.put(AUD_PRESENCE_AES[i], ServiceConstants.IntegerParams[val]);
            }
	    val = checkRange(aesStatusBytes[++idxByte], 0, 6);
            if(chst_aes_freq[i] != val) {
                chst_aes_freq[i] = val;
                map.put(AUD_INPUT_SAMPLE_RATE_AES[i], ServiceConstants.IntegerParams[val]);
            }
	}

    }
    private void processAesStatus2(Map map) {
    	// Runs only after allDataReady. It publishes the per-AES summary (0 no errors, 1 errors, 2
    	// disabled, 3 no rear) and the dLEVELS matrix. Callers invoke it after anything that can
    	// change an alarm status: status bytes, record updates, rear type and enables.
    	if(!allDataReady) return;

	for (int i = 0; i < 8; i++) {
            int val = getAESStatus2(i);
            if(chst_aes_error2[i] != val) {
                chst_aes_error2[i] = val;
                map.put(AUD_PRESENCE_AES2[i], ServiceConstants.IntegerParams[val]);
            }
	}
	// Cells start at -10, below every real status, so a level with no alarms assigned stays at
	// -10. Each family raises a cell to the highest status it holds at that level.
	int tmp[][] = new int[][]{{-10,-10},{-10,-10}};
	for (int i = 0; i < 8; i++) {
	    processAESStatusLevels(i, tmp);
	}
	if(levels[0][0] != tmp[0][0] || levels[0][1] != tmp[0][1] || levels[1][0] != tmp[1][0] ||
			levels[1][1] != tmp[1][1] ){
	    levels = tmp;
	    map.put("dLEVELS",
			new MTParameter(tmp,
			1, true,
			1));
	}
    }
    //AES 0-3 go to input 0, AES 4-7 to input 1
    private void processAESStatusLevels(int idx, int levels[][]) {
    	int in = 0;
    	if(idx > 3) {
    	    in = 1;
    	    idx -= 4;
    	}
    	// Every family is consulted, so a level-1 cell ends up as the maximum over all families
    	// whose alarm for that AES is set to level 1.
    	for (int i = 0; i < allAlarms.length; i++) {
	    allAlarms[i].processErrorLevel(in, idx, levels);
    	}
    }


    /**
     * Checks the conditions in priority order and reports only the first one that holds: disabled
     * gives 6, a zero byte gives 5 (OK), bit 0 gives 0, bit 1 gives 1, bits 2-3 give 2, bits 4-5
     * give 3, bit 6 gives 4. Example: 0x14 (bits 2 and 4) returns 2.
     */
    private int getAESStatus(int idx, int idxByte) {
        if(aesEnabled[idx] == 0) {
            return 6;
        }
        if(aesStatusBytes[idxByte] == 0) {
            return 5;
        }
        
        if((aesStatusBytes[idxByte] & 0x01) == 0x01) {
            return 0;
        }
        if(((aesStatusBytes[idxByte] >> 1) & 0x01) == 0x01) {
            return 1;
        }
        if(((aesStatusBytes[idxByte] >> 2) & 0x03) != 0) {
            return 2;
        }
        if(((aesStatusBytes[idxByte] >> 4) & 0x03) != 0) {
            return 3;
        }
        if(((aesStatusBytes[idxByte] >> 6) & 0x01) == 0x01) {
            return 4;
        }
        return 0;        
    }
    /**
     * Rear type 3 overrides everything, and a disabled AES gives 2. Otherwise one family at 1
     * makes the AES an error. It counts as disabled only when every family returns -1; a status of
     * -2 or the initial -10 counts as neither, so such an AES reports 0 when no family reports an
     * error.
     */
    private int getAESStatus2(int idx) {
        if(rearType == 3) {
            return 3;
        }
        if(aesEnabled[idx] == 0) {
            return 2;
        }
        int block = 0;
        if(idx > 3) {
            block = 1;
            idx -= 4;
        }
        boolean allDisabled = true;
        for(int i = 0; i < allAlarms.length; i++) {
            int val = allAlarms[i].getError(block, idx);
            if(val == 1) {
                return 1;
            }
            allDisabled = val == -1 && allDisabled;
        }
        if(allDisabled) {
            return 2;
        }
        return 0;
    }
    private boolean _1181(byte[] data, Map exMap) {
        // Maps the rear-card code to the dRearType list: 0x04 gives 0, 0x00 gives 1, 0x01 gives 2,
        // and any other code gives 3 (No Rear / Invalid). A change refreshes the AES summary,
        // because rear type 3 forces "No Rear" there.
        int tmp = 3;
        if(data[0] == 0x04) {
            tmp = 0;
        } else if(data[0] == 0x01) {
            tmp = 2;
        } else if(data[0] == 0x00) {
            tmp = 1;
        } 
        if(rearType != tmp) {
            rearType = tmp;
            exMap.put("dRearType", ServiceConstants.IntegerParams[tmp]);
            // now change all the AES status'
            processAesStatus2(exMap);
            return true;
        }
        return false;
    }
    private boolean _1171(byte[] data, HashMap exMap) {
        // Bits 0..2 of byte 0 report the AES reference, slot 10 and slot 20 presence. Bytes 1 and
        // 2 describe the slot 10 and slot 20 sources, shown as 10 (N/A) while that slot is absent.
        int b;
        b = data[0] & 0x01;
        if(refAES != b) {
            refAES = b;
            exMap.put("dAES1RefPresence", ServiceConstants.IntegerParams[b]);
        }
        b = (data[0] >> 1) & 0x01;
        if(refSlot10 != b) {
            refSlot10 = b;
            exMap.put("vUrsRefPresSlot10", ServiceConstants.IntegerParams[b]);
        }
        b = (data[0] >> 2) & 0x01;
        if(refSlot20 != b) {
            refSlot20 = b;
            exMap.put("vUrsRefPresSlot20", ServiceConstants.IntegerParams[b]);
        }
        b = refSlot10 == 0 ? 10 : getUrsStatusVal(data[1]);
        if(urs10Status != b) {
            urs10Status = b;
            exMap.put(URS_REF_TYPES[0], ServiceConstants.IntegerParams[b]);
        }
        b = (refSlot20 == 0 ? 10 : getUrsStatusVal(data[2]));
        if(urs20Status != b) {
            urs20Status = b;
            exMap.put(URS_REF_TYPES[1], ServiceConstants.IntegerParams[b]);
        }
        return true;
    }
    /**
     * Bit 7 clear gives 0 (No Lock). Otherwise the low nibble decides: 15 gives 9, 0 gives 1, 1..7
     * give 2..8, and 8..14 give 1. For example, 0x83 gives 4, an index into the eleven-entry URS
     * status list.
     */
    private int getUrsStatusVal(int v) {
        if((v & 0x80) == 0) {
            return 0;
        }
        v = v & 0x0F;
        if(v == 15) {
            return 9;
        }
        if(v == 0) {
            return 1;
        }
        if(v <= 7) {
            return v + 1;
        }
        return 1;
    }
    private boolean _1101(byte[] data, HashMap exMap) {
        // The detected origin is range-checked into 0..5. A change re-evaluates avRefStatus, which
        // compares it with the selected reference.
        int val = checkRange(data[0], 0, 5);
        if(refSignal != val) {
            refSignal = val;
            exMap.put("avRefOrigin", ServiceConstants.IntegerParams[val]);
            checkAbusRef(exMap);
            return true;
        }      
        return false;
    }
    private boolean _1106(byte[] data, Map map) {
        // Translated through MRSEL; for example, hardware 2 is shown as 1. A change also re-runs
        // the reference check.
        int tmp = checkRange(data[0], 0, 4);
        tmp = MRSEL[tmp];
        if(masterRefSelected != tmp) {
            masterRefSelected = tmp;
            map.put("vRefType", ServiceConstants.IntegerParams[masterRefSelected]);
            checkAbusRef(map);
            return true;
        }
        return false;
    }
    public void setRefType(String type, Object val) {
        // Translates the choice back with MRSEL_H, the inverse of _1106: choosing 1 sends hardware
        // 2.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), masterRefSelected, 0, 4);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x07;
        msg[2] = (byte) MRSEL_H[v];
        setCommand(0x1107, msg, "vRefType", false);
    }
    private void checkAbusRef(Map map) {
        // Computed only once the link status, the detected origin and the selected reference are
        // all known. Each allowed pair of selection and origin gives 0 (OK), and any other
        // combination gives 2 (reference input mismatch). Selection 0 accepts every origin except
        // 3. Example: selection 2 with origin 1 gives 2.
        if(abus_status == -1 || refSignal == -1 || masterRefSelected == -1) {
            return;
        }
        int tmp;
        if(!(masterRefSelected == 4 && refSignal == 3 ||
              masterRefSelected == 2 && refSignal == 2 ||
              masterRefSelected == 1 && refSignal == 1 ||
              masterRefSelected == 3 && refSignal == 0 ||
              masterRefSelected == 0 && refSignal != 3)) {
            tmp = 2;
        } else {
            tmp = 0;
        }
        if(refAbus_val != tmp) {
            refAbus_val = tmp;
            map.put("avRefStatus", ServiceConstants.IntegerParams[refAbus_val]);
        }
    }
    private boolean _1166(byte[] data, HashMap exMap) {
        // The low three bits give the link config 0..5. Derived statuses up to 2 label the
        // presence indicator "A2 Presence", and status 3 labels it "A1 Presence".
        int val = checkRange(data[0] & 0x07, 0, 5);
        if(abus_configVal != val) {
            abus_configVal = val;
            exMap.put("aBusOUTCfg", ServiceConstants.IntegerParams[abus_configVal]);
            int tmpABus_status = 0;
            switch(val) {
                case 1:
                case 2:
                    tmpABus_status = 2;
                    break;
                case 3:
                case 5:
                    tmpABus_status = 3;
                    break;
                case 4:
                    tmpABus_status = 1;
                    break;
            } 
            if(abus_status != tmpABus_status) {
                abus_status = tmpABus_status;
                
                if(abus_status <= 2) {
                    changeParameterInfo( exMap, "aAbusDetExternal_INFO", true, "A2 Presence");
                } else changeParameterInfo(exMap, "aAbusDetExternal_INFO", true, "A1 Presence");
                
                checkAbusRef(exMap);
            }
        }
        return true;
    }
    public void setAbus(String type, Object val) {
        // Sends 0x1167 with the new config 0..5. The cached value changes only when 0x1166 is read
        // back.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), abus_configVal, 0, 5);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x67;
        msg[2] = (byte) v;
        setCommand(0x1167, msg, "aBusOUTCfg", false);
    }
    private boolean _0009(byte[] data, HashMap exMap) {
        // Only a one-byte reply is accepted. Its bits 3 and 4 carry the card LED value.
        if(data.length != 1) {
            return false;
        }
        checkLedAlarm(cardLedAlarm, getLedNativeValue((data[0] >> 3) & 0x3), exMap);
        return true;
    }
    private boolean _0104(MTDensiteCommand message, HashMap exMap) {
        // The four parts are published as parts 0 and 1, a dash, then parts 2 and 3. A null parse
        // leaves the serial untouched and returns false.
        String[] parts = DensiteByteParser.parseSerialNumber(message.message);
        if(parts != null) {
            exMap.put("serialNumber", new MTParameter(parts[0] + parts[1] + "-" + parts[2] + parts[3], 1, true, 1));
            return true;
        }
        return false;
    }
    private boolean _10B1(byte[] data, Map exMap) {
        // Bit 0 is the silent-switch option. It enables the silent-switch control and re-derives
        // the value shown to the user.
        int tmp = data[0] & 0x01;
        if(ssOption_val != tmp) {
            ssOption_val = tmp;
            exMap.put("dSilentSwitchStatus", ServiceConstants.IntegerParams[ssOption_val]);
            changeParameterInfo(exMap, "vSSOEnabled_INFO", tmp == 1 , null);
            processSSEnabled(exMap);
            return true;
        }
        return false;
    }
    private boolean _1811(byte[] data, Map exMap) {
        // Decodes the main operating config. Byte 0 holds: bits 0-1 payload (switch config 0..2),
        // bit 2 selected input, bit 3 test program, bit 4 audio path, bit 5 silent switch, bit 6
        // alarm mode, bit 7 test monitor. Byte 1 is the preview output, byte 3 the switch mode and
        // byte 4 the switch duration 0..69; byte 2 is not read. Every reply also clears a pending
        // take and stops its timer.
        opConfigBytes = data;
        int tmp = checkRange(data[0] & 0x03, 0, 2);
        if(payload != tmp) {
            payload = tmp;
            exMap.put("aSwitchConfig", ServiceConstants.IntegerParams[payload]);
            // A payload change updates the switch-mode text. It enables the manual selection
            // controls only for payload 0 and the audio path control for every payload except 2,
            // resets any armed take, and recomputes the bypass state.
            dispatchAlarm(switchModeAlarm, tmp == 0 ? LEX.GenericKeys[321] : tmp == 1 ? LEX.GenericKeys[75] : LEX.GenericKeys[343]);
            changeParameterInfo(exMap, "vInput1Selection_INFO", payload == 0 , null);
            changeParameterInfo(exMap, "vInput2Selection_INFO", payload == 0 , null);
            normalTake(exMap);
            changeParameterInfo(exMap, "vManualSwitchRCP_INFO",payload == 0, null);
            changeParameterInfo(exMap, "aAudPath_INFO",payload != 2, null);
            processOpModeStatus(exMap);
            processBypassStatus(exMap);
        }
        
        tmp = data[0] >> 2 & 0x01;
        if(selectInput != tmp) {
            if(selectInput == -1) {
                selectInput = tmp;
            } else {
                selectInput = tmp;
            }
            exMap.put("vOutput1", ServiceConstants.IntegerParams[selectInput]);
            exMap.put("vManualSwitchRCP", ServiceConstants.IntegerParams[selectInput]);
            dispatchAlarm(csSelectedInput, selectInput == 0 ? LEX.GenericKeys[168] : LEX.GenericKeys[169]);
            // The two input-selected alarms are set as a pair: the selected input's alarm gets 0
            // and the other one gets 1.
            if(selectInput == 0) {
                dispatchAlarms(
                    new ServiceAlarm2[] { logID_In1Sel, logID_In2Sel }, new int[] {0, 1}); 
            } else {
                dispatchAlarms(
                    new ServiceAlarm2[] { logID_In1Sel, logID_In2Sel }, new int[] {1, 0});
            }
        }
        
        // Any config reply cancels a pending take: takeStatus returns to 0 and both selection
        // buttons are cleared.
        if(takeStatus != 0) {
            normalTake(exMap);
        }
        takeTimer.stopCount();
        
        tmp = data[0] >> 3 & 0x01;
        if(testProgOutput != tmp) {
            testProgOutput = tmp;
            exMap.put("dTestProg", ServiceConstants.IntegerParams[tmp]);
            processAESOutStatus(0, exMap);
            processAESOutStatus(1, exMap);
            processAESOutStatus(2, exMap);
            processAESOutStatus(3, exMap);
        }
        
        tmp = data[0] >> 4 & 0x01;
        if(aud_path != tmp) {
            aud_path = tmp;
            exMap.put("aAudPath", ServiceConstants.IntegerParams[tmp]);
            processBypassStatus(exMap);
            
        }
        processSSEnabled(exMap);
        
        tmp = data[0] >> 6 & 0x01;
        // A change of alarm mode re-evaluates every family, because it decides which input's
        // records and enables each alarm uses.
        if(alarmMode != tmp) {
            alarmMode = tmp;
            exMap.put("dAlarmMode", ServiceConstants.IntegerParams[alarmMode]);
            refreshAlarms(exMap);
        }
        
        tmp = data[0] >> 7 & 0x01;
        if(testMonitorOut != tmp) {
            testMonitorOut = tmp;
            exMap.put("dTestMntr", ServiceConstants.IntegerParams[tmp]);
        }
        
        // Hardware preview 0 is shown as 3 (Program), and hardware 1..3 as 0..2 (Auto, Input 1,
        // Input 2). setAUD_PREVIEW_OUT maps the other way.
        tmp = checkRange(data[1], 0, 3);
        if(tmp == 0) {
            tmp = 3;
        } else tmp -= 1;
        if(previewOutput != tmp) {
            previewOutput = tmp;
            exMap.put("aPreviewOutput", ServiceConstants.IntegerParams[tmp]);
        }
        
        tmp = checkRange(data[3], 0, 2);
        if(switchMode != tmp) {
            switchMode = tmp;
            exMap.put("aSwitchMode", ServiceConstants.IntegerParams[tmp]);
        }

        tmp = checkRange(data[4], 0, 69);
        if(switchModeDuration != tmp) {
        	switchModeDuration = tmp;
        	exMap.put("dSwitchToRet_D", new MTParameter(new Integer(tmp),
        			1,
        			true,
        			1)); 
        }
        
        return true;
    }
    private void processBypassStatus(Map exMap) {
        // Combines the payload and the audio path into six states: the payload itself on the
        // active path, payload + 3 on the passive path. For example, payload 1 with path 1 gives
        // 4.
        if(aud_path == -1 || payload == -1) {
            return;
        }
        int tmp = payload;
        if(aud_path == 1) {
            tmp = 3 + payload;
        } 
        if(bypassStatus != tmp) {
            bypassStatus = tmp;
            exMap.put("dBypassStatus", ServiceConstants.IntegerParams[tmp]);
        }
    }
    private void processSSEnabled(Map exMap) {
        // Needs both the option bit from 0x10B1 and the config bytes. While the option is 0, the
        // shown value is 0 whatever bit 5 holds.
        if(ssOption_val == -1 || opConfigBytes == null) {
            return;
        }
        ssEnabled = (opConfigBytes[0] >> 5 & 0x01);
        int tmp;
        if(ssOption_val == 0) {
            tmp = 0;
        } else {
            tmp = ssEnabled;
        }
        if(ssEnabled_usrVal != tmp) {
            ssEnabled_usrVal = tmp;
            exMap.put("vSSOEnabled", ServiceConstants.IntegerParams[tmp]);
        }
    }
    private void normalTake(Map map) {
        // Clears the armed state and publishes take status 0 with both input selection buttons at
        // 0. TakeTimer calls it with ServiceStateTable while holding that table's lock.
        takeStatus = 0;
        map.put("vTakeStatus", ServiceConstants.IntegerParams[takeStatus]);
        armedInput = -1;
        map.put("vInput1Selection", ServiceConstants.IntegerParams[0]);
        map.put("vInput2Selection", ServiceConstants.IntegerParams[0]);
    }
    public void setTake(String type, Object val) {
        // Acts only while a take is armed (status 1) and the armed input differs from the selected
        // one. It then writes the armed input into the config byte; the next config reply clears
        // the take.
        if(takeStatus != 1) {
            return;
        }
        if(selectInput == armedInput) {
            return;
        }
        setManualSwitchVal(armedInput);
    }
    public void setManualSwitch1(String type, Object val) {
        // Pressing Input 1 arms input 0. This happens only while input 1 is selected and input 0
        // is not already armed.
        if(selectInput != 1) {
            return;
        }
        if(armedInput == 0) {
            return;
        }
        setManualSwitch(1, 0);
    }
    public void setManualSwitch2(String type, Object val) {
        // Pressing Input 2 arms input 1. This happens only while input 0 is selected and input 1
        // is not already armed.
        if(selectInput != 0) {
            return;
        }
        if(armedInput == 1) {
            return;
        }
        setManualSwitch(0, 1);
    }
    private void setManualSwitch(int v1, int v2) {
        // v1 and v2 are the published button values, and v1 == 1 arms input 0. If the armed input
        // is already on the output nothing is pending (status 0); otherwise status 1 starts
        // TakeTimer's ten-second countdown.
        armedInput = v1 == 1 ? 0 : 1;
        synchronized(ServiceStateTable) {
            ServiceStateTable.put("vInput1Selection", ServiceConstants.IntegerParams[v1]);
            ServiceStateTable.put("vInput2Selection", ServiceConstants.IntegerParams[v2]);
            if(armedInput == selectInput) {
                takeStatus = 0;
            } else {
                takeStatus = 1;
                ServiceStateTable.put("vTakeCounter", ServiceConstants.IntegerParams[0]);
            }
            ServiceStateTable.put("vTakeStatus", ServiceConstants.IntegerParams[takeStatus]);
        }
        notifyProxy();
        if(takeStatus == 1) {
            takeTimer.startCount();
        } else {
            takeTimer.stopCount();
        }
    }
    public void setManualSwitch_RCP(String type, Object val) {
        // Switches directly, with no arming step, by writing the chosen input into the config
        // byte.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), selectInput, 0, 1);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        setManualSwitchVal(v);
    }
    private void setManualSwitchVal(int val) {
        // Rebuilds config byte 0 from the cached fields with the new input at bit 2. For example,
        // payload 0 and input 1 with every other field 0 gives 4. Position 2 of setOpConfigMsg is
        // config byte 0.
        int v = payload | val << 2 | testProgOutput << 3 | aud_path << 4 | ssEnabled << 5 | alarmMode << 6 | testMonitorOut << 7;
        setOpConfigMsg(2, v, "dTestProg");
    }
    private void refreshAlarms(Map exMap) {
        // Re-evaluates every family after a change of AES enables or alarm mode. AES runs first
        // and processPCM right after it, since the other families and the PCM values depend on AES
        // status; the AES summary is recomputed last.
        if(aesAlarms == null) {
            // not initialized yet
            return;
        }
        aesAlarms.refresh(exMap);
        processPCM(exMap);
        
        dataTypeAlarms.refresh(exMap);
        overloadAlarms.refresh(exMap);
        maxLevelAlarms.refresh(exMap);
        minLevelAlarms.refresh(exMap);
        silenceAlarms.refresh(exMap);
        
        dynamicsAlarms.refresh(exMap);
        imbalanceAlarms.refresh(exMap);
        phaseAlarms.refresh(exMap);
        stwAlarms.refresh(exMap);
        progConfigAlarms.refresh(exMap);
        dialnormAlarms.refresh(exMap);
        
        processAesStatus2(exMap);
    }
    public void setPayload(String type, Object val) {
        // Uses the same byte layout as _1811: only the payload bits come from the request, and the
        // other fields come from the cache filled by the last config reply. Example: payload 2,
        // input 1, audio path 1, alarm mode 1 gives 2|4|16|64 = 86.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), payload, 0, 2);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        v = v | selectInput << 2 | testProgOutput << 3 | aud_path << 4 | ssEnabled << 5 | alarmMode << 6 | testMonitorOut << 7;
        setOpConfigMsg(2, v, "aSwitchConfig");
    }
    public void setTEST_PROG(String type, Object val) {
        // Rewrites only bit 3 of config byte 0; the other bits come from the cached fields.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), testProgOutput, 0, 1);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        v = payload | selectInput << 2 | v << 3 | aud_path << 4 | ssEnabled << 5 | alarmMode << 6 | testMonitorOut << 7;
        setOpConfigMsg(2, v, "dTestProg");
    }
    public void setAUD_PATH(String type, Object val) {
        // Rewrites only bit 4 of config byte 0; the other bits come from the cached fields.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), aud_path, 0, 1);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        v = payload | selectInput << 2 | testProgOutput << 3 | v << 4 | ssEnabled << 5 | alarmMode << 6 | testMonitorOut << 7;
        setOpConfigMsg(2, v, "aAudPath");
    }
    public void setSSO_ENABLED(String type, Object val) {
        // Rewrites only bit 5 of config byte 0. The candidate is compared against the card's raw
        // bit, not the user-facing ssEnabled_usrVal.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ssEnabled, 0, 1);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        v = payload | selectInput << 2 | testProgOutput << 3 | aud_path << 4 | v << 5 | alarmMode << 6 | testMonitorOut << 7;
        setOpConfigMsg(2, v, "vSSOEnabled");        
    }
    public void setALARM_MODE(String type, Object val) {
        // Rewrites only bit 6 of config byte 0. The reply then triggers refreshAlarms through
        // _1811.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), alarmMode, 0, 1);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        v = payload | selectInput << 2 | testProgOutput << 3 | aud_path << 4 | ssEnabled << 5 | v << 6 | testMonitorOut << 7;
        setOpConfigMsg(2, v, "dAlarmMode"); 
    }
    public void setTEST_MNTR(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), testMonitorOut, 0, 1);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        v = payload | selectInput << 2 | testProgOutput << 3 | aud_path << 4 | ssEnabled << 5 | alarmMode << 6 | v << 7;
        setOpConfigMsg(2, v, "dTestMntr");        
    }
    public void setAUD_PREVIEW_OUT(String type, Object val) {
        // Choice 3 (Program) sends 0, and choices 0..2 send 1..3. Position 3 is config byte 1,
        // which _1811 reads back as data[1].
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), previewOutput, 0, 3);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        if(v == 3) {
            v = 0;
        } else v += 1;
        setOpConfigMsg(3, v, "aPreviewOutput");        
    }
    public void setAUD_SWITCH_MODE(String type, Object val) {
        // Position 5 is config byte 3, which _1811 reads as the switch mode.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), switchMode, 0, 2);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        setOpConfigMsg(5, v, "aSwitchMode");
    }
    public void setSwitchDuration(String type, Object val) {
    	// Position 6 is config byte 4, the duration that _1811 range-checks into 0..69. The value
    	// is written as given.
    	setOpConfigMsg(6, ((Integer) val).intValue(), "dSwitchToRet_D");
    }
    private void setOpConfigMsg(int idx, int val, String key) {
        // idx counts the two opcode bytes, so position 2 is config byte 0. The full cached block
        // is resent with one byte replaced, and the cache changes only with the next 0x1811 reply.
        byte[] b = new byte[2 + opConfigBytes.length];
        b[0] = 0x18;
        b[1] = 0x12;
        System.arraycopy(opConfigBytes, 0, b, 2, opConfigBytes.length);
        b[idx] = (byte) val;
        setCommand(0x1812, b, key, false);
    }


  private boolean _1814(byte[] m,Map map){
      // Each AES bit is inverted, because a cleared bit means enabled. Afterwards every view that
      // depends on the enables is recomputed: AES status, AES summary, metadata and all alarms.
      aesEnableByte=m[0];
      for(int i=0;i<8;i++){
          // a cleared bit means the AES is enabled
          int tmp=(m[0]>>i)&0x01;
          tmp=tmp==0?1:0;
          if(aesEnabled[i]!=tmp){
              aesEnabled[i]=tmp;
              map.put(AES_ENABLED[i],ServiceConstants.IntegerParams[tmp]);
          }
      }
      processAesStatus(map);
      processAesStatus2(map);
      processMetadata(map);
      refreshAlarms(map);
      return true;
  }
  public void setAESEnabled_0(String type, Object val){
      setAESEnabled(0,type,val);
  }
  public void setAESEnabled_1(String type, Object val){
      setAESEnabled(1,type,val);
  }
  public void setAESEnabled_2(String type, Object val){
      setAESEnabled(2,type,val);
  }
  public void setAESEnabled_3(String type, Object val){
      setAESEnabled(3,type,val);
  }
  public void setAESEnabled_4(String type, Object val){
      setAESEnabled(4,type,val);
  }
  public void setAESEnabled_5(String type, Object val){
      setAESEnabled(5,type,val);
  }
  public void setAESEnabled_6(String type, Object val){
      setAESEnabled(6,type,val);
  }
  public void setAESEnabled_7(String type, Object val){
      setAESEnabled(7,type,val);
  }
  private void setAESEnabled(int idx,String type,Object val){
      // Inverts the requested 0/1 back into the card's disabled bit at position idx of the cached
      // byte; for example, enabling AES 3 clears bit 3.
      int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), aesEnabled[idx],0,1);
      if(v==Integer.MAX_VALUE)return;
      byte[] msg=new byte[3];
      msg[0]=0x18;
      msg[1]=0x15;
      msg[2]=DensiteByteParser.insertBitInByte(aesEnableByte,v==0?1:0, idx);
      setCommand(0x1815, msg, AES_ENABLED[idx], false);
  }
    private boolean _1211(byte[] m, Map map) {
        // Caches the PCM bytes. processPCM also waits for the AES alarm object to exist.
        pcmBytes = m;
        processPCM(map);
        return true;
    }
    private boolean isAES_OK(int in,int aes){
        return aesAlarms.status[in][aes]==0;
    }
    private boolean checkPCM(Map map,int input,int aes,int val,int idxpcm){
        // Stores val, or 4 while the AES alarm status for that input and AES is not 0 (OK), and
        // reports whether the slot changed.
        int tmp=4;
        if(isAES_OK(input, aes))
            tmp=val;
        if(pcmValue[idxpcm]!=tmp){
            pcmValue[idxpcm]=tmp;
            return true;
        }
        return false;
    }
    private void processPCM(Map map){
        // The bytes run in reverse order: byte 3 then byte 2 hold input 0's AES 0..3, and byte 1
        // then byte 0 hold input 1's. Each AES has two 2-bit fields, the low pair first. Example:
        // pcmBytes[3] = 0x06 gives slot 0 = 2 and slot 1 = 1 when input 0's AES 0 is OK. Any
        // change publishes the whole array.
        if(aesAlarms==null || pcmBytes==null)return;
        boolean changed=checkPCM(map,0,0, pcmBytes[3]&3,0);
        changed=checkPCM(map,0,0, (pcmBytes[3]>>2)&3,1)||changed;
        changed=checkPCM(map,0,1, (pcmBytes[3]>>4)&3,2)||changed;
        changed=checkPCM(map,0,1, (pcmBytes[3]>>6)&3,3)||changed;
        changed=checkPCM(map,0,2, (pcmBytes[2])&3,4)||changed;
        changed=checkPCM(map,0,2, (pcmBytes[2]>>2)&3,5)||changed;
        changed=checkPCM(map,0,3, (pcmBytes[2]>>4)&3,6)||changed;
        changed=checkPCM(map,0,3, (pcmBytes[2]>>6)&3,7)||changed;
        changed=checkPCM(map,1,0, pcmBytes[1]&3,8)||changed;
        changed=checkPCM(map,1,0, (pcmBytes[1]>>2)&3,9)||changed;
        changed=checkPCM(map,1,1, (pcmBytes[1]>>4)&3,10)||changed;
        changed=checkPCM(map,1,1, (pcmBytes[1]>>6)&3,11)||changed;
        changed=checkPCM(map,1,2, (pcmBytes[0])&3,12)||changed;
        changed=checkPCM(map,1,2, (pcmBytes[0]>>2)&3,13)||changed;
        changed=checkPCM(map,1,3, (pcmBytes[0]>>4)&3,14)||changed;
        changed=checkPCM(map,1,3, (pcmBytes[0]>>6)&3,15)||changed;
        if(changed)map.put("aPCMStatus", new MTParameter(pcmValue,1,true,1));
    }
    private void processOpModeStatus(Map exMap) {
    }
    public void loadConfig(String type, Object val) {
        // Accepts only values 0 or 1 with a SET or INC request, and at most once a second across
        // load, save and factory. It publishes 1, sends the recall for slot userMode + 1, then
        // waitAndSend publishes 0 about a second later.
        int v=((Integer)val).intValue();
        if(v<0 || v>1)return;
        if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
            long t=System.currentTimeMillis();
            if((t-lastPresetTime)<1000)return;
            lastPresetTime=t;
            isLoaded=true;
            synchronized(ServiceStateTable){
                ServiceStateTable.put("dLoadConfig",getLoad_V(null));
            }
            notifyProxyListeners();
            byte[] msg=new byte[3];
            msg[0]=0x10;
            msg[1]=0x30;
            msg[2]=(byte)(userMode+1);
            setCommand(0x1030, msg, "dLoadConfig", false);
            isLoaded=false;
            waitAndSend("dLoadConfig");
        }
    }
    public void saveConfig(String type, Object val) {
        // Same guard and publishing sequence as loadConfig. The message stores into slot userMode
        // + 1.
        int v=((Integer)val).intValue();
        if(v<0 || v>1)return;
        if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
            long t=System.currentTimeMillis();
            if((t-lastPresetTime)<1000)return;
            lastPresetTime=t;
            isLoaded=true;
            synchronized(ServiceStateTable){
                ServiceStateTable.put("dSaveConfig",getLoad_V(null));
            }
            notifyProxyListeners();
            byte[] msg=new byte[3];
            msg[0]=0x10;
            msg[1]=0x31;
            msg[2]=(byte)(userMode+1);
            setCommand(0x1134, msg, "dSaveConfig", false);
            isLoaded=false;
            waitAndSend("dSaveConfig");
        }
    }
    public void setUserMode(String type, Object val) {
        // Changes only the local slot choice used by loadConfig and saveConfig; nothing is sent to
        // the card.
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), userMode,0,4);
        if(v==Integer.MAX_VALUE)return;
        userMode=v;
        synchronized(ServiceStateTable){
            ServiceStateTable.put("dUserMode",ServiceConstants.IntegerParams[userMode]);
        }
        notifyProxy();
    }
    public Object getLoad_V(Object item) {
        // Wraps the isLoaded flag as 1 or 0 for the load, save and factory parameters.
        Integer val;
        if(isLoaded)val=new Integer(1);
        else val=new Integer(0);
        return new MTParameter(val,1,true,2);
    }
    public void waitAndSend(String key){
        // Blocks the calling thread for up to a second on syncWait. It then replaces the entry
        // with the current getLoad_V value (0 by then, since each caller clears isLoaded first)
        // and notifies. Exceptions are printed, not rethrown.
        try {
            synchronized(syncWait){
                syncWait.wait(1000);
            }
            synchronized(ServiceStateTable){
                if(ServiceStateTable.get(key)!=null)
                    ServiceStateTable.remove(key);
                ServiceStateTable.put(key,getLoad_V(null));
            }
            notifyProxyListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void loadFactory(String type, Object val) {
        // Same guard and publishing sequence as loadConfig. Its command consists of the two opcode
        // bytes only.
        int v=((Integer)val).intValue();
        if(v<0 || v>1)return;
        if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
            long t=System.currentTimeMillis();
            if((t-lastPresetTime)<1000)return;
            lastPresetTime=t;
            isLoaded=true;
            synchronized(ServiceStateTable){
                ServiceStateTable.put("dLoadFactory",getLoad_V(null));
            }
            notifyProxyListeners();
            byte[] msg=new byte[2];
            msg[0]=0x00;
            msg[1]=0x1c;
            setCommand(0x001c, msg, "dLoadFactory", false);
            isLoaded=false;
            waitAndSend("dLoadFactory");
        }
    }
    public void setCSKey(String type, Object val) {
        // Expects eight hex digits and sends them as four bytes after the 0x0108 header and a zero
        // byte; for example, "0A1B2C3D" gives 0x0A 0x1B 0x2C 0x3D. Other lengths are ignored. A
        // non-hex digit throws, and setParam logs the exception.
        String v=(String)val;
        if(v.length()==8){
            byte[] msg=new byte[7];
            msg[0]=0x01;
            msg[1]=0x08;
            msg[2]=0x00;
            for(int i=0;i<4;i++)
                msg[3+i]=(byte)Integer.decode("0x"+v.substring(i*2,i*2+2)).intValue();
            setCommand(0x0108, msg, "dCleanSwitchKeys", false);
        }
    }
    private void updateSrcSelection(){
        // Waits for allDataReady so that the adapter receives the source only after initial data
        // has arrived.
        if(!allDataReady)return;
        msbAdapter.updateChannelSource(monitorSelectionVal);
    }
    public JoinManager getJoinManager() {
       return joinManager;
    }
    public boolean isServiceInitialized() {
       return allDataReady;
    }
    public void setRelationListener(MSBRelationListener rtl) {
        msbAdapter.setRelationListener(rtl);
    }
    public String getToken() {
        return msbAdapter.getToken();
    }
    public MSBRelationData getMSBRelationData() {
        return msbAdapter.getMSBRelationData();
    }
    public MSBRelationCommand getMSBRelationCommand(HashMap map) {
        return msbAdapter.getMSBRelationCommand(map);
    }
    public HashMap setMSBRelationCommand(MSBRelationCommand command) {
        // A valid source different from the current one is sent to the card as src + 8, and null
        // is returned; the adapter learns the new source when _10C1 reports it. The same source,
        // or one outside 0..3, is handled by the adapter directly. The cast requires an AES
        // relation command.
        int src=((MSBRelationCommand_AES)command).getChannelSource();
        if(src==monitorSelectionVal || src<0 || src>3)return msbAdapter.setMSBRelationCommand(command);
        else{
            byte[] msg=new byte[3];
            msg[0]=0x10;
            msg[1]=(byte)0xc2;
            msg[2]=(byte)(src+8);
            setCommand(0x10c2, msg, "AUD_SEL_MONITORING", false);
            return null;
        }
    }
    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }
    protected boolean writeServiceAttributes(PersistentData state) {
        // The adapter writes its attributes before the superclass writes its own into the same
        // state object.
        msbAdapter.writeServiceAttributes(state);
        return super.writeServiceAttributes(state);
    }
    public void addConsumer(MTRawDataConsumer mtrdc) {
    }
    public boolean isConsumer(MTRawDataConsumer mtrdc) {
        return false;
    }
    public void removeConsumer(MTRawDataConsumer mtrdc) {
    }
    private static byte getLevel(byte b) {
        int value=((b>>1)&0x03);
        if(value>2)value=2;
        return (byte)value;
    }
    private static byte getLed(byte b) {
        int value=((b>>4)&0x03);
        return (byte)value;
    }
    private static int convertLogToStatus(int log) {
        // Maps an alarm status to the published value: 0 (OK) gives 0, 1 (error) gives 1, -1 (not
        // used) gives 2, and anything else, such as -2 (invalid), gives 3.
        if(log==0)return 0;
        if(log==1)return 1;
        if(log==-1)return 2;
        return 3;
    }


    // Fills the static parameter table with the choice, status and slider descriptors.
    private static void initStaticInfoparams() {

        // *****************************************************************************
        // General
        MTChoiceInfo chInf = new MTChoiceInfo();
        // Several MTParameter objects below are stored under both input prefixes, so the two keys
        // share one descriptor object.
        chInf.name = LEX.GenericTitles[28];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[58];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[59];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
        staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("OFF","OFF",1);
		stInfo.status[1] = new MTStatus("ON","ON",2);
		staticInfo.put("dLocalConfig_INFO",
					   new MTParameter(stInfo,23,true,1));
		
        // *****************************************************************************
        // Bypass
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[60];
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
        staticInfo.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[302];
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[168],LEX.GenericKeys_RCP[168],1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[169],LEX.GenericKeys_RCP[169],1);		
		staticInfo.put("vOutput1_INFO",
					   new MTParameter(stInfo,23,true,1));
		staticInfo.put("vManualSwitchRCP_INFO",
					   new MTParameter(stInfo,23,true,1));

		chInf = new MTChoiceInfo();
        chInf.name = "Switch Mode";
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[343], LEX.GenericKeys_RCP[343], true);
        MTParameter param = new MTParameter(chInf, 22, true, 2);
        staticInfo.put("aSwitchConfig_INFO", param);

		chInf = new MTChoiceInfo();
		chInf.name = "Input 1 Settings Apply to Input 2";
		chInf.choices = OFF_ON_CHOICES;
		staticInfo.put("dAlarmMode_INFO", new MTParameter(chInf,22,true,2));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[84];
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], 1);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[343],LEX.GenericKeys_RCP[343],2);
        stInfo.status[3] = new MTStatus("Backup Input", "BKUP", 3);
        staticInfo.put("vBckBypassStatus_INFO",
                       new MTParameter(stInfo,
                                       23, true,
                                       1));

        chInf = new MTChoiceInfo();
        chInf.name = "Program Test";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        staticInfo.put("dTestProg_INFO", param);

        chInf = new MTChoiceInfo();
        chInf.name = "Monitor Test";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        staticInfo.put("dTestMntr_INFO", param);
        
        chInf = new MTChoiceInfo();
        chInf.name = "Channel";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("Auto","AUTO",true);
        chInf.choices[1] = new MTChoice("Input 1","IN1",true);        
        chInf.choices[2] = new MTChoice("Input 2","IN2",true);
        chInf.choices[3] = new MTChoice("Program","PROG",true);
        staticInfo.put("aPreviewOutput_INFO",new MTParameter(chInf,
                                       22, true,
                                       2));
        chInf = new MTChoiceInfo();
		chInf.name = "Apply To All";
		chInf.choices = OFF_ON_CHOICES;
		param = new MTParameter(chInf, 22, true, 2);
		staticInfo.put("dApplyToAll_INFO", param);
		
		// ********************************************************************************
		// Switch Return Config
		chInf = new MTChoiceInfo();
		chInf.name = "Switch Mode";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("Switch To",null,true);
		chInf.choices[1] = new MTChoice("Switch and return",null,true);
		chInf.choices[2] = new MTChoice("Toggle",null,true);

		param = new MTParameter(chInf,
								22,true,2);
		staticInfo.put("aSwitchMode_INFO",param);

		MTSliderInfo sldr = new MTSliderInfo("Duration",0,69,1,10,0,null);
		param = new MTParameter(sldr,21,true,2);
		staticInfo.put("dSwitchToRet_D_INFO",param);		
        
        // *****************************************************************************
        // Reverberation params
        chInf = new MTChoiceInfo();
        chInf.name = "No Repetition";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        staticInfo.put("dRevConfig_NoRep_1_INFO", param);
        chInf = new MTChoiceInfo();
        chInf.name = "No Repetition";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        staticInfo.put("dRevConfig_NoRep_2_INFO", param);

        // *****************************************************************************
        // AES parameters
        MTStatus[] stAes;
        // AES_ENABLED_TEXT repeats every four AES, so AES i and i + 4 share a name, one for each
        // input.
        for (int i = 0; i < 8; i++) {
            chInf = new MTChoiceInfo();
            chInf.name = AES_ENABLED_TEXT[i % 4];
            chInf.choices = OFF_ON_CHOICES;
            param = new MTParameter(chInf, 22,
                                    true, 2);
            staticInfo.put(AES_ENABLED_INFO[i], param);
        }

        // Entries 0..4 cover the error conditions returned by getAESStatus, 5 is OK and 6 is
        // disabled. The one array is shared by all eight AES status descriptors.
        stAes = new MTStatus[AES_Errors.length];
        for (int i = 0; i < 5; i++) {
            stAes[i] = new MTStatus(AES_Errors[i], null, 3);
        }
        stAes[5] = new MTStatus(AES_Errors[5], null,1);
        stAes[6] = new MTStatus(AES_Errors[6], null,0);

        for (int i = 0; i < 8; i++) {
            stInfo = new MTStatusInfo();
            stInfo.name = AUD_PRESENCE_AES_ST[i];
            stInfo.status = stAes;
            staticInfo.put(AUD_PRESENCE_AES_I[i], new MTParameter(stInfo,
                    23, true,
                    1));
        }
        // Four summary states indexed by getAESStatus2: 0 no errors, 1 error alarms, 2 disabled, 3
        // no rear.
        stAes = new MTStatus[4];
        stAes[0] = new MTStatus("No Errors",null,1);
        stAes[1] = new MTStatus("Error Alarms",null,3);
        stAes[2] = new MTStatus("Disabled",null,0);
        stAes[3] = new MTStatus("No Rear",null, 3);

        for (int i = 0; i < 8; i++) {
            stInfo = new MTStatusInfo();
            stInfo.name = AUD_PRESENCE_AES_ST[i];
            stInfo.status = stAes;
            staticInfo.put(AUD_PRESENCE_AES_I2[i], new MTParameter(stInfo,
                    23, true,
                    1));
        }
        // Sample-rate labels. processAesStatus range-checks the codes into 0..6, so only the first
        // seven entries are reachable from there.
        MTStatus[] stAesSR = new MTStatus[11];
        stAesSR[0] = new MTStatus(LEX.GenericKeys[264],null,1);
        stAesSR[1] = new MTStatus("16 Khz",null,1);
        stAesSR[2] = new MTStatus("22 kHz",null,1);
        stAesSR[3] = new MTStatus("24 kHz",null,1);
        stAesSR[4] = new MTStatus("32 kHz",null,1);
        stAesSR[5] = new MTStatus("44.1 kHz",null,1);
        stAesSR[6] = new MTStatus(LEX.GenericKeys[21],null,1);
        stAesSR[7] = new MTStatus(LEX.GenericKeys[187],null,1);
        stAesSR[8] = new MTStatus(LEX.GenericKeys[22],null,1);
        stAesSR[9] = new MTStatus("176.4 kHz",null,1);
        stAesSR[10] = new MTStatus("192 kHz",null,1);
        for (int i = 0; i < 8; i++) {
            stInfo = new MTStatusInfo();
            stInfo.name = AUD_INPUT_SAMPLE_RATE_AES_ST[i];
            stInfo.status = stAesSR;
            staticInfo.put(AUD_INPUT_SAMPLE_RATE_AES_I[i],
                           new MTParameter(stInfo,
                                           23,true,
                                           1));
        }
        
        // *****************************************************************************
        // Audio config params for both inputs
        chInf = new MTChoiceInfo();
        chInf.name = "Enable";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < PARAMS_E_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_E_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_E_INFO[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Level";
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice("OFF",null,true);
        chInf.choices[1] = new MTChoice("1",null,true);
        chInf.choices[2] = new MTChoice("2",null,true);
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < PARAMS_LEVEL_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_LEVEL_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_LEVEL_INFO[i], param);
        }
        // The 1..90 slider covers the data-type family (indexes 4..11) and indexes 20 upward. The
        // 0..90 slider below covers AES (0..3) and overload (12..19), the two families whose
        // minDuration is 0.
        sldr = new MTSliderInfo("Duration", 1, 90, 1, 10, 5,
                                LEX.GenericUnits[0]);
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 4; i < 12; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
        }
        for (int i = 20; i < PARAMS_D_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0]+PARAMS_D_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1]+PARAMS_D_INFO[i], param);
        }
        sldr = new MTSliderInfo("Duration", 0, 90, 1, 10, 5,
                                LEX.GenericUnits[0]);
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 0; i <= 3; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
        }
        for (int i = 12; i <= 19; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
        }
        sldr = new MTSliderInfo("Threshold", -12, 0, 1, 3, -2, "dBFS");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 12; i < 20; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }

        sldr = new MTSliderInfo("Threshold", -20, 0, 1, 3, -17, "dBFS");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 20; i < 28; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }

        sldr = new MTSliderInfo("Threshold", -40, -20, 1, 3, -30, "dBFS");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 28; i < 36; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }

        sldr = new MTSliderInfo("Threshold", -80, -40, 1, 3, -60, "dBFS");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 36; i < 44; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }

        sldr = new MTSliderInfo("Threshold", 1,20, 1, 3, 8, "dB");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 44; i < 52; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }

        sldr = new MTSliderInfo("Threshold", 0, 10, 1, 3, 5, "dB");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 52; i < 56; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }

        // 95..180 in steps of 5 gives 18 positions, matching PhaseProbeAlarm's displayed range
        // 0..17.
        sldr = new MTSliderInfo("Threshold", 95, 180, 5, 10, 115, "degrees");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 56; i < 60; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }

        sldr = new MTSliderInfo("Threshold", 0, 10, 1, 3, 7, "");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 60; i < 64; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }

        // 37 program choices, matching ProgConfigProbeAlarm's 0..36 range.
        chInf = new MTChoiceInfo();
        chInf.name = "Program Config";
        chInf.choices = new MTChoice[37];
        for (int i = 0; i < 37; i++) {
            chInf.choices[i] = new MTChoice(METADATA_PROG[i], null, true);
        }
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 64; i < 68; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }
        // -31..-1 gives 31 positions, matching DialnormProbeAlarm's displayed range 0..30 for both
        // the lower and upper thresholds.
        sldr = new MTSliderInfo("Lower Threshold", -31, -1, 1, 3, -31, "dBFS");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 68; i < 72; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }
        sldr = new MTSliderInfo("Upper Threshold", -31, -1, 1, 3, -24, "dBFS");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 0; i < 4; i++) {
            staticInfo.put(INPUT_PREFIX[0] + DIALNORM_UPPER_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + DIALNORM_UPPER_INFO[i], param);
        }
        // Four LED choices, matching the 2-bit LED field in bits 3-4 of each record's mode byte.
        chInf = new MTChoiceInfo();
        chInf.name = "LED Color";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LED_COLORS[0], null, true);
        chInf.choices[1] = new MTChoice(LED_COLORS[1], null, true);
        chInf.choices[2] = new MTChoice(LED_COLORS[2], null, true);
        chInf.choices[3] = new MTChoice(LED_COLORS[3], null, true);
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < PARAMS_LED_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_LED_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_LED_INFO[i], param);
        }

        chInf = new MTChoiceInfo();
        chInf.name = "No Lock";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < AES_NO_LOCK_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + AES_NO_LOCK_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + AES_NO_LOCK_INFO[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Parity";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < AES_PARITY_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + AES_PARITY_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + AES_PARITY_INFO[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "CRCC";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < AES_CRCC_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + AES_CRCC_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + AES_CRCC_INFO[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Validity";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < AES_VALIDITY_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + AES_VALIDITY_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + AES_VALIDITY_INFO[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Not 48kHz";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < AES_NOT_48_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + AES_NOT_48_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + AES_NOT_48_INFO[i], param);
        }

        chInf = new MTChoiceInfo();
        chInf.name = "PCM";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < DATA_TYPE_PCM_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + DATA_TYPE_PCM_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + DATA_TYPE_PCM_INFO[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Dolby-E";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < DATA_TYPE_DE_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + DATA_TYPE_DE_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + DATA_TYPE_DE_INFO[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Dolby Digital AC3";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < DATA_TYPE_DD_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + DATA_TYPE_DD_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + DATA_TYPE_DD_INFO[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Non PCM";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < DATA_TYPE_NPCM_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + DATA_TYPE_NPCM_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + DATA_TYPE_NPCM_INFO[i], param);
        }

        // *****************************************************************************
        // Slots of Reference
        stInfo = new MTStatusInfo();
        stInfo.name = "URS Reference Slot 10 Presence";
        stInfo.status = offOnStatus;
        staticInfo.put("vUrsRefPresSlot10_INFO", new MTParameter(stInfo,
                23, true,
                1));
        stInfo = new MTStatusInfo();
        stInfo.name = "URS Reference Slot 20 Presence";
        stInfo.status = offOnStatus;
        staticInfo.put("vUrsRefPresSlot20_INFO", new MTParameter(stInfo,
                23, true,
                1));
        stInfo = new MTStatusInfo();
        stInfo.name = "AES1 Reference Presence";
        stInfo.status = offOnStatus;
        staticInfo.put("dAES1RefPresence_INFO", new MTParameter(stInfo,
                23, true,
                1));

        // Three reference states. checkAbusRef produces only 0 and 2.
        stInfo = new MTStatusInfo();
        stInfo.name = "Reference Status";
        stInfo.status = new MTStatus[3];
        stInfo.status[0] = new MTStatus("OK",null,1);
        stInfo.status[1] = new MTStatus("Error, No Master Card",null,3);
        stInfo.status[2] = new MTStatus("Error, Reference Input Mismatch",null,3);
        staticInfo.put("avRefStatus_INFO",new MTParameter(stInfo,
                                                          23, true,
                                                          1));

        chInf = new MTChoiceInfo();
        chInf.name = "Card Link Config";
        chInf.choices = new MTChoice[6];
        for (int i = 0; i < chInf.choices.length; i++) {
            chInf.choices[i] = new MTChoice(CS_AUDIO_VALS_2[i],
                                            CS_AUDIO_VALS_RCP_2[i], true);
        }
        param = new MTParameter(chInf, 22, true, 2);
        staticInfo.put("aBusOUTCfg_INFO", param);

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[29];
        stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[77] + " Slot 10",null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[77] + " Slot 20",null, 1);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[268],null,1);
        stInfo.status[3] = new MTStatus("Free-Run",null,1);
        staticInfo.put("avRefOrigin_INFO"
                       , new MTParameter(stInfo,
                                         23, true,
                                         1));

        // Eleven URS states: getUrsStatusVal gives 0..9, and _1171 uses 10 for an absent slot.
        MTStatus[] status = new MTStatus[11];
        status[0] = new MTStatus("No Lock",null, 0);
        status[1] = new MTStatus("Undefined",null, 0);
        status[2] = new MTStatus("23.976 Hz source",null, 1);
        status[3] = new MTStatus("24.0 Hz source",null, 1);
        status[4] = new MTStatus("25.0 Hz source",null, 1);
        status[5] = new MTStatus("29.97 Hz source",null, 1);
        status[6] = new MTStatus("30.0 Hz source",null, 1);
        status[7] = new MTStatus("48 kHz source",null, 1);
        status[8] = new MTStatus("96 kHz source",null, 1);
        status[9] = new MTStatus("GPS source",null, 1);
        status[10] = new MTStatus("N/A",null, 0);
        stInfo = new MTStatusInfo();
        stInfo.name = "URS-10";
        stInfo.status = status;
        param = new MTParameter(stInfo, 23, true,
                                1);
        staticInfo.put(URS_REF_TYPES_I[0], param);
        stInfo = new MTStatusInfo();
        stInfo.name = "URS-20";
        stInfo.status = status;
        param = new MTParameter(stInfo, 23, true,
                                1);
        staticInfo.put(URS_REF_TYPES_I[1], param);

        // Indexed by the value _1181 derives from the rear-card code.
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[31];
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("110-DRP or 110-3DRP (HD-26)",null,1);
        stInfo.status[1] = new MTStatus("75-DRP or 75-3DRP (HD-26)",null,1);
        stInfo.status[2] = new MTStatus("75-TRP (BNC)",null,1);
        stInfo.status[3] = new MTStatus("No Rear / Invalid",null,2);
        staticInfo.put("dRearType_INFO",
                       new MTParameter(stInfo,
                                       23, true,
                                       1));

        // *****************************************************************************
        // Reverberation params
        chInf = new MTChoiceInfo();
        chInf.name = "Enable";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < REV_CONFIG_ENABLED_I.length; i++) {
            staticInfo.put(REV_CONFIG_ENABLED_I[i], param);
        }
        // Choices 0..2 are written by setREV_CONFIG_PROG_TYPE as hardware 0, 2 and 3.
        chInf = new MTChoiceInfo();
        chInf.name = "Type";
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice("Silence",null,true);
        chInf.choices[1] = new MTChoice("File 1",null,true);
        chInf.choices[2] = new MTChoice("File 2",null,true);
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < REV_CONFIG_PROG_TYPE_I.length; i++) {
            staticInfo.put(REV_CONFIG_PROG_TYPE_I[i], param);
        }

        // *****************************************************************************
        // Test params        
        chInf = new MTChoiceInfo();
		// Four choices, matching the 2-bit per-AES fields of the two test bytes.
		chInf.name = "AES";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("OFF",null,true);
		chInf.choices[1] = new MTChoice("EBU",null,true);
		chInf.choices[2] = new MTChoice("Apology #1",null,true);
		chInf.choices[3] = new MTChoice("Apology #2",null,true);
		param = new MTParameter(chInf, 22, true, 2);
		for(int i=0;i<TEST_PGM_I.length;i++)
		{
			staticInfo.put(TEST_PGM_I[i], param);
			staticInfo.put(TEST_MONTR_I[i], param);
		}
		
        // *****************************************************************************
        // Metering
            
        MTChoice[] chOffOn = new MTChoice[2];
        chOffOn[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chOffOn[1] = new MTChoice(LEX.GenericKeys[18], null, true);
         
        for (int i = 0; i < 8; i++) {
            chInf = new MTChoiceInfo();
            chInf.name = ALM_NAME[i];
            chInf.choices = chOffOn;
            staticInfo.put(METER_ENABLED_INFO[i], new MTParameter(chInf,
                    22,
                    true, 2));
        }
        
        // The entries are filled by index, not in source order; index i corresponds to rate code i
        // in _1041.
        chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[241],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93],null,true);
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[242],null,true);
		
		staticInfo.put("aMeter_freq_INFO",new MTParameter(chInf,
								   22,true,
								   2));

		chInf = new MTChoiceInfo();
		chInf.name = "Metering";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("VU",null,true);
		chInf.choices[1] = new MTChoice("Loudness (PCM only)",null,true);		
		staticInfo.put("aMeter_viewType_INFO",new MTParameter(chInf,
								   22,true,
								   2));

        sldr = new MTSliderInfo("Duration",0,69,1,10,0,null);
        param = new MTParameter(sldr,21,true,2);
        staticInfo.put("dRevConfig_Rep_1_INFO",param);
        sldr = new MTSliderInfo("Duration",0,69,1,10,0,null);
        param = new MTParameter(sldr,21,true,2);
        staticInfo.put("dRevConfig_Rep_2_INFO",param);

        // Twelve choices, matching the 0..11 range of each 4-bit meter selection.
        chInf = new MTChoiceInfo();
        chInf.name = "Selection";
        chInf.choices = new MTChoice[12];
        chInf.choices[0] = new MTChoice("Input 1",null,true);
        chInf.choices[1] = new MTChoice("Input 2",null,true);
        chInf.choices[2] = new MTChoice("Program",null,true);
        chInf.choices[3] = new MTChoice("Monitoring",null,true);
        chInf.choices[4] = new MTChoice("Input 1 - AES1 Dolby E",null,true);
        chInf.choices[5] = new MTChoice("Input 1 - AES2 Dolby E",null,true);
        chInf.choices[6] = new MTChoice("Input 1 - AES3 Dolby E",null,true);
        chInf.choices[7] = new MTChoice("Input 1 - AES4 Dolby E",null,true);
        chInf.choices[8] = new MTChoice("Input 2 - AES1 Dolby E",null,true);
        chInf.choices[9] = new MTChoice("Input 2 - AES2 Dolby E",null,true);
        chInf.choices[10] = new MTChoice("Input 2 - AES3 Dolby E",null,true);
        chInf.choices[11] = new MTChoice("Input 2 - AES4 Dolby E",null,true);

        param = new MTParameter(chInf, 22, true, 2);
        
        staticInfo.put(METER_INPUT_ENABLED_INFO[0], param);
        staticInfo.put(METER_INPUT_ENABLED_INFO[1], param);

		// *****************************************************************************
		// Bypass 
		stInfo = new MTStatusInfo();
		// Six bypass states indexed by processBypassStatus: entries 0..2 are the active path, and
		// entries 3..5 are the same payloads on the passive path.
		stInfo.name = LEX.GenericTitles[84];
		stInfo.status = new MTStatus[6];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[321]+", Audio Path: Active via Card",null, 1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[75]+", Audio Path: Active via Card",null, 1);
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[343]+", Audio Path: Active via Card",null,2);
		stInfo.status[3] = new MTStatus(LEX.GenericKeys[321]+", Audio Path: Passive via Relays",null, 2);
		stInfo.status[4] = new MTStatus(LEX.GenericKeys[75]+", Audio Path: Passive via Relays",null, 2);
		stInfo.status[5] = new MTStatus(LEX.GenericKeys[343]+", Audio Path: Passive via Relays",null,2);
		staticInfo.put("dBypassStatus_INFO",new MTParameter(stInfo,
									  23, true,
									  1));
		
    }


  protected HashMap getParamInfos() {
    // Returns a new map on each call, holding the shared static descriptors plus per-instance
    // entries; unsupported firmware gets only the warning set. It also assigns audioTokens, which
    // startTransmitter needs. If the local address lookup throws, the whole block is skipped, so
    // audioTokens and the RTSP list are not set.
    if(serviceVersion == -1) {
      return getFirwareWarningInfos();
    }
    HashMap x = new HashMap();
    x.putAll(staticInfo);

    MTChoiceInfo chInf = new MTChoiceInfo();
    chInf.name = "Input1";
    chInf.choices = OFF_ON_CHOICES;
    x.put("vInput1Selection_INFO",new MTParameter(chInf,22,true,2));

    chInf = new MTChoiceInfo();
    chInf.name = "Input2";
    chInf.choices = OFF_ON_CHOICES;
    x.put("vInput2Selection_INFO",new MTParameter(chInf,22,true,2));

    x.put("vInput1Selection", ServiceConstants.IntegerParams[0]);
    x.put("vInput2Selection", ServiceConstants.IntegerParams[0]);

    chInf = new MTChoiceInfo();
    chInf.name = "Silent Switch Enable";
    chInf.choices = OFF_ON_CHOICES;
    MTParameter param = new MTParameter(chInf, 22, true, 2);
    x.put("vSSOEnabled_INFO", param);

    chInf = new MTChoiceInfo();
    chInf.name = "Audio Path";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("Active, via Card and Relays","ACTV",true);
    chInf.choices[1] = new MTChoice("Passive, via relays only", "PASV",true);
    param = new MTParameter(chInf, 22, true, 2);
    x.put("aAudPath_INFO", param);

    x.put("dLocalConfig",new MTParameter(new Integer(0),1,true,1));
    x.put("dLoadFactory",new MTParameter(new Integer(0),1,true, 2));
    x.put("dUserMode",new MTParameter(new Integer(userMode),1,true,2));
    x.put("dLoadConfig",new MTParameter(new Integer(0),1,true, 2));
    x.put("dSaveConfig",new MTParameter(new Integer(0),1,true, 2));


    try{
      String rtspStr = InetAddress.getLocalHost().getHostAddress();

      // One stream name per AES: the card token plus "_1_A" to "_8_A". The RTSP URLs reuse the
      // same names after the local address.
      audioTokens = new String[]{data.token+"_1_A", data.token+"_2_A", data.token+"_3_A", data.token+"_4_A", data.token+"_5_A", data.token+"_6_A", data.token+"_7_A", data.token+"_8_A"};

      String ALM_RTSP[] = new String[8];
      for(int i =0 ; i<8; i++)
        ALM_RTSP[i] = "rtsp://"+rtspStr+"/"+audioTokens[i];
      x.put("rtspURL_Audio",new MTParameter(ALM_RTSP, 4, true, 1));
    } catch(Exception e) {

    }

    x.put("rSwitcherName",new MTParameter(data.token, 4, true, 1));

    MTStatusInfo stInfo = new MTStatusInfo();
    stInfo.name = "A Presence";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],null,1);
    x.put("aAbusDetExternal_INFO", new MTParameter(stInfo,23,true,1));

    x.put("ddeprecatd",ServiceConstants.IntegerParams[deprecated ? 1 : 0]);

    return x;
  }
  private boolean _1008(byte[] raw, Map map) {
    // Each family reads its status bits from a fixed byte: AES 0, data type 1-2, overload 3-4, max
    // 5-6, min 7-8, silence 9-10, dynamics 11-12, imbalance 13, phase 14, stereo width 15, program
    // config 16, dialnorm 17. AES runs first because the other families' status depends on AES
    // validity. Every family except AES passes forceIt true, so its status is recomputed on each
    // reply.
    statusBytes = raw;

    aesAlarms.checkStatus(raw, map);
    dataTypeAlarms.checkStatus(raw, map);
    overloadAlarms.checkStatus(raw, map);
    maxLevelAlarms.checkStatus(raw, map);
    minLevelAlarms.checkStatus(raw, map);
    silenceAlarms.checkStatus(raw, map);
    dynamicsAlarms.checkStatus(raw, map);
    imbalanceAlarms.checkStatus(raw, map);
    phaseAlarms.checkStatus(raw, map);
    stwAlarms.checkStatus(raw, map);
    progConfigAlarms.checkStatus(raw, map);
    dialnormAlarms.checkStatus(raw, map);

    // one hardware status bit per global alarm
    for(int i=0; i<5; i++) {
      global_hard_st[i] = (statusBytes[18] >> i) & 1;
      refreshGlobalStatus(i,map);
    }

    processPCM(map);

    processAesStatus2(map);

    return true;
  }
  private boolean _1011(byte[] raw, Map map) {
    // Handles a single-record update. raw[0] is the family id (0 AES to 11 dialnorm, 12..16
    // global) and raw[1] the record index, the same layout that _0015 builds.
    if(!memBlockInitialized)
      return false;

    int id = checkRange(raw[0],0,16);
    int ch = checkRange(raw[1],0,16);

    if(id == 0 || (id >= 7 && id <= 11)) {
      ch = checkRange(raw[1],0,7);
    }

    switch (id) {
      case 0:
        // An AES record change can alter AES validity, so PCM and every other family are refreshed
        // as well.
        aesAlarms.processMessage(raw, map);
        processPCM(map);

        dataTypeAlarms.refresh(map);
        overloadAlarms.refresh(map);
        maxLevelAlarms.refresh(map);
        minLevelAlarms.refresh(map);
        silenceAlarms.refresh(map);
        dynamicsAlarms.refresh(map);
        imbalanceAlarms.refresh(map);
        phaseAlarms.refresh(map);
        stwAlarms.refresh(map);
        progConfigAlarms.refresh(map);
        dialnormAlarms.refresh(map);
        break;
      case 1:
        dataTypeAlarms.processMessage(raw, map);
        break;
      case 2:
        overloadAlarms.processMessage(raw, map);
        break;
      case 3:
        maxLevelAlarms.processMessage(raw, map);
        break;
      case 4:
        minLevelAlarms.processMessage(raw, map);
        break;
      case 5:
        silenceAlarms.processMessage(raw, map);
        break;
      case 6:
        dynamicsAlarms.processMessage(raw, map);
        break;
      case 7:
        imbalanceAlarms.processMessage(raw, map);
        break;
      case 8:
        phaseAlarms.processMessage(raw, map);
        break;
      case 9:
        stwAlarms.processMessage(raw, map);
        break;
      case 10:
        progConfigAlarms.processMessage(raw, map);
        break;
      case 11:
        dialnormAlarms.processMessage(raw, map);
        break;
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
        // Global records are stored at id - 12, so id 14 replaces the third record.
        globalBytes[id - 12] = raw;
        refreshGlobal(map);
        break;
    }

    processAesStatus2(map);

    return true;
  }
  // packs mode (bit 0), level (bits 1-2), led (bits 3-4) and gpi (bit 5) into one byte
  static byte getByte2(byte mode, byte level, byte led, byte gpi) {
    // Example: mode 1, level 2, LED 3 and gpi 0 give 1 | 4 | 24 = 29.
    return (byte)((mode & 1) | ((level & 3) << 1) | ((led & 3) << 3) | ((gpi & 1) << 5));
  }
  private boolean _0015(byte[] raw, Map map) {
    // Parses the full alarm memory block once; later 0x0015 replies are ignored. For each family
    // it builds six-byte records in the layout _1011 delivers: byte 0 family id, byte 1 record
    // index, byte 2 the mode byte from getByte2, byte 3 duration, byte 4 threshold or flag bits,
    // and byte 5 for dialnorm only. Each field comes from its own per-record array in the block.
    if(!memBlockInitialized) {
      memBlockInitialized = true;
      byte[][] aesBytes = new byte[8][6];
      for(byte i=0; i<8; i++) {
        aesBytes[i][0] = 0;
        aesBytes[i][1] = i;
        aesBytes[i][2] = getByte2(raw[49 + i], raw[57 + i], raw[113 + i], raw[121 + i]);
        aesBytes[i][3] = raw[105 + i];
        // Five one-bit flags are packed into bits 0..4, which processAES reads as no lock, parity,
        // CRCC, validity and not-48.
        aesBytes[i][4] = (byte) ((raw[65 + i] & 1) | ((raw[73 + i] & 1) << 1) | ((raw[81 + i] & 1) << 2) | ((raw[89 + i] & 1) << 3) | ((raw[97 + i] & 1) << 4));
      }
      aesAlarms.dataBytes = aesBytes;
      aesAlarms.refresh(map);

      byte[][] dataTypeBytes = new byte[16][6];
      for(byte i=0; i<16; i++) {
        dataTypeBytes[i][0] = 1;
        dataTypeBytes[i][1] = i;
        dataTypeBytes[i][2] = getByte2(raw[129 + i], raw[145 + i], raw[241 + i], raw[257 + i]);
        dataTypeBytes[i][3] = raw[225 + i];
        // Four one-bit flags are packed into bits 0..3, which processDataType reads as pcm (0),
        // nonPcm (1), dolbyE (2) and dolbyD (3).
        dataTypeBytes[i][4] = (byte) ((raw[161 + i] & 1) | ((raw[193 + i] & 1) << 1) | ((raw[209 + i] & 1) << 2) | ((raw[177 + i] & 1) << 3));
      }
      dataTypeAlarms.dataBytes = dataTypeBytes;
      dataTypeAlarms.refresh(map);

      byte[][] overloadBytes = new byte[16][6];
      for(byte i=0; i<16; i++) {
        overloadBytes[i][0] = 2;
        overloadBytes[i][1] = i;
        overloadBytes[i][2] = getByte2(raw[273 + i], raw[289 + i], raw[337 + i], raw[353 + i]);
        overloadBytes[i][3] = raw[321 + i];
        // From overload on, byte 4 is a hardware threshold copied directly; the family's
        // getSoftThreshold converts it for display.
        overloadBytes[i][4] = raw[305 + i];
      }
      overloadAlarms.dataBytes = overloadBytes;
      overloadAlarms.refresh(map);

      byte[][] maxlevelBytes = new byte[16][6];
      for(byte i=0; i<16; i++) {
        maxlevelBytes[i][0] = 3;
        maxlevelBytes[i][1] = i;
        maxlevelBytes[i][2] = getByte2(raw[369 + i], raw[385 + i], raw[433 + i], raw[449 + i]);
        maxlevelBytes[i][3] = raw[417 + i];
        maxlevelBytes[i][4] = raw[401 + i];
      }
      maxLevelAlarms.dataBytes = maxlevelBytes;
      maxLevelAlarms.refresh(map);

      byte[][] minlevelBytes = new byte[16][6];
      for(byte i=0; i<16; i++) {
        minlevelBytes[i][0] = 4;
        minlevelBytes[i][1] = i;
        minlevelBytes[i][2] = getByte2(raw[465 + i], raw[481 + i], raw[529 + i], raw[545 + i]);
        minlevelBytes[i][3] = raw[513 + i];
        minlevelBytes[i][4] = raw[497 + i];
      }
      minLevelAlarms.dataBytes = minlevelBytes;
      minLevelAlarms.refresh(map);

      byte[][] silenceBytes = new byte[16][6];
      for(byte i=0; i<16; i++) {
        silenceBytes[i][0] = 5;
        silenceBytes[i][1] = i;
        silenceBytes[i][2] = getByte2(raw[561 + i], raw[577 + i], raw[625 + i], raw[641 + i]);
        silenceBytes[i][3] = raw[609 + i];
        silenceBytes[i][4] = raw[593 + i];
      }
      silenceAlarms.dataBytes = silenceBytes;
      silenceAlarms.refresh(map);

      byte[][] dynamicsBytes = new byte[16][6];
      for(byte i=0; i<16; i++) {
        dynamicsBytes[i][0] = 6;
        dynamicsBytes[i][1] = i;
        dynamicsBytes[i][2] = getByte2(raw[657 + i], raw[673 + i], raw[721 + i], raw[737 + i]);
        dynamicsBytes[i][3] = raw[705 + i];
        dynamicsBytes[i][4] = raw[689 + i];
      }
      dynamicsAlarms.dataBytes = dynamicsBytes;
      dynamicsAlarms.refresh(map);

      byte[][] imbalanceBytes = new byte[8][6];
      for(byte i=0; i<8; i++) {
        imbalanceBytes[i][0] = 7;
        imbalanceBytes[i][1] = i;
        imbalanceBytes[i][2] = getByte2(raw[753 + i], raw[761 + i], raw[785 + i], raw[793 + i]);
        imbalanceBytes[i][3] = raw[777 + i];
        imbalanceBytes[i][4] = raw[769 + i];
      }
      imbalanceAlarms.dataBytes = imbalanceBytes;
      imbalanceAlarms.refresh(map);

      byte[][] phaseBytes = new byte[8][6];
      for(byte i=0; i<8; i++) {
        phaseBytes[i][0] = 8;
        phaseBytes[i][1] = i;
        phaseBytes[i][2] = getByte2(raw[801 + i], raw[809 + i], raw[833 + i], raw[841 + i]);
        phaseBytes[i][3] = raw[825 + i];
        phaseBytes[i][4] = raw[817 + i];
      }
      phaseAlarms.dataBytes = phaseBytes;
      phaseAlarms.refresh(map);

      byte[][] stwBytes = new byte[8][6];
      for(byte i=0; i<8; i++) {
        stwBytes[i][0] = 9;
        stwBytes[i][1] = i;
        stwBytes[i][2] = getByte2(raw[849 + i], raw[857 + i], raw[881 + i], raw[889 + i]);
        stwBytes[i][3] = raw[873 + i];
        stwBytes[i][4] = raw[865 + i];
      }
      stwAlarms.dataBytes = stwBytes;
      stwAlarms.refresh(map);

      byte[][] mdProgBytes = new byte[8][6];
      for(byte i=0; i<8; i++) {
        mdProgBytes[i][0] = 10;
        mdProgBytes[i][1] = i;
        mdProgBytes[i][2] = getByte2(raw[897 + i], raw[905 + i], raw[937 + i], raw[945 + i]);
        mdProgBytes[i][3] = raw[929 + i];
        mdProgBytes[i][4] = raw[913 + i];
      }
      progConfigAlarms.dataBytes = mdProgBytes;
      progConfigAlarms.refresh(map);

      byte[][] mdDialnormBytes = new byte[8][6];
      for(byte i=0; i<8; i++) {
        mdDialnormBytes[i][0] = 11;
        mdDialnormBytes[i][1] = i;
        mdDialnormBytes[i][2] = getByte2(raw[953 + i], raw[961 + i], raw[993 + i], raw[1001 + i]);
        mdDialnormBytes[i][3] = raw[985 + i];
        mdDialnormBytes[i][4] = raw[969 + i];
        // Dialnorm records carry two thresholds: byte 4 is the lower one and byte 5 the upper one.
        mdDialnormBytes[i][5] = raw[977 + i];
      }
      dialnormAlarms.dataBytes = mdDialnormBytes;
      dialnormAlarms.refresh(map);

      globalBytes = new byte[5][6];
      for(int i=0; i<5; i++) {
        int idx = 1009 + i * 6;
        globalBytes[i][0] = (byte) (12 + i);
        globalBytes[i][1] = 0;
        // Global records sit six bytes apart from offset 1009. Only the enable bit (bit 0) and the
        // LED value (bits 3-4) are stored in byte 2.
        globalBytes[i][2] = (byte) ((raw[idx] & 1) | ((raw[idx + 4] & 3) << 3));
      }
      refreshGlobal(map);
    }

    return true;
  }
  private void refreshGlobal(Map map) {
    // Reads the enable bit and LED value from byte 2 of each global record. An enable change
    // re-evaluates that global status immediately.
    int idxParam;
    int tmp;
    for(int i=0; i<5; i++) {
      idxParam = 72 + i;
      tmp = globalBytes[i][2] & 1;
      if(global_en[i] != tmp) {
        global_en[i] = tmp;
        map.put(PARAMS_E[idxParam],ServiceConstants.IntegerParams[tmp]);
        refreshGlobalStatus(i,map);
      }

      tmp = (byte)((globalBytes[i][2] >> 3) & 3);
      if(global_led[i] != tmp) {
        global_led[i] = tmp;
        map.put(PARAMS_LED[idxParam],ServiceConstants.IntegerParams[tmp]);
      }
    }
  }
  private void refreshGlobalStatus(int idx, Map exMap) {
    // Needs both the enable and the hardware bit. Disabled gives -1, a clear bit gives 0 and a set
    // bit gives 1; a change is dispatched to logsID2 and published under PARAMS_ST[72 + idx]
    // through convertLogToStatus.
    if(global_en[idx] != -1 && global_hard_st[idx] != -1) {
      int st;
      if(global_en[idx] == 0) {
        st = -1;
      } else if(global_hard_st[idx] == 0) {
        st = 0;
      } else {
        st = 1;
      }

      if(global_st[idx] != st) {
        global_st[idx] = st;
        dispatchAlarm(logsID2[idx],global_st[idx]);
        int idxParamStatus = 72 + idx;
        exMap.put(PARAMS_ST[idxParamStatus],ServiceConstants.IntegerParams[convertLogToStatus(global_st[idx])]);
      }
    }
  }
  private void setAlarmMsg(byte[] raw, int val, int idx, String key) {
    // Sends 0x1012 as the two opcode bytes followed by a copy of the record. idx counts from the
    // start of the message, so 4 replaces record byte 2 (mode), 5 byte 3 (duration), 6 byte 4 and
    // 7 byte 5. The eight-byte buffer holds exactly a six-byte record.
    byte[] msg = new byte[8];
    msg[0] = 16;
    msg[1] = 18;
    System.arraycopy(raw, 0, msg,2, raw.length);
    msg[idx] = (byte) val;
    setCommand(0x1012,msg,key,false);
  }
  void setParameterGlobal(int[] idxParam, String key, String type, int val) {
    // Kind 0 writes the enable into bit 0 of the record's mode byte. Kind 2 writes the LED value
    // in binary into bits 3 and 4; for example, 3 sets both bits and 2 sets only bit 4. Other
    // kinds send nothing.
    int idxGlobal = idxParam[0] - 72;
    byte mode;
    byte[] raw = globalBytes[idxGlobal];

    if(idxParam[1] == 0) {
      int tmp = DensiteByteParser.getNewIntVal(type,val,global_en[idxGlobal],0,1);
      if(tmp != Integer.MAX_VALUE) {
        mode = DensiteByteParser.insertBitInByte(raw[2], tmp, 0);
        setAlarmMsg(raw,mode,4, key);
      }
    } else if(idxParam[1] == 2) {
      int tmp = DensiteByteParser.getNewIntVal(type,val,global_led[idxGlobal],0,3);
      if(tmp != Integer.MAX_VALUE) {
        int b3 = tmp == 1 || tmp == 3 ? 1 : 0;
        int b4 = tmp >= 2 ? 1 : 0;

        mode = DensiteByteParser.insertBitInByte(raw[2], b3, 3);
        mode = DensiteByteParser.insertBitInByte(mode, b4, 4);

        setAlarmMsg(raw,mode,4, key);
      }
    }

  }
  public Object getParameter(Object paramID) {
    // Integer 1000 returns the progress percentage. Firmware queries are answered by action type:
    // 100 gives 101 with the parsed version, 102 gives 103, and 105 reports the last profile write
    // as 106 (failed), 107 (still waiting) or 108 (finished). Profile requests block inside
    // getProfileData.
    if (paramID instanceof Integer) {
      int x = ((Integer) paramID).intValue();
      if (x == 1000) {
        return new Integer(super.getProgressPercentage());
      }
    } else if (paramID instanceof MTFirmwareData) {
      MTFirmwareData fdata = (MTFirmwareData)paramID;
      if (fdata.actionType == 100) {
        fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
        return fdata;
      } else if (fdata.actionType == 102) {
        fdata = new MTFirmwareData(103);
        return fdata;
      }
      else if (fdata.actionType == 105) {
        int x =  105;
        if(writeProfileFailed) {
          x =  106;
        } else if(waitForWritingProfile) {
          x =  107;
        } else {
          x =  108;
        }
        return new MTFirmwareData(x);
      }

    } else if (paramID instanceof MTProfileData) {
      return getProfileData((MTProfileData)paramID);
    } else if (paramID.equals("dLongID")) {
      return data.token;
    } else if (paramID.equals("dAPOLOGY_FILE_START_TIME")) {
      return apologyStartTime;
    } else if("get_profiles".equals(paramID)) {
      return PROFILES_LIST;
    }
    return super.getParameter(paramID);
  }


    /**
     * Requests the given profile from the card and waits for the reply.
     */
    private MTProfileData getProfileData(MTProfileData param) {

        // Blocking read. pData is prepared before the request goes out, and _1033 or
        // restorePointDone fills it and clears waitForProfile. The loop polls up to 30 times at
        // 500 ms; _1033 clears the flag without a notify, so the wait ends at the next poll. After
        // a timeout, pData is returned without data.
        waitForProfile = true;
        pData = new MTProfileData(param.presetID, null);

        if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
            if (!doGetRestorePoint()) {
                waitForProfile = false;
                TIMEOUT_ON_RECEIVE = 3000;
                return null;
            }

        } else {

            // set the get profile command
            byte[] msg = {0x02 * 8, 0x32, 0};
            // Preset ids map to slot bytes: current 0, user profiles 1..5. Any other id returns
            // null without sending.
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
                msg[2] = 0;
            else if (param.presetID.equals(MTProfileData.USER1_PROFILE))
                msg[2] = 1;
            else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
                msg[2] = 2;
            else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
                msg[2] = 3;
            else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
                msg[2] = 4;
            else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
                msg[2] = 5;
            else {
                waitForProfile = false;
                TIMEOUT_ON_RECEIVE = 3000;
                return null;
            }

            // 4146 is 0x1032, matching message bytes 0x10 0x32. The reply arrives as 0x1033.
            setCommand(4146, msg, "PROFILE_GET", true);

        }
        // Current and all-profile reads also carry the alarm group, and the current read carries
        // the meter config. A later write reapplies the group through setExtraProfileParameters.
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            HashMap extra = new HashMap();
            if (meterBytes != null)
                extra.put("aMeter_E", meterBytes);

            if (alarmGrp != null)
                extra.put("dServiceAlarmGroup", alarmGrp);

            pData.parameters = extra;
        } else if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
            HashMap extra = new HashMap();
            if (alarmGrp != null)
                extra.put("dServiceAlarmGroup", alarmGrp);

            pData.parameters = extra;

        }

        int cc = 0;
        synchronized (waitProfileObject) {
            while (waitForProfile && cc++ < 30) {
                try {
                    waitProfileObject.wait(500); // max 15 secs
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        TIMEOUT_ON_RECEIVE = 3000;
        return pData;
    }
    private boolean _1033(byte[] msg, HashMap h) {

        // Replies that arrive when no read is pending are ignored. Otherwise the first payload
        // byte is dropped and the rest becomes the profile data.
        if (!waitForProfile)
            return false;

        byte[] c = new byte[msg.length - 1];
        System.arraycopy(msg, 1, c, 0, msg.length - 1);
        pData.data = c;

        synchronized (waitProfileObject) {
            waitForProfile = false;
        }

        return false;
    }
    protected void restorePointDone(int errCode) {
        // Called when a restore-point read finishes: it stores the error code and list in pData if
        // a read is pending, then releases the waiting loop.
        TIMEOUT_ON_RECEIVE = 3000;

        if (waitForProfile) {
            pData.restorePointError = errCode;
            pData.data = restorePointList;
        }
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
    }
    private void setProfileData(MTProfileData param) {

        // Blocking write. ALL_PROFILE goes through doSetRestorePoint; other presets send 0x1034
        // (4148) with the slot byte followed by the data. It waits up to 15 s for ackReception to
        // clear waitForWritingProfile and marks failure otherwise. On success it waits one more
        // second, and for current or all profiles another second, before reapplying the saved
        // alarm group.
        TIMEOUT_ON_RECEIVE = 15000;
        writeProfileFailed = false;
        waitForWritingProfile = true;

        if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {

            if (!doSetRestorePoint((List) param.data)) {
                waitForWritingProfile = false;
            }

        } else {

            byte[] newData = (byte[]) param.data;
            byte[] msg = new byte[newData.length + 3];
            msg[0] = 0x02 * 8;
            msg[1] = 0x34;

            // set the set profile command
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
                msg[2] = 0;
            else if (param.presetID.equals(MTProfileData.USER1_PROFILE))
                msg[2] = 1;
            else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
                msg[2] = 2;
            else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
                msg[2] = 3;
            else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
                msg[2] = 4;
            else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
                msg[2] = 5;
            else
                return;

            System.arraycopy(newData, 0, msg, 3, newData.length);

            TIMEOUT_ON_RECEIVE = 15000;
            writeProfileFailed = false;
            waitForWritingProfile = true;
            setCommand(4148, msg, "PROFILE_SET", false);

        }

        int cc = 0;
        synchronized (waitWritingProfileObject) {
            while (waitForWritingProfile && cc++ < 30) {
                try {
                    waitWritingProfileObject.wait(500); // max 15 secs
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A flag still set after the loop means no acknowledgement arrived within 30 polls, so
            // the write counts as failed.
            if (waitForWritingProfile)
                writeProfileFailed = true;
        }

        TIMEOUT_ON_RECEIVE = 3000;

        if (!writeProfileFailed) {
            synchronized (waitWritingProfileObject) {
                try {
                    waitWritingProfileObject.wait(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (param.parameters != null && (param.presetID.equals(MTProfileData.CURRENT_PROFILE) ||
                    param.presetID.equals(MTProfileData.ALL_PROFILE))) {
                // wait before applying the extra parameters
                try {
                    Thread.sleep(1000);
                } catch (Exception eX) {
                    log.error("setProfileData", eX);
                }
                setExtraProfileParameters(param.parameters);
            }
        }
    }
    protected void ackReception() {
        // Acknowledgements are shared: during an upload each one sends the next packet, otherwise
        // it completes a pending profile write.
        if (apologyInProgress) {
            apologyAck();
            return;
        }

        synchronized (waitWritingProfileObject) {
            if (waitForWritingProfile)
                waitForWritingProfile = false;
        }

    }
    protected void nackReception() {
        // Only uploads react to a negative acknowledgement; the upload ends with progress mode 1.
        if (apologyInProgress) {
            abortApology(1);
            return;
        }
    }
    private void setExtraProfileParameters(HashMap params) {
        // Only dServiceAlarmGroup is applied. aMeter_E is skipped and any other key is ignored.
        Iterator it = params.keySet().iterator();
        while (it.hasNext()) {
            String k = (String) it.next();
            if (k.equals("aMeter_E")) {
                continue;
            }
            if (k.equals("dServiceAlarmGroup")) {
                ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
                copyAlarmGroup(alarmGroup, null);
            }
        }
    }
    protected void processPostInit() {
        // After the superclass step, this publishes the AES summary, registers the alarm handler,
        // starts the MSB adapter with the monitor source, and restores the meter streams from the
        // saved data. prossPostInitInProgress stays true during the restore so that saveData
        // writes nothing. Finally the eight per-AES meter switches are published.
        super.processPostInit();
        synchronized (ServiceStateTable) {
            processAesStatus2(ServiceStateTable);
        }

        initServiceAlarmHandler(data.token, alarmGrp);
        notifyProxy();

        msbAdapter.initializeParameters_Command(monitorSelectionVal);

        msbAdapter.initAdapter();
        msbAdapter.signalStatusChanged(false);
        HashMap savedData = LatchUtilities.readPresistantData(data.token);
        if (savedData != null) {
            prossPostInitInProgress = true;
            Integer val = (Integer) savedData.get("aMeter_E");
            Integer valAes = (Integer) savedData.get("aMeter_AES");
            // The restore needs both the group byte and the AES mask, and a group byte of 0 starts
            // nothing. For example, mask 33 starts AES 0 and 5, then sends the saved group byte,
            // rate and view type.
            if (valAes != null && val != null) {
                if (val != 0) {
                    int aes = valAes.intValue();
                    for (int i = 0; i < 8; i++) {
                        if ((aes >> i & 1) == 1) {
                            meterStatusUser[i] = 1;
                            startTransmitter(i);
                        }
                    }
                    int meterFr = ((Integer) savedData.get("aMeter_freq")).intValue();
                    int meterType = ((Integer) savedData.get("aMeter_viewType")).intValue();
                    activateMeter(val.intValue(), meterFr, meterType);
                }
            }
        }


        prossPostInitInProgress = false;
        synchronized (ServiceStateTable) {
            for (int i = 0; i < 8; i++) {
                ServiceStateTable.put(METER_ENABLED[i], ServiceConstants.IntegerParams[meterStatusUser[i]]);
            }
        }
        super.notifyProxy();

    }
    private void activateMeter(int val, int meterFr, int mType) {
        // Sends 0x1042 (4162) with the group byte, rate and view type, the same three fields that
        // _1041 decodes.
        byte[] msg = new byte[5];
        msg[0] = 2 * 8;
        msg[1] = 0x42;
        msg[2] = (byte) val;
        msg[3] = (byte) meterFr;
        msg[4] = (byte) mType;
        setCommand(4162, msg, "aMeter_E", false);

    }
    public void set_APOLOGY_FILE_0(String cmd, Object param) {
        set_APOLOGY_FILE(0, cmd, param);
    }
    public void set_APOLOGY_FILE_1(String cmd, Object param) {
        set_APOLOGY_FILE(1, cmd, param);
    }
    private void set_APOLOGY_FILE(int i, String cmd, Object param) {

        if (apTimer != null)
            return;

        apTimer = new ApologyTimer();

        apologyInProgress = true;

        apologyIndex = 0;
        Object[] xx = (Object[]) param;
        apologyData = (byte[]) xx[0];

        apologyStartTime = (Long) xx[1];

        sendStartApology(i);


    }
    /**
     * Helper class to manage timer for apology....
     */
    class ApologyTimer implements MillisCountTimerClient {
    /**
     * set once the timer has been cleaned up
     */
        volatile boolean stopped;
    /**
     * internal counter
     */
        int counter;

        ApologyTimer() {
            MillisCountTimer.register(this, 1);
        }

        public void timeout(int timerNumber) {
            // A timeout ends the upload with progress mode 1, the same result as a negative
            // acknowledgement.
            MTDensiteService_99.this.abortApology(1);
        }

    /**
     * starts timercount
     */
        synchronized void startCount() {
            // Counts 5000 ms on timer 0. sendStartApology and every packet call this again, so the
            // countdown starts anew after each packet.
            MillisCountTimer.startCount(this, 0, 5000);
        }

        /**
         * free up the timer
         */
        void cleanUp() {
            MillisCountTimer.unregister(this);
            stopped = true;
        }

    }
    private void abortApology() {
        // User abort: reports mode 2 first, then tells the card with 0x0017 and a zero byte.
        abortApology(2);
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = 0x17;
        msg[2] = 0;
        setCommand(23, msg, "dAPOLOGY_FILE_ABORT", false);
    }
    private void apologyAck() {
        sendNextApologyPacket();
    }
    private void abortApology(int mode) {
        // Ends the upload in every case: it clears the flag, frees the timer, resets the start
        // time to 0 and publishes APOLOGY_MODES[mode]. Mode 0 follows the last packet, 1 a timeout
        // or nack, and 2 a user abort.
        apologyInProgress = false;
        if (apTimer != null) {
            apTimer.cleanUp();
            apTimer = null;
        }
        apologyStartTime = new Long(0l);

        sendProxyMsg("dAplologyFile_Progress", new MTParameter(new Integer(APOLOGY_MODES[mode]), 1, true, 1));
    }
    private void sendStartApology(int i) {
        // Sends 0x0017 with 0x10 for slot 0 or 0x11 for slot 1, then starts the timeout. The first
        // acknowledgement triggers the first data packet.
        sendAplologyProgress();
        apologyProgressCounter = 0;
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = 0x17;
        msg[2] = (byte) (i == 0 ? 0x10 : 0x11);
        setCommand(23, msg, APOLOGY_FILE[i], false);
        apTimer.startCount();
    }
    private void sendNextApologyPacket() {

        // Each packet is 38 bytes: header 0x00 0x18, a 24-bit big-endian offset, and up to 33 data
        // bytes, with the last packet zero-padded. A 100-byte file goes out at offsets 0, 33, 66
        // and 99 (1 byte). After the last packet is acknowledged, 0x0017 with 0 closes the
        // transfer and abortApology(0) reports completion.
        if (apologyIndex < apologyData.length) {
            byte[] msg = new byte[38];
            msg[0] = 0;
            msg[1] = 0x18;
            msg[2] = (byte) (apologyIndex >> 16);
            msg[3] = (byte) (apologyIndex >> 8);
            msg[4] = (byte) apologyIndex;
            int len = Math.min(33, apologyData.length - apologyIndex);
            System.arraycopy(apologyData, apologyIndex, msg, 5, len);
            setCommand(24, msg, APOLOGY_FILE[0], false, 1);
            apologyIndex += len;
            apTimer.startCount();
            sendAplologyProgress();
        } else {
            byte[] msg = new byte[3];
            msg[0] = 0;
            msg[1] = 0x17;
            msg[2] = 0;
            setCommand(23, msg, APOLOGY_FILE[0], false);
            abortApology(0);
        }
    }
    private void sendAplologyProgress() {
        // Progress is in hundredths of a percent, 0..10000, and is sent only at completion or on
        // every 30th call. A 3300-byte file (100 packets) reports 3000 after packet 30, then 6000,
        // 9000 and finally 10000.
        int i = (int) (10000.0 * apologyIndex / apologyData.length);
        if (i == 10000)
            sendProxyMsg("dAplologyFile_Progress", new MTParameter(new Integer(i), 1, true, 1));
        else {
            apologyProgressCounter++;
            if (apologyProgressCounter == 30) {
                sendProxyMsg("dAplologyFile_Progress", new MTParameter(new Integer(i), 1, true, 1));
                apologyProgressCounter = 0;
            }
        }
    }
    private void sendProxyMsg(String key, MTParameter p) {
        // Publishes one entry immediately, then empties ServiceStateTable, so anything else
        // pending in the table is sent along with it and then removed.
        synchronized (ServiceStateTable) {
            ServiceStateTable.put(key, p);
            notifyProxyListeners();
            ServiceStateTable.clear();
        }
    }
    private boolean _1041(byte[] msg, HashMap h) {

        // Byte 0 bits 0 and 1 are the two group enables, byte 1 holds the rate (bits 0-1) and view
        // type (bit 2), and byte 2 holds the two 4-bit selections.
        meterBytes = msg;
        boolean isChanged = false;
        int v;

//************** ALM TYPE
        for (int i = 0; i < 2; i++) {
            int val = (meterBytes[0] & 1 << i) == 0 ? 0 : 1;
            if (meterStatus[i] != val) {
                meterStatus[i] = val;
                isChanged = true;
            }
        }

//************** ALM FREQUENCY
        v = checkRange(meterBytes[1] & 3, 0, 2);
        if (meterFreqVal != v) {
            meterFreqVal = v;
            isChanged = true;
            h.put("aMeter_freq", ServiceConstants.IntegerParams[v]);
            // Rate codes 0, 1 and 2 give intervals of 100, 120 and 150; almData copies the
            // interval into each record header.
            freqMillis = (v == 0 ? 100 : (v == 1 ? 120 : 150));
        }

//*************ALM VU TYPE
        v = meterBytes[1] >> 2 & 1;
        if (vuType != v) {
            vuType = v;
            isChanged = true;
            h.put("aMeter_viewType", ServiceConstants.IntegerParams[v]);
        }

//************** ALM SELECTION
        //***ALLM0 SELECTION
        v = checkRange(meterBytes[2] & 15, 0, 11);
        if (meterSelection[0] != v) {
            meterSelection[0] = v;
            h.put(METER_INPUT_ENABLED[0], ServiceConstants.IntegerParams[v]);
        }

        //***ALLM1 SELECTION
        v = checkRange(meterBytes[2] >> 4 & 15, 0, 11);
        if (meterSelection[1] != v) {
            meterSelection[1] = v;
            h.put(METER_INPUT_ENABLED[1], ServiceConstants.IntegerParams[v]);
        }


        // Only group, rate and view-type changes are saved; selection changes are not.
        if (isChanged)
            saveAlmData();
        return true;


    }
    private void saveAlmData() {

        // Stores the group byte unsigned, the rate, the view type and a mask of user-enabled AES;
        // for example, AES 0 and 5 on give 1 + 32 = 33. Nothing is stored before allDataReady.
        if (allDataReady) {

            dataToSave.put("aMeter_E", new Integer(meterBytes[0] & 255));
            dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
            dataToSave.put("aMeter_viewType", new Integer(vuType));
            int x = 0;
            for (int i = 0; i < 8; i++)
                x = x | meterStatusUser[i] << i;
            dataToSave.put("aMeter_AES", new Integer(x));
        } else {
            return;
        }

        saveData();
    }
    private void saveData() {
        // Writes dataToSave to disk, but only after allDataReady and outside the post-init
        // restore.
        if (allDataReady && !prossPostInitInProgress)
            LatchUtilities.writePresistantData(data.token, dataToSave);

    }
    public void setMeterInputEnabled_0(String key, Object val) {
        setMeterInputEnabled(0, key, val);
    }
    public void setMeterInputEnabled_1(String key, Object val) {
        setMeterInputEnabled(1, key, val);
    }
    private void setMeterInputEnabled(int i, String key, Object val) {

        // Combines the new 0..11 selection with the other meter's nibble; for example, meter 1 set
        // to 5 while meter 0 is 2 gives 0x52. The result is written to meter byte 2.
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(), meterSelection[i], 0, 11);
        if (v == Integer.MAX_VALUE)
            return;
        if (i == 0) {
            v = v | meterSelection[1] << 4;
        } else
            v = v << 4 | meterSelection[0];
        sendALM(4, v, METER_INPUT_ENABLED[i]);
    }
    public void setMeterEnabled_0(String k, Object v) {
        setMeterEnable(0, k, v);
    }
    public void setMeterEnabled_1(String k, Object v) {
        setMeterEnable(1, k, v);
    }
    public void setMeterEnabled_2(String k, Object v) {
        setMeterEnable(2, k, v);
    }
    public void setMeterEnabled_3(String k, Object v) {
        setMeterEnable(3, k, v);
    }
    public void setMeterEnabled_4(String k, Object v) {
        setMeterEnable(4, k, v);
    }
    public void setMeterEnabled_5(String k, Object v) {
        setMeterEnable(5, k, v);
    }
    public void setMeterEnabled_6(String k, Object v) {
        setMeterEnable(6, k, v);
    }
    public void setMeterEnabled_7(String k, Object v) {
        setMeterEnable(7, k, v);
    }
    private void setMeterEnable(int channelIdx, String key, Object val) {

        // The card has one meter bit per group of four AES, while users switch single AES.
        // Enabling starts that AES's stream and turns its group on if needed. Disabling stops the
        // stream and turns the group off only when no other AES in the group is still on; the
        // count runs after this AES has been cleared.
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(), meterStatusUser[channelIdx], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        int idx = channelIdx < 4 ? 0 : 1;


        if (v == 1) {
            meterStatusUser[channelIdx] = 1;
            startTransmitter(channelIdx);
            notifyProxyAlm(channelIdx);
            saveAlmData();
            if (meterStatus[idx] == 0)
                sendAlmMsg(idx, 1);
        } else {
            meterStatusUser[channelIdx] = 0;
            int numberOfActiveInGroup = 0;
            if (idx == 0) {
                for (int i = 0; i < 4; i++) {
                    if (meterStatusUser[i] == 1)
                        numberOfActiveInGroup++;
                }
            } else {
                for (int i = 4; i < 8; i++) {
                    if (meterStatusUser[i] == 1)
                        numberOfActiveInGroup++;
                }
            }
            closeTransmitter(channelIdx);
            notifyProxyAlm(channelIdx);
            saveAlmData();
            if (numberOfActiveInGroup == 0)
                sendAlmMsg(idx, 0);
        }


    }
    private void sendAlmMsg(int idx, int val) {
        // Rewrites bit idx of meter byte 0, the group enable for AES 0..3 (idx 0) or 4..7 (idx 1).
        byte x = DensiteByteParser.insertBitInByte(meterBytes[0], val, idx);
        sendALM(2, x, METER_ENABLED[idx]);
    }
    private void sendALM(int idx, int val, String key) {
        // Sends 0x1042 with the cached meter bytes and position idx replaced: 2 is byte 0, 3 byte
        // 1, 4 byte 2. Requires meterBytes from a 0x1041 reply.
        byte[] msg = new byte[meterBytes.length + 2];
        msg[0] = 2 * 8;
        msg[1] = 0x42;
        System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
        msg[idx] = ((byte) val);
        setCommand(4162, msg, key, false);
    }
    private void notifyProxyAlm(int i) {

        synchronized (ServiceStateTable) {
            ServiceStateTable.put(METER_ENABLED[i], ServiceConstants.IntegerParams[meterStatusUser[i]]);
        }
        notifyProxy();

    }
    public void setMeterFreq(String command, Object arg) {
        // Keeps the view type in bit 2; for example, rate 2 with view type 1 writes 6.
        int v = DensiteByteParser.getNewIntVal(command, ((Integer) arg).intValue(), meterFreqVal, 0, 2);
        if (v == Integer.MAX_VALUE)
            return;
        sendALM(3, v | vuType << 2, "aMeter_freq");

    }
    public void setMeterType(String command, Object arg) {
        // Keeps the rate in bits 0-1 and puts the new type in bit 2.
        int v = DensiteByteParser.getNewIntVal(command, ((Integer) arg).intValue(), vuType, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        sendALM(3, meterFreqVal | v << 2, "aMeter_viewType");
    }
    private void almData(byte[] payload) {

        // Turns a meter payload into one 44-byte record per AES and feeds each record to that
        // AES's stream. With both groups on the payload must be 256 bytes and gives eight records;
        // with one group on it must be 128 bytes and gives four records, sent to AES 0..3 or 4..7
        // depending on the enabled group. Any other size is dropped.
        if (!allDataReady)
            return;

        byte[][] contents = null;


        if (meterStatus[0] == 0 && meterStatus[1] == 0) {
            return;
        }

        // until the payload holds all samples, nothing is sent
        if (meterStatus[0] == 1 && meterStatus[1] == 1) {
            if (payload.length == 256)
                contents = new byte[8][44];
        } else {
            if (payload.length == 128)
                contents = new byte[4][44];
        }


        if (contents == null)
            return;


        // The payload holds 8 blocks of 4 bytes per record. Block i fills bytes 4+5i to 8+5i of
        // each record, and record j of block i starts at payload offset (i * records + j) * 4.
        int byteIdx = 0;
        int msgIdx = 4;

        for (int i = 0; i < 8; i++) {

            for (int j = 0; j < contents.length; j++) {

                // The first four output bytes keep the low six bits of payload bytes 0, 2, 1 and
                // 3, with the middle two swapped. The fifth byte takes bits 6-7 of byte 2 into
                // bits 2-3 and bits 6-7 of byte 3 into bits 0-1.
                contents[j][msgIdx] = (byte) (payload[byteIdx] & 63);
                contents[j][msgIdx + 1] = (byte) (payload[byteIdx + 2] & 63);
                contents[j][msgIdx + 2] = (byte) (payload[byteIdx + 1] & 63);
                contents[j][msgIdx + 3] = (byte) (payload[byteIdx + 3] & 63);
                contents[j][msgIdx + 4] = (byte) ((payload[byteIdx + 2] >> 4 & 12) | (payload[byteIdx + 3] >> 6 & 3));
                byteIdx += 4;
            }
            msgIdx += 5;

        }

        for (int i = 0; i < contents.length; i++) {
            // Fixed four-byte record header, with the meter interval in byte 1.
            contents[i][0] = -120;
            contents[i][1] = (byte) freqMillis;
            contents[i][2] = -104;
            contents[i][3] = 0;
        }

        if (contents.length == 4) {
            if (meterStatus[0] == 1) {
                for (int i = 0; i < 4; i++) {
                    if (tramitterStarted[i]) {
                        meterStream[i].updateData(contents[i], 0, contents[i].length);
                    }
                }
            } else if (meterStatus[1] == 1) {
                for (int i = 0; i < 4; i++) {
                    if (tramitterStarted[4 + i]) {
                        meterStream[4 + i].updateData(contents[i], 0, contents[i].length);
                    }
                }
            }
        } else {
            for (int i = 0; i < 8; i++) {
                if (tramitterStarted[i]) {
                    meterStream[i].updateData(contents[i], 0, contents[i].length);
                }
            }
        }

    }


  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
  /**
   * Four records per input from parameter index 68. Unlike the other families it keeps two
   * thresholds, lower in record byte 4 and upper in byte 5, both shown as 0..30.
   */
  class DialnormProbeAlarm extends BasicProbeAlarm {

    int[][] tresholdLower;

    int[][] tresholdHigher;

    DialnormProbeAlarm() {
      super(4, 68);

      tresholdLower = new int[2][4];
      tresholdHigher = new int[2][4];

      for (int i = 0; i < 2; ++i) {
        Arrays.fill(tresholdLower[i], -10);
        Arrays.fill(tresholdHigher[i], -10);
      }
    }

    void processMessage(byte[] m, Map map) {

      // Record indexes 4..7 belong to input 1. The record is stored before it is decoded, so
      // refresh and setParameter see the latest copy.
      dataBytes[m[1]] = m;

      int in = m[1] >= 4 ? 1 : 0;        // first stereo is 0, second stereo is 1
      int idx = m[1] >= 4 ? m[1] - 4 : m[1];

      processTresholdDurationMsg(in, idx, map, false);
    }

    void processTresholdDurationMsg(int in, int idx, Map map, boolean forceIt) {
      // In alarm mode 0 each input uses its own record (index idx + 4*in). Otherwise only the
      // input-0 call does any work, applying input 0's record to both inputs, so input 1's records
      // are not shown.
      if (alarmMode == 0) {
        int idxBytes = idx + in * chCount;
        byte[] m = dataBytes[idxBytes];
        processTresholdDurationMsg(in, idx, m, forceIt, map);
      } else if (in == 0) {   //only once
        byte[] m = dataBytes[idx];
        processTresholdDurationMsg(0, idx, m, forceIt, map);
        processTresholdDurationMsg(1, idx, m, forceIt, map);
      }
    }

    void processTresholdDurationMsg(int in, int idx, byte[] data, boolean forceIt, Map map) {
      // hardware thresholds 1..31 are shown as 30..0
      byte tmp = (byte) (30 - (MTDensiteCardService2.checkRange(data[4], 1, 31) - 1));
      if (tresholdLower[in][idx] != tmp) {
        tresholdLower[in][idx] = tmp;
        map.put(INPUT_PREFIX[in] + DCO17x1_0099Interface.PARAMS_V[68 + idx], ServiceConstants.IntegerParams[tmp]);
      }
      tmp = (byte) (30 - (MTDensiteCardService2.checkRange(data[5], 1, 31) - 1));
      if (tresholdHigher[in][idx] != tmp) {
        tresholdHigher[in][idx] = tmp;
        map.put(INPUT_PREFIX[in] + DIALNORM_UPPER[idx], ServiceConstants.IntegerParams[tmp]);
      }
      processCommonParameters(in, idx, 68 + idx, data, map);

      if (forceIt) {
        refreshStatus(in, idx, map);
      }
    }

    protected void refresh(Map map) {
      if (dataBytes != null) {
        for (int i = 0; i < 8; ++i) {
          int in = dataBytes[i][1] > 3 ? 1 : 0;        // first stereo is 0, second stereo is 1
          int idx = dataBytes[i][1] > 3 ? dataBytes[i][1] - 4 : dataBytes[i][1];

          processTresholdDurationMsg(in, idx, map, true);
        }
      }
    }

    protected void setParameter(int in, int[] idxParam, String key, String type, int val) {
      // Kind 4 writes the lower threshold to record byte 4 (message position 6), and kind 5 writes
      // the upper one to byte 5 (position 7). A displayed 6 is sent as 30 - 6 + 1 = 25, which
      // reads back as 6.
      int chSoft = idxParam[0] - 68;
      int idxDataByte = idxParam[0] - 68;
      if (in == 1) {
        idxDataByte += 4;
      }

      if (idxParam[1] == 4) {
        byte[] m = dataBytes[idxDataByte];
        int tmp = DensiteByteParser.getNewIntVal(type, val, tresholdLower[in][chSoft], 0, 30);
        if (tmp != Integer.MAX_VALUE) {
          tmp = 30 - tmp;
          setAlarmMsg(m, tmp + 1, 6, key);
        }
      } else if (idxParam[1] == 5) {
        byte[] m = dataBytes[idxDataByte];
        int tmp = DensiteByteParser.getNewIntVal(type, val, tresholdHigher[in][chSoft], 0, 30);
        if (tmp != Integer.MAX_VALUE) {
          tmp = 30 - tmp;
          setAlarmMsg(m, tmp + 1, 7, key);
        }
      } else {
        setCommonParameter(in, chSoft, idxDataByte, idxParam, key, type, val);
      }
    }

    private void checkStatus(byte[] m, Map exMap) {
      // Dialnorm status bits are in byte 17 of the 0x1008 reply, low nibble for input 0 and high
      // nibble for input 1.
      checkStatus(m, 17, exMap, true);
    }

  }
  class ProgConfigProbeAlarm extends ThresholdDurationProbeAlarm {

    /**
     * Four records per input from parameter index 64, with status in byte 16. The threshold is
     * shown unchanged, range-checked into 0..36.
     */
    ProgConfigProbeAlarm() {
      super(4, 64);
    }

    void checkStatus(byte[] m, Map exMap) {
      checkStatus(m, 16, exMap, true);
    }

    protected byte getSoftThreshold(byte hard) {
      return (byte) MTDensiteCardService2.checkRange(hard, 0, 36);
    }

    protected int getHardThreshold(String type, int soft, int currentValue) {
      return DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 36);
    }


  }
  class PhaseProbeAlarm extends ThresholdDurationProbeAlarm {

    /**
     * Four records per input from parameter index 56, with status in byte 14.
     */
    PhaseProbeAlarm() {
      super(4, 56);
    }

    void checkStatus(byte[] m, Map exMap) {
      checkStatus(m, 14, exMap, true);
    }

    /**
     * 95..180
     */
    protected byte getSoftThreshold(byte hard) {
      // Masking with 0xFF reads the byte unsigned, because 180 does not fit a signed byte.
      // Hardware 115 is shown as (115 - 95) / 5 = 4.
      int tmp = hard & 0xFF;
      tmp = MTDensiteCardService2.checkRange(tmp, 95, 180);
      tmp -= 95;
      tmp /= 5;
      return (byte) tmp;
    }

    protected int getHardThreshold(String type, int soft, int currentValue) {
      // Displayed 0..17 becomes 95..180 in steps of 5; for example, 4 gives 115.
      int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 17);
      if (tmp != Integer.MAX_VALUE) {
        tmp = 95 + tmp * 5;
      }
      return tmp;
    }


  }
  /**
   * Base for the families with one threshold in record byte 4; subclasses supply the conversion
   * between hardware and displayed values. The base conversions return 0 and Integer.MAX_VALUE,
   * which show 0 and never write a threshold.
   */
  class ThresholdDurationProbeAlarm extends BasicProbeAlarm {

    /**
     * Treshold level
     */
    byte[][] treshold;

    ThresholdDurationProbeAlarm(int numberOfChannels, int startParamIndex) {
      super(numberOfChannels, startParamIndex);
      treshold = new byte[2][numberOfChannels];
      for (int i = 0; i < 2; ++i) Arrays.fill(treshold[i], (byte) -10);
    }

    void processMessage(byte[] m, Map map) {
      // Records whose index lies beyond dataBytes are ignored. Indexes from chCount upward belong
      // to input 1.
      if (m[1] < dataBytes.length) {
        dataBytes[m[1]] = m;

        int in = m[1] >= chCount ? 1 : 0;        // first stereo is 0, second stereo is 1
        int idx = m[1] >= chCount ? m[1] - chCount : m[1];

        processTresholdDurationMsg(in, idx, map, false);
      }
    }

    void processTresholdDurationMsg(int in, int idx, Map map, boolean forceIt) {
      // In alarm mode 0 each input uses its own record (index idx + chCount*in). Otherwise only
      // the input-0 call does any work and applies input 0's record to both inputs.
      if (alarmMode == 0) {
        int idxBytes = idx + in * chCount;
        byte[] m = dataBytes[idxBytes];
        processTresholdDurationMsg(in, idx, m, forceIt, map);
      } else if (in == 0) {   //only once
        byte[] m = dataBytes[idx];
        processTresholdDurationMsg(0, idx, m, forceIt, map);
        processTresholdDurationMsg(1, idx, m, forceIt, map);
      }
    }

    void processTresholdDurationMsg(int in, int idx, byte[] data, boolean forceIt, Map map) {
      // The threshold is published only on change. The common fields follow, and forceIt
      // additionally re-evaluates the status.
      byte tmp = getSoftThreshold(data[4]);
      if (treshold[in][idx] != tmp) {
        treshold[in][idx] = tmp;
        map.put(INPUT_PREFIX[in] + DCO17x1_0099Interface.PARAMS_V[startParamIndex + idx], ServiceConstants.IntegerParams[tmp]);
      }
      processCommonParameters(in, idx, startParamIndex + idx, data, map);
      if (forceIt) {
        refreshStatus(in, idx, map);
      }
    }

    protected void refresh(Map map) {
      // Walks every record (16 for eight-channel families, 8 for four-channel ones) and forces a
      // status re-evaluation. Input and channel come from record byte 1.
      if (dataBytes != null) {
        if (chCount == 8) {
          for (int i = 0; i < 16; ++i) {
            int in = dataBytes[i][1] > 7 ? 1 : 0;        // first stereo is 0, second stereo is 1
            int idx = dataBytes[i][1] > 7 ? dataBytes[i][1] - 8 : dataBytes[i][1];

            processTresholdDurationMsg(in, idx, map, true);
          }
        } else {
          for (int i = 0; i < 8; ++i) {
            int in = dataBytes[i][1] > 3 ? 1 : 0;        // first stereo is 0, second stereo is 1
            int idx = dataBytes[i][1] > 3 ? dataBytes[i][1] - 4 : dataBytes[i][1];

            processTresholdDurationMsg(in, idx, map, true);
          }
        }
      }
    }

    /**
     * idxParam[1] == 4 sets the threshold, other values go to the common parameters
     */
    protected void setParameter(int in, int[] idxParam, String key, String type, int val) {
      // chSoft is the channel within its input, and the record index adds chCount for input 1; for
      // example, overload index 14 on input 1 uses record 10.
      int chSoft = idxParam[0] - startParamIndex;
      int idxDataByte = idxParam[0] - startParamIndex;
      if (in == 1) idxDataByte += chCount;
      if (idxParam[1] == 4) {
        byte[] m = dataBytes[idxDataByte];
        int tmp = getHardThreshold(type, val, treshold[in][chSoft]);
        if (tmp != Integer.MAX_VALUE) {
          setAlarmMsg(m, tmp, 6, key);
        }
      } else // channelSetup
      {
        setCommonParameter(in, chSoft, idxDataByte, idxParam, key, type, val);
      }
    }

    protected byte getSoftThreshold(byte hard) {
      return 0;
    }

    protected int getHardThreshold(String type, int soft, int currentValue) {
      return Integer.MAX_VALUE;
    }

  }
  class DataTypeProbeAlarm extends BasicProbeAlarm {

    int[][] pcm;

    int[][] dolbyE;

    int[][] dolbyD;

    int[][] nonPcm;

    /**
     * Eight records per input from parameter index 4, with status in bytes 1 and 2. Record byte 4
     * holds four type flags instead of a threshold.
     */
    DataTypeProbeAlarm() {
      super(8, 4);

      pcm = new int[2][8];
      dolbyE = new int[2][8];
      dolbyD = new int[2][8];
      nonPcm = new int[2][8];

      for (int i = 0; i < 2; ++i) {
        Arrays.fill(pcm[i], -10);
        Arrays.fill(dolbyE[i], -10);
        Arrays.fill(dolbyD[i], -10);
        Arrays.fill(nonPcm[i], -10);
      }
    }

    void processMessage(byte[] m, Map map) {

      // Indexes 8..15 belong to input 1. The record is stored before decoding, and there is no
      // bound check as in the threshold families.
      dataBytes[m[1]] = m;

      int in = m[1] > 7 ? 1 : 0;        // first stereo is 0, second stereo is 1
      int idx = m[1] > 7 ? m[1] - 8 : m[1];

      processDataType(in, idx, map, false);
    }

    void processDataType(int in, int idx, Map map, boolean forceIt) {
      // Mode 0 uses each input's own record at idx + 8*in. In other modes only the input-0 call
      // does any work, and it applies record idx to both inputs.
      if (alarmMode == 0) {
        int idxBytes = idx + in * 8;
        byte[] m = dataBytes[idxBytes];
        processDataType(in, idx, m, forceIt, map);
      } else if (in == 0) //alarmMode != 0 --> only dataBytes at index 0..7 are used
      {
        byte[] m = dataBytes[idx];
        processDataType(0, idx, m, forceIt, map);
        processDataType(1, idx, m, forceIt, map);
      }
    }

    void processDataType(int in, int idx, byte[] data, boolean forceIt, Map map) {
      // Unlike the threshold families, these flags are also republished whenever forceIt is set,
      // not only when they change.
      int tmp = data[4] & 0x01;
      if (pcm[in][idx] != tmp || forceIt) {
        pcm[in][idx] = tmp;
        map.put(INPUT_PREFIX[in] + DATA_TYPE_PCM[idx], ServiceConstants.IntegerParams[tmp]);
      }
      tmp = (data[4] >> 2) & 0x01;
      if (dolbyE[in][idx] != tmp || forceIt) {
        dolbyE[in][idx] = tmp;
        map.put(INPUT_PREFIX[in] + DATA_TYPE_DE[idx], ServiceConstants.IntegerParams[tmp]);
      }
      tmp = (data[4] >> 3) & 0x01;
      if (dolbyD[in][idx] != tmp || forceIt) {
        dolbyD[in][idx] = tmp;
        map.put(INPUT_PREFIX[in] + DATA_TYPE_DD[idx], ServiceConstants.IntegerParams[tmp]);
      }
      tmp = (data[4] >> 1) & 0x01;
      if (nonPcm[in][idx] != tmp || forceIt) {
        nonPcm[in][idx] = tmp;
        map.put(INPUT_PREFIX[in] + DATA_TYPE_NPCM[idx], ServiceConstants.IntegerParams[tmp]);
      }
      processCommonParameters(in, idx, 4 + idx, data, map);
      if (forceIt) {
        refreshStatus(in, idx, map);
      }
    }

    protected void refresh(Map map) {
      if (dataBytes != null) {
        for (int i = 0; i < 16; ++i) {
          int in = dataBytes[i][1] > 7 ? 1 : 0;        // first stereo is 0, second stereo is 1
          int idx = dataBytes[i][1] > 7 ? dataBytes[i][1] - 8 : dataBytes[i][1];

          processDataType(in, idx, map, true);
        }
      }
    }

    protected void setParameter(int in, int[] idxParam, String key, String type, int val) {
      // Kinds 5..8 set PCM (bit 0), DE (bit 2), DD (bit 3) and non-PCM (bit 1) of record byte 4.
      // Lower kinds go to the common fields.
      int chSoft = idxParam[0] - 4;
      int idxDataByte = idxParam[0] - 4;
      if (in == 1) idxDataByte += 8;
      if (idxParam[1] >= 5) {
        byte[] m = dataBytes[idxDataByte];
        if (idxParam[1] == 5) {
          int tmp = DensiteByteParser.getNewIntVal(type, val, pcm[in][chSoft], 0, 1);
          if (tmp != Integer.MAX_VALUE) {
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 0);
            setAlarmMsg(m, config, 6, key);
          }
        } else if (idxParam[1] == 6) {
          int tmp = DensiteByteParser.getNewIntVal(type, val, dolbyE[in][chSoft], 0, 1);
          if (tmp != Integer.MAX_VALUE) {
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 2);
            setAlarmMsg(m, config, 6, key);
          }
        } else if (idxParam[1] == 7) {
          int tmp = DensiteByteParser.getNewIntVal(type, val, dolbyD[in][chSoft], 0, 1);
          if (tmp != Integer.MAX_VALUE) {
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 3);
            setAlarmMsg(m, config, 6, key);
          }
        } else if (idxParam[1] == 8) {
          int tmp = DensiteByteParser.getNewIntVal(type, val, nonPcm[in][chSoft], 0, 1);
          if (tmp != Integer.MAX_VALUE) {
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 1);
            setAlarmMsg(m, config, 6, key);
          }
        }
      } else // channelSetup
      {
        setCommonParameter(in, chSoft, idxDataByte, idxParam, key, type, val);
      }
    }

    void checkStatus(byte[] m, Map exMap) {
      // Data-type status bits are in bytes 1 (input 0) and 2 (input 1) of the 0x1008 reply.
      checkStatus(m, 1, exMap, true);
    }

  }


  /**
   * Shared per-family state, each array indexed [input][channel]: configuration decoded from the
   * records (enabled, level, LED, duration), the hardware status bit and the computed status.
   * Everything starts at -10 so the first decode publishes. minDuration is the lowest hardware
   * duration; it is 1 unless a subclass sets 0 after super().
   */
  class BasicProbeAlarm {
    byte[][] enabled;

    byte[][] led;

    byte[][] level;

    byte[][] duration;

    int[][] status;

    int[][] hardStatus;

    int chCount;

    int startParamIndex;

    /**
     * Six-byte records indexed by channel, plus chCount for input 1. _0015 sets them and
     * processMessage updates them; they are null until the memory block arrives.
     */
    byte[][] dataBytes;

    int minDuration = 1;

    BasicProbeAlarm(int numberOfChannels, int startParamIndex) {
      this.startParamIndex = startParamIndex;
      chCount = numberOfChannels;
      enabled = new byte[2][chCount];
      duration = new byte[2][chCount];
      led = new byte[2][chCount];
      level = new byte[2][chCount];
      hardStatus = new int[2][chCount];
      status = new int[2][chCount];

      for (int i = 0; i < 2; i++) {
        Arrays.fill(enabled[i], (byte) -10);
        Arrays.fill(duration[i], (byte) -10);
        Arrays.fill(led[i], (byte) -10);
        Arrays.fill(level[i], (byte) -10);

        Arrays.fill(hardStatus[i], -10);

        Arrays.fill(status[i], -10);
      }
    }

    protected void refresh(Map map) {

    }

    protected void processCommonParameters(int in, int idx, int idxParam, byte[] data, Map map) {
      // Record byte 2 holds the enable (bit 0), level (bits 1-2) and LED (bits 3-4); byte 3 is the
      // duration. A change of enable re-evaluates the status at once.
      byte tmp = (byte) (data[2] & 1); // enabled
      if (enabled[in][idx] != tmp) {
        enabled[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + PARAMS_E[idxParam],
            ServiceConstants.IntegerParams[tmp]);
        refreshStatus(in, idx, map);
      }

      /** LEVEL */
      tmp = (byte) ((data[2] >> 1) & 3);
      // Level values 1 and 2 are swapped between hardware and display; setCommonParameter swaps
      // them back before writing.
      if (tmp == 1)
        tmp = 2;
      else if (tmp == 2)
        tmp = 1;

      if (level[in][idx] != tmp) {
        level[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + PARAMS_LEVEL[idxParam],
            ServiceConstants.IntegerParams[tmp]);
      }

      /** LED */
      tmp = (byte) ((data[2] >> 3) & 3);
      if (led[in][idx] != tmp) {
        led[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + PARAMS_LED[idxParam],
            ServiceConstants.IntegerParams[tmp]);
      }

      /** DURATION */
      tmp =
          (byte) (checkRange(
              data[3],
              minDuration,
              90) - minDuration);
      // Duration is shown as the hardware value minus minDuration after range-checking into
      // minDuration..90. Hardware 30 is shown as 29, or as 30 when minDuration is 0.
      if (duration[in][idx] != tmp) {
        duration[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + PARAMS_D[idxParam],
            ServiceConstants.IntegerParams[duration[in][idx]]);
      }
    }

    protected void setParameter(int in, int[] idxParam, String key, String type, int val) {
    }

    protected boolean setCommonParameter(
        int in,
        int chSoft,
        int idxDataByte,
        int[] idxParam,
        String key,
        String type,
        int val) {
      // Applies kinds 0..3 by rewriting the record's mode byte (message position 4) or duration
      // (position 5) and sending it. Returns true when a message was sent.
      byte m[] = dataBytes[idxDataByte];
      // ENABLE
      if (idxParam[1] == 0) {
        int tmp = DensiteByteParser.getNewIntVal(type, val, enabled[in][chSoft], 0, 1);
        if (tmp != Integer.MAX_VALUE) {
          byte mode = DensiteByteParser.insertBitInByte(m[2], tmp, 0);
          setAlarmMsg(m, mode, 4, key);
          return true;
        }
      } else if (idxParam[1] == 1) { // LEVEL
        // Displayed level 1 becomes hardware 2 and sets bit 2 only, while displayed 2 becomes
        // hardware 1 and sets bit 1 only; this matches the swap in processCommonParameters.
        int tmp = DensiteByteParser.getNewIntVal(type, val, level[in][chSoft], 0, 2);
        if (tmp != Integer.MAX_VALUE) {
          if (tmp == 1)
            tmp = 2;
          else if (tmp == 2)
            tmp = 1;
          int b1 = tmp == 1 ? 1 : 0;
          int b2 = tmp == 2 ? 1 : 0;
          byte mode = DensiteByteParser.insertBitInByte(m[2], b1, 1);
          mode = DensiteByteParser.insertBitInByte(mode, b2, 2);
          setAlarmMsg(m, mode, 4, key);
          return true;
        }
      } else if (idxParam[1] == 2) { // LED
        // The LED value is written in binary into bits 3 and 4; for example, 1 sets bit 3 and 2
        // sets bit 4.
        int tmp = DensiteByteParser.getNewIntVal(type, val, led[in][chSoft], 0, 3);
        if (tmp != Integer.MAX_VALUE) {
          int b3 = tmp == 1 || tmp == 3 ? 1 : 0;
          int b4 = tmp >= 2 ? 1 : 0;
          byte mode = DensiteByteParser.insertBitInByte(m[2], b3, 3);
          mode = DensiteByteParser.insertBitInByte(mode, b4, 4);
          setAlarmMsg(m, mode, 4, key);
          return true;
        }
      } else if (idxParam[1] == 3) { // DURATION
        // Displayed 0..(90 - minDuration) is sent as value + minDuration, the inverse of
        // processCommonParameters.
        int tmp =
            DensiteByteParser.getNewIntVal(type, val, duration[in][chSoft], 0, 90 - minDuration);
        if (tmp != Integer.MAX_VALUE) {
          setAlarmMsg(m, tmp + minDuration, 5, key);
          return true;
        }
      }
      return false;
    }

    /**
     * Updates the hardware status of each channel from the status bits starting at startByte.
     *
     * @param m byte[]
     * @param startByte int
     * @param exMap Map
     * @param forceIt boolean
     */
    protected void checkStatus(byte[] m, int startByte, Map exMap, boolean forceIt) {

      // Four-channel families read both inputs from one byte, low nibble for input 0 and high
      // nibble for input 1. Eight-channel families use startByte for input 0 and the next byte for
      // input 1. With forceIt, every channel is recomputed even when its bit is unchanged.
      if (chCount == 4) {
        byte b = m[startByte];
        int tmp = 0;
        for (int i = 0; i < 4; i++) {
          tmp = (b >> i) & 1;
          if (forceIt || hardStatus[0][i] != tmp) {
            hardStatus[0][i] = tmp;
            refreshStatus(0, i, exMap);
          }
        }
        tmp = 0;
        for (int i = 0, j = 4; i < 4; i++, j++) {
          tmp = (b >> j) & 1;
          if (forceIt || hardStatus[1][i] != tmp) {
            hardStatus[1][i] = tmp;
            refreshStatus(1, i, exMap);
          }
        }
      } else if (chCount == 8) {
        byte b = m[startByte];
        int tmp = 0;
        for (int i = 0; i < 8; i++) {
          tmp = (b >> i) & 1;
          if (forceIt || hardStatus[0][i] != tmp) {
            hardStatus[0][i] = tmp;
            refreshStatus(0, i, exMap);
          }
        }
        b = m[startByte + 1];
        tmp = 0;
        for (int i = 0; i < 8; i++) {
          tmp = (b >> i) & 1;
          if (forceIt || hardStatus[1][i] != tmp) {
            hardStatus[1][i] = tmp;
            refreshStatus(1, i, exMap);
          }
        }
      }
    }

    /**
     * getError
     *
     * @param in int
     * @param aesIndex int
     * @return int
     */
    int getError(int in, int aesIndex) {
      // Eight-channel families cover two channels per AES, 2a and 2a+1. Any error gives 1;
      // otherwise any OK gives 0; otherwise -1.
      if (chCount == 4)
        return status[in][aesIndex];
      else {
        int[] chIndex = new int[] { aesIndex * 2, aesIndex * 2 + 1 };
        if (status[in][chIndex[0]] == 1 || status[in][chIndex[1]] == 1)
          return 1;
        else if (status[in][chIndex[0]] == 0 || status[in][chIndex[1]] == 0)
          return 0;
        else
          return -1;
      }
    }

    /**
     * processErrorLevel
     *
     * @param in int
     * @param aesIndex int
     * @param levelVals int[][]
     */
    void processErrorLevel(int in, int aesIndex, int[][] levelVals) {
      // Level 0 leaves the alarm out. Levels 1 and 2 select cell 0 or 1 of the input's row, and
      // the cell keeps the highest status seen.
      int[] l = levelVals[in];

      if (chCount == 4) {
        if (level[in][aesIndex] != 0) {
          int idxL = level[in][aesIndex] - 1;
          if (l[idxL] < status[in][aesIndex])
            l[idxL] = status[in][aesIndex];
        }
      } else {
        int[] chIndex = new int[] { aesIndex * 2, aesIndex * 2 + 1 };
        if (level[in][chIndex[0]] != 0) {
          int idxL = level[in][chIndex[0]] - 1;
          if (l[idxL] < status[in][chIndex[0]])
            l[idxL] = status[in][chIndex[0]];
        }

        if (level[in][chIndex[1]] != 0) {
          int idxL = level[in][chIndex[1]] - 1;
          if (l[idxL] < status[in][chIndex[1]])
            l[idxL] = status[in][chIndex[1]];
        }
      }
    }

    protected boolean isAesValid(int in, int aes) {
      // Other families count an AES as valid only when the AES family's own status is 0.
      return aesAlarms.status[in][aes] == 0;
    }

    /**
     * OK (0), ERROR (1), NOT USED (-1), INVALID (-2)
     *
     * @param in int
     * @param idx int
     */
    protected void refreshStatus(int in, int idx, Map exMap) {
      // The status is -2 for rear type 3 or when the AES is not valid, -1 when the governing
      // enable is off, and otherwise the hardware bit. The governing enable is the input's own in
      // mode 0 and for input 0; in mode 1, input 1 follows input 0's enable. A change is
      // dispatched to the matching logsID leaf and published through convertLogToStatus.
      int st;
      if (rearType == 3) {
        st = -2;
      } else if (alarmMode == 0 || in == 0) {
        // Eight-channel families map channel idx to AES idx / 2, so channel 5 depends on AES 2.
        if (isAesValid(in, chCount == 4 ? idx : idx / 2)) {
          if (enabled[in][idx] == 0) {
            st = -1;
          } else if (hardStatus[in][idx] == 0) {
            st = 0;
          } else {
            st = 1;
          }
        } else {
          st = -2;
        }
      } else if (alarmMode == 1) {
        if (isAesValid(in, chCount == 4 ? idx : idx / 2)) {
          if (enabled[0][idx] == 0) {
            st = -1;
          } else if (hardStatus[in][idx] == 0) {
            st = 0;
          } else {
            st = 1;
          }
        } else {
          st = -2;
        }
      } else if (isAesValid(in, chCount == 4 ? idx : idx / 2)) {
        if (enabled[1][idx] == 0) {
          st = -1;
        } else if (hardStatus[in][idx] == 0) {
          st = 0;
        } else {
          st = 1;
        }
      } else {
        st = -2;
      }

      if (status[in][idx] != st) {
        status[in][idx] = st;
        int idxParamStatus = startParamIndex + idx;
        if (logsID[in][idxParamStatus] != null) {
          dispatchAlarm(logsID[in][idxParamStatus], st);
        }
        exMap.put(
            INPUT_PREFIX[in] + PARAMS_ST[idxParamStatus],
            ServiceConstants.IntegerParams[MTDensiteService_99.convertLogToStatus(st)]);
      }

    }
  }
  class AESProbeAlarm extends BasicProbeAlarm {

    int[][] noLock;

    int[][] parity;

    int[][] crcc;

    int[][] validity;

    int[][] not48;

    /**
     * Four AES per input from index 0, with minDuration 0. Record byte 4 holds five detection
     * enables, and status comes from byte 0 of the 0x1008 reply.
     */
    AESProbeAlarm() {
      super(4, 0);
      noLock = new int[2][4];
      parity = new int[2][4];
      crcc = new int[2][4];
      validity = new int[2][4];
      not48 = new int[2][4];
      for (int i = 0; i < 2; i++) {
        Arrays.fill(noLock[i], -10);
        Arrays.fill(parity[i], -10);
        Arrays.fill(crcc[i], -10);
        Arrays.fill(validity[i], -10);
        Arrays.fill(not48[i], -10);
      }
      minDuration = 0;
    }

    void processMessage(byte[] m, Map map) {
      // Indexes 4..7 belong to input 1. The record is stored before decoding.
      dataBytes[m[1]] = m;
      int in = m[1] > 3 ? 1 : 0;
      int idx = m[1] > 3 ? m[1] - 4 : m[1];
      processAES(in, idx, map, false);
    }

    void processAES(int in, int idx, Map map, boolean forceIt) {
      if (alarmMode == 0) {
        int idxBytes = idx + in * 4;
        byte m[] = dataBytes[idxBytes];
        processAES(in, idx, m, forceIt, map);
      } else if (in == 0) {
        byte m[] = dataBytes[idx];
        processAES(0, idx, m, forceIt, map);
        processAES(1, idx, m, forceIt, map);
      }
    }

    void processAES(
        int in,
        int idx,
        byte[] m,
        boolean forceIt,
        Map map) {

      // Bits 0..4 of byte 4 are no lock, parity, CRCC, validity and not-48, in the same order that
      // _0015 packs them.
      int tmp = m[4] & 1;
      if (noLock[in][idx] != tmp || forceIt) {
        noLock[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + AES_NO_LOCK[idx],
            ServiceConstants.IntegerParams[tmp]);
      }
      tmp = (m[4] >> 1) & 1;
      if (parity[in][idx] != tmp || forceIt) {
        parity[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + AES_PARITY[idx],
            ServiceConstants.IntegerParams[tmp]);
      }
      tmp = (m[4] >> 2) & 1;
      if (crcc[in][idx] != tmp || forceIt) {
        crcc[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + AES_CRCC[idx],
            ServiceConstants.IntegerParams[tmp]);
      }
      tmp = (m[4] >> 3) & 1;
      if (validity[in][idx] != tmp || forceIt) {
        validity[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + AES_VALIDITY[idx],
            ServiceConstants.IntegerParams[tmp]);
      }
      tmp = (m[4] >> 4) & 1;
      if (not48[in][idx] != tmp || forceIt) {
        not48[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + AES_NOT_48[idx],
            ServiceConstants.IntegerParams[tmp]);
      }
      processCommonParameters(in, idx, 0 + idx, m, map);

      if (forceIt) refreshStatus(in, idx, map);
    }

    protected void refresh(Map map) {
      // Forces every record to be republished and re-evaluated. Nothing happens until _0015 has
      // built the records.
      if (dataBytes == null) return;
      for (int i = 0; i < 8; i++) {
        int in = dataBytes[i][1] > 3 ? 1 : 0;
        int idx = dataBytes[i][1] > 3 ? dataBytes[i][1] - 4 : dataBytes[i][1];
        processAES(
            in,
            idx,
            map,
            true);
      }
    }

    protected void setParameter(int in, int[] idxParam, String key, String type, int val) {
      // Kinds 5..9 write bits 0..4 of record byte 4, and kinds 0..3 go to the common fields.
      int chSoft = idxParam[0];
      int idxDataByte = idxParam[0];
      if (in == 1) idxDataByte += 4;
      if (idxParam[1] >= 5) {
        byte[] m = dataBytes[idxDataByte];
        if (idxParam[1] == 5) {
          int tmp =
              DensiteByteParser.getNewIntVal(
                  type,
                  val,
                  noLock[in][chSoft],
                  0,
                  1);
          if (tmp != Integer.MAX_VALUE) {
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 0);
            setAlarmMsg(m, config, 6, key);
          }
        } else if (idxParam[1] == 6) {
          int tmp =
              DensiteByteParser.getNewIntVal(
                  type,
                  val,
                  parity[in][chSoft],
                  0,
                  1);
          if (tmp != Integer.MAX_VALUE) {
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 1);
            setAlarmMsg(m, config, 6, key);
          }
        } else if (idxParam[1] == 7) {
          int tmp =
              DensiteByteParser.getNewIntVal(
                  type,
                  val,
                  crcc[in][chSoft],
                  0,
                  1);
          if (tmp != Integer.MAX_VALUE) {
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 2);
            setAlarmMsg(m, config, 6, key);
          }
        } else if (idxParam[1] == 8) {
          int tmp =
              DensiteByteParser.getNewIntVal(
                  type,
                  val,
                  validity[in][chSoft],
                  0,
                  1);
          if (tmp != Integer.MAX_VALUE) {
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 3);
            setAlarmMsg(m, config, 6, key);
          }
        } else if (idxParam[1] == 9) {
          int tmp =
              DensiteByteParser.getNewIntVal(
                  type,
                  val,
                  not48[in][chSoft],
                  0,
                  1);
          if (tmp != Integer.MAX_VALUE) {
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 4);
            setAlarmMsg(m, config, 6, key);
          }
        }
      } else {
        setCommonParameter(in, chSoft, idxDataByte, idxParam, key, type, val);
      }
    }

    private void checkStatus(byte[] m, Map exMap) {
      // AES status bits are in byte 0 of the 0x1008 reply. forceIt is false, so only changed bits
      // are re-evaluated.
      checkStatus(m, 0, exMap, false);
    }

    protected boolean isAesValid(int in, int aes) {
      // This family's validity is the AES enable flag from 0x1814, because the other families use
      // this family's status as their validity.
      if (in == 1)
        aes += 4;
      return aesEnabled[aes] == 1;
    }

  }
  /**
   * Counts ten one-second ticks while a take is armed, publishing vTakeCounter 1..9, and on the
   * tenth tick disarms through normalTake. stopped is volatile and checked first, so a tick
   * arriving after stopCount does nothing.
   */
  class TakeTimer implements MillisCountTimerClient {
    volatile boolean stopped;

    int counter;

    TakeTimer() {
      MillisCountTimer.register(this, 1);
    }

    /**
     * timeout
     *
     * @param idx int
     */
    public void timeout(int idx) {
      if (stopped)
        return;
      // Ten ticks of 1000 ms give the ten-second arming window started by setManualSwitch.
      counter++;
      if (counter == 10) {
        synchronized (ServiceStateTable) {
          normalTake(ServiceStateTable);
        }
        notifyProxy();
        stopCount();
      } else {
        synchronized (ServiceStateTable) {
          ServiceStateTable.put("vTakeCounter", ServiceConstants.IntegerParams[counter]);
        }
        notifyProxy();
        // Re-arms the one-second count for the next tick.
        MillisCountTimer.startCount(this, 0, 1000);
      }
    }

    synchronized void startCount() {
      // Resets the counter, so each new arming gets the full ten ticks.
      counter = 0;
      stopped = false;
      MillisCountTimer.startCount(this, 0, 1000);
    }

    synchronized void stopCount() {
      // Stops the count only once. stopped is set before the timer is cancelled, so a tick
      // arriving in between is ignored.
      if (!stopped) {
        stopped = true;
        MillisCountTimer.stopCount(this, 0);
      }
    }

    /** stop */
    void stop() {
      // Unregisters from the timer service for good; stopCommand calls this.
      MillisCountTimer.unregister(this);
      stopped = true;
    }
  }
   
}
