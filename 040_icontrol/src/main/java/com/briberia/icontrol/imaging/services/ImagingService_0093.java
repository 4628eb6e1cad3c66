/*
 * Runs the control service for a card with two stereo digital audio paths, whose state arrives as
 * four bit-packed pages. The constructor builds per-page tables that map each parameter name to a
 * page, a bit range and the names of a getter and a setter. It also builds virtual parameters
 * computed in software and display descriptors keyed by name plus "_INFO".
 * notificationFromTheModule caches each page, compares it with the previous copy, pushes changed
 * values to ServiceStateTable, notifies listeners and dispatches alarms. getParameter and
 * setParameter find a name in these tables and call its method by reflection.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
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

public class ImagingService_0093 extends MTGenImagingService implements SDM712i_0093Interface{

	//---------------------------------------------------------------------
	//PRIVATE STATIC FINALS
	//---------------------------------------------------------------------
	private static final byte MAX_NUM_PAGE = 4;
	/**
	 * Text used for an origin or destination field when the page's format bit is 1; the four
	 * getOrg/getDst methods compare against it to decide whether odChanged must be set.
	 */
	private static final String _NA="N/A";  
	
	//---------------------------------------------------------------------
	//FIELDS
	//---------------------------------------------------------------------
	private OverallStatusSupportedAlarm logID_Test1,logID_Test2,
					logID_PeakOvldL1_OUT,logID_PeakOvldR1_OUT,logID_PeakOvldL2_OUT,logID_PeakOvldR2_OUT,
					logID_NoSigL1_IN,logID_NoSigR1_IN,logID_NoSigL2_IN,logID_NoSigR2_IN,
					logID_MuteL1_OUT,logID_MuteR1_OUT,logID_MuteL2_OUT,logID_MuteR2_OUT;
	/**
	 * Set by invokeSetMethod for every setter call except dSaveConfig and cleared by setSave_V, so
	 * a save request only goes through after some other parameter was set.
	 */
	private boolean setDone=false;
	/**
	 * Last format bit (bit 18) seen on page 1 and page 3; starting at -1 makes the first message
	 * for each page count as a change and refresh its origin and destination strings.
	 */
	private int v_format1=-1, v_format2=-1;
	/**
	 * Upper bound on the step of an inc or dec level request: asking to step by 20 moves the level
	 * by 11.
	 */
	private int percent=11;
	/**
	 * Source of the dSaveConfig value: true while a save is in progress, giving 1 ("Saving..."),
	 * false otherwise, giving 0 ("Save").
	 */
	private boolean isSaved=false;
	/**
	 * Monitor used only by waitAndSendNo to pause for up to one second; no code in this class
	 * calls notify on it.
	 */
	private Object sync=new Object();
	/**
	 * One name-to-pItem map per module page, indexed by the same page number that
	 * notificationFromTheModule reads from each message.
	 */
	private HashMap[] variableDesc = new HashMap[MAX_NUM_PAGE];
	/**
	 * Display descriptors keyed by parameter name plus "_INFO"; getParam returns them as stored,
	 * and getServiceDataObject copies the whole map into every snapshot.
	 */
	private HashMap componentInfo = new HashMap();
	/**
	 * Parameters with no bit field of their own; their getters compute a value from fields or
	 * cached pages, and none of them reads the numeric arguments of its pItem.
	 */
	private HashMap virtualParam  = new HashMap();
	
	/**
	 * Lock flags: lockOn12 ties the left and right levels of output 1, lockOn34 those of output 2,
	 * lockOn1234 all four. Level setters test lockOn1234 first, so it takes precedence when
	 * several are on.
	 */
	private boolean lockOn12=false,lockOn34=false,lockOn1234=false;
	/**
	 * Software copies of the four raw output levels, range 0..216. 100000 marks a level not read
	 * yet; the first getter call replaces it with the hardware value.
	 */
	private int slLvl1L=100000,slLvl1R=100000,slLvl2L=100000,slLvl2R=100000;
	/**
	 * Offsets kept while locked: diff1 = 1L - 1R, diff2 = 1L - 2L, diff3 = 2L - 2R. With 1L at 120
	 * and 1R at 100, diff1 is 20, so moving 1L to 130 moves 1R to 110.
	 */
	private int diff1=0,diff2=0,diff3=0;
	/**
	 * True after this class wrote a level, so a readback that still differs from the written value
	 * is not copied into the level field; each flag clears once its readback matches.
	 */
	private boolean slLvl1L_Sent,slLvl1R_Sent,slLvl2L_Sent,slLvl2R_Sent;
	/**
	 * Last mute bits seen: mute1 and mute2 are bits 47 and 48 of page 0, mute3 and mute4 the same
	 * bits of page 2; -1 means no message for that page yet.
	 */
	private int mute1=-1,mute2=-1,mute3=-1,mute4=-1;
	/**
	 * Group mute states shown as aMuteOut1, aMuteOut2 and aMuteOutAll; mute1234 is recomputed as
	 * mute12 && mute34 whenever getMute12 or getMute34 runs.
	 */
	private boolean mute12=false,mute34=false,mute1234=false;
	
	/**
	 * Last raw values read by getError and getWarning.
	 */
	private int errorStatus=-1,warningStatus=-1;
	/**
	 * Last overload bits 24..27 and no-signal bits 28..31 of page 0, one entry per bit; all start
	 * at -1 so the first page 0 message marks every entry as changed.
	 */
	private int[] bitsOv={-1,-1,-1,-1};
	private int[] bitsNs={-1,-1,-1,-1};
	/**
	 * Last alarm-enable bit 67 of page 0 (chan1Enabled) and of page 2 (chan2Enabled); a change
	 * forces the matching input and output status to be recomputed.
	 */
	private int chan1Enabled=-1,chan2Enabled=-1;
	
	/**
	 * Index into odString chosen through dRCP_ODSelect: 0 origin 1, 1 origin 2, 2 destination 1, 3
	 * destination 2, the same order as the choices built in the constructor.
	 */
	private int selectOD=0;
	/**
	 * Last decoded origin or destination text per index, null until the getter for that index has
	 * run.
	 */
	private String[] odString=new String[4];
	/**
	 * True when a getter found new text for that index; notificationFromTheModule pushes dRCP_OD
	 * and clears the flag only for the index currently selected.
	 */
	private boolean[] odChanged=new boolean[4];
	
	/**
	 * Undoes the AutoSaver.register call made in the constructor, after the base class has
	 * stopped.
	 */
	protected void stopCommand() {
		super.stopCommand();
		AutoSaver.remove(this);
	}
	
	 /**
	  * Builds every table that getParam, setParameter and getServiceDataObject read, so none of
	  * them gives full results before construction ends. initAlarms fills alarmGrp, the alarm
	  * fields and mapAccessAlarms used later by dispatchAlarm calls.
	  */
	 public ImagingService_0093() throws RemoteException {
	 	super();
		createServiceAlarmHandler();
		initAlarms();
		AutoSaver.register(this);

		// Each page map must exist before the puts below; MAX_NUM_PAGE is 4, one map each for
		// desc0..desc3.
		for(int i=0;i<MAX_NUM_PAGE;i++)
			variableDesc[i]=new HashMap();
		HashMap desc0 = variableDesc[0];
		HashMap desc1 = variableDesc[1];
		HashMap desc2 = variableDesc[2];
		HashMap desc3 = variableDesc[3];
		
		// Page 0 entries. The fourth argument is the page index and matches the map the entry goes
		// in; the getters pass item.page to doGet to read the right page. A null setter name makes
		// a parameter read-only, since invokeSetMethod returns at once for it.
		desc0.put("avError",new pItem("avError","getError",null,0,10,10,0,1,0));
		desc0.put("avWarning",new pItem("avWarning","getWarning",null,0,11,11,0,1,0));
		desc0.put("aNoSignalIn1L",new pItem("aNoSignalIn1L","getInteger",null,0,28,28,0,1,0));
		desc0.put("aNoSignalIn1R",new pItem("aNoSignalIn1R","getInteger",null,0,29,29,0,1,0));
		desc0.put("aNoSignalIn2L",new pItem("aNoSignalIn2L","getInteger",null,0,30,30,0,1,0));
		desc0.put("aNoSignalIn2R",new pItem("aNoSignalIn2R","getInteger",null,0,31,31,0,1,0));
		desc0.put("aOverloadOut1L",new pItem("aOverloadOut1L","getInteger",null,0,24,24,0,1,0));
		desc0.put("aOverloadOut1R",new pItem("aOverloadOut1R","getInteger",null,0,25,25,0,1,0));
		desc0.put("aOverloadOut2L",new pItem("aOverloadOut2L","getInteger",null,0,26,26,0,1,0));
		desc0.put("aOverloadOut2R",new pItem("aOverloadOut2R","getInteger",null,0,27,27,0,1,0));
		// Three-bit fields (bits 18..20 and 21..23, raw 0..7); each of the eight raw values has
		// its own entry in the matching "_INFO" status list.
		desc0.put("avWarningLis1",new pItem("avWarningLis1","getInteger",null,0,18,20,0,7,0));
		desc0.put("avWarningLis2",new pItem("avWarningLis2","getInteger",null,0,21,23,0,7,0));
		desc0.put("a0dBFSScaling",new pItem("a0dBFSScaling","getDbfs",null,0,32,34,0,7,0));
		// Bits 35..44 are ten bits wide, hence the maximum 1023; getInRate divides the raw value
		// by 10 for display.
		desc0.put("aSampleRateInAES1",new pItem("aSampleRateInAES1","getInRate",null,0,35,44,0,1023,0));
		desc0.put("aTestAES1",new pItem("aTestAES1","getInteger","setInteger",0,46,46,0,1,45));
		desc0.put("aMuteOut1L",new pItem("aMuteOut1L","getInteger","setInteger",0,47,47,0,1,45));
		desc0.put("aMuteOut1R",new pItem("aMuteOut1R","getInteger","setInteger",0,48,48,0,1,45));
		// Level fields are eight bits wide (49..56 and 57..64) with raw range 0..216; setInput12
		// writes both at once as one value over bits 49..64.
		desc0.put("aLevelOut1L",new pItem("aLevelOut1L","getLvlin1l","setLvlin1l",0,49,56,0,216,45));
		desc0.put("aLevelOut1R",new pItem("aLevelOut1R","getLvlin1r","setLvlin1r",0,57,64,0,216,45));
		// Read through getDeEmph but written through setInteger, which turns choice 2 into raw 3.
		desc0.put("aDeEmphAES1",new pItem("aDeEmphAES1","getDeEmph","setInteger",0,65,66,0,3,45));
		desc0.put("aAlarmEnableAES1",new pItem("aAlarmEnableAES1","getInteger","setInteger",0,67,67,0,1,45));
		
		// Page 1 holds the input 1 channel-status fields; bit 18 is also the format bit that
		// getOrg1 and getDst1 test.
		desc1.put("aFormatAES1",new pItem("aFormatAES1","getInteger",null,1,18,18,0,1,0));
		desc1.put("aAESAudio1",new pItem("aAESAudio1","getInteger",null,1,19,19,0,1,0));
		desc1.put("aWordLenAES1",new pItem("aWordLenAES1","getWordLen",null,1,20,22,0,5,0));
		desc1.put("aEmphAES1",new pItem("aEmphAES1","getInteger",null,1,23,23,0,1,0));
		// Bits 24..51 are 28 bits, four 7-bit characters, so the maximum is 2^28 - 1; getOrg1
		// decodes the text from the cached page instead of returning a number.
		desc1.put("aCodedCharOrigInAES1",new pItem("aCodedCharOrigInAES1","getOrg1",null,1,24,51,0,268435455,0));
		desc1.put("aCodedCharDestInAES1",new pItem("aCodedCharDestInAES1","getDst1",null,1,52,79,0,268435455,0));
		
		// Page 2 uses the same bit layout as page 0 for the second path, but the overload and
		// no-signal bits of both paths stay on page 0.
		desc2.put("aSampleRateInAES2",new pItem("aSampleRateInAES2","getInRate",null,2,35,44,0,1023,0));
		desc2.put("aTestAES2",new pItem("aTestAES2","getInteger","setInteger",2,46,46,0,1,45));
		desc2.put("aMuteOut2L",new pItem("aMuteOut2L","getInteger","setInteger",2,47,47,0,1,45));
		desc2.put("aMuteOut2R",new pItem("aMuteOut2R","getInteger","setInteger",2,48,48,0,1,45));
		desc2.put("aLevelOut2L",new pItem("aLevelOut2L","getLvlin2l","setLvlin2l",2,49,56,0,216,45));
		desc2.put("aLevelOut2R",new pItem("aLevelOut2R","getLvlin2r","setLvlin2r",2,57,64,0,216,45));
		desc2.put("aDeEmphAES2",new pItem("aDeEmphAES2","getDeEmph","setInteger",2,65,66,0,3,45));
		desc2.put("aAlarmEnableAES2",new pItem("aAlarmEnableAES2","getInteger","setInteger",2,67,67,0,1,45));
		
		// Page 3 uses the same bit layout as page 1 for the second input.
		desc3.put("aFormatAES2",new pItem("aFormatAES2","getInteger",null,3,18,18,0,1,0));
		desc3.put("aAESAudio2",new pItem("aAESAudio2","getInteger",null,3,19,19,0,1,0));
		desc3.put("aWordLenAES2",new pItem("aWordLenAES2","getWordLen",null,3,20,22,0,5,0));
		desc3.put("aEmphAES2",new pItem("aEmphAES2","getInteger",null,3,23,23,0,1,0));
		desc3.put("aCodedCharOrigInAES2",new pItem("aCodedCharOrigInAES2","getOrg2",null,3,24,51,0,268435455,0));
		desc3.put("aCodedCharDestInAES2",new pItem("aCodedCharDestInAES2","getDst2",null,3,52,79,0,268435455,0));
			
		// Lock switches exist only in software; their setters change fields and the level offsets,
		// never a page bit directly.
		virtualParam.put("aLockOut1",new pItem("aLockOut1","getLock1","setLock1",0,0,0,0,0,0));
		virtualParam.put("aLockOut2",new pItem("aLockOut2","getLock2","setLock2",0,0,0,0,0,0));
		virtualParam.put("aLockOutAll",new pItem("aLockOutAll","getLockAll","setLockAll",0,0,0,0,0,0));
		
		// Group mutes read the mute flags and write bits 47..48 of page 0 or page 2 through doSet.
		virtualParam.put("aMuteOut1",new pItem("aMuteOut1","getMute12","setMute12",-1,-1,-1,-1,-1,-1));
		virtualParam.put("aMuteOut2",new pItem("aMuteOut2","getMute34","setMute34",-1,-1,-1,-1,-1,-1));
		virtualParam.put("aMuteOutAll",new pItem("aMuteOutAll","getMute1234","setMute1234",-1,-1,-1,-1,-1,-1));
		
		// Summary states derived from the cached pages by getInput1Status and its siblings.
		virtualParam.put("aStatusIn1",new pItem("aStatusIn1","getInput1Status",null,-1,-1,-1,-1,-1,-1));
		virtualParam.put("aStatusIn2",new pItem("aStatusIn2","getInput2Status",null,-1,-1,-1,-1,-1,-1));
		virtualParam.put("aStatusOut1",new pItem("aStatusOut1","getOutput1Status",null,-1,-1,-1,-1,-1,-1));
		virtualParam.put("aStatusOut2",new pItem("aStatusOut2","getOutput2Status",null,-1,-1,-1,-1,-1,-1));
		// Save button; its getter reflects isSaved and its setter drives the save sequence in
		// setSave_V.
		virtualParam.put("dSaveConfig",new pItem("dSaveConfig","getSave_V","setSave_V",-1,-1,-1,-1,-1,-1));

		// Read-only text taken from odString at the index held in selectOD.
		virtualParam.put("dRCP_OD",new pItem("dRCP_OD","getODVal",null,-1,-1,-1,-1,-1,-1));//RCP OD Value
		virtualParam.put("dRCP_ODSelect",new pItem("dRCP_ODSelect","getSelOD","setSelOD",-1,-1,-1,-1,-1,-1));//RCP OD Select
		
		// Each "_INFO" status list is indexed by the value its getter returns: avError yields raw
		// 0 or 1, selecting "OK" or "Error".
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name="General Error";
		MTStatus [] status=new MTStatus[2];
		status[0]=new MTStatus("OK","OK",1);
		status[1]=new MTStatus("Error","ERR",3);
		stInfo.status = status;	
		componentInfo.put("avError_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="General Warning";
		status=new MTStatus[2];
		status[0]=new MTStatus("OK","OK",1);
		status[1]=new MTStatus("Warning","WARN",2);
		stInfo.status = status;	
		componentInfo.put("avWarning_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="Peak Overload L1";
		status=new MTStatus[2];
		status[0]=new MTStatus("Normal","NRML",1);
		status[1]=new MTStatus("Peak","PEAK",3);
		stInfo.status = status;
		componentInfo.put("aOverloadOut1L_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="Peak Overload R1";
		status=new MTStatus[2];
		status[0]=new MTStatus("Normal","NRML",1);
		status[1]=new MTStatus("Peak","PEAK",3);
		stInfo.status = status;
		componentInfo.put("aOverloadOut1R_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="Peak Overload L2";
		status=new MTStatus[2];
		status[0]=new MTStatus("Normal","NRML",1);
		status[1]=new MTStatus("Peak","PEAK",3);
		stInfo.status = status;
		componentInfo.put("aOverloadOut2L_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="Peak Overload R2";
		status=new MTStatus[2];
		status[0]=new MTStatus("Normal","NRML",1);
		status[1]=new MTStatus("Peak","PEAK",3);
		stInfo.status = status;
		componentInfo.put("aOverloadOut2R_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="No Signal L1";
		status=new MTStatus[2];
		status[0]=new MTStatus("Normal","NRML",1);
		status[1]=new MTStatus("No Signal","N_SG",2);
		stInfo.status = status;
		componentInfo.put("aNoSignalIn1L_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="No Signal R1";
		status=new MTStatus[2];
		status[0]=new MTStatus("Normal","NRML",1);
		status[1]=new MTStatus("No Signal","N_SG",2);
		stInfo.status = status;
		componentInfo.put("aNoSignalIn1R_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="No Signal L2";
		status=new MTStatus[2];
		status[0]=new MTStatus("Normal","NRML",1);
		status[1]=new MTStatus("No Signal","N_SG",2);
		stInfo.status = status;
		componentInfo.put("aNoSignalIn2L_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="No Signal R2";
		status=new MTStatus[2];
		status[0]=new MTStatus("Normal","NRML",1);
		status[1]=new MTStatus("No Signal","N_SG",2);
		stInfo.status = status;
		componentInfo.put("aNoSignalIn2R_INFO",new MTParameter(stInfo,23,true,1));
		
		// Seven entries for the seven values getDbfs can return: raw 0 and 1 both give index 0
		// (+24 dBu), raw 7 gives index 6 (+15 dBu).
		stInfo = new MTStatusInfo();
		stInfo.name="0 dBFS Scaling";
		status=new MTStatus[7];
		status[0]=new MTStatus("+24 dBu","24",1);
		status[1]=new MTStatus("+22 dBu","22",1);
		status[2]=new MTStatus("+21 dBu","21",1);
		status[3]=new MTStatus("+20 dBu","20",1);
		status[4]=new MTStatus("+18 dBu","18",1);
		status[5]=new MTStatus("+16 dBu","16",1);
		status[6]=new MTStatus("+15 dBu","15",1);	
		stInfo.status = status;
		componentInfo.put("a0dBFSScaling_INFO",new MTParameter(stInfo,23,true,1));
		
		// Eight entries, one for each raw value of the three-bit avWarningLis1 field.
		stInfo = new MTStatusInfo();
		stInfo.name="Status";
		status=new MTStatus[8];
		status[0]=new MTStatus("No Error","",1);
		status[1]=new MTStatus("Validity Bit High","",2);
		status[2]=new MTStatus("Non Audio","",2);
		status[3]=new MTStatus("CRC Error","",2);
		status[4]=new MTStatus("Frame Error","",3);
		status[5]=new MTStatus("Parity Error","",3);
		status[6]=new MTStatus("Biphase Coding Error","",3);
		status[7]=new MTStatus("No Lock","",3);
		stInfo.status = status;	
		componentInfo.put("avWarningLis1_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="Status";
		status=new MTStatus[8];
		status[0]=new MTStatus("No Error","",1);
		status[1]=new MTStatus("Validity Bit High","",2);
		status[2]=new MTStatus("Non Audio","",2);
		status[3]=new MTStatus("CRC Error","",2);
		status[4]=new MTStatus("Frame Error","",3);
		status[5]=new MTStatus("Parity Error","",3);
		status[6]=new MTStatus("Biphase Coding Error","",3);
		status[7]=new MTStatus("No Lock","",3);
		stInfo.status = status;	
		componentInfo.put("avWarningLis2_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="Output 1 Format";
		status=new MTStatus[2];
		status[0]=new MTStatus("Pro","PRO",1);
		status[1]=new MTStatus("Cons","CONS",1);	
		stInfo.status = status;
		componentInfo.put("aFormatAES1_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="Output 2 Format";
		status=new MTStatus[2];
		status[0]=new MTStatus("Pro","PRO",1);
		status[1]=new MTStatus("Cons","CONS",1);	
		stInfo.status = status;
		componentInfo.put("aFormatAES2_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="AES Mode";
		status=new MTStatus[2];
		status[0]=new MTStatus("Audio","ON",1);
		status[1]=new MTStatus("None Audio","OFF",1);	
		stInfo.status = status;
		componentInfo.put("aAESAudio1_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="AES Mode";
		status=new MTStatus[2];
		status[0]=new MTStatus("Audio","ON",1);
		status[1]=new MTStatus("None Audio","OFF",1);	
		stInfo.status = status;
		componentInfo.put("aAESAudio2_INFO",new MTParameter(stInfo,23,true,1));
		
		// Six entries for getWordLen results 0..5; raw values 6 and 7 are folded into index 0,
		// "N/I".
		stInfo = new MTStatusInfo();
		stInfo.name="Coded Word Length";
		status=new MTStatus[6];
		status[0]=new MTStatus("N/I","N/I",1);
		status[1]=new MTStatus("16 Bits","16BT",1);
		status[2]=new MTStatus("18 Bits","18BT",1);
		status[3]=new MTStatus("20 Bits","20BT",1);
		status[4]=new MTStatus("22 Bits","22BT",1);
		status[5]=new MTStatus("24 Bits","24BT",1);
		stInfo.status = status;	
		componentInfo.put("aWordLenAES1_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="Coded Word Length";
		status=new MTStatus[6];
		status[0]=new MTStatus("N/I","N/I",1);
		status[1]=new MTStatus("16 Bits","16BT",1);
		status[2]=new MTStatus("18 Bits","18BT",1);
		status[3]=new MTStatus("20 Bits","20BT",1);
		status[4]=new MTStatus("22 Bits","22BT",1);
		status[5]=new MTStatus("24 Bits","24BT",1);	
		stInfo.status = status;	
		componentInfo.put("aWordLenAES2_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="Coded Emphasis";
		status=new MTStatus[2];
		status[0]=new MTStatus("NONE","NONE",1);
		status[1]=new MTStatus("50/15","5015",1);	
		stInfo.status = status;
		componentInfo.put("aEmphAES1_INFO",new MTParameter(stInfo,23,true,1));
	
		stInfo = new MTStatusInfo();
		stInfo.name="Coded Emphasis";
		status=new MTStatus[2];
		status[0]=new MTStatus("NONE","NONE",1);
		status[1]=new MTStatus("50/15","5015",1);	
		stInfo.status = status;
		componentInfo.put("aEmphAES2_INFO",new MTParameter(stInfo,23,true,1));
		
		// Choice order matches the raw bit: 0 "Process", 1 "Tone", passed straight through by
		// getInteger and setInteger.
		MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name="Test";
		MTChoice [] Choice=new MTChoice[2];
		Choice[0]=new MTChoice("Process","OFF",true);
		Choice[1]=new MTChoice("Tone","TONE",true);	
		ChoiceInfo.choices = Choice;	
		componentInfo.put("aTestAES1_INFO",new MTParameter(ChoiceInfo,22,true,2));
	
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name="Test";
		Choice=new MTChoice[2];
		Choice[0]=new MTChoice("Process","OFF",true);
		Choice[1]=new MTChoice("Tone","TONE",true);	
		ChoiceInfo.choices = Choice;	
		componentInfo.put("aTestAES2_INFO",new MTParameter(ChoiceInfo,22,true,2));
	
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name="Mute L1";
		Choice=new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("MUTE","MUTE",true);	
		ChoiceInfo.choices = Choice;	
		componentInfo.put("aMuteOut1L_INFO",new MTParameter(ChoiceInfo,22,true,2));
	
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name="Mute R1";
		Choice=new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("MUTE","MUTE",true);	
		ChoiceInfo.choices = Choice;	
		componentInfo.put("aMuteOut1R_INFO",new MTParameter(ChoiceInfo,22,true,2));
	
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name="Mute L2";
		Choice=new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("MUTE","MUTE",true);	
		ChoiceInfo.choices = Choice;	
		componentInfo.put("aMuteOut2L_INFO",new MTParameter(ChoiceInfo,22,true,2));
	
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name="Mute R2";
		Choice=new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("MUTE","MUTE",true);	
		ChoiceInfo.choices = Choice;	
		componentInfo.put("aMuteOut2R_INFO",new MTParameter(ChoiceInfo,22,true,2));
		
		// Three choices while the hardware field holds 0..3: choice 2 is stored as raw 3 and raw 3
		// is read back as choice 2.
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name="AES1 De-Emphasis";
		Choice=new MTChoice[3];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("50/15","5015",true);
		Choice[2]=new MTChoice("AUTO","AUTO",true);
		ChoiceInfo.choices = Choice;	
		componentInfo.put("aDeEmphAES1_INFO",new MTParameter(ChoiceInfo,22,true,2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name="AES2 De-Emphasis";
		Choice=new MTChoice[3];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("50/15","5015",true);
		Choice[2]=new MTChoice("AUTO","AUTO",true);
		ChoiceInfo.choices = Choice;	
		componentInfo.put("aDeEmphAES2_INFO",new MTParameter(ChoiceInfo,22,true,2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name="Alarm Enable 1";
		Choice=new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);	
		ChoiceInfo.choices = Choice;	
		componentInfo.put("aAlarmEnableAES1_INFO",new MTParameter(ChoiceInfo,22,true,2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name="Alarm Enable 2";
		Choice=new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);	
		ChoiceInfo.choices = Choice;	
		componentInfo.put("aAlarmEnableAES2_INFO",new MTParameter(ChoiceInfo,22,true,2));
	
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name="Lock";
		Choice=new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);	
		ChoiceInfo.choices = Choice;	
		componentInfo.put("aLockOut1_INFO",new MTParameter(ChoiceInfo,22,true,2));
	
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name="Lock";
		Choice=new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);	
		ChoiceInfo.choices = Choice;	
		componentInfo.put("aLockOut2_INFO",new MTParameter(ChoiceInfo,22,true,2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name="Lock All";
		Choice=new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);	
		ChoiceInfo.choices = Choice;	
		componentInfo.put("aLockOutAll_INFO",new MTParameter(ChoiceInfo,22,true,2));
		
		// From -96 to 12 in steps of 0.5 is 108 / 0.5 = 216 steps, the same count as the raw
		// 0..216 range of the level fields.
		MTSliderInfo sliderInfo = new MTSliderInfo("CH-1",-96.0,12.0,0.5d,10,0.0,"dB");
		componentInfo.put("aLevelOut1L_INFO",new MTParameter(sliderInfo,21, true,2));
	
		sliderInfo = new MTSliderInfo("CH-2",-96.0,12.0,0.5d,10,0.0,"dB");
		componentInfo.put("aLevelOut1R_INFO",new MTParameter(sliderInfo,21, true,2));
		
		sliderInfo = new MTSliderInfo("CH-1",-96.0,12.0,0.5d,10,0.0,"dB");
		componentInfo.put("aLevelOut2L_INFO",new MTParameter(sliderInfo,21, true,2));
	
		sliderInfo = new MTSliderInfo("CH-2",-96.0,12.0,0.5d,10,0.0,"dB");
		componentInfo.put("aLevelOut2R_INFO",new MTParameter(sliderInfo,21, true,2));
		
		// Group mute choices 0 and 1 match the values produced by getMute12, getMute34 and
		// getMute1234.
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name="Mute";
		Choice=new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);	
		ChoiceInfo.choices = Choice;	
		componentInfo.put("aMuteOut1_INFO",new MTParameter(ChoiceInfo,22,true,2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name="Mute";
		Choice=new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);	
		ChoiceInfo.choices = Choice;	
		componentInfo.put("aMuteOut2_INFO",new MTParameter(ChoiceInfo,22,true,2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name="Mute All";
		Choice=new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);	
		ChoiceInfo.choices = Choice;	
		componentInfo.put("aMuteOutAll_INFO",new MTParameter(ChoiceInfo,22,true,2));

		// Five states returned by getInput1Status: 0..3 combine the left and right no-signal bits,
		// 4 means the alarm-enable bit is off.
		stInfo = new MTStatusInfo();
		stInfo.name="AES1";
		status=new MTStatus[5];
		status[0]=new MTStatus("LEFT-RIGHT OK","",1);
		status[1]=new MTStatus("LEFT No Signal , RIGHT OK","",2);
		status[2]=new MTStatus("LEFT OK , RIGHT No Signal","",2);
		status[3]=new MTStatus("LEFT-RIGHT No Signal","",2);
		status[4]=new MTStatus("Alarm Disabled","",0);
		stInfo.status = status;
		componentInfo.put("aStatusIn1_INFO",new MTParameter(stInfo,23,true,1));
		
		// Same five-state scheme as the input status, built from overload bits by
		// getOutput1Status.
		stInfo = new MTStatusInfo();
		stInfo.name="Output 1";
		status=new MTStatus[5];
		status[0]=new MTStatus("LEFT-RIGHT OK","",1);
		status[1]=new MTStatus("LEFT Overload , RIGHT OK","",3);
		status[2]=new MTStatus("LEFT OK , RIGHT Overload","",3);
		status[3]=new MTStatus("LEFT-RIGHT Overload","",3);
		status[4]=new MTStatus("Alarm Disabled","",0);
		stInfo.status = status;
		componentInfo.put("aStatusOut1_INFO",new MTParameter(stInfo,23,true,1));

		stInfo = new MTStatusInfo();
		stInfo.name="AES2";
		status=new MTStatus[5];
		status[0]=new MTStatus("LEFT-RIGHT OK","",1);
		status[1]=new MTStatus("LEFT No Signal , RIGHT OK","",2);
		status[2]=new MTStatus("LEFT OK , RIGHT No Signal","",2);
		status[3]=new MTStatus("LEFT-RIGHT No Signal","",2);
		status[4]=new MTStatus("Alarm Disabled","",0);
		stInfo.status = status;
		componentInfo.put("aStatusIn2_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="Output 2";
		status=new MTStatus[5];
		status[0]=new MTStatus("LEFT-RIGHT OK","",1);
		status[1]=new MTStatus("LEFT Overload , RIGHT OK","",3);
		status[2]=new MTStatus("LEFT OK , RIGHT Overload","",3);
		status[3]=new MTStatus("LEFT-RIGHT Overload","",3);
		status[4]=new MTStatus("Alarm Disabled","",0);
		stInfo.status = status;
		componentInfo.put("aStatusOut2_INFO",new MTParameter(stInfo,23,true,1));

		// Sample rate is shown as text such as "48.0kHz", built by getInRate.
		MTParamInfo paramInfo = new MTParamInfo("Input Sample Rate");
		componentInfo.put("aSampleRateInAES1_INFO",new MTParameter(paramInfo,24,true,1));
		
		paramInfo = new MTParamInfo("Input Sample Rate");
		componentInfo.put("aSampleRateInAES2_INFO",new MTParameter(paramInfo,24,true,1));
		
		paramInfo = new MTParamInfo("Origin");
		componentInfo.put("aCodedCharOrigInAES1_INFO",new MTParameter(paramInfo,24,true,1));
		
		paramInfo = new MTParamInfo("Destination");
		componentInfo.put("aCodedCharDestInAES1_INFO",new MTParameter(paramInfo,24,true,1));
		
		paramInfo = new MTParamInfo("Origin");
		componentInfo.put("aCodedCharOrigInAES2_INFO",new MTParameter(paramInfo,24,true,1));
		
		paramInfo = new MTParamInfo("Destination");
		componentInfo.put("aCodedCharDestInAES2_INFO",new MTParameter(paramInfo,24,true,1));
		
		//RCP OD
		MTParamInfo stringInfo = new MTParamInfo("Origin_Destination");
		componentInfo.put("dRCP_OD_INFO",new MTParameter(stringInfo,24,true,1));
		
		//RCP OD Select
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name="OD Selection";
		MTChoice[] choices=new MTChoice[4];
		choices[0]=new MTChoice("Origin 1","ORG1",true);
		choices[1]=new MTChoice("Origin 2","ORG2",true);
		choices[2]=new MTChoice("Destination 1","DST1",true);
		choices[3]=new MTChoice("Destination 2","DST2",true);
		chInfo.choices = choices;
		componentInfo.put("dRCP_ODSelect_INFO",new MTParameter(chInfo,22,true,2));
			
		// Value 0 shows "Save", value 1 "Saving..."; getSave_V maps isSaved to these.
		chInfo = new MTChoiceInfo();
		chInfo.name="SAVE";
		choices=new MTChoice[2];
		choices[0]=new MTChoice("Save","NO",true);
		choices[1]=new MTChoice("Saving...","YES",true);	
		chInfo.choices =choices;
		componentInfo.put("dSaveConfig_INFO",new MTParameter(chInfo,22,true,2));
	}
	
	/**
	 * Builds the dSaveConfig value from isSaved; the item argument is not read, so callers pass
	 * null.
	 */
	private Object getSave_V(Object item){
		Integer val;
		if(isSaved)
			val=new Integer(1);
		else
			val=new Integer(0);
		return new MTParameter(val,1,true,2);
	}  
	
	/**
	 * Returns at once unless setDone is true, that is unless a parameter was set since the last
	 * save. setDone is cleared here, so further presses are ignored until the next change. "dec"
	 * is ignored.
	 */
	private void setSave_V(String type,Object val,Object item){
//		LOCK the command
		if(!setDone)return;
		// The item is only needed for its key, which names the write sent below.
		pItem pi=(pItem)item;		
		if(type.equalsIgnoreCase("dec"))return;
		// The in-progress state is published before the hardware write, so clients see "Saving..."
		// during the write and the one-second pause.
		isSaved=true;
		ServiceStateTable.put("dSaveConfig",getSave_V(null));
		notifyProxyListeners();
		setDone=false;
		// Writes 1 to bit 68 of page 0 with bounds 0..1, under the dSaveConfig key.
		doSet(pi.key,"SET",0,0,1,1,68,68,new int[]{45});
		// Blocks this caller for about one second, then returns the button to "Save".
		waitAndSendNo(0);		
	}
	
	/**
	 * Pauses up to 1000 ms on sync, then for type 0 resets isSaved and replaces the dSaveConfig
	 * entry; type 1 only notifies listeners. Any exception, an interrupt included, is swallowed
	 * and skips the notification.
	 */
	private void waitAndSendNo(int type){
		try{	
			synchronized(sync){		
				sync.wait(1000);
			}
			if(type==1){
			}else if(type==0){
				isSaved=false;
				if (ServiceStateTable.get("dSaveConfig")!= null) ServiceStateTable.remove("dSaveConfig");
				ServiceStateTable.put("dSaveConfig",getSave_V(null));				
			}
			notifyProxyListeners();			
		}catch(Exception e){}
	}
	
	
	/**
	 * Builds the alarm tree under alarmGrp: input silence, overload, mute and test groups whose
	 * leaf alarms use the same names as the page parameters they follow. Input silence, mute and
	 * test alarms are created as minor, overload alarms as critical. Each create call receives
	 * mapAccessAlarms.
	 */
	private void initAlarms() {
		String device = "SDM-712i_93";
		alarmGrp =  new ServiceAlarmGroup("dServiceAlarmGroup", device);
			
		ServiceAlarmGroup grpIn= new ServiceAlarmGroup("GRP_IN_SILENCE", "Input Silence");
		alarmGrp.addAlarmGroup(grpIn);	
		logID_NoSigL1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1L","No Signal On Input L1", device, mapAccessAlarms);
		logID_NoSigR1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1R","No Signal On Input R1", device, mapAccessAlarms);
		logID_NoSigL2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn2L","No Signal On Input L2", device, mapAccessAlarms);
		logID_NoSigR2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn2R","No Signal On Input R2", device, mapAccessAlarms);
		grpIn.addLeafAlarm(logID_NoSigL1_IN);
		grpIn.addLeafAlarm(logID_NoSigR1_IN);
		grpIn.addLeafAlarm(logID_NoSigL2_IN);
		grpIn.addLeafAlarm(logID_NoSigR2_IN);
		
		ServiceAlarmGroup grpInOV= new ServiceAlarmGroup("GRP_IN_OV", "Overload");
		alarmGrp.addAlarmGroup(grpInOV);
		logID_PeakOvldL1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadOut1L","Peak Ovld On Output L1", device, mapAccessAlarms);
		logID_PeakOvldR1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadOut1R","Peak Ovld On Output R1", device, mapAccessAlarms);
		logID_PeakOvldL2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadOut2L","Peak Ovld On Output L2", device, mapAccessAlarms);
		logID_PeakOvldR2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadOut2R","Peak Ovld On Output R2", device, mapAccessAlarms);
		grpInOV.addLeafAlarm(logID_PeakOvldL1_OUT);
		grpInOV.addLeafAlarm(logID_PeakOvldR1_OUT);
		grpInOV.addLeafAlarm(logID_PeakOvldL2_OUT);
		grpInOV.addLeafAlarm(logID_PeakOvldR2_OUT);
		
		ServiceAlarmGroup grpMute= new ServiceAlarmGroup("GRP_MUTE", "Mute");
		alarmGrp.addAlarmGroup(grpMute);
		logID_MuteL1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut1L","Mute Output L1", device, mapAccessAlarms);
		logID_MuteR1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut1R","Mute Output R1", device, mapAccessAlarms);
		logID_MuteL2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut2L","Mute Output L2", device, mapAccessAlarms);
		logID_MuteR2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut2R","Mute Output R2", device, mapAccessAlarms);
		grpMute.addLeafAlarm(logID_MuteL1_OUT);
		grpMute.addLeafAlarm(logID_MuteR1_OUT);
		grpMute.addLeafAlarm(logID_MuteL2_OUT);
		grpMute.addLeafAlarm(logID_MuteR2_OUT);
		
		ServiceAlarmGroup grpTest= new ServiceAlarmGroup("GRP_TEST", "Test");
		alarmGrp.addAlarmGroup(grpTest);
		logID_Test1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES1","Test on Output 1", device, mapAccessAlarms);
		logID_Test2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES2","Test on Output 2", device, mapAccessAlarms);
		grpTest.addLeafAlarm(logID_Test1);
		grpTest.addLeafAlarm(logID_Test2);
		
		// add MT leaves alarm
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		
		// prepare accesor
		mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
	}
	
	/**
	 * Builds the lookup entries that describe this service, including a PhysicalGroup made from
	 * the frame type, frame ID and slot parsed out of token. Module parameters and serviceType are
	 * set before initProtocol runs, which receives the entries and a new proxy.
	 */
	public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
		System.out.println("Card ID 93 FOUND!");

		Entry [] entry = new Entry[] {
				new Name("SDM-712i ID 93"),
				new Comment("Dual AES/EBU Digital to Analog Converter"),
				new BasicServiceType("SDM-712i_93"),
				//Service Status 
				new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token)+ " "+ tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
				new LogicalGroup("Grp0", "Fct0"),
				new ServiceInfo("SDM712i ID 93", "Acme Devices Ltd", "Acme Devices Ltd", "1.11", "SDM712i", "0279-9900-211")
		};
		// Page count comes from MAX_NUM_PAGE; notificationFromTheModule indexes pageBuf with page
		// numbers 0..3.
		setModuleParameters(MAX_NUM_PAGE,80,3);
		this.serviceType="SDM-712i_93";		
		super.initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, entry, new MTGenProxy(this, nameList));	
	}
	
	/**
	 * Builds a full snapshot: every page and virtual parameter read through its getter with null
	 * results left out, then all descriptors and the alarm group. Reading goes through the normal
	 * getters, so it has their side effects too, such as setting odChanged, recomputing mute1234
	 * and putting aMuteOutAll into ServiceStateTable.
	 */
	public Object getServiceDataObject() {
		HashMap currState = new HashMap();

		for(int i=0; i<MAX_NUM_PAGE; i++) {
			Iterator it=variableDesc[i].values().iterator();
			while(it.hasNext()) {
				pItem item = (pItem)it.next();
				Object value = getParam(item.key);
				if(null != value) currState.put(item.key,value);
			}
		}
		
		Iterator it = virtualParam.values().iterator();
		while(it.hasNext()) {
			pItem item = (pItem)it.next();
			Object value = getParam(item.key);
			if(value != null) currState.put(item.key, value);
		}
		
		currState.putAll(componentInfo);
		currState.put("dServiceAlarmGroup", alarmGrp);
		
		return currState;
	}
	
	/**
	 * Handles one page message. A message whose first byte is 0 is dropped. Bits 16..17 give the
	 * page number, 0..3. Each field of that page is pushed to ServiceStateTable when its bits
	 * differ from the previous copy, or for every field while serviceReady is false. Derived
	 * values for the page follow, then listeners are notified and alarms dispatched for pages 0
	 * and 2.
	 */
	public void notificationFromTheModule(String token, byte[] data, int messagetype) {
		if (data[0] == (byte) 0x00) return;
		boolean updateClient = false;
		int pageID = DataParser.getValueFromBitStream(data,16, 2);
	
		// Cleared so the table carries only the updates produced by this message.
		ServiceStateTable.clear(); 
		// Copy of the old page taken before the overwrite below; without it every field would
		// compare equal to itself.
		byte[] currentPage = new byte[pageBuf[pageID].length];
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
	
		synchronized (pageBuf) {
			// data.length must not exceed the length of the cached page.
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		}
		Iterator it = variableDesc[pageID].values().iterator();
		while(it.hasNext()){
			pItem item = (pItem)it.next();
			// Field width from its bit range: bits 35..44 give 10.
			int size=item.msb-item.lsb + 1;
			
			if( 
				DataParser.getValueFromBitStream(data,item.lsb,size)				 
				!= DataParser.getValueFromBitStream(currentPage,item.lsb,size)
				|| !serviceReady
			){
				// getParam reads pageBuf, which already holds the new data.
				ServiceStateTable.put(item.key, getParam(item.key));
				updateClient = true;
			}	
		}	
		if(pageID==0){
			// Rewrites bit 68 of the cached page 0, the bit setSave_V writes, after the comparison
			// loop has run.
			DataParser.setValueToBitStream(pageBuf[0],0,68,1);
			boolean updateMute = false;
			// Bits 47 and 48 are the left and right mute of path 1.
			int tmp=DataParser.getValueFromBitStream(data,47,1);
			if(tmp!=mute1){
				mute1=tmp;
				updateMute=true;
			}
			tmp=DataParser.getValueFromBitStream(data,48,1);
			if(tmp!=mute2){
				mute2=tmp;
				updateMute=true;
			}
			// Runs only when a mute bit changed, keeping aMuteOut1 and aMuteOut2 in step with the
			// hardware.
			if(updateMute)processMuteUpdate();
			
			boolean[] updateIN={false,false,false,false};
			boolean[] updateOV={false,false,false,false};
			// updateOV and updateIN indices 0 and 1 belong to path 1, indices 2 and 3 to path 2,
			// matching bits 24..27 and 28..31.
			for(int i=0;i<4;i++){
				if(bitsOv[i]!=DataParser.getValueFromBitStream(data,24+i,1)){
					bitsOv[i]=DataParser.getValueFromBitStream(data,24+i,1);
					updateOV[i]=true;
				}
				if(bitsNs[i]!=DataParser.getValueFromBitStream(data,28+i,1)){
					bitsNs[i]=DataParser.getValueFromBitStream(data,28+i,1);
					updateIN[i]=true;
				}
			}
			tmp=DataParser.getValueFromBitStream(data,67,1);
			// When the enable bit of path 1 changes, only aStatusIn1 and aStatusOut1 are
			// recomputed, and the per-bit checks in the else branch are skipped for this message.
			if(chan1Enabled!=tmp){
				chan1Enabled=tmp;
				ServiceStateTable.put("aStatusIn1",getInput1Status(null));
				ServiceStateTable.put("aStatusOut1",getOutput1Status(null));
			}else{
				if(updateIN[0] || updateIN[1]){
					ServiceStateTable.put("aStatusIn1",getInput1Status(null));
				}
				if(updateIN[2] || updateIN[3]){
					ServiceStateTable.put("aStatusIn2",getInput2Status(null));
				}
				if(updateOV[0] || updateOV[1]){
					ServiceStateTable.put("aStatusOut1",getOutput1Status(null));
				}
				if(updateOV[2] || updateOV[3]){
					ServiceStateTable.put("aStatusOut2",getOutput2Status(null));
				}
			}
		}
		if(pageID==1){
			// The format bit decides whether origin and destination are text or "N/A", so on a
			// change both strings are recomputed even if their own bits did not change.
			int tmp=DataParser.getValueFromBitStream(data,18,1);
			if(tmp!=v_format1){
				v_format1=tmp;
				ServiceStateTable.put("aCodedCharOrigInAES1",getOrg1(variableDesc[1].get("aCodedCharOrigInAES1")));
				ServiceStateTable.put("aCodedCharDestInAES1",getDst1(variableDesc[1].get("aCodedCharDestInAES1")));
			}
		}

		if(pageID==2){
			boolean updateMute = false;
			int tmp=DataParser.getValueFromBitStream(data,47,1);
			if(tmp!=mute3){
				mute3=tmp;
				updateMute=true;
			}
			tmp=DataParser.getValueFromBitStream(data,48,1);
			if(tmp!=mute4){
				mute4=tmp;
				updateMute=true;
			}
			if(updateMute)processMuteUpdate();
			
			tmp=DataParser.getValueFromBitStream(data,67,1);
			// A change of the path 2 enable bit recomputes both path 2 summaries, which read this
			// bit from page 2 and the alarm bits from page 0.
			if(chan2Enabled!=tmp){
				chan2Enabled=tmp;
				ServiceStateTable.put("aStatusIn2",getInput2Status(null));
				ServiceStateTable.put("aStatusOut2",getOutput2Status(null));
			}
		}
		if(pageID==3){
			int tmp=DataParser.getValueFromBitStream(data,18,1);
			if(tmp!=v_format2){
				v_format2=tmp;
				ServiceStateTable.put("aCodedCharOrigInAES2",getOrg2(variableDesc[3].get("aCodedCharOrigInAES2")));
				ServiceStateTable.put("aCodedCharDestInAES2",getDst2(variableDesc[3].get("aCodedCharDestInAES2")));
			}
		}
		//RCP_OD
		if(odChanged[selectOD]){
			ServiceStateTable.put("dRCP_OD",getODVal(null));
			odChanged[selectOD]=false;
		}
		// The size check catches entries added by the page-specific code when no compared field
		// changed.
		if(updateClient || ServiceStateTable.size()!=0 )notifyProxyListeners();
		// Alarms are dispatched on every page 0 or page 2 message, not only when a bit changed.
		if(pageID == 0) processLogPage1(data);
		else if(pageID==2) processLogPage3(data);
	}
	/**
	 * Page 0 carries the overload and no-signal bits of both paths, so all eight of those alarms
	 * come from here, with test and mute for path 1.
	 */
	private void processLogPage1(byte[] data) { // page1
		
		dispatchAlarm(logID_PeakOvldL1_OUT, DataParser.getValueFromBitStream(data,24, 1));
		dispatchAlarm(logID_PeakOvldR1_OUT, DataParser.getValueFromBitStream(data,25, 1));
		dispatchAlarm(logID_PeakOvldL2_OUT, DataParser.getValueFromBitStream(data,26, 1));
		dispatchAlarm(logID_PeakOvldR2_OUT, DataParser.getValueFromBitStream(data,27, 1));
		
		dispatchAlarm(logID_NoSigL1_IN, DataParser.getValueFromBitStream(data,28, 1));
		dispatchAlarm(logID_NoSigR1_IN, DataParser.getValueFromBitStream(data,29, 1));
		dispatchAlarm(logID_NoSigL2_IN, DataParser.getValueFromBitStream(data,30, 1));
		dispatchAlarm(logID_NoSigR2_IN, DataParser.getValueFromBitStream(data,31, 1));
		
		dispatchAlarm(logID_Test1, DataParser.getValueFromBitStream(data,46, 1));
		
		dispatchAlarm(logID_MuteL1_OUT, DataParser.getValueFromBitStream(data,47, 1));// page 1 , offset 2F
		dispatchAlarm(logID_MuteR1_OUT, DataParser.getValueFromBitStream(data,48, 1));
	}
	/**
	 * Page 2 carries test and mute for path 2 at the same bit positions as page 0.
	 */
	private void processLogPage3(byte[] data) { // page 3
		
		dispatchAlarm(logID_Test2, DataParser.getValueFromBitStream(data,46, 1));
		
		dispatchAlarm(logID_MuteL2_OUT, DataParser.getValueFromBitStream(data,47, 1));
		dispatchAlarm(logID_MuteR2_OUT, DataParser.getValueFromBitStream(data,48, 1));
	}
		
	/**
	 * dServiceAlarmGroup is answered here because it is in none of the lookup tables.
	 */
	public Object getParameter(Object key) {
		if (key.equals("dServiceAlarmGroup")) return alarmGrp;
		return getParam(key);
	}
	
	/**
	 * Searches pages 0..3, then virtualParam, then componentInfo, and the first hit wins.
	 * Descriptors are returned as stored; every other hit goes through its getter. Non-String keys
	 * and unknown names yield null.
	 */
	private Object getParam(Object key){
		pItem item;
		if((key instanceof String) == false){
			return null;		
		}else if(variableDesc[0].containsKey(key)){
			item = (pItem)variableDesc[0].get(key);		
		}else if(variableDesc[1].containsKey(key)){
			item = (pItem)variableDesc[1].get(key);	
		}else if(variableDesc[2].containsKey(key)){
			item = (pItem)variableDesc[2].get(key);	
		}else if(variableDesc[3].containsKey(key)){
			item = (pItem)variableDesc[3].get(key);	
		}else if(virtualParam.containsKey(key)){
			item = (pItem)virtualParam.get(key);	
		}else if(componentInfo.containsKey(key)){		
			return componentInfo.get(key);
		} else
			item=null;
		return invokeGetMethod(item);
	}
	/**
	 * Finds the getter by name with one Object parameter through getDeclaredMethod on the runtime
	 * class, so it must be declared in that exact class. Private getters work because the call is
	 * made from within this class. A missing method or an exception in the getter is printed and
	 * turned into null.
	 */
	private Object invokeGetMethod(pItem item){
		if(null == item)return null;
		if(null == item.getfunc)return null;		
		
		try {
			Class[] paramType = new Class[]{ Class.forName("java.lang.Object") };
			Object[] paramValue = new Object[]{ item };
			Method method = this.getClass().getDeclaredMethod(item.getfunc, paramType);
			if(null == method) return null;
			return method.invoke(this, paramValue);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Alarm and reference configuration commands are offered to the base class first; if either
	 * handles the key, nothing else runs. Only page and virtual parameters can be set; descriptors
	 * and unknown keys are ignored without an error.
	 */
	public void setParameter(Object key, String type, Object val) {
		if(checkAlarmConfigCommands(key, val))return;
		if (checkRefConfigCommand(key, val)) return;

		if((key instanceof String) == false){
			return;		
		}else if(variableDesc[0].containsKey(key)){
			pItem item = (pItem)variableDesc[0].get(key);
			invokeSetMethod(type, val, item);	
			return;
		}else if(variableDesc[1].containsKey(key)){
			pItem item = (pItem)variableDesc[1].get(key);	
			invokeSetMethod(type, val, item);	
			return;
		}else if(variableDesc[2].containsKey(key)){
			pItem item = (pItem)variableDesc[2].get(key);	
			invokeSetMethod(type, val, item);	
			return;
		}else if(variableDesc[3].containsKey(key)){
			pItem item = (pItem)variableDesc[3].get(key);	
			invokeSetMethod(type, val, item);	
			return;
		}else if(virtualParam.containsKey(key)){
			pItem item = (pItem)virtualParam.get(key);	
			invokeSetMethod(type, val, item);	
			return;
		}
	}
	
	/**
	 * The setter must take (String, Object, Object). setDone is raised before the setter runs, so
	 * even a setter that ignores the value enables the next save. A missing method, or an
	 * exception thrown by the setter such as a failed cast of val, is printed and otherwise
	 * ignored.
	 */
	private void invokeSetMethod(String type, Object val, pItem item) {
		if(null == item)return;
		if(null == item.setfunc)return; 
		try {			
			Class[] paramType = new Class[]{
					Class.forName("java.lang.String"),
					Class.forName("java.lang.Object"),
					Class.forName("java.lang.Object") };
			Object[] paramValue = new Object[]{ type, val, item };
			Method method = this.getClass().getDeclaredMethod(item.setfunc, paramType);		
			if(null != method){
				// A change is pending until the next dSaveConfig, which clears it.
				if(!item.key.equals("dSaveConfig")) setDone=true;
				method.invoke(this, paramValue);
			}
		} catch (Exception exc) { 
			exc.printStackTrace();
		}
	}
		
/*---------*/
	Object getError(Object object){
		// Reads the one-bit error flag through doGet and keeps it in errorStatus; on
		// ParameterException the error is printed and null returned.
		int status;
		pItem item = (pItem)object;
		try{
			status = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			if(errorStatus!=status)errorStatus=status;
			return new MTParameter(new Integer(status),1,true,1);
		}catch(ParameterException ex){
			ex.printStackTrace();
		}
		return null;
	}
	Object getWarning(Object object){
		// Same as getError for the warning bit, kept in warningStatus.
		int status;
		pItem item = (pItem)object;
		try{
			status = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			if(warningStatus!=status)warningStatus=status;
			return new MTParameter(new Integer(status),1,true,1);
		}catch(ParameterException ex){
			ex.printStackTrace();
		}
		return null;
	}
	Object getInteger(Object object){
		// Generic getter: the raw field is returned unchanged, with page, bit range and bounds
		// taken from the item; on ParameterException it prints and returns null.
		pItem item = (pItem)object;
		try{
			Integer i = new Integer(doGet(item.page,item.lsb,item.msb,item.min,item.max));
			return new MTParameter(i,1,true,1);
		}catch(ParameterException ex){
			ex.printStackTrace();
		}
		return null;
	}
	void setInteger(String type,Object val,Object object){
		// val must be an Integer; type is passed on to doSet with the item's page, bounds, bits
		// and wb.
		pItem item = (pItem)object;
		int i=((Integer)val).intValue();
		if(item.key.startsWith("aDeEmphAES") && type.equalsIgnoreCase("SET") && i==2) i=3; // AUTO choice is hardware value 3
		doSet(item.key,type,item.page,item.min,item.max,i,item.lsb,item.msb,item.wb);
	}
	Object getDbfs(Object object){//a0dBFSScaling
		// Shifts raw values down by one so they index the seven-entry list: raw 0 or 1 gives 0,
		// raw 4 gives 3 (+20 dBu), raw 7 gives 6.
		pItem item = (pItem)object;
		try{
			Integer i = null;
			int val = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			if(val<2)i=new Integer(0);
			else i = new Integer(val - 1);
			return new MTParameter(i,1,true,1);
		}catch(ParameterException ex){
			ex.printStackTrace();
		}
		return null;
	}
    Object getInRate(Object object){
	    	// Raw tenths of a kilohertz become text: raw 480 gives "48.0kHz", raw 441 gives
	    	// "44.1kHz".
	    	pItem item = (pItem)object;
	    	try{	    		
				int hardVal = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				String s=new StringBuffer().append(hardVal/10d).append("kHz").toString();
				return new MTParameter(s,4,true,1);
			}catch(ParameterException ex){
				ex.printStackTrace();
			}
	    return null;
    }   
    //lockOn
	private Object getLock1(Object item){
		MTParameter ret = null;
		Integer tmp;
		if(!lockOn12) tmp = new Integer(0);
		else tmp = new Integer(1);
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	/**
	 * SET 1 or SET 0 toggles only when the lock is in the other state; inc turns it on, any other
	 * type turns it off. While the lock is on after the call, diff1 is taken from the current
	 * levels even when nothing toggled, so a repeated SET 1 re-bases the offset.
	 */
	void setLock1(String type, Object val, Object object) {
		boolean  updateClient = false;
		if(type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if(tmp == 1 && !lockOn12) updateClient = true;
			else if(tmp == 0 && lockOn12) updateClient = true;
			
		}else if(type.equalsIgnoreCase("inc")){
			if(!lockOn12) updateClient = true; 
		}else{
			if(lockOn12) updateClient = true;
		}
		if(updateClient){
			lockOn12=!lockOn12;
			ServiceStateTable.clear();
			ServiceStateTable.put("aLockOut1",getLock1(null));
			notifyProxyListeners();
		}
		if(lockOn12)diff1=slLvl1L-slLvl1R;
			
	}
	/**
	 * Reports lockOn34 as 0 or 1.
	 */
	private Object getLock2(Object item){
		MTParameter ret = null;
		Integer tmp;
		if(!lockOn34) tmp = new Integer(0);
		else tmp = new Integer(1);
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	/**
	 * Same rules as setLock1 for output 2, keeping diff3 while locked.
	 */
	void setLock2(String type, Object val, Object object) {
		boolean  updateClient = false;
		if(type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if(tmp == 1 && !lockOn34) updateClient = true;
			else if(tmp == 0 && lockOn34) updateClient = true;
			
		}else if(type.equalsIgnoreCase("inc")){
			if(!lockOn34) updateClient = true; 
		}else{
			if(lockOn34) updateClient = true;
		}
		if(updateClient){
			lockOn34=!lockOn34;
			ServiceStateTable.clear();
			ServiceStateTable.put("aLockOut2",getLock2(null));
			notifyProxyListeners();
		}
		if(lockOn34)diff3=slLvl2L-slLvl2R;
			
	}
	/**
	 * Reports lockOn1234 as 0 or 1.
	 */
	private Object getLockAll(Object item){
		MTParameter ret = null;
		Integer tmp;
		if(!lockOn1234) tmp = new Integer(0);
		else tmp = new Integer(1);
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	/**
	 * Same toggle rules as setLock1; while on, it takes all three offsets from the current levels.
	 * It leaves lockOn12 and lockOn34 unchanged, but level setters test lockOn1234 first.
	 */
	private void setLockAll(String type, Object val, Object item) {
		boolean  updateClient = false;
		if(type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if(tmp == 1 && !lockOn1234) updateClient = true;
			else if(tmp == 0 && lockOn1234) updateClient = true;
			
		}else if(type.equalsIgnoreCase("inc")){
			if(!lockOn1234) updateClient = true; 
		}else{
			if(lockOn1234) updateClient = true;
		}
		if(updateClient){
			lockOn1234=!lockOn1234;
			ServiceStateTable.clear();
			ServiceStateTable.put("aLockOutAll",getLockAll(null));
			notifyProxyListeners();
		}
		if(lockOn1234){
			diff1 = slLvl1L-slLvl1R;
			diff2 = slLvl1L-slLvl2L;
			diff3 = slLvl2L-slLvl2R;
		}
			
	}
	Object getDeEmph(Object object){ // aDeEmphAES1
		// Raw 3 is shown as choice 2 ("AUTO"); raw 0, 1 and 2 pass through unchanged.
		pItem item = (pItem)object;
		try{
			int hardVal = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			Integer i =null;
			if(hardVal==3) i =new Integer(2);
			else           i =new Integer(hardVal);
			return new MTParameter(i,1,true,1);
		}catch(ParameterException ex){
			ex.printStackTrace();
		}
		return null;
	}
	Object getWordLen(Object object){//aWordLenAES1A2
		// Raw values above 5 have no list entry and fall back to 0: raw 3 gives "20 Bits", raw 7
		// gives "N/I".
		pItem item = (pItem)object;
		try{
			Integer i =null;
			int hardVal = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			if(hardVal>5) i =new Integer(0);
			else i =new Integer(hardVal);
			return new MTParameter(i,1,true,1);
		}catch(ParameterException ex){
			ex.printStackTrace();
		}
		return null;
	}
	/**
	 * When bit 18 of the cached page is 0, reads four 7-bit codes at bits 24, 31, 38 and 45 and
	 * casts each to a char; otherwise uses "N/A". The text is cached in odString[0], and
	 * odChanged[0] is set only when it differs from the cached text.
	 */
	private Object getOrg1(Object object){
		pItem item=(pItem)object;
		if(DataParser.getValueFromBitStream(pageBuf[item.page],18, 1)==0){//format1=0
			byte[]  code=new byte[4];
			char[]  c=new char[4];
			for(int i=0;i<4;i++){
				code[i]=(byte)DataParser.getValueFromBitStream(pageBuf[item.page],24+(i*7),7);
				c[i]=(char)code[i];
			}
			String val= new String(c);
			if(odString[0] != null && odString[0].equals(val)) odChanged[0] = false;
			else{
				odString[0] = val;
				odChanged[0] = true;
			}
		}else{
			if(odString[0] != null && odString[0].equals(_NA)) odChanged[0] = false;
			else{
				odString[0] = _NA;
				odChanged[0] = true;
			}
		}
		return new MTParameter(odString[0],4,true,1);
	}
	/**
	 * Same as getOrg1 on page 3, cached at index 1.
	 */
	private Object getOrg2(Object object){//aCodedCharOrigInAES2
		pItem item=(pItem)object;
		if(DataParser.getValueFromBitStream(pageBuf[item.page],18, 1)==0){//format2
			byte[]  code=new byte[4];
			char[]  c=new char[4];
			for(int i=0;i<4;i++){
				code[i]=(byte)DataParser.getValueFromBitStream(pageBuf[item.page],24+(i*7),7);
				c[i]=(char)code[i];
			}
			String val= new String(c);
			if(odString[1] != null && odString[1].equals(val)) odChanged[1] = false;
			else{
				odString[1] = val;
				odChanged[1] = true;
			}
		}else{
			if(odString[1] != null && odString[1].equals(_NA)) odChanged[1] = false;
			else{
				odString[1] = _NA;
				odChanged[1] = true;
			}
		}
		return new MTParameter(odString[1],4,true,1);
	}
	/**
	 * Same decoding from bits 52, 59, 66 and 73 of page 1, cached at index 2.
	 */
	private Object getDst1(Object object){//aCodedCharDestInAES1
		pItem item=(pItem)object;
		if(DataParser.getValueFromBitStream(pageBuf[item.page],18, 1)==0){//format1
			byte[]  code=new byte[4];
			char[]  c=new char[4];
			for(int i=0;i<4;i++){
				code[i]=(byte)DataParser.getValueFromBitStream(pageBuf[item.page],52+(i*7),7);
				c[i]=(char)code[i];
			}
			String val= new String(c);
			if(odString[2] != null && odString[2].equals(val)) odChanged[2] = false;
			else{
				odString[2] = val;
				odChanged[2] = true;
			}
		}else{
			if(odString[2] != null && odString[2].equals(_NA)) odChanged[2] = false;
			else{
				odString[2] = _NA;
				odChanged[2] = true;
			}
		}
		return new MTParameter(odString[2],4,true,1);
	}
	/**
	 * Same as getDst1 on page 3, cached at index 3.
	 */
	private Object getDst2(Object object){//aCodedCharDestInAES2
		pItem item=(pItem)object;
		if(DataParser.getValueFromBitStream(pageBuf[item.page],18, 1)==0){//format
			byte[]  code=new byte[4];
			char[]  c=new char[4];
			for(int i=0;i<4;i++){
				code[i]=(byte)DataParser.getValueFromBitStream(pageBuf[item.page],52+(i*7),7);
				c[i]=(char)code[i];
			}
			String val= new String(c);
			if(odString[3] != null && odString[3].equals(val)) odChanged[3] = false;
			else{
				odString[3] = val;
				odChanged[3] = true;
			}
		}else{
			if(odString[3] != null && odString[3].equals(_NA)) odChanged[3] = false;
			else{
				odString[3] = _NA;
				odChanged[3] = true;
			}
		}
		return new MTParameter(odString[3],4,true,1);
	}
	/*lvlout*/
	private Object getLvlin1l(Object item){
		// The returned value is always the raw readback. After setLvlin1l writes 150, a readback
		// of 140 is ignored while slLvl1L_Sent is true; a readback of 150 clears the flag, and
		// only then does a later change such as 145 update slLvl1L and, under a lock involving 1L,
		// diff1 and diff2.
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try{
			int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if(slLvl1L==100000)slLvl1L=stat;
			if(slLvl1L_Sent && slLvl1L==stat){
				slLvl1L_Sent=false;
			}
			if(!slLvl1L_Sent && slLvl1L!=stat){
				slLvl1L=stat;
				if(lockOn1234){
					diff1=slLvl1L-slLvl1R;
					diff2=slLvl1L-slLvl2L;
				}else if(lockOn12){
					diff1=slLvl1L-slLvl1R;
					diff2=slLvl1L-slLvl2L;
				}
			}
			ret = new MTParameter(new Integer(stat),1, true,2);
		}catch(ParameterException ex){
			ex.printStackTrace();
		}
		return ret;
	}
	/**
	 * SET takes val as the new level without clamping; inc and dec step by at most percent and
	 * clamp to 0..216, so 210 plus 20 becomes 210 + 11 = 221, then 216. With a lock on, the write
	 * goes through setInput1234 or setInput12, which also move the locked levels; otherwise only
	 * this field is written.
	 */
	private void setLvlin1l(String type, Object val, Object item){
		pItem pi = (pItem)item;
		int tmp=((Integer)val).intValue();
		if(type.compareTo("SET")==0){
			slLvl1L = tmp;
		}else{
			if(tmp>percent)tmp = percent;
			if(type.equalsIgnoreCase("dec")) slLvl1L-=tmp;
			else slLvl1L+=tmp;
			if(slLvl1L>216) slLvl1L=216;
			if(slLvl1L<0)slLvl1L=0;
		}
		if(lockOn1234){
			setInput1234(1);
		}else if(lockOn12){
			setInput12(1);
		}else{
			slLvl1L_Sent=true;
			doSet(pi.key,"SET",pi.page,pi.min,pi.max,slLvl1L,pi.lsb,pi.msb,pi.wb);
		}
	}
	/**
	 * Same readback rules as getLvlin1l for 1R; only diff1 depends on 1R.
	 */
	private Object getLvlin1r(Object item){
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try{
			int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if(slLvl1R==100000)slLvl1R=stat;
			if(slLvl1R_Sent && slLvl1R==stat){
				slLvl1R_Sent=false;
			}
			if(!slLvl1R_Sent && slLvl1R!=stat){
				slLvl1R=stat;
				if(lockOn1234){	
					diff1=slLvl1L-slLvl1R;
				}else if(lockOn12){
					diff1=slLvl1L-slLvl1R;
				}
			}
			ret = new MTParameter( new Integer(stat), 1, true,2 );
			return ret;
		}catch(ParameterException ex){
			ex.printStackTrace();
		}
		return ret;
	}
	/**
	 * Same rules as setLvlin1l for 1R; source 2 tells the lock helpers that 1R moved.
	 */
	private void setLvlin1r(String type, Object val, Object item){
		pItem pi = (pItem)item;
		int tmp=((Integer)val).intValue();
		if(type.compareTo("SET")==0){
			slLvl1R = tmp;
		}else{
			if(tmp>percent)tmp = percent;
			if(type.equalsIgnoreCase("dec")) slLvl1R-=tmp;
			else slLvl1R+=tmp;
			if(slLvl1R>216) slLvl1R=216;
			if(slLvl1R<0)slLvl1R=0;
		}
		if(lockOn1234){
			setInput1234(2);
		}else if(lockOn12){
			setInput12(2);
		}else{
			slLvl1R_Sent=true;
			doSet(pi.key,"SET",pi.page,pi.min,pi.max,slLvl1R,pi.lsb,pi.msb,pi.wb);
		}
	}
	/**
	 * Same readback rules for 2L, updating diff3 and diff2 under lockOn1234 or lockOn34.
	 */
	private Object getLvlin2l(Object item){
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try{
			int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if(slLvl2L==100000)slLvl2L=stat;
			if(slLvl2L_Sent && slLvl2L==stat){
				slLvl2L_Sent=false;
			}
			if(!slLvl2L_Sent && slLvl2L!=stat){
				slLvl2L=stat;
				if(lockOn1234){
					diff3=slLvl2L-slLvl2R;
					diff2=slLvl1L-slLvl2L;
				}else if(lockOn34){
					diff3=slLvl2L-slLvl2R;
					diff2=slLvl1L-slLvl2L;
				}
			}
			ret = new MTParameter( new Integer(stat), 1, true,2 );
			return ret;
		}catch(ParameterException ex){
			ex.printStackTrace();
		}
		return ret;
	}
	/**
	 * Same rules for 2L; source 3 selects the path 2 branch of the lock helpers.
	 */
	private void setLvlin2l(String type, Object val, Object item){
		pItem pi = (pItem)item;
		int tmp=((Integer)val).intValue();
		if(type.compareTo("SET")==0){
			slLvl2L = tmp;
		}else{
			if(tmp>percent)tmp = percent;
			if(type.equalsIgnoreCase("dec")) slLvl2L-=tmp;
			else slLvl2L+=tmp;
			if(slLvl2L>216) slLvl2L=216;
			if(slLvl2L<0)slLvl2L=0;
		}
		if(lockOn1234){
			setInput1234(3);
		}else if(lockOn34){
			setInput34(3);
		}else{
			slLvl2L_Sent=true;
			doSet(pi.key,"SET",pi.page,pi.min,pi.max,slLvl2L,pi.lsb,pi.msb,pi.wb);
		}
	}
	/**
	 * Same readback rules for 2R; only diff3 depends on 2R.
	 */
	private Object getLvlin2r(Object item){
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try{
			int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if(slLvl2R==100000)slLvl2R=stat;
			if(slLvl2R_Sent && slLvl2R==stat){
				slLvl2R_Sent=false;
			}
			if(!slLvl2R_Sent && slLvl2R!=stat){
				slLvl2R=stat;
				if(lockOn1234){
					diff3=slLvl2L-slLvl2R;
				}else if(lockOn34){
					diff3=slLvl2L-slLvl2R;
				}
			}
			ret = new MTParameter( new Integer(stat), 1, true,2 );
			return ret;
		}catch(ParameterException ex){
			ex.printStackTrace();
		}
		return ret;
	}
	/**
	 * Same rules for 2R, passed on as source 4.
	 */
	private void setLvlin2r(String type, Object val, Object item){
		pItem pi = (pItem)item;
		int tmp=((Integer)val).intValue();
		if(type.compareTo("SET")==0){
			slLvl2R = tmp;
		}else{
			if(tmp>percent)tmp = percent;
			if(type.equalsIgnoreCase("dec")) slLvl2R-=tmp;
			else slLvl2R+=tmp;
			if(slLvl2R>216) slLvl2R=216;
			if(slLvl2R<0)slLvl2R=0;
		}
		if(lockOn1234){
			setInput1234(4);
		}else if(lockOn34){
			setInput34(4);
		}else{
			slLvl2R_Sent=true;
			doSet(pi.key,"SET",pi.page,pi.min,pi.max,slLvl2R,pi.lsb,pi.msb,pi.wb);
		}
	}
	/**
	 * Source 1 means 1L moved, so 1R follows as 1L - diff1, clamped; source 2 is the reverse.
	 * diff1 is recomputed after clamping, so a level pinned at 0 or 216 changes the stored offset.
	 * Both levels go out in one write over bits 49..64, L in the low byte: L 100, R 90 sends 100 |
	 * (90 << 8) = 23140.
	 */
	private void setInput12(int source){
		switch(source){
			case 1:
				slLvl1R=slLvl1L-diff1;
				if(slLvl1R>216) slLvl1R=216;
				if(slLvl1R<0)slLvl1R=0;
			break;
			case 2:
				slLvl1L=slLvl1R+diff1;
				if(slLvl1L>216) slLvl1L=216;
				if(slLvl1L<0)slLvl1L=0;
			break;
		}
		diff1=slLvl1L-slLvl1R;
		slLvl1L_Sent=true;
		slLvl1R_Sent=true;
		doSet("LEVELS12","SET",0,0,0xFFFF,slLvl1L|(slLvl1R<<8),49,64,new int[]{45});
	}
	/**
	 * Same as setInput12 for page 2, source 3 meaning 2L moved and source 4 meaning 2R moved, with
	 * diff3 as the offset.
	 */
	private void setInput34(int source){
		switch(source){
			case 3:
				slLvl2R=slLvl2L-diff3;
				if(slLvl2R>216) slLvl2R=216;
				if(slLvl2R<0)slLvl2R=0;
			break;
			case 4:
				slLvl2L=slLvl2R+diff3;
				if(slLvl2L>216) slLvl2L=216;
				if(slLvl2L<0)slLvl2L=0;
			break;
		}
		diff3=slLvl2L-slLvl2R;
		slLvl2L_Sent=true;
		slLvl2R_Sent=true;
		doSet("LEVELS34","SET",2,0,0xFFFF,slLvl2L|(slLvl2R<<8),49,64,new int[]{45});
	}
	/**
	 * A path 1 move first settles 1L and 1R, then sets 2L to 1L - diff2 and lets setInput34(3)
	 * move 2R from 2L. A path 2 move does the mirror image ending with setInput12(1). Example:
	 * diff2 10, 1L moved to 100 gives 2L 90, then 2R is 90 - diff3. Each branch issues two writes,
	 * one per page.
	 */
	private void setInput1234(int source){
		switch(source){
			case 1:
			case 2:
				setInput12(source);
				slLvl2L=slLvl1L-diff2;
				if(slLvl2L>216) slLvl2L=216;
				if(slLvl2L<0)slLvl2L=0;
				diff2=slLvl1L-slLvl2L;	
				setInput34(3);
			break;
			case 3:
			case 4:
				setInput34(source);
				slLvl1L=slLvl2L+diff2;
				if(slLvl1L>216) slLvl1L=216;
				if(slLvl1L<0)slLvl1L=0;
				diff2=slLvl1L-slLvl2L;
				setInput12(1);
		    break;
		}
	}
	/**
	 * Net effect: mute12 ends true only when mute1 and mute2 are both 1, and false when both are 0
	 * or they differ; mute34 likewise. Each change is put into ServiceStateTable, and the getter
	 * also refreshes aMuteOutAll. While mute3 and mute4 are still -1, mute34 stays false.
	 */
	private void processMuteUpdate(){
		if((mute1==1 && mute2==1 && !mute12) || (mute1==0 && mute2==0 && mute12)){
			mute12=!mute12;
			ServiceStateTable.put("aMuteOut1",getMute12(null));
		}
		if(!(mute1==mute2) && mute12){
			mute12=!mute12;
			ServiceStateTable.put("aMuteOut1",getMute12(null));
		}
		if((mute3==1 && mute4==1 && !mute34) || (mute3==0 && mute4==0 && mute34)){
			mute34=!mute34;
			ServiceStateTable.put("aMuteOut2",getMute34(null));
		}
		if(!(mute3==mute4) && mute34){
			mute34=!mute34;
			ServiceStateTable.put("aMuteOut2",getMute34(null));
		}
	}
	/**
	 * Also recomputes mute1234 and puts aMuteOutAll into ServiceStateTable, so calling it changes
	 * state as well as reading it.
	 */
	private Object getMute12(Object item){
		MTParameter ret = null;
		Integer tmp;
		if(!mute12) tmp = new Integer(0);
		else tmp = new Integer(1);
		mute1234=mute12 && mute34; 
		ServiceStateTable.put("aMuteOutAll",getMute1234(null));
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	/**
	 * Same side effect as getMute12 on mute1234 and aMuteOutAll.
	 */
	private Object getMute34(Object item){
		MTParameter ret = null;
		Integer tmp;
		if(!mute34) tmp = new Integer(0);
		else tmp = new Integer(1);
		mute1234=mute12 && mute34; 
		ServiceStateTable.put("aMuteOutAll",getMute1234(null));
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	/**
	 * Reads mute1234 only, without recomputing it.
	 */
	private Object getMute1234(Object item){
		MTParameter ret = null;
		Integer tmp;
		if(!mute1234) tmp = new Integer(0);
		else tmp = new Integer(1);
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	/**
	 * Same toggle rules as setLock1. On a change, listeners are told first, then raw 3 (both bits
	 * 47 and 48 set) or 0 is written to page 0; the new bits return through
	 * notificationFromTheModule, where processMuteUpdate checks the state against the hardware.
	 */
	private void setMute12(String type, Object val, Object item){
		boolean  updateClient = false;
		if(type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if(tmp == 1 && !mute12) updateClient = true;
			else if(tmp == 0 && mute12) updateClient = true;
			
		}else if(type.equalsIgnoreCase("inc")){
			if(!mute12) updateClient = true; 
		}else{
			if(mute12) updateClient = true;
		}
		if(updateClient){
			mute12=!mute12;
			ServiceStateTable.clear();
			ServiceStateTable.put("aMuteOut1",getMute12(null));
			notifyProxyListeners();
			doSet("MUTE12","SET",0,0,3,mute12?3:0,47,48,new int[]{45});		
		}
	}
	/**
	 * Same as setMute12 for output 2, writing bits 47..48 of page 2.
	 */
	private void setMute34(String type, Object val, Object item){
		boolean  updateClient = false;
		if(type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if(tmp == 1 && !mute34) updateClient = true;
			else if(tmp == 0 && mute34) updateClient = true;
			
		}else if(type.equalsIgnoreCase("inc")){
			if(!mute34) updateClient = true; 
		}else{
			if(mute34) updateClient = true;
		}
		if(updateClient){
			mute34=!mute34;
			ServiceStateTable.clear();
			ServiceStateTable.put("aMuteOut2",getMute34(null));
			notifyProxyListeners();
			doSet("MUTE34","SET",2,0,3,mute34?3:0,47,48,new int[]{45});		
		}
	}
	/**
	 * Forces both group flags to the new value and writes bits 47..48 on page 0 and on page 2,
	 * both using mute34, which equals mute1234 at that point.
	 */
	private void setMute1234(String type, Object val, Object item){
		boolean  updateClient = false;
		if(type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if(tmp == 1 && !mute1234) updateClient = true;
			else if(tmp == 0 && mute1234) updateClient = true;
			
		}else if(type.equalsIgnoreCase("inc")){
			if(!mute1234) updateClient = true; 
		}else{
			if(mute1234) updateClient = true;
		}
		if(updateClient){
			mute1234=!mute1234;
			ServiceStateTable.clear();
			mute12=mute1234;mute34=mute1234;
			ServiceStateTable.put("aMuteOut1",getMute12(null));
			ServiceStateTable.put("aMuteOut2",getMute34(null));
			ServiceStateTable.put("aMuteOutAll",getMute1234(null));
			notifyProxyListeners();
			doSet("MUTE34","SET",0,0,3,mute34?3:0,47,48,new int[]{45});		
			doSet("MUTE34","SET",2,0,3,mute34?3:0,47,48,new int[]{45});		
		}
	}
	private Object getInput1Status(Object item){//aStatusIn1
		// Returns 4 when bit 67 of page 0 is 0; otherwise combines the no-signal bits 28 (left)
		// and 29 (right): left 1 and right 0 give 1, "LEFT No Signal , RIGHT OK"; both 1 give 3.
		int v=0;
		int chanEnabled=DataParser.getValueFromBitStream(pageBuf[0],67,1);//aAlarmEnableAES1
		if(chanEnabled==0){
			v=4;
		}else{
			int noSig1 = DataParser.getValueFromBitStream(pageBuf[0],28,1);//aNoSignalIn1L
			int noSig2 = DataParser.getValueFromBitStream(pageBuf[0],29,1);//aNoSignalIn1R
			if(noSig1==1){
				if(noSig2==1){
					v=3;
				}else{
					v=1;
				}
			}else{
				if(noSig2==1){
					v=2;
				}else{
					v=0;
				}
			}
		}
		return new MTParameter(new Integer(v),1,true,1);
	}
	private Object getInput2Status(Object item){//aStatusIn2
		// Takes the enable bit from page 2 but the no-signal bits 30 and 31 from page 0, then uses
		// the same 0..4 scheme as getInput1Status.
		int v=0;
		int chanEnabled=DataParser.getValueFromBitStream(pageBuf[2],67,1);//aAlarmEnableAES2
		if(chanEnabled==0){
			v=4;
		}else{
			int noSig1 = DataParser.getValueFromBitStream(pageBuf[0],30,1);//aNoSignalIn2L
			int noSig2 = DataParser.getValueFromBitStream(pageBuf[0],31,1);//aNoSignalIn2R
			if(noSig1==1){
				if(noSig2==1){
					v=3;
				}else{
					v=1;
				}
			}else{
				if(noSig2==1){
					v=2;
				}else{
					v=0;
				}
			}
		}
		return new MTParameter(new Integer(v),1,true,1);
	}
	private Object getOutput1Status(Object item){//aStatusOut1
		// Same scheme as getInput1Status using overload bits 24 (left) and 25 (right).
		int v=0;
		int chanEnabled=DataParser.getValueFromBitStream(pageBuf[0],67,1);//aAlarmEnableAES1
		if(chanEnabled==0){
			v=4;
		}else{
			int po1 = DataParser.getValueFromBitStream(pageBuf[0],24,1);//aOverloadOut1L
			int po2 = DataParser.getValueFromBitStream(pageBuf[0],25,1);//aOverloadOut1R
			if(po1==1){
				if(po2==1){
					v=3;
				}else{
					v=1;
				}
			}else{
				if(po2==1){
					v=2;
				}else{
					v=0;
				}
			}
		}
		return new MTParameter(new Integer(v),1,true,1);	
	}
	private Object getOutput2Status(Object item){//aStatusOut2
		// Enable bit from page 2, overload bits 26 and 27 from page 0.
		int v=0;
		int chanEnabled=DataParser.getValueFromBitStream(pageBuf[2],67,1);//aAlarmEnableAES2
		if(chanEnabled==0){
			v=4;
		}else{
			int po1 = DataParser.getValueFromBitStream(pageBuf[0],26,1);//aOverloadOut2L
			int po2 = DataParser.getValueFromBitStream(pageBuf[0],27,1);//aOverloadOut2R
			if(po1==1){
				if(po2==1){
					v=3;
				}else{
					v=1;
				}
			}else{
				if(po2==1){
					v=2;
				}else{
					v=0;
				}
			}
		}
		return new MTParameter(new Integer(v),1,true,1);	
	}
	private void setSelOD(String type,Object val,Object item){
		// SET outside 0..3 is ignored; inc stops at 3 and dec at 0; any other type is ignored. A
		// change pushes both the selection and the text it now points at.
		int tmp = ((Integer)val).intValue();
		if(type.compareTo("SET")==0){
			if(tmp<0 || tmp>3)return;
			selectOD=tmp;
		}else if(type.equalsIgnoreCase("inc")){
			if(selectOD==3)return;
			selectOD++;
			
		}else if(type.equalsIgnoreCase("dec")){
			if(selectOD==0)return;
			selectOD--;	
		}else return;
		ServiceStateTable.put("dRCP_ODSelect",getSelOD(null));
		ServiceStateTable.put("dRCP_OD",getODVal(null));
		notifyProxyListeners();
	}
	/**
	 * Reports selectOD as the choice index.
	 */
	private Object getSelOD(Object x){
		return new MTParameter(new Integer(selectOD),1,true,2);
	}
	/**
	 * Returns the cached text for the selected index, null if its getter has not run yet.
	 */
	private Object getODVal(Object x){
		return new MTParameter(odString[selectOD],4,true,2);
	}	
}
