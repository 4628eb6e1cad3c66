package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import java.util.HashMap;

public class ImagingService_0114 extends MTGenImagingService_1 implements UAP712i_0114Interface {

	/**
	 * params and pagesReady each hold one slot per page and are sized with a literal 8. Their
	 * lengths have to be changed together with this value.
	 */
	private static final int MAX_NUM_PAGES = 8;
	static final String orgAES1 = "orgAES1";
	static final String orgAES2 = "orgAES2";
	static final String destAES1 = "destAES1";
	static final String destAES2 = "destAES2";

	/**
	 * One map per page. Slots start null, as Java array elements do, until a map is stored in
	 * them.
	 */
	private HashMap[] params = new HashMap[8];
	private HashMap infoStatic = new HashMap<>();
	private HashMap infoDynamic = new HashMap<>();
	private HashMap virtualParams = new HashMap<>();

	private int v_osr = -1;
	private int v_isr1 = -1;
	private int v_isr2 = -1;
	private int v_saveuser = 0;
	private int v_loaduser = 0;
	private int test1 = -1;
	private int test2 = -1;
	private int currentmonitsel = 0;
	private boolean updateRcpMntr;
	private Object sync = new Object();

	private boolean lockOn12 = false;
	private boolean lockOn34 = false;
	private boolean lockOnOut12 = false;
	private boolean lockOnOut34 = false;
	private int mute1 = -1;
	private int mute2 = -1;
	private int mute3 = -1;
	private int mute4 = -1;
	private boolean mute12 = false;
	private boolean mute34 = false;
	private boolean mute1234 = false;
	private boolean lockMonitoring = false;
	private boolean muteMonitoring = false;
	boolean[] updateInputs = {false, false, false, false};
	boolean updatestatus1 = true;
	boolean updatestatus2 = true;

	private int slLvl1L = 100000;
	private int slLvl1R = 100000;
	private int slLvl2L = 100000;
	private int slLvl2R = 100000;
	private int diff1 = 0;
	private int diff3 = 0;
	private boolean slLvl1L_Sent;
	private boolean slLvl1R_Sent;
	private boolean slLvl2L_Sent;
	private boolean slLvl2R_Sent;

	private int slLvlOut1R = 100000;
	private int slLvlOut1L = 100000;
	private int slLvlOut2R = 100000;
	private int slLvlOut2L = 100000;
	private int diff1O = 0;
	private int diff3O = 0;
	private boolean slLvlOut1L_Sent;
	private boolean slLvlOut1R_Sent;
	private boolean slLvlOut2L_Sent;
	private boolean slLvlOut2R_Sent;

	private int muteMonit1 = -1;
	private int muteMonit2 = -1;
	private int slLvlMonitoring1 = 100000;
	private int slLvlMonitoring2 = 100000;
	private int diffMonit = 0;
	private boolean monitor1_Sent;
	private boolean monitor2_Sent;

	private int max1 = 9999;
	private int max2 = 9999;
	private int slDly1_val = 100000;
	private int slDly2_val = 100000;
	private boolean slDly1_sent = false;
	private boolean slDly2_sent = false;
	private int tenP1 = 500;
	private int tenP2 = 500;

	/**
	 * All eight pages start not ready.
	 */
	private boolean[] pagesReady = {false, false, false, false, false, false, false, false};

	private int chan1Enabled = -1;
	private int chan2Enabled = -1;
	private int noLockAES1 = -1;
	private int noLockAES2 = -1;
	private int noSig_ana1 = -1;
	private int noSig_ana2 = -1;
	private int noSig_dig1 = -1;
	private int noSig_dig2 = -1;
	private int ov_ana1 = -1;
	private int ov_ana2 = -1;
	private int ov_1 = -1;
	private int ov_2 = -1;
	private int in1Sel = -1;
	private int in2Sel = -1;
	private int ov_out1 = -1;
	private int ov_out2 = -1;
	private int ov_mntr = -1;
	private int mntrEnabled = -1;
	private int ovMntrAlarmEnabled = -1;
	private int refSource = -1;
	private int refABUS = -1;
	private int refBNC = -1;
	private int isr1_val = -1;
	private int isr2_val = -1;
	private int wl1_val = -1;
	private int wl2_val = -1;
	private int emph1_val = -1;
	private int emph2_val = -1;
	private int rcpparam = 0;

	private int aes1RcpVal = -1;
	private int aes2RcpVal = -1;
	private boolean[] updateRcpAes = {false, false};
	private int aes1ORcpVal = -1;
	private int aes2ORcpVal = -1;
	private boolean[] updateRcpOAes = {false, false};

	private long lastLoad;
	private long lastSave;
	private int v_monitenbl = -1;
	private int currentmonitmute = -1;

	/**
	 * Two rows of four bytes. Every byte starts at -1, which is 0xFF when read as unsigned.
	 */
	private byte[][] sourceMsg = {{-1, -1, -1, -1}, {-1, -1, -1, -1}};
	private byte[][] dstMsg = {{-1, -1, -1, -1}, {-1, -1, -1, -1}};
	private boolean allDataInProgress;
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
		
		// This name is passed to every alarm and to the LED alarm. Changing it changes the device
		// shown for all of them.
		String device = "UAP-712i_114";
		// alarmGrp is replaced with a new root on every call, so the tree is rebuilt from scratch
		// rather than extended.
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		
		ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN_SILENCE", "Input");
		alarmGrp.addAlarmGroup(grpIn);
		
		// Lock loss on an AES input is raised as Critical, while the no-signal alarms below are
		// only Minor.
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
		
		// The indentation suggests nesting, but every alarm here is a direct leaf of grpIn. The
		// order only places each AES lock alarm just ahead of that input's L and R no-signal
		// alarms.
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
		
		ServiceAlarmGroup grpAdj = new ServiceAlarmGroup("GRP_ADJ", "Adjustment");
		alarmGrp.addAlarmGroup(grpAdj);
		
		// This shares the display name "Input Overload" with grpInOV. Only the ids GRP_IN_OV and
		// GRP_ADJ_IN tell them apart, so lookups must use the id.
		ServiceAlarmGroup grpAdjIN  = new ServiceAlarmGroup("GRP_ADJ_IN", "Input Overload"); 
		ServiceAlarmGroup grpAdjOUT = new ServiceAlarmGroup("GRP_ADJ_OUT", "Output Overload");
		// grpAdj holds no alarms of its own. Its input and output overload alarms live only in
		// these two subgroups.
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
		
		// Test alarms are Minor, so they rank below the overload and lock alarms.
		logID_Test1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES1", "Test on Output 1", device, mapAccessAlarms);
		logID_Test2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES2", "Test on Output 2", device, mapAccessAlarms);
		
		grpTest.addLeafAlarm(logID_Test1);
		grpTest.addLeafAlarm(logID_Test2);
		
		ServiceAlarmGroup grpMntr = new ServiceAlarmGroup("GRP_MNTR", "Monitoring Out");
		alarmGrp.addAlarmGroup(grpMntr);
		
		// The display text calls these L and R, while the keys and fields number them 1 and 2.
		logID_MntrOvld1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOvldMntr1", "Peak Ovld on Monitoring Output L", device, mapAccessAlarms);
		logID_MntrOvld2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOvldMntr2", "Peak Ovld on Monitoring Output R", device, mapAccessAlarms);
		
		grpMntr.addLeafAlarm(logID_MntrOvld1);
		grpMntr.addLeafAlarm(logID_MntrOvld2);
		
		// LED STATUS
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		// createLedStatusAlarm is not handed mapAccessAlarms, unlike the other factory calls, so
		// the LED alarm is registered here under its own key. Dropping this line leaves it out of
		// the map while it stays in the tree.
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
		
	}

}
