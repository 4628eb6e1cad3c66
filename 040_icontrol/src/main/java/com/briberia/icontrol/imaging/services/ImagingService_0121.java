/*
 * Runs the control service for one upconverter card: it mirrors four pages of card status bits,
 * turns fields of those pages into named client parameters, and turns client commands back into
 * writes of page fields. Each parameter is a pItem held in one of four per-page maps or in the
 * infoDynamic and virtualParams maps; getParam and setParameter find it by key and call the getter
 * or setter it names through reflection, while infoStatic holds fixed choice, status and slider
 * descriptions. notificationFromTheModule stores each arriving page, stages changed values in
 * ServiceStateTable, raises alarms from page bits and notifies proxy listeners. A second part
 * models the picture geometry (input crop and tilt, output size and position, side panels,
 * anamorphism) from six raw page-0 fields, keeps one of three quantities locked while stepping the
 * others, packs the result into a card write and re-reads page 0 after a timer count ends. Page 3
 * must have arrived once before any geometry is computed.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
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
import com.briberia.icontrol.service.MTValInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Acts as its own timer client: updateCard starts a count and timeout re-reads page 0, while
 * AutoSaver registration in the constructor and removal in stopCommand bracket the service's life.
 */
public class ImagingService_0121 extends MTGenImagingService implements QUC801i_0118Interface, MillisCountTimerClient {

	/**
	 * Number of page maps in params; getParam, setParameter and getServiceDataObject scan pages 0
	 * to 3 in that order, so a key present on two pages would resolve to the lower one.
	 */
	private final static int MAX_NUM_PAGES				= 4;

	// modes for the UP/DOWN/LT/RT...
	private final static int inVCROP					= 0x1;
	/**
	 * Change flags for positioner results, including inVCROP above: every step method returns an
	 * OR of these bits, updateClient publishes the matching parameters, and the low six bits (mask
	 * 0x3F) mark fields that are written back to the card.
	 */
	private final static int inVPOS						= 0x2;
	private final static int outHPOS					= 0x4;
	private final static int outHSIZE					= 0x8;
	private final static int outVPOS					= 0x10;
	private final static int outVSIZE					= 0x20;
	private final static int tiltCenter					= 0x40;
	private final static int sidePanel					= 0x80;
	private final static int anaMorphism				= 0x100;
	private final static int outCenter					= 0x200;
	
	/**
	 * Input heights used as vMaxIN, picked by the input-format bit (0 gives the first, 1 the
	 * second); vcrop is 2*inVcrop/vMaxIN, so each crop unit removes two lines of this height.
	 */
	private final static int vMax_IN_525				= 484;
	private final static int vMax_IN_625				= 576;

	/**
	 * Output width and height for each output format when the input format bit is 0; initQUCParams
	 * uses raw output codes 0, 1 and anything else for the three entries.
	 */
	private final static int hMax_OUT_525_0				= 1920;
	private final static int hMax_OUT_525_1				= 1280;
	private final static int hMax_OUT_525_2				= 720;
	private final static int vMax_OUT_525_0				= 1080;
	private final static int vMax_OUT_525_1				= 720;
	private final static int vMax_OUT_525_2				= 480;

	/**
	 * Same table for input format 1, where initQUCParams maps raw output codes 3, 4 and anything
	 * else onto the three entries.
	 */
	private final static int hMax_OUT_625_0				= 1920;
	private final static int hMax_OUT_625_1				= 1280;
	private final static int hMax_OUT_625_2				= 720;
	private final static int vMax_OUT_625_0				= 1080;
	private final static int vMax_OUT_625_1				= 720;
	private final static int vMax_OUT_625_2				= 576;

	/**
	 * Upper bound on raw inVcrop for each input format; with vMaxIN 484 the bound of 61 gives
	 * vcrop = 122/484, about 0.252.
	 */
	private final static int inVcrop_MAX_525			= 61;
	private final static int inVcrop_MAX_625			= 72;

	/**
	 * Largest raw outHsize per format: one unit takes 4/hMaxOUT off the width fraction, so 1920/16
	 * = 120 units take 480 of 1920 pixels, a quarter of the width.
	 */
	private final static int outHsize_MAX_525_0			= hMax_OUT_525_0/16;
	private final static int outHsize_MAX_525_1			= hMax_OUT_525_1/16;
	private final static int outHsize_MAX_525_2			= hMax_OUT_525_2/16;
	private final static int outHsize_MAX_625_0			= hMax_OUT_625_0/16;
	private final static int outHsize_MAX_625_1			= hMax_OUT_625_1/16;
	private final static int outHsize_MAX_625_2			= hMax_OUT_625_2/16;
	
	/**
	 * Largest raw outVsize per format: one unit takes 2/vMaxOUT off the height fraction, so for
	 * example 1080/8 = 135 units take 270 of 1080 lines.
	 */
	private final static int outVsize_MAX_525_0 		= vMax_OUT_525_0/8;
	private final static int outVsize_MAX_525_1 		= vMax_OUT_525_1/8;
	private final static int outVsize_MAX_525_2 		= vMax_OUT_525_2/8;
	private final static int outVsize_MAX_625_0			= vMax_OUT_625_0/8;
	private final static int outVsize_MAX_625_1			= 72;
	private final static int outVsize_MAX_625_2 		= vMax_OUT_625_2/8;

	/**
	 * Bounds in force for the current input and output formats, copied from the tables above by
	 * initQUCParams and checked by the crop, size and zoom step methods.
	 */
	private int actualinVcropMax;
	private int actualoutHsizeMax;
	private int actualoutVsizeMax;

	/**
	 * Input shape factor used in the anamorphism formula: initQUCParams sets 4/3 when bit 0 of
	 * ratio_val is clear and 1.0 otherwise.
	 */
	double ratio  = 4.0/3.0;
	
	// my variables for the positioner
	int inVcrop = 0;
	/**
	 * With inVcrop above, these hold the six raw geometry fields of page 0 in card units: crop in
	 * bits 33..39, tilt 40..47, output horizontal position 48..55, width reduction 56..62,
	 * vertical position 63..71 and height reduction 72..79.
	 */
	int inVpos = 0;
	int outHpos = 0;
	int outHsize = 100;
	int outVpos = 0;
	int outVsize = 0;

	/**
	 * Set by updateClient for each field it publishes.
	 */
	boolean inVcrop_sent;
	boolean inVpos_sent;
	boolean outHpos_sent;
	boolean outHsize_sent;
	boolean outVpos_sent;
	boolean outVsize_sent;
	
	
	/**
	 * Scaled forms filled by calculateArcValues and the step methods: inVpos_p and outVpos_p equal
	 * their raw fields, outHpos_p is twice outHpos, and outHsize_p and outVsize_p are the
	 * remaining width and height fractions, 1.0 meaning full size.
	 */
	double inVcrop_p;
	int inVpos_p = 0;
	int outHpos_p = 0;
	double outHsize_p = 0.0;
	int outVpos_p = 0;
	double outVsize_p =  0.0;

	/**
	 * Width and height fractions times 100, published as vWidthPercent and vHeightPercent; for
	 * example outHsize_p 0.75 gives 75.0.
	 */
	double rcp_w;
	double rcp_h;

	/**
	 * Starting values only; initQUCParams replaces all three from the tables once all four pages
	 * have been seen.
	 */
	int vMaxIN = 486;
	int vMaxOUT = 1080;
	int hMaxOUT = 1920;
	
	// my secondary(interpreted) variables for the positioner
	double vcrop;
	/**
	 * With vcrop above, the derived picture shape: vcrop is the cropped fraction of input height,
	 * side is 1 - outHsize_p/outVsize_p, and ana is 1 - 1/((1-vcrop)(1-side)ratio). Example: ratio
	 * 4/3 with no crop and no side panel gives ana = 1 - 3/4 = 0.25.
	 */
	double side ;
	double ana ;

	/**
	 * Exactly one lock is true at a time: ana_Lock starts true, each lock setter returns early if
	 * its own lock is already set, and when it sets its lock it clears the other two. The locked
	 * quantity is held fixed while the step methods change the other two.
	 */
	boolean vcrop_Lock ;
	boolean side_Lock ;
	boolean ana_Lock = true;

	/**
	 * center_I means the tilt sits at the middle of its range (inVpos == inVcrop); center_OUT
	 * means both output positions equal their size fields, the middle of the 0..2*size range the
	 * move methods allow.
	 */
	boolean center_I = false;
	boolean center_OUT = false;

	/**
	 * Current positioner parameters keyed by client name, plus vVPositionIn_INFO, whose enabled
	 * flag follows center_I; copied whole into getServiceDataObject and into ServiceStateTable
	 * when formats change.
	 */
	HashMap qucParams = new HashMap();
	
	/**
	 * params[n] holds the pItems whose fields live in page n; infoStatic holds fixed descriptions
	 * returned as they are; infoDynamic and virtualParams hold pItems whose getters compute a
	 * value rather than only reading a field.
	 */
	private HashMap[] params = new HashMap[MAX_NUM_PAGES];
	private HashMap infoStatic = new HashMap();			/* Static parameters information */
	private HashMap infoDynamic = new HashMap();		/* Technical info that does not show in commands parameters list */
	private HashMap virtualParams = new HashMap(); 		/* This is where the virtual parameters are listed */

	/**
	 * Last values seen in pages 0 and 1; the -1 start makes the first page of each kind count as a
	 * change. inFormat, inErr and refMis feed getIS, ref_val enables output-format choices,
	 * ratio_val bit 0 marks 4:3 input, and outFormat_val is the raw 0..5 output code.
	 */
	private int inFormat = -1;		/* 0 for 525 and 1 for 625 */
	private int inErr = -1;
	private int refMis = -1;
	private int ratio_val = -1;
	private int outFormat_val = -1;
	private int ref_val = -1;

	/**
	 * Set when page 3 first arrives; before that the geometry fields are only read, and no
	 * geometry values are computed or published.
	 */
	private boolean 	_4pagesReady;

	//Command Strings
	private static String SET_S = "SET";
	/**
	 * With SET_S above, the command type strings that setters compare with their type argument.
	 */
	private static String INC_S = "INC";
	private static String DEC_S = "DEC";
	
	/**
	 * Numeric command types for the positioner; setQUCParam starts from 0, which equals SET, so a
	 * null or unknown type string is treated as SET.
	 */
	private static int SET = 0;
	private static int INC = 1;
	private static int DEC = -1;
	
	/**
	 * Marker values staged under keys such as UpdateGui and UpdateFormatsUUU so clients re-read;
	 * the same object is reused each time.
	 */
	private MTParameter paramUpdateMonitor = new MTParameter(new Integer(0),1,true,1);
	private MTParameter paramUpdateFormats = new MTParameter(new Integer(0),1,true,1);

	/**
	 * True when no positioner write is awaiting confirmation; updateCard clears it and timeout
	 * sets it again, and page 0 only replaces the local geometry while it is true.
	 */
	private boolean timouted = true;
	
	/**
	 * Last valid user index (0..3) read by getSelectUsr, written back when the card reports a
	 * value outside 1..4.
	 */
	private int selectedUser = 0;

	/**
	 * User preset labels, loaded in init from presetFilename (frame token plus ".pset") and
	 * rewritten by setUsrPsetName.
	 */
	private String [] presetName = USER_CONFIG_SEL_I;
	private String presetFilename = "";
	
	/**
	 * True while getServiceDataObject gathers values, so getBgColor does not stage an UpdateGui
	 * marker during a bulk read.
	 */
	private boolean allDataInProgress = false;

	/**
	 * Local slider levels for noise reduction and detail enhancement; 100000 means not yet read,
	 * and the _Sent flags mark a level sent but not yet echoed by the card.
	 */
	private int slLvlNoiseRed = 100000;
	private boolean slLvlNoiseRed_Sent;
	private int slLvlDetailEnh = 100000;
	private boolean slLvlDetailEnh_Sent;
	
	/**
	 * Timecode detect line as a choice index, 0 being AUTO; the raw line is index + 9 for input
	 * format 0 and index + 6 otherwise.
	 */
	private int	tcDetVal = 0;
	
	/**
	 * Decoded EDH latch and sensitivity flags from the last read, 15 entries each.
	 */
	private boolean edhLatch[] = new boolean [15];
	private boolean edhSens[] = new boolean [15];
	
	/**
	 * Horizontal timing state: horizontalTimingMax bounds INC/DEC and comes from getHTimingI with
	 * stepHtiming; ht_val/ht_sent track the local value like the slider levels; hTiming, vTiming
	 * and mode feed getTotalDelay, and totalDelayChanged asks notifications to republish it.
	 */
	private int horizontalTimingMax;
	private int ht_val = 100000;
	private boolean ht_sent = false;
	private int vt_val = 100000;
	private boolean vt_sent = false;
	private int hTiming;
	private int vTiming;
	private double stepHtiming;
	private boolean totalDelayChanged;
	private int mode;
	
	boolean waitForPreset;
	/**
	 * Last preset read by getArcPreset as a client index, -1 before the first read; setArcPreset
	 * steps from it and ignores a SET to the same value.
	 */
	private int arcPresetVal = -1;
	
	/**
	 * Set by setParameter before every reflective setter call; autoSave writes the save command
	 * only while it is set, then clears it.
	 */
	private boolean saveNeeded = false;
	
	/**
	 * True when the raw output code is 2 or 5; setQUCParam then ignores width, height, minimize
	 * and maximize commands.
	 */
	private boolean blockDVE = false;
	
	/**
	 * Preset selected through dRCP_SelUsr, 0..4, where 4 is the FACT entry of dRCP_SelUsr_INFO and
	 * disables saving.
	 */
	private int rcpUserPresetVal = 0;
	
	/**
	 * Momentary flags reported as 1 by getLoad_V and getSave_V until waitAndSendNo clears them.
	 */
	private boolean isLoaded;
	private boolean isSaved;
	
	/**
	 * Monitor used only for the timed wait in waitAndSendNo.
	 */
	private Object sync = new Object();	

	/**
	 * Mask levels indexed by slot, -1 until getMask first reads that slot; setMask steps from
	 * these values.
	 */
	private int[] maskVals = {-1, -1, -1, -1};
	
	//****************************************** Alarms ******************************************
	
	/* pre-defined alarm messages */
	private OverallStatusSupportedAlarm logID_Input_Err;
	/**
	 * With logID_Input_Err above, alarm objects created by initAlarms and fired by processLogP1
	 * and processLogP2.
	 */
	private OverallStatusSupportedAlarm logID_AudioPresence1;
	private OverallStatusSupportedAlarm logID_AudioPresence2;
	private OverallStatusSupportedAlarm logID_AudioPresence3;
	private OverallStatusSupportedAlarm logID_AudioPresence4;
	private OverallStatusSupportedAlarm logID_CCPresence;
	private OverallStatusSupportedAlarm logID_Ref_Mismatch;
	private OverallStatusSupportedAlarm logID_Test;
	
	/* Alarms state value */
	private int logID_Input_Err_S = -1;
	/**
	 * With logID_Input_Err_S above, the last bit dispatched for each alarm; -1 makes the first
	 * matching page always dispatch.
	 */
	private int logID_AudioPresence1_S = -1;
	private int logID_AudioPresence2_S = -1;
	private int logID_AudioPresence3_S = -1;
	private int logID_AudioPresence4_S = -1;
	private int logID_CCPresence_S = -1;
	private int logID_Ref_Mismatch_S = -1;
	private int logID_Test_S = -1;
	
	//********************************************************************************************
	
	
	public ImagingService_0121() throws RemoteException {
		/* critical log register */
		createServiceAlarmHandler();
		// initAlarms fills mapAccessAlarms and builds alarmGrp, which getParameter and
		// getServiceDataObject hand out later.
		initAlarms();
		
		// One map per page, indexed by the page number carried in bits 16..17 of each module
		// message.
		params[0] = new HashMap();
		params[1] = new HashMap();
		params[2] = new HashMap();
		params[3] = new HashMap();
		
/*p1*/	params[0].put("avError",new pItem("avError","getGenInt",null,0,10,10,0,1,0));
		params[0].put("avWarning",new pItem("avWarning","getGenInt",null,0,11,11,0,1,0));
		params[0].put("vFormatIn",new pItem("vFormatIn","getGenInt",null,0,18,18,0,1,0));
		params[0].put("vCCPres",new pItem("vCCPres","getGenInt",null,0,29,29,0,1,0));
		params[0].put("avRefExtType",new pItem("avRefExtType","getRefPresent",null,0,20,23,0,15,0));
		params[0].put("vTcPres",new pItem("vTcPres","getGenInt",null,0,28,28,0,1,0));
		params[0].put("vVLIPres",new pItem("vVLIPres","getGenInt",null,0,30,30,0,1,0));
		params[0].put("aDetectGrp1",new pItem("aDetectGrp1","getGenInt",null,0,24,24,0,1,0));
		params[0].put("aDetectGrp2",new pItem("aDetectGrp2","getGenInt",null,0,25,25,0,1,0));
		params[0].put("aDetectGrp3",new pItem("aDetectGrp3","getGenInt",null,0,26,26,0,1,0));
		params[0].put("aDetectGrp4",new pItem("aDetectGrp4","getGenInt",null,0,27,27,0,1,0));
		
/*p2*/	params[1].put("dGpiStatus",new pItem	("dGpiStatus",		"getGenInt",null,			1, 18,18, 0, 1,0));
		params[1].put("vAspectRatioIn",new pItem("vAspectRatioIn",	"getInputAr","setGenInt",	1, 22,23, 0, 2,20));
		params[1].put("vFormatHD",new pItem 	("vFormatHD",		"getOutFormat","setOutFormat",1, 28,31, 0, 5,27));
		params[1].put("vTest",new pItem 		("vTest",			"getGenInt","setGenInt",	1, 21,21, 0, 1,20));
		params[1].put("vMaskOutLeft",new pItem	("vMaskOutLeft",	"getMask","setMask",		1, 40,43, 0, 15,27));
		params[1].put("vMaskOutRight",new pItem	("vMaskOutRight",	"getMask","setMask",		1, 44,47, 0, 15,27));
		params[1].put("vMaskOutTop",new pItem	("vMaskOutTop",		"getMask","setMask",		1, 48,51, 0, 15,27));
		params[1].put("vMaskOutBottom",new pItem("vMaskOutBottom",	"getMask","setMask",		1, 52,55, 0, 15,27));
        params[1].put("vFilmMode",new pItem     ("vFilmMode",		"getGenInt","setGenInt",	1, 24,25, 0, 3,20));
		params[1].put("vBackgroundColor",new pItem("vBackgroundColor","getBgColor","setBgColor",1, 56,79, 0, 16777215,27));

/*p3*/	params[2].put("vArcPresets",new pItem("vArcPresets","getArcPreset","setArcPreset",2,25,27,0,4,24));
		params[2].put("dSelectUserConfig",new pItem("dSelectUserConfig","getSelectUsr","setSelectUsr",2,19,21,0,7,18));
		params[2].put("dSaveUserConfig",new pItem("dSaveUserConfig",null,"setConfigSave",2,22,22,0,1,18));
		params[2].put("dLoadConfig",new pItem("dLoadConfig",null,"setGenInt",2,23,23,0,1,18));
		virtualParams.put("dRCP_SaveUsr",new pItem("dRCP_SaveUsr","getSave_V","setSave_V",-1,-1,-1,-1,-1,-1));
		virtualParams.put("dRCP_LoadUsr",new pItem("dRCP_LoadUsr","getLoad_V","setLoad_V",-1,-1,-1,-1,-1,-1));
		// No getter: getParam returns null for this key, so clients see only the
		// paramUpdateMonitor placeholder stored in infoStatic under the same key.
		params[2].put("dFactoryReset",new pItem("dFactoryReset",null,"loadFactory",2,0,0,0,0,0));
		
		params[2].put("vMPEGProcMode",new pItem("vMPEGProcMode","getGenInt","setGenInt",2,68,68,0,1,67));
		params[2].put("vForce22Mode",new pItem("vForce22Mode","getGenInt","setGenInt",2,71,71,0,1,69));
		params[2].put("vMotionDetect",new pItem("vMotionDetect","getGenInt","setGenInt",2,70,70,0,1,69));
		params[2].put("vFrzMode",new pItem("vFrzMode","getGenInt","setGenInt",2,37,38,0,2,28));
		params[2].put("vNoiseReducer",new pItem("vNoiseReducer","getNoiseRed","setNoiseRed",2,72,75,0,15,69));
		params[2].put("vDetailEnhancer",new pItem("vDetailEnhancer","getDetailEnh","setDetailEnh",2,76,79,0,15,69));
		params[2].put("vCCInsert",new pItem("vCCInsert","getGenInt","setGenInt",2,31,31,0,1,28));
		params[2].put("vTcInsert",new pItem("vTcInsert","getGenInt","setGenInt",2,30,30,0,1,28));
		params[2].put("vTcDetect",new pItem("vTcDetect","getTcDet","setTcDet",2,32,36,0,22,28));
		params[2].put("dFieldMode",new pItem("dFieldMode","getFieldMode","setGenInt",2,53,53,0,1,39));
		params[2].put("vHTiming",new pItem("vHTiming","getHTiming","setHTiming",2,40,52,0,2640,39));
		params[2].put("vVTiming",new pItem("vVTiming","getVTiming","setVTiming",2,56,59,0,15,39));
		
/*p4*/	params[3].put("dEDHReset",new pItem("dEDHReset",null,"setGenInt",3,32,32,0,1,48));
		params[3].put("dEDHLatch",new pItem("dEDHLatch","getEdhErrLatch",null,3,24,39,0,65535,0));
		params[3].put("dEDHSens",new pItem("dEDHSens","getEdhErrSens","setEdhErrSens",3,40,55,0,65535,48));
		params[3].put("dEDHCounter",new pItem("dEDHCounter","getEdhErrCount",null,3,56,75,0,1048575,0));
		
/*api*/	virtualParams.put("avStatusIn",new pItem				("avStatusIn",			"getIS",null,0,0,0,0,0,0));
		virtualParams.put("vAspectRatioEffIn",new pItem			("vAspectRatioEffIn",	"getEffectiveInputAr",null,0,0,0,0,0,0));
		virtualParams.put("vLockVcropIn",new pItem				("vLockVcropIn",		"getVCropLock","setVCropLock",0,0,0,0,0,0));
		virtualParams.put("vLockSidePanelOut",new pItem			("vLockSidePanelOut",	"getSideLock","setSideLock",0,0,0,0,0,0));
		virtualParams.put("vLockAnamorphism",new pItem			("vLockAnamorphism",	"getAnaLock","setAnaLock",0,0,0,0,0,0));
		virtualParams.put("dUserPresetName",new pItem			("dUserPresetName",		null,"setUsrPsetName",0,0,0,0,0,0));
		/* auto save */
		virtualParams.put("dSaveConfig",new pItem				("dSaveConfig",			null,"autoSave",0,0,0,0,0,0));

		/*infoDynamic*/
		infoDynamic.put("vFormatHD_INFO",new pItem				("vFormatHD_INFO",		"getOutFormat_INFO",null,0,24,34,0,0,23));
		infoDynamic.put("vTcDetect_INFO",new pItem 				("vTcDetect_INFO","getTCDetect_INFO",null,0,0,0,0,0,0));
		infoDynamic.put("vCCInsert_INFO",new pItem 				("vCCInsert_INFO","getCC_INFO",null,0,0,0,0,0,0));
		infoDynamic.put("vHTiming_INFO",new pItem 				("vHTiming_INFO","getHTimingI",null,0,0,0,0,0,0));
		virtualParams.put("vTotalDelay",new pItem 				("vTotalDelay","getTotalDelay",null,0,0,0,0,0,0));
		virtualParams.put("vFilmMode_INFO",new pItem 			("vFilmMode_INFO","getFilMode_INFO",null,0,0,0,0,0,0));
		virtualParams.put("dRcpLockType",new pItem				("dRcpLockType","getRcpLock","setRcpLock",0,0,0,0,0,0));
		infoDynamic.put("vArcPresets_INFO",new pItem 			("vArcPresets_INFO","getArcPrestsInfo",null,0,0,0,0,0,0));
		infoDynamic.put("dRCP_SaveUsr_INFO",new pItem 			("dRCP_SaveUsr_INFO","getRcpSaveInfo",null,0,0,0,0,0,0));
		virtualParams.put("dRCP_SelUsr",new pItem 				("dRCP_SelUsr","getRcpUserSel","setRcpUserSel",0,0,0,0,0,0));

		/*STATIC info*/
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "General Error";
		MTStatus status [] = new MTStatus[2];
		status[0] = new MTStatus("OK","OK",1);
		status[1] = new MTStatus("ERROR","ERR",3);
		stInfo.status = status;
		infoStatic.put("avError_INFO", new MTParameter(stInfo, 23, true ,1));

		stInfo = new MTStatusInfo();
		stInfo.name = "General Warning";
		status = new MTStatus[2];
		status[0] = new MTStatus("OK","OK",1);
		status[1] = new MTStatus("WARNING","WARN",2);
		stInfo.status = status;
		infoStatic.put("avWarning_INFO", new MTParameter(stInfo, 23, true ,1));

		// The helpers below build the same kind of entry from label arrays; an absent short
		// description becomes an empty string.
		insertStatus("vFormatIn_INFO","Input Format" ,INPUT_FORMAT_I, null, INPUT_FORMAT_S);
		insertStatus("avStatusIn_INFO","Input" ,INPUT_STATUS_I, null, INPUT_STATUS_S);
		insertStatus("avRefExtType_INFO","Reference" ,REF_EXT_TYPE_I, null, REF_EXT_TYPE_S);
		insertChoice("vAspectRatioIn_INFO","Input Aspect Ratio" ,INPUT_AR_I, null, true, true);
		insertChoice("vAspectRatioEffIn_INFO","" ,EFFECTIVE_INPUT_AR_I, null, true, true);
		insertChoice("vLockVcropIn_INFO","" ,IN_VCROP_LOCK_I, null, true, true);
		insertChoice("vLockSidePanelOut_INFO","" ,SIDE_PANELS_LOCK_I, null, true, true);
		insertChoice("vLockAnamorphism_INFO","" ,ANAMORPHISM_LOCK_I, null, true, true);
		insertChoice("vCenterTiltIn_INFO","Center" ,TILT_CENTERED_I, null, true, true);
		insertChoice("vCenterOut_INFO","Keep Centered" ,OUT_CENTER_POS_I, null, true, true);

		insertSlider("vMaskOutLeft_INFO", "Left", 0, 30, 2, 5, 0, "pixels", true);
		insertSlider("vMaskOutRight_INFO", "Right", 0, 30, 2, 5, 0, "pixels", true);
		insertSlider("vMaskOutTop_INFO", "Top", 0, 30, 2, 5, 0, "lines", true);
		insertSlider("vMaskOutBottom_INFO", "Bottom", 0, 30, 2, 5, 0, "lines", true);

		// Labels of these choices are replaced by stored preset names in init and setUsrPsetName.
		insertChoice("dSelectUserConfig_INFO","Select User" , USER_CONFIG_SEL_I, RCP_USR, true, true);
		insertChoice("dSaveUserConfig_INFO","Save User" ,USER_CONFIG_SAVE_I, USER_CONFIG_SAVE_I, true, true);
		insertChoice("dLoadConfig_INFO","Load User" ,USER_CONFIG_LOAD_I, USER_CONFIG_LOAD_RCP, true, true);
		
		insertParam("vBackgroundColor_INFO","",24);
		insertChoice("vFilmMode_INFO","3:2 Detection" ,FILM_MODE_I, FILM_MODE_RCP, true, true);
		insertChoice("vForce22Mode_INFO","Forced 2:2 Mode" ,FORCE_2_2_I, null, true, true);
		insertChoice("vMotionDetect_INFO","Motion Detect" ,MOTION_DETECT_I, null, true, true);
		
		insertParam("dEDHReset_INFO","Clear Counter",24);
		insertParam("dEDHCounter_INFO","Error Count",24);
		
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Test Pattern";
		MTChoice [] choice = new MTChoice[2];
		choice[0] = new MTChoice("Process","OFF",true);
		choice[1] = new MTChoice("Test Pattern","BARS",true);
		chInfo.choices = choice;
		infoStatic.put("vTest_INFO", new MTParameter(chInfo, 22, true ,1));

		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Factory";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("Factory Reset","",true);
		choice[1] = new MTChoice("Loading","",true);
		chInfo.choices = choice;
		infoStatic.put("dFactoryReset_INFO", new MTParameter(chInfo, 22, true ,1));

		// Placeholders for keys with no getter. For dRCP_SaveUsr, which has getSave_V,
		// getServiceDataObject later overwrites the placeholder with the getter's value.
		infoStatic.put("dSaveUserConfig",paramUpdateMonitor);
		infoStatic.put("dLoadConfig",paramUpdateMonitor);
		infoStatic.put("dFactoryReset",paramUpdateMonitor);
		infoStatic.put("dRCP_SaveUsr",paramUpdateMonitor);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "6Hz Pulse Presence";
		status = new MTStatus[2];
		status[0] = new MTStatus("ERR","",0);
		status[1] = new MTStatus("OK","",1);
		stInfo.status = status;
		infoStatic.put("dGpiStatus_INFO", new MTParameter(stInfo, 23, true ,1));
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Freeze Mode";
		choice = new MTChoice[3];
		choice[0] = new MTChoice("OFF","OFF",true);
		choice[1] = new MTChoice("Field","FLD",true);
		choice[2] = new MTChoice("Black","BLCK",true);
		chInfo.choices = choice;
		infoStatic.put("vFrzMode_INFO", new MTParameter(chInfo, 22, true ,2));
		
		MTSliderInfo slInfo = new MTSliderInfo();
		slInfo.name = "Detail Enhancer";
		slInfo.min = 0;
		slInfo.max = 15;
		slInfo.step = 1;
		slInfo.fstep = 5;
		slInfo.nominal = 0;
		slInfo.unit = "";
		infoStatic.put("vDetailEnhancer_INFO", new MTParameter(slInfo, 21, true ,2));
		
		slInfo = new MTSliderInfo();
		slInfo.name = "Noise Reducer";
		slInfo.min = 0;
		slInfo.max = 15;
		slInfo.step = 1;
		slInfo.fstep = 5;
		slInfo.nominal = 0;
		slInfo.unit = "";
		infoStatic.put("vNoiseReducer_INFO", new MTParameter(slInfo, 21, true ,2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Presence";
		status = new MTStatus[2];
		status[0] = new MTStatus("Group 1","",3);
		status[1] = new MTStatus("Group 1","",1);
		stInfo.status = status;
		infoStatic.put("aDetectGrp1_INFO", new MTParameter(stInfo, 23, true ,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Presence";
		status = new MTStatus[2];
		status[0] = new MTStatus("Group 2","",3);
		status[1] = new MTStatus("Group 2","",1);
		stInfo.status = status;
		infoStatic.put("aDetectGrp2_INFO", new MTParameter(stInfo, 23, true ,1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Presence";
		status = new MTStatus[2];
		status[0] = new MTStatus("Group 3","",3);
		status[1] = new MTStatus("Group 3","",1);
		stInfo.status = status;
		infoStatic.put("aDetectGrp3_INFO", new MTParameter(stInfo, 23, true ,1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Presence";
		status = new MTStatus[2];
		status[0] = new MTStatus("Group 4","",3);
		status[1] = new MTStatus("Group 4","",1);
		stInfo.status = status;
		infoStatic.put("aDetectGrp4_INFO", new MTParameter(stInfo, 23, true ,1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Presence";
		status = new MTStatus[2];
		status[0] = new MTStatus("Absent","",0);
		status[1] = new MTStatus("Present","",1);
		stInfo.status = status;
		infoStatic.put("vCCPres_INFO", new MTParameter(stInfo, 23, true ,1));	

		stInfo = new MTStatusInfo();
		stInfo.name = "Presence";
		status = new MTStatus[2];
		status[0] = new MTStatus("Absent","",0);
		status[1] = new MTStatus("Present","",1);
		stInfo.status = status;
		infoStatic.put("vTcPres_INFO", new MTParameter(stInfo, 23, true ,1));	

		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("OFF","",true);
		choice[1] = new MTChoice("AUTO","",true);
		chInfo.choices = choice;
		infoStatic.put("vTcInsert_INFO", new MTParameter(chInfo, 22, true ,2));
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Mode";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("1 Frame","",true);
		choice[1] = new MTChoice("4 Frames","",true);
		chInfo.choices = choice;
		chInfo.isActive = false;
		infoStatic.put("dFieldMode_INFO", new MTParameter(chInfo, 22, false ,2));
		
		
		slInfo = new MTSliderInfo("Vertical Timing", -8, 7, 1, 3, 0, "lines");
		infoStatic.put("vVTiming_INFO", new MTParameter(slInfo, 21, true ,2));

		
		stInfo = new MTStatusInfo();
		stInfo.name = "Presence";
		status = new MTStatus[2];
		status[0] = new MTStatus("Absent","",0);
		status[1] = new MTStatus("Present","",1);
		stInfo.status = status;
		infoStatic.put("vVLIPres_INFO", new MTParameter(stInfo, 23, true ,1));
		
		// Value descriptions for the positioner parameters that putInQUCParam and updateClient
		// publish.
		infoStatic.put("vVCropIn_INFO", new MTParameter(new MTValInfo("vcrop",101,100),3,true ,2));

		// Stored in qucParams rather than infoStatic because updateQucParamCenter and updateClient
		// toggle its enabled flag when tilt centring changes.
		qucParams.put("vVPositionIn_INFO", new MTParameter(new MTValInfo("tilt",100),3,true ,2));
		infoStatic.put("vHPositionOut_INFO", new MTParameter(new MTValInfo("xPos",100),3,true ,2));
		infoStatic.put("vWidthOut_INFO", new MTParameter(new MTValInfo("horizSize",101),3,true ,2));
		infoStatic.put("vVPositionOut_INFO", new MTParameter(new MTValInfo("yPos",100),3,true ,2));
		infoStatic.put("vHeightOut_INFO", new MTParameter(new MTValInfo("vertSize",101),3,true ,2));
		infoStatic.put("vSidePanelOut_INFO", new MTParameter(new MTValInfo("sidePanel",101,100),3,true ,2));
		infoStatic.put("vAnamorphism_INFO", new MTParameter(new MTValInfo("ana",101,100),3,true ,2));
		infoStatic.put("vWidthPercent_INFO", new MTParameter(new MTValInfo("h-size%",101,"%"),3,true ,2));
		infoStatic.put("vHeightPercent_INFO", new MTParameter(new MTValInfo("v-size%",101,"%"),3,true ,2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Lock";
		choice = new MTChoice[3];
		choice[0] = new MTChoice("CROP","",true);
		choice[1] = new MTChoice("SIDE","",true);
		choice[2] = new MTChoice("ANAM","",true);
		chInfo.choices = choice;
		infoStatic.put("dRcpLockType_INFO", new MTParameter(chInfo, 22, false	,2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Presets";
		choice = new MTChoice[5];
		choice[0] = new MTChoice("USR1",null,true);
		choice[1] = new MTChoice("USR2",null,true);
		choice[2] = new MTChoice("USR3",null,true);
		choice[3] = new MTChoice("USR4",null,true);
		choice[4] = new MTChoice("FACT",null,true);
		chInfo.choices = choice;
		// Five presets match rcpUserPresetVal 0..4; the last is the factory entry.
		infoStatic.put("dRCP_SelUsr_INFO", new MTParameter(chInfo, 22, false	,2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Load";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("NO",null,true);
		choice[1] = new MTChoice("YES",null,true);
		chInfo.choices = choice;
		infoStatic.put("dRCP_LoadUsr_INFO", new MTParameter(chInfo, 22, false	,2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "MPEG Preprocessor Mode";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("OFF",null,true);
		choice[1] = new MTChoice("ON",null,true);
		chInfo.choices = choice;
		infoStatic.put("vMPEGProcMode_INFO", new MTParameter(chInfo, 22, true	,2));

		/* AUTO SAVE */
		AutoSaver.register(this);
	}

	/**
	 * Builds the alarm tree: an input group with the input-error, reference-mismatch, four
	 * audio-presence and closed-caption alarms, a test group with the test alarm, and a card LED
	 * alarm directly under alarmGrp.
	 */
	private void initAlarms() {
		String device = "QUC-801_118";
		logID_Input_Err = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn", "Input Error", device, mapAccessAlarms);
		logID_AudioPresence1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aDetectGrp1", LEX.GenericLogTitles[18], device, mapAccessAlarms);
		logID_AudioPresence2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aDetectGrp2", LEX.GenericLogTitles[19], device, mapAccessAlarms);
		logID_AudioPresence3 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aDetectGrp3", LEX.GenericLogTitles[20], device, mapAccessAlarms);
		logID_AudioPresence4 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aDetectGrp4", LEX.GenericLogTitles[21], device, mapAccessAlarms);
		logID_CCPresence = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vCCPres", "CC Presence", device, mapAccessAlarms);
		logID_Ref_Mismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", LEX.GenericLogTitles[16], device, mapAccessAlarms);
		logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", LEX.GenericLogTitles[15], device, mapAccessAlarms);
		
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
		ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
		
		grpIn.addLeafAlarm(logID_Input_Err);
		grpIn.addLeafAlarm(logID_Ref_Mismatch);
		grpIn.addLeafAlarm(logID_AudioPresence1);
		grpIn.addLeafAlarm(logID_AudioPresence2);
		grpIn.addLeafAlarm(logID_AudioPresence3);
		grpIn.addLeafAlarm(logID_AudioPresence4);
		grpIn.addLeafAlarm(logID_CCPresence);
		grpTest.addLeafAlarm(logID_Test);
		
		alarmGrp.addAlarmGroup(grpIn);
		alarmGrp.addAlarmGroup(grpTest);
		// The LED alarm is added to mapAccessAlarms by hand so it can be looked up by key like the
		// alarms whose create calls were given the map.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	
	/**
	 * Registers a plain labelled entry; if construction throws, the trace is printed and the key
	 * stays absent.
	 */
	private void insertParam(String key,String label,int type)	{
		MTParamInfo paramInfo;

		try {
			paramInfo = new MTParamInfo(label);
			MTParameter parameter = new MTParameter(paramInfo, type ,true, 1);
			infoStatic.put(key, parameter);
		} 
		catch(Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * <p>slider with optional number
	 *
	 */

	private void insertSlider(String key, String name, double min, double max, double step, int fstep, double nominal, String unit, boolean enabled) {
		// Registers a slider description with the given range, step and fine step under the same
		// type code for every slider built here.
		MTSliderInfo sliderInfo = new MTSliderInfo(name, min, max, step, fstep, nominal, unit);

		MTParameter parameter = new MTParameter(sliderInfo,21, enabled, 2);
		infoStatic.put(key, parameter);
	}

	/**
	 * items, shortDesc and statusIdx are parallel arrays, so statusIdx must have at least
	 * items.length entries; shortDesc may be null as a whole or per entry.
	 */
	private void insertStatus(String key, String grpTitle, String[] items, String[] shortDesc, int[] statusIdx) {
		MTStatus[] status	= new MTStatus[items.length];

		for(int i = 0; i < items.length; i++ ) {
			if((shortDesc != null)&&(shortDesc[i] !=null)) {
				status[i] = new MTStatus(items[i], shortDesc[i], statusIdx[i]);
			}
			else {
				status[i] = new MTStatus(items[i], "", statusIdx[i]);
			}
		}

		MTStatusInfo statusInfo = new MTStatusInfo(grpTitle, status);
		MTParameter parameter	= new MTParameter(statusInfo,23, true, 1);
		infoStatic.put(key, parameter);
	}
	
		/**
	 * <p>define a choice
	 */
	
	private void insertChoice(String key, String grpTitle, String[] items, String[] shortDesc, boolean exclusive, boolean enabled) {
		// Every choice is created enabled; exclusive and enabled apply to the group as a whole.
		MTChoice[] choice = new MTChoice[items.length];

		for(int i = 0; i < items.length; i++) {
			if((shortDesc != null)&&(shortDesc[i] !=null)) {
				choice[i] = new MTChoice(items[i],shortDesc[i], true);	
			}
			else	{
				choice[i] = new MTChoice(items[i],"", true);
			}
		}

		MTChoiceInfo choiceInfo		= new MTChoiceInfo(grpTitle, 0, choice, exclusive);
		MTParameter parameter	= new MTParameter(choiceInfo,22, enabled, 2);
		infoStatic.put(key, parameter);
	}
	
		/**
	 * Output format choices, depending on the input format and the reference
	 * @param item
	 * @return
	 */
	private Object getOutFormat_INFO (Object item){
		// Reads the input-format bit straight from stored page 0 rather than using inFormat.
		int tmp=DataParser.getValueFromBitStream(pageBuf[0],18,1);
		MTChoiceInfo choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "Output Format";
		MTChoice [] choices = new MTChoice[3];

		if(tmp == 0)
		{
			// For input format 0 the 1920 and 720 outputs are offered but disabled while ref_val
			// is 5; for input format 1 only the 1920 output depends on the reference, disabled
			// while ref_val is 6.
			choices[0] = new MTChoice("1920x1080i, 59.94Hz","1920", this.ref_val != 5);
			choices[1] = new MTChoice("1280x720p, 59.94Hz","1280", true);
			choices[2] = new MTChoice("720x480p, 59.94Hz(NDS)","720", this.ref_val != 5);
			choiceInfo.choices = choices;
			return new MTParameter(choiceInfo, 22, true ,2);
		}
		else
		{
			choices[0] = new MTChoice("1920x1080i, 50Hz","1920", this.ref_val != 6);
			choices[1] = new MTChoice("1280x720p, 50Hz","1280", true);
			choices[2] = new MTChoice("720x576p, 50Hz","720", true);
			choiceInfo.choices = choices;
			return new MTParameter(choiceInfo, 22, true ,2);
		}
	}
	
	/**
	 * Called once per found card: builds the lookup entries describing the service, loads user
	 * preset names, starts the module protocol and registers for timer callbacks.
	 */
	public void init(Object reader,Object writer,String frameToken,int frameType,
			int frameAddress,int slotAddress) {
		System.out.println("QUC-801i/V ID 121 FOUND!");

		Entry[] temp =
		{
				new Name("QUC-801i ID 121"),
				new Comment("Upconverter"),
				new BasicServiceType("QUC-801i_121"),
				new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0", (tokenHandler
						.getStringFrameTypeFromMessageToken(frameToken)
						+ " " + tokenHandler
						.getFrameIDFromMessageToken(frameToken)),
						String.valueOf(tokenHandler
								.getFrameSlotFromMessageToken(frameToken))),
				new LogicalGroup("Grp0", "Fct0"),
				new ServiceInfo("QUC-801i_121",
						"Example Broadcast Corp.",
						"Example Broadcast Corp.", "1.00",
						"quc801i/V", "738-9900-202")				
		};

		// Module parameters and service type are set before initProtocol, which is given the
		// entries built above.
		setModuleParameters(4,80,15);
		this.serviceType = "QUC-801i_121";

		
		/* user preset names */
		try	{
			// Preset names live in a file named after the frame token holding one serialized
			// String array; if it is missing or unreadable the exception is swallowed and the
			// default labels stay.
			this.presetFilename = frameToken + ".pset";
			FileInputStream fileStream = new FileInputStream(presetFilename);
			ObjectInputStream objStream = new ObjectInputStream(fileStream);
			String [] names = (String[])objStream.readObject();
			if(names != null)	{
				presetName = names;
				MTParameter param = (MTParameter)infoStatic.get("dSelectUserConfig_INFO");
				MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
				// Relabels the user-select choices in place, so the stored array must hold at
				// least as many names as there are choices.
				for(int i = 0; i<chInfo.choices.length; i++) {
					chInfo.choices[i].label = presetName[i];
				}
				infoStatic.put("dSelectUserConfig_INFO", param);
			}
			fileStream.close();
		}
		catch (Exception e) {;}

		initProtocol(reader, writer, frameToken, frameType,
				frameAddress, slotAddress, temp, new MTGenProxy(this,nameList));
		
		// Registers for timer callbacks; updateCard later starts count 0, and timeout is called
		// when it ends.
		MillisCountTimer.register(this,1);
	}

	/**
	 * Builds a full snapshot for a client: static descriptions, then the current value of every
	 * page, infoDynamic and virtualParams item, then qucParams and the alarm group. Later puts
	 * overwrite earlier ones with the same key, and items whose getter returns null are left out.
	 */
	public Object getServiceDataObject() {
		HashMap all_params = new HashMap();
		synchronized(this) {
				
			// Suppresses the UpdateGui marker getBgColor would otherwise stage during this bulk
			// read; the lock on this makes concurrent snapshots run one at a time.
			this.allDataInProgress = true;
			
			/* static info */
			Object obj = null;
			all_params.putAll(infoStatic);
			
			/* params values */
			for(int i=0; i<MAX_NUM_PAGES; i++) {
				Iterator it = params[i].values().iterator();
				while(it.hasNext()){
					pItem item = (pItem)it.next();
					
					/* get value */
					obj = getParam(item.key);
		
					/* if exists put in all_params */
					if(obj!=null){
						all_params.put(item.key,obj);
					}
				}
			}
			
			/* infoDynamic values */
			Iterator it = infoDynamic.values().iterator();
			while(it.hasNext()) {
				pItem item = (pItem)it.next();
				
				/* get value */
				obj = getParam(item.key);
	
				/* if exists put in all_params */
				if(obj!=null)
					all_params.put(item.key,obj);
			}
			/*api*/	
			it = virtualParams.values().iterator();
			while(it.hasNext()){
				pItem item = (pItem)it.next();
				
				/* get value */
				obj = getParam(item.key);
	
				/* if exists put in all_params */
				if(obj!=null) all_params.put(item.key,obj);
			}
			all_params.putAll(qucParams);
			/* add service alarm */
			all_params.put("dServiceAlarmGroup", alarmGrp);
		
			this.allDataInProgress = false;
			
		}
		return all_params;
	}

	/**
	 * Handles one page message from the card: it stores the page, stages every field that changed
	 * (or all fields until the service is ready), updates state derived from pages 0 and 1, starts
	 * the geometry once page 3 has arrived, notifies listeners if anything was staged, and finally
	 * checks alarms.
	 */
	public void notificationFromTheModule(String frameToken, byte[] data, int messageSubType) {
		Object obj = null;
		boolean updateClient = false;
		byte[] currentPage = new byte[10];
		// The page number 0..3 comes from the two bits at 16..17 of the message and selects both
		// the stored page and the param map.
		int pageID = DataParser.getValueFromBitStream(data, 16, 2);
		pItem item;
		
		// The state table is cleared first so only this message's changes are sent.
		ServiceStateTable.clear();
		
		
		/* get old page */
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
		
		/* update page buffer */
		synchronized(pageBuf){
			// The old page was copied out before this overwrite so each field can be compared old
			// against new; getters called below that read pageBuf see the new data.
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		}
		
		/* for each param in the page */
		Iterator it = params[pageID].values().iterator();
		// Field width is msb-lsb+1; for example a field at bits 20..23 is compared as four bits.
		while(it.hasNext()){
			item = (pItem)it.next();

			/* if value changed or service not ready yet */
			int size = item.msb-item.lsb+1;
			// Until super.serviceReady is true every field is restaged on each page, whether or
			// not it changed.
			if ( (DataParser.getValueFromBitStream(data,item.lsb,size)!=DataParser.getValueFromBitStream(currentPage,item.lsb,size)) ||
				 (!super.serviceReady)){

				/* get value */
				obj = getParam(item.key);
				
				/* if exists put in ServiceStateTable */
				if(obj!=null){
					ServiceStateTable.put(item.key,obj);
					updateClient = true;
				}
			}
		}
		
		// Page 0 carries input format, reference type, input error and reference mismatch; each is
		// compared with its remembered value so dependent descriptions are rebuilt only on change.
		if( pageID == 0 ){
			int tmp;
			boolean updateIS = false;
			boolean updateOutputFormat = false;
			
			/*VFormatIn*/
			tmp=DataParser.getValueFromBitStream(data,18,1);
			// A new input format changes the film-mode, timecode-line and closed-caption
			// descriptions, the output-format choices and the input status, and, once ready, the
			// geometry limits.
			if (inFormat!=tmp){
				inFormat=tmp;
				updateOutputFormat = true;
				/*vFilmMode_INFO*/
				ServiceStateTable.put("vFilmMode_INFO",getFilMode_INFO(null));
				/*vTcDetect_INFO*/
				ServiceStateTable.put("vTcDetect_INFO",getTCDetect_INFO(null));
				/*vCCInsert_INFO*/
				ServiceStateTable.put("vCCInsert_INFO",getCC_INFO(null));
				/* IS */
				updateIS = true;
	
				if (_4pagesReady){
					initQUCParams(false);
					ServiceStateTable.put("UpdateFormatsUUU",paramUpdateFormats);
					ServiceStateTable.putAll(qucParams);
				}
				
			}
			
			tmp=DataParser.getValueFromBitStream(data,20, 4); //ref
			if (ref_val !=tmp){
				// Output choices depend only on whether ref_val is 5 or 6, so they are rebuilt
				// when the reference enters or leaves that pair: 2 to 5 triggers a rebuild, 5 to 6
				// does not.
				if( (ref_val == 5 || ref_val == 6)&&(tmp != 5 && tmp != 6) ){
					updateOutputFormat = true;
				}
				else if( (ref_val !=5 && ref_val != 6)&&(tmp == 5 || tmp == 6) ){
					updateOutputFormat = true;
				}
				ref_val=tmp;
			}
			
			// inErr and refMis, bits 19 and 31, only affect the input status.
			tmp=DataParser.getValueFromBitStream(data,19,1);
			if (inErr != tmp){
				inErr = tmp;
				updateIS = true;
			}

			tmp=DataParser.getValueFromBitStream(data,31,1);
			if (refMis != tmp){
				this.refMis = tmp;
				updateIS = true;
			}
			
			if(updateOutputFormat)	{
				ServiceStateTable.put("vFormatHD_INFO",getOutFormat_INFO(null));
			}
			if(updateIS) {
				ServiceStateTable.put("avStatusIn",getIS(null));
			}
			// After startup, page 0's geometry fields are adopted only when no positioner write is
			// pending (timouted); before page 3 has arrived they are just read into the raw
			// fields.
			if (_4pagesReady){
				if (timouted) {
					verifyQUCParams();
				}
			} 
			else {
				readQUCParams();
			}
		}
		else if(pageID == 1) {
			int tmp;
			boolean updateQUC = false;
			// Aspect-ratio bits 22..23: a change updates the effective ratio and preset choices
			// and, once ready, the geometry, since ratio depends on bit 0.
			tmp=DataParser.getValueFromBitStream(data,22,2);
			if (ratio_val !=tmp){
				ratio_val=tmp;
				ServiceStateTable.put("vAspectRatioEffIn",getEffectiveInputAr(null));
				ServiceStateTable.put("vArcPresets_INFO",getArcPrestsInfo(null));
				updateQUC = true;
			}
			// Output code bits 28..31: a change recomputes the horizontal timing limits,
			// republishes the timing value, and then the geometry limits.
			tmp=DataParser.getValueFromBitStream(data,28, 4); //OFR
			if(outFormat_val != tmp) {
				outFormat_val = tmp;
				updateQUC = true;

				/*vHTiming_INFO*/
				ServiceStateTable.put("vHTiming_INFO",getHTimingI(null));
				ServiceStateTable.put("vHTiming",getHTiming(params[2].get("vHTiming")));
				
			}
			// Geometry is recomputed with startup false, so center_I keeps its current value.
			if ((updateQUC) && _4pagesReady)   {
				initQUCParams(false);
				ServiceStateTable.put("UpdateFormatsUUU",paramUpdateFormats);
				ServiceStateTable.putAll(qucParams);
			}
		}
		
		// The first arrival of page 3 marks the service ready for geometry; initQUCParams(true)
		// reads pages 0 and 1 and also derives center_I.
		if((pageID == 3) && (!_4pagesReady)) {      
			_4pagesReady = true;
			initQUCParams(true);
		}
		
		// totalDelayChanged is set by the timing and field-mode getters, so once any of them has
		// run the summary is restaged with each message.
		if(totalDelayChanged){
			ServiceStateTable.put("vTotalDelay",getTotalDelay(null));
		}
		
		if(updateClient || ServiceStateTable.size() != 0)
		notifyProxyListeners();
		
		/* process logs */
		if( pageID == 0 )processLogP1(data);
		else if( pageID == 1 )processLogP2(data);
		
	}	

	/* process log for pages 2*/
	private void processLogP2(byte[] data) { 
		// Page 1 alarm: only a change of the test bit (21) dispatches, with the bit passed as the
		// alarm state.
		int t;
		
		/*TEST*/
		t = DataParser.getValueFromBitStream(data,21,1); //test
		if (logID_Test_S != t){
			logID_Test_S = t;
			dispatchAlarm(logID_Test,logID_Test_S);
		}	
	}
	/* process log for page 1*/
	private void processLogP1(byte[] data) { 
		// Page 0 alarms. Each bit is compared with the last dispatched value so only transitions
		// raise or clear an alarm.
		int t;
		
		/*OCS: INPUT_ERROR*/ 
		t = DataParser.getValueFromBitStream(data,19,1); //inErr
		// Input error, like reference mismatch below, passes the bit unchanged, so 1 raises the
		// alarm.
		if (logID_Input_Err_S != t){
			logID_Input_Err_S = t;
			dispatchAlarm(logID_Input_Err,logID_Input_Err_S);
		}	
		
		/*DetectGrp1: AUDIO_PRESENCE_1*/ 
		t = DataParser.getValueFromBitStream(data,24,1);
		if (logID_AudioPresence1_S != t){
			logID_AudioPresence1_S = t;
			// Presence bits are inverted before dispatch: a group reporting 0 (absent) raises the
			// alarm with state 1.
			dispatchAlarm(logID_AudioPresence1,(logID_AudioPresence1_S==0)?1:0);
		}	
		
		/*DetectGrp2: AUDIO_PRESENCE_2*/ 
		t = DataParser.getValueFromBitStream(data,25,1);
		if (logID_AudioPresence2_S != t){
			logID_AudioPresence2_S = t;
			dispatchAlarm(logID_AudioPresence2,(logID_AudioPresence2_S==0)?1:0);
		}	
		
		/*DetectGrp3: AUDIO_PRESENCE_3*/ 
		t = DataParser.getValueFromBitStream(data,26,1);
		if (logID_AudioPresence3_S != t){
			logID_AudioPresence3_S = t;
			dispatchAlarm(logID_AudioPresence3,(logID_AudioPresence3_S==0)?1:0);
		}	
		
		/*DetectGrp4: AUDIO_PRESENCE_4*/ 
		t = DataParser.getValueFromBitStream(data,27,1);
		if (logID_AudioPresence4_S != t){
			logID_AudioPresence4_S = t;
			dispatchAlarm(logID_AudioPresence4,(logID_AudioPresence4_S==0)?1:0);
		}	
		
		/*CCPres: CC_PRESENCE*/ 
		t = DataParser.getValueFromBitStream(data,29,1);
		if (logID_CCPresence_S != t){
			logID_CCPresence_S = t;
			dispatchAlarm(logID_CCPresence,(logID_CCPresence_S==0)?1:0);
		}
		
		/*REF MISMATCH: REFERENCE_MISMATCH*/ 
		t	= DataParser.getValueFromBitStream(data,31,1);
		if (logID_Ref_Mismatch_S != t){
			logID_Ref_Mismatch_S = t;
			dispatchAlarm(logID_Ref_Mismatch,logID_Ref_Mismatch_S);
		
		}	
	}

	/**
	 * Resolves a key to its pItem and invokes the named getter with the item. Returns null for a
	 * non-String key, an unknown key, a null getter or any reflection failure, whose trace is
	 * printed.
	 */
	private Object getParam(Object key){
		pItem item;
		Method m;
		boolean found = false;

		if (!(key instanceof String))
			return null;

		item = null;
		
		// The first page containing the key wins; infoDynamic and virtualParams are only checked
		// when no page has it.
		for(int i=0; i<MAX_NUM_PAGES; i++) {
			if (params[i].containsKey(key)){
				item = (pItem)(params[i].get(key));
				found = true;
				break;
			}
		}
		if ((!found) && (infoDynamic.containsKey(key))){
			item = (pItem)infoDynamic.get(key);
			found = true;
		}
		if ((!found) && (virtualParams.containsKey(key))){
			item = (pItem)virtualParams.get(key);
		}
		
		// Keys without a getter, such as dSaveUserConfig, are unreadable here.
		if (item==null||item.getfunc==null){
			return null;
		}

		try {
			Class getpars[] = {Class.forName("java.lang.Object")};
			Object values[] = {(Object)item};
			// getDeclaredMethod only sees methods declared in the runtime class, private ones
			// included, with a single Object parameter; a missing name throws and is caught below
			// rather than returning null.
			m = getClass().getDeclaredMethod(item.getfunc, getpars);
			if (m==null)
				return null;
			return m.invoke(this,values);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return null;
	}	
	
	/**
	 * The alarm group is returned directly; every other key goes through the reflective lookup.
	 */
	public Object getParameter(Object key) {
		if (key.equals("dServiceAlarmGroup"))
			return alarmGrp;
		else
			return getParam(key);
	}
	
	/**
	 * Applies a client command: the key is looked up in the pages and virtualParams (not
	 * infoDynamic), and the named setter is called with the type, value and item. Keys found
	 * nowhere are treated as geometry commands by setQUCParam.
	 */
	public void setParameter(Object key, String subKey, Object value) {
		pItem item;
		Method m;

		// A true result from either inherited check ends the call before any lookup.
		if(checkAlarmConfigCommands(key, value)) {
			return ;
		}
		
		if(checkRefConfigCommand(key, value)) {
			return ;
		}
		item = null;
		boolean found = false;

		if (!(key instanceof String))
			return ;
		// dSaveConfig is the auto-save trigger; it is ignored unless some setter has run since the
		// last save.
		if(((String)key).equalsIgnoreCase("dSaveConfig") && !saveNeeded){
			return; 		
		}
		else if (!found){
			for(int i=0; i<MAX_NUM_PAGES; i++) {
				if (params[i].containsKey(key)){
					item = (pItem)(params[i].get(key));
					found = true;
					break;
				}		
			}
		}
		if (!found)
			item = (pItem)virtualParams.get(key);		
		// Geometry keys such as vVCropIn have no pItem, so they reach setQUCParam; so does any
		// other unknown key.
		if(item == null) {
			setQUCParam(key,subKey,value);
			return;
		}

		try {
			Class setpars[] = {Class.forName("java.lang.String"), 
									Class.forName("java.lang.Object"),
									Class.forName("java.lang.Object")};
			Object values[] = {subKey, value ,(Object)item};
			m = getClass().getDeclaredMethod(item.setfunc, setpars);
			if (m!=null){
				// Any successful setter lookup marks the configuration dirty, including
				// dSaveConfig itself, whose autoSave then sees saveNeeded true, writes and clears
				// it.
				saveNeeded = true;
				m.invoke(this,values);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	
	/**
	 * Returns the reference type; values above 10 are reported as 11
	 * @param item
	 * @return
	 */
	private Object getRefPresent(Object item) {
		MTParameter ret = null;
		pItem pi= (pItem) item;

		try
		{
			int val=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			// Reference types above 10 are all reported as 11; for example raw 14 becomes 11.
			if (val>10){
				val=11;
			}
			ret = new MTParameter(new Integer(val),1,true,1);	
		}
		catch (ParameterException ex)
		{
			/* TODO:process exception */
			ex.printStackTrace();

		}
		return ret;
	}
	
	/**
	 * Wraps the item's raw field as an Integer; on a read failure the trace is printed and null is
	 * returned, leaving the key out.
	 */
	private Object getGenInt(Object item){
		MTParameter ret = null;
		pItem pi= (pItem) item;

		try  {
			Integer tmp = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
			ret = new MTParameter(tmp,1,true,2);	
		}
		catch (ParameterException ex){
			/* TODO:process exception */
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Both branches take the value as it is; the type string and the item's bounds and write bits
	 * are passed on to doSet, which receives INC and DEC unchanged.
	 */
	private void setGenInt(String type, Object val, Object item){
		int tmp=1;
		pItem pi= (pItem) item;
		if (type.compareTo(SET_S)==0)
			tmp=((Integer)val).intValue();
		else
			tmp=((Integer)val).intValue();
	
		doSet(pi.key,type,pi.page,pi.min,pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}
	
	
	/**
	 * Converts the card's preset code to a client index: 0→4, 1 and 2 unchanged, 3→0, 4→3; any
	 * other code passes through. The result is remembered in arcPresetVal for setArcPreset.
	 */
	private Object getArcPreset(Object item)	{
		MTParameter ret = null;
		pItem pi= (pItem) item;

		try	{  
			int t = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if ((t == 0)){
				t = 4;
			}
			else if((t==1) || (t==2)){
				
			}
			else if (t == 3){
				t = 0;
			}
			else if (t == 4){
				t = 3;
			}
			this.arcPresetVal = t;
			ret = new MTParameter(new Integer(t),1,true,2);	
		}
		catch (ParameterException ex) {
			/* TODO:process exception */
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Sets a preset from a client index or steps it. INC works only for 4:3 input; DEC steps on
	 * 4:3 and jumps to index 0 otherwise. The index is mapped back to the card code (0→3, 1 and 2
	 * unchanged, 3→4); index 4 and anything outside 0..3 write nothing. Example: 4:3 input at
	 * index 2, INC gives index 3, written as code 4.
	 */
	private void setArcPreset(String type, Object val, Object item) {
		int t = 1;
		pItem pi= (pItem) item;
		// Bit 0 of the aspect-ratio field clear means 4:3 input.
		boolean is43 = ((this.ratio_val&0x1)==0);
		
		if (type.compareTo(SET_S)==0)	{
			t=((Integer)val).intValue();
			if(t == this.arcPresetVal) {
				return;	
			}
		}
		else if(type.equalsIgnoreCase(INC_S)) {
			if(!is43){
				return;
			}
			t = this.arcPresetVal + 1;
		}
		else if(type.equalsIgnoreCase(DEC_S)) {
			if(is43){
				t = this.arcPresetVal -1 ;
			} else {
				t =0;
			}
		}
		if(t == 4) {
			return; 
		}
		else if((t==1) || (t==2))
		{}
		else if (t == 0){
			t = 3;
		}
		else if (t == 3){
			t = 4;
		}
		else {
			return;
		}
		doSet(pi.key,SET_S,pi.page,pi.min,pi.max, t, pi.lsb, pi.msb, new int []{23,24});
	}

	/* OUTPUT FORMAT HD: 0..2 are the 59.94Hz formats, 3..5 the 50Hz formats */
	
	private Object getOutFormat(Object item)	{
		MTParameter ret = null;
		pItem pi= (pItem) item;
	
		try {
			// Raw codes 0..2 belong to input format 0 and 3..5 to input format 1; the client sees
			// 0..2 for both, so raw 4 becomes 1, and anything above 5 is clamped to 2.
			int tmp = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			
			// Codes 2 and 5 are the third output choice for each input format; either one blocks
			// the output size and zoom commands.
			if ((tmp==2 )|| (tmp == 5)){
				this.blockDVE = true;
			}
			else {
				this.blockDVE = false;
			}
			if( tmp>2)	{
				tmp-=3;
			}
			if( tmp>2)	{
				tmp=2;
			}

			ret = new MTParameter(new Integer(tmp),1,true,2);	
		}
		catch (ParameterException ex) {
			/* TODO:process exception */
			ex.printStackTrace();
	
		}
		return ret;
	}
	
	/**
	 * Sets the output format from a client index or steps the raw code. SET adds 3 for input
	 * format 1. For input format 0, INC from 0 gives 1, otherwise adds 1 only when ref_val is not
	 * 5 and stops past 2; for input format 1 it adds 1 up to 5. DEC mirrors this with a floor of 0
	 * or 3.
	 */
	private void setOutFormat(String type, Object val, Object item)	{
		int tmp=1;
		pItem pi= (pItem) item;
		if (type.compareTo(SET_S)==0){
			tmp=((Integer)val).intValue();
			if( this.inFormat!=0 ){
				tmp+=3;
			}
		}
		else if(type.equalsIgnoreCase(INC_S)) {
			// With ref_val 5 and the current code not 0, tmp keeps its start value 1, so INC
			// writes code 1.
			if( this.inFormat== 0 )	{
				if( this.outFormat_val == 0)
					tmp = 1;
				else if( this.ref_val !=5 )	{
					tmp=this.outFormat_val+1;
				}
				if( tmp>2 ){
					return;
				}
			}else {
				tmp=this.outFormat_val+1;
				if( tmp>5 ){
					return;
				}
			}
		}
		else if(type.equalsIgnoreCase(DEC_S)){
			// Mirror of INC: from 2 the code goes to 1, otherwise down by 1 unless ref_val is 5,
			// in which case code 1 is written.
			if( this.inFormat== 0 )	{
				if( this.outFormat_val == 2)
					tmp = 1;
				else if( this.ref_val !=5 )	{
					tmp=this.outFormat_val-1;
				}
				if( tmp<0 ){
					return;
				}
			}else {
				tmp=this.outFormat_val-1;
				if( tmp<3 )
					return;
			}
		}
		doSet(pi.key,SET_S,pi.page,pi.min,pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}
	
	private Object getNull(Object item){
		return null;
	}
	private void setNull(String type, Object val, Object item){
		return;
	}
	
	/**
	 * Input status index: 3 when both input error and reference mismatch are set, 2 for input
	 * error alone, otherwise the input format (0 or 1), so a mismatch without an input error shows
	 * the format.
	 */
	private Object getIS(Object item){
		int v = 0;
		if(this.inErr == 1)	{
			if( this.refMis == 1 )	{
				v = 3; 
			}
			else	{
				v = 2;
			}
		}
		else	{
			v = this.inFormat;
		}
		return new MTParameter(new Integer(v),1,true,2);	
	}

	/**
	 * input aspect ratio
	 * @param object
	 * @return
	 */
	private Object getInputAr(Object object)	{
		MTParameter ret = null;
		pItem item = (pItem) object;
		
		try {
			int v = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			// Raw ratio 3 is reported as 2, leaving the client three values 0..2.
			if(v==3){
				ret = new MTParameter(new Integer(2),1,true,2);	
			}
			else {
				ret = new MTParameter(new Integer(v),1,true,2);
			}
		}
		catch (Exception ex) {
			/* TODO:process exception */
			ex.printStackTrace();
		}
		
		return ret;
	}

	
	
	/**
	 * Only bit 0 of the raw ratio matters: even codes are reported as 0, odd as 1.
	 */
	private Object getEffectiveInputAr(Object object)	{
		// 0: 4:3 input, 1: 16:9 input
		return new MTParameter(new Integer( ((this.ratio_val&0x1)==0 )? 0 : 1),1,true,2);
	}

	/**
	 * Chooses vMaxIN, vMaxOUT, hMaxOUT and the size limits from the input-format bit of page 0 and
	 * the output code of page 1, sets ratio from the aspect-ratio bit, then recomputes the derived
	 * geometry and republishes it into qucParams. Output codes other than the first two of each
	 * input format fall to the third table entry.
	 */
	private void initQUCParams(boolean startup)	{
		int inF = DataParser.getValueFromBitStream(pageBuf[0],18,1);
		int outF = DataParser.getValueFromBitStream(pageBuf[1],28,4);

		if(inF == 0)	{
			this.vMaxIN	= vMax_IN_525;
			this.actualinVcropMax = inVcrop_MAX_525;
			if( outF == 0 ) {
				this.hMaxOUT = hMax_OUT_525_0;
				this.vMaxOUT = vMax_OUT_525_0;
				this.actualoutHsizeMax = outHsize_MAX_525_0;
				this.actualoutVsizeMax = outVsize_MAX_525_0;
			}
			else if(outF == 1)	{
				this.hMaxOUT = hMax_OUT_525_1;
				this.vMaxOUT = vMax_OUT_525_1;
				this.actualoutHsizeMax = outHsize_MAX_525_1;
				this.actualoutVsizeMax = outVsize_MAX_525_1;
			}
			else {
				this.hMaxOUT = hMax_OUT_525_2;
				this.vMaxOUT = vMax_OUT_525_2;
				this.actualoutHsizeMax = outHsize_MAX_525_2;
				this.actualoutVsizeMax = outVsize_MAX_525_2;
			}
		}
		else	{
			this.vMaxIN	= vMax_IN_625;
			this.actualinVcropMax = inVcrop_MAX_625;
			if(outF == 3) {
				this.hMaxOUT = hMax_OUT_625_0;
				this.vMaxOUT = vMax_OUT_625_0;
				this.actualoutHsizeMax = outHsize_MAX_625_0;
				this.actualoutVsizeMax = outVsize_MAX_625_0;
			}
			else if(outF == 4)	{
				this.hMaxOUT = hMax_OUT_625_1;
				this.vMaxOUT = vMax_OUT_625_1;
				this.actualoutHsizeMax = outHsize_MAX_625_1;
				this.actualoutVsizeMax = outVsize_MAX_625_1;
			}
			else {
				this.hMaxOUT = hMax_OUT_625_2;
				this.vMaxOUT = vMax_OUT_625_2;
				this.actualoutHsizeMax = outHsize_MAX_625_2;
				this.actualoutVsizeMax = outVsize_MAX_625_2;
			}
		}

		if( (this.ratio_val&0x1)==0)	{
			this.ratio  = 4.0/3.0;
		}
		else {
			this.ratio  = 1.0;
		}
		// putInQUCParam has to run after calculateArcValues so it publishes the new values.
		this.calculateArcValues(startup);
		this.showValues();
		this.putInQUCParam();
	}

	void calculateArcValues(boolean startup)	{
		// Example with vMaxIN 484, hMaxOUT 1920 and vMaxOUT 1080: inVcrop 0, outHsize 120 and
		// outVsize 0 give vcrop 0, outHsize_p 1 - 480/1920 = 0.75, outVsize_p 1.0, side 0.25, and
		// with ratio 4/3 ana = 1 - 1/(0.75*4/3) = 0.
		this.vcrop = (2.0*this.inVcrop)/this.vMaxIN;
		this.inVpos_p = this.inVpos;
		this.outHpos_p = this.outHpos*2;
		this.outHsize_p = (1.0 - ((double)this.outHsize*4.0)/this.hMaxOUT);
		this.outVpos_p = this.outVpos;
		this.outVsize_p = 1.0-(this.outVsize*2.0)/this.vMaxOUT;
		this.side = 1.0-(this.outHsize_p/this.outVsize_p);
		this.ana = 1.0-1.0/( (1.0-this.vcrop)*(1.0-this.side)*this.ratio );

		this.rcp_w = this.outHsize_p * 100.0;
		this.rcp_h = this.outVsize_p * 100.0;

		// Only at startup is center_I derived from the raw fields; otherwise the current flag is
		// kept even if the tilt no longer sits at the middle.
		if(startup)	{
			this.center_I = (this.inVpos == this.inVcrop);
			if(this.center_I) {
				this.updateQucParamCenter();
			}
		}
	}

	/**
	 * Disables the tilt description while centred, matching setQUCParam, which drops tilt commands
	 * then.
	 */
	void updateQucParamCenter(){
		MTParameter param  = (MTParameter)this.qucParams.get("vVPositionIn_INFO"); //get the param for POSY
		MTValInfo tiltDVI  = (MTValInfo)param.getValue();
		tiltDVI.isActive = !this.center_I; //if center, is not active
		param.setEnabled(tiltDVI.isActive);
		qucParams.put("vVPositionIn_INFO", param); //put the "is active" in INFO
	}

	/**
	 * Replaces the twelve geometry values in qucParams with fresh objects built from the current
	 * fields.
	 */
	void putInQUCParam() {
		this.qucParams.put("vVCropIn", new MTParameter(new Double(this.vcrop),3,true,2));
		this.qucParams.put("vVPositionIn", new MTParameter(new Integer(this.inVpos_p),1,true,2));
		this.qucParams.put("vHPositionOut", new MTParameter(new Integer(this.outHpos_p),1,true,2));
		this.qucParams.put("vWidthOut", new MTParameter(new Double(this.outHsize_p),3,true,2));
		this.qucParams.put("vVPositionOut", new MTParameter(new Integer(this.outVpos_p),1,true,2));
		this.qucParams.put("vHeightOut", new MTParameter(new Double(this.outVsize_p),3,true,2));
		this.qucParams.put("vCenterTiltIn", new MTParameter(new Integer(this.center_I? 1 : 0),1,true,2));
		this.qucParams.put("vCenterOut", new MTParameter(new Integer(this.center_OUT? 1 : 0),1,true,2));
		this.qucParams.put("vSidePanelOut", new MTParameter(new Double(this.side),3,true,2));
		this.qucParams.put("vAnamorphism", new MTParameter(new Double(this.ana),3,true,2));
		this.qucParams.put("vWidthPercent", new MTParameter(new Double(this.rcp_w),3,true,2));
		this.qucParams.put("vHeightPercent", new MTParameter(new Double(this.rcp_h),3,true,2));
		/* this is to force the GUI to call for new data */
		this.qucParams.put("UpdateGui", paramUpdateMonitor);
	
		}
	
	void showValues() {}

	
	/**
	 * Copies the six geometry fields from stored page 0 without recomputing anything; used before
	 * page 3 has arrived.
	 */
	private void readQUCParams(){
		/*p1:33:39 inVcrop*/
		this.inVcrop = DataParser.getValueFromBitStream(pageBuf[0],33,7);
		/*p1:40:47 inVpos*/
		this.inVpos = DataParser.getValueFromBitStream(pageBuf[0],40,8);
		/*p1:48:55 outHpos*/
		this.outHpos = DataParser.getValueFromBitStream(pageBuf[0],48,8);
		/*p1:56:62 outHsize*/
		this.outHsize = DataParser.getValueFromBitStream(pageBuf[0],56,7);
		
		/*p1:63:71 outVpos*/
		this.outVpos = DataParser.getValueFromBitStream(pageBuf[0],63,9);
		/*p1:72:79 outVsize*/
		this.outVsize = DataParser.getValueFromBitStream(pageBuf[0],72,8);
		
		// The output counts as centred when each position equals its size field, the midpoint of
		// 0..2*size.
		this.center_OUT = (this.outHpos==this.outHsize && this.outVpos==this.outVsize);
	}

	/**
	 * Re-reads the six geometry fields from stored page 0 and, only if any differs from the local
	 * copy, adopts them, recomputes the derived values, stages all of qucParams and notifies.
	 * Called on page 0 when no write is pending and when the write timer ends.
	 */
	private void verifyQUCParams(){
		int _inVcrop, _inVpos, _outHpos, _outHsize, _outVpos, _outVsize;
		
		/*p1:33:39 inVcrop*/
		_inVcrop = DataParser.getValueFromBitStream(pageBuf[0],33,7);
		/*p1:40:47 inVpos*/
		_inVpos = DataParser.getValueFromBitStream(pageBuf[0],40,8);
		/*p1:48:55 outHpos*/
		_outHpos = DataParser.getValueFromBitStream(pageBuf[0],48,8);
		/*p1:56:62 outHsize*/
		_outHsize = DataParser.getValueFromBitStream(pageBuf[0],56,7);
		
		/*p1:63:71 outVpos*/
		_outVpos = DataParser.getValueFromBitStream(pageBuf[0],63,9);
		/*p1:72:79 outVsize*/
		_outVsize = DataParser.getValueFromBitStream(pageBuf[0],72,8);
		
		if(	(_inVcrop!=this.inVcrop)||
			(_inVpos!=this.inVpos)||
			(_outHpos!=this.outHpos)||
			(_outHsize!=this.outHsize)||
			(_outVpos!=this.outVpos)||
			(_outVsize!=this.outVsize)	){
			
			this.inVcrop = _inVcrop;
			this.inVpos = _inVpos;
			this.outHpos = _outHpos;
			this.outHsize = _outHsize;
			this.outVpos = _outVpos;
			this.outVsize = _outVsize;
			this.center_OUT = (this.outHpos==this.outHsize && this.outVpos==this.outVsize);
			this.calculateArcValues(false);
			this.showValues();
			this.putInQUCParam();
			ServiceStateTable.putAll(this.qucParams);
			super.notifyProxyListeners();
		}
	}
	
	/**
	 * Routes geometry commands that have no pItem. The type string becomes SET, INC or DEC (SET
	 * when null or unrecognised), then the key picks a step method; unknown keys do nothing.
	 */
	private void setQUCParam(Object key,String type,Object val) {
		int t=0;
		if (type!=null){
			if(type.equalsIgnoreCase(INC_S)) {
				t = INC;
			}
			else if(type.equalsIgnoreCase(DEC_S)){
				t = DEC;
			}
			else  if(type.equalsIgnoreCase(SET_S))	{
				t = SET;
			}
		}
		if (key == null)
			return;
		if (!(key instanceof String))
			return;
		String k = (String)key;
		if(k.equals("vVCropIn")){
			this.setVcrop(t,val);
		}
		else if(k.equals("vCenterTiltIn"))	{
			this.setTiltCenter(t,val);
		}
		else if(k.equals("vVPositionIn"))	{
			// A centred tilt is held at inVcrop, so direct tilt commands are dropped.
			if(this.center_I) { 
				return;
			}
			this.setTilt(t,val);
		}
		else if(k.equals("vSidePanelOut"))	{
			this.setSide(t,val);
		}
		else if(k.equals("vAnamorphism"))	{
			this.setAna(t,val);
		}
		else if(k.equals("vMinimizeOut")){
			if(this.blockDVE) {
				return ;
			}
			this.setMinimize(val);
		}
		else if(k.equals("vMaximizeOut"))	{
			if(this.blockDVE) {
				return ;
			}
			this.setMaximize(val);
		}
		else if(key.equals("vCenterOut"))
			this.setOutCenter(t,val);
		else if(key.equals("vOutXYPosition")) {
			this.setPosition((Integer)val);
		}
		else if(key.equals("vHPositionOut")) {
			// INC and DEC move one step with setPosition codes (3 right, 1 left, 2 down, 0 up);
			// SET moves step by step to the given scaled position.
			if (t==INC) this.setPosition(3);
			else if (t==DEC) this.setPosition(1);
			else this.setXPosition((Integer) val);
		}
		else if(key.equals("vVPositionOut")) {
			if (t==INC) this.setPosition(2);
			else if (t==DEC) this.setPosition(0);
			else this.setYPosition((Integer) val);
		}
		else if(key.equals("vWidthOut") || key.equals("vWidthPercent")){
			if(this.blockDVE) {
				return;
			}
			this.setWidth(t,val);
		}
		else if(key.equals("vHeightOut") || key.equals("vHeightPercent")){
			if(this.blockDVE) {
				return ;
			}
			this.setHeight(t,val);
		}
	}
	
	/**
	 * Applies one step or a SET to a width fraction; a result of 0 means nothing changed and
	 * nothing is published.
	 */
	private void setWidth(int type, Object val){
		int result = 0;
		if (type==INC)
			result = this.inc_Width();
		else if (type==DEC)
			result = this.dec_Width();
		else{
			result = this.set_Width((Double)val);
		}
		
		if(result==0)
			return;
		updateClient(result);
	}

	/**
	 * Height counterpart of setWidth; SET takes the target as a fraction Double.
	 */
	private void setHeight(int type, Object val){
		int result = 0;
		if (type==INC)
			result = this.inc_Height();
		else if (type==DEC)
			result = this.dec_Height();
		else result = this.set_Height((Double)val);
		if(result==0)
			return;
		updateClient(result);
	}	
	
	/**
	 * Moves vertically step by step towards v and publishes whatever changed.
	 */
	private void setYPosition(int v) {
		int result = 0;
		result = this.processYPosition(v);
		if(result==0)
			return;
		updateClient(result);
	}	
	
	private void setXPosition(int v) {
		int result = 0;
		result = this.processXPosition(v);
		if(result==0)
			return;
		updateClient(result);
	}
	
	/**
	 * Codes 0..3 are up, left, down and right; any other code does nothing.
	 */
	private void setPosition(int val) {
		int result = 0;
		switch(val) {
			case 0:
				result = this.up();	
				break;
			case 1:
				result = this.left();	
				break;
			case 2:
				result = this.down();
				break;
			case 3:
				result = this.right();
				break;
			default:
				break;
		}
		if(result==0)
			return;
		// A picture that has moved is no longer centred, so the flag is cleared after any
		// successful move.
		this.center_OUT = false;
		updateClient(result);
	} 
	
	/**
	 * Value 0 zooms in one step, 1 zooms in until the limit; other values do nothing.
	 */
	private void setMinimize(Object val){
		int result = 0;
		int v = ((Integer)val).intValue();
		if(v == 0)	{
			result = this.zoomIN();
		}
		else	if(v == 1)	{
			result = this.zoomMin();
		}
		if(result!=0)
			this.updateClient(result);
	} 
	
	/**
	 * Value 0 zooms out one step, 1 until no further step is possible; other values do nothing.
	 */
	private void setMaximize(Object val){
		int result = 0;
		int v = ((Integer)val).intValue();
		if(v == 0)	{
			result = this.zoomOUT();
		}
		else if(v == 1)	{
			result = this.zoomMax();
		}
		if(result!=0)
			this.updateClient(result);
	} 	

	/**
	 * SET takes a percentage and divides it by 100, so 20.0 targets ana 0.2.
	 */
	private void setAna(int type, Object val){
		int result = 0;
		if (type==INC)
			result = this.inc_Ana();
		else if (type==DEC)
			result = this.dec_Ana();
		else
			result = this.set_Ana(((Double)val).doubleValue()/100.0);
		if(result==0)
			return;
		updateClient(result);
	}
	
	/**
	 * As setAna for the side-panel fraction; SET 25.0 targets side 0.25.
	 */
	private void setSide(int type, Object val){
		int result = 0;
		if (type==INC)
			result = this.inc_Side();
		else if (type==DEC)
			result = this.dec_Side();
		else
			result = this.set_Side(((Double)val).doubleValue()/100.0);
		if(result==0)
			return;
		updateClient(result);
	}
	
	/**
	 * SET takes a Double holding the scaled tilt and truncates it to an int without rescaling.
	 */
	private void setTilt(int type, Object val){
		int result = 0;
		if (type==INC)
			result = this.inc_Tilt();
		else if (type==DEC)
			result = this.dec_Tilt();
		else
			result = this.set_Tilt((int)((Double)val).doubleValue());
		if(result==0)
			return;
		this.updateClient(result);
	}

	/**
	 * The Integer value is the requested centred state, 1 or 0, and is only compared with the
	 * current state for SET.
	 */
	private void setTiltCenter(int type, Object val){
		int result = this.centerIN(type,((Integer)val).intValue());
		if(result==0)
			return;
		updateClient(result);
	}

	/**
	 * Returns at once while the output is centred, so requests act only when it is off-centre;
	 * centerOUT then centres it when the value is 1.
	 */
	private void setOutCenter(int type, Object val){
		int v = ((Integer)val).intValue();
		if(this.center_OUT)
			return;
		/* Request from the service */
		int result = centerOUT(type,v);
		if(result==0)
			return;
		updateClient(result);
	}

	/**
	 * SET takes a percentage of input height, so 10.0 targets vcrop 0.1.
	 */
	private void setVcrop(int type,Object val){
		int result = 0;
		if (type==INC)
			result = this.inc_vCrop();
		else if (type==DEC)
			result = this.dec_vCrop();
		else
			result = this.set_vcrop(((Double)val).doubleValue()/100.0);
		if(result==0)
			return;
				/* update client */
		this.updateClient(result);
	}

	
	/**
	 * Publishes the parameters named by a change mask: each flag refreshes its entry in qucParams
	 * and stages it, an UpdateGui marker is added when a visible value changed, card-backed
	 * changes are written, and listeners are notified. Holding the table lock keeps one command's
	 * updates together.
	 */
	private void updateClient(int result)	{
		synchronized(this.ServiceStateTable) {
			HashMap updated = new HashMap();
			boolean updateGui = false;
			if( (result & inVCROP)!=0 )	{
				MTParameter param;
				this.qucParams.put("vVCropIn", param =  new MTParameter(new Double(this.vcrop),3,true,2));
				updated.put("vVCropIn", param);
				updateGui = true;
				this.inVcrop_sent = true;
			}
			if( (result & inVPOS)!=0 ) {
				MTParameter param;
				this.qucParams.put("vVPositionIn", param = new MTParameter(new Integer(this.inVpos_p),1,true,2));
				updated.put("vVPositionIn", param);
				updateGui = true;
				this.inVpos_sent = true;
			}
			if( (result & outHPOS)!=0 )	{
				MTParameter param;
				this.qucParams.put("vHPositionOut", param = new MTParameter(new Integer(this.outHpos_p),1,true,2));
				updated.put("vHPositionOut", param);
				updateGui = true;
				this.outHpos_sent = true;
			}
			if( ((result & outHSIZE)!=0) ){	
				MTParameter param;
				this.qucParams.put("vWidthOut", param = new MTParameter(new Double(this.outHsize_p),3,true,2));
				updated.put("vWidthOut", param);
				updateGui = true;
				this.outHsize_sent = true;
				// A width change also republishes the percentage so both views of the same value
				// agree.
				this.qucParams.put("vWidthPercent", param = new MTParameter(new Double(this.rcp_w),3,true,2));
				updated.put("vWidthPercent", param);
			}
			if( (result & outVPOS)!=0 )
			{
				MTParameter param;
				this.qucParams.put("vVPositionOut", param = new MTParameter(new Integer(this.outVpos_p),1,true,2));
				updated.put("vVPositionOut", param);
				updateGui = true;			
				this.outVpos_sent = true;
			}
			if( (result & outVSIZE)!=0 )
			{
				MTParameter param;
				this.qucParams.put("vHeightOut", param = new MTParameter(new Double(this.outVsize_p),3,true,2));
				updated.put("vHeightOut", param);
				updateGui = true;			
				this.outVsize_sent = true;
				this.qucParams.put("vHeightPercent", param = new MTParameter(new Double(this.rcp_h),3,true,2));
				updated.put("vHeightPercent", param);
			}
			// Centring changes three things clients see: the centre flag, the enabled state of the
			// tilt description and the tilt value itself.
			if( (result & tiltCenter)!=0 ){
				MTParameter param;
				this.qucParams.put("vCenterTiltIn", param = new MTParameter(new Integer(this.center_I? 1 : 0),1,true,2));
				updated.put("vCenterTiltIn", param);
				MTParameter param2 = (MTParameter)this.qucParams.get("vVPositionIn_INFO"); //get the param for POSY
				MTValInfo tiltDVI = (MTValInfo)param2.getValue();
				tiltDVI.isActive = !this.center_I; //if center, is not active
				param2.setEnabled(tiltDVI.isActive);
				this.qucParams.put("vVPositionIn_INFO", param2); //put the "is active" in INFO
				updated.put("vVPositionIn_INFO", param2);
				this.qucParams.put("vVPositionIn", param = new MTParameter(new Integer(this.inVpos_p),1,true,2));
				updated.put("vVPositionIn", param);
				updateGui = true;
			}
			// Side and anamorphism are derived values: they are published but add no UpdateGui
			// marker and trigger no card write.
			if( (result & sidePanel)!=0 ){
				MTParameter param;
				this.qucParams.put("vSidePanelOut", param = new MTParameter(new Double(this.side),3,true,2));
				updated.put("vSidePanelOut", param);
			}
			if( (result & anaMorphism)!=0 ){
				MTParameter param;
				this.qucParams.put("vAnamorphism", param = new MTParameter(new Double(this.ana),3,true,2));
				updated.put("vAnamorphism", param);
			}
			if( (result & outCenter)!=0)	{
				MTParameter param;
				this.qucParams.put("vCenterOut", param = new MTParameter(new Integer(this.center_OUT? 1 : 0),1,true,2));
				updated.put("vCenterOut", param);
				updateGui = true;
			}
			this.ServiceStateTable.putAll(updated);
			if(updateGui)	{
				ServiceStateTable.put("UpdateGui", paramUpdateMonitor);
			}
			// 0x3F covers the six card-backed fields: crop, tilt, both output positions and both
			// sizes.
			if( (result & 0x3F)!=0 ){
				this.updateCard(result);
			}
			notifyProxyListeners();
		}
	}


	/**
	 * Writes the geometry to the card in one packed field and starts the confirmation timer,
	 * during which page 0 will not replace the local values.
	 */
	void updateCard(int result)	{
		/* update card: DVE block when the input crop/tilt is unchanged, ARC block otherwise */
		if( (result & (inVCROP | inVPOS))==0 ) {
			// Neither crop nor tilt changed: the 32 bits at 48..79 are rebuilt from the output
			// fields. Example: outHpos 5, outHsize 10, outVpos 3, outVsize 2 give 5 | 10<<8 |
			// 3<<15 | 2<<24 = 33655301.
			int tmp=this.outHpos ;
			tmp|=(this.outHsize<<8);
			tmp|=(this.outVpos<<15);
			tmp|=(this.outVsize<<24);
			this.doSet("DVE",SET_S,0,Integer.MIN_VALUE,Integer.MAX_VALUE,tmp, 48, 79, new int []{32});
		}
		else	{
			// Crop or tilt changed: the 30 bits at 33..62 carry crop, tilt, horizontal position
			// and width, with shifts 7, 15 and 23 matching field widths 7, 8, 8 and 7; the
			// vertical output fields are not part of this write.
			int	tmp=this.inVcrop;
			tmp|=(this.inVpos<<7);
			tmp|=(this.outHpos<<15);
			tmp|=(this.outHsize<<23);

			this.doSet("ARC",SET_S,0,Integer.MIN_VALUE,Integer.MAX_VALUE, tmp, 33, 62, new int []{32});
		}
		// timouted stays false until the count ends, so page 0 data arriving in the meantime
		// cannot undo the change.
		MillisCountTimer.startCount(this,0,500);
		this.timouted = false;
	}

	/**
	 * When the count ends, page 0 is compared with the local geometry and adopted if the card
	 * holds something else.
	 */
	public void timeout(int idx){
		this.timouted = true;
		this.verifyQUCParams();
	}

	/**
	 * Unregisters from the timer and the auto-saver after the inherited stop.
	 */
	protected void stopCommand() {
		super.stopCommand();
		MillisCountTimer.unregister(this);
		AutoSaver.remove(this);
	}

	/**
	 * Steps the vertical position one line at a time until it equals v or a step fails, ORing the
	 * change flags; returns 0 when already there.
	 */
	private int processYPosition(int v) {
		if( v == this.outVpos_p )
			return 0;

		int changes = 0;
		int x;
		boolean OK = true;

		if( v >  this.outVpos_p ) {
			while( OK && (v >  this.outVpos_p) ) {
				x =  this.down();
				if(x == 0 )
					OK = false;
				else
					changes |= x;
			}
		}
		else {
			while( OK && (v <  this.outVpos_p) ) {
				x =  this.up();
				if(x == 0 )
					OK = false;
				else
					changes |= x;
			}
		}

		return changes;
	}

	/**
	 * Steps in units of two scaled pixels, so odd targets are passed: from outHpos_p 4 a target of
	 * 7 takes right() twice, ending at 8.
	 */
	private int processXPosition(int v) {
		 if( v == this.outHpos_p )
			 return 0;

		int changes = 0;
		int x;
		boolean OK = true;

		 if( v >  this.outHpos_p ) {
			while( OK && (v >  this.outHpos_p ) ) {
				x =  this.right();
				if(x == 0 )
				 OK = false;
				else
					changes |= x;
			}
		}
		else {
			while( OK && (v <  this.outHpos_p) ) {
				 x =  this.left();
				if(x == 0 )
				 OK = false;
				else
					changes |= x;
			}
		}

		return changes;
	}


	/**
	 * Converts the target height fraction into outVsize units, ceil((1 - vd)*vMaxOUT/2), then
	 * steps towards it; a smaller unit count means a taller picture, so inc_Height is used.
	 * Example: vd 0.75 with vMaxOUT 1080 gives ceil(135.0) = 135.
	 */
	int set_Height(double vd) {
		 int v = (int) Math.ceil((1.0 - vd)*this.vMaxOUT/2.0);

		 if( v == this.outVsize )
			return	 0;

		int changes = 0;
		int x;
		boolean OK = true;

		if( v <  this.outVsize ) {
			while( OK && (v <  this.outVsize) ) {
				x = this.inc_Height();
				if(x == 0 )
					OK = false;
				else
					changes |= x;
			}
		}
		else {
			while( OK && (v >  this.outVsize) ) {
				x = this.dec_Height();
				if(x == 0 )
					OK = false;
				else
					changes |= x;
			}
		}

		return changes;
	}

	/**
	 * Makes the picture one unit taller: outVsize drops by one and the position moves up one line,
	 * and if the taller picture would run past vMaxOUT the position is shifted up further until it
	 * fits and is no more than twice the new size. Refuses at size 0 or when no fitting position
	 * exists; side and anamorphism are recomputed.
	 */
	int inc_Height() {
		int changes = 0;

		int newOutVsize_H = this.outVsize - 1;
		if( newOutVsize_H < 0 )
			return	 0;

		double newOutVsize_p = 1.0 - (double)newOutVsize_H*2.0/this.vMaxOUT;

		int newOutVpos = this.outVpos - 1;
		if( newOutVpos < 0 )
			newOutVpos = 0;

		if(		newOutVsize_H == this.outVsize) {
			newOutVpos = this.outVpos;
		}
		else {
			int heightPixels = (int)(newOutVsize_p * this.vMaxOUT);

			// Example: vMaxOUT 1080 and new size 9 give a picture of about 1062 lines, which fits
			// at positions up to 18.
			if( newOutVpos + heightPixels >  this.vMaxOUT ) {
				//Range to big, shift up till ok
				if( newOutVpos == 0 )
					return	 0;

				boolean finished =  false;
				while( !finished ) {
					newOutVpos--;
					if( newOutVpos < 0 )
						return	 0;

					if(		(newOutVpos + heightPixels <=  this.vMaxOUT) &&
							(newOutVpos <=  newOutVsize_H*2)
							)
						finished =  true;
				}
			}
		}


		this.outVsize = newOutVsize_H;
		this.outVsize_p = newOutVsize_p;

		this.outVpos = newOutVpos;
		this.outVpos_p = this.outVpos;

		this.side = 1.0-(this.outHsize_p/this.outVsize_p);

		this.ana = 1.0-1.0/( (1.0-this.vcrop)*(1.0-this.side)*this.ratio );

		this.rcp_h = this.outVsize_p * 100.0;

		changes |= outVSIZE;
		changes |= outVPOS;


		changes |= sidePanel;
		changes |= anaMorphism;

		return changes;
	}

	/**
	 * Makes the picture one unit shorter, up to actualoutVsizeMax, and moves the position down one
	 * line to stay aligned. Refused when the width fraction would exceed the new height fraction,
	 * which would make side negative.
	 */
	int dec_Height() {
		int changes = 0;
		int newOutVsize_H = this.outVsize + 1;

		if(  (newOutVsize_H > this.actualoutVsizeMax) )
			return	 0;

		double newOutVsize_p = 1.0 - (double)newOutVsize_H*2.0/this.vMaxOUT;

		if(  (this.outHsize_p > newOutVsize_p) )
			return	 0; //relocate

		this.outVpos++;
		this.outVpos_p = this.outVpos;

		this.outVsize = newOutVsize_H;
		this.outVsize_p = newOutVsize_p;

		this.side = 1.0-(this.outHsize_p/this.outVsize_p);

		this.ana = 1.0-1.0/( (1.0-this.vcrop)*(1.0-this.side)*this.ratio );

		this.rcp_h = this.outVsize_p * 100.0;

		changes |= outVSIZE;
		changes |= outVPOS;
		changes |= sidePanel;
		changes |= anaMorphism;
	
		return changes;
	}


	/**
	 * Width counterpart of set_Height: target units are ceil((1 - vd)*hMaxOUT/4), so vd 0.75 with
	 * hMaxOUT 1920 gives ceil(120.0) = 120.
	 */
	int set_Width(double vd) {
		int v = (int) Math.ceil((1.0 - vd)*this.hMaxOUT/4.0);

		if( v == this.outHsize)
			return	 0;

		int changes = 0;
		int x;
		boolean OK = true;

		if( v < this.outHsize) {
			while( OK && (v < this.outHsize) ) {
				x = this.inc_Width();
				if(x == 0 )
					OK = false;
				else
					 changes |= x;
			}
		}
		else {
			while( OK && (v > this.outHsize) ) {
				x = this.dec_Width();
				if(x == 0 )
					OK = false;
				else
					changes |= x;
			}
		}

		return changes;
	}
	
	/**
	 * Makes the picture one unit narrower, up to actualoutHsizeMax, and moves the horizontal
	 * position right by one to keep it aligned; side and ana grow accordingly.
	 */
	int dec_Width() {
		int changes = 0;

		int newOutHsize_H = this.outHsize + 1;
		if( newOutHsize_H > this.actualoutHsizeMax )
			return	 0;

		double newOutHsize_p = 1.0 - (double)newOutHsize_H*4.0/this.hMaxOUT;

		this.outHsize = newOutHsize_H;
		this.outHsize_p = newOutHsize_p;

		this.outHpos++;
		this.outHpos_p = this.outHpos*2;

		this.side = 1.0-(this.outHsize_p/this.outVsize_p);

		this.ana = 1.0-1.0/( (1.0-this.vcrop)*(1.0-this.side)*this.ratio );

		this.rcp_w = this.outHsize_p * 100.0;

		changes |= outHSIZE;
		changes |= outHPOS;

		changes |= sidePanel;
		changes |= anaMorphism;


		return changes;
	}

	/**
	 * Makes the picture one unit wider and moves it left one step. If the wider picture would
	 * overflow hMaxOUT at the new position, only the move is kept, or the call is refused when
	 * already at position 0. Also refused when the width fraction would exceed the height
	 * fraction.
	 */
	int inc_Width() {
		int changes = 0;

		 if( this.outHsize <= 0)
			return 0;

		int newOutHpos = this.outHpos - 1;
		 if( newOutHpos < 0 )
			newOutHpos = 0;

		int newOutHsize_H = this.outHsize - 1;
		double newOutHsize_p = 1.0 - (double)newOutHsize_H*4.0/this.hMaxOUT;

		int widthPixels = (int)(newOutHsize_p * this.hMaxOUT);

		if( newOutHpos*2 + widthPixels >  this.hMaxOUT ) {
			// range too big, keep the current size
			if( newOutHpos == 0 )
				return 0;

			newOutHsize_H = this.outHsize;
			newOutHsize_p = this.outHsize_p;
		}

		if( newOutHsize_p >  this.outVsize_p )
		 return 0; //relocate



		 this.outHsize = newOutHsize_H;
		 this.outHsize_p = newOutHsize_p;

		 this.outHpos = newOutHpos;
		 this.outHpos_p = this.outHpos*2;

		 this.side = 1.0-(this.outHsize_p/this.outVsize_p);

		 this.ana = 1.0-1.0/( (1.0-this.vcrop)*(1.0-this.side)*this.ratio );

		this.rcp_w = this.outHsize_p * 100.0;

		changes |= this.outHSIZE;
		changes |= this.outHPOS;

		changes |= this.sidePanel;
		changes |= this.anaMorphism;

		return changes;
	}

	/**
	 * Raises the tilt by one within 0..2*inVcrop; with no crop there is no room.
	 */
	int inc_Tilt()	{
		int v = this.inVpos_p + 1;
		if( v > this.inVcrop*2 )
			return 0;
		this.inVpos_p++;
		this.inVpos = this.inVpos_p;
		return this.inVPOS;
	}

	/**
	 * Lowers the tilt by one, stopping at 0.
	 */
	int dec_Tilt()	{
		int v = this.inVpos_p - 1;
		if( v < 0 )	{
			return 0;
		}
	
		this.inVpos_p--;
		this.inVpos = this.inVpos_p;
		return this.inVPOS;
	}
	
	/**
	 * SET requests a state directly and is ignored when already in it; INC centres an uncentred
	 * tilt and DEC uncentres a centred one, other combinations do nothing. Centring places the
	 * tilt at inVcrop, the middle of its range.
	 */
	int centerIN(int type, int v){
		int changes	= 0;
		if(type==SET){
			if( ((this.center_I) && (v == 1)) || ((!this.center_I) && (v == 0)) )
			return changes;
		}
		else {
			if( (!this.center_I) && (type==INC) )
			v = 1;
			else if( (this.center_I) && (type==DEC) )
			v = 0;		
			else
			return changes;
		}

		changes |= this.tiltCenter;

		this.center_I = (v == 1);
		if( this.center_I )	{
			 this.inVpos_p = this.inVcrop;
			 this.inVpos = this.inVpos_p;
			changes |= this.inVPOS;
		}
		return changes;
	}

	/**
	 * A SET to the current state does nothing; otherwise the flag is set from v and, when
	 * centring, each position is moved to its size field, the middle of its range.
	 */
	int centerOUT(int type, int v)	{
		if(type==SET){
			if(	((this.center_OUT)&&(v == 1))||
				((!this.center_OUT)&&(v == 0)))	{
			return 0;
			}
		}
		
		int changes	= this.outCenter;

		this.center_OUT = (v == 1);
		if( this.center_OUT )	{
			this.outHpos = this.outHsize;
			this.outHpos_p = this.outHpos*2;

			this.outVpos = this.outVsize;
			this.outVpos_p = this.outVpos;

			changes |= this.outHPOS;
			changes |= this.outVPOS;
		}
		return changes;
	}


	/**
	 * The move methods keep each position within 0..2*size and report outCenter with the position
	 * so the centre flag is republished.
	 */
	int left() {
		if( this.outHpos >= 1 ) {
			this.outHpos--;
			this.outHpos_p = this.outHpos*2;
			return this.outHPOS | outCenter;
		}
		return 0;
	}
	/**
	 * Unlike the other three moves, up() clears center_OUT itself.
	 */
	int up() {
		if( this.outVpos >= 1 ) {
			this.outVpos--;
			this.outVpos_p = this.outVpos;
			this.center_OUT = false;
			return this.outVPOS | outCenter;
		}
		return 0;
	}

	int down() {
		if( this.outVpos < 2*this.outVsize) {
			this.outVpos++;
			this.outVpos_p = this.outVpos;
			return this.outVPOS | outCenter;
		}
		return 0;
	}

	int right() {
		if( this.outHpos < 2*this.outHsize) {
			this.outHpos++;
			this.outHpos_p = this.outHpos*2;
			return this.outHPOS | outCenter;
		}
		return 0;
	}


	int zoomIN() {
		return this.zoomIN_OneStep();
	}


	/**
	 * Repeats single zoom-in steps until one is refused, ORing all change flags.
	 */
	int zoomMin(){ // keep zooming in till it cant anymore
		int changes = 0;
		int x;
		boolean OK = true;
		while( OK ) {
			x =  this.zoomIN_OneStep();
			if(x == 0 )
				OK = false;
			else
				changes |= x;
		}

		return changes;
	}
	
	/**
	 * Shrinks the picture by one width unit and derives the height from the current side fraction
	 * so the shape is kept: height fraction = width fraction/(1 - side). Example: hMaxOUT 1920,
	 * vMaxOUT 1080, side 0, outHsize 10→11 gives outVsize = (int)(44/1920*540) = (int)12.375 = 12.
	 */
	int zoomIN_OneStep() {
		int changes = 0;

		int newOutHsize_H = this.outHsize + 1;
		if( newOutHsize_H > this.actualoutHsizeMax )
			return	 0;


		double newOutHsize_p = 1.0 - (double)newOutHsize_H*4.0/this.hMaxOUT;
		double newOutVsize_p = newOutHsize_p/(1.0-this.side); //keep aspect ratio

		int newOutVsize_H = (int)((1.0-newOutVsize_p)*this.vMaxOUT/2.0);

		if( newOutVsize_H > this.actualoutVsizeMax )
			return	 0;

		// The vertical position moves by the change in outVsize so the picture keeps its relative
		// place.
		if( newOutVsize_H !=  this.outVsize ) {
			 this.outVpos += (newOutVsize_H -  this.outVsize);
			 this.outVpos_p = this.outVpos;
			changes |= outVPOS;
		}

		 this.outHsize = newOutHsize_H;
		 this.outVsize = newOutVsize_H;
		 this.outHsize_p = newOutHsize_p;
		 this.outVsize_p = newOutVsize_p;

		this.rcp_w = this.outHsize_p * 100.0;
		this.rcp_h = this.outVsize_p * 100.0;

		 // The horizontal position moves one step as in dec_Width.
		 this.outHpos++;
		 this.outHpos_p = this.outHpos*2;

		changes |= this.outHSIZE;
		changes |= this.outVSIZE;
		changes |= this.outHPOS;

		return changes;
	}

	int zoomOUT(){
		return this.zoomOUT_OneStep();
	}

	/**
	 * Steps the tilt one unit at a time until it equals v or a step fails.
	 */
	int set_Tilt(int v){
		if( v == this.inVpos_p ) //no change, return
			return 0;

		int changes = 0;
		int x;
		boolean OK = true;

		if( v > this.inVpos_p ) {
			while( OK && (v > this.inVpos_p) ) {
				x = this.inc_Tilt();
				if(x == 0 )
					OK = false;
				else
					changes |= x;
			}
		}
		else {
			while( OK && (v < this.inVpos_p) ) {
				x =   this.dec_Tilt();
				if(x == 0 )
					OK = false;
				else
					changes |= x;
			}
		}

		return changes;
	}

	/**
	 * Steps the crop until it reaches or passes v, so the result is the first step at or beyond
	 * the target. Example with vMaxIN 484: target 0.1 from 0 stops after 25 steps at 50/484, about
	 * 0.1033, since 24 steps give only 0.0992.
	 */
	int set_vcrop(double v){
		 if( v == this.vcrop )
			return 0;

		int changes = 0;
		int x;

		boolean OK = true;

		if( v > this.vcrop ) {
			while( OK && (v > this.vcrop) ) {
				x =  this.inc_vCrop();
				if(x == 0 )
					OK = false;
				else
					changes |= x;
			}
		}
		else {
			while( OK && (v < this.vcrop) ) {
				x =  this.dec_vCrop();
				if(x == 0 )
					OK = false;
				else
					changes |= x;
			}
		}
		return changes;
	}

	/**
	 * Steps the side fraction by single width units until it reaches or passes v or a step is
	 * refused.
	 */
	int set_Side(double v){
		 if( v == this.side)
			return 0;

		int changes = 0;
		int x;

		boolean OK = true;

		if( v >  this.side ) {
			while( OK && (v >  this.side) ) {
				x = this.inc_Side();
				if(x == 0 )
					OK = false;
				else
					changes |= x;
			}
		}
		else {
			while( OK && (v <  this.side) ) {
				x = this.dec_Side();
				if(x == 0 )
					OK = false;
				else
					changes |= x;
			}
		}

		return changes;
	}

	/**
	 * Steps the anamorphism fraction through inc_Ana or dec_Ana until it reaches or passes v or a
	 * step is refused.
	 */
	int set_Ana(double v){
		 if( v == this.ana)
			return 0;

		int changes = 0;
		int x;

		boolean OK = true;

		if( v >  this.ana ) {
			while( OK && (v >  this.ana) ) {
				x = this.inc_Ana();
				if(x == 0 )
					OK = false;
				else
					changes |= x;
			}
		}
		else {
			while( OK && (v <  this.ana) ) {
				x = this.dec_Ana();
				if(x == 0 )
					OK = false;
				else
					changes |= x;
			}
		}

		return changes;
	}

	/**
	 * Repeats single zoom-out steps until one is refused.
	 */
	int zoomMax(){ // keep zooming till cant anymore
		int changes = 0;
		int x;

		boolean OK = true;
		while( OK ) {
			x =	this.zoomOUT_OneStep();
			if(x == 0 )
				OK = false;
			else
				changes |= x;
		}
		return changes;
	}
	
	/**
	 * Enlarges the picture by one width unit, keeping the side fraction, then fits the height as
	 * inc_Height does. Refused when either size is already 0, when the new height would be
	 * negative, or when no fitting position exists.
	 */
	int zoomOUT_OneStep() {
		int changes = 0;

		 if( (this.outHsize <=	0) || (this.outVsize <=	0) )
			return	0;

		int newOutHpos = this.outHpos - 1;
		 if( newOutHpos < 0 )
			newOutHpos = 0;

		int newOutHsize_H = this.outHsize - 1;
		double newOutHsize_p = 1.0 - (double)newOutHsize_H*4.0/this.hMaxOUT;

		int widthPixels = (int)(newOutHsize_p * this.hMaxOUT);

		if( newOutHpos*2 + widthPixels >  this.hMaxOUT )	{
			// range too big, keep the current size
			if( newOutHpos == 0 )
				return	 0;
			newOutHsize_H = this.outHsize;
			newOutHsize_p = this.outHsize_p;
		}


		// Height follows the width through the side fraction; if the width could not grow, the
		// height is recomputed from the unchanged width.
		double newOutVsize_p = newOutHsize_p/(1.0-this.side); //keep aspect ratio

		int newOutVsize_H = (int)((1.0-newOutVsize_p)*this.vMaxOUT/2.0);

		if( newOutVsize_H < 0 )
			return	 0;

		int newOutVpos = this.outVpos - 1;
		if( newOutVpos < 0 )
			newOutVpos = 0;


		if( newOutVsize_H ==  this.outVsize )	{
			newOutVpos =  this.outVpos;
		}
		else {
			int heightPixels = (int)(newOutVsize_p * this.vMaxOUT);

			if( newOutVpos + heightPixels >  this.vMaxOUT )	{
				// Range to big, shift up till ok
				if( newOutVpos == 0 )
					return	 0;

				boolean finished =	false;
				while(!finished	) {
					newOutVpos--;
					if( newOutVpos < 0 )
						return	0;

					if(	(newOutVpos + heightPixels <=  this.vMaxOUT) &&
						(newOutVpos <=	newOutVsize_H*2)
						)
						finished =	true;
				}
			}
		}

		 this.outHsize = newOutHsize_H;
		 this.outVsize = newOutVsize_H;
		 this.outHsize_p = newOutHsize_p;
		 this.outVsize_p = newOutVsize_p;

		
		this.rcp_w = this.outHsize_p * 100.0;
		this.rcp_h = this.outVsize_p * 100.0;

		 this.outHpos = newOutHpos;
		 this.outHpos_p = this.outHpos*2;

		 this.outVpos = newOutVpos;
		 this.outVpos_p = this.outVpos;

		changes |= this.outHSIZE;
		changes |= this.outVSIZE;
		changes |= this.outHPOS;
		changes |= this.outVPOS;

		return changes;
	}

	/**
	 * Adds one unit of input crop while keeping the locked quantity fixed; refused under
	 * vcrop_Lock and at actualinVcropMax. With side locked, ana is recomputed; with ana locked,
	 * the side needed to keep ana is derived and the output width resized, refused if that side
	 * leaves 0..0.25 or the width limit is passed. A centred tilt follows the crop by one unit.
	 */
	int inc_vCrop(){
		int changes = 0;
		
		//switch between crop mode and anaMode or their sub-modes
		if( this.vcrop_Lock )
			return 0;

		if( (this.inVcrop + 1)*2 > this.actualinVcropMax*2 )
			return 0;

		int newVal = this.inVcrop + 1;
		double newVcrop = (double)newVal*2.0/this.vMaxIN;

		if( this.side_Lock ) {
			this.ana = 1.0-1.0/( (1.0-newVcrop)*(1.0-this.side)*this.ratio );
			changes |= anaMorphism;

			this.vcrop = newVcrop;
			this.inVcrop++;
			changes |= inVCROP;
			if( this.center_I ) {
				this.inVpos_p++;
				this.inVpos = this.inVpos_p;
				changes |= this.inVPOS;
			}
		}
		else if( this.ana_Lock )	{
			// Solving the ana formula for side: side = 1 - 1/((1-vcrop)(1-ana)ratio). Example: ana
			// 0, ratio 4/3, vMaxIN 484, crop 0→1 unit gives vcrop 2/484 and side about 0.2469
			// instead of 0.25.
			double newSide = 1.0-1.0/( (1.0-newVcrop)*(1.0-this.ana)*this.ratio );
			if(	(newSide < 0.0) || (newSide > 0.25)	)
				return 0;

			int x = this.checkLegalSide(newSide);
			if( x != 0 ) {
				changes |= x;
			}
			else
				return 0;

			// A centred output is recentred on the new width; otherwise the horizontal position is
			// pulled back if it now lies past the end of its range.
			if(  this.center_OUT ) {
				this.outHpos = this.outHsize;
				this.outHpos_p = this.outHpos*2;
				changes |= this.outHPOS;
			}
			else
				changes |= this.adjustVSizeOUT_VPosOUT();

			this.side = newSide;
			changes |= this.sidePanel;

			this.vcrop = newVcrop;
			this.inVcrop++;
			changes |= this.inVCROP;

			if( this.center_I )	{
				this.inVpos_p++;
				this.inVpos = this.inVpos_p;
				changes |= this.inVPOS;
			}
		}
		return changes;
	}

	/**
	 * Removes one unit of input crop under the same lock rules as inc_vCrop; a tilt that is not
	 * centred is pulled back if it now lies past 2*inVcrop.
	 */
	int dec_vCrop(){
		int changes = 0;

		// switch between crop mode and anaMode or their sub-modes
		if( this.vcrop_Lock )
			return 0;

		if( (this.inVcrop - 1)*2 < 0 )
			return 0;

		int newVal = this.inVcrop - 1;
		double newVcrop = (double)newVal*2.0/this.vMaxIN;

		if( this.side_Lock ) {
			this.ana = 1.0-1.0/( (1.0-newVcrop)*(1.0-this.side)*this.ratio );
			changes |= anaMorphism;

			this.vcrop = newVcrop;
			this.inVcrop--;
			changes |= this.inVCROP;

			if( this.center_I )	{
				this.inVpos_p--;
				this.inVpos = this.inVpos_p;
				changes |= this.inVPOS;
			}
			else
				changes |= this.adjustVcrop_VPosIN();
		}
		else if( this.ana_Lock ) {
			double newSide = 1.0-1.0/( (1.0-newVcrop)*(1.0-this.ana)*this.ratio );
			if(	(newSide < 0.0) || (newSide > 0.25)	)
				return 0;

			int x = this.checkLegalSide(newSide);
			if( x != 0 ) {
				changes |= x;
			}
			else
				return 0;


			if( this.center_OUT )	{
				this.outHpos = this.outHsize;
				this.outHpos_p = this.outHpos*2;
				changes |= this.outHPOS;
			}

			this.side = newSide;
			changes |= this.sidePanel;

			this.vcrop = newVcrop;
			this.inVcrop--;
			changes |= this.inVCROP;

			if( this.center_I )	{
				this.inVpos_p--;
				this.inVpos = this.inVpos_p;
				changes |= this.inVPOS;
			}
			else
				changes |= this.adjustVcrop_VPosIN();
		}
		return changes;
	}

	/**
	 * Resizes the output width so the side fraction equals s at the current height: width fraction
	 * = (1-s)*outVsize_p and outHsize = (int)((1 - width fraction)*hMaxOUT/4). Returns outHSIZE,
	 * or 0 without changes when s leaves 0..0.25 or the width limit is passed. Example: outVsize_p
	 * 1.0, s about 0.2469, hMaxOUT 1920 gives outHsize 118.
	 */
	int checkLegalSide(double s){
		if(	(s < 0.0) || (s > 0.25)	)
			return 0;

		double newOutHsize_p = (1.0-s)*this.outVsize_p;
		if( newOutHsize_p > this.outVsize_p )
			return	 0; //relocate

		int newOutHsize = (int)((1.0-newOutHsize_p)*this.hMaxOUT/4.0);
		if( newOutHsize > this.actualoutHsizeMax )
			return	 0;

		this.outHsize_p = newOutHsize_p;
		this.outHsize = newOutHsize;

		this.rcp_w = this.outHsize_p * 100.0;

		return outHSIZE;
	}

	/**
	 * Keeps an uncentred tilt inside 0..2*inVcrop after the crop shrank by one unit, by moving it
	 * back two.
	 */
	int adjustVcrop_VPosIN(){
		int changes = 0;

		if( (!this.center_I) && (this.inVpos_p > 2*this.inVcrop) )	{
			this.inVpos_p -= 2;
			this.inVpos = this.inVpos_p;
			changes |= this.inVPOS;
		}
		return changes;
	}

	/**
	 * Keeps an uncentred horizontal output position inside 0..2*outHsize after the width grew by
	 * one unit, by moving it back two.
	 */
	int adjustVSizeOUT_VPosOUT(){
		int changes = 0;

		if(	 !this.center_OUT && (this.outHpos > 2*this.outHsize)	)	{
			this.outHpos -= 2;
			this.outHpos_p = this.outHpos*2;
			changes |= this.outHPOS;
		}
		return changes;
	}

	/**
	 * Narrows the picture by one width unit to enlarge the side panels, refused under side_Lock,
	 * past the width limit, or when the new side leaves 0..0.25. With crop locked, ana is
	 * recomputed; with ana locked, the crop needed to keep ana is derived, refused if negative,
	 * and the raw crop and tilt follow it.
	 */
	int inc_Side(){
		int changes = this.sidePanel;

		if( this.side_Lock )
			return 0;

		double newOutHsize = this.outHsize + 1;
		if( newOutHsize > this.actualoutHsizeMax )
			return 0;

		double newOutHsize_p = 1.0 - newOutHsize*4.0/this.hMaxOUT;
		if( newOutHsize_p > this.outVsize_p )
			return 0; //relocate

		double newSide = 1.0-newOutHsize_p/this.outVsize_p;
		if(	 (newSide < 0.0) || (newSide > 0.25) )
			return 0;

		if( this.vcrop_Lock ) {
			this.side = newSide;

			this.outHsize++;
			this.outHsize_p = newOutHsize_p;

			this.rcp_w = this.outHsize_p * 100.0;

			this.ana = 1.0-1.0/( (1.0-this.vcrop)*(1.0-this.side)*this.ratio );
			changes |= anaMorphism;
			changes |= this.outHSIZE;

			if( this.center_OUT )	{
				this.outHpos = this.outHsize;
				this.outHpos_p = this.outHpos*2;
				changes |= this.outHPOS;
			}
		}
		else if( this.ana_Lock )	{
			// Solving the ana formula for crop: vcrop = 1 - 1/((1-ana)(1-side)ratio).
			double newVcrop = 1.0-1.0/( (1.0-this.ana)*(1.0-newSide)*this.ratio );
			if(	 newVcrop < 0.0 )
				return 0;

			this.vcrop = newVcrop;

			// Converts the new crop fraction back to raw units, truncating; vcrop 0.1 with vMaxIN
			// 484 gives (int)24.2 = 24.
			int newVropH = this.percentToHard(1);
			if( this.inVcrop != newVropH )	{
				this.inVcrop = newVropH;
				changes |= this.inVCROP;

				if( this.center_I )	{
					this.inVpos_p = this.inVcrop;
					this.inVpos = this.inVpos_p;
					changes |= this.inVPOS;
				}
				else
					changes |= this.adjustVcrop_VPosIN();
			}
	

			this.side = newSide;
			changes |= this.sidePanel;

			this.outHsize++;
			this.outHsize_p = newOutHsize_p;

			this.rcp_w = this.outHsize_p * 100.0;

			changes |= this.outHSIZE;

			if( this.center_OUT )	{
				this.outHpos = this.outHsize;
				this.outHpos_p = this.outHpos*2;
				changes |= this.outHPOS;
			}
		}
		return changes;
	}

	/**
	 * Widens the picture by one width unit to shrink the side panels, refused under side_Lock, at
	 * width 0, or when the new side leaves 0..0.25; an uncentred position is pulled back into
	 * range afterwards.
	 */
	int dec_Side(){
		int changes = this.sidePanel;

		if( this.side_Lock )
			return 0;

		double newOutHsize = this.outHsize - 1;
		if( newOutHsize < 0.0 )
			return 0;

		double newOutHsize_p = 1.0 - newOutHsize*4.0/this.hMaxOUT;
		if( newOutHsize_p > this.outVsize_p )
			return 0; //relocate

		double newSide = 1.0-newOutHsize_p/this.outVsize_p;
		if( (newSide < 0.0) || (newSide > 0.25) )
			return 0;

		if( this.vcrop_Lock ) {
			this.side = newSide;

			this.outHsize--;

			changes |= this.outHSIZE;

			this.outHsize_p = newOutHsize_p;

			this.rcp_w = this.outHsize_p * 100.0;

			this.ana = 1.0-1.0/( (1.0-this.vcrop)*(1.0-this.side)*this.ratio );
			changes |= anaMorphism;

			if( this.center_OUT )	{
				this.outHpos = this.outHsize;
				this.outHpos_p = this.outHpos*2;
				changes |= this.outHPOS;
			}
			else
				changes |= this.adjustVSizeOUT_VPosOUT();
		}
		else if( this.ana_Lock )	{
			double newVcrop = 1.0-1.0/( (1.0-this.ana)*(1.0-newSide)*this.ratio );
			if(	 newVcrop < 0.0 )
				return 0;

			this.vcrop = newVcrop;

			int newVropH = this.percentToHard(1);
			if( this.inVcrop != newVropH ) {
				this.inVcrop = newVropH;
				changes |= this.inVCROP;

				if( this.center_I )	{
					this.inVpos_p = this.inVcrop;
					this.inVpos = this.inVpos_p;
					changes |= this.inVPOS;
				}
			}
			this.side = newSide;
			changes |= this.sidePanel;

			this.outHsize--;
			this.outHsize_p = newOutHsize_p;

			this.rcp_w = this.outHsize_p * 100.0;

			changes |= this.outHSIZE;

			if( this.center_OUT ) {
				this.outHpos = this.outHsize;
				this.outHpos_p = this.outHpos*2;
				changes |= this.outHPOS;
			}
			else
				changes |= this.adjustVSizeOUT_VPosOUT();
		}
		return changes;
	}

	/**
	 * Raises anamorphism by moving whichever quantity is free: under crop lock the picture widens
	 * by one unit, reducing side; under side lock the crop drops by one unit. Refused under
	 * ana_Lock or when the step leaves its range.
	 */
	int inc_Ana(){
		int changes = this.anaMorphism;

		if( this.ana_Lock )
			return 0;

		if( this.vcrop_Lock ) {
			double newOutHsize = this.outHsize - 1;
			if( newOutHsize < 0.0 )
				return 0;

			double newOutHsize_p = 1.0 - newOutHsize*4.0/this.hMaxOUT;

			if( newOutHsize_p > this.outVsize_p )
				return 0; //relocate

			double newSide = 1.0-newOutHsize_p/this.outVsize_p;
			if( (newSide < 0.0) || (newSide > 0.25) )
				return 0;

			this.side = newSide;
			changes |= this.sidePanel;

			this.outHsize--;
			this.outHsize_p = newOutHsize_p;

			this.rcp_w = this.outHsize_p * 100.0;

			changes |= this.outHSIZE;

			this.ana = 1.0-1.0/( (1.0-this.vcrop)*(1.0-this.side)*this.ratio );

			if( this.center_OUT ) {
				this.outHpos = this.outHsize;
				this.outHpos_p = this.outHpos*2;
				changes |= this.outHPOS;
			}
			else
				changes |= this.adjustVSizeOUT_VPosOUT();
		}
		else if( this.side_Lock )	{
			if	( (this.inVcrop - 1)*2 < 0 )
				return 0;

			int newVal = this.inVcrop - 1;
			double newVcrop = (double)newVal*2.0/this.vMaxIN;

			this.vcrop = newVcrop;

			this.inVcrop--;
			changes |= this.inVCROP;

			if( this.center_I )	{
				this.inVpos_p--;
				this.inVpos = this.inVpos_p;
				changes |= this.inVPOS;
			}
			else
				changes |= this.adjustVcrop_VPosIN();
			this.ana = 1.0-1.0/( (1.0-this.vcrop)*(1.0-this.side)*this.ratio );
		}

		return changes;
	}

	/**
	 * Lowers anamorphism the opposite way: under crop lock the picture narrows, under side lock
	 * the crop grows, up to actualinVcropMax.
	 */
	int dec_Ana(){
		int changes = this.anaMorphism;

		if( this.ana_Lock )
			return 0; //command to be refused

		if( this.vcrop_Lock ) {
			double newOutHsize = this.outHsize + 1;

			if( newOutHsize > this.actualoutHsizeMax )
				return 0;

			double newOutHsize_p = 1.0 - newOutHsize*4.0/this.hMaxOUT;

			if( newOutHsize_p > this.outVsize_p )
				return 0; //relocate

			double newSide = 1.0-newOutHsize_p/this.outVsize_p;
			if( (newSide < 0.0) || (newSide > 0.25) )
				return 0;

			this.side = newSide;
			changes |= this.sidePanel;

			this.outHsize++;
			this.outHsize_p = newOutHsize_p;

			this.rcp_w = this.outHsize_p * 100.0;

			changes |= this.outHSIZE;

			this.ana = 1.0-1.0/( (1.0-this.vcrop)*(1.0-this.side)*this.ratio );

			if( this.center_OUT )	{
				this.outHpos = this.outHsize;
				this.outHpos_p = this.outHpos*2;
				changes |= this.outHPOS;
			}
		}
		else if( this.side_Lock )	{
			if	( (this.inVcrop + 1)*2 > this.actualinVcropMax*2 )
				return 0;

			int newVal = this.inVcrop + 1;
			double newVcrop = (double)newVal*2.0/this.vMaxIN;

			this.vcrop = newVcrop;

			this.inVcrop++;
			changes |= this.inVCROP;

			if( this.center_I )	{
				this.inVpos_p++;
				this.inVpos = this.inVpos_p;
				changes |= this.inVPOS;
			}

			this.ana = 1.0-1.0/( (1.0-this.vcrop)*(1.0-this.side)*this.ratio );
		}
		return changes;
	}

	/**
	 * Lock state as 0 or 1 for the client.
	 */
	private Object getVCropLock(Object item){
		return new MTParameter(new Integer(this.vcrop_Lock?1:0),1,true,2);
	}
	
	/**
	 * Setting a lock clears the other two and stages their values; its own value and the combined
	 * lock type are always staged. A request while already locked does nothing, so a lock is
	 * released only by setting another.
	 */
	private void setVCropLock(String type,Object val, Object item) {
		int v = ((Integer)val).intValue();
		if( this.vcrop_Lock )
			return;
		this.vcrop_Lock = (v!=0);
		if( this.vcrop_Lock )	{
			this.side_Lock = false;
			this.ana_Lock = false;
			ServiceStateTable.put("vLockAnamorphism",this.getAnaLock(null));
			ServiceStateTable.put("vLockSidePanelOut",this.getSideLock(null));
		}
		ServiceStateTable.put("vLockVcropIn",this.getVCropLock(null));
		ServiceStateTable.put("dRcpLockType",this.getRcpLock(null));
		super.notifyProxyListeners();
	}

	private Object getSideLock(Object item){
		return new MTParameter(new Integer(this.side_Lock?1:0),1,true,2);
	}
	
	/**
	 * Same rules as setVCropLock for the side-panel lock.
	 */
	private void setSideLock(String type,Object val, Object item){
		int v = ((Integer)val).intValue();
		if( this.side_Lock )
			return;
		this.side_Lock = (v!=0);
		if( this.side_Lock )	{
			this.vcrop_Lock = false;
			this.ana_Lock = false;
			ServiceStateTable.put("vLockAnamorphism",this.getAnaLock(null));
			ServiceStateTable.put("vLockVcropIn",this.getVCropLock(null));
		}
		ServiceStateTable.put("vLockSidePanelOut",this.getSideLock(null));
		ServiceStateTable.put("dRcpLockType",this.getRcpLock(null));
		super.notifyProxyListeners();
	}

	private Object getAnaLock(Object item){
		return new MTParameter(new Integer(this.ana_Lock?1:0),1,true,2);
	}
	
	/**
	 * Same rules for the anamorphism lock.
	 */
	private void setAnaLock(String type,Object val, Object item){
		int v = ((Integer)val).intValue();
		if( this.ana_Lock )
			return;
		this.ana_Lock = (v!=0);
		if( this.ana_Lock )	{
			this.side_Lock = false;
			this.vcrop_Lock = false;
			ServiceStateTable.put("vLockVcropIn",this.getSideLock(null));
			ServiceStateTable.put("vLockSidePanelOut",this.getVCropLock(null));
		}
		
		ServiceStateTable.put("vLockAnamorphism",this.getAnaLock(null));
		ServiceStateTable.put("dRcpLockType",this.getRcpLock(null));
		super.notifyProxyListeners();
	}
	
	double cal_sp(double _ana, double _vcrop){
		return 0.0;
	}

	/**
	 * Inverse of vcrop = 2*inVcrop/vMaxIN for code 1, truncated toward zero; any other code
	 * returns -1.
	 */
	int percentToHard(int param)	{
		switch( param )	{
			case 1:
				return (int)(this.vMaxIN *this.vcrop / 2.0);
			default:
				return -1;
		}
	}

	/**
	 * Marks the shared film-mode description active only for input format 0 and returns it wrapped
	 * with that enabled state; the infoStatic object itself is changed.
	 */
	private Object getFilMode_INFO(Object object){
		MTParameter param = (MTParameter)this.infoStatic.get("vFilmMode_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
		chInfo.isActive = inFormat == 0;
		return new MTParameter(chInfo,22 ,chInfo.isActive,1);
	}

	/**
	 * Converts the card's 24-bit colour (Y in the low byte, Cb in the middle byte, Cr in the top
	 * byte, chroma as signed bytes) to RGB clamped to 0..255. Example: raw 0x000080 gives Y 128
	 * with zero chroma, that is grey 128,128,128.
	 */
	private Object getBgColor(Object object)	{
		MTParameter ret = null;
		pItem item= (pItem) object;

		try {
	        int i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
	        int Y = i & 0x000000FF;
	        int Cb = (i & 0x0000FF00) >> 8;
	        int Cr = (i & 0x00FF0000) >> 16;
	        // Sign-extends each chroma byte, so 0xFF becomes -1.
	        if ((Cb & 0x80) != 0)
	            Cb |= 0xFFFFFF00;
	        if ((Cr & 0x80) != 0)
	            Cr |= 0xFFFFFF00;

	        double R = (double)Y + (1.402 * Cr);
	        double G = (double)Y - (0.344 * Cb) - (0.714 * Cr);
	        double B = (double)Y + (1.772 * Cb);
	        if (R < 0)
	            R = 0;
	        else if (R > 255)
	            R = 255;
	        if (G < 0)
	            G = 0;
	        else if (G > 255)
	            G = 255;
	        if (B < 0)
	            B = 0;
	        else if (B > 255)
	            B = 255;
	        Color color = new Color((int)R,(int)G,(int)B);
			ret = new MTParameter(new Integer(color.getRGB()),1 ,true ,2);	
			// Outside a bulk read, reading the colour also asks clients to refresh.
			if(!this.allDataInProgress )	{
				this.ServiceStateTable.put("UpdateGui",this.paramUpdateMonitor);
			}
		}
		catch (Exception ex) {
			//TODO:process exception 
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Only SET is handled: RGB is converted to Y, Cb, Cr, clamped to 4..254 and -126..126, and
	 * negative chroma stored as its low byte. Example: white gives Y 254 after clamping and zero
	 * chroma, written as 0xFE.
	 */
	private void setBgColor(String type, Object val, Object object)	{
		pItem item= (pItem) object;

		if (type.compareTo(SET_S)==0)	{
			Color color = new Color(((Integer)val).intValue());
			int R = color.getRed();
			int G = color.getGreen();
			int B = color.getBlue();
	        int Y = (int) ( 0.299 * R + 0.587 * G + 0.114 * B );
	        int Cb = (int) ( -0.169 * R - 0.331 * G + 0.5 * B );
	        int Cr = (int) ( 0.5 * R - 0.419 * G - 0.081 * B );
	
	        if (Y < 4)       Y  = 4;
	        else if (Y > 254) Y  = 254;
	        if (Cb < -126)    Cb = -126;
	        else if (Cb > 126) Cb = 126;
	        if (Cr < -126)    Cr = -126;
	        else if (Cr > 126) Cr = 126;

			if (Y < 0)  Y  &= 0xFF;
			if (Cb < 0) Cb &= 0xFF;
			if (Cr < 0) Cr &= 0xFF;
			int total = Y | (Cb<<8) | (Cr<<16);	

			doSet(item.key,type,item.page,item.min,item.max,total, item.lsb, item.msb, item.wb);
		}
	}

	/**
	 * Reports the card's level. A first read seeds the local level; after a set, a matching echo
	 * clears the sent flag, and while the flag stays set a differing card value does not replace
	 * the local level.
	 */
	private Object getNoiseRed(Object item)	{
		MTParameter ret = null;
		pItem pi= (pItem) item;

		try {
			int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			
			if( this.slLvlNoiseRed == 100000 )
				this.slLvlNoiseRed = stat;

			if( this.slLvlNoiseRed_Sent && (this.slLvlNoiseRed == stat) )
				this.slLvlNoiseRed_Sent = false;

			if( !this.slLvlNoiseRed_Sent && (this.slLvlNoiseRed != stat) )
				this.slLvlNoiseRed = stat;

			ret = new MTParameter(new Integer(stat),1 ,true ,2);	
		}
		catch (ParameterException ex) {
			//TODO:process exception 
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * SET stores the value; otherwise the step is capped at 3 and applied down for "dec" and up
	 * for anything else, clamped to 0..15. Example: level 14 with step 5 becomes +3 and clamps to
	 * 15. The result is always written as SET.
	 */
	private void setNoiseRed(String type, Object val, Object item)	{
		pItem pi= (pItem) item;
		
		int tmp = ((Integer)val).intValue();

		if( type.compareTo(SET_S)==0 ){
			this.slLvlNoiseRed = tmp;
		}
		else {
			if(tmp > 3)
				tmp = 3;

			if( type.equalsIgnoreCase("dec") )
				this.slLvlNoiseRed -= tmp;
			else
				this.slLvlNoiseRed += tmp;

			if( this.slLvlNoiseRed > 15 )
				this.slLvlNoiseRed = 15;
			if( this.slLvlNoiseRed < 0 )
				this.slLvlNoiseRed  = 0;
		}

		this.slLvlNoiseRed_Sent = true;

		doSet(pi.key,SET_S,pi.page,pi.min,pi.max, this.slLvlNoiseRed, pi.lsb, pi.msb, pi.wb);
	}	
	
	/**
	 * Same echo handling as getNoiseRed for the detail enhancer.
	 */
	private Object getDetailEnh(Object item)	{
		MTParameter ret = null;
		pItem pi= (pItem) item;

		try {
			int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);

			if( this.slLvlDetailEnh == 100000 )
				this.slLvlDetailEnh = stat;

			if( this.slLvlDetailEnh_Sent && (this.slLvlDetailEnh == stat) )
				this.slLvlDetailEnh_Sent = false;

			if( !this.slLvlDetailEnh_Sent && (this.slLvlDetailEnh != stat) )
				this.slLvlDetailEnh = stat;

			ret = new MTParameter(new Integer(stat),1 ,true ,2);	
		}
		catch (ParameterException ex) {
			//TODO:process exception 
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Same stepping rules as setNoiseRed: steps capped at 3, result clamped to 0..15.
	 */
	private void setDetailEnh(String type, Object val, Object item){
		pItem pi= (pItem) item;
		
		int tmp = ((Integer)val).intValue();

		if( type.compareTo(SET_S)==0 ){
			this.slLvlDetailEnh = tmp;
		}
		else {
			if(tmp > 3)
				tmp = 3;

			if( type.equalsIgnoreCase("dec") )
				this.slLvlDetailEnh -= tmp;
			else
				this.slLvlDetailEnh += tmp;

			if( this.slLvlDetailEnh > 15 )
				this.slLvlDetailEnh = 15;
			if( this.slLvlDetailEnh < 0 )
				this.slLvlDetailEnh  = 0;
		}

		this.slLvlDetailEnh_Sent = true;

		doSet(pi.key,SET_S,pi.page,pi.min,pi.max, this.slLvlDetailEnh, pi.lsb, pi.msb, pi.wb);
	}	
	
	private Object getTCDetect_INFO(Object object){
		/* 525 */
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Timecode Detect Line";
		MTChoice [] choice;
		
		if ( this.inFormat == 0 ){	
			choice = new MTChoice[12];
			choice[0] = new MTChoice("AUTO","",true);
			for(int i=1; i<choice.length; i++){
				choice[i] = new MTChoice(String.valueOf(9+i),"",true);
			}
		}
		/* 625 */
		else{
			choice = new MTChoice[17];
			choice[0] = new MTChoice("AUTO","",true);
			for(int i=1; i<choice.length; i++){
				choice[i] = new MTChoice(String.valueOf(6+i),"",true);
			}
		}

		chInfo.choices = choice;
	
		return new MTParameter(chInfo,22 ,chInfo.isActive ,1);
	}

	/**
	 * Turns the card's raw line value into a choice index: raw 9..20 or 6..22 minus the base, so
	 * raw 15 with base 9 is index 6 (label "15"). An out-of-range raw value is rewritten as the
	 * base and reported as index 0.
	 */
	private Object getTcDet(Object item)	{
		MTParameter ret = null;
		pItem pi= (pItem) item;

		try	{
			int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if( this.inFormat == 0 )	{
				if( stat < 9 || stat > 20 )	{
					this.setTcDet(9);
					this.tcDetVal = 0;
				}
				else
					this.tcDetVal = stat - 9;
			}
			else	{
				if( stat < 6 || stat > 22 )	{
					this.setTcDet(6);
					this.tcDetVal = 0;
				}
				else
					this.tcDetVal = stat - 6;
			}
			ret = new MTParameter(new Integer(this.tcDetVal),1 ,true ,2);	
		} 
		catch (ParameterException ex) {
			//TODO:process exception 
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Writes a raw timecode line value directly to page 2 bits 32..36.
	 */
	private void setTcDet(int val)	{
		this.doSet("setTcDet",SET_S,2,0,22,val,32,36, new int [] {28});
	}



	/**
	 * SET accepts index 0..11 (format 0) or 0..16; INC and DEC step within those ranges, and any
	 * other type is treated as DEC. The stored index plus 9 or 6 is written.
	 */
	private void setTcDet(String type, Object val, Object item){
		pItem pi= (pItem) item;
		
		int tmp = ((Integer)val).intValue();
		if( type.compareTo(SET_S)==0 ){
			if( this.inFormat == 0 )	{
				if( tmp < 0 || tmp > 11 )
					return;

				this.tcDetVal = tmp;
				tmp = this.tcDetVal + 9;
			}
			else	{
				if( tmp < 0 || tmp > 16 )
					return;

				this.tcDetVal = tmp;
				tmp = this.tcDetVal + 6;
			}
		}
		else if( type.equalsIgnoreCase("inc") )  {
			if( this.inFormat == 0 )	{
				if( this.tcDetVal == 11 )
					return;

				this.tcDetVal++;
				tmp = this.tcDetVal + 9;
			}
			else {
				if( this.tcDetVal == 16 )
					return;

				this.tcDetVal++;
				tmp = this.tcDetVal + 6;
			}
		}
		else {
			if( this.tcDetVal == 0 )
				return;

			if( this.inFormat == 0 )	{
				this.tcDetVal--;
				tmp = this.tcDetVal + 9;
			}
			else {
				this.tcDetVal--;
				tmp = this.tcDetVal + 6;
			}
		}
		
		doSet(pi.key,SET_S,pi.page,pi.min,pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}
	
	/**
	 * Closed-caption insertion is offered only for input format 0.
	 */
	private Object getCC_INFO(Object object){
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion";
		MTChoice [] choice = new MTChoice[2];
		choice[0] = new MTChoice("OFF","",true);
		choice[1] = new MTChoice("AUTO","",true);
		chInfo.choices = choice;
		chInfo.isActive =  (this.inFormat == 0);
		return new MTParameter(chInfo,22 ,chInfo.isActive ,1);
	}
	
	/**
	 * Unpacks the 16-bit latch field: bits 0..7 go to entries 2..9, bits 9 and 10 to entries 0 and
	 * 1, bits 11..15 to entries 10..14; bit 8 is not read and entry 15 is always false. The first
	 * 15 entries are kept in edhLatch.
	 */
	private Object getEdhErrLatch(Object object){
		pItem item= (pItem) object;
		try {
			int tmp = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			boolean boo[] = new boolean [16];

			boo[2] = (tmp & 0x00000001) != 0;
			boo[3] = (tmp & 0x00000002) != 0;
			boo[4] = (tmp & 0x00000004) != 0;
			boo[5] = (tmp & 0x00000008) != 0;
			boo[6] = (tmp & 0x00000010) != 0;
			boo[7] = (tmp & 0x00000020) != 0;
			boo[8] = (tmp & 0x00000040) != 0;
			boo[9] = (tmp & 0x00000080) != 0;
			boo[0] = (tmp & 0x00000200) != 0;
			boo[1] = (tmp & 0x00000400) != 0;
			boo[10] = (tmp & 0x00000800) != 0;
			boo[11] = (tmp & 0x00001000) != 0;
			boo[12] = (tmp & 0x00002000) != 0;
			boo[13] = (tmp & 0x00004000) != 0;
			boo[14] = (tmp & 0x00008000) != 0;

			for(int i=0; i<this.edhLatch.length; i++){
				this.edhLatch[i] = boo[i];
			}
			boo[15] = false;

			MTEdhError obj = new MTEdhError(boo);
			
			return new MTParameter(obj,9 ,true ,1);
		} 
		catch (ParameterException ex) {
			//TODO:process exception 
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same layout as the latch, except that bits 2, 7 and 15 together set entry 4 (any one of them
	 * is enough) and entries 9 and 14 are always false.
	 */
	private Object getEdhErrSens(Object object){
		pItem item= (pItem) object;
		try {
			int tmp = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			boolean boo[] = new boolean [15];

			boo[2] = (tmp & 0x00000001) != 0;
			boo[3] = (tmp & 0x00000002) != 0;
			boo[5] = (tmp & 0x00000008) != 0;
			boo[6] = (tmp & 0x00000010) != 0;
			boo[7] = (tmp & 0x00000020) != 0;
			boo[8] = (tmp & 0x00000040) != 0;
			boo[0] = (tmp & 0x00000200) != 0;
			boo[1] = (tmp & 0x00000400) != 0;
			boo[10] = (tmp & 0x00000800) != 0;
			boo[11] = (tmp & 0x00001000) != 0;
			boo[12] = (tmp & 0x00002000) != 0;
			boo[13] = (tmp & 0x00004000) != 0;
			boo[4] = (tmp & 0x00000004) != 0 || (tmp & 0x00000080) != 0 || (tmp & 0x00008000) != 0;
			boo[14] = false;
			boo[9] = false;

			for(int i=0; i<this.edhSens.length; i++)	{
				this.edhSens[i] = boo[i];
			}
			
			MTEdhError obj = new MTEdhError(boo);

			return new MTParameter(obj,9 ,true ,2);
		} 
		catch (ParameterException ex) {
			//TODO:process exception 
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Packs flags back into the field as the inverse of getEdhErrSens: entry 4 sets bits 2, 7 and
	 * 15 together, and bit 8 (0x100) is always set. Example: only entry 4 true gives 0x8184.
	 */
	private void setEdhErrSens(String type, Object val, Object object)	{

		pItem item= (pItem) object;
		MTEdhError boo = (MTEdhError)val; 
		int tmp = 0;
		
		if( boo.edh[0] )
			tmp |= 0x00000200;
		if( boo.edh[1] )
			tmp |= 0x00000400;
		if( boo.edh[2] )
			tmp |= 0x00000001;
		if( boo.edh[3] )
			tmp |= 0x00000002;
		if( boo.edh[5] )
			tmp |= 0x00000008;
		if( boo.edh[6] )
			tmp |= 0x00000010;
		if( boo.edh[7] )
			tmp |= 0x00000020;
		if( boo.edh[8] )
			tmp |= 0x00000040;
		if( boo.edh[10] )
			tmp |= 0x00000800;
		if( boo.edh[11] )
			tmp |= 0x00001000;
		if( boo.edh[12] )
			tmp |= 0x00002000;
		if( boo.edh[13] )
			tmp |= 0x00004000;
		
		if( boo.edh[4] ) {
			tmp |= 0x00000004;
			tmp |= 0x00000080;
			tmp |= 0x00008000;
		}
		
		tmp |= 0x00000100;

		doSet(item.key,type,item.page,item.min,item.max, tmp, item.lsb, item.msb, item.wb);
	}
	
	/**
	 * The counter is reported as a decimal string, so raw 1048575 becomes "1048575".
	 */
	private Object getEdhErrCount(Object item)	{
		MTParameter ret = null;
		pItem pi= (pItem) item;

		try {
	        int i = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			ret = new MTParameter(String.valueOf(i),4 ,true ,2);
		}
		catch (Exception ex)
		{
			/* TODO:process exception */
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reports the raw horizontal timing with the same echo handling as the slider levels, and
	 * records it for the delay summary.
	 */
	private Object getHTiming(Object item){
		MTParameter ret = null;
		pItem pi= (pItem) item;

		try {  
			int tmp = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);

			if( this.ht_val == 100000 )
				this.ht_val = tmp;

			if( this.ht_sent && (this.ht_val == tmp) )
				this.ht_sent = false;

			if( !this.ht_sent && (this.ht_val != tmp) )
				this.ht_val = tmp;

			this.hTiming = tmp;
			this.totalDelayChanged = true;

			ret = new MTParameter(new Integer(tmp),1,true,2);	
		}
		catch (ParameterException ex) {
			/* TODO:process exception */
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * SET stores the value; INC/DEC treat 1 as a single step and multiply other amounts by 10 up
	 * to 100, so 5 gives 50 and 20 gives 100, then clamp to 0..horizontalTimingMax. The stored
	 * value is always written as SET.
	 */
	private void setHTiming(String type, Object val, Object item){
		pItem pi= (pItem) item;
		
		int tmp = ((Integer)val).intValue();

		if( type.equalsIgnoreCase(SET_S) ){
			this.ht_val = tmp;
		}
		else{
			if( tmp != 1 )
				tmp *= 10;
			if( tmp > 100 )
				tmp = 100;
			if(	type.equalsIgnoreCase("inc") ) {  
				if( this.ht_val + tmp > this.horizontalTimingMax )
					this.ht_val = this.horizontalTimingMax;
				else
					this.ht_val += tmp;
			}
			else if( type.equalsIgnoreCase("dec") ) {
				if( this.ht_val - tmp < 0 )
					this.ht_val = 0;
				else
					this.ht_val -= tmp;
			}
		}

		this.ht_sent = true;
		
		doSet(pi.key,SET_S,pi.page,pi.min,pi.max, this.ht_val, pi.lsb, pi.msb, pi.wb);
	}	
	
	/**
	 * Per raw output code, sets horizontalTimingMax and stepHtiming and builds the slider with max
	 * = horizontalTimingMax × stepHtiming, e.g. 2200 steps for codes 0 and 2. An unknown code,
	 * such as -1 before page 1, leaves max 0 and the previous step.
	 */
	private Object getHTimingI(Object x){
		MTParameter ret = null;
		double max = 0.0;

		switch(this.outFormat_val) {
			case 0:
			case 2:
				this.horizontalTimingMax = 2200;
				max = 29.600029600029604;
				this.stepHtiming = 0.013454558909104365;
				break;
			case 1:
				this.horizontalTimingMax = 1650;
				max = 22.2000222000222;
				this.stepHtiming = 0.013454558909104365;
				break;
			case 3:
				this.horizontalTimingMax = 2640;
				max = 35.55555555555556;
				this.stepHtiming = 0.013468013468013467;
				break;
			case 4:
			case 5:
				this.horizontalTimingMax = 1980;
				max = 26.666666666666668;
				this.stepHtiming = 0.013468013468013467;
				break;
			default:
				break;
		}

		MTSliderInfo SliderInfo = new MTSliderInfo("Horizontal Timing", 0, max, this.stepHtiming, 100, 0, "us");
		ret = new MTParameter(SliderInfo,21 ,true ,2);
		return ret;
	}
	
	/**
	 * Rotates the 4-bit raw value by 8: raw 8..15 become 0..7 and raw 0..7 become 8..15, so raw 0
	 * is reported as 8. Echo handling then matches the slider levels.
	 */
	private Object getVTiming(Object item){
		MTParameter ret = null;
		pItem pi= (pItem) item;

		try {  
			int	tmp = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);

			if( tmp >= 8  )
				tmp -= 8;
			else if( tmp <= 7 )
				tmp = 8 + tmp;

			if( this.vt_val == 100000 )
				this.vt_val = tmp;

			if( this.vt_sent && (this.vt_val == tmp) )
				this.vt_sent = false;

			if( !this.vt_sent && (this.vt_val != tmp) )
				this.vt_val = tmp;


			this.vTiming = tmp;
			this.totalDelayChanged = true;

			ret = new MTParameter(new Integer(tmp),1,true,2);	
		}
		catch (ParameterException ex) {
			/* TODO:process exception */
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Inverse of getVTiming: client 8..15 → raw 0..7, client 0..7 → raw 8..15, so 3 becomes 11.
	 * SET outside 0..15 is ignored; INC and DEC move by 1 within 0..15.
	 */
	private void setVTiming(String type, Object val, Object item){
		pItem pi= (pItem) item;
		
		int tmp = 1;
		if( type.compareTo(SET_S)==0 ){
			tmp = ((Integer)val).intValue();
			
			if( tmp < 0 || tmp > 15 )
				return;

			this.vt_val = tmp;
		}
		else if( type.equalsIgnoreCase("inc") ) {  
			if( this.vt_val + tmp > 15 )
				this.vt_val = 15;
			else
				this.vt_val += tmp;
		}
		else if( type.equalsIgnoreCase("dec") ) {
			if( this.vt_val - tmp < 0 )
				this.vt_val = 0;
			else
				this.vt_val -= tmp;
		}

		if( this.vt_val >= 8  && this.vt_val <= 15 )
			tmp = this.vt_val - 8;
		else
			tmp = 15 - (7-this.vt_val);
	
		this.vt_sent = true;
		
		doSet(pi.key,SET_S,pi.page,pi.min,pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}	

	/**
	 * Records the field mode for the delay summary.
	 */
	private Object getFieldMode(Object item){
		MTParameter ret = null;
		pItem pi= (pItem) item;

		try {
			Integer tmp = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
			this.mode = tmp.intValue();
			this.totalDelayChanged = true;
			ret = new MTParameter(tmp,1,true,2);	
		}
		catch (ParameterException ex) {
			/* TODO:process exception */
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Builds the delay summary from mode, the vertical offset vTiming - 8 lines and hTiming ×
	 * stepHtiming formatted with #.##; hTiming 1000 at step 0.0134545… shows 13.45.
	 */
	private Object getTotalDelay(Object x)	{
		String value = "Total Delay: ";

		if(this.mode == 0)
			value +=  "1 Frame";
		else
			value +=  "4 Frames";

		if( this.vTiming < 8 )
			value +=  " minus " + (vTiming-8) + " lines";
		else
			value +=  " plus " + (vTiming-8) + " lines";

		DecimalFormat temp = (DecimalFormat)DecimalFormat.getInstance();
		temp.applyPattern("#.##");
		String vv = temp.format(new Double(this.hTiming * this.stepHtiming).doubleValue());

		value +=  " plus " + vv + " us";
		return new MTParameter(value,4,true,1);
	}	
	
	/**
	 * Reports the single active lock as 0 crop, 1 side, 2 anamorphism.
	 */
	private Object getRcpLock(Object x){
		int v = 0;
		if( this.vcrop_Lock )
			v = 0;
		else if( this.side_Lock )
			v = 1;
		else
			v = 2;
		return new MTParameter(new Integer(v),1,true,1);	
	}

	/**
	 * Cycles the lock: INC goes crop → side → anamorphism, DEC the reverse; at either end, and for
	 * SET, nothing happens.
	 */
	private void setRcpLock(String type, Object val, Object item){
		if(type.equalsIgnoreCase("inc"))	{
			if( this.vcrop_Lock )
				this.setSideLock(type,val,item);
			else if( this.side_Lock )
				this.setAnaLock(type,val,item);
		}
		else if(type.equalsIgnoreCase("dec"))	{
			if( this.ana_Lock )
				this.setSideLock(type,val,item);
			else if( this.side_Lock )
				this.setVCropLock(type,val,item);
		}
	}
	
	/**
	 * Lists five presets in client-index order matching getArcPreset; the first label depends on
	 * the input shape, and the three fixed-shape presets are enabled only for 4:3 input.
	 */
	private Object getArcPrestsInfo(Object x){
		boolean is43 = ((this.ratio_val&0x1)==0);
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Arc Presets";
		MTChoice [] choice = new MTChoice[5];

		if (is43 ){
			choice[0] = new MTChoice("4:3 Anamorphic","ANAM",true);
		}
		else {
			choice[0] = new MTChoice("16:9 -> 16:9","16:9",true);
		}
		choice[1] = new MTChoice("Side Panel 25%","SIDE",is43);
		choice[2] = new MTChoice("Crop 25%","CROP",is43);
		choice[3] = new MTChoice("14:9","14:9",is43);
		choice[4] = new MTChoice("Custom","CUST",true);

		chInfo.choices = choice;
		return new MTParameter(chInfo,22 , true ,2);
	}
	
	/**
	 * Chooses a remembered slot from the item's lsb (44, 48, 52 → 0, 1, 2, anything else 3). SET
	 * accepts 0..15; INC and DEC cap the step at 3 and clamp to 0..15, starting from the
	 * remembered level. The level is written as SET.
	 */
	private void setMask(String type, Object val, Object item)	{
		int tmp=1;
		pItem pi= (pItem)item;
		tmp = ((Integer)val).intValue();
		
		int idx = 0;
		if(pi.lsb == 44)	{
			idx = 0;
		}
		else if(pi.lsb == 48)	{
			idx = 1;
		}
		else if(pi.lsb == 52)	{
			idx = 2;
		}
		else	{
			idx = 3;
		}

		if (type.compareTo(SET_S)==0)	{
			if((tmp < 0) || (tmp > 15)) {
				return;
			}
			this.maskVals[idx] = tmp;
		}
		else {
			if(tmp > 3) {
				tmp = 3;
			}

			if( type.equalsIgnoreCase(INC_S) ){
				if(tmp + this.maskVals[idx]  > 15 ) {
					this.maskVals[idx]  = 15;
				}
				else {
					this.maskVals[idx] += tmp;
				}
			}
			else if( type.equalsIgnoreCase(DEC_S) ) {
				if(this.maskVals[idx] - tmp  < 0 ) {
					this.maskVals[idx]  = 0;
				}
				else {
					this.maskVals[idx] -= tmp;
				}
			}
			tmp = this.maskVals[idx];
		}

		doSet(pi.key,SET_S,pi.page,pi.min,pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}
	
	/**
	 * Uses the same slot choice as setMask and seeds the slot from the first read only.
	 */
	private Object getMask(Object item){
		MTParameter ret = null;
		pItem pi= (pItem) item;
		try {
			int tmp = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			int idx = 0;
			if(pi.lsb == 44)	{
				idx = 0;
			}
			else if(pi.lsb == 48)	{
				idx = 1;
			}
			else if(pi.lsb == 52)	{
				idx = 2;
			}
			else	{
				idx = 3;
			}

			if( maskVals[idx] == -1 )
				maskVals[idx] = tmp;
			ret = new MTParameter(new Integer(tmp),1 , true ,2);
		}
		catch (ParameterException ex){
			/* TODO:process exception */
			ex.printStackTrace();
		}
		return ret;
	}
	
	private Object getRcpUserSel(Object x){
		return new MTParameter(new Integer(this.rcpUserPresetVal),1,true,2); //selection
	}

	/**
	 * Steps the selection within 0..4; crossing between 3 and 4 also restages the save
	 * description, since saving is disabled at 4. A SET only republishes the current value.
	 */
	private void setRcpUserSel(String type, Object val, Object item){
		boolean callSaveInfo = false;
	
		if(type.equalsIgnoreCase("inc"))	{	
			if( this.rcpUserPresetVal == 4 )
				return;
			else if( this.rcpUserPresetVal == 3 ) //rcp block only for default
				callSaveInfo = true;
			this.rcpUserPresetVal++;
		}
		else if(type.equalsIgnoreCase("dec"))	{	
			if( this.rcpUserPresetVal == 0 )
				return;
			else if( this.rcpUserPresetVal == 4 )
				callSaveInfo = true;
			this.rcpUserPresetVal--;
		}
		
		synchronized(this.ServiceStateTable){
			this.ServiceStateTable.put("dRCP_SelUsr",this.getRcpUserSel(null));
		
			if(callSaveInfo) {
				ServiceStateTable.put("dRCP_SaveUsr_INFO",this.getRcpSaveInfo(null)); //rcp save choice block or not
			}
			super.notifyProxyListeners();
		}
	}

	/**
	 * Save is active for presets 0..3 and inactive for 4.
	 */
	private Object getRcpSaveInfo(Object x){
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Save";
		MTChoice [] choice = new MTChoice[2];
		choice[0] = new MTChoice("NO",null,true);
		choice[1] = new MTChoice("YES",null,true);
		chInfo.choices = choice;
		chInfo.isActive = this.rcpUserPresetVal != 4; //rcp block only for default
			
		return new MTParameter(chInfo, 22 , chInfo.isActive ,2);
	}
	
	private Object getSave_V(Object item){
		Integer val;
		if(this.isSaved){
			val = new Integer(1);
		}
		else{
			val = new Integer(0);
		}
		return new MTParameter(val,1,true,2);
	}
	
	/**
	 * Refused for the factory entry. Shows YES, writes the preset number (index + 1) into the
	 * user-select field, then waits and shows NO again.
	 */
	private void setSave_V(String type, Object val, Object item){
	
		if( this.rcpUserPresetVal == 4 ) {
			return;  // already blocked from getRcpSaveInfo
		}

		pItem pi= (pItem) item;
		this.isSaved = true;
	
		this.ServiceStateTable.put("dRCP_SaveUsr",this.getSave_V(null));
		super.notifyProxyListeners();
		
		this.doSet(pi.key,SET_S,2,0,7,this.rcpUserPresetVal+1, 19, 21, new int [] {18, 22});

		this.waitAndSendNo( 0 );
	}
	private Object getLoad_V(Object item){
		Integer val;
		if(this.isLoaded){
			val = new Integer(1);
		}
		else{
			val = new Integer(0);
		}
		return new MTParameter(val,1,true,2);
	}
	
	/**
	 * Shows YES, writes index + 1, or 7 for the factory entry, into the user-select field, then
	 * waits and shows NO again.
	 */
	private void setLoad_V(String type, Object val, Object item){
	
		pItem pi= (pItem) item;
		this.isLoaded = true;
	
		this.ServiceStateTable.put("dRCP_LoadUsr",this.getLoad_V(null));
		super.notifyProxyListeners();
		
		if(this.rcpUserPresetVal == 4) {
			this.doSet(pi.key,SET_S,2,0,7,7, 19, 21, new int [] {18,23});
		}
		else {
			this.doSet(pi.key,SET_S,2,0,7,this.rcpUserPresetVal+1, 19, 21, new int [] {18,23});
		}
		
		this.waitAndSendNo( 1 );
	}	

	/**
	 * Blocks the calling thread for up to one second on sync, then clears the save (0) or load (1)
	 * flag and restages its value so the control returns to NO; exceptions are swallowed.
	 */
	private void waitAndSendNo(int type){
		try	{
			synchronized(this.sync)	{
				this.sync.wait(1000);
			}
			if( type == 1 )	{
				this.isLoaded = false;
				if(ServiceStateTable.get("dRCP_LoadUsr") != null) {
					ServiceStateTable.remove("dRCP_LoadUsr");
				}
				ServiceStateTable.put("dRCP_LoadUsr",this.getLoad_V(null));
			}
			if( type == 0 )	{
				this.isSaved = false;
				if(ServiceStateTable.get("dRCP_SaveUsr") != null) {
					ServiceStateTable.remove("dRCP_SaveUsr");
				}
				this.ServiceStateTable.put("dRCP_SaveUsr",this.getSave_V(null));
			}
			super.notifyProxyListeners();
		}
		catch(Exception e)	{;}
	}

	/**
	 * Card values 1..4 become indices 0..3 and are remembered; any other value rewrites the last
	 * remembered user and returns null, leaving the key out of this update.
	 */
	private Object getSelectUsr(Object object)	{
		MTParameter ret = null;
		pItem pi= (pItem) object;
	
		try	{  
			int i = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if(	(i != 0) && (i <= 4) ){
				ret = new MTParameter(new Integer(i-1),1,true,2);	
				this.selectedUser = i-1;
			}
			else {
				this.setSelectUsr(SET_S,new Integer(this.selectedUser),this.params[2].get("dSelectUserConfig"));
			}
		}
		catch (Exception ex) {
			/* TODO:process exception */
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * SET writes index + 1; INC and DEC read the card value and step it within 1..4. Exceptions
	 * are swallowed.
	 */
	private void setSelectUsr(String type, Object val, Object object){
		pItem item = (pItem)object;
		try	{
			int i = 0;

			if (type.compareTo(SET_S)==0)	{
				i = ((Integer)val).intValue() + 1;
				doSet(item.key,type,item.page,item.min,item.max, i, item.lsb, item.msb, new int [] {18});
			}
			else if(type.compareTo(INC_S)==0)	{
				i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
				i+=1;
				if (i>4)
					return;
				doSet(item.key,SET_S,item.page,item.min,item.max, i, item.lsb, item.msb, new int [] {18});
			}
			else if(type.compareTo(DEC_S)==0)	{
				i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
				i-=1;
				if (i<1)
					return;
				doSet(item.key,SET_S,item.page,item.min,item.max, i, item.lsb, item.msb, new int [] {18});
			}
		}
		catch (Exception e)
		{
			//TODO:process exception 
		}
	}

	/**
	 * SET or INC writes 7 into the user-select field with extra write bits and both trailing flags
	 * true; exceptions print their message.
	 */
	private void loadFactory(String type,Object val,Object object)	{
		try	{
			pItem item = (pItem)object;
			if(type.compareTo(SET_S)==0 || type.compareTo(INC_S)==0)	{
				doSet(item.key,SET_S,2,0,7,7, 19, 21, new int [] {18,23}, true, true);
			}

		}
		catch (Exception e)	{
			System.out.println("ImagingService_0116 : Exception occurs during loadFactory : " + e.getMessage());
		}
	}




	/**************************************
	* User preset name of the selected user
	* @param type
	* @param val
	**************************************/
	private void setUsrPsetName(String type,Object val, Object object)	{
		// Reads the selected user (1..4) from the card, stores the name at index user-1,
		// serialises the whole name array to presetFilename and republishes the relabelled
		// choices. Outside 1..4 nothing happens; any exception, such as a write failure, resets
		// the names to the defaults.
		try	{
			pItem pi = (pItem)this.params[2].get("dSelectUserConfig");
			int i = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if( (i >= 1) && (i <= 4) ){
				this.presetName[i-1] = (String)val;
				FileOutputStream fileStream = new FileOutputStream(this.presetFilename);
				ObjectOutputStream objStream = new ObjectOutputStream(fileStream);
				objStream.writeObject(presetName);
				fileStream.close();
				// The table is cleared so only the relabelled description is sent.
				ServiceStateTable.clear();
				MTParameter param = (MTParameter)infoStatic.get("dSelectUserConfig_INFO");
				MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
				for(i = 0; i<chInfo.choices.length; i++) {
					chInfo.choices[i].label = presetName[i];
				}
				ServiceStateTable.put("dSelectUserConfig_INFO",(param));
				super.notifyProxyListeners();
			}
		}
		catch (Exception e){
			presetName = USER_CONFIG_SEL_I;
		}
	}

	/**
	 * SET writes 1 into bits 22..23 of the item's page; other types do nothing.
	 */
	private void setConfigSave	(String type,Object val, Object item)	{
		pItem pi = (pItem)item;
		if(type.compareTo(SET_S)==0 ) {
			doSet(pi.key,type,pi.page,0,1,1,22,23, new int [] {18});
		}
	}
	
	/**
	 * Writes the save command only when a setter has run since the last save, then clears the
	 * flag.
	 */
	private void autoSave(String type,Object val, Object object) {
		if (this.saveNeeded){
			this.doSet("dSaveConfig",SET_S,2,0,0,8,19, 23, new int [] {18});
			this.saveNeeded = false;
		}
	}

}
