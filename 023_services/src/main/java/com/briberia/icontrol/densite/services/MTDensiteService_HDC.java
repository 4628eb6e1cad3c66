/*
 * Runs the control service for one card that talks through opcode-tagged byte messages. At startup
 * it queues status queries, and getReceptionOpcode maps each query opcode to the opcode of its
 * reply. messageReceived then sends each reply to a handler that decodes its bits, caches the
 * value in a field that starts at -1 (unknown), puts changed parameters into exMap and raises or
 * clears alarms. Client changes arrive through setParam, which builds set messages from the cached
 * fields, so a new value lands only once the card echoes it back. The class also drives thumbnails
 * and the line grabber through lgth, two audio-meter RTP streams, settings saved across restarts,
 * blocking profile reads and writes, and MSB relation calls handed to msbAdapter.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HDC18X1_Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import net.jini.lookup.JoinManager;

import org.apache.log4j.Logger;

/**
 * The MSB relation calls are passed straight to msbAdapter, and the raw-data-producer methods do
 * nothing. lgth calls back into this class through the thumbnail/line-grabber listener methods to
 * send its messages.
 */
public class MTDensiteService_HDC extends MTDensiteCardService2 implements
		HDC18X1_Interface, Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent{
	private static Logger log = Logger.getLogger(MTDensiteService_HDC.class);
	/**
	 * Rear-type codes are compared with the two low bits of the rear-type reply. Their order
	 * matches the four entries of dRearType_INFO, and REAR_ABSENT makes processSignalError report
	 * an error.
	 */
	public static final int REAR_DOUBLE =  0;
	public static final int REAR_SPECIAL =  1;
	public static final int REAR_SINGLE =  2;
	public static final int REAR_ABSENT =  3;
	/**
	 * Stays -1 until the first rear-type reply arrives. handleVideoInputStatus ignores every video
	 * status message while it is -1.
	 */
	protected int rearVal = -1;
	protected int intraMonitoringVal = -1;

	/**
	 * Compared with the first byte of the video input status reply. ABSENT raises the no-signal
	 * alarm, DA_ONLY raises the DA-only alarm, and any value other than PRESENT is reported to
	 * msbAdapter as a signal error.
	 */
	public static final int INPUT_STATUS_ABSENT = 0;
	public static final int INPUT_STATUS_DA_ONLY = 1;
	public static final int INPUT_STATUS_PRESENT = 2;

	/**
	 * Codes that may appear in the second byte of the video input status reply.
	 * handleVideoInputStatus turns each one into an index 0..7 that follows the order of the
	 * vFormatIn_INFO status entries; for example, HEX_HD_1080i50 becomes index 4.
	 */
	public static final byte HEX_HD_720p50        = 0x20;
	public static final byte HEX_HD_720p59_94     = 0x2C;
	public static final byte HEX_HD_1080p23_98    = (byte)0x84;
	public static final byte HEX_HD_1080p23_98sF  = (byte)0x86;
	public static final byte HEX_HD_1080i50       = (byte)0x8A;
	public static final byte HEX_HD_1080i59_94    = (byte)0x96;
	public static final byte HEX_SD_625           = (byte)0xCA;
	public static final byte HEX_SD_525           = (byte)0xD6;

	/**
	 * Returned by getVideoInputFormat. getVideoOutputFormat returns VIF_HD or the value 2, so code
	 * that compares its result with VIF_HD treats every other format as not HD.
	 */
	public static final int VIF_SD = 0;
	public static final int VIF_HD = 1;

	/**
	 * Every cached device value starts at -1, so the first reply always differs from the cache and
	 * is published into exMap.
	 */
	protected int signalStatus = -1;
	protected int videoInputformat = -1;
	protected int testVal = -1;
	protected int testAesVal = -1;
	protected int autoBlackVal = -1;
	/**
	 * One entry for each of bits 0..3 of the audio-group reply, holding 1 when present, 0 when
	 * absent and -1 before the first reply.
	 */
	protected int[] audioGrpPres = {-1, -1, -1, -1};
	protected int tcPresVal = -1;

	/**
	 * Owns the thumbnail and line-grabber state and bytes. doExtraInit wires it and stopCommand
	 * closes and nulls it, so code that runs later checks it for null.
	 */
	Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
	/**
	 * Published under vThumb_Restart by thumbnailStreamRestarted; the same instance is reused each
	 * time.
	 */
	protected MTParameter mtParam1 = new MTParameter(new Integer(1), 1, true, 2);




	//optional scope
	protected int scopeOption_val = -1;
	/**
	 * Filled from bit 1 of the option reply. scopeOption_val (bit 0) must equal 1 before any
	 * line-grabber command is sent.
	 */
	protected int audioOption_val = -1;

	/**
	 * Index 0..4 into the dUserMode choices. setUserMode changes it only locally, and loadConfig
	 * and saveConfig send it as their third byte.
	 */
	protected int userMode = 0;

	////closed caption
	protected int ccPresenceVal = -1;
	/**
	 * The CC enable info parameter is kept as a field so that handleVideoInputStatus can switch it
	 * on or off by input format.
	 */
	protected int ccEnableVal = -1;	
	MTParameter MTParameterCCEnable;
	/**
	 * Decoded from the 0x1A06 reply. Each TC setter rebuilds both payload bytes from these cached
	 * values plus the one value it changes.
	 */
	protected int tcOutputPresence = -1;
	protected int tcOutputDuplicate = -1;
	protected int tcOutputLine = -1;
	MTParameter MTParameterTCOutputLine;
	MTParameter MTParameterTCOutputDuplicate;

	protected int m720pTimeCodeTrackVal = -1;
	MTParameter MTParameter720pTimeCodeTrack;
	
	/**
	 * Bounds of the insert-line range, in line numbers. updateTcInsertLine rewrites them for the
	 * current format and duplicate setting, and setTCLine uses minTcInsertionLine to convert
	 * between choice index and line.
	 */
	protected int minTcInsertionLine = 10;
	protected int maxTcInsertionLine = 19;
	//	SDI Mode
	protected int sdiTimecodeVal = -1;
	/**
	 * SDI-mode fields hold bits 0, 1-2 and 3 of the low nibble of the 0x1AFA reply.
	 */
	protected int sdiInputFormatVal = -1;
	protected int sdiSafetyZoneVal = -1;

	// Analog Mode
	protected int analogTimecodeVal = -1;
	/**
	 * Analog-mode fields hold the same bit layout taken from the high nibble of the 0x1AFA reply.
	 */
	protected int analogInputFormatVal = -1;
	protected int analogSafetyZoneVal = -1;

	// Common values SDI/Analog
	protected int safeZoneMarkerVal = -1;
	/**
	 * Filled from the 0x1AFD and 0x1B01 replies. The marker/graticule and aspect setters reuse
	 * these values for the parts of the byte they do not change.
	 */
	protected int safeZoneGraticuleVal = -1;
	protected int inAspectRatioVal = -1;
	protected int outAspectRatioVal = -1;
	protected int arcPresetVal = -1;
	MTParameter MTParameterArcPreset;
	MTParameter MTParameterInputAspectRatio;
	
	//streaming section
	private MTAudioMeterDataStream []meterStream	= new MTAudioMeterDataStream[2];
	private MTRtpTransmitter [] transmitter		= new MTRtpTransmitter[2];
	/**
	 * Set when processAlmActivation starts a transmitter and cleared when it removes one. almData
	 * feeds a stream only when its flag is true.
	 */
	private boolean [] tramitterStarted = {false, false, false, false};

	/**
	 * Soft rate index 0..2 obtained by bucketing the raw rate byte in handleMeterStatus.
	 */
	private int meterFreqVal = -1;
	/**
	 * Enable state of the two meter streams, decoded from bits 0 and 1 of the meter status reply.
	 */
	private int[]  meterStatus = {-1, -1};
	/**
	 * Computed by updateRalmTiming from the raw rate byte and the output format. almData writes it
	 * as the second header byte of every meter packet.
	 */
	private int freqMillis;
	/**
	 * Set in getParamInfos and only when the local host address lookup succeeds. Transmitters are
	 * created under these names.
	 */
	private String[] audioTokens;
	/**
	 * Last meter status reply. setMeterEnable and setMeterFreq copy bytes from it, so a status
	 * reply must arrive before either of them is called.
	 */
	private byte[] meterBytes;


	/**
	 * Created in initAlarms. Each one is tied to the parameter key whose state it reflects.
	 */
	protected OverallStatusSupportedAlarm logID_NoSignal;
	protected OverallStatusSupportedAlarm logID_DAOnly;
	protected OverallStatusSupportedAlarm logID_NoAudGrp1;
	protected OverallStatusSupportedAlarm logID_NoAudGrp2; 
	protected OverallStatusSupportedAlarm logID_NoAudGrp3;
	protected OverallStatusSupportedAlarm logID_NoAudGrp4;
	protected OverallStatusSupportedAlarm logID_NoCC;
	protected OverallStatusSupportedAlarm logID_NoTC;
	protected OverallStatusSupportedAlarm logID_Test;
	/**
	 * Last test-alarm value sent to dispatchAlarm, equal to testVal OR testAesVal. It starts at
	 * -1.
	 */
	protected int logID_Test_S = -1;


	//for shared card alarms
	protected boolean isMySlot = true;
	/**
	 * Created in the constructor and nulled by stopCommand. Every MSB call made after stopCommand
	 * finds it null.
	 */
	protected SDI_MSBAdapter msbAdapter;
	
	/**
	 * Settings to persist, keyed by name: meter enable and rate, four thumbnail values and three
	 * line-grabber bytes. saveData writes the whole map each time, so earlier entries are kept.
	 */
	private HashMap dataToSave = new HashMap();
	
	/**
	 * True only while processPostInit replays saved settings. saveData writes nothing while it is
	 * set.
	 */
	private boolean prossPostInitInProgress;

	/**
	 * True only between publishing the "in progress" value and sending a load, save or factory
	 * command. getLoad_V reports it as 1 or 0.
	 */
	private boolean isLoaded;
	/**
	 * Monitor used only for the timed one-second wait in waitAndSendNo.
	 */
	private Object syncWait = new Object();
	/**
	 * Shared by loadConfig, saveConfig and loadFactory. Any one of the three within 1000 ms of
	 * another accepted one is dropped.
	 */
	private long lastLoadTime;
	
	/**
	 * The adapter is created before the alarm handler and receives this service as its parent, so
	 * its calls back into the service can run from here on.
	 */
	public MTDensiteService_HDC() throws RemoteException {
		super();
		msbAdapter = new SDI_MSBAdapter(this);
		createServiceAlarmHandler();
	}

	protected void doExtraInit(){
		// The adapter needs the card data before init runs and before any reply reaches
		// processSignalError.
		msbAdapter.setData(data);

		// These keys name the parameters that lgth reads and publishes, and they must match the
		// _INFO keys built in getParamInfos.
		lgth.setThumbnailKeys("vThumb_M", "vThumb_F", "vThumb_Q", "vThumb_R");
		lgth.setLineGrabberKeys("vLineGrabberEnable", "vLineGrabberLine", "vLineGrabberRate");
		lgth.setListener(this);
		// The token and token+"_S" match the stream paths of the rtspURL_Thumb and
		// rtspURL_LineGrabber URLs.
		lgth.setRtspKeys(data.token, data.token+"_S");

		LatchUtilities.createDirectoryForCard(data.token);
		// May return null when nothing has been saved. Loading it here lets later partial saves
		// keep the keys they do not touch.
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if (savedData != null) {
			dataToSave.putAll(savedData);
		}

		// Runs last, after lgth, the adapter and the saved map are ready.
		init();
	}

	/**
	 * Builds one critical alarm for each watched parameter key, with a title from
	 * LEX.GenericLogTitles. It adds them and the card LED alarm to a single group that is
	 * published as dServiceAlarmGroup, and the LED alarm is also registered in mapAccessAlarms
	 * under its own key.
	 */
	protected void initAlarms(String device) {
		//error alarm
		logID_NoSignal = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn", LEX.GenericLogTitles[0], device, mapAccessAlarms); 
		//da only alarm
		logID_DAOnly = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vDAOnly", LEX.GenericLogTitles[24], device, mapAccessAlarms);

		//no audio grupe
		logID_NoAudGrp1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device,mapAccessAlarms);
		logID_NoAudGrp2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device,mapAccessAlarms);
		logID_NoAudGrp3 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device,mapAccessAlarms);
		logID_NoAudGrp4 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device,mapAccessAlarms);

		//no CC
		logID_NoCC = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCCPresence", LEX.GenericLogTitles[22], device,mapAccessAlarms);
		logID_NoTC = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dTCValid", LEX.GenericLogTitles[23], device,mapAccessAlarms);

		//test signal
		logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vTest", LEX.GenericLogTitles[15], device,mapAccessAlarms);
		
		//create alarm group
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		// The group is built only from these leaf alarms. The same group object is later sent in
		// profiles and passed to initServiceAlarmHandler.
		alarmGrp.addLeafAlarm(logID_NoSignal);
		alarmGrp.addLeafAlarm(logID_DAOnly);
		alarmGrp.addLeafAlarm(logID_NoAudGrp1);
		alarmGrp.addLeafAlarm(logID_NoAudGrp2);
		alarmGrp.addLeafAlarm(logID_NoAudGrp3);
		alarmGrp.addLeafAlarm(logID_NoAudGrp4);
		alarmGrp.addLeafAlarm(logID_NoCC);
		alarmGrp.addLeafAlarm(logID_NoTC);
		alarmGrp.addLeafAlarm(logID_Test);

		//the alarm LED
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

		// The group is stored as a normal parameter so that getParameter and profile reads can
		// return it.
		parameters.put("dServiceAlarmGroup", alarmGrp);
		
		//store it 
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}
	
	/**
	 * Replays stream settings saved before a restart. For aMeter_E it uses aMeter_freq; for
	 * vThumb_M it uses vThumb_F, vThumb_Q and vThumb_R; for lgb1 it uses lgb0 and lgb2. Each is
	 * replayed only when the stored enable value is nonzero. The companion keys are unboxed
	 * without null checks, so they must exist in the saved map alongside their trigger key, as the
	 * save methods always write them.
	 */
	protected void processPostInit() {
		super.processPostInit();
		// The saved map is read from storage again rather than taken from dataToSave. doExtraInit
		// has already loaded it, so the contents should be the same.
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if (savedData != null) {
			// Raised before the replay so that saveData makes no write while the saved values are
			// being sent back out.
			prossPostInitInProgress = true;
			Iterator it = savedData.keySet().iterator();
			
			while (it.hasNext()) {
				String k = (String) it.next();
				Integer val = (Integer) savedData.get(k);
				
				if (k.equals("aMeter_E")) {
					int meterEn = val.intValue();
					if (meterEn != 0) {
						// Stored as the soft index 0..2. activateMeter converts it back to the raw
						// rate byte.
						int meterFr = ((Integer) savedData.get("aMeter_freq")).intValue();
						activateMeter(meterEn, meterFr);
					}
				}
				else
					if (k.equals("vThumb_M")) {
						// A stored mode of 0 means the thumbnail was off, so nothing is sent.
						int thumbEn = val.intValue();
						if (thumbEn != 0) {
							int thumb_F = ((Integer) savedData.get("vThumb_F")).intValue();
							int thumb_Q = ((Integer) savedData.get("vThumb_Q")).intValue();
							int thumb_R = ((Integer) savedData.get("vThumb_R")).intValue();
							activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R);
						}
					}
					else
						if (k.equals("lgb1")) {
							// The lgb1 key triggers the line-grabber replay because
							// saveLineGrabberData always writes lgb0, lgb1 and lgb2 together.
							int lineb1 = val.intValue();
							int lineb0 = ((Integer) savedData.get("lgb0")).intValue();
							// When both the first and second bytes are zero there is nothing to
							// restore. A nonzero value in either one sends all three bytes.
							if (lineb1 != 0 || lineb0 != 0) {
								int lineb2 = ((Integer) savedData.get("lgb2")).intValue();
								activateLine(lineb0, lineb1, lineb2);
							}
						}

			}
			prossPostInitInProgress = false;
		}

		// The adapter is started only after the saved stream settings have been replayed.
		msbAdapter.initAdapter();
		
		//should always try to initialize and send to the PC client the alarm status
		initServiceAlarmHandler(data.token, alarmGrp);
	}

	/**
	 * Sends the meter set message {0x10, 0xA2, enable bits, raw rate}. A soft rate outside 0..2 is
	 * dropped with no message. For example, meterEn 3 with meterFr 1 sends 0x10 0xA2 0x03 0x0A.
	 */
	private void activateMeter(int meterEn, int meterFr) {
		if (meterFr < 0 || meterFr > 2) return;
		// The stored soft index is converted to the raw byte the card expects.
		meterFr = getSetFreq(meterFr);
		byte [] msg = new byte[4];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0xA2;
		msg[2] = (byte)meterEn;
		msg[3] = (byte)meterFr;
		setCommand(0x10A2, msg, "aMeter_E", false);
	}

	/**
	 * Maps soft index 0→14, 1→10 and any other value→6. This is the inverse of the bucketing in
	 * handleMeterStatus, so raw 14 read back becomes 0 again.
	 */
	private int getSetFreq(int soft) {
		if (soft == 0) return 14;
		if (soft == 1) return 10;
		return 6; 
	}

	/**
	 * Sends the thumbnail set message: opcode bytes, then mode, F, Q and R in the same order
	 * saveThumbnailData stores them.
	 */
	private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q,
			int thumb_R) {
		byte [] msg = new byte[6];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x02;
		msg[2] = (byte)thumbEn;
		msg[3] = (byte)thumb_F;
		msg[4] = (byte)thumb_Q;
		msg[5] = (byte)thumb_R;
		setCommand(0x1002, msg, "vThumb_M", false);
	}

	/**
	 * Sends nothing unless the scope option bit has been read as 1. This is the same gate setParam
	 * applies to the line-grabber keys.
	 */
	private void activateLine(int lineb0, int lineb1, int lineb2) {
		if (scopeOption_val == 1) {
			byte [] msg = new byte[5];
			msg[0] = (byte)0x10;
			msg[1] = (byte)0x06;
			msg[2] = (byte)lineb0;
			msg[3] = (byte)lineb1;
			msg[4] = (byte)lineb2;
			setCommand(0x1006, msg, "vLineGrabberEnable", false);
		}
	}

	/**
	 * Writes the full dataToSave map, but only after initialization is complete and never during
	 * the processPostInit replay.
	 */
	private void saveData() {
		if (allDataReady && !prossPostInitInProgress) {//we do not want to start with custom user values
			LatchUtilities.writePresistantData(data.token, dataToSave);
		}
	}

	/**
	 * Only forwards to the adapter. The callers pass true for a missing rear or any input status
	 * other than present.
	 */
	protected void processSignalError(boolean signalError) {
		msbAdapter.signalStatusChanged(signalError);
	}

	protected boolean writeServiceAttributes(PersistentData state) {
		// The adapter writes its state first, and the superclass result is the one returned.
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}

	protected void stopCommand() {
		// The adapter is cleaned up and dropped before the superclass stops. MSB calls made after
		// this point find it null.
		msbAdapter.cleanUp();
		msbAdapter = null;
		
		super.stopCommand();
		//clear stream
		try{
			// Stops each transmitter whose meter status is not 0 (including the unknown -1) and
			// which exists.
			for (int i = 0; i < transmitter.length; i++) {
				// Any exception while stopping is swallowed so that lgth is still closed below.
				if (meterStatus[i] != 0 && transmitter[i] != null) {
					transmitter[i].stop();
					transmitter[i].dispose();
					transmitter[i] = null;
				}
			}
		}
		catch(Exception e){}
		lgth.close();
		// After this, getProfileData skips its thumbnail and line-grabber extras because it checks
		// lgth for null.
		lgth = null;
	}

	/**
	 * Builds the client-facing metadata map. Each key_INFO entry describes the labels or status
	 * entries, and the integer stored under the plain key is an index into them; for example,
	 * vFormatIn 4 selects "1920x1080i, 50Hz". Some entries are also kept in fields so that
	 * handlers can enable or disable them later. Subclasses add entries through
	 * getExtraParamInfos.
	 */
	protected HashMap getParamInfos() {
		HashMap x = new HashMap(100);
		MTChoiceInfo chInf;
		MTStatusInfo stInfo;
		MTParamInfo stringInfo;

		MTSliderInfo slInfo;

		//on/off choices shared by the audio meter enables
		MTChoice[] onOffChoice = new MTChoice[2];
		// One choice array is shared by both meter-enable entries, so a change to one label would
		// show in both.
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true); 

		stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("Double", "DBLE", 1);
		stInfo.status[1] = new MTStatus("Special", "SPCL", 1);
		stInfo.status[2] = new MTStatus("Single", "SNGL", 1);
		stInfo.status[3] = new MTStatus("No Rear", "NONE", 3);
		// The status order matches the REAR_* values 0..3.
		x.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[27];
		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
		stInfo.status = status;
		x.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = "LOAD";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load Factory", "NO", true);
		chInf.choices[1] = new MTChoice("Loading...", "YES", true);
		x.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
		x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Intraframe Monitoring";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		x.put("aIntraMntr_INFO", new MTParameter(chInf, 22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[2];
		status = new MTStatus[4];
		status[0] = new MTStatus(LEX.GenericKeys[5], LEX.GenericKeys[113], 3);
		status[1] = new MTStatus(LEX.GenericKeys[112],LEX.GenericKeys[114], 2);
		status[2] = new MTStatus(LEX.GenericKeys[0], LEX.GenericKeys[0], 1);
		status[3] = new MTStatus(LEX.GenericKeys[46], LEX.GenericKeys[111], 3);
		stInfo.status = status;
		// handleVideoInputStatus stores either the input status 0..2 or, when the rear is absent,
		// rearVal 3, which selects the last entry here.
		x.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[38];
		status = new MTStatus[8];
		status[0] = new MTStatus("1280x720p, 50Hz", "720", 1);
		status[1] = new MTStatus("1280x720p, 59.94Hz", "720", 1);
		status[2] = new MTStatus("1920x1080p, 23.98Hz", "1080", 1);
		status[3] = new MTStatus("1920x1080psf, 23.98Hz", "1080", 1);
		status[4] = new MTStatus("1920x1080i, 50Hz", "1080", 1);
		status[5] = new MTStatus("1920x1080i, 59.94Hz", "1080", 1);
		status[6] = new MTStatus("625", "625", 1);
		status[7] = new MTStatus("525", "525", 1);
		stInfo.status = status;
		// Entry order must match the indexes assigned in handleVideoInputStatus: 0..5 for HD
		// formats, 6 for 625 and 7 for 525.
		x.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = "Color Bars (75%)";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		x.put("vTest_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Tone";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		x.put("aTest_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Input Error";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Kill", "KILL", true);
		chInf.choices[1] = new MTChoice("Black", "BLCK", true);
		x.put("vAutoBlack_INFO", new MTParameter(chInf, 22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Group 1";
		status = new MTStatus[2];
		status[0] = new MTStatus("Absent", "NO", 3);
		status[1] = new MTStatus("Present", "YES", 1);
		stInfo.status = status;
		x.put("aDetectGrp1_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Group 2";
		status = new MTStatus[2];
		status[0] = new MTStatus("Absent", "NO", 3);
		status[1] = new MTStatus("Present", "YES", 1);
		stInfo.status = status;
		x.put("aDetectGrp2_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Group 3";
		status = new MTStatus[2];
		status[0] = new MTStatus("Absent", "NO", 3);
		status[1] = new MTStatus("Present", "YES", 1);
		stInfo.status = status;
		x.put("aDetectGrp3_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Group 4";
		status = new MTStatus[2];
		status[0] = new MTStatus("Absent", "NO", 3);
		status[1] = new MTStatus("Present", "YES", 1);
		stInfo.status = status;
		x.put("aDetectGrp4_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Time Code Presence";
		status = new MTStatus[2];
		status[0] = new MTStatus("Absent", "NO", 0);
		status[1] = new MTStatus("Present", "YES", 1);
		stInfo.status = status;
		x.put("dTCValid_INFO", new MTParameter(stInfo, 23, true, 1));

		stringInfo = new MTParamInfo("serialNumber");
		x.put("serialNumber_INFO", new MTParameter(stringInfo, 24, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[91], null, true);
		x.put("vThumb_M_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[94], null, true);
		x.put("vThumb_F_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], null, true);
		x.put("vThumb_Q_INFO", new MTParameter(chInf, 22, true, 2));

		// Index 0 is labelled "Fast" and indexes 1..10 are labelled "1 sec" to "10 sec"; for
		// example, index 3 shows "3 sec".
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast", null, true);
		for (int i = 1; i < 11; i++) {
			chInf.choices[i] = new MTChoice(i+" sec", null, true);
		}
		x.put("vThumb_R_INFO", new MTParameter(chInf, 22, true, 2));

		// Stream URLs are built from the local host address plus the card token. If the lookup
		// throws, the URL entries are left out, but their _INFO entries below are still added.
		try {
			String rtspStr = InetAddress.getLocalHost().getHostAddress();
			x.put("rtspURL_Thumb", new MTParameter("rtsp://"+rtspStr+"/"+data.token, 1, true, 1));
			x.put("rtspURL_LineGrabber", new MTParameter("rtsp://"+rtspStr+"/"+data.token+"_S", 1, true, 1));
		}
		catch (Exception e) {}
		stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
		x.put("rtspURL_Thumb_INFO", new MTParameter(stringInfo, 24, true, 1));
		stringInfo = new MTParamInfo(LEX.GenericTitles[67]);
		x.put("rtspURL_LineGrabber_INFO", new MTParameter(stringInfo, 24, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast", null, true);
		for (int i = 1; i < 11; i++) {
			chInf.choices[i] = new MTChoice(i+" sec", null, true);
		}
		x.put("vLineGrabberRate_INFO", new MTParameter(chInf, 22, true, 2));

		// Line slider range 1..525 to start with. setMaxLine later changes its maximum in the copy
		// held in parameters.
		slInfo = new MTSliderInfo("Line", 1.0, 525.0, 1.0, 10, 1.0, "");
		x.put("vLineGrabberLine_INFO", new MTParameter(slInfo, 21, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		x.put("vLineGrabberEnable_INFO", new MTParameter(chInf, 22, true, 2));
		x.put("vLineGrabberLine", new MTParameter(new Integer(0), 1, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[49];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[68], null, 2);
		status[1] = new MTStatus(LEX.GenericKeys[67], null, 1);
		stInfo.status = status;
		x.put("dScopeStatus_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[72];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[103], null, 2);
		status[1] = new MTStatus(LEX.GenericKeys[104], null, 1);
		stInfo.status = status;
		x.put("dAudOptionStatus_INFO", new MTParameter(stInfo, 23, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
		x.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));
		x.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		x.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));
		x.put("dLoadConfig", new MTParameter(new Integer(0), 1, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
		x.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));
		x.put("dSaveConfig", new MTParameter(new Integer(0), 1, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = "CC/WSS Presence";
		status = new MTStatus[2];
		status[0] = new MTStatus("Absent", "NO", 0);
		status[1] = new MTStatus("Present", "YES", 1);
		stInfo.status = status;
		x.put("dCCPresence_INFO", new MTParameter(stInfo, 23, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = "CC/WSS Enable";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		// CC/WSS enable starts disabled, both on the parameter and on its choice info.
		// handleVideoInputStatus enables it for formats that support it.
		MTParameterCCEnable = new MTParameter(chInf, 22, true, 2);
		MTParameterCCEnable.setEnabled(false);
		chInf.isActive = false;
		x.put("dCCEnable_INFO", MTParameterCCEnable);
		x.put("dCCEnable", new MTParameter(new Integer(0), 1, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("AUTO", "AUTO", true);
		x.put("dTCOut_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Duplicate";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		MTParameterTCOutputDuplicate = new MTParameter(chInf, 22, true, 2);
		x.put("dTCDuplicate_INFO", MTParameterTCOutputDuplicate);

		chInf = new MTChoiceInfo();
		chInf.name = "Insert Line";
		// Starts with the 525-line labels. updateTcInsertLine replaces the choices when the format
		// or the duplicate setting changes.
		chInf.choices = new MTChoice[TC_INSERT_LINE_525_I.length];
		for (int i = 0; i < TC_INSERT_LINE_525_I.length; i++) {
			chInf.choices[i] = new MTChoice(TC_INSERT_LINE_525_I[i], TC_INSERT_LINE_525_I[i], true);
		}
		// Kept as a field so that updateTcInsertLine can swap its choices and republish it.
		MTParameterTCOutputLine = new MTParameter(chInf, 22, true, 2);
		x.put("dTCLine_INFO", MTParameterTCOutputLine);

		chInf = new MTChoiceInfo();
		chInf.name = "720p Tracking";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		// Starts disabled. It is enabled only while a 720p input format is detected.
		MTParameter720pTimeCodeTrack = new MTParameter(chInf, 22, true, 2);
		MTParameter720pTimeCodeTrack.setEnabled(false);
		chInf.isActive = false;
		x.put("v720pTCTrack_INFO", MTParameter720pTimeCodeTrack);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Time Code";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		x.put("vSdiTimecode_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Safety Zone";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		x.put("vSdiSafeZone_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Input Format";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("Temp. 3 sec", "3SEC", true);
		chInf.choices[2] = new MTChoice("ON", "ON", true);
		x.put("vSdiInputFormat_INFO", new MTParameter(chInf,22, true, 2));

		//analog choise
		chInf = new MTChoiceInfo();
		chInf.name = "Time Code";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		x.put("vAnalogTimecode_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Safety Zone";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		x.put("vAnalogSafeZone_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Input Format";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("Temp. 3 sec", "3SEC", true);
		chInf.choices[2] = new MTChoice("ON", "ON", true);
		x.put("vAnalogInputFormat_INFO", new MTParameter(chInf,22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Graticule";
		chInf.choices = new MTChoice[6];
		chInf.choices[0] = new MTChoice("None", "NONE", true);
		chInf.choices[1] = new MTChoice("80 %", "80%", true);
		chInf.choices[2] = new MTChoice("90 %", "90%", true);
		chInf.choices[3] = new MTChoice("92.5 %", "92.5", true);
		chInf.choices[4] = new MTChoice("95 %", "95%", true);
		chInf.choices[5] = new MTChoice("4:3", "4:3", true);
		x.put("vGraticule_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Marker Ratio";
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice("None", "NONE", true);
		chInf.choices[1] = new MTChoice("4:3", "4:3", true);
		chInf.choices[2] = new MTChoice("13:9", "13:9", true);
		chInf.choices[3] = new MTChoice("14:9", "14:9", true);
		chInf.choices[4] = new MTChoice("FILM", "FILM", true);
		x.put("vMarker_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "In Aspect";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("4:3", "4:3", true);
		chInf.choices[1] = new MTChoice("16:9", "16:9", true);
		// Kept as a field because input aspect is selectable only for the SD formats (625 and
		// 525).
		MTParameterInputAspectRatio = new MTParameter(chInf,22, true, 2);
		x.put("vAspectRatioIn_INFO", MTParameterInputAspectRatio);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Out Aspect";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("4:3", "4:3", true);
		chInf.choices[1] = new MTChoice("16:9", "16:9", true);
		x.put("vAspectRatioOut_INFO", new MTParameter(chInf,22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Aspect Ratio";
		// Starts with the 4:3-output labels. updateArcPresetChoices switches to the 16:9 set when
		// the output aspect is 1.
		chInf.choices = new MTChoice[ARC_PRESET_OUT_4_3.length];
		for (int i = 0; i < ARC_PRESET_OUT_4_3.length; i++) {
			chInf.choices[i] = new MTChoice(ARC_PRESET_OUT_4_3[i], ARC_PRESET_OUT_4_3_RPC[i], true);
		}
		// Kept as a field so that its choices and enabled state can follow each aspect-ratio
		// reply.
		MTParameterArcPreset = new MTParameter(chInf,22, true, 2);
		x.put("vAspectRatioPreset_INFO", MTParameterArcPreset);

		MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
		x.put("dTakeStreamCtrlSlot_INFO", new MTParameter(slotNumberInfo, 24, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[239];
		chInf.choices = onOffChoice;
		x.put("aMeter_E_1_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[240];
		chInf.choices = onOffChoice;
		x.put("aMeter_E_2_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
		x.put("aMeter_freq_INFO", new MTParameter(chInf, 22, true, 2));
		
		// The two URL entries are put again here, now together with the two audio-meter stream
		// URLs. audioTokens is set only if this lookup succeeds.
		try {
			String rtspStr = InetAddress.getLocalHost().getHostAddress();
			x.put("rtspURL_Thumb", new MTParameter("rtsp://"+rtspStr+"/"+data.token, 1, true, 1));
			x.put("rtspURL_LineGrabber", new MTParameter("rtsp://"+rtspStr+"/"+data.token+"_S", 1, true, 1));
			// The tokens are token+"_1_A" and token+"_2_A". The transmitters are named with them
			// and the rtspURL_Audio paths point to them.
			audioTokens = new String[]{data.token+"_1_A", data.token+"_2_A"};
			String [] ALM_RTSP = {"rtsp://"+rtspStr+"/"+audioTokens[0],
					"rtsp://"+rtspStr+"/"+audioTokens[1]};
			x.put("rtspURL_Audio", new MTParameter(ALM_RTSP, 4, true, 1));
		}
		catch (Exception e) {}
		stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
		x.put("rtspURL_Thumb_INFO", new MTParameter(stringInfo, 24, true, 1));
		stringInfo = new MTParamInfo(LEX.GenericTitles[67]);
		x.put("rtspURL_LineGrabber_INFO", new MTParameter(stringInfo, 24, true, 1));
		
		// Runs last so that a subclass can add entries or replace any of the ones above.
		getExtraParamInfos(x);
		
		return x;
	}

	/**
	 * Hook for subclasses; this class adds nothing.
	 */
	protected void getExtraParamInfos(HashMap x){
		//do nothing
	}

	/**
	 * Two set commands that turn the streams to a fixed starting state: a thumbnail set with mode
	 * 0 and values 1, 1, 5, and a line-grabber set with bytes 0, 0, 1. Both use the same layout as
	 * activateThumbnail and activateLine.
	 */
	protected MTDensiteCommand[]getInitialSetCommands(){
		initialCommands = new MTDensiteCommand[2];
		int idx = 0;

		//activate thumbnail stream
		initialCommands[idx]= new MTDensiteCommand();
		// Opcode bytes 0x10 0x02 followed by mode, F, Q and R.
		initialCommands[idx].message = new byte[]{0x10, 0x02, 0x00, 0x01, 0x01, 0x05};
		initialCommands[idx].upcode = 0x1002;
		initialCommands[idx].commandType = 20;
		idx++;


		//line grabber
		initialCommands[idx]= new MTDensiteCommand();
		// Line-grabber payload with its first two bytes zero, the same state processPostInit
		// treats as nothing to restore.
		byte [] msg = new byte[5];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x06;
		msg[2] = (byte)0x00;
		msg[3] = (byte)0x00;
		msg[4] = (byte)0x01;
		initialCommands[idx].message = msg;
		initialCommands[idx].upcode = 0x1006;
		initialCommands[idx].commandType = 20;
		idx++;

		return initialCommands;
	}

	/**
	 * Builds one query per cached device value. Each message is the two-byte opcode itself, and
	 * the reply comes back on the opcode returned by getReceptionOpcode. The order here is the
	 * order the queries are added.
	 */
	protected Vector getGeneralInitializationCommands() {
		Vector commands = new Vector();
		MTDensiteCommand command;

		//rear type status
		command = new MTDensiteCommand();
		// The first two bytes of every query equal its upcode, high byte first.
		command.message = new byte[]{(byte)0x00, 0x08};
		command.upcode = 0x0008;
		command.commandType = 10;
		commands.add(command);

		//inter frame monitor
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x00, 0x2D};
		command.upcode = 0x002D;
		command.commandType = 10;
		commands.add(command);

		//video input status
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x00, 0x36};
		command.upcode = 0x0036;
		command.commandType = 10;
		commands.add(command);

		// color bar test status
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x00, (byte)0xA8};
		command.upcode = 0x00A8;
		command.commandType = 10;
		commands.add(command);

		// test audio status
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x00, (byte)0xB2};
		command.upcode = 0x00B2;
		command.commandType = 10;
		commands.add(command);

		//auto black status
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x00, (byte)0xD6};
		command.upcode = 0x00D6;
		command.commandType = 10;
		commands.add(command);

		// audio group present status
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x00, (byte)0xE8};
		command.upcode = 0x00E8;
		command.commandType = 10;
		commands.add(command);

		// presence status time code
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x00, (byte)0xEA};
		command.upcode = 0x00EA;
		command.commandType = 10;
		commands.add(command);

		//serial number
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x01, 0x03};
		command.upcode = 0x0103;
		command.commandType = 10;
		commands.add(command);

		//get thumbnail control
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x10, 0x00};
		command.upcode = 0x1000;
		command.commandType = 10;
		commands.add(command);

		//line Grabber
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x10, 0x04};
		command.upcode = 0x1004;
		command.commandType = 10;
		commands.add(command);

		//scope and audio option status
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x10, (byte)0xB0};
		command.upcode = 0x10B0;
		command.commandType = 10;
		commands.add(command);

		//closed caption presence status
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x1A, (byte)0xEC};
		command.upcode = 0x1AEC;
		command.commandType = 10;
		commands.add(command);

		//tc out set
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x1A, 0x07};
		command.upcode = 0x1A07;
		command.commandType = 10;
		commands.add(command);

		//720p time code track
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x1A, 0x09};
		command.upcode = 0x1A09;
		command.commandType = 10;
		commands.add(command);

		//audio meter status
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x10, (byte)0xA0};
		command.upcode = 0x10A0;
		command.commandType = 10;
		commands.add(command);

		//SDI Analog Mode 
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x1A, (byte)0xF9};
		command.upcode = 0x1AF9;
		command.commandType = 10;
		commands.add(command);

		//Marker Graticule
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x1A, (byte)0xFC};
		command.upcode = 0x1AFC;
		command.commandType = 10;
		commands.add(command);

		//Aspect Ratio 
		command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x1B, (byte)0x00};
		command.upcode = 0x1B00;
		command.commandType = 10;
		commands.add(command);


		return commands;
	}	

	/**
	 * Dispatches a reply to its handler under this object's lock. A true return means the handler
	 * reports a change (several handlers always return true). Profile data, meter level data and
	 * stream payloads return false after being passed on. Any unknown opcode falls through to
	 * false.
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		synchronized (this){
			switch(message.upcode){
			// -2 is a local opcode for stream-control slot replies. It sits outside the two-byte
			// range of device opcodes.
			case -2://stream control slot
				return getControlSlot(message, exMap);

			case 0x0009://rear type status
				return handleRearType(message, exMap);

			case 0x0015://profile data
				handleProfileData(message, exMap);
				return false;

			case 0x002E: //intra frame monitoring
				return handleIntraMonitoring(message, exMap);

			case 0x0060: //video input status
				return handleVideoInputStatus(message, exMap);

			case 0x00A9: //test status
				return handleTestStatus(message, exMap);

			case 0x00B3: //test AES status
				return handleTestAudioStatus(message, exMap);

			case 0x00D7: //auto black status
				return handleAutoBlackStatus(message, exMap);

			case 0x00E9: //audio present
				return handleAudioGroupPresence(message, exMap);

			case 0x00EB: //time code presence
				return handleTimeCodePresence(message, exMap);

			case 0x0104://serial number
				return handleSerialNumber(message, exMap);

			case 0x1001://thumbnail control status
				return handleThumbnail(message, exMap);

			case 0x1005://line grab control
				return handleLineGrabber(message, exMap);

			case 0x10A1://Audio Meter Control
				return handleMeterStatus(message, exMap);

			case 0x10A3://audio level meter data
				almData(message.message);
				return false;

			case 0x10B1://Optional Scope - control status
				return handleScopeOptions(message, exMap);

			case 0x1A06://handle TC out
				return handleTcOutput(message, exMap);

			case 0x1A0A://handle 720p time code track
				return handleTimeCodeTrack720p(message, exMap);

			case 0x1AED://handle Closed Caption presence
				return handleCcPresence(message, exMap);

			case 0x1AF1://handle Closed Caption enable
				return handleCcEnable(message, exMap);

			case 0x1AFA://handle sdi analog status 
				return handleSdiAnalogStatus(message, exMap);

			case 0x1AFD://handle marker and graticule
				return handleMarkerGraticule(message, exMap);

			case 0x1B01://handle aspect ratio
				return handleAspectRatio(message, exMap);

			// Line-grabber and thumbnail payloads arrive under these special upcodes and are
			// handed to lgth unchanged.
			case 0x10000://Line Grabber data
				lgth.setLineGrabberData(message.message);
				return false;

			case 0x49504547://Thumbnail data
				lgth.setThumbnailData(message.message);
				return false;
			}
		}
		return false;
	}

	/**
	 * Maps each query opcode to its reply opcode, or to -1 when the opcode is not known. Most
	 * replies are the query plus one (0x0008→0x0009). 0x0036 replies on 0x0060, and 0x1A07 replies
	 * on 0x1A06, one below the query.
	 */
	protected int getReceptionOpcode(int opc){
		switch(opc){
		case 0x0008: //rear type status
			return 0x0009;

		case 0x002D: //intra frame monitor
			return 0x002E;

		case 0x0036: //video input status
			return 0x0060;

		case 0x00A8: //test status
			return 0x00A9;

		case 0x00B2: //test audio status
			return 0x00B3;

		case 0x00D6: //auto black status
			return 0x00D7;

		case 0x00E8: //audio group presence
			return 0x00E9;

		case 0x00EA: //time code presence
			return 0x00EB;

		case 0x0103://serial number
			return 0x0104;

		case 0x1000://thumbnail stream control
			return 0x1001;

		case 0x1004://line grabber stream control
			return 0x1005;

		case 0x10a0://audio meter status
			return 0x10a1;

		case 0x10b0://scope and audio option status
			return 0x10b1;

		case 0x1A07://retrieve tc out parameters
			return 0x1A06;

		case 0x1A09://retrieve timecode 720p track
			return 0x1A0A;

		case 0x1AEC://retrieve Closed caption presence
			return 0x1AED;

		case 0x1AF0://retrieve Closed caption enable
			return 0x1AF1;

		case 0x1AF9://retrieve timecode and safety zone
			return 0x1AFA;

		case 0x1AFC://retrieve Marker and Graticule
			return 0x1AFD;

		case 0x1B00://retrieve aspect ratio
			return 0x1B01;

		default:
			return -1;
		}
	}

	protected boolean handleRearType(MTDensiteCommand message, HashMap exMap) {
		// The rear type is the two low bits. Bits 3-4 carry the LED value, which is checked on
		// every message. For example, 0x0B gives rear type 3 (absent) and LED value 1.
		int value = message.message[0] & 0x03;
		checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3) & 0x03),exMap);
		if (rearVal != value) {
			rearVal = value;
			exMap.put("dRearType", new MTParameter(new Integer(rearVal), 1, true, 1));
			// A signal error is reported only when the rear type changes, and it is true only for
			// REAR_ABSENT.
			processSignalError(rearVal == REAR_ABSENT);
		}
		return true;
	}

	/**
	 * Caches the raw first byte, sign included, and publishes aIntraMntr only when it changes.
	 */
	protected boolean handleIntraMonitoring(MTDensiteCommand message, HashMap exMap) {
		byte[] bytes = message.message;
		int value = bytes[0];
		if (intraMonitoringVal != value) {
			intraMonitoringVal = value;
			exMap.put("aIntraMntr", new MTParameter(new Integer(intraMonitoringVal), 1, true, 1));
			return true;
		}
		return false;
	}

	/**
	 * Decodes the input status from byte 0 and, when the signal is present, the format from byte
	 * 1. For a format change it refreshes the CC query, the TC line choices, the meter timing, the
	 * lgth aspect ratio and the enabled state of three controls.
	 */
	protected boolean handleVideoInputStatus(MTDensiteCommand message, HashMap exMap) {
		// Status is ignored until the rear type is known, because an absent rear overrides what
		// the card reports.
		if (rearVal == -1) return false;
		// With no rear card the status is published as rearVal (3) and the no-signal alarm is
		// raised on every such message.
		if (rearVal == REAR_ABSENT) {
			exMap.put("avStatusIn", new MTParameter(new Integer(rearVal), 1, true, 1));
			dispatchAlarm(logID_NoSignal, 1);//ERROR
			return true;
		}
		// Read only after the rear checks, so byte 0 is used only when a rear card is present.
		int value = message.message[0];
		if (signalStatus != value) {
			signalStatus = value;
			log.debug("new video input status: " + signalStatus);
			exMap.put("avStatusIn", new MTParameter(new Integer(signalStatus), 1, true, 1));

			//error
			int signalAbsent = (signalStatus == INPUT_STATUS_ABSENT) ? 1 : 0;
			dispatchAlarm(logID_NoSignal, signalAbsent);//ERROR

			//da only
			int daOnly =  (signalStatus == INPUT_STATUS_DA_ONLY) ? 1 : 0;
			dispatchAlarm(logID_DAOnly, daOnly);//DA ONLY

			// Every status except PRESENT counts as a signal error, DA-only included.
			processSignalError(signalStatus != INPUT_STATUS_PRESENT);
		}

		
		//update video format value
		boolean canChangeInputAspectRatio = false;
		// Defaults used for each format: CC is available except for 1080i50 and 720p50, 720p
		// tracking only for the two 720p formats, and input aspect only for 625 and 525.
		boolean ccAvailable = true;
		boolean m720pTCTrackAvailable = false;
		// The format byte is read only while the signal is present, so an absent input keeps the
		// last known format.
		if (signalStatus == INPUT_STATUS_PRESENT) {
			byte format = message.message[1]; 
			switch(format) {
			case(HEX_HD_1080i50):
				value = 4;
				ccAvailable = false;
				break;

			case(HEX_HD_1080i59_94):
				value = 5;
				break;

			case(HEX_HD_1080p23_98):
				value = 2;
				break;

			case(HEX_HD_1080p23_98sF):
				value = 3;
				break;

			case(HEX_HD_720p59_94):
				value = 1;
				m720pTCTrackAvailable = true;
				break;

			case(HEX_HD_720p50):
				value = 0;
				m720pTCTrackAvailable = true;
				ccAvailable = false;
				break;

			case(HEX_SD_525):
				value = 7;
				canChangeInputAspectRatio = true;
				break;

			case(HEX_SD_625):
				value = 6;
				canChangeInputAspectRatio = true;
				break;

			// An unknown format byte returns false before any format or control state is updated.
			default:
				log.error("Invalid video format input: " + value);
				return false;
			}

			// All the format-dependent updates below run only when the index changes, so repeated
			// status messages cost nothing.
			if (videoInputformat !=	value  ) {
				log.debug("new video input format: " + videoInputformat);
				boolean outputFormatChanged = false;
				// Compares the output class before and after the change. Going from -1 (classed as
				// HD) to 0 (720p50, class 2) counts as a change; going from 5 to 1 (both HD) does
				// not.
				if (getVideoOutputFormat(videoInputformat) != getVideoOutputFormat(value))
					outputFormatChanged = true;

				videoInputformat = value;
				exMap.put("vFormatIn", new MTParameter(new Integer(videoInputformat), 1, true, 1));

				//query WSS/CC enable, except for 720p50 and 1080i50 inputs
				checkGetWSS_CC();
				// The TC line table, the output format hook, the meter timing and the lgth aspect
				// ratio all depend only on the output class.
				if (outputFormatChanged) {
					//tc out line choice
					updateTcInsertLine(exMap);
					updateVideoOutputFormat(exMap);
					
					//rs timing update to make the slide aligns to its current frequency
					updateRalmTiming();
					
					//change aspect ratio accordingly
					int newFormat;
					// lgth receives 0 for HD output and 1 for every other class.
					if (getVideoOutputFormat(videoInputformat) == VIF_HD)
						newFormat = 0;
					else 
						newFormat = 1;
					lgth.setAspectRatioByFormat(newFormat, exMap);
				}
				
				// The three info parameters are republished on every format change, even when
				// their enabled state stays the same.
				MTChoiceInfo chInfo = (MTChoiceInfo) MTParameterInputAspectRatio.getValue();
				MTParameterInputAspectRatio.setEnabled(canChangeInputAspectRatio);
				chInfo.isActive = canChangeInputAspectRatio;
				exMap.put("vAspectRatioIn_INFO", MTParameterInputAspectRatio);

				chInfo = (MTChoiceInfo) MTParameter720pTimeCodeTrack.getValue();
				MTParameter720pTimeCodeTrack.setEnabled(m720pTCTrackAvailable);
				chInfo.isActive = m720pTCTrackAvailable;				
				exMap.put("v720pTCTrack_INFO", MTParameter720pTimeCodeTrack);

				chInfo = (MTChoiceInfo) MTParameterCCEnable.getValue();
				MTParameterCCEnable.setEnabled(ccAvailable);
				chInfo.isActive = ccAvailable;				
				exMap.put("dCCEnable_INFO", MTParameterCCEnable);				
			}
		}
		return true;
	}	

	/**
	 * queries the WSS/CC enable state, except for 720p50 and 1080i50 inputs
	 */
	private void checkGetWSS_CC(){
		// VIF_SD equals 0, which is also the format index of 720p50, so this skips indexes 0 and 4
		// (720p50 and 1080i50), matching the formats where ccAvailable is false. The query's reply
		// arrives on 0x1AF1 and is handled by handleCcEnable.
		if (videoInputformat != VIF_SD && videoInputformat != 4) { 
			setCommand(0x1AF0, new byte[]{0x1A, (byte)0xF0}, "dCCEnable", true);
		}
	}

	/**
	 * Rebuilds the insert-line choices and the min/max bounds from the output class and the
	 * duplicate flag, then republishes dTCLine_INFO.
	 */
	protected void updateTcInsertLine(HashMap exMap) {
		MTChoiceInfo chInfo = (MTChoiceInfo) MTParameterTCOutputLine.getValue();
		int delta = 0;
		// Duplicate mode drops the last two choices and lowers the maximum line by two.
		if ( tcOutputDuplicate == 1)
			delta = 2; //two less inserting elements

		String[] chLabels;
		if (getVideoOutputFormat(videoInputformat) == VIF_HD) {
			chLabels = TC_INSERT_LINE_525_I;
			minTcInsertionLine = 10; 
			maxTcInsertionLine =  19 - delta; 

		}
		else {
			chLabels = TC_INSERT_LINE_625_I;
			minTcInsertionLine = 7; 
			maxTcInsertionLine =  22 - delta; 
		}
		// The choices keep their labels but have empty secondary labels, unlike the ones built in
		// getParamInfos.
		MTChoice choice[] = new MTChoice[chLabels.length-delta];
		for (int i = 0; i < chLabels.length - delta; i++) {
			choice[i] = new MTChoice(chLabels[i], "", true);
		}
		chInfo.choices = choice;
		exMap.put("dTCLine_INFO", MTParameterTCOutputLine);
	}

	/**
	 * Publishes vTest when it changes and recomputes the combined test alarm shared with the audio
	 * test.
	 */
	protected boolean handleTestStatus(MTDensiteCommand message, HashMap exMap) {
		byte[] bytes = message.message;
		int value = bytes[0];
		if (testVal != value) {
			testVal = value;
			exMap.put("vTest", new MTParameter(new Integer(testVal), 1, true, 1));
			
			//alarms
			int testPattern = testVal | testAesVal;
			// The alarm value is testVal OR testAesVal. While either is still -1 the OR is -1,
			// which equals the initial logID_Test_S, so nothing is dispatched until both tests
			// have reported.
			if (logID_Test_S != testPattern) {
				logID_Test_S = testPattern;
				dispatchAlarm(logID_Test, logID_Test_S);
			}
			
			return true;
		}
		return false;
	}

	protected boolean handleTestAudioStatus(MTDensiteCommand message, HashMap exMap) {
		byte[] bytes = message.message;
		int value = bytes[0];
		if (testAesVal != value) {
			testAesVal = value;
			exMap.put("aTest", new MTParameter(new Integer(testAesVal), 1, true, 1));
			
			//alarms
			int testPattern = testVal | testAesVal;
			if (logID_Test_S != testPattern) {
				logID_Test_S = testPattern;
				dispatchAlarm(logID_Test, logID_Test_S);
			}
			
			return true;
		}
		return false;
	}

	protected boolean handleAutoBlackStatus(MTDensiteCommand message, HashMap exMap) {
		byte[] bytes = message.message;
		int value = bytes[0];
		if (autoBlackVal != value) {
			autoBlackVal = value;
			exMap.put("vAutoBlack", new MTParameter(new Integer(value), 1, true, 1));
			return true;
		}
		return false;
	}

	/**
	 * Bit i of byte 0 gives the presence of group i+1. For example, 0x05 marks groups 1 and 3
	 * present and groups 2 and 4 absent. It always returns true, even when nothing changed.
	 */
	private boolean handleAudioGroupPresence(MTDensiteCommand message, HashMap exMap) {
		byte[] bytes = message.message;
		String[] GRPS = {"aDetectGrp1", "aDetectGrp2", "aDetectGrp3", "aDetectGrp4"};
		OverallStatusSupportedAlarm [] grpsLog = {logID_NoAudGrp1, logID_NoAudGrp2, logID_NoAudGrp3, logID_NoAudGrp4};

		for (int i = 0; i < audioGrpPres.length; i++) {
			int newVal = ((bytes[0] & (1 << i)) == 0) ? 0 : 1;
			if (audioGrpPres[i] != newVal) {
				audioGrpPres[i] = newVal;
				exMap.put(GRPS[i], new MTParameter(new Integer(audioGrpPres[i]), 1, true, 1));

				// The alarm value is inverted: absent raises it (1) and present clears it (0).
				dispatchAlarm(grpsLog[i], (audioGrpPres[i] == 0) ? 1 : 0);//ERROR
			}
		}
		return true;
	}

	protected boolean handleTimeCodePresence(MTDensiteCommand message, HashMap exMap) {
		byte[] bytes = message.message;
		// Any nonzero byte counts as present.
		int value = (bytes[0] == 0) ? 0 : 1;
		if (tcPresVal != value) {
			tcPresVal = value;
			exMap.put("dTCValid", new MTParameter(new Integer(tcPresVal), 1, true, 1));

			dispatchAlarm(logID_NoTC, (tcPresVal == 0) ? 1 : 0);//ERROR 
			return true;
		}
		return false;
	}

	protected boolean handleSerialNumber(MTDensiteCommand message, HashMap exMap) {
		// The parser returns four parts or null. The parts are joined as
		// part0+part1+"-"+part2+part3.
		String[] x = DensiteByteParser.parseSerialNumber(message.message);
		if (x != null) {
			exMap.put("serialNumber", new MTParameter(x[0]+x[1]+"-"+x[2]+x[3], 1, true, 1));
			return true;
		}
		return false;
	}

	/**
	 * lgth decides whether the reply changed anything. Only a change triggers a save.
	 */
	protected boolean handleThumbnail(MTDensiteCommand message, HashMap exMap) {
		boolean isChanged = lgth.getThumbnailMessage(message, exMap);
		if (isChanged)
			saveThumbnailData();
		return isChanged;
	}

	private void saveThumbnailData() {
		if (allDataReady) {
			// The four thumbnail bytes are stored under the same keys processPostInit reads, in
			// mode, F, Q, R order. Nothing is stored before initialization completes.
			byte[] thumbVals = lgth.getThumbBytes();
			dataToSave.put("vThumb_M",  new Integer(thumbVals[0]));
			dataToSave.put("vThumb_F",  new Integer(thumbVals[1]));
			dataToSave.put("vThumb_Q",  new Integer(thumbVals[2]));
			dataToSave.put("vThumb_R",  new Integer(thumbVals[3]));
			saveData();
		}
	}

	protected boolean handleLineGrabber(MTDensiteCommand message, HashMap exMap) {
		boolean isChanged = lgth.getLineGrabberMessage(message, exMap);
		if (isChanged) 
			saveLineGrabberData();
		return isChanged;
	}

	/**
	 * Stores the three line-grabber bytes as lgb0..lgb2. lgb1 is the key that triggers their
	 * replay after a restart.
	 */
	private void saveLineGrabberData() {
		if (allDataReady) {
			byte[] grabberVals = lgth.getLineGrabberBytes();
			dataToSave.put("lgb0",  new Integer(grabberVals[0]));
			dataToSave.put("lgb1",  new Integer(grabberVals[1]));
			dataToSave.put("lgb2",  new Integer(grabberVals[2]));
			saveData();
		}
	}

	protected boolean handleScopeOptions(MTDensiteCommand message, HashMap exMap) {
		boolean changed = false;

		// Bit 0 is the scope option and bit 1 is the audio option. For example, 0x03 sets both to
		// 1 and 0x02 sets only the audio option.
		int newVal = message.message[0] & 0x01;
		if (scopeOption_val != newVal) {
			scopeOption_val = newVal;
			exMap.put("dScopeStatus", new MTParameter(new Integer(scopeOption_val), 1, true, 1));
			changed = true;
		}

		newVal = ((message.message[0] & 0x02)	== 0) ? 0 : 1;
		if (audioOption_val != newVal) {
			audioOption_val = newVal;
			exMap.put("dAudOptionStatus", new MTParameter(new Integer(audioOption_val), 1, true, 1));
			changed = true;
		}
		return changed;
	}

	/**
	 * Any nonzero byte means CC/WSS is present. Absence raises the CC alarm.
	 */
	protected boolean handleCcPresence(MTDensiteCommand message, HashMap exMap) {
		byte[] bytes = message.message;
		int value = (bytes[0] == 0) ? 0 : 1;
		if (ccPresenceVal != value) {
			ccPresenceVal = value;
			exMap.put("dCCPresence", new MTParameter(new Integer(ccPresenceVal), 1, true, 1));
			dispatchAlarm(logID_NoCC, (ccPresenceVal == 0) ? 1 : 0);
			return true;
		}
		return false;
	}	

	protected boolean handleCcEnable(MTDensiteCommand message, HashMap exMap) {
		// Logs the raw reply before decoding.
		showMessage("_1AF1", message.message);

		byte[] bytes = message.message;
		int value = bytes[0];
		if (ccEnableVal != value) {
			ccEnableVal = value;
			exMap.put("dCCEnable", new MTParameter(new Integer(ccEnableVal), 1, true, 1));
			return true;
		}
		return false;
	}

	protected boolean handleTcOutput(MTDensiteCommand message, HashMap exMap) {
		// byte0
		// Bit 2: TC OUT Insertion
		// byte1
		// Bit 0 to 3: Insert Line
		// Bit 4: Duplicate
		byte[] bytes = message.message;
		int value = (bytes[0] == 0) ? 0 : 1;
		if (tcOutputPresence != value) {
			tcOutputPresence = value;
			exMap.put("dTCOut", new MTParameter(new Integer(tcOutputPresence), 1, true, 1));
		}

		value = (bytes[1] >> 4) & 0x01;
		if (tcOutputDuplicate != value) {
			tcOutputDuplicate = value;
			exMap.put("dTCDuplicate", new MTParameter(new Integer(tcOutputDuplicate), 1, true, 1));
		}

		value = bytes[1] & 0x0f;
		if (tcOutputLine != value) {
			tcOutputLine = value;
			exMap.put("dTCLine", new MTParameter(new Integer(tcOutputLine), 1, true, 1));
		}

		// Always rebuilt, because the duplicate flag changes how many lines can be chosen.
		updateTcInsertLine(exMap);

		return true;
	}

	/**
	 * Caches and publishes the raw first byte when it changes.
	 */
	protected boolean handleTimeCodeTrack720p(MTDensiteCommand message, HashMap exMap) {
		// 8 bit to enable/disable 
		byte[] bytes = message.message;

		int value = bytes[0];
		if (m720pTimeCodeTrackVal != value) {
			m720pTimeCodeTrackVal = value;
			exMap.put("v720pTCTrack", new MTParameter(new Integer(m720pTimeCodeTrackVal), 1, true, 1));
			return true;
		}
		return false;
	}

	/**
	 * Groups format indexes 0 (720p50), 4 (1080i50) and 6 (625) as class 2. Every other index,
	 * including -1 and 525, is classed as VIF_HD.
	 */
	protected int getVideoOutputFormat(int videoInputformat) {
		switch (videoInputformat) {
		case 0:
		case 4:
		case 6:
			return 2;

		default:
			return VIF_HD;
		}
	}

	/**
	 * Only the 625 and 525 indexes (6 and 7) are SD. Every other index, including -1, is HD.
	 */
	protected int getVideoInputFormat() {
		switch (videoInputformat) {
		case 6:
		case 7:
			return (VIF_SD);

		default:
			return (VIF_HD);
		}
	}

	/**
	 * Hook for subclasses, called when the output class changes; this class does nothing here.
	 */
	protected void updateVideoOutputFormat(HashMap exMap) {

	}

	/**
	 * Splits one byte into an SDI nibble (low) and an analog nibble (high), each holding time code
	 * (bit 0), input format (bits 1-2) and safety zone (bit 3). For example, 0x9A gives SDI 0/1/1
	 * and analog 1/0/1.
	 */
	protected boolean handleSdiAnalogStatus(MTDensiteCommand message, HashMap exMap) {
		// Byte0 -> BIT0 to BIT3 is for SDI and BIT4 to BIT7 is for Analog mode
		// Bit 0: Time Code
		// Bit 1-2: Input Format
		// Bit 3: Safety Zone

		byte[] bytes = message.message;
		boolean changed = false; 
		int mSDI = bytes[0] & 0x0f;
		// The mask removes the sign bits that the shift brings in when the byte is negative.
		int mAnalog = (bytes[0] >> 4) & 0x0f;

		int value = mSDI & 0x01;
		if (sdiTimecodeVal != value) {
			sdiTimecodeVal = value;
			exMap.put("vSdiTimecode", new MTParameter(new Integer(sdiTimecodeVal), 1, true, 1));
			changed = true;
		}

		value = (mSDI >> 1) & 0x03;
		if (sdiInputFormatVal != value) {
			sdiInputFormatVal = value;
			exMap.put("vSdiInputFormat", new MTParameter(new Integer(sdiInputFormatVal), 1, true, 1));
			changed = true;
		}

		value = (mSDI >> 3) & 0x01;
		if (sdiSafetyZoneVal != value) {
			sdiSafetyZoneVal = value;
			exMap.put("vSdiSafeZone", new MTParameter(new Integer(sdiSafetyZoneVal), 1, true, 1));
			changed = true;
		}

		//Analog 
		value = mAnalog & 0x01;
		if (analogTimecodeVal != value) {
			analogTimecodeVal = value;
			exMap.put("vAnalogTimecode", new MTParameter(new Integer(analogTimecodeVal), 1, true, 1));
			changed = true;
		}

		value = (mAnalog >> 1) & 0x03;
		if (analogInputFormatVal != value) {
			analogInputFormatVal = value;
			exMap.put("vAnalogInputFormat", new MTParameter(new Integer(analogInputFormatVal), 1, true, 1));
			changed = true;
		}

		value = (mAnalog >> 3) & 0x01;
		if (analogSafetyZoneVal != value) {
			analogSafetyZoneVal = value;
			exMap.put("vAnalogSafeZone", new MTParameter(new Integer(analogSafetyZoneVal), 1, true, 1));
			changed = true;
		}
		return changed;
	}

	/**
	 * The low nibble is the marker index and the high nibble the graticule index. For example,
	 * 0x21 gives marker 1 (4:3) and graticule 2 (90 %).
	 */
	protected boolean handleMarkerGraticule(MTDensiteCommand message, HashMap exMap) {
		// Bit 0-3: Marker Ratio
		// Bit 4-7: Graticule Ratio

		byte[] bytes = message.message;
		boolean changed = false; 
		int mMarker = bytes[0] & 0x0f;
		int mGraticule = (bytes[0] >> 4) & 0x0f;

		if (safeZoneMarkerVal != mMarker) {
			safeZoneMarkerVal = mMarker;
			exMap.put("vMarker", new MTParameter(new Integer(safeZoneMarkerVal), 1, true, 1));
			changed = true;
		}

		if (safeZoneGraticuleVal != mGraticule) {
			safeZoneGraticuleVal = mGraticule;
			exMap.put("vGraticule", new MTParameter(new Integer(safeZoneGraticuleVal), 1, true, 1));
			changed = true;
		}
		return changed;
	}

	protected boolean handleAspectRatio(MTDensiteCommand message, HashMap exMap) {
		// Bit 0-2: Aspect Preset
		// Bit 4: Output Format Select
		// Bit 5: Input Format Select

		byte[] bytes = message.message;
		log.debug("_1B01 - recv:"+bytes[0]);
		
		// Bit 5 is input aspect, bit 4 output aspect and bits 0-2 the preset. For example, 0x32
		// gives input 1, output 1, preset 2.
		int mInAspectRatio = (bytes[0] & 0x20) == 0 ? 0 : 1; 
		int mOutAspectRatio = (bytes[0] & 0x10) == 0 ? 0 : 1; 
		int mPreset = (bytes[0] & 0x07);
		if (inAspectRatioVal != mInAspectRatio) {
			inAspectRatioVal = mInAspectRatio;
			exMap.put("vAspectRatioIn", new MTParameter(new Integer(inAspectRatioVal), 1, true, 1));
		}
		
		if (outAspectRatioVal != mOutAspectRatio) {
			outAspectRatioVal = mOutAspectRatio;
			exMap.put("vAspectRatioOut", new MTParameter(new Integer(outAspectRatioVal), 1, true, 1));
		}		
		
		if (arcPresetVal != mPreset) {
			arcPresetVal = mPreset;
			exMap.put("vAspectRatioPreset", new MTParameter(new Integer(arcPresetVal), 1, true, 1));
		}
		
		//to update preset enable/disable
		updateArcPresetChoices(exMap);
		// The preset choices are refreshed on every reply, whether or not any value changed.
		return true;
	}

	/**
	 * Picks the preset labels by output aspect and enables the preset only when the input and
	 * output aspects differ, then republishes the info.
	 */
	protected void updateArcPresetChoices(HashMap exMap) {
		MTChoiceInfo chInfo = (MTChoiceInfo) MTParameterArcPreset.getValue();
		String[] chLabels = {""};
		String[] RCP_chLabels = {""};
		// Output 0 (4:3) uses the 4:3 preset set; every other value, including -1, uses the 16:9
		// set.
		if (outAspectRatioVal == 0) {
			chLabels = ARC_PRESET_OUT_4_3;
			RCP_chLabels = ARC_PRESET_OUT_4_3_RPC;
		}
		else {
			chLabels = ARC_PRESET_OUT_16_9;
			RCP_chLabels = ARC_PRESET_OUT_16_9_RPC;
		}

		MTChoice choice[] = new MTChoice[chLabels.length];
		for (int i = 0; i < chLabels.length; i++) {
			choice[i] = new MTChoice(chLabels[i], RCP_chLabels[i], true);
		}
		chInfo.choices = choice;
		
		// For example, input 0 (4:3) with output 1 (16:9) enables the preset with the 16:9 labels,
		// while equal aspects disable it.
		if (inAspectRatioVal != outAspectRatioVal) {
			MTParameterArcPreset.setEnabled(true);
			chInfo.isActive = true;
		}
		else {
			MTParameterArcPreset.setEnabled(false);
			chInfo.isActive = false;				
		}
		
		exMap.put("vAspectRatioPreset_INFO", MTParameterArcPreset);
	}

	/**
	 * Routes a client change by key to a setter that sends a device command. The type argument is
	 * "SET", "inc" or "dec" in the setters shown. Keys that are not strings or not listed are
	 * ignored. Some keys are matched case-sensitively (equals) and others ignore case.
	 */
	protected void setParam(Object paramID, String type, Object val) {
		if (paramID != null && paramID instanceof String) {
			String key = (String)paramID;
			if (key.equals("dLoadFactory"))
				loadFactory(val, type, key);
			else
				if (key.equals("aIntraMntr"))
					setIntraMonitoring(key, type, val);
				else
					if (key.equals("vTest"))
						setTest(key, type, val);
					else
						if (key.equals("aTest"))
							setTestAudio(key, type, val);
						else
							if (key.equals("vAutoBlack"))
								setAutoBlack(key, type, val);
							else
								if (key.equalsIgnoreCase("dScopeKey"))
									setOptionKey(0, val, type, key);
								else
									if (key.equalsIgnoreCase("dAudOptionKeys"))
										setOptionKey(1, val, type, key);
									else
										if (key.equalsIgnoreCase("dScopeCancel"))
											cancelKey(0, val, type, key);
										else
											if (key.equalsIgnoreCase("dAudOptionCancel"))
												cancelKey(1, val, type, key);
	                                        else
												if (key.equalsIgnoreCase("vThumb_M"))
													lgth.setThmbnailCommand(0, val, type, key);
												else
													if (key.equalsIgnoreCase("vThumb_F"))
														lgth.setThmbnailCommand(1, val, type, key);
													else
														if (key.equalsIgnoreCase("vThumb_Q"))
															lgth.setThmbnailCommand(2, val, type, key);
														else
															if (key.equalsIgnoreCase("vThumb_R"))
																lgth.setThmbnailCommand(3, val, type, key);
															else
																if (key.equals("vLineGrabberEnable")){
																	// The three line-grabber keys are ignored until the
																	// scope option is known to be 1.
																	if (scopeOption_val == 1)
																		lgth.setEnableGrabber(val, type, key);
																}
																else
																	if (key.equals("vLineGrabberLine")){
																		if (scopeOption_val == 1)
																			lgth.setLineGrabber(val, type, key);
																	}
																	else
																		if (key.equals("vLineGrabberRate")){
																			if (scopeOption_val == 1)
																				lgth.setRateGrabber(val, type, key);
																		}
																		else
																			if (key.equalsIgnoreCase("dUserMode"))
																				setUserMode(type, val);
																			else
																				if (key.equalsIgnoreCase("dLoadConfig"))
																					loadConfig(val, type, key);
																				else
																					if (key.equalsIgnoreCase("dSaveConfig"))
																						saveConfig(val, type, key);
																					else

																						//CC
																						if (key.equalsIgnoreCase("dCCEnable"))
																							setCCEnable(val, type, key);
																						else
																							if (key.equalsIgnoreCase("dTCOut"))
																								setTCOut(val, type, key);
																							else
																								if (key.equalsIgnoreCase("dTCDuplicate"))
																									setTCDuplicate(val, type, key);
																								else
																									if (key.equalsIgnoreCase("dTCLine"))
																										setTCLine(val, type, key);
																									else
																										if (key.equalsIgnoreCase("v720pTCTrack"))
																											set720pTimeCodeTrack(val, type, key);
																										else
																											//SDI
																											if (key.equalsIgnoreCase("vSdiTimecode"))
																												setSdiTimecode(val, type, key);
																											else
																												if (key.equalsIgnoreCase("vSdiInputFormat"))
																													setSdiInputFormat(val, type, key);					
																												else
																													if (key.equalsIgnoreCase("vSdiSafeZone"))
																														setSdiSafetyZone(val, type, key);	
																													else
																									//Analog
																									if (key.equalsIgnoreCase("vAnalogTimecode"))
																										setAnalogTimecode(val, type, key);
																									else
																										if (key.equalsIgnoreCase("vAnalogInputFormat"))
																											setAnalogInputFormat(val, type, key);					
                                                                                                        else
																										if (key.equalsIgnoreCase("vAnalogSafeZone"))
				                                                                                      	    setAnalogSafetyZone(val, type, key);	
	                                                                else
	        	                                                                                                    //Marker and Graticule
				                                                                                                    if (key.equalsIgnoreCase("vMarker"))
				                                                                                                    	setMarker(val, type, key);	
				                                                                else
				                                                                                                    if (key.equalsIgnoreCase("vGraticule"))
				                                                                                                    setGraticule(val, type, key);	
                                                               else
										                                   if (key.equalsIgnoreCase("vAspectRatioIn"))
					                                                    setInAspectRatio(val, type, key);
										                               else
					                                                   if (key.equalsIgnoreCase("vAspectRatioOut"))
						                                                   setOutAspectRatio(val, type, key);
					                                                   else
						                                               if (key.equalsIgnoreCase("vAspectRatioPreset"))
							                                              setArcPreset(val, type, key);
                                                                    else
									                                	  if(key.equalsIgnoreCase("dTakeStreamCtrl"))
										                                      setControlSlot(val, type, key);
	                                                               else

				                                                   if(key.equals("aMeter_E_1"))
				                                                      setMeterEnable(0, key, val);
                                                               else
				                                                   if(key.equals("aMeter_E_2"))
				                                                      setMeterEnable(1, key, val);
				                                               else
				                                                   if(key.equals("aMeter_freq"))
				                                                      setMeterFreq(val, type, key);
				                                               else
				                                            	   if (key.equals("dProfile"))
				                              						setProfileData((MTProfileData)val);
		}
	}

	/**
	 * Sends 0xFF 0xFF and the requested slot number, truncated to a byte, without any range check.
	 */
	protected void setControlSlot(Object val, String type, String key) {
		int v = ((Integer) val).intValue();
		byte[] msg = new byte[3];
		msg[0] = (byte)0xFF; 
		msg[1] = (byte)0xFF;
		msg[2] = (byte)v;
		setCommand(0xFFFF, msg, key, false);
	}

	/**
	 * The pattern shared by the toggle setters: SET accepts only 0..1, inc moves to 1 unless it is
	 * already 1, dec moves to 0 unless it is already 0, and any other type sends the given value.
	 * The cache is not updated here; it changes when the card's reply arrives.
	 */
	protected void setIntraMonitoring(String key, String type, Object val) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (intraMonitoringVal == 1) return;
				tmp = 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (intraMonitoringVal == 0) return;
					tmp = 0;
				}
		// Payload is the opcode bytes 0x00 0x2F followed by the new value.
		byte[] msg = new byte[3];
		msg[0] = (byte)0x00; 
		msg[1] = (byte)0x2F;
		msg[2] = (byte)tmp;
		setCommand(0x002F, msg, key, false);
	}

	protected void setTest(String key, String type, Object val) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (testVal == 1) return;
				tmp = 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (testVal == 0) return;
					tmp = 0;
				}
		byte[] msg = new byte[3];
		msg[0] = (byte)0x00; 
		msg[1] = (byte)0xAA;
		msg[2] = (byte)tmp;
		// Logs the outgoing bytes before sending.
		DensiteByteParser.showMessage("setTest",msg);
		setCommand(0x00AA, msg, key, false);
	}

	/**
	 * Same toggle rules as the other setters, applied to the cached audio test value, sent under
	 * 0x00B4.
	 */
	protected void setTestAudio(String key, String type, Object val) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (testAesVal == 1) return;
				tmp = 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (testAesVal == 0) return;
					tmp = 0;
				}
		byte[] msg = new byte[3];
		msg[0] = (byte)0x00; 
		msg[1] = (byte)0xB4;
		msg[2] = (byte)tmp;
		setCommand(0x00B4, msg, key, false);
	}

	/**
	 * Same toggle rules, applied to the cached auto-black value, sent under 0x00D8.
	 */
	protected void setAutoBlack(String key, String type, Object val) {
		//0x00 0xD8 0
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (autoBlackVal == 1) return;
				tmp = 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (autoBlackVal == 0) return;
					tmp = 0;
				}
		byte[] msg = new byte[3];
		msg[0] = (byte)0x00; 
		msg[1] = (byte)0xD8;
		msg[2] = (byte)tmp;
		setCommand(0x00D8, msg, key, false);
	}

	/**
	 * Turns an 8-character hex string into four key bytes after the option number (0 for scope, 1
	 * for audio, from setParam). Integer.decode throws on characters that are not hex.
	 */
	protected void setOptionKey(int option, Object val, String type, String key) {
		String keyText = ((String)val);
		// Strings of any other length are dropped with no message.
		if (keyText.length() == 8) {//is parsable
			byte[] msg = new byte[7];
			msg[0] = 0x01; 
			msg[1] = 0x08;
			msg[2] = (byte)option;
			for (int i = 0; i <4; i++) {
				// Each pair of characters becomes one byte; for example, "0A1B2C3D" gives 0x0A,
				// 0x1B, 0x2C, 0x3D.
				msg[3+i] = (byte)Integer.decode("0x"+keyText.substring(i*2, i*2+2)).intValue();
			}
			setCommand(0x0108, msg, key, false);
		}
	}

	/**
	 * Sends the same key command as setOptionKey, but with all four key bytes zero.
	 */
	protected void cancelKey(int option, Object val, String type, String key) {
		byte[] msg = new byte[7];
		msg[0] = 0x01; 
		msg[1] = 0x08;
		msg[2] = (byte)option;
		msg[3] = 0;
		msg[4] = 0;
		msg[5] = 0;
		msg[6] = 0;
		setCommand(0x0108, msg, key, false);
	}

	/**
	 * Loads the stored configuration for the current userMode. It publishes "loading" (1), sends
	 * the command, then blocks the caller for about a second before publishing 0.
	 */
	private void loadConfig(Object val, String type, String key) {
		int v = ((Integer)val).intValue();
		if (v < 0 || v > 1) return;
		// Only SET and INC trigger a load. Values outside 0..1 were already rejected above.
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			// The throttle is shared with saveConfig and loadFactory, so a second request to any
			// of them within 1000 ms is dropped.
			if (t - lastLoadTime < 1000) return;//less than one second
			lastLoadTime = t;
			isLoaded = true;
			synchronized (ServiceStateTable) {
				// Published while isLoaded is true, so clients see 1.
				ServiceStateTable.put("dLoadConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x33;
			msg[2] = (byte)userMode;

			setCommand(0x1133, msg, key, false);
			// Cleared right after sending, so the value waitAndSendNo publishes is 0.
			isLoaded = false;

			//to wind down the process, and let the user know 
			waitAndSendNo("dLoadConfig");
		}
	}

	/**
	 * Same flow as loadConfig, sending the save opcode 0x1134 with userMode and reporting through
	 * dSaveConfig.
	 */
	private void saveConfig(Object val, String type, String key) {
		int v = ((Integer)val).intValue();
		if (v < 0 || v > 1) return;
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			if (t - lastLoadTime < 1000) return;//less than one second
			lastLoadTime = t;
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dSaveConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x34;
			msg[2] = (byte)userMode;

			setCommand(0x1134, msg, key, false);
			isLoaded = false;

			//to wind down the process, and let the user know 
			waitAndSendNo("dSaveConfig");
		}
	}

	/**
	 * Same flow as loadConfig, but the factory command carries no user mode and reports through
	 * dLoadFactory.
	 */
	private void loadFactory(Object val, String type, String key) {
		int v = ((Integer)val).intValue();
		if (v < 0 || v > 1) return;
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			if (t - lastLoadTime < 1000) return;//less than one second
			lastLoadTime = t;
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[2];
			msg[0] = 0x00;
			msg[1] = 0x1C;

			setCommand(0x001C, msg, key, false);
			isLoaded = false;

			//to wind down the process, and let the user know 
			waitAndSendNo("dLoadFactory");
		}
	}

	/**
	 * Ignores its argument and reports 1 while isLoaded is true, otherwise 0.
	 */
	private Object getLoad_V(Object item) {
		Integer val;
		if (isLoaded) 
			val = new Integer(1);
		else
			val = new Integer(0);
		return new MTParameter(val, 1, true, 2);
	}

	private void waitAndSendNo(String key) {
		try {
			synchronized (syncWait) {
				// Blocks the caller for up to one second before publishing the finished state.
				syncWait.wait(1000);//wait for 1.0 sec
			}
			synchronized (ServiceStateTable) {
				// The old entry is removed and replaced with a new value built from isLoaded,
				// which is now false.
				if (ServiceStateTable.get(key) != null)
					ServiceStateTable.remove(key);
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changes the user mode only locally. The parser returns Integer.MAX_VALUE when the change is
	 * rejected, and the range is 0..4. The value takes effect through the next load or save
	 * command.
	 */
	protected void setUserMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), userMode, 0, 4); 
		if (v == Integer.MAX_VALUE) return;
		userMode = v;
		synchronized(ServiceStateTable){
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
		}
		notifyProxy();
	}

	/**
	 * Same toggle rules, applied to the cached CC enable value. The card reports the result on
	 * 0x1AF1.
	 */
	protected void setCCEnable(Object val, String type, String key) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (ccEnableVal == 1) return;
				tmp = 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (ccEnableVal == 0) return;
					tmp = 0;
				}
		// 	Bit 0: 0 -OFF/ 1-ON
		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = (byte)0xF2;
		msg[2] = (byte)tmp;
		setCommand(0x1AF2, msg, key, false);
	}

	protected void setTCOut(Object val, String type, String key) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (tcOutputPresence == 1) return;
				tmp = 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (tcOutputPresence == 0) return;
					tmp = 0;
				}
		// bit 2 : TC Out Insertion
		// byte1
		// Bit 0 to 3: Insert Line
		// Bit 4: Duplicate
		byte[] msg = new byte[4];
		msg[0] = 0x1A;
		msg[1] = 0x08;
		msg[2] = (byte)(tmp << 2);
		msg[3] = (byte)(tcOutputLine | (tcOutputDuplicate << 4));
		setCommand(0x1A08, msg, key, false);
	}

	/**
	 * Sends duplicate in bit 4 of the second byte, keeping the cached insertion flag, and lowers
	 * the line index when duplicate would leave it out of range.
	 */
	protected void setTCDuplicate(Object val, String type, String key) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (tcOutputDuplicate == 1) return;
				tmp = 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (tcOutputDuplicate == 0) return;
					tmp = 0;
				}
		// byte0
		// Bit 2: TC Out Insertion
		// byte1
		// Bit 0 to 3: Insert Line
		// Bit 4: Duplicate
		int newTcOutputLine = tcOutputLine;

		// The highest line index allowed with duplicate on, computed from the current bounds. For
		// HD without duplicate, 19-10-2 gives 7, so a line index of 9 is sent as 7.
		int max = maxTcInsertionLine - minTcInsertionLine -2;

		if (tmp == 1 && tcOutputLine > max) {
				newTcOutputLine = max;
		}
		byte[] msg = new byte[4];
		msg[0] = 0x1A;
		msg[1] = 0x08;
		msg[2] = (byte)(tcOutputPresence << 2);
		msg[3] = (byte)(newTcOutputLine | (tmp << 4));
		setCommand(0x1A08, msg, key, false);
	}

	protected void setTCLine(Object val, String type, String key) {
		int tmp = ((Integer)val).intValue();
		// Unlike the other setters, SET is matched case-sensitively here.
		if (type.compareTo("SET") == 0) {
			tmp = tmp + minTcInsertionLine;
			if (tmp < minTcInsertionLine ||	tmp > maxTcInsertionLine) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				tmp = tcOutputLine + 1 + minTcInsertionLine ;
				if (tmp > maxTcInsertionLine) return;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					tmp = tcOutputLine - 1 + minTcInsertionLine;
					if (tmp < minTcInsertionLine) return;
				}

		// The value sent is the choice index, not the line number.
		tmp = tmp - minTcInsertionLine;
		//byte0
		// Bit 2: TC Out Insertion
		// byte1
		// Bit 0 to 3: Insert Line
		// Bit 4: Duplicate
		byte[] msg = new byte[4];
		msg[0] = 0x1A;
		msg[1] = 0x08;
		msg[2] = (byte)(tcOutputPresence << 2);
		msg[3] = (byte)(tmp | (tcOutputDuplicate << 4));
		setCommand(0x1A08, msg, key, false);
	}

	/**
	 * Same toggle rules, applied to the cached 720p tracking value, sent under 0x1A0B.
	 */
	protected void set720pTimeCodeTrack(Object val, String type, String key) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (m720pTimeCodeTrackVal == 1) return;
				tmp = 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (m720pTimeCodeTrackVal == 0) return;
					tmp = 0;
				}
		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = 0x0B;
		msg[2] = (byte)tmp;
		setCommand(0x1A0B, msg, key, false);
	}

	/**
	 * All six SDI and analog settings share one byte, so each setter rebuilds the whole byte from
	 * the cached values with only its own field replaced.
	 */
	protected void setSdiTimecode(Object val, String type, String key) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (sdiTimecodeVal == 1) return;
				tmp = 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (sdiTimecodeVal == 0) return;
					tmp = 0;
				}
		//bit0: time code
		//bit1-2: input format
		//bit3: safety zone
		int bSDI = tmp | (sdiInputFormatVal << 1) | (sdiSafetyZoneVal << 3);
		// The analog settings take the high nibble, using the same bit layout as SDI.
		int bAnalog = (analogTimecodeVal) | (analogInputFormatVal << 1) | (analogSafetyZoneVal << 3);
		// For example, SDI time code 1, format 2, zone 0 gives 0x05, and analog all zero leaves
		// the byte 0x05.
		int all =	bSDI | (bAnalog << 4);

		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = (byte)0xFB;
		msg[2] = (byte)all;
		setCommand(0x1AFB, msg, key, false);
	}

	/**
	 * Steps through 0..2 (OFF, 3 sec, ON). inc and dec move one step from the cached value and
	 * stop at the ends.
	 */
	protected void setSdiInputFormat(Object val, String type, String key) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 2) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (sdiInputFormatVal == 2) return;
				tmp = sdiInputFormatVal + 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (sdiInputFormatVal == 0) return;
					tmp = sdiInputFormatVal - 1;
				}

		//bit0: time code
		//bit1-2: input format
		//bit3: safety zone
		int bSDI = sdiTimecodeVal | (tmp << 1) | (sdiSafetyZoneVal << 3);
		// The analog nibble is rebuilt unchanged from the cache.
		int bAnalog = (analogTimecodeVal) | (analogInputFormatVal << 1) | (analogSafetyZoneVal << 3);
		int all = 	bSDI | (bAnalog << 4);

		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = (byte)0xFB;
		msg[2] = (byte)all;
		setCommand(0x1AFB, msg, key, false);
	}	
	
	/**
	 * Changes bit 3 of the SDI nibble and keeps every other cached bit.
	 */
	protected void setSdiSafetyZone(Object val, String type, String key) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (sdiSafetyZoneVal == 1) return;
				tmp = 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (sdiSafetyZoneVal == 0) return;
					tmp = 0;
				}
		//bit0: time code
		//bit1-2: input format
		//bit3: safety zone
		int bSDI = sdiTimecodeVal | (sdiInputFormatVal << 1) | (tmp << 3);
		int bAnalog = (analogTimecodeVal) | (analogInputFormatVal << 1) | (analogSafetyZoneVal << 3);
		int all = 	bSDI | (bAnalog << 4);

		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = (byte)0xFB;
		msg[2] = (byte)all;
		setCommand(0x1AFB, msg, key, false);
	}	
		
	/**
	 * Changes bit 0 of the analog nibble (bit 4 of the byte) and keeps every other cached bit.
	 */
	protected void setAnalogTimecode(Object val, String type, String key) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (analogTimecodeVal == 1) return;
				tmp = 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (analogTimecodeVal == 0) return;
					tmp = 0;
				}
		//bit0: time code
		//bit1-2: input format
		//bit3: safety zone
		int bSDI = sdiTimecodeVal | (sdiInputFormatVal << 1) | (sdiSafetyZoneVal << 3);
		int bAnalog = (tmp) | (analogInputFormatVal << 1) | (analogSafetyZoneVal << 3);
		int all =	bSDI | (bAnalog << 4);

		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = (byte)0xFB;
		msg[2] = (byte)all;
		setCommand(0x1AFB, msg, key, false);
	}

	/**
	 * Steps through 0..2 like the SDI input format, placing the value in bits 5-6 of the byte.
	 */
	protected void setAnalogInputFormat(Object val, String type, String key) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 2) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (analogInputFormatVal == 2) return;
				tmp = analogInputFormatVal + 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (analogInputFormatVal == 0) return;
					tmp = analogInputFormatVal - 1;
				}

		//bit0: time code
		//bit1-2: input format
		//bit3: safety zone
		int bSDI = sdiTimecodeVal | (sdiInputFormatVal << 1) | (sdiSafetyZoneVal << 3);
		int bAnalog = analogTimecodeVal | (tmp << 1) | (analogSafetyZoneVal << 3);
		int all = 	bSDI | (bAnalog << 4);

		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = (byte)0xFB;
		msg[2] = (byte)all;
		setCommand(0x1AFB, msg, key, false);
	}	
	
	/**
	 * Changes bit 3 of the analog nibble (bit 7 of the byte) and keeps every other cached bit.
	 */
	protected void setAnalogSafetyZone(Object val, String type, String key) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (analogSafetyZoneVal == 1) return;
				tmp = 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (analogSafetyZoneVal == 0) return;
					tmp = 0;
				}
		//bit0: time code
		//bit1-2: input format
		//bit3: safety zone
		int bSDI = sdiTimecodeVal | (sdiInputFormatVal << 1) | (sdiSafetyZoneVal << 3);
		int bAnalog = (analogTimecodeVal) | (analogInputFormatVal << 1) | (tmp << 3);
		int all = bSDI | (bAnalog << 4);

		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = (byte)0xFB;
		msg[2] = (byte)all;
		setCommand(0x1AFB, msg, key, false);
	}	

	/**
	 * Marker index 0..4 goes in the low nibble, and the cached graticule stays in the high nibble.
	 */
	protected void setMarker(Object val, String type, String key) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 4) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (safeZoneMarkerVal == 4) return;
				tmp = safeZoneMarkerVal + 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (safeZoneMarkerVal == 0) return;
					tmp = safeZoneMarkerVal - 1;
				}
		// Bit 0-3: Marker Ratio
		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = (byte)0xFE;
		// For example, marker 2 with graticule 3 sends 0x32.
		msg[2] = (byte)(tmp | (safeZoneGraticuleVal << 4));
		setCommand(0x1AFE, msg, key, false);
	}

	/**
	 * Graticule index 0..5 goes in the high nibble, and the cached marker stays in the low nibble.
	 */
	protected void setGraticule(Object val, String type, String key) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 5) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (safeZoneGraticuleVal == 5) return;
				tmp = safeZoneGraticuleVal + 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (safeZoneGraticuleVal == 0) return;
					tmp = safeZoneGraticuleVal - 1;
				}
		//Bit 4-7: Graticule Ratio

		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = (byte)0xFE;
		msg[2] = (byte)(safeZoneMarkerVal | (tmp << 4));
		setCommand(0x1AFE, msg, key, false);
	}

	/**
	 * Aspect byte layout: preset in bits 0-2, output aspect in bit 4, input aspect in bit 5. Only
	 * the input bit is replaced here.
	 */
	protected void setInAspectRatio(Object val, String type, String key) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (inAspectRatioVal == 1) return;
				tmp = 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (inAspectRatioVal == 0) return;
					tmp = 0;
				}
		// Bit 0-3: Aspect Preset
		// Bit 4: Output Format Select
		// Bit 5: Input Format Select
		
		byte[] msg = new byte[3];
		msg[0] = 0x1B;
		msg[1] = (byte)0x02;
		// For example, preset 2, output 1 and input 0 give 0x12.
		msg[2] = (byte)(arcPresetVal |outAspectRatioVal <<4| tmp <<5);
		
		log.debug("setInAspectRatio - send 1B02"+msg[2]);
		setCommand(0x1B02, msg, key, false);
	}

	/**
	 * Replaces only bit 4 and keeps the cached preset and input aspect.
	 */
	protected void setOutAspectRatio(Object val, String type, String key) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (outAspectRatioVal == 1) return;
				tmp = 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (outAspectRatioVal == 0) return;
					tmp = 0;
				}
		// Bit 0-3: Aspect Preset
		// Bit 4: Output Format Select
		// Bit 5: Input Format Select
		byte[] msg = new byte[3];
		msg[0] = 0x1B;
		msg[1] = (byte)0x02;
		msg[2] = (byte)(arcPresetVal |tmp <<4| inAspectRatioVal <<5);  
		log.debug("setOutAspectRatio - send 1B02"+msg[2]);
		setCommand(0x1B02, msg, key, false);
	}

	/**
	 * Preset index 0..3 in bits 0-2. inc and dec step from the cached value and stop at the ends.
	 */
	protected void setArcPreset(Object val, String type, String key) {
		int tmp = ((Integer)val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 3) return;
		}
		else
			if (type.equalsIgnoreCase("inc")) {
				if (arcPresetVal == 3) return;
				tmp = arcPresetVal + 1;
			}
			else
				if (type.equalsIgnoreCase("dec")) {
					if (arcPresetVal == 0) return;
					tmp = arcPresetVal - 1;
				}
		// Bit 0-3: Aspect Preset
		// Bit 4: Output Format Select
		// Bit 5:Input Format Select     
		byte[] msg = new byte[3];
		msg[0] = 0x1B;
		msg[1] = (byte)0x02;
		msg[2] = (byte)(tmp | outAspectRatioVal <<4| inAspectRatioVal <<5);
		log.debug ("setArcPreset - send 1B02"+msg[2]);
		setCommand(0x1B02, msg, key, false);
	}

	/**
	 * Queries 0x1003 under the key "HEADER".
	 */
	public void getJpegHeader() {
		byte[] msg = new byte[2]; 
		msg[0] = 0x10;
		msg[1] = 0x03;
		setCommand(0x1003, msg, "HEADER", true);
	}

	/**
	 * Called by lgth to send the thumbnail set messages it builds.
	 */
	public void setThumbnailMessage(byte[] msg, String key) {
		setCommand(0x1002, msg, key, false);
	}

	/**
	 * Publishes the restart marker, then clears the whole state table while still holding its
	 * lock.
	 */
	public void thumbnailStreamRestarted() {
		synchronized(ServiceStateTable){
			ServiceStateTable.put("vThumb_Restart", mtParam1);
			notifyProxyListeners();
			ServiceStateTable.clear();
		}
	}

	public void notifyThumbnailStreamEnabled(boolean b) {
		//do nothing
	}

	/**
	 * Called by lgth to send line-grabber set messages.
	 */
	public void setLineGrabberMessage(byte[] msg, String key) {
		setCommand(0x1006, msg, key, false);
	}

	public void setColorFieldMode(int cfm) {
		//do nothing
	}

	/**
	 * Changes the maximum on the slider info held in parameters, then adds that parameter to the
	 * caller's map so the new range is published.
	 */
	public void setMaxLine(int maxLine, Map map) {
		MTParameter param = (MTParameter) parameters.get("vLineGrabberLine_INFO");
		MTSliderInfo sl = (MTSliderInfo) param.getValue();
		sl.max = maxLine;
		map.put("vLineGrabberLine_INFO", param);
	}

	public void notifyLineGrabberStreamEnabled(boolean b) {
		//do nothing
	}

	/**
	 * NACKs for the line-grabber query, the line-grabber set and 0x1146 are treated as handled
	 * here. All others go to the superclass.
	 */
	protected boolean processUnusedNack(	MTDensiteCommand lastCommandSent) {
		showDebugMessage("processUnusedNack "+Integer.toHexString(lastCommandSent.upcode));
		if (lastCommandSent.upcode == 0x1004) return true;//line grabber query
		if (lastCommandSent.upcode == 0x1006) return true;//line grabber set - no need to notify 
		if (lastCommandSent.upcode == 0x1146) return true;
		return super.processUnusedNack(lastCommandSent);
	}

	////////////////////streaming - RALM - audio level meter //////////
	private boolean handleMeterStatus(MTDensiteCommand message, HashMap exMap) {
		meterBytes = message.message;

		boolean isChanged = false;
		for (int i = 0; i < meterStatus.length; i++) {
			int val = ((meterBytes[0] & (1<<i)) == 0) ? 0 : 1;
			if (meterStatus[i] != val) {
				meterStatus[i] = val;
				isChanged = true;

				processAlmActivation(i, exMap);

				exMap.put(METER_ENABLED[i], new MTParameter(new Integer(val), 1, true, 1));
			}
		}

		// The raw rate is bucketed: 6 or less gives 2, 7..10 gives 1, and anything higher gives 0.
		// For example, raw 14 becomes 0.
		int value = meterBytes[1];
		if (value <= 6) 
			value = 2;
		else 
			if (value <= 10)
				value = 1;
			else
				value = 0;

		if (meterFreqVal != value) {
			meterFreqVal = value;
			isChanged = true;
			exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal), 1, true, 1));
		}

		// The timing is recomputed on every reply because freqMillis depends on the raw rate byte.
		updateRalmTiming();

		if (isChanged && allDataReady) {
			// Saves the low four bits of the enable byte. processPostInit sends them back
			// unchanged as the enable byte.
			dataToSave.put("aMeter_E", new Integer(meterBytes[0] & 0x0f));
			dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
			saveData();
		}
		
		return isChanged;
	}

	/**
	 * Turning off stops and disposes the transmitter and publishes "not ready". Turning on creates
	 * a new stream and transmitter and publishes "ready". Exceptions are printed and leave the
	 * started flag as it was.
	 */
	private void processAlmActivation(int idx, HashMap exMap) {
		try {
			if (meterStatus[idx] == 0) {
				if (transmitter[idx] != null) {
					transmitter[idx].stop();
					transmitter[idx].dispose();
					transmitter[idx] = null;
					tramitterStarted[idx] = false;
					showDebugMessage("RTSP STREAM "+audioTokens[idx]+" REMOVED ");
					exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[0]);
				}
			}
			else {
				// A new stream object replaces any earlier one each time the meter is switched on.
				meterStream[idx] = new MTAudioMeterDataStream(this);
				transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
				transmitter[idx].init();
				transmitter[idx].start();
				tramitterStarted[idx] = true;
				showDebugMessage("RTSP STREAM "+audioTokens[idx]+" CREATED ");
				exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[1]);
			}
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	/**
	 * Converts the raw rate byte to milliseconds: raw×16.67 for HD output, raw×20 otherwise. For
	 * example, raw 10 gives 166 for HD and 200 for the others.
	 */
	private void updateRalmTiming() {
		if (meterBytes == null) return;

		if (getVideoOutputFormat(videoInputformat) == VIF_HD) {
			freqMillis = (int) (meterBytes[1] * 16.67);	
		}
		else {
			freqMillis = (meterBytes[1] * 20);	
		}
	}

	private void setMeterEnable(int idx, String key, Object val) {
		int v = DensiteByteParser.getNewIntVal("SET", ((Integer)val).intValue(), meterStatus[idx], 0, 1);
		if (v == Integer.MAX_VALUE) return;

		//update msg 
		byte b0 =	DensiteByteParser.insertBitInByte(meterBytes[0], v, idx);
		// Only bit idx of the enable byte changes; the raw rate byte is resent as it is.
		byte[] msg = new byte[4];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0xA2;
		msg[2] = b0;
		msg[3] = meterBytes[1];
		setCommand(0x10A2, msg, key, false);
	}

	/**
	 * Converts the soft index back to raw: 2→6, 1→10, 0→14, the same mapping as getSetFreq. The
	 * cached enable byte is kept.
	 */
	private void setMeterFreq(Object val, String type, String key) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), meterFreqVal, 0, 2);
		if (v == Integer.MAX_VALUE) return;

		if (v == 2)
			v = 6;
		else
			if (v == 1)
				v = 10;
			else
				v = 14;

		//update msg
		byte[] msg = new byte[4];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0xA2;
		msg[2] = meterBytes[0];
		msg[3] = (byte)v;
		setCommand(0x10A2, msg, key, false);
	}

	private boolean getControlSlot(MTDensiteCommand message, HashMap exMap) {
		// Stream control counts as taken only when the slot in the reply equals this card's own
		// slot.
		isMySlot = (message.message[0] == data.slot);
		exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(message.message[0]), 1, true, 1));
		exMap.put("dTakeStreamCtrl", new MTParameter(new Integer(isMySlot ? 1 : 0), 1, true, 1));
		return true;
	}

	/**
	 * The producer interface methods do nothing, and isConsumer always returns false.
	 */
	public void addConsumer(MTRawDataConsumer mtrdc) {}
	public boolean isConsumer(MTRawDataConsumer mtrdc) { return false; }
	public void removeConsumer(MTRawDataConsumer mtrdc) {}

	/**
	 * Rebuilds the meter payload for each active stream from one level message. Byte 0 has a
	 * presence bit per stream, and 48 level bytes follow, interleaved two at a time across the
	 * active streams. Each packet is a 4-byte header followed by 5-byte groups.
	 */
	private void almData(byte[] bytes) {
		int extra = 4;
		boolean [] presence = new boolean[2];
		int numberOfActiveStreams = 0;
		for (int i=0; i<presence.length;i++) {
			presence[i] = ((bytes[0] & (1<< i)) != 0);
			if (presence[i]) numberOfActiveStreams++;
		}

		// With one active stream each stream takes 48 bytes; with two, 24 each.
		int numberOfBytesPerChannel = 48 / numberOfActiveStreams;
		// Two bytes per input byte plus one extra per pair, plus the header. For one stream that
		// is 96+24+4 = 124 bytes; for two, 48+12+4 = 64.
		int msgLen = numberOfBytesPerChannel * 2 + numberOfBytesPerChannel / 2 + extra;
		byte [][] contents = new byte[numberOfActiveStreams][msgLen];

		// Byte 0 is the presence mask, so level data starts at index 1.
		int byteIdx = 1;
		int msgIdx = extra; //4
		for (int i = 0; i < numberOfBytesPerChannel; i+=2) {
			for (int j = 0; j < numberOfActiveStreams; j++) {
				// Each group keeps the low six bits of two input bytes, then two zero bytes.
				contents[j][msgIdx] = 		(byte)(bytes[byteIdx] & 0x3f);
				contents[j][msgIdx+1] =	(byte)(bytes[byteIdx+1] & 0x3f);
				contents[j][msgIdx+2] =	0;
				contents[j][msgIdx+3] =	0;
				// The fifth byte holds the top two bits of the first input byte in bits 3-2 and
				// those of the second in bits 1-0. For example, 0xC0 and 0x40 give 0x0D.
				contents[j][msgIdx + 4] = (byte)(((bytes[byteIdx] >> 4) & 0x0c) | ((bytes[byteIdx + 1] >> 6) & 0x03));
				byteIdx += 2;
			}
			msgIdx += 5;
		}

		for (int i = 0; i < numberOfActiveStreams; i++) {
			// Header: 0x80 OR the group count (24 gives 0x98), then the period in ms truncated to
			// a byte, then two fixed bytes.
			contents[i][0] = (byte) (0x80 | (numberOfBytesPerChannel / 2));
			contents[i][1] = (byte) freqMillis;
			contents[i][2] = (byte) 0x98;
			contents[i][3] = (byte) 0x00;
		}

		int idxContents = 0;
		for (int idx=0; idx < presence.length; idx++) {
			// Payloads are handed out in order to streams that are present and whose transmitter
			// has started.
			if (presence[idx] && tramitterStarted[idx] && contents.length > idxContents) {
				meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
				idxContents++;
			}
		}
	}

	/**
	 * The MSB relation calls below pass straight through to msbAdapter.
	 */
	public MSBRelationCommand getMSBRelationCommand(HashMap map) {
		return msbAdapter.getMSBRelationCommand(map);
	}

	public MSBRelationData getMSBRelationData() {
		return msbAdapter.getMSBRelationData();
	}

	public String getToken() {
		return msbAdapter.getToken();
	}

	public boolean isPersistanceRequired() {
		return msbAdapter.isPersistanceRequired();
	}

	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
		return msbAdapter.setMSBRelationCommand(command);
	}

	public void setRelationListener(MSBRelationListener rtl) {
		msbAdapter.setRelationListener(rtl);
	}

	/**
	 * Exposes the join manager inherited from the superclass.
	 */
	public JoinManager getJoinManager() {
		return joinManager;
	}

	/**
	 * Reports the superclass's ready flag.
	 */
	public boolean isServiceInitialized() {
		return allDataReady;
	}
	
	/**
	 * Handles firmware queries by action code. 100 parses the version and answers 101 with it, 102
	 * answers 103, and 105 answers 106 after a failed profile write, 107 while one is pending, or
	 * 108 otherwise. Profile requests block in getProfileData, and "dLongID" returns the token.
	 */
	public Object getParameter(Object paramID) {
		if (paramID instanceof  MTFirmwareData) {
			MTFirmwareData fdata = (MTFirmwareData) paramID; 
			if (fdata.actionType == 100) {
				parseVersion();
				fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
				return fdata;
			}
			else
				if (fdata.actionType == 102) {
					fdata = new MTFirmwareData(103);
					return fdata;
				}
				else if (fdata.actionType == 105) {
					// The initial 105 is always replaced by one of the three results below.
					int x = 105;
					if (writeProfileFailed) 
						x = 106;
					else 
						if (waitForWritingProfile)
							x = 107;
						else 
							x = 108;
					return new MTFirmwareData(x);
				}
		}
		else
			if (paramID instanceof MTProfileData)
				return getProfileData((MTProfileData)paramID);
			else
				if (paramID.equals("dLongID"))
					return data.token;
		return super.getParameter(paramID);
	}
	
	//supports profiles
	private MTProfileData pData;
	/**
	 * Cleared by handleProfileData when the profile reply arrives. getProfileData polls it.
	 */
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	/**
	 * Requests a profile and waits for its raw bytes, attaching the thumbnail bytes, the
	 * line-grabber bytes (when the scope option is 1) and the alarm group. It returns pData
	 * whether or not a reply came; data stays null if none arrived.
	 */
	private MTProfileData getProfileData(MTProfileData param) {
		// The same two bytes are sent for both opcodes below.
		byte[] msg = {0x00, 0x14};
		waitForProfile = true;
		int counter = 0;
		pData = new MTProfileData(	param.presetID, null);
		
		// The receive timeout is raised for the profile exchange and set back to the basic value
		// before returning.
		TIMEOUT_ON_RECEIVE = 15000;
		// The current profile is read with 0x0014, and any other preset with 0x1135.
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
			setCommand(0x0014, msg, "PROFILE_GET", true);
		else
			setCommand(0x1135, msg, "PROFILE_GET", true);
			
		//add thumbnail, line grabber and alarms
		
		HashMap extra =  new HashMap();
		// lgth is null after stopCommand, so the thumbnail and line-grabber extras are skipped
		// then.
		if (lgth != null) {
			//thumbnail 
			extra.put("vThumb_M", lgth.getThumbBytes());
		}
		if (scopeOption_val == 1 && lgth != null) {
			//line grabber
			extra.put("vLineGrabberEnable", lgth.getLineGrabberBytes());
		}
		//alarms
		if (alarmGrp != null) {
			extra.put("dServiceAlarmGroup", alarmGrp);
		}
		pData.parameters = extra;
		
		synchronized(waitProfileObject){
			// Polls up to 30 times at 500 ms, about 15 s in total, until handleProfileData clears
			// the flag.
			while (waitForProfile && counter++ < 30) 
				try {
					waitProfileObject.wait(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		
		TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
		return pData;
	}
	
	/**
	 * Stores the reply bytes in pData only while a request is waiting. It always returns false, so
	 * nothing is published.
	 */
	private boolean handleProfileData(MTDensiteCommand message, HashMap exMap) {
		// Replies that arrive after the wait has ended are dropped.
		if (!waitForProfile) return false;//too late
		pData.data = message.message;
		synchronized(waitProfileObject){
			waitForProfile = false;
		}
		return false;
	}
	
	/**
	 * Writes a profile as 0x00 0x16 0x00 0x1F followed by the profile bytes, then waits for
	 * ackReception. On success it applies the extra parameters; on timeout it marks the write
	 * failed so that getParameter reports 106.
	 */
	private void setProfileData(MTProfileData param) {
		byte[] newData = (byte[])param.data;
		
		// A 4-byte header is followed by the profile bytes copied in unchanged.
		byte[] msg = new byte[newData.length + 4];
		msg[0] = 0x00; msg[1] =0x16; msg[2] = 0x00; msg[3] =0x1F;
		System.arraycopy(newData, 0, msg, 4, newData.length);
		
		TIMEOUT_ON_RECEIVE = 15000;
		
		writeProfileFailed = false;
		waitForWritingProfile = true;
		// Both flags are reset before sending, so a new write starts out neither failed nor
		// finished.
		setCommand(0x16, msg, "PROFILE_SET", false);
		//wait cycle here
		
		int counter = 0;
		synchronized(waitWritingProfileObject){
			// wait releases the monitor, so ackReception can take the same lock and clear the
			// flag.
			while (waitForWritingProfile && counter++ < 30) 
				try {
					waitWritingProfileObject.wait(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
			
			// Still pending after about 15 s counts as a failure, and the extras are not applied.
			if (waitForWritingProfile)//timeout
				writeProfileFailed = true;
			else {//OK
				//apply the extra parameters carried by the profile
				if (param.parameters != null) {
					setExtraProfileParameters(param.parameters);
				}
			}
		}
	}
	
	//supports updates of thumbnail, line grabber and alarm group from a profile
	private void setExtraProfileParameters(HashMap params) {
		// Reads back the same three keys that getProfileData attaches. Any other key is ignored.
		Iterator it = params.keySet().iterator();
		while(it.hasNext()) {
			String k = (String)it.next();
			if  (k.equals("vThumb_M")) {
				setThumbnail_Copy((byte[])params.get(k));
			}
			else
				if  (k.equals("vLineGrabberEnable")) {	
					setLineGrabber_Copy((byte[])params.get(k));
				}
				else 
					if  (k.equals("dServiceAlarmGroup")) {
						ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get(k);
						copyAlarmGroup(alarmGroup, null);
					}
		}
	}
	
	/**
	 * Prefixes the saved thumbnail bytes with opcode 0x10 0x02 and sends them as a thumbnail set.
	 */
	private void setThumbnail_Copy(byte[] data) {
		byte[] msg = new byte[data.length+2];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x02;
		System.arraycopy(data, 0, msg, 2, data.length);
		setCommand(0x1002, msg, "vThumb_M", false);
	}
	
	/**
	 * Resends the saved line-grabber bytes only when the scope option is 1.
	 */
	private void setLineGrabber_Copy(byte[] data) {
		if (scopeOption_val == 1){
			byte[] msg = new byte[data.length+2];
			msg[0] = (byte)0x10;
			msg[1] = (byte)0x06;
			System.arraycopy(data, 0, msg, 2, data.length);
			// Clears the top bit of the third data byte. For example, 0x85 is sent as 0x05.
			msg[4] = (byte)(data[2] & 0x7f);
			setCommand(0x1006, msg, "vLineGrabberEnable", false);
		}
	}
	
	/**
	 * Set by setProfileData and cleared by ackReception. getParameter reads it together with
	 * writeProfileFailed.
	 */
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;

	/**
	 * Clears the pending profile-write flag, if set, under the same lock that setProfileData waits
	 * on, which ends its wait loop early.
	 */
	protected void ackReception() {
		synchronized(waitWritingProfileObject){
			if (waitForWritingProfile)
				waitForWritingProfile = false;
		}
	}
	
}
