/*
 * Maps a two-page bit register image of a video decoder module onto named parameters, info
 * descriptors and alarms for remote clients. The constructor fills per-page pItem tables (bit
 * range, limits, getter and setter method names), dynamic info, virtual parameters and prebuilt
 * static info. getParameter and setParameter find a key's pItem and call the named private method
 * by reflection. notificationFromTheModule stores each incoming page in pageBuf, compares fields
 * with the previous copy and caches format, VANC, B&W and coring bits in fields. It then pushes
 * changed values and rebuilt info into ServiceStateTable, notifies listeners, settles calibration
 * and feeds alarms. The info builders read those cached fields, so they reflect the most recent
 * page 0 and page 1 notifications.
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

public class ImagingService_0085 extends MTGenImagingService implements ASD211i_0085Interface
{

	/**
	 * Bounds the params array and every page loop; the page selector read from bit 16 is one bit
	 * wide, so it is always 0 or 1.
	 */
	private final static int MAX_NUM_PAGES = 2;
	/**
	 * One map per module page from key to pItem; only these entries are compared bit by bit when a
	 * page arrives.
	 */
	private HashMap[] params = new HashMap[MAX_NUM_PAGES];
	/**
	 * Prebuilt MTParameter objects that getServiceDataObject copies unchanged into the aggregate
	 * snapshot.
	 */
	private HashMap infoStatic = new HashMap();
	/**
	 * pItems whose getters rebuild info objects from the cached format and mode fields; the
	 * getters ignore their argument.
	 */
	private HashMap infoDynamic = new HashMap();
	/**
	 * Keys outside the page tables: notificationFromTheModule never compares their bits, so they
	 * are refreshed only by explicit pushes.
	 */
	private HashMap virtualParams = new HashMap();
	
	
	/**
	 * Written by getSetupI for formats 0-3; any other inputFormat leaves the previous values
	 * (initially 0 and "") in place.
	 */
	double smin = 0.0, smax = 0.0, sstep = 0.0, snom = 0.0;
	String stype = "";
	private int inputFormat = -1; // 0 = NTSC, 1 = PAL, 2 = PAL-M, 3 = PAL-N
	/**
	 * Scratch holder for each field read during a page 0 or page 1 notification.
	 */
	private int tmpvar = -1;
	private int vancSel = -1; // 0 = Blank, 1 = Decode, 2 = Bypass, 3 = User
	private int decFilterSel =-1;
	private int lumaCore = -1; // 0-> NO, 1->YES
	private int chromaCore = -1; // 0-> NO, 1->YES 
	private int inDetSel = -1; // 0-> inputFormat = inputForced, 1-> inputFormat = inputDetection
	/**
	 * These start at 0 rather than -1, so a first page carrying 0 in the field is not treated as a
	 * change.
	 */
	private int v_bw = 0;
	private int v_error = 0;
	private int v_winlen = 0;
	/**
	 * Each flag is set on the first notification for its page; both must be set before
	 * checkWinLenLimits runs.
	 */
	private boolean page1Done = false;
	private boolean page2Done = false;
	private boolean updateinstat = false;
	private boolean updatefcdfmt = false;
	private boolean updateVANC = false;
	/**
	 * 100000 lies above every field range (the widest is 65535) and means "not read yet"; each
	 * getter seeds its cache from the first readback.
	 */
	private int hPhase_val = 100000;
	private int setup_val = 100000;
	/**
	 * Set by setSetupVal; while set, getSetupVal ignores readbacks that differ from setup_val
	 * until one matches.
	 */
	private boolean setup_Sent = false;
	private int hue_val = 100000;
	private int killChroma_val = 100000;
	/**
	 * Luma and chroma lock state, toggled only by setLock; while true, gain setters move both
	 * values through setInput12.
	 */
	private boolean lockCY = false;
	private int slLuma_val = 100000;
	private int slChroma_val = 100000;
	/**
	 * Luma minus chroma, kept while locked so that moving one gain moves the other by the same
	 * offset.
	 */
	private int difference = 0;
	private boolean slLuma_Sent, slChroma_Sent;
	/**
	 * Monitor for the timed waits in waitAndSendNo; this class never notifies it, so each wait
	 * runs as a timed pause.
	 */
	private Object sync = new Object();
	/**
	 * Reported by getSave_V; true only between the two listener notifications inside setSave_V.
	 */
	private boolean isSaved = false;
	/**
	 * Index into the vCalibration choices: 0 Start, 1 Calibrating, 2 Error, 3 Succeed, 4 Failed.
	 */
	private int calibVal = 0;
	/**
	 * True while calibration runs; setParameter then drops every call other than alarm and
	 * reference configuration commands.
	 */
	private boolean blockAccess;
	/**
	 * Set whenever setParameter invokes a setter; dSaveConfig is refused until then, and setSave_V
	 * clears it again.
	 */
	private boolean setDone = false;
	/**
	 * Reset by setInForcedSel and setInputDetection so that window limits are checked again once
	 * both pages have arrived.
	 */
	private boolean winLenChecked = false;
	
	/**
	 * Created in initAlarms and fed with raw bit values by processLogP1 and processLogP2.
	 */
	private OverallStatusSupportedAlarm logID_Input;
	private OverallStatusSupportedAlarm logID_Test; 
	private OverallStatusSupportedAlarm logID_LocalConfig;
	
	/**
	 * One-shot fallback for calibration: if no page 0 notification has settled calibVal within the
	 * delay, this task reads the result bit from the buffered page 0 itself.
	 */
	public class CalibrationTimer extends TimerTask
    {
        /**
         * Each instance owns its own Timer thread, which run cancels when it finishes.
         */
        Timer timer = new Timer();
        
        CalibrationTimer(int _delay)
        {
            // Scheduling in the constructor means that creating an instance is enough to start it;
            // setCalib passes 5000 ms.
            timer.schedule(this, _delay);
        }
        public void run()
        {
        	try
        	{
        		// Locks the service object so this block cannot interleave with other code that
        		// synchronizes on it.
        		synchronized(ImagingService_0085.this)
                {
        			// Only acts while the state is still Calibrating (1); if a page 0 notification
        			// has already set 3 or 4, the task does nothing.
        			if(calibVal == 1)
        			{
        				// Result bit 34 equal to 1 gives Succeed (3); any other value gives Failed
        				// (4).
        				int calstat = DataParser.getValueFromBitStream(pageBuf[0], 34, 1);
        				if(calstat == 1) calibVal = 3;
        				else calibVal = 4;
        				ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
            			notifyProxyListeners();
            			// Holds the lock for about 2 s, then reports Start (0) before access is
            			// unblocked.
            			waitAndSendNo(2);
            			blockAccess = false;
        			}
                }
                // Cancelling ends the timer thread; the task is never rescheduled.
                timer.cancel();
                timer = null;
        	}
	    	catch(Exception e)
	    	{
	    		// On any failure the timer is still cancelled, but calibVal and blockAccess stay
	    		// as they were.
	    		if(timer!= null)
	    		{
	    			timer.cancel();
	            	timer = null;
	    		}
	    	}
        }
    }
	// the constructor
	public ImagingService_0085() throws RemoteException
	{
		super();
		// Alarm objects are created here before any page table exists, so the alarm group is ready
		// before the first notification.
		createServiceAlarmHandler();
		initAlarms();
		params[0] = new HashMap();
		params[1] = new HashMap();
		// pItem arguments are key, getter name, setter name, page, lsb, msb, min, max and a last
		// value that reaches doSet as pi.wb; a one-bit flag such as avError has lsb equal to msb
		// (bit 10) and range 0-1.
		params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
		params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));
		// Bits 18-19 are also cached as inputFormat during page 0 notifications, which drives
		// every format-dependent info object.
		params[0].put("vFormatEncoder", new pItem("vFormatEncoder", "getGenInt", null, 0, 18, 19, 0, 3, 0));		
		params[0].put("vBWInput", new pItem("vBWInput", "getxGenInt", null, 0, 20, 20, 0, 1, 0));
		params[0].put("avErrorIn", new pItem("avErrorIn", "getGenInt", null, 0, 21, 21, 0, 1, 0));
		params[0].put("vVANC", new pItem("vVANC", "getGenInt", null, 0, 22, 23, 0, 3, 0));
		params[0].put("dLocalConfig", new pItem("dLocalConfig", "getGenInt", null, 0, 24, 24, 0, 1, 0));
		// The 4-bit raw code in bits 28-31 is translated to and from the 0-10 order of the choice
		// list by getDecFilterSel and setDecFilterSel.
		params[0].put("vDecodingFilter", new pItem("vDecodingFilter", "getDecFilterSel", "setDecFilterSel", 0, 28, 31, 0, 10, 25));
		params[0].put("inputDetection", new pItem("inputDetection", "getGenInt", "setInputDetection", 0, 32, 32, 0, 1, 25));
		// A 6-bit raw value, converted to and from a slider step count by getHPhase and setHPhase.
		params[0].put("vHorizPhase", new pItem("vHorizPhase", "getHPhase", "setHPhase", 0, 37, 42, 0, 64, 36));
		params[0].put("vSetup", new pItem("vSetup", "getSetupVal", "setSetupVal", 0, 43, 50, 0, 255, 36));
		// 16-bit raw value in bits 51-66, shifted by half its range in getSubPhase and
		// setSubPhase.
		params[0].put("vHue", new pItem("vHue", "getSubPhase", "setSubPhase", 0, 51, 66, 0, 65535, 36));
		params[0].put("vCC", new pItem("vCC", "getGenInt", "setGenInt", 0, 67, 67, 0, 1, 36));
		params[0].put("vVancSetup", new pItem("vVancSetup", "getGenInt", "setGenInt", 0, 68, 68, 0, 1, 36));
		params[0].put("vCoringChromaThres", new pItem("vCoringChromaThres", "getGenInt", "setGenInt", 0, 75, 76, 0, 3, 36));
		params[0].put("vChromaLPFilter", new pItem("vChromaLPFilter", "getGenInt", "setGenInt", 0, 77, 77, 0, 1, 36));
		params[0].put("v8BitsRounding", new pItem("v8BitsRounding", "getGenInt", "setGenInt", 0, 78, 78, 0, 1, 36));
		params[0].put("vCoringEnChroma", new pItem("vCoringEnChroma", "getGenInt", "setGenInt", 0, 79, 79, 0, 1, 36));
		// Kept as a virtual parameter so that bits 26-27 alone never trigger a refresh; page 0
		// notifications push it through updatefcdfmt.
		virtualParams.put("vFormatEncoderForced", new pItem("vFormatEncoderForced", "getInForcedSel", "setInForcedSel", 0, 26, 27, 0, 3, 25));
		// No bit range: getCalib and setCalib never read the pItem fields.
		virtualParams.put("vCalibration", new pItem("vCalibration", "getCalib", "setCalib", -1, -1, -1, -1, -1, -1));
		// Save request bit 35; the setter writes it directly and manages its own feedback.
		virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V", "setSave_V", 0, 35, 35, 0, 1, 25));
		// The numeric arguments of info entries are not read by their getters.
		infoDynamic.put("vVANC_INFO", new pItem("vVANC_INFO", "getVBMode_I", null, -1, -1, -1, -1, -1, -1));
		infoDynamic.put("vDecodingFilter_INFO", new pItem("vDecodingFilter_INFO", "getDecFilterI", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("dSaveConfig_INFO", new pItem("dSaveConfig_INFO", "getSave_I", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vHorizPhase_INFO", new pItem("vHorizPhase_INFO", "getHPhaseI", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vSetup_INFO", new pItem("vSetup_INFO", "getSetupI", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vHue_INFO", new pItem("vHue_INFO", "getSubPhaseInfo", null, 0, -1, -1, -1, -1, -1));
		//page 2
		params[1].put("vWinLen", new pItem("vWinLen", "getVerticalWindow", "setVerticalWindow", 1, 37, 41, 1, 18, 36));
		params[1].put("vCoringEnLuma", new pItem("vCoringEnLuma", "getGenInt", "setGenInt", 1, 42, 42, 0, 1, 36));
		// Upper limit 57073 matches the clamp in setYgain and setInput12; 57073 × 3.0519e-05 ≈
		// 1.7418, the top of the Luminance slider.
		params[1].put("vLuma", new pItem("vLuma", "getYgain", "setYgain", 1, 43, 58, 0, 57073, 36));
		params[1].put("vChroma", new pItem("vChroma", "getCgain", "setCgain", 1, 59, 74, 0, 65535, 36));
		params[1].put("vCoringLumaThres", new pItem("vCoringLumaThres", "getGenInt", "setGenInt", 1, 75, 76, 0, 3, 36));
		params[1].put("vVANCGrp1", new pItem("vVANCGrp1", "getGenInt", "setGenInt", 1, 77, 77, 0, 1, 36));
		params[1].put("vVANCGrp2", new pItem("vVANCGrp2", "getGenInt", "setGenInt", 1, 78, 78, 0, 1, 36));
		params[1].put("vTest", new pItem("vTest", "getGenInt", "setGenInt", 1, 79, 79, 0, 1, 36));
		infoDynamic.put("vCoringChromaThres_INFO", new pItem("vCoringChromaThres_INFO", "getChromaCoreTI", null, 1, 0, 0, 0, 0, 0));
		// Shares bits 37-41 with vWinLen but has no getter, so getParam returns null and the key
		// never appears in snapshots or change pushes; its setter steps the same window.
		params[1].put("rcpWL", new pItem("rcpWL", null, "setVerticalWindow", 1, 37, 41, 1, 18, 36));
		infoDynamic.put("vWinLen_INFO", new pItem("vWinLen_INFO", "getVertv_winlenI", null, 1, 0, 0, 0, 0, 0));
		infoDynamic.put("rcpWL_INFO", new pItem("rcpWL_INFO", "get_rcpWL_I", null, 1, 0, 0, 0, 0, 0));
		infoDynamic.put("vCoringEnLuma_INFO", new pItem("vCoringEnLuma_INFO", "getLumaCoreI", null, 1, 0, 0, 0, 0, 0));
		infoDynamic.put("vCoringLumaThres_INFO", new pItem("vCoringLumaThres_INFO", "getLumaCoreTI", null, 1, 0, 0, 0, 0, 0));
		infoDynamic.put("vVANCGrp1_INFO", new pItem("vVANCGrp1_INFO", "getVancGrp1I", null, 1, 0, 0, 0, 0, 0));
		infoDynamic.put("vVANCGrp2_INFO", new pItem("vVANCGrp2_INFO", "getVancGrp2I", null, 1, 0, 0, 0, 0, 0));
		infoDynamic.put("vLinesAffected_INFO", new pItem("vLinesAffected_INFO", "getLAInfo", null, -1, -1, -1, -1, -1, -1));
		infoDynamic.put("vFormatEncoderForced_INFO", new pItem("vFormatEncoderForced_INFO", "getInForcedSelI", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vCoringEnChroma_INFO", new pItem("vCoringEnChroma_INFO", "getChromaEnabled_I", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vChromaLPFilter_INFO", new pItem("vChromaLPFilter_INFO", "getChromaLPF_I", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vCC_INFO", new pItem("vCC_INFO", "getVidCC_I", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vVancSetup_INFO", new pItem("vVancSetup_INFO", "getVancSetup_I", null, 0, 0, 0, 0, 0, 0));
		// Virtual status computed from bits 18-21 of page 0 by getDB_inStatus.
		virtualParams.put("avStatusIn", new pItem("avStatusIn", "getDB_inStatus", null, 0, -1, -1, -1, -1, -1));
		virtualParams.put("vLockLumaChroma", new pItem("vLockLumaChroma", "getLock", "setLock", -1, -1, -1, -1, -1, -1));
		// Line range strings derived from inputFormat and v_winlen, pushed when updateVANC is set.
		virtualParams.put("vVANCLinesGrp1", new pItem("vVANCLinesGrp1", "getVancLines1", null, -1, -1, -1, -1, -1, -1));
		virtualParams.put("vVANCLinesGrp2", new pItem("vVANCLinesGrp2", "getVancLines2", null, -1, -1, -1, -1, -1, -1));
		// init static information
			
		MTStatusInfo stInfo;

		// Status index equals the raw value returned for avError: 0 gives OK, 1 gives Error.
		stInfo = new MTStatusInfo();
		stInfo.name = "General Error";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("OK", "OK", 1);
		stInfo.status[1] = new MTStatus("Error", "ERR", 3);
		infoStatic.put("avError_INFO", new MTParameter(stInfo, 23, true,
				1));

		stInfo = new MTStatusInfo();
		stInfo.name = "General Warning";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("OK", "OK", 1);
		stInfo.status[1] = new MTStatus("Warning", "WARN", 2);
		infoStatic.put("avWarning_INFO", new MTParameter(stInfo, 23, true,
				1));
		
		stInfo = new MTStatusInfo();
        stInfo.name = "Input Format";
        // Entry order matches the inputFormat codes 0-3 read from bits 18-19.
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("NTSC", "NTSC", 1);
        stInfo.status[1] = new MTStatus("PAL", "PAL", 1);
        stInfo.status[2] = new MTStatus("PAL-M", "PALM", 1);
        stInfo.status[3] = new MTStatus("PAL-N", "PALN", 1);
        infoStatic.put("vFormatEncoder_INFO", new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = "B&W Input";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("Color", "COLR", 0);
        stInfo.status[1] = new MTStatus("B&W", "B&W", 1);
        infoStatic.put("vBWInput_INFO", new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Error";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("No error", "", 1);
        stInfo.status[1] = new MTStatus("Error", "", 3);
        infoStatic.put("avErrorIn_INFO", new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = "Local Configuration";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("Normal", "", 0);
        stInfo.status[1] = new MTStatus("In progress", "", 2);
        infoStatic.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
        
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "8-Bit Rounding";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice("10-Bit", "10BT", true);
        chInfo.choices[1] = new MTChoice("8-Bit", "8BT", true);
        infoStatic.put("v8BitsRounding_INFO", new MTParameter(chInfo, 22, true, 2));
        
        // Raw range 0-57073 times the 3.0519e-05 step spans the slider range.
        MTSliderInfo slInfo = new MTSliderInfo("Luminance", 0.0, 1.741782891, 3.0519e-05, 160, 1.0, "");
        infoStatic.put("vLuma_INFO", new MTParameter(slInfo, 21, true, 2));
        
        // 65535 × 3.0519e-05 ≈ 2.0000, so the full 16-bit chroma field fills this slider.
        slInfo = new MTSliderInfo("Chrominance", 0.0, 2.000030519, 3.0519e-05, 160, 1.0, "");
        infoStatic.put("vChroma_INFO", new MTParameter(slInfo, 21, true, 2));
        
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        // Twelve entries indexed by getDB_inStatus: an OK/Error pair for each colour format (0-7),
        // then B&W pairs at 8-9 and 10-11.
        stInfo.status = new MTStatus[12];
        stInfo.status[0] = new MTStatus("OK", "OK", 1);
        stInfo.status[1] = new MTStatus("Error", "ERR", 3);
        stInfo.status[2] = new MTStatus("OK", "OK", 1);
        stInfo.status[3] = new MTStatus("Error", "ERR", 3);
        stInfo.status[4] = new MTStatus("OK", "OK", 1);
        stInfo.status[5] = new MTStatus("Error", "ERR", 3);
        stInfo.status[6] = new MTStatus("OK", "OK", 1);
        stInfo.status[7] = new MTStatus("Error", "ERR", 3);
        stInfo.status[8] = new MTStatus("OK", "OK", 1);
        stInfo.status[9] = new MTStatus("Error", "ERR", 3);
        stInfo.status[10] = new MTStatus("OK", "OK", 1);
        stInfo.status[11] = new MTStatus("Error", "ERR", 3);
        infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));
        
        chInfo = new MTChoiceInfo();
        chInfo.name = "Lock Luma & Chroma";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice("OFF", "OFF", true);
        chInfo.choices[1] = new MTChoice("LC", "LC", true);
        infoStatic.put("vLockLumaChroma_INFO", new MTParameter(chInfo, 22, true, 2));
        
        // Empty descriptors for the line range strings produced by getVancLines1 and
        // getVancLines2.
        MTParamInfo stringInfo = new MTParamInfo("");
        infoStatic.put("vVANCLinesGrp1_INFO", new MTParameter(stringInfo, 24, true, 1));
        
        stringInfo = new MTParamInfo("");
        infoStatic.put("vVANCLinesGrp2_INFO", new MTParameter(stringInfo, 24, true, 1));
        
        
		chInfo = new MTChoiceInfo();
		chInfo.name = "Input Detection";
		MTChoice[] choice = new MTChoice[2];
		choice[0] = new MTChoice("Forced", "MAN", true);
		choice[1] = new MTChoice("Automatic", "AUTO", true);
		chInfo.choices = choice;
		infoStatic.put("inputDetection_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Calibration";
		chInfo.choices = new MTChoice[5];
		chInfo.choices[0] = new MTChoice("Start", "OFF", true);
		chInfo.choices[1] = new MTChoice("Calibrating", "RUN", true);
		chInfo.choices[2] = new MTChoice("Error", "ERR", true);
		chInfo.choices[3] = new MTChoice("Succeed", "GOOD", true);
		chInfo.choices[4] = new MTChoice("Failed", "FAIL", true);
		infoStatic.put("vCalibration_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Test";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Process", "OFF", true);
		chInfo.choices[1] = new MTChoice("Color Bars", "ON", true);
		infoStatic.put("vTest_INFO", new MTParameter(chInfo, 22, true, 2));

		// Initial value of the rcpWL direction indicator; setVerticalWindow later pushes 0 or 1
		// under the same key.
		infoStatic.put("rcpWL", new MTParameter(new Integer(1), 1, true, 2));
		
		// Registration is undone in stopCommand.
		AutoSaver.register(this);
	}
	
	/**
	 * The base stop runs first, then the instance is removed from AutoSaver.
	 */
	protected void stopCommand()
	{
		super.stopCommand();
		AutoSaver.remove(this);
	}

	private void initAlarms()
	{
		String device = "ASD-211i_85";
		
		// Each alarm is keyed by a parameter name and later receives that parameter's raw bit from
		// processLogP1 or processLogP2.
		logID_Input = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn", "Input Error", device, mapAccessAlarms);
		logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", "Color Bars", device, mapAccessAlarms); 
		logID_LocalConfig = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLocalConfig", "Local Configuration in Progress", device, mapAccessAlarms);
		
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		alarmGrp.addLeafAlarm(logID_Input);
		alarmGrp.addLeafAlarm(logID_Test);
		alarmGrp.addLeafAlarm(logID_LocalConfig);
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		// The LED alarm is registered in the shared map under its own key, like the status alarms
		// created above.
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm); 
	}
	
	// init the modules info
	public void init (Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress)
	{
		System.out.println("ASD-211i ID 85 FOUND!");
		setModuleParameters(2,80,15);
		// Lookup entries advertise name, description, service type, initial status, physical
		// placement (frame type, frame ID and slot taken from the token), logical group and
		// service info.
		Entry[] temp = {new Name("ASD-211i ID 85"), new Comment("NTSC/PAL To 4:2:2 Adaptive Decoder"), new BasicServiceType("ASD-211i_85"),
				new MirandaServiceStatus("OK"), new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token) + " "
						+ tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))), new LogicalGroup("Grp0", "Fct0"),new ServiceInfo("ASD211i_85",
						"Example Vendor Inc.", "Example Vendor Inc.", "1.01", "asd211", "0063-9900-305")};
		this.serviceType = "ASD-211i_85";
		// Protocol setup receives these entries and a proxy built on this service.
		super.initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTVideoProcampProxy (this, this.nameList));
	}
	
	// gets the aggregate client info
	public Object getServiceDataObject()
	{
		// Builds the full snapshot: page parameters, dynamic info, virtual parameters, then static
		// info and the alarm group; keys whose getter yields null are left out.
		HashMap all_params = new HashMap();
		Object obj = null;
		Iterator it;
		int i;
		pItem item;

		for (i = 0; i < MAX_NUM_PAGES; i++)
		{
			it = params[i].values().iterator();
			while (it.hasNext())
			{
				item = (pItem) it.next();
				obj = getParam(item.key);
				if (obj != null)
				{
					all_params.put(item.key, obj);
				}
			}
		}
		// Get all parameters that need to be processed with the dynamic type
		it = infoDynamic.values().iterator();

		while (it.hasNext())
		{
			item = (pItem) it.next();
			obj = getParam(item.key);
			if (obj != null)
			{
				all_params.put(item.key, obj);
			}
		}
		
		// Get all virtual parameters
		it = virtualParams.values().iterator();
		while(it.hasNext())
		{
			item = (pItem) it.next();
			obj = getParam(item.key);
			if(obj != null) all_params.put(item.key, obj);
		}

		// Get all static parameters
		all_params.putAll(infoStatic);
		
        all_params.put("dServiceAlarmGroup", alarmGrp);
				
		return all_params;
	}
	
	// the notification from the module
	public void notificationFromTheModule(String token, byte[] data,
			int messagetype)
	{
		// A page whose first byte is 0 is dropped before any buffer or cache is touched.
		if (data[0] == 0)
			return;
		int pageID;
		Object obj = null;
		boolean updateClient = false;
		// Fields reach bit 79, so a page holds 80 bits, which is 10 bytes.
		byte[] currentPage = new byte[10];
		// Bit 16 selects which of the two page buffers this data belongs to.
		pageID = DataParser.getValueFromBitStream(data, 16, 1);
		// Cleared so that listeners receive only what this notification changed.
		ServiceStateTable.clear();
		// The previous page is copied before the buffer is overwritten, so changed fields can be
		// found by comparison.
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
		synchronized (pageBuf){System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);}
		// Process data for frequently used dynamic params
		Iterator it = params[pageID].values().iterator();
		while (it.hasNext())
		{
			pItem item = (pItem) it.next();
			int size = item.msb - item.lsb + 1; // Process only when the value is changed	
			// A field is re-read when its bits differ from the previous copy, or on every field
			// while the service is not ready yet, which sends a full set at start-up.
			if (DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser.getValueFromBitStream(currentPage, item.lsb, size) || !serviceReady)
			{
				obj = getParam(item.key);
				if (obj != null)
				{
					ServiceStateTable.put(item.key, obj);
					updateClient = true;					
				}
			}
		}
		
		if(pageID == 0)
		{
			page1Done = true;
			boolean updateChromaStaff = false;
			// A format change rebuilds every format-dependent info object and raises the VANC,
			// input status and forced format flags handled below.
			tmpvar = DataParser.getValueFromBitStream(data, 18, 2);
			if(inputFormat != tmpvar)
			{
				inputFormat = tmpvar;
				ServiceStateTable.put("vDecodingFilter_INFO", getDecFilterI(null));
				ServiceStateTable.put("vHorizPhase_INFO", getHPhaseI(null));
				ServiceStateTable.put("vSetup_INFO", getSetupI(null));
				ServiceStateTable.put("vVANC_INFO", getVBMode_I(null));
				ServiceStateTable.put("vLinesAffected_INFO", getLAInfo(null));
				ServiceStateTable.put("dSaveConfig_INFO", getSave_I(null));
				ServiceStateTable.put("vHue_INFO", getSubPhaseInfo(null));
				ServiceStateTable.put("vWinLen_INFO", getVertv_winlenI(null));
				ServiceStateTable.put("rcpWL_INFO", get_rcpWL_I(null));
				updateVANC = true;
				updateinstat = true;
				updatefcdfmt = true;
			}
			// The B&W bit changes the input status index and the activity of the chroma controls.
			tmpvar = DataParser.getValueFromBitStream(data, 20, 1);
			if(v_bw != tmpvar)
			{
				v_bw = tmpvar;
				updateinstat = true;
				updateChromaStaff = true;
			}
			tmpvar = DataParser.getValueFromBitStream(data, 21, 1);
			if(v_error != tmpvar)
			{
				v_error = tmpvar;
				updateinstat = true;
			}
			// VANC mode 3 (User) enables the group choices, the window slider and the window
			// buttons, so all of them are rebuilt.
			tmpvar = DataParser.getValueFromBitStream(data, 22, 2);
			if(vancSel != tmpvar)
			{
				vancSel = tmpvar;
				ServiceStateTable.put("vVANCGrp1_INFO", getVancGrp1I(null));
				ServiceStateTable.put("vVANCGrp2_INFO", getVancGrp2I(null));
				ServiceStateTable.put("vLinesAffected_INFO", getLAInfo(null));
				ServiceStateTable.put("vWinLen_INFO", getVertv_winlenI(null));
				ServiceStateTable.put("rcpWL_INFO", get_rcpWL_I(null));
			}
			// Raw filter code 6, which getDecFilterSel shows as choice 8 (Notch), disables luma
			// coring in getLumaCoreI.
			tmpvar = DataParser.getValueFromBitStream(data, 28, 4);
			if(decFilterSel != tmpvar)
			{
				decFilterSel = tmpvar;
				ServiceStateTable.put("vCoringEnLuma_INFO", getLumaCoreI(null));
			}
			// The detection bit decides whether getInForcedSel reports the forced or the detected
			// format, so both the info and the value are refreshed.
			tmpvar = DataParser.getValueFromBitStream(data, 32, 1);
			if(inDetSel != tmpvar)
			{
				inDetSel = tmpvar;
				ServiceStateTable.put("vFormatEncoderForced_INFO", getInForcedSelI(null));
				updatefcdfmt = true;
			}
			// The update flags are consumed and reset within this same call.
			if(updateinstat)
			{
				ServiceStateTable.put("avStatusIn", getDB_inStatus(null));
				updateinstat = false;
			}
			if(updatefcdfmt)
			{
				ServiceStateTable.put("vFormatEncoderForced", getInForcedSel(null));
				updatefcdfmt = false;
			}
			// Chroma coring enable is bit 79 of page 0; the threshold info also depends on v_bw,
			// so a B&W change forces a rebuild even when this bit is unchanged.
			tmpvar = DataParser.getValueFromBitStream(data, 79, 1);
			if(updateChromaStaff || chromaCore != tmpvar)
			{
				chromaCore = tmpvar;
				ServiceStateTable.put("vCoringChromaThres_INFO", getChromaCoreTI(null));
			}
			if(updateChromaStaff)
			{
				ServiceStateTable.put("vCoringEnChroma_INFO", getChromaEnabled_I(null));
				ServiceStateTable.put("vChromaLPFilter_INFO", getChromaLPF_I(null));
			}
		}
		
		// Runs only once both pages have been seen; because page2Done is set further down, a page
		// 1 arriving after page 0 triggers the check on the following notification.
		if(!winLenChecked && page1Done && page2Done)
		{
			checkWinLenLimits();
			winLenChecked = true;
			updateVANC = true;
		}
		
		if(pageID == 1)
		{
			page2Done = true;
			tmpvar = DataParser.getValueFromBitStream(data, 42, 1);
			if(lumaCore != tmpvar)
			{
				lumaCore = tmpvar;
				ServiceStateTable.put("vCoringLumaThres_INFO", getLumaCoreTI(null));
			}
			
			// A change in window length changes both line range strings.
			tmpvar = DataParser.getValueFromBitStream(data, 37, 5);
			if(v_winlen != tmpvar)
			{
				v_winlen = tmpvar;
				updateVANC = true;
			}
		}
		
		// Set by a format change, a window change or the limit check, and cleared once the strings
		// are pushed.
		if(updateVANC)
		{
			ServiceStateTable.put("vVANCLinesGrp1", getVancLines1(null));
			ServiceStateTable.put("vVANCLinesGrp2", getVancLines2(null));
			updateVANC = false;
		}
		
		// A non-empty table covers every case where updateClient is true, so listeners are told
		// whenever anything was queued.
		if (updateClient || ServiceStateTable.size() != 0)
		{
			notifyProxyListeners();
		}
		
		// Main calibration result path: the first page 0 after setCalib reads bit 34, then waits
		// about 2 s on this thread before reporting Start and unblocking access.
		if(pageID==0 && calibVal == 1)
		{
			int calstat = DataParser.getValueFromBitStream(data, 34, 1);
			if(calstat == 1) calibVal = 3;
			else calibVal = 4;
			ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
			notifyProxyListeners();
			waitAndSendNo(2);
			blockAccess = false;
		}
		
		// Alarms are fed on every page, not only when a bit changes.
		if(pageID == 0) processLogP1(data);
		if(pageID == 1) processLogP2(data);
	}
	
	private void processLogP1(byte[] d)
    {
		int tmp;
		// Bit 21 is the input error flag and bit 24 the local configuration flag, the same bits as
		// avErrorIn and dLocalConfig.
		tmp = DataParser.getValueFromBitStream(d, 21, 1);
        dispatchAlarm(logID_Input, tmp);
        tmp = DataParser.getValueFromBitStream(d, 24, 1);
        dispatchAlarm(logID_LocalConfig, tmp);
    }
	
    private void processLogP2(byte[] d)
    {
        // Bit 79 of page 1 is the vTest field, the source of the colour bars alarm.
        int cb = DataParser.getValueFromBitStream(d, 79, 1);
        dispatchAlarm(logID_Test, cb);
    }

	// gets the param for the method
	private Object getParam(Object key)
	{
		pItem item = null;
		boolean found = false;
		// The lookup order is the page tables, then dynamic info, then virtual parameters, and the
		// first match wins; keys that are not Strings give null.
		if (key instanceof String)
		{
			for (int i = 0; i < MAX_NUM_PAGES; i++)
			{
				if (params[i].containsKey(key))
				{
					item = (pItem) params[i].get(key);
					found = true;
					break;
				}
			}
			if (!found)
			{
				if (infoDynamic.containsKey(key))
				{
					item = (pItem) infoDynamic.get(key);
					found = true;
				}
			}
			if (!found) 
			{
				if(virtualParams.containsKey(key))
				{
					item= (pItem) virtualParams.get(key);
				}
			}
			if(item != null && item.getfunc != null)
			{
				try
				{
					Class[] getpars =
					{ Class.forName("java.lang.Object") };
					Object[] values =
					{ item };
					
					// The getter must be declared in the runtime class with exactly one Object
					// parameter, and the pItem itself is passed as that argument.
					Method m1 = this.getClass().getDeclaredMethod(item.getfunc,
							getpars);
					if (m1 != null)
					{
						return m1.invoke(this, values);
					}
					else
					{
						return null;
					}
				}
				catch (Exception exc)
				{
					// Any lookup or invocation failure is printed and gives null, so the key is
					// simply left out of snapshots and pushes.
					exc.printStackTrace();
					return null;
				}
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}
	
		
	// gets the parameter
	public Object getParameter (Object key)
	{
		// The alarm group is answered directly because it has no pItem.
		if(key.equals("dServiceAlarmGroup"))
			return alarmGrp;
		return getParam(key);
	}

	// sets the parameter
	public void setParameter(Object key, String type, Object val)
	{
		// Alarm and reference configuration commands are handled before the calibration block, so
		// they still work during calibration.
		if(this.checkAlarmConfigCommands(key, val)) return;
		if(this.checkRefConfigCommand(key, val)) return;
		if(blockAccess) return;
		pItem item = null;
		boolean found = false;
		if (key instanceof String)
		{

			// A save is ignored (case-insensitive key) until some setter has run since the last
			// save.
			if(((String)key).equalsIgnoreCase("dSaveConfig") && !setDone)
			{
				return;
			}
			
			for (int i = 0; i < MAX_NUM_PAGES; i++)
			{
				if (params[i].containsKey(key))
				{
					item = (pItem) params[i].get(key);
					found = true;
					break;
				}
			}
			// Only page and virtual tables are searched, so info keys can never be set.
			if (!found)
			{
				item= (pItem) virtualParams.get(key);
			}
			if(item != null && item.setfunc != null)
			{
				try
				{
					Class[] setpars = {
							Class.forName("java.lang.String"),
							Class.forName("java.lang.Object"),
							Class.forName("java.lang.Object") };
					Object[] values =
					{ type, val, item };
					Method m2 = this.getClass().getDeclaredMethod(
							item.setfunc, setpars);
					if (m2 != null)
					{
						// setDone is raised before the call, so it stays set even if the setter
						// throws.
						setDone = true;
						m2.invoke(this, values);
					}
					return;
				}
				catch (Exception exc)
				{
					exc.printStackTrace();
					return;
				}
			}
			else
			{
				return;
			}
		}
		else
			return;
	}
	
	// the common get method for the values
	private Object getGenInt(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			// Reads the item's page and bit range with its limits; a ParameterException is printed
			// and null returned.
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	// the common set method for the values
	private void setGenInt(String type, Object val, Object item)
	{
		int tmp = 1;
		pItem pi = (pItem) item;
		// Only an exact "SET" uses the given value; any other type sends 1 together with the
		// original type string, leaving its meaning to doSet.
		if (type.compareTo("SET") == 0)
		{
			tmp = ((Integer) val).intValue();
		}
		else
		{
			tmp = 1;
		}
		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}
	
	private Object getNull(Object item)
	{
		return null;
	}
	
	private void setNull(String type, Object val, Object item){}
	
	// custom get method for the horizontal phase
	private Object getHPhase (Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		int stat = 1;
		try
		{
			int value = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// The raw value is converted to a step count: formats 0 and 2 use (53-raw)/2, so raw
			// 53 gives 0 and raw 33 gives 10; the other formats use (59-raw)/2, so raw 27 gives
			// 16.
			if(inputFormat == 0 || inputFormat == 2)
			{
				stat = (53-value)/2;	
			}
			else
			{
				stat = (59-value)/2;
			}
			
			// Cached so that inc and dec in setHPhase step from the last value read.
			hPhase_val = stat;
			ret = new MTParameter(new Integer(stat), 1, true, 2);

		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	// custom set method for the horizontal phase
	private void setHPhase (String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp = 0;
		if (type.compareTo("SET") == 0)
		{
			tmp = ((Integer) val).intValue();
		}
		else
		{
			int x = ((Integer)val).intValue();
			// Steps are capped at 3; before any read hPhase_val is 100000, so an inc clamps to the
			// top step.
			if(x>3) x = 3;
			if(type.equalsIgnoreCase("inc"))
			{
				tmp = hPhase_val + x;
			}
			else
			{
				tmp = hPhase_val - x;
			}
		}
		int toSend = 0;
		// The step count is clamped to 0-10 (formats 0 and 2) or 0-16, then mapped back:
		// hPhase_val 9 plus inc 2 gives 11, clamped to 10, and 53-20 sends raw 33.
		if(inputFormat==0 || inputFormat==2)
		{
			if(tmp <0) tmp = 0;
			if(tmp >10) tmp = 10;
			toSend = 53-2*tmp;
		}
		else
		{
			if(tmp <0) tmp = 0;
			if(tmp >16) tmp = 16;
			toSend = 59-2*tmp;
		}
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, toSend, pi.lsb, pi.msb, pi.wb);
	}	
	
	// get the info for the horizontal phase
	private Object getHPhaseI (Object item)
	{
		MTParameter ret = null;
		MTSliderInfo range;
		double min = -1, max=-1, step=0, nominal=0;
		// (0.741+0.741)/20×2 = 0.1482, so the slider covers 10 steps, the same as the 0-10 clamp
		// in setHPhase; the PAL values give 16 steps.
		if(inputFormat==0 || inputFormat==2)
		{
			min = -0.741;
			max = 0.741;
			step = (max - min) / 20;
			step *= 2;
		}
		if(inputFormat == 1 || inputFormat == 3)
		{
			min = -1.185;
			max = 1.185;
			step = (max - min) / 32;
			step *= 2;
		}
		// With an unknown format, min and max stay -1 and the step, and therefore the nominal, is
		// 0.
		nominal = 43 * step;
		
		range = new MTSliderInfo("Horizontal Phase", min, max, step, 1, nominal, "uS");
		range.isActive = true;
		
		ret = new MTParameter(range, 21, true, 2);
		return ret;
	}
	
	// init the info for setup
	private Object getSetupI (Object item)
	{
		// The steps are range/136: 30/136 ≈ 0.2206 IRE and 215.8/136 ≈ 1.5868 mV, matching the
		// 0-136 index used by the setup methods.
		if(inputFormat == 0)
		{
			smin = -15.0;
			smax = 15.0;
			snom = 7.5;
			sstep = 0.22058823529411764;
			stype = "IRE";
		}
		else if(inputFormat == 1)
		{
			smin=-107.9;
			smax=107.9;
			snom=0;
			sstep=1.586764705882353;
			stype="mV";
		}
		else if(inputFormat == 2)
		{
			smin=-107.9;
			smax=107.9;
			snom=53.95;
			sstep=1.586764705882353;
			stype="mV";
		}
		else if(inputFormat == 3)
		{
			smin=-107.9;
			smax=107.9;
			snom=53.95;
			sstep=1.586764705882353;
			stype="mV";
		}
		MTSliderInfo SliderInfo = new MTSliderInfo("Pedestal", smin, smax, sstep, 10, snom, stype);
		return new MTParameter(SliderInfo, 21, true, 1);
	}
	
	// get the setup value
	private Object getSetupVal (Object item)
	{
		
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			System.out.println("Setup = "+stat);
			// Raw to slider index: raw 0-68 gives 68-136, raw 188-255 gives 0-67, and raw 69-187
			// pass through unchanged; raw 0 lands on the midpoint 68.
			if(stat <= 68) stat += 68;
			else if(stat >= 188) stat -= 188;
			// The first read seeds setup_val; after a send, readbacks are ignored until one equals
			// setup_val, and only then can an outside change replace it.
			if(setup_val == 100000) setup_val = stat;
			if(setup_Sent && setup_val == stat) setup_Sent = false;
			if(!setup_Sent && setup_val != stat)
			{
				setup_val = stat;
			}
			ret = new MTParameter(new Integer(stat), 1,
					true, 2);

		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	// set the setup value
	private void setSetupVal (String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp = 1;
		if (type.compareTo("SET") == 0)
		{
			tmp = ((Integer) val).intValue();
			// Inverse of getSetupVal: index 68-136 gives raw 0-68, and any other value gets 188
			// added (index 0 gives raw 188).
			if(tmp >= 68 && tmp <= 136) tmp -= 68;
			else tmp += 188;
		}
		else
		{
			tmp = ((Integer) val).intValue();
			// Relative steps are capped at 8 and the index is clamped to 0-136: setup_val 130 plus
			// inc 8 gives 136, which is sent as raw 68.
			if(tmp > 8) tmp = 8;
			if (type.equalsIgnoreCase("inc"))
			{
				if(setup_val + tmp > 136) setup_val = 136;
				else setup_val += tmp;
			}
			else
			{
				if(setup_val - tmp < 0) setup_val = 0;
				else setup_val -= tmp;
			}
			if(setup_val >= 68 && setup_val <= 136) tmp = setup_val - 68;
			else if(setup_val >=0 && setup_val <= 67) tmp = setup_val + 188;
		}
		setup_Sent = true;
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}
	
	// getting the sub-phase
	private Object getSubPhase (Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Raw values are moved by half the 16-bit range: raw 0 gives 32768 (hue 0 on the -180
			// to 180 slider) and raw 32768 gives 0; raw 32767 is left unchanged.
			if (stat >= 32768) stat -= 32768;
			else if(stat <= 32766) stat += 32768;
			// Only the first read seeds hue_val; later reads never update it.
			if(hue_val == 100000) hue_val = stat;
			ret = new MTParameter(new Integer(stat), 1,
					true, 2);

		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	// setting the sub-phase
	private void setSubPhase (String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp = 1;
		if (type.compareTo("SET") == 0)
		{
			tmp = ((Integer) val).intValue();
			hue_val = tmp;
			// Values 32767-65534 have 32767 subtracted; any other value gets 32768 added.
			if(tmp >= 32767 && tmp <= 65534) tmp -=32767;
			else tmp += 32768;
		}
		else
		{
			int ttmp = 0;
			tmp = ((Integer) val).intValue();	
			// A step of 1 stays fine; larger steps are multiplied by 100 and capped at 6500, so
			// hue_val 32768 plus inc 5 gives 33268, which is sent as raw 500.
			if(tmp != 1) tmp *= 100;
			if(tmp > 6500) tmp = 6500;
			if (type.equalsIgnoreCase("inc"))
			{
				if(hue_val + tmp > 65534) ttmp = 65534;
				else ttmp = hue_val + tmp;				
			}
			else
			{
				if(hue_val - tmp < 0) ttmp = 0;
				else ttmp = hue_val - tmp;
			}
			hue_val = ttmp;
			if(ttmp >= 32767 && ttmp <= 65534) tmp = ttmp-32768;
			else tmp = ttmp + 32768;
		}
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);		
	}
	
	// return the object that presents the info for window
	private Object getVertv_winlenI(Object item)
	{
		int wmin = -1, wmax=-1;
		boolean state = false;
		// These limits match the clamps in setVerticalWindow; the slider is active only in VANC
		// mode 3.
		if(inputFormat == 0)
		{
			wmin = 1;
			wmax = 12;
		}
		if(inputFormat == 1)
		{
			wmin = 1;
			wmax = 18;
		}
		if(inputFormat == 2)
		{
			wmin = 2;
			wmax = 12;
		}
		if(inputFormat == 3)
		{
			wmin = 2;
			wmax = 18;
		}
		if(vancSel == 3) state = true;
		
		MTSliderInfo range = new MTSliderInfo("Vertical Window Length", wmin, wmax, 1, 1, 1, "");
		return new MTParameter(range, 21, state, 2);
	}
	
	// create the object that represents the dynamic button
	private Object get_rcpWL_I(Object item)
	{
		boolean state = false;
		// The VAR- and VAR+ buttons are active only in VANC mode 3.
		if(vancSel == 3) state = true;
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "RCP Win Len";
		MTChoice[] choice = new MTChoice[2];
		choice[0] = new MTChoice("VAR-", "", true);
		choice[1] = new MTChoice("VAR+", "", true);
		chInfo.choices = choice;
		chInfo.isActive = state;
		return new MTParameter(chInfo, 22, state, 2);
	}
	
	// will get the info for the MTChoiceInfo class 
	private Object getDecFilterI (Object item)
	{
		boolean state = false;
		// The two 2-line choices (indexes 3 and 7) can be picked only when the format is 0.
		if(inputFormat == 0) state = true;
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Decoding Filter";
		chInfo.choices = new MTChoice[11];
		chInfo.choices[0] = new MTChoice("Adaptive Frame", "3AFR", true);
		chInfo.choices[1] = new MTChoice("Adaptive Field", "3AFD", true);
		chInfo.choices[2] = new MTChoice("Adaptive 3-Line", "2ALN", true);
		chInfo.choices[3] = new MTChoice("Adaptive 2-Line", "2A2L", state);
		chInfo.choices[4] = new MTChoice("Frame", "3DFR", true);
		chInfo.choices[5] = new MTChoice("Field", "3DFD", true);
		chInfo.choices[6] = new MTChoice("3-Line", "2DLN", true);
		chInfo.choices[7] = new MTChoice("2-Line", "2D2L", state);
		chInfo.choices[8] = new MTChoice("Notch", "NOTC", true);
		chInfo.choices[9] = new MTChoice("Bandsplit", "BND1", true);
		chInfo.choices[10] = new MTChoice("Black & White", "B&W", true);
		return new MTParameter(chInfo, 22, true, 2);
	}
	
	// sets the decoding filter val
	private void setDecFilterSel (String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp = 0;
		if (type.compareTo("SET") == 0)
		{
			tmp = ((Integer) val).intValue();
		}
		else
		{
			// Inc and dec step from the raw code in the buffered page, first translated to the
			// list index with the same table getDecFilterSel uses.
			int v = DataParser.getValueFromBitStream(pageBuf[0], 28, 4);
			switch(v)
			{
				case 9: v=3; break;
				case 3: v=4; break;
				case 4: v=5; break;
				case 5: v=6; break;
				case 6: v=8; break;
				case 7: v=9; break;
				case 8: v=10; break;
				case 10: v=7; break;
				default: break;
			}
			
			if(type.equalsIgnoreCase("inc"))
			{
				if(inputFormat == 0) tmp = v+1;
				else
				{
					// Outside format 0 the step skips the disabled indexes 3 and 7: inc from 2
					// goes to 4 and inc from 6 goes to 8, and dec does the reverse.
					if(v == 2) tmp = 4;
					else if(v==6) tmp = 8;
					else tmp = v+1;
				}
			}
			if(type.equalsIgnoreCase("dec"))
			{
				if(inputFormat==0) tmp = v-1;
				else
				{
					if(v==4) tmp = 2;
					else if(v==8) tmp = 6;
					else tmp = v-1;
				}
			}
		}
		// Out-of-range indexes, such as dec from 0, are dropped; the rest are translated back to
		// raw codes, so index 3 is sent as 9 and index 8 as 6.
		if(tmp < 0 || tmp > 10) return;
		switch(tmp)
		{
			case 3: tmp=9; break;
			case 4: tmp=3; break;
			case 5: tmp=4; break;
			case 6: tmp=5; break;
			case 7: tmp=10; break;
			case 8: tmp=6; break;
			case 9: tmp=7; break;
			case 10: tmp=8; break;
			default: break;
		}
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}	
	
	// gets the current decoding filter val
	private Object getDecFilterSel (Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Raw code to list index; for example raw 9 shows as 3 and raw 6 as 8, the exact
			// inverse of the table in setDecFilterSel.
			switch(tmp)
			{
				case 3: tmp=4; break;
				case 4: tmp=5; break;
				case 5: tmp=6; break;
				case 6: tmp=8; break;
				case 7: tmp=9; break;
				case 8: tmp=10; break;
				case 9: tmp=3; break;
				case 10: tmp=7; break;
				default: break;
			}
			ret = new MTParameter(new Integer(tmp), 1, true, 2);

		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}	
	
	// creates the object that represent the dyn-button for forced sel
	private Object getInForcedSelI (Object item)
	{
		boolean state = true;
		// The forced format is editable only when detection is not automatic (inDetSel is not 1).
		if(inDetSel == 1) state = false;
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Input Format";
		chInfo.choices = new MTChoice[4];
		chInfo.choices[0] = new MTChoice("NTSC", "NTSC", true);
		chInfo.choices[1] = new MTChoice("PAL", "PAL", true);
		chInfo.choices[2] = new MTChoice("PAL-M", "PALM", true);
		chInfo.choices[3] = new MTChoice("PAL-N", "PALN", true);
		return new MTParameter(chInfo, 22, state, 2);
	}
	
	// sets the forced info val
	private void setInForcedSel (String type, Object val, Object item)
	{
		int tmp = 1;
		pItem pi = (pItem) item;
		if (type.compareTo("SET") == 0)
		{
			tmp = ((Integer) val).intValue();
		}
		else
		{
			tmp = 1;
		}
		// A format change can invalidate the window length, so the limit check is armed again.
		winLenChecked = false;
		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}	
	
	// get the luma info
	private Object getLumaCoreI(Object item)
	{
		boolean state = true;
		// Raw filter 6 (Notch in list order) disables luma coring.
		if(decFilterSel== 6) state = false;
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Luma Coring";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Disabled", "OFF", true);
		chInfo.choices[1] = new MTChoice("Enabled", "ON", true);
		chInfo.isActive = state;
		return new MTParameter(chInfo, 22, state, 2);
		
	}
	
	// get the luma threshold info
	private Object getLumaCoreTI(Object item)
	{
		boolean state = false;
		// Active only while the luma coring bit (page 1, bit 42) is 1.
		if(lumaCore == 1) state = true;
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Luma Coring Threshold";
		chInfo.choices = new MTChoice[4];
		chInfo.choices[0] = new MTChoice("32 x 1 LSB", "32x1", true);
		chInfo.choices[1] = new MTChoice("24 x 1 LSB", "24x1", true);
		chInfo.choices[2] = new MTChoice("16 x 1 LSB", "16x1", true);
		chInfo.choices[3] = new MTChoice("8 x 1 LSB", "8x1", true);
		chInfo.isActive = state;
		return new MTParameter(chInfo, 22, state, 2);
	}
	
	// get the chroma threshold info
	private Object getChromaCoreTI(Object item)
	{
		boolean state = false;
		// Active only when chroma coring is on and the input is colour.
		if(chromaCore == 1 && v_bw == 0) state = true;
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Chroma Coring Threshold";
		chInfo.choices = new MTChoice[4];
		chInfo.choices[0] = new MTChoice("1 x 1 LSB", "1x1", true);
		chInfo.choices[1] = new MTChoice("2 x 1 LSB", "2x1", true);
		chInfo.choices[2] = new MTChoice("3 x 1 LSB", "3x1", true);
		chInfo.choices[3] = new MTChoice("4 x 1 LSB", "4x1", true);
		chInfo.isActive = state;
		return new MTParameter(chInfo, 22, state, 2);
	}
	
	// gets the group-1 info
	private Object getVancGrp1I(Object item)
	{
		boolean state=false;
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Lines Group 1";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Decoded", "DECD", true);
		chInfo.choices[1] = new MTChoice("Bypass", "BYPS", true);
		// Outside VANC mode 3 both the parameter and the info are marked inactive.
		if(vancSel == 3) state = true;
		else chInfo.isActive = false;
		
		return new MTParameter(chInfo, 22, state, 2);
	}
	
	// gets the group-2 info
	private Object getVancGrp2I(Object item)
	{
		boolean state= false;
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Lines Group 2";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Blanked", "BLNK", true);
		chInfo.choices[1] = new MTChoice("Decoded", "DECD", true);
		if(vancSel == 3) state = true;
		else chInfo.isActive = false;
		return new MTParameter(chInfo, 22, state, 2);
		
	}
	
	// gets the lines affected info
	private Object getLAInfo(Object item)
	{
		int lmin = -1, lmax = -1;
		boolean state = false;
		// Line ranges per format, the same numbers that getVBMode_I and the line range strings
		// use.
		if(inputFormat==0)
		{
			lmin = 10;
			lmax = 20;
		}
		else if(inputFormat == 1)
		{
			lmin = 6;
			lmax = 22;
		}
		else if(inputFormat == 2)
		{
			lmin = 11;
			lmax = 20;
		}
		else if(inputFormat == 3)
		{
			lmin = 7;
			lmax = 22;
		}
		if(vancSel == 3) state = true;
		MTSliderInfo slInfo = new MTSliderInfo("Lines Affected", lmin, lmax, 1, 1, 1, "");
		return new MTParameter(slInfo, 21, state, 1);
	}
	
	// combines format, B&W and error bits into one input status index
	private Object getDB_inStatus(Object item)
	{
		int ret = -1, error = DataParser.getValueFromBitStream(pageBuf[0], 21, 1);
		int bw = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
		int format = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);
		// Colour input gives format×2+error, so PAL with an error gives 3; B&W gives 8+error for
		// formats 0 and 2 and 10+error otherwise, so B&W PAL with an error gives 11.
		if (bw == 0) ret = format*2 + error;
		else if(format==0 || format == 2) ret = 8+error;
		else ret = 10+error;
			
		return new MTParameter(new Integer(ret), 1, true, 1);
	}
	
	// sets the lock val
	private void setLock (String type, Object val, Object item)
	{
		boolean updateClient = false;
		if(type.equalsIgnoreCase("SET"))
		{
			int tmp= ((Integer)val).intValue();
			// "SET" toggles only when the requested state differs, "inc" means lock and any other
			// type means unlock.
			if(tmp==1 && !lockCY) updateClient = true;
			else if(tmp == 0 && lockCY) updateClient = true;
		}
		else if(type.equalsIgnoreCase("inc"))
		{
			if(!lockCY) updateClient = true;
		}
		else
		{
			if(lockCY) updateClient = true;
		}
		if(updateClient)
		{	
			lockCY = !lockCY;
			// On a toggle the table is cleared and only the new lock value is pushed.
			ServiceStateTable.clear();
			ServiceStateTable.put("vLockLumaChroma", getParam("vLockLumaChroma"));
			notifyProxyListeners();
		}
		// Recomputed on every call while locked: luma 40000 and chroma 32768 give a difference of
		// 7232.
		if(lockCY) difference = slLuma_val - slChroma_val;
	}
	
	// gets the val of lock
	private Object getLock (Object item)
	{
		MTParameter ret = null;
		Integer tmp;
		if(!lockCY) tmp = new Integer(0);
		else tmp = new Integer(1);
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	
	// sets the new values for each slider if the "locked" feature is enabled
	private void setInput12(int source)
	{
		switch (source) {
		case 1: // LUMA
			// The moved gain keeps its value and the other follows by difference, clamped to its
			// own range; a clamp changes the offset, which the recomputation below keeps.
			slChroma_val = slLuma_val - difference;
			if(slChroma_val > 65535) slChroma_val=65535;
			if(slChroma_val < 0 ) slChroma_val = 0;			
			break;
		case 2: // CHROMA
			slLuma_val = slChroma_val + difference;
			if(slLuma_val > 57073) slLuma_val=57073;
			if(slLuma_val < 0 ) slLuma_val = 0;
			break;
		default:
			break;
		}
		difference = slLuma_val - slChroma_val;
		slLuma_Sent = true;
		slChroma_Sent = true;
		// Both gains go out in one write over bits 43-74, luma in the low 16 bits and chroma in
		// the high 16; chroma 32768 makes the packed int negative, which the full int limits still
		// accept.
		doSet("LUMA&CHROMA", "SET", 1, Integer.MIN_VALUE, Integer.MAX_VALUE, (slLuma_val | (slChroma_val<<16)), 43, 74, new int[]{36});		
	}
	
	// gets the luminocity val
	private Object getYgain (Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Same tracking as getSetupVal; while locked, an outside change also resets
			// difference.
			if (slLuma_val == 100000) slLuma_val = stat;
			if(slLuma_Sent && slLuma_val == stat) slLuma_Sent = false;
			if(!slLuma_Sent && slLuma_val != stat)
			{
				slLuma_val = stat;
				if(lockCY)
				{
					difference = slLuma_val - slChroma_val;
				}
			}
			ret = new MTParameter(new Integer(stat), 1,
					true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	// sets the luminocity val
	private void setYgain (String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp = ((Integer) val).intValue();
		if(type.compareTo("SET") == 0)
		{
			slLuma_val = tmp;
		}
		else
		{
			// Relative steps are ×100 and capped at 5000, then clamped: 57000 plus inc 1 gives
			// 57100, clamped to 57073; a "SET" value is stored without clamping.
			tmp *= 100;
			if(tmp > 5000) tmp = 5000;
			if(type.equalsIgnoreCase("dec")) slLuma_val -= tmp;
			else slLuma_val += tmp;
			if(slLuma_val > 57073) slLuma_val=57073;
			if(slLuma_val< 0 ) slLuma_val = 0;
		}
		
		// While locked, the combined write in setInput12 replaces the single field write.
		if(lockCY)
			setInput12(1);
		else
		{
			slLuma_Sent =true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLuma_val, pi.lsb, pi.msb, pi.wb);
		}
	}
	
	// gets the chrominocity val
	private Object getCgain (Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Same tracking as getYgain, for the chroma gain.
			if (slChroma_val == 100000) slChroma_val = stat;
			if(slChroma_Sent && slChroma_val == stat) slChroma_Sent = false;
			if(!slChroma_Sent && slChroma_val != stat)
			{
				slChroma_val = stat;
				if(lockCY)
				{
					difference = slLuma_val - slChroma_val;
				}
			}
			ret = new MTParameter(new Integer(stat), 1, true,
					2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	// sets the chrominocity val
	private void setCgain (String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp = ((Integer) val).intValue();
		if(type.compareTo("SET") == 0)
		{
			slChroma_val = tmp;
		}
		else
		{	
			// Relative steps are ×100 and capped at 6500, then clamped to 0-65535.
			tmp *= 100;
			if(tmp > 6500) tmp = 6500;
			if(type.equalsIgnoreCase("dec")) slChroma_val -= tmp;
			else slChroma_val += tmp;
			if(slChroma_val > 65535) slChroma_val=65535;
			if(slChroma_val < 0 ) slChroma_val = 0;
		}
		if(lockCY)
			setInput12(2);
		else
		{
			slChroma_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slChroma_val, pi.lsb, pi.msb, pi.wb);
		}
	}
	
	// VANC mode status with the line range of the current format
	private Object getVBMode_I(Object item)
	{
		String line;
		// The line range is added to every status label; an unknown format gives no range.
		switch(inputFormat)
		{
		case 0: line = "(10-20)"; break;
		case 1: line = "(6-22)"; break;
		case 2: line = "(11-20)"; break;
		case 3: line = "(7-22)"; break;
		default: line = ""; break;
		} 
			
		MTStatusInfo statusInfo = new MTStatusInfo();
        statusInfo.name = "Vanc (Jumper Setting)";
        statusInfo.status = new MTStatus[4];
        statusInfo.status[0] = new MTStatus("Blank  " + line, "BLNK", 1);
        statusInfo.status[1] = new MTStatus("Decode " + line, "DECD", 1);
        statusInfo.status[2] = new MTStatus("Bypass " + line, "PASS", 1);
        statusInfo.status[3] = new MTStatus("User   " + line, "USER", 1);
        return (new MTParameter(statusInfo, 23, true, 1));
	}
	
	// gets the info for the save button
	private Object getSave_I(Object item) 
	{
		MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "User Take";
        MTChoice[] Choice = new MTChoice[2];
        // Choice 0 is idle and choice 1 is saving, matching the 0 and 1 reported by getSave_V.
        switch(inputFormat)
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
        return (new MTParameter(ChoiceInfo, 22, true, 2));
	}
	
	// gets the forced or detected input format
	private Object getInForcedSel(Object item)
	{
		int ret = -1;
		int fmtdetect = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);
		int fmtforced = DataParser.getValueFromBitStream(pageBuf[0], 26, 2);
		// Only inDetSel 0 reports the forced bits; any other value, including -1 before the first
		// page 0, reports the detected format.
		if(inDetSel == 0) ret = fmtforced;
		else ret = fmtdetect;
			
		return new MTParameter(new Integer(ret), 1, true, 2);
	}
	
	// gets the sub-phase info
	private Object getSubPhaseInfo(Object item)
	{
		boolean state=true;
		if(inputFormat !=0) state = false;
		// 360/65535 ≈ 0.0054933, so each raw hue step is one slider step; the slider is active
		// only for format 0.
		MTSliderInfo range = new MTSliderInfo("Hue", -180, 180, 0.005493331705679495, 91, 0, "Deg");
		range.isActive = state;
		return new MTParameter(range, 21, state, 1);
	}
	
	// sets the vertical window length, clamped to the limits of the current format
	private void setVerticalWindow (String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int min, max, tmp, x=0;
		min = 1; 
		max = 18;
		// The limits are 1-18, raised to 2 for formats 2 and 3 and lowered to 12 for formats 0 and
		// 2; a "SET" of 20 in format 0 becomes 12.
		if(inputFormat == 2 || inputFormat == 3) min = 2;
		if(inputFormat == 0 || inputFormat == 2) max = 12;  
		tmp = DataParser.getValueFromBitStream(pageBuf[1], 37, 5);
		if(type.compareTo("SET") == 0)
		{
			x = ((Integer)val).intValue();
			if(x > max) x = max;
			else if(x < min) x = min;
			// The rcpWL indicator is pushed as 1 when the new length is larger than the buffered
			// one, otherwise as 0.
			if(x > tmp)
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
			if(tmp > max) tmp = max;
			else if(tmp < min) tmp = min;
			
			if(type.equalsIgnoreCase("inc"))
			{
				// At a limit, inc or dec returns without writing or notifying.
				if(tmp == max) return;
				else
				{
					tmp++;
					ServiceStateTable.put("rcpWL", new MTParameter(new Integer(1), 1, true, 2));
					notifyProxyListeners();
				}
			}
			else if(type.equalsIgnoreCase("dec"))
			{
				if(tmp == min) return;
				else
				{
					tmp--;
					ServiceStateTable.put("rcpWL", new MTParameter(new Integer(0), 1, true, 2));
					notifyProxyListeners();
				}
			}
		}
		doSet(pi.key, "set", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}
	
	// raises the window length to the minimum of the current format if it is below it
	private void checkWinLenLimits()
	{
		int v = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);
		int winLen = DataParser.getValueFromBitStream(pageBuf[1], 37, 5);
		// Formats 0 and 1 need a length of at least 1 and formats 2 and 3 at least 2; a length
		// below that is raised to the minimum.
		if((v == 0 || v == 1) && winLen < 1 || (v == 2 || v == 3) && winLen < 2)
		{
			doSet("vWinLen", "SET", 1, 0, 18, (v == 0 || v ==1) ? 1 : 2, 37, 41, new int[]{36});
		}
	}
	
	// estimates the lines affected
	private Object getVancLines1(Object item)
	{
		String str;
		int min=-1, offset=-1;
		switch(inputFormat)
		{
		case 0: min = 10; offset = 2; break;
		case 1: min = 6; offset = 2; break;
		case 2: min = 11; offset = 3; break;
		case 3: min = 7; offset = 3; break;
		default: break;
		}
		// The start and end lines are joined without a separator: format 0 with v_winlen 5 runs
		// from 10 to 13 and gives "1013"; a length below the offset gives "----".
		if(min <= (min+v_winlen-offset)) str = String.valueOf(min) + String.valueOf(min+v_winlen-offset);
		else str = "----";
		return new MTParameter(str, 4, true, 2);
	}
	
	// estimates the lines affected
	private Object getVancLines2(Object item)
	{
		String str;
		int min=-1,max=-1,offset=-1;
		switch(inputFormat) 
		{
			case 0: min = 10; max = 20;offset=1;break; 
			case 1: min = 6; max = 22;offset=1;break;
			case 2: min = 11; max = 20;offset=2;break;
			case 3: min = 7; max = 22;offset=2;break;
			default: break;
		}
		// Group 2 starts one line after group 1 ends: format 0 with v_winlen 5 gives "1420", and
		// v_winlen 12 gives a start of 21, which is past 20, so "----".
		if((min+v_winlen-offset) <= max) str = String.valueOf((min+v_winlen-offset)) + String.valueOf(max);
		else str = "----";
		if(str.equalsIgnoreCase("2120")) str="----";
		return new MTParameter(str, 4, true, 2);
	}
	
	// starts the calibration
	private void setCalib (String type, Object val, Object item)
	{
		// Dec is ignored; with the input error bit set, Error (2) is shown for about 2 s and then
		// Start.
		if(type.equalsIgnoreCase("dec")) return;
		int inFrErr = DataParser.getValueFromBitStream(pageBuf[0], 21, 1);
		if(inFrErr == 1) // if error
		{
			calibVal = 2;
			ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
			notifyProxyListeners();
			waitAndSendNo(2);
		}
		else
		{
			// Access is blocked, bit 33 of page 0 is written and a 5 s timer is started; the
			// result comes from the next page 0 notification or from the timer, whichever runs
			// first.
			blockAccess = true;
			calibVal = 1;
			ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
			notifyProxyListeners();
			doSet("vCalibration", "SET", 0, 0, 1, 1, 33, 33, new int[]{25});
			new CalibrationTimer(5000);			
		}
	}
	
	private Object getCalib (Object item)
	{
		return new MTParameter(new Integer(0), 1, true, 2);
	}
	
	private void waitAndSendNo (int type)
	{
		try
		{
			synchronized(sync)
			{
				// Type 2 pauses 2000 ms and other types 1000 ms; the caller's thread blocks for
				// that time.
				sync.wait((type == 2) ? 2000 : 1000);
			}
			// Type 0 re-sends the save state and type 2 resets calibration to Start; an interrupt
			// or other exception skips the push.
			if(type == 0)
			{
				if(ServiceStateTable.get("dSaveConfig") != null) ServiceStateTable.remove("dSaveConfig");
				ServiceStateTable.put("dSaveConfig", getSave_V(null));
			}
			else if (type == 2) ServiceStateTable.put("vCalibration", new MTParameter(new Integer(0), 1, true, 2));
			notifyProxyListeners();	
		}
		catch(Exception e) {}
		
	}
	private Object getSave_V(Object item)
	{
		Integer val;
		if(isSaved) val = new Integer(1);
		else val = new Integer(0);
		return new MTParameter(val, 1, true, 2);
	}
	
	private void setSave_V(String type, Object val, Object item)
	{
		// Order: show Saving (1), clear setDone so another save needs a set first, write bit 35,
		// then report 0 after about 1 s.
		if(!setDone) return;
		pItem pi = (pItem) item;
		if(type.equalsIgnoreCase("dec")) return;
		isSaved = true;
		ServiceStateTable.put("dSaveConfig", getSave_V(null));
		notifyProxyListeners();
		setDone = false;
		doSet(pi.key, "SET", 0, 0, 1, 1, 35, 35, new int[]{25});
		isSaved = false;
		waitAndSendNo(0);
		
	}
	
	private Object getChromaInt (Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (killChroma_val == 100000) killChroma_val = stat;
			ret = new MTParameter(new Integer(stat), 1, true, 2);

		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	private void setChromaInt (String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp = ((Integer) val).intValue();
		
		if(type.compareTo("SET") == 0)
		{
			killChroma_val = tmp;
		}
		else
		{
			// Relative steps are capped at 12, and the cached value is clamped to 0-255 before
			// sending.
			if(tmp > 12) tmp = 12;
			if(type.equalsIgnoreCase("dec")) killChroma_val -= tmp;
			else killChroma_val += tmp;
		}
		if(killChroma_val < 0) killChroma_val = 0;
		else if (killChroma_val > 255) killChroma_val = 255;
		
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, killChroma_val, pi.lsb, pi.msb, pi.wb);
	}
	
	private Object getxGenInt(Object item) 
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true,
					2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	private Object getVerticalWindow (Object item)
	{
		MTParameter ret = null;
		// Reads bits 37-41 straight from the buffered page 1 rather than through doGet.
		Integer tmp = new Integer(DataParser.getValueFromBitStream(pageBuf[1], 37, 5));
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	
	private void setInputDetection (String type, Object val, Object item)
	{
		int tmp = 1;
		pItem pi = (pItem) item;
		if (type.compareTo("SET") == 0)
		{
			tmp = ((Integer) val).intValue();
		}
		else
		{
			tmp = 1;
		}
		// A change of detection mode can change the format, so the window limit check is armed
		// again.
		winLenChecked = false;
		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}	

	private Object getChromaEnabled_I(Object item)
	{
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Chroma Coring";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Disabled", "OFF", true);
		chInfo.choices[1] = new MTChoice("Enabled", "ON", true);
		// Chroma controls are active only for colour input (v_bw 0).
		chInfo.isActive = v_bw == 0;
		return new MTParameter(chInfo, 22, v_bw == 0, 2);
	}
	
	private Object getChromaLPF_I(Object item)
	{
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Chroma LPF";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Narrow", "NARR", true);
		chInfo.choices[1] = new MTChoice("Wide", "WIDE", true);
		chInfo.isActive = v_bw == 0;
		return new MTParameter(chInfo, 22, v_bw == 0, 2);
	}
	
	private Object getChromaKill_I(Object item)
	{
		MTSliderInfo slInfo = new MTSliderInfo("Chroma Kill Threshold", 0, 255, 1, 10, 0, "");
		slInfo.isActive = (v_bw == 0);
		return new MTParameter(slInfo, 21, v_bw == 0, 2);
	}
	
	private Object getVidCC_I(Object item)
	{
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Closed Caption";
		MTChoice[] choice = new MTChoice[2];
		choice[0] = new MTChoice("OFF", "", true);
		choice[1] = new MTChoice("ON", "", true);
		chInfo.choices = choice;
		// Closed caption and VANC setup choices are active only for format 0.
		chInfo.isActive = (inputFormat == 0);
		return new MTParameter(chInfo, 22, (inputFormat==0), 2);
	}
	
	private Object getVancSetup_I(Object item)
	{
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Vanc Setup";
		MTChoice[] choice = new MTChoice[2];
		choice[0] = new MTChoice("OFF", "", true);
		choice[1] = new MTChoice("ON", "", true);
		chInfo.choices = choice;
		chInfo.isActive = (inputFormat == 0);
		return new MTParameter(chInfo, 22, (inputFormat==0), 2);
	}
	
}
