/*
 * Adapts one audio converter card to the service layer. It mirrors the card's status pages as bit
 * fields in page buffers and exposes each field as a named parameter. variableDesc holds one map
 * per page from key to a bit range, limits and the names of its getter and setter. virtualParam
 * holds keys computed from cached fields, and componentInfo holds fixed "_INFO" display
 * descriptors. Page data enters through notificationFromTheModule, which diffs old and new bits
 * and fills ServiceStateTable with changed values before notifying listeners; page 0 also drives
 * the alarms. getParameter and setParameter find the key's descriptor and call its named method by
 * reflection, and writes reach the card through doSet.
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

public class ImagingService_0092 extends MTGenImagingService implements SDM711i_0092Interface {
	/**
	 * Sizes variableDesc and bounds every page loop, so only page IDs 0 and 1 have field tables.
	 */
	private static final byte MAX_NUM_PAGE = 2;

	/**
	 * Leaf alarms created in initAlarms; processLogPage1 feeds each one the current value of its
	 * page 0 bit.
	 */
	private OverallStatusSupportedAlarm logID_Test1;
	private OverallStatusSupportedAlarm logID_PeakOvldL1_OUT;
	private OverallStatusSupportedAlarm logID_PeakOvldR1_OUT;
	private OverallStatusSupportedAlarm logID_NoSigL1_IN;
	private OverallStatusSupportedAlarm logID_NoSigR1_IN;
	private OverallStatusSupportedAlarm logID_MuteL1_OUT;
	private OverallStatusSupportedAlarm logID_MuteR1_OUT;

	/**
	 * Largest step an "inc" or "dec" may move a level; a requested step of 20 is cut to 11.
	 */
	private int percent = 11;
	/**
	 * Last seen page 1 format bit (bit 18); -1 differs from both 0 and 1, so the first page 1
	 * notification rebuilds the origin and destination strings.
	 */
	private int v_format=-1;
	/**
	 * True from a save request until waitAndSendNo resets it; getSave_V reports it as 1 or 0.
	 */
	private boolean isSaved=false;
	/**
	 * Monitor used only for the timed one second wait in waitAndSendNo.
	 */
	private Object sync = new Object();

	// ///////////////////////////////////////////////////////////////////////////
	// Page description
	// ///////////////////////////////////////////////////////////////////////////
	// page name PageID variable list
	// -------------------------------------------------------------------------
	// input and output 0 pDSPIn_Out
	// page 0
	// -------------------------------------------------------------------------
	// aes output status 1 pAES_OutStatus

	// -------------------------------------------------------------------------
	// hash map to store all possible paramaeters

	private HashMap[] variableDesc = new HashMap[MAX_NUM_PAGE];

	/**
	 * Fixed descriptors keyed "<param>_INFO"; getParam returns them as they are, and
	 * getServiceDataObject merges them all into its snapshot.
	 */
	private HashMap componentInfo = new HashMap();
	/**
	 * Keys with no bit field of their own; their getters and setters work from cached fields or
	 * read pageBuf directly.
	 */
	private HashMap virtualParam = new HashMap();

	/**
	 * When true, a level change on one channel moves the other so their difference stays at diff1.
	 */
	private boolean lockOn12 = false;

	/**
	 * Cached level codes in the range 0 to 216; 100000 means "not read yet", so the first
	 * getLvlin1l or getLvlin1r call adopts the card's value.
	 */
	private int slLvl1L = 100000;
	private int slLvl1R = 100000;

	/**
	 * Left minus right level kept while the lock is on; with left 120 and right 100 it is 20.
	 */
	private int diff1 = 0;

	/**
	 * Set after this service writes a level and cleared once the card reports that same value;
	 * while set, the getters leave the cache alone.
	 */
	private boolean slLvl1L_Sent,
			slLvl1R_Sent;

	/**
	 * Last seen mute bits 47 and 48 of page 0; -1 makes the first notification count as a change.
	 */
	private int mute1 = -1;
	private int mute2 = -1;

	/**
	 * Combined mute shown as aMuteOut1; processMuteUpdate keeps it true only while both channels
	 * report muted.
	 */
	private boolean mute12 = false;

	/**
	 * Last values read by getError and getWarning.
	 */
	private int errorStatus = -1;
	private int warningStatus = -1;

	/**
	 * Compared with bits 24+i and 28+i of each page 0 notification; any difference marks that
	 * channel's status for refresh.
	 */
	private int[] bitsOv = new int[4]; // {aPeakOut1L,
										// aPeakOut1R,aPeakOut2L,aPeakOut2R}
	private int[] bitsNs = new int[4]; // {aNoSignalIn1L,aNoSignalIn1R,aNoSignalIn2L,aNoSignalIn2R}

	{
		// -1 matches neither bit value 0 nor 1, so every comparison with a read bit reports a
		// difference.
		bitsOv[0] = -1;
		bitsOv[1] = -1;
		bitsOv[2] = -1;
		bitsOv[3] = -1;

		bitsNs[0] = -1;
		bitsNs[1] = -1;
		bitsNs[2] = -1;
		bitsNs[3] = -1;
	}

	/**
	 * Last seen alarm enable bit 67 of page 0; -1 forces both status refreshes on the first page 0
	 * notification.
	 */
	private int chan1Enabled = -1;

	private int selectOD = 0; // 0 = entry O1, 1 = entry D1

	/**
	 * Index 0 holds the origin string and index 1 the destination string, filled by getOrg1 and
	 * getDst1; an entry stays null until its getter has run.
	 */
	private String[] odString = new String[4];
	/**
	 * Set by getOrg1 and getDst1; notificationFromTheModule checks the entry at selectOD to decide
	 * whether to republish dRCP_OD.
	 */
	private boolean[] odChanged = new boolean[4];

	/**
	 * Alarm setup runs first, then the per page field tables are built, then the fixed display
	 * descriptors.
	 */
	public ImagingService_0092() throws RemoteException {
		super();

		createServiceAlarmHandler();
		initAlarms();

		// Every page map must exist before the aliases below are taken, since both aliases point
		// into this array.
		for (int i = 0; i < MAX_NUM_PAGE; i++)
			variableDesc[i] = new HashMap();

		HashMap page0Desc = variableDesc[0];
		HashMap page1Desc = variableDesc[1];

		// -------------------------------------------------------------------------
		// DSPIn_Out page status (page 0)
		// public pItem(key,getfunc,setfunc,page,lsb,msb,min,max,word)
		page0Desc.put("avError", new pItem("avError", "getError", null, 0, 10, 10, 0, 1, 0));
		page0Desc.put("avWarning", new pItem("avWarning", "getWarning", null, 0, 11, 11, 0, 1, 0));

		// lsb and msb are bit offsets into the page data, both inclusive; a single bit field has
		// lsb equal to msb, giving a size of 1.
		page0Desc.put("aNoSignalIn1L", new pItem("aNoSignalIn1L", "getInteger", null, 0, 28, 28, 0, 1, 0));
		page0Desc.put("aNoSignalIn1R", new pItem("aNoSignalIn1R", "getInteger", null, 0, 29, 29, 0, 1, 0));

		page0Desc.put("aOverloadOut1L", new pItem("aOverloadOut1L", "getInteger", null, 0, 24, 24, 0, 1, 0));
		page0Desc.put("aOverloadOut1R", new pItem("aOverloadOut1R", "getInteger", null, 0, 25, 25, 0, 1, 0));

		// Three bits, 18 to 20, give raw values 0 to 7, one for each entry of the eight entry
		// "Status" descriptor.
		page0Desc.put("avWarningLis1", new pItem("avWarningLis1", "getInteger", null, 0, 18, 20, 0, 7, 0));
		// getDbfs folds the raw 0 to 7 range onto the seven entries of the scaling descriptor.
		page0Desc.put("a0dBFSScaling", new pItem("a0dBFSScaling", "getDbfs", null, 0, 32, 34, 0, 7, 0));

		// Ten bit field holding the rate in tenths of a kHz; getInRate divides it by 10.
		page0Desc.put("aSampleRateInAES1", new pItem("aSampleRateInAES1", "getInRate", null, 0, 35, 44, 0, 1023, 0));
		// Writable items name a setter and carry 45 as their last argument, which setInteger
		// passes to doSet as item.wb; read only items have no setter and 0 there.
		page0Desc.put("aTestAES1", new pItem("aTestAES1", "getInteger", "setInteger", 0, 46, 46, 0, 1, 45));

		page0Desc.put("aMuteOut1L", new pItem("aMuteOut1L", "getInteger", "setInteger", 0, 47, 47, 0, 1, 45));
		page0Desc.put("aMuteOut1R", new pItem("aMuteOut1R", "getInteger", "setInteger", 0, 48, 48, 0, 1, 45));

		// The two 8 bit level fields sit next to each other at 49 to 56 and 57 to 64, so
		// setInput12 can write both as one 16 bit field spanning 49 to 64.
		page0Desc.put("aLevelOut1L", new pItem("aLevelOut1L", "getLvlin1l", "setLvlin1l", 0, 49, 56, 0, 216, 45));
		page0Desc.put("aLevelOut1R", new pItem("aLevelOut1R", "getLvlin1r", "setLvlin1r", 0, 57, 64, 0, 216, 45));

		// Raw values run 0 to 3, but the UI offers three choices; setInteger and getDeEmph map
		// choice 2 to raw 3 and back.
		page0Desc.put("aDeEmphAES1", new pItem("aDeEmphAES1", "getDeEmph", "setInteger", 0, 65, 66, 0, 3, 45));
		page0Desc.put("aAlarmEnableAES1", new pItem("aAlarmEnableAES1", "getInteger", "setInteger", 0, 67, 67, 0, 1, 45));

		// -------------------------------------------------------------------------
		// AES Status (Page 1)

		page1Desc.put("aFormatAES1", new pItem("aFormatAES1", "getInteger", null, 1, 18, 18, 0, 1, 0));
		page1Desc.put("aAESAudio1", new pItem("aAESAudio1", "getInteger", null, 1, 19, 19, 0, 1, 0));
		page1Desc.put("aWordLenAES1", new pItem("aWordLenAES1", "getWordLen", null, 1, 20, 22, 0, 5, 0));
		page1Desc.put("aEmphAES1", new pItem("aEmphAES1", "getInteger", null, 1, 23, 23, 0, 1, 0));

		// 28 bits at 24 to 51 hold four 7 bit characters; getOrg1 reads them from bit 24 in 7 bit
		// steps.
		page1Desc.put("aCodedCharOrigInAES1", new pItem("aCodedCharOrigInAES1",
				"getOrg1", null, 1, 24, 51, 0, 0x0FFFFFFF, 0));
		page1Desc.put("aCodedCharDestInAES1", new pItem("aCodedCharDestInAES1",
				"getDst1", null, 1, 52, 79, 0, 0x0FFFFFFF, 0));

		// -------------------------------------------------------------------------
		// virtual param
		virtualParam.put("aLockOut1", new pItem("aLockOut1", "getLock1", "setLock1", 0, 0, 0, 0, 0, 0));
		virtualParam.put("aMuteOut1", new pItem("aMuteOut1", "getMute12", "setMute12", -1, -1, -1, -1, -1, -1));

		virtualParam.put("aStatusIn1", new pItem("aStatusIn1", "getInput1Status", null, -1, -1, -1, -1, -1, -1));
		virtualParam.put("aStatusOut1", new pItem("aStatusOut1", "getOutput1Status", null, -1, -1, -1, -1, -1, -1));

		virtualParam.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V", "setSave_V", -1, -1, -1, -1, -1, -1));
		
		virtualParam.put("dRCP_OD", new pItem("dRCP_OD",
				"getODVal", null, -1, -1, -1, -1, -1, -1));

		virtualParam.put("dRCP_ODSelect", new pItem("dRCP_ODSelect",
				"getSelOD", "setSelOD", -1, -1, -1, -1, -1, -1));

		// -------------------------------------------------------------------------
		// -------------------------------------------------------------------------
		MTStatusInfo stInfo;
		MTStatus[] status;
		MTChoiceInfo ChoiceInfo;
		MTChoice[] Choice;
		MTSliderInfo sliderInfo;

		stInfo = new MTStatusInfo();
		stInfo.name = "General Error";
		status = new MTStatus[2];
		// The index of each entry is the number the matching getter returns; getError returns 0 or
		// 1 here.
		status[0] = new MTStatus("OK", "OK", 1);
		status[1] = new MTStatus("Error", "ERR", 3);
		stInfo.status = status;
		componentInfo.put("avError_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "General Warning";
		status = new MTStatus[2];
		status[0] = new MTStatus("OK", "OK", 1);
		status[1] = new MTStatus("Warning", "WARN", 2);
		stInfo.status = status;
		componentInfo.put("avWarning_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Peak Overload L1";
		status = new MTStatus[2];
		status[0] = new MTStatus("Normal", "NRML", 1);
		status[1] = new MTStatus("Peak", "PEAK", 3);
		stInfo.status = status;
		componentInfo.put("aOverloadOut1L_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Peak Overload R1";
		status = new MTStatus[2];
		status[0] = new MTStatus("Normal", "NRML", 1);
		status[1] = new MTStatus("Peak", "PEAK", 3);
		stInfo.status = status;
		componentInfo.put("aOverloadOut1R_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "No Signal L1";
		status = new MTStatus[2];
		status[0] = new MTStatus("Normal", "NRML", 1);
		status[1] = new MTStatus("No Signal", "N_SG", 2);
		stInfo.status = status;
		componentInfo.put("aNoSignalIn1L_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "No Signal R1";
		status = new MTStatus[2];
		status[0] = new MTStatus("Normal", "NRML", 1);
		status[1] = new MTStatus("No Signal", "N_SG", 2);
		stInfo.status = status;
		componentInfo.put("aNoSignalIn1R_INFO", new MTParameter(stInfo,
				23, true, 1));

		// Seven entries, indexed by the 0 to 6 result of getDbfs.
		stInfo = new MTStatusInfo();
		stInfo.name = "0 dBFS Scaling";
		status = new MTStatus[7];
		status[0] = new MTStatus("+24 dBu", "24", 1);
		status[1] = new MTStatus("+22 dBu", "22", 1);
		status[2] = new MTStatus("+21 dBu", "21", 1);
		status[3] = new MTStatus("+20 dBu", "20", 1);
		status[4] = new MTStatus("+18 dBu", "18", 1);
		status[5] = new MTStatus("+16 dBu", "16", 1);
		status[6] = new MTStatus("+15 dBu", "15", 1);
		stInfo.status = status;
		componentInfo.put("a0dBFSScaling_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Status";
		status = new MTStatus[8];
		status[0] = new MTStatus("No Error", "", 1);
		status[1] = new MTStatus("Validity Bit High", "", 2);
		status[2] = new MTStatus("Non Audio", "", 2);
		status[3] = new MTStatus("CRC Error", "", 2);
		status[4] = new MTStatus("Frame Error", "", 3);
		status[5] = new MTStatus("Parity Error", "", 3);
		status[6] = new MTStatus("Biphase Coding Error", "", 3);
		status[7] = new MTStatus("No Lock", "", 3);
		stInfo.status = status;
		componentInfo.put("avWarningLis1_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Output 1 Format";
		status = new MTStatus[2];
		status[0] = new MTStatus("Pro", "PRO", 1);
		status[1] = new MTStatus("Cons", "CONS", 1);
		stInfo.status = status;
		componentInfo.put("aFormatAES1_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "AES Mode";
		status = new MTStatus[2];
		status[0] = new MTStatus("Audio", "ON", 1);
		status[1] = new MTStatus("None Audio", "OFF", 1);
		stInfo.status = status;
		componentInfo.put("aAESAudio1_INFO", new MTParameter(stInfo,
				23, true, 1));

		// Six entries, matching the 0 to 5 result of getWordLen.
		stInfo = new MTStatusInfo();
		stInfo.name = "Coded Word Length";
		status = new MTStatus[6];
		status[0] = new MTStatus("N/I", "N/I", 1);
		status[1] = new MTStatus("16 Bits", "16BT", 1);
		status[2] = new MTStatus("18 Bits", "18BT", 1);
		status[3] = new MTStatus("20 Bits", "20BT", 1);
		status[4] = new MTStatus("22 Bits", "22BT", 1);
		status[5] = new MTStatus("24 Bits", "24BT", 1);
		stInfo.status = status;
		componentInfo.put("aWordLenAES1_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Coded Emphasis";
		status = new MTStatus[2];
		status[0] = new MTStatus("NONE", "NONE", 1);
		status[1] = new MTStatus("50/15", "5015", 1);
		stInfo.status = status;
		componentInfo.put("aEmphAES1_INFO", new MTParameter(stInfo,
				23, true, 1));

		// Each choice index is the value setInteger writes to the field.
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Test";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Process", "OFF", true);
		Choice[1] = new MTChoice("Tone", "TONE", true);
		ChoiceInfo.choices = Choice;
		componentInfo.put("aTestAES1_INFO", new MTParameter(ChoiceInfo,
				22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute L1";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("MUTE", "MUTE", true);
		ChoiceInfo.choices = Choice;
		componentInfo.put("aMuteOut1L_INFO", new MTParameter(ChoiceInfo,
				22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute R1";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("MUTE", "MUTE", true);
		ChoiceInfo.choices = Choice;
		componentInfo.put("aMuteOut1R_INFO", new MTParameter(ChoiceInfo,
				22, true, 2));

		// Choice 2 is written as raw 3 by setInteger and read back from raw 3 by getDeEmph.
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "AES1 De-Emphasis";
		Choice = new MTChoice[3];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("50/15", "5015", true);
		Choice[2] = new MTChoice("AUTO", "AUTO", true);
		ChoiceInfo.choices = Choice;
		componentInfo.put("aDeEmphAES1_INFO", new MTParameter(ChoiceInfo,
				22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Alarm Enable 1";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.choices = Choice;
		componentInfo.put("aAlarmEnableAES1_INFO", new MTParameter(ChoiceInfo,
				22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Lock";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.choices = Choice;
		componentInfo.put("aLockOut1_INFO", new MTParameter(ChoiceInfo,
				22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Lock All";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.choices = Choice;
		componentInfo.put("aLockOutAll_INFO", new MTParameter(ChoiceInfo,
				22, true, 2));

		// -96 to +12 dB in 0.5 dB steps is 108 / 0.5 = 216 steps, matching the 0 to 216 range of
		// the level fields.
		sliderInfo = new MTSliderInfo("CH-1", -96.0, 12.0, 0.5, 10,
				0.0, "dB");
		componentInfo.put("aLevelOut1L_INFO", new MTParameter(sliderInfo,
				21, true, 2));

		sliderInfo = new MTSliderInfo("CH-2", -96.0, 12.0, 0.5, 10,
				0.0, "dB");
		componentInfo.put("aLevelOut1R_INFO", new MTParameter(sliderInfo,
				21, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.choices = Choice;
		componentInfo.put("aMuteOut1_INFO", new MTParameter(ChoiceInfo,
				22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.choices = Choice;
		componentInfo.put("aMuteOut2_INFO", new MTParameter(ChoiceInfo,
				22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute All";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.choices = Choice;
		componentInfo.put("aMuteOutAll_INFO", new MTParameter(ChoiceInfo,
				22, true, 2));

		// object is MTStatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "AES1";
		
		status = new MTStatus[5];
		status[0] = new MTStatus("LEFT-RIGHT OK", "",
				1);
		status[1] = new MTStatus("LEFT No Signal , RIGHT OK", "",
				2);
		status[2] = new MTStatus("LEFT OK , RIGHT No Signal", "",
				2);
		status[3] = new MTStatus("LEFT-RIGHT No Signal", "",
				2);
		status[4] = new MTStatus("Alarm Disabled", "", 0);
		stInfo.status = status;
		componentInfo.put("aStatusIn1_INFO", new MTParameter(stInfo,
				23, true, 1));

		// Indexes 0 to 4 are the values getOutput1Status returns, chosen the same way from the
		// overload bits.
		stInfo = new MTStatusInfo();
		stInfo.name = "Output 1";
		
		status = new MTStatus[5];
		status[0] = new MTStatus("LEFT-RIGHT OK", "",
				1);
		status[1] = new MTStatus("LEFT Overload , RIGHT OK", "",
				3);
		status[2] = new MTStatus("LEFT OK , RIGHT Overload", "",
				3);
		status[3] = new MTStatus("LEFT-RIGHT Overload", "",
				3);
		status[4] = new MTStatus("Alarm Disabled", "", 0);
		stInfo.status = status;
		componentInfo.put("aStatusOut1_INFO", new MTParameter(stInfo,
				23, true, 1));

		MTParamInfo paramInfo = new MTParamInfo(
				"Input Sample Rate");
		componentInfo.put("aSampleRateInAES1_INFO", new MTParameter(paramInfo,
				24, true, 1));

		paramInfo = new MTParamInfo(
				"Input Sample Rate");
		componentInfo.put("aSampleRateInAES2_INFO", new MTParameter(paramInfo,
				24, true, 1));

		paramInfo = new MTParamInfo(
				"Origin");
		componentInfo.put("aCodedCharOrigInAES1_INFO", new MTParameter(
				paramInfo, 24, true, 1));

		paramInfo = new MTParamInfo(
				"Destination");
		componentInfo.put("aCodedCharDestInAES1_INFO", new MTParameter(
				paramInfo, 24, true, 1));

		paramInfo = new MTParamInfo(
				"Origin");
		componentInfo.put("aCodedCharOrigInAES2_INFO", new MTParameter(
				paramInfo, 24, true, 1));

		paramInfo = new MTParamInfo(
				"Destination");
		componentInfo.put("aCodedCharDestInAES2_INFO", new MTParameter(
				paramInfo, 24, true, 1));

		MTParamInfo stringInfo = new MTParamInfo("Origin_Destination");
		componentInfo.put("dRCP_OD_INFO", new MTParameter(stringInfo,
				24, true, 1));

		// The chosen index becomes selectOD through setSelOD.
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "OD Selection";
		MTChoice[] choices = new MTChoice[2];
		choices[0] = new MTChoice("Origin 1", "ORG1", true);
		choices[1] = new MTChoice("Destination 1", "DST1", true);
		chInfo.choices = choices;
		componentInfo.put("dRCP_ODSelect_INFO", new MTParameter(chInfo,
				22, true, 2));
		
		// getSave_V returns index 1 while a save is in progress and 0 otherwise.
		chInfo = new MTChoiceInfo();
		chInfo.name = "SAVE";
		choices = new MTChoice[2];
		choices[0] = new MTChoice("Save", "NO", true);
		choices[1] = new MTChoice("Saving...", "YES", true);
		chInfo.choices = choices;
		componentInfo.put("dSaveConfig_INFO", new MTParameter(chInfo,
				22, true, 2));
	}

	// save config completed
	private Object getSave_V(Object item){
		Integer val;		
		if (isSaved)
			val=new Integer(1);
		else
			val=new Integer(0);		
		return new MTParameter(val,
				1, true, 2);
	}
	// save config will be on action in module

	private void setSave_V(String type,Object val, Object item) {
		pItem pi = (pItem) item;
		
		if (type.equalsIgnoreCase("dec")){} //because this is just a "Save", not a selection list...
		else{ //even if type is "SET", inc, whatever, just do it..
				isSaved=true;
				ServiceStateTable.put("dSaveConfig", getSave_V(null));
				this.notifyProxyListeners();
				doSet(pi.key, "SET", 0, 0, 1, 1, 68, 68,
					new int[] { 45 });
				this.waitAndSendNo(0);
		}				
	}
	
	/**
	 * Waits up to 1000 ms on sync. Type 0 clears isSaved and republishes dSaveConfig, type 1 and
	 * any other value only notify, and any exception, including an interrupt, is swallowed so
	 * nothing is published.
	 */
	private void waitAndSendNo(int type) {
		try{
			synchronized(sync)
			{
				sync.wait(1000);
			}
			if(type==1);
			else if (type==0)
			{
				isSaved=false;																
				if (ServiceStateTable.get("dSaveConfig")!=null)
					ServiceStateTable.remove("dSaveConfig");
				ServiceStateTable.put("dSaveConfig", getSave_V(null));
			}
			else;
			this.notifyProxyListeners();
				
		}
		catch(Exception ex){}
	}

	/**
	 * Builds the alarm tree: a root group with four subgroups of leaf alarms plus the card LED
	 * alarm. Each leaf alarm's key is the page 0 field name whose bit processLogPage1 sends to it.
	 */
	private void initAlarms() {

		String device = "SDM-711i_92";

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
       
        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN_SILENCE", "Input Silence");
        alarmGrp.addAlarmGroup(grpIn);
        
        logID_NoSigL1_IN = ServiceAlarmHandler
				.createOverallStatusAlarm_Minor(
						"aNoSignalIn1L",
						"No Signal On Input L1", device, mapAccessAlarms);
        logID_NoSigR1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
				"aNoSignalIn1R", "No Signal On Input R1", device,
				mapAccessAlarms);
        
        grpIn.addLeafAlarm(logID_NoSigL1_IN);
        grpIn.addLeafAlarm(logID_NoSigR1_IN);
        
        ServiceAlarmGroup grpInOV = new ServiceAlarmGroup("GRP_IN_OV", "Overload");
        alarmGrp.addAlarmGroup(grpInOV);
                
        logID_PeakOvldL1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"aOverloadOut1L", "Peak Ovld On Output L1", device,
				mapAccessAlarms);
        logID_PeakOvldR1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"aOverloadOut1R", "Peak Ovld On Output R1", device,
				mapAccessAlarms);
        
        grpInOV.addLeafAlarm(logID_PeakOvldL1_OUT);
        grpInOV.addLeafAlarm(logID_PeakOvldR1_OUT);
        
        ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE", "Mute");
        alarmGrp.addAlarmGroup(grpMute);
        
        logID_MuteL1_OUT = ServiceAlarmHandler
				.createOverallStatusAlarm_Minor("aMuteOut1L",
						"Mute Output L1", device, mapAccessAlarms);
        logID_MuteR1_OUT = ServiceAlarmHandler
				.createOverallStatusAlarm_Minor("aMuteOut1R",
						"Mute Output R1", device, mapAccessAlarms);
        
        grpMute.addLeafAlarm(logID_MuteL1_OUT);
        grpMute.addLeafAlarm(logID_MuteR1_OUT);
               
        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", "Test");
        alarmGrp.addAlarmGroup(grpTest);
        
        logID_Test1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
				"aTestAES1", "Test on Output 1", device,
				mapAccessAlarms);
        grpTest.addLeafAlarm(logID_Test1);
        
        // cardLedAlarm is assigned inside the call; the next line then registers it in
        // mapAccessAlarms under its own key.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// Methods from Protocol interface
	// ///////////////////////////////////////////////////////////////////////////
	public void init(Object reader, Object writer, String token, int frameType,
			int frameAddress, int slotAddress) {
		// Builds the lookup entries and hands them, with a new proxy, to initProtocol. The
		// physical group text is made from the frame type, frame ID and slot taken from the
		// message token.
		System.out.println("Card ID 92 FOUND!");

		setModuleParameters(MAX_NUM_PAGE, 80, 15);

		// static strings
		Entry[] temp = new Entry[] {
				new Name("SDM-711 ID 92"),
				new Comment("Digital to Analog Audio converter"),
				new BasicServiceType("SDM-711i_92"),
				new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0", 
						new StringBuffer()
								.append(this.tokenHandler
										.getStringFrameTypeFromMessageToken(token))
								.append(" ").append(
										this.tokenHandler
												.getFrameIDFromMessageToken(token))
								.toString(), String.valueOf(this.tokenHandler
								.getFrameSlotFromMessageToken(token))),
				new LogicalGroup("Grp0", "Fct0"),
				new ServiceInfo("SDM-711i_92", "Miranda Technologies Inc.",
						"Miranda Technologies Inc.", "1.00", "SDM711i", "0001") };

		this.setModuleParameters(MAX_NUM_PAGE, 80,
				3);

		// Set before initProtocol so the protocol layer sees this service type.
		this.serviceType = "SDM-711i_92";

		super
				.initProtocol(reader, writer, token, frameType,
						frameAddress, slotAddress, temp,
						new MTGenProxy(this,this.nameList));
	}

	/**
	 * Builds a complete snapshot by reading every page field and virtual key through getParam,
	 * which may reach the card through doGet, and skips null results. The "_INFO" descriptors and
	 * the alarm group are added last; their keys differ from the parameter keys, so nothing is
	 * overwritten.
	 */
	public Object getServiceDataObject() {

		HashMap currState = new HashMap();

		// all pages			
		for (int i = 0; i < MAX_NUM_PAGE; i++) {
			Iterator it = variableDesc[i].values().iterator();

			while (it.hasNext()) {
				pItem item = (pItem) it.next();

				Object value = this.getParam(item.key);

				if (null != value) {
					currState.put(item.key, value);
				}
			}
		}

		Iterator it = virtualParam.values().iterator();

		while (it.hasNext()) {
			pItem item = (pItem) it.next();

			Object value = this.getParam(item.key);

			if (value != null) {
				currState.put(item.key, value);
			}
		}

		currState.putAll(componentInfo);
		currState.put("dServiceAlarmGroup", alarmGrp);

		return currState;
	}

	/**
	 * Handles one page pushed by the card; messages whose first byte is 0 are ignored. The state
	 * table is cleared so it carries only this message's changes, and the old page is copied
	 * before being replaced so each field can be diffed. The page ID comes from the two bits at 16
	 * and 17.
	 */
	public void notificationFromTheModule(String token, byte[] data, int messagetype) {
		if (data[0] != 0) {

			boolean updateClient = false;

			// set to have the up-to-date data
			int pageID = DataParser.getValueFromBitStream(data, 16, 2);
			this.ServiceStateTable.clear();

			// page buffer before
			byte[] currentPage = new byte[pageBuf[pageID].length];
			// The copy must come first: after the arraycopy below, pageBuf holds the new data and
			// the old values would be lost.
			System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);

			// up to date page
			synchronized (pageBuf) {
				// Writes under the pageBuf lock; data must not be longer than the stored page.
				System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
			}

			Iterator it = variableDesc[pageID].values().iterator();

			while (it.hasNext()) {
				pItem item = (pItem) it.next();

				// Field width in bits; aLevelOut1L at 49 to 56 gives 8.
				int size = item.msb - item.lsb + 1;

				int a = DataParser.getValueFromBitStream(data, item.lsb, size);
				int b = DataParser.getValueFromBitStream(currentPage, item.lsb, size);

				// Until serviceReady is set, every field is republished even if it did not change.
				if (a != b || !serviceReady) {
					this.ServiceStateTable.put(item.key,
							this.getParam(item.key));
					updateClient = true;
				}
			}

			if (pageID == 0) {
				// Sets the one bit field at bit 68 of the stored page 0 to 0, the same bit
				// setSave_V writes as 1.
				DataParser.setValueToBitStream(this.pageBuf[0], 0,
						68, 1);
				boolean updateMute = false;
				// The two mute bits are tracked separately so that processMuteUpdate can derive
				// the combined mute state.
				int tmp = DataParser.getValueFromBitStream(data, 47, 1);

				if (tmp != mute1) {
					mute1 = tmp;
					updateMute = true;
				}

				tmp = DataParser.getValueFromBitStream(data, 48, 1);

				if (tmp != mute2) {
					mute2 = tmp;
					updateMute = true;
				}

				if (updateMute)
					processMuteUpdate();

				boolean[] updateIN = { false, false, false, false };
				boolean[] updateOV = { false, false, false, false };

				// Covers four channels, bits 24 to 27 and 28 to 31, but only entries 0 and 1 are
				// used below.
				for (int i = 0; i < 4; i++) {
					if (bitsOv[i] != DataParser.getValueFromBitStream(data, 24 + i, 1))
						updateOV[i] = true;

					if (bitsNs[i] != DataParser.getValueFromBitStream(data, 28 + i, 1))
						updateIN[i] = true;
				}

				tmp = DataParser.getValueFromBitStream(data, 67, 1);

				// A change of the enable bit refreshes both statuses, since each returns 4 while
				// it is off; otherwise only the status whose own bits changed is refreshed.
				if (chan1Enabled != tmp) {
					chan1Enabled = tmp;
					this.ServiceStateTable.put("aStatusIn1",
							getInput1Status(null));
					this.ServiceStateTable.put("aStatusOut1",
							getOutput1Status(null));
				} else {
					if (updateIN[0] || updateIN[1])
						this.ServiceStateTable.put("aStatusIn1",
								getInput1Status(null));
					if (updateOV[0] || updateOV[1])
						this.ServiceStateTable.put("aStatusOut1",
								getOutput1Status(null));
				}
				
				tmp = DataParser.getValueFromBitStream(data, 67, 1);

				if (chan1Enabled != tmp) {
					chan1Enabled = tmp;
					this.ServiceStateTable.put("aStatusIn1",
							getInput1Status(null));
				}
			} // end page == 0
			
			// page 0 & page 1 have virtual param
			if (pageID == 1) {

				
				// The origin and destination strings depend on the format bit, so a change
				// rebuilds both using the page 1 descriptors, whose page field is 1.
				int tmp = DataParser.getValueFromBitStream(data, 18, 1);

				if(tmp != v_format){
					v_format = tmp;					
					this.ServiceStateTable.put("aCodedCharOrigInAES1",
							getOrg1(this.variableDesc[1].get("aCodedCharOrigInAES1")));
					this.ServiceStateTable.put("aCodedCharDestInAES1",
							getDst1(this.variableDesc[1].get("aCodedCharDestInAES1")));
					
				}
			}
			
			// check if od val is updated
			if (odChanged[selectOD]){
				this.ServiceStateTable.put("dRCP_OD", getODVal(null));				
			}
			// Derived entries can fill the table even when no plain field changed, so both
			// conditions are checked.
			if (updateClient || this.ServiceStateTable.size() != 0)
				notifyProxyListeners();

			// Alarms are dispatched after listeners are notified and are based on the new page
			// data.
			if (pageID == 0)
				processLogPage1(data); // check if a change in data (page 0) will
										// generate an alarm

		} // end ok app id
	}

	/**
	 * Passes each page 0 alarm bit as read (overload 24 and 25, no signal 28 and 29, test 46, mute
	 * 47 and 48) to dispatchAlarm; the enable bit 67 is not checked here.
	 */
	private void processLogPage1(byte[] data) // DSPin_Out
	{

		int curr = DataParser.getValueFromBitStream(data, 24, 1);
		dispatchAlarm(logID_PeakOvldL1_OUT, curr);

		curr = DataParser.getValueFromBitStream(data, 25, 1);
		dispatchAlarm(logID_PeakOvldR1_OUT, curr);

		curr = DataParser.getValueFromBitStream(data, 28, 1);
		dispatchAlarm(logID_NoSigL1_IN, curr);

		curr = DataParser.getValueFromBitStream(data, 29, 1);
		dispatchAlarm(logID_NoSigR1_IN, curr);

		// test and mute
		curr = DataParser.getValueFromBitStream(data, 46, 1);
		dispatchAlarm(logID_Test1, curr);

		curr = DataParser.getValueFromBitStream(data, 47, 1);
		dispatchAlarm(logID_MuteL1_OUT, curr);

		curr = DataParser.getValueFromBitStream(data, 48, 1);
		dispatchAlarm(logID_MuteR1_OUT, curr);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// Methods from interface
	// ///////////////////////////////////////////////////////////////////////////
	public Object getParameter(Object key) {
		// check if alarm
		if (key.equals("dServiceAlarmGroup")) {
			return alarmGrp;
		}

		return getParam(key);
	}

	// return NULL if parameter error
	private Object getParam(Object key) {
		if (key instanceof String) {
			pItem item = null;

			for (int i = 0; i < MAX_NUM_PAGE; i++) {
				if (variableDesc[i].containsKey(key)) {
					item = (pItem) variableDesc[i].get(key);
					return invokeGetMethod(item);
				}
			}

			if (virtualParam.containsKey(key)) {
				item = (pItem) virtualParam.get(key);
				return invokeGetMethod(item);
			} 
			else if (componentInfo.containsKey(key)) {
				return componentInfo.get(key);
			}
		}

		return null;
	}

	/**
	 * Finds the getter by exact name with one Object parameter on the runtime class and passes it
	 * the descriptor itself. A wrong name makes getDeclaredMethod throw, so the trace is printed
	 * and null is returned.
	 */
	private Object invokeGetMethod(pItem item) {
		if ((null != item) && (null != item.getfunc)) {
			try {
				Class[] paramType = { Class
						.forName("java.lang.Object") };

				Object[] paramValue = { item };

				Method method = this.getClass().getDeclaredMethod(item.getfunc,
						paramType);

				if (null == method) {
					return null;
				} else {
					return method.invoke(this, paramValue);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		return null;
	}

	// If the parameter does not exist in the device, it has to implement
	// 'smartness'
	// so the caller should not need to worry
	public void setParameter(Object key, String type,Object val) {

		// if alarm config packet, it will be handled and return true, so else
		// is executed
		if (this.checkAlarmConfigCommands(key, val)) {
		} else if (this.checkRefConfigCommand(key, val)) {
		} else {
			if (key instanceof String) {
				pItem item = null;
				for (int i = 0; i < MAX_NUM_PAGE; i++) {
					if (variableDesc[i].containsKey(key)) {
						item = (pItem) variableDesc[i].get(key);
						invokeSetMethod(type, val, item);
						return;
					}
				}

				if (virtualParam.containsKey(key)) {
					item = (pItem) virtualParam.get(key);
					invokeSetMethod(type, val, item);
				}
			}
		}
	}

	/**
	 * Finds the setter by name with parameters String, Object, Object and passes the type, value
	 * and descriptor. Any failure, including a cast error inside the setter, is printed and
	 * swallowed, so the caller gets no error.
	 */
	private void invokeSetMethod(String type,Object val, pItem item) {
		if ((null != item) && (null != item.setfunc)) {
			try {
				Class[] paramType = {
						(Class.forName("java.lang.String")),
						(Class.forName("java.lang.Object")),
						(Class.forName("java.lang.Object")) };

				Object[] paramValue = { type, val, item };

				// use Introspection to get method name
				
				Method method = this.getClass().getDeclaredMethod(item.setfunc,
						paramType);

				if (null != method) {
					method.invoke(this, paramValue);
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	// getfunc and setfunc methods
	// Each parameter is mapped directly to its getfunc and setfunc methods,
	// which are looked up by name through reflection. Each method knows how
	// to retrieve or write its value and builds the matching MTParameter.

	// return MTParameter for number which is actually an enum in the idl.
	// values are "OK or ERR"

	Object getError(Object object) {
		pItem item = (pItem) object;

		try {
			int status = doGet(item.page, item.lsb, item.msb, item.min,
					item.max);
			if (errorStatus != status) {
				errorStatus = status;
			}

			return new MTParameter(new Integer(status),
					1, true, 1);
		} catch (com.briberia.icontrol.service.ParameterException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	// return MTParameter for number which is actually an enum in the idl.
	// values are "OK or WARNING"
	Object getWarning(Object object) {
		// Same as getError but for the warning bit, caching warningStatus.
		pItem item = (pItem) object;

		try {
			int status = doGet(item.page, item.lsb, item.msb, item.min,
					item.max);
			if (warningStatus != status) {
				warningStatus = status;
			}

			// return number for creation of MTParameter

			return new MTParameter(new Integer(status),
					1, true, 1);
		} catch (com.briberia.icontrol.service.ParameterException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	// return MTParameter for a simple number
	Object getInteger(Object object) {
		pItem item = (pItem) object;

		try {
			Integer i = new Integer(doGet(item.page,
					item.lsb, item.msb, item.min, item.max));

			return new MTParameter(i, 1, true, 1);
		} catch (com.briberia.icontrol.service.ParameterException ex) {
			ex.printStackTrace();

			return null;
		}
	}

	/**
	 * val must be an Integer. Only a "SET" of de-emphasis choice 2 becomes raw 3; any other type
	 * or key passes the value to doSet unchanged, with the descriptor's page, range, bits and
	 * word.
	 */
	void setInteger(String type,Object val, Object object) {
		pItem item = (pItem) object;
		int i = ((Integer)val).intValue();
		if (item.key.equals("aDeEmphAES1") && type.equalsIgnoreCase("SET") && i == 2)
			i = 3; // AUTO choice is hardware value 3

		doSet(item.key, type, item.page, item.min, item.max, i,
				item.lsb, item.msb, item.wb);

	}

	// return MTParameter for number which is actually an enum in the idl.
	// values are "0 to 6"
	Object getDbfs(Object object) {
		pItem item = (pItem) object;

		try {
			Integer i = null;
			
			int val = doGet(item.page, item.lsb, item.msb, item.min,
					item.max);
			
			if (val < 2)
				i = new Integer(0);
			else
				i = new Integer(val - 1);
			
			return new MTParameter(i, 1, true, 1);
		} catch (com.briberia.icontrol.service.ParameterException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	// return MTParameter containing the sample rate as a kHz string

	Object getInRate(Object object) {
		pItem item = (pItem) object;

		try {
			int hardVal = doGet(item.page, item.lsb, item.msb, item.min,
					item.max);

			String s = new StringBuffer().append(hardVal / (double) 10)
					.append("kHz").toString();

			return new MTParameter(s, 4,
					true, 1);
		} catch (com.briberia.icontrol.service.ParameterException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Reports only the cached lock flag; the card is not read.
	 */
	private Object getLock1(Object item) {

		MTParameter ret = null;

		Integer tmp;
		if (!lockOn12)
			tmp = new Integer(0);
		else
			tmp = new Integer(1);
		ret = new MTParameter(tmp, 1,
				true, 2);

		return ret;
	}

	/**
	 * "SET" toggles the lock only when the requested value differs, "inc" turns it on, and any
	 * other type turns it off. A change is published at once as the only table entry, and nothing
	 * is written to the card. Whenever the lock ends up on, diff1 is captured again from the
	 * cached levels, even if nothing changed.
	 */
	void setLock1(String type,Object val, Object object) {

		boolean updateClient = false;

		if (type.equalsIgnoreCase("SET")) {
			int tmp = ((Integer) val).intValue();

			if (tmp == 1 && !lockOn12)
				updateClient = true;
			else if (tmp == 0 && lockOn12)
				updateClient = true;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (!lockOn12)
				updateClient = true;
			else
				;
		}
		else //dec etc...
		{
			if(lockOn12)
				updateClient = true;
			else
				;
		}

		if (updateClient) {
			lockOn12 = !lockOn12;
			this.ServiceStateTable.clear();
			this.ServiceStateTable.put("aLockOut1", getLock1(null));
			notifyProxyListeners();

		}

		if (lockOn12)
			diff1 = slLvl1L - slLvl1R;// keep the value
	}

	// return MTParameter containing integer type
	// values are "[0,1,2,3] to ['OFF','50/15','','AUTO']"
	Object getDeEmph(Object object) {
		// Raw 3 shows as choice 2 (AUTO); raw 2 also passes through as 2, so both raw values
		// display as AUTO.
		pItem item = (pItem) object;

		try {
			int hardVal = doGet(item.page, item.lsb, item.msb, item.min,
					item.max);

			Integer i = null;
			if (hardVal == 3)
				i = new Integer(2); // hardware value 3 is the AUTO choice
			else
				i = new Integer(hardVal);

			return new MTParameter(i, 1, true, 1);
		} catch (com.briberia.icontrol.service.ParameterException ex) {
			ex.printStackTrace();

			return null;
		}
	}

	// return MTParameter for number which is actually an enum in the idl.
	// values are "0,1,2,3,4,5" between ['None','16 Bits','18
	// Bits','20Bits','22Bits','24Bits']
	Object getWordLen(Object object) {
		// Raw values 6 and 7 have no entry in the six entry descriptor and are shown as 0, "N/I".
		pItem item = (pItem) object;

		try {
			Integer i = null;

			int hardVal = doGet(item.page, item.lsb, item.msb, item.min,
					item.max);

			if (hardVal > 5)
				i = new Integer(0); // return None
			else
				i = new Integer(hardVal);

			return new MTParameter(i, 1, true, 1);
		} catch (com.briberia.icontrol.service.ParameterException ex) {
			ex.printStackTrace();

			return null;
		}
	}

	/**
	 * Reads the format bit from the stored page. When it is 0, four 7 bit characters are read from
	 * bits 24, 31, 38 and 45; any other format gives "N/A". odChanged[0] is set either way, and
	 * the argument must be the page 1 descriptor because item.page is used.
	 */
	private Object getOrg1(Object object) {
		pItem item = (pItem) object;

		// check format

		int format = DataParser.getValueFromBitStream(this.pageBuf[item.page],
				18, 1);

		if (format == 0) {
			byte[] code = new byte[4];
			char[] c = new char[4];
			for (int i = 0; i < 4; i++) {	
				code[i] = (byte) DataParser.getValueFromBitStream(
						this.pageBuf[item.page], 24 + i * 7, 7);
				c[i] = (char) code[i];
			}

			odString[0] = new String(c);
			odChanged[0] = true;
		}
		else{
			odString[0] = "N/A";
			odChanged[0] = true;
		}
		System.out.println("getOrg1");
		return new MTParameter(odString[0],
				4, true, 1);		
	}

	/**
	 * Same as getOrg1 for the destination, reading characters from bits 52, 59, 66 and 73 into
	 * odString[1].
	 */
	private Object getDst1(Object object) {
		pItem item = (pItem) object;

		// check format
		int format = DataParser.getValueFromBitStream(this.pageBuf[item.page],
				18, 1);

		if (format == 0) {
			byte[] code = new byte[4];
			char[] c = new char[4];
			for (int i = 0; i < 4; i++) {
				code[i] = (byte) DataParser.getValueFromBitStream(
						this.pageBuf[item.page], 52 + i * 7, 7);
				c[i] = (char) code[i];
			}

			odString[1] = new String(c);
			odChanged[1] = true;
		}
		else {
			odString[1] = "N/A";
			odChanged[1] = true;
		}
		
		System.out.println("getDst1");
		return new MTParameter(odString[1],
				4, true, 1);
	}
	
	/**
	 * Always returns the card's value, but updates the cache only when no write is pending. For
	 * example, after writing 120 the flag stays set while the card still reports 110; once 120
	 * comes back the flag clears, and later different values replace the cache, recomputing diff1
	 * if the lock is on. A doGet failure returns null.
	 */
	private Object getLvlin1l(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;

		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (slLvl1L == 100000)
				slLvl1L = stat;

			if (slLvl1L_Sent && slLvl1L == stat)
				slLvl1L_Sent = false;
			if (!slLvl1L_Sent && slLvl1L != stat) {
				slLvl1L = stat;
				// if lock, modify the other
				if (lockOn12)
					diff1 = slLvl1L - slLvl1R;
			}

			ret = new MTParameter(new Integer(stat),
					1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * "SET" stores the value as given with no clamping. "inc" and "dec" move the cache by at most
	 * percent and clamp it to 0 to 216; a cache of 210 plus a step of 20 becomes 210 + 11 = 221,
	 * which is clamped to 216. With the lock on, both channels are written through setInput12;
	 * otherwise only the left field is written and marked pending.
	 */
	private void setLvlin1l(String type,Object val, Object item) {
		pItem pi = (pItem) item;

		int tmp = ((Integer)val).intValue();

		if (type.compareTo("SET") == 0) // manually adjust by user (edit)
			slLvl1L = tmp;
		else // type is inc or dec, step limited to percent
		{
			if (tmp > percent)
				tmp = percent;

			if (type.equalsIgnoreCase("dec"))
				slLvl1L = slLvl1L - tmp;
			else
				slLvl1L = slLvl1L + tmp;

			if (slLvl1L > 216)
				slLvl1L = 216;
			if (slLvl1L < 0)
				slLvl1L = 0;
		}

		if (lockOn12) {
			setInput12(1); // source is left
		} else {
			slLvl1L_Sent = true;

			doSet(pi.key, "SET", pi.page, pi.min, pi.max,
					slLvl1L, pi.lsb, pi.msb, pi.wb);

		}

	}

	/**
	 * Mirror of getLvlin1l for the right channel, using slLvl1R and slLvl1R_Sent.
	 */
	private Object getLvlin1r(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;

		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (slLvl1R == 100000)
				slLvl1R = stat;

			if (slLvl1R_Sent && slLvl1R == stat)
				slLvl1R_Sent = false;

			if (!slLvl1R_Sent && slLvl1R != stat) {
				slLvl1R = stat;
				if (lockOn12)
					diff1 = slLvl1L - slLvl1R;
			}
			
			ret = new MTParameter(new Integer(stat),
					1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Mirror of setLvlin1l for the right channel; with the lock on, the right value drives the
	 * left through setInput12(2).
	 */
	private void setLvlin1r(String type,Object val, Object item) {
		pItem pi = (pItem) item;

		int tmp = ((Integer)val).intValue();

		if (type.compareTo("SET") == 0) // manually adjust by user (edit)
			slLvl1R = tmp;
		else // type is inc or dec, step limited to percent
		{
			if (tmp > percent)
				tmp = percent;

			if (type.equalsIgnoreCase("dec"))
				slLvl1R = slLvl1R - tmp;
			else
				slLvl1R = slLvl1R + tmp;

			if (slLvl1R > 216)
				slLvl1R = 216;
			if (slLvl1R < 0)
				slLvl1R = 0;
		}

		if (lockOn12) {
			setInput12(2); // source is right
		}else {
			slLvl1R_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max,
					slLvl1R, pi.lsb, pi.msb, pi.wb);

		}
	}

	/**
	 * Sets the other channel from the source channel and diff1, clamps it to 0 to 216, then
	 * recomputes diff1, so clamping changes the kept offset. With diff1 20 and left set to 10,
	 * right becomes -10, is clamped to 0, and diff1 becomes 10. Both levels go out as one 16 bit
	 * value, left | right << 8; for left 120 and right 100 that is 120 + 25600 = 25720.
	 */
	private void setInput12(int source) {
		switch (source) {
		case 1: // source left
			slLvl1R = slLvl1L - diff1;
			if (slLvl1R > 216)
				slLvl1R = 216;
			if (slLvl1R < 0)
				slLvl1R = 0;
			break;

		case 2: // source right
			slLvl1L = slLvl1R + diff1;
			if (slLvl1L > 216)
				slLvl1L = 216;
			if (slLvl1L < 0)
				slLvl1L = 0;
			break;

		default:
		}

		diff1 = slLvl1L - slLvl1R;// keep the value

		slLvl1L_Sent = true;
		slLvl1R_Sent = true;

		doSet("LEVELS12", "SET", 0, 0, 65535,
				(slLvl1L | (slLvl1R << 8)), 49, 64, new int[] { 45 });
	}

	/**
	 * Turns the combined mute on when both bits read 1, and off when both read 0 or when they
	 * differ. Changes are only queued in the state table; the caller sends the notification.
	 */
	private void processMuteUpdate() {
		if ((mute1 == 1 && mute2 == 1 && !mute12)
				|| (mute1 == 0 && mute2 == 0 && mute12)) {
			mute12 = !mute12;
			this.ServiceStateTable.put("aMuteOut1", getMute12(null));
		}
		// here , if one is different and other updated, we change status
		// regardless if mute or not

		if ((mute1 != mute2) && mute12) {
			mute12 = !mute12;
			this.ServiceStateTable.put("aMuteOut1", getMute12(null));
		}
	}

	private Object getMute12(Object item) {
		MTParameter ret = null;

		Integer tmp;
		if (!mute12)
			tmp = new Integer(0);
		else
			tmp = new Integer(1);

		ret = new MTParameter(tmp, 1,
				true, 2);

		return ret;
	}

	/**
	 * Uses the same "SET", "inc" and other type rules as setLock1. A change is published first,
	 * then bits 47 and 48 are written together as 3 (both muted) or 0.
	 */
	private void setMute12(String type,Object val, Object item) {
		boolean updateClient = false;

		if (type.equalsIgnoreCase("SET")) {
			int tmp = ((Integer) val).intValue();

			if (tmp == 1 && !mute12)
				updateClient = true;
			else if (tmp == 0 && mute12)
				updateClient = true;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (!mute12)
				updateClient = true;
			else
				;
		}
		else //dec, etc..
		{
			if(mute12)
				updateClient = true;
			else
				;
		}

		if (updateClient) {
			mute12 = !mute12;			
			this.ServiceStateTable.clear();
			this.ServiceStateTable.put("aMuteOut1", getMute12(null));
			notifyProxyListeners();

			doSet("MUTE12", "SET", 0, 0, 3,
					(mute12 ? 3 : 0), 47, 48, new int[] { 45 });

		}
	}

	/**
	 * Reads the stored page 0, so it reflects the latest notification. Enable bit 67 at 0 gives 4.
	 * Otherwise the no signal bits 28 (left) and 29 (right) give 3 for both, 1 for left only, 2
	 * for right only and 0 for neither.
	 */
	private Object getInput1Status(Object item) {
		int v = 0;

		int chanEnabled = DataParser.getValueFromBitStream(
				this.pageBuf[0], 67, 1);

		if (chanEnabled == 0)
			v = 4;
		else {
			int noSig1 = DataParser.getValueFromBitStream(
					this.pageBuf[0], 28, 1);
			int noSig2 = DataParser.getValueFromBitStream(
					this.pageBuf[0], 29, 1);

			if (noSig1 == 1) {
				if (noSig2 == 1)
					v = 3;
				else
					v = 1;
			} else if (noSig2 == 1)
				v = 2;
		}

		return new MTParameter(new Integer(v),
				1, true, 1);
	}

	/**
	 * Same mapping as getInput1Status, using the overload bits 24 (left) and 25 (right).
	 */
	private Object getOutput1Status(Object item) {
		int v = 0;
		int chanEnabled = DataParser.getValueFromBitStream(
				this.pageBuf[0], 67, 1);

		if (chanEnabled == 0)
			v = 4;
		else {
			int po1 = DataParser.getValueFromBitStream(this.pageBuf[0],
					24, 1);
			int po2 = DataParser.getValueFromBitStream(this.pageBuf[0],
					25, 1);

			if (po1 == 1) {
				if (po2 == 1)
					v = 3;
				else
					v = 1;
			} else if (po2 == 1)
				v = 2;
		}

		return new MTParameter(new Integer(v),
				1, true, 1);
	}
	
	/**
	 * "SET" accepts only 0 or 1, while "inc" and "dec" stop at the ends without publishing. Any
	 * other type is ignored. An accepted request publishes the selection and the matching string,
	 * even when a "SET" repeats the current value.
	 */
	private void setSelOD(String type,Object val, Object item) {
		
		int tmp = ((Integer) val).intValue();
		
		if (type.compareTo("SET") == 0) {
			if (tmp < 0 || tmp > 1)
				return;				
			selectOD = tmp;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (selectOD == 1)
				return;				
			selectOD++;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if (selectOD == 0)
				return;
			selectOD--;
		}
		else
			return;		
		this.ServiceStateTable.put("dRCP_ODSelect", getSelOD(null));
		this.ServiceStateTable.put("dRCP_OD", getODVal(null));
		this.notifyProxyListeners();
	}
	
	private Object getSelOD(Object x){
		return new MTParameter(new Integer(selectOD),
				1, true, 2);
	}
	
	/**
	 * Returns odString[selectOD], which is null until getOrg1 or getDst1 has filled that entry.
	 */
	private Object getODVal(Object x){
		return new MTParameter(odString[selectOD],
				4, true, 2);	
	}
}
