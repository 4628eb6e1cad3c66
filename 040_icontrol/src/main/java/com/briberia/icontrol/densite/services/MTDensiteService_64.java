/*
 * Runs one audio embedder card that carries eight AES pairs. It decodes card replies into
 * parameter values, alarms and UI descriptors, and encodes user parameter changes into byte
 * commands. The constructor fills serviceCommands with parameter key to handler Method entries,
 * which setParam looks up. messageReceived routes each reply by opcode to an _XXXX parser; the
 * parser compares the decoded bits with cached fields and puts only changed values into the exMap
 * it receives. doExtraInit turns the firmware version into serviceVersion and feature flags, and
 * those flags then choose the descriptors, the startup queries, the parsers and the lookup
 * attributes. Setters rebuild whole command bytes from cached reply bytes such as muteByte,
 * afdInsertByte or AES_PROC, so a setter's base byte comes from the last reply of its kind.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.sun.jini.lookup.entry.BasicServiceType;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.ArrayList;
import com.briberia.icontrol.service.ParameterMap;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import java.util.Iterator;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.lang.reflect.Method;
import java.util.Map;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import net.jini.lookup.JoinManager;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;

public class MTDensiteService_64 extends MTDensiteCardService2 implements AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {

    static Logger                   log                            = Logger.getLogger(MTDensiteService_64.class);
    /**
     * Maps each parameter key to its descriptor. Because HashMap.put replaces an existing value, a
     * key that appears in two of the key arrays keeps only the descriptor stored last.
     */
	// Parameters Info ----------------------------------------------------------------
    static HashMap staticInfo = new HashMap();

    /**
     * the presets names
     */
    static final String presetName_AFD   = "AFD";
    /**
     * Each preset name is passed together with data.token to ParameterPresetPersistencyTool, so
     * every card keeps its own list per name. The AFD_VLI list is used when afd_vli_supported is
     * set and the AFD list otherwise; ShowID and LogoID are used only by the name-dropper code.
     */
    static final String presetName_AFD_VLI   = "AFD_VLI";
    static final String presetName_ShowID   = "ShowID";
    static final String presetName_LogoID   = "LogoID";

    /**
     * Index 0 uses GenericKeys[19] and index 1 uses GenericKeys[18], so a choice index equals the
     * 0/1 bit value the parsers publish under the same key. The array is shared by many
     * descriptors, so changing one entry changes it everywhere it is used.
     */
    static MTChoice[] onOffChoice = new MTChoice[2];
    static {
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

    }
    /**
     * The status codes 0 and 1 match the 0/1 values that _1321 publishes for the GPI and insertion
     * states that use this array.
     */
    static MTStatus[]                onOffStatus                    = new MTStatus[2];
    static {
        onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0); //OFF
        onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);//ON
        // Runs here, after onOffChoice and onOffStatus are filled, because the table copies those
        // arrays into descriptors; run any earlier and the shared arrays would be null.
        fillStaticInfo();
    }

/**
 * Assigned in the static block below. _1304 indexes it by afdStatusValue, which that method keeps
 * in 0..13 whenever it reads the array, and the array has 14 entries for exactly that range.
 */
public static final String[] AFD_STR2;
    static final int[] META_DATA_MAX = {11,16,11,13};
    /**
     * Same table for AFD/VLI firmware below version 211, as chosen by getMetadataLineMax.
     */
    static final int[] META_DATA_MAX_2 = {11,11,7,7};
    static final int[] META_DATA_MAX_211 =   {11,11,7,11};
    private static final String _PCM = "PCM";
    private static final String _NPCM = "NPCM";
    private static final int SUPPRTED_MAJOR    = 2;
    private static final int SUPPRTED_MIDDLE    = 1;
    /**
     * processInputStatus compares the whole format byte with entries 0..10 only, and the matching
     * position becomes format_IN, the index into the avStatusIn status table. For example a byte
     * of 41 matches position 1.
     */
    private static final int[] FORMATS_MASKS = {33,41,45,129,131,133,135,137,139,149,151,211,201};
    private static final String HD_FORMAT_STR = "HD";
    /**
     * One key per AES pair. setParameterValue passes it along with the level command it builds for
     * that pair.
     */
    private static final String[]   AES_PROC_KEYS                  = {"AES1_PROC", "AES2_PROC", "AES3_PROC", "AES4_PROC", "AES5_PROC", "AES6_PROC", "AES7_PROC", "AES8_PROC"};
    private static final int FORMAT_525 = 0;
    private static final int FORMAT_625 = 1;
	/**
	 * Last test-alarm state sent by processLogTest; -1 makes the first evaluation dispatch, and
	 * reinit sets it back to -1 so the alarm is sent again.
	 */
	private int logID_Test_S = -1;
	/**
	 * Inverse of signalPres once known (1 means no signal, 0 means a signal is present); -1 until
	 * the first format reply. processSignal tells the MSB adapter the signal is lost when this is
	 * 1.
	 */
	private int logID_InputErrorStatus = -1;
	/**
	 * Low two bits of the 0x09 reply. A value of 3 overrides every other input state and selects
	 * status index 15.
	 */
	private int rearVal = -1;
	/**
	 * 0 when the input format index is 11 and 1 when it is 12. It selects the DVITC line range:
	 * 10..20 with offset 10, or 7..22 with offset 7.
	 */
	private int inFormat_SD = 0;
    /**
     * Index into the avStatusIn table: 0..10 are the matched formats, 11 and 12 the two SD
     * entries, 13 unsupported, 14 no signal and 15 no rear. It is -1 before the first evaluation.
     */
    private int format_IN = -1;
	/**
	 * Bit 0 of the format byte; -1 until the first 0x60 reply arrives.
	 */
	private int signalPres = -1;
	/**
	 * Whole last format byte, used by processInputStatus for the pattern tests.
	 */
	private byte formatByte;
    /**
     * Per-AES mute bits last reported. The -1 start makes the first reply publish every entry.
     */
    private int[] muteVal = {
                            -1,-1,-1,-1,-1,-1,-1,-1
                            };
    private byte muteByte; // 114
	/**
	 * Per-AES swap bits last reported; swapByte below is the base byte that setSwap modifies.
	 */
	private int[] swapVal = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	private byte swapByte;
	/**
	 * Video test value from byte 1 of the 0xA9 reply; -1 until known, and processLogTest is only
	 * run from _00B3 once it is known.
	 */
	private int testVal = -1;
	private int embedAudVal = -1;
	private int autoBlackVal = -1;
	/**
	 * Source choice of the four audio groups, 0..5. _00DA ignores values outside that range, and
	 * processRs422Selections looks for value 5.
	 */
	private int[] aesInSourceVal = { -1, -1, -1, -1 };
	/**
	 * Raw five-bit DVITC line number from the 1A07 reply, stored before the per-format offset is
	 * taken off for display.
	 */
	private int dvitcLine = -1;
	private int embedLTC = -1;
	private int dvticDuplicate = -1;
	/**
	 * Raw delay step 0..6 as the card reports it. In progressive formats the UI shows half of it
	 * (0..3).
	 */
	private int audioDelayVal = -1;
	/**
	 * UI index 0..3. The card uses 0, 2, 4 and 6 (see _00E3 and setLtcDelay).
	 */
	private int ltcDelayVal = -1;
	/**
	 * Group presence bits from the first four bytes of the 0xE9 reply.
	 */
	private int audioGrpPres[] = new int[] { -1, -1, -1, -1 };
	private int ltcInVal = -1;
	private int[] testAesVal = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * _00A9 only runs processLogTest once this differs from the sentinel, so the combined test
	 * status waits until both test replies have arrived.
	 */
	private byte testAesByte = (byte) 0xf6; // sentinel: no test AES status received yet
    /**
     * Combined audio/video test index 0..3 last published under dVidAudTest.
     */
    private int                            avTestVal                      = -1;
	/**
	 * Per-AES bits from byte 0 of the 0xC2 reply.
	 */
	private int[] aesFormatVal = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * Per-AES encoding bits from byte 1 of the 0xC2 reply. A value of 0 enables that pair's swap,
	 * phase and level controls.
	 */
	private int[] aesEnAudioVal = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] aesPresence = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] aesEncodVal = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[] aesEmphVal = {
                               -1, -1, -1, -1, -1, -1, -1, -1
                               };
    private int[] aesLenVal = {
                              -1, -1, -1, -1, -1, -1, -1, -1
                              };
    /**
     * Raw monitor selection. It is also the channel source compared in setMSBRelationCommand and
     * passed to the MSB adapter.
     */
    private int monitorSelectionVal = -1;
    private int tcLoopVal = -1;
    private int rs422EmbedVal = -1; // 1A
    private int rs422RateVal = -1; // 1A
    private int rs422ParityVal = -1; // 1A
    private int rs422Line = -1; // 1A
    private int metaDataLineType = -1; // 1A
    /**
     * Last raw 1A10 reply, kept so process1A10 can decode it again with forceIt when the input
     * format changes the metadata line range.
     */
    private byte[] rs422Message;
    /**
     * GPI mode bit; the two GPI embed controls are active only while it is 0.
     */
    private int gpiModeVal = -1;
    private int[] gpiEmbedVal = {
                                -1, -1
                                };
    private int[] aesSRConvVal = {
                                 -1, -1, -1, -1, -1, -1, -1, -1
                                 };
    /**
     * Last sample-rate-conversion bits, the base byte setSRConv changes one bit of.
     */
    private byte aesSRByte;
	/**
	 * Base byte for setTC_Duplicate and setTC_Inserion, derived in process1A07 so it always
	 * carries a usable line number.
	 */
	private byte _1A06Byte;
	/**
	 * Created in the constructor; stopCommand sets it to null, so MSB-related calls must not
	 * arrive after stop.
	 */
	private AES_MSBAdapter msbAdapter;
	/**
	 * Profile slot 0..4 used as the third byte of the load and save config commands. It is only
	 * held locally and published; nothing is sent to the card when it changes.
	 */
	private int userMode=0;
    /**
     * Read by getLoad_V, which turns it into the 1/0 value published for load and save keys while
     * an operation is running.
     */
    private boolean isLoaded;
    /**
     * Only waited on, for at most one second, in waitAndSend.
     */
    private Object syncWait = new Object();
    /**
     * Time of the last load, save or factory operation; checkWaitTime keeps at least three seconds
     * between operations.
     */
    private long lastPresetTime;
    /**
     * Parameter key to handler Method, filled in the constructor and read by setParam under a lock
     * on this map.
     */
    private HashMap serviceCommands = new HashMap();
    /**
     * Variable pour gérer les ajustements des délais en progressif (true) ou
     * non progressif (false)
     */
    private boolean delayProgressif = false;
    /**
     * Row i holds the last raw 0x1241 reply for pair i: [1] and [2] are the channel levels, [3]
     * the lock and invert bits. Level, lock and phase setters resend the row with one field
     * changed. _1241 replaces the row with the whole message array.
     */
    private byte[][] AES_PROC = new byte[8][4]; // for getting current Audio settings
    /**
     * AudioLevel parameters
     */
    private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
    /**
     * 1 when both channels of a pair move together; diff_val then keeps their level difference.
     */
    private int[] ap_Lock = {
                            -1, -1, -1, -1, -1, -1, -1, -1
                            }; // lock mode
    private int[] diff_val = new int[8]; // difference of levels - if ap_lock is in effect.
    /**
     * Per-channel invert bit; channel 2i and 2i+1 belong to pair i.
     */
    private int[] ap_invert = {
                              -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1
                              }; // invert channel

    /**
     * synchron access to profiles
     */
	private boolean waitForProfile;
	/**
	 * Lock for the profile read wait in getProfileData. The reply handlers only clear
	 * waitForProfile, so the wait loop notices at its next 500 ms poll.
	 */
	private Object waitProfileObject=new Object();
	/**
	 * Result object of the pending profile read; _0015 or _1136 fill its data.
	 */
	private MTProfileData pData;
	/**
	 * Set before a profile write is sent and cleared by ackReception; getProfileData's counterpart
	 * in setProfileData polls it.
	 */
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject=new Object();
	/**
	 * Set when a profile write was not acknowledged within the poll limit; getParameter reports it
	 * as action 106.
	 */
	private boolean writeProfileFailed;
    //VERSION
    private int serviceVersion = -1;
	/**
	 * Set for firmware 2.x with middle version above 1 and published under ddeprecatd.
	 */
	private boolean deprecated = false;
	/**
	 * Insertion mode 0..3 for cards without AFD/VLI support, from byte 0 of the 0x1301 reply.
	 */
	private int afdMode = -1;
	/**
	 * Raw AFD code last reported. The mode setters send it again so changing a mode keeps the
	 * current code.
	 */
	private int lastInsertedAfdValue = -1;
	/**
	 * Displayed AFD value index. Without AFD/VLI it is 0..13 with 14 meaning none; with AFD/VLI it
	 * is 0..19 with 20 meaning none.
	 */
	private int afdValue = -1;
	private int afdPresence = -1;
	private int afdStatusValue = -1;
	/**
	 * Last raw 1A07 reply, kept so process1A07 can run again with forceIt after a format change.
	 */
	private byte[] _1A07Bytes;
    /**
     * Audio part alarms (parameter info).
     */
    private DensiteGPISupportedAlarm logID_InputError;
    /**
     * Alarm keyed by dLTCMonitoring, dispatched with 1 when no LTC input is detected.
     */
    private DensiteGPISupportedAlarm logID_LtcIn;
    /**
     * One input-presence alarm per AES pair, dispatched with the raw presence bit from _009D.
     */
    private DensiteGPISupportedAlarm[] logID_AES = new DensiteGPISupportedAlarm[8];
    private DensiteGPISupportedAlarm logID_Test;
private DensiteGPISupportedAlarm logID_AFD;
private DensiteGPISupportedAlarm logID_VLI;
	private OverallStatusSupportedAlarm logID_Test_V;
	private OverallStatusSupportedAlarm[] logID_TestAudioAES = new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm[] logID_Grps = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm[] logID_Mute = new OverallStatusSupportedAlarm[8];
	/**
	 * Created only when nameDropperSupported is set, so it may be null; _1319 checks for null
	 * before dispatching.
	 */
	protected OverallStatusSupportedAlarm logID_NameDropper;
	/**
	 * Created only by addSpecificAlarms, so it may be null; _1321 checks before dispatching.
	 */
	protected OverallStatusSupportedAlarm logID_GPIStatus;
    /* AFD + VLI */
private StatusLogAlarm logID_inputAFDMode;
/**
 * Created only when afd_vli_supported is set; otherwise it stays null.
 */
private StatusLogAlarm logID_inputVLIMode;
    /**
     * Text alarm carrying the inserted AFD description. It is created only with AFD/VLI support
     * and dispatched from _1301_2.
     */
    private StatusLogAlarm afdOutTextAlarm;
	/**
	 * Last raw name-dropper status byte; sendNamedropMsg_200 changes one bit of it.
	 */
	private byte namedropByte;
	/**
	 * Bit 0 of the name-dropper status byte.
	 */
	private int namedrop_mode = -1;
    // NOTE: Insertion parameter defined by "dNameDropInsertion"
    // Parameter 1
    private int namedrop_time = -1;
    /**
     * Crawl flag, bit 2 of the 0x1324 reply; sendTodayShowMsg rebuilds its byte from this and its
     * two siblings.
     */
    private int namedrop_crawl = -1;
    private int namedrop_animation = -1;
	/**
	 * GPI status bit (bit 4) of the name-dropper status byte.
	 */
	private int namedrop_gpi1 = -1;
    // Parameter 2
    private int ndStatus = -1;
	/**
	 * Manual insert bit (bit 5) of the name-dropper status byte.
	 */
	private int ndManInsert = -1;
    /**
     * 0 for the first event type and 1 for the second. It decides which name-dropper descriptors
     * are active and whether the ShowID and LogoID dropdowns are active.
     */
    private int ndEventType = -1;    
    // Parameter 3
    private int ndEffType = -1;
    /**
     * Effect duration held as 0..59. The card byte carries the value plus one (see sendEffectMsg
     * and _1327).
     */
    private GenericControlParameterClass ndEffDur;
    // Parameter 4
    private int ndPrime = -1;
    // Parameter 5
    private int shwoIDVal = -1;
    // Single ID dropdowns ...
    private int currentshowIDIdx = -1;
	/**
	 * Loaded by readShowIDPersistency; null until that runs, in which case setShowID does nothing.
	 */
	protected Vector showIDPresets;
    // Parameter 6
    private int logoID = -1;
    /**
     * The four logo box sides are ten-bit values from the 0x1336 reply, published together as
     * dLogoIDDim.
     */
    private int logoID_Bottom = -1;
    private int logoID_Top = -1;
    private int logoID_Left = -1;
    private int logoID_Right = -1;
    /**
     * Dropdown index of the preset matching the card's logo; equals the preset count when the
     * extra N/A entry is shown.
     */
    private int currentLogoIDIdx = -1;
	/**
	 * Loaded by readLogoIDPersistency; null until that runs, in which case setLogoID does nothing.
	 */
	protected Vector logoIDPresets;
    /**
     * Set in doExtraInit for service versions 210 and 211. It selects the AFD/VLI parsers,
     * descriptors, queries and presets.
     */
    private boolean afd_vli_supported = false;
    /**
     * Set for firmware 9.1 and 9.2; it allows the AFD substitution setters and query.
     */
    private boolean afdReplaceSupported = false;
	/**
	 * Set only for firmware 9.1; it adjusts the lookup name and comment in doExtraInit and
	 * processANC03.
	 */
	private boolean nbcSupported = false;
	/**
	 * True only for service versions 900 and 920; it enables the name-dropper queries, alarms and
	 * preset dropdowns.
	 */
	private boolean nameDropperSupported;
	/**
	 * AFD line of field 1 as an offset from getAfdLineMin; the absolute line is the offset plus
	 * that minimum.
	 */
	private int afdLineF1=-1;
	private int afdLineF2=-1;
	/**
	 * Last raw 0x1314 reply. setAFD_F1 and setAFD_F2 resend the other field's absolute line from
	 * it, so it must have been received before those setters run.
	 */
	private byte[] afdFieldsBytes;
    /**
     * The four line-choice arrays are built in the static block. updateSD_HD puts the one matching
     * the input format into both AFD line descriptors.
     */
    static MTChoice[]                      choicesAFD_F_HD                =  new MTChoice[11];
    static MTChoice[]                      choicesAFD_F_SD                =  new MTChoice[8];
    static MTChoice[]                      choicesAFD_F_SD_525            =  new MTChoice[8];
    static MTChoice[]                      choicesAFD_F_SD_625            =  new MTChoice[12];
	/**
	 * VLI presence bit from _1306; -1 until the first reply.
	 */
	private int vliPresence=-1;
	/**
	 * Displayed VLI index 0..19, or 20 when absent.
	 */
	private int vliPresenceIndex=-1;
	private int afdPresenceIndex=-1;
    /**
     * Last insertion byte from _1301_2, used as the base for every AFD/VLI mode setter. The bits
     * used are 0 (AFD mode), 1 (AFD insert), 2 and 6 (auto), 4 (VLI mode) and 5 (VLI insert).
     */
    private byte afdInsertByte;
    /**
     * Rows 1..13 receive the whole 0x62 reply for that alarm index.
     */
    private byte[][] alarmBytes = new byte[14][2];
    /**
     * Alarm key to the card's alarm index 1..13, filled in initMapAccessIndxAlarm and read by
     * setLedLevel.
     */
    private static HashMap mapAccessIndxAlarm;
	/**
	 * 1 when the metadata choice is disabled on an SD input, as computed by
	 * processRs422Selections.
	 */
	private int mdWarning = 0;
    /**
     * The -1 start makes the first processMetadataWarning2 publish its value.
     */
    private int mdWarning2 = -1;
    private int afdReplaceEnable = -1;
    /**
     * Last raw 0x1308 reply. setAFD_REPLACE_ENABLE copies it back into the command, so it must be
     * received before enabling or disabling.
     */
    private byte[] afdReplaceData;
	/**
	 * 0 for no insertion, 1 for AFD insertion and 2 for VLI insertion, derived from bits 1 and 5
	 * of the insertion byte.
	 */
	private int afdMode2=-1;
	private int afdMode_AFD=-1;
	private int afdMode_VLI=-1;
    /**
     * Auto flag, read from bits 2 or 6 of the insertion byte, only for version 211 and above.
     */
    private int afdMode_AUTO = -1;

    static {
        // The 14 descriptions here are indexed 0..13 by _1304, in the same order as its value
        // codes.
        AFD_STR2 = new String[]{"4:3 FF Image in a 4:3 Frame", "16:9 LB Image in a 4:3 Frame",
                "14:9 LB Image in a 4:3 Frame", "4:3 Image S&P 14:9 in a 4:3 Frame",
                "16:9 LB Image S&P 14:9 in a 4:3 Frame", ">16:9 LB Center Image in a 4:3 Frame",
                "16:9 LB Top Image in a 4:3 Frame", "14:9 LB Top Image in a 4:3 Frame", "16:9 FF Image in a 16:9 Frame",
                "4:3 PB Image in a 16:9 Frame", "14:9 PB Image in a 16:9 Frame", "16:9 Image S&P 14:9 in a 16:9 Frame",
                "4:3 PB Image S&P 14:9 in a 16:9 Frame", "16:9 Image S&P 4:3 in a 16:9 Frame"};
        // AFD line choices: HD lines 9-19, SD lines 12-19, 625 lines 8-19
        for (int i = 0; i < 11; i++) {
            // Choice labels are absolute line numbers (9 to 19 here). The stored parameter value
            // is the position in the list, an offset from getAfdLineMin.
            choicesAFD_F_HD[i] = new MTChoice(String.valueOf(9 + i), null, true);
        }
        for (int i = 0; i < 8; i++) {
            choicesAFD_F_SD[i] = new MTChoice(String.valueOf(12 + i), null, true);
        }
        for (int i = 0; i < 8; i++) {
            choicesAFD_F_SD_525[i] = new MTChoice(String.valueOf(12 + i), null, true);
        }
        for (int i = 0; i < 12; i++) {
            choicesAFD_F_SD_625[i] = new MTChoice(String.valueOf(8 + i), null, true);
        }
        // Second run of the table builder. Every put replaces the first run's entry with a
        // descriptor built from the same inputs.
        fillStaticInfo();
        // The map must exist before initMapAccessIndxAlarm fills it, so these two lines keep this
        // order.
        mapAccessIndxAlarm = new HashMap();
        initMapAccessIndxAlarm();
    }


    /**
     * Registers handler methods by name, creates the level and effect-duration parameter objects
     * that call back into this service, and creates the alarm handler. Setup that depends on the
     * firmware is left to doExtraInit.
     */
    public MTDensiteService_64() throws RemoteException {

        log.info("Service AMX-1881 ID 64 Started");

        // Created before any registration so that doExtraInit, processPostInit and the MSB
        // relation methods all find it.
        msbAdapter = new AES_MSBAdapter(this);

        // All registrations share one try block, so an exception from any registerHandler call
        // skips every registration after it. The stack trace is printed and construction
        // continues.
        try {
            // Every handler has the signature (String, Object): the change type and the new value,
            // which setParam passes unchanged.
            Class[] param = new Class[]{Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
            // Handler names are strings resolved by reflection. Renaming a method such as
            // setUserMode breaks the lookup without a compile error.
            registerHandler(serviceCommands, "dUserMode", "setUserMode", param);
            registerHandler(serviceCommands, "dLoadConfig", "loadConfig", param);
            registerHandler(serviceCommands, "dSaveConfig", "saveConfig", param);
            registerHandler(serviceCommands, "vTest", "setTest", param);
            registerHandler(serviceCommands, "aEmbedType", "setAudioEmbed", param);
            registerHandler(serviceCommands, "vAutoBlack", "setAutoBlack", param);
            registerHandler(serviceCommands, "dLtcEmbed", "setTC_Inserion", param);
            registerHandler(serviceCommands, "dDVITCLine", "setTC_Line", param);
            registerHandler(serviceCommands, "dVITCDuplicate", "setTC_Duplicate", param);
            registerHandler(serviceCommands, "aGlobalDelay", "setAudioDelay", param);
            registerHandler(serviceCommands, "dLtcAtcDelay", "setLtcDelay", param);
            registerHandler(serviceCommands, "aSelMntr", "setMonitorSelection", param);
            registerHandler(serviceCommands, "aTCLoopTest", "setTCLoop", param);
            registerHandler(serviceCommands, "aRs422Embed", "setRS422Embed", param);
            registerHandler(serviceCommands, "aRs422BaudRate", "setRS422Rate", param);
            registerHandler(serviceCommands, "aRs422MetaLine", "setRS422Line", param);
            registerHandler(serviceCommands, "aRs422Parity", "setRS422Parity", param);
            registerHandler(serviceCommands, "dGPIEmbedMode", "setGPIMode", param);
            registerHandler(serviceCommands, "dGPIEmbed1", "setGPI_0", param);
            registerHandler(serviceCommands, "dGPIEmbed2", "setGPI_1", param);


            // AES-KEYS
            for (int i = 0; i < 8; i++) {
                // Names are built by suffix, so setMute_0 to setMute_7 (and likewise Swap, TestAes
                // and SRConv) must exist with exactly these names.
                registerHandler(serviceCommands, AUD_MUTE_AES[i], "setMute_" + i, param);
                registerHandler(serviceCommands, AUD_SWAP_AES[i], "setSwap_" + i, param);
                registerHandler(serviceCommands, AUD_TEST_AES[i], "setTestAes_" + i, param);
                registerHandler(serviceCommands, AUD_SAMPLE_RATE_CONV_AES[i], "setSRConv_" + i, param);
            }
            for (int i = 0; i < 4; i++) { // FOR AES-Grps determination
                // Four audio group source handlers, setAssignGrp_0 to setAssignGrp_3.
                registerHandler(serviceCommands, AUD_ASSIGN_GRP[i], "setAssignGrp_" + i, param);
            }

            for (int i = 0; i < 16; i++) {

                // Phase and level are registered per channel (16 of them); lock in the next loop
                // is per pair (8).
                registerHandler(serviceCommands, AUDIO_PHASE_KEYS[i], "setPhInv_" + i, param);
                registerHandler(serviceCommands, AUDIO_LVL_KEYS[i], "setLvl_" + i, param);
            }
            for (int i = 0; i < 8; i++) {
                registerHandler(serviceCommands, AUDIO_LOCK_KEYS[i], "setLock_" + i, param);
            }
            //NEW AFDKey
            //NEW NAMEDROPER
            registerHandler(serviceCommands, "dAFDMode", "setAFDMode", param);
            registerHandler(serviceCommands, "dAFDValue", "setAFDValue", param);
            // Name-dropper, ShowID and LogoID keys are registered through registerHandler2 rather
            // than registerHandler.
            registerHandler2(serviceCommands, "dNameDropMode", "setNamedrop_Mode", param);
            registerHandler2(serviceCommands, "dNameDropTime", "setNamedrop_Time", param);
            registerHandler2(serviceCommands, "dNameDropCrawl", "setNamedrop_Crawl", param);
            registerHandler2(serviceCommands, "dNameDropAnimation", "setNamedrop_Animation", param);
            registerHandler2(serviceCommands, "dNameDropManInsert", "setNamedrop_ManInsert", param);
            registerHandler2(serviceCommands, "dNameDropEventType", "setNamedrop_EventType", param);
            registerHandler2(serviceCommands, "dNameDropSysLogoEffDur", "setNamedrop_EffDur", param);
            registerHandler2(serviceCommands, "dNameDropSysLogoEffType", "setNamedrop_EffType", param);
            registerHandler2(serviceCommands, "dNameDropSysLogoPrime", "setNamedrop_Prime", param);
            registerHandler2(serviceCommands, "dShowID", "setShowID", param);
            registerHandler2(serviceCommands, "dShowIDMAP", "setShowIDMap", param);
            registerHandler2(serviceCommands, "dLogoID", "setLogoID", param);
            registerHandler2(serviceCommands, "dLogoIDMAP", "setLogoIDMap", param);
            
            // AFD/VLI handlers are registered for every card. The handlers themselves return early
            // when afd_vli_supported is false, or check the version.
            registerHandler2(serviceCommands, "dAFDMode2", "setAFDMode2", param);
            registerHandler2(serviceCommands, "dAFDMode_AFD", "setAFD_AFD", param);
            registerHandler2(serviceCommands, "dAFDMode_VLI", "setAFD_VLI", param);
            registerHandler(serviceCommands, "dAFDLineF1_AFD", "setAFD_F1", param);
            registerHandler(serviceCommands, "dAFDLineF2_AFD", "setAFD_F2", param);
            registerHandler(serviceCommands, "dAFDMode_AUTO", "setAFDModeAuto", param);
            registerHandler(serviceCommands, "dAFDReplace", "setAFD_REPLACE", param);
            registerHandler(serviceCommands, "dAFDReplaceEnable", "setAFD_REPLACE_ENABLE", param);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // AudioLevel Parmerters
        for (int i = 0; i < 16; i++) {
            // Range 0..216 for each channel level. Each object reports a new value back through
            // setParameterValue, which this service implements as its listener.
            param_AP_LVL[i] = new GenericControlParameterClass(0, 216, 20);
            param_AP_LVL[i].setListener(this);
        }
        // Effect duration range 0..59, with the same listener callback as the levels.
        ndEffDur= new GenericControlParameterClass(0,59,10);
        ndEffDur.setListener(this);
        createServiceAlarmHandler();

    }


	/**
	 * Called after the card data is available. It sets version-dependent fields, lookup
	 * attributes, alarms and the preset directory, in the order later steps need.
	 */
	protected void doExtraInit() {
		// The adapter gets the card data before its parameters are initialised from it.
		msbAdapter.setData(data);

		msbAdapter.initializeParameters_Data("AMX-1881", "AMX-1881",
				"AMX-1881", new String[] { "AES1", // 0
						"AES2", // 1
						"AES3", // 2
						"AES4", // 3
						"AES5", // 4
						"AES6", // 5
						"AES7", // 6
						"AES8" // 7
				}, -1);

		// Slots 0 to 4 hold the name, comment, service type, status and service info, and are
		// assigned to entrys once all are set.
		Entry[] tmp = new Entry[5];

		// parse the firmware version ...
		parseVersion();

		// determine the version number
		if (majorVersion == 0) {
			// Major version 0 is treated as the base level 100.
			serviceVersion = 100;
			// The service-type string set with each version chooses the panel used for that
			// firmware family.
			tmp[2] = new BasicServiceType("densite.AMX1881_64");
		} else if (majorVersion == 9 && middleVersion == 0) {
			// fw 9.0
			serviceVersion = 900;
			// Firmware 9.0 gives 900, which falls into the name-dropper range tested below.
			tmp[2] = new BasicServiceType("densite.AMX1881_71_2");
		} else if (majorVersion == 9 && middleVersion == 2) {
			// fw 9.2
			serviceVersion = 920;
			tmp[2] = new BasicServiceType("densite.AMX1881_71_3");
			// Firmware 9.2 gives 920, which enables both AFD substitution and the name dropper.
			afdReplaceSupported = true;
		} else if (majorVersion == 9 && middleVersion == 1) {
			// fw 9.1
			serviceVersion = 910;
			tmp[2] = new BasicServiceType("densite.AMX1881_64_3");
			afdReplaceSupported = true;
			// Firmware 9.1 gives 910, which lies outside both name-dropper ranges but turns on
			// nbcSupported.
			nbcSupported = true;
		} else if (majorVersion <= 2) {
			// fw 2.x and older
			if (majorVersion == 2) {
				// Version 2.0.x gives 200, 2.1.0 gives 210, any other 2.1.x gives 211, and 2.2 or
				// later gives 211.
				if (middleVersion == 0)
					serviceVersion = 200;
				else if (middleVersion == 1)
					if (minorVersion == 0)
						serviceVersion = 210;
					else
						serviceVersion = 211;
				else if (middleVersion >= 2)
					serviceVersion = 211;

				if (2 == majorVersion && 1 < middleVersion) {
					// 2.2 and later are marked deprecated while still being served as 211.
					deprecated = true;
				}
			} else if (majorVersion == 1 && middleVersion == 0
					&& minorVersion >= 2)
				serviceVersion = 102;
			else
				serviceVersion = 100;

			// After the mapping above, only 210 and 211 pass this test in this branch, so only
			// those turn on AFD/VLI support.
			if (serviceVersion >= 210 && serviceVersion < 900) {
				afd_vli_supported = true;
				tmp[2] = new BasicServiceType("densite.AMX1881_64_2");
			} else {
				tmp[2] = new BasicServiceType("densite.AMX1881_64");
			}
		} else {
			// Any other major version, for example 3 or 8, is unsupported: getParamInfos returns
			// warning infos, getInitializationCommands returns null, and updates are refused.
			serviceVersion = -1;
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}

		// Of the values assigned above, only 900 and 920 fall in these ranges.
		nameDropperSupported = ((serviceVersion >= 900 && serviceVersion < 909) || (serviceVersion >= 920 && serviceVersion < 929));
		if (nameDropperSupported) {
			// The name and comment chosen here also set the suffixes that processANC03 later
			// brings the registered lookup attributes into line with.
			tmp[0] = new Name("AMX-1881-NBC-ND");
			tmp[1] = new Comment("8 HD-SD AES Embedder NBC-ND");
		} else if (nbcSupported) {
			tmp[0] = new Name("AMX-1881-NBC");
			tmp[1] = new Comment("8 HD-SD AES Embedder NBC");
		} else {
			tmp[0] = new Name("AMX-1881");
			tmp[1] = new Comment("8 HD-SD AES Embedder");
		}

		tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new ServiceInfo("AMX-1881", "Example Devices Inc.",
				"Example Devices Inc.", "2.00", "AMX-1881",
				"0685-9900-100 (fw: " + firmware_version + ")");

		entrys = tmp;

		// Creates the per-card directory before any preset list is read or written there.
		ParameterPresetPersistencyTool.createDirectoryForCard(data.token);

		// initAlarms reads afd_vli_supported and nameDropperSupported, so it must run after the
		// version mapping above.
		initAlarms();
		init();

	}
	/**
	 * Creates each alarm (every factory call also registers it in mapAccessAlarms) and arranges
	 * the alarms into the group tree published under dServiceAlarmGroup. Which groups exist
	 * depends on the feature flags.
	 */
	private void initAlarms() {
		String device = "AMX-1881";

		// Input error alarm keyed by avStatusIn; _0060 dispatches it with 1 when no signal is
		// present.
		logID_InputError = ServiceAlarmHandler
				.createGPIAlarm_Critical("avStatusIn", LEX.GenericLogTitles[0],
						device, mapAccessAlarms);

		logID_LtcIn = ServiceAlarmHandler.createGPIAlarm_Minor("dLTCMonitoring",
				"LTC Input Detected", device, mapAccessAlarms);

		for (int i = 0; i < 8; i++) {
			logID_AES[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
					AUD_PRESENCE[i], "AES " + (i + 1) + " Detected", device,
					mapAccessAlarms);
		}

		logID_Test = ServiceAlarmHandler.createGPIAlarm_Minor("dVidAudTest",
				"Test Mode", device, mapAccessAlarms);

		// AFD presence alarm; both AFD parsers dispatch it with 1 when no AFD is detected.
		logID_AFD = ServiceAlarmHandler.createGPIAlarm_Critical("dAFDStatus",
				"AFD Presence", device, mapAccessAlarms);

		logID_Test_V = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest",
				"Test Pattern", device, mapAccessAlarms);

		for (int i = 0; i < 8; i++) {
			logID_TestAudioAES[i] = ServiceAlarmHandler
					.createOverallStatusAlarm_Minor(AUD_TEST_AES[i],
							"Test On AES " + (i + 1), device, mapAccessAlarms);
		}

		// The four group alarms get the inverted presence bit from _00E9, so a missing group
		// dispatches 1.
		logID_Grps[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"aDetectGrp1", LEX.GenericLogTitles[18], device,
				mapAccessAlarms);

		logID_Grps[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"aDetectGrp2", LEX.GenericLogTitles[19], device,
				mapAccessAlarms);

		logID_Grps[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"aDetectGrp3", LEX.GenericLogTitles[20], device,
				mapAccessAlarms);

		logID_Grps[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"aDetectGrp4", LEX.GenericLogTitles[21], device,
				mapAccessAlarms);

		for (int i = 0; i < 8; i++) {
			logID_Mute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
					AUD_MUTE_AES[i], "AES " + (i + 1) + " Mute", device,
					mapAccessAlarms);
		}

		logID_inputAFDMode = ServiceAlarmHandler.createTextAlarm("dAFDValue",
				"Input AFD Mode", device, mapAccessAlarms);

		// The VLI alarms and the output AFD text alarm exist only with AFD/VLI support; otherwise
		// these fields remain null.
		if (afd_vli_supported) {
			logID_VLI = ServiceAlarmHandler.createGPIAlarm_Critical(
					"dDetect_VLI", "VLI Presence", device, mapAccessAlarms);

			logID_inputVLIMode = ServiceAlarmHandler.createTextAlarm(
					"dDetect_VLI_INDEX", "Input VLI Mode", device,
					mapAccessAlarms);

			afdOutTextAlarm = ServiceAlarmHandler.createTextAlarm(
					"dOutputAFDInserted", "AFD Inserted", device,
					mapAccessAlarms);
		}

		// The root group's LED flag follows AFD/VLI support.
		boolean ledEnabled = afd_vli_supported;
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device,
				ledEnabled);

		// The input group holds the signal alarm, the four group alarms and the eight AES presence
		// alarms.
		ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN",
				LEX.GenericAlarmGroupNames[9]);
		grpIn.addLeafAlarm(logID_InputError);
		for (int i = 0; i < 4; i++)
			grpIn.addLeafAlarm(logID_Grps[i]);
		for (int i = 0; i < 8; i++)
			grpIn.addLeafAlarm(logID_AES[i]);

		// The test group holds the combined test alarm, the video test alarm and the eight per-AES
		// test alarms.
		ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST",
				LEX.GenericAlarmGroupNames[2]);
		grpTest.addLeafAlarm(logID_Test);
		grpTest.addLeafAlarm(logID_Test_V);
		for (int i = 0; i < 8; i++)
			grpTest.addLeafAlarm(logID_TestAudioAES[i]);

		ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE",
				LEX.GenericAlarmGroupNames[19]);
		for (int i = 0; i < 8; i++)
			grpMute.addLeafAlarm(logID_Mute[i]);

		ServiceAlarmGroup grpTC = new ServiceAlarmGroup("GRP_TIMECODE",
				"Timecode");
		grpTC.addLeafAlarm(logID_LtcIn);

		ServiceAlarmGroup grpAFD = new ServiceAlarmGroup("GRP_AFD",
				"AFD Input");
		grpAFD.addLeafAlarm(logID_AFD);
		grpAFD.addLeafAlarm(logID_inputAFDMode);

		alarmGrp.addAlarmGroup(grpIn);
		alarmGrp.addAlarmGroup(grpTest);
		alarmGrp.addAlarmGroup(grpMute);
		alarmGrp.addAlarmGroup(grpTC);
		alarmGrp.addAlarmGroup(grpAFD);

		if (afd_vli_supported) {
			// The output AFD group is added under the id GRP_AFD, which the input AFD group also
			// uses.
			ServiceAlarmGroup grpOutAFD = new ServiceAlarmGroup("GRP_AFD",
					"AFD Output");
			grpOutAFD.addLeafAlarm(afdOutTextAlarm);

			alarmGrp.addAlarmGroup(grpOutAFD);

			ServiceAlarmGroup grpVLI = new ServiceAlarmGroup("GRP_VLI",
					"VLI Input");
			grpVLI.addLeafAlarm(logID_VLI);
			grpVLI.addLeafAlarm(logID_inputVLIMode);

			alarmGrp.addAlarmGroup(grpVLI);
		}

		// Name-dropper alarms are attached directly to the root group, not to a subgroup.
		if (nameDropperSupported) {
			addSpecificAlarms(device);
		}

		/* Add LED + alarm group to parameters and general access map */

		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler
				.createLedStatusAlarm(device));

		// The group is published like an ordinary parameter, and the LED alarm is also added to
		// the access map by its key.
		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

	}
	/**
	 * Creates the insertion and GPI status alarms and adds them as leaves of the root group.
	 * alarmGrp must already exist, which initAlarms guarantees by calling this after creating it.
	 */
	protected void addSpecificAlarms(String device) {
		logID_NameDropper = ServiceAlarmHandler
				.createOverallStatusAlarm_Minor("dNameDropInsertion",
						"Namedropper insertion", device, mapAccessAlarms);
		logID_GPIStatus = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
				"dNameDropGPI1", "GPI Status", device, mapAccessAlarms);

		alarmGrp.addLeafAlarm(logID_NameDropper);
		alarmGrp.addLeafAlarm(logID_GPIStatus);
	}
	/**
	 * Resetting the cached test alarm state makes the next processLogTest dispatch it again.
	 */
	protected void reinit() {
		logID_Test_S = -1;
	}


    /*
     * Builds the static parameter table: creates the choice and status
     * descriptors for audio, AES and AFD/VLI settings and stores them by key.
     */
    private static void fillStaticInfo() {
        // Every descriptor below uses type code 22 for choice lists and 23 for status lists
        // (sliders elsewhere use 21). Descriptors stored here are shared by every service
        // instance.
        MTChoiceInfo chInf;
        MTStatusInfo stInfo;
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericKeys[32];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[88], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        // Choice index 0 and 1 are the two labels shown; loadFactory accepts only 0 and 1.
        staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf, 22,
            true, 2));
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[259];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
        staticInfo.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[60];
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
        // Five choices, matching the 0..4 range setUserMode accepts and the slot byte sent by
        // loadConfig and saveConfig.
        staticInfo.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[58];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf, 22,
            true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[59];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
        staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf, 22,
            true, 2));
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        // The 16 entries follow format_IN exactly: 0..10 are the table matches, 11 and 12 the SD
        // formats, 13 to 15 the error states.
        stInfo.status = new MTStatus[16];
        stInfo.status[0] = new MTStatus("720p50", HD_FORMAT_STR, 1);
        stInfo.status[1] = new MTStatus("720p60", HD_FORMAT_STR, 1);
        stInfo.status[2] = new MTStatus("720p59.94", HD_FORMAT_STR, 1);
        stInfo.status[3] = new MTStatus("1080p24", HD_FORMAT_STR, 1);
        stInfo.status[4] = new MTStatus("1080p24sF", HD_FORMAT_STR, 1);
        stInfo.status[5] = new MTStatus("1080p23.98", HD_FORMAT_STR, 1);
        stInfo.status[6] = new MTStatus("1080p23.98sF", HD_FORMAT_STR, 1);
        stInfo.status[7] = new MTStatus("1080p25", HD_FORMAT_STR, 1);
        stInfo.status[8] = new MTStatus("1080i50", HD_FORMAT_STR, 1);
        stInfo.status[9] = new MTStatus("1080p29.97", HD_FORMAT_STR, 1);
        stInfo.status[10] = new MTStatus("1080i59.94", HD_FORMAT_STR, 1);
        stInfo.status[11] = new MTStatus("525 SDI", "525", 1);
        stInfo.status[12] = new MTStatus("625 SDI", "625", 1);
        stInfo.status[13] = new MTStatus("Format Not Supported", "ERR", 3);
        stInfo.status[14] = new MTStatus("No Signal", "NSIG", 3);
        stInfo.status[15] = new MTStatus("No Rear", "N_RR", 3);
        staticInfo.put("avStatusIn_INFO", new MTParameter(stInfo, 23,
            true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = "Audio/Video Test";
        // The four entries match avTestVal from processLogTest: 0 none, 1 video test only, 2 audio
        // test only, 3 both.
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericTitles[9], null, 2);
        stInfo.status[2] = new MTStatus("Tone", null, 2);
        stInfo.status[3] = new MTStatus(new StringBuffer().append(LEX.GenericTitles[9]).append(
            " and Tone ").toString(), null, 2);
        staticInfo.put("dVidAudTest_INFO", new MTParameter(stInfo, 23,
            true, 1));

        // switch OnOff
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[5];
        chInf.choices = onOffChoice;
        // One descriptor object is shared by all eight mute info keys.
        MTParameter prm = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_MUTE_AES_I[i], prm);
        }
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[37];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[185], LEX.GenericKeys_RCP[185],
            3);
        // Status index 1 (severity code 3) is shown when the pair's presence bit is 1.
        prm = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_PRESENCE_INFO[i], prm);
        }

        chInf = new MTChoiceInfo();
        chInf.name = "Test Pattern";
        chInf.choices = onOffChoice;
        staticInfo.put("vTest_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = "Auto Black";
        chInf.choices = onOffChoice;
        staticInfo.put("vAutoBlack_INFO", new MTParameter(chInf, 22,
            true, 2));

        // Six sources, matching the 0..5 range _00DA accepts and setAesInSource sends.
        MTChoice[] grpSrcChoice = new MTChoice[6];
        grpSrcChoice[0] = new MTChoice(LEX.GenericKeys[332], LEX.GenericKeys_RCP[332], true);
        grpSrcChoice[1] = new MTChoice(LEX.GenericKeys[333], LEX.GenericKeys_RCP[333], true);
        grpSrcChoice[2] = new MTChoice(LEX.GenericKeys[334], LEX.GenericKeys_RCP[334], true);
        grpSrcChoice[3] = new MTChoice(LEX.GenericKeys[335], LEX.GenericKeys_RCP[335], true);

        grpSrcChoice[4] = new MTChoice(LEX.GenericKeys_RCP[62], null, true);
        grpSrcChoice[5] = new MTChoice(LEX.GenericKeys[336], LEX.GenericKeys_RCP[336], true);

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[276];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[0], new MTParameter(chInf, 22,
            true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[277];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[1], new MTParameter(chInf, 22,
            true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[278];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[2], new MTParameter(chInf, 22,
            true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[279];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[3], new MTParameter(chInf, 22,
            true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[133];
        chInf.choices = onOffChoice;
        staticInfo.put("dLtcEmbed_INFO", new MTParameter(chInf, 22,
            true, 1));
        // Four entries for ltcDelayVal 0..3. setLtcDelay sends twice the index, so 1 becomes 2.
        chInf = new MTChoiceInfo();
        chInf.name = "Delay";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("None", "NONE", true);
        chInf.choices[1] = new MTChoice("1 Frame", "1FRM", true);
        chInf.choices[2] = new MTChoice("2 Frame", "2FRM", true);
        chInf.choices[3] = new MTChoice("3 Frame", "3FRM", true);
        staticInfo.put("dLtcAtcDelay_INFO", new MTParameter(chInf, 22,
            true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 3);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        // Shared by the four group presence keys. Index 0 has code 3 and index 1 code 1, so a
        // group reported absent (bit 0) shows the first entry.
        MTParameter paramAudio = new MTParameter(stInfo, 23, true, 1);
        // groups
        for (int i = 0; i < 4; i++) {
            staticInfo.put(AUD_GRP_I[i], paramAudio);
        }
        stInfo = new MTStatusInfo();
        stInfo.name = "Presence";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        staticInfo.put("dLTCMonitoring_INFO", new MTParameter(stInfo, 23,
            true, 1));
        for (int i = 0; i < 8; i++) {
            chInf = new MTChoiceInfo();
            chInf.name = AES_NAME[i];
            chInf.choices = onOffChoice;
            staticInfo.put(AUD_TEST_AES_I[i], new MTParameter(chInf, 22,
                true, 2));
        }
        stInfo = new MTStatusInfo();
        stInfo.name = "Format";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[189], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[188], null, 1);
        MTParameter useParam = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_FORMAT_AES_I[i], useParam);
        }
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[265];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(_PCM, null, 1);
        stInfo.status[1] = new MTStatus(_NPCM, null, 1);
        prm = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_ENCODING_AES_I[i], prm);
        }
        // Six entries; _00C5 collapses every mode value above 4 into index 5.
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[264];
        stInfo.status = new MTStatus[6];
        stInfo.status[0] = new MTStatus("N/I", "N/I", 1);
        stInfo.status[1] = new MTStatus("Two Ch", "2CH", 1);
        stInfo.status[2] = new MTStatus("One Ch", "1CH", 1);
        stInfo.status[3] = new MTStatus("Pri/Sec", "PRS", 1);
        stInfo.status[4] = new MTStatus("Stereo", "STRO", 1);
        stInfo.status[5] = new MTStatus("Other", "OTHR", 1);
        prm = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_Mode_Data_AES_I[i], prm);
        }
        // Four entries matching getEmphVal's output 0..3.
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[155];
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("N/I", "N/I", 1);
        stInfo.status[1] = new MTStatus("No Emph.", "NOEM", 1);
        stInfo.status[2] = new MTStatus("50/15", "5015", 1);
        stInfo.status[3] = new MTStatus("J.17", "J.17", 1);
        prm = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_EMPHASIS_AES_I[i], prm);
        }
        // Ten entries matching getLen's output 0..9. For example 9 is the last entry and 5 the
        // sixth.
        stInfo = new MTStatusInfo();
        stInfo.name = "Length";
        stInfo.status = new MTStatus[10];
        stInfo.status[0] = new MTStatus("N/I", "N/I", 1);
        stInfo.status[1] = new MTStatus("16 Bits", "16BT", 1);
        stInfo.status[2] = new MTStatus("17 Bits", "17BT", 1);
        stInfo.status[3] = new MTStatus("18 Bits", "18BT", 1);
        stInfo.status[4] = new MTStatus("19 Bits", "19BT", 1);
        stInfo.status[5] = new MTStatus("20 Bits", "20BT", 1);
        stInfo.status[6] = new MTStatus("21 Bits", "21BT", 1);
        stInfo.status[7] = new MTStatus("22 Bits", "22BT", 1);
        stInfo.status[8] = new MTStatus("23 Bits", "23BT", 1);
        stInfo.status[9] = new MTStatus("24 Bits", "24BT", 1);
        prm = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_WORD_LEN_AES_I[i], prm);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Monitoring";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[268], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[269], null, true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[270], null, true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[271], null, true);
        staticInfo.put("aSelMntr_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = "LTC";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], "LOOP", true);
        staticInfo.put("aTCLoopTest_INFO", new MTParameter(chInf, 22,
            true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = "Mode";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Embed", "EMBD", true);
        chInf.choices[1] = new MTChoice("User Preset", "USER", true);
        staticInfo.put("dGPIEmbedMode_INFO", new MTParameter(chInf, 22,
            true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[283];
        chInf.choices = onOffChoice;
        prm = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_SAMPLE_RATE_CONV_AES_I[i], prm);
        }
        // Four choices for the legacy insertion mode 0..3 parsed by _1301.
        chInf = new MTChoiceInfo();
        chInf.name = "Mode";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[341], LEX.GenericKeys_RCP[341], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        staticInfo.put("dAFDMode_INFO", new MTParameter(chInf, 22, true,
            2));

        // One status array is shared by the AFD and VLI presence descriptors.
        MTStatus[] status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[267], null, 0);
        status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
        stInfo = new MTStatusInfo();
        stInfo.name = "AFD Presence";
        stInfo.status = status;
        staticInfo.put("dAFDStatus_INFO", new MTParameter(stInfo, 23,
            true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = "VLI Presence";
        stInfo.status = status;
        staticInfo.put("dDetect_VLI_INFO", new MTParameter(stInfo, 23,
            true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = "Aspect Ratio";
        // One extra slot is kept after the SMPTE descriptions for the N/A entry.
        stInfo.status = new MTStatus[AFD_STR_SMPTE2016.length + 1];
        for (int i = 0; i < AFD_STR_SMPTE2016.length; i++) {
            stInfo.status[i] = new MTStatus(AFD_STR_SMPTE2016[i], AFD_STR_SMPTE2016_RCP[i],
                1);
        }
        stInfo.status[AFD_STR_SMPTE2016.length] = new MTStatus("N/A", null, 0);
        staticInfo.put("dDetect_AFD_INDEX_INFO", new MTParameter(stInfo, 23,
            true, 1));
        // The VLI index descriptor reuses the AFD index status info object.
        staticInfo.put("dDetect_VLI_INDEX_INFO", new MTParameter(stInfo, 23,
            true, 1));

    } // fillStaticInfo


	/**
	 * Builds a fresh descriptor map for this card. It starts from the static table and adds
	 * descriptors that depend on serviceVersion, afd_vli_supported and the current user mode.
	 * Unsupported firmware (serviceVersion -1) gets the warning infos instead.
	 */
	protected HashMap getParamInfos() {
		if(serviceVersion==-1)
			return getFirwareWarningInfos();
		
		HashMap x = new HashMap(100);
		x.putAll(staticInfo);
		// dLoadFactory and dLocalConfig start at 0; the load and save keys are then published as 1
		// while an operation runs.
		x.put("dLoadFactory", new MTParameter(new Integer(0),1,true,2));
		x.put("dLocalConfig", new MTParameter(new Integer(0),1,true,2));
		x.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
		x.put("dLoadConfig", ServiceConstants.IntegerParams[0]);
		x.put("dSaveConfig", ServiceConstants.IntegerParams[0]);

		
		
		// Each swap key gets its own descriptor object instead of one shared one.
		for(int i=0;i<8;i++){
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[6];
			chInf.choices = onOffChoice;
			x.put(AUD_SWAP_AES_I[i],
				new MTParameter(chInf, 22, true, 2));								
		}

		
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[131]; 
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("20 Bits","20BT",true);
		chInf.choices[1] = new MTChoice("24 Bits","24BT",true);
		x.put("aEmbedType_INFO",
			new MTParameter(chInf, 22, true, 2));	
		
	
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[135]; // dVITCDuplicate_INFO
		chInf.choices = onOffChoice;
		x.put("dVITCDuplicate_INFO", 
				new MTParameter(chInf, 22, true, 1));		
		
		updateDVITCExractLine_INFO(x);
		
	
		// Seven half-frame steps, used while the input is not progressive. updateDelayProgressif
		// replaces this with four whole-frame steps when needed.
		chInf = new MTChoiceInfo();
		chInf.name = "AES Delay"; // aGlobalDelay_INFO
		chInf.choices = new MTChoice[7];
		chInf.choices[0] = new MTChoice("No Delay","NONE",true);
		chInf.choices[1] = new MTChoice("0.5 Frame","0.5F",true);
		chInf.choices[2] = new MTChoice("1 Frame","1FRM",true);
		chInf.choices[3] = new MTChoice("1.5 Frame","1.5F",true);
		chInf.choices[4] = new MTChoice("2 Frame","2FRM",true);
		chInf.choices[5] = new MTChoice("2.5 Frame","2.5F",true);
		chInf.choices[6] = new MTChoice("3 Frame","3FRM",true);
		x.put("aGlobalDelay_INFO", 
				new MTParameter(chInf, 22, true, 1));
	
		
			
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[282]; // aRs422BaudRate_INFO
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("38.4 Kb",null,true);
		chInf.choices[1] = new MTChoice("115 Kb",null,true);
		x.put("aRs422BaudRate_INFO", 
				new MTParameter(chInf, 22, true, 2));
	
		
		
		
		chInf = new MTChoiceInfo();
		chInf.name =LEX.GenericKeys[183]; // aRs422Parity_INFO
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[267],LEX.GenericKeys_RCP[34],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[339],LEX.GenericKeys_RCP[339],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[340],LEX.GenericKeys_RCP[340],true);
		x.put("aRs422Parity_INFO", 
				new MTParameter(chInf, 22, true, 2));	
						

		// Created without choices. updateMetaDataLine fills them in place once the metadata line
		// type is known.
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[281]; // aRs422MetaLine_INFO
		x.put("aRs422MetaLine_INFO", 
				new MTParameter(chInf, 22, true, 2));	
		
		
		//-------------------------------------------------------------------------------
		for(int i=0;i<8;i++){		
			
			// Built per pair. Phase and level have channel keys i*2 and i*2+1, and lock has one
			// key for the pair.
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[14]; // Lock
			chInf.choices = onOffChoice;
			MTParameter chLockParam = new MTParameter(chInf, 22, true, 2);
			x.put(AUDIO_LOCK_KEYS_I[i], chLockParam);						
					
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[76]; // Phase Invert
			chInf.choices = onOffChoice;
			MTParameter chPhInvertParam = new MTParameter(chInf, 22, true, 2);
			x.put(AUDIO_PHASE_KEYS_I[i*2], chPhInvertParam);								
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[76]; // Phase Invert
			chInf.choices = onOffChoice;
			chPhInvertParam = new MTParameter(chInf, 22, true, 2);
			x.put(AUDIO_PHASE_KEYS_I[i*2+1], chPhInvertParam);								


			// The range -96.0 to 12.0 in 0.5 steps is (12 + 96) / 0.5 = 216 steps, matching the
			// 0..216 range of param_AP_LVL.
			MTSliderInfo slInfo = new MTSliderInfo("CH", -96.0, 12.0, 0.5, 10, 0.0,LEX.GenericUnits[4]); // Level
			MTParameter lvlParam = new MTParameter(slInfo, 21, true, 1);
		
			
			x.put(AUDIO_LVL_KEYS_I[i*2], lvlParam);						
			
			slInfo = new MTSliderInfo("CH", -96.0, 12.0, 0.5, 10, 0.0,LEX.GenericUnits[4]); // Level
			lvlParam = new MTParameter(slInfo, 21, true, 1);
			x.put(AUDIO_LVL_KEYS_I[i*2+1], lvlParam);						
			
		}					
		
		//------------------------------------------------------------------------
		
		chInf = new MTChoiceInfo();
		chInf.name =LEX.GenericTitles[264]; // aRs422Embed_INFO
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[337],LEX.GenericKeys_RCP[337],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[338],LEX.GenericKeys_RCP[338],true);
		x.put("aRs422Embed_INFO", 
				new MTParameter(chInf, 22, true, 2));							
	
		
		chInf = new MTChoiceInfo();
		chInf.name = "Sampled GPI 1"; // dGPIEmbed1_INFO
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[62],LEX.GenericKeys_RCP[62],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[342],LEX.GenericKeys_RCP[342],true);
		x.put("dGPIEmbed1_INFO", 
				new MTParameter(chInf, 22, true, 2));
	
		
		chInf = new MTChoiceInfo();
		chInf.name = "Sampled GPI 2"; // dGPIEmbed2_INFO
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[62],LEX.GenericKeys_RCP[62],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[342],LEX.GenericKeys_RCP[342],true);
		x.put("dGPIEmbed2_INFO", 
				new MTParameter(chInf, 22, true, 2));
	
		
		
		
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Default AFD"; // dAFDStatusValue_INFO
		// AFD/VLI cards list the SMPTE descriptions plus N/A. Older cards list the legacy strings,
		// and versions below 200 use the non-normalised set.
		if(afd_vli_supported){
			stInfo.status = new MTStatus[AFD_STR_SMPTE2016.length+1];
			for (int i = 0; i < AFD_STR_SMPTE2016.length; i++) {
				stInfo.status[i] = new MTStatus(AFD_STR_SMPTE2016[i], AFD_STR_SMPTE2016[i], 1);
			}	
			stInfo.status[AFD_STR_SMPTE2016.length] = new MTStatus("N/A",null,0);
		}
		else{
			stInfo.status = new MTStatus[AFD_STR.length+1];
			if(serviceVersion<200){
				for (int i = 0; i < AFD_STR.length; i++) {
					stInfo.status[i] = new MTStatus(AFD_STR[i], AFD_STR_RCP[i], 1);
				}
			}
			else{
				for (int i = 0; i < AFD_STR_NORMALIZED.length; i++) {
					stInfo.status[i] = new MTStatus(AFD_STR_NORMALIZED[i], AFD_STR_NORMALIZED_RCP[i], 1);
				}
			}
			// The last slot holds an empty label with status code 0.
			stInfo.status[AFD_STR.length] = new MTStatus("",null,0);
		}	
		x.put("dAFDStatusValue_INFO",				
			new MTParameter(stInfo,23, true, 1));
	
		

	
		chInf = new MTChoiceInfo();
		chInf.name = "Default AFD"; // dAFDValue_INFO
		if(afd_vli_supported){
			chInf.choices = new MTChoice[AFD_STR_SMPTE2016.length+1];
			for (int i = 0; i < AFD_STR_SMPTE2016.length; i++) {
				chInf.choices[i] = new MTChoice(AFD_STR_SMPTE2016[i], AFD_STR_SMPTE2016[i], true);
			}
			// The trailing N/A choice is inactive, so it can be shown but not chosen.
			chInf.choices[AFD_STR_SMPTE2016.length] = new MTChoice("N/A",null,false);					
		}
		else{
			chInf.choices = new MTChoice[AFD_STR.length+1];
			if(serviceVersion<200){
				for (int i = 0; i < AFD_STR.length; i++) {
					chInf.choices[i] = new MTChoice(AFD_STR[i], AFD_STR_RCP[i], true);
				}
			}				
			else{
				for (int i = 0; i < AFD_STR_NORMALIZED.length; i++) {
					chInf.choices[i] = new MTChoice(AFD_STR_NORMALIZED[i], AFD_STR_NORMALIZED_RCP[i], true);
				}
			}
			chInf.choices[AFD_STR.length] = new MTChoice("",null,false);					
		}
		x.put("dAFDValue_INFO", 
			new MTParameter(chInf, 22, true, 2));
		
		// Published as 1 for deprecated firmware and 0 otherwise.
		x.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated?	1 :0]);

		
		// Namedropper
		chInf = new MTChoiceInfo();
		chInf.name = "GPI Mode"; // dNameDropMode_INFO
		chInf.choices = onOffChoice;
		x.put("dNameDropMode_INFO", 
				new MTParameter(chInf, 22, true, 2));
		
		
		
		chInf = new MTChoiceInfo();
		chInf.name ="Crawl"; // dNameDropCrawl_INFO
		chInf.choices = onOffChoice;
		x.put("dNameDropCrawl_INFO", 
				new MTParameter(chInf, 22, true, 2));											
		
		chInf = new MTChoiceInfo();
		chInf.name ="Time&Temp"; // dNameDropTime_INFO
		chInf.choices = onOffChoice;
		x.put("dNameDropTime_INFO", 
				new MTParameter(chInf, 22, true, 2));											

		
		chInf = new MTChoiceInfo();
		chInf.name ="Animation"; // dNameDropAnimation_INFO
		chInf.choices = onOffChoice;
		x.put("dNameDropAnimation_INFO", 
				new MTParameter(chInf, 22, true, 2));											

		stInfo = new MTStatusInfo();
		stInfo.name = " GPI Status";  //GPI
		stInfo.status = onOffStatus;
		x.put("dNameDropGPI1_INFO", 
				new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = " Namedropper insertion"; // dNameDropInsertion_INFO
		stInfo.status = onOffStatus;
		x.put("dNameDropInsertion_INFO", 
				new MTParameter(stInfo, 23, true, 1));
			
		chInf = new MTChoiceInfo();
		chInf.name ="MANUAL INSERT"; // dNameDropManInsert_INFO
		chInf.choices = onOffChoice;
		x.put("dNameDropManInsert_INFO", 
				new MTParameter(chInf, 22, true, 2));											
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Event type"; // dNameDropEventType_INFO
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Today Show","TODY",true);
		chInf.choices[1] = new MTChoice("System Logo","LOGO",true);
		
		x.put("dNameDropEventType_INFO", 
				new MTParameter(chInf, 22, true, 2));
		
		
		
		
		// The slider runs 1..60 frames. The internal ndEffDur value runs 0..59, and the card byte
		// carries that value plus one.
		MTSliderInfo slInfo = new MTSliderInfo("Effect duration", 1.0, 60.0, 1.0, 10, 0.0,"Frame"); //  dNameDropSysLogoEffDur_INFO
		MTParameter lvlParam = new MTParameter(slInfo, 21, true, 1);
		x.put("dNameDropSysLogoEffDur_INFO", lvlParam);
				
		chInf = new MTChoiceInfo();
		chInf.name = "Effect type"; // dNameDropSysLogoEffType_INFO
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Snap","SNAP",true);
		chInf.choices[1] = new MTChoice("Fade","FADE",true);
		x.put("dNameDropSysLogoEffType_INFO", 
				new MTParameter(chInf, 22, true, 2));
		
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Prime snipe"; // dNameDropSysLogoPrime_INFO
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("NONE","NONE",true);
		chInf.choices[1] = new MTChoice("Standard", "STRD",true);
		chInf.choices[2] = new MTChoice("Widescreen","PRIM", true);
		x.put("dNameDropSysLogoPrime_INFO", 
				new MTParameter(chInf, 22, true, 2));

	
	

		
		// Both AFD line descriptors start with the HD line list; updateSD_HD swaps in the SD lists
		// when an SD format is detected.
		if(afd_vli_supported){
			chInf = new MTChoiceInfo();
			chInf.name = "AFD Field1"; //dAFDLineF1_AFD_INFO
			chInf.choices = choicesAFD_F_HD;
			x.put("dAFDLineF1_AFD_INFO", 
					new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "AFD Field2"; //dAFDLineF2_AFD_INFO
			chInf.choices = choicesAFD_F_HD;
			x.put("dAFDLineF2_AFD_INFO", 
					new MTParameter(chInf, 22, true, 2));
			
			
		
			// Choices 0, 1 and 2 are the afdMode2 values: none, AFD insertion and VLI insertion.
			chInf = new MTChoiceInfo();
			chInf.name = "Insertion"; // dAFDMode2_INFO
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],true);
			chInf.choices[1] = new MTChoice("AFD",null,true);
			chInf.choices[2] = new MTChoice("VLI",null,true);					
			x.put("dAFDMode2_INFO", 
				new MTParameter(chInf, 22, true, 2));
		
				
			
			// The AFD and VLI mode descriptors share one choices array.
			chInf = new MTChoiceInfo();
			MTChoice[] choices = new MTChoice[2];
			choices[0] = new MTChoice("Pass","PASS",true);
			choices[1] = new MTChoice("Blank","BLNK",true);
			
			chInf.name = "AFD"; // dAFDMode_AFD_INFO
			chInf.choices = choices;					
			x.put("dAFDMode_AFD_INFO", 
				new MTParameter(chInf, 22, true, 2));
		
			chInf = new MTChoiceInfo();
			chInf.name = "VLI"; // dAFDMode_VLI_INFO
			chInf.choices = choices;
			x.put("dAFDMode_VLI_INFO", 
				new MTParameter(chInf, 22, true, 2));
			
		}
		
		// The auto choice exists only from service version 211, which is also the version
		// setAFDModeAuto and _1301_2 require.
		if(serviceVersion>=211){
			chInf = new MTChoiceInfo();
			chInf.name = "AUTO"; // dAFDMode_AUTO_INFO
			chInf.choices = onOffChoice;					
			x.put("dAFDMode_AUTO_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		
		
		
		/// AFD Substitution
		
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Enable AFD Substitution"; // dAFDReplaceEnable_INFO
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],LEX.GenericKeys_RCP[18],true);
		x.put("dAFDReplaceEnable_INFO", 
				new MTParameter(chInf, 22, true, 2));						
		
		return x;
	}
	// Commands ----------------------------------------------------------------

	protected MTDensiteCommand[] getInitializationCommands() {
		// Unsupported firmware gets no startup queries at all.
		if(serviceVersion==-1)
			return null;
		
		ArrayList lst = new ArrayList();

		// Each query is an opcode in two bytes (a third byte adds an index), and
		// getReceptionOpcode pairs it with its reply. For example {0, 8} is 8, answered by 9 and
		// parsed in _0009; {0, 0x36} is 54, answered by 96 and parsed in _0060.
		lst.add(createCommand(new byte[] { 0, 8 }, 10));
		lst.add(createCommand(new byte[] { 0, 0x36 }, 10));

		lst.add(createCommand(new byte[] { 0, 112 }, 10));
		lst.add(createCommand(new byte[] { 0, 118 }, 10));
		
		// one command per audio pair
		for(int i=0;i<8;i++)		
			lst.add(createCommand(new byte[] { 0, (byte)0x9C, (byte)i },10));
		
		
		
		
		
		lst.add(createCommand(new byte[] { 0, (byte)0xA8 }, 10));
		
		// Signed byte literals: -69 is 0xBB, so this is 187, answered by 188 and parsed in _00BC.
		lst.add(createCommand(new byte[] { 0, (byte)-69},10));
		
		
		lst.add(createCommand(new byte[] { 0,(byte)-42 },10));                // RS422
		
		lst.add(createCommand(new byte[] { 0,(byte)-39},10));
		
		// {26, 6} is 26 * 256 + 6 = 6662, answered by 6663 (_1A07).
		lst.add(createCommand(new byte[] { 26,(byte)6 },10));

		lst.add(createCommand(new byte[] { 0, (byte)-33 },10));   // aRs422BaudRate_INFO
		lst.add(createCommand(new byte[] { 0, (byte)-30  },10));  //aRs422Parity_INFO
		lst.add(createCommand(new byte[] { 0, (byte)-24 },10)); // aRs422MetaLine_INFO
		lst.add(createCommand(new byte[] { 0, (byte)-22 },10));  //aRs422Embed_INFO
		
		
		
		lst.add(createCommand(new byte[] { 0,(byte)-78 },10));
		
		lst.add(createCommand(new byte[] { 0, (byte)-63 },10));  // dDVITCExractLine_INFO
			
		
		lst.add(createCommand(new byte[] { 0, (byte)-60 },10));  // aGlobalDelay_INFO
		
		lst.add(createCommand(new byte[] { 0, (byte)-57},10));  // dVITCDuplicate_INFO
		
		
		lst.add(createCommand(new byte[] { 0,(byte)-51},10));    // dAFDValue_INFO


		// {26, 65} is 6721, answered by 6720 (_1A40); the 26-prefixed queries are answered one
		// opcode lower.
		lst.add(createCommand(new byte[] { 26, 65 },10));
		lst.add(createCommand(new byte[] { 26,(byte)4},10));
		lst.add(createCommand(new byte[] { 26,(byte)17},10));
		
		// Of the serviceVersion values doExtraInit produces, 200 and above, 900, 910 and 920 pass
		// this test; 100 and 102 do not.
		if(serviceVersion>=110){
			// {19, 16} is 4880, answered by 4881 and parsed by _1311.
			lst.add(createCommand(new byte[] { 19,16 },10));
		}
		
		
		lst.add(createCommand(new byte[] { 26,33},10));
		lst.add(createCommand(new byte[] { 26,49 },10));

		
		// {18, 64, i} is 4672 with the pair index, answered by 4673 and parsed by _1241, which
		// fills row i of AES_PROC.
		for(int i=0;i<8;i++)
		lst.add(createCommand(new byte[] { 18,64,(byte)i },10));    // Audio Lock

		lst.add(createCommand(new byte[] { 19,0 },10));

		lst.add(createCommand(new byte[] { 19,3 },10));
		
		
		
		// Name-dropper queries: 4896 goes to _1321, 4888 to _1319, 4899 to _1324, 4902 to _1327,
		// 4914 to _1333, 4905 to _1330 (answered as 4912) and 4917 to _1336.
		if(nameDropperSupported){
			
			lst.add(createCommand(new byte[] { 19,32 },10));
		
			lst.add(createCommand(new byte[] { 19,24 },10));
			
			lst.add(createCommand(new byte[] { 19,35 },10));
			
			
			lst.add(createCommand(new byte[] { 19,38 },10));
			
			lst.add(createCommand(new byte[] { 19,50 },10));
			
		
			
			
			lst.add(createCommand(new byte[] { 19,41 },10));
			
		
			
			lst.add(createCommand(new byte[] { 19,53 },10));

		}
		
		if(afd_vli_supported){
			// {19, 19} is 4883, answered by 4884 and parsed by _1314 (the AFD lines).
			lst.add(createCommand(new byte[] { 19,19 },10));
			
			
			lst.add(createCommand(new byte[] { 19,5 },10));
			
			
			// {0, 97, i} queries alarm configuration index i = 1..13; replies (98) go to _0062 and
			// land in alarmBytes[i].
			for(int i=1;i<=13;i++)
				lst.add(createCommand(new byte[] {0,(byte)97, (byte)i },10));
						
		}
		
		
		if(afdReplaceSupported){
			// {19, 7} is 4871, answered by 4872 and parsed by _1308.
			lst.add(createCommand(new byte[] { 19,7 },10));		// AFD Substitution Enable
		}
		
				
		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);
		return cmds;
	}


    /**
     * Routes each reply by its decimal opcode to the parser named after its hex value (case 21 is
     * 0x15, case 4406 is 0x1136) and returns the parser's result. Unknown opcodes return false.
     */
    protected boolean messageReceived(MTDensiteCommand message, java.util.HashMap exMap) {

        switch(message.upcode) {

            case 9:
                return _0009(message,exMap);

            case 21:
                return _0015(message,exMap);

            case 96:
                return _0060(message,exMap);

            case 98:
                return _0062(message.message,exMap);

            case 113:
                return _0071(message,exMap);

            case 119:
                return _0077(message,exMap);

            case 157:
                return _009D(message,exMap);

            case 169:
                return _00A9(message,exMap);

            case 179:
                return _00B3(message,exMap);

            case 188:
                return _00BC(message,exMap);

            case 194:
                return _00C2(message,exMap);

            case 197:
                return _00C5(message,exMap);

            case 200:
                return _00C8(message,exMap);

            case 206:
                return _00CE(message,exMap);

            case 215:
                return _00D7(message,exMap);

            case 218:
                return _00DA(message,exMap);

            case 224:
                return _00E0(message,exMap);

            case 227:
                return _00E3(message,exMap);

            case 233:
                return _00E9(message,exMap);

            case 235:
                return _00EB(message,exMap);

            case 4406:
                return _1136(message,exMap);

            case 4673:
                return _1241(message,exMap);

            case 4865:
                // Opcodes 4865 and 4868 have two parsers each: the AFD/VLI layout or the legacy
                // layout, chosen by afd_vli_supported.
                if(afd_vli_supported){
                    return _1301_2(message.message,exMap);
                }
                return _1301(message,exMap);

            case 4868:
                if(afd_vli_supported){
                    return _1304_2(message.message,exMap);
                }
                return _1304(message,exMap);

            // These parsers take only the payload bytes rather than the whole command.
            case 4870:
                return _1306(message.message,exMap);

            case 4872:
                return _1308(message.message,exMap);

            case 4881:
                return _1311(message,exMap);

            case 4884:
                return _1314(message.message,exMap);

            case 4889:
                return _1319(message.message,exMap);

            case 4897:
                return _1321(message.message,exMap);

            case 4900:
                return _1324(message.message,exMap);

            case 4903:
                return _1327(message.message,exMap);

            case 4912:
                return _1330(message.message,exMap);

            case 4915:
                return _1333(message.message,exMap);

            case 4918:
                return _1336(message.message,exMap);

            case 6659:
                return _1A03(message,exMap);

            case 6663:
                return _1A07(message,exMap);

            case 6672:
                return _1A10(message,exMap);

            case 6688:
                return _1A20(message,exMap);

            case 6704:
                return _1A30(message,exMap);

            case 6720:
                return _1A40(message,exMap);

            default:
                return false;
        }
    }
    // Maps a request opcode to the opcode of its reply, -1 if unknown
    protected int getReceptionOpcode(int opc) {


        // Most replies are the request plus one. The 26-prefixed group is answered one lower (6660
        // gives 6659), and 4905 is answered by 4912. Unknown opcodes give -1.
        int retVal = -1;

        switch(opc) {

            case 8:
                retVal = 9;
                break;

            case 54:
                retVal = 96;
                break;

            case 97:
                retVal = 98;
                break;

            case 112:
                retVal = 113;
                break;

            case 118:
                retVal = 119;
                break;

            case 156:
                retVal = 157;
                break;

            case 168:
                retVal = 169;
                break;

            case 178:
                retVal = 179;
                break;

            case 187:
                retVal = 188;
                break;

            case 193:
                retVal = 194;
                break;

            case 196:
                retVal = 197;
                break;

            case 199:
                retVal = 200;
                break;

            case 205:
                retVal = 206;
                break;

            case 214:
                retVal = 215;
                break;

            case 217:
                retVal = 218;
                break;

            case 223:
                retVal = 224;
                break;

            case 226:
                retVal = 227;
                break;

            case 232:
                retVal = 233;
                break;

            case 234:
                retVal = 235;
                break;

            case 4672:
                retVal = 4673;
                break;

            case 4864:
                retVal = 4865;
                break;

            case 4867:
                retVal = 4868;
                break;

            case 4869:
                retVal = 4870;
                break;

            case 4871:
                retVal = 4872;
                break;

            case 4880:
                retVal = 4881;
                break;

            case 4883:
                retVal = 4884;
                break;

            case 4888:
                retVal = 4889;
                break;

            case 4896:
                retVal = 4897;
                break;

            case 4899:
                retVal = 4900;
                break;

            case 4902:
                retVal = 4903;
                break;

            // The one request whose reply is not adjacent: 4905 is answered by 4912.
            case 4905:
                retVal = 4912;
                break;

            case 4914:
                retVal = 4915;
                break;

            case 4917:
                retVal = 4918;
                break;

            case 6660:
                retVal = 6659;
                break;

            case 6662:
                retVal = 6663;
                break;

            case 6673:
                retVal = 6672;
                break;

            case 6689:
                retVal = 6688;
                break;

            case 6705:
                retVal = 6704;
                break;

            case 6721:
                retVal = 6720;
                break;

        }

        return retVal;    


    }
    /**
     * Decodes the logo ID (bits 4..6 of byte 0, bounded 1..7 by checkRange) and four ten-bit
     * sides. The id shares byte 0 with the two high bits of the bottom value. The dimensions are
     * published only when a side changed, and the presets are matched again once all data is
     * ready.
     */
    private boolean _1336(byte[] message, java.util.HashMap exMap) {

        int tmp = checkRange((message[0] >> 4) & 0x07,1,7);
        if(logoID!=tmp){
            logoID = tmp;
        }

        boolean sendDim = false; // only send dimension map if one value really changed

        // Logo ID dimensions
        tmp = getFormatSide(message, 0, 485);   // bottom
        // An id change alone does not set sendDim; it is only reflected when the presets are read
        // again below.
        if(logoID_Bottom!=tmp){
            logoID_Bottom = tmp;
            sendDim = true;
        }
        tmp = getFormatSide(message, 2, 485);   // top
        if(logoID_Top!=tmp){
            logoID_Top = tmp;
            sendDim = true;
        }
        tmp = getFormatSide(message, 4, 719);   // right
        if(logoID_Right!=tmp){
            logoID_Right = tmp;
            sendDim = true;
        }
        tmp = getFormatSide(message, 6, 719);   // left
        if(logoID_Left!=tmp){
            logoID_Left = tmp;
            sendDim = true;
        }
        if(sendDim){
            // The four sides are published in the order left, top, right, bottom.
            exMap.put("dLogoIDDim",new MTParameter(new int[]{logoID_Left,logoID_Top,logoID_Right,logoID_Bottom},1,true, 1));
        }

        // Before allDataReady the presets are not read; processPostInit reads them once at the end
        // of startup.
        if(allDataReady){
            readLogoIDPersistency(exMap);
        }

        return true;
    }
    /**
     * Reads a ten-bit value: the low two bits of message[start] are bits 8 and 9, and
     * message[start+1] is the low byte. For example 0x01 and 0xE5 give 256 + 229 = 485, which is
     * then passed through checkRange with 0..maxValue.
     */
    private int getFormatSide(byte[] message, int start, int maxValue) {

        int val = ((message[start] & 0x03) << 8) | (message[start+1] & 0xFF);
        return checkRange(val,0,maxValue);

    }
    /**
     * Loads the LogoID preset list and rebuilds the dropdown. A preset flagged current keeps the
     * flag only if all five of its stored values still equal the card's values. If nothing is
     * stored, the default names are written with ids 1, 2, 3 and so on and default sides.
     */
    private void readLogoIDPersistency(HashMap exMap) {

        this.currentLogoIDIdx = -1;

        this.logoIDPresets = ParameterPresetPersistencyTool.readPresistantData(data.token,presetName_LogoID);

        String[] lst=null;
        if(logoIDPresets!=null && logoIDPresets.size() > 0){
            lst =new String[logoIDPresets.size()];
            for(int i=0;i<logoIDPresets.size();i++){
                ParameterMap pm = (ParameterMap)logoIDPresets.get(i);
                if(pm.isCurrent){
                    int id,top,left,bottom,right;
                    id = ((Integer)pm.mapContents.get("dLogoID")).intValue();
                    top = ((Integer)pm.mapContents.get("dLogoTop")).intValue();
                    left = ((Integer)pm.mapContents.get("dLogoLeft")).intValue();
                    bottom = ((Integer)pm.mapContents.get("dLogoBottom")).intValue();
                    right = ((Integer)pm.mapContents.get("dLogoRight")).intValue();
                    // The flag is updated in memory only; the list is not written back here.
                    pm.isCurrent = id==logoID&&top==logoID_Top&&left==logoID_Left&&right==logoID_Right&&bottom==logoID_Bottom;
                    if(pm.isCurrent){
                        currentLogoIDIdx = i;
                    }

                }
                lst[i] = pm.name;
            }        }
        else{
            // Default presets are created only when no list is stored or the stored list is empty.
            lst = LOGO_ID_INITIAL_NAMES;
            logoIDPresets = new Vector();
            for(int i=0;i<lst.length;i++){
                ParameterMap pm = new ParameterMap();
                pm.name = lst[i];
                pm.mapContents.put("dLogoID",new Integer(i+1));
                pm.mapContents.put("dLogoTop",DEFAULT_SHOWID_VALUE);
                pm.mapContents.put("dLogoLeft",DEFAULT_SHOWID_VALUE);
                pm.mapContents.put("dLogoBottom",DEFAULT_SHOWID_VALUE);
                pm.mapContents.put("dLogoRight",DEFAULT_SHOWID_VALUE);
                logoIDPresets.add(pm);
            }
            ParameterPresetPersistencyTool.writeData(data.token, presetName_LogoID,logoIDPresets);
        }
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Logo ID";
        // One extra slot is added when no preset matches, and currentLogoIDIdx is pointed at it so
        // the dropdown shows N/A.
        chInf.choices = new MTChoice[lst.length + ((currentLogoIDIdx==-1)?1:0)];
        for(int i=0;i<lst.length;i++){
            chInf.choices[i]=new MTChoice(lst[i],lst[i],true);
        }
        if(currentLogoIDIdx==-1){
            chInf.choices[lst.length]=new MTChoice("N/A","N/A",true);
            currentLogoIDIdx = lst.length;
        }
        // The dropdown is active only for event type 1, the same rule _1321 applies when the event
        // type changes.
        chInf.isActive = ndEventType == 1;
        exMap.put("dLogoID_INFO",new MTParameter(chInf,22,chInf.isActive, 1));
        exMap.put("dLogoID",ServiceConstants.IntegerParams[this.currentLogoIDIdx]);
        // The whole preset list is published so the UI can edit it and send it back through
        // setLogoIDMap.
        exMap.put("dLogoIDMAP",new MTParameter(logoIDPresets,1,true, 1));

    }
    /**
     * Selects preset number v. Every preset is marked not current, the chosen one is marked
     * current and saved, and its id and four sides are packed into the logo command. v must be a
     * valid index, since Vector.get throws for anything else.
     */
    public void setLogoID(String type, Object val) {
        int v = ((Integer)val).intValue();

        if(logoIDPresets!=null){
            Iterator it = this.logoIDPresets.iterator();
            while(it.hasNext()){
                ParameterMap pm = (ParameterMap)it.next();
                pm.isCurrent = false;
            }
            ParameterMap pm = (ParameterMap)logoIDPresets.get(v);
            if(pm!=null){
                Integer i = (Integer)pm.mapContents.get("dLogoID");
                if(i!=null){

                    int id = ((Integer)pm.mapContents.get("dLogoID")).intValue();
                    int top = ((Integer)pm.mapContents.get("dLogoTop")).intValue();
                    int left = ((Integer)pm.mapContents.get("dLogoLeft")).intValue();
                    int bottom = ((Integer)pm.mapContents.get("dLogoBottom")).intValue();
                    int right = ((Integer)pm.mapContents.get("dLogoRight")).intValue();
                    pm.isCurrent = true;
                    ParameterPresetPersistencyTool.writeData(data.token, presetName_LogoID,logoIDPresets);


                    byte[] msg = new byte[10];
                    msg[0] = 19;
                    msg[1] = 55;
                    // The packing mirrors _1336. For id 3 and bottom 485 (0x1E5), msg[2] = 0x30 |
                    // 0x01 = 0x31 and msg[3] = 0xE5.
                    msg[2] = (byte)((id << 4) | ((bottom >> 8) & 0x03));
                    msg[3] = (byte)(bottom & 0xFF);
                    msg[4] = (byte)((top >> 8) & 0x03);
                    msg[5] = (byte)(top & 0xFF);
                    msg[6] = (byte)((right >> 8) & 0x03);
                    msg[7] = (byte)(right & 0xFF);
                    msg[8] = (byte)((left >> 8) & 0x03);
                    msg[9] = (byte)(left & 0xFF);
                    // 4919 is 0x1337, one above the 0x1336 reply it changes.
                    setCommand(4919,msg, "dLogoID", false);
                }
            }
        }
    }
    /**
     * Stores a list edited by the client, rebuilds the dropdown into ServiceStateTable under its
     * lock so readers see a consistent state, then notifies the proxy.
     */
    public void setLogoIDMap(String type, Object val) {
        ParameterPresetPersistencyTool.writeData(data.token, presetName_LogoID,(Vector)val);
        synchronized(ServiceStateTable){
            readLogoIDPersistency(ServiceStateTable);
        }
        notifyProxy();
    }
    /**
     * Same as readLogoIDPersistency, for ShowID presets. A preset stays current only if its stored
     * dShowID equals shwoIDVal, and defaults are seeded when nothing is stored.
     */
    private void readShowIDPersistency(HashMap exMap) {

        this.currentshowIDIdx = -1;

        this.showIDPresets = ParameterPresetPersistencyTool.readPresistantData(data.token, presetName_ShowID);
        String[] lst=null;
        if(showIDPresets!=null && showIDPresets.size() > 0){
            lst = new String[showIDPresets.size()];
            for(int i=0;i<showIDPresets.size();i++){
                ParameterMap pm = (ParameterMap)showIDPresets.get(i);
                if(pm.isCurrent){
                    int val = ((Integer)pm.mapContents.get("dShowID")).intValue();
                    pm.isCurrent = val==shwoIDVal;
                    if(pm.isCurrent){
                        currentshowIDIdx = i;
                    }


                }
                lst[i] = pm.name;
            }
        }
        else{
            lst = SHOW_ID_INITIAL_NAMES;
            showIDPresets = new Vector();
            for(int i=0;i<lst.length;i++){
                ParameterMap pm = new ParameterMap();
                pm.name = lst[i];
                pm.mapContents.put("dShowID",DEFAULT_SHOWID_VALUE);
                showIDPresets.add(pm);
            }
            ParameterPresetPersistencyTool.writeData(data.token, presetName_ShowID,showIDPresets);
        }

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "ShowID";
        chInf.choices = new MTChoice[lst.length + ((currentshowIDIdx==-1)?1:0)];
        for(int i=0;i<lst.length;i++){
            chInf.choices[i]=new MTChoice(lst[i],lst[i],true);                
        }
        if(currentshowIDIdx==-1){
            chInf.choices[lst.length]=new MTChoice("N/A","N/A",true);
            currentshowIDIdx = lst.length;
        }
        chInf.isActive = ndEventType == 1;
        exMap.put("dShowID_INFO",new MTParameter(chInf,22,chInf.isActive, 1));
        exMap.put("dShowID",ServiceConstants.IntegerParams[this.currentshowIDIdx]);
        exMap.put("dShowIDMAP",new MTParameter(showIDPresets,1,true, 1));

    }
    private boolean _1330(byte[] message, java.util.HashMap exMap) {

        // Big-endian 16-bit value. The & 0xFFFF removes the sign bits that message[0] << 8 brings
        // in when the byte is negative; for example 0x01 and 0x2C give 300.
        this.shwoIDVal = ((message[0] << 8) | (message[1] & 0xFF)) & 0xFFFF;

        exMap.put("dShowIDVal",new MTParameter(new Integer(shwoIDVal),1,true, 1));

        // As with the logo, preset matching waits for allDataReady, and processPostInit runs it
        // once at startup.
        if(allDataReady){
            readShowIDPersistency(exMap);
        }

        return true;
    }
    /**
     * Sends the dShowID stored in preset v as two big-endian bytes, marks that preset current and
     * saves it, then rebuilds and publishes the dropdown.
     */
    public void setShowID(String type, Object val) {

        int v = ((Integer)val).intValue();
        // Index 8 is ignored and nothing is sent.
        if(v==8){
            return;
        }

        byte msg[] = new byte[4];
        msg[0] = 19;
        msg[1] = 49;

        if(showIDPresets!=null){
            Iterator it = this.showIDPresets.iterator();
            while(it.hasNext()){
                ParameterMap pm = (ParameterMap)it.next();
                pm.isCurrent = false;
            }


            ParameterMap pm = (ParameterMap)showIDPresets.get(v);
            if(pm!=null){
                Integer value = (Integer)pm.mapContents.get("dShowID");
                if(value!=null){
                    pm.isCurrent = true;
                    ParameterPresetPersistencyTool.writeData(data.token,presetName_ShowID,showIDPresets);
                    int x = value.intValue();
                    // The same byte order _1330 reads back: 300 is sent as 0x01, 0x2C.
                    msg[2] = (byte)((x >> 8) & 0xFF);
                    msg[3] = (byte)(x & 0xFF); 
                    setCommand(4913,msg, "dShowID", false);            
                }
            }
            // The rebuild runs even when the preset has no dShowID; the isCurrent flags cleared
            // above then stay cleared in memory.
            synchronized(ServiceStateTable){
                this.readShowIDPersistency(ServiceStateTable);
            }
            notifyProxy();
        }

    }
    /**
     * Same as setLogoIDMap, for the ShowID list.
     */
    public void setShowIDMap(String type, Object val) {
        ParameterPresetPersistencyTool.writeData(data.token,presetName_ShowID,(Vector)val);
        synchronized(ServiceStateTable){
            this.readShowIDPersistency(ServiceStateTable);
        }
        notifyProxy();
    }
    private boolean _1333(byte[] message, java.util.HashMap exMap) {
        
        // The low two bits are passed through checkRange with 0..2.
        int val = checkRange(message[0] & 0x03, 0, 2);

        if(ndPrime!=val){
            ndPrime = val;
            exMap.put("dNameDropSysLogoPrime",ServiceConstants.IntegerParams[val]);
            return true;
        }
        // Returns true whether or not the value changed.
        return true;

    }
    public void setNamedrop_Prime(String type, Object val) {

        // getNewIntVal combines the change type, the requested value and the current value within
        // 0..2. Integer.MAX_VALUE is treated as nothing to send.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.ndPrime, 0, 2);
        if(v == Integer.MAX_VALUE){
            return;
        }    

        byte[] msg = new byte[3];
        msg[0] = 19;
        msg[1] = 52;
        msg[2] = (byte)v;

        setCommand(4916,msg, "dNameDropSysLogoPrime", false);

    }
    /**
     * Byte 0 carries the effect duration in its low six bits (card value minus one) and the effect
     * type in bit 6. For example 0x4A gives duration 10 - 1 = 9 and type 1. The duration passes
     * through ndEffDur and is published only if the result is within 0..59.
     */
    private boolean _1327(byte[] message, java.util.HashMap exMap) {

        boolean ret=false;

        // getParameterValue may answer Integer.MAX_VALUE, which the test below treats as nothing
        // to publish.
        int val = ndEffDur.getParameterValue((message[0]&0x3F)-1);
        if(val!=Integer.MAX_VALUE&&val>=0 && val <=59){
            exMap.put("dNameDropSysLogoEffDur",ServiceConstants.IntegerParams[val]);
            ret = true;
        }

        val = (message[0] & 0x40)==0?0:1;
        if(ndEffType!=val){
            ndEffType = val;
            exMap.put("dNameDropSysLogoEffType",ServiceConstants.IntegerParams[val]);
            ret = true;
        }

        return ret;

    }
    /**
     * The value goes into ndEffDur, which calls setParameterValue back; that callback sends the
     * command through sendEffectMsg with the current ndEffType.
     */
    public void setNamedrop_EffDur(String type, Object val) {

        ndEffDur.setParameterValue(type, (Integer)val);

    }
    public void setNamedrop_EffType(String type, Object val) {

        // The effect type is sent together with the current duration, because both travel in the
        // same byte.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.ndEffType, 0, 1);
        if(v == Integer.MAX_VALUE){
            return;
        }        

        sendEffectMsg(ndEffDur.getValue(),v,"dNameDropSysLogoEffType");

    }
    /**
     * Packs the type into bit 6 and duration + 1 into the low bits. Duration 9 with type 1 gives
     * 0x40 | 10 = 0x4A. With type 0 both branches give the same byte.
     */
    private void sendEffectMsg(int duration, int type, String key) {

        byte[] msg = new byte[3];
        msg[0] = 19;
        msg[1] = 40;

        msg[2] = 0;
        if(type == 0){
            msg[2] = (byte)(duration+1);
        }
        else{
            msg[2] = (byte)((type<<6)|(duration+1));
        }

        setCommand(4904,msg, key, false);

    }
    /**
     * Byte 0 holds the three display flags: bit 1 time, bit 2 crawl, bit 3 animation. Each one is
     * compared and published separately, and the result is true if any changed.
     */
    private boolean _1324(byte[] message, java.util.HashMap exMap) {

        boolean ret=false;


        int tmp = (message[0] & 0x02)==0?0:1;
        if(namedrop_time!=tmp){
            namedrop_time = tmp;
            exMap.put("dNameDropTime",ServiceConstants.IntegerParams[tmp]);
            ret=true;

        }
        tmp = (message[0] & 0x04)==0?0:1;
        if(namedrop_crawl!=tmp){
            namedrop_crawl = tmp;
            exMap.put("dNameDropCrawl",ServiceConstants.IntegerParams[tmp]);
            ret=true;

        }
        tmp = (message[0] & 0x08)==0?0:1;
        if(namedrop_animation!=tmp){
            namedrop_animation = tmp;
            exMap.put("dNameDropAnimation",ServiceConstants.IntegerParams[tmp]);
            ret=true;

        }
        return ret;

    }
    /**
     * Rebuilds the flag byte from the three cached flags, then replaces bit idx with the new
     * value. With animation 1, crawl 0 and time 1 the base is 0x0A, and setting crawl (idx 2)
     * gives 0x0E.
     */
    private void sendTodayShowMsg(int idx,int val, String key) {

        byte[] msg = new byte[3];
        msg[0] = 19;
        msg[1] = 37;

        msg[2] = (byte)((namedrop_animation<<3)|(namedrop_crawl<<2)|(namedrop_time<<1));
        msg[2] = DensiteByteParser.insertBitInByte(msg[2], val, idx);

        setCommand(4901,msg, key, false);

    }
    /**
     * Insertion status 0..1. When it changes it is published and the insertion alarm gets the
     * inverse, 1 when the status is 0. The alarm is skipped when name-dropper alarms were not
     * created.
     */
    private boolean _1319(byte[] message, java.util.HashMap exMap) {

        boolean ret = false;
        // handle alarm here
        int tmp = checkRange(message[0],0,1);
        if(this.ndStatus!=tmp){
            this.ndStatus = tmp;

            exMap.put("dNameDropInsertion",ServiceConstants.IntegerParams[ndStatus]);
            if(logID_NameDropper!=null){
                dispatchAlarm(logID_NameDropper, ndStatus == 0?1:0);
            }
            ret=true;
        }
        return ret;

    }


	/**
	 * Parses the namedrop status byte, puts the changed values into the map and
	 * updates the related parameters and alarm.
	 * @param m byte[]
	 * @param exMap HashMap
	 */
	private boolean _1321(byte[] m, HashMap exMap) {
		// The whole byte is kept as the base for sendNamedropMsg_200 before any field is decoded.
		boolean ret = false;
		namedropByte = m[0];
		int tmp;

		tmp = (m[0] & 1) == 0 ? 0 : 1;
		if (namedrop_mode != tmp) {
			namedrop_mode = tmp;
			exMap.put("dNameDropMode", ServiceConstants.IntegerParams[tmp]);
			ret = true;
		}
		tmp = (m[0] & 0x10) == 0 ? 0 : 1;
		if (namedrop_gpi1 != tmp) {
			namedrop_gpi1 = tmp;
			exMap.put("dNameDropGPI1", ServiceConstants.IntegerParams[tmp]);
			// The GPI alarm gets the inverted bit, so 1 is dispatched while GPI status is 0.
			if (logID_GPIStatus != null)
				dispatchAlarm(logID_GPIStatus, tmp == 0 ? 1 : 0);
			ret = true;
		}

		tmp = (m[0] & 0x20) == 0 ? 0 : 1;
		if (ndManInsert != tmp) {
			ndManInsert = tmp;

			exMap.put("dNameDropManInsert", ServiceConstants.IntegerParams[tmp]);
			ret = true;

		}
		// Bits 6 and 7 together give the event type; any nonzero pair counts as type 1.
		tmp = (m[0] >> 6) & 3;
		tmp = tmp == 0 ? 0 : 1;
		if (ndEventType != tmp) {
			ndEventType = tmp;
			exMap.put("dNameDropEventType", ServiceConstants.IntegerParams[tmp]);

			// The display flags are active only for event type 0; ShowID, LogoID and the effect
			// settings only for type 1.
			changeParameterInfo(exMap, "dNameDropTime_INFO", ndEventType == 0, null);
			changeParameterInfo(exMap, "dNameDropCrawl_INFO", ndEventType == 0, null);
			changeParameterInfo(exMap, "dNameDropAnimation_INFO", ndEventType == 0, null);

			changeParameterInfo(exMap, "dShowID_INFO", ndEventType == 1, null);
			changeParameterInfo(exMap, "dLogoID_INFO", ndEventType == 1, null);
			changeParameterInfo(exMap, "dNameDropSysLogoEffType_INFO", ndEventType == 1, null);
			changeParameterInfo(exMap, "dNameDropSysLogoPrime_INFO", ndEventType == 1, null);
			changeParameterInfo(exMap, "dNameDropSysLogoEffDur_INFO", ndEventType == 1, null);

			ret = true;

		}
		return ret;
	}
	/**
	 * Mode is bit 0 of the name-dropper byte.
	 */
	public void setNamedrop_Mode(String type, Object val) {

		// values 0, 1 
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), namedrop_mode, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;

		sendNamedropMsg_200(0, v, "dNameDropMode");

	}
	public void setNamedrop_ManInsert(String type, Object val) {
		// Manual insert is bit 5, the bit _1321 reads it from.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ndManInsert, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;

		sendNamedropMsg_200(5, v, "dNameDropManInsert");
	}
	public void setNamedrop_EventType(String type, Object val) {
		// Event type is written to bit 6 only, while _1321 reads bits 6 and 7 together.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ndEventType, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;

		sendNamedropMsg_200(6, v, "dNameDropEventType");
	}
	/**
	 * Takes the last status byte, writes val into bit idx, then clears bit 4 before sending, so
	 * the other settings in the byte go back to the card unchanged.
	 */
	private void sendNamedropMsg_200(int idx, int val, String key) {
		byte[] msg = new byte[3];
		msg[0] = 19;
		msg[1] = 34;
		byte b = DensiteByteParser.insertBitInByte(namedropByte, val, idx);
		msg[2] = DensiteByteParser.insertBitInByte(b, 0, 4);//clear trigger bit
		setCommand(4898, msg, key, false);

	}
	/**
	 * A one-byte reply; other lengths return false. Bits 3 and 4 feed the LED alarm and bits 0 and
	 * 1 are the rear status. The input status is only rebuilt once a signal status has also
	 * arrived.
	 */
	private boolean _0009(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		if (m.length != 1)
			return false;
		checkLedAlarm(cardLedAlarm, getLedNativeValue(((message.message[0]) >> 3) & 3), exMap);

		int v = m[0] & 3;

		if (rearVal != v) {
			rearVal = v;
			if (signalPres != -1) // means a signal status was already received
				processInputStatus(exMap);
		}
		return true;
	}
	/**
	 * Stores the format byte and its signal bit. The input error alarm is dispatched the first
	 * time and whenever its state equals signalPres, which happens exactly when the signal
	 * changed. The input status is rebuilt only once a rear status is known.
	 */
	private boolean _0060(MTDensiteCommand message, HashMap exMap) {

		formatByte = (byte) (message.message[0] & 0xff);

		int v = formatByte & 1;
		if (signalPres != v) {
			signalPres = v;
		}
		// Example: signal back after a loss, so the state was 1 and signalPres is now 1; the
		// states are equal, the state becomes 0 and the alarm clears.
		if ((logID_InputErrorStatus == -1) || (logID_InputErrorStatus == signalPres)) {
			logID_InputErrorStatus = signalPres == 0 ? 1 : 0;
			dispatchAlarm(logID_InputError, logID_InputErrorStatus);
			processSignal();
		}
		if (rearVal != -1) { // means a rear status was already received
			processInputStatus(exMap);
			return true;
		}
		// Returning false before the rear status is known means nothing was published yet.
		return false;
	}
	/**
	 * Computes format_IN from the rear, signal and format bytes, in priority order. When the value
	 * changes it updates everything derived from it: delay scale, SD/HD descriptors, DVITC range,
	 * AFD lines, metadata lines, forced timecode and RS422 reprocessing, and the metadata warning.
	 */
	private void processInputStatus(HashMap exMap) {
		int tmp = -1;

		// A missing rear module (rear value 3) wins over every signal state.
		if (rearVal == 3) {
			tmp = 15;
		} else if (signalPres == 0) {
			tmp = 14;
		} else {
			int idxFormat = -1;
			// The SD tests use bit masks before the exact-match table. For example 0xD3 & 0xD0 =
			// 0xD0 gives 11, and 0xC9 fails that test but passes 0xC0, giving 12.
			if ((formatByte & 0xd0) == 0xd0) {
				idxFormat = 11;
			} else if ((formatByte & 0xc0) == 0xc0) {
				idxFormat = 12;
			} else {
				for (int i = 0; i <= 10; i++) {
					if ((formatByte & 0xff) == FORMATS_MASKS[i]) {
						idxFormat = i;
						break;
					}
				}
			}
			// A signal whose byte matches neither SD mask nor any table entry counts as
			// unsupported (13).
			if (idxFormat == -1) { // invalid signal
				tmp = 13;
			} else {
				tmp = idxFormat;
			}
		}

		// Everything below runs only when the format index changes, so repeated identical reports
		// cost nothing.
		if (format_IN != tmp) {
			format_IN = tmp;
			checkProgressifFormat(tmp, exMap);

			updateSD_HD((tmp == 11) || (tmp == 12), exMap); // will run for NO SIGNAL too
			if (tmp == 11 || tmp == 12) {
				// SD index 11 maps to inFormat_SD 0 and index 12 to 1. The DVITC line choices are
				// rebuilt only when that changes.
				int fSD = tmp == 11 ? 0 : 1;
				if (inFormat_SD != fSD) {
					inFormat_SD = fSD;
					updateDVITCExractLine_INFO(exMap);
				}
			}
			if (afd_vli_supported) {
				processAFDLines_Fields(exMap);
				changeAFDDependents(exMap);
			}
			// metadata line type for the detected format, -2 when there is none
			if (format_IN <= 2)
				tmp = 1;
			else if (format_IN <= 10)
				tmp = 0;
			else if (format_IN == 11)
				tmp = 2;
			else if (format_IN == 12)
				tmp = 3;
			else
				tmp = -2;

			// A new line type rebuilds the metadata line choices. If no format gave a type yet (-1
			// at start with no signal), type 0 is used so the descriptor still gets choices.
			if ((tmp != -2) && (metaDataLineType != tmp)) {
				metaDataLineType = tmp;
				updateMetaDataLine(exMap);
			} else if (metaDataLineType == -1) { // no signal on start
				metaDataLineType = 0;
				updateMetaDataLine(exMap);
			}

			// Both caches are decoded again with forceIt, because their displayed line offsets
			// depend on the format just set.
			process1A07(exMap, true);
			process1A10(exMap, true);
			exMap.put("avStatusIn", ServiceConstants.IntegerParams[format_IN]);

			processMetadataWarning2(exMap);
		}
	}
	private void updateMetaDataLine(HashMap exMap) {
		int min = getMetadataLineMin();
		int[] max = getMetadataLineMax();
		int defaultLine = metaDataLineType < 2 ? 10 : 12;

		MTParameter param = (MTParameter) parameters.get("aRs422MetaLine_INFO");
		MTChoiceInfo ch = (MTChoiceInfo) param.getValue();

		MTChoice[] choices = new MTChoice[max[metaDataLineType] + 1];
		for (int i = 0; i < max[metaDataLineType] + 1; i++) {
			if (min + i == defaultLine) {
				choices[i] = new MTChoice(String.valueOf(min + i) + " ( default )", null, true);
			} else {
				choices[i] = new MTChoice(String.valueOf(min + i), null, true);
			}
		}
		ch.choices = choices;
		exMap.put("aRs422MetaLine_INFO", param);
	}
	/**
	 * Bit i of byte 0 is the mute of AES pair i. Each changed bit is published and sent to that
	 * pair's mute alarm unchanged.
	 */
	private boolean _0071(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		muteByte = m[0];
		for (int i = 0; i < 8; i++) {
			int v = (m[0] & (1 << i)) == 0 ? 0 : 1;
			if (muteVal[i] != v) {
				muteVal[i] = v;
				exMap.put(AUD_MUTE_AES[i], ServiceConstants.IntegerParams[muteVal[i]]);
				dispatchAlarm(logID_Mute[i], v);
				ret = true;
			}
		}
		return ret;
	}
	/**
	 * Bit i of byte 0 is the swap of pair i; the byte is kept as the base for setSwap.
	 */
	private boolean _0077(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		swapByte = m[0];
		for (int i = 0; i < 8; i++) {
			int v = (m[0] & (1 << i)) == 0 ? 0 : 1;
			if (swapVal[i] != v) {
				swapVal[i] = v;
				exMap.put(AUD_SWAP_AES[i], ServiceConstants.IntegerParams[swapVal[i]]);
				ret = true;
			}
		}
		return ret;
	}
	/**
	 * The low three bits of byte 0 give the pair index and bit 7 of byte 1 its presence. Always
	 * returns true, even without a change.
	 */
	private boolean _009D(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		int idx = m[0] & 7;
		String key = AUD_PRESENCE[idx];
		int tmp = (m[1] & 0x80) == 0 ? 0 : 1;
		if (aesPresence[idx] != tmp) {
			aesPresence[idx] = tmp;
			exMap.put(key, ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AES[idx], tmp);
		}
		return true;
	}
	/**
	 * Byte 1 is used directly as the IntegerParams index and passed to the video test alarm.
	 */
	private boolean _00A9(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;

		if (testVal != m[1]) {
			testVal = m[1];
			exMap.put("vTest", ServiceConstants.IntegerParams[testVal]);
			dispatchAlarm(logID_Test_V, testVal);

			// The combined test status is computed only once the audio test byte has left its
			// sentinel.
			if (testAesByte != (byte) 0xf6)
				processLogTest(exMap);
			return true;
		}
		return false;
	}
	/**
	 * Byte 0 is used directly as the choice index for the two embedding widths.
	 */
	private boolean _00BC(MTDensiteCommand message, HashMap exMap) {
		if (embedAudVal != message.message[0]) {
			embedAudVal = message.message[0];
			exMap.put("aEmbedType", ServiceConstants.IntegerParams[embedAudVal]);
			return true;
		}
		return false;
	}
	private boolean _00D7(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		int v = m[0] & 1;
		if (autoBlackVal != v) {
			autoBlackVal = v;
			exMap.put("vAutoBlack", ServiceConstants.IntegerParams[v]);
			return true;
		}
		return false;
	}
	/**
	 * Four group sources are read with valueOfColumn. Values outside 0..5 are ignored. The RS422
	 * choice availability and the SD metadata warning are evaluated again on every reply, whether
	 * or not anything changed.
	 */
	private boolean _00DA(MTDensiteCommand message, HashMap exMap) {

		byte[] m = message.message;

		boolean ret = false;
		for (int i = 0; i < 4; i++) {
			int v = valueOfColumn(m, 0, 3, i);
			if ((aesInSourceVal[i] != v) && (v >= 0) && (v <= 5)) {
				aesInSourceVal[i] = v;
				exMap.put(AUD_ASSIGN_GRP[i], ServiceConstants.IntegerParams[aesInSourceVal[i]]);
				ret = true;
			}
		}
		processRs422Selections(exMap);
		processMetadataWarning2(exMap);

		return ret;
	}
	/**
	 * Caches the reply so process1A07 can decode it again when the format changes.
	 */
	private boolean _1A07(MTDensiteCommand message, HashMap exMap) {
		_1A07Bytes = message.message;

		return process1A07(exMap, false);
	}
	/**
	 * Bit 6 is LTC embedding, bit 5 VITC duplicate and the low five bits the DVITC line. forceIt
	 * republishes every field even when unchanged. Returns false only when no reply has been
	 * cached.
	 */
	private boolean process1A07(HashMap exMap, boolean forceIt) {
		if (_1A07Bytes == null)
			return false;

		boolean ret = false;

		int v = (_1A07Bytes[0] & 0x40) == 0 ? 0 : 1;
		if ((embedLTC != v) || forceIt) {
			embedLTC = v;
			exMap.put("dLtcEmbed", ServiceConstants.IntegerParams[embedLTC]);
			ret = true;
		}
		v = (_1A07Bytes[0] & 0x20) == 0 ? 0 : 1;
		if ((dvticDuplicate != v) || forceIt) {
			dvticDuplicate = v;
			exMap.put("dVITCDuplicate", ServiceConstants.IntegerParams[dvticDuplicate]);
			ret = true;
		}
		v = _1A07Bytes[0] & 0x1f;
		if ((dvitcLine != v) || forceIt) {
			dvitcLine = v;
			v = inFormat_SD == 0 ? dvitcLine - 10 : dvitcLine - 7;
			if (v < 0)
				v = 0;
			exMap.put("dDVITCLine", ServiceConstants.IntegerParams[v]);
			ret = true;
		}
		if (dvitcLine == 0)
			_1A06Byte = (byte) ((_1A07Bytes[0] | 0xa));
		else _1A06Byte = _1A07Bytes[0];

		return ret;
	}
	/**
	 * Byte 2 is the raw delay step 0..6; other values are ignored. In progressive formats the
	 * index is halved, so raw 4 shows as 2.
	 */
	private boolean _00E0(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		int v = m[2];

		if ((audioDelayVal != v) && (v >= 0) && (v <= 6)) {
			audioDelayVal = v;
			if (delayProgressif) {
				exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal / 2]);
			} else {
				exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal]);
			}
			return true;
		}
		return false;
	}
	/**
	 * Raw values 2, 4 and 6 become indices 1, 2 and 3, and anything else 0, the inverse of
	 * setLtcDelay.
	 */
	private boolean _00E3(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		int v = m[2];

		if (v == 2)
			v = 1;
		else if (v == 4)
			v = 2;
		else if (v == 6)
			v = 3;
		else
			v = 0;

		if (ltcDelayVal != v) {
			ltcDelayVal = v;
			exMap.put("dLtcAtcDelay", ServiceConstants.IntegerParams[ltcDelayVal]);
			return true;
		}
		return false;
	}
	/**
	 * Bit 0 of each of the first four bytes is one group's presence. The group alarm gets the
	 * inverse, so a missing group dispatches 1.
	 */
	private boolean _00E9(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;

		for (int i = 0; i < 4; i++) {
			int v = m[i] & 1;
			if (audioGrpPres[i] != v) {
				audioGrpPres[i] = v;
				exMap.put(AUD_GRP[i], ServiceConstants.IntegerParams[audioGrpPres[i]]);
				dispatchAlarm(logID_Grps[i], v == 0 ? 1 : 0);
				ret = true;
			}
		}
		return ret;
	}
	/**
	 * Bit 1 of byte 0 is LTC input presence; the alarm gets 1 when no LTC is detected.
	 */
	private boolean _00EB(MTDensiteCommand message, HashMap exMap) {
		int v = (message.message[0] & 2) == 0 ? 0 : 1;

		if (ltcInVal != v) {
			ltcInVal = v;
			exMap.put("dLTCMonitoring", new MTParameter(new Integer(ltcInVal), 1, true, 1));
			dispatchAlarm(logID_LtcIn, ltcInVal == 0 ? 1 : 0);
			return true;
		}
		return false;
	}
	/**
	 * Only three-byte replies are accepted. Byte 2 holds one test bit per pair and becomes the
	 * base for setTestAes. The combined status is computed only when something changed and the
	 * video test value is known.
	 */
	private boolean _00B3(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		if (m.length != 3)
			return false;
		boolean ret = false;
		testAesByte = m[2];
		for (int i = 0; i < 8; i++) {
			int v = (testAesByte & (1 << i)) == 0 ? 0 : 1;
			if (testAesVal[i] != v) {
				testAesVal[i] = v;
				exMap.put(AUD_TEST_AES[i], ServiceConstants.IntegerParams[v]);
				dispatchAlarm(logID_TestAudioAES[i], v);
				ret = true;
			}
		}
		if (ret && (testVal != -1)) {
			processLogTest(exMap);
		}
		return ret;
	}
	/**
	 * Byte 0 gives each pair's format bit and byte 1 its encoding bit. An encoding change also
	 * enables or disables that pair's audio controls.
	 */
	private boolean _00C2(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		for (int i = 0; i < 8; i++) {
			int v = (m[0] & (1 << i)) == 0 ? 0 : 1;
			if (aesFormatVal[i] != v) {
				aesFormatVal[i] = v;
				exMap.put(AUD_FORMAT_AES[i], ServiceConstants.IntegerParams[aesFormatVal[i]]);
				ret = true;
			}
			v = (m[1] & (1 << i)) == 0 ? 0 : 1;
			if (aesEnAudioVal[i] != v) {
				aesEnAudioVal[i] = v;
				exMap.put(AUD_ENCODING_AES[i], ServiceConstants.IntegerParams[aesEnAudioVal[i]]);
				updatePcmDependents(i, exMap);
				ret = true;
			}
		}
		return ret;
	}
	/**
	 * The swap, both phase and both level controls of a pair are enabled only while its encoding
	 * bit is 0, the first entry of the encoding descriptor.
	 */
	private void updatePcmDependents(int aesIdx, HashMap exMap) {
		boolean enable = aesEnAudioVal[aesIdx] == 0;
		changeParam(AUD_SWAP_AES_I[aesIdx], enable, exMap);
		changeParam(AUDIO_PHASE_KEYS_I[aesIdx * 2], enable, exMap);
		changeParam(AUDIO_PHASE_KEYS_I[aesIdx * 2 + 1], enable, exMap);
		changeParam(AUDIO_LVL_KEYS_I[aesIdx * 2], enable, exMap);
		changeParam(AUDIO_LVL_KEYS_I[aesIdx * 2 + 1], enable, exMap);
	}
	/**
	 * Passes the key's stored descriptor and the enable state to changeParamInfo. A null result
	 * leaves exMap unchanged.
	 */
	private void changeParam(String key_I, boolean enable, HashMap exMap) {
		MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get(key_I), enable, null);
		if (p != null)
			exMap.put(key_I, p);

	}
	/**
	 * Each pair's mode comes from valueOfColumn; any value above 4 is shown as the sixth
	 * descriptor entry (5).
	 */
	private boolean _00C5(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		for (int i = 0; i < 8; i++) {
			int v = valueOfColumn(m, 0, 4, i);
			if (v > 4)
				v = 5;
			if (aesEncodVal[i] != v) {
				aesEncodVal[i] = v;
				exMap.put(AUD_Mode_Data_AES[i], ServiceConstants.IntegerParams[aesEncodVal[i]]);
				ret = true;
			}
		}
		return ret;
	}
	/**
	 * Converts the card's emphasis code into the descriptor index: 4 gives 1, 6 gives 2, 7 gives 3
	 * and anything else 0.
	 */
	private int getEmphVal(int v) {
		if (v == 4)
			return 1;
		else if (v == 6)
			return 2;
		else if (v == 7)
			return 3;
		return 0;
	}


    /**
     * Reads one emphasis column per pair with valueOfColumn and publishes only the pairs whose
     * converted index changed.
     */
    private boolean _00C8(final MTDensiteCommand message, final HashMap exMap) {
        byte[] m = message.message;
        boolean ret = false;
        for (int i = 0; i < 8; ++i) {
            int v = getEmphVal(valueOfColumn(m, 0, 3, i));
            if (aesEmphVal[i] != v) {
                aesEmphVal[i] = v;
                exMap.put(AUD_EMPHASIS_AES[i], ServiceConstants.IntegerParams[aesEmphVal[i]]);
                ret = true;
            }
        } // for
        return ret;
    }
    /**
     * Each pair has a bypass column and a length column. The length code maps through one of two
     * tables depending on the bypass value. With bypass 1 and length code 5 the result is 9, the
     * last entry; with bypass 0 and code 5 it is 5, the sixth entry.
     */
    private int getLen(byte[] b, int idx) {
        int v1 = DensiteByteParser.valueOfColumn(b, 0, 3, idx); // bypass
        int v2 = DensiteByteParser.valueOfColumn(b, 3, 3, idx); // length
        int ret = 0;
        if (v1 != 0 && v1 != 2) {
            switch (v2) {
            case 0:
                ret = 0;
                break;
            case 1:
                ret = 8;
                break;
            case 2:
                ret = 7;
                break;
            case 3:
                ret = 6;
                break;
            case 4:
                ret = 5;
                break;
            case 5:
                ret = 9;
                break;
            default:
                break;
            }
        } else {
            switch (v2) {
            case 0:
                ret = 0;
                break;
            case 1:
                ret = 4;
                break;
            case 2:
                ret = 3;
                break;
            case 3:
                ret = 2;
                break;
            case 4:
                ret = 1;
                break;
            case 5:
                ret = 5;
                break;
            default:
                break;
            } // switch
        } // else
        return ret;
    }
    /**
     * Publishes only the pairs whose derived word-length index changed.
     */
    private boolean _00CE(final MTDensiteCommand message, final HashMap exMap) {
        byte[] m = message.message;
        boolean ret = false;
        for (int i = 0; i < 8; ++i) {
            int v = getLen(m, i);
            if (aesLenVal[i] != v) {
                aesLenVal[i] = v;
                exMap.put(AUD_WORD_LEN_AES[i], ServiceConstants.IntegerParams[aesLenVal[i]]);
                ret = true;
            }
        }
        return ret;
    }
    /**
     * The raw selection is published, and the MSB adapter is updated before exMap is filled.
     */
    private boolean _1A40(final MTDensiteCommand message, final HashMap exMap) {
        if (monitorSelectionVal != message.message[0]) {
            monitorSelectionVal = message.message[0];
            updateSrcSelection();
            exMap.put("aSelMntr", new MTParameter(new Integer(monitorSelectionVal), 1, true, 1));
            return true;
        }
        return false;
    }
    /**
     * Byte 0 is used directly as the loop-test choice index.
     */
    private boolean _1A03(final MTDensiteCommand message, final HashMap exMap) {
        if (tcLoopVal != message.message[0]) {
            tcLoopVal = message.message[0];
            exMap.put("aTCLoopTest", ServiceConstants.IntegerParams[tcLoopVal]);
            return true;
        }
        return false;
    }
    /*
     * 0x1A
     */
    private boolean _1A10(final MTDensiteCommand message, final HashMap exMap) {
        // Cached so process1A10 can decode it again with forceIt after a format change.
        rs422Message = message.message;
        return process1A10(exMap, false);
    }
    /**
     * Decodes embed mode (bits 0 and 1, 3 read as 0), baud rate (bit 2), parity (bits 3 and 4, 3
     * read as 0) and the metadata line (low five bits of byte 1) into an offset from the line
     * minimum. Nothing is done until both the reply and the line type are known.
     */
    private boolean process1A10(final HashMap exMap, final boolean forceIt) {
        if (rs422Message != null && metaDataLineType != -1) {
            boolean ret = false;
            int tmp = rs422Message[0] & 3;
            if (tmp > 2) {
                tmp = 0;
            }
            if (rs422EmbedVal != tmp || forceIt) {
                rs422EmbedVal = tmp;
                // SD input without VLI support falls back to mode 0
                if(rs422EmbedVal == 2 && (format_IN == 11 || format_IN == 12) && !afd_vli_supported){
                    rs422EmbedVal = 0;
                }
                exMap.put("aRs422Embed", ServiceConstants.IntegerParams[rs422EmbedVal]);

                // A mode change also changes which of the line, rate and parity controls are
                // active.
                processMetaDataStatus(exMap);
                ret = true;
            }
            // The SD warning depends on the embed mode, so it is evaluated on every reply.
            processMetadataWarning2(exMap);
            tmp = (rs422Message[0] & 4) == 0 ? 0 : 1; // baudRate
            if (rs422RateVal != tmp || forceIt) {
                rs422RateVal = tmp;
                exMap.put("aRs422BaudRate", ServiceConstants.IntegerParams[rs422RateVal]);
                ret = true;
            }
            tmp = (rs422Message[0] >> 3) & 3; // parity
            if (tmp == 3) {
                tmp = 0;
            }
            if (rs422ParityVal != tmp || forceIt) {
                rs422ParityVal = tmp;
                exMap.put("aRs422Parity", ServiceConstants.IntegerParams[rs422ParityVal]);
                ret = true;
            }
            tmp = (rs422Message[1] & 31) - getMetadataLineMin();// metadata line (lineMin --> lineMax)
            int[] max = getMetadataLineMax();
            if (tmp < 0) {
                tmp = 0;
            } else if (tmp > max[metaDataLineType]) {
                tmp = max[metaDataLineType];
            }
            if (rs422Line != tmp || forceIt) {
                rs422Line = tmp;
                exMap.put("aRs422MetaLine", ServiceConstants.IntegerParams[rs422Line]);
                ret = true;
            }
            return ret;
        }
        return false;
    }
    /**
     * The warning is 1 only for an SD input (index 11 or 12) with embed mode 1, and it is
     * published only when it changes.
     */
    private void processMetadataWarning2(final Map exMap){
        // warning2 activates when Metadata external selected in a SD card
        boolean isSD = (format_IN == 11 || format_IN == 12);
        int tmp = 0;
        if (isSD && rs422EmbedVal == 1) { // now external
            tmp = 1;
        }
        if (mdWarning2 != tmp) {
            mdWarning2 = tmp;
            exMap.put("dMetadataWarning2", ServiceConstants.IntegerParams[mdWarning2]);
        }
    }
    /**
     * The line control is active only in embed mode 2; baud rate and parity only in embed mode 1.
     */
    private void processMetaDataStatus(final HashMap exMap) {
        MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("aRs422MetaLine_INFO"),
            (rs422EmbedVal == 2), null);
        if (p != null) {
            exMap.put("aRs422MetaLine_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("aRs422BaudRate_INFO"),
            (rs422EmbedVal == 1), null);
        if (p != null) {
            exMap.put("aRs422BaudRate_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("aRs422Parity_INFO"),
            (rs422EmbedVal == 1), null);
        if (p != null) {
            exMap.put("aRs422Parity_INFO", p);
        }
    }
    /**
     * Bit 0 is the GPI mode. On a change the two GPI embed controls are enabled or disabled.
     */
    private boolean _1311(final MTDensiteCommand message, final HashMap exMap) {
        byte b = message.message[0];
        int v = b & 1;
        if (gpiModeVal != v) {
            gpiModeVal = v;
            exMap.put("dGPIEmbedMode", ServiceConstants.IntegerParams[gpiModeVal]);
            processEmbedGpiStatus(exMap);
            return true;
        }
        return false;
    }
    /**
     * Both GPI embed controls are active only while the GPI mode is 0.
     */
    private void processEmbedGpiStatus(final HashMap exMap) {
        MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dGPIEmbed1_INFO"),
            (gpiModeVal == 0), null);
        if (p != null) {
            exMap.put("dGPIEmbed1_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dGPIEmbed2_INFO"),
            (gpiModeVal == 0), null);
        if (p != null) {
            exMap.put("dGPIEmbed2_INFO", p);
        }
    }
    /**
     * Bits 0 and 1 of byte 0 are the two GPI embed values. setGPI recombines them when sending.
     */
    private boolean _1A20(final MTDensiteCommand message, final HashMap exMap) {
        boolean ret = false;
        byte b = message.message[0];
        int v = b & 1;
        if (gpiEmbedVal[0] != v) {
            gpiEmbedVal[0] = v;
            exMap.put("dGPIEmbed1", ServiceConstants.IntegerParams[gpiEmbedVal[0]]);
            ret = true;
        }
        v = (b & 2) == 0 ? 0 : 1;
        if (gpiEmbedVal[1] != v) {
            gpiEmbedVal[1] = v;
            exMap.put("dGPIEmbed2", ServiceConstants.IntegerParams[gpiEmbedVal[1]]);
            ret = true;
        }
        return ret;
    }
    /**
     * Bit i is the sample-rate conversion of pair i. The byte is kept as the base for setSRConv.
     */
    private boolean _1A30(final MTDensiteCommand message, final HashMap exMap) {
        boolean ret = false;
        aesSRByte = message.message[0];
        for (int i = 0; i < 8; ++i) {
            int v = (aesSRByte & (1 << i)) == 0 ? 0 : 1;
            if (aesSRConvVal[i] != v) {
                aesSRConvVal[i] = v;
                exMap.put(AUD_SAMPLE_RATE_CONV_AES[i], ServiceConstants.IntegerParams[aesSRConvVal[i]]);
                ret = true;
            }
        }
        return ret;
    }
    // byte 0: AES index, bytes 1-2: channel levels, byte 3: lock and phase invert bits
    private boolean _1241(final MTDensiteCommand message, final HashMap exMap) {
        // The low four bits give the pair index; 8 to 15 are rejected before anything is stored.
        int tmp;
        int idxAes = message.message[0] & 15;
        if (idxAes < 0 || idxAes > 7) {
            return false;
        }
        // Storing the whole reply lets the level, lock and phase setters resend the other fields
        // unchanged.
        AES_PROC[idxAes] = message.message;
        int idxCh1 = idxAes * 2;
        int idxCh2 = idxAes * 2 + 1;

        // Java bytes are signed, so adding 256 restores 0..255; for example -40 becomes 216.
        int val = message.message[1];
        if (val < 0) {
            val += 256;
        }
        // The level object converts the raw value, and Integer.MAX_VALUE is treated as nothing to
        // publish.
        val = param_AP_LVL[idxCh1].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            exMap.put(AUDIO_LVL_KEYS[idxCh1], new MTParameter(new Integer(val), 1, true, 1));
        }
        val = message.message[2];
        if (val < 0) {
            val += 256;
        }
        val = param_AP_LVL[idxCh2].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            exMap.put(AUDIO_LVL_KEYS[idxCh2], new MTParameter(new Integer(val), 1, true, 1));
        }
        // Bit 4 of byte 3 is the lock. When lock turns on, the left minus right difference is
        // stored: with 200 and 180 the difference is 20.
        tmp = (message.message[3] & 16) == 0 ? 0 : 1;
        if (ap_Lock[idxAes] != tmp) {
            ap_Lock[idxAes] = tmp;
            exMap.put(AUDIO_LOCK_KEYS[idxAes], ServiceConstants.IntegerParams[tmp]);
            if (ap_Lock[idxAes] == 1) {
                diff_val[idxAes] = param_AP_LVL[idxCh1].getValue() - param_AP_LVL[idxCh2].getValue();
            }
        }
        // Bit 1 is the first channel's invert and bit 0 the second's, the same layout setPhaseInv
        // writes.
        tmp = (message.message[3] & 2) == 0 ? 0 : 1;
        if (ap_invert[idxCh1] != tmp) {
            ap_invert[idxCh1] = tmp;
            exMap.put(AUDIO_PHASE_KEYS[idxCh1], ServiceConstants.IntegerParams[tmp]);
        }
        tmp = (message.message[3] & 1) == 0 ? 0 : 1;
        if (ap_invert[idxCh2] != tmp) {
            ap_invert[idxCh2] = tmp;
            exMap.put(AUDIO_PHASE_KEYS[idxCh2], ServiceConstants.IntegerParams[tmp]);
        }
        return true;
    }
    /**
     * Enable rules for name-dropper and GPI controls. The display flags and GPI status need mode
     * 1; GPI mode needs an SD input or mode 0; the GPI embed controls need SD or both modes 0.
     */
    private void processNamedropStatus(final HashMap exMap) {
        MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dNameDropTime_INFO"),
            (namedrop_mode == 1), null);
        if (p != null) {
            exMap.put("dNameDropTime_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dNameDropCrawl_INFO"),
            (namedrop_mode == 1), null);
        if (p != null) {
            exMap.put("dNameDropCrawl_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dNameDropAnimation_INFO"),
            (namedrop_mode == 1), null);
        if (p != null) {
            exMap.put("dNameDropAnimation_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dNameDropGPI1_INFO"),
            (namedrop_mode == 1), null);
        if (p != null) {
            exMap.put("dNameDropGPI1_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dGPIEmbedMode_INFO"), (format_IN == 11
            || format_IN == 12 || namedrop_mode == 0), null);
        if (p != null) {
            exMap.put("dGPIEmbedMode_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dGPIEmbed1_INFO"), (format_IN == 11
            || format_IN == 12 || (namedrop_mode == 0 && gpiModeVal == 0)), null);
        if (p != null) {
            exMap.put("dGPIEmbed1_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dGPIEmbed2_INFO"), (format_IN == 11
            || format_IN == 12 || (namedrop_mode == 0 && gpiModeVal == 0)), null);
        if (p != null) {
            exMap.put("dGPIEmbed2_INFO", p);
        }
    }
    /**
     * Sets a service parameter.
     * @param paramID The service parameter id.
     * @param type The kind of change.
     * @param val The parameter value.
     */
    protected void setParam(final Object paramID, final String type, final Object val) {
        // Handlers run under the serviceCommands lock, so two parameter changes never run at once
        // through this path. A handler that throws has its trace printed, and the key is then
        // compared with the built-in keys below.
        synchronized (serviceCommands) {
            Object x = serviceCommands.get(paramID);
            if (x != null) {
                Method m = (Method)x;
                try {
                    m.invoke(this, new Object[] {
                        type, val});
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String key = paramID.toString();
            // Keys handled here and not in the table: factory load (matched without regard to
            // case), profile writes and the two AFD preset keys, each routed to the legacy or
            // AFD/VLI variant.
            if (key.equalsIgnoreCase("dLoadFactory")) {
                loadFactory(val, type, key);
            } else if (key.equals("dProfile")) {
                setProfileData((MTProfileData)val);
            } else if (key.equals("afdPresets")) {
                if (afd_vli_supported) {
                    setAfdPresets2((Vector)val);
                } else {
                    setAfdPresets((Vector)val);
                }
            } else if (key.equals("afdPreset")) {
                if (afd_vli_supported) {
                    setAfdPreset2((int[])val);
                } else {
                    setAfdPreset((int[])val);
                }
            }
        }
    }
    /**
     * Only values 0 and 1 with a SET or INC change start the load. The service publishes 1, sends
     * the factory command, then publishes 0 again after waitAndSend.
     */
    private void loadFactory(final Object val, final String type, final String key) {
        int v = ((Integer)val).intValue();
        if (v >= 0 && v <= 1) {
            if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
                checkWaitTime();
                isLoaded = true;
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put("dLoadFactory", getLoad_V(null));
                }
                notifyProxyListeners();
                byte[] msg = new byte[2];
                msg[0] = 0;
                msg[1] = 28;
                setCommand(28, msg, key, false);
                // Cleared before waitAndSend so the value it republishes is 0.
                isLoaded = false;
                waitAndSend("dLoadFactory");
            }
        }
    }
    /**
     * Keeps the slot locally and publishes it. No command is sent; loadConfig and saveConfig send
     * the slot.
     */
    private void setUserMode(final String type, final Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), userMode, 0, 4);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        userMode = v;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
        }
        notifyProxy();
    }
    /**
     * Keeps at least three seconds between preset operations: if the last one was 1200 ms ago it
     * sleeps 1800 ms. The stored time is the time taken before sleeping.
     */
    private void checkWaitTime() {
        long t = System.currentTimeMillis();
        long waitTime = t - lastPresetTime;
        if (waitTime < 3000) {
            try {
                Thread.sleep(3000 - waitTime);
            } catch (Exception ex) {
                log.error("loadConfig", ex);
            }
        }
        lastPresetTime = t;
    }
    /**
     * Sends 0x1133 with the user slot in byte 2, bracketed by the same busy flag sequence as
     * loadFactory.
     */
    private void loadConfig(final String type, final Object val) {
        int v = ((Integer)val).intValue();
        if (v >= 0 && v <= 1) {
            if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
                checkWaitTime();
                isLoaded = true;
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put("dLoadConfig", getLoad_V(null));
                }
                notifyProxyListeners();
                byte[] msg = new byte[3];
                msg[0] = 17;
                msg[1] = 51;
                msg[2] = (byte)userMode;
                setCommand(0x1133, msg, "dLoadConfig", false);
                isLoaded = false;
                waitAndSend("dLoadConfig");
            }
        }
    }
    /**
     * Sends 0x1134 with the user slot, bracketed the same way as loadConfig.
     */
    private void saveConfig(final String type, final Object val) {
        int v = ((Integer)val).intValue();
        if (v >= 0 && v <= 1) {
            if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
                checkWaitTime();
                isLoaded = true;
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put("dSaveConfig", getLoad_V(null));
                }
                notifyProxyListeners();
                byte[] msg = new byte[3];
                msg[0] = 17;
                msg[1] = 52;
                msg[2] = (byte)userMode;
                setCommand(0x1134, msg, "dSaveConfig", false);
                isLoaded = false;
                waitAndSend("dSaveConfig");
            }
        }
    }
    /**
     * The argument is not used; the result is 1 while isLoaded is set and 0 otherwise, wrapped as
     * a parameter.
     */
    private Object getLoad_V(final Object item) {
        Integer val;
        if (isLoaded) {
            val = new Integer(1);
        } else {
            val = new Integer(0);
        }
        return new MTParameter(val, 1, true, 2);
    }
    /**
     * Waits on syncWait for up to a second, then replaces the key's value in ServiceStateTable and
     * notifies listeners so clients see the operation end.
     */
    private void waitAndSend(final String key) {
        try {
            synchronized (syncWait) {
                syncWait.wait(1000);
            }
            synchronized (ServiceStateTable) {
                if (ServiceStateTable.get(key) != null) {
                    ServiceStateTable.remove(key);
                }
                ServiceStateTable.put(key, getLoad_V(null));
            }
            notifyProxyListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setMute_0(String type, Object val) {
        setMute(0, "aMuteAES1", type, val);
    }
    private void setMute_1(String type, Object val) {
        setMute(1, "aMuteAES2", type, val);
    }
    private void setMute_2(String type, Object val) {
        setMute(2, "aMuteAES3", type, val);
    }
    private void setMute_3(String type, Object val) {
        setMute(3, "aMuteAES4", type, val);
    }
    private void setMute_4(String type, Object val) {
        setMute(4, AUD_MUTE_AES[4], type, val);
    }
    private void setMute_5(String type, Object val) {
        setMute(5, AUD_MUTE_AES[5], type, val);
    }
    private void setMute_6(String type, Object val) {
        setMute(6, AUD_MUTE_AES[6], type, val);
    }
    private void setMute_7(String type, Object val) {
        setMute(7, AUD_MUTE_AES[7], type, val);
    }
    /**
     * Turns the request into 0 or 1 for this pair, writes it into bit idx of the last mute byte so
     * the other pairs keep their state, and sends the byte as {0, 114, b}.
     */
    private void setMute(int idx, String key, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), muteVal[idx], 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        byte b = DensiteByteParser.insertBitInByte(muteByte, v, idx);
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = 114;
        msg[2] = b;
        setCommand(114, msg, key, false);
    }
    private void setSwap_0(String type, Object val) {
        setSwap(0, "aSwapAES1", type, val);
    }
    private void setSwap_1(String type, Object val) {
        setSwap(1, "aSwapAES2", type, val);
    }
    private void setSwap_2(String type, Object val) {
        setSwap(2, "aSwapAES3", type, val);
    }
    private void setSwap_3(String type, Object val) {
        setSwap(3, "aSwapAES4", type, val);
    }
    private void setSwap_4(String type, Object val) {
        setSwap(4, AUD_SWAP_AES[4], type, val);
    }
    private void setSwap_5(String type, Object val) {
        setSwap(5, AUD_SWAP_AES[5], type, val);
    }
    private void setSwap_6(String type, Object val) {
        setSwap(6, AUD_SWAP_AES[6], type, val);
    }
    private void setSwap_7(String type, Object val) {
        setSwap(7, AUD_SWAP_AES[7], type, val);
    }


	/**
	 * Same read-modify-write as setMute on the swap byte, sent in five bytes whose last two are
	 * zero.
	 */
	private void setSwap(int aud_idx, String groupInternalCommand, String cmd, Object newVal) {
		int newAudioVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), swapVal[aud_idx], 0, 1);
		if (newAudioVal == Integer.MAX_VALUE) {
			return;
		}


		// insertion dans le byte
		byte _3rdByte = DensiteByteParser.insertBitInByte(swapByte, newAudioVal, aud_idx);
		byte data[] = new byte[5];
		data[0] = 0;
		data[1] = 0x78;
		data[2] = _3rdByte;
		data[3] = 0;
		data[4] = 0;
		setCommand(0x78, data, groupInternalCommand, false);
	}
	/**
	 * The test value goes in byte 3 of the five-byte command; bytes 2 and 4 are zero.
	 */
	private void setTest(String cmd, Object newVal) {
		int newTestVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), testVal, 0, 1);
		if (newTestVal == Integer.MAX_VALUE) {
			return;
		}

		byte data[] = new byte[5];
		data[0] = 0;
		data[1] = (byte) 0xAA;
		data[2] = 0;
		data[3] = (byte) newTestVal;
		data[4] = 0;

		setCommand(0xAA, data, "vTest", false);
	}
	/**
	 * Only the two embedding widths, 0 and 1, are accepted.
	 */
	private void setAudioEmbed(String cmd, Object newVal) {
		int newAudEmbedVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), embedAudVal, 0, 1);
		if (newAudEmbedVal == Integer.MAX_VALUE) {
			return;
		}

		byte data[] = new byte[3];
		data[0] = 0;
		data[1] = (byte) 0xBD;
		data[2] = (byte) newAudEmbedVal;

		setCommand(0xBD, data, "aEmbedType", false);
	}
	private void setAutoBlack(String cmd, Object newVal) {
		int newAutoB = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), autoBlackVal, 0, 1);
		if (newAutoB == Integer.MAX_VALUE) {
			return;
		}

		byte data[] = new byte[3];
		data[0] = 0;
		data[1] = (byte) 0xD8;
		data[2] = (byte) newAutoB;

		setCommand(0xD8, data, "vAutoBlack", false);
	}
	private void setAssignGrp_0(String cmd, Object newVal) {
		setAesInSource(0, AUD_ASSIGN_GRP[0], cmd, newVal);
	}
	private void setAssignGrp_1(String cmd, Object newVal) {
		setAesInSource(1, AUD_ASSIGN_GRP[1], cmd, newVal);
	}
	private void setAssignGrp_2(String cmd, Object newVal) {
		setAesInSource(2, AUD_ASSIGN_GRP[2], cmd, newVal);
	}
	private void setAssignGrp_3(String cmd, Object newVal) {
		setAesInSource(3, AUD_ASSIGN_GRP[3], cmd, newVal);
	}
	/**
	 * The group number is sent one-based: group index 0 goes out as 1, followed by the source
	 * 0..5.
	 */
	private void setAesInSource(int idx, String groupInternalCommand, String cmd, Object newVal) {

		int newAESInVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), aesInSourceVal[idx], 0, 5);
		if (newAESInVal == Integer.MAX_VALUE) {
			return;
		}

		byte data[] = new byte[4];
		data[0] = 0;
		data[1] = (byte) 0xDB;
		data[2] = (byte) (idx + 1);
		data[3] = (byte) newAESInVal;

		setCommand(0xDB, data, groupInternalCommand, false);

	}
	public void setTC_Line(String cmd, Object newVal) {

		int tmpVal = ((Integer) newVal).intValue();

		// Format SD
		if (this.inFormat_SD == 0) {
			// The current value is also expressed as an offset, so increments work in the same
			// index space the UI shows.
			tmpVal = DensiteByteParser.getNewIntVal(cmd, tmpVal, dvitcLine - 10, 0, 10);
		}
		// Format SDI
		else {
			tmpVal = DensiteByteParser.getNewIntVal(cmd, tmpVal, dvitcLine - 7, 0, 15);
		}

		if (tmpVal == Integer.MAX_VALUE) {
			return;
		}

		// Format SD
		if (this.inFormat_SD == 0) {
			tmpVal = tmpVal + 10;
		}
		// Format SDI
		else {
			tmpVal = tmpVal + 7;
		}

		byte _2ndbyte = (byte) ((embedLTC << 6) | (dvticDuplicate << 5) | tmpVal);
		byte[] data = new byte[3];
		data[0] = 0x1A;
		data[1] = 0x08;
		data[2] = _2ndbyte;

		setCommand(0x1A08, data, "dDVITCLine", false);

	}
	/**
	 * Writes bit 5 of the base byte prepared by process1A07 and sends it with the same opcode as
	 * the line setter.
	 */
	private void setTC_Duplicate(String cmd, Object newVal) {
		int dupVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), dvticDuplicate, 0, 1);
		if (dupVal == Integer.MAX_VALUE) {
			return;
		}

		byte _2ndByte = DensiteByteParser.insertBitInByte(_1A06Byte, dupVal, 5);

		byte data[] = new byte[3];
		data[0] = 0x1A;
		data[1] = 0x08;
		data[2] = _2ndByte;

		setCommand(0x1A08, data, "dVITCDuplicate", false);
	}
	/**
	 * Writes bit 6 of the same base byte, keeping the line and duplicate bits.
	 */
	private void setTC_Inserion(String cmd, Object newVal) {
		int linVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), embedLTC, 0, 1);
		if (linVal == Integer.MAX_VALUE) {
			return;
		}

		byte _2ndByte = DensiteByteParser.insertBitInByte(_1A06Byte, linVal, 6);

		byte data[] = new byte[3];
		data[0] = 0x1A;
		data[1] = 0x08;
		data[2] = _2ndByte;

		setCommand(0x1A08, data, "dLtcEmbed", false);
	}
	/**
	 * In progressive formats the UI index 0..3 is doubled to raw steps 0, 2, 4, 6; otherwise the
	 * raw step 0..6 is sent. For example index 2 while progressive sends 4.
	 */
	private void setAudioDelay(String cmd, Object newVal) {
		
		int newAudioDelVal;
		if(delayProgressif){
			newAudioDelVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), audioDelayVal/2, 0, 3);
		}else{
			newAudioDelVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), audioDelayVal, 0, 6);
		}
		if (newAudioDelVal == Integer.MAX_VALUE) {
			return;
		}
		if(delayProgressif){
			//Delay progressif
			newAudioDelVal*=2;
		}

		byte data[] = new byte[5];
		data[0] = 0;
		data[1] = (byte) 0xE1;
		data[2] = 0;
		data[3] = 0;
		data[4] = (byte) newAudioDelVal;

		setCommand(0xE1, data, "aGlobalDelay", false);
	}
	/**
	 * The index 0..3 is sent doubled in byte 4, the inverse of _00E3.
	 */
	private void setLtcDelay(String cmd, Object newVal) {
		int newDelVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), ltcDelayVal, 0, 3);
		if (newDelVal == Integer.MAX_VALUE) {
			return;
		}

		byte data[] = new byte[5];
		data[0] = 0;
		data[1] = (byte) 0xE4;
		data[2] = 0;
		data[3] = 0;
		data[4] = (byte) (newDelVal * 2);

		setCommand(0xE4, data, "dLtcAtcDelay", false);
	}
	private void setTestAes_0(String cmd, Object newVal) {
		setTestAes(0, AUD_TEST_AES[0], cmd, newVal);
	}
	private void setTestAes_1(String cmd, Object newVal) {
		setTestAes(1, AUD_TEST_AES[1], cmd, newVal);
	}
	private void setTestAes_2(String cmd, Object newVal) {
		setTestAes(2, AUD_TEST_AES[2], cmd, newVal);
	}
	private void setTestAes_3(String cmd, Object newVal) {
		setTestAes(3, AUD_TEST_AES[3], cmd, newVal);
	}
	private void setTestAes_4(String cmd, Object newVal) {
		setTestAes(4, AUD_TEST_AES[3], cmd, newVal);
	}
	private void setTestAes_5(String cmd, Object newVal) {
		setTestAes(5, AUD_TEST_AES[3], cmd, newVal);
	}
	private void setTestAes_6(String cmd, Object newVal) {
		setTestAes(6, AUD_TEST_AES[3], cmd, newVal);
	}
	private void setTestAes_7(String cmd, Object newVal) {
		setTestAes(7, AUD_TEST_AES[3], cmd, newVal);
	}
	/**
	 * Writes bit idx of the last test byte and sends it in byte 4 of the command, so the other
	 * pairs' test bits are resent as they are.
	 */
	private void setTestAes(int idx, String groupInternalCommand, String cmd, Object newVal) {
		int newTestAesVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), testAesVal[idx], 0, 1);
		if (newTestAesVal == Integer.MAX_VALUE) {
			return;
		}

		// Insertion dans le byte

		byte _5Byte = DensiteByteParser.insertBitInByte(testAesByte, newTestAesVal, idx);

		byte data[] = new byte[5];
		data[0] = 0;
		data[1] = (byte) 0xB4;
		data[2] = 0;
		data[3] = 0;
		data[4] = _5Byte;

		setCommand(0xB4, data, groupInternalCommand, false);
	}
	private void setMonitorSelection(String cmd, Object newVal) {

		// Selections 0..7 are accepted here, while the monitoring descriptor lists four choices.
		int monitorVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), monitorSelectionVal, 0, 7);
		if (monitorVal == Integer.MAX_VALUE) {
			return;
		}

		byte data[] = new byte[3];
		data[0] = 0x1A;
		data[1] = 0x42;
		data[2] = (byte) monitorVal;

		setCommand(0x1A42, data, "aSelMntr", false);
	}
	private void setTCLoop(String cmd, Object newVal) {

		int loopVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), tcLoopVal, 0, 1);
		if (loopVal == Integer.MAX_VALUE) {
			return;
		}

		byte data[] = new byte[3];
		data[0] = 0x1A;
		data[1] = 0x05;
		data[2] = (byte) loopVal;

		setCommand(0x1A05, data, "aTCLoopTest", false);
	}
	/**
	 * Each RS422 setter changes one field and sends it with the cached values of the other three,
	 * because all four travel in one command.
	 */
	private void setRS422Parity(String cmd, Object newVal) {
		int newV = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), rs422ParityVal, 0, 2);
		if (newV == Integer.MAX_VALUE) {
			return;
		}

		sendRs422Message(rs422EmbedVal, rs422RateVal, newV, rs422Line, "aRs422Parity");
	}
	private void setRS422Rate(String cmd, Object newVal) {
		int newV = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), rs422RateVal, 0, 1);
		if (newV == Integer.MAX_VALUE) {
			return;
		}

		sendRs422Message(rs422EmbedVal, newV, rs422ParityVal, rs422Line, "aRs422BaudRate");
	}
	private void setRS422Embed(String cmd, Object newVal) {
		int newV = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), rs422EmbedVal, 0, 2);
		if (newV == Integer.MAX_VALUE) {
			return;
		}

		sendRs422Message(newV, rs422RateVal, rs422ParityVal, rs422Line, "aRs422Embed");
	}
	private void setRS422Line(String cmd, Object newVal) {
		int[] maxVal = getMetadataLineMax();
		
		// The upper bound is the maximum offset for the current line type.
		int newV = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), rs422Line, 0, maxVal[metaDataLineType]);
		if (newV == Integer.MAX_VALUE) {
			return;
		}

		sendRs422Message(rs422EmbedVal, rs422RateVal, rs422ParityVal, newV, "aRs422MetaLine");
	}
	/**
	 * Builds the RS422 command: mode 2 forces rate 1 and parity 0, and the line offset becomes an
	 * absolute line. The second byte packs parity << 3 | rate << 2 | embed; for example parity 2,
	 * rate 1 and embed 1 give 0x10 | 0x04 | 0x01 = 0x15.
	 */
	private void sendRs422Message(int embedVal, int rateVal, int parityVal, int lineVal, String cmd) {

		if (embedVal == 2) {
			rateVal = 1;
			parityVal = 0;
		}

		// The line is sent as an absolute number: the offset plus 9, or plus 12 for line type 2,
		// and also for type 3 when AFD/VLI is supported (plus 8 for type 3 from version 211).
		// Example: offset 3 with type 2 is sent as 15.
		int addVal = 9;
		if (afd_vli_supported) {
			if ((metaDataLineType == 2) || (metaDataLineType == 3)) {
				addVal = 12;
			}
			if (metaDataLineType == 3 && serviceVersion >= 211) {
				addVal = 8;
			}
		} else {
			if (metaDataLineType == 2) {
				addVal = 12;
			}
		}
		lineVal += addVal;


		int tmp = (parityVal << 3) | (rateVal << 2) | embedVal;

		byte data[] = new byte[4];
		data[0] = 0x1A;
		data[1] = 0x12;

		data[2] = (byte) tmp;
		data[3] = (byte) lineVal;

		setCommand(0x1A12, data, cmd, false);
	}
	private void setSRConv_0(String cmd, Object newVal) {
		setSRConv(0, AUD_SAMPLE_RATE_CONV_AES[0], cmd, newVal);
	}
	private void setSRConv_1(String cmd, Object newVal) {
		setSRConv(1, AUD_SAMPLE_RATE_CONV_AES[1], cmd, newVal);
	}
	private void setSRConv_2(String cmd, Object newVal) {
		setSRConv(2, AUD_SAMPLE_RATE_CONV_AES[2], cmd, newVal);
	}
	private void setSRConv_3(String cmd, Object newVal) {
		setSRConv(3, AUD_SAMPLE_RATE_CONV_AES[3], cmd, newVal);
	}
	private void setSRConv_4(String cmd, Object newVal) {
		setSRConv(4, AUD_SAMPLE_RATE_CONV_AES[4], cmd, newVal);
	}
	private void setSRConv_5(String cmd, Object newVal) {
		setSRConv(5, AUD_SAMPLE_RATE_CONV_AES[5], cmd, newVal);
	}
	private void setSRConv_6(String cmd, Object newVal) {
		setSRConv(6, AUD_SAMPLE_RATE_CONV_AES[6], cmd, newVal);
	}
	private void setSRConv_7(String cmd, Object newVal) {
		setSRConv(7, AUD_SAMPLE_RATE_CONV_AES[7], cmd, newVal);
	}
	/**
	 * Writes bit idx of the last conversion byte and sends it with opcode 0x1A32.
	 */
	private void setSRConv(int idx, String groupInternalCommand, String cmd, Object newVal) {
		int newSrConvVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), aesSRConvVal[idx], 0, 1);
		if (newSrConvVal == Integer.MAX_VALUE) {
			return;
		}

		byte _3rdByte = DensiteByteParser.insertBitInByte(aesSRByte, newSrConvVal, idx);

		byte data[] = new byte[3];
		data[0] = 0x1A;
		data[1] = (byte) 0x32;
		data[2] = _3rdByte;

		setCommand(0x1A32, data, groupInternalCommand, false);
	}
	/**
	 * Sends the GPI mode 0 or 1 with opcode 0x1312.
	 */
	private void setGPIMode(String cmd, Object newVal) {
		int newGpiModeVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), gpiModeVal, 0, 1);
		if (newGpiModeVal == Integer.MAX_VALUE) {
			return;
		}

		byte data[] = new byte[3];
		data[0] = 0x13;
		data[1] = 0x12;
		data[2] = (byte) newGpiModeVal;

		setCommand(0x1312, data, "dGPIEmbedMode", false);

	}
	private void setGPI_0(String cmd, Object newVal) {
		setGPI(0, "dGPIEmbed1", cmd, newVal);
	}
	private void setGPI_1(String cmd, Object newVal) {
		setGPI(1, "dGPIEmbed2", cmd, newVal);
	}
	/**
	 * Both GPI values go in one byte, so the other value is taken from the cache. Setting GPI 1
	 * (idx 0) to 1 while GPI 2 is 1 sends 3.
	 */
	private void setGPI(int idx, String groupInternalCommand, String cmd, Object newVal) {
		int newGpiVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), gpiEmbedVal[idx], 0, 1);
		if (newGpiVal == Integer.MAX_VALUE) {
			return;
		}

		// test de l'indice
		int sendVal = -1;
		if (idx == 0) {
			sendVal = (gpiEmbedVal[1] << 1) | newGpiVal;
		} else {
			sendVal = (gpiEmbedVal[0]) | (newGpiVal << 1);
		}

		byte data[] = new byte[3];
		data[0] = 0x1A;
		data[1] = 0x22;
		data[2] = (byte) sendVal;

		setCommand(0x1A22, data, groupInternalCommand, false);
	}
	/**
	 * Time is bit 1 in sendTodayShowMsg's byte, the bit _1324 reads it from.
	 */
	public void setNamedrop_Time(String cmd, Object newVal) {
		int newTime = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), namedrop_time, 0, 1);
		if (newTime == Integer.MAX_VALUE) {
			return;
		}

		sendTodayShowMsg(1, newTime, "dNameDropTime");
	}
	/**
	 * Crawl is bit 2 in the same byte.
	 */
	public void setNamedrop_Crawl(String cmd, Object newVal) {
		int newTime = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), namedrop_crawl, 0, 1);
		if (newTime == Integer.MAX_VALUE) {
			return;
		}

		sendTodayShowMsg(2, newTime, "dNameDropCrawl");
	}
	/**
	 * Animation is bit 3 in the same byte.
	 */
	public void setNamedrop_Animation(String cmd, Object newVal) {
		int newAnim = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), namedrop_animation, 0, 1);
		if (newAnim == Integer.MAX_VALUE) {
			return;
		}
		sendTodayShowMsg(3, newAnim, "dNameDropAnimation");
	}
	public JoinManager getJoinManager() {
		return joinManager;
	}
	public boolean isServiceInitialized() {
		return allDataReady;
	}
	/**
	 * Finishes startup after all initial replies: the MSB adapter is started with the monitor
	 * selection, the signal state is pushed, presets and name-dropper dropdowns are read, the
	 * RS422 choices are set, the proxy is notified, the alarm handler starts and the lookup
	 * attributes are adjusted.
	 */
	protected void processPostInit() {
		super.processPostInit();

		msbAdapter.initializeParameters_Command(monitorSelectionVal);
		msbAdapter.initAdapter();

		processSignal();

		// Preset state is written into ServiceStateTable under its lock, because other threads
		// read that map.
		synchronized (ServiceStateTable) {
			if (afd_vli_supported) {
				updatePresets2(true, ServiceStateTable);
			} else {
				updatePresets(true, false, ServiceStateTable);
			}
		}

		if (nameDropperSupported) {
			synchronized (ServiceStateTable) {
				readShowIDPersistency(ServiceStateTable);
				readLogoIDPersistency(ServiceStateTable);
			}
		}

		synchronized (ServiceStateTable) {
			processRs422Selections(ServiceStateTable);
		}

		notifyProxy();

		initServiceAlarmHandler(data.token, alarmGrp);

		processANC03();
	}
	/**
	 * Makes the registered lookup Name and Comment carry exactly the feature suffixes of this
	 * firmware. The longer suffix is added or removed according to nameDropperSupported; without
	 * the name dropper, the shorter one follows nbcSupported. Nothing changes unless a new name
	 * and a new comment were both computed.
	 */
	private void processANC03() {
		if (joinManager == null) {
			return;
		}

		Entry[] attr = joinManager.getAttributes();
		Name n = null;
		Comment c = null;

		// Scans the registered attributes for the first Name and Comment and stops once both are
		// found.
		for (int i = 0; i < attr.length; i++) {
			if (attr[i] instanceof Name) {
				n = (Name) attr[i];
			} else if (attr[i] instanceof Comment) {
				c = (Comment) attr[i];
			}

			if ((n != null) && (c != null)) {
				break;
			}
		}

		String nName = null;
		if (n != null && n.name != null) {
			int idxANC03 = n.name.indexOf("-NBC-ND");
			if (nameDropperSupported) {
				if (idxANC03 == -1) {
					nName = n.name + "-NBC-ND";
				}
			} else {
				if (idxANC03 != -1) {
					nName = n.name.substring(0, idxANC03);
				}
			}

			// Without the name dropper the shorter suffix is checked as well, so a name that only
			// lost the longer suffix can still gain or lose the shorter one.
			if (!nameDropperSupported) {
				// ANC03 sans le ND
				idxANC03 = n.name.indexOf("-NBC");
				if (nbcSupported) {
					if (idxANC03 == -1) {
						nName = n.name + "-NBC";
					}
				} else {
					if (idxANC03 != -1) {
						nName = n.name.substring(0, idxANC03);
					}
				}
			}

		}

		String nComment = null;
		if (c != null && c.comment != null) {
			int idxANC03 = c.comment.indexOf("NBC-ND");
			if (nameDropperSupported) {
				if (idxANC03 == -1) {
					nComment = c.comment + " NBC-ND";
				} else {
					// When the comment already has its suffix but the name changes, the comment is
					// kept as is so both entries can still be replaced together.
					if (nName != null) {
						nComment = c.comment;
					}
				}
			} else {
				if (idxANC03 != -1) {
					nComment = c.comment.substring(0, idxANC03);
				}
			}

			if (!nameDropperSupported) {
				idxANC03 = c.comment.indexOf("NBC");
				if (nbcSupported) {
					if (idxANC03 == -1) {
						nComment = c.comment + " NBC";
					}
				} else {
					if (idxANC03 != -1) {
						nComment = c.comment.substring(0, idxANC03);
					} else {
						if (nName != null) {
							nComment = c.comment;
						}
					}
				}
				
				// conserve le commentaire si c'est supporté, que le nom change
				// et que la valeur de commentaire est null.
				if (nbcSupported && nComment == null && nName != null) {
					nComment = c.comment;
				}
			}
		}

		if (n != null && nName != null && c != null && nComment != null) {
			Entry[] cur = new Entry[] {n, c};
			Entry[] newE = new Entry[] {new Name(nName), new Comment(nComment)};

			modifyLookupAttributes(cur, newE);
		}

	}
	/**
	 * Does nothing until startup is complete; processPostInit starts the adapter with the
	 * selection instead.
	 */
	private void updateSrcSelection() {
		if (!allDataReady) {
			return;
		}

		msbAdapter.updateChannelSource(monitorSelectionVal);

	}
	/**
	 * Passes true when the input error state is 1 (no signal). It is skipped before allDataReady,
	 * and processPostInit calls it once at the end of startup.
	 */
	protected void processSignal() {
		if (!allDataReady) {
			return;
		}

		msbAdapter.signalStatusChanged((logID_InputErrorStatus == 1));
	}
	// Gestion de la relation MSB

	/**
	 * Ajout d'un écouteur de communication MSB
	 *
	 * @param rtl
	 */
	public void setRelationListener(MSBRelationListener rtl) {
		// Passes straight to the adapter.
		msbAdapter.setRelationListener(rtl);
	}
	public String getToken() {
		return msbAdapter.getToken();
	}
	/**
	 * retourne les données MSB
	 */
	public MSBRelationData getMSBRelationData() {
		return msbAdapter.getMSBRelationData();
	}
	public MSBRelationCommand getMSBRelationCommand(HashMap exMap) {
		return msbAdapter.getMSBRelationCommand(exMap);
	}
	/**
	 * A request for a different channel source is sent as a monitor selection command and returns
	 * null without touching the adapter; the adapter is updated when the reply changes
	 * monitorSelectionVal. Only a request with the current source is passed on.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand comd) {

		int src = ((MSBRelationCommand_AES) comd).getChannelSource();
		if (src != monitorSelectionVal) {
			// monitor de signal
			byte data[] = new byte[3];
			data[0] = 0x1A;
			data[1] = 0x42;
			data[2] = (byte) src;
			setCommand(0x1A42, data, "aSelMntr", false);
			// pas de sauvegarde
			return null;
		} else {
			return msbAdapter.setMSBRelationCommand(comd);
		}
	}


	@Override
	public boolean isPersistanceRequired() {
		// Persistence and attribute writing are delegated to the adapter, before the inherited
		// attributes are written.
		return msbAdapter.isPersistanceRequired();
	}
	protected boolean writeServiceAttributes(PersistentData state) {
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}
	@Override
	public void stopCommand() {
		// Detaches and releases the adapter and the parameter objects before the inherited stop
		// runs. After this, level and MSB calls would find null fields.
		msbAdapter.cleanUp();
		msbAdapter = null;
		for (int i = 0; i < 16; i++) {
			param_AP_LVL[i].setListener(null);
			param_AP_LVL[i] = null;
		}
		ndEffDur.setListener(null);
		ndEffDur = null;
		super.stopCommand();

	}
	/**
	 * Update DVITC insert line choices based on format change
	 */
	private void updateDVITCExractLine_INFO(HashMap exMap) {
		MTChoiceInfo chInf = new MTChoiceInfo();

		chInf.name = "Insert Line";
		int i = 0;
		if (inFormat_SD == 0) {
			chInf.choices = new MTChoice[11];

			for (int line = 10; line <= 20; line++) {
				chInf.choices[i] = new MTChoice(String.valueOf(line), null,
						true);
				i++;
			}

		} else {
			chInf.choices = new MTChoice[16];
			for (int line = 7; line <= 22; line++) {
				chInf.choices[i] = new MTChoice(String.valueOf(line), null,
						true);
				i++;
			}
		}

		exMap.put("dDVITCLine_INFO", new MTParameter(chInf, 22, true,
				2));
	}
	/**
	 * Combines the video test value and the per-pair test byte into index 0..3 (both tests gives
	 * 3, video only 1, audio only 2), and sets the test alarm to 1 when either test is on. Each is
	 * published only when it changes.
	 */
	private void processLogTest(HashMap exMap) {
		int tmp = -1;

		if ((testVal == 1) && (testAesByte != 0)) {
			tmp = 3;
		} else if (testVal == 1) {
			tmp = 1;
		} else if (testAesByte != 0) {
			tmp = 2;
		} else {
			tmp = 0;
		}

		if (avTestVal != tmp) {
			avTestVal = tmp;
			exMap.put("dVidAudTest", ServiceConstants.IntegerParams[avTestVal]);
		}

		tmp = ((testVal == 1) || (testAesByte != 0)) ? 1 : 0;
		if (logID_Test_S != tmp) {
			logID_Test_S = tmp;
			dispatchAlarm(logID_Test, logID_Test_S);
		}
	}
	/**
	 * Builds the six-byte pair command (0x12, 0x42, pair, left level, right level, lock and invert
	 * bits) and sends it with opcode 4674 (0x1242), one above the 0x1241 reply that fills
	 * AES_PROC.
	 */
	private void sendProcMessage(int aes, int levelL, int levelR, int param,
			String key) {
		byte[] msg = new byte[6];
		msg[0] = (byte) 0x12;
		msg[1] = (byte) 0x42;
		msg[2] = (byte) aes;
		msg[3] = (byte) levelL;
		msg[4] = (byte) levelR;
		msg[5] = (byte) param;
		setCommand(4674, msg, key, false);
	}
	private void setLock_0(String type, Object val) {
		setLock(0, type, val);
	}
	private void setLock_1(String type, Object val) {
		setLock(1, type, val);
	}
	private void setLock_2(String type, Object val) {
		setLock(2, type, val);
	}
	private void setLock_3(String type, Object val) {
		setLock(3, type, val);
	}
	private void setLock_4(String type, Object val) {
		setLock(4, type, val);
	}
	private void setLock_5(String type, Object val) {
		setLock(5, type, val);
	}
	private void setLock_6(String type, Object val) {
		setLock(6, type, val);
	}
	private void setLock_7(String type, Object val) {
		setLock(7, type, val);
	}
	/**
	 * Changes bit 4 (lock) of the pair's cached control byte and resends both cached levels
	 * unchanged.
	 */
	private void setLock(int idxAes, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				ap_Lock[idxAes], 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		byte data = DensiteByteParser.insertBitInByte(AES_PROC[idxAes][3], v, 4);
		sendProcMessage(idxAes, AES_PROC[idxAes][1], AES_PROC[idxAes][2], data,
				AUDIO_LOCK_KEYS[idxAes]);
	}
	private void setPhInv_0(String type, Object val) {
		setPhaseInv(0, type, val);
	}
	private void setPhInv_1(String type, Object val) {
		setPhaseInv(1, type, val);
	}
	private void setPhInv_2(String type, Object val) {
		setPhaseInv(2, type, val);
	}
	private void setPhInv_3(String type, Object val) {
		setPhaseInv(3, type, val);
	}
	private void setPhInv_4(String type, Object val) {
		setPhaseInv(4, type, val);
	}
	private void setPhInv_5(String type, Object val) {
		setPhaseInv(5, type, val);
	}
	private void setPhInv_6(String type, Object val) {
		setPhaseInv(6, type, val);
	}
	private void setPhInv_7(String type, Object val) {
		setPhaseInv(7, type, val);
	}
	private void setPhInv_8(String type, Object val) {
		setPhaseInv(8, type, val);
	}
	private void setPhInv_9(String type, Object val) {
		setPhaseInv(9, type, val);
	}
	private void setPhInv_10(String type, Object val) {
		setPhaseInv(10, type, val);
	}
	private void setPhInv_11(String type, Object val) {
		setPhaseInv(11, type, val);
	}
	private void setPhInv_12(String type, Object val) {
		setPhaseInv(12, type, val);
	}
	private void setPhInv_13(String type, Object val) {
		setPhaseInv(13, type, val);
	}
	private void setPhInv_14(String type, Object val) {
		setPhaseInv(14, type, val);
	}
	private void setPhInv_15(String type, Object val) {
		setPhaseInv(15, type, val);
	}
	/**
	 * Channel idxCh belongs to pair idxCh / 2; even channels use bit 1 and odd channels bit 0. For
	 * example channel 5 is pair 2, bit 0.
	 */
	private void setPhaseInv(int idxCh, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				ap_invert[idxCh], 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}

		int idxBit = (idxCh % 2 == 0) ? 1 : 0;
		byte data = DensiteByteParser.insertBitInByte(
				AES_PROC[idxCh / 2][3], v, idxBit);

		int idxAes = idxCh / 2;
		sendProcMessage(idxAes, AES_PROC[idxAes][1], AES_PROC[idxAes][2], data,
				AUDIO_PHASE_KEYS[idxAes]);
	}
	/**
	 * The level setters only feed the level objects; the command is built later in the
	 * setParameterValue callback.
	 */
	private void setLvl_0(String type, Object val) {
		param_AP_LVL[0].setParameterValue(type, (Integer) val);
	}
	private void setLvl_1(String type, Object val) {
		param_AP_LVL[1].setParameterValue(type, (Integer) val);
	}
	private void setLvl_2(String type, Object val) {
		param_AP_LVL[2].setParameterValue(type, (Integer) val);
	}
	private void setLvl_3(String type, Object val) {
		param_AP_LVL[3].setParameterValue(type, (Integer) val);
	}
	private void setLvl_4(String type, Object val) {
		param_AP_LVL[4].setParameterValue(type, (Integer) val);
	}
	private void setLvl_5(String type, Object val) {
		param_AP_LVL[5].setParameterValue(type, (Integer) val);
	}
	private void setLvl_6(String type, Object val) {
		param_AP_LVL[6].setParameterValue(type, (Integer) val);
	}
	private void setLvl_7(String type, Object val) {
		param_AP_LVL[7].setParameterValue(type, (Integer) val);
	}
	private void setLvl_8(String type, Object val) {
		param_AP_LVL[8].setParameterValue(type, (Integer) val);
	}
	private void setLvl_9(String type, Object val) {
		param_AP_LVL[9].setParameterValue(type, (Integer) val);
	}
	private void setLvl_10(String type, Object val) {
		param_AP_LVL[10].setParameterValue(type, (Integer) val);
	}
	private void setLvl_11(String type, Object val) {
		param_AP_LVL[11].setParameterValue(type, (Integer) val);
	}
	private void setLvl_12(String type, Object val) {
		param_AP_LVL[12].setParameterValue(type, (Integer) val);
	}
	private void setLvl_13(String type, Object val) {
		param_AP_LVL[13].setParameterValue(type, (Integer) val);
	}
	private void setLvl_14(String type, Object val) {
		param_AP_LVL[14].setParameterValue(type, (Integer) val);
	}
	private void setLvl_15(String type, Object val) {
		param_AP_LVL[15].setParameterValue(type, (Integer) val);
	}
	/**
	 * Callback from the level and duration objects. A duration change sends the effect byte; a
	 * level change finds the channel, computes both levels of the pair (moving the partner by
	 * diff_val while locked) and sends them with the pair's cached control bits.
	 */
	@Override
	public void setParameterValue(GenericControlParameterClass source, int val) {
		if (source == ndEffDur) {
			sendEffectMsg(val, ndEffType, "dNameDropSysLogoEffDur");
			return;
		}

		int idx = -1, levelL, levelR;
		for (int i = 0; i < param_AP_LVL.length; i++) {
			if (source == param_AP_LVL[i]) {
				idx = i;
				break;
			}
		}

		if (idx != -1) {
			int idxAes = idx / 2;
			// Locked pair: the partner follows at the stored difference, and both are held within
			// 0..216. Example with diff 20: right set to 210 asks left 230, so left becomes 216
			// and right 196.
			if (ap_Lock[idx / 2] == 1) {
				int oVal = 0;
				if (idx % 2 == 0) {
					oVal = val - diff_val[idx / 2];
					if (oVal > 216) {
						oVal = 216;
						val = oVal + diff_val[idx / 2];
					}
					if (oVal < 0) {
						oVal = 0;
						val = oVal + diff_val[idx / 2];
					}

					levelL = val;
					levelR = oVal;
				} else {
					oVal = val + diff_val[idx / 2];
					if (oVal > 216) {
						oVal = 216;
						val = oVal - diff_val[idx / 2];
					}
					if (oVal < 0) {
						oVal = 0;
						val = oVal - diff_val[idx / 2];
					}

					levelR = val;
					levelL = oVal;
				}
			} else {
				// Unlocked: the partner level comes from the cached reply row. It is read as a
				// signed byte, and the byte cast in sendProcMessage restores the same bits.
				if (idx % 2 == 0) {
					levelL = val;
					levelR = AES_PROC[idxAes][2];
				} else {
					levelL = AES_PROC[idxAes][1];
					levelR = val;
				}
			}

			sendProcMessage(idxAes, levelL, levelR, AES_PROC[idxAes][3],
					AES_PROC_KEYS[idxAes]);
		}
	}
	/**
	 * Applies SD versus HD rules. Embed type, DVITC line and duplicate are enabled only for SD;
	 * without AFD/VLI the metadata line is enabled only for HD; the RS422 choices and name-dropper
	 * GPI controls are updated; and the AFD line lists for the format are put in both field
	 * descriptors.
	 */
	private void updateSD_HD(boolean isSD, HashMap exMap) {
		MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters
				.get("aEmbedType_INFO"), isSD, null);
		if (p != null) {
			exMap.put("aEmbedType_INFO", p);
		}
		p = ServiceParamTool.changeParamInfo((MTParameter) parameters
				.get("dDVITCLine_INFO"), isSD, null);
		if (p != null) {
			exMap.put("dDVITCLine_INFO", p);
		}

		p = ServiceParamTool.changeParamInfo((MTParameter) parameters
				.get("dVITCDuplicate_INFO"), isSD, null);
		if (p != null) {
			exMap.put("dVITCDuplicate_INFO", p);
		}

		if (!this.afd_vli_supported) {
			p = ServiceParamTool.changeParamInfo((MTParameter) parameters
					.get("aRs422MetaLine_INFO"), !isSD, null);
			if (p != null) {
				exMap.put("aRs422MetaLine_INFO", p);
			}
		}

		processRs422Selections(exMap);

        if(this.nameDropperSupported)
        {
        	// An SD input keeps the GPI controls enabled regardless of the name-dropper mode.
        	p = ServiceParamTool.changeParamInfo((MTParameter) parameters
    				.get("dGPIEmbedMode_INFO"), isSD || namedrop_mode==0, null);
    		if (p != null) {
    			exMap.put("dGPIEmbedMode_INFO", p);
    		}

            p = ServiceParamTool.changeParamInfo((MTParameter) parameters
    				.get("dGPIEmbed1_INFO"), isSD || (namedrop_mode==0 && gpiModeVal==0), null);
    		if (p != null) {
    			exMap.put("dGPIEmbed1_INFO", p);
    		}

            p = ServiceParamTool.changeParamInfo((MTParameter) parameters
    				.get("dGPIEmbed2_INFO"), isSD || (namedrop_mode==0 && gpiModeVal==0), null);
    		if (p != null) {
    			exMap.put("dGPIEmbed2_INFO", p);
    		}
        }

        if(this.afd_vli_supported)
        {
        	MTChoiceInfo chInfo;

        	// Below version 211 every SD format uses one list; from 211 index 11 and index 12 get
        	// their own lists. A list is replaced only when its length differs from the one in
        	// place.
        	if(isSD)
        	{
        		p = (MTParameter) parameters
                .get("dAFDLineF1_AFD_INFO");
        		chInfo = ((MTChoiceInfo) p.getValue());
        		if(this.serviceVersion < 211)
        		{
	        		if(chInfo.choices.length!=this.choicesAFD_F_SD.length)
	    			{
	        			chInfo.choices = this.choicesAFD_F_SD;
	        			exMap.put("dAFDLineF1_AFD_INFO", p);
	    			}
        		}
        		else
        		{
        			if(format_IN == 11)
        			{
        				//525
        				if(chInfo.choices.length!=this.choicesAFD_F_SD_525.length)
    	    			{
    	        			chInfo.choices = this.choicesAFD_F_SD_525;
    	        			exMap.put("dAFDLineF1_AFD_INFO", p);
    	    			}
        			}
        			else if(format_IN == 12)
        			{
        				//625
        				if(chInfo.choices.length!=this.choicesAFD_F_SD_625.length)
    	    			{
    	        			chInfo.choices = this.choicesAFD_F_SD_625;
    	        			exMap.put("dAFDLineF1_AFD_INFO", p);
    	    			}
        			}
        		}


        		p = (MTParameter) parameters
                .get("dAFDLineF2_AFD_INFO");
        		chInfo = ((MTChoiceInfo) p.getValue());
        		if(this.serviceVersion < 211)
        		{
	        		if(chInfo.choices.length!=this.choicesAFD_F_SD.length)
	    			{
	        			chInfo.choices = this.choicesAFD_F_SD;
	        			exMap.put("dAFDLineF2_AFD_INFO", p);
	    			}
        		}
        		else
        		{
        			if(format_IN == 11)
        			{
        				//525
        				if(chInfo.choices.length!=this.choicesAFD_F_SD_525.length)
    	    			{
    	        			chInfo.choices = this.choicesAFD_F_SD_525;
    	        			exMap.put("dAFDLineF2_AFD_INFO", p);
    	    			}
        			}
        			else if(format_IN == 12)
        			{
        				//625
        				if(chInfo.choices.length!=this.choicesAFD_F_SD_625.length)
    	    			{
    	        			chInfo.choices = this.choicesAFD_F_SD_625;
    	        			exMap.put("dAFDLineF2_AFD_INFO", p);
    	    			}
        			}
        		}
        	}
        	else
        	{
        		// HD inputs use the 9..19 list for both fields.
        		p = (MTParameter) parameters
                .get("dAFDLineF1_AFD_INFO");
        		chInfo = ((MTChoiceInfo) p.getValue());
        		if(chInfo.choices.length!=this.choicesAFD_F_HD.length)
    			{
        			chInfo.choices = this.choicesAFD_F_HD;
        			exMap.put("dAFDLineF1_AFD_INFO", p);
    			}
        		p = (MTParameter) parameters
                .get("dAFDLineF2_AFD_INFO");
        		chInfo = ((MTChoiceInfo) p.getValue());
        		if(chInfo.choices.length!=this.choicesAFD_F_HD.length)
    			{
        			chInfo.choices = this.choicesAFD_F_HD;
        			exMap.put("dAFDLineF2_AFD_INFO", p);
    			}
        	}
        }
	}
	/**
	 * According to the AFD/VLI support of the service as well as the input format and AES sources, RS422 selection might change.
	 */
	private void processRs422Selections(Map exMap) {

		// Does nothing before startup completes; processPostInit calls it once afterwards.
		if (!allDataReady)
			return;

		boolean isSD = ((format_IN == 11) || (format_IN == 12));
		MTParameter p = (MTParameter)parameters
				.get("aRs422Embed_INFO");

		// Returns quietly when the descriptor is not in the parameter table.
		if (p==null)
			return;

		MTChoiceInfo info = (MTChoiceInfo) p.getValue();

		// FOR THE VERSION WITHOUT AFD_VLI SUPPORT - Disable metadata embedding choice in SD
		if (!afd_vli_supported)
		{
			info.choices[2].active = !isSD; // Accurate Rev Metadata choice
			exMap.put("aRs422Embed_INFO", p);

			if (rs422EmbedVal==2)
			{
				// Automatically set to No Embedded if the previous setting was Accurate Rev Metadata
				exMap.put("aRs422Embed", ServiceConstants.IntegerParams[0]);
			}
		}
		// FOR THE VERSION WITH AFD_VLI SUPPORT
		else

			if (isSD)
			{
				// Accurate Rev Metadata is enabled only if one of the AES input sources is 5
				boolean tmp = true;
				for (int i=0; i< aesInSourceVal.length; i++)
				{
					if (aesInSourceVal[i]==5)
					{
						tmp = false;
						break;
					}
				}

				// tmp now means at least one group source is 5. The choice is active only in that
				// case, and the warning is 1 when it is not.
				tmp = !tmp;

				if (info.choices[1].active != tmp)
				{
					info.choices[1].active = tmp;
					exMap.put("aRs422Embed_INFO", p);
					mdWarning = tmp?0:1;
					exMap.put("dMetadataWarning", ServiceConstants.IntegerParams[mdWarning]);
				}
			}
			else
			{
				// Accurate Rev Metadata must be enabled when in HD
				if (!info.choices[1].active)
				{
					info.choices[1].active = true;
					exMap.put("aRs422Embed_INFO", p);
					mdWarning = 0;
					exMap.put("dMetadataWarning", ServiceConstants.IntegerParams[mdWarning]);
				}
			}
	}
	/**
	 * Format indices 0, 1, 2, 3, 5, 7 and 9 of the avStatusIn table use the whole-frame delay
	 * scale. The descriptors are rebuilt only when the scale flips.
	 */
	private void checkProgressifFormat(int nFormat, HashMap exMap) {

		if ((nFormat == 0) || (nFormat == 1) || (nFormat == 2) || (nFormat == 3)
				|| (nFormat == 5) || (nFormat == 7) || (nFormat == 9)) {

			if (!delayProgressif) {
				delayProgressif = true;
				updateDelayProgressif(exMap);
			}
		} else if (delayProgressif) {
			delayProgressif = false;
			updateDelayProgressif(exMap);
		}
	}
	/**
	 * Rebuilds the delay list for the current scale and republishes the current raw step in it.
	 * Raw step 4 appears as index 2 in the four-step list and index 4 in the seven-step list.
	 */
	private void updateDelayProgressif(HashMap exMap) {
		MTChoiceInfo chInf = new MTChoiceInfo();

		chInf.name = "AES Delay";

		if (delayProgressif) {
			chInf.choices = new MTChoice[4];

			chInf.choices[0] = new MTChoice("No Delay", "OFF", true);

			chInf.choices[1] = new MTChoice("1 Frame", "1FR", true);

			chInf.choices[2] = new MTChoice("2 Frames", "2FR", true);

			chInf.choices[3] = new MTChoice("3 Frames", "3FR", true);

			exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal / 2]);
		} else {
			chInf.choices = new MTChoice[7];

			chInf.choices[0] = new MTChoice("No Delay", "OFF", true);

			chInf.choices[1] = new MTChoice("0.5 Frame", "0.5F", true);

			chInf.choices[2] = new MTChoice("1 Frame", "1FR", true);

			chInf.choices[3] = new MTChoice("1.5 Frames", "1.5F", true);

			chInf.choices[4] = new MTChoice("2 Frames", "2FR", true);

			chInf.choices[5] = new MTChoice("2.5 Frames", "2.5F", true);

			chInf.choices[6] = new MTChoice("3 Frames", "3FR", true);

			exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal]);
		}

		exMap.put("aGlobalDelay_INFO", new MTParameter(chInf, 22, true,
				2));
	}
	/**
	 * Answers firmware and profile queries. Action 100 returns the version as action 101, 102
	 * returns 103, and 105 returns the write state: 106 failed, 107 still writing, 108 done.
	 * Profile objects read a profile; dLongID and get_profiles return the token and the profile
	 * list; everything else goes to the inherited lookup.
	 */
	public Object getParameter(Object paramID) {
		if (paramID instanceof MTFirmwareData) {
			MTFirmwareData fdata = (MTFirmwareData) paramID;

			if (fdata.actionType == 100) {
				fdata = new MTFirmwareData(majorVersion,
						middleVersion, minorVersion,
						101);
				return fdata;
			} else

			if (fdata.actionType == 102) {
				fdata = new MTFirmwareData(
						103);
				return fdata;
			} else

			if (fdata.actionType == 105) {
				int x = 105;

				// Report the profile writing state
				if (writeProfileFailed) {
					x = 106;
				} else {
					if (waitForWritingProfile) {
						x = 107;
					} else {
						x = 108;
					}
				}

				fdata = new MTFirmwareData(x);
				return fdata;
			}
		} else if (paramID instanceof MTProfileData) {
			return getProfileData((MTProfileData) paramID);
		} else if (paramID.equals("dLongID")) {
			return data.token;
		} else if ("get_profiles".equals(paramID)) {
			return PROFILES_LIST;
		}

		return super.getParameter(paramID);
	}


	/**
	 * Reads a profile and blocks for up to 30 polls of 500 ms. The current profile uses opcode
	 * 0x0014, user slots 1 to 5 use 0x1135 with slot byte 0 to 4, and any other id returns null.
	 * TIMEOUT_ON_RECEIVE is raised to 15000 during the wait and set back to 3000 afterwards.
	 */
	private MTProfileData getProfileData(MTProfileData m){
		byte[] b;
		if(m.presetID.equals(MTProfileData.CURRENT_PROFILE)){
			b=new byte[2];
			b[0]=(byte)0x00;
			b[1]=(byte)0x14;
		}else{
			b=new byte[3];
			b[0]=(byte)0x11;
			b[1]=(byte)0x35;

			if(m.presetID.equals(MTProfileData.USER1_PROFILE)){
				b[2]=(byte)0x00;
			}else if(m.presetID.equals(MTProfileData.USER2_PROFILE)){
				b[2]=(byte)0x01;
			}else if(m.presetID.equals(MTProfileData.USER3_PROFILE)){
				b[2]=(byte)0x02;
			}else if(m.presetID.equals(MTProfileData.USER4_PROFILE)){
				b[2]=(byte)0x03;
			}else if(m.presetID.equals(MTProfileData.USER5_PROFILE)){
				b[2]=(byte)0x04;
			}else{
				return null;
			}
		}

		// The flag is set before the request goes out, so a reply that arrives quickly is still
		// accepted by _0015 or _1136.
		waitForProfile=true;
		int counter=0;
		pData=new MTProfileData(m.presetID,null);
		TIMEOUT_ON_RECEIVE=15000;
		if(m.presetID.equals(MTProfileData.CURRENT_PROFILE)){
			setCommand(0x0014,b,"PROFILE_GET",true);
		}else{
			setCommand(0x1135,b,"PROFILE_GET",true);
		}
		// The current profile also carries the alarm group and the presets kept outside the card
		// data. doExtraInit never sets both feature flags, so only one value is stored under
		// PROFILE_EXCLUDED_DATA.
		if(m.presetID.equals(MTProfileData.CURRENT_PROFILE)){
			HashMap extra=new HashMap();
			if(alarmGrp!=null){
				extra.put("dServiceAlarmGroup", alarmGrp);
			}
			if(nameDropperSupported){
				extra.put("PROFILE_EXCLUDED_DATA", new Vector[]{showIDPresets, logoIDPresets});
			}
			if(afd_vli_supported){
				try{
				Vector afdPreset=ParameterPresetPersistencyTool.readPresistantData(data.token, presetName_AFD_VLI);
				if(afdPreset!=null){
					extra.put("PROFILE_EXCLUDED_DATA", afdPreset);
				}
				}catch(Exception ecx){
					log.error("readPresistantData", ecx);
				}
			}
		pData.parameters=extra;
		}
		// The reply handlers clear the flag without notifying, so the loop sees it at its next
		// poll. On timeout pData is returned with whatever data it was constructed with.
		synchronized(waitProfileObject){
			while(waitForProfile && counter++ < 30){
				try{
					waitProfileObject.wait(500); // timeout = 15 sec
				}catch(Exception ecx){
					ecx.printStackTrace();
				}
			}
		}
		TIMEOUT_ON_RECEIVE=3000;
	return pData;
	}
	/**
	 * Accepts the current-profile reply only while a read is pending. The raw payload becomes the
	 * profile data, and false is returned so nothing is published.
	 */
	private boolean _0015(MTDensiteCommand msg, HashMap hmap){
		if(!waitForProfile) return false;
		pData.data=msg.message;
		synchronized(waitProfileObject){
			waitForProfile=false;
		}
	return false;
	}
	/**
	 * Same as _0015 for user-slot replies, except the first byte of the message is dropped before
	 * storing.
	 */
	private boolean _1136(MTDensiteCommand msg, HashMap hmap){
		if(!waitForProfile) return false;
			byte[] c=new byte[msg.message.length - 1];
			System.arraycopy(msg.message, 1, c, 0, msg.message.length - 1);
		pData.data=c;
		synchronized(waitProfileObject){
			waitForProfile=false;
		}
	return false;
	}
	/**
	 * Writes a profile and waits for ackReception, with the same 30 x 500 ms polling and timeout
	 * change as the read. The current profile gets a four-byte 0x0016 header whose last byte
	 * depends on nameDropperSupported; user slots get 0x1137 and the slot byte. Unknown ids return
	 * without sending.
	 */
	private void setProfileData(MTProfileData m){

		byte[] b;
		byte[] newData=(byte[])m.data;

		if(m.presetID.equals(MTProfileData.CURRENT_PROFILE)){
			b=new byte[4+newData.length];
			b[0]=(byte)0x00;
			b[1]=(byte)0x16;
			b[2]=(byte)0x00;
			if(nameDropperSupported){
				b[3]=(byte)0x2E;
			}else{
				b[3]=(byte)0x29;
			}
			System.arraycopy(newData, 0, b, 4, newData.length);
		}else{

			b=new byte[3+newData.length];
			b[0]=(byte)0x11;
			b[1]=(byte)0x37;

			if(m.presetID.equals(MTProfileData.USER1_PROFILE)){
				b[2]=(byte)0x00;
			}else if(m.presetID.equals(MTProfileData.USER2_PROFILE)){
				b[2]=(byte)0x01;
			}else if(m.presetID.equals(MTProfileData.USER3_PROFILE)){
				b[2]=(byte)0x02;
			}else if(m.presetID.equals(MTProfileData.USER4_PROFILE)){
				b[2]=(byte)0x03;
			}else if(m.presetID.equals(MTProfileData.USER5_PROFILE)){
				b[2]=(byte)0x04;
			}else{
				return;
			}
			System.arraycopy(newData, 0, b, 3, newData.length);
		}

		TIMEOUT_ON_RECEIVE=15000;
		writeProfileFailed=false;
		waitForWritingProfile=true;
		if(m.presetID.equals(MTProfileData.CURRENT_PROFILE)){
			setCommand(0x0016,b, "PROFILE_SET", false);
		}else{
			setCommand(0x1137,b, "PROFILE_SET", false);
		}
		int counter=0;
		synchronized(waitWritingProfileObject){
			while(waitForWritingProfile && counter++ < 30){
				try{
					waitWritingProfileObject.wait(500); // timeout = 15 sec
				}catch(Exception ecx){
					ecx.printStackTrace();
				}
			}
			// No acknowledgement within the poll limit marks the write failed for getParameter's
			// action 105. On success, the current profile's extra parameters are applied.
			if(waitForWritingProfile) writeProfileFailed=true;
			else{
				if(m.parameters!=null && m.presetID.equals(MTProfileData.CURRENT_PROFILE)){
					setExtraProfileParameters(m.parameters);
				}
			}
		}
		TIMEOUT_ON_RECEIVE=3000;
	}
/**
 * Applies the extras packed by getProfileData. The alarm group is copied into this service; a
 * Vector is the AFD/VLI preset list; any other value is read as a ShowID and LogoID list pair.
 */
private void setExtraProfileParameters(HashMap parameters){
	Iterator it=parameters.keySet().iterator();
	String k;
	while(it.hasNext()){
		k=(String)it.next();
		if(k.equals("dServiceAlarmGroup")){
			ServiceAlarmGroup alarmGroup=(ServiceAlarmGroup)parameters.get(k);
			copyAlarmGroup(alarmGroup, null);
		}else if(k.equals("PROFILE_EXCLUDED_DATA")){
			Object obj=parameters.get(k);
			if(obj instanceof Vector){
				Vector x=(Vector) obj;
				if(x!=null){
					setAfdPresets2(x);
				}
			}else{
			Vector[] x=(Vector[]) obj;
			setShowIDMap(null, x[0]);
			setLogoIDMap(null, x[1]);
		}
	}
	}
}
/**
 * Clears the write-pending flag under the same lock setProfileData polls with.
 */
protected void ackReception(){
	synchronized(waitWritingProfileObject){
		if(waitForWritingProfile){
			waitForWritingProfile=false;
		}
	}
}
	/**
	 * Legacy AFD reply: byte 0 is the mode (out of range becomes 0) and the low nibble of byte 1
	 * the code. In modes 0 and 1 the value shows as 14 while the code is only remembered. A mode
	 * change toggles the value and substitution controls and relabels the value. Any change clears
	 * the current AFD preset flag.
	 */
	private boolean _1301(MTDensiteCommand msg, HashMap hmap){
		boolean ret=false;
		int v;

		v=msg.message[0];
		if(v < 0 || v > 3){
			v=0;
		}
		if(afdMode!=v){
			afdMode=v;
			hmap.put("dAFDMode", ServiceConstants.IntegerParams[afdMode]);
			ret=true;		
			MTParameter p=ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dAFDValue_INFO"), (afdMode>1), null);
			if(p!=null){
				hmap.put("dAFDValue_INFO", p);
			}
			changeParameterInfo(hmap, "dAFDReplaceEnable_INFO", (afdMode==3), null);
			// Mode 2 labels the value as the inserted AFD and the other modes as the default one.
			changeParameterInfo(hmap, "dAFDValue_INFO", true,  afdMode==2?"Inserted AFD":"Default AFD");
		}

		// Example {2, 0x05}: mode 2, so the value is 5 and lastInsertedAfdValue is 5 as well.
		if(afdMode < 2){
			v=14;	//0x0E
			lastInsertedAfdValue=msg.message[1] & 0x0F;
		}else{
			v=msg.message[1] & 0x0F;
			if(v < 0 || v > 13){
				v=0;
			}
			lastInsertedAfdValue=v;
		}

		if(afdValue!=v){
			afdValue=v;
			hmap.put("dAFDValue", ServiceConstants.IntegerParams[afdValue]);
			ret=true;
		}

		if(ret){
			updatePresets(false, true, hmap);
		}

	return ret;
	}
	/**
	 * Resends the remembered code with the new mode, so changing mode never changes the code.
	 */
	private void setAFDMode(String key, Object newval){
		int v=DensiteByteParser.getNewIntVal(key,((Integer)newval).intValue(),afdMode,0,3);
		if(v==Integer.MAX_VALUE) return;
		sendAFDMsg(v, lastInsertedAfdValue, "dAFDMode");
	}
	/**
	 * Chooses the AFD/VLI or legacy value encoding according to afd_vli_supported.
	 */
	private void setAFDValue(String key, Object newval){
		if(afd_vli_supported){
			setAFDValue2(key, newval);
		}else{
			setAFDValue1(key, newval);
		}
	}
	private void setAFDValue1(String key, Object newval){
		int v=DensiteByteParser.getNewIntVal(key,((Integer)newval).intValue(),afdValue,0,13);
		if(v==Integer.MAX_VALUE) return;
		sendAFDMsg(afdMode, v, "dAFDValue");
	}
	/**
	 * Four bytes {0x13, 2, mode, value} sent with opcode 0x1302; both the legacy and the AFD/VLI
	 * setters use this layout.
	 */
	private void sendAFDMsg(int mode, int val, String k){
		byte[] b=new byte[4];
		b[0]=(byte)0x13;
		b[1]=2;
		b[2]=(byte)mode;
		b[3]=(byte)val;

		setCommand(0x1302,b,k, false);
	}
	/**
	 * Legacy detected-AFD reply: bit 0 of byte 0 is presence and the low five bits of byte 1 the
	 * code, with anything above 13 or an absent AFD shown as 14. The text alarm is dispatched on
	 * every reply, with the matching description or N/A.
	 */
	private boolean _1304(MTDensiteCommand msg, HashMap hmap){
		int v;

		v=msg.message[0] & 0x01;
		if(v < 0 || v > 1){
			v=0;
		}
		if(afdPresence!=v){
			afdPresence=v;
			hmap.put("dAFDStatus", ServiceConstants.IntegerParams[afdPresence]);
			dispatchAlarm(logID_AFD, afdPresence==0?1:0);
		}

		if(afdPresence==0){
			v=14;
		}else{
			v=msg.message[1] & 0x1F;
			if(v > 13){
				v=14;
			}
		}

		if(afdStatusValue != v){
			afdStatusValue=v;
			hmap.put("dAFDStatusValue", ServiceConstants.IntegerParams[afdStatusValue]);
		}

		String afdValue="N/A";
		if(afdPresence==1 && afdStatusValue <=13){
			afdValue=AFD_STR2[afdStatusValue];
		}
		dispatchAlarm(logID_inputAFDMode, afdValue);

	return true;
	}
/**
 * Publishes the legacy AFD preset list and the name of the current preset. With go, a current
 * preset stays current only if it still matches the card's mode and value; with set it is cleared.
 * The list is written back when the flag was cleared. Nothing happens before allDataReady.
 */
void updatePresets(boolean go,boolean set,HashMap hmap){
	if(allDataReady){
	String ser_id=presetName_AFD;
	Vector v=ParameterPresetPersistencyTool.readPresistantData(data.token, ser_id);
	String crt_name=null;
	if(v!=null){
		if(go || set){
			int i;
			int t;
			int t1;
			ParameterMap pm;
			for(i=0;i<v.size();i++){
				pm=(ParameterMap)v.get(i);
				if(pm.isCurrent){
					t=((Integer)pm.mapContents.get("dAFDMode")).intValue();
					t1=((Integer)pm.mapContents.get("dAFDValue")).intValue();
					pm.isCurrent=set?false:go?(t==afdMode && t1==afdValue):false;
					if(!pm.isCurrent){
						ParameterPresetPersistencyTool.writeData(data.token, ser_id, v);
					}
					break;
				}
			}
		}
		int i;
		for(i=0;i<v.size();i++){
		ParameterMap pm=(ParameterMap)v.get(i);
		if(pm.isCurrent){
			crt_name=pm.name;
			break;
		}
	}
	}
	// The list and name are published even when nothing is stored (both then null), under the lock
	// of the target map.
	synchronized(hmap){
		hmap.put("afdPresets", new MTParameter(v,1,true,1));
		hmap.put("afdCurrentPreset", new MTParameter(crt_name,1,true,1));
	}
	}
}
	/**
	 * AFD/VLI version of updatePresets. A preset matches only if insertion mode, AFD mode, VLI
	 * mode and value all equal the card's values; with go false the flags are left as they are and
	 * only the name is looked up.
	 */
	void updatePresets2(boolean go,HashMap hmap){
		if(allDataReady){
			String ser_id=presetName_AFD_VLI;
			Vector v=ParameterPresetPersistencyTool.readPresistantData(data.token, ser_id);
			String crt_name=null;
			if(v!=null){
				if(go){
					int i;
					int t;
					int t1;
					int t2;
					int t3;
					ParameterMap pm;
					for(i=0;i<v.size();i++){
						pm=(ParameterMap)v.get(i);
						if(pm.isCurrent){
							t=((Integer)pm.mapContents.get("dAFDMode2")).intValue();
							t1=((Integer)pm.mapContents.get("dAFDMode_AFD")).intValue();
							t2=((Integer)pm.mapContents.get("dAFDMode_VLI")).intValue();
							t3=((Integer)pm.mapContents.get("dAFDValue")).intValue();
							pm.isCurrent=(t==afdMode2 && t1==afdMode_AFD && t2==afdMode_VLI && t3==afdValue);
							if(!pm.isCurrent){
								ParameterPresetPersistencyTool.writeData(data.token, ser_id, v);
							}
							break;
						}
					}
				}
				int i;
				for(i=0;i<v.size();i++){
				ParameterMap pm=(ParameterMap)v.get(i);
				if(pm.isCurrent){
					crt_name=pm.name;
					break;
				}
			}
			}
			synchronized(hmap){
				hmap.put("afdPresets", new MTParameter(v,1,true,1));
				hmap.put("afdCurrentPreset", new MTParameter(crt_name,1,true,1));
			}
		}
		}
	/**
	 * Stores an edited legacy preset list, republishes it into ServiceStateTable and notifies the
	 * proxy.
	 */
	void setAfdPresets(Vector v){
		ParameterPresetPersistencyTool.writeData(data.token, presetName_AFD, v);
		updatePresets(false,false,ServiceStateTable);
		notifyProxy();
	}
	void setAfdPresets2(Vector v){
		ParameterPresetPersistencyTool.writeData(data.token, presetName_AFD_VLI, v);
		updatePresets2(false,ServiceStateTable);
		notifyProxy();
	}
	/**
	 * i[0] is the mode and i[1] the code. A code of 14 means none and resends the remembered code.
	 */
	void setAfdPreset(int[] i){
		//1302
		sendAFDMsg(i[0], (i[1]==14)?lastInsertedAfdValue:i[1], "afdPreset");
	}
	/**
	 * Caches the raw line pair so the setters can resend the other field.
	 */
	private boolean _1314(byte[] m,Map exM){
		afdFieldsBytes=m;
		return processAFDLines_Fields(exM);
	}
	private boolean processAFDLines_Fields(Map exMap){
		int min,max,t,t1;

		if(afdFieldsBytes == null || format_IN==-1) return false;
		min=getAfdLineMin();
		max=getAfdLineMax();

		t=afdFieldsBytes[0]- min;
		t=checkRange(t, 0, max);

		t1=afdFieldsBytes[1]- min;
		t1=checkRange(t1, 0, max);

		if(afdLineF1!=t){
			afdLineF1=t;
			exMap.put("dAFDLineF1_AFD",ServiceConstants.IntegerParams[t]);
		}

		if(afdLineF2!=t1){
			afdLineF2=t1;
			exMap.put("dAFDLineF2_AFD",ServiceConstants.IntegerParams[t1]);
		}

	return true;
	}
	/**
	 * The offset is turned back into an absolute line, and field 2's absolute line is resent from
	 * the cached reply.
	 */
	private void setAFD_F1(String key, Object newval){
		int min=getAfdLineMin();
		int max=getAfdLineMax();
		int v=DensiteByteParser.getNewIntVal(key,((Integer)newval).intValue(),afdLineF1,0,max);
		if(v==Integer.MAX_VALUE) return;
		v+=min;
		setAFD_Fields(v, afdFieldsBytes[1], "dAFDLineF1_AFD");
	}
	/**
	 * Same as setAFD_F1 for field 2, resending field 1's cached line.
	 */
	private void setAFD_F2(String key, Object newval){
		int min=getAfdLineMin();
		int max=getAfdLineMax();
		int v=DensiteByteParser.getNewIntVal(key,((Integer)newval).intValue(),afdLineF2,0,max);
		if(v==Integer.MAX_VALUE) return;
		v+=min;
		setAFD_Fields(afdFieldsBytes[0], v, "dAFDLineF2_AFD");
	}
	/**
	 * Four bytes {0x13, 0x15, field 1 line, field 2 line} sent with opcode 0x1315, one above the
	 * 0x1314 reply.
	 */
	private void setAFD_Fields(int f1, int f2, String key){
		byte[] b=new byte[4];
		b[0]=(byte)0x13;
		b[1]=(byte)0x15;
		b[2]=(byte)f1;
		b[3]=(byte)f2;

		setCommand(0x1315,b,key, false);
	}
	// Maps bits 2..6 of the AFD byte to its index in the detected-AFD list;
	// codes with bit 2 set land in the second half of the list (10..19).
	private int getAFDListIndex(byte b){
		// Bits outside 0x7C are ignored, so 0xC8 and 0x48 both give 4, 0x4C gives 14, and an
		// unlisted pattern such as 0x00 gives -1.
		int v=b & 0x7C;
		int x;
		switch(v){
			case 0x10:
				x=0;
			break;
			case 0x14:
				x=10;
			break;
			case 0x18:
				x=1;
			break;
			case 0x1C:
				x=11;
			break;
			case 0x20:
				x=2;
			break;
			case 0x24:
				x=12;
			break;
			case 0x40:
				x=3;
			break;
			case 0x44:
				x=13;
			break;
			case 0x48:
				x=4;
			break;
			case 0x4C:
				x=14;
			break;
			case 0x50:
				x=5;
			break;
			case 0x54:
				x=15;
			break;
			case 0x58:
				x=6;
			break;
			case 0x5C:
				x=16;
			break;
			case 0x68:
				x=7;
			break;
			case 0x6C:
				x=17;
			break;
			case 0x70:
				x=8;
			break;
			case 0x74:
				x=18;
			break;
			case 0x78:
				x=9;
			break;
			case 0x7C:
				x=19;
			break;
			default:
				x=-1;
			break;
		}
		return x;
	}
	/**
	 * AFD/VLI detected-AFD reply: bit 0 of byte 0 is presence and byte 1 the code, turned into a
	 * list index. Absent or unknown codes become 20. The text alarm is sent only when the index
	 * changes.
	 */
	private boolean _1304_2(byte[] m, Map exMap){
		int t = m[0]&0x01;
		if(afdPresence!=t){
			afdPresence=t;
			exMap.put("dAFDStatus", ServiceConstants.IntegerParams[t]);
			dispatchAlarm(logID_AFD, t==1?0:1);
		}

		if(afdPresence==0){
			t=20;
		}else{
			t=getAFDListIndex(m[1]);
			if(t<0 || t>19){
				t=20;
			}
		}

		if(afdPresenceIndex!=t){
			afdPresenceIndex=t;
			exMap.put("dDetect_AFD_INDEX", ServiceConstants.IntegerParams[t]);

			String afdDetected="N/A";
			if(t<AFD_STR_SMPTE2016.length){
				afdDetected=AFD_STR_SMPTE2016[t];
			}
			dispatchAlarm(logID_inputAFDMode, afdDetected);
		}

		return true;
	}
	/**
	 * VLI detection reply, like _1304_2. An absent VLI gives 20 but an unknown code gives index 0,
	 * and the text alarm falls back to N/A only for indices past the description list.
	 */
	private boolean _1306(byte[] m, Map exMap){
		int t = m[0]&0x01;
		if(vliPresence!=t){
			vliPresence=t;
			exMap.put("dDetect_VLI", ServiceConstants.IntegerParams[t]);
			dispatchAlarm(logID_VLI, t==1?0:1);
		}

		if(vliPresence==0){
			t=20;
		}else{
			t=getAFDListIndex(m[1]);
			if(t<0 || t>19){
				t=0;
			}
		}

		if(vliPresenceIndex!=t){
			vliPresenceIndex=t;
			exMap.put("dDetect_VLI_INDEX", ServiceConstants.IntegerParams[t]);
			if(t<AFD_STR_SMPTE2016.length){
				dispatchAlarm(logID_inputVLIMode, AFD_STR_SMPTE2016[t]);
			}else{
				dispatchAlarm(logID_inputVLIMode, "N/A");
			}
		}
		
	return true;
	}
	/**
	 * Maps one mode bit and one insert bit to a state: 0 when both are clear, 2 whenever the
	 * insert bit is set, 1 otherwise. For example mode 1 and insert 0 give 1.
	 */
	private int getAFDVal(int bb, int afd){
		int az;
		if(bb==0 && afd==0){
			az=0;
		}else if(afd==1){
			az=2;
		}else{
			az=1;
		}
		return az;
	}


    private void cancelPreset() {

        // if a parameter in the preset is modified the preset is no more current...

        Vector afdPreset = ParameterPresetPersistencyTool.readPresistantData(data.token, presetName_AFD_VLI);
        // Every preset loses its current flag, the list is written back, and the current name is
        // published as null so clients stop showing a selection.
        if (afdPreset != null) {
            for (int i = 0; i < afdPreset.size(); i++) {
                ParameterMap pm = (ParameterMap) afdPreset.get(i);
                pm.isCurrent = false;
            }
        }
        ParameterPresetPersistencyTool.writeData(data.token, presetName_AFD_VLI, afdPreset);

        synchronized (ServiceStateTable) {
            ServiceStateTable.put("afdCurrentPreset", new MTParameter(null, 1, true, 1));
        }
        notifyProxy();
    }
    /**
     * Decodes the AFD/VLI insertion byte into the insertion mode (AFD insert bit 1 first, then VLI
     * insert bit 5), the two mode bits and the auto bit, and byte 1 into the inserted code and its
     * index. Controls that depend on the mode are toggled on change, and changes refresh the
     * preset name. Always returns true.
     */
    private boolean _1301_2(byte[] m, HashMap exMap) {
        boolean ret = false;

        if (!afd_vli_supported) {
            return false;
        }

        afdInsertByte = m[0];

        // Example m[0] = 0x22: the AFD insert bit is set, so tmpAFD is 2 and the mode is 1. m[0] =
        // 0x30: only the VLI bits are set, so tmpVLI is 2 and the mode is 2.
        int tmpAFD = getAFDVal(m[0] & 0x1, (m[0] >> 1) & 0x1);
        int tmpVLI = getAFDVal((m[0] >> 4) & 0x1, (m[0] >> 5) & 0x1);

        int tmp = 0;
        if (tmpAFD == 2) {
            tmp = 1;
        } else if (tmpVLI == 2) {
            tmp = 2;
        }

        if (afdMode2 != tmp) {
            afdMode2 = tmp;
            exMap.put("dAFDMode2", ServiceConstants.IntegerParams[afdMode2]);

            MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dAFDValue_INFO"), afdMode2 > 0, null);
            if (p != null) {
                exMap.put("dAFDValue_INFO", p);
            }
            p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dAFDLineF1_AFD_INFO"), afdMode2 == 1, null);
            if (p != null) {
                exMap.put("dAFDLineF1_AFD_INFO", p);
            }
            // Field 2's line is enabled only for AFD insertion on a non-progressive input.
            p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dAFDLineF2_AFD_INFO"), (afdMode2 == 1 && !delayProgressif), null);
            if (p != null) {
                exMap.put("dAFDLineF2_AFD_INFO", p);
            }
            p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dAFDMode_AFD_INFO"), afdMode2 == 0, null);
            if (p != null) {
                exMap.put("dAFDMode_AFD_INFO", p);
            }
            ret = true;
        }

        if (afdMode2 == 0) {
            tmp = 20;
            // The code is remembered in every mode, so mode changes can resend it, but it is shown
            // only when something is being inserted.
            lastInsertedAfdValue = m[1] & 0xFF;
        } else {
            lastInsertedAfdValue = m[1] & 0xFF;
            tmp = getAFDListIndex(m[1]);
            if (tmp < 0 || tmp > 19) {
                tmp = 20;
            }
        }

        if (afdValue != tmp) {
            afdValue = tmp;
            exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdValue]);
            // The output text alarm follows the shown index, with N/A for the none entry.
            if(tmp < AFD_STR_SMPTE2016.length)
                dispatchAlarm(this.afdOutTextAlarm, AFD_STR_SMPTE2016[tmp]);
            else
                dispatchAlarm(this.afdOutTextAlarm, "N/A");
            ret = true;
        }

        tmpAFD = m[0] & 0x1;
        if (afdMode_AFD != tmpAFD) {
            afdMode_AFD = tmpAFD;
            exMap.put("dAFDMode_AFD", ServiceConstants.IntegerParams[afdMode_AFD]);
            ret = true;
        }

        tmpVLI = (m[0] >> 4) & 0x1;
        if (afdMode_VLI != tmpVLI) {
            afdMode_VLI = tmpVLI;
            exMap.put("dAFDMode_VLI", ServiceConstants.IntegerParams[afdMode_VLI]);
            ret = true;
        }

        if (ret) {
            updatePresets2(false, exMap);
        }
        
        if(serviceVersion >= 211) {
            
            // Either bit 2 or bit 6 marks auto as on.
            int tmpAUTO = (m[0] & 0x44)==0?0:1;
            if (afdMode_AUTO != tmpAUTO) {
                afdMode_AUTO = tmpAUTO;
                exMap.put("dAFDMode_AUTO", ServiceConstants.IntegerParams[afdMode_AUTO]);
                ret = true;
            }            
        }

        return true;
    }
    /**
     * Code to send alongside a mode change: the remembered code when getAFDListIndex recognises
     * it, else 0xC0 for SD inputs (index 11 or 12) and 0xC4 for others.
     */
    private int getAfdValue() {
        int afdVal = 0xC4;
        int idx = getAFDListIndex((byte) lastInsertedAfdValue);
        if (idx < 0) {
            if (format_IN == 0xB || format_IN == 0xC) {
                afdVal = 0xC0;
            } else {
                afdVal = 0xC4;
            }
        } else {
            afdVal = lastInsertedAfdValue;
        }
        return afdVal;
    }
    /**
     * The preset is cancelled before the no-change test, so even repeating the current value
     * clears it. The new AFD mode is written into bit 0 of the cached insertion byte.
     */
    public void setAFD_AFD(String type, Object val) {
        if (!afd_vli_supported) {
            return;
        }

        cancelPreset();

        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdMode_AFD, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        byte x = DensiteByteParser.insertBitInByte(afdInsertByte, v, 0);
        sendAFDMsg(x, getAfdValue(), "dAFDMode_AFD");
    }
    /**
     * Same as setAFD_AFD for the VLI mode in bit 4.
     */
    public void setAFD_VLI(String type, Object val) {
        if (!afd_vli_supported) {
            return;
        }

        cancelPreset();

        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdMode_VLI, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        byte x = DensiteByteParser.insertBitInByte(afdInsertByte, v, 4);
        sendAFDMsg(x, getAfdValue(), "dAFDMode_VLI");
    }
    /**
     * Turns the list index 0..19 into its code from AFD_CODES_SMPTE with bit 7 set, and sends it
     * with the unchanged insertion byte. Unlike the mode setters it does not cancel the preset.
     */
    public void setAFDValue2(String type, Object val) {

        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdValue, 0, 19);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        byte hardAFDValue = AFD_CODES_SMPTE[v];
        hardAFDValue = DensiteByteParser.insertBitInByte(hardAFDValue, 1, 7);
        hardAFDValue &= 0xFF;
        sendAFDMsg(afdInsertByte, hardAFDValue, "dAFDValue");
    }
    /**
     * Mode 0 clears bits 1 and 5, mode 1 sets bit 1 and clears 5, mode 2 sets bit 5 and clears 1.
     * Starting from 0x11, mode 1 gives 0x13.
     */
    public void setAFDMode2(String type, Object val) {

        if (!afd_vli_supported) {
            return;
        }

        cancelPreset();

        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdMode2, 0, 2);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        byte x = 0;

        if (v == 0) {
            x = DensiteByteParser.insertBitInByte(afdInsertByte, 0, 1);
            x = DensiteByteParser.insertBitInByte(x, 0, 5);
        } else if (v == 1) {
            x = DensiteByteParser.insertBitInByte(afdInsertByte, 1, 1);
            x = DensiteByteParser.insertBitInByte(x, 0, 5);
        } else if (v == 2) {
            x = DensiteByteParser.insertBitInByte(afdInsertByte, 0, 1);
            x = DensiteByteParser.insertBitInByte(x, 1, 5);
        }
        sendAFDMsg(x, getAfdValue(), "dAFDMode2");
    }
    /**
     * Applies an AFD/VLI preset given as {insertion mode, AFD mode, VLI mode, value index}. Every
     * stored preset with those exact values is marked current (several can match), the list is
     * saved, and one insertion command carries all four fields. A value index outside 0..19
     * resends the remembered code.
     */
    void setAfdPreset2(int[] set_vals) {
        // mark the stored preset matching the new values as current
        Vector afdPreset = ParameterPresetPersistencyTool.readPresistantData(data.token, presetName_AFD_VLI);
        String currentAfdPresetName = null;
        if (afdPreset != null) {
            for (int i = 0; i < afdPreset.size(); i++) {
                ParameterMap pm = (ParameterMap) afdPreset.get(i);
                int ar_mode = (Integer) pm.mapContents.get("dAFDMode2");
                int afd_mode = (Integer) pm.mapContents.get("dAFDMode_AFD");
                int vli_mode = (Integer) pm.mapContents.get("dAFDMode_VLI");
                int val = (Integer) pm.mapContents.get("dAFDValue");

                pm.isCurrent = (set_vals[0] == ar_mode
                        && set_vals[1] == afd_mode
                        && set_vals[2] == vli_mode
                        && set_vals[3] == val);
            }
        }
        ParameterPresetPersistencyTool.writeData(data.token, presetName_AFD_VLI, afdPreset);

        // send setting
        byte hardAFDValue = (byte) lastInsertedAfdValue;
        // Index 3 goes out as AFD_CODES_SMPTE[3] with bit 7 set, as in setAFDValue2.
        if (set_vals[3] >= 0 && set_vals[3] < 20) {
            hardAFDValue = AFD_CODES_SMPTE[set_vals[3]];
            hardAFDValue = DensiteByteParser.insertBitInByte(hardAFDValue, 1, 7);
            hardAFDValue &= 0xFF;

        }

        byte x = afdInsertByte;
        if (set_vals[0] == 0) {
            x = DensiteByteParser.insertBitInByte(x, 0, 1);
            x = DensiteByteParser.insertBitInByte(x, 0, 5);            
        } else if (set_vals[0] == 1) {
            x = DensiteByteParser.insertBitInByte(x, 1, 1);
            x = DensiteByteParser.insertBitInByte(x, 0, 5);
        } else if (set_vals[0] == 2) {
            x = DensiteByteParser.insertBitInByte(x, 0, 1);
            x = DensiteByteParser.insertBitInByte(x, 1, 5);
        }

        // Mode bits outside 0..1 leave the cached bit unchanged.
        if (set_vals[1] >= 0 && set_vals[1] < 2) {
            x = DensiteByteParser.insertBitInByte(x, set_vals[1], 0); // afd mode
        }
        if (set_vals[2] >= 0 && set_vals[2] < 2) {
            x = DensiteByteParser.insertBitInByte(x, set_vals[2], 4); // vli mode
        }
        sendAFDMsg(x, hardAFDValue, "afdPreset");
    }
    /**
     * VLI mode and the VLI insertion choice are active only for SD inputs (index 11 or 12). Field
     * 2's line follows the same rule as in _1301_2.
     */
    private void changeAFDDependents(Map exMap) {

        changeParameterInfo(exMap, "dAFDMode_VLI_INFO", (format_IN == 0xB || format_IN == 0xC), null);

        MTParameter p = (MTParameter) parameters.get("dAFDMode2_INFO");
        MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
        boolean add = false;
        boolean act = (format_IN == 0xB || format_IN == 0xC);
        if (chInfo.choices[2].active != act) {
            chInfo.choices[2].active = act;
            add = true;
        }
        if (add) {
            exMap.put("dAFDMode2_INFO", p);
        }

        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dAFDLineF2_AFD_INFO"), (afdMode2 == 1 && !delayProgressif), null);
        if (p != null) {
            exMap.put("dAFDLineF2_AFD_INFO", p);
        }
    }
    /**
     * Gives the alarm index 1..13 used both by the {0, 97, i} queries and by _0062: 1 input, 2
     * LTC, 3 to 10 the AES pairs, 11 test, 12 AFD, 13 VLI.
     */
    private static void initMapAccessIndxAlarm() {
        mapAccessIndxAlarm.put("avStatusIn", new Integer(1));
        mapAccessIndxAlarm.put("dLTCMonitoring", new Integer(2));
        for (int i = 0; i < 8; i++) {
            mapAccessIndxAlarm.put(AUD_PRESENCE[i], new Integer(i + 3));
        }
        mapAccessIndxAlarm.put("dVidAudTest", new Integer(11));
        mapAccessIndxAlarm.put("dAFDStatus", new Integer(12));
        mapAccessIndxAlarm.put("dDetect_VLI", new Integer(13));
    }
    /**
     * Alarm configuration reply: byte 0 is the index 1..13 and byte 1 the setting, bounded 0..3 by
     * checkRange. For example {5, 2} configures logID_AES[2] with 2. The collected commands reach
     * exMap only after startup.
     */
    private boolean _0062(byte[] m, HashMap exMap) {

        if (m[0] < 1 || m[0] > 13) {
            return false;
        }
        // The whole message is kept per index. Index 0 is never filled.
        alarmBytes[m[0]] = m;

        // The shared command list is cleared per reply so it carries only this alarm's commands.
        alarmCommandList.clear();

        int val = checkRange(m[1], 0, 3);

        DensiteGPISupportedAlarm alarm = null;
        switch (m[0]) {

            case 1:
                alarm = logID_InputError;
                break; // validity
            case 2:
                alarm = logID_LtcIn;
                break; // ltc
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                alarm = logID_AES[m[0] - 3];
                break; // audio
            case 11:
                alarm = logID_Test;
                break; // test
            case 12:
                alarm = logID_AFD;
                break; // afd
        }
        // Index 13 belongs to the VLI alarm only with AFD/VLI support; otherwise no alarm is
        // configured for it.
        if (afd_vli_supported && m[0] == 13) {
            alarm = logID_VLI;
        }

        if (alarm != null) {
            checkAlarmConfig(alarm, val, alarmCommandList);
        }

        if (allDataReady) {
            ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, exMap);
        }

        return true;
    }
    /**
     * Converts the level to the card's value before sending.
     */
    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
        level = MTDensiteService.getCardValFromGSMAlamLevel(level);
        setLedLevel(alarm, level);
    }
    /**
     * Disabling sends level 0; enabling sends the alarm's stored level after conversion.
     */
    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
        byte level = enabled ? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : 0;
        setLedLevel(alarm, level);
    }
    /**
     * Only alarms listed in mapAccessIndxAlarm get a command; {0, 0x63, index, level} is sent
     * under the alarm's key.
     */
    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
        Integer index = (Integer) mapAccessIndxAlarm.get(alarm.getKey());
        if (index != null) {
            byte[] msg = new byte[4];

            msg[0] = 0x00;
            msg[1] = 0x63;
            msg[2] = (byte)index.intValue();
            msg[3] = level;
            setCommand(0x63, msg, alarm.getKey(), false);
        }
    }
    /**
     * Version 211 and up only. It writes the auto flag into bit 2 and clears bit 6 before sending
     * with the current code.
     */
    private void setAFDModeAuto(String type, Object val) {
        if(serviceVersion < 211)
            return;
        
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdMode_AUTO, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        
        byte x = DensiteByteParser.insertBitInByte(afdInsertByte, v, 2);
        x = DensiteByteParser.insertBitInByte(x, 0, 6);
        
        sendAFDMsg(x, getAfdValue(), "dAFDMode_AUTO");
    }
    /**
     * First metadata line per line type: 9 by default and 12 for type 2. With AFD/VLI, type 3
     * starts at 12 below version 211 and at 8 from 211.
     */
    private int getMetadataLineMin(){
        if(afd_vli_supported){
                if(serviceVersion < 211){
                    return (metaDataLineType==2 || metaDataLineType==3) ? 12 : 9;  
                }else{
                    if(metaDataLineType==2)
                        return 12;
                    else if(metaDataLineType==3)
                        return 8;
                    else
                        return 9;
                }
                    
        }else{
            return metaDataLineType==2 ? 12 : 9;
        }
    }
    /**
     * Chooses the maximum-offset table by AFD/VLI support and version, the same split as
     * getMetadataLineMin.
     */
    private int[] getMetadataLineMax(){
        if(afd_vli_supported){
                if(serviceVersion < 211){
                    return META_DATA_MAX_2;                
                }else{
                    return META_DATA_MAX_211;
                }
                    
        }else{
            return META_DATA_MAX;
        }
    }
    /**
     * First AFD line for the input: 9 for HD, 12 for SD below version 211, and from 211 12 for
     * index 11 and 8 for index 12. With getAfdLineMax this matches the static lists: 9..19, 12..19
     * and 8..19.
     */
    private int getAfdLineMin(){
        if(serviceVersion < 211){
            return (format_IN==11 || format_IN==12) ? 12 : 9;
        }else{
            if(format_IN==11)
                return 12;
            else if(format_IN==12)
                return 8;
            else
                    return 9;
        }
    }
    /**
     * Largest AFD line offset: 10 for HD, 7 for SD below 211, and from 211 7 for index 11 and 11
     * for index 12.
     */
    private int getAfdLineMax(){
        if(serviceVersion < 211){
            return (format_IN==11 || format_IN==12) ? 7 : 10;
        }else{
            if(format_IN==11)
                return 7;
            else if(format_IN==12)
                return 11;
            else
                return 10;
        }
    }
    /**
     * Substitution table reply: seven little-endian 16-bit words, six with three 5-bit entries and
     * the last with two, 20 entries in all. Fourteen of them are published, and bit 0 of byte 14
     * is the enable flag. Words 0x21 and 0x04 give 0x0421, whose three entries are all 1.
     */
    private boolean _1308(byte[] m, HashMap exMap) {

        afdReplaceData = m;

        int index = 0;

        int[] afdRep = new int[20];

        for (int i = 0; i < 6; i++) {
            int idx = i * 2;
            // A negative high byte only sets bits 15 and above, which no 5-bit field reads.
            int s = (m[idx] & 0xFF) | (m[idx + 1] << 8);

            int afd1 = s & 0x1f;
            int afd2 = (s >> 5) & 0x1f;
            int afd3 = (s >> 10) & 0x1f;

            afdRep[index++] = afd1;
            afdRep[index++] = afd2;
            afdRep[index++] = afd3;
        }

        int idx = 12;
        int s = (m[idx] & 0xFF) | (m[idx + 1] << 8);
        int afd1 = s & 0x1f;
        int afd2 = (s >> 5) & 0x1f;

        afdRep[index++] = afd1;
        afdRep[index++] = afd2;

        // only a subset of the replacement entries is shown
        int[] valueToShow = new int[14];
        // Entries 4, 9 to 12 and 15 are not among the published values.
        valueToShow[0] = afdRep[0];
        valueToShow[1] = afdRep[1];
        valueToShow[2] = afdRep[2];
        valueToShow[3] = afdRep[3];

        valueToShow[4] = afdRep[5];
        valueToShow[5] = afdRep[6];
        valueToShow[6] = afdRep[7];
        valueToShow[7] = afdRep[8];

        valueToShow[8] = afdRep[13];
        valueToShow[9] = afdRep[14];

        valueToShow[10] = afdRep[16];
        valueToShow[11] = afdRep[17];
        valueToShow[12] = afdRep[18];
        valueToShow[13] = afdRep[19];

        exMap.put("dAFDReplace", new MTParameter(valueToShow, 1, true, 1));

        int tmp = m[14] & 0x01;
        if (afdReplaceEnable != tmp) {
            afdReplaceEnable = tmp;
            exMap.put("dAFDReplaceEnable", ServiceConstants.IntegerParams[tmp]);
        }
        return true;
    }
    /**
     * Resends the cached substitution table with the new enable value in byte 16. The cached reply
     * must exist, and at most 15 bytes fit from offset 2.
     */
    private void setAFD_REPLACE_ENABLE(String type, Object val) {
        if (afdReplaceSupported) {
            int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdReplaceEnable, 0, 1);
            if (v == Integer.MAX_VALUE) {
                return;
            }
            byte[] b = new byte[17];
            System.arraycopy(afdReplaceData, 0, b, 2, afdReplaceData.length);

            b[0] = 0x13;
            b[1] = 0x09;
            b[16] = (byte) v;

            setCommand(0x1309, b, "dAFDReplaceEnable", false);
        }
    }
    /**
     * Packs 20 entry values back into the layout _1308 reads: three per little-endian word at
     * shifts 0, 5 and 10, two in the last word. Entries 1, 1, 1 give 0x0421, stored as 0x21 then
     * 0x04. The value must hold at least 20 ints, and the current enable flag goes in byte 16.
     */
    private void setAFD_REPLACE(String type, Object val) {
        if (afdReplaceSupported) {

            int[] v = (int[]) val;

            byte[] b = new byte[17];

            b[0] = 0x13;
            b[1] = 0x09;

            int index = 0;

            for (int i = 0; i < 6; i++) {
                int idx = 2 + i * 2;
                int afd = v[index] | (v[index + 1] << 5) | (v[index + 2] << 10);
                b[idx + 1] = (byte) (afd >> 8);
                b[idx] = (byte) (afd);
                index += 3;
            }

            int idx = 14;
            int afd = v[index] | (v[index + 1] << 5);
            b[idx + 1] = (byte) (afd >> 8);
            b[idx] = (byte) (afd);

            b[16] = (byte) afdReplaceEnable;

            setCommand(0x1309, b, "dAFDReplace", false);
        }
    }
}
