/*
 * Serves a card with two stereo processing paths as a parameter service. Each parameter key maps
 * through a pItem to getter and setter method names, which getParam and setParameter call by
 * reflection. The items sit in eight per-page tables, a dynamic-info table and a virtual table.
 * notificationFromTheModule stores each incoming page in pageBuf and diffs every mapped bit field
 * against the previous copy. It also rebuilds derived statuses, publishes the changes through
 * ServiceStateTable and dispatches per-bit alarms. Setters turn SET, inc and dec requests into
 * doSet writes, using cached levels, lock offsets and sent flags. Values that span pages wait on
 * pagesReady.
 */
package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import java.util.HashMap;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import java.rmi.RemoteException;
import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PhysicalGroup;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.util.Iterator;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.service.ParameterException;
import java.lang.reflect.Method;

/**
 * Relies on inherited members that are used here but not declared in this class: pageBuf (last
 * received bytes per page), doGet and doSet (reads and writes that take a page, a bit span and a
 * range), ServiceStateTable, notifyProxyListeners, alarmGrp, mapAccessAlarms and serviceReady.
 */
public class ImagingService_0114 extends MTGenImagingService_1 implements UAP712i_0114Interface {

	/**
	 * params and pagesReady each hold one slot per page. pagesReady is sized by its eight initial
	 * values, so its length has to be changed together with this value.
	 */
	private static final int MAX_NUM_PAGES = 8;
	/**
	 * Key prefixes that setParameter tests with startsWith before any table lookup. A key such as
	 * orgAES1_3 goes to processRcpOrg, and its trailing digit picks the character.
	 */
	static final String orgAES1 = "orgAES1";
	static final String orgAES2 = "orgAES2";
	static final String destAES1 = "destAES1";
	static final String destAES2 = "destAES2";
	/**
	 * One map per page from key to pItem. getParam and setParameter scan pages 0 to 7 in order, so
	 * a key present on two pages resolves to the lower page.
	 */
	private HashMap[] params=new HashMap [MAX_NUM_PAGES];
	/**
	 * Fixed descriptors keyed as name plus _INFO, built once in the constructor and copied whole
	 * into every snapshot. aSel_INFO is the exception: its enabled flag is flipped in place by
	 * notificationFromTheModule.
	 */
	private HashMap infoStatic=new HashMap();
	/**
	 * pItems whose getters build descriptors from current page data, such as the delay slider
	 * limits. setParameter never searches this table, so these keys cannot be written.
	 */
	private HashMap infoDynamic=new HashMap();
	/**
	 * Parameters not bound to a single field. Their getters derive values from cached state or
	 * from several fields. getParam searches this table last, and setParameter searches it after
	 * the page tables.
	 */
	private HashMap virtualParams=new HashMap();

	/**
	 * Last output sample-rate selector, from page 1 bits 26-28, with -1 until page 1 arrives. The
	 * values 4 and 5 make the delay limits follow the page 0 rate fields.
	 */
	private int v_osr = -1;
	/**
	 * The same page 0 bits as isr1_val (53-62), tracked separately so that a change refreshes the
	 * delay 1 limits. v_isr2 does the same for delay 2 (bits 63-72).
	 */
	private int v_isr1 = -1;
	private int v_isr2 = -1;
	/**
	 * Save/Load variable
	 */
    //Save user param
	private int v_saveuser = 0;
	/**
	 * Shown as 1 through dLoadConfig while setLoad_V is waiting, then reset to 0. v_saveuser works
	 * the same way for saving.
	 */
	private int v_loaduser = 0;
	/**
	 * Last test bits from page 2 and page 5 (bit 20). A change in either republishes aTest12.
	 */
	private int test1 = -1;
	private int test2 = -1;
	/**
	 * RCP monitor selection from 0 to 6: 0 means monitoring is off, otherwise the value is the
	 * selector plus one. getRCPSelMon sets it, and setRCPSelMon steps from whatever value was last
	 * read.
	 */
	private int currentmonitsel=0;
	/**
	 * Set whenever the monitoring enable or selector getter runs. The next page 1 notification
	 * then republishes dRCP_SelMon and clears the flag.
	 */
	private boolean updateRcpMntr;
	/**
	 * Monitor object on which setSave_V and setLoad_V pause for up to 1000 ms after sending their
	 * request.
	 */
	private Object sync = new Object();

	/**
	 * Input lock/mute 
	 */
	private boolean lockOn12=false;
	//	internal state variables	
	private boolean lockOn34 = false;
	/**
	 * When true, the output 1 left and right levels move together and keep diff1O between them.
	 * lockOnOut34 does the same for output 2 with diff3O. None of the locks is written to the
	 * module.
	 */
	private boolean lockOnOut12 = false;
	private boolean lockOnOut34 = false;
	/**
	 * Raw mute bits: page 2 bits 36 and 37 for mute1 and mute2, and page 5 bits 36 and 37 for
	 * mute3 and mute4. They stay -1 until read and drive the combined flags below.
	 */
	private int mute1 = -1;
	private int mute2 = -1;
	private int mute3 = -1;
	private int mute4 = -1;
	/**
	 * Combined mute for pair 1. It turns true only after both bits read 1, and false as soon as
	 * either bit reads 0. mute1234 is true only while mute12 and mute34 are both true.
	 */
	private boolean mute12=false;
	private boolean mute34 = false;
	private boolean mute1234=false;
	/**
	 * Monitoring lock/mute 
	 */
	private boolean lockMonitoring=false;
	/**
	 * Combined monitoring mute, derived from page 1 bits 44 and 45 by the same rule as mute12.
	 */
	private boolean muteMonitoring=false;
	boolean[] updateInputs = {false, false, false, false};
	boolean updatestatus1 = true;
	boolean updatestatus2 = true;

	/**
	 * Input level variables
	 */
	private int slLvl1L=100000;
	/**
	 * Cached input levels in the range 0 to 216. The value 100000 means not yet read, and the
	 * first getter call adopts the module value.
	 */
	private int slLvl1R=100000;
	private int slLvl2L = 100000;
	private int slLvl2R = 100000;
	/**
	 * Left-minus-right offset kept while the lock is on: diff1 for input 1 and diff3 for input 2.
	 * Example: left 120 and right 100 give an offset of 20.
	 */
	private int diff1 = 0;
	private int diff3 = 0;
	/**
	 * Set when a write for this level is sent. While it is set, getter reads that differ from the
	 * cache are ignored until the module reports the written value, so a stale page cannot undo a
	 * client step.
	 */
	private boolean slLvl1L_Sent;
	private boolean slLvl1R_Sent;
	private boolean slLvl2L_Sent;
	private boolean slLvl2R_Sent;

	/**
	 * Output level caches, with the same 100000 sentinel and 0 to 216 range as the input levels.
	 */
	private int slLvlOut1R = 100000;
	private int slLvlOut1L = 100000;
	private int slLvlOut2R = 100000;
	private int slLvlOut2L = 100000;
	/**
	 * Output lock offsets, left minus right: diff1O for output 1 and diff3O for output 2.
	 */
	private int diff1O = 0;
	private int diff3O = 0;
	private boolean slLvlOut1L_Sent;
	private boolean slLvlOut1R_Sent;
	private boolean slLvlOut2L_Sent;
	private boolean slLvlOut2R_Sent;

	/**
	 * Last page 1 bits 44 and 45, the left and right monitoring mutes, with -1 before the first
	 * page 1.
	 */
	private int muteMonit1 = -1;
	private int muteMonit2 = -1;
	/**
	 * Monitoring level variables
	 */
	private int slLvlMonitoring1=100000;
	/**
	 * Monitoring level caches, with the same sentinel and range. diffMonit holds their
	 * left-minus-right offset while lockMonitoring is on.
	 */
	private int slLvlMonitoring2=100000;
	private int diffMonit=0;
	/**
	 * Sent flags for the monitoring levels, used in the same way as the input level flags.
	 */
	private boolean monitor1_Sent;
	private boolean monitor2_Sent;

	/**
	 * Delay 1 and Delay 2
	 */
	private int max1=9999;
	/**
	 * Delay slider limits recomputed by getDly1Info and getDly2Info. getDly1 and getDly2 clamp
	 * readings to them, and the inc and dec paths of the delay setters clamp requests to them.
	 */
	private int max2=9999;
	/**
	 * Cached delays with the 100000 sentinel. The sent flags hold back readings in the same way as
	 * for the levels.
	 */
	private int slDly1_val=100000;
	private int slDly2_val=100000;
	private boolean slDly1_sent=false;
	private boolean slDly2_sent=false;
	/**
	 * Cap on a single delay step. A step request n other than 1 becomes 25n and is then capped
	 * here. Example: 4 gives 100, and 30 gives 750, which is capped to 500.
	 */
	private int tenP1=500;
	private int tenP2=500;

    /**
     * Indexed by page number. An entry never returns to false once set.
     */
        // One flag per page, set once that page has been received. Combined statuses and
        // cross-page refreshes wait on these flags.
	private boolean[] pagesReady = {false, false, false, false, false, false, false, false};

	/**
	 * Cached copies of status fields from page 0 and page 1. They start at -1, so the first page
	 * of each kind always counts as a change and sets the matching update flags.
	 */
	private int chan1Enabled = -1;
	private int chan2Enabled = -1;
	/**
	 * Holds 1 while page 0 bit 22 (or bit 23 for input 2) reports no lock. getAes1isr, getWL1 and
	 * getEMPH1 then return their no-signal entries.
	 */
	private int noLockAES1 = -1;
	private int noLockAES2 = -1;
	private int noSig_ana1 = -1;
	private int noSig_ana2 = -1;
	private int noSig_dig1 = -1;
	private int noSig_dig2 = -1;
	/**
	 * Two-bit overload fields from page 0. The analog fields are bits 24-25 and 26-27, the
	 * adjusted fields are bits 28-29 and 30-31, and the outputs are bits 32-33 and 34-35. Each bit
	 * is also dispatched as a separate alarm in processLogPage1.
	 */
	private int ov_ana1 = -1;
	private int ov_ana2 = -1;
	private int ov_1 = -1;
	private int ov_2 = -1;
	/**
	 * Source selectors from page 1 bits 22-23 and 24-25. The value 0 makes getInput1LStatus and
	 * its siblings read the analog bits; any other value, including -1, selects the AES bits.
	 */
	private int in1Sel = -1;
	private int in2Sel = -1;
	private int ov_out1 = -1;
	private int ov_out2 = -1;
	private int ov_mntr = -1;
	private int mntrEnabled = -1;
	private int ovMntrAlarmEnabled = -1;
	/**
	 * Page 1 bit 31. It picks which page 0 field getDBRefStatus reads; refABUS and refBNC cache
	 * those two fields.
	 */
	private int refSource = -1;
	private int refABUS = -1;
	private int refBNC = -1;
	/**
	 * Raw 10-bit sample-rate fields, which getAes1isr and getAes2isr show divided by ten.
	 */
	private int isr1_val = -1;
	private int isr2_val = -1;
	/**
	 * Three-bit word-length fields that index aWordLenAES1_INFO and aWordLenAES2_INFO. Index 6 is
	 * forced while the input is unlocked.
	 */
	private int wl1_val = -1;
	private int wl2_val = -1;
	/**
	 * Two-bit emphasis fields from page 4 and page 7 bits 22-23.
	 */
	private int emph1_val = -1;
	private int emph2_val = -1;
	/*
	 * ROCKER variables
	 */
	private int rcpparam = 0;
	/**
	 * Rocker states for the input pairs as computed by updateRcpAesVal (0, 2 or 4), with -1 until
	 * the first level read.
	 */
	private int aes1RcpVal=-1;
	private int aes2RcpVal=-1;
	/**
	 * Per-input flags raised when a rocker state changes. The page 2 and page 5 handlers publish
	 * aLvlInCh1 and aLvlInCh2 and then clear the flags.
	 */
	private boolean[] updateRcpAes = {false, false};
	/**
	 * Rocker states for the output pairs, computed by updateRcpAesOVal and published from the page
	 * 2 and page 5 handlers.
	 */
	private int aes1ORcpVal=-1;
	private int aes2ORcpVal=-1;
	private boolean[] updateRcpOAes = {false, false}; // [0] is for output 1, [1] is for output 2 
	/**
	 * Time of the last load and save requests
	 */
	private long lastLoad, lastSave;
	/**
	 * Page 1 bit 39, tracked apart from mntrEnabled so that a change refreshes the monitoring
	 * level sliders and the RCP mute descriptor and value.
	 */
	private int v_monitenbl = -1;
	/**
	 * RCP monitor mute from 0 to 3, set by getRCPMuteMon. setRCPMuteMon steps from the last value
	 * read.
	 */
	private int currentmonitmute = -1;

    /**
     * Cached origin characters for output AES1 (row 0, page 3) and output AES2 (row 1, page 6),
     * four 7-bit codes each. dstMsg below holds the destination characters from bits 52-79. Both
     * start at -1, so the first read counts as a change.
     */
    private byte[][] sourceMsg = {{-1, -1, -1, -1},
                                  {-1, -1, -1, -1}};
    //page 03/06
    private byte[][] dstMsg = {{-1, -1, -1, -1},
                               {-1, -1, -1, -1}};
	/**
	 * True only while getServiceDataObject walks all getters. During that time getOrg1 and the
	 * similar getters only refresh their caches, and getInput1LStatus and its siblings always
	 * return a value.
	 */
	private boolean allDataInProgress;
	/**
	 * Last reported no-signal bits in the order 1L, 1R, 2L, 2R. They start at -1, so the first
	 * call always returns a value.
	 */
	private int[] noSignalProcamp = {-1, -1, -1, -1};

	// logical IDs
	private OverallStatusSupportedAlarm 	// INPUTS
							logID_NoSigL1_IN,
							logID_NoSigR1_IN, 
							logID_NoSigL2_IN,
							logID_NoSigR2_IN,
							
							logID_NoSigL1_AES_IN,
							logID_NoSigR1_AES_IN, 
							logID_NoSigL2_AES_IN,
							logID_NoSigR2_AES_IN,
							
							logID_PeakOvldL1_IN,
							logID_PeakOvldR1_IN, 
							logID_PeakOvldL2_IN,
							logID_PeakOvldR2_IN,
				
							logID_PeakOvldAdjL1_IN,
							logID_PeakOvldAdjR1_IN, 
							logID_PeakOvldAdjL2_IN, 
							logID_PeakOvldAdjR2_IN, 
							
							logID_PeakOvldAdjL1_OUT,
							logID_PeakOvldAdjR1_OUT, 
							logID_PeakOvldAdjL2_OUT,
							logID_PeakOvldAdjR2_OUT,
							
							logID_Test1,
							logID_Test2,
							
							logID_NoLockInput1, 
							logID_NoLockInput2,
							
							logID_MntrOvld1, 
							logID_MntrOvld2
							;
	
	
	// Builds the alarm group tree and registers every alarm in mapAccessAlarms
	private void initAlarms() {
		
		// Labels every alarm and the root group. The same text is later assigned to serviceType in
		// init.
		String device = "UAP-712i_114";
		// Root of the alarm tree. Each sub-group below is attached to it before its leaves are
		// added.
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		
		ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN_SILENCE", "Input");
		alarmGrp.addAlarmGroup(grpIn);
		
		// Lock alarms are created critical and signal-loss alarms minor. Each create call also
		// registers the alarm in mapAccessAlarms under its key.
		logID_NoLockInput1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aNoLockInAES1", "No Lock on AES1", device, mapAccessAlarms);
		logID_NoLockInput2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aNoLockInAES2", "No Lock on AES2", device, mapAccessAlarms);
		
		logID_NoSigL1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1L", "No Signal on Analog Input L1", device, mapAccessAlarms);
		logID_NoSigR1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1R", "No Signal on Analog Input R1", device, mapAccessAlarms);
		
		logID_NoSigL2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn2L", "No Signal on Analog Input L2", device, mapAccessAlarms);
		logID_NoSigR2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn2R", "No Signal on Analog Input R2", device, mapAccessAlarms);
		
		logID_NoSigL1_AES_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalInAES1L", "No Signal on AES1 L", device, mapAccessAlarms);
		logID_NoSigR1_AES_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalInAES1R", "No Signal on AES1 R", device, mapAccessAlarms);
		
		logID_NoSigL2_AES_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalInAES2L", "No Signal on AES2 L", device, mapAccessAlarms);
		logID_NoSigR2_AES_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalInAES2R", "No Signal on AES2 R", device, mapAccessAlarms);
		
		// Each AES lock alarm is listed just before the two signal alarms it governs.
		// processLogPage1 forces those two alarms to -2 while the lock alarm bit is 1.
		grpIn.addLeafAlarm(logID_NoLockInput1);
			grpIn.addLeafAlarm(logID_NoSigL1_AES_IN);
			grpIn.addLeafAlarm(logID_NoSigR1_AES_IN);
		grpIn.addLeafAlarm(logID_NoLockInput2);
			grpIn.addLeafAlarm(logID_NoSigL2_AES_IN);
			grpIn.addLeafAlarm(logID_NoSigR2_AES_IN);
		
		grpIn.addLeafAlarm(logID_NoSigL1_IN);
		grpIn.addLeafAlarm(logID_NoSigR1_IN);
		grpIn.addLeafAlarm(logID_NoSigL2_IN);
		grpIn.addLeafAlarm(logID_NoSigR2_IN);
		
		// Peak overloads on the four input channels, fed from page 0 bits 24-27.
		ServiceAlarmGroup grpInOV = new ServiceAlarmGroup("GRP_IN_OV", "Input Overload");
		alarmGrp.addAlarmGroup(grpInOV);
		
		logID_PeakOvldL1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn1L", "Peak Ovld on Analog Input L1", device, mapAccessAlarms);
		logID_PeakOvldR1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn1R", "Peak Ovld on Analog Input R1", device, mapAccessAlarms);
		
		logID_PeakOvldL2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn2L", "Peak Ovld on Analog Input L2", device, mapAccessAlarms);
		logID_PeakOvldR2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn2R", "Peak Ovld on Analog Input R2", device, mapAccessAlarms);
		
		grpInOV.addLeafAlarm(logID_PeakOvldL1_IN);
		grpInOV.addLeafAlarm(logID_PeakOvldR1_IN);
		grpInOV.addLeafAlarm(logID_PeakOvldL2_IN);
		grpInOV.addLeafAlarm(logID_PeakOvldR2_IN);
		
		// The adjustment group nests an input sub-group and an output sub-group, so these alarms
		// sit two levels below the root.
		ServiceAlarmGroup grpAdj = new ServiceAlarmGroup("GRP_ADJ", "Adjustment");
		alarmGrp.addAlarmGroup(grpAdj);
		
		ServiceAlarmGroup grpAdjIN  = new ServiceAlarmGroup("GRP_ADJ_IN", "Input Overload"); 
		ServiceAlarmGroup grpAdjOUT = new ServiceAlarmGroup("GRP_ADJ_OUT", "Output Overload");
		grpAdj.addAlarmGroup(grpAdjIN);
		grpAdj.addAlarmGroup(grpAdjOUT);
		
		logID_PeakOvldAdjL1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOvldAdjIn1L", "Adj. Peak Ovld on Input L1", device, mapAccessAlarms);
		logID_PeakOvldAdjR1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOvldAdjIn1R", "Adj. Peak Ovld on Input R1", device, mapAccessAlarms);

		logID_PeakOvldAdjL2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOvldAdjIn2L", "Adj. Peak Ovld on Input L2", device, mapAccessAlarms);
		logID_PeakOvldAdjR2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOvldAdjIn2R", "Adj. Peak Ovld on Input R2", device, mapAccessAlarms);

		grpAdjIN.addLeafAlarm(logID_PeakOvldAdjL1_IN);
		grpAdjIN.addLeafAlarm(logID_PeakOvldAdjR1_IN);
		grpAdjIN.addLeafAlarm(logID_PeakOvldAdjL2_IN);
		grpAdjIN.addLeafAlarm(logID_PeakOvldAdjR2_IN);

		logID_PeakOvldAdjL1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOvldAdjOut1L", "Adj. Peak Ovld on Output L1", device, mapAccessAlarms);
		logID_PeakOvldAdjR1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOvldAdjOut1R", "Adj. Peak Ovld on Output R1", device, mapAccessAlarms);
		logID_PeakOvldAdjL2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOvldAdjOut2L", "Adj. Peak Ovld on Output L2", device, mapAccessAlarms);
		logID_PeakOvldAdjR2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOvldAdjOut2R", "Adj. Peak Ovld on Output R2", device, mapAccessAlarms);
		
		grpAdjOUT.addLeafAlarm(logID_PeakOvldAdjL1_OUT);
		grpAdjOUT.addLeafAlarm(logID_PeakOvldAdjR1_OUT);
		grpAdjOUT.addLeafAlarm(logID_PeakOvldAdjL2_OUT);
		grpAdjOUT.addLeafAlarm(logID_PeakOvldAdjR2_OUT);
			
		ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", "Test");
		alarmGrp.addAlarmGroup(grpTest);
		
		// Test alarms are minor and fed from bit 20 of page 2 and page 5.
		logID_Test1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES1", "Test on Output 1", device, mapAccessAlarms);
		logID_Test2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES2", "Test on Output 2", device, mapAccessAlarms);
		
		grpTest.addLeafAlarm(logID_Test1);
		grpTest.addLeafAlarm(logID_Test2);
		
		ServiceAlarmGroup grpMntr = new ServiceAlarmGroup("GRP_MNTR", "Monitoring Out");
		alarmGrp.addAlarmGroup(grpMntr);
		
		// Monitoring output overloads, fed from page 0 bits 36 and 37. processDBMonitoring reads
		// the same bits for its status.
		logID_MntrOvld1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOvldMntr1", "Peak Ovld on Monitoring Output L", device, mapAccessAlarms);
		logID_MntrOvld2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOvldMntr2", "Peak Ovld on Monitoring Output R", device, mapAccessAlarms);
		
		grpMntr.addLeafAlarm(logID_MntrOvld1);
		grpMntr.addLeafAlarm(logID_MntrOvld2);
		
		// LED STATUS
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		// The LED alarm is created without the map argument, so it is registered by hand under its
		// own key.
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
		
	}


	
	/**
	 * The alarm handler and alarms are created first. All eight page maps are then created before
	 * any put, because params[i] starts null. The rest fills the item tables and the static
	 * descriptors.
	 */
	public ImagingService_0114() throws RemoteException
    {
        super();
//      create the service alarm handler
      createServiceAlarmHandler();
      initAlarms();

		// Every page needs a map, because getParam, setParameter and the notification loop index
		// params by page without checking for null.
		params[0]=new HashMap();
		params[1]=new HashMap();
		params[2]=new HashMap();
		params[3]=new HashMap();
		params[4]=new HashMap();
		params[5]=new HashMap();
		params[6]=new HashMap();
		params[7]=new HashMap();

		
//Subscription Group
		params[0].put("avError",new pItem("avError","getGenInt",null,0,10,10,0,1,0));
		// Page 0 entries have no setter and pass 0 as their last value, so these fields come only
		// from the module.
		params[0].put("avWarning", new pItem("avWarning", "getGenInt",null,0,11,11,0,1,0));
		// Virtual entries use -1 for every number. Their getters ignore the pItem and compute from
		// cached fields or pageBuf.
		virtualParams.put("aStatusIn1", new pItem("aStatusIn1", "getInput1Status",null,-1,-1,-1,-1,-1,-1));
		virtualParams.put("aStatusIn2", new pItem("aStatusIn2", "getInput2Status",null,-1,-1,-1,-1,-1,-1));
		virtualParams.put("aStatusOut1", new pItem("aStatusOut1", "getOutput1Status",null,-1,-1,-1,-1,-1,-1));
		virtualParams.put("aStatusOut2", new pItem("aStatusOut2", "getOutput2Status",null,-1,-1,-1,-1,-1,-1));
		
		virtualParams.put("avMonitStatus", new pItem("avMonitStatus", "processDBMonitoring",null,-1,-1,-1,-1,-1,-1));
		// This item carries real field numbers, but getDBRefStatus reads pageBuf directly and
		// ignores them.
		virtualParams.put("avRefStatus", new pItem("avRefStatus", "getDBRefStatus",null,0,32,32,0,1,0));
		// The field spans three bits (50-52), so it can report 7 while the status list has entries
		// 0 to 6. get0DBFS folds 7 into 6.
		params[0].put("a0dBFSScaling", new pItem("a0dBFSScaling", "get0DBFS",null,0,50,52,0,7,0));
		// The ten-bit fields hold up to 1023. getAes1isr formats the cached isr1_val rather than
		// reading through this item.
		virtualParams.put("aSampleRateInAES1", new pItem("aSampleRateInAES1", "getAes1isr",null,0,53,62,0,1023,0));
		virtualParams.put("aSampleRateInAES2", new pItem("aSampleRateInAES2", "getAes2isr",null,0,63,72,0,1023,0));
		virtualParams.put("aWordLenAES1", new pItem("aWordLenAES1", "getWL1",null,0,73,75,0,5,0));
		virtualParams.put("aWordLenAES2", new pItem("aWordLenAES2", "getWL2",null,0,76,78,0,5,0));
		
//Configuration Group
		params[1].put("aAlarmEnableCh1", new pItem("aAlarmEnableCh1", "getGenInt", "setGenInt",1,20,20,0,1,19));
		params[1].put("aAlarmEnableCh2", new pItem("aAlarmEnableCh2", "getGenInt", "setGenInt",1,21,21,0,1,19));
		// getSourceSel folds a raw 3 into 2, so the value stays inside the three-entry choice
		// list.
		params[1].put("aSrcSelIn1", new pItem("aSrcSelIn1", "getSourceSel", "setGenInt",1,22,23,0,2,19));
		params[1].put("aSrcSelIn2", new pItem("aSrcSelIn2", "getSourceSel", "setGenInt",1,24,25,0,2,19));
		params[1].put("aOutputSampleRate", new pItem("aOutputSampleRate", "getGenInt", "setGenInt",1,26,28,0,5,19));
		params[1].put("aOutputWordLen", new pItem("aOutputWordLen", "getGenInt", "setGenInt",1,29,30,0,2,19));
		params[1].put("avRefOrigin", new pItem("avRefOrigin", "getGenInt", "setGenInt",1,31,31,0,1,19));
		params[1].put("aAbusTracking", new pItem("aAbusTracking", "getGenInt", "setGenInt",1,32,32,0,1,19));
		params[1].put("aTrack2Follow1", new pItem("aTrack2Follow1", "getGenInt", "setGenInt",1,33,33,0,1,19));
		
		// Selects which of the two user slots save and load use. setUserParam keeps rcpparam at 0
		// or 1.
		virtualParams.put("dUserParam", new pItem("dUserParam", "getUserParam", "setUserParam",0,-1,-1,-1,-1,-1));
		virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V", "setSave_V",-1,-1,-1,-1,-1,-1));
		virtualParams.put("dLoadConfig", new pItem("dLoadConfig", "getLoad_V", "setLoad_V",-1,-1,-1,-1,-1,-1));
		
//Monitoring Group
		params[1].put("aMonitEnable", new pItem("aMonitEnable", "getMonitorState","setGenInt",1,39,39,0,1,38));
		params[1].put("aMonitAlarmEnable", new pItem("aMonitAlarmEnable", "getGenInt","setGenInt",1,40,40,0,1,38));
		// Three-bit selector that getVal clamps to 0 to 5, matching the six-entry list.
		params[1].put("aSel", new pItem("aSel", "getMonitoringSelector","setGenInt",1,41,43,0,5,38));
		params[1].put("aMonitMuteOutL", new pItem("aMonitMuteOutL", "getGenInt","setGenInt",1,44,44,0,1,38));
		params[1].put("aMonitMuteOutR", new pItem("aMonitMuteOutR", "getGenInt","setGenInt",1,45,45,0,1,38));
		// The eight-bit fields 46-53 and 54-61 together span 46-61. setMonitoring12 writes that
		// span as one packed value when the monitoring lock is on.
		params[1].put("aLvlOutL", new pItem("aLvlOutL", "getLvll","setLvll",1,46,53,0,216,38));
		params[1].put("aLvlOutR", new pItem("aLvlOutR", "getLvlr","setLvlr",1,54,61,0,216,38));
		
		// These slider descriptors depend on the monitoring enable bit, so they are rebuilt when
		// v_monitenbl changes.
		infoDynamic.put("aLvlOutL_INFO", new pItem("aLvlOutL_INFO", "getMonLevelLChoice",null,-1,-1,-1,-1,-1,-1));
		infoDynamic.put("aLvlOutR_INFO", new pItem("aLvlOutR_INFO", "getMonLevelRChoice",null,-1,-1,-1,-1,-1,-1));
		
		// The monitoring lock and combined mute are virtual. The lock lives only in this service,
		// and the mute is derived from the two mute bits.
		virtualParams.put("aMonitLockOut", new pItem("aMonitLockOut", "getLockMonitoring","setLockMonitoring",-1,-1,-1,-1,-1,-1));
		virtualParams.put("aMonitMuteOut", new pItem("aMonitMuteOut", "getMuteMonitoring","setMuteMonitoring",-1,-1,-1,-1,-1,-1));
		
//Processing Group
//Input 1 Section
		params[2].put("aTestAES1", new pItem("aTestAES1", "getGenInt","setGenInt",2,20,20,0,1,19));
		params[2].put("aTrackDelayAES1", new pItem("aTrackDelayAES1", "getGenInt","setGenInt",2,21,21,0,1,19));
		// Fourteen bits (22-35) hold up to 16383, which covers the 9999 maximum.
		params[2].put("aDelayLevelAES1", new pItem("aDelayLevelAES1", "getDly1","setDly1",2,22,35,0,9999,19));
		
		// getDly1Info ignores these numbers and reads v_osr and page 0 itself.
		infoDynamic.put("aDelayLevelAES1_INFO", new pItem("aDelayLevelAES1_INFO", "getDly1Info",null,2,0,0,0,0,0));
		
		params[2].put("aMuteOut1L", new pItem("aMuteOut1L", "getGenInt","setGenInt",2,36,36,0,1,19));
		params[2].put("aMuteOut1R", new pItem("aMuteOut1R", "getGenInt","setGenInt",2,37,37,0,1,19));
		// Virtual combined mute. setMute12 writes both bits 36 and 37 of page 2 with one doSet.
		virtualParams.put("aMuteOut1", new pItem("aMuteOut1", "getMute12","setMute12",-1,-1,-1,-1,-1,-1));
		virtualParams.put("aMuteOutAll", new pItem("aMuteOutAll", "getMute1234","setMute1234",-1,-1,-1,-1,-1,-1));
		// Two-bit value that indexes the four-entry swap list for this channel.
		params[2].put("aSwap1L", new pItem("aSwap1L", "getGenInt","setGenInt",2,38,39,0,3,19));
		params[2].put("aSwap1R", new pItem("aSwap1R", "getGenInt","setGenInt",2,40,41,0,3,19));
		params[2].put("aPhase1L", new pItem("aPhase1L", "getGenInt","setGenInt",2,42,42,0,1,19));
		params[2].put("aPhase1R", new pItem("aPhase1R", "getGenInt","setGenInt",2,43,43,0,1,19));
		// Two bits that getMix clamps to 0 to 2 for the three-entry mixing list.
		params[2].put("aMix1L", new pItem("aMix1L", "getMix","setGenInt",2,44,45,0,2,19));
		params[2].put("aMix1R", new pItem("aMix1R", "getMix","setGenInt",2,46,47,0,2,19));
		// Eight-bit fields 48-55 and 56-63 form the 16 bits that setInput12 writes at once, with
		// left in the low byte.
		params[2].put("aLevelIn1L", new pItem("aLevelIn1L", "getLvlin1l","setLvlin1l",2,48,55,0,216,19));
		params[2].put("aLevelIn1R", new pItem("aLevelIn1R", "getLvlin1r","setLvlin1r",2,56,63,0,216,19));
		// Bits 64-71 and 72-79 are the pair that setOutput12 packs into one write.
		params[2].put("aLevelOut1L", new pItem("aLevelOut1L", "getLvlout1l","setLvlout1l",2,64,71,0,216,19));
		params[2].put("aLevelOut1R", new pItem("aLevelOut1R", "getLvlout1r","setLvlout1r",2,72,79,0,216,19));
		
		// The locks exist only in this service. Setting them writes nothing to the module; it only
		// starts or stops linking the two level setters.
		virtualParams.put("aLockIn1", new pItem("aLockIn1", "getLock12","setLock12",-1,-1,-1,-1,-1,-1));
		virtualParams.put("aLockOut1", new pItem("aLockOut1", "getLockOut12","setLockOut12",-1,-1,-1,-1,-1,-1));
		
//Output Format 1 Section
		params[3].put("aChanStSource1", new pItem("aChanStSource1", "getChanStatusSource", "setGenInt",3,20,21,0,2,19));
		params[3].put("aFormatAES1", new pItem("aFormatAES1", "getGenInt", "setGenInt",3,22,22,0,1,19));
		// Bits 24-51 hold four 7-bit characters (28 bits). The maximum is Integer.MAX_VALUE, so
		// any packed value is inside the range.
		params[3].put("aCodedCharOrigOutAES1", new pItem("aCodedCharOrigOutAES1", "getOrg1","setCharAES",3,24,51,0,Integer.MAX_VALUE,19));
		
		// Destination characters occupy bits 52-79, four 7-bit codes with the first character
		// lowest.
		params[3].put("aCodedCharDestOutAES1", new pItem("aCodedCharDestOutAES1", "getDst1","setCharAES",3,52,79,0,Integer.MAX_VALUE,19));
		
//Input Format 1 Section
		params[4].put("aAudFrmtAes1", new pItem("aAudFrmtAes1", "getGenInt",null, 4,20, 20, 0, 1, 0));
		params[4].put("aInFrmtAes1", new pItem("aInFrmtAes1", "getGenInt",null, 4,21, 21, 0, 1, 0));
		// Registered as virtual, so the page 4 diff loop never reports it. The notification
		// publishes it when emph1_val or noLockAES1 changes.
		virtualParams.put("aEmphAES1", new pItem("aEmphAES1", "getEMPH1",null,4,22,23,0,3,0));
		
		// getOrgIN1 decodes the four characters from pageBuf on every call and keeps no cache.
		params[4].put("aCodedCharOrigInAES1", new pItem("aCodedCharOrigInAES1", "getOrgIN1",null,4,24,51,0,Integer.MAX_VALUE,0));
		params[4].put("aCodedCharDestInAES1", new pItem("aCodedCharDestInAES1", "getDstIN1",null,4,52,79,0,Integer.MAX_VALUE,0));		
		
//Input 2 Section
		params[5].put("aTestAES2", new pItem("aTestAES2", "getGenInt","setGenInt",5,20,20,0,1,19));
		params[5].put("aTrackDelayAES2", new pItem("aTrackDelayAES2", "getGenInt","setGenInt",5,21,21,0,1,19));
		params[5].put("aDelayLevelAES2", new pItem("aDelayLevelAES2", "getDly2","setDly2",5,22,35,0,9999,19));
		
		// Like its delay 1 counterpart, getDly2Info ignores these numbers.
		infoDynamic.put("aDelayLevelAES2_INFO", new pItem("aDelayLevelAES2_INFO", "getDly2Info",null,5,22,35,0,9999,19));
		
		params[5].put("aMuteOut2L", new pItem("aMuteOut2L", "getGenInt","setGenInt",5,36,36,0,1,19));
		params[5].put("aMuteOut2R", new pItem("aMuteOut2R", "getGenInt","setGenInt",5,37,37,0,1,19));
		// setMute34 writes page 5 bits 36 and 37 together.
		virtualParams.put("aMuteOut2", new pItem("aMuteOut2", "getMute34","setMute34",-1,-1,-1,-1,-1,-1));
		params[5].put("aSwap2L", new pItem("aSwap2L", "getGenInt","setGenInt",5,38,39,0,3,19));
		params[5].put("aSwap2R", new pItem("aSwap2R", "getGenInt","setGenInt",5,40,41,0,3,19));
		params[5].put("aPhase2L", new pItem("aPhase2L", "getGenInt","setGenInt",5,42,42,0,1,19));
		params[5].put("aPhase2R", new pItem("aPhase2R", "getGenInt","setGenInt",5,43,43,0,1,19));
		params[5].put("aMix2L", new pItem("aMix2L", "getMix","setGenInt",5,44,45,0,2,19));
		params[5].put("aMix2R", new pItem("aMix2R", "getMix","setGenInt",5,46,47,0,2,19));
		// setInput34 writes bits 48-63 at once when lockOn34 is set.
		params[5].put("aLevelIn2L", new pItem("aLevelIn2L", "getLvlin2l","setLvlin2l",5,48,55,0,216,19));
		params[5].put("aLevelIn2R", new pItem("aLevelIn2R", "getLvlin2r","setLvlin2r",5,56,63,0,216,19));
		params[5].put("aLevelOut2L", new pItem("aLevelOut2L", "getLvlout2l","setLvlout2l",5,64,71,0,216,19));
		params[5].put("aLevelOut2R", new pItem("aLevelOut2R", "getLvlout2r","setLvlout2r",5,72,79,0,216,19));
		virtualParams.put("aLockIn2", new pItem("aLockIn2", "getLock34","setLock34",-1,-1,-1,-1,-1,-1));
		virtualParams.put("aLockOut2", new pItem("aLockOut2", "getLockOut34","setLockOut34",-1,-1,-1,-1,-1,-1));
		
//Output Format 2 Section
		params[6].put("aChanStSource2", new pItem("aChanStSource2", "getChanStatusSource", "setGenInt",6,20,21,0,2,19));
		params[6].put("aFormatAES2", new pItem("aFormatAES2", "getGenInt", "setGenInt",6,22,22,0,1,19));
		params[6].put("aCodedCharOrigOutAES2", new pItem("aCodedCharOrigOutAES2", "getOrg2","setCharAES",6,24,51,0,Integer.MAX_VALUE,19));
		params[6].put("aCodedCharDestOutAES2", new pItem("aCodedCharDestOutAES2", "getDst2","setCharAES",6,52,79,0,Integer.MAX_VALUE,19));
		
//Input Format 2 Section
		params[7].put("aAudFrmtAes2", new pItem("aAudFrmtAes2", "getGenInt", null, 7,20, 20, 0, 1, 0));
		params[7].put("aInFrmtAes2", new pItem("aInFrmtAes2", "getGenInt",null, 7,21, 21, 0, 1, 0));
		// Unlike aEmphAES1, this entry sits in a page table, so the page 7 diff loop can also
		// report it when bits 22-23 change.
		params[7].put("aEmphAES2", new pItem("aEmphAES2", "getEMPH2",null,7,22,23,0,3,0));
		
		// These use the same getters as input 1. The getters read pageBuf[pi.page], so they return
		// page 7 data here.
		params[7].put("aCodedCharOrigInAES2", new pItem("aCodedCharOrigInAES2", "getOrgIN1",null,7,24,51,0,Integer.MAX_VALUE,0));
		params[7].put("aCodedCharDestInAES2", new pItem("aCodedCharDestInAES2", "getDstIN1",null,7,52,79,0,Integer.MAX_VALUE,0));
		
//Restricted Group
		virtualParams.put("aLvlInCh1", new pItem("aLvlInCh1", "rcpGetI1","rcpSetI1",-1,-1,-1,-1,-1,-1));
		virtualParams.put("aLvlInCh2", new pItem("aLvlInCh2", "rcpGetI2","rcpSetI2",-1,-1,-1,-1,-1,-1));
		// Reads and writes both source selectors at once. It shows 3 when the two selectors
		// differ.
		virtualParams.put("aSrcSelIn", new pItem("aSrcSelIn", "getSrcSel","setSrcSel",-1,-1,-1,-1,-1,-1));
		virtualParams.put("aLvlOutCh1", new pItem("aLvlOutCh1", "rcpGetO1","rcpSetO1",-1,-1,-1,-1,-1,-1));
		virtualParams.put("aLvlOutCh2", new pItem("aLvlOutCh2", "rcpGetO2","rcpSetO2",-1,-1,-1,-1,-1,-1));
		virtualParams.put("dRCP_SelMon", new pItem("dRCP_SelMon", "getRCPSelMon","setRCPSelMon",-1,-1,-1,-1,-1,-1));
		virtualParams.put("dRCP_MonitMute", new pItem("dRCP_MonitMute", "getRCPMuteMon","setRCPMuteMon",-1,-1,-1,-1,-1,-1));
		
		infoDynamic.put("dRCP_MonitMute_INFO", new pItem("dRCP_MonitMute_INFO", "getRCPMonMuteChoice",null,0,0,0,0,0,0));
		
		// Combines the test bits of page 2 and page 5.
		virtualParams.put("aTest12", new pItem("aTest12", "getTest12","setTest12",-1,-1,-1,-1,-1,-1));
		
		// Outside a snapshot these getters return null when the bit has not changed, so callers
		// must check for null.
		virtualParams.put("aNoSignalIn1L", new pItem("aNoSignalIn1L", "getInput1LStatus",null,-1,-1,-1,-1,-1,-1));
		virtualParams.put("aNoSignalIn1R", new pItem("aNoSignalIn1R", "getInput1RStatus",null,-1,-1,-1,-1,-1,-1));
		virtualParams.put("aNoSignalIn2L", new pItem("aNoSignalIn2L", "getInput2LStatus",null,-1,-1,-1,-1,-1,-1));
		virtualParams.put("aNoSignalIn2R", new pItem("aNoSignalIn2R", "getInput2RStatus",null,-1,-1,-1,-1,-1,-1));

//========================================================================
//=========================INFO PARAMS====================================

MTStatusInfo StatusInfo= new MTStatusInfo();
StatusInfo.name="Global Error";
MTStatus[] Status=new MTStatus[2];

Status[0]=new MTStatus("OK","OK",1);
Status[1]=new MTStatus("Error","ERR",3);

StatusInfo.status=Status;
infoStatic.put("avError_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Global Warning";
Status=new MTStatus[2];

Status[0]=new MTStatus("OK","OK",1);
Status[1]=new MTStatus("Warning","WARN",2);

StatusInfo.status=Status;
infoStatic.put("avWarning_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Input 1";
// getInput1Status returns 9 while the channel alarm is off and 10 while the AES input is unlocked.
// Indexes 0 to 8 come from its signal and overload checks.
Status=new MTStatus[11];

Status[0]=new MTStatus("LEFT-RIGHT OK","",1);
Status[1]=new MTStatus("LEFT No Signal , RIGHT OK","",2);
Status[2]=new MTStatus("LEFT OK , RIGHT No Signal","",2);
Status[3]=new MTStatus("LEFT-RIGHT No Signal","",2);
Status[4]=new MTStatus("LEFT Overload , RIGHT OK","",3);
Status[5]=new MTStatus("LEFT OK , RIGHT Overload","",3);
Status[6]=new MTStatus("LEFT-RIGHT Overload","",3);
Status[7]=new MTStatus("LEFT No Signal , RIGHT Overload","",3);
Status[8]=new MTStatus("LEFT Overload , RIGHT No Signal","",3);
Status[9]=new MTStatus("Alarm Disabled","",0);
Status[10]=new MTStatus("No Lock","",3);

StatusInfo.status=Status;
infoStatic.put("aStatusIn1_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Input 2";
Status=new MTStatus[11];

Status[0]=new MTStatus("LEFT-RIGHT OK","",1);
Status[1]=new MTStatus("LEFT No Signal , RIGHT OK","",2);
Status[2]=new MTStatus("LEFT OK , RIGHT No Signal","",2);
Status[3]=new MTStatus("LEFT-RIGHT No Signal","",2);
Status[4]=new MTStatus("LEFT Overload , RIGHT OK","",3);
Status[5]=new MTStatus("LEFT OK , RIGHT Overload","",3);
Status[6]=new MTStatus("LEFT-RIGHT Overload","",3);
Status[7]=new MTStatus("LEFT No Signal , RIGHT Overload","",3);
Status[8]=new MTStatus("LEFT Overload , RIGHT No Signal","",3);
Status[9]=new MTStatus("Alarm Disabled","",0);
Status[10]=new MTStatus("No Lock","",3);

StatusInfo.status=Status;
infoStatic.put("aStatusIn2_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Output 1";
// getOutput1Status returns 4 while the channel alarm is off, and 0 to 3 from the two overload
// bits.
Status=new MTStatus[5];
Status[0]=new MTStatus("LEFT-RIGHT OK","",1);
Status[1]=new MTStatus("LEFT Overload , RIGHT OK","",3);
Status[2]=new MTStatus("LEFT OK , RIGHT Overload","",3);
Status[3]=new MTStatus("LEFT-RIGHT Overload","",3);
Status[4]=new MTStatus("Alarm Disabled","",0);

StatusInfo.status=Status;
infoStatic.put("aStatusOut1_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Output 2";
Status=new MTStatus[5];
Status[0]=new MTStatus("LEFT-RIGHT OK","",1);
Status[1]=new MTStatus("LEFT Overload , RIGHT OK","",3);
Status[2]=new MTStatus("LEFT OK , RIGHT Overload","",3);
Status[3]=new MTStatus("LEFT-RIGHT Overload","",3);
Status[4]=new MTStatus("Alarm Disabled","",0);

StatusInfo.status=Status;
infoStatic.put("aStatusOut2_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Output Monitoring";
// The order follows processDBMonitoring: 0 for monitoring off, 1 for alarm off, 2 to 4 for
// overloads and 5 when all is clear.
Status=new MTStatus[6];

Status[0]=new MTStatus("Disabled","",0);
Status[1]=new MTStatus("Alarm Disabled","",0);
Status[2]=new MTStatus("LEFT Overload, RIGHT OK","",3);
Status[3]=new MTStatus("LEFT OK, RIGHT Overload","",3);
Status[4]=new MTStatus("LEFT-RIGHT Overload","",3);
Status[5]=new MTStatus("LEFT-RIGHT OK","",1);

StatusInfo.status=Status;
infoStatic.put("avMonitStatus_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Reference";
// getDBRefStatus yields 2 for a 3-bit field below 4 and the field minus 1 otherwise, or the single
// bit (0 or 1) in the other mode. Every index from 0 to 6 is therefore reachable.
Status=new MTStatus[7];

Status[0]=new MTStatus("ABUS Normal","OK",1);
Status[1]=new MTStatus("ABUS Absent","Err",0);
Status[2]=new MTStatus("Absent","NONE",0);
Status[3]=new MTStatus("AES","AES",1);
Status[4]=new MTStatus("Word Clock","WCLK",1);
Status[5]=new MTStatus("PAL Video","PAL",1);
Status[6]=new MTStatus("NTSC Video","NTSC",1);

StatusInfo.status=Status;
infoStatic.put("avRefStatus_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="0 dBFS";
// Seven entries, indexed by get0DBFS after it folds 7 into 6.
Status=new MTStatus[7];

Status[0]=new MTStatus("+15 dBu","+15",1);
Status[1]=new MTStatus("+16 dBu","+16",1);
Status[2]=new MTStatus("+18 dBu","+18",1);
Status[3]=new MTStatus("+20 dBu","+20",1);
Status[4]=new MTStatus("+21 dBu","+21",1);
Status[5]=new MTStatus("+22 dBu","+22",1);
Status[6]=new MTStatus("+24 dBu","+24",1);

StatusInfo.status=Status;
infoStatic.put("a0dBFSScaling_INFO",new MTParameter(StatusInfo,23,true,1));

// Sample rates are shown as text that getAes1isr builds, so they use a plain string descriptor.
MTParamInfo stringInfo=new MTParamInfo("Input Sample Rate");
infoStatic.put("aSampleRateInAES1_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("Input Sample Rate");
infoStatic.put("aSampleRateInAES2_INFO",new MTParameter(stringInfo,24,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Coded Word Length";
// getWL1 and getWL2 force index 6 while the input is unlocked, and otherwise pass the raw field.
Status=new MTStatus[7];

Status[0]=new MTStatus("Not Indicated","N/I",2);
Status[1]=new MTStatus("16 bits","16BT",1);
Status[2]=new MTStatus("18 bits","18BT",1);
Status[3]=new MTStatus("20 bits","20BT",1);
Status[4]=new MTStatus("22 bits","22BT",1);
Status[5]=new MTStatus("24 bits","24BT",1);
Status[6]=new MTStatus("No Signal","N_SG",2);

StatusInfo.status=Status;
infoStatic.put("aWordLenAES1_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Coded Word Length";
Status=new MTStatus[7];

Status[0]=new MTStatus("Not Indicated","N/I",2);
Status[1]=new MTStatus("16 bits","16BT",1);
Status[2]=new MTStatus("18 bits","18BT",1);
Status[3]=new MTStatus("20 bits","20BT",1);
Status[4]=new MTStatus("22 bits","22BT",1);
Status[5]=new MTStatus("24 bits","24BT",1);
Status[6]=new MTStatus("No Signal","N_SG",2);

StatusInfo.status=Status;
infoStatic.put("aWordLenAES2_INFO",new MTParameter(StatusInfo,23,true,1));

//*********************** Choice  Info
MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Input 1 Alarm Enable";
MTChoice[] Choice=new MTChoice[2];
Choice[0]=new MTChoice("Disabled","OFF",true);
Choice[1]=new MTChoice("Enabled","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aAlarmEnableCh1_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Input 2 Alarm Enable";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Disabled","OFF",true);
Choice[1]=new MTChoice("Enabled","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aAlarmEnableCh2_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Input 1 Source Selection";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("Analog Input 1","ANLG",true);
Choice[1]=new MTChoice("Digital External Input 1","DIGT",true);
Choice[2]=new MTChoice("Digital Abus Input 1","ABUS",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aSrcSelIn1_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Input 2 Source Selection";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("Analog Input 2","ANLG",true);
Choice[1]=new MTChoice("Digital External Input 2","DIGT",true);
Choice[2]=new MTChoice("Digital Abus Input 2","ABUS",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aSrcSelIn2_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
// Indexes 4 and 5 are the v_osr values for which getDly1Info and getDly2Info derive the delay
// limits from the input rate fields.
ChoiceInfo.name="Output Sample Rate";
Choice=new MTChoice[6];
Choice[0]=new MTChoice("32 kHz","32K",true);
Choice[1]=new MTChoice("44.1 kHz","44K1",true);
Choice[2]=new MTChoice("48 kHz","48K",true);
Choice[3]=new MTChoice("96 kHz","96K",true);
Choice[4]=new MTChoice("AES1","AES1",true);
Choice[5]=new MTChoice("AES2","AES2",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aOutputSampleRate_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Output Word Length";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("24 Bits","24BT",true);
Choice[1]=new MTChoice("20 Bits","20BT",true);
Choice[2]=new MTChoice("16 Bits","16BT",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aOutputWordLen_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Reference Input";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Rear Connector","BNC",true);
Choice[1]=new MTChoice("ABUS","ABUS",true);
ChoiceInfo.choices=Choice;
infoStatic.put("avRefOrigin_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Tracking Source";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Rear Connector","RJ45",true);
Choice[1]=new MTChoice("ABUS","ABUS",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aAbusTracking_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Tracking Delay Follow Channel 1";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF",null,true);
Choice[1]=new MTChoice("ON",null,true);
ChoiceInfo.choices=Choice;
infoStatic.put("aTrack2Follow1_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="User Parameters";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("User 1","USR1",true);
Choice[1]=new MTChoice("User 2","USR2",true);
ChoiceInfo.choices=Choice;
infoStatic.put("dUserParam_INFO",new MTParameter(ChoiceInfo,22,true,2));

// Index 1 is shown while v_loaduser is 1, during the wait in setLoad_V.
ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="LOAD";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Load","NO",true);
Choice[1]=new MTChoice("Loading...","YES",true);
ChoiceInfo.choices=Choice;
infoStatic.put("dLoadConfig_INFO",new MTParameter(ChoiceInfo,22,true,2));
ChoiceInfo = new MTChoiceInfo();

// Index 1 is shown while v_saveuser is 1, during the wait in setSave_V.
ChoiceInfo.name="SAVE";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Save","NO",true);
Choice[1]=new MTChoice("Saving...","YES",true);
ChoiceInfo.choices=Choice;
infoStatic.put("dSaveConfig_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Monitoring";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Disabled","DIS",true);
Choice[1]=new MTChoice("Enabled","ENA",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMonitEnable_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Monitoring Alarm";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Disabled","DIS",true);
Choice[1]=new MTChoice("Enabled","ENA",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMonitAlarmEnable_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
// Six entries to match the clamp in getMonitoringSelector. getRCPSelMon adds one to this index for
// its own list.
ChoiceInfo.name="Monitoring Selector";
Choice=new MTChoice[6];
Choice[0]=new MTChoice("L1&R1","L1R1",true);
Choice[1]=new MTChoice("L2&R2","L2R2",true);
Choice[2]=new MTChoice("L1","L1",true);
Choice[3]=new MTChoice("R1","R1",true);
Choice[4]=new MTChoice("L2","L2",true);
Choice[5]=new MTChoice("R2","R2",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aSel_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute Left";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("MUTE","LEFT",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMonitMuteOutL_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute Right";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("MUTE","LEFT",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMonitMuteOutR_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Lock";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.mutex=false;
ChoiceInfo.choices=Choice;
infoStatic.put("aMonitLockOut_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMonitMuteOut_INFO",new MTParameter(ChoiceInfo,22,true,2));


ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Test";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Process","OFF",true);
Choice[1]=new MTChoice("Tone","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aTestAES1_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Add Tracking Delay";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aTrackDelayAES1_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute 1L";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("MUTE","MUTE",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMuteOut1L_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute 1R";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("MUTE","MUTE",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMuteOut1R_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMuteOut1_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute All";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMuteOutAll_INFO",new MTParameter(ChoiceInfo,22,true,2));

// In each swap list NORM sits at the channel's own index: 0 for 1L, 1 for 1R, 2 for 2L and 3 for
// 2R.
ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Swap 1L";
Choice=new MTChoice[4];
Choice[0]=new MTChoice("NORM","NORM",true);
Choice[1]=new MTChoice("R1","R1",true);
Choice[2]=new MTChoice("L2","L2",true);
Choice[3]=new MTChoice("R2","R2",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aSwap1L_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Swap 1R";
Choice=new MTChoice[4];
Choice[0]=new MTChoice("L1","L1",true);
Choice[1]=new MTChoice("NORM","NORM",true);
Choice[2]=new MTChoice("L2","L2",true);
Choice[3]=new MTChoice("R2","R2",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aSwap1R_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Invert";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Normal Phase","NORM",true);
Choice[1]=new MTChoice("Inverted Phase","INV",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aPhase1L_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Invert";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Normal Phase","NORM",true);
Choice[1]=new MTChoice("Inverted Phase","INV",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aPhase1R_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mixing 1 Left";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("L1&R1","L1R1",true);
Choice[2]=new MTChoice("ALL","ALL",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMix1L_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mixing 1 Right";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("L1&R1","L1R1",true);
Choice[2]=new MTChoice("ALL","ALL",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMix1R_INFO",new MTParameter(ChoiceInfo,22,true,2));

// 216 half-dB steps span the 108 dB between -96 and +12, which matches the 0 to 216 level range
// that the setters clamp to.
infoStatic.put("aLevelIn1L_INFO",new MTParameter(new MTSliderInfo("Input 1 Level Left",-96.0d,12.0d,0.5d,5,0.0d,"dB"),21,true,2));
infoStatic.put("aLevelIn1R_INFO",new MTParameter(new MTSliderInfo("Input 1 Level Right",-96.0d,12.0d,0.5d,5,0.0d,"dB"),21,true,2));
infoStatic.put("aLevelOut1L_INFO",new MTParameter(new MTSliderInfo("Output 1 Level Left",-96.0d,12.0d,0.5d,5,0.0d,"dB"),21,true,2));
infoStatic.put("aLevelOut1R_INFO",new MTParameter(new MTSliderInfo("Output 1 Level Right",-96.0d,12.0d,0.5d,5,0.0d,"dB"),21,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Lock";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aLockIn1_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Lock";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aLockOut1_INFO",new MTParameter(ChoiceInfo,22,true,2));

// getChanStatusSource clamps readings to these three entries.
ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="AES 1 Status Source";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("Follow Input","AUTO",true);
Choice[1]=new MTChoice("Digital Input","D-IN",true);
Choice[2]=new MTChoice("Local","LOCL",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aChanStSource1_INFO",new MTParameter(ChoiceInfo,22,true,2));


MTChoiceInfo chInfo=new MTChoiceInfo();
chInfo.name="AES1 Format";
MTChoice[] choice= new MTChoice [2];
choice[0]=new MTChoice("Professional","PRO",true);
choice[1]=new MTChoice("Consumer","CONS",true);
chInfo.choices=choice;
infoStatic.put("aFormatAES1_INFO", new MTParameter(chInfo,22,true,2));

stringInfo=new MTParamInfo("Origin");
infoStatic.put("aCodedCharOrigOutAES1_INFO",new MTParameter(stringInfo,24,true,1));

stringInfo=new MTParamInfo("Dest");
infoStatic.put("aCodedCharDestOutAES1_INFO",new MTParameter(stringInfo,24,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="AES1 Audio Format";
Status=new MTStatus[2];

Status[0]=new MTStatus("Audio","",1);
Status[1]=new MTStatus("Data","",1);

StatusInfo.status=Status;
infoStatic.put("aAudFrmtAes1_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="AES1 In Format";
Status=new MTStatus[2];

Status[0]=new MTStatus("Professional","PRO",1);
Status[1]=new MTStatus("Consumer","CONS",1);


StatusInfo.status=Status;
infoStatic.put("aInFrmtAes1_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Status Coded Emphasis";
// getEMPH1 forces index 4 while AES1 is unlocked. Otherwise the 2-bit field covers indexes 0 to 3.
Status=new MTStatus[5];

Status[0]=new MTStatus("Not Indicated","N/I",2);
Status[1]=new MTStatus("50/15 usec","5015",1);
Status[2]=new MTStatus("CCITT J17","J17",1);
Status[3]=new MTStatus("None","NONE",1);
Status[4]=new MTStatus("No Signal","N_SG",2);



StatusInfo.status=Status;
infoStatic.put("aEmphAES1_INFO",new MTParameter(StatusInfo,23,true,1));


stringInfo=new MTParamInfo("Origin");
infoStatic.put("aCodedCharOrigInAES1_INFO",new MTParameter(stringInfo,24,true,1));

stringInfo=new MTParamInfo("Dest");
infoStatic.put("aCodedCharDestInAES1_INFO",new MTParameter(stringInfo,24,true,1));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Test";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Process","OFF",true);
Choice[1]=new MTChoice("Tone","ON",true);
ChoiceInfo.mutex=true;
ChoiceInfo.choices=Choice;
infoStatic.put("aTestAES2_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Add Tracking Delay";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aTrackDelayAES2_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute 2L";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("MUTE","MUTE",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMuteOut2L_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute 2R";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("MUTE","MUTE",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMuteOut2R_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMuteOut2_INFO",new MTParameter(ChoiceInfo,22,true,2));

// NORM sits at index 2 here, the position of this channel, as in the other swap lists.
ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Swap 2L";
Choice=new MTChoice[4];
Choice[0]=new MTChoice("L1","L1",true);
Choice[1]=new MTChoice("R1","R1",true);
Choice[2]=new MTChoice("NORM","NORM",true);
Choice[3]=new MTChoice("R2","R2",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aSwap2L_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Swap 2R";
Choice=new MTChoice[4];
Choice[0]=new MTChoice("L1","L1",true);
Choice[1]=new MTChoice("R1","R1",true);
Choice[2]=new MTChoice("L2","L2",true);
Choice[3]=new MTChoice("NORM","NORM",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aSwap2R_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Invert";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Normal Phase","NORM",true);
Choice[1]=new MTChoice("Inverted Phase","INV",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aPhase2L_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Invert";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Normal Phase","NORM",true);
Choice[1]=new MTChoice("Inverted Phase","INV",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aPhase2R_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mixing 2 Left";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("L2&R2","L2R2",true);
Choice[2]=new MTChoice("ALL","ALL",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMix2L_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mixing 2 Right";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("L2&R2","L2R2",true);
Choice[2]=new MTChoice("ALL","ALL",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMix2R_INFO",new MTParameter(ChoiceInfo,22,true,2));

infoStatic.put("aLevelIn2L_INFO",new MTParameter(new MTSliderInfo("Input 2 Level Left",-96.0d,12.0d,0.5d,5,0.0d,"dB"),21,true,2));
infoStatic.put("aLevelIn2R_INFO",new MTParameter(new MTSliderInfo("Input 2 Level Right",-96.0d,12.0d,0.5d,5,0.0d,"dB"),21,true,2));
infoStatic.put("aLevelOut2L_INFO",new MTParameter(new MTSliderInfo("Output 2 Level Left",-96.0d,12.0d,0.5d,5,0.0d,"dB"),21,true,2));
infoStatic.put("aLevelOut2R_INFO",new MTParameter(new MTSliderInfo("Output 2 Level Right",-96.0d,12.0d,0.5d,5,0.0d,"dB"),21,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Lock";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aLockIn2_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Lock";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aLockOut2_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="AES 2 Status Source";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("Follow Input","AUTO",true);
Choice[1]=new MTChoice("Digital Input","D-IN",true);
Choice[2]=new MTChoice("Local","LOCL",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aChanStSource2_INFO",new MTParameter(ChoiceInfo,22,true,2));

chInfo=new MTChoiceInfo();
chInfo.name="AES2 Format";
choice= new MTChoice [2];
choice[0]=new MTChoice("Professional","PRO",true);
choice[1]=new MTChoice("Consumer","CONS",true);
chInfo.choices=choice;
infoStatic.put("aFormatAES2_INFO", new MTParameter(chInfo,22,true,2));

stringInfo=new MTParamInfo("Origin");
infoStatic.put("aCodedCharOrigOutAES2_INFO",new MTParameter(stringInfo,24,true,1));

stringInfo=new MTParamInfo("Dest");
infoStatic.put("aCodedCharDestOutAES2_INFO",new MTParameter(stringInfo,24,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="AES2 Audio Format";
Status=new MTStatus[2];

Status[0]=new MTStatus("Audio","",1);
Status[1]=new MTStatus("Data","",1);

StatusInfo.status=Status;
infoStatic.put("aAudFrmtAes2_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="AES2 In Format";
Status=new MTStatus[2];

Status[0]=new MTStatus("Professional","PRO",1);
Status[1]=new MTStatus("Consumer","CONS",1);


StatusInfo.status=Status;


infoStatic.put("aInFrmtAes2_INFO",new MTParameter(StatusInfo,23,true,1));

// Rocker list for aLvlInCh1. updateRcpAesVal only produces 0, 2 and 4, the even entries.
chInfo=new MTChoiceInfo();
chInfo.name="";
choice= new MTChoice [5];
choice[0]=new MTChoice("MAX",null,true);
choice[1]=new MTChoice("Var+",null,true);
choice[2]=new MTChoice("VAR",null,true);
choice[3]=new MTChoice("Var-",null,true);
choice[4]=new MTChoice("MIN",null,true);
chInfo.choices=choice;
infoStatic.put("aLvlInCh1_INFO", new MTParameter(chInfo,22,true,2));

chInfo=new MTChoiceInfo();
chInfo.name="";
choice= new MTChoice [5];
choice[0]=new MTChoice("MAX",null,true);
choice[1]=new MTChoice("Var+",null,true);
choice[2]=new MTChoice("VAR",null,true);
choice[3]=new MTChoice("Var-",null,true);
choice[4]=new MTChoice("MIN",null,true);
chInfo.choices=choice;
infoStatic.put("aLvlInCh2_INFO", new MTParameter(chInfo,22,true,2));

chInfo=new MTChoiceInfo();
chInfo.name="";
choice= new MTChoice [5];
choice[0]=new MTChoice("MAX",null,true);
choice[1]=new MTChoice("Var+",null,true);
choice[2]=new MTChoice("VAR",null,true);
choice[3]=new MTChoice("Var-",null,true);
choice[4]=new MTChoice("MIN",null,true);
chInfo.choices=choice;
infoStatic.put("aLvlOutCh1_INFO", new MTParameter(chInfo,22,true,2));

chInfo=new MTChoiceInfo();
chInfo.name="";
choice= new MTChoice [5];
choice[0]=new MTChoice("MAX",null,true);
choice[1]=new MTChoice("Var+",null,true);
choice[2]=new MTChoice("VAR",null,true);
choice[3]=new MTChoice("Var-",null,true);
choice[4]=new MTChoice("MIN",null,true);
chInfo.choices=choice;
infoStatic.put("aLvlOutCh2_INFO", new MTParameter(chInfo,22,true,2));

// String descriptor registered under dRCP_OD_INFO. No item in the parameter tables uses this key.
stringInfo=new MTParamInfo("Origin_Destination");
infoStatic.put("dRCP_OD_INFO",new MTParameter(stringInfo,24,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Status Coded Emphasis";
Status=new MTStatus[5];

Status[0]=new MTStatus("Not Indicated","N/I",2);
Status[1]=new MTStatus("50/15 usec","5015",1);
Status[2]=new MTStatus("CCITT J17","J17",1);
Status[3]=new MTStatus("None","NONE",1);
Status[4]=new MTStatus("No Signal","N_SG",2);



StatusInfo.status=Status;
infoStatic.put("aEmphAES2_INFO",new MTParameter(StatusInfo,23,true,1));


stringInfo=new MTParamInfo("Origin");
infoStatic.put("aCodedCharOrigInAES2_INFO",new MTParameter(stringInfo,24,true,1));

stringInfo=new MTParamInfo("Dest");
infoStatic.put("aCodedCharDestInAES2_INFO",new MTParameter(stringInfo,24,true,1));

// Index 3 is what getSrcSel returns when the two source selectors differ.
ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="";
Choice=new MTChoice[4];
Choice[0]=new MTChoice("ANLG","",true);
Choice[1]=new MTChoice("DIGT","",true);
Choice[2]=new MTChoice("ABUS","",true);
Choice[3]=new MTChoice("USER","",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aSrcSelIn_INFO",new MTParameter(ChoiceInfo,22,true,2));


ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="RCP Monitor";
// Index 0 means monitoring is off. Indexes 1 to 6 are the selector values 0 to 5 plus one, as
// getRCPSelMon computes them.
Choice=new MTChoice[7];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("L1R1","L1R1",true);
Choice[2]=new MTChoice("L2R2","L2R2",true);
Choice[3]=new MTChoice("L1","L1",true);
Choice[4]=new MTChoice("R1","R1",true);
Choice[5]=new MTChoice("L2","L2",true);
Choice[6]=new MTChoice("R2","R2",true);
ChoiceInfo.mutex=false;
ChoiceInfo.choices=Choice;
infoStatic.put("dRCP_SelMon_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
// getTest12 returns index 2 when the two test bits differ.
ChoiceInfo.name="";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("OFF","",true);
Choice[1]=new MTChoice("ON","",true);
Choice[2]=new MTChoice("USER","",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aTest12_INFO",new MTParameter(ChoiceInfo,22,true,2));

// One descriptor per character key. The values themselves come from getOrg1 and its siblings, or
// from getRcpAesChars.
stringInfo=new MTParamInfo("O1_1");
infoStatic.put("orgAES1_1_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("O1_2");
infoStatic.put("orgAES1_2_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("O1_3");
infoStatic.put("orgAES1_3_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("O1_4");
infoStatic.put("orgAES1_4_INFO",new MTParameter(stringInfo,24,true,1));

stringInfo=new MTParamInfo("O2_1");
infoStatic.put("orgAES2_1_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("O2_2");
infoStatic.put("orgAES2_2_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("O2_3");
infoStatic.put("orgAES2_3_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("O2_4");
infoStatic.put("orgAES2_4_INFO",new MTParameter(stringInfo,24,true,1));

stringInfo=new MTParamInfo("D1_1");
infoStatic.put("destAES1_1_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("D1_2");
infoStatic.put("destAES1_2_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("D1_3");
infoStatic.put("destAES1_3_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("D1_4");
infoStatic.put("destAES1_4_INFO",new MTParameter(stringInfo,24,true,1));

stringInfo=new MTParamInfo("D2_1");
infoStatic.put("destAES2_1_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("D2_2");
infoStatic.put("destAES2_2_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("D2_3");
infoStatic.put("destAES2_3_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("D2_4");
infoStatic.put("destAES2_4_INFO",new MTParameter(stringInfo,24,true,1));


StatusInfo= new MTStatusInfo();
// Values 0 and 1 are the raw no-signal bit, chosen by the source selector in getInput1LStatus.
StatusInfo.name="Input 1 Left";
Status=new MTStatus[2];

Status[0]=new MTStatus("Normal","",1);
Status[1]=new MTStatus("No Signal","",2);
StatusInfo.status=Status;
infoStatic.put("aNoSignalIn1L_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Input 1 Right";
Status=new MTStatus[2];

Status[0]=new MTStatus("Normal","",1);
Status[1]=new MTStatus("No Signal","",2);
StatusInfo.status=Status;
infoStatic.put("aNoSignalIn1R_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Input 2 Left";
Status=new MTStatus[2];

Status[0]=new MTStatus("Normal","",1);
Status[1]=new MTStatus("No Signal","",2);
StatusInfo.status=Status;
infoStatic.put("aNoSignalIn2L_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Input 2 Right";
Status=new MTStatus[2];

Status[0]=new MTStatus("Normal","",1);
Status[1]=new MTStatus("No Signal","",2);
StatusInfo.status=Status;
infoStatic.put("aNoSignalIn2R_INFO",new MTParameter(StatusInfo,23,true,1));

}

    /**
     * Sets the module layout with MAX_NUM_PAGES pages, builds the lookup entries and hands them
     * with the reader, writer and token to initProtocol. The physical group text comes from the
     * token's frame type, frame ID and slot.
     */
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress)
    {
        System.out.println("Card ID 114 FOUND!");
        setModuleParameters(MAX_NUM_PAGES, 80, 5);
        // Lookup entries that describe this service. The service type text matches the device
        // string used in initAlarms.
        Entry entries[] = {
            new Name("UAP-712i ID 114"), new Comment("Dual Universal Audio Processor"), new BasicServiceType("UAP-712i_114"), new MirandaServiceStatus("OK"),
            new PhysicalGroup("RACK 0", (new StringBuilder()).append(tokenHandler.getStringFrameTypeFromMessageToken(token)).append(" ").append(tokenHandler.getFrameIDFromMessageToken(token)).toString(), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))), new LogicalGroup("Grp0", "Fct0"), new ServiceInfo("UAP-712i_0114", "Sample Video Devices Ltd", "Sample Video Devices Ltd", "1.00", "UAP712i", "0289-9900-102")
        };
        serviceType = "UAP-712i_114";
        // The proxy receives this service and the inherited nameList.
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, entries, new MTAudioProxy(this, nameList, 2));
    }

    /**
     * Builds a full key-to-value map for a client. All getters run under the object lock with
     * allDataInProgress set, so that change-only getters still return values.
     */
    public Object getServiceDataObject()
    {
        HashMap allParams = new HashMap();
        synchronized(this)
        {
            // Must be set before any getter runs: getOrg1 and getInput1LStatus change behaviour on
            // it.
            allDataInProgress = true;
            Object value = null;
            // Page items first. Null results, such as failed reads, are left out of the map.
            for(int i = 0; i < MAX_NUM_PAGES; i++)
            {
                for(Iterator iterator = params[i].values().iterator(); iterator.hasNext();)
                {
                    pItem item = (pItem)iterator.next();
                    value = getParam(item.key);
                    if(value != null)
                        allParams.put(item.key, value);
                }

            }

            // Dynamic descriptors are computed from current page data in the same way.
            Iterator iterator1 = infoDynamic.values().iterator();
            do
            {
                if(!iterator1.hasNext())
                    break;
                pItem item = (pItem)iterator1.next();
                value = getParam(item.key);
                if(value != null)
                    allParams.put(item.key, value);
            } while(true);
            // Virtual items follow. During the snapshot the no-signal getters return a value even
            // when nothing changed.
            iterator1 = virtualParams.values().iterator();
            do
            {
                if(!iterator1.hasNext())
                    break;
                pItem item = (pItem)iterator1.next();
                value = getParam(item.key);
                if(value != null)
                    allParams.put(item.key, value);
            } while(true);
            // Static descriptors are shared objects, so a flag set in place, such as aSel_INFO's
            // enabled state, shows up here.
            allParams.putAll(infoStatic);
            // Must come after the getter loops, because getOrg1, getDst1 and their siblings
            // refresh the character caches during the pass.
            allParams.putAll(getRcpAesChars());
            // The alarm tree is not in any table, so it is added by name here.
            allParams.put("dServiceAlarmGroup", alarmGrp);
            allDataInProgress = false;
        }
        return allParams;
    }

    /**
     * Handles one page from the module. It stores the page, reports every item whose bits changed,
     * and rebuilds derived statuses for pages 0, 1, 2, 4, 5 and 7. It then notifies listeners and,
     * once page 5 has arrived, dispatches alarms.
     */
    public void notificationFromTheModule(String token, byte data[], int messageType)
    {
        boolean updateClient = false;
        // Receives the previous copy of the page. Ten bytes cover bits 0 to 79, the highest bit
        // any item reads.
        byte currentPage[] = new byte[10];
        // Three bits starting at bit 16 give a page number from 0 to 7.
        int pageID = DataParser.getValueFromBitStream(data, 16, 3);
        // Starts an empty change set. Everything put below goes out together through
        // notifyProxyListeners at the end.
        ServiceStateTable.clear();
        // The old page must be copied before pageBuf is overwritten, or the diff below would
        // compare the new data with itself.
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
        synchronized(pageBuf)
        {
            // The getters called below read pageBuf, so they see the new page from here on.
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }
        // a parameter is reported when its bits changed, or always until the service is ready
        for(Iterator iterator = params[pageID].values().iterator(); iterator.hasNext();)
        {
            pItem item = (pItem)iterator.next();
            // Field width from the item's bit span. Example: bits 48 to 55 give a width of 8.
            int size = (item.msb - item.lsb) + 1;
            if(DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser.getValueFromBitStream(currentPage, item.lsb, size) || !serviceReady)
            {
                ServiceStateTable.put(item.key, getParam(item.key));
                updateClient = true;
            }
        }

        boolean updateIS1 = false;
        boolean updateIS2 = false;
        boolean updateOS1 = false;
        boolean updateOS2 = false;
        boolean updateMntrStatus = false;
        boolean updateRefStatus = false;
        if(pageID == 0)
        {
            boolean updateISR1 = false;
            boolean updateISR2 = false;
            boolean updateWL1 = false;
            boolean updateWL2 = false;
            // Page 0: each cached field is compared with the new bits, and a change raises the
            // flags for every status built from it.
            int tmp = DataParser.getValueFromBitStream(data, 22, 1);
            if(noLockAES1 != tmp)
            {
                noLockAES1 = tmp;
                updateIS1 = true;
                updateISR1 = true;
                updateWL1 = true;
                // Emphasis also needs page 4, so it is republished here only once page 4 has
                // arrived.
                if(pagesReady[4])
                    ServiceStateTable.put("aEmphAES1", getEMPH1(null));
            }
            tmp = DataParser.getValueFromBitStream(data, 23, 1);
            if(noLockAES2 != tmp)
            {
                noLockAES2 = tmp;
                updateIS2 = true;
                updateISR2 = true;
                updateWL2 = true;
                if(pagesReady[7])
                    ServiceStateTable.put("aEmphAES2", getEMPH2(null));
            }
            // Each two-bit field holds the left and right bits of one source; any change in either
            // bit refreshes that input's status.
            tmp = DataParser.getValueFromBitStream(data, 38, 2);
            if(noSig_ana1 != tmp)
            {
                noSig_ana1 = tmp;
                updateIS1 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 40, 2);
            if(noSig_ana2 != tmp)
            {
                noSig_ana2 = tmp;
                updateIS2 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 42, 2);
            if(noSig_dig1 != tmp)
            {
                noSig_dig1 = tmp;
                updateIS1 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 44, 2);
            if(noSig_dig2 != tmp)
            {
                noSig_dig2 = tmp;
                updateIS2 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 24, 2);
            if(ov_ana1 != tmp)
            {
                ov_ana1 = tmp;
                updateIS1 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 26, 2);
            if(ov_ana2 != tmp)
            {
                ov_ana2 = tmp;
                updateIS2 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 28, 2);
            if(ov_1 != tmp)
            {
                ov_1 = tmp;
                updateIS1 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 30, 2);
            if(ov_2 != tmp)
            {
                ov_2 = tmp;
                updateIS2 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 32, 2);
            if(ov_out1 != tmp)
            {
                ov_out1 = tmp;
                updateOS1 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 34, 2);
            if(ov_out2 != tmp)
            {
                ov_out2 = tmp;
                updateOS2 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 36, 2);
            if(ov_mntr != tmp)
            {
                ov_mntr = tmp;
                updateMntrStatus = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 46, 1);
            if(refABUS != tmp)
            {
                refABUS = tmp;
                updateRefStatus = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 47, 3);
            if(refBNC != tmp)
            {
                refBNC = tmp;
                updateRefStatus = true;
            }
            // The sample-rate display fields. Changes are published after all page 0 fields have
            // been compared.
            tmp = DataParser.getValueFromBitStream(data, 53, 10);
            if(isr1_val != tmp)
            {
                isr1_val = tmp;
                updateISR1 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 63, 10);
            if(isr2_val != tmp)
            {
                isr2_val = tmp;
                updateISR2 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 73, 3);
            if(wl1_val != tmp)
            {
                wl1_val = tmp;
                updateWL1 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 76, 3);
            if(wl2_val != tmp)
            {
                wl2_val = tmp;
                updateWL2 = true;
            }
            if(updateISR1)
                ServiceStateTable.put("aSampleRateInAES1", getAes1isr(null));
            if(updateISR2)
                ServiceStateTable.put("aSampleRateInAES2", getAes2isr(null));
            if(updateWL1)
                ServiceStateTable.put("aWordLenAES1", getWL1(null));
            if(updateWL2)
                ServiceStateTable.put("aWordLenAES2", getWL2(null));
            // The delay limits follow the input rate only when the output rate selector is 4 or 5,
            // and v_osr is known only once page 1 has arrived.
            tmp = DataParser.getValueFromBitStream(data, 53, 10);
            if(v_isr1 != tmp)
            {
                v_isr1 = tmp;
                if(pagesReady[1] && (v_osr == 4 || v_osr == 5))
                {
                    ServiceStateTable.put("aDelayLevelAES1_INFO", getDly1Info(null));
                    // getDly1 needs the page 2 item for its page and bits. It clamps to the max1
                    // that getDly1Info has just set, so the info must be put first.
                    ServiceStateTable.put("aDelayLevelAES1", getDly1(params[2].get("aDelayLevelAES1")));
                }
            }
            tmp = DataParser.getValueFromBitStream(data, 63, 10);
            if(v_isr2 != tmp)
            {
                v_isr2 = tmp;
                if(pagesReady[1] && (v_osr == 4 || v_osr == 5))
                {
                    ServiceStateTable.put("aDelayLevelAES2_INFO", getDly2Info(null));
                    ServiceStateTable.put("aDelayLevelAES2", getDly2(params[5].get("aDelayLevelAES2")));
                }
            }
            // Marked after all comparisons, so the first page 0 still reports everything through
            // the -1 caches.
            pagesReady[0] = true;
        }
        if(pageID == 1)
        {
            // Monitoring enable: a change rebuilds the descriptors whose active state depends on
            // it.
            int tmp = DataParser.getValueFromBitStream(data, 39, 1);
            if(v_monitenbl != tmp)
            {
                v_monitenbl = tmp;
                ServiceStateTable.put("aLvlOutL_INFO", getMonLevelLChoice(null));
                ServiceStateTable.put("aLvlOutR_INFO", getMonLevelRChoice(null));
                ServiceStateTable.put("dRCP_MonitMute_INFO", getRCPMonMuteChoice(null));
                ServiceStateTable.put("dRCP_MonitMute", getRCPMuteMon(null));
            }
            // The channel alarm enable affects both the input and the output status. Both return
            // their disabled entry while it is 0.
            tmp = DataParser.getValueFromBitStream(data, 20, 1);
            if(chan1Enabled != tmp)
            {
                chan1Enabled = tmp;
                updateIS1 = true;
                updateOS1 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 21, 1);
            if(chan2Enabled != tmp)
            {
                chan2Enabled = tmp;
                updateIS2 = true;
                updateOS2 = true;
            }
            // The selector decides which bits the per-channel no-signal getters read. Those
            // getters return null when unchanged, hence the null checks.
            tmp = DataParser.getValueFromBitStream(data, 22, 2);
            if(in1Sel != tmp)
            {
                in1Sel = tmp;
                updateIS1 = true;
                updateOS2 = true;
                Object status = getInput1LStatus(null);
                if(status != null)
                    ServiceStateTable.put("aNoSignalIn1L", status);
                status = getInput1RStatus(null);
                if(status != null)
                    ServiceStateTable.put("aNoSignalIn1R", status);
            }
            tmp = DataParser.getValueFromBitStream(data, 24, 2);
            if(in2Sel != tmp)
            {
                in2Sel = tmp;
                updateIS2 = true;
                Object status = getInput2LStatus(null);
                if(status != null)
                    ServiceStateTable.put("aNoSignalIn2L", status);
                status = getInput2RStatus(null);
                if(status != null)
                    ServiceStateTable.put("aNoSignalIn2R", status);
            }
            tmp = DataParser.getValueFromBitStream(data, 39, 1);
            if(mntrEnabled != tmp)
            {
                mntrEnabled = tmp;
                updateMntrStatus = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 40, 1);
            if(ovMntrAlarmEnabled != tmp)
            {
                ovMntrAlarmEnabled = tmp;
                updateMntrStatus = true;
            }
            // Switches getDBRefStatus between the 3-bit field and the single bit of page 0.
            tmp = DataParser.getValueFromBitStream(data, 31, 1);
            if(refSource != tmp)
            {
                refSource = tmp;
                updateRefStatus = true;
            }
            // The monitoring mutes are recombined only when one of the two bits changed.
            boolean updateMuteMonit = false;
            tmp = DataParser.getValueFromBitStream(data, 44, 1);
            if(tmp != muteMonit1)
            {
                muteMonit1 = tmp;
                updateMuteMonit = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 45, 1);
            if(tmp != muteMonit2)
            {
                muteMonit2 = tmp;
                updateMuteMonit = true;
            }
            if(updateMuteMonit)
            {
                // Same rule as mute12. Example: both bits at 1 with muteMonitoring false turns it
                // on; bits 1 and 0 with muteMonitoring true turn it off in the next check.
                if(muteMonit1 == 1 && muteMonit2 == 1 && !muteMonitoring || muteMonit1 == 0 && muteMonit2 == 0 && muteMonitoring)
                {
                    muteMonitoring = !muteMonitoring;
                    ServiceStateTable.put("aMonitMuteOut", getMuteMonitoring(null));
                }
                if(muteMonit1 != muteMonit2 && muteMonitoring)
                {
                    muteMonitoring = !muteMonitoring;
                    ServiceStateTable.put("aMonitMuteOut", getMuteMonitoring(null));
                }
                ServiceStateTable.put("dRCP_MonitMute", getRCPMuteMon(null));
            }
            // A new output rate can change both delay limits. Each delay value is republished only
            // once its own page has arrived, because its item reads that page.
            tmp = DataParser.getValueFromBitStream(data, 26, 3);
            if(tmp != v_osr)
            {
                v_osr = tmp;
                ServiceStateTable.put("aDelayLevelAES1_INFO", getDly1Info(null));
                if(pagesReady[2])
                    ServiceStateTable.put("aDelayLevelAES1", getDly1(params[2].get("aDelayLevelAES1")));
                ServiceStateTable.put("aDelayLevelAES2_INFO", getDly2Info(null));
                if(pagesReady[5])
                    ServiceStateTable.put("aDelayLevelAES2", getDly2(params[5].get("aDelayLevelAES2")));
            }
            // Raised by a getter run in the diff loop above, so the RCP selector goes out with the
            // same page 1.
            if(updateRcpMntr)
            {
                ServiceStateTable.put("dRCP_SelMon", getRCPSelMon(null));
                updateRcpMntr = false;
            }
            pagesReady[1] = true;
        }
        // Combined statuses read both page 0 and page 1 from pageBuf, so they wait until both have
        // arrived. The flags may come from either page.
        if(pagesReady[0] && pagesReady[1])
        {
            if(updateIS1)
                ServiceStateTable.put("aStatusIn1", getInput1Status(null));
            if(updateIS2)
                ServiceStateTable.put("aStatusIn2", getInput2Status(null));
            if(updateIS1 || updateIS2)
                ServiceStateTable.put("aSrcSelIn", getSrcSel(null));
            if(updateOS1)
                ServiceStateTable.put("aStatusOut1", getOutput1Status(null));
            if(updateOS2)
                ServiceStateTable.put("aStatusOut2", getOutput2Status(null));
            if(updateMntrStatus)
            {
                // The selector descriptor is enabled only while monitoring is on. The shared
                // object in infoStatic is changed in place and republished only when its state
                // flips.
                MTParameter param = (MTParameter)infoStatic.get("aSel_INFO");
                boolean enabled = param.isEnabled();
                if(enabled && mntrEnabled == 0 || !enabled && mntrEnabled == 1)
                {
                    param.setEnabled(!enabled);
                    ServiceStateTable.put("aSel_INFO", param);
                }
                ServiceStateTable.put("avMonitStatus", processDBMonitoring(null));
            }
            if(updateRefStatus)
                ServiceStateTable.put("avRefStatus", getDBRefStatus(null));
        }
        // Page 2: test bit, mute bits and any rocker flags raised by level getters in the diff
        // loop.
        if(pageID == 2)
        {
            int tmp = DataParser.getValueFromBitStream(data, 20, 1);
            if(test1 != tmp)
            {
                test1 = tmp;
                ServiceStateTable.put("aTest12", getTest12(null));
            }
            tmp = DataParser.getValueFromBitStream(data, 36, 1);
            if(mute1 != tmp)
                mute1 = tmp;
            tmp = DataParser.getValueFromBitStream(data, 37, 1);
            if(mute2 != tmp)
                mute2 = tmp;
            // Example: mute1 = 1, mute2 = 1 and mute12 false turns mute12 on. A later mute2 = 0
            // with mute12 true turns it off in the next check.
            if(mute1 == 1 && mute2 == 1 && !mute12 || mute1 == 0 && mute2 == 0 && mute12)
            {
                mute12 = !mute12;
                ServiceStateTable.put("aMuteOut1", getMute12(null));
            }
            if(mute1 != mute2 && mute12)
            {
                mute12 = !mute12;
                ServiceStateTable.put("aMuteOut1", getMute12(null));
            }
            // updateRcpAesVal raises this flag inside the level getters the diff loop just called,
            // so the rocker change goes out with this page.
            if(updateRcpAes[0])
            {
                updateRcpAes[0] = false;
                ServiceStateTable.put("aLvlInCh1", rcpGetI1(null));
            }
            if(updateRcpOAes[0])
            {
                ServiceStateTable.put("aLvlOutCh1", rcpGetO1(null));
                updateRcpOAes[0] = false;
            }
            pagesReady[2] = true;
        }
        // Pages 3 and 6 have no derived values; their fields are reported by the diff loop alone.
        if(pageID == 3)
            pagesReady[3] = true;
        // Page 4: only the emphasis field needs its own comparison, because aEmphAES1 is virtual.
        if(pageID == 4)
        {
            int tmp = DataParser.getValueFromBitStream(data, 22, 2);
            if(emph1_val != tmp)
            {
                emph1_val = tmp;
                ServiceStateTable.put("aEmphAES1", getEMPH1(null));
            }
            pagesReady[4] = true;
        }
        // Page 5 mirrors page 2 for the second path.
        if(pageID == 5)
        {
            int tmp = DataParser.getValueFromBitStream(data, 20, 1);
            if(test2 != tmp)
            {
                test2 = tmp;
                ServiceStateTable.put("aTest12", getTest12(null));
            }
            tmp = DataParser.getValueFromBitStream(data, 36, 1);
            if(mute3 != tmp)
                mute3 = tmp;
            tmp = DataParser.getValueFromBitStream(data, 37, 1);
            if(mute4 != tmp)
                mute4 = tmp;
            if(mute3 == 1 && mute4 == 1 && !mute34 || mute3 == 0 && mute4 == 0 && mute34)
            {
                mute34 = !mute34;
                ServiceStateTable.put("aMuteOut2", getMute34(null));
            }
            if(mute3 != mute4 && mute34)
            {
                mute34 = !mute34;
                ServiceStateTable.put("aMuteOut2", getMute34(null));
            }
            if(updateRcpAes[1])
            {
                ServiceStateTable.put("aLvlInCh2", rcpGetI2(null));
                updateRcpAes[1] = false;
            }
            if(updateRcpOAes[1])
            {
                ServiceStateTable.put("aLvlOutCh2", rcpGetO2(null));
                updateRcpOAes[1] = false;
            }
            pagesReady[5] = true;
        }
        if(pageID == 6)
            pagesReady[6] = true;
        if(pageID == 7)
        {
            int tmp = DataParser.getValueFromBitStream(data, 22, 2);
            if(emph2_val != tmp)
            {
                emph2_val = tmp;
                ServiceStateTable.put("aEmphAES2", getEMPH2(null));
            }
            pagesReady[7] = true;
        }
        // Both mute pages must have arrived before the all-mute flag can be trusted. It flips on
        // when both pairs are muted and off when either pair is not.
        if(pagesReady[2] && pagesReady[5] && (mute12 && mute34 && !mute1234 || (!mute12 || !mute34) && mute1234))
        {
            mute1234 = !mute1234;
            ServiceStateTable.put("aMuteOutAll", getMute1234(null));
        }
        // Listeners are notified when any diffed field or derived value changed.
        if(updateClient || ServiceStateTable.size() != 0)
            notifyProxyListeners();
        // Alarms wait until page 5 has arrived. Until then page 0 and page 2 bits are not
        // dispatched, and they are sent only with a later copy of the page.
        if(pagesReady[5])
        {
            if(pageID == 0)
                processLogPage1(data);
            else
            if(pageID == 2)
                processLogPage3(data);
            else
            if(pageID == 5)
                processLogPage6(data);
        }
    }

    /**
     * Sends one page 0 bit per alarm, reading the new data rather than pageBuf. It runs on every
     * page 0 notification, whether or not a bit changed.
     */
    private void processLogPage1(byte [] data)
    {
        int v;

        v = DataParser.getValueFromBitStream(data,22,1);
        dispatchAlarm(logID_NoLockInput1,v);

        if (v==1)
        {
            // No lock: the AES signal alarms get -2.
            dispatchAlarm(logID_NoSigL1_AES_IN,-2);
            dispatchAlarm(logID_NoSigR1_AES_IN,-2);
        }
        else
        {
            // With lock present, each AES signal alarm takes its own no-signal bit, 42 for left
            // and 43 for right.
            v = DataParser.getValueFromBitStream(data,42,1);
            dispatchAlarm(logID_NoSigL1_AES_IN,v);

            v = DataParser.getValueFromBitStream(data,43,1);
            dispatchAlarm(logID_NoSigR1_AES_IN,v);
        }

        v = DataParser.getValueFromBitStream(data,23,1);
        dispatchAlarm(logID_NoLockInput2,v);

        if (v==1)
        {
            // No lock
            dispatchAlarm(logID_NoSigL2_AES_IN,-2);
            dispatchAlarm(logID_NoSigR2_AES_IN,-2);
        }
        else
        {
            v = DataParser.getValueFromBitStream(data,44,1);
            dispatchAlarm(logID_NoSigL2_AES_IN,v);

            v = DataParser.getValueFromBitStream(data,45,1);
            dispatchAlarm(logID_NoSigR2_AES_IN,v);
        }

        // Analog input overloads, one bit per channel. The notification reads the same bits in
        // pairs as ov_ana1 and ov_ana2.
        v = DataParser.getValueFromBitStream(data,24,1);
        dispatchAlarm(logID_PeakOvldL1_IN,v);

        v = DataParser.getValueFromBitStream(data,25,1);
        dispatchAlarm(logID_PeakOvldR1_IN,v);

        v = DataParser.getValueFromBitStream(data,26,1);
        dispatchAlarm(logID_PeakOvldL2_IN,v);

        v = DataParser.getValueFromBitStream(data,27,1);
        dispatchAlarm(logID_PeakOvldR2_IN,v);

        // Analog no-signal bits 38 to 41, in the order L1, R1, L2, R2.
        v = DataParser.getValueFromBitStream(data,38,1);
        dispatchAlarm(logID_NoSigL1_IN,v);

        v = DataParser.getValueFromBitStream(data,39,1);
        dispatchAlarm(logID_NoSigR1_IN,v);

        v = DataParser.getValueFromBitStream(data,40,1);
        dispatchAlarm(logID_NoSigL2_IN,v);

        v = DataParser.getValueFromBitStream(data,41,1);
        dispatchAlarm(logID_NoSigR2_IN,v);



        // Adjusted input overloads, bits 28 to 31. getInput1Status and getInput2Status combine
        // these with the plain overload bits.
        v = DataParser.getValueFromBitStream(data,28,1);
        dispatchAlarm(logID_PeakOvldAdjL1_IN,v);

        v = DataParser.getValueFromBitStream(data,29,1);
        dispatchAlarm(logID_PeakOvldAdjR1_IN,v);

        v = DataParser.getValueFromBitStream(data,30,1);
        dispatchAlarm(logID_PeakOvldAdjL2_IN,v);

        v = DataParser.getValueFromBitStream(data,31,1);
        dispatchAlarm(logID_PeakOvldAdjR2_IN,v);


        // Adjusted output overloads, bits 32 to 35, the same bits getOutput1Status and
        // getOutput2Status read.
        v = DataParser.getValueFromBitStream(data,32,1);
        dispatchAlarm(logID_PeakOvldAdjL1_OUT,v);

        v = DataParser.getValueFromBitStream(data,33,1);
        dispatchAlarm(logID_PeakOvldAdjR1_OUT,v);

        v = DataParser.getValueFromBitStream(data,34,1);
        dispatchAlarm(logID_PeakOvldAdjL2_OUT,v);

        v = DataParser.getValueFromBitStream(data,35,1);
        dispatchAlarm(logID_PeakOvldAdjR2_OUT,v);


        v = DataParser.getValueFromBitStream(data,36,1);
        dispatchAlarm(logID_MntrOvld1,v);

        v = DataParser.getValueFromBitStream(data,37,1);
        dispatchAlarm(logID_MntrOvld2,v);
    }

    /**
     * Page 2 bit 20 drives the output 1 test alarm, and page 5 bit 20 drives the output 2 test
     * alarm.
     */
    private void processLogPage3(byte [] data)
    {
        int v = DataParser.getValueFromBitStream(data,20,1);
        dispatchAlarm(logID_Test1, v);
    }
    private void processLogPage6(byte [] data)
    {
        int v = DataParser.getValueFromBitStream(data,20,1);
        dispatchAlarm(logID_Test2, v);
    }

    /**
     * Finds the item for a key and calls its getter with that item. It searches pages 0 to 7, then
     * infoDynamic, then virtualParams. A non-String key, an unknown key or an item with no getter
     * yields null.
     */
    private Object getParam(Object key)
    {

         pItem       item=null;
         boolean     found = false;

         if (key instanceof String)
         {

        for (int i=0;i<MAX_NUM_PAGES;i++ )
        {

                if (params[i].containsKey(key))
                {
                    item = (pItem)params[i].get(key);
                    found = true;
                  break;
                }
            }

            if (!found && infoDynamic.containsKey(key))
            {
            item = (pItem)infoDynamic.get(key);
            found = true;
            }

            if (!found && virtualParams.containsKey(key))
            {
                item = (pItem)virtualParams.get(key);
      }

            // Items whose getter name is null, such as read-only descriptors, resolve to null
            // here.
            if ((item != null) && ( item.getfunc != null))
            {
                  Method m;

                  try
                  {
                    // Getters must take exactly one Object. getDeclaredMethod on the runtime class
                    // also finds private methods, which is why the getters can be private.
                    Class[]  getpars =
                  {
                     Class.forName("java.lang.Object")
                  };

                  Object[] values =
                  {
                    item
                  };

            m = getClass().getDeclaredMethod(item.getfunc, getpars);

            if (m == null)
            {
               return null;
            }

            // The getter receives the pItem, so one method such as getGenInt can serve many
            // fields.
            return m.invoke(this, values);
                  }
                  catch (Exception exc)
                  {
                        // A missing method or an exception inside the getter is printed and turned
                        // into null, which the snapshot then leaves out.
                        exc.printStackTrace();
                        return null;
                  }
            }

            return null;
        }

    return null;
    }




    //Parameters get.

    @Override
    public Object getParameter(Object key)
    {
        // The alarm tree is not in any item table, so it is answered before the lookup.
        if (key.equals("dServiceAlarmGroup"))
        return alarmGrp;

    return getParam(key);

    }

    /**
     * Routes a write. Alarm and reference configuration commands come first, then the
     * character-key prefixes, then the page tables and virtualParams. The matching setter is
     * invoked with the type, the value and the pItem.
     */
    @Override
    public void setParameter(Object key, String type, Object val)
    {
        // When either inherited check returns true, the call is consumed and nothing else runs.
        if (this.checkAlarmConfigCommands(key,val))
            return;
        if (this.checkRefConfigCommand(key,val))
            return;

         pItem       item=null;
         boolean     found = false;

     if (key instanceof String)
     {
        String keyStr = (String) key;
        // Parameter list dependent commands.
        if (keyStr.startsWith(orgAES1))
        {
            // The trailing digit of the key selects the character. Keys such as orgAES1_1 never
            // reach the tables.
            processRcpOrg(keyStr,0,type);
            return;
        }

        if (keyStr.startsWith(orgAES2))
        {
            processRcpOrg(keyStr,1,type);
            return;
        }

        if (keyStr.startsWith(destAES1))
        {
            processRcpDest(keyStr,0,type);
            return;
        }

        if (keyStr.startsWith(destAES2))
        {
            processRcpDest(keyStr,1,type);
            return;
        }
         // infoDynamic is not searched, so its descriptors are read-only.
         for (int i=0;i<MAX_NUM_PAGES;i++ )
         {

             if (params[i].containsKey(key))
             {
                item = (pItem)params[i].get(key);
                found = true;
                break;
             }
         }
         if (!found)
             item = (pItem)virtualParams.get(key);


        // Items with no setter, such as page 0 and page 4 fields, are silently ignored.
        if ((item != null) && (item.setfunc != null))
        {
                String methodName = item.setfunc;

                  Method m;

                  try
                  {
                // Every setter must take a String, an Object and an Object, matching the type, the
                // value and the item passed below.
                Class[]  pars =
                {
                      Class.forName("java.lang.String"),
                      Class.forName("java.lang.Object"),
                      Class.forName("java.lang.Object")
                };

                   Object[] values =
                {
                    type, val, item
                };

                    m = getClass().getDeclaredMethod(methodName, pars);

                    if (m!=null)
                    {
                       m.invoke(this, values);
                    }
                    return;
                  }
                  catch (Exception exc)
                  {
                        // Reflection or setter failures are printed and the write is dropped.
                        exc.printStackTrace();
                        return;
                  }

        }
     }
    return;
    }

    private Object getNull(Object item)
    {
        return null;
    }




    /**
     * Returns the avMonitStatus_INFO index: 0 while monitoring is off, 1 while its alarm is off,
     * and otherwise 2 to 5 from the two monitoring overload bits.
     */
    private Object processDBMonitoring(Object item)
    {
        int v = 0;

        if (mntrEnabled == 0)
        v = 0;
        else
        {
        if (ovMntrAlarmEnabled == 0)
            v = 1;
        else
        {
        // Reads pageBuf rather than the ov_mntr cache, so it also works during a snapshot.
        int ov1 = DataParser.getValueFromBitStream(pageBuf[0], 36, 1);
        int ov2 = DataParser.getValueFromBitStream(pageBuf[0], 37, 1);

        if (ov1 == 1)
        {
        if (ov2 == 1)
            v = 4; //    both LEDs on, 4 there is overload both right and left
        else
        v = 2;
        }
        else
        {
            if (ov2 == 1)
        v = 3;
            else
        v = 5;  //    5: Monitor switch is ON, no overload.
        }

        }

        }

        return new MTParameter(new Integer(v),1,true,1);
    }



    /**
     * Builds the input 1 status index for aStatusIn1_INFO from pageBuf. It uses the enable bit,
     * the source selector and the page 0 signal, lock and overload bits. Reading pageBuf instead
     * of the caches lets it run during snapshots.
     */
    private Object getInput1Status(Object item)
    {
        int v=-1;

        int chanEnabled = DataParser.getValueFromBitStream(pageBuf[1],20,1);

        if (chanEnabled == 0)
        {
        return new MTParameter(new Integer(9),1,true,1);
        }

    // Any non-zero selector takes the AES path, which checks lock first and uses only the adjusted
    // overload bits.
    int sel = DataParser.getValueFromBitStream(pageBuf[1],22,2);

    if (sel != 0)
    {
            //AES input
        int noLock= DataParser.getValueFromBitStream(pageBuf[0],22,1);

        if (noLock == 1)
        {
        return new MTParameter(new Integer(10),1,true,1);
        }

        // AES no-signal bits 42 and 43 with adjusted overload bits 28 and 29. This path can yield
        // 0, 1, 2, 3, 7, 8 or 10, but never 4 to 6.
        int noSig1 = DataParser.getValueFromBitStream(pageBuf[0],42,1);
        int noSig2 = DataParser.getValueFromBitStream(pageBuf[0],43,1);

        int poAdj1 = DataParser.getValueFromBitStream(pageBuf[0],28,1);
        int poAdj2 = DataParser.getValueFromBitStream(pageBuf[0],29,1);


        // A no-signal channel overrides overload on that channel. Example: left no signal with
        // right adjusted overload gives 7.
        if (noSig1 == 1)
        {
        if (noSig2 == 1)
        {
        v = 3; //    3: No Signal on both channels.
        }
        else
        {
        if (poAdj2 == 1)
        {
            v = 7; //    7:  Right channel PO. Left channel no signal.
        }
        else
        {
            //    1:  Left channel no signal.
            v = 1;
        }
        }
        }
        else
        {
        if (noSig2 == 1)
        {
            if (poAdj1 == 1 )
                v = 8; //    8:  Left channel PO. Right channel no signal.
            else
                v = 2; //    2:  Right channel no signal.
            }
            else
            v = 0; //    0:  Both Channels are AO when no factors above apply.
        }
    }
    else
        {
            //Embedded.
        int noSig1 = DataParser.getValueFromBitStream(pageBuf[0],38,1);
        // The selector 0 path uses analog no-signal bits 38 and 39 and treats a channel as
        // overloaded when either its plain or its adjusted bit is set. Example: no loss, left
        // plain overload and right adjusted overload give 6.
        int noSig2 = DataParser.getValueFromBitStream(pageBuf[0],39,1);

        int po1 = DataParser.getValueFromBitStream(pageBuf[0],24,1);
        int po2 = DataParser.getValueFromBitStream(pageBuf[0],25,1);

        int poAdj1 = DataParser.getValueFromBitStream(pageBuf[0],28,1);
        int poAdj2 = DataParser.getValueFromBitStream(pageBuf[0],29,1);

        if (noSig1 == 1)
        {
        if (noSig2 == 1)
        {
            v = 3; //    3: No Signal on both channels.
        }
        else
        {
            if ((po2 == 1) || (poAdj2 == 1))
            {
                v = 7; //    7:  Right channel PO. Left channel no signal.
            }
            else
            {
            //    1:  Left channel no signal.
            v = 1;
            }
        }
        }
        else
        {
        if (noSig2 == 1)
        {
            if ((po1 == 1) || (poAdj1 == 1))
                v = 8; //    8:  Left channel PO. Right channel no signal.
            else
                v = 2; //    2:  Right channel no signal.
            }
            else
        {
             if ((po1 == 1) || (poAdj1 == 1))
             {
            if ((po2 == 1) || poAdj2 == 1)
        {
                    //    6:  Both Channels PO
            v = 6;
        }
            else
                v = 4; //    4: Left channel only, peak overload.
                 }
                 else
                 {
                if ((po2 == 1) || (poAdj2 == 1))
                    v = 5; //    5:  Right channel only, peak overload
                else
                    v = 0; //    0:  Both Channels are AO when no factors above apply.
                 }
        }
        }
    }
    return new MTParameter(new Integer(v),1,true,1);
    }



    /**
     * Same decision tree as getInput1Status for input 2. It uses enable bit 21, selector bits
     * 24-25, lock bit 23, AES no-signal bits 44-45, analog no-signal bits 40-41, overloads 26-27
     * and adjusted overloads 30-31.
     */
    private Object getInput2Status(Object item)
    {
        int v=-1;

        int chanEnabled = DataParser.getValueFromBitStream(pageBuf[1],21,1);

        if (chanEnabled == 0)
        {
        return new MTParameter(new Integer(9),1,true,1);
        }

    int sel = DataParser.getValueFromBitStream(pageBuf[1],24,2);

    if (sel != 0)
    {
            //AES input
        int noLock= DataParser.getValueFromBitStream(pageBuf[0],23,1);

        if (noLock == 1)
        {
        return new MTParameter(new Integer(10),1,true,1);
        }

        int noSig1 = DataParser.getValueFromBitStream(pageBuf[0],44,1);
        int noSig2 = DataParser.getValueFromBitStream(pageBuf[0],45,1);

        int poAdj1 = DataParser.getValueFromBitStream(pageBuf[0],30,1);
        int poAdj2 = DataParser.getValueFromBitStream(pageBuf[0],31,1);


        if (noSig1 == 1)
        {
        if (noSig2 == 1)
        {
        v = 3; //    3: No Signal on both channels.
        }
        else
        {
        if (poAdj2 == 1)
        {
            v = 7; //    7:  Right channel PO. Left channel no signal.
        }
        else
        {
            //    1:  Left channel no signal.
            v = 1;
        }
        }
        }
        else
        {
        if (noSig2 == 1)
        {
            if (poAdj1 == 1 )
                v = 8; //    8:  Left channel PO. Right channel no signal.
            else
                v = 2; //    2:  Right channel no signal.
            }
            else
            v = 0; //    0:  Both Channels are AO when no factors above apply.
        }
    }
    else
        {
            //Embedded.
        int noSig1 = DataParser.getValueFromBitStream(pageBuf[0],40,1);
        int noSig2 = DataParser.getValueFromBitStream(pageBuf[0],41,1);

        int po1 = DataParser.getValueFromBitStream(pageBuf[0],26,1);
        int po2 = DataParser.getValueFromBitStream(pageBuf[0],27,1);

        int poAdj1 = DataParser.getValueFromBitStream(pageBuf[0],30,1);
        int poAdj2 = DataParser.getValueFromBitStream(pageBuf[0],31,1);

        if (noSig1 == 1)
        {
        if (noSig2 == 1)
        {
            v = 3; //    3: No Signal on both channels.
        }
        else
        {
            if ((po2 == 1) || (poAdj2 == 1))
            {
                v = 7; //    7:  Right channel PO. Left channel no signal.
            }
            else
            {
            //    1:  Left channel no signal.
            v = 1;
            }
        }
        }
        else
        {
        if (noSig2 == 1)
        {
            if ((po1 == 1) || (poAdj1 == 1))
                v = 8; //    8:  Left channel PO. Right channel no signal.
            else
                v = 2; //    2:  Right channel no signal.
            }
            else
        {
             if ((po1 == 1) || (poAdj1 == 1))
             {
            if ((po2 == 1) || poAdj2 == 1)
        {
                    //    6:  Both Channels PO
            v = 6;
        }
            else
                v = 4; //    4: Left channel only, peak overload.
                 }
                 else
                 {
                if ((po2 == 1) || (poAdj2 == 1))
                    v = 5; //    5:  Right channel only, peak overload
                else
                    v = 0; //    0:  Both Channels are AO when no factors above apply.
                 }
        }
        }
    }
    return new MTParameter(new Integer(v),1,true,1);
    }

    /**
     * Output 1 status index: 4 while the channel alarm is off, otherwise left overload adds 1 and
     * right overload adds 2. Example: both bits set gives 3.
     */
    private Object getOutput1Status(Object item)
    {
        int v=0;

        int chanEnabled = DataParser.getValueFromBitStream(pageBuf[1],20,1);

        if (chanEnabled == 0)
        {
        return new MTParameter(new Integer(4),1,true,1);
        }

        int ov1 = DataParser.getValueFromBitStream(pageBuf[0],32,1);
        int ov2 = DataParser.getValueFromBitStream(pageBuf[0],33,1);

        if (ov1 == 1)
        {
        if (ov2 == 1)
            v = 3; // both L+R peak overload.
        else
        v = 1; //Left chan peak overload
        }
        else
        {
        if (ov2 == 1)
            v = 2; //Right chan peak overload
        else
        v = 0;  //no peak overload
        }

        return new MTParameter(new Integer(v),1,true,1);
    }

    /**
     * Output 2 version, with enable bit 21 and overload bits 34 and 35.
     */
    private Object getOutput2Status(Object item)
    {
        int v=0;

        int chanEnabled = DataParser.getValueFromBitStream(pageBuf[1],21,1);

        if (chanEnabled == 0)
        {
        return new MTParameter(new Integer(4),1,true,1);
        }

        int ov1 = DataParser.getValueFromBitStream(pageBuf[0],34,1);
        int ov2 = DataParser.getValueFromBitStream(pageBuf[0],35,1);

        if (ov1 == 1)
        {
        if (ov2 == 1)
            v = 3; // both L+R peak overload.
        else
        v = 1; //Left chan peak overload
        }
        else
        {
        if (ov2 == 1)
            v = 2; //Right chan peak overload
        else
        v = 0;  //no peak overload
        }

        return new MTParameter(new Integer(v),1,true,1);
    }

    /**
     * Returns the avRefStatus_INFO index, chosen by page 1 bit 31.
     */
    private Object getDBRefStatus(Object item)
    {
        int x =0;

        // Mode bit clear: level from the 3-bit field, otherwise from the select bit.
        if (DataParser.getValueFromBitStream(pageBuf[1],31,1) == 0)
        {
        // Example: a field of 6 gives index 5, and a field of 2 gives index 2.
        x = DataParser.getValueFromBitStream(pageBuf[0],47,3);
        if ( x < 4 )
            x = 2;
        else
            x--;
    }
    else
        x = DataParser.getValueFromBitStream(pageBuf[0],46,1);

    return new MTParameter(new Integer(x),1,true,2);
    }

    /**
     * Reads the 0 dBFS field through doGet and folds 7 into 6, the last status index. A failed
     * read leaves the result null.
     */
    private Object get0DBFS(Object item)
    {
        MTParameter ret=null;
        pItem pi = (pItem)item;

        try
    {
            int v = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);

            if (v == 7)
        v = 6;

            ret = new MTParameter(new Integer(v),1,true,2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
    return ret;
    }

    /**
     * Formats the cached 10-bit rate as tenths. Example: 441 becomes "44.1 kHz" and 480 becomes
     * "48.0 kHz". While unlocked it shows "No Signal" instead.
     */
    private Object getAes1isr(Object item)
    {
        if (noLockAES1 == 1)
        return new MTParameter("No Signal",4,true,2);

        double x = (double)isr1_val;

        x /= 10.0;

        String s ;

        s = String.valueOf(x);

        // String.valueOf of a double includes a point for these values, so the else branch keeps
        // exactly one digit after it.
        if (s.indexOf('.') == -1)
        {
        s += " kHz";
        }
        else
        {
        s = s.substring(0,s.indexOf('.')+2);
        s += " kHz";
        }

        return new MTParameter(s,4,true,2);
    }

    private Object getAes2isr(Object item)
    {
        if (noLockAES2 == 1)
        return new MTParameter("No Signal",4,true,2);

        double x = (double)isr2_val;

        x /= 10.0;

        String s ;

        s = String.valueOf(x);

        if (s.indexOf('.') == -1)
        {
        s += " kHz";
        }
        else
        {
        s = s.substring(0,s.indexOf('.')+2);
        s += " kHz";
        }

        return new MTParameter(s,4,true,2);
    }

    /**
     * Returns word-length index 6 while unlocked, and the cached 3-bit field otherwise.
     */
    private Object getWL1(Object item)
    {
        int v =0;

        if (noLockAES1 == 1)
        v = 6;
        else
        v =wl1_val;

        return new MTParameter(new Integer(v),1,true,2);
    }

    private Object getWL2(Object item)
    {
        int v =0;

        if (noLockAES2 == 1)
        v = 6;
        else
        v =wl2_val;

        return new MTParameter(new Integer(v),1,true,2);
    }

    /**
     * Reads the 3-bit selector field and folds 3 into 2, so the value stays within the three
     * source choices.
     */
    private Object getSourceSel(Object item)
    {
        MTParameter ret=null;
        pItem pi = (pItem)item;

        try
    {
            int v = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);

            if (v == 3)
        v = 2;

            ret = new MTParameter(new Integer(v),1,true,2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
    return ret;
    }

    /**
     * Returns the selected user slot, 0 or 1, used by save and load.
     */
    private Object getUserParam(Object item)
    {
        return new MTParameter(new Integer(rcpparam),1,true,2);
    }

    /**
     * inc and dec step rcpparam between 0 and 1, and SET accepts only 0 or 1. An accepted request,
     * or an unrecognised type, republishes dUserParam immediately; an out-of-range step or SET
     * returns first.
     */
    private void setUserParam(String type, Object val, Object item)
    {
    if (type.equalsIgnoreCase("inc") )
    {
            if (rcpparam == 1)
        return;
            rcpparam++;
    }
    else if (type.equalsIgnoreCase("dec"))
    {
            if (rcpparam == 0)
        return;
            rcpparam--;
    }
    else if (type.equalsIgnoreCase("SET") )
    {
            int t = ((Integer)val).intValue();
            if ( (t<0) || (t>1) )
        return;
            rcpparam = t;
    }

//    Update the parameter.

    ServiceStateTable.put("dUserParam",getUserParam(null));

    notifyProxyListeners();
    }

    private Object getSave_V(Object item)
    {
    return new MTParameter(new Integer(v_saveuser),1,true,2);
    }

	/**
	 * Shows the saving state, writes the save request for the selected slot to page 1, waits up to
	 * a second and clears the state again. Repeated calls within 1000 ms are dropped.
	 */
	private void setSave_V(String type, Object val, Object item) {
		
	    // avoid setting multiple times		
	    if(System.currentTimeMillis() - lastSave < 1000) {
	        return ;
	    }
	    // The timestamp is updated before the type check, so even a rejected type restarts the
	    // 1000 ms window.
	    lastSave = System.currentTimeMillis();
	    
	    
		if(!(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("inc")))
		{
			return ;
		}
		
		v_saveuser = 1;
		ServiceStateTable.put("dSaveConfig", getSave_V(null) );
		notifyProxyListeners();
		// Slot 0 sends 3 and slot 1 sends 5 into page 1 bits 35-37; setLoad_V uses 2 and 4 for the
		// same bits.
		int set = 0;
		if (rcpparam == 0)
		    set = 3;
		else if (rcpparam == 1)
		    set = 5;
	
		doSet("SAVEUSER", "SET", 1, 0, 7, set, 35, 37, new int[]{34});
		try
		{
			// Blocks the calling thread for up to 1000 ms unless sync is notified. Any exception,
			// such as an interrupt, is ignored and the state is cleared anyway.
			synchronized (sync) {
				sync.wait(1000);
			}
		}
		catch (Exception e)
		{
		}

		v_saveuser = 0;
		ServiceStateTable.put("dSaveConfig", getSave_V(null) );
		notifyProxyListeners();

	}
	
	private Object getLoad_V(Object item)
	{
		return new MTParameter(new Integer(v_loaduser), 1, true, 2);
	}
	
	/**
	 * Same flow as setSave_V, but it shows the loading state and sends the load code for the
	 * selected slot.
	 */
	private void setLoad_V(String type, Object val, Object item) {

        // avoid setting multiple times
        if(System.currentTimeMillis() - lastLoad < 1000) {
            return ;
        }
        lastLoad = System.currentTimeMillis();	    
	    
		if(!(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("inc")))
		{
			return ;
		}
		
		v_loaduser = 1;
		ServiceStateTable.put("dLoadConfig", getLoad_V(null) );
		notifyProxyListeners();
		int set = 0;
		if (rcpparam == 0)
		    set = 2;
		else if (rcpparam == 1)
		    set = 4;
	
		doSet("LOADUSER", "SET", 1, 0, 7, set, 35, 37, new int[]{34});
		try
		{
			synchronized (sync) {
				sync.wait(1000);
			}
		}
		catch (Exception e)
		{
		}

		v_loaduser = 0;
		ServiceStateTable.put("dLoadConfig", getLoad_V(null) );
		notifyProxyListeners();

	}
	
	/**
	 * Marks the RCP selector for republishing on the next page 1, then reads the selector clamped
	 * to 0 to 5.
	 */
	private Object getMonitoringSelector(Object item)
	{
		updateRcpMntr = true;
		return getVal(item, 0, 5);
	}
	
	/**
	 * Reads a field through doGet and clamps it to min and max. Example: a raw 7 with max 5
	 * returns 5. A failed read returns null.
	 */
	private Object getVal(Object item, int min, int max)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (x > max)
			    x = max;
			else if (x < min)   
			    x = min;
			ret = new MTParameter(new Integer(x), 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * Get the Lock monitoring state.
	 * 
	 * @param item
	 *            Always pass null.
	 * @return MTParameter containing the Lock monitoring state as an Integer.
	 */
	private Object getLockMonitoring(Object item)
	{
		MTParameter ret = null;

		Integer tmp;
		if (lockMonitoring == false)
			tmp = new Integer(0);
		else
			tmp = new Integer(1);

		ret = new MTParameter(tmp, 1, true,
				2);

		return ret;
	}

	/**
	 * Set the Lock monitoring state.
	 * 
	 * @param type
	 *            "SET" to use val, "inc" to turn it on, anything else to turn it off.
	 * @param val
	 *            An Object containing an Integer for the new state. Specify 0 to
	 *            turn the Lock monitoring state off. Specify 1 to turn the Lock
	 *            monitoring state on.
	 * @param item
	 *            Always pass null.
	 * 
	 */
	private void setLockMonitoring(String type, Object val, Object item)
	{
		// Only a real state change clears the change set, republishes aMonitLockOut and notifies
		// listeners.
		boolean updateClient = false;
		if (type.equalsIgnoreCase("SET"))
		{
			int tmp = ((Integer) val).intValue();
			if (tmp == 1 && lockMonitoring == false)
			{
				updateClient = true;
			}
			else if (tmp == 0 && lockMonitoring == true)
			{
				updateClient = true;
			}
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (lockMonitoring == false)
			{
				updateClient = true;
			}
		}
		else
		{
			if (lockMonitoring == true)
			{
				updateClient = true;
			}
		}

		if (updateClient)
		{
			
			lockMonitoring = !lockMonitoring;			
			ServiceStateTable.clear();
			ServiceStateTable.put("aMonitLockOut", getLockMonitoring(null) );
			notifyProxyListeners();
		}
		// While locked, the offset is re-taken from the cached levels, so later moves keep the
		// current spacing.
		if (lockMonitoring)
		{
			diffMonit = slLvlMonitoring1 - slLvlMonitoring2;
		}
	}
	
	
	/**
	 * Reads the left monitoring level. The first read adopts the value. While a write is pending,
	 * a reading that differs is ignored; a matching reading ends the pending state. After that,
	 * new readings update the cache and the lock offset.
	 */
	private Object getLvll(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (slLvlMonitoring1 == 100000)
			{
				slLvlMonitoring1 = stat;
			}
			if (monitor1_Sent == true && slLvlMonitoring1 == stat)
			{
				monitor1_Sent = false;
			}
			if (monitor1_Sent == false && slLvlMonitoring1 != stat)
			{
				slLvlMonitoring1 = stat;
				if (lockMonitoring)
				{
					diffMonit = slLvlMonitoring1 - slLvlMonitoring2;
				}
			}
			ret = new MTParameter(new Integer(stat), 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * SET takes the value as is. Any other type steps by at most 12 and clamps to 0 to 216.
	 * Example: 210 plus 20 steps by 12 to 222, which clamps to 216.
	 */
	private void setLvll(String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp = ((Integer)val).intValue();
		if (type.compareTo("SET")==0)
			slLvlMonitoring1=tmp;
		else
		{
			if(tmp>12)
			{
				tmp=12;
			}
			if (type.equalsIgnoreCase("dec"))
				slLvlMonitoring1-=tmp;
			else
				slLvlMonitoring1+=tmp;
			if (slLvlMonitoring1>216)
			{
				slLvlMonitoring1=216;
			}
			if(slLvlMonitoring1<0)
			{
				slLvlMonitoring1=0;
			}
		}
		// When locked, the right level follows through setMonitoring12. Otherwise only this field
		// is written and marked as sent.
		if (lockMonitoring)
			setMonitoring12(1);
		else
		{
			monitor1_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvlMonitoring1, pi.lsb, pi.msb,
					pi.wb);
		}
	}
	
	/**
	 * Right monitoring level, with the same sync rules as getLvll.
	 */
	private Object getLvlr(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (slLvlMonitoring2 == 100000)
			{
				slLvlMonitoring2 = stat;
			}
			if (monitor2_Sent == true && slLvlMonitoring2 == stat)
			{
				monitor2_Sent = false;
			}
			if (monitor2_Sent == false && slLvlMonitoring2 != stat)
			{
				slLvlMonitoring2 = stat;
				if (lockMonitoring)
				{
					diffMonit = slLvlMonitoring1 - slLvlMonitoring2;
				}
			}

			ret = new MTParameter(new Integer(stat), 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Right counterpart of setLvll. When locked, setMonitoring12(2) moves the left level to keep
	 * the offset.
	 */
	private void setLvlr(String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp = ((Integer)val).intValue();
		if (type.compareTo("SET")==0)
			slLvlMonitoring2=tmp;
		else
		{
			if(tmp>12)
			{
				tmp=12;
			}
			if (type.equalsIgnoreCase("dec"))
				slLvlMonitoring2-=tmp;
			else
				slLvlMonitoring2+=tmp;
			if (slLvlMonitoring2>216)
			{
				slLvlMonitoring2=216;
			}
			if(slLvlMonitoring2<0)
			{
				slLvlMonitoring2=0;
			}
		}
		if (lockMonitoring)
			setMonitoring12(2);
		else
		{
			monitor2_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvlMonitoring2, pi.lsb, pi.msb,
					pi.wb);
		}
	}
	
	/**
	 * Moves the other monitoring level so that the offset is kept, clamps it, re-takes the offset
	 * and writes both levels in one packed value. Example: diffMonit 10 and left set to 120 gives
	 * right 110.
	 */
	private void setMonitoring12(int source)
	{
		switch (source)
		{
			case 1:
				slLvlMonitoring2 = slLvlMonitoring1 - diffMonit;
				if (slLvlMonitoring2 > 216)
					slLvlMonitoring2 = 216;
				if (slLvlMonitoring2 < 0)
					slLvlMonitoring2 = 0;
				break;
			case 2:
				slLvlMonitoring1 = slLvlMonitoring2 + diffMonit;
				if (slLvlMonitoring1 > 216)
					slLvlMonitoring1 = 216;
				if (slLvlMonitoring1 < 0)
					slLvlMonitoring1 = 0;
				break;
			default:
		}
		// Recomputed after clamping, so if a level hit 0 or 216 the stored offset shrinks to the
		// spacing actually written.
		diffMonit = slLvlMonitoring1 - slLvlMonitoring2;
		monitor1_Sent = true;
		monitor2_Sent = true;
		// Left sits in the low byte and right in the high byte of bits 46-61. Example: left 100
		// and right 90 give 100 + 90 × 256 = 23140.
		doSet("LEVELSMonit", "SET", 1, 0, 65535, slLvlMonitoring1 | slLvlMonitoring2 << 8, 46, 61, new int[]
		{ 38 });
	}
	
	/**
	 * Returns the combined monitoring mute derived from page 1 bits 44 and 45.
	 */
	private Object getMuteMonitoring(Object item)
	{
		MTParameter ret = null;

		Integer tmp;
		if (muteMonitoring == false)
			tmp = new Integer(0);
		else
			tmp = new Integer(1);

		ret = new MTParameter(tmp, 1, true,
				2);

		return ret;
	}
	
	/**
	 * Writes both monitoring mute bits at once, 3 for on and 0 for off. muteMonitoring itself
	 * changes only when page 1 later reports the bits. Requests that match the current state
	 * return early.
	 */
	private void setMuteMonitoring(String type, Object val, Object item)
	{
		int tmp=0;
		if (type.equalsIgnoreCase("SET"))
		{
			tmp=((Integer)val).intValue();
			if ((tmp == 1 && muteMonitoring == true) || (tmp == 0 && muteMonitoring == false)) {
				return;}
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if(muteMonitoring == true)
			{
				return;
			}
			tmp=1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if(muteMonitoring == false)
			{
				return;
			}
			tmp=0;
		}
		doSet("MUTEMonit", "SET", 1, 0, 3, tmp == 1 ? 3 : 0, 44, 45, new int[]
		{ 38 });
	}
	
	/**
	 * Recomputes max1 from v_osr and returns a delay slider descriptor from 0 to max1 ms. For
	 * rates 4 and 5 the limit comes from the input 1 rate field.
	 */
	private Object getDly1Info(Object item)
	{
	
		MTParameter ret = null;
		if (v_osr == 4 || v_osr == 5) {
		    int sr = DataParser.getValueFromBitStream(pageBuf[0], 53, 10);
		    // A ten-bit field of the first page sets the limit, using integer division capped at
		    // 9999. Example: a field of 1000 gives 5242, and any field of 524 or less hits the
		    // cap, as does a field of 0.
		    max1 = (sr == 0) ? 9999 : 5242560 / sr;
		    if (max1 >= 9999) {
		        max1 = 9999;
		    }
		} else if (v_osr == 0) {
		    max1 = 9999;
		} else if (v_osr == 1) {
		    max1 = 9999;
		} else if (v_osr == 2) {
		    max1 = 9999;	
		} else if (v_osr == 3) {
		    // Rate 3 gets a fixed lower limit. Any other value, including -1 before page 1
		    // arrives, leaves max1 as it was.
		    max1 = 5461;	
		}
		

		MTSliderInfo range = new MTSliderInfo("Delay 1", 0.0, max1,
				1.0, 700, 0.0, "msec");
		ret = new MTParameter(range, 21, true,
				1);

		return ret;
	}
	
	/**
	 * Reads the delay, clamps it to max1 and applies the same pending-write rules as the level
	 * getters.
	 */
	private Object getDly1(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;

		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			if (tmp.intValue() > max1)
			{
				tmp = new Integer(max1);
			}
			if (slDly1_val == 100000)
			{
				slDly1_val = tmp.intValue();
			}
			if (slDly1_sent == true && slDly1_val == tmp.intValue())
			{
				slDly1_sent = false;
			}
			if (slDly1_sent == false && slDly1_val != tmp.intValue())
			{
				slDly1_val = tmp.intValue();
			}
			
			ret = new MTParameter(tmp, 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}

		return ret;
	}
	
	/**
	 * SET stores the value without clamping. inc and dec turn the step into 1, or 25 times the
	 * request capped at tenP1, and clamp the result to 0 to max1. Example: 100 with inc 4 gives
	 * 200. Other types return without writing.
	 */
	private void setDly1(String type, Object val, Object item)
	{
		int tmp = 1;
		pItem pi = (pItem) item;
		if (type.compareTo("SET") == 0)
			slDly1_val = ((Integer) val).intValue();
		else
		{
			tmp = ((Integer)val).intValue();
			if (tmp != 1)
			{
				tmp = 25 * tmp;
			}
			if (tmp > tenP1)
			{
				tmp = tenP1;
			}
			if (type.equalsIgnoreCase("inc"))
				slDly1_val += tmp;
			else if (type.equalsIgnoreCase("dec"))
				slDly1_val -= tmp;
			else
				return;
			if (slDly1_val < 0)
			{
				slDly1_val = 0;
			}
			if (slDly1_val > max1)
			{
				slDly1_val = max1;
			}
		}
		slDly1_sent = true;
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, slDly1_val, pi.lsb, pi.msb,
				pi.wb);
	}
	
	
	/**
	 * Delay 2 version of getDly1Info, using page 0 bits 63-72 and max2.
	 */
	private Object getDly2Info(Object item)
	{
		MTParameter ret = null;

	    if (v_osr == 4 || v_osr == 5) {
	        int sr = DataParser.getValueFromBitStream(pageBuf[0], 63, 10);
	        max2 = (sr == 0) ? 9999 : 5242560 / sr;
	        if (max2 >= 9999) {
	            max2 = 9999;
	        }
	    } else if (v_osr == 0) {
	        max2 = 9999;
	    } else if (v_osr == 1) {
	        max2 = 9999;
	    } else if (v_osr == 2) {
	        max2 = 9999;    
	    } else if (v_osr == 3) {
	        max2 = 5461;    
	    }
		
		MTSliderInfo range = new MTSliderInfo("Delay 2", 0.0, max2,
				1.0, 700, 0.0, "msec");
		ret = new MTParameter(range, 21, true,
				1);

		return ret;
	}
	
	/**
	 * Delay 2 version of getDly1, clamped to max2.
	 */
	private Object getDly2(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;

		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			if (tmp.intValue() > max2)
			{
				tmp = new Integer(max2);
			}
			if (slDly2_val == 100000)
			{
				slDly2_val = tmp.intValue();
			}
			if (slDly2_sent == true && slDly2_val == tmp.intValue())
			{
				slDly2_sent = false;
			}
			if (slDly2_sent == false && slDly2_val != tmp.intValue())
			{
				slDly2_val = tmp.intValue();
			}
			
			ret = new MTParameter(tmp, 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}

		return ret;
	}
	
	/**
	 * Delay 2 version of setDly1, stepping with tenP2 and clamping to max2.
	 */
	private void setDly2(String type, Object val, Object item)
	{
		int tmp = 1;
		pItem pi = (pItem) item;
		if (type.compareTo("SET") == 0)
			slDly2_val = ((Integer) val).intValue();
		else
		{
			tmp = ((Integer)val).intValue();
			if (tmp != 1)
			{
				tmp = 25 * tmp;
			}
			if (tmp > tenP2)
			{
				tmp = tenP2;
			}
			if (type.equalsIgnoreCase("inc"))
				slDly2_val += tmp;
			else if (type.equalsIgnoreCase("dec"))
				slDly2_val -= tmp;
			else
				return;
			if (slDly2_val < 0)
			{
				slDly2_val = 0;
			}
			if (slDly2_val > max2)
			{
				slDly2_val = max2;
			}
		}
		slDly2_sent = true;
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, slDly2_val, pi.lsb, pi.msb,
				pi.wb);
	}
	
	/**getMute12
	 * Get the Mute12 state.
	 * 
	 * @param item
	 *            Always pass null.
	 * @return MTParameter containing the Mute12 state as an Integer.
	 */
	private Object getMute12(Object item)
	{
		MTParameter ret = null;

		Integer tmp;
		if (mute12 == false)
			tmp = new Integer(0);
		else
			tmp = new Integer(1);

		ret = new MTParameter(tmp, 1, true,
				2);

		return ret;
	}

	
	/**setMute12
	 * Set the Mute12 state.
	 * 
	 * @param type
	 *            "SET" to use val, "inc" to turn it on, "dec" to turn it off.
	 * @param val
	 *            An Object containing an Integer for the new state. Specify 0 to
	 *            turn the Mute12 state off. Specify 1 to turn the Mute12
	 *            state on.
	 * @param item
	 *            Always pass null.
	 * 
	 */
	private void setMute12(String type, Object val, Object item)
	{
		// Writes both page 2 mute bits with one value, 3 for on and 0 for off. mute12 changes only
		// when page 2 later reports the bits. Any type other than SET, inc or dec sends 0.
		int tmp=0;
		if (type.equalsIgnoreCase("SET"))
		{
			tmp=((Integer)val).intValue();
			if ((tmp == 1 && mute12 == true) || (tmp == 0 && mute12 == false)) {
				return;}
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if(mute12 == true)
			{
				return;
			}
			tmp=1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if(mute12 == false)
			{
				return;
			}
			tmp=0;
		}
		doSet("MUTE12", "SET", 2, 0, 3, tmp == 1 ? 3 : 0, 36, 37, new int[]
		{ 19 });
	}

	
	/**getMute1234
	 * Get the Mute1234 state.
	 * 
	 * @param item
	 *            Always pass null.
	 * @return MTParameter containing the Mute1234 state as an Integer.
	 */
	private Object getMute1234(Object item)
	{
		MTParameter ret = null;

		Integer tmp;
		if (mute1234 == false)
			tmp = new Integer(0);
		else
			tmp = new Integer(1);

		ret = new MTParameter(tmp, 1, true,
				2);

		return ret;
	}
	
	/**setMute1234
	 * Set the Mute1234 state.
	 * 
	 * @param type
	 *            "SET" to use val, "inc" to turn it on, "dec" to turn it off.
	 * @param val
	 *            An Object containing an Integer for the new state. Specify 0 to
	 *            turn the Mute1234 state off. Specify 1 to turn the Mute1234
	 *            state on.
	 * @param item
	 *            Always pass null.
	 * 
	 */
	private void setMute1234(String type, Object val, Object item)
	{
		// Does no write of its own. After checking the state it passes the request to both pair
		// setters as a SET with the given value.
		int tmp=0;
		if (type.equalsIgnoreCase("SET"))
		{
			tmp=((Integer)val).intValue();
			if ((tmp == 1 && mute1234 == true) || (tmp == 0 && mute1234 == false)) {
				return;}
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if(mute1234 == true)
			{
				return;
			}
			tmp=1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if(mute1234 == false)
			{
				return;
			}
			tmp=0;
		}
		setMute12("SET", val, item);
		setMute34("SET", val, item);
	}

	
	
	
	/**
	 * Reads input 1 left and keeps the cache in sync as in getLvll. It then recomputes the rocker
	 * state from both cached levels, so every level read can raise updateRcpAes.
	 */
	private Object getLvlin1l(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (slLvl1L == 100000)
			{
				slLvl1L = stat;
			}
			if (slLvl1L_Sent == true && slLvl1L == stat)
			{
				slLvl1L_Sent = false;
			}
			if (slLvl1L_Sent == false && slLvl1L != stat)
			{
				slLvl1L = stat;
				if (lockOn12)
				{
					diff1 = slLvl1L - slLvl1R;
				}
			}
			updateRcpAesVal(0, slLvl1L, slLvl1R);
			ret = new MTParameter(new Integer(stat), 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
    //  Rocker value: 0 if either level is 216, else 4 if either level is 0, else 2
	private void updateRcpAesVal(int input, int lLevel, int rLevel) {
        int v = 2;
        if ((lLevel == 216) || (rLevel == 216)) {
            v = 0;
        } else if ((lLevel == 0) || (rLevel == 0)) {
            v = 4;
        }
        if (input == 0) {
            if (aes1RcpVal != v) {
                aes1RcpVal = v;
                updateRcpAes[input] = true;
            }
        } else if (input == 1) {
            if (aes2RcpVal != v) {
                aes2RcpVal = v;
                updateRcpAes[input] = true;
            }
        }
	}
	
	
	/**
	 * Same stepping and clamping as setLvll. When lockOn12 is set, setInput12 moves the right
	 * level and writes both.
	 */
	private void setLvlin1l(String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp = ((Integer)val).intValue();
		if (type.compareTo("SET")==0)
			slLvl1L=tmp;
		else
		{
			if(tmp>12)
			{
				tmp=12;
			}
			if (type.equalsIgnoreCase("dec"))
				slLvl1L-=tmp;
			else
				slLvl1L+=tmp;
			if (slLvl1L>216)
			{
				slLvl1L=216;
			}
			if(slLvl1L<0)
			{
				slLvl1L=0;
			}
		}
		if (lockOn12)
			setInput12(1);
		else
		{
			slLvl1L_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl1L, pi.lsb, pi.msb,
					pi.wb);
		}
	}
	/**
	 * Input 1 right reading, with the same cache and rocker handling as the left.
	 */
	private Object getLvlin1r(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (slLvl1R == 100000)
			{
				slLvl1R = stat;
			}
			if (slLvl1R_Sent == true && slLvl1R == stat)
			{
				slLvl1R_Sent = false;
			}
			if (slLvl1R_Sent == false && slLvl1R != stat)
			{
				slLvl1R = stat;
				if (lockOn12)
				{
					diff1 = slLvl1L - slLvl1R;
				}
			}
			updateRcpAesVal(0, slLvl1L, slLvl1R);
			ret = new MTParameter(new Integer(stat), 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
    
    
    
    /**
     * Channel 1 right input level.
     * range=0:216
     */
    private void setLvlin1r(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        
        // When locked, setInput12(2) derives the left level from this one plus diff1.
        int tmp = ((Integer)val).intValue();
        
        if (type.compareTo("SET") == 0) {
            slLvl1R = tmp;
        } else {
            if (tmp > 12){
                tmp = 12;
            }
            if (type.equalsIgnoreCase("dec")) {
                slLvl1R -= tmp;
            } else {
                slLvl1R += tmp;
            }
            if (slLvl1R > 216) {
                slLvl1R = 216;
            }
            if (slLvl1R < 0) {
                slLvl1R = 0;
            }
        }
        if (lockOn12) {
            setInput12(2);
        } else {
            slLvl1R_Sent = true;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl1R,
                    pi.lsb, pi.msb, pi.wb);
        }
    }
    
    
    /**
     * Channel Output 1 Left level.
     * range=0:216
     */
    private Object getLvlout1l(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (slLvlOut1L == 100000) {
                slLvlOut1L = stat;
            }
            if ((slLvlOut1L_Sent) && (slLvlOut1L == stat)) {
                slLvlOut1L_Sent = false;
            }
            if ((slLvlOut1L_Sent == false) && (slLvlOut1L != stat)) {
                slLvlOut1L = stat;
                if (lockOnOut12) {
                    diff1O = slLvlOut1L - slLvlOut1R;
                }
            }
            // Output levels feed their own rocker state through updateRcpAesOVal.
            updateRcpAesOVal(0, slLvlOut1L, slLvlOut1R);
            ret = new MTParameter(new Integer(stat), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return(ret);
    }
    
    
    /**
     * Channel Output 1 Left level.
     * range=0:216
     */
    private void setLvlout1l(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int tmp = ((Integer)val).intValue();
        
        // Same stepping as the input setters; the lock path goes through setOutput12.
        if (type.compareTo("SET") == 0) {
            slLvlOut1L = tmp;
        } else {
            if (tmp > 12){
                tmp = 12;
            }
            if (type.equalsIgnoreCase("dec")) {
                slLvlOut1L -= tmp;
            } else {
                slLvlOut1L += tmp;
            }
            if (slLvlOut1L > 216) {
                slLvlOut1L = 216;
            }
            if (slLvlOut1L < 0) {
                slLvlOut1L = 0;
            }
        }
        if (lockOnOut12) {
            setOutput12(1);
        } else {
            slLvlOut1L_Sent = true;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvlOut1L,
                    pi.lsb, pi.msb, pi.wb);
        }
    }
    
    
    /**
     * Channel Output 1 Right level.
     * range=0:216
     */
    private Object getLvlout1r(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (slLvlOut1R == 100000) {
                slLvlOut1R = stat;
            }
            if ((slLvlOut1R_Sent) && (slLvlOut1R == stat)){
                slLvlOut1R_Sent = false;
            }
            if ((slLvlOut1R_Sent == false) && (slLvlOut1R != stat)) {
                slLvlOut1R = stat;
                if (lockOnOut12) {
                    diff1O = slLvlOut1L - slLvlOut1R;
                }
            }
            updateRcpAesOVal(0, slLvlOut1L, slLvlOut1R);
            ret = new MTParameter(new Integer(stat), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return(ret);
    }
    
    
    /**
     * Channel Output 1 Right level.
     * range=0:216
     */
    private void setLvlout1r(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        
        int tmp = ((Integer)val).intValue();
        
        if (type.compareTo("SET") == 0) {
            slLvlOut1R = tmp;
        } else {
            if (tmp > 12){
                tmp = 12;
            }
            if (type.equalsIgnoreCase("dec")) {
                slLvlOut1R -= tmp;
            } else {
                slLvlOut1R += tmp;
            }
            if (slLvlOut1R > 216) {
                slLvlOut1R = 216;
            }
            if (slLvlOut1R < 0) {
                slLvlOut1R = 0;
            }
        }
        if (lockOnOut12) {
            setOutput12(2);
        } else {
            slLvlOut1R_Sent = true;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvlOut1R,
                    pi.lsb, pi.msb, pi.wb);
        }
    }
    
    
    /**
     * Moves the other input 1 level so that diff1 is kept, clamps it, re-takes diff1 and writes
     * both levels at once. Example: diff1 20 and right set to 90 gives left 110.
     */
    private void setInput12(int source) {
        
        switch (source) {
            case 1:
                /* left */    
                slLvl1R = slLvl1L - diff1;
                if (slLvl1R > 216) {
                    slLvl1R = 216;
                }
                if (slLvl1R < 0) {
                    slLvl1R = 0;
                }
                break;
            case 2:
                /* right */
                slLvl1L = slLvl1R + diff1;
                if (slLvl1L > 216) {
                    slLvl1L = 216;
                }
                if (slLvl1L < 0) {
                    slLvl1L = 0;
                }
                break;
            default:
                break;
        }
        
        diff1 = slLvl1L - slLvl1R;
        
        slLvl1L_Sent = true;
        slLvl1R_Sent = true;
        
        // Left goes in the low byte and right in the high byte of page 2 bits 48-63. Both sent
        // flags are raised first, so the getters hold both caches until the page echoes the write.
        doSet("LEVELS12", "SET", 2, 0, 65535, (slLvl1L | (slLvl1R << 8)),
            48, 63, new int[] {19});
    }
    
    /**
     * Output 1 version of setInput12, writing page 2 bits 64-79 and keeping diff1O.
     */
    private void setOutput12(int source) {
        
        switch (source) {
            case 1:
                /* left */
                slLvlOut1R = slLvlOut1L - diff1O;
                if (slLvlOut1R > 216) {
                    slLvlOut1R = 216;
                }
                if (slLvlOut1R < 0) {
                    slLvlOut1R = 0;
                }
                break;
            case 2:
                /* right */
                slLvlOut1L = slLvlOut1R + diff1O;
                if (slLvlOut1L > 216) {
                    slLvlOut1L = 216;
                }
                if (slLvlOut1L < 0) {
                    slLvlOut1L = 0;
                }
                break;
            default:
                break;
        }
        
        diff1O = slLvlOut1L - slLvlOut1R;
        
        slLvlOut1L_Sent = true;
        slLvlOut1R_Sent = true;
        
        doSet("LEVELS12Out", "SET", 2, 0, 65535, (slLvlOut1L |
            (slLvlOut1R << 8)), 64, 79, new int[] {19});
    }
    
    
    /**
     * Lock Ch. 1 & 2 Out Levels.
     * range=0:1
     * Turns on and off channel group lock for output levels.
     */
    private Object getLockOut12(Object item) {
        Integer tmp;
        if (lockOnOut12 == false) {
          tmp = new Integer(0);
        } else {
          tmp = new Integer(1);
        }
        return(new MTParameter(tmp, 1, true, 2));
    }
    
    
    /**
     * Lock Ch. 1 & 2 Out Levels.
     * range=0:1
     * Turns on and off channel group lock for output levels.
     */
    private void setLockOut12(String type, Object val, Object item) {
        // Toggles the output 1 lock only on a real change. Any type other than SET or inc acts as
        // dec.
        int tmp;
        boolean updateClient = false;
        if (type.equalsIgnoreCase("SET")) {
            tmp = ((Integer)val).intValue();
            if ((tmp == 1) && (lockOnOut12 == false)) {
                updateClient = true;
            } else if ((tmp == 0) && (lockOnOut12 == true)) {
                updateClient = true;
            }
        } else { /* inc or dec */
            if (type.equalsIgnoreCase("inc")) {
                if (lockOnOut12 == false) {
                    updateClient = true;
                }
           } else {
                if (lockOnOut12 == true) {
                    updateClient = true;
                }
            }
        }
        if (updateClient) {
            // We need this below line to reverse the state of the boolean.
            lockOnOut12 = !lockOnOut12;
            ServiceStateTable.clear();
            ServiceStateTable.put("aLockOut1", getLockOut12(null));
            notifyProxyListeners();
        }
        
        // The offset is re-taken from the caches while locked, so the current spacing becomes the
        // locked one.
        if (lockOnOut12) {
            diff1O = slLvlOut1L - slLvlOut1R;
        }
    }
    
    
    
    /**
     * Lock Ch. 1 & 2 In Levels.
     * range=0:1
     * Turns on and off channel group lock for input levels.
     */
    private Object getLock12(Object item) {
        Integer tmp;
        if (lockOn12 == false) {
          tmp = new Integer(0);
        } else {
          tmp = new Integer(1);
        }
        return(new MTParameter(tmp, 1, true, 2));
    }
    
    
    /**
     * Lock Ch. 1 & 2 In Levels.
     * range=0:1
     * Turns on and off channel group lock for input levels.
     */
    private void setLock12(String type, Object val, Object item) {
        // Input 1 lock, with the same rules as setLockOut12. Turning it on snapshots diff1.
        int tmp;
        boolean updateClient = false;
        if (type.equalsIgnoreCase("SET")) {
            tmp = ((Integer)val).intValue();
            if ((tmp == 1) && (lockOn12 == false)) {
                updateClient = true;
            } else if ((tmp == 0) && (lockOn12 == true)) {
                updateClient = true;
            }
        } else { /* inc or dec */
            if (type.equalsIgnoreCase("inc")) {
                if (lockOn12 == false) {
                    updateClient = true;
                }
           } else {
                if (lockOn12 == true) {
                    updateClient = true;
                }
            }
        }
        if (updateClient) {
            // We need this below line to reverse the state of the boolean.
            lockOn12 = !lockOn12;
            ServiceStateTable.clear();
            ServiceStateTable.put("aLockIn1", getLock12(null));
            notifyProxyListeners();
        }
        
        if (lockOn12) {
            diff1 = slLvl1L - slLvl1R;
        }
    }
    
    
    
    
    /**
     * Input 1 & 2 Channel Mixing.
     * range=0:2
     */
    private Object getMix(Object item) {
        // Clamps the two-bit mixing field to the three mixing choices.
        return(getVal(item, 0, 2));
    }
    
    
    
    /**
     * Input Channel Status Source.
     * range=0:2
     */
    private Object getChanStatusSource(Object item) {
        return(getVal(item, 0, 2));
    }
    
    
    
    /**
     * Org AES No. 1, four 7-bit characters.
     */
    private Object getOrg1(Object item) {
        // Decodes the four origin characters of output AES1 from bits 24, 31, 38 and 45. In a
        // snapshot it only refreshes the cache. Otherwise it also publishes each changed character
        // under its orgAES1_n key. It returns the cached four-character string.
        pItem pi = (pItem)item;
        
        System.out.println("getOrg1 " + allDataInProgress);
        if (allDataInProgress == true) {
            sourceMsg[0][0] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 24, 7);
            sourceMsg[0][1] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 31, 7);
            sourceMsg[0][2] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 38, 7);
            sourceMsg[0][3] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 45, 7);
        } else {
            for (int i = 0; i < 4; i++) {
                // Example: i = 2 gives bit 38, the third 7-bit character.
                int lsb = 24 + (i * 7);
                
                byte b = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], lsb, 7);
                System.out.println("i = " + i + " lsb " + lsb);
                if (sourceMsg[0][i] != b) {
                    sourceMsg[0][i] = b;
                    char[] c = {(char)sourceMsg[0][i]};
                    if (i ==0) {
                        ServiceStateTable.put("orgAES1_1",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 1) {
                        ServiceStateTable.put("orgAES1_2",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 2) {
                        ServiceStateTable.put("orgAES1_3",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 3) {
                        ServiceStateTable.put("orgAES1_4",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                }
            }
        }
        char[] xx = {(char)sourceMsg[0][0], (char)sourceMsg[0][1], 
                    (char)sourceMsg[0][2], (char)sourceMsg[0][3]};
        return(new MTParameter(new String(xx), 4, true, 
                2));
    }
    
    
    
    /**
     * Org AES No. 2, four 7-bit characters.
     */
    private Object getOrg2(Object item) {
        // Output AES2 version of getOrg1, filling row 1 and the orgAES2_n keys.
        pItem pi = (pItem)item;
        
        if (allDataInProgress == true) {
            sourceMsg[1][0] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 24, 7);
            sourceMsg[1][1] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 31, 7);
            sourceMsg[1][2] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 38, 7);
            sourceMsg[1][3] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 45, 7);
        } else {
            for (int i = 0; i < 4; i++) {
                int lsb = 24 + (i * 7);
                
                byte b = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], lsb, 7);
                
                if (sourceMsg[1][i] != b) {
                    sourceMsg[1][i] = b;
                    char[] c = {(char)sourceMsg[1][i]};
                    if (i == 0) {
                        ServiceStateTable.put("orgAES2_1",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 1) {
                        ServiceStateTable.put("orgAES2_2",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 2) {
                        ServiceStateTable.put("orgAES2_3",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 3) {
                        ServiceStateTable.put("orgAES2_4",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                }
            }
        }
        char[] xx = {(char)sourceMsg[1][0], (char)sourceMsg[1][1], 
                    (char)sourceMsg[1][2], (char)sourceMsg[1][3]};
        return(new MTParameter(new String(xx), 4, true, 
                2));
    }
    
    
    /**
     * Dest AES No. 1, four 7-bit characters.
     */
    private Object getDst1(Object item) {
        // Destination characters of output AES1 from bits 52, 59, 66 and 73, with the same
        // snapshot and publish rules as getOrg1.
        pItem pi = (pItem)item;
        
        if (allDataInProgress == true) {
            dstMsg[0][0] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 52, 7);
            dstMsg[0][1] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 59, 7);
            dstMsg[0][2] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 66, 7);
            dstMsg[0][3] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 73, 7);
        } else {
            for (int i = 0; i < 4; i++) {
    
                int lsb = 52 + (i * 7);
                byte b = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], lsb, 7);
    
                if (dstMsg[0][i] != b) {
                    dstMsg[0][i] = b;
                    char[] c = {(char)dstMsg[0][i]};
                    if (i == 0) {
                        ServiceStateTable.put("destAES1_1",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 1) {
                        ServiceStateTable.put("destAES1_2",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 2) {
                        ServiceStateTable.put("destAES1_3",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 3) {
                        ServiceStateTable.put("destAES1_4",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                }
            }
        }
        char[] c = {(char)dstMsg[0][0], (char)dstMsg[0][1], (char)dstMsg[0][2],
        (char)dstMsg[0][3]};
        return(new MTParameter(new String(c), 4, true, 
                2));
    }
    
    
    /**
     * Dest AES No. 2, four 7-bit characters.
     */
    private Object getDst2(Object item) {
        // Output AES2 version of getDst1, using row 1 and the destAES2_n keys.
        pItem pi = (pItem)item;
        
        if (allDataInProgress == true) {
            dstMsg[1][0] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 52, 7);
            dstMsg[1][1] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 59, 7);
            dstMsg[1][2] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 66, 7);
            dstMsg[1][3] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 73, 7);
        } else {
            for (int i = 0; i < 4; i++) {
                int lsb = 52 + (i * 7);
                
                byte b = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], lsb, 7);
                
                if (dstMsg[1][i] != b) {
                    dstMsg[1][i] = b;
                    char[] c = {(char)dstMsg[1][i]};
                    if (i == 0) {
                        ServiceStateTable.put("destAES2_1",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 1) {
                        ServiceStateTable.put("destAES2_2",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 2) {
                        ServiceStateTable.put("destAES2_3",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                    if (i == 3) {
                        ServiceStateTable.put("destAES2_4",
                        new MTParameter(new String(c), 4, true,
                        2));
                    }
                }
            }
        }
        char[] c = {(char)dstMsg[1][0], (char)dstMsg[1][1], (char)dstMsg[1][2], 
                   (char)dstMsg[1][3]};
        return(new MTParameter(new String(c), 4, true, 
                2));
    }
    
    
    /**
     * Packs up to four printable ASCII characters (space padded) into 7-bit
     * fields and writes them.
     */
    private void setCharAES(String type, Object val, Object item) {
        
        // Handles only SET. The string is padded with four spaces and cut to four characters.
        // Characters below space or above 127 become spaces, and the four codes are packed 7 bits
        // apart with the first character lowest.
        pItem pi = (pItem)item;
        
        if (type.compareTo("SET") == 0) {
            String s = (String)val;
            // Example: "AB" becomes "AB  ", and "ABCDEF" is cut to "ABCD".
            s = s + "    ";
            
            if (s.length() > 4) {
                s = s.substring(0, 4);
            }
            char[] conversion = s.toCharArray();
            for (int h = 0; h < s.length(); h++) {
                if (conversion[h] < ' ' || conversion[h] > 127) {
                    conversion[h] = ' ';
                }
            }
            s = new String(conversion);
            int j =s.charAt(0);
            
            // Example: "AB  " packs to 65 + 66×128 + 32×16384 + 32×2097152 = 67641665. Four 7-bit
            // codes use 28 bits, so the int cannot overflow.
            for (int i = 1; i < 4; i++) {
                int k = s.charAt(i); 
                j = (k << (7 * i)) | j;
            }
            
            doSet(pi.key, type, pi.page, pi.min, pi.max, j, pi.lsb, pi.msb, pi.wb);
        }
    }
    
    
    
    
    /**
     * Emphasis index: 4 while AES1 is unlocked, otherwise the cached 2-bit field.
     */
    private Object getEMPH1(Object item) {
        int ret = -1;
        if (noLockAES1 == 1) {
            ret = 4;
        } else {
            ret = emph1_val;
        }
        return(new MTParameter(new Integer(ret), 1, true, 2));
    }
    
    
    private Object getEMPH2(Object item) {
        int ret = -1;
        if (noLockAES2 == 1) {
            ret = 4;
        } else {
            ret = emph2_val;
        }
        return(new MTParameter(new Integer(ret), 1, true, 2));
    }
    
    
    /**
     * Decodes origin characters straight from pageBuf on every call. The local array shadows the
     * sourceMsg field, so no cache is touched and nothing is published.
     */
    private Object getOrgIN1(Object item) {
        pItem pi = (pItem)item;
        
        byte[] sourceMsg = new byte[4];
        
        sourceMsg[0] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 24, 7);
        sourceMsg[1] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 31, 7);
        sourceMsg[2] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 38, 7);
        sourceMsg[3] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 45, 7);
        
        char[] c = {(char)sourceMsg[0], (char)sourceMsg[1], (char)sourceMsg[2], (char)sourceMsg[3]};
        
        return(new MTParameter(new String(c), 4, true, 
                2));
    }
    
    /**
     * Destination counterpart of getOrgIN1, reading bits 52 to 79.
     */
    private Object getDstIN1(Object item) {
        pItem pi = (pItem)item;
        
        byte[] dstMsg = new byte[4];
        
        dstMsg[0] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 52, 7);
        dstMsg[1] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 59, 7);
        dstMsg[2] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 66, 7);
        dstMsg[3] = (byte)DataParser.getValueFromBitStream(pageBuf[pi.page], 73, 7);
        
        char[] c = {(char)dstMsg[0], (char)dstMsg[1], (char)dstMsg[2], (char)dstMsg[3]};
        
        return(new MTParameter(new String(c), 4, true, 
                2));
        
        
    }
    
    
    /**
     * Ch. 3 & 4 Mute.
     * range=0:1
     * Mutes and un-mutes channels 3 and 4.
     */
    private Object getMute34(Object item) {
        MTParameter ret = null;
        Integer tmp;
        if (mute34 == false) {
          tmp = new Integer(0);
        } else {
          tmp = new Integer(1);
        }
        ret = new MTParameter(tmp, 1, true, 2);
        return(ret);
    }
    
    
    /**
     * Ch. 3 & 4 Mute.
     * range=0:1
     * Mutes and un-mutes channels 3 and 4.
     */
    private void setMute34(String type, Object val, Object item) {
        int tmp = 0;
        if (type.equalsIgnoreCase("SET")) {
            tmp = ((Integer)val).intValue();
            if (((tmp == 1) && (mute34 == true)) || ((tmp == 0) && (mute34 == false))) {
                return;
            }
        } else { /* inc or dec */
            if (type.equalsIgnoreCase("inc")) {
                if (mute34 == true) {
                    return;
                }
                tmp = 1;
           } else if (type.equalsIgnoreCase("dec")) {
                if (mute34 == false) {
                    return;
                }
                tmp = 0;
            }
        }
        // Writes page 5 bits 36 and 37 together; mute34 follows only when page 5 reports them.
        doSet("MUTE34", "SET", 5, 0, 3, (tmp == 1) ? 3 : 0, 36, 37, new int[] {19});
    }
	// [0] is for output 1, [1] is for output 2 
	
	private void setGenInt(String type, Object val, Object item)
	{
		
		// inc and dec always send a step of 1 with the original type, leaving the stepping and
		// range handling to doSet.
		int tmp=((Integer)val).intValue();
		pItem pi= (pItem)item;
		
		if (type.compareTo("SET")==0)
			tmp=((Integer)val).intValue();
		else
			tmp=1; // for inc, dec 	
		
		doSet(pi.key,type,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);		
	}
	
	/**
	 * Reads the field through doGet within the item's range and returns it unchanged. A failed
	 * read returns null.
	 */
	private Object getGenInt(Object item)
	{	
		
		pItem pi=(pItem)item;
		MTParameter ret = null;
		Integer tmp;
		 try {
		tmp = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
		ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }

		 return ret;
		 
	}
	
	private Object getLock34(Object item){
		
		Integer tmp;
		
		if  (!lockOn34)
			tmp = new Integer(0);
		else
			tmp = new Integer(1);
		
		return new MTParameter(tmp, 1, true, 2);
		
	}
	
	/**
	 * Input 2 lock, with the same rules as setLock12. Turning it on snapshots diff3.
	 */
	private void setLock34(String type, Object val, Object item){
		
		int tmp;
		boolean updateClient=false;
	
		if (type.equalsIgnoreCase("SET"))
			{
				tmp=((Integer)val).intValue();
				if ((tmp==1) && (lockOn34==false))
					updateClient=true;
				else if ((tmp==0) && (lockOn34==true))
					updateClient=true;
			}
		else if(type.equalsIgnoreCase("inc"))
			{
				if (lockOn34==false)
					updateClient=true;
			}					
		else // any other type acts as dec
			{
				if (lockOn34==true)
					updateClient=true;
			}		

		if (updateClient){
			lockOn34=!lockOn34;
			ServiceStateTable.clear();
			ServiceStateTable.put("aLockIn2", getLock34(null));
			notifyProxyListeners();
		}					
		
		if (lockOn34)
			diff3=slLvl2L - slLvl2R; 
	}

	private Object getLockOut34(Object item){
		
		Integer tmp;
		
		if  (!lockOnOut34)
			tmp = new Integer(0);
		else
			tmp = new Integer(1);
		
		return new MTParameter(tmp, 1, true, 2);
		
	}
	
	/**
	 * Output 2 lock, with the same rules as setLockOut12. Turning it on snapshots diff3O.
	 */
	private void setLockOut34(String type, Object val, Object item){
		
		int tmp;
		boolean updateClient=false;
	
		if (type.equalsIgnoreCase("SET"))
			{
				tmp=((Integer)val).intValue();
				if ((tmp==1) && (lockOnOut34==false))
					updateClient=true;
				else if ((tmp==0) && (lockOnOut34==true))
					updateClient=true;
			}
		else if(type.equalsIgnoreCase("inc"))
			{
				if (lockOnOut34==false)
					updateClient=true;
			}					
		else // any other type acts as dec
			{
				if (lockOnOut34==true)
					updateClient=true;
			}		

		if (updateClient){
			lockOnOut34=!lockOnOut34;
			ServiceStateTable.clear();
			ServiceStateTable.put("aLockOut2", getLockOut34(null));
			notifyProxyListeners();
		}					
		
		if (lockOnOut34)
			diff3O=slLvlOut2L - slLvlOut2R;
		
		
	}
	
	private Object getLvlin2l(Object item){
		
		pItem pi = (pItem)item; //p-item for page item
		MTParameter ret=null;
		
		int stat;
		
		try 
		{
			stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			// 0x186a0 is 100000, the same not-yet-read sentinel as the decimal literals used for
			// the other levels.
			if (slLvl2L == 0x186a0)
				slLvl2L=stat;
			
		 if (slLvl2L_Sent){
		 	if (slLvl2L ==stat)// we are in sync
		 		slLvl2L_Sent=false;		 
		 }
		 else //we're out of sync, unless were the threads just started
		 {
	    	if (slLvl2L != stat)
	    	{
	    		slLvl2L= stat;
	    		if (lockOn34)
	    			diff3= slLvl2L-slLvl2R;			
	    	}
		 }
		 
		// Input 2 rocker state, published by the page 5 handler through updateRcpAes[1].
		updateRcpAesVal(1,slLvl2L,slLvl2R);
			
		ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }

		 return ret;
				
	}
	
	/**
	 * Input 2 left setter. The lock path calls setInput34 with source 3, which stands for a left
	 * change.
	 */
	private void setLvlin2l(String type, Object val, Object item){
		
		pItem pi = (pItem)item; 
		int tmp=((Integer)val).intValue();
			
		if (type.compareTo("SET")==0)
			slLvl2L = tmp;
		else
		{	
			if (tmp > 12)
				tmp=12;
		
			if (type.equalsIgnoreCase("dec"))
					slLvl2L-= tmp;
			else
					slLvl2L+=tmp;
					
			if (slLvl2L>216)
				slLvl2L=216;
		
			if (slLvl2L<0)
				slLvl2L=0;
		}
			
			
		if (lockOn34)
			setInput34(3); // (from client)lvlin2l changed
		else
		{		
			slLvl2L_Sent=true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl2L, pi.lsb, pi.msb, pi.wb);		
		}		
	}
	
	private Object getLvlin2r(Object item){
		
		pItem pi = (pItem)item; //p-item for page item
		MTParameter ret=null;
		int stat=0;
		
		try 
		{
			stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if (slLvl2R == 0x186a0)
				slLvl2R=stat;
			
		 if (slLvl2R_Sent){
		 	if (slLvl2R==stat) // we're in sync
		 		slLvl2R_Sent=false;
		 }
		 else //we're out of sync, unless were the threads are just starting
		 {			
	    	if (slLvl2R != stat)
	    	{
	    		slLvl2R= stat;
	    		if (lockOn34)
	    			diff3= slLvl2L-slLvl2R;			
	    	}
		 }
		 
		updateRcpAesVal(1,slLvl2L,slLvl2R);
			
		ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }

		 return ret;
				
	}
	
	/**
	 * Input 2 right setter. Source 4 in setInput34 stands for a right change.
	 */
	private void setLvlin2r(String type, Object val, Object item){
		
		pItem pi = (pItem)item;
		int tmp=((Integer)val).intValue();
			
		if (type.compareTo("SET")==0)
			slLvl2R= tmp;
		else
		{
			if (tmp > 12)
				tmp= 12;
					
			if (type.equalsIgnoreCase("dec"))
					slLvl2R -= tmp;
			else
					slLvl2R +=tmp;
					
			if (slLvl2R>216)
				slLvl2R=216;
					
			if (slLvl2R<0)
				slLvl2R=0;						
		}			
		
		if (lockOn34)
			setInput34(4); // (from client)lvlin2r changed
		else
		{
			slLvl2R_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl2R, pi.lsb, pi.msb, pi.wb);		
		}
	}
	
	private Object getLvlout2l(Object item){
		
		pItem pi = (pItem)item; //p-item for page item
		MTParameter ret=null;
		int stat=0;
		
		try 
		{
			stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if (slLvlOut2L == 0x186a0)
				slLvlOut2L=stat;
			
		 if (slLvlOut2L_Sent){
		 	if (slLvlOut2L==stat) // we're in sync
		 		slLvlOut2L_Sent=false;
		 }
		 else //we're out of sync, unless were the threads are just starting
		 {			
	    	if (slLvlOut2L != stat)
	    	{
	    		slLvlOut2L= stat;
	    		if (lockOnOut34)
	    			diff3O= slLvlOut2L-slLvlOut2R;			
	    	}
		 }
		 
		 updateRcpAesOVal(1,slLvlOut2L,slLvlOut2R);
			
		 ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }

		 return ret;
				
	}
	
	/**
	 * Output 2 left setter. The lock path goes through setOutput34(3).
	 */
	private void setLvlout2l(String type, Object val, Object item){
				
		pItem pi = (pItem)item; 
		int tmp=((Integer)val).intValue();
			
		if (type.compareTo("SET")==0)
			slLvlOut2L= tmp;
		else	
		{
			if (tmp > 12)
				tmp= 12;
			
			if (type.equalsIgnoreCase("dec"))
					slLvlOut2L-= tmp;
			else
					slLvlOut2L+=tmp;
					
			if (slLvlOut2L>216)
				slLvlOut2L=216;
				
			if (slLvlOut2L<0)
				slLvlOut2L=0;
		}			
		if (lockOnOut34)
			setOutput34(3); // (from client)lvlout2l changed
		else
		{
			slLvlOut2L_Sent=true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvlOut2L, pi.lsb, pi.msb, pi.wb);		
		}		
	}
	
	private Object getLvlout2r(Object item){
		
		pItem pi = (pItem)item; //p-item for page item
		MTParameter ret=null;
		int stat=0;
		
		try 
		{
			stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if (slLvlOut2R == 0x186a0)
				slLvlOut2R=stat;
			
		 if (slLvlOut2R_Sent){
		 	if (slLvlOut2R==stat) // we're in sync
		 		slLvlOut2R_Sent=false;
		 }
		 else //we're out of sync, unless were the threads are just starting
		 {			
	    	if (slLvlOut2R != stat)
	    	{
	    		slLvlOut2R= stat;
	    		if (lockOnOut34)
	    			diff3O= slLvlOut2L-slLvlOut2R;			
	    	}
		 }
	
		updateRcpAesOVal(1,slLvlOut2L,slLvlOut2R);
			
		ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }

		 return ret;
				
	}
	
	/**
	 * Output 2 right setter. The lock path goes through setOutput34(4).
	 */
	private void setLvlout2r(String type, Object val, Object item){
		
		pItem pi = (pItem)item;
		int tmp=((Integer)val).intValue();
			
		if (type.compareTo("SET")==0)
			slLvlOut2R= tmp;
		else		
		{
			if (tmp > 12)
				tmp= 12;
		
			if (type.equalsIgnoreCase("dec"))
					slLvlOut2R -= tmp;
			else
					slLvlOut2R +=tmp;
					
			if (slLvlOut2R>216)
				slLvlOut2R=216;
					
			if (slLvlOut2R<0)
				slLvlOut2R=0;
		}
									
		if (lockOnOut34)
			setOutput34(4); // (from client)lvlout2r changed
		else
		{
			slLvlOut2R_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvlOut2R, pi.lsb, pi.msb, pi.wb);		
		}


	}

	/**
	 * Input 2 version of setInput12, but with sources 3 (left changed) and 4 (right changed). Any
	 * other source only re-takes diff3 and writes both levels.
	 */
	private void setInput34(int source) // source can 3=altered l slider or 4=altered r slider
	{
		switch (source)
		{
		case 3:
			// alter the right slider vale
			slLvl2R = slLvl2L - diff3;
			
			if (slLvl2R>216)
				slLvl2R=216;
						
			if (slLvl2R<0)
				slLvl2R=0;
			
			break;
		case 4:
			// alter the left slider vale
			slLvl2L = slLvl2R + diff3;
			
			if (slLvl2L>216)
				slLvl2L=216;
					
			if(slLvl2L<0)
				slLvl2L=0;

			break;
		}
		
		diff3=slLvl2L - slLvl2R; // update diff 3 
		
		slLvl2L_Sent=true;
		slLvl2R_Sent=true;
		
		 // Packs left low and right high into page 5 bits 48-63.
		 doSet("LEVELS34", "SET",5,0,65535,(slLvl2L | (slLvl2R<<8 )),48,63,new int[]{19});
	}
	
	/**
	 * Output 2 version, writing page 5 bits 64-79 and keeping diff3O.
	 */
	private void setOutput34(int source) // source can 3=altered l slider or 4=altered r slider
	{
		switch (source)
		{
		case 3:
			// alter the right slider vale
			slLvlOut2R = slLvlOut2L - diff3O;
			
			if (slLvlOut2R>216)
				slLvlOut2R=216;
						
			if (slLvlOut2R<0)
				slLvlOut2R=0;
			
			break;
		case 4:
			// alter the left slider vale
			slLvlOut2L = slLvlOut2R + diff3O;
			
			if (slLvlOut2L>216)
				slLvlOut2L=216;
					
			if(slLvlOut2L<0)
				slLvlOut2L=0;

			break;
		}
		
		diff3O=slLvlOut2L - slLvlOut2R; // update diff 3 
		
		slLvlOut2L_Sent=true;
		slLvlOut2R_Sent=true;
		
		 doSet("LEVELS34Out", "SET",5,0,65535,(slLvlOut2L | (slLvlOut2R<<8 )),64,79,new int[]{19});
	}
	
	/**
	 * Returns the cached input 1 rocker state, with -1 until a level has been read.
	 */
	private Object rcpGetI1(Object item){		
		return new MTParameter(new Integer(aes1RcpVal), 1, true, 2);
	}
	
	private Object rcpGetI2(Object item){
		return new MTParameter(new Integer(aes2RcpVal), 1, true, 2);
	}
	
	/**
	 * Moves both input 1 levels by one rocker step of at most 12 while keeping their spacing. It
	 * refuses to go up when either level is at 216 and to go down when either is at 0.
	 */
	private void rcpSetI1(String type, Object val, Object item){
		
		int tmp=((Integer)val).intValue();

		// The offset is re-taken even while unlocked, so the rocker always keeps the current
		// spacing.
		diff1 = slLvl1L - slLvl1R;
		
		if (tmp > 12)
			tmp=12;
		
		if (type.equalsIgnoreCase("inc"))
		{
			if ((slLvl1R == 216) || (slLvl1L == 216))// impossible to increment
				return;
			else
			{
				// On inc the larger level (left when equal) takes the step and the other follows
				// through setInput12. Example: left 100 and right 90 with inc 5 give left 105 and
				// right 95.
				if ((slLvl1L >=slLvl1R))
				{	
					// alter left slider 
					slLvl1L += tmp;
					if (slLvl1L>216)
						slLvl1L=216;
					setInput12(1); // alter left 		
				}
				else
				{
					// alter right slider
					slLvl1R += tmp;
					if (slLvl1R>216)
						slLvl1R=216;
					setInput12(2); //alter right slider
				}
			}
		}
		else if (type.equalsIgnoreCase("dec")) 
		{
			if ((slLvl1R == 0) || (slLvl1L == 0))// impossible to decrement
			{				
					return;
			}
			else
			{
				// On dec the smaller level (left when equal) takes the step. Example: left 80 and
				// right 90 with dec 12 give left 68 and right 78.
				if (slLvl1L <=slLvl1R)
				{  // alter left slider 
					slLvl1L -= tmp;
					if (slLvl1L<0)
						slLvl1L=0;
					setInput12(1); // alter left 	
				}
				else
				{
					// alter right slider
					slLvl1R -= tmp;
					if (slLvl1R<0)
						slLvl1R=0;
					setInput12(2); // alter right 
				}
			}
		}	
	}
	
	
	/**
	 * Input 2 rocker. It has the same rules as rcpSetI1 and uses diff3 and setInput34.
	 */
	private void rcpSetI2(String type, Object val, Object item){

		int tmp=((Integer)val).intValue();
		
		diff3 = slLvl2L - slLvl2R;	
		
		if (tmp > 12)
			tmp=12;
		
		if (type.equalsIgnoreCase("inc"))
		{
			if ((slLvl2R == 216) || (slLvl2L == 216))// impossible to increment
				return;
			else
			{
				if ((slLvl2L >=slLvl2R))
				{	
					// alter left slider 
					slLvl2L += tmp;
					if (slLvl2L>216)
						slLvl2L=216;
					setInput34(3); // alter left			
				}
				else
				{
					// alter right slider
					slLvl2R += tmp;
					if (slLvl2R>216)
						slLvl2R=216;
					setInput34(4);	
				}
			}
		}
		else if (type.equalsIgnoreCase("dec")) 
		{
			if ((slLvl2R == 0) || (slLvl2L == 0))// impossible to decrement
				return;
			else
			{
				if (slLvl2L <=slLvl2R)
				{  // alter left slider 
					slLvl2L -= tmp;
					if (slLvl2L<0)
						slLvl2L=0;
					setInput34(3); // alter left	
				}
				else
				{
					// alter right slider
					slLvl2R -= tmp;
					if (slLvl2R<0)
						slLvl2R=0;
					setInput34(4);	
				}
			}
		}
	}
	
	/**
	 * Returns the common selector value when both inputs agree, or 3 when they differ.
	 */
	private Object getSrcSel(Object item){
		int tmp1,tmp2;
		tmp1=DataParser.getValueFromBitStream(pageBuf[1],22,2);
		tmp2=DataParser.getValueFromBitStream(pageBuf[1],24,2);
		return new MTParameter((tmp1==tmp2)? new Integer(tmp1):new Integer(3), 1, true, 2);
		
	}
	
	/**
	 * Acts only when both selectors agree, then steps or keeps the shared value. The same two bits
	 * are written into both fields at once. Example: value 2 gives 2 | 2<<2 = 10 across bits
	 * 22-25.
	 */
	private void setSrcSel(String type, Object val, Object item){
		
		int tmp1,tmp2;
		tmp1=DataParser.getValueFromBitStream(pageBuf[1],22,2);
		tmp2=DataParser.getValueFromBitStream(pageBuf[1],24,2);
		
		if (tmp1 != tmp2)
			return;
		
		if (type.equalsIgnoreCase("inc"))
		{			
			if (tmp1==3)
				return;
			else
				tmp1++;
		}
		
		if (type.equalsIgnoreCase("dec"))
		{
			if (tmp1==0)
				return;
			else
				tmp1--;
		}
				
		doSet("Selection","SET",1,0,10, tmp1|(tmp1<<2), 22, 25, new int[]{19});
	}
	
	private Object rcpGetO1(Object item){				
		return new MTParameter(new Integer(aes1ORcpVal), 1, true, 2);
		}
	
	private Object rcpGetO2(Object item){
		return new MTParameter(new Integer(aes2ORcpVal), 1, true, 2);
	}
	
	/**
	 * Output 1 rocker, with the same rules as rcpSetI1 but using diff1O and setOutput12.
	 */
	private void rcpSetO1(String type, Object val, Object item){
		
		int tmp=((Integer)val).intValue();

		diff1O = slLvlOut1L - slLvlOut1R;
		
		if (tmp > 12)
			tmp=12;
		
		if (type.equalsIgnoreCase("inc"))
		{
			if ((slLvlOut1R == 216) || (slLvlOut1L == 216))// impossible to increment
				return;
			else
			{
				if ((slLvlOut1L >=slLvlOut1R))
				{	
					// alter left slider 
					slLvlOut1L += tmp;
					if (slLvlOut1L>216)
						slLvlOut1L=216;
					setOutput12(1); // alter left 		
				}
				else
				{
					// alter right slider
					slLvlOut1R += tmp;
					if (slLvlOut1R>216)
						slLvlOut1R=216;
					setOutput12(2); //alter right slider
				}
			}
		}
		else if (type.equalsIgnoreCase("dec")) 
		{
			if ((slLvlOut1R == 0) || (slLvlOut1L == 0))// impossible to decrement
			{				
					return;
			}
			else
			{
				if (slLvlOut1L <=slLvlOut1R)
				{  // alter left slider 
					slLvlOut1L -= tmp;
					if (slLvlOut1L<0)
						slLvlOut1L=0;
					setOutput12(1); // alter left 	
				}
				else
				{
					// alter right slider
					slLvlOut1R -= tmp;
					if (slLvlOut1R<0)
						slLvlOut1R=0;
					setOutput12(2); // alter right 
				}
			}
		}	
	}
	

	
	
	/**
	 * Output 2 rocker, using diff3O and setOutput34.
	 */
	private void rcpSetO2(String type, Object val, Object item){

		int tmp=((Integer)val).intValue();
		
		diff3O = slLvlOut2L - slLvlOut2R;	
		
		if (tmp > 12)
			tmp=12;
		
		if (type.equalsIgnoreCase("inc"))
		{
			if ((slLvlOut2R == 216) || (slLvlOut2L == 216))// impossible to increment
				return;
			else
			{
				if ((slLvlOut2L >=slLvlOut2R))
				{	
					// alter left slider 
					slLvlOut2L += tmp;
					if (slLvlOut2L>216)
						slLvlOut2L=216;
					setOutput34(3); // alter left			
				}
				else
				{
					// alter right slider
					slLvlOut2R += tmp;
					if (slLvlOut2R>216)
						slLvlOut2R=216;
					setOutput34(4);	
				}
			}
		}
		else if (type.equalsIgnoreCase("dec")) 
		{
			if ((slLvlOut2R == 0) || (slLvlOut2L == 0))// impossible to decrement
				return;
			else
			{
				if (slLvlOut2L <=slLvlOut2R)
				{  // alter left slider 
					slLvlOut2L -= tmp;
					if (slLvlOut2L<0)
						slLvlOut2L=0;
					setOutput34(3); // alter left	
				}
				else
				{
					// alter right slider
					slLvlOut2R -= tmp;
					if (slLvlOut2R<0)
						slLvlOut2R=0;
					setOutput34(4);	
				}
			}
		}
	}
	
	// Computes the RCP value for an output pair from its levels (0 = at max, 4 = at min, 2 otherwise)
	// and flags the output for update when the value changed
	private void updateRcpAesOVal(int output, int lLevel, int rLevel)
	{		
		int v=2;
		
			if ((lLevel==216) || (rLevel==216))
				v=0;
			else 
				if ((lLevel==0) || (rLevel==0))
					v=4;
				else
					v=2;
			
			// A raised flag is published and cleared by the page 2 handler for output 1, or the
			// page 5 handler for output 2.
			if (output == 0) // for output 1
			{
				if (aes1ORcpVal!= v)
				{
					aes1ORcpVal=v;
					updateRcpOAes[output]=true;
				}
			}
			else if  (output == 1) // for output 2
			{
				if (aes2ORcpVal!= v)
				{
					aes2ORcpVal=v;
					updateRcpOAes[output]=true;
				}
			}
	}
	
	/**
	 * Returns 0 while monitoring is disabled, otherwise the 3-bit selector plus one. Example:
	 * selector 2 gives 3. The result is stored in currentmonitsel for setRCPSelMon.
	 */
	private Object getRCPSelMon(Object item)
	{    		
		if (DataParser.getValueFromBitStream(pageBuf[1], 39,1)==1) // monitor selection bit is set
    		{	
    			currentmonitsel=DataParser.getValueFromBitStream(pageBuf[1], 41, 3) + 1 ;
    		}
    	else
    		{
    			currentmonitsel=0;
    		}
      
    	
    	return new MTParameter(new Integer(currentmonitsel), 1, true, 2); 		

	}

//--------------------------LH Monitor ------------------------------

    private void setRCPSelMon(String type, Object val, Object item)
    {
        // Process increment / decrement request.
        int enable = -1, select = -1;
        // Steps within 0 to 6. Any other type resends the current selection unchanged.
        if (type.equalsIgnoreCase("inc")) {
            if (currentmonitsel == 6) {
                return;
            }
            currentmonitsel++;
        } else
        if (type.equalsIgnoreCase("dec")) {
            if (currentmonitsel == 0) {
                return;
            }
            currentmonitsel--;
        }

        // ReCalculate witch value to send to the machine
        if (currentmonitsel == 0) {
            enable = 0;
            select = 0;
        } else {
            enable = 1;
            select = currentmonitsel - 1;
        }

        // Enable and selector go out as two separate writes on page 1.
        doSet("ENABLE", "SET", 1, 0, 1, enable, 39, 39, new int[] {38});
        doSet("SELECT", "SET", 1, 0, 5, select, 41, 43, new int[] {38});
    }

    /**
     * Reads the monitoring enable field and, like getMonitoringSelector, marks the RCP selector
     * for republishing.
     */
    private Object getMonitorState(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            updateRcpMntr = true;
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * The level slider is active only while page 1 bit 39 enables monitoring.
     */
    private Object getMonLevelLChoice(Object item)
    {
        boolean state = false;
        int tmpvar = DataParser.getValueFromBitStream(pageBuf[1], 39, 1);
        MTSliderInfo slInfo = new MTSliderInfo("Monitoring Level Left", -96.0, 12.0, 0.5, 5, 0.0, "dB");
        if (tmpvar == 1) {
            state = true;
        }
        slInfo.isActive = state;
        return new MTParameter(slInfo, 21, state, 2);
    }

    private Object getMonLevelRChoice(Object item)
    {
        boolean state = false;
        int tmpvar = DataParser.getValueFromBitStream(pageBuf[1], 39, 1);
        MTSliderInfo slInfo = new MTSliderInfo("Monitoring Level Right", -96.0, 12.0, 0.5, 5, 0.0, "dB");
        if (tmpvar == 1) {
            state = true;
        }
        slInfo.isActive = state;
        return new MTParameter(slInfo, 21, state, 2);
    }

    /**
     * Four mute choices that match getRCPMuteMon. The list is marked inactive while monitoring is
     * disabled.
     */
    private Object getRCPMonMuteChoice(Object item)
    {
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "RCP Monitor Mute";
        MTChoice[] Choice = new MTChoice[4];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("LEFT", "LEFT", true);
        Choice[2] = new MTChoice("RIGHT", "RGHT", true);
        Choice[3] = new MTChoice("BOTH", "BOTH", true);
        ChoiceInfo.choices = Choice;
        int tmpvar = DataParser.getValueFromBitStream(pageBuf[1], 39, 1);
        if (tmpvar == 0) {
            ChoiceInfo.isActive = false;
        }
        return new MTParameter(ChoiceInfo, 22, true, 2);
    }

    /**
     * Combines the two mute bits into 0 for none, 1 for left, 2 for right and 3 for both. The
     * result is stored in currentmonitmute for setRCPMuteMon.
     */
    private Object getRCPMuteMon(Object item)
    {
        int muteleft = DataParser.getValueFromBitStream(pageBuf[1], 44, 1);
        int muteright = DataParser.getValueFromBitStream(pageBuf[1], 45, 1);

        if (muteleft == 1 && muteright == 1) {
            currentmonitmute = 3;
        } else

        if (muteright == 1) {
            currentmonitmute = 2;
        } else

        if (muteleft == 1) {
            currentmonitmute = 1;
        } else {
            currentmonitmute = 0;
        }

        return new MTParameter(new Integer(currentmonitmute), 1, true, 2);
    }

    /**
     * Steps within 0 to 3 and writes the value as both bits 44-45. Example: 2 sets only the right
     * bit, matching the decoding in getRCPMuteMon.
     */
    private void setRCPMuteMon(String type, Object val, Object item)
    {
        // Process increment / decrement request.
        if (type.equalsIgnoreCase("inc")) {
            if (currentmonitmute == 3) {
                return;
            }
            currentmonitmute++;
        } else
        if (type.equalsIgnoreCase("dec")) {
            if (currentmonitmute == 0) {
                return;
            }
            currentmonitmute--;
        }

        doSet("MUTE", "SET", 1, 0, 3, currentmonitmute, 44, 45, new int[] {38});
    }

//------------- GENERIC MONITORING --------------------

    private Object getTest12(Object item)
    {
        // Returns the common test bit of page 2 and page 5, or 2 when they differ.
        int tmp1 = DataParser.getValueFromBitStream(pageBuf[2], 20, 1);
        int tmp2 = DataParser.getValueFromBitStream(pageBuf[5], 20, 1);
        return new MTParameter(new Integer(tmp1==tmp2?tmp1:2), 1, true, 2);
    }

    /**
     * Acts only when both test bits agree. It then writes the stepped or unchanged value to both
     * pages.
     */
    private void setTest12(String type, Object val, Object item)
    {
        int tmp1 = DataParser.getValueFromBitStream(pageBuf[2], 20, 1);
        int tmp2 = DataParser.getValueFromBitStream(pageBuf[5], 20, 1);
        if (tmp1!=tmp2) return;
        // Process increment / decrement request.
        if (type.equalsIgnoreCase("inc")) {
            if (tmp1 == 1) {
                return;
            }
            tmp1++;
        }

        if (type.equalsIgnoreCase("dec")) {
            if (tmp1 == 0) {
                return;
            }
            tmp1--;
        }
        doSet("aTestAES1", "SET", 2, 0, 1, tmp1, 20, 20, new int[] {19});
        doSet("aTestAES2", "SET", 5, 0, 1, tmp1, 20, 20, new int[] {19});
    }

//------------- RCP MONITORING --------------------------------------------------------
    private HashMap getRcpAesChars() {
        // Builds one single-character parameter per cached origin and destination character, for
        // inclusion in a snapshot.
        HashMap x = new HashMap();
        char[] c = {(char)sourceMsg[0][0]};
        x.put("orgAES1_1", new MTParameter(new String(c), 4, true, 2));
        c = new char[] {(char)sourceMsg[0][1]};
        x.put("orgAES1_2", new MTParameter(new String(c), 4, true, 2));
        c = new char[] {(char)sourceMsg[0][2]};
        x.put("orgAES1_3", new MTParameter(new String(c), 4, true, 2));
        c = new char[] {(char)sourceMsg[0][3]};
        x.put("orgAES1_4", new MTParameter(new String(c), 4, true, 2));

        c = new char[] {(char)sourceMsg[1][0]};
        x.put("orgAES2_1", new MTParameter(new String(c), 4, true, 2));
        c = new char[] {(char)sourceMsg[1][1]};
        x.put("orgAES2_2", new MTParameter(new String(c), 4, true, 2));
        c = new char[] {(char)sourceMsg[1][2]};
        x.put("orgAES2_3", new MTParameter(new String(c), 4, true, 2));
        c = new char[] {(char)sourceMsg[1][3]};
        x.put("orgAES2_4", new MTParameter(new String(c), 4, true, 2));

        c=new char[] {(char)dstMsg[0][0]};
        x.put("destAES1_1", new MTParameter(new String(c), 4, true, 2));
        c=new char[] {(char)dstMsg[0][1]};
        x.put("destAES1_2", new MTParameter(new String(c), 4, true, 2));
        c=new char[] {(char)dstMsg[0][2]};
        x.put("destAES1_3", new MTParameter(new String(c), 4, true, 2));
        c=new char[] {(char)dstMsg[0][3]};
        x.put("destAES1_4", new MTParameter(new String(c), 4, true, 2));
        c=new char[] {(char)dstMsg[1][0]};
        x.put("destAES2_1", new MTParameter(new String(c), 4, true, 2));
        c=new char[] {(char)dstMsg[1][1]};
        x.put("destAES2_2", new MTParameter(new String(c), 4, true, 2));
        c=new char[] {(char)dstMsg[1][2]};
        x.put("destAES2_3", new MTParameter(new String(c), 4, true, 2));
        c=new char[] {(char)dstMsg[1][3]};
        x.put("destAES2_4", new MTParameter(new String(c), 4, true, 2));
        return x;
    }

    /**
     * Steps one character of an origin string between 0x20 and 0x7F, keeps the other three from
     * the cache and writes all four packed to bits 24-51. The write goes to page 3 for index 0 and
     * page 6 for index 1.
     */
    private void processRcpOrg(String key, int aes, String type)
    {
        int idxChar = -1;
        int val = 0;
        if (key.endsWith("1"))
            idxChar = 0;
        else
            if (key.endsWith("2"))
                idxChar = 1;
            else
                if (key.endsWith("3"))
                    idxChar = 2;
                else
                    if (key.endsWith("4"))
                        idxChar = 3;
        // A key without a trailing digit from 1 to 4 is ignored.
        if (idxChar == -1) return;
        if (type.equalsIgnoreCase("inc")) {
            if (sourceMsg[aes][idxChar] == 0x7F) return;
            val = sourceMsg[aes][idxChar]+1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (sourceMsg[aes][idxChar] == 0x20) return;
            val = sourceMsg[aes][idxChar]-1;
        }
        int pg = aes==0?3:6;
        byte[] toSend = new byte[4];
        for (int i=0; i<4; i++) {
            if (i==idxChar) {
                toSend[i]=(byte)val;
                continue;
            }
            toSend[i]=sourceMsg[aes][i];
        }
        // Pack the four 7-bit characters into one value
        char[] c=new char[] {(char)toSend[0],(char)toSend[1],(char)toSend[2],(char)toSend[3]};
        String s=new String(c);
        // Example: cache "ABCD" and key orgAES1_2 with inc send "ACCD", packed with the first
        // character lowest as in setCharAES.
        int j=(int)s.charAt(0);
        for (int i=1; i<4; i++) {
            int k=(int)s.charAt(i);
            j|=(k<<(7*i));
        }
        doSet(key,"SET",pg,0,Integer.MAX_VALUE,j,24,51,new int[] {19});
    }

    /**
     * Destination counterpart of processRcpOrg. It uses dstMsg and writes bits 52-79 on the same
     * pages.
     */
    private void processRcpDest(String key, int aes, String type)
    {
        int idxChar = -1;
        int val = 0;
        if (key.endsWith("1"))
            idxChar = 0;
        else
            if (key.endsWith("2"))
                idxChar = 1;
            else
                if (key.endsWith("3"))
                    idxChar = 2;
                else
                    if (key.endsWith("4"))
                        idxChar = 3;
        if (idxChar == -1)
            return;
        if (type.equalsIgnoreCase("inc")) {
            if (dstMsg[aes][idxChar] == 0x7F)
                return;
            val = dstMsg[aes][idxChar]+1;
        } else
        if (type.equalsIgnoreCase("dec")) {
            if (dstMsg[aes][idxChar] == 0x20)
                return;
            val = dstMsg[aes][idxChar]-1;
        }
        int pg = aes==0?3:6;
        byte[] toSend = new byte[4];
        for (int i = 0; i<4; i++) {
            if (i==idxChar) {
                toSend[i]=(byte)val;
                continue;
            }
            toSend[i]=dstMsg[aes][i];
        }

        // Pack the four 7-bit characters into one value
        char[] c=new char[] {(char)toSend[0],(char)toSend[1],(char)toSend[2],(char)toSend[3]};
        String s=new String(c);
        int j=(int)s.charAt(0);
        for (int i = 1; i<4; i++) {
            int k=(int)s.charAt(i);
            j|=(k<<(7*i));
        }
        doSet(key,"SET",pg,0,Integer.MAX_VALUE,j,52,79,new int[] {19});
    }

/*
 *This is a virtual parameter, so this code handle the virtual parameter
 *according to the value on the in1Selector.
 *Every other "getInputXXStatus" must be done the same way.
 */
    private Object getInput1LStatus(Object item)
    {
        // Selector 0 reads analog bit 38, and any other selector value, including -1 before page 1
        // arrives, reads AES bit 42.
        int v=0;
        if (in1Sel == 0) {
            v = DataParser.getValueFromBitStream(pageBuf[0], 38, 1);
        } else {
            v = DataParser.getValueFromBitStream(pageBuf[0], 42, 1);
        }
        // Returns null when the bit is unchanged outside a snapshot. The page 1 handler therefore
        // only publishes real changes.
        if (!allDataInProgress && noSignalProcamp[0] == v)
            return null;

        noSignalProcamp[0] = v;
        return new MTParameter(new Integer(v), 1, true, 2);
    }

    /**
     * Right-channel version for input 1, reading bits 39 and 43 and tracking slot 1.
     */
    private Object getInput1RStatus(Object item)
    {
        int v=0;
        if (in1Sel == 0) {
            v = DataParser.getValueFromBitStream(pageBuf[0], 39, 1);
        } else {
            v = DataParser.getValueFromBitStream(pageBuf[0], 43, 1);
        }
        if (!allDataInProgress && noSignalProcamp[1] == v)
            return null;

        noSignalProcamp[1] = v;
        return new MTParameter(new Integer(v), 1, true, 2);
    }

    /**
     * Input 2 left, reading bits 40 and 44 and tracking slot 2.
     */
    private Object getInput2LStatus(Object item)
    {
        int v=0;
        if (in2Sel == 0) {
            v = DataParser.getValueFromBitStream(pageBuf[0], 40, 1);
        } else {
            v = DataParser.getValueFromBitStream(pageBuf[0], 44, 1);
        }
        if (!allDataInProgress && noSignalProcamp[2] == v)
            return null;

        noSignalProcamp[2] = v;
        return new MTParameter(new Integer(v), 1, true, 2);
    }

    /**
     * Input 2 right, reading bits 41 and 45 and tracking slot 3.
     */
    private Object getInput2RStatus(Object item)
    {
        int v=0;
        if (in2Sel == 0) {
            v = DataParser.getValueFromBitStream(pageBuf[0], 41, 1);
        } else {
            v = DataParser.getValueFromBitStream(pageBuf[0], 45, 1);
        }
        if (!allDataInProgress && noSignalProcamp[3] == v)
            return null;

        noSignalProcamp[3] = v;
        return new MTParameter(new Integer(v), 1, true, 2);
    }

}
