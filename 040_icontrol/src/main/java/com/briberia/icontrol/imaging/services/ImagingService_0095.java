/*
 * Drives one audio processor module by mapping named parameters onto bit fields of page buffers
 * held by the superclass. The constructor fills per-page tables of pItem entries, a table of
 * computed-info entries and a table of virtual entries. Each entry names a private getter and
 * setter that getParam and setParameter find by reflection; fixed descriptors are served
 * unchanged. notificationFromTheModule stores each incoming page, compares every field with the
 * previous copy, puts changed values into ServiceStateTable, notifies proxy listeners and then
 * dispatches alarms from the same bits. Level, lock and mute setters keep cached values and flags
 * in fields, so paired left and right channels can move together and a just-sent value is not
 * overwritten by a stale readback.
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

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * AAP-711i Service driver.
 */
public class ImagingService_0095 extends MTGenImagingService implements AAP711i_0095Interface{

	/**
	 * Number of pages the lookups visit; params gets one more slot (indexes 0..4), but getParam,
	 * setParameter and getServiceDataObject only visit indexes 0 to 3.
	 */
	private static final int MAX_NUM_PAGES = 4;
	/**
	 * Per-page maps from parameter key to pItem; by the order used in the constructor each pItem
	 * carries the getter name, setter name, page, first bit, last bit, minimum, maximum and a
	 * final write argument.
	 */
	private HashMap[] params;
	/**
	 * Fixed MTParameter descriptors keyed by "<key>_INFO", copied as they are into every snapshot
	 * from getServiceDataObject; getParam does not search this map, so these descriptors reach
	 * clients only through that snapshot.
	 */
	private HashMap infoStatic;
	/**
	 * pItem entries whose getter builds a descriptor at query time, used where the descriptor
	 * depends on device state such as the monitoring enable bit, the output sample rate or the
	 * cached monitor selection.
	 */
	private HashMap infoDynamic;	
	/**
	 * Entries with no bit field of their own (the -1 arguments); their getters compute from
	 * pageBuf or from fields of this class.
	 */
	private HashMap virtualParams;
	/**
	 * Upper limit for the channel 1 delay: 5461 when the output sample-rate code is 3, 9999 for
	 * codes 0 to 2; used by setDelay1 and by the slider that getDelay1I builds.
	 */
	private int maxdelay1 = 9999;
	/**
	 * This field and the ones down to v_monitsel hold last seen page-0 values, started at -1 so
	 * the first notification always counts as a change; tmpvar is only scratch space for those
	 * reads.
	 */
	private int osr = -1;
	private int tmpvar = -1;
	private int abusRef = -1;
	private int extRef = -1;
	private int v_monitenbl = -1;
	private int v_monitsel = -1;
	/**
	 * Time in milliseconds of the last dUserTake call, used to ignore takes that come within 2000
	 * ms of the previous one.
	 */
	private long lasttaketime = 0;
	/**
	 * These are 1 while a save or load is running, so clients see the Saving... or Loading...
	 * choice for about a second.
	 */
	private int v_saveuser = 0;
	private int v_loaduser = 0;
	/**
	 * RCP selections: rcpparam picks user slot 0 or 1, rcpmode picks load 0 or save 1, and rcptake
	 * is 1 while a take is running.
	 */
	private int rcpparam = 0;
	private int rcpmode = 0;
	private int rcptake = 0;
	/**
	 * Cached RCP monitor selector (0 off, 1 to 3 the enabled selections) and monitoring mute mode
	 * (0 off, 1 left, 2 right, 3 both).
	 */
	private int currentmonitsel = 0;
	private int currentmonitmute = 0;
	/**
	 * Monitor object used only for the one-second timed waits in the take, save and load setters;
	 * nothing in this class notifies it.
	 */
	private Object sync = new Object();
	/**
	 * True when input levels L1 and R1 move together, keeping the offset stored in difference12.
	 */
	private boolean lock12 = false;
	/**
	 * Lock type exposed as aLockType; processLock copies 0 or 1 into lock12 and processRCPLock
	 * copies lock12 back.
	 */
	private int lockOn = 0;
	private boolean lockOut12 = false;
	/**
	 * Last seen mute bits for output L1 and R1 (page 1 bits 36 and 37), -1 until the first page-1
	 * notification.
	 */
	private int mute1 = -1;
	private int mute2 = -1;
	/**
	 * Combined mute state shown as aMuteOut1; processMuteUpdate sets it from the two output mute
	 * bits and setMute12 flips it on request.
	 */
	private boolean mute12 = false;
	/**
	 * Cached input level steps for L1 and R1 in the 0..216 range the setters clamp to; 100000
	 * marks a value not yet read, so the first getter call adopts the device value.
	 */
	private int slLvl1L = 100000; //100000 means not initialized
	private int slLvl1R = 100000;
	/**
	 * Set when a level has been written and not yet seen back; while set, a differing readback
	 * does not replace the cached value.
	 */
	private boolean slLvl1L_Sent, slLvl1R_Sent;
	/**
	 * Left minus right input level kept while lock12 is on; setInput12 uses it to move the other
	 * side. Example: L 120 and R 100 give 20.
	 */
	private int difference12 = 0;
	/**
	 * Same caching and sentinel scheme as the input levels, for the output L1 and R1 levels.
	 */
	private int slLvlOut1R = 100000; //100000 means not initialized
	private int slLvlOut1L = 100000;
	private boolean slLvlOut1L_Sent, slLvlOut1R_Sent;
	/**
	 * Left minus right output level kept while lockOut12 is on, used by setOutput12.
	 */
	private int differenceOut12 = 0;
	/**
	 * Last seen monitoring mute bits (page 0 bits 60 and 61), compared in
	 * notificationFromTheModule to drive processMuteMonitoringUpdate.
	 */
	private int muteMonit1 = -1;
	private int muteMonit2 = -1;
	/**
	 * Cached monitoring level steps for left and right, 100000 until first read; the monitoring
	 * setters pack them into bits 62..77.
	 */
	private int slLvlMonitoring1 = 100000; //100000 means not initialized
	private int slLvlMonitoring2 = 100000;
	/**
	 * lockMonitoring links the two monitoring levels; muteMonitoring is the combined monitoring
	 * mute shown as aMonitMuteOut.
	 */
	private boolean lockMonitoring = false;
	private boolean muteMonitoring = false;
	/**
	 * Last seen channel 1 alarm-enable bit (page 0 bit 41).
	 */
	private int chan1Enabled = -1;
	/**
	 * Per-channel reference values for overload bit 19+i and bit 23+i, compared in
	 * notificationFromTheModule; they start at -1, which never equals a 0 or 1 bit.
	 */
	private int [] bitsOv = {-1,-1,-1,-1};
	private int [] bitsNs = {-1,-1,-1,-1};
	/**
	 * Cached channel 1 delay with the same scheme as the levels: 100000 until read, and
	 * slDly1_sent holds the cache while a written value awaits readback.
	 */
	private int slDly1_val = 100000;
	private boolean slDly1_sent = false;
	/**
	 * Largest step setDelay1 applies per inc or dec: 100 until getDelay1 first runs, then 250 at
	 * sample-rate code 3 and 500 otherwise.
	 */
	private int tenP1 = 100;
	
	/**
	 * Alarm leaves created in initAlarms and driven by processLogPage1 and processLogPage2 with
	 * values taken from the incoming page bits.
	 */
	private OverallStatusSupportedAlarm 
		logID_Test1,
		logID_PeakOvldL1_IN, 
		logID_PeakOvldR1_IN,
		logID_PeakOvldL1_OUT, 
		logID_PeakOvldR1_OUT,
		logID_NoSigL1_IN, 
		logID_NoSigR1_IN, 
		logID_MuteL1_OUT,
		logID_MuteR1_OUT,
		logID_AbusRef, 
		logID_ExtRef;

	/**
	 * Builds every lookup table once and nothing adds to them later, so a parameter key, its
	 * getter or setter name and its bit field all have to be declared here.
	 */
	public ImagingService_0095() throws RemoteException {
		super();
		params 			= new HashMap[MAX_NUM_PAGES+1];
		infoStatic 		= new HashMap();
		infoDynamic		= new HashMap();
		virtualParams	= new HashMap();
		// The alarm handler is set up before initAlarms creates the alarm leaves and registers
		// them in mapAccessAlarms.
		createServiceAlarmHandler();
		initAlarms();
		
		/**
		 * PAGE0
		 */
		params[0] = new HashMap();
		params[1] = new HashMap();
		params[2] = new HashMap();
		params[3] = new HashMap();
		params[4] = new HashMap();
		
		// Read-only status bits carry no setter name, so setParameter ignores these keys.
		params[0].put("avError",new pItem("avError", "getGenInt", null, 0,10,10,0,1,0));
		params[0].put("avWarning",new pItem("avWarning", "getGenInt", null, 0,11,11,0,1,0));
		params[0].put("aOverloadIn1L",new pItem("aOverloadIn1L", "getGenInt", null, 0,19,19,0,1,0));
		params[0].put("aOverloadIn1R",new pItem("aOverloadIn1R", "getGenInt", null, 0,20,20,0,1,0));
		params[0].put("aOverloadOut1L",new pItem("aOverloadOut1L", "getGenInt", null, 0,23,23,0,1,0));
		params[0].put("aOverloadOut1R",new pItem("aOverloadOut1R", "getGenInt", null, 0,24,24,0,1,0));
		params[0].put("aMonitOvldOutL",new pItem("aMonitOvldOutL", "getGenInt", null, 0,27,27,0,1,0));
		params[0].put("aMonitOvldOutR",new pItem("aMonitOvldOutR", "getGenInt", null, 0,28,28,0,1,0));
		params[0].put("aNoSignalIn1L",new pItem("aNoSignalIn1L", "getGenInt", null, 0,29,29,0,1,0));
		params[0].put("aNoSignalIn1R",new pItem("aNoSignalIn1R", "getGenInt", null, 0,30,30,0,1,0));
		params[0].put("aAbusRefDef",new pItem("aAbusRefDef", "getDBRefStatus", null, 0, 33, 33, 0,1,0));
		// Three-bit external reference field (bits 34..36); getRef turns the raw 0..7 into the
		// five states of avRefExtType_INFO.
		params[0].put("avRefExtType",new pItem("avRefExtType", "getRef", null, 0, 34, 36, 0,7,0));
		params[0].put("a0dBFSScaling",new pItem("a0dBFSScaling", "getGenInt", null, 0,37,39,0,7,0));
		// Example of the argument order: aAlarmEnableCh1 is page 0, bit 41 alone, range 0..1, the
		// same bit notificationFromTheModule reads into chan1Enabled.
		params[0].put("aAlarmEnableCh1",new pItem("aAlarmEnableCh1", "getGenInt", "setGenInt", 0,41,41,0,1,40));
		params[0].put("aOutputSampleRate",new pItem("aOutputSampleRate", "getGenInt", "setGenInt", 0,43,45,0,3,40));
		params[0].put("aOutputWordLen",new pItem("aOutputWordLen", "getGenInt", "setGenInt", 0,46,47,0,3,40));
		params[0].put("avRefOrigin",new pItem("avRefOrigin", "getGenInt", "setGenInt", 0, 48, 48, 0,1,40));
		params[0].put("aAbusTracking",new pItem("aAbusTracking", "getGenInt", "setGenInt", 0, 49, 49, 0,1,40));
		params[0].put("aMonitEnable",new pItem("aMonitEnable", "getGenInt", "setGenInt", 0,55,55,0,1,54));
		params[0].put("aMonitAlarmEnable",new pItem("aMonitAlarmEnable", "getGenInt", "setGenInt", 0,56,56,0,1,54));
		// Monitor selector bits 57..59 with maximum 6; its choice descriptor is built on demand by
		// getMonSelChoice because it is active only while bit 55 is set.
		params[0].put("aSel", new pItem("aSel", "getGenInt", "setAudioMonSel", 0,57,59,0,6,54));
		infoDynamic.put("aSel_INFO",new pItem("aSel_INFO", "getMonSelChoice", null, 0,0,0,0,0,0));
		
		params[0].put("aMonitMuteOutL",new pItem("aMonitMuteOutL", "getGenInt", "setGenInt", 0,60,60,0,1,54));		
		infoDynamic.put("aMonitMuteOutL_INFO",new pItem("aMonitMuteOutL_INFO", "getMonMuteLChoice", null, 0,0,0,0,0,0));
		
		params[0].put("aMonitMuteOutR",new pItem("aMonitMuteOutR", "getGenInt", "setGenInt", 0,61,61,0,1,54));
		infoDynamic.put("aMonitMuteOutR_INFO",new pItem("aMonitMuteOutR_INFO", "getMonMuteRChoice", null, 0,0,0,0,0,0));
		
		// Eight-bit monitoring level fields 62..69 and 70..77; the setters always rewrite both
		// together as one 16-bit value.
		params[0].put("aLvlOutL",new pItem("aLvlOutL", "getMntrLvlL", "setMntrLvlL", 0,62,69,0,255,54));
		infoDynamic.put("aLvlOutL_INFO",new pItem("aLvlOutL_INFO", "getMonLevelLChoice", null, 0,0,0,0,0,0));
		
		params[0].put("aLvlOutR",new pItem("aLvlOutR", "getMntrLvlR", "setMntrLvlR", 0,70,77,0,255,54));
		infoDynamic.put("aLvlOutR_INFO",new pItem("aLvlOutR_INFO", "getMonLevelRChoice", null, 0,0,0,0,0,0));
		
		/**
		 * PAGE1
		 */
		params[1].put("aTestAES1",new pItem("aTestAES1", "getGenInt", "setGenInt", 1,20,20,0,1,19));
		params[1].put("aTrackDelayAES1",new pItem("aTrackDelayAES1", "getGenInt", "setGenInt", 1,21,21,0,1,19));
		
		// Delay in bits 22..35 with range 0..9999; both the reported value and the slider limit
		// follow the output sample rate read from page 0.
		params[1].put("aDelayLevelAES1",new pItem("aDelayLevelAES1", "getDelay1", "setDelay1", 1,22,35,0,9999,19));
		infoDynamic.put("aDelayLevelAES1_INFO",new pItem("aDelayLevelAES1_INFO", "getDelay1I", null, 1,0,0,0,0,0));
		
		params[1].put("aMuteOut1L",new pItem("aMuteOut1L", "getGenInt", "setGenInt", 1,36,36,0,1,19));
		params[1].put("aMuteOut1R",new pItem("aMuteOut1R", "getGenInt", "setGenInt", 1,37,37,0,1,19));
		// Two-bit fields with range 0..1, read and written through the generic integer getter and
		// setter.
		params[1].put("aSwap1L",new pItem("aSwap1L", "getGenInt", "setGenInt", 1,38,39,0,1,19));
		params[1].put("aSwap1R",new pItem("aSwap1R", "getGenInt", "setGenInt", 1,40,41,0,1,19));
		params[1].put("aPhase1L",new pItem("aPhase1L", "getGenInt", "setGenInt", 1,42,42,0,1,19));
		params[1].put("aPhase1R",new pItem("aPhase1R", "getGenInt", "setGenInt", 1,43,43,0,1,19));
		params[1].put("aMix1L",new pItem("aMix1L", "getGenInt", "setGenInt", 1,44,45,0,1,19));
		params[1].put("aMix1R",new pItem("aMix1R", "getGenInt", "setGenInt", 1,46,47,0,1,19));
		
		// Per-channel level fields: L1 in bits 48..55 and R1 in 56..63 for the inputs, 64..71 and
		// 72..79 for the outputs; each setter writes its pair as one 16-bit value.
		params[1].put("aLevelIn1L",new pItem("aLevelIn1L", "getLvlIn1L", "setLvlIn1L", 1,48,55,0,255,19));
		params[1].put("aLevelIn1R",new pItem("aLevelIn1R", "getLvlIn1R", "setLvlIn1R", 1,56,63,0,255,19));
		params[1].put("aLevelOut1L",new pItem("aLevelOut1L", "getLvlOut1L", "setLvlOut1L", 1,64,71,0,255,19));
		params[1].put("aLevelOut1R",new pItem("aLevelOut1R", "getLvlOut1R", "setLvlOut1R", 1,72,79,0,255,19));
		
		/**
		 * PAGE3
		 */
		params[3].put("aFormatAES1", new pItem("aFormatAES1", "getGenInt", "setGenInt", 3, 22, 22, 0, 1, 19));
		// 28-bit fields holding four 7-bit characters each (23..50 origin, 51..78 destination);
		// the maximum is Integer.MAX_VALUE so packed strings pass the range.
		params[3].put("aCodedCharOrigOutAES1", new pItem("aCodedCharOrigOutAES1", "getOrg", "setCharAES", 3, 23, 50, 0, Integer.MAX_VALUE, 19));
		params[3].put("aCodedCharDestOutAES1", new pItem("aCodedCharDestOutAES1", "getDst", "setCharAES", 3, 51, 78, 0, Integer.MAX_VALUE, 19));
		
		// Virtual entries: page, bits and range are -1 because the state lives in this class or is
		// derived from other bits.
		virtualParams.put("aLockIn1", new pItem("aLockIn1", "getLock12", "setLock12", -1, -1, -1, -1, -1, -1));
		virtualParams.put("aMuteOut1", new pItem("aMuteOut1", "getMute12", "setMute12", -1, -1, -1, -1, -1, -1));
		virtualParams.put("aLockOut1", new pItem("aLockOut1", "getLockOut12", "setLockOut12", -1, -1, -1, -1, -1, -1));
		virtualParams.put("aLockMonit1", new pItem("aLockMonit1", "getLockMonitoring", "setLockMonitoring", -1, -1, -1, -1, -1, -1));
		infoDynamic.put("aLockMonit1_INFO",new pItem("aLockMonit1_INFO", "getMonLockChoice", null, 0,0,0,0,0,0));
		virtualParams.put("aMonitMuteOut", new pItem("aMonitMuteOut", "getMuteMonitoring", "setMuteMonitoring", -1, -1, -1, -1, -1, -1));
		infoDynamic.put("aMonitMuteOut_INFO",new pItem("aMonitMuteOut_INFO", "getMonMuteChoice", null, 0,0,0,0,0,0));
		virtualParams.put("avMonitStatus", new pItem("avMonitStatus", "processDBMonitoring", null, -1, -1, -1, -1, -1, -1));
		virtualParams.put("aStatusIn1", new pItem("aStatusIn1", "getInput1Status", null, -1, -1, -1, -1, -1, -1));
		// For the per-channel status entries the page argument is the channel offset, 0 or 1, that
		// getInStatus adds to bits 19 and 29.
		virtualParams.put("aStatusIn1L", new pItem("aStatusIn1L", "getInStatus", null, 0, -1, -1, -1, -1, -1));
		virtualParams.put("aStatusIn1R", new pItem("aStatusIn1R", "getInStatus", null, 1, -1, -1, -1, -1, -1));
		virtualParams.put("aLockType", new pItem("aLockType", "getLock", "setLock", -1, -1, -1, -1, -1, -1));
		
		virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V", "setSave_V", -1, -1, -1, -1, -1, -1));
		virtualParams.put("dLoadConfig", new pItem("dLoadConfig", "getLoad_V", "setLoad_V", -1, -1, -1, -1, -1, -1));
		// User preset entries; take, save and load all write the same page-0 field at bits 51..53.
		virtualParams.put("dUserParam", new pItem("dUserParam", "getUserParam", "setUserParam", 0, -1, -1, -1, -1, -1));
		virtualParams.put("dUserTake", new pItem("dUserTake", "getUserTake", "setUserTake", 0, -1, -1, -1, -1, -1));
		virtualParams.put("dUserMode", new pItem("dUserMode", "getUserMode", "setUserMode", 0, -1, -1, -1, -1, -1));
		virtualParams.put("dRCP_SelMon", new pItem("dRCP_SelMon", "getRCPSelMon", "setRCPSelMon", -1, -1, -1, -1, -1, -1));
		virtualParams.put("dRCP_MonitMute", new pItem("dRCP_MonitMute", "getRCPMuteMon", "setRCPMuteMon", -1, -1, -1, -1, -1, -1));
		infoDynamic.put("dRCP_MonitMute_INFO",new pItem("dRCP_MonitMute_INFO", "getRCPMonMuteChoice", null, 0,0,0,0,0,0));

		/** ************************************************************************
		 * GENERAL INFO 				
		 **************************************************************************/
		
		/**
		 * PAGE0 - GENERAL INFO
		 */
		
		MTStatusInfo StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Global Error";
		MTStatus Status[] = new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);
		Status[1] = new MTStatus("Error", "ERR", 3);
		StatusInfo.status = Status;
		infoStatic.put("avError_INFO", new MTParameter(StatusInfo, 23, true, 1)); 
		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Global Warning";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);
		Status[1] = new MTStatus("Warning", "WARN", 2);
		StatusInfo.status = Status;
		infoStatic.put("avWarning_INFO", new MTParameter(StatusInfo, 23, true, 1)); 
		
		// Choice order gives the integer value: OFF is 0 and L1R1, L1, R1 are 1 to 3, matching
		// getRCPSelMon and setRCPSelMon.
		MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "RCP Monitor Select";
		MTChoice Choice[] = new MTChoice[4];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("L1R1", "L1R1", true);
		Choice[2] = new MTChoice("L1", "L1", true);
		Choice[3] = new MTChoice("R1", "R1", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dRCP_SelMon_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		// Index 0 and 1 are the two user slots, the values rcpparam holds.
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "User Parameters";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("User 1", "USR1", true);
		Choice[1] = new MTChoice("User 2", "USR2", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dUserParam_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		// Load is 0 and Save is 1, matching rcpmode as setUserTake reads it.
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "User Mode";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Load", "LOAD", true);
		Choice[1] = new MTChoice("Save", "SAVE", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dUserMode_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "User Take";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("NO", "NO", true);
		Choice[1] = new MTChoice("YES", "YES", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dUserTake_INFO", new MTParameter(ChoiceInfo, 22, true, 2));	
		
		// The second entry is the one shown while v_loaduser is 1 during a load; the SAVE list
		// below works the same with v_saveuser.
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "LOAD";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Load", "", true);
		Choice[1] = new MTChoice("Loading...", "", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dLoadConfig_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "SAVE";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Save", "", true);
		Choice[1] = new MTChoice("Saving...", "", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dSaveConfig_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Input 1 Left";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Normal", "", 1);
		Status[1] = new MTStatus("Peak overload detected", "", 3);
		StatusInfo.status = Status;
		infoStatic.put("aOverloadIn1L_INFO", new MTParameter(StatusInfo, 23, true, 1)); 
		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Input 1 Right";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Normal", "", 1);
		Status[1] = new MTStatus("Peak overload detected", "", 3);
		StatusInfo.status = Status;
		infoStatic.put("aOverloadIn1R_INFO", new MTParameter(StatusInfo, 23, true, 1)); 
		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Output 1 Left";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Normal", "", 1);
		Status[1] = new MTStatus("Peak overload detected", "", 3);
		StatusInfo.status = Status;
		infoStatic.put("aOverloadOut1L_INFO", new MTParameter(StatusInfo, 23, true, 1)); 
		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Output 1 Right";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Normal", "", 1);
		Status[1] = new MTStatus("Peak overload detected", "", 3);
		StatusInfo.status = Status;
		infoStatic.put("aOverloadOut1R_INFO", new MTParameter(StatusInfo, 23, true, 1)); 
		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Monitoring Output Left";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Normal", "", 1);
		Status[1] = new MTStatus("Peak overload detected", "", 3);
		StatusInfo.status = Status;
		infoStatic.put("aMonitOvldOutL_INFO", new MTParameter(StatusInfo, 23, true, 1));
		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Monitoring Output Right";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Normal", "", 1);
		Status[1] = new MTStatus("Peak overload detected", "", 3);
		StatusInfo.status = Status;
		infoStatic.put("aMonitOvldOutR_INFO", new MTParameter(StatusInfo, 23, true, 1)); 
		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Input 1 Left";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Normal", "", 1);
		Status[1] = new MTStatus("No Signal", "", 2);
		StatusInfo.status = Status;
		infoStatic.put("aNoSignalIn1L_INFO", new MTParameter(StatusInfo, 23, true, 1)); 
		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Input 1 Right";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Normal", "", 1);
		Status[1] = new MTStatus("No Signal", "", 2);
		StatusInfo.status = Status;
		infoStatic.put("aNoSignalIn1R_INFO", new MTParameter(StatusInfo, 23, true, 1)); 
		
		// Five states indexed by the value getRef returns: 0 when the raw field is below 4, then 1
		// to 4 for raw values 4 to 7.
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "External Reference";
		Status = new MTStatus[5];
		Status[0] = new MTStatus("Absent", "", 1);
		Status[1] = new MTStatus("AES", "", 1);
		Status[2] = new MTStatus("Word Clock", "", 1);
		Status[3] = new MTStatus("PAL Video", "", 1);
		Status[4] = new MTStatus("NTSC Video", "", 1);
		StatusInfo.status = Status;
		infoStatic.put("avRefExtType_INFO", new MTParameter(StatusInfo, 23, true, 1)); 
		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "0 dBFS Scaling";
		Status = new MTStatus[8];
		Status[0] = new MTStatus("+24dBu", "", 1);
		Status[1] = new MTStatus("+24dBu", "", 1);
		Status[2] = new MTStatus("+22dBu", "", 1);
		Status[3] = new MTStatus("+21dBu", "", 1);
		Status[4] = new MTStatus("+20dBu", "", 1);
		Status[5] = new MTStatus("+18dBu", "", 1);
		Status[6] = new MTStatus("+16dBu", "", 1);
		Status[7] = new MTStatus("+15dBu", "", 1);
		StatusInfo.status = Status;
		infoStatic.put("a0dBFSScaling_INFO", new MTParameter(StatusInfo, 23, true, 1)); 
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Alarm 1 Enable";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Disable", "", true);
		Choice[1] = new MTChoice("Enable", "", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aAlarmEnableCh1_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		// Index order follows the raw sample-rate code in bits 43..45; code 3 is the one that
		// lowers the delay limit to 5461.
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Output Sample Rate";
		Choice = new MTChoice[4];
		Choice[0] = new MTChoice("32 kHz", "32K", true);
		Choice[1] = new MTChoice("44.1 kHz", "44K1", true);
		Choice[2] = new MTChoice("48 kHz", "48K", true);
		Choice[3] = new MTChoice("96 kHz", "96K", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aOutputSampleRate_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Internal and Digital Output Word Length";
		Choice = new MTChoice[3];
		Choice[0] = new MTChoice("24 bits", "24BT", true);
		Choice[1] = new MTChoice("20 bits", "20BT", true);
		Choice[2] = new MTChoice("16 bits", "16BT", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aOutputWordLen_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Reference Input";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Rear Connector", "REAR", true);
		Choice[1] = new MTChoice("ABUS", "ABUS", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("avRefOrigin_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Tracking Source";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("RJ45", "REAR", true);
		Choice[1] = new MTChoice("ABUS", "ABUS", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aAbusTracking_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Monitoring";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Disable", "", true);
		Choice[1] = new MTChoice("Enable", "", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMonitEnable_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Monitoring Alarm Enable";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Disable", "", true);
		Choice[1] = new MTChoice("Enable", "", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMonitAlarmEnable_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		/**
		 * PAGE1 - DEVICE SLOT INFO
		 */
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Test";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Process", "OFF", true);
		Choice[1] = new MTChoice("Tone", "TONE", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aTestAES1_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Add Tracking Delay";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Fixed", "FIXD", true);
		Choice[1] = new MTChoice("Track", "TRAK", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aTrackDelayAES1_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute Output 1 Left";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("MUTE", "MUTE", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMuteOut1L_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute Output 1 Right";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("MUTE", "MUTE", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMuteOut1R_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Output 1 Left on Analog Input";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("NORM", "NORM", true);
		Choice[1] = new MTChoice("R1 ", "R1", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aSwap1L_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Output 1 Right on Analog Input";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("L1", "L1", true);
		Choice[1] = new MTChoice("NORM", "NORM", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aSwap1R_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Invert";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Normal", "NORM", true);
		Choice[1] = new MTChoice("Inverted", "INV", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aPhase1L_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Invert";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Normal", "NORM", true);
		Choice[1] = new MTChoice("Inverted", "INV", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aPhase1R_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mix 1 Left";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("L1&R1", "L1R1", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMix1L_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mix 1 Right";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("L1&R1", "L1R1", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMix1R_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		// Slider range -96 to 12 in 0.5 steps; (12 - (-96)) / 0.5 = 216, the same top step the
		// level setters clamp to.
		MTSliderInfo slInfo = new MTSliderInfo("Input 1 Level Left", -96, 12, 0.5, 5, 0, "dB");
		infoStatic.put("aLevelIn1L_INFO", new MTParameter(slInfo, 21, true, 1));

		slInfo = new MTSliderInfo("Input 1 Level Right", -96, 12, 0.5, 5, 0, "dB");
		infoStatic.put("aLevelIn1R_INFO", new MTParameter(slInfo, 21, true, 1));
		
		slInfo = new MTSliderInfo("Output 1 Level Left", -96, 12, 0.5, 5, 0, "dB");
		infoStatic.put("aLevelOut1L_INFO", new MTParameter(slInfo, 21, true, 1));

		slInfo = new MTSliderInfo("Output 1 Level Right", -96, 12, 0.5, 5, 0, "dB");
		infoStatic.put("aLevelOut1R_INFO", new MTParameter(slInfo, 21, true, 1));

		/**
		 * PAGE3 - DEVICE IO INFO
		 */
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Channel 1 Status";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Professional","",true);
		Choice[1] = new MTChoice("Consumer","",true);
		ChoiceInfo.choices = Choice;
		infoStatic.put("aFormatAES1_INFO", new MTParameter(ChoiceInfo, 22, true, 2));		
	
		// Text descriptors for the four-character strings produced by getOrg and getDst.
		MTParamInfo stringInfo = new MTParamInfo("AES Origin");
		infoStatic.put("aCodedCharOrigOutAES1_INFO", new MTParameter(stringInfo, 24, true, 1));		
		
		stringInfo = new MTParamInfo("AES Destination");
		infoStatic.put("aCodedCharDestOutAES1_INFO", new MTParameter(stringInfo, 24, true, 1));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Lock";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF","OFF",true);
		Choice[1] = new MTChoice("ON","ON",true);
		ChoiceInfo.choices = Choice;
		infoStatic.put("aLockIn1_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF","OFF",true);
		Choice[1] = new MTChoice("ON","ON",true);
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMuteOut1_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute All";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF","OFF",true);
		Choice[1] = new MTChoice("ON","ON",true);
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMuteOutAll_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Lock";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF","OFF",true);
		Choice[1] = new MTChoice("ON","ON",true);
		ChoiceInfo.choices = Choice;
		infoStatic.put("aLockOut1_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		// Seven states indexed by getDBRefStatus: 0 and 1 from the ABUS status bit, 2 for an
		// absent external reference and 3 to 6 for the external types.
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Reference";
		Status = new MTStatus[7];
		Status[0] = new MTStatus("ABUS Normal","OK",1);
		Status[1] = new MTStatus("ABUS Error","Err",0);
		Status[2] = new MTStatus("Absent","NONE",0);
		Status[3] = new MTStatus("AES","AES",1);
		Status[4] = new MTStatus("Word Clock","WCLK",1);
		Status[5] = new MTStatus("PAL Video","PAL",1);
		Status[6] = new MTStatus("NTSC Video","NTSC",1);
		StatusInfo.status = Status;
		infoStatic.put("aAbusRefDef_INFO", new MTParameter(StatusInfo, 23, true, 1)); 
		
		// Six states indexed by processDBMonitoring: disabled, alarm disabled, left, right or both
		// overloaded, then OK.
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Output Monitoring";
		Status = new MTStatus[6];
		Status[0] = new MTStatus("Disabled","",0);
		Status[1] = new MTStatus("Alarm Disabled","",0);
		Status[2] = new MTStatus("LEFT Overload","",3);
		Status[3] = new MTStatus("RIGHT Overload","",3);
		Status[4] = new MTStatus("LEFT-RIGHT Overload","",3);
		Status[5] = new MTStatus("OK","",1);
		StatusInfo.status = Status;
		infoStatic.put("avMonitStatus_INFO", new MTParameter(StatusInfo, 23, true, 1)); 

		// Ten states indexed by getInput1Status; index 9 is used when the channel 1 alarm-enable
		// bit is 0.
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
		Status[9] = new MTStatus("Alarm Disabled","",0);
		StatusInfo.status = Status;
		infoStatic.put("aStatusIn1_INFO", new MTParameter(StatusInfo, 23, true, 1)); 
	
		// Four choices are listed, while getLock reports only 0 or 1 and processLock maps only
		// those two values to lock12.
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Lock ";
		Choice = new MTChoice[4];
		Choice[0] = new MTChoice("OFF","OFF",true);
		Choice[1] = new MTChoice("L1&R1","L1R1",true);
		Choice[2] = new MTChoice("L2&R2","L2R2",true);
		Choice[3] = new MTChoice("PAIR","PAIR",true);
		ChoiceInfo.choices = Choice;
		infoStatic.put("aLockType_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
	}
	
	/**
	 * Builds the alarm tree under dServiceAlarmGroup: one subgroup per topic, each holding leaf
	 * alarms keyed by the parameter name whose bits drive them, all registered in mapAccessAlarms.
	 * Minor alarms cover missing signal, output mutes and the test tone; critical ones cover peak
	 * overloads and reference loss.
	 */
	private void initAlarms(){
		String device ="AAP-711i_95";
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",device);
		ServiceAlarmGroup grpIn= new ServiceAlarmGroup("GRP_IN_SILENCE", "Input");
		alarmGrp.addAlarmGroup(grpIn);
		
		logID_NoSigL1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1L", "No Signal On Input L1", device, mapAccessAlarms);
		logID_NoSigR1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1R", "No Signal On Input R1", device, mapAccessAlarms);
		grpIn.addLeafAlarm(logID_NoSigL1_IN);
		grpIn.addLeafAlarm(logID_NoSigR1_IN);	
		
		ServiceAlarmGroup grpInOV= new ServiceAlarmGroup("GRP_IN_OV", "Input Overload");
		alarmGrp.addAlarmGroup(grpInOV);
		logID_PeakOvldL1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn1L", "Peak Ovld On Input L1", device, mapAccessAlarms);
		logID_PeakOvldR1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn1R", "Peak Ovld On Input R1", device, mapAccessAlarms);
		grpInOV.addLeafAlarm(logID_PeakOvldL1_IN);
		grpInOV.addLeafAlarm(logID_PeakOvldR1_IN);	
		
		ServiceAlarmGroup grpOutOV= new ServiceAlarmGroup("GRP_OUT_OV", "Output Overload");
		alarmGrp.addAlarmGroup(grpOutOV);
		logID_PeakOvldL1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadOut1L", "Peak Ovld On Output L1", device, mapAccessAlarms);
		logID_PeakOvldR1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadOut1R", "Peak Ovld On Output R1", device, mapAccessAlarms);
		grpOutOV.addLeafAlarm(logID_PeakOvldL1_OUT);
		grpOutOV.addLeafAlarm(logID_PeakOvldR1_OUT);		
		
		ServiceAlarmGroup grpMute= new ServiceAlarmGroup("GRP_MUTE", "Mute");
		alarmGrp.addAlarmGroup(grpMute);
		logID_MuteL1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut1L", "Mute Output L1", device, mapAccessAlarms);
		logID_MuteR1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut1R", "Mute Output R1", device, mapAccessAlarms);
		grpMute.addLeafAlarm(logID_MuteL1_OUT);
		grpMute.addLeafAlarm(logID_MuteR1_OUT);
		
		ServiceAlarmGroup grpTest= new ServiceAlarmGroup("GRP_TEST", "Test");
		alarmGrp.addAlarmGroup(grpTest);
		logID_Test1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES1", "Test on Output 1", device, mapAccessAlarms);
		grpTest.addLeafAlarm(logID_Test1);
		
		ServiceAlarmGroup grpRef= new ServiceAlarmGroup("GRP_REF", "Reference");
		alarmGrp.addAlarmGroup(grpRef);
		logID_AbusRef = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aAbusRefDef", "ABUS Reference", device, mapAccessAlarms);
		logID_ExtRef = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefExtType", "External Reference", device, mapAccessAlarms);
		grpRef.addLeafAlarm(logID_AbusRef);
		grpRef.addLeafAlarm(logID_ExtRef);
		
		// The card LED alarm is a direct leaf of the root group and is also stored in
		// mapAccessAlarms under its own key.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	/**
	 * Sets the page layout, builds the Jini lookup attributes from the frame type, frame id and
	 * slot decoded from uniqueName, and hands everything to initProtocol together with an
	 * MTAudioProxy.
	 */
	public void init(Object dataIO, Object dataOO, String uniqueName, int type, int id, int slot) {
		System.out.println("AAP-711i ID 95 FOUND!");
		
		this.setModuleParameters(MAX_NUM_PAGES, 80, 15);
		
		String device = tokenHandler.getStringFrameTypeFromMessageToken(uniqueName) + " "
		+ tokenHandler.getFrameIDFromMessageToken(uniqueName);
		String slotstr = String.valueOf(tokenHandler.getFrameSlotFromMessageToken(uniqueName));
		
		// Lookup attributes describe the service; PhysicalGroup carries the frame description and
		// slot string derived above.
		Entry temp[] = new Entry[] { new Name("AAP-711i ID 95"),
				new Comment("Analog Audio Processor with digital outputs"),
				new BasicServiceType("AAP-711i_95"), 
				new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0", device, slotstr), 
				new LogicalGroup("Grp0", "Fct0"),
				new ServiceInfo("AAP-711i_0095", "Sample Vendor Corp", "Sample Vendor Corp", "1.11", "aap711", "287-9900-108") };

		// Same identifier as the BasicServiceType entry and the device name used for the alarms.
		this.serviceType = "AAP-711i_95";

		// The proxy gets this service and nameList; it and the attribute array go to initProtocol
		// along with the raw arguments.
		MTAudioProxy mtAudioProxy = new MTAudioProxy(this, nameList, 1);
		this.initProtocol(dataIO, dataOO, uniqueName, type, id, slot, temp,	mtAudioProxy);
	}
		
	/**
	 * Builds a full snapshot for a client: current values of every page 0..3 entry, every dynamic
	 * descriptor and every virtual entry, then the fixed descriptors and the alarm group. Each
	 * value goes through getParam, so a getter that fails or returns null simply leaves its key
	 * out.
	 */
	public Object getServiceDataObject() {		
		HashMap all_params = new HashMap();
		Object obj = null;
		for(int i=0;i<params.length-1; i++){
			Iterator it = params[i].values().iterator();
			while(it.hasNext()){
				pItem pi = (pItem)(it.next());
				obj = getParam(pi.key);
				if (obj!=null) all_params.put(pi.key,obj);
			}
		}
		
		Iterator it = infoDynamic.values().iterator();
		while(it.hasNext()){
			pItem pi = (pItem)(it.next());
			obj = getParam(pi.key);
			if (obj!=null) all_params.put(pi.key,obj);
		}
		
		it = virtualParams.values().iterator();
		while(it.hasNext()){
			pItem pi = (pItem)(it.next());
			obj = getParam(pi.key);
			if (obj!=null) all_params.put(pi.key,obj);
		}
		
		// Fixed descriptors are added unchanged after the computed values.
		all_params.putAll(infoStatic);
		all_params.put("dServiceAlarmGroup", alarmGrp);
		
		return all_params;
	}
	
	/**
	 * Handles one page frame from the module. The page number sits in the two bits starting at bit
	 * 16, so it is 0 to 3. The previous copy of that page is saved, the new bytes stored, and each
	 * table field on the page compared between the two; changed fields, or every field until
	 * serviceReady is true, are re-read into ServiceStateTable. Page-specific checks follow,
	 * listeners are notified if anything changed, and alarms are dispatched last.
	 */
	public void notificationFromTheModule(String messageToken, byte[] param, int address) {

		// A frame whose first byte is 0 is dropped without touching any state.
		if(param[0] == 0) return;
		boolean updateClient = false;
		// The old page has to fit in these ten bytes, since the copy below uses the length of
		// pageBuf[pageID].
		byte[] currentPage = new byte[10];
		int pageID = DataParser.getValueFromBitStream(param, 16, 2);
		
		// The table is rebuilt per notification, so it carries only this frame's changes.
		ServiceStateTable.clear();
            
		// The old copy must be taken before the overwrite; after it getParam reads the new bytes,
		// so the table receives current values.
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
		synchronized (pageBuf) {
			System.arraycopy(param, 0, pageBuf[pageID], 0, param.length);
        }
		
		Iterator it = params[pageID].values().iterator();
		while(it.hasNext()){
			pItem pi = (pItem)(it.next());
			
			// Field width from the inclusive bit range, e.g. bits 43..45 give 3.
			int bitWidth = ( pi.msb - pi.lsb ) + 1;
			
			if ( ( DataParser.getValueFromBitStream ( param, pi.lsb, bitWidth ) 
					!= 
				DataParser.getValueFromBitStream ( currentPage, pi.lsb, bitWidth ) ) || !serviceReady)	{
			
				ServiceStateTable.put(pi.key, getParam(pi.key));
				updateClient = true;
			}
		}
		
		// Page 0 carries monitoring, reference, sample-rate and input status bits that feed
		// derived entries not tied to a single table field.
		if (pageID==0){
			tmpvar = DataParser.getValueFromBitStream ( param, 55, 1 );
			// When monitoring is turned on or off, every descriptor whose active flag depends on
			// bit 55 is rebuilt, along with the RCP selector and mute values.
			if (v_monitenbl!=tmpvar){
				v_monitenbl = tmpvar;
				ServiceStateTable.put("aSel_INFO", getMonSelChoice(null));
				ServiceStateTable.put("aMonitMuteOutL_INFO", getMonMuteLChoice(null));
				ServiceStateTable.put("aMonitMuteOutR_INFO", getMonMuteRChoice(null));
				ServiceStateTable.put("aLvlOutL_INFO", getMonLevelLChoice(null));
				ServiceStateTable.put("aLvlOutR_INFO", getMonLevelRChoice(null));
				ServiceStateTable.put("aLockMonit1_INFO", getMonLockChoice(null));
				ServiceStateTable.put("aMonitMuteOut_INFO", getMonMuteChoice(null));
				ServiceStateTable.put("dRCP_SelMon", getRCPSelMon(null));
				ServiceStateTable.put("dRCP_MonitMute_INFO", getRCPMonMuteChoice(null));
				ServiceStateTable.put("dRCP_MonitMute", getRCPMuteMon(null));
			}
			
			// A new selector value only refreshes the RCP selector, which adds 1 to these bits.
			tmpvar = DataParser.getValueFromBitStream ( param, 57, 3 );
			if (v_monitsel!=tmpvar){
				v_monitsel = tmpvar;
				ServiceStateTable.put("dRCP_SelMon", getRCPSelMon(null));
			}
			
			// Sample-rate code 3 lowers the delay limit to 5461 and codes 0 to 2 restore 9999; any
			// other code only updates osr. The delay descriptor and value are re-sent so clients
			// see the new limit and any clamp applied by getDelay1.
			tmpvar = DataParser.getValueFromBitStream ( param, 43, 3 );
			if (osr!=tmpvar){
				osr = tmpvar;
				if (osr==3) {
					maxdelay1 = 5461;
					ServiceStateTable.put("aDelayLevelAES1_INFO",getDelay1I(null));
					ServiceStateTable.put("aDelayLevelAES1",getDelay1(params[1].get("aDelayLevelAES1")));
					updateClient = true;
				} else if (osr==0||osr==1||osr==2) {
					maxdelay1 = 9999;
					ServiceStateTable.put("aDelayLevelAES1_INFO",getDelay1I(null));
					ServiceStateTable.put("aDelayLevelAES1",getDelay1(params[1].get("aDelayLevelAES1")));
					updateClient = true;
				}
			}
			// Reads pageBuf[0], which already holds this frame. A change in the reference origin
			// bit 48 or in the external type bits 34..36 re-evaluates aAbusRefDef, since
			// getDBRefStatus combines both.
			tmpvar = DataParser.getValueFromBitStream ( pageBuf[0], 48, 1 );	
			if (abusRef!=tmpvar){
				abusRef = tmpvar;
				ServiceStateTable.put("aAbusRefDef",getDBRefStatus(params[0].get("aAbusRefDef")));
			}
			
			tmpvar = DataParser.getValueFromBitStream ( pageBuf[0], 34, 3 );
			if (extRef!=tmpvar){
				extRef = tmpvar;
				ServiceStateTable.put("aAbusRefDef",getDBRefStatus(params[0].get("aAbusRefDef")));
			}
			
			// Monitoring status is re-sent on every page-0 frame because it depends on four
			// separate bits.
			ServiceStateTable.put("avMonitStatus", processDBMonitoring(null));
			
			// Either monitoring mute bit changing makes processMuteMonitoringUpdate recompute the
			// combined mute, and the RCP mute value is refreshed.
			boolean updateMuteMonit = false;
			int tmp = DataParser.getValueFromBitStream(param, 60, 1);
        	if (tmp!=muteMonit1) {
        		muteMonit1 = tmp;
        		updateMuteMonit = true;
        	}
        	tmp = DataParser.getValueFromBitStream(param, 61, 1);
        	if (tmp!=muteMonit2) {
        		muteMonit2 = tmp;
        		updateMuteMonit = true;
        	}
        	
        	if (updateMuteMonit) {
        		processMuteMonitoringUpdate();
        		ServiceStateTable.put("dRCP_MonitMute", getRCPMuteMon(null));
        	}
			
        	// updateInputs[i] becomes true when overload bit 19+i or bit 23+i differs from the
        	// stored bitsOv or bitsNs entry; the left and right status entries are refreshed from
        	// inside the loop.
        	boolean [] updateInputs = {false,false,false, false};
        	for(int i=0;i<4;i++){
        		if ( (bitsOv[i]!=DataParser.getValueFromBitStream(param, 19+i, 1)) ||
        			 (bitsNs[i]!=DataParser.getValueFromBitStream(param, 23+i, 1)) ) {
        				updateInputs[i] = true;
        		}
        		if (updateInputs[0]) ServiceStateTable.put("aStatusIn1L", getInStatus(virtualParams.get("aStatusIn1L")));
        		if (updateInputs[1]) ServiceStateTable.put("aStatusIn1R", getInStatus(virtualParams.get("aStatusIn1R")));
        	}
        	
        	// Channel 1 status is refreshed when the alarm-enable bit changed together with a
        	// left-input flag, or whenever the right input was flagged; chan1Enabled is stored
        	// only in that case.
        	tmp = DataParser.getValueFromBitStream (param, 41, 1);
        	if ((chan1Enabled != tmp && updateInputs[0] ) || updateInputs[1]) {
        		chan1Enabled = tmp;
        		ServiceStateTable.put("aStatusIn1", getInput1Status(null));
        	}
			
		}
		
		// Page 1 holds the output mute bits; a change in either lets processMuteUpdate bring
		// aMuteOut1 in line.
		if (pageID==1){ 
			boolean updateMute = false;
			int tmp = DataParser.getValueFromBitStream ( param, 36, 1 );
        	if (tmp!=mute1) {
        		mute1 = tmp;
        		updateMute = true;
        	}
        	tmp = DataParser.getValueFromBitStream ( param, 37, 1 );
        	if (tmp!=mute2) {
        		mute2 = tmp;
        		updateMute = true;
        	}
        	if (updateMute)
        		processMuteUpdate();
        	
		}
		
		// Listeners are told only when at least one entry was queued or a field changed.
		if(updateClient || ServiceStateTable.size() != 0)
			notifyProxyListeners();
		
		// Alarms are dispatched after listeners are notified, from the raw frame bytes rather than
		// from the table.
		if (pageID==0) processLogPage1(param);
		if (pageID==1) processLogPage2(param);
	}
	
	private void processLogPage1(byte[] param)
	{		
		// Each value passed here is a single bit, so every alarm receives 0 or 1.
		dispatchAlarm(logID_PeakOvldL1_IN, DataParser.getValueFromBitStream(param, 19, 1));
		dispatchAlarm(logID_PeakOvldR1_IN, DataParser.getValueFromBitStream(param, 20, 1));
		dispatchAlarm(logID_PeakOvldL1_OUT, DataParser.getValueFromBitStream(param, 23, 1));
		dispatchAlarm(logID_PeakOvldR1_OUT, DataParser.getValueFromBitStream(param, 24, 1));		
		dispatchAlarm(logID_NoSigL1_IN, DataParser.getValueFromBitStream(param, 29, 1));
		dispatchAlarm(logID_NoSigR1_IN, DataParser.getValueFromBitStream(param, 30, 1));
		// The ABUS reference alarm is the product of bit 33 and bit 48, so it is 1 only when both
		// are 1.
		dispatchAlarm(logID_AbusRef,  DataParser.getValueFromBitStream(param, 33, 1) * DataParser.getValueFromBitStream(param, 48, 1));
		// Math.abs(b - 1) turns a 0/1 bit into its opposite, so the external reference alarm is 1
		// only when bit 36, the last bit of the type field, and origin bit 48 are both 0.
		dispatchAlarm(logID_ExtRef, Math.abs(DataParser.getValueFromBitStream(param, 36, 1)-1) * Math.abs(DataParser.getValueFromBitStream(param, 48, 1)-1));
	}
		
	private void processLogPage2(byte[] param)
	{		
		// Page-1 bits for the test tone and the two output mutes drive their alarms directly.
		dispatchAlarm(logID_Test1, DataParser.getValueFromBitStream(param, 20, 1));
		dispatchAlarm(logID_MuteL1_OUT, DataParser.getValueFromBitStream(param, 36, 1));
		dispatchAlarm(logID_MuteR1_OUT, DataParser.getValueFromBitStream(param, 37, 1));	
	}
	
	/**
	 * Executes the getfunc from the pitem according to the given key
	 * if not the method fails and returns null
	 */
	private Object getParam(Object key){
		// Search order is pages 0 to 3, then infoDynamic, then virtualParams, and the first match
		// wins. The named method has to be declared in this class with a single Object parameter,
		// since getDeclaredMethod matches name and parameter types exactly; any lookup or
		// invocation failure prints the stack trace and yields null, as does a non-String key.
		pItem pi = null;
		boolean found = false;
		if (key instanceof String){
			for(int i=0;i<params.length-1; i++){
				if (params[i].containsKey(key)){
					pi = (pItem)params[i].get(key);
					found = true;
					break;
				}
			}
			if (!found){
				if (infoDynamic.containsKey(key)){
					pi = (pItem)infoDynamic.get(key);
					found = true;
				}
			}
			
			if (!found){
				if (virtualParams.containsKey(key)){
					pi = (pItem)virtualParams.get(key);
				}
			}
			
			if (pi!=null && pi.getfunc!=null){
				try{
					Class [] getpars = {Class.forName("java.lang.Object")};
					Object [] values = {pi};
					Method m = this.getClass().getDeclaredMethod(pi.getfunc,getpars);
					if (m!=null)
						return m.invoke(this,values);
					else{
						return null;
					}
				}catch (Exception exc){
					exc.printStackTrace();
				}
			}
		}
		return null;
	}

	public Object getParameter(Object key) {
		// The alarm group is answered directly; every other key goes through getParam, so the
		// fixed _INFO descriptors in infoStatic return null here.
		if(key.equals("dServiceAlarmGroup")){
			return alarmGrp;
		}

		return getParam(key);
	}

	/**
	 * Executes the setfunc from the pitem according to the given key
	 */
	public void setParameter(Object key, String op, Object value){
		
		// Alarm and reference configuration commands are offered to the superclass first; if
		// either handler returns true the key is not looked up here.
		if(checkAlarmConfigCommands(key, value)) return;
		if(checkRefConfigCommand(key, value)) return;
		
		pItem pi = null;
		boolean found = false;
		// Only the page tables and virtualParams are searched, so info keys and entries without a
		// setter are ignored. The setter has to take (String, Object, Object) and receives op,
		// value and the pItem; failures print a stack trace and change nothing further here.
		if (key instanceof String){
			for(int i=0;i<MAX_NUM_PAGES; i++){
				if (params[i].containsKey(key)){
					pi = (pItem)params[i].get(key);
					found = true;
					break;
				}
			}
			if (!found){
				pi = (pItem)virtualParams.get(key);
			}
			
			if (pi!=null && pi.setfunc!=null){
				try{
					Class [] setpars = {Class.forName("java.lang.String"),
							Class.forName("java.lang.Object"),
							Class.forName("java.lang.Object")};	
					
					Object [] values = {op,value,pi};
					Method m = this.getClass().getDeclaredMethod(pi.setfunc,setpars);
					if (m!=null)
						m.invoke(this,values);
				}catch (Exception exc){
					exc.printStackTrace();
				}
			}
		}
	}
	
	/**************************************
	 * 			Mechanism Methods 		  *
	 **************************************/
	
	private Object getGenInt(Object item){
		// Reads the field through doGet with the entry's page, bits and range and wraps it as an
		// integer value; a ParameterException yields null, which drops the key from snapshots.
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
		
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	private void setGenInt(String type, Object val, Object item) {
		// For SET the Integer value is written; for any other operation the value 1 goes to doSet
		// with the operation name, leaving the operation's meaning to doSet.
		pItem pi = (pItem)item;
		int tmp = 1;
		if (type.compareTo("SET")==0){
			tmp = ((Integer)val).intValue();
		}
		doSet(pi.key,type, pi.page, pi.min ,pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}
	
	private Object getRef(Object item){
		// Maps the raw 3-bit external reference to the avRefExtType_INFO index: raw 4 to 7 become
		// 1 to 4, anything below 4 becomes 0. Example: raw 6 becomes 3, PAL Video.
		MTParameter ret = null;
		pItem pi = (pItem)item;
		int tmp = 0;
		try {
			tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if(tmp >= 4){
				switch (tmp){
				case 4:
					tmp = 1;
					break;
				case 5:
					tmp = 2;
					break;
				case 6:
					tmp = 3;
					break;
				case 7:
					tmp = 4;
				}
			}
			else
				tmp = 0;
			ret = new MTParameter(new Integer(tmp), 1, false, 1);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	private Object getMntrLvlL(Object item){
		// Reports the device value; the cache is filled only while it still holds 100000, so later
		// device changes do not update slLvlMonitoring1 here.
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (slLvlMonitoring1==100000){
				slLvlMonitoring1 = stat;
			}
			ret = new MTParameter(new Integer(stat), 1, true, 2);	
		
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	private void setMntrLvlL(String type, Object val, Object item) {
		// SET stores the value as given; inc and dec move the cached level by at most 12 steps and
		// clamp to 0..216. Example: at 210, inc 20 is capped to 12 and the result 222 clamps to
		// 216.
		int tmp = ((Integer)val).intValue();
		if (type.compareTo("SET")==0){
			slLvlMonitoring1 = ((Integer)val).intValue();
		}else{
			if (tmp>12)	
				tmp=12;
			if (type.equalsIgnoreCase("dec")){
				slLvlMonitoring1-=tmp;
			}else{
				slLvlMonitoring1+=tmp;
			}
			
			if(slLvlMonitoring1>216)
				slLvlMonitoring1=216;
			if(slLvlMonitoring1<0)
				slLvlMonitoring1=0;
		}
		
		// With the lock on, setMonitoring12 moves the right level as well; otherwise both levels
		// are written at once, left in the low byte and right in the high byte of bits 62..77.
		if (lockMonitoring){
			setMonitoring12(1);
		}else{
			doSet("LEVELSMonit", "SET", 0, 0, 65535, slLvlMonitoring1 | (slLvlMonitoring2<<8), 62, 77, new int[]{54});
		}
	}	
	
	private Object getMntrLvlR(Object item){
		// Same first-read caching as getMntrLvlL, for the right monitoring level.
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (slLvlMonitoring2==100000){
				slLvlMonitoring2 = stat;
			}
			ret = new MTParameter(new Integer(stat), 1, true, 2);	
			
			
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	private void setMntrLvlR(String type, Object val, Object item) {
		// Mirror of setMntrLvlL; a locked write lets setMonitoring12 derive the left level from
		// this one.
		int tmp = ((Integer)val).intValue();
		if (type.compareTo("SET")==0){
			slLvlMonitoring2 = ((Integer)val).intValue();
		}else{
			if (tmp>12)	
				tmp=12;
			if (type.equalsIgnoreCase("dec")){
				slLvlMonitoring2-=tmp;
			}else{
				slLvlMonitoring2+=tmp;
			}
			
			if(slLvlMonitoring2>216)
				slLvlMonitoring2=216;
			if(slLvlMonitoring2<0)
				slLvlMonitoring2=0;
		}
		
		if (lockMonitoring){
			setMonitoring12(2);
		}else{
			doSet("LEVELSMonit", "SET", 0, 0, 65535, slLvlMonitoring1 | (slLvlMonitoring2<<8), 62, 77, new int[]{54});
		}
	}
	
	private Object getDelay1(Object item){
		// Reads the delay and adapts to the sample-rate code in page 0: at code 3 the step cap
		// tenP1 is 250 and a value above 5461 is reported as 5461 and forces the cache to that
		// value; otherwise the cap is 500.
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			int tmpOsr = DataParser.getValueFromBitStream (pageBuf[0], 43, 3);
			boolean initDelayVal = false;

			if (tmpOsr==3){
				tenP1=250;
				if (stat > 5461) {
					stat = 5461;
					initDelayVal = true;
				}
			}else{
				tenP1=500;
			}
			
			// The cache is adopted on first read or after a clamp, and any pending-send flag is
			// dropped.
			if (slDly1_val == 100000 || initDelayVal){
				slDly1_val = stat;
				slDly1_sent = false;
			}
			
			// A readback equal to the written value confirms it; a differing readback replaces the
			// cache only when no write is pending.
			if (slDly1_sent && slDly1_val == stat){
				slDly1_sent = false;
			}
			
			if (!slDly1_sent && slDly1_val != stat){
				slDly1_val = stat;
			}
			ret = new MTParameter(new Integer(stat), 1, true, 2);	
			
			
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	private void setDelay1(String type, Object val, Object item) {
		// SET writes the given value directly without clamping. For inc and dec a step other than
		// 1 is multiplied by 5 and capped at tenP1, then the cache is clamped to 0..maxdelay1.
		// Example: step 20 becomes 100; step 200 becomes 1000 and is capped to 500, or 250 at
		// sample-rate code 3. Other operation names return without writing.
		int tmp = 1;
		pItem pi = (pItem)item;
		if (type.compareTo("SET")==0){
			slDly1_val = ((Integer)val).intValue();
		}else{
			tmp = ((Integer)val).intValue();
			if (tmp != 1) tmp = tmp * 5; 
			if (tmp > tenP1 ){
				tmp = tenP1;
			}
			if(type.equalsIgnoreCase("inc")){
				slDly1_val+=tmp;

			}else if(type.equalsIgnoreCase("dec")){
				slDly1_val-=tmp;
			}
			else{
				return;
			}
			
			if (slDly1_val < 0){
				slDly1_val = 0;	
			}
			if (slDly1_val > maxdelay1){
				slDly1_val = maxdelay1;	
			}
			
		}
		// Marks the value as pending so the next getDelay1 does not replace it with a stale
		// readback.
		slDly1_sent=true;
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, slDly1_val, pi.lsb, pi.msb, pi.wb);
	}

	private Object getDelay1I(Object item){
		// Slider from 0 to the current maxdelay1, rebuilt on each call so a sample-rate change
		// shows up in the limit.
		MTParameter ret = null;
		
		MTSliderInfo delayVal1 = new MTSliderInfo("Local Delay on Channel 1", 0, maxdelay1, 1, 10, 0, "msec");
		ret = new MTParameter(delayVal1, 21,true, 1);
		
		return ret;
	}
	
	private Object getLvlIn1L(Object item){
		// Reads the L1 input level and reconciles the cache: the first read adopts it, a match
		// ends a pending write, and a different value with no pending write is taken as a change
		// made elsewhere, also refreshing difference12 while locked.
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (slLvl1L==100000){
				slLvl1L = stat;
			}
			if (slLvl1L_Sent && slLvl1L == stat){
				slLvl1L_Sent = false;
			}
			if (!slLvl1L_Sent && slLvl1L != stat){
				slLvl1L = stat;
				if (lock12){
					difference12 = slLvl1L -slLvl1R;
				}
			}
			ret = new MTParameter(new Integer(stat), 1, true, 2);	
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	private void setLvlIn1L(String type, Object val, Object item) {
		// SET takes the value as given; inc and dec step by at most 12 and clamp to 0..216.
		int tmp = ((Integer)val).intValue();
		if (type.compareTo("SET")==0){
			slLvl1L = ((Integer)val).intValue();
		}else{
			if (tmp>12)	
				tmp=12;
			
			if (type.equalsIgnoreCase("dec")){
				slLvl1L-=tmp;
			}else{
				slLvl1L+=tmp;
			}
			
			if(slLvl1L>216)
				slLvl1L=216;
			if(slLvl1L<0)
				slLvl1L=0;
		}
		
		// Locked: setInput12 moves R1 by the stored offset and writes both. Unlocked: both levels
		// are written together as L | R << 8 into bits 48..63; for L 100 and R 90 that is 100 +
		// 23040 = 23140.
		if (lock12){
			setInput12(1);
		}else{
			slLvl1L_Sent = true;
			doSet("LEVELS12", "SET", 1, 0, 65535, slLvl1L | (slLvl1R<<8), 48, 63, new int[]{19});
		}
	}
	
	private Object getLvlIn1R(Object item){
		// Same reconciliation as getLvlIn1L, for R1.
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (slLvl1R==100000){
				slLvl1R = stat;
			}
			if (slLvl1R_Sent && slLvl1R == stat){
				slLvl1R_Sent = false;
			}
			if (!slLvl1R_Sent && slLvl1R != stat){
				slLvl1R = stat;
				if (lock12){
					difference12 = slLvl1L -slLvl1R;
				}
			}
			ret = new MTParameter(new Integer(stat), 1, true, 2);	
			
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	private void setLvlIn1R(String type, Object val, Object item) {
		// Mirror of setLvlIn1L; when locked, setInput12(2) derives L1 from R1 plus difference12.
		int tmp = ((Integer)val).intValue();
		if (type.compareTo("SET")==0){
			slLvl1R = ((Integer)val).intValue();
		}else{
			if (tmp>12)	
				tmp=12;
			if (type.equalsIgnoreCase("dec")){
				slLvl1R-=tmp;
			}else{
				slLvl1R+=tmp;
			}
			
			if(slLvl1R>216)
				slLvl1R=216;
			if(slLvl1R<0)
				slLvl1R=0;
		}
		
		if (lock12){
			setInput12(2);
		}else{
			slLvl1R_Sent = true;
			doSet("LEVELS12", "SET", 1, 0, 65535, slLvl1L | (slLvl1R<<8), 48, 63, new int[]{19});
		}
	}
	
	private Object getLvlOut1L(Object item){
		// Output L1 counterpart of getLvlIn1L, refreshing differenceOut12 while lockOut12 is on.
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (slLvlOut1L==100000){
				slLvlOut1L = stat;
			}
			if (slLvlOut1L_Sent && slLvlOut1L == stat){
				slLvlOut1L_Sent = false;
			}
			if (!slLvlOut1L_Sent && slLvlOut1L != stat){
				slLvlOut1L = stat;
				if (lockOut12){
					differenceOut12 = slLvlOut1L -slLvlOut1R;
				}
			}
			ret = new MTParameter(new Integer(stat), 1, true, 2);
		
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	private void setLvlOut1L(String type, Object val, Object item) {
		// Same step and clamp rules as the input levels; the pair goes to bits 64..79, or through
		// setOutput12 when lockOut12 is on.
		int tmp = ((Integer)val).intValue();
		if (type.compareTo("SET")==0){
			slLvlOut1L = ((Integer)val).intValue();
		}else{
			if (tmp>12)	
				tmp=12;
			if (type.equalsIgnoreCase("dec")){
				slLvlOut1L-=tmp;
			}else{
				slLvlOut1L+=tmp;
			}
			
			if(slLvlOut1L>216)
				slLvlOut1L=216;
			if(slLvlOut1L<0)
				slLvlOut1L=0;
		}
		
		if (lockOut12){
			setOutput12(1);
		}else{
			slLvlOut1L_Sent = true;
			doSet("LEVELS12Out", "SET", 1, 0, 65535, slLvlOut1L | (slLvlOut1R<<8), 64, 79, new int[]{19});
		}
	}
	
	private Object getLvlOut1R(Object item){
		// Output R1 counterpart of getLvlIn1R.
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (slLvlOut1R==100000){
				slLvlOut1R = stat;
			}
			if (slLvlOut1R_Sent && slLvlOut1R == stat){
				slLvlOut1R_Sent = false;
			}
			if (!slLvlOut1R_Sent && slLvlOut1R != stat){
				slLvlOut1R = stat;
				if (lockOut12){
					differenceOut12 = slLvlOut1L -slLvlOut1R;
				}
			}
			ret = new MTParameter(new Integer(stat), 1, true, 2);	
			
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	private void setLvlOut1R(String type, Object val, Object item) {
		// Mirror of setLvlOut1L; when locked, setOutput12(2) derives L1 from R1 plus
		// differenceOut12.
		int tmp = ((Integer)val).intValue();
		if (type.compareTo("SET")==0){
			slLvlOut1R = ((Integer)val).intValue();
		}else{
			if (tmp>12)	
				tmp=12;

			if (type.equalsIgnoreCase("dec")){
				slLvlOut1R-=tmp;
			}else{
				slLvlOut1R+=tmp;
			}
			
			if(slLvlOut1R>216)
				slLvlOut1R=216;
			if(slLvlOut1R<0)
				slLvlOut1R=0;
		}
		if (lockOut12){
			setOutput12(2);
		}else{
			slLvlOut1R_Sent = true;
			doSet("LEVELS12Out", "SET", 1, 0, 65535, slLvlOut1L | (slLvlOut1R<<8), 64, 79, new int[]{19});
		}
	}
	
	private Object getOrg(Object item) {
		// Decodes the origin string from page 3: four 7-bit characters at bits 23, 30, 37 and 44,
		// first character lowest, so the result is always four characters long.
		char [] sourceMsg = new char[4];
		sourceMsg[0] = (char)DataParser.getValueFromBitStream(pageBuf[3], 23, 7);
		sourceMsg[1] = (char)DataParser.getValueFromBitStream(pageBuf[3], 30, 7);
		sourceMsg[2] = (char)DataParser.getValueFromBitStream(pageBuf[3], 37, 7);
		sourceMsg[3] = (char)DataParser.getValueFromBitStream(pageBuf[3], 44, 7);
		String x = new String(sourceMsg);
		return new MTParameter(x, 4, true, 2);
	}
	
	private Object getDst(Object item) {
		// Same decoding for the destination string at bits 51, 58, 65 and 72.
		char [] dstMsg = new char[4];
		dstMsg[0] = (char)DataParser.getValueFromBitStream(pageBuf[3], 51, 7);
		dstMsg[1] = (char)DataParser.getValueFromBitStream(pageBuf[3], 58, 7);
		dstMsg[2] = (char)DataParser.getValueFromBitStream(pageBuf[3], 65, 7);
		dstMsg[3] = (char)DataParser.getValueFromBitStream(pageBuf[3], 72, 7);
		String x = new String(dstMsg);
		return new MTParameter(x, 4, true, 2);
	}
	
	private void setCharAES(String type, Object val, Object item) {
		// Only SET is handled. The text is padded with four spaces, cut to four characters and any
		// character below 32 or above 127 becomes a space, so the packed value always holds
		// exactly four 7-bit codes.
		pItem pi = (pItem)item;
		if (type.compareTo("SET")==0){
			String s=String.valueOf(val);
			s = s + "    "; //always add spaces in the end of the string
			if (s.length()>4){
				s = s.substring(0,4); //cut the string if its more than 4 characters length
			}
			char [] conversion = s.toCharArray(); //convert the invalid characters to spaces
			for (int h=0;h<s.length();h++){
				if (conversion[h]<32||conversion[h]>127){
					conversion[h]=32;
				}
			}
			s = new String (conversion);
			
			// pack the four 7-bit characters into one integer, first character in the lowest bits
			int j=s.charAt(0);
			// Example: "AB" becomes "AB  ", packed as 65 + (66 << 7) + (32 << 14) + (32 << 21) =
			// 67641665, the layout getOrg and getDst decode.
			for (int i=1;i<4;i++){
			  int k=(int)s.charAt(i);
			  j = (k<<(7*i))|j;
			}
			doSet(pi.key,type, pi.page, pi.min ,pi.max, j, pi.lsb, pi.msb, pi.wb);
		}
	}
	
	private Object getLock12(Object item){
		// Reports lock12 as 0 or 1; getMute12, getLockOut12, getLockMonitoring and
		// getMuteMonitoring report their flags the same way.
		MTParameter ret = null;
		Integer tmp = null;
		if (!lock12){
			tmp = new Integer(0);
		}else{
			tmp = new Integer(1);
		}
		
		ret = new MTParameter (tmp, 1, true, 2);
		return ret;
	}
	
	private void setLock12(String type, Object val, Object item) {
		// Decides whether the lock flips: SET flips only when 1 asks to turn on or 0 asks to turn
		// off, inc only turns on, and any other operation only turns off. A flip republishes
		// aLockIn1, mirrors the state into lockOn via processRCPLock and notifies listeners.
		boolean updateClient = false;
		if (type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if (tmp==1 && !lock12 ){
				updateClient = true;
			}else if (tmp==0 && lock12){
				updateClient = true;
			}
		}else if (type.equalsIgnoreCase("inc")){
			if (!lock12) updateClient = true;
		}else{
			if (lock12) updateClient = true;
		}
	
		if (updateClient){
			lock12 = !lock12;
			ServiceStateTable.clear();
			ServiceStateTable.put("aLockIn1", getParam("aLockIn1"));
			processRCPLock();
            notifyProxyListeners();
		}
		
		// While locked, the offset is refreshed from the current levels even without a flip, so
		// later setInput12 calls keep this gap.
		if (lock12){
			difference12 = slLvl1L -slLvl1R;
		}
	}
	
	private Object getMute12(Object item){
		MTParameter ret = null;
		Integer tmp = null;
		if (!mute12){
			tmp = new Integer(0);
		}else{
			tmp = new Integer(1);
		}
		
		ret = new MTParameter (tmp, 1, true, 2);
		return ret;
	}
	
	private void setMute12(String type, Object val, Object item) {
		// Same flip rules as setLock12. On a flip both output mute bits 36 and 37 are written
		// together: 3 sets both, 0 clears both.
		boolean updateClient = false;
		if (type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if (tmp==1 && !mute12 ){
				updateClient = true;
			}else if (tmp==0 && mute12){
				updateClient = true;
			}
		}else if (type.equalsIgnoreCase("inc")){
			if (!mute12) updateClient = true;
		}else{
			if (mute12) updateClient = true;
		}
	
		if (updateClient){
			mute12 = !mute12;
			ServiceStateTable.clear();
			ServiceStateTable.put("aMuteOut1", getParam("aMuteOut1"));
            notifyProxyListeners();
            
            doSet("MUTE12", "SET", 1, 0, 3, mute12?3:0, 36, 37, new int[]{19});
		}
	}
	
	private Object getLockOut12(Object item){
		MTParameter ret = null;
		Integer tmp = null;
		if (!lockOut12){
			tmp = new Integer(0);
		}else{
			tmp = new Integer(1);
		}
		
		ret = new MTParameter (tmp, 1, true, 2);
		return ret;
	}
	
	private void setLockOut12(String type, Object val, Object item) {
		// Same flip rules as setLock12; while the output lock is on, differenceOut12 is refreshed
		// from the current output levels.
		boolean updateClient = false;
		if (type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if (tmp==1 && !lockOut12 ){
				updateClient = true;
			}else if (tmp==0 && lockOut12){
				updateClient = true;
			}
		}else if (type.equalsIgnoreCase("inc")){
			if (!lockOut12) updateClient = true;
		}else{
			if (lockOut12) updateClient = true;
		}
	
		if (updateClient){
			lockOut12 = !lockOut12;
			ServiceStateTable.clear();
			ServiceStateTable.put("aLockOut1", getParam("aLockOut1"));
            notifyProxyListeners();
		}
		
		if (lockOut12){
			differenceOut12 = slLvlOut1L -slLvlOut1R;
		}
	}
	
	private Object getLockMonitoring(Object item){
		MTParameter ret = null;
		Integer tmp = null;
		if (!lockMonitoring){
			tmp = new Integer(0);
		}else{
			tmp = new Integer(1);
		}
		
		ret = new MTParameter (tmp, 1, true, 2);
		return ret;
	}
	
	private void setLockMonitoring(String type, Object val, Object item) {
		// Same flip rules as setLock12; only the flag changes, nothing is written to the module,
		// and no offset is stored for the monitoring pair.
		boolean updateClient = false;
		if (type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if (tmp==1 && !lockMonitoring ){
				updateClient = true;
			}else if (tmp==0 && lockMonitoring){
				updateClient = true;
			}
		}else if (type.equalsIgnoreCase("inc")){
			if (!lockMonitoring) updateClient = true;
		}else{
			if (lockMonitoring) updateClient = true;
		}
	
		if (updateClient){
			lockMonitoring = !lockMonitoring;
			ServiceStateTable.clear();
			ServiceStateTable.put("aLockMonit1", getParam("aLockMonit1"));
            notifyProxyListeners();
		}
	}
	
	private Object getMuteMonitoring(Object item){
		MTParameter ret = null;
		Integer tmp = null;
		if (!muteMonitoring){
			tmp = new Integer(0);
		}else{
			tmp = new Integer(1);
		}
		
		ret = new MTParameter (tmp, 1, true, 2);
		return ret;
	}
	
	private void setMuteMonitoring(String type, Object val, Object item) {
		// Same flip rules as setLock12; a flip writes monitoring mute bits 60 and 61 together as 3
		// or 0.
		boolean updateClient = false;
		if (type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if (tmp==1 && !muteMonitoring ){
				updateClient = true;
			}else if (tmp==0 && muteMonitoring){
				updateClient = true;
			}
		}else if (type.equalsIgnoreCase("inc")){
			if (!muteMonitoring) updateClient = true;
		}else{
			if (muteMonitoring) updateClient = true;
		}
	
		if (updateClient){
			muteMonitoring = !muteMonitoring;
			ServiceStateTable.clear();
			ServiceStateTable.put("aMonitMuteOut", getMuteMonitoring(null));
            notifyProxyListeners();
            
            doSet("MUTEMonit", "SET", 0, 0, 3, muteMonitoring?3:0, 60, 61, new int[]{54});
		}
	}
	
	private void setInput12(int source){
		// Applies the lock after one input level changed: source 1 means L1 moved and R1 follows
		// at L1 - difference12, source 2 means R1 moved and L1 follows at R1 + difference12. The
		// follower is clamped to 0..216 and the offset recomputed, so a clamp narrows the gap.
		// Example: offset 10, R1 raised to 210 gives L1 220, clamped to 216, new offset 6.
		switch (source) {
		case 1:
			slLvl1R = slLvl1L - difference12;
			if (slLvl1R > 216 )
				slLvl1R = 216;
			if(slLvl1R < 0 )
				slLvl1R = 0;
			break;
		case 2:
			slLvl1L = slLvl1R + difference12;
			if (slLvl1L > 216 )
				slLvl1L = 216;
			if(slLvl1L < 0 )
				slLvl1L = 0;
			break;
		}
		difference12 = slLvl1L -slLvl1R;
		// Both sides are marked pending because both go out in the one 16-bit value.
		slLvl1L_Sent = true;
		slLvl1R_Sent = true;
		doSet("LEVELS12", "SET", 1, 0, 65535, slLvl1L | (slLvl1R<<8), 48, 63, new int[]{19});
	}
	
	private void setOutput12(int source){
		// Same rule for the output pair, using differenceOut12 and bits 64..79.
		switch (source) {
		case 1:
			slLvlOut1R = slLvlOut1L - differenceOut12;
			if (slLvlOut1R > 216 )
				slLvlOut1R = 216;
			if(slLvlOut1R < 0 )
				slLvlOut1R = 0;
			break;
		case 2:
			slLvlOut1L = slLvlOut1R + differenceOut12;
			if (slLvlOut1L > 216 )
				slLvlOut1L = 216;
			if(slLvlOut1L < 0 )
				slLvlOut1L = 0;
			break;
		}
		differenceOut12 = slLvlOut1L -slLvlOut1R;
		slLvlOut1L_Sent = true;
		slLvlOut1R_Sent = true;
		doSet("LEVELS12Out", "SET", 1, 0, 65535, slLvlOut1L | (slLvlOut1R<<8), 64, 79, new int[]{19});
	}
	
	private Object processDBMonitoring(Object item){
		// Gives the avMonitStatus_INFO index from page 0: 0 if monitoring (bit 55) is off, 1 if
		// its alarm (bit 56) is off, otherwise overload bits 27 and 28 give 4 for both, 2 for left
		// only, 3 for right only and 5 when neither is set.
		int v = 0;
        int ovl1 = DataParser.getValueFromBitStream(pageBuf[0], 27, 1);        
        int ovl2 = DataParser.getValueFromBitStream(pageBuf[0], 28, 1);
        int fMon = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);
        int aMon = DataParser.getValueFromBitStream(pageBuf[0], 56, 1);
        
        if (fMon == 0){
        	v = 0;
        }else if (aMon == 0){
        	v = 1;
        }else if ( ovl1 == 1 && ovl2 == 1) {
        	v = 4;
        }else if (ovl1 == 1){ 
        	v = 2;
        } else if (ovl2 == 1){ 
        	v = 3;
        } else {
        	v = 5;
        }
        
		return new MTParameter(new Integer(v), 1, true, 1);
	}

	private void processMuteUpdate() {
		// Brings mute12 in line with the two output mute bits: both set turns it on, both clear
		// turns it off, differing bits turn it off. Each flip is queued in ServiceStateTable for
		// the pending notification.
		if ( (mute1 == 1 && mute2 == 1 && !mute12) || (mute1 == 0 && mute2 == 0 && mute12) ){ //IDENTICAL Mute	
			mute12 = !mute12;
			ServiceStateTable.put("aMuteOut1", getMute12(null));
        }
		if (mute1!=mute2 && mute12){
			mute12 = !mute12;
			ServiceStateTable.put("aMuteOut1", getMute12(null));
		}
	}
	
	private void processMuteMonitoringUpdate() { 
		// Same reconciliation for muteMonitoring from the two monitoring mute bits.
		if ( (muteMonit1 == 1 && muteMonit2 == 1 && !muteMonitoring) || (muteMonit1 == 0 && muteMonit2 == 0 && muteMonitoring) ){ //IDENTICAL Mute	
			muteMonitoring = !muteMonitoring;
			ServiceStateTable.put("aMonitMuteOut", getMuteMonitoring(null));
        }
		if (muteMonit1!=muteMonit2 && muteMonitoring){
			muteMonitoring = !muteMonitoring;
			ServiceStateTable.put("aMonitMuteOut", getMuteMonitoring(null));
		}
	}

	private void setMonitoring12(int source){
		// Derives the other monitoring level as setInput12 does, but with difference12, the
		// input-pair offset, and without recomputing it; both levels are then written to bits
		// 62..77.
		switch (source) {
		case 1:
			slLvlMonitoring2 = slLvlMonitoring1 - difference12;
			if (slLvlMonitoring2 > 216 )
				slLvlMonitoring2 = 216;
			if(slLvlMonitoring2 < 0 )
				slLvlMonitoring2 = 0;
			break;
		case 2:
			slLvlMonitoring1 = slLvlMonitoring2 + difference12;
			if (slLvlMonitoring1 > 216 )
				slLvlMonitoring1 = 216;
			if(slLvlMonitoring1 < 0 )
				slLvlMonitoring1 = 0;
			break;
		}
		doSet("LEVELSMonit", "SET", 0, 0, 65535, slLvlMonitoring1 | (slLvlMonitoring2<<8), 62, 77, new int[]{54});
	}
	
	private Object getDBRefStatus(Object item) {
		// Gives the aAbusRefDef_INFO index. With origin bit 48 at 0 the external type decides: raw
		// below 4 gives 2 (Absent), raw 4 to 7 gives 3 to 6; raw 5 gives 4, Word Clock. With bit
		// 48 at 1 the ABUS status field is read and gives 0 or 1.
		MTParameter ret = null;
		pItem pi = (pItem)item;
		int x=0;
		try {
			if ( DataParser.getValueFromBitStream(pageBuf[0], 48, 1) == 0 ) {
				x = DataParser.getValueFromBitStream(pageBuf[0], 34, 3); //External Reference
				if (x<4) {
					x=2; //Absent
				}
				else{
					x--; //AES, Word Clock, PAL or NTSC
				}
			} else {
				x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max); //ABUS Normal 0, ABUS Error 1
			}
			ret = new MTParameter(new Integer(x), 1, true, 2);	
		
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	private Object getInput1Status(Object item) {
		// Gives the aStatusIn1_INFO index from page 0: 9 when alarm-enable bit 41 is 0, otherwise
		// from overload bits 19 and 20 and no-signal bits 29 and 30. A missing signal on a side
		// outranks its overload, so left no-signal with right overload gives 7, and both
		// overloaded gives 6.
		int v = 0;
		int chanEnabled = DataParser.getValueFromBitStream ( pageBuf[0], 41, 1 );
		if (chanEnabled == 0) {
			v=9;
		} else {
			int po1 = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);
			int po2 = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
			int noSig1 = DataParser.getValueFromBitStream(pageBuf[0], 29, 1);
			int noSig2 = DataParser.getValueFromBitStream(pageBuf[0], 30, 1);
			if (noSig1 == 1) {
				if (noSig2 == 1){
					v=3; //L-R No Signal
				} else if (po2 == 1) {
					v=7; //L No Signal, R Overload
				} else { 
					v=1; //L No Signal
				}
			} else if (noSig2 == 1) {
		        if (po1 == 1){
		        	v=8; //L Overload, R No Signal
		        } else {
		        	v=2; //R No Signal
		        }
			} else if (po1 == 1 && po2 == 1) {
		        v=6; //LR Overload
			} else if (po1 == 1) {
		        v=4; //L Overload
			} else if (po2 == 1) {
		        v=5; //R Overload
			} else {
				v=0; //LR OK
			}
		}
		return new MTParameter(new Integer(v), 1, true, 1);
	}
	
	private Object getInStatus(Object item){
		// Per-channel status: pi.page (0 left, 1 right) offsets overload bit 19 and no-signal bit
		// 29. Overload wins and gives 2, no signal gives 1, otherwise 0.
		pItem pi = (pItem)item;
		int peakOv = DataParser.getValueFromBitStream(pageBuf[0], 19+pi.page, 1);
		if(peakOv == 1){
			return new MTParameter(new Integer(2), 1, true, 1); //PeakOv
		}
		int nsignl = DataParser.getValueFromBitStream(pageBuf[0], 29+pi.page, 1);
		if(nsignl == 1){
			return new MTParameter(new Integer(1), 1, true, 1); //No Signl
		}
		return new MTParameter(new Integer(0), 1, true, 1); //Normal
	}
	
	private Object getRefVal(Object item){
		// Combines the reference bits: 5 when bit 33 is set with origin bit 48 clear, 6 when both
		// are set, otherwise 0 for a raw external type up to 3 and raw minus 3 (1 to 4) above
		// that.
		int ref = DataParser.getValueFromBitStream(pageBuf[0], 33, 1);
		int int_synchro = DataParser.getValueFromBitStream(pageBuf[0], 48, 1);
		int x = DataParser.getValueFromBitStream(pageBuf[0], 34, 3); //External Reference
		int v = 0;
		
		if ( int_synchro == 0 && ref == 1) {
			v = 5;
        } else if ( int_synchro == 1 && ref == 1) {
			v = 6;
        } else if ( x<= 3 ) {
        	v = 0;
		} else {
			v = x - 3;
		} 
        return new MTParameter(new Integer(v), 1, true, 1);
	}
	
	private Object getLock(Object item){
		// Reports lockOn as 0 or 1; any other stored value is reported as 0.
		MTParameter ret = null;
		Integer tmp = new Integer(0);
		switch(lockOn){
		case 0:
			tmp = new Integer(0);
			break;
		case 1:
			tmp = new Integer(1);
			break;
		}
		
		ret = new MTParameter (tmp, 1, true, 2);
		return ret;
	}
	
	private void setLock(String type, Object val, Object item) {
		// SET stores any new integer; inc and dec move within 0..1 and return early at the bounds.
		// A change lets processLock set lock12, then aLockType is republished and listeners
		// notified.
		boolean updateClient = false;
		if (type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if (tmp!=lockOn){
				lockOn = tmp;
				updateClient = true;
			}
		}else if (type.equalsIgnoreCase("inc")){
			if(lockOn==1) return;
			lockOn++;
			updateClient = true;
		}else if(type.equalsIgnoreCase("dec")){
			if(lockOn==0) return;
			lockOn--;
			updateClient = true;
		}
	
		if (updateClient){
			ServiceStateTable.clear();
			processLock();
			ServiceStateTable.put("aLockType", getLock(null));
            notifyProxyListeners();
		}
	}
	
	private void processRCPLock() {
		// Mirrors lock12 into lockOn and queues aLockType; the caller does the notification.
		if(lock12){
			lockOn = 1;
		}else{
			lockOn = 0;
		}
		ServiceStateTable.put("aLockType", getLock(null));
	}
	
	private void processLock() {
		// Maps lockOn to lock12; values other than 0 and 1 leave lock12 as it was. When locked,
		// the current L1 minus R1 gap becomes the offset.
		switch(lockOn){
		case 0:
			lock12 = false;
			break;
		case 1:
			lock12 = true;
			break;
		}
		
		if (lock12) difference12 = slLvl1L -slLvl1R;
		ServiceStateTable.put("aLockIn1", getLock12(null));
	}
	
	private Object getMonSelChoice(Object item){
		// Builds the selector descriptor, active only while monitoring bit 55 is set; the same
		// flag goes into isActive and into the MTParameter. The local tmpvar hides the field of
		// that name.
		boolean state = false;
		int tmpvar = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);
		MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Monitoring Selector";
		MTChoice Choice[] = new MTChoice[3];
		Choice[0] = new MTChoice("L1&R1", "L1R1", true);
		Choice[1] = new MTChoice("L1", "L1", true);
		Choice[2] = new MTChoice("R1", "R1", true);
		ChoiceInfo.choices = Choice;
		if (tmpvar==1){
			state = true;
		}
		ChoiceInfo.isActive = state;
		return new MTParameter(ChoiceInfo, 22, state, 2);
	}
	
	private Object getMonMuteLChoice(Object item){
		// This and the next three builders follow getMonSelChoice but pass the enable state only
		// through the MTParameter flag, leaving isActive untouched.
		boolean state = false;
		int tmpvar = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);
		MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute Left";
		MTChoice Choice[] = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("MUTE", "LEFT", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		if (tmpvar==1){
			state = true;
		}
		return new MTParameter(ChoiceInfo, 22, state, 2);
	}
	
	private Object getMonMuteRChoice(Object item){
		boolean state = false;
		int tmpvar = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);
		MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute Right";
		MTChoice Choice[] = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("MUTE", "RGHT", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		if (tmpvar==1){
			state = true;
		}
		return new MTParameter(ChoiceInfo, 22, state, 2);
	}
	
	private Object getMonLockChoice(Object item){
		boolean state = false;
		int tmpvar = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);
		MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Lock";
		MTChoice Choice[] = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		if (tmpvar==1){
			state = true;
		}
		return new MTParameter(ChoiceInfo, 22, state, 2);
	}
	
	private Object getMonMuteChoice(Object item){
		boolean state = false;
		int tmpvar = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);
		MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute";
		MTChoice Choice[] = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		if (tmpvar==1){
			state = true;
		}
		return new MTParameter(ChoiceInfo, 22, state, 2);
	}
	
	private Object getMonLevelLChoice(Object item){
		// Slider with the same -96..12 dB range as the channel levels, active only while bit 55 is
		// set; getMonLevelRChoice builds the right-side twin.
		boolean state = false;
		int tmpvar = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);
		MTSliderInfo slInfo= new MTSliderInfo("Monitoring Level Left", -96, 12, 0.5, 5, 0, "dB");
		if (tmpvar==1){
			state = true;
		}
		slInfo.isActive = state;
		return new MTParameter(slInfo, 21, state, 2);
	}
	
	private Object getMonLevelRChoice(Object item){
		boolean state = false;
		int tmpvar = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);
		MTSliderInfo slInfo= new MTSliderInfo("Monitoring Level Right", -96, 12, 0.5, 5, 0, "dB");
		if (tmpvar==1){
			state = true;
		}
		slInfo.isActive = state;
		return new MTParameter(slInfo, 21, state, 2);
	}

	private Object getUserParam(Object item){
		return new MTParameter(new Integer(rcpparam), 1, true, 2);
	}
	
	private void setUserParam(String type, Object val, Object item) {
		// inc and dec stay within 0..1 and return early at the bounds; SET ignores values outside
		// 0..1. Any other operation name still republishes the unchanged value.
		if (type.equalsIgnoreCase("inc")){			
			if(rcpparam==1) return;
			rcpparam++;
		}else if (type.equalsIgnoreCase("dec")){
			if(rcpparam==0) return;
			rcpparam--;
		}else if (type.equalsIgnoreCase("SET")){
			int t =((Integer)val).intValue();
			if (t<0 || t>1) return;
			rcpparam = t;
		}
		
		ServiceStateTable.put("dUserParam", getUserParam(null));
        notifyProxyListeners();
	}
	
	private Object getUserMode(Object item){
		return new MTParameter(new Integer(rcpmode), 1, true, 2);
	}
	
	private void setUserMode(String type, Object val, Object item) {
		// Same rules as setUserParam, for the load (0) or save (1) mode.
		if (type.equalsIgnoreCase("inc")){			
			if(rcpmode==1) return;
			rcpmode++;	
		}else if (type.equalsIgnoreCase("dec")){
			if(rcpmode==0) return;
			rcpmode--;
		}else if (type.equalsIgnoreCase("SET")){
			int t =((Integer)val).intValue();
			if (t<0 || t>1) return;
			rcpmode = t;
		}
		
		ServiceStateTable.put("dUserMode", getUserMode(null));
        notifyProxyListeners();
	}
	
	private Object getUserTake(Object item){
		return new MTParameter(new Integer(rcptake), 1, true, 2);
	}
	
	private void setUserTake(String type, Object val, Object item) {
		// Runs a preset take. Calls within 2000 ms of the previous call are ignored, and
		// lasttaketime is updated before the operation checks, so even a rejected call restarts
		// that window. Only inc while idle and SET with 1 proceed; dec never does, and any other
		// operation name falls through and runs the take.
		long currenttime = System.currentTimeMillis();
		if (currenttime - lasttaketime <= 2000)
            return;
		lasttaketime = currenttime;
		if (type.equalsIgnoreCase("inc")){			
			if(rcptake==1) return;
		}else if (type.equalsIgnoreCase("dec")){
			return;
		}else if (type.equalsIgnoreCase("SET")){
			int t =((Integer)val).intValue();
			if (t != 1) return;
		}
		
		rcptake = 1;
		ServiceStateTable.put("dUserTake", getUserTake(null));
        notifyProxyListeners();
        
        // Mode and slot choose the code for bits 51..53: load slot 0 gives 2, load slot 1 gives 4,
        // save slot 0 gives 3, save slot 1 gives 5, the same codes setLoad_V and setSave_V send.
        int set = 0;
        if (rcpmode == 0 && rcpparam == 0) {
			set = 2;
		} else if (rcpmode == 0 && rcpparam == 1) {
			set = 4;
		} else if (rcpmode == 1 && rcpparam == 0) {
			set = 3;
		} else if (rcpmode == 1 && rcpparam == 1) {
			set = 5;
		}
        doSet("MODE&USER", "SET", 0, 0, 7, set, 51, 53, new int[]{40});
		
		// Holds the calling thread for up to a second while clients show the take as active, then
		// resets rcptake and notifies again.
		try{
			synchronized(sync){
				sync.wait(1000);
			}
		}catch(Exception e){}
		
		rcptake = 0;
		ServiceStateTable.put("dUserTake", getUserTake(null));
        notifyProxyListeners();
	}
	
	private Object getRCPSelMon(Object item){
		// Returns 0 when monitoring is off, otherwise the selector bits plus 1, and caches the
		// result in currentmonitsel for getRCPMonMuteChoice. Example: selector 2 gives 3, R1.
		if (DataParser.getValueFromBitStream(pageBuf[0], 55, 1)==1){
			currentmonitsel = DataParser.getValueFromBitStream(pageBuf[0], 57, 3) + 1;
		}else{
			currentmonitsel = 0;
		}
		return new MTParameter(new Integer(currentmonitsel), 1, true, 2);
	}
	
	private void setRCPSelMon(String type, Object val, Object item) {
		// SET clamps to 0..3; inc and dec return at the bounds, and any other operation resends
		// the cached value. 0 writes enable 0 and select 0; 1 to 3 write enable 1 and select value
		// - 1, so 2 selects index 1, L1.
		int enable=-1;
		int select=-1;
		if (type.compareTo("SET")==0){
			currentmonitsel = ((Integer)val).intValue();
			if (currentmonitsel > 3){
				currentmonitsel = 3;
			}else if (currentmonitsel < 0){
				currentmonitsel = 0;
			}
		}else if (type.equalsIgnoreCase("inc")){		
			if(currentmonitsel==3) return;
			currentmonitsel++;	
		}else if (type.equalsIgnoreCase("dec")){
			if(currentmonitsel==0) return;
			currentmonitsel--;	
		}	
		
		if (currentmonitsel == 0){
			enable = 0;
			select = 0;
		}else{
			enable = 1;
			select = currentmonitsel - 1;
		}
		
		doSet("ENABLE", "SET", 0, 0, 1, enable, 55, 55, new int[]{54});
        doSet("SELECT", "SET", 0, 0, 5, select, 57, 59, new int[]{54});
	}
	
	private Object getRCPMuteMon(Object item){
		// Encodes the two monitoring mute bits as 0 off, 1 left, 2 right, 3 both, and caches the
		// result in currentmonitmute.
		int muteleft = DataParser.getValueFromBitStream(pageBuf[0], 60, 1);
		int muteright = DataParser.getValueFromBitStream(pageBuf[0], 61, 1);
		if (muteleft==1 && muteright == 1 ){
			currentmonitmute = 3; //both
		}else if (muteright==1){
			currentmonitmute = 2; //right
		}else if (muteleft==1){
			currentmonitmute = 1; //left
		}else{
			currentmonitmute = 0; //off
		}
		return new MTParameter(new Integer(currentmonitmute), 1, true, 2);
	}
    
	private void setRCPMuteMon(String type, Object val, Object item) {
		// SET clamps to 0..3, inc and dec stop at the bounds; the value is then split back into
		// left bit 60 and right bit 61, each written with its own doSet call.
		int muteleft=-1;
		int muteright=-1;
		if (type.compareTo("SET")==0){
			currentmonitmute = ((Integer)val).intValue();
			if (currentmonitmute > 3){
				currentmonitmute = 3;
			}else if (currentmonitmute < 0){
				currentmonitmute = 0;
			}
		}else if (type.equalsIgnoreCase("inc")){	
			if (currentmonitmute==3) return;
			currentmonitmute++;	
		}else if (type.equalsIgnoreCase("dec")){
			if (currentmonitmute==0) return;
			currentmonitmute--;	
		}
		
		if (currentmonitmute == 0 ){ //off
			muteleft = 0;
			muteright = 0;
		}else if (currentmonitmute == 1){ //left
			muteleft = 1;
			muteright = 0;
		}else if (currentmonitmute == 2){ //right
			muteleft = 0;
			muteright = 1;
		}else if (currentmonitmute == 3){ //both
			muteleft = 1;
			muteright = 1;
		}

		doSet("MUTELEFT", "SET", 0, 0, 1, muteleft, 60, 60, new int[]{54});
        doSet("MUTERIGHT", "SET", 0, 0, 1, muteright, 61, 61, new int[]{54});
	}
	
	private Object getRCPMonMuteChoice(Object item){
		// The mute choice is shown inactive while the cached selector is 0; that cache is only as
		// current as the last getRCPSelMon or setRCPSelMon call.
		MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "RCP Monitor Mute";
		MTChoice Choice[] = new MTChoice[4];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("LEFT", "LEFT", true);
		Choice[2] = new MTChoice("RIGHT", "RGHT", true);
		Choice[3] = new MTChoice("BOTH", "BOTH", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		if (currentmonitsel==0){
			ChoiceInfo.isActive = false;
		}
		return new MTParameter(ChoiceInfo, 22, true, 2);
	}
	
	private void setAudioMonSel(String type, Object val, Object item) {
		// Same as setGenInt: SET writes the value, other operations pass 1 and the operation name
		// to doSet.
		pItem pi = (pItem)item;
		int tmp = 1;
		if (type.compareTo("SET")==0){
			tmp = ((Integer)val).intValue();
		}
		doSet(pi.key,type, pi.page, pi.min ,pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}
	
	private Object getSave_V(Object item){
		return new MTParameter(new Integer(v_saveuser), 1, true, 2);
	}
	
	private void setSave_V(String type, Object val, Object item) {
		// Ignores the operation and value; any call saves to the slot in rcpparam, code 3 for slot
		// 0 and 5 for slot 1, written to bits 51..53. v_saveuser is 1 for about a second around
		// the write so clients show Saving..., and the caller's thread is held for that wait.
		int set = 0;
		v_saveuser = 1;
		ServiceStateTable.put("dSaveConfig", getSave_V(null));
        notifyProxyListeners();
        
        if (rcpparam==0){
			set = 3;
		}else if (rcpparam==1){
			set = 5;
		}
        
        doSet("SAVEUSER", "SET", 0, 0, 7, set, 51, 53, new int[]{40});
		
		try{
			synchronized(sync){
				sync.wait(1000);
			}
		}catch(Exception e){}
		
		v_saveuser = 0;
		ServiceStateTable.put("dSaveConfig", getSave_V(null));
        notifyProxyListeners();
	}	
	
	private Object getLoad_V(Object item){
		return new MTParameter(new Integer(v_loaduser), 1, true, 2);
	}
	
	private void setLoad_V(String type, Object val, Object item) {
		// Same sequence as setSave_V, sending load code 2 for slot 0 or 4 for slot 1 and showing
		// Loading... meanwhile.
		int set = 0;
		v_loaduser = 1;
		ServiceStateTable.put("dLoadConfig", getLoad_V(null));
        notifyProxyListeners();

        if (rcpparam==0){
			set = 2;
		}else if (rcpparam==1){
			set = 4;
		}
        
        doSet("LOADUSER", "SET", 0, 0, 7, set, 51, 53, new int[]{40});
		
		try{
			synchronized(sync){
				sync.wait(1000);
			}
		}catch(Exception e){}
		
		v_loaduser = 0;
		ServiceStateTable.put("dLoadConfig", getLoad_V(null));
        notifyProxyListeners();
	}	
}
