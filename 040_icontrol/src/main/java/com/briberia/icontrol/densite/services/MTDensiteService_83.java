/*
 * Provides the card service for one 8-channel frame-synchroniser model and builds on
 * MTDensiteService_48. The constructor primes three helper objects for audio processing, video
 * processing and video timing. The later doExtraInit call uses those helpers to set up the lookup
 * entries, pick a service version from the parsed firmware version, restore saved data, and build
 * the tolerance handler, alarms and virtual control proxy, and it calls init() last.
 * getParamInfos, buildToleranceAlarms and createServiceToleranceHandler all read the same three
 * helpers, so each parameter key, alarm group and tolerance group comes from one source. The
 * channel helpers switch between 8-channel and 16-channel ranges depending on an audio bus value.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.commonparams.AudioProcessing;
import com.briberia.icontrol.densite.services.commonparams.VideoProcessing;
import com.briberia.icontrol.densite.services.commonparams.VideoTiming;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import com.briberia.icontrol.service.ServiceParameterToleranceHandler;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.service.msb.data.MSBRelationData_SDI;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_83 extends MTDensiteService_48 {

	private static Logger log = Logger.getLogger(MTDensiteService_83.class);


	/**
	 * The three helpers share the same model string. Java runs these initialisers only after
	 * super() returns, so any overridden method reached from the superclass constructor would
	 * still see these fields as null.
	 */
	private AudioProcessing audioProc = new AudioProcessing(this, "FRS-1103", 8);
	private VideoProcessing videoProc = new VideoProcessing(this, "FRS-1103");
	private VideoTiming videoTiming = new VideoTiming(this, "FRS-1103");
    /**
     * Highest firmware major and middle version numbers this service fully supports; doExtraInit
     * compares the parsed version against them.
     */
    private final static int SUPPRTED_MAJOR = 1;
    private final static int SUPPRTED_MIDDLE = 1;
	
	public MTDensiteService_83() throws RemoteException {
	    super(); 
		
		// initialize the memory parameters for the proccessing data.
		initVideoParams();
		// Runs after the field initialisers, so the helpers exist by now. It fills in their
		// parameter infos before doExtraInit and getParamInfos read them.
		initTimingParams();
	}
	
	
	/**
	 * The three memory block offsets and the block id are fixed values for this model, returned as
	 * constants.
	 */
	@Override
	protected int getMemblockOffset_V() {
		return 0x2A8;
	}

	@Override
	protected int getMemblockOffset_A() {
		return 0x170;
	}

	@Override
	protected int getMemblockOffset_VBI() {
		return 0x378;
	}

	@Override
	protected byte getMemBlockID() {
		return 0x26;
	}

	@Override
	protected void doExtraInit() {
		log.info("Service FRS-1103_83 Started");
		
	    // MSB relation data is created before anything else, so msbData and msbCommand are already
	    // set when the rest of the setup runs.
	    initializeMSBParameters();
		
		// Slots 0, 1, 3 and 4 are filled here. Slot 2 holds the service type and is filled by the
		// version check below, because it depends on the parsed firmware version.
		entrys = new Entry[5];
		entrys[0] = new Name("FRS-1103");
		entrys[1] = new Comment("Frame Synchronizer");
		entrys[3] = new MirandaServiceStatus("OK");
		// The last field joins a fixed part number with firmware_version, which must already be
		// set when this runs.
		entrys[4] = new ServiceInfo(
			    "FRS-1103", "Example Broadcast Corp.", "Example Broadcast Corp.", "1.10", "FRS-1103", "0764-9900-100 [1.1.0] (fw: " + firmware_version + ")");
		
		// Configure the LGTH
		lgth.setThumbnailKeys("vThumb_M", "vThumb_F", "vThumb_Q", "vThumb_R");
		// The keys given here are the same vThumb_* and vLineGrabber* keys that initStaticMap
		// describes, so the grabber and the parameter map name the same values.
		lgth.setLineGrabberKeys("vLineGrabberEnable", "vLineGrabberLine", "vLineGrabberRate");
		lgth.setListener(this);
		// The RTSP keys come from the card token, plus a second key with the suffix "_S".
		lgth.setRtspKeys(data.token, data.token + "_S");
		
		// determine the service version
	    parseVersion();
		
	    // Major 0 is treated as a known layout: it gets version 400 and the normal panel.
	    if (majorVersion == 0) {
	        // service version for this case is always 400;
	        serviceVersion = 400;
	        entrys[2] = new BasicServiceType("densite.FRS1103_83");
	    }
		else if (SUPPRTED_MAJOR >= majorVersion) {
			// Example: firmware 1.2 gives 500 and is flagged deprecated because 1 < 2; 1.1 gives
			// 281; 1.0 gives 400. A middle number of 3 or more keeps the normal panel and sets
			// deprecated, but leaves serviceVersion as it was.
			if (majorVersion >= 1) {
				if (majorVersion == 1 && middleVersion == 2) {
					serviceVersion = 500;
				}
				else if (majorVersion == 1 && middleVersion == 1) {
					serviceVersion = 281;
				}
				else if (majorVersion == 1 && middleVersion == 0) {
					serviceVersion = 400;
				}
	            // newer firmware than supported: flag as deprecated,
	            // but do not deactivate any functionality
	            if (SUPPRTED_MAJOR == majorVersion && SUPPRTED_MIDDLE < middleVersion) {
	            	// Only flags the service; no feature is switched off.
	            	deprecated = true;
	            }
	            entrys[2] = new BasicServiceType("densite.FRS1103_83");
	        }
	    }
		else {
			// requires firmware update;
			serviceVersion = -1;
			// A major number above SUPPRTED_MAJOR loads a warning panel instead of the normal one
			// and blocks firmware updates through canProcessUpdate.
			entrys[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}
 		
 		// create the directory where we write the persistant data
 		LatchUtilities.createDirectoryForCard(data.token);
 		
 		// Saved values are merged into dataToSave after the card directory exists. On the first
 		// start nothing is read and null is returned, so the merge is skipped and the defaults
 		// stay.
 		HashMap savedData = LatchUtilities.readPresistantData(data.token);
 		if( null != savedData) {
 			dataToSave.putAll(savedData);
 		}
 		
 		// allocate the service parameter tolerance handler and initialize the parameter grups
 		// dependencies etc
 		createServiceToleranceHandler();
 		
 		// Alarms are built after the tolerance handler so that both use the same helper groups.
 		initAlarms("FRS-1103", true);
 		
 		proxy = new VirtualControlGenProxy(this, nameList);
 				
 		VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy();
 		// Each CompositeControl describes one panel section built from the card token. The audio
 		// processing and mixer sections are built for 4 units.
 		CompositeControl cc = VirtualControlUtil.initVideoProcessing_2(data.token, "FRS-1103");
 		CompositeControl ccAudioProc 
 				= VirtualControlUtil.initAudioProcessing(4, data.token, AUDIO_CH_STATUS, "FRS-1103");
 		CompositeControl ccAudioMixer 
 				= VirtualControlUtil.initAudioMixer(4, data.token, "FRS-1103");
 		// The three arrays pair up by index: the label "Input Status" goes with key avStatusIn and
 		// value 0, and "Reference" goes with vRefType and 13. All three arrays must keep the same
 		// length.
 		CompositeControl ccDashboard 
 				= VirtualControlUtil.initDashboardStatusParameter(data.token, 
 						new String[] {"Input Status", "Reference"}, 
						new String[] {"avStatusIn", "vRefType"},
						new int [] {0, 13},
						"FRS-1103"); 

 		CompositeControl ccUsers	= VirtualControlUtil.initUserPresets(data.token, "dUserMode", "dSaveConfig","dLoadConfig", "FRS-1103");
		
 		// The order of this array is the order in which the sections are handed to the proxy, with
 		// the dashboard first.
 		CompositeControl []controls = new CompositeControl[] { 
				ccDashboard,
            	cc, 
            	ccAudioProc,
            	ccAudioMixer,
			 	ccUsers
 		};
		
 		// The controls are attached to p first, and p is then attached to the proxy created above.
 		// This is why proxy must be a VirtualControlGenProxy.
 		p.setControls(controls);
 		((VirtualControlGenProxy)proxy).setVirtualproxy(p);

        // initialize the card model;
		init();
	}

	/**
	 * Starts from the superclass map and adds or replaces entries for the parameters that the
	 * helpers own. A put on an existing key replaces the superclass entry.
	 */
	@Override
	protected HashMap getParamInfos() {
		HashMap x = super.getParamInfos();

// Audio Mixer + Processing
		for (int i = 0; i < 8; i++) {
			x.put(AUDIO_LVL_KEYS_I[i], audioProc.getAudioLevelParam(i));
			x.put(AUDIO_DLY_C_KEYS_I[i], audioProc.getCoarseDelayParam(i));
			x.put(AUDIO_DLY_F_KEYS_I[i], audioProc.getFineDelayParam(i));
		}
		
// Video Processing
		x.put("vAllGain_INFO", videoProc.getAllGainParam());
		x.put("vLuma_INFO", videoProc.getLumaParam());
		x.put("vChroma_INFO", videoProc.getChromaGainParam());
		x.put("vBGain_INFO", videoProc.getCbGainParam());
		x.put("vRGain_INFO", videoProc.getCrGainParam());
		x.put("vHue_INFO", videoProc.getHueParam());
		
		// The black offset info is registered under the vSetup key.
		x.put("vSetup_INFO", videoProc.getBlackOffsetParam());
		
// Video Timing
		x.put("vHTiming_INFO", videoTiming.getHorizontalParam());
		((MTSliderInfo)videoTiming.getHorizontalParam().getValue()).step = 27d / 729d;
		// The horizontal step is set only after the put. The cast fails with a ClassCastException
		// if the value is not an MTSliderInfo. 27/729 equals 1/27, so the slider moves by about
		// 0.037 per step.
		x.put("vVTiming_INFO", videoTiming.getVerticalParam());
		
		return x;
	}

	/**
	 * Sets up the audio relation model for the slot: 8 channels, named as 4 groups of 2 AES pairs,
	 * in the order GR1 AES1, GR1 AES2 and so on up to GR4 AES2.
	 */
	private void initializeMSBParameters() {
		msbData = new MSBRelationData_SDI(data.slot, "FRS-1103", "FRS-1103", "FRS-1103" );
		msbData.setNumberOfChannels(8);
		msbData.setChannelsNames(new String[] {"GR1: AES1", "GR1: AES2", "GR2: AES1", "GR2: AES2", 
				"GR3: AES1", "GR3: AES2", "GR4: AES1", "GR4: AES2"});

		msbCommand = new MSBRelationCommand_SDI(data.slot);
		// Both channel source and channel destination start at 0.
		msbCommand.setChannelSource(0);
		msbCommand.setChannelDestination(0);
	}	

	/**
	 * Chooses the choice list from abusVal: 0 means the 8-channel list, and any other value means
	 * the 16-channel list. The parameter goes into exMap only when the list actually changes,
	 * checked by reference, so repeat calls send no duplicate updates. chInfoKey must be a key in
	 * parameters that holds an MTChoiceInfo, or the lookup or the cast fails.
	 */
	protected void checkChannelSelections (int abusVal, String chInfoKey, HashMap exMap) {
		MTParameter param = (MTParameter)parameters.get(chInfoKey);
		MTChoiceInfo chInf = (MTChoiceInfo)param.getValue();
    	if ((abusVal == 0) 
    			&& (chInf.choices != channelSel_8)){
    		chInf.choices = channelSel_8;
    		exMap.put(chInfoKey, param);
    	} else if ((abusVal != 0) && (chInf.choices != channelSel_16)){
    		chInf.choices = channelSel_16;
    		exMap.put(chInfoKey, param);
    	}
    	
	}

	/**
	 * Keeps a channel value inside the current range and maps anything too high to 0. Examples:
	 * abusVal 0 and hardVal 9 gives 0; abusVal 1 and hardVal 9 gives 9; abusVal 1 and hardVal 16
	 * gives 0.
	 */
	protected int checkChannelVal (int abusVal, int hardVal) {
		return ((abusVal == 0) ? ((hardVal > 7) ? 0 : hardVal) : ((hardVal > 15) ? 0 : hardVal));
	}
	
	/**
	 * Highest channel index the mixer allows: 7 with abusVal 0, else 15, the same limits that
	 * checkChannelVal uses.
	 */
	protected int getMaxChannelMixer (int abusVal) {
		return ((abusVal == 0) ? 7 : 15);
	}

	/**
	 * Turns VBI line choices on or off to match vbiLineSel_val, then queues the parameter in exMap
	 * and refreshes the line data. Any exception is logged and stops the rest of the method. In
	 * that case the choices may be left half updated and exMap is not changed.
	 */
	protected void rcp200_updateVbiLinesInfo(HashMap exMap){
		try{
			MTParameter p = (MTParameter)parameters.get("dRCPVbiLineSelect_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
			// Normal mode: choices 0 to 3 are turned off, the rest are turned on, and choice 16 is
			// then turned off again. With 17 choices this leaves 4 to 15 on. The choices array
			// needs at least 17 items, or index 16 throws.
			if (vbiLineSel_val == 0){ //normal
				for(int i=0;i<chInfo.choices.length;i++){
	            	if (i<4)
	            		chInfo.choices[i].active = false;
	            	else
	            		chInfo.choices[i].active = true;
	            }
	            chInfo.choices[16].active = false;
	            if(rcp200Line<4||rcp200Line>15)
	            	rcp200Line = 4;
			} 
			else if (vbiLineSel_val == 1) {// extended
	        	// Extended mode turns on every choice and leaves rcp200Line as it is. Any other
	        	// mode value changes no choice, but the parameter is still queued and refreshed.
	        	for(int i=0;i<chInfo.choices.length;i++){
	        		chInfo.choices[i].active = true;
	            }
			}
			
			exMap.put("dRCPVbiLineSelect_INFO", p);
			rcp200_refreshVbiLineData();
		}
		catch (Exception e) {
			log.error("rcp200_updateVbiLinesData-", e);
		}
	}

	/**
	 * Builds the shared, per-model parameter descriptions in staticMap, keyed by name plus
	 * "_INFO". All through this method the second MTParameter argument goes with the info type: 21
	 * for slider, 22 for choice, 23 for status, 24 for text or integer. Choices and sliders take 2
	 * as the last argument, and status and text take 1.
	 */
	private static void initStaticMap() {
		// initialize some common building blocks
		MTChoice []onOffChoice = 
		{
				new MTChoice (LEX.GenericKeys[19], null, true),
				new MTChoice (LEX.GenericKeys[18], null, true)
		};
		
		MTStatus[] onOffStatus = {
				new MTStatus(LEX.GenericKeys[19], null, 0),
				new MTStatus(LEX.GenericKeys[18], null, 1) };

		MTStatusInfo stInfo;
		MTStatus []status;

		stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type";
		status = new MTStatus[3];
		status[0] = new MTStatus("Double", LEX.GenericKeys_RCP[45], 1);
		status[1] = new MTStatus("Single", LEX.GenericKeys_RCP[44], 1);
		// Rear type has three states. "No Rear" gets a different level number (3) from the two
		// rear variants (1).
		status[2] = new MTStatus("No Rear", LEX.GenericKeys_RCP[46], 3);
		stInfo.status = status;
		staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1 ));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF",  1);
		status[1] = new MTStatus("ON", "ON", 2);
		stInfo.status = status;
		staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1 ));

// Serial Number
		MTParamInfo stringInfo = new MTParamInfo("serialNumber");
		// The serial number is a plain text info with no choices or states.
		staticMap.put("serialNumber_INFO", new MTParameter(stringInfo, 24, true, 1 ));
		
// Common Stuff
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[49];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[68], null, 2);
		status[1] = new MTStatus(LEX.GenericKeys[67], null, 1);
		stInfo.status = status; 
		staticMap.put("dScopeStatus_INFO", new MTParameter(stInfo, 23, true, 1 ));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[73];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[105], LEX.GenericKeys_RCP[19], 2);
		status[1] = new MTStatus(LEX.GenericKeys[106], LEX.GenericKeys_RCP[18], 1);
		stInfo.status = status; 
		staticMap.put("dVidOptionStatus_INFO", new MTParameter(stInfo, 23, true, 1 ));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[72];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[103], LEX.GenericKeys_RCP[19], 2);
		status[1] = new MTStatus(LEX.GenericKeys[104], LEX.GenericKeys_RCP[18], 1);
		stInfo.status = status; 
		staticMap.put("dAudOptionStatus_INFO", new MTParameter(stInfo, 23, true, 1 ));
		
// Thumbnails
		MTChoiceInfo chInf;
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[18], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[91], LEX.GenericKeys_RCP[91], true);
		// Thumbnail mode, format, quality and rate are kept under the vThumb_* keys that
		// doExtraInit passes to lgth.
		staticMap.put("vThumb_M_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], LEX.GenericKeys_RCP[93], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[94], LEX.GenericKeys_RCP[94], true);
		staticMap.put("vThumb_F_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);
		staticMap.put("vThumb_Q_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		// Rate choices: index 0 is "Fast", and indexes 1 to 10 read "1 sec" to "10 sec". So the
		// index equals the number of seconds, except for 0.
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
		for (int i = 1; i < 11; i++) {
			chInf.choices[i] = new MTChoice(i + " sec", null, true);
		}
		staticMap.put("vThumb_R_INFO", new MTParameter(chInf, 22, true, 2));
		
		stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
		staticMap.put("rtspURL_Thumb_INFO", new MTParameter(stringInfo, 24, true, 1 ));
		
// Line Grabber
		stringInfo = new MTParamInfo(LEX.GenericTitles[67]);
		staticMap.put("rtspURL_LineGrabber_INFO", new MTParameter(stringInfo, 24, true, 1 ));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		// Built the same way as the thumbnail rate but as a separate object, so the two rate lists
		// can change on their own.
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
		for (int i = 1; i < 11; i++) {
			chInf.choices[i] = new MTChoice(i + " sec", null, true);
		}
		staticMap.put("vLineGrabberRate_INFO", new MTParameter(chInf, 22, true, 2));
		
// Line Grabber Enable
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = onOffChoice; 
		staticMap.put("vLineGrabberEnable_INFO", new MTParameter(chInf, 22, true, 2));
		
// Input Format
		stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		// The six input states come from SIGNAL_STATUS. Indexes 0 and 1 are level 1, and indexes 2
		// to 5 are level 3.
		status = new MTStatus[6];
		status[0] = new MTStatus(SIGNAL_STATUS[0], LEX.GenericKeys_RCP[79], 1);
		status[1] = new MTStatus(SIGNAL_STATUS[1], LEX.GenericKeys_RCP[80], 1);
		status[2] = new MTStatus(SIGNAL_STATUS[2], LEX.GenericKeys_RCP[200], 3);
		status[3] = new MTStatus(SIGNAL_STATUS[3], LEX.GenericKeys_RCP[200], 3);
		status[4] = new MTStatus(SIGNAL_STATUS[4], LEX.GenericKeys_RCP[5], 3);
		status[5] = new MTStatus(SIGNAL_STATUS[5], LEX.GenericKeys_RCP[7], 3);
		stInfo.status = status;
		staticMap.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1 ));

		
// Input Format
		stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		status = new MTStatus[3];
		status[0] = new MTStatus(LEX.GenericKeys[79], LEX.GenericKeys_RCP[79], 1);
		status[1] = new MTStatus(LEX.GenericKeys[80], LEX.GenericKeys_RCP[79], 1);
		status[2] = new MTStatus("No Signal", LEX.GenericKeys_RCP[5], 3);
		stInfo.status = status;
		staticMap.put("vThumbnailFormat_INFO", new MTParameter(stInfo, 23, true, 1 ));
	
		
// Input Format
		stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[79], LEX.GenericKeys_RCP[79], 1);
		status[1] = new MTStatus(LEX.GenericKeys[80], LEX.GenericKeys_RCP[80], 1);
		stInfo.status = status;
		staticMap.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true, 1 ));


// Reference Type
		stInfo = new MTStatusInfo();
		stInfo.name = "Reference In Use";
		// Nine reference states. Indexes 4, 5 and 8 use level 0, index 6 uses 2, index 7 uses 3,
		// and the rest use 1.
		status = new MTStatus[9];
		status[0] = new MTStatus(LEX.GenericKeys[246], LEX.GenericKeys_RCP[79], 1);
		status[1] = new MTStatus(LEX.GenericKeys[247], LEX.GenericKeys_RCP[80], 1);
		status[2] = new MTStatus(LEX.GenericKeys[244], LEX.GenericKeys_RCP[79], 1);
		status[3] = new MTStatus(LEX.GenericKeys[245], LEX.GenericKeys_RCP[80], 1);
		status[4] = new MTStatus(LEX.GenericKeys[248], LEX.GenericKeys_RCP[79], 0);
		status[5] = new MTStatus(LEX.GenericKeys[249], LEX.GenericKeys_RCP[80], 0);		
		status[6] = new MTStatus(LEX.GenericKeys[78], null, 2);
		status[7] = new MTStatus(LEX.GenericKeys[1], null, 3);
		status[8] = new MTStatus(LEX.GenericKeys[201], LEX.GenericKeys_RCP[201], 0);

		stInfo.status = status;
		staticMap.put("vRefType_INFO", new MTParameter(stInfo, 23, true, 1 ));
		
// Test Mode
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[9];
		chInf.choices = onOffChoice;
		staticMap.put("vTest_INFO", new MTParameter(chInf, 22, true, 2));
		
// All video parameters
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[44];
		chInf.choices = new MTChoice[4];
		// Items are assigned out of order, but the array index alone sets each choice's position,
		// so index 0 is the GenericKeys[63] item.
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[66], LEX.GenericKeys_RCP[65], true);
		staticMap.put("vVBlankMode_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[55];
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[76], LEX.GenericKeys_RCP[76], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[77], LEX.GenericKeys_RCP[77], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[78], LEX.GenericKeys_RCP[78], true);
		staticMap.put("avRefOrigin_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[79], LEX.GenericKeys_RCP[79], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[80], LEX.GenericKeys_RCP[80], true);
		staticMap.put("dUrsType_INFO", new MTParameter(chInf, 22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[27];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
		stInfo.status = status; 
		// Writes dLocalConfig_INFO a second time; HashMap.put keeps only this later entry.
		staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1 ));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);	
		staticMap.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);	
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);		
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
		staticMap.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] =	new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
		staticMap.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));
	
// Audio Processing:
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[14];
		chInf.choices = onOffChoice;
		MTParameter chLockParam = new MTParameter(chInf, 22, true, 2);
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[5];
		chInf.choices = onOffChoice;
		MTParameter chMuteParam = new MTParameter(chInf, 22, true, 2);
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[76];
		chInf.choices = onOffChoice;
		MTParameter chPhInvertParam = new MTParameter(chInf, 22, true, 2);
		// i steps 0, 2, 4, 6 while j steps 0 to 3. So 8 mute keys and 8 phase keys are covered,
		// two per pass, and 4 lock keys, one per pass. Every mute key maps to the same MTParameter
		// object, and the same holds for phase and for lock.
		for (int i = 0, j = 0; i < 8; i += 2, j++) {
			staticMap.put(AUDIO_MUTE_KEYS_I[i],  chMuteParam);
			staticMap.put(AUDIO_MUTE_KEYS_I[i + 1],  chMuteParam);

			staticMap.put(AUDIO_PHASE_KEYS_I[i],  chPhInvertParam);
			staticMap.put(AUDIO_PHASE_KEYS_I[i + 1],  chPhInvertParam);

			staticMap.put(AUDIO_LOCK_KEYS_I[j],  chLockParam);
		}
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericKeys[99];
		stInfo.status = onOffStatus;
		// The four group-detect statuses share the onOffStatus array but have their own names.
		staticMap.put("aDetectGrp1_INFO", new MTParameter(stInfo, 23, true, 1 ));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericKeys[100];
		stInfo.status = onOffStatus;
		staticMap.put("aDetectGrp2_INFO", new MTParameter(stInfo, 23, true, 1 ));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericKeys[101];
		stInfo.status = onOffStatus;
		staticMap.put("aDetectGrp3_INFO", new MTParameter(stInfo, 23, true, 1 ));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericKeys[102];
		stInfo.status = onOffStatus;
		staticMap.put("aDetectGrp4_INFO", new MTParameter(stInfo, 23, true, 1 ));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[70];
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);
		staticMap.put("aGrpToDeMux1_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[71];
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);
		staticMap.put("aGrpToDeMux2_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[79];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);
		staticMap.put("aGrpToMux1_INFO", new MTParameter(chInf, 22, true, 2));
		// Both mux entries wrap the same chInf object in two separate MTParameter objects, so a
		// change to the choices affects both.
		staticMap.put("aGrpToMux2_INFO", new MTParameter(chInf, 22, true, 2));

		// Slider from 1 to 255 in steps of 1.
		MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[25], 1.0, 255.0, 1.0,
				10, 15.0, LEX.GenericUnits[0]);
		staticMap.put("aNSAlarmDelay_INFO", new MTParameter(slInfo, 21, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[26];
		chInf.choices = new MTChoice[5];
		// The no-signal thresholds run from -72 dB to -48 dB in 6 dB steps. Each choice index adds
		// 6 dB to the one before.
		chInf.choices[0] = new MTChoice("-72 dB", null, true);
		chInf.choices[1] = new MTChoice("-66 dB", null, true);
		chInf.choices[2] = new MTChoice("-60 dB", null, true);
		chInf.choices[3] = new MTChoice("-54 dB", null, true);
		chInf.choices[4] = new MTChoice("-48 dB", null, true);
		staticMap.put("aNoSignalThreshold_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[90];
		chInf.choices = onOffChoice;
		MTParameter param = new MTParameter(chInf, 22, true, 2);
	    staticMap.put("aTrackDelayAES1_INFO", param);

		MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
		staticMap.put("dTakeStreamCtrlSlot_INFO", 
				new MTParameter(slotNumberInfo, 24, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[239];
		chInf.choices = onOffChoice;
		// Each of the four meter parameters has its own title but shares onOffChoice.
		MTParameter chTestParam1 = new MTParameter(chInf, 22, true, 2);
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[240];
		chInf.choices = onOffChoice;
		MTParameter chTestParam2 = new MTParameter(chInf, 22, true, 2);
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[241];
		chInf.choices = onOffChoice;
		MTParameter chTestParam3 = new MTParameter(chInf, 22, true, 2);
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[242];
		chInf.choices = onOffChoice; 
		MTParameter chTestParam4 = new MTParameter(chInf, 22, true, 2);
		staticMap.put("aMeter_E_1_INFO", chTestParam1);
		staticMap.put("aMeter_E_2_INFO", chTestParam2);
		staticMap.put("aMeter_E_3_INFO", chTestParam3);
		staticMap.put("aMeter_E_4_INFO", chTestParam4);
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
		staticMap.put("aMeter_freq_INFO", new MTParameter(chInf, 22, true, 2));

		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[245];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);
		staticMap.put("dCardSystemConfig_INFO", new MTParameter(chInf, 22, true, 2));

// AbusA1Pres, AbusA2Pres
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[247];
		MTStatus []st = new MTStatus[2];
		st[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		stInfo.status = st; 
		staticMap.put("dAbusA1Pres_INFO", new MTParameter(stInfo, 23, true, 1 ));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[248];
		// The second bus-presence status reuses the st array from the first one.
		stInfo.status = st; 
		staticMap.put("dAbusA2Pres_INFO", new MTParameter(stInfo, 23, true, 1 ));

		chInf = new MTChoiceInfo();
		chInf.name = "Word Length";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("20 Bits", "20BT", true);
		chInf.choices[1] = new MTChoice("24 Bits", "24BT", true);
		staticMap.put("aWordLenOut1L_INFO", new MTParameter(chInf, 22, true, 2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[246];
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[255], null, 3);
		staticMap.put("dCardSystemStatus_INFO", new MTParameter(stInfo, 23, true, 1 ));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[267];
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[63], null, 1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[276], null, 2);
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[91], null, 2);
		stInfo.status[3] = new MTStatus(LEX.GenericKeys[279], null, 2);
		staticMap.put("avTestStatus_INFO", new MTParameter(stInfo, 23, true, 1 ));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[84];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[316], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[317], null, true);
		staticMap.put("vLineSyncMode_INFO", new MTParameter(chInf, 22, true, 2));

		
		MTStatus[] nsStatus = {
				new MTStatus(LEX.GenericKeys[19], null, 0),
				new MTStatus("YES", null, 1),
				new MTStatus("NO", null, 2) 
		};
		
		// Title indexes 141 to 148 give one title per audio channel. The two loops below use the
		// same titles for the no-signal status and the overload status.
		int chStTitlesIdx[] = 
			{141, 142, 143, 144, 145, 146, 147, 148}; 
		for (int ch = 0; ch < 8; ch++) {
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[chStTitlesIdx[ch]];
			// All 8 channel status entries share nsStatus, and the overload entries below share
			// ovStatusCH. Each entry still gets its own MTStatusInfo and MTParameter.
			stInfo.status = nsStatus; 
			param = new MTParameter(stInfo, 23, true, 1 ); 			
			staticMap.put(AUDIO_CH_STATUS_INFO[ch], param);
		}
		
		// Audio OVERLOAD status
		MTStatus[] ovStatusCH = {
				new MTStatus(LEX.GenericKeys[267], null, 0),
				new MTStatus("OK", null, 1),
				new MTStatus("Overload", null, 3)
		};
		for (int ch = 0; ch < 8; ch++) {
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[chStTitlesIdx[ch]];
			stInfo.status = ovStatusCH; 
			param = new MTParameter(stInfo, 23, true, 1 ); 			
			staticMap.put(OVRLOAD_PROC_INFO[ch], param);
		}

	}

	/**
	 * Calling these getters first fills in the parameter infos inside videoProc. getParamInfos and
	 * createServiceToleranceHandler later read the same infos. Chroma is requested with true here;
	 * later calls use the form with no argument.
	 */
	private void initVideoParams() {
		videoProc.getAllGainInfo();
		videoProc.getLumaInfo();
		videoProc.getChromaGainInfo(true);
		videoProc.getHueInfo();
		videoProc.getBlackOffsetInfo();
		//  Cb Gain
		videoProc.getCbGainInfo();
		//  Cr Gain
		videoProc.getCrGainInfo();
	}

	/**
	 * Does the same for the two timing infos that getParamInfos registers.
	 */
	private void initTimingParams() {
		videoTiming.getHorizontalInfo();
		videoTiming.getVerticalInfo();
	}

	/**
	 * The new group is attached to alarmGrp before it gets its children. It then collects the
	 * alarm groups of all three helpers. The device argument is not read here.
	 */
	protected void buildToleranceAlarms(String device) {
    	ServiceAlarmGroup group = createToleranceAlarmGroup();
    	alarmGrp.addAlarmGroup(group);
    	
		group.addAlarmGroup(audioProc.getAudioProcessingAlarmGroup());
		group.addAlarmGroup(videoProc.getAlarmGroup());
		group.addAlarmGroup(videoTiming.getAlarmGroup());
	}

	/**
	 * Builds one root tolerance group holding the audio, video and timing groups, and registers
	 * this service as the handler's listener.
	 */
	protected void createServiceToleranceHandler() {
		ServiceParameterToleranceGroup root = new ServiceParameterToleranceGroup("FRS-1103", "root");
		tolerHandler = new ServiceParameterToleranceHandler(data.token, root);
		tolerHandler.setListener(this);
		root.addServiceParameterToleranceGroup(audioProc.getToleranceHandlerGroup());
		root.addServiceParameterToleranceGroup(videoProc.getToleranceHandlerGroup());
		root.addServiceParameterToleranceGroup(videoTiming.getToleranceHandlerGroup());
		// set the video proc parameter dependencies		
		tolerHandler.initDependency(videoProc.getAllGainInfo().key, videoProc.getAllGainDependencies());
		tolerHandler.initDependency(videoProc.getChromaGainInfo().key, videoProc.getChromaDependencies());
		
		// Storing the root in parameters under TOLERANCE_CONFIG makes the tolerance tree available
		// as a normal parameter.
		parameters.put("TOLERANCE_CONFIG", root);
	}	

	/**
	 * This model has no extra optional ranges, so the call goes straight to the shared tolerance
	 * range setup.
	 */
	protected void initOptionalToleranceRange() {
		initToleranceRange();
	}
}
