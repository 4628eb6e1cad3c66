/*
 * Drives one card type through a byte-command protocol: it publishes parameter descriptions,
 * queries the card at start-up, turns each reply into cached state plus change entries, and turns
 * user requests back into command frames. getInitializationCommands supplies the query frames,
 * getReceptionOpcode pairs each request opcode with the opcode of its reply, and messageReceived
 * routes each reply to an on* handler. The handlers compare decoded values against cached fields,
 * put mostly just the changed values into the caller's exMap and drive alarms through
 * dispatchAlarm. setParam routes a parameter key to a set* method that derives the new value,
 * often by patching a cached raw byte, and hands a frame to setCommand. Relation-interface calls
 * go to an AES_MSBAdapter, which receives signal and monitor-source updates only after
 * allDataReady is set.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1841_0032Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Reply handlers, setters and relation methods all share this object's cached device state. Most
 * relation methods only forward to msbAdapter; setMSBRelationCommand may instead send a
 * monitor-selection frame itself.
 */
public class MTDensiteService_32 extends MTDensiteCardService2 implements AMX1841_0032Interface, MSBRelationInterface, MSBAdapterParent{


	static Logger log = Logger.getLogger(MTDensiteService_32.class);

	/**
	 * Status levels handed to MTStatus: 1 for normal states and 3 for error states. A few
	 * descriptions use derived levels instead, such as ST_ERR-3 and ST_OK-1, which both evaluate
	 * to 0.
	 */
	private static final int ST_OK=1;
	private static final int ST_ERR=3;

	/**
	 * Parameter descriptions shared by every instance and filled once by the static block below.
	 * This declaration must stay above that block: Java runs static initializers in textual order,
	 * so otherwise initStaticMap would write into a null map.
	 */
	private static HashMap staticMap=new HashMap();

	static {
		initStaticMap();
	}

	/**
	 * Alarm objects created by initAlarms and passed to dispatchAlarm by the reply handlers. Each
	 * key matches the parameter it follows, for example aMuteAES1.
	 */
	private OverallStatusSupportedAlarm logID_InputError;
	private OverallStatusSupportedAlarm logID_Test;
	private OverallStatusSupportedAlarm logID_TestAudio;
	/**
	 * These four-element arrays, like the state arrays below, are indexed by AES channel or audio
	 * group: 0 for the first through 3 for the fourth.
	 */
	private OverallStatusSupportedAlarm[] logID_TestAudioAES=new OverallStatusSupportedAlarm[4];//Aes1...Aes4
	private OverallStatusSupportedAlarm[] logID_Grps=new OverallStatusSupportedAlarm[4];//Group1...Group4
	private OverallStatusSupportedAlarm[] logID_AES=new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm[] logID_Mute=new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm logID_LtcIn;
	private OverallStatusSupportedAlarm logID_EmbeddedATC;
	private OverallStatusSupportedAlarm logID_GPI1;
	private OverallStatusSupportedAlarm logID_GPI2;
	private OverallStatusSupportedAlarm logID_RS422;

	/**
	 * Cached decoded values from the last reply of each kind. They start at -1, which the
	 * bit-masked decoders cannot produce, so the first reply always counts as a change and is
	 * published. Where an alarm is attached, that first value is also dispatched. The inc and dec
	 * setters step from these values.
	 */
	private int rearVal=-1;
	private int signalPres=-1;
    private int[] muteVal={-1,-1,-1,-1};
    /**
     * Raw first byte of the last mute reply, kept so setMute can build a new byte for one channel
     * while the other channels go back as last reported. swapByte, testAesByte, aesSRByte and
     * tcEmbedByte play the same role for their setters.
     */
    private byte muteByte;
    private int[] swapVal={-1,-1,-1,-1};
    private byte swapByte;
    private int testVal=-1;
    private int autoBlackVal=-1;
    private int[] aesInSourceVal={-1,-1,-1,-1};
    private int[] embedTC={-1,-1};
    private int audioDelayVal=-1;
    private int ltcDelayVal=-1;
    private int[] audioGrpPres={-1,-1,-1,-1};
	private int embedLtcVal=-1;
	private int ltcInVal=-1;
	private int atcInVal=-1;
    private int[] testAesVal={-1,-1,-1,-1};
    private byte testAesByte;
    private int[] aesFormatVal={-1,-1,-1,-1};
    private int[] aesEncodVal={-1,-1,-1,-1};
    private int[] aesEmphVal={-1,-1,-1,-1};
    private int[] aesLenVal={-1,-1,-1,-1};
    private int intraMonitoringVal=-1;
    private int monitorSelectionVal=-1;
    private int tcLoopVal=-1;
    private int rs422EmbedVal=-1;
    private int[] gpiEmbedVal={-1,-1};
    private int[] aesSRConvVal={-1,-1,-1,-1};
    private byte aesSRByte;
	private int ancStatus_RS422=-1;
	private int ancStatus_GPI1=-1;
	private int ancStatus_GPI2=-1;

	private byte tcEmbedByte;

	/**
	 * Video format and frame-rate codes from the input-status reply. processInputStatus turns them
	 * into the status text, and format 0x0F counts as unsupported.
	 */
	private int format=-1;
	private int freq=-1;


	/**
	 * Single-entry status description reused for every input-status message. putStatusMessage
	 * rewrites its one entry in place and republishes this same object.
	 */
	MTParameter inStatus;

	/**
	 * Serves the relation interface. It is created in the constructor and fed in doExtraInit and
	 * processPostInit. stopCommand sets it to null, after which no method that forwards to it may
	 * be called.
	 */
	private AES_MSBAdapter msbAdapter;



	/**
	 * Builds the adapter, with this service as its parent, and the input-status description, then
	 * calls createServiceAlarmHandler. The initial OK entry of inStatus is overwritten by the
	 * first putStatusMessage call.
	 */
	public MTDensiteService_32() throws RemoteException{
		log.info("Service AMX-1841 ID 32 Started");

		msbAdapter=new AES_MSBAdapter(this);
		MTStatusInfo stInfo=new MTStatusInfo();
		stInfo.name="Input Status";
		stInfo.status=new MTStatus[]{
				new MTStatus("OK","OK",ST_OK)};
		// Registered with 23 as its second argument, like the other status descriptions in
		// initStaticMap.
		inStatus=new MTParameter(stInfo,23,true,1);

		createServiceAlarmHandler();
	}


	/**
	 * Gives the adapter the service data and its four channel labels, then builds the lookup
	 * entries; the product entry's text includes firmware_version. It next creates the alarms and
	 * only then calls init(). Every reply handler that calls dispatchAlarm reads the alarm fields
	 * that initAlarms fills.
	 */
	protected void doExtraInit() {
		msbAdapter.setData(data);
		// The labels AES1..AES4 are in the same order as the aSelMntr choices, whose index 0..3 is
		// later passed to the adapter as the monitored channel.
		msbAdapter.initializeParameters_Data("AMX-1841","AMX-1841","AMX-1841",new String[]{"AES1","AES2","AES3","AES4"},-1);
		Entry[] entries={new Name("AMX-1841"),
				new Comment("HD AES Embedder"),
				new BasicServiceType("densite.AMX1841_32"),
				new MirandaServiceStatus("OK"),
				new ServiceInfo("AMX-1841", "Example Broadcast Corp.", "Example Broadcast Corp.","1.00", "AMX-1841", "0684-9900-202 (fw: "+firmware_version+")")
		};
		this.entrys=entries;

		initAlarms();
		this.init();
	}

	/**
	 * Creates one alarm per monitored condition and registers each in mapAccessAlarms under its
	 * key. It arranges them in a tree: six groups (input, test, mute, timecode, GPI, RS-422) plus
	 * the card LED alarm under alarmGrp. Input status, audio-group and AES-presence alarms are
	 * critical; the rest are minor.
	 */
	private void initAlarms(){
		String device="AMX-1841";
		// Every alarm key here except aTest is also a parameter key, so one string names both a
		// value and the alarm that follows it.
		this.logID_InputError=ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn",LEX.GenericLogTitles[0],device,this.mapAccessAlarms);

		this.logID_Test=ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", LEX.GenericLogTitles[15], device,this.mapAccessAlarms);
		this.logID_TestAudio=ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTest","Any Audio Test", device,this.mapAccessAlarms);
		this.logID_TestAudioAES[0]=ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes1","Test On AES 1", device,this.mapAccessAlarms);
		this.logID_TestAudioAES[1]=ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes2","Test On AES 2", device,this.mapAccessAlarms);
		this.logID_TestAudioAES[2]=ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes3","Test On AES 3", device,this.mapAccessAlarms);
		this.logID_TestAudioAES[3]=ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes4","Test On AES 4", device,this.mapAccessAlarms);

	 	this.logID_Grps[0]=ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1",LEX.GenericLogTitles[18], device,this.mapAccessAlarms);
	 	this.logID_Grps[1]=ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2",LEX.GenericLogTitles[19], device,this.mapAccessAlarms);
	 	this.logID_Grps[2]=ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3",LEX.GenericLogTitles[20], device,this.mapAccessAlarms);
	 	this.logID_Grps[3]=ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4",LEX.GenericLogTitles[21], device,this.mapAccessAlarms);

		this.logID_AES[0]=ServiceAlarmHandler.createOverallStatusAlarm_Critical("aPresAes1","AES 1 Detected", device,this.mapAccessAlarms);
		this.logID_AES[1]=ServiceAlarmHandler.createOverallStatusAlarm_Critical("aPresAes2","AES 2 Detected", device,this.mapAccessAlarms);
		this.logID_AES[2]=ServiceAlarmHandler.createOverallStatusAlarm_Critical("aPresAes3","AES 3 Detected", device,this.mapAccessAlarms);
		this.logID_AES[3]=ServiceAlarmHandler.createOverallStatusAlarm_Critical("aPresAes4","AES 4 Detected", device,this.mapAccessAlarms);


		this.logID_Mute[0]=ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES1","AES 1 Mute", device,this.mapAccessAlarms);
		this.logID_Mute[1]=ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES2","AES 2 Mute", device,this.mapAccessAlarms);
		this.logID_Mute[2]=ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES3","AES 3 Mute", device,this.mapAccessAlarms);
		this.logID_Mute[3]=ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES4","AES 4 Mute", device,this.mapAccessAlarms);

		this.logID_LtcIn=ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLTCMonitoring","LTC Input Detected", device,this.mapAccessAlarms);
		this.logID_EmbeddedATC=ServiceAlarmHandler.createOverallStatusAlarm_Minor("dSmpldAtcMntr","ATC Embedded Detected", device,this.mapAccessAlarms);

		this.logID_GPI1=ServiceAlarmHandler.createOverallStatusAlarm_Minor("aEmbGpi1","Embedded GPI 1", device,this.mapAccessAlarms);
		this.logID_GPI2=ServiceAlarmHandler.createOverallStatusAlarm_Minor("aEmbGpi2","Embedded GPI 2", device,this.mapAccessAlarms);
		this.logID_RS422=ServiceAlarmHandler.createOverallStatusAlarm_Minor("aEmbRS422","Embedded RS-422", device,this.mapAccessAlarms);

		// Root of the alarm tree. It is published as the dServiceAlarmGroup parameter below and
		// later handed to initServiceAlarmHandler in processPostInit.
		this.alarmGrp=new ServiceAlarmGroup("dServiceAlarmGroup",device);

		ServiceAlarmGroup grpIn=new ServiceAlarmGroup("GRP_IN",LEX.GenericAlarmGroupNames[9]);
		grpIn.addLeafAlarm(this.logID_InputError);
		for(int i=0;i<4;i++){
			grpIn.addLeafAlarm(this.logID_Grps[i]);}
		grpIn.addLeafAlarm(this.logID_AES[0]);
		grpIn.addLeafAlarm(this.logID_AES[1]);
		grpIn.addLeafAlarm(this.logID_AES[2]);
		grpIn.addLeafAlarm(this.logID_AES[3]);

		ServiceAlarmGroup grpTest=new ServiceAlarmGroup("GRP_TEST",LEX.GenericAlarmGroupNames[2]);
		grpTest.addLeafAlarm(this.logID_Test);
		grpTest.addLeafAlarm(this.logID_TestAudio);
		grpTest.addLeafAlarm(this.logID_TestAudioAES[0]);
		grpTest.addLeafAlarm(this.logID_TestAudioAES[1]);
		grpTest.addLeafAlarm(this.logID_TestAudioAES[2]);
		grpTest.addLeafAlarm(this.logID_TestAudioAES[3]);

		ServiceAlarmGroup grpMute=new ServiceAlarmGroup("GRP_MUTE",LEX.GenericAlarmGroupNames[19]);
		grpMute.addLeafAlarm(this.logID_Mute[0]);
		grpMute.addLeafAlarm(this.logID_Mute[1]);
		grpMute.addLeafAlarm(this.logID_Mute[2]);
		grpMute.addLeafAlarm(this.logID_Mute[3]);

		ServiceAlarmGroup grpTC=new ServiceAlarmGroup("GRP_TIMECODE","Timecode");
		grpTC.addLeafAlarm(this.logID_LtcIn);
		grpTC.addLeafAlarm(this.logID_EmbeddedATC);

		ServiceAlarmGroup grpGPI=new ServiceAlarmGroup("GRP_GPI","GPI 1 & 2");
		grpGPI.addLeafAlarm(this.logID_GPI1);
		grpGPI.addLeafAlarm(this.logID_GPI2);

		ServiceAlarmGroup grpRS422=new ServiceAlarmGroup("GRP_RS422","RS-422");
		grpRS422.addLeafAlarm(this.logID_RS422);

		this.alarmGrp.addAlarmGroup(grpIn);
		this.alarmGrp.addAlarmGroup(grpTest);
		this.alarmGrp.addAlarmGroup(grpMute);
		this.alarmGrp.addAlarmGroup(grpTC);
		this.alarmGrp.addAlarmGroup(grpGPI);
		this.alarmGrp.addAlarmGroup(grpRS422);
		this.alarmGrp.addLeafAlarm(this.cardLedAlarm=ServiceAlarmHandler.createLedStatusAlarm(device));//Add alarm for the status card LED
		this.parameters.put("dServiceAlarmGroup", this.alarmGrp);
		// Unlike the other alarm factories, createLedStatusAlarm is not given mapAccessAlarms, so
		// its entry is added to the map here.
		this.mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);//Add card LED to the alarm list
	}


	/**
	 * Builds a new map on each call from the shared static descriptions, this instance's
	 * input-status description and three dynamic values that start at 0. Only the map is new: the
	 * MTParameter objects copied from staticMap are the same objects for every instance.
	 */
	protected HashMap getParamInfos() {
		HashMap infos =new HashMap(100);
		infos.putAll(MTDensiteService_32.staticMap);
		// Kept per instance rather than in staticMap because putStatusMessage mutates it for this
		// card only.
		infos.put("avStatusIn_INFO", inStatus);

		//Global dynamic parameters, card independent
		infos.put("avStatusIn", new MTParameter(new Integer(0), 1, true, 1));
		// The dLoadFactory value selects between the two LOAD choices, index 0 Load Factory and
		// index 1 Loading.
		infos.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
		infos.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));
		return infos;
	}

	/**
	 * Runs once at class load. A list's position is the integer a reply handler publishes, so
	 * reordering entries changes what every published value means. For example, dRearType 3
	 * selects No Rear with ST_ERR. Status descriptions pass 23 and choice descriptions 22 as the
	 * second MTParameter argument.
	 */
	private static void initStaticMap(){

		// One OFF/ON array is shared by many descriptions: index 0 is OFF and index 1 is ON,
		// matching the 0/1 bits decoded from replies. Changing this array changes every
		// description that uses it.
		MTChoice[] choicesOFF_ON=new MTChoice[2];
		{
			choicesOFF_ON[0]=new MTChoice("OFF","OFF",true);
			choicesOFF_ON[1]=new MTChoice("ON","ON",true);
		}

		MTStatusInfo stInfo;
		MTChoiceInfo chInf;


		{//rearType
			stInfo=new MTStatusInfo();
			stInfo.name="Rear Type";
			stInfo.status=new MTStatus[]{
					new MTStatus("Double","DBLE",ST_OK),
					new MTStatus("Special","SPCL",ST_OK),
					new MTStatus("Single","SNGL",ST_OK),
					new MTStatus("No Rear","NONE",ST_ERR)};
			staticMap.put("dRearType_INFO",new MTParameter(stInfo,23,true,1));
		}

		{//AES1...4 Mute


			// One MTChoiceInfo object backs all four mute keys, and the swap, group-source and
			// several status blocks below share objects the same way.
			chInf=new MTChoiceInfo();
			chInf.name="Mute";
			chInf.choices=choicesOFF_ON;
			staticMap.put("aMuteAES1_INFO",new MTParameter(chInf,22,true,2));
			staticMap.put("aMuteAES2_INFO",new MTParameter(chInf,22,true,2));
			staticMap.put("aMuteAES3_INFO",new MTParameter(chInf,22,true,2));
			staticMap.put("aMuteAES4_INFO",new MTParameter(chInf,22,true,2));
		}

		{//AES1...4 Swap
			chInf=new MTChoiceInfo();
			chInf.name="Swap";
			chInf.choices=choicesOFF_ON;
			staticMap.put("aSwapAES1_INFO",new MTParameter(chInf,22,true,2));
			staticMap.put("aSwapAES2_INFO",new MTParameter(chInf,22,true,2));
			staticMap.put("aSwapAES3_INFO",new MTParameter(chInf,22,true,2));
			staticMap.put("aSwapAES4_INFO",new MTParameter(chInf,22,true,2));
		}

		{//AES1...4 Presence
			// Index 0 is OK and index 1 is No Lock. onAesPresence publishes bit 0x80 of the
			// reply's second byte as this index.
			MTStatus[] sharedStatus=new  MTStatus[]{
					new MTStatus("OK","OK",ST_OK),
					new MTStatus("No Lock","N_LK",ST_ERR)};


			stInfo=new MTStatusInfo();
			stInfo.name="AES1";
			stInfo.status=sharedStatus;
			staticMap.put("aPresAes1_INFO",new MTParameter(stInfo,23,true,1));


			stInfo=new MTStatusInfo();
			stInfo.name="AES2";
			stInfo.status=sharedStatus;
			staticMap.put("aPresAes2_INFO",new MTParameter(stInfo,23,true,1));

			stInfo=new MTStatusInfo();
			stInfo.name="AES3";
			stInfo.status=sharedStatus;
			staticMap.put("aPresAes3_INFO",new MTParameter(stInfo,23,true,1));

			stInfo=new MTStatusInfo();
			stInfo.name="AES4";
			stInfo.status=sharedStatus;
			staticMap.put("aPresAes4_INFO",new MTParameter(stInfo,23,true,1));
		}

		{//Test

			chInf=new MTChoiceInfo();
			chInf.name="Color Bars (75%)";
			chInf.choices=choicesOFF_ON;
			staticMap.put("vTest_INFO",new MTParameter(chInf,22,true,2));

		}

		{//AutoBlack

			chInf=new MTChoiceInfo();
			chInf.name="Auto Black";
			chInf.choices=choicesOFF_ON;
			staticMap.put("vAutoBlack_INFO",new MTParameter(chInf,22,true,2));

		}

		{//AES Source For Group 1,2,3 & 4

			chInf=new MTChoiceInfo();
			chInf.name="Group 1 Source";
			// The order follows the folded source codes: onAesInSource maps raw 0, 1, 4 and 5 to
			// 0..3, so raw 4 shows PASS and raw 5 shows DELETE.
			MTChoice[] sourceChoices=new MTChoice[]{
					new MTChoice("AES1-2","1-2",true),
					new MTChoice("AES3-4","3-4",true),
					new MTChoice("PASS","PASS",true),
					new MTChoice("DELETE","DEL",true)};
			chInf.choices=sourceChoices;
			staticMap.put("aAssignGrp1_INFO",new MTParameter(chInf,22,true,2));

			chInf=new MTChoiceInfo();
			chInf.name="Group 2 Source";
			chInf.choices=sourceChoices;
			staticMap.put("aAssignGrp2_INFO",new MTParameter(chInf,22,true,2));

			chInf=new MTChoiceInfo();
			chInf.name="Group 3 Source";
			chInf.choices=sourceChoices;
			staticMap.put("aAssignGrp3_INFO",new MTParameter(chInf,22,true,2));

			chInf=new MTChoiceInfo();
			chInf.name="Group 4 Source";
			chInf.choices=sourceChoices;
			staticMap.put("aAssignGrp4_INFO",new MTParameter(chInf,22,true,2));
		}

		{//Embed ATC
			chInf=new MTChoiceInfo();
			chInf.name="Embed ATC";
			chInf.choices=choicesOFF_ON;
			staticMap.put("dAtcEmbed_INFO",new MTParameter(chInf,22,true,1));
		}

		{//Embed LTC
			chInf=new MTChoiceInfo();
			chInf.name="Embed LTC";
			chInf.choices=choicesOFF_ON;
			staticMap.put("dLtcEmbed_INFO",new MTParameter(chInf,22,true,1));
		}

		{//Global Audio Delay
			chInf=new MTChoiceInfo();
			chInf.name="Audio Delay";
			// Seven steps, indices 0..6; onAudioDelay and setAudioDelay accept exactly this range.
			chInf.choices=new MTChoice[7];
			chInf.choices[0]=new MTChoice("No Delay","OFF",true);
			chInf.choices[1]=new MTChoice("0.5 Frame","0.5F",true);
			chInf.choices[2]=new MTChoice("1 Frame","1FRM",true);
			chInf.choices[3]=new MTChoice("1.5 Frame","1.5F",true);
			chInf.choices[4]=new MTChoice("2 Frame","2FRM",true);
			chInf.choices[5]=new MTChoice("2.5 Frame","2.5F",true);
			chInf.choices[6]=new MTChoice("3 Frame","3FRM",true);
			staticMap.put("aGlobalDelay_INFO",new MTParameter(chInf,22,true,1));
		}

		{//LTC/ATC Delay
			chInf=new MTChoiceInfo();
			chInf.name="LTC-ATC Delay";
			// Indices 0..3 travel over the wire doubled. onLtcDelay maps raw 2, 4 and 6 to 1, 2
			// and 3, and setLtcDelay sends index*2.
			chInf.choices=new MTChoice[4];
			chInf.choices[0]=new MTChoice("None","NONE",true);
			chInf.choices[1]=new MTChoice("1 Frame","1FRM",true);
			chInf.choices[2]=new MTChoice("2 Frame","2FRM",true);
			chInf.choices[3]=new MTChoice("3 Frame","3FRM",true);
			staticMap.put("dLtcAtcDelay_INFO",new MTParameter(chInf,22,true,1));
		}

		{//Audio Group Detection

			stInfo=new MTStatusInfo();
			stInfo.name="Audio Group";
			// Absent is index 0 with ST_ERR and Present is index 1. onAudioGroup publishes bit 0
			// of each group's byte as this index.
			MTStatus[] status=new MTStatus[2];
			status[0]=new MTStatus("Absent","NO",ST_ERR);
			status[1]=new MTStatus("Present","YES",ST_OK);
			stInfo.status=status;
			staticMap.put("aDetectGrp1_INFO",new MTParameter(stInfo,23,true,1));
			staticMap.put("aDetectGrp2_INFO",new MTParameter(stInfo,23,true,1));
			staticMap.put("aDetectGrp3_INFO",new MTParameter(stInfo,23,true,1));
			staticMap.put("aDetectGrp4_INFO",new MTParameter(stInfo,23,true,1));
		}

		{//Sampled LTC Monitoring
			stInfo=new MTStatusInfo();
			stInfo.name="Sampled LTC";
			MTStatus[] status=new MTStatus[2];
			// ST_ERR-3 evaluates to 0, so an absent timecode shows level 0 rather than the level 3
			// used for an absent audio group.
			status[0]=new MTStatus("Absent","NO",ST_ERR-3);
			status[1]=new MTStatus("Present","YES",ST_OK);
			stInfo.status=status;
			staticMap.put("dSmpldLtcMntr_INFO",new MTParameter(stInfo,23,true,1));
		}

		{//LTC Monitoring in the LTC input
			stInfo=new MTStatusInfo();
			stInfo.name="LTC In";
			MTStatus[] status=new MTStatus[2];
			status[0]=new MTStatus("Absent","NO",ST_ERR-3);
			status[1]=new MTStatus("Present","YES",ST_OK);
			stInfo.status=status;
			staticMap.put("dLTCMonitoring_INFO",new MTParameter(stInfo,23,true,1));
		}

		{//ATC Monitoring sampled in the video
			stInfo=new MTStatusInfo();
			stInfo.name="Embedded ATC";
			MTStatus[] status=new MTStatus[2];
			status[0]=new MTStatus("Absent","NO",ST_ERR-3);
			status[1]=new MTStatus("Present","YES",ST_OK);
			stInfo.status=status;
			staticMap.put("dSmpldAtcMntr_INFO",new MTParameter(stInfo,23,true,1));
		}

		{//Test AES 1
			chInf=new MTChoiceInfo();
			chInf.name="Test AES1";
			chInf.choices=choicesOFF_ON;
			staticMap.put("aTestAes1_INFO",new MTParameter(chInf,22,true,2));
		}

		{//Test AES 2
			chInf=new MTChoiceInfo();
			chInf.name="Test AES2";
			chInf.choices=choicesOFF_ON;
			staticMap.put("aTestAes2_INFO",new MTParameter(chInf,22,true,2));
		}

		{//Test AES 3
			chInf=new MTChoiceInfo();
			chInf.name="Test AES3";
			chInf.choices=choicesOFF_ON;
			staticMap.put("aTestAes3_INFO",new MTParameter(chInf,22,true,2));
		}

		{//Test AES 4
			chInf=new MTChoiceInfo();
			chInf.name="Test AES4";
			chInf.choices=choicesOFF_ON;
			staticMap.put("aTestAes4_INFO",new MTParameter(chInf,22,true,2));
		}

		{//AES Format
			stInfo=new MTStatusInfo();
			stInfo.name="Format";
			MTStatus[] status=new MTStatus[2];
			// onAesFormat publishes one bit per channel, so 0 shows CONS and 1 shows PRO.
			status[0]=new MTStatus("CONS","CONS",ST_OK);
			status[1]=new MTStatus("PRO","PRO",ST_OK);
			stInfo.status=status;
			staticMap.put("aFormatAES1_INFO",new MTParameter(stInfo,23,true,1));
			staticMap.put("aFormatAES2_INFO",new MTParameter(stInfo,23,true,1));
			staticMap.put("aFormatAES3_INFO",new MTParameter(stInfo,23,true,1));
			staticMap.put("aFormatAES4_INFO",new MTParameter(stInfo,23,true,1));
		}

		{//Encoding Mode
			stInfo=new MTStatusInfo();
			stInfo.name="Encoding Mode";
			// onAesEncoding folds raw codes above 4 into index 5, Other, so the published value
			// always indexes this six-entry list.
			MTStatus[] status=new MTStatus[6];
			status[0]=new MTStatus("N/I","N/I",ST_OK);
			status[1]=new MTStatus("Two Ch","2CH",ST_OK);
			status[2]=new MTStatus("One Ch","1CH",ST_OK);
			status[3]=new MTStatus("Pri/Sec","PRS",ST_OK);
			status[4]=new MTStatus("Stereo","STRO",ST_OK);
			status[5]=new MTStatus("Other","OTHR",ST_OK);
			stInfo.status=status;
			staticMap.put("aModeDataAES1_INFO",new MTParameter(stInfo,23,true,1));
			staticMap.put("aModeDataAES2_INFO",new MTParameter(stInfo,23,true,1));
			staticMap.put("aModeDataAES3_INFO",new MTParameter(stInfo,23,true,1));
			staticMap.put("aModeDataAES4_INFO",new MTParameter(stInfo,23,true,1));
		}

		{//AES Emphasis
			stInfo=new MTStatusInfo();
			stInfo.name="Emphasis";
			// Filled through getEmphVal: raw 4, 6 and 7 give indices 1, 2 and 3, and every other
			// raw code gives 0, N/I.
			MTStatus[] status=new MTStatus[4];
			status[0]=new MTStatus("N/I","N/I",ST_OK);
			status[1]=new MTStatus("No Emph.","NOEM",ST_OK);
			status[2]=new MTStatus("50/15","5015",ST_OK);
			status[3]=new MTStatus("J.17","J.17",ST_OK);
			stInfo.status=status;
			staticMap.put("aEmphAES1_INFO",new MTParameter(stInfo,23,true,1));
			staticMap.put("aEmphAES2_INFO",new MTParameter(stInfo,23,true,1));
			staticMap.put("aEmphAES3_INFO",new MTParameter(stInfo,23,true,1));
			staticMap.put("aEmphAES4_INFO",new MTParameter(stInfo,23,true,1));
		}

		{//AES Word Length
			stInfo=new MTStatusInfo();
			stInfo.name="Length";
			// Indices come from getLen, which combines two reply fields. Index 0 is N/I and 1..9
			// cover 16 to 24 bits.
			MTStatus[] status=new MTStatus[10];
			status[0]=new MTStatus("N/I","N/I",ST_OK);
			status[1]=new MTStatus("16 Bits","16BT",ST_OK);
			status[2]=new MTStatus("17 Bits","17BT",ST_OK);
			status[3]=new MTStatus("18 Bits","18BT",ST_OK);
			status[4]=new MTStatus("19 Bits","19BT",ST_OK);
			status[5]=new MTStatus("20 Bits","20BT",ST_OK);
			status[6]=new MTStatus("21 Bits","21BT",ST_OK);
			status[7]=new MTStatus("22 Bits","22BT",ST_OK);
			status[8]=new MTStatus("23 Bits","23BT",ST_OK);
			status[9]=new MTStatus("24 Bits","24BT",ST_OK);
			stInfo.status=status;
			staticMap.put("aWordLenAES1_INFO",new MTParameter(stInfo,23,true,1));
			staticMap.put("aWordLenAES2_INFO",new MTParameter(stInfo,23,true,1));
			staticMap.put("aWordLenAES3_INFO",new MTParameter(stInfo,23,true,1));
			staticMap.put("aWordLenAES4_INFO",new MTParameter(stInfo,23,true,1));
		}

		{//Intraframe Monitoring
			chInf=new MTChoiceInfo();
			chInf.name="Intraframe Monitoring";
			chInf.choices=new MTChoice[2];
			chInf.choices[0]=new MTChoice("OFF","OFF",true);
			chInf.choices[1]=new MTChoice("ON","ON",true);
			staticMap.put("aIntraMntr_INFO",new MTParameter(chInf,22,true,2));
		}

		{//Selected Monitored Audio Source
			chInf=new MTChoiceInfo();
			chInf.name="Monitor";
			chInf.choices=new MTChoice[4];
			chInf.choices[0]=new MTChoice("AES1","AES1",true);
			chInf.choices[1]=new MTChoice("AES2","AES2",true);
			chInf.choices[2]=new MTChoice("AES3","AES3",true);
			chInf.choices[3]=new MTChoice("AES4","AES4",true);
			staticMap.put("aSelMntr_INFO",new MTParameter(chInf,22,true,2));
		}

		{//ATC Loop
			chInf=new MTChoiceInfo();
			chInf.name="ATC Loop";
			chInf.choices=choicesOFF_ON;
			staticMap.put("aTCLoopTest_INFO",new MTParameter(chInf,22,true,2));
		}

		{//Rs422Embed
			chInf=new MTChoiceInfo();
			chInf.name="RS422 Overwrite";
			chInf.choices=choicesOFF_ON;
			staticMap.put("aRs422Embed_INFO",new MTParameter(chInf,22,true,2));
		}

		{//Embed GPI 1&2
			chInf=new MTChoiceInfo();
			chInf.name="GPI 1 Embed";
			chInf.choices=choicesOFF_ON;
			staticMap.put("dGPIEmbed1_INFO",new MTParameter(chInf,22,true,2));

			chInf=new MTChoiceInfo();
			chInf.name="GPI 2 Embed";
			chInf.choices=choicesOFF_ON;
			staticMap.put("dGPIEmbed2_INFO",new MTParameter(chInf,22,true,2));
		}

		{//AES Sample Rate Converter
			chInf=new MTChoiceInfo();
			chInf.name="Sample Rate Conv";
			chInf.choices=choicesOFF_ON;
			staticMap.put("aSRConvAES1_INFO",new MTParameter(chInf,22,true,2));

			chInf=new MTChoiceInfo();
			chInf.name="Sample Rate Conv";
			chInf.choices=choicesOFF_ON;
			staticMap.put("aSRConvAES2_INFO",new MTParameter(chInf,22,true,2));

			chInf=new MTChoiceInfo();
			chInf.name="Sample Rate Conv";
			chInf.choices=choicesOFF_ON;
			staticMap.put("aSRConvAES3_INFO",new MTParameter(chInf,22,true,2));

			chInf=new MTChoiceInfo();
			chInf.name="Sample Rate Conv";
			chInf.choices=choicesOFF_ON;
			staticMap.put("aSRConvAES4_INFO",new MTParameter(chInf,22,true,2));
		}

		{//Embedded RS-422
			stInfo=new MTStatusInfo();
			stInfo.name="Embedded RS-422";
			MTStatus[] status=new MTStatus[2];
			// ST_OK-1 evaluates to 0, the level of the OFF entry in the embedded RS-422 and GPI
			// statuses.
			status[0]=new MTStatus("OFF","OFF",ST_OK-1);
			status[1]=new MTStatus("ON","ON",ST_OK);
			stInfo.status=status;
			staticMap.put("aEmbRS422_INFO",new MTParameter(stInfo,23,true,1));
		}


		{//Embedded GPI 1
			stInfo=new MTStatusInfo();
			stInfo.name="Embedded GPI 1";
			MTStatus[] status=new MTStatus[2];
			status[0]=new MTStatus("OFF","OFF",ST_OK-1);
			status[1]=new MTStatus("ON","ON",ST_OK);
			stInfo.status=status;
			staticMap.put("aEmbGpi1_INFO",new MTParameter(stInfo,23,true,1));
		}

		{//Embedded GPI 2
			stInfo=new MTStatusInfo();
			stInfo.name="Embedded GPI 2";
			MTStatus[] status=new MTStatus[2];
			status[0]=new MTStatus("OFF","OFF",ST_OK-1);
			status[1]=new MTStatus("ON","ON",ST_OK);
			stInfo.status=status;
			staticMap.put("aEmbGpi2_INFO",new MTParameter(stInfo,23,true,1));
		}

		{// LOAD
			chInf=new MTChoiceInfo();
			chInf.name="LOAD";
			chInf.choices=new MTChoice[2];
			chInf.choices[0]=new MTChoice("Load Factory","",true);
			chInf.choices[1]=new MTChoice("Loading...","",true);
			staticMap.put("dLoadFactory_INFO",new MTParameter(chInf,22,true,2));
		}

		{//Local config (Auto/Manual Card Configuration)
			stInfo=new MTStatusInfo();
			stInfo.name="Manual Card Configuration";
			MTStatus[] status=new MTStatus[2];
			status[0]=new MTStatus("OFF","OFF",ST_OK);
			// ON uses the literal level 2, between ST_OK (1) and ST_ERR (3).
			status[1]=new MTStatus("ON","ON",2);
			stInfo.status=status;
			staticMap.put("dLocalConfig_INFO",new MTParameter(stInfo,23,true,1));
		}
	}


	/**
	 * Returns the query frames sent at start-up. Each frame holds the opcode bytes, high byte
	 * first, followed by any argument. upcode repeats the opcode so getReceptionOpcode can name
	 * the reply to expect, and every frame here uses commandType 10.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		//Requests: 8,54,112,118,156,168,214,217,6663,223,226,232,234,178,193,196,199,205,45,6721,6660,6673,6689,6705,6737

		MTDensiteCommand[] initialCommands;

		int idx=0;

		// Exactly 28 frames are filled, four of them by the AES loop. Adding a query means
		// enlarging this array; otherwise the new assignment runs past its end.
		initialCommands=new MTDensiteCommand[28];

		initialCommands[idx]=new MTDensiteCommand();//RearType
		// 0x00,0x08 spells opcode 8. For opcodes above 0xFF, such as 0x1A07, the high byte 0x1A
		// comes first.
		initialCommands[idx].message=new byte[]{0x00,0x08};
		initialCommands[idx].upcode=8;
		initialCommands[idx].commandType=10;
		idx++;

		initialCommands[idx]=new MTDensiteCommand();//Input status
		initialCommands[idx].message=new byte[]{0x00,0x36};
		initialCommands[idx].upcode=54;
		initialCommands[idx].commandType=10;
		idx++;

		initialCommands[idx]=new MTDensiteCommand();//Get MUTE status
		initialCommands[idx].message=new byte[]{0x00,0x70};
		initialCommands[idx].upcode=112;
		initialCommands[idx].commandType=10;
		idx++;

		initialCommands[idx]=new MTDensiteCommand();//Get SWAP status
		initialCommands[idx].message=new byte[]{0x00,0x76};
		initialCommands[idx].upcode=118;
		initialCommands[idx].commandType=10;
		idx++;

		for(int i=0;i<4;i++){
			initialCommands[idx]=new MTDensiteCommand();//Get AES IN Status
			// The third byte selects AES input 0..3, and all four queries share opcode 0x9C.
			// onAesPresence takes the channel of a reply from the low three bits of its first
			// byte.
			initialCommands[idx].message=new byte[]{0x00,(byte)0x9C,(byte)i};
			initialCommands[idx].upcode=0x9C;
			initialCommands[idx].commandType=10;
			idx++;}


		initialCommands[idx]=new MTDensiteCommand();//Get Test status
		initialCommands[idx].message=new byte[]{0x00,(byte)0xA8};
		initialCommands[idx].upcode=0xA8;
		initialCommands[idx].commandType=10;
		idx++;

		initialCommands[idx]=new MTDensiteCommand();//Get AutoBlack status
		initialCommands[idx].message=new byte[]{0x00,(byte)0xD6};
		initialCommands[idx].upcode=0xD6;
		initialCommands[idx].commandType=10;
		idx++;

		initialCommands[idx]=new MTDensiteCommand();//Get AES IN assignment
		initialCommands[idx].message=new byte[]{0x00,(byte)0xD9};
		initialCommands[idx].upcode=0xD9;
		initialCommands[idx].commandType=10;
		idx++;

		initialCommands[idx]=new MTDensiteCommand();//Get LTC/ATC embedding status
		initialCommands[idx].message=new byte[]{0x1A,(byte)0x07};
		initialCommands[idx].upcode=0x1A07;
		initialCommands[idx].commandType=10;
		idx++;


		initialCommands[idx]=new MTDensiteCommand();//Get AUDIO Delay status
		initialCommands[idx].message=new byte[]{0x00,(byte)0xDF};
		initialCommands[idx].upcode=0xDF;
		initialCommands[idx].commandType=10;
		idx++;

		initialCommands[idx]=new MTDensiteCommand();//Get LTC-ATC Delay status
		initialCommands[idx].message=new byte[]{0x00,(byte)0xE2};
		initialCommands[idx].upcode=0xE2;
		initialCommands[idx].commandType=10;
		idx++;

		initialCommands[idx]=new MTDensiteCommand();//Get Audio Group detection status
		initialCommands[idx].message=new byte[]{0x00,(byte)0xE8};
		initialCommands[idx].upcode=0xE8;
		initialCommands[idx].commandType=10;
		idx++;

		initialCommands[idx]=new MTDensiteCommand();//Get Timecode Status status
		initialCommands[idx].message=new byte[]{0x00,(byte)0xEA};
		initialCommands[idx].upcode=0xEA;
		initialCommands[idx].commandType=10;
		idx++;

		initialCommands[idx]=new MTDensiteCommand();//Get AES TEST status
		initialCommands[idx].message=new byte[]{0x00,(byte)0xB2};
		initialCommands[idx].upcode=0xB2;
		initialCommands[idx].commandType=10;
		idx++;

		initialCommands[idx]=new MTDensiteCommand();//Get AES Format status
		initialCommands[idx].message=new byte[]{0x00,(byte)0xC1};
		initialCommands[idx].upcode=0xC1;
		initialCommands[idx].commandType=10;
		idx++;

		initialCommands[idx]=new MTDensiteCommand();//Get AES Encoding status
		initialCommands[idx].message=new byte[]{0x00,(byte)0xC4};
		initialCommands[idx].upcode=0xC4;
		initialCommands[idx].commandType=10;
		idx++;

		initialCommands[idx]=new MTDensiteCommand();//Get AES Emphasis status
		initialCommands[idx].message=new byte[]{0x00,(byte)0xC7};
		initialCommands[idx].upcode=0xC7;
		initialCommands[idx].commandType=10;
		idx++;

		initialCommands[idx]=new MTDensiteCommand();//Get AES Word Length status
		initialCommands[idx].message=new byte[]{0x00,(byte)0xCD};
		initialCommands[idx].upcode=0xCD;
		initialCommands[idx].commandType=10;
		idx++;

		initialCommands[idx]=new MTDensiteCommand();//IntraFrameMonitoring
		initialCommands[idx].message=new byte[]{0x00,0x2D};
		initialCommands[idx].upcode=0x2D;
		initialCommands[idx].commandType=10;
		idx++;

		initialCommands[idx]=new MTDensiteCommand();//Monitor selection
		initialCommands[idx].message=new byte[]{0x1A,0x41};
		initialCommands[idx].upcode=0x1A41;
		initialCommands[idx].commandType=10;
		idx++;


		initialCommands[idx]=new MTDensiteCommand();//TCLoop
		initialCommands[idx].message=new byte[]{0x1A,0x04};
		initialCommands[idx].upcode=0x1A04;
		initialCommands[idx].commandType=10;
		idx++;


		initialCommands[idx]=new MTDensiteCommand();//RS422
		initialCommands[idx].message=new byte[]{0x1A,0x11};
		initialCommands[idx].upcode=0x1A11;
		initialCommands[idx].commandType=10;
		idx++;


		initialCommands[idx]=new MTDensiteCommand();//Embedded GPI 1&2
		initialCommands[idx].message=new byte[]{0x1A,0x21};
		initialCommands[idx].upcode=0x1A21;
		initialCommands[idx].commandType=10;
		idx++;


		initialCommands[idx]=new MTDensiteCommand();//Status AES sample Rate converter
		initialCommands[idx].message=new byte[]{0x1A,0x31};
		initialCommands[idx].upcode=0x1A31;
		initialCommands[idx].commandType=10;
		idx++;


		initialCommands[idx]=new MTDensiteCommand();//Embedded RS-422/GPI status
		initialCommands[idx].message=new byte[]{0x1A,0x51};
		initialCommands[idx].upcode=0x1A51;
		initialCommands[idx].commandType=10;
		idx++;

		return initialCommands;
	}

	/**
	 * Routes a reply by its reply opcode to the matching handler and returns that handler's
	 * boolean; any opcode not listed gives false. Handlers write changed parameters into exMap,
	 * which the caller supplies and reads back.
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {

		switch (message.upcode) {
		case 9:
			return this.onRearType(message, exMap);
		case 0x2E:
			return this.onIntraMonitoring(message, exMap);
		case 0x60:
			return this.onInputStatus(message, exMap);
		case 0x71:
			return this.onMute(message, exMap);
		case 0x77:
			return this.onSwap(message, exMap);
		case 0x9D:
			return this.onAesPresence(message, exMap);
		case 0xA9:
			return this.onTest(message, exMap);
		case 0xB3:
			return this.onTestAes(message, exMap);
		case 0xC2:
			return this.onAesFormat(message, exMap);
		case 0xC5:
			return this.onAesEncoding(message, exMap);
		case 0xC8:
			return this.onAesEmphasis(message, exMap);
		case 0xCE:
			return this.onAesWordLength(message, exMap);
		case 0xD7:
			return this.onAutoBlack(message, exMap);
		case 0xDA:
			return this.onAesInSource(message, exMap);
		case 0xE0:
			return this.onAudioDelay(message, exMap);
		case 0xE3:
			return this.onLtcDelay(message, exMap);
		case 0xE9:
			return this.onAudioGroup(message, exMap);
		case 0xEB:
			return this.onTimecodeStatus(message, exMap);

		case 0x1A03:
			return this.onTcLoop(message, exMap);
		case 0x1A06:
			return this.onTcEmbed(message, exMap);
		case 0x1A10:
			return this.onRs422Embed(message, exMap);
		case 0x1A20:
			return this.onGpiEmbed(message, exMap);
		case 0x1A30:
			return this.onSrConv(message, exMap);
		case 0x1A40:
			return this.onMonitorSelection(message, exMap);
		case 0x1A50:
			return this.onAncStatus(message, exMap);
		}

		return false;
	}

	// If you want to make the command return a value, you must implement this method
	protected int getReceptionOpcode(int opc) {

		// Maps each request opcode from getInitializationCommands to the opcode its reply carries,
		// and returns -1 for anything else, including the setters' opcodes. Short opcodes reply
		// one higher (8 to 9, 45 to 0x2E), except 54, whose reply is 0x60. The 0x1Axx opcodes
		// reply one lower, for example 0x1A04 to 0x1A03. Every reply opcode returned here has a
		// case in messageReceived.
		switch (opc) {
		case 8:
			return 9;
		case 45:
			return 0x2E;
		case 54:
			return 0x60;
		case 112:
			return 0x71;
		case 118:
			return 0x77;
		case 156:
			return 0x9D;
		case 168:
			return 0xA9;
		case 178:
			return 0xB3;
		case 193:
			return 0xC2;
		case 196:
			return 0xC5;
		case 199:
			return 0xC8;
		case 205:
			return 0xCE;
		case 214:
			return 0xD7;
		case 217:
			return 0xDA;
		case 223:
			return 0xE0;
		case 226:
			return 0xE3;
		case 232:
			return 0xE9;
		case 234:
			return 0xEB;

		case 0x1A04:
			return 0x1A03;
		case 0x1A07:
			return 0x1A06;
		case 0x1A11:
			return 0x1A10;
		case 0x1A21:
			return 0x1A20;
		case 0x1A31:
			return 0x1A30;
		case 0x1A41:
			return 0x1A40;
		case 0x1A51:
			return 0x1A50;
		}

		return -1;
	}

	//SW State 9
	private boolean onRearType(MTDensiteCommand message, HashMap exMap){
		// Bits 0-1 of the first byte give the rear type 0..3, and bits 3-4 give the card LED
		// value, which is checked on every reply. Example: a first byte of 0x1A gives LED field 3
		// and rear type 2, Single.
		byte payload[]=message.message;
		checkLedAlarm(this.cardLedAlarm,this.getLedNativeValue((message.message[0]>>3)&0x03),exMap);
		int value=(payload[0]&0x03);
		if(this.rearVal!=value){
			this.rearVal=value;
			exMap.put("dRearType", new MTParameter(new Integer(this.rearVal),1,true,1));
			// Rear type 3 is No Rear and overrides any other input status. For other types, the
			// input text is rebuilt only once an input-status reply has set signalPres, since
			// processInputStatus depends on it.
			if(this.rearVal==0x03){
				this.putStatusMessage(exMap,"No Rear","N_RR", ST_ERR);}
			else if(this.signalPres!=-1)
				this.processInputStatus(exMap);
		}

		// Returns true even when nothing changed.
		return true;
	}

	//SW State 96
	private boolean onInputStatus(MTDensiteCommand message, HashMap exMap){
		// Decodes signal presence, video format and frame rate from three fields of the reply. The
		// presence alarm is dispatched on every reply, not just on a change.
		byte payload[]=message.message;
		int value=this.valueOfColumn(payload, 0, 3, 0);
		if (this.signalPres!=value)
			this.signalPres=value;
		this.dispatchAlarm(this.logID_InputError, this.signalPres);

		value=this.valueOfColumn(payload, 3, 4, 0);
		if (this.format!=value)
			this.format=value;

		value=this.valueOfColumn(payload, 7, 3, 0);
		if (this.freq!=value)
			this.freq=value;

		// Until the rear type is known, no status text is built and false is returned. onRearType
		// builds the text later, so the two replies may arrive in either order.
		if(this.rearVal==-1)
			return false;

		this.processInputStatus(exMap);
		return true;
	}

	/**
	 * Reports an unusable-input flag to the adapter, then writes one status message, chosen in
	 * priority order. The order is No Rear, signal error (signalPres 1), no signal (2),
	 * unsupported format (0x0F), and otherwise a format text at ST_OK. Example: format 4 with freq
	 * 1 gives "1920x1080i 100 Hz" through getFreqPsf. A format not listed gives an empty text at
	 * level ST_OK.
	 */
	private void processInputStatus(HashMap exMap){
		// processSignal ignores this flag until allDataReady is set.
		this.processSignal(rearVal == 3 || signalPres == 1 || signalPres == 2 || format==0x0F);
		if(this.rearVal==0x03){
			this.putStatusMessage(exMap,"No Rear","N_RR", ST_ERR);}
		else if(this.signalPres == 1)
			this.putStatusMessage(exMap,"Signal Error","ERR", ST_ERR);
		else if(this.signalPres == 2)
			this.putStatusMessage(exMap,"No Signal","N_SG", ST_ERR);
		else{
			String txt1;
			if(this.format == 2)
				txt1 = "1280x720p" + getFreqAsIs();
			else if(this.format == 3)
				txt1 = "1920x1035i" + getFreqPsf();
			else if(this.format == 4)
				txt1 = "1920x1080i" + getFreqPsf();
			else if(this.format == 5)
				txt1 = "1920x1080p" + getFreqAsIs();
			else if(this.format == 0x0F){
				this.putStatusMessage(exMap,"Format Not Supported","ERR", ST_ERR);
				return;}
			else
				txt1 = "";
			this.putStatusMessage(exMap,txt1,"", ST_OK);}
	}

	/**
	 * Frame-rate suffix for formats 2 and 5. Codes outside 0..7 give an empty suffix.
	 */
	private String getFreqAsIs(){
		switch(this.freq){
		case 0x00: return " 25 Hz";
		case 0x01: return " 50 Hz";
		case 0x02: return " 30 Hz";
		case 0x03: return " 60 Hz";
		case 0x04: return " 23.98 Hz";
		case 0x05: return " 24 Hz";
		case 0x06: return " 29.97 Hz";
		case 0x07: return " 59.94 Hz";}
		return "";
	}

	/**
	 * Suffix for formats 3 and 4. For codes 0..3, 6 and 7 the rate is double the getFreqAsIs rate;
	 * code 0, for example, gives 50 Hz instead of 25 Hz. Codes 4 and 5 keep the rate and add a psF
	 * prefix, and unknown codes give an empty suffix.
	 */
	String getFreqPsf(){
		switch(this.freq){
		case 0x00: return " 50 Hz";
		case 0x01: return " 100 Hz";
		case 0x02: return " 60 Hz";
		case 0x03: return " 120 Hz";
		case 0x04: return " psF 23.98 Hz";
		case 0x05: return " psF 24 Hz";
		case 0x06: return " 59.94 Hz";
		case 0x07: return " 119.88 Hz";}
		return "";
	}

	/**
	 * Overwrites the single entry of inStatus in place and republishes that same object under
	 * avStatusIn_INFO. Because the object is shared, each call replaces the previous text rather
	 * than adding to it.
	 */
	private void putStatusMessage(HashMap exMap,String str,String rcp,int status){
		MTStatusInfo info=(MTStatusInfo)this.inStatus.getValue();
		info.status[0].message=str;
		info.status[0].rcpVal=rcp;
		info.status[0].status=status;
		exMap.put("avStatusIn_INFO", this.inStatus);
	}

	//SW State 113
	private boolean onMute(MTDensiteCommand message, HashMap exMap){
		// Bits 0..3 of the first byte are the mute flags for AES1..AES4. Each changed channel is
		// published, and its mute alarm gets 1 while that channel is muted. Example: 0x05 mutes
		// AES1 and AES3. Returns true only if some channel changed.
		byte payload[]=message.message;
		int value;
		boolean ret=false;

		// Saved before any comparison, so setMute always starts from the latest byte, including
		// any bits above 3.
		this.muteByte=payload[0];
		value=(payload[0]&0x01);
		if (this.muteVal[0] != value)
		{
			this.muteVal[0] = value;
			exMap.put("aMuteAES1", new MTParameter(new Integer(this.muteVal[0]), 1,true,1));
			this.dispatchAlarm(this.logID_Mute[0], value);
			ret=true;
		}

		value= (payload[0]&0x02) == 0 ? 0 : 1;
		if (this.muteVal[1] != value)
		{
			this.muteVal[1] = value;
			exMap.put("aMuteAES2", new MTParameter(new Integer(this.muteVal[1]), 1,true,1));
			this.dispatchAlarm(this.logID_Mute[1], value);
			ret=true;
		}

		value= (payload[0]&0x04) == 0 ? 0 : 1;
		if (this.muteVal[2] != value)
		{
			this.muteVal[2] = value;
			exMap.put("aMuteAES3", new MTParameter(new Integer(this.muteVal[2]), 1,true,1));
			this.dispatchAlarm(this.logID_Mute[2], value);
			ret=true;
		}

		value= (payload[0]&0x08) == 0 ? 0 : 1;
		if (this.muteVal[3] != value)
		{
			this.muteVal[3] = value;
			exMap.put("aMuteAES4", new MTParameter(new Integer(this.muteVal[3]), 1,true,1));
			this.dispatchAlarm(this.logID_Mute[3], value);
			ret=true;
		}

		return ret;
	}

	//SW State 119
	private boolean onSwap(MTDensiteCommand message, HashMap exMap){
		// Same bit layout as onMute, bits 0..3 for AES1..AES4, but without alarms. The whole byte
		// is cached for setSwap.
		byte payload[]=message.message;
		int value;
		boolean ret=false;
		this.swapByte=payload[0];
		value=(this.swapByte&0x01);
		if (this.swapVal[0] != value)
		{
			this.swapVal[0] = value;
			exMap.put("aSwapAES1", new MTParameter(new Integer(this.swapVal[0]), 1,true,1));
			ret=true;
		}

		value= (this.swapByte&0x02) == 0 ? 0 : 1;
		if (this.swapVal[1] != value)
		{
			this.swapVal[1] = value;
			exMap.put("aSwapAES2", new MTParameter(new Integer(this.swapVal[1]), 1,true,1));
			ret=true;
		}

		value= (this.swapByte&0x04) == 0 ? 0 : 1;
		if (this.swapVal[2] != value)
		{
			this.swapVal[2] = value;
			exMap.put("aSwapAES3", new MTParameter(new Integer(this.swapVal[2]), 1,true,1));
			ret=true;
		}

		value= (this.swapByte&0x08) == 0 ? 0 : 1;
		if (this.swapVal[3] != value)
		{
			this.swapVal[3] = value;
			exMap.put("aSwapAES4", new MTParameter(new Integer(this.swapVal[3]), 1,true,1));
			ret=true;
		}

		return ret;
	}

	//SW State 157
	private boolean onAesPresence(MTDensiteCommand message, HashMap exMap){
		// Decodes the lock state of one AES input. The channel comes from the low three bits of
		// the first byte; values 4..7 match no channel, and the reply is refused with false.
		byte payload[]=message.message;
		String key=null;
		OverallStatusSupportedAlarm alarm=null;

		int idx=(int)payload[0]&0x07;
		switch(idx){
		case 0: key="aPresAes1";alarm=this.logID_AES[0];break;
		case 1: key="aPresAes2";alarm=this.logID_AES[1];break;
		case 2: key="aPresAes3";alarm=this.logID_AES[2];break;
		case 3: key="aPresAes4";alarm=this.logID_AES[3];break;
		default:break;}

		if(key==null)
			return false;

		// Published and dispatched on every reply rather than only on change, since no cached
		// value is kept for presence.
		int present=(payload[1]&0x80) == 0 ? 0 : 1;
		exMap.put(key, new MTParameter(new Integer(present), 1,true,1));
		this.dispatchAlarm(alarm, present);
		return true;
	}

	//SW State 169
	private boolean onTest(MTDensiteCommand message, HashMap exMap){
		byte payload[]=message.message;
		// The whole second byte is the test value, not a masked bit. On a change it is published
		// and also given to the test alarm.
		int value=payload[1];
		if(this.testVal!=value){
			this.testVal = value;
			exMap.put("vTest", new MTParameter(new Integer(this.testVal), 1,true,1));
			this.dispatchAlarm(this.logID_Test, value);
			return true;
		}
		return false;
	}

	//SW State 215
	private boolean onAutoBlack(MTDensiteCommand message, HashMap exMap){
		byte payload[]=message.message;
		// Only bit 0 of the first byte is used.
		int value=(payload[0]&0x01);
		if(this.autoBlackVal!=value){
			this.autoBlackVal=value;
			exMap.put("vAutoBlack", new MTParameter(new Integer(value), 1,true,1));
			return true;
		}
		return false;
	}

	//SW State 218
	private boolean onAesInSource(MTDensiteCommand message, HashMap exMap){
		// Each group's source code is read with column 0..3. It is folded so raw 0, 1, 4 and 5
		// become choice indices 0..3, with raw 2 and 3 folding to 0 and 1. Results outside 0..3
		// are ignored and leave the cached value. Example: raw 4 becomes 2, PASS.
		byte payload[]=message.message;
		int value;
		boolean ret=false;

		value=this.valueOfColumn(payload,0,3,0);
		value= value>1 ? (value- 2) : value;
		if (this.aesInSourceVal[0] != value && value >= 0 && value <= 3)
		{
			this.aesInSourceVal[0] = value;
			exMap.put("aAssignGrp1", new MTParameter(new Integer(this.aesInSourceVal[0]), 1,true,1));
			ret=true;
		}

		value=this.valueOfColumn(payload,0,3,1);
		value= value>1 ? (value- 2) : value;
		if (this.aesInSourceVal[1] != value && value >= 0 && value <= 3)
		{
			this.aesInSourceVal[1] = value;
			exMap.put("aAssignGrp2", new MTParameter(new Integer(this.aesInSourceVal[1]), 1,true,1));
			ret=true;
		}

		value=this.valueOfColumn(payload,0,3,2);
		value= value>1 ? (value- 2) : value;
		if (this.aesInSourceVal[2] != value && value >= 0 && value <= 3)
		{
			this.aesInSourceVal[2] = value;
			exMap.put("aAssignGrp3", new MTParameter(new Integer(this.aesInSourceVal[2]), 1,true,1));
			ret=true;
		}

		value=this.valueOfColumn(payload,0,3,3);
		value= value>1 ? (value- 2) : value;
		if (this.aesInSourceVal[3] != value && value >= 0 && value <= 3)
		{
			this.aesInSourceVal[3] = value;
			exMap.put("aAssignGrp4", new MTParameter(new Integer(this.aesInSourceVal[3]), 1,true,1));
			ret=true;
		}

		return ret;
	}

	//SW State 0x1A06
	private boolean onTcEmbed(MTDensiteCommand message, HashMap exMap){
		// Bit 0 of the first byte is LTC embedding and bit 4 (0x10) is ATC embedding. The whole
		// byte is cached afterwards for setTC_Embed.
		boolean ret=false;
		byte payload[]=message.message;
		int value;

		value=(payload[0]&0x01);
		if (this.embedTC[0] != value)
		{
			this.embedTC[0] = value;
			exMap.put("dLtcEmbed", new MTParameter(new Integer(this.embedTC[0]), 1,true,1));
			ret=true;
		}

		value=(payload[0]&0x10) == 0 ? 0 : 1;
		if (this.embedTC[1] != value)
		{
			this.embedTC[1] = value;
			exMap.put("dAtcEmbed", new MTParameter(new Integer(this.embedTC[1]), 1,true,1));
			ret=true;
		}

		this.tcEmbedByte=payload[0];

		return ret;
	}

	//SW State 224
	private boolean onAudioDelay(MTDensiteCommand message, HashMap exMap){
		// The delay index is the third byte. Values outside 0..6 are ignored, so the cached value
		// stays.
		byte payload[]=message.message;
		int value=(int)(payload[2]);
		if (this.audioDelayVal != value && value >= 0 && value <= 6)
		{
			this.audioDelayVal = value;
			exMap.put("aGlobalDelay", new MTParameter(new Integer(this.audioDelayVal), 1,true,1));
			return true;
		}

		return false;
	}

	//SW State 227
	private boolean onLtcDelay(MTDensiteCommand message, HashMap exMap){
		// Raw 2, 4 and 6 become indices 1, 2 and 3; any other value, 0 included, becomes 0, None.
		// setLtcDelay applies the inverse, index*2.
		byte payload[]=message.message;
		int value=(int)(payload[2]);
		if (value == 0x02) value = 1;
		else if (value == 0x04) value = 2;
		else if (value == 0x06) value = 3;
		else value = 0;
		if (this.ltcDelayVal != value)
		{
			this.ltcDelayVal = value;
			exMap.put("dLtcAtcDelay", new MTParameter(new Integer(this.ltcDelayVal), 1,true,1));
			return true;
		}

		return false;
	}

	//SW State 233
	private boolean onAudioGroup(MTDensiteCommand message, HashMap exMap){
		// Each of groups 1..4 has its own byte, with bit 0 meaning present. The alarms receive the
		// inverse, 1 when the group is absent, so a missing group raises its critical alarm.
		byte payload[]=message.message;
		boolean ret=false;
		int value;

		value=(payload[0]&0x01);
		if (this.audioGrpPres[0] != value)
		{
			this.audioGrpPres[0] = value;
			exMap.put("aDetectGrp1", new MTParameter(new Integer(this.audioGrpPres[0]), 1,true,1));
			this.dispatchAlarm(this.logID_Grps[0], value == 0 ? 1 : 0);
			ret=true;
		}

		value=(payload[1]&0x01);
		if (this.audioGrpPres[1] != value)
		{
			this.audioGrpPres[1] = value;
			exMap.put("aDetectGrp2", new MTParameter(new Integer(this.audioGrpPres[1]), 1,true,1));
			this.dispatchAlarm(this.logID_Grps[1], value == 0 ? 1 : 0);
			ret=true;
		}

		value=(payload[2]&0x01);
		if (this.audioGrpPres[2] != value)
		{
			this.audioGrpPres[2] = value;
			exMap.put("aDetectGrp3", new MTParameter(new Integer(this.audioGrpPres[2]), 1,true,1));
			this.dispatchAlarm(this.logID_Grps[2], value == 0 ? 1 : 0);
			ret=true;
		}

		value=(payload[3]&0x01);
		if (this.audioGrpPres[3] != value)
		{
			this.audioGrpPres[3] = value;
			exMap.put("aDetectGrp4", new MTParameter(new Integer(this.audioGrpPres[3]), 1,true,1));
			this.dispatchAlarm(this.logID_Grps[3], value == 0 ? 1 : 0);
			ret=true;
		}

		return ret;
	}

	//SW State 235
	private boolean onTimecodeStatus(MTDensiteCommand message, HashMap exMap){
		// Three flags come from the first byte: bit 0 is sampled LTC (no alarm), bit 1 is LTC at
		// the input, and bit 4 is embedded ATC. The last two dispatch 1 to their alarm when
		// absent.
		byte payload[]=message.message;
		int value;
		boolean ret=false;

		value=(payload[0]&0x01);
		if (this.embedLtcVal != value)
		{
			this.embedLtcVal = value;
			exMap.put("dSmpldLtcMntr", new MTParameter(new Integer(this.embedLtcVal), 1,true,1));
			ret=true;
		}

		value=(payload[0]&0x02) == 0 ? 0 : 1;
		if (this.ltcInVal != value)
		{
			this.ltcInVal = value;
			exMap.put("dLTCMonitoring", new MTParameter(new Integer(this.ltcInVal), 1,true,1));
			this.dispatchAlarm(this.logID_LtcIn, value == 0 ? 1 : 0);
			ret=true;
		}

		value=(payload[0]&0x10) == 0 ? 0 : 1;
		if (this.atcInVal != value)
		{
			this.atcInVal = value;
			exMap.put("dSmpldAtcMntr", new MTParameter(new Integer(this.atcInVal), 1,true,1));
			this.dispatchAlarm(this.logID_EmbeddedATC, value == 0 ? 1 : 0);
			ret=true;
		}
		return ret;
	}

	//SW State 179
	private boolean onTestAes(MTDensiteCommand message, HashMap exMap){
		// Replies of any length other than three bytes are refused. The test flags for AES1..AES4
		// are bits 0..3 of the third byte.
		byte payload[]=message.message;
		int value;
		boolean ret=false;

		if(payload.length!=3)
			return false;

		// Cached only after the length check, so setTestAes never starts from a short reply.
		this.testAesByte=payload[2];

		value=(this.testAesByte&0x01);
		if (this.testAesVal[0] != value)
		{
			this.testAesVal[0] = value;
			exMap.put("aTestAes1", new MTParameter(new Integer(this.testAesVal[0]), 1,true,1));
			this.dispatchAlarm(this.logID_TestAudioAES[0], value);
			ret=true;
		}

		value= (this.testAesByte&0x02) == 0 ? 0 : 1;
		if (this.testAesVal[1] != value)
		{
			this.testAesVal[1] = value;
			exMap.put("aTestAes2", new MTParameter(new Integer(this.testAesVal[1]), 1,true,1));
			this.dispatchAlarm(this.logID_TestAudioAES[1], value);
			ret=true;
		}

		value= (this.testAesByte&0x04) == 0 ? 0 : 1;
		if (this.testAesVal[2] != value)
		{
			this.testAesVal[2] = value;
			exMap.put("aTestAes3", new MTParameter(new Integer(this.testAesVal[2]), 1,true,1));
			this.dispatchAlarm(this.logID_TestAudioAES[2], value);
			ret=true;
		}

		value= (this.testAesByte&0x08) == 0 ? 0 : 1;
		if (this.testAesVal[3] != value)
		{
			this.testAesVal[3] = value;
			exMap.put("aTestAes4", new MTParameter(new Integer(this.testAesVal[3]), 1,true,1));
			this.dispatchAlarm(this.logID_TestAudioAES[3], value);
			ret=true;
		}

		// The any-test alarm is recomputed from all four cached flags on every accepted reply, and
		// gets 1 if at least one channel is in test.
		this.dispatchAlarm(this.logID_TestAudio,
				(this.testAesVal[0]==0x01 ||
						this.testAesVal[1]==0x01 ||
						this.testAesVal[2]==0x01 ||
						this.testAesVal[3]==0x01) ? 1 : 0);

		return ret;
	}

	//SW State 194
	private boolean onAesFormat(MTDensiteCommand message, HashMap exMap){
		// Bits 0..3 of the first byte give the format index for AES1..AES4, 0 for CONS and 1 for
		// PRO.
		byte payload[]=message.message;
		int value;
		boolean ret=false;

		value=(payload[0]&0x01);
		if (this.aesFormatVal[0] != value)
		{
			this.aesFormatVal[0] = value;
			exMap.put("aFormatAES1", new MTParameter(new Integer(this.aesFormatVal[0]), 1,true,1));
			ret=true;
		}

		value= (payload[0]&0x02) == 0 ? 0 : 1;
		if (this.aesFormatVal[1] != value)
		{
			this.aesFormatVal[1] = value;
			exMap.put("aFormatAES2", new MTParameter(new Integer(this.aesFormatVal[1]), 1,true,1));
			ret=true;
		}

		value= (payload[0]&0x04) == 0 ? 0 : 1;
		if (this.aesFormatVal[2] != value)
		{
			this.aesFormatVal[2] = value;
			exMap.put("aFormatAES3", new MTParameter(new Integer(this.aesFormatVal[2]), 1,true,1));
			ret=true;
		}

		value= (payload[0]&0x08) == 0 ? 0 : 1;
		if (this.aesFormatVal[3] != value)
		{
			this.aesFormatVal[3] = value;
			exMap.put("aFormatAES4", new MTParameter(new Integer(this.aesFormatVal[3]), 1,true,1));
			ret=true;
		}

		return ret;
	}

	//SW State 197
	private boolean onAesEncoding(MTDensiteCommand message, HashMap exMap){
		byte payload[]=message.message;
		int value;
		boolean ret=false;

		// One field is read per channel, column 0..3, and every value above 4 is folded into 5,
		// Other. This keeps the published index within the six encoding entries.
		value=this.valueOfColumn(payload,0,4,0);
		if(value>0x04)
			value=0x05;
		if (this.aesEncodVal[0] != value)
		{
			this.aesEncodVal[0] = value;
			exMap.put("aModeDataAES1", new MTParameter(new Integer(this.aesEncodVal[0]), 1,true,1));
			ret=true;
		}

		value=this.valueOfColumn(payload,0,4,1);
		if(value>0x04)
			value=0x05;
		if (this.aesEncodVal[1] != value)
		{
			this.aesEncodVal[1] = value;
			exMap.put("aModeDataAES2", new MTParameter(new Integer(this.aesEncodVal[1]), 1,true,1));
			ret=true;
		}

		value=this.valueOfColumn(payload,0,4,2);
		if(value>0x04)
			value=0x05;
		if (this.aesEncodVal[2] != value)
		{
			this.aesEncodVal[2] = value;
			exMap.put("aModeDataAES3", new MTParameter(new Integer(this.aesEncodVal[2]), 1,true,1));
			ret=true;
		}

		value=this.valueOfColumn(payload,0,4,3);
		if(value>0x04)
			value=0x05;
		if (this.aesEncodVal[3] != value)
		{
			this.aesEncodVal[3] = value;
			exMap.put("aModeDataAES4", new MTParameter(new Integer(this.aesEncodVal[3]), 1,true,1));
			ret=true;
		}

		return ret;
	}

	/**
	 * Converts a raw emphasis code to an index of the emphasis list: 4 gives 1, 6 gives 2, 7 gives
	 * 3, and anything else gives 0, N/I.
	 */
	private int getEmphVal(int value){
		if(value==0x04)
			return 0x01;
		else if(value==0x06)
			return 0x02;
		else if(value==0x07)
			return 0x03;
		return 0;
	}

	//SW State 200
	private boolean onAesEmphasis(MTDensiteCommand message, HashMap exMap){
		byte payload[]=message.message;
		int value;
		boolean ret=false;

		// The same three-wide field is read for each channel with column 0..3, then converted by
		// getEmphVal.
		value=this.getEmphVal(this.valueOfColumn(payload,0,3,0));
		if (this.aesEmphVal[0] != value)
		{
			this.aesEmphVal[0] = value;
			exMap.put("aEmphAES1", new MTParameter(new Integer(this.aesEmphVal[0]), 1,true,1));
			ret=true;
		}

		value=this.getEmphVal(this.valueOfColumn(payload,0,3,1));
		if (this.aesEmphVal[1] != value)
		{
			this.aesEmphVal[1] = value;
			exMap.put("aEmphAES2", new MTParameter(new Integer(this.aesEmphVal[1]), 1,true,1));
			ret=true;
		}

		value=this.getEmphVal(this.valueOfColumn(payload,0,3,2));
		if (this.aesEmphVal[2] != value)
		{
			this.aesEmphVal[2] = value;
			exMap.put("aEmphAES3", new MTParameter(new Integer(this.aesEmphVal[2]), 1,true,1));
			ret=true;
		}

		value=this.getEmphVal(this.valueOfColumn(payload,0,3,3));
		if (this.aesEmphVal[3] != value)
		{
			this.aesEmphVal[3] = value;
			exMap.put("aEmphAES4", new MTParameter(new Integer(this.aesEmphVal[3]), 1,true,1));
			ret=true;
		}

		return ret;
	}

	/**
	 * Combines two fields of channel idx into a word-length index. A high field of 0 or 2 selects
	 * indices 0..5; any other high value selects 0 and 5..9. Example: high 1 with low 1 gives 8
	 * (23 Bits), and high 0 with low 1 gives 4 (19 Bits). Low values not listed give 0, N/I.
	 */
	private int getLen(byte[] payload,int idx){
		int high=DensiteByteParser.valueOfColumn(payload,0,3, idx);
		int low=DensiteByteParser.valueOfColumn(payload,3,3, idx);
		int ret=0;

		if (high==0 || (high==2))
			switch(low)
			{
			case 0: ret = 0; break;
			case 1: ret = 4; break;
			case 2: ret = 3; break;
			case 3: ret = 2; break;
			case 4: ret = 1; break;
			case 5: ret = 5; break;
			}
		else
			switch(low)
			{
			case 0: ret = 0; break;
			case 1: ret = 8; break;
			case 2: ret = 7; break;
			case 3: ret = 6; break;
			case 4: ret = 5; break;
			case 5: ret = 9; break;
			}

		return ret;
	}

	//SW State 206
	private boolean onAesWordLength(MTDensiteCommand message, HashMap exMap){
		// Publishes each channel's getLen index when it differs from the cache, and returns true
		// if any channel changed.
		byte payload[]=message.message;
		int value;
		boolean ret=false;

		value=this.getLen(payload,0);
		if (this.aesLenVal[0] != value)
		{
			this.aesLenVal[0] = value;
			exMap.put("aWordLenAES1", new MTParameter(new Integer(this.aesLenVal[0]), 1,true,1));
			ret=true;
		}

		value=this.getLen(payload,1);
		if (this.aesLenVal[1] != value)
		{
			this.aesLenVal[1] = value;
			exMap.put("aWordLenAES2", new MTParameter(new Integer(this.aesLenVal[1]), 1,true,1));
			ret=true;
		}

		value=this.getLen(payload,2);
		if (this.aesLenVal[2] != value)
		{
			this.aesLenVal[2] = value;
			exMap.put("aWordLenAES3", new MTParameter(new Integer(this.aesLenVal[2]), 1,true,1));
			ret=true;
		}

		value=this.getLen(payload,3);
		if (this.aesLenVal[3] != value)
		{
			this.aesLenVal[3] = value;
			exMap.put("aWordLenAES4", new MTParameter(new Integer(this.aesLenVal[3]), 1,true,1));
			ret=true;
		}

		return ret;
	}

	//SW State 46
	private boolean onIntraMonitoring(MTDensiteCommand message, HashMap exMap){
		// The raw first byte is cached and published without masking.
		if(this.intraMonitoringVal!=message.message[0]){
			this.intraMonitoringVal=message.message[0];
			exMap.put("aIntraMntr", new MTParameter(new Integer(this.intraMonitoringVal), 1,true,1));
			return true;
		}
		return false;
	}

	//SW State 0x1A40
	private boolean onMonitorSelection(MTDensiteCommand message, HashMap exMap){
		// A change of monitored channel also reaches the adapter through updateSrcSelection, which
		// does nothing until allDataReady is set.
		if(this.monitorSelectionVal!=message.message[0]){
			this.monitorSelectionVal=message.message[0];
			this.updateSrcSelection();
			exMap.put("aSelMntr", new MTParameter(new Integer(this.monitorSelectionVal), 1,true,1));
			return true;
		}
		return false;
	}

	//SW State 0x1A03
	private boolean onTcLoop(MTDensiteCommand message, HashMap exMap){
		if(this.tcLoopVal!=message.message[0]){
			this.tcLoopVal=message.message[0];
			exMap.put("aTCLoopTest", new MTParameter(new Integer(this.tcLoopVal), 1,true,1));
			return true;
		}
		return false;
	}

	//SW State 0x1A10
	private boolean onRs422Embed(MTDensiteCommand message, HashMap exMap){
		if(this.rs422EmbedVal!=message.message[0]){
			this.rs422EmbedVal=message.message[0];
			exMap.put("aRs422Embed", new MTParameter(new Integer(this.rs422EmbedVal), 1,true,1));
			return true;
		}
		return false;
	}


	//SW State 0x1A20
	private boolean onGpiEmbed(MTDensiteCommand message, HashMap exMap){
		byte bits;
		boolean ret=false;
		int value;

		// Bit 0 of the first byte is GPI 1 embedding and bit 1 is GPI 2. setGPI rebuilds this
		// two-bit value from both cached flags.
		bits=message.message[0];
		value=bits&0x01;
		if (this.gpiEmbedVal[0] != value)
		{
			this.gpiEmbedVal[0] = value;
			exMap.put("dGPIEmbed1", new MTParameter(new Integer(this.gpiEmbedVal[0]), 1,true,1));
			ret=true;
		}

		value= (bits&0x02)==0 ? 0 : 1;
		if (this.gpiEmbedVal[1]!= value)
		{
			this.gpiEmbedVal[1] = value;
			exMap.put("dGPIEmbed2", new MTParameter(new Integer(this.gpiEmbedVal[1]), 1,true,1));
			ret=true;
		}

		return ret;
	}


	//SW State 0x1A30
	private boolean onSrConv(MTDensiteCommand message, HashMap exMap){
		byte bits;
		boolean ret=false;
		int value;

		bits=message.message[0];

		// Cached for setSRConv. Bits 0..3 are the sample-rate converter flags for AES1..AES4.
		this.aesSRByte=message.message[0];
		value=bits&0x01;
		if (this.aesSRConvVal[0] != value)
		{
			this.aesSRConvVal[0] = value;
			exMap.put("aSRConvAES1", new MTParameter(new Integer(this.aesSRConvVal[0]), 1,true,1));
			ret=true;
		}

		value= (bits&0x02)==0 ? 0 : 1;
		if (this.aesSRConvVal[1] != value)
		{
			this.aesSRConvVal[1] = value;
			exMap.put("aSRConvAES2", new MTParameter(new Integer(this.aesSRConvVal[1]), 1,true,1));
			ret=true;
		}

		value= (bits&0x04)==0 ? 0 : 1;
		if (this.aesSRConvVal[2] != value)
		{
			this.aesSRConvVal[2] = value;
			exMap.put("aSRConvAES3", new MTParameter(new Integer(this.aesSRConvVal[2]), 1,true,1));
			ret=true;
		}

		value= (bits&0x08)==0 ? 0 : 1;
		if (this.aesSRConvVal[3] != value)
		{
			this.aesSRConvVal[3] = value;
			exMap.put("aSRConvAES4", new MTParameter(new Integer(this.aesSRConvVal[3]), 1,true,1));
			ret=true;
		}

		return ret;
	}

	//SW State 0x1A50
	private boolean onAncStatus(MTDensiteCommand message, HashMap exMap){
		byte bits;
		int value;

		bits=message.message[0];

		// Bit 0 is embedded RS-422, bit 1 is GPI 1 and bit 2 is GPI 2. Each alarm receives 1 while
		// its bit is clear. The handler returns true even when nothing changed.
		value=bits&0x01;
		if (this.ancStatus_RS422 != value){
			this.ancStatus_RS422 = value;
			exMap.put("aEmbRS422", new MTParameter(new Integer(this.ancStatus_RS422), 1,true,1));
			this.dispatchAlarm(this.logID_RS422, value == 0 ? 1 : 0);
		}

		value= (bits&0x02)==0 ? 0 : 1;
		if (this.ancStatus_GPI1 != value){
			this.ancStatus_GPI1 = value;
			exMap.put("aEmbGpi1", new MTParameter(new Integer(this.ancStatus_GPI1), 1,true,1));
			this.dispatchAlarm(this.logID_GPI1, value == 0 ? 1 : 0);
		}

		value= (bits&0x04)==0 ? 0 : 1;
		if (this.ancStatus_GPI2 != value){
			this.ancStatus_GPI2 = value;
			exMap.put("aEmbGpi2", new MTParameter(new Integer(this.ancStatus_GPI2), 1,true,1));
			this.dispatchAlarm(this.logID_GPI2, value == 0 ? 1 : 0);
		}

		return true;
	}

	/**
	 * Routes a parameter write by key to its setter, passing the channel or group index 0..3 where
	 * the key has one. A null or non-String id and any unlisted key are ignored. The setters treat
	 * type SET as an absolute value and inc or dec as one step from the cached state, comparing
	 * without regard to case.
	 */
	protected void setParam(Object paramID, String type, Object val) {
		if((paramID==null)||!(paramID instanceof String))
			return;
		String key=(String)paramID;
		if(key.equals("dLoadFactory"))
			this.loadFactory(key,type,val);
		else if(key.equals("aMuteAES1"))
			this.setMute(0,key, type, val);
		else if(key.equals("aMuteAES2"))
			this.setMute(1,key, type, val);
		else if(key.equals("aMuteAES3"))
			this.setMute(2,key, type, val);
		else if(key.equals("aMuteAES4"))
			this.setMute(3,key, type, val);
		else if(key.equals("aSwapAES1"))
			this.setSwap(0,key, type, val);
		else if(key.equals("aSwapAES2"))
			this.setSwap(1,key, type, val);
		else if(key.equals("aSwapAES3"))
			this.setSwap(2,key, type, val);
		else if(key.equals("aSwapAES4"))
			this.setSwap(3,key, type, val);
		else if(key.equals("vTest"))
			this.setTest(key,type,val);
		else if(key.equals("vAutoBlack"))
			this.setAutoBlack(key,type, val);
		else if(key.equals("aAssignGrp1"))
			this.setAesInSource(0,key, type, val);
		else if(key.equals("aAssignGrp2"))
			this.setAesInSource(1,key, type, val);
		else if(key.equals("aAssignGrp3"))
			this.setAesInSource(2,key, type, val);
		else if(key.equals("aAssignGrp4"))
			this.setAesInSource(3,key, type, val);
		else if(key.equals("dAtcEmbed"))
			this.setTC_Embed(1,key, type, val);
		else if(key.equals("dLtcEmbed"))
			this.setTC_Embed(0,key, type, val);
		else if(key.equals("aGlobalDelay"))
			this.setAudioDelay(key,type, val);
		else if(key.equals("dLtcAtcDelay"))
			this.setLtcDelay(key,type, val);
		else if(key.equals("aTestAes1"))
			this.setTestAes(0,key, type, val);
		else if(key.equals("aTestAes2"))
			this.setTestAes(1,key, type, val);
		else if(key.equals("aTestAes3"))
			this.setTestAes(2,key, type, val);
		else if(key.equals("aTestAes4"))
			this.setTestAes(3,key, type, val);
		else if(key.equals("aIntraMntr"))
			this.setIntraMonitoring(key, type, val);
		else if(key.equals("aSelMntr"))
			this.setMonitorSelection(key, type, val);
		else if(key.equals("aTCLoopTest"))
			this.setTCLoop(key, type, val);
		else if(key.equals("aRs422Embed"))
			this.setRS422Embed(key, type, val);
		else if(key.equals("dGPIEmbed1"))
			this.setGPI(0,key, type, val);
		else if(key.equals("dGPIEmbed2"))
			this.setGPI(1,key, type, val);
		else if(key.equals("aSRConvAES1"))
			this.setSRConv(0,key, type, val);
		else if(key.equals("aSRConvAES2"))
			this.setSRConv(1,key, type, val);
		else if(key.equals("aSRConvAES3"))
			this.setSRConv(2,key, type, val);
		else if(key.equals("aSRConvAES4"))
			this.setSRConv(3,key, type, val);
	}

	/**
	 * All setters below follow one pattern. SET range-checks val, while inc and dec step from the
	 * cached reply value and send nothing at a limit. This one builds the new converter byte from
	 * aesSRByte with insertBitInByte and channel idx, then sends 0x1A,0x32 followed by that byte.
	 */
	private void setSRConv(int idx,String key,String type,Object val){
		int tmp;

		// val must be an Integer, because the cast runs before type is examined.
		tmp=(Integer)val;
		if (type.equalsIgnoreCase("SET"))
		{
			if (tmp < 0 ||tmp > 1)
				return;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (this.aesSRConvVal[idx] == 1)
				return;
			// For a two-state value, inc can only mean 1 and dec only 0, so the step sets tmp
			// directly.
			tmp = 1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if (this.aesSRConvVal[idx] == 0)
				return;
			tmp = 0;
		}

		byte newByte=DensiteByteParser.insertBitInByte(this.aesSRByte, tmp, idx);
		byte[] msg = new byte[3];
		msg[0] = 0x1A;msg[1] = 0x32;msg[2] = newByte;
		this.setCommand(0x1A32, msg, key,false);
	}

	private void setGPI(int idx,String key,String type,Object val){
		int tmp;

		tmp=(Integer)val;
		if (type.equalsIgnoreCase("SET"))
		{
			if (tmp < 0 ||tmp > 1)
				return;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (this.gpiEmbedVal[idx] == 1)
				return;
			tmp = 1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if (this.gpiEmbedVal[idx] == 0)
				return;
			tmp = 0;
		}

		// Both flags travel in one byte, GPI 1 in bit 0 and GPI 2 in bit 1, with the other flag
		// taken from the cache. Example: with the cache at {1,0}, turning GPI 2 on sends 1|(1<<1)
		// = 3.
		if(idx==0)
			tmp=this.gpiEmbedVal[1]<<1 | tmp;
		else
			tmp=this.gpiEmbedVal[0] | (tmp<<1);

		byte[] msg = new byte[3];
		msg[0] = 0x1A;msg[1] = 0x22;msg[2] = (byte)tmp;
		this.setCommand(0x1A22, msg,key, false);
	}

	private void setRS422Embed(String key,String type,Object val){
		int tmp;

		tmp=(Integer)val;
		if (type.equalsIgnoreCase("SET"))
		{
			if (tmp < 0 ||tmp > 1)
				return;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (this.rs422EmbedVal == 1)
				return;
			tmp = 1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if (this.rs422EmbedVal == 0)
				return;
			tmp = 0;
		}

		// The 0/1 flag goes alone in the third byte after 0x1A,0x12.
		byte[] msg = new byte[3];
		msg[0] = 0x1A;msg[1] = 0x12;msg[2] = (byte)tmp;
		this.setCommand(0x1A12, msg,key, false);
	}

	private void setTCLoop(String key,String type,Object val){
		int tmp;

		tmp=(Integer)val;
		if (type.equalsIgnoreCase("SET"))
		{
			if (tmp < 0 ||tmp > 1)
				return;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (this.tcLoopVal == 1)
				return;
			tmp = 1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if (this.tcLoopVal == 0)
				return;
			tmp = 0;
		}

		// The loop flag goes in the third byte after 0x1A,0x05.
		byte[] msg = new byte[3];
		msg[0] = 0x1A;msg[1] = 0x05;msg[2] = (byte)tmp;
		this.setCommand(0x1A05, msg,key,false);
	}

	/**
	 * Selects which AES input is monitored, 0..3 for AES1..AES4. inc and dec move one channel and
	 * stop at the ends. setMSBRelationCommand sends this same frame.
	 */
	private void setMonitorSelection(String key,String type,Object val){
		int tmp;

		tmp=(Integer)val;
		if (type.equalsIgnoreCase("SET"))
		{
			if (tmp < 0 ||tmp > 3)
				return;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (this.monitorSelectionVal == 3)
				return;
			tmp = this.monitorSelectionVal+1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if (this.monitorSelectionVal == 0)
				return;
			tmp = this.monitorSelectionVal-1;
		}

		byte[] msg = new byte[3];
		msg[0] = 0x1A;msg[1] = 0x42;msg[2] = (byte)tmp;
		this.setCommand(0x1A42, msg,key,false);
	}

	private void setIntraMonitoring(String key,String type,Object val){
		int tmp;

		tmp=(Integer)val;
		if (type.equalsIgnoreCase("SET"))
		{
			if (tmp < 0 ||tmp > 1)
				return;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (this.intraMonitoringVal == 1)
				return;
			tmp = 1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if (this.intraMonitoringVal == 0)
				return;
			tmp = 0;
		}

		byte[] msg = new byte[3];
		// The intraframe flag follows opcode bytes 0x00,0x2F.
		msg[0] = 0;msg[1] = 0x2F;msg[2] = (byte)tmp;
		this.setCommand(0x2F, msg,key,false);
	}

	private void setTestAes(int idx,String key,String type,Object val){
		int tmp;

		tmp=(Integer)val;
		if (type.equalsIgnoreCase("SET"))
		{
			if (tmp < 0 ||tmp > 1)
				return;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (this.testAesVal[idx] == 1)
				return;
			tmp = 1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if (this.testAesVal[idx] == 0)
				return;
			tmp = 0;
		}

		// The new test byte is built from testAesByte with insertBitInByte and channel idx, so the
		// other channels go out as last reported.
		byte newByte=DensiteByteParser.insertBitInByte(this.testAesByte, tmp, idx);
		// The frame has five bytes: opcode 0x00,0xB4, two zero bytes, then the test byte.
		byte[] msg = new byte[5];
		msg[0] = 0;msg[1] = (byte)0xB4;
		msg[2] = msg[3] = 0;msg[4] = newByte;
		this.setCommand(0xB4, msg,key, false);
	}

	/**
	 * The index is 0..3 frames of delay, but the wire value is doubled: 2 frames go out as 4,
	 * which is the raw value onLtcDelay maps back to 2.
	 */
	private void setLtcDelay(String key,String type,Object val){
		int tmp;

		tmp=(Integer)val;
		if (type.equalsIgnoreCase("SET"))
		{
			if (tmp < 0 ||tmp > 3)
				return;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (this.ltcDelayVal == 3)
				return;
			tmp = this.ltcDelayVal+1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if (this.ltcDelayVal == 0)
				return;
			tmp = this.ltcDelayVal-1;
		}

		byte[] msg = new byte[5];
		msg[0] = 0;msg[1] = (byte)0xE4;
		msg[2] = msg[3] = 0;msg[4] = (byte)(tmp*2);
		this.setCommand(0xE4, msg,key, false);
	}

	private void setAudioDelay(String key,String type,Object val){
		int tmp;

		tmp=(Integer)val;
		if (type.equalsIgnoreCase("SET"))
		{
			if (tmp < 0 ||tmp > 6)
				return;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (this.audioDelayVal == 6)
				return;
			tmp = this.audioDelayVal+1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if (this.audioDelayVal == 0)
				return;
			tmp = this.audioDelayVal-1;
		}

		// The index 0..6 is sent unchanged in the last byte of a five-byte frame, as the same
		// index onAudioDelay reads back.
		byte[] msg = new byte[5];
		msg[0] = 0;msg[1] = (byte)0xE1;
		msg[2] = msg[3] = 0;msg[4] = (byte)tmp;
		this.setCommand(0xE1, msg,key, false);
	}

	private void setTC_Embed(int idx,String key,String type,Object val){
		int tmp;

		tmp=(Integer)val;
		if (type.equalsIgnoreCase("SET"))
		{
			if (tmp < 0 ||tmp > 1)
				return;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (this.embedTC[idx] == 1)
				return;
			tmp = 1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if (this.embedTC[idx] == 0)
				return;
			tmp = 0;
		}

		// idx 0 is LTC and uses position 0 of the cached embed byte. idx 1 is ATC and uses
		// position 4, the same bit onTcEmbed reads through mask 0x10.
		byte newByte=DensiteByteParser.insertBitInByte(this.tcEmbedByte, tmp, (idx==0 ? 0 : 4));
		byte[] msg = new byte[3];
		msg[0] = 0x1A;msg[1] = 0x08;msg[2] = newByte;
		this.setCommand(0xDE, msg,key, false);
	}

	/**
	 * Sends opcode 0x00,0xDB, then the group number 1..4, then the source code. The choice index
	 * is unfolded the opposite way from onAesInSource: 2 and 3 go out as 4 and 5, while 0 and 1
	 * are unchanged. Example: PASS for group 3 sends 0x00,0xDB,3,4.
	 */
	private void setAesInSource(int idx,String key,String type,Object val){
		int tmp;

		tmp=(Integer)val;
		if (type.equalsIgnoreCase("SET"))
		{
			if (tmp < 0 ||tmp > 3)
				return;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (this.aesInSourceVal[idx] == 3)
				return;
			tmp = this.aesInSourceVal[idx]+1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if (this.aesInSourceVal[idx] == 0)
				return;
			tmp = this.aesInSourceVal[idx]-1;
		}

		byte[] msg = new byte[4];
		msg[0] = 0;msg[1] = (byte)0xDB;msg[2] = (byte)(idx + 1);
		msg[3] = (byte)(tmp>1 ? (tmp+2):tmp);
		this.setCommand(0xDB,msg,key,false);
	}

	private void setAutoBlack(String key,String type,Object val){
		int tmp;

		tmp=(Integer)val;
		if (type.equalsIgnoreCase("SET"))
		{
			if (tmp < 0 ||tmp > 1)
				return;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (this.autoBlackVal == 1)
				return;
			tmp = 1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if (this.autoBlackVal == 0)
				return;
			tmp = 0;
		}

		// The flag goes in the third byte after 0x00,0xD8.
		byte[] msg = new byte[3];
		msg[0] = 0;msg[1] = (byte)0xD8;msg[2] = (byte)tmp;
		this.setCommand(0xD8, msg,key,false);
	}

	private void setTest(String key,String type,Object val){
		int tmp;

		tmp=(Integer)val;
		if (type.equalsIgnoreCase("SET"))
		{
			if (tmp < 0 ||tmp > 1)
				return;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (this.testVal == 1)
				return;
			tmp = 1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if (this.testVal == 0)
				return;
			tmp = 0;
		}

		byte[] msg = new byte[5];
		msg[0] = 0;msg[1] = (byte)0xAA;
		// The test flag is the middle one of three argument bytes; the other two are zero.
		msg[2] = msg[4] = 0;msg[3] = (byte)tmp;
		this.setCommand(0xAA, msg,key, false);
	}

	private void setSwap(int idx,String key,String type,Object val){
		int tmp;

		tmp=(Integer)val;
		if (type.equalsIgnoreCase("SET"))
		{
			if (tmp < 0 ||tmp > 1)
				return;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (this.swapVal[idx] == 1)
				return;
			tmp = 1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if (this.swapVal[idx] == 0)
				return;
			tmp = 0;
		}

		// The new swap byte is built from swapByte with insertBitInByte and channel idx, and goes
		// in the first argument byte, followed by two zero bytes.
		byte bits=DensiteByteParser.insertBitInByte(this.swapByte, tmp, idx);
		byte[] msg = new byte[5];
		msg[0] = 0;msg[1] = (byte)0x78;
		msg[2] = bits;msg[3] = msg[4] = 0;
		this.setCommand(0x78, msg,key, false);
	}

	private void setMute(int idx,String key,String type,Object val){
		int tmp;

		tmp=(Integer)val;
		if (type.equalsIgnoreCase("SET"))
		{
			if (tmp < 0 ||tmp > 1)
				return;
		}
		else if (type.equalsIgnoreCase("inc"))
		{
			if (this.muteVal[idx] == 1)
				return;
			tmp = 1;
		}
		else if (type.equalsIgnoreCase("dec"))
		{
			if (this.muteVal[idx] == 0)
				return;
			tmp = 0;
		}

		// The new mute byte is built from the cached muteByte with insertBitInByte and channel
		// idx, so one channel changes while the others go out as last reported.
		byte bits=DensiteByteParser.insertBitInByte(this.muteByte, tmp, idx);
		byte[] msg = new byte[3];
		msg[0] = 0;msg[1] = (byte)0x72;
		msg[2] = bits;
		this.setCommand(0x72, msg,key, false);
	}

	public JoinManager getJoinManager() {
		return joinManager;
	}


	/**
	 * Reports the inherited allDataReady flag, the same flag that gates updates to the adapter.
	 */
	public boolean isServiceInitialized() {
		return allDataReady;
	}

	/**
	 * After the inherited step, gives the adapter the monitored channel and starts it. It then
	 * pushes the signal flag computed from rear type and signal presence, and registers the alarm
	 * tree with the service token.
	 */
	protected void processPostInit() {
		super.processPostInit();
		this.msbAdapter.initializeParameters_Command(this.monitorSelectionVal);
		this.msbAdapter.initAdapter();
		// processSignal does nothing while allDataReady is false, so this call delivers the state
		// cached from replies handled earlier.
		this.processSignal(this.rearVal == 3 || this.signalPres == 1 || this.signalPres == 2);

		this.initServiceAlarmHandler(this.data.token, this.alarmGrp);
	}

	/**
	 * Forwards the monitored channel to the adapter only once allDataReady is set. Before that,
	 * processPostInit passes the cached channel along.
	 */
	private void updateSrcSelection(){
		if(!this.allDataReady)
			return;
		this.msbAdapter.updateChannelSource(this.monitorSelectionVal);
	}

	/**
	 * Forwards the unusable-input flag to the adapter once allDataReady is set. Earlier calls are
	 * dropped, and processPostInit sends the state current at that time.
	 */
	protected void processSignal(boolean signal){
		if(!this.allDataReady)
			return;
		this.msbAdapter.signalStatusChanged(signal);
	}

	public void setRelationListener(MSBRelationListener rtl){
		this.msbAdapter.setRelationListener(rtl);
	}

	public String getToken() {
		return this.msbAdapter.getToken();
	}

	public MSBRelationData getMSBRelationData() {
		return this.msbAdapter.getMSBRelationData();
	}

	public MSBRelationCommand getMSBRelationCommand(HashMap parameters) {
		return this.msbAdapter.getMSBRelationCommand(parameters);
	}

	/**
	 * command must be an MSBRelationCommand_AES. If it asks for a channel other than the monitored
	 * one, only a monitor-selection frame is sent and null is returned. The adapter receives the
	 * command only when the channel already matches.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
		int src=((MSBRelationCommand_AES)command).getChannelSource();
		if(src!=this.monitorSelectionVal){
			byte[] msg = new byte[3];
			msg[0] = 0x1A;msg[1] = 0x42;msg[2] = (byte)src;
			this.setCommand(0x1A42, msg,"aSelMntr",false);
		}
		else
			return this.msbAdapter.setMSBRelationCommand(command);

		return null;
	}

	public boolean isPersistanceRequired() {
		return this.msbAdapter.isPersistanceRequired();
	}

	/**
	 * The adapter writes its attributes into state before the inherited write, and the result of
	 * the inherited write is returned.
	 */
	protected boolean writeServiceAttributes(PersistentData state) {
		this.msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}

	/**
	 * Releases the adapter before the inherited stop. msbAdapter is null afterwards, so the
	 * relation methods, and processSignal or updateSrcSelection once data is ready, must not be
	 * called again.
	 */
	public void stopCommand() {
		this.msbAdapter.cleanUp();
		this.msbAdapter=null;
		super.stopCommand();
	}
}
