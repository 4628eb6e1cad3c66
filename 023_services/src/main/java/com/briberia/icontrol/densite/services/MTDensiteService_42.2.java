package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Service for the UAP-1781 card. Its parameter descriptors live in the shared staticInfo map under
 * keys ending in "_INFO".
 */
public class MTDensiteService_42 extends MTDensiteCardService2 implements UAP1781_0042Interface, 
               GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {

    static MTChoice onOffChoice[] = new MTChoice[2];
    static MTStatus offOn[] = null;
    static HashMap staticInfo;
    
    /**
	 * The reference origin selected by the user
	 */
	private int masterRefSelected = 2;

	/**
	 * The MSB adapter
	 */
	private AES_Analog_MSBAdapter msbAdapter;
	
	/**
	 * A presistant data save properties
	 */
	private HashMap dataToSave = new HashMap();
	
	/**
	 * A storage for the service version
	 */
	protected int serviceVersion = -1;
	
	
	/**
	 * Indicates if the current version of the service is deprecated
	 */
	protected boolean deprecated = false;

    /**
	 * Ask the child class to initialize the different data (locally)
	 * (array of parameters and different lists & thresholds)
	 */
	protected void doExtraInit() {
		msbAdapter.setData(data);
	
		// Twelve output labels: four stereo or AES pairs, then eight mono legs.
		msbAdapter.initializeParameters_Data("UAP-1781","UAP-1781","UAP-1781",new String[]{"OUT: Analog 1 L&R","OUT: Analog 2 L&R","OUT: AES1","OUT: AES2",
				"OUT: Analog 1L Mono","OUT: Analog 1R Mono","OUT: Analog 2L Mono","OUT: Analog 2R Mono",
				"OUT: AES 1L Mono","OUT: AES 1R Mono","OUT: AES 2L Mono","OUT: AES 2R Mono"
		},-1);
		
		
		// Building the entries also sets serviceVersion, deprecated and canProcessUpdate, so those
		// fields are only valid after this line.
		super.entrys = getEntries();
		
		//Make a wait until card answser
		WAIT_TIME = 100;
		
		LatchUtilities.createDirectoryForCard(data.token);
		// The default goes in before the saved data is read, so putAll lets a saved vRefType
		// override it. With nothing saved, the value stays 2, which is the third vRefType choice,
		// "Free-Run".
		dataToSave.put("vRefType", new Integer(masterRefSelected));
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		//If the model is already saved read and feet the parameters to the previous accepted values
		if(savedData!= null){
			dataToSave.putAll(savedData);
		}
		
		// Created after the entries and saved data are in place, and before the virtual controls
		// are attached to it.
		proxy = new VirtualControlGenProxy(this,nameList);
		
		VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy(); 
		   
		// AUDIO_CH_STATUS must hold at least 8 names, or arraycopy throws. The count 8 passed
		// below must match this copy.
		String chS[]= new String[8];
		System.arraycopy(AUDIO_CH_STATUS,0,chS,0,8);
		   

		CompositeControl ccAudioProc = VirtualControlUtil.initAudioProcessing(8,data.token,
				chS,"UAP-1781");
		CompositeControl ccAudioMixer = VirtualControlUtil.initAudioMixer(4,data.token,"UAP-1781");
		
		// These parameter names must match the dUserMode_INFO, dSaveConfig_INFO and
		// dLoadConfig_INFO entries in staticInfo.
		CompositeControl ccUsers = VirtualControlUtil.initUserPresets(data.token,
				"dUserMode","dSaveConfig","dLoadConfig","UAP-1781");
		
		   
		// The three arrays are parallel and must keep the same length and order. Each parameter
		// name also needs a matching "_INFO" entry in staticInfo, for example "aPresAes1" and
		// "aPresAes1_INFO".
		CompositeControl ccDashboard = VirtualControlUtil.initDashboardStatusParameter(data.token,
				new String[]{"AES1 Input Status","AES2 Input Status","Reference"},
				new String[]{"aPresAes1","aPresAes2","avRefStatus"},
				new int[]{8,9,13},"UAP-1781");
		   
		
		CompositeControl[] controls = new CompositeControl[]{
				ccDashboard,
				ccAudioProc,ccAudioMixer,
				ccUsers
		};
		// The controls are set on the virtual proxy before it is attached to the generic proxy.
		p.setControls(controls);
		   ((VirtualControlGenProxy)proxy).setVirtualproxy(p);
	
		// call when the card is just created and propose it to the user
		initAlarms();
		
		init();
	}
	
	/**
	 * Returns the five lookup entries for this card. Index 2 holds the service type, which is
	 * chosen from the firmware version.
	 */
	protected Entry[] getEntries() {
		Entry tmp[] = new Entry[5];
		tmp[0] = new Name("UAP-1781");
		tmp[1] = new Comment("Universal Audio Processor");
		// Slot 2 is left empty here because it depends on the parsed version. Every branch below
		// fills it.
		tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new ServiceInfo("UAP-1781","Miranda Technologies Inc.","Miranda Technologies Inc.",
				"2.01","UAP-1781","0768-9900-100 [3.5.0] (fw: "+firmware_version+")");
		// This must run after firmware_version is built into tmp[4] and before majorVersion is
		// tested below.
		parseVersion();
		
		// Picks the panel type and service version from the parsed firmware version. For example,
		// 2.x gives version 1, 3.0 gives version 2, 3.2 gives version 2 marked deprecated, and 4.0
		// gives the warning panel with updates disabled.
		if(3 >= majorVersion) {
			if(majorVersion < 3) {
				/*Versions before 3.x*/
				serviceVersion = 1;
				tmp[2] = new BasicServiceType("densite.UAP1781_42");
			} else if(majorVersion == 3){
				/*Version 3.x*/
				serviceVersion = 2;
				tmp[2] = new BasicServiceType("densite.UAP1781_42_2");
			}
			
			if (3 == majorVersion && 0 < middleVersion) {
				/*Version 3.1 and later*/
				deprecated = true;
			}
		
		} else {
			serviceVersion = -1;
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}
		
		
		return tmp;
	}
	
    

    /**
     * Callers must assign staticInfo before this runs, since entries are only put into it here and
     * a null map fails on the first put. Arrays are stored by reference: onOffChoice entries
     * filled in later are seen by every parameter using them, but reassigning offOn after this
     * call leaves these parameters holding the old value, which is null unless set earlier.
     */
    private static void initStaticInfoparams() {
		MTStatusInfo stInfo;
		MTParameter param;
		// This single array is shared by all 8 channel status parameters, so changing one entry
		// changes all of them.
		MTStatus[] status = new MTStatus[5];
		status[0] = new MTStatus(LEX.GenericKeys[0],null,1);
		status[1] = new MTStatus(LEX.GenericKeys[5],null,2);
		status[2] = new MTStatus(LEX.GenericKeys[174],null,3);
		status[3] = new MTStatus(LEX.GenericKeys[46],null,3);
		status[4] = new MTStatus("Not Available",null,0);
		
		
		
		// One title index per channel. The length must stay 8 to match the loop bound and the
		// first 8 entries of AUDIO_CH_STATUS_INFO.
		int[] chStTitlesIdx  = {218,219,220,221,226,227,228,229};
		
		for (int i = 0;i < 8;i++) {
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[chStTitlesIdx[i]];
			stInfo.status = status;
			// Status entries in this table always use 23 and 1, and choice entries use 22 and 2.
			// New entries should follow the same pattern.
			param = new MTParameter(stInfo,23,true,1);

			staticInfo.put(AUDIO_CH_STATUS_INFO[i],param);
		}
		
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[185];
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[237],LEX.GenericKeys_RCP[237], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[238],LEX.GenericKeys_RCP[238], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[239],LEX.GenericKeys_RCP[239], true);
		param = new MTParameter(chInf,22,true,2);
		staticInfo.put("aBusOUTCfg_INFO",param);
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[26];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[175],null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[176],null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[177],null, true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[178],null, true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[179],null, true);
		staticInfo.put("aNoSignalThreshold_INFO",new MTParameter(chInf,22,true,2));
		
		
		MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[25],1.0,255.0,1.0,5,15.0,LEX.GenericUnits[0]);
		staticInfo.put("aNSAlarmDelay_INFO",new MTParameter(slInfo,21,true,2));
	
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[169];
		chInf.choices = onOffChoice;
		staticInfo.put("aTestANALOG1_INFO",new MTParameter(chInf,22,true,2));
	
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[170];
		chInf.choices = onOffChoice;
		staticInfo.put("aTestANALOG2_INFO",new MTParameter(chInf,22,true,2));
	
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[177];
		chInf.choices = onOffChoice;
		staticInfo.put("aTestAes1_INFO",new MTParameter(chInf,22,true,2));
	
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[178];
		chInf.choices = onOffChoice;
		staticInfo.put("aTestAes2_INFO",new MTParameter(chInf,22,true,2));
	
		
		// 25 choices. The same dbfsChoices array is reused for both the input and the output
		// scaling parameters.
		int[] ZERO_DBFS_ARRAY  = {205,206,207,208,209,210,211,212,213,214,215,216,217,218,219,220,221,222,223,224,225,226,227,228,229};
		chInf = new MTChoiceInfo();
		chInf.name = "Input 0 dBFS";
		MTChoice[] dbfsChoices = new MTChoice[ZERO_DBFS_ARRAY.length];
		for(int i=0;i<ZERO_DBFS_ARRAY.length;i++) {
			dbfsChoices[i] = new MTChoice(LEX.GenericKeys[ZERO_DBFS_ARRAY[i]],null, true);
		}
		
		
		
		chInf.choices = dbfsChoices;
		staticInfo.put("a0dBFSScaling_INFO",new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Output 0 dBFS";
		chInf.choices = dbfsChoices;
		staticInfo.put("a0dBFSScalingOut_INFO",new MTParameter(chInf,22,true,2));
		
		
		// Shared by the four overload parameters.
		MTStatus[] overloadStatus = new MTStatus[2];
		overloadStatus[0]  = new MTStatus(LEX.GenericKeys[0],null,1);
		overloadStatus[1]  = new MTStatus(LEX.GenericKeys[174],null,3);
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[165];
		stInfo.status = overloadStatus;
		staticInfo.put("aOvldCh1_INFO",new MTParameter(stInfo,23,true,1));
		 
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[166];
		stInfo.status = overloadStatus;
		staticInfo.put("aOvldCh2_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[167];
		stInfo.status = overloadStatus;
		staticInfo.put("aOvldCh3_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[168];
		stInfo.status = overloadStatus;
		staticInfo.put("aOvldCh4_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[29];
		stInfo.status = new MTStatus[5];
		stInfo.status[0] =  new MTStatus("Abus (Video Card)",null,1);
		stInfo.status[1] =  new MTStatus("Abus (Audio Card)",null,1);
		stInfo.status[2] =  new MTStatus(LEX.GenericKeys[77],null,1);
		stInfo.status[3] =  new MTStatus(LEX.GenericKeys[268],null,1);
		stInfo.status[4] =  new MTStatus("Free-Run",null,1);
		staticInfo.put("avRefOrigin_INFO",new MTParameter(stInfo,23,true,1));
		
		
		// These choices follow the last three avRefOrigin statuses by label. For example, choice 0
		// matches status 2 and choice 2 ("Free-Run") matches status 4, so the two lists must stay
		// in step.
		chInf = new MTChoiceInfo();
		chInf.name = "Wanted Reference Origin";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] =  new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77],true);
		chInf.choices[1] =  new MTChoice(LEX.GenericKeys[268],LEX.GenericKeys_RCP[268],true);
		chInf.choices[2] =  new MTChoice("Free-Run","Free-Run",true);
		staticInfo.put("vRefType_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[90];
		chInf.choices = onOffChoice;
		staticInfo.put("aTrackDelayAES1_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32],LEX.GenericKeys_RCP[32], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33], true);
		staticInfo.put("dLoadFactory_INFO",new MTParameter(chInf,22,true,2));
	
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[84],LEX.GenericKeys_RCP[84], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[85],LEX.GenericKeys_RCP[85], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[86],LEX.GenericKeys_RCP[86], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[87],LEX.GenericKeys_RCP[87], true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[115],LEX.GenericKeys_RCP[115], true);
		staticInfo.put("dUserMode_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[88],LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33], true);
		staticInfo.put("dLoadConfig_INFO",new MTParameter(chInf,22,true,2));
	
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[89],LEX.GenericKeys_RCP[89], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],LEX.GenericKeys_RCP[90], true);
		staticInfo.put("dSaveConfig_INFO",new MTParameter(chInf,22,true,2));
	

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[239];
		chInf.choices = onOffChoice;
		staticInfo.put("aMeter_E_1_INFO",new MTParameter(chInf,22,true,2));
	
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[240];
		chInf.choices = onOffChoice;
		staticInfo.put("aMeter_E_2_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[241];
		chInf.choices = onOffChoice;
		staticInfo.put("aMeter_E_3_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[242];
		chInf.choices = onOffChoice;
		staticInfo.put("aMeter_E_4_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[241],null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93],null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[242],null, true);
		staticInfo.put("aMeter_freq_INFO",new MTParameter(chInf,22,true,2));
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[31];
		stInfo.status = new MTStatus[9];
		stInfo.status[0] =  new MTStatus("AD110-SRP (Analog to Digital 110 ohms)",null,1);
		stInfo.status[1] =  new MTStatus("DA75-SRP (Digital to Analog 75 ohms)",null,1);
		stInfo.status[2] =  new MTStatus("DA110-SRP (Digital to Analog 110 ohms)",null,1);
		stInfo.status[3] =  new MTStatus("AD75-SRP (Analog to Digital 75 ohms)",null,1);
		stInfo.status[4] =  new MTStatus("AA-SRP (Analog to Analog)",null,1);
		stInfo.status[5] =  new MTStatus("AADD110-DRP (Universal A/D D/A 110 ohms)",null,1);
		stInfo.status[6] =  new MTStatus("AADD75-DRP (Universal A/D D/A 75 ohms)",null,1);
		stInfo.status[7] =  new MTStatus("DD110-SRP (Digital to Digital 110 ohms)",null,1);
		stInfo.status[8] =  new MTStatus("Absent or Not Supported",null,2);
		staticInfo.put("dRearType_INFO",new MTParameter(stInfo,23,true,1));
		
		 stInfo = new MTStatusInfo();
		 stInfo.name = "V Presence";
		 stInfo.status = offOn;
		 staticInfo.put("vAbusDetOut_INFO",new MTParameter(stInfo,23,true,1));
		
		 stInfo = new MTStatusInfo();
		 stInfo.name = "Ghost Status";
		 stInfo.status = offOn;
		 staticInfo.put("aGhostStatus_INFO",new MTParameter(stInfo,23,true,1));
		
		 
		 
		 stInfo = new MTStatusInfo();
		 stInfo.name = "Reference Status";
		 stInfo.status = new MTStatus[2];
		 stInfo.status[0] = new MTStatus ("Present",null,1);
		 stInfo.status[1] = new MTStatus ("Error",null,3);
		 staticInfo.put("avRefStatus_INFO",new MTParameter(stInfo,23,true,1));
		 
		
		
		// Shared by the AES1 and AES2 presence parameters, which the dashboard also reads.
		MTStatus[] stAes = new MTStatus[6];
		stAes[0] = new MTStatus (LEX.GenericKeys[180],null,1);
		stAes[1] = new MTStatus (LEX.GenericKeys[181],null,3);
		stAes[2] = new MTStatus (LEX.GenericKeys[182],null,3);
		stAes[3] = new MTStatus (LEX.GenericKeys[183],null,3);
		stAes[4] = new MTStatus (LEX.GenericKeys[184],null,3);
		stAes[5] = new MTStatus (LEX.GenericKeys[185],null,3);
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[149];
		stInfo.status= stAes;
		staticInfo.put("aPresAes1_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[150];
		stInfo.status= stAes;
		staticInfo.put("aPresAes2_INFO",new MTParameter(stInfo,23,true,1));
		
		
		// Shared by both AES sample rate parameters.
		MTStatus[] stAesSR = new MTStatus[6];
		stAesSR[0] = new MTStatus (LEX.GenericKeys[264],null,1);
		stAesSR[1] = new MTStatus (LEX.GenericKeys[22],null,1);
		stAesSR[2] = new MTStatus (LEX.GenericKeys[187],null,1);
		stAesSR[3] = new MTStatus (LEX.GenericKeys[21],null,1);
		stAesSR[4] = new MTStatus (LEX.GenericKeys[188],null,1);
		stAesSR[5] = new MTStatus (LEX.GenericKeys[20],null,1);
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[151];
		stInfo.status= stAesSR;
		staticInfo.put("aSampleRateInAES1_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[152];
		stInfo.status= stAesSR;
		staticInfo.put("aSampleRateInAES2_INFO",new MTParameter(stInfo,23,true,1));
		
    }

    
}
