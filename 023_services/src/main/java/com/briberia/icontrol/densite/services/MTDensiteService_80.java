package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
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
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;
import com.briberia.icontrol.service.IC_StringKeys;
import java.rmi.RemoteException;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.sun.jini.lookup.entry.BasicServiceType;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.Map;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ServiceAlarm2;
import java.lang.reflect.Method;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import com.briberia.streaming.tools.MTRawDataConsumer;
import java.util.Iterator;
import net.jini.lookup.JoinManager;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import java.util.List;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.ServiceAlarmCommand;
import com.briberia.icontrol.service.UnsupportedAlarmParameterException;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTSliderInfo_Inv;
import java.net.InetAddress;

/**
 * Per-instance arrays are sized for 16 input channels, 8 mixer channels, 4 meter streams and 9
 * program slots. Most scalar state starts at a negative value, so code that compares against one
 * starting value must use the value of that particular field.
 */
/**
 * Card service that keeps 16 dynamics-processing channels. Each channel has a cached raw block,
 * per-field caches, and two group masters (mode 2 and mode 3) whose values the other group members
 * copy.
 */
/**
 * Card service that caches the last values the card reported for option flags, mixer IDs, up/down
 * mix mode and dynamic processing. The parsers export only changed values into the map, except
 * where noted, and the setters build outgoing command messages from the new value plus the cached
 * state.
 */
/**
 * Every table here is static, so all instances of this service read the same descriptions. The
 * builder only fills staticInfo and touches no instance state.
 */
/**
 * This class defines the behavior of the real card
 */
public class MTDensiteService_80 extends MTDensiteCardService2 implements UAP1781_0042Interface, GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {
    
    static Logger log = Logger.getLogger(MTDensiteService_80.class);
    // Private static variables =================================================================================
	final static private int MRSEL[] = { 0x05, 0x04, 0x03, 0x02, 0x01, 0x00 };
    
    /**
     * Not final, so any code in the package can change it for every instance at once.
     */
    /**
     * This is the window in milliseconds after initMajorLoad during which a large load is assumed
     * to be in progress.
     */
    static int GAP_LOAD_TIME = 3000;
    
    static final String _NO = "Absent or Not Supported";
    final static int NO_REAR = 6;
    
    /**
     * Eight names, one per mixer channel; the length matches logID_OV_Mixer_S. The array is static
     * and not final, so a change through any instance affects every instance.
     */
	////////////////////////////////////////////////////////////////////////////////////////////
	// Alarms
	////////////////////////////////////////////////////////////////////////////////////////////
	
	
	protected static String[] CHENNELS_OVERLOAD_MIXER = new String[] { 
		"CH1 Mixer Overload", "CH2 Mixer Overload", "CH3 Mixer Overload", "CH4 Mixer Overload",
		"CH5 Mixer Overload", "CH6 Mixer Overload", "CH7 Mixer Overload", "CH8 Mixer Overload" };
    
    /**
     * Sixteen names, two per mixer channel in A-then-B order, so CH n bus A is at index 2*(n-1)
     * and bus B at 2*(n-1)+1. For example, "CH3 B Mixer Overload" is at index 5. The length
     * matches logID_OV_Mixer_AB_S.
     */
    protected static String[] CHENNELS_OVERLOAD_MIXER_AB = new String[]{"CH1 A Mixer Overload", "CH1 B Mixer Overload", "CH2 A Mixer Overload", "CH2 B Mixer Overload", "CH3 A Mixer Overload" , "CH3 B Mixer Overload" , "CH4 A Mixer Overload" , "CH4 B Mixer Overload" , "CH5 A Mixer Overload" , "CH5 B Mixer Overload" , "CH6 A Mixer Overload" , "CH6 B Mixer Overload" , "CH7 A Mixer Overload" , "CH7 B Mixer Overload" , "CH8 A Mixer Overload" , "CH8 B Mixer Overload"};
    
    /**
     * Index order matters: indexes 0-7 are the left/right pairs of AES inputs 1-4, with even
     * indexes being L, and indexes 8-15 are the external channels. For example, index 5 is "CH6
     * (AES IN 3R)".
     */
    protected static final String[] INPUT_CHANNELS =new String[]{"CH1 (AES IN 1L)","CH2 (AES IN 1R)","CH3 (AES IN 2L)","CH4 (AES IN 2R)","CH5 (AES IN 3L)","CH6 (AES IN 3R)","CH7 (AES IN 4L)","CH8 (AES IN 4R)","CH9 (EXTERNAL CH1/9)","CH10 (EXTERNAL CH2/10)","CH11 (EXTERNAL CH3/11)","CH12 (EXTERNAL CH4/12)","CH13 (EXTERNAL CH5/13)","CH14 (EXTERNAL CH6/14)","CH15 (EXTERNAL CH7/15)","CH16 (EXTERNAL CH8/16)"};
    
    /**
     * Sixteen names, the same count as logID_CustomAlarm_S.
     */
    protected static final String[] CUSTOM_ALARMS_GENERIC_NAMES = new String[] { "Custom Alarm 1",
        "Custom Alarm 2",
        "Custom Alarm 3",
        "Custom Alarm 4",
        "Custom Alarm 5",
        "Custom Alarm 6",
        "Custom Alarm 7",
        "Custom Alarm 8",
        "Custom Alarm 9",
        "Custom Alarm 10",
        "Custom Alarm 11",
        "Custom Alarm 12",
        "Custom Alarm 13",
        "Custom Alarm 14",
        "Custom Alarm 15",
        "Custom Alarm 16" };
    
    
    /** supported software and firmware version */
    private final static int SUPPRTED_MAJOR = 3;
    /**
     * Together with SUPPRTED_MAJOR this gives the pair 3.1.
     */
    private final static int SUPPRTED_MIDDLE = 1;
    /**
     * Array position, not the LEX key number, is what SRC_V_IDX, SRC_A1_IDX and SRC_A2_IDX index
     * into. The keys 121, 119, 120 are deliberately out of numeric order, so reordering these
     * entries changes which source each index selects.
     */
	/**
	 * Shared by every A-bus source selector, both the A and B side of each of the eight entries.
	 * Changing this array changes all sixteen entries at once.
	 */
	private static MTChoice[] abusSel_V_A1_A2 = {
			new MTChoice(LEX.GenericKeys[121], LEX.GenericKeys_RCP[121], true),
			new MTChoice(LEX.GenericKeys[119], LEX.GenericKeys_RCP[119], true),
			new MTChoice(LEX.GenericKeys[120], LEX.GenericKeys_RCP[120], true) };
    /**
     * Indexes 0-6 step down by 1.5 dB from +3.0, so index i is +3.0 - 1.5*i dB (index 4 gives -3.0
     * dB). Index 7 is Mute rather than -7.5 dB.
     */
	/**
	 * Labels for the downmix level readouts, in index order. Entries 0 to 6 step down by 1.5 dB
	 * from +3.0, so index i reads 3.0 - 1.5*i dB; for example, index 4 is "-3.0 dB". Index 7 is
	 * "Mute". The builder appends one more entry after these, so the status tables built from this
	 * array have nine slots.
	 */
	private static final String[] DNMIX_LEVELS = {"+3.0 dB", "+1.5 dB", "0.0 dB", "-1.5 dB", "-3.0 dB", "-4.5 dB", "-6.0 dB", "Mute"};
    /** values of the selector ABUS_V_A1_A2, providing the three possible values */
  //Audio Mixer Variables
  private static int SRC_V_IDX = 0;
  private static int SRC_A1_IDX = 1;
  private static int SRC_A2_IDX = 2;
    
    /**
     * Created with two empty slots. Every on/off choice info below stores this same array rather
     * than a copy, so its entries must be filled before the tables are shown. Whatever is put in
     * them appears in all of those parameters at once.
     */
    /**
     * One array instance is referenced by every on/off choice info in the map. Editing an element
     * here alters all of them, in every instance.
     */
    static MTChoice[] onOffChoice = new MTChoice[2];
    
	/**
	 * Not assigned here. The builder copies this reference into each presence, LM-100 and GPI
	 * status info when it runs. It must therefore be set before initStaticInfoparams is called;
	 * assigning it afterwards leaves those infos holding null.
	 */
	static MTStatus[] offOnStatus = new MTStatus[2];
    
	/**
	 * Kept identical to the first half of channelSel_16, so an index from 0 to 7 gives the same
	 * label in either list.
	 */
    /**
     * Blank static final: Java requires it to be assigned exactly once while the class
     * initializes, and it cannot be reassigned afterwards.
     */
	private final static MTChoice[] channelSel_8 = new MTChoice[] {
		// 0
		new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
		new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
		new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
		new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
		new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
		new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
		new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
		new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true),

	};
    
	/**
	 * The first eight entries must match channelSel_8. Entries 8 to 15 use keys 192 to 199, not
	 * 130 onward.
	 */
	/**
	 * Final static, so it is fixed once at class initialisation. It is shared by the sixteen
	 * channel-source selectors and the eight shuffler inputs.
	 */
	private final static MTChoice[] channelSel_16 = new MTChoice[] {
		// 0
		new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
		new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
		new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
		new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
		new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
		new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
		new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
		new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true),

		// 8
		new MTChoice(LEX.GenericKeys[192], LEX.GenericKeys_RCP[192], true),
		new MTChoice(LEX.GenericKeys[193], LEX.GenericKeys_RCP[193], true),
		new MTChoice(LEX.GenericKeys[194], LEX.GenericKeys_RCP[194], true),
		new MTChoice(LEX.GenericKeys[195], LEX.GenericKeys_RCP[195], true),
		new MTChoice(LEX.GenericKeys[196], LEX.GenericKeys_RCP[196], true),
		new MTChoice(LEX.GenericKeys[197], LEX.GenericKeys_RCP[197], true),
		new MTChoice(LEX.GenericKeys[198], LEX.GenericKeys_RCP[198], true),
		new MTChoice(LEX.GenericKeys[199], LEX.GenericKeys_RCP[199], true),

	};
    
    /**
     * Blank static final like the selector arrays above, so it gets its value once during class
     * initialization.
     */
	final static String[] CS_AUDIO_VALS = { "Not Connected on Audio Bus",
			"Slave 1 of Video Card",
			"Slave 1 of Video Card, Slave 2 is present",
			"Slave 2 of Video Card, Slave 1 is present", "Master",
			"Slave of Audio Master Card",
			"Slave 2 of Video Card, Slave 1 is present, Serial Mode",
	};
    
	/**
	 * Same labels as CS_AUDIO_VALS in a different order: the Serial Mode entry moves from index 6
	 * to 4, which pushes Master and Slave of Audio Master Card to 5 and 6. An index is only
	 * meaningful against the array it was taken from.
	 */
	final static String[] CS_AUDIO_VALS_2 = { "Not Connected on Audio Bus",
		"Slave 1 of Video Card",
		"Slave 1 of Video Card, Slave 2 is present",
		"Slave 2 of Video Card, Slave 1 is present", 
		"Slave 2 of Video Card, Slave 1 is present, Serial Mode",
		"Master",
		"Slave of Audio Master Card"
		 
};
            
	/**
	 * Index-aligned with CS_AUDIO_VALS: MSTR at 4 and VA2S at 6.
	 */
	final static String[] CS_AUDIO_VALS_RCP = { "NONE", "V-A1", "A1-2",
			"V-A2", "MSTR", "A2", "VA2S", };
            
	/**
	 * Each entry must stay at the same index as its long label in CS_AUDIO_VALS_2, so VA2S is at 4
	 * here and MSTR at 5. Reordering one array without the other shows mismatched short and long
	 * texts.
	 */
	final static String[] CS_AUDIO_VALS_RCP_2 = { "NONE", "V-A1", "A1-2",
		"V-A2", "VA2S","MSTR",  "A2", };
            
	/**
	 * Maps each "..._INFO" key to its MTParameter. The map must exist before the builder runs, or
	 * the first put throws NullPointerException. A second put under the same key replaces the
	 * first, so keys must stay unique across the whole builder.
	 */
	static HashMap staticInfo = new HashMap();
            
	// MSB source codes
            /**
             * Blank static final; its contents are fixed when the class initializes.
             */
	final static int[] MSB_SOURCES = new int[] {0x10, 0x32, 0x54, 0x76, 0x00, 0x11,
		                                   0x22, 0x33, 0x44, 0x55,
		                                   0x66, 0x77};
            
    
    
    // Instance Variables =======================================================================================
    
    /**
     * Filled only in the constructor: each control key maps to the name of the handler method
     * registered for it.
     */
    private HashMap serviceCommands = new HashMap();
    
	// each instance gets its own user mode
    private int userMode = 0;
    
    // rear info
    /**
     * A -1 start value means not yet received, so the first real value always counts as a change.
     */
    /**
     * Bits 0-1 of the 0x0009 status byte. It is -1 until the first status reply.
     */
    private int rearVal = -1;
    /**
     * A value of -1 means not yet received. That guarantees the first value read differs and gets
     * published.
     */
    protected int rearType = -1;
    private byte[] nsBytes;
    private byte[] ovProcByte;
    /**
     * inStatus_val_int and nsdThreshold_val hold 16 entries, one per INPUT_CHANNELS index;
     * tone_val holds only 8.
     */
    /**
     * Eight tone values, all -1 until set.
     */
    /**
     * Cached value per channel, all starting at -1. It is passed to the parser next to each new
     * value.
     */
    /**
     * One entry per channel pair (8 pairs), not per channel.
     */
    private int[] inStatus_val_int = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1 };
    /**
     * Cached value per channel, all starting at -1. It is passed to the parser next to each new
     * value.
     */
    private int[] nsdThreshold_val = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1 };
    /**
     * One entry per channel pair (8 pairs), not per channel.
     */
    /**
     * Eight tone values, all -1 until set.
     */
    private int[] tone_val = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int zero_dbfs_val = -1;
    private int zero_dbfs_out_val = -1;
    /**
     * Starts at -3, not -1 like the neighbouring fields, so a check written for -1 will not match
     * its initial state.
     */
    private int[] ovldIn_val = {-3,-3,-3,-3};
    
    /**
     * Cached 0/1 tracking delay state, starting at -1.
     */
    private int trackingDelay = -1;
    /**
     * Allocated in the constructor rather than here, with one entry per channel as in the other
     * 16-entry arrays.
     */
	// No Signal Audio Alarm Delay parameters
    private GenericControlParameterClass[] nsDelayParam;
	// AUDIO PROCESSORS
	// ----------------
    /**
     * storage bytes of AUD PROC settings to use in 'sendAudProcCommand' method.*/
	/**
	 * Per-channel cache of 9-byte audio-processing blocks, 16 channels.
	 */
    // Audio Processing
    
    private byte[][] audProcBytes = new byte[16][9];
    /**
     * Sixteen slots that start null, as do the two arrays below; read them only after assignment.
     */
    // Audio Processors Output Level Ctrl
    private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[16];
    // Audio Processors Output Delay External (Coarse) Ctrl
	private GenericControlParameterClass audFixedDelayCoarseParameters[] = new GenericControlParameterClass[16];
    /**
     * Must be at least as long as audLevelsParameters, because the constructor fills both in one
     * loop bounded by that array's length.
     */
    // Audio Processors Output Delay Internal (Fine) Ctrl
    private GenericControlParameterClass[] audFixedDelayFineParameters = new GenericControlParameterClass[16];
    
    /**
     * The sizes differ: mutes and inverts have 16 entries, locks and virtualLocks 8, and swaps 4.
     * A channel index from 0 to 15 is in range only for mutes and inverts.
     */
    /**
     * Indexed by pair 0..7, like tone_val.
     */
    /**
     * Indexed by swap pair 0..3.
     */
    private int[]
    audProc_mutes = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    audProc_inverts = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    audProc_locks = { -1, -1, -1, -1, -1, -1, -1, -1 },
    audProc_virtualLocks = { -1, -1, -1, -1, -1, -1, -1, -1 },
    audProc_swaps = { -1,-1,-1,-1 };
    // Audio Mixing
    
	/*
	 * Bytes of each mixer in audMixBytes:
	 *   1 is Mixer Mode
	 *   2 is Src-A Abus / Channel Select
	 *   3 is Src-A Level
	 *   4 is Src-B Abus / Channel Select
	 *   5 is Src-B Level
	 *   6 is Level Sum (only when a mixer holds 7 bytes)
	 */
	private byte audMixBytes[][];
    /**
     * Eight slots each, one per mixer channel, for buses A and B; they start null.
     */
    private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
    /**
     * Must be at least as long as mix_aLevelParameters, because both are filled in one loop
     * bounded by that array's length.
     */
    private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
  /**
   * The -1 start values make the first value from the card always differ, so it is always
   * published.
   */
	// AUDIO MIXERS
	private int mix_mode[] = {-1, -1, -1, -1, -1, -1 ,-1, -1};
	/**
	 * -1 is the starting value for each of the 8 mixers in every mixer cache.
	 */
	private int mix_aBus[] = {-1, -1, -1, -1, -1, -1 ,-1, -1};
	private int mix_aCh[] = {-1, -1, -1, -1, -1, -1 ,-1, -1};
	private int mix_bBus[] = {-1, -1, -1, -1, -1, -1 ,-1, -1};
	private int mix_bCh[] = {-1, -1, -1, -1, -1, -1 ,-1, -1};
	private int mix_mute[] = {-1, -1, -1, -1, -1, -1 ,-1, -1};
	private int mix_mixLvl[] = {-1, -1, -1, -1, -1, -1 ,-1, -1};
    // Audio Bus Monitoring
	/**
	 * Starts at -1, so convertMixABus takes its "2 or less" branches until this changes.
	 */
  private int abus_status = -1;
  private int abus_configVal = -1;
  private int abus_configPanel = -1;
    // Master Reference
    // reference input signal
    private int refSignal = -1;
    private int masterRefSelected = -1;
    
    
    /**
     * All start at -3. The sizes are 8, 8, 16, 8, 16 and 16, in declaration order, and each must
     * stay equal to the name table it pairs with (for example, logID_OV_Mixer_AB_S against
     * CHENNELS_OVERLOAD_MIXER_AB).
     */
    /**
     * The -3 start value never equals a computed log value (-1, 0 or 1), so the first pass reports
     * every present channel once.
     */
    /**
     * Starts at -3 so the first frame's bits, which are always 0 or 1, differ and all 16 custom
     * alarms get dispatched once. Bits of b[15] map to entries 0-7 and bits of b[16] to entries
     * 8-15.
     */
    private int[]
    // AES / Analog  Log ID
    
    logID_NSD_S = { -3, -3, -3, -3, -3, -3, -3, -3 },
    logID_NSD_ABus_S = { -3, -3, -3, -3, -3, -3, -3, -3 },
    logID_OV_PROC_S = { -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3 },
    logID_OV_Mixer_S = { -3, -3, -3, -3, -3, -3, -3, -3 },
    logID_OV_Mixer_AB_S = { -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3 },
    logID_CustomAlarm_S = { -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3 };
    // AES / Analog  Log Strings
    
    /**
     * Sized for its single entry, "vAbusDetOut", which is added in the constructor.
     */
    private ArrayList refAbus_Log = new ArrayList(1);
    private int refAbus_val = -3;
    
    // Audio Meter
	private MTAudioMeterDataStream meterStream[] = new MTAudioMeterDataStream[4];
    /**
     * Transmitters and meterStatus share an index, 0 to 3.
     */
	private MTRtpTransmitter transmitter[] = new MTRtpTransmitter[4];
	private boolean[] tramitterStarted = { false, false, false, false };
    private int meterFreqVal = -1;
	/**
	 * -1 means no report received yet.
	 */
	private int meterStatus[] = { -1, -1, -1, -1 }; // 0 Just received OFF, 1 just received ON
    
    private int freqMillis;
    /**
     * Filled by getParamInfos with four per-card stream tokens. It keeps its previous value if the
     * local address lookup fails.
     */
    private String[] audioTokens;
    
    private byte[] meterBytes;
    private int numberOfActiveStreams;
    
    private AES_Analog_MSBAdapter msbAdapter;
    
    
	private int monitorSelectionVal = -1;
    private int[] abusDetect = {-1, -1, -1, -1}; //V in, A in, V out, A out
    /**
     * Starts at -10, a different initial value from the -1 and -3 used elsewhere.
     */
    private int alrmCardSystemErrorStatus = -10;
    /**
     * Eight entries each, all starting false.
     */
    /**
     * One flag per channel 0 to 7. _1071 exports raw channel status only for channels whose flag
     * is set.
     */
    protected boolean[] validChannels = { false, false, false, false, false,
            false, false, false };
    protected boolean[] validChannelsOut = { false, false, false, false,
            false, false, false, false };
    
    private HashMap dataToSave = new HashMap();
    
    private boolean prossPostInitInProgress = false;
    private boolean isLoaded = false;
    
    private Object syncWait = new Object();
    private long lastPresetTime = 0L;
    // Versioning ---------------------------------------------------------------------------------------------
    /**
     * Compared against 200/201 to pick level ranges and encoding.
     */
    /**
     * Stays -1 until the version is known, so before then _10B1 handles the option byte with the
     * rules for versions below 300.
     */
    /**
     * Below 300, setAbus limits the output to 0..5 and skips the remap. The start value -1 falls
     * into that branch.
     */
    /**
     * This stays at -1 unless set before initAlarms, and any value below 300 leaves out the custom
     * alarms.
     */
    /**
     * -1 means no version is known yet. Other values are compared against 200, 300 and 310 to pick
     * labels and choice lists.
     */
    /**
     * Stays -1 until set, and -1 counts as a version below 300 in every check.
     */
    /**
     * Stays -1 until getEntries runs, and is set back to -1 for unsupported firmware.
     */
    /**
     * Stays -1 until a version is known, and -1 counts as below 300, so the older DUP bit layout
     * and ranges apply until then.
     */
    //the service version found in the fitted card
    protected int serviceVersion = -1;
    protected boolean deprecated = false;
    
    // backup cloning -----------------------------------------------------------------------------
    private boolean waitForProfile = false;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;
    private boolean waitForWritingProfile = false;
    private Object waitWritingProfileObject = new Object();
    private boolean writeProfileFailed;
    
    // PCM --
	/**
	 * Every entry starts at PCM_VALUES[4], so PCM_VALUES must have at least five entries.
	 */
    private int[] pcmValue = new int[72];
    private int[] pcmValueOut = new int[8];
    private byte[] pcmMessage; //20 bytes
    
    
    // AES/EBU Channel Status
    private int[] chst_aes_error = new int[]{-1,-1,-1,-1};
    private int[] chst_aes_freq = new int[]{-1,-1,-1,-1};
    
    // Audio Mixer Bytes
    // mixer
    private byte mixerSrc[][] = new byte[8][4];
    /**
     * Eight outputs with 4 ID bytes each, for source above and destination here, always stored
     * with bit 7 cleared.
     */
    private byte mixerDst[][] = new byte[8][4];
    /**
     * -1 means not reported yet, so the first mixer report always exports the flag for that
     * channel.
     */
    private int mixerOutSrcID_Overwrite[] = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int mixerOutDstID_Overwrite[] = {-1, -1, -1, -1, -1, -1, -1, -1};
  //ALarms
	// Reference
    protected DensiteGPISupportedAlarm alrmCardSystemError;
    protected DensiteGPISupportedAlarm alrmRefError;
    // AES
    protected DensiteGPISupportedAlarm[] alrmAesNoLock;
    protected DensiteGPISupportedAlarm[] alrmAesBiPhase;
    protected DensiteGPISupportedAlarm[] alrmAesParity;
    protected DensiteGPISupportedAlarm[] alrmAesCRCC;
    protected DensiteGPISupportedAlarm[] alrmAesValidity;
    
    // detectors
    // PCM
    protected DensiteGPISupportedAlarm[] alrmAesPcm;
    protected DensiteGPISupportedAlarm[] alrmAesNPcm;
    protected DensiteGPISupportedAlarm[] alrmAesDolbyE;
    protected DensiteGPISupportedAlarm[] alrmAesAC3;
    
    protected DensiteGPISupportedAlarm[] alrmInStatus;
    protected DensiteGPISupportedAlarm[] alrmAbusInStatus;
    /**
     * This array is sized when the field is declared, unlike the other alarm arrays. Its length of
     * 16 drives the mute loop, so AUDIO_MUTE_KEYS and INPUT_CHANNELS must have at least 16
     * entries.
     */
    protected OverallStatusSupportedAlarm[] ch_procMute 	= new OverallStatusSupportedAlarm[16];
    protected DensiteGPISupportedAlarm[] alrmOverloadProc;
    protected DensiteGPISupportedAlarm[] alrmTone;
    protected DensiteGPISupportedAlarm[] alrmMute;
	protected	DensiteGPISupportedAlarm[] alrmOverloadMixer;
	protected	DensiteGPISupportedAlarm[] alrmOverloadMixer_AB;
    
    protected StatusLogAlarm csTextAlarm;
    
    // Audio Card plugged / unplugged log message
    protected OverallStatusSupportedAlarm log_audioCardPresence;
    // Video Card plugged / unplugged log message
    protected OverallStatusSupportedAlarm log_videoCardPresence;
    // custom alarms ---------------------------------------------
    protected DensiteGPISupportedAlarm[] alrmCustom;
    /**
     * Holds the current alarm configuration bytes. Every LED level command is built from a copy of
     * them.
     */
	protected	byte[] alarmBytes;
    
    // alarm key -> { column offset, mask } in the alarm configuration bytes
    /**
     * Static, so every instance of this service shares one map.
     */
	private static HashMap mapAccessIndxAlarm = new HashMap();
    //---------------------------------------------------------------------------
    
    // additional options -------------
    // options
    private int option_iap = -1;
    /**
     * Option states start at -1 so the first option status message exports each of them.
     */
    private int option_mix = -1;
    private int option_dDec = -1;
    private int option_dup = -1;
    //----------------------------------------
    
    
    /**
     * Audio bus input selection, used in abus out setter.
     */
    private int abusInSel = -1;
	private int refSlot10=-1;
	private int refSlot20=-1;
    private int refAES = -1;
    /**
     * Only the outer array is allocated; each of the 16 rows is null until assigned.
     */
    /**
     * These are the last raw blocks received per channel. An entry stays null until that channel's
     * first block arrives, and the group copy reads the master's entry.
     */
    // dynamic processing
    private byte dynaProcBytes[][] = new byte[16][];
	/**
	 * A value of -1 means nothing has been received yet, so the first block always differs and
	 * publishes every field.
	 */
    private int[]
    dynaProcMode = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    dynaProcBypass = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    /**
     * Sixteen entries each; stopCommand walks all 16 of them.
     */
	/**
	 * Entries are null until assigned. _1501 and the threshold setters dereference them, so each
	 * one must exist before the first block or GUI call.
	 */
    /**
     * Sixteen channels. The threshold and gain setters use these entries directly, so each entry
     * must exist before its setter is called. A par that is not an Integer throws
     * ClassCastException.
     */
	// AUDIO DYNAMIC PROCESSING
	// ------------------------
	private GenericControlParameterClass[] dynaProcLimiterTh = new GenericControlParameterClass[16];
    /**
     * Sixteen channels. The threshold and gain setters use these entries directly, so each entry
     * must exist before its setter is called. A par that is not an Integer throws
     * ClassCastException.
     */
	private GenericControlParameterClass[] dynaProcCompTh = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] dynaProcExpTh = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] dynaProcDynaGain = new GenericControlParameterClass[16];
    
    /**
     * -1 means not reported yet.
     */
    private int[]
    dynaProcCompAttackTime = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    dynaProcCompRelTime = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    dynaProcCompRatio = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    dynaProcExpRatio = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    
    /**
     * -1 until the card first reports a mode. setUpDnMixMode also passes it to getNewIntVal as the
     * current value.
     */
    private int upDnMixValue = -1;
    
    private byte[] upMixBytes;
    /**
     * -1 means not yet read from the card.
     */
    private int upMix_LeftSrc = -1;
    private int upMix_RightSrc = -1;
    private int upMix_Type = -1;
    private int upMix_Sr90Filter = -1;
    private int upMix_LfeFilter = -1;
    private int upMix_LfeFilterFreq = -1;
	// UP-MIX
	// ------
	private GenericControlParameterClass upMix_Effect;
	private GenericControlParameterClass upMix_LRLevel;
	private GenericControlParameterClass upMix_CLevel;
	private GenericControlParameterClass upMix_SurrLevel;
	private GenericControlParameterClass upMix_LFELevel;
	private GenericControlParameterClass upMix_SurrDelay;
	private GenericControlParameterClass upMix_LRWidth;
    
    private byte [] dnMixBytes;
    /**
     * Down-mix block bytes: 0 L/R inputs, 1 centre/LFE inputs, 2 Ls/Rs inputs, 3 type, 4 mode
     * flags, 5 LR level, 6 centre level, 7 LFE level, 8 surround level, 9 output channel.
     */
    /**
     * -1 is never a decoded value, so the first message reports every field once.
     */
    private int dnMix_Mode = -1;
    private int dnMix_Type = -1;
    private int dnMix_LrLvl = -1;
    private int dnMix_CLvl = -1;
    private int dnMix_CLvl_hard = -1;
    private int dnMix_SurrLvl = -1;
    private int dnMix_SurrLvl_hard = -1;
    private int dnMix_LfeLvl = -1;
    private int dnMix_LfeLvl_hard = -1;
    
    private int dnMix_outCh = -1;
    
    private int dynamicAlmEnabled = -1;
    /**
     * This is the index of the group 1 (mode 2) master, or -1 when there is none. The next mode 2
     * channel then becomes master.
     */
    private int idxMasterGroup1 = -1;
    private int idxMasterGroup2 = -1;
    
    private long lastMajorLoadTime;
    
    private int dnMixIn_CH_L = -1;
    private int dnMixIn_CH_R = -1;
    private int dnMixCN_CH = -1;
    private int dnMixLFE_CH = -1;
    private int dnMixIn_CH_Ls = -1;
    private int dnMixIn_CH_Rs = -1;
    private int dnMixOutput = -1;
    private int dnMix_ReversMode = -1;
    
    // Metadata ----------------------------------------------------
    private int mdPresenceInput = -1;
    // program
    private int progConfig = -1;
    /**
     * Left at the default of 0 until assigned.
     */
    private byte progConfigByte;
    private int progMax = -1;
    private int meta_dnmixPres = -1;
    private int meta_dnmixMode = -1;
    private int meta_dnmixLtRtCenter = -1;
    private int meta_dnmixLtRtSurr = -1;
    private int meta_dnmixLoRoCenter = -1;
    private int meta_dnmixLoRoSurr = -1;
    private int meta_dnmixDialnorm = -1;
    private int meta_dnmixCurrentType = -1;
	private int urs10Status=-1;
	private int urs20Status=-1;
	private int abusInFrameRate=-1;
    private int abusOutFrameRate = -1;
    /**
     * A 4x4 table with every cell starting at -10.
     */
    private int[][] pcmAlarmVals = {{-10,-10,-10,-10},
    {-10,-10,-10,-10},
    {-10,-10,-10,-10},
    {-10,-10,-10,-10}};
    // metadata
    private byte[] metaDataConfigBytes;
    //---------------------------------------------------------------------------
    
    // digital
    private int cat552_insel = -1;
    
    //----------------------------------------------------------------------------
    private int dBitStreamMode_val = -1;
    private int ddigStreamSel_val = -1;
    private int ddigChSel_val = -1;
    private int ddigListen_val = -1;
    private int dProLogic_val = -1;
    // aux
    private int auxModeType = -1;
    private int auxModeConf = -1;
    private int auxProgSelect = -1;
    /**
     * -1 means not yet received, so the first decoded value always differs and is published.
     */
    // PCM parameters
    // PCM
    private int pcmCodingMode = -1;
	private int pcmBSMode=-1;
	private int pcmDolbySurrMode=-1;
	private int pcmDialNorm=-1;
	private int pcmOverModProt=-1;
	private int pcmAF_ModeCompr=-1;
	private int pcmAF_DynaRange=-1;
	private int bitStreamF_val=-1;// input /output bitstream format
    // Dolby
    private int dolbeCardInstalled = -1;
	private int dDecStatus_val=-1;
    private int dDecSyncStatus_val = -1;
    /**
     * Nine entries each, one more than the eight-channel arrays nearby.
     */
	/**
	 * Nine entries, indexed by data[0] (0..7) or 8 for the AC3 program.
	 */
    /**
     * These hold nine entries. Entries 0..7 are per program, and entry 8 is read by checkProgram.
     */
    /**
     * Nine entries; the ninth selects the AC3 assignment row in updateAC3EncShufflerInputs.
     */
    private int[]
    frameRate_val={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progBSMode={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progCodingMode={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progDolbySurrMode={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progBSI1Exists={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progExtPrefMixMode={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progBSI2Exists={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progExtSurrEXMode={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progDialNorm={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progAF_OverMod={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progAF_ModeCompr={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progAF_DynaRange={-1,-1,-1,-1,-1,-1,-1,-1,-1}; // programs 0-7, 8 = AC3 program
    //---------------------------------------------------------------------------
    
    //----------------------------------------------------------------------------
	private int delayComp=-1; // delay compensate index
    private int deProgOutStatus=-1; // decoderProgramOut
    private int deProgOutRate=-1; // decoderProgramOutRate
    private byte [] deOutProBytes;
    private int dolbyRefRate=-1;
    /**
     * deAlignVal starts at 0, but deAlignStatus starts at -10, so the two arrays cannot share one
     * "unset" test.
     */
    private int[]
    deAlignVal = { 0, 0, 0, 0, 0, 0, 0, 0 },
    deAlignStatus = { -10, -10, -10, -10, -10, -10, -10, -10 };
    private byte[] dolbyEDelays;
    /**
     * Sixteen entries that start at 0, not -1.
     */
	/**
	 * One negative-fine-delay flag per processing channel, 16 in all, matching audProcBytes.
	 */
	// 0: fine range around zero, -1: negative only, 1: positive only
    private int[] fineDelayNeg = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private byte[] dupBytes;
    private int dupUpMixEnabledValue = -1;
    private int dupAutoMaxEnabledValue = -1;
    private int dupLFEEnabledValue = -1;
	//--------------------------------------------------------------------------------
	// Duplicator

	private GenericControlParameterClass dupC_Width;
	private GenericControlParameterClass dupSurrDepth;
	private GenericControlParameterClass dupC_LFELevel;
    private int dupLR_Select = -1;
    private int dupCLFE_Select = -1;
    private int dupLsRs_Select = -1;
    // Dolby Up Mix
    private int dupUpMixCurrentProc = -1;
    private int dupReversionMode = -1;
    private int upMaxMode = -1;
    private int option_dEncE = -1;
    private int option_dEncD = -1;
    private int option_LM100 = -1;
	private int dolbyCardPresent=-1;
    /**
     * Left at Java's default of 0, unlike the -1 used by the fields around it.
     */
    private int refFrameRate;
    
    // external module version ---------------------
    private String extModuleVersion="";
    /** Version number of the external module firmware. */
    // Dolby Encoder
    private int extModuleVersionNumber=-1;
    //---------------------------------------------------------------
    
    // output fade --------------------------------------------------------
    private int[] outFade_selChannels = {-1,-1,-1,-1,-1,-1,-1,-1};
    private int outFade_mode = -1;
    private int outFade_speed = -1;
    private int outFade_inputSel = -1;
	//--------------------------------------------------------------------------------
	// Output Fade
    private GenericControlParameterClass outFade_attenuation;
    private byte [] outFadeBytes;
    //---------------------------------------------------------------------------
    
    // for the AC3 Encoder Shuffler
    private int ac3EncProgInStatus=-1;
    private int deEncProgInStatus=-1;
    private int mdPresenceRS422 = -1;
    private int mdPresenceDecoder = -1;
    private int mdPresenceAbusIn = -1;
    private int mdBackupStatus = -1;
    private int mdConfig_Hold = -1;
    private int mdConfig_Input = -1;
    private int mdConfig_Backup_users = -1;
	//--------------------------------------------------------------------------------
	// DELAY Processor

	private GenericControlParameterClass mdConfig_DelayMsecParameter;
	private GenericControlParameterClass mdConfig_DelaySampleParameter;
    
    /**
     * 0 means a balanced range, -1 a negative-only range and 1 a positive-only range.
     */
    private int mdConfigFineDelayNeg = 0;
    
    private int mdInputSEG1_Prog = -1;
    private int mdInputSEG1_Rate = -1;
    private int mdCurrSEG1_Prog = -1;
    private int mdCurrSEG1_Rate = -1;
    private int mdLoudness_Prog = -1;
    private int mdLoudness_UpLimit = -1;
    private int mdLoudness_LowLimit = -1;
    //loudness alarm monitoring
    private int mdLoudness_Source = -1;
    private int mdLoudness_AcceptSource = -1;
    private int mdLoudness_AlwaysAccept = -1;
    private int mdLoudness_Delta = -1;
    private int mdLoudness_Duration = -1;
    
    /**
     * Starts at Integer.MAX_VALUE instead of -1, so a check for -1 will not detect its initial
     * state.
     */
    /**
     * A 16-bit reading is never Integer.MAX_VALUE, so the first _1741 payload always publishes.
     */
    private int lm100Result = Integer.MAX_VALUE;
    
    private int loudnessResult = -1;
    /**
     * The last loudness config payload received. It is null until the first 5905 reply.
     */
    private byte[] loudnessBytes;
    private int loudness_OpMode = -1;
    private int loudness_MeasState = -1;
    private int loudness_Type = -1;
    /**
     * Sixteen entries, one per input channel index. Note that loudness_Selector below starts at 0,
     * not -1.
     */
    /**
     * One flag per measured channel, 0 or 1, for channels 0 to 15.
     */
	/**
	 * A -1 means no value has been received yet, so the first reply reports each channel.
	 */
	private int[] loudness_channels = {-1, -1, -1, -1, -1, -1, -1, -1,
	                                   -1, -1, -1, -1, -1, -1, -1, -1};
    private int loudness_Selector = 0;
    private int loudnessAlarm_UpperThrs = -1;
    private int loudnessAlarm_LowerThrs = -1;
    private int loudnessAlarm_OutDialnorm = -1;
    
    /**
     * The last LM100 config payload received. It is null until the first 5937 reply, and the LM100
     * setters require it.
     */
    private byte[] lm100Bytes;
    private int lm100_OpMode = -1;
    


	static {

		// Index 0 takes key 19 and index 1 takes key 18. offOnStatus below uses the same keys in
		// the same order.
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

		// The status value equals the array index, so a value of 0 or 1 can index this array
		// directly.
		offOnStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		offOnStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
	}
	private int lm100_MeasState = -1;
	private int lm100_addr = -1;
	private int lm100_chSel = -1;
	private int lm100_method = -1;
	private int lm100ElapsedTime = -1;
    //parameters for sample rate conv
	private int[] aesSRConvVal = new int[]{-1, -1, -1, -1};
	private byte aesSRByte;
	private int currentFrameRate = -1;
	private int lm100Status_pres = -1;
	private int lm100Status_IN_SRC = -1;
	private int lm100Status_IN_FMT = -1;
	private int lm100Status_DEC_FMT = -1;
	private int lm100Status_STR_TYP = -1;
	private int lm100Status_AES_LOCK = -1;
	private int lm100Status_AES_RATE = -1;
	private int lm100Status_RF_PRES = -1;
	private int mdConfig_Generator = -1;
    private byte[] metaDnmixByes;
	private int adv_dnmixType = -1;
	private int adv_dnmixLvlCenter = -1; 
    private int adv_dnmixLvlSurr = -1;
	private int adv_dnmixDialnorm = -1;
    private int meta_dnmixCenterLevel = -1;
    private int meta_dnmixSurrLevel = -1;
	//************************ 559D VALUES ***********************
    // for the Dolby DEnc control
	private int cat559D_encoderStatus = -1;
	private int cat559D_refStatus = -1;
	private int cat559D_bitstreamStatus = -1;
    /**
     * Cached from the last configuration report. The setters rebuild the whole message from these
     * fields, so they must hold the card's current values.
     */
    private int cat559D_encoderMode = -1;
	private int cat559D_streamNumber = -1;
	private int cat559D_bitstreamFormat = -1;
	private int cat559D_dataRate = -1;
	private int cat559D_metaSource = -1;
	private int cat559D_reversionMode = -1;
	private int cat559D_encoderLatency = -1;
	//inputs
    private int[] cat559D_inSel = new int [] {-1, -1, -1, -1, -1, -1, -1, -1};
	private int cat559D_outSel = -1;
    private byte [] cat559D_IOSelBytes;
	/* GPI */
	private int
	gpi_status_1 = -1,  gpi_status_2 = -1, gpi_status_3 = -1,
	gpi_status_4 = -1,  gpi_status_5 = -1, gpi_status_6 = -1,
		
	gpi_enable_1 = -1, gpi_enable_2 = -1,	gpi_enable_3 = -1,
	gpi_enable_4 = -1, gpi_enable_5 = -1,	gpi_enable_6 = -1;		
	/**
	 * The preset fields below start at 0, unlike the fields above, which start at -1.
	 */
	private byte[] gpiConfigBytes;
	/* PRESETS */
    //SLE preset controls
	private int
	mdPreset_in = 0x00,
	mdPreset_load = 0x00,
	mdPreset_save = 0x00;
	/* 559E VALUES */

	private int cat559E_encoderMode = -1;
    // Bit depth of the 559E module; selects which Dolby program assignment table is used.
    //CAT559 Encoder parameters
	private int cat559E_bitDepth = -1;
	private int cat559E_pullMode = -1;
	private int cat559E_reversionMode = -1;
	private byte[] cat559E_ConfigBytes;
	private int cat559E_encoderStatus = -1;
	private int cat559E_syncStatus = -1;
	private int cat559E_refStatus = -1;
	private int cat559E_bitstreamStatus = -1; 
	/* ALARM RELATED */
    protected byte[] loudnessAlarmBytes;
    //Load Factory selection for parameters/alarms
	private int factoryParams = 0;
	private int factoryAlarms = 0;


	public MTDensiteService_80() throws RemoteException {
		super();
		log.info("Service DAP-1781 Started");
		// The adapter gets this service before any handler or parameter below exists, so it must
		// not need them while it is being built.
		this.msbAdapter = new AES_Analog_MSBAdapter(this);
	
		// Every registration shares this one try. The first exception, such as a key array shorter
		// than its loop bound, skips all later registrations, including addExtraCommands. It is
		// only printed, and construction then goes on to build the parameters.
		try {
			// Same classes as String.class and Object.class. Class.forName declares
			// ClassNotFoundException, which the surrounding catch takes. Every handler is
			// registered with this (String, Object) signature.
			Class[] params = new Class[] { Class.forName("java.lang.String"), Class.forName("java.lang.Object") };
			
			// Each of these key arrays needs at least 16 entries. Method suffixes are zero-based,
			// so key [0] maps to "setNSD_Threshold_0".
			for (int i = 0; i < 16; i++) { // Audio Threshold
				registerHandler2(serviceCommands, AUD_NO_SIGNAL_THRESHOLDS[i],
						"setNSD_Threshold_" + i, params);
				registerHandler2(serviceCommands, AUD_NO_SIGNAL_ALARM_DELAYS[i],
						"setNSD_Delay_" + i, params);
			}
	
			registerHandler2(serviceCommands, "a0dBFSScaling", "setZeroDBFS",
					params);
			registerHandler2(serviceCommands, "a0dBFSScalingOut", "setZeroDBFSOut",
					params);
	
			registerHandler2(serviceCommands, "aTrackDelayAES1", "setTrackingDelay", params);
	
			for (int i = 0; i < 16; i++) { // Audio Level
				registerHandler2(serviceCommands, AUDIO_LVL_KEYS[i],
						"setLevel_" + i, params);
				registerHandler2(serviceCommands, AUDIO_MUTE_KEYS[i],
						"setMute_" + i, params);
				registerHandler2(serviceCommands, AUDIO_PHASE_KEYS[i],
						"setPhase_" + i, params);
				registerHandler2(serviceCommands, AUDIO_DLY_C_KEYS[i],
						"setDelay_C_" + i, params);
				registerHandler2(serviceCommands, AUDIO_DLY_F_KEYS[i],
						"setDelay_F_" + i, params);
			}
			// Lock and test keys cover 8 entries, unlike the 16 per-channel level keys above.
			for (int i = 0; i < 8; i++) { // Lock
				registerHandler2(serviceCommands, AUDIO_LOCK_KEYS[i],
						"setLock_" + i, params);
				registerHandler2(serviceCommands, AUD_TESTS_8[i],
						"setTest_" + i, params);
			}
			// Only four swap handlers are registered, suffixed 0 to 3.
			for (int i = 0; i < 4; i++) { // Swap
				registerHandler2(serviceCommands, AUDIO_SWAP_KEYS[i],
						"setSwap_" + i, params);
			}
	
			// Nine handlers per mixer slot, 8 slots in all, each suffixed with the zero-based slot
			// index.
			for (int i = 0; i < 8; i++) { // Mixer
				registerHandler2(serviceCommands, AUD_OP_MODE_KEYS[i], "setMixMode_"
						+ i, params);
	
				registerHandler2(serviceCommands, AUD_ABUS_SEL_SRC_A_KEYS[i],
						"setMixAbusA_" + i, params);
				registerHandler2(serviceCommands, AUD_ABUS_SEL_SRC_B_KEYS[i],
						"setMixAbusB_" + i, params);
	
				registerHandler2(serviceCommands, AUD_CH_SEL_SRC_A_KEYS[i],
						"setMixChA_" + i, params);
				registerHandler2(serviceCommands, AUD_CH_SEL_SRC_B_KEYS[i],
						"setMixChB_" + i, params);
	
				registerHandler2(serviceCommands, AUD_LVL_SRC_A_KEYS[i],
						"setMixLevelA_" + i, params);
				registerHandler2(serviceCommands, AUD_LVL_SRC_B_KEYS[i],
						"setMixLevelB_" + i, params);
	
				registerHandler2(serviceCommands, AUD_MUTE_MIX_KEYS[i],
						"setMixMute_" + i, params);
	
				registerHandler2(serviceCommands, AUD_LEVEL_SUM_KEYS[i],
				"setMixSum_" + i, params);
			}
			registerHandler2(serviceCommands, "aBusOUTCfg", "setAbus", params);
			
			registerHandler2(serviceCommands, "aMeter_E_1", "setMeter_1_E", params);
			registerHandler2(serviceCommands, "aMeter_E_2", "setMeter_2_E", params);
			registerHandler2(serviceCommands, "aMeter_E_3", "setMeter_3_E", params);
			registerHandler2(serviceCommands, "aMeter_E_4", "setMeter_4_E", params);
			registerHandler2(serviceCommands, "aMeter_freq", "setMeterFreq", params);
			
			registerHandler2(serviceCommands, "dLoadConfig", "loadConfig", params);
			registerHandler2(serviceCommands, "dSaveConfig", "saveConfig", params);
		
			registerHandler2(serviceCommands, "dUserMode", "setUserMode", params);
			
			// Source and destination IDs and their overwrite variants each need at least 8
			// entries.
			for (int i = 0; i < 8; i++) {
				registerHandler2(serviceCommands, MIXER_SRC_ID[i], "setMixerSRC_" + i, params);
				registerHandler2(serviceCommands, MIXER_DST_ID[i], "setMixerDST_" + i, params);
				
				registerHandler2(serviceCommands, MIXER_OUT_SRC_ID_OVERWRITE[i], "setMixerOverwriteSrc_" + i, params);
				registerHandler2(serviceCommands, MIXER_OUT_DST_ID_OVERWRITE[i], "setMixerOverwriteDst_" + i, params);
			}
			
			registerHandler2(serviceCommands, "vRefType", "setRefType", params);
			registerHandler2(serviceCommands, "aBusInCfg", "setAbusInSelection", params);
			registerHandler2(serviceCommands, "aUpDownMixMode", "setUpDnMixMode", params);
			
			// Ten handlers per channel for 16 channels, keyed from IC_StringKeys rather than the
			// constants used above.
			for (int i = 0; i < 16; i++) { // Dynamics Processor
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_MODE[i], "setDynProcMode_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_BYPASS[i], "setDynProcBypass_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[i], "setDynProcLimiterTh_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[i], "setDynProcCompAttackTime_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[i], "setDynProcCompReleaseTime_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[i], "setDynProcCompTh_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[i], "setDynProcCompRatio_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[i], "setDynProcExpTh_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[i], "setDynProcExpRatio_" + i, params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_GAIN[i], "setDynProcGain_" + i, params);
			}
			
			registerHandler2(serviceCommands, "aUpMixSrcL", "setUpMixSrcL", params);
			registerHandler2(serviceCommands, "aUpMixSrcR", "setUpMixSrcR", params);
			registerHandler2(serviceCommands, "aUpMixType", "setUpMixType", params);
			registerHandler2(serviceCommands, "aUpMixEffect", "setUpMixEffect", params);
			registerHandler2(serviceCommands, "aUpMixLRLevel", "setUpMixLRLevel", params);
			registerHandler2(serviceCommands, "aUpMixCenterLevel", "setUpMixCLevel", params);
			registerHandler2(serviceCommands, "aUpMixLFELevel", "setUpMixLfeLevel", params);
			registerHandler2(serviceCommands, "aUpMixSurrLevel", "setUpMixSurrLevel", params);
			registerHandler2(serviceCommands, "aUpMixSurrDelay", "setUpMixSurrDelay", params);
			registerHandler2(serviceCommands, "aUpMixSurr90Filter", "setUpMixSurr90Filter", params);
			registerHandler2(serviceCommands, "aUpMixLFEFilter", "setUpMixLfeFilter", params);
			registerHandler2(serviceCommands, "aUpMixLFEFilterFreq", "setUpMixLfeFilterFreq", params);
			registerHandler2(serviceCommands, "aUpMixLRWidth", "setUpMixLRWidth", params);
			
			registerHandler2(serviceCommands, "dDnMixInLeft", "setDnMixCH_L", params);
			registerHandler2(serviceCommands, "dDnMixInRight", "setDnMixCH_R", params);
			registerHandler2(serviceCommands, "dDnMixInCenter", "setDnMixCH_CN", params);
			registerHandler2(serviceCommands, "dDnMixInLFE", "setDnMixCH_LFE", params);
			registerHandler2(serviceCommands, "dDnMixInLs", "setDnMixCH_Ls", params);
			registerHandler2(serviceCommands, "dDnMixInRs", "setDnMixCH_Rs", params);
			registerHandler2(serviceCommands, "dDnMixOutputType", "setDnMixCH_Output", params);
			
			registerHandler2(serviceCommands, "aDnMixMode", "setDnMixMode", params);
			registerHandler2(serviceCommands, "aDnMixType", "setDnMixType", params);
			registerHandler2(serviceCommands, "aDnMixLRLevel", "setDnMixLrLvl", params);
			registerHandler2(serviceCommands, "aDnMixCenterLevel", "setDnMixCenterLvl", params);
			registerHandler2(serviceCommands, "aDnMixSurrLevel", "setDnMixSurrLvl", params);
			registerHandler2(serviceCommands, "aDnMixLFELevel", "setDnMixLfeLvl", params);
			
			registerHandler2(serviceCommands, "dDnMixOutputCh", "setDnMixOutCh", params);
			
			registerHandler2(serviceCommands, "dDynamicAlmEnabled", "setStartDynamicALm", params);
			
			registerHandler2(serviceCommands, "aAESSel", "setCAT552_InSel", params);
			
			registerHandler2(serviceCommands, "dDetMode", "setDolbyMode", params);
			registerHandler2(serviceCommands, "dStreamSelect", "setStreamSelect", params);
			registerHandler2(serviceCommands, "aInputSelect", "setChannelSelect", params);
			
			registerHandler2(serviceCommands, "dListenMode", "setListenMode", params);
			registerHandler2(serviceCommands, "dProLogicDecodeMode", "setProLogicMode", params);
			
			registerHandler2(serviceCommands, "dAuxChModeType", "setAuxType", params);
			registerHandler2(serviceCommands, "dAuxChModeConfig", "setAuxConfig", params);
			registerHandler2(serviceCommands, "dProgram", "setAuxProgram", params);
	
			registerHandler2(serviceCommands, "dPCMCodingMode", "setPcmCodingMode", params);
			registerHandler2(serviceCommands, "dPCMBitStreamMode", "setPcmBS", params);
			registerHandler2(serviceCommands, "dPCMSurrMode", "setPcmSurr", params);
			registerHandler2(serviceCommands, "dPCMDialNorm", "setPcmDialNorm", params);
			registerHandler2(serviceCommands, "dPCMProgCompr", "setPcmCompr", params);
			registerHandler2(serviceCommands, "dPCMDynaRange", "setPcmDynaRange", params);
			registerHandler2(serviceCommands, "dOverModProtEn", "setPcmModProt", params);
	
			registerHandler2(serviceCommands, "dDolbyDelayCompensate", "setDelayComp", params);
			registerHandler2(serviceCommands, "dDolbyRefFrameRate", "setDolbyRef", params);
	
			registerHandler2(serviceCommands, "dDUPUpMixEnable", "setDUP_Upmix",
					params);
			registerHandler2(serviceCommands, "dDUPLFEEnable", "setDUP_LFEEnabled",
					params);
			registerHandler2(serviceCommands, "dDUP_C_Width", "setDUP_CWidth",
					params);
			registerHandler2(serviceCommands, "dDUPSurrDepth", "setSurrDepth",
					params);
			registerHandler2(serviceCommands, "dDUPLFELevel", "setLFELevel",
					params);
			registerHandler2(serviceCommands, "dDUPLRSelect", "setLRSelect",
					params);
			registerHandler2(serviceCommands, "dDUPCLFESelect", "setCLFESelect",
					params);
			registerHandler2(serviceCommands, "dDUPLsRsSelect", "setLsRsSelect",
					params);
	
			// Registered with registerHandler, not registerHandler2, as are the factory and
			// sample-rate handlers below.
			registerHandler(serviceCommands, "dDolbyDelayNow",
					"setDolbyDelayNow", params);
	
			registerHandler2(serviceCommands, "dDnMixReversMode",
					"setDnMixReversMode", params);
			registerHandler2(serviceCommands, "dDUPReversionMode",
					"setDUP_ReversionMode", params);
	
			registerHandler2(serviceCommands, "dDolbyDEncEncoderMode",
					"setCAT559_D_EncoderMode", params);
			registerHandler2(serviceCommands, "dDolbyDEncStreamNumber",
					"setCAT559_D_StreamNumber", params);
			registerHandler2(serviceCommands, "dDolbyDEncBitstreamFormat",
					"setCAT559_D_BitstreamFormat", params);
			registerHandler2(serviceCommands, "dDolbyDEncDataRate",
					"setCAT559_D_DataRate", params);
			registerHandler2(serviceCommands, "dDolbyDEncMetaSource",
					"setCAT559_D_MetaSource", params);
			registerHandler2(serviceCommands, "dDolbyDEncMetaReversionMode",
					"setCAT559_D_ReversionMode", params);
			registerHandler2(serviceCommands, "dDolbyDEncEncoderLatency",
					"setCAT559_D_EncoderLatency", params);
	
			// Unlike the other loops, the method suffix here is one-based: key
			// DOLBYD_ENC_IN_SEL_SRC[0] maps to "setCAT559_D_InSel_1" and [7] maps to
			// "setCAT559_D_InSel_8".
			for (int i = 1; i <= 8; i++) {
				registerHandler2(serviceCommands, DOLBYD_ENC_IN_SEL_SRC[i-1],
						"setCAT559_D_InSel_" + i, params);
			}
			registerHandler2(serviceCommands, "dDolbyDEncOutSelCh",
					"setCAT559_D_OutSel", params);
	
			// Also one-based: OUT_FADE_OUT_SEL_CH[0] maps to "setOutFadeSelCh_1".
			for (int i = 0; i < 8; i++) {
				registerHandler2(serviceCommands, OUT_FADE_OUT_SEL_CH[i],
						"setOutFadeSelCh_" + (i+1), params);
			}
			registerHandler2(serviceCommands, "aOutFadeMode", "setOutFadeMode", params);
			registerHandler2(serviceCommands, "aOutFadeSpeed", "setOutFadeSpeed", params);
			registerHandler2(serviceCommands, "aOutFadeInputSel", "setOutFadeInSel", params);
			registerHandler2(serviceCommands, "aOutFadeAttenuation", "setOutFadeAttenuation", params);
			
			registerHandler2(serviceCommands, "dGpiConfig1", "setGPIConfig_1", params);
			registerHandler2(serviceCommands, "dGpiConfig2", "setGPIConfig_2", params);
			registerHandler2(serviceCommands, "dGpiConfig3", "setGPIConfig_3", params);
			registerHandler2(serviceCommands, "dGpiConfig4", "setGPIConfig_4", params);
			registerHandler2(serviceCommands, "dGpiConfig5", "setGPIConfig_5", params);
			registerHandler2(serviceCommands, "dGpiConfig6", "setGPIConfig_6", params);
			
			registerHandler2(serviceCommands, "dDolbyEEncEncoderMode", "setCAT559_E_EncoderMode", params);
			// The key's spelling, with a lowercase "e", is the literal looked up, so it must match
			// the sender exactly.
			registerHandler2(serviceCommands, "dDolbyeEncMetaReversionMode", "setCAT559_E_ReversionMode", params);
			registerHandler2(serviceCommands, "dDolbyEEncBitDepth", "setCAT559_E_BitDepth", params);
			// The key spelling "Pulldowm" must match the sender exactly; the method name is
			// spelled differently.
			registerHandler2(serviceCommands, "dDolbyEEncPulldowmMode", "setCAT559_E_PulldownMode", params);
			
			registerHandler(serviceCommands, "dFactoryParam", "setFactoryParameters_RCP", params);
			registerHandler(serviceCommands, "dFactoryAlarm", "setFactoryAlarms_RCP", params);
			
			// Four sample-rate converter keys, suffixed 0 to 3.
			for (int i = 0; i < 4; i++) { // Sample Rate
				registerHandler(serviceCommands, AUD_SAMPLE_RATE_CONV_AES[i],
						"setSRConv_" + i, params);
			}
			
			// Runs last, so if any earlier registration throws, this is skipped too.
			addExtraCommands(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs whether or not the registrations above succeeded, so these parameters always exist
		// once the constructor returns.
		this.nsDelayParam = new GenericControlParameterClass[16];
		for(int i = 0; i < 16; i++) {
			this.nsDelayParam[i] = new GenericControlParameterClass(0, 254, 10);
			this.nsDelayParam[i].setListener(this);
		}
		// Bounded by audLevelsParameters.length, yet it also fills audFixedDelayFineParameters at
		// the same index.
		for(int i = 0; i < this.audLevelsParameters.length; i++) {
			this.audLevelsParameters[i] = new GenericControlParameterClass(0, 216, 10);
			this.audLevelsParameters[i].setListener(this);
			
			this.audFixedDelayFineParameters[i] = new GenericControlParameterClass(0, 47, 5);
			this.audFixedDelayFineParameters[i].setListener(this);
		}
		// Bounded by mix_aLevelParameters.length, yet it also fills mix_bLevelParameters at the
		// same index.
		for(int i = 0; i < this.mix_aLevelParameters.length; i++) {
			this.mix_aLevelParameters[i] = new GenericControlParameterClass(0, 216, 10);
			this.mix_aLevelParameters[i].setListener(this);
			
			this.mix_bLevelParameters[i] = new GenericControlParameterClass(0, 216, 10);
			this.mix_bLevelParameters[i].setListener(this);
		}
		
		this.dupC_Width = new GenericControlParameterClass(0, 100, 5);
		this.dupC_Width.setListener(this);
		
		this.dupSurrDepth = new GenericControlParameterClass(0, 100, 5);
		this.dupSurrDepth.setListener(this);
		
		this.dupC_LFELevel = new GenericControlParameterClass(0, 100, 5);
		this.dupC_LFELevel.setListener(this);
		
		// Added before createServiceAlarmHandler runs.
		this.refAbus_Log.add("vAbusDetOut");
		
		this.createServiceAlarmHandler();
		
		// All 72 input entries and all 8 output entries start from the same PCM_VALUES[4] value.
		for(int i = 0; i < this.pcmValue.length; i++) {
			this.pcmValue[i] = PCM_VALUES[4];
		}
		
		for(int i = 0; i < this.pcmValueOut.length; i++) {
			this.pcmValueOut[i] = PCM_VALUES[4];
		}

		// Hard bound of 16; all four dynamics arrays were declared with 16 entries.
		for(int i = 0; i < 16; i++) {
			this.dynaProcLimiterTh[i] = new GenericControlParameterClass(0, 20, 4);
			this.dynaProcLimiterTh[i].setListener(this);
			
			this.dynaProcCompTh[i] = new GenericControlParameterClass(0, 60, 5);
			this.dynaProcCompTh[i].setListener(this);
			
			this.dynaProcExpTh[i] = new GenericControlParameterClass(0, 40, 5);
			this.dynaProcExpTh[i].setListener(this);
			
			this.dynaProcDynaGain[i] = new GenericControlParameterClass(0, 24, 4);
			this.dynaProcDynaGain[i].setListener(this);
		}
		
		// All seven up-mix parameters are created before any listener is attached, so none can
		// call back until the whole set exists.
		this.upMix_Effect = new GenericControlParameterClass(0, 10, 2);
		this.upMix_LRLevel = new GenericControlParameterClass(0, 31, 4);
		this.upMix_CLevel = new GenericControlParameterClass(0, 31, 4);
		this.upMix_SurrLevel = new GenericControlParameterClass(0, 31, 3);
		this.upMix_LFELevel = new GenericControlParameterClass(0, 31, 4);
		this.upMix_SurrDelay = new GenericControlParameterClass(0, 20, 3);
		this.upMix_LRWidth = new GenericControlParameterClass(0, 32, 4);
		
		this.upMix_Effect.setListener(this);
		this.upMix_LRLevel.setListener(this);
		this.upMix_CLevel.setListener(this);
		this.upMix_SurrLevel.setListener(this);
		this.upMix_LFELevel.setListener(this);
		this.upMix_SurrDelay.setListener(this);
		this.upMix_LRWidth.setListener(this);
		
		this.mdConfig_DelayMsecParameter = new GenericControlParameterClass(0, 2650, 100);
		// Built with the same arguments (0, 47, 5) as the per-channel fine-delay parameters.
		this.mdConfig_DelaySampleParameter = new GenericControlParameterClass(0, 47, 5);
		this.mdConfig_DelayMsecParameter.setListener(this);
		this.mdConfig_DelaySampleParameter.setListener(this);
		
		this.outFade_attenuation = new GenericControlParameterClass(0, 96, 5);
		this.outFade_attenuation.setListener(this);
	}


    /**
     * Maps each command key to the name of its handler method using the given parameter types.
     */
    private void addExtraCommands(Class[] inputTypes) throws Exception
    {
        registerHandler(serviceCommands, "dMDCfgHold", "setMDConfig_Hold", inputTypes);
        registerHandler(serviceCommands, "dMDCfgInput", "setMDConfig_Input", inputTypes);
        registerHandler(serviceCommands, "dMDCfgBackup", "setMDConfig_Backup", inputTypes);
        registerHandler(serviceCommands, "dMDCfgGenerator", "setMDConfig_Generator", inputTypes);
        registerHandler(serviceCommands, "dMDCfgDelayMsec", "setMDConfig_DelayMsec", inputTypes);
        registerHandler(serviceCommands, "dMDCfgDelaySample", "setMDConfig_DelaySample", inputTypes);
        registerHandler(serviceCommands, "dMetaDataCurrSeg1PrgConf", "setMDCurrSeg1_ProgConfig", inputTypes);
        // The command key is taken from the first element of the status array rather than a
        // literal.
        registerHandler(serviceCommands, METADATA_CURR_SEG1_STATUS[0], "setMDCurrSeg1_MSG", inputTypes);

        registerHandler(serviceCommands, "dMetaDataLoudnessSRC", "setMDLoudness_Src", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessAlwaysACC", "setMDLoudness_AlwaysAcc", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessACC_SRC", "setMDLoudness_AccSrc", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessUpLimit", "setMDLoudness_Up", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessLowLimit", "setMDLoudness_Low", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessProg", "setMDLoudness_Prog", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessDialnormDelta", "setMDLoudness_Delta", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessDialnormDuration", "setMDLoudness_Duration", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessCfgOpMode", "setMD_LD_Cfg_OpMode", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessCfgMeasureState", "setMD_LD_Cfg_MeasState", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessCfgReset", "setMD_LD_Cfg_Reset", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessCfgType", "setMD_LD_Cfg_Type", inputTypes);
        for(int i=0; i < 16; i++)
        {
            // i = 0 to 15 gives handlers setMD_LD_Cfg_CH_0 through setMD_LD_Cfg_CH_15, so the key
            // array must hold at least 16 entries.
            registerHandler(serviceCommands, METADATA_LOUDNESS_MEASURED_CHANNEL[i], "setMD_LD_Cfg_CH_"+i, inputTypes);
        }
        registerHandler(serviceCommands, "dMetaDataLoudnessCfgAccept", "setMD_LD_Cfg_Accept", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLM100CfgOpMode", "setMD_LM100_Cfg_OpMode", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLM100CfgMeasureState", "setMD_LM100_Cfg_MeasState", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLM100CfgReset", "setMD_LM100_Cfg_Reset", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLM100Address", "setMD_LM100_Cfg_Addr", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLM100ChSel", "setMD_LM100_ChSel", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLM100Method", "setMD_LM100_Method", inputTypes);
        // presistant data
        registerHandler(serviceCommands, "dMDCfgInputPreset", "setMDConfig_InputPreset", inputTypes);
        registerHandler(serviceCommands, "dMDCfgLoadPreset", "setMDConfig_LoadPreset", inputTypes);
        registerHandler(serviceCommands, "dMDCfgSavePreset", "setMDConfig_SavePreset", inputTypes);
        registerHandler(serviceCommands, "dMDCfgLoad", "setMDConfig_Load", inputTypes);
        registerHandler(serviceCommands, "dMDCfgSave", "setMDConfig_Save", inputTypes);
        registerHandler(serviceCommands, "dMDCfgSaveIn", "setMDConfig_SaveIn", inputTypes);
    }
    /**
     * Returns true when the service has to restart because the firmware's major version is unknown
     * or has changed.
     */
    public boolean checkForRestart()
    {
        firmware_version = data.firmware_version;
        // -1 means no version has been parsed yet, which always forces a restart.
        if(majorVersion == -1) return true;
        int oldMajor = majorVersion;
        parseVersion();
        showDebugMessage("::checkForRestart oldMajor "+oldMajor+" newMajor "+majorVersion);
        // Only a change of major version restarts the service; middle or minor changes on the same
        // major keep it running.
        if(oldMajor != majorVersion) return true;
        else return false;
    }
    /**
     * Stops running transmitters, detaches this service from every control parameter and drops the
     * references.
     */
    protected void stopCommand()
    {
        super.stopCommand();
         try
        {
            for(int i=0; i<4; i++)
            {
                // meterStatus starts at -1, so a transmitter whose status was never set is still
                // stopped; only a status of 0 leaves it running.
                if(meterStatus[i] != 0 && transmitter[i] != null)
                {
                    transmitter[i].stop();
                    transmitter[i].dispose();
                    transmitter[i] = null;
                }
            }
        } catch (Exception e) { log.error("stopCommand",e); }
        // The listener is cleared before the reference is dropped so the parameter stops notifying
        // this service after stop.
        for(int i=0; i<16; i++)
        {
            if(nsDelayParam[i] != null)
            {
                nsDelayParam[i].setListener(null);
                nsDelayParam[i] = null;
            }
        }
        for(int i=0; i<audLevelsParameters.length; i++)
        {
            if(audLevelsParameters[i] != null) audLevelsParameters[i].setListener(null);
            if(audFixedDelayCoarseParameters[i] != null) audFixedDelayCoarseParameters[i].setListener(null);
            if(audFixedDelayFineParameters[i] != null) audFixedDelayFineParameters[i].setListener(null);
            audLevelsParameters[i] = null;
            audFixedDelayCoarseParameters[i] = null;
            audFixedDelayFineParameters[i] = null;

        }
        for(int i=0; i<mix_aLevelParameters.length; i++)
        {
            if(mix_aLevelParameters[i] != null) mix_aLevelParameters[i].setListener(null);
            if(mix_bLevelParameters[i] != null) mix_bLevelParameters[i].setListener(null);
            mix_aLevelParameters[i] = null;
            mix_bLevelParameters[i] = null;
        }
        if(msbAdapter != null)
        {
            msbAdapter.cleanUp();
            msbAdapter = null;
        }
        // These fields are dereferenced directly; any exception is logged and ends this block, and
        // the metadata delay and fade parameters below are still released.
        try
        {
            for(int i=0; i<16; i++)
            {
                dynaProcLimiterTh[i].setListener(null);
                dynaProcCompTh[i].setListener(null);
                dynaProcExpTh[i].setListener(null);
                dynaProcDynaGain[i].setListener(null);
                dynaProcLimiterTh[i] = null;
                dynaProcCompTh[i] = null;
                dynaProcExpTh[i] = null;
                dynaProcDynaGain[i] = null;
            }
            upMix_Effect.setListener(null);
            upMix_LRLevel.setListener(null);
            upMix_CLevel.setListener(null);
            upMix_SurrLevel.setListener(null);
            upMix_LFELevel.setListener(null);
            upMix_SurrDelay.setListener(null);
            upMix_LRWidth.setListener(null);

            dupC_Width.setListener(null);
            dupC_Width = null;
            dupSurrDepth.setListener(null);
            dupSurrDepth = null;
            dupC_LFELevel.setListener(null);
            dupC_LFELevel = null;
            upMix_Effect = null;
            upMix_LRLevel = null;
            upMix_CLevel = null;
            upMix_SurrLevel = null;
            upMix_LFELevel = null;
            upMix_SurrDelay = null;
            upMix_LRWidth = null;
        } catch (Exception e) { log.error("stopCommand",e); }
        if(mdConfig_DelayMsecParameter != null) mdConfig_DelayMsecParameter.setListener(null);
        if(mdConfig_DelaySampleParameter != null) mdConfig_DelaySampleParameter.setListener(null);
        mdConfig_DelayMsecParameter = null;
        mdConfig_DelaySampleParameter = null;
        if(outFade_attenuation != null) { outFade_attenuation.setListener(null); outFade_attenuation = null; }
     }
    protected void reinit()
    {
        // Every tone value is reset to -1, the field's initial value, before the parent
        // reinitializes.
        for(int i=0; i<tone_val.length; i++) tone_val[i] = -1;
        super.reinit();
    }
    /**
     * Sets up the adapter, rebuilds the published entries and reloads saved data before alarms and
     * init run.
     */
    protected void doExtraInit()
    {
        // The adapter receives the card data before its parameters are initialized.
        msbAdapter.setData(data);
        msbAdapter.initializeParameters_Data("DAP-1781", "DAP-1781", "DAP-1781",
                    new String[] {
                    "OUT: AES1", "OUT: AES2", "OUT: AES3", "OUT: AES4", "OUT: AES 1L Mono",
                    "OUT: AES 1R Mono", "OUT: AES 2L Mono", "OUT: AES 2R Mono", "OUT: AES 3L Mono",
                    "OUT: AES 3R Mono", "OUT: AES 4L Mono", "OUT: AES 4R Mono"
                    }, -1);
         super.entrys = getEntries();

        WAIT_TIME = 100;
        // The card directory is created before persistent data is read from it.
        LatchUtilities.createDirectoryForCard(data.token);

        HashMap savedData = LatchUtilities.readPresistantData(data.token);
        // With no saved data nothing is merged; saved entries overwrite any existing keys with the
        // same name.
        if(savedData != null)
        {
            dataToSave.putAll(savedData);
        }
        // Alarms are initialized before init runs.
        initAlarms();
        init();
    }
    /**
     * Builds the five lookup entries and, as a side effect, sets serviceVersion, deprecated and,
     * for unsupported firmware, canProcessUpdate.
     */
    protected Entry[] getEntries()
    {
        String n = getCardName();
        // Slot 2 is left empty here and is filled in every version branch below.
        Entry[] tmp = new Entry[5];
        tmp[0] = new Name(n);
        tmp[1] = new Comment("8 Channels Digital Audio Processor");

        tmp[3] = new MirandaServiceStatus("OK");
        tmp[4] = new ServiceInfo (n, "Acme Broadcast Devices Corp.",
                              "Acme Broadcast Devices Corp.",
                              "1.00",
                              n,
                              "0769-9900-100 [1.0.0] (fw: "+firmware_version+")");
        // Version mapping, e.g. 0.4.x gives 200, 0.6.8 gives 300, 0.6.9 and 0.7.0 give 310, 1.x
        // gives 100, 2.x.5 gives 205, 3.0 gives 300 and 3.1 or later gives 310. serviceVersion
        // must be set before getBasicServiceTypeName is called below, since that name depends on
        // it.
        parseVersion();
        if(majorVersion == 0)
        {
            if(middleVersion < 5)
            {
                serviceVersion = 200;
            }
            else if(middleVersion <= 6 && minorVersion <= 8)
                serviceVersion = 300;
            else
                serviceVersion = 310;
            tmp[2] = new BasicServiceType(getBasicServiceTypeName());

        }
        else if(majorVersion <= SUPPRTED_MAJOR)
        {
            if(majorVersion == 2) serviceVersion = 200+minorVersion;
            else if(majorVersion == 1) serviceVersion = 100;
            else if(majorVersion == 3)
            {
                if(middleVersion == 0) serviceVersion = 300; // version 3.0
                else serviceVersion = 310; // version 3.1
            }
            tmp[2] = new BasicServiceType(getBasicServiceTypeName());
            // Firmware 3.2 and above still gets serviceVersion 310 but is flagged deprecated.
            if(majorVersion == SUPPRTED_MAJOR && middleVersion > SUPPRTED_MIDDLE) deprecated = true;
        }
        else
        {
            // Major version 4 or higher is not supported: the warning panel type is published and
            // getInitializationCommands returns null, so no initialization commands are built.
            serviceVersion = -1;     // new version
            tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
            canProcessUpdate = false;
        }
        return tmp;
    }
    protected String getCardName()
    {
        return "DAP-1781";
    }
    protected String getBasicServiceTypeName()
    {
        // Any value below 300 selects the first type, including 2xx values such as 205 and 100.
        return (serviceVersion < 300) ? "densite.DAP1781_80" : "densite.DAP1781_80_2";
    }
    /**
     * Builds the query commands sent at startup; the set grows with serviceVersion.
     */
    protected MTDensiteCommand[] getInitializationCommands()
    {
        // Unsupported firmware gets no initialization commands at all, not an empty array.
        if(serviceVersion == -1) return null;
        ArrayList lst = new ArrayList();
        lst.add(createCommand(new byte[] { 0x00, (byte) 0x08}, 10));                // 0 Audio Mat
        lst.add(createCommand(new byte[] { 0x01, (byte) 0x03}, 10));                // 1 Router
        lst.add(createCommand(new byte[] { 0x10, (byte) 0xb0}, 10));                // 2 Processors Delay

        lst.add(createCommand(new byte[] { 0x11, (byte) 0x80}, 10));                // 3 Meters
        lst.add(createCommand(new byte[] { 0x00, (byte) 0x80}, 10));                // 4 Digital Audio Parameter

        lst.add(createCommand(new byte[] { 0x00, (byte) 0x8e}, 10));
        // Two commands per index, for indices 0 to 15.
        for(int i=0; i<16; i++)
        {
            lst.add(createCommand(new byte[] { 0x00, (byte) 0x88, (byte) i}, 10));
            lst.add(createCommand(new byte[] { 0x00, (byte) 0x8b, (byte) i}, 10));
        }
        lst.add(createCommand(new byte[] { 0x11, (byte) 0x05}, 10));
        lst.add(createCommand(new byte[] { 0x11, (byte) 0x00}, 10));
        for(int i=0; i<16; i++)
        {
            lst.add(createCommand(new byte[] { 0x11, (byte) 0x33, (byte) i}, 10));
        }
        lst.add(createCommand(new byte[] { 0x11, (byte) 0x36}, 10));
        lst.add(createCommand(new byte[] { 0x11, (byte) 0x65}, 10));
        lst.add(createCommand(new byte[] { 0x11, (byte) 0x70}, 10));
        for(int i=0; i<8; i++)
        {
            lst.add(createCommand(new byte[] { 0x11, (byte) 0x40, (byte) i}, 10));
        }
        // audio processor ALUG parameters
        lst.add(createCommand(new byte[] { 0x11, (byte) 0x46}, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x40}, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0xc0}, 10));
        lst.add(createCommand(new byte[] { 0x12, (byte) 0x10}, 10));

        lst.add(createCommand(new byte[] { 0x10, (byte) 0x60, (byte) 0 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x60, (byte) 1 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x60, (byte) 2 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x60, (byte) 3 }, 10));

        lst.add(createCommand(new byte[] { 0x10, (byte) 0x70, (byte) 0 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x70, (byte) 1 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x70, (byte) 2 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x70, (byte) 3 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x70, (byte) 4 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x70, (byte) 5 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x70, (byte) 6 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x70, (byte) 7 }, 10));

        // The index runs 16 to 23 here, not 0 to 7 as in the group above.
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x75, (byte) 16 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x75, (byte) 17 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x75, (byte) 18 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x75, (byte) 19 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x75, (byte) 20 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x75, (byte) 21 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x75, (byte) 22 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x75, (byte) 23 }, 10));

        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 0 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 1 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 2 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 3 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 4 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 5 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 6 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 7 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 8 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 9 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 10 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 11 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 12 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 13 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 14 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 15 }, 10));

        lst.add(createCommand(new byte[] { 0x15, (byte) 0x80 } , 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x90 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0xa0 }, 10));

        lst.add(createCommand(new byte[] { 0x10, (byte) 0x20 }, 10));

        lst.add(createCommand(new byte[] { 0x14, (byte) 0x40 }, 10));
        lst.add(createCommand(new byte[] { 0x12, (byte) 0xf0 }, 10));
        lst.add(createCommand(new byte[] { 0x12, (byte) 0xf3 }, 10));
        lst.add(createCommand(new byte[] { 0x12, (byte) 0xfb }, 10));

        lst.add(createCommand(new byte[] { 0x13, (byte) 0x00 }, 10));
        lst.add(createCommand(new byte[] { 0x13, (byte) 0x10 }, 10));
        lst.add(createCommand(new byte[] { 0x13, (byte) 0x20 }, 10));
        lst.add(createCommand(new byte[] { 0x13, (byte) 0x60 }, 10));
        lst.add(createCommand(new byte[] { 0x13, (byte) 0x70 }, 10));
        lst.add(createCommand(new byte[] { 0x13, (byte) 0x80 }, 10));
        lst.add(createCommand(new byte[] { 0x14, (byte) 0x80 }, 10));

        // i runs 0 to 7 as a byte and is placed directly as the third command byte.
        for(byte i=0; i<8; i++)
            lst.add(createCommand(new byte[] { 0x14, (byte) 0x83, i }, 10));

        lst.add(createCommand(new byte[] { 0x14, (byte) 0x86 }, 10));
        lst.add(createCommand(new byte[] { 0x13, (byte) 0x90 }, 10));
        lst.add(createCommand(new byte[] { 0x14, (byte) 0x42 }, 10));

        // The commands below are gated on serviceVersion, so a 2xx card gets only the 200 block,
        // while 300 and 310 also get the 300 block and 310 adds one more at the end.
        if(serviceVersion >= 200)
        {
            lst.add(createCommand(new byte[] { 0x16, (byte) 0x10 }, 10));
            if(serviceVersion >= 300)
            {
                lst.add(createCommand(new byte[] { 0x12, (byte) 0x20 }, 10));
            }
        }
        if(serviceVersion >= 300)
        { // Sampling Frequency
          lst.add(createCommand(new byte[] { 0x16, (byte) 0x00 }, 10));
          // AES Metadata Input
          lst.add(createCommand(new byte[] { 0x14, (byte) 0x58 }, 10));
          // AES Metadata Local
          lst.add(createCommand(new byte[] { 0x14, (byte) 0x4d }, 10));
          // AES Metadata Routed
          lst.add(createCommand(new byte[] { 0x14, (byte) 0x55 }, 10));

          // Custom Mix
          lst.add(createCommand(new byte[] { 0x12, (byte) 0xf5 }, 10));
          // One command per index 0 to 7, after the single command above.
          for(int i=0; i<8; i++)
            lst.add(createCommand(new byte[] { 0x12, (byte) 0xf7, (byte) i }, 10));
          lst.add(createCommand(new byte[] { 0x12, (byte) 0xe8 }, 10));
          for(int i=0; i<8; i++)
            lst.add(createCommand(new byte[] { 0x12, (byte) 0xeb, (byte) i }, 10));
          // iMD100
          lst.add(createCommand(new byte[] { 0x17, (byte) 0x13 }, 10));
          lst.add(createCommand(new byte[] { 0x17, (byte) 0x40 }, 10));
          lst.add(createCommand(new byte[] { 0x17, (byte) 0x10 }, 10));
          lst.add(createCommand(new byte[] { 0x17, (byte) 0x30 }, 10));
          lst.add(createCommand(new byte[] { 0x17, (byte) 0x50 }, 10));
          lst.add(createCommand(new byte[] { 0x17, (byte) 0x20 }, 10));
          lst.add(createCommand(new byte[] { 0x17, (byte) 0x00 }, 10));
          lst.add(createCommand(new byte[] { 0x11, (byte) 0x43 }, 10));
          // Internal Tone Generators Properties
          lst.add(createCommand(new byte[] { 0x10, (byte) 0xd0 }, 10));
          // External Tone Generators
          lst.add(createCommand(new byte[] { 0x10, (byte) 0xd2 }, 10));
          //AUD OUT External Delay Ctrl
          lst.add(createCommand(new byte[] { 0x14, (byte) 0x50 }, 10));
          // AUD OUT Output Delay Fixed Ctrl
          lst.add(createCommand(new byte[] { 0x14, (byte) 0x53 }, 10));
          lst.add(createCommand(new byte[] { 0x15, (byte) 0xa3 }, 10));
          // Parameter Map Property
          lst.add(createCommand(new byte[] { 0x17, (byte) 0x18 }, 10));
          // AUD Level Slope
          lst.add(createCommand(new byte[] { 0x10, (byte) 0x29 }, 10));

        }
        if(serviceVersion >= 310)
            lst.add(createCommand(new byte[] { 0x11, (byte) 0xa0 } , 10));
        // The array keeps the order in which commands were added to the list.
        MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
        lst.toArray(cmds);
        return cmds;
    }


	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		// Dispatch and every decoder below run under the instance lock, so the cached fields are
		// read and written by one thread at a time.
		synchronized(this) {
			boolean ret = false;

			switch(message.upcode) {
			case 9 : {
				ret = _0009(message, exMap);
				break;
			}
			case 129 : {
				ret = _0081(message, exMap);
				break;
			}
			case 137 : {
				ret = _0089(message.message, exMap);
				break;
			}
			case 140 : {
				ret = _008C(message.message, exMap);
				break;
			}
			case 143 : {
				ret = _008F(message, exMap);
				break;
			}
			case 182 : {
				ret = _00B6(message, exMap);
				break;
			}
			case 260 : {
				ret = _0104(message, exMap);
				break;
			}
			case 4129 : {
				ret = _1021(message.message, exMap);
				break;
			}
			case 4138 : {
				ret = _102A(message.message, exMap);
				break;
			}
			case 4147 : {
				ret = _1033(message, exMap);
				break;
			}
			case 4161 : {
				ret = _1041(message, exMap);
				break;
			}
			// Alarm data is handed to almData and the method then reports false whatever almData
			// does, unlike the other cases.
			case 4164 : {
				almData(message.message);
				return false;
			}
			case 4193 : {
				ret = _1061(message, exMap);
				break;
			}
			case 4209 : {
				ret = _1071(message.message, exMap);
				break;
			}
			case 4214 : {
				ret = _1076(message.message, exMap);
				break;
			}
			case 4273 : {
				ret = _10B1(message.message, exMap);
				break;
			}
			case 4289 : {
				ret = _10C1(message, exMap);
				break;
			}
			case 4305 : {
				ret = _10D1(message.message, exMap);
				break;
			}
			case 4307 : {
				ret = _10D3(message.message, exMap);
				break;
			}
			case 4353 : {
				ret = _1101(message, exMap);
				break;
			}
			case 4358 : {
				ret = _1106(message.message, exMap);
				break;
			}
			case 4369 : {
				ret = _1111(message, exMap);
				break;
			}
			case 4404 : {
				ret = _1134(message.message, exMap);
				break;
			}
			case 4407 : {
				ret = _1137(message, exMap);
				break;
			}
			case 4417 : {
				ret = _1141(message.message, exMap);
				break;
			}
			case 4420 : {
				ret = _1144(message.message, exMap);
				break;
			}
			case 4423 : {
				ret = _1147(message, exMap);
				break;
			}
			case 4454 : {
				ret = _1166(message.message, exMap);
				break;
			}
			case 4465 : {
				ret = _1171(message, exMap);
				break;
			}
			case 4481 : {
				ret = _1181(message, exMap);
				break;
			}
			case 4513 : {
				ret = _11A1(message.message, exMap);
				break;
			}
			case 4625 : {
				ret = _1211(message, exMap);
				break;
			}
			case 4641 : {
				ret = _1221(message.message, exMap);
				break;
			}
			case 4833 : {
				ret = _12E1(message, exMap);
				break;
			}
			case 4841 : {
				ret = _12E9(message.message, exMap);
				break;
			}
			case 4844 : {
				ret = _12EC(message.message, exMap);
				break;
			}
			case 4849 : {
				ret = _12F1(message.message, exMap);
				break;
			}
			case 4852 : {
				ret = _12F4(message.message, exMap);
				break;
			}
			case 4854 : {
				ret = _12F6(message.message, exMap);
				break;
			}
			case 4856 : {
				ret = _12F8(message.message, exMap);
				break;
			}
			case 4860 : {
				ret = _12FC(message.message, exMap);
				break;
			}
			case 4865 : {
				ret = _1301(message.message, exMap);
				break;
			}
			case 4881 : {
				ret = _1311(message.message, exMap);
				break;
			}
			case 4897 : {
				ret = _1321(message.message, exMap);
				break;
			}
			case 4961 : {
				ret = _1361(message.message, exMap);
				break;
			}
			case 4977 : {
				ret = _1371(message.message, exMap);
				break;
			}
			case 4993 : {
				ret = _1381(message.message, exMap);
				break;
			}
			case 5009 : {
				ret = _1391(message.message, exMap);
				break;
			}
			case 5185 : {
				ret = _1441(message.message, exMap);
				break;
			}
			case 5187 : {
				ret = _1443(message.message, exMap);
				break;
			}
			case 5198 : {
				ret = _144E(message.message, exMap);
				break;
			}
			case 5201 : {
				ret = _1451(message.message, exMap);
				break;
			}
			case 5204 : {
				ret = _1454(message.message, exMap);
				break;
			}
			case 5206 : {
				ret = _1456(message.message, exMap);
				break;
			}
			case 5209 : {
				ret = _1459(message.message, exMap);
				break;
			}
			case 5249 : {
				ret = _1481(message.message, exMap);
				break;
			}
			case 5252 : {
				ret = _1484(message.message, exMap);
				break;
			}
			case 5255 : {
				ret = _1487(message.message, exMap);
				break;
			}
			case 5377 : {
				ret = _1501(message.message, exMap, true);
				break;
			}
			// The instant meter value is published on every reply, with no cached copy to compare
			// against.
			case 5444 : {
				exMap.put("dInstantMeter", new MTParameter(message.message, 1, true, 1));
				return true;
			}
			case 5505 : {
				ret = _1581(message.message, exMap);
				break;
			}
			case 5521 : {
				ret = _1591(message.message, exMap);
				break;
			}
			case 5537 : {
				// serviceVersion starts at -1, so until it is set higher the pre-201 layout of
				// this reply is decoded.
				if (serviceVersion <= 200) {
					ret = _15A1(message.message, exMap);
				} else {
					ret = _15A1_v201(message.message, exMap);
				}
				break;
			}
			case 5540 : {
				ret = _15A4(message.message, exMap);
				break;
			}
			case 5633 : {
				ret = _1601(message.message, exMap);
				break;
			}
			case 5649 : {
				ret = _1611(message.message, exMap);
				break;
			}
			case 5889 : {
				ret = _1701(message.message, exMap);
				break;
			}
			case 5905 : {
				ret = _1711(message.message, exMap);
				break;
			}
			case 5908 : {
				ret = _1714(message.message, exMap);
				break;
			}
			case 5913 : {
				ret = _1719(message.message, exMap);
				break;
			}
			case 5921 : {
				ret = _1721(message.message, exMap);
				break;
			}
			case 5937 : {
				ret = _1731(message.message, exMap);
				break;
			}
			case 5953 : {
				ret = _1741(message.message, exMap);
				break;
			}
			case 5969 : {
				ret = _1751(message.message, exMap);
				break;
			}
	    }

		return ret;
	}}
	/**
	 * For requests 4403 and 4416, a reply only counts as theirs when byte 2 of the sent message
	 * equals byte 0 of the reply. Any other pair, or a null on either side, is accepted.
	 */
	protected boolean isSpecialValidation(MTDensiteCommand received, MTDensiteCommand send) {
	    if (received != null && send != null) {
			if (send.upcode == 4403) {
				if (received.upcode == 4404) {
					if (send.message[2] == received.message[0]) {
						return true;
					} else {
						return false;
					}
				}
			}

			if (send.upcode == 4416) {
				if (received.upcode == 4417) {
					if (send.message[2] == received.message[0]) {
						return true;
					} else {
						return false;
					}
				}
			}
	    }

	    return true;
	}
	/**
	 * Every reply opcode listed is the request opcode plus one, for example 4403 gives 4404.
	 * Opcodes not listed give -1.
	 */
	protected int getReceptionOpcode(int opc) {

	    switch(opc) {
		case 8 :
		    return 9;
		case 128 :
		    return 129;
		case 136 :
		    return 137;
		case 139 :
		    return 140;
		case 142 :
		    return 143;
		case 181 :
		    return 182;
		case 259 :
			return 260;
		case 4128 :
			return 4129;
		case 4137 :
			return 4138;
		case 4160 :
			return 4161;
		case 4192 :
			return 4193;
		case 4208 :
			return 4209;
		case 4213 :
			return 4214;
		case 4272 :
			return 4273;
		case 4288 :
			return 4289;
		case 4304 :
			return 4305;
		case 4306 :
			return 4307;
		case 4352 :
			return 4353;
		case 4357 :
			return 4358;
		case 4368 :
			return 4369;
		case 4403 :
			return 4404;
		case 4406 :
			return 4407;
		case 4416 :
			return 4417;
		case 4419 :
			return 4420;
		case 4422 :
			return 4423;
		case 4453 :
			return 4454;
		case 4464 :
			return 4465;
		case 4480 :
			return 4481;
		case 4512 :
			return 4513;
		case 4624 :
			return 4625;
		case 4640 :
			return 4641;
		case 4840 :
			return 4841;
		case 4843 :
			return 4844;
		case 4848 :
			return 4849;
		case 4851 :
			return 4852;
		case 4853 :
			return 4854;
		case 4855 :
			return 4856;
		case 4859 :
			return 4860;
		case 4864 :
			return 4865;
		case 4880 :
			return 4881;
		case 4896 :
			return 4897;
		case 4960 :
			return 4961;
		case 4976 :
			return 4977;
		case 4992 :
			return 4993;
		case 5120 :
			return 5121;
		case 5184 :
			return 5185;
		case 5186 :
			return 5187;
		case 5197 :
			return 5198;
		case 5200 :
			return 5201;
		case 5203 :
			return 5204;
		case 5205 :
			return 5206;
		case 5208 :
			return 5209;
		case 5248 :
			return 5249;
		case 5251 :
			return 5252;
		case 5254 :
			return 5255;
		case 5376 :
			return 5377;
		case 5504 :
			return 5505;
		case 5520 :
			return 5521;
		case 5536 :
			return 5537;
		case 5539 :
			return 5540;
		case 5632 :
			return 5633;
		case 5648 :
			return 5649;
		case 5888 :
			return 5889;
		case 5904 :
			return 5905;
		case 5907 :
			return 5908;
		case 5912 :
			return 5913;
		case 5920 :
			return 5921;
		case 5936 :
			return 5937;
		case 5952 :
			return 5953;
		case 5968 :
			return 5969;
		}

		return -1;
	}
	private boolean _0009(MTDensiteCommand message, HashMap exMap) {
		// Bits 0-1 hold the rear value and bits 3-4 hold the native LED value, for example 0x1A
		// gives rear 2 and LED 3.
		this.rearVal = message.message[0] & 3;
		checkLedAlarm(cardLedAlarm ,getLedNativeValue((message.message[0] >> 3) & 0x3), exMap);

		return true;
	}
	/**
	 * Each status field is cached and put in exMap only when it changes. The masks and checkRange
	 * keep every index inside the small ranges used to look up IntegerParams.
	 */
	private boolean _1721(byte[] m, Map exMap) {
		int tmp = m[0] & 0xff;
		tmp = tmp & 0x01;
		if (lm100Status_pres != tmp) {
			lm100Status_pres = tmp;
			exMap.put("dMetaDataLM100StatusPres", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = checkRange(m[1], 0, 2);
		if (lm100Status_IN_SRC != tmp) {
			lm100Status_IN_SRC = tmp;
			exMap.put("dMetaDataLM100StatusIN_SRC", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = m[2] & 0xff;
		tmp = tmp & 0x07;
		if (lm100Status_IN_FMT != tmp) {
			lm100Status_IN_FMT = tmp;
			exMap.put("dMetaDataLM100StatusIN_FMT", ServiceConstants.IntegerParams[tmp]);
		}

		// IN_FMT must be updated before this point, because DEC_FMT, STR_TYP and AES_RATE are
		// forced from the new value rather than the old one.
		if (lm100Status_IN_FMT == 0) {
			// When IN_FMT is 0 the card byte is ignored and the top index 4 is reported.
			tmp = 4;
		} else {
			tmp = checkRange(m[3], 0, 4);
		}
		if (lm100Status_DEC_FMT != tmp) {
			lm100Status_DEC_FMT = tmp;
			exMap.put("dMetaDataLM100StatusDEC_FMT", ServiceConstants.IntegerParams[tmp]);
		}
		
		if (lm100Status_IN_FMT != 2) {
			tmp = 4;
		} else {
			// The byte is shifted down by one, so a raw 1 reports index 0 and a raw 5 reports
			// index 4. Any IN_FMT other than 2 forces index 4.
			tmp = checkRange(m[4] - 1, 0, 4);
		}
		if (lm100Status_STR_TYP != tmp) {
			lm100Status_STR_TYP = tmp;
			exMap.put("dMetaDataLM100StatusSTR_TYP", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = m[5] & 0xff;
		tmp = tmp & 0x01;
		if (lm100Status_AES_LOCK != tmp) {
			lm100Status_AES_LOCK = tmp;
			exMap.put("dMetaDataLM100StatusAES_LOCK", ServiceConstants.IntegerParams[tmp]);
		}

		if (lm100Status_IN_FMT == 0) {
			tmp = 6;
		} else {
			tmp = checkRange(m[6], 0, 6);
		}
		if (lm100Status_AES_RATE != tmp) {
			lm100Status_AES_RATE = tmp;
			exMap.put("dMetaDataLM100StatusAES_RATE", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = m[7] & 0xff;
		tmp = tmp & 0x01;
		if (lm100Status_RF_PRES != tmp) {
			lm100Status_RF_PRES = tmp;
			exMap.put("dMetaDataLM100StatusRF_PRES", ServiceConstants.IntegerParams[tmp]);
		}

		return true;
	}
	/**
	 * The elapsed time is a 24-bit big-endian count, for example bytes 01 02 03 give 66051. The
	 * method returns false when the value is unchanged, so nothing is published.
	 */
	private boolean _1751(byte[] m, Map exMap) {
		int tmp = ((m[0] & 0xff) << 16);
		tmp |= ((m[1] & 0xff) << 8);
		tmp |= (m[2] & 0xff);

		if (lm100ElapsedTime != tmp) {
			lm100ElapsedTime = tmp;
			exMap.put("dMetaDataLM100ElapsedTime", new MTParameter(new Integer(tmp), 1, true, 1));
			return true;
		}

		return false;
	}
	public void setMD_LM100_Cfg_OpMode(String type, Object val) {
		// Integer.MAX_VALUE from getNewIntVal means no value is to be sent.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), lm100_OpMode, 0, 1); 
		if (v == Integer.MAX_VALUE) {
			return;
		}

		// Config byte 0 packs OpMode in bit 0, MeasState in bit 1 and a reset request in bit 2.
		// OpMode 1 with MeasState 1 gives 3, and a reset gives 7.
		v |= (lm100_MeasState << 1);
		setLm100Config(2, v, "dMetaDataLM100CfgOpMode");
	}
	public void setMD_LM100_Cfg_MeasState(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), lm100_MeasState, 0, 1); 
		if (v == Integer.MAX_VALUE) {
			return;
		}

		v = (v << 1) | lm100_OpMode;
		setLm100Config(2, v, "dMetaDataLM100CfgMeasureState");
	}
	public void setMD_LM100_Cfg_Reset(String type, Object val) {
		int v = 4 | (lm100_MeasState << 1) | (lm100_OpMode);

		setLm100Config(2, v, "dMetaDataLM100CfgReset");
	}
	/**
	 * This requires a prior 5937 reply, since lm100Bytes stays null until _1731 runs. The address
	 * goes into config bytes 1-2 big-endian, for example 300 gives 0x01 0x2C.
	 */
	public void setMD_LM100_Cfg_Addr(String type, Object val) {
		byte[] msg = new byte[lm100Bytes.length + 2];
		msg[0] = 23;
		msg[1] = 50;
		System.arraycopy(lm100Bytes, 0, msg, 2, lm100Bytes.length);
		int v = ((Integer)val).intValue();
		msg[3] = (byte)(v >> 8);
		msg[4] = (byte)v;
		setCommand(5938, msg, "dMetaDataLM100Address", false);
	}
	public void setMD_LM100_ChSel(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), lm100_chSel, 0, 4); 
		if (v == Integer.MAX_VALUE) {
			return;
		}

		setLm100Config(5, v, "dMetaDataLM100ChSel");
	}
	public void setMD_LM100_Method(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), lm100_method, 0, 1); 
		if (v == Integer.MAX_VALUE) {
			return;
		}

		setLm100Config(6, v, "dMetaDataLM100Method");
	}
	/**
	 * The outgoing message is the prefix 23, 50 followed by the last received config, with one
	 * byte replaced. idx counts the prefix, so 2 is config byte 0, 5 is the channel select and 6
	 * is the method. lm100Bytes must already be set.
	 */
	private void setLm100Config(int idx, int val, String key) {
		byte[] msg = new byte[lm100Bytes.length + 2];
		msg[0] = 23;
		msg[1] = 50;
		System.arraycopy(lm100Bytes, 0, msg, 2, lm100Bytes.length);
		msg[idx] = (byte)val;
		setCommand(5938, msg, key, false);
	}
	private boolean _1731(byte[] m, Map exMap) {
		// The received array is kept by reference and used as the template for the next set
		// command.
		lm100Bytes = m;
		int tmp = m[0] & 0xff;
		tmp = tmp & 0x01;
		if (lm100_OpMode != tmp) {
			lm100_OpMode = tmp;
			exMap.put("dMetaDataLM100CfgOpMode", ServiceConstants.IntegerParams[tmp]);
			// A change of operating mode also re-evaluates the loudness alarm bytes.
			processLoudnessAlarmBytes(exMap);
		}

		tmp = (m[0] >> 1) & 0xff;
		tmp = tmp & 0x01;
		if (lm100_MeasState != tmp) {
			lm100_MeasState = tmp;
			exMap.put("dMetaDataLM100CfgMeasureState", ServiceConstants.IntegerParams[tmp]);
		}

		// The 16-bit big-endian address, for example bytes 0x01 0x2C give 300.
		tmp = ((m[1] & 0xff) << 8) | (m[2] & 0xff);
		if (lm100_addr != tmp) {
			lm100_addr = tmp;
			exMap.put("dMetaDataLM100Address", new MTParameter(new Integer(tmp), 1, true, 1));
		}

		tmp = checkRange(m[3], 0, 4);
		if (lm100_chSel != tmp) {
			lm100_chSel = tmp;
			exMap.put("dMetaDataLM100ChSel", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = m[4] & 0xff;
		tmp = tmp & 0x01;
		if (lm100_method != tmp) {
			lm100_method = tmp;
			exMap.put("dMetaDataLM100Method", ServiceConstants.IntegerParams[tmp]);
		}

		return true;
	}
	/**
	 * The accept command carries only the two prefix bytes and no config payload.
	 */
	public void setMD_LD_Cfg_Accept(String type, Object val) {
		byte[] msg = new byte[2];
		msg[0] = 23;
		msg[1] = 22;
		setCommand(5910, msg, "dMetaDataLoudnessCfgAccept", false);
	}
	/**
	 * loudnessBytes keeps the last config array by reference as the template for the
	 * setLoudnessConfig calls below.
	 */
	private boolean _1711(byte[] m, Map exMap) {
		loudnessBytes = m;
		int tmp = m[0] & 0xff;
		tmp = tmp & 0x01;
		if (loudness_OpMode != tmp) {
			loudness_OpMode = tmp;
			exMap.put("dMetaDataLoudnessCfgOpMode", ServiceConstants.IntegerParams[tmp]);
			processLoudnessAlarmBytes(exMap);
		}

		tmp = (m[0] >> 1) & 0xff;
		tmp = tmp & 0x01;
		if (loudness_MeasState != tmp) {
			loudness_MeasState = tmp;
			exMap.put("dMetaDataLoudnessCfgMeasureState", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = m[1] & 0xff;
		tmp = tmp & 0x01;
		if (loudness_Type != tmp) {
			loudness_Type = tmp;
			exMap.put("dMetaDataLoudnessCfgType", ServiceConstants.IntegerParams[tmp]);
		}

		int i, j;
		// Bit i of byte 2 is measured channel i, and bit i of byte 3 is channel 8+i. All 16
		// channels are covered.
		for (i = 0; i < 8; i++) {
			tmp = m[2] & 0xff;
			tmp = tmp >> i;
			tmp = tmp & 0x01;
			if (loudness_channels[i] != tmp) {
				exMap.put(METADATA_LOUDNESS_MEASURED_CHANNEL[i], ServiceConstants.IntegerParams[tmp]);
			}
		}

		for (i = 0, j = 8; i < 8; i++) {
			tmp = m[3] & 0xff;
			tmp = tmp >> i;
			tmp = tmp & 0x01;
			if (loudness_channels[j] != tmp) {
				exMap.put(METADATA_LOUDNESS_MEASURED_CHANNEL[j], ServiceConstants.IntegerParams[tmp]);
			}
			j++;
		}

		return true;
	}
	public void setMD_LD_Cfg_OpMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), loudness_OpMode, 0, 1); 
		if (v == Integer.MAX_VALUE) {
			return;
		}

		v |= (loudness_MeasState << 1);
		setLoudnessConfig(2, v, "dMetaDataLoudnessCfgOpMode");
	}
	public void setMD_LD_Cfg_MeasState(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), loudness_MeasState, 0, 1); 
		if (v == Integer.MAX_VALUE) {
			return;
		}

		v = (v << 1) | loudness_OpMode;
		setLoudnessConfig(2, v, "dMetaDataLoudnessCfgMeasureState");
	}
	public void setMD_LD_Cfg_Reset(String type, Object val) {
		// This sets bit 2 and keeps the current MeasState and OpMode bits.
		int v = 4 | (loudness_MeasState << 1) | (loudness_OpMode);

		setLoudnessConfig(2, v, "dMetaDataLoudnessCfgReset");
	}
	public void setMD_LD_Cfg_Type(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), loudness_Type, 0, 1); 
		if (v == Integer.MAX_VALUE) {
			return;
		}
		
		setLoudnessConfig(3, v, "dMetaDataLoudnessCfgType");
	}
	/**
	 * The sixteen CH setters differ only in the channel index, 0-15, passed to setMD_LD_Cfg_CH.
	 */
	public void setMD_LD_Cfg_CH_0(String type, Object val) {
		setMD_LD_Cfg_CH(0, type, val);
	}
	public void setMD_LD_Cfg_CH_1(String type, Object val) {
		setMD_LD_Cfg_CH(1, type, val);
	}
	public void setMD_LD_Cfg_CH_2(String type, Object val) {
		setMD_LD_Cfg_CH(2, type, val);
	}
	public void setMD_LD_Cfg_CH_3(String type, Object val) {
		setMD_LD_Cfg_CH(3, type, val);
	}
	public void setMD_LD_Cfg_CH_4(String type, Object val) {
		setMD_LD_Cfg_CH(4, type, val);
	}
	public void setMD_LD_Cfg_CH_5(String type, Object val) {
		setMD_LD_Cfg_CH(5, type, val);
	}
	public void setMD_LD_Cfg_CH_6(String type, Object val) {
		setMD_LD_Cfg_CH(6, type, val);
	}
	public void setMD_LD_Cfg_CH_7(String type, Object val) {
		setMD_LD_Cfg_CH(7, type, val);
	}
	public void setMD_LD_Cfg_CH_8(String type, Object val) {
		setMD_LD_Cfg_CH(8, type, val);
	}
	public void setMD_LD_Cfg_CH_9(String type, Object val) {
		setMD_LD_Cfg_CH(9, type, val);
	}
	public void setMD_LD_Cfg_CH_10(String type, Object val) {
		setMD_LD_Cfg_CH(10, type, val);
	}
	public void setMD_LD_Cfg_CH_11(String type, Object val) {
		setMD_LD_Cfg_CH(11, type, val);
	}
	public void setMD_LD_Cfg_CH_12(String type, Object val) {
		setMD_LD_Cfg_CH(12, type, val);
	}
	public void setMD_LD_Cfg_CH_13(String type, Object val) {
		setMD_LD_Cfg_CH(13, type, val);
	}
	public void setMD_LD_Cfg_CH_14(String type, Object val) {
		setMD_LD_Cfg_CH(14, type, val);
	}
	public void setMD_LD_Cfg_CH_15(String type, Object val) {
		setMD_LD_Cfg_CH(15, type, val);
	}


	private void setMD_LD_Cfg_CH(int index, String quality, Object value)
	{
		// An Integer.MAX_VALUE result from getNewIntVal is treated as nothing to send, and no
		// command goes out.
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), loudness_channels[index], 0, 1);
		if (result == Integer.MAX_VALUE) return;
		// Channels 0-7 are bits of loudnessBytes[2] and channels 8-15 are bits of
		// loudnessBytes[3]. For example, index 10 sets bit 2 of loudnessBytes[3], which is message
		// byte 5.
		if (index < 8)
		{
			int src_config = loudnessBytes[2];
			src_config = DensiteByteParser.insertBitInByte((byte)src_config, result, index);
			setLoudnessConfig(4, src_config, METADATA_LOUDNESS_MEASURED_CHANNEL[index]);
		}
		else
		{
			int src_config = loudnessBytes[3];
			src_config = DensiteByteParser.insertBitInByte((byte)src_config, result, (index - 8));
			setLoudnessConfig(5, src_config, METADATA_LOUDNESS_MEASURED_CHANNEL[index - 8]);			
		}
	}	
	/**
	 * Resends the whole last-known loudness config after the 0x17 0x12 header, with one byte
	 * overwritten. The index counts from the start of the message, so config byte k is at k + 2.
	 * loudnessBytes must already be set.
	 */
	private void setLoudnessConfig(int index, int value, String parameter)
	{
		byte[] message = new byte[2+loudnessBytes.length];
		
		message[0] = (byte)0x17;
		message[1] = (byte)0x12;
		
		System.arraycopy(loudnessBytes, 0, message, 2, loudnessBytes.length);
		message[index] = (byte)value;
		
		final int reqId = 0x1712;
		setCommand(reqId, message, parameter, false);
	}
	/**
	 * @param bytes
	 * @param exMap
	 * @return true to indicate repaint
	 */
	private boolean _1741(byte[] bytes, Map exMap)
	{
		// 16-bit signed value
		int result = (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);	
		// Sign-extends the 16-bit two's complement value. For example, 0xFF 0xFE gives 0xFFFE, and
		// ~0xFFFE & 0xFFFF = 1, plus 1 is 2, so the result is -2.
		if ((result & 0x8000) != 0) result = -((~result & 0xFFFF) + 1);
		
		if (lm100Result != result)
		{
			lm100Result = result;
			exMap.put("dMetaDataLoudnessLM100Result", new MTParameter(new Integer(result), 1, true, 1));		
			return true;
		}
		return false;
	}	
	/**
	 * @param bytes
	 * @param exMap
	 * @return true to indicate repaint
	 */
	private boolean _1701(byte[] bytes, Map exMap)
	{
		int result = (bytes[0] & 0xFF);	
		
		if (loudnessResult != result)
		{
			loudnessResult = result;
			exMap.put("dMetaDataLoudnessResult", new MTParameter(new Integer(result), 1, true, 1));		
			return true;
		}
		return false;
	}
	/**
	 * @param bytes
	 * @param exMap
	 * @return true to indicate repaint
	 */	
	private boolean _1714(byte[] bytes, Map exMap)
	{
		// Byte 0 packs the source (bits 0-1), accept source (bit 2) and always accept (bit 3)
		int value = checkRange((bytes[0] & 0x03) - 1, 0, 1);
		// The card sends the source 1-based, so wire value 1 becomes 0 and 2 becomes 1.
		// setMDLoudness adds the 1 back.
		if (mdLoudness_Source != value)
		{
			mdLoudness_Source = value;
			exMap.put("dMetaDataLoudnessSRC", ServiceConstants.IntegerParams[value]);
			// The loudness alarm bytes are reprocessed only when the source changes, not when the
			// other fields do.
			processLoudnessAlarmBytes(exMap);
		}
		value = (bytes[0] >> 2) & 0x01;
		if (mdLoudness_AcceptSource != value)
		{
			mdLoudness_AcceptSource = value;
			exMap.put("dMetaDataLoudnessACC_SRC", ServiceConstants.IntegerParams[value]);
		}
		value = (bytes[0] >> 3) & 0x01;
		if (mdLoudness_AlwaysAccept != value)
		{
			mdLoudness_AlwaysAccept = value;
			exMap.put("dMetaDataLoudnessAlwaysACC", ServiceConstants.IntegerParams[value]);
		}
		
		// The upper limit, lower limit and dialnorm delta are 1-based on the wire, the same as the
		// source. The program is 0-based.
		value = checkRange(bytes[1] - 1, 0, 30);
		if (mdLoudness_UpLimit != value)
		{
			mdLoudness_UpLimit = value;
			exMap.put("dMetaDataLoudnessUpLimit", ServiceConstants.IntegerParams[value]);					
		}
		value = checkRange(bytes[2] - 1, 0, 44);
		if (mdLoudness_LowLimit != value)
		{
			mdLoudness_LowLimit = value;
			exMap.put("dMetaDataLoudnessLowLimit", ServiceConstants.IntegerParams[value]);
		}
		value = checkRange(bytes[3], 0, 7);
		if (mdLoudness_Prog != value)
		{
			mdLoudness_Prog = value;
			exMap.put("dMetaDataLoudnessProg", ServiceConstants.IntegerParams[value]);
		}
		value = checkRange(bytes[4] - 1, 0, 19);
		if (mdLoudness_Delta != value)
		{
			mdLoudness_Delta = value;
			exMap.put("dMetaDataLoudnessDialnormDelta", ServiceConstants.IntegerParams[value]);
		}
		// Masked with 0xFF so values up to 252 are read unsigned. The other fields are taken as
		// signed bytes.
		value = checkRange(bytes[5] & 0xFF, 0, 252);
		if (mdLoudness_Duration != value)
		{
			mdLoudness_Duration = value;
			exMap.put("dMetaDataLoudnessDialnormDuration", new MTParameter(new Integer(value), 1, true, 1));
		}
		// Always requests a repaint, even when no field changed.
		return true;
	}	
	public void setMDLoudness_Src(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdLoudness_Source, 0, 1);
		if (result == Integer.MAX_VALUE) return;
		
		// Every loudness setter resends all six fields from the cached values. An unchanged field
		// keeps its card value only if _1714 has filled the cache. Before that, the cache holds
		// -1.
		result = result | (mdLoudness_AcceptSource << 2) | (mdLoudness_AlwaysAccept << 3);
		setMDLoudness(result, 
				mdLoudness_UpLimit, 
				mdLoudness_LowLimit, 
				mdLoudness_Prog, 
				mdLoudness_Delta, 
				mdLoudness_Duration, 
				"dMetaDataLoudnessSRC");		
	}	
	public void setMDLoudness_AlwaysAcc(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdLoudness_AlwaysAccept, 0, 1);
		if (result == Integer.MAX_VALUE) return;
		result = mdLoudness_Source | (mdLoudness_AcceptSource << 2) | (result << 3);
		setMDLoudness(result, 
				mdLoudness_UpLimit, 
				mdLoudness_LowLimit, 
				mdLoudness_Prog, 
				mdLoudness_Delta, 
				mdLoudness_Duration, 
				"dMetaDataLoudnessSRC");		
	}	
	public void setMDLoudness_AccSrc(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdLoudness_AcceptSource, 0, 1);
		if (result == Integer.MAX_VALUE) return;
		result = mdLoudness_Source | (result << 2) | (mdLoudness_AlwaysAccept << 3);
		setMDLoudness(result, 
				mdLoudness_UpLimit, 
				mdLoudness_LowLimit, 
				mdLoudness_Prog, 
				mdLoudness_Delta, 
				mdLoudness_Duration, 
				"dMetaDataLoudnessSRC");
	}	
	public void setMDLoudness_Up(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdLoudness_UpLimit, 0, 30);
		if (result == Integer.MAX_VALUE) return;
		int temp = mdLoudness_Source | (mdLoudness_AcceptSource << 2) | (mdLoudness_AlwaysAccept << 3);
		setMDLoudness(temp, 
				result, 
				mdLoudness_LowLimit, 
				mdLoudness_Prog, 
				mdLoudness_Delta, 
				mdLoudness_Duration, 
				"dMetaDataLoudnessUpLimit");
	}	
	public void setMDLoudness_Low(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdLoudness_LowLimit, 0, 45);
		if (result == Integer.MAX_VALUE) return;
		int temp = mdLoudness_Source | (mdLoudness_AcceptSource << 2) | (mdLoudness_AlwaysAccept << 3);
		setMDLoudness(temp, 
				mdLoudness_UpLimit, 
				result, 
				mdLoudness_Prog, 
				mdLoudness_Delta, 
				mdLoudness_Duration, 
				"dMetaDataLoudnessLowLimit");
	}	
	public void setMDLoudness_Prog(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdLoudness_Prog, 0, 7);
		if (result == Integer.MAX_VALUE) return;
		int temp = mdLoudness_Source | (mdLoudness_AcceptSource << 2) | (mdLoudness_AlwaysAccept << 3);
		setMDLoudness(temp, 
				mdLoudness_UpLimit, 
				mdLoudness_LowLimit, 
				result, 
				mdLoudness_Delta, 
				mdLoudness_Duration, 
				"dMetaDataLoudnessProg");
	}	
	public void setMDLoudness_Delta(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdLoudness_Delta, 0, 19);
		if (result == Integer.MAX_VALUE) return;
		int temp = mdLoudness_Source | (mdLoudness_AcceptSource << 2) | (mdLoudness_AlwaysAccept << 3);
		setMDLoudness(temp, 
				mdLoudness_UpLimit, 
				mdLoudness_LowLimit, 
				mdLoudness_Prog, 
				result, 
				mdLoudness_Duration, 
				"dMetaDataLoudnessDialnormDelta");
	}	
	public void setMDLoudness_Duration(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdLoudness_Duration, 0, 252);
		if (result == Integer.MAX_VALUE) return;
		int temp = mdLoudness_Source | (mdLoudness_AcceptSource << 2) | (mdLoudness_AlwaysAccept << 3);
		setMDLoudness(temp, 
				mdLoudness_UpLimit, 
				mdLoudness_LowLimit, 
				mdLoudness_Prog, 
				mdLoudness_Delta, 
				result, 
				"dMetaDataLoudnessDialnormDuration");
	}	
	/**
	 * Builds the full 0x1715 message. The +1 restores the 1-based wire encoding that _1714
	 * removed. Program and range (the dialnorm duration) go out unchanged.
	 */
	private void setMDLoudness(int source, 
			int high, 
			int low, 
			int program,
			int delta,
			int range,
			String parameter)
	{
		byte[] message = new byte[8];
		
		message[0] = (byte)0x17;
		message[1] = (byte)0x15;
		
		// The source is in bits 0-1 and the accept flags are in bits 2 and 3, so the +1 lands in
		// the low bits. For example, source 1 with accept source set gives 1|4 = 5, which is sent
		// as 6.
		message[2] = (byte)(source + 1);
		message[3] = (byte)(high + 1);
		message[4] = (byte)(low + 1);
		message[5] = (byte)(program);
		message[6] = (byte)(delta + 1);
		message[7] = (byte)(range);

		final int reqId = 0x1715;
		setCommand(reqId, message, parameter, false);		
	}
	/**
	 * @param bytes
	 * @param exMap
	 * @return true to indicate repaint
	 */
	private boolean _12EC(byte[] bytes, Map exMap)
	{
		// bytes[0] selects one of eight status parameters, and the whole payload is stored as that
		// parameter's value.
		int indx = checkRange(bytes[0], 0, 7);
		exMap.put(METADATA_CURR_SEG1_STATUS[indx], new MTParameter(bytes, 1, true, 1));
		return true;
	}	
	public void setMDCurrSeg1_MSG(String quality, Object value)
	{
		byte[] message1 = (byte[])value;
		
		byte[] message = new byte[message1.length+2];
		message[0] = (byte)0x12;
		message[1] = (byte)0xED;

		System.arraycopy(message1, 0, message, 2, message1.length);
		final int reqId = 0x12ED;
		// value must be a byte[]. The command is always reported under the first segment status
		// name.
		setCommand(reqId, message, METADATA_CURR_SEG1_STATUS[0], false);		
	}	
	/**
	 * @param bytes
	 * @param exMap
	 * @return true to indicate repaint
	 */		
	private boolean _12E9(byte[] bytes, Map exMap)
	{
		int value = checkRange(bytes[0], 0, 23);
		if (mdCurrSEG1_Prog != value)
		{
			mdCurrSEG1_Prog = value;
			exMap.put("dMetaDataCurrSeg1PrgConf", ServiceConstants.IntegerParams[value]);
		}
		// The current rate is 1-based on the wire, and setMDCurrSeg1Msg adds the 1 back.
		value = checkRange(bytes[1] - 1, 0, 5);
		if (mdCurrSEG1_Rate != value)
		{
			mdCurrSEG1_Rate = value;
			exMap.put("dMetaDataCurrSeg1Rate", ServiceConstants.IntegerParams[value]);
		}
		return true;
	}		
	public void setMDCurrSeg1_ProgConfig(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), mdCurrSEG1_Prog, 0, 23);
		if (result == Integer.MAX_VALUE) return;
		setMDCurrSeg1Msg(result, 
					mdCurrSEG1_Rate, 
					"dMetaDataCurrSeg1PrgConf");		
	}	
	private void setMDCurrSeg1Msg(int program, int framerate, String parameter)
	{
		byte[] message = new byte[4];
		
		message[0] = (byte)0x12;
		message[1] = (byte)0xEA;
		message[2] = (byte)program;
		message[3] = (byte)(framerate + 1);

		final int reqId = 0x12EA;
		setCommand(reqId, message, parameter, false);		
	}
	/**
	 * @param bytes
	 * @param exMap
	 * @return true to indicate repaint
	 */	
	private boolean _12F6(byte[] bytes, Map exMap)
	{
		int value = checkRange(bytes[0], 0, 23);
		if (mdInputSEG1_Prog != value)
		{
			mdInputSEG1_Prog = value;
			exMap.put("dMetaDataInSeg1PrgConf", ServiceConstants.IntegerParams[value]);
		}
		// The input rate is read 0-based, unlike the current rate. 0xFF maps to 6, outside the 0-5
		// range.
		if (bytes[1] == (byte) 0xff)
			value = 6;
		else
			value = checkRange(bytes[1], 0, 5);
		if (mdInputSEG1_Rate != value)
		{
			mdInputSEG1_Rate = value;
			exMap.put("dMetaDataInSeg1Rate", ServiceConstants.IntegerParams[value]);				
		}
		return true;
	}	
	/**
	 * @param bytes
	 * @param exMap
	 * @return true to indicate repaint
	 */		
	private boolean _12F8(byte[] bytes, Map exMap)
	{
		int indx = checkRange(bytes[0], 0, 7);
		exMap.put(METADATA_INPUT_SEG1_STATUS[indx], new MTParameter(bytes, 1, true, 1));
		return true;
	}	
	public void setDUP_Upmix(String quality, Object value)
	{
		int max;
		if (serviceVersion < 300)
			max = 3;
		else 
			max = 4;
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), dupUpMixEnabledValue, 0, max);
		if (result == Integer.MAX_VALUE) return;
		// The UI value 0 means upmix off. A value n > 0 sets enable bit 0 and puts n - 1 in bits
		// 1-2. For example, 3 becomes 1 | (2 << 1) = 5. This is the inverse of the decode in
		// _1611.
		if (result > 0) result = 1 | ((result - 1) << 1);

		// Rebuilds the rest of the byte from cached state: LFE in bit 3, and reversion mode in
		// bits 4-5 only from version 300 on.
		if (serviceVersion < 300)
			result |= (dupLFEEnabledValue << 3);
		else 
			result |= ((dupLFEEnabledValue << 3) | (dupReversionMode << 4));
		setDupMessage(2, result, "dDUPUpMixEnable");
	}	
	public void setDUP_LFEEnabled(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), dupLFEEnabledValue, 0, 1);
		if (result == Integer.MAX_VALUE) return;
		// Keeps the other bits of the last status byte and replaces bit 3. Before version 300 only
		// bits 0-2 are kept; from 300 on, bits 0-4 are kept, which preserves the reversion mode.
		if (serviceVersion < 300)
			result = (dupBytes[0] & 0x07) | (result << 3);
		else
			result = DensiteByteParser.insertBitInByte((byte)(dupBytes[0] & 0x1f), result, 3);
		setDupMessage(2, result, "dDUPLFEEnable");
	}	
	public void setDUP_CWidth(String quality, Object value)
	{
		dupC_Width.setParameterValue(quality, (Integer)value);
	}	
	public void setSurrDepth(String quality, Object value)
	{
		dupSurrDepth.setParameterValue(quality, (Integer)value);
	}	
	public void setLFELevel(String quality, Object value)
	{
		dupC_LFELevel.setParameterValue(quality, (Integer)value);
	}	
	public void setLRSelect(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), dupLR_Select, 0, 7);
		if (result == Integer.MAX_VALUE) return;
		setDupMessage(6, result, "dDUPLRSelect");
	}
	public void setCLFESelect(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), dupCLFE_Select, 0, 7);
		if (result == Integer.MAX_VALUE) return;
		setDupMessage(7, result, "dDUPCLFESelect");
	}	
	public void setLsRsSelect(String quality, Object value)
	{
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), dupLsRs_Select, 0, 7);
		if (result == Integer.MAX_VALUE) return;
		setDupMessage(8, result, "dDUPLsRsSelect");
	}	
	public void setDUP_ReversionMode(String quality, Object value)
	{
		if (serviceVersion < 300) return;
		int result = DensiteByteParser.getNewIntVal(quality, ((Integer)value).intValue(), dupReversionMode, 0, 2);
		if (result == Integer.MAX_VALUE) return;
		// The reversion mode goes in bits 4-5, and the low nibble (upmix and LFE) is kept from the
		// last status.
		result = (dupBytes[0] & 0x0F) | (result << 4);
		setDupMessage(2, result, "dDUPReversionMode");
	}
	/**
	 * The index counts from the start of the message, so dupBytes[k] sits at k + 2. Index 2 is the
	 * flag byte, and 6, 7 and 8 are the LR, C/LFE and Ls/Rs selects. This requires dupBytes from a
	 * prior _1611.
	 */
	private void setDupMessage(int index, int value, String parameter)
	{
		byte[] message = new byte[2+dupBytes.length];
		
		message[0] = (byte)0x16;
		message[1] = (byte)0x12;
		
		System.arraycopy(dupBytes, 0, message, 2, dupBytes.length);
		message[index] = (byte)value;
		
		final int reqId = 0x1612;
		setCommand(reqId, message, parameter, false);
	}	
	private boolean _1611(byte[] bytes, Map exMap)
	{
		// This payload is kept as the template that setDupMessage copies into every DUP command.
		dupBytes = bytes;
		
		int max;
		if (serviceVersion < 300)
			max = 2;
		else 
			max = 3;
		
		// Bit 0 is the enable flag and bits 1-2 are the mode, published as mode + 1. For example,
		// 0x05 is enabled with mode 2, so the value is 3.
		int value = checkRange((bytes[0] >> 1) & 0x03, 0, max);
		int upMixEnabled = (bytes[0] & 0x01);
		if (upMixEnabled == 0)
			value = 0;
		else value++;
		if (dupUpMixEnabledValue != value)
		{
			dupUpMixEnabledValue = value;
			exMap.put("dDUPUpMixEnable", ServiceConstants.IntegerParams[value]);
			// The dependent _INFO states are refreshed only when the upmix value changes.
			updateDUP701_Dependencies(exMap);
		}
		value = ((bytes[0] >> 3) & 0x01);
		if (dupLFEEnabledValue != value)
		{
			dupLFEEnabledValue = value;
			exMap.put("dDUPLFEEnable", ServiceConstants.IntegerParams[value]);
		}
		value = checkRange(bytes[1], 0, 100);
		// An Integer.MAX_VALUE result from getParameterValue is not published.
		value = dupC_Width.getParameterValue(value);
		if (value != Integer.MAX_VALUE) exMap.put("dDUP_C_Width", new MTParameter(new Integer(value), 1, true, 1));
		
		value = checkRange(bytes[2], 0, 100);
		value = dupSurrDepth.getParameterValue(value);
		if (value != Integer.MAX_VALUE) exMap.put("dDUPSurrDepth", new MTParameter(new Integer(value), 1, true, 1));
		
		value = checkRange(bytes[3], 0, 100);
		value = dupC_LFELevel.getParameterValue(value);
		if (value != Integer.MAX_VALUE) exMap.put("dDUPLFELevel", new MTParameter(new Integer(value), 1, true, 1));
		
		value = checkRange(bytes[4], 0, 7);
		if (dupLR_Select != value)
		{
			dupLR_Select = value;
			exMap.put("dDUPLRSelect", ServiceConstants.IntegerParams[value]);
		}
		value = checkRange(bytes[5], 0, 7);
		if (dupCLFE_Select != value)
		{
			dupCLFE_Select = value;
			exMap.put("dDUPCLFESelect", ServiceConstants.IntegerParams[value]);
		}
		value = checkRange(bytes[6], 0, 7);
		if (dupLsRs_Select != value)
		{
			dupLsRs_Select = value;
			exMap.put("dDUPLsRsSelect", ServiceConstants.IntegerParams[value]);
		}
		value = checkRange((bytes[0] >> 4) & 0x03, 0, 2);
		if (dupReversionMode != value)
		{
			dupReversionMode = value;
			exMap.put("dDUPReversionMode", ServiceConstants.IntegerParams[value]);
		}
		return true;
	}
	/**
	 * @param exMap
	 */
	private void updateDUP701_Dependencies(Map exMap)
	{
		// -1 marks an input not yet received. Nothing is changed until all four inputs are known.
		if (dolbeCardInstalled == -1
				||	option_dup == -1
				||	dupUpMixCurrentProc == -1
				||	dupUpMixEnabledValue == -1)
		{
			return;
		}			
		// Every DUP control depends on depE. The non-short-circuit & on booleans gives the same
		// result as &&.
		boolean depE = (option_dup == 1 && dolbeCardInstalled == 4);
		//dDUPUpMixEnable
		changeParameterInfo(exMap, "dDUPUpMixEnable_INFO", depE, null);
		//dDUPLFEEnable
		changeParameterInfo(exMap, "dDUPLFEEnable_INFO", (depE & (dupUpMixEnabledValue == 4 || dupUpMixCurrentProc > 1)), null);
		//dDUP_C_Width
		changeParameterInfo(exMap, "dDUP_C_Width_INFO", (depE & (dupUpMixEnabledValue == 4 || dupUpMixCurrentProc > 1)), null);
		//dDUPSurrDepth
		changeParameterInfo(exMap, "dDUPSurrDepth_INFO", (depE & (dupUpMixEnabledValue == 4 || dupUpMixCurrentProc > 1)), null);
		//dDUPLFELevel
		changeParameterInfo(exMap, "dDUPLFELevel_INFO", (depE & (dupUpMixEnabledValue == 4 || dupUpMixCurrentProc > 1)), null);
		//dDUPLRSelect
		changeParameterInfo(exMap, "dDUPLRSelect_INFO", (depE & dupUpMixCurrentProc > 0), null);
		//dDUPCLFESelect
		changeParameterInfo(exMap, "dDUPCLFESelect_INFO", (depE & (dupUpMixCurrentProc == 1 || dupUpMixCurrentProc >= 3)), null);
		//dDUPLsRsSelect
		changeParameterInfo(exMap, "dDUPLsRsSelect_INFO", (depE & (dupUpMixCurrentProc == 1  || dupUpMixCurrentProc >= 3)), null);
		//dDUPReversionMode
		changeParameterInfo(exMap, "dDUPReversionMode_INFO", (depE & dupUpMixEnabledValue == 4), null);
	}
	private boolean _1221(byte[] bytes, Map exMap)
	{
		exMap.put("dDolbyDelay", new MTParameter(bytes, 1, true, 1));
		return true;
	}	
	/**
	 * Triggers a Dolby delay measurement.
	 * 
	 * @param quality
	 * @param value
	 */
	private void setDolbyDelayNow(String quality, Object value)
	{
		int channelPair = ((Integer)value).intValue();
		
		byte[] message = new byte[3];
		message[0] = (byte)0x12;
		message[1] = (byte)0x26;
		// channelPair is a bit position, so pair 2 sends 0x04. Pairs of 8 and up give 0 after the
		// byte cast.
		message[2] = (byte)(1 << channelPair);
		final int reqId = 0x1226;
		
		setCommand(reqId, message, "dDolbyDelayNow", false);
	}


	////////////////////////////////////////////


	private void checkFrameRate(Map exMap) {
		// Stays -1 when no reference branch sets it. ABUS rates 0, 1, 2 and 5 give 1, and 3, 4, 6
		// and 7 give 0. URS status 0..2 gives 1 and 3..4 gives 0.
		int tmp=-1;
			if(refSignal==0 && abusDetect[2]==1){
				if(abusInFrameRate>=0 && abusInFrameRate<=7){
					if(abusInFrameRate==0 || abusInFrameRate==1 || abusInFrameRate==2 || abusInFrameRate==5){
						tmp=1;
					}else{
					    tmp=0;
					}
				}
			}else if(refSignal==2 && refSlot10>=2 && refSlot10<=6){
				if(urs10Status==0 || urs10Status==1 || urs10Status==2){
					tmp=1;
				}else if(urs10Status==3 ||urs10Status==4 ){
					tmp=0;
				}
			}else if(refSignal==3 && refSlot20>=2 && refSlot20<=6){
				if(urs20Status==0 || urs20Status==1 || urs20Status==2){
					tmp=1;
				}else if(urs20Status==3 ||urs20Status==4 ){
					tmp=0;
				}
			}
		// refFrameRate starts at 0, not -1, so a first result of 0 is not published.
		if(refFrameRate != tmp){
			refFrameRate=tmp;
			exMap.put("dRefFrameRate",new MTParameter(new Integer(refFrameRate),1,true,1) );
		}
	}
	//==============================================
	private boolean _1443(byte [] data,Map exMap){
			// Returns true only when the value changed.
			boolean changed=false;
			int newVal=checkRange(data[0],0,4);
				if(dolbyRefRate!=newVal){
					changed=true;
					dolbyRefRate = newVal;
					// dolbyRefRate indexes IntegerParams, so it is limited to 0..4 first.
					exMap.put("dDolbyRefFrameRate",ServiceConstants.IntegerParams[dolbyRefRate] );
				}
			return changed;
    }
    public void setDolbyRef(String action, Object newVal) {
		int val=   DensiteByteParser.getNewIntVal(action,((Integer) newVal).intValue(),dolbyRefRate,0,4) ;
      // Integer.MAX_VALUE means no new value, so no command is sent.
      if(val==Integer.MAX_VALUE) return;
       // The command is three bytes, with the chosen value in the last one.
       byte [] msg = new byte[3];
      msg[0]=20;
      msg[1]=68;
      msg[2]=(byte)val;
      setCommand(5188,msg,"dDolbyRefFrameRate",false);
    }
	//=====================================================

	private boolean _1481( byte [] data,Map exMap) {
		// All three checks read this stored copy. Each one returns early until allDataReady is
		// set.
		deOutProBytes=data;
		checkDeProcOutConfig(exMap);
		checkAC3EncoderInConfig(exMap);
		checkDolbyEEncOutConfig(exMap);
		return true;
	}
	//=====================================================
	private void checkDeProcOutConfig(Map exMap){
			if(!allDataReady) return;
			int newVal=24;
			if(bitStreamF_val==4 || bitStreamF_val==5 ||bitStreamF_val==6 ){
	    		newVal=checkRange(deOutProBytes[0],0,23);
			}
			if(deProgOutStatus!=newVal){
				deProgOutStatus=newVal;
				exMap.put("dProgramOut",ServiceConstants.IntegerParams[deProgOutStatus] );
				checkProgram(exMap);
			}

			newVal=5;
			if(bitStreamF_val==4 || bitStreamF_val==5 ||bitStreamF_val==6 ) {
				// The rate byte is one-based: 1..5 maps to 0..4 and anything else to 5. Outside
				// bitstream formats 4..6 the program out is 24 and the rate is 5 whatever the
				// bytes hold.
				newVal=(deOutProBytes[1]<1 || deOutProBytes[1]>5)?5:deOutProBytes[1]-1;
			}
			if(deProgOutRate!=newVal){
				deProgOutRate=newVal;
				exMap.put("dProgramOutRate",ServiceConstants.IntegerParams[deProgOutRate] );
			}
	}
	private void checkAC3EncoderInConfig(Map exMap){
		if((serviceVersion<300)) return;
		if(!allDataReady)return;
		if(dolbeCardInstalled!=2)return;

		// Reads the same byte 0 as the decoder program out, but only for module type 2 from
		// service version 300.
		int newVal=checkRange(deOutProBytes[0],0,23);

		if(ac3EncProgInStatus!=newVal){
			ac3EncProgInStatus=newVal;
			exMap.put("dDolbyDEncInProgram",ServiceConstants.IntegerParams[ac3EncProgInStatus] );
			updateAC3EncShufflerInputs(exMap);
		}
	}
	private void checkDolbyEEncOutConfig(Map exMap){
		if((serviceVersion<300)) return;
		if(!allDataReady)return;
		if(dolbeCardInstalled!=3)return;

		// Same byte 0, used only for module type 3 from service version 300.
		int newVal=checkRange(deOutProBytes[0],0,23);

		if(deEncProgInStatus!=newVal){
			deEncProgInStatus=newVal;
			exMap.put("dDolbyEEncOutProgram",ServiceConstants.IntegerParams[deEncProgInStatus] );
			updateDolbyEEncShufflerInputs(exMap);
		}
	}
	//=====================================================
	private boolean _1484( byte [] data,Map exMap) {

		if(data.length<36) return false;
		// data[0] is the program index into the per-program arrays and key tables. A short packet
		// returns false, while an index outside 0..7 is accepted with no change.
		if(data[0]<0 || data[0]>7) return true;


// BS mode
		int newVal=-1;
	    newVal= checkRange(data[2],0,7);
	    int newChannelMode=checkRange(data[3],0,7);
		int newLFEVal=data[7]&0x1;
		int tmp=newVal;
		// mode 7 is split by channel mode
	      if(newVal==7){
	        if(newChannelMode==0){ tmp=7;}
	        else if(newChannelMode==1){tmp=8;}
	        else { tmp=9; }
	      }
		if(progBSMode[data[0]]!=tmp ){
			progBSMode[data[0]]=tmp ;
			exMap.put(IC_StringKeys.BITSTREAM_KEYS[data[0]],ServiceConstants.IntegerParams[progBSMode[data[0]]] );
		}

// Channel Mode / LFE
		// reversed mode doubled, plus one when there is no LFE
        newVal= checkRange(data[3],0,7);
		// Channel mode is reversed and doubled, plus one when the LFE bit is clear. Reversed
		// values above 4 map to 10 and up. For example, data[3]=7 gives 0 with LFE and 1 without,
		// data[3]=3 gives 8 or 9, and data[3]=0 gives 12.
		newVal=7-newVal;
		if(newVal<=4){
		 newVal=newVal*2+(newLFEVal==0?1:0);
		}else{
		 newVal=10+(newVal-5);
		}
		if(progCodingMode[data[0]]!=newVal ){
    		progCodingMode[data[0]]=newVal ;
			exMap.put(IC_StringKeys.CODING_MODE_KEYS[data[0]],ServiceConstants.IntegerParams[progCodingMode[data[0]]] );
		}
// FrameRate - if>18 FrameRate=19 (n/a)
	    newVal= checkRange(data[1],0,31);
		// Frame rate codes above 18 all become 19.
		if(newVal>18) newVal=19;
		if(frameRate_val[data[0]]!=newVal ){
    		frameRate_val[data[0]]=newVal ;
			exMap.put(IC_StringKeys.FRAME_RATES[data[0]],ServiceConstants.IntegerParams[frameRate_val[data[0]]] );
		}
// Dolby Surround Mode
	    newVal= checkRange(data[6],0,2);
		if(progDolbySurrMode[data[0]]!=newVal ){
    		progDolbySurrMode[data[0]]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_SURROUND_MODE_KEYS[data[0]],ServiceConstants.IntegerParams[progDolbySurrMode[data[0]]] );
		}
// Extra Pref Mix Mode
	    newVal= checkRange(data[17],0,2);
		if(progExtPrefMixMode[data[0]]!=newVal ){
    		progExtPrefMixMode[data[0]]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_DOWNMIX_KEYS[data[0]],ServiceConstants.IntegerParams[progExtPrefMixMode[data[0]]] );
		}
// Extr Surround Exist
		newVal= data[22]&0x1;
		// The BSI2 flag is kept but never published; it only drives the extended surround mode
		// below.
		if(progBSI2Exists[data[0]]!=newVal ){
    		progBSI2Exists[data[0]]=newVal ;
		}
// Extr Surround Mode
	    newVal= checkRange(data[23],0,2);
	    // Extended surround mode is 0 while the BSI2 flag is clear, otherwise the raw 0..2 plus
	    // one. The flag must be stored before this line reads it.
	    newVal=(progBSI2Exists[data[0]]==0)?0:newVal+1;
		if(progExtSurrEXMode[data[0]]!=newVal ){
    		progExtSurrEXMode[data[0]]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS[data[0]],ServiceConstants.IntegerParams[progExtSurrEXMode[data[0]]] );
		}
// Dialog Norm
	    newVal= checkRange(data[8],0,31);
		if(progDialNorm[data[0]]!=newVal ){
    		progDialNorm[data[0]]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_DIAL_NORM_KEYS[data[0]],ServiceConstants.IntegerParams[progDialNorm[data[0]]] );
		}
// Af OverMod
		newVal= data[33]&0x1;
		if(progAF_OverMod[data[0]]!=newVal ){
    		progAF_OverMod[data[0]]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS[data[0]],ServiceConstants.IntegerParams[progAF_OverMod[data[0]]] );
		}
// AF Comp Mode
		newVal=(data[34]==1)?6:checkRange(data[35],0,5);
		if(progAF_ModeCompr[data[0]]!=newVal ){
    		progAF_ModeCompr[data[0]]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS[data[0]],ServiceConstants.IntegerParams[progAF_ModeCompr[data[0]]] );
		}
// Dynamic Range
		newVal=(data[36]==1)?6:checkRange(data[37],0,5);
		if(progAF_DynaRange[data[0]]!=newVal ){
    		progAF_DynaRange[data[0]]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS[data[0]],ServiceConstants.IntegerParams[progAF_DynaRange[data[0]]] );
		}

		return true;
	}
	private boolean _1487( byte [] data,Map exMap) {

		// From service version 300 every field moves one byte later and the packet must hold 41
		// bytes instead of 32.
		int ofs=(serviceVersion<300)? 0: 1;
       	int len=(serviceVersion<300)? 32: 41;

		if(data.length<len) return false;
// BS mode
		int newVal=-1;
	    newVal= checkRange(data[0+ofs],0,7);
	    int newChannelMode=checkRange(data[1+ofs],0,7);
		int newLFEVal=data[5+ofs]&0x1;
		int tmp=newVal;
		// mode 7 is split by channel mode
	      if(newVal==7){
	        if(newChannelMode==0){ tmp=7;}
	        else if(newChannelMode==1){tmp=8;}
	        else { tmp=9; }
	      }
		if(progBSMode[8]!=tmp ){
			progBSMode[8]=tmp ;
			exMap.put(IC_StringKeys.BITSTREAM_KEYS[8],ServiceConstants.IntegerParams[progBSMode[8]] );
		}

// Channel Mode / LFE
		// reversed mode doubled, plus one when there is no LFE
        newVal= checkRange(data[1+ofs],0,7);
		newVal=7-newVal;
		if(newVal<=4){
		 newVal=newVal*2+(newLFEVal==0?1:0);
		}else{
		 newVal=10+(newVal-5);
		}
		if(progCodingMode[8]!=newVal ){
    		progCodingMode[8]=newVal ;
			exMap.put(IC_StringKeys.CODING_MODE_KEYS[8],ServiceConstants.IntegerParams[progCodingMode[8]] );
			// The AC3 coding mode is also published under its own key and refreshes the encoder
			// shuffler inputs.
			exMap.put("dAC3CodingMode",ServiceConstants.IntegerParams[progCodingMode[8]] );
			updateAC3EncShufflerInputs(exMap);
		}
// Dolby Surround Mode
	    newVal= checkRange(data[4+ofs],0,2);
		if(progDolbySurrMode[8]!=newVal ){
    		progDolbySurrMode[8]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_SURROUND_MODE_KEYS[8],ServiceConstants.IntegerParams[progDolbySurrMode[8]] );
		}
// Extra Pref Mix Mode
	    newVal= checkRange(data[15+ofs],0,2);
		if(progExtPrefMixMode[8]!=newVal ){
    		progExtPrefMixMode[8]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_DOWNMIX_KEYS[8],ServiceConstants.IntegerParams[progExtPrefMixMode[8]] );
			notifyDnMixPref_Active(exMap);
		}
// Extr Surround Exist
		newVal= data[20+ofs]&0x1;
		if(progBSI2Exists[8]!=newVal ){
    		progBSI2Exists[8]=newVal ;
		}
// Extr Surround Mode
	    newVal= checkRange(data[21+ofs],0,2);
	    newVal=(progBSI2Exists[8]==0)?0:newVal+1;
		if(progExtSurrEXMode[8]!=newVal ){
    		progExtSurrEXMode[8]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS[8],ServiceConstants.IntegerParams[progExtSurrEXMode[8]] );
		}
// Dialog Norm
		newVal= checkRange(data[6+ofs],0,31);
		if(progDialNorm[8]!=newVal ){
    		progDialNorm[8]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_DIAL_NORM_KEYS[8],ServiceConstants.IntegerParams[progDialNorm[8]] );
		}
// Af OverMod
		newVal= data[31+ofs]&0x1;
		if(progAF_OverMod[8]!=newVal ){
    		progAF_OverMod[8]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS[8],ServiceConstants.IntegerParams[progAF_OverMod[8]] );
		}
// AF Comp Mode
		newVal=(data[32+ofs]==1)?6:checkRange(data[33+ofs],0,5);

		if(progAF_ModeCompr[8]!=newVal ){
    		progAF_ModeCompr[8]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS[8],ServiceConstants.IntegerParams[progAF_ModeCompr[8]] );
		}
// Dynamic Range
		newVal=(data[34+ofs]==1)?6:checkRange(data[35+ofs],0,5);
		if(progAF_DynaRange[8]!=newVal ){
    		progAF_DynaRange[8]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS[8],ServiceConstants.IntegerParams[progAF_DynaRange[8]] );
		}

		// Runs on every packet, even when nothing changed.
		checkProgram(exMap);
		return true;
	}
	//=====================================================
	private boolean _1391(byte [] data,Map exMap){
			// Returns true only when the value changed.
			boolean changed=false;
			int newVal=checkRange(data[0],0,2);
				if(delayComp!=newVal){
					changed=true;
					delayComp = newVal;
					exMap.put("dDolbyDelayCompensate",ServiceConstants.IntegerParams[delayComp] );
				}
			return changed;
    }
    public void setDelayComp(String action, Object newVal) {
		// The delay compensation value is limited to 0..2 and sent as the third command byte.
		int val=   DensiteByteParser.getNewIntVal(action,((Integer) newVal).intValue(),delayComp,0,2) ;
        if(val==Integer.MAX_VALUE) return;
         byte [] msg = new byte[3];
        msg[0]=19;
        msg[1]=-110;
        msg[2]=(byte)val;
        setCommand(5010,msg,"dDolbyDelayCompensate",false);
    }
	//=====================================================
	private boolean _1381( byte [] data,Map exMap){
		int newVal=checkRange(data[0],0,7);

        if(bitStreamF_val!=newVal){
    		bitStreamF_val=newVal;
    		exMap.put("dBitStreamFormat",ServiceConstants.IntegerParams[bitStreamF_val]);
    		// The new format is stored before these calls because each of them reads
    		// bitStreamF_val.
    		checkProgram(exMap);
    		notifyDnMixPref_Active(exMap);
    		checkFXStatus(exMap);

    		// Input select is enabled for formats 1..3, stream select for 0..3 and pro logic for
    		// 0..3 or 7.
    		MTParameter p=ServiceParamTool.changeParamInfo(
    								(MTParameter)parameters.get("aInputSelect_INFO"),
    								(bitStreamF_val>0 && bitStreamF_val<4)? true:false,
    								null);
	    		if(p!=null){
	    			exMap.put("aInputSelect_INFO",p)	;
	    		}

    		p=ServiceParamTool.changeParamInfo(
    								(MTParameter)parameters.get("dStreamSelect_INFO"),
    								(bitStreamF_val<=3)? true:false,
    								null);
	    	if(p!=null){
    			exMap.put("dStreamSelect_INFO",p)	;
    		}
    		// pro logic controls follow the decoder bitstream format
    		p=ServiceParamTool.changeParamInfo(
    								(MTParameter)parameters.get("dProLogicDecodeMode_INFO"),
    								(bitStreamF_val<=3 || bitStreamF_val==7)? true:false,
    								null);
	    	if(p!=null){
    			exMap.put("dProLogicDecodeMode_INFO",p)	;
    		}
		}
		// With no module installed (0) the decoder status is forced to 2, whatever data[1] holds.
		newVal=(dolbeCardInstalled==0)?2:checkRange(data[1],0,7);

        if(dDecStatus_val!=newVal){
    		dDecStatus_val=newVal;
    		exMap.put("dDolyDecStatus",ServiceConstants.IntegerParams[dDecStatus_val]);
    	}
		return true;
	}
	private void checkFXStatus(Map exMap){
		if(!allDataReady) return;
		// Listen mode applies to formats 0..3 and program selection to 4..6.
		changeParameterInfo(exMap,"dListenMode_INFO",(bitStreamF_val<=3)? true:false,null);
		changeParameterInfo(exMap,"dProgram_INFO",(bitStreamF_val>3 && bitStreamF_val<7)?true:false,null);
	}
	//======================================
	private boolean _1441(byte[] data,Map exMap) {
			int newVal=checkRange(data[0],0,4);

	        if(dolbeCardInstalled != newVal){
				dolbeCardInstalled=newVal;
	    		exMap.put("dDolyModule",ServiceConstants.IntegerParams[dolbeCardInstalled]);
			}
			StringBuffer sb =new StringBuffer();
			sb.append("Decoder Version: ");
			sb.append((data[1]>>4&0x0f));
			sb.append(".");
			sb.append(data[1]&0x0f);
			sb.append(".");
			sb.append((data[2]>>4&0x0f));
			sb.append(".");
			sb.append(data[2]&0x0f);
			extModuleVersion = sb.toString();
			extModuleVersionNumber=((data[1]>>4&0x0f))*1000+(data[1]&0x0f)*100+
									(data[2]>>4&0x0f)*10+(data[2]&0x0f);
			exMap.put("dDolyModuleVer",new MTParameter(sb.toString(),1,true,1));

	        if((serviceVersion>=300)){
				newVal=checkRange(data[3],0,4);
		        if(dolbyCardPresent != newVal){
					dolbyCardPresent=newVal;
		    		exMap.put("dDolyModulePresent",ServiceConstants.IntegerParams[dolbyCardPresent]);
    	    	}
				if(dolbyCardPresent==2){ //ac3 encoder
					changeParam(exMap,"dDolbyDEncEncoderLatency_INFO",(extModuleVersionNumber>1018)?true: false,null);

				}
			}
		return true;
	}
	private boolean _1371( byte [] data,Map exMap) {
		int newVal=checkRange(data[1],0,2);
        // Coding mode is stored before bitstream mode because the rule below reads pcmCodingMode.
        if(pcmCodingMode!=newVal){
    		pcmCodingMode=newVal;
    		exMap.put("dPCMCodingMode",ServiceConstants.IntegerParams[pcmCodingMode]);
    		processPcmBSMode_INFO(exMap) ;
		}
        // 0-6   0 Pro Logic (modes in PCMmetadatMode), 1 Full stereo, 2 Mono,3 Matrix_st, 4 Left/Mono, 5 Right_Mono, 6 Normal
		newVal=checkRange(data[0],0,7);
		// A raw 7 under coding mode 0 is shown as 0.
		if(newVal>6 && pcmCodingMode==0) newVal=0;
        if(pcmBSMode!=newVal){
    		pcmBSMode=newVal;
    		exMap.put("dPCMBitStreamMode",ServiceConstants.IntegerParams[pcmBSMode]);
		}
		newVal=checkRange(data[2],0,2);
        if(pcmDolbySurrMode!=newVal){
    		pcmDolbySurrMode=newVal;
    		exMap.put("dPCMSurrMode",ServiceConstants.IntegerParams[pcmDolbySurrMode]);
		}
		// The dial norm byte is one-based: 1 becomes 0 and 31 becomes 30.
		newVal=checkRange(data[3]-1,0,30);
        if(pcmDialNorm!=newVal){
    		pcmDialNorm=newVal;
    		exMap.put("dPCMDialNorm",ServiceConstants.IntegerParams[pcmDialNorm]);
		}
		// OverModProt 0/1
		newVal=data[4]&0x1;
        if(pcmOverModProt!=newVal){
    		pcmOverModProt=newVal;
    		exMap.put("dOverModProtEn",ServiceConstants.IntegerParams[pcmOverModProt]);
		}
		// 0- 5
		newVal=checkRange(data[5],0,5);
        if(pcmAF_ModeCompr!=newVal){
    		pcmAF_ModeCompr=newVal;
    		exMap.put("dPCMProgCompr",ServiceConstants.IntegerParams[pcmAF_ModeCompr]);
		}
		// 0 - 5
		newVal=checkRange(data[6],0,5);
        if(pcmAF_DynaRange!=newVal){
    		pcmAF_DynaRange=newVal;
    		exMap.put("dPCMDynaRange",ServiceConstants.IntegerParams[pcmAF_DynaRange]);
		}

		return true;
	}
	public void setPcmCodingMode(String action, Object newVal) {
		int val=   DensiteByteParser.getNewIntVal(action,((Integer) newVal).intValue(),pcmCodingMode,0,2) ;
        if(val==Integer.MAX_VALUE) return;
		// PCM metadata field 3 carries the coding mode.
		setCAT552_PCM_METADATA(3,val,"dPCMCodingMode");
    }


    public void setPcmBS(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), pcmBSMode, 0, pcmCodingMode == 0? 6:7);
        // Integer.MAX_VALUE from getNewIntVal means nothing is sent.
        if (newIntVal == Integer.MAX_VALUE) return;
        
        setCAT552_PCM_METADATA(2, newIntVal, "dPCMBitStreamMode");
    }
    public void setPcmSurr(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), pcmDolbySurrMode, 0, 2);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        setCAT552_PCM_METADATA(4, newIntVal, "dPCMSurrMode");
    }
    public void setPcmDialNorm(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), pcmDialNorm, 0, 30);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        // Dial norm is 0..30 in the UI and 1..31 on the device. The cached value is kept one
        // lower, which is why line 118 adds 1 too.
        setCAT552_PCM_METADATA(5, newIntVal + 1, "dPCMDialNorm");
    }
    public void setPcmCompr(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), pcmAF_ModeCompr, 0, 5);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        setCAT552_PCM_METADATA(7, newIntVal, "dPCMProgCompr");
    }
    public void setPcmDynaRange(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), pcmAF_DynaRange, 0, 5);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        setCAT552_PCM_METADATA(8, newIntVal, "dPCMDynaRange");
    }
    public void setPcmModProt(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), pcmOverModProt, 0, 1);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        setCAT552_PCM_METADATA(6, newIntVal, "dPCMDynaRange");
    }
    private void setCAT552_PCM_METADATA(int index, int newIntVal, String key) {
        // Every PCM command resends all seven cached fields after the 2-byte header, with only the
        // slot at index replaced. The other fields must already be known or -1 is sent.
        byte[] tmpBuf = new byte[9];
        tmpBuf[0] = 19;
        tmpBuf[1] = 114;
        tmpBuf[2] = (byte) pcmBSMode;
        tmpBuf[3] = (byte) pcmCodingMode;
        tmpBuf[4] = (byte) pcmDolbySurrMode;
        tmpBuf[5] = (byte) (pcmDialNorm + 1);
        tmpBuf[6] = (byte) pcmOverModProt;
        tmpBuf[7] = (byte) pcmAF_ModeCompr;
        tmpBuf[8] = (byte) pcmAF_DynaRange;
        
        tmpBuf[index] = (byte) newIntVal;
        setCommand(4978, tmpBuf, key, false);
    }
    private boolean _1361(byte[] buff, Map exMap) {
        // Bit 0 enables aux mode and bit 1 selects its kind. Bits 00 give 0, bits 01 give 1 and
        // bits 11 give 2, so a written 3 reads back as 2.
        int newIntVal = (buff[0] >> 1) & 1;
        int tmpVal = buff[0] & 1;
        tmpVal = tmpVal == 0 ? 0 : newIntVal + 1;
        if (auxModeType != tmpVal) {
            auxModeType = tmpVal;
            exMap.put("dAuxChModeType", ServiceConstants.IntegerParams[auxModeType]);
            // The aux config choice is enabled only when an aux mode type is set.
            changeParameterInfo(
                    exMap, "dAuxChModeConfig_INFO", auxModeType != 0, null
            );
        }
        
        newIntVal = checkRange(buff[1], 0, 2);
        if (auxModeConf != newIntVal) {
            auxModeConf = newIntVal;
            exMap.put("dAuxChModeConfig",
                    ServiceConstants.IntegerParams[auxModeConf]);
        }
        newIntVal = buff[2] & 7;
        if (auxProgSelect != newIntVal) {
            auxProgSelect = newIntVal;
            exMap.put("dProgram", ServiceConstants.IntegerParams[auxProgSelect]);
            // The active downmix preference depends on the selected program, so it is refreshed
            // here.
            notifyDnMixPref_Active(exMap);
        }
        return true;
    }
    protected void notifyDnMixPref_Active(Map exMap) {
        if (allDataReady) {
            exMap.put("aDolbyActiveProgPrefDnMix",
                    ServiceConstants.IntegerParams[
                      progExtPrefMixMode[bitStreamF_val < 4? 8:auxProgSelect]  
                    ]
            );
        }
    }
    public void setAuxType(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), auxModeType, 0, 2);
        if (newIntVal == Integer.MAX_VALUE) return;
        // UI value 2 goes to the device as 3, matching the decoding in _1361.
        newIntVal = newIntVal == 2? 3:newIntVal;
        
        setCAT552_AUX_CONFIG(2, newIntVal, "dAuxChModeType");
    }
    public void setAuxConfig(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), auxModeConf, 0, 2);
        if (newIntVal == Integer.MAX_VALUE) return;
                
        setCAT552_AUX_CONFIG(3, newIntVal, "dAuxChModeConfig");
    }
    public void setAuxProgram(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), auxProgSelect, 0, progMax -1);
        if (newIntVal == Integer.MAX_VALUE) return;
                
        setCAT552_AUX_CONFIG(4, newIntVal, "dProgram");
    }
    private void setCAT552_AUX_CONFIG(int index, int newIntVal, String key) {
        byte[] tmpBuf = new byte[5];
        tmpBuf[0] = 19;
        tmpBuf[1] = 98;
        tmpBuf[2] = (byte) (auxModeType == 2? 3:auxModeType);
        tmpBuf[3] = (byte) auxModeConf;
        tmpBuf[4] = (byte) auxProgSelect;
        
        tmpBuf[index] = (byte) newIntVal;
        setCommand(4962, tmpBuf, key, false);
    }
    private boolean _1321(byte[] buff, Map exMap) {
        int newIntVal = checkRange(buff[0], 0, 6);
        if (ddigStreamSel_val != newIntVal) {
            ddigStreamSel_val = newIntVal;
            exMap.put("dStreamSelect", ServiceConstants.IntegerParams[newIntVal]);
        }
        
        newIntVal = buff[1] & 1;
        if (ddigChSel_val != newIntVal) {
            ddigChSel_val = newIntVal;
            exMap.put("aInputSelect", ServiceConstants.IntegerParams[newIntVal]);
        }
        
        newIntVal = checkRange(buff[2], 0, 5);
        if (ddigListen_val != newIntVal) {
            ddigListen_val = newIntVal;
            exMap.put("dListenMode", ServiceConstants.IntegerParams[newIntVal]);
        }
        
        newIntVal = buff[3] & 1;
        if (dProLogic_val != newIntVal) {
            dProLogic_val = newIntVal;
            exMap.put("dProLogicDecodeMode", ServiceConstants.IntegerParams[newIntVal]);
        }
        return true;
    }
    public void setStreamSelect(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), ddigStreamSel_val, 0, 6);
        if (newIntVal == Integer.MAX_VALUE) return;

        setCAT552_D_CONFIG(2, newIntVal, "dStreamSelect");
    }
    public void setChannelSelect(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), ddigChSel_val, 0, 1);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        setCAT552_D_CONFIG(3, newIntVal, "aInputSelect");
    }
    public void setListenMode(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), ddigListen_val, 0, 5);
        if (newIntVal == Integer.MAX_VALUE) return;

        setCAT552_D_CONFIG(4, newIntVal, "dListenMode");
    }
    public void setProLogicMode(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), dProLogic_val, 0, 1);
        if (newIntVal == Integer.MAX_VALUE) return;

        setCAT552_D_CONFIG(5, newIntVal, "dProLogicDecodeMode");
    }
    private void setCAT552_D_CONFIG(int index, int newIntVal, String key) {
        byte[] tmpBuf = new byte[6];
        tmpBuf[0] = 19;
        tmpBuf[1] = 34;
        tmpBuf[2] = (byte) ddigStreamSel_val;
        tmpBuf[3] = (byte) ddigChSel_val;
        tmpBuf[4] = (byte) ddigListen_val;
        tmpBuf[5] = (byte) dProLogic_val;
        
        tmpBuf[index] = (byte) newIntVal;
        setCommand(4898, tmpBuf, key, false);
    }
    private boolean _1311(byte[] buff, Map exMap) {
        int tmpInt = buff[0] & 3;
        if (dBitStreamMode_val != tmpInt) {
            dBitStreamMode_val = tmpInt;
            exMap.put("dDetMode", ServiceConstants.IntegerParams[tmpInt]);
            return true;
        }
        return false;
    }
    public void setDolbyMode(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), dBitStreamMode_val, 0, 3);
        if (newIntVal == Integer.MAX_VALUE) return;

        byte[] tmpBuf = new byte[3];
        tmpBuf[0] = 19;
        tmpBuf[1] = 18;
        tmpBuf[2] = (byte) newIntVal;

        setCommand(4882, tmpBuf, "dDetMode", false);
    }
    private boolean _1301(byte[] buff, Map exMap) {
        int tmpInt = buff[0] & 7;
        if (cat552_insel != tmpInt) {
            cat552_insel = tmpInt;
            exMap.put("aAESSel", ServiceConstants.IntegerParams[tmpInt]);
            return true;
        }
        return false;
    }
    public void setCAT552_InSel(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), cat552_insel, 0, 7);
        if (newIntVal == Integer.MAX_VALUE) return;

        byte[] tmpBuf = new byte[3];
        tmpBuf[0] = 19;
        tmpBuf[1] = 2;
        tmpBuf[2] = (byte) newIntVal;

        setCommand(4866, tmpBuf, "aAESSel", false);
    }
    private boolean isRearWithInSerial() {
        return rearType <= 2 || rearType == 4;
    }
    private void processMetaDataConfig_Info(Map exMap) {
        MTParameter p = (MTParameter)parameters.get("dMDCfgInput_INFO");
        MTChoiceInfo info =(MTChoiceInfo) p.getValue();

        MTParameter pBackup = (MTParameter)parameters.get("dMDCfgBackup_INFO");
        MTChoiceInfo infoBackup =(MTChoiceInfo) pBackup.getValue();
        
        // Choice 0 of both the input and backup lists is enabled only for rear types up to 2 or
        // equal to 4, and both lists are republished.
        info.choices[0] = new MTChoice("RS-422", "422", isRearWithInSerial());
        infoBackup.choices[0] = new MTChoice("RS-422", "422", isRearWithInSerial());
        
        exMap.put("dMDCfgInput_INFO", p);
        exMap.put("dMDCfgBackup_INFO", pBackup);
        
        processMetaDataConfig_Input(exMap);
    }
    private boolean _12F1(byte[] buff, Map exMap) {
        metaDataConfigBytes = buff;
        // The cache is replaced before the length check. processMetaDataConfig_Input ignores any
        // cache that is not exactly 6 bytes long.
        if (metaDataConfigBytes.length != 6) return false;
        
        int tmpInt = (buff[0] >> 1) & 1;
        if (mdConfig_Hold != tmpInt) {
            mdConfig_Hold = tmpInt;
            exMap.put("dMDCfgHold", ServiceConstants.IntegerParams[tmpInt]);
        }
        tmpInt = (buff[1] >> 4) & 1;
        if (mdConfig_Generator != tmpInt) {
            mdConfig_Generator = tmpInt;
            exMap.put("dMDCfgGenerator", ServiceConstants.IntegerParams[tmpInt]);
        }
        // Input and backup depend on rearType and serviceVersion as well, so they are decoded
        // again on every config update.
        processMetaDataConfig_Input(exMap);
        
        // 24-bit signed delay in samples
        tmpInt = 
            (metaDataConfigBytes[3] & 0xFF) << 16 | 
            (metaDataConfigBytes[4] & 0xFF) << 8 |
            (metaDataConfigBytes[5] & 0xFF) ;
        
        if ((tmpInt & 0x800000) != 0) {
            // A 24-bit two's-complement value with bit 23 set is turned negative here. For
            // example, 0xFFFFD0 gives -((0xFFFFD0 ^ 0xFFFFFF) + 1) = -(0x2F + 1) = -48.
            tmpInt = -((tmpInt ^ 0xFFFFFF) + 1);
        }
        
        // Whole 48-sample steps are offset by 250, so 250 means zero milliseconds. Java division
        // truncates toward zero, so any delay from -47 to 47 samples lands on 250. For example, 96
        // gives 252 and -100 gives 248.
        int calculateVal = (tmpInt / 48) + 250;
        
        // check sample values range
        boolean checkMaxes = false;
        
        MTParameter p = (MTParameter)parameters.get("dMDCfgDelaySample_INFO");
        MTSliderInfo slInfo = (MTSliderInfo) p.getValue();
        // The fine-sample slider range follows the sign of the coarse value: -47..47 at 250,
        // -47..0 below it and 0..47 above it. The range is only republished when it actually
        // changes.
        if (calculateVal == 250 && (slInfo.min != -47d || slInfo.max != 47d)){
            mdConfigFineDelayNeg = 0;
            slInfo.min = -47d;
            slInfo.max = 47d;
            exMap.put("dMDCfgDelaySample_INFO", p);
            checkMaxes = true;
            mdConfig_DelaySampleParameter.setMax(94);
        } else if (calculateVal < 250 && (slInfo.min != -47d || slInfo.max != 0d)) {
            mdConfigFineDelayNeg = -1;
            slInfo.min = -47d;
            slInfo.max = 0d;
            exMap.put("dMDCfgDelaySample_INFO", p);
            checkMaxes = true;
            mdConfig_DelaySampleParameter.setMax(47);
        } else if (calculateVal > 250 && (slInfo.min != 0d || slInfo.max != 47d)) {
            mdConfigFineDelayNeg = 1;
            slInfo.min = 0d;
            slInfo.max = 47d;
            exMap.put("dMDCfgDelaySample_INFO", p);
            checkMaxes = true;
            mdConfig_DelaySampleParameter.setMax(47);
        }
        
        // commit values 
        calculateVal = mdConfig_DelayMsecParameter
            .getParameterValue(calculateVal); 
        // Integer.MAX_VALUE from getParameterValue means nothing is published for this key.
        if (calculateVal != Integer.MAX_VALUE) {
            exMap.put("dMDCfgDelayMsec", 
                    new MTParameter(new Integer(calculateVal), 
                    1, true, 1));
        }
        
        // Java's remainder keeps the sign of tmpInt, so -50 % 48 = -2 while 50 % 48 = 2. The
        // adjustments below shift it into the slider's 0-based scale. In the balanced mode it
        // becomes 0..94. In negative mode a remainder of -2 becomes 45.
        calculateVal = tmpInt % 48;
        if (mdConfigFineDelayNeg == 0) {
            if (calculateVal<0) {
                calculateVal += 47;
            } else {
                calculateVal += 47;
            }
        } else {
            if (tmpInt < 0) {
                calculateVal += 47;   
            }
        }
        calculateVal = mdConfig_DelaySampleParameter
            .getParameterValue( calculateVal );
        if (calculateVal != Integer.MAX_VALUE) {
            exMap.put("dMDCfgDelaySample", 
                    new MTParameter(new Integer(calculateVal), 
                    1, true, 1));
        } else if (checkMaxes) {
            exMap.put("dMDCfgDelaySample", 
                    new MTParameter(new Integer(mdConfig_DelaySampleParameter
                            .getValue()), 
                            1, true, 1));
        }
        
        return true;
    }
    private void processMetaDataConfig_Input(Map exMap) {
        // Input and backup are only published for service versions 300 and up, and only after
        // rearType and a 6-byte config have arrived.
        if (serviceVersion < 300) return;
        
        if (metaDataConfigBytes == null || 
                metaDataConfigBytes.length != 6 ||
                rearType == -1) return;
        
        int tmpInt = metaDataConfigBytes[1] & 3;
        tmpInt = checkRange(tmpInt, 0, 2);
        if (mdConfig_Input != tmpInt) {
            mdConfig_Input = tmpInt;
            exMap.put("dMDCfgInput", ServiceConstants.IntegerParams[tmpInt]);
        }
        int tmpBackup = checkRange(metaDataConfigBytes[2] & 7, 0, 6);
        int tmpBackupUser = ((metaDataConfigBytes[2] >> 4) & 0x0F);
        // User counts above 10 collapse to 11, which maps to the last UI entry, 16.
        if (tmpBackupUser > 10) tmpBackupUser = 11;

        // converting backup value for UI
        if (tmpBackup > 2) tmpBackup-- ;
        if (tmpBackup == 3) {
            if (tmpBackupUser > 0) {
                tmpBackup = 5 + tmpBackupUser;    
            }
        }
        
        mdConfig_Backup_users = tmpBackup;
        exMap.put("dMDCfgBackup", 
        ServiceConstants.IntegerParams[tmpBackup]);
    }
    public void setMDConfig_Hold(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), mdConfig_Hold, 0, 1);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        // Byte 0 is sent as just the hold flag in bit 1.
        setMDCommand(0, (byte) (newIntVal << 1), "dMDCfgHold");
    }
    public void setMDConfig_Generator(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), mdConfig_Generator, 0, 1);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        // Only bit 4 of the cached byte 1 changes; its other bits are kept.
        newIntVal = DensiteByteParser.insertBitInByte(
                metaDataConfigBytes[1], newIntVal, 4);
        
        setMDCommand(1, (byte) newIntVal, "dMDCfgGenerator");
    }
    public void setMDConfig_Input(String text, Object value) {
        int max = 2;
        
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), mdConfig_Input, 0, max);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        setMDCommand(1, (byte) newIntVal, "dMDCfgInput");
    }
    public void setMDConfig_Backup(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), mdConfig_Backup_users, 0, 16);
        if (newIntVal == Integer.MAX_VALUE) return;

        int tmpFirst = 0;
        int tmpSecond = 0;

        // converting  UI backup value for program
        if (newIntVal <= 5) {
            tmpFirst = newIntVal;
            if (tmpFirst > 2) tmpFirst++;
        } else {
            tmpFirst = 4;
            tmpSecond = newIntVal - 5;
            if (tmpSecond == 11) tmpSecond = 15;
        }
        
        setMDCommand(2, (byte) (tmpFirst | tmpSecond << 4), "dMDCfgBackup");
    }
    public void setMDConfig_DelayMsec(String text, Object value) {
        mdConfig_DelayMsecParameter.setParameterValue(text, (Integer)value);
    }
    public void setMDConfig_DelaySample(String text, Object value) {
        mdConfig_DelaySampleParameter.setParameterValue(text, (Integer)value);
    }
    public void setMDCommand(int index, byte newVal, String key) {
        // The cache is updated before sending so that the frame carries all six config bytes: a
        // 2-byte header plus 6 bytes, which is 8.
        metaDataConfigBytes[index] = newVal;
        byte[] tmpBuf = new byte[8];
        tmpBuf[0] = 18;
        tmpBuf[1] = (byte) 0xF2;
        System.arraycopy(
            metaDataConfigBytes, 
            0, 
            tmpBuf, 
            2, 
            metaDataConfigBytes.length
        );
        setCommand(4850, tmpBuf, key, false);
    }
    private boolean _12F4(byte[] buff, Map exMap) {
        int tmpInt = buff[0] & 1;
        boolean needToChangeDownmix = false;
        
        if (mdPresenceInput != tmpInt) {
            mdPresenceInput = tmpInt;
            needToChangeDownmix = true;
            exMap.put("vDOLBYPres", ServiceConstants.IntegerParams[tmpInt]);
        }
        tmpInt = (buff[0] >> 1) & 1;
        if (mdPresenceRS422 != tmpInt) {
            mdPresenceRS422 = tmpInt;
            exMap.put("dMDStatusRS422", ServiceConstants.IntegerParams[tmpInt]);
        }
        tmpInt = (buff[0] >> 2) & 1;
        if (mdPresenceDecoder != tmpInt) {
            mdPresenceDecoder = tmpInt;
            exMap.put("dMDStatusDecoder", ServiceConstants.IntegerParams[tmpInt]);
        }
        tmpInt = (buff[0] >> 3) & 1;
        if (mdPresenceAbusIn != tmpInt) {
            mdPresenceAbusIn = tmpInt;
            exMap.put("dMDStatusAbusIn", ServiceConstants.IntegerParams[tmpInt]);
        }
        tmpInt = (buff[0] >> 4) & 1;
        if (mdBackupStatus != tmpInt) {
            mdBackupStatus = tmpInt;
            exMap.put("dMDStatusBackup", ServiceConstants.IntegerParams[tmpInt]);
        }
        
        tmpInt = (mdPresenceInput == 0) ? 24:checkRange(buff[1], 0, 23);
        // The raw program byte is cached before checkProgram runs.
        progConfigByte = buff[1];
        checkProgram(exMap);
        
        // The downmix status is refreshed only when input presence changed.
        if (needToChangeDownmix) {
            updateMetaDownmixStatus(exMap);
        }
        
        return true;
    }
    private void checkProgram(Map exMap) {
        // Nothing is derived until allDataReady, because the fields read below may still be -1.
        if (allDataReady) {
            int val;
            if (bitStreamF_val <= 3) {
                // Format up to 3 maps to 24 plus the coding mode in entry 8. Formats 4..6 use the
                // output status clamped to 0..23. Any other format uses 37. A change also rechecks
                // the program maximum.
                val = progCodingMode[8] + 24;
            } else if (bitStreamF_val <= 6) {
                val = checkRange(deProgOutStatus, 0, 23);
            } else {
                val = 37;
            }
            if (progConfig != val) {
                progConfig = val;
                exMap.put("dProgramConfig", ServiceConstants.IntegerParams[progConfig]);
                checkProgramMax(exMap);
            }
        }
    }


    /**
     * Works out how many programs the stream carries and rebuilds the program choice list only
     * when that count changes. progConfig must be a valid index into LEX.VALID_PROGRAMS and
     * PROGRAM_DIVISIONS whenever the stream format selects the table.
     */
    private void checkProgramMax(Map exMap) {

        if (allDataReady) {

            int nMax;

            //valid programs check
            if (bitStreamF_val > 3 && bitStreamF_val != 7) {

                nMax = LEX.VALID_PROGRAMS[progConfig];
            } else {
                nMax = 1;
            }

            if (progMax != nMax) {

                progMax = nMax;

                MTParameter param = (MTParameter) parameters.get("dProgram_INFO");
                MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();

                // The new array goes into the same MTParameter value, and that object is then put
                // into exMap.
                chInfo.choices = new MTChoice[nMax];

                if (progConfig > 23) {

                    for (int i = 0; i < nMax; i++) {

                        chInfo.choices[i] = new MTChoice(PROG_TXT[i],
                                RCP_PROG_TXT[i], true);
                    }
                } else {

                    String [] addedNames = LEX.PROGRAM_DIVISIONS[progConfig];

                    // Division suffixes are added only when their count matches the program count.
                    // Otherwise the plain names are used.
                    if (addedNames.length == nMax) {

                        for (int i = 0; i < nMax; i++) {

                            chInfo.choices[i] = new MTChoice(PROG_TXT[i] +
                                    addedNames[i], RCP_PROG_TXT[i], true);
                        }

                    } else {

                        for (int i = 0; i < nMax; i++) {

                            chInfo.choices[i] = new MTChoice(PROG_TXT[i],
                                    RCP_PROG_TXT[i], true);
                        }
                    }

                }

                exMap.put("dProgram_INFO", param);

                // Keeps the selection inside the new list. For example, with 2 programs a
                // selection of 3 drops to 1.
                if (auxProgSelect > progMax - 1) {

                    auxProgSelect = progMax - 1;
                    exMap.put("dProgram", ServiceConstants.IntegerParams[auxProgSelect]);
                }
            }
        }

    }
    /**
     * Before service version 300 this decodes the metadata directly from at least 5 bytes. From
     * 300 it only stores the bytes, and updateMetaDownmixStatus combines them with the advanced
     * settings. It always reports the message as handled.
     */
    private boolean _12FC(byte [] data, Map exMap) {

        if (serviceVersion < 300) {
            int tmp = data[0] & 0x1;

            if (meta_dnmixPres != tmp) {

                meta_dnmixPres = tmp;
                exMap.put("dBitStreamStatus", ServiceConstants.IntegerParams[tmp]);
            }

            //limit reported values
            tmp = (meta_dnmixPres == 0) ? 0 : checkRange(data[1], 0, 2);

            if (meta_dnmixMode != tmp) {

                meta_dnmixMode = tmp;
                exMap.put("dAuxChModeStatus", ServiceConstants.IntegerParams[tmp]);
            }

            // 8 cannot come from a 3-bit field, so it sets "no metadata" apart from any real level
            // 0..7.
            tmp = (meta_dnmixPres == 0) ? 8 : (data[2] & 0x7);

            if (meta_dnmixLtRtCenter != tmp) {

                meta_dnmixLtRtCenter = tmp;
                exMap.put("aDnMixLtRtCenterLevel", ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (meta_dnmixPres == 0) ? 8 : ((data[2] >> 3) & 0x7);

            if (meta_dnmixLtRtSurr != tmp) {

                meta_dnmixLtRtSurr = tmp;
                exMap.put("aDnMixLtRtSurrLevel", ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (meta_dnmixPres == 0) ? 8 : data[3] & 0x7;

            if (meta_dnmixLoRoCenter != tmp) {

                meta_dnmixLoRoCenter = tmp;
                exMap.put("aDnMixLoRoCenterLevel", ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (meta_dnmixPres == 0) ? 8 : ((data[3] >> 3) & 0x7);

            if (meta_dnmixLoRoSurr != tmp) {

                meta_dnmixLoRoSurr = tmp;
                exMap.put("aDnMixLoRoSurrLevel", ServiceConstants.IntegerParams[tmp]);
            }

            //limit dialnorm values
            tmp = (meta_dnmixPres == 0) ? 0 : checkRange(data[4], 1, 31);

            if (meta_dnmixDialnorm != tmp) {

                meta_dnmixDialnorm = tmp;
                exMap.put("aDnMixDialnorm", ServiceConstants.IntegerParams[tmp]);
            }

            //current downmix type
            tmp = meta_dnmixPres & (data[1] & 0x1);
            
            if(meta_dnmixCurrentType != tmp){
            	meta_dnmixCurrentType = tmp;
            	exMap.put("aDnMixCurrentType", ServiceConstants.IntegerParams[tmp]);
            }

        } else { // >= 3.0.x

            metaDnmixByes = data;

            updateMetaDownmixStatus(exMap);
        }

        return true;
    }
    /**
     * Needs at least 4 bytes. It returns false below version 300 and when no field changed, so the
     * status is only re-derived on an actual change.
     */
    private boolean _15A4(byte [] data, Map exMap) {

        if (serviceVersion < 300 ) {
            return false;
        }

        boolean isChanged = false;

        int tmp = data[0] & 0x1;

        if (adv_dnmixType != tmp) {

            adv_dnmixType = tmp;
            isChanged = true;
        }

        tmp = data[1] & 0x07;

        if (adv_dnmixLvlCenter != tmp) {

            adv_dnmixLvlCenter = tmp;
            isChanged = true;
        }

        tmp = data[2] & 0x07;

        if (adv_dnmixLvlSurr != tmp) {

            adv_dnmixLvlSurr = tmp;
            isChanged = true;
        }

        tmp = checkRange(data[3], 1, 31);

        if (adv_dnmixDialnorm != tmp) {

            adv_dnmixDialnorm = tmp;
            isChanged = true;
        }

        if (isChanged) {

            updateMetaDownmixStatus(exMap);
            return true;
        }

        return false;
    }
    /**
     * Chooses the 3.0 or 3.1 rules. Nothing is derived until all data is ready and a metadata
     * message has been stored by _12FC.
     */
    private void updateMetaDownmixStatus(Map exMap) {

        if (serviceVersion < 300) {
            return;
        }

        if (allDataReady && metaDnmixByes != null) {

            if (serviceVersion < 310) {

                updateMetaDownmixStatus_v300(exMap);
            } else {

                updateMetaDownmixStatus_v310(exMap);
            }

        }

    }
    private void updateMetaDownmixStatus_v300(Map exMap) {

        if (serviceVersion < 300 || serviceVersion >= 310) {
            return;
        }

        if (allDataReady && metaDnmixByes != null) {

            int tmp = 0;
            int val = 0;

            val = metaDnmixByes[0] & 0x1;
            
            // When the presence input is not 1, status 2 is reported whatever the bit says.
            tmp = (mdPresenceInput == 1) ? val : 2;

            if (meta_dnmixPres != tmp) {

                meta_dnmixPres = val;
                exMap.put("dBitStreamStatus", ServiceConstants.IntegerParams[tmp]);
            }

            val = checkRange(metaDnmixByes[1], 0, 2);
            // Without metadata, the advanced type 0 or 1 is shown as mode 1 or 2, the two modes
            // checkRange allows above 0.
            tmp = ((mdPresenceInput == 1) && (meta_dnmixPres == 1)) ? val : adv_dnmixType+1;

        	if (meta_dnmixMode != tmp) {

        		meta_dnmixMode = val;
        		exMap.put("dAuxChModeStatus", ServiceConstants.IntegerParams[tmp]);
        	}

        	val = metaDnmixByes[2] & 0x7;
        	// Mode 1 takes the levels from byte 2 and mode 2 from byte 3. Otherwise the advanced
        	// levels are used. 8 comes out only while adv_dnmixType is neither 0 nor 1, which
        	// means it is still -1 because no _15A4 message has been seen.
        	tmp = ((mdPresenceInput == 1) && (meta_dnmixPres == 1) && (meta_dnmixMode == 1)) ? val
        			: (adv_dnmixType == 0) ? adv_dnmixLvlCenter : (adv_dnmixType == 1 ) ? adv_dnmixLvlCenter : 8;

        	if (meta_dnmixLtRtCenter != tmp) {
        		meta_dnmixLtRtCenter = val;
        		exMap.put("aDnMixCenterLevelStatus", ServiceConstants.IntegerParams[tmp]);
        	}

        	val = (metaDnmixByes[2] >> 3) & 0x7;
        	tmp = ((mdPresenceInput == 1) && (meta_dnmixPres == 1) && (meta_dnmixMode == 1)) ? val 
        			: (adv_dnmixType == 0) ? adv_dnmixLvlSurr : (adv_dnmixType == 1 ) ? adv_dnmixLvlSurr : 8;

        	if (meta_dnmixLtRtSurr != tmp) {
        		meta_dnmixLtRtSurr = val;
        		exMap.put("aDnMixSurrLevelStatus", ServiceConstants.IntegerParams[tmp]);
        	}

        	val = metaDnmixByes[3] & 0x7;
        	tmp = ((mdPresenceInput == 1) && (meta_dnmixPres == 1) && (meta_dnmixMode == 2)) ? val 
        			: (adv_dnmixType == 1) ? adv_dnmixLvlCenter : (adv_dnmixType == 0 ) ? adv_dnmixLvlCenter : 8;

        	if (meta_dnmixLoRoCenter != tmp) {
        		meta_dnmixLoRoCenter = val;
        		exMap.put("aDnMixCenterLevelStatus", ServiceConstants.IntegerParams[tmp]);
        	}

        	val = (metaDnmixByes[3] >> 3) & 0x7;
        	tmp = ((mdPresenceInput == 1) && (meta_dnmixPres == 1) && (meta_dnmixMode == 2)) ? val 
        			: (adv_dnmixType == 1) ? adv_dnmixLvlSurr : (adv_dnmixType == 0 ) ? adv_dnmixLvlSurr : 8;

        	if (meta_dnmixLoRoSurr != tmp) {
        		meta_dnmixLoRoSurr = val;
        		exMap.put("aDnMixSurrLevelStatus", ServiceConstants.IntegerParams[tmp]);
        	}

        	val = checkRange(metaDnmixByes[4], 1, 31);
        	tmp = ((mdPresenceInput == 1) && (meta_dnmixPres == 1)) ? val 
        			: adv_dnmixDialnorm;

        	if (meta_dnmixDialnorm != tmp) {
        		meta_dnmixDialnorm = val;
        		exMap.put("aDnMixDialnorm", ServiceConstants.IntegerParams[tmp]);
        	}

        	// Reports 1 when the presence input is on and metadata is present. Otherwise it
        	// follows the reverse mode: 0 only when that mode is 0, and 1 for any other value,
        	// including -1 before it is known.
        	tmp = (mdPresenceInput == 1) ? (meta_dnmixPres == 1) ? 1 : (dnMix_ReversMode == 0) ? 0 : 1 : (dnMix_ReversMode == 0) ? 0 : 1;
            
        	if(meta_dnmixCurrentType != tmp){
        		meta_dnmixCurrentType = tmp;
        		exMap.put("aDnMixCurrentType", ServiceConstants.IntegerParams[tmp]);
        	}

        }

    }
    /**
     * Has no version guard of its own and dereferences metaDnmixByes, so it relies on the checks
     * in updateMetaDownmixStatus. Only the presence bit comes from the metadata; the mode, levels
     * and dialnorm come from the advanced settings.
     */
    private void updateMetaDownmixStatus_v310(Map exMap) {

        int tmp = 0;
        int val = 0;

        val = metaDnmixByes[0] & 0x1;

        tmp = (mdPresenceInput == 1) ? val : 2;

        if (meta_dnmixPres != tmp) {

            meta_dnmixPres = val;
            exMap.put("dBitStreamStatus", ServiceConstants.IntegerParams[tmp]);
        }

    	// Gives 0 while adv_dnmixType is still -1, and 1 or 2 once it is known.
    	tmp = adv_dnmixType + 1;

    	if (meta_dnmixMode != tmp) {

    		meta_dnmixMode = tmp;
    		exMap.put("dAuxChModeStatus", ServiceConstants.IntegerParams[tmp]);
    	}

    	// The cached field and the advanced field both start at -1, so nothing is reported until
    	// _15A4 has set a real level. This keeps -1 from ever being used as an IntegerParams index
    	// here.
    	if (meta_dnmixCenterLevel != adv_dnmixLvlCenter) {
    		meta_dnmixCenterLevel = adv_dnmixLvlCenter;
    		exMap.put("aDnMixCenterLevelStatus", ServiceConstants.IntegerParams[meta_dnmixCenterLevel]);
    	}

    	if (meta_dnmixSurrLevel != adv_dnmixLvlSurr) {
    		meta_dnmixSurrLevel = adv_dnmixLvlSurr;
    		exMap.put("aDnMixSurrLevelStatus", ServiceConstants.IntegerParams[meta_dnmixSurrLevel]);
    	}

    	if (meta_dnmixDialnorm != adv_dnmixDialnorm) {
    		meta_dnmixDialnorm = adv_dnmixDialnorm;
    		exMap.put("aDnMixDialnorm", ServiceConstants.IntegerParams[meta_dnmixDialnorm]);
    	}

        // Any downmix type other than 0 forces 0. For type 0 the result is 1 when the presence
        // input is on, otherwise it follows the reverse mode as in the 3.0 rule.
        tmp = (dnMix_Type == 0) ? (mdPresenceInput == 1) ? 1 : (dnMix_ReversMode == 0) ? 0 : 1 : 0;

        if(meta_dnmixCurrentType != tmp){

        	meta_dnmixCurrentType = tmp;
        	exMap.put("aDnMixCurrentType", ServiceConstants.IntegerParams[meta_dnmixCurrentType]);
        }

        // Dialnorm needs only the presence input. The mode and level entries also need metadata to
        // be present.
        changeParam(exMap, "aDnMixDialnorm_INFO", mdPresenceInput == 1, null);

        boolean enable = mdPresenceInput == 1 && meta_dnmixPres == 1;

        changeParam(exMap, "dAuxChModeStatus_INFO", enable, null);

        changeParam(exMap, "aDnMixCenterLevelStatus_INFO", enable, null);

        changeParam(exMap, "aDnMixSurrLevelStatus_INFO", enable, null);


    }
    /**
     * Rebuilds the meter command with a two-byte header in front of a copy of meterBytes, which
     * must be non-null and at least 2 bytes long. 16 and 66 are the high and low bytes of 4162
     * (0x1042). For meterBytes {a, 0x05, ...} the message is {16, 66, a, 0x85, ...}. Only the copy
     * gets the start flag; meterBytes keeps its own second byte.
     */
    public void setStartDynamicALm(String key, Object val) {

        //resend the meter settings with the start flag raised
        byte[] msg = new byte[meterBytes.length + 2];
        System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
        msg[0] = 16;
        msg[1] = 66;
        msg[3] = (byte) (meterBytes[1] | 0x80);
        setCommand(4162, msg, key, false);
    }
    /**
     * Decoder for the older layout. The data must hold at least 10 bytes. Channel inputs are
     * packed as two nibbles per byte, and the levels 0..9 are used as they arrive.
     */
    private boolean _15A1(byte [] data, Map exMap) {

        dnMixBytes = data;

        int val = data[0] & 0xf;

        if (dnMixIn_CH_L != val) {
            dnMixIn_CH_L = val;
            exMap.put("dDnMixInLeft", ServiceConstants.IntegerParams[val]);
        }

        // Masking after the shift drops the sign extension of a signed byte. For example, 0xA3
        // gives 10 for the high nibble and 3 for the low one.
        val = (data[0] >> 4) & 0xf;

        if (dnMixIn_CH_R != val) {
            dnMixIn_CH_R = val;
            exMap.put("dDnMixInRight", ServiceConstants.IntegerParams[val]);
        }

        val = data[1] & 0xf;

        if (dnMixCN_CH != val) {
            dnMixCN_CH = val;
            exMap.put("dDnMixInCenter", ServiceConstants.IntegerParams[val]);
        }

        val = (data[1] >> 4) & 0xf;

        if (dnMixLFE_CH != val) {
            dnMixLFE_CH = val;
            exMap.put("dDnMixInLFE", ServiceConstants.IntegerParams[val]);
        }

        val = data[2] & 0xf;

        if (dnMixIn_CH_Ls != val) {
            dnMixIn_CH_Ls = val;
            exMap.put("dDnMixInLs", ServiceConstants.IntegerParams[val]);
        }

        val = (data[2] >> 4) & 0xf;

        if (dnMixIn_CH_Rs != val) {
            dnMixIn_CH_Rs = val;
            exMap.put("dDnMixInRs", ServiceConstants.IntegerParams[val]);
        }

        val = data[3] & 0x1;

        if (dnMix_Type != val) {
            dnMix_Type = val;
            exMap.put("aDnMixType", ServiceConstants.IntegerParams[val]);
        }

        val = data[4] & 0x1;

        if (dnMix_Mode != val) {
            dnMix_Mode = val;
            exMap.put("aDnMixMode", ServiceConstants.IntegerParams[val]);
        }

        //output type bit is inverted
        val = (data[4] >> 2) & 0x1;
        val = (val == 0) ? 1 : 0;

        if (dnMixOutput != val) {
            dnMixOutput = val;
            exMap.put("dDnMixOutputType", ServiceConstants.IntegerParams[val]);
        }

        val = checkRange(data[5], 0, 9);

        if (dnMix_LrLvl != val) {
            dnMix_LrLvl = val;
            exMap.put("aDnMixLRLevel", ServiceConstants.IntegerParams[val]);
        }

        val = checkRange(data[6], 0, 9);

        if (dnMix_CLvl != val) {
            dnMix_CLvl = val;
            exMap.put("aDnMixCenterLevel", ServiceConstants.IntegerParams[val]);
        }

        // Byte 8 carries the surround level and byte 7 the LFE level.
        val = checkRange(data[8], 0, 9);

        if (dnMix_SurrLvl != val) {
            dnMix_SurrLvl = val;
            exMap.put("aDnMixSurrLevel", ServiceConstants.IntegerParams[val]);
        }

        val = checkRange(data[7], 0, 9);

        if (dnMix_LfeLvl != val) {
            dnMix_LfeLvl = val;
            exMap.put("aDnMixLFELevel", ServiceConstants.IntegerParams[val]);
        }

        val = checkRange(data[9], 0, 7);

        if (dnMix_outCh != val) {
            dnMix_outCh = val;
            exMap.put("dDnMixOutputCh", ServiceConstants.IntegerParams[val]);
        }

        return true;
    }
    /**
     * Decoder for the same message in newer layouts. The data must hold at least 10 bytes. Unlike
     * _15A1, the center, surround and LFE levels arrive reversed. The raw hardware values are
     * cached so that only a real change is reported.
     */
    private boolean _15A1_v201(byte [] data, Map exMap) {

        dnMixBytes = data;

        boolean isChanged = false;

        int val = data[0] & 0xf;

        if (dnMixIn_CH_L != val) {
            dnMixIn_CH_L = val;
            exMap.put("dDnMixInLeft", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 4) & 0xf;

        if (dnMixIn_CH_R != val) {
            dnMixIn_CH_R = val;
            exMap.put("dDnMixInRight", ServiceConstants.IntegerParams[val]);
        }

        val = data[1] & 0xf;

        if (dnMixCN_CH != val) {
            dnMixCN_CH = val;
            exMap.put("dDnMixInCenter", ServiceConstants.IntegerParams[val]);
        }

        val = (data[1] >> 4) & 0xf;

        if (dnMixLFE_CH != val) {
            dnMixLFE_CH = val;
            exMap.put("dDnMixInLFE", ServiceConstants.IntegerParams[val]);
        }

        val = data[2] & 0xf;

        if (dnMixIn_CH_Ls != val) {
            dnMixIn_CH_Ls = val;
            exMap.put("dDnMixInLs", ServiceConstants.IntegerParams[val]);
        }

        val = (data[2] >> 4) & 0xf;

        if (dnMixIn_CH_Rs != val) {
            dnMixIn_CH_Rs = val;
            exMap.put("dDnMixInRs", ServiceConstants.IntegerParams[val]);
        }

        val = data[3] & 0x1;

        if (dnMix_Type != val) {
            isChanged = true;
            dnMix_Type = val;
            exMap.put("aDnMixType", ServiceConstants.IntegerParams[val]);

            if (serviceVersion >= 310) {
                // From version 310, the reverse-mode setting is offered only while the downmix
                // type is 0.
                changeParameterInfo(exMap, "dDnMixReversMoode_INFO", dnMix_Type == 0, null);
            }
        }

        val = data[4] & 0x1;

        if (dnMix_Mode != val) {
            dnMix_Mode = val;
            exMap.put("aDnMixMode", ServiceConstants.IntegerParams[val]);
        }

        //output type bit is inverted
        val = (data[4] >> 2) & 0x1;
        val = (val == 0) ? 1 : 0;

        if (dnMixOutput != val) {
            dnMixOutput = val;
            exMap.put("dDnMixOutputType", ServiceConstants.IntegerParams[val]);
        }

        val = checkRange(data[5], 0, 7);

        if (dnMix_LrLvl != val) {
            dnMix_LrLvl = val;
            exMap.put("aDnMixLRLevel", ServiceConstants.IntegerParams[val]);
        }

        //hardware levels are reported in reverse order
        val = checkRange(data[6], 0, 7);

        // The cache compares the raw value and the display gets the reversed value. For example,
        // hardware 2 shows as 5, and for LFE, hardware 2 shows as 10.
        if (dnMix_CLvl_hard != val) {
            dnMix_CLvl_hard = val;
            dnMix_CLvl = 7 - val;
            exMap.put("aDnMixCenterLevel", ServiceConstants.IntegerParams[dnMix_CLvl]);
        }

        val = checkRange(data[8], 0, 7);

        if (dnMix_SurrLvl_hard != val) {
            dnMix_SurrLvl_hard = val;
            dnMix_SurrLvl = 7 - val;
            exMap.put("aDnMixSurrLevel", ServiceConstants.IntegerParams[dnMix_SurrLvl]);
        }

        val = checkRange(data[7], 0, 12);

        if (dnMix_LfeLvl_hard != val) {
            dnMix_LfeLvl_hard = val;
            dnMix_LfeLvl = 12 - val;
            exMap.put("aDnMixLFELevel", ServiceConstants.IntegerParams[dnMix_LfeLvl]);
        }

        val = checkRange(data[9], 0, 7);

        if (dnMix_outCh != val) {
            dnMix_outCh = val;
            exMap.put("dDnMixOutputCh", ServiceConstants.IntegerParams[val]);
        }

        // The reverse-mode bit, bit 3 of byte 4, is only read from service version 300. A change
        // to it or to the type re-derives the metadata status.
        if (serviceVersion >= 300) {

            val = (data[4] >> 3) & 0x1;

            if (dnMix_ReversMode != val) {
                dnMix_ReversMode = val;
                exMap.put("dDnMixReversMode", ServiceConstants.IntegerParams[val]);
                isChanged = true;
            }
        }

        if (isChanged && serviceVersion >= 300) {

            updateMetaDownmixStatus(exMap);
        }

        return true;
    }


	public void setDnMixCH_L(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMixIn_CH_L, 0, 15);
		// MAX_VALUE signals that there is nothing to send.
		if (v == Integer.MAX_VALUE) {
			return;
		}
		// Byte 0 packs left in the low nibble and right in the high one; the other nibble comes
		// from the last parsed value, so it must already be known.
		setDnMixCommand(0, (byte) (v | (dnMixIn_CH_R << 4)), "dDnMixInLeft");
	}
	public void setDnMixCH_R(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMixIn_CH_R, 0, 15);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(0, (byte) (dnMixIn_CH_L | (v << 4)), "dDnMixInRight");
	}
	public void setDnMixCH_CN(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMixCN_CH, 0, 15);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(1, (byte) (v | (dnMixLFE_CH << 4)), "dDnMixInCenter");
	}
	public void setDnMixCH_LFE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMixLFE_CH, 0, 15);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(1, (byte) (dnMixCN_CH | (v << 4)), "dDnMixInLFE");
	}
	public void setDnMixCH_Ls(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMixIn_CH_Ls, 0, 15);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(2, (byte) (v | (dnMixIn_CH_Rs << 4)), "dDnMixInLs");
	}
	public void setDnMixCH_Rs(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMixIn_CH_Rs, 0, 15);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(2, (byte) (dnMixIn_CH_Ls | (v << 4)), "dDnMixInRs");
	}
	public void setDnMixMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMix_Mode, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		// Byte 4: bit 0 mode, bit 2 the inverted output setting, bit 3 reverse mode. Example: mode
		// 1, output 0, reverse 1 gives 8 | 4 | 1 = 13.
		int dnMixOutput_hard = 0;
		if ( dnMixOutput == 0 )
			dnMixOutput_hard = 1;
			
		setDnMixCommand(4, (byte) ( v | ((dnMixOutput_hard) << 2)), "aDnMixMode");
	}
	public void setDnMixCH_Output(String type, Object val) { 
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMixOutput, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}

		// the hardware bit is the inverse of the output setting
		v = (v) == 0 ? 1 : 0 ;
		setDnMixCommand(4, (byte) (dnMix_Mode | (v << 2)), "dDnMixOutputType");
	}
	public void setDnMixReversMode(String type, Object val) { 
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMix_ReversMode, 0, 1);
		
		if (v == Integer.MAX_VALUE) {
			return;
		}
		int dnMixOutput_hard = 0;
		if ( dnMixOutput == 0 )
			dnMixOutput_hard = 1;
		
		setDnMixCommand(4, (byte) (v << 3 | dnMixOutput_hard << 2 | dnMix_Mode) ,
				"dDnMixReversMode");
	}
	public void setDnMixType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMix_Type, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(3, (byte) v, "aDnMixType");
	}
	public void setDnMixLrLvl(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), dnMix_LrLvl, 0, 9);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(5, (byte) v, "aDnMixLRLevel");
	}
	public void setDnMixCenterLvl(String type, Object val) {
		// Up to version 200 the level goes 0..9 unchanged; from 201 it goes 0..7 and is stored
		// inverted, so SET 2 sends 5.
		int max = serviceVersion <= 200 ? 9 : 7;
		int oldVal = dnMix_CLvl;
		int newVal = (Integer)val;
		
		if ( serviceVersion >= 201 )
		{
			// From 201 relative changes start from the raw card value, not the displayed one.
			oldVal = dnMix_CLvl_hard;
			if ( type.equalsIgnoreCase("SET") )
				newVal = 7-newVal;
		}
		int v = DensiteByteParser.getNewIntVal(type, newVal, oldVal, 0, max);
		
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(6, (byte) v, "aDnMixCenterLevel");
	}
	public void setDnMixSurrLvl(String type, Object val) {
		int max = serviceVersion <= 200 ? 9 : 7;
		int oldVal = dnMix_SurrLvl;
		int newVal = (Integer)val;
		
		if ( serviceVersion >= 201 )
		{
			oldVal = dnMix_SurrLvl_hard;			
			if ( type.equalsIgnoreCase("SET") )
				newVal = 7-newVal;
		}
		int v = DensiteByteParser.getNewIntVal(type, newVal, oldVal, 0, max);
		
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(8, (byte) v, "aDnMixSurrLevel");
	}
	public void setDnMixLfeLvl(String type, Object val) {
		// From 201 the LFE range is 0..12, inverted as 12 - n: SET 3 sends 9.
		int max = serviceVersion <= 200 ? 9 : 12;
		int oldVal = dnMix_LfeLvl;		
		int newVal = (Integer)val;
		
		if ( serviceVersion >= 201 )
		{
			oldVal = dnMix_LfeLvl_hard;			
			if ( type.equalsIgnoreCase("SET") )
				newVal = 12-newVal;
		}
		int v = DensiteByteParser.getNewIntVal(type, newVal,
				oldVal, 0, max);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(7, (byte) v, "aDnMixLFELevel");
	}
	public void setDnMixOutCh(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnMix_outCh, 0, 7);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setDnMixCommand(9, (byte) v, "dDnMixOutputCh");
	}
	/**
	 * Patches one byte of the cached down-mix block and sends the whole block back behind the
	 * header 0x15 0xA2, so every other byte must still hold what the card last reported. Command
	 * id 5538 is 0x15A2, the same two header bytes.
	 */
	public void setDnMixCommand(int idxByte, byte val,  String key) {  
		if (dnMixBytes != null) {
			// change given byte
			dnMixBytes[idxByte] = val;
			byte[] intCommand = new byte[dnMixBytes.length + 2];
			intCommand[0] = (byte) 0x15;
			intCommand[1] = (byte) 0xA2;
			System.arraycopy(dnMixBytes, 0, intCommand, 2, dnMixBytes.length);
			setCommand(5538, intCommand, key, false);
		} else {
			// no down-mix data yet: request it first
			byte[] intCommand = new byte[2];
			intCommand[0] = (byte) 0x15;
			intCommand[1] = (byte) 0xA0;
			setCommand(5536, intCommand, key, true);
		}
	}
	// parses the up-mix parameter block received from the card
	private boolean _1591(byte[] data, Map exMap) {
		upMixBytes = data;

		int val;
		val = (data[0] & 0x0F);
		if (upMix_LeftSrc != val) {
			upMix_LeftSrc = val;
			exMap.put("aUpMixSrcL", ServiceConstants.IntegerParams[val]);
		}
		// The mask drops sign extension: a byte of 0xA3 shifts to ...FA, then gives 10.
		val = (data[0] >> 4) & 0x0F;
		if (upMix_RightSrc != val) {
			upMix_RightSrc = val;
			exMap.put("aUpMixSrcR", ServiceConstants.IntegerParams[val]);
		}
		val = (data[1] & 0x03);
		if (upMix_Type != val) {
			upMix_Type = val;
			exMap.put("aUpMixType", ServiceConstants.IntegerParams[val]);
			// Type 3 is the custom mode: the individual controls become active and the preset
			// effect inactive. This runs only when the type changes.
			boolean custom = (upMix_Type == 3);
			this.changeParameterInfo(exMap, "aUpMixEffect_INFO", !custom, null);
			this.changeParameterInfo(exMap, "aUpMixLRLevel_INFO", custom, null);
			this.changeParameterInfo(exMap, "aUpMixCenterLevel_INFO", custom,null);
			this.changeParameterInfo(exMap, "aUpMixLFELevel_INFO", custom, null);
			this.changeParameterInfo(exMap, "aUpMixSurrLevel_INFO", custom, null);
			this.changeParameterInfo(exMap, "aUpMixSurrDelay_INFO", custom, null);
			this.changeParameterInfo(exMap, "aUpMixSurr90Filter_INFO", custom,null);
			this.changeParameterInfo(exMap, "aUpMixLFEFilter_INFO", custom, null);
			this.changeParameterInfo(exMap, "aUpMixLFEFilterFreq_INFO", custom,null);
			this.changeParameterInfo(exMap, "aUpMixLRWidth_INFO", custom, null);
		}
		val = upMix_Effect.getParameterValue(data[2]);
		// MAX_VALUE means the parameter object has nothing to report.
		if (val != Integer.MAX_VALUE) {
			exMap.put("aUpMixEffect", ServiceConstants.IntegerParams[val]);
		}
		val = upMix_LRLevel.getParameterValue(data[3]);
		if (val != Integer.MAX_VALUE) {
			exMap.put("aUpMixLRLevel", ServiceConstants.IntegerParams[val]);
		}
		val = upMix_CLevel.getParameterValue(data[4]);
		if (val != Integer.MAX_VALUE) {
			exMap.put("aUpMixCenterLevel", ServiceConstants.IntegerParams[val]);
		}
		val = upMix_LFELevel.getParameterValue(data[5]);
		if (val != Integer.MAX_VALUE) {
			exMap.put("aUpMixLFELevel", ServiceConstants.IntegerParams[val]);
		}
		val = upMix_SurrLevel.getParameterValue(data[6]);
		if (val != Integer.MAX_VALUE) {
			exMap.put("aUpMixSurrLevel", ServiceConstants.IntegerParams[val]);
		}
		val = upMix_SurrDelay.getParameterValue(data[7]);
		if (val != Integer.MAX_VALUE) {
			exMap.put("aUpMixSurrDelay", ServiceConstants.IntegerParams[val]);
		}
		val = (data[8] & 0x01);
		if (upMix_Sr90Filter != val) {
			upMix_Sr90Filter = val;
			exMap.put("aUpMixSurr90Filter",
					ServiceConstants.IntegerParams[val]);
		}
		val = (data[9] & 0x01);
		if (upMix_LfeFilter != val) {
			upMix_LfeFilter = val;
			exMap.put("aUpMixLFEFilter", ServiceConstants.IntegerParams[val]);
		}
		val = (data[9] >> 1) & 0x01;
		if (upMix_LfeFilterFreq != val) {
			upMix_LfeFilterFreq = val;
			exMap.put("aUpMixLFEFilterFreq",
					ServiceConstants.IntegerParams[val]);
		}
		val = upMix_LRWidth.getParameterValue(data[10]);
		if (val != Integer.MAX_VALUE) {
			exMap.put("aUpMixLRWidth", ServiceConstants.IntegerParams[val]);
		}
		return true;
	}
	public void setUpMixSrcL(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), upMix_LeftSrc, 0, 15);
		if (v == Integer.MAX_VALUE) {
			return;
		}

		// Byte 0 holds left source in the low nibble and right source in the high one, the partner
		// taken from the last parse.
		setUpMixCommand(0, (byte) ((upMix_RightSrc << 4) | v), "aUpMixSrcL");
	}
	public void setUpMixSrcR(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), upMix_RightSrc, 0, 15);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setUpMixCommand(0, (byte) ((v << 4) | upMix_LeftSrc), "aUpMixSrcR");
	}
	public void setUpMixType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), upMix_Type, 0, 3);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		// non-zero types are repeated in bits 2-3
		if (v != 0)
			v = v | (v << 2);
		setUpMixCommand(1, (byte) v, "aUpMixType");
	}
	public void setUpMixEffect(String type, Object val) {
		upMix_Effect.setParameterValue(type, (Integer) val);
	}
	public void setUpMixLRLevel(String type, Object val) {
		upMix_LRLevel.setParameterValue(type, (Integer) val);
	}
	public void setUpMixCLevel(String type, Object val) {
		upMix_CLevel.setParameterValue(type, (Integer) val);
	}
	public void setUpMixLfeLevel(String type, Object val) {
		upMix_LFELevel.setParameterValue(type, (Integer) val);
	}
	public void setUpMixSurrLevel(String type, Object val) {
		upMix_SurrLevel.setParameterValue(type, (Integer) val);
	}
	public void setUpMixSurrDelay(String type, Object val) {
		upMix_SurrDelay.setParameterValue(type, (Integer) val);
	}
	public void setUpMixSurr90Filter(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), upMix_Sr90Filter, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setUpMixCommand(8, (byte) v, "aUpMixSurr90Filter");
	}
	public void setUpMixLfeFilter(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), upMix_LfeFilter, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		// Byte 9: bit 0 LFE filter, bit 1 filter frequency; the other bit is kept from the last
		// parse.
		setUpMixCommand(9, (byte) ((upMix_LfeFilterFreq << 1) | v), "aUpMixLFEFilter");
	}
	public void setUpMixLfeFilterFreq(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), upMix_LfeFilterFreq, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setUpMixCommand(9, (byte) ((v << 1) | upMix_LfeFilter), "aUpMixLFEFilterFreq");
	}
	public void setUpMixLRWidth(String type, Object val) {
		upMix_LRWidth.setParameterValue(type, (Integer) val);
	}
	/**
	 * Same scheme as the down-mix block: header 0x15 0x92 (5522 = 0x1592), or a read request 0x15
	 * 0x90 (5520 = 0x1590) when nothing is cached.
	 */
	private void setUpMixCommand(int idxByte, byte val, String key) {
		if (upMixBytes != null) {
			// change given byte
			upMixBytes[idxByte] = val;
			// Fixed size: 2 header bytes plus the 11 data bytes parsed by _1591; a cached block
			// longer than 11 bytes makes the copy throw.
			byte[] intCommand = new byte[13];
			intCommand[0] = (byte) 0x15;
			intCommand[1] = (byte) 0x92;
			System.arraycopy(upMixBytes, 0, intCommand, 2, upMixBytes.length);
			setCommand(5522, intCommand, key, false);
		} else {
			// no up-mix data yet: request it first
			byte[] intCommand = new byte[2];
			intCommand[0] = (byte) 0x15;
			intCommand[1] = (byte) 0x90;
			setCommand(5520, intCommand, key, true);
		}
	}


	/**
	 * Handles a Dyn Proc channel block; byte 0 holds the channel index (0-15).
	 * 
	 * When checkDependency is set (message from the card), all data is ready and the major load
	 * is over, the counterpart channel and the grouped channels (modes 2 and 3) are updated as well.
	 */
	private boolean _1501(byte[] srcBytes,HashMap exGuiMap, boolean checkDependency){ // exGuiMap refers to the modified Map
		// Bytes are signed, so a raw value of 0x80 or more reads negative and is rejected here
		// too. A rejected block still returns true.
		if(srcBytes[0] < 0 || srcBytes[0] > 15)
			return true;
		
		// This is measured once per call. Inside the window, dependent channels are left alone and
		// masters are taken in arrival order.
		long timeGap = System.currentTimeMillis() - lastMajorLoadTime;
		
		// The block is kept by reference, not copied. So the later writes to srcBytes[0] in this
		// method also change this cached block.
		dynaProcBytes[srcBytes[0]] = srcBytes;
		
		// Byte 1 holds the mode in bits 0-1 (values 0-3) and bypass in bit 7. The mode and bypass
		// setters build it in the same layout.
		int val = srcBytes[1]&3;
		boolean modeModified = false;
		//Set mode.
		if(dynaProcMode[srcBytes[0]] != val){
			dynaProcMode[srcBytes[0]] = val;
			modeModified = true;
			
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_MODE[srcBytes[0]],ServiceConstants.IntegerParams[val]);			

		
			//While loading, the last channel received in group 1 or group 2 becomes the master.
			if(!allDataReady || (timeGap < GAP_LOAD_TIME)){
				if(val == 2){
					idxMasterGroup1 = srcBytes[0];
				}
				if(val == 3){
					idxMasterGroup2 = srcBytes[0];
				}
			}
			
			
		}

		//Set bypass
		val = ((srcBytes[1]&128) == 0 ? 0 : 1);
		if(dynaProcBypass[srcBytes[0]] != val){
			dynaProcBypass[srcBytes[0]] = val;
			
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_BYPASS[srcBytes[0]],ServiceConstants.IntegerParams[val]);
			
		}
		
		//Set limiterThreshold
		val = dynaProcLimiterTh[srcBytes[0]].getParameterValue(20-srcBytes[2]);
		// Integer.MAX_VALUE is treated as nothing to publish. The raw value is inverted before
		// lookup, so byte 5 is passed as 15.
		if(val != Integer.MAX_VALUE){
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[srcBytes[0]],ServiceConstants.IntegerParams[val]);
			
			
		}		
		
		
		//Set Compressor attack time.
		val = srcBytes[3]&3;
		if(dynaProcCompAttackTime[srcBytes[0]] != val){
			dynaProcCompAttackTime[srcBytes[0]] = val;
			
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[srcBytes[0]],ServiceConstants.IntegerParams[val]);
			
		}		
		
		//Set Compressor release time.
		val = srcBytes[4]&3;
		if(dynaProcCompRelTime[srcBytes[0]] != val){
			dynaProcCompRelTime[srcBytes[0]] = val;
	
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[srcBytes[0]],ServiceConstants.IntegerParams[val]);
			
		}			
		
		//Set Compressor Threshold
		val = 60-srcBytes[5];
		// The raw byte is inverted before the range check. For example, byte 20 gives 40.
		val = checkRange(val,0,60);
		
		val = dynaProcCompTh[srcBytes[0]].getParameterValue(val);
		if(val != Integer.MAX_VALUE){
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[srcBytes[0]],ServiceConstants.IntegerParams[val]);
						
			
		}	
		
		//Set Compressor Ratio
		val = checkRange(srcBytes[6],0,8);
		if(dynaProcCompRatio[srcBytes[0]] != val){
			dynaProcCompRatio[srcBytes[0]] = val;
			
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[srcBytes[0]],ServiceConstants.IntegerParams[val]);
			
		}
		
		//Set Expander Threshold
		val = 80-srcBytes[7];
		// This works like the compressor threshold but over 0..80. For example, byte 30 gives 50.
		val = checkRange(val,0,80);
		
		val = dynaProcExpTh[srcBytes[0]].getParameterValue(val);
		if(val != Integer.MAX_VALUE){
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[srcBytes[0]],ServiceConstants.IntegerParams[val]);
			
			
		}	
		
		
		//Set Expander Ratio
		val = checkRange(srcBytes[8],0,8);
		if(dynaProcExpRatio[srcBytes[0]] != val){
			dynaProcExpRatio[srcBytes[0]] = val;
			
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[srcBytes[0]],ServiceConstants.IntegerParams[val]);
			
		}
		
		
		//Set Dyn Proc Gain
		val = dynaProcDynaGain[srcBytes[0]].getParameterValue(srcBytes[9]);
		// Negative results are skipped as well, since the value indexes IntegerParams.
		if(val != Integer.MAX_VALUE && val >= 0){
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_GAIN[srcBytes[0]],ServiceConstants.IntegerParams[val]);
			
			
		}

		//Notify Update
		exGuiMap.put("dAudioLimiterUpdate",ServiceConstants.IntegerParams[1]);
		
		//Dependent channels are only updated once all data is ready and the major load is over.
		if(checkDependency && allDataReady && timeGap > GAP_LOAD_TIME){
			//check if X is muted
			if(dynaProcMode[srcBytes[0]] == 0){
				// The pairs are 0/1, 2/3 … 14/15. Even indexes go up by one and odd ones go down
				// by one, so the result stays within 0..15.
				int otherIndex;
				if(srcBytes[0]%2 == 0){ // this is index 0,2,4 etc
					otherIndex = srcBytes[0]+1; //then check correspondant to the right of current
					
				}else{ // 1,3,5,7 etc
					otherIndex = srcBytes[0]-1; //then check correspondant to the left of current
					
				}
				
				//if counter part on 1, then mute him as well
				if(dynaProcMode[otherIndex] == 1){
					// This reuses the same array with byte 0 rewritten, so the whole block of this
					// channel is applied to the counterpart. checkDependency false stops the
					// recursion after one level. After this, the cached block of the original
					// channel also holds otherIndex in byte 0.
					srcBytes[0] = (byte)otherIndex;
					_1501(srcBytes,exGuiMap,false);
					
					
				}
				// A mode change may have moved a master out of its group, so both masters are
				// checked again.
				checkForGrpIndex();
				
			}				
			else if(dynaProcMode[srcBytes[0]] == 1){
				int otherIndex;
				if(srcBytes[0]%2 == 0){ // this is index 0,2,4 etc
					otherIndex = srcBytes[0]+1; //then check correspondant to the right of current
					
				}else{ // 1,3,5,7 etc
					otherIndex = srcBytes[0]-1; //then check correspondant to the left of current
					
				}
					
				// In mode 1 the counterpart gets this exact block, mode bits included, so both
				// channels of the pair end up in mode 1 with the same settings.
				srcBytes[0] = (byte)otherIndex;
				_1501(srcBytes,exGuiMap,false);

				checkForGrpIndex();
			}				
			
			
			//if group 1 and changed
			else if(dynaProcMode[srcBytes[0]] == 2){
				
				if(modeModified){
					//Mutes the counterpart if it is on mode 1.
					int otherIndex;
					if(srcBytes[0]%2 == 0){ // this is index 0,2,4 etc
						otherIndex = srcBytes[0]+1; //then check correspondant to the right of current
					
					}else{ // 1,3,5,7 etc
						otherIndex = srcBytes[0]-1; //then check correspondant to the left of current
					
					}	
					
					if(dynaProcMode[otherIndex] == 1){
						// Masking with 0xFC clears only the mode bits, so the counterpart drops to
						// mode 0 and keeps bypass. For example, 0x81 becomes 0x80.
						dynaProcBytes[otherIndex][1] = (byte)(dynaProcBytes[otherIndex][1]&0xFC);
						_1501(dynaProcBytes[otherIndex],exGuiMap,false);
					}					
					
					
					// The first channel to enter group 1 becomes its master. A later one takes
					// bytes 1.. of the master block, with the length taken from srcBytes, and is
					// then re-parsed.
					if(idxMasterGroup1 == -1){
						idxMasterGroup1 = srcBytes[0];
						
						
					}else{
						//Copy the master's values to this channel.
						System.arraycopy(dynaProcBytes[idxMasterGroup1],1,dynaProcBytes[srcBytes[0]],1,srcBytes.length-1);
						_1501(dynaProcBytes[srcBytes[0]],exGuiMap,false);
						
					}	
					
					// This channel may have been the group 2 master before it switched, so that
					// master is checked again.
					checkForGrp2Index();
				}else{
					//Apply the same values to every channel of the group.
					for(int i=0;i<16;i++)
						if(dynaProcMode[i] == 2){
							// Every mode 2 channel is re-parsed from this same block. Afterwards
							// byte 0 holds the last mode 2 index, not the original channel.
							srcBytes[0] = (byte)i;
							_1501(srcBytes,exGuiMap,false);
						
						}
					
				}
			}	
			else if(dynaProcMode[srcBytes[0]] == 3){
				
				if(modeModified){
					int otherIndex;
					if(srcBytes[0]%2 == 0){ // this is index 0,2,4 etc
						otherIndex = srcBytes[0]+1; //then check correspondant to the right of current
					
					}else{ // 1,3,5,7 etc
						otherIndex = srcBytes[0]-1; //then check correspondant to the left of current
					
					}	
					if(dynaProcMode[otherIndex] == 1){
						dynaProcBytes[otherIndex][1] = (byte)(dynaProcBytes[otherIndex][1]&0xFC);
						_1501(dynaProcBytes[otherIndex],exGuiMap,false);
					}										
						
					if(idxMasterGroup2 == -1){
						idxMasterGroup2 = srcBytes[0];
						
						
					}else{
						//Copy the master's values to this channel.
						System.arraycopy(dynaProcBytes[idxMasterGroup2],1,dynaProcBytes[srcBytes[0]],1,srcBytes.length-1);
						_1501(dynaProcBytes[srcBytes[0]],exGuiMap,false);
						
					}		
					
					checkForGrp1Index();
				}else{
					//Apply the same values to every channel of the group.
					for(int i=0;i<16;i++)
						if(dynaProcMode[i] == 3){
							srcBytes[0] = (byte)i;
							_1501(srcBytes,exGuiMap,false);
							
						}
					
				}
			}	
					
						
			//also make sure the indexes exist
			if(idxMasterGroup1 == -1)
				for(int i=0;i<16;i++)
					if(dynaProcMode[i] == 2){
						// There is no break, so the highest matching index wins. With channels 3
						// and 9 in mode 2, the master becomes 9.
						idxMasterGroup1 = i;
						
					}			
			if(idxMasterGroup2 == -1)
				for(int i=0;i<16;i++)
					if(dynaProcMode[i] == 3){
						idxMasterGroup2 = i;
						
					}					
			
			
		}		
		
		return true;
	}
	/**
	 * This starts the GAP_LOAD_TIME window used by _1501.
	 */
	private void initMajorLoad(){
		lastMajorLoadTime = System.currentTimeMillis();
		
	}
	private void checkForGrpIndex(){
		checkForGrp1Index();
		checkForGrp2Index();
	}
	/**
	 * The master is cleared when that channel is no longer in mode 2, so the next mode 2 channel
	 * can take over.
	 */
	private void checkForGrp1Index(){
		for(int i=0;i<16;i++)
			if(dynaProcMode[i] == 2 && idxMasterGroup1 == i){
				//the present master is still in group 1
				return;
			}
		//if got here, then allow a new value to be set.
		idxMasterGroup1 = -1;
		
	}
	private void checkForGrp2Index(){
		for(int i=0;i<16;i++)
			if(dynaProcMode[i] == 3 && idxMasterGroup2 == i){
				//the present master is still in group 2
				return;
			}	
		//if got here, then allow a new value to be set.
		idxMasterGroup2 = -1;		
		
	}	
	public void setDynProcMode_0(String type, Object val){
		setDynProcMode(0,type,val);
	}	
	public void setDynProcMode_1(String type, Object val){
		setDynProcMode(1,type,val);
	}	
	public void setDynProcMode_2(String type, Object val){
		setDynProcMode(2,type,val);
	}	
	public void setDynProcMode_3(String type, Object val){
		setDynProcMode(3,type,val);
	}	
	public void setDynProcMode_4(String type, Object val){
		setDynProcMode(4,type,val);
	}	
	public void setDynProcMode_5(String type, Object val){
		setDynProcMode(5,type,val);
	}	
	public void setDynProcMode_6(String type, Object val){
		setDynProcMode(6,type,val);
	}	
	public void setDynProcMode_7(String type, Object val){
		setDynProcMode(7,type,val);
	}
	public void setDynProcMode_8(String type, Object val){
		setDynProcMode(8,type,val);
	}	
	public void setDynProcMode_9(String type, Object val){
		setDynProcMode(9,type,val);
	}	
	public void setDynProcMode_10(String type, Object val){
		setDynProcMode(10,type,val);
	}	
	public void setDynProcMode_11(String type, Object val){
		setDynProcMode(11,type,val);
	}	
	public void setDynProcMode_12(String type, Object val){
		setDynProcMode(12,type,val);
	}	
	public void setDynProcMode_13(String type, Object val){
		setDynProcMode(13,type,val);
	}	
	public void setDynProcMode_14(String type, Object val){
		setDynProcMode(14,type,val);
	}	
	public void setDynProcMode_15(String type, Object val){
		setDynProcMode(15,type,val);
	}		
	/**
	 * Byte 1 is rebuilt from the cached bypass in bit 7 and the new mode in bits 0-1.
	 * Integer.MAX_VALUE from getNewIntVal means nothing to send.
	 */
	private void setDynProcMode(int ch,String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),dynaProcMode[ch],0,3);
		
		if(v == Integer.MAX_VALUE)
			return;				
		
		setDynaProcChannel(ch,1,(byte)((dynaProcBypass[ch] << 7) | v),IC_StringKeys.AUD_DYN_PROC_MODE[ch]);
			
	}	
	public void setDynProcBypass_0(String type, Object val){
		setDynProcBypass(0,type,val);
	}	
	public void setDynProcBypass_1(String type, Object val){
		setDynProcBypass(1,type,val);
	}
	public void setDynProcBypass_2(String type, Object val){
		setDynProcBypass(2,type,val);
	}	
	public void setDynProcBypass_3(String type, Object val){
		setDynProcBypass(3,type,val);
	}
	public void setDynProcBypass_4(String type, Object val){
		setDynProcBypass(4,type,val);
	}
	public void setDynProcBypass_5(String type, Object val){
		setDynProcBypass(5,type,val);
	}
	public void setDynProcBypass_6(String type, Object val){
		setDynProcBypass(6,type,val);
	}
	public void setDynProcBypass_7(String type, Object val){
		setDynProcBypass(7,type,val);
	}	
	public void setDynProcBypass_8(String type, Object val){
		setDynProcBypass(8,type,val);
	}	
	public void setDynProcBypass_9(String type, Object val){
		setDynProcBypass(9,type,val);
	}	
	public void setDynProcBypass_10(String type, Object val){
		setDynProcBypass(10,type,val);
	}
	public void setDynProcBypass_11(String type, Object val){
		setDynProcBypass(11,type,val);
	}
	public void setDynProcBypass_12(String type, Object val){
		setDynProcBypass(12,type,val);
	}
	public void setDynProcBypass_13(String type, Object val){
		setDynProcBypass(13,type,val);
	}
	public void setDynProcBypass_14(String type, Object val){
		setDynProcBypass(14,type,val);
	}
	public void setDynProcBypass_15(String type, Object val){
		setDynProcBypass(15,type,val);
	}				
	private void setDynProcBypass(int ch,String type,Object val){
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),dynaProcBypass[ch],0,1);
		if(v == Integer.MAX_VALUE)
			return;				
		
		// The new bypass goes into bit 7 and the cached mode is kept in the low bits. For example,
		// bypass 1 with mode 2 gives 0x82.
		setDynaProcChannel(ch,1,(byte)((v << 7)| dynaProcMode[ch]),IC_StringKeys.AUD_DYN_PROC_BYPASS[ch]);
		
	}	
	public void setDynProcLimiterTh_0(String type, Object val){
		// The threshold is passed straight to the parameter object, which must already exist for
		// this channel.
		dynaProcLimiterTh[0].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_1(String type, Object val){
		dynaProcLimiterTh[1].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_2(String type, Object val){
		dynaProcLimiterTh[2].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_3(String type, Object val){
		dynaProcLimiterTh[3].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_4(String type, Object val){
		dynaProcLimiterTh[4].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_5(String type, Object val){
		dynaProcLimiterTh[5].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_6(String type, Object val){
		dynaProcLimiterTh[6].setParameterValue(type,(Integer)val);
	}
	public void setDynProcLimiterTh_7(String type, Object val){
		dynaProcLimiterTh[7].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_8(String type, Object val){
		dynaProcLimiterTh[8].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_9(String type, Object val){
		dynaProcLimiterTh[9].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_10(String type, Object val){
		dynaProcLimiterTh[10].setParameterValue(type,(Integer)val);
	}
	public void setDynProcLimiterTh_11(String type, Object val){
		dynaProcLimiterTh[11].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_12(String type, Object val){
		dynaProcLimiterTh[12].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_13(String type, Object val){
		dynaProcLimiterTh[13].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_14(String type, Object val){
		dynaProcLimiterTh[14].setParameterValue(type,(Integer)val);
	}
	public void setDynProcLimiterTh_15(String type, Object val){
		dynaProcLimiterTh[15].setParameterValue(type,(Integer)val);
	}				
	public void setDynProcCompAttackTime_0(String type, Object val){
		setDynProcCompAttackTime(0,type,val);
	}	
	public void setDynProcCompAttackTime_1(String type, Object val){
		setDynProcCompAttackTime(1,type,val);
	}	
	public void setDynProcCompAttackTime_2(String type, Object val){
		setDynProcCompAttackTime(2,type,val);
	}	
	public void setDynProcCompAttackTime_3(String type, Object val){
		setDynProcCompAttackTime(3,type,val);
	}	
	public void setDynProcCompAttackTime_4(String type, Object val){
		setDynProcCompAttackTime(4,type,val);
	}	
	public void setDynProcCompAttackTime_5(String type, Object val){
		setDynProcCompAttackTime(5,type,val);
	}	
	public void setDynProcCompAttackTime_6(String type, Object val){
		setDynProcCompAttackTime(6,type,val);
	}	
	public void setDynProcCompAttackTime_7(String type, Object val){
		setDynProcCompAttackTime(7,type,val);
	}	
	public void setDynProcCompAttackTime_8(String type, Object val){
		setDynProcCompAttackTime(8,type,val);
	}	
	public void setDynProcCompAttackTime_9(String type, Object val){
		setDynProcCompAttackTime(9,type,val);
	}	
	public void setDynProcCompAttackTime_10(String type, Object val){
		setDynProcCompAttackTime(10,type,val);
	}		
	public void setDynProcCompAttackTime_11(String type, Object val){
		setDynProcCompAttackTime(11,type,val);
	}	
	public void setDynProcCompAttackTime_12(String type, Object val){
		setDynProcCompAttackTime(12,type,val);
	}		
	public void setDynProcCompAttackTime_13(String type, Object val){
		setDynProcCompAttackTime(13,type,val);
	}		
	public void setDynProcCompAttackTime_14(String type, Object val){
		setDynProcCompAttackTime(14,type,val);
	}		
	public void setDynProcCompAttackTime_15(String type, Object val){
		setDynProcCompAttackTime(15,type,val);
	}		
	private void setDynProcCompAttackTime(int ch,String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),dynaProcCompAttackTime[ch],0,3);
		
		if(v == Integer.MAX_VALUE)
			return;				
		
		// Index 3 is the attack time byte, which _1501 reads with the mask &3.
		setDynaProcChannel(ch,3,(byte)v,IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[ch]);
			
	}	
	public void setDynProcCompReleaseTime_0(String type, Object val){
		setDynProcCompReleaseTime(0,type,val);
	}	
	public void setDynProcCompReleaseTime_1(String type, Object val){
		setDynProcCompReleaseTime(1,type,val);
	}
	public void setDynProcCompReleaseTime_2(String type, Object val){
		setDynProcCompReleaseTime(2,type,val);
	}
	public void setDynProcCompReleaseTime_3(String type, Object val){
		setDynProcCompReleaseTime(3,type,val);
	}
	public void setDynProcCompReleaseTime_4(String type, Object val){
		setDynProcCompReleaseTime(4,type,val);
	}
	public void setDynProcCompReleaseTime_5(String type, Object val){
		setDynProcCompReleaseTime(5,type,val);
	}
	public void setDynProcCompReleaseTime_6(String type, Object val){
		setDynProcCompReleaseTime(6,type,val);
	}
	public void setDynProcCompReleaseTime_7(String type, Object val){
		setDynProcCompReleaseTime(7,type,val);
	}	
	public void setDynProcCompReleaseTime_8(String type, Object val){
		setDynProcCompReleaseTime(8,type,val);
	}	
	public void setDynProcCompReleaseTime_9(String type, Object val){
		setDynProcCompReleaseTime(9,type,val);
	}	
	public void setDynProcCompReleaseTime_10(String type, Object val){
		setDynProcCompReleaseTime(10,type,val);
	}
	public void setDynProcCompReleaseTime_11(String type, Object val){
		setDynProcCompReleaseTime(11,type,val);
	}
	public void setDynProcCompReleaseTime_12(String type, Object val){
		setDynProcCompReleaseTime(12,type,val);
	}
	public void setDynProcCompReleaseTime_13(String type, Object val){
		setDynProcCompReleaseTime(13,type,val);
	}	
	public void setDynProcCompReleaseTime_14(String type, Object val){
		setDynProcCompReleaseTime(14,type,val);
	}
	public void setDynProcCompReleaseTime_15(String type, Object val){
		setDynProcCompReleaseTime(15,type,val);
	}
	private void setDynProcCompReleaseTime(int ch,String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),dynaProcCompRelTime[ch],0,3);
		
		if(v == Integer.MAX_VALUE)
			return;				
		
		// Index 4 is the release time byte, which _1501 reads with the mask &3.
		setDynaProcChannel(ch,4,(byte)v,IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[ch]);		
	}		
	public void setDynProcCompTh_0(String type, Object val){
		dynaProcCompTh[0].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcCompTh_1(String type, Object val){
		dynaProcCompTh[1].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcCompTh_2(String type, Object val){
		dynaProcCompTh[2].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcCompTh_3(String type, Object val){
		dynaProcCompTh[3].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcCompTh_4(String type, Object val){
		dynaProcCompTh[4].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcCompTh_5(String type, Object val){
		dynaProcCompTh[5].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcCompTh_6(String type, Object val){
		dynaProcCompTh[6].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcCompTh_7(String type, Object val){
		dynaProcCompTh[7].setParameterValue(type,(Integer)val);
	}		
	public void setDynProcCompTh_8(String type, Object val){
		dynaProcCompTh[8].setParameterValue(type,(Integer)val);
	}	


    /**
     * Set dynamic processing channel 9
     *
     * @param par - value
     */
    public void setDynProcCompTh_9(final String serviceName, final Object par) {
        // Thresholds go through the parameter entry rather than through setDynaProcChannel.
        dynaProcCompTh[9].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 10
     *
     * @param par - value
     */
    public void setDynProcCompTh_10(final String serviceName, final Object par) {
        dynaProcCompTh[10].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 11
     *
     * @param par - value
     */
    public void setDynProcCompTh_11(final String serviceName, final Object par) {
        dynaProcCompTh[11].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 12
     *
     * @param par - value
     */
    public void setDynProcCompTh_12(final String serviceName, final Object par) {
        dynaProcCompTh[12].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 13
     *
     * @param par - value
     */
    public void setDynProcCompTh_13(final String serviceName, final Object par) {
        dynaProcCompTh[13].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 14
     *
     * @param par - value
     */
    public void setDynProcCompTh_14(final String serviceName, final Object par) {
        dynaProcCompTh[14].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 15
     *
     * @param par - value
     */
    public void setDynProcCompTh_15(final String serviceName, final Object par) {
        dynaProcCompTh[15].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 0
     *
     * @param par - value
     */
    public void setDynProcCompRatio_0(final String serviceName, final Object par) {
        // The numbered setters only fix the channel index and delegate to the shared helper.
        setDynProcCompRatio(0, serviceName, par);
    }
    /**
     * Set dynamic processing channel 1
     *
     * @param par - value
     */
    public void setDynProcCompRatio_1(final String serviceName, final Object par) {
        setDynProcCompRatio(1, serviceName, par);
    }
    /**
     * Set dynamic processing channel 2
     *
     * @param par - value
     */
    public void setDynProcCompRatio_2(final String serviceName, final Object par) {
        setDynProcCompRatio(2, serviceName, par);
    }
    /**
     * Set dynamic processing channel 3
     *
     * @param par - value
     */
    public void setDynProcCompRatio_3(final String serviceName, final Object par) {
        setDynProcCompRatio(3, serviceName, par);
    }
    /**
     * Set dynamic processing channel 4
     *
     * @param par - value
     */
    public void setDynProcCompRatio_4(final String serviceName, final Object par) {
        setDynProcCompRatio(4, serviceName, par);
    }
    /**
     * Set dynamic processing channel 5
     *
     * @param par - value
     */
    public void setDynProcCompRatio_5(final String serviceName, final Object par) {
        setDynProcCompRatio(5, serviceName, par);
    }
    /**
     * Set dynamic processing channel 6
     *
     * @param par - value
     */
    public void setDynProcCompRatio_6(final String serviceName, final Object par) {
        setDynProcCompRatio(6, serviceName, par);
    }
    /**
     * Set dynamic processing channel 7
     *
     * @param par - value
     */
    public void setDynProcCompRatio_7(final String serviceName, final Object par) {
        setDynProcCompRatio(7, serviceName, par);
    }
    /**
     * Set dynamic processing channel 8
     *
     * @param par - value
     */
    public void setDynProcCompRatio_8(final String serviceName, final Object par) {
        setDynProcCompRatio(8, serviceName, par);
    }
    /**
     * Set dynamic processing channel 9
     *
     * @param par - value
     */
    public void setDynProcCompRatio_9(final String serviceName, final Object par) {
        setDynProcCompRatio(9, serviceName, par);
    }
    /**
     * Set dynamic processing channel 10
     *
     * @param par - value
     */
    public void setDynProcCompRatio_10(final String serviceName, final Object par) {
        setDynProcCompRatio(10, serviceName, par);
    }
    /**
     * Set dynamic processing channel 11
     *
     * @param par - value
     */
    public void setDynProcCompRatio_11(final String serviceName, final Object par) {
        setDynProcCompRatio(11, serviceName, par);
    }
    /**
     * Set dynamic processing channel 12
     *
     * @param par - value
     */
    public void setDynProcCompRatio_12(final String serviceName, final Object par) {
        setDynProcCompRatio(12, serviceName, par);
    }
    /**
     * Set dynamic processing channel 13
     *
     * @param par - value
     */
    public void setDynProcCompRatio_13(final String serviceName, final Object par) {
        setDynProcCompRatio(13, serviceName, par);
    }
    /**
     * Set dynamic processing channel 14
     *
     * @param par - value
     */
    public void setDynProcCompRatio_14(final String serviceName, final Object par) {
        setDynProcCompRatio(14, serviceName, par);
    }
    /**
     * Set dynamic processing channel 15
     *
     * @param par - value
     */
    public void setDynProcCompRatio_15(final String serviceName, final Object par) {
        setDynProcCompRatio(15, serviceName, par);
    }
    private void setDynProcCompRatio(final int channel, final String serviceName, final Object par) {
        // Integer.MAX_VALUE from getNewIntVal means nothing is to be sent. Accepted ratios are 0
        // to 8, and the last reported ratio is passed as the current value.
        int newVal = DensiteByteParser.getNewIntVal(serviceName, ((Integer) par).intValue(), dynaProcCompRatio[channel], 0, 8);
        if (newVal == Integer.MAX_VALUE) return;
        // The compression ratio is byte 6 of the channel settings block.
        setDynaProcChannel(channel, 6, (byte) newVal, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[channel]);
    }
    /**
     * Set dynamic processing channel 0
     *
     * @param par - value
     */
    public void setDynProcExpTh_0(final String serviceName, final Object par) {
        // Expansion thresholds are handled by the parameter entry and never touch dynaProcBytes
        // here.
        dynaProcExpTh[0].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 1
     *
     * @param par - value
     */
    public void setDynProcExpTh_1(final String serviceName, final Object par) {
        dynaProcExpTh[1].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 2
     *
     * @param par - value
     */
    public void setDynProcExpTh_2(final String serviceName, final Object par) {
        dynaProcExpTh[2].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 3
     *
     * @param par - value
     */
    public void setDynProcExpTh_3(final String serviceName, final Object par) {
        dynaProcExpTh[3].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 4
     *
     * @param par - value
     */
    public void setDynProcExpTh_4(final String serviceName, final Object par) {
        dynaProcExpTh[4].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 5
     *
     * @param par - value
     */
    public void setDynProcExpTh_5(final String serviceName, final Object par) {
        dynaProcExpTh[5].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 6
     *
     * @param par - value
     */
    public void setDynProcExpTh_6(final String serviceName, final Object par) {
        dynaProcExpTh[6].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 7
     *
     * @param par - value
     */
    public void setDynProcExpTh_7(final String serviceName, final Object par) {
        dynaProcExpTh[7].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 8
     *
     * @param par - value
     */
    public void setDynProcExpTh_8(final String serviceName, final Object par) {
        dynaProcExpTh[8].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 9
     *
     * @param par - value
     */
    public void setDynProcExpTh_9(final String serviceName, final Object par) {
        dynaProcExpTh[9].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 10
     *
     * @param par - value
     */
    public void setDynProcExpTh_10(final String serviceName, final Object par) {
        dynaProcExpTh[10].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 11
     *
     * @param par - value
     */
    public void setDynProcExpTh_11(final String serviceName, final Object par) {
        dynaProcExpTh[11].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 12
     *
     * @param par - value
     */
    public void setDynProcExpTh_12(final String serviceName, final Object par) {
        dynaProcExpTh[12].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 13
     *
     * @param par - value
     */
    public void setDynProcExpTh_13(final String serviceName, final Object par) {
        dynaProcExpTh[13].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 14
     *
     * @param par - value
     */
    public void setDynProcExpTh_14(final String serviceName, final Object par) {
        dynaProcExpTh[14].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 15
     *
     * @param par - value
     */
    public void setDynProcExpTh_15(final String serviceName, final Object par) {
        dynaProcExpTh[15].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 0
     *
     * @param par - value
     */
    public void setDynProcExpRatio_0(final String serviceName, final Object par) {
        setDynProcExpRatio(0, serviceName, par);
    }
    /**
     * Set dynamic processing channel 1
     *
     * @param par - value
     */
    public void setDynProcExpRatio_1(final String serviceName, final Object par) {
        setDynProcExpRatio(1, serviceName, par);
    }
    /**
     * Set dynamic processing channel 2
     *
     * @param par - value
     */
    public void setDynProcExpRatio_2(final String serviceName, final Object par) {
        setDynProcExpRatio(2, serviceName, par);
    }
    /**
     * Set dynamic processing channel 3
     *
     * @param par - value
     */
    public void setDynProcExpRatio_3(final String serviceName, final Object par) {
        setDynProcExpRatio(3, serviceName, par);
    }
    /**
     * Set dynamic processing channel 4
     *
     * @param par - value
     */
    public void setDynProcExpRatio_4(final String serviceName, final Object par) {
        setDynProcExpRatio(4, serviceName, par);
    }
    /**
     * Set dynamic processing channel 5
     *
     * @param par - value
     */
    public void setDynProcExpRatio_5(final String serviceName, final Object par) {
        setDynProcExpRatio(5, serviceName, par);
    }
    /**
     * Set dynamic processing channel 6
     *
     * @param par - value
     */
    public void setDynProcExpRatio_6(final String serviceName, final Object par) {
        setDynProcExpRatio(6, serviceName, par);
    }
    /**
     * Set dynamic processing channel 7
     *
     * @param par - value
     */
    public void setDynProcExpRatio_7(final String serviceName, final Object par) {
        setDynProcExpRatio(7, serviceName, par);
    }
    /**
     * Set dynamic processing channel 8
     *
     * @param par - value
     */
    public void setDynProcExpRatio_8(final String serviceName, final Object par) {
        setDynProcExpRatio(8, serviceName, par);
    }
    /**
     * Set dynamic processing channel 9
     *
     * @param par - value
     */
    public void setDynProcExpRatio_9(final String serviceName, final Object par) {
        setDynProcExpRatio(9, serviceName, par);
    }
    /**
     * Set dynamic processing channel 10
     *
     * @param par - value
     */
    public void setDynProcExpRatio_10(final String serviceName, final Object par) {
        setDynProcExpRatio(10, serviceName, par);
    }
    /**
     * Set dynamic processing channel 11
     *
     * @param par - value
     */
    public void setDynProcExpRatio_11(final String serviceName, final Object par) {
        setDynProcExpRatio(11, serviceName, par);
    }
    /**
     * Set dynamic processing channel 12
     *
     * @param par - value
     */
    public void setDynProcExpRatio_12(final String serviceName, final Object par) {
        setDynProcExpRatio(12, serviceName, par);
    }
    /**
     * Set dynamic processing channel 13
     *
     * @param par - value
     */
    public void setDynProcExpRatio_13(final String serviceName, final Object par) {
        setDynProcExpRatio(13, serviceName, par);
    }
    /**
     * Set dynamic processing channel 14
     *
     * @param par - value
     */
    public void setDynProcExpRatio_14(final String serviceName, final Object par) {
        setDynProcExpRatio(14, serviceName, par);
    }
    /**
     * Set dynamic processing channel 15
     *
     * @param par - value
     */
    public void setDynProcExpRatio_15(final String serviceName, final Object par) {
        setDynProcExpRatio(15, serviceName, par);
    }
    private void setDynProcExpRatio(final int channel, final String serviceName, final Object par) {
        // Same 0 to 8 range as the compression ratio, checked against the last reported expansion
        // ratio.
        int newVal = DensiteByteParser.getNewIntVal(serviceName, ((Integer) par).intValue(), dynaProcExpRatio[channel], 0, 8);
        if (newVal == Integer.MAX_VALUE) return;
        // The expansion ratio is byte 8 of the channel settings block.
        setDynaProcChannel(channel, 8, (byte) newVal, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[channel]);
    }
    /**
     * Update one byte of the dynamic processing settings of a channel and send them to the card.
     * While the channel settings are still unknown, they are requested from the card instead.
     */
    public void setDynaProcChannel(int ch, int index, byte value, final String serviceName) {
        // When the settings of this channel have not been received from the card yet, the
        // requested value is not stored or sent. Only a read request goes out, so the caller has
        // to set the value again once the card has answered.
        if (dynaProcBytes[ch] != null) {
            // The index must be below the length of the stored array for this channel. The ratio
            // setters use 6 and 8, so the array needs at least 9 bytes.
            dynaProcBytes[ch][index] = value;
            sendDynaProcMsg(ch, serviceName);
        } else {
            // A 3-byte read request: the header bytes, then the channel number.
            byte message[] = new byte[3];
            message[0] = (byte) 0x15;
            message[1] = (byte) 0x00;
            message[2] = (byte) ch;
            // 5376 is 0x1500, the same value as the two header bytes above; 5378 and 5506 below
            // pair with their headers the same way.
            setCommand(5376, message, serviceName, true);
        }
    }
    /**
     * Set dynamic processing channel 0
     *
     * @param par - value
     */
    public void setDynProcGain_0(final String serviceName, final Object par) {
        // Gain is handled by the parameter entry, like the thresholds.
        dynaProcDynaGain[0].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 1
     *
     * @param par - value
     */
    public void setDynProcGain_1(final String serviceName, final Object par) {
        dynaProcDynaGain[1].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 2
     *
     * @param par - value
     */
    public void setDynProcGain_2(final String serviceName, final Object par) {
        dynaProcDynaGain[2].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 3
     *
     * @param par - value
     */
    public void setDynProcGain_3(final String serviceName, final Object par) {
        dynaProcDynaGain[3].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 4
     *
     * @param par - value
     */
    public void setDynProcGain_4(final String serviceName, final Object par) {
        dynaProcDynaGain[4].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 5
     *
     * @param par - value
     */
    public void setDynProcGain_5(final String serviceName, final Object par) {
        dynaProcDynaGain[5].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 6
     *
     * @param par - value
     */
    public void setDynProcGain_6(final String serviceName, final Object par) {
        dynaProcDynaGain[6].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 7
     *
     * @param par - value
     */
    public void setDynProcGain_7(final String serviceName, final Object par) {
        dynaProcDynaGain[7].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 8
     *
     * @param par - value
     */
    public void setDynProcGain_8(final String serviceName, final Object par) {
        dynaProcDynaGain[8].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 9
     *
     * @param par - value
     */
    public void setDynProcGain_9(final String serviceName, final Object par) {
        dynaProcDynaGain[9].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 10
     *
     * @param par - value
     */
    public void setDynProcGain_10(final String serviceName, final Object par) {
        dynaProcDynaGain[10].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 11
     *
     * @param par - value
     */
    public void setDynProcGain_11(final String serviceName, final Object par) {
        dynaProcDynaGain[11].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 12
     *
     * @param par - value
     */
    public void setDynProcGain_12(final String serviceName, final Object par) {
        dynaProcDynaGain[12].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 13
     *
     * @param par - value
     */
    public void setDynProcGain_13(final String serviceName, final Object par) {
        dynaProcDynaGain[13].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 14
     *
     * @param par - value
     */
    public void setDynProcGain_14(final String serviceName, final Object par) {
        dynaProcDynaGain[14].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Set dynamic processing channel 15
     *
     * @param par - value
     */
    public void setDynProcGain_15(final String serviceName, final Object par) {
        dynaProcDynaGain[15].setParameterValue(serviceName, (Integer) par);
    }
    /**
     * Send dynamic processing message to card
     *
     * @param ch          - channel number
     * @param serviceName - service name
     */
    private void sendDynaProcMsg(int ch, final String serviceName) {
        // The header takes 3 bytes (two command bytes and the channel), and the channel settings
        // follow.
        byte message[] = new byte[12];
        message[0] = (byte) 0x15;
        message[1] = (byte) 0x02;
        message[2] = (byte) ch;

        // Byte 0 of the stored channel settings is skipped and the rest is copied from message[3]
        // on. The message is 12 bytes, so the stored array may hold at most 10 bytes: 3 + (10 - 1)
        // = 12. With 10 bytes, stored index 6 (compression ratio) lands in message[8] and index 8
        // (expansion ratio) in message[10].
        System.arraycopy(dynaProcBytes[ch], 1, message, 3, dynaProcBytes[ch].length - 1);
        // 5378 is 0x1502, matching the header bytes 0x15 0x02.
        setCommand(5378, message, serviceName, false);
    }
    /**
     * Parse UpDown Mix Mode Param
     *
     * @param cmdData   - command data to parse
     * @param exportMap - map where the data will be saved after the parsing
     * @return boolean - notify message
     */
    private boolean _1581(byte[] cmdData, HashMap exportMap) {
        // Only modes 0 to 2 are taken, which is the same range setUpDnMixMode sends. Any other
        // byte leaves the cached mode alone and exports nothing.
        if (cmdData[0] >= 0 && cmdData[0] <= 2) {
            if (upDnMixValue != cmdData[0]) {
                upDnMixValue = cmdData[0];
                // IntegerParams is indexed by the mode, which was range-checked above.
                exportMap.put("aUpDownMixMode", ServiceConstants.IntegerParams[upDnMixValue]);
                return true;
            }
        }
        return false;
    }
    /**
     * Set Up Down Mix Mode.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setUpDnMixMode(String serviceName, final Object par) {
        // The accepted range 0 to 2 matches what _1581 will take back from the card.
        int newVal = DensiteByteParser.getNewIntVal(serviceName, ((Integer) par).intValue(), upDnMixValue, 0, 2);
        if (newVal == Integer.MAX_VALUE) return;

        byte message[] = new byte[3];
        message[0] = (byte) 0x15;
        message[1] = (byte) 0x82;
        message[2] = (byte) newVal;
        // The fixed parameter key is passed here, not the caller's serviceName.
        setCommand(5506, message, "aUpDownMixMode", false);
    }
    /**
     * Parse serial number information.
     *
     * @param command   - command data to parse
     * @param exportMap - map where the data will be saved after the parsing
     * @return boolean - notify message
     */
    private boolean _0104(MTDensiteCommand command, HashMap exportMap) {
        // A null result means the message could not be parsed as a serial number, and nothing is
        // exported.
        String serialParts[] = DensiteByteParser.parseSerialNumber(command.message);
        if (serialParts != null) {
            // The four parts are joined as first two, dash, last two. For example, parts "AB",
            // "12", "34" and "56" give "AB12-3456".
            exportMap.put("serialNumber", new MTParameter(serialParts[0] + serialParts[1] + "-" + serialParts[2] + serialParts[3], 1, true, 1));
            return true;
        }
        return false;
    }
    /**
     * Parse Channel status parameter
     *
     * @param cmdData   - command data to parse
     * @param exportMap - map where the data will be saved after the parsing
     * @return boolean - notify message
     */
    private boolean _1071(byte[] cmdData, HashMap exportMap) {
        // The channel byte is expected in 0 to 7, the size of validChannels and CH_STATUS.
        int i = checkRange(cmdData[0], 0, 7);
        // For a channel not marked valid, the status is exported with a null value. The method
        // always returns true, so every channel status message is notified.
        exportMap.put(CH_STATUS[i], new MTParameter(validChannels[i] ? cmdData : null, 1, true, 1));
        return true;
    }
    /**
     * Parse Option Status parameter
     *
     * @param cmdData   - command data to parse
     * @param exportMap - map where the data will be saved after the parsing
     * @return boolean - notify message
     */
    private boolean _10B1(byte[] cmdData, HashMap exportMap) {
        // Option byte bits: 0 IAP, 1 up/down mix, 2 decoder and 5 DUP701 (below 310 only), 3 and 4
        // encoder E and D (300 to 309 only), 6 LM100 (300 and up). For example, 0x43 sets bits 0,
        // 1 and 6.
        int tmpvalue = cmdData[0] & 0x1;
        if (option_iap != tmpvalue) {
            option_iap = tmpvalue;
            // Each option is exported only when its bit differs from the cached state.
            exportMap.put("dIAPStatus", ServiceConstants.IntegerParams[option_iap]);
        }

        tmpvalue = (cmdData[0] >> 1) & 0x1;
        if (option_mix != tmpvalue) {
            option_mix = tmpvalue;
            exportMap.put("dUpDownMixStatus", ServiceConstants.IntegerParams[option_mix]);
        }

        // From version 310 on, bit 2 is ignored and the option is reported as present.
        if (serviceVersion < 310) {
            tmpvalue = (cmdData[0] >> 2) & 0x1;
        } else {
            tmpvalue = 1;
        }
        // The cached value is compared with the bit chosen for this version, so a version change
        // can also cause an export.
        if (option_dDec != tmpvalue) {
            option_dDec = tmpvalue;
            exportMap.put("dDOLBY_DECStatus", ServiceConstants.IntegerParams[tmpvalue]);
        }

        // From version 310 on, bit 5 is ignored and the option is reported as present.
        if (serviceVersion < 310) {
            tmpvalue = (cmdData[0] >> 5) & 0x1;
        } else {
            tmpvalue = 1;
        }
        if (option_dup != tmpvalue) {
            option_dup = tmpvalue;
            exportMap.put("dDUP701Status", ServiceConstants.IntegerParams[tmpvalue]);
        }

        // From version 310 on, and below 300, both encoder statuses are fixed values. They are
        // exported on every message, not only on change. Only versions 300 to 309 read them from
        // bits 3 and 4.
        if (serviceVersion >= 310) {
            option_dEncE = 1;
            option_dEncD = 1;
            exportMap.put("dDOLBY_ENCEStatus", ServiceConstants.IntegerParams[option_dEncE]);
            exportMap.put("dDOLBY_ENCDStatus", ServiceConstants.IntegerParams[option_dEncD]);
        } else if (serviceVersion >= 300) {
            tmpvalue = (cmdData[0] >> 3) & 0x1;
            if (option_dEncE != tmpvalue) {
                option_dEncE = tmpvalue;
                exportMap.put("dDOLBY_ENCEStatus", ServiceConstants.IntegerParams[tmpvalue]);
            }
            tmpvalue = (cmdData[0] >> 4) & 0x1;
            if (option_dEncD != tmpvalue) {
                option_dEncD = tmpvalue;
                exportMap.put("dDOLBY_ENCDStatus", ServiceConstants.IntegerParams[tmpvalue]);
            }
        } else {
            option_dEncE = 0;
            option_dEncD = 0;
            exportMap.put("dDOLBY_ENCEStatus", ServiceConstants.IntegerParams[option_dEncE]);
            exportMap.put("dDOLBY_ENCDStatus", ServiceConstants.IntegerParams[option_dEncD]);
        }

        // LM100 is read from bit 6 only from version 300 on. Below that it is forced off and
        // exported on every message.
        if (serviceVersion >= 300) {
            tmpvalue = (cmdData[0] >> 6) & 0x1;
            if (option_LM100 != tmpvalue) {
                option_LM100 = tmpvalue;
                exportMap.put("dLM100Status", ServiceConstants.IntegerParams[tmpvalue]);
            }
        } else {
            option_LM100 = 0;
            exportMap.put("dLM100Status", ServiceConstants.IntegerParams[option_LM100]);
        }
        // Always true, because the version-forced statuses above are exported on every message.
        return true;
    }
    /**
     * Parse data out mixer parameters
     *
     * @param cmdData   - command data to parse
     * @param exportMap - map where the data will be saved after the parsing
     * @return boolean - notify message
     */
    private boolean _1076(byte[] cmdData, Map exportMap) {
        boolean update;
        // The channel byte carries an offset of 0x10, so 0x13 is channel 3. The data must hold at
        // least 9 bytes: the channel, 4 source ID bytes, then 4 destination ID bytes.
        int ch = checkRange(cmdData[0] - 0x10, 0, 7);

        // Bit 7 of the first source ID byte is the source overwrite flag, not part of the ID. Bit
        // 7 of cmdData[5] is the destination flag.
        int tmpValue = (cmdData[1] >> 7) & 1;

        // SrcID Overwrite
        if (mixerOutSrcID_Overwrite[ch] != tmpValue) {
            mixerOutSrcID_Overwrite[ch] = tmpValue;
            exportMap.put(MIXER_OUT_SRC_ID_OVERWRITE[ch], ServiceConstants.IntegerParams[mixerOutSrcID_Overwrite[ch]]);
        }

        // SrcID
        update = false;
        for (int i = 0; i < 4; i++) {
            // Both sides are masked with 0x7F, so a change in the overwrite bit alone does not
            // count as an ID change. For example, 0x85 against a stored 0x05 is equal.
            if ((mixerSrc[ch][i] & 0x7F) != (cmdData[1 + i] & 0x7F)) {
                update = true;
            }
            // Bytes are stored masked even when nothing changed, so the cache never holds the
            // overwrite bit.
            mixerSrc[ch][i] = (byte) (cmdData[1 + i] & 0x7F);
        }
        if (update) {
            // The source IDs are exported only when a masked byte changed. A flag-only change is
            // covered by the export above.
            exportMap.put(MIXER_SRC_ID[ch], new MTParameter(mixerSrc[ch], 1, true, 1));
        }

        //  DstID Overwrite
        tmpValue = (cmdData[5] >> 7) & 1;
        // The destination flag is handled like the source flag, with -1 forcing the first export.
        if (mixerOutDstID_Overwrite[ch] != tmpValue) {
            mixerOutDstID_Overwrite[ch] = tmpValue;
            exportMap.put(MIXER_OUT_DST_ID_OVERWRITE[ch], ServiceConstants.IntegerParams[mixerOutDstID_Overwrite[ch]]);
        }

        // DstID
        update = false;
        for (int i = 0; i < 4; i++) {
            if ((mixerDst[ch][i] & 0x7F) != (cmdData[5 + i] & 0x7F)) {
                update = true;
            }
            mixerDst[ch][i] = (byte) (cmdData[5 + i] & 0x7F);
        }
        if (update) {
            // Exported only when a masked destination byte changed.
            exportMap.put(MIXER_DST_ID[ch], new MTParameter(mixerDst[ch], 1, true, 1));
        }
        // Always true, even when no entry was added to the map.
        return true;
    }
// -----------------------------------------------------------------------------------------------------------------

    /**
     * Set Mixer Output Source ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerSRC_0(String serviceName, final Object par) {
        // par must be a byte array holding the 4 source ID bytes. Any other type throws on the
        // cast.
        setMixerSRC(0, serviceName, (byte[]) par);
    }
    /**
     * Set Mixer Output Source ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerSRC_1(String serviceName, final Object par) {
        setMixerSRC(1, serviceName, (byte[]) par);
    }
    /**
     * Set Mixer Output Source ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerSRC_2(String serviceName, final Object par) {
        setMixerSRC(2, serviceName, (byte[]) par);
    }
    /**
     * Set Mixer Output Source ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerSRC_3(String serviceName, final Object par) {
        setMixerSRC(3, serviceName, (byte[]) par);
    }
    /**
     * Set Mixer Output Source ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerSRC_4(String serviceName, final Object par) {
        setMixerSRC(4, serviceName, (byte[]) par);
    }
    /**
     * Set Mixer Output Source ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerSRC_5(String serviceName, final Object par) {
        setMixerSRC(5, serviceName, (byte[]) par);
    }
    /**
     * Set Mixer Output Source ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerSRC_6(String serviceName, final Object par) {
        setMixerSRC(6, serviceName, (byte[]) par);
    }
    /**
     * Set Mixer Output Source ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerSRC_7(String serviceName, final Object par) {
        setMixerSRC(7, serviceName, (byte[]) par);
    }
    /**
     * The serviceName is not passed on. The message is built only from the channel, the cached
     * flags and the IDs.
     */
    private void setMixerSRC(final int ch, String serviceName, byte[] src) {
        // The new source is sent together with the cached destination and both cached overwrite
        // flags. The cache itself is only updated when _1076 parses the card's next mixer report.
        sendMixerIDMessage(ch, mixerOutSrcID_Overwrite[ch], mixerOutDstID_Overwrite[ch], src, mixerDst[ch]);
    }
//-----------------------------------------------------------------------------------------------------------------

    /**
     * Set Mixer Output Destination ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerDST_0(String serviceName, final Object par) {
        // par must be a byte array holding the 4 destination ID bytes.
        setMixerDST(0, serviceName, (byte[]) par);
    }
    /**
     * Set Mixer Output Destination ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerDST_1(String serviceName, final Object par) {
        setMixerDST(1, serviceName, (byte[]) par);
    }
    /**
     * Set Mixer Output Destination ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerDST_2(String serviceName, final Object par) {
        setMixerDST(2, serviceName, (byte[]) par);
    }
    /**
     * Set Mixer Output Destination ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerDST_3(String serviceName, final Object par) {
        setMixerDST(3, serviceName, (byte[]) par);
    }
    /**
     * Set Mixer Output Destination ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerDST_4(String serviceName, final Object par) {
        setMixerDST(4, serviceName, (byte[]) par);
    }
    /**
     * Set Mixer Output Destination ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerDST_5(String serviceName, final Object par) {
        setMixerDST(5, serviceName, (byte[]) par);
    }
    /**
     * Set Mixer Output Destination ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerDST_6(String serviceName, final Object par) {
        setMixerDST(6, serviceName, (byte[]) par);
    }
    /**
     * Set Mixer Output Destination ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerDST_7(String serviceName, final Object par) {
        setMixerDST(7, serviceName, (byte[]) par);
    }
    private void setMixerDST(final int ch, String serviceName, byte[] dst) {
        // The new destination is sent with the cached source and flags. mixerDst is only updated
        // later, by _1076.
        sendMixerIDMessage(ch, mixerOutSrcID_Overwrite[ch], mixerOutDstID_Overwrite[ch], mixerSrc[ch], dst);
    }
//-----------------------------------------------------------------------------------------------------------------

    /**
     * Set Mixer Output Source ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteSrc_0(String serviceName, final Object par) {
        // These delegate with the channel index only. par must be an Integer or the cast throws.
        setMixerOverwriteSrc(0, serviceName, (Integer) par);
    }
    /**
     * Set Mixer Output Source ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteSrc_1(String serviceName, final Object par) {
        setMixerOverwriteSrc(1, serviceName, (Integer) par);
    }
    /**
     * Set Mixer Output Source ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteSrc_2(String serviceName, final Object par) {
        setMixerOverwriteSrc(2, serviceName, (Integer) par);
    }
    /**
     * Set Mixer Output Source ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteSrc_3(String serviceName, final Object par) {
        setMixerOverwriteSrc(3, serviceName, (Integer) par);
    }
    /**
     * Set Mixer Output Source ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteSrc_4(String serviceName, final Object par) {
        setMixerOverwriteSrc(4, serviceName, (Integer) par);
    }
    /**
     * Set Mixer Output Source ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteSrc_5(String serviceName, final Object par) {
        setMixerOverwriteSrc(5, serviceName, (Integer) par);
    }
    /**
     * Set Mixer Output Source ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteSrc_6(String serviceName, final Object par) {
        setMixerOverwriteSrc(6, serviceName, (Integer) par);
    }
    /**
     * Set Mixer Output Source ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteSrc_7(String serviceName, final Object par) {
        setMixerOverwriteSrc(7, serviceName, (Integer) par);
    }
//-----------------------------------------------------------------------------------------------------------------

    /**
     * Set Mixer Output Destination ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteDst_0(String serviceName, final Object par) {
        // The same delegation as the source flag setters, for the destination flag.
        setMixerOverwriteDst(0, serviceName, (Integer) par);
    }
    /**
     * Set Mixer Output Destination ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteDst_1(String serviceName, final Object par) {
        setMixerOverwriteDst(1, serviceName, (Integer) par);
    }
    /**
     * Set Mixer Output Destination ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteDst_2(String serviceName, final Object par) {
        setMixerOverwriteDst(2, serviceName, (Integer) par);
    }
    /**
     * Set Mixer Output Destination ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteDst_3(String serviceName, final Object par) {
        setMixerOverwriteDst(3, serviceName, (Integer) par);
    }


    public void setMixerOverwriteDst_4(String type, Object val) {
        setMixerOverwriteDst(4, type, ((Integer) val).intValue());
    }
    public void setMixerOverwriteDst_5(String type, Object val) {
        setMixerOverwriteDst(5, type, ((Integer) val).intValue());
    }
    public void setMixerOverwriteDst_6(String type, Object val) {
        setMixerOverwriteDst(6, type, ((Integer) val).intValue());
    }
    public void setMixerOverwriteDst_7(String type, Object val) {
        setMixerOverwriteDst(7, type, ((Integer) val).intValue());
    }
    private void setMixerOverwriteSrc(int ch, String type, int val) {
        val = DensiteByteParser.getNewIntVal(type, val,
                mixerOutSrcID_Overwrite[ch], 0, 1);

        // Integer.MAX_VALUE from getNewIntVal means there is no value to apply, and nothing is
        // sent.
        if (val == Integer.MAX_VALUE) {
            return;
        }

        // The destination flag is taken from its stored value, so both overwrite bits are always
        // sent together.
        sendMixerIDMessage(ch, val, mixerOutDstID_Overwrite[ch], mixerSrc[ch],
                mixerDst[ch]);
    }
    private void setMixerOverwriteDst(int ch, String type, int val) {
        val = DensiteByteParser.getNewIntVal(type, val,
                mixerOutDstID_Overwrite[ch], 0, 1);

        if (val == Integer.MAX_VALUE) {
            return;
        }

        sendMixerIDMessage(ch, mixerOutSrcID_Overwrite[ch], val, mixerSrc[ch],
                mixerDst[ch]);
    }
    /**
     * The 11-byte frame is the command pair 0x10 0x77, then the channel as ch + 0x10 (channel 4
     * gives 0x14), then 4 source bytes and 4 destination bytes.
     */
    private void sendMixerIDMessage(int ch, int overwriteS, int overwriteD,
            byte[] src, byte[] dst) {
        byte[] msg = new byte[11];
        msg[0] = 0x10;
        msg[1] = 0x77;
        msg[2] = (byte) (ch + 0x10);

        for (int i = 0; i < 4; i++) {
            msg[3 + i] = src[i];
            msg[7 + i] = dst[i];
        }

        // The overwrite flags live in bit 7 of the first source and destination bytes
        msg[3] = DensiteByteParser.insertBitInByte(msg[3], overwriteS, 7);
        msg[7] = DensiteByteParser.insertBitInByte(msg[7], overwriteD, 7);

        setCommand(0x1077, msg, MIXER_OUT_SRC_ID_OVERWRITE[ch], false);
    }
    /**
     * The stored no-signal bytes feed both the alarm log and the per-channel status.
     */
    private boolean _0081(MTDensiteCommand message, HashMap exMap) {
        nsBytes = message.message;
        processNSLog(exMap);
        processInputStatus(exMap);
        return true;
    }
    private void processNSLog(HashMap exMap) {
        // Returns until the no-signal bytes, the A-bus detection and the rear type have all
        // arrived. The 0x1181 handler calls this again once the rear type is set.
        if ((nsBytes == null) || (abusDetect[0] == -1) || (rearType == -1)) {
            return;
        }

        boolean[] changed = { false, false, false, false, false, false, false,
                false };
        int num = 0;

        for (int i = 0; i < 8; i++) {
            int logVal = -1;

            if (!validChannels[i]) {
                logVal = -1;
            } else {
                // Byte 0 holds one no-signal bit per input channel 0..7. An invalid channel logs
                // -1 rather than a bit value.
                logVal = (nsBytes[0] & (1 << i)) == 0 ? 0 : 1;
            }

            if (isInputChPresent(i) && (logID_NSD_S[i] != logVal)) {
                logID_NSD_S[i] = logVal;
                changed[i] = true;
                num++;
            }
        }

        // Only the changed channels are dispatched, as one batch in channel order.
        if (num > 0) {
            ServiceAlarm2[] alarms = new ServiceAlarm2[num];
            int[] vals = new int[num];
            int idx = 0;

            for (int i = 0; i < 8; i++) {
                if (changed[i]) {
                    alarms[idx] = alrmInStatus[i];
                    vals[idx] = logID_NSD_S[i];
                    idx++;
                }
            }

            dispatchAlarms(alarms, vals);
        }

        num = 0;

        for (int i = 0; i < 8; i++) {
            // The changed flags are reused for the A-bus pass, so they are cleared here before the
            // second pass.
            changed[i] = false;

            int logVal = -1;

            // With no A-bus detected, all eight A-bus channels log -1 whatever byte 1 holds.
            if (abusDetect[2] == 0) {
                logVal = -1;
            } else {
                logVal = (nsBytes[1] & (1 << i)) == 0 ? 0 : 1;
            }

            if (logID_NSD_ABus_S[i] != logVal) {
                logID_NSD_ABus_S[i] = logVal;
                changed[i] = true;
                num++;
            }
        }

        if (num > 0) {
            ServiceAlarm2[] alarms = new ServiceAlarm2[num];
            int[] vals = new int[num];
            int idx = 0;

            for (int i = 0; i < 8; i++) {
                if (changed[i]) {
                    alarms[idx] = alrmAbusInStatus[i];
                    vals[idx] = logID_NSD_ABus_S[i];
                    idx++;
                }
            }

            dispatchAlarms(alarms, vals);
        }
    }
    protected boolean isInputChPresent(int ch) {
        return true;
    }
    private void processOVLog(HashMap exMap) {
        boolean sendOvProc = false;
        boolean sendOvMix = false;
        boolean sendOvMixAB = false;
        boolean[] changed = { false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false };
        int num = 0;

        // Overload bits go to indices 0..7 from byte 0 (inputs) and 8..15 from byte 1 (A-bus),
        // using the same rules as the no-signal log.
        for (int i = 0; i < 8; i++) {
            int logVal = -1;

            if (!validChannels[i]) {
                logVal = -1;
            } else {
                logVal = (ovProcByte[0] & (1 << i)) == 0 ? 0 : 1;
            }

            if (isProcChPresent(i) && (logID_OV_PROC_S[i] != logVal)) {
                logID_OV_PROC_S[i] = logVal;
                changed[i] = true;
                num++;
                sendOvProc = true;
            }
        }

        for (int i = 0; i < 8; i++) {
            int logVal = -1;

            if (abusDetect[2] == 0) {
                logVal = -1;
            } else {
                logVal = (ovProcByte[1] & (1 << i)) == 0 ? 0 : 1;
            }

            if (logID_OV_PROC_S[8 + i] != logVal) {
                logID_OV_PROC_S[8 + i] = logVal;
                changed[8 + i] = true;
                num++;
                sendOvProc = true;
            }
        }

        if (num > 0) {
            ServiceAlarm2[] alarms = new ServiceAlarm2[num];
            int[] vals = new int[num];
            int idx = 0;

            for (int i = 0; i < 16; i++) {
                if (changed[i]) {
                    alarms[idx] = alrmOverloadProc[i];
                    vals[idx] = logID_OV_PROC_S[i];
                    idx++;
                }
            }

            dispatchAlarms(alarms, vals);
        }

        num = 0;

        for (int i = 0; i < 8; i++) {
            changed[i] = false;

            int logVal = -1;

            if (!validChannelsOut[i]) {
                logVal = -1;
            } else {
                // The & 0x1 mask drops the sign bits that >> copies in from a negative byte, so
                // bit 7 reads as 0 or 1.
                logVal = (ovProcByte[2] >> i) & 0x1;
            }

            if (isMixerChannelPresent(i) && (logID_OV_Mixer_S[i] != logVal)) {
                logID_OV_Mixer_S[i] = logVal;
                changed[i] = true;
                num++;
                sendOvMix = true;
            }
        }

        if (num > 0) {
            ServiceAlarm2[] alarms = new ServiceAlarm2[num];
            int[] vals = new int[num];
            int idx = 0;

            for (int i = 0; i < 8; i++) {
                if (changed[i]) {
                    alarms[idx] = alrmOverloadMixer[i];
                    vals[idx] = logID_OV_Mixer_S[i];
                    idx++;
                    sendOvMix = true;
                }
            }

            dispatchAlarms(alarms, vals);
        }

        num = 0;

        for (int i = 0; i < 8; i++) {
            changed[i] = false;

            int logVal = -1;

            // Byte 3 carries two bits per mixer output for outputs 0..3. Index i/2 picks the
            // output, so bits 2 and 3 both follow validChannelsOut[1].
            if (!validChannelsOut[i / 2]) {
                logVal = -1;
            } else {
                logVal = (ovProcByte[3] >> i) & 0x1;
            }

            if (isMixerChannelPresent(i) && (logID_OV_Mixer_AB_S[i] != logVal)) {
                logID_OV_Mixer_AB_S[i] = logVal;
                changed[i] = true;
                num++;
                sendOvMixAB = true;
            }
        }

        // Byte 4 covers outputs 4..7 at indices 8..15. For example j = 13 checks
        // validChannelsOut[6].
        for (int i = 0, j = 8; i < 8; i++, j++) {
            changed[j] = false;

            int logVal = -1;

            if (!validChannelsOut[j / 2]) {
                logVal = -1;
            } else {
                logVal = (ovProcByte[4] >> i) & 0x1;
            }

            if (isMixerChannelPresent(j / 2)
                    && (logID_OV_Mixer_AB_S[j] != logVal)) {
                logID_OV_Mixer_AB_S[j] = logVal;
                changed[j] = true;
                num++;
                sendOvMixAB = true;
            }
        }

        if (num > 0) {
            ServiceAlarm2[] alarms = new ServiceAlarm2[num];
            int[] vals = new int[num];
            int idx = 0;

            for (int i = 0; i < 16; i++) {
                if (changed[i]) {
                    alarms[idx] = alrmOverloadMixer_AB[i];
                    vals[idx] = logID_OV_Mixer_AB_S[i];
                    idx++;
                }
            }

            dispatchAlarms(alarms, vals);
        }

        // The full array is published only when at least one element of it changed.
        if (sendOvProc) {
            exMap.put("aOverloadProc", new MTParameter(logID_OV_PROC_S, 1,
                    true, 1));
        }

        if (sendOvMix) {
            exMap.put("aOverloadMixer", new MTParameter(logID_OV_Mixer_S, 1,
                    true, 1));
        }

        if (sendOvMixAB) {
            exMap.put("aOverloadMixerAB", new MTParameter(logID_OV_Mixer_AB_S,
                    1, true, 1));
        }
    }
    protected boolean isProcChPresent(int ch) {
        return true;
    }
    protected boolean isMixerChannelPresent(int ch) {
        return true;
    }
    private boolean _008F(MTDensiteCommand message, HashMap exMap) {
        ovProcByte = message.message;

        // The bytes are kept even when the rear type is unknown, so the 0x1181 handler can process
        // them later.
        if (rearType != -1) {
            processOVLog(exMap);
        }

        return true;
    }
    /**
     * Checks run in priority order: rear value 6 gives 3, an invalid channel gives 4, an AES error
     * of 5 on the channel's pair gives 5, and otherwise the no-signal bit gives 1 or 0.
     */
    private int getChannelStatus(int ch) {
        if (rearVal == 6) {
            return 3;
        }

        if (!validChannels[ch]) {
            return 4;
        }

        if (chst_aes_error[ch / 2] == 5) {
            return 5;
        }

        boolean ns = (nsBytes[0] & (1 << ch)) == 0 ? false : true;

        if (ns) {
            return 1;
        } else {
            return 0;
        }
    }
    private int getChannelStatus2(int ch) {
        if (abusDetect[2] == 0) {
            return 4;
        }

        // Channels 8..15 map to bits 0..7 of byte 1. For example channel 10 reads bit 2.
        return (nsBytes[1] & (1 << (ch - 8))) == 0 ? 0 : 1;
    }
    private void processInputStatus(HashMap exMap) {
        // Nothing is published until all card data has been received.
        if (!allDataReady) {
            return;
        }

        int val = 0;

        for (int i = 0; i < 8; i++) {
            val = getChannelStatus(i);

            if (inStatus_val_int[i] != val) {
                inStatus_val_int[i] = val;
                exMap.put(AUDIO_CH_STATUS[i],
                        ServiceConstants.IntegerParams[val]);
            }
        }

        for (int i = 8; i < 16; i++) {
            val = getChannelStatus2(i);

            if (inStatus_val_int[i] != val) {
                inStatus_val_int[i] = val;
                exMap.put(AUDIO_CH_STATUS[i],
                        ServiceConstants.IntegerParams[val]);
            }
        }
    }
    private boolean _0089(byte[] data, HashMap exMap) {
        int ch = checkRange(data[0], 0, 15);
        int val = checkRange(data[1], 0, 4);

        if (nsdThreshold_val[ch] != val) {
            nsdThreshold_val[ch] = val;
            exMap.put(AUD_NO_SIGNAL_THRESHOLDS[ch],
                    ServiceConstants.IntegerParams[nsdThreshold_val[ch]]);
            return true;
        }

        return false;
    }
    private boolean _008C(byte[] data, HashMap exMap) {
        int ch = checkRange(data[0], 0, 15);
        // The byte is read as unsigned and is 1-based on the card. 0xFF gives 255 and then 254,
        // and 0 would become -1, which is held at 0.
        int val = data[1] < 0 ? 256 + (int) data[1] : (int) data[1];
        val--;

        if (val < 0) {
            val = 0;
        }

        val = nsDelayParam[ch].getParameterValue(val);

        // Integer.MAX_VALUE from getParameterValue means no value is available, so nothing is
        // published.
        if (val != Integer.MAX_VALUE) {
            exMap.put(AUD_NO_SIGNAL_ALARM_DELAYS[ch], new MTParameter(
                    new Integer(val), 1, true, 1));
            return true;
        }

        return false;
    }
    private boolean _00B6(MTDensiteCommand message, HashMap exMap) {
        int val = checkRange(message.message[0], 0, 24);

        if (zero_dbfs_val != val) {
            zero_dbfs_val = val;
            exMap.put("a0dBFSScaling",
                    ServiceConstants.IntegerParams[zero_dbfs_val]);
        }

        val = checkRange(message.message[1], 0, 24);

        if (zero_dbfs_out_val != val) {
            zero_dbfs_out_val = val;
            exMap.put("a0dBFSScalingOut",
                    ServiceConstants.IntegerParams[zero_dbfs_out_val]);
        }

        return true;
    }
    private boolean _1101(MTDensiteCommand message,
            HashMap exMap) {
        boolean ret = false;

        int val = checkRange(message.message[0], 0, 5);

        if (refSignal != val) {
            refSignal = val;
            exMap.put("avRefOrigin", ServiceConstants.IntegerParams[val]);
            // A changed reference source also changes what the A-bus reference and frame rate
            // checks report, so both are rerun.
            checkAbusRef(exMap);
            checkFrameRate(exMap);
            ret = true;
        }

        // Only service version 300 and later sends the current frame rate in the second byte.
        if (serviceVersion >= 300) {
            val = checkRange(message.message[1], 0, 4);

            if (currentFrameRate != val) {
                currentFrameRate = val;
                exMap.put("dCurrentFrameRate",
                        ServiceConstants.IntegerParams[val]);
                ret = true;
            }
        }

        return ret;
    }
    /**
     * Rear type must be set before the valid-channel masks are rebuilt. The status, no-signal and
     * overload passes are then rerun because they return early or give different results until the
     * rear type is known.
     */
    private boolean _1181(MTDensiteCommand message, HashMap exMap) {
        rearType = checkRange(message.message[0], 0, 7);

        checkRear(exMap);
        processMetaDataConfig_Info(exMap);
        initValidChannels();

        processInputStatus(exMap);
        processNSLog(exMap);

        if (ovProcByte != null) {
            processOVLog(exMap);
        }

        updateInputProcDependents(exMap);

        for (int ch = 0; ch < 8; ch++) {
            updateMixDependents(ch, exMap);
        }

        return true;
    }
    /**
     * Raw values above 1 shift down by one, so raw 2 and raw 1 both become 1, and raw 7 becomes 6.
     * Anything still outside 0..5 becomes 6, which initValidChannels treats as every channel
     * present.
     */
    protected void checkRear(HashMap exMap) {
        if (rearType > 1) {
            // Rear type values above 1 are shifted down by one
            rearType--;
        }

        if ((rearType < 0) || (rearType > 5)) {
            rearType = 6;
        }

        exMap.put("dRearType", ServiceConstants.IntegerParams[rearType]);
    }
    /**
     * Input 0 and outputs 0 and 1 are always valid. The rest depend on the rear type after
     * checkRear.
     */
    protected void initValidChannels() {
        validChannels[0] = true;

        boolean present = (rearType == 0) || (rearType == 1) ||
                (rearType == 2) || (rearType == 4) || (rearType == 6);
        validChannels[7] = validChannels[6] = validChannels[5] = validChannels[4] = validChannels[3] = validChannels[2] = validChannels[1] =
                present;

        validChannelsOut[1] = validChannelsOut[0] = true;

        present = (rearType == 0) || (rearType == 1) ||
                (rearType == 3) || (rearType == 5) || (rearType == 6);
        validChannelsOut[7] = validChannelsOut[6] = validChannelsOut[5] = validChannelsOut[4] = validChannelsOut[3] = validChannelsOut[2] =
                present;
    }
    private boolean _1111(MTDensiteCommand message, HashMap exMap) {
        // The flag is inverted: 0 from the card publishes 1.
        trackingDelay = message.message[0] == 0 ? 1 : 0;
        exMap.put("aTrackDelayAES1",
                ServiceConstants.IntegerParams[trackingDelay]);
        return true;
    }
    private void changeParam(Map exMap, String key, boolean enabled,
            String name) {
        // Reading and replacing the stored parameter happen under the parameters lock, so they are
        // seen as one step.
        synchronized (parameters) {
            MTParameter x = ServiceParamTool.changeParamInfo(
                    (MTParameter) parameters.get(key), enabled, name);

            if (x != null) {
                exMap.put(key, x);
            }
        }
    }
    private boolean _1134(byte[] data, HashMap exMap) {
        int ch = checkRange(data[0], 0, 15);
        // The received array itself is stored, so later writes into audProcBytes also change that
        // array.
        audProcBytes[ch] = data;
        int val = -1;

        // The level byte is passed as unsigned 0..255.
        val = audLevelsParameters[ch].getParameterValue(data[1] < 0 ? data[1] + 256
                : (int) data[1]);

        if (val != Integer.MAX_VALUE) {
            exMap.put(AUDIO_LVL_KEYS[ch], new MTParameter(new Integer(val), 1,
                    true, 1));
        }

        val = (data[2] == 0 ? 0 : 1);

        if (isProcChPresent(ch) && (audProc_mutes[ch] != val)) {
            audProc_mutes[ch] = val;
            exMap.put(AUDIO_MUTE_KEYS[ch], new MTParameter(new Integer(val), 1,
                    true, 1));
            dispatchAlarm(ch_procMute[ch], val);
        }

        val = data[3] == 0 ? 0 : 1;

        if (audProc_inverts[ch] != val) {
            audProc_inverts[ch] = val;
            exMap.put(AUDIO_PHASE_KEYS[ch], new MTParameter(new Integer(val),
                    1, true, 1));
        }

        processAudioProcDelay(ch, exMap, abus_configVal);

        int pair = ch / 2;

        // Each channel pair has one tone flag, read only from the even channel's frame. For
        // example channels 4 and 5 share pair 2.
        if ((ch % 2) == 0) {
            val = data[7] == 0 ? 0 : 1;

            if (isToneChPresent(pair) && (tone_val[pair] != val)) {
                tone_val[pair] = val;
                exMap.put(AUD_TESTS_8[pair],
                        ServiceConstants.IntegerParams[val]);
                dispatchAlarm(alrmTone[pair], val);
            }
        }

        // Copying the lock byte into the partner's stored frame keeps both channels of a pair
        // reporting the same lock state.
        if ((ch % 2) == 0) // the lock byte is shared by both channels of a pair
        {
            audProcBytes[ch + 1][8] = data[8];
        } else {
            audProcBytes[ch - 1][8] = data[8];
        }

        val = audProcBytes[ch][8] == 0 ? 0 : 1;

        if ((audProc_locks[pair] != val)) {
            audProc_locks[pair] = val;
            exMap.put(AUDIO_LOCK_KEYS[pair], new MTParameter(
                    new Integer(val), 1, true, 1));
        }

        return true;
    }
    protected boolean isToneChPresent(int ch) {
        return true;
    }
    /**
     * Bits 0..3 of the first byte each hold one swap flag, one per channel pair.
     */
    private boolean _1137(MTDensiteCommand message, HashMap exMap) {
        for (int i = 0; i < 4; i++) {
            int val = (message.message[0] >> i) & 0x1;

            if (audProc_swaps[i] != val) {
                audProc_swaps[i] = val;
                exMap.put(AUDIO_SWAP_KEYS[i],
                        ServiceConstants.IntegerParams[val]);
            }
        }

        return true;
    }


  private void updateMixDependents(int ch, Map exMap) {
    // Level controls are offered only for PCM outputs, which are values 0 and 4.
    boolean pcm = pcmValueOut[ch] == 0 || pcmValueOut[ch] == 4;
    boolean outEnable = true;
    // Channels 0 and 1 are always enabled. The others are enabled only for rear types 0, 1, 3, 5
    // and 6.
    if (ch > 1){
      outEnable = rearType == 0 || rearType == 1 || rearType == 3 || rearType == 5 || rearType == 6;
    }

    changeParam(exMap, AUD_OP_MODE_KEYS_I[ch], outEnable, null);

    // Mode 0 disables every mix control. Mode 1 uses source A only. Mode 2 uses A and B with a
    // summed level. Modes 3 and 4 use A and B with separate levels.
    switch (mix_mode[ch]){
      case 0:
        changeParam(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_MUTE_MIX_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
        break;
      case 1:
        changeParam(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_LVL_SRC_A_KEYS_I[ch], outEnable && pcm, null);
        changeParam(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_MUTE_MIX_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
        break;
      case 2:
        changeParam(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_MUTE_MIX_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_LEVEL_SUM_KEYS_I[ch], outEnable && pcm, null);
        break;
      case 3:
      case 4:
        changeParam(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_LVL_SRC_A_KEYS_I[ch], outEnable && pcm, null);
        changeParam(exMap, AUD_LVL_SRC_B_KEYS_I[ch], outEnable && pcm, null);
        changeParam(exMap, AUD_MUTE_MIX_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
        break;
    }

    // Fade-out selection is offered only in mode 3.
    boolean autoMixEnabled = mix_mode[ch] == 3;
    changeParam(exMap, OUT_FADE_OUT_SEL_CH_I[ch], autoMixEnabled, null);
  }
  /**
   * This method returns the SRC Selection for a given Bus and Channel
   * @param m The Mixer Source byte
   * @return The Mixer Source Selection
   */
  private int[] getSource(byte m){

    // Bits 4-5 select the source code and the low nibble the channel, so the sign of m never leaks
    // through the 0x03 mask. A code of 3 is treated as 2.
    int src = (m >> 4) & 0x03;
    if (src > 2) src = 2;

    int ch = m & 0x0F;

    // Code 1 is always video. Codes 0 and 2 map to A1 and A2 while abus_status is 2 or less, and
    // swap above that. For example, m = 0x25 gives code 2 and channel 5, which becomes
    // {SRC_A1_IDX, 5} when abus_status is 3.
    if (src == 1){
      src = SRC_V_IDX;
    } else if (src == 0){
      if(abus_status <= 2){
        src = SRC_A1_IDX;
      } else {
        src = SRC_A2_IDX;
      }
    } else {
      if(abus_status <= 2){
        src = SRC_A2_IDX;
      } else {
        src = SRC_A1_IDX;
      }
    }

    return new int[]{src, ch};
  }
  private void updateSrcA(int ch, HashMap exMap){
    // Needs both the bus status from the config message and the stored mixer bytes. Byte 2 holds
    // source A.
    if (abus_status == -1) return;
    if (audMixBytes == null) return;

    int[] srcA = getSource(audMixBytes[ch][2]);
    boolean changed = false;

    if (mix_aBus[ch] != srcA[0]){
      mix_aBus[ch] = srcA[0];
      exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[ch], ServiceConstants.IntegerParams[mix_aBus[ch]]);
      changed = true;
    }

    if (mix_aCh[ch] != srcA[1]){
      mix_aCh[ch] = srcA[1];
      exMap.put(AUD_CH_SEL_SRC_A_KEYS[ch], ServiceConstants.IntegerParams[mix_aCh[ch]]);
      changed = true;
    }

    // Only a source A change refreshes the output audio type.
    if (changed) updateOutAudType(ch, exMap);
  }
  private void updateSrcB(int ch, HashMap exMap){
    if (abus_status == -1) return;
    if (audMixBytes == null) return;

    // Byte 4 holds source B.
    int[] srcB = getSource(audMixBytes[ch][4]);

    if (mix_bBus[ch] != srcB[0]){
      mix_bBus[ch] = srcB[0];
      exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[ch], ServiceConstants.IntegerParams[mix_bBus[ch]]);
    }
    if (mix_bCh[ch] != srcB[1]){
      mix_bCh[ch] = srcB[1];
      exMap.put(AUD_CH_SEL_SRC_B_KEYS[ch], ServiceConstants.IntegerParams[mix_bCh[ch]]);
    }
  }
  private boolean _1141(byte[] data, HashMap exMap) {
    int ch = data[0];
    if (ch < 0 || ch > 7) return false;
    if (data.length != 7) return false;

    // Rows not yet reported stay zero-filled, so getSource reads them as code 0, channel 0. Each
    // reported row holds the caller's array itself, and the write into it below changes that
    // array.
    if (audMixBytes == null) audMixBytes = new byte[8][data.length];
    audMixBytes[ch] = data;

    int val = data[1] & 7;
    if (mix_mode[ch] != val) {
      mix_mode[ch] = val;
      exMap.put(AUD_OP_MODE_KEYS[ch], ServiceConstants.IntegerParams[mix_mode[ch]]);

      //an odd channel in mode 4 (swap) changes the parameters of its paired even channel
      if (ch % 2 == 1) {
        changeParameterInfo(exMap, AUD_OP_MODE_KEYS_I[ch-1], val != 4, null);
        changeParameterInfo(exMap, IC_StringKeys.MIXER_SWAP_KEYS_INFO[ch / 2], val == 4, null);

        //when swapping, the paired even channel is forced to mode 3
        if (val == 4) {
          // Only the stored byte is patched before the command is sent. mix_mode[ch - 1] is left
          // unchanged here.
          if (mix_mode[ch - 1] != 3) {
            audMixBytes[ch - 1][1] = 3;
            sendAudMixCommand(ch - 1, AUD_OP_MODE_KEYS[ch - 1]);
          }
        }

      }
      // Enable states are recomputed only when the mode changes; source or PCM changes alone do
      // not trigger it.
      updateMixDependents(ch, exMap);
    }

    updateSrcA(ch, exMap);

    // Turns the signed byte into 0..255; for example, -56 becomes 200.
    int tmp = data[3] < 0 ? data[3] + 256 : data[3];
    // Each mix_aLevelParameters and mix_bLevelParameters entry must be set before any mixer
    // message arrives, since the arrays start out holding nulls. Integer.MAX_VALUE means no
    // mapping, and the level is then left unpublished.
    val = mix_aLevelParameters[ch].getParameterValue(tmp);
    if (val != Integer.MAX_VALUE)
      exMap.put(AUD_LVL_SRC_A_KEYS[ch], new MTParameter(new Integer(val),
          1, true, 1));

    updateSrcB(ch, exMap);

    tmp = data[5] < 0 ? data[5] + 256 : data[5];
    val = mix_bLevelParameters[ch].getParameterValue(tmp);
    if (val != Integer.MAX_VALUE)
      exMap.put(AUD_LVL_SRC_B_KEYS[ch], new MTParameter(new Integer(val),
          1, true, 1));

    // Values outside 0..2 are treated as 0.
    val = data[6];
    if (val < 0 || val > 2) val = 0;
    if (mix_mixLvl[ch] != val) {
      mix_mixLvl[ch] = val;
      exMap.put(AUD_LEVEL_SUM_KEYS[ch], ServiceConstants.IntegerParams[mix_mixLvl[ch]]);
    }

    return true;
  }
  private boolean _1147(MTDensiteCommand message, HashMap exMap) {
    boolean[] changed = {false,false,false,false,false,false,false,false};
    int num=0;
    for (int i=0;i<8;i++){
      // Bit i of the first byte is the mute state of channel i, so 0x05 mutes channels 0 and 2.
      // Channels that are not present are ignored.
      int val = (message.message[0] & (1 << i)) == 0 ? 0 : 1;
      if (isMixerChannelPresent(i) && mix_mute[i] != val){
        mix_mute[i] = val;
        exMap.put(AUD_MUTE_MIX_KEYS[i], ServiceConstants.IntegerParams[val]);
        changed[i] = true;
        num++;
      }
    }
    if (num > 0){
      // Only the changed channels are dispatched, all in one batch.
      ServiceAlarm2[] alarms = new ServiceAlarm2[num];
      int[] vals = new int[num];
      int idx = 0;
      for (int i=0;i<8;i++){
        if (changed[i]){
          alarms[idx] = alrmMute[i];
          vals[idx] = mix_mute[i] == 0 ? 0 : 1;
          idx++;
        }
      }
      dispatchAlarms(alarms, vals);
    }
    return true;
  }
  private boolean _1166(byte[] data, HashMap exMap) {
    // Low three bits hold the output config, capped at 5 below version 300 and at 6 from 300.
    int val = checkRange(data[0] & 7, 0, serviceVersion < 300 ? 5 : 6);
    if (abus_configVal != val){
      // Runs while abus_configVal still holds the previous value.
      checkUpdateInfoDelay(val, exMap);
      abus_configVal = val;

      if (serviceVersion < 300){
        abus_configPanel = abus_configVal;
        exMap.put("aBusOUTCfg", ServiceConstants.IntegerParams[abus_configVal]);
      } else {
        //panel order differs from the card value for 4, 5 and 6
        switch (abus_configVal){
          case 4:
            abus_configPanel = 5;
            break;
          case 5:
            abus_configPanel = 6;
            break;
          case 6:
            abus_configPanel = 4;
            break;
          default:
            abus_configPanel = abus_configVal;
            break;
        }
        exMap.put("aBusOUTCfg", ServiceConstants.IntegerParams[abus_configPanel]);
      }

      // Config 1 or 2 gives status 2; 3, 5 or 6 gives 3; 4 gives 1; 0 gives 0.
      int tmpABus_status = 0;
      if (val == 1 || val == 2){
        tmpABus_status = 2;
      } else if (val == 3 || val == 5 || val == 6){
        tmpABus_status = 3;
      } else if (val == 4){
        tmpABus_status = 1;
      }

      // Sources, alarms and PCM state all depend on abus_status. Assign it before the loop below
      // so that getSource re-derives every channel's bus with the new mapping.
      if (abus_status != tmpABus_status){
        abus_status = tmpABus_status;

        changeParam(exMap, "aAbusDetExternal_INFO", true, abus_status <= 2 ? "A2 Presence" : "A1 Presence");

        checkAbusRef(exMap);
        // Indexed by the card value val, not by the remapped panel value.
        dispatchAlarm(csTextAlarm, CS_AUDIO_VALS[val]);

        processCardSystemALarms();

        processPcmMessage(exMap);

        for (int ch=0;ch<8;ch++){
          updateSrcA(ch, exMap);
          updateSrcB(ch, exMap);
        }
      }

      checkGPIParams(exMap);
      checkAbusInConfig(exMap);
    }

    // Bit 3 holds the input select.
    val = (data[0] >> 3) & 1;
    if (abusInSel != val){
      abusInSel = val;
      exMap.put("aBusInCfg", ServiceConstants.IntegerParams[abusInSel]);
    }

    return true;
  }
  private void checkGPIParams(Map exMap) {
    if (serviceVersion < 310) return;

    boolean enable = abus_configVal == 1 || abus_configVal == 2 || abus_configVal == 3 || abus_configVal == 6;
    changeParam(exMap, "dGpiConfig1_INFO", enable, null);
    changeParam(exMap, "dGpiConfig2_INFO", enable, null);
    changeParam(exMap, "dGpiConfig3_INFO", enable, null);
    changeParam(exMap, "dGpiConfig4_INFO", enable, null);
    changeParam(exMap, "dGpiConfig5_INFO", enable, null);
    changeParam(exMap, "dGpiStatus1_INFO", enable, null);
    changeParam(exMap, "dGpiStatus2_INFO", enable, null);
    changeParam(exMap, "dGpiStatus3_INFO", enable, null);
    changeParam(exMap, "dGpiStatus4_INFO", enable, null);
    changeParam(exMap, "dGpiStatus5_INFO", enable, null);
  }
  private void checkAbusInConfig(Map exMap) {
    boolean enable = abus_configVal != 6;

    changeParam(exMap, "aBusInCfg_INFO", enable, null);
  }
  private void processCardSystemALarms() {
    int tmp;

    // Sets 1 when the detected bus presence contradicts the status. A status of -1 falls into the
    // last branch.
    if (abus_status == 0){

      tmp = abusDetect[2] == 1 || abusDetect[3] == 1 ? 1 : 0;

    } else if (abus_status == 1){

      tmp = abusDetect[2] == 1 || abusDetect[3] == 0 ? 1 : 0;

    } else {

      tmp = abusDetect[2] == 0 && abusDetect[3] == 0 ? 1 : 0;

    }

    if (alrmCardSystemErrorStatus != tmp){
      alrmCardSystemErrorStatus = tmp;
      dispatchAlarm(alrmCardSystemError, tmp);
    }
  }
  private boolean _1061(MTDensiteCommand message, HashMap exMap) {
    // Channel status is ignored until the rear type is known.
    if (rearType == -1){
      return false;
    }

    int idx = checkRange(message.message[0], 0, 3);

    // Each AES input covers the channel pair starting at idx*2. Rear type 6 always reports 5, a
    // pair that is not valid reports 6, and otherwise the card value is clamped to 0..5.
    int val = rearType == 6 ? 5 : validChannels[idx*2] ? checkRange(message.message[1],0,5) : 6;
    if (chst_aes_error[idx] != val){

      // Receives the new value before chst_aes_error is updated. processPcmStatusAlarms below
      // reads the stored value, so it has to run after the assignment.
      processChStLog(idx, val);

      chst_aes_error[idx] = val;
      exMap.put(AUD_PRESENCE_AES[idx], ServiceConstants.IntegerParams[val]);

      processPcmStatusAlarms(idx);
    }

    val = checkRange(message.message[2], 0, 5);
    if (chst_aes_freq[idx] != val){
      chst_aes_freq[idx] = val;
      exMap.put(AUD_INPUT_SAMPLE_RATE_AES[idx], ServiceConstants.IntegerParams[val]);
    }

    processInputStatus(exMap);

    return true;
  }
  protected void processChStLog(int aesIdx, int val) {
    if (rearType == -1){
      return;
    }

    if (validChannels[aesIdx*2]){
      boolean isNoLock = val == 5;
      // Only one of the five alarms can be 1, chosen by val from 1 to 5. On no lock the other four
      // get -2, the same value processPcmStatusAlarms uses for status 5.
      dispatchAlarms(new ServiceAlarm2[]{
          alrmAesNoLock[aesIdx], alrmAesBiPhase[aesIdx], alrmAesParity[aesIdx], alrmAesCRCC[aesIdx],
          alrmAesValidity[aesIdx]
      }, new int[]{
          isNoLock ? 1 : 0,
          val == 4 ? 1 : isNoLock ? -2 : 0,
          val == 3 ? 1 : isNoLock ? -2 : 0,
          val == 2 ? 1 : isNoLock ? -2 : 0,
          val == 1 ? 1 : isNoLock ? -2 : 0
      });
    } else {
      dispatchAlarms(new ServiceAlarm2[]{
          alrmAesNoLock[aesIdx], alrmAesBiPhase[aesIdx], alrmAesParity[aesIdx], alrmAesCRCC[aesIdx],
          alrmAesValidity[aesIdx]
      }, new int[]{
          -1,
          -1,
          -1,
          -1,
          -1
      });
    }
  }
  /**
   * @param aesIdx the AES input index
   */
  protected void processPcmStatusAlarms(int aesIdx){
    // Nothing is dispatched until a channel status has been received for this input.
    if (chst_aes_error[aesIdx] == -1) return;
    int[] vals = new int[]{-10,-10,-10,-10};
    if (chst_aes_error[aesIdx] == 5){
      vals[3] = -2;
      vals[2] = -2;
      vals[1] = -2;
      vals[0] = -2;
    } else if (chst_aes_error[aesIdx] == 6){
      vals[3] = -1;
      vals[2] = -1;
      vals[1] = -1;
      vals[0] = -1;
    } else {
      // The PCM type of the pair's first channel decides the result: 0, 1, 2 and 3 raise the PCM,
      // non-PCM, Dolby E and AC3 alarms respectively.
      int idx = aesIdx*2;
      vals[0] = pcmValue[idx] == 0 ? 1 : 0;
      vals[1] = pcmValue[idx] == 1 ? 1 : 0;
      vals[2] = pcmValue[idx] == 2 ? 1 : 0;
      vals[3] = pcmValue[idx] == 3 ? 1 : 0;
    }

    // Alarms are dispatched only on change. The -10 start values force the first real value
    // through.
    if (pcmAlarmVals[aesIdx][0] != vals[0]){
      pcmAlarmVals[aesIdx][0] = vals[0];
      dispatchAlarm(alrmAesPcm[aesIdx], pcmAlarmVals[aesIdx][0]);
    }
    if (pcmAlarmVals[aesIdx][1] != vals[1]){
      pcmAlarmVals[aesIdx][1] = vals[1];
      dispatchAlarm(alrmAesNPcm[aesIdx], pcmAlarmVals[aesIdx][1]);
    }
    if (pcmAlarmVals[aesIdx][2] != vals[2]){
      pcmAlarmVals[aesIdx][2] = vals[2];
      dispatchAlarm(alrmAesDolbyE[aesIdx], pcmAlarmVals[aesIdx][2]);
    }
    if (pcmAlarmVals[aesIdx][3] != vals[3]){
      pcmAlarmVals[aesIdx][3] = vals[3];
      dispatchAlarm(alrmAesAC3[aesIdx], pcmAlarmVals[aesIdx][3]);
    }
  }
  protected void setParam(Object paramID, String type, Object val) {
    synchronized (serviceCommands) {
      // A registered reflective handler takes precedence. If invoking it throws, the key falls
      // through to the name checks below.
      Object x = serviceCommands.get(paramID);
      if(x != null) {
        Method m = (Method)x;
        try {
          m.invoke(this, new Object[]{type, val});
          return;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      String key = paramID.toString();
      if (key.equalsIgnoreCase("dLoadFactory")) {
        if (serviceVersion < 300){ //versions below 300 use the old Load Factory logic
          loadFactory(val, type, key);
        } else {
          loadFact(type, val);
        }
      } else if (key.equals("dProfile")) {
        setProfileData((MTProfileData) val);
      } else if (key.equalsIgnoreCase("dIAPKeys")) {
        setOptionKey(0, val, type, key);
      } else if (key.equalsIgnoreCase("dUpDownMixKeys")) {
        setOptionKey(1, val, type, key);
      } else if (key.equalsIgnoreCase("dIAPCancel")) {
        cancelKey(0, val, type, key);
      } else if (key.equalsIgnoreCase("dUpDownMixCancel")) {
        cancelKey(1, val, type, key);
      } else if (key.equalsIgnoreCase("dDOLBY_DECKeys")) {
        setOptionKey(2, val, type, key);
      } else if (key.equalsIgnoreCase("dDUP701Keys")) {
        setOptionKey(5, val, type, key);
      } else if (key.equalsIgnoreCase("dDOLBY_ENCEKeys")) {
        setOptionKey(3, val, type, key);
      } else if (key.equalsIgnoreCase("dDOLBY_ENCDKeys")) {
        setOptionKey(4, val, type, key);
      } else if (key.equalsIgnoreCase("dLM100Keys")) {
        setOptionKey(6, val, type, key);
      }
    }
  }


    /**
     * Sends option key optionKey as a 7-byte frame under command 264. val must be a String, and
     * any length other than 8 sends nothing.
     */
    private void setOptionKey(int optionKey, Object val, String cardName, String methodName){
        // the key is given as 8 hex digits
        String valStr = (String)val;

        // Eight characters give four byte-sized hex pairs. Shorter or longer input is ignored
        // without any error.
        if(valStr.length() == 8){
            byte[] data = new byte[7];

            // Bytes 0 and 1 (1, 8) repeat command 264 = 0x0108 as high and low byte. The key index
            // follows, then four key bytes.
            data[0] = (byte)1;
            data[1] = (byte)8;
            data[2] = (byte)optionKey;

            for(byte i = 0; i < 4; i++){
                // Each pair of characters becomes one byte. "0A1B2C3D" gives 0x0A, 0x1B, 0x2C,
                // 0x3D. A pair like "FF" decodes to 255 and the cast stores it as (byte)-1, which
                // has the same bit pattern. A non-hex pair throws NumberFormatException.
                data[3+i] = (byte)Integer.decode("0x" + valStr.substring(i*2, i*2+2)).intValue();
            }
            setCommand(264, data, methodName, false);
        }
    }
    private void cancelKey(int optionKey, Object val, String cardName, String methodName){
        // Same 7-byte layout and command as setOptionKey, but the four key bytes are all zero.
        byte[] data = new byte[7];

        data[0] = (byte)1;
        data[1] = (byte)8;
        data[2] = (byte)optionKey;

        for(byte i = 0; i < 4; i++){
            data[3+i] = (byte)0;
        }
        setCommand(264, data, methodName, false);
    }
    public void setNSD_Threshold_0(String cardName, Object val){
        setNSD_Threshold(0, cardName, val);
    }
    public void setNSD_Threshold_1(String cardName, Object val){
        setNSD_Threshold(1, cardName, val);
    }
    public void setNSD_Threshold_2(String cardName, Object val){
        setNSD_Threshold(2, cardName, val);
    }
    public void setNSD_Threshold_3(String cardName, Object val){
        setNSD_Threshold(3, cardName, val);
    }
    public void setNSD_Threshold_4(String cardName, Object val){
        setNSD_Threshold(4, cardName, val);
    }
    public void setNSD_Threshold_5(String cardName, Object val){
        setNSD_Threshold(5, cardName, val);
    }
    public void setNSD_Threshold_6(String cardName, Object val){
        setNSD_Threshold(6, cardName, val);
    }
    public void setNSD_Threshold_7(String cardName, Object val){
        setNSD_Threshold(7, cardName, val);
    }
    public void setNSD_Threshold_8(String cardName, Object val){
        setNSD_Threshold(8, cardName, val);
    }
    public void setNSD_Threshold_9(String cardName, Object val){
        setNSD_Threshold(9, cardName, val);
    }
    public void setNSD_Threshold_10(String cardName, Object val){
        setNSD_Threshold(10, cardName, val);
    }
    public void setNSD_Threshold_11(String cardName, Object val){
        setNSD_Threshold(11, cardName, val);
    }
    public void setNSD_Threshold_12(String cardName, Object val){
        setNSD_Threshold(12, cardName, val);
    }
    public void setNSD_Threshold_13(String cardName, Object val){
        setNSD_Threshold(13, cardName, val);
    }
    public void setNSD_Threshold_14(String cardName, Object val){
        setNSD_Threshold(14, cardName, val);
    }
    public void setNSD_Threshold_15(String cardName, Object val){
        setNSD_Threshold(15, cardName, val);
    }
    /**
     * Method for setting NSD threshold value.
     * @param ch The channel idx.
     * @param val The threshold.
     */
    public void setNSD_Threshold(int ch, String cardName, Object val){
        // ch must be 0..15. It indexes both nsdThreshold_val and AUD_NO_SIGNAL_THRESHOLDS, so any
        // other value throws ArrayIndexOutOfBoundsException. The accepted range here is 0..4. val
        // must be an Integer.
        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)val).intValue(),
                                                    nsdThreshold_val[ch], 0, 4);

        // Integer.MAX_VALUE from the parser means no command is sent. Every setter in this class
        // follows this rule.
        if(newVal == Integer.MAX_VALUE){
            return;
        }

        byte[] data = new byte[4];

        // Bytes 0 and 1 (0x00, 0x8A as -118) repeat command 138 = 0x008A. The channel and the new
        // threshold follow.
        data[0] = (byte)0;
        data[1] = (byte)-118;
        data[2] = (byte)ch;
        data[3] = (byte)newVal;

        setCommand(138, data,
                   AUD_NO_SIGNAL_THRESHOLDS[ch], false);
    }
    public void setAbus(String cardName, Object val){
        // The allowed range depends on the service version: 0..5 below 300, and 0..6 from 300 on.
        int intVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)val).intValue(),
                                                    abus_configPanel, 0, serviceVersion < 300 ? 5 : 6);
        if(intVal == Integer.MAX_VALUE){
            return;
        }//Remap values 4, 5 and 6 to the hardware values

        else if(serviceVersion >= 300){
            // From version 300 the UI order differs from the hardware codes: 4 is sent as 6, 5 as
            // 4, and 6 as 5. Values 0..3 pass through unchanged. Below 300 no remapping happens.
            switch(intVal){
                case 4:
                    intVal = 6;
                    break;
                case 5:
                    intVal = 4;
                    break;
                case 6:
                    intVal = 5;
                    break;
            }
        }

        byte[] data = new byte[3];

        // Bytes 0 and 1 (0x11, 0x67) repeat command 4455 = 0x1167.
        data[0] = 0x11;

        data[1] = 0x67;

        // Packs the input selection above the low 3 bits and the output choice into them. The
        // largest output code, 6, fits in 3 bits. Example: abusInSel 2 with intVal 5 gives (2 <<
        // 3) | 5 = 21 = 0x15.
        data[2] = (byte)((abusInSel << 3) | intVal);

        setCommand(4455, data, "aBusOUTCfg", false);
    }
    public void setNSD_Delay_0(String cardName, Object val){
        // val must be an Integer. The delay, level and fine/coarse setters hand the value to a
        // per-channel parameter object instead of building a command here.
        nsDelayParam[0].setParameterValue(cardName, (Integer)val);
    }
    public void setNSD_Delay_1(String cardName, Object val){
        nsDelayParam[1].setParameterValue(cardName, (Integer)val);
    }
    public void setNSD_Delay_2(String cardName, Object val){
        nsDelayParam[2].setParameterValue(cardName, (Integer)val);
    }
    public void setNSD_Delay_3(String cardName, Object val){
        nsDelayParam[3].setParameterValue(cardName, (Integer)val);
    }
    public void setNSD_Delay_4(String cardName, Object val){
        nsDelayParam[4].setParameterValue(cardName, (Integer)val);
    }
    public void setNSD_Delay_5(String cardName, Object val){
        nsDelayParam[5].setParameterValue(cardName, (Integer)val);
    }
    public void setNSD_Delay_6(String cardName, Object val){
        nsDelayParam[6].setParameterValue(cardName, (Integer)val);
    }
    public void setNSD_Delay_7(String cardName, Object val){
        nsDelayParam[7].setParameterValue(cardName, (Integer)val);
    }
    public void setNSD_Delay_8(String cardName, Object val){
        nsDelayParam[8].setParameterValue(cardName, (Integer)val);
    }
    public void setNSD_Delay_9(String cardName, Object val){
        nsDelayParam[9].setParameterValue(cardName, (Integer)val);
    }
    public void setNSD_Delay_10(String cardName, Object val){
        nsDelayParam[10].setParameterValue(cardName, (Integer)val);
    }
    public void setNSD_Delay_11(String cardName, Object val){
        nsDelayParam[11].setParameterValue(cardName, (Integer)val);
    }
    public void setNSD_Delay_12(String cardName, Object val){
        nsDelayParam[12].setParameterValue(cardName, (Integer)val);
    }
    public void setNSD_Delay_13(String cardName, Object val){
        nsDelayParam[13].setParameterValue(cardName, (Integer)val);
    }
    public void setNSD_Delay_14(String cardName, Object val){
        nsDelayParam[14].setParameterValue(cardName, (Integer)val);
    }
    public void setNSD_Delay_15(String cardName, Object val){
        nsDelayParam[15].setParameterValue(cardName, (Integer)val);
    }
    public void setTest_0(String cardName, Object val){
        setTest(0, cardName, val);
    }
    public void setTest_1(String cardName, Object val){
        setTest(1, cardName, val);
    }
    public void setTest_2(String cardName, Object val){
        setTest(2, cardName, val);
    }
    public void setTest_3(String cardName, Object val){
        setTest(3, cardName, val);
    }
    public void setTest_4(String cardName, Object val){
        setTest(4, cardName, val);
    }
    public void setTest_5(String cardName, Object val){
        setTest(5, cardName, val);
    }
    public void setTest_6(String cardName, Object val){
        setTest(6, cardName, val);
    }
    public void setTest_7(String cardName, Object val){
        setTest(7, cardName, val);
    }
    public void setLevel_0(String cardName, Object val){
        audLevelsParameters[0].setParameterValue(cardName, (Integer)val);
    }
    public void setLevel_1(String cardName, Object val){
        audLevelsParameters[1].setParameterValue(cardName, (Integer)val);
    }
    public void setLevel_2(String cardName, Object val){
        audLevelsParameters[2].setParameterValue(cardName, (Integer)val);
    }
    public void setLevel_3(String cardName, Object val){
        audLevelsParameters[3].setParameterValue(cardName, (Integer)val);
    }
    public void setLevel_4(String cardName, Object val){
        audLevelsParameters[4].setParameterValue(cardName, (Integer)val);
    }
    public void setLevel_5(String cardName, Object val){
        audLevelsParameters[5].setParameterValue(cardName, (Integer)val);
    }
    public void setLevel_6(String cardName, Object val){
        audLevelsParameters[6].setParameterValue(cardName, (Integer)val);
    }
    public void setLevel_7(String cardName, Object val){
        audLevelsParameters[7].setParameterValue(cardName, (Integer)val);
    }
    public void setLevel_8(String cardName, Object val){
        audLevelsParameters[8].setParameterValue(cardName, (Integer)val);
    }
    public void setLevel_9(String cardName, Object val){
        audLevelsParameters[9].setParameterValue(cardName, (Integer)val);
    }
    public void setLevel_10(String cardName, Object val){
        audLevelsParameters[10].setParameterValue(cardName, (Integer)val);
    }
    public void setLevel_11(String cardName, Object val){
        audLevelsParameters[11].setParameterValue(cardName, (Integer)val);
    }
    public void setLevel_12(String cardName, Object val){
        audLevelsParameters[12].setParameterValue(cardName, (Integer)val);
    }
    public void setLevel_13(String cardName, Object val){
        audLevelsParameters[13].setParameterValue(cardName, (Integer)val);
    }
    public void setLevel_14(String cardName, Object val){
        audLevelsParameters[14].setParameterValue(cardName, (Integer)val);
    }
    public void setLevel_15(String cardName, Object val){
        audLevelsParameters[15].setParameterValue(cardName, (Integer)val);
    }
    public void setMute_0(String cardName, Object val){
        setMute(0, cardName, val);
    }
    public void setMute_1(String cardName, Object val){
        setMute(1, cardName, val);
    }
    public void setMute_2(String cardName, Object val){
        setMute(2, cardName, val);
    }
    public void setMute_3(String cardName, Object val){
        setMute(3, cardName, val);
    }
    public void setMute_4(String cardName, Object val){
        setMute(4, cardName, val);
    }
    public void setMute_5(String cardName, Object val){
        setMute(5, cardName, val);
    }
    public void setMute_6(String cardName, Object val){
        setMute(6, cardName, val);
    }
    public void setMute_7(String cardName, Object val){
        setMute(7, cardName, val);
    }
    public void setMute_8(String cardName, Object val){
        setMute(8, cardName, val);
    }
    public void setMute_9(String cardName, Object val){
        setMute(9, cardName, val);
    }
    public void setMute_10(String cardName, Object val){
        setMute(10, cardName, val);
    }
    public void setMute_11(String cardName, Object val){
        setMute(11, cardName, val);
    }
    public void setMute_12(String cardName, Object val){
        setMute(12, cardName, val);
    }
    public void setMute_13(String cardName, Object val){
        setMute(13, cardName, val);
    }
    public void setMute_14(String cardName, Object val){
        setMute(14, cardName, val);
    }
    public void setMute_15(String cardName, Object val){
        setMute(15, cardName, val);
    }
    public void setPhase_0(String cardName, Object val){
        setPhase(0, cardName, val);
    }
    public void setPhase_1(String cardName, Object val){
        setPhase(1, cardName, val);
    }
    public void setPhase_2(String cardName, Object val){
        setPhase(2, cardName, val);
    }
    public void setPhase_3(String cardName, Object val){
        setPhase(3, cardName, val);
    }
    public void setPhase_4(String cardName, Object val){
        setPhase(4, cardName, val);
    }
    public void setPhase_5(String cardName, Object val){
        setPhase(5, cardName, val);
    }
    public void setPhase_6(String cardName, Object val){
        setPhase(6, cardName, val);
    }
    public void setPhase_7(String cardName, Object val){
        setPhase(7, cardName, val);
    }
    public void setPhase_8(String cardName, Object val){
        setPhase(8, cardName, val);
    }
    public void setPhase_9(String cardName, Object val){
        setPhase(9, cardName, val);
    }
    public void setPhase_10(String cardName, Object val){
        setPhase(10, cardName, val);
    }
    public void setPhase_11(String cardName, Object val){
        setPhase(11, cardName, val);
    }
    public void setPhase_12(String cardName, Object val){
        setPhase(12, cardName, val);
    }
    public void setPhase_13(String cardName, Object val){
        setPhase(13, cardName, val);
    }
    public void setPhase_14(String cardName, Object val){
        setPhase(14, cardName, val);
    }
    public void setPhase_15(String cardName, Object val){
        setPhase(15, cardName, val);
    }
    public void setDelay_C_0(String cardName, Object val){
        audFixedDelayCoarseParameters[0].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_C_1(String cardName, Object val){
        audFixedDelayCoarseParameters[1].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_C_2(String cardName, Object val){
        audFixedDelayCoarseParameters[2].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_C_3(String cardName, Object val){
        audFixedDelayCoarseParameters[3].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_C_4(String cardName, Object val){
        audFixedDelayCoarseParameters[4].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_C_5(String cardName, Object val){
        audFixedDelayCoarseParameters[5].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_C_6(String cardName, Object val){
        audFixedDelayCoarseParameters[6].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_C_7(String cardName, Object val){
        audFixedDelayCoarseParameters[7].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_C_8(String cardName, Object val){
        audFixedDelayCoarseParameters[8].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_C_9(String cardName, Object val){
        audFixedDelayCoarseParameters[9].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_C_10(String cardName, Object val){
        audFixedDelayCoarseParameters[10].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_C_11(String cardName, Object val){
        audFixedDelayCoarseParameters[11].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_C_12(String cardName, Object val){
        audFixedDelayCoarseParameters[12].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_C_13(String cardName, Object val){
        audFixedDelayCoarseParameters[13].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_C_14(String cardName, Object val){
        audFixedDelayCoarseParameters[14].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_C_15(String cardName, Object val){
        audFixedDelayCoarseParameters[15].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_F_0(String cardName, Object val){
        audFixedDelayFineParameters[0].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_F_1(String cardName, Object val){
        audFixedDelayFineParameters[1].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_F_2(String cardName, Object val){
        audFixedDelayFineParameters[2].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_F_3(String cardName, Object val){
        audFixedDelayFineParameters[3].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_F_4(String cardName, Object val){
        audFixedDelayFineParameters[4].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_F_5(String cardName, Object val){
        audFixedDelayFineParameters[5].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_F_6(String cardName, Object val){
        audFixedDelayFineParameters[6].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_F_7(String cardName, Object val){
        audFixedDelayFineParameters[7].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_F_8(String cardName, Object val){
        audFixedDelayFineParameters[8].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_F_9(String cardName, Object val){
        audFixedDelayFineParameters[9].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_F_10(String cardName, Object val){
        audFixedDelayFineParameters[10].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_F_11(String cardName, Object val){
        audFixedDelayFineParameters[11].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_F_12(String cardName, Object val){
        audFixedDelayFineParameters[12].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_F_13(String cardName, Object val){
        audFixedDelayFineParameters[13].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_F_14(String cardName, Object val){
        audFixedDelayFineParameters[14].setParameterValue(cardName, (Integer)val);
    }
    public void setDelay_F_15(String cardName, Object val){
        audFixedDelayFineParameters[15].setParameterValue(cardName, (Integer)val);
    }
    public void setLock_0(String cardName, Object val){
        setLock(0, cardName, val);
    }
    public void setLock_1(String cardName, Object val){
        setLock(1, cardName, val);
    }
    public void setLock_2(String cardName, Object val){
        setLock(2, cardName, val);
    }
    public void setLock_3(String cardName, Object val){
        setLock(3, cardName, val);
    }
    public void setLock_4(String cardName, Object val){
        setLock(4, cardName, val);
    }
    public void setLock_5(String cardName, Object val){
        setLock(5, cardName, val);
    }
    public void setLock_6(String cardName, Object val){
        setLock(6, cardName, val);
    }
    public void setLock_7(String cardName, Object val){
        setLock(7, cardName, val);
    }
    public void setSwap_0(String cardName, Object val){
        setSwap(0, cardName, val);
    }
    public void setSwap_1(String cardName, Object val){
        setSwap(1, cardName, val);
    }
    public void setSwap_2(String cardName, Object val){
        setSwap(2, cardName, val);
    }
    public void setSwap_3(String cardName, Object val){
        setSwap(3, cardName, val);
    }
    /**
     * @param idx pair index 0,1,2 or 3.
     * @param val Object
     */
    private void setSwap(int idx, String cardName, Object val){
        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)val).intValue(),
                                                    audProc_swaps[idx], 0, 1);
        if(newVal == Integer.MAX_VALUE){
            return;
        }

        byte[] data = new byte[3];

        // Bytes 0 and 1 (0x11, 0x38) repeat command 4408 = 0x1138.
        data[0] = 0x11;

        data[1] = 0x38;

        int[] out_swaps = {-1,-1,-1,-1};

        // -1 marks the pairs this call does not change. Only the entry at idx carries the new
        // value into fillByte, together with audProc_swaps.
        out_swaps[idx] = newVal;

        data[2] = DensiteByteParser.fillByte(out_swaps, audProc_swaps);

        setCommand(4408, data, AUDIO_SWAP_KEYS[idx], false);
    }
    /**
     * @param key_idx 0,1,2,3,4,5,6 or 7.
     * @param val Object
     */
    private void setLock(int key_idx, String cardName, Object val){
        // Lock is set per pair and stored in the pair's first channel row. key_idx 3 writes row 6.
        int idx = key_idx * 2;

        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)val).intValue(),
                                                    audProc_locks[key_idx], 0, 1);
        if(newVal == Integer.MAX_VALUE){
            return;
        }

        // This must be written before sendAudProcCommand. That method gets only the row index, so
        // the new byte has to be in audProcBytes already.
        audProcBytes[idx][8] = (byte)newVal;

        sendAudProcCommand(idx, AUDIO_LOCK_KEYS[key_idx]);
    }
    /**
     * Method for set tone on/off value.
     * @param key_idx channel pair index 0 to 7.
     * @param val Object
     */
    private void setTest(int key_idx, String cardName, Object val){
        // Alias of the tone_val field, not a copy.
        int[] tones = tone_val;

        // Tone is per pair, like lock. key_idx 5 uses row 10, byte 7.
        int idx = key_idx * 2;

        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)val).intValue(),
                                                    tones[key_idx], 0, 1);
        if(newVal == Integer.MAX_VALUE){
            return;
        }

        // Store first, then send; sendAudProcCommand builds from the row.
        audProcBytes[idx][7] = (byte)newVal;

        sendAudProcCommand(idx, AUD_TESTS_8[key_idx]);
    }
    /**
     * @param key_idx channel index 0 to 15.
     * @param val Object
     */
    private void setMute(int key_idx, String cardName, Object val){
        // Mute is per channel, so the row is the channel index itself, 0..15.
        int idx = key_idx;
        int[] mutes = audProc_mutes;

        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)val).intValue(),
                                                    mutes[key_idx], 0, 1);
        if(newVal == Integer.MAX_VALUE){
            return;
        }

        // Byte 2 of the channel row. It must be stored before sendAudProcCommand reads the row.
        audProcBytes[idx][2] = (byte)newVal;

        sendAudProcCommand(idx, AUDIO_MUTE_KEYS[key_idx]);
    }
    /**
     * @param key_idx channel index 0 to 15.
     * @param val Object
     */
    private void setPhase(int key_idx, String cardName, Object val){
        // Phase is per channel: row equals channel, 0..15.
        int idx = key_idx;
        int[] phases = audProc_inverts;

        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)val).intValue(),
                                                    phases[key_idx], 0, 1);
        if(newVal == Integer.MAX_VALUE){
            return;
        }

        // Byte 3 of the channel row, stored before the send.
        audProcBytes[idx][3] = (byte)newVal;

        sendAudProcCommand(idx, AUDIO_PHASE_KEYS[key_idx]);
    }
    /**
     * Input and output scaling share command 183. Each setter sends its new value together with
     * the other's cached value, so both bytes are always present.
     */
    public void setZeroDBFS(String cardName, Object zero_dbfs_val){
        // The parameter shadows the field here: zero_dbfs_val is the new value and
        // this.zero_dbfs_val is the cached one. Allowed range is 0..24.
        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)zero_dbfs_val).intValue(), this.zero_dbfs_val,
                                                    0, 24);

        if(newVal == Integer.MAX_VALUE){
            return;
        }
        byte[] data = new byte[4];

        // Bytes 0 and 1 (0x00, 0xB7 as -73) repeat command 183 = 0x00B7.
        data[0] = 0;
        data[1] = -73;
        data[2] = (byte)newVal;
        // This is the field, not a parameter. Renaming this method's parameter to
        // zero_dbfs_out_val would silently send the new input value here.
        data[3] = (byte)zero_dbfs_out_val;

        setCommand(183, data, "a0dBFSScaling", false);
    }
    /**
     * Mirror of setZeroDBFS. The new value goes into byte 3, and byte 2 keeps the cached input
     * scaling.
     */
    public void setZeroDBFSOut(String cardName, Object zero_dbfs_out_val){
        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)zero_dbfs_out_val).intValue(), this.zero_dbfs_out_val,
                                                    0, 24);
        if(newVal == Integer.MAX_VALUE){
            return;
        }

        byte[] data = new byte[4];

        data[0] = 0;
        data[1] = -73;
        // This is the field, because the parameter here is zero_dbfs_out_val. Renaming the
        // parameter to zero_dbfs_val would change what is sent.
        data[2] = (byte)zero_dbfs_val;
        data[3] = (byte)newVal;

        setCommand(183, data, "a0dBFSScaling", false);
    }
	/**
	 * Range 0..1. Both data bytes carry the same state.
	 */
	public void setTrackingDelay(String cardName, Object val){
        int newVal = DensiteByteParser.getNewIntVal(cardName, ((Integer)val).intValue(),
                                                    trackingDelay, 0, 1);
        if(newVal == Integer.MAX_VALUE){
            return;
        }

        byte[] data = new byte[4];

        // Bytes 0 and 1 (0x11, 0x12) repeat command 0x1112.
        data[0] = (byte)0x11;
        data[1] = (byte)0x12;
        // The encoding is inverted: 0 is sent as 0xFF and 1 is sent as 0x00, in both bytes.
        data[2] = (byte)(newVal ==0?0xFF:0);
        data[3] = (byte)(newVal ==0?0xFF:0);

        setCommand(0x1112, data, "aTrackDelayAES1", false);
	}


	private void sendAudProcCommand(int ch, String key) {
		// 3 header bytes plus 8 data bytes, giving 11 in all. The data is bytes 1 to 8 of the
		// channel's 9-byte row, and byte 0 is never sent.
		byte msg[] = new byte[3 + (7 + 1)];

		// to
		msg[0] = 17;

		// destination address
		msg[1] = 53;

		// channel sel
		msg[2] = (byte)ch;

		// data
		for (int i = 0; i < 8; i++)
			msg[3+i] = audProcBytes[ch][1 + i];

		setCommand(4405, msg, key, false);
	} // end of sendAudProcCommand()
	/**
	 * Writes the low 24 bits big-endian into b[0..2]. For example, 0x012345 becomes 0x01, 0x23,
	 * 0x45. Higher bits are dropped, and b needs at least 3 bytes.
	 */
	private void setBytes(int val, byte[] b) {
		b[0] = (byte)(val >> 16);
		b[1] = (byte)(val >> 8);
		b[2] = (byte)(val);

	} // end of setBytes()
	private void sendAudMixCommand(int ch, String key) {
		// The layout is chosen from the length of row 0 only, so every row is assumed to have that
		// same length. A 6-byte row sends data bytes 1 to 5, with no Level Sum. A longer row also
		// sends byte 6. audMixBytes must be allocated before any mixer call.
		if (audMixBytes[0].length == 6) {
			byte msg[] = new byte[3 + 5];

			// to
			msg[0] = 17;

			// destination address
			msg[1] = 66;

			// channel sel
			msg[2] = (byte)ch;

			// data
			for (int i = 0; i <5; i++)
				msg[3+i] = audMixBytes[ch][1 + i];

			setCommand(4418, msg, key, false);

		} else
		{
			byte msg[] = new byte[3 + 6];

			// to
			msg[0] = 17;

			// destination address
			msg[1] = 66;

			// channel sel
			msg[2] = (byte)ch;

			// data
			for (int i = 0; i <6; i++)
				msg[3+i] = audMixBytes[ch][1 + i];

			setCommand(4418, msg, key, false);
		}
	} // end of sendAudMixCommand()
	/////////////////////////////////////////////////
	// Audio Mixer UDA Commands
	/////////////////////////////////////////////////

	// --------
	// Mixer 1
	// --------

	// Audio Mode
	public void setMixMode_0(String aKey, Object aVal) {
		// aVal must be an Integer. Any other type throws ClassCastException, and null throws
		// NullPointerException on unboxing.
		setMixMode(0, aKey, (int)((Integer)(aVal)));
	}
	// --------
	// Mixer 2
	// --------

	// Audio Mode
	public void setMixMode_1(String aKey, Object aVal) {
		setMixMode(1, aKey, (int)((Integer)(aVal)));
	}
	// --------
	// Mixer 3
	// --------

	// Audio Mode
	public void setMixMode_2(String aKey, Object aVal) {
		setMixMode(2, aKey, (int)((Integer)(aVal)));
	}
	// --------
	// Mixer 4
	// --------

	// Audio Mode
	public void setMixMode_3(String aKey, Object aVal) {
		setMixMode(3, aKey, (int)((Integer)(aVal)));
	}
	// --------
	// Mixer 5
	// --------

	// Audio Mode
	public void setMixMode_4(String aKey, Object aVal) {
		setMixMode(4, aKey, (int)((Integer)(aVal)));
	}
	// --------
	// Mixer 6
	// --------

	// Audio Mode
	public void setMixMode_5(String aKey, Object aVal) {
		setMixMode(5, aKey, (int)((Integer)(aVal)));
	}
	// --------
	// Mixer 7
	// --------

	// Audio Mode
	public void setMixMode_6(String aKey, Object aVal) {
		setMixMode(6, aKey, (int)((Integer)(aVal)));
	}
	// --------
	// Mixer 8
	// --------

	// Audio Mode
	public void setMixMode_7(String aKey, Object aVal) {
		setMixMode(7, aKey, (int)((Integer)(aVal)));
	}
	private void setMixMode(int ch, String aKey, int aVal) {
		// Integer.MAX_VALUE from getNewIntVal means nothing is written or sent. Modes range from 0
		// to 4.
		final int newVal = DensiteByteParser.getNewIntVal(aKey, aVal, mix_mode[ch], 0, 4);

		if (newVal==Integer.MAX_VALUE)
			return;

		audMixBytes[ch][1] = (byte)newVal;
		sendAudMixCommand(ch, AUD_OP_MODE_KEYS[ch]);
	}
	// DestSel Src-A ABus
	public void setMixAbusA_0(String aKey, Object aVal) {
		setMixAbusA(0, aKey, (int)((Integer)(aVal)));
	}
	// DestSel Src-A ABus
	public void setMixAbusA_1(String aKey, Object aVal) {
		setMixAbusA(1, aKey, (int)((Integer)(aVal)));
	}
	// DestSel Src-A ABus
	public void setMixAbusA_2(String aKey, Object aVal) {
		setMixAbusA(2, aKey, (int)((Integer)(aVal)));
	}
	// DestSel Src-A ABus
	public void setMixAbusA_3(String aKey, Object aVal) {
		setMixAbusA(3, aKey, (int)((Integer)(aVal)));
	}
	// DestSel Src-A ABus
	public void setMixAbusA_4(String aKey, Object aVal) {
		setMixAbusA(4, aKey, (int)((Integer)(aVal)));
	}
	// DestSel Src-A ABus
	public void setMixAbusA_5(String aKey, Object aVal) {
		setMixAbusA(5, aKey, (int)((Integer)(aVal)));
	}
	// DestSel Src-A ABus
	public void setMixAbusA_6(String aKey, Object aVal) {
		setMixAbusA(6, aKey, (int)((Integer)(aVal)));
	}
	// DestSel Src-A ABus
	public void setMixAbusA_7(String aKey, Object aVal) {
		setMixAbusA(7, aKey, (int)((Integer)(aVal)));
	}
	private void setMixAbusA(int ch, String aKey, int aVal) {
		final int newVal = DensiteByteParser.getNewIntVal(aKey, aVal, mix_aBus[ch], 0, 2);

		if (newVal==Integer.MAX_VALUE)
			return;

		// The new bus is combined with the cached channel mix_aCh[ch], so the byte always carries
		// both selections together.
		audMixBytes[ch][2] = (byte)convertMixABus(newVal, mix_aCh[ch]);
		sendAudMixCommand(ch, AUD_ABUS_SEL_SRC_A_KEYS[ch]);
	}
	// DestSel Src-A Channel
	public void setMixChA_0(String aKey, Object aVal) {
		setMixChA(0, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChA_1(String aKey, Object aVal) {
		setMixChA(1, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChA_2(String aKey, Object aVal) {
		setMixChA(2, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChA_3(String aKey, Object aVal) {
		setMixChA(3, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChA_4(String aKey, Object aVal) {
		setMixChA(4, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChA_5(String aKey, Object aVal) {
		setMixChA(5, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChA_6(String aKey, Object aVal) {
		setMixChA(6, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChA_7(String aKey, Object aVal) {
		setMixChA(7, aKey, (int)((Integer)(aVal)));
	}
	private void setMixChA(int ch, String aKey, int aVal) {
		final int newVal = DensiteByteParser.getNewIntVal(aKey, aVal, mix_aCh[ch], 0, 16);

		if (newVal==Integer.MAX_VALUE)
			return;

		// The new channel is combined with the cached bus mix_aBus[ch]. A channel change therefore
		// re-encodes byte 2 using the current bus and abus_status.
		audMixBytes[ch][2] = (byte)convertMixABus(mix_aBus[ch], newVal);
		sendAudMixCommand(ch, AUD_CH_SEL_SRC_A_KEYS[ch]);
	}
	// Source A Level
	public void setMixLevelA_0(String aKey, Object aVal) {
		// This does not write to the card directly. setParameterValue recognizes this parameter
		// object by identity and sends byte 3.
		mix_aLevelParameters[0].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelA_1(String aKey, Object aVal) {
		mix_aLevelParameters[1].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelA_2(String aKey, Object aVal) {
		mix_aLevelParameters[2].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelA_3(String aKey, Object aVal) {
		mix_aLevelParameters[3].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelA_4(String aKey, Object aVal) {
		mix_aLevelParameters[4].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelA_5(String aKey, Object aVal) {
		mix_aLevelParameters[5].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelA_6(String aKey, Object aVal) {
		mix_aLevelParameters[6].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelA_7(String aKey, Object aVal) {
		mix_aLevelParameters[7].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	// Combines the bus selection and the channel into the source select byte,
	// depending on the abus status.
	private int convertMixABus(int bVal, int cVal) {
		if (bVal == 0) {
			return (0x10 | cVal);
		} else if (bVal == 1) {
			if (abus_status <= 2) {
				return cVal;
			} else {
				return (0x20 | cVal);
			}
		} else {
			if (abus_status <= 2) {
				return (0x20 | cVal);
			} else {
				return cVal;
			}
		}
	}
	// DestSel Src-B ABus
	public void setMixAbusB_0(String aKey, Object aVal) {
		setMixAbusB(0, aKey, (int)((Integer)(aVal)));
	}
	public void setMixAbusB_1(String aKey, Object aVal) {
		setMixAbusB(1, aKey, (int)((Integer)(aVal)));
	}
	public void setMixAbusB_2(String aKey, Object aVal) {
		setMixAbusB(2, aKey, (int)((Integer)(aVal)));
	}
	public void setMixAbusB_3(String aKey, Object aVal) {
		setMixAbusB(3, aKey, (int)((Integer)(aVal)));
	}
	public void setMixAbusB_4(String aKey, Object aVal) {
		setMixAbusB(4, aKey, (int)((Integer)(aVal)));
	}
	public void setMixAbusB_5(String aKey, Object aVal) {
		setMixAbusB(5, aKey, (int)((Integer)(aVal)));
	}
	public void setMixAbusB_6(String aKey, Object aVal) {
		setMixAbusB(6, aKey, (int)((Integer)(aVal)));
	}
	public void setMixAbusB_7(String aKey, Object aVal) {
		setMixAbusB(7, aKey, (int)((Integer)(aVal)));
	}
	private void setMixAbusB(int ch, String aKey, int aVal) {
		final int newVal = DensiteByteParser.getNewIntVal(aKey, aVal, mix_bBus[ch], 0, 2);

		if (newVal==Integer.MAX_VALUE)
			return;

		// This is the same encoding as Src-A, using the Src-B caches and byte 4.
		audMixBytes[ch][4] = (byte)convertMixABus(newVal, mix_bCh[ch]);
		sendAudMixCommand(ch, AUD_ABUS_SEL_SRC_B_KEYS[ch]);
	}
	// DestSel Src-B Channel
	public void setMixChB_0(String aKey, Object aVal) {
		setMixChB(0, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChB_1(String aKey, Object aVal) {
		setMixChB(1, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChB_2(String aKey, Object aVal) {
		setMixChB(2, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChB_3(String aKey, Object aVal) {
		setMixChB(3, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChB_4(String aKey, Object aVal) {
		setMixChB(4, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChB_5(String aKey, Object aVal) {
		setMixChB(5, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChB_6(String aKey, Object aVal) {
		setMixChB(6, aKey, (int)((Integer)(aVal)));
	}
	public void setMixChB_7(String aKey, Object aVal) {
		setMixChB(7, aKey, (int)((Integer)(aVal)));
	}
	private void setMixChB(int ch, String aKey, int aVal) {
		final int newVal = DensiteByteParser.getNewIntVal(aKey, aVal, mix_bCh[ch], 0, 16);

		if (newVal==Integer.MAX_VALUE)
			return;

		audMixBytes[ch][4] = (byte)convertMixABus(mix_bBus[ch], newVal);
		sendAudMixCommand(ch, AUD_CH_SEL_SRC_B_KEYS[ch]);
	}
	// Source B Level
	public void setMixLevelB_0(String aKey, Object aVal) {
		// setParameterValue recognizes this parameter object by identity and sends byte 5.
		mix_bLevelParameters[0].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelB_1(String aKey, Object aVal) {
		mix_bLevelParameters[1].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelB_2(String aKey, Object aVal) {
		mix_bLevelParameters[2].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelB_3(String aKey, Object aVal) {
		mix_bLevelParameters[3].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelB_4(String aKey, Object aVal) {
		mix_bLevelParameters[4].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelB_5(String aKey, Object aVal) {
		mix_bLevelParameters[5].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelB_6(String aKey, Object aVal) {
		mix_bLevelParameters[6].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	public void setMixLevelB_7(String aKey, Object aVal) {
		mix_bLevelParameters[7].setParameterValue(aKey, (int)((Integer)(aVal)));
	}
	// Level Sum
	public void setMixSum_0(String aKey, Object aVal) {
		setMixSum(0, aKey, (int)((Integer)(aVal)));
	}
	public void setMixSum_1(String aKey, Object aVal) {
		setMixSum(1, aKey, (int)((Integer)(aVal)));
	}
	public void setMixSum_2(String aKey, Object aVal) {
		setMixSum(2, aKey, (int)((Integer)(aVal)));
	}
	public void setMixSum_3(String aKey, Object aVal) {
		setMixSum(3, aKey, (int)((Integer)(aVal)));
	}
	public void setMixSum_4(String aKey, Object aVal) {
		setMixSum(4, aKey, (int)((Integer)(aVal)));
	}
	public void setMixSum_5(String aKey, Object aVal) {
		setMixSum(5, aKey, (int)((Integer)(aVal)));
	}
	public void setMixSum_6(String aKey, Object aVal) {
		setMixSum(6, aKey, (int)((Integer)(aVal)));
	}
	public void setMixSum_7(String aKey, Object aVal) {
		setMixSum(7, aKey, (int)((Integer)(aVal)));
	}
	/**
	 * Level Sum Command.
	 *
	 * @param ch	mixer number
	 * @param aKey	value type
	 * @param aVal	level sum selection
	 */
	void setMixSum(int ch, String aKey, int aVal) {
		// The allowed range is 0 to 2. Integer.MAX_VALUE from getNewIntVal means nothing is
		// written or sent. Note that the null check on audMixBytes comes after this.
		int newVal = DensiteByteParser.getNewIntVal(aKey, aVal, mix_mixLvl[ch], 0, 2);

		if (newVal==Integer.MAX_VALUE)
			return;

		if (audMixBytes==null) {
			return;
		}

		// Levels Code - Level A and B
		if (audMixBytes[0].length == 6) {
			/**
			 * 0 - Level A 0, Level B 0
			 * 1 - Level A 6, Level B 6
			 * 2 - Level A 12, Level B 12
			 */
			switch(newVal) {
			// The 6-byte layout has no Level Sum byte. The selection is instead written as the
			// same level code into both Src-A and Src-B level bytes: 0 gives 180, 1 gives 186, and
			// anything else gives 192. These codes step by 6, matching levels 0, 6 and 12. This
			// overwrites any level set earlier through mix_aLevelParameters or
			// mix_bLevelParameters.
			case 0: newVal = 180; break;
			case 1: newVal = 186; break;
			default: newVal = 192; break;
			}
			audMixBytes[ch][3] = (byte)(newVal);
			audMixBytes[ch][5] = (byte)(newVal);
		} else  {
			/**
			 * 0 - Level A 0, Level B 0
			 * 1 - Level A 6, Level B 6
			 * 2 - Level A 12, Level B 12
			 */
			audMixBytes[ch][6] = (byte)(newVal);
		}

		sendAudMixCommand(ch, AUD_LEVEL_SUM_KEYS[ch]);
	}
	// Channel/Mix Mute
	public void setMixMute_0(String aKey, Object aVal) {
		setMixMute(0, aKey, (int)((Integer)(aVal)));
	}
	public void setMixMute_1(String aKey, Object aVal) {
		setMixMute(1, aKey, (int)((Integer)(aVal)));
	}
	public void setMixMute_2(String aKey, Object aVal) {
		setMixMute(2, aKey, (int)((Integer)(aVal)));
	}
	public void setMixMute_3(String aKey, Object aVal) {
		setMixMute(3, aKey, (int)((Integer)(aVal)));
	}
	public void setMixMute_4(String aKey, Object aVal) {
		setMixMute(4, aKey, (int)((Integer)(aVal)));
	}
	public void setMixMute_5(String aKey, Object aVal) {
		setMixMute(5, aKey, (int)((Integer)(aVal)));
	}
	public void setMixMute_6(String aKey, Object aVal) {
		setMixMute(6, aKey, (int)((Integer)(aVal)));
	}
	public void setMixMute_7(String aKey, Object aVal) {
		setMixMute(7, aKey, (int)((Integer)(aVal)));
	}
	private void setMixMute(int ch, String aKey, int aVal) {
		final int newVal = DensiteByteParser.getNewIntVal(aKey, aVal, mix_mute[ch], 0, 1);

		if (newVal==Integer.MAX_VALUE)
			return;

		byte msg[] = new byte[3];

		// to
		msg[0] = 17;

		// destination address
		msg[1] = 72;

		// data: one mute bit per mixer
		final int[] mutes = {-1, -1, -1, -1 ,-1, -1 ,-1, -1};
		mutes[ch] = newVal;
		msg[2] = DensiteByteParser.fillByte(mutes, mix_mute);

		// The status key is per mixer, but the message carries the mute bits of all eight mixers.
		setCommand(4424, msg, AUD_MUTE_MIX_KEYS[ch], false);

	} 	// end setMixMute()
	/**
	 * Each source is matched by identity (==), and the first match wins. Every matching branch
	 * returns, so index stays -1 from one lookup loop to the next. Removing any of those returns
	 * would let a later loop act on a stale index.
	 */
	public void setParameterValue(GenericControlParameterClass source, int value)
	{
		int index = -1;

		// This loop runs first for every callback, so nsDelayParam must already be filled in
		// before any parameter reports a change, even one unrelated to the alarm delay.
		for (int i=0; i<nsDelayParam.length; i++) {
			if (nsDelayParam[i]==source) {
				index = i;
				break;
			}
		}
		if (index!=-1) {		// No Signal Audio Alarm Delay

			byte[] msg = new byte[4];

			msg[0] = 0;
			// 0x8D is 141, the same number as the command code passed to setCommand below.
			msg[1] = (byte)0x8D;
			msg[2] = (byte)index;
			// the value on the wire is the actual value + 1
			msg[3] = (byte)(value + 1);

			setCommand(141, msg, AUD_NO_SIGNAL_ALARM_DELAYS[index], false);
			return;
		}

		// Derive the index of the source parameter.
		for (int i=0; i<audLevelsParameters.length; i++) {
			if (audLevelsParameters[i]==source) {
				index = i;
				break;
			}
		}

		// If index is valid, the input is an Audio Process Level Command
		// Send command to Card
		if (index!=-1) {
			// Byte 1 of the row is the first byte sendAudProcCommand copies, so the level lands at
			// msg[3].
			audProcBytes[index][1] = (byte)value;

			sendAudProcCommand(index, AUDIO_LVL_KEYS[index]);
			return;
		}

		if (source == upMix_Effect) {
			setUpMixCommand(2, (byte)value, "aUpMixEffect");
			return;
		}
		if (source == upMix_LRLevel) {
			setUpMixCommand(3, (byte)value, "aUpMixLRLevel");
			return;
		}
		if (source == upMix_CLevel) {
			setUpMixCommand(4, (byte)value, "aUpMixCenterLevel");
			return;
		}
		if (source == upMix_LFELevel) {
			setUpMixCommand(5, (byte)value, "aUpMixLFELevel");
			return;
		}
		if (source == upMix_SurrLevel) {
			setUpMixCommand(6, (byte)value, "aUpMixSurrLevel");
			return;
		}
		if (source == upMix_SurrDelay) {
			setUpMixCommand(7, (byte)value, "aUpMixSurrDelay");
			return;
		}
		if (source == upMix_LRWidth) {
			setUpMixCommand(10, (byte)value, "aUpMixLRWidth");
			return;
		}

		//	DELAY Fixed Fine/Coarse

		for (int i=0; i<audFixedDelayCoarseParameters.length; i++) {
			if (audFixedDelayCoarseParameters[i]==source) {
				index = i;
				break;
			}
		}
		// A coarse change is sent together with the current fine value. The fine parameter at the
		// same index must therefore exist, or this throws.
		if (index!=-1) {
			setProcDelay(index,
				value,
				(audFixedDelayFineParameters[index]).getValue()
						);
			return;
		}

		for (int i=0; i<audFixedDelayFineParameters.length; i++) {
			if (audFixedDelayFineParameters[i]==source) {
				index = i;
				break;
			}
		}
		if (index!=-1) {
			// A fine change is sent together with the current coarse value at the same index.
			setProcDelay(index,
				(audFixedDelayCoarseParameters[index]).getValue(),
				value
						);
			return;
		}

		for (int i=0; i<mix_aLevelParameters.length; i++) {
			if (mix_aLevelParameters[i]==source) {
				index = i;
				break;
			}
		}
		if (index!=-1) {		// MIX A Level
			// Byte 3 is the Src-A Level in the mixer layout.
			audMixBytes[index][3] = (byte)value;

			sendAudMixCommand(index, AUD_LVL_SRC_A_KEYS[index]);
			return;
		}

		for (int i=0; i<mix_bLevelParameters.length; i++) {
			if (mix_bLevelParameters[i]==source) {
				index = i;
				break;
			}
		}
		if (index!=-1) {		// MIX B Level
			// Byte 5 is the Src-B Level in the mixer layout.
			audMixBytes[index][5] = (byte)value;

			sendAudMixCommand(index, AUD_LVL_SRC_B_KEYS[index]);
			return;
		}

		for (int i=0; i<dynaProcLimiterTh.length; i++) {
			if (dynaProcLimiterTh[i]==source) {
				index = i;
				break;
			}
		}
		if (index!=-1) {
			// Limiter thresholds are sent as 20 minus the value. For example, 5 becomes 15. A
			// value above 20 goes negative and wraps in the byte cast: 25 becomes -5, sent as
			// 0xFB.
			setDynaProcChannel(index,
				2,
				(byte)(20 - value),
				IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[index]
				);
			return;
		}

		for (int i=0; i<dynaProcCompTh.length; i++) {
			if (dynaProcCompTh[i]==source) {
				index = i;
				break;
			}
		}
		if (index!=-1) {
			// Compressor thresholds are sent as 60 minus the value. For example, 12 becomes 48.
			setDynaProcChannel(index,
				5,
				(byte)(60 - value),
				IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[index]
						);
			return;
		}

		for (int i=0; i<dynaProcExpTh.length; i++) {
			if (dynaProcExpTh[i]==source) {
				index = i;
				break;
			}
		}
		if (index!=-1) {
			// Expander thresholds are sent as 80 minus the value. For example, 30 becomes 50.
			setDynaProcChannel(index,
				7,
				(byte)(80 - value),
				IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[index]
						);
			return;
		}

		for (int i=0; i<dynaProcDynaGain.length; i++) {
			if (dynaProcDynaGain[i]==source) {
				index = i;
				break;
			}
		}
		if (index!=-1) {
			// Dynamic gain is sent unchanged, apart from the byte cast.
			setDynaProcChannel(index,
				9,
				(byte)value,
				IC_StringKeys.AUD_DYN_PROC_GAIN[index]
						);
			return;
		}

		// Duplicator parameters
		if (source == dupC_Width) {
			setDupMessage(3, value, "dDUP_C_Width");
			return;
		}
		if (source == dupSurrDepth) {
			setDupMessage(4, value, "dDUPSurrDepth");
			return;
		}
		if (source == dupC_LFELevel) {
			setDupMessage(5, value, "dDUPLFELevel");
			return;
		}

		// Menu Delay/Program Delay
		if (source == mdConfig_DelayMsecParameter) {
			// The msec and sample parts always travel together. Whichever one changed is paired
			// with the other parameter's current value.
			setMDDelay(
				value,
				(mdConfig_DelaySampleParameter).getValue()
						);
			return;
		}
		if (source == mdConfig_DelaySampleParameter) {
			setMDDelay(
				mdConfig_DelayMsecParameter.getValue(),
				value
						);
			return;
		}

		// Output Fade
		if (source == outFade_attenuation) {
			// Attenuation is sent as 96 minus the value. For example, 10 becomes 86. This is the
			// last branch, so a source that matches nothing is ignored without any command.
			setOutFade(8, 96 - value, "aOutFadeAttenuation");
		}
	} // end setParameterValue(GenericControlParameterClass source, int value)


	private void setMDDelay(int coarseSoftValue, int fineSoftValue) {
		int coarseHardValue = coarseSoftValue - 250;
		int fineHardValue = fineSoftValue;


		if (mdConfigFineDelayNeg == 0) {
			if(fineSoftValue < 47) {
				fineHardValue = fineSoftValue - 47;
			} else {
				fineHardValue = fineSoftValue - 47;
			}
		} else if(mdConfigFineDelayNeg == -1) {
			if(coarseHardValue < 0) {
				fineHardValue = -(47-fineSoftValue);
			}else {
				fineHardValue = (47-fineSoftValue);
			}
		}

		// Delay is counted in 1/48 steps. With coarse 260, fine 50 and flag 0: coarse offset 10,
		// fine 3, so 10*48 + 3 = 483.
		int val = coarseHardValue * 48 + fineHardValue;
		byte [] x = new byte[3];
		setBytes(val, x);

		metaDataConfigBytes[3] = x[0];
		metaDataConfigBytes[4] = x[1];
		metaDataConfigBytes[5] = x[2];

		byte[] msg = new byte[8];
		msg[0] = (byte) 0x12;
		msg[1] = (byte) 0xF2;
		// metaDataConfigBytes must hold exactly 6 bytes. Bytes 3-5 are written above, and a longer
		// array would overflow the 8-byte message.
		System.arraycopy(metaDataConfigBytes, 0, msg, 2, metaDataConfigBytes.length);

		setCommand(4850, msg, "dMDCfgDelayMsec", false);
	}
	private void setProcDelay(int idx, int coarseSoftValue, int fineSoftValue) {
		boolean isDelay250ON = isDelay250(abus_configVal);

		// The coarse offset is 250 or 100, depending on the delay-250 setting taken from
		// abus_configVal. This mirrors the fixed 250 in setMDDelay.
		int coarseHardValue = coarseSoftValue - (isDelay250ON ? 250 : 100);
		int fineHardValue = fineSoftValue;


		if (fineDelayNeg[idx] == 0) {
			if(fineSoftValue < 47) {
				fineHardValue = fineSoftValue - 47;
			} else {
				fineHardValue = fineSoftValue - 47;
			}
		} else if(fineDelayNeg[idx] == -1) {
			if(coarseHardValue < 0) {
				fineHardValue = -(47-fineSoftValue);
			}else {
				fineHardValue = (47-fineSoftValue);
			}
		}

		int val = coarseHardValue * 48 + fineHardValue;
		byte [] x = new byte[3];
		setBytes(val, x);

		// Bytes 4-6 of this channel's 9-byte processing block hold the 3-byte delay. The rest of
		// the block is sent back unchanged.
		audProcBytes[idx][4] = x[0];
		audProcBytes[idx][5] = x[1];
		audProcBytes[idx][6] = x[2];
		sendAudProcCommand(idx, AUDIO_DLY_C_KEYS[idx]);
	}
	public void loadConfig(String type, Object val) {
		int v = ((Integer)val).intValue();

		// Only 0 and 1 are accepted. A non-Integer val throws ClassCastException.
		if( v < 0 || v > 1 ){
			return;
		}

		if( type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
			long t = System.currentTimeMillis();

			// lastPresetTime is shared by load, save and factory, so any two of these within 1000
			// ms are ignored.
			if( t-lastPresetTime < 1000 ){
				return;
			}

			lastPresetTime = t;

			// Publishes 1 for this key, sends the command, then waits up to a second before
			// publishing 0. isLoaded must be reset before waitAndSendNo builds its value.
			isLoaded = true;

			synchronized( ServiceStateTable ){
				ServiceStateTable.put("dLoadConfig", getLoad_V(null));
			}

			notifyProxyListeners();
			initMajorLoad();
			byte[] msg = new byte[3];
			msg[0] = 0x10;
			msg[1] = 0x30;
			// userMode runs from 0 to 4, so the card receives 1 to 5.
			msg[2] = (byte) (userMode + 1);

			setCommand(4144, msg,"dLoadConfig", false);
			isLoaded = false;
			waitAndSendNo("dLoadConfig");
		}
	}
	public void saveConfig(String type, Object val) {
		int v = ((Integer)val).intValue();
		if( v < 0 || v > 1 ){
			return;
		}

		if( type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
			long t = System.currentTimeMillis();

			if( t-lastPresetTime < 1000 ){
				return;
			}

			lastPresetTime = t;

			isLoaded = true;

			synchronized( ServiceStateTable ){
				ServiceStateTable.put("dSaveConfig", getLoad_V(null));
			}

			notifyProxyListeners();

			byte[] msg = new byte[3];
			msg[0] = 0x10;
			msg[1] = 0x31;
			msg[2] = (byte) (userMode + 1);

			setCommand(4145, msg,"dSaveConfig", false);
			isLoaded = false;
			waitAndSendNo("dSaveConfig");
		}
	}
	private void loadFactory(Object val, String type, String key){
		int v = ((Integer)val).intValue();

		if( v < 0 || v > 1 ){
			return;
		}

		if( type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
			long t = System.currentTimeMillis();

			if( t-lastPresetTime < 1000 ){
				return;
			}

			lastPresetTime = t;

			isLoaded = true;

			synchronized( ServiceStateTable ){
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}

			notifyProxyListeners();
			initMajorLoad();

			byte[] msg = new byte[2];
			msg[0] = 0x00;
			msg[1] = 0x1C;
			setCommand(28, msg, key,false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
	}
	private Object getLoad_V(Object item) {
		Integer val;
		if( isLoaded ){
			val = new Integer(1);
		}else{
			val = new Integer(0);
		}

		return new MTParameter(val, 1, true, 2);
	}
	private void waitAndSendNo(String key){
		try{
			synchronized(syncWait){
				syncWait.wait(1000);
			}

			// Replaces the entry with a fresh parameter read from isLoaded, which is false here.
			synchronized(ServiceStateTable){
				if( ServiceStateTable.get(key) != null ){
					ServiceStateTable.remove(key);
				}

				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void setUserMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), userMode, 0, 4);
		if( v == Integer.MAX_VALUE )
			return;

		userMode = v;
		synchronized( ServiceStateTable ){
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
		}

		notifyProxy();
	}
	// ###################### Start METER METHODS

	private boolean _1041(MTDensiteCommand message, HashMap exMap) {
		meterBytes = message.message;

		boolean isChanged = false;
		int val;
		int x = 0;
		for( int i=0;i<4; i++){
			val = (meterBytes[0] & (1 << i)) == 0 ? 0 : 1;

			if(val==1){
				x++;
			}

			// meterStatus starts at -1, so the first report counts every meter as changed and
			// starts or stops its stream.
			if(meterStatus[i] != val ){

				meterStatus[i] = val;
				isChanged = true;

				processAlmActivation(i, exMap);

				exMap.put(METER_ENABLED[i], new MTParameter(new Integer(val),1, true, 1));
			}
		}

		numberOfActiveStreams = x;

		x = checkRange(meterBytes[1] & 0x03, 0, 2);

		// Maps the card code to the UI index: raw 1 gives 1, raw 0 gives 2 and raw 2 gives 0.
		// setMeterFreq applies the inverse.
		x = x == 1 ? 1 : (x==0 ? 2 : 0);

		if(meterFreqVal != x ){
			meterFreqVal =x;
			isChanged = true;

			exMap.put("aMeter_freq", ServiceConstants.IntegerParams[x]);

			// Index 2 is 100 ms, 1 is 120 ms and 0 is 150 ms. This value is copied into every
			// meter record header.
			if(meterFreqVal == 2){
				freqMillis = 100;
			}else if(meterFreqVal == 1){
				freqMillis = 120;
			}else if(meterFreqVal == 0){
				freqMillis = 150;
			}
		}

		x = (meterBytes[1] & 0x80) == 0? 0 : 1;

		if(dynamicAlmEnabled != x){
			dynamicAlmEnabled = x;
			exMap.put("dDynamicAlmEnabled", ServiceConstants.IntegerParams[dynamicAlmEnabled]);
			isChanged = true;
		}

		// meterBytes is the received buffer itself and later serves as the template for outgoing
		// 0x1042 commands. Clearing bit 7 and the upper bits here keeps them out of those
		// commands.
		if(dynamicAlmEnabled == 1){
			meterBytes[1] = (byte) (meterBytes[1] & 0x03);
		}

		if( isChanged && allDataReady ){
			// Saves only the low 4 enable bits and the mapped frequency index.
			dataToSave.put("aMeter_E", new Integer( 0x0F & meterBytes[0]));
			dataToSave.put("aMeter_freq", new Integer( meterFreqVal));

			saveData();
		}

		return isChanged;
	}
	public void setMeter_1_E(String type, Object val) {
		setMeterEnable(0, "aMeter_E_1", val);
	}
	public void setMeter_2_E(String type, Object val) {
		setMeterEnable(1, "aMeter_E_2", val );
	}
	public void setMeter_3_E(String type, Object val) {
		setMeterEnable(2, "aMeter_E_3", val);
	}
	public void setMeter_4_E(String type, Object val) {
		setMeterEnable(3, "aMeter_E_4", val);
	}
	private void setMeterEnable(int idx, String key, Object val){
		// Always treated as SET, whatever type was given.
		int v = DensiteByteParser.getNewIntVal("SET", ((Integer)val).intValue(), meterStatus[idx], 0, 1);
		if( v == Integer.MAX_VALUE )
			return;


		// Only bit idx of byte 0 changes; the other meters' enable bits are kept. Needs meterBytes
		// from a prior 0x1041 report.
		byte b0 = DensiteByteParser.insertBitInByte(meterBytes[0], v, idx);

		byte[] msg = new byte[2 + meterBytes.length];
		System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
		msg[0] = 0x10;
		msg[1] = (byte) 0x42;
		msg[2] = b0;

		setCommand(4162, msg, key, false);
	}
	public void setMeterFreq(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), meterFreqVal, 0, 2);
		if( v == Integer.MAX_VALUE )
			return;

		byte[] msg = new byte[2 + meterBytes.length];
		System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
		msg[0] = 0x10;
		msg[1] = (byte) 0x42;
		// Overwrites the whole of byte 1, so only the frequency code is sent there.
		msg[3] = (byte) (v==1 ? 0x01 : (v==0? 0x02 : 0x00));

		setCommand(4162, msg, "aMeter_freq", false);
	}
	// ###################### END METER METHODS



	public void addConsumer(MTRawDataConsumer mtrdc) { }
	public boolean isConsumer(MTRawDataConsumer mtrdc) { return false; }
	public void removeConsumer(MTRawDataConsumer mtrdc) {
	}
	private void almData(byte[] m){
		// The payload is 9 groups, each holding 4 bytes per active meter, so its length must be
		// streams*36. For 2 streams that is 72 bytes, and group i starts at i*8. Any other length
		// is dropped.
		if( this.numberOfActiveStreams > 0 && m.length == this.numberOfActiveStreams*9*4 )
		{
			// Each record is 4 header bytes plus 9 groups of 5 bytes: 4 + 45 = 49.
			byte[][] contents = new byte[this.numberOfActiveStreams][49];

			int msgIdx = 4;

			for(int i=0;i<9; i++)
			{
				int byteIdx = i*this.numberOfActiveStreams*4;
				for(int j=0;j<numberOfActiveStreams;j++){
					contents[j][msgIdx] = (byte) (m[byteIdx]&0x3F);
					contents[j][msgIdx+1] = (byte) (m[byteIdx+2]&0x3F);
					contents[j][msgIdx+2] = (byte) (m[byteIdx+1]&0x3F);
					contents[j][msgIdx+3] = (byte) (m[byteIdx+3]&0x3F);
					// Fifth output byte packs the top two bits of input bytes 2 and 3: bits 6-7 of
					// byte 2 land in bits 2-3, bits 6-7 of byte 3 in bits 0-1. The masks also
					// strip the sign extension that >> brings on negative bytes.
					contents[j][msgIdx+4] = (byte) ((((m[byteIdx+2]>>4)&0x0C) | ((m[byteIdx+3]>>6)&0x03))&0x0F);

					byteIdx += 4;
				}

				msgIdx+=5;
			}


			// header: version, rate, misc, unused
			for(int i=0;i<this.numberOfActiveStreams; i++){
				contents[i][0] =  (byte) 0x89;
				contents[i][1] = (byte) freqMillis;
				contents[i][2] = (byte) (this.zero_dbfs_out_val | 0x80);
				contents[i][3] = 0;
			}

			// Records go, in order, to meters that are both enabled and started, from the lowest
			// index up. A meter reported on but not yet started shifts no record.
			int idxContents = 0;
			for(int idx=0; idx < this.meterStatus.length; idx++){
				if(this.meterStatus[idx] == 1 && this.tramitterStarted[idx] && contents.length> idxContents){
					meterStream[idx].updateData(contents[idxContents++], 0, contents[idxContents-1].length);
				}
			}
		}
	}
	private void processAlmActivation(int idx, HashMap exMap){
		try{
			// Disabling tears down the transmitter only if one exists. Enabling always builds a
			// new stream and transmitter. Exceptions are only printed, so tramitterStarted stays
			// false if start fails.
			if( meterStatus[idx] == 0 ) {
				if( transmitter[idx] != null ) {
					transmitter[idx].stop();
					transmitter[idx].dispose();
					transmitter[idx] = null;
					tramitterStarted[idx] = false;

					showDebugMessage("RTSP STREAM " + audioTokens[idx] + " REMOVED ");

					exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[0]);
				}
			}else{
				meterStream[idx] = new MTAudioMeterDataStream(this);
				transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
				transmitter[idx].init();
				transmitter[idx].start();

				tramitterStarted[idx] = true;

				showDebugMessage("RTSP STREAM " + audioTokens[idx] + " CREATED ");

				exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[1]);
			}

		}catch ( Exception x){
			x.printStackTrace();
		}
	}
	private boolean _10C1(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0];

		int idx = -1;

		// A code not in MSB_SOURCES leaves the selection unchanged.
		for(int i=0; i< MSB_SOURCES.length; i++){
			if(tmp == MSB_SOURCES[i]){
				idx = i;
				break;
			}
		}

		if(idx != -1 && monitorSelectionVal != idx){
			monitorSelectionVal = idx;

			updateSrcSelection();
		}

		// Always false, even when the selection changes.
		return false;
	}
	// ################### END MONITOR SOURCE

	public JoinManager getJoinManager(){
		return joinManager;
	}
	public boolean isServiceInitialized(){
		return allDataReady;
	}
	protected void processPostInit() {
		synchronized( ServiceStateTable ){
			processPcmMessage(ServiceStateTable);
			processInputStatus(ServiceStateTable);
		}

		// The adapter is initialised with the monitor source known so far, before saved meters are
		// replayed and dependent states are computed.
		msbAdapter.initializeParameters_Command(monitorSelectionVal);

		msbAdapter.initAdapter();
		msbAdapter.signalStatusChanged(false);

		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if(savedData != null )
		{
			// Set while saved meters are replayed, so the card's echoes of these commands don't
			// rewrite the saved data through saveData.
			prossPostInitInProgress = true;

			// activate first all the recorded meters
			for(Iterator it = savedData.keySet().iterator(); it.hasNext(); )
			{
				String k = (String) it.next();
				Integer val = (Integer) savedData.get(k);

				if(k.equals("aMeter_E"))
				{
					int meterEn = val;
					if(meterEn!=0){
						int meterFr = (Integer) savedData.get("aMeter_freq");
						activateMeter(meterEn, meterFr);
					}
				}
			}

			prossPostInitInProgress = false;
		}

		synchronized( ServiceStateTable ){
			notifyDnMixPref_Active(ServiceStateTable);

			checkFXStatus(ServiceStateTable);

			checkDeProcOutConfig(ServiceStateTable);

			checkProgram(ServiceStateTable);

			updateDUP701_Dependencies(ServiceStateTable);

			checkAC3EncoderInConfig(ServiceStateTable);
			updateAC3EncShufflerInputs(ServiceStateTable);

			checkDolbyEEncOutConfig(ServiceStateTable);
			updateDolbyEEncShufflerInputs(ServiceStateTable);

			updateMetaDownmixStatus(ServiceStateTable);

			processMetaDataConfig_Input(ServiceStateTable);

			processLoudnessAlarmBytes(ServiceStateTable);
		}

		initServiceAlarmHandler(data.token, alarmGrp);
		notifyProxy();
	}
	private boolean _1106(byte[] m, Map map) {
		// A raw value outside 0-5 is limited by checkRange before indexing MRSEL.
		int tmp = checkRange(m[0], 0, 5);

		// MRSEL reverses the order, raw 0 giving 5 and raw 5 giving 0. It is its own inverse, so
		// setRefType uses it to go back: index 2 sends 0x03.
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
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), masterRefSelected, 0, 5);
		if( v == Integer.MAX_VALUE )
			return;

		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x07;
		msg[2] = (byte) MRSEL[v];

		setCommand(0x1107, msg, "vRefType", false);
	}
	public void setAbusInSelection(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), abusInSel, 0, 1);
		if( v == Integer.MAX_VALUE )
			return;

		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x67;
		// Selection sits in bit 3, and abus_configVal is OR'd in unshifted. It should already hold
		// the card's value, since its initial -1 would set every bit.
		msg[2] = (byte) ((v << 3) | abus_configVal);

		setCommand(0x1167, msg, "aBusInCfg", false);
	}
	private void activateMeter(int val, int meterFr) {
		if(meterFr<0 || meterFr >2){
			return;
		}

		byte[] msg = new byte[6];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0x42;

		msg[2] = (byte) val;

		msg[3] = (byte) meterFr;

		msg[4] = (byte) 0x00;
		msg[5] = (byte) 0x00;

		setCommand(4162, msg, "aMeter_E", false);
	}
	private void saveData() {
		// Nothing is written before initialisation or while saved meters are replayed.
		if (!allDataReady || prossPostInitInProgress){
			return;
		}

		LatchUtilities.writePresistantData(data.token, dataToSave);
	}
	private void updateSrcSelection() {
		if(!allDataReady){
			return;
		}

		msbAdapter.updateChannelSource(monitorSelectionVal);
	}
	public void setRelationListener(MSBRelationListener rtl) {
		msbAdapter.setRelationListener(rtl);
	}
	public String getToken(){
		return msbAdapter.getToken();
	}
	public MSBRelationData getMSBRelationData(){
		return msbAdapter.getMSBRelationData();
	}
	public MSBRelationCommand getMSBRelationCommand(HashMap map){
		return msbAdapter.getMSBRelationCommand(map);
	}
	public HashMap setMSBRelationCommand(MSBRelationCommand command){
		int src = ((MSBRelationCommand_AES)command).getChannelSource();

		// A source from 0 to 11 that differs from the current one is sent to the card, and null is
		// returned without calling the adapter. Anything else goes to the adapter.
		if(src != monitorSelectionVal && src >=0 && src<= 11)
		{
			src = MSB_SOURCES[src];
			byte[] msg = new byte[3];
			msg[0] = (byte) 0x10;
			msg[1] = (byte) 0xc2;

			msg[2] = (byte) src;

			setCommand(0x10c2, msg, "AUD_SEL_MONITORING", false);
			return null;
		}

		return msbAdapter.setMSBRelationCommand(command);
	}
	public boolean isPersistanceRequired(){
		return msbAdapter.isPersistanceRequired();
	}
	protected boolean writeServiceAttributes(PersistentData state) {
		// The adapter writes its attributes before the base service.
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}


    /**
     * Handles the card status message: bus detection, reference presence,
     * URS status and frame rates.
     */
    private boolean _1171(MTDensiteCommand message, HashMap exMap) {
        // Every field starts at -1, so the first message reports every value. After that, only
        // changes are put into exMap. Bits 0..3 of byte 0 are the four bus detections, and bits 4,
        // 5 and 7 are the reference presences.
        int b;
        for (int i = 0; i < 4; i++) {
            b = ((message.message[0] & (1 << i)) == 0) ? 0 : 1;
            if (abusDetect[i] != b) {
                abusDetect[i] = b;
                if (i == 2) {
                    exMap.put("vAbusDetOut", ServiceConstants.IntegerParams[b]);
                    // A card presence alarm is raised (1) when the bus is not detected and cleared
                    // (0) when it is.
                    dispatchAlarm(log_videoCardPresence, (b == 0) ? 1 : 0);
                } else if (i == 3) {
                    exMap.put("aAbusDetExternal", ServiceConstants.IntegerParams[b]);
                    dispatchAlarm(log_audioCardPresence, (b == 0) ? 1 : 0);
                }
            }
        }

        b = ((message.message[0] & 0x10) == 0) ? 0 : 1;
        if (refSlot10 != b) {
            refSlot10 = b;
            exMap.put("vUrsRefPresSlot10", ServiceConstants.IntegerParams[b]);
        }

        b = ((message.message[0] & 0x20) == 0) ? 0 : 1;
        if (refSlot20 != b) {
            refSlot20 = b;
            exMap.put("vUrsRefPresSlot20", ServiceConstants.IntegerParams[b]);
        }

        b = ((message.message[0] & 0x80) == 0) ? 0 : 1;
        if (refAES != b) {
            refAES = b;
            exMap.put("dAES1RefPresence", ServiceConstants.IntegerParams[b]);
        }

        b = getUrsStatusVal(message.message[1]);
        if (urs10Status != b) {
            urs10Status = b;
            exMap.put(URS_REF_TYPES[0], ServiceConstants.IntegerParams[b]);
        }

        b = getUrsStatusVal(message.message[2]);
        if (urs20Status != b) {
            urs20Status = b;
            exMap.put(URS_REF_TYPES[1], ServiceConstants.IntegerParams[b]);
        }

        // abusDetect must be updated above before this point: the frame rates read it, and
        // processPcmMessage will not run while abusDetect[0] is still -1. Bits 0..2 of byte 3 give
        // the input rate and bits 4..6 give the output rate. A value of 8 means no bus is present.
        b = getAbusInRateVal(message.message[3] & 7, abusDetect[0] == 1);
        if (abusInFrameRate != b) {
            abusInFrameRate = b;
            exMap.put(ABUS_FRAME_RATE[0], ServiceConstants.IntegerParams[b]);
        }

        b = getAbusInRateVal((message.message[3] >> 4) & 7, (abusDetect[2] == 1) || (abusDetect[3] == 1));
        if (abusOutFrameRate != b) {
            abusOutFrameRate = b;
            exMap.put(ABUS_FRAME_RATE[1], ServiceConstants.IntegerParams[b]);
        }

        processPcmMessage(exMap);
        processNSLog(exMap);
        if (ovProcByte != null) {
            processOVLog(exMap);
        }
        processInputStatus(exMap);
        processCardSystemALarms();
        checkFrameRate(exMap);
        return true;

    }
    /**
     * Bit 7 clear gives 0. Otherwise the low nibble maps as follows: 15 gives 9, 1..7 give 2..8,
     * and 0 or 8..14 give 1. For example, 0x83 gives 4. The result indexes
     * ServiceConstants.IntegerParams, so it must stay within 0..9.
     */
    private int getUrsStatusVal(int v) {
        if ((v & 0x80) == 0) {
            return 0;
        } else {
            v = v & 0xF;
        }

        if (v == 15) {
            return 9;
        } else if (v == 0) {
            return 1;
        } else if (v <= 7) {
            return v + 1;
        }
        return 1;
    }
    /**
     * If the abus is detected, returns the selected frame rate;
     * otherwise returns 8 as out of range.
     */
    private int getAbusInRateVal(int v, boolean pres) {
        if (!pres) {
            return 8;
        }
        return v;
    }
    private void checkAbusRef(Map exMap) {
        // Nothing is evaluated until all three inputs have been received. refAbus_val starts at
        // -3, so the first evaluation always dispatches.
        if ((abus_status == -1) || (refSignal == -1) || (masterRefSelected == -1)) {
            return;
        }
        int tmp;
        if ((abus_status == 0) || (abus_status == 1)) {
            // With bus status 0 or 1, the reference is good when the selected master matches the
            // signal for 2..5, or when master 0 is selected and the signal is anything but 5. A
            // mismatch gives 2, while the other statuses give 1.
            if (((masterRefSelected == 5) && (refSignal == 5)) || ((masterRefSelected == 4) && (refSignal == 4)) || ((masterRefSelected == 3) && (refSignal == 3))
                    || ((masterRefSelected == 2) && (refSignal == 2)) || ((masterRefSelected == 0) && (refSignal != 5))) {
                tmp = 0;
            } else {
                tmp = 2;
            }
        } else if (abus_status == 2) {
            if (refSignal == 0) {
                tmp = 0;
            } else {
                tmp = 1;
            }
        } else {
            if ((refSignal == 0) || (refSignal == 1)) {
                tmp = 0;
            } else {
                tmp = 1;
            }
        }
        if (refAbus_val != tmp) {
            refAbus_val = tmp;
            // Any non-zero status raises the reference alarm at level 3.
            dispatchAlarm(alrmRefError, (refAbus_val == 0) ? 0 : 3);
            exMap.put("avRefStatus", ServiceConstants.IntegerParams[refAbus_val]);
        }
    }
    public Object getParameter(Object paramID) {
        // paramID must not be null, because the final branch calls equals on it.
        if (paramID instanceof Integer) {
            int x = ((Integer) paramID).intValue();
            if (x == 1000) {
                return new Integer(super.getProgressPercentage());
            }
        } else if (paramID instanceof MTFirmwareData) {
            MTFirmwareData fdata = (MTFirmwareData) paramID;
            // Action 100 answers 101 with the firmware version, and action 102 answers 103.
            if (fdata.actionType == 100) {
                fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
                return fdata;
            } else if (fdata.actionType == 102) {
                fdata = new MTFirmwareData(103);
                return fdata;
            } else if (fdata.actionType == 105) {
                int x = 105;
                if (writeProfileFailed) {
                    x = 106;
                } else {
                    if (waitForWritingProfile) {
                        x = 107;
                    } else {
                        x = 108;
                    }
                }
                return new MTFirmwareData(x);
            }
        } else if (paramID instanceof MTProfileData) {
            return getProfileData((MTProfileData) paramID);
        } else if (paramID.equals("dLongID")) {
            return data.token;
        }

        return super.getParameter(paramID);
    }
    /**
     *
     * @param param the profile to read
     */
    private MTProfileData getProfileData(MTProfileData param) {
        // TIMEOUT_ON_RECEIVE is raised to 15000 for the transfer and set back to 3000 on every
        // exit path.
        pData = new MTProfileData(param.presetID, null);
        TIMEOUT_ON_RECEIVE = 15000;
        waitForProfile = true;
        int id = param.presetID;
        // From service version 300, ids 1000..1010 use the 0x12E0 command. Id 1000 sends 0xfe, and
        // 1001..1010 send 0..9. All other ids must be one of the named profiles, and any other id
        // returns null.
        if ((serviceVersion < 300) || (id < 1000) || (id > 1010)) {
            if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
                if (!doGetRestorePoint()) {
                    waitForProfile = false;
                    TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
                    return null;
                }
            } else {
                byte[] msg = {(byte) 0x10, (byte) 0x32, (byte) 0x00};
                if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                    msg[2] = (byte) 0x00;
                } else if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                    msg[2] = (byte) 0x01;
                } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                    msg[2] = (byte) 0x02;
                } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                    msg[2] = (byte) 0x03;
                } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                    msg[2] = (byte) 0x04;
                } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                    msg[2] = (byte) 0x05;
                } else {
                    waitForProfile = false;
                    TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
                    return null;
                }
                setCommand(0x1032, msg, "PROFILE_GET", true);
            }
        } else {
            byte[] msg = {(byte) 0x12, (byte) 0xe0, (byte) 0x00};
            msg[2] = (id == 1000) ? (byte) 0xfe : (byte) (id - 1001);
            setCommand(0x12E0, msg, "PROFILE_GET", true);
        }
        // For the current profile, meter bytes and the alarm group travel with the profile so that
        // setProfileData can reapply them.
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            HashMap extra = new HashMap();
            if (meterBytes != null) {
                extra.put("aMeter_E", meterBytes);
            }
            if (alarmGrp != null) {
                extra.put("dServiceAlarmGroup", alarmGrp);
            }
            pData.parameters = extra;
        }

        //Wait for the profile to be read from Card
        int counter = 0;
        // The answer handlers clear waitForProfile without notify, so this loop polls every 500 ms
        // for at most 30 rounds. On timeout, pData is still returned, but without answer data.
        synchronized (waitProfileObject) {
            while (waitForProfile && (counter++ < 30)) {
                try {
                    //30 x 500ms = 15 s
                    waitProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
        return pData;
    }
    /**
     * Handles the profile get answer
     *
     * @param message
     * @return always false
     */
    private boolean _1033(MTDensiteCommand message, HashMap exMap) {
        // Answers that arrive when no read is pending are ignored. The first byte is dropped and
        // the rest becomes the profile data.
        if (!waitForProfile) {
            return false;
        }
        byte[] c = new byte[message.message.length - 1];
        System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
        pData.data = c;
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }
    /**
     * Handles the profile get answer
     *
     * @param message
     * @return always false
     */
    private boolean _12E1(MTDensiteCommand message, HashMap exMap) {
        if (!waitForProfile) {
            return false;
        }
        byte[] c = new byte[message.message.length - 1];
        System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
        pData.data = c;
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }
    protected void restorePointDone(int completed) {
        TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
        // The result is stored only if a read is still waiting. The flag is cleared either way.
        if (waitForProfile) {
            pData.restorePointError = completed;
            pData.data = restorePointList;
        }
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
    }
    /**
     * write a profile to the card 
     *
     * @param param
     */
    private void setProfileData(MTProfileData param) {
        TIMEOUT_ON_RECEIVE = 15000;
        byte[] msg;
        // While this method blocks, getParameter with action type 105 reports progress from these
        // two flags: 106 means failed, 107 means still writing, and 108 means done.
        writeProfileFailed = false;
        waitForWritingProfile = true;
        int id = param.presetID;
        if ((serviceVersion < 300) || (id < 1000) || (id > 1010)) {
            if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
                // If the restore point cannot be started, the flag is cleared so that the wait
                // below ends at once.
                if (!doSetRestorePoint((List) param.data)) {
                    waitForWritingProfile = false;
                }
            } else {

                byte[] newData = (byte[]) param.data;

                // The payload is the profile data prefixed by the 3-byte command header.
                msg = new byte[newData.length + 3];
                msg[0] = (byte) 0x10;
                msg[1] = (byte) 0x34;

                if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                    msg[2] = (byte) 0;
                } else if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                    msg[2] = (byte) 1;
                } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                    msg[2] = (byte) 2;
                } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                    msg[2] = (byte) 3;
                } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                    msg[2] = (byte) 4;
                } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                    msg[2] = (byte) 5;
                } else {
                    waitForWritingProfile = false;
                    TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
                    return;
                }

                System.arraycopy(newData, 0, msg, 3, newData.length);
                TIMEOUT_ON_RECEIVE = 15000;
                writeProfileFailed = false;
                waitForWritingProfile = true;
                initMajorLoad();
                setCommand(0x1034, msg, "PROFILE_SET", false);
            }
        } else {
            byte[] newData = (byte[]) param.data;
            msg = new byte[newData.length + 3];
            msg[0] = (byte) 0x12;
            msg[1] = (byte) 0xe2;
            msg[2] = (id == 1000) ? (byte) 0xfe : (byte) (id - 1001);
            System.arraycopy(newData, 0, msg, 3, newData.length);
            TIMEOUT_ON_RECEIVE = 15000;
            writeProfileFailed = false;
            waitForWritingProfile = true;
            initMajorLoad();
            setCommand(0x12E2, msg, "PROFILE_SET", false);
        }

        //Wait for the profile to be written to Card
        int counter = 0;
        synchronized (waitWritingProfileObject) {
            while (waitForWritingProfile && (counter++ < 30)) {
                try {
                    //30 x 500ms = 15 s
                    waitWritingProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // No ackReception within 30 x 500 ms marks the write as failed.
            if (waitForWritingProfile) {
                writeProfileFailed = true;
            }
        }

        TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;

        //write the extra parameters
        if (!writeProfileFailed) {
            synchronized (waitWritingProfileObject) {
                try {
                    waitWritingProfileObject.wait(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((param.parameters != null) && (param.presetID.equals(MTProfileData.CURRENT_PROFILE))) {
                try {
                    Thread.sleep(1000);
                } catch (Exception eX) {
                    log.error("setProfileData", eX);
                }
                setExtraProfileParameters(param.parameters);
            }
        }
    }
    /**
     * based on the parameters on the map sets the required values
     *
     * @param params
     */
    private void setExtraProfileParameters(HashMap params) {
        // Only the keys aMeter_E and dServiceAlarmGroup are acted on. Other keys are ignored.
        Iterator it = params.keySet().iterator();
        while (it.hasNext()) {
            String k = (String) it.next();
            if (k.equals("aMeter_E")) {
                setMeter_Copy((byte[]) params.get(k));
            } else if (k.equals("dServiceAlarmGroup")) {
                ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
                copyAlarmGroup(alarmGroup, null);
            }
        }
    }
    /**
     * sets the copy setting in the meter
     *
     * @param data the data for the parameters
     */
    private void setMeter_Copy(byte[] data) {
        byte[] msg = new byte[data.length + 2];
        msg[0] = (byte) 0x10;
        msg[1] = (byte) 0x42;

        System.arraycopy(data, 0, msg, 2, data.length);

        setCommand(0x1042, msg, "aMeter_E", false);
    }
    /**
     * a reception ACK for a profile
     */
    protected void ackReception() {
        synchronized (waitWritingProfileObject) {
            // Clears the write flag that setProfileData polls on. It has no effect when no write
            // is pending.
            if (waitForWritingProfile) {
                waitForWritingProfile = false;
            }
        }
    }
    private boolean _1211(MTDensiteCommand message, HashMap exMap) {
        if (message.message.length != 20) {
            return false;
        }
        pcmMessage = message.message;
        return processPcmMessage(exMap);

    }
    private boolean forcePcmValue(int idx0, int count, int val) {
        // Writes val into count entries from idx0 and reports whether any entry changed. The value
        // 4 used by callers lies outside the 0..3 range a 2-bit field can hold, so it marks
        // entries that no message byte describes.
        int idxEnd = idx0 + count;

        boolean ret = false;
        for (int i = idx0; i < idxEnd; i++) {
            if (pcmValue[i] != val) {
                ret = true;
                pcmValue[i] = val;
            }
        }
        return ret;
    }
    /**
     * Reads the message bytes backwards from idxByte0; each byte holds four
     * 2-bit channel values.
     */
    private boolean checkPcmValue(int idxByte0, int count, int idxPcmArray) {
        // Walks backwards from byte idxByte0 over count bytes. Each byte fills four consecutive
        // pcmValue entries, lowest bit pair first, so it fills count*4 entries in all. For
        // example, (11, 4, 40) reads bytes 11, 10, 9 and 8 into pcmValue[40..55]. Each value is
        // 0..3, and the return is true if any entry changed.
        int idx = idxPcmArray;
        int idxByteEnd = idxByte0 - count;

        boolean ret = false;
        for (int i = idxByte0; i > idxByteEnd; i--) {
            byte b = pcmMessage[i];
            for (int j = 0; j < 4; j++) {
                int val = (b >> (j * 2)) & 3;
                if (pcmValue[idx] != val) {
                    pcmValue[idx] = val;
                    ret = true;
                }
                idx++;
            }
        }

        return ret;
    }
    private boolean processPcmMessage(HashMap exMap) {
        // Highest byte read is 19, which _1211 guarantees by accepting only 20-byte messages.
        // Until the bus status and the first detection bits are known, nothing is decoded.
        if ((pcmMessage == null) || (abus_status == -1) || (abusDetect[0] == -1)) {
            return false;
        }

        boolean ch = false;
        switch (abus_status) {
            // Layout of pcmValue (72 entries): 0..7 from bytes 3..2, then four 16-entry blocks at
            // 8, 24, 40 and 56. Each bus status decides which blocks come from the message and
            // which are forced to 4.
            case 0:
                ch = checkPcmValue(3, 2, 0) || ch;
                ch = forcePcmValue(8, 16, 4) || ch;
                ch = forcePcmValue(24, 16, 4) || ch;
                ch = checkPcmValue(11, 4, 40) || ch;
                ch = forcePcmValue(56, 16, 4) || ch;
                break;
            case 1:
                ch = checkPcmValue(3, 2, 0) || ch;
                ch = forcePcmValue(8, 16, 4) || ch;
                ch = forcePcmValue(24, 16, 4) || ch;
                ch = checkPcmValue(7, 4, 40) || ch;
                //external in
                if (abusDetect[3] == 1) {
                    ch = checkPcmValue(19, 4, 56) || ch;
                } else {
                    ch = forcePcmValue(56, 16, 4) || ch;
                }

                break;
            case 2:
                ch = checkPcmValue(3, 2, 0) || ch;

                ch = checkPcmValue(11, 4, 40) || ch;

                if ((abusDetect[0] == 1) || (abusDetect[2] == 1)) {
                    ch = checkPcmValue(15, 4, 24) || ch;
                    ch = checkPcmValue(7, 4, 8) || ch;
                } else {
                    ch = forcePcmValue(24, 16, 4) || ch;
                    ch = forcePcmValue(8, 16, 4) || ch;
                }
                //external in
                if (abusDetect[3] == 1) {
                    ch = checkPcmValue(19, 4, 56) || ch;
                } else {
                    ch = forcePcmValue(56, 16, 4) || ch;
                }
                break;
            case 3: {
                boolean vPresent = (abusDetect[0] == 1) || (abusDetect[2] == 1);
                boolean a1Present = abusDetect[3] == 1;
                ch = checkPcmValue(3, 2, 0) || ch;
                // Unlike the other statuses, bytes 11..8 land in block 56 and the external bytes
                // 19..16 land in block 40.
                ch = checkPcmValue(11, 4, 56) || ch;
                if (vPresent) {
                    ch = checkPcmValue(15, 4, 24) || ch;
                    ch = checkPcmValue(7, 4, 8) || ch;
                } else {
                    ch = forcePcmValue(24, 16, 4) || ch;
                    ch = forcePcmValue(8, 16, 4) || ch;
                }
                //external
                if (a1Present) {
                    ch = checkPcmValue(19, 4, 40) || ch;
                } else {
                    ch = forcePcmValue(40, 16, 4) || ch;
                }

                break;
            }
            default:
                break;
        }

        if (ch) {
            // Out types, virtual locks and alarms are recomputed only when some input entry
            // changed.
            exMap.put("aPCMStatus", new MTParameter(pcmValue, 1, true, 1));
            processVirtualLocks(exMap);
            updateOutAudType(exMap);
            for (int i = 0; i < 4; i++) {
                processPcmStatusAlarms(i);
            }
        }

        return ch;
    }
    private void updateOutAudType(Map exMap) {
        boolean changed = false;
        int chVal;
        // Each changed output channel also updates its mix dependents, but the list is published
        // only once after the loop.
        for (int ch = 0; ch < 8; ch++) {
            chVal = getPcmOutForCh(ch);
            if (pcmValueOut[ch] != chVal) {
                pcmValueOut[ch] = chVal;
                changed = true;
                updateMixDependents(ch, exMap);
            }
        }
        if (changed) {
            exMap.put("aPCMStatusOut", new MTParameter(pcmValueOut, 1, true, 1));
        }
    }
    private void updateOutAudType(int ch, Map exMap) {
        int chVal = getPcmOutForCh(ch);
        if (pcmValueOut[ch] != chVal) {
            pcmValueOut[ch] = chVal;
            updateMixDependents(ch, exMap);
            exMap.put("aPCMStatusOut", new MTParameter(pcmValueOut, 1, true, 1));
        }
    }
    private int getPcmOutForCh(int ch) {
        //none
        int ret = PCM_VALUES[4];
        // Output channels in mix mode 0 report PCM_VALUES[4]. Otherwise the value is copied from
        // an input entry: the base is 24 for bus 0, 40 for bus 1 and 56 for any other bus value,
        // plus mix_aCh. For example, bus 1, channel 3 gives pcmValue[43]. mix_aCh must stay within
        // 0..15 to remain inside the chosen block.
        if (mix_mode[ch] != 0) {
            int chIdx;

            if (mix_aBus[ch] == 0) {
                chIdx = 24;
            } else if (mix_aBus[ch] == 1) {
                chIdx = 40;
            } else {
                chIdx = 56;
            }
            chIdx = chIdx + mix_aCh[ch];

            ret = pcmValue[chIdx];
        }
        return ret;
    }
    private void processVirtualLocks(HashMap exMap) {

        if (serviceVersion < 310) {
            processVirtualLocks_v300(exMap);
        } else {
            processVirtualLocks_v310(exMap);
        }


    }
    private void processVirtualLocks_v300(HashMap exMap) {
        int idxLock = 0, v;
        for (int i = 0; i < 16; i = i + 2) {
            // Input entries are read two at a time (0, 2, ..., 14), one lock per pair. A value of
            // 0 or 4 clears the lock. Lock n drives the controls of channels 2n and 2n+1.
            v = ((pcmValue[i] == 0) || (pcmValue[i] == 4)) ? 0 : 1;
            if (audProc_virtualLocks[idxLock] != v) {
                audProc_virtualLocks[idxLock] = v;
                // Before 310, a locked pair has its controls disabled.
                changeAProcParam(idxLock * 2, audProc_virtualLocks[idxLock] == 0, exMap);
            }
            idxLock++;
        }
    }
    private void processVirtualLocks_v310(HashMap exMap) {
        int idxLock = 0, v;
        for (int i = 0; i < 16; i = i + 2) {
            v = ((pcmValue[i] == 0) || (pcmValue[i] == 4)) ? 0 : 1;
            if (audProc_virtualLocks[idxLock] != v) {
                audProc_virtualLocks[idxLock] = v;
                // From 310 on, the lock state does not disable anything, and only validChannels
                // decides.
                boolean enable = true;
                changeAProcParam(idxLock * 2, enable, exMap);
            }

            idxLock++;
        }
    }
    private void changeAProcParam(int idxCh, boolean enable, HashMap exMap) {
        // idxCh is always even, so idxCh / 2 is the lock index. For example, idxCh 6 uses
        // validChannels[3] and keys 6 and 7.
        boolean inEnable = (true & validChannels[idxCh / 2]) & enable;

        changeParam(exMap, AUDIO_LVL_KEYS_I[idxCh + 0], inEnable, null);
        changeParam(exMap, AUDIO_LVL_KEYS_I[idxCh + 1], inEnable, null);
        changeParam(exMap, AUDIO_PHASE_KEYS_I[idxCh + 0], inEnable, null);
        changeParam(exMap, AUDIO_PHASE_KEYS_I[idxCh + 1], inEnable, null);
        changeParam(exMap, AUDIO_DLY_C_KEYS_I[idxCh + 1], inEnable, null);
        changeParam(exMap, AUDIO_DLY_F_KEYS_I[idxCh + 1], inEnable, null);

    }


	private void updateInputProcDependents(HashMap exMap){
		for(int i=0;i<8;i++){
			changeAProcParam(i*2, audProc_virtualLocks[i] == 0, exMap );
			changeParam(exMap, AUDIO_MUTE_KEYS_I[i*2],	validChannels[i],null);
			changeParam(exMap, AUDIO_MUTE_KEYS_I[i*2+1],	validChannels[i],null);
			changeParam(exMap, AUDIO_DLY_C_KEYS_I[i*2],	validChannels[i],null);
			changeParam(exMap, AUDIO_DLY_F_KEYS_I[i*2],	validChannels[i],null);
			changeParam(exMap, AUDIO_LOCK_KEYS_I[i],	validChannels[i],null);
			
			changeParam(exMap, AUD_TESTS_8_INFO[i],	validChannels[i],null);
			
			if (i<4) {
				changeParam(exMap, AUDIO_SWAP_KEYS_I[i],	validChannels[i],null);
				changeParam(exMap, AUD_SAMPLE_RATE_CONV_AES_I[i],	validChannels[i],null);
			}
			
			changeParam(exMap, AUD_NO_SIGNAL_THRESHOLDS_INFO[i*2],	validChannels[i],null);
			changeParam(exMap, AUD_NO_SIGNAL_THRESHOLDS_INFO[i*2+1],validChannels[i],null);
			changeParam(exMap, AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i*2],	validChannels[i],null);
			changeParam(exMap, AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i*2+1],	validChannels[i],null);
		}
	}
	// Maps alarm keys to their {byte offset, bit} position in the alarm status message
	static void initMapAccessIndxAlarm() {
		mapAccessIndxAlarm.put("dCardSystemStatus",    	new byte[]{0,0});
		mapAccessIndxAlarm.put("vAbusDetOut",    	new byte[]{0,1});
		
		mapAccessIndxAlarm.put("aStatusAES1",    	new byte[]{0,3});
		mapAccessIndxAlarm.put("aBiphaseErr",    	new byte[]{0,4});
		mapAccessIndxAlarm.put("aParityErr",   		new byte[]{0,5});
		mapAccessIndxAlarm.put("",    				new byte[]{0,6});
		mapAccessIndxAlarm.put("aInvalid",    		new byte[]{0,7});
		
		mapAccessIndxAlarm.put(IC_StringKeys.AES_DET_PCM[0],    		new byte[]{});
		mapAccessIndxAlarm.put(IC_StringKeys.AES_DET_NPCM[0], 		new byte[]{});
		mapAccessIndxAlarm.put(IC_StringKeys.AES_DET_DOLBY_E[0],    	new byte[]{2,2});
		mapAccessIndxAlarm.put(IC_StringKeys.AES_DET_AC3[0], 			new byte[]{2,3});
		
		mapAccessIndxAlarm.put("aStatusAES2",    	new byte[]{2,4});
		mapAccessIndxAlarm.put("aBiphaseErr_2",    	new byte[]{2,5});
		mapAccessIndxAlarm.put("aParityErr_2",   	new byte[]{2,6});
		mapAccessIndxAlarm.put("",    				new byte[]{2,7});
		mapAccessIndxAlarm.put("aInvalid_2",    	new byte[]{});
		mapAccessIndxAlarm.put(IC_StringKeys.AES_DET_PCM[1],    		new byte[]{});
		mapAccessIndxAlarm.put(IC_StringKeys.AES_DET_NPCM[1], 		new byte[]{});
		mapAccessIndxAlarm.put(IC_StringKeys.AES_DET_DOLBY_E[1],    	new byte[]{});
		mapAccessIndxAlarm.put(IC_StringKeys.AES_DET_AC3[1], 		new byte[]{4,4});
		
		// NSD 
		mapAccessIndxAlarm.put(NSD_KEYS[0],    		new byte[]{4, 5});
		mapAccessIndxAlarm.put(NSD_KEYS[1],    		new byte[]{4, 6});
		mapAccessIndxAlarm.put(NSD_KEYS[2],    		new byte[]{4, 7});
		mapAccessIndxAlarm.put(NSD_KEYS[3],    		new byte[]{});
		mapAccessIndxAlarm.put(NSD_KEYS[4],    		new byte[]{});
		mapAccessIndxAlarm.put(NSD_KEYS[5],    		new byte[]{});
		mapAccessIndxAlarm.put(NSD_KEYS[6],    		new byte[]{});
		mapAccessIndxAlarm.put(NSD_KEYS[7],    		new byte[]{});
		
		mapAccessIndxAlarm.put(ABUS_NSD_KEYS[0],    		new byte[]{});
		mapAccessIndxAlarm.put(ABUS_NSD_KEYS[1],    		new byte[]{6, 6});
		mapAccessIndxAlarm.put(ABUS_NSD_KEYS[2],    		new byte[]{6, 7});
		mapAccessIndxAlarm.put(ABUS_NSD_KEYS[3],    		new byte[]{});
		mapAccessIndxAlarm.put(ABUS_NSD_KEYS[4],    		new byte[]{});
		mapAccessIndxAlarm.put(ABUS_NSD_KEYS[5],    		new byte[]{});
		mapAccessIndxAlarm.put(ABUS_NSD_KEYS[6],    		new byte[]{});
		mapAccessIndxAlarm.put(ABUS_NSD_KEYS[7],    		new byte[]{});
		
		byte[] b= {8,5};
		
		for(int i=0;i<8;i++){
			mapAccessIndxAlarm.put(AUD_TESTS_8[i],    	b);
		}
		
		int idxAlarm=0;
		int idxBit=2;
		
		while(idxBit<8){
			mapAccessIndxAlarm.put(OVRLOAD_PROC[idxAlarm],  new byte[]{10,(byte)idxBit});
			idxBit++;
			idxAlarm++;
		}
		
		idxAlarm=6;
		idxBit=0;
		
		while(idxBit<8){
			mapAccessIndxAlarm.put(OVRLOAD_PROC[idxAlarm],  new byte[]{12,(byte)idxBit});
			idxBit++;
			idxAlarm++;
		}
		
		mapAccessIndxAlarm.put(OVRLOAD_PROC[14],  new byte[]{});
		mapAccessIndxAlarm.put(OVRLOAD_PROC[15],  new byte[]{});
		
		idxAlarm=0;
		idxBit=2;
		
		while(idxBit<8){
			mapAccessIndxAlarm.put(OVRLOAD_MIXER_AB[idxAlarm],  new byte[]{14,(byte)idxBit});
			idxBit++;
			idxAlarm++;
		}
		
		idxAlarm=6;
		idxBit=0;
		
		while(idxBit<8){
			mapAccessIndxAlarm.put(OVRLOAD_MIXER_AB[idxAlarm],  new byte[]{16,(byte)idxBit});
			idxBit++;
			idxAlarm++;
		}
		
		mapAccessIndxAlarm.put(OVRLOAD_MIXER_AB[14],  new byte[]{});
		mapAccessIndxAlarm.put(OVRLOAD_MIXER_AB[15],  new byte[]{});
		
		idxAlarm=0;
		idxBit=2;
		
		while(idxBit<8){
			mapAccessIndxAlarm.put(OVRLOAD_MIXER[idxAlarm],  new byte[]{18,(byte)idxBit});
			idxBit++;
			idxAlarm++;
		}
		
		mapAccessIndxAlarm.put(OVRLOAD_MIXER[6],  new byte[]{});
		mapAccessIndxAlarm.put(OVRLOAD_MIXER[7],  new byte[]{});
		
		idxAlarm=0;
		idxBit=2;
		
		while(idxBit<8){
			mapAccessIndxAlarm.put(AUD_MUTE_MIX_KEYS[idxAlarm],  new byte[]{20,(byte)idxBit});
			idxBit++;
			idxAlarm++;
		}
		
		mapAccessIndxAlarm.put(AUD_MUTE_MIX_KEYS[6],  new byte[]{});
		mapAccessIndxAlarm.put(AUD_MUTE_MIX_KEYS[7],  new byte[]{});
	}
	protected boolean _1021(byte[] m, HashMap exMap) {
		this.alarmBytes=m;
		this.alarmCommandList.clear();
		
		int val;
		val = DensiteByteParser.valueOfColumn(m, 0, 2, 0);	checkAlarmConfig(alrmCardSystemError, val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 0, 2, 1);	checkAlarmConfig(alrmRefError, val, alarmCommandList);
		
		val = DensiteByteParser.valueOfColumn(m, 0, 2, 3);	checkAlarmConfig(alrmAesNoLock[0], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 0, 2, 4);	checkAlarmConfig(alrmAesBiPhase[0], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 0, 2, 5);	checkAlarmConfig(alrmAesParity[0], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 0, 2, 6);	checkAlarmConfig(alrmAesCRCC[0], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 0, 2, 7);	checkAlarmConfig(alrmAesValidity[0], val, alarmCommandList);
		
		val = DensiteByteParser.valueOfColumn(m, 2, 2, 0);	checkAlarmConfig(alrmAesPcm[0], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 2, 2, 1);	checkAlarmConfig(alrmAesNPcm[0], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 2, 2, 2);	checkAlarmConfig(alrmAesDolbyE[0], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 2, 2, 3);	checkAlarmConfig(alrmAesAC3[0], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 2, 2, 4);	checkAlarmConfig(alrmAesNoLock[1], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 2, 2, 5);	checkAlarmConfig(alrmAesBiPhase[1], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 2, 2, 6);	checkAlarmConfig(alrmAesParity[1], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 2, 2, 7);	checkAlarmConfig(alrmAesCRCC[1], val, alarmCommandList);
		
		val = DensiteByteParser.valueOfColumn(m, 4, 2, 0);	checkAlarmConfig(alrmAesValidity[1], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 4, 2, 1);	checkAlarmConfig(alrmAesPcm[1], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 4, 2, 2);	checkAlarmConfig(alrmAesNPcm[1], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 4, 2, 3); 	checkAlarmConfig(alrmAesDolbyE[1], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 4, 2, 4); 	checkAlarmConfig(alrmAesAC3[1], val, alarmCommandList);
		
		int idxAlarm=0;
		int idxBit=5;
		
		while(idxBit<8){
			val = DensiteByteParser.valueOfColumn(m, 4, 2, idxBit); 	
			checkAlarmConfig(alrmInStatus[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}
		
		idxAlarm=3;
		idxBit=0;
		
		while(idxBit<5){
			val = DensiteByteParser.valueOfColumn(m, 6, 2, idxBit); 	
			checkAlarmConfig(alrmInStatus[ idxAlarm ], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}
		
		idxAlarm=0;
		idxBit=5;
		
		while(idxBit<8){
			val = DensiteByteParser.valueOfColumn(m, 6, 2, idxBit); 	
			checkAlarmConfig(alrmAbusInStatus[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}
		
		idxAlarm=3;
		idxBit=0;
		
		while(idxBit<5){
			val = DensiteByteParser.valueOfColumn(m, 8, 2, idxBit); 	
			checkAlarmConfig(alrmAbusInStatus[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}
		
		val = DensiteByteParser.valueOfColumn(m, 8, 2, 5);
		for(int i=0;i<alrmTone.length;i++){
			checkAlarmConfig(alrmTone[i], val, alarmCommandList);
		}
		
		idxAlarm=0;
		idxBit=2;
		
		while(idxBit<8){
			val = DensiteByteParser.valueOfColumn(m, 10, 2, idxBit); 	
			checkAlarmConfig(alrmOverloadProc[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}

		idxAlarm=6;
		idxBit=0;
		
		while(idxBit<8){
			val = DensiteByteParser.valueOfColumn(m, 12, 2, idxBit); 	
			checkAlarmConfig(alrmOverloadProc[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}
		
		val = DensiteByteParser.valueOfColumn(m, 14, 2, 0); 	checkAlarmConfig(alrmOverloadProc[14], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 14, 2, 1); 	checkAlarmConfig(alrmOverloadProc[15], val, alarmCommandList);
		
		idxAlarm=0;
		idxBit=2;
		
		while(idxBit<8){
			val = DensiteByteParser.valueOfColumn(m, 14, 2, idxBit); 	
			checkAlarmConfig(alrmOverloadMixer_AB[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}
		
		idxAlarm=6;
		idxBit=0;
		
		while(idxBit<8){
			val = DensiteByteParser.valueOfColumn(m, 16, 2, idxBit); 	
			checkAlarmConfig(alrmOverloadMixer_AB[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}

		val = DensiteByteParser.valueOfColumn(m, 18, 2, 0); 	checkAlarmConfig(alrmOverloadMixer_AB[14], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 18, 2, 1); 	checkAlarmConfig(alrmOverloadMixer_AB[15], val, alarmCommandList);
		
		idxAlarm=0;
		idxBit=2;
		
		while(idxBit<8){
			val = DensiteByteParser.valueOfColumn(m, 18, 2, idxBit); 	
			checkAlarmConfig(alrmOverloadMixer[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}
		
		val = DensiteByteParser.valueOfColumn(m, 20, 2, 0); 	checkAlarmConfig(alrmOverloadMixer[6], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 20, 2, 1); 	checkAlarmConfig(alrmOverloadMixer[7], val, alarmCommandList);
		
		idxAlarm=0;
		idxBit=2;
		
		while(idxBit<8){
			val = DensiteByteParser.valueOfColumn(m, 20, 2, idxBit); 	
			checkAlarmConfig(alrmMute[idxAlarm], val, alarmCommandList);
			idxBit++;
			idxAlarm++;
		}

		val = DensiteByteParser.valueOfColumn(m, 22, 2, 0); 	checkAlarmConfig(alrmMute[6], val, alarmCommandList);
		val = DensiteByteParser.valueOfColumn(m, 22, 2, 1); 	checkAlarmConfig(alrmMute[7], val, alarmCommandList);
		
		if (serviceVersion >= 300) {
			idxAlarm = 0;
			idxBit = 0;
			while (idxBit < 8) {
				val = DensiteByteParser.valueOfColumn(m, 30, 2, idxBit);
				checkAlarmConfig(alrmCustom[idxAlarm], val, alarmCommandList);
				idxBit++;
				idxAlarm++;
			}
			idxAlarm = 8;
			idxBit = 0;
			while (idxBit < 8) {
				val = DensiteByteParser.valueOfColumn(m, 32, 2, idxBit);
				checkAlarmConfig(alrmCustom[idxAlarm], val, alarmCommandList);
				idxBit++;
				idxAlarm++;
			}
		}
		
		
		if(allDataReady){
			ServiceAlarmHandler.addServiceAlarmCommandToMap(this.alarmCommandList,exMap);
		}
		return true;
	}


    	/**
    	 * Initialises the alarms and the alarm groups
    	 */
    	
    	protected void initAlarms(){
    	    
    		// Every alarm created below is labelled with this card name.
    		String cardName_ = getCardName();
    		
        	this.alrmRefError = ServiceAlarmHandler.createGPIAlarm_Critical("vAbusDetOut", 
        			"Reference Error", cardName_, mapAccessAlarms );
        	
        	this.alrmCardSystemError = ServiceAlarmHandler.createGPIAlarm_Critical(
        			"dCardSystemStatus", LEX.GenericTitles[246], cardName_, mapAccessAlarms );
        	
        	// detectors
        	
        	alrmAesNoLock 		= new DensiteGPISupportedAlarm[4];
        	alrmAesBiPhase 		= new DensiteGPISupportedAlarm[4];
        	alrmAesParity 		= new DensiteGPISupportedAlarm[4];
        	alrmAesCRCC			= new DensiteGPISupportedAlarm[4];
        	alrmAesValidity		= new DensiteGPISupportedAlarm[4];
        	alrmAesPcm			= new DensiteGPISupportedAlarm[4];
        	alrmAesNPcm			= new DensiteGPISupportedAlarm[4];
        	alrmAesDolbyE			= new DensiteGPISupportedAlarm[4];
        	alrmAesAC3			= new DensiteGPISupportedAlarm[4];
        	
        	// Each of the 4 AES inputs gets the same nine detector alarms, and index i is shared
        	// across all nine arrays.
        	for( int i=0; i<4; i++ ){
        		
        		alrmAesNoLock[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		AUD_STATUS_AES[i], AUD_STATUS_AES_STR[i], cardName_, mapAccessAlarms );
	            
	            alrmAesBiPhase[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		AUD_BIPHASE_CODING_ERROR[i], 
	            		AUD_BIPHASE_CODING_ERROR_STR[i], cardName_, mapAccessAlarms );
	            
	            alrmAesParity[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		AUD_PARITY_ERROR[i], AUD_PARITY_ERROR_STR[i], cardName_, mapAccessAlarms );
	            
	            alrmAesCRCC[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		AUD_CRCC_ERROR[i], AUD_CRCC_ERROR_STR[i], cardName_, mapAccessAlarms );
	            
	            alrmAesValidity[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		AUD_INVALID[i], AUD_INVALID_STR[i], cardName_, mapAccessAlarms );
	        	
	            alrmAesPcm[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		IC_StringKeys.AES_DET_PCM[i], AUD_PCM_STR[i], cardName_, mapAccessAlarms );
	            
	            alrmAesNPcm[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		IC_StringKeys.AES_DET_NPCM[i], AUD_NonPCM_STR[i], 
	            		cardName_, mapAccessAlarms );
	            
	            alrmAesDolbyE[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		IC_StringKeys.AES_DET_DOLBY_E[i], AUD_DOLBYE_STR[i], cardName_, mapAccessAlarms );
	            
	            alrmAesAC3[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		IC_StringKeys.AES_DET_AC3[i], AUD_AC3_STR[i], 
	            		cardName_, mapAccessAlarms );
			}

        	// AUDIO IN STATUS
        	String[] NSD_ALARM_NAMES = new String[]{ "CH1 (AES IN 1L) No Signal Detected", "CH2 (AES IN 1R) No Signal Detected",
        			"CH3 (AES IN 2L) No Signal Detected", "CH4 (AES IN 2R) No Signal Detected",
        			"CH5 (AES IN 3L) No Signal Detected", "CH6 (AES IN 3R) No Signal Detected",
        			"CH7 (AES IN 4L) No Signal Detected", "CH8 (AES IN 4R) No Signal Detected" };
        	
        	alrmInStatus = new DensiteGPISupportedAlarm[8];
        	// Names are matched to NSD_KEYS by index, and entry i is channel i+1.
        	for (int i = 0; i < 8; i++){
        		alrmInStatus[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
        				NSD_KEYS[i], NSD_ALARM_NAMES[i], cardName_, mapAccessAlarms );
        	}
        	
        	String[] ABUS_NSD_ALARM_NAMES = new String[]{ "CH9 (EXTERNAL CH1/9) No Signal Detected", "CH10 (EXTERNAL CH2/10) No Signal Detected",
        			"CH11 (EXTERNAL CH3/11) No Signal Detected", "CH12 (EXTERNAL CH4/12) No Signal Detected",
        			"CH13 (EXTERNAL CH5/13) No Signal Detected", "CH14 (EXTERNAL CH6/14) No Signal Detected",
        			"CH15 (EXTERNAL CH7/15) No Signal Detected", "CH16 (EXTERNAL CH8/16) No Signal Detected" };
        	
        	alrmAbusInStatus = new DensiteGPISupportedAlarm[8];
        	for (int i = 0; i < 8; i++){
        		alrmAbusInStatus[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
        				ABUS_NSD_KEYS[i], ABUS_NSD_ALARM_NAMES[i], cardName_, mapAccessAlarms );
        	}
        	
    	    // 16 Proc Mute	    
        	for(int i=0;i<ch_procMute.length;i++){	
        		// The key and the display name share index i, so the order of the two arrays must
        		// match.
        		ch_procMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( AUDIO_MUTE_KEYS[i], INPUT_CHANNELS[i] + " Proc. Mute", cardName_, mapAccessAlarms );
        	}
        		
        	// Overload Proc
    		alrmOverloadProc = new DensiteGPISupportedAlarm[16];
    		for (int i = 0; i < alrmOverloadProc.length; i++) {
    			alrmOverloadProc[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
    					OVRLOAD_PROC[i], INPUT_CHANNELS[i]+" Proc. Overload", cardName_, mapAccessAlarms );
    		}	
    		
    		// tone
    		alrmTone = new DensiteGPISupportedAlarm[8];
    		for (int i = 0; i < 8; i++) {
    			alrmTone[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
    					AUD_TESTS_8[i], TONE_ALARM_NAME[i], cardName_, mapAccessAlarms );
    		}
        	
    		// Mixer mute
    		alrmMute = new DensiteGPISupportedAlarm[8];
    		for (int i = 0; i < 8; i++) {
    			alrmMute[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
    					AUD_MUTE_MIX_KEYS[i], MIXER_MUTE_ALARM_NAME[i], cardName_, mapAccessAlarms );
    		}		
    		
    		// Mixer overload
    		alrmOverloadMixer = new DensiteGPISupportedAlarm[8];
    		for (int i = 0; i < 8; i++) {
    			alrmOverloadMixer[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
    					OVRLOAD_MIXER[i], CHENNELS_OVERLOAD_MIXER[i], cardName_, mapAccessAlarms );
    		}
    		
    		// Mixer overload_AB
    		alrmOverloadMixer_AB = new DensiteGPISupportedAlarm[16];
    		// Creates two A/B overload alarms per mixer channel, 16 in total for 8 mixer channels.
    		// The grouping loop below depends on this 2:1 ratio.
    		for (int i = 0; i < 16; i++) {
    			alrmOverloadMixer_AB[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
    					OVRLOAD_MIXER_AB[i], CHENNELS_OVERLOAD_MIXER_AB[i], cardName_, mapAccessAlarms );
    		}
    	    
    	    // parms

    		csTextAlarm = ServiceAlarmHandler.createTextAlarm( 
    				"dCardSystemConfig", LEX.GenericTitles[245], cardName_, mapAccessAlarms );
    		
    		log_audioCardPresence = ServiceAlarmHandler.createOverallStatusAlarm_Critical
    		( "aAbusDetExternal", "Other Audio Card Presence", cardName_, mapAccessAlarms );

    		log_videoCardPresence = ServiceAlarmHandler.createOverallStatusAlarm_Critical
    		( "vAbusDetOut2", "Video Card Presence ( V )", cardName_, mapAccessAlarms );
    		
    		// serviceVersion starts at -1, so custom alarms exist only if a version of 300 or
    		// higher was set before this runs. The check at the group step below must stay the
    		// same, or the group loop will dereference a null array.
    		if( serviceVersion>=300 ){
    			alrmCustom = new DensiteGPISupportedAlarm[16];
    			for (int i = 0; i < alrmCustom.length; i++) {
    				alrmCustom[i] = ServiceAlarmHandler
    						.createGPIAlarm_Critical( CUSTOM_ALARMS_GENERIC_KEYS[i], 
    								CUSTOM_ALARMS_GENERIC_NAMES[i], cardName_, mapAccessAlarms );
    			}
    		}
    		
    		//
    		// GROUPS
    		//
    		
        	alarmGrp = new ServiceAlarmGroup( "dServiceAlarmGroup", cardName_ );
            //declaring audio groups
        	ServiceAlarmGroup grpIn = new ServiceAlarmGroup( "GRP_IN", LEX.GenericAlarmGroupNames[9] );
        	alarmGrp.addAlarmGroup( grpIn );
        	
    	    // 1. AES CHanel Status
        	ServiceAlarmGroup grpInAES = new ServiceAlarmGroup( "GRP_IN_AES", LEX.GenericAlarmGroupNames[12] );
        	// Index i of this array matches AES input i in the detector arrays filled above.
        	ServiceAlarmGroup[] grpInAESs = new ServiceAlarmGroup[]{
        		new ServiceAlarmGroup( "GRP_IN_AES1", "AES1" ),
        		new ServiceAlarmGroup( "GRP_IN_AES2", "AES2" ),
        		new ServiceAlarmGroup( "GRP_IN_AES3", "AES3" ),
        		new ServiceAlarmGroup( "GRP_IN_AES4", "AES4" )};
        	
        	grpIn.addAlarmGroup( grpInAES );
        	
        	for( int i=0; i<4; i++ ){
        		grpInAES.addAlarmGroup( grpInAESs[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesNoLock[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesBiPhase[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesParity[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesCRCC[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesValidity[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesPcm[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesNPcm[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesDolbyE[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesAC3[i] );
        	}
			
        	// 2. Processing
        	
        	ServiceAlarmGroup grpProc = new ServiceAlarmGroup( "GRP_PROC", LEX.GenericAlarmGroupNames[28] );
        	
        	alarmGrp.addAlarmGroup( grpProc );
        	// 2.1 ch. silence and proc. mute
        	ServiceAlarmGroup grpInST = new ServiceAlarmGroup( "GRP_IN_ST", "CH. Silence" );
        	ServiceAlarmGroup grpProcMute = new ServiceAlarmGroup( "GRP_PROC_MUTE", "Proc. Mute" );
        	
        	// 2.2 overload
        	ServiceAlarmGroup grpOvproc = new ServiceAlarmGroup( "GRP_OV_PROC", LEX.GenericAlarmGroupNames[16] );

        	
        	grpProc.addAlarmGroup( grpInST );
        	grpProc.addAlarmGroup( grpProcMute );
            grpProc.addAlarmGroup( grpOvproc );
            
            
            // Groups the 8 direct-input silence alarms followed by the 8 external-input ones,
            // giving 16 channels in one group.
            for( int i=0; i<alrmInStatus.length; i++){
                grpInST.addLeafAlarm( alrmInStatus[i] );
            }
            
        	for( int i=0; i<alrmAbusInStatus.length ;i++ ){
        		grpInST.addLeafAlarm( alrmAbusInStatus[i] );
        	}
            
            for( int i=0; i<ch_procMute.length ;i++ ){
            	grpProcMute.addLeafAlarm( ch_procMute[i] );
            }
            for( int i=0; i<alrmOverloadProc.length ;i++ ){
                grpOvproc.addLeafAlarm( alrmOverloadProc[i] );
            }
            
            
            // 3. Reference
        	ServiceAlarmGroup grpRef = new ServiceAlarmGroup( "GRP_REF", LEX.GenericAlarmGroupNames[1] );
        	alarmGrp.addAlarmGroup( grpRef );
        	
        	grpRef.addLeafAlarm( alrmRefError );

        	
        	// Mixer
        	ServiceAlarmGroup grpMixer = new ServiceAlarmGroup( "GRP_MIX", LEX.GenericAlarmGroupNames[30] );
        	
        	ServiceAlarmGroup grpMixerMute = new ServiceAlarmGroup( "GRP_MIXER_MUTE", LEX.GenericAlarmGroupNames[20] );
        	ServiceAlarmGroup grpMixerOv = new ServiceAlarmGroup( "GRP_OV_MIX", LEX.GenericAlarmGroupNames[17] );
        	alarmGrp.addAlarmGroup( grpMixer );
        	grpMixer.addAlarmGroup( grpMixerMute );
        	grpMixer.addAlarmGroup( grpMixerOv );
        	for( int i=0; i<alrmMute.length ;i++ ){
        		grpMixerMute.addLeafAlarm( alrmMute[i] );
        	}
        	
        	// Interleaves the alarms for each mixer channel k = i/2: the A/B overload pair first,
        	// then the combined overload. For example, i=4 adds AB[4], AB[5], then mixer[2]. This
        	// needs alrmOverloadMixer_AB to have an even length that is twice the length of
        	// alrmOverloadMixer.
        	for( int i=0; i<alrmOverloadMixer_AB.length ;i+=2 ){
        		grpMixerOv.addLeafAlarm( alrmOverloadMixer_AB[i] );
        		grpMixerOv.addLeafAlarm( alrmOverloadMixer_AB[i+1] );
        		grpMixerOv.addLeafAlarm( alrmOverloadMixer[i/2] );
        		
        	}
        	
        	
        	
        	// 5. Tone Tests
        	ServiceAlarmGroup grpTone = new ServiceAlarmGroup( "GRP_TEST", LEX.GenericAlarmGroupNames[2] );
        	alarmGrp.addAlarmGroup( grpTone );
    	    
        	for (int i = 0; i < alrmTone.length; i++) {
        		grpTone.addLeafAlarm( alrmTone[i] );
        	}
        	        	
        	// 6. CARD SYSTEM
        	ServiceAlarmGroup grpCardSystem = new ServiceAlarmGroup( "GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5] );
        	alarmGrp.addAlarmGroup( grpCardSystem );

        	grpCardSystem.addLeafAlarm( alrmCardSystemError );
        	grpCardSystem.addLeafAlarm( csTextAlarm );
        	grpCardSystem.addLeafAlarm( log_videoCardPresence );
        	grpCardSystem.addLeafAlarm( log_audioCardPresence );
        	
        	
        	
        	if( serviceVersion>=300 ){
        		ServiceAlarmGroup grpCustomAlarms = new ServiceAlarmGroup( "GRP_CUSTOM_ALARMS", LEX.GenericAlarmGroupNames[31] );
            	alarmGrp.addAlarmGroup( grpCustomAlarms );
            	for( int i=0; i<alrmCustom.length ;i++ ){
            		grpCustomAlarms.addLeafAlarm(  alrmCustom[i] );
            	}
            	
            }
        	
        	// This assigns cardLedAlarm inside the call, which must happen before the line that
        	// registers it by key.
        	alarmGrp.addLeafAlarm( cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm( cardName_ ) );
        	        	
        	// Publishes the full alarm tree under the same key the root group was created with.
        	parameters.put( "dServiceAlarmGroup", alarmGrp );
        	mapAccessAlarms.put( cardLedAlarm.getKey(), cardLedAlarm );

    	}
		public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte ledLvl ){
			// The incoming level is on the GSM alarm scale and is converted to the card's value
			// before it is stored.
			ledLvl = MTDensiteService.getCardValFromGSMAlamLevel( ledLvl );
			setLedLevel( alarm, ledLvl );
		}
		public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enable ){
			// Disabling writes level 0. Enabling writes the alarm's stored level again, converted
			// to the card value.
			byte ledLvl = enable ? MTDensiteService.getCardValFromGSMAlamLevel( alarm.getLEDLevel() ) : 0 ; 
			setLedLevel( alarm, ledLvl );
		}
		private void setLedLevel( LEDConfigSupportedAlarm alarm, byte ledLvl ){
			// The entry holds { column offset, mask }. Keys with no entry send no command.
			byte[] index = (byte[]) mapAccessIndxAlarm.get( alarm.getKey() );
			if (index != null) {
				// header 0x10 0x22 followed by the current alarm bytes
				byte[] msg = new byte[ alarmBytes.length + 2 ];
				msg[0] = (byte) 0x10 ;
				msg[1] = (byte) 0x22;
				System.arraycopy( alarmBytes, 0, msg, 2, alarmBytes.length );
				// level
				DensiteByteParser.setValueToColumn( msg, index[0]+2, 2, index[1], ledLvl ); 
				
				// The command id matches the header bytes 0x10 0x22 written above.
				setCommand( 0x1022, msg, alarm.getKey(), false );
			}
		}
		/**
		 * Copies GSM and overall-status settings from a source group onto this card's alarms, then
		 * sends all resulting commands in one notification. Returns true only if at least one
		 * command was sent.
		 */
		private boolean copyGSM_Overall( ServiceAlarmGroup alarmGroup ) {
			
			try{

				ArrayList commandList = new ArrayList();
				
				copyGSM_Overall( commandList, alarmGroup, "vAbusDetOut", alrmRefError );
	
				// Only AES inputs 1 and 2 have source keys here, so AES 3 and 4 are never copied.
				copyGSM_Overall( commandList, alarmGroup, "aStatusAES1", alrmAesNoLock[0]);
				copyGSM_Overall( commandList, alarmGroup, "aStatusAES2", alrmAesNoLock[1]);
				
				copyGSM_Overall( commandList, alarmGroup, "aBiphaseErr", alrmAesBiPhase[0]);
				copyGSM_Overall( commandList, alarmGroup, "aBiphaseErr_2", alrmAesBiPhase[1]);
				
				copyGSM_Overall( commandList, alarmGroup, "aParityErr", alrmAesParity[0]);
				copyGSM_Overall( commandList, alarmGroup, "aParityErr_2", alrmAesParity[1]);
		
				copyGSM_Overall( commandList, alarmGroup, "aCRCCErr", alrmAesCRCC[0]);
				copyGSM_Overall( commandList, alarmGroup, "aCRCCErr_2", alrmAesCRCC[1]);
				
				copyGSM_Overall( commandList, alarmGroup, "aInvalid", alrmAesValidity[0]);
				copyGSM_Overall( commandList, alarmGroup, "aInvalid_2", alrmAesValidity[1]);
				
				//
				// input channels
				//
				copyGSM_Overall( commandList, alarmGroup, NSD_KEYS, alrmInStatus );
				
				copyGSM_Overall( commandList, alarmGroup, ABUS_NSD_KEYS, alrmAbusInStatus );
				
				copyGSM_Overall( commandList, alarmGroup, OVRLOAD_PROC, alrmOverloadProc );
				
				copyGSM_Overall( commandList, alarmGroup, AUD_TESTS, alrmTone );
				
				copyGSM_Overall( commandList, alarmGroup, AUD_MUTE_MIX_KEYS, alrmMute );
								
				copyGSM_Overall( commandList, alarmGroup, OVRLOAD_MIXER, alrmOverloadMixer );
				
				
				// This must use the same version test as initAlarms. Otherwise alrmCustom could
				// still be null.
				if( serviceVersion>=300 ){
					
					copyGSM_Overall( commandList, alarmGroup, CUSTOM_ALARMS_GENERIC_KEYS, alrmCustom );
				}
				
				if( copyLedAlarm( cardLedAlarm, alarmGroup ) ){
					commandList.add( cardLedAlarm.getServiceAlarmCommand( false ) );	
				}
				
				// An empty batch is never sent.
				if( commandList.size()>0 ){
					ServiceAlarmCommand[] commands = new ServiceAlarmCommand[commandList.size()];
					commandList.toArray( commands );
					notifyAlarmCommands( commands );
				}
				
				return commandList.size()>0;
			}
			catch( UnsupportedAlarmParameterException upEx ){
				// Commands gathered before the exception are dropped and not sent.
				log.error("copyGSM_Overall", upEx );
				return false;
			}
			
		}
		private void copyGSM_Overall( ArrayList commandList, ServiceAlarmGroup alarmGroup, 
				String srcAlarmKey, OverallStatusSupportedAlarm destAlarm ) throws UnsupportedAlarmParameterException{
			
			// A null destination is skipped, so alarms that were never created here add no
			// command.
			if( destAlarm!=null ){

				// The cast fails with ClassCastException if the alarm stored under this key in the
				// source group is not an OverallStatusSupportedAlarm.
				OverallStatusSupportedAlarm srcAlarm = (OverallStatusSupportedAlarm)alarmGroup.getServiceAlarmByKey( srcAlarmKey );
		
				boolean changed = serviceAlarmHandler.copyAlarm_GSM( srcAlarm, destAlarm );
				// The copy call comes first so that it runs every time. Written as "changed ||
				// copy...", it would be skipped whenever the GSM copy had already reported a
				// change.
				changed = serviceAlarmHandler.copyAlarm_OverallStatus( srcAlarm, destAlarm ) || changed;
				
				if( changed ){
					
					commandList.add( destAlarm.getServiceAlarmCommand( false ) );	
				}
			}
		}
		private void copyGSM_Overall( ArrayList commandList, ServiceAlarmGroup alarmGroup, 
				String[] srcAlarmKey,  
				OverallStatusSupportedAlarm[] destAlarm ) throws UnsupportedAlarmParameterException{
			// The key array sets the count, so destAlarm must be at least as long as srcAlarmKey.
			for( int i=0; i<srcAlarmKey.length ;i++ ){
				copyGSM_Overall( commandList, alarmGroup, srcAlarmKey[i], destAlarm[i] );	
			}
		}		
		/**
		 * Compares the alarm configuration held here with a message that starts with a two-byte
		 * header, so local index k lines up with toCopy index k+2. The loop body advances i a
		 * second time, so only i=0 and i=2 run, and together they compare local[0..3] with
		 * toCopy[2..5]. After that, only the low three bits of local[6] and local[7] are compared
		 * against toCopy[8] and toCopy[9]. For example, 0x0D and 0x05 count as equal, because both
		 * give 0x05. The arrays must hold at least 8 and 10 bytes.
		 */
		private boolean isBytesEquals( byte[] local, byte[] toCopy ){	
			boolean ret = true;
			for (int i=0; i <= 2 && ret; i++) {
				ret = local[i]==toCopy[2+i] && local[i+1]==toCopy[3+i]; 
				i++;
			}
			if( ret ){
				ret = ((local[6] & 0x07) == (toCopy[8] & 0x07)) 
				&& ((local[7] & 0x07) == (toCopy[9] & 0x07));
			}
			return ret;
		}


	// Builds the static parameter table describing the card's audio, reference,
	// Dolby and metadata settings, keyed by the "..._INFO" names.
	private static void initStaticInfoparams(){
		// One six-entry array is built once and handed to all 16 channel status infos. Editing an
		// entry changes every channel's readout.
		MTStatus[] status = new MTStatus[6];
		status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[5], null, 2);
		status[2] = new MTStatus(LEX.GenericKeys[174], null, 3);
		status[3] = new MTStatus(LEX.GenericKeys[46], null, 0);
    status[4] = new MTStatus("Not Available", null, 0);
    status[5] = new MTStatus("No Carrier", null, 0);

		// AUDIO_CH_STATUS_INFO needs at least 16 keys. Labels run from "CH1" to "CH16", taken from
		// i+1.
		for(int i = 0 ; i<16; i++){
			MTStatusInfo stInfo = new MTStatusInfo();
			stInfo.name = "CH" +(i+1);
			stInfo.status = status;
			MTParameter param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put(AUDIO_CH_STATUS_INFO[i], param);
		}

		// These are consecutive LEX.GenericKeys indices. Choice i takes key 205+i, so choice 0
		// uses key 205 and choice 24 uses key 229, giving 25 choices.
		int[] ZERO_DBFS_ARRAY = new int[] { 205, 206, 207, 208, 209, 210, 211, 212, 213, 214, 215, 216, 217, 218, 219,
			    220, 221, 222, 223, 224, 225, 226, 227, 228, 229
			};

			MTChoiceInfo chInf  = new MTChoiceInfo();
			chInf.name = "Input 0dBFS";
			// The same choice array backs both the input and the output scaling, so the two always
			// offer identical lists.
			MTChoice[] dbfsChoices = new MTChoice[ZERO_DBFS_ARRAY.length];
			for(int i=0; i<ZERO_DBFS_ARRAY.length; i++){
				dbfsChoices[i] = new MTChoice(LEX.GenericKeys[ZERO_DBFS_ARRAY[i]], null, true);
			}
      chInf.choices = dbfsChoices;
			staticInfo.put("a0dBFSScaling_INFO", new MTParameter(chInf, 22, true, 2));

			MTChoiceInfo chInf2  = new MTChoiceInfo();
			chInf2.name = "Output 0 dBFS";
			chInf2.choices = dbfsChoices;
			staticInfo.put("a0dBFSScalingOut_INFO", new MTParameter(chInf2, 22, true, 2));
      
			// Shared by the four overload entries below. Each entry gets its own info for its
			// title but the same two states.
			MTStatus[] overloadStatus = new MTStatus[2];
			overloadStatus[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
			overloadStatus[1] = new MTStatus(LEX.GenericKeys[174], null, 3);
			
			MTStatusInfo stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[165];
			stInfo.status = overloadStatus;
			staticInfo.put("aOvldCh1_INFO", new MTParameter(stInfo, 23, true, 1));
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[166];
			stInfo.status = overloadStatus;
			staticInfo.put("aOvldCh2_INFO", new MTParameter(stInfo, 23, true, 1));
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[167];
			stInfo.status = overloadStatus;
			staticInfo.put("aOvldCh3_INFO", new MTParameter(stInfo, 23, true, 1));
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[168];
			stInfo.status = overloadStatus;
			staticInfo.put("aOvldCh4_INFO", new MTParameter(stInfo, 23, true, 1));

			// Six origin states. Positions 2 to 5 carry the same labels as the wanted-origin
			// choices below. Positions 0 and 1 differ: here both are Abus variants, while the
			// choice list has GenericKeys[75] and "A-BUS". A status index and a choice index are
			// therefore not interchangeable at the start.
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[29];
			stInfo.status = new MTStatus[6];
			stInfo.status[0] = new MTStatus("Abus (Video Card)", null, 1);
			stInfo.status[1] = new MTStatus("Abus (Audio Card)", null, 1);
			stInfo.status[2] = new MTStatus(LEX.GenericKeys[77]+" Slot 10", null, 1);
			stInfo.status[3] = new MTStatus(LEX.GenericKeys[77]+" Slot 20", null, 1);
			stInfo.status[4] = new MTStatus(LEX.GenericKeys[268], null, 1);
			stInfo.status[5] = new MTStatus("Free-Run", null, 1);
			staticInfo.put("avRefOrigin_INFO", new MTParameter(stInfo, 23, true, 1));
      
			chInf = new MTChoiceInfo();
			chInf.name = "Wanted Reference Origin";
			chInf.choices = new MTChoice[6];
			// Filled from the last slot down, but only the index matters. Slot 5 is "Free-Run" and
			// slot 0 is GenericKeys[75] regardless of write order.
			chInf.choices[5] = new MTChoice("Free-Run", "FREE", true);
			chInf.choices[4] = new MTChoice(LEX.GenericKeys[268], LEX.GenericKeys_RCP[268], true);
			chInf.choices[3] = new MTChoice(LEX.GenericKeys[77]+" Slot 20", "SL20", true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[77]+" Slot 10", "SL10", true);
			chInf.choices[1] = new MTChoice("A-BUS", "ABUS", true);
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
			staticInfo.put("vRefType_INFO", new MTParameter(chInf, 22, true, 2));
            
			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[90];
			chInf.choices = onOffChoice;
			staticInfo.put("aTrackDelayAES1_INFO", new MTParameter(chInf, 22, true, 2));

			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[28];
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
			staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));

			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[60];
			chInf.choices = new MTChoice[5];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
			chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
			chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
			staticInfo.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));
      
			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[58];
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
			staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));

			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[59];
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],LEX.GenericKeys_RCP[90], true);
			staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));

			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[239];
			chInf.choices = onOffChoice;
			staticInfo.put("aMeter_E_1_INFO", new MTParameter(chInf, 22, true, 2));

			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[240];
			chInf.choices = onOffChoice;
			staticInfo.put("aMeter_E_2_INFO", new MTParameter(chInf, 22, true, 2));

			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[241];
			chInf.choices = onOffChoice;
			staticInfo.put("aMeter_E_3_INFO", new MTParameter(chInf, 22, true, 2));

			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[242];
			chInf.choices = onOffChoice;
			staticInfo.put("aMeter_E_4_INFO", new MTParameter(chInf, 22, true, 2));

			chInf  = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[234];
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
			staticInfo.put("aMeter_freq_INFO", new MTParameter(chInf, 22, true, 2));

			stInfo = new MTStatusInfo();
			stInfo.name = "V Presence";
			stInfo.status = offOnStatus;
			staticInfo.put("vAbusDetOut_INFO", new MTParameter(stInfo, 23, true, 1));

			stInfo = new MTStatusInfo();
			stInfo.name = "Ghost Status";
			stInfo.status = offOnStatus;
			staticInfo.put("aGhostStatus_INFO", new MTParameter(stInfo, 23, true, 1));

			stInfo = new MTStatusInfo();
			stInfo.name = "URS Reference Slot 10 Presence";
			stInfo.status = offOnStatus;
			staticInfo.put("vUrsRefPresSlot10_INFO", new MTParameter(stInfo, 23, true, 1));
			stInfo = new MTStatusInfo();
			stInfo.name = "URS Reference Slot 20 Presence";
			stInfo.status = offOnStatus;
			staticInfo.put("vUrsRefPresSlot20_INFO", new MTParameter(stInfo, 23, true, 1));
			
			stInfo = new MTStatusInfo();
			stInfo.name = "AES1 Reference Presence";
			stInfo.status = offOnStatus;
			staticInfo.put("dAES1RefPresence_INFO", new MTParameter(stInfo, 23, true, 1));
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Reference Status";
			stInfo.status = new MTStatus[3];
			stInfo.status[0] = new MTStatus("OK", null, 1);
			stInfo.status[1] = new MTStatus("Error, No Master Card", null, 3);
			stInfo.status[2] = new MTStatus("Error, Reference Input Mismatch", null, 3);
			staticInfo.put("avRefStatus_INFO", new MTParameter(stInfo, 23, true, 1));
      

			// Seven AES input states shared by all four AES presence entries. Only index 6 uses
			// level 0.
			MTStatus[] stAes = new MTStatus[7];
			stAes[0] = new MTStatus(LEX.GenericKeys[180], null, 1);
			stAes[1] = new MTStatus(LEX.GenericKeys[181]+" Error", null, 3);
			stAes[2] = new MTStatus(LEX.GenericKeys[182]+" Error", null, 3);
			stAes[3] = new MTStatus(LEX.GenericKeys[183]+" Error", null, 3);
			stAes[4] = new MTStatus(LEX.GenericKeys[184]+" Error", null, 3);
			stAes[5] = new MTStatus(LEX.GenericKeys[185], null, 3);
			stAes[6] = new MTStatus(LEX.GenericKeys[267], null, 0);

			// AUD_PRESENCE_AES_ST needs at least four names and AUD_PRESENCE_AES_I at least four
			// keys.
			for(int i = 0 ; i<4; i++){
				stInfo = new MTStatusInfo();
				stInfo.name = AUD_PRESENCE_AES_ST[i];
				stInfo.status = stAes;
				staticInfo.put(AUD_PRESENCE_AES_I[i], new MTParameter(stInfo, 23, true, 1));
			}


			// Sample-rate labels shared by the four AES inputs; all six use level 1. The two
			// AUD_INPUT_SAMPLE_RATE_AES arrays need at least four entries each.
			MTStatus[] stAesSR = new MTStatus[6];
			stAesSR[0] = new MTStatus(LEX.GenericKeys[264], null, 1);
			stAesSR[1] = new MTStatus(LEX.GenericKeys[22], null, 1);
			stAesSR[2] = new MTStatus(LEX.GenericKeys[187], null, 1);
			stAesSR[3] = new MTStatus(LEX.GenericKeys[21], null, 1);
			stAesSR[4] = new MTStatus(LEX.GenericKeys[188], null, 1);
			stAesSR[5] = new MTStatus(LEX.GenericKeys[20], null, 1);

			for(int i = 0 ; i<4; i++){
				stInfo = new MTStatusInfo();
				stInfo.name = AUD_INPUT_SAMPLE_RATE_AES_ST[i];
				stInfo.status = stAesSR;
				staticInfo.put(AUD_INPUT_SAMPLE_RATE_AES_I[i], new MTParameter(stInfo, 23, true, 1));
			}
			chInf = new MTChoiceInfo();
			chInf.name = "Overwrite";
			chInf.choices = onOffChoice;
			// One parameter object serves every source and destination overwrite key. The loop is
			// bounded by the source array, so the destination array must be at least as long.
			MTParameter param = new MTParameter(chInf, 22, true, 2);
			for( int inx = 0 ; inx< MIXER_OUT_SRC_ID_OVERWRITE_INFO.length ; inx++){
				staticInfo.put(MIXER_OUT_SRC_ID_OVERWRITE_INFO[inx], param);
				staticInfo.put(MIXER_OUT_DST_ID_OVERWRITE_INFO[inx], param);
			}
			stInfo = new MTStatusInfo();
			stInfo.name = "IAP Option";
			// Reassigning the local to a new array leaves the channel statuses built earlier
			// untouched; they keep the six-entry array.
			status = new MTStatus[2];
			// Each option status follows the same pattern: index 0 is "Not Activated" at level 2,
			// and index 1 is "Activated" at level 1. The other option entries below repeat it.
			status[0] = new MTStatus("IAP Option is Not Activated", null, 2);
			status[1] = new MTStatus("IAP Option is Activated", null, 1);
			stInfo.status = status;
			staticInfo.put("dIAPStatus_INFO", new MTParameter(stInfo, 23, true, 1));
          
            
			stInfo = new MTStatusInfo();
			stInfo.name = "Up/Down Mix Option";
			status = new MTStatus[2];
			status[0] = new MTStatus("Up/Down Mix Option is Not Activated", null, 2);
			status[1] = new MTStatus("Up/Down Mix Option is Activated", null, 1);
			stInfo.status = status;
			staticInfo.put("dUpDownMixStatus_INFO", new MTParameter(stInfo, 23, true, 1));





			stInfo = new MTStatusInfo();
			stInfo.name = "Dolby Decoder Option";
			status = new MTStatus[2];
			status[0] = new MTStatus("Dolby Decoder Option is Not Activated", null, 2);
			status[1] = new MTStatus("Dolby Decoder Option is Activated", null, 1);
			stInfo.status = status;
			staticInfo.put("dDOLBY_DECStatus_INFO", new MTParameter(stInfo, 23, true, 1));
          


			stInfo = new MTStatusInfo();
			stInfo.name = "DUP-701 Option";
			status = new MTStatus[2];
			status[0] = new MTStatus("DUP-701 Option is Not Activated", null, 2);
			status[1] = new MTStatus("DUP-701 Option is Activated", null, 1);
			stInfo.status = status;
			staticInfo.put("dDUP701Status_INFO", new MTParameter(stInfo, 23, true, 1));
         

			chInf = new MTChoiceInfo();
			chInf.name = "UP/DOWN Mix Mode";
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			chInf.choices[1] = new MTChoice("Upmix", "UP", true);
			chInf.choices[2] = new MTChoice("Downmix", "DOWN", true);
			staticInfo.put("aUpDownMixMode_INFO", new MTParameter(chInf, 22, true, 2));


			chInf = new MTChoiceInfo();
			chInf.name = "Mode";
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[311], LEX.GenericKeys_RCP[311], true);
			chInf.choices[2] = new MTChoice("Group 1", "GRP1", true);
			chInf.choices[3] = new MTChoice("Group 2", "GRP2", true);
			
			// Built once and reused. The loop further down puts these same objects under all 16
			// channels' keys, so the ten dynamics parameters are identical for every channel.
			MTParameter paramMode = new MTParameter(chInf, 22, true, 2);
			
			chInf = new MTChoiceInfo();
			chInf.name = "Bypass Settings";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], LEX.GenericKeys_RCP[18], true);
			
			MTParameter paramBypass = new MTParameter(chInf, 22, true, 2);
			
			MTSliderInfo slInfo = new MTSliderInfo("Limiter Threshold", -20.0, 0.0, 1.0, 4, 0.0, "dBFS");
			MTParameter paramThLim = new MTParameter(slInfo, 21, true, 1);
			
			chInf = new MTChoiceInfo();
			chInf.name = "Attack Time";
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice("1 ms", null, true);
			chInf.choices[1] = new MTChoice("10 ms", null, true);
			chInf.choices[2] = new MTChoice("40 ms", null, true);
			chInf.choices[3] = new MTChoice("160 ms", null, true);
			
			MTParameter paramCompAttack = new MTParameter(chInf, 22, true, 2);
			
			chInf = new MTChoiceInfo();
			chInf.name = "Release Time";
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice("48 dB/s", null, true);
			chInf.choices[1] = new MTChoice("24 dB/s", null, true);
			chInf.choices[2] = new MTChoice("12 dB/s", null, true);
			chInf.choices[3] = new MTChoice("6 dB/s", null, true);

			MTParameter paramCompRelease = new MTParameter(chInf, 22, true, 2);

			slInfo = new MTSliderInfo("Threshold", -60.0, 0.0, 1.0, 6, -60.0, "dBFS");
			MTParameter paramThComp = new MTParameter(slInfo, 21, true, 1);
			
			chInf = new MTChoiceInfo();
			chInf.name = "Ratio";
			chInf.choices = new MTChoice[9];
			// Remote tokens are the bare ratio divisor, so "1/4" sends "4". The expander table
			// below uses the same token form for x/1 ratios. As a result, "2" is index 4 here but
			// index 8 there.
			chInf.choices[0] = new MTChoice("1/1 (OFF)", "1", true);
			chInf.choices[1] = new MTChoice("1/1.25", "1.25", true);
			chInf.choices[2] = new MTChoice("1/1.5", "1.5", true);
			chInf.choices[3] = new MTChoice("1/1.75", "1.75", true);
			chInf.choices[4] = new MTChoice("1/2", "2", true);
			chInf.choices[5] = new MTChoice("1/3", "3", true);
			chInf.choices[6] = new MTChoice("1/4", "4", true);
			chInf.choices[7] = new MTChoice("1/8", "8", true);
			chInf.choices[8] = new MTChoice("1/16", "16", true);

			MTParameter paramCompRatio = new MTParameter(chInf, 22, true, 2);

			slInfo = new MTSliderInfo("Expander Threshold", -80.0, -40.0, 1.0, 6, -80.0, "dBFS");
			MTParameter paramThExp = new MTParameter(slInfo, 21, true, 1);
			
			slInfo = new MTSliderInfo("Dynamic Gain", 0.0, 24.0, 1.0, 4, 0.0, "dB");
			MTParameter paramDynGain = new MTParameter(slInfo, 21, true, 1);
			
			chInf = new MTChoiceInfo();
			chInf.name = "Ratio";
			chInf.choices = new MTChoice[9];
			chInf.choices[0] = new MTChoice("1/1 (OFF)", "1", true);
			chInf.choices[1] = new MTChoice("1.125/1", "1.125", true);
			chInf.choices[2] = new MTChoice("1.25/1", "1.25", true);
			chInf.choices[3] = new MTChoice("1.375/1", "1.375", true);
			chInf.choices[4] = new MTChoice("1.5/1", "1.5", true);
			chInf.choices[5] = new MTChoice("1.625/1", "1.625", true);
			chInf.choices[6] = new MTChoice("1.75/1", "1.75", true);
			chInf.choices[7] = new MTChoice("1.875/1", "1.875", true);
			chInf.choices[8] = new MTChoice("2/1", "2", true);
			MTParameter paramExpRatio = new MTParameter(chInf, 22, true, 2);
			
			// Each IC_StringKeys dynamics array used here must hold at least 16 keys.
			for(int i = 0; i<16; i++){
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_MODE_INFO[i], paramMode);
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[i], paramBypass);
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[i], paramThLim);
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[i], paramCompAttack);
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[i], paramCompRelease);
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[i], paramThComp);
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[i], paramCompRatio);

				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[i], paramThExp);
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[i], paramExpRatio);
				staticInfo.put(IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[i], paramDynGain);
			}
			
			chInf = new MTChoiceInfo();
			chInf.name = "Type";
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice("Speech", "SPCH", true);
			chInf.choices[1] = new MTChoice("Music", "MUSC", true);
			chInf.choices[2] = new MTChoice("Movie", "MOVI", true);
			chInf.choices[3] = new MTChoice("Custom", "CUST", true);
			staticInfo.put("aUpMixType_INFO", new MTParameter(chInf, 22, true, 2));
            
 			chInf = new MTChoiceInfo();
			chInf.name = "Mode";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);
			staticInfo.put("aDnMixMode_INFO", new MTParameter(chInf, 22, true, 2));

			chInf = new MTChoiceInfo();
			chInf.name = "Output Channels";
			chInf.choices = new MTChoice[8];
			// Remote tokens follow the label for single-digit pairs ("1&2") but drop the "&" from
			// index 5 on ("1112"). Tokens must match these strings exactly.
			chInf.choices[0] = new MTChoice("CH 1&2", "1&2", true);
			chInf.choices[1] = new MTChoice("CH 3&4", "3&4", true);
			chInf.choices[2] = new MTChoice("CH 5&6", "5&6", true);
			chInf.choices[3] = new MTChoice("CH 7&8", "7&8", true);
			chInf.choices[4] = new MTChoice("CH 9&10", "9&10", true);
			chInf.choices[5] = new MTChoice("CH 11&12", "1112", true);
			chInf.choices[6] = new MTChoice("CH 13&14", "1314", true);
			chInf.choices[7] = new MTChoice("CH 15&16", "1516", true);
			staticInfo.put("dDnMixOutputCh_INFO", new MTParameter(chInf, 22, true, 2));

			chInf = new MTChoiceInfo();
			chInf.name = "Level Normalization";
			chInf.choices = onOffChoice;
			staticInfo.put("dDnMixOutputType_INFO", new MTParameter(chInf, 22, true, 2));


			stInfo = new MTStatusInfo();
			stInfo.name = "Input Metadata";
			stInfo.status = offOnStatus;
			staticInfo.put("vDOLBYPres_INFO", new MTParameter(stInfo, 23, true, 1));

			stInfo  = new MTStatusInfo();
			stInfo.name = "Program Configuration";
			// Sized 39, with the last slot fixed to GenericKeys[267]. The loop copies every
			// LEX.DOLBY_PROGRAM_NAMES entry, so that array may hold at most 39 names. With exactly
			// 39, the last name is overwritten; with fewer than 38, the gap before slot 38 stays
			// null.
			stInfo.status = new MTStatus[39];
			for (int i = 0; i < LEX.DOLBY_PROGRAM_NAMES.length; i++) {
				stInfo.status[i] = new MTStatus(LEX.DOLBY_PROGRAM_NAMES[i], null, 1);
			}
			stInfo.status[38] = new MTStatus(LEX.GenericKeys[267], null, 0);
			staticInfo.put("dProgramConfig_INFO", new MTParameter(stInfo, 23, true, 1));


			stInfo  = new MTStatusInfo();
			stInfo.name = "Ext BSI1";
			stInfo.status = new MTStatus[3];
			// Only index 0 carries a remote token ("NONE").
			stInfo.status[0] = new MTStatus(LEX.GenericKeys[267], "NONE", 0);
			stInfo.status[1] = new MTStatus("Exists", null, 1);
			stInfo.status[2] = new MTStatus("N/A", null, 3);
			staticInfo.put("dBitStreamStatus_INFO", new MTParameter(stInfo, 23, true, 1));

			
			// One slot more than DNMIX_LEVELS. Indices 0 to 7 are the levels, and index 8 (the
			// array length) is GenericKeys[267] at level 0. All six downmix level readouts below
			// share this one array.
			status = new MTStatus[DNMIX_LEVELS.length+1];
			for(int i = 0 ; i<DNMIX_LEVELS.length; i++){
				status[i] = new MTStatus(DNMIX_LEVELS[i], null, 1);
			}
			status[DNMIX_LEVELS.length] = new MTStatus(LEX.GenericKeys[267], null, 0);
			
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Lt/Rt Center Level";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("aDnMixLtRtCenterLevel_INFO", param);


			stInfo  = new MTStatusInfo();
			stInfo.name = "Lo/Ro Center Level";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("aDnMixLoRoCenterLevel_INFO", param);

			stInfo  = new MTStatusInfo();
			stInfo.name = "Lt/Rt Surround Level";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("aDnMixLtRtSurrLevel_INFO", param);

			stInfo  = new MTStatusInfo();
			stInfo.name = "Lo/Ro Surround Level";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("aDnMixLoRoSurrLevel_INFO", param);


			stInfo  = new MTStatusInfo();
			stInfo.name = "Center";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("aDnMixCenterLevelStatus_INFO", param);

			stInfo  = new MTStatusInfo();
			stInfo.name = "Surround";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("aDnMixSurrLevelStatus_INFO", param);

			stInfo  = new MTStatusInfo();
			stInfo.name = "Current Settings";
			stInfo.status = new MTStatus[3];
			stInfo.status[0] = new MTStatus("Default", null, 1);
			stInfo.status[1] = new MTStatus("Metadata", null, 1);
			stInfo.status[2] = new MTStatus("Last Valid Metadata", null, 1);
			staticInfo.put("aDnMixCurrentType_INFO", new MTParameter(stInfo, 23, true, 1));

			// Ten reference-type states shared by the URS-10 and URS-20 readouts. Only indices 0
			// and 1 are level 0.
			status = new MTStatus[10];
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
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "URS-10";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put(URS_REF_TYPES_I[0], param);

			stInfo  = new MTStatusInfo();
			stInfo.name = "URS-20";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put(URS_REF_TYPES_I[1], param);
			
			
			// Here "N/A" is the last entry (index 8) and the rates start at index 0. The reference
			// frame-rate table further down puts "N/A" first, which shifts every rate by one.
			// Index 3 is "29.97 fps" here but "25 fps" there, so the two arrays must not be
			// merged.
			status = new MTStatus[9];
			status[8] = new MTStatus("N/A", null, 0);
			status[0] = new MTStatus("23.98 fps", null, 1);
			status[1] = new MTStatus("24 fps", null, 1);
			status[2] = new MTStatus("25 fps", null, 1);
			status[3] = new MTStatus("29.97 fps", null, 1);
			status[4] = new MTStatus("30 fps", null, 1);
			status[5] = new MTStatus("50 fps", null, 1);
			status[6] = new MTStatus("59.94 fps", null, 1);
			status[7] = new MTStatus("60 fps", null, 1);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "ABUS-IN Frame Rate";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put(ABUS_FRAME_RATE_I[0], param);

			stInfo  = new MTStatusInfo();
			stInfo.name = "ABUS-OUT Frame Rate";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put(ABUS_FRAME_RATE_I[1], param);
			
			
			
			// "N/A" comes first, with the rates at indices 1 to 8. The D and E encoder keys get
			// separate parameter objects that share this one status info.
			status = new MTStatus[9];
			status[0] = new MTStatus("N/A", null, 0);
			status[1] = new MTStatus("23.98 fps", null, 1);
			status[2] = new MTStatus("24 fps", null, 1);
			status[3] = new MTStatus("25 fps", null, 1);
			status[4] = new MTStatus("29.97 fps", null, 1);
			status[5] = new MTStatus("30 fps", null, 1);
			status[6] = new MTStatus("50 fps", null, 1);
			status[7] = new MTStatus("59.94 fps", null, 1);
			status[8] = new MTStatus("60 fps", null, 1);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Reference Frame Rate";
			stInfo.status = status;
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dDolbyDEncRefStatus_INFO", param);
			param = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dDolbyEEncRefStatus_INFO", param);
			
			
			
			chInf = new MTChoiceInfo();
			chInf.name = "Dolby Input Pair";
			chInf.choices = new MTChoice[8];
			// TITLE_CHANNELS_PAIR needs eight labels and RCP_TITLE_CHANNELS_PAIR eight tokens.
			for( int i = 0; i <8; i++){
				chInf.choices[i] = new MTChoice(TITLE_CHANNELS_PAIR[i], RCP_TITLE_CHANNELS_PAIR[i], true);
			}
			staticInfo.put("aAESSel_INFO",new MTParameter(chInf, 22, true, 2));

			
			chInf = new MTChoiceInfo();
			chInf.name = "Bitstream Detection Mode";
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
			chInf.choices[1] = new MTChoice("Dolby E Only", "DE", true);
			chInf.choices[2] = new MTChoice("Dolby Digital Only", "DD", true);
			chInf.choices[3] = new MTChoice("Mute ( OFF )", "MUTE", true);
			staticInfo.put("dDetMode_INFO",new MTParameter(chInf, 22, true, 2));

			
			
			MTChoiceInfo chInfo  = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[264];
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null,true);
			chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75],true);
			chInfo.choices[2] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321],true);
			staticInfo.put("dAuxChModeType_INFO", new MTParameter(chInfo, 22, true, 2));
			
			
			
			chInfo  = new MTChoiceInfo();
			chInfo.name = "Coding";
			chInfo.choices = new MTChoice[PCM_CODING_MODE_VALS.length];
			for(int i = 0 ; i < PCM_CODING_MODE_VALS.length ; i++){
				chInfo.choices[i] = new MTChoice(PCM_CODING_MODE_VALS[i],null,true);
			}
			param = new MTParameter(chInfo, 22, true, 2);
			staticInfo.put("dPCMCodingMode_INFO", param);

			chInfo  = new MTChoiceInfo();
			chInfo.name = "Surround";
			chInfo.choices = new MTChoice[DOLBY_SURR_MIX_VALS.length];
			for(int i = 0 ; i < DOLBY_SURR_MIX_VALS.length ; i++){
				chInfo.choices[i] = new MTChoice(DOLBY_SURR_MIX_VALS[i],DOLBY_SURR_MIX_VALS_RCP[i],true);
			}
			param = new MTParameter(chInfo, 22, true, 2);
			staticInfo.put("dPCMSurrMode_INFO", param);

			chInfo  = new MTChoiceInfo();
			chInfo.name = "Dialnorm";
			// 31 choices labelled from -1 to -31 dB. Index i reads -(i+1), so index 0 is "-1 dB"
			// and index 30 is "-31 dB". The dialnorm status table further down is offset by one
			// from this list.
			chInfo.choices = new MTChoice[31];
			for(int i = 0 ; i < chInfo.choices.length ; i++){
				chInfo.choices[i] = new MTChoice(String.valueOf(-(i+1))+" dB",null,true);
			}
			param = new MTParameter(chInfo, 22, true, 2);
			staticInfo.put("dPCMDialNorm_INFO", param);

			chInfo  = new MTChoiceInfo();
			chInfo.name = "RF Overmod. Prot";
			chInfo.choices = onOffChoice;
			staticInfo.put("dOverModProtEn_INFO", new MTParameter(chInfo, 22, true, 2));

			chInfo  = new MTChoiceInfo();
			chInfo.name = "RF Mode Profile";
			// The choice lists for RF and line mode hold exactly RF_MODE_COMPR_VALS. The matching
			// status tables further down add a trailing "Custom", so a status can show one value
			// more than can be chosen.
			chInfo.choices = new MTChoice[RF_MODE_COMPR_VALS.length];
			for(int i = 0 ; i < chInfo.choices.length ; i++){
				chInfo.choices[i] = new MTChoice(RF_MODE_COMPR_VALS[i],null,true);
			}
			param = new MTParameter(chInfo, 22, true, 2);
			staticInfo.put("dPCMProgCompr_INFO", param);

			chInfo  = new MTChoiceInfo();
			chInfo.name = "Line Mode Profile";
			chInfo.choices = new MTChoice[RF_MODE_COMPR_VALS.length];
			for(int i = 0 ; i < chInfo.choices.length ; i++){
				chInfo.choices[i] = new MTChoice(RF_MODE_COMPR_VALS[i],null,true);
			}
			param = new MTParameter(chInfo, 22, true, 2);
			staticInfo.put("dPCMDynaRange_INFO", param);
			

			stInfo  = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[31];
			stInfo.status = new MTStatus[7];
			stInfo.status[0] = new MTStatus("110-DRP or 110-3SRP (Metadata IN/OUT)", null, 1);
			stInfo.status[1] = new MTStatus("75-DRP or 75-3DRP (Metadata IN/OUT)", null, 1);
			stInfo.status[2] = new MTStatus("ENC-75-SRP (Metadata IN)", null, 1);
			stInfo.status[3] = new MTStatus("DEC-75-SRP (Metadata OUT)", null, 1);
			stInfo.status[4] = new MTStatus("ENC-110-SRP (Metadata IN)", null, 1);
			stInfo.status[5] = new MTStatus("DEC-110-SRP (Metadata OUT)", null, 1);
			stInfo.status[6] = new MTStatus("Absent or Not Supported", null, 2);
			staticInfo.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));
          
			stInfo  = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[268];
			stInfo.status = new MTStatus[8];
			stInfo.status[0] = new MTStatus(BITSTREAM_FORMATS[0], null, 1);
			stInfo.status[1] = new MTStatus(BITSTREAM_FORMATS[1], null, 1);
			stInfo.status[2] = new MTStatus(BITSTREAM_FORMATS[2], null, 1);
			stInfo.status[3] = new MTStatus(BITSTREAM_FORMATS[3], null, 1);
			stInfo.status[4] = new MTStatus(BITSTREAM_FORMATS[4], null, 1);
			stInfo.status[5] = new MTStatus(BITSTREAM_FORMATS[5], null, 1);
			stInfo.status[6] = new MTStatus(BITSTREAM_FORMATS[6], null, 1);
			stInfo.status[7] = new MTStatus(BITSTREAM_FORMATS[7], null, 1);
			staticInfo.put("dBitStreamFormat_INFO", new MTParameter(stInfo, 23, true, 1));

			stInfo  = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[268];
			// Only index 0 is level 1; every later decoder status is level 3. DOLBY_DEC_STATUSES
			// needs at least one entry.
			stInfo.status = new MTStatus[DOLBY_DEC_STATUSES.length];
			stInfo.status[0] = new MTStatus(DOLBY_DEC_STATUSES[0], null, 1);
			for(int i = 1; i<DOLBY_DEC_STATUSES.length; i++) {
				stInfo.status[i] = new MTStatus(DOLBY_DEC_STATUSES[i], null, 3);
			}
			staticInfo.put("dDolyDecStatus_INFO", new MTParameter(stInfo, 23, true, 1));
	

			stInfo  = new MTStatusInfo();
			stInfo.name = ": Video Frame Sync Status";
			stInfo.status = new MTStatus[3];
			stInfo.status[0] = new MTStatus("Present at Dolby E frame rate", null, 1);
			stInfo.status[1] = new MTStatus("Valid but not at Dolby E frame rate", null, 1);
			stInfo.status[2] = new MTStatus("Invalid or Dolby E decoding not active", null, 1);
			staticInfo.put("dDolyDecSyncStatus_INFO", new MTParameter(stInfo, 23, true, 1));
			
			
			chInfo  = new MTChoiceInfo();
			chInfo.name = "Delay Compensation";
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],null, true);
			chInfo.choices[1] = new MTChoice("-1 Frame (Default)", "-1FR", true);
			chInfo.choices[2] = new MTChoice("-2 Frame","-2FR",true);
			staticInfo.put("dDolbyDelayCompensate_INFO", new MTParameter(chInfo, 22, true, 2));
			
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Program Out";
			// Uses only the first 24 program names, plus GenericKeys[267] at index 24.
			// LEX.DOLBY_PROGRAM_NAMES therefore needs at least 24 entries.
			stInfo.status = new MTStatus[25];
			for ( int i = 0; i < 24; i++) {
				stInfo.status[i] = new MTStatus(LEX.DOLBY_PROGRAM_NAMES[i], null, 1);
			}
			stInfo.status[24] = new MTStatus(LEX.GenericKeys[267], null, 0);
			staticInfo.put("dProgramOut_INFO", new MTParameter(stInfo, 23, true, 1));
          
			stInfo  = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[271];
			stInfo.status = new MTStatus[6];
			stInfo.status[0] = new MTStatus(LEX.GenericKeys[291], null, 1);
			stInfo.status[1] = new MTStatus(LEX.GenericKeys[292], null, 1);
			stInfo.status[2] = new MTStatus(LEX.GenericKeys[293], null, 1);
			stInfo.status[3] = new MTStatus(LEX.GenericKeys[294], null, 1);
			stInfo.status[4] = new MTStatus(LEX.GenericKeys[295], null, 1);
			stInfo.status[5] = new MTStatus(LEX.GenericKeys[267], null, 2);
			staticInfo.put("dProgramOutRate_INFO", new MTParameter(stInfo, 23, true, 1));

			stInfo  = new MTStatusInfo();
			stInfo.name = "Bitstream";
			stInfo.status = new MTStatus[BIT_STREAM_MODE_VALS.length];
			for(int i = 0 ; i < BIT_STREAM_MODE_VALS.length ; i++){
				stInfo.status[i] = new MTStatus(BIT_STREAM_MODE_VALS[i],null,1);
			}
			param = new MTParameter(stInfo, 23, true, 1);
			// Nine keys share one parameter. IC_StringKeys.BITSTREAM_KEYS_INFO and the similar key
			// arrays below must each hold at least nine keys.
			for(int i = 0; i < 9; i++) {	
				staticInfo.put(IC_StringKeys.BITSTREAM_KEYS_INFO[i], param);
			}
			
			
			stInfo  = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[271];
			stInfo.status = new MTStatus[FRAME_RATE_VALUES.length];
			// Every frame-rate label but the last is level 1, and the last is level 2, so
			// FRAME_RATE_VALUES must not be empty. The nine keys get separate parameter objects
			// over one shared info.
			for(int i = 0 ; i < FRAME_RATE_VALUES.length - 1; i++){
				stInfo.status[i] = new MTStatus(FRAME_RATE_VALUES[i],null,1);
			}
			stInfo.status[FRAME_RATE_VALUES.length-1] = new MTStatus(FRAME_RATE_VALUES[FRAME_RATE_VALUES.length-1],null,2);
			for(int i = 0; i < 9; i++) {
				staticInfo.put(IC_StringKeys.FRAME_RATES_INFO[i], new MTParameter(stInfo, 23, true, 1));
			}
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Coding";
			// Fixed at 13 entries, so LEX.DOLBY_CODING_MODE_VALS needs at least 13.
			stInfo.status = new MTStatus[13];
			for(int i = 0 ; i < 13 ; i++){
				stInfo.status[i] = new MTStatus(LEX.DOLBY_CODING_MODE_VALS[i],null,1);
			}
			param = new MTParameter(stInfo, 23, true, 1);
			for(int i = 0; i < 9; i++) {	
				staticInfo.put(IC_StringKeys.CODING_MODE_KEYS_INFO[i], param);
			}
			
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Surround";
			stInfo.status = new MTStatus[DOLBY_SURR_MIX_VALS.length];
			for(int i = 0 ; i < DOLBY_SURR_MIX_VALS.length ; i++){
				stInfo.status[i] = new MTStatus(DOLBY_SURR_MIX_VALS[i],null,1);
			}
			param = new MTParameter(stInfo, 23, true, 1);
			for(int i = 0; i < 9; i++) {	
				staticInfo.put(IC_StringKeys.DOLBY_SURROUND_MODE_KEYS_INFO[i], param);
			}
			
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Pref. Downmix";
			stInfo.status = new MTStatus[PREF_DOWNMIX_VALS.length];
			for(int i = 0 ; i < PREF_DOWNMIX_VALS.length ; i++){
				stInfo.status[i] = new MTStatus(PREF_DOWNMIX_VALS[i],null,1);
			}
			param = new MTParameter(stInfo, 23, true, 1);
			for(int i = 0; i < 9; i++) {
				staticInfo.put(IC_StringKeys.DOLBY_DOWNMIX_KEYS_INFO[i], param);
			}
			
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Surround EX";
			stInfo.status = new MTStatus[DOLBY_SURR_EX_MIX_VALS.length];
			for(int i = 0 ; i < DOLBY_SURR_EX_MIX_VALS.length ; i++){
				stInfo.status[i] = new MTStatus(DOLBY_SURR_EX_MIX_VALS[i],null,1);
			}
			param = new MTParameter(stInfo, 23, true, 1);
			for(int i = 0; i < 9; i++) {
				staticInfo.put(IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS_INFO[i], param);
			}
			
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Dialnorm";
			// Index 0 is "Reserved" and index i reads -i dBFS, so index 1 is "-1 dBFS" and index
			// 31 is "-31 dBFS". For the same value this is one above the dialnorm choice index.
			stInfo.status = new MTStatus[32];
			stInfo.status[0] = new MTStatus("Reserved", null, 1);
			for(int i = 1 ; i < stInfo.status.length  ; i++){
				stInfo.status[i] = new MTStatus(String.valueOf(-i)+" dBFS",null,1);
			}
			param = new MTParameter(stInfo, 23, true, 1);
			for(int i = 0; i < 9; i++) {
				staticInfo.put(IC_StringKeys.DOLBY_DIAL_NORM_KEYS_INFO[i], param);
			}
			
			
			stInfo = new MTStatusInfo();
			stInfo.name = "RF Overmod. Prot";
			stInfo.status = new MTStatus[2];
			stInfo.status[0] = new MTStatus("Disabled","OFF",1);
			stInfo.status[1] = new MTStatus("Enabled","ON",1);
			param = new MTParameter(stInfo, 23, true, 1);
			for(int i = 0; i < 9; i++) {
				staticInfo.put(IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO[i], param);
			}
			
			
			stInfo = new MTStatusInfo();
			stInfo.name = "RF Mode Profile";
			// One slot more than RF_MODE_COMPR_VALS; the extra last slot is "Custom".
			stInfo.status = new MTStatus[RF_MODE_COMPR_VALS.length+1];
			for(int i = 0 ; i < stInfo.status.length - 1 ; i++){
				stInfo.status[i] = new MTStatus(RF_MODE_COMPR_VALS[i],null,1);
			}
			stInfo.status[RF_MODE_COMPR_VALS.length] = new MTStatus("Custom",null,1);
			param = new MTParameter(stInfo, 23, true, 1);
			for(int i = 0; i < 9; i++) {
				staticInfo.put(IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[i], param);
			}
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Line Mode Profile";
			stInfo.status = new MTStatus[RF_MODE_COMPR_VALS.length+1];
			for(int i = 0 ; i < stInfo.status.length - 1 ; i++){
				stInfo.status[i] = new MTStatus(RF_MODE_COMPR_VALS[i],null,1);
			}
			stInfo.status[RF_MODE_COMPR_VALS.length] = new MTStatus("Custom",null,1);
			param = new MTParameter(stInfo, 23, true, 1);
			for(int i = 0; i < 9; i++) {
				staticInfo.put(IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[i], param);
			}
			
			chInfo  = new MTChoiceInfo();
			chInfo.name = "Default Frame Rate";
      chInfo.choices = new MTChoice[5];
			chInfo.choices[0] = new MTChoice("23.98 fps", null, true);
			chInfo.choices[1] = new MTChoice("24 fps", null, true);
			chInfo.choices[2] = new MTChoice("25 fps", null, true);
			chInfo.choices[3] = new MTChoice("29.97 fps", null, true);
			chInfo.choices[4] = new MTChoice("30 fps", null, true);
			staticInfo.put("dDolbyRefFrameRate_INFO", new MTParameter(chInfo, 22, true, 2));
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Dolby-E Encoder Option";
			status = new MTStatus[2];
			status[0] = new MTStatus("Dolby-E Encoder Option is Not Activated", null, 2);
			status[1] = new MTStatus("Dolby-E Encoder Option is Activated", null, 1);
			stInfo.status = status;
			staticInfo.put("dDOLBY_ENCEStatus_INFO", new MTParameter(stInfo, 23, true, 1));
			
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Dolby Digital Encoder Option";
			status = new MTStatus[2];
			status[0] = new MTStatus("Dolby Digital Encoder Option is Not Activated", null, 2);
			status[1] = new MTStatus("Dolby Digital Encoder Option is Activated", null, 1);
			stInfo.status = status;
			staticInfo.put("dDOLBY_ENCDStatus_INFO", new MTParameter(stInfo, 23, true, 1));
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Loudness Measurements Option";
			status = new MTStatus[2];
			status[0] = new MTStatus("Loudness Measurements Option is Not Activated", null, 2);
			status[1] = new MTStatus("Loudness Measurements Option is Activated", null, 1);
			stInfo.status = status;
			staticInfo.put("dLM100Status_INFO", new MTParameter(stInfo, 23, true, 1));
			
			
			chInf = new MTChoiceInfo();
			chInf.name = "Reversion Mode";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("Default", "DFLT", true);
			chInf.choices[1] = new MTChoice("Last Valid", "LAST", true);
			staticInfo.put("dDnMixReversMoode_INFO", new MTParameter(chInf, 22, true, 2));
			
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Encoder";
			// One status info is shared by the D and E encoder entries, each with its own
			// parameter object.
			status = new MTStatus[3];
			status[0] = new MTStatus("Encoding Active", null, 1);
			status[1] = new MTStatus("Encoding Stopped", null, 1);
			status[2] = new MTStatus("Passthrough Enabled", null, 1);
			stInfo.status = status;
			staticInfo.put("dDolbyDEncEncoderStatus_INFO", new MTParameter(stInfo, 23, true, 1));
			staticInfo.put("dDolbyEEncEncoderStatus_INFO", new MTParameter(stInfo, 23, true, 1));
			
			
				stInfo  = new MTStatusInfo();
			stInfo.name = "Metadata Bitstream";
			
			// Five states; only index 0 carries a second, plain-text label.
			status = new MTStatus[5];
			//<html> part is to show the labels on several lines
			status[0] = new MTStatus("<html>Metadata not present<html>", "Metadata not present", 1);
			status[1] = new MTStatus("<html>Metadata invalid<html>", null, 1);
			status[2] = new MTStatus("<html>Metadata valid,<br>does not include AC-3<html>", null, 1);
			status[3] = new MTStatus("<html>Metadata valid<br>with AC-3 metadata,<br>no extended BSI</html>", null, 1);
			status[4] = new MTStatus("<html>Metadata valid<br>with AC-3 metadata<br>and extended BSI</html>", null, 1);
			
			stInfo.status = status;
			staticInfo.put("dDolbyDEncBitstreamStatus_INFO", new MTParameter(stInfo, 23, true, 1));
			staticInfo.put("dDolbyEEncBitstreamStatus_INFO", new MTParameter(stInfo, 23, true, 1));
			
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "AC3 Program Config";
			
			// Fixed at 24, so LEX.DOLBY_PROGRAM_NAMES2 needs at least 24 entries. The program
			// config choice list below has the same 24 labels in the same order.
			stInfo.status = new MTStatus[24];
			for (int i = 0; i < stInfo.status.length; i++) {
				stInfo.status[i] = new MTStatus(LEX.DOLBY_PROGRAM_NAMES2[i], null, 1);
			}
			staticInfo.put("dDolbyDEncInProgram_INFO", new MTParameter(stInfo, 23, true, 1));
			
			//LM-100 Stuff...
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Input";
			stInfo.status = offOnStatus;
			MTParameter p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMDStatusIn_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "RS-422";
			stInfo.status = offOnStatus;
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMDStatusRS422_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Decoder";
			stInfo.status = offOnStatus;
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMDStatusDecoder_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "A-BUS";
			stInfo.status = offOnStatus;
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMDStatusAbusIn_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Backup";
			stInfo.status = offOnStatus;
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMDStatusBackup_INFO", p);
			
			chInf = new MTChoiceInfo();
			chInf.name = "Hold";
			chInf.choices = onOffChoice;
			staticInfo.put("dMDCfgHold_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Generator";
			chInf.choices = onOffChoice;
			staticInfo.put("dMDCfgGenerator_INFO", new MTParameter(chInf, 22, true, 2));
			
			MTSliderInfo slInfoDelayC = new MTSliderInfo(LEX.GenericTitles[74],-250.0,2400.0,1.0,50,0.0,LEX.GenericUnits[1]);
			staticInfo.put("dMDCfgDelayMsec_INFO", new MTParameter(slInfoDelayC, 21, true, 2));
			
			
			chInf = new MTChoiceInfo();
			chInf.name = "Program Config";
			chInf.choices = new MTChoice[24];
			for(int i = 0 ; i < chInf.choices.length ; i++){
				chInf.choices[i] = new MTChoice(LEX.DOLBY_PROGRAM_NAMES2[i],null,true);
			}
			staticInfo.put("dMetaDataCurrSeg1PrgConf_INFO", new MTParameter(chInf, 22, true, 2));
			
			
			chInf = new MTChoiceInfo();
			chInf.name = "Program";
			chInf.choices = new MTChoice[8];
			for(int i = 0 ; i < chInf.choices.length ; i++){
				chInf.choices[i] = new MTChoice("Program "+(i+1),null,true);
			}
			staticInfo.put("dMetaDataLoudnessProg_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Source";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("Internal", null, true);
			chInf.choices[1] = new MTChoice("LM-100", null, true);
			staticInfo.put("dMetaDataLoudnessSRC_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Follow";
			chInf.choices = onOffChoice;
			staticInfo.put("dMetaDataLoudnessAlwaysACC_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Measured Upper Limit";
			// 31 choices; index i reads -(i+1) dBFS, so index 0 is "-1 dBFS" and index 30 is "-31
			// dBFS". The lower-limit list below uses the same mapping over 45 entries and reaches
			// "-45 dBFS".
			chInf.choices = new MTChoice[31];
			for(int i = 0 ; i < chInf.choices.length ; i++){
				chInf.choices[i] = new MTChoice((-i-1)+" dBFS",null,true);
			}
			staticInfo.put("dMetaDataLoudnessUpLimit_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Measured Lower Limit";
			chInf.choices = new MTChoice[45];
			for(int i = 0 ; i < chInf.choices.length ; i++){
				chInf.choices[i] = new MTChoice((-i-1)+" dBFS",null,true);
			}
			staticInfo.put("dMetaDataLoudnessLowLimit_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Valid Range vs Output)";
			// 20 choices; index i reads "+/- (i+1) dB". Index 0 is 1 dB and index 19 is 20 dB.
			chInf.choices = new MTChoice[20];
			for(int i = 0 ; i < chInf.choices.length ; i++){
				chInf.choices[i] = new MTChoice("+/- "+(i+1)+" dB",null,true);
			}
			staticInfo.put("dMetaDataLoudnessDialnormDelta_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Measurement";
			chInf.choices = onOffChoice;
			staticInfo.put("dMetaDataLoudnessCfgOpMode_INFO", new MTParameter(chInf, 22, true, 2));

			chInf = new MTChoiceInfo();
			chInf.name = "State";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("Run", null, true);
			chInf.choices[1] = new MTChoice("Pause", null, true);
			staticInfo.put("dMetaDataLoudnessCfgMeasureState_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Reset";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("No Reset", null, true);
			chInf.choices[1] = new MTChoice("Reset Now", null, true);
			staticInfo.put("dMetaDataLoudnessCfgReset_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Type";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("LEQ(A)", null, true);
			chInf.choices[1] = new MTChoice("ITU-R BS.1770", null, true);
			staticInfo.put("dMetaDataLoudnessCfgType_INFO", new MTParameter(chInf, 22, true, 2));
			
			
			
			// Unlike the dynamics loop, each channel gets its own info and parameter object,
			// though all share onOffChoice. METADATA_LOUDNESS_MEASURED_CHANNEL_INFO needs at least
			// 16 keys.
			for(int i = 0; i<16; i++){
				chInf = new MTChoiceInfo();
				chInf.name = "Ch "+(i+1);
				chInf.choices = onOffChoice;
				param = new MTParameter(chInf, 22, true, 2);
				staticInfo.put(METADATA_LOUDNESS_MEASURED_CHANNEL_INFO[i], param);
			}
			
			chInf = new MTChoiceInfo();
			chInf.name = "Measurement";
			chInf.choices = onOffChoice;
			staticInfo.put("dMetaDataLM100CfgOpMode_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "State";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("Run", null, true);
			chInf.choices[1] = new MTChoice("Pause", null, true);
			staticInfo.put("dMetaDataLM100CfgMeasureState_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Reset";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("No Reset", null, true);
			chInf.choices[1] = new MTChoice("Reset Now", null, true);
			staticInfo.put("dMetaDataLM100CfgReset_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Channel Select";
			chInf.choices = new MTChoice[5];
			chInf.choices[0] = new MTChoice("L", null, true);
			chInf.choices[1] = new MTChoice("R", null, true);
			chInf.choices[2] = new MTChoice("Stereo", null, true);
			chInf.choices[3] = new MTChoice("C", null, true);
			chInf.choices[4] = new MTChoice("All", null, true);
			staticInfo.put("dMetaDataLM100ChSel_INFO", new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "Method";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("Short Term", null, true);
			chInf.choices[1] = new MTChoice("Infinite Term", null, true);
			staticInfo.put("dMetaDataLM100Method_INFO", new MTParameter(chInf, 22, true, 2));
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "LM-100 Active";
			stInfo.status = offOnStatus;
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMetaDataLM100StatusPres_INFO", p);
			
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Active input audio source";
			stInfo.status = new MTStatus[3];
			stInfo.status[0] = new MTStatus("AES", null, 1);
			stInfo.status[1] = new MTStatus("Analog", null, 1);
			stInfo.status[2] = new MTStatus("RF (LM100-NTSC model only)", null, 1);
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMetaDataLM100StatusIN_SRC_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Input format";
			stInfo.status = new MTStatus[6];
			stInfo.status[0] = new MTStatus("Unknown", null, 3);
			stInfo.status[1] = new MTStatus("PCM", null, 1);
			stInfo.status[2] = new MTStatus("Dolby Digital", null, 1);
			stInfo.status[3] = new MTStatus("Dolby E", null, 1);
			stInfo.status[4] = new MTStatus("Analog", null, 1);
			stInfo.status[5] = new MTStatus("RF", null, 1);
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMetaDataLM100StatusIN_FMT_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Decoded format";
			stInfo.status = new MTStatus[5];
			stInfo.status[0] = new MTStatus("None", null, 3);
			stInfo.status[1] = new MTStatus("PCM", null, 1);
			stInfo.status[2] = new MTStatus("Dolby Digital", null, 1);
			stInfo.status[3] = new MTStatus("Dolby E", null, 1);
			stInfo.status[4] = new MTStatus("N/A", null, 3);
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMetaDataLM100StatusDEC_FMT_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Stream type";
			stInfo.status = new MTStatus[5];
			stInfo.status[0] = new MTStatus("Pro 16-bit Channel 1", null, 1);
			stInfo.status[1] = new MTStatus("Pro 16-bit Channel 2", null, 1);
			stInfo.status[2] = new MTStatus("Pro 32-bit", null, 1);
			stInfo.status[3] = new MTStatus("Consumer", null, 1);
			stInfo.status[4] = new MTStatus("N/A", null, 3);
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMetaDataLM100StatusSTR_TYP_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "AES Lock";
			stInfo.status = offOnStatus;
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMetaDataLM100StatusAES_LOCK_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Digital input sample rate";
			stInfo.status = new MTStatus[7];
			stInfo.status[0] = new MTStatus("32 kHz", null, 1);
			stInfo.status[1] = new MTStatus("44.1 kHz", null, 1);
			stInfo.status[2] = new MTStatus("48 kHz", null, 1);
			stInfo.status[3] = new MTStatus("88.2 kHz", null, 1);
			stInfo.status[4] = new MTStatus("96 kHz", null, 1);
			stInfo.status[5] = new MTStatus("Unknown", null, 3);
			stInfo.status[6] = new MTStatus("N/A", null, 3);
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMetaDataLM100StatusAES_RATE_INFO", p);
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "RF Presence";
			stInfo.status = offOnStatus;
			p = new MTParameter(stInfo, 23, true, 1);
			staticInfo.put("dMetaDataLM100StatusRF_PRES_INFO", p);
			
			
			//GPI status, 6 fixed indices
			stInfo  = new MTStatusInfo();
			// Each of the six entries has its own info with an empty name, but all share
			// offOnStatus.
			stInfo.name = "";
			stInfo.status = offOnStatus;
			staticInfo.put("dGpiStatus1_INFO", new MTParameter(stInfo, 23, true, 1));
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "";
			stInfo.status = offOnStatus;
			staticInfo.put("dGpiStatus2_INFO", new MTParameter(stInfo, 23, true, 1));
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "";
			stInfo.status = offOnStatus;
			staticInfo.put("dGpiStatus3_INFO", new MTParameter(stInfo, 23, true, 1));
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "";
			stInfo.status = offOnStatus;
			staticInfo.put("dGpiStatus4_INFO", new MTParameter(stInfo, 23, true, 1));
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "";
			stInfo.status = offOnStatus;
			staticInfo.put("dGpiStatus5_INFO", new MTParameter(stInfo, 23, true, 1));

			stInfo  = new MTStatusInfo();
			stInfo.name = "";
			stInfo.status = offOnStatus;
			staticInfo.put("dGpiStatus6_INFO", new MTParameter(stInfo, 23, true, 1));
			
			
			
			chInf = new MTChoiceInfo();
			chInf.name = "Save Input";
			// Ten user presets sit at indices 0 to 9 ("USER1" to "USER10"), followed by a slot at
			// index 10 with token "FACT". The load list below has the same layout. The
			// save-generator list stops at index 9 with no such slot, so index 10 is valid only
			// for the first two lists.
			chInf.choices = new MTChoice[11];
			for(int i = 0 ; i < 10 ; i++){
				chInf.choices[i] = new MTChoice("USER"+(i+1),null,true);
			}
			chInf.choices[10] = new MTChoice("Generator", "FACT", true);
			staticInfo.put("dMDCfgInputPreset_INFO", new MTParameter(chInf, 22, true, 2));
			
			
			chInf = new MTChoiceInfo();
			chInf.name = "Load to Generator";
			chInf.choices = new MTChoice[11];
			for(int i = 0 ; i < 10 ; i++){
				chInf.choices[i] = new MTChoice("USER"+(i+1),null,true);
			}
			chInf.choices[10] = new MTChoice("Factory", "FACT", true);
			staticInfo.put("dMDCfgLoadPreset_INFO", new MTParameter(chInf, 22, true, 2));
			
			
			chInf = new MTChoiceInfo();
			chInf.name = "Save Generator";
			chInf.choices = new MTChoice[10];
			for(int i = 0 ; i < 10 ; i++){
				chInf.choices[i] = new MTChoice("USER"+(i+1),null,true);
			}
			staticInfo.put("dMDCfgSavePreset_INFO", new MTParameter(chInf, 22, true, 2));
			
			
			stInfo = new MTStatusInfo();
			
			stInfo.name = "Video Frame Sync";
			stInfo.status = new MTStatus[3];
			stInfo.status[0] = new MTStatus("<html>Video sync present<br>at Dolby E frame rate</html>", null, 1);
			stInfo.status[1] = new MTStatus("<html>Video sync rate valid<br>but not at Dolby E frame rate</html>", null, 1);
			stInfo.status[2] = new MTStatus("<html>Video sync rate invalid or<br>Dolby E decoding not active</html>", null, 1);
			staticInfo.put("dDolbyEEncSyncStatus_INFO", new MTParameter(stInfo, 23, true, 1));
			
			
			stInfo  = new MTStatusInfo();
			stInfo.name = "Current Frame Rate";
			// Fixed at five entries, so FRAME_RATE_VALUES2 needs at least five labels.
			stInfo.status = new MTStatus[5];
			for(int i = 0 ; i < stInfo.status.length  ; i++){
      	stInfo.status[i] = new MTStatus(FRAME_RATE_VALUES2[i], null, 1);
			}
      staticInfo.put("dCurrentFrameRate_INFO", new MTParameter(stInfo, 23, true, 1));

	}


	/**
	 * Builds the full info map for this instance. Entries that depend on serviceVersion, userMode,
	 * deprecated or the card token are recomputed on every call.
	 */
	@Override
	protected HashMap getParamInfos() {
		// Until a version is known, only the firmware warning map is returned and none of the
		// entries below exist.
		if (this.serviceVersion == -1)
			return getFirwareWarningInfos();
		MTSliderInfo slInfo;
		MTChoiceInfo chInfo;
		MTStatusInfo stInfo;
		MTChoice choices[];
		MTParameter param;
		MTChoiceInfo chInf;

		// MUST CREATE A NEW ONE HERE
		HashMap x = new HashMap();
		// Static entries are copied into the new map, so the per-instance puts below never write
		// into the shared staticInfo.
		x.putAll(staticInfo);

		// INPUT KEYS
		for (int i = 0; i < 16; i++) {
			slInfo = new MTSliderInfo(LEX.GenericTitles[86], -96.0, 12.0, 0.5, 10,
					0.0, LEX.GenericUnits[4]);
			MTParameter lvl1Param = new MTParameter(slInfo,
					21, true, 1);
			x.put(AUDIO_LVL_KEYS_I[i], lvl1Param);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[5];
			chInf.choices = onOffChoice;
			MTParameter chMuteParam = new MTParameter(chInf,
					22, true, 2);
			x.put(AUDIO_MUTE_KEYS_I[i], chMuteParam);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[76];
			chInf.choices = onOffChoice;
			MTParameter chPhInvertParam = new MTParameter(chInf,
					22, true, 2);
			x.put(AUDIO_PHASE_KEYS_I[i], chPhInvertParam);

			slInfo = new MTSliderInfo(LEX.GenericTitles[75], 0.0, 47.0, 1.0, 3,
					0.0, LEX.GenericUnits[8]);
			MTParameter fineDelayCh1Param = new MTParameter(slInfo,
					21, true, 1);
			x.put(AUDIO_DLY_F_KEYS_I[i], fineDelayCh1Param);

			slInfo = new MTSliderInfo(LEX.GenericTitles[74], -100.0, 2400.0,
					1.0, 50, 0.0, LEX.GenericUnits[1]);
			MTParameter coarseDelayCh1Param = new MTParameter(slInfo,
					21, true, 1);
			x.put(AUDIO_DLY_C_KEYS_I[i], coarseDelayCh1Param);
		}

		// INPUT-RELATED KEYS
		for (int i = 0; i < 8; i++) {
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[14];
			chInf.choices = onOffChoice;
			MTParameter chLockParam = new MTParameter(chInf,
					22, true, 2);
			x.put(AUDIO_LOCK_KEYS_I[i], chLockParam);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[8];
			chInf.choices = onOffChoice;
			MTParameter chTestParam = new MTParameter(chInf,
					22, true, 2);
			x.put(AUD_TESTS_8_INFO[i], chTestParam);
		}

		int i = 0;
		int j = 0;
		while (i < 16) {
			i += 2;
			j++;
		}
		// Four swap keys, one per key in the first four slots of AUDIO_SWAP_KEYS_I.
		for (int k = 0; k < 4; k++) {
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[6];
			chInf.choices = onOffChoice;
			MTParameter swapParam = new MTParameter(chInf,
					22, true, 2);
			x.put(AUDIO_SWAP_KEYS_I[k], swapParam);
		}

		MTChoice[] infChoices = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[19], null, true),
				new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true),
				new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true),
				new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true) };
		MTChoice[] infChoices4 = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[19], null, true),
				new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true),
				new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true),
				new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true),
				new MTChoice(LEX.GenericKeys[344],LEX.GenericKeys_RCP[344], true) };
		
		// Even slots get the four-entry list and odd slots the five-entry list. For example, k =
		// 0, 2, 4, 6 get 4 choices, and k = 1, 3, 5, 7 also offer GenericKeys[344]. Index 0 to 3
		// mean the same thing in both lists.
		for (int k = 0; k < 8; k++) {
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[84];
			if(k % 2 == 0){
				chInf.choices = infChoices;
				MTParameter opModeParam = new MTParameter(chInf,
						22, true, 2);
				x.put(AUD_OP_MODE_KEYS_I[k], opModeParam);
			}
			else{
				chInf.choices = infChoices4;
				MTParameter opModeParam = new MTParameter(chInf,
						22, true, 2);
				x.put(AUD_OP_MODE_KEYS_I[k], opModeParam);
			}			
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices = abusSel_V_A1_A2;
			param = new MTParameter(chInf, 22, true, 2);
			x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[k], param);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices = abusSel_V_A1_A2;
			param = new MTParameter(chInf, 22, true, 2);
			x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[k], param);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices = channelSel_16;
			param = new MTParameter(chInf, 22, true, 2);
			x.put(AUD_CH_SEL_SRC_A_KEYS_I[k], param);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices = channelSel_16;
			param = new MTParameter(chInf, 22, true, 2);
			x.put(AUD_CH_SEL_SRC_B_KEYS_I[k], param);

			slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 12.0, 0.5,
					10, 0.0, LEX.GenericUnits[4]);
			param = new MTParameter(slInfo,
					21, true, 1);
			x.put(AUD_LVL_SRC_A_KEYS_I[k], param);

			slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 12.0, 0.5,
					10, 0.0, LEX.GenericUnits[4]);
			param = new MTParameter(slInfo,
					21, true, 1);
			x.put(AUD_LVL_SRC_B_KEYS_I[k], param);
		}

		// SUM LEVEL
		choices = new MTChoice[3];
		choices[0] = new MTChoice(LEX.GenericKeys[202],
				LEX.GenericKeys_RCP[202], true);
		choices[1] = new MTChoice(LEX.GenericKeys[203],
				LEX.GenericKeys_RCP[203], true);
		choices[2] = new MTChoice(LEX.GenericKeys[204],
				LEX.GenericKeys_RCP[204], true);
		// All eight sum-level infos share the one three-entry choices array built just above.
		for (int k = 0; k < 8; k++) {
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[5];
			chInf.choices = onOffChoice;
			param = new MTParameter(chInf, 22,
					true, 2);
			x.put(AUD_MUTE_MIX_KEYS_I[k], param);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[87];
			chInf.choices = choices;
			param = new MTParameter(chInf, 22, true, 2);
			x.put(AUD_LEVEL_SUM_KEYS_I[k], param);
		}

		// DECODER INFOS

		slInfo = new MTSliderInfo("Effect", 0.0, 10.0, 1.0, 2, 7.0, "");
		x.put("aUpMixEffect_INFO", new MTParameter(slInfo,
				21, true, 1));
		slInfo = new MTSliderInfo("LR Level", -25.0, 6.0, 1.0, 5, 0.0, "dB");
		x.put("aUpMixLRLevel_INFO", new MTParameter(slInfo,
				21, true, 1));
		slInfo = new MTSliderInfo("Center Level", -25.0, 6.0, 1.0, 5, 0.0, "dB");
		x.put("aUpMixCenterLevel_INFO", new MTParameter(slInfo,
				21, true, 1));
		slInfo = new MTSliderInfo("LFE Level", -25.0, 6.0, 1.0, 5, 0.0, "dB");
		x.put("aUpMixLFELevel_INFO", new MTParameter(slInfo,
				21, true, 1));
		slInfo = new MTSliderInfo("Surround Level", -25.0, 6.0, 1.0, 5, 0.0,
				"dB");
		x.put("aUpMixSurrLevel_INFO", new MTParameter(slInfo,
				21, true, 1));
		slInfo = new MTSliderInfo("Surround Delay", 0.0, 20.0, 1.0, 5, 0.0,
				"msec");
		x.put("aUpMixSurrDelay_INFO", new MTParameter(slInfo,
				21, true, 1));
		chInfo = new MTChoiceInfo();
		chInfo.name = "Surround 90 deg. Filter";
		chInfo.choices = onOffChoice;
		x.put("aUpMixSurr90Filter_INFO", new MTParameter(chInfo,
				22, true, 2));
		chInfo = new MTChoiceInfo();
		chInfo.name = "LFE Filter";
		chInfo.choices = onOffChoice;
		x.put("aUpMixLFEFilter_INFO", new MTParameter(chInfo,
				22, true, 2));
		chInfo = new MTChoiceInfo();
		chInfo.name = "LFE Freq. Filter";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("80 Hz", null, true);
		chInfo.choices[1] = new MTChoice("120 Hz", null, true);
		x.put("aUpMixLFEFilterFreq_INFO", new MTParameter(chInfo,
				22, true, 2));
		slInfo = new MTSliderInfo("LR Width", 0.0, 32.0, 1.0, 5, 0., "");
		x.put("aUpMixLRWidth_INFO", new MTParameter(slInfo,
				21, true, 1));

		// CONFIG INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF", 1);
		status[1] = new MTStatus("ON", "ON", 2);
		stInfo.status = status;

		x.put("dLocalConfig_INFO", new MTParameter(stInfo,
				23, true, 1));
		x.put("dLocalConfig",
				new MTParameter(new Integer(0),
						1, true, 1));

		// Captures userMode as it is when the map is built. A later change shows up only after the
		// map is rebuilt.
		x.put("dUserMode", new MTParameter(new Integer(this.userMode),
				1, true, 2));

		try {
			// If the local host lookup throws, execution jumps to the catch. rtspURL_Audio is then
			// absent and audioTokens is not updated, while rtspURL_Audio_INFO below is still
			// added.
			String rtspStr = InetAddress.getLocalHost().getHostAddress();

			// Each token is the card token plus a 1-based index and "_A". For example, token "T"
			// gives "T_1_A" to "T_4_A".
			this.audioTokens = new String[] {
					this.data.token + "_1" + "_" + "A",
					this.data.token + "_2" + "_" + "A",
					this.data.token + "_3" + "_" + "A",
					this.data.token + "_4" + "_" + "A" };
			String[] ALM_RTSP = new String[] {
					"rtsp://" + rtspStr + "/" + audioTokens[0],
					"rtsp://" + rtspStr + "/" + audioTokens[1],
					"rtsp://" + rtspStr + "/" + audioTokens[2],
					"rtsp://" + rtspStr + "/" + audioTokens[3] };
			x.put("rtspURL_Audio", new MTParameter(ALM_RTSP,
					4, true, 1));
		} catch (Exception e) {
			e.printStackTrace();
		}

		MTParamInfo stringInfo = new MTParamInfo("Audio");
		x.put("rtspURL_Audio_INFO", new MTParameter(stringInfo,
				24, true, 1));

		// Only the first four ALM_SDP_READY keys are set, each to the shared IntegerParams[0].
		for (int k = 0; k < 4; k++)
			x.put(ALM_SDP_READY[k], ServiceConstants.IntegerParams[0]);

		// CONFIGURATION COMMANDS
		x.put("dLoadFactory", new MTParameter(new Integer(0),
				1, true, 2));
		x.put("dLoadConfig", new MTParameter(new Integer(0),
				1, true, 2));
		x.put("dSaveConfig", new MTParameter(new Integer(0),
				1, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = "A Presence";
		stInfo.status = offOnStatus;
		x.put("aAbusDetExternal_INFO", new MTParameter(stInfo, 23, true, 1));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Bitstream";
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dPCMBitStreamMode_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Dolby E Program Select";
		// PROG_TXT sets the length. RCP_PROG_TXT must have at least as many entries, or the loop
		// throws.
		chInfo.choices = new MTChoice[PROG_TXT.length];
		for (int k = 0; k < chInfo.choices.length; k++)
			chInfo.choices[k] = new MTChoice(PROG_TXT[k], RCP_PROG_TXT[k],
					true);
		x.put("dProgram_INFO", new MTParameter(chInfo,
				22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[86];
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[122],
				LEX.GenericKeys_RCP[122], true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[123],
				LEX.GenericKeys_RCP[123], true);
		x.put("aInputSelect_INFO", new MTParameter(chInfo,
				22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[274];
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[314],
				LEX.GenericKeys_RCP[314], true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[313],
				LEX.GenericKeys_RCP[313], true);
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dProLogicDecodeMode_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Type";
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[322],
				LEX.GenericKeys_RCP[322], true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[323],
				LEX.GenericKeys_RCP[323], true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[312],
				LEX.GenericKeys_RCP[312], true);
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dAuxChModeConfig_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[272];
		chInfo.choices = new MTChoice[7];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[299],
				LEX.GenericKeys_RCP[299], true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[300],
				LEX.GenericKeys_RCP[300], true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[301],
				LEX.GenericKeys_RCP[301], true);
		chInfo.choices[3] = new MTChoice(LEX.GenericKeys[302],
				LEX.GenericKeys_RCP[302], true);
		chInfo.choices[4] = new MTChoice(LEX.GenericKeys[303],
				LEX.GenericKeys_RCP[303], true);
		chInfo.choices[5] = new MTChoice(LEX.GenericKeys[304],
				LEX.GenericKeys_RCP[304], true);
		chInfo.choices[6] = new MTChoice(LEX.GenericKeys[305],
				LEX.GenericKeys_RCP[305], true);
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dStreamSelect_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[273];
		chInfo.choices = new MTChoice[6];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[307],
				LEX.GenericKeys_RCP[307], true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[308],
				LEX.GenericKeys_RCP[308], true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[309],
				LEX.GenericKeys_RCP[309], true);
		chInfo.choices[3] = new MTChoice(LEX.GenericKeys[310],
				LEX.GenericKeys_RCP[310], true);
		chInfo.choices[4] = new MTChoice(LEX.GenericKeys[311],
				LEX.GenericKeys_RCP[311], true);
		chInfo.choices[5] = new MTChoice(LEX.GenericKeys[312],
				LEX.GenericKeys_RCP[312], true);
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dListenMode_INFO", param);

		chInfo = new MTChoiceInfo();
		// Below 300 there are four modes. From 300 on, a fifth, "Metadata Follow", is added at
		// index 4. Index 0 to 3 keep the same meaning in both.
		chInfo.name = this.serviceVersion < 300 ? "Upmix Mode" : "Operating Mode";
		MTChoice[] choices1 = this.serviceVersion < 300 ? new MTChoice[4]
				: new MTChoice[5];
		choices1[0] = new MTChoice("OFF", null, true);
		choices1[1] = new MTChoice("Pass", "PASS", true);
		choices1[2] = new MTChoice("Upmix", "UP", true);
		choices1[3] = new MTChoice("Automax", "AUTO", true);
		if(this.serviceVersion >= 300){
			choices1[4] = new MTChoice("Metadata Follow", "FOLW", true);
		}
		chInfo.choices = choices1;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDUPUpMixEnable_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "LFE";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDUPLFEEnable_INFO", param);

		slInfo = new MTSliderInfo("Center Width", 0.0, 100.0, 1.0, 10, 70.0,
				"%");
		x.put("dDUP_C_Width_INFO", new MTParameter(slInfo,
				21, true, 2));
		slInfo = new MTSliderInfo("Surround Depth", 0.0, 100.0, 1.0, 10,
				100.0, "%");
		x.put("dDUPSurrDepth_INFO", new MTParameter(slInfo,
				21, true, 2));
		slInfo = new MTSliderInfo("LFE Channel Level", 0.0, 100.0, 1.0, 10,
				50.0, "%");
		x.put("dDUPLFELevel_INFO", new MTParameter(slInfo,
				21, true, 2));

		// This single eight-pair array is shared by the three DUP input-selection infos below.
		choices = new MTChoice[8];
		for (int k = 0; k < 8; k++)
			choices[k] = new MTChoice(TITLE_CHANNELS_PAIR[k],
					RCP_TITLE_CHANNELS_PAIR[k], true);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Left & Right Input Selection";
		chInfo.choices = choices;
		x.put("dDUPLRSelect_INFO", new MTParameter(chInfo,
				22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Center & LFE Input Selection";
		chInfo.choices = choices;
		x.put("dDUPCLFESelect_INFO", new MTParameter(chInfo,
				22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Ls & Rs Input Selection";
		chInfo.choices = choices;
		x.put("dDUPLsRsSelect_INFO", new MTParameter(chInfo,
				22, true, 2));

		// The value is IntegerParams[1] when deprecated is set and IntegerParams[0] otherwise. The
		// key is used exactly as spelled.
		x.put("ddeprecatd", ServiceConstants.IntegerParams[this.deprecated ? 1
				: 0]);

		// Up to version 200 the list has 10 entries and runs upward from Mute to +6.0 dB. Later
		// versions use 8 entries running downward from +3.0 dB to Mute. So the same index means a
		// different level depending on version, e.g. index 0 is Mute at version 200 but +3.0 dB at
		// 201.
		if (this.serviceVersion <= 200) {
			choices = new MTChoice[10];
			choices[0] = new MTChoice("Mute", "MUTE", true);
			choices[1] = new MTChoice("-6.0 dB", null, true);
			choices[2] = new MTChoice("-4.5 dB", null, true);
			choices[3] = new MTChoice("-3.0 dB", null, true);
			choices[4] = new MTChoice("-1.5 dB", null, true);
			choices[5] = new MTChoice("0 dB", null, true);
			choices[6] = new MTChoice("+1.5 dB", null, true);
			choices[7] = new MTChoice("+3.0 dB", null, true);
			choices[8] = new MTChoice("+4.5 dB", null, true);
			choices[9] = new MTChoice("+6.0 dB", null, true);

		} else {
			choices = new MTChoice[8];
			choices[0] = new MTChoice("+3.0 dB", null, true);
			choices[1] = new MTChoice("+1.5 dB", null, true);
			choices[2] = new MTChoice("0 dB", null, true);
			choices[3] = new MTChoice("-1.5 dB", null, true);
			choices[4] = new MTChoice("-3.0 dB", null, true);
			choices[5] = new MTChoice("-4.5 dB", null, true);
			choices[6] = new MTChoice("-6.0 dB", null, true);
			choices[7] = new MTChoice("Mute", "MUTE", true);
		}

		// L/R, Center and Surround share one choices array, so they always offer identical levels.
		chInf = new MTChoiceInfo();
		chInf.name = "L/R";
		chInf.choices = choices;
		x.put("aDnMixLRLevel_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Center";
		chInf.choices = choices;
		x.put("aDnMixCenterLevel_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Surround";
		chInf.choices = choices;
		x.put("aDnMixSurrLevel_INFO", new MTParameter(chInf,
				22, true, 2));

		// LFE gets its own list. Up to 200 it matches the list above. After that it has 13 entries
		// from +10.0 dB down to Mute, so index 7 is 0 dB.
		if (this.serviceVersion <= 200) {
			choices = new MTChoice[10];
			choices[0] = new MTChoice("Mute", "MUTE", true);
			choices[1] = new MTChoice("-6.0 dB", null, true);
			choices[2] = new MTChoice("-4.5 dB", null, true);
			choices[3] = new MTChoice("-3.0 dB", null, true);
			choices[4] = new MTChoice("-1.5 dB", null, true);
			choices[5] = new MTChoice("0 dB", null, true);
			choices[6] = new MTChoice("+1.5 dB", null, true);
			choices[7] = new MTChoice("+3.0 dB", null, true);
			choices[8] = new MTChoice("+4.5 dB", null, true);
			choices[9] = new MTChoice("+6.0 dB", null, true);

		} else {
			choices = new MTChoice[13];
			choices[0] = new MTChoice("+10.0 dB", "+10 dB", true);
			choices[1] = new MTChoice("+9.0 dB", null, true);
			choices[2] = new MTChoice("+7.5 dB", null, true);
			choices[3] = new MTChoice("+6.0 dB", null, true);
			choices[4] = new MTChoice("+4.5 dB", null, true);
			choices[5] = new MTChoice("+3.0 dB", null, true);
			choices[6] = new MTChoice("+1.5 dB", null, true);
			choices[7] = new MTChoice("0 dB", null, true);
			choices[8] = new MTChoice("-1.5 dB", null, true);
			choices[9] = new MTChoice("-3.0 dB", null, true);
			choices[10] = new MTChoice("-4.5 dB", null, true);
			choices[11] = new MTChoice("-6.0 dB", null, true);
			choices[12] = new MTChoice("Mute", "MUTE", true);
		}

		chInf = new MTChoiceInfo();
		chInf.name = "LFE";
		chInf.choices = choices;
		x.put("aDnMixLFELevel_INFO", new MTParameter(chInf,
				22, true, 2));

		x.put("dDUPCurrentProc", new MTParameter(new Integer(0),
				1, true, 1));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Reversion Mode";
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice("Pass", "PASS", true);
		chInfo.choices[1] = new MTChoice("upMIX", "MIX", true);
		chInfo.choices[2] = new MTChoice("Last Valid", "LAST", true);
		x.put("dDUPReversionMode_INFO", new MTParameter(chInfo,
				22, true, 2));

		// ENCODER GROUP

		// INPUT SELECTOR CHANNELS
		choices = channelSel_16;
		// Labels use k directly, giving "Shuffler Input 0" through "Shuffler Input 7".
		for (int k = 0; k < 8; k++) {
			chInfo = new MTChoiceInfo();
			chInfo.name = "Shuffler Input " + k;
			chInfo.choices = choices;
			param = new MTParameter(chInfo, 22, true, 2);
			x.put(DOLBYD_ENC_IN_SEL_SRC_I[k], param);
		}

		// OUTPUT CHANNELS
		chInfo = new MTChoiceInfo();
		chInfo.name = "Output Channels";
		choices = new MTChoice[8];
		for (int k = 0; k < 8; k++)
			choices[k] = new MTChoice(TITLE_CHANNELS_PAIR[k],
					RCP_TITLE_CHANNELS_PAIR[k], true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyDEncOutSelCh_INFO", param);

		// ENCODER
		chInfo = new MTChoiceInfo();
		chInfo.name = "Encoder Control";
		choices = new MTChoice[8];
		choices[0] = new MTChoice("Dolby Digital Encode", null, true);
		choices[1] = new MTChoice("Pass-through", null, true);
		choices[2] = new MTChoice("Dolby D Encode Test Mode -18 dBFS", null,true);
		choices[3] = new MTChoice("Pass-through Test Mode -18 dBFS", null,true);
		choices[4] = new MTChoice("Dolby D Encode Test Mode -20 dBFS", null,true);
		choices[5] = new MTChoice("Pass-through Test Mode -20 dBFS", null,true);
		choices[6] = new MTChoice("Dolby D Encode Test Mode Silence", null,true);
		choices[7] = new MTChoice("Pass-through Test Mode Silence", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyDEncEncoderMode_INFO", param);

		// STREAM NUMBER
		chInfo = new MTChoiceInfo();
		chInfo.name = "Stream Number";
		choices = new MTChoice[7];
		// Stream numbers are offered as the strings "0" to "6".
		for (int k = 0; k < 7; k++)
			choices[k] = new MTChoice(String.valueOf(k), null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyDEncStreamNumber_INFO", param);

		// DATA RATE
		chInfo = new MTChoiceInfo();
		chInfo.name = "Data Rate";
		choices = new MTChoice[18];
		choices[0] = new MTChoice("Automatic 384 kbps", null, true);
		choices[1] = new MTChoice("Automatic 448 kbps", null, true);
		// Entries 2 to 17 take FRAME_RATE_VALUES[3] to [18], i.e. k + 1, so k = 2 reads index 3.
		// FRAME_RATE_VALUES therefore needs at least 19 entries.
		for (int k = 2; k < 18; k++)
			choices[k] = new MTChoice(FRAME_RATE_VALUES[k + 1], null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyDEncDataRate_INFO", param);

		// BITSTREAM
		chInfo = new MTChoiceInfo();
		chInfo.name = "Bitstream Format";
		choices = new MTChoice[3];
		choices[0] = new MTChoice("Dolby D 32-bit", null, true);
		choices[1] = new MTChoice("Dolby D 16-bit Ch 1", null, true);
		choices[2] = new MTChoice("Dolby D 16-bit Ch 2", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyDEncBitstreamFormat_INFO", param);

		// META SOURCE
		chInfo = new MTChoiceInfo();
		chInfo.name = "Metadata Source";
		chInfo.choices = new MTChoice[PROG_TXT.length];
		for (int k = 0; k < chInfo.choices.length; k++)
			chInfo.choices[k] = new MTChoice(PROG_TXT[k], RCP_PROG_TXT[k],
					true);
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyDEncMetaSource_INFO", param);

		// META REVERSION MODE
		chInfo = new MTChoiceInfo();
		chInfo.name = "Reversion Mode";
		choices = new MTChoice[2];
		choices[0] = new MTChoice("Use last valid Metadata", null, true);
		choices[1] = new MTChoice("Stop Encoding", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyDEncMetaReversionMode_INFO", param);

		// The Dolby E reversion-mode info reuses the same chInfo object as the Dolby D one.
		// Changing one changes both.
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyeEncMetaReversionMode_INFO", param);

		x.put("dAC3CodingMode_INFO", new MTParameter(new Integer(0),
				1, true, 1));

		// ENCODER PARAMS
		slInfo = new MTSliderInfo("Encode Latency", 150.0, 300.0, 1.0, 5, 187.0, "ms");
		x.put("dDolbyDEncEncoderLatency_INFO", new MTParameter(slInfo,
				21, true, 1));

		// LEVEL TYPE
		chInfo = new MTChoiceInfo();
		chInfo.name = "Levels";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[75],
				LEX.GenericKeys_RCP[75], true);
		// Index 1 is a lexicon entry below version 300 and "Default" from 300 on. Index 0 is the
		// same in both.
		if (this.serviceVersion < 300) {
			chInfo.choices[1] = new MTChoice(
					LEX.GenericKeys[321],
					LEX.GenericKeys_RCP[321], true);
		} else {
			chInfo.choices[1] = new MTChoice("Default", "DFLT", true);
		}
		x.put("aDnMixType_INFO", new MTParameter(chInfo,
				22, true, 2));

		// ChannelSelects
		for (int k = 0; k < 8; k++) {
			chInf = new MTChoiceInfo();
			chInf.name = "Auto-Mix";
			chInf.choices = onOffChoice;
			param = new MTParameter(chInf, 22, true, 2);
			x.put(OUT_FADE_OUT_SEL_CH_I[k], param);
		}

		// MODE
		chInfo = new MTChoiceInfo();
		chInfo.name = "Mode";
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice("X Fade", "X", true);
		chInfo.choices[1] = new MTChoice("V Fade", "V", true);
		chInfo.choices[2] = new MTChoice("Voice Over", "OVER", true);
		x.put("aOutFadeMode_INFO", new MTParameter(chInfo,
				22, true, 2));

		// SELECTION
		chInfo = new MTChoiceInfo();
		chInfo.name = "Selection";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("A", "A", true);
		chInfo.choices[1] = new MTChoice("B", "B", true);
		x.put("aOutFadeInputSel_INFO", new MTParameter(chInfo,
				22, true, 2));

		// SPEED
		slInfo = new MTSliderInfo("Transition Time", 5.0, 5000.0, 5.0, 5, 100.0, "ms");
		x.put("aOutFadeSpeed_INFO", new MTParameter(slInfo,
				21, true, 1));

		// ATTENUATION
		MTSliderInfo_Inv slInfoV = new MTSliderInfo_Inv(
				"A Channels Attenuation", -96.0, 0.0, 1.0, 5, -20.0, "dB");
		// Set explicitly, so this slider is not inverted.
		slInfoV.inverted = false;
		x.put("aOutFadeAttenuation_INFO", new MTParameter(slInfoV,
				21, true, 1));

		// ENCODING
		chInfo = new MTChoiceInfo();
		chInfo.name = "Encoding Mode";
		choices = new MTChoice[8];
		choices[0] = new MTChoice("Dolby-E Encode", null, true);
		choices[1] = new MTChoice("Pass-through", null, true);
		choices[2] = new MTChoice("Dolby-E Encode Test Mode -18 dBFS", null,true);
		choices[3] = new MTChoice("Pass-through Test Mode -18 dBFS", null,true);
		choices[4] = new MTChoice("Dolby-E Encode Test Mode -20 dBFS", null,true);
		choices[5] = new MTChoice("Pass-through Test Mode -20 dBFS", null,true);
		choices[6] = new MTChoice("Dolby-E Encode Test Mode Silence", null,true);
		choices[7] = new MTChoice("Pass-through Test Mode Silence", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyEEncEncoderMode_INFO", param);

		// BIT DEPTH
		chInfo = new MTChoiceInfo();
		chInfo.name = "Bit Depth";
		choices = new MTChoice[2];
		choices[0] = new MTChoice("20 bits", null, true);
		choices[1] = new MTChoice("16 bits", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyEEncBitDepth_INFO", param);

		// 48 KHz PULLDOWN
		chInfo = new MTChoiceInfo();
		chInfo.name = "48 kHz Pulldown";
		choices = new MTChoice[2];
		choices[0] = new MTChoice("Disabled", null, true);
		choices[1] = new MTChoice("Enabled", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyEEncPulldowmMode_INFO", param);

		// Below 310 the entries are labelled "GPI n". From 310 on they are "User Preset n".
		String gpiName = this.serviceVersion < 310 ? "GPI" : "User Preset";

		// GPI
		chInf = new MTChoiceInfo();
		chInf.name = gpiName + " " + 1;
		chInf.choices = onOffChoice;
		x.put("dGpiConfig1_INFO",
				new MTParameter(chInf, 22, true, 2));

		// GPI 2
		chInf = new MTChoiceInfo();
		chInf.name = gpiName + " " + 2;
		chInf.choices = onOffChoice;
		x.put("dGpiConfig2_INFO",
				new MTParameter(chInf, 22, true, 2));

		// GPI 3
		chInf = new MTChoiceInfo();
		chInf.name = gpiName + " " + 3;
		chInf.choices = onOffChoice;
		x.put("dGpiConfig3_INFO",
				new MTParameter(chInf, 22, true, 2));

		// GPI 4
		chInf = new MTChoiceInfo();
		chInf.name = gpiName + " " + 4;
		chInf.choices = onOffChoice;
		x.put("dGpiConfig4_INFO",
				new MTParameter(chInf, 22, true, 2));

		// GPI 5
		chInf = new MTChoiceInfo();
		chInf.name = gpiName + " " + 5;
		chInf.choices = onOffChoice;
		x.put("dGpiConfig5_INFO",
				new MTParameter(chInf, 22, true, 2));

		// The sixth entry exists only below version 310. Later versions expose five.
		if (this.serviceVersion < 310) {

			// GPI 6
			chInf = new MTChoiceInfo();
			chInf.name = gpiName + " " + 6;
			chInf.choices = onOffChoice;
			x.put("dGpiConfig6_INFO",
					new MTParameter(chInf, 22, true, 2));
		}

		// A-BUS CONFIG
		chInf = new MTChoiceInfo();
		chInf.name = "Channels 9-16";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("A-BUS IN CH 1-8", "1-8", true);
		chInf.choices[1] = new MTChoice("A-BUS IN CH 9-16", "9-16", true);

		param = new MTParameter(chInf, 22, true, 2);
		x.put("aBusInCfg_INFO", param);

		choices = new MTChoice[5];
		choices[0] = new MTChoice(LEX.GenericKeys[175], null, true);
		choices[1] = new MTChoice(LEX.GenericKeys[176], null, true);
		choices[2] = new MTChoice(LEX.GenericKeys[177], null, true);
		choices[3] = new MTChoice(LEX.GenericKeys[178], null, true);
		choices[4] = new MTChoice(LEX.GenericKeys[179], null, true);
		// One threshold info is created per key in AUD_NO_SIGNAL_THRESHOLDS_INFO, all sharing the
		// five-entry choices array.
		for (int k = 0; k < AUD_NO_SIGNAL_THRESHOLDS_INFO.length; k++) {
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[26];
			chInf.choices = choices;
			param = new MTParameter(chInf, 22, true, 2);
			x.put(AUD_NO_SIGNAL_THRESHOLDS_INFO[k], param);
		}
		// Alarm delay runs from 1 to 255 and defaults to 15. It gets a new slider object per key.
		for (int k = 0; k < AUD_NO_SIGNAL_ALARM_DELAYS_INFO.length; k++) {
			slInfo = new MTSliderInfo(LEX.GenericTitles[25], 1.0, 255.0, 1.0, 5, 15.0,
					LEX.GenericUnits[0]);
			param = new MTParameter(slInfo, 21, true, 2);
			x.put(AUD_NO_SIGNAL_ALARM_DELAYS_INFO[k], param);
		}
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[283];
		choices = new MTChoice[3];
		choices[0] = new MTChoice(LEX.GenericKeys[75], null, true);
		choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		choices[2] = new MTChoice(LEX.GenericKeys[19], null, true);
		param = new MTParameter(chInf, 22, true, 2);
		// Four sample-rate-converter infos, all sharing the three-entry choices array.
		for (int k = 0; k < 4; k++) {
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[283];
			chInf.choices = choices;
			param = new MTParameter(chInf, 22, true, 2);
			x.put(AUD_SAMPLE_RATE_CONV_AES_I[k], param);

		}
		stInfo = new MTStatusInfo();
		stInfo.name = "Dialnorm";
		// Index 0 is a lexicon entry, given 0 as its third argument. Indexes 1 to 31 read "-k
		// dBFS", given 1, e.g. index 24 is "-24 dBFS".
		stInfo.status = new MTStatus[32];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[267], null,
				0);
		for (int k = 1; k < 32; k++) {
			stInfo.status[k] = new MTStatus(String.valueOf(-k) + " dBFS", null,
					1);
		}
		param = new MTParameter(stInfo, 23,
				true, 1);
		x.put("aDnMixDialnorm_INFO", param);

		// ENC/DEC MODE
		stInfo = new MTStatusInfo();
		stInfo.name = "Mode";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("N.I.", null, 0);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[322],
				LEX.GenericKeys_RCP[322], 1);
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[323],
				LEX.GenericKeys_RCP[323], 1);
		x.put("dAuxChModeStatus_INFO", new MTParameter(stInfo,
				23, true, 1));

		// One status array is shared by the three loudness alarm infos, so editing it affects all
		// three.
		MTStatus[] ok_error_absent = new MTStatus[3];
		ok_error_absent[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
		ok_error_absent[1] = new MTStatus(LEX.GenericKeys[1], null, 3);
		ok_error_absent[2] = new MTStatus(LEX.GenericKeys[154], null, 0);

		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = ok_error_absent;
		x.put("dMetaDataLoudnessUpLimitAlarm_INFO", new MTParameter(stInfo,
				23, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = ok_error_absent;
		x.put("dMetaDataLoudnessLowLimitAlarm_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = ok_error_absent;
		x.put("dMetaDataLoudnessDialnormDeltaAlarm_INFO", new MTParameter(
				stInfo, 23, true, 1));

		// Runs last, so any key it puts replaces an entry of the same name built above.
		this.fillSpecificInfos(x);
		return x;
	}


    protected void fillSpecificInfos(Map x)
    {
        // first the input channels
        MTChoice[] dnMixChChoices=new MTChoice[16];

        // One array of 16 channel choices is shared by every downmix and upmix input parameter, so
        // a change to it shows in all of them.
        for(int i=0;i<16;i++)
            dnMixChChoices[i]=new MTChoice("CH "+(i+1),"CH"+(i+1),true);

        fillInputChannelsInfos(dnMixChChoices, x);

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name="Primary";
        chInf.choices=new MTChoice[3];
        chInf.choices[0]=new MTChoice("RS-422","422",true);
        chInf.choices[1]=new MTChoice("Decoder","DEC",true);
        chInf.choices[2]=new MTChoice("A-BUS","ABUS",true);

        x.put("dMDCfgInput_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name="Backup";
        chInf.choices=new MTChoice[17];
        chInf.choices[0]=new MTChoice("RS-422","422",true);
        chInf.choices[1]=new MTChoice("Decoder","DEC",true);
        chInf.choices[2]=new MTChoice("A-BUS","ABUS",true);
        chInf.choices[3]=new MTChoice("Generator","GEN",true);
        chInf.choices[4]=new MTChoice("Last Valid","Last",true);
        chInf.choices[5]=new MTChoice("Blank","BLNK",true);

        // USER 1 to USER 10 fill indices 6 to 15, leaving index 16 for Factory.
        for(int i=6,j=1;i<16;i++,j++)
            chInf.choices[i]=new MTChoice("USER "+j,"US"+j,true);

        chInf.choices[16]=new MTChoice("Factory","FACT",true);

        x.put("dMDCfgBackup_INFO", new MTParameter(chInf,22,true,2));

    }
    protected void fillInputChannelsInfos(MTChoice[] dnMixChChoices, Map x)
    {
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name="Left";
        chInf.choices=dnMixChChoices;

        x.put("dDnMixInLeft_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name="Right";
        chInf.choices=dnMixChChoices;

        x.put("dDnMixInRight_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name="Center";
        chInf.choices=dnMixChChoices;

        x.put("dDnMixInCenter_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name="LFE";
        chInf.choices=dnMixChChoices;

        x.put("dDnMixInLFE_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name="Ls";
        chInf.choices=dnMixChChoices;

        x.put("dDnMixInLs_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name="Rs";
        chInf.choices=dnMixChChoices;

        x.put("dDnMixInRs_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name="Left Source";
        chInf.choices=dnMixChChoices;

        x.put("aUpMixSrcL_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name="Right Source";
        chInf.choices=dnMixChChoices;

        x.put("aUpMixSrcR_INFO", new MTParameter(chInf,22,true,2));

        
        //bus 
    
        chInf=new MTChoiceInfo();
        chInf.name=LEX.GenericTitles[185];

        // versions before 300 offer six choices, later ones seven
        chInf.choices=new MTChoice[(serviceVersion<300)?6:7];
        
        // we need to assign manually the html and rcp values as they are not exactly the same
        for(int i=0;i<chInf.choices.length;i++)
        {
            // The first arrays need at least six entries and the "_2" arrays at least seven,
            // matching the choice count above.
            if(serviceVersion<300)
                chInf.choices[i]=new MTChoice(CS_AUDIO_VALS[i], CS_AUDIO_VALS_RCP[i], true);
            else
                chInf.choices[i]=new MTChoice(CS_AUDIO_VALS_2[i], CS_AUDIO_VALS_RCP_2[i], true);
        }
        
        MTParameter param = new MTParameter(chInf,22,true,2);
        x.put("aBusOUTCfg_INFO", param);
        
        // Delay slider from 0 to 47 in steps of 1.
        MTSliderInfo slInfoDelayF=new MTSliderInfo(LEX.GenericTitles[75],
                0.0,47.0,1.0, 3, 0.0,
                LEX.GenericUnits[8]);
        x.put("dMDCfgDelaySample_INFO", new MTParameter(slInfoDelayF,21,true,2));

        //SLE Preset
        x.put("dMDCfgInputPreset", new MTParameter(new Integer(mdPreset_in), 1, true, 1));
        x.put("dMDCfgLoadPreset", new MTParameter(new Integer(mdPreset_load), 1, true, 1));
        x.put("dMDCfgSavePreset", new MTParameter(new Integer(mdPreset_save), 1, true, 1));

        //SLE Factory
        x.put("dFactoryParam", new MTParameter(new Integer(factoryParams), 1, true, 2));
        x.put("dFactoryAlarm", new MTParameter(new Integer(factoryAlarms), 1, true, 2));
    }
    //------------------------- PCM
    
    private void processPcmBSMode_INFO(Map exMap)
    {
        MTParameter p=(MTParameter)parameters.get("dPCMBitStreamMode_INFO");
        MTChoiceInfo chInfo=(MTChoiceInfo)p.getValue();
        // Mode 0 offers the first seven bit stream modes. Any other mode gets an eighth slot,
        // filled only for modes 1 and 2, from entries 8 and 9 of BIT_STREAM_MODE_VALS.
        chInfo.choices=new MTChoice[(pcmCodingMode==0)?7:8];
        for(int i=0;i<=6;i++)
            chInfo.choices[i]=new MTChoice(BIT_STREAM_MODE_VALS[i], null, true);
        
        if(pcmCodingMode==1)
            chInfo.choices[7]=new MTChoice(BIT_STREAM_MODE_VALS[8], null, true);
        else if(pcmCodingMode==2)
            chInfo.choices[7]=new MTChoice(BIT_STREAM_MODE_VALS[9], null, true);
        exMap.put("dPCMBitStreamMode_INFO", p);
    }
    //------------------------- Dolby Up Mix

    /** 
     * Potentially updates the data related to the Dolby Up Mix current processing.
     * @return true if a param has been changed and was put in the output map.
     */
    private boolean _1601(byte [] data, Map exMap)
    {
        // Returns true only when the processing value changes, and only then are the dependent DUP
        // parameters refreshed.
        int tmp=checkRange(data[0], 0, 3);
        
        if(dupUpMixCurrentProc!=tmp)
        {
            dupUpMixCurrentProc=tmp;
            exMap.put("dDUPCurrentProc", new MTParameter(new Integer(tmp), 1, true, 1));
            updateDUP701_Dependencies(exMap);
            return true;
        }
        
        return false;
    }
    //------------------------- Dolby Encoder
        
    /**
     * Updates the status of the CAT 559 D Dolby encoder.
     * @param data status bytes
     * @param exMap the output parameter map where parameters changed now will be put
     */
    private boolean _1459(byte[] data, Map exMap)
    {
        int tmp=checkRange(data[0], 0, 2);
        if(cat559D_encoderStatus!=tmp)
        {
            cat559D_encoderStatus=tmp;
            exMap.put("dDolbyDEncEncoderStatus", new MTParameter(new Integer(tmp), 1, true, 1));            
        }
        
        tmp=checkRange(data[3], 0, 4);
        if(cat559D_bitstreamStatus!=tmp)
        {
            cat559D_bitstreamStatus=tmp;
            exMap.put("dDolbyDEncBitstreamStatus", new MTParameter(new Integer(tmp), 1, true, 1));            
        }
        
        // Returns true whether or not a value changed. data[1] and data[2] are not read.
        return true;
    } 
    /**
     * Updates the configuration of the CAT 559 D Dolby encoder.
     * @param data configuration bytes
     * @param exMap the output parameter map where parameters changed now will be put
     */
    private boolean _1456(byte[] data, Map exMap)
    {
        int tmp=checkRange(data[0], 0, 7);
        if(cat559D_encoderMode!=tmp)
        {
            cat559D_encoderMode=tmp;
            exMap.put("dDolbyDEncEncoderMode", new MTParameter(new Integer(tmp), 1, true, 2));            
        }
        
        tmp=checkRange((data[1]>>1)&0x07, 0, 6);
        if(cat559D_streamNumber!=tmp)
        {
            cat559D_streamNumber=tmp;
            exMap.put("dDolbyDEncStreamNumber", new MTParameter(new Integer(tmp), 1, true, 2));            
        }
        
        tmp=checkRange((data[1]>>4)&0x03, 0, 2);
        if(cat559D_bitstreamFormat!=tmp)
        {
            cat559D_bitstreamFormat=tmp;
            exMap.put("dDolbyDEncBitstreamFormat", new MTParameter(new Integer(tmp), 1, true, 2));            
        }
        
        tmp=checkRange((int)data[2], 0, 17);
        if(cat559D_dataRate!=tmp)
        {
            cat559D_dataRate=tmp;
            exMap.put("dDolbyDEncDataRate", new MTParameter(new Integer(tmp), 1, true, 2));            
        }
        
        // eight possible metadata sources
        tmp=checkRange((data[3]&0x0F), 0, 7);
        if(cat559D_metaSource!=tmp)
        {
            cat559D_metaSource=tmp;
            exMap.put("dDolbyDEncMetaSource", new MTParameter(new Integer(tmp), 1, true, 2));            
            // The shuffler labels depend on the meta source through the program number, so they
            // are rebuilt whenever it changes.
            updateAC3EncShufflerInputs(exMap);
        }
        
        // Reversion mode is a single bit, so it needs no range check.
        tmp=((int)(data[3])>>4)&0x01;
        if(cat559D_reversionMode!=tmp)
        {
            cat559D_reversionMode=tmp;
            exMap.put("dDolbyDEncMetaReversionMode", new MTParameter(new Integer(tmp), 1, true, 2));            
        }
        
        // Latency is a big-endian 16-bit value made of data[4] (high) and data[5] (low), masked so
        // negative bytes do not sign-extend.
        tmp=(0xFF&((int)(data[4])))<<8;
        tmp=tmp|(0xFF&((int)(data[5])));
        
        if(cat559D_encoderLatency!=tmp)
        {
            cat559D_encoderLatency=tmp;
            // The card reports the latency with an offset of 150, so the parameter shows the raw
            // value minus 150; for example bytes 0x00, 0xC8 give 200, published as 50. The raw
            // value is what stays cached, because setCAT559_D_CONFIG resends it unchanged.
            exMap.put("dDolbyDEncEncoderLatency", new MTParameter(new Integer(tmp-150), 1, true, 2));            
        }
        
        return true;
    }
    /** 
     * Set the dolby encoder configuration of the CAT 559 D Dolby encoder.
     * 
     * @param idx index of the byte to change
     * @param val value to set for the byte at position index
     * @param key the key under which the param has been retrieved
     */
    private void setCAT559_D_CONFIG(int idx, int val, String key)
    {
        // Every config command resends all six config bytes, rebuilt from the cached fields in the
        // same layout _1456 parses: data[n] goes to msg[n+2]. Only the byte selected by idx is
        // replaced.
        byte [] msg=new byte[8];
        msg[0]=0x14;
        msg[1]=(byte)0x57;
        
        msg[2]=(byte)cat559D_encoderMode;
        // Stream number sits in bits 1 to 3 and bitstream format in bits 4 to 5, matching the
        // shifts used when parsing data[1].
        msg[3]=(byte)(((cat559D_streamNumber<<1) | (cat559D_bitstreamFormat<<4))&0xFF);
        msg[4]=(byte)cat559D_dataRate;
        msg[5]=(byte)((cat559D_metaSource | (cat559D_reversionMode<<4))&0xFF);
        msg[6]=(byte)((cat559D_encoderLatency>>8)&0xFF);
        msg[7]=(byte)(cat559D_encoderLatency&0xFF);
        
        // Latency spans two bytes, high then low, so idx 6 writes msg[6] and msg[7].
        if(idx==6)
        {
            msg[idx]=(byte)((val>>8)&0xFF);
            msg[idx+1]=(byte)(val&0xFF);
        }
        else
            msg[idx]=(byte)val;
        
        // 5207 is 0x1457, the same value as the two header bytes in msg[0] and msg[1].
        setCommand(5207,msg,key,false);
    }
    public void setCAT559_D_EncoderMode(String type, Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                cat559D_encoderMode, 0, 7);
        // Integer.MAX_VALUE from getNewIntVal means there is no new value to apply, so no command
        // is sent.
        if(v==Integer.MAX_VALUE)
            return;
        
        setCAT559_D_CONFIG(2,v,"dDolbyDEncEncoderMode");
    }
    public void setCAT559_D_StreamNumber(String type, Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                cat559D_streamNumber, 0, 6);
        if(v==Integer.MAX_VALUE)
            return;
        
        // Stream number and bitstream format share one byte, so the cached format is merged back
        // in. Otherwise the command would clear it on the card.
        v=(v<<1) | (cat559D_bitstreamFormat<<4);
        
        setCAT559_D_CONFIG(3,v,"dDolbyDEncStreamNumber");
    }
    public void setCAT559_D_BitstreamFormat(String type, Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                cat559D_bitstreamFormat, 0, 2);
        if(v==Integer.MAX_VALUE)
            return;
        
        // The cached stream number is merged back in so that only the format bits change.
        v=(cat559D_streamNumber<<1) | (v<<4);
        
        setCAT559_D_CONFIG(3,v,"dDolbyDEncBitstreamFormat");
    }
    public void setCAT559_D_DataRate(String type, Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                cat559D_dataRate, 0, 17);
        if(v==Integer.MAX_VALUE)
            return;
        
        setCAT559_D_CONFIG(4,v,"dDolbyDEncDataRate");
    }
    public void setCAT559_D_MetaSource(String type, Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                cat559D_metaSource, 0, 7);
        if(v==Integer.MAX_VALUE)
            return;
        
        // Meta source (low nibble) and reversion mode (bit 4) share one byte, so the cached
        // reversion mode is kept.
        v=v | (cat559D_reversionMode<<4);
        
        setCAT559_D_CONFIG(5,v,"dDolbyDEncMetaSource");
    }
    public void setCAT559_D_ReversionMode(String type, Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                cat559D_reversionMode, 0, 7);
        if(v==Integer.MAX_VALUE)
            return;
        
        // The cached meta source is kept in the low nibble.
        v=cat559D_metaSource | (v<<4);
        
        setCAT559_D_CONFIG(5,v,"dDolbyDEncMetaReversionMode");
    }
    public void setCAT559_D_EncoderLatency(String type, Object val)
    {
        // Latency changes are dropped unless the external module firmware is at least 1019. While
        // extModuleVersionNumber is still -1, every request is ignored.
        if(extModuleVersionNumber<1019)
            return;
        
        // The user value gets the 150 offset back before the range check, so the accepted user
        // range is 0 to 150 (raw 150 to 300).
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue()+150, 
                cat559D_encoderLatency, 150, 300);
        if(v==Integer.MAX_VALUE)
            return;
        
        setCAT559_D_CONFIG(6,v,"dDolbyDEncEncoderLatency");
    }
    /**
     * Updates the input and output channel selection of the CAT 559 D Dolby encoder.
     * @param data selection bytes, two inputs per byte followed by the output selection
     * @param exMap the output parameter map where parameters changed now will be put
     */
    private boolean _144E(byte[] data, Map exMap)
    {
        // The reported bytes are kept so the in/out setters can resend every selection they are
        // not changing.
        cat559D_IOSelBytes=data;
        
        int tmp;
        
        // Four bytes times two nibbles give the eight input selections; j is the channel index of
        // the low nibble.
        for(int i=0,j=0;i<4;i++,j+=2)
        {
            tmp=data[i]&0x000F;
            if(cat559D_inSel[j]!=tmp)
            {
                cat559D_inSel[j]=tmp;
                exMap.put(DOLBYD_ENC_IN_SEL_SRC[j], new MTParameter(new Integer(tmp), 1, true, 2));            
            }
            
            tmp=(data[i]>>4)&0x000F;
            if(cat559D_inSel[j+1]!=tmp)
            {
                cat559D_inSel[j+1]=tmp;
                exMap.put(DOLBYD_ENC_IN_SEL_SRC[j+1], new MTParameter(new Integer(tmp), 1, true, 2));            
            }
        } 
        
        // Only the low three bits carry the output selection, giving 0 to 7.
        tmp=data[4]&0x0007;
        if(cat559D_outSel!=tmp)
        {
            cat559D_outSel=tmp;
            exMap.put("dDolbyDEncOutSelCh", new MTParameter(new Integer(tmp), 1, true, 2));            
        } 
        
        return true;
    }
    public void setCAT559_D_InSel_1(String type, Object val)
    {
        setCAT559_D_InSel(0, type, val);
    }
    public void setCAT559_D_InSel_2(String type, Object val)
    {
        setCAT559_D_InSel(1, type, val);
    }
    public void setCAT559_D_InSel_3(String type, Object val)
    {
        setCAT559_D_InSel(2, type, val);
    }
    public void setCAT559_D_InSel_4(String type, Object val)
    {
        setCAT559_D_InSel(3, type, val);
    }
    public void setCAT559_D_InSel_5(String type, Object val)
    {
        setCAT559_D_InSel(4, type, val);
    }
    public void setCAT559_D_InSel_6(String type, Object val)
    {
        setCAT559_D_InSel(5, type, val);
    }
    public void setCAT559_D_InSel_7(String type, Object val)
    {
        setCAT559_D_InSel(6, type, val);
    }
    public void setCAT559_D_InSel_8(String type, Object val)
    {
        setCAT559_D_InSel(7, type, val);
    }
    /** 
     * set the input selection for the inputs of a module. 
     * Only used with the Dolby CAT 559 D encoder.
     * @param ch the channel (0-7)
     * @param type any string supported by the Miranda protocol
     */
    private void setCAT559_D_InSel(int ch, String type, Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                cat559D_inSel[ch], 0, 15);
        if(v==Integer.MAX_VALUE)
            return;
        
        // two channels share one byte: even channels in the low nibble, odd ones in the high nibble
        if((ch%2)==0)
            v=v | (cat559D_inSel[ch+1]<<4);
        else
            v=cat559D_inSel[ch-1] | (v<<4);
        
        byte [] msg = new byte[7];
        msg[0]=0x14;
        msg[1]=0x4F;
        // The command starts from the last bytes reported by _144E. It needs that report first,
        // because arraycopy throws on a null source. The report must also be at most five bytes
        // long to fit after the two header bytes.
        System.arraycopy(cat559D_IOSelBytes, 0, msg, 2, cat559D_IOSelBytes.length);
        // Channels map two per byte: ch 5 lands in msg[2 + 5/2] = msg[4].
        msg[2+(ch/2)]=(byte)v;
        
        // 5199 is 0x144F, the same value as the two header bytes in msg[0] and msg[1].
        setCommand(5199,msg,DOLBYD_ENC_IN_SEL_SRC[ch],false);
    }
    /**
     * set the output selection for the encoder.
     * Only used with the Dolby CAT 559 D encoder.
     */
    public void setCAT559_D_OutSel(String type, Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                cat559D_outSel, 0, 7);
        if(v==Integer.MAX_VALUE)
            return;
        
        byte [] msg = new byte[7];
        msg[0]=0x14;
        msg[1]=0x4F;
        System.arraycopy(cat559D_IOSelBytes, 0, msg, 2, cat559D_IOSelBytes.length);
        // msg[6] carries the fifth reported byte, the output selection.
        msg[6]=(byte)v;
        setCommand(5199, msg, "dDolbyDEncOutSelCh", false);
    }
    /**
     * Update the labels for the AC3 Encoder Shuffler, in the case some embedded Dolby program
     * are present in the input program (as it will define the possible shuffling). Also update 
     * the enabled states of the input channels as they may need to be disabled depending on the 
     * program type.
     * @param exMap the outMap to put the parameters in.
     */
    private void updateAC3EncShufflerInputs(Map exMap)
    {
        // pre-3.00 doesn't need to be updated more than it already was done before.
        // Also if no card is present, no need to update more either
        // 2 is the numerical value of the AC3 encoder.
        if(serviceVersion<300 || !allDataReady || dolbeCardInstalled!=2)
            return;
        
        String [] res = new String [6];
        
        // number of valid embedded Dolby E programs present
        int validProg=LEX.VALID_PROGRAMS[ac3EncProgInStatus];
        
        // The program number is the meta source plus one, falling back to 1 when that exceeds the
        // number of valid programs. For example, meta source 3 with 2 valid programs gives 1, and
        // meta source 1 with 4 valid programs gives 2.
        int usedProg=((cat559D_metaSource+1)>validProg)?1:(cat559D_metaSource+1);
        
        String txt;
        boolean enable;
        for(int i=0;i<6;i++)
        {
            // The assignment table row is chosen by the ninth entry of progCodingMode.
            txt= LEX.DOLBY_AC3_ASSIGNMENTS[progCodingMode[8]][i];
            enable=!txt.equalsIgnoreCase("None");
            // Enabled entries are prefixed with the program number; "None" entries are shown as
            // they are and disable that input.
            res[i]= enable?(usedProg+txt):txt;
            
            changeParam(exMap, DOLBYD_ENC_IN_SEL_SRC_I[i], enable, null);
        }
        
        exMap.put("dDolbyEncInSelLabels", new MTParameter(res, 1, true, 1));
    }
    /**
     * Update the labels for the Dolby E Encoder Shuffler, in the case some embedded Dolby 
     * programs are present in the input program (as it will define the possible shuffling). Also 
     * update the enabled states of the input channels as they may need to be disabled depending on
     * the program type.
     * @param exMap the outMap to put the parameters in.
     */
    private void updateDolbyEEncShufflerInputs(Map exMap)
    {
        // pre-3.00 doesn't need to be updated more than it already was done before.
        // Also if no card is present, no need to update more either
        // 3 is the numerical value of the Dolby E encoder.
        if(serviceVersion<300 || !allDataReady || dolbeCardInstalled!=3)
            return;
        
        String [] res = new String [8];
        // A bit depth of 0 uses the default table; any other value, including -1, uses the 16-bit
        // table.
        String [][] prog=(cat559E_bitDepth==0)?LEX.DOLBY_PROGRAM_ASSIGNMENTS:LEX.DOLBY_PROGRAM_ASSIGNMENTS_16BITS;
        String txt;
        boolean enable;
        for(int i=0;i<8;i++)
        {
            txt=prog[deEncProgInStatus][i];
            enable=!txt.equalsIgnoreCase("None");
            res[i]=txt;
            
            changeParam(exMap, DOLBYD_ENC_IN_SEL_SRC_I[i], enable, null);
        }
        
        exMap.put("dDolbyEEncInSelLabels", new MTParameter(res, 1, true, 1));
    }
    //------------------------- Output Fade
    
    /** 
     * Updates the data related to the output fade feature.
     * @return always true
     */
    private boolean _1144(byte [] data, Map exMap)
    {
        // The raw bytes are kept for later use by the output fade setters.
        outFadeBytes=data;
        
        int tmp;
        for(int i = 0;i<8;i++)
        {
            // Bit i of data[1] is the selection flag of output channel i.
            tmp=((data[1]&(1<<i))==0)?0:1;
            if(outFade_selChannels[i]!=tmp)
            {
                outFade_selChannels[i]=tmp;
                exMap.put(OUT_FADE_OUT_SEL_CH[i], new MTParameter(new Integer(tmp), 1, true, 2));
            }
            
        }
        
        tmp=data[2]&0x0003;
        tmp=checkRange(tmp, 0, 2);
        
        // the card's values 0 and 1 are swapped in the parameter
        if(tmp==0)
            tmp=1;
        else if(tmp==1)
            tmp=0;
        
        if(outFade_mode!=tmp)
        {
            outFade_mode=tmp;
            exMap.put("aOutFadeMode", new MTParameter(new Integer(tmp), 1, true, 2));
        }
        
        // Speed is a big-endian 16-bit value, limited to 1 to 1000 and published minus one, so 0
        // to 999. For example, 0x01, 0xF4 gives 500, shown as 499.
        tmp=((data[3]&0xFF)<<8)|(data[4]&0xFF);
        tmp=checkRange(tmp, 1, 1000);        
        if(outFade_speed!=tmp)
        {
            outFade_speed=tmp;
            exMap.put("aOutFadeSpeed", new MTParameter(new Integer(tmp-1), 1, true, 2));
        }
        
        tmp=data[5]&0x0001;
        if(outFade_inputSel!=tmp)
        {
            outFade_inputSel=tmp;
            exMap.put("aOutFadeInputSel", new MTParameter(new Integer(tmp), 1, true, 2));
        }
        
        tmp=outFade_attenuation.getParameterValue(checkRange(data[6], 0, 96));
        if(tmp!=Integer.MAX_VALUE)
        {
            // Attenuation is published inverted: 90 from the card becomes 6. Integer.MAX_VALUE is
            // taken as no change, and nothing is published.
            exMap.put("aOutFadeAttenuation", new MTParameter(new Integer(96-tmp), 1, true, 2));
        }
        
        return true;
    }
    public void setOutFadeSelCh_1(String type, Object val)
    {
        setOutFadeSelCh(0, type, val);
    }
    public void setOutFadeSelCh_2(String type, Object val)
    {
        setOutFadeSelCh(1, type, val);
    }
    public void setOutFadeSelCh_3(String type, Object val)
    {
        setOutFadeSelCh(2, type, val);
    }


	public void setOutFadeSelCh_4(String fm, Object newVal) {
		setOutFadeSelCh(3, fm, newVal);
	}
	public void setOutFadeSelCh_5(String fm, Object newVal) {
		setOutFadeSelCh(4, fm, newVal);
	}
	public void setOutFadeSelCh_6(String fm, Object newVal) {
		setOutFadeSelCh(5, fm, newVal);
	}
	public void setOutFadeSelCh_7(String fm, Object newVal) {
		setOutFadeSelCh(6, fm, newVal);
	}
	public void setOutFadeSelCh_8(String fm, Object newVal) {
		setOutFadeSelCh(7, fm, newVal);
	}
	/**
	 * The message is 0x11 0x45 followed by the cached out-fade block, so outFadeBytes must already
	 * be set and hold at most 7 bytes. Byte 2 is forced to 0, and only bit idx of byte 3 changes.
	 */
	public void setOutFadeSelCh(int idx, String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			outFade_selChannels[idx], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		
		byte msg[] = new byte[9];
		msg[0] = 0x11;
		msg[1] = (byte) 0x45;
		System.arraycopy(outFadeBytes, 0, msg, 2, outFadeBytes.length);
		
		msg[2] = (byte) 0x00;
		msg[3] = DensiteByteParser.insertBitInByte(msg[3], v, idx);
		
		setCommand(0x1145, msg, OUT_FADE_OUT_SEL_CH[idx], false);
	}
	public void setOutFadeMode(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			outFade_mode, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;
		// values 0 and 1 are swapped on the card
		if (v == 0x00) {
			v = (byte) 0x01;
		} else if (v == 0x01) {
			v = (byte) 0x00;
		}
		setOutFade(4, v, "aOutFadeMode");
	}
	public void setOutFadeSpeed(String fm, Object newVal) {
		// The incoming value is shifted by one before the 1..1000 range check, so UI 0 is sent as
		// 1.
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue() + 1, 
			outFade_speed, 1, 1000);
		if (v == Integer.MAX_VALUE)
			return;
		
		setOutFade(5, v, "aOutFadeSpeed");
	}
	public void setOutFadeInSel(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			outFade_inputSel, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		setOutFade(7, v, "aOutFadeInputSel");
	}
	public void setOutFadeAttenuation(String fm, Object newVal) {
		outFade_attenuation.setParameterValue(fm, (Integer)newVal);
	}
	public void setOutFade(int idx, int val, String paramKey) {
		byte msg[] = new byte[9];
		msg[0] = 0x11;
		msg[1] = (byte) 0x45;
		System.arraycopy(outFadeBytes, 0, msg, 2, outFadeBytes.length);
		// Speed is the only two-byte field: it is written big-endian into bytes 5 and 6, so 1000
		// is sent as 0x03 0xE8.
		if (idx == 5) {
			msg[idx] = (byte) (val >> 8 & 0xFF);
			msg[idx + 1] = (byte) (val & 0xFF);
		} else
			msg[idx] = (byte) val;
		
		setCommand(0x1145, msg, paramKey, false);
	}
	private boolean isDelay250(int abusVal) {
		return (serviceVersion >= 300) &&
				(abusVal == 1 ||
				abusVal == 2 ||
				abusVal == 3);
	}
	private void checkUpdateInfoDelay(int v, Map exMap) {
		// Below service version 300 the coarse sliders are rebuilt on every call. From 300 on they
		// are rebuilt only the first time (abus_configVal still -1) or when v moves into or out of
		// the 1..3 group that isDelay250 recognises.
		if (serviceVersion >= 300) {
			if (abus_configVal ==  -1 ||
				((abus_configVal == 1 ||
				abus_configVal == 2 ||
				abus_configVal == 3) && 
				v != 1 &&
				v != 2 &&
				v != 3) ||
				((v == 1 ||
				v == 2 ||
				v == 3) && 
				abus_configVal != 1 &&
				abus_configVal != 2 &&
				abus_configVal != 3)) {
				if (v != 1 &&
					v != 2 &&
					v != 3) {
						
					for (int i = 0; i < 16; i++) {
						MTSliderInfo slInfoDelayC =
							new MTSliderInfo(
								LEX.GenericTitles[74], 
								-100.0, 2400.0, 
								1.0, 50, 0.0, LEX.GenericUnits[1]);
						MTParameter coarseDelayCh1Param = 
							new MTParameter(slInfoDelayC,
								21, true, 1);
						exMap.put(
							AUDIO_DLY_C_KEYS_I[i], 
							coarseDelayCh1Param);
					}
									
					for (int i = 0; i < audLevelsParameters.length; i++) {
						// The old parameter's listener is detached first so the discarded object
						// no longer calls back into this service.
						if (audFixedDelayCoarseParameters[i] != null)
							audFixedDelayCoarseParameters[i].setListener(null);
						audFixedDelayCoarseParameters[i] = 
							new GenericControlParameterClass(0, 2500, 100);
						audFixedDelayCoarseParameters[i].setListener(this);
						processAudioProcDelay(i, exMap, v);
					}
				} else {
					for (int i = 0; i < 16; i++) {
						MTSliderInfo slInfoDelayC =
							new MTSliderInfo(
								LEX.GenericTitles[74], 
								-250.0, 2400.0, 1.0, 50, 
								0.0, LEX.GenericUnits[1]);
						MTParameter coarseDelayCh1Param = 
							new MTParameter(slInfoDelayC,
								21, true, 1);
						exMap.put(
							AUDIO_DLY_C_KEYS_I[i], 
							coarseDelayCh1Param);
					}
					
					for (int i = 0; i < audLevelsParameters.length; i++) {
						if (audFixedDelayCoarseParameters[i] != null)
							audFixedDelayCoarseParameters[i].setListener(null);
						audFixedDelayCoarseParameters[i] = 
							new GenericControlParameterClass(0, 2650, 100);
						audFixedDelayCoarseParameters[i].setListener(this);
						processAudioProcDelay(i, exMap, v);
					}	
				}
			}
		} else {
			for (int i = 0; i < 16; i++) {
				MTSliderInfo slInfoDelayC =
					new MTSliderInfo(
						LEX.GenericTitles[74], 
						-100.0, 2400.0, 1.0, 50, 0.0, LEX.GenericUnits[1]);
				MTParameter coarseDelayCh1Param = 
					new MTParameter(slInfoDelayC,
						21, true, 1);
				exMap.put(
					AUDIO_DLY_C_KEYS_I[i], 
					coarseDelayCh1Param);
			}
							
			for (int i = 0; i < audLevelsParameters.length; i++) {
				if (audFixedDelayCoarseParameters[i] != null)
					audFixedDelayCoarseParameters[i].setListener(null);
				audFixedDelayCoarseParameters[i] = 
					new GenericControlParameterClass(0, 2500, 100);
				audFixedDelayCoarseParameters[i].setListener(this);
				processAudioProcDelay(i, exMap, v);
			}
		}
	}
	private void processAudioProcDelay(int ch, Map exMap, int abusVal) {
		if (audFixedDelayCoarseParameters[ch] == null)
			return;
		byte m[] = audProcBytes[ch];
		int val, tmp;
		// The delay is a 24-bit big-endian value in bytes 4..6 of the channel's cached
		// audio-processing block.
		tmp = ((m[4] & 0xFF) << 16) | ((m[5] & 0xFF) << 8) | (m[6] &0xFF);
		MTParameter p;
		MTSliderInfo slInfo;
		boolean forceFine = false;
			
		// sign-extend the 24-bit delay value
		if ((tmp & 0x800000) != 0) {
			// Two's complement by hand: for example 0xFFFFD0 inverts to 0x2F, plus 1 gives 48, so
			// tmp becomes -48.
			tmp = ~tmp & 0xFFFFFF;
			tmp++;
			tmp = -tmp;
		}

		// The coarse value is tmp / 48 plus an offset of 250 or 100. Integer division truncates
		// toward zero, so tmp = -48 gives 99 with offset 100, while -47..47 all give exactly the
		// offset.
		if (isDelay250(abusVal)) {
			val = tmp / 48 + 250;
			// This requires a slider entry under the fine key in parameters and a non-null fine
			// parameter for this channel; only the coarse parameter is null-checked above.
			p = (MTParameter) parameters.get(AUDIO_DLY_F_KEYS_I[ch]);
			slInfo = (MTSliderInfo) p.getValue();
			// The slider bounds are only rewritten and republished when the coarse value changes
			// sign relative to the offset. forceFine then makes sure a fine value is sent even if
			// it did not change.
			if (val == 250 && (slInfo.min != -47 || slInfo.max != 47)) {
				fineDelayNeg[ch] = 0;
				slInfo.min = -47.0;
				slInfo.max = 47.0;
				exMap.put(AUDIO_DLY_F_KEYS_I[ch], p);
				forceFine = true;
				audFixedDelayFineParameters[ch].setMax(94);
			} else {
				if (val < 250 && (slInfo.min != 47 || slInfo.max != 0)) {
					fineDelayNeg[ch] = -1;
					slInfo.min = -47.0;
					slInfo.max = 0.0;
						
					exMap.put(AUDIO_DLY_F_KEYS_I[ch], p);
					forceFine = true;
					audFixedDelayFineParameters[ch].setMax(47);
				} else if (val > 250 && (slInfo.min != 0 || slInfo.max != 47)) {
					fineDelayNeg[ch] = 1;
					slInfo.min = 0.0;
					slInfo.max = 47.0;
						
					exMap.put(AUDIO_DLY_F_KEYS_I[ch], p);
					forceFine = true;
					audFixedDelayFineParameters[ch].setMax(47);
				}
			}
		} else {
			val = (tmp / 48) + 100;	
			p = (MTParameter) parameters.get(AUDIO_DLY_F_KEYS_I[ch]);
			slInfo = (MTSliderInfo) p.getValue();
			if (val == 100 && (slInfo.min != -47 || slInfo.max != 47)) {
				fineDelayNeg[ch] = 0;
				slInfo.min = -47.0;
				slInfo.max = 47.0;
				exMap.put(AUDIO_DLY_F_KEYS_I[ch], p);
				forceFine = true;
				audFixedDelayFineParameters[ch].setMax(94);
			} else {
				if (val < 100 && (slInfo.min != 47 || slInfo.max != 0)) {
					fineDelayNeg[ch] = -1;
					slInfo.min = -47.0;
					slInfo.max = 0.0;
						
					exMap.put(AUDIO_DLY_F_KEYS_I[ch], p);
					forceFine = true;
					audFixedDelayFineParameters[ch].setMax(47);
				} else if (val > 100 && (slInfo.min != 0 || slInfo.max != 47)) {
					fineDelayNeg[ch] = 1;
					slInfo.min = 0.0;
					slInfo.max = 47.0;
						
					exMap.put(AUDIO_DLY_F_KEYS_I[ch], p);
					forceFine = true;
					audFixedDelayFineParameters[ch].setMax(47);
				}
			}
		}
		
		// Integer.MAX_VALUE from getParameterValue is treated as nothing to publish.
		val = audFixedDelayCoarseParameters[ch].getParameterValue(val);
		if (val != Integer.MAX_VALUE)
			exMap.put(AUDIO_DLY_C_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		// The % operator keeps the sign of tmp, so the remainder lies in -47..47. When the range
		// is centred on zero, adding 47 maps it to 0..94, matching setMax(94). Otherwise only
		// negative remainders are shifted, giving 0..46, and positive ones stay 0..47.
		val = tmp % 48;
		if (fineDelayNeg[ch] == 0) {
			if (val < 0)
				val += 47;
			else
				val += 47;
		} else
			if (tmp < 0)
				val += 47;
			
		val = audFixedDelayFineParameters[ch].getParameterValue(val);
			
		if (val != Integer.MAX_VALUE)
			exMap.put(AUDIO_DLY_F_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		else if (forceFine)
			exMap.put(AUDIO_DLY_F_KEYS[ch], new MTParameter(new Integer(audFixedDelayFineParameters[ch].getValue()), 1, true, 1));
	}
	/**
	 * GPI status bits 0..5 of the first byte. A parameter is published only when its bit differs
	 * from the last value seen, and every field starts at -1 so the first message publishes all of
	 * them.
	 */
	private boolean _10D1(byte[] m, Map exMap) { 
		int val = m[0] & 1;
		if (gpi_status_1 != val) {
			gpi_status_1 = val;
			exMap.put("dGpiStatus1", ServiceConstants.IntegerParams[val]);
		}
		val = (m[0] >> 1) & 1;
		if (gpi_status_2 != val) {
			gpi_status_2 = val;
			exMap.put("dGpiStatus2", ServiceConstants.IntegerParams[val]);
		}
		val = (m[0] >> 2) & 1;
		if (gpi_status_3 != val) {
			gpi_status_3 = val;
			exMap.put("dGpiStatus3", ServiceConstants.IntegerParams[val]);
		}
		val = (m[0] >> 3) & 1;
		if (gpi_status_4 != val) {
			gpi_status_4 = val;
			exMap.put("dGpiStatus4", ServiceConstants.IntegerParams[val]);
		}
		val = (m[0] >> 4) & 1;
		if (gpi_status_5 != val) {
			gpi_status_5 = val;
			exMap.put("dGpiStatus5", ServiceConstants.IntegerParams[val]);
		}
		// From service version 310 on, bit 5 is not reported as a GPI.
		if (serviceVersion < 310) {
			val = (m[0] >> 5) & 1;
			if (gpi_status_6 != val) {
				gpi_status_6 = val;
				exMap.put("dGpiStatus6", ServiceConstants.IntegerParams[val]);
			}
		}
		return true;
	}
	private boolean _10D3(byte[] m, Map exMap) {
		showMessage("10D3", m);
		// The reference is kept as the base for later 0x10D4 writes, so setGPIConfig cannot run
		// before a 0x10D3 message has arrived.
		gpiConfigBytes = m;
		int val = m[0] & 1;
			
		if (gpi_enable_1 != val) {
			gpi_enable_1 = val;
			exMap.put("dGpiConfig1", ServiceConstants.IntegerParams[val]);
		}
		val = (m[0] >> 1) & 1;
			
		if (gpi_enable_2 != val) {
			gpi_enable_2 = val;
			exMap.put("dGpiConfig2", ServiceConstants.IntegerParams[val]);
		}
			
		val = (m[0] >> 2) & 1;
		if (gpi_enable_3 != val) {
			gpi_enable_3 = val;
			exMap.put("dGpiConfig3", ServiceConstants.IntegerParams[val]);
		}
			
		val = (m[0] >> 3) & 1;
		if (gpi_enable_4 != val) {
			gpi_enable_4 = val;
			exMap.put("dGpiConfig4", ServiceConstants.IntegerParams[val]);
		}
		
		val = (m[0] >> 4) & 1;
		if (gpi_enable_5 != val) {
			gpi_enable_5 = val;
			exMap.put("dGpiConfig5", ServiceConstants.IntegerParams[val]);
		}
			
		if (serviceVersion < 310) {
			val = (m[0] >> 5) & 1;
			if (gpi_enable_6 != val) {
				gpi_enable_6 = val;
				exMap.put("dGpiConfig6", ServiceConstants.IntegerParams[val]);
			}
		}
		
		return true;
	}
	public void setGPIConfig_1(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			gpi_enable_1, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
			
		setGPIConfig(0, v, "dGpiConfig1");
	}
	public void setGPIConfig_2(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			gpi_enable_2, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
			
		setGPIConfig(1, v, "dGpiConfig2");
	}
	public void setGPIConfig_3(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			gpi_enable_3, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
			
		setGPIConfig(2, v, "dGpiConfig3");
	}	
	public void setGPIConfig_4(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			gpi_enable_4, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
			
		setGPIConfig(3, v, "dGpiConfig4");
	}	
	public void setGPIConfig_5(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			gpi_enable_5, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
			
		setGPIConfig(4, v, "dGpiConfig5");
	}	
	public void setGPIConfig_6(String fm, Object newVal) {
		// GPI 6 does not exist from version 310 on, which matches its omission in _10D3.
		if (serviceVersion >= 310)
			return;
	
		int v = DensiteByteParser.getNewIntVal(
			fm, 
			((Integer) newVal).intValue(), 
			gpi_enable_6, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
	
		setGPIConfig(5, v, "dGpiConfig6");
	}	
	/**
	 * Commands are dropped below version 300. Otherwise the last received config is echoed back
	 * with only bit bitIdx of its first byte replaced.
	 */
	private void setGPIConfig(int bitIdx, int val, String paramName) {
		if (serviceVersion < 300)
			return;
		
		byte msg[] = new byte[2 + gpiConfigBytes.length];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0xD4;
		System.arraycopy(gpiConfigBytes, 0, msg, 2, gpiConfigBytes.length);
		msg[2] = DensiteByteParser.insertBitInByte(msg[2], val, bitIdx);
		setCommand(0x10D4, msg, paramName, false);
	}
	/**
	 * The three preset selectors only record the choice locally and notify the proxy. Nothing
	 * reaches the card until Load, Save or SaveIn is triggered.
	 */
	public void setMDConfig_InputPreset(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(fm, ((Integer) newVal).intValue(), mdPreset_in, 0, 11);
		if (v == Integer.MAX_VALUE)
			return;
			
		mdPreset_in = v;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dMDCfgInputPreset", new MTParameter(new Integer(v), 1, true, 2));
		}
		notifyProxy();
	}
	public void setMDConfig_LoadPreset(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(fm, ((Integer) newVal).intValue(), mdPreset_load, 0, 10);
		if (v == Integer.MAX_VALUE)
			return;
		
		mdPreset_load = v;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dMDCfgLoadPreset", new MTParameter(new Integer(v), 1, true, 2));
		}
		notifyProxy();
	}
	public void setMDConfig_SavePreset(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(fm, ((Integer) newVal).intValue(), mdPreset_save, 0, 11);
		if (v == Integer.MAX_VALUE)
			return;
		
		mdPreset_save = v;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dMDCfgSavePreset", new MTParameter(new Integer(v), 1, true, 2));
		}
		notifyProxy();
	}
	public void setMDConfig_Load(String fm, Object newVal) {
		int v = mdPreset_load;
		// Load selection 10 is sent as 0xFF rather than as 10.
		if (v == 10)
			v = 0xFF;
		byte[] msg = new byte[] { 0x12, (byte) 0xE3, (byte) v };
		setCommand(0x12E3, msg, "dMDCfgLoad", false);
	}
	public void setMDConfig_Save(String fm, Object newVal) {
		byte[] msg = new byte[] { 0x12, (byte) 0xE4, (byte) mdPreset_save };
		setCommand(0x12E4, msg, "dMDCfgSave", false);
	}
	public void setMDConfig_SaveIn(String fm, Object newVal) {
		int v = mdPreset_in;
		// Input preset 10 is sent as 0xFE, while 11 is sent unchanged.
		if (v == 10)
			v = 0xFE;
		byte[] msg = new byte[] { 0x12, (byte) 0xFA, (byte) v };
		setCommand(0x12FA, msg, "dMDCfgSaveIn", false);
	}
	/**
	 * The block is cached as the base for 0x1452 writes. Byte 0 is the encoder mode; bits 1..3 of
	 * byte 1 hold bit depth, pulldown and reversion mode.
	 */
	private boolean _1451(byte[] m, Map exMap) {
		cat559E_ConfigBytes = m;
		int tmp = checkRange(m[0], 0, 7);
		if (cat559E_encoderMode != tmp) {
			cat559E_encoderMode = tmp;
			exMap.put("dDolbyEEncEncoderMode", 
						new MTParameter(new Integer(tmp), 1, true, 2));
		}
		
		tmp = (m[1] >> 1) & 1;
		if (cat559E_bitDepth != tmp) {
			cat559E_bitDepth = tmp;
			exMap.put("dDolbyEEncBitDepth", 
						new MTParameter(new Integer(tmp), 1, true, 2));
			// A change in bit depth also changes which shuffler inputs apply, so those are
			// refreshed in the same update.
			updateDolbyEEncShufflerInputs(exMap);
		}
		
		tmp = (m[1] >> 2) & 1;
		if (cat559E_pullMode != tmp) {
			cat559E_pullMode = tmp;
			exMap.put("dDolbyEEncPulldowmMode", 
						new MTParameter(new Integer(tmp), 1, true, 2));
		}
		
		tmp = (m[1] >> 3) & 1;
		if (cat559E_reversionMode != tmp) {
			cat559E_reversionMode = tmp;
			exMap.put("dDolbyeEncMetaReversionMode", 
						new MTParameter(new Integer(tmp), 1, true, 2));
		}
		
		return true;
	}
	/**
	 * idx 2 replaces the whole mode byte, and idx 3 sets one bit of the flags byte. Any other idx
	 * returns without sending. The cached block must hold at most 6 bytes.
	 */
	private void setCAT559_E_CONFIG(int idx, int bitIdx, int val, String paramName) {
		if (serviceVersion < 300)
			return;
		
		byte msg[] = new byte[8];
		msg[0] = (byte) 0x14;
		msg[1] = (byte) 0x52;
		System.arraycopy(cat559E_ConfigBytes, 0, msg, 2,
						cat559E_ConfigBytes.length);
		switch (idx) {
			case 2:
				msg[2] = (byte) val;
			break;
			
			case 3:
				msg[3] = DensiteByteParser.insertBitInByte(msg[3], val, bitIdx);
			break;
			
			default:
				return;
		}
		setCommand(0x1452, msg, paramName, false);
	}
	public void setCAT559_E_EncoderMode(String fm, Object newVal) {
		int v = DensiteByteParser.getNewIntVal(fm, ((Integer) newVal).intValue(), cat559E_encoderMode, 0, 7);
		if (v == Integer.MAX_VALUE)
			return;
		setCAT559_E_CONFIG(2, 0, v, "dDolbyEEncEncoderMode");
	}


    /* Bit Depth */
    public void setCAT559_E_BitDepth(String evt, Object val) {
        int newVal = DensiteByteParser.getNewIntVal(evt, ((Integer) val).intValue(), cat559E_bitDepth, 0, 1);
        // Integer.MAX_VALUE means there is no value to send, and nothing is sent.
        if (newVal == Integer.MAX_VALUE) return;
        setCAT559_E_CONFIG(3, 1, newVal, "dDolbyEEncBitDepth");
    }
    /* Reversion Mode */
    public void setCAT559_E_ReversionMode(String evt, Object val) {
        int newVal = DensiteByteParser.getNewIntVal(evt, ((Integer) val).intValue(), cat559E_reversionMode, 0, 17);
        if (newVal == Integer.MAX_VALUE) return;
        setCAT559_E_CONFIG(3, 3, newVal, "dDolbyeEncMetaReversionMode");
    }
    /* Pulldown Mode */
    public void setCAT559_E_PulldownMode(String evt, Object val) {
        int newVal = DensiteByteParser.getNewIntVal(evt, ((Integer) val).intValue(), cat559E_pullMode, 0, 1);
        if (newVal == Integer.MAX_VALUE) return;
        setCAT559_E_CONFIG(3, 2, newVal, "dDolbyEEncPulldowmMode");
    }
    /* CAT559 encoder status */
    private boolean _1454(byte b[], Map exMap) {
        int newVal;
        //Encoder Status
        newVal = checkRange(b[0], 0, 2);
        if (cat559E_encoderStatus != newVal) {
            cat559E_encoderStatus = newVal;
            exMap.put("dDolbyEEncEncoderStatus", new MTParameter(new Integer(newVal),
                    1, true, 1));
        }
        //Sync Status
        newVal = checkRange(b[1], 0, 2);
        if (cat559E_syncStatus != newVal) {
            cat559E_syncStatus = newVal;
            exMap.put("dDolbyEEncSyncStatus", new MTParameter(new Integer(newVal),
                    1, true, 1));
        }
        //Reference status
        newVal = checkRange(b[2], 0, 8);
        if (cat559E_refStatus != newVal) {
            cat559E_refStatus = newVal;
            exMap.put("dDolbyEEncRefStatus", new MTParameter(new Integer(newVal),
                    1, true, 1));
        }
        //Bitstream status
        newVal = checkRange(b[3], 0, 4);
        if (cat559E_bitstreamStatus != newVal) {
            cat559E_bitstreamStatus = newVal;
            exMap.put("dDolbyEEncBitstreamStatus", new MTParameter(new Integer(newVal),
                    1, true, 1));
        }
        return true;
    }
    /* Loudness alarm bytes */
    private boolean _1719(byte b[], Map exMap) {
        // The frame is kept so the alarms can be evaluated again from the stored bytes.
        loudnessAlarmBytes = b;
        processLoudnessAlarmBytes(exMap);
        return true;
    }
    //---
    private void processLoudnessAlarmBytes(Map exMap) {
        // Nothing is reported until the frame and the source and mode settings are all known,
        // since -1 means not yet received. lm100Status_pres is not checked here, and while it is
        // -1 the external path stays off.
        if ((loudnessAlarmBytes == null) || (mdLoudness_Source == -1) ||
                (loudness_OpMode == -1) || (lm100_OpMode == -1))
            return;

        boolean internalLoudness = (mdLoudness_Source == 0) && (loudness_OpMode == 1);
        boolean externalLoudness =  (mdLoudness_Source == 1) && (lm100Status_pres==1)
                && (lm100_OpMode == 1);
        boolean enable = internalLoudness || externalLoudness;
        //Check status
        int newVal;
        //Alarm OutDialnorm
        newVal = enable ? (loudnessAlarmBytes[0] & 0x01) : 2;				//-> 0 or 1
        if (loudnessAlarm_OutDialnorm != newVal) {
            loudnessAlarm_OutDialnorm = newVal;
            exMap.put("dMetaDataLoudnessDialnormDeltaAlarm", new MTParameter(new Integer(newVal),
                    1, true, 1));
        }
        //Alarm UpperThrs
        newVal = enable ? ((loudnessAlarmBytes[0]>>1) & 0x01) : 2;					//-> 0 or 1
        if (loudnessAlarm_UpperThrs != newVal) {
            loudnessAlarm_UpperThrs = newVal;
            exMap.put("dMetaDataLoudnessUpLimitAlarm", new MTParameter(new Integer(newVal),
                    1, true, 1));
        }
        //Alarm LowerThrs
        newVal = enable ? ((loudnessAlarmBytes[0]>>2) & 0x01) : 2;					//-> 0 or 1
        if (loudnessAlarm_LowerThrs != newVal) {
            loudnessAlarm_LowerThrs = newVal;
            exMap.put("dMetaDataLoudnessLowLimitAlarm", new MTParameter(new Integer(newVal),
                    1, true, 1));
        }
    }
    /* Custom alarms, bytes 15 and 16 */
    private boolean _102A(byte b[], Map exMap) {
        // Custom alarms are decoded only from service version 300 up. Below that the frame is
        // reported as not handled. This needs b to hold at least 17 bytes and alrmCustom to hold
        // 16 entries.
        if (serviceVersion >= 300) {
            int newVal = 0;
            for (int i = 0, j = 0; i < 8; i++, j++) {
                newVal = (b[15] >> i) & 0x01;
                if (logID_CustomAlarm_S[j] != newVal) {
                    logID_CustomAlarm_S[j] = newVal;
                    // A clear bit dispatches level 0 and a set bit dispatches level 3. Nothing is
                    // dispatched while a bit keeps its value.
                    dispatchAlarm(alrmCustom[j], (newVal == 0)
                            ? 0
                            : 3);
                }
            }
            for (int i = 0, j = 8; i < 8; i++, j++) {
                newVal = (b[16] >> i) & 0x01;
                if (logID_CustomAlarm_S[j] != newVal) {
                    logID_CustomAlarm_S[j] = newVal;
                    dispatchAlarm(alrmCustom[j], (newVal == 0)
                            ? 0
                            : 3);
                }
            }
            return true;
        }
        return false;
    }
    //Factory loading
    protected void loadFact(String evt, Object val) {

        long time = System.currentTimeMillis();
        // Requests within 1000 ms of the previous one are dropped, whatever the event.
        if (time - lastLoadTime < 1000) {
            return;
        }
        lastLoadTime = time;

        // isLoaded stays true only while the load state is published. It is cleared once the
        // command has been sent.
        if (evt.equalsIgnoreCase("SET") || evt.equalsIgnoreCase("INC")) {
            isLoaded = true;

            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }
            notifyProxyListeners();
            initMajorLoad();
        }

        if (evt.equalsIgnoreCase("SET")) {
            byte data[] = new byte[3];
            data[0] = (byte) 0x10;
            data[1] = (byte) 0x1c;
            data[2] = ((Integer) val).byteValue();
            setCommand(28, data, "dLoadFactory",false);
            isLoaded = false;
            waitAndSendNo("dLoadFactory");
        } else if (evt.equalsIgnoreCase("INC")) {
            byte data[] = new byte[3];
            data[0] = (byte) 0x10;
            data[1] = (byte) 0x1c;
            // Alarms go to bit 1 and parameters to bit 0. For example, alarms 1 with params 0
            // gives 2.
            data[2] = (byte) (factoryAlarms << 1 | factoryParams);
            // 4124 is 0x101C, matching data[0] and data[1].
            setCommand(4124, data, "dLoadFactory",false);
            isLoaded = false;
            waitAndSendNo("dLoadFactory");
        }
    }
    //Factory loading for param/alarm selection
    private void setFactoryParameters_RCP(String pn, Object val) {

        int newVal = DensiteByteParser.getNewIntVal(pn, ((Integer) val).intValue(), factoryParams, 0, 1);
        if (newVal == Integer.MAX_VALUE) return;
        factoryParams = newVal;

        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dFactoryParam", new MTParameter(new Integer(newVal),
                    1, true, 2));
            // This runs under the same lock because it changes ServiceStateTable.
            processFactorySelection_RCP(ServiceStateTable);
        }
        notifyProxy();
    }
    //Factory loading for param/alarm selection
    private void setFactoryAlarms_RCP(String pn, Object val) {

        int newVal = DensiteByteParser.getNewIntVal(pn, ((Integer) val).intValue(), factoryAlarms, 0, 1);
        if (newVal == Integer.MAX_VALUE) return;
        factoryAlarms = newVal;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dFactoryAlarm", new MTParameter(new Integer(newVal),
                    1, true, 2));

            processFactorySelection_RCP(ServiceStateTable);
        }
        notifyProxy();
    }
    //Factory loading for param/alarm selection
    private void processFactorySelection_RCP(Map exMap) {
        // The load-factory control is disabled while either selection is 1.
        boolean disabled = (factoryParams == 1) || (factoryAlarms == 1);
        changeParameterInfo(ServiceStateTable, "dLoadFactory_INFO", disabled, null);
    }
    //AES Sample Rate Conversion status
    private boolean _11A1(byte b[], Map exMap) {
        boolean pp = false;
        aesSRByte = b[0];
        int newVal;
        for (int i = 0; i < 4; i++) {
            // Each AES entry takes two bits, with entry i at bits 2i and 2i+1. For example, 0x24
            // gives entries 0, 1, 2, 0.
            newVal = (aesSRByte >> (i * 2)) & 0x03;
            if (aesSRConvVal[i] != newVal) {
                aesSRConvVal[i] = newVal;
                // Only changed entries are put in exMap, and true is returned only if one changed.
                exMap.put(AUD_SAMPLE_RATE_CONV_AES[i], ServiceConstants.IntegerParams[aesSRConvVal[i]]);
                pp = true;
            }
        }
        return pp;
    }
    //AES Sample Rate Conversion
    private void setSRConv_0(String evt, Object val) {
        setSRConv(0, AUD_SAMPLE_RATE_CONV_AES[0], evt, val);
    }
    private void setSRConv_1(String evt, Object val) {
        setSRConv(1, AUD_SAMPLE_RATE_CONV_AES[1], evt, val);
    }
    private void setSRConv_2(String evt, Object val) {
        setSRConv(2, AUD_SAMPLE_RATE_CONV_AES[2], evt, val);
    }
    private void setSRConv_3(String evt, Object val) {
        setSRConv(3, AUD_SAMPLE_RATE_CONV_AES[3], evt, val);
    }
    private void setSRConv(int index, String fn, String evt, Object val) {
        int newVal = DensiteByteParser.getNewIntVal(evt, ((Integer) val).intValue(), aesSRConvVal[index], 0, 2);
        if (newVal == Integer.MAX_VALUE) return;

        // Values 0, 1 and 2 are encoded as bit pairs 00, 01 and 10. The bits are written into the
        // last received byte, so the other three entries are sent unchanged. For example, index 2
        // with value 2 sets bit 5 and clears bit 4.
        int bitMSB = (newVal == 2) ? 1 : 0;
        int bitLSB = (newVal == 1) ? 1 : 0;
        byte x = aesSRByte;
        x = DensiteByteParser.insertBitInByte(x, bitMSB, index * 2 + 1);
        x = DensiteByteParser.insertBitInByte(x, bitLSB, index * 2);
        byte data[] = new byte[3];
        data[0] = (byte) 0x11;
        data[1] = (byte) 0xa2;
        data[2] = x;

        this.showMessage("sending 11A2", data);

        // 4514 is 0x11A2, the same two bytes placed in data[0] and data[1].
        setCommand(4514, data, fn,false);
    }

    // static initialisers of the merged pieces
	static {
		// Static initializers run in source order, so staticInfo is already assigned a new map
		// when this runs. Keep the call below that field.
		initStaticInfoparams();
	}

	static {
		// Runs after mapAccessIndxAlarm is assigned above, for the same source-order reason.
		initMapAccessIndxAlarm();
	}
    
}
