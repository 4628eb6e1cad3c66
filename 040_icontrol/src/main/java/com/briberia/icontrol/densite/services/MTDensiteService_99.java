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
	   StwProbeAlarm() {
		   super(4, 60);
	   }
   	   void checkStatus(byte[] data, Map updates) {
   		  checkStatus(data,15, updates , true);
   	   }	   
	   @Override
	   protected byte getSoftThreshold(byte hardThreshold) {
		   // Soft and hard values share one scale here, with no shift or inversion. Only the 0..11
		   // range check is applied.
		   return (byte) MTDensiteCardService2.checkRange(hardThreshold, 0 , 11);
	   }
	   @Override
	   protected int getHardThreshold(String thresholdParamName,
			   int softThreshold, int currentHard) {
		   // There is no offset to undo, unlike the dynamics, silence and level probes, which
		   // shift or invert the scale.
		   return DensiteByteParser.getNewIntVal(thresholdParamName, softThreshold,
	               currentHard, 0, 11);
	   }
   }	   	   
   
   /**
    * ImbalanceProbeAlarm for DCO17x1 0099 class
    */
   class ImbalanceProbeAlarm extends ThresholdDurationProbeAlarm {
	   ImbalanceProbeAlarm() {
		   super(4, 52);
	   }
   	   void checkStatus(byte[] data, Map updates) {
   		  checkStatus(data,13,updates , true);
   	   }	   
	   @Override
	   protected byte getSoftThreshold(byte hardThreshold) {
		   // Soft and hard values share one scale here. Only the 0..10 range check is applied.
		   return (byte) MTDensiteCardService2.checkRange(hardThreshold, 0 , 10);
	   }
	   @Override
	   protected int getHardThreshold(String thresholdParamName,
			   int softThreshold, int currentHard) {
		   // There is no offset to undo. The soft value is used on the same 0..10 scale.
		   return DensiteByteParser.getNewIntVal(thresholdParamName, softThreshold,
	               currentHard, 0, 10);
	   }
   }	   	   
   
   /**
    * DynamicsProbeAlarm for DCO17x1 0099 class
    */
   class DynamicsProbeAlarm extends ThresholdDurationProbeAlarm {
	   DynamicsProbeAlarm() {
		   super(8, 44);
	   }
   	   void checkStatus(byte[] data, Map updates) {
   		  checkStatus(data,11, updates , true);
   	   }	   
	   @Override
	   protected byte getSoftThreshold(byte hardThreshold) {
		   // The dynamics soft value is one below the hard value before the 0..19 range check, so
		   // hard 5 gives soft 4.
		   return (byte) MTDensiteCardService2.checkRange(hardThreshold-1, 0 , 19);
	   }
	   @Override
	   protected int getHardThreshold(String thresholdParamName,
			   int softThreshold, int currentHard) {
		   int tmp = DensiteByteParser.getNewIntVal(thresholdParamName, softThreshold,
	               currentHard, 0, 19);
		   // getNewIntVal's Integer.MAX_VALUE result is passed through unchanged, because adding
		   // one to it would overflow to Integer.MIN_VALUE. Any other result is the soft value
		   // plus one, so soft 4 becomes hard 5. This undoes the shift in getSoftThreshold.
		   if(tmp != Integer.MAX_VALUE)
			   tmp++;
		   return tmp;
	   }
   }
   
   /**
    * SilenceProbeAlarm for DCO17x1 0099 class
    */
   class SilenceProbeAlarm extends ThresholdDurationProbeAlarm {
	   SilenceProbeAlarm() {
		   super(8, 36);
	   }
   	   void checkStatus(byte[] data, Map updates) {
   		  checkStatus(data,9, updates , true);
   	   }	   
	   @Override
	   protected byte getSoftThreshold(byte hardThreshold) {
		   // The silence scale is inverted: soft is 80 minus hard, checked against 0..40. Hard 60
		   // gives 20. Any hard value below 40 gives more than 40 before the range check.
		   return (byte) MTDensiteCardService2.checkRange(80-hardThreshold, 0 , 40);
	   }
	   @Override
	   protected int getHardThreshold(String thresholdParamName,
			   int softThreshold, int currentHard) {
		   int tmp = DensiteByteParser.getNewIntVal(thresholdParamName, softThreshold,
	               currentHard, 0, 40);
		   // This is the inverse of getSoftThreshold, so soft 20 becomes hard 60.
		   // Integer.MAX_VALUE is left as is, because 80 minus it would become a large negative
		   // number.
		   if(tmp != Integer.MAX_VALUE)
			   tmp = 80-tmp;
		   return tmp;
	   }
   }
   
   /**
    * MinLevelProbeAlarm for DCO17x1 0099 class
    */
   class MinLevelProbeAlarm extends ThresholdDurationProbeAlarm {
	   MinLevelProbeAlarm() {
		   super(8, 28);
	   }
   	   void checkStatus(byte[] data, Map updates) {
   		  checkStatus(data,7, updates , true);
   	   }	   
	   @Override
	   protected byte getSoftThreshold(byte hardThreshold) {
		   // The min level scale is inverted around 40, checked against 0..20. Hard 30 gives 10,
		   // and hard 50 gives -10 before the range check.
		   return (byte) MTDensiteCardService2.checkRange(40-hardThreshold, 0 , 20);
	   }
	   @Override
	   protected int getHardThreshold(String thresholdParamName,
			   int softThreshold, int currentHard) {
		   int tmp = DensiteByteParser.getNewIntVal(thresholdParamName, softThreshold,
	               currentHard, 0, 20);
		   // This is the inverse of getSoftThreshold, so soft 10 becomes hard 30.
		   // Integer.MAX_VALUE is left untouched.
		   if(tmp != Integer.MAX_VALUE)
			   tmp = 40-tmp;
		   return tmp;
	   }
   }
   
   /**
    * MaxLevelProbeAlarm for DCO17x1 0099 class
    */
   class MaxLevelProbeAlarm extends ThresholdDurationProbeAlarm {
	   MaxLevelProbeAlarm() {
		   super(8, 20);
	   }
   	   void checkStatus(byte[] data, Map updates) {
   		  checkStatus(data,5, updates , true);
   	   }	   
	   @Override
	   protected byte getSoftThreshold(byte hardThreshold) {
		   // The max level scale is inverted around 20, checked against 0..20. Hard 5 gives 15,
		   // and a negative hard byte such as -3 gives 23 before the range check.
		   return (byte) MTDensiteCardService2.checkRange(20-hardThreshold, 0 , 20);
	   }
	   @Override
	   protected int getHardThreshold(String thresholdParamName,
			   int softThreshold, int currentHard) {
		   int tmp = DensiteByteParser.getNewIntVal(thresholdParamName, softThreshold,
	               currentHard, 0, 20);
		   // This is the inverse of getSoftThreshold, so soft 15 becomes hard 5. Integer.MAX_VALUE
		   // is left untouched.
		   if(tmp != Integer.MAX_VALUE)
			   tmp = 20-tmp;
		   return tmp;
	   }
   }
   
   /**
    * OverloadProbeAlarm for DCO17x1 0099 class
    */
   class OverloadProbeAlarm extends ThresholdDurationProbeAlarm {
	   OverloadProbeAlarm() {
		   super(8, 12);
		   // This is assigned after super(...), so it replaces whatever minimum duration the
		   // superclass constructor set. Overload probes use zero.
		   minDuration = 0;
	   }
   	   void checkStatus(byte[] data, Map updates) {
   		  checkStatus(data,3, updates , true);
   	   }
	   @Override
	   protected byte getSoftThreshold(byte hardThreshold) {
		   // The overload scale is inverted around 12, checked against 0..12. Hard 12 gives 0, and
		   // hard 4 gives 8.
		   return (byte) MTDensiteCardService2.checkRange(12-hardThreshold, 0 , 12);
	   }
	   @Override
	   protected int getHardThreshold(String thresholdParamName,
			   int softThreshold, int currentHard) {
		   int tmp = DensiteByteParser.getNewIntVal(thresholdParamName, softThreshold,
	               currentHard, 0, 12);
		   // This is the inverse of getSoftThreshold, so soft 8 becomes hard 4. Integer.MAX_VALUE
		   // is left untouched.
		   if(tmp != Integer.MAX_VALUE)
			   tmp = 12-tmp;
		   return tmp;
	   }
   }
   
   
   // umozliwia logowanie komunikatow
   static Logger log = Logger.getLogger(MTDensiteService_99.class);
   
   private static final int SUPPRTED_MAJOR = 1;
   private static final int SUPPRTED_MIDDLE = 0;
   
   /**
    * This start value is kept apart from the -1 used by most other fields. takeStatus, armedInput,
    * chst_aes_error2 and global_st start at it.
    */
   private static final byte NOT_INITIALIZED = -10;
   
   
   static final int NO_REAR = 3;
   
   // map of all service params definitions
   static HashMap staticInfo = new HashMap();

   // map of all service params definitions - for fast access
   static HashMap FastAccessAlarmMap = new HashMap();  //Name -> where
   static HashMap FastAccessDurationMap = new HashMap();
   static HashMap FastAccessThresholdMap = new HashMap();
   
   static MTChoice[] OFF_ON_CHOICES;
   static MTStatus[] offOnStatus = new MTStatus[2];
   /**
    * MRSEL and MRSEL_H are each a permutation of 0..4, so every value appears exactly once.
    */
   private static final int[] MRSEL = new int[]{
	   0, 3, 1, 2, 4
   }; 
   private static final int[] MRSEL_H = new int[]{
	   0, 2, 3, 1, 4
   };
    
   static final String[] CS_AUDIO_VALS_2 = {
	   "Not Connected on Card Link",
	   "Slave 1 of Video Card",
	   "Slave 1 of Video Card, Slave 2 is present",
	   "Slave 2 of Video Card, Slave 1 is present",
	   "Master",
	   "Slave of Audio Master Card"
   };
   /**
    * These are index-aligned with CS_AUDIO_VALS_2. Both hold six entries, and the same position
    * gives the long and short label of one value.
    */
   static final String[] CS_AUDIO_VALS_RCP_2 = {
	   "NONE",
	   "V-A1",
	   "A1-2",
	   "V-A2",
	   "MSTR",
	   "A2"
   };
    
   /**
    * This is also a permutation of 0..4, with each value appearing once.
    */
   static int[] GLOBAL_ALARM_RODER  = {3, 0, 1, 2, 4};

   // wypelnianie param map (staticInfo)
   static {
	   initStaticInfoparams();
	   
	   // Each name maps to {row, column}. The five names at the same index i share row i and take
	   // columns 0..4. The AES arrays then use columns 5..9.
	   for(int i=0; i<PARAMS_E.length; i++) {
		   int []tmp = new int[] {i,0};
		   // HashMap.put replaces an earlier entry, so a name listed in more than one array keeps
		   // the position from the last loop that puts it.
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
	   
	   // Data type rows start at 4, so DATA_TYPE_PCM[0] maps to {4,5} and DATA_TYPE_PCM[1] to
	   // {5,5}. They share columns 5..8 with the AES loops above. The two sets stay on separate
	   // rows only while each AES array holds at most four names.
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
	   
	   // Dialnorm names also use column 5, with rows counted from 68, so DIALNORM_UPPER[0] maps to
	   // {68,5}.
	   for(int i=0, dv=68; i<DIALNORM_UPPER.length; i++, dv++) {
		   int []tmp = new int[] {dv,5};
		   FastAccessAlarmMap.put(DIALNORM_UPPER[i], tmp);
	   }
  
	   // Index 0 holds GenericKeys[19] and index 1 holds GenericKeys[18]. offOnStatus below keeps
	   // the same order with values 0 and 1, so an index into either array equals the status
	   // value.
	   OFF_ON_CHOICES = new MTChoice[2];
	   OFF_ON_CHOICES[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
	   OFF_ON_CHOICES[1] = new MTChoice(LEX.GenericKeys[18], LEX.GenericKeys_RCP[18], true);
	   
	   offOnStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
	   offOnStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
   }
   
   protected OverallStatusSupportedAlarm[][] logsID = new  OverallStatusSupportedAlarm[2][72];  
   
   protected OverallStatusSupportedAlarm[] logsID2 = new  OverallStatusSupportedAlarm[5];
   
   protected StatusLogAlarm csSelectedInput;
   protected StatusLogAlarm switchModeAlarm;
   
   /**
    * Log IDs 
    */
   protected OverallStatusSupportedAlarm logID_In1Sel;
   protected OverallStatusSupportedAlarm logID_In2Sel;
   
   
   private HashMap serviceCommands = new HashMap();
   
   /**
    * Version of service<br>
    */
   protected int serviceVersion = -1;
   
   private int rearType = -1;
   
   private int userMode = 0;
   
   private long lastPresetTime;
   
   private int ssOption_val = -1;
   private int ssEnabled = -1;
   
   private int ssEnabled_usrVal = -1;
   
   private int selectInput = -1;
   
   private int payload = -1;
   
   private int switchMode = -1;
   
   private int testProgOutput = -1;
   
   private int testMonitorOut = -1;
   
   private int aud_path = -1;
   
   private int[] inStatus = new int[] {-1, -1};
   
   private boolean waitForProfile;
   private Object waitProfileObject = new Object();
   private MTProfileData pData;

   
   private boolean waitForWritingProfile; 
   private Object waitWritingProfileObject = new Object();
   private boolean writeProfileFailed;

   
   
   
   private int takeStatus = NOT_INITIALIZED;
   private int armedInput = NOT_INITIALIZED;
   private TakeTimer takeTimer = new TakeTimer();
   
   protected HashMap dataToSave = new HashMap();
   private boolean prossPostInitInProgress;
   
   protected AES_Analog_MSBAdapter msbAdapter; 
   
   
   private int alarmMode = -1;
   private boolean isLoaded;
   private Object syncWait = new Object();
   private int previewOutput = -1;
   
   protected boolean deprecated;
   
   private byte[] opConfigBytes;
   
   private int switchModeDuration = -1;
   
   private int[] aesEnabled = new int[] {-1, -1, -1, -1, -1, -1, -1, -1};
   private byte aesEnableByte;
   
   private byte[] pcmBytes;
   private int[] pcmValue = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1,
		   						     -1, -1, -1, -1, -1, -1, -1};
   
   private AESProbeAlarm aesAlarms;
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
   
   private BasicProbeAlarm[] allAlarms;
   
   private int abus_status = -1;
   private int abus_configVal = -1;
   
   private int refSignal = -1;
   private int masterRefSelected = -1;
   
   private int refAbus_val = -3;
   private int refSlot10 = -1;
   private int refSlot20 = -1;
   private int refAES = -1;
   
   private int urs10Status = -1;
   private int urs20Status = -1;
   
   
   
   private byte[] aesStatusBytes;
   
   private int[] chst_aes_error = {-1, -1, -1, -1, -1, -1, -1, -1};
   private int[] chst_aes_freq = {-1, -1, -1, -1, -1, -1, -1, -1};
   private int[] chst_aes_error2 = {NOT_INITIALIZED, NOT_INITIALIZED, NOT_INITIALIZED, NOT_INITIALIZED,
									NOT_INITIALIZED, NOT_INITIALIZED, NOT_INITIALIZED, NOT_INITIALIZED};
   
   private byte[] metadata;
   
   private byte[] reversionConfigBytes;
   
   private int[] rc_en = new int[]{-1,-1,-1,-1};
   private int[] rc_type = new int[]{-1,-1,-1,-1};
   private int[] rc_st = new int[]{-1,-1,-1,-1};
   private int rc_repeat1 = -1;
   private int rc_repeat2 = -1;
   private int rc_Norepeat1 = -1;
   private int rc_Norepeat2 = -1;
   
   private int[] mdprog = new int[] {-1,-1,-1,-1,-1,-1,-1,-1};
   private int[] mddialnorm = new int[] {-1,-1,-1,-1,-1,-1,-1,-1};
   
   
   
   
   private byte[] statusBytes;
   private byte[] testBytes;
   
   private int[] testMntr = new int[] {-1, -1, -1, -1};
   
   private int[] testProg = new int[] {-1, -1, -1, -1};
   
   private int[] global_en = new int[] {-1, -1, -1, -1, -1};
   private int[] global_led = new int[] {-1, -1, -1, -1, -1};
   private int[] global_st = new int[] {NOT_INITIALIZED, NOT_INITIALIZED, NOT_INITIALIZED, NOT_INITIALIZED, NOT_INITIALIZED};
   private int[] global_hard_st = new int[] {-1, -1, -1, -1, -1};
   
   private byte[][] globalBytes;
   
   private int[] freq = new int[] {-1, -1};
   private int[] mode = new int[] {-1, -1};
   private int[] fileSize = new int[] {-1, -1};
   private byte[] opStatusBytes;
   private int applyToAll = -1;
   private int monitorSelectionVal = -1;
   private int bypassStatus = -1;
   
   int[][] levels = {{-1, -1},
				     {-1, -1}
		            };
   private static final int AES_NO_LOCK_IDX = 0;
   private static final int AES_PARITY_IDX = 1;
   private static final int AES_CRCC_IDX = 2;
   private static final int AES_VALIDITY_IDX = 3;
   private static final int AES_NOT48_IDX = 4;
   private static final int AES_OK_IDX = 5;
   private static final int AES_DISABLED_IDX = 6;
   
   
   private boolean memBlockInitialized;
   
   /**
    * Apology in Progress <br>
    */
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
   
   private byte[] meterBytes;
   private int[] meterStatus = new int[]{-1, -1};
   private int[] meterSelection = new int[]{-1, -1};
   
   
   private byte[] meterStatusUser = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0};
   private int 	  meterFreqVal = -1;
   
   
   private int     vuType;
   private int	   freqMillis;
   private String[] audioTokens;
   
   /**
    * meterStream, transmitter and tramitterStarted are eight-element arrays indexed alike.
    */
   private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[8];
   private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[8];
   private boolean[] tramitterStarted = new boolean[]{false, false, false,
		   											  false, false, false,
		   											  false, false};   

   /**
    * constructor of class
    */
   public MTDensiteService_99()  throws RemoteException {
	   super();
	   
	   // The adapter receives this before the handlers and probe alarm fields below are set. Those
	   // fields are still null while the adapter is being constructed.
	   msbAdapter = new AES_Analog_MSBAdapter(this);
	   
	   // wypelnianie komend do obslugi
	   try {
		   // Every handler in this table is registered with (String, Object) parameter types.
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
		   // The handler method name is built from the index, so AES_ENABLED[3] needs a method
		   // named setAESEnabled_3. The same applies to the other indexed loops below.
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
	    	// If one registration throws, every registration after it in this try is skipped. The
	    	// error is only logged and construction continues, so the alarm objects below are
	    	// still created.
	    	log.error("cinit", e);
	     }
	     
	     createServiceAlarmHandler();
	     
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
	     
	      // This must be built after every probe alarm field is assigned. Built earlier, it would
	      // hold nulls in those positions.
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
   
}
