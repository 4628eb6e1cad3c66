/*
 * Connects a two-input (A/B) module to the service framework. Each bit field of the module's two
 * data pages is a table entry giving its page, bit range, limits and the names of the private
 * getter and setter, which are invoked by reflection. notificationFromTheModule stores each
 * incoming page, diffs its fields against the previous copy, and pushes changed values through
 * ServiceStateTable to proxy listeners. It also raises or clears four overall-status alarms from
 * the page-0 error bits. getParameter and setParameter resolve a name across the tables and call
 * the named method. infoStatic holds display descriptions whose arrays line up with the integers
 * the getters return.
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

public class ImagingService_0112 extends MTGenImagingService implements
   DCO101i_0112Interface
{
	/**
	 * Number of data pages. It sizes params, bounds every page loop in the lookups, and is passed
	 * to setModuleParameters in init, so a page id taken from a notification must be below it.
	 */
	private static final int MAX_NUM_PAGES = 2;

	/**
	 * One table per page, keyed by parameter name; each entry's key must equal its map key,
	 * because getServiceDataObject and notificationFromTheModule re-resolve items by item.key
	 * through getParam, where page 0 is searched first.
	 */
	private HashMap params[] = new HashMap[MAX_NUM_PAGES];

	/**
	 * Descriptions keyed by parameter name plus "_INFO". Their status or choice arrays line up
	 * with the integer the matching getter returns, so entries must stay in step with getter
	 * output; getAlarmCfg rewrites levels inside some of these objects in place.
	 */
	private HashMap infoStatic = new HashMap();

	/**
	 * Searched by getParam after both page tables and read by getServiceDataObject; both cast its
	 * values to pItem, so only table entries may be stored here.
	 */
	private HashMap infoDynamic = new HashMap();

	/**
	 * Values computed from several fields rather than one bit range, so their position columns are
	 * zero and they have no setter; notificationFromTheModule never scans this table and refreshes
	 * its entries only when an input-status field changes.
	 */
	private HashMap virtualParams = new HashMap();

	/**
	 * Either 0 or 1 as reported by getClearEdh; setClearEdh holds it at 1 only while the reset
	 * write is being sent.
	 */
	private int edhCleared = 0;

	/**
	 * Private monitor used only by setClearEdh for a timed wait; nothing in this class notifies
	 * it, so the wait normally runs its full second.
	 */
	private Object sync = new Object();

	/**
	 * Last value dispatched for each page-0 error bit, indexed by lsb minus 39 (bit 39 → 0, 41 →
	 * 2, 43 → 4, 44 → 5). Starting at zero means only a bit that reads 1 raises an alarm on the
	 * first notification; slots 1 and 3 are never touched by the dispatch switch.
	 */
	private int[] errorStatus = {0,0,0,0,0,0};

	/**
	 * Created once in initAlarms, each keyed by the name of the page-0 error bit it follows, and
	 * driven only from the dispatch switch in notificationFromTheModule.
	 */
	private OverallStatusSupportedAlarm logID_NoTrs_A, logID_NoTrs_B,
	      logID_Diff_Anc_AB, logID_Diff_Std_AB;

	/**
	 * Builds the alarm handler and alarms first, then the two page tables, the virtual table and
	 * the descriptions; nothing here talks to the module, which is started only by init.
	 */
	public ImagingService_0112() throws RemoteException
	{

		super();

		createServiceAlarmHandler();
		initAlarms();

		// Both page maps must exist before the puts below and before any lookup, since getParam,
		// setParameter and getServiceDataObject index every page up to MAX_NUM_PAGES and a null
		// page would throw.
		params[0] = new HashMap();
		params[1] = new HashMap();

		//Page= 0,		Regional param name,Reg Get Func,Reg Set Func, Page, LSB,MSB,MIN,MAX,WB
		params[0].put("avError", new pItem("avError", "getError", null, 0, 10,10,0, 1, 0));
		// Field width is msb - lsb + 1 and the range must fit it: dErrCntA spans 23..30, 8 bits,
		// 0..255; dErrMaxVal spans 50..53, 4 bits, 0..15. Writable entries carry a setter name and
		// 45 in the last column, read-only ones null and 0.
		params[0].put("avWarning", new pItem("avWarning", "getWarning", null,0,	 11,11,0, 1, 0));
		params[0].put("dMajorAlarmA", new pItem("dMajorAlarmA", "getGenInt", null, 0, 18, 18, 0, 1, 0));
		params[0].put("dMajorAlarmB", new pItem("dMajorAlarmB", "getGenInt", null, 0, 19, 19, 0, 1, 0));
		params[0].put("dMinorAlarmA", new pItem("dMinorAlarmA", "getGenInt", null, 0, 20, 20, 0, 1, 0));
		params[0].put("dMinorAlarmB", new pItem("dMinorAlarmB", "getGenInt", null, 0, 21, 21, 0, 1, 0));
		params[0].put("dInputSelState", new pItem("dInputSelState", "getSelState", null, 0, 22, 22, 0, 1, 0));

		// Two 8-bit counters, 23..30 for A and 31..38 for B, read by getErrCount, which reports
		// them as text.
		params[0].put("dErrCntA", new pItem("dErrCntA", "getErrCount", null, 0, 23, 30, 0, 255, 0));
		params[0].put("dErrCntB", new pItem("dErrCntB", "getErrCount", null, 0, 31, 38, 0, 255, 0));

		// Single error flags at 39..44; notificationFromTheModule also uses this lsb range to mark
		// the input status as changed and to dispatch the alarms tied to bits 39, 41, 43 and 44.
		params[0].put("dErrNoTRSA", new pItem("dErrNoTRSA", "getGenInt", null, 0, 39, 39, 0, 1, 0));
		params[0].put("dErrEDHA", new pItem("dErrEDHA", "getGenInt", null, 0, 40, 40, 0, 1, 0));
		params[0].put("dErrNoTRSB", new pItem("dErrNoTRSB", "getGenInt", null, 0, 41, 41, 0, 1, 0));
		params[0].put("dErrEDHB", new pItem("dErrEDHB", "getGenInt", null, 0, 42, 42, 0, 1, 0));
		params[0].put("dErrANCDiffAB", new pItem("dErrANCDiffAB", "getGenInt", null, 0, 43, 43, 0, 1, 0));
		params[0].put("dErrSTDDiffAB", new pItem("dErrSTDDiffAB", "getGenInt", null, 0, 44, 44, 0, 1, 0));
		// Two bits give 0..3 against a three-choice description; reading it through getSelection
		// also queues dInputSelState in ServiceStateTable.
		params[0].put("vInputSelectAB", new pItem("vInputSelectAB", "getSelection", "setGenInt", 0, 46, 47, 0, 3, 45));

		params[0].put("dEDHEnableCntr", new pItem("dEDHEnableCntr", "getGenInt", "setGenInt", 0, 48, 48, 0, 1, 45));
		params[0].put("dErrMaxVal", new pItem("dErrMaxVal", "getGenInt", "setGenInt", 0, 50, 53, 0, 15, 45));
		params[0].put("dTimeMaxVal", new pItem("dTimeMaxVal", "getGenInt", "setGenInt", 0, 54, 56, 0, 7, 45));
		params[0].put("dEDHAutoReset", new pItem("dEDHAutoReset", "getGenInt", "setGenInt", 0, 57, 57, 0, 1, 45));
		// Read through getClearEdh, so the value reported is the local edhCleared flag rather than
		// the module bit; writes go through setClearEdh.
		params[0].put("dEDHReset", new pItem("dEDHReset", "getClearEdh", "setClearEdh", 0, 58, 58, 0, 1, 45));
      // Ten bits, 59..68, giving 0..1023; getEdhSens and setEdhSens translate between this mask
      // and the boolean array carried by MTEdhError.
      params[0].put("dEDHSens", new pItem("dEDHSens", "getEdhSens", "setEdhSens", 0, 59, 68, 0, 1023, 45));
		params[0].put("dCOReturnTime", new pItem("dCOReturnTime", "getGenInt", "setGenInt", 0, 69, 70, 0, 3, 45));
		params[0].put("dDCOPriority", new pItem("dDCOPriority", "getGenInt", "setGenInt", 0, 71, 71, 0, 1, 45));

		// Each 2-bit alarm configuration (0..2) is read through a getCfg method that also rewrites
		// the level of the matching error descriptions, so reading it changes infoStatic.
		params[0].put("dErrCfgNoTRS", new pItem("dErrCfgNoTRS", "getCfgNoTrs", "setGenInt", 0,  72, 73, 0, 2, 45));
		params[0].put("dErrCfgDiffEDHCnt", new pItem("dErrCfgDiffEDHCnt","getCfgEdh","setGenInt",0, 74, 75, 0, 2, 45));
      params[0].put("dErrCfgDiffAnc", new pItem("dErrCfgDiffAnc","getCfgAnc","setGenInt",0,76,77,0,2,45));
      params[0].put("dErrCfgDiffStd", new pItem("dErrCfgDiffStd","getCfgStd","setGenInt",0,78,79,0,2,45));

		//Page= 1,		Regional param name,Reg Get Func,Reg Set Func, Page, LSB,MSB,MIN,MAX,WB
		params[1].put("vFormatInCh1", new pItem("vFormatInCh1", "getInFrmt",      null, 1, 18, 20, 0, 5, 0));
      // Reads the same bits 18..20 as vFormatInCh1 but through getInRate, so a change there
      // refreshes both names; input B repeats the layout at 27..29.
      params[1].put("dBaudRate1", new pItem("dBaudRate1", "getInRate",      null, 1, 18, 20, 0, 5, 0));

      //Anc Data Status for A Input
      params[1].put("dANCDataGrp1A", new pItem("dANCDataGrp1A","getGenInt",null,1,21,21,0,1,0));
      params[1].put("dANCDataGrp2A", new pItem("dANCDataGrp2A","getGenInt",null,1,22,22,0,1,0));
      params[1].put("dANCDataGrp3A", new pItem("dANCDataGrp3A","getGenInt",null,1,23,23,0,1,0));
      params[1].put("dANCDataGrp4A", new pItem("dANCDataGrp4A","getGenInt",null,1,24,24,0,1,0));
      params[1].put("dANCDataLtcA", new pItem("dANCDataLtcA","getGenInt",null,1,25,25,0,1,0));
      params[1].put("dANCDataUsrA", new pItem("dANCDataUsrA","getGenInt",null,1,26,26,0,1,0));
      
      params[1].put("vFormatInCh2", new pItem("vFormatInCh2", "getInFrmt",      null, 1, 27, 29, 0, 5, 0));
      params[1].put("dBaudRate2", new pItem("dBaudRate2", "getInRate",      null, 1, 27, 29, 0, 5, 0));
      //Anc Data Status for B Input
      params[1].put("dANCDataGrp1B", new pItem("dANCDataGrp1B","getGenInt",null,1,30,30,0,1,0));
      params[1].put("dANCDataGrp2B", new pItem("dANCDataGrp2B","getGenInt",null,1,31,31,0,1,0));
      params[1].put("dANCDataGrp3B", new pItem("dANCDataGrp3B","getGenInt",null,1,32,32,0,1,0));
      params[1].put("dANCDataGrp4B", new pItem("dANCDataGrp4B","getGenInt",null,1,33,33,0,1,0));
      params[1].put("dANCDataLtcB", new pItem("dANCDataLtcB","getGenInt",null,1,34,34,0,1,0));
      params[1].put("dANCDataUsrB", new pItem("dANCDataUsrB","getGenInt",null,1,35,35,0,1,0));

      // Both entries name only a getter; their zero position columns are never read, because
      // getInput_V1 and getInput_V2 ignore the item and read fixed bits.
      virtualParams.put("avStatusIn1", new pItem("avStatusIn1", "getInput_V1", null,	 0, 0,0,0, 0, 0));
      virtualParams.put("avStatusIn2", new pItem("avStatusIn2", "getInput_V2", null,	 0, 0,0,0, 0, 0));

      // Scratch references reused for each description built below; every put stores a freshly
      // created object, so no two entries share state.
      MTStatusInfo statusInfo;
      MTParamInfo paramInfo;
      MTChoiceInfo choiceInfo;

      //Infos
      statusInfo = new MTStatusInfo();
      // For the single-bit entries the status array has two slots lining up with a clear and a set
      // bit; the third MTStatus argument is the level that getAlarmCfg rewrites on the error
      // descriptions further down.
      statusInfo.name = "A Input";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("OK","OK",1);
      statusInfo.status[1] = new MTStatus("Primary alarm (Error)","ERR",3);
      infoStatic.put("dMajorAlarmA_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "B Input";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("OK","OK",1);
      statusInfo.status[1] = new MTStatus("Primary alarm (Error)","ERR",3);
      infoStatic.put("dMajorAlarmB_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "A Input";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("OK","OK",1);
      statusInfo.status[1] = new MTStatus("Secondary alarm (Warning)","ERR",2);
      infoStatic.put("dMinorAlarmA_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "B Input";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("OK","OK",1);
      statusInfo.status[1] = new MTStatus("Secondary alarm (Warning)","ERR",2);
      infoStatic.put("dMinorAlarmB_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "Input Selector State";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("Input A","ON",1);
      statusInfo.status[1] = new MTStatus("Input B","ON",1);
      infoStatic.put("dInputSelState_INFO", new MTParameter(statusInfo, 23, true, 1));

      // Counters are described with MTParamInfo instead of a status list, matching the text value
      // getErrCount returns.
      paramInfo = new MTParamInfo("A Error Counter");
      infoStatic.put("dErrCntA_INFO", new MTParameter(paramInfo, 24, true, 1));
      paramInfo = new MTParamInfo("B Error Counter");
      infoStatic.put("dErrCntB_INFO", new MTParameter(paramInfo, 24, true, 1));

      statusInfo = new MTStatusInfo();
      // status[1] of this and the next five descriptions starts at level 3 and is rewritten in
      // place by getAlarmCfg whenever the related configuration is read: config 0 → 0, 1 → 2, 2 →
      // 3.
      statusInfo.name = "A NO TRS Error";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("OK","OK",0);
      statusInfo.status[1] = new MTStatus("Error","ERR",3);
      infoStatic.put("dErrNoTRSA_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "A EDH Error";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("OK","OK",0);
      statusInfo.status[1] = new MTStatus("Error","ERR",3);
      infoStatic.put("dErrEDHA_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "B NO TRS Error";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("OK","OK",0);
      statusInfo.status[1] = new MTStatus("Error","ERR",3);
      infoStatic.put("dErrNoTRSB_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "B EDH Error";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("OK","OK",0);
      statusInfo.status[1] = new MTStatus("Error","ERR",3);
      infoStatic.put("dErrEDHB_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "A&B ANC data";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("OK","OK",0);
      statusInfo.status[1] = new MTStatus("Error","ERR",3);
      infoStatic.put("dErrANCDiffAB_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "A&B Standard";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("OK","OK",0);
      statusInfo.status[1] = new MTStatus("Error","ERR",3);
      infoStatic.put("dErrSTDDiffAB_INFO", new MTParameter(statusInfo, 23, true, 1));
      choiceInfo = new MTChoiceInfo();
      choiceInfo.name = "Input Select";
      choiceInfo.choices = new MTChoice[3];
      choiceInfo.choices[0] = new MTChoice("AUTO", "AUTO",true);
      choiceInfo.choices[1] = new MTChoice("Input A", "A",true);
      choiceInfo.choices[2] = new MTChoice("Input B","B",true);
      infoStatic.put("vInputSelectAB_INFO", new MTParameter(choiceInfo, 22, true, 2));

      choiceInfo = new MTChoiceInfo();
      choiceInfo.name = "EDH Counter";
      choiceInfo.choices = new MTChoice[2];
      choiceInfo.choices[0] = new MTChoice("Disabled", "DSBL",true);
      choiceInfo.choices[1] = new MTChoice("Enabled", "ENBL",true);
      infoStatic.put("dEDHEnableCntr_INFO", new MTParameter(choiceInfo, 22, true, 2));
      choiceInfo = new MTChoiceInfo();
      choiceInfo.name = "Max Error Counter";
      // One label per value of the 4-bit dErrMaxVal field, 0..15; raw 5 lines up with the label
      // "8".
      choiceInfo.choices = new MTChoice[16];
      choiceInfo.choices[0] = new MTChoice("1","",true);
      choiceInfo.choices[1] = new MTChoice("2","",true);
      choiceInfo.choices[2] = new MTChoice("3","",true);
      choiceInfo.choices[3] = new MTChoice("4","",true);
      choiceInfo.choices[4] = new MTChoice("5","",true);
      choiceInfo.choices[5] = new MTChoice("8","",true);
      choiceInfo.choices[6] = new MTChoice("10","",true);
      choiceInfo.choices[7] = new MTChoice("15","",true);
      choiceInfo.choices[8] = new MTChoice("20","",true);
      choiceInfo.choices[9] = new MTChoice("30","",true);
      choiceInfo.choices[10] = new MTChoice("40","",true);
      choiceInfo.choices[11] = new MTChoice("50","",true);
      choiceInfo.choices[12] = new MTChoice("100","",true);
      choiceInfo.choices[13] = new MTChoice("150","",true);
      choiceInfo.choices[14] = new MTChoice("200","",true);
      choiceInfo.choices[15] = new MTChoice("250","",true);
      choiceInfo.mutex = true;
      infoStatic.put("dErrMaxVal_INFO", new MTParameter(choiceInfo, 22, true, 2));
      choiceInfo = new MTChoiceInfo();
      choiceInfo.name = "Max time Value";
      // Eight labels for the 3-bit dTimeMaxVal field, values 0..7.
      choiceInfo.choices = new MTChoice[8];
      choiceInfo.choices[0] = new MTChoice("1", "1",true);
      choiceInfo.choices[1] = new MTChoice("2", "2",true);
      choiceInfo.choices[2] = new MTChoice("3", "3",true);
      choiceInfo.choices[3] = new MTChoice("4", "4",true);
      choiceInfo.choices[4] = new MTChoice("5", "5",true);
      choiceInfo.choices[5] = new MTChoice("10", "10",true);
      choiceInfo.choices[6] = new MTChoice("20", "20",true);
      choiceInfo.choices[7] = new MTChoice("30", "30",true);
      choiceInfo.mutex = true;
      infoStatic.put("dTimeMaxVal_INFO", new MTParameter(choiceInfo, 22, true, 2));
      choiceInfo = new MTChoiceInfo();
      choiceInfo.name = "Error Counter Reset";
      choiceInfo.choices = new MTChoice[2];
      choiceInfo.choices[0] = new MTChoice("OFF", "OFF",true);
      choiceInfo.choices[1] = new MTChoice("Auto", "AUTO",true);
      choiceInfo.mutex = true;
      infoStatic.put("dEDHAutoReset_INFO", new MTParameter(choiceInfo, 22, true, 2));
      choiceInfo = new MTChoiceInfo();
      choiceInfo.name = "Clear Counter";
      choiceInfo.choices = new MTChoice[2];
      choiceInfo.choices[0] = new MTChoice("Reset Counters", "OFF",true);
      choiceInfo.choices[1] = new MTChoice("Resetting...","CLR",true);
      choiceInfo.mutex = true;
      infoStatic.put("dEDHReset_INFO", new MTParameter(choiceInfo,22, true, 2));

      choiceInfo = new MTChoiceInfo();
      choiceInfo.name = "Change Over Return Time";
      // Four labels for the 2-bit dCOReturnTime field, values 0..3.
      choiceInfo.choices = new MTChoice[4];
      choiceInfo.choices[0] = new MTChoice("2 sec", "2s",true);
      choiceInfo.choices[1] = new MTChoice("10 sec", "10s",true);
      choiceInfo.choices[2] = new MTChoice("30 sec", "30s",true);
      choiceInfo.choices[3] = new MTChoice("Stay", "STAY",true);
      choiceInfo.mutex = true;
      infoStatic.put("dCOReturnTime_INFO", new MTParameter(choiceInfo, 22, true, 2));
      choiceInfo = new MTChoiceInfo();
      choiceInfo.name = "Priority";
      choiceInfo.choices = new MTChoice[2];
      choiceInfo.choices[0] = new MTChoice("FP & ICP > Remote > Alarms", "FP",true);
      choiceInfo.choices[1] = new MTChoice("FP & ICP < Remote < Alarms", "ALRM",true);
      choiceInfo.mutex = true;
      infoStatic.put("dDCOPriority_INFO", new MTParameter(choiceInfo, 22, true, 2));
      choiceInfo = new MTChoiceInfo();
      choiceInfo.name = "Error NO TRS";
      // Three labels in the same order as the 0, 1 and 2 cases getAlarmCfg handles for the
      // configuration fields.
      choiceInfo.choices = new MTChoice[3];
      choiceInfo.choices[0] = new MTChoice("OFF", "OFF",true);
      choiceInfo.choices[1] = new MTChoice("Warning", "WARN",true);
      choiceInfo.choices[2] = new MTChoice("Error", "ERR",true);
      choiceInfo.mutex = true;
      infoStatic.put("dErrCfgNoTRS_INFO", new MTParameter(choiceInfo,22,true,2));
      choiceInfo = new MTChoiceInfo();
      choiceInfo.name = "Error EDH Counter";
      choiceInfo.choices = new MTChoice[3];
      choiceInfo.choices[0] = new MTChoice("OFF", "OFF",true);
      choiceInfo.choices[1] = new MTChoice("Warning", "WARN",true);
      choiceInfo.choices[2] = new MTChoice("Error", "ERR",true);
      choiceInfo.mutex = true;
      infoStatic.put("dErrCfgDiffEDHCnt_INFO", new MTParameter(choiceInfo,22,true,2));
      choiceInfo = new MTChoiceInfo();
      choiceInfo.name = "Error ANC";
      choiceInfo.choices = new MTChoice[3];
      choiceInfo.choices[0] = new MTChoice("OFF", "OFF",true);
      choiceInfo.choices[1] = new MTChoice("Warning", "WARN",true);
      choiceInfo.choices[2] = new MTChoice("Error", "ERR",true);
      choiceInfo.mutex = true;
      infoStatic.put("dErrCfgDiffAnc_INFO", new MTParameter(choiceInfo,22,true,2));
      choiceInfo = new MTChoiceInfo();
      choiceInfo.name = "Error STD";
      choiceInfo.choices = new MTChoice[3];
      choiceInfo.choices[0] = new MTChoice("OFF", "OFF",true);
      choiceInfo.choices[1] = new MTChoice("Warning", "WARN",true);
      choiceInfo.choices[2] = new MTChoice("Error", "ERR",true);
      choiceInfo.mutex = true;
      infoStatic.put("dErrCfgDiffStd_INFO", new MTParameter(choiceInfo,22,true,2));

      statusInfo = new MTStatusInfo();
      statusInfo.name = "A Input";
      // Five slots for getInFrmt's outputs 0..4; the last one is what raw format values above 5
      // fold to.
      statusInfo.status = new MTStatus[5];
      statusInfo.status[0] = new MTStatus("625 4:2:2","625",1);
      statusInfo.status[1] = new MTStatus("625 4fsc","625",1);
      statusInfo.status[2] = new MTStatus("525 4:2:2","525",1);
      statusInfo.status[3] = new MTStatus("525 4fsc","525",1);
      statusInfo.status[4] = new MTStatus("NO TRS","NTRS",3);
      infoStatic.put("vFormatInCh1_INFO", new MTParameter(statusInfo, 23, true, 1));

      statusInfo = new MTStatusInfo();
      statusInfo.name = "A Input";
      // Fifteen slots in five groups of three (base 0, 3, 6, 9, 12), each group OK, minor, major,
      // exactly the indices getInput_V returns.
      statusInfo.status = new MTStatus[15];
      statusInfo.status[0] = new MTStatus("625 4:2:2 OK",null,1);
      statusInfo.status[1] = new MTStatus("625 4:2:2 Minor Alarm",null,2);
      statusInfo.status[2] = new MTStatus("625 4:2:2 Major Alarm",null,3);
      statusInfo.status[3] = new MTStatus("625 4fsc OK",null,1);
      statusInfo.status[4] = new MTStatus("625 4fsc Minor Alarm",null,2);
      statusInfo.status[5] = new MTStatus("625 4fsc Major Alarm",null,3);
      statusInfo.status[6] = new MTStatus("525 4:2:2 OK",null,1);
      statusInfo.status[7] = new MTStatus("525 4:2:2 Minor Alarm",null,2);
      statusInfo.status[8] = new MTStatus("525 4:2:2 Major Alarm",null,3);
      statusInfo.status[9] = new MTStatus("525 4fsc OK",null,1);
      statusInfo.status[10] = new MTStatus("525 4fsc Minor Alarm",null,2);
      statusInfo.status[11] = new MTStatus("525 4fsc Major Alarm",null,3);
      statusInfo.status[12] = new MTStatus("NO TRS (Alarm Disabled)",null,2);
      statusInfo.status[13] = new MTStatus("NO TRS Minor Alarm",null,2);
      statusInfo.status[14] = new MTStatus("NO TRS Major Alarm",null,3);
      infoStatic.put("avStatusIn1_INFO", new MTParameter(statusInfo, 23, true, 1));

      statusInfo = new MTStatusInfo();
      statusInfo.name = "A";
      // Two slots matching getInRate, which folds the raw format value to 0 or 1.
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("270 Mb","270 Mb",1);
      statusInfo.status[1] = new MTStatus("NO TRS","NTRS",3);
      infoStatic.put("dBaudRate1_INFO", new MTParameter(statusInfo, 23, true, 1));

      //Anc Data Status for A Input
      statusInfo = new MTStatusInfo();
      statusInfo.name = "A ANC data Grp 1";
      statusInfo.status = new MTStatus[2];
      // A cleared presence bit lines up with the first slot and a set bit with the second; the
      // same pair is repeated for every group below.
      statusInfo.status[0] = new MTStatus("Abscent","",0);
      statusInfo.status[1] = new MTStatus("Present","",1);
      infoStatic.put("dANCDataGrp1A_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "A ANC data Grp 2";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("Abscent","",0);
      statusInfo.status[1] = new MTStatus("Present","",1);
      infoStatic.put("dANCDataGrp2A_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "A ANC data Grp 3";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("Abscent","",0);
      statusInfo.status[1] = new MTStatus("Present","",1);
      infoStatic.put("dANCDataGrp3A_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "A ANC data Grp 4";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("Abscent","",0);
      statusInfo.status[1] = new MTStatus("Present","",1);
      infoStatic.put("dANCDataGrp4A_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "A ANC LTC";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("Abscent","",0);
      statusInfo.status[1] = new MTStatus("Present","",1);
      infoStatic.put("dANCDataLtcA_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "A ANC User";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("Abscent","",0);
      statusInfo.status[1] = new MTStatus("Present","",1);
      infoStatic.put("dANCDataUsrA_INFO", new MTParameter(statusInfo, 23, true, 1));

      statusInfo = new MTStatusInfo();
      statusInfo.name = "B Input";
      // Same five-slot layout as vFormatInCh1_INFO, filled from input B's bits 27..29.
      statusInfo.status = new MTStatus[5];
      statusInfo.status[0] = new MTStatus("625 4:2:2","625",1);
      statusInfo.status[1] = new MTStatus("625 4fsc","625",1);
      statusInfo.status[2] = new MTStatus("525 4:2:2","525",1);
      statusInfo.status[3] = new MTStatus("525 4fsc","525",1);
      statusInfo.status[4] = new MTStatus("NO TRS","NSGN",3);
      infoStatic.put("vFormatInCh2_INFO", new MTParameter(statusInfo, 23, true, 1));

      statusInfo = new MTStatusInfo();
      statusInfo.name = "B Input";
      // Same indexing as avStatusIn1_INFO, filled by getInput_V2.
      statusInfo.status = new MTStatus[15];
      statusInfo.status[0] = new MTStatus("625 4:2:2 OK","",1);
      statusInfo.status[1] = new MTStatus("625 4:2:2 Minor Alarm","",2);
      statusInfo.status[2] = new MTStatus("625 4:2:2 Major Alarm","",3);
      statusInfo.status[3] = new MTStatus("625 4fsc OK","",1);
      statusInfo.status[4] = new MTStatus("625 4fsc Minor Alarm","",2);
      statusInfo.status[5] = new MTStatus("625 4fsc Major Alarm","",3);
      statusInfo.status[6] = new MTStatus("525 4:2:2 OK","",1);
      statusInfo.status[7] = new MTStatus("525 4:2:2 Minor Alarm","",2);
      statusInfo.status[8] = new MTStatus("525 4:2:2 Major Alarm","",3);
      statusInfo.status[9] = new MTStatus("525 4fsc OK","",1);
      statusInfo.status[10] = new MTStatus("525 4fsc Minor Alarm","",2);
      statusInfo.status[11] = new MTStatus("525 4fsc Major Alarm","",3);
      statusInfo.status[12] = new MTStatus("NO TRS (Alarm Disabled)","",2);
      statusInfo.status[13] = new MTStatus("NO TRS Minor Alarm","",2);
      statusInfo.status[14] = new MTStatus("NO TRS Major Alarm","",3);
      infoStatic.put("avStatusIn2_INFO", new MTParameter(statusInfo, 23, true, 1));

      statusInfo = new MTStatusInfo();
      statusInfo.name = "B";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("270 Mb","270 Mb",1);
      statusInfo.status[1] = new MTStatus("NO TRS","NTRS",3);
      infoStatic.put("dBaudRate2_INFO", new MTParameter(statusInfo, 23, true, 1));

      //Anc Data Status for B Input
      statusInfo = new MTStatusInfo();
      statusInfo.name = "B ANC data Grp 1";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("Abscent","",0);
      statusInfo.status[1] = new MTStatus("Present","",1);
      infoStatic.put("dANCDataGrp1B_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "B ANC data Grp 2";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("Abscent","",0);
      statusInfo.status[1] = new MTStatus("Present","",1);
      infoStatic.put("dANCDataGrp2B_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "B ANC data Grp 3";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("Abscent","",0);
      statusInfo.status[1] = new MTStatus("Present","",1);
      infoStatic.put("dANCDataGrp3B_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "B ANC data Grp 4";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("Abscent","",0);
      statusInfo.status[1] = new MTStatus("Present","",1);
      infoStatic.put("dANCDataGrp4B_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "B ANC LTC";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("Abscent","",0);
      statusInfo.status[1] = new MTStatus("Present","",1);
      infoStatic.put("dANCDataLtcB_INFO", new MTParameter(statusInfo, 23, true, 1));
      statusInfo = new MTStatusInfo();
      statusInfo.name = "B ANC User";
      statusInfo.status = new MTStatus[2];
      statusInfo.status[0] = new MTStatus("Abscent","",0);
      statusInfo.status[1] = new MTStatus("Present","",1);
      infoStatic.put("dANCDataUsrB_INFO", new MTParameter(statusInfo, 23, true, 1));

	}

	/**
	 * Creates the four overall-status alarms, each keyed by the page-0 bit name it follows and
	 * given mapAccessAlarms, then gathers them with the LED alarm into alarmGrp under the key that
	 * getParameter and getServiceDataObject return it by.
	 */
	protected void initAlarms()
	{
	   String device = "DCO-101i_112";

      logID_NoTrs_A   = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dErrNoTRSA",   "A No TRS Error", device, mapAccessAlarms);
      logID_NoTrs_B   = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dErrNoTRSB",   "B No TRS Error", device, mapAccessAlarms);
      logID_Diff_Anc_AB = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dErrANCDiffAB", "Difference between A and B ANC Data", device, mapAccessAlarms);
      logID_Diff_Std_AB = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dErrSTDDiffAB", "Difference between A and B Format", device, mapAccessAlarms);

      alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

      alarmGrp.addLeafAlarm( logID_NoTrs_A );
      alarmGrp.addLeafAlarm( logID_NoTrs_B );
      alarmGrp.addLeafAlarm( logID_Diff_Anc_AB );
      alarmGrp.addLeafAlarm( logID_Diff_Std_AB );

      // The LED alarm factory is not given the map, so its key is added to mapAccessAlarms
      // explicitly on the next line, as the other four received the map when they were created.
      alarmGrp.addLeafAlarm( cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm( device ) );

      mapAccessAlarms.put( cardLedAlarm.getKey(), cardLedAlarm );
	}
	
	//This function should be called from external module to start the 
	//services communications. It is the entry point for the service.
	public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress)
	{
		// Declares the page count before the protocol starts; MAX_NUM_PAGES must agree with the
		// size of the params array.
		System.out.println("DCO-101i ID 112 FOUND!");
		setModuleParameters(MAX_NUM_PAGES, 80, 2);

		// Lookup attributes advertised with the service; the physical group is built from the
		// frame type, frame id and slot that tokenHandler parses out of the token.
		Entry[] temp = {
			new Name("DCO-101i ID 112"),
			new Comment("Digital Video Changer Over"),
			new BasicServiceType("DCO-101i_112"),
			new MirandaServiceStatus("OK"),
			new PhysicalGroup("RACK 0" , tokenHandler.getStringFrameTypeFromMessageToken(token) + " " + tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
			new LogicalGroup("Grp0", "Fct0"),
			new ServiceInfo("DCO-101i_0112", "Example Devices Inc.", "Example Devices Inc.", "1.00", "dco101", "0072-9900-407")
		};
		// Set before initProtocol, which receives the attributes and a proxy built over this
		// instance and nameList.
		serviceType = "DCO-101i_112";
		initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy(this, nameList));
	}
	
	
	//Returns a table with all the parameters of every page, the virtual
	//parameters, the static infos and the alarm group.
	public Object getServiceDataObject()
	{
		// Entries whose getter yields null (no getter, a failed read or a failed reflective call)
		// are left out rather than stored as null; HashMap iteration visits names in no fixed
		// order.
		try
		{
			HashMap all_params = new HashMap();
			Iterator it;
			Object obj = null;
			for (int i = 0; i < MAX_NUM_PAGES; i++)
			{
				it = params[i].values().iterator();
				while (it.hasNext())
				{
					pItem item = ((pItem) it.next());
					// getParam re-resolves by name, so getters with side effects also run here:
					// getSelection and the getCfg readers add entries to ServiceStateTable and
					// update infoStatic.
					obj = getParam(item.key);
					if ( obj != null )
					{
						all_params.put(item.key, obj);
					}
				}
				
			}
			it = infoDynamic.values().iterator();
			while (it.hasNext())
			{
				pItem item = ((pItem) it.next());
				obj = getParam(item.key);
				if ( obj != null )
				{
					all_params.put(item.key, obj);
				}
			}
			it = virtualParams.values().iterator();
			while (it.hasNext())
			{
				pItem item = ((pItem) it.next());
				obj = getParam(item.key);
				if ( obj != null )
				{
					all_params.put(item.key, obj);
				}
			}
			// Descriptions use distinct "_INFO" keys, so they never overwrite the values above;
			// they are the same objects getAlarmCfg mutates, so their levels reflect the
			// configuration just read.
			all_params.putAll(infoStatic);
			all_params.put("dServiceAlarmGroup", alarmGrp );

			return all_params;
		} catch (Exception e)
		{
			// Any failure discards the partly built map and the method returns null.
			e.printStackTrace();
		}
		return null;
	}
	
	//Called with each page received from the module. The parameters that
	//changed are put in ServiceStateTable and pushed to the proxy listeners.
	public void notificationFromTheModule(String token, byte data[], int messagetype)
	{
		// Flow: read the page id, save the old page, store the new one, compare each field of that
		// page, dispatch alarms from the error bits, refresh both virtual statuses if an
		// input-related field moved, then notify.
		Object obj = null;

		boolean updateClient = false;
		boolean inputStatusChanged = false;
		
		// pageID is two bits read at bit 16, so 0..3, but only pages 0 and 1 have tables;
		// pageBuf[pageID] must be at most 10 bytes long or the copy into this buffer throws.
		byte[] currentPage = new byte[10];
		//Read the page number
		int pageID = DataParser.getValueFromBitStream(data, 16, 2);
		
		// The table is shared with the getters; it is emptied first so that only this
		// notification's entries, including side-effect entries from getSelection and getAlarmCfg,
		// reach the listeners.
		ServiceStateTable.clear();
		
		//Keep a copy of the previous page to compare with the new one
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
		
		// The old page was saved before this overwrite so the comparison below still has it; data
		// must be no longer than pageBuf[pageID], and the lock covers only this write.
		synchronized (pageBuf )
		{
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		}
		
		Iterator it = params[pageID].values().iterator();

		while (it.hasNext())
		{
			pItem item = ((pItem) it.next());
			// Width from the bit range: dErrCntA (23..30) gives 8 and a single flag such as
			// dErrEDHA gives 1.
			int size = item.msb - item.lsb + 1;
			int value = DataParser.getValueFromBitStream(data, item.lsb, size);

			// While serviceReady is false every field counts as changed, so early pages push all
			// values regardless of the saved copy.
			if ( value != DataParser.getValueFromBitStream(currentPage, item.lsb, size) || !serviceReady )
			{
				obj = getParam(item.key);

				// A null from getParam is not queued, but the input-status check below still runs
				// for the changed field.
				if ( obj != null )
				{
					ServiceStateTable.put(item.key, obj);
					//Tell to the Service Proxy here to update the panel
					updateClient = true;
				}
					
				// && binds tighter than ||, giving three alternatives: page 0 alarm bits 18..21,
				// the page 1 format and rate fields at 18 and 27, and page 0 error bits 39..44.
				// Example: dMinorAlarmB at lsb 21 changing sets the flag, so both virtual statuses
				// are recomputed below.
				if ( (pageID == 0) && (item.lsb >= 18) && (item.lsb <= 21) ||
					  (pageID == 1) && ( (item.lsb == 18) || (item.lsb == 27) ) ||
					  (pageID == 0) && (item.lsb >= 39) && (item.lsb <= 44) )
				{
					//The Input TRS status changed:
					inputStatusChanged = true;
				}
			}
			
			
			// Sits outside the change test, so on every page 0 notification each alarm bit is
			// compared with errorStatus, not with the saved page. Bits 40 and 42 fall in the range
			// but have no case, so no alarm is dispatched for them.
			if ( (pageID == 0) && (item.lsb >= 39) && (item.lsb <= 44) )
			{
				switch ( item.lsb )
				{
					case 39:
						if ( value != errorStatus[0])
						{
							// The assignment updates the cache before dispatch: bit 39 going from
							// 0 to 1 sends 1 to the A No TRS alarm, and a later page that still
							// holds 1 sends nothing.
							dispatchAlarm( logID_NoTrs_A, errorStatus[0] = value );
						}
						break;
					case 41:
						if ( value != errorStatus[2])
						{
							dispatchAlarm( logID_NoTrs_B, errorStatus[2] = value );
						}
						break;
					case 43:
						if ( value != errorStatus[4])
						{
							dispatchAlarm( logID_Diff_Anc_AB, errorStatus[4] = value );
						}
						break;
					case 44:
						if ( value != errorStatus[5])
						{
							dispatchAlarm( logID_Diff_Std_AB, errorStatus[5] = value );
						}
						break;
				}
			}
			
		}
		
		// Both virtual statuses are refreshed together because each one combines bits from both
		// pages.
		if ( inputStatusChanged )
		{
			ServiceStateTable.put("avStatusIn1", getInput_V1(null));
			ServiceStateTable.put("avStatusIn2", getInput_V2(null));
		}
		
		// Listeners are notified whenever anything landed in the table, which also covers
		// side-effect entries added by getters when no field value changed.
		if ((updateClient) || (ServiceStateTable.size() != 0))
		{
			//push it to the ProxyListeners
			notifyProxyListeners();
		}

	}
	
	/**
	 * Resolves a name by searching page 0, page 1, infoDynamic and virtualParams in that order,
	 * then invokes the named private getter reflectively with the entry as its only argument.
	 * Non-String keys, unknown names, entries without a getter and any reflective failure,
	 * including an exception thrown inside the getter, all give null.
	 */
	private Object getParam(Object key)
	{
		pItem item = null;
		boolean found = false;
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
			if ( !found && infoDynamic.containsKey(key) )
			{
				item = (pItem) infoDynamic.get(key);
				found = true;
			}
			if ( !found && virtualParams.containsKey(key) )
			{
				item = (pItem) virtualParams.get(key);
			}
				
			if ((item != null) && (item.getfunc != null))
			{
				try
				{
					// Getters must be declared with exactly one Object parameter;
					// getDeclaredMethod searches only the runtime class, so a subclass would have
					// to declare them itself.
					Class[] getpars = { Class.forName("java.lang.Object") };
					Object[] values = { (Object)item };
					Method m = this.getClass().getDeclaredMethod(item.getfunc, getpars);
					if (m != null)
						return m.invoke(this, values);
				} catch (Exception exc)
				{
					exc.printStackTrace();
				}
			}
		}
		return null;
	}
	
	//Public accessor for a parameter; the alarm group is returned directly,
	//everything else goes through the getter named in the parameter table.
	public Object getParameter(Object key)
	{
		// key must be non-null; the alarm group is answered without consulting the tables.
		if ( key.equals("dServiceAlarmGroup") )
		{
			return alarmGrp;
		}		
		return getParam(key);
	}

	//Sends a command (SET,INC,DEC) for a writable parameter through the
	//setter named in the parameter table, after the alarm and reference
	//configuration commands have had their chance to handle it.
	public void setParameter(Object key, String type, Object val)
	{
	   // Either hook returning true consumes the command, and the parameter tables are not
	   // consulted.
	   if ( checkAlarmConfigCommands( key, val ) )               return;
	   if (    checkRefConfigCommand( key, val ) )  return;
	   pItem item = null;
	   boolean found = false;
	   // Lookup matches getParam but skips infoDynamic; virtual and read-only entries have a null
	   // setter, so commands for them do nothing and report nothing.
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
		if ( !found )
		{
		   item = (pItem) virtualParams.get(key);
		}
		if ((item != null) && (item.setfunc != null))
		{
		   try
		   {
			// Setters must take (String, Object, Object): the command type, the value and the
			// entry. Failures, including a wrong value type raised inside the setter, are printed
			// and otherwise ignored.
			Class[] setpars = {
			      Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object") };
			Object[] values = { (Object)type, val, (Object)item };
			Method m = this.getClass().getDeclaredMethod(item.setfunc, setpars);
			if (m != null)
			   m.invoke(this, values);
		   } catch (Exception exc)
		   {
			exc.printStackTrace();
		   }
		}
	   }
	}

	
	// PRIVATE FUNCTIONS POINTED TO BY THE PARAMETER TABLE
	private Object getGenInt(Object item)
	{
		// Reader for fields reported as their raw integer: doGet fetches the value by page, bit
		// range and limits, and it is wrapped for the client. Returns null if the read fails.
		MTParameter ret=null;
		pItem pi = (pItem) item;
		try
		{
			Integer i = new Integer(doGet(pi.page, pi.lsb,pi.msb,pi.min,pi.max));
			ret = new MTParameter(i, 1, true, 2);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	private void setGenInt(String type, Object val, Object object)
	{
		// SET forwards the value as given, with the limits, to doSet; INC and DEC read the current
		// value, step by one, clamp to the entry's range and write it as a SET. Example:
		// dCOReturnTime at 3 with INC becomes 4 and clamps to 3; DEC at 0 stays 0. Matching is
		// case-sensitive, and any other type does nothing.
		pItem item = (pItem)object;
		int i = 1;
		
		try
		{
  			if( type.compareTo("SET") == 0 ) 
  			{
  				// val must be an Integer; anything else throws ClassCastException, which the empty
  				// catch swallows, so the command is dropped silently.
  				i = (Integer)val;
  				doSet(item.key,type,item.page,item.min,item.max,i,item.lsb,item.msb,item.wb);
  			}	
  			
  			else if( type.compareTo("INC") == 0 ) 
  			{
  				i = this.doGet(item.page,item.lsb,item.msb,item.min,item.max);
		  		i++;
  				if ( i > item.max )
  					i = item.max;
  				doSet(item.key,"SET",item.page,item.min,item.max,i,item.lsb,item.msb,item.wb);
  			}
  			
  			else if( type.compareTo("DEC") == 0 ) 
  			{
  				i = this.doGet(item.page,item.lsb,item.msb,item.min,item.max);
		  		i--;
  				if ( i < item.min )
  					i = item.min;
  				doSet(item.key,"SET",item.page,item.min,item.max,i,item.lsb,item.msb,item.wb);
  			}
		}
		catch(Exception ex)
		{}
	}

	/**
	 * Same read as getGenInt, but only ParameterException is caught here; other runtime failures
	 * propagate into getParam's reflective call and come back as null.
	 */
	private Object getError(Object item)
	{
		MTParameter ret=null;
		pItem pi = (pItem) item;
		try
		{
			int stat = doGet(pi.page, pi.lsb,pi.msb,pi.min,pi.max);
			Integer tmp = new Integer(stat);
			ret = new MTParameter(tmp, 1,true,2);
		}
		catch(ParameterException ex)
		{
         ex.printStackTrace();
		}
		return ret;
	}
	/**
	 * Identical to getError, applied to the warning bit at 11.
	 */
	private Object getWarning(Object item)
	{
		MTParameter ret=null;
		pItem pi = (pItem) item;
		try
		{
			int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			Integer tmp = new Integer(stat);
			ret = new MTParameter(tmp, 1,true,2);
		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}

 	/**
 	 * Ignores its argument and always reads page 0 bit 22, the dInputSelState position, folding
 	 * any non-zero value to 1 so it lines up with the two-slot selector description.
 	 */
 	private Object getSelState(Object object)
 	{
 		MTParameter ret = null;
 		try
 		{
            int i = doGet(0,22,22,0,1);
            if ( i == 0 )
            {
            	ret = new MTParameter(new Integer(0), 1, true, 2);
            }
            else
            {
            	ret = new MTParameter(new Integer(1), 1, true, 2);
            }
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
 		return ret;
 	}
 	
 	private Object getSelection(Object object)
 	{
 		// Side effect: every read of vInputSelectAB also queues the selector state, so listeners
 		// receive both together.
 		ServiceStateTable.put("dInputSelState", getSelState(null));
 		return getGenInt(object);
 	}
 
 	/**
 	 * Folds the raw 3-bit format into the five-slot description: 4 → 0, 5 → 2, anything above 5 →
 	 * 4, and 0..3 unchanged. Example: raw 5 reports index 2, the "525 4:2:2" slot.
 	 */
 	private Object getInFrmt(Object object)
 	{
		MTParameter ret = null;
		pItem pi = (pItem) object;
		try
		{
			int i = doGet(pi.page, pi.lsb,pi.msb,pi.min,pi.max);
			if (i == 4) 
			{
				i = 0;
			}
			else if (i == 5) 
			{
				i = 2;
			}
			else if (i > 5)
			{
				i = 4;
			}
			
			ret = new MTParameter(new Integer(i), 1, true, 2);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret; 	 	
 	}
 	
 	/**
 	 * Ignores its argument and reads fixed positions: input A's format at page 1 bits 18..20 with
 	 * a 0..7 range instead of the table's 0..5, and the A major and minor bits 18 and 20 of page
 	 * 0. Any failure returns null without a trace.
 	 */
 	private Object getInput_V1(Object object)
	{
		MTParameter ret = null;
		try
		{
		   int inFormat = doGet(1,18,20,0,7); 
		   int error = doGet(0,18,18,0,1); 
		   int warning = doGet(0,20,20,0,1);
		   int status = getInput_V(inFormat, error, warning);
		   ret = new MTParameter(new Integer(status), 1, true, 2);
		} catch (Exception e)
		{
		}
		return ret;
	}
	
	/**
	 * Same as getInput_V1 for input B: format bits 27..29, major and minor bits 19 and 21.
	 */
	private Object getInput_V2(Object object)
	{
		MTParameter ret = null;
		try
		{
		   int inFormat = doGet(1,27,29,0,7); 
		   int error = doGet(0,19,19,0,1);
		   int warning = doGet(0,21,21,0,1);
		   int status = getInput_V(inFormat, error, warning);
		   ret = new MTParameter(new Integer(status), 1, true, 2);
		} catch (Exception e)
		{
		}
		return ret;
	}
	
	/**
	 * Picks a group of three by format (base 0, 3, 6, 9 or 12), then adds 0 for no alarm, 2 when
	 * error is 1, and 1 otherwise, so error wins over warning. Example: format 5, error 0, warning
	 * 1 gives 6 + 1 = 7. A format matching no branch returns 0.
	 */
	private int getInput_V(int inFormat, int error, int warning)
	{
	   int status = 0;
	   
	   if ( (inFormat == 0) || (inFormat == 4) ) //625 4:2:2
	   {
	      if ( (error == 0) && (warning == 0) )
	         status = 0;
	      else if ( error == 1 )
	         status = 2;
	      else
	         status = 1;
	   }
	   else if ( inFormat == 1 ) //625 4fsc
	   {
	      if ( (error == 0) && (warning == 0) )
	         status = 3;
	      else if ( error == 1 )
	         status = 5;
	      else
	         status = 4;
	   }
	   else if ( (inFormat == 2) || (inFormat == 5) ) //525 4:2:2
	   {
	      if ( (error == 0) && (warning == 0) )
	         status = 6;
	      else if ( error == 1 )
	         status = 8;
	      else
	         status = 7;
	   }
	   else if ( inFormat == 3 ) //525 4fsc
	   {
	      if ( (error == 0) && (warning == 0) )
	         status = 9;
	      else if ( error == 1 )
	         status = 11;
	      else
	         status = 10;
	   }
	   else if ( inFormat > 5 ) //NO TRS
	   {
	      if ( (error == 0) && (warning == 0) )
	         status = 12;
	      else if ( error == 1 )
	         status = 14;
	      else
	         status = 13;   
	   }
	   
	   return status;
	}
	
	/**
	 * Reduces the raw format bits to two states: 0 or 2 give index 0, and every other value gives
	 * 1. Example: raw 3 gives 1.
	 */
	private Object getInRate(Object object)
 	{
		MTParameter ret = null;
		pItem pi = (pItem) object;
		try
		{
			int i = doGet(pi.page, pi.lsb,pi.msb,pi.min,pi.max);
			if (( i == 0x00 ) || ( i == 0x02) )
			{
				i = 0x00;
			}
			else
			{
				i = 0x01;
			}
			
			ret = new MTParameter(new Integer(i), 1, true, 2);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret; 	 	
 	}
 	
 	/**
 	 * Each configuration reader names the error descriptions it drives; the ANC and standard
 	 * checks each have one combined description, so their second key is null.
 	 */
 	private Object getCfgNoTrs(Object object)
 	{
 	   return getAlarmCfg(object, "dErrNoTRSA", "dErrNoTRSB");
 	}
 	private Object getCfgEdh(Object object)
 	{
 	   return getAlarmCfg(object, "dErrEDHA", "dErrEDHB");
 	}
 	private Object getCfgAnc(Object object)
 	{
 	   return getAlarmCfg(object, "dErrANCDiffAB", null);
 	}
 	private Object getCfgStd(Object object)
 	{
 	   return getAlarmCfg(object, "dErrSTDDiffAB", null);
 	}
	/**
	 * Returns the raw configuration and, for each non-null key, maps it to a level for status[1]
	 * of "<key>_INFO": 0 → 0, 1 → 2, 2 → 3. A description is queued in ServiceStateTable only when
	 * its level actually changes. Example: config 1 read while dErrNoTRSA_INFO is at 3 sets it to
	 * 2 and queues it, and the B description too if its level also changes.
	 */
	private Object getAlarmCfg(Object object, String keyA, String keyB)
	{
		MTParameter ret = null;
		pItem pi = (pItem) object;
		int updated = 1;
		try
		{
			Integer i = new Integer(doGet(pi.page, pi.lsb,pi.msb,pi.min,pi.max));
			// ret is set before the descriptions are touched, so a missing or wrongly typed
			// "_INFO" entry still returns the configuration after printing the trace.
			ret = new MTParameter(i, 1, true, 2);
			if (keyA != null)
			{
			   MTParameter paramA = (MTParameter)infoStatic.get(keyA+"_INFO");
			   MTStatusInfo stInfoA = (MTStatusInfo)paramA.getValue();
			   if ( (i.intValue() == 0) && (stInfoA.status[1].status != 0 ) ) //Off
	            stInfoA.status[1].status = 0;
			   else if ( (i.intValue() == 1) && (stInfoA.status[1].status != 2 ) ) //Warning
	            stInfoA.status[1].status = 2;
			   else if ( (i.intValue() == 2) && (stInfoA.status[1].status != 3 ) ) //Error
	            stInfoA.status[1].status = 3;
			   else
			      updated--;
			   // updated drops to 0 only in the no-change branch, which also covers values outside
			   // 0..2.
			   if (updated > 0)
			      ServiceStateTable.put(keyA+"_INFO", paramA);
			}
			// Reset so that B's decision is independent of A's.
			updated = 1;
			if (keyB != null)
			{
			   MTParameter paramB = (MTParameter)infoStatic.get(keyB+"_INFO");
			   MTStatusInfo stInfoB = (MTStatusInfo)paramB.getValue();
			   if ( (i.intValue() == 0) && (stInfoB.status[1].status != 0 ) ) //Off
	            stInfoB.status[1].status = 0;
			   else if ( (i.intValue() == 1) && (stInfoB.status[1].status != 2 ) ) //Warning
	            stInfoB.status[1].status = 2;
			   else if ( (i.intValue() == 2) && (stInfoB.status[1].status != 3 ) ) //Error
	            stInfoB.status[1].status = 3;
			   else
			      updated--;
			   if (updated > 0)
			      ServiceStateTable.put(keyB+"_INFO", paramB);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reports the counter as text, for example raw 37 becomes "37", with a different type code
	 * from the integer readers, matching its MTParamInfo description.
	 */
	private Object getErrCount(Object item)
	{
		MTParameter ret=null;
		pItem pi = (pItem) item;
		try
		{
			Integer i = new Integer(doGet(pi.page, pi.lsb,pi.msb,pi.min,pi.max));
			ret = new MTParameter(i.toString(), 4, true, 2);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reports the local flag rather than the module bit, so the value is 1 only during the write
	 * inside setClearEdh.
	 */
	private Object getClearEdh(Object item)
	{
		return new MTParameter(new Integer(edhCleared), 1, true, 2);
	}
	
	/**
	 * Sends one reset: SET or INC (in any case) writes 1, DEC returns at once, and any other type
	 * writes 0; val is ignored. Listeners see the flag go to 1, the write is sent, the flag
	 * returns to 0, and after a wait of up to one second the 0 is pushed. The caller blocks for
	 * that wait, and any exception, interruption included, ends it silently.
	 */
	private void setClearEdh(String type, Object val, Object item)
	{
		try
		{
			pItem pi = (pItem)item;
			int tmp = 0;
			
			if ( type.equalsIgnoreCase("SET") )
			{
				tmp = 1;
			}
			else if ( type.equalsIgnoreCase("inc") )
			{
				tmp = 1;
			}
			else if ( type.equalsIgnoreCase("dec") )
			{
				return;
			}
				edhCleared = 1;
				// Pushed before the write so listeners see the second dEDHReset choice while the
				// reset is in progress; the table is not cleared first, so it still holds any
				// earlier entries.
				ServiceStateTable.put("dEDHReset", getClearEdh(null));
				notifyProxyListeners();
				doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
			edhCleared = 0;
			
			synchronized(sync)
			{
				// wait requires holding the monitor, hence the synchronized block.
				sync.wait(1000);
			}
			
			ServiceStateTable.put("dEDHReset", getClearEdh(null));
			notifyProxyListeners();
			
		}
		catch(Exception e)
		{}
		
	}
	/**
	 * Spreads each of the 10 mask bits into its own slot of a 15-slot array: bits 0..9 go to slots
	 * 5, 10, 0, 6, 11, 1, 4, 8, 13 and 3, and slots 2, 7, 9, 12 and 14 stay false. Example: raw
	 * 0x21 sets slots 5 and 1. Only ParameterException is caught.
	 */
	private Object getEdhSens(Object object) 
	{
		pItem item = (pItem)object;
		try
		{
			int tmp = doGet(item.page, item.lsb, item.msb, item.min, item.max);
			boolean boo[] = new boolean[15];
			boo[5] = (tmp & 0x1) != 0;
			boo[10] = (tmp & 0x2) != 0;
			boo[0] = (tmp & 0x4) != 0;
			boo[6] = (tmp & 0x8) != 0;
			boo[11] = (tmp & 0x10) != 0;
			boo[1] = (tmp & 0x20) != 0;
			boo[4] = (tmp & 0x40) != 0;
			boo[8] = (tmp & 0x80) != 0;
			boo[13] = (tmp & 0x100) != 0;
			boo[3] = (tmp & 0x200) != 0;
			boo[14] = false;
			boo[9] = false;
			MTEdhError obj = new MTEdhError(boo);
			return new MTParameter(obj, 9, true, 2); 
		} catch (ParameterException ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Exact inverse of getEdhSens, so slots 1 and 5 give 0x21, and the unmapped slots are ignored.
	 * val must be an MTEdhError with at least 14 slots, and type is passed to doSet unchanged,
	 * unlike setGenInt, which turns INC and DEC into a SET.
	 */
	private void setEdhSens(String type, Object val, Object object)
	{
		pItem item = (pItem)object;
		MTEdhError boo = (MTEdhError)val;
		int tmp = 0;
		if ( boo.edh[5] ) tmp |= 0x1;
		if ( boo.edh[10] ) tmp |= 0x2;
		if ( boo.edh[0] ) tmp |= 0x4;
		if ( boo.edh[6] ) tmp |= 0x8;
		if ( boo.edh[11] ) tmp |= 0x10;
		if ( boo.edh[1] ) tmp |= 0x20;
		if ( boo.edh[4] ) tmp |= 0x40;
		if ( boo.edh[8] ) tmp |= 0x80;
		if ( boo.edh[13] ) tmp |= 0x100;
		if ( boo.edh[3] ) tmp |= 0x200;
		doSet(item.key, type, item.page, item.min, item.max, tmp, item.lsb, item.msb, item.wb);

	}
}
