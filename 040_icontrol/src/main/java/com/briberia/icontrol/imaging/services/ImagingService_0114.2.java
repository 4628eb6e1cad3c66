package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import java.rmi.RemoteException;
import java.util.HashMap;

// The constructor sets up the parameter tables and the static and dynamic info maps
// for the imaging service.
public class ImagingService_0114 extends MTGenImagingService_1 implements UAP712i_0114Interface
{
	/**
	 * Every entry put in params[i] carries i as its fourth argument; keep the two equal when
	 * moving an entry. Only indexes 0 to 7 exist, so any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private HashMap[] params=new HashMap [8];
	/**
	 * Keys here are a parameter key followed by "_INFO", each mapped to an MTParameter built once
	 * in the constructor.
	 */
	private HashMap infoStatic=new HashMap();
	/**
	 * Same "_INFO" key form as infoStatic, but the values are pItem getter entries rather than
	 * built MTParameter objects.
	 */
	private HashMap infoDynamic=new HashMap();
	/**
	 * Most entries here carry -1 in every numeric argument instead of the numbers the params
	 * entries use.
	 */
	private HashMap virtualParams=new HashMap();
	
	public ImagingService_0114() throws RemoteException
    {
        super();
//      create the service alarm handler
      createServiceAlarmHandler();
      // Field initializers run after super() returns and before this body, so while the alarm
      // setup runs the info maps exist but are still empty and every params slot is still null.
      initAlarms();

		// Each slot needs its own map before the puts below. Array elements start as null, so a
		// put into a slot left unfilled throws NullPointerException.
		params[0]=new HashMap();
		params[1]=new HashMap();
		params[2]=new HashMap();
		params[3]=new HashMap();
		params[4]=new HashMap();
		params[5]=new HashMap();
		params[6]=new HashMap();
		params[7]=new HashMap();

		
//Subscription Group
		params[0].put("avError",new pItem("avError","getGenInt",null,0,10,10,0,1,0));
		// Entries in params[0], params[4] and params[7] have no setter name and 0 as their last
		// argument. The settable entries in the other maps use 19 or 38.
		params[0].put("avWarning", new pItem("avWarning", "getGenInt",null,0,11,11,0,1,0));
		// HashMap.put replaces whatever is already stored under the same key, so a repeated key
		// silently drops the earlier entry. The first pItem argument repeats the map key and has
		// to match it.
		virtualParams.put("aStatusIn1", new pItem("aStatusIn1", "getInput1Status",null,-1,-1,-1,-1,-1,-1));
		virtualParams.put("aStatusIn2", new pItem("aStatusIn2", "getInput2Status",null,-1,-1,-1,-1,-1,-1));
		virtualParams.put("aStatusOut1", new pItem("aStatusOut1", "getOutput1Status",null,-1,-1,-1,-1,-1,-1));
		virtualParams.put("aStatusOut2", new pItem("aStatusOut2", "getOutput2Status",null,-1,-1,-1,-1,-1,-1));
		
		virtualParams.put("avMonitStatus", new pItem("avMonitStatus", "processDBMonitoring",null,-1,-1,-1,-1,-1,-1));
		virtualParams.put("avRefStatus", new pItem("avRefStatus", "getDBRefStatus",null,0,32,32,0,1,0));
		params[0].put("a0dBFSScaling", new pItem("a0dBFSScaling", "get0DBFS",null,0,50,52,0,7,0));
		virtualParams.put("aSampleRateInAES1", new pItem("aSampleRateInAES1", "getAes1isr",null,0,53,62,0,1023,0));
		virtualParams.put("aSampleRateInAES2", new pItem("aSampleRateInAES2", "getAes2isr",null,0,63,72,0,1023,0));
		virtualParams.put("aWordLenAES1", new pItem("aWordLenAES1", "getWL1",null,0,73,75,0,5,0));
		virtualParams.put("aWordLenAES2", new pItem("aWordLenAES2", "getWL2",null,0,76,78,0,5,0));
		
//Configuration Group
		params[1].put("aAlarmEnableCh1", new pItem("aAlarmEnableCh1", "getGenInt", "setGenInt",1,20,20,0,1,19));
		// All configuration entries share 19 as their last argument. The monitoring entries in
		// this same map use 38.
		params[1].put("aAlarmEnableCh2", new pItem("aAlarmEnableCh2", "getGenInt", "setGenInt",1,21,21,0,1,19));
		// Getter and setter names appear only as strings, so the compiler never checks them
		// against a method. A rename has to be matched here by hand.
		params[1].put("aSrcSelIn1", new pItem("aSrcSelIn1", "getSourceSel", "setGenInt",1,22,23,0,2,19));
		params[1].put("aSrcSelIn2", new pItem("aSrcSelIn2", "getSourceSel", "setGenInt",1,24,25,0,2,19));
		// For every settable choice entry, the seventh argument is one less than the number of
		// choices in its _INFO list. Here it is 5 against six sample-rate choices, so adding a
		// choice means raising this number too.
		params[1].put("aOutputSampleRate", new pItem("aOutputSampleRate", "getGenInt", "setGenInt",1,26,28,0,5,19));
		params[1].put("aOutputWordLen", new pItem("aOutputWordLen", "getGenInt", "setGenInt",1,29,30,0,2,19));
		params[1].put("avRefOrigin", new pItem("avRefOrigin", "getGenInt", "setGenInt",1,31,31,0,1,19));
		// Within one map the ranges given by the fifth and sixth arguments never overlap. In
		// params[1] they run from 20 to 33, then from 39 to 61 for the monitoring entries, so a
		// new entry needs a range clear of these.
		params[1].put("aAbusTracking", new pItem("aAbusTracking", "getGenInt", "setGenInt",1,32,32,0,1,19));
		params[1].put("aTrack2Follow1", new pItem("aTrack2Follow1", "getGenInt", "setGenInt",1,33,33,0,1,19));
		
		virtualParams.put("dUserParam", new pItem("dUserParam", "getUserParam", "setUserParam",0,-1,-1,-1,-1,-1));
		virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V", "setSave_V",-1,-1,-1,-1,-1,-1));
		virtualParams.put("dLoadConfig", new pItem("dLoadConfig", "getLoad_V", "setLoad_V",-1,-1,-1,-1,-1,-1));
		
//Monitoring Group
		params[1].put("aMonitEnable", new pItem("aMonitEnable", "getMonitorState","setGenInt",1,39,39,0,1,38));
		params[1].put("aMonitAlarmEnable", new pItem("aMonitAlarmEnable", "getGenInt","setGenInt",1,40,40,0,1,38));
		params[1].put("aSel", new pItem("aSel", "getMonitoringSelector","setGenInt",1,41,43,0,5,38));
		params[1].put("aMonitMuteOutL", new pItem("aMonitMuteOutL", "getGenInt","setGenInt",1,44,44,0,1,38));
		params[1].put("aMonitMuteOutR", new pItem("aMonitMuteOutR", "getGenInt","setGenInt",1,45,45,0,1,38));
		// The level sliders run from -96 to +12 dB in 0.5 dB steps: 108 / 0.5 = 216 steps, the
		// same 216 given here as the seventh argument. Change both together.
		params[1].put("aLvlOutL", new pItem("aLvlOutL", "getLvll","setLvll",1,46,53,0,216,38));
		params[1].put("aLvlOutR", new pItem("aLvlOutR", "getLvlr","setLvlr",1,54,61,0,216,38));
		
		// aLvlOutL and aLvlOutR get their info only from these dynamic entries; no static _INFO
		// entry is built for them.
		infoDynamic.put("aLvlOutL_INFO", new pItem("aLvlOutL_INFO", "getMonLevelLChoice",null,-1,-1,-1,-1,-1,-1));
		infoDynamic.put("aLvlOutR_INFO", new pItem("aLvlOutR_INFO", "getMonLevelRChoice",null,-1,-1,-1,-1,-1,-1));
		
		virtualParams.put("aMonitLockOut", new pItem("aMonitLockOut", "getLockMonitoring","setLockMonitoring",-1,-1,-1,-1,-1,-1));
		virtualParams.put("aMonitMuteOut", new pItem("aMonitMuteOut", "getMuteMonitoring","setMuteMonitoring",-1,-1,-1,-1,-1,-1));
		
//Processing Group
//Input 1 Section
		params[2].put("aTestAES1", new pItem("aTestAES1", "getGenInt","setGenInt",2,20,20,0,1,19));
		params[2].put("aTrackDelayAES1", new pItem("aTrackDelayAES1", "getGenInt","setGenInt",2,21,21,0,1,19));
		params[2].put("aDelayLevelAES1", new pItem("aDelayLevelAES1", "getDly1","setDly1",2,22,35,0,9999,19));
		
		infoDynamic.put("aDelayLevelAES1_INFO", new pItem("aDelayLevelAES1_INFO", "getDly1Info",null,2,0,0,0,0,0));
		
		params[2].put("aMuteOut1L", new pItem("aMuteOut1L", "getGenInt","setGenInt",2,36,36,0,1,19));
		params[2].put("aMuteOut1R", new pItem("aMuteOut1R", "getGenInt","setGenInt",2,37,37,0,1,19));
		virtualParams.put("aMuteOut1", new pItem("aMuteOut1", "getMute12","setMute12",-1,-1,-1,-1,-1,-1));
		virtualParams.put("aMuteOutAll", new pItem("aMuteOutAll", "getMute1234","setMute1234",-1,-1,-1,-1,-1,-1));
		params[2].put("aSwap1L", new pItem("aSwap1L", "getGenInt","setGenInt",2,38,39,0,3,19));
		params[2].put("aSwap1R", new pItem("aSwap1R", "getGenInt","setGenInt",2,40,41,0,3,19));
		params[2].put("aPhase1L", new pItem("aPhase1L", "getGenInt","setGenInt",2,42,42,0,1,19));
		params[2].put("aPhase1R", new pItem("aPhase1R", "getGenInt","setGenInt",2,43,43,0,1,19));
		params[2].put("aMix1L", new pItem("aMix1L", "getMix","setGenInt",2,44,45,0,2,19));
		params[2].put("aMix1R", new pItem("aMix1R", "getMix","setGenInt",2,46,47,0,2,19));
		params[2].put("aLevelIn1L", new pItem("aLevelIn1L", "getLvlin1l","setLvlin1l",2,48,55,0,216,19));
		params[2].put("aLevelIn1R", new pItem("aLevelIn1R", "getLvlin1r","setLvlin1r",2,56,63,0,216,19));
		params[2].put("aLevelOut1L", new pItem("aLevelOut1L", "getLvlout1l","setLvlout1l",2,64,71,0,216,19));
		params[2].put("aLevelOut1R", new pItem("aLevelOut1R", "getLvlout1r","setLvlout1r",2,72,79,0,216,19));
		
		virtualParams.put("aLockIn1", new pItem("aLockIn1", "getLock12","setLock12",-1,-1,-1,-1,-1,-1));
		virtualParams.put("aLockOut1", new pItem("aLockOut1", "getLockOut12","setLockOut12",-1,-1,-1,-1,-1,-1));
		
//Output Format 1 Section
		params[3].put("aChanStSource1", new pItem("aChanStSource1", "getChanStatusSource", "setGenInt",3,20,21,0,2,19));
		params[3].put("aFormatAES1", new pItem("aFormatAES1", "getGenInt", "setGenInt",3,22,22,0,1,19));
		// The coded-character entries take Integer.MAX_VALUE as their seventh argument. Their
		// _INFO entries are MTParamInfo objects of kind 24, not choice lists.
		params[3].put("aCodedCharOrigOutAES1", new pItem("aCodedCharOrigOutAES1", "getOrg1","setCharAES",3,24,51,0,Integer.MAX_VALUE,19));
		
		params[3].put("aCodedCharDestOutAES1", new pItem("aCodedCharDestOutAES1", "getDst1","setCharAES",3,52,79,0,Integer.MAX_VALUE,19));
		
//Input Format 1 Section
		params[4].put("aAudFrmtAes1", new pItem("aAudFrmtAes1", "getGenInt",null, 4,20, 20, 0, 1, 0));
		params[4].put("aInFrmtAes1", new pItem("aInFrmtAes1", "getGenInt",null, 4,21, 21, 0, 1, 0));
		virtualParams.put("aEmphAES1", new pItem("aEmphAES1", "getEMPH1",null,4,22,23,0,3,0));
		
		params[4].put("aCodedCharOrigInAES1", new pItem("aCodedCharOrigInAES1", "getOrgIN1",null,4,24,51,0,Integer.MAX_VALUE,0));
		params[4].put("aCodedCharDestInAES1", new pItem("aCodedCharDestInAES1", "getDstIN1",null,4,52,79,0,Integer.MAX_VALUE,0));		
		
//Input 2 Section
		params[5].put("aTestAES2", new pItem("aTestAES2", "getGenInt","setGenInt",5,20,20,0,1,19));
		// Input 2 repeats the numbers of the Input 1 section exactly and changes only the map
		// index from 2 to 5. Edit both sections together to keep them matched.
		params[5].put("aTrackDelayAES2", new pItem("aTrackDelayAES2", "getGenInt","setGenInt",5,21,21,0,1,19));
		params[5].put("aDelayLevelAES2", new pItem("aDelayLevelAES2", "getDly2","setDly2",5,22,35,0,9999,19));
		
		infoDynamic.put("aDelayLevelAES2_INFO", new pItem("aDelayLevelAES2_INFO", "getDly2Info",null,5,22,35,0,9999,19));
		
		params[5].put("aMuteOut2L", new pItem("aMuteOut2L", "getGenInt","setGenInt",5,36,36,0,1,19));
		params[5].put("aMuteOut2R", new pItem("aMuteOut2R", "getGenInt","setGenInt",5,37,37,0,1,19));
		virtualParams.put("aMuteOut2", new pItem("aMuteOut2", "getMute34","setMute34",-1,-1,-1,-1,-1,-1));
		params[5].put("aSwap2L", new pItem("aSwap2L", "getGenInt","setGenInt",5,38,39,0,3,19));
		params[5].put("aSwap2R", new pItem("aSwap2R", "getGenInt","setGenInt",5,40,41,0,3,19));
		params[5].put("aPhase2L", new pItem("aPhase2L", "getGenInt","setGenInt",5,42,42,0,1,19));
		params[5].put("aPhase2R", new pItem("aPhase2R", "getGenInt","setGenInt",5,43,43,0,1,19));
		params[5].put("aMix2L", new pItem("aMix2L", "getMix","setGenInt",5,44,45,0,2,19));
		params[5].put("aMix2R", new pItem("aMix2R", "getMix","setGenInt",5,46,47,0,2,19));
		params[5].put("aLevelIn2L", new pItem("aLevelIn2L", "getLvlin2l","setLvlin2l",5,48,55,0,216,19));
		params[5].put("aLevelIn2R", new pItem("aLevelIn2R", "getLvlin2r","setLvlin2r",5,56,63,0,216,19));
		params[5].put("aLevelOut2L", new pItem("aLevelOut2L", "getLvlout2l","setLvlout2l",5,64,71,0,216,19));
		params[5].put("aLevelOut2R", new pItem("aLevelOut2R", "getLvlout2r","setLvlout2r",5,72,79,0,216,19));
		virtualParams.put("aLockIn2", new pItem("aLockIn2", "getLock34","setLock34",-1,-1,-1,-1,-1,-1));
		virtualParams.put("aLockOut2", new pItem("aLockOut2", "getLockOut34","setLockOut34",-1,-1,-1,-1,-1,-1));
		
//Output Format 2 Section
		params[6].put("aChanStSource2", new pItem("aChanStSource2", "getChanStatusSource", "setGenInt",6,20,21,0,2,19));
		// Same numbers as the Output Format 1 section, with map index 6 instead of 3.
		params[6].put("aFormatAES2", new pItem("aFormatAES2", "getGenInt", "setGenInt",6,22,22,0,1,19));
		params[6].put("aCodedCharOrigOutAES2", new pItem("aCodedCharOrigOutAES2", "getOrg2","setCharAES",6,24,51,0,Integer.MAX_VALUE,19));
		params[6].put("aCodedCharDestOutAES2", new pItem("aCodedCharDestOutAES2", "getDst2","setCharAES",6,52,79,0,Integer.MAX_VALUE,19));
		
//Input Format 2 Section
		params[7].put("aAudFrmtAes2", new pItem("aAudFrmtAes2", "getGenInt", null, 7,20, 20, 0, 1, 0));
		// Same numbers as the Input Format 1 section, with map index 7 instead of 4.
		params[7].put("aInFrmtAes2", new pItem("aInFrmtAes2", "getGenInt",null, 7,21, 21, 0, 1, 0));
		params[7].put("aEmphAES2", new pItem("aEmphAES2", "getEMPH2",null,7,22,23,0,3,0));
		
		params[7].put("aCodedCharOrigInAES2", new pItem("aCodedCharOrigInAES2", "getOrgIN1",null,7,24,51,0,Integer.MAX_VALUE,0));
		params[7].put("aCodedCharDestInAES2", new pItem("aCodedCharDestInAES2", "getDstIN1",null,7,52,79,0,Integer.MAX_VALUE,0));
		
//Restricted Group
		virtualParams.put("aLvlInCh1", new pItem("aLvlInCh1", "rcpGetI1","rcpSetI1",-1,-1,-1,-1,-1,-1));
		virtualParams.put("aLvlInCh2", new pItem("aLvlInCh2", "rcpGetI2","rcpSetI2",-1,-1,-1,-1,-1,-1));
		virtualParams.put("aSrcSelIn", new pItem("aSrcSelIn", "getSrcSel","setSrcSel",-1,-1,-1,-1,-1,-1));
		virtualParams.put("aLvlOutCh1", new pItem("aLvlOutCh1", "rcpGetO1","rcpSetO1",-1,-1,-1,-1,-1,-1));
		virtualParams.put("aLvlOutCh2", new pItem("aLvlOutCh2", "rcpGetO2","rcpSetO2",-1,-1,-1,-1,-1,-1));
		virtualParams.put("dRCP_SelMon", new pItem("dRCP_SelMon", "getRCPSelMon","setRCPSelMon",-1,-1,-1,-1,-1,-1));
		virtualParams.put("dRCP_MonitMute", new pItem("dRCP_MonitMute", "getRCPMuteMon","setRCPMuteMon",-1,-1,-1,-1,-1,-1));
		
		infoDynamic.put("dRCP_MonitMute_INFO", new pItem("dRCP_MonitMute_INFO", "getRCPMonMuteChoice",null,0,0,0,0,0,0));
		
		virtualParams.put("aTest12", new pItem("aTest12", "getTest12","setTest12",-1,-1,-1,-1,-1,-1));
		
		virtualParams.put("aNoSignalIn1L", new pItem("aNoSignalIn1L", "getInput1LStatus",null,-1,-1,-1,-1,-1,-1));
		virtualParams.put("aNoSignalIn1R", new pItem("aNoSignalIn1R", "getInput1RStatus",null,-1,-1,-1,-1,-1,-1));
		virtualParams.put("aNoSignalIn2L", new pItem("aNoSignalIn2L", "getInput2LStatus",null,-1,-1,-1,-1,-1,-1));
		virtualParams.put("aNoSignalIn2R", new pItem("aNoSignalIn2R", "getInput2RStatus",null,-1,-1,-1,-1,-1,-1));

//========================================================================
//=========================INFO PARAMS====================================

MTStatusInfo StatusInfo= new MTStatusInfo();
StatusInfo.name="Global Error";
MTStatus[] Status=new MTStatus[2];

Status[0]=new MTStatus("OK","OK",1);
Status[1]=new MTStatus("Error","ERR",3);

StatusInfo.status=Status;
// Every MTParameter in this class follows the same pattern: 23 with 1 for status lists, 22 with 2
// for choice lists, 21 with 2 for sliders, and 24 with 1 for MTParamInfo. A new entry should copy
// the pattern of its kind.
infoStatic.put("avError_INFO",new MTParameter(StatusInfo,23,true,1));

// A new info object and a new array are made for each entry. Later assignments through the shared
// variable then never reach an entry already stored, whatever MTParameter does with the reference.
StatusInfo= new MTStatusInfo();
StatusInfo.name="Global Warning";
Status=new MTStatus[2];

Status[0]=new MTStatus("OK","OK",1);
Status[1]=new MTStatus("Warning","WARN",2);

StatusInfo.status=Status;
infoStatic.put("avWarning_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Input 1";
Status=new MTStatus[11];

// The Input 1 and Input 2 lists are identical, eleven entries each. Keep them in the same order,
// since the position of a state is all that tells them apart.
Status[0]=new MTStatus("LEFT-RIGHT OK","",1);
Status[1]=new MTStatus("LEFT No Signal , RIGHT OK","",2);
Status[2]=new MTStatus("LEFT OK , RIGHT No Signal","",2);
Status[3]=new MTStatus("LEFT-RIGHT No Signal","",2);
Status[4]=new MTStatus("LEFT Overload , RIGHT OK","",3);
Status[5]=new MTStatus("LEFT OK , RIGHT Overload","",3);
Status[6]=new MTStatus("LEFT-RIGHT Overload","",3);
Status[7]=new MTStatus("LEFT No Signal , RIGHT Overload","",3);
Status[8]=new MTStatus("LEFT Overload , RIGHT No Signal","",3);
Status[9]=new MTStatus("Alarm Disabled","",0);
Status[10]=new MTStatus("No Lock","",3);

StatusInfo.status=Status;
infoStatic.put("aStatusIn1_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Input 2";
Status=new MTStatus[11];

Status[0]=new MTStatus("LEFT-RIGHT OK","",1);
Status[1]=new MTStatus("LEFT No Signal , RIGHT OK","",2);
Status[2]=new MTStatus("LEFT OK , RIGHT No Signal","",2);
Status[3]=new MTStatus("LEFT-RIGHT No Signal","",2);
Status[4]=new MTStatus("LEFT Overload , RIGHT OK","",3);
Status[5]=new MTStatus("LEFT OK , RIGHT Overload","",3);
Status[6]=new MTStatus("LEFT-RIGHT Overload","",3);
Status[7]=new MTStatus("LEFT No Signal , RIGHT Overload","",3);
Status[8]=new MTStatus("LEFT Overload , RIGHT No Signal","",3);
Status[9]=new MTStatus("Alarm Disabled","",0);
Status[10]=new MTStatus("No Lock","",3);

StatusInfo.status=Status;
infoStatic.put("aStatusIn2_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Output 1";
Status=new MTStatus[5];
Status[0]=new MTStatus("LEFT-RIGHT OK","",1);
Status[1]=new MTStatus("LEFT Overload , RIGHT OK","",3);
Status[2]=new MTStatus("LEFT OK , RIGHT Overload","",3);
Status[3]=new MTStatus("LEFT-RIGHT Overload","",3);
Status[4]=new MTStatus("Alarm Disabled","",0);

StatusInfo.status=Status;
infoStatic.put("aStatusOut1_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Output 2";
Status=new MTStatus[5];
Status[0]=new MTStatus("LEFT-RIGHT OK","",1);
Status[1]=new MTStatus("LEFT Overload , RIGHT OK","",3);
Status[2]=new MTStatus("LEFT OK , RIGHT Overload","",3);
Status[3]=new MTStatus("LEFT-RIGHT Overload","",3);
Status[4]=new MTStatus("Alarm Disabled","",0);

StatusInfo.status=Status;
infoStatic.put("aStatusOut2_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Output Monitoring";
Status=new MTStatus[6];

// This list uses a different order from the Output 1 and Output 2 lists: it starts with two
// disabled states and puts OK last. The same state therefore sits at a different position here.
Status[0]=new MTStatus("Disabled","",0);
Status[1]=new MTStatus("Alarm Disabled","",0);
Status[2]=new MTStatus("LEFT Overload, RIGHT OK","",3);
Status[3]=new MTStatus("LEFT OK, RIGHT Overload","",3);
Status[4]=new MTStatus("LEFT-RIGHT Overload","",3);
Status[5]=new MTStatus("LEFT-RIGHT OK","",1);

StatusInfo.status=Status;
infoStatic.put("avMonitStatus_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Reference";
Status=new MTStatus[7];

Status[0]=new MTStatus("ABUS Normal","OK",1);
Status[1]=new MTStatus("ABUS Absent","Err",0);
Status[2]=new MTStatus("Absent","NONE",0);
Status[3]=new MTStatus("AES","AES",1);
Status[4]=new MTStatus("Word Clock","WCLK",1);
Status[5]=new MTStatus("PAL Video","PAL",1);
Status[6]=new MTStatus("NTSC Video","NTSC",1);

StatusInfo.status=Status;
infoStatic.put("avRefStatus_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="0 dBFS";
Status=new MTStatus[7];

Status[0]=new MTStatus("+15 dBu","+15",1);
Status[1]=new MTStatus("+16 dBu","+16",1);
Status[2]=new MTStatus("+18 dBu","+18",1);
Status[3]=new MTStatus("+20 dBu","+20",1);
Status[4]=new MTStatus("+21 dBu","+21",1);
Status[5]=new MTStatus("+22 dBu","+22",1);
Status[6]=new MTStatus("+24 dBu","+24",1);

StatusInfo.status=Status;
infoStatic.put("a0dBFSScaling_INFO",new MTParameter(StatusInfo,23,true,1));

// Each sample-rate entry gets its own MTParamInfo, even though the two titles are the same.
MTParamInfo stringInfo=new MTParamInfo("Input Sample Rate");
infoStatic.put("aSampleRateInAES1_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("Input Sample Rate");
infoStatic.put("aSampleRateInAES2_INFO",new MTParameter(stringInfo,24,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Coded Word Length";
Status=new MTStatus[7];

Status[0]=new MTStatus("Not Indicated","N/I",2);
Status[1]=new MTStatus("16 bits","16BT",1);
Status[2]=new MTStatus("18 bits","18BT",1);
Status[3]=new MTStatus("20 bits","20BT",1);
Status[4]=new MTStatus("22 bits","22BT",1);
Status[5]=new MTStatus("24 bits","24BT",1);
Status[6]=new MTStatus("No Signal","N_SG",2);

StatusInfo.status=Status;
infoStatic.put("aWordLenAES1_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Coded Word Length";
Status=new MTStatus[7];

Status[0]=new MTStatus("Not Indicated","N/I",2);
Status[1]=new MTStatus("16 bits","16BT",1);
Status[2]=new MTStatus("18 bits","18BT",1);
Status[3]=new MTStatus("20 bits","20BT",1);
Status[4]=new MTStatus("22 bits","22BT",1);
Status[5]=new MTStatus("24 bits","24BT",1);
Status[6]=new MTStatus("No Signal","N_SG",2);

StatusInfo.status=Status;
infoStatic.put("aWordLenAES2_INFO",new MTParameter(StatusInfo,23,true,1));

//*********************** Choice  Info
MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Input 1 Alarm Enable";
MTChoice[] Choice=new MTChoice[2];
Choice[0]=new MTChoice("Disabled","OFF",true);
Choice[1]=new MTChoice("Enabled","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aAlarmEnableCh1_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Input 2 Alarm Enable";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Disabled","OFF",true);
Choice[1]=new MTChoice("Enabled","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aAlarmEnableCh2_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Input 1 Source Selection";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("Analog Input 1","ANLG",true);
Choice[1]=new MTChoice("Digital External Input 1","DIGT",true);
Choice[2]=new MTChoice("Digital Abus Input 1","ABUS",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aSrcSelIn1_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Input 2 Source Selection";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("Analog Input 2","ANLG",true);
Choice[1]=new MTChoice("Digital External Input 2","DIGT",true);
Choice[2]=new MTChoice("Digital Abus Input 2","ABUS",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aSrcSelIn2_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Output Sample Rate";
Choice=new MTChoice[6];
Choice[0]=new MTChoice("32 kHz","32K",true);
Choice[1]=new MTChoice("44.1 kHz","44K1",true);
Choice[2]=new MTChoice("48 kHz","48K",true);
Choice[3]=new MTChoice("96 kHz","96K",true);
Choice[4]=new MTChoice("AES1","AES1",true);
Choice[5]=new MTChoice("AES2","AES2",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aOutputSampleRate_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Output Word Length";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("24 Bits","24BT",true);
Choice[1]=new MTChoice("20 Bits","20BT",true);
Choice[2]=new MTChoice("16 Bits","16BT",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aOutputWordLen_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Reference Input";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Rear Connector","BNC",true);
Choice[1]=new MTChoice("ABUS","ABUS",true);
ChoiceInfo.choices=Choice;
infoStatic.put("avRefOrigin_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Tracking Source";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Rear Connector","RJ45",true);
Choice[1]=new MTChoice("ABUS","ABUS",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aAbusTracking_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Tracking Delay Follow Channel 1";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF",null,true);
Choice[1]=new MTChoice("ON",null,true);
ChoiceInfo.choices=Choice;
infoStatic.put("aTrack2Follow1_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="User Parameters";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("User 1","USR1",true);
Choice[1]=new MTChoice("User 2","USR2",true);
ChoiceInfo.choices=Choice;
infoStatic.put("dUserParam_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="LOAD";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Load","NO",true);
Choice[1]=new MTChoice("Loading...","YES",true);
ChoiceInfo.choices=Choice;
infoStatic.put("dLoadConfig_INFO",new MTParameter(ChoiceInfo,22,true,2));
// This is already the fresh object for the SAVE entry below; the blank line does not start a new
// block.
ChoiceInfo = new MTChoiceInfo();

ChoiceInfo.name="SAVE";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Save","NO",true);
Choice[1]=new MTChoice("Saving...","YES",true);
ChoiceInfo.choices=Choice;
infoStatic.put("dSaveConfig_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Monitoring";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Disabled","DIS",true);
Choice[1]=new MTChoice("Enabled","ENA",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMonitEnable_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Monitoring Alarm";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Disabled","DIS",true);
Choice[1]=new MTChoice("Enabled","ENA",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMonitAlarmEnable_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Monitoring Selector";
Choice=new MTChoice[6];
Choice[0]=new MTChoice("L1&R1","L1R1",true);
Choice[1]=new MTChoice("L2&R2","L2R2",true);
Choice[2]=new MTChoice("L1","L1",true);
Choice[3]=new MTChoice("R1","R1",true);
Choice[4]=new MTChoice("L2","L2",true);
Choice[5]=new MTChoice("R2","R2",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aSel_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute Left";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("MUTE","LEFT",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMonitMuteOutL_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute Right";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("MUTE","LEFT",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMonitMuteOutR_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Lock";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
// mutex is set only here, on dRCP_SelMon (false) and on aTestAES2 (true). Every other choice info
// keeps whatever MTChoiceInfo starts with.
ChoiceInfo.mutex=false;
ChoiceInfo.choices=Choice;
infoStatic.put("aMonitLockOut_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMonitMuteOut_INFO",new MTParameter(ChoiceInfo,22,true,2));


ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Test";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Process","OFF",true);
Choice[1]=new MTChoice("Tone","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aTestAES1_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Add Tracking Delay";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aTrackDelayAES1_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute 1L";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("MUTE","MUTE",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMuteOut1L_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute 1R";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("MUTE","MUTE",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMuteOut1R_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMuteOut1_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute All";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMuteOutAll_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
// Each swap list follows the order L1, R1, L2, R2, with NORM standing in the slot of the list's
// own channel: first for 1L, second for 1R, third for 2L and fourth for 2R. Keep that order when
// editing any of the four lists.
ChoiceInfo.name="Swap 1L";
Choice=new MTChoice[4];
Choice[0]=new MTChoice("NORM","NORM",true);
Choice[1]=new MTChoice("R1","R1",true);
Choice[2]=new MTChoice("L2","L2",true);
Choice[3]=new MTChoice("R2","R2",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aSwap1L_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Swap 1R";
Choice=new MTChoice[4];
Choice[0]=new MTChoice("L1","L1",true);
Choice[1]=new MTChoice("NORM","NORM",true);
Choice[2]=new MTChoice("L2","L2",true);
Choice[3]=new MTChoice("R2","R2",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aSwap1R_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Invert";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Normal Phase","NORM",true);
Choice[1]=new MTChoice("Inverted Phase","INV",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aPhase1L_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Invert";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Normal Phase","NORM",true);
Choice[1]=new MTChoice("Inverted Phase","INV",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aPhase1R_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mixing 1 Left";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("L1&R1","L1R1",true);
Choice[2]=new MTChoice("ALL","ALL",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMix1L_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mixing 1 Right";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("L1&R1","L1R1",true);
Choice[2]=new MTChoice("ALL","ALL",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMix1R_INFO",new MTParameter(ChoiceInfo,22,true,2));

infoStatic.put("aLevelIn1L_INFO",new MTParameter(new MTSliderInfo("Input 1 Level Left",-96.0d,12.0d,0.5d,5,0.0d,"dB"),21,true,2));
infoStatic.put("aLevelIn1R_INFO",new MTParameter(new MTSliderInfo("Input 1 Level Right",-96.0d,12.0d,0.5d,5,0.0d,"dB"),21,true,2));
infoStatic.put("aLevelOut1L_INFO",new MTParameter(new MTSliderInfo("Output 1 Level Left",-96.0d,12.0d,0.5d,5,0.0d,"dB"),21,true,2));
infoStatic.put("aLevelOut1R_INFO",new MTParameter(new MTSliderInfo("Output 1 Level Right",-96.0d,12.0d,0.5d,5,0.0d,"dB"),21,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Lock";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aLockIn1_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Lock";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aLockOut1_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="AES 1 Status Source";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("Follow Input","AUTO",true);
Choice[1]=new MTChoice("Digital Input","D-IN",true);
Choice[2]=new MTChoice("Local","LOCL",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aChanStSource1_INFO",new MTParameter(ChoiceInfo,22,true,2));


// chInfo and choice are a second pair of variables of the same types as ChoiceInfo and Choice.
// Each entry still gets new objects.
MTChoiceInfo chInfo=new MTChoiceInfo();
chInfo.name="AES1 Format";
MTChoice[] choice= new MTChoice [2];
choice[0]=new MTChoice("Professional","PRO",true);
choice[1]=new MTChoice("Consumer","CONS",true);
chInfo.choices=choice;
infoStatic.put("aFormatAES1_INFO", new MTParameter(chInfo,22,true,2));

stringInfo=new MTParamInfo("Origin");
infoStatic.put("aCodedCharOrigOutAES1_INFO",new MTParameter(stringInfo,24,true,1));

stringInfo=new MTParamInfo("Dest");
infoStatic.put("aCodedCharDestOutAES1_INFO",new MTParameter(stringInfo,24,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="AES1 Audio Format";
Status=new MTStatus[2];

Status[0]=new MTStatus("Audio","",1);
Status[1]=new MTStatus("Data","",1);

StatusInfo.status=Status;
infoStatic.put("aAudFrmtAes1_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="AES1 In Format";
Status=new MTStatus[2];

Status[0]=new MTStatus("Professional","PRO",1);
Status[1]=new MTStatus("Consumer","CONS",1);


StatusInfo.status=Status;
infoStatic.put("aInFrmtAes1_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Status Coded Emphasis";
Status=new MTStatus[5];

Status[0]=new MTStatus("Not Indicated","N/I",2);
Status[1]=new MTStatus("50/15 usec","5015",1);
Status[2]=new MTStatus("CCITT J17","J17",1);
Status[3]=new MTStatus("None","NONE",1);
Status[4]=new MTStatus("No Signal","N_SG",2);



StatusInfo.status=Status;
infoStatic.put("aEmphAES1_INFO",new MTParameter(StatusInfo,23,true,1));


stringInfo=new MTParamInfo("Origin");
infoStatic.put("aCodedCharOrigInAES1_INFO",new MTParameter(stringInfo,24,true,1));

stringInfo=new MTParamInfo("Dest");
infoStatic.put("aCodedCharDestInAES1_INFO",new MTParameter(stringInfo,24,true,1));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Test";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Process","OFF",true);
Choice[1]=new MTChoice("Tone","ON",true);
ChoiceInfo.mutex=true;
ChoiceInfo.choices=Choice;
infoStatic.put("aTestAES2_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Add Tracking Delay";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aTrackDelayAES2_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute 2L";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("MUTE","MUTE",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMuteOut2L_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute 2R";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("MUTE","MUTE",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMuteOut2R_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mute";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMuteOut2_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Swap 2L";
Choice=new MTChoice[4];
Choice[0]=new MTChoice("L1","L1",true);
Choice[1]=new MTChoice("R1","R1",true);
Choice[2]=new MTChoice("NORM","NORM",true);
Choice[3]=new MTChoice("R2","R2",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aSwap2L_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Swap 2R";
Choice=new MTChoice[4];
Choice[0]=new MTChoice("L1","L1",true);
Choice[1]=new MTChoice("R1","R1",true);
Choice[2]=new MTChoice("L2","L2",true);
Choice[3]=new MTChoice("NORM","NORM",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aSwap2R_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Invert";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Normal Phase","NORM",true);
Choice[1]=new MTChoice("Inverted Phase","INV",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aPhase2L_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Invert";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("Normal Phase","NORM",true);
Choice[1]=new MTChoice("Inverted Phase","INV",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aPhase2R_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mixing 2 Left";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("L2&R2","L2R2",true);
Choice[2]=new MTChoice("ALL","ALL",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMix2L_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Mixing 2 Right";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("L2&R2","L2R2",true);
Choice[2]=new MTChoice("ALL","ALL",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aMix2R_INFO",new MTParameter(ChoiceInfo,22,true,2));

infoStatic.put("aLevelIn2L_INFO",new MTParameter(new MTSliderInfo("Input 2 Level Left",-96.0d,12.0d,0.5d,5,0.0d,"dB"),21,true,2));
infoStatic.put("aLevelIn2R_INFO",new MTParameter(new MTSliderInfo("Input 2 Level Right",-96.0d,12.0d,0.5d,5,0.0d,"dB"),21,true,2));
infoStatic.put("aLevelOut2L_INFO",new MTParameter(new MTSliderInfo("Output 2 Level Left",-96.0d,12.0d,0.5d,5,0.0d,"dB"),21,true,2));
infoStatic.put("aLevelOut2R_INFO",new MTParameter(new MTSliderInfo("Output 2 Level Right",-96.0d,12.0d,0.5d,5,0.0d,"dB"),21,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Lock";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aLockIn2_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="Lock";
Choice=new MTChoice[2];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("ON","ON",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aLockOut2_INFO",new MTParameter(ChoiceInfo,22,true,2));

ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="AES 2 Status Source";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("Follow Input","AUTO",true);
Choice[1]=new MTChoice("Digital Input","D-IN",true);
Choice[2]=new MTChoice("Local","LOCL",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aChanStSource2_INFO",new MTParameter(ChoiceInfo,22,true,2));

chInfo=new MTChoiceInfo();
chInfo.name="AES2 Format";
choice= new MTChoice [2];
choice[0]=new MTChoice("Professional","PRO",true);
choice[1]=new MTChoice("Consumer","CONS",true);
chInfo.choices=choice;
infoStatic.put("aFormatAES2_INFO", new MTParameter(chInfo,22,true,2));

stringInfo=new MTParamInfo("Origin");
infoStatic.put("aCodedCharOrigOutAES2_INFO",new MTParameter(stringInfo,24,true,1));

stringInfo=new MTParamInfo("Dest");
infoStatic.put("aCodedCharDestOutAES2_INFO",new MTParameter(stringInfo,24,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="AES2 Audio Format";
Status=new MTStatus[2];

Status[0]=new MTStatus("Audio","",1);
Status[1]=new MTStatus("Data","",1);

StatusInfo.status=Status;
infoStatic.put("aAudFrmtAes2_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="AES2 In Format";
Status=new MTStatus[2];

Status[0]=new MTStatus("Professional","PRO",1);
Status[1]=new MTStatus("Consumer","CONS",1);


StatusInfo.status=Status;


infoStatic.put("aInFrmtAes2_INFO",new MTParameter(StatusInfo,23,true,1));

// The four aLvl*Ch lists are identical: an empty name and five choices with null short names. Keep
// them in step.
chInfo=new MTChoiceInfo();
chInfo.name="";
choice= new MTChoice [5];
choice[0]=new MTChoice("MAX",null,true);
choice[1]=new MTChoice("Var+",null,true);
choice[2]=new MTChoice("VAR",null,true);
choice[3]=new MTChoice("Var-",null,true);
choice[4]=new MTChoice("MIN",null,true);
chInfo.choices=choice;
infoStatic.put("aLvlInCh1_INFO", new MTParameter(chInfo,22,true,2));

chInfo=new MTChoiceInfo();
chInfo.name="";
choice= new MTChoice [5];
choice[0]=new MTChoice("MAX",null,true);
choice[1]=new MTChoice("Var+",null,true);
choice[2]=new MTChoice("VAR",null,true);
choice[3]=new MTChoice("Var-",null,true);
choice[4]=new MTChoice("MIN",null,true);
chInfo.choices=choice;
infoStatic.put("aLvlInCh2_INFO", new MTParameter(chInfo,22,true,2));

chInfo=new MTChoiceInfo();
chInfo.name="";
choice= new MTChoice [5];
choice[0]=new MTChoice("MAX",null,true);
choice[1]=new MTChoice("Var+",null,true);
choice[2]=new MTChoice("VAR",null,true);
choice[3]=new MTChoice("Var-",null,true);
choice[4]=new MTChoice("MIN",null,true);
chInfo.choices=choice;
infoStatic.put("aLvlOutCh1_INFO", new MTParameter(chInfo,22,true,2));

chInfo=new MTChoiceInfo();
chInfo.name="";
choice= new MTChoice [5];
choice[0]=new MTChoice("MAX",null,true);
choice[1]=new MTChoice("Var+",null,true);
choice[2]=new MTChoice("VAR",null,true);
choice[3]=new MTChoice("Var-",null,true);
choice[4]=new MTChoice("MIN",null,true);
chInfo.choices=choice;
infoStatic.put("aLvlOutCh2_INFO", new MTParameter(chInfo,22,true,2));

stringInfo=new MTParamInfo("Origin_Destination");
infoStatic.put("dRCP_OD_INFO",new MTParameter(stringInfo,24,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Status Coded Emphasis";
Status=new MTStatus[5];

Status[0]=new MTStatus("Not Indicated","N/I",2);
Status[1]=new MTStatus("50/15 usec","5015",1);
Status[2]=new MTStatus("CCITT J17","J17",1);
Status[3]=new MTStatus("None","NONE",1);
Status[4]=new MTStatus("No Signal","N_SG",2);



StatusInfo.status=Status;
infoStatic.put("aEmphAES2_INFO",new MTParameter(StatusInfo,23,true,1));


stringInfo=new MTParamInfo("Origin");
infoStatic.put("aCodedCharOrigInAES2_INFO",new MTParameter(stringInfo,24,true,1));

stringInfo=new MTParamInfo("Dest");
infoStatic.put("aCodedCharDestInAES2_INFO",new MTParameter(stringInfo,24,true,1));

// The first three choices use the same order as the short names in aSrcSelIn1 and aSrcSelIn2
// (ANLG, DIGT, ABUS). USER adds a fourth position that those lists lack.
ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="";
Choice=new MTChoice[4];
Choice[0]=new MTChoice("ANLG","",true);
Choice[1]=new MTChoice("DIGT","",true);
Choice[2]=new MTChoice("ABUS","",true);
Choice[3]=new MTChoice("USER","",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aSrcSelIn_INFO",new MTParameter(ChoiceInfo,22,true,2));


// This is the aSel list with OFF put in front, so every selector sits one position later here. For
// example, L1 is at 3 here and at 2 in aSel_INFO.
ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="RCP Monitor";
Choice=new MTChoice[7];
Choice[0]=new MTChoice("OFF","OFF",true);
Choice[1]=new MTChoice("L1R1","L1R1",true);
Choice[2]=new MTChoice("L2R2","L2R2",true);
Choice[3]=new MTChoice("L1","L1",true);
Choice[4]=new MTChoice("R1","R1",true);
Choice[5]=new MTChoice("L2","L2",true);
Choice[6]=new MTChoice("R2","R2",true);
ChoiceInfo.mutex=false;
ChoiceInfo.choices=Choice;
infoStatic.put("dRCP_SelMon_INFO",new MTParameter(ChoiceInfo,22,true,2));

// This list has three choices, OFF, ON and USER, against two in the per-input Test lists.
ChoiceInfo = new MTChoiceInfo();
ChoiceInfo.name="";
Choice=new MTChoice[3];
Choice[0]=new MTChoice("OFF","",true);
Choice[1]=new MTChoice("ON","",true);
Choice[2]=new MTChoice("USER","",true);
ChoiceInfo.choices=Choice;
infoStatic.put("aTest12_INFO",new MTParameter(ChoiceInfo,22,true,2));

stringInfo=new MTParamInfo("O1_1");
infoStatic.put("orgAES1_1_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("O1_2");
infoStatic.put("orgAES1_2_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("O1_3");
infoStatic.put("orgAES1_3_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("O1_4");
infoStatic.put("orgAES1_4_INFO",new MTParameter(stringInfo,24,true,1));

stringInfo=new MTParamInfo("O2_1");
infoStatic.put("orgAES2_1_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("O2_2");
infoStatic.put("orgAES2_2_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("O2_3");
infoStatic.put("orgAES2_3_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("O2_4");
infoStatic.put("orgAES2_4_INFO",new MTParameter(stringInfo,24,true,1));

stringInfo=new MTParamInfo("D1_1");
infoStatic.put("destAES1_1_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("D1_2");
infoStatic.put("destAES1_2_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("D1_3");
infoStatic.put("destAES1_3_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("D1_4");
infoStatic.put("destAES1_4_INFO",new MTParameter(stringInfo,24,true,1));

stringInfo=new MTParamInfo("D2_1");
infoStatic.put("destAES2_1_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("D2_2");
infoStatic.put("destAES2_2_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("D2_3");
infoStatic.put("destAES2_3_INFO",new MTParameter(stringInfo,24,true,1));
stringInfo=new MTParamInfo("D2_4");
infoStatic.put("destAES2_4_INFO",new MTParameter(stringInfo,24,true,1));


// The four per-channel no-signal lists are identical, with Normal first and No Signal second.
StatusInfo= new MTStatusInfo();
StatusInfo.name="Input 1 Left";
Status=new MTStatus[2];

Status[0]=new MTStatus("Normal","",1);
Status[1]=new MTStatus("No Signal","",2);
StatusInfo.status=Status;
infoStatic.put("aNoSignalIn1L_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Input 1 Right";
Status=new MTStatus[2];

Status[0]=new MTStatus("Normal","",1);
Status[1]=new MTStatus("No Signal","",2);
StatusInfo.status=Status;
infoStatic.put("aNoSignalIn1R_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Input 2 Left";
Status=new MTStatus[2];

Status[0]=new MTStatus("Normal","",1);
Status[1]=new MTStatus("No Signal","",2);
StatusInfo.status=Status;
infoStatic.put("aNoSignalIn2L_INFO",new MTParameter(StatusInfo,23,true,1));

StatusInfo= new MTStatusInfo();
StatusInfo.name="Input 2 Right";
Status=new MTStatus[2];

Status[0]=new MTStatus("Normal","",1);
Status[1]=new MTStatus("No Signal","",2);
StatusInfo.status=Status;
infoStatic.put("aNoSignalIn2R_INFO",new MTParameter(StatusInfo,23,true,1));

}

}
