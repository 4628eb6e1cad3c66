/*
 * Runs the service for a card that switches between two AES inputs. It sends a fixed list of read
 * requests to the card, decodes each reply opcode into cached fields and changed parameters, and
 * turns user writes into commands rebuilt from the last bytes the card reported. setParam sends
 * each write to a reflectively registered handler, to one of twelve probe-alarm groups found
 * through FastAccessAlarmMap, or to the five global alarms. Each probe group keeps a 6-byte record
 * per channel, seeded once from the 0x0015 dump and updated by 0x1011, while 0x1008 supplies hard
 * status. Take, profile and upload flows run beside this.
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
import com.briberia.streaming.tools.MTRawDataConsumer;
import net.jini.lookup.JoinManager;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import java.net.InetAddress;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MTDensiteService_99  extends MTDensiteCardService2
                                  implements DCO17x1_0099Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent {
    static Logger log = Logger.getLogger(MTDensiteService_99.class);

    private static final int SUPPRTED_MAJOR = 1;
    private static final int SUPPRTED_MIDDLE = 0;
    private static final byte NOT_INITIALIZED   = (byte)-10;
    static final int NO_REAR = 3;
  /** \brief table used to define the parameters at the class level.
   */
  static HashMap staticInfo = new HashMap();
	/**
	 * Maps a probe parameter name to a two-int array. Element [0] is the parameter index, 0-71
	 * across the twelve probe groups and 72-76 for the globals. Element [1] is the field code: 0
	 * enable, 1 level, 2 LED, 3 duration, 4 threshold, and 5-9 group-specific flags. setParam
	 * looks names up here after stripping the input prefix. A name repeated across the tables
	 * keeps only the last mapping put into the map.
	 */
	static HashMap FastAccessAlarmMap = new HashMap();
    static HashMap FastAccessDurationMap = new HashMap<>();
    static HashMap FastAccessThresholdMap = new HashMap<>();

    static MTChoice[] OFF_ON_CHOICES;
    /** \brief OFF/ON status values.
    */
    static MTStatus[] offOnStatus = new MTStatus[2];

	/**
	 * Turns the reference code read in a 0x1106 reply, clamped to 0..4, into the vRefType value.
	 * MRSEL_H below is its exact inverse: card code 1 reads as 3, and writing 3 sends MRSEL_H[3] =
	 * 1. Both tables must change together.
	 */
	private static final int[] MRSEL = { 0, 3, 1, 2, 4 };
	private static final int[] MRSEL_H = { 0, 2, 3, 1, 4 };

    /**
     * Labels for the six aBusOUTCfg choices, indexed by the 0..5 value that _1166 reads from the
     * low three bits of its reply. CS_AUDIO_VALS_RCP_2 holds the short label at the same index, so
     * both arrays must keep six entries in the same order.
     */
    static final String[] CS_AUDIO_VALS_2 = {"Not Connected on Card Link", "Slave 1 of Video Card",
            "Slave 1 of Video Card, Slave 2 is present", "Slave 2 of Video Card, Slave 1 is present", "Master",
            "Slave of Audio Master Card"};
    static final String[] CS_AUDIO_VALS_RCP_2 = {"NONE", "V-A1", "A1-2", "V-A2", "MSTR", "A2"};

	//logId pour les input
    private OverallStatusSupportedAlarm[][] logsID = new OverallStatusSupportedAlarm[2][72];
    /**
     * One overall-status alarm per global alarm, where entry i stands for parameter index 72 + i.
     * refreshGlobalStatus dispatches into it whenever global_st changes.
     */
    private OverallStatusSupportedAlarm[] logsID2 = new OverallStatusSupportedAlarm[5];

    /**
     * Text alarm naming the input on air; _1811 sets it to one of two labels each time the
     * selected input changes.
     */
    private StatusLogAlarm csSelectedInput;
    /**
     * Text alarm naming the switch configuration; _1811 picks one of three labels from the payload
     * value 0..2.
     */
    private StatusLogAlarm switchModeAlarm;
	/**
	 * Driven as a pair by _1811: the alarm of the selected input gets 0 and the other gets 1.
	 */
	private OverallStatusSupportedAlarm logID_In1Sel, logID_In2Sel;
	/**
	 * Parameter id to reflective Method, filled by the constructor's registerHandler calls.
	 * setParam looks ids up here first and also synchronizes on this map, so only one registered
	 * handler runs at a time.
	 */
	private HashMap serviceCommands = new HashMap();
	// service & mode descriptors
    private int serviceVersion = -1;
	/**
	 * Rear panel code, -1 until a 0x0009 or 0x1181 reply sets it. _1061 refuses AES status blocks
	 * while it is still -1.
	 */
	private int	rearType = -1;
    /**
     * Preset slot chosen by the user, 0..4. Load and save send it plus one, so slot 0 travels to
     * the card as 1.
     */
    private int userMode = 0;
    /**
     * Time of the last accepted load, save or factory request. All three share it, so of any two
     * requests within 1000 ms only the first is acted on.
     */
    private long lastPresetTime;

    /**
     * Silent switch option bit from 0x10B1. While it is 0 the published vSSOEnabled is forced to
     * 0, whatever the card's enable bit says.
     */
    private int ssOption_val = -1;
	/**
	 * ssEnabled caches bit 5 of the operation block for the byte writers; ssEnabled_usrVal is the
	 * value last published to the user.
	 */
	private int ssEnabled = -1, ssEnabled_usrVal = -1;
            
    /**
     * selectInput, payload, switchMode, testProgOutput, testMonitorOut and aud_path mirror fields
     * of the 0x1811 operation block: switchMode comes from byte 3, the others from bits of byte 0.
     * The byte writers rebuild byte 0 from these cached values, so -1 means not yet read.
     */
    private int selectInput = -1;
    private int payload = -1;
    private int switchMode = -1;
	private int	testProgOutput = -1;
    private int testMonitorOut = -1;

    private int aud_path = -1;
            
	private int inStatus[] =
	{-1, -1};

    
    /**
     * Set by getProfileData before it asks for a profile and cleared by _1033 or restorePointDone.
     * The reader polls it every 500 ms under waitProfileObject for at most 30 rounds.
     */
    private boolean waitForProfile;
	private Object waitProfileObject = new Object();
    /**
     * Profile being filled for the current getProfileData call; it is replaced on every request,
     * so two overlapping requests would share one slot.
     */
    private MTProfileData pData;
    
    /**
     * Set while a profile write waits for the card's acknowledgement. ackReception clears it and
     * setProfileData polls it. writeProfileFailed records that the 15 s poll ran out, and
     * getParameter answers 106 in that case.
     */
    private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
    private boolean writeProfileFailed;

    
	/**
	 * takeStatus is -10 before the first 0x1811 reply, 0 when idle and 1 while an input is armed
	 * and waiting for vTakeStatus. armedInput holds the armed input index, or -1 when none.
	 */
	private int takeStatus = -10;
	private int armedInput = -10;
    /**
     * Created with the service, so its timer registration exists from construction until
     * stopCommand calls stop().
     */
    private TakeTimer takeTimer = new TakeTimer();
    
    /**
     * Only read by getProfileData, which adds it under aMeter_E to the current profile's extras
     * when it is not null.
     */
    private byte[] meterBytes;
    private byte firstMeterByte;
    private byte[] meterStatusUser = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int meterFreqVal = -1;
	/**
	 * Eight meter slots, slot i owning transmitter slots 2i and 2i+1. stopCommand closes the pair
	 * of every slot whose value is not 0, which includes the initial -1.
	 */
	private int meterStatus[] = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
    private int[] freqMillis = {-1, -1};
	/**
	 * Sixteen stream names that getParamInfos builds from the card token. startTransmitter indexes
	 * into this array, so getParamInfos must have run first.
	 */
	private String audioTokens[];
	/**
	 * Starts out holding any persistent data doExtraInit reads for this card's token.
	 */
	private HashMap dataToSave = new HashMap();

    /**A post init process is in progress */
    private boolean prossPostInitInProgress;
	/**
	 * Meter source per stream slot, 16 slots. startTransmitter fills slot idx and hands it to the
	 * matching transmitter below.
	 */
	private MTAudioMeterDataStream meterStream[] = new MTAudioMeterDataStream[16];
	/**
	 * RTP transmitter per stream slot. closeTransmitter stops, disposes and clears the slot;
	 * tramitterStarted records which slots were started.
	 */
	private MTRtpTransmitter transmitter[] = new MTRtpTransmitter[16];
	private boolean tramitterStarted[] = new boolean[]{false, false, false, false, false, false, false, false,
			false, false, false, false, false, false, false, false};

    /**
     * Carries the MSB relation interface. It is built in the constructor with this service as
     * parent and set to null by stopCommand, after which every method that forwards to it would
     * fail.
     */
    private SDI_MSBAdapter msbAdapter;

    /**
     * Alarm configuration mode from bit 6 of 0x1811 byte 0. With 0 each input uses its own probe
     * records; with any other value input-0 records drive both inputs. With 1, refreshStatus also
     * takes input 0's enable flag for input 1.
     */
    private int alarmMode = -1;
    /**
     * True only between the moment a load, save or factory request publishes its parameter and the
     * moment the command has been sent; getLoad_V reports it as 1 or 0.
     */
    private boolean isLoaded;
    /**
     * Monitor used by waitAndSend for a fixed pause of up to 1000 ms.
     */
    private Object syncWait = new Object();

    /**
     * Preview output choice 0..3, in the order Auto, Input 1, Input 2, Program. The card stores
     * Program as 0 and the others shifted up by one.
     */
    private int previewOutput = -1;

    /**
     * Set when the firmware major version is 1 and its middle number is above 0; getParamInfos
     * publishes it as ddeprecatd.
     */
    private boolean deprecated;

    /**
     * Last 0x1811 payload. setOpConfigMsg copies it whole into each 0x1812 write and replaces one
     * byte, so no operation setting can be written before the first 0x1811 reply.
     */
    private byte[] opConfigBytes;
    /**
     * Switch duration 0..69 from byte 4 of the operation block.
     */
    private int switchModeDuration = -1;
    /**
     * One entry per AES link, input 0 links first and input 1 links at offset 4. Only the value 1
     * counts as enabled, so the initial -1 reads as disabled.
     */
	// AES Configuration 
	private int[] aesEnabled = { -1, -1, -1, -1, -1, -1, -1, -1 };
    /**
     * Raw byte from 0x1814 in which a set bit disables an AES link. setAESEnabled edits one bit of
     * it and sends the whole byte back.
     */
    private byte aesEnableByte;

    /**
     * Raw PCM block from 0x1211. Bytes 3 and 2 cover input 0 and bytes 1 and 0 cover input 1, two
     * bits per channel.
     */
    private byte[] pcmBytes;
	/**
	 * Published PCM state per channel, input 0 in slots 0-7 and input 1 in slots 8-15. The value 4
	 * replaces the card's value while the carrying AES link is not OK.
	 */
	private int pcmValue[] =
	{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    //=============== PROBE ALARMS ===============
  /////////////
  // alarm objects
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

    /**
     * The twelve probe groups in one array for the loops in getAESStatus2 and
     * processAESStatusLevels. Neither loop's result depends on the order of the entries.
     */
    private BasicProbeAlarm[] allAlarms;

    /**
     * Card link role derived in _1166: 0 for configuration 0, 1 for 4, 2 for 1 or 2, and 3 for 3
     * or 5. checkAbusRef waits until it is known.
     */
    private int abus_status = -1;
    private int abus_configVal = -1;

    /**
     * Reference origin 0..5 from 0x1101; masterRefSelected below is the master reference from
     * 0x1106, and checkAbusRef compares the two.
     */
    private int refSignal = -1;
    /**Master reference selected */
	private int masterRefSelected = -1;
    /**
     * Published avRefStatus. It starts at -3 so the first computed value, 0 or 2, always differs
     * and gets published.
     */
    private int refAbus_val = -3;
    /**
     * Presence bits and URS status codes from 0x1171. Each one is published only when it changes.
     */
    private int refSlot10 = -1;
    private int refSlot20 = -1;
    private int refAES = -1;
    private int urs10Status = -1;
    private int urs20Status = -1;

    /**
     * Raw 0x1061 block, two bytes per AES link: error flags first, then the sample rate code.
     */
    private byte[] aesStatusBytes;
	// status
	private int[] 
	    chst_aes_error = { -1,-1,-1,-1, -1,-1,-1,-1 };
	/**
	 * Sample rate code per AES link, 0..6, as last published.
	 */
	private int[]
	   	chst_aes_freq = { -1,-1,-1,-1, -1,-1,-1,-1 };
	/**
	 * Aggregated error per AES link from getAESStatus2, -1, 0 or 1. It starts at -10 so the first
	 * pass always publishes.
	 */
	private int[]	
	    chst_aes_error2 = {-10,-10,-10,-10, -10, -10, -10, -10};


	// METADATA
	private byte[]
	    metadata;

	// Reversion Configuration 
	private byte[]
	    reversionConfigBytes;
	/**
	 * Reversion settings for four outputs decoded by _1821: rc_en holds the enable bits, rc_type
	 * the program type 0..2, and rc_st the derived status (0 active, 2 otherwise).
	 */
	private int[] 
        rc_en = {-1,-1,-1,-1} , 
        rc_type = {-1,-1,-1,-1},
        rc_st = {-1,-1,-1,-1};
    /**
     * Repeat values 0..69 taken from bytes 3 and 4 of the 0x1821 block.
     */
    private int 
    	rc_repeat1 = -1,
        rc_repeat2 = -1;
	/**
	 * Per-AES metadata as published: program config 0..36, or 37 when the link is disabled or
	 * flags neither DD nor DE; dialnorm 1..31, or 0 in those same cases.
	 */
	private int[] 
	  	mdprog = { -1,-1,-1,-1, -1,-1,-1,-1 },
	  	mddialnorm = { -1,-1,-1,-1, -1,-1,-1,-1 };

  /////////////
  // global status
  /////////////
    private byte[] statusBytes;

	// Test signals
    private byte[]
      testBytes;
	/**
	 * Test selection 0..3 per output from the 0x1831 block: monitor test from byte 1 and program
	 * test from byte 0.
	 */
	private int[] 
      	testMntr = {-1,-1,-1,-1}, 
        testProg = {-1,-1,-1,-1};
  /**
   * Global alarm state for parameter indices 72-76. Enable and LED come from the records, the hard
   * state from bit i of status byte 18, and refreshGlobalStatus derives the combined status (-1, 0
   * or 1) from them.
   */
  private int[] global_en = new int[]{-1, -1, -1, -1, -1};  // ENABLE
  private int[] global_led = new int[]{-1, -1, -1, -1,-1};  // LED
  private int[] global_st = new int[]{-10, -10,-10, -10, -10}; //STATUS
  private int[] global_hard_st = new int[]{-1, -1, -1, -1, -1};  // monitored
    
    /**
     * Five 6-byte records, one per global alarm. The 0x0015 dump builds them and 0x1011 messages
     * with ids 12-16 replace them.
     */
    private byte[][] globalBytes;
	// Apology file
	private int[]
	    freq = {-1,-1},
	    mode = {-1,-1},
	    fileSize = {-1,-1};

    
    /**
     * Last 0x1801 block. Bit i of byte 1 is the active flag that processTestSignal reads for
     * output i.
     */
    private byte[] opStatusBytes;
	// analog values
	int[][] levels = { {-1,-1}, {-1,-1} }; 

    private static final int AES_NO_LOCK_IDX = 0;
    private static final int AES_PARITY_IDX = 1;
    private static final int AES_CRCC_IDX = 2;
    private static final int AES_VALIDITY_IDX = 3;
    private static final int AES_NOT48_IDX = 4;
    private static final int AES_OK_IDX = 5;
    private static final int AES_DISABLED_IDX = 6;
    
    /**
     * Set on the first 0x0015 reply. Later dumps are ignored, and _1011 rejects messages until it
     * is true, because the probe groups have no records to update before then.
     */
    private boolean memBlockInitialized;

    /**
     * While true, setParam only accepts the abort request, and acknowledgements drive the upload
     * instead of releasing profile writes.
     */
    boolean apologyInProgress;
    /**
     * Non-null from the start of an upload until abortApology clears it; set_APOLOGY_FILE refuses
     * a new upload while it exists.
     */
    ApologyTimer apTimer;
    static final int APOLOGY_WRITE_TIMEOUT = 5000;
    
    /**
     * Offset of the next file byte to send. apologyProgressCounter throttles progress messages,
     * and apologyStartTime is exposed through getParameter.
     */
    int apologyIndex = 0;
    byte[] apologyData;
    int apologyProgressCounter;
    long apologyStartTime;


    static {             
        // Every probe parameter index i gets five keys, one per common field, with field codes 0
        // to 4. Example: PARAMS_D[20] maps to {20, 3}, the duration of the first max level
        // channel.
        for (int i = 0; i < PARAMS_E.length; i++) {
            int[] tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 0;
            FastAccessAlarmMap.put (PARAMS_E[i], tmp);
            tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 1; 
            FastAccessAlarmMap.put (PARAMS_LEVEL[i], tmp);
            tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 2; 
            FastAccessAlarmMap.put (PARAMS_LED[i], tmp);
            tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 3;
            FastAccessAlarmMap.put (PARAMS_D[i], tmp);
            tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 4;
            FastAccessAlarmMap.put (PARAMS_V[i], tmp);
        }
        
        // AES flag names map to field codes 5-9, with the AES link number as the index. The codes
        // match the bit positions AESProbeAlarm.setParameter edits.
        for (int i =0; i < AES_NO_LOCK.length; i++) {
            int[] tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 5;
            FastAccessAlarmMap.put (AES_NO_LOCK[i], tmp);
        }
        
        for (int i =0; i < AES_PARITY.length; i++) {
            int[] tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 6;
            FastAccessAlarmMap.put (AES_PARITY[i], tmp);
        }        

        for (int i =0; i < AES_CRCC.length; i++) {
            int[] tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 7;
            FastAccessAlarmMap.put (AES_CRCC[i], tmp);
        }
        
        for (int i =0; i < AES_VALIDITY.length; i++) {
            int[] tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 8;
            FastAccessAlarmMap.put (AES_VALIDITY[i], tmp);
        }        

        for (int i =0; i < AES_NOT_48.length; i++) {
            int[] tmp = new int[2];    
            tmp[0] = i;
            tmp[1] = 9;
            FastAccessAlarmMap.put (AES_NOT_48[i], tmp);
        }

        // Data type flag names start at parameter index 4, where the data type group begins. Field
        // codes 5-8 stand for PCM, DE, DD and non-PCM.
        for (int i =0, j=4; i< DATA_TYPE_PCM.length; i++,j++) {
            int[] tmp = new int[2];    
            tmp[0] = j;
            tmp[1] = 5;
            FastAccessAlarmMap.put (DATA_TYPE_PCM[i], tmp);
        }

        for (int i =0, j=4; i< DATA_TYPE_DE.length; i++,j++) {
            int[] tmp = new int[2];    
            tmp[0] = j;
            tmp[1] = 6;
            FastAccessAlarmMap.put (DATA_TYPE_DE[i], tmp);
        }

        for (int i =0, j=4; i< DATA_TYPE_DD.length; i++,j++) {
            int[] tmp = new int[2];    
            tmp[0] = j;
            tmp[1] = 7;
            FastAccessAlarmMap.put (DATA_TYPE_DD[i], tmp);
        }
        
        for (int i =0, j=4; i< DATA_TYPE_NPCM.length; i++,j++) {
            int[] tmp = new int[2];    
            tmp[0] = j;
            tmp[1] = 8;
            FastAccessAlarmMap.put (DATA_TYPE_NPCM[i], tmp);
        }
        
        // Upper dialnorm thresholds reuse field code 5 at indices 68-71; DialnormProbeAlarm reads
        // that code as the upper threshold rather than as a flag.
        for (int i =0, j=68; i< DIALNORM_UPPER.length; i++,j++) {
            int[] tmp = new int[2];    
            tmp[0] = j;
            tmp[1] = 5;
            FastAccessAlarmMap.put (DIALNORM_UPPER[i], tmp);
        }
        
        // Built before initStaticInfoparams runs, because several of its descriptors take this
        // very array.
        OFF_ON_CHOICES = new MTChoice[2];
        OFF_ON_CHOICES[0] = new MTChoice (LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true );
        OFF_ON_CHOICES[1] = new MTChoice (LEX.GenericKeys[18], LEX.GenericKeys_RCP[18], true);
        initStaticInfoparams();
        
        // Filled after initStaticInfoparams, which only stores a reference to this array, so the
        // presence descriptors see these entries once the block ends.
        offOnStatus[0] = new MTStatus (LEX.GenericKeys[19],null,0);    
        offOnStatus[1] = new MTStatus (LEX.GenericKeys[18], null,1);    
    }    
    
    

    /**
     * Registers every write handler, then builds the twelve probe groups. The alarm tree is not
     * built here; doExtraInit does that.
     */
    public MTDensiteService_99()  throws RemoteException {
        super();
        log.info("<init> - Service DCO-1781 Started");
        // The adapter gets this service as its parent; doExtraInit hands it the card data later.
        msbAdapter = new SDI_MSBAdapter (this, true);
        try {
            // Every handler takes (String type, Object value), the signature setParam uses in its
            // reflective call.
            Class[] params = new Class[] {Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
            // Each call ties a parameter id to a method name of this class, and names must match
            // exactly. All calls share one try, so a failing registration skips every one after
            // it, leaving those ids to the key-based dispatch in setParam.
            registerHandler(serviceCommands, "dLoadConfig", "loadConfig", params);
            registerHandler(serviceCommands, "dLoadFactory", "loadFactory", params);
            registerHandler(serviceCommands, "dSaveConfig", "saveConfig", params);
            
            registerHandler(serviceCommands, "dUserMode", "setUserMode", params);
            
            registerHandler(serviceCommands, "dSilentSwitchKeys", "setCSKey", params);
            
            registerHandler(serviceCommands, "aSwitchConfig", "setPayload", params);
            registerHandler(serviceCommands, "aAudPath", "setAUD_PATH", params);
            
            registerHandler(serviceCommands, "vSSOEnabled", "setSSO_ENABLED", params);
            
            registerHandler(serviceCommands, "dAlarmMode", "setALARM_MODE", params);

            registerHandler(serviceCommands, "dTestMntr", "setTEST_MNTR", params);

            
            registerHandler(serviceCommands, "aPreviewOutput", "setAUD_PREVIEW_OUT", params);
            registerHandler(serviceCommands, "aSwitchMode", "setAUD_SWITCH_MODE", params);
            registerHandler(serviceCommands, "dSwitchToRet_D", "setSwitchDuration", params);
            
            // AES_ENABLED[i] goes to setAESEnabled_i, which forwards to setAESEnabled with that
            // index; the same per-index pattern serves the reversion, test and apology ids below.
            for (int i =0; i < 8; i++) {
                registerHandler(serviceCommands, AES_ENABLED[i], "setAESEnabled_"+i, params);    
            }
             
            registerHandler(serviceCommands, "vTakeStatus", "setTake", params);
            
            registerHandler(serviceCommands, "vInput1Selection", "setManualSwitch1", params);
            registerHandler(serviceCommands, "vInput2Selection", "setManualSwitch2", params);

            registerHandler(serviceCommands, "dTestProg", "setTEST_PROG", params);
            
            registerHandler(serviceCommands, "vManualSwitchRCP", "setManualSwitch_RCP", params);

            
            registerHandler(serviceCommands, "vRefType", "setRefType", params);
            
            registerHandler(serviceCommands, "aBusOUTCfg", "setAbus", params);
            
            for (int i = 0; i < 4; i++) {
                registerHandler(serviceCommands, REV_CONFIG_ENABLED[i], "setREV_CONFIG_ENABLED_"+i, params);
                registerHandler(serviceCommands, REV_CONFIG_PROG_TYPE[i], "setREV_CONFIG_PROG_TYPE_"+i, params);
            }
            
            registerHandler(serviceCommands, "dRevConfig_Rep_1", "setREV_CONFIG_REPEAT1", params);
            registerHandler(serviceCommands, "dRevConfig_Rep_2", "setREV_CONFIG_REPEAT2", params);
            
            for (int i = 0; i < 4; i++) {
               registerHandler(serviceCommands, TEST_PGM[i], "setTEST_PGM_"+i, params);                
               registerHandler(serviceCommands, TEST_MONTR[i], "setTEST_MONTR_"+i, params);                
            }
            
            registerHandler(serviceCommands, APOLOGY_FILE[0], "set_APOLOGY_FILE_0", params);
            registerHandler(serviceCommands, APOLOGY_FILE[1], "set_APOLOGY_FILE_1", params); 
        }
        catch (Exception e) {
            StringBuffer sb = new StringBuffer("cinit");
            log.error(sb.toString(), e);
        }
        // Created before the probe groups; initAlarms later builds the alarm tree that
        // refreshStatus dispatches into.
        createServiceAlarmHandler();

        // Each group fixes its channel count and first parameter index in its constructor. Those
        // indices must line up with the ranges in setProbeParameter and with the logsID slots that
        // initAlarms fills.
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
     * Overload probe.
     * <br>Threshold range: 0 to 12; the hard threshold is 12 minus the soft one.
     */
    class OverloadProbeAlarm extends ThresholdDurationProbeAlarm {

        /**
         * Eight channels per input starting at parameter 12. minDuration 0 lets the duration run
         * 0..90 instead of 1..90, matching the 0-90 slider in initStaticInfoparams.
         */
        OverloadProbeAlarm( ) {
            super(8, 12);
            this.minDuration = 0;
        }

        /**
         * Hard status for this group starts at byte 3 of the 0x1008 block, one byte per input.
         */
        void checkStatus(byte[] meterBytes,  Map exMap) {
            checkStatus(meterBytes, 3, exMap, true);
        }
        
        /**
         * Card threshold to soft index: soft = 12 - card, clamped to 0..12. Example: card 10 gives
         * 2, and card 14 gives -2, held at 0.
         */
        protected byte getSoftThreshold(byte hard) {
            return (byte) MTDensiteCardService2.checkRange(12 - hard, 0, 12);
        }
        
        /**
         * Inverse of getSoftThreshold: the expression reduces to 12 - soft, so soft 2 writes 10. A
         * MAX_VALUE result passes through unchanged, so setParameter sends nothing.
         */
        protected int getHardThreshold (String type, int soft, int currentValue) {
            int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue,0,12);
            if (tmp != Integer.MAX_VALUE) {
                tmp = 20 - tmp + -8;
            }
            return tmp;
        }
        
    }


    /**
     * Max level probe.
     * <br>Threshold range: 0 to 20; the hard threshold is 20 minus the soft one.
     */
    class MaxLevelProbeAlarm extends ThresholdDurationProbeAlarm {
		/**
		 * Eight channels per input starting at parameter 20.
		 */
		MaxLevelProbeAlarm(){
            super(8, 20);
        }

        /**
         * Hard status bytes 5 and 6 of the 0x1008 block.
         */
        void checkStatus(byte[] meterBytes, Map exMap) {
            checkStatus(meterBytes, 5, exMap, true);
        }
        
        /**
         * soft = 20 - card, clamped to 0..20. Example: card 3 gives 17 and card 20 gives 0.
         */
        protected byte getSoftThreshold(byte hard) {
            return (byte)MTDensiteCardService2.checkRange(20-hard, 0, 20);
        }
        
        /**
         * hard = 20 - soft, so soft 17 sends 3; the two conversions are inverse over 0..20.
         */
        protected int getHardThreshold (String type, int soft, int currentValue) {
            int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue,0,20);
            if (tmp != Integer.MAX_VALUE) {
                tmp = 20 - tmp;
            }
            return tmp;
        }
        
    }


    /**
     * Min level probe.
     * <br>Threshold range: 0 to 20; the hard threshold is 40 minus the soft one.
     */
    class MinLevelProbeAlarm extends ThresholdDurationProbeAlarm {

        /**
         * Eight channels per input starting at parameter 28.
         */
        MinLevelProbeAlarm() {
            super(8, 28);
        }

        /**
         * Hard status bytes 7 and 8 of the 0x1008 block.
         */
        void checkStatus(byte[] meterBytes, Map exMap ) {
            checkStatus(meterBytes, 7, exMap, true);
        }
        
        protected byte getSoftThreshold(byte hard) {
            // A hard value below 20 would give a soft value above 20, so checkRange holds the
            // result to 0..20.
			// Card value = 40 − soft, with soft in 0..20.
            return (byte)MTDensiteCardService2.checkRange(40-hard, 0, 20);
        }
        /**
         * hard = 40 - soft, so soft 5 sends 35, and getSoftThreshold turns 35 back into 5.
         */
        protected int getHardThreshold (String type, int soft, int currentValue) {
            int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue,0,20);
            if (tmp != Integer.MAX_VALUE) {
                tmp = 40 - tmp;
            }
            return tmp;
        }
    }


    /**
     * Silence probe.
     * <br>Threshold range: 0 to 40; the hard threshold is 80 minus the soft one.
     */
    class SilenceProbeAlarm extends ThresholdDurationProbeAlarm {

        /**
         * Eight channels per input starting at parameter 36.
         */
        SilenceProbeAlarm() {
            super(8, 36);
        }

        /**
         * Hard status bytes 9 and 10 of the 0x1008 block.
         */
        void checkStatus(byte[] meterBytes, Map exMap) {
            checkStatus(meterBytes, 9, exMap, true);
        }

        /**
         * soft = 80 - card, clamped to 0..40. Example: card 60 gives 20, and any card value below
         * 40 gives more than 40, held at 40.
         */
        protected byte getSoftThreshold(byte hard) {
            return (byte)MTDensiteCardService2.checkRange(80-hard, 0, 40);
        }
        
        /**
         * hard = 80 - soft over soft 0..40, so soft 20 writes 60.
         */
        protected int getHardThreshold (String type, int soft, int currentValue) {
            int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue,0,40);
            if (tmp != Integer.MAX_VALUE) {
                tmp = 80 - tmp;
            }
            return tmp;
        }

    }


    /**
     * Dynamics probe.
     * <br>Threshold range: 0 to 19; the hard threshold is the soft one plus 1.
     */
    class DynamicsProbeAlarm extends ThresholdDurationProbeAlarm {

        /**
         * Eight channels per input; 54 - 10 makes the first parameter index 44.
         */
        DynamicsProbeAlarm() {
            super(8, 54-10);
        }

        /**
         * Hard status bytes 11 and 12 of the 0x1008 block.
         */
        void checkStatus(byte[] meterBytes, Map exMap) {
            checkStatus(meterBytes, 11, exMap, true);
        }
        
        protected byte getSoftThreshold(byte hard) {
            // Inverse of getHardThreshold. A hard value of 0 gives -1, which checkRange holds to
            // the 0..19 range.
			// Card value = soft + 1, with soft in 0..19.
            return (byte)MTDensiteCardService2.checkRange(hard-1, 0, 19);
        }
        
        /**
         * Soft 0..19 becomes card 1..20; soft 7 writes 8.
         */
        protected int getHardThreshold (String type, int soft, int currentValue) {
            int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue,0,19);
            if (tmp != Integer.MAX_VALUE) {
                tmp += 1;
            }
            return tmp;

        } 
    }


    /**
     * Imbalance probe.
     * <br>Threshold range: 0 to 10.
     */
    class ImbalanceProbeAlarm extends ThresholdDurationProbeAlarm {
		/**
		 * Four channels per input starting at parameter 52. The threshold passes unchanged in both
		 * directions.
		 */
		ImbalanceProbeAlarm(){
            super(4, 52);
        }

        /**
         * Hard status comes from byte 13 alone, as for every four-channel group.
         */
        void checkStatus(byte[] meterBytes, Map exMap) {
            checkStatus(meterBytes, 13, exMap, true);
        }

        protected byte getSoftThreshold(byte hard) {
            return (byte)MTDensiteCardService2.checkRange(hard, 0, 10);
        }
		/**
		 * Soft and card values are the same number, bounded 0..10.
		 */
		protected int getHardThreshold(String type, int soft, int currentValue){
			return DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 10);
        }
    }


    /**
     * STW probe.
     * <br>Threshold range: 0 to 11.
     */
    class StwProbeAlarm extends ThresholdDurationProbeAlarm {
		/**
		 * Four channels per input starting at parameter 60.
		 */
		StwProbeAlarm(){
            super(4, 60);
        }

        /**
         * Hard status byte 15 of the 0x1008 block.
         */
        void checkStatus(byte[] meterBytes, Map exMap) {
               checkStatus(meterBytes, 15, exMap, true);
        }

        
        /**
         * Identity conversion, bounded 0..11 in both directions.
         */
        protected byte getSoftThreshold(byte hard) {
            return (byte)MTDensiteCardService2.checkRange(hard, 0, 11);
        }
		protected int getHardThreshold(String type, int soft, int currentValue){
			return DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 11);
        }
        
    }



	/**
	 * Runs once the card data is known. It sets up the MSB adapter, the Jini lookup entries, the
	 * supported version, persistent data and the alarm tree, in that order, and only then calls
	 * init().
	 */
	@Override
	protected void doExtraInit() {
		msbAdapter.setData(data);
		msbAdapter.initializeParameters("DCO-17x1", "DCO-17x1", "DCO-17x1");

		// Five lookup entries; slot 2 is filled below because the service type depends on the
		// firmware version.
		entrys = new Entry[5];
		entrys[0] = new Name("DCO-1781");
		entrys[1] = new Comment("AES Changeover");
		entrys[3] = new MirandaServiceStatus("OK");
		entrys[4] = new ServiceInfo("DCO-1781", "Miranda Technologies Inc.", "Miranda Technologies Inc.",
				"2.20", "DCO-1781", "0879-9900-100 [1.0.0] (fw: " + firmware_version + ")");

		// parseVersion fills majorVersion and middleVersion, which every branch below reads.
		parseVersion();

		// Major 0 and 1 are driven by this class. A later major swaps in the firmware warning
		// panel, leaves serviceVersion at -1 and turns off update processing. Example: firmware
		// 1.2 is accepted but flagged deprecated.
		if ((majorVersion == 0)) {
			serviceVersion = 100;
			entrys[2] = new BasicServiceType("densite.DCO1781_99");
		} else if (1 >= majorVersion) {
			if ((majorVersion == 1))
				serviceVersion = 100;

			if ((1 == majorVersion) && (0 < middleVersion))
				deprecated = true;

			entrys[2] = new BasicServiceType("densite.DCO1781_99");
		} else {
			serviceVersion = -1;
			entrys[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}

		// Restores any saved data for this token into dataToSave; a null result leaves it empty.
		LatchUtilities.createDirectoryForCard(data.token);
		HashMap saveData = LatchUtilities.readPresistantData(data.token);
		if (saveData != null)
			dataToSave.putAll(saveData);

		// The alarm slots must exist before any reply reaches refreshStatus or
		// refreshGlobalStatus, which index logsID and logsID2 directly.
		initAlarms();
		init();

	}
	/**
	 * Shuts the service down: superclass first, then the take timer, then the meter transmitters,
	 * and the MSB adapter last.
	 */
	@Override
	protected void stopCommand() {
		super.stopCommand();
		// stop() unregisters the timer, so a pending take countdown ends here.
		takeTimer.stop();
		try {
			// Meter slot i owns transmitter slots 2i and 2i+1. Errors while closing are ignored so
			// that the adapter cleanup below still runs.
			for (int _i = 0; _i < 8; _i++) {
				if (meterStatus[_i] != 0) {
					closeTransmitter(_i * 2);
					closeTransmitter((_i * 2) + 1);
				}
			}
		} catch (Exception ex) {
		}

		// Nulled after cleanup; the MSB methods further down dereference it, so none of them may
		// be called after a stop.
		msbAdapter.cleanUp();
		msbAdapter = null;
	}
	/**
	 * Stops, disposes and forgets the transmitter in slot idx, 0..15. An empty slot is left alone,
	 * and failures are logged.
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
	 * Builds a meter stream for slot idx, wraps it in an RTP transmitter named by audioTokens[idx]
	 * and starts it. audioTokens must already be set by getParamInfos. Any failure is logged, and
	 * the slot keeps whatever was built before the failure.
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
	 * Builds the alarm tree: a root group, one subgroup per probe group with a leaf per input and
	 * parameter index, a global group with five leaves, and leaves for the selected input, the
	 * switch mode, both selection flags and the card LED.
	 */
	private void initAlarms() {
		String device = "DCO-17x1";

		alarmGrp = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"dServiceAlarmGroup", device);
		ServiceAlarmGroup grpAES = new com.briberia.icontrol.service.ServiceAlarmGroup("GRP_AES", "AES");
		alarmGrp.addAlarmGroup(grpAES);
		// Indices 0-3 are the four AES links. logsID[in][i] is the slot
		// BasicProbeAlarm.refreshStatus dispatches to for parameter index i, so each loop's range
		// must match its group's startParamIndex and channel count.
		for (int _i = 0; _i <= 3; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpAES.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpAES.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpDataType = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_DATATYPE", "Data Type");
		alarmGrp.addAlarmGroup(grpDataType);
		for (int _i = 4; _i <= 11; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpDataType.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpDataType.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpOverload = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_OVERLOAD", "Overload");
		alarmGrp.addAlarmGroup(grpOverload);
		for (int _i = 12; _i <= 19; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpOverload.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpOverload.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpMxLevels = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_MXLVL", "Max Level");
		alarmGrp.addAlarmGroup(grpMxLevels);
		for (int _i = 20; _i <= 27; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpMxLevels.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpMxLevels.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpMnLevels = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_MNLVL", "Min Level");
		alarmGrp.addAlarmGroup(grpMnLevels);
		for (int _i = 28; _i <= 35; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpMnLevels.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpMnLevels.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpSilence = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_SILENCE", "Silence");
		alarmGrp.addAlarmGroup(grpSilence);
		for (int _i = 36; _i <= 43; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpSilence.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpSilence.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpDynamics = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_DYNA", "Low Dynamics");
		alarmGrp.addAlarmGroup(grpDynamics);
		for (int _i = 44; _i <= 51; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpDynamics.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpDynamics.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpImb = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_IMB", "Imbalance");
		alarmGrp.addAlarmGroup(grpImb);
		for (int _i = 52; _i <= 55; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpImb.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpImb.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpPhase = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_PHASE", "Phase");
		alarmGrp.addAlarmGroup(grpPhase);
		for (int _i = 56; _i <= 59; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpPhase.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpPhase.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpStw = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_PSTW", "Stereo Width");
		alarmGrp.addAlarmGroup(grpStw);
		for (int _i = 60; _i <= 63; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpStw.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpStw.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpProgConfig = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_PROGCONFIG", "Program Config");
		alarmGrp.addAlarmGroup(grpProgConfig);
		for (int _i = 64; _i <= 67; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpProgConfig.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpProgConfig.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpDialnorm = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_DIALNORM", "Dialnorm");
		alarmGrp.addAlarmGroup(grpDialnorm);
		for (int _i = 68; _i <= 71; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpDialnorm.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpDialnorm.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpGlobal = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_Global", "Global");
		alarmGrp.addAlarmGroup(grpGlobal);


		// Global alarms use parameter indices 72-76 with no input prefix, so each one has a single
		// leaf.
		for (int _i = 0, _j = 72; _i < logsID2.length; _i++, _j++) {
			logsID2[_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(PARAMS_ST[_j], PARAMS_NAME2[_i],
							device, mapAccessAlarms);
			grpGlobal.addLeafAlarm(logsID2[_i]);
		}


		// Text alarms carry a label rather than a level; _1811 sets them through dispatchAlarm.
		csSelectedInput = com.briberia.icontrol.service.ServiceAlarmHandler
				.createTextAlarm("vOutput1", LEX.GenericTitles[302], device, mapAccessAlarms);
		switchModeAlarm = com.briberia.icontrol.service.ServiceAlarmHandler
				.createTextAlarm("aSwitchConfig", "Switch Mode", device, mapAccessAlarms);

		alarmGrp.addLeafAlarm(csSelectedInput);
		alarmGrp.addLeafAlarm(switchModeAlarm);

		// _1811 drives both selection alarms together, one getting 0 and the other 1.
		logID_In1Sel = com.briberia.icontrol.service.ServiceAlarmHandler
				.createOverallStatusAlarm_Critical("dInput1Selected", "Input 1 Selected",
						device, mapAccessAlarms);

		logID_In2Sel = com.briberia.icontrol.service.ServiceAlarmHandler
				.createOverallStatusAlarm_Critical("dInput2Selected", "Input 2 Selected",
						device, mapAccessAlarms);

		alarmGrp.addLeafAlarm(logID_In1Sel);
		alarmGrp.addLeafAlarm(logID_In2Sel);

		// The card LED alarm is created here and then keyed into mapAccessAlarms by hand; _0009
		// updates it.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

		// The root group published here is what a current-profile read attaches as
		// dServiceAlarmGroup.
		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}
	/**
	 * Entry point for every parameter write. The order matters: the apology gate, then registered
	 * handlers, then probe keys of the form prefix:name, then bare global keys, and last the
	 * profile write.
	 */
	protected void setParam(Object paramID, String type, Object val) {

		// While an apology runs, only the abort request is accepted
		if (apologyInProgress) {
			if (paramID.equals("dAPOLOGY_FILE_ABORT")) {
				abortApology();
			}
			return;
		}

		// A handler that throws is logged, and the id then falls through to the probe and global
		// lookups below, which do not contain registered ids.
		synchronized (serviceCommands) {
			Object x = serviceCommands.get(paramID);
			if (x != null) {
				Method m = (Method) x;
				try {
					m.invoke(this, new Object[]{type, val});
					return;
				} catch (Exception ex) {
					log.error("setParam", ex);
				}
			}
		}

		// Probe keys look like prefix:name. The prefix chooses the input and the name finds the
		// index and field in FastAccessAlarmMap. Example: INPUT_PREFIX[1] followed by
		// PARAMS_LED[20] becomes input 1 with {20, 2}.
		String key = paramID.toString();

		String keys[] = key.split(":");
		if ((keys != null) && (keys.length == 2)) {
			byte input = 0;
			// INPUT_PREFIX entries include the trailing colon, so the split part is compared with
			// the colon put back; any other prefix means input 0.
			if ((keys[0] + ":").equals(INPUT_PREFIX[1])) {
				input = 1;
			}
			int tmp[] = (int[]) FastAccessAlarmMap.get(keys[1]);
			if (tmp != null) {
				// Probe values must arrive as Integer, since the cast happens here outside the
				// reflective try.
				setProbeParameter(input, tmp, keys[1], type, ((Integer) val).intValue());
				return;
			}
		} else {
			// Keys without a colon are the global alarm names, whose map indices are 72 and up as
			// setParameterGlobal expects.
			int tmp[] = (int[]) FastAccessAlarmMap.get(key);

			if (tmp != null) {
				setParameterGlobal(tmp, key, type, ((Integer) val).intValue());
				return;
			}
		}

		// A key that matched nothing else may be a profile write, which blocks the caller until
		// the card acknowledges it or 15 s pass.
		if (key.equals("dProfile")) {
			setProfileData((MTProfileData) val);
		}
	}


	/**
	 * Picks the probe group by parameter index range. Example: index 30 falls in 28..35 and goes
	 * to minLevelAlarms. An index outside 0..71 reaches no group and is dropped.
	 */
	private void setProbeParameter(
	        int in, 
            int[] idxParam, 
            String key, 
            String type, 
            int val)
	{
	    BasicProbeAlarm alarm = null;
        if(idxParam[0] >=  0  &&  idxParam[0] <=  3 )
            alarm = aesAlarms;
        else if( idxParam[0] <= 11 )
            alarm = dataTypeAlarms;
        else if(idxParam[0] <= 19)
            alarm = overloadAlarms;
        else if(idxParam[0] <= 27)
            alarm = maxLevelAlarms;
        else if(idxParam[0] <= 35)
            alarm = minLevelAlarms;
        else if(idxParam[0] <= 43)
            alarm = silenceAlarms;
        else if(idxParam[0] <= 51)
            alarm = dynamicsAlarms;
        else if(idxParam[0] <= 55)
            alarm = imbalanceAlarms;
        else if(idxParam[0] <= 59)
            alarm = phaseAlarms;
        else if(idxParam[0] <= 63)
            alarm = stwAlarms;
        else if(idxParam[0] <= 67)
            alarm = progConfigAlarms;
        else if(idxParam[0] <= 71)
            alarm = dialnormAlarms;
        if(alarm != null)
            alarm.setParameter( in, idxParam, key, type, val);
	}
    /**
     * Read requests sent to the card at start-up. The first two bytes of each one spell its
     * opcode, the same way the write helpers below put 0x18, 0x12 in front of 0x1812.
     * getReceptionOpcode names the reply, e.g. 0x1810 is answered by 0x1811, which _1811 decodes.
     */
    protected MTDensiteCommand[] getInitializationCommands() 
    {
        // nothing is requested until the service version is known
        if( serviceVersion == -1 )
            return null;
        ArrayList lst = new ArrayList();
        
        lst.add( createCommand(new byte[] { 0,8 }, 10) );
	    lst.add( createCommand(new byte[] { 1,3 }, 10) );
	  	lst.add( createCommand(new byte[] { 16,(byte)0xB0 }, 10) );
	    lst.add( createCommand(new byte[] { 24,16 }, 10) );
	    lst.add( createCommand(new byte[] { 24,19 }, 10) );
	  	lst.add( createCommand(new byte[] { 18,16 }, 10) );
        lst.add( createCommand( new byte[] { 0,20 }, 10) );
	    lst.add( createCommand(new byte[] { 16,7 }, 10 ) );
	    lst.add( createCommand(new byte[] { 17,5 }, 10 ) );
        lst.add( createCommand(new byte[] { 17,0 }, 10 ) );
        lst.add( createCommand(new byte[] { 17,0x65 }, 10 ) );
        lst.add( createCommand(new byte[] { 17,0x70 }, 10 ) );
        lst.add( createCommand(new byte[] { 17,(byte)0x80 }, 10 ) );
	  	lst.add( createCommand(new byte[] { 16,0x60 }, 10) );
	  	lst.add( createCommand(new byte[] { 17,(byte)0xB0 }, 10 ) );
	    lst.add( createCommand( new byte[] { 24,32 }, 10) );
        lst.add( createCommand( new byte[] { 24,0x30 }, 10) );
        lst.add( createCommand( new byte[] { 25,0,0 }, 10) );
        lst.add( createCommand(new byte[] { 25,0,1 }, 10) );         
        lst.add( createCommand(new byte[] { 24,0 }, 10) );
	  	
        MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
        lst.toArray( cmds );
        return cmds;
    }
	/**
	 * Routes a card reply to its decoder by opcode and returns that decoder's result. Unknown
	 * opcodes return false, and so does 0x10A3, which is recognised but not decoded. Most decoders
	 * take only the payload; _0104 needs the whole command.
	 */
	protected boolean messageReceived( MTDensiteCommand message, HashMap exMap)
	{
      switch(message.upcode)
      {
          case 0x0009: return _0009(message.message, exMap);
          case 0x0015: return _0015(message.message, exMap);
          case 0x0104: return _0104(message, exMap);
          case 0x1008: return _1008(message.message, exMap);
          case 0x1011: return _1011(message.message, exMap);
          case 0x1033: return _1033(message.message, exMap);
          case 0x1061: return _1061(message.message, exMap);
          case 0x10A3: return false;
          case 0x10b1: return _10B1(message.message, exMap);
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
          default : return false;
      }
	}
    /**
     * Maps a request opcode to the opcode of its reply, or -1 when none is listed.
     */
    protected int getReceptionOpcode(int opc)
    {
    	switch( opc )
        {
            case 0x008:  return 0x0009;
            case 0x103:  return 0x0104;
            
            case 0x1007:  return 0x1008;
            case 0x1014:  return 0x0015;
            case 0x10B0:  return 0x10B1;
            case 0x1100:  return 0x1101;
            case 0x1105:  return 0x1106;
            case 0x1160:  return 0x1161;
            case 0x1165:  return 0x1166;
            case 0x1170:  return 0x1171;
            case 0x11B0:  return 0x11B1;
            case 0x1210:  return 0x1211;
            case 0x1313:  return 0x1314;
            
            case 0x1800:  return 0x1801;
            case 0x1810:  return 0x1811;
            case 0x1813:  return 0x1814;
            case 0x1820:  return 0x1821;
            case 0x1830:  return 0x1831;
            case 0x1900:  return 0x1901;
            
        }
        return -1;
    }
    //============== TEST SIGNAL =================
      private boolean _1801(byte[] m,  Map exMap)
      {
          // Stores the test signal status block and recomputes the reversion status, which needs
          // both this block and the 0x1821 settings.
          opStatusBytes = m;
          processTestSignal( exMap);
          return true;
      }
      /**
       * Apology file details for one file: bit 0 of byte 0 picks file 0 or 1, byte 1 holds the
       * frequency (bit 0) and mode (bit 1), and bytes 2-4 hold a 24-bit big-endian size.
       */
      private boolean _1901(byte[] m, Map exMap)
      {
          int idx = (int)(m[0] & 1);
          int tmp = (int)(m[1] & 1);//freq
          if(freq[ idx ] != tmp)
          {
              freq[ idx ] = tmp;
              exMap.put(APOLOGY_FREQ[idx], ServiceConstants.IntegerParams[tmp]);
          }

          tmp = (int)((m[1] >> 1) & 1);//mode
          if(mode[ idx ] != tmp)
          {
              mode[ idx ] = tmp;
              exMap.put(APOLOGY_MODE[idx], ServiceConstants.IntegerParams[tmp]);
          }

          // Example: bytes 0x01, 0x00, 0x20 give 65536 + 32 = 65568. Masking each byte with 0xFF
          // stops sign extension of values above 0x7F.
          tmp = ((m[2] & 0xFF) << 16) | ((m[3] & 0xFF) << 8) |
                    (m[4] & 0xFF);//filesize
          if(fileSize[ idx ] != tmp)
          {
              fileSize[ idx ] = tmp;
              exMap.put(APOLOGY_FILESIZE[idx], 
                      new MTParameter(new Integer(tmp), 1, true, 1 ));
          }
          return true;
      }
      /**
       * Decodes the test block: four 2-bit fields per byte, output i at bits 2i and 2i+1, with
       * program test in byte 0 and monitor test in byte 1. Example: byte 0 = 0x24 gives outputs
       * 0..3 the values 0, 1, 2 and 0.
       */
      private boolean _1831(byte[] m, Map exMap)
      {
          testBytes = m;
          for(int i=0; i<4; i++)
          {
              int idx = i*2;
              // The &3 mask removes the sign bits that a right shift of a negative byte brings in.
              int tmp = checkRange( ((int)(m[0] >> idx)) & 3 , 0, 3);
              if(testProg[ i ] != tmp)
              {
                  testProg[ i ] = tmp;
                  exMap.put(TEST_PGM[i], ServiceConstants.IntegerParams[tmp]);
                  processAESOutStatus( i, exMap);
              }

              tmp = checkRange( ((int)(m[1] >> idx)) & 3 , 0, 3);
              if(testMntr[ i ] != tmp)
              {
                  testMntr[ i ] = tmp;
                  exMap.put(TEST_MONTR[i], ServiceConstants.IntegerParams[tmp]);
              }
          }
          return true;
      }
      private void processAESOutStatus( int aes, Map exMap)
      {
          if(testProg[aes] != -1 && testProgOutput != -1)
              return;
      }
      private void setTEST_PGM_0( String type, Object val)
        {setTEST_PGM(0, type, val);}
      private void setTEST_PGM_1( String type, Object val)
        {setTEST_PGM(1, type, val);}
      private void setTEST_PGM_2( String type, Object val)
        {setTEST_PGM(2, type, val);}      
      private void setTEST_PGM_3( String type, Object val)
        {setTEST_PGM(3, type, val);}
      /**
       * Writes one output's program test value 0..3 by splitting it into two bits at positions 2i
       * and 2i+1 of byte 0. Example: output 2 set to 3 sets bits 4 and 5. testBytes must hold a
       * 0x1831 reply first.
       */
      private void setTEST_PGM( int idx, String type, Object val)
      {
          int v = DensiteByteParser.getNewIntVal(type,
                  ((Integer)val).intValue(),
                  testProg[ idx ],0,3);
          if(v == Integer.MAX_VALUE)
              return;
          
          byte b0 = (byte)( v & 1 );
          byte b1 = (byte)((v >> 1) & 1 );
          // idx is doubled into a bit position here; idx/2 below recovers the output number for
          // the key.
          idx = idx*2;
          byte b = DensiteByteParser.insertBitInByte(testBytes[0], b0, idx);
          b = DensiteByteParser.insertBitInByte(b, b1, idx+1);
          setTestSignals(b, 0, TEST_PGM[idx/2]);
      }
      private void setTEST_MONTR_0( String type, Object val)
        {setTEST_MONTR(0, type, val);}
      private void setTEST_MONTR_1( String type, Object val)
        {setTEST_MONTR(1, type, val);}
      private void setTEST_MONTR_2( String type, Object val)
        {setTEST_MONTR(2, type, val);}      
      private void setTEST_MONTR_3( String type, Object val)
        {setTEST_MONTR(3, type, val);}
      /**
       * Same as setTEST_PGM, but it edits byte 1, where the monitor test fields live.
       */
      private void setTEST_MONTR( int idx, String type, Object val)
      {
          int v = DensiteByteParser.getNewIntVal(type,
                  ((Integer)val).intValue(),
                  testMntr[ idx ],0,3);
          if(v == Integer.MAX_VALUE)
              return;
          
          byte b0 = (byte)( v & 1 );
          byte b1 = (byte)((v >> 1) & 1 );
          idx = idx*2;
          byte b = DensiteByteParser.insertBitInByte(testBytes[1], b0, idx);
          b = DensiteByteParser.insertBitInByte(b, b1, idx+1);
          setTestSignals(b, 1, TEST_MONTR[idx/2]);
      }
      /**
       * Sends 0x1832 carrying the whole last test block with one byte replaced, so the other
       * outputs keep their current values. idx 0 is the program byte and 1 the monitor byte.
       */
      private void setTestSignals( byte val, int idx, String key)
      {
          byte[] msg = new byte[testBytes.length+2];
          msg[0] = 0x18;
          msg[1] = 0x32;
          System.arraycopy(testBytes, 0, msg, 2, testBytes.length);
          msg[idx+2] = val;
          this.setCommand(0x1832, msg, key, false);
      }
      //===== REVERSION CONFIGURATION =====

      private boolean _1821(byte[] m, Map exMap)
      {
    	  // Decodes the reversion block for four outputs: enable bit i of byte 0, a 2-bit type at
    	  // bits 2i of byte 1, and the repeats in bytes 3 and 4. Type codes 0 and 1 both read as
    	  // 0, 2 as 1 and 3 as 2, the inverse of setREV_CONFIG_PROG_TYPE.
    	  int tmp;
          reversionConfigBytes = m;
          for(int i=0; i<4; i++)
          {
              tmp = ((int)m[0] >> i) & 1;
              if(rc_en[ i ] != tmp)
              {
                  rc_en[ i ] = tmp;
                  exMap.put(REV_CONFIG_ENABLED[i], ServiceConstants.IntegerParams[tmp]);
              }

              tmp = ((int)m[1] >> 2*i) & 3;
              tmp = checkRange(tmp, 0, 3);
              if(tmp != 0)
                  tmp--;
              if(rc_type[ i ] != tmp)
              {
                  rc_type[ i ] = tmp;
                  exMap.put(REV_CONFIG_PROG_TYPE[i], ServiceConstants.IntegerParams[tmp]);
              }
          }

          // m[3] is a signed byte; clamping to 0..69 also keeps the IntegerParams lookup in range.
          tmp = checkRange(m[3], 0, 69);
          if(rc_repeat1 != tmp)
          {
              rc_repeat1 = tmp;
              exMap.put("dRevConfig_Rep_1", ServiceConstants.IntegerParams[tmp]);
          }

          tmp = checkRange(m[4], 0, 69);
          if(rc_repeat2 != tmp)
          {
              rc_repeat2 = tmp;
              exMap.put("dRevConfig_Rep_2", ServiceConstants.IntegerParams[tmp]);
          }
          // The reversion status depends on rc_en, so it is recomputed whenever this block
          // arrives.
          processTestSignal(exMap);
          return true;
      }
      /**
       * Runs only once both rc_en (from 0x1821) and opStatusBytes (from 0x1801) are known, so
       * either arrival order ends with a computed status.
       */
      private void processTestSignal( Map map)
      {
          if(rc_en[0] != -1 && opStatusBytes != null)
          {
              for( int i=0; i<4; i++)
              {
                  int st = ((int)opStatusBytes[1] >> i) & 1;
                  // 0 when enabled and active, 2 otherwise
                  int tmp = (rc_en[i] == 0 || st == 0) ? 2 : 0;
                  if(rc_st[ i ] != tmp)
                  {
                      rc_st[ i ] = tmp;
                      map.put(REV_CONFIG_STATUS[i], ServiceConstants.IntegerParams[tmp]);
                  }
              }
          }
      }
      private void setREV_CONFIG_ENABLED_0( String type, Object val)
       {setREV_CONFIG_ENABLED(0, type, val);}
      private void setREV_CONFIG_ENABLED_1( String type, Object val)
       {setREV_CONFIG_ENABLED(1, type, val);}
      private void setREV_CONFIG_ENABLED_2( String type, Object val)
       {setREV_CONFIG_ENABLED(2, type, val);}      
      private void setREV_CONFIG_ENABLED_3( String type, Object val)
       {setREV_CONFIG_ENABLED(3, type, val);}
      /**
       * Sets or clears bit idx of byte 0 of the last reversion block and sends the whole block; a
       * 0x1821 reply must have arrived first.
       */
      private void setREV_CONFIG_ENABLED( int idx, String type, Object val)
      {
          int v = DensiteByteParser.getNewIntVal(type,
                  ((Integer)val).intValue(),
                  rc_en[ idx ],0,1);
          if(v == Integer.MAX_VALUE)
              return;

          byte b = DensiteByteParser.insertBitInByte(reversionConfigBytes[0], v, idx);
          setReversionConfig(b, 0, REV_CONFIG_ENABLED[idx]);
      }
      /**
       * Sends 0x1822 with the last reversion block and one byte replaced. idx is the block byte: 0
       * for enables, 1 for types, 3 and 4 for the repeats.
       */
      private void setReversionConfig( byte val, int idx, String key)
      {
          byte[] msg = new byte[reversionConfigBytes.length+2];
          msg[0] = 0x18;
          msg[1] = 0x22;
          System.arraycopy(reversionConfigBytes, 0, msg, 2, reversionConfigBytes.length);
          msg[idx+2] = val;
          this.setCommand(0x1822, msg, key, false);
      }
      private void setREV_CONFIG_PROG_TYPE_0( String type, Object val)
        {setREV_CONFIG_PROG_TYPE(0, type, val);}
      private void setREV_CONFIG_PROG_TYPE_1( String type, Object val)
        {setREV_CONFIG_PROG_TYPE(1, type, val);}
      private void setREV_CONFIG_PROG_TYPE_2( String type, Object val)
        {setREV_CONFIG_PROG_TYPE(2, type, val);}      
      private void setREV_CONFIG_PROG_TYPE_3( String type, Object val)
        {setREV_CONFIG_PROG_TYPE(3, type, val);}
      /**
       * Example: choice 1 (File 1) becomes code 2 and choice 2 becomes code 3, written as two bits
       * at positions 2i and 2i+1 of byte 1.
       */
      private void setREV_CONFIG_PROG_TYPE( int idx, String type, Object val)
      {
          int v = DensiteByteParser.getNewIntVal(type,
                  ((Integer)val).intValue(),
                  rc_type[ idx ],0,2);
          if(v == Integer.MAX_VALUE)
              return;

          if(v != 0)// raw code 1 is skipped
              v++;

          byte b0 = (byte)( v & 1 );
          byte b1 = (byte)((v >> 1) & 1 );
          idx = idx*2;
          byte b = DensiteByteParser.insertBitInByte(reversionConfigBytes[1], b0, idx);
          b = DensiteByteParser.insertBitInByte(b, b1, idx+1);
          setReversionConfig(b, 1, REV_CONFIG_PROG_TYPE[idx/2]);
      }
      /**
       * Writes the repeat, 0..69, straight into byte 3 of the block; setREV_CONFIG_REPEAT2 does
       * the same for byte 4.
       */
      private void setREV_CONFIG_REPEAT1( String type, Object val)
      {
          int v = DensiteByteParser.getNewIntVal(type,
                  ((Integer)val).intValue(),
                  rc_repeat1,0,69);
          if(v == Integer.MAX_VALUE)
              return;
          setReversionConfig((byte)v, 3, "dRevConfig_Rep_1");
      }
      private void setREV_CONFIG_REPEAT2( String type, Object val)
      {
          int v = DensiteByteParser.getNewIntVal(type,
                  ((Integer)val).intValue(),
                  rc_repeat2,0,69);
          if(v == Integer.MAX_VALUE)
              return;
          setReversionConfig((byte)v, 4, "dRevConfig_Rep_2");
      }
      //===== METADATA =====
      private boolean _11B1(byte[] m, HashMap exMap)
      {
          // Keeps the metadata block. processMetadata does nothing until the AES enables are
          // known, and _1814 calls it again when they arrive.
          metadata = m;
          processMetadata( exMap);
          return true;
      }
      /**
       * Two bytes per AES link. Byte 2i carries the DD flag in bit 7, the DE flag in bit 6 and the
       * program config in its low six bits; byte 2i+1 carries dialnorm in its low five bits.
       * Example: 0xC5 then 0x1B give program 5 and dialnorm 27.
       */
      private void processMetadata( Map map)
      {
          int val;
          if(metadata == null || aesEnabled[0] == -1)
              return;
          
          int idxByte;
          int dd, de;
          for( int i=0; i<8; i++)
          {
              idxByte = i*2;
              dd = ((int)metadata[idxByte] >> 7) & 1;
              de = ((int)metadata[idxByte] >> 6) & 1;
              // A disabled link publishes 37 and 0 whatever its bytes say; the same pair marks a
              // link whose bytes set neither flag.
              if(aesEnabled[ i ] == 0)
                  val = 37;
              else
              {
                  val = checkRange(metadata[idxByte] & 0x3F, 0, 36);
                  if(dd == 0 && de == 0)
                      val = 37;
              }
              if(mdprog[ i ] != val)
              {
                  mdprog[ i ] = val;
                  map.put(METADATA_PROGS[i], ServiceConstants.IntegerParams[val]);
              }

              if(aesEnabled[ i ] == 0)
                  val = 0;
              else
              {
                  ++idxByte;
                  // Dialnorm is clamped to 1..31, so a raw 0 reads as 1 unless the link is
                  // disabled or sets neither flag.
                  val = checkRange(metadata[idxByte] & 0x1F, 1, 31);
                  if(dd == 0 && de == 0)
                      val = 0;
              }
              if(mddialnorm[ i ] != val)
              {
                  mddialnorm[ i ] = val;
                  map.put(METADATA_DIALNORM[i], ServiceConstants.IntegerParams[val]);
              }
          }
      }
    //======================= AES =================
      private boolean _1061(byte[] m,  HashMap exMap)
      {
          // Refused until the rear type is known; once accepted, the block is stored and decoded.
          if(rearType == -1)
              return false;
          aesStatusBytes = m;
          processAesStatus( exMap);
          return true;
      }
      /**
       * Also waits for the AES enables, because a disabled link reports 6 whatever its bytes hold;
       * _1814 calls it again once they arrive.
       */
      private void processAesStatus(  Map map)
      {
          int idxByte;
          if(aesStatusBytes == null || aesEnabled[0] == -1)
              return;
          int val;
          for( int i=0; i<8; i++)
          {
              idxByte = i*2;

              val = getAESStatus(i, idxByte);
              if(chst_aes_error[ i ] != val)
              {
                  chst_aes_error[ i ] = val;
                  map.put(AUD_PRESENCE_AES[i], ServiceConstants.IntegerParams[val]);
              }
              // Byte 2i+1 is the sample rate code, clamped to 0..6.
              val = checkRange(aesStatusBytes[idxByte+1],0,6);
              if(chst_aes_freq[ i ] != val)
              {
                  chst_aes_freq[ i ] = val;
                  map.put(AUD_INPUT_SAMPLE_RATE_AES[i], ServiceConstants.IntegerParams[val]);
              }
          }
      }
      /**
       * Combines the probe groups into one error per AES link and two level summaries per input.
       * It only runs once allDataReady is set, and each pass publishes only what changed.
       */
      private void processAesStatus2( Map map)
      {
          int val;
          if(allDataReady)
          {
              for( int i=0; i<8; i++)
              {
                  val = getAESStatus2(i);
                  if(chst_aes_error2[ i ] != val)
                  {
                      chst_aes_error2[ i ] = val;
                      // The per-link value is -1, 0 or 1; convertLogToStatus turns -1 into 2 so
                      // that it can index IntegerParams.
                      map.put(AUD_PRESENCE_AES2[i], ServiceConstants.IntegerParams[convertLogToStatus(val)]);
                  }
              }

              // Each cell starts at -10 and ends as the highest status among channels configured
              // at that level, level 1 in column 0 and level 2 in column 1. Example: input 0 with
              // one level-2 channel in alarm and no level-1 channel ends as {-10, 1}.
              int[][] tmp = { {-10,-10}, {-10,-10} };
              // collect the levels of both inputs
              for( int i=0; i<8; i++)                   
                  processAESStatusLevels(i, tmp);
              
              // A fresh array replaces levels, so the MTParameter published earlier keeps its old
              // values.
              if(levels[0][0] != tmp[0][0] || levels[0][1] != tmp[0][1] ||
                levels[1][0] != tmp[1][0] || levels[1][1] != tmp[1][1])
              {
                  levels = tmp;
                  map.put("dLEVELS", 
                          new MTParameter( tmp, 1, true, 1));
                  
              }
          }
      }
      /**
       * Turns AES index 0..7 into input and link: index 5 becomes input 1, link 1. Every group
       * then raises the level cells for that link.
       */
      private void processAESStatusLevels( int idx, int[][] levelVals)
      {
          int in= 0;
          if( idx > 3 )
          {
              in = 1;
              idx -= 4;
          }
          for( int i =0; i<allAlarms.length; i++)
              allAlarms[i].processErrorLevel(in, idx, levelVals);
          
      }


	/**
	 * Checks run in a fixed order, so bit 0 wins over every other flag: 0x0D reads as 0 although
	 * bits 2 and 3 are set, while 0x0C reads as 2. A byte with only bit 7 set falls through to 0.
	 */
	private int getAESStatus(int idx, int idxByte) {
		if (aesEnabled[idx] == 0) {
			return 6; // disabled
		} else if (aesStatusBytes[idxByte] == 0) {
			return 5; // no signal
		} else if ((aesStatusBytes[idxByte] & 1) == 1) {
			return 0; // no errors
		} else if (((aesStatusBytes[idxByte] >> 1) & 1) == 1) {
			return 1; // pcm
		} else if (((aesStatusBytes[idxByte] >> 2) & 3) != 0) {
			return 2; // overload
		} else if (((aesStatusBytes[idxByte] >> 4) & 3) != 0) {
			return 3; // imbalance
		} else if (((aesStatusBytes[idxByte] >> 6) & 1) == 1) {
			return 4;
		}

		return 0;
	}
	/**
	 * Returns -1 for a disabled link, 1 as soon as any group reports an error for it, -1 when
	 * every group reports -1, and 0 otherwise. Example: link 6 asks each group about input 1, link
	 * 2.
	 */
	private int getAESStatus2(int idx) {
		if (aesEnabled[idx] == 0)
			return -1;

		int in = 0;
		if (idx > 3) {
			in = 1;
			idx = idx - 4;
		}

		boolean allDisabled = true;
		for (int i = 0; i < allAlarms.length; i++) {
			int val = allAlarms[i].getError(in, idx);
			if (val == 1)
				return 1;
			else
				allDisabled = val == -1 && allDisabled;
		}

		return allDisabled ? -1 : 0;
	}
	/**
	 * Maps the rear code to the dRearType choice: 4 to 0, 0 to 1, 1 to 2, and anything else to 3,
	 * the last entry of the rear type list. Returns true only when the value changed.
	 */
	private boolean _1181(byte[] data, Map exMap) {
		int tmp = 3;
		if (data[0] == 4) {
			tmp = 0;
		} else if (data[0] == 1) {
			tmp = 2;
		} else if (data[0] == 0) {
			tmp = 1;
		}

		if (rearType != tmp) {
			rearType = tmp;

			exMap.put("dRearType",
					ServiceConstants.IntegerParams[rearType]);
			return true;
		}

		return false;
	}
	/**
	 * Byte 0 holds three presence bits (AES reference, slot 10, slot 20); bytes 1 and 2 are the
	 * two URS status bytes decoded by getUrsStatusVal.
	 */
	private boolean _1171(byte[] data, HashMap exMap) {
		int b;
		b = data[0] & 1;
		if (refAES != b) {
			refAES = b;
			exMap.put("dAES1RefPresence",
					ServiceConstants.IntegerParams[refAES]);
		}

		b = (data[0] >> 1) & 1;
		if (refSlot10 != b) {
			refSlot10 = b;
			exMap.put("vUrsRefPresSlot10",
					ServiceConstants.IntegerParams[refSlot10]);
		}

		b = (data[0] >> 2) & 1;
		if (refSlot20 != b) {
			refSlot20 = b;
			exMap.put("vUrsRefPresSlot20",
					ServiceConstants.IntegerParams[refSlot20]);
		}

		b = getUrsStatusVal(data[1]);
		if (urs10Status != b) {
			urs10Status = b;
			exMap.put(URS_REF_TYPES[0], ServiceConstants.IntegerParams[urs10Status]);
		}

		b = getUrsStatusVal(data[2]);
		if (urs20Status != b) {
			urs20Status = b;
			exMap.put(URS_REF_TYPES[1], ServiceConstants.IntegerParams[urs20Status]);
		}

		return true;
	}
	// Bit 7 flags a present reference; the low nibble gives its type.
	private int getUrsStatusVal(int v) {
		// With bit 7 set, the low nibble picks the entry: 15 gives 9, 1..7 give 2..8, and 0 or
		// 8..14 give 1. Example: 0x83 gives 4, the fifth entry of the URS status list in
		// initStaticInfoparams.
		if ((v & 0x80) == 0)
			return 0;

		v = v & 0xF;
		if (v == 15)
			return 9;
		if (v == 0)
			return 1;
		if (v <= 7)
			return v + 1;

		return 1;
	}
	/**
	 * Reference origin clamped to 0..5; a change re-evaluates the reference status.
	 */
	private boolean _1101(byte[] data, HashMap exMap) {
		int val = checkRange(data[0], 0, 5);
		if (refSignal != val) {
			refSignal = val;
			exMap.put("avRefOrigin", ServiceConstants.IntegerParams[refSignal]);
			checkAbusRef(exMap);
			return true;
		}

		return false;
	}
	/**
	 * Example: card code 2 becomes vRefType 1 through MRSEL; codes above 4 are clamped to 4 first.
	 */
	private boolean _1106(byte[] data, Map map) {
		int tmp = checkRange(data[0], 0, 4);
		tmp = MRSEL[tmp];
		if (masterRefSelected != tmp) {
			masterRefSelected = tmp;
			map.put("vRefType", ServiceConstants.IntegerParams[masterRefSelected]);
			checkAbusRef(map);
			return true;
		}
		return false;
	}
	/**
	 * Writes 0x1107 with the card code from MRSEL_H, the inverse of the read mapping, so vRefType
	 * 1 sends 2.
	 */
	private void setRefType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				masterRefSelected, 0, 4);

		if (v == Integer.MAX_VALUE)
			return;

		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x07;
		msg[2] = (byte) MRSEL_H[v];
		setCommand(0x1107, msg, "vRefType", false);
	}
	/**
	 * Publishes 0 when the origin matches what the master reference choice expects, otherwise 2.
	 * Nothing is published until the link role, origin and master reference are all known.
	 * Example: master 4 with origin 3 gives 0; master 4 with origin 1 gives 2.
	 */
	private void checkAbusRef(Map map) {
		if (abus_status == -1 || refSignal == -1 || masterRefSelected == -1) {
			return;
		}

		int tmp;
		// Choice 0 accepts every origin except 3; each other choice accepts exactly one origin.
		if ((masterRefSelected == 4 && refSignal == 3)
				|| (masterRefSelected == 2 && refSignal == 2)
				|| (masterRefSelected == 1 && refSignal == 1)
				|| (masterRefSelected == 3 && refSignal == 0)
				|| (masterRefSelected == 0 && refSignal != 3)) {
			tmp = 0;
		} else {
			tmp = 2;
		}

		if (refAbus_val != tmp) {
			refAbus_val = tmp;
			map.put("avRefStatus", ServiceConstants.IntegerParams[refAbus_val]);
		}
	}
	/**
	 * The low three bits give the link configuration 0..5. A change recomputes the link role,
	 * which retitles the presence info and re-runs the reference check.
	 */
	private boolean _1166(byte[] data, HashMap exMap) {
		int val = checkRange((data[0] & 7), 0, 5);
		if (abus_configVal != val) {
			abus_configVal = val;
			exMap.put("aBusOUTCfg",
					ServiceConstants.IntegerParams[abus_configVal]);

			int tmpABus_status = 0;
			if (val == 1 || val == 2) // A2
			{
				tmpABus_status = 2;
			} else if (val == 3 || val == 5) // A1
			{
				tmpABus_status = 3;
			} else if (val == 4) {
				tmpABus_status = 1;
			}

			if (abus_status != tmpABus_status) {
				abus_status = tmpABus_status;
				// Roles 0-2 are titled A2 Presence and role 3 is titled A1 Presence.
				changeParameterInfo(exMap, "aAbusDetExternal_INFO", true,
						(abus_status <= 2) ? "A2 Presence" : "A1 Presence");
				checkAbusRef(exMap);
			}
		}
		return true;
	}
	/**
	 * Sends 0x1167 with the configuration 0..5 as the only data byte.
	 */
	public void setAbus(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				abus_configVal, 0, 5);

		if (v == Integer.MAX_VALUE)
			return;

		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x67;
		msg[2] = (byte) v;
		setCommand(0x1167, msg, "aBusOUTCfg", false);
	}
	/**
	 * Accepts only a one-byte payload: bits 0-1 are the rear code and bits 3-4 feed the card LED
	 * alarm. The published value keeps code 0 as 0 and shows other codes minus one, so code 2
	 * shows as 1.
	 */
	private boolean _0009(byte[] data, HashMap exMap) {
		if (data.length != 1)
			return false;

		int v = data[0] & 3;

		checkLedAlarm(cardLedAlarm, getLedNativeValue((data[0] >> 3) & 3), exMap);

		if (rearType != v) {
			rearType = v;
			exMap.put("dRearType", new MTParameter(
					new Integer(rearType == 0 ? 0 : rearType - 1), 1, true, 1));
		}

		return true;
	}
	/**
	 * Serial number parts are joined as parts 0 and 1, a dash, then parts 2 and 3; a null parse
	 * returns false.
	 */
	private boolean _0104(MTDensiteCommand message, HashMap exMap) {
		String[] x = DensiteByteParser.parseSerialNumber(message.message);
		if (x != null) {
			exMap.put("serialNumber", new MTParameter(x[0] + x[1] + "-" + x[2]
					+ x[3], 1, true, 1));
			return true;
		}

		return false;
	}
	/**
	 * Bit 0 says whether the silent switch option is present. It enables or disables the
	 * vSSOEnabled control and recomputes the shown enable. Returns true only on change.
	 */
	private boolean _10B1(byte[] data, Map exMap) {
		int tmp = data[0] & 1;
		if (ssOption_val != tmp) {
			ssOption_val = tmp;
			exMap.put("dSilentSwitchStatus",
					ServiceConstants.IntegerParams[ssOption_val]);

			changeParameterInfo(exMap, "vSSOEnabled_INFO", (tmp == 1), null);
			processSSEnabled(exMap);
			return true;
		}
		return false;
	}
	/**
	 * Decodes the operation block. Byte 0 holds payload (bits 0-1), selected input (2), program
	 * test (3), audio path (4), silent switch enable (5), alarm mode (6) and monitor test (7);
	 * byte 1 is the preview output, byte 3 the switch mode and byte 4 the switch duration.
	 */
	private boolean _1811(byte[] data, Map exMap) {
		opConfigBytes = data;

		// A payload change resets the take state and enables the manual selection controls only in
		// payload 0; the audio path control stays enabled except in payload 2.
		int tmp = checkRange((data[0] & 3), 0, 2);
		if (payload != tmp) {
			payload = tmp;
			exMap.put("aSwitchConfig", ServiceConstants.IntegerParams[payload]);
			dispatchAlarm(
					switchModeAlarm,
					tmp == 0 ? LEX.GenericKeys[321] : tmp == 1 ? LEX.GenericKeys[75]
							: LEX.GenericKeys[343]);

			changeParameterInfo(exMap, "vInput1Selection_INFO", (payload == 0), null);
			changeParameterInfo(exMap, "vInput2Selection_INFO", (payload == 0), null);
			normalTake(exMap);
			changeParameterInfo(exMap, "vManualSwitchRCP_INFO", (payload == 0), null);

			changeParameterInfo(exMap, "aAudPath_INFO", (payload != 2), null);

			processOpModeStatus(exMap);
		}

		// The selected input drives vOutput1, vManualSwitchRCP and the pair of input selection
		// alarms together.
		tmp = (data[0] >> 2) & 1;
		if (selectInput != tmp) {
			if (selectInput == -1) {
				selectInput = tmp;
			} else {
				selectInput = tmp;
			}

			exMap.put("vOutput1", ServiceConstants.IntegerParams[selectInput]);
			exMap.put("vManualSwitchRCP",
					ServiceConstants.IntegerParams[selectInput]);
			dispatchAlarm(
					csSelectedInput,
					selectInput == 0 ? LEX.GenericKeys[168]
							: LEX.GenericKeys[169]);

			if (selectInput == 0)
				dispatchAlarms(new ServiceAlarm2[] { logID_In1Sel, logID_In2Sel },
						new int[] { 0, 1 });
			else
				dispatchAlarms(new ServiceAlarm2[] { logID_In1Sel, logID_In2Sel },
						new int[] { 1, 0 });
		}

		// Any reply ends a pending take, since the card now reports the input actually on air; the
		// initial -10 also counts, so the first reply publishes the resting take values.
		if (takeStatus != 0) {
			normalTake(exMap);
		}
		takeTimer.stopCount();

		processMSBStatus();

		tmp = (data[0] >> 3) & 1;
		if (testProgOutput != tmp) {
			testProgOutput = tmp;
			exMap.put("dTestProg", ServiceConstants.IntegerParams[tmp]);

			processAESOutStatus(0, exMap);
			processAESOutStatus(1, exMap);
			processAESOutStatus(2, exMap);
			processAESOutStatus(3, exMap);
		}

		tmp = (data[0] >> 4) & 1;
		if (aud_path != tmp) {
			aud_path = tmp;
			exMap.put("aAudPath", ServiceConstants.IntegerParams[tmp]);
		}

		processSSEnabled(exMap);

		tmp = (data[0] >> 6) & 1;
		if (alarmMode != tmp) {
			alarmMode = tmp;
			exMap.put("dAlarmMode", ServiceConstants.IntegerParams[alarmMode]);

			// Alarm mode decides which records feed input 1, so every group is refreshed when it
			// changes.
			refreshAlarms(exMap);
		}

		tmp = (data[0] >> 7) & 1;
		if (testMonitorOut != tmp) {
			testMonitorOut = tmp;
			exMap.put("dTestMntr", ServiceConstants.IntegerParams[tmp]);
		}

		// Raw 0 is Program (3) and raw 1..3 shift down to 0..2; setAUD_PREVIEW_OUT applies the
		// inverse.
		tmp = checkRange(data[1], 0, 3);
		if (tmp == 0)
			tmp = 3;
		else
			tmp = tmp - 1;

		if (previewOutput != tmp) {
			previewOutput = tmp;
			exMap.put("aPreviewOutput",
					ServiceConstants.IntegerParams[tmp]);
		}

		tmp = checkRange(data[3], 0, 2);
		if (switchMode != tmp) {
			switchMode = tmp;
			exMap.put("aSwitchMode", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = checkRange(data[4], 0, 69);
		if (switchModeDuration != tmp) {
			switchModeDuration = tmp;
			exMap.put("dSwitchToRet_D", new MTParameter(new Integer(tmp), 1, true, 1));
		}

		return true;
	}
	/**
	 * Caches bit 5 of byte 0 in ssEnabled for the byte writers. The shown value is that bit when
	 * the option is present and 0 when it is not.
	 */
	private void processSSEnabled(Map exMap) {
		if (ssOption_val != -1 && opConfigBytes != null) {
			ssEnabled = (opConfigBytes[0] >> 5) & 1;
			int tmp;
			if (ssOption_val == 0)
				tmp = 0;
			else
				tmp = ssEnabled;

			if (ssEnabled_usrVal != tmp) {
				ssEnabled_usrVal = tmp;
				exMap.put("vSSOEnabled", ServiceConstants.IntegerParams[tmp]);
			}
		}
	}
	/**
	 * Clears the take: status 0, no armed input, and both selection controls back to 0.
	 */
	private void normalTake(Map map) {
		takeStatus = 0;
		map.put("vTakeStatus", ServiceConstants.IntegerParams[takeStatus]);

		armedInput = -1;
		map.put("vInput1Selection", ServiceConstants.IntegerParams[0]);
		map.put("vInput2Selection", ServiceConstants.IntegerParams[0]);
	}
	/**
	 * Sends the armed input to the card only while a take is pending and the armed input differs
	 * from the one on air; the resulting 0x1811 reply then ends the take.
	 */
	private void setTake(String type, Object val) {
		if (takeStatus == 1 && this.selectInput != armedInput) {
			setManualSwitchVal(armedInput);
		}
	}
	/**
	 * Arms input 0 when input 1 is on air and input 0 is not already armed; setManualSwitch2
	 * mirrors this for input 1.
	 */
	private void setManualSwitch1(String type, Object val) {
		if (this.selectInput == 1 && armedInput != 0) {
			setManualSwitch(1, 0);
		}
	}
	private void setManualSwitch2(String type, Object val) {
		if (this.selectInput == 0 && armedInput != 1) {
			setManualSwitch(0, 1);
		}
	}
	/**
	 * v1 and v2 are the values shown on the two selection controls. v1 = 1 arms input 0; any other
	 * value arms input 1.
	 */
	private void setManualSwitch(int v1, int v2) {
		armedInput = v1 == 1 ? 0 : 1;

		synchronized (ServiceStateTable) {
			ServiceStateTable.put("vInput1Selection",
					ServiceConstants.IntegerParams[v1]);
			ServiceStateTable.put("vInput2Selection",
					ServiceConstants.IntegerParams[v2]);

			// Arming the input already on air needs no take; otherwise the counter is reset to 0
			// and TakeTimer counts it up.
			if (armedInput == selectInput) {
				takeStatus = 0;
			} else {
				takeStatus = 1;
				ServiceStateTable.put("vTakeCounter",
						ServiceConstants.IntegerParams[0]);
			}
			ServiceStateTable.put("vTakeStatus",
					ServiceConstants.IntegerParams[(takeStatus)]);
		}

		notifyProxy();

		if (takeStatus == 1)
			takeTimer.startCount();
		else
			takeTimer.stopCount();
	}
	/**
	 * Direct input choice 0 or 1 that skips the arm and take steps.
	 */
	private void setManualSwitch_RCP(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				selectInput, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		setManualSwitchVal(v);
	}
	/**
	 * Rebuilds byte 0 of the operation block from the cached fields, with the new input in bit 2,
	 * and writes it. The cached fields must hold 0 or 1 from a 0x1811 reply. Example: payload 1,
	 * input 1 and silent switch 1 with the rest 0 give 1 | 4 | 32 = 37.
	 */
	private void setManualSwitchVal(int val) {
		int v = payload | (val << 2) | (testProgOutput << 3)
				| (aud_path << 4) | (ssEnabled << 5) | (alarmMode << 6)
				| (testMonitorOut << 7);

		setOpConfigMsg(0x2, v, "dTestProg");
	}
	/**
	 * Re-derives every probe status; it is skipped until the constructor has built the groups. The
	 * AES group goes first because every other group's status and the PCM values read the AES
	 * status.
	 */
	private void refreshAlarms(Map exMap) {
		if (aesAlarms != null) {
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
	}
	/**
	 * Same byte 0 rebuild, with the new payload 0..2 in bits 0-1.
	 */
	private void setPayload(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				payload, 0, 2);

		if (v == Integer.MAX_VALUE)
			return;
		
		v = v | (selectInput << 2) | (testProgOutput << 3)
				| (aud_path << 4) | (ssEnabled << 5) | (alarmMode << 6)
				| (testMonitorOut << 7);

		setOpConfigMsg(0x2, v, "aSwitchConfig");
	}
	/**
	 * Same byte 0 rebuild, with the new program test bit in bit 3.
	 */
	private void setTEST_PROG(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				testProgOutput, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		v = payload | (selectInput << 2) | (v << 3)
				| (aud_path << 4) | (ssEnabled << 5) | (alarmMode << 6)
				| (testMonitorOut << 7);

		setOpConfigMsg(0x2, v, "dTestProg");
	}
	/**
	 * Same byte 0 rebuild, with the new audio path bit in bit 4.
	 */
	private void setAUD_PATH(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				aud_path, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;
	
		v = payload | (selectInput << 2) | (testProgOutput << 3)
				| (v << 4) | (ssEnabled << 5) | (alarmMode << 6)
				| (testMonitorOut << 7);
		setOpConfigMsg(0x2, v, "aAudPath");
	}
	/**
	 * Same byte 0 rebuild, with the new silent switch enable in bit 5.
	 */
	private void setSSO_ENABLED(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				ssEnabled, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		v = payload | (selectInput << 2) | (testProgOutput << 3)
				| (aud_path << 4) | (v << 5) | (alarmMode << 6)
				| (testMonitorOut << 7);

		setOpConfigMsg(0x2, v, "vSSOEnabled");
	}
	/**
	 * Same byte 0 rebuild, with the new alarm mode in bit 6.
	 */
	private void setALARM_MODE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				alarmMode, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		v = payload | (selectInput << 2) | (testProgOutput << 3)
				| (aud_path << 4) | (ssEnabled << 5) | (v << 6)
				| (testMonitorOut << 7);

		setOpConfigMsg(0x2, v, "dAlarmMode");
	}
	/**
	 * Same byte 0 rebuild, with the new monitor test bit in bit 7.
	 */
	private void setTEST_MNTR(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				testMonitorOut, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		v = payload | (selectInput << 2) | (testProgOutput << 3)
				| (aud_path << 4) | (ssEnabled << 5) | (alarmMode << 6)
				| (v << 7);

		setOpConfigMsg(0x2, v, "dTestMntr");
	}
	/**
	 * Example: Program (3) is written as 0 and Input 1 (1) as 2, into byte 1 of the block, which
	 * is message index 3.
	 */
	private void setAUD_PREVIEW_OUT(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				previewOutput, 0, 3);

		if (v == Integer.MAX_VALUE)
			return;

		if (v == 3)
			v = 0;
		else
			v = v + 1;

		setOpConfigMsg(0x3, v, "aPreviewOutput");
	}
	/**
	 * Writes switch mode 0..2 into byte 3 of the block, which is message index 5.
	 */
	private void setAUD_SWITCH_MODE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				switchMode, 0, 2);

		if (v == Integer.MAX_VALUE)
			return;

		setOpConfigMsg(0x5, v, "aSwitchMode");
	}
	/**
	 * Writes the requested duration into byte 4 of the block, which is message index 6.
	 */
	private void setSwitchDuration(String type, Object val) {
		setOpConfigMsg(0x6, ((Integer) val).intValue(), "dSwitchToRet_D");
	}


	/**
	 * idx counts from the start of the message, whose two header bytes come first, so idx 2 is
	 * block byte 0. 6162 is 0x1812, the opcode spelled by the header bytes 24 and 18.
	 */
	private void setOpConfigMsg(int idx, int val, String key)
	{
		byte msg[] = new byte[2 + opConfigBytes.length];
		msg[0] = (byte) 24;
		msg[1] = (byte) 18;
		System.arraycopy(opConfigBytes, 0, msg, 2, opConfigBytes.length);
		msg[idx] = (byte) val;
		setCommand(6162, msg, key, false);
	}
	/**
	 * An enable change can alter AES status, PCM values, metadata and every probe status, so all
	 * of them are recomputed here.
	 */
	private boolean _1814(byte[] bytes, Map map)
	{
		aesEnableByte = bytes[0];
		int tmp;
		// A cleared bit means the AES is enabled
		for (int i = 0; i < 8; i++)
		{
			tmp = (bytes[0] >> i & 1) == 0 ? 1 : 0;
			if (aesEnabled[i] != tmp)
			{
				aesEnabled[i] = tmp;
				map.put(AES_ENABLED[i], ServiceConstants.IntegerParams[tmp]);
			}
		}
		processAesStatus(map);
		processAesStatus2(map);
		processMetadata(map);
		refreshAlarms(map);
		return true;
	}
	private void setAESEnabled_0(String type, Object val)
	{
		setAESEnabled(0, type, val);
	}
	private void setAESEnabled_1(String type, Object val)
	{
		setAESEnabled(1, type, val);
	}
	private void setAESEnabled_2(String type, Object val)
	{
		setAESEnabled(2, type, val);
	}
	private void setAESEnabled_3(String type, Object val)
	{
		setAESEnabled(3, type, val);
	}
	private void setAESEnabled_4(String type, Object val)
	{
		setAESEnabled(4, type, val);
	}
	private void setAESEnabled_5(String type, Object val)
	{
		setAESEnabled(5, type, val);
	}
	private void setAESEnabled_6(String type, Object val)
	{
		setAESEnabled(6, type, val);
	}
	private void setAESEnabled_7(String type, Object val)
	{
		setAESEnabled(7, type, val);
	}
	/**
	 * Writes 0x1815 with bit idx of the last enable byte set to disable and cleared to enable.
	 * Example: enable byte 0x00 and a request to disable link 2 send 0x04.
	 */
	private void setAESEnabled(int idx, String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), aesEnabled[idx], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		byte bytes[] = new byte[3];
		bytes[0] = (byte) 24;
		bytes[1] = (byte) 21;
		bytes[2] = DensiteByteParser.insertBitInByte(aesEnableByte, v == 0 ? 1 : 0, idx);
		setCommand(6165, bytes, AES_ENABLED[idx], false);
	}
	/**
	 * Stores the PCM block and republishes the PCM values.
	 */
	private boolean _1211(byte bytes[], Map exMap)
	{
		pcmBytes = bytes;
		processPCM(exMap);
		return true;
	}
	/**
	 * True when the AES group reports status 0 for that link, which needs the AES alarm enabled,
	 * the link enabled and no hard error.
	 */
	private boolean isAES_OK(int in, int aes)
	{
		return aesAlarms.status[in][aes] == 0;
	}
	/**
	 * Stores the value for slot idxpcm and returns whether it changed.
	 */
	private boolean checkPCM(Map map, int input, int aes, int val, int idxpcm)
	{
		// Status 4 is reported while the carrying AES is not OK
		int tmp = 4;
		if (isAES_OK(input, aes))
		{
			tmp = val;
		}
		if (pcmValue[idxpcm] != tmp)
		{
			pcmValue[idxpcm] = tmp;
			return true;
		}
		return false;
	}
	/**
	 * Each byte holds two AES links of two channels, low bits first: byte 3 gives input 0 links 0
	 * and 1, byte 2 links 2 and 3, and bytes 1 and 0 the same for input 1. Example: byte 3 = 0x1B
	 * gives slots 0-3 the values 3, 2, 1, 0 while both links are OK.
	 */
	private void processPCM(Map map)
	{
		if (aesAlarms == null || pcmBytes == null)
		{
			return;
		}
		// Each call sits before "|| changed", so every slot is checked even after a change has
		// been seen; the whole array is published once if any slot changed.
		boolean changed = checkPCM(map, 0, 0, pcmBytes[3] & 3, 0);
		changed = checkPCM(map, 0, 0, pcmBytes[3] >> 2 & 3, 1) || changed;
		changed = checkPCM(map, 0, 1, pcmBytes[3] >> 4 & 3, 2) || changed;
		changed = checkPCM(map, 0, 1, pcmBytes[3] >> 6 & 3, 3) || changed;
		changed = checkPCM(map, 0, 2, pcmBytes[2] & 3, 4) || changed;
		changed = checkPCM(map, 0, 2, pcmBytes[2] >> 2 & 3, 5) || changed;
		changed = checkPCM(map, 0, 3, pcmBytes[2] >> 4 & 3, 6) || changed;
		changed = checkPCM(map, 0, 3, pcmBytes[2] >> 6 & 3, 7) || changed;
		changed = checkPCM(map, 1, 0, pcmBytes[1] & 3, 8) || changed;
		changed = checkPCM(map, 1, 0, pcmBytes[1] >> 2 & 3, 9) || changed;
		changed = checkPCM(map, 1, 1, pcmBytes[1] >> 4 & 3, 10) || changed;
		changed = checkPCM(map, 1, 1, pcmBytes[1] >> 6 & 3, 11) || changed;
		changed = checkPCM(map, 1, 2, pcmBytes[0] & 3, 12) || changed;
		changed = checkPCM(map, 1, 2, pcmBytes[0] >> 2 & 3, 13) || changed;
		changed = checkPCM(map, 1, 3, pcmBytes[0] >> 4 & 3, 14) || changed;
		changed = checkPCM(map, 1, 3, pcmBytes[0] >> 6 & 3, 15) || changed;
		if (changed)
			map.put("aPCMStatus", new MTParameter(pcmValue, 1, true, 1));
	}
	private void processOpModeStatus(Map exMap)
	{
	}
	/**
	 * Accepts only value 0 or 1 with type SET or INC, at most once per second across load, save
	 * and factory. It publishes 1, sends 0x1030 with the user slot plus one, and waitAndSend
	 * republishes 0 about a second later. Example: userMode 2 loads slot 3.
	 */
	private void loadConfig(String type, Object val)
	{
		int v = ((Integer) val).intValue();
		if (v < 0 || v > 1)
			return;
		if (!(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")))
			return;
		long t = System.currentTimeMillis();
		if (t - lastPresetTime < 1000L)
			return;
		lastPresetTime = t;
		isLoaded = true;
		synchronized (ServiceStateTable)
		{
			ServiceStateTable.put("dLoadConfig", getLoad_V(null));
		}
		notifyProxyListeners();
		byte chan[]	= new byte[3];
		chan[0]		= 16;
		chan[1]		= 48;
		chan[2]		= (byte)(userMode+1);
		setCommand(0x1030, chan, "dLoadConfig", false);
		isLoaded = false;
		waitAndSend("dLoadConfig");
	}
	/**
	 * Asks the unit to save the current configuration in the slot of the
	 * selected user mode.
	 * 
	 * @param type
	 * @param val
	 */
	private void saveConfig(String type, Object val)
	{
		// Same guards and sequence as loadConfig, with code 49 in the second header byte and the
		// user slot plus one in the third.
		int v = ((Integer) val).intValue();
		if (v < 0 || v > 1)
			return;
		if (!(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")))
			return;
		long t = System.currentTimeMillis();
		if (t - lastPresetTime < 1000L)
			return;
		lastPresetTime = t;
		isLoaded = true;
		synchronized (ServiceStateTable)
		{
			ServiceStateTable.put("dSaveConfig", getLoad_V(null));
		}
		notifyProxyListeners();
		byte chan[]	= new byte[3];
		chan[0]		= 16;
		chan[1]		= 49;  // Save Config
		chan[2]		= (byte)(userMode+1);
		setCommand(0x1134, chan, "dSaveConfig", false);
		isLoaded = false;
		waitAndSend("dSaveConfig");
	}
	/**
	 * Only stores and publishes the slot; nothing goes to the card until a load or save uses it.
	 */
	public void setUserMode(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);
		if (v == Integer.MAX_VALUE)
			return;
		userMode = v;
		synchronized (ServiceStateTable)
		{
			ServiceStateTable.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
		}
		notifyProxy();
	}
	/**
	 * Wraps the isLoaded flag as 1 or 0 for the load, save and factory parameters; the argument is
	 * not read.
	 */
	private Object getLoad_V(Object item)
	{
		Integer val;
		if (isLoaded)
			val = new Integer(1);
		else
			val = new Integer(0);
		return new MTParameter(val, 1, true, 2);
	}
	/**
	 * Pauses up to 1000 ms, then replaces the key with the current isLoaded value, 0 by then, and
	 * notifies listeners, which returns the control to rest.
	 */
	private void waitAndSend(String key)
	{
		try
		{
			synchronized (syncWait)
			{
				syncWait.wait(1000);
			}
			synchronized (ServiceStateTable)
			{
				if (ServiceStateTable.get(key) != null)
					ServiceStateTable.remove(key);
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Asks the unit to load its factory configuration.
	 * 
	 * @param type
	 * @param val
	 */
	private void loadFactory(String type, Object val)
	{
		// Same guards and sequence as loadConfig, but with a two-byte command and no slot byte.
		int v = ((Integer) val).intValue();
		if (v < 0 || v > 1)
			return;
		if (!(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")))
			return;
		long t = System.currentTimeMillis();
		if (t - lastPresetTime < 1000L)
			return;
		lastPresetTime = t;
		isLoaded = true;
		synchronized (ServiceStateTable)
		{
			ServiceStateTable.put("dLoadFactory", getLoad_V(null));
		}
		notifyProxyListeners();
		byte chan[] = new byte[2];
		chan[0] = 0;
		chan[1] = 28; // Load Factory
		setCommand(0x1c, chan, "dLoadFactory", false);
		isLoaded = false;
		waitAndSend("dLoadFactory");
	}
	/**
	 * Sends the clean switch keys. The value is an 8 digit hexadecimal string,
	 * sent as 4 bytes after a 3 byte header.
	 * 
	 * @param type
	 * @param val
	 */
	private void setCSKey(String type, Object val)
	{
		// Example: "0A1B2C3D" sends 0x0A, 0x1B, 0x2C, 0x3D after the header 1, 8, 0. A
		// non-hexadecimal pair throws from Integer.decode, and setParam logs the failure.
		String v = ((String) val);
		if (v.length() != 8)
			return;
		byte chan[] = new byte[7];
		chan[0] = 1;
		chan[1] = 8;
		chan[2] = 0;
		for (int i = 0; i < 4; i++)
			chan[3 + i] = (byte) (Integer.decode("0x" + v.substring(i * 2, i * 2 + 2))).intValue();
		setCommand(0x0108, chan, "dCleanSwitchKeys", false);
	}
	public JoinManager getJoinManager()
	{
		return joinManager;
	}
	/**
	 * Reports allDataReady, the same flag that gates processAesStatus2.
	 */
	public boolean isServiceInitialized()
	{
		return allDataReady;
	}
	/**
	 * Tells the MSB adapter whether the selected input's status is above 13, once both input
	 * statuses and the selection are known.
	 */
	private void processMSBStatus()
	{
		if (inStatus[0] == -1 || inStatus[1] == -1)
			return;
		if (selectInput == -1)
			return;
		msbAdapter.signalStatusChanged(inStatus[selectInput] > 13);
	}
	/**
	 * This and the MSB relation methods below forward to the adapter, so they only work before
	 * stopCommand.
	 */
	public void setRelationListener(MSBRelationListener l)
	{
		msbAdapter.setRelationListener(l);
	}
	public String getToken()
	{
		return msbAdapter.getToken();
	}
	public MSBRelationData getMSBRelationData()
	{
		return msbAdapter.getMSBRelationData();
	}
	public MSBRelationCommand getMSBRelationCommand(HashMap map)
	{
		return msbAdapter.getMSBRelationCommand(map);
	}
	public HashMap setMSBRelationCommand(MSBRelationCommand cmd)
	{
		return msbAdapter.setMSBRelationCommand(cmd);
	}
	public boolean isPersistanceRequired()
	{
		return msbAdapter.isPersistanceRequired();
	}
	/**
	 * The adapter adds its attributes before the superclass writes the rest.
	 */
	protected boolean writeServiceAttributes(PersistentData pd)
	{
		msbAdapter.writeServiceAttributes(pd);
		return super.writeServiceAttributes(pd);
	}
	private static byte getLevel(byte status)
	{
		int value = (status >> 1) & 0x03;
		if (value > 2)
			value = 2;
		return (byte) value;
	}
	private static byte getLed(byte status)
	{
		int value = (status >> 4) & 0x03;
		return (byte) value;
	}
	/**
	 * Maps alarm states to descriptor indices: 0 stays 0, 1 stays 1, -1 (disabled) becomes 2, and
	 * anything else, such as -2 for an invalid AES or an unset -10, becomes 3.
	 */
	private static int convertLogToStatus(int log)
	{
		if (log == 0)
			return 0;
		if (log == 1)
			return 1;
		if (log == -1)
			return 2;
		return 3;
	}
	public void addConsumer(MTRawDataConsumer consumer)
	{
	}
	public boolean isConsumer(MTRawDataConsumer consumer)
	{
		return false;
	}
	public void removeConsumer(MTRawDataConsumer consumer)
	{
	}


    /**
     * Fills staticInfo, the descriptor table shared by all instances, keyed by parameter name plus
     * _INFO. One MTParameter often backs many keys, for example one per input prefix.
     * getParamInfos copies the table and adds the entries that depend on the instance.
     */
    private static void initStaticInfoparams() {

    MTChoiceInfo chInf;

    int selCh = 0;

    /***
    * \brief add all generic common and global parameters
    * common params dSaveConfig, dLoadConfig, dLoadFactory, dUserMode
    ***/
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[28];
    chInf.choices = new MTChoice[2];

    selCh=0;
    chInf.choices[selCh] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice(  LEX.GenericKeys[33],   LEX.GenericKeys_RCP[33], true);

    // Two choices per load, save and factory control, matching the values 0 and 1 their handlers
    // accept.
    staticInfo.put(  "dLoadFactory_INFO",  new MTParameter( chInf, 22
                                                    , true , 2 ));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[58];
    chInf.choices = new MTChoice[2];

    selCh=0;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice(  LEX.GenericKeys[33],   LEX.GenericKeys_RCP[33], true);

    staticInfo.put(  "dLoadConfig_INFO",  new MTParameter( chInf, 22
                                                    , true , 2 ));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[59];
    chInf.choices = new MTChoice[2];

    selCh=0;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice(  LEX.GenericKeys[90],   LEX.GenericKeys_RCP[90], true);

    staticInfo.put(  "dSaveConfig_INFO",  new MTParameter( chInf, 22
                                                    , true , 2 ));

    MTStatusInfo stInfo;

    /***
    * \brief status: Manual Mode
    */
    stInfo = new MTStatusInfo();
    stInfo.name = "Manual Card Configuration";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus("OFF", "OFF", 1);
    stInfo.status[1] = new MTStatus("ON", "ON",   2);

    staticInfo.put( "dLocalConfig_INFO", new MTParameter( stInfo, 23
                                                   , true , 1 ));

    /***
    * \brief parameter: user mode
    */
    chInf = new MTChoiceInfo();
    // Five user mode choices, one per value 0..4 that setUserMode accepts.
    chInf.name = LEX.GenericTitles[60];
    chInf.choices = new MTChoice[5];

    selCh=0;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);

    staticInfo.put(  "dUserMode_INFO", new MTParameter( chInf, 22
                                                 , true , 2 ));


    /***
    * \brief parameter: vOutput1
    */
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[302];
    stInfo.status = new MTStatus[2];

    selCh=0;
    stInfo.status[selCh] = new MTStatus(LEX.GenericKeys[168], LEX.GenericKeys_RCP[168], 1);
    selCh++;
    stInfo.status[selCh] = new MTStatus( LEX.GenericKeys[169], LEX.GenericKeys_RCP[169], 1);

    staticInfo.put( "vOutput1_INFO", new MTParameter( stInfo, 23
                                               , true , 1));

    // vManualSwitchRCP reuses the vOutput1 status list, since _1811 publishes the same value to
    // both.
    staticInfo.put( "vManualSwitchRCP_INFO", new MTParameter( stInfo, 23
                                               , true , 1));

    /***
    * \brief common params aSwitchConfig, dAlarmMode
    */

    /***
    * \brief parameter: Switch Configuration
    */
    chInf = new MTChoiceInfo();
    // The choice order must match the payload codes 0..2 from bits 0-1 of the operation block.
    chInf.name = "Switch Mode";
    chInf.choices = new MTChoice[3];

    selCh=0;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[343], LEX.GenericKeys_RCP[343], true);

    MTParameter param;
    param = new MTParameter( chInf, 22
                           , true , 2);
    staticInfo.put( "aSwitchConfig_INFO",  param);

    /***
    * \brief parameter: Input 1 Settings Apply to Input 2 (dAlarmMode)
    */
    chInf = new MTChoiceInfo();
    chInf.name = "Input 1 Settings Apply to Input 2";
    // The alarm mode control is a plain OFF/ON; ON (1) makes input-0 records drive both inputs.
    chInf.choices = OFF_ON_CHOICES;

    staticInfo.put( "dAlarmMode_INFO",  new MTParameter( chInf,22
                                                  , true , 2));

    /***
    * \brief parameter: vBckBypass
    */
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[84];
    stInfo.status = new MTStatus[4];

    selCh=0;
    stInfo.status[selCh] = new MTStatus( LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], 1);
    selCh++;
    stInfo.status[selCh] = new MTStatus( LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], 1);
    selCh++;
    stInfo.status[selCh] = new MTStatus( LEX.GenericKeys[343], LEX.GenericKeys_RCP[343], 2);
    selCh++;
    stInfo.status[selCh] = new MTStatus("Backup Input","BKUP", 3);

    staticInfo.put( "vBckBypassStatus_INFO", new MTParameter( stInfo, 23
                                                       , true , 1));

    /***
    * \brief parameter: Test Pgm
    */
    chInf = new MTChoiceInfo();
    chInf.name = "Program Test";
    chInf.choices = OFF_ON_CHOICES;

    param = new MTParameter( chInf, 22
                           , true , 2);
    staticInfo.put("dTestProg_INFO", param);

    /***
    * \brief parameter: Test Monitor
    */
    chInf = new MTChoiceInfo();
    chInf.name = "Monitor Test";
    chInf.choices = OFF_ON_CHOICES;

    param = new MTParameter( chInf, 22
                           , true , 2);
    staticInfo.put("dTestMntr_INFO", param);

    /***
    * \brief add and fill for each specific parameters preview output, switch mode
    * switch duration
    */
    // switch preview output config
    chInf = new MTChoiceInfo();
    // The choice order Auto, Input 1, Input 2, Program matches previewOutput after _1811 shifts
    // the raw code.
    chInf.name = "Channel";
    chInf.choices = new MTChoice[4];

    selCh=0;
    chInf.choices[selCh] = new MTChoice("Auto","AUTO",  true);
    selCh++;
    chInf.choices[selCh] = new MTChoice("Input 1","IN1", true);
    selCh++;
    chInf.choices[selCh] = new MTChoice("Input 2","IN2", true);
    selCh++;
    chInf.choices[selCh] = new MTChoice("Program","PROG", true);

    staticInfo.put(  "aPreviewOutput_INFO", new MTParameter( chInf, 22
                                               , true , 2));

    /***
    * \brief parameter: Switch Mode
    */
    chInf = new MTChoiceInfo();
    chInf.name = "Switch Mode";
    chInf.choices = new MTChoice[3];

    selCh=0;
    chInf.choices[selCh] = new MTChoice( "Switch To", null, true);
    selCh++;
    chInf.choices[selCh] = new MTChoice("Switch and return", null, true);
    selCh++;
    chInf.choices[selCh] = new MTChoice( "Toggle", null, true);

    param = new MTParameter( chInf, 22
                           , true , 2);
    staticInfo.put(  "aSwitchMode_INFO", param);

    /***
    * \brief parameter: Switch Duration
    */
    MTSliderInfo sldr;

    // One slider object backs the switch duration and both reversion repeat keys, all 0..69.
    sldr = new MTSliderInfo("Duration", 0.0, 69.0, 1.0, 10, 0.0, null);
    param = new MTParameter( sldr,  21
                           , true , 2);
    staticInfo.put("dSwitchToRet_D_INFO", param);

    staticInfo.put("dRevConfig_Rep_1_INFO", param);
    staticInfo.put("dRevConfig_Rep_2_INFO", param);

    /***
    * \brief add for each Audio parameters presence, sample rate , etc..
    */
    for ( int i = 0; i < 8; i++) {
      chInf = new MTChoiceInfo();
      chInf.name = AES_ENABLED_TEXT[i];
      chInf.choices = OFF_ON_CHOICES;

      param = new MTParameter(chInf, 22
                                , true , 2);
      staticInfo.put( AES_ENABLED_INFO[i], param);
    }

    // Status list indexed by the 0..6 codes of getAESStatus, so AES_Errors must hold at least
    // seven labels.
    MTStatus[] stAes = new MTStatus[ AES_Errors.length ];

    for ( int i =0; i < 5; i++) stAes[i] = new MTStatus( AES_Errors[i], null, 3);

    stAes[5] = new MTStatus( AES_Errors[5], null, 1);
    stAes[6] = new MTStatus( AES_Errors[6], null, 0);

    for ( int i = 0; i < 8; i++) {
      stInfo = new MTStatusInfo();
      stInfo.name = AUD_PRESENCE_AES_ST[i];
      stInfo.status = stAes;
      param = new MTParameter(  stInfo, 23
                                , true , 1);
      staticInfo.put( AUD_PRESENCE_AES_I[i], param);
    }

    // Three entries covering 0, 1 and 2, the values getAESStatus2 results turn into through
    // convertLogToStatus.
    stAes = new MTStatus[3];
    stAes[0] = new MTStatus("No Errors", null,   1);
    stAes[1] = new MTStatus("Error Alarms", null, 3);
    stAes[2] = new MTStatus("Disabled", null,0);

    for ( int i = 0; i < 8; i++) {
      stInfo = new MTStatusInfo();
      stInfo.name = AUD_PRESENCE_AES_ST[i];
      stInfo.status = stAes;
      param = new MTParameter( stInfo, 23
                                , true , 1);
      staticInfo.put( AUD_PRESENCE_AES_I2[i], param);
    }

    stAes = new MTStatus[11];
    stAes[0] =new MTStatus(LEX.GenericKeys[264], null,1);
    stAes[1] =new MTStatus("16 Khz", null,1);
    stAes[2] =new MTStatus("22 kHz", null,1);
    stAes[3] =new MTStatus("24 kHz", null,1);
    stAes[4] =new MTStatus("32 kHz", null,1);
    stAes[5] =new MTStatus("44.1 kHz", null,1);
    stAes[6] =new MTStatus(LEX.GenericKeys[21], null,1);
    stAes[7] =new MTStatus(LEX.GenericKeys[187], null,1);
    stAes[8] =new MTStatus(LEX.GenericKeys[22], null,1);
    stAes[9] =new MTStatus("176.4 kHz", null,1);
    stAes[10] =new MTStatus("192 kHz", null,1);

    for ( int i = 0; i < 8; i++) {
      stInfo = new MTStatusInfo();
      stInfo.name = AUD_INPUT_SAMPLE_RATE_AES_ST[i];
      stInfo.status = stAes;
      param = new MTParameter( stInfo, 23
                                , true , 1);
      staticInfo.put( AUD_INPUT_SAMPLE_RATE_AES_I[i], param);
    }

    /***
    * \brief add for each fields, particular Audio parameter like Level Duration and Threshold
    */
    // Enable
    chInf = new MTChoiceInfo();
    chInf.name = "Enable";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(chInf, 22, true, 2);
    // One descriptor per field is registered under both input prefixes, so both inputs share the
    // same choice list.
    for (int i = 0; i < PARAMS_E_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_E_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_E_INFO[i], param);
    }
    // Level
    chInf = new MTChoiceInfo();
    chInf.name = "Level";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice("OFF", null, true);
    chInf.choices[1] = new MTChoice("1", null, true);
    chInf.choices[2] = new MTChoice("2", null, true);
    param = new MTParameter( chInf, 22
                           , true , 2);
    for (int i = 0; i < PARAMS_LEVEL_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_LEVEL_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_LEVEL_INFO[i], param);
    }
    // Duration 1-90
    sldr = new MTSliderInfo("Duration", 1.0, 90.0, 1.0, 10, 5.0, LEX.GenericUnits[0]);
    // Groups whose minDuration is 1 (indices 0-11 and 20 on) get a 1-90 slider; the overload range
    // 12-19 gets 0-90 below, matching its minDuration of 0.
    param = new MTParameter( sldr, 21
                           , true , 2);
    for (int i = 0; i < 12; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
    }
    // Duration
    for (int i = 20; i < PARAMS_D_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
    }

    // Duration 0-90
    sldr = new MTSliderInfo("Duration", 0.0, 90.0, 1.0, 10, 5.0, LEX.GenericUnits[0]);
    param = new MTParameter(  sldr, 21
                            , true, 2);

    for (int i = 12; i <= 19; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
    }

    // Thresold Input 1 and 2
    sldr = new MTSliderInfo("Threshold", -12.0, 0.0, 1.0, 3, -2.0, "dBFS");
    // Threshold sliders span as many steps as each group's soft range: -12..0 has 13 for overload
    // 0..12, -20..0 and -40..-20 have 21 for max and min level, -80..-40 has 41 for silence, and
    // 1..20 has 20 for dynamics 0..19.
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 12; i < 20; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Threshold", -20.0, 0.0, 1.0, 3, -17.0, "dBFS");
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 20; i < 28; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Threshold", -40.0, -20.0, 1.0, 3, -30.0, "dBFS");
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 28; i < 36; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Threshold", -80.0, -40.0, 1.0, 3, -60.0, "dBFS");
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 36; i < 44; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Threshold", 1.0, 20.0, 1.0, 3, 8.0, "dB");
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 44; i < 52; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Threshold", 0.0, 10.0, 1.0, 3, 5.0, "");
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 52; i < 56; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Threshold", 95.0, 180.0, 5.0, 10, 115.0, "");
    // 95..180 in steps of 5 gives 18 positions, matching PhaseProbeAlarm's soft range 0..17.
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 56; i < 60; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Threshold", 0.0, 10.0, 1.0, 3, 7.0, "");
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 60; i < 64; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Program Config
    chInf = new MTChoiceInfo();
    chInf.name = "Program Config";
    // Thirty-seven choices for program config, matching ProgConfigProbeAlarm's range 0..36.
    chInf.choices = new MTChoice[37];
    for (int i = 0; i < 37; i++) chInf.choices[i] = new MTChoice(METADATA_PROG[i], null, true);
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 64; i < 68; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Lower Threshold", -31.0, -1.0, 1.0, 3, -1.0, "");
    // Lower and upper dialnorm sliders both span -31..-1, which is 31 positions for
    // DialnormProbeAlarm's soft range 0..30.
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 68; i < 72; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Upper Threshold", -31.0, -1.0, 1.0, 3, -1.0, "");
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 0; i < 4; i++) {
      staticInfo.put(INPUT_PREFIX[0] + DIALNORM_UPPER_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + DIALNORM_UPPER_INFO[i], param);
    }
    // Led Color
    chInf = new MTChoiceInfo();
    chInf.name = "LED Color";
    // Four LED choices indexed by the 2-bit LED field, 0..3.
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
    // No Lock
    chInf = new MTChoiceInfo();
    chInf.name = "No Lock";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 0; i < AES_NO_LOCK_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + AES_NO_LOCK_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + AES_NO_LOCK_INFO[i], param);
    }
    // Parity
    chInf = new MTChoiceInfo();
    chInf.name = "Parity";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 0; i < AES_PARITY_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + AES_PARITY_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + AES_PARITY_INFO[i], param);
    }
    // CRCC
    chInf = new MTChoiceInfo();
    chInf.name = "CRCC";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 0; i < AES_CRCC_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + AES_CRCC_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + AES_CRCC_INFO[i], param);
    }
    // Validity
    chInf = new MTChoiceInfo();
    chInf.name = "Validity";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 0; i < AES_VALIDITY_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + AES_VALIDITY_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + AES_VALIDITY_INFO[i], param);
    }
    // Not 48
    chInf = new MTChoiceInfo();
    chInf.name = "Not 48kHz";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter( chInf, 22
    , true, 2);
    for (int i = 0; i < AES_NOT_48_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + AES_NOT_48_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + AES_NOT_48_INFO[i], param);
    }
    // PCM
    chInf = new MTChoiceInfo();
    chInf.name = "PCM";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(  chInf, 22
                            , true, 2);
    for (int i = 0; i < DATA_TYPE_PCM_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + DATA_TYPE_PCM_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + DATA_TYPE_PCM_INFO[i], param);
    }
    // DolbyE
    chInf = new MTChoiceInfo();
    chInf.name = "Dolby-E";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(  chInf, 22
                            , true, 2);
    for (int i = 0; i < DATA_TYPE_DE_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + DATA_TYPE_DE_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + DATA_TYPE_DE_INFO[i], param);
    }
    // DolbyDigital
    chInf = new MTChoiceInfo();
    chInf.name = "Dolby Digital AC3";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter( chInf, 22
                           , true, 2);
    for (int i = 0; i < DATA_TYPE_DD_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + DATA_TYPE_DD_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + DATA_TYPE_DD_INFO[i], param);
    }
    // NonPCM
    chInf = new MTChoiceInfo();
    chInf.name = "Non PCM";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter( chInf, 22
                           , true, 2);
    for (int i = 0; i < DATA_TYPE_NPCM_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + DATA_TYPE_NPCM_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + DATA_TYPE_NPCM_INFO[i], param);
    }

    stInfo = new MTStatusInfo();
    stInfo.name = "URS Reference Slot 10 Presence";
    stInfo.status = offOnStatus;
    staticInfo.put("vUrsRefPresSlot10_INFO", new MTParameter( stInfo, 23
                                                   , true , 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "URS Reference Slot 20 Presence";
    stInfo.status = offOnStatus;
    staticInfo.put("vUrsRefPresSlot20_INFO", new MTParameter( stInfo, 23
                                                   , true , 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "AES1 Reference Presence";
    stInfo.status = offOnStatus;
    staticInfo.put("dAES1RefPresence_INFO", new MTParameter( stInfo, 23
                                                   , true , 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "Reference Status";
    // Indices 0 and 2 are the two values checkAbusRef publishes.
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus("OK",null ,1);
    stInfo.status[1] = new MTStatus("Error, No Master Card",null ,3);
    stInfo.status[2] = new MTStatus("Error, Reference Input Mismatch",null ,3);
    staticInfo.put("avRefStatus_INFO", new MTParameter( stInfo, 23
                                                   , true , 1));
    // Adding ChoiceInfo and status infos
    // CS Audio configuration
    chInf = new MTChoiceInfo();
    chInf.name = "Card Link Config";
    chInf.choices = new MTChoice[6];
    for (int i = 0; i < chInf.choices.length; i++) {
      chInf.choices[i] = new MTChoice(CS_AUDIO_VALS_2[i], CS_AUDIO_VALS_RCP_2[i], true);
    }
    param = new MTParameter( chInf, 22
                           , true, 2);
    staticInfo.put("aBusOUTCfg_INFO", param);

    // Reference Origin
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[29];
    stInfo.status = new MTStatus[4];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[77] + " Slot 10", null, 1);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[77] + " Slot 20", null, 1);
    stInfo.status[2] = new MTStatus(LEX.GenericKeys[268], null, 1);
    stInfo.status[3] = new MTStatus("Free-Run", null, 1);
    staticInfo.put("avRefOrigin_INFO", new MTParameter(stInfo, 23, true, 1));

    // URS ref type
    MTStatus[] status = new MTStatus[10];
    // Ten entries indexed by getUrsStatusVal: 0 without bit 7, 9 for nibble 15, and 1 for
    // undefined codes.
    status[0] = new MTStatus("No Lock", null, 0);
    status[1] = new MTStatus("Undefined", null, 0);
    status[2] = new MTStatus("23.976 Hz source", null, 1);
    status[3] = new MTStatus("24.0 Hz source", null, 1);
    status[4] = new MTStatus("25.0 Hz source", null, 1);
    status[5] = new MTStatus("29.97 Hz source", null, 1);
    status[6] = new MTStatus("30.0 Hz source", null, 1);
    status[7] = new MTStatus("48 kHz source", null, 1);
    status[8] = new MTStatus("96 kHz source", null, 1);
    status[9] = new MTStatus("GPS source", null, 1);
    stInfo = new MTStatusInfo();
    stInfo.name = "URS-10";
    stInfo.status = status;
    param = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put(URS_REF_TYPES_I[0], param);
    stInfo = new MTStatusInfo();
    stInfo.name = "URS-20";
    stInfo.status = status;
    param = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put(URS_REF_TYPES_I[1], param);

    // Rear Type
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[31];
    // Four entries matching the 0..3 that _1181 publishes.
    stInfo.status = new MTStatus[4];
    stInfo.status[0] = new MTStatus("110-DRP or 110-3DRP (HD-26)", null, 1);
    stInfo.status[1] = new MTStatus("75-DRP or 75-3DRP (HD-26)", null, 1);
    stInfo.status[2] = new MTStatus("75-TRP (BNC)", null, 1);
    stInfo.status[3] = new MTStatus("No Rear / Invalid", null, 2);
    staticInfo.put("dRearType_INFO", new MTParameter( stInfo, 23
                                               , true, 1));

    // REV_CONFIG enable parameters
    chInf = new MTChoiceInfo();
    chInf.name = "Enable";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 0; i < REV_CONFIG_ENABLED_I.length; i++) staticInfo.put(REV_CONFIG_ENABLED_I[i], param);

    // REV_CONFIG program type
    chInf = new MTChoiceInfo();
    chInf.name = "Type";
    // Three type choices indexed by the decoded rc_type 0..2.
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice("Silence", null, true);
    chInf.choices[1] = new MTChoice("File 1", null, true);
    chInf.choices[2] = new MTChoice("File 2", null, true);
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 0; i < REV_CONFIG_PROG_TYPE_I.length; i++) staticInfo.put(REV_CONFIG_PROG_TYPE_I[i], param);

    // Test Program and Test Monitor AES
    chInf = new MTChoiceInfo();
    chInf.name = "AES";
    // Four choices indexed by the 2-bit test fields of the 0x1831 block.
    chInf.choices = new MTChoice[4];
    chInf.choices[0] = new MTChoice("OFF", null, true);
    chInf.choices[1] = new MTChoice("EBU", null, true);
    chInf.choices[2] = new MTChoice("Apology #1", null, true);
    chInf.choices[3] = new MTChoice("Apology #2", null, true);
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 0; i < TEST_PGM_I.length; i++) {
      staticInfo.put(TEST_PGM_I[i], param);
      staticInfo.put(TEST_MONTR_I[i], param);
    }
  }


  /**
   * Returns the firmware warning descriptors while the version is not driven by this class.
   * Otherwise it returns a copy of staticInfo plus the descriptors and initial values that depend
   * on this instance.
   */
  protected HashMap getParamInfos(){
    if(serviceVersion == -1)
      return getFirwareWarningInfos();

    HashMap x = new HashMap();
    x.putAll(staticInfo);

    MTChoiceInfo chInf = new MTChoiceInfo();
    MTParameter param;

    chInf.name = "Input1";
    chInf.choices = OFF_ON_CHOICES;
    x.put("vInput1Selection_INFO", new MTParameter(chInf, 22, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = "Input2";
    chInf.choices = OFF_ON_CHOICES;
    x.put("vInput2Selection_INFO", new MTParameter(chInf, 22, true, 2));

    // Both selection controls start at 0, the resting state that normalTake also restores.
    x.put("vInput1Selection", ServiceConstants.IntegerParams[0]);
    x.put("vInput2Selection", ServiceConstants.IntegerParams[0]);

    chInf = new MTChoiceInfo();
    chInf.name = "Silent Switch Enable";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(chInf, 22, true, 2);
    x.put("vSSOEnabled_INFO", param);

    chInf = new MTChoiceInfo();
    chInf.name = "Audio Path";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("Active, via Card and Relays", "ACTV", true);
    chInf.choices[1] = new MTChoice("Passive, via relays only", "PASV", true);
    param = new MTParameter(chInf, 22, true, 2);
    x.put("aAudPath_INFO", param);

    x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));
    x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));

    x.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));

    x.put("dLoadConfig", new MTParameter(new Integer(0), 1, true, 2));
    x.put("dSaveConfig", new MTParameter(new Integer(0), 1, true, 2));

     try{
      // Stream URLs use this host's address. Any failure here is swallowed, leaving the URL
      // parameter out and audioTokens as it was before.
      String rtspStr = InetAddress.getLocalHost().getHostAddress();

      // Sixteen names, the token plus _1_A to _16_A; startTransmitter(i) uses entry i, so stream 1
      // is index 0.
      audioTokens = new String[]{data.token+"_1_A", data.token+"_2_A", data.token+"_3_A", data.token+"_4_A", data.token+"_5_A", data.token+"_6_A", data.token+"_7_A", data.token+"_8_A",
      data.token+"_9_A",  data.token+"_10_A", data.token+"_11_A", data.token+"_12_A", data.token+"_13_A", data.token+"_14_A", data.token+"_15_A", data.token+"_16_A" };

      String[] ALM_RTSP = new String[16];
      for(int i=0; i<16; i++){
        ALM_RTSP[i] = "rtsp://"+rtspStr+"/"+audioTokens[i];
      }
      x.put("rtspURL_Audio", new MTParameter(ALM_RTSP,  4, true, 1));
    }catch(Exception e){}

    x.put("rSwitcherName", new MTParameter(data.token,  4, true, 1));

    MTStatusInfo stInfo = new MTStatusInfo();
    stInfo.name = "A Presence";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);

    x.put("aAbusDetExternal_INFO", new MTParameter(stInfo, 23, true, 1));

    // Published as 1 when doExtraInit flagged the firmware as deprecated.
    x.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated ? 1: 0]);

    return x;
  }
  // b0 = mode, b1-b2 = level, b3-b4 = led, b5 = gpi enable
  static byte getByte2(byte mode, byte level, byte led, byte gpi){
    // Example: mode 1, level 2, LED 3 and gpi 0 pack to 1 + 4 + 24 = 29; each input is masked
    // first so stray high bits cannot spill into a neighbouring field.
    return (byte)(((mode)&0x01) | ((level&0x03) << 1) | ((led&0x03) << 3) | ( (gpi&0x01)<<5 ));
  }
  /**
   * Decodes the one-time configuration dump into the 6-byte per-channel records the probe groups
   * keep: [0] group id, [1] channel with input 1 after input 0, [2] packed mode, level, LED and
   * gpi, [3] duration, [4] threshold or flag bits, [5] used only by dialnorm. Each group then
   * refreshes, publishing all its values.
   */
  private boolean _0015(byte[] raw, Map exMap){

    if(!memBlockInitialized){
      memBlockInitialized = true;

      ///////////
      // AES
      //////////

      byte[][] dataBytes = new byte[8][6];
      // Each group reads parallel blocks of 8 or 16 bytes from the dump, taking one byte per
      // channel at the same offset i in each block.
      for(byte i=0; i<8; i++){
        dataBytes[i][0] = 0;
        dataBytes[i][1] = i;
        dataBytes[i][2] = getByte2(raw[49+i], raw[57+i], raw[113+i], raw[121+i]);
        dataBytes[i][3] = raw[105+i];
        // Five flag bits from five blocks, placed in bits 0 to 4 in the order
        // AESProbeAlarm.processAES reads them.
        dataBytes[i][4] = (byte)((raw[65+i]&0x01) | ((raw[73+i]&0x01)<<1) | ((raw[81+i]&0x01)<<2) | ((raw[89+i]&0x01)<<3) | ((raw[97+i]&0x01)<<4));
      }

      aesAlarms.dataBytes = dataBytes;
      aesAlarms.refresh(exMap);

      ///////////
      // Data type
      //////////

      byte[][] dataTypeBytes = new byte[16][6];
      for(byte i=0; i<16; i++){
        dataTypeBytes[i][0] = 1;
        dataTypeBytes[i][1] = i;
        dataTypeBytes[i][2] = getByte2(raw[129+i], raw[145+i], raw[241+i], raw[257+i]);
        dataTypeBytes[i][3] = raw[225+i];
        // The four blocks land in bit 0 (PCM), bit 1 (non-PCM), bit 2 (DE) and bit 3 (DD), the
        // positions processDataType reads.
        dataTypeBytes[i][4] = (byte)((raw[161+i]&0x01) | ((raw[193+i]&0x01)<<1) | ((raw[209+i]&0x01)<<2) | ((raw[177+i]&0x01)<<3) );
      }

      dataTypeAlarms.dataBytes = dataTypeBytes;
      dataTypeAlarms.refresh(exMap);

      ///////////
      // overload
      //////////

      byte[][] overloadBytes = new byte[16][6];
      for(byte i=0; i<16; i++){
        overloadBytes[i][0] = 2;
        overloadBytes[i][1] = i;
        overloadBytes[i][2] = getByte2(raw[273+i], raw[289+i], raw[337+i], raw[353+i]);
        overloadBytes[i][3] = raw[321+i];
        overloadBytes[i][4] = raw[305+i];
      }

      overloadAlarms.dataBytes = overloadBytes;
      overloadAlarms.refresh(exMap);

      ///////////
      // Max level
      //////////

      byte[][] maxlevelBytes = new byte[16][6];
      for(byte i=0; i<16; i++){
        maxlevelBytes[i][0] = 3;
        maxlevelBytes[i][1] = i;
        maxlevelBytes[i][2] = getByte2(raw[369+i], raw[385+i], raw[433+i], raw[449+i]);
        maxlevelBytes[i][3] = raw[417+i];
        maxlevelBytes[i][4] = raw[401+i];
      }

      maxLevelAlarms.dataBytes = maxlevelBytes;
      maxLevelAlarms.refresh(exMap);

      ///////////
      // Min level
      //////////

      byte[][] minlevelBytes = new byte[16][6];
      for(byte i=0; i<16; i++){
        minlevelBytes[i][0] = 4;
        minlevelBytes[i][1] = i;
        minlevelBytes[i][2] = getByte2(raw[465+i], raw[481+i], raw[529+i], raw[545+i]);
        minlevelBytes[i][3] = raw[513+i];
        minlevelBytes[i][4] = raw[497+i];
      }

      minLevelAlarms.dataBytes = minlevelBytes;
      minLevelAlarms.refresh(exMap);

      ///////////
      // Silence
      //////////

      byte[][] silenceBytes = new byte[16][6];
      for(byte i=0; i<16; i++){
        silenceBytes[i][0] = 5;
        silenceBytes[i][1] = i;
        silenceBytes[i][2] = getByte2(raw[561+i], raw[577+i], raw[625+i], raw[641+i]);
        silenceBytes[i][3] = raw[609+i];
        silenceBytes[i][4] = raw[593+i];
      }

      silenceAlarms.dataBytes = silenceBytes;
      silenceAlarms.refresh(exMap);


      ///////////
      // Dynamics
      //////////

      byte[][] dynamicsBytes = new byte[16][6];
      for(byte i=0; i<16; i++){
        dynamicsBytes[i][0] = 6;
        dynamicsBytes[i][1] = i;
        dynamicsBytes[i][2] = getByte2(raw[657+i], raw[673+i], raw[721+i], raw[737+i]);
        dynamicsBytes[i][3] = raw[705+i];
        dynamicsBytes[i][4] = raw[689+i];
      }

      dynamicsAlarms.dataBytes = dynamicsBytes;
      dynamicsAlarms.refresh(exMap);

      ///////////
      // Imbalance
      //////////

      byte[][] imbalanceBytes = new byte[8][6];
      for(byte i=0; i<8; i++){
        imbalanceBytes[i][0] = 7;
        imbalanceBytes[i][1] = i;
        imbalanceBytes[i][2] = getByte2(raw[753+i], raw[761+i], raw[785+i], raw[793+i]);
        imbalanceBytes[i][3] = raw[777+i];
        imbalanceBytes[i][4] = raw[769+i];
      }

      imbalanceAlarms.dataBytes = imbalanceBytes;
      imbalanceAlarms.refresh(exMap);

      ///////////
      // Phase trouble
      //////////

      byte[][] phaseBytes = new byte[8][6];
      for(byte i=0; i<8; i++){
        phaseBytes[i][0] = 8;
        phaseBytes[i][1] = i;
        phaseBytes[i][2] = getByte2(raw[801+i], raw[809+i], raw[833+i], raw[841+i]);
        phaseBytes[i][3] = raw[825+i];
        phaseBytes[i][4] = raw[817+i];
      }

      phaseAlarms.dataBytes = phaseBytes;
      phaseAlarms.refresh(exMap);

      ///////////
      // STW
      //////////

      byte[][] stwBytes = new byte[8][6];
      for(byte i=0; i<8; i++){
        stwBytes[i][0] = 9;
        stwBytes[i][1] = i;
        stwBytes[i][2] = getByte2(raw[849+i], raw[857+i], raw[881+i], raw[889+i]);
        stwBytes[i][3] = raw[873+i];
        stwBytes[i][4] = raw[865+i];
      }

      stwAlarms.dataBytes = stwBytes;
      stwAlarms.refresh(exMap);

      ///////////
      // Program config
      //////////

      byte[][] mdProgBytes = new byte[8][6];
      for(byte i=0; i<8; i++){
        mdProgBytes[i][0] = 10;
        mdProgBytes[i][1] = i;
        mdProgBytes[i][2] = getByte2(raw[897+i], raw[905+i], raw[937+i], raw[945+i]);
        mdProgBytes[i][3] = raw[929+i];
        mdProgBytes[i][4] = raw[913+i];
      }

      progConfigAlarms.dataBytes = mdProgBytes;
      progConfigAlarms.refresh(exMap);

      ///////////
      // Dialnorm
      //////////

      byte[][] mdDialnormBytes = new byte[8][6];
      for(byte i=0; i<8; i++){
        mdDialnormBytes[i][0] = 11;
        mdDialnormBytes[i][1] = i;
        mdDialnormBytes[i][2] = getByte2(raw[953+i], raw[961+i], raw[993+i], raw[1001+i]);
        mdDialnormBytes[i][3] = raw[985+i];
        mdDialnormBytes[i][4] = raw[969+i];
        // Dialnorm alone carries a second threshold, the upper one, in record byte 5.
        mdDialnormBytes[i][5] = raw[977+i];
      }

      dialnormAlarms.dataBytes = mdDialnormBytes;
      dialnormAlarms.refresh(exMap);
      
      ///////////
      // Global
      //////////

      globalBytes = new byte[5][6];

      // Global records step by six bytes from 1009: enable comes from the first byte and the LED
      // from the fifth into bits 3-4, while record bytes 3-5 stay 0.
      for(int i=0; i<5; i++){
        int idx = 1009+(6*i);
        globalBytes[i][0] = (byte)(12+i);
        globalBytes[i][1] = 0;
        globalBytes[i][2] = (byte)((raw[idx]&0x01) | ((raw[idx+4]&0x03)<<3) );
      }

      // Globals go last; their status also needs the hard bits from a 0x1008 reply before it can
      // be derived.
      refreshGlobal(exMap);

    } // end of init

    return true;

  }
    /**
     * Decodes enable (bit 0) and LED (bits 3-4) of each global record; an enable change
     * re-evaluates that global's status.
     */
    private void refreshGlobal(Map exMap){
    int tmp;
    for(int i=0; i<5; i++){
      int idxParam = 72+i;
      tmp = globalBytes[i][2]&0x01;
      if(global_en[i]!=tmp){
        global_en[i] = tmp;
        exMap.put(PARAMS_E[idxParam], ServiceConstants.IntegerParams[tmp]);
        refreshGlobalStatus(i, exMap);
      }

      tmp = (byte)((globalBytes[i][2]>>3)&3);
      if(global_led[i]!=tmp){
        global_led[i] = tmp;
        exMap.put(PARAMS_LED[idxParam], ServiceConstants.IntegerParams[tmp]);
      }
    }

  }
  /**
   * Combines enable and hard state into -1 when disabled, 0 when clear and 1 when in alarm. It
   * waits until both are known and dispatches only on change.
   */
  private void refreshGlobalStatus(int idx, Map exMap){
  
    if(global_en[idx] == -1 || global_hard_st[idx] == -1)
      return;
       
    int st;
     
    if(global_en[idx] == 0)
      st = -1;
    else if(global_hard_st[idx] == 0)
      st = 0;
    else
      st = 1;
    
    if(global_st[idx]!= st){
        global_st[idx] = st;
        dispatchAlarm(logsID2[idx], st);
        int idxParamStatus = 72+idx;
        exMap.put(PARAMS_ST[idxParamStatus], ServiceConstants.IntegerParams[convertLogToStatus(st)]);
    }
  }
  /**
   * Global records handle only enable (field 0) and LED (field 2); other field codes send nothing.
   * Example: LED choice 2 clears bit 3 and sets bit 4 of record byte 2.
   */
  void setParameterGlobal(int[] idxParam, String key, String type, int val){
  
    // Map index 72 is global 0, so idxGlobal runs 0..4.
    int idxGlobal = idxParam[0] - 72;
    System.out.println("++ "+idxGlobal+" "+idxParam[1]);
    byte[] raw = globalBytes[idxGlobal];
    byte mode;
    int tmp;

    if(idxParam[1] == 0){
      tmp = DensiteByteParser.getNewIntVal(type, val, global_en[idxGlobal], 0,1);
      if(tmp != Integer.MAX_VALUE){
        mode = DensiteByteParser.insertBitInByte(raw[2], tmp, 0);
        setAlarmMsg(raw, mode, 4, key);
      }
    }else if(idxParam[1] == 2){
      tmp = DensiteByteParser.getNewIntVal(type, val, global_led[idxGlobal], 0, 3);
      if(tmp != Integer.MAX_VALUE){
        int b3 = (tmp == 1 || tmp == 3)?1:0;
        int b4 = (tmp >= 2)?1:0;
        mode = DensiteByteParser.insertBitInByte(raw[2], b3, 3);
        mode = DensiteByteParser.insertBitInByte(mode, b4, 4);
        setAlarmMsg(raw, mode, 4, key);
      }
    }
  }
  /**
   * Sends 0x1012 (4114) with the record after the two header bytes and one byte replaced; idx 4,
   * 5, 6 and 7 hit record bytes 2, 3, 4 and 5. The message has room for exactly six record bytes,
   * so the record may not be longer.
   */
  private void setAlarmMsg(byte[] raw, int val, int idx, String key){
    byte[] msg = new byte[8];
    msg[0] = 0x10;
    msg[1] = 0x12;
    System.arraycopy(raw, 0, msg, 2, raw.length);
    msg[idx] = (byte)val;
    setCommand(4114, msg, key, false);
  }
  /**
   * Answers special queries before deferring to the superclass: Integer 1000 returns update
   * progress, firmware requests 100 and 102 get 101 and 103 answers, and request 105 gets 106
   * after a failed profile write, 107 while one is pending and 108 otherwise.
   */
  public Object getParameter(Object paramID) {
   if (paramID instanceof Integer) {
        int x = ((Integer)paramID).intValue();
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

          } else if(fdata.actionType == 105){

            int x = 105;

            if(writeProfileFailed)
              x = 106;
            else if(waitForWritingProfile)
              x = 107;
            else
              x = 108;

            return new MTFirmwareData(x);
         }
	 
    } else if (paramID instanceof MTProfileData) {
            // Profile reads block the caller for up to 15 s; see getProfileData.
            return getProfileData((MTProfileData)paramID);
                 
    }   else if (paramID.equals("dLongID")) {
        return data.token;
        
    } else if (paramID.equals("dAPOLOGY_FILE_START_TIME")) {
        return new Long(apologyStartTime);
          
    }
    
    return super.getParameter(paramID);
  
  }
  /**
   * Status reply: each group reads its hard status bytes at its own offset, byte 18 carries the
   * five global bits, and PCM and the per-link aggregate follow last because both read the
   * statuses just updated.
   */
  private boolean _1008(byte[] raw, Map exMap) {

    statusBytes = raw;

  aesAlarms.checkStatus(raw, exMap);
  dataTypeAlarms.checkStatus(raw, exMap);
  overloadAlarms.checkStatus(raw, exMap);
  maxLevelAlarms.checkStatus(raw, exMap);
  minLevelAlarms.checkStatus(raw, exMap);
  silenceAlarms.checkStatus(raw, exMap);
  dynamicsAlarms.checkStatus(raw, exMap);
  imbalanceAlarms.checkStatus(raw, exMap);
  phaseAlarms.checkStatus(raw, exMap);
  stwAlarms.checkStatus(raw, exMap);
  progConfigAlarms.checkStatus(raw, exMap);
  dialnormAlarms.checkStatus(raw, exMap);
  
  for(int i=0; i<5; i++){
    global_hard_st[i] = ((statusBytes[18]>>i)&1);
    
    refreshGlobalStatus(i, exMap);
    
  }
    
  processPCM(exMap);
  processAesStatus2(exMap);


    return true;
  }
  /**
   * Single-record update after the dump: byte 0 is the group id 0..16 and byte 1 the channel.
   * Before the dump there are no records to update, so the message is refused.
   */
  private boolean _1011(byte[] raw, Map exMap) {
    
    if(!memBlockInitialized)
      return false;
    
    int id = checkRange(raw[0], 0,16);
    int ch = checkRange(raw[1], 0,16);
    
    if(id ==0 || (id>=7&&id<=11))
      ch = checkRange(raw[1], 0,7);
    
    switch(id){
    
      // AES, refreshes all the other groups
      case 0: 
        // An AES record changes AES validity, which every other group's status and the PCM values
        // depend on, so all of them refresh.
        aesAlarms.processMessage(raw, exMap);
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
        break;
      
      case 1: 
        dataTypeAlarms.processMessage(raw, exMap);
        break;

      case 2: 
        overloadAlarms.processMessage(raw, exMap);
        break;

      case 3: 
        maxLevelAlarms.processMessage(raw, exMap);
        break;

      case 4: 
        minLevelAlarms.processMessage(raw, exMap);
        break;

      case 5: 
        silenceAlarms.processMessage(raw, exMap);
        break;

      case 6: 
        dynamicsAlarms.processMessage(raw, exMap);
        break;

      case 7: 
        imbalanceAlarms.processMessage(raw, exMap);
        break;

      case 8: 
        phaseAlarms.processMessage(raw, exMap);
        break;
      case 9: 
        stwAlarms.processMessage(raw, exMap);
        break;
      case 10:
        progConfigAlarms.processMessage(raw, exMap);
        break;
      case 11:
        dialnormAlarms.processMessage(raw, exMap);
        break;
        
      // global
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
        // Ids 12-16 replace the matching global record whole.
        globalBytes[id-12] = raw;
        refreshGlobal(exMap);
        break;
        
      default:
        break;
    } 

   // The per-link aggregate may change after any record update, so it is recomputed for every
   // message.
   processAesStatus2(exMap);
   
   return true;
  }


	/**
	 * Requests a profile and waits for it. ALL asks for a restore point; the other presets send
	 * 0x1032 with slot 0 for the current profile and 1..5 for user profiles, and an unknown preset
	 * returns null. The caller then polls every 500 ms for up to 30 rounds; on timeout pData comes
	 * back without data.
	 */
	private MTProfileData getProfileData(MTProfileData param){
		waitForProfile = true;
		pData = new MTProfileData(param.presetID, null);
		if (param.presetID.equals(MTProfileData.ALL_PROFILE)){
			if (doGetRestorePoint() == false){
				waitForProfile = false;
				TIMEOUT_ON_RECEIVE = 3000;
				return null;
			}
		}
		else{
			byte[] msg = {0x10, 0x32, 0};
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
			else{
				waitForProfile = false;
				TIMEOUT_ON_RECEIVE = 3000;
				return null;
			}
			setCommand(0x1032, msg , "PROFILE_GET", true);
		}
		// The current profile also carries the meter bytes and the alarm tree, which
		// setProfileData restores on a later write.
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
			HashMap extra = new HashMap();
			if (meterBytes != null)
				extra.put("aMeter_E", meterBytes);
			if (alarmGrp != null)
				extra.put("dServiceAlarmGroup", alarmGrp);
			pData.parameters = extra;
		}
		
		int counter = 0;
		synchronized(waitProfileObject){
	    	while (waitForProfile && (counter++ < 30)){
		    	try{
		    		waitProfileObject.wait(500);
		    	}
		    	catch (Exception e){
		    		e.printStackTrace();
		    	}
	    	}
		}
    	TIMEOUT_ON_RECEIVE = 3000;
	    return pData;
	}
	/**
	 * Profile reply: drops the first payload byte, stores the rest and releases the waiting
	 * reader. It is ignored when no read is pending and always returns false.
	 */
	private boolean _1033(byte m[], HashMap exMap){
		if (!waitForProfile)
			return false;
		byte[] c = new byte[m.length - 1];
		System.arraycopy(m, 1, c, 0, m.length - 1);
		pData.data = c;

	    // No notify is sent; the reader sees the cleared flag at its next 500 ms wake-up.
	    synchronized (waitProfileObject){
	    	waitForProfile = false;
	    }
		return false;
	}
	/**
	 * Called when a restore point read completes; a pending read receives the completion code and
	 * restorePointList as its data.
	 */
	protected void restorePointDone(int completed){
		TIMEOUT_ON_RECEIVE = 3000;
		if (waitForProfile){
			pData.restorePointError = completed;
			pData.data = restorePointList;
		}
	    synchronized (waitProfileObject){
	    	waitForProfile = false;
	    }
	}
	/**
	 * Writes a profile and waits for the acknowledgement. ALL writes a restore point; the others
	 * send 0x1034 with the slot byte and the bytes. The wait polls up to 30 times 500 ms and marks
	 * the write failed if the flag is still set. On success it pauses one more second, and for the
	 * current profile with extras waits another second and restores the alarm tree.
	 */
	private void setProfileData(MTProfileData param){
		TIMEOUT_ON_RECEIVE = 15000;
		writeProfileFailed = false;
		waitForWritingProfile = true;
		if (param.presetID.equals(MTProfileData.ALL_PROFILE)){
			if (doSetRestorePoint((List)param.data) == false){
				waitForWritingProfile = false;
			}
		}
		else{
			byte[] newData = (byte[])(byte[])param.data;
			byte[] msg = new byte[newData.length + 3];
			msg[0] = 0x10;
			msg[1] = 0x34;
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
			else{
				return;
			}
			System.arraycopy(newData, 0, msg, 3, newData.length);
			TIMEOUT_ON_RECEIVE = 15000;
			writeProfileFailed = false;
			waitForWritingProfile = true;
			setCommand(0x1034, msg , "PROFILE_SET", false);
		}
		
		int counter = 0;
		synchronized (waitWritingProfileObject){
	    	while (waitForWritingProfile && (counter++ < 30)){
		    	try{
		    		waitWritingProfileObject.wait(500);
		    	}
		    	catch (Exception e){
		    		e.printStackTrace();
		    	}
	    	}
			if (waitForWritingProfile)
				writeProfileFailed = true;
		}
	    TIMEOUT_ON_RECEIVE = 3000;
		if (writeProfileFailed == false){
			synchronized (waitWritingProfileObject){
				try{
		    		waitWritingProfileObject.wait(1000);
		    	}
		    	catch (Exception e){
		    		e.printStackTrace();
		    	}
			}
			if (param.parameters != null && param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
				try{
					Thread.sleep(1000);
				}catch(Exception eX){
					log.error("setProfileData", eX);
				}
				setExtraProfileParameters(param.parameters);			
			}	
		}
	}
	/**
	 * During an upload an acknowledgement sends the next packet; otherwise it releases a pending
	 * profile write.
	 */
	protected void ackReception(){
		if (apologyInProgress){
			apologyAck();
			return;
		}
		synchronized (waitWritingProfileObject){
			if (waitForWritingProfile)
				waitForWritingProfile = false;
		}
	}
	/**
	 * A negative acknowledgement ends an upload with mode 1; outside an upload it has no effect.
	 */
	protected void nackReception(){
		if (apologyInProgress){
			abortApology(1);
			return;
		}
	}
	/**
	 * Only the alarm group key is applied; meter bytes are skipped and any other key has no
	 * effect.
	 */
	private void setExtraProfileParameters(HashMap params){
		Iterator it = params.keySet().iterator();
		while (it.hasNext()){
			String k = (String)it.next();
			if (k.equals("aMeter_E"))
				continue;
			if (k.equals("dServiceAlarmGroup")){
				ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get(k);
				copyAlarmGroup(alarmGroup, null);
			}	
		}
	}
	/**
	 * After the superclass finishes, the per-link aggregate is computed straight into the shared
	 * state table under its lock, before the alarm handler is set up for this token.
	 */
	@Override
	protected void processPostInit() {
		super.processPostInit();
		
		synchronized(ServiceStateTable){
			processAesStatus2(ServiceStateTable );
		}

		initServiceAlarmHandler(data.token, alarmGrp);
		notifyProxy();
	}
	private void set_APOLOGY_FILE_0(String type, Object val){
		set_APOLOGY_FILE(0, type, val);
	}
	private void set_APOLOGY_FILE_1(String type, Object val){
		set_APOLOGY_FILE(1, type, val);
	}
	/**
	 * Starts uploading the byte array as apology file idx unless an upload is already running; the
	 * value must be a byte array.
	 */
	private void set_APOLOGY_FILE(int idx, String type, Object val){
		if (apTimer != null) // processing
			return;
		apTimer = new ApologyTimer();
		apologyInProgress = true;
		apologyIndex = 0;
		apologyData = (byte[])(byte[])val;
		sendStartApology(idx);
	}
	/**
	 * User abort: ends the upload with mode 2, then tells the card to stop with the same 0x0017
	 * stop message used at the end of an upload.
	 */
	private void abortApology(){
		abortApology(2);
		byte[] msg = new byte[3]; // abort
		msg[0] = 0;
		msg[1] = 0x17;
		msg[2] = 0;
		setCommand(0x0017, msg, "dAPOLOGY_FILE_ABORT", false);
	}
	/**
	 * Each card acknowledgement sends the next packet, so the upload advances exactly one packet
	 * per ack.
	 */
	private void apologyAck(){
		sendNextApologyPacket();
	}
	/**
	 * Common end of an upload: mode 0 on completion, 1 on timeout or nack, 2 on user abort. It
	 * publishes APOLOGY_MODES[mode] as progress and clears the timer so that a new upload may
	 * start.
	 */
	private void abortApology(int mode){
		apologyInProgress = false;
		if (apTimer != null){
			apTimer.cleanUp();
			apTimer = null;
		}
		apologyStartTime = 0;
		sendProxyMsg("dAplologyFile_Progress", new MTParameter(new Integer(APOLOGY_MODES[mode]), 1, true, 1));
	}
	/**
	 * Sends 0x0017 with 0x10 for file 0 or 0x11 for file 1 and arms the 5 s timer; the card's
	 * acknowledgement then triggers the first data packet.
	 */
	private void sendStartApology(int idx){
		// Called before the counter reset; with apologyIndex at 0 it computes 0 and only bumps the
		// counter.
		sendAplologyProgress();
		apologyProgressCounter = 0;
		apologyStartTime = System.currentTimeMillis();
		byte[] msg = new byte[3]; // start
		msg[0] = 0;
		msg[1] = 0x17;
		msg[2] = (byte)((idx == 0) ? 0x10 : 0x11);
		setCommand(0x0017, msg, APOLOGY_FILE[idx], false);
		apTimer.startCount();
	}
	/**
	 * Sends up to 33 bytes at a 24-bit offset in a 38-byte 0x0018 message, rearming the timer each
	 * time; when all bytes are out it sends the stop message and ends with mode 0. Example: 100
	 * bytes go as 33, 33, 33 and 1, the last packet padded with zeros.
	 */
	private void sendNextApologyPacket(){
		if (apologyIndex < apologyData.length){
			byte[] msg = new byte[38]; // data
			msg[0] = 0;
			msg[1] = 0x18;
			msg[2] = (byte)(apologyIndex >> 16);
			msg[3] = (byte)(apologyIndex >> 8);
			msg[4] = (byte)apologyIndex;						
			int len = Math.min(33, apologyData.length - apologyIndex);
			System.arraycopy(apologyData, apologyIndex, msg, 5, len);
			setCommand(0x0018, msg, APOLOGY_FILE[0], false);
			apologyIndex += len;
			apTimer.startCount();
			sendAplologyProgress();
		}
		else{
			byte[] msg = new byte[3]; // stop
			msg[0] = 0;
			msg[1] = 0x17;
			msg[2] = 0;
			setCommand(0x0017, msg, APOLOGY_FILE[0], false);
			abortApology(0);
		}
	}
	/**
	 * Progress is in hundredths of a percent, 10000 being complete. Intermediate values go out
	 * only every 30th call, the final one always. Example: 3300 of 10000 bytes sent gives 3300.
	 */
	private void sendAplologyProgress(){
		int progress = (int)(10000.0 * apologyIndex / apologyData.length);
		System.out.println("sendAplologyProgress " + progress);
		if (progress == 10000){
			sendProxyMsg("dAplologyFile_Progress", new MTParameter(new Integer(progress), 1, true, 1));
		}
		else{
			apologyProgressCounter++;
			if (apologyProgressCounter == 30){
				sendProxyMsg("dAplologyFile_Progress", new MTParameter(new Integer(progress), 1, true, 1));
				apologyProgressCounter = 0;
			}
		}
	}
	/**
	 * Publishes one key on its own: the shared state table is cleared right after the
	 * notification, so any other pending entries are dropped too.
	 */
	private void sendProxyMsg(String key, MTParameter p){
		synchronized(ServiceStateTable){
			ServiceStateTable.put(key, p);
			notifyProxyListeners();
			ServiceStateTable.clear();			
		}	
	}
	/**
	 * Per-upload watchdog: registered on creation, armed for 5000 ms by every packet, and
	 * unregistered by abortApology. A timeout ends the upload with mode 1.
	 */
	class ApologyTimer implements MillisCountTimerClient{
		volatile boolean stopped;
		int counter;
		ApologyTimer(){
			MillisCountTimer.register(this, 1);
		}

		public void timeout(int idx) {
			abortApology(1); // timeout
		}
		synchronized void startCount(){
			MillisCountTimer.startCount(this, 0, 5000);
		}
		void cleanUp(){
			MillisCountTimer.unregister(this);
			stopped = true;
		}
	}
	class PhaseProbeAlarm extends ThresholdDurationProbeAlarm{
		/**
		 * Four channels per input starting at parameter 56; hard status comes from byte 14.
		 */
		PhaseProbeAlarm(){
			super(4, 56);
		}
		
		void checkStatus(byte[] m, Map exMap){
			checkStatus(m, 14, exMap, true);
		}
		
		/**
		 * Card 95..180 in steps of 5 maps to soft 0..17. Example: card 115 gives (115 - 95) / 5 =
		 * 4, and getHardThreshold turns 4 back into 115. The 0xFF mask keeps values above 127
		 * positive.
		 */
		protected byte getSoftThreshold(byte hard){
			int tmp = (int)(hard & 0xFF);
			tmp = checkRange(tmp, 95, 180);
			tmp -= 95;
			tmp /= 5;
			return (byte)tmp;
		}
		protected int getHardThreshold(String type, int soft, int currentValue){
			int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 17);
			if (tmp != Integer.MAX_VALUE)
				tmp = 95 + tmp * 5;
			return tmp;
		}
	}
	class ProgConfigProbeAlarm extends ThresholdDurationProbeAlarm{
		/**
		 * Four channels per input starting at parameter 64, hard status byte 16; the threshold is
		 * the program config code 0..36, unchanged in both directions.
		 */
		ProgConfigProbeAlarm(){
			super(4, 64);
		}

		void checkStatus(byte[] m, Map exMap){
			checkStatus(m, 16, exMap, true);
		}
		
		
		protected byte getSoftThreshold(byte hard){
			return (byte)checkRange(hard, 0, 36);
		}
		protected int getHardThreshold(String type, int soft, int currentValue){
			return DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 36);
		}
	}
	class DialnormProbeAlarm extends BasicProbeAlarm{
		int[][] tresholdLower;
		int[][] tresholdHigher;
		/**
		 * Four channels per input starting at parameter 68, with a lower threshold in record byte
		 * 4 and an upper one in byte 5 for each input and channel; -10 means not yet read.
		 */
		DialnormProbeAlarm(){
			super(4, 68);
			tresholdLower = new int[2][4];
			tresholdHigher = new int[2][4];
			for (int i = 0; i < 2; ++i){
				Arrays.fill(tresholdLower[i], -10);
				Arrays.fill(tresholdHigher[i], -10);
			}
		}

		/**
		 * Stores the record at its channel slot (0-3 for input 0, 4-7 for input 1) and decodes it
		 * without forcing a status update.
		 */
		void processMessage(byte[] m, Map exMap){
			dataBytes[(int)m[1]] = m;
			int in = m[1] >= 4 ? 1 : 0;
			int idx = m[1] >= 4 ? m[1] - 4 : (int)m[1];
			processTresholdDurationMsg(in, idx, exMap, false);
		}
		
		/**
		 * With alarm mode 0 each input reads its own record; otherwise only input-0 records are
		 * processed and they drive both inputs, so input-1 messages change nothing shown.
		 */
		void processTresholdDurationMsg(int in, int idx, Map exMap, boolean forceIt){
			if (MTDensiteService_99.this.alarmMode == 0){
				int idxBytes = idx + in * chCount;
				byte[] m = dataBytes[idxBytes];
				processTresholdDurationMsg(in, idx, m, forceIt, exMap);
			}
			else{
				if (in == 0){
					byte[] m = dataBytes[idx];
					processTresholdDurationMsg(0, idx, m, forceIt, exMap);
					processTresholdDurationMsg(1, idx, m, forceIt, exMap);
				}
			}
		}

		void processTresholdDurationMsg(int in, int idx, byte[] data, boolean forceIt, Map exMap){
			// Card 1..31 becomes soft 30..0: soft = 31 - card, so card 1 gives 30 and card 31
			// gives 0.
			byte tmp = (byte)(30 - (checkRange(data[4], 1, 31) - 1));
			if (tresholdLower[in][idx] != tmp){
				tresholdLower[in][idx]  = tmp;
				exMap.put(INPUT_PREFIX[in] + PARAMS_V[68 + idx], ServiceConstants.IntegerParams[tmp]);
			}
			tmp = (byte)(30 - (checkRange(data[5], 1, 31) - 1));
			if (tresholdHigher[in][idx] != tmp){
				tresholdHigher[in][idx]  = tmp;
				exMap.put(INPUT_PREFIX[in] + DIALNORM_UPPER[idx], ServiceConstants.IntegerParams[tmp]);
			}
			processCommonParameters(in, idx, 68 + idx, data, exMap);
			if (forceIt)
				refreshStatus(in, idx, exMap);
		}
		protected void refresh(Map exMap){
			if (dataBytes != null)
				for (int i = 0; i < 8; ++i){
					int in = dataBytes[i][1] > 3 ? 1 : 0;
					int idx = dataBytes[i][1] > 3 ? (dataBytes[i][1] - 4) : (int)dataBytes[i][1];
					processTresholdDurationMsg(in, idx, exMap, true);
				}
		}
		
		/**
		 * Field 4 writes the lower threshold into record byte 4 (message index 6) and field 5 the
		 * upper one into byte 5 (index 7), both as 31 - soft; other fields go to
		 * setCommonParameter. Example: soft 10 writes 21.
		 */
		protected void setParameter(int in, int idxParam[], String key, String type, int val){
			int chSoft = idxParam[0] - 68;
			int idxDataByte = in == 0 ? (idxParam[0] - 68) : idxParam[0] - 68 + 4;
			if (idxParam[1] == 4){
				byte[] m = dataBytes[idxDataByte];
				int tmp = DensiteByteParser.getNewIntVal(type, val, tresholdLower[in][chSoft], 0, 30); 
				if (tmp != Integer.MAX_VALUE){
					tmp = 30 - tmp;
					MTDensiteService_99.this.setAlarmMsg(m, tmp + 1, 6, key);
				}
			}				
			else if (idxParam[1] == 5){
				byte[] m = dataBytes[idxDataByte];
				int tmp = DensiteByteParser.getNewIntVal(type, val, tresholdHigher[in][chSoft], 0, 30); 
				if (tmp != Integer.MAX_VALUE){
					tmp = 30 - tmp;	
					MTDensiteService_99.this.setAlarmMsg(m, tmp + 1, 7, key);
				}
			}
			else{
				setCommonParameter(in, chSoft, idxDataByte, idxParam, key, type, val);
			}
				
		}

		/**
		 * Hard status byte 17, not forced.
		 */
		private void checkStatus(byte[] m, Map exMap)
		{ 
			checkStatus(m, 17, exMap,false);
		}
	}


    class ThresholdDurationProbeAlarm extends BasicProbeAlarm {
        byte[][] treshold;

        /**
         * Base for groups with one threshold in record byte 4. Subclasses supply getSoftThreshold
         * and getHardThreshold, and -10 marks thresholds not yet read.
         */
        ThresholdDurationProbeAlarm(int numberOfChannels, int startParamIndex) {
            super(numberOfChannels, startParamIndex);
            treshold = new byte[2][numberOfChannels];

            for (int i = 0; i < 2; i++) {
                Arrays.fill(treshold[i], (byte) -10);
            }

        }

        void processMessage(byte[] m, Map map) {
            dataBytes[m[1]] = m; // the data message are recorded according to the alarm mode
            // Channel slots run 0..chCount-1 for input 0 and chCount..2*chCount-1 for input 1.
            int in = m[1] >= chCount ? 1 : 0;
            int idx = m[1] >= chCount ? m[1] - chCount : m[1];
            processTresholdDurationMsg(in, idx, map, false);
        }

        /**
         * Mode 0 decodes each input from its own record; any other mode decodes only input-0
         * records, for both inputs.
         */
        void processTresholdDurationMsg(int in, int idx, Map map, boolean forceIt) {

            if (alarmMode == 0) {
                int idxBytes = idx + in * chCount;
                byte[] m = dataBytes[idxBytes];
                processTresholdDurationMsg(in, idx, m, forceIt, map);
            } else if (in == 0) {
                byte[] m = dataBytes[idx];
                processTresholdDurationMsg(0, idx, m, forceIt, map);
                processTresholdDurationMsg(1, idx, m, forceIt, map);
            }
        }

        /**
         * Publishes the threshold and common fields for one input and channel; forceIt also
         * re-derives the status, as refresh does.
         */
        void processTresholdDurationMsg(int in, int idx, byte[] data, boolean forceIt, Map map) {
            byte tmp = getSoftThreshold(data[4]);
            if (treshold[in][idx] != tmp) {
                treshold[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + PARAMS_V[startParamIndex + idx], ServiceConstants.IntegerParams[tmp]);
            }
            processCommonParameters(in, idx, startParamIndex + idx, data, map);
            if (forceIt)
                refreshStatus(in, idx, map);
        }

        /**
         * Walks all stored records, 16 for eight-channel groups and 8 for four-channel ones,
         * forcing each status. Nothing happens before the dump has set dataBytes.
         */
        protected void refresh(Map map) {
            if (dataBytes != null) {
                if (chCount == 8) {
                    for (int i = 0; i < 16; i++) {
                        int in = dataBytes[i][1] > 7 ? 1 : 0;
                        int idx = dataBytes[i][1] > 7 ? dataBytes[i][1] - 8 : dataBytes[i][1];
                        processTresholdDurationMsg(in, idx, map, true);
                    }
                } else {
                    for (int i = 0; i < 8; i++) {
                        int in = dataBytes[i][1] > 3 ? 1 : 0;
                        int idx = dataBytes[i][1] > 3 ? dataBytes[i][1] - 4 : dataBytes[i][1];
                        processTresholdDurationMsg(in, idx, map, true);
                    }
                }
            }
        }

        /**
         * Field 4 converts the soft threshold through getHardThreshold and writes it into record
         * byte 4; other fields go to setCommonParameter. Example: input 1, parameter 22 of max
         * level uses record 2 + 8 = 10.
         */
        protected void setParameter(int in, int[] idxParam, String key, String type, int val) {
        	int chSoft = idxParam[0] -startParamIndex;
        	int idxDataByte = idxParam[0] -startParamIndex;
            if (in == 1) idxDataByte += chCount;
            if (idxParam[1] == 4) {
            	byte[] m = dataBytes[idxDataByte];
                int tmp = getHardThreshold(type, val, treshold[in][chSoft]);
                if (tmp != Integer.MAX_VALUE) {
                    setAlarmMsg(m, tmp, 6, key);
                }
            } else {
                setCommonParameter(in, chSoft, idxDataByte, idxParam, key, type, val);
            }
        }

        /**
         * Defaults for a group without its own conversion: soft 0, and no write since MAX_VALUE
         * means no new value.
         */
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
         * Eight channels per input starting at parameter 4, with four flags per input and channel,
         * -10 until read.
         */
        DataTypeProbeAlarm() {

            super(8, 4);
            pcm = new int[2][chCount];
            dolbyE = new int[2][chCount];
            dolbyD = new int[2][chCount];
            nonPcm = new int[2][chCount];

            for (int i = 0; i < 2; i++) {
                Arrays.fill(pcm[i], -10);
                Arrays.fill(dolbyE[i], -10);
                Arrays.fill(dolbyD[i], -10);
                Arrays.fill(nonPcm[i], -10);
            }

        }

        void processMessage(byte[] m, Map map) {
            dataBytes[m[1]] = m; // the data message are recorded according to the alarm mode
            int in = m[1] > chCount - 1 ? 1 : 0;
            int idx = m[1] > chCount - 1 ? m[1] - chCount : m[1];
            processDataType(in, idx, map, false);
        }

        void processDataType(int in, int idx, Map map, boolean forceIt) {
            if (alarmMode == 0) {
                int idxBytes = idx + in * chCount;
                byte[] m = dataBytes[idxBytes];
                processDataType(in, idx, m, forceIt, map);
            } else if (in == 0) {
                byte[] m = dataBytes[idx];
                processDataType(0, idx, m, forceIt, map);
                processDataType(1, idx, m, forceIt, map);
            }
        }

        /**
         * Flags sit in record byte 4: PCM bit 0, non-PCM bit 1, DE bit 2, DD bit 3. forceIt
         * republishes each flag even when unchanged.
         */
        void processDataType(int in, int idx, byte[] data, boolean forceIt, Map map) {
            int tmp = data[4] & 1;
            if (pcm[in][idx] != tmp || forceIt) {
                pcm[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + DATA_TYPE_PCM[idx], ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (data[4] >> 2) & 1;
            if (dolbyE[in][idx] != tmp || forceIt) {
                dolbyE[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + DATA_TYPE_DE[idx], ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (data[4] >> 3) & 1;
            if (dolbyD[in][idx] != tmp || forceIt) {
                dolbyD[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + DATA_TYPE_DD[idx], ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (data[4] >> 1) & 1;
            if (nonPcm[in][idx] != tmp || forceIt) {
                nonPcm[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + DATA_TYPE_NPCM[idx], ServiceConstants.IntegerParams[tmp]);
            }

            processCommonParameters(in, idx, 4 + idx, data, map);
            if (forceIt)
                refreshStatus(in, idx, map);
        }

        protected void refresh(Map map) {
            if (dataBytes != null) {
                for (int i = 0; i < 16; i++) {
                    int in = dataBytes[i][1] > chCount - 1 ? 1 : 0;
                    int idx = dataBytes[i][1] > chCount - 1 ? dataBytes[i][1] - chCount : dataBytes[i][1];
                    processDataType(in, idx, map, true);
                }
            }
        }

        /**
         * Fields 5-8 set bit 0, 2, 3 or 1 of record byte 4; lower fields go to setCommonParameter.
         * Input 1 records sit eight slots after input 0.
         */
        protected void setParameter(int in, int[] idxParam, String key, String type, int val) {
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
            } else {
                setCommonParameter(in, chSoft, idxDataByte, idxParam, key, type, val);
            }
        }

        /**
         * Hard status bytes 1 and 2 of the 0x1008 block.
         */
        void checkStatus(byte[] m, Map exMap) {
            checkStatus(m, 1, exMap, true);
        }
    }
    class AESProbeAlarm extends BasicProbeAlarm {
        int[][] noLock;

        int[][] parity;

        int[][] crcc;

        int[][] validity;

        int[][] not48;

        /**
         * Four AES links per input starting at parameter 0, five flags each, -10 until read.
         */
        AESProbeAlarm() {
            super(4, 0);

            noLock = new int[2][chCount];
            parity = new int[2][chCount];
            crcc = new int[2][chCount];
            validity = new int[2][chCount];
            not48 = new int[2][chCount];

            for (int i = 0; i < 2; i++) {
                Arrays.fill(noLock[i], -10);
                Arrays.fill(parity[i], -10);
                Arrays.fill(crcc[i], -10);
                Arrays.fill(validity[i], -10);
                Arrays.fill(not48[i], -10);
            }

        }

        void processMessage(byte[] m, Map map) {
            dataBytes[m[1]] = m; // the data message are recorded according to the alarm mode
            int in = m[1] > 3 ? 1 : 0;
            int idx = m[1] > 3 ? m[1] - 4 : m[1];
            processAES(in, idx, map, false);
        }

        void processAES(int in, int idx, Map map, boolean forceIt) {
            if (MTDensiteService_99.this.alarmMode == 0) {
                int idxBytes = idx + in * 4;
                byte[] m = dataBytes[idxBytes];
                processAES(in, idx, m, forceIt, map);
            } else if (in == 0) {
                byte[] m = dataBytes[idx];
                processAES(0, idx, m, forceIt, map);
                processAES(1, idx, m, forceIt, map);
            }
        }

        /**
         * Flag bits 0-4 of record byte 4 are no lock, parity, CRCC, validity and not-48; forceIt
         * republishes even unchanged flags.
         */
        void processAES(int in, int idx, byte[] data, boolean forceIt, Map map) {
            int tmp = data[4] & 1;
            if (noLock[in][idx] != tmp || forceIt) {
                noLock[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + AES_NO_LOCK[idx], ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (data[4] >> 1) & 1;
            if (parity[in][idx] != tmp || forceIt) {
                parity[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + AES_PARITY[idx], ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (data[4] >> 2) & 1;
            if (crcc[in][idx] != tmp || forceIt) {
                crcc[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + AES_CRCC[idx], ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (data[4] >> 3) & 1;
            if (validity[in][idx] != tmp || forceIt) {
                validity[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + AES_VALIDITY[idx], ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (data[4] >> 4) & 1;
            if (not48[in][idx] != tmp || forceIt) {
                not48[in][idx] = tmp;
                map.put(INPUT_PREFIX[in] + AES_NOT_48[idx], ServiceConstants.IntegerParams[tmp]);
            }
            processCommonParameters(in, idx, 0 + idx, data, map);
            if (forceIt)
                refreshStatus(in, idx, map);
        }

        protected void refresh(Map map) {
            if (dataBytes == null) return;

            for (int i = 0; i < 8; i++) {
                int in = dataBytes[i][1] > 3 ? 1 : 0;
                int idx = dataBytes[i][1] > 3 ? dataBytes[i][1] - 4 : dataBytes[i][1];
                processAES(in, idx, map, true);
            }
        }

        /**
         * Fields 5-9 set bits 0-4 of record byte 4; input 1 records sit four slots after input 0.
         */
        protected void setParameter(int in, int[] idxParam, String key, String type, int val) {
        	int chSoft = idxParam[0];
        	int idxDataByte = idxParam[0];
            if (in == 1) idxDataByte += 4;
            if (idxParam[1] >= 5) {
            	byte[] m = dataBytes[idxDataByte];
            	if (idxParam[1] == 5) {
                    int tmp = DensiteByteParser.getNewIntVal(type, val, noLock[in][chSoft], 0, 1);
                    if (tmp != Integer.MAX_VALUE) {
                        byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 0);
                        setAlarmMsg(m, config, 6, key);
                    }
            	} else if (idxParam[1] == 6) {
                    int tmp = DensiteByteParser.getNewIntVal(type, val, parity[in][chSoft], 0, 1);
                    if (tmp != Integer.MAX_VALUE) {
                        byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 1);
                        setAlarmMsg(m, config, 6, key);
                    }            	
            	} else if (idxParam[1] == 7) {
                    int tmp = DensiteByteParser.getNewIntVal(type, val, crcc[in][chSoft], 0, 1);
                    if (tmp != Integer.MAX_VALUE) {
                        byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 2);
                        setAlarmMsg(m, config, 6, key);
                    }
            	} else if (idxParam[1] == 8) {
                    int tmp = DensiteByteParser.getNewIntVal(type, val, validity[in][chSoft], 0, 1);
                    if (tmp != Integer.MAX_VALUE) {
                        byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 3);
                        setAlarmMsg(m, config, 6, key);
                    }
            	} else if (idxParam[1] == 9) {
                    int tmp = DensiteByteParser.getNewIntVal(type, val, not48[in][chSoft], 0, 1);
                    if (tmp != Integer.MAX_VALUE) {
                        byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 4);
                        setAlarmMsg(m, config, 6, key);
                    }
            	}
            } else {
                setCommonParameter(in, chSoft, idxDataByte, idxParam, key, type, val);
            }
        }

        /**
         * Hard status byte 0, four links per nibble, not forced.
         */
        private void checkStatus(byte[] m, Map exMap) {
            checkStatus(m, 0, exMap, false);
        }

        /**
         * Replaces the base test, which reads this group's own status, with the link enable.
         * Example: input 1, link 2 reads aesEnabled[6].
         */
        protected boolean isAesValid(int in, int aes) {
        	if (in == 1)	aes += 4;
    		return MTDensiteService_99.this.aesEnabled[aes] == 1;
        }
    }    


	class BasicProbeAlarm {
		int chCount;
		int startParamIndex;
		byte[][] enabled;
		byte[][] led;
		byte[][] level;
		byte[][] duration;
		int[][] status;
		int[][] hardStatus;
		byte[][] dataBytes;
		
		/**
		 * Lowest card duration; processCommonParameters subtracts it so the soft duration starts
		 * at 0.
		 */
		int minDuration = 1;
		
		/**
		 * Holds per input and channel the decoded enable, level, LED and duration, the hard status
		 * from 0x1008 and the derived status; -10 marks values not yet known, so the first decoded
		 * value always differs and is published.
		 */
		BasicProbeAlarm(int numberOfChannels, int startParamIndex) {
			this.startParamIndex = startParamIndex; 
			this.chCount = numberOfChannels;
			this.enabled = new byte[2][chCount];
			this.duration = new byte[2][chCount];
			this.led = new byte[2][chCount];
			this.level = new byte[2][chCount];
			this.hardStatus = new int[2][chCount];
			this.status = new int[2][chCount];
			
			for (int i = 0; i < 2; i++) {
				Arrays.fill(enabled[i], (byte)-10);
				Arrays.fill(duration[i], (byte)-10);
				Arrays.fill(led[i], (byte)-10);
				Arrays.fill(level[i], (byte)-10);
				Arrays.fill(hardStatus[i], -10);
				Arrays.fill(status[i], -10);
			}
		}
		
		protected void refresh(Map exMap) { 
		}
		
		// decode les octets 2 (enable, level, led) et 3 (duree) d'une alarme
		protected void processCommonParameters(int in, int idx, int idxParam, byte[] data, Map exMap) {
			// Byte 2 holds enable (bit 0), level (bits 1-2) and LED (bits 3-4); byte 3 holds the
			// duration. An enable change re-derives the status at once.
			byte tmp;
			
			tmp = (byte)(data[2] & 0x1);
			if (enabled[in][idx] != tmp) {
				enabled[in][idx] = tmp;
				exMap.put(INPUT_PREFIX[in] + PARAMS_E[idxParam], ServiceConstants.IntegerParams[tmp]);
				refreshStatus(in, idx, exMap);
			}
			tmp = (byte)((data[2] >> 1) & 0x3); 
			// les valeurs 1 et 2 sont inversees entre la carte et le parametre
			if (tmp == 1) {
				tmp = 2;
			} else if (tmp == 2) {
				tmp = 1;
			}
			if (level[in][idx] != tmp) {
				level[in][idx] = tmp;
				exMap.put(INPUT_PREFIX[in] + PARAMS_LEVEL[idxParam], ServiceConstants.IntegerParams[tmp]);
			}
			tmp = (byte)((data[2] >> 3) & 0x3);
			if (led[in][idx] != tmp) {
				led[in][idx] = tmp;
				exMap.put(INPUT_PREFIX[in] + PARAMS_LED[idxParam], ServiceConstants.IntegerParams[tmp]);
			}
			// Example with minDuration 1: card 5 becomes soft 4, and card 0 is held at 1 and
			// becomes 0.
			tmp = (byte)(MTDensiteCardService2.checkRange(data[3], minDuration, 90) - minDuration);
			if (duration[in][idx] != tmp) {
				duration[in][idx] = tmp;
				exMap.put(INPUT_PREFIX[in] + PARAMS_D[idxParam], ServiceConstants.IntegerParams[duration[in][idx]]);
			}
		}

		protected void setParameter(int in, int[] idxParam, String source, String name, int eVal) {
		}
		
		/**
		 * Writes one common field by editing the stored record and sending it, and returns true
		 * when something was sent. dataBytes must have been set by the dump.
		 */
		protected boolean setCommonParameter(int in, int chSoft, int idxDataByte, int[] idxParam, String source, String name, int eVal) {
			byte m[] = dataBytes[idxDataByte];
			if (idxParam[1] == 0) {
				int tmp = DensiteByteParser.getNewIntVal(name, eVal, enabled[in][chSoft], 0, 1);
				if (tmp != Integer.MAX_VALUE) {
					byte mode = DensiteByteParser.insertBitInByte(m[2], tmp, 0);
					setAlarmMsg(m, mode, 4, source);
					return true;
				}
			} else if (idxParam[1] == 1) {
				int tmp = DensiteByteParser.getNewIntVal(name, eVal, level[in][chSoft], 0, 2);
				if (tmp != Integer.MAX_VALUE) {
					// les valeurs 1 et 2 sont inversees entre le parametre et la carte
					if (tmp == 1) {
						tmp = 2;
					} else if (tmp == 2) {
						tmp = 1;
					}
					// After the swap, card level 1 sets bit 1 and card level 2 sets bit 2, while
					// level 0 clears both. Example: parameter level 1 becomes card 2, so bit 2 is
					// set.
					boolean tmpMinor = tmp == 1;
					boolean tmpMajor = tmp == 2;
					byte mode = DensiteByteParser.insertBitInByte(m[2], tmpMinor?1:0, 1);
					mode = DensiteByteParser.insertBitInByte(mode, tmpMajor?1:0, 2);
					setAlarmMsg(m, mode, 4, source);
					return true;
				}
			} else if (idxParam[1] == 2) {
				int tmp = DensiteByteParser.getNewIntVal(name, eVal, led[in][chSoft], 0, 3);
				if (tmp != Integer.MAX_VALUE) {
					// LED choice 0..3 splits into bit 3 (values 1 and 3) and bit 4 (values 2 and
					// 3), the same layout processCommonParameters reads back.
					boolean tmpFlash = (tmp == 1 || tmp == 3);
					boolean tmpFixed = (tmp >= 2);
					byte mode = DensiteByteParser.insertBitInByte(m[2], tmpFlash?1:0, 3);
					mode = DensiteByteParser.insertBitInByte(mode, tmpFixed?1:0, 4);
					setAlarmMsg(m, mode, 4, source);
					return true;
				}
			} else if (idxParam[1] == 3) {
				int tmp = DensiteByteParser.getNewIntVal(name, eVal, duration[in][chSoft], 0, 90 - minDuration);
				if (tmp != Integer.MAX_VALUE) {
					// Soft duration plus minDuration goes into record byte 3, which is message
					// index 5.
					setAlarmMsg(m, tmp + minDuration, 5, source);
					return true;
				}
			}
			return false;
		}
		
		/**
		 * forceIt re-derives every channel's status even when its hard bit did not change, which
		 * picks up enable or AES changes made since the last status reply.
		 */
		protected void checkStatus(byte[] m, int startByte, Map exMap, boolean forceIt) {
			if (chCount == 4) {
				// un seul octet: bits 0-3 pour l'entree 0, bits 4-7 pour l'entree 1
				byte b = m[startByte];
				int tmp;
				for (int i = 0; i < 4; i++) {
					tmp = (b >> i) & 0x1;
					if (forceIt || hardStatus[0][i] != tmp) {
						hardStatus[0][i] = tmp;
						refreshStatus(0, i, exMap);
					}
				}
				for (int i = 0, j = 4; i < 4; i++, j++) {
					tmp = (b >> j) & 0x1;
					if (forceIt || hardStatus[1][i] != tmp) {
						hardStatus[1][i] = tmp;
						refreshStatus(1, i, exMap);
					}
				}
			} else if (chCount == 8) { // un octet par entree
				byte b = m[startByte];
				int tmp;
				for (int i = 0; i < 8; i++) {
					tmp = (b >> i) & 0x1;
					if (forceIt || hardStatus[0][i] != tmp) {
						hardStatus[0][i] = tmp;
						refreshStatus(0, i, exMap);
					}
				}
				b = m[startByte + 1];
				for (int i = 0; i < 8; i++) {
					tmp = (b >> i) & 0x1;
					if (forceIt || hardStatus[1][i] != tmp) {
						hardStatus[1][i] = tmp;
						refreshStatus(1, i, exMap);
					}
				}
			}
		}
		
		/**
		 * Four-channel groups report the link's own status. Eight-channel groups cover two
		 * channels per link, 2a and 2a+1: 1 if either is in alarm, else 0 if either is clear, else
		 * -1. Example: statuses 0 and -2 give 0.
		 */
		int getError(int in, int aesIndex) {
			if (chCount == 4) {
				return status[in][aesIndex];
			} else {
				int[] chIndex = {aesIndex * 2, aesIndex * 2 + 1};
				if (status[in][chIndex[0]] == 1 || status[in][chIndex[1]] == 1) {
					return 1;
				} else if (status[in][chIndex[0]] == 0 || status[in][chIndex[1]] == 0) {
					return 0;
				} else {
					return -1;
				}
			}
		}
		
		/**
		 * Raises levelVals[in][level - 1] to the channel's status when its level is not 0; levels
		 * are used as stored after the swap in processCommonParameters.
		 */
		void processErrorLevel(int in, int aesIndex, int[][] levelVals) {
			int[] l = levelVals[in];
			if (chCount == 4) {
				if (level[in][aesIndex] != 0) {
					int idxL = level[in][aesIndex] - 1;
					if (l[idxL] < status[in][aesIndex]) {
						l[idxL] = status[in][aesIndex];
					}
				}
			} else {
				int[] chIndex = {aesIndex * 2, aesIndex * 2 + 1};
				if (level[in][chIndex[0]] != 0) {
					int idxL = level[in][chIndex[0]] - 1;
					if (l[idxL] < status[in][chIndex[0]]) {
						l[idxL] = status[in][chIndex[0]];
					}
				}
				if (level[in][chIndex[1]] != 0) {
					int idxL = level[in][chIndex[1]] - 1;
					if (l[idxL] < status[in][chIndex[1]]) {
						l[idxL] = status[in][chIndex[1]];
					}
				}
			}
		}
		
		/**
		 * A channel counts only while the AES group reports status 0 for its link, which also
		 * needs that AES alarm enabled.
		 */
		protected boolean isAesValid(int in, int aes) {
			return aesAlarms.status[in][aes] == 0;
		}
		
		/**
		 * Status is -2 when the link is not valid, -1 when the governing enable is off, 0 when
		 * clear and 1 in alarm. Eight-channel groups map channel idx to link idx/2. Example: data
		 * type channel 5 checks link 2.
		 */
		protected void refreshStatus(int in, int idx, Map exMap) {
			int st;
			if (alarmMode == 0 || in == 0) {
				// chaque entree utilise sa propre configuration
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
			} else {
				if (alarmMode == 1) {
					// l'entree 1 suit la configuration de l'entree 0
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
				} else {
					if (isAesValid(in, chCount == 4 ? idx : idx / 2)) {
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
				}
			}
			// Only a change is dispatched to logsID and published, with convertLogToStatus giving
			// the descriptor index.
			if (status[in][idx] != st) {
				status[in][idx] = st;
				int idxParamStatus = startParamIndex + idx;
				dispatchAlarm(logsID[in][idxParamStatus], st);
				exMap.put(INPUT_PREFIX[in] + PARAMS_ST[idxParamStatus], ServiceConstants.IntegerParams[convertLogToStatus(st)]);
			}
		}
	}
	class TakeTimer implements MillisCountTimerClient {
		volatile boolean stopped;
		int counter;
		
		/**
		 * Counts a take down in ten one-second steps: ticks 1-9 publish vTakeCounter and rearm,
		 * and the tenth restores the normal state. The stopped flag keeps late ticks from acting.
		 */
		TakeTimer() {
			MillisCountTimer.register(this, 1);
		}
		
		public void timeout(int index) {
			if (stopped) {
				return;
			}
			counter++;
			if (counter == 10) {
				synchronized (ServiceStateTable) {
					normalTake(ServiceStateTable);
				}
				notifyProxy();
				stopCount();
			} else {
				// notification de decompte
				synchronized (ServiceStateTable) {
					ServiceStateTable.put("vTakeCounter", ServiceConstants.IntegerParams[counter]);
				}
				notifyProxy();
				MillisCountTimer.startCount(this, 0, 1000);  // 1 second
			}
		}
		
		/**
		 * Restarts from 0 each time an input is armed.
		 */
		synchronized void startCount() {
			counter = 0;
			stopped = false;
			MillisCountTimer.startCount(this, 0, 1000);  // 1 second
		}
		
		/**
		 * A second call does nothing once the timer is already stopped.
		 */
		synchronized void stopCount() {
			if (stopped) {
				return;
			}
			stopped = true;
			MillisCountTimer.stopCount(this, 0);
		}
		
		void stop() {
			MillisCountTimer.unregister(this);
			stopped = true;
		}
	}

}
