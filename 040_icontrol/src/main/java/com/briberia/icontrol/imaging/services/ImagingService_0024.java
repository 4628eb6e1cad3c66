/*
 * Manages the parameters of an NTSC/PAL decoder card whose state arrives as two bit-packed pages,
 * indexed by a one-bit page id. The constructor maps each parameter key to a pItem naming a
 * getter, a setter and the page bits it occupies. getParam and setParameter look a key up and call
 * the named method by reflection. notificationFromTheModule stores each incoming page in pageBuf,
 * re-reads only the fields whose bits changed, rebuilds the descriptors that depend on format or
 * mode, and pushes everything gathered in ServiceStateTable to listeners in one
 * notifyProxyListeners call. Derived values such as inputFormat, the 100000 "not yet read" gain
 * caches and the calibration and save flags are shared by getters, setters and the calibration
 * timer.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * This class provides the parameter management for an ASD-211i_24 Imaging Service.
 */
public class ImagingService_0024 extends MTGenImagingService implements ASD211i_0024Interface
{
	/**
	* Maximum number of levels/pages.
	*/
	private final static int MAX_NUM_PAGES = 2;


	/**
	* Helper array to access the service variables faster.
	*/
	private HashMap[] params = new HashMap[MAX_NUM_PAGES];
	/**
	 * Fixed descriptors keyed "<name>_INFO", built once in the constructor; getParam never
	 * searches this map, so they reach clients only through getServiceDataObject.
	 */
	private HashMap infoStatic = new HashMap();
	/**
	 * Descriptors whose content depends on the current format or mode; each entry's getter
	 * rebuilds its descriptor on every call and ignores the pItem fields.
	 */
	private HashMap infoDynamic = new HashMap();
	/**
	 * Keys with custom handling or no single bit field; getParam searches here after both pages
	 * and infoDynamic, setParameter after both pages only.
	 */
	private HashMap virtualParams = new HashMap();

	/**
	 * Pedestal slider limits, rewritten by getSetupI; for an inputFormat outside 0..3 they keep
	 * the previous values, initially zeros and an empty unit.
	 */
	double smin = 0.0;
	double smax = 0.0;
	double sstep = 0.0;
	double snom = 0.0;
	String stype = "";

	/**
	 * Detected format from page 0 bits 18-19, in the order of the "Input Format" status (0 NTSC, 1
	 * PAL, 2 PAL-M, 3 PAL-N); stays -1 until the first page 0 notification, which makes that first
	 * report count as a change.
	 */
	private int inputFormat = -1;
	/**
	 * Scratch holder for each bit field read in notificationFromTheModule.
	 */
	private int tmpvar = -1;
	/**
	 * Cached copies of page bits used only for change detection: vancSel page 0 bits 22-23,
	 * decFilterSel bits 28-31, lumaCore page 1 bit 42, chromaCore page 0 bit 79, inDetSel bit 32;
	 * -1 forces the first report to count as a change.
	 */
	private int vancSel = -1;
	private int decFilterSel = -1;
	private int lumaCore = -1;
	private int chromaCore = -1;
	private int inDetSel = -1;
	/**
	 * These start at 0, so a first report of 0 is not treated as a change.
	 */
	private int v_bw = 0;
	private int v_error = 0;
	private int v_winlen = 0;
	/**
	 * Set once the first notification for page 0 or page 1 has arrived; both are needed before
	 * checkWinLenLimits can read valid data from both pages.
	 */
	private boolean page1Done = false;
	private boolean page2Done = false;
	/**
	 * Flags that defer republishing avStatusIn, vFormatEncoderForced and the VANC line strings
	 * until all triggering fields of a notification are known; each is cleared right after its
	 * publish.
	 */
	private boolean updateinstat = false;
	private boolean updatefcdfmt = false;
	private boolean updateVANC = false;
	/**
	 * 100000 lies outside every valid raw range and marks "not read from the card yet"; the first
	 * getter call replaces it with the card value.
	 */
	private int hPhase_val = 100000;
	private int setup_val = 100000;
	private boolean setup_Sent = false;
	private int hue_val = 100000;
	private int killChroma_val = 100000;
	/**
	 * Luma/chroma lock state; while true, every luma or chroma change is sent as a pair that keeps
	 * difference constant.
	 */
	private boolean lockCY = false;
	private int slLuma_val = 100000;
	private int slChroma_val = 100000;
	/**
	 * slLuma_val minus slChroma_val, captured when the lock is turned on or when the card reports
	 * a new gain while locked.
	 */
	private int difference = 0;
	private boolean slLuma_Sent;
	private boolean slChroma_Sent;
	/**
	 * Private monitor used only for timed waits in waitAndSendNo; nothing in this class notifies
	 * it, so each wait runs its full timeout unless the thread is interrupted.
	 */
	private Object sync = new Object();
	private boolean isSaved = false;
	/**
	 * Index into the Calibration choices: 0 Start, 1 Calibrating, 2 Error, 3 Succeed, 4 Failed.
	 */
	private int calibVal = 0;
	/**
	 * True while a calibration is running; setParameter drops every non-alarm, non-reference
	 * request until a result is published.
	 */
	private boolean blockAccess;
	/**
	 * Set just before any setter is invoked and cleared by setSave_V, so a save needs at least one
	 * successful set since the previous save.
	 */
	private boolean setDone = false;
	/**
	 * Cleared by setInForcedSel and setInputDetection so the vertical window limit check runs
	 * again on the next notification.
	 */
	private boolean winLenChecked = false;

	/**
	 * Overall status alarms fed from page bits in processLogP1 and processLogP2.
	 */
	private OverallStatusSupportedAlarm logID_Input;
	private OverallStatusSupportedAlarm logID_Test;
	private OverallStatusSupportedAlarm logID_LocalConfig;



	/**
	* One-shot timer that checks the calibration result after the given delay.
	*/
	public class CalibrationTimer extends TimerTask
	{
		/**
		 * Each task owns a Timer, cancelled after the single run so its thread does not outlive
		 * the task.
		 */
		Timer timer;
		/**
		 * Scheduling in the constructor means creating the object starts the countdown; _delay is
		 * in milliseconds, as Timer.schedule expects.
		 */
		CalibrationTimer(int _delay)
		{
			timer = new Timer();
			timer.schedule(this, _delay);
		}

		public void run()
		{
			try {
				// Locks the service instance, not the task, so the check of calibVal and its
				// update happen as one step.
				synchronized(ImagingService_0024.this)
				{
					// If a page 0 notification has already resolved the calibration, calibVal is
					// no longer 1 and the timer does nothing.
					if (calibVal == 1)
					{
						// Page 0 bit 34 gives the outcome: 1 maps to choice 3 (Succeed), anything
						// else to 4 (Failed).
						if (DataParser.getValueFromBitStream(pageBuf[0], 34, 1) == 1)
							calibVal = 3;
						else
							calibVal = 4;
						ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
						notifyProxyListeners();
						// Shows the result for 2 s, then resets the choice to 0 (Start); access is
						// unblocked only after that pause.
						waitAndSendNo(2);
						blockAccess = false;
					}
				}
				// Cancelling after the run ends the Timer's thread; the catch branch does the same
				// so a failed run does not leak it.
				timer.cancel();
				timer = null;
			}
			catch (Exception e) {
				// The guard stops a second cancel when the exception came after the timer was
				// already released.
				if (timer != null)
				{
					timer.cancel();
					timer = null;
				}
			}
		}
	}

	/**
	* Creates an instance of the class and initializes the local data.
	*
	* @exception RemoteException
	*/
	public ImagingService_0024() throws RemoteException
	{
		super();

		createServiceAlarmHandler();

		initAlarms();

		//Initialize page 1  ( go get/set )
		params[0] = new HashMap();

		// pItem arguments are key, getter name, setter name (null for read-only), page, lsb, msb,
		// min, max and a last value handed to doSet as pi.wb; the lsb..msb range is what
		// notificationFromTheModule compares, e.g. vFormatEncoder spans bits 18-19.
		params[0].put("avError", new pItem("avError", "getGenInt",null, 0, 10, 10, 0, 1, 0));
		params[0].put("avWarning", new pItem("avWarning", "getGenInt",null, 0, 11, 11, 0, 1, 0));
		params[0].put("vFormatEncoder", new pItem("vFormatEncoder", "getGenInt",null, 0, 18, 19, 0, 3, 0));
		params[0].put("vBWInput", new pItem("vBWInput", "getxGenInt",null, 0, 20, 20, 0, 1, 0));
		params[0].put("avErrorIn", new pItem("avErrorIn", "getGenInt",null, 0, 21, 21, 0, 1, 0));
		params[0].put("vVANC", new pItem("vVANC", "getGenInt",null, 0, 22, 23, 0, 3, 0));
		params[0].put("dLocalConfig", new pItem("dLocalConfig", "getGenInt",null, 0, 24, 24, 0, 1, 0));
		// The card stores a filter code in bits 28-31 that differs from the choice index;
		// getDecFilterSel and setDecFilterSel translate between them.
		params[0].put("vDecodingFilter", new pItem("vDecodingFilter", "getDecFilterSel","setDecFilterSel", 0, 28, 31, 0, 10, 25));

		params[0].put("inputDetection", new pItem("inputDetection", "getGenInt","setInputDetection", 0, 32, 32, 0, 1, 25));
		// Bits 37-42 hold a raw phase; the getter and setter convert it to a step index whose
		// range depends on the input format.
		params[0].put("vHorizPhase", new pItem("vHorizPhase", "getHPhase","setHPhase", 0, 37, 42, 0, 64, 36));
		params[0].put("vSetup", new pItem("vSetup", "getSetupVal","setSetupVal", 0, 43, 50, 0, 255, 36));
		// A 16-bit field whose halves are swapped by getSubPhase and setSubPhase so the middle of
		// the slider corresponds to raw 0.
		params[0].put("vHue", new pItem("vHue", "getSubPhase","setSubPhase", 0, 51, 66, 0, 65535, 36));
		params[0].put("vChromaKillThres", new pItem("vChromaKillThres", "getChromaInt","setChromaInt", 0, 67, 74, 0, 255, 36));
		params[0].put("vCoringChromaThres", new pItem("vCoringChromaThres", "getGenInt","setGenInt", 0, 75, 76, 0, 3, 36));
		params[0].put("vChromaLPFilter", new pItem("vChromaLPFilter", "getGenInt","setGenInt", 0, 77, 77, 0, 1, 36));
		params[0].put("v8BitsRounding", new pItem("v8BitsRounding", "getGenInt","setGenInt", 0, 78, 78, 0, 1, 36));
		params[0].put("vCoringEnChroma", new pItem("vCoringEnChroma", "getGenInt","setGenInt", 0, 79, 79, 0, 1, 36));

		// Initialize page 1  (virtual params)
		virtualParams.put("vFormatEncoderForced", new pItem("vFormatEncoderForced", "getInForcedSel","setInForcedSel", 0, 26, 27, 0, 3, 25));
		// All -1 because setCalib writes bit 33 itself and getCalib always reports 0.
		virtualParams.put("vCalibration", new pItem("vCalibration", "getCalib","setCalib", -1, -1, -1, -1, -1, -1));
		// Save request bit 35; setParameter only routes it once setDone is true.
		virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V","setSave_V", 0, 35, 35, 0, 1, 25));


		//Initialize Messages (InfoDynamic)
		infoDynamic.put("vVANC_INFO", new pItem("vVANC_INFO", "getVBMode_I",null, -1, -1, -1, -1, -1, -1));
		// The numeric fields of info entries are never read, because every info getter ignores its
		// item argument.
		infoDynamic.put("vDecodingFilter_INFO", new pItem("vDecodingFilter_INFO", "getDecFilterI",null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("dSaveConfig_INFO", new pItem("dSaveConfig_INFO", "getSave_I",null, 0, 0, 0, 0, 0, 0));

		infoDynamic.put("vHorizPhase_INFO", new pItem("vHorizPhase_INFO", "getHPhaseI",null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vSetup_INFO", new pItem("vSetup_INFO", "getSetupI",null, 0, 0, 0, 0, 0, 0));
		// Hue slider info, active only for NTSC.
		infoDynamic.put("vHue_INFO", new pItem("vHue_INFO", "getSubPhaseInfo",null, 0, -1, -1, -1, -1, -1));



		// Page 1 fields; bit positions restart at the page start, so bit 37 here is a different
		// field from page 0 bit 37.
		params[1] = new HashMap();

		//Initialize page 2 ( go get/set )
		params[1].put("vWinLen", new pItem("vWinLen", "getVerticalWindow","setVerticalWindow", 1, 37, 41, 1, 18, 36));
			params[1].put("vCoringEnLuma", new pItem("vCoringEnLuma", "getGenInt","setGenInt", 1, 42, 42, 0, 1, 36));
			// 57073 is also the clamp used by setYgain and setInput12, so luma never goes past it
			// on any write path.
			params[1].put("vLuma", new pItem("vLuma", "getYgain","setYgain", 1, 43, 58, 0, 57073, 36));
			params[1].put("vChroma", new pItem("vChroma", "getCgain","setCgain", 1, 59, 74, 0, 65535, 36));
			params[1].put("vCoringLumaThres", new pItem("vCoringLumaThres", "getGenInt","setGenInt", 1, 75, 76, 0, 3, 36));
			params[1].put("vVANCGrp1", new pItem("vVANCGrp1", "getGenInt","setGenInt", 1, 77, 77, 0, 1, 36));
				params[1].put("vVANCGrp2", new pItem("vVANCGrp2", "getGenInt","setGenInt", 1, 78, 78, 0, 1, 36));
				params[1].put("vTest", new pItem("vTest", "getGenInt","setGenInt", 1, 79, 79, 0, 1, 36));

		//Initialize Messages (InfoDynamic)
		infoDynamic.put("vCoringChromaThres_INFO", new pItem("vCoringChromaThres_INFO", "getChromaCoreTI",null, 1, 0, 0, 0, 0, 0));
		// Has a setter but no getter, so getParam returns null for it; its value is published only
		// by setVerticalWindow and by the static rcpWL entry.
		params[1].put("rcpWL", new pItem("rcpWL", null,"setVerticalWindow", 1, 37, 41, 1, 18, 36));
		infoDynamic.put("rcpWL_INFO", new pItem("rcpWL_INFO", "get_rcpWL_I",null, 1, 0, 0, 0, 0, 0));
		infoDynamic.put("vWinLen_INFO", new pItem("vWinLen_INFO", "getVertv_winlenI",null, 1, 0, 0, 0, 0, 0));
		infoDynamic.put("vCoringEnLuma_INFO", new pItem("vCoringEnLuma_INFO", "getLumaCoreI",null, 1, 0, 0, 0, 0, 0));
			infoDynamic.put("vCoringLumaThres_INFO", new pItem("vCoringLumaThres_INFO", "getLumaCoreTI",null, 1, 0, 0, 0, 0, 0));
			infoDynamic.put("vVANCGrp1_INFO", new pItem("vVANCGrp1_INFO", "getVancGrp1I",null, 1, 0, 0, 0, 0, 0));
			infoDynamic.put("vVANCGrp2_INFO", new pItem("vVANCGrp2_INFO", "getVancGrp2I",null, 1, 0, 0, 0, 0, 0));
			// Line range for the current format, active only when vancSel is 3.
			infoDynamic.put("vLinesAffected_INFO", new pItem("vLinesAffected_INFO", "getLAInfo",null, -1, -1, -1, -1, -1, -1));
				infoDynamic.put("vFormatEncoderForced_INFO", new pItem("vFormatEncoderForced_INFO", "getInForcedSelI",null, 0, 0, 0, 0, 0, 0));
				infoDynamic.put("vChromaKillThres_INFO", new pItem("vChromaKillThres_INFO", "getChromaKill_I",null, 0, 0, 0, 0, 0, 0));
				infoDynamic.put("vCoringEnChroma_INFO", new pItem("vCoringEnChroma_INFO", "getChromaEnabled_I",null, 0, 0, 0, 0, 0, 0));
				infoDynamic.put("vChromaLPFilter_INFO", new pItem("vChromaLPFilter_INFO", "getChromaLPF_I",null, 0, 0, 0, 0, 0, 0));

		//intialize virtual parameters for page 2
		virtualParams.put("avStatusIn", new pItem("avStatusIn", "getDB_inStatus", null, 0, -1, -1, -1, -1, -1)); //read-only
		// Lock state is held only in lockCY and is never written to the card.
		virtualParams.put("vLockLumaChroma", new pItem("vLockLumaChroma", "getLock", "setLock", -1, -1, -1, -1, -1, -1));
		virtualParams.put("vVANCLinesGrp1", new pItem("vVANCLinesGrp1", "getVancLines1", null, -1, -1, -1, -1, -1, -1)); //read-only
		virtualParams.put("vVANCLinesGrp2", new pItem("vVANCLinesGrp2", "getVancLines2", null, -1, -1, -1, -1, -1, -1)); //read-only

		//Initialize static information
		MTStatusInfo stInfo = new MTStatusInfo();
		MTChoiceInfo chInfo;
		MTSliderInfo slInfo;
		MTParamInfo stringInfo;

		stInfo.name = "General Error";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("OK","OK", 1);
		stInfo.status[1] = new MTStatus("Error","ERR", 3);
		infoStatic.put("avError_INFO", new MTParameter(stInfo,23,true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "General Warning";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("OK", "OK", 1);
		stInfo.status[1] = new MTStatus("Warning", "WARN", 2);
		infoStatic.put("avWarning_INFO", new MTParameter(stInfo,23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Format";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("NTSC","NTSC", 1);
		stInfo.status[1] = new MTStatus("PAL","PAL", 1);
		stInfo.status[2] = new MTStatus("PAL-M","PALM", 1);
		stInfo.status[3] = new MTStatus("PAL-N","PALN", 1);
		infoStatic.put("vFormatEncoder_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "B&W Input";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Color","COLR",0);
		stInfo.status[1] = new MTStatus("B&W", "B&W", 1);
		infoStatic.put("vBWInput_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Error";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("No error","", 1);
		stInfo.status[1] = new MTStatus("Error","", 3);
		infoStatic.put("avErrorIn_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Local Configuration";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Normal","", 0);
		stInfo.status[1] = new MTStatus("In progress","", 2);
		infoStatic.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

		chInfo = new MTChoiceInfo();
		chInfo.name = "8-Bit Rounding";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("10-Bit","10BT",true);
		chInfo.choices[1] = new MTChoice("8-Bit","8BT",true);
		infoStatic.put("v8BitsRounding_INFO", new MTParameter(chInfo,22,true,2));

		slInfo = new MTSliderInfo("Luminance", 0, 1.741782891, 0.000030519, 160, 1.0, "");
		infoStatic.put("vLuma_INFO", new MTParameter(slInfo,21,true, 2));

		slInfo = new MTSliderInfo("Chrominance", 0, 2.000030519, 0.000030519, 160, 1.0, "");
		infoStatic.put("vChroma_INFO", new MTParameter(slInfo,21,true, 2));

		 stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		// Six OK/Error pairs indexed by getDB_inStatus: entries 0-7 are colour inputs by format,
		// 8-11 are black and white.
		stInfo.status = new MTStatus[12];
		stInfo.status[0] = new MTStatus("OK","OK", 1);
		stInfo.status[1] = new MTStatus("Error","ERR", 3 );
		stInfo.status[2] = new MTStatus("OK","OK", 1);
		stInfo.status[3] = new MTStatus("Error","ERR", 3 );
		stInfo.status[4] = new MTStatus("OK","OK", 1);
		stInfo.status[5] = new MTStatus("Error","ERR", 3 );
		stInfo.status[6] = new MTStatus("OK","OK", 1);
		stInfo.status[7] = new MTStatus("Error","ERR", 3 );
		stInfo.status[8] = new MTStatus("OK","OK", 1);
		stInfo.status[9] = new MTStatus("Error","ERR", 3 );
		stInfo.status[10] = new MTStatus("OK","OK", 1);
		stInfo.status[11] = new MTStatus("Error","ERR", 3 );
		infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo, 23,true, 1));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Lock Luma & Chroma";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("OFF","OFF",true);
		chInfo.choices[1] = new MTChoice("LC","LC", true);
		infoStatic.put("vLockLumaChroma_INFO", new MTParameter(chInfo, 22,true, 2));

		stringInfo = new MTParamInfo("");
		infoStatic.put("vVANCLinesGrp1_INFO", new MTParameter(stringInfo, 24, true, 1));

		stringInfo = new MTParamInfo("");
		infoStatic.put("vVANCLinesGrp2_INFO", new MTParameter(stringInfo, 24, true, 1));

		chInfo = new MTChoiceInfo();
			chInfo.name = "Input Detection";
			MTChoice[] choice = new MTChoice[2];
			choice[0] = new MTChoice("Forced", "MAN", true);
			choice[1] = new MTChoice("Automatic", "AUTO", true);
			chInfo.choices = choice;
			infoStatic.put("inputDetection_INFO", new MTParameter(chInfo,22,true, 2));

		chInfo = new MTChoiceInfo();
			chInfo.name = "Calibration";
			// Order matches calibVal, so the integer published for vCalibration selects one of
			// these entries.
			chInfo.choices = new MTChoice[5];
			chInfo.choices[0] = new MTChoice("Start", "OFF", true);
			chInfo.choices[1] = new MTChoice("Calibrating", "RUN", true);
			chInfo.choices[2] = new MTChoice("Error", "ERR", true);
			chInfo.choices[3] = new MTChoice("Succeed", "GOOD", true);
			chInfo.choices[4] = new MTChoice("Failed", "FAIL", true);
			infoStatic.put("vCalibration_INFO", new MTParameter(chInfo,22,true, 2));

		chInfo = new MTChoiceInfo();
			chInfo.name = "Test";
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice("Process", "OFF", true);
			chInfo.choices[1] = new MTChoice("Color Bars", "ON", true);
			infoStatic.put("vTest_INFO", new MTParameter(chInfo,22,true, 2));

			// Initial rcpWL value; setVerticalWindow later publishes 1 after an increase and 0
			// after a decrease.
			infoStatic.put("rcpWL", new MTParameter(new Integer(1),1,true, 2));

			// Registration with AutoSaver is undone in stopCommand.
			AutoSaver.register(this);
	}


	/**
	 * Runs the base stop first, then removes this instance from AutoSaver, reversing the
	 * constructor's register call.
	 */
	protected void stopCommand()
	{
		super.stopCommand();
		AutoSaver.remove(this);
	}

	/**
	* Initializes all alarms associated with this service.
	*/
	private void initAlarms()
	{
		// Creates the three status alarms and the card LED alarm, adds all of them to alarmGrp,
		// and puts the LED alarm into mapAccessAlarms so it can be looked up by its key.
		String device = "ASD-211i_24";

		logID_Input = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn", "Input Error",device, mapAccessAlarms);
		logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", "Color Bars", device, mapAccessAlarms);
		logID_LocalConfig = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLocalConfig", "Local Configuration in Progress", device, mapAccessAlarms);

		// create alarm group
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",device);
		alarmGrp.addLeafAlarm(logID_Input);
		alarmGrp.addLeafAlarm(logID_Test);
		alarmGrp.addLeafAlarm(logID_LocalConfig);

		// add card LED alarm
		alarmGrp.addLeafAlarm(cardLedAlarm=ServiceAlarmHandler.createLedStatusAlarm(device));
		// The LED alarm is put into mapAccessAlarms here, after being created outside that map.
		mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
	}



	/**
	* Fills the service table with information about the service.
	*
	*/
	public void init(Object reader, Object writer, String serialNumber, int type,int address, int subAddress)
	{
		// Builds the lookup attributes for this card and hands them to initProtocol together with
		// a new MTVideoProcampProxy.
		System.out.println("ASD-211i ID 24 FOUND!");
		setModuleParameters(2,80,15);

		//fill attribute array
		Entry temp[] = new Entry[7];
		temp[0] = new Name("ASD-211i ID 24");
		temp[1] = new Comment("NTSC/PAL To 4:2:2 Adaptive Decoder");
		temp[2] = new BasicServiceType("ASD-211i_24");
		temp[3] = new MirandaServiceStatus("OK");
		// The physical group string joins frame type and frame id from the serial number token
		// with a space; the frame slot comes from the same token.
		temp[4] = new PhysicalGroup("RACK 0",new StringBuffer().append(tokenHandler.getStringFrameTypeFromMessageToken(serialNumber)).append(" ").append(tokenHandler.getFrameIDFromMessageToken(serialNumber)).toString(),String.valueOf(tokenHandler.getFrameSlotFromMessageToken(serialNumber)));
		temp[5] = new LogicalGroup("Grp0","Fct0");
		temp[6] = new ServiceInfo("ASD211i_24","Example Devices Ltd","Example Devices Ltd","1.01","asd211","0063-9900-303");

		// serviceType must be set before initProtocol is called on the next statement.
		this.serviceType = "ASD-211i_24";

		//initialize the protocol
		initProtocol(reader, writer, serialNumber, type, address, subAddress,temp,new MTVideoProcampProxy(this,this.nameList));

	}





	/**
	* Returns a list of attribute values all parameter values of this service.
	*
	* @return A List of all parameter values in form of MTParameter.
	*/
	public Object getServiceDataObject()
	{
		// Collects every key whose getter returns non-null: both pages, then infoDynamic, then
		// virtualParams, then the static descriptors and the alarm group.
		HashMap all_params = new HashMap();
		Object obj = null;

		for (int i = 0; i < MAX_NUM_PAGES; i++)
		{
			Iterator it = params[i].values().iterator();
			while (it.hasNext())
			{
				pItem item = (pItem) it.next();
				obj = this.getParam(item.key);
				if (obj != null)
				all_params.put(item.key,obj);
			}
		}

		Iterator it = infoDynamic.values().iterator();
		while (it.hasNext())
		{
			pItem item = (pItem)it.next();
			obj = this.getParam(item.key);
			if (obj != null)
			   all_params.put(item.key,obj);
		}

		it = virtualParams.values().iterator();
		while (it.hasNext())
		{
			pItem item = (pItem)it.next();
			obj = this.getParam(item.key);
			if (obj != null)
			   all_params.put(item.key,obj);
		}

		// Added last, so a static entry replaces any dynamic value with the same key; rcpWL comes
		// only from here because its dynamic getter is null.
		all_params.putAll(infoStatic);

		all_params.put("dServiceAlarmGroup", alarmGrp);

		return all_params;
	}


	/**
	* {@inheritDoc}
	*/
	public void notificationFromTheModule(String serialNumber, byte[] data, int messagetype)
	{
		// A message whose first byte is 0 is ignored completely.
		if (data[0] == 0)
			return;

		Object obj = null;
		boolean updateClient = false;
		// Snapshot of the stored page before it is overwritten, used to see which bit fields
		// changed.
		byte[] currentPage = new byte[10];

		// Bit 16 selects the page: 0 or 1, matching params and pageBuf.
		int pageID = DataParser.getValueFromBitStream(data, 16, 1);
		// The table collects only this notification's changes; it is cleared first so stale
		// entries from an earlier setter are not sent again.
		ServiceStateTable.clear();
		System.arraycopy(pageBuf[pageID],0,currentPage,0,pageBuf[pageID].length);

		// The copy is locked on pageBuf so a reader that also locks on it never sees a
		// half-written page.
		synchronized(pageBuf)
		{
			System.arraycopy(data,0,pageBuf[pageID],0,data.length);
		}

		Iterator it = params[pageID].values().iterator();
		while (it.hasNext())
		{
			pItem item = (pItem)it.next();
			// Compares just this item's lsb..msb bits of old and new data; e.g. vSetup spans
			// 43-50, size 8. Until serviceReady is true every item is re-read regardless.
			int size = item.msb - item.lsb + 1;
			if (!((DataParser.getValueFromBitStream(data, item.lsb, size)) ==
							(DataParser.getValueFromBitStream(currentPage, item.lsb, size))) || !serviceReady)
			{
				obj = this.getParam(item.key);
				if (obj != null)
				{
					ServiceStateTable.put(item.key, obj);
					updateClient = true;
				}
			}
		}

		// Page 0 carries format, B&W, error, VANC, filter and detection bits, which control how
		// many descriptors are built, so they are re-read here after the item loop.
		if (pageID == 0)
		{
			page1Done = true;
			boolean updateChromaStaff = false;
			tmpvar = DataParser.getValueFromBitStream(data, 18, 2);
			if (inputFormat != tmpvar)
			{
				// inputFormat is updated before the info getters below run, because every one of
				// them branches on it.
				inputFormat = tmpvar;
				ServiceStateTable.put("vDecodingFilter_INFO", getDecFilterI(null));
				ServiceStateTable.put("vHorizPhase_INFO", this.getHPhaseI(null));
				ServiceStateTable.put("vSetup_INFO",this.getSetupI(null));
				ServiceStateTable.put("vVANC_INFO", this.getVBMode_I(null));
				ServiceStateTable.put("vLinesAffected_INFO", this.getLAInfo(null));
				ServiceStateTable.put("dSaveConfig_INFO", getSave_I(null));
				ServiceStateTable.put("vHue_INFO", this.getSubPhaseInfo(null));
				ServiceStateTable.put("vWinLen_INFO", this.getVertv_winlenI(null));
				ServiceStateTable.put("rcpWL_INFO", this.get_rcpWL_I(null));
				// A format change also changes the VANC line numbers, the input status index and
				// the forced-format display, so those are deferred to the flags.
				updateVANC = true;
				updateinstat = true;
				updatefcdfmt = true;
			}

			// Bit 20 is the B&W flag; a change affects the input status index and enables or
			// disables all chroma controls.
			tmpvar = DataParser.getValueFromBitStream(data, 20, 1);
			if (v_bw != tmpvar)
			{
				v_bw = tmpvar;
				updateinstat = true;
				updateChromaStaff = true;
			}

			tmpvar = DataParser.getValueFromBitStream(data, 21, 1);
			if (v_error != tmpvar)
			{
				v_error = tmpvar;
				updateinstat = true;
			}

			// The VANC selection gates the group, line and window descriptors, which are all
			// active only when it equals 3.
			tmpvar = DataParser.getValueFromBitStream(data, 22, 2);
			if (vancSel != tmpvar)
			{
				vancSel = tmpvar;
				ServiceStateTable.put("vVANCGrp1_INFO", getVancGrp1I(null));
				ServiceStateTable.put("vVANCGrp2_INFO", getVancGrp2I(null));
				ServiceStateTable.put("vLinesAffected_INFO", this.getLAInfo(null));
				ServiceStateTable.put("vWinLen_INFO",this.getVertv_winlenI(null));
				ServiceStateTable.put("rcpWL_INFO", this.get_rcpWL_I(null));
			}

			// Raw filter code; getLumaCoreI disables luma coring for code 6.
			tmpvar = DataParser.getValueFromBitStream(data, 28, 4);
			if (decFilterSel != tmpvar)
			{
				decFilterSel = tmpvar;
				ServiceStateTable.put("vCoringEnLuma_INFO", getLumaCoreI(null));
			}

			// Detection mode 0 shows the forced format, 1 shows the detected one, so the
			// forced-format value is republished too.
			tmpvar = DataParser.getValueFromBitStream(data, 32, 1);
			if (inDetSel != tmpvar)
			{
				inDetSel = tmpvar;
				ServiceStateTable.put("vFormatEncoderForced_INFO", getInForcedSelI(null));
				updatefcdfmt = true;
			}

			// Published once per notification, however many of format, B&W and error changed.
			if (updateinstat == true)
			{
				ServiceStateTable.put("avStatusIn", getDB_inStatus(null));
				updateinstat = false;
			}
			if (updatefcdfmt == true)
			{
				ServiceStateTable.put("vFormatEncoderForced",getInForcedSel(null));
				updatefcdfmt = false;
			}

			tmpvar = DataParser.getValueFromBitStream(data, 79, 1);
			// Chroma coring threshold depends on both chroma enable (bit 79) and B&W, so a B&W
			// change alone also rebuilds it.
			if ((updateChromaStaff )|| (chromaCore != tmpvar))
			{
				chromaCore = tmpvar;
				ServiceStateTable.put("vCoringChromaThres_INFO", getChromaCoreTI(null));
			}
			if (updateChromaStaff)
			{
				ServiceStateTable.put("vChromaKillThres_INFO", getChromaKill_I(null));
				ServiceStateTable.put("vCoringEnChroma_INFO", getChromaEnabled_I(null));
				ServiceStateTable.put("vChromaLPFilter_INFO", getChromaLPF_I(null));
			}

		}

		// Runs once after both pages have been seen; winLenChecked is reset by the format and
		// detection setters so the check runs again after their next notification.
		if ((winLenChecked == false) && (page1Done == true) && (page2Done == true))
		{
			checkWinLenLimits();
			winLenChecked = true;
			updateVANC = true;
		}

		// Page 1 carries the luma coring enable (bit 42) and the window length (bits 37-41), which
		// shifts the VANC line boundaries.
		if (pageID == 1)
		{
			page2Done = true;
			tmpvar = DataParser.getValueFromBitStream(data, 42, 1);
			if (lumaCore != tmpvar)
			{
				lumaCore = tmpvar;
				ServiceStateTable.put("vCoringLumaThres_INFO", getLumaCoreTI(null));
			}
			tmpvar = DataParser.getValueFromBitStream(data,37, 5);
			if (v_winlen != tmpvar)
			{
				v_winlen = tmpvar;
				updateVANC = true;
			}

		}

		// Line strings depend on inputFormat and v_winlen, so they are rebuilt after either page
		// has updated those fields.
		if (updateVANC == true)
		{
			ServiceStateTable.put("vVANCLinesGrp1", getVancLines1(null));
			ServiceStateTable.put("vVANCLinesGrp2", getVancLines2(null));
			updateVANC = false;
		}

		// updateClient implies a table entry, so in practice this notifies whenever anything was
		// collected.
		if (updateClient || ServiceStateTable.size() != 0)
			notifyProxyListeners();

		// Resolves a running calibration from this page before the timer fires; this blocks the
		// notifying thread for 2 s in waitAndSendNo.
		if (pageID == 0 && calibVal == 1)
		{
			if (DataParser.getValueFromBitStream(data, 34, 1) == 1)
				calibVal = 3;
			else
				calibVal = 4;
			ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
			notifyProxyListeners();
			waitAndSendNo(2);
			blockAccess = false;
		}


		// ALARMS
		if (pageID == 0)
			processLogP1(data);
		// Alarms are dispatched on every notification for their page, whether or not their bits
		// changed.
		if (pageID == 1)
			processLogP2(data);

	}



	/**
	* Process notifications to see if any alarms need to be sent to the service.
	*
	* @param d raw data from the card
	*/
	private void processLogP1(byte[] d)
	{
		// Page 0 bit 21 drives the input error alarm and bit 24 the local configuration alarm.
		dispatchAlarm(logID_Input, DataParser.getValueFromBitStream(d,21,1));
		dispatchAlarm(logID_LocalConfig, DataParser.getValueFromBitStream(d,24,1));

	}


	/**
	* Process notifications to see if any alarms need to be sent to the service.
	*
	* @param d raw data from the card
	*/
	private void processLogP2(byte[] d)
	{
		// Page 1 bit 79 is the test (colour bars) flag.
		dispatchAlarm(logID_Test, DataParser.getValueFromBitStream(d,79,1));
	}






	/**
	* Returns the value of the specified key.
	*
	* @param key The key name of a value.
	* @return The value on success, null otherwise.
	*/
	private Object getParam(Object key)
	{
		// Searches both pages, then infoDynamic, then virtualParams, and calls the named getter
		// with the pItem as its single argument; infoStatic keys and non-String keys give null.
		pItem item = null;
		boolean found=false;

		if (key instanceof String)
		{
			for (int i = 0; i < MAX_NUM_PAGES; i++)
			{
				if (params[i].containsKey(key))
				{
					item = (pItem)params[i].get(key);
					found = true;
					break;
				}
			}

			if (!found)
			{
				if (infoDynamic.containsKey(key))
				{
					item = (pItem)infoDynamic.get(key);
					found = true;
				}
			}

			if (!found)
			{
				if (virtualParams.containsKey(key))
					item = (pItem)virtualParams.get(key);
			}

			// Write-only entries such as rcpWL have a null getter and yield null here.
			if (item != null && item.getfunc != null)
			{
				try
				{
					// Getters must be declared in this class with one Object parameter;
					// getDeclaredMethod throws for any other signature, and the catch turns that
					// into null.
					Class[] getpars = {Class.forName("java.lang.Object")};
					Object[] values = {item};
					Method m = this.getClass().getDeclaredMethod(item.getfunc,getpars);
					if (m == null)
					  return null;
					else
					  return m.invoke(this, values);
				}
				catch(Exception  exc)
				{
				  exc.printStackTrace();
				  return null;
				}
			}
			else
			  return null;
		}
		else
			return null;
	}



	/**
	* Returns the value of the specified key.
	*
	* @param key The key name of a value.
	* @return The value on success, null otherwise.
	*/
	public Object getParameter(Object key)
	{
		// The alarm group is not in any pItem map, so it is answered before the general lookup.
		if (key.equals("dServiceAlarmGroup"))
			return alarmGrp;
		return getParam(key);
	}



	/**
	* Routes the request to set the value of a key.
	*
	* @param key The key name of a value.
	* @param func The name of the function the client specified.
	* @param parameter The new value of the specified key.
	*/
	public void setParameter(Object key, String func, Object parameter)
	{
		// First lets check for anything within the alarm handler that needs to be done
		if (checkAlarmConfigCommands(key, parameter))
			return;

		// Alarm and reference commands are handled first, so they still work while a calibration
		// is blocking access.
		if (checkRefConfigCommand(key, parameter))
			return;


		// Set by setCalib; drops all other writes until the calibration result is shown.
		if (blockAccess)
			return;

		pItem item = null;
		boolean found=false;

		if (key instanceof String)
		{
			//check if save request is sent
			if (((String)key).equalsIgnoreCase("dSaveConfig") && !setDone)
				return;

			for (int i = 0; i < MAX_NUM_PAGES; i++)
			{
				if (params[i].containsKey(key))
				{
					item = (pItem)params[i].get(key);
					found = true;
					break;
				}
			}

			// infoDynamic is not searched, so _INFO keys cannot be written.
			if (!found)
			  item = (pItem)virtualParams.get(key);

			if (item != null && item.setfunc != null)
			{
				try
				{
					// Setters take the client's request type (for example "SET", "inc" or "dec"),
					// the value, and the pItem.
					Class[] setpars = {Class.forName("java.lang.String"),Class.forName("java.lang.Object"),Class.forName("java.lang.Object")};
					Object[] values = {func,parameter,item};
					Method m = this.getClass().getDeclaredMethod(item.setfunc,setpars);
					if (m != null)
					{
					  // Set before the call, so even a setter that throws still enables a
					  // following save.
					  setDone = true;
					  m.invoke(this, values);
					}
				}
				catch(Exception  exc)
				{
					exc.printStackTrace();
				}
			}
		}
	}




	//..........................................................................
	// get Methods
	//..........................................................................


	/**
	* Gets an Integer value from the database.
	*
	* @param item A pItem object.
	* @return An Integer, containing the value we got from the card.
	*/
	private Object getGenInt(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;

		try
		{
			// Reads the item's bit range within its min..max; a ParameterException is printed and
			// null returned, so the caller skips this key.
			Integer tmp = new Integer(doGet(pi.page, pi.lsb,pi.msb, pi.min,pi.max));
			ret = new MTParameter(tmp,1, true,2);
		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
		}

		return ret;
	}


	/**
	* Sets an Integer value in the database, and sends it to the card.
	*
	* @param type
	* @param val
	* @param item A pItem object.
	*
	*/
	private void setGenInt(String type, Object val, Object item)
	{
		int tmp = 1;
		pItem pi = (pItem)item;

		// Only "SET" carries a value; any other type sends 1 and passes the original type on to
		// doSet.
		if (type.compareTo("SET")==0)
		{
			tmp = ((Integer)val).intValue();
		}
		else //incremental set mode is not defined right now
			tmp = 1;

		this.doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb,pi.msb, pi.wb);
	}

	/**
	 * Returns null, which getParam callers treat as "no value".
	 */
	private Object getNull(Object item)
	{
		return null;
	}

	/**
	 * Accepts and discards any set request.
	 */
	private void setNull(String type, Object val, Object item)
	{

	}



	/**
	* Gets an Integer value from the database.
	*
	* @param item A pItem object.
	* @return An Integer, containing the value we got from the card.
	*/
	private Object getHPhase(Object item)
	{

		MTParameter ret = null;
		pItem pi = (pItem)item;

		int stat = 1;
		try
		{
			int value = this.doGet(pi.page, pi.lsb,pi.msb, pi.min,pi.max);

			// NTSC and PAL-M store 53 minus twice the step, the other formats 59 minus twice; raw
			// 43 in NTSC gives (53-43)/2 = 5. An unknown format (-1) takes the 59 branch.
			if ((inputFormat == 0) || (inputFormat == 2))
			{
				stat = (53 - value)/ 2;
			}
			else
			{
				stat = (59-value)/2;
			}
			// Cached so the next inc or dec is relative to the last value read.
			hPhase_val = stat;
			ret = new MTParameter(new Integer(stat),1, true,2);
		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	* Sets an Integer value in the database, and sends it to the card.
	*
	* @param type
	* @param val
	* @param item A pItem object.
	*
	*/
	private void setHPhase(String type, Object val, Object item)
	{
		pItem pi = (pItem)item;

		int tmp = 0;

		if (type.compareTo("SET")==0)
		{
			tmp = ((Integer)val).intValue();
		}
		else
		{
			// A relative step is capped at 3; before any read hPhase_val is 100000, so both inc
			// and dec end at the upper clamp.
			int x = ((Integer)val).intValue();
			if (x > 3)
				x= 3;
			if (type.equalsIgnoreCase("inc"))
				tmp = hPhase_val + x;
			else
				tmp = hPhase_val - x;

		}
		int toSend = 0;
		// NTSC and PAL-M allow steps 0..10 and the other formats 0..16; e.g. step 5 in NTSC sends
		// 53 - 10 = 43, which getHPhase reads back as 5.
		if ((inputFormat == 0)||(inputFormat == 2))
		{
			if (tmp < 0)
				tmp = 0;
			if (tmp > 10)
				tmp = 10;
			toSend = 53 - (2*tmp);
		}
		else
		{
			if (tmp < 0)
				tmp = 0;
			if (tmp > 16)
				tmp = 16;
			toSend = 59 - (2*tmp);
		}

		this.doSet(pi.key, "SET", pi.page, pi.min, pi.max, toSend, pi.lsb,pi.msb, pi.wb);
	}

	private Object getHPhaseI(Object item)
	{
		MTParameter ret = null;
		double min = -1;
		double max= -1;
		double step= 0.0;
		double nominal= 0.0;

		// Range is ±0.741 µs over 20 steps for NTSC/PAL-M and ±1.185 over 32 for PAL/PAL-N, each
		// step doubled; an unknown format leaves min and max at -1 and step at 0.
		if ((inputFormat == 0)||(inputFormat == 2))
		{
		     min = -0.741;
		     max = 0.741;
		     step= (max - min) / 20;
		     step *= 2;
		}

		if ((inputFormat == 1)||(inputFormat == 3))
		{
		     min = -1.185;
		     max = 1.185;
		     step= (max - min) / 32;
		     step *= 2;
		}

		// Nominal is 43 steps; e.g. NTSC step 0.1482 gives 6.3726.
		nominal = 43 * step;

		MTSliderInfo range = new MTSliderInfo("Horizontal Phase", min, max, step, 1, nominal, "uS");
		range.isActive = true;
		ret = new MTParameter(range,21, true, 2);
        return ret;
	}


	/**
	 * Sets the pedestal limits for the format: NTSC in IRE with nominal 7.5, the others in mV with
	 * nominal 0 for PAL and 53.95 for PAL-M and PAL-N.
	 */
	private Object getSetupI(Object item)
	{
		if (inputFormat == 0)
		{
		    smin = -15;
		    smax = 15;
		    snom = 7.5;
		    sstep = 0.22058823529411764;
		    stype = "IRE";
		}
		else if (inputFormat == 1)
		{
		    smin = -107.9;
		    smax = 107.9;
		    snom = 0;
		    sstep = 1.586764705882353;
		    stype = "mV";
		}
		else if (inputFormat == 2)
		{
		    smin = -107.9;
		    smax = 107.9;
		    snom = 53.95;
		    sstep = 1.586764705882353;
		    stype = "mV";
		}
		else if (inputFormat == 3)
		{
		    smin = -107.9;
		    smax = 107.9;
		    snom = 53.95;
		    sstep = 1.586764705882353;
		    stype = "mV";
		}

		MTSliderInfo SliderInfo = new MTSliderInfo("Pedestal", smin, smax, sstep, 10, snom, stype);
        return new MTParameter(SliderInfo,21, true, 1);

	}
	private Object getSetupVal(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;

		try
		{
			int stat = this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			// Maps raw 0..68 to 68..136 and raw 188..255 to 0..67, so 68 is raw 0; e.g. raw 10
			// reads as 78 and raw 200 as 12. Raw 69..187 pass through unchanged.
			if (stat <= 68)
				stat += 68;
			else if (stat >= 188)
				stat -= 188;

			// The first read seeds setup_val from the card.
			if (setup_val == 100000)
				setup_val =  stat;
			// After a send, setup_val keeps the requested value until the card reports it; then
			// later readings that differ update the cache again.
			if (setup_Sent && (setup_val == stat))
			 	setup_Sent = false;
			if (!setup_Sent && (setup_val != stat))
				setup_val = stat;

			ret = new MTParameter(new Integer(stat),1, true,2);
		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;

	}

	private void setSetupVal(String type, Object val, Object item)
	{
		pItem pi = (pItem)item;
		int tmp = 1;

		if (type.compareTo("SET")==0)
		{
			tmp = ((Integer)val).intValue();
			// Inverse of the getter: 68..136 sends 0..68, anything else adds 188, so 0 sends 188
			// and 67 sends 255.
			if (tmp >= 68 && tmp <= 136)
				tmp = tmp -68;
			else
				tmp = tmp + 188;

		}
		else
		{
			// Relative steps are capped at 8 and applied to setup_val clamped to 0..136; e.g. 70
			// inc 10 becomes 78, which sends 10.
			tmp =((Integer)val).intValue();
			if (tmp > 8)
				tmp = 8;
			if (type.equalsIgnoreCase("inc"))
			{
				if (setup_val + tmp > 136)
					setup_val = 136;
				else
					setup_val += tmp;

			}
			else
			{
				if (setup_val - tmp < 0)
					setup_val = 0;
				else
					setup_val -= tmp;
			}

			if (setup_val >= 68 && setup_val <= 136)
				tmp = setup_val - 68;
			else
			if (setup_val >= 0 && setup_val <= 67)
			tmp = setup_val + 188;
		}
		// Marks the send so getSetupVal does not overwrite setup_val with a stale reading.
		setup_Sent = true;
		this.doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp,pi.lsb, pi.msb, pi.wb);
	}



	private Object getSubPhase(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;

		try
		{
			int stat = this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			// Swaps the 16-bit halves: raw 0 reads 32768, raw 32768 reads 0, raw 65535 reads
			// 32767.
			if (stat >= 32768)
				stat -= 32768;
			else
			if (stat <= 32766)
				stat += 32768;
			// hue_val is seeded only on the first read; later card changes do not update it.
			if (hue_val == 100000)
				hue_val = stat;

			ret = new MTParameter(new Integer(stat),1, true,2);
		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}

	private void setSubPhase(String type, Object val, Object item)
	{
		pItem pi = (pItem)item;
		int tmp = 1;

		if (type.compareTo("SET")==0)
		{
			tmp = ((Integer)val).intValue();
			hue_val = tmp;
			// SET 32767..65534 subtracts 32767, any other value adds 32768; e.g. SET 0 sends
			// 32768.
			if (tmp >= 32767 && tmp <= 65534)
				tmp = tmp-32767;
			else
				tmp = tmp+32768;
		}
		else
		{
			int ttmp = 0;
			// A step of 1 stays 1 and larger steps are scaled by 100, capped at 6500, then applied
			// to hue_val clamped to 0..65534.
			tmp =((Integer)val).intValue();
			if (tmp != 1)
				tmp = tmp * 100;
			if (tmp > 6500)
				tmp = 6500;
			if (type.equalsIgnoreCase("inc"))
			{
				if (hue_val + tmp > 65534)
					ttmp = 65534;
				else
					ttmp = hue_val + tmp;
			}
			else
			{
				if (hue_val - tmp < 0)
					ttmp = 0;
				else
					ttmp = hue_val - tmp;
			}
			hue_val = ttmp;
			// e.g. hue_val 32768 inc 5 gives 33268, which sends 500.
			if (ttmp >= 32767 && ttmp <= 65534)
				tmp = ttmp - 32768;
			else
				tmp = ttmp + 32768;
		}
		this.doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);

	}

	private Object getVertv_winlenI(Object item)
	{
		int wmin = -1;
		int wmax = -1;
		boolean state = false;

		// NTSC 1..12, PAL 1..18, PAL-M 2..12, PAL-N 2..18; an unknown format leaves -1..-1.
		if (inputFormat == 0 )
		{
		     wmin = 1;
		     wmax = 12;
		}
		if ((inputFormat == 1))
		{
		     wmin = 1;
		     wmax = 18;
		}
		if (inputFormat == 2)
		{
		     wmin = 2;
		     wmax = 12;
		}
		if ((inputFormat == 3))
		{
		     wmin = 2;
		     wmax = 18;
		}
		// The window slider is active only in user VANC mode (vancSel 3).
		if (vancSel == 3)
		{
			state = true;
		}
		MTSliderInfo range = new MTSliderInfo("Vertical Window Length", wmin, wmax, 1, 1, 1, "");
        return new MTParameter(range,21, state, 2);
	}



	/**
	 * RCP window length choice, active only when vancSel is 3.
	 */
	private Object get_rcpWL_I(Object item)
	{
		boolean state = false;
		if (vancSel == 3)
			state = true;

		MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "RCP Win Len";
			MTChoice[] choice = new MTChoice[2];
			choice[0] = new MTChoice("VAR-", "", true);
			choice[1] = new MTChoice("VAR+","",true);
			chInfo.choices = choice;
			chInfo.isActive = state;
			return new MTParameter(chInfo,22,state, 2);
	}


	private Object getDecFilterI(Object item)
	{
		boolean state = false;
		// The 2-line choices (indices 3 and 7) are offered only for NTSC; setDecFilterSel skips
		// them on inc/dec for other formats.
		if (inputFormat == 0)
			state = true;

		MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "Decoding Filter";
			chInfo.choices = new MTChoice[11];
			chInfo.choices[0] = new MTChoice("Adaptive Frame","3AFR", true);
			chInfo.choices[1] = new MTChoice("Adaptive Field","3AFD", true);
			chInfo.choices[2] = new MTChoice("Adaptive 3-Line","2ALN", true);
			chInfo.choices[3] = new MTChoice("Adaptive 2-Line","2A2L", state);
			chInfo.choices[4] = new MTChoice("Frame","3DFR", true);
			chInfo.choices[5] = new MTChoice("Field","3DFD", true);
			chInfo.choices[6] = new MTChoice("3-Line","2DLN", true);
			chInfo.choices[7] = new MTChoice("2-Line","2D2L", state);
			chInfo.choices[8] = new MTChoice("Notch","NOTC", true);
			chInfo.choices[9] = new MTChoice("Bandsplit","BND1", true);
			chInfo.choices[10] = new MTChoice("Black & White","B&W", true);
			return new MTParameter(chInfo,22, true, 2);
	}


	/**
	 * Translates between the choice index and the card's filter code in both directions and sends
	 * the result.
	 */
	private void setDecFilterSel(String type, Object val, Object item)
	{
		pItem pi= (pItem)item;
		int tmp= 0;
		if (type.compareTo("SET")==0)
		{
			tmp = ((Integer)val).intValue();
		}
		else
		{
			// Converts the card's current code to a choice index with the same table as
			// getDecFilterSel before stepping.
			int v = DataParser.getValueFromBitStream(pageBuf[0], 28, 4);
		switch(v)
		{
			case 3: 	v = 4;
						break;
			case 4: 	v = 5;
						break;
			case 5: 	v = 6;
						break;
			case 6: 	v = 8;
						break;
			case 7: 	v = 9;
						break;
			case 8: 	v = 10;
						break;
			case 9: 	v = 3;
						break;
			case 10: 	v = 7;
						break;
			default: break;
		}

			// For formats other than NTSC, inc jumps over 3 and 7, so 2 goes to 4 and 6 to 8; dec
			// does the reverse. e.g. card code 5 is index 6, inc gives 8.
			if (type.equalsIgnoreCase("inc"))
			{
				if (inputFormat == 0)
					tmp = v +1;
				else
				{
					if (v == 2)
						tmp = 4;
					else if (v == 6)
						tmp = 8;
					else
						tmp = v + 1;
				}
			}
			if (type.equalsIgnoreCase("dec"))
			{
				if (inputFormat == 0)
					tmp = v -1;
				else
				{
					if (v == 4)
						tmp = 2;
					else if (v == 8)
						tmp = 6;
					else
						tmp = v -1;
				}
			}

		}

		// A step past 0 or 10, or a SET outside that range, sends nothing.
		if (tmp < 0 || tmp > 10)
			return;

		// Index to card code, inverse of getDecFilterSel: e.g. index 8 sends code 6 and index 3
		// sends code 9; indices 0-2 are unchanged.
		switch(tmp)
		{
			case 3: 	tmp = 9; break;
			case 4: 	tmp = 3; break;
			case 5: 	tmp = 4; break;
			case 6: 	tmp = 5; break;
			case 7: 	tmp = 10; break;
			case 8: 	tmp = 6; break;
			case 9: 	tmp = 7; break;
			case 10: 	tmp = 8; break;
			default: break;
		}

		this.doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb,pi.msb, pi.wb);
	}

	private Object getDecFilterSel(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;

		try
		{
			int tmp = this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			// Card code to choice index: codes 0-2 stay, 3-8 shift to 4,5,6,8,9,10, 9 becomes 3
			// and 10 becomes 7.
			switch(tmp)
			{
				case 3:		tmp = 4; break;
				case 4: 	tmp = 5; break;
				case 5: 	tmp = 6; break;
				case 6: 	tmp = 8; break;
				case 7: 	tmp = 9; break;
				case 8: 	tmp = 10; break;
				case 9: 	tmp = 3; break;
				case 10: 	tmp = 7; break;
				default: break;
			}

			ret = new MTParameter(new Integer(tmp),1, true,2);
		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
		}

		return ret;
	}


	/**
	 * The forced-format choice is active only in forced mode; inDetSel 1 (automatic) disables it.
	 */
	private Object getInForcedSelI(Object item)
	{
		boolean state = true;
		if (inDetSel == 1)
			state = false;
		MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "Input Format";
			chInfo.choices = new MTChoice[4];
			chInfo.choices[0] = new MTChoice("NTSC","NTSC", true);
			chInfo.choices[1] = new MTChoice("PAL","PAL", true);
			chInfo.choices[2] = new MTChoice("PAL-M","PALM", true);
			chInfo.choices[3] = new MTChoice("PAL-N","PALN", true);
			return new MTParameter(chInfo,22,state,2);
	}

	/**
	 * Disabled when the raw filter code is 6, which getDecFilterSel shows as index 8 (Notch).
	 */
	private Object getLumaCoreI(Object item)
	{
		boolean state = true;
		if (decFilterSel == 6)
			state = false;
		MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "Luma Coring";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Disabled", "OFF", true);
		chInfo.choices[1] = new MTChoice("Enabled", "ON", true);
		chInfo.isActive = state;
		 return new MTParameter(chInfo,22, state,2);
	}

	/**
	 * Threshold choice active only while luma coring is enabled (page 1 bit 42).
	 */
	private Object getLumaCoreTI(Object item)
	{
		boolean state = false;
		if (lumaCore == 1)
			state = true;
		MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "Luma Coring Threshold";
		chInfo.choices = new MTChoice[4];
		chInfo.choices[0] = new MTChoice("32 x 1 LSB", "32x1", true);
		chInfo.choices[1] = new MTChoice("24 x 1 LSB", "24x1", true);
		chInfo.choices[2] = new MTChoice("16 x 1 LSB", "16x1", true);
		chInfo.choices[3] = new MTChoice("8 x 1 LSB", "8x1", true);
		chInfo.isActive = state;
		return new MTParameter(chInfo,22,state , 2);
	}

	/**
	 * Active only when chroma coring is on and the input is not black and white.
	 */
	private Object getChromaCoreTI(Object item)
	{
		boolean state = false;
		if (chromaCore == 1 && v_bw == 0)
			state = true;
		MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "Chroma Coring Threshold";
		chInfo.choices = new MTChoice[4];
		chInfo.choices[0] = new MTChoice("1 x 1 LSB", "1x1", true);
		chInfo.choices[1] = new MTChoice("2 x 1 LSB", "2x1", true);
		chInfo.choices[2] = new MTChoice("3 x 1 LSB", "3x1", true);
		chInfo.choices[3] = new MTChoice("4 x 1 LSB","4x1", true);
		chInfo.isActive = state;
		return new MTParameter(chInfo,22,state, 2);
	}

	private Object getVancGrp1I (Object item)
	{
		boolean state=false;

		MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "Lines Group 1";
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice("Decoded","DECD", true);
			chInfo.choices[1] = new MTChoice("Bypass","BYPS", true);

		// Both isActive and the parameter flag are tied to user VANC mode (vancSel 3).
		if (vancSel == 3)
			state = true;
		 else
			chInfo.isActive = false;
		return new MTParameter(chInfo,22,state,2);
	}


	private Object getVancGrp2I (Object item)
	{
		boolean state=false;

		MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "Lines Group 2";
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice("Blanked","BLNK", true);
			chInfo.choices[1] = new MTChoice("Decoded","DECD", true);
		if (vancSel == 3)
			state = true;
		 else
			chInfo.isActive = false;
		return new MTParameter(chInfo,22,state,2);
	}

	/**
	 * Line range per format, shown in the Lines Affected slider and active only in user VANC mode.
	 */
	private Object getLAInfo(Object item)
	{
		int lmin = -1;
		int lmax = -1;
		boolean state = false;
		if (inputFormat == 0)
		{
			lmin = 10;
			lmax = 20;
		}
		else if (inputFormat == 1)
		{
			lmin = 6;
			lmax = 22;
		}
		else if (inputFormat == 2)
		{
			lmin = 11;
			lmax = 20;
		}
		else if (inputFormat == 3)
		{
			lmin = 7;
			lmax = 22;
		}

		if (vancSel == 3)
			state = true;

		MTSliderInfo slInfo = new MTSliderInfo("Lines Affected", lmin, lmax, 1, 1, 1, "");
		return new MTParameter(slInfo,21,state, 1);
	}




	/**
	 * Reads page 0 directly, so it reflects the last stored page rather than the cached fields.
	 */
	private Object getDB_inStatus(Object item)
	{
	       int error = DataParser.getValueFromBitStream(pageBuf[0], 21, 1);
		int bw =DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
		int format = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);
		int ret = -1;
		  // Colour inputs use format*2 + error; B&W uses 8 + error for NTSC/PAL-M and 10 + error
		  // otherwise. e.g. PAL colour with an error gives 3.
		  if (bw ==0)
		    ret = (format * 2) + error;
		  else
		    if ((format == 0)||(format == 2))
		      ret = 8 + error;
		    else
		      ret = 10 + error;

		  return new MTParameter(new Integer(ret),1,true,1);
	}



	/**
	 * Toggles lockCY only when the request differs from the current state: SET 1/0, "inc" turns
	 * on, any other type turns off. A toggle is published at once.
	 */
	private void setLock(String type, Object val, Object item)
	{
		boolean updateClient = false;
		if (type.equalsIgnoreCase("SET"))
		{
			int tmp = ((Integer)val).intValue();
			if (tmp == 1 && lockCY == false)
				updateClient = true;
			else if (tmp == 0 && lockCY == true)
				updateClient = true;
		}
		else
		if (type.equalsIgnoreCase("inc"))
		{
			if (lockCY == false)
			   updateClient = true;
		}
		else
		{
			if (lockCY == true)
				updateClient = true;
		}

		if (updateClient)
		{
			lockCY = !lockCY;
			ServiceStateTable.clear() ;
			ServiceStateTable.put("vLockLumaChroma", getParam("vLockLumaChroma"));
			notifyProxyListeners();
		}

		// Turning the lock on captures the current gap between luma and chroma, which setInput12
		// keeps.
		if (lockCY == true)
			difference = slLuma_val - slChroma_val;

	}

	/**
	 * Reports the lock as 0 or 1 from lockCY, with nothing read from the card.
	 */
	private Object getLock(Object item)
	{
		MTParameter ret = null;

		Integer tmp;
	     if (lockCY == false)
	        tmp = new Integer(0);
	     else
	        tmp = new Integer(1);

		ret = new MTParameter(tmp,1, true, 2);

		return ret;
	}

	/**
	 * Source 1 means luma changed and chroma follows; source 2 the reverse. The follower is
	 * clamped, so difference is recomputed and may shrink at a limit.
	 */
	private void setInput12(int source)
	{
	switch(source) {
		case 1:
			slChroma_val = slLuma_val - difference;
			if (slChroma_val > 65535) slChroma_val = 65535;
			if (slChroma_val < 0)  slChroma_val = 0;
			break;
		case 2:
			slLuma_val = slChroma_val + difference;
			if (slLuma_val > 57073) slLuma_val = 57073;
			if (slLuma_val < 0) slLuma_val = 0;
			break;
		}

		// Recomputed after the clamp so the stored gap matches what is sent.
		difference = slLuma_val - slChroma_val;
		slLuma_Sent = true;
		slChroma_Sent = true;

		// Both gains go in one write over page 1 bits 43-74: luma in the low 16 bits and chroma in
		// the high 16. e.g. luma 30500 and chroma 28500 send 30500 | 28500<<16.
		this.doSet("LUMA&CHROMA", "SET",1, Integer.MIN_VALUE, Integer.MAX_VALUE, (slLuma_val | slChroma_val << 16) , 43, 74,new int[]{36});

	}


	private Object getYgain(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;

		try
		{
			int stat = this.doGet(pi.page,pi.lsb,pi.msb,pi.min, pi.max);

			// Same pending-send rule as getSetupVal; a new card value while locked also updates
			// difference.
			if (slLuma_val == 100000)
				slLuma_val =  stat;
			if (slLuma_Sent && (slLuma_val == stat))
				slLuma_Sent = false;
			if (!slLuma_Sent && (slLuma_val != stat))
			{
				slLuma_val = stat;
				if (lockCY)
					difference = slLuma_val - slChroma_val;
			}

			ret = new MTParameter(new Integer(stat),1, true,2);
		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;

	}

	private void setYgain(String type, Object val, Object item)
	{
		pItem pi = (pItem)item;
		int tmp = ((Integer)val).intValue();

		if (type.compareTo("SET")==0)
		{
			slLuma_val = tmp;
		}
		else
		{

			// Relative steps are scaled by 100 and capped at 5000, then clamped to 0..57073; a SET
			// value is stored unclamped. e.g. luma 30000 inc 5 gives 30500.
			tmp = tmp * 100;
			if (tmp > 5000)
				tmp = 5000;
			if (type.equalsIgnoreCase("dec"))
				slLuma_val -= tmp;
			else
				slLuma_val += tmp;
			if (slLuma_val > 57073)
				slLuma_val = 57073;
			if (slLuma_val < 0)
				slLuma_val = 0;
		}
		// While locked, chroma follows through setInput12; e.g. with difference 2000, luma 30500
		// makes chroma 28500.
		if (lockCY)
			setInput12(1);
		else
		{
			slLuma_Sent = true;
			this.doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLuma_val, pi.lsb, pi.msb, pi.wb);
		}


	}

	/**
	 * Chroma counterpart of getYgain with the same seeding and pending-send handling.
	 */
	private Object getCgain(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;

		try
		{
			int stat = this.doGet(pi.page,pi.lsb,pi.msb,pi.min, pi.max);
			if (slChroma_val == 100000)
				slChroma_val =  stat;
			if (slChroma_Sent && (slChroma_val == stat))
				slChroma_Sent = false;
			if (!slChroma_Sent && (slChroma_val != stat))
			{
				slChroma_val = stat;
				if (lockCY)
				   	difference = slLuma_val - slChroma_val;
			}

			ret = new MTParameter(new Integer(stat),1, true,2);
		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;

	}

	private void setCgain(String type, Object val, Object item)
	{
		pItem pi= (pItem)item;
		int tmp = ((Integer)val).intValue();

		if (type.compareTo("SET")==0)
		{
			slChroma_val = tmp;
		}
		else
		{
			// Relative steps are scaled by 100, capped at 6500 and clamped to 0..65535.
			tmp = tmp * 100;
			if (tmp > 6500)
				tmp = 6500;
			if (type.equalsIgnoreCase("dec"))
				slChroma_val -= tmp;
			else
				slChroma_val += tmp;

			if (slChroma_val > 65535)
				slChroma_val = 65535;
			if (slChroma_val < 0)
				slChroma_val = 0;

		}

		if (lockCY)
			setInput12(2);
		else
		{
			slChroma_Sent = true;
			this.doSet(pi.key, "SET", pi.page, pi.min, pi.max, slChroma_val, pi.lsb, pi.msb, pi.wb);
		}
	}




	/**
	 * Status names of the VANC jumper setting, each followed by the line range for the current
	 * format.
	 */
	private Object getVBMode_I(Object item)
	{
		String line = "";
		switch (inputFormat)
		{
			case 0: line = "(10-20)";break;
			case 1: line = "(6-22)" ;break;
			case 2: line = "(11-20)";break;
			case 3: line = "(7-22)" ;break;
		}

		MTStatusInfo statusInfo = new MTStatusInfo();
		statusInfo.name = "Vanc (Jumper Setting)";
		statusInfo.status = new MTStatus[4];
		statusInfo.status[0] = new MTStatus(new StringBuffer().append("Blank  ").append(line).toString(),"BLNK",1);
		statusInfo.status[1] = new MTStatus(new StringBuffer().append("Decode ").append(line).toString(),"DECD",1);
		statusInfo.status[2] = new MTStatus(new StringBuffer().append("Bypass ").append(line).toString(),"PASS",1);
		statusInfo.status[3] = new MTStatus(new StringBuffer().append("User   ").append(line).toString(),"USER",1);
		return new MTParameter(statusInfo, 23, true, 1);
	}


	/**
	 * Save button labels that name the current format; an unknown format gets generic labels.
	 */
	private Object getSave_I(Object item)
	{
			MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
			ChoiceInfo.name = "User Take";
			MTChoice[] Choice = new MTChoice[2];
			switch (inputFormat)
			{
				case 0:
					Choice[0] = new MTChoice("Save NTSC", "", true);
					Choice[1] = new MTChoice("Saving NTSC...", "", true);
					break;
				case 1:
					Choice[0] = new MTChoice("Save PAL", "", true);
					Choice[1] = new MTChoice("Saving PAL...", "", true);
					break;
				case 2:
					Choice[0] = new MTChoice("Save PAL-M", "", true);
					Choice[1] = new MTChoice("Saving PAL-M...", "", true);
					break;
				case 3:
					Choice[0] = new MTChoice("Save PAL-N", "", true);
					Choice[1] = new MTChoice("Saving PAL-N...", "", true);
					break;
				default:
					Choice[0] = new MTChoice("Save", "", true);
					Choice[1] = new MTChoice("Saving...", "", true);
					break;
			}

			ChoiceInfo.choices = Choice;
			return new MTParameter(ChoiceInfo,22,true, 2);

	}



	private Object getInForcedSel(Object item)
	{
		int ret = -1;
		int fmtdetect = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);
		int fmtforced = DataParser.getValueFromBitStream(pageBuf[0], 26, 2);
		// inDetSel 0 (forced) shows the forced format from bits 26-27; otherwise it shows the
		// detected one from bits 18-19.
		if (inDetSel== 0)
			ret = fmtforced;
		else
			ret = fmtdetect;
		return new MTParameter(new Integer(ret),1,true,2);

	}



	private Object getSubPhaseInfo(Object item)
	{
		boolean state = true;
		if (inputFormat != 0 )
			state = false;

		// Step 0.005493331705679495 equals 360/65535, so the full 16-bit range spans -180 to 180
		// degrees; active only for NTSC.
		MTSliderInfo range = new MTSliderInfo("Hue", -180.0, 180.0, 0.005493331705679495, 91, 0.0, "Deg");
		range.isActive = state;
		return new MTParameter(range,21, state,1);
	}



	private void setVerticalWindow(String type, Object val,Object item)
	{
		pItem pi= (pItem)item;

		// Per-format limits: minimum 2 for PAL-M and PAL-N, maximum 12 for NTSC and PAL-M; an
		// unknown format keeps 1..18.
		int min = 1;
		int max = 18;
		if (inputFormat == 2 || inputFormat == 3)
			min = 2;
		if (inputFormat == 0 || inputFormat == 2)
			max = 12;

		// Relative steps start from the card's current window length in page 1 bits 37-41.
		int tmp =  DataParser.getValueFromBitStream(pageBuf[1], 37, 5);
		int x = 0;
		if (type.compareTo("SET") == 0)
		{
			x = ((Integer)val).intValue();
			if (x > max)
				x = max;
			else if (x < min)
				x = min;

			// rcpWL tells the client the direction of the change: 1 when the new length is larger
			// than the current one, 0 otherwise.
			if (x > tmp)
			{
				ServiceStateTable.put("rcpWL", new MTParameter(new Integer(1), 1, true, 2));
				notifyProxyListeners();
			}
			else
			{
				ServiceStateTable.put("rcpWL", new MTParameter(new Integer(0), 1, true, 2));
				notifyProxyListeners();
			}
			tmp = x;
		}
		else
		{
			// The current value is clamped first, so a stored out-of-range length steps from the
			// nearest limit.
			if (tmp > max)
		    		tmp = max;
	    		else if (tmp < min)
			    	tmp = min;
		    	if (type.equalsIgnoreCase("inc"))
		    	{
		       		// At a limit the request is dropped, with no write and no rcpWL update.
		       		if (tmp == max)
					return;
				tmp++;
			    	ServiceStateTable.put("rcpWL", new MTParameter(new Integer(1), 1, true, 2));
				notifyProxyListeners();
		    	}
		    	else if (type.equalsIgnoreCase("dec"))
		    	{
			    	if (tmp == min)
					return;
				tmp--;
	       			ServiceStateTable.put("rcpWL", new MTParameter(new Integer(0), 1, true, 2));
				notifyProxyListeners();
			}
		}
	       // Passes "set" in lower case whatever the request type, with the clamped absolute
	       // length.
	       this.doSet(pi.key, "set", pi.page, pi.min,pi.max, tmp,pi.lsb, pi.msb, pi.wb);
	}



	/**
	 * Group 1 line range as the start and end numbers joined with no separator; e.g. NTSC with
	 * window 5 gives 10 and 13, "1013".
	 */
	private Object getVancLines1(Object item)
	{
		int min = -1;
		int offset = -1;

		switch (inputFormat)
		{
			case 0: min = 10; offset = 2;break;
			case 1: min = 6; offset = 2;break;
			case 2: min = 11; offset = 3;break;
			case 3: min = 7; offset = 3;break;
		}

		String str;
		// A window shorter than the offset makes the end fall below the start and shows "----".
		if (min <= (min + v_winlen - offset))
		{
	    		str =new StringBuffer().append(String.valueOf(min)).append(String.valueOf(min + v_winlen - offset)).toString();
		}
		else
		{
			str =  "----";
		}
		return new MTParameter(str, 4, true, 2);

	}

	/**
	 * Group 2 runs from the line after group 1 up to the format's last line; e.g. NTSC with window
	 * 5 gives "1420".
	 */
	private Object getVancLines2(Object item)
	{
		int min = -1;
		int max = -1;
		int offset= -1;

		switch (inputFormat)
		{
			case 0: 	min = 10; max=20; offset=1;break;
			case 1: 	min = 6; max=22; offset=1;break;
			case 2: 	min = 11; max=20; offset=2;break;
			case 3: 	min = 7; max=22; offset=2;break;
		}

		String str;
		if ((min + v_winlen - offset) <= max)
		{
			str = new StringBuffer().append(String.valueOf(min + v_winlen - offset)).append(String.valueOf(max)).toString();
		}
	   	else
		{
			str = "----";
		}
		if (str.equalsIgnoreCase("2120"))
			str="----";
		return new MTParameter(str, 4, true, 2);
	}

	/**
	 * Starts a calibration unless page 0 bit 21 reports an input error, in which case choice 2
	 * (Error) is shown for 2 s and reset.
	 */
	private void setCalib(String type, Object val, Object item)
	{
		// "dec" is ignored, so only SET or "inc" can start it.
		if (type.equalsIgnoreCase("dec"))
			return;

		int inFrErr = DataParser.getValueFromBitStream(pageBuf[0], 21, 1);
		if (inFrErr == 1)
		{
			calibVal = 2;
			ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
			notifyProxyListeners();
			waitAndSendNo(2);
		}
		else
		{
			// Blocks other writes and shows Calibrating before the start command is sent.
			blockAccess = true;
			calibVal = 1;
			ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
			notifyProxyListeners();
			// Writes 1 to page 0 bit 33 to start the card's calibration.
			doSet("vCalibration", "SET", 0, 0, 1, 1, 33, 33, new int[]{25});
			// The result comes from the next page 0 notification or, after 5 s, from the timer,
			// whichever sees calibVal still at 1.
			new CalibrationTimer(5000);
		}

	}


	/**
	 * Always reports 0 (Start); progress and results reach clients only through ServiceStateTable.
	 */
	private Object getCalib (Object item)
	{
		return new MTParameter(new Integer(0),1,true, 2);
	}


	/**
	 * Pauses 2 s for type 2 and 1 s otherwise, then republishes the idle value: dSaveConfig for
	 * type 0, vCalibration 0 for type 2. Exceptions are swallowed.
	 */
	private void waitAndSendNo(int type)
	{
		try
		{
			synchronized(sync)
			{
				sync.wait((type == 2) ? 2000 : 1000);
			}
			// Removing first makes sure the freshly built value replaces any entry already queued.
			if (type == 0)
			{
				if (ServiceStateTable.get("dSaveConfig")!= null)
					ServiceStateTable.remove("dSaveConfig");
				ServiceStateTable.put("dSaveConfig", getSave_V(null));
			}
			else
			if (type== 2)
				ServiceStateTable.put("vCalibration", new MTParameter(new Integer(0),1,true, 2));

			notifyProxyListeners();
		}
		catch(Exception e)
		{

		}
	}


	/**
	 * 1 only while setSave_V is sending the save command, otherwise 0.
	 */
	private Object getSave_V(Object item)
	{
		return new MTParameter(new Integer((isSaved) ? 1 : 0),1,true, 2);
	}

	private void setSave_V(String type, Object val, Object item)
	{

			// Repeats the setDone check from setParameter for callers that reach this method
			// another way.
			if (!setDone)
			 return;
		  pItem pi= (pItem)item;
			if (type.equalsIgnoreCase("dec"))
				return;

			// Shows "Saving..." before the write, then clears setDone so another save needs a new
			// set first.
			isSaved = true;
			ServiceStateTable.put("dSaveConfig", getSave_V(null));
			notifyProxyListeners();
			setDone = false;
			// Writes 1 to page 0 bit 35, the save bit.
			doSet(pi.key, "SET", 0, 0, 1, 1, 35, 35, new int[]{25});
			// isSaved is cleared before the pause, so waitAndSendNo(0) republishes 0 after 1 s.
			isSaved = false;
		   this.waitAndSendNo(0);
	}




	/**
	* Gets an Integer value from the database.
	*
	* @param item A pItem object.
	* @return An Integer, containing the value we got from the card.
	*/
	private Object getChromaInt(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;

		try
		{
			int stat = this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// killChroma_val is seeded only on the first read and then moves only through
			// setChromaInt.
			if (killChroma_val == 100000)
				killChroma_val = stat;
			ret = new MTParameter(new Integer(stat),1, true,2);
		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	* Sets an Integer value in the database, and sends it to the card.
	*
	* @param type
	* @param val
	* @param item A pItem object.
	*
	*/
	private void setChromaInt(String type, Object val, Object item)
	{
		pItem pi = (pItem)item;
		int tmp = ((Integer)val).intValue();

		if (type.compareTo("SET")==0)
			killChroma_val = tmp;
		else
		{
			// Relative steps are capped at 12; the result, including a SET value, is clamped to
			// 0..255 before sending.
			if (tmp > 12)
				tmp = 12;
			if (type.equalsIgnoreCase("dec"))
				killChroma_val = killChroma_val - tmp;
			else
				killChroma_val = killChroma_val + tmp;
		}

		if (killChroma_val < 0)
			killChroma_val = 0;
		else
			if (killChroma_val > 255)
				killChroma_val = 255;

		this.doSet(pi.key, "SET", pi.page, pi.min, pi.max, killChroma_val, pi.lsb,pi.msb, pi.wb);
	}


/**
	* Gets an Integer value from card.
	*
	* @param item A pItem object.
	* @return An Integer, containing the value we got from the card.
	*/
	private Object getxGenInt(Object item)
	{
		// Same as getGenInt: reads the bit range and returns null after printing a
		// ParameterException.
		MTParameter ret = null;
		pItem pi = (pItem)item;

		try
		{
			Integer tmp = new Integer(this.doGet(pi.page, pi.lsb,pi.msb, pi.min,pi.max));
			ret = new MTParameter(tmp,1, true,2);
		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * Reads page 1 bits 37-41 straight from pageBuf instead of through doGet.
	 */
	private Object getVerticalWindow(Object item)
	{
		Integer tmp = new Integer(DataParser.getValueFromBitStream(pageBuf[1], 37, 5));
		MTParameter ret = new MTParameter(tmp,1,true, 2);
		return ret;

	}

/**
	* Sets the input format force mode.
	*/
	private void setInForcedSel(String type, Object val, Object item)
	{
		// Any request type other than SET sends 1, with that type passed on to doSet.
		pItem pi= (pItem)item;
		int tmp;
		if (type.compareTo("SET")==0)
			tmp = ((Integer)val).intValue();
		else
			tmp = 1;

		// A format change can make the stored window length invalid, so the limit check is armed
		// again.
		winLenChecked = false;
		this.doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb,pi.msb, pi.wb);
	}

	/**
	 * Raises the window length to the format minimum when it is below it: 1 for NTSC and PAL, 2
	 * for PAL-M and PAL-N; larger values are not lowered here.
	 */
	private void checkWinLenLimits()
	{
		int v = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);
		int winLen = DataParser.getValueFromBitStream(pageBuf[1], 37, 5);
		if ((((v == 0)|| (v== 1)) && (winLen < 1)) || (((v == 2)|| (v==3)) && (winLen < 2)))
		{
			   doSet("vWinLen", "SET", 1, 0, 18, ((v == 0)|| (v== 1)) ? 1 : 2,
									 37, 41, new int[]{36});
		}
	}


	/**
	 * Chroma kill threshold slider over 0..255, active only for colour input (v_bw 0).
	 */
	private Object getChromaKill_I(Object item)
	{
		MTSliderInfo slInfo = new MTSliderInfo("Chroma Kill Threshold",0,255,1,10,0,"");
		slInfo.isActive = (v_bw == 0);
		return new MTParameter(slInfo,21,(v_bw == 0),2);
	}


	/**
	 * Chroma coring choice, active only for colour input.
	 */
	private Object getChromaEnabled_I(Object item)
	{
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Chroma Coring";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Disabled", "OFF", true);
		chInfo.choices[1] = new MTChoice("Enabled","ON", true);
		chInfo.isActive = (v_bw == 0);
		return new MTParameter(chInfo,22,(v_bw == 0), 2);
	}

	/**
	 * Chroma low-pass filter choice, active only for colour input.
	 */
	private Object getChromaLPF_I(Object item)
	{
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Chroma LPF";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Narrow","NARR", true);
		chInfo.choices[1] = new MTChoice("Wide", "WIDE", true);
		chInfo.isActive = (v_bw == 0);
		return new MTParameter(chInfo,22,(v_bw == 0), 2);
	}




	/**
	 * Same value handling as setInForcedSel, writing the detection mode bit.
	 */
	private void setInputDetection(String type, Object val, Object item)
	{
		int tmp = 1;
		pItem pi= (pItem)item;
		if (type.compareTo("SET")==0)
			tmp = ((Integer)val).intValue();
		else
			tmp = 1;

		// Switching detection mode can change the effective format, so the window limits are
		// checked again.
		winLenChecked = false;
		this.doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb,pi.msb, pi.wb);
	}

}
