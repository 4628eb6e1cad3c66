/*
 * Exposes one video decoder card's settings to clients as named parameters that are read and
 * written by key. Each key maps to a pItem that holds a register page, a bit range, limits and the
 * names of a getter and a setter, and getParam and setParameter call those methods by reflection.
 * notificationFromTheModule copies each incoming page into pageBuf, compares bit fields with the
 * previous copy, collects changed values in ServiceStateTable and pushes them with
 * notifyProxyListeners. Page 0 also drives the alarms. Fields cached there (inputFormat, refDet,
 * tbc, vanc, decodFilter, truePal) decide the ranges and active states the info getters report, so
 * those getters reflect the last notification.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTSliderInfo_Inv;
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

public class ImagingService_0077 extends MTGenImagingService implements ASD221i_0077Interface
{
 
 /**
  * Number of register pages; sizes the params array and is passed to setModuleParameters in init,
  * so both must agree.
  */
 private static final int MAX_NUM_PAGES = 3;
 /**
  * One map per page from parameter name to pItem. getParam and setParameter scan pages 0, 1, 2 in
  * order, so a key is taken from the first page that holds it.
  */
 private HashMap [] params = new HashMap[MAX_NUM_PAGES];
 /**
  * Ready-made MTParameter descriptions; getServiceDataObject copies them to clients unchanged and
  * getParam never looks here.
  */
 private HashMap infoStatic = new HashMap();
 /**
  * Read-only entries whose getters rebuild a description from current state, such as slider ranges
  * and active flags; setParameter does not search this map.
  */
 private HashMap infoDynamic= new HashMap();
 /**
  * Keys with no plain bit field of their own, or computed from other state; searched after the
  * pages and infoDynamic.
  */
 private HashMap virtualParams= new HashMap();
 /**
  * Last values read by getError and getWarning; -1 until the first read.
  */
 private int  errorStatus=-1;
 private int  warningStatus=-1;
 /**
  * Created in initAlarms and updated from page 0 bits by processLog.
  */
 private OverallStatusSupportedAlarm logID_InputError,logID_RefMismatch,logID_Test,logID_LocalConfig;
 /**
  * Reported as 1 by getLoad_V and getSave_V while a load or save is in progress, then reset to
  * false.
  */
 private boolean isLoaded,isSaved;
 /**
  * Monitor used only by waitAndSendNo to wait up to 1000 ms before reporting a finished load or
  * save.
  */
 private Object  sync = new Object();
 /**
  * Values decoded from the last notification. The -1 start differs from every real bit value, so
  * the first notification treats each field as changed. tmpvar is scratch space.
  */
 private int tmpvar=-1,refDet=-1,vanc=-1,inputFormat=-1,tbc=-1,vTiming_v=-1,vLocalConf=-1,decodFilter=-1,truePal=-1;
 /**
  * inputFrmat and inputFormat both hold bits 37..39 of page 0 but are compared and updated in
  * separate checks, each triggering its own refreshes. offset is the vertical timing shift worked
  * out by getVTimingInfo.
  */
 private int offset=0,inputFrmat=-1, inputSourceError=-1, inputRefLine=-1,inputDetect=-1,winLen=-1;
 /**
  * When true, setYgain and setCgain move luma and chroma together, keeping their gap in
  * difference.
  */
 private boolean lockCY = false;
 /**
  * 100000 is above any 16-bit register value (at most 65535) and marks a value that has not been
  * read yet. difference is luma minus chroma while locked.
  */
 private int slLuma_val = 100000,slChroma_val = 100000,difference=0;
 /**
  * Sent flags are set when a write goes out and cleared once a readback equals the target, so
  * stale readbacks in between do not replace the target.
  */
 private boolean slLuma_Sent;
 private boolean slChroma_Sent;
 /**
  * Bounds worked out by getVTimingInfo and getHTimingInfo and used by the matching setters to
  * clamp inc and dec steps.
  */
 private int maxVTiming,minVTiming,maxHTiming,minHTiming;
 private int hue_val = 100000;
 private boolean hue_sent=false;
 private int setup_val = 100000;
 private boolean setup_Sent=false;
 private int hTiming_val = 100000;
 private boolean hTiming_Sent=false;
 private int vTiming_val = 100000;
 private boolean vTiming_Sent=false;
 /**
  * User-scale horizontal phase from the last getHPhase; setHPhase steps from it.
  */
 private int hPhase_val = 100000;
 /**
  * Selected preset index 0..4, held only in this service and never read back from the card.
  */
 private int preset;
 /**
  * Last horizontal timing value read or written; setHTiming skips a write that equals it.
  */
 private int last_hTiming_val;
 /**
  * Set when setParameter dispatches any setter; setSave_V needs it and clears it.
  */
 private boolean setDone=false;
 
 public ImagingService_0077() throws RemoteException 
 {
	super();

	// Alarms are built before the parameter tables; initAlarms fills alarmGrp, which
	// getServiceDataObject and getParameter hand out.
	createServiceAlarmHandler  ();
	initAlarms		           ();
	
	params[0] = new HashMap();
	params[1] = new HashMap();
	params[2] = new HashMap();
	
	// Constructor arguments are key, getter name, setter name (null means read-only), page, lsb,
	// msb, min and max, then the value later passed to doSet as wb. The field width is msb-lsb+1:
	// vHTiming spans bits 26..36, 11 bits, so max 2047.
	params[0].put("avError"              , new pItem("avError"               ,"getError"              , null       , 0 , 10 , 10 , 0 ,1   , 0 ));  
	params[0].put("avWarning"            , new pItem("avWarning"             ,"getWarning"            , null       , 0 , 11 , 11 , 0 ,1   , 0 ));
	params[0].put("avErrorIn"            , new pItem("avErrorIn"             ,"getGenInt"             , null       , 0 , 19 , 19 , 0 ,1   , 0 ));
 	params[0].put("avRefPres"            , new pItem("avRefPres"             ,"getGenInt"             , null       , 0 , 20 , 20 , 0 ,1   , 0 ));
	params[0].put("avRefMis"             , new pItem("avRefMis"              ,"getGenInt"             , null       , 0 , 21 , 21 , 0 ,1   , 0 ));
	// Two-bit field 22..23. notificationFromTheModule reads the same bits into vanc, which gates
	// the window and line-group controls.
	params[0].put("vVBlankMode"          , new pItem("vVBlankMode"           ,"getGenInt"             , null       , 0 , 22 , 23 , 0 ,3   , 0 ));
	params[0].put("dLocalConfig"         , new pItem("dLocalConfig"          ,"getGenInt"             , null       , 0 , 24 , 24 , 0 ,1   , 0 ));
	params[0].put("vTbcMode"             , new pItem("vTbcMode"              ,"getGenInt"             ,"setGenInt" , 0 , 25 , 25 , 0 ,1   , 0x12 ));
	// The timing, phase and hue fields have their own getters and setters, because register values
	// and user values differ by offsets or remapping.
	params[0].put("vHTiming"             , new pItem("vHTiming"              ,"getHTiming"            ,"setHTiming", 0 , 26 , 36 , 0 ,2047, 0x12 ));
	params[0].put("vFormatIn"            , new pItem("vFormatIn"             ,"getGenInt"             ,"setGenInt" , 0 , 37 , 39 , 0 ,6   , 0x12 )); 
	params[0].put("inputDetection"       , new pItem("inputDetection"        ,"getGenInt"             ,"setGenInt" , 0 , 40 , 40 , 0 ,1   , 0x12 )); 
	params[0].put("vTest"                , new pItem("vTest"                 ,"getGenInt"             ,"setGenInt" , 0 , 41 , 41 , 0 ,1   , 0x12 ));
	params[0].put("vVTiming"             , new pItem("vVTiming"              ,"getVTiming"            ,"setVTiming", 0 , 42 , 51 , 0 ,1023, 0x12 ));
	params[0].put("vHorizPhase"          , new pItem("vHorizPhase"           ,"getHPhase"             ,"setHPhase" , 0 , 52 , 57 , 0 ,63  , 0x12 ));
	params[0].put("vHue"                 , new pItem("vHue"                  ,"getSubPhase"           ,"setSubPhase",0 , 58 , 73 , 0 ,65535, 0x12));
	params[1].put("vLuma"                , new pItem("vLuma"                 ,"getYgain"              ,"setYgain"  ,1 , 34 , 49 , 0 ,65535, 0x12));
	params[1].put("vChroma"              , new pItem("vChroma"	             ,"getCgain"              ,"setCgain"  ,1 , 50 , 65 , 0 ,65535, 0x12));
	params[1].put("vSetup"               , new pItem("vSetup"                ,"getSetup"              ,"setSetup"  ,1 , 66 , 73 , 0 ,255   ,0x12 ));
	// Read as a plain integer but written through setAGC, which turns inc and dec into fixed
	// values.
	params[1].put("vAgcMode"             , new pItem("vAgcMode"              ,"getGenInt"             ,"setAGC"    ,1 , 74 , 75 , 0 ,1     ,0x12 ));	
	infoDynamic.put("vAgcMode_INFO"      , new pItem("vAgcMode_INFO"         ,"getAgcInfo"            ,null        ,1 , 74 , 75 , 0 ,1     ,0x12 ));	
    params[2].put("vVANCGrp2"            , new pItem("vVANCGrp2"             ,"getGenInt"             ,"setGenInt" , 2 , 19 , 19 , 0 ,1     ,0x12 ));	
	params[2].put("vVANCGrp1"            , new pItem("vVANCGrp1"             ,"getGenInt"             ,"setGenInt" , 2 , 20 , 20 , 0 ,1     ,0x12 ));	
	params[2].put("vDecodingFilter"      , new pItem("vDecodingFilter"       ,"getDecodFilter"        ,"setDecodFilter", 2 , 26 , 27 , 0 ,3  ,0x12 ));	
	params[2].put("vFrzMode"             , new pItem("vFrzMode"              ,"getGenInt"             ,"setGenInt" , 2 , 28 , 29 , 0 ,3     ,0x12 ));	
	params[2].put("v8BitsRounding"       , new pItem("v8BitsRounding"        ,"getGenInt"             ,"setGenInt" , 2 , 30 , 30 , 0 ,1     ,0x12 ));	
 	params[2].put("vTruePalFilter"       , new pItem("vTruePalFilter"        ,"getGenInt"             ,"setGenInt" , 2 , 31 , 31 , 0 ,1     ,0x12 ));
    // Both keys use bits 21..25 of page 2; dRCP_LineSelect is the same window shifted by 1 or 2
    // depending on the format.
    virtualParams.put("vWinLen"           , new pItem("vWinLen"               ,"getVerticalWindow"      ,"setVerticalWindow",2 , 21 , 25 , 0 ,20  ,0x12));
	virtualParams.put("dRCP_LineSelect"   , new pItem("dRCP_LineSelect"       ,"getRCPVerticalWindow"   ,"setRCPVerticalWindow",2 , 21 , 25 , 0 ,20  ,0x12));
    // Entries with -1 for page and bits have no register of their own; their getters compute the
    // value from fields.
    virtualParams.put("vLockLumaChroma"	  , new pItem("vLockLumaChroma"       ,"getLock"               ,"setLock" ,-1 , -1 ,-1 ,-1 ,-1 ,-1 ));
    virtualParams.put("avStatusIn"        , new pItem("avStatusIn"            ,"getInput_V"            ,""        ,-1 , -1 ,-1 ,-1 ,-1 ,-1 ));       
    // getPreset and setPreset use only the preset field. setLoad_V does use the dLoadConfig
    // entry's page 0 bits 74..76 to write the chosen preset.
    virtualParams.put("dPresetsList"      , new pItem("dPresetsList"          ,"getPreset"             ,"setPreset",0 , 74 ,76 ,0 ,4  ,0x12 ));      
    virtualParams.put("dSaveConfig"     , new pItem("dSaveConfig"               ,"getSave_V"     ,"setSave_V",-1 , -1 ,-1 ,-1 ,-1 ,-1 ));  
    virtualParams.put("dLoadConfig"     , new pItem("dLoadConfig"               ,"getLoad_V"     ,"setLoad_V",0 , 74 ,76 ,0 ,4  ,0x12 ));  
	// These info entries carry bit ranges that match their parameters, but most of their getters
	// work from cached fields and ignore the item.
	infoDynamic.put  ("vHTiming_INFO"    , new pItem("vHTiming_INFO"         ,"getHTimingInfo"        ,null        ,0 , 26 , 36 , 0 ,2047,0x12 ));
    infoDynamic.put  ("vVTiming_INFO"    , new pItem("vVTiming_INFO"         ,"getVTimingInfo"        ,null        ,0 , 42 , 51 , 0 ,1023,0x12 ));
	infoDynamic.put  ("vHorizPhase_INFO", new pItem("vHorizPhase_INFO"      ,"getHPhaseInfo"        ,null        ,0 , 52 , 57 , 0 ,63  ,0x12 ));
    infoDynamic.put  ("vHue_INFO"        , new pItem("vHue_INFO"             ,"getSubPhaseInfo"       ,null        ,0 , 58 , 73 , 0 ,65535,0x12 ));
    infoDynamic.put  ("vSetup_INFO"      , new pItem("vSetup_INFO"           ,"getSetupInfo"			 ,null        ,1 , 66 , 73 , 0 ,255 ,0x12   ));
	infoDynamic.put  ("vVANCGrp2_INFO"   , new pItem("vVANCGrp2_INFO"        ,"getVanc2_I"            ,null        ,2 , 19 , 19 , 0 ,1 ,0x12 ));
	infoDynamic.put  ("vVANCGrp1_INFO"   , new pItem("vVANCGrp1_INFO"        ,"getVanc1_I"            ,null        ,2 , 20 , 20 , 0 ,1 ,0x12 ));
	infoDynamic.put  ("vDecodingFilter_INFO" , new pItem("vDecodingFilter_INFO"   ,"getDecodFilter_I"        ,null,2 , 26 , 27 , 0 ,3  ,0x12 ));
 	infoDynamic.put  ("vTruePalFilter_INFO"  , new pItem("vTruePalFilter_INFO"    ,"getPalFilter_I"      ,null,2 , 00 , 00 , 0 ,0  ,0 ));
	infoDynamic.put  ("vWinLen_INFO"         , new pItem("vWinLen_INFO"           ,"getVerticalWindowInfo"      ,null,2 , 21 , 25 , 10 ,20 ,0x12 ));
	infoDynamic.put  ("vLinesAffected_INFO"  , new pItem("vLinesAffected_INFO"    ,"getLAInfo"      ,null,-1 , -1 , -1 , -1 ,-1 ,-1 ));
	infoDynamic.put  ("dRCP_LineSelect_INFO" , new pItem("dRCP_LineSelect_INFO"   ,"getLA_RCP_Info"  ,null,-1 , -1 , -1 , -1 ,-1 ,-1 ));
	infoDynamic.put  ("vFormatIn_INFO"       , new pItem("vFormatIn_INFO"         ,"getInputFormat"         ,null,-1 , -1 , -1 , -1 ,-1 ,-1 ));
	infoDynamic.put  ("vVBlankMode_INFO"     , new pItem("vVBlankMode_INFO"       ,"getVBMode_I"         ,null,-1 , -1 , -1 , -1 ,-1 ,-1 ));
		
	// The position of each status matches the value of the one-bit field: avError 0 shows OK and 1
	// shows Error.
	MTStatusInfo statusInfo  = new MTStatusInfo();
	statusInfo.name          = "General Error";
	statusInfo.status        = new MTStatus[2];
	statusInfo.status[0]     =  new MTStatus("OK", "OK", 1);
	statusInfo.status[1]     =  new MTStatus("Error","ERR", 3);
	infoStatic.put           ("avError_INFO", new MTParameter(statusInfo, 23,true,1));  
	statusInfo  = new MTStatusInfo();
	statusInfo.name          = "General Warning"; 
	statusInfo.status        = new MTStatus[2];
	statusInfo.status[0]     =  new MTStatus("OK", "OK", 1);
	statusInfo.status[1]     =  new MTStatus("Warning", "WARN", 2);
	infoStatic.put           ("avWarning_INFO", new MTParameter(statusInfo, 23,true,1));	             
  	statusInfo  = new MTStatusInfo();
	statusInfo.name          = "Input"; 
	statusInfo.status        = new MTStatus[2];
	statusInfo.status[0]     =  new MTStatus("OK", "OK", 1);
	statusInfo.status[1]     =  new MTStatus("Error", "ERR", 3);
	infoStatic.put           ("avErrorIn_INFO", new MTParameter(statusInfo, 23,true,1));
    statusInfo  = new MTStatusInfo();
	statusInfo.name          = "Reference"; 
	statusInfo.status        = new MTStatus[2];
	statusInfo.status[0]     =  new MTStatus("Absent", "ABST", 0);
	statusInfo.status[1]     =  new MTStatus("Present", "PRST", 1);
	infoStatic.put           ("avRefPres_INFO", new MTParameter(statusInfo, 23,true,1));
	statusInfo  = new MTStatusInfo();
	statusInfo.name          = "Ref/Input Mismatch"; 
	statusInfo.status        = new MTStatus[2];
	statusInfo.status[0]     =  new MTStatus("Valid", "OK", 0);
	statusInfo.status[1]     =  new MTStatus("Mismatch", "MISM", 2);
	infoStatic.put           ("avRefMis_INFO", new MTParameter(statusInfo, 23,true,1));
	statusInfo  = new MTStatusInfo();
	statusInfo.name          = "Local Config"; 
	statusInfo.status        = new MTStatus[2];
	statusInfo.status[0]     =  new MTStatus("OFF", "OFF", 1);
	statusInfo.status[1]     =  new MTStatus("In Use", "ON",1);
	infoStatic.put           ("dLocalConfig_INFO", new MTParameter(statusInfo, 23,true,1));
	MTChoiceInfo choiceInfo  = new MTChoiceInfo();
	choiceInfo.name          = "TBC mode"; 
	choiceInfo.choices       = new MTChoice[2];
	choiceInfo.choices[0]    = new MTChoice("OFF", "OFF", true);
	choiceInfo.choices[1]    = new MTChoice("ON", "ON", true);
	infoStatic.put           ("vTbcMode_INFO", new MTParameter(choiceInfo, 22, true, 2));      
	choiceInfo  = new MTChoiceInfo();
	choiceInfo.name          = "Test"; 
	choiceInfo.choices       = new MTChoice[2];
	choiceInfo.choices[0]    = new MTChoice("OFF", "OFF", true);
	choiceInfo.choices[1]    = new MTChoice("ON", "ON", true);
	infoStatic.put           ("vTest_INFO", new MTParameter(choiceInfo, 22, true, 2));      
    choiceInfo  = new MTChoiceInfo();
    choiceInfo.name          = "Module Preset"; 
    choiceInfo.choices       = new MTChoice[5];
    choiceInfo.choices[0]    = new MTChoice("Normal", "NRML", true);
    choiceInfo.choices[1]    = new MTChoice("High Quality", "HiQ", true);
    choiceInfo.choices[2]    = new MTChoice("Satellite", "SATL", true);
    choiceInfo.choices[3]    = new MTChoice("VTR", "VTR", true);
    choiceInfo.choices[4]    = new MTChoice("USER", "USER", true);
	infoStatic.put           ("dPresetsList_INFO", new MTParameter(choiceInfo, 22, true, 2));
	// A register count of 32767 shows as 1.0, so the luma limit 57073 used by the setters shows as
	// about 1.7418, and the chroma limit 65535 as about 2.00003.
	MTSliderInfo slInfo      = new MTSliderInfo("Luminance", 0.0, 1.741782891, 3.0519e-05, 30, 1.0, "");
	infoStatic.put           ("vLuma_INFO"   , new MTParameter(slInfo, 21, true, 2));
	slInfo                   = new MTSliderInfo("Chrominance", 0.0, 2.000030519, 3.0519e-05, 30, 1.0, "");
	infoStatic.put           ("vChroma_INFO"   , new MTParameter(slInfo, 21, true, 2));
	choiceInfo  = new MTChoiceInfo();
	choiceInfo.name          = "Freeze Mode"; 
	choiceInfo.choices       = new MTChoice[4];
	choiceInfo.choices[0]    = new MTChoice("Field", "FLD", true);
	choiceInfo.choices[1]    = new MTChoice("Black", "BLCK", true);
	choiceInfo.choices[2]    = new MTChoice("Kill", "KILL", true);
	choiceInfo.choices[3]    = new MTChoice("OFF", "OFF", true);
	infoStatic.put           ("vFrzMode_INFO", new MTParameter(choiceInfo, 22, true, 2));     
    choiceInfo  = new MTChoiceInfo();
	choiceInfo.name          = "8bit Rounding"; 
	choiceInfo.choices       = new MTChoice[2];
	choiceInfo.choices[0]    = new MTChoice("10 Bits", "OFF", true);
	choiceInfo.choices[1]    = new MTChoice("8 Bits", "8BIT", true);
	infoStatic.put           ("v8BitsRounding_INFO", new MTParameter(choiceInfo, 22, true, 2));         
    choiceInfo  = new MTChoiceInfo();
	choiceInfo.name          = "Lock Luma & Chroma"; 
	choiceInfo.choices       = new MTChoice[2];
	choiceInfo.choices[0]    = new MTChoice("OFF", "OFF", true);
	choiceInfo.choices[1]    = new MTChoice("Lock", "ON", true);
 	infoStatic.put           ("vLockLumaChroma_INFO", new MTParameter(choiceInfo, 22, true, 2));
	// 21 states form seven groups of three, one group per input format 0..6. getInput_V returns
	// 3*format plus 0 for OK, 1 for input error or 2 for mismatch.
	statusInfo  = new MTStatusInfo();
	statusInfo.name          = "Input Video Status";
	statusInfo.status        = new MTStatus[21];
	statusInfo.status[0]     =  new MTStatus("OK", "OK", 1);
	statusInfo.status[1]     =  new MTStatus("Error", "ERR", 3);
    statusInfo.status[2]     =  new MTStatus("Ref/Input Mismatch", "ERR", 3);
    statusInfo.status[3]     =  new MTStatus("OK", "OK", 1);
	statusInfo.status[4]     =  new MTStatus("Error", "ERR", 3);
    statusInfo.status[5]     =  new MTStatus("Reference Line Mismatch", "ERR", 3);
	statusInfo.status[6]     =  new MTStatus("OK", "OK", 1);
	statusInfo.status[7]     =  new MTStatus("Error", "ERR", 3);
    statusInfo.status[8]     =  new MTStatus("Ref/Input Mismatch", "ERR", 3);
    statusInfo.status[9]     =  new MTStatus("OK", "OK", 1);
	statusInfo.status[10]    =  new MTStatus("Error", "ERR", 3);
    statusInfo.status[11]    =  new MTStatus("Reference Line Mismatch", "ERR", 3);
	statusInfo.status[12]    =  new MTStatus("OK", "OK", 1);
	statusInfo.status[13]    =  new MTStatus("Error", "ERR", 3);
    statusInfo.status[14]    =  new MTStatus("Reference Line Mismatch", "ERR", 3);
	statusInfo.status[15]    =  new MTStatus("OK", "OK", 1);
	statusInfo.status[16]    =  new MTStatus("Error", "ERR", 3);
    statusInfo.status[17]    =  new MTStatus("Reference Line Mismatch", "ERR", 3);
	statusInfo.status[18]    =  new MTStatus("OK", "OK", 1);
	statusInfo.status[19]    =  new MTStatus("Error", "ERR", 3);
    statusInfo.status[20]    =  new MTStatus("Reference Line Mismatch", "ERR", 3);
   	infoStatic.put("avStatusIn_INFO", new MTParameter(statusInfo, 23,true,1));
   	choiceInfo  = new MTChoiceInfo();
	choiceInfo.name          = "Input Detection";
    MTChoice[] choice = new MTChoice[2];
    choice[0] = new MTChoice("Forced", "MAN", true);
    choice[1] = new MTChoice("Automatic", "AUTO", true);
    choiceInfo.choices = choice;
 	infoStatic.put("inputDetection_INFO", new MTParameter(choiceInfo, 22, true, 2));
    // getLoad_V reports 1 (Loading) only during setLoad_V; at other times it reports 0.
    choiceInfo  = new MTChoiceInfo();
	choiceInfo.name = "LOAD";
	choice = new MTChoice[2];
	choice[0] = new MTChoice("Load", "NO", true);
	choice[1] = new MTChoice("Loading ", "YES", true);
	choiceInfo.choices = choice;
	infoStatic.put("dLoadConfig_INFO", new MTParameter(choiceInfo, 22, true, 2));
	// getSave_V reports 2 (N/A) unless the USER preset (index 4) is selected.
	choiceInfo  = new MTChoiceInfo();
	choiceInfo.name = "SAVE";
	choice = new MTChoice[3];
	choice[0] = new MTChoice("Save", "NO", true);
	choice[1] = new MTChoice("Saving ", "YES", true);
    choice[2] = new MTChoice("N/A ", "N/A", true);
	choiceInfo.choices = choice;
	infoStatic.put("dSaveConfig_INFO", new MTParameter(choiceInfo, 22, true, 2));
    // Paired with AutoSaver.remove in stopCommand.
    AutoSaver.register(this);    	
  }
  
  protected void stopCommand() {
	// Runs the base shutdown, then drops the AutoSaver registration made in the constructor.
	super.stopCommand();
	AutoSaver.remove(this);
  }
  
    // creates the service alarm group 
  // this function is called only ONCE from the service class constructor
  private void initAlarms()
  {
  	
	// Each alarm key equals the parameter name whose bit processLog feeds it: avErrorIn and
	// avRefMis are critical, vTest and dLocalConfig minor. All alarms share this device string,
	// which matches serviceType.
	final String device="ASD-221i_77";
	logID_InputError  = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn"  , "Input Error"      , device, mapAccessAlarms);
 	logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis"   , "Reference Mismatch"      , device, mapAccessAlarms);
    logID_Test        = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest"  , "Color Bars"   , device, mapAccessAlarms);
    logID_LocalConfig = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLocalConfig"  , "Local Configuration in Progress"   , device, mapAccessAlarms);
   
    alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device );
    alarmGrp.addLeafAlarm(logID_InputError);
 	alarmGrp.addLeafAlarm(logID_RefMismatch);
    alarmGrp.addLeafAlarm(logID_Test);
    alarmGrp.addLeafAlarm(logID_LocalConfig);
    // The LED alarm joins the group and also goes into mapAccessAlarms under its own key, as the
    // four status alarms do through their create calls.
    alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
	mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm );
	
 }

/* METHOD : NAME
   -------------
   init - initializes service's attibutes from the message token

   INPUTS :
   --------
   Object reader		- instance of the MessageReader
   Object writer		- instance of the MessageWriter
   String token			- unparsed complete message token
   int frameType		- frame type of message's originator
   int frameAddress     - frame address of message's originator
   int slotAddress      - slot where the card is installed
   -----------------------------------------------------------------------	*/
  public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) 
  {
    // Builds the Jini lookup entries (name, comment, service type, status, rack position from the
    // message token, logical group, service info) and then starts the protocol with a proxy.
    Entry[] temp = null;
 
	System.out.println("Card ID 77 FOUND!");
	
	// The page count must match params, which holds MAX_NUM_PAGES maps.
	setModuleParameters(MAX_NUM_PAGES, 80, 15);
	 
	// build the objects associated with the card
	temp = new Entry[] {new Name("ASD-221i ID 77"), 
                        new Comment("NTSC/PAL to 4:2:2 Decoder/Frame Synchronizer with TBC"),
                        new BasicServiceType ("ASD-221i_77"),
                        new MirandaServiceStatus("OK"),
                        new PhysicalGroup("RACK 0", 
								(tokenHandler.getStringFrameTypeFromMessageToken(token) + " " + tokenHandler.getFrameIDFromMessageToken(token)),
								String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
                        new LogicalGroup ("Grp0", "Fct0"),
                        new ServiceInfo ("ASD-221i_0077", "Acme Broadcast Ltd", "Acme Broadcast Ltd", "1.05", "ASD221i","0079-9900-405")
                        };
  
    // serviceType is set to the same string as the BasicServiceType entry and the alarm device
    // before initProtocol receives the entries.
    serviceType   = "ASD-221i_77";
	// call the initProtocol() method
	initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTVideoProcampProxy(this, nameList));
 }
 
 
 /* METHOD : getServiceDataObject()
     ------------------------------
	returns the service dataObject attached to the client:
	"HashMap" is used, key is the parameter name and value is its MT_Remote type
	(MTParameter, MTChoice, MTRack, ...) 
	-------------------------------------------------------*/
  public Object getServiceDataObject()
    {
    // Gathers a client snapshot by calling getParam for every key in the pages, infoDynamic and
    // virtualParams. Keys whose getter returns null, such as after a ParameterException, are left
    // out. Static info and the alarm group are added after.
    HashMap all_params = new HashMap();
    Object obj = null;
    Iterator it; 
    pItem item;
	
	//fill the HashMap with normal mutable parameters          
    for(int i=0; i< MAX_NUM_PAGES; i++)
    {
     for(it = params[i].values().iterator();it.hasNext();)
     {
      item = (pItem)it.next();
	  obj = getParam (item.key);
      if(obj!=null)
      all_params.put (item.key, obj);
     }
    }
	
	//fill the HashMap with dynamic informations          
    for(it = infoDynamic.values().iterator();it.hasNext();)
    {
     item = (pItem)it.next();
	 obj = getParam (item.key);
     if(obj!=null)
     all_params.put (item.key, obj);
    }
	
	//fill the HashMap with virtual informations          
    for(it = virtualParams.values().iterator();it.hasNext();)
    {
     item = (pItem)it.next();
	 obj = getParam (item.key);
     if(obj!=null)
     all_params.put (item.key, obj);
    }

    //get the static informations and put them in our HashMap;
	all_params.putAll (infoStatic);

	//add the alarm group
    all_params.put("dServiceAlarmGroup", alarmGrp);

	return (Object)all_params;
   }
   
   
    
   /*
    * METHOD :  notificationFromTheModule
    *	----------------------------------
    * Notification arrives when local setting is changed from the module
    *	INPUTS :
    *		String token - unparsed muster command message
    *		byte[] data  -  parsed message : parameter and value
    *		int messagetype - type of the command
    */
  public void notificationFromTheModule(String token, byte[] data, int messagetype) 
  {

	   // A notification whose first byte is 0 is ignored.
	   if (data[0] == 0) return;
	   boolean updateClient = false;
       byte[] currentPage = new byte[10];
       // Bits 16..17 give the page, 0..2, which indexes both pageBuf and params.
       int pageID = DataParser.getValueFromBitStream(data,16,2);

 	   // On page 0, bits 74..76 (where setLoad_V writes the preset number) are zeroed before
 	   // caching, so a load request is not kept as page state.
 	   if(pageID == 0)   DataParser.setValueToBitStream(data,0,74,3);
	   // Cleared so this notification sends only what it changes.
	   ServiceStateTable.clear();  
	   // The previous copy is saved before the overwrite, so the loop below can compare old and
	   // new values.
	   System.arraycopy(pageBuf[pageID],0,currentPage,0,pageBuf[pageID].length);
       synchronized (pageBuf) 
       {
        System.arraycopy(data,0,pageBuf[pageID],0,data.length);
	   }
	   
	   pItem item;
	  
       for(Iterator it = params[pageID].values().iterator();it.hasNext();)
       {
        item = (pItem)it.next();
        // Compares the bit field in the new data with the old copy. While serviceReady is false,
        // every parameter on the page is queued, so a client that missed earlier notifications
        // still gets full state.
        if( ((DataParser.getValueFromBitStream(data       ,item.lsb,(item.msb-item.lsb+1)))   // if the parameter has change
        !=  (DataParser.getValueFromBitStream(currentPage ,item.lsb,(item.msb-item.lsb+1)) )) || 
        (serviceReady==false )//or notifyproxylistener could not be sent yet
        )
		{
         ServiceStateTable.put( item.key, getParam(item.key));//then add it to the serviceStateTable
		}
	   }
		 
	   int isf;
	   boolean updateInput, updateVT, updateHT, updateDecodFilter, updateIF;
	   
	   // Declared outside the page branches because both the page 0 and the page 2 changes request
	   // a vertical timing info refresh.
	   updateVT = false;
	   if(pageID == 0) 
	   {
            updateInput = updateDecodFilter = updateHT = updateIF = false;
            DataParser.setValueToBitStream(pageBuf[0],0,74,3);
		
			
            // The format kept in inputFrmat, together with the error bit 19 and mismatch bit 21,
            // makes up avStatusIn. A format change also rebuilds the VBlank mode labels.
            tmpvar = DataParser.getValueFromBitStream(data,37,3);
			if(inputFrmat != tmpvar)
			{
			 inputFrmat = tmpvar;
           	 updateInput = true;
             updateIF = true;  
             
			}
			isf = DataParser.getValueFromBitStream(data,19,1);
			if( inputSourceError != isf)
			{
			 inputSourceError = isf;
			 updateInput = true;
			}
			isf = DataParser.getValueFromBitStream(data,21,1);
			if( inputRefLine != isf)
			{ 
			 inputRefLine = isf;
			 updateInput = true;
			}
			if(updateInput) 
			{    
			 // Computed only after all three fields above are updated, so getInput_V sees the new
			 // values together.
			 ServiceStateTable.put("avStatusIn",getInput_V(null));      
			}
            // Reference presence bit 20 changes both the timing ranges and whether they are
            // active.
            tmpvar = DataParser.getValueFromBitStream(data,20,1);
			if( refDet != tmpvar)
			{ 
			 refDet = tmpvar;
			 updateVT = true;
			 updateHT = true;
			}
            // vanc bits 22..23 decide whether the window length, line selection and line-group
            // choices are active, so all of them are resent.
            tmpvar = DataParser.getValueFromBitStream(data,22,2);
			if( vanc != tmpvar)
			{ 
			 vanc = tmpvar;
           	 ServiceStateTable.put("vWinLen_INFO",getVerticalWindowInfo(null));
		   	 ServiceStateTable.put("vLinesAffected_INFO",getLAInfo(null));
		   	 ServiceStateTable.put("dRCP_LineSelect_INFO",getLA_RCP_Info(null));
		   	 ServiceStateTable.put("vWinLen",getVerticalWindow(null));      
		     ServiceStateTable.put("dRCP_LineSelect",getRCPVerticalWindow(null));   	
             ServiceStateTable.put("vVANCGrp2_INFO",getVanc2_I(params[2].get("vVANCGrp2_INFO"))); 
             ServiceStateTable.put("vVANCGrp1_INFO",getVanc1_I(params[2].get("vVANCGrp1_INFO"))); 
			}
            // TBC bit 25 changes the decoding filter choices, the timing ranges and whether AGC is
            // active.
            tmpvar = DataParser.getValueFromBitStream(data,25,1);
			if( tbc != tmpvar)
			{ 
			 tbc = tmpvar;
			 updateDecodFilter = true;
			 updateVT = true;
			 updateHT = true;
             ServiceStateTable.put("vAgcMode_INFO",getAgcInfo(params[1].get("vAgcMode_INFO")));
			}
			// Same bits as the inputFrmat check but a separate field, so the format-dependent
			// ranges refresh here on their own terms.
			tmpvar = DataParser.getValueFromBitStream(data,37,3);
			if( inputFormat != tmpvar)
			{ 
			 inputFormat = tmpvar;
			 updateDecodFilter = true;
			 updateVT = true;
			 updateHT = true;
		  	 ServiceStateTable.put("vHorizPhase_INFO",getHPhaseInfo(params[0].get("vHorizPhase_INFO")));
	      	 ServiceStateTable.put("vSetup_INFO",getSetupInfo(params[1].get("vSetup_INFO")));
		   	 ServiceStateTable.put("vWinLen_INFO",getVerticalWindowInfo(null));
		   	 ServiceStateTable.put("vLinesAffected_INFO",getLAInfo(null));
		   	 ServiceStateTable.put("dRCP_LineSelect_INFO",getLA_RCP_Info(null));
		   	 ServiceStateTable.put("vWinLen",getVerticalWindow(null));      
		     ServiceStateTable.put("dRCP_LineSelect",getRCPVerticalWindow(null));   
             ServiceStateTable.put("vTruePalFilter_INFO",getPalFilter_I(params[2].get("vTruePalFilter_INFO")));  
			 ServiceStateTable.put("vHue_INFO",getSubPhaseInfo(params[0].get("vHue_INFO")));                  
			}
			// Detection bit 40: when it is 1 (automatic), getInputFormat marks the format choice
			// inactive.
			tmpvar = DataParser.getValueFromBitStream(data,40,1);
			if( inputDetect != tmpvar)
			{
			 inputDetect = tmpvar;
			 ServiceStateTable.put("vFormatIn_INFO",getInputFormat(params[0].get("vFormatIn_INFO")));
			}
			// Only a change between zero and non-zero vertical timing matters here, since it
			// decides the 474-count horizontal offset. The starting -1 counts as non-zero.
			tmpvar = DataParser.getValueFromBitStream(pageBuf[0],42,10);
			if((vTiming_v == 0 && tmpvar!=0) || (vTiming_v != 0 && tmpvar==0)) 
			{
			 vTiming_v = tmpvar;
			 updateHT = true;
			}
			// Local configuration bit 24 is tracked here; processLog raises its alarm from the
			// same bit.
			tmpvar = DataParser.getValueFromBitStream(pageBuf[0],24,1);
			if(vLocalConf != tmpvar) 
			vLocalConf = tmpvar;
			
     		// Derived refreshes run after all cached fields are updated, so getHTiming and its
     		// info see the new refDet, tbc and vTiming_v.
     		if (updateDecodFilter) 
			{
            ServiceStateTable.put("vDecodingFilter_INFO",getDecodFilter_I(params[2].get("vDecodingFilter_INFO")));
		    ServiceStateTable.put("vDecodingFilter",getDecodFilter(params[2].get("vDecodingFilter")));      
			}
		  	if( updateHT)
			{
  	        ServiceStateTable.put("vHTiming_INFO",getHTimingInfo(params[0].get("vHTiming_INFO")));
	      	ServiceStateTable.put("vHTiming",getHTiming(params[0].get("vHTiming")));
			}
			if(updateIF)
			{ 
            ServiceStateTable.put("vVBlankMode_INFO",getVBMode_I(null));
			}
	   }
	  
	   // Page 2 fields are read from pageBuf[2], which already holds this notification's data.
	   if(pageID == 2) 
	   { 
        tmpvar = DataParser.getValueFromBitStream(pageBuf[2],26,2);
		if( decodFilter != tmpvar ) 
		{
		 decodFilter = tmpvar;
		 updateVT = true;
		}
		tmpvar = DataParser.getValueFromBitStream(pageBuf[2],31,1);
		if( truePal != tmpvar ) 
		{
		 truePal = tmpvar;
		 updateVT = true;
		}  
        // Window length bits 21..25. An out-of-range value makes checkLimitWinLen write the
        // minimum back, and winLen keeps its old value until a valid one arrives.
        tmpvar = DataParser.getValueFromBitStream(data,21,5);
		if(checkLimitWinLen(tmpvar, inputFormat))
		if(winLen != tmpvar)
		{
		 winLen = tmpvar;
         ServiceStateTable.put("vWinLen",getVerticalWindow(null));      
		 ServiceStateTable.put("dRCP_LineSelect",getRCPVerticalWindow(null));      
		} 
	   }
	   if(updateVT)
	   {
        ServiceStateTable.put("vVTiming_INFO",getVTimingInfo(params[0].get("vVTiming_INFO")));       
	   }
	 
	  // Notifies only when something was queued.
	  if(updateClient || ServiceStateTable.size() != 0)
      notifyProxyListeners();	
	  // Alarms follow page 0 bits and are dispatched after clients are notified.
	  if(pageID == 0) 
	  processLog(data);
    }
	
  /**
   * Builds the VBlank mode status with the affected line range appended to each of its four
   * labels. For example, inputFrmat 2 gives "Blank  (11-20)". Any other format gets no suffix.
   */
  private Object getVBMode_I(Object item)
  {
    MTStatusInfo statusInfo  = new MTStatusInfo();
	String line;
    switch (inputFrmat) 
	{
     case 0:  line = "(10-20)";break;
     case 1:  line = "(6-22)";break;
   	 case 2:  line = "(11-20)";break;
	 case 3:  line = "(7-22)";break;
     case 4:  line = "(6-22)";break;
     default: line ="";break;
 	}
    
    statusInfo.name          = "Vanc (Card Menu Setting)"; 
	statusInfo.status        = new MTStatus[4];
	statusInfo.status[0]     =  new MTStatus("Blank  " + line, "BLNK", 1);
	statusInfo.status[1]     =  new MTStatus("Decode " + line, "DECD", 1);
	statusInfo.status[2]     =  new MTStatus("Bypass " + line, "PASS", 1);
	statusInfo.status[3]     =  new MTStatus("User   " + line, "USER", 1);
    return new MTParameter(statusInfo, 23,true,1);

  }
  /*--------------------------------------------------------------------------------------------------------*/
  private void processLog(byte[] data) 
  {
    // Each alarm gets the raw 0 or 1 of the same bit its parameter shows: 19 input error, 21
    // mismatch, 41 test, 24 local config.
    dispatchAlarm( logID_InputError,  DataParser.getValueFromBitStream(data,19,1));
	dispatchAlarm( logID_RefMismatch, DataParser.getValueFromBitStream(data,21,1));
	dispatchAlarm( logID_Test       , DataParser.getValueFromBitStream(data,41,1));
	dispatchAlarm( logID_LocalConfig, DataParser.getValueFromBitStream(data,24,1)); 
   }
/*--------------------------------------------------------------------------------------------*/
  private boolean checkLimitWinLen(int w, int inf)
  {
   // Allowed window lengths depend on the inputFormat field: 0 gives 1..12, 1 and 4 give 1..18, 2
   // gives 2..12, 3 gives 2..18. Other formats pass unchecked. On failure the format's minimum is
   // written to page 2 bits 21..25, so format 2 with w=1 writes 2 and returns false.
   boolean ok = true;
   int min=1;
   switch (inputFormat) 
   {
     case 0: if(w<1 || w>12) ok = false;break; 
     case 1: if(w<1 || w>18) ok = false;break; 
     case 4: if(w<1 || w>18) ok = false;break; 
	 case 2: if(w<2 || w>12) {ok = false;min=2;}break;    
	 case 3: if(w<2 || w>18) {ok = false;min=2;}break;  
   }
   if(ok==false)
   doSet("WinLen","SET",2,0,25,min,21,25,new int[] {18});
   return ok; 
  }

/*--------------------------------------------------------------------------*/
   private Object  getParam(Object key) 
   {
    // Looks the key up in pages 0..2, then infoDynamic, then virtualParams, and calls the named
    // getter with the pItem as its single Object argument. getDeclaredMethod on this class also
    // finds private getters. Non-String keys, missing keys and getter failures all give null, and
    // the exception is printed.
    pItem	item = null;
	int i;
	boolean	found = 	false;
    if(key instanceof String) 
	{
	 for(i=0;i< MAX_NUM_PAGES;i++)
	 {
      if (params[i].containsKey(key)) 
	  {
       item = (pItem)params[i].get(key);
	   found = true;
	   break;
	  }
     }
	 if(found == false)
	 if (infoDynamic.containsKey(key)) 
	 {
	  item = (pItem)infoDynamic.get(key);
      found = true;
	 }
	 if(found == false)
	 if (virtualParams.containsKey(key)) 
	  item = (pItem)virtualParams.get(key);
	 if(item != null && item.getfunc != null) 
	 {
	  try {
	   Class[] getpars = {Class.forName("java.lang.Object")};
        Object[] values = {item};
        Method m = this.getClass().getDeclaredMethod(item.getfunc,getpars);
		if(m == null) return null;
        return m.invoke(this, values);
       } catch (Exception exc) 
	    {
         exc.printStackTrace();
       }	
	 }else return null;
	}else return null;
	return null;
  }
  
  public Object getParameter (Object key) 
  {
   // The alarm group is the only key answered outside the tables.
   if(key.equals("dServiceAlarmGroup"))  return alarmGrp;
   return getParam(key);
  }
  
  // setParameter ( )	
  // -----------------
public void setParameter (Object key, String type, Object val) 
{
  // Alarm and reference configuration commands are handled first; a command consumed there never
  // reaches the parameter tables.
  if (checkAlarmConfigCommands (key, val)) return;

  if (checkRefConfigCommand (key, val)) return; 

  pItem	item=null;
  int i=0;
  boolean found= false;
  if (key instanceof String) 
  {
   // A save request is dropped until another setter has run since the last save, because setDone
   // starts false and setSave_V clears it.
   if(((String) key).equalsIgnoreCase("dSaveConfig"))
   if(setDone==false)
   return;
   for(i=0;i<MAX_NUM_PAGES;i++)
   {
    // Only page and virtual keys can be set; info keys have no setter entry here.
    if(params[i].containsKey(key)) {item = (pItem)params[i].get(key);found=true;break;}
   }
   if(found==false)  
   item = (pItem)virtualParams.get(key);  
    
   if(item != null && item.setfunc != null) 
   {
    try {
        	// Every setter takes (type, value, pItem). type is "SET" or "inc", and most setters
        	// treat anything else as a decrement.
        	Class[] setpars = {Class.forName("java.lang.String"),Class.forName("java.lang.Object"),Class.forName("java.lang.Object")};
        	Object[] values = {type,val,item};
        	Method m = this.getClass().getDeclaredMethod(item.setfunc,setpars);
        	if(m != null)
            {
			 // setDone is raised before the call, so setSave_V, which is itself reached through
			 // here, sees it set.
			 setDone=true; 
        	 m.invoke(this, values);	 	      	 	
			}
	 } catch (Exception exc) 
	  {
       exc.printStackTrace();
      }
	}
  }
}

/*--------------------------------------------------------------------------------------------*/
 private Object getGenInt(Object item) 
 {
  MTParameter ret = null;
  pItem pi = (pItem) item;
  Integer tmp;
  try 
  {
   // doGet reads bits lsb..msb of the item's page within min and max. On ParameterException the
   // trace is printed and null is returned.
   tmp = new Integer(doGet(pi.page,pi.lsb, pi.msb,pi.min,pi.max));
   ret = new MTParameter(tmp,1,true,2);
  }catch (ParameterException ex){ex.printStackTrace();}  
  return ret;
 }
 
  private void setGenInt(String type,Object val, Object item)
 {
  pItem pi = (pItem)item;                
  // val must be an Integer. type is passed through, so doSet handles SET as well as step requests
  // for plain fields.
  int tmp  = ((Integer)val).intValue();
  doSet(pi.key,type,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
 }
 
/*------------------------------------------------------------------------------------------------*/
 private Object getError(Object item) 
 {
  MTParameter ret = null;
  pItem pi = (pItem)item;
  try 
  {
   // Same read as getGenInt, also kept in errorStatus.
   int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);     
   if(errorStatus != stat) errorStatus = stat;
   Integer tmp = new Integer(stat);  
   ret = new MTParameter(tmp,1,true,2);
  }catch (ParameterException ex){ex.printStackTrace();}  
  return ret;
 }
 
/*------------------------------------------------------------------------------------------------*/
 private Object getWarning(Object item) 
 {
  MTParameter ret = null;
  pItem pi = (pItem)item;
  try 
  {
   // Same read as getError, kept in warningStatus instead.
   int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);     
   if(warningStatus != stat) warningStatus = stat;
   Integer tmp = new Integer(stat);  
   ret = new MTParameter(tmp,1,true,2);
  }catch (ParameterException ex){ex.printStackTrace();}  
  return ret;
 }
/*------------------------------------------------------------------------------------------------*/ 
private Object getHTimingInfo(Object item) 
{
 // The range is shown in microseconds at one step per register count. Formats 0 and 2 give 1711 ×
 // 0.037026 ≈ 63.35 µs, and formats 1, 3 and 4 give 1723 × 0.037058 ≈ 63.85 µs. For other formats
 // min and max stay -1 and maxHTiming keeps its last value.
 double min = -1;
 double max = -1;
 double step = 0;
 boolean state = true;
 // Reset on each call so the 474-count floor applies only while its condition holds.
 minHTiming =0;
  int vt = DataParser.getValueFromBitStream(pageBuf[0],42,10);
  if(inputFormat == 0  || inputFormat == 2 ) 
  {
   min = 0;
   max = 63.35189504373177; 
   step = 0.03702623906705539;
   // With no reference, TBC off and vertical timing 0, the slider starts at 474 counts (474 ×
   // 0.037026 ≈ 17.55 µs). minHTiming then tells setHTiming to add that offset.
   if(refDet==0 && tbc==0 && vt==0) {min = 17.550437317784255;minHTiming =474;}
   maxHTiming = 1711;
  }
  else if(inputFormat == 1 || inputFormat == 3 || inputFormat == 4) 
  {
   min = 0;
   max = 63.851766068326576; 
   step = 0.03705848291835553;
   if(refDet==0 && tbc==0 && vt==0) {min = 17.56572090330052;minHTiming =474;}
   maxHTiming=1723;  
  }
 // The slider is inactive when there is no reference but TBC is on.
 if(refDet==0 && tbc==1)
  state =false;
 MTSliderInfo range = new MTSliderInfo("Horizontal Timing", min, max, step, 1,0 , "us");  
 range.isActive = state;
 return new MTParameter(range, 21,state,1);
     
}
/*------------------------------------------------------------------------------------------------*/ 
private Object getHTiming(Object item) 
 {
  MTParameter ret = null;
  int stat;
  pItem pi = (pItem)item;
  int rd = DataParser.getValueFromBitStream(pageBuf[0],20,1);
  try 
  { 
   // The first read seeds hTiming_val. While a write is pending, a differing readback does not
   // replace the target. An equal one ends the pending state, after which readbacks are followed
   // again.
   stat =  doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);  
   if(hTiming_val == 100000) hTiming_val = stat;
   if(hTiming_Sent && hTiming_val == stat) hTiming_Sent= false;
   if(!hTiming_Sent && hTiming_val != stat)  hTiming_val = stat;
   if(!hTiming_Sent) last_hTiming_val = stat;
    
   // Reads the reference bit straight from pageBuf and subtracts the same 474 offset that
   // setHTiming adds, so clients see the user scale.
   if(rd==0 && tbc==0 && vTiming_v==0)stat -=474;
   ret = new MTParameter(new Integer(stat),1,true,2);
  }catch (ParameterException ex) {ex.printStackTrace(); }
  return ret;
 }

 /*------------------------------------------------------------------------------------------------*/ 
  private void setHTiming(String type,Object val, Object item)
 {
  pItem pi = (pItem)item;                 
  int tmp  = ((Integer)val).intValue();
  if(type.equalsIgnoreCase("SET"))
  {
   // SET values come in the user scale; with the offset active, a user 100 becomes register 574.
   if(minHTiming !=0) tmp +=474;
   hTiming_val=tmp;
  }
  else
  {
   // Steps other than 1 are tripled and capped at 60: a step of 5 moves 15 and a step of 30 moves
   // 60. Types other than SET, inc and dec change nothing but still reach the write check below.
   if(tmp!=1)tmp *=3;
   if(tmp>60)tmp=60;      
   
   if(type.equalsIgnoreCase("inc")) 
   {
   // Steps are taken relative to minHTiming and clamped to [minHTiming, maxHTiming]. Example: min
   // 474, max 1711, value 1700 and inc 20: 1226+20 is above 1237, so the value becomes 1237+474 =
   // 1711.
   hTiming_val -=  minHTiming;
   if((hTiming_val+tmp) > (maxHTiming - minHTiming))   hTiming_val = maxHTiming-minHTiming;
   else hTiming_val+=tmp;
   hTiming_val +=  minHTiming;
   }
   else if(type.equalsIgnoreCase("dec")) 
   {
     hTiming_val -=  minHTiming;
	if((hTiming_val-tmp)<0)  hTiming_val =0;
	else hTiming_val-=tmp;
    hTiming_val +=  minHTiming;
   }
  }
  // A value equal to the last one written or read is not sent again. last_hTiming_val starts at 0,
  // so before any reading a request for register 0 is not sent.
  if(last_hTiming_val ==hTiming_val) return;
  else last_hTiming_val = hTiming_val; 
  // Marks a write as pending so getHTiming keeps the target until the card reports it.
  hTiming_Sent = true;
  doSet(pi.key,"SET",pi.page,pi.min,pi.max,hTiming_val,pi.lsb,pi.msb,pi.wb);       
 }
/*------------------------------------------------------------------------------------------------*/ 
private Object getVTimingInfo(Object item) 
{
 MTParameter ret= null;
int min=-1;
int max=-1;
boolean state= true;
// Line ranges: with no reference, formats 0 and 2 give 0..524 and formats 1, 3 and 4 give 0..624;
// with a reference the upper bounds are 525 and 625. Other formats leave -1.
if(refDet==0)
 {
  if(inputFormat == 0 || inputFormat == 2) 
  {
   min = 0; max = 524;
  }
 if(inputFormat == 1 || inputFormat == 3 || inputFormat == 4) 
  {
   min = 0; max = 624;
  }      
 }
 else if(refDet==1)
 {
  if(inputFormat == 0 || inputFormat == 2) 
  {
   min = 0; max = 525;
  }
 if(inputFormat == 1 || inputFormat == 3 || inputFormat == 4) 
  {
   min = 0; max = 625;
  }      
 }
// The offset depends on decoding filter and PAL filtering only when there is no reference; with
// the reference present it is 0. offset is a field, so when no branch applies (format 4 with a
// filter other than 2) the last value is kept. Example: format 1, filter 1 and PAL filtering on
// give offset 2 and a range of 2..626.
if(refDet==0)
{
 if(inputFormat ==0)
 {
  if(decodFilter==0 || decodFilter==1 || decodFilter ==2 ) 
  offset=1;
  else if(decodFilter==3) 
  offset=0;
 }
 else
 if(inputFormat ==1 || inputFormat ==2 || inputFormat ==3 )
 {
  if(decodFilter==0 || decodFilter ==3)
  offset=(truePal==1)?1:0;
  else if(decodFilter==1 || decodFilter ==2)
  offset=(truePal==1)?2:1;
 }
 else
 if(inputFormat == 4)
 if(decodFilter==2) offset = 1;
}
else offset=0;
// Both bounds move by offset, so the slider keeps its width.
min+=offset;
max+=offset;
 if(refDet==0 && tbc==1)
 state=false; 
 
 // Stored for setVTiming, which clamps inc steps to maxVTiming and passes the range width as
 // doSet's upper limit.
 maxVTiming=max;
 minVTiming=min; 
 
 MTSliderInfo range = new MTSliderInfo("Vertical Timing", min, max, 1, 10, min, "Lines");  
 range.isActive = state;
 ret = new MTParameter(range,21,state,2);      
 return ret;
    
}
/*------------------------------------------------------------------------------------------------*/ 
 private Object getVTiming(Object item) 
 {
  MTParameter  ret = null;
  pItem pi = (pItem)item;
  try 
  { 
   // Same seed and pending-write logic as getHTiming, without a last-value or offset step.
   int stat  = doGet(pi.page,pi.lsb, pi.msb,pi.min,pi.max);
   if(vTiming_val == 100000) vTiming_val = stat;
   if(vTiming_Sent && vTiming_val == stat ) vTiming_Sent = false;
   if(!vTiming_Sent && vTiming_val != stat) vTiming_val =stat;
   ret = new MTParameter( new Integer(stat),1,true,2);         
  }catch (ParameterException ex){ex.printStackTrace();}  
  return ret;
 }
 
  /*------------------------------------------------------------------------------------------------*/ 
  private void setVTiming(String type,Object  val, Object item)
 {
  pItem pi = (pItem)item;                  
  int tmp     = ((Integer)val).intValue();
  // SET matches only the exact upper-case string. Other types step by at most 80: inc clamps at
  // maxVTiming and anything else decrements, clamping at 0.
  if(type.compareTo("SET") == 0)
  vTiming_val= tmp; 
  else
  {
   if(tmp>80) tmp=80;
   
   if(type.equalsIgnoreCase("inc")) 
   {
   if((vTiming_val+tmp) > maxVTiming) vTiming_val = maxVTiming;
   else  vTiming_val+=tmp;
   }else
   {
   if((vTiming_val-tmp)<0) vTiming_val = 0;
   else vTiming_val-=tmp;
   }
  }
  vTiming_Sent= true;
  // doSet gets limits 0 to maxVTiming-minVTiming: for a range of 2..626 that is 0..624.
  doSet(pi.key,"SET",pi.page,0,maxVTiming-minVTiming,vTiming_val,pi.lsb,pi.msb,pi.wb);      

 }
/*------------------------------------------------------------------------------------------------*/ 
private Object getHPhaseInfo(Object item) 
{
 MTParameter ret= null;
 double min=-1;
 double max=-1;  
 double step = 0;
 // Formats 0 and 2 span ±0.741 µs in steps of 0.1482, which is 10 steps and matches setHPhase's
 // 0..10. Formats 1, 3 and 4 span ±1.185 µs in steps of 0.148125, which is 16 steps and matches
 // 0..16. Other formats give -1..-1 with step 0.
 if(inputFormat == 0 || inputFormat ==2 ) 
 {
  min = -0.741;
  max = 0.741;
  step = (max - min) / 20;
  step *= 2; 
 }
 if(inputFormat == 1 || inputFormat == 3 || inputFormat == 4) 
  {
   min = -1.185;
   max = 1.185;
   step = (max - min) / 32;
   step *= 2; 
  }      
 MTSliderInfo range = new MTSliderInfo("Horizontal Phase", min, max, step, 1, min, "us");  
 range.isActive = true;
 ret = new MTParameter(range,21,true,2);      
 return ret;
    
}
/*------------------------------------------------------------------------------------------------*/ 
private Object getHPhase(Object item) 
{
 MTParameter ret= null;
 pItem pi=(pItem)item;
 int stat =1;
 try
 {
  int value = doGet(pi.page,pi.lsb, pi.msb,pi.min,pi.max);     
  // The register holds 53 (or 59) minus twice the user value. Integer division maps register 53 to
  // 0 and 33 to 10 on formats 0, 2 and 5. Format 5 uses the 53 base here.
  if(inputFormat == 0 || inputFormat ==2 || inputFormat ==5 ) 
  {
   stat = (53 -value)/2;// register value converted to the user scale (NTSC)
  } 
  else
  {
   stat = (59 -value)/2;// register value converted to the user scale (PAL/SECAM)
  }    
  hPhase_val = stat;
  ret = new MTParameter(new Integer(stat),1,true,2);
 }catch (ParameterException ex){ex.printStackTrace();}  
 return ret;
}

/*------------------------------------------------------------------------------------------------*/
 private void setHPhase(String type,Object val, Object item)
 {
  pItem pi = (pItem)item;                  
   int tmp=0;
   // SET takes the user value; inc and anything else move one from the last value read, so a step
   // size in val is ignored.
   if(type.compareTo("SET") == 0)
   tmp= ((Integer)val).intValue();
   else if(type.equalsIgnoreCase("inc"))  tmp = hPhase_val+1;
   else  tmp = hPhase_val -1;
   
   int toSend =0;  
   if(inputFormat == 0 || inputFormat ==2 || inputFormat ==5 ) 
   {
    if(tmp<0) tmp=0;
    if(tmp>10)tmp=10;
    // Clamped user values map back to odd registers only: NTSC 10 sends 33, and in the other
    // branch 16 sends 27.
    toSend = 53-2*tmp;// ntsc 
   }
   else 
   {
    if(tmp<0) tmp=0;
    if(tmp>16)tmp=16;
    toSend = 59-2*tmp;// pal/secam      
   }
  doSet(pi.key,"SET",pi.page,pi.min,pi.max,toSend,pi.lsb,pi.msb,pi.wb);
  }
/*------------------------------------------------------------------------------------------------*/ 
private Object getSubPhaseInfo(Object item) 
{
 MTParameter ret= null;
 boolean state = true;
 // Hue is active only for formats 0 and 5, or before any format is known.
 if(inputFormat==1||inputFormat==2||inputFormat==3||inputFormat==4||inputFormat==6) 
 {
  state= false;
 }
 // 360 degrees over 65535 counts gives about 0.005493 degrees per count, with 0 degrees at the
 // middle.
 MTSliderInfo range = new MTSliderInfo("Hue", -180, 180, 0.005493331705679495, 10, 0, "Deg");  
 range.isActive = state;
 ret = new MTParameter(range,21,state,1);      
 
 return ret;
    
}
/*------------------------------------------------------------------------------------------------*/ 
 private Object getSubPhase(Object item) 
 {
  MTParameter ret = null;
  pItem pi = (pItem)item;
  try
  { 
   int stat = doGet(pi.page,pi.lsb, pi.msb,pi.min,pi.max);     
   // The halves of the register are swapped: 32768..65535 become 0..32767 and 0..32766 become
   // 32768..65534, while 32767 stays as it is. The user centre 32768 therefore comes from register
   // 0.
   if(stat >=32768) stat -=32768;
   else if (stat <= 32766) stat += 32768;
   if(hue_val == 100000) hue_val = stat;
   // A readback within one count of the target ends the pending write, since the SET and step
   // paths below map with 32767 and 32768 and can land one count apart.
   if(hue_sent && (hue_val == stat || hue_val == (stat+1) || hue_val == (stat-1)))hue_sent = false;
   if(!hue_sent && hue_val != stat)  hue_val = stat;
   ret = new MTParameter( new Integer(stat),1,true, 2);  
  }catch (ParameterException ex) { ex.printStackTrace(); }
  return ret;
 }

 /*------------------------------------------------------------------------------------------------*/ 
   private void setSubPhase(String type,Object val, Object item)
  {
   pItem pi = (pItem)item;       
   int tmp=1;
   if(type.compareTo("SET") == 0)
   {
    tmp = ((Integer)val).intValue();
    hue_val= tmp;
    // User 32767..65534 maps to register 0..32767 and anything else gets 32768 added: user 40000
    // sends 7233 and user 100 sends 32868.
    if(tmp>= 32767 && tmp<=65534) tmp -= 32767;
    else  tmp += 32768;
   }
   else
   {
    int ttmp =0;
    tmp= ((Integer)val).intValue();
    // Steps other than 1 are multiplied by 50 and capped at 2500, and the result is clamped to
    // 0..65534. With this mapping a target of 40000 sends 7232.
    if(tmp!=1)tmp *=50;
    if(tmp>2500)tmp=2500;
    if(type.equalsIgnoreCase("inc"))
    {
     if((hue_val+tmp )> 65534) ttmp = 65534;
     else ttmp = hue_val + tmp;
    } else
    {
     if((hue_val-tmp )< 0) ttmp = 0;
     else ttmp = hue_val - tmp;
    }

    hue_val = ttmp;
    if(ttmp>= 32767 && ttmp<=65534) tmp = ttmp - 32768;
    else  tmp = ttmp +32768;
  }
   hue_sent = true; 
   doSet(pi.key,"SET",pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);

  }

  
  /*------------------------------------------------------------------------------------------------*/ 
 private Object getYgain(Object item) 
 {
  MTParameter ret = null;
  pItem pi = (pItem)item;
  try
  {
   int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);  
   // Seed and pending-write logic as in the timing getters. A luma change made elsewhere while
   // locked also resets difference, so the lock keeps the new gap.
   if(slLuma_val == 100000) slLuma_val = stat;
   if(slLuma_Sent && slLuma_val == stat ) slLuma_Sent = false;
   if(!slLuma_Sent && slLuma_val != stat) 
   {
    slLuma_val  = stat;
    if(lockCY) difference = slLuma_val - slChroma_val; 
   }
   ret = new MTParameter(new Integer(stat),1,true,2);      
  }catch (ParameterException ex) {ex.printStackTrace(); }
  return ret;
 }

/*------------------------------------------------------------------------------------------------*/
   private void setYgain(String type,Object val, Object item)
  {
   pItem pi = (pItem)item;      
   int tmp = ((Integer)val).intValue();   
   if(type.compareTo("SET") == 0)
    slLuma_val = tmp;
   else 
   {
    // Steps are ×50 capped at 2500 (10 moves 500) and clamped to 0..57073. SET values are stored
    // as given.
    tmp*=50;
    if(tmp>2500)tmp=2500;
    if(type.equalsIgnoreCase("dec")) 
    slLuma_val -= tmp;
    else 
    slLuma_val  += tmp;
    
    if(slLuma_val > 57073) slLuma_val = 57073;
    if(slLuma_val <0)      slLuma_val = 0;
   }
   // When locked, setInput12 derives chroma from the new luma and writes both in one call.
   // Otherwise only luma is written.
   if(lockCY) setInput12(1);
   else
   {
    slLuma_Sent =true;
    doSet(pi.key,"SET",pi.page,pi.min,pi.max,slLuma_val,pi.lsb,pi.msb,pi.wb);
   }
  }
  
  /*------------------------------------------------------------------------------------------------*/ 
 private Object getCgain(Object item) 
 {
  MTParameter ret = null;
  pItem pi = (pItem)item;
  try
  {
   // Same pattern as getYgain for chroma, also updating difference while locked.
   int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);     
   if(slChroma_val == 100000) slChroma_val = stat;
   if(slChroma_Sent && slChroma_val == stat) slChroma_Sent = false;
   if(!slChroma_Sent && slChroma_val != stat) 
   {
    slChroma_val = stat;
    if(lockCY)difference = slLuma_val - slChroma_val;

   }
   ret = new MTParameter(new Integer(stat),1,true,2);      
  }catch (ParameterException ex) {ex.printStackTrace(); }
  return ret;
 }


  private void setCgain(String type,Object val, Object item)
 {
  pItem pi = (pItem)item;        
  int tmp = ((Integer)val).intValue();
  if(type.compareTo("SET") == 0)
   slChroma_val = tmp;
  else 
  {
   // Same stepping as setYgain but clamped to 0..65535. When locked, luma follows chroma.
   tmp*=50;
   if(tmp>2500)tmp=2500;
   if(type.equalsIgnoreCase("dec")) 
   slChroma_val -= tmp;
   else 
   slChroma_val  += tmp;
   
   if(slChroma_val > 65535) slChroma_val = 65535;
   if(slChroma_val <0)      slChroma_val = 0;
  }
   if(lockCY) setInput12(2) ;
   else
   {
    slChroma_Sent = true;
    doSet(pi.key,"SET",pi.page,pi.min,pi.max,slChroma_val,pi.lsb,pi.msb,pi.wb);
   }
 }
 
 private Object getSetupInfo(Object item) 
{
double min=0;
double max=0;
String unit ="";
// Format 0 spans ±15 IRE, format 2 ±105.07 mV, and formats 1, 3 and 4 ±112 mV. Other formats give
// 0..0. 160 steps gives 0.1875 IRE per step for format 0.
if(inputFormat == 0) 
{
 max = 15;
 min = -15;
 unit ="IRE";
}
else if(inputFormat == 2) 
{
 min = -105.06566604127579;max = 105.06566604127579;unit ="mV";
} else if(inputFormat == 1 || inputFormat == 3 || inputFormat == 4) 
{
 max = 112; min = -112;unit ="mV";  
}   
double step = (max - min) / 160;   
MTSliderInfo_Inv range = new MTSliderInfo_Inv("Pedestal", min, max, step, 25, 7.5,unit);  
range.inverted =true;
 return new MTParameter(range,21,true,1);         
}
 private Object getSetup(Object item) 
 {
  MTParameter ret = null;
  pItem pi = (pItem)item;
  try
  {
   int stat= doGet(pi.page,pi.lsb, pi.msb,pi.min,pi.max);     
   // Register 0..80 maps to user 80..160 and 176..255 maps to 0..79, so user 80 is register 0.
   // Registers 81..175 pass through unchanged.
   if(stat<=80 ) stat = stat + 80;
   else if(stat >=176)  stat = stat - 176;   
   if(setup_val == 100000) setup_val = stat;
   if(setup_Sent && setup_val == stat) setup_Sent = false;
   if(!setup_Sent && setup_val != stat) setup_val = stat;
   ret = new MTParameter( new Integer(stat),1,true,2);  
  }catch (ParameterException ex) { ex.printStackTrace();  }
  return ret;
 }
 
 private void setSetup(String type,Object val, Object item)
 {
  pItem pi = (pItem)item;       
  int tmp=1;
  if(type.compareTo("SET") == 0)
  {        
   tmp = ((Integer)val).intValue();
   setup_val= tmp;      
   // SET maps user 80..160 to register 0..80; below 80 the register wraps from 256, so user 79
   // sends 255 and user 0 sends 176.
   if(tmp>= 80 && tmp <=160) tmp -= 80;
   else  
   {
   tmp = 256 + (tmp-80);        
   }
  }
  else
  {
   tmp = ((Integer)val).intValue();
   // Steps are capped at 8 and setup_val stays within 0..160, then maps to the register the same
   // way as SET.
   if(tmp>8)tmp=8;
   // the pedestal slider is inverted: "dec" raises the value
   if(type.equalsIgnoreCase("dec")) 
   {
    if((setup_val+tmp)>160)  setup_val = 160;
    else setup_val += tmp;
   } else 
   {
    if((setup_val-tmp)<0) setup_val =0;
    else setup_val -=tmp;
   }
    if( setup_val>= 80 && setup_val <=160) tmp = setup_val -80;
    else if(setup_val >=0 && setup_val <=79) tmp = setup_val + 176;        
  }
  setup_Sent = true;
  doSet(pi.key,"SET",pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
}  
 
private Object getVanc2_I(Object item)
{
 // Group 2 choices are active only when vanc is 3.
 boolean etat = true;
 if(vanc!=3) etat=false;
 MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
 ChoiceInfo.name          = "Lines Group 2"; 
 MTChoice[] Choice = new MTChoice[2];
 Choice[0]    = new MTChoice("Blanked", "BLNK", true);
 Choice[1]    = new MTChoice("Decoded", "DECD", true);
 ChoiceInfo.choices = Choice;
 ChoiceInfo.isActive = etat; 
 return new MTParameter(ChoiceInfo,22,etat,2);  
} 

private Object getVanc1_I(Object item)
{
 // Active under the same vanc condition as group 2.
 boolean etat = true;
 if(vanc!=3) etat=false;
 MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
 ChoiceInfo.name          = "Lines Group 1"; 
 MTChoice[] Choice = new MTChoice[2];
 Choice[0]    = new MTChoice("Decoded", "DECD", true);
 Choice[1]    = new MTChoice("Bypass", "PASS", true);
 ChoiceInfo.choices = Choice;
 ChoiceInfo.isActive = etat; 
 return new MTParameter(ChoiceInfo,22,etat,2);  
} 

private Object getPalFilter_I(Object item)
{
 boolean etat = true;
 // PAL filtering is offered only for formats 1, 2 and 3.
 if(inputFormat!=1 && inputFormat!=2  && inputFormat!=3) etat=false;
 MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
 ChoiceInfo.name          = "PAL Filtering"; 
 MTChoice[] Choice = new MTChoice[2];
 Choice[0]    = new MTChoice("OFF", "OFF", true);
 Choice[1]    = new MTChoice("ON", "ON", true);
 ChoiceInfo.choices = Choice;
 ChoiceInfo.isActive = etat; 
 return new MTParameter(ChoiceInfo,22,etat,2);
}
 
 private Object getDecodFilter_I(Object item)
 {
  MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
  ChoiceInfo.name          = "Decoding Filter"; 
  MTChoice[] Choice = new MTChoice[4];

  // With TBC on (and format other than 4), 3D is disabled; format 4 also disables Line. In every
  // case the parameter itself stays active.
  if(tbc==1 && inputFormat!=4)
  {
   Choice[0]    = new MTChoice("3D", "3D", false);
   Choice[1]    = new MTChoice("Line", "LINE", true);
   Choice[2]    = new MTChoice("Bandsplit D", "BAND", true);
   Choice[3]    = new MTChoice("YC", "YC", true);
  }
  else if (inputFormat==4)
  {
  Choice[0]    = new MTChoice("3D", "3D", false);
  Choice[1]    = new MTChoice("Line", "LINE", false);
  Choice[2]    = new MTChoice("Bandsplit D", "BAND", true);
  Choice[3]    = new MTChoice("YC", "YC", true);
  }
  else
  {
   Choice[0]    = new MTChoice("3D", "3D", true);
   Choice[1]    = new MTChoice("Line", "LINE", true);
   Choice[2]    = new MTChoice("Bandsplit D", "BAND", true);
   Choice[3]    = new MTChoice("YC", "YC", true);
  }
  ChoiceInfo.choices = Choice;
 return new MTParameter(ChoiceInfo,22,true,2);
 }

 private void setDecodFilter(String type,Object val, Object item)
{
 pItem pi = (pItem)item;        
 int value=1;
 // Non-SET types go to doSet with value 1 and their own type, so doSet performs the step.
 if(type.compareTo("SET") == 0)
 value = ((Integer)val).intValue();
 doSet(pi.key,type,pi.page,pi.min,pi.max,value,pi.lsb,pi.msb,pi.wb);
}


 private Object getDecodFilter(Object item) 
 {
  MTParameter ret = null;
  pItem pi = (pItem)item;
  Integer tmp;
  try 
  {
   tmp = new Integer(doGet(pi.page,pi.lsb, pi.msb,pi.min,pi.max));
   ret = new MTParameter(tmp,1,true,2);  
  }catch (ParameterException ex){ex.printStackTrace();}  
  return ret;
 }
   
  private Object getVerticalWindowInfo(Object item) 
  {
   MTParameter ret = null;
   int wmin=-1;
   int wmax=-1;
   // Format 0 allows 1..12, 1 and 4 allow 1..18, 2 allows 2..12 and 3 allows 2..18, the same
   // limits checkLimitWinLen enforces. Other formats leave -1.
   if(inputFormat == 0)
   {
    wmin = 1;wmax = 12;
   } else if (inputFormat == 1)
   {
    wmin = 1;wmax = 18;
   } else if (inputFormat == 2)
   {
    wmin = 2;wmax = 12;
   } else if (inputFormat == 3)
   {
    wmin = 2;wmax = 18;
   } else if (inputFormat == 4)
   {
   wmin = 1;wmax = 18;
   }
   int v = DataParser.getValueFromBitStream(pageBuf[0],22,2);
   // Reads vanc bits from pageBuf directly; active only in mode 3 and not for formats 5 or 6.
   boolean act = (v==3) && (inputFormat!=5) && (inputFormat!=6)? true :false;
   MTSliderInfo slInfo   = new MTSliderInfo("Window Length",wmin,wmax,1,1,1.0,"");     
   ret = new MTParameter(slInfo,21,act,2);
   return ret;
  }

  private Object getLAInfo(Object item) 
  {
   int lmin=-1;
   int lmax=-1;
   // Line ranges per format, as in getVBMode_I but keyed on inputFormat: 0 gives 10..20, 1 and 4
   // give 6..22, 2 gives 11..20, 3 gives 7..22.
   if(inputFormat == 0)
   {
    lmin = 10;lmax = 20;
   } else if (inputFormat == 1 || inputFormat == 4)
   {
    lmin = 6;lmax = 22;
   } else if (inputFormat == 2)
   {
    lmin = 11;lmax = 20;
   } else if (inputFormat == 3)
   {
    lmin = 7;lmax = 22;
   }
   int v = DataParser.getValueFromBitStream(pageBuf[0],22,2);
   MTSliderInfo slInfo   = new MTSliderInfo("Lines Affected",lmin,lmax,1,1,1.0,"");     
   boolean act = (v==3) && (inputFormat!=5)&&(inputFormat!=6)? true:false;
   return new MTParameter(slInfo,21,act,1);
   
  }
  private Object getLA_RCP_Info(Object item) 
  {
   int lmin=-1;
   int lmax=-1;
   // Same ranges as getLAInfo, with format 5 sharing format 0's and format 6 sharing format 1's.
   if(inputFormat == 0 || inputFormat ==5)
   {
    lmin = 10;lmax = 20;
   } else if (inputFormat == 1 || inputFormat == 4 || inputFormat == 6)
   {
    lmin = 6;lmax = 22;
   } else if (inputFormat == 2)
   {
    lmin = 11;lmax = 20;
   } else if (inputFormat == 3)
   {
    lmin = 7;lmax = 22;
   }
   int v = DataParser.getValueFromBitStream(pageBuf[0],22,2);
   boolean act = (v==3) && (inputFormat!=5)&&(inputFormat!=6)? true:false;
   MTChoiceInfo ChoiceInfo  = new MTChoiceInfo();
   ChoiceInfo.name          = "Lines"; 
   // One "--" entry then one per line: format 2 (11..20) gives 11 entries, "--" and 11 through 20.
   // Entry i shows line lmin+i-1.
   MTChoice[] Choice        = new MTChoice[(lmax-lmin)+2];
   Choice[0]                = new MTChoice("--", "--", true);
   for(int i=1;i<Choice.length;i++)
   {
	String lminPlusIMinus1 = String.valueOf(lmin+i-1);
    Choice[i]                = new MTChoice(lminPlusIMinus1, lminPlusIMinus1, true);
   }
   ChoiceInfo.choices       = Choice;
   ChoiceInfo.isActive      = act;
   return new MTParameter(ChoiceInfo,22,act,2);

  }
  private Object getVerticalWindow(Object item) 
  {
   MTParameter ret = null;
   // Raw window length from page 2 bits 21..25, with no format offset.
   Integer tmp = new Integer(DataParser.getValueFromBitStream(pageBuf[2],21,5));
   ret = new MTParameter(tmp,1,true,2);  
   return ret;
  }
  private Object getRCPVerticalWindow(Object item) 
  {
   int offset=1;
   // The RCP value is the window length minus 1, or minus 2 for formats 2 and 3: a window of 5 on
   // format 3 reads as 3.
   if(inputFormat == 2  || inputFormat==3) offset = 2;
   MTParameter ret = null;
   int t = DataParser.getValueFromBitStream(pageBuf[2],21,5);
   ret = new MTParameter(new Integer(t-offset),1,true,2);  
   return ret;
  }
  private void setRCPVerticalWindow(String type,Object val, Object item)
  {
   int offset=1;
   if(inputFormat == 2  || inputFormat==3) offset = 2;
   // Only SET values are shifted back; inc and dec step the window itself by one.
   if(type.equalsIgnoreCase("SET")) val = new Integer(((Integer)val).intValue()+offset);
   setVerticalWindow(type,val,item);
  }

   private void setVerticalWindow(String type,Object val, Object item)
  {
   int status2 = ((Integer)val).intValue();
   int tmp     = 1;
   int min     = 1;
   int v       = 1;
   int max     = 18;
   // Limits match checkLimitWinLen: min 2 for formats 2 and 3, max 12 for formats 0 and 2.
   if(inputFormat == 2  || inputFormat==3) min = 2;
   if(inputFormat == 0  || inputFormat==2) max = 12;

   if(type.equalsIgnoreCase("SET")) tmp     = status2;
   else 
   {
   v = DataParser.getValueFromBitStream(pageBuf[2],21,5);
   if(type.equalsIgnoreCase("inc")) tmp = v + 1;
   else tmp = v - 1;
   }
   // Out-of-range targets are dropped. A valid one is written only while vanc mode is 3, with the
   // 5-bit limits 0..31. Example: format 0 at 12 with inc gives 13, so nothing is sent.
   if(tmp>=min && tmp<=max)      
   {
     v = DataParser.getValueFromBitStream(pageBuf[0],22,2);
     if(v==3) 
     doSet("WinLen","SET",2,0,31,tmp,21,25,new int[] {18});
   }
   else return;
  }

  private Object getInput_V(Object item) 
  {
   int val=0;
   // Input error takes precedence over mismatch: format 1 with only a mismatch gives 3*1+2 = 5,
   // "Reference Line Mismatch".
   if(inputSourceError == 1) 
   {
    val = (3*inputFrmat+1);
   } else if (inputRefLine==1) 
   {
    val = 3*inputFrmat+2;
   } else val = 3*inputFrmat;

   return  new MTParameter(new Integer (val),1,true,2);
  }
 private void setLock(String type,Object val, Object item) 
 {
  boolean updateClient = false;

  // The lock changes only when the request differs from the current state: SET 1 or 0, inc to
  // lock, any other type to unlock.
  if(type.equalsIgnoreCase("SET")) 
  {
   int tmp = ((Integer)val).intValue();
   if(tmp == 1 && !lockCY)
   updateClient = true;
   else if(tmp == 0 && lockCY)
   updateClient = true;    
  }
  else
  if(type.equalsIgnoreCase("inc")) 
  {
   if(!lockCY) updateClient = true;    
  }
  else
  {
   if(lockCY) updateClient = true;    

  }
 
  if(updateClient) 
  {
   lockCY= !lockCY;
   // Sends only the lock state, in its own notification.
   ServiceStateTable.clear();  
   ServiceStateTable.put("vLockLumaChroma",getParam("vLockLumaChroma"));
   notifyProxyListeners();
  }
  // The gap is captured from the current gains, so locking keeps them as they are.
  if(lockCY) difference = slLuma_val - slChroma_val;
 
 }
  private Object getLock(Object item) 
  {
   MTParameter ret =null;
   Integer tmp;
   if(!lockCY) tmp = new Integer(0);
   else tmp = new Integer(1);
   ret = new MTParameter(tmp,1,true,2);
   return ret;
  }
  
  private void setInput12(int source)
  {
   switch(source)
   {
    // Source 1 means luma changed and chroma follows at luma minus difference; source 2 is the
    // reverse. Each result is clamped to its own limit.
    case 1: slChroma_val =  slLuma_val-difference;
    if(slChroma_val > 65535) slChroma_val = 65535;
    if(slChroma_val <0)      slChroma_val = 0;
    break;
    case 2: slLuma_val   =  slChroma_val+difference;            
            if(slLuma_val > 57073) slLuma_val = 57073;
            if(slLuma_val <0)      slLuma_val = 0;
    break;
   }
   // Recomputed after clamping, so a clamp changes the stored gap. Luma 50000 with chroma 40000
   // gives a gap of 10000. Chroma set to 60000 gives luma 70000, clamped to 57073, so the gap
   // becomes -2927.
   difference = slLuma_val - slChroma_val;
   slLuma_Sent = true;
   // Both values go out in one write over page 1 bits 34..65, with full int limits because the
   // packed value needs all 32 bits. Both Sent flags are raised first.
   slChroma_Sent = true;
   // luma in the low 16 bits, chroma in the high 16 bits
   doSet("LUMA&CHROMA", "SET", 1, Integer.MIN_VALUE, Integer.MAX_VALUE, slLuma_val | (slChroma_val << 16), 34, 65, new int[] {18});

  }
  private Object getInputFormat(Object item) 
  {
  boolean state = true;
  // The choice is inactive when detection is automatic. Positions 0..6 are the format values
  // tested throughout this class.
  if(inputDetect==1)  state = false;
  MTChoiceInfo choiceInfo  = new MTChoiceInfo();
  choiceInfo.name          = "Format";
  choiceInfo.choices       = new MTChoice[7];
  choiceInfo.choices[0]    = new MTChoice("NTSC", "NTSC", true);
  choiceInfo.choices[1]    = new MTChoice("PAL", "PAL", true);
  choiceInfo.choices[2]    = new MTChoice("PAL-M", "PALM", true);
  choiceInfo.choices[3]    = new MTChoice("PAL-N", "PALN", true);
  choiceInfo.choices[4]    = new MTChoice("SECAM", "SCAM", true);
  choiceInfo.choices[5]    = new MTChoice("525 B & W", "Y525", true);
  choiceInfo.choices[6]    = new MTChoice("625 B & W", "Y625", true);
  return new MTParameter(choiceInfo,22,state,2);
  }
  private Object getAgcInfo(Object item) 
  {
   boolean state = true;
   // AGC is inactive while TBC is on.
   if(tbc==1)  state = false;
   MTChoiceInfo choiceInfo  = new MTChoiceInfo();
   choiceInfo = new MTChoiceInfo();
   choiceInfo.name          = "AGC";
   choiceInfo.choices       = new MTChoice[2];
   choiceInfo.choices[0]    = new MTChoice("ON", "ON",true);
   choiceInfo.choices[1]    = new MTChoice("OFF", "OFF",true);
   return new MTParameter(choiceInfo,22,state,2);
  }
private void setAGC(String type, Object val, Object item) 
{
  pItem pi = (pItem)item;     
  // inc selects 0 (ON) and any other step type selects 1 (OFF). Either returns without writing if
  // the card already holds that value.
  int v = DataParser.getValueFromBitStream(pageBuf[1],74,2); 
  int tmp = ((Integer)val).intValue(); 

  if(!type.equalsIgnoreCase("SET"))
  {

   if(type.equalsIgnoreCase("inc"))
   {
    if(v == 0) return;
    else tmp = 0;
   }
   else
   {
    if(v == 1) return;
    else tmp = 1;
   }
  }
  doSet(pi.key,"SET",pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
} 

private void setPreset(String type, Object val, Object item) 
{
 int tmp = ((Integer)val).intValue(); 
 // The index is clamped to 0..4 and kept locally. Clients get the preset and the save state, which
 // is N/A unless preset 4 is selected.
 if( type.equalsIgnoreCase("SET")) preset = tmp;
 else if(type.equalsIgnoreCase("inc")) preset++;
 else preset--;
 if(preset<0) preset = 0;
 if(preset>4) preset = 4;           
  ServiceStateTable.put("dPresetsList",getPreset(null));
ServiceStateTable.put("dSaveConfig",getSave_V(null));
 notifyProxyListeners();  
}

private Object getPreset(Object item) 
{
 return new MTParameter(new Integer(preset),1,true,2);
}

private Object getLoad_V(Object item)
{
 return new MTParameter(new Integer(isLoaded?1:0),1,true,2);
}
private void setLoad_V(String type, Object val, Object item) 
{
 // Only presets 1..4 can be loaded.
 if(preset<1 || preset>4) return;
 pItem pi = (pItem)item;  
 isLoaded=true; 
 // Clients see Loading, the preset number is written to page 0 bits 74..76, then the flag drops
 // and waitAndSendNo reports it after about a second.
 if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("inc"))
 {
  ServiceStateTable.put("dLoadConfig",getLoad_V(null)); 
  notifyProxyListeners();  
  doSet(pi.key,"SET",pi.page,pi.min,pi.max,preset,pi.lsb,pi.msb,pi.wb);
  isLoaded=false;
  waitAndSendNo(1);  
 } 
}

private Object getSave_V(Object item)
{
 Integer val;
 // 2 (N/A) unless preset 4 is selected, 1 while saving, otherwise 0.
 if(preset!= 4)  val = new Integer(2);
 else
 {
  if(isSaved)val = new Integer(1);
  else val = new Integer(0);
 }
 return new MTParameter(val,1,true,2);
}

private void setSave_V(String type, Object val, Object item) 
{
 // Needs setDone, which setParameter raises just before calling this, and clears it.
 if(!setDone) return;
 if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("inc"))
 {
  isSaved = true;
  ServiceStateTable.put("dSaveConfig",getSave_V(null)); 
  notifyProxyListeners();  
  setDone=false;
  // One save bit is set on each page: page 0 bit 77, page 1 bit 76 and page 2 bit 33.
  doSet("SAVE_EEPROM1","SET",0,0,1,1,77,77,new int[] {18});      
  doSet("SAVE_EEPROM2","SET",1,0,1,1,76,76,new int[] {18});      
  doSet("SAVE_EEPROM3","SET",2,0,1,1,33,33,new int[] {18});
  isSaved = false;
  waitAndSendNo(0);   
 }
}
  private void waitAndSendNo(int type)
  {
    try
    {
	 // Blocks the calling thread for up to 1000 ms, then replaces the load or save entry with its
	 // current value and notifies. Other entries still in ServiceStateTable are sent again, and
	 // exceptions are ignored.
	 synchronized(sync) { sync.wait(1000);}
       if(type == 1) 
	   {
	    if(ServiceStateTable.get("dLoadConfig") != null)
       	ServiceStateTable.remove("dLoadConfig");
        ServiceStateTable.put("dLoadConfig",getLoad_V(null));
	   }	  
	   else if (type == 0)
       {
       if(ServiceStateTable.get("dSaveConfig") != null)
       ServiceStateTable.remove("dSaveConfig");
       ServiceStateTable.put("dSaveConfig",getSave_V(null));
       }
       notifyProxyListeners();  
	}
    catch(Exception e)	{ }

  }
}
