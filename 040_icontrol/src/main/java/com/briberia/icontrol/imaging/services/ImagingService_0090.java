package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import java.util.HashMap;

public class ImagingService_0090 extends MTGenImagingService implements DAP712i_0090Interface  {



	private static final int MAX_NUM_PAGES = 4;

	/**
	 * Each of the MAX_NUM_PAGES slots stays null until a map is stored in it; valid indexes run 0
	 * to 3.
	 */
	private HashMap[] params = new HashMap[MAX_NUM_PAGES];

	private HashMap infoStatic = new HashMap();
	private HashMap infoDynamic = new HashMap();

	private HashMap virtualParams = new HashMap();

	private int v_osr = -1;
	private int v_isr1 = -1;
	private int v_isr2 = -1;
	/**
	 * Starts at -2, unlike the -1 used by the neighbouring fields.
	 */
	private int v_track2 = -2;
	private int v_2follow1 = -1;
 	private int v_test1 = -1;
	private int v_test2 = -1;
	private int v_saveuser = 0;
	private int v_loaduser = 0;
	private int rcpparamtone = 0;
	private int rcpparam = 0;
	private int rcpmodetone = 0;
	private int rcptake = 0;
	private int currentmonitsel = 0;
	private int currentmonitmute = 0;
	private int currenttrackingmode = 0;
	private int v_monitenbl = -1;
	private int v_monitsel = -1;
	private long lasttaketime = 0L;



	private boolean updatetrackDelays2 = true;
	/**
	 * Lock object; it is not final, so replacing it would let threads synchronize on different
	 * objects.
	 */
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

	// Level Control parameters
	boolean [] updateInputs = {false, false, false, false};

	boolean updatestatus1 = true;
	boolean updatestatus2 = true;
	private boolean updateDelays = true;

	private int slLvl1L = 100000;
	private int slLvl1R = 100000;
	private int slLvl2L = 100000;
	private int slLvl2R = 100000;
	private int diff1 = 0;
	private int diff2 = 0;
	private int diff3 = 0;
	/**
	 * These flags start false by Java default, as do the Out and monitor flags below.
	 */
	private boolean slLvl1L_Sent;
	private boolean slLvl1R_Sent;
	private boolean slLvl2L_Sent;
	private boolean slLvl2R_Sent;

	private int slLvlOut1R = 100000;
	private int slLvlOut1L = 100000;
	private int slLvlOut2R = 100000;
	private int slLvlOut2L = 100000;
	private int diff1O = 0;
	private int diff2O = 0;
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
	private int abusRef = -1;
	private int extRef = -1;
	private int sdramSize = -1;
	private int noLockInput1 = -1;
	private int noLockInput2 = -1;
	private int aesorigin = -1;

	/**
	 * Both arrays hold four entries, each starting at -1.
	 */
	private int[] bitsOv = {-1,-1,-1,-1};
	private int[] bitsNs = {-1,-1,-1,-1};
	private int chan1Enabled = -1;
	private int chan2Enabled = -1;

	private int slDly1_val = 100000;
	private int slDly2_val = 100000;
	private boolean slDly1_sent = false;
	private boolean slDly2_sent = false;

	private int tenP1 = 500;
	private int tenP2 = 500;


	private int maxdelay1 = 9999;
	private int maxdelay2 = 9999;


	/**
	 * Every alarm reference below is null until assigned.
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



	/**
	 * Only min and max are set here; val keeps Java's default of 0 until assigned, even when 0
	 * lies outside min..max.
	 */
	class Range{
		int min;
		int max;
		int val;
		Range(int mn, int mx){
			min = mn;
			max=mx;
		}
	}


}
