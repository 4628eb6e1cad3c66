/*
 * Serves one card type's parameters to remote clients by mapping named keys onto bit fields of
 * four cached register pages, and onto derived, virtual and descriptive entries. The constructor
 * fills tables of pItem descriptors whose get and set method names are resolved by reflection in
 * invokeGetMethod and invokeSetMethod, so getParameter and setParameter dispatch on the key alone.
 * notificationFromTheModule is the main data path: it replaces a cached page, republishes each
 * field whose bits changed, and recomputes derived status, timing sliders and line-select state
 * into ServiceStateTable. It then notifies proxy listeners and dispatches alarms. Fields such as
 * vMode, userMode, actualLine, maxLine and the EDH latch copy are shared between getters, setters
 * and that path, so several getters also change state.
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
import com.briberia.icontrol.service.MTVprocVblank;
import com.briberia.icontrol.service.MTVprocVblankInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * This class establishes the FRS-111i ID 108 service for the FRS-111i module.
 */
public class ImagingService_0108  extends MTGenImagingService implements FRS111i_0108Interface {

	/**
	 * Number of register pages described; the page ID taken from two bits of each notification
	 * ranges 0..3, so it indexes within this bound. Page 1 gets no descriptors, so its
	 * notifications republish no fields.
	 */
	private static final byte MAX_NUM_PAGE = 4;
	/**
	 * Leaf alarms created in initAlarms, each keyed by the parameter whose bit drives it;
	 * processLog and the EDH branch of notificationFromTheModule feed them through dispatchAlarm.
	 */
	private OverallStatusSupportedAlarm logID_InputError;
	private	OverallStatusSupportedAlarm logID_RefMismatch;
	private OverallStatusSupportedAlarm logID_FreezeManual;
	private OverallStatusSupportedAlarm logID_Test;
	private OverallStatusSupportedAlarm logID_EDH;
	private OverallStatusSupportedAlarm logID_LogConfig;
	
	/**
	 * variables for the vertical and horizontal sliders
	 */
	
	private int maxLine=0;
	/**
	 * Last requested or last read timing positions. 100000 is a sentinel for no reading yet, so
	 * the first getVTiming or getHTiming adopts the card's value; the *_sent flags mark a write
	 * the card has not yet echoed back.
	 */
	private int vt_val=100000, ht_val=100000;
	private boolean vt_sent=false, ht_sent=false;
	/**
	 * vmax caps setVTiming and starts at 625 until getVTimingI sets 524 or 624; hmin and hmax
	 * start at 0 and are set by getHTimingI, and a nonzero hmin makes the horizontal value be
	 * shown offset by 351.
	 */
	private int vmax=625, hmin, hmax;
	/**
	 * Keeps information for the dynamic infos.
	 */
	private HashMap infoDynamic = new HashMap();
	
	/**
	 * Raised by invokeSetMethod before any setter runs; setParameter refuses dSaveConfig while it
	 * is false and setSave_V clears it, so each save needs another set first.
	 */
	private boolean setDone=false;
	/**
	 * Last decoded VBI mode, 0..2 after getVBMode folds card value 3 into 2. The start value 5
	 * equals no decoded value, so the first getVBMode publishes the vproc info and value; getVproc
	 * and getVproc_Info build per-line data only when it is 2.
	 */
	private int vMode=5; 
	/**
	 * Raised by getServiceDataObject for the length of a snapshot, so getEDH_V returns its value
	 * even when unchanged and leaves lastSendEdh alone.
	 */
	private boolean allDataInProgress = false;
	
	/**
	 * An array of hash-maps describing the card's parameters
	 */
	private HashMap[] variableDesc= new HashMap[MAX_NUM_PAGE];
	
	/**
	 * Static info descriptions of the parameters.
	 */
	private HashMap componentInfo = new HashMap();
	
	/**
	 * This hashmap stores all the parameters that we monitor but which are not actual card's variables
	 */
	private HashMap virtualParam = new HashMap();
	
 	/**
 	 * These caches start at values the decoded bit fields cannot hold, so the first page-0
 	 * notification sees a change and publishes the derived statuses.
 	 */
 	private int errorStatus  = -1;
 	private int warningStatus= -1;
 	private int refPres_v	 = -1;
 	private int testValue	 = -1;
 	private int freezeModeValue  = -1;
 	private int freezeManualValue = -1;
 	
 	/**
 	 * EDH alarm structure
 	 */
 	
	private boolean[] edhLatch = new boolean[15];
	/**
	 * Copies of the 15 EDH flags decoded by getLatched and getSnstvty; getEDH_V classifies errors
	 * from edhLatch.
	 */
	private boolean[] edhSens = new boolean[15];
	/**
	 * Last EDH status published (0 none, 1 EDH, 2 UES); -1 makes the first evaluation be sent, and
	 * the EDH alarm is raised only while this equals 1.
	 */
	private int lastSendEdh = -1;
	
	/**
	 * Shown to clients as the save and load choice values while a write is in progress; cleared
	 * right after the write so waitAndSendNo republishes the idle choice.
	 */
	private boolean isSaved = false;
	private boolean isLoaded = false;
	/**
	 * Monitor used only for the timed wait in waitAndSendNo.
	 */
	private Object sync=new Object();
	
	/**
	 * Index into the line-select list, 0..maxLine-1 in user mode; getLine_I resets it to 0
	 * whenever the line list is rebuilt.
	 */
	private int actualLine=0;
	/**
	 * True while the card's VBI mode field holds 3, shown to clients as 2; when false the line and
	 * vblank selectors report their N/A entries.
	 */
	private boolean userMode;
	private int[] vProc = new int[19];
	/**
	 * Per-line vertical blanking values.
	 */
	private int[] vBlank = new int[19];
	/**
	 * Set by the first getVproc call; until then page-2 notifications skip republishing the
	 * per-line vblank value.
	 */
	private boolean vProcvBlankGetCalled = false;
	private boolean setVblank_VCalled = false; 
	
	/**
	 * Last received input status values
	 */
	private int inputError=-1;
	/**
	 * Input-format bit cached by notificationFromTheModule; getInput_V and getVproc_Info treat
	 * only 0 as the 525 branch, so the -2 start value falls into the other branch.
	 */
	private int inputFrmat=-2;
	private int refMis=-1;
	private int vTimigVert=-1; 

	/**
	 * Pairs with the AutoSaver.register call in the constructor, running after the base-class
	 * stop.
	 */
	protected void stopCommand() {
		super.stopCommand();
		AutoSaver.remove(this);
	}
	
	/**
	 * Builds every lookup table before the service takes calls: four page descriptor maps, virtual
	 * parameters, dynamic info entries and static component infos. The alarm handler is created
	 * and initAlarms runs before the tables are filled.
	 */
	public ImagingService_0108()  throws RemoteException {
		super();
		createServiceAlarmHandler();
		initAlarms();
		
		AutoSaver.register(this);
		// Every page slot gets a map, including page 1 which stays empty, so the page loops in
		// getParam, setParameter and getServiceDataObject never meet null.
		for (int i=0; i<MAX_NUM_PAGE; i++)
			variableDesc[i] = new HashMap();
		
		// Each pItem holds key, getter name, setter name, page, first and last bit, minimum,
		// maximum and a value passed to doSet, as item.page, item.lsb, item.msb, item.min,
		// item.max and item.wb are used below. vVTiming, for instance, covers bits 59..68 of page
		// 0, the same 10 bits read directly in notificationFromTheModule and getHTimingI. A null
		// setter makes the key read-only; a null getter makes getParam return null.
		HashMap page0 = variableDesc[0];
		HashMap page2 = variableDesc[2];
		HashMap page3 = variableDesc[3];
		HashMap virtuals = virtualParam;
		
		/* Page 0 */
		page0.put("avError", 			new pItem("avError", 			"getError",			null,  	0, 10, 10, 0 , 1, 0));
		page0.put("avWarning",			new pItem("avWarning",			"getWarning",		null,  	0, 11, 11, 0 , 1, 0));
		page0.put("vFormatIn",			new pItem("vFormatIn",			"getInteger",		null,  	0, 18, 18, 0 , 1, 0));
		page0.put("vERROR_422",			new pItem("vERROR_422",			"getInteger",		null,  	0, 19, 19, 0 , 1, 0));
		page0.put("avFrameSyncMode",	new pItem("avFrameSyncMode",	"getInteger",		null,  	0, 20, 20, 0 , 1, 0));
		page0.put("avRefPres",			new pItem("avRefPres",			"getInteger",		null,  	0, 22, 22, 0 , 1, 0));
		page0.put("avRefMis",			new pItem("avRefMis",			"getInteger",		null,  	0, 23, 23, 0 , 1, 0));
		page0.put("dLocalConfig",		new pItem("dLocalConfig",		"getInteger",		null,  	0, 24, 24, 0 , 1, 0));
		page0.put("vFrzMode",			new pItem("vFrzMode",			"getInteger",		"setInteger", 0, 35, 36, 0 , 2, 29));
		page0.put("vFrzType",			new pItem("vFrzType",			"getInteger",		"setInteger", 0, 37, 38, 0 , 3, 29));
		page0.put("vFrzManual",			new pItem("vFrzManual",			"getInteger",		"setInteger", 0, 39, 39, 0 , 1, 29));
		page0.put("vTestMode",			new pItem("vTestMode",			"getInteger",		"setInteger", 0, 44, 45, 0 , 3, 29));
		page0.put("vFrameDelayTiming",	new pItem("vFrameDelayTiming",	"getInteger",		"setInteger", 0, 55, 57, 0 , 1, 46));
		page0.put("vFrzIn",				new pItem("vFrzIn",				"getInteger",		"setInteger", 0, 58, 58, 0 , 2, 29));
		// The timing entries use custom accessors that keep vt_val and ht_val in step with pending
		// writes; the raw vHTiming range 0..1727 is shown shifted by 351 when getHTimingI sets a
		// nonzero minimum.
		page0.put("vVTiming",			new pItem("vVTiming",			"getVTiming",		"setVTiming",  0, 59, 68,  0 , 625, 46));
		page0.put("vHTiming",			new pItem("vHTiming",			"getHTiming",		"setHTiming",  0, 69, 79,  0 , 1727, 46));
		
		
		
		/* Page 2 */
		page2.put("vVBlankMode",		new pItem("vVBlankMode",		"getVBMode",	 "setVBMode",	2, 57, 58, 0 , 3, 56));
		page2.put("vHBlanking",			new pItem("vHBlanking",			"getInteger",		"setInteger", 2, 59, 59, 0 , 1, 56));
		page2.put("vVBlanking",			new pItem("vVBlanking",			"getInteger",		"setInteger", 2, 60, 60, 0 , 1, 56));
		// Bits 61..79 (19 bits) hold one blanking flag per selectable line, bit 0 for the first
		// line; getVproc, setVproc and setVblank_V read or rewrite the whole field.
		page2.put("vVprocVBlank",		new pItem("vVprocVBlank",		"getVproc",	 	"setVproc",	2, 61, 79, 0 , 1048575, 56));
		
		
		/* Page 3 */
		
		page3.put("vFrzModeIn",			new pItem("vFrzModeIn",			"getInteger",		"setInteger", 3, 19, 19, 0 , 1, 18));
		// dEDHLatch is read-only and feeds the derived dEDHStatus; dEDHSens is written as a flag
		// array; dEDHReset has no getter, so snapshots omit it, and its bit 32 lies inside the
		// latch range; dEDHCounter is published as text.
		page3.put("dEDHLatch",			new pItem("dEDHLatch",			"getLatched",		null,		  3, 24, 39, 0 , 65535, 0));
		page3.put("dEDHSens",			new pItem("dEDHSens",			"getSnstvty",		"setSnstvty", 3, 40, 55, 0 , 65535, 48));
		page3.put("dEDHReset",			new pItem("dEDHReset",			null,		"setInteger", 		  3, 32, 32, 0 , 1,  48));
		page3.put("dEDHCounter",		new pItem("dEDHCounter",		"getCounter",				null, 3, 56, 75, 0 , 2097151, 0));
		page3.put("vMPEGFreezeDelay",	new pItem("vMPEGFreezeDelay",	"getInteger",		"setInteger", 3, 77, 79, 0 , 7, 76));
		
		/* Virtual Pages */
		virtuals.put("avTestStatus",	new pItem("avTestStatus",	"getTest_V",	"",				-1,-1,-1,-1,-1,-1));
		// Virtual entries have no card bits (all -1); their getters compute values from fields
		// cached by other methods rather than from a page buffer.
		virtuals.put("dEDHStatus",		new pItem("dEDHStatus",		"getEDH_V",		"",				-1,-1,-1,-1,-1,-1));
		virtuals.put("avStatusIn",		new pItem("avStatusIn",		"getInput_V",	"",				-1,-1,-1,-1,-1,-1));
	    virtuals.put("dSaveConfig",		new pItem("dSaveConfig",	"getSave_V",	"setSave_V",	-1,-1,-1,-1,-1,-1));
	    virtuals.put("dLoadFactory",	new pItem("dLoadFactory",	"getLoad_V",	"setLoad_V",	-1,-1,-1,-1,-1,-1));
	    virtuals.put("dRCP_LineSelect",	new pItem("dRCP_LineSelect",		"getLine_V",			"setLine_V",					-1,-1,-1,-1,-1,-1));
	    virtuals.put("dRCP_VblankLineSelect", new pItem("dRCP_VblankLineSelect",		"getVblank_V",			"setVblank_V",					-1,-1,-1,-1,-1,-1));

	    /*
	     * Additional dynamic info fields.
	     */
	    infoDynamic.put("vVBlanking_INFO",		new pItem("vVBlanking_INFO",		"getVANC_I",		null,					-1,-1,-1,-1,-1,-1));
	    // Info entries whose descriptions depend on input format or mode and are rebuilt by their
	    // getters on each lookup; notificationFromTheModule pushes fresh ones when the input
	    // status changes.
	    infoDynamic.put("vVBlankMode_INFO",		new pItem("vVBlankMode_INFO",		"getVBI_I",			null,					-1,-1,-1,-1,-1,-1));	
    	infoDynamic.put("dRCP_LineSelect_INFO",		new pItem("dRCP_LineSelect_INFO",		"getLine_I",			null,					0, 0,  0,  0 , 0, 0));
    	infoDynamic.put("vVprocVBlank_INFO",		new pItem("vVprocVBlank_INFO",		"getVproc_Info",			null,					0, 0,  0,  0 , 0, 0));
    	infoDynamic.put("vHTiming_INFO",		new pItem("vHTiming_INFO",		"getHTimingI",			null,					0, 0,  0,  0 , 0, 0));
    	infoDynamic.put("vVTiming_INFO",		new pItem("vVTiming_INFO",		"getVTimingI",			null,					0, 0,  0,  0 , 0, 0));
    	
    	
    	
		/*
	     * Additional info
	     */
	    /*==========================================================================*/
	    /*==========================================================================*/
	    MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "General Error";
		// In each status info the array index is the value the matching getter publishes; avError
		// value 1, for example, selects Error.
		MTStatus status[] = new MTStatus[2];
		status[0] = new MTStatus("OK","OK",1);
		status[1] = new MTStatus("Error","ERR",3);
		stInfo.status = status;
		componentInfo.put("avError_INFO", new MTParameter(stInfo,23,true,1));
		 
		stInfo = new MTStatusInfo();
		stInfo.name = "General Warning";
		status = new MTStatus[2];
		status[0] = new MTStatus("OK","OK",1);
		status[1] = new MTStatus("Warning","WARN",2);
		stInfo.status = status;
		componentInfo.put("avWarning_INFO", new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Ref/Input Mismatch";
		status = new MTStatus[2];
		status[0] = new MTStatus("Valid","OK",1);
		status[1] = new MTStatus("Mismatch","MISM",3);
		stInfo.status = status;
		componentInfo.put("avRefMis_INFO", new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Input Format";
		status = new MTStatus[2];
		status[0] = new MTStatus("525","525",1);
		status[1] = new MTStatus("625","625",3);
		stInfo.status = status;
		componentInfo.put("vFormatIn_INFO", new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Input Error";
		status = new MTStatus[2];
		status[0] = new MTStatus("No Error","OFF",1);
		status[1] = new MTStatus("Error 422","ON",3);
		stInfo.status = status;
		componentInfo.put("vERROR_422_INFO", new MTParameter(stInfo,23,true,1));
		 
		stInfo = new MTStatusInfo();
		stInfo.name = "Frame Sync. detection";
		status = new MTStatus[2];
		status[0] = new MTStatus("no fram sync detection","OFF",1);
		status[1] = new MTStatus("frame sync. detection","ON",3);
		stInfo.status = status;
		componentInfo.put("avFrameSyncMode_INFO", new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Local Config";
		status = new MTStatus[2];
		status[0] = new MTStatus("Normal mode","OFF",1);
		status[1] = new MTStatus("Local config in progress","ON",3);
		stInfo.status = status;
		componentInfo.put("dLocalConfig_INFO", new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "EDH";
		status = new MTStatus[3];
		status[0] = new MTStatus("No Error","OK",1);
		status[1] = new MTStatus("EDH Error ","EDH",3);
		status[2] = new MTStatus("UES Error ","UES",2);
		stInfo.status = status;
		componentInfo.put("dEDHStatus_INFO", new MTParameter(stInfo,23,true,1));
		/*==========================================================================*/
		/*==========================================================================*/
		stInfo = new MTStatusInfo();
		stInfo.name = "Operational Mode";
		// Order matches getTest_V: 0 Test, 1 Manual Freeze, 2 Process.
		status = new MTStatus[3];
		status[0] = new MTStatus("Test","TEST",2);
		status[1] = new MTStatus("Manual Freeze","FRZE",2);
		status[2] = new MTStatus("Process ","PROC",1);
		stInfo.status = status;
		componentInfo.put("avTestStatus_INFO", new MTParameter(stInfo,23,true,1));
		
	
		stInfo = new MTStatusInfo();
		stInfo.name = "Reference";
		status = new MTStatus[2];
		status[0] = new MTStatus("Absent","ABST",0);
		status[1] = new MTStatus("Present","PRST",1);
		stInfo.status = status;
		componentInfo.put("avRefPres_INFO", new MTParameter(stInfo,23,true,1));
		 
		stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		// Eight statuses because getInput_V adds 4 for a non-525 input: indices 0..3 describe a
		// 525 input and 4..7 the other format, both in the order OK, freeze, mismatch, error.
		status = new MTStatus[8];
		status[0] = new MTStatus("OK","",1);
		status[1] = new MTStatus("Input Freeze Detected","",3);
		status[2] = new MTStatus("Ref/Input Mismatch","",3);
		status[3] = new MTStatus("Error","",3);
		
		status[4] = new MTStatus("OK","",1);
		status[5] = new MTStatus("Input Freeze Detected","",3);
		status[6] = new MTStatus("Ref/Input Mismatch","",3);
		status[7] = new MTStatus("Error","",3);
		stInfo.status = status;
		componentInfo.put("avStatusIn_INFO", new MTParameter(stInfo,23,true,1));
	    
	    MTChoiceInfo cinfo = new MTChoiceInfo();
		cinfo.name = "SAVE";
		// Index 1 is shown while isSaved is true during the write; getSave_V and waitAndSendNo
		// switch between the two entries.
		MTChoice[] choice = new MTChoice[2];
		choice[0] = new MTChoice("Save","NO",true);
		choice[1] = new MTChoice("Saving","YES",true);
		cinfo.choices = choice;
		componentInfo.put("dSaveConfig_INFO", new MTParameter(cinfo,22,true,2));
		
		cinfo = new MTChoiceInfo();
		cinfo.name = "LOAD";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("Load Factory","NO",true);
		choice[1] = new MTChoice("Loading","YES",true);
		cinfo.choices = choice;
		componentInfo.put("dLoadFactory_INFO", new MTParameter(cinfo,22,true,2));
		
		cinfo = new MTChoiceInfo();
		cinfo.name = "Freeze Mode";
		choice = new MTChoice[3];
		choice[0] = new MTChoice("OFF","OFF",true);
		choice[1] = new MTChoice("On Error","ERR",true);
		choice[2] = new MTChoice("On Signal Loss","N_SG",true);
		cinfo.choices = choice;
		componentInfo.put("vFrzMode_INFO", new MTParameter(cinfo,22,true,2));
		
		cinfo = new MTChoiceInfo();
		cinfo.name = "Freeze Type";
		choice = new MTChoice[4];
		choice[0] = new MTChoice("Field 1","FLD1",true);
		choice[1] = new MTChoice("Field 2","FLD2",true);
		choice[2] = new MTChoice("Frame","FRM",true);
		choice[3] = new MTChoice("Black","BLCK",true);
		cinfo.choices = choice;
		componentInfo.put("vFrzType_INFO", new MTParameter(cinfo,22,true,2));
		
		cinfo = new MTChoiceInfo();
		cinfo.name = "Manual Freeze";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("Normal","NORM",true);
		choice[1] = new MTChoice("Freeze Output","FRZE",true);
		cinfo.choices = choice;
		componentInfo.put("vFrzManual_INFO", new MTParameter(cinfo,22,true,2));
		  
		cinfo = new MTChoiceInfo();
		cinfo.name = "Test Signal";
		choice = new MTChoice[4];
		choice[0] = new MTChoice("OFF","OFF",true);
		choice[1] = new MTChoice("100% Bars","100%",true);
		choice[2] = new MTChoice("75% Bars","75%",true);
		choice[3] = new MTChoice("Black","BLCK",true);
		cinfo.choices = choice;
		componentInfo.put("vTestMode_INFO", new MTParameter(cinfo,22,true,2));
		
		cinfo = new MTChoiceInfo();
		cinfo.name = "Frame Delay";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("OFF","0FRM",true);
		choice[1] = new MTChoice("Add 1 FRM","1FRM",true);
		cinfo.choices = choice;
		componentInfo.put("vFrameDelayTiming_INFO", new MTParameter(cinfo,22,true,2));
		
		
		cinfo = new MTChoiceInfo();
		cinfo.name = "HANC";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("Passed","PASS",true);
		choice[1] = new MTChoice("Blanked","BLNK",true);
		cinfo.choices = choice;
		componentInfo.put("vHBlanking_INFO", new MTParameter(cinfo,22,true,2));
		
		
		cinfo = new MTChoiceInfo();
		cinfo.name = "Input Freeze Detect";
		choice = new MTChoice[8];
		choice[0] = new MTChoice("Disabled","OFF",true);
		choice[1] = new MTChoice("5 sec","5",true);
		choice[2] = new MTChoice("10 sec","10",true);
		choice[3] = new MTChoice("15 sec","15",true);
		choice[4] = new MTChoice("20 sec","20",true);
		choice[5] = new MTChoice("30 sec","30",true);
		choice[6] = new MTChoice("50 sec","50",true);
		choice[7] = new MTChoice("60 sec","60",true);
		cinfo.choices = choice;
		componentInfo.put("vMPEGFreezeDelay_INFO", new MTParameter(cinfo,22,true,2));
		
		cinfo = new MTChoiceInfo();
		cinfo.name = "VBLANK";
		// Index 2, N/A, is what getVblank_V reports when user mode is off.
		choice = new MTChoice[3];
		choice[0] = new MTChoice("PASS" ,"PASS",true);
		choice[1] = new MTChoice("BLNK" ,"BLNK",true);
		choice[2] = new MTChoice("N/A" ,"N/A",true);
		cinfo.choices = choice;
		componentInfo.put("dRCP_VblankLineSelect_INFO", new MTParameter(cinfo,22,true,2));
	/*==========================================================================*/
	/*==========================================================================*/	    
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Input Freeze";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF","OFF",1);
		status[1] = new MTStatus("ON ","ON",2);
		stInfo.status = status;
		componentInfo.put("vFrzIn_INFO", new MTParameter(stInfo,23,true,3));
		
		cinfo = new MTChoiceInfo();
		cinfo.name = "Input Freeze Mode";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("Digital","DIGI",true);
		choice[1] = new MTChoice("Analog","ANA",true);
		cinfo.choices = choice;
		componentInfo.put("vFrzModeIn_INFO", new MTParameter(cinfo,22,true,2));
		
		/*==========================================================================*/
		/*==========================================================================*/
		MTParamInfo paramInfo = new MTParamInfo("Reset Counter");
		// Parameter infos for the reset command and the counter, which getCounter publishes as
		// text.
		componentInfo.put("dEDHReset_INFO", new MTParameter(paramInfo,24,true,1));
		
		paramInfo = new MTParamInfo("Error Count");
		componentInfo.put("dEDHCounter_INFO", new MTParameter(paramInfo,24,true,1));
		
		
		
	}
	
	private Object getVANC_I(Object item) {
		int inpF=DataParser.getValueFromBitStream(super.pageBuf[0],18,1);
		
		MTChoiceInfo cinfo = new MTChoiceInfo(); 
		MTChoice choice[]; 
		cinfo.name="VANC";
		choice = new MTChoice[2];
		if (inpF==0) {
			choice[0] = new MTChoice("Passed (1-9)","PASS",true);
			choice[1] = new MTChoice("Blanked (1-9)","BLNK",true);
		}else {
			choice[0] = new MTChoice("Passed (1-5)","PASS",true);
			choice[1] = new MTChoice("Blanked (1-5)","BLNK",true);
		}
		cinfo.choices = choice;
		
		
		
		return new MTParameter(cinfo,22,true,2);	
	}
	
	/**
	 * Same pattern as getVANC_I for the VBI mode; its third choice, User, is the value 2 that
	 * setVBMode writes to the card as 3.
	 */
	private Object getVBI_I(Object item) {
		int inpF=DataParser.getValueFromBitStream(super.pageBuf[0],18,1);
		
		MTChoiceInfo cinfo = new MTChoiceInfo(); 
		MTChoice choice[]; 
		cinfo.name="VBI";
		choice = new MTChoice[3];
		if (inpF==0) {
			choice[0] = new MTChoice("Passed (10-24)","PASS",true);
			choice[1] = new MTChoice("Blanked (10-20)","BLNK",true);
			choice[2] = new MTChoice("User (10-24)","USER",true);
		}else {
			choice[0] = new MTChoice("Passed (6-24)","PASS",true);
			choice[1] = new MTChoice("Blanked (6-22)","BLNK",true);
			choice[2] = new MTChoice("User (6-24)","USER",true);
		}
		cinfo.choices = choice;
		
		
		
		return new MTParameter(cinfo,22,true,2);	
	}
	
	/**
	 * used to return the correct information about the vproc
	 * @return an MTParameter wrapping an MTVprocVblank object containing all the informations related to the vproc
	 */
	private Object getVproc(Object item) {
		MTParameter ret=null;
		int mask=1;
		// Records that the vproc value has been fetched, which turns on the page-2 refresh in
		// notificationFromTheModule.
		vProcvBlankGetCalled=true;
		int vBlankx=DataParser.getValueFromBitStream(super.pageBuf[2],61,19);
		// In mode 2 the 19-bit field is unpacked LSB first: a field of 0b101 gives vBlank[0]=1,
		// vBlank[1]=0, vBlank[2]=1. In other modes vBlank keeps its earlier contents and only the
		// info entry is refreshed.
		if (vMode==2) {
			for (int i=0;i<19;i++) {
				vBlank[i]=(vBlankx&mask)==0?0:1;
				mask=mask<<1;
			}
		}else {
			ServiceStateTable.put("vVprocVBlank_INFO",getVproc_Info(null));
		}
		ret=new MTParameter(new MTVprocVblank(vBlank,vProc),11,true,2);
		return ret;
	}
	
	/**
	 * Set method for the vproc
	 * @param type string command from the proxy
	 * @param val a 3 elements array : 
	 * 		  int[0] = vpvb field which has to be changed (MTVprocVblank.VPROC or vBlanking)
	 *        int[1] = index in the vpvblank field (the line)
	 *        int[2] = value to assign
	 */
	private void setVproc(String type, Object val, Object item) {
		// Only SET commands act; val must be the int[3] the Javadoc describes.
		int tmp=1;
		if (type.compareTo("SET")==0) {
			int[] values=(int[])val;
			int index=values[1];
			int v=values[2];
			if (values[0]!=MTVprocVblank.VPROC) {
				tmp=DataParser.getValueFromBitStream(super.pageBuf[2],61,19);
			}
			// The double inversion around the OR and the AND clears or sets one bit: v==0 gives
			// tmp & ~2^index, any other v gives tmp | 2^index. For tmp 0b101, index 1 and v 1 the
			// result is 0b111. A write happens only when values[0] is not VPROC, the case where
			// tmp starts from the current page-2 bits instead of 1.
			if (v==0) {
				tmp=tmp^0xFFFFFFFF;
				tmp=tmp|(int)Math.pow(2,index);
				tmp=tmp^0xFFFFFFFF;
			}else {
				tmp=tmp^0xFFFFFFFF;
				tmp=tmp&~(int)Math.pow(2,index);
				tmp=tmp^0xFFFFFFFF;
			}
			if (values[0]!=MTVprocVblank.VPROC) {
				doSet("vVprocVBlank",type,2,0,524287,tmp,61,79,new int[] { 56 });
			}
		}
	}

	/**
	 * Outside user mode reports 2 instead of the selected line's value.
	 */
	private Object getVproc_V(Object item) {
		if (!userMode) {
			return new MTParameter(new Integer(2),1,true,2);
		}
		return new MTParameter(new Integer(vProc[actualLine]),1,true,2);
	}
		
	
	private void setVproc_V(String type, Object val, Object item) {
	}
	
	
	/**
	 * Reports 2, the N/A index of the VBLANK choice list, outside user mode; otherwise the flag of
	 * the selected line as last unpacked by getVproc.
	 */
	private Object getVblank_V(Object item) {
		if (!userMode) {
			return new MTParameter(new Integer(2),1,true,2);
		}
		return new MTParameter(new Integer(vBlank[actualLine]),1,true,2);
	}
		
	
	/**
	 * Rewrites the blanking bit of the selected line in page-2 bits 61..79 and writes the whole
	 * field back. inc forces 1 and dec forces 0, each returning early when the flag already has
	 * that value; any other type takes val as an Integer, mapping positive to 1 and zero or
	 * negative to 0. Outside user mode nothing happens.
	 */
	private void setVblank_V(String type, Object val, Object item) {
		if (!userMode) return;
		pItem pi=(pItem)item;
		int tmp=1;
		if (type.equalsIgnoreCase("inc")) {
			if (vBlank[actualLine]==1) return;
			tmp=1;
		}else if (type.equalsIgnoreCase("dec")) {
			if (vBlank[actualLine]==0) return;
			tmp=0;
		}else {
			tmp=(Integer)val;
			tmp=(tmp>0)?1:0;
		}
		int mask=1;
		int vpvbVal=0;
		vpvbVal=DataParser.getValueFromBitStream(super.pageBuf[2],61,19);
		// The bit position is the line index: actualLine 3 gives mask 8, so setting turns field
		// 0b0001 into 0b1001.
		mask=mask<<(actualLine);
		if (tmp==0) {
			vpvbVal=vpvbVal&~mask;
		}else {
			vpvbVal=vpvbVal|mask;
		}
		setVblank_VCalled=true;
		doSet(pi.key,"SET",2,0,524287,vpvbVal,61,79,new int[] { 56 });
	}
		
	
	
	
	
	/**
	 * Outside user mode reports maxLine, which getLine_I made the index of the N/A choice (15 or
	 * 19).
	 */
	private Object getLine_V(Object item) {
		if (!userMode) {
			return new MTParameter(new Integer(maxLine),1,true,2);
		}
		return new MTParameter(new Integer(actualLine),1,true,2);
	}
		
	
	/**
	 * inc stops at maxLine-1 and dec at 0. Every accepted change republishes both the line and
	 * that line's vblank flag, so the two selectors stay paired.
	 */
	private void setLine_V(String type, Object val, Object item) {

		if (type.equalsIgnoreCase("inc")) {
			if (actualLine+1==maxLine) return;
			actualLine++;
		}else if (type.equalsIgnoreCase("dec")) {
			if (actualLine==0) return;
			actualLine--;
		}else {
			int x=(Integer)val;
			// A direct value outside 0..maxLine-1 is ignored; val must be a non-null Integer.
			if (x<0 || x>=maxLine)  return ;
			actualLine=x;
		}
		
		ServiceStateTable.put("dRCP_LineSelect",getLine_V(null));
		ServiceStateTable.put("dRCP_VblankLineSelect",getVblank_V(null));
		notifyProxyListeners();
	}
	
	/**
	 * Reads the VBI mode field (0..3) and folds card value 3 into 2 for clients, switching
	 * userMode on for 3 and off for anything else. A change of folded mode republishes the vproc
	 * info and value; a userMode flip republishes the line selectors, which then switch between
	 * their N/A and per-line values. Returns null if doGet fails.
	 */
	private Object getVBMode(Object object) {
		pItem item=(pItem)object;
		int i;
		boolean umChanged=false;
		try {
			i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
			if (i==3) {
				i=2;
				if (!userMode) {
					umChanged=true;
					userMode=true;
				}
			}else
				if (userMode) {
					umChanged=true;
					userMode=false;
				}
			if (vMode!=i) {
				vMode=i;
				ServiceStateTable.put("vVprocVBlank_INFO",getVproc_Info(null));
				ServiceStateTable.put("vVprocVBlank",getVproc(null));
			}
			
			if (umChanged) {
				ServiceStateTable.put("dRCP_LineSelect",getLine_V(null));
				ServiceStateTable.put("dRCP_VblankLineSelect",getVblank_V(null));
			}
		} catch (ParameterException ex) {
			ex.printStackTrace();
			return null;
		}
		return new MTParameter(new Integer(i), 1, true, 1);
	}
	
	
	/**
	 * Maps client values back to card values: SET with 2 writes 3. inc steps 0 to 1 to 3 and any
	 * type other than SET or inc steps back 3 to 1 to 0, both reading raw page-2 bits 57..58; at
	 * either end, or on raw value 2, nothing is written.
	 */
	void setVBMode(String type, Object val, Object object) {
		pItem item = (pItem)object;
		int x=0;
		if (type.compareTo("SET")==0) {
			x=(Integer)val;
			if (x==2) x=3;
		}else {
			int v=DataParser.getValueFromBitStream(super.pageBuf[2],57,2);
			if (type.equalsIgnoreCase("inc")) {
				switch (v){
				case 0: x=1; break;
				case 1: x=3; break;
				default:
					return;
				}
			}else {
				switch (v){
				case 1: x=0; break;
				case 3: x=1; break;
				default:
					return;
				}
			}
		}
		doSet(item.key, "SET", item.page, item.min, item.max, x, item.lsb, item.msb,item.wb);
	}
	
	/**
	 * Virtual get and set for save configuration
	 */
	private Object getSave_V(Object item){
		// Publishes 1 while isSaved is set, else 0; the values index the SAVE choice list.
		Integer val;
		if (isSaved)
			val= new Integer(1);
		else
			val= new Integer(0);
		return new MTParameter(val, 1, true, 2);
	}
	
	
	/**
	 * Triggers a save by writing bit 31 of page 0. Order: publish the busy choice, clear setDone
	 * so a later save needs a new set, write, clear isSaved, then waitAndSendNo republishes the
	 * idle choice after up to a second. dec does nothing; SET and inc write 1, any other type
	 * writes 0.
	 */
	private void setSave_V(String type, Object val, Object item){
		// Reached through invokeSetMethod, setDone has just been made true, so the gate in
		// setParameter is the one that rejects a save.
		if (!setDone) return;
		pItem pi=(pItem)item;
		int tmp=0;
		if (type.equalsIgnoreCase("SET"))
			tmp=1;
		else if (type.equalsIgnoreCase("inc"))
			tmp=1;
		else if (type.equalsIgnoreCase("dec")) 
			return;	

		isSaved = true;
		ServiceStateTable.put("dSaveConfig",getSave_V(null));
		notifyProxyListeners();
		setDone=false;
		doSet(pi.key,type, 0, 0, 1, tmp, 31, 31, new int[] {29});
		isSaved = false;
		waitAndSendNo(0);
		
	}
	
	/**
	 * Virtual get and set for load configuration
	 */
	private Object getLoad_V(Object item){
		Integer val;
		if (isLoaded)
			val= new Integer(1);
		else
			val= new Integer(0);
		return new MTParameter(val, 1, true, 2);
	}
	
	
	/**
	 * Same sequence as setSave_V on bit 30 with isLoaded, but with no setDone requirement and
	 * without clearing it.
	 */
	private void setLoad_V(String type, Object val, Object item){
		pItem pi=(pItem)item;
		int tmp=0;
	
		if (type.equalsIgnoreCase("SET"))
			tmp=1;
		else if (type.equalsIgnoreCase("inc"))
			tmp=1;
		else if (type.equalsIgnoreCase("dec")) 
			return;	
	
		isLoaded=true;
		ServiceStateTable.put("dLoadFactory",getLoad_V(null));
		notifyProxyListeners();
		doSet(pi.key, type, 0, 0, 1, tmp, 30, 30, new int[] {29});
		isLoaded = false;
		waitAndSendNo(1);
	}
	
	/**
	 * Blocks the calling thread on sync for up to one second, then removes and re-puts the save
	 * (type 0) or load (type 1) entry so a fresh value is published, and notifies listeners; any
	 * other type only notifies. An exception, including an interrupt during the wait, silently
	 * skips the remaining steps.
	 */
	private void waitAndSendNo(int type){
		try {
			synchronized (sync) {
				sync.wait(1000);
			}
			
			if(type == 1) {
					if (ServiceStateTable.get("dLoadFactory") != null)
						ServiceStateTable.remove("dLoadFactory");
					ServiceStateTable.put("dLoadFactory",getLoad_V(null));
			} else if(type == 0) {
					if (ServiceStateTable.get("dSaveConfig") != null)
						ServiceStateTable.remove("dSaveConfig");
					ServiceStateTable.put("dSaveConfig",getSave_V(null));
			}
			
			notifyProxyListeners();
		} catch (Exception e) {
		}
		
	}
	
	/**
	 *  Implementation of Virtual get function of input status
	 */
	private Object getInput_V(Object item){
		// Priority is mismatch, then 422 error, then freeze detect, then OK, all from fields
		// cached by notificationFromTheModule. A 525 input yields 0..3 and any other value 4..7;
		// inputFrmat 1 with refMis 0 and inputError 1 gives 7.
		Integer val;
		
		/* input value 525 */
		if (inputFrmat==0){
			/* If the input is 525 it tests the errors */
			if (refMis==1)
				/* If the signal is in mismatch */
				val = new Integer(2);
			else if (inputError == 1)
				/* If the signal has error 422 */
				val = new Integer(3);
			else if (freezeModeValue==1)
				/* If the signal has freeze detected */
				val = new Integer(1);
			else
				/* If the signal is correct */
				val = new Integer(0);
		}
		else{
			/* If the input is 625 it tests the errors */
			if (refMis==1)
				/* If the signal is in mismatch */
				val = new Integer(6);
			else if (inputError == 1)
				/* If the signal has error 422*/
				val = new Integer(7);
			else if (freezeModeValue==1)
				/* If the signal has freeze detected */
				val = new Integer(5);
			else
				/* If the signal is correct */
				val = new Integer(4);
		}
		return new MTParameter(val, 1, true, 2);
	}
	
	
	/**
	 * Implementation of virtual get function of testValue parameter
	 */
	private Object getTest_V(Object item){
		// Any nonzero test value, including the initial -1, gives 0; otherwise manual freeze gives
		// 1 and everything else 2.
		Integer val;
		
		if (testValue!=0)
			/* If the test mode is different by off */
			val = new Integer(0);
		else if (freezeManualValue==1)
			/* If the manual freeze mode is on */
			val= new Integer(1);
		else
			/* If the test mode is in off */
			val= new Integer(2);
		return new MTParameter(val, 1, true, 2);
	}
	
	/**
	 * Implementation of virtual get function of EDH parameter
	 */
	private Object getEDH_V(Object item){
		// Classifies the flags cached by the last getLatched. When a UES flag is set the loop is
		// skipped, so the result is 2 even if other flags are latched; only without UES flags does
		// any latched flag give 1.
		boolean edhError = false;
		boolean uesError = false;
		int toSend =0;
		
		
		/* Latched flags 4, 9 or 14 are reported as an UES error,
		 * any other latched flag as an EDH error
		 */
		if ((edhLatch[4]) || (edhLatch[14]) || (edhLatch[9]))
			uesError = true;
		else
		{
			for(int i=0 ; i < edhLatch.length; i++)
			{
				if (edhLatch[i])
				{	
			
	                edhError = true;
						   
	                break;
				}
			
			}
		
		}
		
		// A null return outside a snapshot means no change, which notificationFromTheModule uses
		// to skip both publishing and the EDH alarm.
		if (edhError)
			toSend = 1;
		else if (uesError)
			toSend = 2;
		else 
			toSend = 0;
		
		/* If the lastSendEdh value is equal to toSend it
	        * means that the status is not changed and it
	        * could be useless to send the same information*/
		
		if ( !allDataInProgress && (toSend == lastSendEdh) ) {
			return null;	
		}
		// A snapshot leaves lastSendEdh untouched, so the notification path still sees the change.
		if (allDataInProgress) {
			return new MTParameter(new Integer(toSend), 1, true, 2);
		}
		// Only real notifications advance lastSendEdh; the EDH alarm is dispatched from this
		// value.
		lastSendEdh = toSend;
		
		return new MTParameter(new Integer(lastSendEdh), 1, true, 2);
		
	}
	
	/* ****************************** Alarm Management Methods ***************************  */
	/**
	 * This method initialises the alarm group for this service. This service contains 7 leaf 
	 * conditions. The service alarm group corresponds to the root of the fault tree.
	 * 
	 */
	private void initAlarms() {
		
		// Builds four critical and two minor leaf alarms, each keyed by the parameter whose value
		// drives it, plus the card LED alarm, all under one root group answered for the key
		// dServiceAlarmGroup. The LED alarm is also put into mapAccessAlarms here under its own
		// key.
		String device = "FRS-111i_108";
	
		logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vERROR_422", "Input Error", 
																				 device,mapAccessAlarms);
		logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", "Reference Mismatch", 
				 																  device,mapAccessAlarms);																 
		logID_FreezeManual  = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vFrzManual", "Manual Freeze", 
				 																    device,mapAccessAlarms);
		logID_Test         	= ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTestMode", "Test", 
				 															  device,mapAccessAlarms);
		logID_EDH         	= ServiceAlarmHandler.createOverallStatusAlarm_Critical("dEDHLatch", "EHD Error", 
				  																 device,mapAccessAlarms);
		logID_LogConfig		= ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLocalConfig", "Local Configuration in Progress", 
				  																 device,mapAccessAlarms);
		/* Create root alarm group for this service */
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

		alarmGrp.addLeafAlarm(logID_InputError);
		alarmGrp.addLeafAlarm(logID_RefMismatch);
		alarmGrp.addLeafAlarm(logID_EDH);
		alarmGrp.addLeafAlarm(logID_FreezeManual);
		alarmGrp.addLeafAlarm(logID_Test);
		alarmGrp.addLeafAlarm(logID_LogConfig);
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
		}
	
	/**
	 * Announces the service with Jini lookup entries: name, comment, service type, status, a
	 * physical location built from the message token, logical group and service info. serviceType
	 * uses the same string as the alarm device name, and setModuleParameters runs before
	 * initProtocol, which receives the entries and a proxy built over nameList.
	 */
	public void init(Object reader, Object writer, String token,int frameType, int frameAddress, int slotAddress) {
		System.out.println("FRS-111i ID 108 FOUND!");
		Entry[] entry={
				      new Name("FRS-111i ID 108"), 
				      new Comment("4:2:2 Frame Synchronizer"), 
				      new BasicServiceType("FRS-111i_108"), 
				      new MirandaServiceStatus("OK"), 
				      new PhysicalGroup("RACK 0",tokenHandler.getStringFrameTypeFromMessageToken(token)+" "+
													tokenHandler.getFrameIDFromMessageToken(token),
													tokenHandler.getFrameSlotFromMessageToken(token) + ""), 
				  	  new LogicalGroup("Grp0","Fct0"), 
				  	  new ServiceInfo("FRS-111i_0108", "Miranda Technologies Inc.", 
				      				 "Miranda Technologies Inc.", "1.12", "frs111", "0166-9900-104") 
				  };
		 
		setModuleParameters(4,80,5);
		serviceType="FRS-111i_108";
		initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, entry, new MTGenProxy(this,nameList));
	}
	
	
	/**
	 * Collects each readable parameter into a new map under this object's lock, the same lock
	 * notificationFromTheModule takes around getEDH_V. Getters that return null are skipped,
	 * static infos are added as stored and the alarm group is added last. Getter side effects
	 * still run: the dRCP_LineSelect_INFO getter, for example, resets the selected line to 0.
	 */
	public Object  getServiceDataObject(){
		HashMap currState =new HashMap();
		synchronized(this)
		{
			allDataInProgress = true;
			for (int i=0; i < MAX_NUM_PAGE; i++)
			{
				Iterator it = variableDesc[i].values().iterator();
				while(it.hasNext())
				{
					pItem item=(pItem)it.next();
					Object value = getParam(item.key);
					if (null != value)
						currState.put(item.key, value);
				}
			}
			Iterator it=virtualParam.values().iterator();
			while(it.hasNext())
			{
				pItem item=(pItem)it.next();
				Object value = getParam(item.key);
				if (null != value)
					currState.put(item.key, value);
			}
			it=infoDynamic.values().iterator();
			while(it.hasNext())
			{
				pItem item=(pItem)it.next();
				Object value = getParam(item.key);
				if (null != value)
					currState.put(item.key, value);

				
			}
			
			currState.putAll(componentInfo);
			
			currState.put("dServiceAlarmGroup", alarmGrp);
			allDataInProgress = false;
		}
		return currState;
	}
		
	
	
	
	
	/**
	 * Handles one page notification. The page ID comes from bits 16..17; the old cached page is
	 * copied aside before the new bytes replace it, so each descriptor's bits can be compared old
	 * against new. Changed fields, or all fields while serviceReady is false, are republished.
	 * Page 0 also drives derived status, timing and line data, page 2 the vblank flag and page 3
	 * the EDH status; listeners are notified once, then alarms are dispatched.
	 */
	public void notificationFromTheModule(String token,byte[] data,int messagetype) {
		
		if (data[0] == 0) return; /* Ignore notifications whose first byte is zero */
		boolean updateClient=false;
		
		int pageID = DataParser.getValueFromBitStream(data, 16, 2);
		// The state table is cleared per notification, so only what this call puts into it is
		// sent.
		ServiceStateTable.clear();
		byte[] currentPage = new byte[pageBuf[pageID].length];
		System.arraycopy(pageBuf[pageID],0, currentPage, 0, pageBuf[pageID].length);
		synchronized (pageBuf) {
			// Copies data.length bytes, so a shorter message leaves the tail of the cached page as
			// it was.
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		}
		
		Iterator  it = variableDesc[pageID].values().iterator();
		while(it.hasNext()) {
			pItem item=(pItem)it.next();
			int size = item.msb - item.lsb + 1;
			// The comparison uses the raw message and the saved copy; getParam then reads the
			// already updated pageBuf.
			if ( ((DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser.getValueFromBitStream(currentPage, item.lsb, size)) 
				||  !serviceReady) ) {
				ServiceStateTable.put(item.key,getParam(item.key));
				updateClient=true;
			}	
		}
		
		if (pageID == 0) {
			boolean updateTest=false;
			boolean updateIF=false;
			boolean updateVertTiming=false;
			boolean updateHorizTiming=false;
			
			int vt=DataParser.getValueFromBitStream(data,44,2);
			int vfmd=DataParser.getValueFromBitStream(data,58,1);
			int vfml=DataParser.getValueFromBitStream(data,39,1);
			
			
			int vInpF=DataParser.getValueFromBitStream(data,18,1);
			int vRefMis=DataParser.getValueFromBitStream(data,23,1);
			int vInpErr=DataParser.getValueFromBitStream(data,19,1);
			int ref = DataParser.getValueFromBitStream(data,22,1);
			// timingV comes from the updated page buffer, while the other bits are read from the
			// message itself.
			int timingV = DataParser.getValueFromBitStream(pageBuf[0],59,10);
			
			if ((vt!=testValue) || (vfmd!=freezeModeValue) || (vfml!=freezeManualValue))
				updateTest=true;
			
			// Horizontal limits depend on reference presence and, with the reference absent, on
			// whether vertical timing is zero. The slider is rebuilt when presence changes or,
			// with the reference absent, when vertical timing moves between zero and nonzero: ref
			// 0, vTimigVert 5 and timingV 0 trigger it and store 0.
			if ((refPres_v!=ref) || 
					((ref==0) && (timingV==0) && (vTimigVert!=0)) ||
					((ref==0) && (timingV!=0) && (vTimigVert==0)) ) {
				refPres_v=ref;
				vTimigVert=timingV;
				updateHorizTiming=true;
			}
			
			// Both conditions are evaluated before either block updates the caches, so a freeze
			// change triggers both. Rebuilding the line info here resets the selected line to 0.
			if ((vfmd!=freezeModeValue) || (vfml!=freezeManualValue) || (vInpF!=inputFrmat) || 
				(vInpErr!=inputError) || (vRefMis!=refMis)) {
					updateIF=true;
					updateVertTiming=true;
					updateHorizTiming=true;
			}
			if (updateTest) {
				testValue=vt;
				freezeModeValue=vfmd;
				freezeManualValue=vfml;
				ServiceStateTable.put("avTestStatus",getTest_V(null));
			}
			if  (updateIF) {
				inputError=vInpErr;
				inputFrmat=vInpF;
				refMis=vRefMis;
				ServiceStateTable.put("avStatusIn",getInput_V(null));
				ServiceStateTable.put("vVBlanking_INFO",getVANC_I(null));
				ServiceStateTable.put("vVBlankMode_INFO",getVBI_I(null));
				// getLine_I runs before getLine_V so the published line reflects the new maxLine
				// and the reset index.
				ServiceStateTable.put("dRCP_LineSelect_INFO",getLine_I(null));
				ServiceStateTable.put("dRCP_LineSelect",getLine_V(null));
				
				ServiceStateTable.put("vVprocVBlank_INFO",getVproc_Info(null));	
				ServiceStateTable.put("vVprocVBlank",getVproc(null));	
			}
			
			// getHTimingI runs first because it sets hmin, which getHTiming uses to offset the
			// value.
			if (updateHorizTiming) {
				ServiceStateTable.put("vHTiming_INFO",getHTimingI(null));			
				ServiceStateTable.put("vHTiming",getHTiming(variableDesc[0].get("vHTiming")));			
			}
			if (updateVertTiming)
				ServiceStateTable.put("vVTiming_INFO",getVTimingI(null));			
		}
		// Page 2 holds the vblank bits; the per-line flag is republished once the vproc value has
		// been fetched.
		if (pageID == 2 && vProcvBlankGetCalled) {
			
			ServiceStateTable.put("dRCP_VblankLineSelect", getVblank_V(null));
			
			
		}
		// Set when a new EDH status was published, so its alarm is dispatched after listeners are
		// notified.
		boolean logP4=false;
		if (pageID == 3) {
			Object edhObj;
			synchronized (this) {
				edhObj = getEDH_V(null);
			}
			if (edhObj != null)
			{	
				ServiceStateTable.put("dEDHStatus",edhObj);
				logP4=true;
			}
		}
		if (updateClient || ServiceStateTable.size()!=0) {
			
			
			notifyProxyListeners();
		}
		// Page-0 alarms are dispatched from the raw bits after notification, whether or not any
		// value changed.
		if (pageID == 0)
			processLog(data);
		if (logP4) {
			// The EDH alarm is on only for EDH errors; a UES-only status (2) clears it.
			dispatchAlarm(logID_EDH, lastSendEdh==1 ? 1 : 0);
		}
	}
	/**
	 * Dispatches five leaf alarms from page-0 bits; four take their bit directly, and the two-bit
	 * test mode becomes 1 when any test signal is selected.
	 */
	private void processLog(byte[] data) {
	
		dispatchAlarm(logID_InputError,DataParser.getValueFromBitStream(data,19,1));
		dispatchAlarm(logID_RefMismatch,DataParser.getValueFromBitStream(data,23,1));
		dispatchAlarm(logID_LogConfig,DataParser.getValueFromBitStream(data,24,1));
		dispatchAlarm(logID_FreezeManual,DataParser.getValueFromBitStream(data,39,1));	
		dispatchAlarm(logID_Test,DataParser.getValueFromBitStream(data,44,2)==0?0:1);	/*test signal generator.*/
	}
	
	/**
	 * Returns the information about the vertical walker in the correct units
	 * @return MTParameter(MTSliderInfo)
	 */
	private Object getVTimingI(Object x){
		// vmax also bounds setVTiming; input bit 0 gives a 0..524 slider with unit steps, anything
		// else 0..624.
		int xx=DataParser.getValueFromBitStream(super.pageBuf[0],18,1);
		MTParameter ret=null;
		
		vmax=(xx==0)?524:624;
		
		MTSliderInfo SliderInfo=new MTSliderInfo("Vertical", 0.0, vmax,1.0, 5, 0.0, "Lines");
		ret = new MTParameter(SliderInfo, 21, true, 1);
		return  ret;
		
	} 
	
	/**
	 * Sets hmin and hmax, which getHTiming and setHTiming also use, and shows them divided by 27:
	 * 351..1727 becomes 13.0..63.96 with step 1/27, and 1715 becomes 63.52.
	 */
	private Object getHTimingI(Object x){
		MTParameter ret=null;
		
		int ref = DataParser.getValueFromBitStream(super.pageBuf[0],22,1);		
		int inF = DataParser.getValueFromBitStream(super.pageBuf[0],18,1);
			
		// With the reference present the lower bound is 0 for either input format.
		if (ref==1) {
			if (inF==0) {
				hmax = 1715;
				hmin = 0;
			}else {
				hmax=1727;
				hmin=0;
			}
		}else {
			int timgVert = DataParser.getValueFromBitStream(super.pageBuf[0],59,10);
			if ((inF==0) && (timgVert==0)) { // 525 , 00
				hmax = 1715;
				hmin = 351;
			}else
			if ((inF==0) && (timgVert>=1)) { // 525 , XX
				hmax = 1715;
				hmin = 0;
			}else
			if ((inF==1) && (timgVert==0)) { // 625 , 00
				hmax = 1727;
				hmin = 351;
			}else
			if ((inF==1) && (timgVert>=1)) { // 625 , XX
				hmax = 1727;
				hmin = 0;
			}
		
		}
		
		MTSliderInfo SliderInfo=new MTSliderInfo("Horizontal", hmin/27.0, hmax/27.0, 1/27.0, 5, 0.0, "ns");
		ret = new MTParameter(SliderInfo, 21, true, 1);
		// HMIN=351 if the reference is absent and the vertical timing is 0.
		// HMAX = 1715 for 525; 1727 for 625.	
		return ret;
	}
	
	/**
	 * The alarm group key is answered directly; every other key goes through getParam.
	 */
	public Object getParameter(Object key) {
		if(key.equals("dServiceAlarmGroup"))
			return alarmGrp;
		return getParam(key);
	}
	
	/**
	 * Looks the key up in page maps 0..3, then virtual parameters, dynamic infos and static infos,
	 * returning the first match. Dynamic entries run their getter on every call, while static
	 * infos are returned as stored. Non-String and unknown keys give null.
	 */
	private Object getParam (Object key){
		
		int i = 0;
		pItem item = null;
		if (key instanceof String) {
			for(i=0; i< MAX_NUM_PAGE; i++)
				if (variableDesc[i].containsKey(key)) {
					item=(pItem)variableDesc[i].get(key);
					return invokeGetMethod(item);
				}
			if (virtualParam.containsKey(key)) {
				item=(pItem)virtualParam.get(key);
				return invokeGetMethod(item);
			}
			if (infoDynamic.containsKey(key)){
				item=(pItem)infoDynamic.get(key);
				return invokeGetMethod(item);
			}
			if (componentInfo.containsKey(key))
				return componentInfo.get(key);
		}
		return null;
	}
	
	/**
	 * Calls the method named by getfunc with the item as its only argument. getDeclaredMethod
	 * searches methods declared on the runtime class with one Object parameter, which is why every
	 * getter takes Object. Any reflection or invocation failure is printed and gives null.
	 */
	private Object invokeGetMethod(pItem item) {
		if (null != item && null != item.getfunc)
			try {
				Class[] paramType={Class.forName("java.lang.Object")};
				Object[] paramValue = {item};
				java.lang.reflect.Method method = this.getClass().getDeclaredMethod(item.getfunc,paramType);
				if (null == method)
					return null;
				return method.invoke(this,paramValue);
			} catch(Exception e) {
				e.printStackTrace();
			}
		return null;
	}
	
	
	public void setParameter(Object key, String type, Object val) {
		// Alarm and reference configuration commands are consumed by these checks before any table
		// lookup.
		if (checkAlarmConfigCommands(key, val))
			return;
		if (checkRefConfigCommand(key,val))
        	return;
		
		int i = 0;
		if (key instanceof String) {
			/* We don't allow a set of the SaveConfigCommand without previous set of some
	   		 * other command 
	   		 */
			if (((String)key).equalsIgnoreCase("dSaveConfig")) {
				if (!setDone)
					return;
			}
			// Only page and virtual keys are settable; the first page holding the key wins, and
			// info keys are ignored.
			for(i=0; i< MAX_NUM_PAGE; i++)
				if (variableDesc[i].containsKey(key)) {
					pItem item=(pItem)variableDesc[i].get(key);
					invokeSetMethod(type, val, item);
					return;
				}
			if (virtualParam.containsKey(key)) {
				pItem item=(pItem)virtualParam.get(key);
				invokeSetMethod(type, val, item);
			}
		}
	}
	
	/**
	 * setDone is raised before the setter runs, whatever the parameter, which is what allows a
	 * later dSaveConfig. Reflection failures, and exceptions thrown inside the setter, are printed
	 * and swallowed.
	 */
	private void invokeSetMethod(String type, Object val, pItem item) {
		if (null != item && null != item.setfunc) {
			try {
				Class[] paramType={Class.forName("java.lang.String"),			Class.forName("java.lang.Object"), 
								   Class.forName("java.lang.Object")};
				Object[] paramValue = {type, val, item};
				java.lang.reflect.Method method = this.getClass().getDeclaredMethod(item.setfunc,paramType);
				if(null != method){
					setDone=true;
					method.invoke(this,paramValue);
				}
				
			}catch(Exception exc){exc.printStackTrace();};
		}
	}

	
	/* *************************  default get and set ********************************/

	private Object getError(Object object){
		// Reads the field and caches it in errorStatus; the value indexes the General Error info.
		// getWarning does the same for warningStatus.
		pItem item = (pItem) object;
		int status;
		try {
			status = doGet(item.page, item.lsb, item.msb, item.min, item.max);
			if (errorStatus!=status)
				errorStatus = status;
			return new MTParameter(new Integer(status), 1, true, 1); 
		} catch (ParameterException ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	private Object getWarning(Object object){
		pItem item = (pItem) object;
		int status;
		try {
			status = doGet(item.page, item.lsb, item.msb, item.min, item.max);
			if (warningStatus!=status)
				warningStatus = status;
			return new MTParameter(new Integer(status), 1, true, 1); 
		} catch (ParameterException ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Generic reader for single fields: doGet takes page, bit range and limits from the
	 * descriptor, and a ParameterException gives null, which snapshots skip.
	 */
	private Object getInteger(Object object) {
		pItem item = (pItem) object;
		try {
			Integer i = new Integer(doGet(item.page, item.lsb, item.msb, item.min, item.max));
			return new MTParameter (i, 1, true, 1);
		} catch (ParameterException ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * SET passes val, which must be an Integer, as the value; for other types the type and a value
	 * of 1 go to doSet with the same descriptor fields.
	 */
	private void setInteger(String type, Object val, Object object) {
		pItem item = (pItem) object;

		int tmp=1;
		if (type.equalsIgnoreCase("SET")) 	{
				tmp=(Integer) val;
		}
		doSet(item.key, type, item.page, item.min, item.max, tmp, item.lsb, item.msb,item.wb);
	}
	
	/**
	 * vt_val follows the card except while a write is pending: after setVTiming sets vt_sent, a
	 * reading that differs from vt_val is ignored so further steps build on the requested value,
	 * and the flag clears once the card reports that value. Returns null if doGet fails.
	 */
	private Object getVTiming(Object item){
		MTParameter ret=null;
		pItem pi=(pItem)item;
		try {
			int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (vt_val==100000) vt_val=itmp;
			if (vt_sent && vt_val==itmp) vt_sent=false;
			if (!vt_sent && vt_val!=itmp) vt_val=itmp;
			ret = new MTParameter(new Integer(itmp),1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
		
		/**
		 * SET stores val directly; other types use val as a step capped at 25 and clamp the result
		 * to 0..vmax, so vt_val 620, inc 10 and vmax 624 give 624. The full value is always
		 * written as a SET, and val must be an Integer for every type.
		 */
		private void setVTiming(String type, Object val, Object item) {
			pItem pi=(pItem)item;
			int tmp=1;
			if (type.compareTo("SET") == 0) {
				vt_val=(Integer)val;
			}else {
				tmp=(Integer)val;
				if (tmp>25) tmp=25;
				if (type.equalsIgnoreCase("inc")) {
					if (vt_val+tmp>vmax) vt_val=vmax;
					else vt_val+=tmp;
				}else {
					if (vt_val-tmp<0) vt_val=0;
					else vt_val-=tmp;
				}	
			}
			vt_sent=true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, vt_val, pi.lsb, pi.msb,pi.wb);
		}
		

		/**
		 * Same pending-write tracking as getVTiming on ht_val, which keeps the raw card value.
		 * When hmin is nonzero the value is published relative to 351: card 400 is shown as 49.
		 */
		private Object getHTiming(Object item){
			MTParameter ret=null;
			pItem pi=(pItem)item;
			int tmp;
			try {
				tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
				if (ht_val==100000) ht_val=tmp;
				if (ht_sent && ht_val==tmp) ht_sent=false;
				if (!ht_sent && ht_val!=tmp) ht_val=tmp;
				if (hmin!=0) tmp-=351;
				ret = new MTParameter(new Integer(tmp),1, true, 2);
			} catch (ParameterException ex) {
				ex.printStackTrace();
			}
			return ret;
		}
			
	/**
	 * Client values are relative to hmin, ht_val is raw. SET adds 351 back when hmin is nonzero;
	 * inc and dec shift ht_val into the relative range, clamp to 0..hmax-hmin and shift back, so
	 * ht_val 400, hmin 351, hmax 1715 and inc 5 give 405. Other types write the current ht_val
	 * unchanged.
	 */
	private void setHTiming(String type, Object val, Object item) {
		pItem pi=(pItem)item;
		int tmp=(Integer)val;
		
		if (type.equalsIgnoreCase("SET")) {				
			if (hmin!=0) tmp+=351;
			ht_val=tmp;
		}else if (type.equalsIgnoreCase("inc")) {
			ht_val-=hmin;
			if (ht_val+tmp>hmax-hmin) ht_val=hmax-hmin;
			else ht_val+=tmp;
			ht_val+=hmin;
		}else if (type.equalsIgnoreCase("dec")) {
			ht_val-=hmin;
			if (ht_val-tmp<0) ht_val=0;
			else ht_val-=tmp;
			ht_val+=hmin;
		}
		ht_sent=true;
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, ht_val, pi.lsb, pi.msb,pi.wb);
	}
	
	/**
	 * Unpacks the 16-bit latch field into the client's flag order: bits 0x0001..0x0080 become
	 * flags 2..9, 0x0200 and 0x0400 flags 0 and 1, and 0x0800..0x8000 flags 10..14; bit 0x0100 is
	 * not read. The copy kept in edhLatch is what getEDH_V classifies, so the EDH status reflects
	 * the last latch read.
	 */
	private Object getLatched(Object object) {
		pItem item = (pItem) object;
		try {
			int tmp = doGet(item.page, item.lsb, item.msb, item.min, item.max);
			boolean[] boo = new boolean[16];
			boo[2] =   (tmp & 0x0001)!=0;
			boo[3] =   (tmp & 0x0002)!=0;
			boo[4] =   (tmp & 0x0004)!=0;
			boo[5] =   (tmp & 0x0008)!=0;
			boo[6] =   (tmp & 0x0010)!=0;
			boo[7] =   (tmp & 0x0020)!=0;
			boo[8] =   (tmp & 0x0040)!=0;
			boo[9] =   (tmp & 0x0080)!=0;
			
			boo[0] = (tmp & 0x0200)!=0;
			boo[1] =   (tmp & 0x0400)!=0;
			boo[10] =   (tmp & 0x0800)!=0;
			boo[11] =   (tmp & 0x1000)!=0;
			boo[12] =   (tmp & 0x2000)!=0;
			boo[13] =   (tmp & 0x4000)!=0;
			boo[14] =   (tmp & 0x8000)!=0;
			
			/* Keep a copy of the latched flags */
			
			for (int i=0; i < edhLatch.length; i++){
				
					edhLatch[i] = boo[i];
			}
			
			// Flag 15 exists only in the published array and is always false.
			boo[15] = false;
			return new MTParameter (new MTEdhError(boo), 9, true, 1);
		} catch (ParameterException ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Same layout as getLatched with 15 flags: flag 4 merges three bits, and flags 9 and 14 are
	 * always false because their bits feed flag 4. A field of 0x0081 gives flags 2 and 4.
	 */
	private Object getSnstvty(Object object) {
		pItem item = (pItem) object;
		try {
			
			int tmp = doGet(item.page, item.lsb, item.msb, item.min, item.max);
			
			boolean[] boo = new boolean[15];
			boo[2] =   (tmp & 0x0001)!=0;
			boo[3] =   (tmp & 0x0002)!=0;
			
			/* Flag 4 is on when any of the bits 0x0004, 0x0080 or 0x8000 is on */
			boo[4] =   (tmp & 0x0004)!=0 || (tmp & 0x0080)!=0 || (tmp & 0x8000)!=0  ;
			boo[5] =   (tmp & 0x0008)!=0;
			boo[6] =   (tmp & 0x0010)!=0;
			boo[7] =   (tmp & 0x0020)!=0;
			boo[8] =   (tmp & 0x0040)!=0;
			boo[9] =   false;
			
			boo[0] = (tmp & 0x0200)!=0;
			boo[1] =   (tmp & 0x0400)!=0;
			boo[10] =   (tmp & 0x0800)!=0;
			boo[11] =   (tmp & 0x1000)!=0;
			boo[12] =   (tmp & 0x2000)!=0;
			boo[13] =   (tmp & 0x4000)!=0;
			boo[14] =   false;
			
			/* Keep a copy of the sensitivity flags */
			
			for (int i=0; i < edhSens.length; i++){
					edhSens[i] = boo[i];
			}
			MTEdhError obj = new MTEdhError(boo);
			return new MTParameter (obj, 9, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Inverse of getSnstvty: flag 4 sets all three merged bits and flags 9 and 14 are ignored, so
	 * flags 2 and 4 give 0x0001|0x0004|0x0080|0x8000|0x0100 = 0x8185. val must be an MTEdhError.
	 */
	private void setSnstvty(String type, Object val, Object object) {
		pItem item = (pItem)object;
		MTEdhError boo = (MTEdhError)val;
		int tmp = 0;
		if (boo.edh[0]) tmp = tmp | 0x0200;
		if (boo.edh[1]) tmp = tmp | 0x0400;
		if (boo.edh[2]) tmp = tmp | 0x0001;
		if (boo.edh[3]) tmp = tmp | 0x0002;
		if (boo.edh[5]) tmp = tmp | 0x0008;
		if (boo.edh[6]) tmp = tmp | 0x0010;
		if (boo.edh[7]) tmp = tmp | 0x0020;
		if (boo.edh[8]) tmp = tmp | 0x0040;
		if (boo.edh[10]) tmp = tmp | 0x0800;
		if (boo.edh[11]) tmp = tmp | 0x1000;
		if (boo.edh[12]) tmp = tmp | 0x2000;
		if (boo.edh[13]) tmp = tmp | 0x4000;
		
		if (boo.edh[4]){
			tmp = tmp | 0x0004;
			tmp = tmp | 0x0080;
			tmp = tmp | 0x8000;
		}
		tmp = tmp | 0x0100; //Bit 0x0100 is always set
		doSet(item.key, type, item.page, item.min, item.max, tmp, item.lsb, item.msb,item.wb);
	}
	
	/**
	 * Publishes the error count as a decimal string rather than an Integer.
	 */
	private Object getCounter(Object object){
		
		pItem item = (pItem) object;
		try {
			Integer i = new Integer(doGet(item.page, item.lsb, item.msb, item.min, item.max));
			return new MTParameter (i.toString(), 4, true, 1);
		} catch (ParameterException ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Outside mode 2 returns an info wrapping null with a false flag. Otherwise inputFrmat 0 gets
	 * 15 lines starting at 10 and any other value 19 lines starting at 6, the same lines listed
	 * before N/A in getLine_I, each with the same correspondence row.
	 */
	private Object getVproc_Info(Object b){
		if (vMode!=2)
			return new MTParameter(null,26,false,2);
		MTVprocVblankInfo vprocVblan;
		if (inputFrmat==0){
			MTChoiceInfo cinfo = new MTChoiceInfo(); 
			MTChoice choice[]; 
			cinfo.name="";
			choice = new MTChoice[4];
			choice[0] = new MTChoice("No Effect","",true);
			choice[1] = new MTChoice("Passed","",true);
			choice[2] = new MTChoice("Blanked","",true);
			choice[3] = new MTChoice("Processed","",true);
			cinfo.choices = choice;
			int[][] corr = new int[15][4];
			for (int i=0;i<15;i++) {
				corr[i]=new int[]{1,2,3,2};
			}
			
			
			vprocVblan=new MTVprocVblankInfo("Line Select",10,24,cinfo,corr);
		}else{
			MTChoiceInfo cinfo = new MTChoiceInfo(); 
			MTChoice choice[]; 
			cinfo.name="";
			choice = new MTChoice[4];
			choice[0] = new MTChoice("No Effect","",true);
			choice[1] = new MTChoice("Passed","",true);
			choice[2] = new MTChoice("Blanked","",true);
			choice[3] = new MTChoice("Processed","",true);
			cinfo.choices = choice;
			int[][] corr = new int[19][4];
			for (int i=0;i<19;i++) {
				corr[i]=new int[]{1,2,3,2};
			}
			
			
			vprocVblan=new MTVprocVblankInfo("Line Select",6,24,cinfo,corr);
		}
		MTParameter p=new MTParameter(vprocVblan,26,true,2);
		
		return p;
		
	}
	
	private Object getLine_I(Object item){
		int inpF=DataParser.getValueFromBitStream(super.pageBuf[0],18,1);
		
		MTChoiceInfo cinfo = new MTChoiceInfo(); 
		MTChoice choice[]; 
		cinfo.name="Line";
		
		if (inpF==0) {
			choice = new MTChoice[16];
			choice[0] = new MTChoice("10","10",true);
			choice[1] = new MTChoice("11","11",true);
			choice[2] = new MTChoice("12","12",true);
			choice[3] = new MTChoice("13","13",true);
			choice[4] = new MTChoice("14","14",true);
			choice[5] = new MTChoice("15","15",true);
			choice[6] = new MTChoice("16","16",true);
			choice[7] = new MTChoice("17","17",true);
			choice[8] = new MTChoice("18","18",true);
			choice[9] = new MTChoice("19","19",true);
			choice[10] = new MTChoice("20" ,"20",true);
			choice[11] = new MTChoice("21" ,"21",true);
			choice[12] = new MTChoice("22" ,"22",true);
			choice[13] = new MTChoice("23" ,"23",true);
			choice[14] = new MTChoice("24" ,"24",true);
			choice[15] = new MTChoice("N/A" ,"N/A",true);
			maxLine=15;
			actualLine=0;
		}else {
			choice = new MTChoice[20];
			choice[0] = new MTChoice("6","6",true);
			choice[1] = new MTChoice("7","7",true);
			choice[2] = new MTChoice("8","8",true);
			choice[3] = new MTChoice("9","9",true);
			choice[4] = new MTChoice("10" ,"10",true);
			choice[5] = new MTChoice("11" ,"11",true);
			choice[6] = new MTChoice("12" ,"12",true);
			choice[7] = new MTChoice("13" ,"13",true);
			choice[8] = new MTChoice("14" ,"14",true);
			choice[9] = new MTChoice("15" ,"15",true);
			choice[10] = new MTChoice("16","16",true);
			choice[11] = new MTChoice("17","17",true);
			choice[12] = new MTChoice("18","18",true);
			choice[13] = new MTChoice("19","19",true);
			choice[14] = new MTChoice("20" ,"20",true);
			choice[15] = new MTChoice("21" ,"21",true);
			choice[16] = new MTChoice("22" ,"22",true);
			choice[17] = new MTChoice("23" ,"23",true);
			choice[18] = new MTChoice("24" ,"24",true);
			choice[19] = new MTChoice("N/A" ,"N/A",true);
			
			maxLine=19;
			actualLine=0;
			
		}
		
		
		cinfo.choices = choice;
		return new MTParameter(cinfo,22,true,2);
		
	}
	
}
