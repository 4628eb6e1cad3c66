/*
 * Connects one dual audio processor card to the service framework. The constructor registers every
 * device parameter in per-page maps, each entry naming a page, a bit span, bounds and the getter
 * and setter to use. It also registers dynamic info entries, virtual parameters with no bits of
 * their own, and fixed choice and status descriptors. getParameter and setParameter find an entry
 * by name and call the named private handler by reflection, so every name string in the maps must
 * match a method declared here with the expected signature. notificationFromTheModule stores each
 * incoming page in pageBuf, compares each registered field with its old value, and recomputes
 * derived values such as delay ranges, input status and mute pairs into ServiceStateTable; it then
 * notifies listeners and dispatches alarms.
 */
package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import java.util.HashMap;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import java.rmi.RemoteException;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.util.Iterator;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.imaging.util.DataParser;
import java.lang.reflect.Method;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ParameterException;

/*
 * Getter and setter handlers for the tracking, monitoring, user-preset,
 * save/load and choice descriptor parameters of the imaging service.
 */
public class ImagingService_0090 extends MTGenImagingService implements DAP712i_0090Interface  {



	/**
	 * Number of device pages. It sizes params and bounds the page loops in getServiceDataObject,
	 * getParam and setParameter, and it equals the count of values the 2-bit page number read in
	 * notificationFromTheModule can take (0 to 3).
	 */
	private static final int MAX_NUM_PAGES = 4;

	/**
	 * One map per page, from parameter name to its pItem. notificationFromTheModule walks only the
	 * map of the page that arrived, so an entry's page decides which messages can report that it
	 * changed.
	 */
	private HashMap[] params = new HashMap[MAX_NUM_PAGES];
	/**
	 * Descriptors built once in the constructor and copied unchanged into getServiceDataObject.
	 * getParam never searches this map, so a key found only here cannot be read on its own through
	 * getParameter.
	 */
	private HashMap			infoStatic				= new HashMap();
	/**
	 * _INFO entries whose descriptor is rebuilt by its getter on every read, for ranges and active
	 * flags that depend on device state. getParam searches this map after the page maps;
	 * setParameter never does.
	 */
	private HashMap infoDynamic = new HashMap();
	/**
	 * Parameters with no bit field of their own: locks, grouped mutes, derived status and the RCP
	 * controls. Their page slot is -1 except where a handler reads it, as getInStatus does when it
	 * takes the slot as a channel number from 0 to 3.
	 */
	private HashMap virtualParams = new HashMap();

	/**
	 * Last seen output rate field, page 0 bits 68..70. The start value of -1 differs from any
	 * 3-bit value, so the first page-0 message always counts as a change. getDly1Info and
	 * getDly2Info choose their limits from this value.
	 */
	private int v_osr = -1;
	/**
	 * Input rate fields, page 0 bits 36..45 and 46..55. They are cached only while v_osr is 4 or
	 * 5, the modes in which the delay limits are computed from them.
	 */
	private int v_isr1 = -1;
	private int v_isr2 = -1;
	/**
	 * Starts at -2, so the first page-2 tracking bit (0 or 1) always differs from it and triggers
	 * a tracking-mode publish.
	 */
	private int v_track2 = -2;
	/**
	 * Last seen page 0 bit 76. A change sets updatetrackDelays2, which republishes
	 * dRCPTrackDelayAES2.
	 */
	private int v_2follow1 = -1;
 	/**
 	 * Last seen test bits of pages 1 and 2. notificationFromTheModule updates each one only while
 	 * the matching tone (rcpparamtone 2 or 3) is selected.
 	 */
 	private int v_test1 = -1;
	private int v_test2 = -1;
	/**
	 * setSave_V and setLoad_V each hold their flag at 1 for the length of their one-second wait,
	 * so clients see the saving or loading label meanwhile.
	 */
	private int v_saveuser=0;						// 0=off, 1=pressed
	private int v_loaduser=0;						// 0=off, 1=pressed
	/**
	 * Values 2 and 3 make getUserModeTone read a test bit instead of its cache, switch the mode
	 * labels to Off/On and make the take descriptor inactive.
	 */
	private int rcpparamtone=0; 		// 0=path 1, 1=path 2, 2=tone 1, 3=tone 2
	private int rcpparam=0; 			// 0=fixed, 1=variable
	private int rcpmodetone=0; 		// 0=off/load, 1=on/save
	private int rcptake=0; 			// 0=no, 1=yes
	/**
	 * Written by getRCPSelMon and setRCPSelMon. getRCPMonMuteChoice reads the cached value to turn
	 * the mute list inactive when it is 0.
	 */
	private int currentmonitsel=0;	// 0=off, 1=L1&R1, 2=L2&R2, etc
	private int currentmonitmute=0;	// 0=none, 1=mute left, 2=mute right, 3=mute both
	/**
	 * Recomputed from device bits on every getDelayTrackingAES2 call. setDelayTrackingAES2 steps
	 * it before writing.
	 */
	private int currenttrackingmode=0;	// 0=off, 1=follow, 2=tracking
	/**
	 * Last seen monitoring enable bit, page 3 bit 24. A change rebuilds every monitoring
	 * descriptor whose active flag depends on it.
	 */
	private int v_monitenbl = -1;
	private int v_monitsel = -1;
	/**
	 * Time in milliseconds of the last setUserTake call that got past the time check. That call
	 * restarts the rejection window even when a later check refuses it.
	 */
	private long lasttaketime=0;



	/**
	 * Starts true so that the first notification of any page publishes dRCPTrackDelayAES2.
	 */
	private boolean updatetrackDelays2 = true;
	/**
	 * Monitor used only for the timed one-second waits in setUserTake, setSave_V and setLoad_V.
	 */
	private Object sync = new Object();

	/**
	 * Pair lock flags. While one is set, a level change on one side of its pair moves the other
	 * side by the stored difference (diff1, diff3, diff1O or diff3O), and both levels are written
	 * in one value.
	 */
	private boolean lockOn12 = false;
	private boolean lockOn34 = false;
	private boolean lockOnOut12 = false;
	private boolean lockOnOut34 = false;

	/**
	 * Last seen output mute bits: page 1 bits 36 and 37, and page 2 bits 36 and 37. The start
	 * value of -1 makes the first read of each page run processMuteUpdate.
	 */
	private int mute1 = -1;
	private int mute2 = -1;
	private int mute3 = -1;
	private int mute4 = -1;
	/**
	 * mute12 and mute34 are true when both bits of their pair are muted, as kept by
	 * processMuteUpdate. mute1234 is true only when both pairs are.
	 */
	private boolean mute12 = false;
	private boolean mute34 = false;
	private boolean mute1234 = false;

	/**
	 * Monitoring counterparts of the pair lock and the pair mute. They are kept by
	 * setLockMonitoring, setMuteMonitoring and processMuteMonitoringUpdate.
	 */
	private boolean lockMonitoring = false;
	private boolean muteMonitoring = false;
	// Level Control parameters
	boolean[] updateInputs = new boolean[] { false, false, false, false };

	/**
	 * Both start true, so the first page-0 message publishes word length, emphasis, sample rate
	 * and combined status for both inputs.
	 */
	boolean updatestatus1 = true;
	boolean updatestatus2 = true;
	/**
	 * Starts true, so both delay ranges are computed on the first page-0 message.
	 */
	private boolean updateDelays = true;

        //group 1
	private int slLvl1L = 100000;
	/**
	 * Each level copy holds the last value sent or read for that channel, from 0 to 216. The value
	 * 100000 means not yet read, and the first getter call takes the device value.
	 */
	private int slLvl1R = 100000;
        //group 2
	private int slLvl2L = 100000;
	private int slLvl2R = 100000;
	/**
	 * Offsets kept under lock: diff1 = 1L - 1R, diff3 = 2L - 2R and diff2 = 1L - 2L. A locked move
	 * applies the offset and then recomputes it from the clamped levels.
	 */
	private int diff1 = 0;
	private int diff2 = 0;
	private int diff3 = 0;
	/**
	 * Set when this class writes the level. While it is set, the getter ignores device readings
	 * that differ from the local copy; the flag clears once the device reports the value that was
	 * sent.
	 */
	private boolean slLvl1L_Sent;
	private boolean slLvl1R_Sent;
	private boolean slLvl2L_Sent;
	private boolean slLvl2R_Sent;

        //group output 1
	private int slLvlOut1R = 100000;
	private int slLvlOut1L = 100000;
        //group output 2
	private int slLvlOut2R = 100000;
	private int slLvlOut2L = 100000;
	/**
	 * Output counterparts of the input offsets: diff1O = out 1L - out 1R, diff3O = out 2L - out 2R
	 * and diff2O = out 1L - out 2L.
	 */
	private int diff1O = 0;
	private int diff2O = 0;
	private int diff3O = 0;
	private boolean slLvlOut1L_Sent;
	private boolean slLvlOut1R_Sent;
	private boolean slLvlOut2L_Sent;
	private boolean slLvlOut2R_Sent;


	/**
	 * Last seen monitoring mute bits, page 3 bits 28 and 29. They stay -1 until the first page-3
	 * message.
	 */
	private int muteMonit1 = -1;
	private int muteMonit2 = -1;

	/**
	 * Both monitoring levels start above 216, so the first inc or dec clamps them to 216.
	 */
        //Monitoring
	private int slLvlMonitoring1 = 100000;
	private int slLvlMonitoring2 = 100000;
	/**
	 * Left minus right monitoring level. It is recaptured when the monitoring lock is on and
	 * applied by setMonitoring12.
	 */
	private int diffMonit = 0;
    private boolean monitor1_Sent ;
    private boolean monitor2_Sent ;


	/**
	 * Current upper bound of the delay 1 slider, recomputed by getDly1Info. getDly1 clamps every
	 * reported value to it, so it must be computed before the value is read.
	 */
	private int max1 = 9999;
        //
	private int max2 = 9999;
	/**
	 * Cached page 0 bit 73 and bits 33..35. A change in either republishes avRefStatus, which
	 * getDBRefStatus derives from both.
	 */
	private int abusRef = -1;
	private int extRef = -1;
	/**
	 * Page 0 bit 66. The value 1 selects the larger delay limits in getDly1Info and getDly2Info.
	 */
	private int sdramSize = -1;
	/**
	 * Page 0 bits 18 and 19. While one reads 1, the word length, emphasis and sample rate getters
	 * for that input return their no-signal values and do not read the field.
	 */
	private int noLockInput1 = -1;
	private int noLockInput2 = -1;
	/**
	 * Page 0 bit 74. A change refreshes the derived info of both inputs.
	 */
	private int aesorigin = -1;
	/**
	 * Both arrays hold four entries, each starting at -1.
	 */
	// variables to update information of input status
	private int[] bitsOv = new int[] { -1, -1, -1, -1 };
	private int[] bitsNs = new int[] { -1, -1, -1, -1 };
	/**
	 * Page 1 and page 2 bit 19, the channel alarm enable fields. getInput1Status and
	 * getInput2Status return code 9 while the matching bit is 0.
	 */
	private int chan1Enabled = -1;
	private int chan2Enabled = -1;

	/**
	 * Local copy of delay 1, 100000 until the first read. setDly1 steps from this value, and
	 * getDly1 takes a device value into it only when no write of its own is pending.
	 */
	private int slDly1_val = 100000;
        //
        private int slDly2_val =100000;
	/**
	 * Pending-write flags for the delays. They follow the same rule as the level sent flags.
	 */
	private boolean slDly1_sent = false;
	private boolean slDly2_sent = false;

	/**
	 * Largest step an inc or dec may apply to a delay, checked after the step has been multiplied
	 * by 25.
	 */
	private int tenP1 = 500;
	private int tenP2 = 500;


	/**
	 * Clamps that setDly1 and setDly2 apply on inc and dec. Only these declarations assign them,
	 * so they stay 9999 whatever max1 and max2 become.
	 */
	private int maxdelay1 = 9999;
        private int maxdelay2 =9999;


	/**
	 * Alarm objects created in initAlarms. processLogPage1, processLogPage2 and processLogPage3
	 * feed them raw bit values.
	 */
	private OverallStatusSupportedAlarm logID_NoLockInput1;
	private OverallStatusSupportedAlarm logID_NoLockInput2;
	private OverallStatusSupportedAlarm logID_Test1;
	private OverallStatusSupportedAlarm logID_Test2;
	private OverallStatusSupportedAlarm logID_PeakOvldL1_IN;
	private OverallStatusSupportedAlarm logID_PeakOvldR1_IN;
	private OverallStatusSupportedAlarm logID_PeakOvldL2_IN;
	private OverallStatusSupportedAlarm logID_PeakOvldR2_IN;
	private OverallStatusSupportedAlarm logID_PeakOvldL1_OUT;
	private OverallStatusSupportedAlarm logID_PeakOvldR1_OUT;
	private OverallStatusSupportedAlarm logID_PeakOvldL2_OUT;
	private OverallStatusSupportedAlarm logID_PeakOvldR2_OUT;
	private OverallStatusSupportedAlarm logID_NoSigL1_IN;
	private OverallStatusSupportedAlarm logID_NoSigR1_IN;
	private OverallStatusSupportedAlarm logID_NoSigL2_IN;
	private OverallStatusSupportedAlarm logID_NoSigR2_IN;
	private OverallStatusSupportedAlarm logID_MuteL1_OUT;
	private OverallStatusSupportedAlarm logID_MuteR1_OUT;
	private OverallStatusSupportedAlarm logID_MuteL2_OUT;
	private OverallStatusSupportedAlarm logID_MuteR2_OUT;
	private OverallStatusSupportedAlarm logID_AbusRef;
	private OverallStatusSupportedAlarm logID_ExtRef;



	class Range{
		int min;
		int max;
		int val;
		Range(int mn, int mx){
			min = mn;
			max=mx;
		}
	}



    
    /**
     * Alarm setup runs before any parameter is registered. Each pItem names its getter and setter
     * as strings that are looked up by reflection only at call time, so a misspelt or renamed
     * handler shows up only as a printed exception when the parameter is used.
     */
    public ImagingService_0090() throws RemoteException {
        super();
        createServiceAlarmHandler();
        initAlarms();
        
        // The four page maps must exist before any put below and before the first notification,
        // because notificationFromTheModule indexes params by page with no null check. In each
        // pItem the numbers after the two handler names are the page, first bit, last bit, min,
        // max and a trailing value passed on to doSet. For example, aSampleRateInAES1 covers page
        // 0 bits 36..45, the same 10 bits that notificationFromTheModule reads.
        MTStatusInfo StatusInfo = null;
        MTChoiceInfo ChoiceInfo = null;
        MTParamInfo stringInfo = null;
        MTStatus Status[] = null;
        MTChoice Choice[] = null;

        /*
         * Page 0
         */
        params[0] = new HashMap();
        params[1] = new HashMap();
        params[2] = new HashMap();
        params[3] = new HashMap();
        
        //0 avError
        params[0].put("avError", new pItem("avError","getGenInt",null,0,10,10,0,1,0));
        //1 avWarning
        params[0].put("avWarning", new pItem("avWarning","getGenInt",null,0,11,11,0,1,0));
        //2 aNoLockInAES1
        params[0].put("aNoLockInAES1", new pItem("aNoLockInAES1","getGenInt",null,0,18,18,0,1,0));
        //3 aNoLockInAES2
        params[0].put("aNoLockInAES2", new pItem("aNoLockInAES2","getGenInt",null,0,19,19,0,1,0));
        //4 aOverloadIn1L
        params[0].put("aOverloadIn1L", new pItem("aOverloadIn1L","getGenInt",null,0,20,20,0,1,0));
        //5 aOverloadIn1R
        params[0].put("aOverloadIn1R", new pItem("aOverloadIn1R","getGenInt",null,0,21,21,0,1,0));
        //6 aOverloadIn2L
        params[0].put("aOverloadIn2L", new pItem("aOverloadIn2L","getGenInt",null,0,22,22,0,1,0));
        //7 aOverloadIn2R
        params[0].put("aOverloadIn2R", new pItem("aOverloadIn2R","getGenInt",null,0,23,23,0,1,0));
        //8 aOverloadOut1L
        params[0].put("aOverloadOut1L", new pItem("aOverloadOut1L","getGenInt",null,0,24,24,0,1,0));
        //9 aOverloadOut1R
        params[0].put("aOverloadOut1R", new pItem("aOverloadOut1R","getGenInt",null,0,25,25,0,1,0));
        //10 aOverloadOut2L
        params[0].put("aOverloadOut2L", new pItem("aOverloadOut2L","getGenInt",null,0,26,26,0,1,0));
        //11 aOverloadOut2R
        params[0].put("aOverloadOut2R", new pItem("aOverloadOut2R","getGenInt",null,0,27,27,0,1,0));
        //12 aNoSignalIn1L
        params[0].put("aNoSignalIn1L", new pItem("aNoSignalIn1L","getGenInt",null,0,28,28,0,1,0));
        //13 aNoSignalIn1R
        params[0].put("aNoSignalIn1R", new pItem("aNoSignalIn1R","getGenInt",null,0,29,29,0,1,0));
        //14 aNoSignalIn2L
        params[0].put("aNoSignalIn2L", new pItem("aNoSignalIn2L","getGenInt",null,0,30,30,0,1,0));
        //15 aNoSignalIn2R
        params[0].put("aNoSignalIn2R", new pItem("aNoSignalIn2R","getGenInt",null,0,31,31,0,1,0));
        //16 avRefStatus
        params[0].put("avRefStatus", new pItem("avRefStatus","getDBRefStatus",null,0,32,32,0,1,0));
        //17 avRefExtType
        params[0].put("avRefExtType", new pItem("avRefExtType","getRefStatus",null,0,33,35,0,7,0));
        //18 aSampleRateInAES1
        params[0].put("aSampleRateInAES1", new pItem("aSampleRateInAES1","getAes1isr",null,0,36,45,0,1023,0));
        //19 aSampleRateInAES2
        params[0].put("aSampleRateInAES2", new pItem("aSampleRateInAES2","getAes2isr",null,0,46,55,0,1023,0));
        //20 aWordLenAES1
        params[0].put("aWordLenAES1", new pItem("aWordLenAES1","getWL1",null,0,56,58,0,5,0));
        //21 aWordLenAES2
        params[0].put("aWordLenAES2", new pItem("aWordLenAES2","getWL2",null,0,59,61,0,5,0));
        //22 aEmphAES1
        params[0].put("aEmphAES1", new pItem("aEmphAES1","getEMPH1",null,0,62,63,0,3,0));
        //23 aEmphAES2
        params[0].put("aEmphAES2", new pItem("aEmphAES2","getEMPH2",null,0,64,65,0,3,0));
        //24 dSdramSize
        params[0].put("dSdramSize", new pItem("dSdramSize","getGenInt",null,0,66,66,0,1,0));
        //25 aOutputSampleRate
        params[0].put("aOutputSampleRate", new pItem("aOutputSampleRate","getGenInt","setGenInt",0,68,70,0,5,67));
        //26 aOutputWordLen
        params[0].put("aOutputWordLen", new pItem("aOutputWordLen","getGenInt","setGenInt",0,71,72,0,2,67));
        //27 avRefOrigin
        params[0].put("avRefOrigin", new pItem("avRefOrigin","getGenInt","setGenInt",0,73,73,0,1,67));
        //28 aAESOrigin
        params[0].put("aAESOrigin", new pItem("aAESOrigin","getGenInt","setGenInt",0,74,74,0,1,67));
        //29 aAbusTracking
        params[0].put("aAbusTracking", new pItem("aAbusTracking","getGenInt","setGenInt",0,75,75,0,1,67));
        //30 aTrack2Follow1
        params[0].put("aTrack2Follow1", new pItem("aTrack2Follow1","getGenInt","setGenInt",0,76,76,0,1,67));
        
        /*
         * Page 1
         */
        
        //0
        params[1].put("aAlarmEnableCh1", new pItem("aAlarmEnableCh1","getGenInt","setGenInt",1,19,19,0,1,18));
        //1
        params[1].put("aTestAES1", new pItem("aTestAES1","getGenInt","setGenInt",1,20,20,0,1,18));
        //2
        params[1].put("aTrackDelayAES1", new pItem("aTrackDelayAES1","getGenInt","setGenInt",1,21,21,0,1,18));
        //3
        params[1].put("aDelayLevelAES1", new pItem("aDelayLevelAES1","getDly1","setDly1",1,22,35,0,9999,18));
        // The getters of the dynamic info entries ignore the item they are given, so only the key
        // and the getter name matter here. The page and bit numbers just copy the field they
        // describe.
        infoDynamic.put("aDelayLevelAES1_INFO", new pItem("aDelayLevelAES1_INFO","getDly1Info",null,1,22,35,0,9999,18));
        //4
        params[1].put("aMuteOut1L", new pItem("aMuteOut1L","getGenInt","setGenInt",1,36,36,0,1,18));
        //5
        params[1].put("aMuteOut1R", new pItem("aMuteOut1R","getGenInt","setGenInt",1,37,37,0,1,18));
        //6
        params[1].put("aSwap1L", new pItem("aSwap1L","getGenInt","setGenInt",1,38,39,0,3,18));
        //7
        params[1].put("aSwap1R", new pItem("aSwap1R","getGenInt","setGenInt",1,40,41,0,3,18));
        //8
        params[1].put("aPhase1L", new pItem("aPhase1L","getGenInt","setGenInt",1,42,42,0,1,18));
        //9
        params[1].put("aPhase1R", new pItem("aPhase1R","getGenInt","setGenInt",1,43,43,0,1,18));
        //10
        params[1].put("aMix1L", new pItem("aMix1L","getMix","setGenInt",1,44,45,0,3,18));
        //11
        params[1].put("aMix1R", new pItem("aMix1R","getMix","setGenInt",1,46,47,0,3,18));
        //12
        params[1].put("aLevelIn1L", new pItem("aLevelIn1L","getLvlin1l","setLvlin1l",1,48,55,0,216,18));
        infoDynamic.put("aLevelIn1L_INFO", new pItem("aLevelIn1L_INFO","getLvlin1lInfo",null,1,48,55,0,216,18));
        //13
        params[1].put("aLevelIn1R", new pItem("aLevelIn1R","getLvlin1r","setLvlin1r",1,56,63,0,216,18));
        infoDynamic.put("aLevelIn1R_INFO", new pItem("aLevelIn1R_INFO","getLvlin1rInfo",null,1,56,63,0,216,18));
        //14
        params[1].put("aLevelOut1L", new pItem("aLevelOut1L","getLvlout1l","setLvlout1l",1,64,71,0,216,18));
        infoDynamic.put("aLevelOut1L_INFO", new pItem("aLevelOut1L_INFO","getLvlout1lInfo",null,1,64,71,0,216,18));
        //15
        params[1].put("aLevelOut1R", new pItem("aLevelOut1R","getLvlout1r","setLvlout1r",1,72,79,0,216,18));
        infoDynamic.put("aLevelOut1R_INFO", new pItem("aLevelOut1R_INFO","getLvlout1rInfo",null,1,72,79,0,216,18));
        /*
         * Page 2
         */
        
        //0
        params[2].put("aAlarmEnableCh2", new pItem("aAlarmEnableCh2","getGenInt","setGenInt",2,19,19,0,1,18));
        //1
        params[2].put("aTestAES2", new pItem("aTestAES2","getGenInt","setGenInt",2,20,20,0,1,18));
        //2
        params[2].put("aTrackDelayAES2", new pItem("aTrackDelayAES2","getGenInt","setGenInt",2,21,21,0,1,18));
        //3
        params[2].put("aDelayLevelAES2", new pItem("aDelayLevelAES2","getDly2","setDly2",2,22,35,0,9999,18));
        infoDynamic.put("aDelayLevelAES2_INFO", new pItem("aDelayLevelAES2_INFO","getDly2Info",null,2,22,35,0,9999,18));
        //4
        params[2].put("aMuteOut2L", new pItem("aMuteOut2L","getGenInt","setGenInt",2,36,36,0,1,18));
        //5
        params[2].put("aMuteOut2R", new pItem("aMuteOut2R","getGenInt","setGenInt",2,37,37,0,1,18));
        //6
        params[2].put("aSwap2L", new pItem("aSwap2L","getGenInt","setGenInt",2,38,39,0,3,18));
        //7
        params[2].put("aSwap2R", new pItem("aSwap2R","getGenInt","setGenInt",2,40,41,0,3,18));
        //8
        params[2].put("aPhase2L", new pItem("aPhase2L","getGenInt","setGenInt",2,42,42,0,1,18));
        //9
        params[2].put("aPhase2R", new pItem("aPhase2R","getGenInt","setGenInt",2,43,43,0,1,18));
        //10
        params[2].put("aMix2L", new pItem("aMix2L","getMix","setGenInt",2,44,45,0,3,18));
        //11
        params[2].put("aMix2R", new pItem("aMix2R","getMix","setGenInt",2,46,47,0,3,18));
        //12
        params[2].put("aLevelIn2L", new pItem("aLevelIn2L","getLvlin2l","setLvlin2l",2,48,55,0,216,18));
        infoDynamic.put("aLevelIn2L_INFO", new pItem("aLevelIn2L_INFO","getLvlin2lInfo",null,2,48,55,0,216,18));
        //13
        params[2].put("aLevelIn2R", new pItem("aLevelIn2R","getLvlin2r","setLvlin2r",2,56,63,0,216,18));
        infoDynamic.put("aLevelIn2R_INFO", new pItem("aLevelIn2R_INFO","getLvlin2rInfo",null,2,56,63,0,216,18));
        //14
        params[2].put("aLevelOut2L", new pItem("aLevelOut2L","getLvlout2l","setLvlout2l",2,64,71,0,216,18));
        infoDynamic.put("aLevelOut2L_INFO", new pItem("aLevelOut2L_INFO","getLvlout2lInfo",null,2,64,71,0,216,18));
        //15
        params[2].put("aLevelOut2R", new pItem("aLevelOut2R","getLvlout2r","setLvlout2r",2,72,79,0,216,18));
        infoDynamic.put("aLevelOut2R_INFO", new pItem("aLevelOut2R_INFO","getLvlout2rInfo",null,2,72,79,0,216,18));
        /*
         * Page 3
         */
        
        //0
        params[3].put("aMonitOvldOutL", new pItem("aMonitOvldOutL","getGenInt",null,3,18,18,0,1,0));
        //1
        params[3].put("aMonitOvldOutR", new pItem("aMonitOvldOutR","getGenInt",null,3,19,19,0,1,0));
        //2
        params[3].put("a0dBFSScaling", new pItem("a0dBFSScaling","getGenInt",null,3,20,22,0,7,0));
        //3
        params[3].put("aMonitEnable", new pItem("aMonitEnable","getGenInt","setGenInt",3,24,24,0,1,23));
        //4
        params[3].put("aMonitAlarmEnable", new pItem("aMonitAlarmEnable","getGenInt","setGenInt",3,46,46,0,1,23));
        //5
        params[3].put("aSel", new pItem("aSel","getMonitoringSelector","setGenInt",3,25,27,0,6,23));
        // Monitoring descriptors are rebuilt from the enable bit alone, so their position numbers
        // are all zero and never read.
        infoDynamic.put("aSel_INFO", new pItem("aSel_INFO","getMonSelChoice",null,0,0,0,0,0,0));
        //6
        params[3].put("aMonitMuteOutL", new pItem("aMonitMuteOutL","getGenInt","setGenInt",3,28,28,0,1,23));
        infoDynamic.put("aMonitMuteOutL_INFO", new pItem("aMonitMuteOutL_INFO","getMonMuteLChoice",null,0,0,0,0,0,0));
        //7
        params[3].put("aMonitMuteOutR", new pItem("aMonitMuteOutR","getGenInt","setGenInt",3,29,29,0,1,23));
        infoDynamic.put("aMonitMuteOutR_INFO", new pItem("aMonitMuteOutR_INFO","getMonMuteRChoice",null,0,0,0,0,0,0));
        //8
        params[3].put("aLvlOutL", new pItem("aLvlOutL","getLvll","setLvll",3,30,37,0,216,23));
        infoDynamic.put("aLvlOutL_INFO", new pItem("aLvlOutL_INFO","getMonLevelLChoice",null,3,30,37,0,216,23));
        //9
        params[3].put("aLvlOutR", new pItem("aLvlOutR","getLvlr","setLvlr",3,38,45,0,216,23));
        infoDynamic.put("aLvlOutR_INFO", new pItem("aLvlOutR_INFO","getMonLevelRChoice",null,3,38,45,0,216,23));
        
        /*
         * Virtual Params
         */
        //0
        virtualParams.put("aLockIn1", new pItem("aLockIn1","getLock12","setLock12",-1,-1,-1,-1,-1,-1));
        //1
        virtualParams.put("aLockIn2", new pItem("aLockIn2","getLock34","setLock34",-1,-1,-1,-1,-1,-1));
        //2
        virtualParams.put("aMuteOut1", new pItem("aMuteOut1","getMute12","setMute12",-1,-1,-1,-1,-1,-1));
        //3
        virtualParams.put("aMuteOut2", new pItem("aMuteOut2","getMute34","setMute34",-1,-1,-1,-1,-1,-1));
        //4
        virtualParams.put("aMuteOutAll", new pItem("aMuteOutAll","getMute1234","setMute1234",-1,-1,-1,-1,-1,-1));
        //5
        virtualParams.put("aLockOut1", new pItem("aLockOut1","getLockOut12","setLockOut12",-1,-1,-1,-1,-1,-1));
        //6
        virtualParams.put("aLockOut2", new pItem("aLockOut2","getLockOut34","setLockOut34",-1,-1,-1,-1,-1,-1));
        //7
        virtualParams.put("aMonitLockOut", new pItem("aMonitLockOut","getLockMonitoring","setLockMonitoring",-1,-1,-1,-1,-1,-1));
        // The monitoring lock and mute get dynamic descriptors that go inactive while monitoring
        // is disabled.
        infoDynamic.put("aMonitLockOut_INFO", new pItem("aMonitLockOut_INFO","getMonLockChoice",null,0,0,0,0,0,0));
        //8
        virtualParams.put("aMonitMuteOut", new pItem("aMonitMuteOut","getMuteMonitoring","setMuteMonitoring",-1,-1,-1,-1,-1,-1));
        infoDynamic.put("aMonitMuteOut_INFO", new pItem("aMonitMuteOut_INFO","getMonMuteChoice",null,0,0,0,0,0,0));
        //9
        virtualParams.put("avMonitStatus", new pItem("avMonitStatus","processDBMonitoring",null,-1,-1,-1,-1,-1,-1));
        //10
        virtualParams.put("aStatusIn1L", new pItem("aStatusIn1L","getInStatus",null,0,-1,-1,-1,-1,-1));
        //11
        virtualParams.put("aStatusIn1R", new pItem("aStatusIn1R","getInStatus",null,1,-1,-1,-1,-1,-1));
        //12
        virtualParams.put("aStatusIn2L", new pItem("aStatusIn2L","getInStatus",null,2,-1,-1,-1,-1,-1));
        //13
        virtualParams.put("aStatusIn2R", new pItem("aStatusIn2R","getInStatus",null,3,-1,-1,-1,-1,-1));
        //14
        virtualParams.put("aStatusIn1", new pItem("aStatusIn1","getInput1Status",null,-1,-1,-1,-1,-1,-1));
        //15
        virtualParams.put("aStatusIn2", new pItem("aStatusIn2","getInput2Status",null,-1,-1,-1,-1,-1,-1));
        /*
         * RCP
         */
        virtualParams.put("dRCPTrackDelayAES2", new pItem("dRCPTrackDelayAES2","getDelayTrackingAES2","setDelayTrackingAES2",-1,-1,-1,-1,-1,-1));
        // RCP parameters. Each getter returns a cached or derived value, and each setter turns a
        // step or SET into one or more doSet writes on the real fields.
        virtualParams.put("dRCP_SelMon", new pItem("dRCP_SelMon","getRCPSelMon","setRCPSelMon",-1,-1,-1,-1,-1,-1));
        virtualParams.put("dRCP_MonitMute", new pItem("dRCP_MonitMute","getRCPMuteMon","setRCPMuteMon",-1,-1,-1,-1,-1,-1));
        infoDynamic.put("dRCP_MonitMute_INFO", new pItem("dRCP_MonitMute_INFO","getRCPMonMuteChoice",null,0,0,0,0,0,0));
        
        // The page slot 0 on these entries is never read by their handlers.
        virtualParams.put("dRCPUserParamTone", new pItem("dRCPUserParamTone","getUserParamTone","setUserParamTone",0,-1,-1,-1,-1,-1));
        virtualParams.put("dRCPUserModeTone", new pItem("dRCPUserModeTone","getUserModeTone","setUserModeTone",0,-1,-1,-1,-1,-1));
        infoDynamic.put("dRCPUserModeTone_INFO", new pItem("dRCPUserModeTone_INFO","getUserModeToneChoice",null,-1,-1,-1,-1,-1,-1));
        virtualParams.put("dUserTake", new pItem("dUserTake","getUserTake","setUserTake",0,-1,-1,-1,-1,-1));
        infoDynamic.put("dUserTake_INFO", new pItem("dUserTake_INFO","getUserTakeChoice",null,-1,-1,-1,-1,-1,-1));
        virtualParams.put("dUserParam", new pItem("dUserParam","getUserParam","setUserParam",0,-1,-1,-1,-1,-1));
        // Save and load act on every call, whatever type or value arrives.
        virtualParams.put("dSaveConfig", new pItem("dSaveConfig","getSave_V","setSave_V",-1,-1,-1,-1,-1,-1));
        virtualParams.put("dLoadConfig", new pItem("dLoadConfig","getLoad_V","setLoad_V",-1,-1,-1,-1,-1,-1));

        
        /*
         * Static Status Infos
         */
        
        
        StatusInfo = new MTStatusInfo();
        // Status lists give their entries in raw value order, so the field value selects the
        // entry. Every MTStatusInfo in the constructor is wrapped with the number 23, every
        // MTChoiceInfo with 22, the MTParamInfo entries with 24 and the sliders with 21.
        StatusInfo.name = "Global Error";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK","OK",1);
        Status[1] = new MTStatus("Error","ERR",3);
        StatusInfo.status = Status;
        infoStatic.put("avError_INFO", new MTParameter(StatusInfo,23,true,1));
        
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Global Warning";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK","OK",1);
        Status[1] = new MTStatus("Warning","WARN",2);
        StatusInfo.status = Status;
        infoStatic.put("avWarning_INFO", new MTParameter(StatusInfo,23,true,1));
        
        // Entry order matches rcpparamtone: 0 and 1 are the user presets, 2 and 3 the tones.
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "User Parameters";
        Choice = new MTChoice[4];
        Choice[0] = new MTChoice("User 1","USR1",true);
        Choice[1] = new MTChoice("User 2","USR2",true);
        Choice[2] = new MTChoice("Tone 1","TON1",true);
        Choice[3] = new MTChoice("Tone 2","TON2",true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dRCPUserParamTone_INFO", new MTParameter(ChoiceInfo,22,true,2));
        
        
        // Entry index is rcpparam, the preset slot that setSave_V and setLoad_V act on.
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "User Parameters";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("User 1","USR1",true);
        Choice[1] = new MTChoice("User 2","USR2",true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dUserParam_INFO", new MTParameter(ChoiceInfo,22,true,2));
        
        // Entry 1 is what getLoad_V reports while setLoad_V waits.
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "LOAD";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Load","",true);
        Choice[1] = new MTChoice("Loading...","",true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dLoadConfig_INFO", new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "SAVE";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Save","",true);
        Choice[1] = new MTChoice("Saving...","",true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dSaveConfig_INFO", new MTParameter(ChoiceInfo,22,true,2));
        
        // Seven entries: 0 is off, and 1 to 6 are the six monitoring selector choices shifted up
        // by one, as getRCPSelMon computes them.
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "RCP Monitor Select";
        Choice = new MTChoice[7];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("L1R1","L1R1",true);
        Choice[2] = new MTChoice("L2R2","L2R2",true);
        Choice[3] = new MTChoice("L1","L1",true);
        Choice[4] = new MTChoice("R1","R1",true);
        Choice[5] = new MTChoice("L2","L2",true);
        Choice[6] = new MTChoice("R2","R2",true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dRCP_SelMon_INFO", new MTParameter(ChoiceInfo,22,true,2));
        
         
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Presence";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("No Lock", "NoLK",3);
        StatusInfo.status = Status;
        infoStatic.put("aNoLockInAES1_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Presence";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("No Lock","NoLK",3);
        StatusInfo.status = Status;
        infoStatic.put("aNoLockInAES2_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Peak Overload Channel 1 (IN)";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("Peak", "PEAK",3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadIn1L_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Peak Overload Channel 2 (IN)";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("Peak","PEAK",3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadIn1R_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Peak Overload Channel 1 (IN)";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("Peak", "PEAK",3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadIn2L_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Peak Overload Channel 2 (IN)";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("Peak","PEAK",3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadIn2R_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Peak Overload Channel 1 (OUT)";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("Peak detected","PEAK",3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadOut1L_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Peak Overload Channel 1 (OUT)";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("Peak","PEAK",3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadOut1R_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Peak Overload Channel 2 (OUT)";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("Peak detected","PEAK",3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadOut2L_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Peak Overload Channel 2 (OUT)";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("Peak detected","PEAK",3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadOut2R_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "No Audio Input 1 Left";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","",1);
        Status[1] = new MTStatus("No Signal","",3);
        StatusInfo.status = Status;
        infoStatic.put("aNoSignalIn1L_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "No Audio Input 1 Right";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","",1);
        Status[1] = new MTStatus("No Signal","",3);
        StatusInfo.status = Status;
        infoStatic.put("aNoSignalIn1R_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "No Audio Input 2 Left";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","",1);
        Status[1] = new MTStatus("No Signal","",3);
        StatusInfo.status = Status;
        infoStatic.put("aNoSignalIn2L_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "No Audio Input 2 Right";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","",1);
        Status[1] = new MTStatus("No Signal","",3);
        StatusInfo.status = Status;
        infoStatic.put("aNoSignalIn2R_INFO",new MTParameter(StatusInfo,23,true,1));
        
        // Five entries, one for each result 0 to 4 of getRefStatus on the 3-bit type field.
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "External Reference";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("None","NONE",1);
        Status[1] = new MTStatus("AES","AES",1);
        Status[2] = new MTStatus("Word Clock","WCLK",1);
        Status[3] = new MTStatus("PAL Video","PAL",1);
        Status[4] = new MTStatus("NTSC Video","NTSC",1);
        StatusInfo.status = Status;
        infoStatic.put("avRefExtType_INFO",new MTParameter(StatusInfo,23,true,1));
        
        // Sample rates reach clients as text built by getAes1isr and getAes2isr, so these entries
        // are plain parameter info and not status lists.
        stringInfo = new MTParamInfo("Input Sample Rate");
        infoStatic.put("aSampleRateInAES1_INFO", new MTParameter(stringInfo,24,true,1));
        
        stringInfo = new MTParamInfo("Input Sample Rate");
        infoStatic.put("aSampleRateInAES2_INFO", new MTParameter(stringInfo,24,true,1));
        
        // Entry 6 is what getWL1 and getWL2 return while the input has no lock.
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Coded Word Length";
        Status = new MTStatus[7];
        Status[0] = new MTStatus("Not Indicated","N/I",2);
        Status[1] = new MTStatus("16 bits","16BT",1);
        Status[2] = new MTStatus("18 bits","18BT",1);
        Status[3] = new MTStatus("20 bits","20BT",1);
        Status[4] = new MTStatus("22 bits","22BT",1);
        Status[5] = new MTStatus("24 bits","24BT",1);
        Status[6] = new MTStatus("No Signal","N_SG",2);
        StatusInfo.status = Status;
        infoStatic.put("aWordLenAES1_INFO",new MTParameter(StatusInfo,23,true,1));
        
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Coded Word Length";
        Status = new MTStatus[7];
        Status[0] = new MTStatus("Not Indicated","N/I",2);
        Status[1] = new MTStatus("16 bits","16BT",1);
        Status[2] = new MTStatus("18 bits","18BT",1);
        Status[3] = new MTStatus("20 bits","20BT",1);
        Status[4] = new MTStatus("22 bits","22BT",1);
        Status[5] = new MTStatus("24 bits","24BT",1);
        Status[6] = new MTStatus("No Signal","N_SG",2);
        StatusInfo.status = Status;
        infoStatic.put("aWordLenAES2_INFO",new MTParameter(StatusInfo,23,true,1));
        
        // Entry 4 is what getEMPH1 and getEMPH2 return while the input has no lock.
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Status Coded Emphasis";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("Not Indicated","N/I",2);
        Status[1] = new MTStatus("50/15 usec","5015",1);
        Status[2] = new MTStatus("CCITT J17","J17",1);
        Status[3] = new MTStatus("None","NONE",1);
        Status[4] = new MTStatus("No Signal","N_SG",2);
        StatusInfo.status = Status;
        infoStatic.put("aEmphAES1_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Status Coded Emphasis";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("Not Indicated","N/I",2);
        Status[1] = new MTStatus("50/15 usec","5015",1);
        Status[2] = new MTStatus("CCITT J17","J17",1);
        Status[3] = new MTStatus("None","NONE",1);
        Status[4] = new MTStatus("No Signal","N_SG",2);
        StatusInfo.status = Status;
        infoStatic.put("aEmphAES2_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "SDRAM";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("16M","16M",1);
        Status[1] = new MTStatus("64M","64M",1);
        StatusInfo.status = Status;
        infoStatic.put("dSdramSize_INFO",new MTParameter(StatusInfo,23,true,1));
        
        /*
         * Static Choice Infos
         */
        
        ChoiceInfo = new MTChoiceInfo();
        // The choice index is the output rate field that v_osr caches. Indices 4 and 5 make
        // getDly1Info and getDly2Info compute their limits from the input rate fields.
        ChoiceInfo.name = "Output Sample Rate";
        Choice = new MTChoice[6];
        Choice[0] = new MTChoice("32 kHz" , "32K" , true);
        Choice[1] = new MTChoice("44.1 kHz" , "44K1" , true);
        Choice[2] = new MTChoice("48 kHz" , "48K" , true);
        Choice[3] = new MTChoice("96 kHz" , "96K" , true);
        Choice[4] = new MTChoice("AES1" , "AES1" , true);
        Choice[5] = new MTChoice("AES2" , "AES2" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aOutputSampleRate_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Output Sampling Resolution";
        Choice = new MTChoice[3];
        Choice[0] = new MTChoice("24 Bits" , "24BT" , true);
        Choice[1] = new MTChoice("20 Bits" , "20BT" , true);
        Choice[2] = new MTChoice("16 Bits" , "16BT" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aOutputWordLen_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Reference Input";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Rear Connector" , "BNC" , true);
        Choice[1] = new MTChoice("ABUS" , "ABUS" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("avRefOrigin_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "AES Input";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Rear Connector" , "BNC" , true);
        Choice[1] = new MTChoice("ABUS" , "ABUS" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aAESOrigin_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Tracking Source";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("RJ45" , "RJ45" , true);
        Choice[1] = new MTChoice("ABUS" , "ABUS" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aAbusTracking_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Tracking Delay Follow Channel 1";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Tracking 2/2" , "TRK2/2" , true);
        Choice[1] = new MTChoice("Tracking 2/1" , "TRK2/1" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aTrack2Follow1_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        
////////< AES1 INPUT >         
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "AES1 Alarm Enable";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Disabled" , "OFF" , true);
        Choice[1] = new MTChoice("Enabled" , "ON" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aAlarmEnableCh1_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Test";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Process" , "OFF" , true);
        Choice[1] = new MTChoice("Tone" , "ON" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aTestAES1_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Add Tracking Delay";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "FIXD" , true);
        Choice[1] = new MTChoice("ON" , "TRAK" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aTrackDelayAES1_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute 1L";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("MUTE" , "MUTE" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut1L_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute 1R";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("MUTE" , "MUTE" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut1R_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Swap 1L";
        Choice = new MTChoice[4];
        Choice[0] = new MTChoice("NORM" , "NORM" , true);
        Choice[1] = new MTChoice("R1" , "R1" , true);
        Choice[2] = new MTChoice("L2" , "L2" , true);
        Choice[3] = new MTChoice("R2" , "R2" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aSwap1L_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Swap 1R";
        Choice = new MTChoice[4];
        Choice[0] = new MTChoice("L1" , "L1" , true);
        Choice[1] = new MTChoice("NORM" , "NORM" , true);
        Choice[2] = new MTChoice("L2" , "L2" , true);
        Choice[3] = new MTChoice("R2" , "R2" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aSwap1R_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Invert";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Normal Phase" , "NORM" , true);
        Choice[1] = new MTChoice("Inverted Phase" , "INV" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aPhase1L_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Invert";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Normal Phase" , "NORM" , true);
        Choice[1] = new MTChoice("Inverted Phase" , "INV" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aPhase1R_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        // Three choices for a 2-bit field. getMix clamps a raw 3 to 2, so the field always shows a
        // listed entry.
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mixing 1 Left";
        Choice = new MTChoice[3];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("L1&R1" , "L1R1" , true);
        Choice[2] = new MTChoice("ALL" , "ALL" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMix1L_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mixing 1 Right";
        Choice = new MTChoice[3];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("L1&R1" , "L1R1" , true);
        Choice[2] = new MTChoice("ALL" , "ALL" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMix1R_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
 ////////< AES2 INPUT >        
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "AES2 Alarm Enable";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Disabled" , "OFF" , true);
        Choice[1] = new MTChoice("Enabled" , "ON" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aAlarmEnableCh2_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Test";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Process" , "OFF" , true);
        Choice[1] = new MTChoice("Tone" , "ON" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aTestAES2_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Add Tracking Delay";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "FIXD" , true);
        Choice[1] = new MTChoice("ON" , "TRAK" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aTrackDelayAES2_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute 2L";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("MUTE" , "MUTE" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut2L_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute 2R";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("MUTE" , "MUTE" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut2R_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Swap 2L";
        Choice = new MTChoice[4];
        Choice[0] = new MTChoice("L1" , "L1" , true);
        Choice[1] = new MTChoice("R1" , "R1" , true);
        Choice[2] = new MTChoice("NORM" , "NORM" , true);
        Choice[3] = new MTChoice("R2" , "R2" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aSwap2L_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Swap 2R";
        Choice = new MTChoice[4];
        Choice[0] = new MTChoice("L1" , "L1" , true);
        Choice[1] = new MTChoice("R1" , "R1" , true);
        Choice[2] = new MTChoice("L2" , "L2" , true);
        Choice[3] = new MTChoice("NORM" , "NORM" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aSwap2R_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Invert";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Normal Phase" , "NORM" , true);
        Choice[1] = new MTChoice("Inverted Phase" , "INV" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aPhase2L_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Invert";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Normal Phase" , "NORM" , true);
        Choice[1] = new MTChoice("Inverted Phase" , "INV" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aPhase2R_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mixing 2 Left";
        Choice = new MTChoice[3];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("L2&R2" , "L2R2" , true);
        Choice[2] = new MTChoice("ALL" , "ALL" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMix2L_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mixing 2 Right";
        Choice = new MTChoice[3];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("L2&R2" , "L2R2" , true);
        Choice[2] = new MTChoice("ALL" , "ALL" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMix2R_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ////////< MONITORING >      
        
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Monitoring Peak Left";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NORM",1);
        Status[1] = new MTStatus("Peak Detected","PEAK",1);
        StatusInfo.status = Status;
        infoStatic.put("aMonitOvldOutL_INFO",new MTParameter(StatusInfo,23,true,1));
               
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Monitoring Peak Right";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NORM",1);
        Status[1] = new MTStatus("Peak Detected","PEAK",1);
        StatusInfo.status = Status;
        infoStatic.put("aMonitOvldOutR_INFO",new MTParameter(StatusInfo,23,true,1));
        
        
        // Eight entries, one for each value of the 3-bit field; values 0 and 1 show the same
        // label.
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "0 dBFS Scaling";
        Status = new MTStatus[8];
        Status[0] = new MTStatus("+24dBu","24dB",1);
        Status[1] = new MTStatus("+24dBu","24dB",1);
        Status[2] = new MTStatus("+22dBu","22dB",1);
        Status[3] = new MTStatus("+21dBu","21dB",1);
        Status[4] = new MTStatus("+20dBu","20dB",1);
        Status[5] = new MTStatus("+18dBu","18dB",1);
        Status[6] = new MTStatus("+16dBu","16dB",1);
        Status[7] = new MTStatus("+15dBu","15dB",1);
        StatusInfo.status = Status;
        infoStatic.put("a0dBFSScaling_INFO",new MTParameter(StatusInfo,23,true,1));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Monitoring Enable";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Disabled" , "DIS" , true);
        Choice[1] = new MTChoice("Enabled" , "ENA" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMonitEnable_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Monitoring Alarm Enable";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Disabled" , "DIS" , true);
        Choice[1] = new MTChoice("Enabled" , "ENA" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMonitAlarmEnable_INFO",new MTParameter(ChoiceInfo,22,true,2));
              
        /*
         *  VIRTUAL WATCHES 
         */
        
        ChoiceInfo = new MTChoiceInfo();
        // The virtual lock and mute descriptors leave mutex unset, unlike the device choice lists
        // above.
        ChoiceInfo.name = "Lock";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("ON" , "ON" , true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aLockIn1_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Lock";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("ON" , "ON" , true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aLockIn2_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("ON" , "ON" , true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut1_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("ON" , "ON" , true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut2_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute All";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("ON" , "ON" , true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOutAll_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Lock";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("ON" , "ON" , true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aLockOut1_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Lock";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("ON" , "ON" , true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aLockOut2_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("ON" , "ON" , true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMonitMuteOut_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        // Entries 0 and 1 come from the ABUS status bit, and entries 2 to 6 from the external type
        // field, as getDBRefStatus maps them.
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Reference";
        Status = new MTStatus[7];
        Status[0] = new MTStatus("ABUS Normal" , "OK" , 1);
        Status[1] = new MTStatus("ABUS Error" , "Err" , 0);
        Status[2] = new MTStatus("Absent" , "NONE" , 0);
        Status[3] = new MTStatus("AES" , "AES" , 1);
        Status[4] = new MTStatus("Word Clock" , "WCLK" , 1);
        Status[5] = new MTStatus("PAL Video" , "PAL" , 1);
        Status[6] = new MTStatus("NTSC Video" , "NTSC" , 1);
        StatusInfo.status = Status;
        infoStatic.put("avRefStatus_INFO",new MTParameter(StatusInfo,23,true,1));
        
        // Index order matches the codes of processDBMonitoring: disabled, alarm disabled, left,
        // right, both, OK.
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Output Monitoring";
        Status = new MTStatus[6];
        Status[0] = new MTStatus("Disabled" , "" , 0);
        Status[1] = new MTStatus("Alarm Disabled","",0);
        Status[2] = new MTStatus("LEFT Overload","",3);
        Status[3] = new MTStatus("RIGHT Overload","",3);
        Status[4] = new MTStatus("LEFT-RIGHT Overload","",3);
        Status[5] = new MTStatus("OK","",1);
        StatusInfo.status = Status;
        infoStatic.put("avMonitStatus_INFO",new MTParameter(StatusInfo,23,true,1));
        
        // Index order matches getInput1Status. Codes 0 to 8 combine the no-signal and overload
        // bits of the two sides, and 9 is returned while the channel's alarm enable bit is 0.
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input 1";
        Status = new MTStatus[10];
        Status[0] = new MTStatus("LEFT-RIGHT OK","",1);
        Status[1] = new MTStatus("LEFT No Signal , RIGHT OK","",2);
        Status[2] = new MTStatus("LEFT OK , RIGHT No Signal","",2);
        Status[3] = new MTStatus("LEFT-RIGHT No Signal","",2);
        Status[4] = new MTStatus("LEFT Overload , RIGHT OK","",3);
        Status[5] = new MTStatus("LEFT OK , RIGHT Overload","",3);
        Status[6] = new MTStatus("LEFT-RIGHT Overload","",3);
        Status[7] = new MTStatus("LEFT No Signal , RIGHT Overload","",3);
        Status[8] = new MTStatus("LEFT Overload , RIGHT No Signal","",3);
        Status[9] = new MTStatus("Alarm Disabled" , "" , 0);
        StatusInfo.status = Status;
        infoStatic.put("aStatusIn1_INFO",new MTParameter(StatusInfo,23,true,1));
        
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input 2";
        Status = new MTStatus[10];
        Status[0] = new MTStatus("LEFT-RIGHT OK","",1);
        Status[1] = new MTStatus("LEFT No Signal , RIGHT OK","",2);
        Status[2] = new MTStatus("LEFT OK , RIGHT No Signal","",2);
        Status[3] = new MTStatus("LEFT-RIGHT No Signal","",2);
        Status[4] = new MTStatus("LEFT Overload , RIGHT OK","",3);
        Status[5] = new MTStatus("LEFT OK , RIGHT Overload","",3);
        Status[6] = new MTStatus("LEFT-RIGHT Overload","",3);
        Status[7] = new MTStatus("LEFT No Signal , RIGHT Overload","",3);
        Status[8] = new MTStatus("LEFT Overload , RIGHT No Signal","",3);
        Status[9] = new MTStatus("Alarm Disabled" , "" , 0);
        StatusInfo.status = Status;
        infoStatic.put("aStatusIn2_INFO",new MTParameter(StatusInfo,23,true,1));
        
        // The index is currenttrackingmode as getDelayTrackingAES2 decodes it from page 0 bit 76
        // and page 2 bit 21.
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "RCP Delay Tracking AES 2 ";
        Choice = new MTChoice[3];
        Choice[0] = new MTChoice("Fixed","FIXD",true);
        Choice[1] = new MTChoice("Tracking","TRAK",true);
        Choice[2] = new MTChoice("2 follow 1","LINK",true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("dRCPTrackDelayAES2_INFO", new MTParameter(ChoiceInfo,22,true,2));
    }
	
	/**
	 * Builds the alarm tree: a root group named dServiceAlarmGroup with six subgroups of leaf
	 * alarms, plus the card LED alarm as a direct leaf of the root. Each leaf is keyed by the
	 * parameter name whose bit feeds it, and the LED alarm is also put into mapAccessAlarms under
	 * its own key.
	 */
	private void initAlarms()
	{
		String groupName = "dServiceAlarmGroup";
		String scopeId = "DAP-712i_90";
		alarmGrp = new ServiceAlarmGroup(groupName, scopeId);
		
		ServiceAlarmGroup lGrp;

		lGrp = new ServiceAlarmGroup("GRP_IN_SILENCE", "Input");
		alarmGrp.addAlarmGroup(lGrp);
		
		// The factory method chosen sets each alarm's severity: critical for loss of lock,
		// overload and reference, minor for no signal, mute and test.
		logID_NoLockInput1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aNoLockInAES1", "No Lock on Input 1", scopeId, mapAccessAlarms);
		logID_NoLockInput2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aNoLockInAES2", "No Lock on Input 2", scopeId, mapAccessAlarms);
		logID_NoSigL1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1L", "No Signal On Input L1", scopeId, mapAccessAlarms);
		logID_NoSigR1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1R", "No Signal On Input R1", scopeId, mapAccessAlarms);
		logID_NoSigL2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn2L", "No Signal On Input L2", scopeId, mapAccessAlarms);
		logID_NoSigR2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn2R", "No Signal On Input R2", scopeId, mapAccessAlarms);
		
		lGrp.addLeafAlarm(logID_NoLockInput1);
		lGrp.addLeafAlarm(logID_NoLockInput2);
		lGrp.addLeafAlarm(logID_NoSigL1_IN);
		lGrp.addLeafAlarm(logID_NoSigR1_IN);
		lGrp.addLeafAlarm(logID_NoSigL2_IN);
		lGrp.addLeafAlarm(logID_NoSigR2_IN);

		lGrp = new ServiceAlarmGroup("GRP_IN_OV", "Input Overload");
		alarmGrp.addAlarmGroup(lGrp);
		logID_PeakOvldL1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn1L", "Peak Ovld On Input L1", scopeId, mapAccessAlarms);
		logID_PeakOvldR1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn1R", "Peak Ovld On Input R1", scopeId, mapAccessAlarms);
		logID_PeakOvldL2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn2L", "Peak Ovld On Input L2", scopeId, mapAccessAlarms);
		logID_PeakOvldR2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn2R", "Peak Ovld On Input R2", scopeId, mapAccessAlarms);
		lGrp.addLeafAlarm(logID_PeakOvldL1_IN);
		lGrp.addLeafAlarm(logID_PeakOvldR1_IN);
		lGrp.addLeafAlarm(logID_PeakOvldL2_IN);
		lGrp.addLeafAlarm(logID_PeakOvldR2_IN);

		lGrp = new ServiceAlarmGroup("GRP_OUT_OV", "Output Overload");
		alarmGrp.addAlarmGroup(lGrp);
		logID_PeakOvldL1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadOut1L", "Peak Ovld On Output L1", scopeId, mapAccessAlarms);
		logID_PeakOvldR1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadOut1R", "Peak Ovld On Output R1", scopeId, mapAccessAlarms);
		logID_PeakOvldL2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadOut2L", "Peak Ovld On Output L2", scopeId, mapAccessAlarms);
		logID_PeakOvldR2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadOut2R", "Peak Ovld On Output R2", scopeId, mapAccessAlarms);
		lGrp.addLeafAlarm(logID_PeakOvldL1_OUT);
		lGrp.addLeafAlarm(logID_PeakOvldR1_OUT);
		lGrp.addLeafAlarm(logID_PeakOvldL2_OUT);
		lGrp.addLeafAlarm(logID_PeakOvldR2_OUT);

		lGrp = new ServiceAlarmGroup("GRP_MUTE", "Mute");
		alarmGrp.addAlarmGroup(lGrp);
		logID_MuteL1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut1L", "Mute Output L1", scopeId, mapAccessAlarms);
		logID_MuteR1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut1R", "Mute Output R1", scopeId, mapAccessAlarms);
		logID_MuteL2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut2L", "Mute Output L2", scopeId, mapAccessAlarms);
		logID_MuteR2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut2R", "Mute Output R2", scopeId, mapAccessAlarms);
		lGrp.addLeafAlarm(logID_MuteL1_OUT);
		lGrp.addLeafAlarm(logID_MuteR1_OUT);
		lGrp.addLeafAlarm(logID_MuteL2_OUT);
		lGrp.addLeafAlarm(logID_MuteR2_OUT);
		
		lGrp = new ServiceAlarmGroup("GRP_TEST", "Test");
		alarmGrp.addAlarmGroup(lGrp);
		logID_Test1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES1", "Test on Output 1", scopeId, mapAccessAlarms);
		logID_Test2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES2", "Test on Output 2", scopeId, mapAccessAlarms);
		lGrp.addLeafAlarm(logID_Test1);
		lGrp.addLeafAlarm(logID_Test2);
				
		lGrp = new ServiceAlarmGroup("GRP_REF", "Reference");
		alarmGrp.addAlarmGroup(lGrp);
		// These two alarms receive values that processLogPage1 combines with the reference origin
		// bit, so only one of them can be raised at a time.
		logID_AbusRef = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefStatus", "ABUS Reference", scopeId, mapAccessAlarms);
		logID_ExtRef = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefExtType", "External Reference", scopeId, mapAccessAlarms);
		lGrp.addLeafAlarm(logID_AbusRef);
		lGrp.addLeafAlarm(logID_ExtRef);
		
		/* LED Status Alarm */
		cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(scopeId);
		alarmGrp.addLeafAlarm(cardLedAlarm);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}
	
	/**
	 * Called after construction with the transport objects and message token. It passes the page
	 * layout to the parent class, builds the lookup attributes for this service and starts the
	 * protocol with an audio proxy.
	 */
	@SuppressWarnings("unchecked")
	public void init (Object dataBlockSupplier, Object dataBlockGetter,
            				String message_token, int _localID, int frame_default_id, int slotId) {

		System.out.println("Card ID 90 FOUND!");
	
		// parent setup
		setModuleParameters(MAX_NUM_PAGES,80,5);
		
		// Lookup attributes: name, comment, service type, an initial OK status, the physical
		// location, a logical group and service info. The frame type, frame id and slot of the
		// physical group are parsed from the message token.
		Entry a[] = {	
			new Name(new String("DAP-712i ID 90")),
			new Comment(new String("Dual Digital Audio Processor With Digital And Analog Output")),
			new BasicServiceType(new String("DAP-712i_90")),
			new MirandaServiceStatus(new String("OK")), 
			new PhysicalGroup(new String("RACK 0"), 
				new String(tokenHandler.getStringFrameTypeFromMessageToken(message_token)+" "+ tokenHandler.getFrameIDFromMessageToken(message_token)) 
					, new String(String.valueOf(tokenHandler.getFrameSlotFromMessageToken(message_token))) ),
			new LogicalGroup(new String("Grp0"), new String("Fct0")) ,
			new ServiceInfo(new String("DAP-712i_0090"), new String("Example Devices Ltd"), new String("Example Devices Ltd"), new String("1.11"), new String("DAP712i"), new String("0261-9900-209")),		
		};

		// The same type string as the BasicServiceType entry and the alarm scope id.
		serviceType = "DAP-712i_90";
		
		initProtocol(dataBlockSupplier, dataBlockGetter,
			message_token, _localID, frame_default_id, slotId, a, 
			new MTAudioProxy(this, nameList, 2));
	}


	/**
	 * Builds a full snapshot. Every page, dynamic and virtual parameter is read through its
	 * getter, and null results (no getter, failed read) are left out; then the static descriptors
	 * and the alarm group are added. putAll runs after the dynamic reads, so for a key held in
	 * both infoDynamic and infoStatic, as aMonitMuteOut_INFO is, the snapshot keeps the static
	 * descriptor. Some getters also write into ServiceStateTable as a side effect.
	 */
	@SuppressWarnings("unchecked")
	public Object getServiceDataObject() {
		HashMap all_params = new HashMap();
		Object obj = null;
		Iterator it;
		
		for(int j=0; j<MAX_NUM_PAGES; j++) {
			it = params[j].values().iterator();
			while(it.hasNext()) {
				pItem item = (pItem) it.next();
				obj = getParam(item.key);
				if(obj != null)
					all_params.put(item.key, obj );
			}				
		}
		
		it = infoDynamic.values().iterator();
		while(it.hasNext()) {
			pItem item = (pItem) it.next();
			obj = getParam(item.key);
			if(obj != null)
				all_params.put(item.key, obj );
		}
		
		it = virtualParams.values().iterator();
		while(it.hasNext()) {
			pItem item = (pItem) it.next();
			obj = getParam(item.key);
			if(obj != null)
				all_params.put(item.key, obj );
		}
		
		all_params.putAll(infoStatic);

		all_params.put("dServiceAlarmGroup", alarmGrp);

		return (all_params);
	}

    
	/**
	 * Handles one page message from the device. A message whose first byte is 0 is dropped.
	 * Otherwise ServiceStateTable is rebuilt for this message from the field comparisons, the
	 * page-specific blocks and the getters they call. Listeners are notified if anything was
	 * added, and the page's alarms are dispatched from the new bytes last.
	 */
	public void notificationFromTheModule(String token, byte[] data,
			int messagetype) {
		if(data[0] == 0) return;
		boolean updateClient = false;
		byte[] currentPage = new byte[10];
		int i, size, tmp;
		// Bits 16..17, so pageID is 0 to 3 and always indexes params and pageBuf.
		int pageID = DataParser.getValueFromBitStream(data, 16, 2);

		// Cleared first so the table holds only this message's changes. The lock and mute setters
		// clear it the same way before they publish.
		ServiceStateTable.clear();
		
		// Copy of the previous bytes of this page, taken before they are overwritten, so each
		// field can be read at the same bit offsets in the old and the new data.
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
		
		// pageBuf is written under its own lock; the getters below read it without that lock.
		synchronized(pageBuf){
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		}
		
		Iterator it = params[pageID].values().iterator();
		while (it.hasNext()) {
			pItem item = (pItem) it.next();

			// Width of the inclusive bit span, for example 10 for bits 36..45. Until serviceReady
			// is true, every field is published whether it changed or not.
			size = (item.msb - item.lsb) + 1;

			if (DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser
					.getValueFromBitStream(currentPage, item.lsb, size)
					  || !serviceReady) {
				ServiceStateTable.put(item.key, getParam(item.key));
				updateClient = true;
			}
		}
		
		if (pageID == 0) {
			//OSR 	
			tmp = DataParser.getValueFromBitStream(data, 68, 3);
			// The rate mode and SDRAM size are read first, so the input rate checks below test the
			// new v_osr.
			if(tmp!=v_osr) {
				updateDelays = true;
				v_osr = tmp;
			}
	
			//isamem
			tmp = DataParser.getValueFromBitStream(data, 66, 1); 
			if (sdramSize!=tmp) {
				sdramSize = tmp; 
				updateDelays = true;
			}
			
			//isr1
			tmp = DataParser.getValueFromBitStream(pageBuf[0], 36,
					10);
			// The input rate is cached only in modes 4 and 5, so a rate change in other modes is
			// not recorded. Switching into those modes sets updateDelays, which recomputes both
			// ranges from pageBuf anyway.
			if (v_isr1 != tmp) {
				if(v_osr == 4 || v_osr == 5) {
					v_isr1 = tmp;
					ServiceStateTable.put("aDelayLevelAES1_INFO", getDly1Info(null));
					updateClient = true;
				}
			}
			
			//isr2
			tmp = DataParser.getValueFromBitStream(pageBuf[0], 46,
					10);
			if (v_isr2 != tmp) {
				if(v_osr == 4 || v_osr == 5) {
					v_isr2 = tmp;
					ServiceStateTable.put("aDelayLevelAES2_INFO", getDly2Info(null));
					updateClient = true;
				}
			}
						
			// getDly1Info and getDly2Info also republish the delay values clamped to their new
			// limits.
			if (updateDelays) {
				ServiceStateTable.put("aDelayLevelAES1_INFO", getDly1Info(null));
				ServiceStateTable.put("aDelayLevelAES2_INFO", getDly2Info(null));
				updateDelays = false;
			}				
			
			//abusref
			tmp = DataParser.getValueFromBitStream(pageBuf[0], 73, 1);
			// Both reference checks publish avRefStatus, because getDBRefStatus reads the origin
			// bit and the external type field together.
			if (abusRef!=tmp) {
				abusRef = tmp; 
				ServiceStateTable.put("avRefStatus", getDBRefStatus(params[0]
							.get("avRefStatus")));				
			}
			
			//extref
			tmp = DataParser.getValueFromBitStream(pageBuf[0], 33, 3);
			if (extRef!= tmp) {
				extRef = tmp;
				ServiceStateTable.put("avRefStatus", getDBRefStatus(params[0]
						.get("avRefStatus")));
		    }
			
			//abusInputStatus
			
			for (i = 0; i < 4; i++) {
				// For each of the four channels, an overload bit (20..23) or no-signal bit
				// (28..31) that differs from the cached arrays marks the channel. Each marked
				// channel's status is republished, and the combined status of its input is flagged
				// for refresh.
				if (bitsOv[i] != DataParser
				 .getValueFromBitStream(data, 20+i, 1)
				  || bitsNs[i] != DataParser
				 .getValueFromBitStream(data, 28+i, 1))
					updateInputs[i] = true;

					if (updateInputs[0]) {
						ServiceStateTable.put("aStatusIn1L",
								getInStatus(virtualParams.get("aStatusIn1L")));
						updatestatus1 = true;
					}
					if (updateInputs[1]) {
						ServiceStateTable.put("aStatusIn1R",
								getInStatus(virtualParams.get("aStatusIn1R")));
						updatestatus1 = true;
					}
					
					if (updateInputs[2]) {
						ServiceStateTable.put("aStatusIn2L",
								getInStatus(virtualParams.get("aStatusIn2L")));
						updatestatus2 = true;
					}
					
					if (updateInputs[3]) {
						ServiceStateTable.put("aStatusIn2R",
								getInStatus(virtualParams.get("aStatusIn2R")));
						updatestatus2 = true;
					}
			}
			
			//aesorigin
			tmp = DataParser.getValueFromBitStream(data, 74, 1);
			// Origin changes refresh both inputs' derived info.
			if(aesorigin != tmp) {
				aesorigin = tmp;
				updatestatus1 = true;
				updatestatus2 = true;
			}
			
			//updateINputStatus
            tmp = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
            // The lock bits drive the no-signal results of the word length, emphasis and rate
            // getters, so a change refreshes that input's info.
            if ((noLockInput1 != tmp)) {
                noLockInput1 = tmp;
                updatestatus1 = true;
            }
            tmp = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);
            if ((noLockInput2 != tmp)) {
                noLockInput2 = tmp;
                updatestatus2 = true;
            }
			
			//track2follow1
			tmp = DataParser.getValueFromBitStream(data, 76,1);
			// Bit 76 is one half of the tracking mode decoded by getDelayTrackingAES2.
			if(tmp!=v_2follow1) {
				v_2follow1 = tmp;
				updatetrackDelays2 = true;
			}
			
			// Word length, emphasis, rate and combined status of input 1 are refreshed together,
			// so all four reflect the same lock state.
			if (updatestatus1) {
				ServiceStateTable.put("aWordLenAES1",
						getWL1(params[0].get("aWordLenAES1")));
				ServiceStateTable.put("aEmphAES1",
						getEMPH1(params[0].get("aEmphAES1")));
				ServiceStateTable.put("aSampleRateInAES1",
						getAes1isr(params[0].get("aSampleRateInAES1")));
				ServiceStateTable.put("aStatusIn1",
						getInput1Status(virtualParams.get("aStatusIn1")));

				updatestatus1 = false;
				updateClient = true;
			}

			if (updatestatus2) {
				ServiceStateTable.put("aWordLenAES2",
						getWL2(params[0].get("aWordLenAES2")));
				ServiceStateTable.put("aEmphAES2",
						getEMPH2(params[0].get("aEmphAES2")));
				ServiceStateTable.put("aSampleRateInAES2",
						getAes2isr(params[0].get("aSampleRateInAES2")));
				ServiceStateTable.put("aStatusIn2",
						getInput2Status(virtualParams.get("aStatusIn2")));
				updatestatus2 = false;
				updateClient = true;
			}

		}

		// Page 1 carries the output 1 mute bits, the channel 1 alarm enable and the test 1 bit.
		if (pageID == 1) {						
			boolean updateMute = false;
			
			//mute1
			tmp = DataParser.getValueFromBitStream(data, 36, 1);
			if (tmp != mute1) {
				mute1 = tmp;
				updateMute = true;
			}
			//mute2
			tmp = DataParser.getValueFromBitStream(data, 37, 1);
			if (tmp != mute2) {
				mute2 = tmp;
				updateMute = true;
			}
			// processMuteUpdate runs once, after both bits are cached, so the pair state is
			// decided from both new values.
			if(updateMute) {
				processMuteUpdate();
			}
			
			//chan1Enabled
				tmp = DataParser.getValueFromBitStream(data, 19, 1);
				if (chan1Enabled != tmp 
						&& updateInputs[0] || updateInputs[1]) {
					chan1Enabled = tmp;
					ServiceStateTable.put("aStatusIn1",
							getInput1Status(null));
				}
				if (updateInputs[2] || updateInputs[3]) {
					ServiceStateTable.put("aStatusIn2",
							getInput2Status(null));
				}			
			
			//test1
			tmp = DataParser.getValueFromBitStream(data, 20,1);
			// The test bit is tracked only while tone 1 is selected. In that case the mode value,
			// its labels and the take descriptor are republished.
			if(tmp!=v_test1) {
				if(rcpparamtone == 2) { 
					v_test1 = tmp;
					ServiceStateTable.put("dRCPUserModeTone", getUserModeTone(virtualParams.get("dRCPUserModeTone")));
					ServiceStateTable.put("dUserTake_INFO", getUserTakeChoice(null));
					ServiceStateTable.put("dRCPUserModeTone_INFO", getUserModeToneChoice(null));
					updateClient = true;
				}
			}
				
		}
		
		// Page 2 repeats the page 1 handling for channel 2 and also carries the tracking bit.
		if (pageID == 2) {					
			//chan2Enabled
			tmp = DataParser.getValueFromBitStream(data, 19, 1);
			if (chan2Enabled != tmp ) {
				chan2Enabled = tmp;
				ServiceStateTable.put("aStatusIn2",
						getInput2Status(null));
			}
			
			boolean updateMute = false;
			//mute3
			tmp = DataParser.getValueFromBitStream(data, 36, 1);
			if (tmp != mute3) {
				mute3 = tmp;
				updateMute = true;
			}
			//mute4
			tmp = DataParser.getValueFromBitStream(data, 37, 1);
			if (tmp != mute4) {
				mute4 = tmp;
				updateMute = true;
			}
			if(updateMute) {
				processMuteUpdate();
			}
			
			//track2
			tmp = DataParser.getValueFromBitStream(data, 21, 1);
			// Page 2 bit 21 is the other half of the tracking mode decoded by
			// getDelayTrackingAES2.
			if(v_track2!=tmp) {
				v_track2 = tmp;
				updatetrackDelays2 = true;
			}
			
			//test2
			tmp = DataParser.getValueFromBitStream(data, 20,1);
			// Same handling as the test 1 block, for tone 2.
			if(tmp!=v_test2) {
				if(rcpparamtone == 3) {
					v_test2 = tmp;
					ServiceStateTable.put("dRCPUserModeTone", getUserModeTone(params[2].get("dRCPUserModeTone")));
					ServiceStateTable.put("dUserTake_INFO", getUserTakeChoice(null));
					ServiceStateTable.put("dRCPUserModeTone_INFO", getUserModeToneChoice(null));
					updateClient = true;
				}
			}
			
			
		}
		
		// Page 3 carries monitoring enable, selector, mutes and the overload and alarm-enable bits
		// read by processDBMonitoring.
		if (pageID == 3) {	
			//monitenbl
			tmp = DataParser.getValueFromBitStream(data, 24, 1);
			// The enable bit sets the active flag of every monitoring descriptor, so all of them
			// and the RCP selector and mute values are republished. getRCPSelMon runs before
			// getRCPMonMuteChoice, so the mute list sees the fresh currentmonitsel.
			if (v_monitenbl != tmp) {
				v_monitenbl = tmp;
				ServiceStateTable.put("aSel_INFO",
						getMonSelChoice(null));
				ServiceStateTable.put("aMonitMuteOutL_INFO",
						getMonMuteLChoice(null));
				ServiceStateTable.put("aMonitMuteOutR_INFO",
						getMonMuteRChoice(null));
				ServiceStateTable.put("aLvlOutL_INFO",
						getMonLevelLChoice(null));
				ServiceStateTable.put("aLvlOutR_INFO",
						getMonLevelRChoice(null));
				ServiceStateTable.put("aMonitLockOut_INFO",
						getMonLockChoice(null));
				ServiceStateTable.put("aMonitMuteOut_INFO",
						getMonMuteChoice(null));
				ServiceStateTable.put("dRCP_SelMon",
						getRCPSelMon(null));
				ServiceStateTable.put("dRCP_MonitMute_INFO",
						getRCPMonMuteChoice(null));				
				ServiceStateTable.put("dRCP_MonitMute",
						getRCPMuteMon(null));
				
			}
			//monitsel
			tmp =  DataParser.getValueFromBitStream(data, 25, 3);
			// Only the RCP selector depends on the selector bits. avMonitStatus, just below, is
			// republished on every page-3 message whether or not anything changed.
			if(v_monitsel!=tmp) {
				v_monitsel = tmp;
				ServiceStateTable.put("dRCP_SelMon",
						getRCPSelMon(null));
			}
			
			// update monitoring status
			ServiceStateTable.put("avMonitStatus",
					processDBMonitoring(null));			
			
			// The monitoring mute bits get the same cache-and-compare handling as the output mutes
			// on pages 1 and 2.
			boolean updateMuteMonit = false;
			//muteMonit1				
			tmp = DataParser.getValueFromBitStream(data, 28, 1);
			if (tmp != muteMonit1) {
				muteMonit1 = tmp;
				updateMuteMonit = true;
			}
			//muteMonit2
			tmp = DataParser.getValueFromBitStream(data, 29, 1);
			if (tmp != muteMonit2) {
				muteMonit2 = tmp;
				updateMuteMonit = true;
			}
			if(updateMuteMonit) {
				processMuteMonitoringUpdate();
				ServiceStateTable.put("dRCP_MonitMute", getRCPMuteMon(null));
			}
		}

		// Runs for every page. The flag is set by a change of page 0 bit 76 or page 2 bit 21, and
		// by the first message.
		if (updatetrackDelays2) {
			ServiceStateTable.put("dRCPTrackDelayAES2",
					getDelayTrackingAES2(virtualParams.get("dRCPTrackDelayAES2")));
			updatetrackDelays2 = false;
			updateClient = true;
		}

		// Listeners are notified whenever the table holds an entry, even when updateClient stayed
		// false.
		if (updateClient || ServiceStateTable.size() != 0)
			notifyProxyListeners();
		
		// Alarms are fed after listeners are notified; page 3 feeds no alarms.
		if (pageID == 0){
			processLogPage1(data);
		} else if (pageID == 1){
			processLogPage2(data);
		} else if (pageID == 2){
			processLogPage3(data);
		}
	}

	/**
	 * Feeds each page-0 alarm its raw bit. The reference alarms combine two bits: avRefStatus gets
	 * bit 32 times bit 73, which is 1 only when both are 1, and avRefExtType gets (1 - bit 35)
	 * times (1 - bit 73), which is 1 only when both are 0. With bit 73 = 1 the external alarm is
	 * always 0, and with bit 73 = 0 the ABUS alarm is always 0.
	 */
	private void processLogPage1(byte[] data) {
		dispatchAlarm(logID_NoLockInput1, DataParser.getValueFromBitStream(data, 18, 1));
		dispatchAlarm(logID_NoLockInput2, DataParser.getValueFromBitStream(data, 19, 1));
		dispatchAlarm(logID_PeakOvldL1_IN, DataParser.getValueFromBitStream(data, 20, 1));
		dispatchAlarm(logID_PeakOvldR1_IN, DataParser.getValueFromBitStream(data, 21, 1));
		dispatchAlarm(logID_PeakOvldL2_IN, DataParser.getValueFromBitStream(data, 22, 1));
		dispatchAlarm(logID_PeakOvldR2_IN, DataParser.getValueFromBitStream(data, 23, 1));
		dispatchAlarm(logID_PeakOvldL1_OUT, DataParser.getValueFromBitStream(data, 24, 1));
		dispatchAlarm(logID_PeakOvldR1_OUT, DataParser.getValueFromBitStream(data, 25, 1));
		dispatchAlarm(logID_PeakOvldL2_OUT, DataParser.getValueFromBitStream(data, 26, 1));
		dispatchAlarm(logID_PeakOvldR2_OUT, DataParser.getValueFromBitStream(data, 27, 1));
		dispatchAlarm(logID_NoSigL1_IN, DataParser.getValueFromBitStream(data, 28, 1));
		dispatchAlarm(logID_NoSigR1_IN, DataParser.getValueFromBitStream(data, 29, 1));
		dispatchAlarm(logID_NoSigL2_IN, DataParser.getValueFromBitStream(data, 30, 1));
		dispatchAlarm(logID_NoSigR2_IN, DataParser.getValueFromBitStream(data, 31, 1));
		dispatchAlarm(logID_AbusRef, DataParser.getValueFromBitStream(data, 32, 1) * DataParser.getValueFromBitStream(data, 73, 1));
		dispatchAlarm(logID_ExtRef, Math.abs(DataParser.getValueFromBitStream(data, 35, 1) - 1)*Math.abs(DataParser.getValueFromBitStream(data, 73, 1) - 1));
	}
	
	/**
	 * Page 1 bits for the test on output 1 (bit 20) and the two output 1 mutes. processLogPage3
	 * reads the same bit positions from page 2 for output 2.
	 */
	private void processLogPage2(byte[] data) {
		dispatchAlarm(logID_Test1, DataParser.getValueFromBitStream(data, 20, 1));
		dispatchAlarm(logID_MuteL1_OUT, DataParser.getValueFromBitStream(data, 36, 1));
		dispatchAlarm(logID_MuteR1_OUT, DataParser.getValueFromBitStream(data, 37, 1));
	}
	
	private void processLogPage3(byte[] data) {
		dispatchAlarm(logID_Test2, DataParser.getValueFromBitStream(data, 20, 1));
		dispatchAlarm(logID_MuteL2_OUT, DataParser.getValueFromBitStream(data, 36, 1));
		dispatchAlarm(logID_MuteR2_OUT, DataParser.getValueFromBitStream(data, 37, 1));
	}
	
	/**
	 * Resolves a name to a pItem by searching pages 0 to 3 in order, then infoDynamic, then
	 * virtualParams; the first map holding the key wins. It returns null for a non-String key, an
	 * unknown key, an entry without a getter, and any reflection or handler failure, whose stack
	 * trace is printed.
	 */
	private Object getParam(Object rep) {

		pItem item = null;
		boolean found = false;
		if (rep instanceof String) {
			for (int i = 0; i < MAX_NUM_PAGES; i++) {
				if (params[i].containsKey(rep)) {
					item = (pItem) params[i].get(rep);
					found = true;
					break;
				}
			}

			if (!found) {
				if (infoDynamic.containsKey((String) rep)) {
					item = (pItem) infoDynamic.get(rep);
					found = true;
				}

			}
			if (!found) {
				if (virtualParams.containsKey((String) rep)) {
					item = (pItem) virtualParams.get(rep);
				}

			}
			
			// A handler that returns null gives the caller the same null as a miss.
			if (item != null && item.getfunc != null) {
				try {

					Class[] getpars = { Class.forName("java.lang.Object") };
					Object[] values = { item };                                                     
					
					// getDeclaredMethod searches only methods declared on the runtime class,
					// private ones included. The handler must take exactly one Object parameter,
					// and it receives the pItem.
					Method m = getClass().getDeclaredMethod(item.getfunc,
							getpars);
					if (m != null)
						return m.invoke(this, values);
					else
						return null;
				} catch (Exception exc) {
					exc.printStackTrace();
				}

			} else {
				return null;
			}

		} else {
			return null;

		}
		return null;

	}

	/**
	 * The alarm group is the only key answered without a handler. A null rep throws
	 * NullPointerException on the equals call.
	 */
	public Object getParameter(Object rep) {
		if (rep.equals("dServiceAlarmGroup")) {
			return alarmGrp;
		}

		return getParam(rep);
	}

	/**
	 * Alarm and reference configuration commands go to the inherited checks first, and handling
	 * stops when one of them returns true. Otherwise the name is looked up in the page maps, then
	 * virtualParams; infoDynamic is skipped, so _INFO keys cannot be set. The entry's setter is
	 * then called with (token, val, item), and the setters test token as the change type: SET, inc
	 * or dec.
	 */
	public void setParameter(Object rep, String token, Object val) {
        if (checkAlarmConfigCommands(rep, val))
            return;
        
        if (checkRefConfigCommand(rep, val))
            return;
        
		pItem item = null;
		boolean found = false;

		if (rep instanceof String) {

			for (int i = 0; i < MAX_NUM_PAGES; i++)
				if (params[i].containsKey(rep)) {
					item = (pItem) params[i].get(rep);
					found = true;
					break;
				}

			if (!found) {

				if (virtualParams.containsKey(rep)) {
					item = (pItem) virtualParams.get(rep);
					
				}
			}

			if (item != null && item.setfunc != null) {
				String methodName = item.setfunc;

				try {

					Class[] putpars = { Class.forName("java.lang.String"),
							Class.forName("java.lang.Object"),
							Class.forName("java.lang.Object") };
					Object[] values = { token, val, item };

					// Setters must be declared with exactly (String, Object, Object) parameters.
					// An unknown name or a failure does nothing beyond a printed stack trace.
					Method m = getClass().getDeclaredMethod(methodName,
							putpars);
					if (m != null)
						m.invoke(this, values);
					else
						return;
				} catch (Exception exc) {
					exc.printStackTrace();
				}

			}

		}
	}

	/**
	 * generic integer setter
	 */
	private void setGenInt(String type, Object val, Object item) {
		// SET writes val as given, and any other type writes 1 whatever val holds. val must still
		// be an Integer, because it is cast before the type is tested. doSet receives the entry's
		// own page, bounds, bit span and trailing value.
		int tmp = (Integer) val;
		pItem pi = (pItem) item;
		if (type.compareTo("SET") == 0) {
			tmp = (Integer) val;
		} else {
			tmp = 1;
		}
		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb,
				pi.wb);

	}

	/**
	 * do nothing for display only parms
	 */
	private void setNull(String type, Object val, Object item) {
	}

	/**
	 * general DAP712i parm get
	 * 
	 * @param item
	 *            The pItem item for desired parameter
	 */
	private Object getGenInt(Object item) {
		// Reads the field through doGet with the entry's page, bit span and bounds. It returns
		// null after a ParameterException, and getServiceDataObject drops null results.
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));

			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}
	/**
	 * pass parm received (messages coming from the unit that dont need any
	 * gui response)
	 */
	private Object getNull(Object item) {
		return null;
	}

	/**
	 * get emphasis for input AES 1
	 */
	private Object getEMPH1(Object item) {
		// 4 is the No Signal entry of the emphasis list. The value -1 is returned only after a
		// failed read.
		int ret = -1;
		pItem pi = (pItem) item;
		try {
			// get emph status
			if (noLockInput1 == 1)// lock is lost
			{
				ret = 4; // no signal
			} else {
				ret = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			}
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return new MTParameter(new Integer(ret), 1, true, 2);
	}

	/**
	 * get emphasis for input AES 2
	 */
	private Object getEMPH2(Object item) {
		// Same as getEMPH1, using input 2's lock bit.
		int ret = -1;
		pItem pi = (pItem) item;
		try {
			// get emph status
			if (noLockInput2 == 1)// lock is lost
			{
				ret = 4; // no signal
			} else {
				ret = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			}
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return new MTParameter(new Integer(ret), 1, true, 2);
	}

	/**
	 * get WORD LENGTH for input AES 1
	 */

	private Object getWL1(Object item) {
		// 6 is the No Signal entry of the word length list. The value -1 is returned only after a
		// failed read.
		int ret = -1;
		pItem pi = (pItem) item;
		try {
			if (noLockInput1 == 1)// lock is lost
			{
				ret = 6; // no signal
			} else {
				ret = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			}
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return new MTParameter(new Integer(ret), 1, true, 2);
	}

	/**
	 * get WORD LENGTH for input AES 2
	 */
	private Object getWL2(Object item) {
		int ret = -1;
		pItem pi = (pItem) item;
		try {
			if (noLockInput2 == 1)// lock is lost
			{
				ret = 6; // no signal
			} else {
				ret = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			}
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return new MTParameter(new Integer(ret), 1, true, 2);
	}

	/**
	 * low level function, called on a unit change message for mute sources, to
	 * update the mute pair status.
	 * 
	 */
	private void processMuteUpdate() {
		// Mute 1-2
		if (((mute1 == 1) && (mute2 == 1) && !mute12 // from false to true
				|| ((mute1 == 0) && (mute2 == 0) && mute12))// from true to
															// false
		) 
		{
			// The two tests together leave mute12 true exactly when mute1 and mute2 are both 1.
			// For example, mute12 true with bits 1 and 0 is cleared by the second test, and false
			// with bits 1 and 1 is set by the first. Each flip republishes aMuteOut1, whose getter
			// also refreshes aMuteOutAll.
			mute12 = !mute12;
			ServiceStateTable.put("aMuteOut1", getMute12(null));
		}

		if ((mute1 != mute2) && mute12) // from true to false
		{
			mute12 = !mute12;
			ServiceStateTable.put("aMuteOut1", getMute12(null));
		}

		// Mute 3-4
		if (((mute3 == 1) && (mute4 == 1) && !mute34 // from false to true
				|| ((mute3 == 0) && (mute4 == 0) && mute34))// from true to
															// false
		) {
			mute34 = !mute34;
			ServiceStateTable.put("aMuteOut2", getMute34(null));
		}

		if ((mute3 != mute4) && mute34) // from true to false
		{
			mute34 = !mute34;
			ServiceStateTable.put("aMuteOut2", getMute34(null));
		}
	}

	/**
	 * low level function, called by a unit change message for monitoring mutes,
	 * to update the status
	 */
	private void processMuteMonitoringUpdate() {

		// Same rule as processMuteUpdate: muteMonitoring ends true exactly when both monitoring
		// mute bits are 1, and each flip republishes aMonitMuteOut.
		if (((muteMonit1 == 1) && (muteMonit2 == 1) && !muteMonitoring // from
																		// false
																		// to
																		// true
		|| ((muteMonit1 == 0) && (muteMonit2 == 0) && muteMonitoring))// from
																		// true
																		// to
																		// false
		) {
			muteMonitoring = !muteMonitoring;
			ServiceStateTable.put("aMonitMuteOut", getMuteMonitoring(null));
		}

		if ((muteMonit1 != muteMonit2) && muteMonitoring) // from true to false
		{
			muteMonitoring = !muteMonitoring;
			ServiceStateTable.put("aMonitMuteOut", getMuteMonitoring(null));
		}
	}
	/**
	 * gets and returns AES input 1 sample rate string
	 */
	private Object getAes1isr(Object item) {
		// Divides the raw field by 10 and keeps one decimal: 441 gives 44.1 kHz, 480 gives 48.0
		// kHz and 1023 gives 102.3 kHz. While input 1 has no lock, the text is No Signal and the
		// field is not read. null is returned only after a failed read.
		MTParameter ret = null;

		pItem pi = (pItem) item;
		try {
			if (noLockInput1 == 1)// lock is lost
			{
				return new MTParameter("No Signal", 4, true, 2);
			}
			double x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			x = x / 10;
			// substring keeps everything up to one digit past the decimal point.
			String s = String.valueOf(x);
			if (s.indexOf('.') == -1) {
				s = s + " kHz";
			} else {
				// keep one decimal
				s = s.substring(0, s.indexOf('.') + 2);
				s = s + " kHz";
			}

			ret = new MTParameter(s, 4, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * gets and returns AES input 2 sample rate string
	 */
	private Object getAes2isr(Object item) {
		// Same as getAes1isr, using input 2's lock bit and rate field.
		MTParameter ret = null;

		pItem pi = (pItem) item;
		try {
			if (noLockInput2 == 1)// lock is lost
			{
				return new MTParameter("No Signal", 4, true,
						2);
			}

			double x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			x = x / 10;
			String s = String.valueOf(x);
			if (s.indexOf('.') == -1) {
				s = s + " kHz";
			} else {
				// keep one decimal
				s = s.substring(0, s.indexOf('.') + 2);
				s = s + " kHz";
			}

			ret = new MTParameter(s, 4, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * returns Delay 1 slider range info
	 * 
	 * @param item
	 *            The pItem item for desired parameter
	 */
	private Object getDly1Info(Object item) {
		
		// Recomputes max1 before publishing. Modes 0 to 3 use fixed limits for each SDRAM size.
		// Modes 4 and 5 divide a budget by input 1's rate field: a rate of 480 gives 5242560 / 480
		// = 10922, capped to 9999, or 1310400 / 480 = 2730 with the smaller SDRAM. A zero rate
		// gives 9999. Any other v_osr, including -1 before the first read, keeps the previous
		// max1.
		MTParameter ret = null;

		if ((v_osr != 4) && (v_osr != 5)) {
			if (v_osr == 0) {
				max1 = (sdramSize == 1) ? 9999 : 4095;
			} else if (v_osr == 1) {
				max1 = (sdramSize == 1) ? 9999 : 2972;
			} else if (v_osr == 2) {
				max1 = (sdramSize == 1) ? 9999 : 2730;
			} else if (v_osr == 3) {
				max1 = (sdramSize == 1) ? 5461 : 1365;
			}
		} else {
			// limit depends on the sample rate read from the unit
			int sr = DataParser.getValueFromBitStream(pageBuf[0], 36, 10);

			max1 = (sr == 0) ? 9999 : (sdramSize == 1) ? 5242560 / sr
					: 1310400 / sr;
			if (max1 >= 9999) {
				max1 = 9999;
			}
		}
		// Runs after max1 is set, so getDly1 clamps the published value to the new limit before
		// the new range goes out.
		ServiceStateTable.put("aDelayLevelAES1", getDly1(params[1]
				.get("aDelayLevelAES1")));
		MTSliderInfo range = new MTSliderInfo("Delay 1", 0,
				(double) max1, 1, 10, 0, "msec");

		ret = new MTParameter(range, 21, true, 1);

		return ret;
	}

	/**
	 * returns Delay 1 slider value
	 */
	private Object getDly1(Object item) {
		// Example: after setDly1 sends 500, slDly1_sent is true. A reading of 300 leaves
		// slDly1_val at 500, a reading of 500 clears the flag, and a later 600 is taken in. The
		// returned value is always the device reading clamped to max1, never the local copy.
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (stat > max1) {
				stat = max1;
			}

			if (slDly1_val == 100000) {
				slDly1_val = stat;
			}

			if (slDly1_sent && (slDly1_val == stat)) {
				slDly1_sent = false;
			}
			if (!slDly1_sent && (slDly1_val != stat)) {
				slDly1_val = stat; // only if not sending your own
				// updates
			}

			ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * sets Delay1value from slider, and sends data.
	 */
	private void setDly1(String type, Object val, Object item) {
		// SET stores val unclamped. For inc and dec, a val of 1 stays 1, other values are
		// multiplied by 25 and capped at tenP1, so 4 moves by 100 and 30 by 500; the result is
		// clamped to 0..maxdelay1. Any other type returns without writing. The write always sends
		// the absolute local value with type SET.
		int tmp = 1;
		pItem pi = (pItem) item;
		if (type.compareTo("SET") == 0) {
			slDly1_val = (Integer) val;
		} else {
			tmp = (Integer) val;
			if (tmp != 1) {
				tmp = (tmp * 25);
			}

			if (tmp > tenP1) {
				tmp = tenP1;
			} // cap the step size

			if (type.equalsIgnoreCase("inc")) {
				slDly1_val = slDly1_val + tmp;
			} else if (type.equalsIgnoreCase("dec")) {
				slDly1_val = slDly1_val - tmp;
			} else {
				return;
			}

			if (slDly1_val < 0) {
				slDly1_val = 0;
			}

			if (slDly1_val > maxdelay1) {
				slDly1_val = maxdelay1;
			}
		}

		slDly1_sent = true;
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, slDly1_val, pi.lsb,
				pi.msb, pi.wb);
	}

	/**** Level Functions ******************/

	/**
	 * groups levels 1-L=2-L
	 */
	private void setInput1234(int source) {

		if ((source == 1) || (source == 2)) {
			setInput12(source); // update levels fo 1 and 2
			slLvl2L = slLvl1L - diff2;

			if (slLvl2L > 216) {
				slLvl2L = 216;
			}
			if (slLvl2L < 0)
			{
				slLvl2L = 0;
			}

			diff2 = slLvl1L - slLvl2L;
			setInput34(3);// update 34 levels as the final in the chain
		}

		else if ((source == 3) || (source == 4)) {
			setInput34(source); // update 34 levels first

			slLvl1L = slLvl2L + diff2;

			if (slLvl1L > 216) {
				slLvl1L = 216;
			}
			if (slLvl1L < 0)
			{
				slLvl1L = 0;
			}
			diff2 = slLvl1L - slLvl2L;
			setInput12(1);// update levels fo 1 and 2 (as final in the chain)
		}

	}

	/**
	 * Source 1 means the left level moved, so right becomes left minus diff1; source 2 moves left
	 * to right plus diff1. diff1 is recomputed after the clamp, so a clamp shrinks the offset:
	 * left 216 with diff1 -10 gives right 226, clamped to 216, and diff1 becomes 0. Both levels go
	 * out in one write to page 1 bits 0x30..0x3F, left in the low byte: 100 and 90 give 100 | 90
	 * << 8 = 23140.
	 */
	private void setInput12(int source) {
		switch (source) {
		case 1:
			slLvl1R = slLvl1L - diff1;
			if (slLvl1R > 216) {
				slLvl1R = 216;
			}
			if (slLvl1R < 0)
			{
				slLvl1R = 0;
			}
			break;
		case 2:
			slLvl1L = slLvl1R + diff1 ;
			if (slLvl1L > 216) {
				slLvl1L = 216;
			}
			if (slLvl1L < 0)
			{
				slLvl1L = 0;
			}
			break;
		}

		diff1 = slLvl1L - slLvl1R;

		slLvl1L_Sent = true;
		slLvl1R_Sent = true;
		doSet("LEVELS12", "SET", 1, 0, 65535,
				(slLvl1L | (slLvl1R << 8)), 0x30, 0x3F,
				new int[] { 18 });
	}

	/**
	 * Same as setInput12 for input 2 on page 2, using diff3 and sources 3 (left moved) and 4
	 * (right moved). The same bit span covers aLevelIn2L and aLevelIn2R there.
	 */
	private void setInput34(int source) {

		switch (source) {
		case 3:
			slLvl2R = slLvl2L - diff3;
			if (slLvl2R > 216) {
				slLvl2R = 216;
			}
			if (slLvl2R < 0)
			{
				slLvl2R = 0;
			}

			break;
		case 4:
			slLvl2L = slLvl2R + diff3;
			if (slLvl2L > 216) {
				slLvl2L = 216;
			}
			if (slLvl2L < 0)
			{
				slLvl2L = 0;
			}

			break;
		}

		diff3 = slLvl2L - slLvl2R;
		slLvl2L_Sent = true;
		slLvl2R_Sent = true;

		doSet("LEVELS34", "SET", 2, 0, 65535,
				(slLvl2L | (slLvl2R << 8)), 0x30, 0x3F,
				new int[] { 18 });
	}

	/**
	 * groups output levels 1-L=2-L
	 */
	private void setOutput1234(int source) {

		if ((source == 1) || (source == 2)) {
			setOutput12(source); // update levels fo 1 and 2
			slLvlOut2L = slLvlOut1L - diff2O;

			if (slLvlOut2L > 216) {
				slLvlOut2L = 216;
			}
			if (slLvlOut2L < 0)
			{
				slLvlOut2L = 0;
			}

			diff2O = slLvlOut1L - slLvlOut2L;
			setOutput34(3);// update 34 levels as the final in the chain
		}

		else if ((source == 3) || (source == 4)) {
			setOutput34(source); // update 34 levels first

			slLvlOut1L = slLvlOut2L + diff2O;

			if (slLvlOut1L > 216) {
				slLvlOut1L = 216;
			}
			if (slLvlOut1L < 0)
			{
				slLvlOut1L = 0;
			}
			diff2O = slLvlOut1L - slLvlOut2L;
			setOutput12(1);// update levels fo 1 and 2 (as final in the chain)
		}

	}

	/**
	 * Output 1 version of setInput12, using diff1O. The packed write goes to page 1 bits
	 * 0x40..0x4F, the span of aLevelOut1L and aLevelOut1R.
	 */
	private void setOutput12(int source) {
		switch (source) {
		case 1:
			slLvlOut1R = slLvlOut1L - diff1O;
			if (slLvlOut1R > 216) {
				slLvlOut1R = 216;
			}
			if (slLvlOut1R < 0)
			{
				slLvlOut1R = 0;
			}
			break;
		case 2:
			slLvlOut1L = slLvlOut1R + diff1O;
			if (slLvlOut1L > 216) {
				slLvlOut1L = 216;
			}
			if (slLvlOut1L < 0)
			{
				slLvlOut1L = 0;
			}
			break;
		}

		diff1O = slLvlOut1L - slLvlOut1R;

		slLvlOut1L_Sent = true;
		slLvlOut1R_Sent = true;
		doSet("LEVELS12Out", "SET", 1, 0, 65535,
				(slLvlOut1L | (slLvlOut1R << 8)), 0x40, 0x4F,
				new int[] { 18 });
	}

	/**
	 * Output 2 version on page 2, using diff3O and the same 0x40..0x4F span.
	 */
	private void setOutput34(int source) {

		switch (source) {
		case 3:
			slLvlOut2R = slLvlOut2L - diff3O;
			if (slLvlOut2R > 216) {
				slLvlOut2R = 216;
			}
			if (slLvlOut2R < 0)
			{
				slLvlOut2R = 0;
			}

			break;
		case 4:
			slLvlOut2L = slLvlOut2R + diff3O;
			if (slLvlOut2L > 216) {
				slLvlOut2L = 216;
			}
			if (slLvlOut2L < 0)
			{
				slLvlOut2L = 0;
			}

			break;
		}

		diff3O = slLvlOut2L - slLvlOut2R;
		slLvlOut2L_Sent = true;
		slLvlOut2R_Sent = true;

		doSet("LEVELS34Out", "SET", 2, 0, 65535,
				(slLvlOut2L | (slLvlOut2R << 8)), 0x40, 0x4F,
				new int[] { 18 });
	}

	/**
	 * ************** LEVEL IN Functions
	 */
	/**
	 * Get Input 1 range info
	 */
	private Object getLvlin1lInfo(Object item) {
		// The slider runs from -96 to +12 dB in 0.5 dB steps, and 108 / 0.5 gives the 216 steps
		// that the 0..216 field allows.
		MTParameter ret = null;
		MTSliderInfo range = new MTSliderInfo("Input 1 Level Left",
				-96, 12, 0.5, 5, 0, "dB");
		ret = new MTParameter(range, 21, true, 1);
		return ret;
	}

	/**
	 * Get Input 1 value
	 */
	private Object getLvlin1l(Object item) {
		// Takes the first reading as the local copy, then follows the sent-flag rule. When a
		// device value is taken in under input lock 1, diff1 and diff2 are recomputed from it;
		// otherwise the next locked move would put the old offset back.
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (slLvl1L == 100000) {
				slLvl1L = stat;
			}

			if (slLvl1L_Sent && (slLvl1L == stat)) {
				slLvl1L_Sent = false;
			}
			if (!slLvl1L_Sent && (slLvl1L != stat)) {
				slLvl1L = stat;
				if (lockOn12 == true) {
					diff1 = slLvl1L - slLvl1R;
					diff2 = slLvl1L - slLvl2L;
				}
			}

			ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Set Input 1 value
	 */
	private void setLvlin1l(String type, Object val, Object item) {
		// SET stores val unclamped. Otherwise val is a step capped at 12: dec subtracts it and
		// every other type adds it, and the level is clamped to 0..216, so 210 with inc 20 becomes
		// 216. Under lock 1, setInput12(1) moves the right level and writes both; otherwise only
		// this field is written.
		pItem pi = (pItem) item;
		int tmp = 0;
		tmp = (Integer) val;

		if (type.compareTo("SET") == 0) {
			slLvl1L = tmp;
		} else {
			if (tmp > 12)
				tmp = 12;

			if (type.equalsIgnoreCase("dec")) {
				slLvl1L = slLvl1L - tmp;
			} else {
				slLvl1L = slLvl1L + tmp;
			}

			if (slLvl1L > 216) {
				slLvl1L = 216;
			}
			if (slLvl1L < 0) {
				slLvl1L = 0;
			}
		}

		if (lockOn12) // lock channels
		{
			setInput12(1);
		} else {
			slLvl1L_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl1L, pi.lsb,
					pi.msb, pi.wb);
		}
	}

	/**
	 * Get Input 1 Range info
	 */
	private Object getLvlin1rInfo(Object item) {
		MTParameter ret = null;
		MTSliderInfo range = new MTSliderInfo("Input 1 Level Right", -96, 12,
				.5, 5, 0, "dB");
		ret = new MTParameter(range, 21, true, 1);
		return ret;
	}

	/**
	 * Get Input 1 value
	 */
	private Object getLvlin1r(Object item) {
		// Same rule as getLvlin1l. Under lock, only diff1 is recomputed, because diff2 is measured
		// from the left level.
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (slLvl1R == 100000) {
				slLvl1R = stat;
			}

			if (slLvl1R_Sent && (slLvl1R == stat)) {
				slLvl1R_Sent = false;
			}
			if (!slLvl1R_Sent && (slLvl1R != stat)) {
				slLvl1R = stat;

				if (lockOn12 == true) {
					diff1 = slLvl1L - slLvl1R;
				}
			}

			ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Set Input 1 Value
	 */
	private void setLvlin1r(String type, Object val, Object item) {
		// Mirror of setLvlin1l for the right channel. Under lock 1, setInput12(2) moves the left
		// level to follow.
		pItem pi = (pItem) item;
		int tmp = 0;
		tmp = (Integer) val;

		if (type.compareTo("SET") == 0) {
			slLvl1R = tmp;
		} else {
			if (tmp > 12)
				tmp = 12;

			if (type.equalsIgnoreCase("dec")) {
				slLvl1R = slLvl1R - tmp;
			} else {
				slLvl1R = slLvl1R + tmp;
			}

			if (slLvl1R > 216) {
				slLvl1R = 216;
			}
			if (slLvl1R < 0) {
				slLvl1R = 0;
			}
		}

		if (lockOn12) // lock channels
		{
			setInput12(2);
		} else {
			slLvl1R_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl1R, pi.lsb,
					pi.msb, pi.wb);
		}
	}

	/**
	 * Get Output 1 Range Info
	 */
	private Object getLvlout1lInfo(Object item) {
		// Same range as the input level sliders.
		MTParameter ret = null;
		MTSliderInfo range = new MTSliderInfo("Output 1 Level Left", -96, 12,
				.5, 5, 0, "dB");
		ret = new MTParameter(range, 21, true, 1);
		return ret;
	}
        
        
        
        
        
        // 100000 marks a level not yet read from the device
        private Object getLvlout1l(Object item){
                // Under output lock 1, a device value that is taken in recomputes diff1O and
                // diff2O.
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    if(slLvlOut1L == 100000) slLvlOut1L = stat;                    
                    if((slLvlOut1L_Sent) && (slLvlOut1L == stat)) slLvlOut1L_Sent = false;             
                    if((!slLvlOut1L_Sent) && (slLvlOut1L != stat)){
                        slLvlOut1L = stat;
                        if(lockOnOut12){
                            diff1O = slLvlOut1L - slLvlOut1R;
                            diff2O = slLvlOut1L - slLvlOut2L;
                        }
                    }                      
                      
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;
        }
        
        /**
         * Step cap and clamp are the same as for the inputs. Under output lock 1, setOutput12(1)
         * writes both output 1 levels.
         */
        private void setLvlout1l(String type, Object val, Object item){
                pItem pi = (pItem)item;
                
                int tmp = ((Integer)val).intValue();
                if(type.compareTo("SET") == 0){
                    slLvlOut1L = tmp;
                }else{
                    if(tmp > 12) tmp = 12;
                    if(type.equalsIgnoreCase("dec")) slLvlOut1L -= tmp; else  slLvlOut1L += tmp;
                    if(slLvlOut1L > 216) slLvlOut1L = 216;
                    if(slLvlOut1L < 0) slLvlOut1L = 0;
                }
                
                if(!lockOnOut12){
                    slLvlOut1L_Sent = true;
                    doSet(pi.key,"SET", pi.page, pi.min, pi.max, slLvlOut1L, pi.lsb, pi.msb, pi.wb);                    
                }else setOutput12(1);
        }
        
        
        private Object getLvlout1rInfo(Object item){
                MTParameter ret = null;
                MTSliderInfo range = new MTSliderInfo("Output 1 Level Right", -96.0, 12.0, 0.5, 5, 0.0, "dB");
                ret = new MTParameter(range, 21, true,1);
                return ret;
        }
        
        
        
        /**
         * Under output lock 1, a device value that is taken in recomputes diff1O only.
         */
        private Object getLvlout1r(Object item){
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    if(slLvlOut1R == 100000) slLvlOut1R = stat;                    
                    if((slLvlOut1R_Sent) && (slLvlOut1R == stat)) slLvlOut1R_Sent = false;             
                    if((!slLvlOut1R_Sent) && (slLvlOut1R != stat)){
                        slLvlOut1R = stat;
                        if(lockOnOut12){
                            diff1O = slLvlOut1L - slLvlOut1R;
                        }
                    }  
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;
        }
        
        /**
         * Under output lock 1, setOutput12(2) moves the left output level to follow.
         */
        private void setLvlout1r(String type, Object val, Object item){
                pItem pi = (pItem)item;
                
                int tmp = ((Integer)val).intValue();
                if(type.compareTo("SET") == 0){
                    slLvlOut1R = tmp;
                }else{
                    if(tmp > 12) tmp = 12;
                    if(type.equalsIgnoreCase("dec")) slLvlOut1R -= tmp; else  slLvlOut1R += tmp;
                    if(slLvlOut1R > 216) slLvlOut1R = 216;
                    if(slLvlOut1R < 0) slLvlOut1R = 0;                    
                }
                
                if(!lockOnOut12){
                    slLvlOut1R_Sent = true;
                    doSet(pi.key,"SET", pi.page, pi.min, pi.max, slLvlOut1R, pi.lsb, pi.msb, pi.wb);                    
                }else setOutput12(2);
        }
        
        //==============================================================
        private Object getDly2Info(Object item){
                // Delay 2 version of getDly1Info, using input 2's rate field at bits 46..55. It
                // updates max2 and then republishes delay 2 clamped to it.
                MTParameter ret = null; 
                if((v_osr == 4) || (v_osr == 5)){
                    int sr = DataParser.getValueFromBitStream(pageBuf[0], 46, 10);// sampling rate
                    // For rate modes 4 and 5 the limit is a memory budget divided by the 10-bit
                    // rate field, and sdramSize == 1 picks the budget four times as large. With a
                    // rate of 1023 that is 1310400 / 1023 = 1280, or 5242560 / 1023 = 5124. A zero
                    // rate field gets the 9999 cap.
                    max2 = sr == 0 ? 9999 : sdramSize == 1 ? 5242560/sr : 1310400 / sr;   
                    if(max2 >= 9999) max2 = 9999;
                }else if(v_osr == 0){
                    // Fixed limit for each rate mode, with sdramSize 1 selecting the larger one;
                    // mode 3 gives 5461 instead of 1365. A v_osr of 6, 7 or -1 leaves max2
                    // unchanged.
                    max2 = sdramSize == 1 ? 9999 : 4095;    
                }else if(v_osr == 1){
                    max2 = sdramSize == 1 ? 9999 : 2972;    
                }else if(v_osr == 2){
                    max2 = sdramSize == 1 ? 9999 : 2730;    
                }else if(v_osr == 3){
                    max2 = sdramSize == 1 ? 5461 : 1365;    
                }
                ServiceStateTable.put("aDelayLevelAES2", getDly2(params[2].get("aDelayLevelAES2")));
                MTSliderInfo range = new MTSliderInfo("Delay 2", 0.0, max2, 1.0, 10, 0.0, "msec");
                ret = new MTParameter(range, 21, true, 1);
                return ret;
        }
         
        /**
         * Same rules as getDly1, using max2 and slDly2_sent.
         */
        private Object getDly2(Object item){
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    if(stat > max2) stat = max2;
                    if(slDly2_val == 100000) slDly2_val = stat;                    
                    if((slDly2_sent) && (slDly2_val == stat)) slDly2_sent = false;             
                    if((!slDly2_sent) && (slDly2_val != stat)){
                        slDly2_val = stat;
                    }  
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;
        }
        
        /**
         * Same stepping as setDly1. For example, dec with val 3 subtracts 75, so a local value of
         * 50 clamps to 0.
         */
        private void setDly2(String type, Object val, Object item){
                int tmp =1;
                pItem pi = (pItem)item;
                if(type.compareTo("SET") == 0){
                    slDly2_val = ((Integer)val).intValue();
                }else{
                    tmp = ((Integer)val).intValue();                
                    if(tmp != 1) tmp *= 25;                
                    if(tmp > tenP2) tmp = tenP2;
                    if(type.equalsIgnoreCase("inc")) slDly2_val += tmp;
                    else if(type.equalsIgnoreCase("dec")) slDly2_val -= tmp;
                    else return;              
                    if(slDly2_val < 0) slDly2_val = 0;
                    if(slDly2_val > maxdelay2) slDly2_val = maxdelay2;
                }                           
                slDly2_sent = true;
                doSet(pi.key,"SET", pi.page, pi.min, pi.max, slDly2_val, pi.lsb, pi.msb, pi.wb);                            
        }
        
        private Object getLvlin2lInfo(Object item){
                MTParameter ret = null;
                MTSliderInfo range = new MTSliderInfo("Input 2 Level Left", -96.0, 12.0, 0.5, 5, 0.0, "dB");
                ret = new MTParameter(range, 21, true,1);
                return ret;
        }
        /**
         * Under input lock 2, a device value that is taken in recomputes diff3 and diff2, which
         * compares 1L with 2L.
         */
        private Object getLvlin2l(Object item){
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    if(slLvl2L == 100000) slLvl2L = stat;                    
                    if((slLvl2L_Sent) && (slLvl2L == stat)) slLvl2L_Sent = false;             
                    if((!slLvl2L_Sent) && (slLvl2L != stat)){
                        slLvl2L = stat;
                        if(lockOn34){
                            diff3 = slLvl2L - slLvl2R;
                            diff2 = slLvl1L - slLvl2L;
                        }
                    }                      
                      
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;
        }
        
        /**
         * Under input lock 2, setInput34(3) moves 2R by diff3 and writes both input 2 levels.
         */
        private void setLvlin2l(String type, Object val, Object item){
                pItem pi = (pItem)item;
                
                int tmp = ((Integer)val).intValue();
                if(type.compareTo("SET") == 0){
                    slLvl2L = tmp;
                }else{
                    if(tmp > 12) tmp = 12;
                    if(type.equalsIgnoreCase("dec")) slLvl2L -= tmp; else  slLvl2L += tmp;
                    if(slLvl2L > 216) slLvl2L = 216;
                    if(slLvl2L < 0) slLvl2L = 0;
                }
                
                if(!lockOn34){
                    slLvl2L_Sent = true;
                    doSet(pi.key,"SET", pi.page, pi.min, pi.max, slLvl2L, pi.lsb, pi.msb, pi.wb);                    
                }else setInput34(3);
        }
        
        private Object getLvlin2rInfo(Object item){
                MTParameter ret = null;
                MTSliderInfo range = new MTSliderInfo("Input 2 Level Right", -96.0, 12.0, 0.5, 5, 0.0, "dB");
                ret = new MTParameter(range, 21, true,1);
                return ret;
        }
        
        
        /**
         * Under input lock 2, a device value that is taken in recomputes diff3 only.
         */
        private Object getLvlin2r(Object item){
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    if(slLvl2R == 100000) slLvl2R = stat;                    
                    if((slLvl2R_Sent) && (slLvl2R == stat)) slLvl2R_Sent = false;             
                    if((!slLvl2R_Sent) && (slLvl2R != stat)){
                        slLvl2R = stat;
                        if(lockOn34){
                            diff3 = slLvl2L - slLvl2R;
                        }
                    }  
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;                
        }
        
        /**
         * Under input lock 2, setInput34(4) moves 2L to follow.
         */
        private void setLvlin2r(String type, Object val, Object item){
                pItem pi = (pItem)item;
                
                int tmp = ((Integer)val).intValue();
                if(type.compareTo("SET") == 0){
                    slLvl2R = tmp;
                }else{
                    if(tmp > 12) tmp = 12;
                    if(type.equalsIgnoreCase("dec")) slLvl2R -= tmp; else  slLvl2R += tmp;
                    if(slLvl2R > 216) slLvl2R = 216;
                    if(slLvl2R < 0) slLvl2R = 0;                    
                }
                
                if(!lockOn34){
                    slLvl2R_Sent = true;
                    doSet(pi.key,"SET", pi.page, pi.min, pi.max, slLvl2R, pi.lsb, pi.msb, pi.wb);                    
                }else setInput34(4);
        }
                
        private Object getLvlout2lInfo(Object item){
                MTParameter ret = null;
                MTSliderInfo range = new MTSliderInfo("Output 2 Level Left", -96.0, 12.0, 0.5, 5, 0.0, "dB");
                ret = new MTParameter(range, 21, true,1);
                return ret;
        }
        
        /**
         * Under output lock 2, only diff3O is recomputed, unlike getLvlout1l, which also updates
         * diff2O.
         */
        private Object getLvlout2l(Object item){
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    if(slLvlOut2L == 100000) slLvlOut2L = stat;                    
                    if((slLvlOut2L_Sent) && (slLvlOut2L == stat)) slLvlOut2L_Sent = false;             
                    if((!slLvlOut2L_Sent) && (slLvlOut2L != stat)){
                        slLvlOut2L = stat;
                        if(lockOnOut34){
                            diff3O = slLvlOut2L - slLvlOut2R;
                        }
                    }                      
                      
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;
        }
        
        /**
         * Under output lock 2, setOutput34(3) writes both output 2 levels.
         */
        private void setLvlout2l(String type, Object val, Object item){
                pItem pi = (pItem)item;
                
                int tmp = ((Integer)val).intValue();
                if(type.compareTo("SET") == 0){
                    slLvlOut2L = tmp;
                }else{
                    if(tmp > 12) tmp = 12;
                    if(type.equalsIgnoreCase("dec")) slLvlOut2L -= tmp; else  slLvlOut2L += tmp;
                    if(slLvlOut2L > 216) slLvlOut2L = 216;
                    if(slLvlOut2L < 0) slLvlOut2L = 0;                    
                }
                
                if(!lockOnOut34){
                    slLvlOut2L_Sent = true;
                    doSet(pi.key,"SET", pi.page, pi.min, pi.max, slLvlOut2L, pi.lsb, pi.msb, pi.wb);                    
                }else setOutput34(3);
        }
        
        private Object getLvlout2rInfo(Object item){
                MTParameter ret = null;
                MTSliderInfo range = new MTSliderInfo("Output 2 Level Right", -96.0, 12.0, 0.5, 5, 0.0, "dB");
                ret = new MTParameter(range, 21, true,1);
                return ret;
        }
        
        /**
         * Same rule as getLvlout2l, for the right channel.
         */
        private Object getLvlout2r(Object item){
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    if(slLvlOut2R == 100000) slLvlOut2R = stat;                    
                    if((slLvlOut2R_Sent) && (slLvlOut2R == stat)) slLvlOut2R_Sent = false;             
                    if((!slLvlOut2R_Sent) && (slLvlOut2R != stat)){
                        slLvlOut2R = stat;
                        if(lockOnOut34){
                            diff3O = slLvlOut2L - slLvlOut2R;
                        }
                    }  
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;
        }
        
        /**
         * Under output lock 2, setOutput34(4) moves the left output level to follow.
         */
        private void setLvlout2r(String type, Object val, Object item){
                pItem pi = (pItem)item;
                
                int tmp = ((Integer)val).intValue();
                if(type.compareTo("SET") == 0){
                    slLvlOut2R = tmp;
                }else{
                    if(tmp > 12) tmp = 12;
                    if(type.equalsIgnoreCase("dec")) slLvlOut2R -= tmp; else  slLvlOut2R += tmp;
                    if(slLvlOut2R > 216) slLvlOut2R = 216;
                    if(slLvlOut2R < 0) slLvlOut2R = 0;                    
                }
               
                if(!lockOnOut34){
                    slLvlOut2R_Sent = true;
                    doSet(pi.key,"SET", pi.page, pi.min, pi.max, slLvlOut2R, pi.lsb, pi.msb, pi.wb);                    
                }else setOutput34(4);
        }
        
        private Object getLvllInfo(Object item){
                MTParameter ret = null;
                MTSliderInfo range = new MTSliderInfo("Monitoring Level Left", -96.0, 12.0, 0.5, 5, 0.0, "dB");
                ret = new MTParameter(range, 21, true,1);
                return ret;
        }
        
        /**
         * Monitoring left reading with its own sent flag. Under the monitoring lock, a device
         * value that is taken in recomputes diffMonit.
         */
        private Object getLvll(Object item){
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    if(slLvlMonitoring1 == 100000) slLvlMonitoring1 = stat;                    
                    if((monitor1_Sent) && (slLvlMonitoring1 == stat)) monitor1_Sent = false;             
                    if((!monitor1_Sent) && (slLvlMonitoring1 != stat)){
                        slLvlMonitoring1 = stat;
                        if(lockMonitoring){
                            diffMonit = slLvlMonitoring1 - slLvlMonitoring2;
                        }
                    }                      
                      
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;
        }
        
        /**
         * Steps and clamps like the channel levels. Under the monitoring lock, setMonitoring12(1)
         * moves the right level and writes both in one value.
         */
        private void setLvll(String type, Object val, Object item){
                pItem pi = (pItem)item;
                
                int tmp = ((Integer)val).intValue();
                if(type.compareTo("SET") == 0){
                    slLvlMonitoring1 = tmp;
                }else{
                    if(tmp > 12) tmp = 12;
                    if(type.equalsIgnoreCase("dec")) slLvlMonitoring1 -= tmp; else  slLvlMonitoring1 += tmp;
                    if(slLvlMonitoring1 > 216) slLvlMonitoring1 = 216;
                    if(slLvlMonitoring1 < 0) slLvlMonitoring1 = 0;
                }
                
                if(!lockMonitoring){
                    monitor1_Sent = true;
                    doSet(pi.key,"SET", pi.page, pi.min, pi.max, slLvlMonitoring1, pi.lsb, pi.msb, pi.wb);                    
                }else setMonitoring12(1);
        }
        
        private Object getLvlrInfo(Object item){
                MTParameter ret = null;
                MTSliderInfo range = new MTSliderInfo("Monitoring Level Right", -96.0, 12.0, 0.5, 5, 0.0, "dB");
                ret = new MTParameter(range, 21, true,1);
                return ret;
        }
        
        private Object getLvlr(Object item){
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    if(slLvlMonitoring2 == 100000) slLvlMonitoring2 = stat;                    
                    if((monitor2_Sent) && (slLvlMonitoring2 == stat)) monitor2_Sent = false;             
                    if((!monitor2_Sent) && (slLvlMonitoring2 != stat)){
                        slLvlMonitoring2 = stat;
                        if(lockMonitoring){
                            diffMonit = slLvlMonitoring1 - slLvlMonitoring2;
                        }
                    }  
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;
        }
    
    
	/**
	 * Right monitoring level. Under the monitoring lock, setMonitoring12(2) sets left to right
	 * plus diffMonit.
	 */
	private void setLvlr(String type, Object val, Object item) {
		pItem pi = (pItem)item;
		int tmp = ((Integer)val).intValue();
		
		if (type.compareTo("SET") == 0) slLvlMonitoring2 = tmp;
		else {
			// a single step never exceeds 12
			if (tmp > 12) tmp = 12;
			if (type.equalsIgnoreCase("dec")) slLvlMonitoring2 -= tmp;
			else slLvlMonitoring2 += tmp;
			if (slLvlMonitoring2 > 216) slLvlMonitoring2 = 216;
			if (slLvlMonitoring2 < 0) slLvlMonitoring2 = 0;
		}

		if (lockMonitoring == true) setMonitoring12(2);
		else {
			monitor2_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvlMonitoring2, pi.lsb, pi.msb, pi.wb);
		}
	}
	
	/**
	 * Example: with diffMonit 6 and right set to 214 under lock, left becomes 220, clamped to 216,
	 * and diffMonit becomes 2. The write covers page 3 bits 30..45, the spans of aLvlOutL and
	 * aLvlOutR.
	 */
	private void setMonitoring12(int source) {
		// source tells which monitoring level was changed; the other one follows it
		switch (source) {
			case 1:
				slLvlMonitoring2 = slLvlMonitoring1 - diffMonit;
				if (slLvlMonitoring2 > 216) slLvlMonitoring2 = 216;
				if (slLvlMonitoring2 < 0) slLvlMonitoring2 = 0;
				break;
			case 2:
				slLvlMonitoring1 = slLvlMonitoring2 + diffMonit;
				if (slLvlMonitoring1 > 216) slLvlMonitoring1 = 216;
				if (slLvlMonitoring1 < 0) slLvlMonitoring1 = 0;
				break;
			default:
				break;
		}
		diffMonit = slLvlMonitoring1 - slLvlMonitoring2;
		monitor1_Sent = true;
		monitor2_Sent = true;
		// both levels go in one value: level 1 in the low byte, level 2 in the high byte
		doSet("LEVELSMonit", "SET", 3, 0, 65535, slLvlMonitoring1 | (slLvlMonitoring2 << 8), 30, 45, new int[] {23});
	}
	
	/**
	 * Reports the lock flag as 0 or 1; nothing is read from the device.
	 */
	private Object getLock12 (Object item) {
		MTParameter ret = null;
		Integer tmp;
		
		if (lockOn12 == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		
		ret = new MTParameter(tmp, 1, true, 2);
		return (ret);
	}

	/**
	 * SET toggles only when the requested 0 or 1 differs from the flag, so a SET of 2 changes
	 * nothing. inc turns the lock on, and dec or any other type turns it off. A change clears
	 * ServiceStateTable, publishes aLockIn1 alone and notifies. Whenever the lock is on
	 * afterwards, diff1 is recaptured from the current levels, so turning it on freezes the
	 * present left-right offset.
	 */
	private void setLock12(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (lockOn12 == false)) updateClient = true;
			else if  ((tmp == 0) && (lockOn12 == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (lockOn12 == false) updateClient = true;
		} 
		else { 
				if (lockOn12 == true) updateClient = true;
		} 

		if (updateClient == true) {
			lockOn12 = (lockOn12 == true) ? false : true;;

			ServiceStateTable.clear();
//		 now indicate the parameter which has changed.

			ServiceStateTable.put("aLockIn1", getLock12(null));
			this.notifyProxyListeners();
		}
		if (lockOn12 == true) diff1 = slLvl1L - slLvl1R;
	}
	
	private Object getLock34 (Object item) {
		MTParameter ret = null;
		Integer tmp;
		
		if (lockOn34 == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		
		ret = new MTParameter(tmp, 1, true, 2);
		return (ret);
	}

	/**
	 * Same rules as setLock12 for input 2, recapturing diff3.
	 */
	private void setLock34(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (lockOn34 == false)) updateClient = true;
			else if  ((tmp == 0) && (lockOn34 == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (lockOn34 == false) updateClient = true;
		} 
		else { 
				if (lockOn34 == true) updateClient = true;
		} 

		if (updateClient == true) {
			lockOn34 = (lockOn34 == true) ? false : true;;

			ServiceStateTable.clear();
//		 now indicate the parameter which has changed.

			ServiceStateTable.put("aLockIn2", getLock34(null));
			this.notifyProxyListeners();
		}
		if (lockOn34 == true) diff3 = slLvl2L - slLvl2R;
	}
	
	
	/**
	 * Besides returning the pair flag, it recomputes mute1234 from both pairs and publishes
	 * aMuteOutAll, so any read of a pair keeps the all-mute value current.
	 */
	private Object getMute12(Object item) {
		MTParameter ret = null;
		Integer tmp;
		if (mute12 == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		mute1234 = mute12 && mute34;
		ServiceStateTable.put("aMuteOutAll", getMute1234(null));
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	
	/**
	 * Same side effect on mute1234 and aMuteOutAll as getMute12.
	 */
	private Object getMute34(Object item) {
		MTParameter ret = null;
		Integer tmp;
		if (mute34 == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		mute1234 = mute12 && mute34;
		ServiceStateTable.put("aMuteOutAll", getMute1234(null));
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	
	private Object getMute1234(Object item) {
		MTParameter ret = null;
		Integer tmp;
		if (mute1234 == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	
	/**
	 * Same toggle rules as setLock12. On a change, clients are notified first, then both output 1
	 * mute bits (page 1 bits 36..37) are written at once: 3 sets both and 0 clears both.
	 */
	private void setMute12(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (mute12 == false)) updateClient = true;
			else if  ((tmp == 0) && (mute12 == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (mute12 == false) updateClient = true;
		} 
		else { 
				if (mute12 == true) updateClient = true;
		} 

		if (updateClient == true) {
			mute12 = (mute12 == true) ? false : true;;

			ServiceStateTable.clear();
//		 now indicate the parameter which has changed.

			ServiceStateTable.put("aMuteOut1", getMute12(null));
			this.notifyProxyListeners();
			doSet("MUTE12", "SET", 1, 0, 3, (mute12 == true)?3:0, 36, 37, new int[] {18});
	
		}
	}
	
	/**
	 * Same as setMute12 for output 2, writing page 2 bits 36..37.
	 */
	private void setMute34(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (mute34 == false)) updateClient = true;
			else if  ((tmp == 0) && (mute34 == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (mute34 == false) updateClient = true;
		} 
		else { 
				if (mute34 == true) updateClient = true;
		} 

		if (updateClient == true) {
			mute34 = (mute34 == true) ? false : true;;

			ServiceStateTable.clear();
//		 now indicate the parameter which has changed.

			ServiceStateTable.put("aMuteOut2", getMute34(null));
	      	this.notifyProxyListeners();
			doSet("MUTE34", "SET", 2, 0, 3, (mute34 == true)?3:0, 36, 37, new int[] {18});
	
		}
	}
	
	/**
	 * Same toggle rules, applied to mute1234. A change forces both pairs to the new state,
	 * publishes all three flags and writes page 1 then page 2.
	 */
	private void setMute1234(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (mute1234 == false)) updateClient = true;
			else if  ((tmp == 0) && (mute1234 == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (mute1234 == false) updateClient = true;
		} 
		else { 
				if (mute1234 == true) updateClient = true;
		} 

		if (updateClient == true) {
			mute1234 = (mute1234 == true) ? false : true;;

			ServiceStateTable.clear();
//		 now indicate the parameter which has changed.
			mute12 = mute1234;
			mute34 = mute1234;
			ServiceStateTable.put("aMuteOut1", getMute12(null));
			ServiceStateTable.put("aMuteOut2", getMute34(null));
			ServiceStateTable.put("aMuteOutAll", getMute1234(null));
	      	this.notifyProxyListeners();
	
			doSet("MUTE12", "SET", 1, 0, 3, (mute12 == true)?3:0, 36, 37, new int[] {18});
			doSet("MUTE34", "SET", 2, 0, 3, (mute34 == true)?3:0, 36, 37, new int[] {18});
		}
	}
	
	private Object getLockOut12 (Object item) {
		MTParameter ret = null;
		Integer tmp;
		
		if (lockOnOut12 == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		
		ret = new MTParameter(tmp, 1, true, 2);
		return (ret);
	}

	/**
	 * Output pair lock with the same toggle rules; diff1O is recaptured whenever the lock is on.
	 */
	private void setLockOut12(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (lockOnOut12 == false)) updateClient = true;
			else if  ((tmp == 0) && (lockOnOut12 == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (lockOnOut12 == false) updateClient = true;
		} 
		else { 
				if (lockOnOut12 == true) updateClient = true;
		} 

		if (updateClient == true) {
			lockOnOut12 = (lockOnOut12 == true) ? false : true;;

			ServiceStateTable.clear();
//		 now indicate the parameter which has changed.

			ServiceStateTable.put("aLockOut1", getLockOut12(null));
			this.notifyProxyListeners();
		}
	     if (lockOnOut12 == true) this.diff1O = this.slLvlOut1L - this.slLvlOut1R;
	}
	
	private Object getLockOut34 (Object item) {
		MTParameter ret = null;
		Integer tmp;
		
		if (lockOnOut34 == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		
		ret = new MTParameter(tmp, 1, true, 2);
		return (ret);
	}

	/**
	 * Same as setLockOut12 for output 2, recapturing diff3O.
	 */
	private void setLockOut34(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (lockOnOut34 == false)) updateClient = true;
			else if  ((tmp == 0) && (lockOnOut34 == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (lockOnOut34 == false) updateClient = true;
		} 
		else { 
				if (lockOnOut34 == true) updateClient = true;
		} 

		if (updateClient == true) {
			lockOnOut34 = (lockOnOut34 == true) ? false : true;;

			ServiceStateTable.clear();
//		 now indicate the parameter which has changed.

			ServiceStateTable.put("aLockOut2", getLockOut34(null));
			this.notifyProxyListeners();
		}
	     if (lockOnOut34 == true) this.diff3O = this.slLvlOut2L - this.slLvlOut2R;
	}
	
	private Object getLockMonitoring(Object item) {
		MTParameter ret = null;
		Integer tmp;
		if (lockMonitoring == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}

	/**
	 * Same toggle rules; diffMonit is recaptured whenever the lock is on.
	 */
	private void setLockMonitoring(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (lockMonitoring == false)) updateClient = true;
			else if  ((tmp == 0) && (lockMonitoring == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (lockMonitoring == false) updateClient = true;
		} 
		else { 
				if (lockMonitoring == true) updateClient = true;
		} 

		if (updateClient == true) {
			lockMonitoring = (lockMonitoring == true) ? false : true;;

			ServiceStateTable.clear();
			//		 now indicate the parameter which has changed.

			ServiceStateTable.put("aMonitLockOut", getLockMonitoring(null));
			this.notifyProxyListeners();
		}
	     if (lockMonitoring == true) this.diffMonit = this.slLvlMonitoring1 - this.slLvlMonitoring2;
	}
	
	private Object getMuteMonitoring(Object item) {
		MTParameter ret = null;
		Integer tmp;
		if (muteMonitoring == false) tmp = new Integer(0x00);
		else tmp = new Integer(0x01);
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}

	/**
	 * Same toggle rules. After notifying, it writes both monitoring mute bits, page 3 bits 28..29:
	 * 3 for on, 0 for off.
	 */
	private void setMuteMonitoring(String type, Object val, Object item) {
		boolean updateClient = false;
		
		if (type.equalsIgnoreCase ("SET")) {
			int tmp = ((Integer)val).intValue();
			if ((tmp == 1) && (muteMonitoring == false)) updateClient = true;
			else if  ((tmp == 0) && (muteMonitoring == true)) updateClient = true;
		} 
		else if (type.equalsIgnoreCase("inc")) {
			if (muteMonitoring == false) updateClient = true;
		} 
		else { 
				if (muteMonitoring == true) updateClient = true;
		} 

		if (updateClient == true) {
			muteMonitoring = (muteMonitoring == true) ? false : true;;

			ServiceStateTable.clear();
			//		 now indicate the parameter which has changed.

			ServiceStateTable.put("aMonitMuteOut", getMuteMonitoring(null));
			this.notifyProxyListeners();
			doSet("MUTEMonit", "SET", 3, 0, 3, (muteMonitoring == true)?3:0, 28, 29, new int[] {23});
	
		}

	}
	
	/**
	 * For a 3-bit field the result is 0 to 4, one for each entry of the external reference list:
	 * raw 5 gives 2 and raw 7 gives 4.
	 */
	private Object getRefStatus(Object item) {
		MTParameter ret = null;
	    pItem pi = (pItem)item;
	    try {
			int x;
			int r = 0;
			x = doGet (pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// raw values below 4 all map to 0, the others are shifted down by 3
			if (x < 0x04) r = 0;
			else r = x - 3;
			ret = new MTParameter(new Integer(r), 1, true, 2);
	    } catch (ParameterException ex) {
	    	ex.printStackTrace();
	    }
	    return (ret);
	}
	
	private Object getOSR(Object item) {
		return getVal (item, 0, 2);
	}
	/**
	 * Clamps the 2-bit mix field to 0..2, so a raw 3 shows as the last entry.
	 */
	private Object getMix(Object item) {
		return getVal (item, 0, 2);
	}
	/**
	 * Clamps the 3-bit selector to 0..5, the six entries of getMonSelChoice.
	 */
	private Object getMonitoringSelector(Object item) {
		return getVal (item, 0, 5);
	}
	
	/**
	 * Reads the field and clamps it into [min, max]. It returns null after a failed read.
	 */
	private Object getVal(Object item, int min, int max) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int x;
			x = doGet (pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (x > max) x = max;
			else {
				if (x < min) x = min;
			}
			ret = new MTParameter(new Integer(x), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Bit 73, the avRefOrigin field, picks the source. When it is 0, the external type field at
	 * bits 33..35 is decoded: raw values below 4 give 2 and others drop by one, so raw 5 gives 4.
	 * When it is 1, the entry's own field, bit 32, gives 0 or 1. The result indexes
	 * avRefStatus_INFO.
	 */
	private Object getDBRefStatus(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		int x = 0;
	    try {
			if (DataParser.getValueFromBitStream(pageBuf[0], 73, 1) == 0) {
				x = DataParser.getValueFromBitStream(pageBuf[0], 33, 3);
				if (x < 0x04) x = 2;
				else x--;
			}
			else {
				x = doGet (pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			}
			ret = new MTParameter(new Integer(x), 1, true, 2);
	    } catch (ParameterException ex) {
	    	ex.printStackTrace();
	    }
	    return (ret);
	}

	/**
	 * The first matching rule wins: monitoring off (bit 24) gives 0, monitoring alarm off (bit 46)
	 * gives 1, both overload bits (18 and 19) give 4, left only gives 2, right only gives 3, and
	 * otherwise 5. It reads only pageBuf, so a null item is fine.
	 */
	private Object processDBMonitoring(Object item) {

		int ovl1 = DataParser.getValueFromBitStream(pageBuf[3], 18, 1);
		int ovl2 = DataParser.getValueFromBitStream(pageBuf[3], 19, 1);
		int fMon = DataParser.getValueFromBitStream(pageBuf[3], 24, 1);
		int aMon = DataParser.getValueFromBitStream(pageBuf[3], 46, 1);
		int v = 0;

		if (fMon == 0) v = 0x00;
		else if (aMon == 0) v = 0x01;
		else if ( (ovl1 == 1) && (ovl2 == 1)) v = 0x04;
		else if (ovl1 == 1) v = 0x02;
		else if (ovl2 == 1) v = 0x03;
		else v = 0x05;

		return new MTParameter(new Integer(v), 1, true, 1);
	}

	private Object getInput1Status(Object item) {
		// 9 when the channel is disabled, otherwise a code for the signal and overload bits
		int v = 0x00;

		// Enable is page 1 bit 19, no signal is page 0 bits 28 and 29, and overload is bits 20 and
		// 21. A side with no signal hides its own overload bit, so left silent and overloaded with
		// right fine gives 1, not 4. Left overloaded with right silent gives 8.
		int chanEnabled = DataParser.getValueFromBitStream(pageBuf[1], 19, 1);
		if (0 == chanEnabled) v = 0x09;
		else {
			int noSig1 = DataParser.getValueFromBitStream(pageBuf[0], 28, 1);
			int noSig2 = DataParser.getValueFromBitStream(pageBuf[0], 29, 1);
			int po1 = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
			int po2 = DataParser.getValueFromBitStream(pageBuf[0], 21, 1);

			if (noSig1 == 1) {
				if (noSig2 == 1) v = 3;
				else {
					if (po2 == 1) v = 7;
					else v = 1;
				}
			} else {
				if (noSig2 == 1) {
					if (po1 == 1) v = 8;
					else v = 2;
				} else {
					if ((po1 == 1) && (po2 == 1)) v = 6;
					else {
						if (po1 == 1) v = 4;
						else {
							if (po2 == 1) v = 5;
						}
					}
				}
			}
		}
		return new MTParameter(new Integer(v), 1, true, 1);
	}

	private Object getInput2Status(Object item) {
		// 9 when the channel is disabled, otherwise a code for the signal and overload bits
		int v = 0x00;

		// Same decoding, from page 2 bit 19 and page 0 bits 30, 31, 22 and 23.
		int chanEnabled = DataParser.getValueFromBitStream(pageBuf[2], 19, 1);
		if (0 == chanEnabled) v = 0x09;
		else {
			int noSig1 = DataParser.getValueFromBitStream(pageBuf[0], 30, 1);
			int noSig2 = DataParser.getValueFromBitStream(pageBuf[0], 31, 1);
			int po1 = DataParser.getValueFromBitStream(pageBuf[0], 22, 1);
			int po2 = DataParser.getValueFromBitStream(pageBuf[0], 23, 1);

			if (noSig1 == 1) {
				if (noSig2 == 1) v = 3;
				else {
					if (po2 == 1) v = 7;
					else v = 1;
				}
			} else {
				if (noSig2 == 1) {
					if (po1 == 1) v = 8;
					else v = 2;
				} else {
					if ((po1 == 1) && (po2 == 1)) v = 6;
					else {
						if (po1 == 1) v = 4;
						else {
							if (po2 == 1) v = 5;
						}
					}
				}
			}
		}
		return new MTParameter(new Integer(v), 1, true, 1);
	}
	
	/**
	 * The item's page slot holds the channel 0 to 3 (1L, 1R, 2L, 2R) and is used as an offset into
	 * overload bits 20..23 and no-signal bits 28..31. Overload wins over no signal: 2, then 1,
	 * else 0. A null item throws NullPointerException.
	 */
	private Object getInStatus(Object item) {
	    pItem pi = (pItem)item;
	    int peakOv = DataParser.getValueFromBitStream(pageBuf[0], 20 + pi.page, 1);

	    if (peakOv == 1) return new MTParameter(new Integer(2), 1, true, 1);
	    int nsignl = DataParser.getValueFromBitStream(pageBuf[0], 28 + pi.page, 1);
	    if (nsignl == 1) return new MTParameter(new Integer(1), 1, true, 1);
		return new MTParameter(new Integer(0), 1, true, 1);
	}
	/**
	 * Page 0 bit 76 takes priority and gives mode 2; otherwise page 2 bit 21 gives 1, and neither
	 * gives 0. The result is also stored in currenttrackingmode, the starting point for
	 * setDelayTrackingAES2's steps.
	 */
	private Object getDelayTrackingAES2( Object item )
  { 
    if(DataParser.getValueFromBitStream(pageBuf[0], 76, 1 ) == 1)
	{

		currenttrackingmode=2;

	}
    else if(DataParser.getValueFromBitStream(pageBuf[2], 21, 1 ) == 1)
	{

		currenttrackingmode=1;
	}
	else
	{

		currenttrackingmode=0;
	}
	return  new MTParameter( new Integer( currenttrackingmode ), 1, true, 2);
  }

  /**
   * SET clamps to 0..2. inc and dec step by one and return without writing at the ends. Any other
   * type keeps the current mode and still writes it. Mode 2 writes 1 to page 0 bit 76 and 0 to
   * page 2 bit 21, mode 1 does the reverse, and mode 0 clears both.
   */
  private void setDelayTrackingAES2( String type, Object val, Object item )
  {
		int track=-1;
		int follow=-1;
  	if (type.compareTo("SET") == 0)
	{
  		currenttrackingmode=((Integer)val).intValue();
  		if(currenttrackingmode > 2)
  		{
  			currenttrackingmode = 2;
  		}
  		else if(currenttrackingmode < 0)
  		{
  			currenttrackingmode=0;
  		}
  	}
  	else if(type.equalsIgnoreCase("inc"))
	{
  		if(currenttrackingmode == 2)
  		{
  			return;
  		}
  		currenttrackingmode++;
  	}
	else if(type.equalsIgnoreCase("dec"))
	{
  		if(currenttrackingmode == 0)
  		{
  			return;
  		}
  		currenttrackingmode--;
  	}
  	
	if(currenttrackingmode == 2)
	{
		track=1;
		follow=0;
	}
	else if(currenttrackingmode == 1)
	{
		track=0;
		follow=1;
	}
	else
	{
		track=0;
		follow=0;
	}
	// On dec the page 2 bit is written first; otherwise the page 0 bit is. On a step between modes
	// 1 and 2 in either direction, the bits between the two writes are therefore both 1, which
	// getDelayTrackingAES2 decodes as mode 2, not 0.
	if(type.equalsIgnoreCase("dec"))
	{
		doSet("FOLLOW", "SET", 2, 0, 1, follow, 21, 21, new int[] { 18});	
		doSet("TRACK", "SET", 0, 0, 1, track, 76, 76, new int[] { 67});
	}
	else
	{
		doSet("TRACK", "SET", 0, 0, 1, track, 76, 76, new int[] { 67});	
		doSet("FOLLOW", "SET", 2, 0, 1, follow, 21, 21, new int[] { 18});

	}
}
	
  /**
   * Example: enable 1 with selector 2 gives 3, the fourth entry of the RCP monitor list.
   */
  private Object getRCPSelMon( Object item )
  {
	if(DataParser.getValueFromBitStream(pageBuf[3], 24, 1 ) == 1)
	{
		currentmonitsel=DataParser.getValueFromBitStream(pageBuf[3], 25, 3) + 1;
  	}
  	else
  	{
  		currentmonitsel=0;
  	}
   	return  new MTParameter( new Integer( currentmonitsel ), 1, true, 2);
  }
	
  /**
   * SET clamps to 0..6, and inc and dec stop at the ends. The value 0 disables monitoring and
   * writes selector 0; any other value enables it and writes value - 1 to bits 25..27, so 3 writes
   * enable 1 and selector 2. Nothing is published here; notificationFromTheModule republishes
   * dRCP_SelMon when page 3 reports the new bits.
   */
  private void setRCPSelMon( String type, Object val, Object item )
  {
  	int enable=-1;
  	int select=-1;
  	
  	if (type.compareTo("SET") == 0)
	{

  		currentmonitsel=((Integer)val).intValue();
  		if(currentmonitsel > 6)
  		{
  			currentmonitsel = 6;
  		}
  		else if(currentmonitsel < 0)
  		{
  			currentmonitsel=0;
  		}
  	}
  	else if(type.equalsIgnoreCase("inc"))
	{
  		if(currentmonitsel == 6)
  		{
  			return;
  		}
  		currentmonitsel++;
  	}
	else if(type.equalsIgnoreCase("dec"))
	{
  		if(currentmonitsel == 0)
  		{
  			return;
  		}
  		currentmonitsel--;
  	}
  	
	if(currentmonitsel == 0)
	{
		enable=0;
		select=0;
	}
	else
	{
		enable=1;
		select=currentmonitsel -1;
	}
	
	doSet("ENABLE", "SET", 3, 0, 1, enable, 24, 24, new int[] { 23});	
	doSet("SELECT", "SET", 3, 0, 5, select, 25, 27, new int[] { 23});
  }

  /**
   * Left and right mute bits 28 and 29 map to 0 for none, 1 for left, 2 for right and 3 for both,
   * the order of the RCP monitor mute list.
   */
  private Object getRCPMuteMon( Object item )
  {
	  int muteleft = DataParser.getValueFromBitStream(pageBuf[3], 28, 1 );
	  int muteright = DataParser.getValueFromBitStream(pageBuf[3], 29, 1 );
	  	
	  if (muteleft == 1 && muteright == 1)
	  {
		  currentmonitmute = 3;
	  }
	  else if (muteright == 1)
	  {
		  currentmonitmute = 2;
	  }
	  else if (muteleft == 1)
	  {
		  currentmonitmute = 1;
	  }
	  else
	  {
		  currentmonitmute = 0;
	  }
  	  
   	  return  new MTParameter( new Integer( currentmonitmute ), 1, true, 2);
  }
	
  /**
   * Inverse of getRCPMuteMon after clamping or stepping within 0..3. Both bits are written on
   * every call, even when nothing changed.
   */
  private void setRCPMuteMon( String type, Object val, Object item )
  {
  	int muteleft=-1;
  	int muteright=-1;
  	
  	if (type.compareTo("SET") == 0)
	{
  		currentmonitmute=((Integer)val).intValue();
  		if(currentmonitmute > 3)
  		{
  			currentmonitmute = 3;
  		}
  		else if(currentmonitmute < 0)
  		{
  			currentmonitmute=0;
  		}
  	}
  	else if(type.equalsIgnoreCase("inc"))
	{
  		if(currentmonitmute == 3)
  		{
  			return;
  		}
  		currentmonitmute++;
  	}
	else if(type.equalsIgnoreCase("dec"))
	{
  		if(currentmonitmute == 0)
  		{
  			return;
  		}
  		currentmonitmute--;
  	}
  	
	if(currentmonitmute == 0)
	{
		muteleft=0;
		muteright=0;
	}
	else if(currentmonitmute == 1)
	{
		muteleft=1;
		muteright=0;
	}
	else if(currentmonitmute == 2)
	{
		muteleft=0;
		muteright=1;
	}	
	else if(currentmonitmute == 3)
	{
		muteleft=1;
		muteright=1;
	}
	
	 doSet("MUTELEFT", "SET", 3, 0, 1, muteleft, 28, 28, new int[] { 23});
     doSet("MUTERIGHT", "SET", 3, 0, 1, muteright, 29, 29, new int[] { 23});
  }
	
  private Object getUserParamTone( Object item )
  {
	  return new MTParameter( new Integer( rcpparamtone ), 1, true, 2);
  }
  
  /**
   * inc and dec stop at 0 and 3, and a SET outside 0..3 returns with nothing published; any other
   * type keeps the value but still republishes. The mode value, its labels and the take descriptor
   * all depend on rcpparamtone, so they are republished with it.
   */
  private void setUserParamTone( String type, Object val, Object item )
  {
  	if(type.equalsIgnoreCase("inc"))
	{
		if(rcpparamtone==3)
		{
			return;
		}
		rcpparamtone++;
  	}
	else if(type.equalsIgnoreCase("dec"))
	{
		if(rcpparamtone==0)
		{
			return;
		}
		rcpparamtone--;
  	}
	else if(type.equalsIgnoreCase("SET"))
	{
  		int t=((Integer)val).intValue();
		if(t < 0 || t > 3)
		{
			return;
		}
		rcpparamtone=t;
  	}
  	
  	ServiceStateTable.put( "dRCPUserParamTone", getUserParamTone( null ) );
	ServiceStateTable.put( "dRCPUserModeTone", getUserModeTone( null ) );
	ServiceStateTable.put( "dRCPUserModeTone_INFO", getUserModeToneChoice( null ) );
	ServiceStateTable.put( "dUserTake_INFO", getUserTakeChoice( null ) );
  	
  	notifyProxyListeners();
  }

  /**
   * For a tone selection, the value is read from the test bit of page 1 (tone 1) or page 2 (tone
   * 2) and cached. For a preset selection, the cached rcpmodetone set by setUserModeTone is
   * returned.
   */
  private Object getUserModeTone( Object item )
  {
	if(rcpparamtone==2)
	{
 		rcpmodetone=DataParser.getValueFromBitStream(pageBuf[1], 20, 1);
	}
	else if (rcpparamtone==3)
	{
 		rcpmodetone=DataParser.getValueFromBitStream(pageBuf[2], 20, 1);
	}

	return  new MTParameter( new Integer( rcpmodetone ), 1, true, 2);
  }
    
  /**
   * Steps or sets rcpmodetone within 0..1 and publishes it before any write. Only tone selections
   * (rcpparamtone 2 or 3) write a test bit; for preset selections the mode is only remembered, for
   * setUserTake.
   */
  private void setUserModeTone( String type, Object val, Object item )
  {
     if(type.equalsIgnoreCase("inc"))
	{
		if(rcpmodetone==1)
		{
			return;
		}
		rcpmodetone++;
  	}
	else if(type.equalsIgnoreCase("dec"))
	{
		if(rcpmodetone==0)
		{
			return;
		}
		rcpmodetone--;
  	}
	else if(type.equalsIgnoreCase("SET"))
	{

		int t=((Integer)val).intValue();
		if(t < 0 || t > 1)
		{
			return;
		}
		rcpmodetone=t;
  	}
    ServiceStateTable.put( "dRCPUserModeTone", getUserModeTone( null ) );
    notifyProxyListeners();

  	if( rcpparamtone == 2 && rcpmodetone == 1)
  	{
  		doSet("TONE1", "SET", 1, 0, 1, 0, 20, 20, new int[] { 18});
  	}  	
  	else if( rcpparamtone == 2)
  	{
  		doSet("TONE1", "SET", 1, 0, 1, 1, 20, 20, new int[] { 18});
  	}  	
  	else if( rcpparamtone == 3 && rcpmodetone == 1)
  	{
  		doSet("TONE2", "SET", 2, 0, 1, 0, 20, 20, new int[] { 18});
  	}  	
  	else if( rcpparamtone == 3)
  	{
  		doSet("TONE2", "SET", 2, 0, 1, 1, 20, 20, new int[] { 18});
  	} 	
  }
   
  private Object getUserTake( Object item )
  {
     return  new MTParameter( new Integer( rcptake ), 1, true, 2);
  }
    
  /**
   * lasttaketime is updated before the type checks, so even a refused dec restarts the window. An
   * accepted take shows 1, writes a code to page 0 bits 77..79 and shows 0 again after the wait.
   * The code is 2 or 4 to load preset 1 or 2, and 3 or 5 to save it; with a tone selection it
   * stays 0.
   */
  private void setUserTake( String type, Object val, Object item )
  {
	// ignore a take requested within 2 seconds of the previous one
	long currenttime= System.currentTimeMillis(); 
	if((currenttime - lasttaketime) <= 2000)
	{
		return;
	}
	lasttaketime =currenttime;	
	
    if(type.equalsIgnoreCase("inc" ))
	{
		if(rcptake==1)
		{
			return;
		}
  	}
	else if(type.equalsIgnoreCase("dec" ))
	{
		return;
  	}
	else if(type.equalsIgnoreCase("SET"))
	{

		// Only 1 (YES) starts a take; 0 (NO) is not a take.
		int t=((Integer)val).intValue();
		if(t != 1)
		{
			return;
		}
  	}
	rcptake=1;
    ServiceStateTable.put( "dUserTake", getUserTake( null ) );
    notifyProxyListeners();
	
	int set=0;
	if((rcpmodetone==0)&&(rcpparamtone==0))
	{
		set=2;		//LOAD TO PATH 1
	}
  	else if((rcpmodetone==0)&&(rcpparamtone==1))
  	{
  		set=4;		//LOAD TO PATH 2
  	}
  	else if((rcpmodetone==1)&&(rcpparamtone==0))
  	{
  		set=3;		//SAVE TO PATH 1
  	}
  	else if((rcpmodetone==1)&&(rcpparamtone==1))
  	{
  		set=5;		//SAVE TO PATH 2
  	}
	doSet("MODE&USER", "SET", 0, 0, 7, set, 77, 79, new int[] { 67});
	
	try
	{	
		// The wait is timed at one second, and this class never calls notify on sync, so the
		// calling thread normally stays blocked for the full second. Any exception, including an
		// interrupt, is ignored.
		synchronized(sync)
	  	{
	  		sync.wait(1000);
	  	}
	}
	catch(Exception e){}

	rcptake=0;
    ServiceStateTable.put( "dUserTake", getUserTake( null ) );
    notifyProxyListeners();
  }
    
  private Object getUserParam( Object item )
  {
     return  new MTParameter( new Integer( rcpparam ), 1, true, 2);
  }
    
  /**
   * rcpparam stays within 0..1 and picks the preset slot that setSave_V and setLoad_V use.
   */
  private void setUserParam( String type, Object val, Object item )
  {
     if(type.equalsIgnoreCase("inc"))
	{
		if(rcpparam==1)
		{
			return;
		}
		rcpparam++;
  	}
	else if(type.equalsIgnoreCase("dec"))
	{
		if(rcpparam==0)
		{
			return;
		}
		rcpparam--;
  	}
	else if(type.equalsIgnoreCase("SET"))
	{

		int t=((Integer)val).intValue();
		if(t < 0 || t > 1)
		{
			return;
		}
		rcpparam=t;
  	}

    ServiceStateTable.put( "dUserParam", getUserParam( null ) );
    notifyProxyListeners();
  }
 
	private Object getSave_V( Object item )
	{
		return new MTParameter( new Integer( v_saveuser ), 1, true, 2 );
	}
  
	/**
	 * Acts on every call. It shows 1, writes 3 (rcpparam 0) or 5 (rcpparam 1) to page 0 bits
	 * 77..79, waits up to one second on sync, then shows 0. No page-0 entry covers bits 77..79, so
	 * notificationFromTheModule never compares them.
	 */
	private void setSave_V( String type, Object val, Object item )
	{
		int set=0;
		
		v_saveuser = 1;
		ServiceStateTable.put( "dSaveConfig", getSave_V( null ) );
		notifyProxyListeners();
		
		if (rcpparam == 0)
		{
			set=3;				//SAVE TO FIXED
		}
		else if (rcpparam == 1)
		{
			set=5;				//SAVE TO VARIABLE
		}
		
		doSet("SAVEUSER", "SET", 0, 0, 7, set, 77, 79, new int[] { 67});


		try
		{	
			synchronized(sync)
		  	{
		  		sync.wait(1000);
		  	}
		}
		catch(Exception e){}

		System.out.println("setSave_V, set: " + set);
		
		v_saveuser = 0;
		ServiceStateTable.put( "dSaveConfig", getSave_V( null ) );
		notifyProxyListeners();
	}
	
	private Object getLoad_V( Object item )
	{
		return new MTParameter( new Integer( v_loaduser ), 1, true, 2 );
	}
 
	/**
	 * Load counterpart of setSave_V, writing 2 for rcpparam 0 or 4 for rcpparam 1 to the same
	 * bits.
	 */
	private void setLoad_V( String type, Object val, Object item )
	{
		int set=0;
		v_loaduser = 1;
		ServiceStateTable.put( "dLoadConfig", getLoad_V( null ) );
		notifyProxyListeners();
		
		if (rcpparam == 0)
		{
			set=2;				//LOAD TO FIXED
		}
		else if (rcpparam == 1)
		{
			set=4;				//LOAD TO VARIABLE
		}

		doSet("LOADUSER", "SET", 0, 0, 7, set, 77, 79, new int[] { 67});
		
		try
		{	
			synchronized(sync)
		  	{
		  		sync.wait(1000);
		  	}
		}
		catch(Exception e){}
		System.out.println("setLoad_V, set: " + set);
		
		v_loaduser = 0;
		ServiceStateTable.put( "dLoadConfig", getLoad_V( null ) );
		notifyProxyListeners();
	}
	
	/**
	 * Six entries in selector order. The descriptor's active flag follows page 3 bit 24, so the
	 * list is inactive while monitoring is disabled.
	 */
	private Object getMonSelChoice( Object item )
	{
	    boolean state = false; 
	    int tmpvar = DataParser.getValueFromBitStream(pageBuf[3], 24, 1 );
	    MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
	    ChoiceInfo.name = "Monitoring Selector";
	    MTChoice[] Choice = new MTChoice[6];
	    Choice[0] = new MTChoice( "L1&R1", "L1R1", true);
	    Choice[1] = new MTChoice( "L2&R2", "L2R2", true);
	    Choice[2] = new MTChoice( "L1", "L1", true);
	    Choice[3] = new MTChoice( "R1", "R1", true);
	    Choice[4] = new MTChoice( "L2", "L2", true);
	    Choice[5] = new MTChoice( "R2", "R2", true);
	    ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
		if( tmpvar == 1 ) state = true;
	    return new MTParameter( ChoiceInfo, 22, state, 2);
	}
  
	/**
	 * This builder and the next three use the same enable-bit rule, each with a two-entry list.
	 */
	private Object getMonMuteLChoice( Object item )
	{
	    boolean state = false; 
	    int tmpvar = DataParser.getValueFromBitStream(pageBuf[3], 24, 1 );
	    MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
	    ChoiceInfo.name = "Mute Left";
	    MTChoice[] Choice = new MTChoice[2];
	    Choice[0] = new MTChoice( "OFF", "OFF", true);
	    Choice[1] = new MTChoice( "MUTE", "LEFT", true);
	    ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
		if( tmpvar == 1 ) state = true;
	    return new MTParameter( ChoiceInfo, 22, state, 2);
	}
  
	private Object getMonMuteRChoice( Object item )
	{
	    boolean state = false; 
	    int tmpvar = DataParser.getValueFromBitStream(pageBuf[3], 24, 1 );
	    MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
	    ChoiceInfo.name = "Mute Right";
	    MTChoice[] Choice = new MTChoice[2];
	    Choice[0] = new MTChoice( "OFF", "OFF", true);
	    Choice[1] = new MTChoice( "MUTE", "RGHT", true);
	    ChoiceInfo.mutex = false;
	    ChoiceInfo.choices = Choice;
		if( tmpvar == 1 ) state = true;
	    return new MTParameter( ChoiceInfo, 22, state, 2);
	}
  
	private Object getMonLockChoice( Object item )
	{
	    boolean state = false; 
	    int tmpvar = DataParser.getValueFromBitStream(pageBuf[3], 24, 1 );
	    MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
	    ChoiceInfo.name = "Lock";
	    MTChoice[] Choice = new MTChoice[2];
	    Choice[0] = new MTChoice( "OFF", "OFF", true);
	    Choice[1] = new MTChoice( "ON", "ON", true);
	    ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
		if( tmpvar == 1 ) state = true;
	    return new MTParameter( ChoiceInfo, 22, state, 2);
	}
  
	private Object getMonMuteChoice( Object item )
	{
	    boolean state = false; 
	    int tmpvar = DataParser.getValueFromBitStream(pageBuf[3], 24, 1 );
	    MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
	    ChoiceInfo.name = "Mute";
	    MTChoice[] Choice = new MTChoice[2];
	    Choice[0] = new MTChoice( "OFF", "OFF", true);
	    Choice[1] = new MTChoice( "ON", "ON", true);
	    ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
		if( tmpvar == 1 ) state = true;
	    return new MTParameter( ChoiceInfo, 22, state, 2);
	}
  
	/**
	 * Also sets the slider's own isActive flag from the enable bit; getMonLevelRChoice does the
	 * same for the right level.
	 */
	private Object getMonLevelLChoice( Object item )
	{
		boolean state = false; 
	    int tmpvar = DataParser.getValueFromBitStream(pageBuf[3], 24, 1 );
		MTSliderInfo slInfo = new MTSliderInfo( "Monitoring Level Left", -96.0, 12.0, 0.5, 5, 0.0,"dB");
	    if( tmpvar == 1 ) state = true;
		slInfo.isActive = state;
		return new MTParameter( slInfo, 21, state, 2 );
	}
    
 	private Object getMonLevelRChoice( Object item )
	{
		boolean state = false; 
	    int tmpvar = DataParser.getValueFromBitStream(pageBuf[3], 24, 1 );
		MTSliderInfo slInfo = new MTSliderInfo( "Monitoring Level Right", -96.0, 12.0, 0.5, 5, 0.0,"dB");
	    if( tmpvar == 1 ) state = true;
		slInfo.isActive = state;
		return new MTParameter( slInfo, 21, state, 2 );
	}
	
  
  /**
   * Labels follow rcpparamtone: Load/Save for presets 0 and 1, Off/On for tones 2 and 3. The index
   * matches rcpmodetone.
   */
  private Object getUserModeToneChoice( Object item )
  {
    MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
    ChoiceInfo.name = "User Mode";
    MTChoice[] Choice = new MTChoice[2];     
    if(rcpparamtone<=1)
    {
    	Choice[0] = new MTChoice( "Load", "LOAD", true);		//Load to path 1 or path 2
    	Choice[1] = new MTChoice( "Save", "SAVE", true);		//Save to path 1 or path 2
    }
    else
    { 
    	Choice[0] = new MTChoice( "Off", "OFF", true);			//Tone 1 or Tone 2
    	Choice[1] = new MTChoice( "On", "ON", true);  			//Tone 1 or Tone 2
    }
    ChoiceInfo.mutex = false;
    ChoiceInfo.choices = Choice;
    return new MTParameter( ChoiceInfo, 22, true, 2);
  }
  
  
  /**
   * Active only while rcpparamtone is 0 or 1, the selections for which setUserTake computes a load
   * or save code.
   */
  private Object getUserTakeChoice( Object Item )
  {
    MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
    ChoiceInfo.name = "User Take";
    MTChoice[] Choice = new MTChoice[2];
    Choice[0] = new MTChoice( "NO", "NO", true);
    Choice[1] = new MTChoice( "YES", "YES", true);
    ChoiceInfo.mutex = false;
    ChoiceInfo.choices = Choice;
    if(rcpparamtone<=1)
    {
    	ChoiceInfo.isActive = true;
    }
    else
    { 
    	ChoiceInfo.isActive = false;
    }
    return new MTParameter( ChoiceInfo, 22, true, 2);
  }
  
  /**
   * Inactive while the cached currentmonitsel is 0; otherwise the flag is left untouched.
   * getRCPSelMon must have run first for the value to be fresh, and notificationFromTheModule
   * calls them in that order.
   */
  private Object getRCPMonMuteChoice( Object Item )
  {
    MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
    ChoiceInfo.name = "RCP Monitor Mute";
    MTChoice[] Choice = new MTChoice[4];
    Choice[0] = new MTChoice( "OFF", "OFF", true);
    Choice[1] = new MTChoice( "LEFT", "LEFT", true);
    Choice[2] = new MTChoice( "RIGHT", "RGHT", true);
    Choice[3] = new MTChoice( "BOTH", "BOTH", true);
    ChoiceInfo.mutex = false;
    ChoiceInfo.choices = Choice;
    if (currentmonitsel == 0)
    {
    	ChoiceInfo.isActive = false;
    }
    return new MTParameter( ChoiceInfo, 22, true, 2);
  }


}
