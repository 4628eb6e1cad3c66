/*
 * Drives one encoder card type over a page-based bit protocol: four pages of raw bytes are cached
 * per module, and each client-visible key maps to a table entry that names a bit range plus a
 * getter and setter called by reflection. notificationFromTheModule stores each incoming page,
 * calls the getters of entries whose bits changed, and recomputes dependent slider and choice
 * descriptions from the page-0 format bits. It pushes the results through ServiceStateTable and
 * notifyProxyListeners and then dispatches alarms. Client requests enter through setParameter,
 * which finds the entry and calls its setter with SET, inc or dec; setters clamp or translate the
 * value and write it with doSet, while several getters keep the last value they reported so that
 * change-only info getters return null unless getServiceDataObject has raised allDataInProgress
 * for a full update.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTEdhError;
import com.briberia.icontrol.service.MTGenProxy;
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

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Apart from the cached pages in pageBuf, the fields below mirror device values so that inc and
 * dec can step from the last requested value, and so that change-only getters can compare against
 * what they last sent; getters running on the notification path and setters running on client
 * requests both write them.
 */
public class ImagingService_0054 extends MTGenImagingService implements
		SDM211i_0054Interface {

	private static final long serialVersionUID = 9031202865660926644L;

	private static final Logger log = Logger.getLogger(ImagingService_0054.class);

	/**
	 * Pages 0 to 3: the 2-bit page ID read at bit 16 of each message indexes both params and
	 * pageBuf, so it cannot exceed this count.
	 */
	private static final int MAX_NUM_PAGES = 4;

	/**
	 * One map per page from key to entry; notificationFromTheModule walks only the map of the page
	 * that arrived and compares each entry's bit range between the old and new page.
	 */
	private HashMap params[] = new HashMap[MAX_NUM_PAGES]; // message
															// parameters
	private HashMap infoStatic = new HashMap(); // static Info parameters
	/**
	 * Entries here carry -1 for every bit field, so their getters take nothing from the entry and
	 * instead build slider or choice descriptions from the cached pages; getParam searches this
	 * map after the page maps.
	 */
	private HashMap infoDynamic = new HashMap(); // dynamic Info parameters
	/**
	 * Keys with no single bit field of their own or with derived behavior: save and load triggers,
	 * EDH and input summaries, RCP line selection and the luma/chroma values whose raw codes mix
	 * an on/off state with the level. setParameter falls back to this map when no page map holds
	 * the key.
	 */
	private HashMap virtualParams = new HashMap(); // Virtual (not exists)
													// parameters

	private OverallStatusSupportedAlarm logID_InputError;
	/**
	 * Alarm handles created in initAlarms; processLog and the EDH branch of
	 * notificationFromTheModule dispatch 0 or 1 levels to them.
	 */
	private OverallStatusSupportedAlarm logID_RefMismatch;
	private OverallStatusSupportedAlarm logID_LogConfig;
	private OverallStatusSupportedAlarm logID_Test;
	private OverallStatusSupportedAlarm logID_EDH;

	/**
	 * Raised by setParameter before any setter runs and cleared inside setSave_V, so a save is
	 * accepted only after some other setting has gone through since the last save.
	 */
	private boolean setDone = false;
	/**
	 * These mirror page-0 bits and are written only in notificationFromTheModule, which compares
	 * each new value against them to decide which dependent info entries to resend.
	 */
	private int inputFormat = 0; // 525=0, 625=1
	private int inErr = 0; // 1 = error
	private int refMis = 0; // 1 = error,
	private int compFormat = 0; // 0=NTSC, 1=PAL
	private int reference = 0; // 0=INPUT 1=REF
	/**
	 * Raw 10-bit vertical and 11-bit horizontal timing from page 0; the notification path watches
	 * their crossings of 1 and 599 to decide whether the comb filter info must be recomputed.
	 */
	private int timingV = 0, timingH = 0;
	private int combEnable = 0; // 0=OFF 1=ON
	private int vTestMode = 0;
	private int vTest = 0;

	/**
	 * Last first-active-line code seen on page 1; a change triggers resending the VANC setup
	 * choices and the blanking value.
	 */
	private int vankBlank = 0;
	/**
	 * 100000 marks a value not yet read from the device: the matching getter seeds the field on
	 * its first successful read, and setters step inc and dec from it. percent caps a single inc
	 * or dec step of the composite offset.
	 */
	private int cGain = 100000, cBright = 100000, cOffset = 100000, percent = 4;
	private int chromaVal = 100000;
	private int gainG_val = 100000, gainR_val = 100000, gainB_val = 100000;
	private int offsetR_val = 100000, offsetG_val = 100000, offsetB_val = 100000;
	/**
	 * vt_val and ht_val also hold the last requested timing while vt_sent or ht_sent is set, so
	 * repeated steps made before the module echoes the value build on the request rather than on a
	 * stale read.
	 */
	private int vt_val = 100000, ht_val = 100000, finTimPosVal = 100000;
	private int hue_val = 100000; // sch is hue
	private boolean vt_sent = false, ht_sent = false;
	/**
	 * Slider limits computed by getTimingV_I and getTimingH_I; setVTiming and setHTiming clamp
	 * with them, and a nonzero hmin also makes getHTiming and setHTiming shift the value by 599.
	 * They stay 0 until those info getters have run.
	 */
	private int vmax, vmin, hmin, hmax;
	private int setup_val = 100000;
	private int testVal = 0;
	/**
	 * Decoded copies of the EDH fields, filled by getEdhErrLatch and getEdhErrSens; getEDH_V
	 * summarises edhLatch, including index 15, which is hidden from clients.
	 */
	private boolean edhLatch[] = new boolean[16]; // EDH LATCH r
	private boolean edhSens[] = new boolean[15]; // EHD SENSITIVITY r/w
	private boolean allDataInProgress = false; // true when doing a full update
												// (all params)
	private int lastSendEdh = -1;
	/**
	 * One 0/1 flag per selectable line, index 0..11, decoded by getVancSetup from the low 12 bits
	 * of the page-1 field at bit 24; setVancSetup, getSetup_V and setSetup_V read it.
	 */
	private int tableVancSetup[] = new int[12];
	/**
	 * Reported by getSave_V and getLoad_V as 1 only while a save or factory-load command is being
	 * sent.
	 */
	private boolean isSaved = false;
	private boolean isLoaded = false;
	/**
	 * Monitor that waitAndSendNo waits on for its one-second pause.
	 */
	private Object sync = new Object();
	/**
	 * Index 0..11 of the line chosen through dRCP_LineSelect; getVancSetup raises updateSetupRCP
	 * when this line's bit changes.
	 */
	private int actualLine = 0;
	/**
	 * Shared slider description that getCompSetup_I rewrites in place when it switches between the
	 * IRE and mV ranges.
	 */
	private MTSliderInfo slInfoSetup = new MTSliderInfo("Setup", 0, 0, 1, 1, 0, "");
	private int comSetupType = -1; // 1=NTSC, 2=PAL, -1=not init

	/**
	 * Off states recomputed from page-1 codes by getLumaOFF, getChromaOFF and getBurstOFF: luma is
	 * off at luma code 0x80, burst is off at chroma code 0x80, and chroma is off at 0x80 or 0x81.
	 * The setters read them to ignore requests for the state already in effect.
	 */
	private boolean lumaOFF;
	private boolean chromaOFF;
	private boolean burstOFF;
	/**
	 * True when burst was switched off while chroma was already off, so switching burst back on
	 * returns to the chroma-off code 0x81 instead of savedChroma.
	 */
	private boolean passedByChroma;
	/**
	 * Copied from the test-enable bit by getTest_V; setTest_V uses it to choose between writing
	 * the enable bit together with the mode or the mode alone.
	 */
	private boolean testOff;
	/**
	 * Last luma and chroma codes seen on page 1; they start at 100000, so the first page-1 message
	 * always counts as a change.
	 */
	private int lastLuma = 100000;
	private int lastChroma = 100000;
	/**
	 * Codes captured just before an off code is written, and written back when the component is
	 * switched on again.
	 */
	private int savedLuma = 0;
	private int savedChroma = 0;
	/**
	 * Last active state sent by getCompEnable_I, compared to suppress repeats; betaSetupON plays
	 * the same role for getBetaSetup_I.
	 */
	private boolean oldCombFilterState;
	/**
	 * Raised by getVancSetup; while set, each page-1 notification resends dRCP_SetupLine.
	 */
	private boolean updateSetupRCP;
	private boolean betaSetupON;
	/**
	 * Last output type from page-0 bits 24-25, -1 before the first page; compositeOn is true when
	 * the type is 0, which vFormatTypeOut_INFO lists as Composite.
	 */
	private int viFormat = -1;
	private boolean compositeOn;

	/**
	 * Undoes the AutoSaver registration made in the constructor, after the superclass has stopped.
	 */
	protected void stopCommand() {
		super.stopCommand();
		AutoSaver.remove(this);
	}

	/**
	 * Builds every table that the reflection dispatch relies on: each entry names its getter and
	 * setter as methods of this class, so renaming a method without its entry makes getParam or
	 * setParameter fail at run time and only log the error. The bit ranges agree with the direct
	 * reads elsewhere; for example vVTiming covers bits 52..61, the 10-bit field that
	 * getCompEnable_I reads at bit 52.
	 */
	public ImagingService_0054() throws RemoteException {
		super();
		AutoSaver.register(this);
		createServiceAlarmHandler();
		initAlarms();
		// The page maps must exist before the entries below are put into them.
		for (int i = 0; i < MAX_NUM_PAGES; i++) {
			params[i] = new HashMap();
		}
		// GENERAL
		params[0].put("avError", new pItem("avError", "getGenInt", null,
				0, 10, 10, 0, 1, 0));
		params[0].put("avWarning", new pItem("avWarning",
				"getGenInt", null, 0, 11, 11, 0, 1, 0));
		params[0].put("vERROR_422", new pItem("vERROR_422",
				"getGenInt", null, 0, 18, 18, 0, 1, 0)); // error
		params[0].put("avRefMis", new pItem("avRefMis",
				"getGenInt", null, 0, 19, 19, 0, 1, 0)); // mismatch
		params[0].put("vFormatIn", new pItem("vFormatIn", "getIF",
				null, 0, 20, 20, 0, 1, 0));
		params[0].put("avRefPres", new pItem("avRefPres",
				"getGenInt", null, 0, 21, 21, 0, 1, 0));
		params[0].put("dLocalConfig", new pItem("dLocalConfig",
				"getGenInt", null, 0, 22, 22, 0, 1, 0));
		// Entries with a setter carry a last number that doSet receives as its final argument
		// through param.wb; read-only status entries use 0 there.
		params[0].put("vFormatTypeOut", new pItem("vFormatTypeOut",
				"getGenInt", "setGenInt", 0, 24, 25, 0, 3, 23));
		params[0].put("vCompositeFormatOut", new pItem(
				"vCompositeFormatOut", "getGenInt", "setGenInt", 0, 26, 26, 0,
				1, 23));
		params[0].put("vCombFilter", new pItem("vCombFilter",
				"getGenInt", "setGenInt", 0, 28, 28, 0, 1, 23));
		// Freeze mode is stored on the device as 1..3 and shown to clients as 0..2; getFreezeMode
		// and setFreezeMode apply the shift.
		params[0].put("vFrzMode", new pItem("vFrzMode",
				"getFreezeMode", "setFreezeMode", 0, 29, 30, 0, 3, 23));
		params[0].put("vFrzType", new pItem("vFrzType", "getGenInt",
				"setGenInt", 0, 31, 31, 0, 1, 23));
		params[0].put("vColorFramingType", new pItem(
				"vColorFramingType", "getGenInt", "setColorFrm", 0, 32, 33, 0,
				3, 23));
		params[0].put("avTestEnable", new pItem("avTestEnable",
				"getGenInt", "setGenInt", 0, 34, 34, 0, 1, 23));
		params[0].put("vTestMode", new pItem("vTestMode", "getGenInt",
				"setGenInt", 0, 35, 36, 0, 3, 23));
		params[0].put("vCompositeHBlank", new pItem("vCompositeHBlank",
				"getGenInt", "setGenInt", 0, 37, 37, 0, 1, 23));

		params[0].put("vVTiming", new pItem("vVTiming", "getVTiming",
				"setVTiming", 0, 52, 61, 0, 626, 51)); // max 626
		// The 11-bit range 40..50 could hold 2047, but the entry limits it to 1727, and
		// getTimingH_I narrows it further depending on reference and vertical timing.
		params[0].put("vHTiming", new pItem("vHTiming", "getHTiming",
				"setHTiming", 0, 40, 50, 0, 1727, 51));
		params[0].put("vFineTiming", new pItem("vFineTiming",
				"getFinTimPos", "setFinTimPos", 0, 63, 68, 0, 63, 62));
		params[0].put("vSCHTiming", new pItem("vSCHTiming", "getHue",
				"setHue", 0, 69, 77, 0, 511, 78));

		// VIDEO PROC. 1
		params[1].put("vVprocVBlank", new pItem("vVprocVBlank",
				"getVancBlank", "setVancBlank", 1, 19, 23, 0, 24, 18));
		// Bits 24..35 hold one flag per line index 0..11; setVancSetup writes a single bit, 24 +
		// index, of this range.
		params[1].put("vVancSetup", new pItem("vVancSetup",
				"getVancSetup", "setVancSetup", 1, 24, 35, 0, 65535, 18));
		params[1].put("vGain", new pItem("vGain", "getcGain",
				"setcGain", 1, 40, 47, 0, 255, 39));
		params[1].put("vOffset", new pItem("vOffset", "getcOffset",
				"setcOffset", 1, 64, 71, 0, 255, 39));
		// The stored code is offset so that setup position 29 is code 0; see getCompSetup and
		// setCompSetup for the mapping.
		params[1].put("vSetup", new pItem("vSetup", "getCompSetup",
				"setCompSetup", 1, 73, 79, 0, 128, 72));
		// D/AL
		params[2].put("vBetaSetup", new pItem("vBetaSetup", "getGenInt",
				"setGenInt", 2, 21, 21, 0, 1, 18));
		params[2].put("vGainG", new pItem("vGainG", "getGainG",
				"setGainG", 2, 24, 31, 0, 255, 18));
		params[2].put("vGainB", new pItem("vGainB", "getGainB",
				"setGainB", 2, 32, 39, 0, 255, 18));
		params[2].put("vGainR", new pItem("vGainR", "getGainR",
				"setGainR", 2, 40, 47, 0, 255, 18));
		params[2].put("vOffsetG", new pItem("vOffsetG", "getOffsetG",
				"setOffsetG", 2, 48, 55, 0, 255, 18));
		params[2].put("vOffsetB", new pItem("vOffsetB", "getOffsetB",
				"setOffsetB", 2, 56, 63, 0, 255, 18));
		params[2].put("vOffsetR", new pItem("vOffsetR", "getOffsetR",
				"setOffsetR", 2, 64, 71, 0, 255, 18));
		params[2].put("vCC", new pItem("vCC", "getGenInt",
				"setCCapChan", 2, 73, 74, 0, 2, 72));
		params[2].put("ClosedCapBaudSel", new pItem(
				"ClosedCapBaudSel", "getGenInt", "setGenInt", 2, 75, 76, 0, 3,
				72));
		params[2].put("CloseCapParitySel", new pItem(
				"CloseCapParitySel", "getGenInt", "setGenInt", 2, 77, 77, 0, 1,
				72));

		// EDH
		params[3].put("dEDHLatch", new pItem("dEDHLatch",
				"getEdhErrLatch", null, 3, 24, 39, 0, 65535, 0));
		params[3].put("dEDHSens", new pItem("dEDHSens", "getEdhErrSens",
				"setEdhErrSens", 3, 40, 52, 0, 16383, 55));
		// No getter; setGenInt writes 1 for every request type other than SET.
		params[3].put("dEDHReset", new pItem("dEDHReset", null, "setGenInt", 3,
				54, 54, 0, 1, 55));
		// A 21-bit counter over bits 56..76, so its maximum 2097151 is 2^21 - 1; getErrCount
		// reports it as a string.
		params[3].put("dEDHCounter", new pItem("dEDHCounter",
				"getErrCount", null, 3, 56, 76, 0, 2097151, 0));

		// page 0
		infoDynamic.put("vHTiming_INFO", new pItem("vHTiming_INFO",
				"getTimingH_I", null, 0, -1, -1, -1, -1, -1));
		// The -1 bit fields mark that the getter takes no range from the entry; the info is
		// rebuilt from pageBuf or the mirror fields on each call.
		infoDynamic.put("vVTiming_INFO", new pItem("vVTiming_INFO",
				"getTimingV_I", null, 0, -1, -1, -1, -1, -1));
		infoDynamic.put("vCompositeFormatOut_INFO", new pItem(
				"vCompositeFormatOut_INFO", "getCompFormat_I", null, 0, -1, -1,
				-1, -1, -1));
		infoDynamic.put("vCombFilter_INFO", new pItem(
				"vCombFilter_INFO", "getCompEnable_I", null, 0, -1, -1, -1, -1,
				-1));
		infoDynamic.put("vColorFramingType_INFO", new pItem(
				"vColorFramingType_INFO", "getColorFrm_I", null, 0, -1, -1, -1,
				-1, -1));
		// page 1
		infoDynamic.put("vVprocVBlank_INFO", new pItem(
				"vVprocVBlank_INFO", "getVancBlank_I", null, 1, -1, -1, -1, -1,
				-1));
		infoDynamic.put("vVancSetup_INFO", new pItem(
				"vVancSetup_INFO", "getVancSetup_I", null, 1, -1, -1, -1, -1,
				-1));
		infoDynamic.put("vSetup_INFO", new pItem("vSetup_INFO",
				"getCompSetup_I", null, 1, -1, -1, -1, -1, -1));
		// PAGE 2
		infoDynamic.put("vBetaSetup_INFO", new pItem(
				"vBetaSetup_INFO", "getBetaSetup_I", null, 2, -1, -1, -1, -1,
				-1));
		// VIRTUAL
		infoDynamic.put("vLuma_INFO", new pItem("vLuma_INFO",
				"getLuma_I", null, 1, -1, -1, -1, -1, -1));
		infoDynamic.put("vChroma_INFO", new pItem("vChroma_INFO",
				"getChroma_I", null, 1, -1, -1, -1, -1, -1));

		// Virtual entries with page -1 are handled entirely by their getters and setters; vLuma
		// and vChroma below keep a real bit range because getcBright and getChroma read through
		// doGet with it.
		virtualParams.put("dSaveConfig", new pItem("dSaveConfig",
				"getSave_V", "setSave_V", -1, -1, -1, -1, -1, -1));
		virtualParams.put("dLoadFactory", new pItem("dLoadFactory",
				"getLoad_V", "setLoad_V", -1, -1, -1, -1, -1, -1));
		virtualParams.put("dEDHStatus", new pItem("dEDHStatus",
				"getEDH_V", null, -1, -1, -1, -1, -1, -1));
		virtualParams.put("avTestStatus", new pItem("avTestStatus",
				"getTest", null, -1, -1, -1, -1, -1, -1));

		virtualParams.put("avStatusIn", new pItem("avStatusIn",
				"getInput_V", "", -1, -1, -1, -1, -1, -1));
		virtualParams.put("dRCP_LineSelect", new pItem(
				"dRCP_LineSelect", "getLine_V", "setLine_V", -1, -1, -1, -1,
				-1, -1));
		virtualParams.put("dRCP_SetupLine", new pItem(
				"dRCP_SetupLine", "getSetup_V", "setSetup_V", -1, -1, -1, -1,
				-1, -1));

		// Kept out of params[1] although bits 48..55 lie on page 1, so the page walk in
		// notificationFromTheModule does not resend it; the luma branch there decides when to send
		// vLuma, vLuma_INFO and vLumaOFF.
		virtualParams.put("vLuma", new pItem("vLuma", "getcBright",
				"setcBright", 1, 48, 55, 0, 255, 39));
		virtualParams.put("vLumaOFF", new pItem("vLumaOFF",
				"getLumaOFF", "setLumaOFF", 1, -1, -1, -1, -1, -1));
		// Same arrangement as vLuma for the chroma code at bits 56..63, handled by the chroma
		// branch of the page-1 notification.
		virtualParams.put("vChroma", new pItem("vChroma", "getChroma",
				"setChroma", 1, 56, 63, 0, 255, 39));
		virtualParams.put("vChromaOFF", new pItem("vChromaOFF",
				"getChromaOFF", "setChromaOFF", 1, -1, -1, -1, -1, -1));
		virtualParams.put("vBurstOFF", new pItem("vBurstOFF",
				"getBurstOFF", "setBurstOFF", 1, -1, -1, -1, -1, -1));
		virtualParams.put("vTest", new pItem("vTest", "getTest_V",
				"setTest_V", 0, -1, -1, -1, -1, -1));

		// Resent from the page-0 branch of notificationFromTheModule when the output type enters
		// or leaves composite.
		infoDynamic.put("vGainG_INFO", new pItem("vGainG_INFO",
				"getGainIG", null, -1, -1, -1, -1, -1, -1));
		infoDynamic.put("vGainB_INFO", new pItem("vGainB_INFO",
				"getGainIB", null, -1, -1, -1, -1, -1, -1));
		infoDynamic.put("vGainR_INFO", new pItem("vGainR_INFO",
				"getGainIR", null, -1, -1, -1, -1, -1, -1));
		infoDynamic.put("vOffsetG_INFO", new pItem("vOffsetG_INFO",
				"getOffsetIG", null, -1, -1, -1, -1, -1, -1));
		infoDynamic.put("vOffsetB_INFO", new pItem("vOffsetB_INFO",
				"getOffsetIB", null, -1, -1, -1, -1, -1, -1));
		infoDynamic.put("vOffsetR_INFO", new pItem("vOffsetR_INFO",
				"getOffsetIR", null, -1, -1, -1, -1, -1, -1));
		infoDynamic.put("vGain_INFO", new pItem("vGain_INFO",
				"getGainI", null, -1, -1, -1, -1, -1, -1));
		infoDynamic.put("vOffset_INFO", new pItem("vOffset_INFO",
				"getOffsetI", null, -1, -1, -1, -1, -1, -1));

		// Static descriptions are sent unchanged by getServiceDataObject; the order of their
		// status and choice entries defines the integers the getters return, for example
		// avStatusIn_INFO's six entries are indexed by getInput_V.
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "General Error";
		MTStatus status[] = new MTStatus[2];
		status[0] = new MTStatus("OK", "OK", 1);
		status[1] = new MTStatus("Error", "ERR", 3);
		stInfo.status = status;
		infoStatic.put("avError_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "General Warning";
		status = new MTStatus[2];
		status[0] = new MTStatus("OK", "OK", 1);
		status[1] = new MTStatus("Warning", "WARN", 2);
		stInfo.status = status;
		infoStatic.put("avWarning_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Error";
		status = new MTStatus[2];
		status[0] = new MTStatus("No Error", "OK", 1);
		status[1] = new MTStatus("Error 422", "ERR", 3);
		stInfo.status = status;
		infoStatic.put("vERROR_422_INFO", new MTParameter(stInfo, 23,
				true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Ref/Input Mismatch";
		status = new MTStatus[2];
		status[0] = new MTStatus("Valid", "OK", 1);
		status[1] = new MTStatus("Mismatch", "MISM", 3);
		stInfo.status = status;
		infoStatic.put("avRefMis_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Format";
		status = new MTStatus[2];
		status[0] = new MTStatus("525", "525", 1);
		status[1] = new MTStatus("625", "625", 1);
		stInfo.status = status;
		infoStatic.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Reference";
		status = new MTStatus[2];
		status[0] = new MTStatus("Absent", "ABST", 0);
		status[1] = new MTStatus("Present", "PRST", 1);
		stInfo.status = status;
		infoStatic.put("avRefPres_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Local Config";
		status = new MTStatus[2];
		status[0] = new MTStatus("Normal mode", "OFF", 1);
		status[1] = new MTStatus("Local config in progress", "ON", 3);
		stInfo.status = status;
		infoStatic.put("dLocalConfig_INFO", new MTParameter(stInfo, 23,
				true, 1));

		// The choice index is the 2-bit output type: getBetaSetup_I tests for 3, and the
		// notification path treats 0 as composite.
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Video Output";
		MTChoice choice[] = new MTChoice[4];
		choice[0] = new MTChoice("Composite", "COMP", true);
		choice[1] = new MTChoice("GBR", "GBR", true);
		choice[2] = new MTChoice("SMPTE/EBU", "SMPT", true);
		choice[3] = new MTChoice("Betacam", "BETA", true);
		chInfo.choices = choice;
		infoStatic
				.put("vFormatTypeOut_INFO", new MTParameter(chInfo, 22, true, 2));

		// Index 0..2 here corresponds to device code 1..3.
		chInfo = new MTChoiceInfo();
		chInfo.name = "Input Freeze Mode";
		choice = new MTChoice[3];
		choice[0] = new MTChoice("No Freeze", "OFF", true);
		choice[1] = new MTChoice("On Signal Loss", "LOSS", true);
		choice[2] = new MTChoice("On Error", "ERR", true);
		chInfo.choices = choice;
		infoStatic.put("vFrzMode_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Freeze Type";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("Last Field", "FLD", true);
		choice[1] = new MTChoice("Black", "BLCK", true);
		chInfo.choices = choice;
		infoStatic.put("vFrzType_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Test Enabled";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("OFF", "OFF", true);
		choice[1] = new MTChoice("ON", "ON", true);
		chInfo.choices = choice;
		infoStatic.put("avTestEnable_INFO", new MTParameter(chInfo, 22,
				true, 2));

		// Indexes 0..3 are the 2-bit mode at bit 35; the five-entry avTestStatus_INFO and
		// vTest_INFO put an extra entry first, so their getters report mode + 1 when test is
		// enabled.
		chInfo = new MTChoiceInfo();
		chInfo.name = "Test Mode";
		choice = new MTChoice[4];
		choice[0] = new MTChoice("Black", "", true);
		choice[1] = new MTChoice("Modulated Ramp", "", true);
		choice[2] = new MTChoice("75% Bars", "", true);
		choice[3] = new MTChoice("100% Bars", "", true);
		chInfo.choices = choice;
		infoStatic.put("vTestMode_INFO", new MTParameter(chInfo, 22, true,
				2));

		stInfo = new MTStatusInfo();
		stInfo.name = "Operational Mode";
		status = new MTStatus[5];
		status[0] = new MTStatus("Process", "", 1);
		status[1] = new MTStatus("Black", "", 2);
		status[2] = new MTStatus("Modulated Ramp", "", 2);
		status[3] = new MTStatus("75% Bars", "", 2);
		status[4] = new MTStatus("100% Bars", "", 2);
		stInfo.status = status;
		infoStatic.put("avTestStatus_INFO", new MTParameter(stInfo, 23,
				true, 1));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Horizontal Blanking";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("Narrow", "NARR", true);
		choice[1] = new MTChoice("Wide", "WIDE", true);
		chInfo.choices = choice;
		infoStatic.put("vCompositeHBlank_INFO", new MTParameter(chInfo,
				22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "LOAD";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("Load Factory", "NO", true);
		choice[1] = new MTChoice("Loading...", "YES", true);
		chInfo.choices = choice;
		infoStatic.put("dLoadFactory_INFO", new MTParameter(chInfo, 22,
				true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "SAVE";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("Save", "NO", true);
		choice[1] = new MTChoice("Saving", "YES", true);
		chInfo.choices = choice;
		infoStatic.put("dSaveConfig_INFO", new MTParameter(chInfo, 22,
				true, 2));

		// 0.58 × 63 = 36.54 and 0.58 × 32 = 18.56, so this slider spans the 0..63 code of
		// vFineTiming with its nominal at code 32.
		MTSliderInfo slInfo = new MTSliderInfo("Horizontal Fine", 0, 36.54,
				0.58, 5, 18.56, "ns");
		infoStatic
				.put("vFineTiming_INFO", new MTParameter(slInfo, 21, true, 2));

		// -180 + 511 × 0.7031311154598826 ≈ 179.3, so the 0..511 code of vSCHTiming spans exactly
		// this degree range.
		slInfo = new MTSliderInfo("SCH", -180, 179.3, 0.7031311154598826,
				10, 0, "Degree");
		infoStatic.put("vSCHTiming_INFO", new MTParameter(slInfo, 21, true,
				2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "CC Channel";
		choice = new MTChoice[3];
		choice[0] = new MTChoice("OFF", "OFF", true);
		choice[1] = new MTChoice("Channel 1", "CHN1", true);
		choice[2] = new MTChoice("Channel 2", "CHN2", true);
		chInfo.choices = choice;
		infoStatic.put("vCC_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "CC Baud Rate";
		choice = new MTChoice[4];
		choice[0] = new MTChoice("1200 baud", "1.2K", true);
		choice[1] = new MTChoice("2400 baud", "2.4K", true);
		choice[2] = new MTChoice("4800 baud", "4.8K", true);
		choice[3] = new MTChoice("9600 baud", "9.6K", true);
		chInfo.choices = choice;
		infoStatic.put("ClosedCapBaudSel_INFO", new MTParameter(chInfo, 22,
				true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "CC Parity";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("E71", "E71", true);
		choice[1] = new MTChoice("N81", "N81", true);
		chInfo.choices = choice;
		infoStatic.put("CloseCapParitySel_INFO", new MTParameter(chInfo, 22,
				true, 2));

		MTParamInfo stringInfo = new MTParamInfo("Reset Counter");
		infoStatic.put("dEDHReset_INFO", new MTParameter(stringInfo, 24,
				true, 1));

		stringInfo = new MTParamInfo("Error Count");
		infoStatic.put("dEDHCounter_INFO", new MTParameter(stringInfo, 24,
				true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "EDH";
		status = new MTStatus[3];
		status[0] = new MTStatus("No Error", "", 1);
		status[1] = new MTStatus("EDH Error ", "", 3);
		status[2] = new MTStatus("UES Error ", "", 2);
		stInfo.status = status;
		infoStatic.put("dEDHStatus_INFO", new MTParameter(stInfo, 23, true, 1));

		// Entries 0..2 apply to 525 input and 3..5 to 625, as computed by getInput_V.
		stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		status = new MTStatus[6];
		status[0] = new MTStatus("OK", "", 1);
		status[1] = new MTStatus("Ref/Input Mismatch", "", 3);
		status[2] = new MTStatus("Error", "", 3);
		status[3] = new MTStatus("OK", "", 1);
		status[4] = new MTStatus("Ref/Input Mismatch", "", 3);
		status[5] = new MTStatus("Error", "", 3);
		stInfo.status = status;
		infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

		// Twelve lines, 10..21; the selected index is actualLine.
		chInfo = new MTChoiceInfo();
		chInfo.name = "Setup By Line";
		choice = new MTChoice[12];
		choice[0] = new MTChoice("10", "10", true);
		choice[1] = new MTChoice("11", "11", true);
		choice[2] = new MTChoice("12", "12", true);
		choice[3] = new MTChoice("13", "13", true);
		choice[4] = new MTChoice("14", "14", true);
		choice[5] = new MTChoice("15", "15", true);
		choice[6] = new MTChoice("16", "16", true);
		choice[7] = new MTChoice("17", "17", true);
		choice[8] = new MTChoice("18", "18", true);
		choice[9] = new MTChoice("19", "19", true);
		choice[10] = new MTChoice("20", "20", true);
		choice[11] = new MTChoice("21", "21", true);
		chInfo.choices = choice;
		infoStatic.put("dRCP_LineSelect_INFO", new MTParameter(chInfo, 22,
				true, 2));

		// Index 2, N/A, is what getSetup_V returns for lines before the first active line.
		chInfo = new MTChoiceInfo();
		chInfo.name = "Setup By Line";
		choice = new MTChoice[3];
		choice[0] = new MTChoice("NO", "", true);
		choice[1] = new MTChoice("YES", "", true);
		choice[2] = new MTChoice("N/A", "", true);
		chInfo.choices = choice;
		infoStatic.put("dRCP_SetupLine_INFO", new MTParameter(chInfo, 22,
				true, 2));

		// Index 1 means off, matching the 0/1 reported by getLumaOFF and the SET values accepted
		// by setLumaOFF; the chroma and burst lists below follow the same order.
		chInfo = new MTChoiceInfo();
		chInfo.name = "Luma OFF";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("ON", "", true);
		choice[1] = new MTChoice("OFF", "", true);
		chInfo.choices = choice;
		infoStatic.put("vLumaOFF_INFO", new MTParameter(chInfo, 22, true,
				2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Chroma OFF";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("ON", "", true);
		choice[1] = new MTChoice("OFF", "", true);
		chInfo.choices = choice;
		infoStatic.put("vChromaOFF_INFO", new MTParameter(chInfo, 22, true,
				2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Burst OFF";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("ON", "", true);
		choice[1] = new MTChoice("OFF", "", true);
		chInfo.choices = choice;
		infoStatic.put("vBurstOFF_INFO", new MTParameter(chInfo, 22, true,
				2));

		// Index 0 is off, otherwise mode + 1, as computed by getTest_V.
		chInfo = new MTChoiceInfo();
		chInfo.name = "Test";
		choice = new MTChoice[5];
		choice[0] = new MTChoice("OFF", "OFF", true);
		choice[1] = new MTChoice("Black", "BLCK", true);
		choice[2] = new MTChoice("Modulated Ramp", "MRMP", true);
		choice[3] = new MTChoice("Bars 75%", "75%", true);
		choice[4] = new MTChoice("Bars 100%", "100%", true);
		chInfo.choices = choice;
		infoStatic.put("vTest_INFO", new MTParameter(chInfo, 22, true, 2));

	}

	/**
	 * Combines the enable bit at 34 with the 2-bit mode at 35 into the vTest_INFO index, e.g.
	 * enabled with mode 2 gives 3 (Bars 75%), and records testOff for setTest_V.
	 */
	private Object getTest_V(Object item) {
		int v = 0;
		int test = DataParser.getValueFromBitStream(pageBuf[0], 34, 1);
		if (test == 0) {
			v = 0;
			testOff = true;
		} else {
			v = DataParser.getValueFromBitStream(pageBuf[0], 35, 2) + 1;
			testOff = false;
		}
		testVal = v;
		return new MTParameter(new Integer(testVal), 1, true, 2);
	}

	/**
	 * inc and dec step from the index implied by the cached page; results outside 0..4 write
	 * nothing.
	 */
	private void setTest_V(String type, Object val, Object item) {
		int tmp;
		if (type.compareTo("SET") == 0) {
			tmp = ((Integer) val).intValue();
		} else {
			int v = DataParser.getValueFromBitStream(pageBuf[0], 34, 1) == 0 ? 0
					: DataParser.getValueFromBitStream(pageBuf[0], 35, 2) + 1;
			if (type.equalsIgnoreCase("inc")) {
				tmp = v + 1;
			} else { // dec
				tmp = v - 1;
			}
		}
		if (tmp < 0 || tmp > 4) {
			return;
		}
		// Choosing off clears only the enable bit and leaves the stored mode as it was.
		if (tmp == 0) {
			doSet("vTest", "SET", 0, 0, 1, 0, 34, 34,
					new int[] { 23 });
			return;
		}
		// When test was off, one 3-bit write at 34..36 sets the enable and the mode together as
		// ((tmp - 1) << 1) | 1, so choice 3 writes 5; when it was on, only the two mode bits
		// change.
		if (testOff) {
			doSet("vTest", "SET", 0, 0, 7, tmp - 1 << 1
					| 1, 34, 36, new int[] { 23 });
		} else {
			doSet("vTest", "SET", 0, 0, 3, tmp - 1, 35, 36,
					new int[] { 23 });
		}

	}

	/**
	 * Error takes priority over mismatch, and 625 input adds 3; e.g. 625 input with a mismatch and
	 * no error gives 4. It reads the mirror fields updated by the page-0 notification, not
	 * pageBuf.
	 */
	private Object getInput_V(Object item) {
		int v = 0;
		if (inputFormat == 0) {
			if (inErr == 1) {
				v = 2;
			} else if (refMis == 1) {
				v = 1;
			} else {
				v = 0;
			}
		} else {
			if (inErr == 1) {
				v = 5;
			} else if (refMis == 1) {
				v = 4;
			} else {
				v = 3;
			}
		}
		return new MTParameter(new Integer(v), 1, true, 2);
	}

	/**
	 * The count is wrapped as a string with parameter type 4, as declared for dEDHCounter_INFO; a
	 * failed read is logged and returns null, which every caller skips.
	 */
	private Object getErrCount(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		try {
			int x = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);
			ret = new MTParameter(String.valueOf(x), 4, true, 2);
		} catch (ParameterException ex) {
			log.error("getErrCount", ex);
		}

		return ret;
	}

	/**
	 * Maps the 16 raw bits to client indexes in a fixed permutation: raw bits 0..4 to 0..4, bits
	 * 5..9 (32..512) to 10..14, bits 10..14 (1024..16384) to 5..9 and bit 15 to 15. Example: raw
	 * 0x0420 sets indexes 5 and 10.
	 */
	private Object getEdhErrLatch(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		try {
			int tmp = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);
			boolean bits[] = new boolean[16];
			bits[2] = (tmp & 4) != 0;
			bits[3] = (tmp & 8) != 0;
			bits[4] = (tmp & 16) != 0;
			bits[5] = (tmp & 1024) != 0;
			bits[6] = (tmp & 2048) != 0;
			bits[7] = (tmp & 4096) != 0;
			bits[8] = (tmp & 8192) != 0;
			bits[9] = (tmp & 16384) != 0;
			bits[0] = (tmp & 1) != 0;
			bits[1] = (tmp & 2) != 0;
			bits[10] = (tmp & 32) != 0;
			bits[11] = (tmp & 64) != 0;
			bits[12] = (tmp & 128) != 0;
			bits[13] = (tmp & 256) != 0;
			bits[14] = (tmp & 512) != 0;
			bits[15] = (tmp & 32768) != 0;

			// The full decoded set, index 15 included, is stored in edhLatch for getEDH_V before
			// the client copy is masked.
			for (int i = 0; i < edhLatch.length; i++) {
				edhLatch[i] = bits[i];
			}
			// bit 15 is kept in edhLatch but not shown to the clients
			bits[15] = false;
			MTEdhError edhErr = new MTEdhError(bits);
			ret = new MTParameter(edhErr, 9, true, 2);
		} catch (ParameterException ex) {
			log.error("getEdhErrLatch", ex);
		}
		return ret;
	}

	/**
	 * Uses a layout different from the latch: raw bits 0..4 to 0..4, bits 5..8 (32..256) to
	 * 10..13, bits 9..12 (512..4096) to 5..8, with indexes 9 and 14 always false; setEdhErrSens
	 * performs the exact inverse.
	 */
	private Object getEdhErrSens(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		try {
			int tmp = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);
			boolean bits[] = new boolean[15];
			bits[0] = (tmp & 1) != 0;
			bits[1] = (tmp & 2) != 0;
			bits[2] = (tmp & 4) != 0;
			bits[3] = (tmp & 8) != 0;
			bits[4] = (tmp & 16) != 0;

			bits[10] = (tmp & 32) != 0;
			bits[11] = (tmp & 64) != 0;
			bits[12] = (tmp & 128) != 0;
			bits[13] = (tmp & 256) != 0;

			bits[5] = (tmp & 512) != 0;
			bits[6] = (tmp & 1024) != 0;
			bits[7] = (tmp & 2048) != 0;
			bits[8] = (tmp & 4096) != 0;

			bits[9] = false;
			bits[14] = false;

			for (int i = 0; i < edhSens.length; i++) {
				edhSens[i] = bits[i];
			}
			MTEdhError edhErr = new MTEdhError(bits);

			ret = new MTParameter(edhErr, 9, true, 2);

		} catch (ParameterException ex) {
			log.error("getEdhErrSens", ex);
		}
		return ret;
	}

	/**
	 * Rebuilds the raw mask from the client flags; flags 9 and 14 have no raw bit and are dropped.
	 * Example: flags 5 and 10 set give 512 | 32 = 544. The request type is passed to doSet
	 * unchanged.
	 */
	private void setEdhErrSens(String type, Object val, Object item) {
		MTEdhError edhErrVal = (MTEdhError) val;
		pItem param = (pItem) item;
		int tmp = 0;
		if (edhErrVal.edh[0])
			tmp |= 1;
		if (edhErrVal.edh[1])
			tmp |= 2;
		if (edhErrVal.edh[2])
			tmp |= 4;
		if (edhErrVal.edh[3])
			tmp |= 8;
		if (edhErrVal.edh[4])
			tmp |= 16;

		if (edhErrVal.edh[5])
			tmp |= 512;
		if (edhErrVal.edh[6])
			tmp |= 1024;
		if (edhErrVal.edh[7])
			tmp |= 2048;
		if (edhErrVal.edh[8])
			tmp |= 4096;

		if (edhErrVal.edh[10])
			tmp |= 32;
		if (edhErrVal.edh[11])
			tmp |= 64;
		if (edhErrVal.edh[12])
			tmp |= 128;
		if (edhErrVal.edh[13])
			tmp |= 256;

		doSet(param.key, type, param.page, param.min, param.max, tmp,
				param.lsb, param.msb, param.wb);
	}

	/**
	 * Returns the EDH status: 0 is no error, 1 is EDH error, 2 is UES error, in the order of
	 * dEDHStatus_INFO. It returns null when the status equals the last value sent and no full
	 * update is running. A full update leaves lastSendEdh untouched, so the notification path
	 * still sees the change. lastSendEdh starts at -1, so the first call always reports.
	 */
	private Object getEDH_V(Object item) {
		boolean edhError = false;
		boolean uesError = false;
		int toSend = 0;

		// Latch indexes 4, 9 and 14 count as UES; when any of them is set the EDH scan is skipped,
		// so the result is 2 whatever else is set. Only when none of them is set can another
		// index, 15 included, give 1.
		if (edhLatch[4] || edhLatch[14] || edhLatch[9]) {
			uesError = true;
		} else {
			for (int i = 0; i < edhLatch.length; i++) {
				if (edhLatch[i]) {
					edhError = true;
					break;
				}
			}
		}
		if (edhError) {
			toSend = 1;
		} else if (uesError) {
			toSend = 2;
		} else {
			toSend = 0;
		}
		// only report a change, unless a full update is running
		if (allDataInProgress) {
			return new MTParameter(new Integer(toSend), 1, true, 2);
		}
		// lastSendEdh is updated here, so the caller has to send any non-null result, or the
		// change is lost for later calls.
		if (toSend != lastSendEdh) {
			lastSendEdh = toSend;
		} else {
			return null;
		}
		return new MTParameter(new Integer(lastSendEdh), 1, true, 2);
	}

	/**
	 * Accepts channels 0 to 2. inc and dec step from the channel currently in page 2.
	 */
	private void setCCapChan(String type, Object val, Object item) {
		int tmp = 1;
		pItem param = (pItem) item;
		int cCh;

		cCh = DataParser.getValueFromBitStream(pageBuf[2], 73, 2); // current Channel

		if (type.compareTo("SET") == 0) {
			tmp = ((Integer) val).intValue();
		} else {
			if (type.equalsIgnoreCase("inc")) {
				tmp = cCh + 1;
			} else { // dec
				tmp = cCh - 1;
			}
		}
		// Out-of-range results, such as inc from channel 2, write nothing.
		if (tmp < 0 || tmp > 2) {
			return;
		}
		// The write is always a SET of the computed channel, so doSet never receives inc or dec
		// for this key.
		doSet(param.key, "SET", param.page, param.min, param.max, tmp,
				param.lsb, param.msb, param.wb);
	}

	/**
	 * Active only for 525 input (bit 20 is 0) with output type 3 in bits 24-25; returns null when
	 * that state equals betaSetupON, unless a full update is running. Example: changing output
	 * from type 1 to type 3 on 525 input returns an active choice.
	 */
	private Object getBetaSetup_I(Object item) {
		boolean state;
		int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
		int vi = DataParser.getValueFromBitStream(pageBuf[0], 24, 2);

		state = (inFr == 0) && (vi == 3);
		if (!allDataInProgress && state == betaSetupON) {
			return null;
		}
		betaSetupON = state;
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "525 Beta Setup";
		MTChoice choice[] = new MTChoice[2];
		choice[0] = new MTChoice("0 IRE", "0IRE", true);
		choice[1] = new MTChoice("7.5 IRE", "7.5", inFr == 0);
		chInfo.choices = choice;
		chInfo.isActive = state;
		return new MTParameter(chInfo, 22, state, 2);
	}

	/**
	 * The comb filter control is active for 525 input with composite format 0 when a reference is
	 * present, vertical timing exceeds 1, or horizontal timing is at least 599; e.g. no reference,
	 * V 0 and H 700 is active, H 500 is not. The notification path recomputes it when V crosses 1
	 * or H crosses 599.
	 */
	private Object getCompEnable_I(Object item) {
		int inFr;
		boolean state;
		int compFr, timV, timH, ref;

		inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
		compFr = DataParser.getValueFromBitStream(pageBuf[0], 26, 1);
		timV = DataParser.getValueFromBitStream(pageBuf[0], 52, 10);
		timH = DataParser.getValueFromBitStream(pageBuf[0], 40, 11);
		ref = DataParser.getValueFromBitStream(pageBuf[0], 21, 1);
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Comb Filter Enabled";
		MTChoice choice[] = new MTChoice[2];
		choice[0] = new MTChoice("OFF", "OFF", true);
		choice[1] = new MTChoice("ON", "ON", true);
		chInfo.choices = choice;
		state = (inFr == 0) && (compFr == 0) &&
				((ref != 0) || (timV > 1) ||
				(timH >= 599));

		if (!allDataInProgress && state == oldCombFilterState) {
			return null;
		}
		chInfo.isActive = state;
		oldCombFilterState = state;
		return new MTParameter(chInfo, 22, state, 2);
	}

	/**
	 * Tracks which slider variant clients hold in comSetupType (1 IRE, 2 mV, -1 none) and returns
	 * null when nothing would change. For 625 input the slider is sent inactive once and then
	 * suppressed; for 525 input the variant follows composite format bit 26.
	 */
	private Object getCompSetup_I(Object item) {
		int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
		int compFr = DataParser.getValueFromBitStream(pageBuf[0], 26, 1);

		if (!allDataInProgress && inFr == 1 && comSetupType == -1) {
			return null;
		}
		if (inFr == 1 && comSetupType == -1) {
			slInfoSetup.isActive = false;
			return new MTParameter(slInfoSetup, 21, false, 2);
		}
		if (inFr == 1 && comSetupType != -1) {
			comSetupType = -1;
			slInfoSetup.isActive = false;
			return new MTParameter(slInfoSetup, 21, false, 2);
		}
		if (inFr == 0) {
			if ((compFr == 0 && allDataInProgress)
					|| (compFr == 0 && comSetupType != 1)) {
				// 0.3448... is 20/58 and 2.448... below is 142/58: each range is split into the 58
				// steps that setCompSetup allows for setup_val.
				slInfoSetup.min = -10;
				slInfoSetup.max = 10;
				slInfoSetup.step = 0.3448275862068966;
				slInfoSetup.nominal = 7.5;
				slInfoSetup.unit = "IRE";
				comSetupType = 1;
			} else if ((compFr == 1 && allDataInProgress)
					|| (compFr == 1 && comSetupType != 2)) {
				slInfoSetup.min = -71;
				slInfoSetup.max = 71;
				slInfoSetup.step = 2.4482758620689653;
				slInfoSetup.nominal = 0;
				slInfoSetup.unit = "mV";
				comSetupType = 2;
			} else {
				return null;
			}
		}
		return new MTParameter(slInfoSetup, 21, true, 2);
	}

	/**
	 * Maps the device code to a 0..58 position with 29 at code 0: codes 99 and up lose 99, codes
	 * up to 29 gain 29, codes 30..98 pass through. Example: 109 gives 10 and 6 gives 35;
	 * setCompSetup reverses this. The first read seeds setup_val.
	 */
	private Object getCompSetup(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		int itmp = 0;
		try {
			itmp = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);
			if (itmp >= 99) {
				itmp -= 99;
			} else if (itmp <= 29) {
				itmp += 29;

			}
			if (setup_val == 100000)
				setup_val = itmp;
			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			log.error("getCompSetup", ex);
		}
		return ret;
	}

	/**
	 * Ignored for 625 input. inc and dec steps are capped at 5 and clamp setup_val to 0..58; the
	 * position is then turned back into a device code, so 35 writes 6 and 10 writes 109.
	 */
	private void setCompSetup(String type, Object val, Object item) {
		pItem param = (pItem) item;
		int tmp = 1;
		int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);

		if (inFr == 1) {
			return;
		}

		if (type.compareTo("SET") == 0) {
			setup_val = ((Integer) val).intValue();
		} else {
			tmp = ((Integer) val).intValue();

			if (tmp > 5) {
				tmp = 5;
			}
			if (type.equalsIgnoreCase("inc")) {
				if (setup_val + tmp > 58) {
					setup_val = 58;
				} else {
					setup_val += tmp;
				}
			} else { // dec
				if (setup_val - tmp < 0)
					setup_val = 0;
				else {
					setup_val -= tmp;
				}
			}
		}
		if (setup_val >= 29) {
			tmp = setup_val - 29;
		} else {
			tmp = 99 + setup_val;
		}
		doSet(param.key, "SET", param.page, param.min, param.max, tmp,
				param.lsb, param.msb, param.wb);
	}

	private Object getVancBlank_I(Object item) {
		int min = 0;
		int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);

		if (inFr == 0)
			min = 10;
		else
			min = 7; // work in 625

		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "First Active Line";
		MTChoice choice[] = new MTChoice[(inFr == 0) ? 13 : 18];
		for (int i = 0; i < choice.length; i++)
			choice[i] = new MTChoice(String.valueOf(i + min), String
					.valueOf(i + min), true);
		chInfo.choices = choice;
		return new MTParameter(chInfo, 22, true, 2);
	}

	private Object getVancSetup_I(Object item) {
		int fal;
		MTChoiceInfo chInfo = new MTChoiceInfo();
		// mutex is false here; the value sent for vVancSetup is the whole per-line table rather
		// than a single index.
		chInfo.mutex = false;
		chInfo.name = "Vertical Blanking Setup";
		MTChoice choice[] = new MTChoice[12];
		boolean active;
		int i;

		fal = DataParser.getValueFromBitStream(pageBuf[1], 19, 5);
		int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
		active = (inFr == 0) ? true : false;
		if (inFr == 0) { // 525 line
			if (fal < 10 || fal > 22)
				return null;
			for (i = 0; i < (fal - 10); i++)
				choice[i] = new MTChoice(new StringBuffer().append("Line ").append(
						10 + i).toString(), new StringBuffer().append("L ").append(
						10 + i).toString(), false);
			for (i = (fal - 10); i < 12; i++)
				choice[i] = new MTChoice(new StringBuffer().append("Line ").append(
						10 + i).toString(), new StringBuffer().append("L ").append(
						10 + i).toString(), true);
		} else {
			for (i = 0; i < 12; i++)
				choice[i] = new MTChoice("Inactive ", "N/A", false);
		}
		chInfo.choices = choice;
		return new MTParameter(chInfo, 22, active, 2);
	}

	/**
	 * Decodes bit i of the page-1 field at 24 into tableVancSetup[i] for i 0..11 and hands that
	 * field array itself to MTParameter; a change of the bit for actualLine raises updateSetupRCP.
	 */
	private Object getVancSetup(Object item) {
		int v = DataParser.getValueFromBitStream(pageBuf[1], 24, 15);
		int mult = 1;
		int x;
		for (int i = 0; i < tableVancSetup.length; i++) {
			x = (v & mult) == 0 ? 0 : 1;
			if ((actualLine == i) && (tableVancSetup[i] != x))
				updateSetupRCP = true;
			tableVancSetup[i] = x;
			mult *= 2;

		}

		return new MTParameter(tableVancSetup, 11, true, 2);
	}

	/**
	 * Accepts only SET with an int pair {line index, 0 or 1}; invalid pairs and values that match
	 * the cached flag write nothing. The write covers one bit, 24 + index, with range 0..1.
	 */
	private void setVancSetup(String type, Object val, Object item) {
		int index = 0;
		int temp = 0;
		pItem param = (pItem) item;
		if (type.compareTo("SET") == 0) {
			int[] pair = (int[]) val;
			index = pair[0];
			temp = pair[1];

			if (index < 0 || index >= tableVancSetup.length
					|| !(temp == 0 || temp == 1))
				return;
			if (tableVancSetup[index] != temp)
				doSet(param.key, type, param.page, 0, 1, temp, 24 + index,
						24 + index, param.wb);

		}
	}

	/**
	 * Reports the first active line as an index from the format's first line: 525 code 14 gives 4,
	 * 625 code 7 gives 0.
	 */
	private Object getVancBlank(Object item) {
		int v = DataParser.getValueFromBitStream(pageBuf[1], 19, 5);
		int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
		return new MTParameter(new Integer((inFr == 0) ? v - 10 : v - 7), 1,
				true, 2);
	}

	/**
	 * SET takes that index and adds 10 or 7 back; inc and dec move the raw code by one and stop at
	 * the ends, 10..22 for 525 and 7..24 for 625. Out-of-range SET values write nothing.
	 */
	private void setVancBlank(String type, Object val, Object item) {
		int tmp = 1;
		pItem param = (pItem) item;
		int add = 0;
		int inF = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
		int v = DataParser.getValueFromBitStream(pageBuf[1], 19, 5);
		if (inF == 0) {
			add = 10; // 525
		} else {
			add = 7; // 625
		}

		if (type.compareTo("SET") == 0) {

			tmp = ((Integer) val).intValue() + add;
			if ((inF == 0 && (tmp > 22 || tmp < 10))
					|| (inF == 1 && (tmp > 24 || tmp < 7)))
				return;
			v = tmp;
		} else if (type.equalsIgnoreCase("inc")) {
			if ((inF == 0 && v == 22) || (inF == 1 && v == 24))
				return;
			v++;
		} else if (type.equalsIgnoreCase("dec")) {
			if ((inF == 0 && v == 10) || (inF == 1 && v == 7))
				return;
			v--;
		}
		doSet(param.key, "SET", param.page, param.min, param.max, v,
				param.lsb, param.msb, param.wb);
	}

	private Object getSave_V(Object item) {
		Integer val;
		if (isSaved) {
			val = new Integer(1);
		} else {
			val = new Integer(0);
		}
		return new MTParameter(val, 1, true, 2);
	}

	/**
	 * Order matters: isSaved is raised and pushed to clients first so they show the save running,
	 * then bit 39 of page 0 is written, the flag cleared, and waitAndSendNo pushes the idle state
	 * about a second later. Clearing setDone means a further save needs another setting first; dec
	 * is ignored.
	 */
	private void setSave_V(String type, Object val, Object item) {
		if (!setDone)
			return;

		pItem param = (pItem) item;
		int tmp = 0;

		if (type.equalsIgnoreCase("SET")) {
			tmp = 1;
		} else if (type.equalsIgnoreCase("inc")) {
			tmp = 1;
		} else if (type.equalsIgnoreCase("dec")) {
			return;
		}
		isSaved = true;
		ServiceStateTable.put("dSaveConfig", getSave_V(null));
		notifyProxyListeners();
		setDone = false;
		doSet(param.key, type, 0, 0, 1, tmp, 39, 39, new int[] { 23 });
		isSaved = false;
		// wait a while, then report the save as finished
		waitAndSendNo(0);
	}

	private Object getLoad_V(Object item) {
		Integer val;
		if (isLoaded) {
			val = new Integer(1);
		} else {
			val = new Integer(0);
		}
		return new MTParameter(val, 1, true, 2);
	}

	/**
	 * Same sequence as setSave_V on bit 38, without the setDone gate; the calling thread blocks
	 * for about a second inside waitAndSendNo.
	 */
	private void setLoad_V(String type, Object val, Object item) {
		pItem param = (pItem) item;
		int tmp = 0;

		if (type.equalsIgnoreCase("SET")) {
			tmp = 1;
		} else if (type.equalsIgnoreCase("inc")) {
			tmp = 1;
		} else if (type.equalsIgnoreCase("dec")) {
			return;
		}
		isLoaded = true;
		ServiceStateTable.put("dLoadFactory", getLoad_V(null));
		notifyProxyListeners();
		doSet(param.key, type, 0, 0, 1, tmp, 38, 38, new int[] { 23 });
		isLoaded = false;
		// wait a while, then report the load as finished
		waitAndSendNo(1);
	}

	/**
	 * Blocks the caller for up to 1000 ms on sync, then replaces the save (type 0) or load (type
	 * 1) state with the flag as it now stands and notifies. Any exception ends the method silently
	 * and skips that notification.
	 */
	private void waitAndSendNo(int type) {
		try {
			synchronized (sync) {
				sync.wait(1000);
			}
			if (type == 1) {
				if (ServiceStateTable.get("dLoadFactory") != null)
					ServiceStateTable.remove("dLoadFactory");
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			} else if (type == 0) {
				if (ServiceStateTable.get("dSaveConfig") != null)
					ServiceStateTable.remove("dSaveConfig");
				ServiceStateTable.put("dSaveConfig", getSave_V(null));
			}
			notifyProxyListeners();
		} catch (Exception e) {
		}
	}

	/**
	 * Four color-framing choices when the output is PAL-type (625 input, or 525 with composite
	 * format 1), two otherwise; setColorFrm applies the same test.
	 */
	private Object getColorFrm_I(Object item) {
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Color Framing Control";
		MTChoice[] choice;
		int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
		int compFr = DataParser.getValueFromBitStream(pageBuf[0], 26, 1);
		if (((inFr == 0) && (compFr == 1)) || (inFr == 1)) {
			choice = new MTChoice[4];
			choice[0] = new MTChoice("Near CF", "N_CF", true);
			choice[1] = new MTChoice("2nd CF", "2ND", true);
			choice[2] = new MTChoice("3rd CF", "3RD", true);
			choice[3] = new MTChoice("4th CF", "4TH", true);
		} else {
			choice = new MTChoice[2];
			choice[0] = new MTChoice("Near CF", "N_CF", true);
			choice[1] = new MTChoice("2nd CF", "2ND", true);
		}

		chInfo.choices = choice;
		return new MTParameter(chInfo, 22, true, 2);
	}

	/**
	 * inc and dec step from the 2-bit code at bit 32; negative results, and results above 1 when
	 * not PAL-type, write nothing.
	 */
	private void setColorFrm(String type, Object val, Object item) {
		int tmp = 1;
		pItem param = (pItem) item;
		boolean pal = false;

		int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
		int compFr = DataParser.getValueFromBitStream(pageBuf[0], 26, 1);
		int v = DataParser.getValueFromBitStream(pageBuf[0], 32, 2);

		if (((inFr == 0) && (compFr == 1)) || (inFr == 1)) {
			pal = true;
		}

		if (type.compareTo("SET") == 0) {

			tmp = ((Integer) val).intValue();

		} else if (type.equalsIgnoreCase("inc")) {

			tmp = v + 1;

		} else { // dec
			tmp = v - 1;

		}

		if ((tmp < 0) || (!pal && (tmp > 1)))
			return;

		doSet(param.key, "SET", param.page, param.min, param.max, tmp,
				param.lsb, param.msb, param.wb);
	}

	/**
	 * Same index as getTest_V, used for avTestStatus (Process first, then the four modes), but
	 * leaves testOff untouched.
	 */
	private Object getTest(Object item) {
		int v = 0;
		int test = DataParser.getValueFromBitStream(pageBuf[0], 34, 1);
		if (test == 0) {
			v = 0;
		} else {

			v = DataParser.getValueFromBitStream(pageBuf[0], 35, 2) + 1;
		}
		testVal = v;
		return new MTParameter(new Integer(testVal), 1, true, 2);
	}

	/**
	 * Client index 0..2 is device code 1..3: SET adds 1, while inc and dec step the device code
	 * directly; results outside 1..3 write nothing. Example: SET 2 (On Error) writes 3.
	 */
	private void setFreezeMode(String type, Object val, Object item) {
		int tmp = 1;
		pItem param = (pItem) item;

		int fr = DataParser.getValueFromBitStream(pageBuf[0], 29, 2);

		if (type.compareTo("SET") == 0) {

			tmp = ((Integer) val).intValue() + 1;

		} else if (type.equalsIgnoreCase("inc")) {

			tmp = fr + 1;

		} else { // dec
			tmp = fr - 1;

		}

		if ((tmp < 1) || (tmp > 3))
			return;
		doSet(param.key, "SET", param.page, param.min, param.max, tmp,
				param.lsb, param.msb, param.wb);
	}

	/**
	 * Reverses the shift, so device code 1 is shown as 0.
	 */
	private Object getFreezeMode(Object item) {
		int v = DataParser.getValueFromBitStream(pageBuf[0], 29, 2);

		return new MTParameter(new Integer(v - 1), 1, true, 2);
	}

	/**
	 * Reads the inputFormat field rather than the page, so on the notification path it must run
	 * after inputFormat is updated, which the page-0 branch does before it resends
	 * vCompositeFormatOut_INFO.
	 */
	private Object getCompFormat_I(Object item) {
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Output Format";
		MTChoice choice[] = new MTChoice[2];
		if (inputFormat == 0) {
			choice[0] = new MTChoice("NTSC", "NTSC", true);
			choice[1] = new MTChoice("PAL-M", "PALM", true);
		} else {
			choice[0] = new MTChoice("PAL", "PAL", true);
			choice[1] = new MTChoice("PAL-N", "PALN", true);
		}

		chInfo.choices = choice;
		return new MTParameter(chInfo, 22, true, 2);
	}

	/**
	 * Creates four critical alarms and one minor overall-status alarm keyed by parameter names,
	 * plus the card LED alarm, and groups them under dServiceAlarmGroup; getParameter and
	 * getServiceDataObject hand out that group.
	 */
	private void initAlarms() {
		String device = "SDM-211i_54";

		logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"vERROR_422", "Video Error", device, mapAccessAlarms);
		logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"avRefMis", "Reference Mismatch", device, mapAccessAlarms);
		logID_LogConfig = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"dLocalConfig", "Local Configuration In Progress", device,
				mapAccessAlarms);
		logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
				"vTestMode", "Test", device, mapAccessAlarms);
		logID_EDH = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"dEDHLatch", "EDH Error", device, mapAccessAlarms);

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		alarmGrp.addLeafAlarm(logID_InputError);
		alarmGrp.addLeafAlarm(logID_RefMismatch);
		alarmGrp.addLeafAlarm(logID_Test);
		alarmGrp.addLeafAlarm(logID_EDH);
		alarmGrp.addLeafAlarm(logID_LogConfig);

		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler
				.createLedStatusAlarm(device));

		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	/**
	 * Publishes the Jini lookup entries for this card, placing it by frame type, frame ID and slot
	 * decoded from the message token, then sizes the module pages with MAX_NUM_PAGES to match the
	 * page maps and starts the protocol with a proxy.
	 */
	public void init(Object reader, Object writer, String token, int frameType,
			int frameAddress, int slotAddress) {
		System.out.println("SDM-211i ID 54 FOUND!");
		Entry[] entry = new Entry[] {
				new Name("SDM-211i ID 54"),
				new Comment("NTSC/PAL Encoder with Genlock"),
				new BasicServiceType("SDM-211i_54"),
				new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0", new StringBuffer().append(tokenHandler
						.getStringFrameTypeFromMessageToken(token)).append(" ")
						.append(tokenHandler.getFrameIDFromMessageToken(token)).toString(),
						String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
				new LogicalGroup("Grp0", "Fct0"),
				new ServiceInfo("SDM-211i_0054", "Example Vendor Co.",
						"Example Vendor Co.", "1.00", "sdm211",
						"0093-9900-408") };

		setModuleParameters(MAX_NUM_PAGES, 80, 5);
		serviceType = "SDM-211i_54";
		initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, entry,
				new MTGenProxy(this, nameList));
	}

	/**
	 * Collects the values and info of all parameters in a single map for a
	 * full update of the clients.
	 */
	public Object getServiceDataObject() {
		pItem item;
		HashMap allParams = new HashMap();
		Iterator it;
		Object obj = null;

		// Runs under the object lock and raises allDataInProgress so the change-only getters
		// return full values instead of null, and getEDH_V leaves lastSendEdh alone; the flag is
		// lowered before the lock is released.
		synchronized (this) {
			allDataInProgress = true;
			/* Add all the cached values */
			for (int i = 0; i < MAX_NUM_PAGES; i++) {
				it = params[i].values().iterator();
				while (it.hasNext()) {
					item = (pItem) it.next();
					obj = getParam(item.key);
					if (obj != null) {
						allParams.put(item.key, obj);
					}
				}
			}
			it = infoDynamic.values().iterator();
			while (it.hasNext()) {
				item = (pItem) it.next();
				obj = getParam(item.key);
				if (obj != null) {
					allParams.put(item.key, obj);
				}
			}
			it = virtualParams.values().iterator();
			while (it.hasNext()) {
				item = (pItem) it.next();
				obj = getParam(item.key);
				if (obj != null) {
					allParams.put(item.key, obj);
				}
			}

			// None of the static keys appears in the dynamic maps, so putAll replaces nothing
			// computed above.
			allParams.putAll(infoStatic);
			allParams.put("dServiceAlarmGroup", alarmGrp);
			allDataInProgress = false;
		}

		return allParams;
	}

	/**
	 * Called with each page received from the module. Caches the page and
	 * updates the clients with the values that changed.
	 */
	public void notificationFromTheModule(String token, byte data[],
			int messagetype) {
		int pageID;
		Object obj = null;
		boolean updateClient = false, updateCompFr, updateColorFr, updateTimingH, updateTimingV,
				updateVancBlank, updateVancSetup, updateCompSetup, updateBetaSetup, updateTest, updateInputStatus,
				updateCombFilter;
		boolean logP4 = false;
		byte currentPage[] = new byte[10];

		// The 2-bit page ID at bit 16, 0..3, selects both the cache slot and the entry map.
		pageID = DataParser.getValueFromBitStream(data, 16, 2);

		// Cleared per message, so the table ends up holding only what this message changed; the
		// size check before notifying relies on that.
		ServiceStateTable.clear();

		/* Cache values, so that UI gets the latest data */
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0,
				pageBuf[pageID].length);
		// The old page was copied out before this overwrite, so each entry's bits can be compared
		// old against new; the overwrite itself is done under the pageBuf lock.
		synchronized (pageBuf) {
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		}
		Iterator it = params[pageID].values().iterator();
		while (it.hasNext()) {
			pItem item = (pItem) it.next();
			int size = item.msb - item.lsb + 1;
			// Unchanged fields are skipped only once serviceReady is true; before that, every
			// entry of the page is read and sent.
			if ((DataParser.getValueFromBitStream(data, item.lsb, size) == DataParser
					.getValueFromBitStream(currentPage, item.lsb, size))
					&& serviceReady) {
				continue;
			}
			// The getters read pageBuf, which already holds the new page.
			obj = getParam(item.key);
			if (obj != null) {
				ServiceStateTable.put(item.key, obj);
				updateClient = true;
			}
		}

		updateCompFr = false;
		updateColorFr = false;
		updateTimingH = false;
		updateTimingV = false;
		updateVancBlank = false;
		updateVancSetup = false;
		updateCompSetup = false;
		updateBetaSetup = false;
		updateTest = false;
		updateInputStatus = false;
		updateCombFilter = false;

		int v;
		// Page 0 carries the format, reference, timing and test bits that other controls depend
		// on; each comparison below updates the mirror field and marks which derived descriptions
		// to resend.
		if (pageID == 0) {
			v = DataParser.getValueFromBitStream(data, 18, 1);
			if (inErr != v) {
				inErr = v;
				updateInputStatus = true;
			}
			v = DataParser.getValueFromBitStream(data, 19, 1);
			if (refMis != v) {
				refMis = v;
				updateInputStatus = true;
			}

			// A change of input standard affects almost every range, so all dependent info is
			// resent, including the gain and offset sliders whose nominal depends on inputFormat.
			v = DataParser.getValueFromBitStream(data, 20, 1);
			if (inputFormat != v) {
				inputFormat = v;
				updateCompFr = true;
				updateColorFr = true;
				updateTimingH = true;
				updateTimingV = true;
				updateVancBlank = true;
				updateVancSetup = true;
				updateCompSetup = true;
				updateBetaSetup = true;
				updateInputStatus = true;
				updateCombFilter = true;
				ServiceStateTable.put("vGain_INFO", getGainI(null));
				ServiceStateTable.put("vOffset_INFO", getOffsetI(null));
			}

			v = DataParser.getValueFromBitStream(data, 24, 2); /* vi format */
			if (viFormat != v) {
				// The RGB gain and offset sliders change only when the output enters or leaves
				// type 0: type 1 to type 2 sends nothing here, type 0 to type 1 sends all six.
				if ((v == 0) || (viFormat == 0)) {
					compositeOn = (v == 0) ? true : false;
					ServiceStateTable.put("vGainG_INFO", getGainIG(null));
					ServiceStateTable.put("vGainB_INFO", getGainIB(null));
					ServiceStateTable.put("vGainR_INFO", getGainIR(null));
					ServiceStateTable.put("vOffsetG_INFO", getOffsetIG(null));
					ServiceStateTable.put("vOffsetB_INFO", getOffsetIB(null));
					ServiceStateTable.put("vOffsetR_INFO", getOffsetIR(null));
				}

				viFormat = v;
				updateBetaSetup = true;
			}

			v = DataParser.getValueFromBitStream(data, 26, 1); /* compFormat */
			if (compFormat != v) {
				compFormat = v;
				updateCompFr = true;
				updateCompSetup = true;
				updateColorFr = true;
				updateCombFilter = true;
			}

			v = DataParser.getValueFromBitStream(data, 21, 1); /* reference */
			if (reference != v) {
				reference = v;
				updateTimingH = true;
				updateTimingV = true;
				updateCombFilter = true;
			}

			v = DataParser.getValueFromBitStream(data, 52, 10); /* Timing V */
			// Only a crossing between at most 1 and above 1 changes the comb filter state in
			// getCompEnable_I; vertical timing also changes the horizontal range computed in
			// getTimingH_I.
			if (timingV != v) {
				if (((v <= 1) && (timingV > 1)) ||
						((timingV <= 1) && (v > 1)))
					updateCombFilter = true;
				timingV = v;
				updateTimingH = true;
			}
			v = DataParser.getValueFromBitStream(data, 40, 11); /* Timing H */
			// Likewise, horizontal timing crossing 599 toggles the comb filter condition.
			if (timingH != v) {
				if (((v < 599) && (timingH >= 599)) ||
						((timingH < 599) && (v >= 599)))
					updateCombFilter = true;
				timingH = v;
			}

			// The comb enable bit moves vmin in getTimingV_I between 0 and 1.
			v = DataParser.getValueFromBitStream(data, 28, 1); /* COMBENABLE */
			if (combEnable != v) {
				combEnable = v;
				updateTimingV = true;
			}

			v = DataParser.getValueFromBitStream(data, 34, 1); /* vTest */
			if (vTest != v) {
				vTest = v;
				updateTest = true;
			}

			v = DataParser.getValueFromBitStream(data, 35, 2); /* vTestMode */
			if (vTestMode != v) {
				vTestMode = v;
				updateTest = true;
			}

			if (updateCompFr) {
				ServiceStateTable.put("vCompositeFormatOut_INFO",
						getCompFormat_I(null));
			}
			if (updateColorFr) {
				ServiceStateTable.put("vColorFramingType_INFO", getColorFrm_I(null));
			}
			// The range info is computed before the value because getHTiming shifts by 599 when
			// the hmin that getTimingH_I just set is nonzero.
			if (updateTimingH) {
				ServiceStateTable.put("vHTiming_INFO", getTimingH_I(null));
				ServiceStateTable.put("vHTiming", getHTiming(params[0].get("vHTiming")));
			}
			if (updateTimingV) {
				ServiceStateTable.put("vVTiming_INFO", getTimingV_I(null));
			}
			if (updateVancBlank) {
				ServiceStateTable.put("vVprocVBlank_INFO", getVancBlank_I(null));
			}
			if (updateVancSetup) {
				ServiceStateTable.put("vVancSetup_INFO", getVancSetup_I(null));
			}
			// These change-only getters may return null, meaning there is nothing to send.
			if (updateCompSetup) {
				Object x = getCompSetup_I(null);
				if (x != null)
					ServiceStateTable.put("vSetup_INFO", x);
			}
			if (updateBetaSetup) {
				Object x = getBetaSetup_I(null);
				if (x != null)
					ServiceStateTable.put("vBetaSetup_INFO", x);
			}

			if (updateTest) {
				ServiceStateTable.put("avTestStatus", getTest(null));
				ServiceStateTable.put("vTest", getTest_V(null));
			}
			if (updateInputStatus) {
				ServiceStateTable.put("avStatusIn", getInput_V(null));
			}
			if (updateCombFilter) {
				Object x = getCompEnable_I(null);
				if (x != null)
					ServiceStateTable.put("vCombFilter_INFO", x);
			}
		}

		// Page 1 resends the VANC lists when the first active line changes, then handles the luma
		// and chroma codes by hand, because vLuma and vChroma live in virtualParams and were not
		// part of the page walk above.
		if (pageID == 1) {
			updateVancSetup = false;

			v = DataParser.getValueFromBitStream(data, 19, 5); /* vankBlank */
			if (vankBlank != v) {
				vankBlank = v;
				updateVancSetup = true;
			}
			if (updateVancSetup) {
				ServiceStateTable.put("vVancSetup_INFO", getVancSetup_I(null));
				Object x = getVancBlank(null);
				if (x != null)
					ServiceStateTable.put("vVprocVBlank", x);
			}

			// VIRTUAL

			// Luma part
			v = DataParser.getValueFromBitStream(data, 48, 8);
			// Code 0x80 (128) is luma off. Entering or leaving it resends the slider state and off
			// flag, leaving it also resends the value, and any other change resends only the
			// value. Example: 128 to 140 sends vLuma_INFO, vLuma and vLumaOFF.
			if (lastLuma != v) {
				if ((v == 128) || (lastLuma == 128)) {
					ServiceStateTable.put("vLuma_INFO", getLuma_I(null));
					if (lastLuma == 128)
						ServiceStateTable.put("vLuma", getcBright(virtualParams.get("vLuma")));
					ServiceStateTable.put("vLumaOFF", getLumaOFF(null));
				} else {
					ServiceStateTable.put("vLuma", getcBright(virtualParams.get("vLuma")));
				}
				lastLuma = v;
			}

			// Chroma part
			v = DataParser.getValueFromBitStream(data, 56, 8);
			// 0x80 (burst off) and 0x81 (chroma off) both carry no chroma level. The value is
			// resent on ordinary changes and when leaving an off code, except when moving directly
			// between 128 and 129; e.g. 129 to 128 sends only the info and both off flags.
			if (lastChroma != v) {
				if ((v == 128) || (lastChroma == 128) || (v == 129) || (lastChroma == 129)) {
					ServiceStateTable.put("vChroma_INFO", getChroma_I(null));
					if ((lastChroma == 128) && (v != 129) ||
							(lastChroma == 129) && (v != 128))
						ServiceStateTable.put("vChroma", getChroma(virtualParams.get("vChroma")));
					ServiceStateTable.put("vChromaOFF", getChromaOFF(null));
					ServiceStateTable.put("vBurstOFF", getBurstOFF(null));
				} else {
					ServiceStateTable.put("vChroma", getChroma(virtualParams.get("vChroma")));
				}
				lastChroma = v;
			}

			// updateSetupRCP is raised by getVancSetup during the page walk above.
			if (updateSetupRCP)
				ServiceStateTable.put("dRCP_SetupLine", getSetup_V(null));
		}

		// getEDH_V runs under the object lock so it cannot interleave with a full update in
		// getServiceDataObject, whose flag would make it skip updating lastSendEdh.
		if (pageID == 3) {
			logP4 = false;
			Object edhObj;
			synchronized (this) {
				edhObj = getEDH_V(null);
			}
			if (edhObj != null) {
				ServiceStateTable.put("dEDHStatus", edhObj);
				logP4 = true;
			}
		}

		// Listeners are notified before any alarm is dispatched for this message.
		if (updateClient || (ServiceStateTable.size() != 0))
			notifyProxyListeners();

		if (pageID == 0)
			processLog(data);
		// The EDH alarm goes to 1 only for the EDH error summary (1); a UES result (2) or no error
		// dispatches 0.
		if (logP4)
			dispatchAlarm(logID_EDH, (lastSendEdh == 1) ? 1 : 0);

	}

	/**
	 * Dispatches page-0 status bits straight to their alarms as 0 or 1 on every page-0 message,
	 * changed or not: input error at 18, mismatch at 19, local config at 22 and test enable at 34.
	 */
	private void processLog(byte data[]) {
		dispatchAlarm(logID_InputError, DataParser.getValueFromBitStream(data,
				18, 1));
		dispatchAlarm(logID_RefMismatch, DataParser.getValueFromBitStream(data,
				19, 1));
		dispatchAlarm(logID_LogConfig, DataParser.getValueFromBitStream(data,
				22, 1));
		dispatchAlarm(logID_Test, DataParser.getValueFromBitStream(data, 34, 1));
	}

	/*
	 * Looks up the item of a key and calls its getter by reflection.
	 */
	private Object getParam(Object key) {
		Object obj = null;
		pItem item = null;
		boolean found = false;
		// Lookup order is the page maps, then infoDynamic, then virtualParams, and the first map
		// holding the key wins. Non-string keys, unknown keys and entries without a getter yield
		// null.
		if (key instanceof java.lang.String) {
			for (int i = 0; i < MAX_NUM_PAGES; i++) {
				if (params[i].containsKey(key)) {
					item = (pItem) (params[i]).get(key);
					found = true;
					break;
				}
			}
			if (!found && infoDynamic.containsKey(key)) {
				item = (pItem) infoDynamic.get(key);
				found = true;
			}

			if (!found && virtualParams.containsKey(key)) {
				item = (pItem) virtualParams.get(key);
			}
		} else {
			return null;
		}

		if ((item != null) && (item.getfunc != null)) {
			try {
				Class getpars[] = new Class[] { Class.forName("java.lang.Object") };
				Object values[] = new Object[] { item };
				Class classe = getClass();

				// Getters have to be declared in this class with a single Object parameter, and
				// the entry itself is passed as that argument. Any failure is logged and yields
				// null.
				Method m = classe.getDeclaredMethod(item.getfunc, getpars);

				if (m == null) {
					return null;
				}
				obj = m.invoke(this, values);
				return obj;
			} catch (Exception exc) {
				log.error("getParam", exc);
			}
		}
		return null;
	}

	/**
	 * The alarm group is served directly; every other key goes through getParam.
	 */
	public Object getParameter(Object key) {
		if (key.equals("dServiceAlarmGroup")) {
			return alarmGrp;
		} else {
			return getParam(key);
		}
	}

	/**
	 * Alarm and reference configuration commands are checked first and consume the request when
	 * they match. After that only the page maps and virtualParams are searched, so info keys
	 * cannot be set. Setters take (String, Object, Object) and receive the request type, the value
	 * and the entry.
	 */
	public void setParameter(Object key, String type, Object val) {
		if (checkAlarmConfigCommands(key, val)) {
			return;
		}
		if (checkRefConfigCommand(key, val)) {
			return;
		}

		pItem item = null;
		boolean found = false;
		if (key instanceof java.lang.String) {
			// A save is refused until setDone has been raised by an earlier setter call.
			if (((String) key).equalsIgnoreCase("dSaveConfig") && !setDone) {
				return;
			}

			for (int i = 0; i < MAX_NUM_PAGES; i++) {
				if (params[i].containsKey(key)) {
					item = (pItem) (params[i]).get(key);
					found = true;
					break;
				}
			}
			if (!found) {
				item = (pItem) virtualParams.get(key);
			}
		} else {
			return;
		}

		if ((item != null) && (item.setfunc != null)) {
			try {

				Class setpars[] = new Class[] { Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object") };
				Object values[] = new Object[] { type, val, item };

				Class classe = getClass();
				Method m = classe.getDeclaredMethod(item.setfunc, setpars);

				if (m != null) {
					// setDone is raised before the setter runs; setSave_V clears it again inside
					// its own call.
					setDone = true;
					m.invoke(this, values);
				}
				return;
			} catch (Exception exc) {
				log.error("setParameter", exc);
			}
		} else {
			return;
		}
	}

	/**
	 * Reads the entry's bit range through doGet; a ParameterException is logged and null returned,
	 * so the key is simply left out of the update.
	 */
	private Object getGenInt(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;

		try {
			Integer tmp = new Integer(doGet(param.page, param.lsb, param.msb,
					param.min, param.max));
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			log.error("getGenInt", ex);
		}
		return ret;
	}

	/**
	 * SET writes the given value; any other request type writes 1 regardless of the step, and the
	 * type itself is passed to doSet unchanged.
	 */
	private void setGenInt(String type, Object val, Object item) {
		int tmp = 1;
		pItem param = (pItem) item;
		if (type.compareTo("SET") == 0) {

			tmp = ((Integer) val).intValue();

		} else {
			tmp = 1;
		}

		doSet(param.key, type, param.page, param.min, param.max, tmp,
				param.lsb, param.msb, param.wb);
	}

	private Object getNull(Object item) {
		return null;
	}

	private void setNull(String type, Object val, Object item) {
		return;
	}

	/**
	 * Reports the raw 8-bit gain and seeds cGain on its first read so later steps start from the
	 * device value.
	 */
	private Object getcGain(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		try {
			int stat = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);
			if (cGain == 100000)
				cGain = stat;
			ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch (ParameterException ex) {
			log.error("getcGain", ex);
		}

		return ret;
	}

	/**
	 * inc and dec move cGain by at most 10 and clamp it to 0..255; the result is always written as
	 * a SET.
	 */
	private void setcGain(String type, Object val, Object item) {
		pItem param = (pItem) item;
		int tmp = ((Integer) val).intValue();
		if (type.compareTo("SET") == 0) {
			cGain = tmp;
		} else {
			if (tmp > 10) {
				tmp = 10;
			}
			if (type.equalsIgnoreCase("dec")) {
				cGain -= tmp;
			} else {
				cGain += tmp;
			}
			if (cGain > 255)
				cGain = 255;
			if (cGain < 0)
				cGain = 0;
		}

		doSet(param.key, "SET", param.page, param.min, param.max, cGain,
				param.lsb, param.msb, param.wb);
	}

	private Object getcOffset(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		try {
			int stat = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);
			if (cOffset == 100000)
				cOffset = stat;
			ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch (ParameterException ex) {
			log.error("getcOffset", ex);
		}

		return ret;
	}

	/**
	 * Same as setcGain, but a step is capped at percent (4). Example: cOffset 253 with inc 10
	 * moves by 4 and clamps to 255.
	 */
	private void setcOffset(String type, Object val, Object item) {
		pItem param = (pItem) item;
		int tmp = ((Integer) val).intValue();
		if (type.compareTo("SET") == 0) {
			cOffset = tmp;
		} else {
			if (tmp > percent) {
				tmp = percent;
			}
			if (type.equalsIgnoreCase("dec")) {
				cOffset -= tmp;
			} else {
				cOffset += tmp;
			}
			if (cOffset > 255)
				cOffset = 255;
			if (cOffset < 0)
				cOffset = 0;

		}

		doSet(param.key, "SET", param.page, param.min, param.max,
				cOffset, param.lsb, param.msb, param.wb);
	}

	/**
	 * The G, R and B gain and offset getters below each report the raw code and seed their own
	 * step field once.
	 */
	private Object getGainG(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		try {
			int itmp = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);

			if (gainG_val == 100000) {
				gainG_val = itmp;
			}
			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			log.error("getGainG", ex);
		}

		return ret;
	}

	/**
	 * Steps at most 10 and clamps to 0..255, while SET stores the value as given; the R, B and
	 * offset setters that follow behave the same on their own fields.
	 */
	private void setGainG(String type, Object val, Object item) {
		pItem param = (pItem) item;
		int tmp = 1;

		if (type.compareTo("SET") == 0) {

			gainG_val = ((Integer) val).intValue();
		} else {

			tmp = ((Integer) val).intValue();
			if (tmp > 10) {
				tmp = 10;
			}
			if (type.equalsIgnoreCase("inc")) {
				if (gainG_val + tmp > 255) {
					gainG_val = 255;
				} else {
					gainG_val += tmp;
				}
			} else { // dec
				if (gainG_val - tmp < 0)
					gainG_val = 0;
				else {
					gainG_val -= tmp;
				}
			}
		}
		doSet(param.key, "SET", param.page, param.min, param.max,
				gainG_val, param.lsb, param.msb, param.wb);
	}

	private Object getGainR(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		try {
			int itmp = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);

			if (gainR_val == 100000) {
				gainR_val = itmp;
			}
			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			log.error("getGainR", ex);
		}

		return ret;
	}

	private void setGainR(String type, Object val, Object item) {
		pItem param = (pItem) item;
		int tmp = 1;

		if (type.compareTo("SET") == 0) {

			gainR_val = ((Integer) val).intValue();
		} else {

			tmp = ((Integer) val).intValue();
			if (tmp > 10) {
				tmp = 10;
			}
			if (type.equalsIgnoreCase("inc")) {
				if (gainR_val + tmp > 255) {
					gainR_val = 255;
				} else {
					gainR_val += tmp;
				}
			} else { // dec
				if (gainR_val - tmp < 0)
					gainR_val = 0;
				else {
					gainR_val -= tmp;
				}
			}
		}
		doSet(param.key, "SET", param.page, param.min, param.max,
				gainR_val, param.lsb, param.msb, param.wb);
	}

	private Object getGainB(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		try {
			int itmp = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);

			if (gainB_val == 100000) {
				gainB_val = itmp;
			}
			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			log.error("getGainB", ex);
		}

		return ret;
	}

	private void setGainB(String type, Object val, Object item) {
		pItem param = (pItem) item;
		int tmp = 1;

		if (type.compareTo("SET") == 0) {
			gainB_val = ((Integer) val).intValue();
		} else {

			tmp = ((Integer) val).intValue();
			if (tmp > 10) {
				tmp = 10;
			}
			if (type.equalsIgnoreCase("inc")) {
				if (gainB_val + tmp > 255) {
					gainB_val = 255;
				} else {
					gainB_val += tmp;
				}
			} else { // dec
				if (gainB_val - tmp < 0)
					gainB_val = 0;
				else {
					gainB_val -= tmp;
				}
			}
		}
		doSet(param.key, "SET", param.page, param.min, param.max,
				gainB_val, param.lsb, param.msb, param.wb);
	}

	private Object getOffsetB(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		try {
			int itmp = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);

			if (offsetB_val == 100000) {
				offsetB_val = itmp;
			}
			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			log.error("getOffsetB", ex);
		}

		return ret;
	}

	private void setOffsetB(String type, Object val, Object item) {
		pItem param = (pItem) item;

		int tmp = 1;

		if (type.compareTo("SET") == 0) {

			offsetB_val = ((Integer) val).intValue();
		} else {

			tmp = ((Integer) val).intValue();
			if (tmp > 10) {
				tmp = 10;
			}
			if (type.equalsIgnoreCase("inc")) {
				if (offsetB_val + tmp > 255) {
					offsetB_val = 255;
				} else {
					offsetB_val += tmp;
				}
			} else { // dec
				if (offsetB_val - tmp < 0)
					offsetB_val = 0;
				else {
					offsetB_val -= tmp;
				}
			}
		}
		doSet(param.key, "SET", param.page, param.min, param.max, offsetB_val,
				param.lsb, param.msb, param.wb);
	}

	private Object getOffsetR(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		try {
			int itmp = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);

			if (offsetR_val == 100000) {
				offsetR_val = itmp;
			}
			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			log.error("getOffsetR", ex);
		}

		return ret;
	}

	private void setOffsetR(String type, Object val, Object item) {
		pItem param = (pItem) item;
		int tmp = 1;

		if (type.compareTo("SET") == 0) {

			offsetR_val = ((Integer) val).intValue();
		} else {

			tmp = ((Integer) val).intValue();
			if (tmp > 10) {
				tmp = 10;
			}
			if (type.equalsIgnoreCase("inc")) {
				if (offsetR_val + tmp > 255) {
					offsetR_val = 255;
				} else {
					offsetR_val += tmp;
				}
			} else { // dec
				if (offsetR_val - tmp < 0)
					offsetR_val = 0;
				else {
					offsetR_val -= tmp;
				}
			}
		}
		doSet(param.key, "SET", param.page, param.min, param.max,
				offsetR_val, param.lsb, param.msb, param.wb);
	}

	private Object getOffsetG(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		try {
			int itmp = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);

			if (offsetG_val == 100000) {
				offsetG_val = itmp;
			}
			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			log.error("getOffsetG", ex);
		}

		return ret;
	}

	private void setOffsetG(String type, Object val, Object item) {
		pItem param = (pItem) item;
		int tmp = 1;

		if (type.compareTo("SET") == 0) {

			offsetG_val = ((Integer) val).intValue();
		} else {

			tmp = ((Integer) val).intValue();
			if (tmp > 10) {
				tmp = 10;
			}
			if (type.equalsIgnoreCase("inc")) {
				if (offsetG_val + tmp > 255) {
					offsetG_val = 255;
				} else {
					offsetG_val += tmp;
				}
			} else { // dec
				if (offsetG_val - tmp < 0)
					offsetG_val = 0;
				else {
					offsetG_val -= tmp;
				}
			}
		}
		doSet(param.key, "SET", param.page, param.min, param.max,
				offsetG_val, param.lsb, param.msb, param.wb);
	}

	/**
	 * Seeds vt_val on its first read. While vt_sent is set the field keeps the requested value;
	 * the flag clears once the module reports that value, and from then on a different report
	 * replaces it. Example: inc 5 from 100 sets 105 and vt_sent; a late report of 100 leaves 105,
	 * a report of 105 clears the flag.
	 */
	private Object getVTiming(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		try {
			int itmp = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);
			if (vt_val == 100000)
				vt_val = itmp;
			if (vt_sent && vt_val == itmp) vt_sent = false;
			if (!vt_sent && (vt_val != itmp)) vt_val = itmp;
			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			log.error("getVTiming", ex);
		}
		return ret;
	}

	/**
	 * Steps are capped at 25; inc stops at vmax from getTimingV_I and dec at 0. vt_sent is raised
	 * before the write so the reads that follow keep the request.
	 */
	private void setVTiming(String type, Object val, Object item) {
		pItem param = (pItem) item;
		int tmp = 1;
		if (type.compareTo("SET") == 0) {

			vt_val = ((Integer) val).intValue();
		} else {

			tmp = ((Integer) val).intValue();
			if (tmp > 25) {
				tmp = 25;
			}
			if (type.equalsIgnoreCase("inc")) {
				if (vt_val + tmp > vmax) {
					vt_val = vmax;
				} else {
					vt_val += tmp;
				}
			} else { // dec
				if (vt_val - tmp < 0)
					vt_val = 0;
				else {
					vt_val -= tmp;
				}
			}
		}
		vt_sent = true;
		doSet(param.key, "SET", param.page, param.min, param.max, vt_val,
				param.lsb, param.msb, param.wb);
	}

	/**
	 * Same request tracking as getVTiming, on ht_val. When getTimingH_I has set hmin to 599 the
	 * reported value is shifted down by 599, so raw 700 is shown as 101, while ht_val keeps the
	 * raw code.
	 */
	private Object getHTiming(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		try {
			int tmp = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);
			if (ht_val == 100000)
				ht_val = tmp;
			if (ht_sent && ht_val == tmp) ht_sent = false;
			if (!ht_sent && (ht_val != tmp)) ht_val = tmp;
			if (hmin != 0) tmp -= 599;
			ret = new MTParameter(new Integer(tmp), 1, true, 2);
		} catch (ParameterException ex) {
			log.error("getHTiming", ex);
		}
		return ret;
	}

	/**
	 * SET adds 599 back when hmin is nonzero. inc and dec work relative to hmin: with hmin 599 and
	 * hmax 1715, ht_val 700 plus 2000 clamps to 1116 above hmin, i.e. raw 1715.
	 */
	private void setHTiming(String type, Object val, Object item) {
		pItem param = (pItem) item;
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (hmin != 0) tmp += 599;
			ht_val = tmp;
		} else if (type.equalsIgnoreCase("inc")) {
			ht_val -= hmin;
			if (ht_val + tmp > (hmax - hmin)) {
				ht_val = hmax - hmin;
			} else {
				ht_val += tmp;
			}
			ht_val += hmin;
		} else if (type.equalsIgnoreCase("dec")) {
			ht_val -= hmin;
			if (ht_val - tmp < 0)
				ht_val = 0;
			else {
				ht_val -= tmp;
			}
			ht_val += hmin;
		}
		ht_sent = true;
		doSet(param.key, "SET", param.page, param.min, param.max, ht_val,
				param.lsb, param.msb, param.wb);
	}

	/**
	 * With a reference (bit 21 set) the range is 0..1715 for 525 or 0..1727 for 625. Without one,
	 * vertical timing 0 raises hmin to 599, V within the line count keeps the full range, and
	 * larger V limits it to 0..598. Example: 525, no reference, V 0 gives 599/27 ≈ 22.19 to
	 * 1715/27 ≈ 63.52 us.
	 */
	private Object getTimingH_I(Object item) {
		MTParameter ret = null;
		double nominal = 0.0;
		int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
		int ref = DataParser.getValueFromBitStream(pageBuf[0], 21, 1);

		if (ref == 1) {
			if (inFr == 0) {
				hmax = 1715;
				hmin = 0;
			} else {
				hmax = 1727;
				hmin = 0;
			}
		} else {
			nominal = 22.5;
			int timV = DataParser.getValueFromBitStream(pageBuf[0], 52, 10);
			if (inFr == 0) { // 525
				if (timV == 0) {
					hmin = 599;
					hmax = 1710 + 5;
				} else if (timV >= 1 && timV <= 525) {
					hmin = 0;
					hmax = 1710 + 5;
				} else {
					hmin = 0;
					hmax = 597 + 1;

				}
			} else { // 625
				if (timV == 0) {
					hmin = 599;
					hmax = 1722 + 5;
				} else if (timV >= 1 && timV <= 625) {
					hmin = 0;
					hmax = 1722 + 5;
				} else {
					hmin = 0;
					hmax = 597 + 1;

				}
			}
		}
		MTSliderInfo sl = new MTSliderInfo("Horizontal", ((double) hmin / 27.0),
				((double) hmax / 27.0), (1.0 / 27.0), 5, nominal, "us");
		ret = new MTParameter(sl, 21, true, 1);
		return ret;
	}

	/**
	 * With a reference the range is 0..524 or 0..624; without one it is 0..526 or 0..626, with
	 * vmin raised to 1 when the comb enable bit 28 is set and a nominal of 1 line. setVTiming
	 * clamps inc with vmax.
	 */
	private Object getTimingV_I(Object item) {
		double nominal = 0.0;
		int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
		int ref = DataParser.getValueFromBitStream(pageBuf[0], 21, 1);
		if (ref == 1) {
			vmin = 0;
			if (inFr == 0)
				vmax = 524;
			else
				vmax = 624;
		} else {
			nominal = 1.0;
			int combF = DataParser.getValueFromBitStream(pageBuf[0], 28, 1);
			if (inFr == 0) {
				vmax = 526;
				if (combF == 0) {
					vmin = 0;
				} else {
					vmin = 1;
				}
			} else {
				vmax = 626;
				if (combF == 0) {
					vmin = 0;
				} else {
					vmin = 1;
				}
			}
		}
		MTSliderInfo slInfo = new MTSliderInfo("Vertical", vmin, vmax, 1, 10,
				nominal, "Lines");
		return new MTParameter(slInfo, 21, true, 2);
	}

	private Object getFinTimPos(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		try {
			int itmp = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);

			if (finTimPosVal == 100000) {
				finTimPosVal = itmp;
			}
			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			log.error("getFinTimPos", ex);
		}

		return ret;
	}

	/**
	 * SET outside 0..63 is ignored; steps are capped at 2 and clamp to 0..63, each code being 0.58
	 * ns on the vFineTiming_INFO slider.
	 */
	private void setFinTimPos(String type, Object val, Object item) {
		pItem param = (pItem) item;
		int tmp = 1;
		if (type.compareTo("SET") == 0) {

			tmp = ((Integer) val).intValue();
			if (tmp < 0 || tmp > 63)
				return;
			finTimPosVal = tmp;
		} else {

			tmp = ((Integer) val).intValue();
			if (tmp > 2) {
				tmp = 2;
			}
			if (type.equalsIgnoreCase("inc")) {
				if (finTimPosVal + tmp > 63) {
					finTimPosVal = 63;
				} else {
					finTimPosVal += tmp;
				}
			} else { // dec
				if (finTimPosVal - tmp < 0)
					finTimPosVal = 0;
				else {
					finTimPosVal -= tmp;
				}
			}
		}
		doSet(param.key, "SET", param.page, param.min, param.max, finTimPosVal,
				param.lsb, param.msb, param.wb);
	}

	private Object getHue(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		try {
			int itmp = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);

			if (hue_val == 100000) {
				hue_val = itmp;
			}
			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			log.error("getHue", ex);
		}

		return ret;
	}

	/**
	 * SET outside 0..511 is ignored; steps are capped at 25 codes, about 17.6 degrees on the SCH
	 * slider, and clamp to 0..511.
	 */
	private void setHue(String type, Object val, Object item) {
		pItem param = (pItem) item;
		int tmp = 1;
		if (type.compareTo("SET") == 0) {

			tmp = ((Integer) val).intValue();
			if (tmp < 0 || tmp > 511)
				return;
			hue_val = tmp;
		} else {

			tmp = ((Integer) val).intValue();
			if (tmp > 25) {
				tmp = 25;
			}
			if (type.equalsIgnoreCase("inc")) {
				if (hue_val + tmp > 511) {
					hue_val = 511;
				} else {
					hue_val += tmp;
				}
			} else { // dec
				if (hue_val - tmp < 0)
					hue_val = 0;
				else {
					hue_val -= tmp;
				}
			}
		}
		doSet(param.key, "SET", param.page, param.min, param.max, hue_val,
				param.lsb, param.msb, param.wb);
	}

	private Object getLine_V(Object item) {

		return new MTParameter(new Integer(actualLine), 1, true, 2);
	}

	/**
	 * Moves the selected line index within 0..11 and pushes the selection and that line's setup
	 * state at once, since neither comes from a module message. Out-of-range requests change
	 * nothing and send nothing.
	 */
	private void setLine_V(String type, Object val, Object item) {
		if (type.equalsIgnoreCase("inc")) {
			if (actualLine == 11)
				return;
			actualLine++;
		} else if (type.equalsIgnoreCase("dec")) {
			if (actualLine == 0)
				return;
			actualLine--;
		} else { // set
			int x = ((Integer) val).intValue();
			if (x < 0 || x > 11)
				return;
			actualLine = x;

		}
		ServiceStateTable.put("dRCP_LineSelect", getLine_V(null));
		ServiceStateTable.put("dRCP_SetupLine", getSetup_V(null));
		notifyProxyListeners();

	}

	/**
	 * Returns 2 (N/A) for lines before the first active line, otherwise the line's cached flag.
	 * Example: 525 with first active code 14 gives 14 - 10 = 4, so indexes 0..3 report 2.
	 */
	private Object getSetup_V(Object item) {
		int inF = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);

		int v = DataParser.getValueFromBitStream(pageBuf[1], 19, 5);
		int add = 0;

		if (inF == 0)
			add = 10;
		else
			add = 7;
		if (actualLine < (v - add))
			return new MTParameter(new Integer(2), 1, true, 2);
		return new MTParameter(new Integer(tableVancSetup[actualLine]), 1,
				true, 2);
	}

	/**
	 * Ignores lines before the first active line. inc sets and dec clears the selected line's flag
	 * and do nothing when it already has that state; SET accepts only 0 or 1.
	 */
	private void setSetup_V(String type, Object val, Object item) {
		int inF = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
		int vv = DataParser.getValueFromBitStream(pageBuf[1], 19, 5);
		int add = 0;

		if (inF == 0)
			add = 10;
		else
			add = 7;
		if (actualLine < (vv - add))
			return;
		pItem param = (pItem) item;
		int tmp = 1;
		if (type.equalsIgnoreCase("inc")) {
			if (tableVancSetup[actualLine] == 1) {
				return;
			} else
				tmp = 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (tableVancSetup[actualLine] == 0) {
				return;
			} else
				tmp = 0;
		} else { // set
			tmp = ((Integer) val).intValue();
			if (tmp < 0 || tmp > 1) {
				return;
			}
			tmp = (tmp > 0) ? 1 : 0;
		}
		// Rewrites the whole 15-bit field at 24..38 from the cached page with only the selected
		// bit changed: actualLine 3 uses mask 8.
		int mask = 1;
		int v = DataParser.getValueFromBitStream(pageBuf[1], 24, 15);
		mask <<= actualLine;
		if (tmp == 0) {
			v &= ~mask;
		} else
			v |= mask;
		doSet(param.key, "SET", 1, 0, 0xFFFF, v, 24, 38,
				new int[] { 18 });
	}

	/**
	 * The off code returns 0 early without seeding cBright. Otherwise 0x81..0xFF map to 0..126 and
	 * 0x00..0x7F to 127..254, so 0x00 is 127; setcBright applies the inverse.
	 */
	private Object getcBright(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		try {
			int itmp = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);

			// 0x80 means luma off
			if (itmp == 0x80) {
				return new MTParameter(new Integer(0), 1, true, 2);
			}
			if (itmp >= 0x81) {
				itmp -= 0x81;
			} else if (itmp <= 0x7F) {
				itmp = 0x7F + itmp;
			}
			if (cBright == 100000)
				cBright = itmp;
			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			log.error("getcBright", ex);
		}
		return ret;
	}

	/**
	 * Ignored while lumaOFF. The 0..254 position is clamped, steps are capped at 15, then it is
	 * encoded: 127..254 to 0x00..0x7F and 0..126 to 0x81..0xFF, so 0x80 is never written here.
	 * Example: 100 writes 0xE5.
	 */
	private void setcBright(String type, Object val, Object item) {
		if (lumaOFF)
			return;
		pItem param = (pItem) item;

		int tmp = ((Integer) val).intValue();

		if (type.compareTo("SET") == 0) {
			cBright = tmp;
			if (cBright > 0xFE)
				cBright = 0xFE;
			if (cBright < 0)
				cBright = 0;
		} else {

			if (tmp > 15) {
				tmp = 15;
			}
			if (type.equalsIgnoreCase("inc")) {
				if (cBright + tmp > 0xFE) {
					cBright = 0xFE;
				} else {
					cBright += tmp;
				}
			} else { // dec
				if (cBright - tmp < 0)
					cBright = 0;
				else {
					cBright -= tmp;
				}
			}
		}
		if (cBright >= 0x7F && cBright <= 0xFE) {
			tmp = cBright - 0x7F;
		} else if ((cBright >= 0) && (cBright <= 0x7E)) {
			tmp = cBright + 0x81;
		}
		doSet(param.key, "SET", param.page, param.min, param.max, tmp,
				param.lsb, param.msb, param.wb);
	}

	/**
	 * The slider is shown inactive while the luma code is 0x80.
	 */
	private Object getLuma_I(Object item) {

		MTSliderInfo slInfo = new MTSliderInfo("Luminance", -127, 127, 1.0, 5,
				0.0, "");
		int v = DataParser.getValueFromBitStream(pageBuf[1], 48, 8);
		boolean active = true;
		if (v == 0x80)
			active = false;
		slInfo.isActive = active;

		return new MTParameter(slInfo, 21, active, 2);
	}

	/**
	 * Also refreshes lumaOFF, which the luma setters check.
	 */
	private Object getLumaOFF(Object item) {
		int v = DataParser.getValueFromBitStream(pageBuf[1], 48, 8);
		lumaOFF = (v == 0x80);
		return new MTParameter(new Integer(lumaOFF ? 1 : 0), 1, true, 2);
	}

	/**
	 * dec or SET 1 turns luma off by writing 0x80 after saving the current code; inc or SET 0
	 * writes savedLuma back, and inc uses 0 instead when lastLuma was never set. Requests for the
	 * current state write nothing.
	 */
	private void setLumaOFF(String type, Object val, Object item) {

		int tmp = 1;

		if (type.equalsIgnoreCase("dec")) {
			if (lumaOFF)
				return; // already disabled
			tmp = 0x80;
			savedLuma = DataParser.getValueFromBitStream(pageBuf[1], 48, 8);
		} else if (type.equalsIgnoreCase("inc")) {
			if (!lumaOFF)
				return; // already enabled
			if (lastLuma == 100000)
				tmp = 0;
			else
				tmp = savedLuma;
		} else { // set
			tmp = ((Integer) val).intValue();
			if (tmp == 0) {
				if (!lumaOFF)
					return; // already enabled
				tmp = savedLuma;
			} else if (tmp == 1) {
				if (lumaOFF)
					return; // already disabled
				tmp = 0x80;
				savedLuma = DataParser.getValueFromBitStream(pageBuf[1], 48, 8);
			}
		}
		doSet("vLumaOFF", "SET", 1, 0, 255, tmp, 48, 55,
				new int[] { 39 });
	}

	/**
	 * 0x80 and 0x81 are the off codes and show 0. Otherwise 0x82..0xFF map to 0..125 and
	 * 0x00..0x7F to 126..253; setChroma is the inverse.
	 */
	private Object getChroma(Object item) {
		MTParameter ret = null;
		pItem param = (pItem) item;
		try {
			int itmp = doGet(param.page, param.lsb, param.msb, param.min,
					param.max);

			if (itmp == 0x80 || itmp == 0x81) {
				return new MTParameter(new Integer(0), 1, true, 2);
			}
			if (itmp >= 0x82) {
				itmp -= 0x82;
			} else if (itmp <= 0x7F) {
				itmp = 0x7E + itmp;
			}
			if (chromaVal == 100000)
				chromaVal = itmp;
			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			log.error("getChroma", ex);
		}
		return ret;
	}

	/**
	 * Ignored while chromaOFF. The position is clamped to 0..253 with steps capped at 15; 126..253
	 * encode to 0x00..0x7F and 0..125 to 0x82..0xFF, leaving both off codes unused. Example: 0
	 * writes 0x82.
	 */
	private void setChroma(String type, Object val, Object item) {
		if (chromaOFF)
			return;
		pItem param = (pItem) item;

		int tmp = ((Integer) val).intValue();

		if (type.compareTo("SET") == 0) {
			chromaVal = tmp;
			if (chromaVal > 0xFD)
				chromaVal = 0xFD;
			if (chromaVal < 0)
				chromaVal = 0;
		} else {

			if (tmp > 15) {
				tmp = 15;
			}
			if (type.equalsIgnoreCase("inc")) {
				if (chromaVal + tmp > 0xFD) {
					chromaVal = 0xFD;
				} else {
					chromaVal += tmp;
				}
			} else { // dec
				if (chromaVal - tmp < 0)
					chromaVal = 0;
				else {
					chromaVal -= tmp;
				}
			}
		}
		if (chromaVal >= 0x7E && chromaVal <= 0xFD) {
			tmp = chromaVal - 0x7E;
		} else if ((chromaVal >= 0) && (chromaVal <= 0x7D)) {
			tmp = chromaVal + 0x82;
		}
		doSet(param.key, "SET", param.page, param.min, param.max, tmp,
				param.lsb, param.msb, param.wb);
	}

	/**
	 * -126..127 gives 254 positions, matching the 0..253 range of getChroma.
	 */
	private Object getChroma_I(Object item) {

		MTSliderInfo slInfo = new MTSliderInfo("Chrominance", -126, 127, 1.0,
				5, 0.0, "");
		int v = DataParser.getValueFromBitStream(pageBuf[1], 56, 8);
		boolean active = true;
		if (v == 0x80 || v == 0x81)
			active = false;
		slInfo.isActive = active;

		return new MTParameter(slInfo, 21, active, 2);
	}

	/**
	 * Either off code counts, so burst off (0x80) also reads as chroma off.
	 */
	private Object getChromaOFF(Object item) {
		int v = DataParser.getValueFromBitStream(pageBuf[1], 56, 8);
		chromaOFF = (v == 0x80 || v == 0x81);
		return new MTParameter(new Integer(chromaOFF ? 1 : 0), 1, true, 2);
	}

	/**
	 * Off writes 0x81 and, just before, saves the current code into savedChroma; on writes
	 * savedChroma back. Example: code 0x10 switched off and on writes 0x81, then 0x10.
	 */
	private void setChromaOFF(String type, Object val, Object item) {

		int tmp = 1;

		if (type.equalsIgnoreCase("dec")) {
			if (chromaOFF)
				return; // already disabled
			tmp = 0x81;
		} else if (type.equalsIgnoreCase("inc")) {
			if (!chromaOFF)
				return; // already enabled
			tmp = savedChroma;
		} else { // set
			tmp = ((Integer) val).intValue();
			if (tmp == 0) {
				if (!chromaOFF)
					return; // already enabled
				tmp = savedChroma;
			} else if (tmp == 1) {
				if (chromaOFF)
					return; // already disabled
				tmp = 0x81;
			}
		}
		if (tmp == 0x81) {
			savedChroma = DataParser.getValueFromBitStream(pageBuf[1], 56, 8);
		}
		doSet("vChromaOFF", "SET", 1, 0, 255, tmp, 56, 63,
				new int[] { 39 });
	}

	/**
	 * Only 0x80 counts as burst off.
	 */
	private Object getBurstOFF(Object item) {
		int v = DataParser.getValueFromBitStream(pageBuf[1], 56, 8);
		burstOFF = (v == 0x80);
		return new MTParameter(new Integer(burstOFF ? 1 : 0), 1, true, 2);
	}

	/**
	 * Off writes 0x80; on restores either 0x81 or savedChroma depending on passedByChroma.
	 */
	private void setBurstOFF(String type, Object val, Object item) {

		int tmp = 1;

		if (type.equalsIgnoreCase("dec")) {
			if (burstOFF)
				return; // already disabled
			tmp = 0x80;
		} else if (type.equalsIgnoreCase("inc")) {
			if (!burstOFF)
				return; // already enabled
			if (passedByChroma) {
				tmp = 0x81;
			} else {
				tmp = savedChroma;
			}
		} else { // set
			tmp = ((Integer) val).intValue();
			if (tmp == 0) {
				if (!burstOFF)
					return; // already enabled
				if (passedByChroma) {
					tmp = 0x81;
				} else {
					tmp = savedChroma;
				}
			} else if (tmp == 1) {
				if (burstOFF)
					return; // already disabled
				tmp = 0x80;
			}
		}

		// When chroma was on, its code is saved for the later restore; when it was already off,
		// passedByChroma makes the restore return to 0x81. Example: chroma off, then burst off,
		// then burst on writes 0x81 again.
		if ((tmp == 0x80) && !chromaOFF) { // passing to burst off
			savedChroma = DataParser.getValueFromBitStream(pageBuf[1], 56, 8);
			passedByChroma = false;
		} else if ((tmp == 0x80) && chromaOFF) { // chroma already off
			passedByChroma = true;
		}

		doSet("vChromaOFF", "SET", 1, 0, 255, tmp, 56, 63,
				new int[] { 39 });
	}

	/**
	 * The six RGB sliders are active only when the output type is not composite; compositeOn is
	 * set in the page-0 branch of notificationFromTheModule.
	 */
	private Object getGainIG(Object item) {
		MTSliderInfo sl = new MTSliderInfo("G/Y", 0, 255, 1, 5, 146.0, // 0x92
				"");
		sl.isActive = !compositeOn;
		return new MTParameter(sl, 21, !compositeOn, 2);
	}

	private Object getGainIB(Object item) {
		MTSliderInfo sl = new MTSliderInfo("B/Pb", 0, 255, 1, 5, 136.0, // 0x88
				"");
		sl.isActive = !compositeOn;

		return new MTParameter(sl, 21, !compositeOn, 2);
	}

	private Object getGainIR(Object item) {
		MTSliderInfo sl = new MTSliderInfo("R/PR", 0, 255, 1, 5, 138.0, // 0x8A
				"");
		sl.isActive = !compositeOn;
		return new MTParameter(sl, 21, !compositeOn, 2);
	}

	private Object getOffsetIG(Object item) {
		MTSliderInfo sl = new MTSliderInfo("G/Y", 0, 255, 1, 5, 227.0, // 0xE3
				"");
		sl.isActive = !compositeOn;
		return new MTParameter(sl, 21, !compositeOn, 2);
	}

	private Object getOffsetIB(Object item) {
		MTSliderInfo sl = new MTSliderInfo("B/Pb", 0, 255, 1, 5, 221.0, // 0xDD
				"");
		sl.isActive = !compositeOn;
		return new MTParameter(sl, 21, !compositeOn, 2);
	}

	private Object getOffsetIR(Object item) {
		MTSliderInfo sl = new MTSliderInfo("R/Pr", 0, 255, 1, 5, 227.0, // 0xE3
				"");
		sl.isActive = !compositeOn;
		return new MTParameter(sl, 21, !compositeOn, 2);
	}

	/**
	 * Only the nominal depends on inputFormat: 20.0 for 525 and 22.4 for 625; getOffsetI follows
	 * the same pattern with 56.0 and 44.0.
	 */
	private Object getGainI(Object item) {
		MTSliderInfo sl = new MTSliderInfo("Gain", 0, 204, 0.8, 5,
				inputFormat == 0 ? 20.0 : 22.4,
				"");
		return new MTParameter(sl, 21, true, 2);
	}

	private Object getOffsetI(Object item) {
		MTSliderInfo sl = new MTSliderInfo("Offset Control", 0, 255, 1, 5,
				inputFormat == 0 ? 56.0 : 44.0,
				"");
		return new MTParameter(sl, 21, true, 2);
	}

	/**
	 * Reports the input-format bit, 0 for 525 and 1 for 625 as in vFormatIn_INFO; as the getter of
	 * vFormatIn, every read of it, during page walks and full updates included, can trigger the
	 * blanking write below.
	 */
	private Object getIF(Object item) {
		int v = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
		int vanc = DataParser.getValueFromBitStream(pageBuf[1], 19, 5);

		// move the first active line into the valid range of the input format
		if ((v == 0 && vanc < 10) || (v == 1 && vanc < 7))
			doSet("vVprocVBlank", "SET", 1, 0, 0x18, (v == 0
					? 10
					: 7), 19, 23, new int[] { 18 });

		MTParameter ret = null;
		Integer tmp = new Integer(v);
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
}
