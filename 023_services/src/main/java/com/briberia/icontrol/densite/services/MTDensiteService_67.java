package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class MTDensiteService_67 extends MTDensiteCardService2 implements HCO1821_0066Interface , MTRawDataProducer, GenericControlParameterListener, RGBGenericProcampListener,MSBRelationInterface,MSBAdapterParent{
	static Class class$com$miranda$icontrol$densite$services$MTDensiteService_67;
	/**
	 * The class object is looked up once, cached in the static field above, and only then used to
	 * name the logger.
	 */
	static Logger log = Logger.getLogger(class$com$miranda$icontrol$densite$services$MTDensiteService_67 == null
			? (class$com$miranda$icontrol$densite$services$MTDensiteService_67 = class$("com.briberia.icontrol.densite.services.MTDensiteService_67"))
			: class$com$miranda$icontrol$densite$services$MTDensiteService_67);
	static int GAP_LOAD_TIME = 3000;
	private static final String SET_S="SET";
	private static final String INC_S="INC";
	private static final String DEC_S="DEC";
	
	

	private static MTChoice [] onOffChoice = new MTChoice[2];
	/**
	 * Registers one counter on construction. Each timeout re-runs the readiness check.
	 */
	class ProbeParametersTimer implements MillisCountTimerClient{	
		ProbeParametersTimer(){
			MillisCountTimer.register(this,1);
		}
		
		boolean stopped=false;
		public void timeout(int arg0) {
			checkForProbeParametersReady();
			
		}
		void startCount(){
			
			MillisCountTimer.startCount(this,0,1000);
		}
		void stopCount(){
			
			MillisCountTimer.stopCount(this,0);
		}
		/**
		 * The stopped flag makes unregistering happen at most once, however often stop is called.
		 */
		void stop(){
			if (!stopped){
				MillisCountTimer.unregister(this);
				stopped=true;
			}
				
		}
	}
	
	
	static HashMap staticInfo=new HashMap();
	static HashMap FastAccessAlarmMap=new HashMap();;
	static HashMap FastAccessDurationMap=new HashMap();;
	static HashMap FastAccessThresholdMap=new HashMap();
	/**
	 * 43 slots: 4 (ids 2..5), then 7 single ids (9, 14, 15, 20, 21, 28, 29), then 32 (ids 30..61).
	 * Changing any group size means resizing this array and the ready arrays built from its
	 * length.
	 */
	private static final int [] PARAM_IDX= new int [43];
	static {
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18],null,true);
		initStaticInfoparams();
		
		for (int i =0; i < 4; i++)
			PARAM_IDX[i] = i+2;
		PARAM_IDX[4] = 9;
		PARAM_IDX[5] = 14;
		PARAM_IDX[6] = 15;
		PARAM_IDX[7] = 20;
		PARAM_IDX[8] = 21;
		PARAM_IDX[9] = 28;
		PARAM_IDX[10] = 29;
		int cnt = 11;
		for(int i=30;i<=61;i++)
			PARAM_IDX[cnt++] = i;
		Integer tmp;
		// Every name tied to alarm index i (enable, level, LED, and duration or threshold where
		// present) resolves to i. The PARAMS_D and PARAMS_V entries may be null and are skipped. A
		// name repeated across arrays keeps the last index put.
		for (int i=0; i<PARAMS_E.length;i++) {
			
			tmp = new Integer(i);
			FastAccessAlarmMap.put(PARAMS_E[i], tmp);
			FastAccessAlarmMap.put(PARAMS_LEVEL[i], tmp);
			FastAccessAlarmMap.put(PARAMS_LED[i], tmp);
			if (PARAMS_D[i]!=null)
				FastAccessAlarmMap.put(PARAMS_D[i], tmp);
			if (PARAMS_V[i]!=null)
				FastAccessAlarmMap.put(PARAMS_V[i], tmp);
			// Index 1 also owns the two CRC check names, so they resolve to the same alarm as the
			// other index-1 names.
			if (i==1){
				FastAccessAlarmMap.put("vCRCCheckAlarm_O", tmp);
				
				FastAccessAlarmMap.put("vCRCCheckAlarm_P", tmp);
			}
		}
		//Fill Duration map

		FastAccessDurationMap.put(PARAMS_D[0], new Integer(28));
		// Duration names map to the parameter ids listed in PARAM_IDX, e.g. PARAMS_D[0] -> 28.
		FastAccessDurationMap.put(PARAMS_D[1], new Integer(29));
		
		FastAccessDurationMap.put(PARAMS_D[5], new Integer(15));
		FastAccessDurationMap.put(PARAMS_D[6], new Integer(21));
		// PARAMS_D[7..10] map to ids 2..5, the first four entries of PARAM_IDX.
		for (int i=7,j=0; i<11;i++,j++)
			FastAccessDurationMap.put(PARAMS_D[i], new Integer(2+j));
		// PARAMS_D[11..26] map to ids 46..61, so PARAMS_D[11] -> 46 and PARAMS_D[26] -> 61.
		// PARAMS_D[2..4] get no duration entry.
		for (int i=11,j=0; i<27;i++,j++)
			FastAccessDurationMap.put(PARAMS_D[i], new Integer(46+j));
		//Fill Threshold map
		FastAccessThresholdMap.put(PARAMS_V[5], new Integer(14));
		FastAccessThresholdMap.put(PARAMS_V[6], new Integer(20));
		// PARAMS_V[11..26] map to ids 30..45. With the durations at 46..61, these cover the 32-id
		// run 30..61 listed in PARAM_IDX.
		for (int i=11,j=0; i<27;i++,j++)
			FastAccessThresholdMap.put(PARAMS_V[i], new Integer(30+j));

		
	}
	


	
	

	/**
	 * 27 per-input slots match the 7 video alarms (indices 0..6) plus the 4 audio-group and 16
	 * silence alarm fields: 7 + 4 + 16 = 27.
	 */
	private OverallStatusSupportedAlarm[][] logsID = new OverallStatusSupportedAlarm[2][27];
	/**
	 * Global alarms use indices 27..32 and are stored at idxParam - 27, so index 32 lands in slot
	 * 5.
	 */
	private OverallStatusSupportedAlarm [] logsID2 = new OverallStatusSupportedAlarm[6];
	private StatusLogAlarm csSelectedInput,switchModeAlarm;
	private OverallStatusSupportedAlarm logID_In1Sel,logID_In2Sel,logID_failureSlate,logID_overlay;
	
	private OverallStatusSupportedAlarm logID_serviceSlate;
	private StatusLogAlarm serviceSlateText,failureSlateText,overlayText;
	private StatusLogAlarm overlayPositionAlarm;
	/**
	 * One flag per PARAM_IDX entry plus one extra, giving 44.
	 */
	private boolean [] alarmParametersReadyIn1 = new boolean[PARAM_IDX.length+1];
	private boolean [] alarmParametersReadyIn2 = new boolean[PARAM_IDX.length+1];
	private boolean [] alarmLevelsReady = new boolean[60];
	private boolean checkCompleteInProgress;
	
	private  ProbeParametersTimer probeParametersTimer; 
	private HashMap serviceCommands = new HashMap();
	private int serviceVersion=-1;
	private int rearType=-1;
	private int userMode=0;
	private long lastPresetTime;
	
	private int csOption_val = -1, csEnabled = -1;
	private int opt_dynProc=-1, opt_avProc=-1;
	
	private int selectInput = -1, refOrigin_val=-1, refOrigin_used=-1, ursFormat_val=NOT_INITIALIZED,verticalTiming=-1;
	/**
	 * Each array holds one value per input, index 0 and 1.
	 */
	private int[] lines = {-1,-1},pixels={-1,-1},wordLen={-1,-1}, abusPres={-1,-1},inStatus={-1,-1},inWanted={-1,-1};
	private int payload=-1;
	private int switchMode=-1;
	private CarrierDetectProbeAlarm alarmVideoLoss = new CarrierDetectProbeAlarm((byte)0);
	private BasicProbeAlarm alarmCRC = new VideoCRCAlarm((byte)1);
	private BasicProbeAlarm alarmFormatMismatch = new BasicProbeAlarm((byte)2);
	private TimingAlarm alarmTiming = new TimingAlarm((byte)3);
	private BasicProbeAlarm alarmRefMismatch = new BasicProbeAlarm((byte)4);
	private BasicProbeAlarm alarmBlack = new ThresholdDurationProbeAlarm((byte)5,BLACK_MIN_MAX);
	private BasicProbeAlarm alarmFreeze = new ThresholdDurationProbeAlarm((byte)6,FREEZE_MIN_MAX);
	private BasicProbeAlarm [] inputAlarms;
	private BasicProbeAlarm [] alarmAudGrp = new DurationProbeAlarm[4];
	private BasicProbeAlarm [] alarmSilence = new ThresholdDurationProbeAlarm[16];
	private int switchModeDuration=-1;
	/**
	 * The second argument is given only to the reference and backup input alarms.
	 */
	private BasicProbeAlarm alarmRefPresence = new GlobalProbeAlarm((byte)27,true);
	private BasicProbeAlarm alarmBackupInput = new GlobalProbeAlarm((byte)28,true);
	private BasicProbeAlarm alarmBypassMode = new GlobalProbeAlarm((byte)29);
	private BasicProbeAlarm alarmGPIPowerBox = new GlobalProbeAlarm((byte)30);
	private BasicProbeAlarm alarmAudioChangeOver = new NoMoreUsedProbeAlarm((byte)31);
	private BasicProbeAlarm alarmCardFan = new CardFanProbeAlarm((byte)32);
	private int opMode=-1,singleInputMode=-1;
	private int [] workingFormat={-1,-1},lastWorkingFormat={-1,-1};
	private byte inputStatusbytes [][] = new byte[2][];
	private int cleanSwitchValue=NOT_INITIALIZED;
	/**
	 * -10 marks "never received" and stays distinct from the -1 defaults used by the other state
	 * fields.
	 */
	private static final int NOT_INITIALIZED=-10;
	private static final int CLEAN_SWITCH_NO=0;
	private static final int CLEAN_SWITCH_YES=1;
	private static final int REF_EXTERNAL=0;
	private static final int REF_URS=1;
	private static final int REF_INPUT=2;
	private byte refBytes[];
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	private MTParameter inStatusParam;
	/**
	 * Two rows of two level states, all starting unset until the card reports them.
	 */
	private int [][] globalLevelAlarms={{NOT_INITIALIZED,NOT_INITIALIZED},{NOT_INITIALIZED,NOT_INITIALIZED}};
	private int takeStatus=NOT_INITIALIZED;
	private int armedInput=NOT_INITIALIZED;
	private static final byte INPUT2=1;
	private boolean globalInputEnabled [] = {false,false};
	private byte meterBytes[];
	private byte firstMeterByte;
	private int dynamicAlmEnabled=-1;
	private int meterFreqVal=-1;
	private int [] meterStatus={-1,-1,-1,-1,-1,-1,-1,-1};
	private byte [] meterStatusUser={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	private int [] freqMillis={-1,-1};
	private String [] audioTokens;
	private HashMap dataToSave = new HashMap();
	private boolean prossPostInitInProgress;
	private MTAudioMeterDataStream [] meterStream = new MTAudioMeterDataStream[16];
	private MTRtpTransmitter [] transmitter = new MTRtpTransmitter[16];
	/**
	 * One started flag per transmitter and meter stream, 16 in all, kept index for index.
	 */
	private boolean [] tramitterStarted = 	new boolean[] {false,false,false,false,false,false,false,false,
														   false,false,false,false,false,false,false,false};
	private  SDI_MSBAdapter msbAdapter;
	
	private int alarmMode=-1;
	private byte thBytes[];
	private int mainEnabled=-1;
	private int thumbnailType=-1;
	
	private int [] enabledSID={-1,-1};
	private int format=-1;
	private int quality=-1;
	private int rate=-1;
	private int enableCH []  = {0,0,0,0};	
	
	private ThumbnailMediaControl mediaControls[] = new ThumbnailMediaControl[4];	
	
	private double[] aspectRatio={1,1};
	private Object thSync = new Object();
	
	private int[] thBusyState = {1,1,1,1};
	private boolean waitThumbnailMessage;
	private boolean isLoaded;
	private Object syncWait=new Object();
	
	private int [] crcAlarmStatus={-1,-1};
	
	private int [] header_W={-1,-1};
	private int [] header_H={0,0};

	private static int MAX_COUNTER_SCRAP_THUMBNAIL = 2;
	
	private int  opModeStatus = -1;
	
	private int cardHM=-1;
	
	private int [] cpEvent1={60000,50246,0,0};
	private static int [] umdEvent1 = {100045,110040,0,0};
	private byte [] videoProcBytes;
	private RGBGenericProcampClass rgbSupport;
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass gOffsetParameter;
	private GenericControlParameterClass bOffsetParameter;
	private GenericControlParameterClass rOffsetParameter;
	private GenericControlParameterClass gammaCorrParameter;
	private int videoMode=-1;
	private int rgbGammut=-1;
	private byte [][] audProcBytes = new byte[8][4];
	private int [] lock_val = new int[8];
	private int [] diff_val = new int[8];
	private int [] mute_val = new int[16];
	private int [] phase_val = new int[16];
	private GenericControlParameterClass [] param_AP_LVL = new GenericControlParameterClass[16];
	private byte [][] dynaProcBytes = new byte[16][];
	private int [] dynaProcMode = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private int [] dynaProcBypass = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private GenericControlParameterClass [] dynaProcLimiterTh = new GenericControlParameterClass[16];
	private int [] dynaProcCompAttackTime = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private int [] dynaProcCompRelTime = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private GenericControlParameterClass [] dynaProcCompTh = new GenericControlParameterClass[16];
	private int [] dynaProcCompRatio = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private GenericControlParameterClass [] dynaProcExpTh = new GenericControlParameterClass[16];
	private int [] dynaProcExpRatio = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private GenericControlParameterClass [] dynaProcDynaGain = new GenericControlParameterClass[16];
	private int idxMasterGroup1=-1;
	private int idxMasterGroup2=-1;
	private long lastMajorLoadTime;
	private int overlayEnabled=-1;
	private int overlayPosition=-1;
	private int slateEnabled=-1;
	private int failEnabled=-1;
	private int overlaySlateActive=-1;
	private byte [] slateBytes;
	private byte [] failBytes;
	private int previewOutput;
	private int failureSlateSatus=-1;
	private int failureSlateVal=-1;
	private int previous_payload=-1;
	private long timeSentSlate;
	
	class CardFanProbeAlarm extends BasicProbeAlarm{
		
		CardFanProbeAlarm(byte idxParam){
			super(idxParam);
		}
		
		/**
		 * Any non-zero hard status is folded to 1. The map is written and the alarm dispatched
		 * only when that value changes, and the return value reports the change.
		 */
		boolean updateStatus(byte in,Map map) {
			
			int val = (hardStatus[in]==0?0:1);
			
			if ( status[in]!=val) {
				status[in] = val;
				map.put(PARAMS_ST[idxParam], ServiceConstants.IntegerParams[convertLogToStatus(val)]);
				dispatchAlarm(logsID2[idxParam-27], val);
				return true;
			}
			return false;
		}
	}
	
	
	
	/**
	 * Every entry point returns false, so this alarm never reports a change and never dispatches.
	 */
	class NoMoreUsedProbeAlarm extends GlobalProbeAlarm{
		
		NoMoreUsedProbeAlarm(byte idxParam){
			super(idxParam);
		}
		
		boolean updateStatus(byte in,Map map) {
			return false;
		}
		boolean processStatus(byte in, int st,Map map) {
			return updateStatus(in,map);
		}
		
		
		boolean processAlarmMessage(byte in,byte alarmType,Map map) {
			return false;
		}
	}

	
	/**
	 * The two tables are inverse permutations: ALM_BIT_POS_INV[ALM_BIT_POS[i]] == i, e.g.
	 * ALM_BIT_POS[1] = 4 and ALM_BIT_POS_INV[4] = 1. Editing one requires editing the other.
	 */
	static int [] ALM_BIT_POS = { 0,4,1,5,2,6,3,7};
	static int [] ALM_BIT_POS_INV = { 0,2,4,6,1,3,5,7};

	
	private static final int DISABLED_IDX=26;	
	private static double [] ASPECT_RATIO={0.9090909090909091,1.0909090909090908,1.25,1.25,1.0457516339869282,1.0457516339869282,
	                                      1.25,1.25,1.25,1.0457516339869282,1.0457516339869282,1.25,1.0457516339869282};
	
	
	private static final String THUMBNAIL_CH	=	"THUMBNAIL_CH";

	
	
	private static final int SUPPRTED_MAJOR=2;
	
	private static final int [] FORMAT_HARD_VALS={0,1,2,3,4,5,28,29};
	
	
    
	/**
	 * Min/max pairs handed to the threshold-duration alarms.
	 */
	static final int [] BLACK_MIN_MAX={0,140};
	static final int [] FREEZE_MIN_MAX={1,255};
	static final int [] SIL_MIN_MAX={-80,-40};
	
}
