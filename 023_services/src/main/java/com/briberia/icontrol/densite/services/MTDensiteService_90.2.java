package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Service for the IRD-38x1 card. It registers named commands against setter method names with a
 * (String, Object) signature, owns the card's control parameters and listens to them, and builds
 * its alarm tree and status buffers according to the firmware version parsed in doExtraInit.
 */
public class MTDensiteService_90 extends MTDensiteCardService2
	implements	IRD3801_0089Interface,GenericControlParameterListener,RGBGenericProcampListener,MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent {


	protected int 						rearVal 						= -1;
	protected int 						inStatusVal 					= -1;
	
	///////////////////////////////////////////////////
	//
	//		ALARMS
	//
	///////////////////////////////////////////////////
	private DensiteGPISupportedAlarm 							logID_VidPresence;
	private DensiteGPISupportedAlarm 							logID_RefPresence;
	private DensiteGPISupportedAlarm 							logID_RefMismatch;
	private DensiteGPISupportedAlarm 							logID_Test;
	private DensiteGPISupportedAlarm 							logID_NoRear;
	private DensiteGPISupportedAlarm 							logID_TSLimit;
	private DensiteGPISupportedAlarm 							logID_AudioPresence;
	private DensiteGPISupportedAlarm 							logID_MpegSynchro;
	private DensiteGPISupportedAlarm 							logID_TSPresence;
	private OverallStatusSupportedAlarm 						logID_Encryption;
	private StatusLogAlarm	 									logID_AudioType;
	
	private OverallStatusSupportedAlarm 						logID_EthStatus;

	private StatusLogAlarm		 								msgDebugAlarm;
	private OverallStatusSupportedAlarm[]						logID_TR101290Error;
	
	

	private HashMap 					serviceCommands 				= new HashMap();


	
	private GenericControlParameterClass 		rf_sig_threashold;
	
	private RGBGenericProcampClass					rgbSupport;
	private GenericControlParameterClass			hueParameter;
	private GenericControlParameterClass			blackLevelParam;

		
	private GenericControlParameterClass[] 			audFixedDelayCoarseParameters = new GenericControlParameterClass[7];
	private GenericControlParameterClass[] 			audLevelsParameters = new GenericControlParameterClass[7];


	private byte[][]									statusBytes;
	private int 										cardModel 						= -1;
	
	private GenericControlParameterClass 			parame_inFailDelay;
	
	private GenericControlParameterClass 			param_VTiming;
	private GenericControlParameterClass 			param_HTiming;

	private String[] 									debugMessages 					= new String[30];

	private SDI_MSBAdapter		 						msbAdapter;
	
	private GenericControlParameterClass 			drcCutFactor 					= new GenericControlParameterClass(0, 100, 5);
	private GenericControlParameterClass 			drcBoostFactor 					= new GenericControlParameterClass(0, 100, 5);

	private int 										serviceVersion 					= 100;
	private int 										maxLenStatus;
	private byte[][]									tr290Bytes;
	private int 										maxLenTr290Bytes;
	private RateData                                     unreferencedRateData;
	private RateData                                     totalRateData;
	
	private int[]   									tr_Unrefstatus; 

	
	public MTDensiteService_90() throws RemoteException
	{
		
		int index 										= 0;
		int dummy;
		
		// All command handlers share one try block. If any registerHandler call throws, none of
		// the later ones are registered, the trace is printed and construction goes on.
		try{

            // Every handler takes (String, Object), so this one signature array is reused for all
            // registrations.
            Class[] theOS2_ARGS = 
            	{
                	Class.forName("java.lang.String"),
                	Class.forName("java.lang.Object")

            	};
			
			
			registerHandler(serviceCommands, "dLoadFactory", "loadFact", theOS2_ARGS );
			registerHandler(serviceCommands, "dUserMode", "setUserMode", theOS2_ARGS );
			registerHandler(serviceCommands, "dLoadConfig", "loadConfig", theOS2_ARGS );
			registerHandler(serviceCommands, "dSaveConfig", "saveConfig", theOS2_ARGS );
			registerHandler(serviceCommands, "dOutLineLen", "setOutputLen", theOS2_ARGS );
			registerHandler(serviceCommands, "dPognumberToDec", "setProgToDec", theOS2_ARGS );
			registerHandler(serviceCommands, "dDecodedVidPID", "setVidProgToDec", theOS2_ARGS );
			registerHandler(serviceCommands, "dDecodedAudPID", "setAudProgToDec", theOS2_ARGS );
			
			registerHandler(serviceCommands, "dAvailChannels", "setTunerChannel", theOS2_ARGS );
			registerHandler(serviceCommands, "dSelectChannel", "setSelectChannel", theOS2_ARGS );
			registerHandler(serviceCommands, "dTunerScan", "setTunerScan", theOS2_ARGS );
			
			
			
			registerHandler(serviceCommands, "dFrameSyncKeys", "setOption_FS", theOS2_ARGS );
			registerHandler(serviceCommands, "dBBKeys", "setOption_BB", theOS2_ARGS );
			registerHandler(serviceCommands, "dUDCKeys", "setOption_UDC", theOS2_ARGS );
			registerHandler(serviceCommands, "dANALOGKeys", "setOption_ANALOG", theOS2_ARGS );
			registerHandler(serviceCommands, "dProbeKeys", "setOption_PROB", theOS2_ARGS );
			registerHandler(serviceCommands, "dETH_PORTKeys", "setOption_ETH", theOS2_ARGS );
			registerHandler(serviceCommands, "dDolbyOptKeys", "setOption_Dolby", theOS2_ARGS );
			

			
			registerHandler(serviceCommands, "dDhcpMode", "setEthDHCP", theOS2_ARGS );
			registerHandler(serviceCommands, "dEthMode", "setEthMode", theOS2_ARGS );

			registerHandler(serviceCommands, "dIPAddress", "setIPAddress", theOS2_ARGS);
            registerHandler(serviceCommands, "dIPMask", "setIPMask", theOS2_ARGS);
			registerHandler(serviceCommands, "dIPGateway", "setIPGateway", theOS2_ARGS );
            
			registerHandler(serviceCommands, "dIPDestAddress", "setIPDestAddress", theOS2_ARGS );
			registerHandler(serviceCommands, "dIPDestPort", "setIPDestPort", theOS2_ARGS );

			
			registerHandler(serviceCommands, "vSelectTypeIn", "setInputSelect", theOS2_ARGS );
			registerHandler(serviceCommands, "avRefOrigin", "setRefOrigin", theOS2_ARGS );
			registerHandler(serviceCommands, "dAspectConv169To43", "setAspect169", theOS2_ARGS );
			registerHandler(serviceCommands, "dFailOver", "setAutoSwitchDelay", theOS2_ARGS );

			registerHandler(serviceCommands, "aEmbedType", "setAudEmbed", theOS2_ARGS );
			registerHandler(serviceCommands, "vVTiming", "setVTiming", theOS2_ARGS );
			registerHandler(serviceCommands, "vHTiming", "setHTiming", theOS2_ARGS );
			
			registerHandler(serviceCommands, "dFieldMode", "setFrameDelay", theOS2_ARGS );
			registerHandler(serviceCommands, "vTest", "setVidTest", theOS2_ARGS );
			
			registerHandler(serviceCommands, "vTCInsertLine", "setTCInsertLine", theOS2_ARGS );
			registerHandler(serviceCommands, "vTCInsert", "setTCInsert", theOS2_ARGS );
			registerHandler(serviceCommands, "dVITCDoubleLine", "setDVITCDblLine", theOS2_ARGS );
			
			registerHandler(serviceCommands, "dFecModeD", "setFEC_D", theOS2_ARGS );
			registerHandler(serviceCommands, "dFecModeL", "setFEC_L", theOS2_ARGS );
			registerHandler(serviceCommands, "dProtocolRTP_UDP", "set_I_RTP_UDP", theOS2_ARGS );
			
			registerHandler(serviceCommands, "vCCInsert", "setCCInsert", theOS2_ARGS );
			registerHandler(serviceCommands, "vFrzType", "setFreezeType", theOS2_ARGS );
			
			registerHandler(serviceCommands, "vTCOffset", "setTCOffset", theOS2_ARGS );
			registerHandler(serviceCommands, "aDnMixMode", "setDnmixMode", theOS2_ARGS );
			
			registerHandler(serviceCommands, "dMpegSynchroControl", "set_I_MpegSynchroCONTROL", theOS2_ARGS );
			registerHandler(serviceCommands, "vChipInsert", "set_VChipInsert", theOS2_ARGS );
			registerHandler(serviceCommands, "vArMode", "set_I_AR_MODE", theOS2_ARGS );
			registerHandler(serviceCommands, "vNTSCSetup", "set_I_NTSC_SETUP", theOS2_ARGS );
			registerHandler(serviceCommands, "aAudSrc1", "set_I_ANALOG_AUD_SRC1", theOS2_ARGS );
			registerHandler(serviceCommands, "aAudSrcL", "set_I_ANALOG_AUD_SRC_L", theOS2_ARGS );
			registerHandler(serviceCommands, "aAudSrcR", "set_I_ANALOG_AUD_SRC_R", theOS2_ARGS );
			registerHandler(serviceCommands, "aAuxAc3Mode", "set_I_AUD_AUX_AC3_MODE", theOS2_ARGS );
			registerHandler(serviceCommands, "dDecodedAudAuxPID", "setAudProgToDecAux", theOS2_ARGS );
			
			registerHandler(serviceCommands, "aAc3ComprMode", "set_I_AC3_COMPR_MODE", theOS2_ARGS );
			registerHandler(serviceCommands, "aAc3DRC", "set_I_AC3_DRC", theOS2_ARGS );
			registerHandler(serviceCommands, "aDRC_CutFactor", "set_I_DRC_CUT_FACTOR", theOS2_ARGS );
			registerHandler(serviceCommands, "aDRC_BoostFactor", "set_I_DRC_BOOST_FACTOR", theOS2_ARGS );
			
			registerHandler(serviceCommands, "vCVBSBlankingMode", "set_I_CVBS_BLANKING_MODE", theOS2_ARGS );
			registerHandler(serviceCommands, "vCVBSLumaRange", "set_I_CVBS_LUMA_RANGE", theOS2_ARGS );
			registerHandler(serviceCommands, "vForcedInAFD", "set_I_FORCED_IN_AFD", theOS2_ARGS );
			registerHandler(serviceCommands, "vAfdWssInsert", "set_I_AFD_WSS_INSERTION", theOS2_ARGS );
			registerHandler(serviceCommands, "vAfdLineInsert", "set_I_AFD_LINE_INSERTION", theOS2_ARGS );
			registerHandler(serviceCommands, "vSDMonitorAR", "set_I_SD_MONITOR_ASPECT_RATIO", theOS2_ARGS );
			
			registerHandler(serviceCommands, "vUnicastMlticast", "set_I_UNICAST_MULTICAST", theOS2_ARGS );			
			registerHandler(serviceCommands, "vMulticastAddress", "setMulticastIPAddress", theOS2_ARGS );			
			registerHandler(serviceCommands, "vTS_TR290_RESET_ERRORS", "setResetTR290Errors", theOS2_ARGS );		
			registerHandler(serviceCommands, "vTS_RESET_UNREF_PID_LIST", "setResetUnref", theOS2_ARGS );		
			
			registerHandler(serviceCommands, "vTR290_BURST_ACTIVE", "setBurstActive", theOS2_ARGS );		
			
			
			// The bound is inclusive, so this registers 17 handlers, setEnableAlarm_0 to
			// setEnableAlarm_16. That matches the 17 TR 101 290 alarms created in initAlarms, and
			// ALARMS_EN needs at least 17 entries.
			for (dummy = 0; dummy <=16; dummy++)
			{
				registerHandler(serviceCommands, ALARMS_EN[dummy], new StringBuffer().append("setEnableAlarm_").append(dummy).toString(), theOS2_ARGS );		
				
			}

			
			// MSB Related
			registerHandler(serviceCommands, "vAsiOutSel", "set_I_ASI_OUT_SIG", theOS2_ARGS );
			registerHandler(serviceCommands, "dSelectAllP1", "set_SELECT_ALL_P1", theOS2_ARGS );
			registerHandler(serviceCommands, "dSelectAllP2", "set_SELECT_ALL_P2", theOS2_ARGS );
				
			
			
		} catch ( Exception e ) {
			
			e.printStackTrace();
			
		}
			
		
		
		
		
		rf_sig_threashold			= new GenericControlParameterClass(0, 50, 5);
		rf_sig_threashold.setListener(this);
		
		
		rgbSupport					= new RGBGenericProcampClass(-800, 800);
		rgbSupport.setListener(this);

		hueParameter				= new GenericControlParameterClass(0, 360, 25);
		hueParameter.setListener(this);

		blackLevelParam				= new GenericControlParameterClass(0, 200, 12);
		blackLevelParam.setListener(this);
	
		// One level parameter and one coarse delay parameter per index 0 to 6, filling both 7-slot
		// arrays. stopCommand walks the same seven.
		for (index = 0; index < 7; index++)
		{
			
			audLevelsParameters[index]	= new GenericControlParameterClass(0, 216, 10);
			audLevelsParameters[index].setListener(this);

			audFixedDelayCoarseParameters[index]	= new GenericControlParameterClass(0, 2400, 100);
			audFixedDelayCoarseParameters[index].setListener(this);
		}
		
		parame_inFailDelay			= new GenericControlParameterClass(0, 15, 1);
		parame_inFailDelay.setListener(this);
		
		param_VTiming				= new GenericControlParameterClass(0, 200, 10);
		param_VTiming.setListener(this);
		
		param_HTiming				= new GenericControlParameterClass(0, 1000, 200);
		param_HTiming.setListener(this);
		
		drcCutFactor.setListener(this);
		drcBoostFactor.setListener(this);
		
		
		for (index = 0; index < debugMessages.length; index++)
			debugMessages[index] 	= null;


		// MSB FEATURES
		msbAdapter					= new SDI_MSBAdapter(this);
		
		// Paired with MillisCountTimer.unregister in stopCommand.
		MillisCountTimer.register(this,4);
		
		createServiceAlarmHandler();	// Hookup alarms
		
		
		unreferencedRateData = new RateData();
		unreferencedRateData.name = "Unreferenced PIDs";
		unreferencedRateData.type = 4;	
		
		totalRateData = new RateData();
		totalRateData.name = "Total";
		totalRateData.type = 4;	
		
		
		
		
	}
	
	
	/**
	 * Parent cleanup runs first. Every listener is detached before its field is nulled, so the
	 * parameter objects stop calling back into this service. The fields are left null, so this
	 * must run at most once per instance.
	 */
	protected void stopCommand()
	{
		
		super.stopCommand();

		msbAdapter.cleanUp();		
		msbAdapter				= null;
		
    	rf_sig_threashold.setListener(null);
    	rf_sig_threashold 					= null;
    	
    	rgbSupport.setListener(null);
    	rgbSupport = null;

    	hueParameter.setListener(null);
    	hueParameter				= null;

    	blackLevelParam.setListener(null);
    	blackLevelParam				= null;
    	
    	// Seven entries each, matching the array sizes and the constructor loop.
    	for (int index = 0; index < 7; index++)
    	{
    		audLevelsParameters[index].setListener(null);
    		audLevelsParameters[index] = null;

    		audFixedDelayCoarseParameters[index].setListener(null);
    		audFixedDelayCoarseParameters[index] = null;
    		
    	}

		parame_inFailDelay.setListener(null);
		parame_inFailDelay			= null;

		param_VTiming.setListener(null);
		param_VTiming = null;

		param_HTiming.setListener(null);
		param_HTiming = null;

		drcCutFactor.setListener(null);
		drcCutFactor = null;

		drcBoostFactor.setListener(null);
		drcBoostFactor = null;
		
		
		MillisCountTimer.unregister(this);

	}
	
	
	
	
	

	
    protected void reinit()
    {

		// Reset to the same -1 they start with before super.reinit(), so whatever the parent
		// reinit triggers sees them unset.
		rearVal 										= -1;
		inStatusVal 									= -1;
		
		super.reinit();
    	
		
    	
    }
	
    
    
	
    
	
    
    
    protected void doExtraInit()
    {
    	// The MSB adapter gets the card data before its parameters are initialised.
    	msbAdapter.setData(data);
        msbAdapter.initializeParameters("IRD-38x1", "IRD-38x1", "IRD-38x1");
    	
        msbAdapter.setSDISignals(new String[] {"SDI", "CVBS"});
        msbAdapter.setSDISignalTypes(new int[] {2, 1});
    	    	
    	// Parsed before anything below, because the branches depend on majorVersion, middleVersion
    	// and minorVersion.
    	parseVersion();
    	
    	// Only firmware with major version 2 or lower is supported. A higher major version sets
    	// serviceVersion to -1 and stops update processing, and getEntries then advertises the
    	// firmware warning panel. Major versions 0 and 1 both take the 1.x branch.
    	if (2 >= majorVersion)
    	{
    	
        		if (majorVersion == 2)
        		{	//TR 101 290 alarms available from version 2
        			serviceVersion								= 200;
        			
        			if (middleVersion >= 0)
        			{	//TR 101 290 alarms changes on 2.0.0
        				// The status length depends on the exact firmware: 2.0.0 gives 64, any
        				// other 2.x gives 67, and 1.x gives 35.
        				if (middleVersion == 0 && minorVersion == 0)
        					maxLenStatus				= 64;
        				else
        					maxLenStatus				= 67;
        				
        				if (middleVersion >= 1)
                			serviceVersion				= 210;
        				
        				
        				
        				
        			}
        			
        			// 36 * 4 = 144, so tr290Bytes gets 145 slots, indices 0 to 144. tr290Bytes and
        			// tr_Unrefstatus are only allocated for major version 2 and stay null on 1.x.
        			maxLenTr290Bytes							= 36 * 4;
        			
        			tr290Bytes 							= new byte[maxLenTr290Bytes + 1][];
        			
        			// 128 slots, indices 0 to 127, all preset to -2.
        			tr_Unrefstatus						= new int[127 + 1];
        			
        			for (int i = 0; i < tr_Unrefstatus.length; i++)   // default value
        				tr_Unrefstatus[i] = -2;
        			
        			
        		}
        		else
        		{
        			serviceVersion								= 100;
        			maxLenStatus								= 35;
        		}
        		
        		// Sized one past the maximum so index maxLenStatus itself is valid. For 2.0.0 that
        		// is 65 slots, indices 0 to 64.
        		statusBytes 							= new byte[maxLenStatus + 1][];
        		
        		
        		
        		
        		if (2 == majorVersion && 1 < middleVersion)
        		{
        			
        		}
        	}
    	else
    	{
    		serviceVersion								= -1;
    		canProcessUpdate							= false;
    	}
    	
    	
		// initAlarms reads serviceVersion to decide whether the TR 101 290 group exists, so it
		// must run after the version branch above.
		initAlarms("IRD-38x1");
		
    	// init() runs last, after the status arrays are sized and the alarms exist.
    	init();
    }
    
    
    protected Entry[] getEntries()
    {
 
    	// All five slots are filled. Slot 2 is chosen last because it depends on serviceVersion.
    	Entry[]									tmpEntries						= new Entry[5];
    	
    	
    	tmpEntries[0] 							= new Name(getCardName());
    	tmpEntries[1] 							= new Comment("Integrated Receiver & Decoder");
    	tmpEntries[3] 							= new MirandaServiceStatus("OK");
    	// The model string carries the firmware version, as "0888-9900-100 (fw: " +
    	// firmware_version + ")". The "2.00" version field is fixed.
    	tmpEntries[4] 							= new ServiceInfo(getCardName(), "Miranda Technologies Inc.", "Miranda Technologies Inc.", "2.00", getCardName(), new StringBuffer().append("0888-9900-100 (fw: ").append(firmware_version).append(")").toString());
    	
    	

    	// 200 and 210 both map to the _2 panel and 100 to the base one. -1, or any other value,
    	// maps to the firmware warning panel.
    	if (serviceVersion >= 200)
    		tmpEntries[2] 							= new BasicServiceType("densite.IRD3811_90_2");
    	else if (serviceVersion == 100)
    		tmpEntries[2] 							= new BasicServiceType("densite.IRD3811_90");
    	else
    		tmpEntries[2] 							= new BasicServiceType("densite.FirmwareWarningPanel");
    	
    	
    	return tmpEntries;
    	
    }

    
    protected String getCardName()
    {
    	return CARD_MODELS[cardModel];
    }
    
    
    
    
    
    protected boolean registerBeforeInit()
	{
		return false;
	}
	

	
	
	protected void initAlarms(String device)
	{
		
		ServiceAlarmGroup grpP;


		logID_VidPresence = ServiceAlarmHandler.createGPIAlarm_Critical("vPresIn", "Video Presence", device, mapAccessAlarms);
		logID_RefPresence = ServiceAlarmHandler.createGPIAlarm_Critical("avRefPres", LEX.GenericLogTitles[17], device, mapAccessAlarms);
        logID_RefMismatch = ServiceAlarmHandler.createGPIAlarm_Minor("avRefMis", LEX.GenericLogTitles[16], device, mapAccessAlarms);
		logID_Test = ServiceAlarmHandler.createGPIAlarm_Minor("vTest", "Colorbars active", device, mapAccessAlarms);
		// The Colorbars and No Rear alarms have their LED locked, enabled and set to fixed levels.
		logID_Test.setLEDLevelLocked(true);
		logID_Test.setLEDEnabled(true);
		logID_Test.setLEDLevel((byte)20);
		
		logID_NoRear = ServiceAlarmHandler.createGPIAlarm_Critical("dRearType", "No Rear", device, mapAccessAlarms);
		logID_NoRear.setLEDLevelLocked(true);
		logID_NoRear.setLEDEnabled(true);
		logID_NoRear.setLEDLevel((byte)30);

		logID_TSLimit = ServiceAlarmHandler.createGPIAlarm_Minor("dTSLimitErr", "TS Limit", device, mapAccessAlarms);
		
		logID_AudioPresence = ServiceAlarmHandler.createGPIAlarm_Minor("dAudioPresence", "Audio Presence", device, mapAccessAlarms);
		logID_MpegSynchro = ServiceAlarmHandler.createGPIAlarm_Minor("dMpegSynchro", "Program Synchronization", device, mapAccessAlarms);
		logID_TSPresence = ServiceAlarmHandler.createGPIAlarm_Critical("dTSPresence", "TS Presence", device, mapAccessAlarms);
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);
		alarmGrp.addLeafAlarm(logID_NoRear);
		alarmGrp.addLeafAlarm(logID_TSPresence);
		alarmGrp.addLeafAlarm(logID_VidPresence);
		alarmGrp.addLeafAlarm(logID_Test);
		alarmGrp.addLeafAlarm(logID_RefPresence);
		alarmGrp.addLeafAlarm(logID_RefMismatch);
		alarmGrp.addLeafAlarm(logID_AudioPresence);
		alarmGrp.addLeafAlarm(logID_MpegSynchro);
		alarmGrp.addLeafAlarm(logID_TSLimit);
		
		msgDebugAlarm = ServiceAlarmHandler.createTextAlarm("dMSG_DEBUG", "Card Message", device, mapAccessAlarms);
		
		logID_Encryption = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dTSEncryption", "Program Encryption", device, mapAccessAlarms);
		logID_AudioType = ServiceAlarmHandler.createTextAlarm("aSelSudType", "Selected Audio Type", device, mapAccessAlarms);
		
		logID_EthStatus = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dEthPortStatus2", "Ethernet Port Status", device, mapAccessAlarms);

		//	PROBING ALARMS
        if (serviceVersion >= 210)
        {
			// Only major 2 with middle version 1 or more reaches serviceVersion 210 and gets this
			// group. Below that, logID_TR101290Error stays null, so any code touching it must
			// check the version first.
			grpP							= new ServiceAlarmGroup("dProbing", "TR 101 290 Alarms");
			
			alarmGrp.addAlarmGroup(grpP);
			
			logID_TR101290Error = new OverallStatusSupportedAlarm[17]; 
				
			for (int i = 0; i < logID_TR101290Error.length; i++)				
			{
				logID_TR101290Error[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(ALARMS_ST[i], ALARM_NAMES[i], device, mapAccessAlarms);
			}

			// Alarms are created in index order but added to the group in the order TR101290Order
			// gives. TR101290Order must hold each index 0 to 16 exactly once: a value of 17 or
			// more throws, and a repeat leaves another alarm out of the group.
			for (int i = 0; i < logID_TR101290Error.length; i++)
				grpP.addLeafAlarm(logID_TR101290Error[TR101290Order[i]]);
			
        }
		

		// These alarms are added after the TR 101 290 group, so when that group exists it sits
		// ahead of them in alarmGrp.
		alarmGrp.addLeafAlarm(msgDebugAlarm);
		alarmGrp.addLeafAlarm(logID_Encryption);
		alarmGrp.addLeafAlarm(logID_AudioType);
		
		alarmGrp.addLeafAlarm(logID_EthStatus);
		
		
		// The card LED alarm is created without the alarm map, so it is put into mapAccessAlarms
		// by its key separately below.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		
		// Published in parameters under the same key as the group's own name.
		parameters.put("dServiceAlarmGroup", alarmGrp);
		
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
		
	}
    

	
    
    protected MTDensiteCommand[] getInitializationCommands()
    {
    	ArrayList lst 						= new ArrayList();
    	MTDensiteCommand[] res;
    	
    	    	
		lst.add(createCommand(new byte[]{0 & 0xFF, 8 & 0xFF},10));
		lst.add(createCommand(new byte[]{1 & 0xFF, 3 & 0xFF},10));
		
		lst.add(createCommand(new byte[]{0x10, 4 & 0xFF},10));
		lst.add(createCommand(new byte[]{0x11, 89 & 0xFF},10));
		lst.add(createCommand(new byte[]{0x11, 85 & 0xFF},10));
		
		lst.add(createCommand(new byte[]{0x10, 10 & 0xFF, 2},10));
		lst.add(createCommand(new byte[]{0x10, 10 & 0xFF, 3},10));
		lst.add(createCommand(new byte[]{0x10, 10 & 0xFF, 4},10));
		lst.add(createCommand(new byte[]{0x10, 10 & 0xFF, 5},10));
		lst.add(createCommand(new byte[]{0x10, 10 & 0xFF, 6},10));
		lst.add(createCommand(new byte[]{0x10, 10 & 0xFF, 8},10));

		lst.add(createCommand(new byte[]{0x10, 10 & 0xFF, 12},10));
		lst.add(createCommand(new byte[]{0x10, 10 & 0xFF, 13},10));
		
		// Commands are returned in the order they were added to the list.
		res 								= new MTDensiteCommand[lst.size()];
		lst.toArray(res);
		
		return res; 
    }

}
