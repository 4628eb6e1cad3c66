package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCP1721_0035Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.services.tools.GenericRowDataProducer;
import com.briberia.icontrol.densite.services.tools.ServiceDataProducerListener;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import com.briberia.icontrol.service.msb.data.MSBRelationData_AES;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_35
		extends MTDensiteCardService2
		implements DCP1721_0035Interface, ServiceDataProducerListener, MSBRelationInterface
{
	static Logger log = Logger.getLogger(com.briberia.icontrol.densite.services.MTDensiteService_35.class);

	
	static final String _OK = "OK";

	static final String _ERR = "ERROR";

	static final String _DBFS = "dBFS";

	static final String _OFF = "OFF";

	static final String _ON = "ON";

	static final String _96kHz = "96 kHz";

	static final String _88p2kHz = "88.2 kHz";

	static final String _48kHz = "48 kHz";

	static final String _44p1kHz = "44.1 kHz";

	static final String _32kHz = "32 kHz";

	static final String _USER_DEFINED = "User Defined";

	static final String[] AES_PRES =
	{ "OK", "Validity Error", "CRCC Error", "Parity Error", "Biphase Error", "No Lock" };

	/**
	 * This has the same order as _alarmFreq except index 0, where "Out Of Range" here pairs with
	 * OFF there. Indexes 1 to 5 name the same rates.
	 */
	static final String[] AES_FREQ =
	{ "Out Of Range", "96 kHz", "88.2 kHz", "48 kHz", "44.1 kHz", "32 kHz" };

	static final String[] _alarmFreq =
	{ _OFF, _96kHz, _88p2kHz, _48kHz, _44p1kHz, _32kHz };

	static final String[] _alarmChUse =
	{ "PRO" };

	static final String[] _alarmChPCM =
	{ _OFF, "Linear", "Non Linear" };

	static final String[] _alarmChEmph =
	{ _OFF, "N/I", "None", "50/15", "J.17" };

	static final String[] _alarmChFreqMode =
	{ _OFF, "N/I", "Unlock" };

	/**
	 * "N/I" shifts the rates by one against _alarmFreq, so 48 kHz is index 4 here and index 3
	 * there.
	 */
	static final String[] _alarmChFreq =
	{ _OFF, "N/I", _96kHz, _88p2kHz, _48kHz, _44p1kHz, _32kHz };

	static final String[] _alarmChMode =
	{ _OFF, "N/I", "Stereo", "2 Ch", "Single" };

	static final String[] _alarmChUserBits =
	{ _OFF, "N/I", "192 bits", "AES18" };

	static final String[] _alarmChAuxBits =
	{ _OFF, "20 Not Def", "24 Main Aud", "20 Single" };

	static final String[] _alarmChWordLen =
	{ _OFF, "N/I", "24 bits", "20 bits", "18 bits", "16 bits" };

	static final String[] _alarmChRef =
	{ _OFF, "Not Ref", "Grade 1", "Grade 2" };

	/**
	 * Indexes 9 to 17 are the /1.001 variants of indexes 0 to 8 in the same order. For example,
	 * index 11, 48/1.001, pairs with index 2, 48 kHz.
	 */
	static final String[] chStateSR =
	{
	        _96kHz, _88p2kHz, _48kHz, _44p1kHz, _32kHz, "24 kHz",
	        "192 kHz", "22.05 kHz", "176.4 kHz", "96/1.001 kHz", "88.2/1.001 kHz",
	        "48/1.001 kHz", "44.1/1.001 kHz", "32/1.001 kHz", "24/1.001 kHz",
	        "192/1.001 kHz", "22.05/1.001 kHz", "176.4/1.001 kHz"
	};

	static final String[] chStateMode =
	{
	        "Stereo", "Two-Channel", "Single-Channel", "Primary/Secondary",
	        _USER_DEFINED, "Single/Double Sampl. Freq.", "Single/Double Sampl. Freq./Left",
	        "Single/Double Sampl. Freq./Right", "Multichannel Mode 0",
	        "Multichannel Mode 1", "Multichannel Mode 2", "Multichannel Mode 3",
	        "Multichannel User Defined", "Multichannel Undefined"
	};

	private OverallStatusSupportedAlarm[] logID_status;

	private String audioToken;

	private long startTime = System.currentTimeMillis();

	private static String[] probeParamString =
	{ "Aes Carrier", "Ch1 Status", "Ch2 Status", "Ch1 Overload", "Ch2 Overload",
	        "Ch1 Max Level", "Ch2 Max Level", "Ch1 Min Level", "Ch2 Min Level",
	        "Ch1 Silence", "Ch2 Silence", "Ch1 Min Dynamics", "Ch2 Min Dynamics",
	        "Ch1 Slicing", "Ch2 Slicing", "Phase", "Stereo Width", "Imbalance" };

	private static String[] configParam =
	{ "aAesCarrier", "aChan1_status", "aChan2_status", "aChan1_ovld", "aChan2_ovld",
	        "aChan1_mxLvl", "aChan2_mxLvl", "aChan1_mnLvl", "aChan2_mnLvl",
	        "aChan1_sil", "aChan2_sil", "aChan1_mnDyna", "aChan2_mnDyna",
	        "aChan1_slicing", "aChan2_slicing", "aPhase", "aStWidth", "aImbalance" };

	private static String[] configParam_ST =
	{ "aAesCarrier_ST", "aChan1_status_ST", "aChan2_status_ST", "aChan1_ovld_ST",
	        "aChan2_ovld_ST", "aChan1_mxLvl_ST", "aChan2_mxLvl_ST", "aChan1_mnLvl_ST",
	        "aChan2_mnLvl_ST", "aChan1_sil_ST", "aChan2_sil_ST", "aChan1_mnDyna_ST",
	        "aChan2_mnDyna_ST", "aChan1_slicing_ST", "aChan2_slicing_ST", "aPhase_ST",
	        "aStWidth_ST", "aImbalance_ST" };

	/**
	 * Probe codes are index-aligned with probeParamString, configParam and configParam_ST, all 18
	 * long. A Ch2 code is the Ch1 code plus 0x10: index 3, Ch1 Overload, is 0x12, and index 4, Ch2
	 * Overload, is 0x22. Entries 0 and 15 to 17 have no channel pair.
	 */
	private static int[] densiteCommandParam =
	{ 0x10, 0x11, 0x21, 0x12, 0x22, 0x13, 0x23, 0x14, 0x24, 0x15, 0x25, 0x16,
	        0x26, 0x17, 0x27, 0x18, 0x19, 0x1A };

	/**
	 * This array and the other per-probe state arrays below use the same 18-slot indexing as
	 * densiteCommandParam. The -1 entries hold no value yet.
	 */
	private int[] status =
	{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	private int[] logValues =
	{ -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3 };

	private int[] modes =
	{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	private int[] durations =
	{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	private int[] occurencies =
	{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	private int[] intervals =
	{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	private int[] intervalsSoft =
	{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	private byte[] modeByte = new byte[11];

	private int m = 100000;

	private int[] values =
	{ m, m, m, m, m, m, m, m, m, m, m, m, m, m, m };

	private int[] aes_val =
	{ -1, -1, -1, -1, -1, -1 };

	private int[][] chStatVal =
	{
	        { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
	        { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 } };

	private byte[][] src =
	{
	        { -1, -1, -1, -1 },
	        { -1, -1, -1, -1 } };

	private byte[][] dest =
	{
	        { -1, -1, -1, -1 },
	        { -1, -1, -1, -1 } };

	private int[] srcE =
	{ -1, -1 };

	private int[] destE =
	{ -1, -1 };

	private int rearVal = -1;

	private int monitorSelVal = -1;

	private int meterEnVal = -1;

	private int meterPriorityVal = -1;

	private int meterFreqVal = -1;

	private int streamEnVal = -1;

	private int testVal = -1;

	private int streamModeVal = -1;

	private int streamFreqVal = -1;

	private byte protectionByte;

	private int lockChannelsVal = 0;

	private int[] diffDurations =
	{ -1, -1, -1, -1, -1, -1, -1 };

	private int[] diffOcc =
	{ -1, -1, -1, -1, -1, -1, -1 };

	private int[] diffInterval =
	{ -1, -1, -1, -1, -1, -1, -1 };

	private int diffOvldValue = -1;

	private int diffMxLevelValue = -1;

	private int diffMnLevelValue = -1;

	private int diffSilenceValue = -1;

	private int diffMnDynaValue = -1;

	private int diffSlicingValue = -1;

	private int[][] chStateVal =
	{
	        { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
	        { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 } };

	private byte[][] orgBytes =
	{
	        { -1, -1, -1, -1 },
	        { -1, -1, -1, -1 } };

	private byte[][] destBytes =
	{
	        { -1, -1, -1, -1 },
	        { -1, -1, -1, -1 } };

	private GenericRowDataProducer   dataProducer;
    private MTAudioMeterDataStream   meterStream;
    private MTRtpTransmitter         transmitter;
    private boolean                  tramitterStarted;

	private int   freqVal   = -1;

	/**
	 * This is static, so one instance is shared by every service object.
	 */
	private static MTParameter restartStreamParam = new MTParameter(new Integer(1),1, true, 2);
	
	private boolean isMySlot = true;

	private long[] latchParams;

	private MTParameter inStatus;

	private int aesPres = -1;

	private int aesFreq = -1;

	private int alarmVal = -1;

	static byte[] IDLE_METER_RALM = new byte[74];
	
	int rev = 0;
	
	// Idle meter frame: fixed 4-byte header, the rest filled with 0x40
	static
	{
		// The loop fills indexes 4 to 73, which are the 70 bytes after the header.
		for (int i = 0; i < (IDLE_METER_RALM.length - 4); i++)
		{
			IDLE_METER_RALM[4 + i] = 0x40;
		}
		IDLE_METER_RALM[0] = (byte) 0x8e;
		IDLE_METER_RALM[1] = 0x01;
		IDLE_METER_RALM[2] = (byte) 0x98;
		IDLE_METER_RALM[3] = 0x00;
	}

	private HashMap dataToSave = new HashMap();

	private long lastRecRALM;

	private int minWait;

	private boolean waitForProfile;

	private Object waitProfileObject = new Object();

	private MTProfileData pData;
	
	private boolean waitForWritingProfile;

	private Object waitWritingProfileObject = new Object();
	
	private boolean writeProfileFailed;
	
	private int   profile_length  =  0x99; // 153

	MSBRelationListener msbRelationListener;

	MSBRelationData_AES msbData;

	MSBRelationCommand_AES msbCommand;

	boolean msbNotificationReady = false;
		
	
	public MTDensiteService_35()
	    throws RemoteException
	{
		super();
		log.info("Service DCP-1721 Started");
		// This is set after super() so it replaces the value the base constructor leaves.
		maxNackCounter_PROCESS = 5;
		
		createServiceAlarmHandler();
		
		MTStatusInfo stInfo = new MTStatusInfo();
	    stInfo.name = "Input Status";
	    stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(_OK, null, 1);

	    // Input Status starts with a single OK state until status is reported.
	    inStatus = new MTParameter(stInfo, 23, true, 1);
	}

	public boolean checkForRestart()
	{
		firmware_version = data.firmware_version;
		
		if (majorVersion == -1)
		{
			return true;
		}
		
		// The previous major is kept before parseVersion so a firmware change can be detected. A
		// value of -1 means no version was parsed yet, which always asks for a restart.
		int oldMajor = majorVersion;
		
		parseVersion();
		
		showDebugMessage("::checkForRestart oldMajor "+oldMajor+
		        " newMajor "+majorVersion);
		
		if(oldMajor != majorVersion)
		{
			return true;
		}
		
		return false;
	}

	protected void doExtraInit()
	{
	    initializeMSBParameters();	    
	    
		parseVersion();
		
		// Only major version 2 gives rev 2. Any other major, including higher ones, falls back to
		// rev 1.
		if(majorVersion ==2)
		{
			rev = 2;
		}
		else
		{
			rev = 1;
		}
		
		Entry[] tmp = new Entry[5];
	    tmp[0] = new Name("DCP-1721");
	    tmp[1] = new Comment("Digital Audio Probe");
	    tmp[2] = new BasicServiceType("densite.DCP1721_35");
	    tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new ServiceInfo(
	    		"DCP-1721", "Acme Video Devices Ltd.",
		        "Acme Video Devices Ltd.", "1.00", "DCP-1721",
		        "0724-9900-103 (fw: "+firmware_version+")");

	    entrys = tmp;
	    
	    // The producer is created first because the meter stream is built on it.
	    dataProducer   = new GenericRowDataProducer(this);
	    meterStream    = new MTAudioMeterDataStream(dataProducer);
	    
	    LatchUtilities.createDirectoryForCard(data.token);
	    
	    // Meter enable and meter frequency are seeded with 0 in the saved-data map.
	    dataToSave.put("aMeter_E", new Integer(0));
	    dataToSave.put("aMeter_freq", new Integer(0));
	    
	    initAlarms();
	    init();
		
	}

	private void initAlarms()
	{
		String device = "DCP-1721";
	    logID_status = new OverallStatusSupportedAlarm[configParam_ST.length];

	    // probeParamString is indexed with the configParam_ST bound, so it must be at least as
	    // long.
	    for (int i = 0; i < configParam_ST.length; i++)
		{
	        logID_status[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
	                                        configParam_ST[i],probeParamString[i], device,
	                                        mapAccessAlarms);
	    }

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

	    // Leaves are added in display grouping, not index order. Each index still refers to the
	    // probe at that position in probeParamString.
	    alarmGrp.addLeafAlarm(logID_status[0]);
	    alarmGrp.addLeafAlarm(logID_status[1]);
	    alarmGrp.addLeafAlarm(logID_status[2]);
		alarmGrp.addLeafAlarm(logID_status[9]);
	    alarmGrp.addLeafAlarm(logID_status[10]);
	    
		alarmGrp.addLeafAlarm(logID_status[7]);
	    alarmGrp.addLeafAlarm(logID_status[8]);
	    alarmGrp.addLeafAlarm(logID_status[5]);
	    alarmGrp.addLeafAlarm(logID_status[6]);

		alarmGrp.addLeafAlarm(logID_status[3]);
	    alarmGrp.addLeafAlarm(logID_status[4]);
	    alarmGrp.addLeafAlarm(logID_status[11]);
	    alarmGrp.addLeafAlarm(logID_status[12]);

		alarmGrp.addLeafAlarm(logID_status[15]);
	    alarmGrp.addLeafAlarm(logID_status[13]);
	    alarmGrp.addLeafAlarm(logID_status[14]);
	    alarmGrp.addLeafAlarm(logID_status[16]);
	    alarmGrp.addLeafAlarm(logID_status[17]);
	    
	    // The LED alarm is created here and also registered by its key in mapAccessAlarms, so it
	    // is reachable both through the group and by key.
	    alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

	    
	    parameters.put("dServiceAlarmGroup", alarmGrp);
	    mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	protected void stopCommand()
	{
		super.stopCommand();

		// The flag is cleared while holding waitWritingProfileObject, so code synchronizing on
		// that object sees it.
		synchronized(waitWritingProfileObject)
        {
		    waitForWritingProfile = false;
        }
		
		// The transmitter is null until a stream has been started once. Dispose errors are only
		// printed, so stopping always completes.
		try
        {
            if(transmitter != null)
                transmitter.dispose();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
	}

	public void consumerAdded(MTRawDataConsumer consumer)
    {
    }

	public void consumerRemoved(MTRawDataConsumer consumer)
    {
    }


	private void checkTransmitter()
    {
		if (meterEnVal == 1 && !tramitterStarted)
        {
		    startALM_MP3Stream(false);
        }
		else if((meterEnVal == 0) && tramitterStarted)
		{
			try
            {
                stopStream();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
		}
    }

	
	private void stopStream()
	{
		try
	    {
	        tramitterStarted = false;
	        transmitter.stop();
	        transmitter.dispose();
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }
	}
	
	private void startALM_MP3Stream(boolean sendRestart)
    {
        try
        {
	        transmitter = MTRtpTransmitter.newInstance(audioToken, meterStream);
		    transmitter.init();
		    transmitter.start();
		    // This is reached only if init and start both succeed. On failure the flag stays
		    // false, so the next checkTransmitter call tries again.
		    tramitterStarted = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		// The restart is sent even if the transmitter failed to start.
		if(sendRestart)
		{
		    sendRestart();
		}
    }

	private MTParameter addOK_ErrStatus(String title)
	{
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = title;
		// The status order is fixed: OK first, ERROR second.
		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus(_OK, _OK, 1);
		status[1] = new MTStatus(_ERR, _ERR, 3);
		stInfo.status = status;

		MTParameter param = new MTParameter(stInfo,23,true,1);

		return param;

	}



	/**
	 * There is one choice per string, in array order, so a choice's position equals its index in
	 * the table passed in. An empty array gives a parameter with no choices.
	 */
	private MTParameter addChoice(String title, String[] values)
	{
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = title;
		chInf.choices = new MTChoice[values.length];

		for (int i = 0; i < values.length; i++)
        {
            chInf.choices[i] = new MTChoice(values[i], null, true);
        }

		MTParameter param = new MTParameter(chInf, 22, true, 2);

		return param;
	}
	
}
