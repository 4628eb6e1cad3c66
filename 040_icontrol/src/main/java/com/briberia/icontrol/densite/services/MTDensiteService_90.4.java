package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.interfaces.VideoAudioProbingInterface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class MTDensiteService_90 extends MTDensiteCardService2 implements
																IRD3801_0089Interface,
																GenericControlParameterListener,
																MillisCountTimerClient,
																MSBRelationInterface,
																MSBAdapterParent,
																IRDRawDataStream.ParentClass,
																VideoAudioProbingClass.VideoAudioProbingClassOwner{

	private DensiteGPISupportedAlarm 		logID_VidPresence;
	private DensiteGPISupportedAlarm 		logID_RefPresence;
	private DensiteGPISupportedAlarm 		logID_RefMismatch;
	private DensiteGPISupportedAlarm 		logID_Test;
	private DensiteGPISupportedAlarm 		logID_NoRear;
	private DensiteGPISupportedAlarm 		logID_TSLimit;
	private DensiteGPISupportedAlarm 		logID_AudioPresence;
	private DensiteGPISupportedAlarm 		logID_MpegSynchro;
	private DensiteGPISupportedAlarm 		logID_TSPresence;
	private OverallStatusSupportedAlarm 	logID_Encryption;
	private OverallStatusSupportedAlarm 	logID_audioSync;
	private StatusLogAlarm 					logID_AudioType; 
	private OverallStatusSupportedAlarm 			logID_EthStatus;
	private OverallStatusSupportedAlarm				logID_StreamingError;
	
	private StatusLogAlarm          msgDebugAlarm;

	private StatusLogAlarm 			tnrATSC_ber;
	private StatusLogAlarm 			tnrATSC_cnr;
	private OverallStatusSupportedAlarm 	tnrATSC_SignalStatus;
	
	private StatusLogAlarm 			tnrDVB_ber;//Bit Error Rate(BER) 
	private StatusLogAlarm 			tnrDVB_esNo;//SNR
	private StatusLogAlarm 			tnrDVB_SignalStrength;//Signal Strength 
	private StatusLogAlarm 			tnrDVB_SignalState;//Acquisition = lock etc

	
	private StatusLogAlarm logID_Input;
	private StatusLogAlarm logID_StreamingStatus;
	
	private StatusLogAlarm logID_SwitchMode;
	private StatusLogAlarm logID_SelectedInput;
	private StatusLogAlarm logID_MasterBackupSelection; 
	
	private OverallStatusSupportedAlarm[] logID_TR101290Error;
	
	private byte [][] statusBytes;
	private int cardModel=-1;
	private SDI_MSBAdapter msbAdapter;
	private int serviceVersion=100;
	private int maxLenStatus;
	private byte [][] tr290Bytes;
	private int maxLenTr290Bytes;
	volatile private boolean parseTR290Called;
	private int thumbEn = -1;
	private HashMap dataToSave = new HashMap();
	private IRDRawDataStream realtimeStream;
	private  String buildNumber;
	
	private boolean basebandProbingSupported;
	private VideoAudioProbingClass basebandProbingClass;
	
	private boolean streamingPatchInProgress=false;
	private int streamingPatchCounter=0;
	
	private int [] tr_Unrefstatus;
	
	protected void doExtraInit()
	{
		msbAdapter.setData(data);
		msbAdapter.initializeParameters("IRD-38x1",
										"IRD-38x1",
										"IRD-38x1");
		// Signal names and signal types are parallel arrays and must keep the same length.
		msbAdapter.setSDISignals(new String [] {"SDI","CVBS"});
		msbAdapter.setSDISignalTypes(new int [] {2,1});
		
		parseVersion();
		if (majorVersion  == 9)
		{
			serviceVersion = 900;
			maxLenStatus = 99;
		}
		else
		if (majorVersion  > 3)
		{
			// A major version above 3 other than 9 is not supported. Updates are turned off and
			// the entries are rebuilt so that the warning panel type is published. maxLenStatus
			// stays 0, so statusBytes gets a single slot.
			serviceVersion = -1;
			canProcessUpdate = false;
			entrys = getEntries();
		}else
		if (majorVersion == 3)
		{
			serviceVersion = 300;
			maxLenStatus = 78;
			
			if (middleVersion == 1)
			{
				serviceVersion = 310;
				maxLenStatus = 92;
			}
			else
			if (middleVersion == 2)
			{
				serviceVersion = 320;
				maxLenStatus = 98;
				// 3.2.3 and later within 3.2 use the 323 layout with 101 status bytes.
				if (minorVersion >= 3)
				{
					serviceVersion = 323;
				maxLenStatus = 101;
				}
			}
			else
			if (middleVersion >= 3)
			{
				basebandProbingSupported = true;
				serviceVersion = 330;
				maxLenStatus = 101;
			}
		}
		else
		if (majorVersion == 2)
		{
			serviceVersion = 200;

			if (middleVersion >= 0)
			{
				// Only 2.0.0 has the 64-byte status; every later 2.x has 67.
				if (middleVersion == 0 && minorVersion == 0)
				{
					maxLenStatus = 64;
				}
				else
				{
					maxLenStatus = 67;
				}

				if (middleVersion >= 1)
				{
					serviceVersion = 210;

					if (middleVersion >= 2)
					{
						serviceVersion = 220;
					}
				}
			}
		}
		else
		{
			// Any major version below 2 falls back to the 100 layout.
			serviceVersion = 100;
			maxLenStatus = 35;
		}
		
		if(3 == majorVersion && 1 < middleVersion)
		{
		}

		// The array is sized one larger so that index maxLenStatus itself is valid. For example,
		// 3.1 gives 93 slots, 0..92.
		statusBytes = new byte [maxLenStatus+1][];

		// TR 101 290 storage exists only from 2.0 on; every status entry starts at -2 and not at
		// 0.
		if (serviceVersion >= 200)
		{
			maxLenTr290Bytes = 144;
			tr290Bytes = new byte [maxLenTr290Bytes+1][];
			
			tr_Unrefstatus = new int[128];
			
			for(int i =0;i< tr_Unrefstatus.length;i++)
				tr_Unrefstatus[i]=-2;
		}

		LatchUtilities.createDirectoryForCard(data.token);
		// When nothing is stored, nothing is merged and dataToSave stays empty.
		Map savedData = LatchUtilities.readPresistantData(data.token);
		
		if (savedData != null)
		{
			dataToSave.putAll(savedData);
		}
		
		if (basebandProbingSupported)
		{
			// The probing object has to exist before initAlarms runs, because initAlarms hands it
			// its alarms through setAlarms; swapping these two steps would fail when probing is
			// supported.
			basebandProbingClass = new VideoAudioProbingClass(this, new int [] {4,2,3}, true);
		}
		
		initAlarms("IRD-38x1");
		init();
	}
	
	protected Entry[] getEntries()
	{
		// Slot 2 is always filled by the chain below, which ends in a plain else.
		Entry[] tmp = new Entry[5];
		
		tmp[0] = new Name(getCardName());
		tmp[1] = new Comment("Integrated Receiver & Decoder");
		tmp[3] = new MirandaServiceStatus("OK");
		
		String fwInfo = "0837-9900-100 [3.3.0] (fw: " + firmware_version;
		if (this.buildNumber==null)
			fwInfo += ")";
		else
			fwInfo += " build " + this.buildNumber + ")";
		tmp[4] = new ServiceInfo(getCardName(), "Miranda Technologies Inc.", "Miranda Technologies Inc.", "3.30", getCardName(), fwInfo);
		// The 900 check must come first, because 900 would also pass the >= 330 test. Worked
		// examples: 300 gives "densite.IRD3811_90_3", 220 gives "densite.IRD3811_90_2", and -1
		// gives the firmware warning panel.
		if (serviceVersion == 900)
		{
			tmp[2] = new BasicServiceType("densite.IRD3811_90_900"); 
		}
		else
		if (serviceVersion >= 330)
		{
			tmp[2] = new BasicServiceType("densite.IRD3811_90_3_3"); 
		}
		else
		if (serviceVersion >= 323)
		{
			tmp[2] = new BasicServiceType("densite.IRD3811_90_3_2_3");
		}
		else		
		if (serviceVersion >= 320)
		{
			tmp[2] = new BasicServiceType("densite.IRD3811_90_3_2");
		}
		else
		if (serviceVersion >= 310)
		{
			tmp[2] = new BasicServiceType("densite.IRD3811_90_3_1");
		}
		else
		if (serviceVersion >= 230)
		{
			tmp[2] = new BasicServiceType("densite.IRD3811_90_3");
		}
		else
		if (serviceVersion >= 200)
		{
			tmp[2] = new BasicServiceType("densite.IRD3811_90_2");
		}
		else
		if (serviceVersion == 100)
		{
			tmp[2] = new BasicServiceType("densite.IRD3811_90");
		}
		else
		{
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
		}

		return tmp;
	}
	
	protected String  getCardName()
	{
		// Falls back to the generic name until a model is known or when the firmware is
		// unsupported.
		if (serviceVersion != -1 && cardModel != -1)
		{
			return CARD_MODELS[cardModel];
		}
		
		return "IRD-38XX";
	}
	
	
	protected boolean  registerBeforeInit()
	{
		return serviceVersion == -1;
	}
	
	
	protected void initAlarms(String dev)
	{
		logID_VidPresence    	= 	ServiceAlarmHandler.createGPIAlarm_Critical("vPresIn","Video Presence", dev,mapAccessAlarms);
		logID_RefPresence  		= 	ServiceAlarmHandler.createGPIAlarm_Critical("avRefPres",LEX.GenericLogTitles[17],dev,mapAccessAlarms);
		logID_RefMismatch   	= 	ServiceAlarmHandler.createGPIAlarm_Minor("avRefMis",LEX.GenericLogTitles[16],dev,mapAccessAlarms);
		logID_Test   			= 	ServiceAlarmHandler.createGPIAlarm_Minor("vTest","Colorbars active",dev,mapAccessAlarms);
		logID_Test.setLEDLevelLocked(true);
		logID_Test.setLEDEnabled(true);
		logID_Test.setLEDLevel((byte)20);
		logID_NoRear   			= 	ServiceAlarmHandler.createGPIAlarm_Critical("dRearType", "No Rear",dev,mapAccessAlarms);
		logID_NoRear.setLEDLevelLocked(true);
		logID_NoRear.setLEDEnabled(true);
		logID_NoRear.setLEDLevel((byte)30);
		logID_TSLimit          =  ServiceAlarmHandler.createGPIAlarm_Minor("dTSLimitErr", "TS Limit", dev,mapAccessAlarms);
		logID_AudioPresence =   ServiceAlarmHandler.createGPIAlarm_Minor("dAudioPresence", "Audio Presence", dev,mapAccessAlarms);
		logID_MpegSynchro   =   ServiceAlarmHandler.createGPIAlarm_Minor("dMpegSynchro","Program Synchronization", dev,mapAccessAlarms);
		
		logID_TSPresence	= 	ServiceAlarmHandler.createGPIAlarm_Critical("dTSPresence","TS Presence",dev,mapAccessAlarms);
		alarmGrp				=	new ServiceAlarmGroup("dServiceAlarmGroup",dev,true);
		
		ServiceAlarmGroup grpLed = new ServiceAlarmGroup("dLedAlarms","General");
		alarmGrp.addAlarmGroup(grpLed);
		grpLed.addLeafAlarm(logID_NoRear);
		grpLed.addLeafAlarm(logID_TSPresence);
		grpLed.addLeafAlarm(logID_VidPresence);
		grpLed.addLeafAlarm(logID_Test);
		grpLed.addLeafAlarm(logID_RefPresence);
		grpLed.addLeafAlarm(logID_RefMismatch);
		grpLed.addLeafAlarm(logID_AudioPresence);
		grpLed.addLeafAlarm(logID_MpegSynchro);
		grpLed.addLeafAlarm(logID_TSLimit);
		
		logID_Input = ServiceAlarmHandler.createTextAlarm("vSelectTypeInStatus","Selected Input",dev,mapAccessAlarms);
		grpLed.addLeafAlarm(logID_Input);
			
		ServiceAlarmGroup grpTuners = new ServiceAlarmGroup("dTuner","Tuner");
		alarmGrp.addAlarmGroup(grpTuners);
		
		//ATSC
		tnrATSC_ber 			=	ServiceAlarmHandler.createTextAlarm("dTunerBitErrorRate", "ATSC BER",dev,mapAccessAlarms);
		tnrATSC_cnr				=	ServiceAlarmHandler.createTextAlarm("dTunerRF_IN_SNR","ATSC CNR",dev,mapAccessAlarms);
		tnrATSC_SignalStatus  	= 	ServiceAlarmHandler.createOverallStatusAlarm_Critical("dTunerATSCSigStatus", "ATSC Signal Status",dev,mapAccessAlarms);

		//DVB
		tnrDVB_ber				=	ServiceAlarmHandler.createTextAlarm("dTunerBitErrorRate_DVB", "DVB BER",dev,mapAccessAlarms);
		tnrDVB_esNo				=	ServiceAlarmHandler.createTextAlarm("dTunerRF_IN_SNR_DVB", "DVB Es/No",dev,mapAccessAlarms);
		tnrDVB_SignalStrength	=	ServiceAlarmHandler.createTextAlarm("dTunerRF_IN_SNR_DVB", "DVB Signal Stength",dev,mapAccessAlarms);
		tnrDVB_SignalState		=	ServiceAlarmHandler.createTextAlarm("dTunerAquisitionState", "Signal Lock",dev,mapAccessAlarms);
	

		grpTuners.addLeafAlarm(tnrATSC_ber);
		grpTuners.addLeafAlarm(tnrATSC_cnr);
		grpTuners.addLeafAlarm(tnrATSC_SignalStatus);
		
		grpTuners.addLeafAlarm(tnrDVB_ber);
		grpTuners.addLeafAlarm(tnrDVB_esNo);
		grpTuners.addLeafAlarm(tnrDVB_SignalStrength);
		grpTuners.addLeafAlarm(tnrDVB_SignalState);
		
		msgDebugAlarm			=	ServiceAlarmHandler.createTextAlarm("dMSGDEBUG", "Card Message",dev,mapAccessAlarms);

		logID_Encryption        =   ServiceAlarmHandler.createOverallStatusAlarm_Critical("dTSEncryption", "Program Encryption", dev,mapAccessAlarms);
		logID_audioSync         =    ServiceAlarmHandler.createOverallStatusAlarm_Critical("aSyncStatus", "Audio Sync", dev,mapAccessAlarms);
		logID_AudioType			=	ServiceAlarmHandler.createTextAlarm("aSelSudType", "Selected Audio Type", dev,mapAccessAlarms);
		logID_EthStatus		= 	ServiceAlarmHandler.createOverallStatusAlarm_Critical("dEthPortStatus2", "Ethernet Port Status", dev,mapAccessAlarms);
		
		if (serviceVersion >= 210)
		{
			ServiceAlarmGroup grpP = new ServiceAlarmGroup("dProbing","TR 101 290 Alarms");
			alarmGrp.addAlarmGroup(grpP);

			logID_TR101290Error      =  new OverallStatusSupportedAlarm[17];
			
			for (int i = 0; i< logID_TR101290Error.length; i++)
			{
				logID_TR101290Error[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(ALARMS_ST[i], ALARM_NAMES[i], dev,mapAccessAlarms);
			}

			// Alarms are created in index order but added to the group in TR101290Order order, so
			// TR101290Order must hold each of 0..16 exactly once; a repeat would list one alarm
			// twice and leave another out, and any value of 17 or more would go out of bounds.
			for (int i = 0; i< logID_TR101290Error.length; i++)
			{
				grpP.addLeafAlarm (logID_TR101290Error[TR101290Order[i]]);
			}
		}
		
		if (basebandProbingSupported)
		{
			ServiceAlarmGroup grpBB = new ServiceAlarmGroup("dBBProbing","Baseband Probing");
			alarmGrp.addAlarmGroup(grpBB);
			// One alarm is made for each probing parameter, so PARAMS_ST must be at least as long
			// as PARAMS_NAME.
			ServiceAlarm2 [] alarms = new ServiceAlarm2 [VideoAudioProbingInterface.PARAMS_NAME.length];
			
			for (int i = 0; i < alarms.length; i++)
			{
				alarms[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(VideoAudioProbingInterface.PARAMS_ST[i], VideoAudioProbingInterface.PARAMS_NAME[i], dev,mapAccessAlarms);
				grpBB.addLeafAlarm(alarms[i]);
			}
			basebandProbingClass.setAlarms(alarms);
		}
		
		alarmGrp.addLeafAlarm(msgDebugAlarm);
		alarmGrp.addLeafAlarm(logID_Encryption);
		alarmGrp.addLeafAlarm(logID_AudioType);
		alarmGrp.addLeafAlarm(logID_audioSync);
		alarmGrp.addLeafAlarm(logID_EthStatus);
		
		if (serviceVersion >= 300)
		{
			logID_StreamingError = ServiceAlarmHandler.createOverallStatusAlarm_Disabled("dStreamingStatus", "Streaming Interruption", dev,mapAccessAlarms);
			alarmGrp.addLeafAlarm(logID_StreamingError);
			logID_StreamingStatus = 	ServiceAlarmHandler.createTextAlarm("dStreamingStatusText", "Streaming State", dev,mapAccessAlarms);
			alarmGrp.addLeafAlarm(logID_StreamingStatus);
			
			// Switch alarms exist only for 330 up to but not including 900, the same range that
			// chooses _113C_2 in messageReceived.
			if (serviceVersion >= 330 && serviceVersion < 900)
			{
				logID_SwitchMode 	= 	ServiceAlarmHandler.createTextAlarm("dAutoSwitchMode", "Switch Mode", dev,mapAccessAlarms);
				alarmGrp.addLeafAlarm(logID_SwitchMode);
				logID_SelectedInput = ServiceAlarmHandler.createTextAlarm("vOutput1", LEX.GenericTitles[302], dev,mapAccessAlarms);
				alarmGrp.addLeafAlarm(logID_SelectedInput);
				logID_MasterBackupSelection = ServiceAlarmHandler.createTextAlarm("dSwitchSourceType", "Auto Switch Current Input", dev,mapAccessAlarms);
				alarmGrp.addLeafAlarm(logID_MasterBackupSelection);
			}
		}

		// cardLedAlarm is assigned inside this call, and is then also registered in
		// mapAccessAlarms below.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(dev));
		
		
		parameters.put("dServiceAlarmGroup",alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
	}
	
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent)
	{
		// These match the init commands {17,89} and {17,85}, since 0x11 is 17, 0x59 is 89 and 0x55
		// is 85. A NACK to either is absorbed here and is not passed to the base handling.
		if ( lastCommandSent.opcode == 0x1159 ||
			 lastCommandSent.opcode == 0x1155)
			return true;
		
		return super.processUnusedNack(lastCommandSent);
	}
	
	protected MTDensiteCommand[] getInitializationCommands() 
	{
		// Unsupported firmware sends no initialization commands.
		if (serviceVersion == -1)
			return null;
		
		ArrayList lst = new ArrayList();
		
		lst.add(createCommand(new byte [] {0,8},10));
		lst.add(createCommand(new byte [] {1,3},10));

		lst.add(createCommand(new byte [] {16,4},10));

		lst.add(createCommand(new byte [] {17,89},10));

		lst.add(createCommand(new byte [] {17,85},10));

		lst.add(createCommand(new byte [] {16,10,2},10));
		
		lst.add(createCommand(new byte [] {16,10,3},10));
		lst.add(createCommand(new byte [] {16,10,4},10));
		lst.add(createCommand(new byte [] {16,10,5},10));

		lst.add(createCommand(new byte [] {16,10,6},10));
		lst.add(createCommand(new byte [] {16,10,8},10));
		lst.add(createCommand(new byte [] {16,10,12},10));
		lst.add(createCommand(new byte [] {16,10,13},10));
		
		
		if (serviceVersion >= 300)
		{
			// Only sent from 3.0 on.
			lst.add(createCommand(new byte [] {0x10,0},10));
		}
		
		
		MTDensiteCommand [] cmds = new MTDensiteCommand[lst.size()];
		
		lst.toArray(cmds);
		
		return cmds;
	}
	
	
	/**
	 * Opcodes that are not listed return false.
	 */
	protected boolean messageReceived(MTDensiteCommand message,HashMap exMap) 
	{
		switch (message.opcode)
		{
			case 0x0009 : return _0009(message.message,exMap);
			case 0x0015 : return _0015(message.message,exMap);
			case 0x0104 : return _0104(message.message,exMap);
			case 0x0121 : return _0121(message.message,exMap);
			
			case 0x1001 :return _1001(message.message,exMap);//vThumb_M
			case 0x1005 :return _1005(message.message,exMap);
			case 0x100B : return _100B(message.message,exMap);
			case 0x100E : return _100E(message.message,exMap);
			case 0x1011 : return _1011(message.message,exMap);
			
			case 0x1015 : return _1015(message.message,exMap);
			
			case 0x1136 : return _1136(message.message,exMap);
			case 0x113C: 
				// 3.3 and later, but not 900, use the newer 0x113C layout.
				if (serviceVersion >= 330 && serviceVersion < 900)
					return _113C_2(message.message,exMap);
				return _113C(message.message,exMap);
			case 0x113E : return _113E(message.message,exMap);
			case 0x1150 : return _1150(message.message, exMap);
			// Only parsed as TR 101 290 once parseTR290Called is set; the flag is volatile so a
			// change made by another thread is seen here. Otherwise the switch breaks and the
			// message goes to _1153 below.
			case 0x1151 : if (parseTR290Called) return _1151(message.message, exMap);break;//TR101 290 alarms
			case 0x1153 : return _1153(message.message,exMap);
			case 0x1156 : return _1156(message.message,exMap);
			case 0x1158 : return _1158(message.message,exMap);
			case 0x1160 : return _1160(message.message,exMap);
			case 0x1161 : return _1161(message.message,exMap);
			case 0x1183 : return _1183(message.message,exMap);//DVB-S2 Presets
			
			case 0x1202 : return _1202(message.message,exMap);
			case 0x1203 : return _1203(message.message,exMap);
			case 0x1205 : return _1205(message.message,exMap);
			
			case 0x1301 : return _1301(message.message,exMap);
			case 0x1304 : return _1304(message.message,exMap);
			
			default :return false;
		}
		
		// reached when 0x1151 arrives before the TR 101 290 parsing is enabled
		return _1153(message.message,exMap);
	}
	
	/**
	 * Still reports the message as handled when baseband probing is not supported.
	 */
	private boolean _1301(byte [] m,HashMap exMap)
	{
		if (basebandProbingSupported)
		{
			basebandProbingClass.setMessage(1, m, exMap);
		}
		return true;
	}
	
	private boolean _1304(byte [] m,HashMap exMap)
	{
		if (basebandProbingSupported)
		{
			basebandProbingClass.setMessage(0,m, exMap);
		}
		
		return true;
	}
	
	private boolean _1183(byte [] m,Map exMap)
	{
		// Five 16-byte labels need at least 80 bytes. A shorter message changes nothing but is
		// still reported as handled. choices must hold at least 5 entries.
		if (m.length>=5*16)
		{
			MTParameter p = (MTParameter)parameters.get("dTunerDVBS2Presets_INFO");
			
			MTChoiceInfo info = (MTChoiceInfo)p.getValue();
			
		
			for (int i = 0;i < 5;i++)
			{
				byte [] b = new byte [16];
				
				System.arraycopy(m, i * 16, b, 0, 16);
				
				// The label keeps all 16 bytes, including any padding, and is decoded with the
				// platform default charset.
				info.choices[i].label = new String(b);
			}
			
			// The parameter is changed in place and then put in exMap so the new labels are sent
			// out.
			exMap.put("dTunerDVBS2Presets_INFO", p);
		}
		return true;
	}
	
	private boolean _1001(byte [] m,HashMap exMap) 
	{
		// Only bit 0 is used; the result is 0 or 1, which is also a valid IntegerParams index.
		int val = m[0]&0x01; //only last bit got the info
		
		// While a streaming patch is in progress, only a "1" ends it, stopping timer 3 and
		// resetting the counter. Every message returns false here and thumbEn is not updated, so
		// the next message after the patch is compared with the state from before it.
		if(streamingPatchInProgress)
		{
			if(val == 1)
			{
				streamingPatchInProgress = false;
				streamingPatchCounter = 0;
				MillisCountTimer.stopCount(MTDensiteService_90.this,3);//stream re-enable timer				
				dispatchAlarm(logID_StreamingStatus,"Active");
			}
			
			return false;
		}
		
		// thumbEn starts at -1, so the first message always reports a state, dispatches an alarm
		// and saves it.
		if (thumbEn != val)
		{
			thumbEn = val;
			dispatchAlarm(logID_StreamingStatus,val==1?"Active":"Stopped");
			exMap.put("vThumb_M",ServiceConstants.IntegerParams[val]);
			saveThumbnailData();//persist state of thumbnail
			
			//start/stop the raw stream
			if (realtimeStream != null)
			{
				realtimeStream.setStreamEnabled(val == 1);
			}
			
			return true;
		}
		
		return false;
	}
	}
