package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HMP1801_0095Interface;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Card service for the HMP1801_0095 interface. It builds the parameter descriptors for playback
 * and record, sends video info requests, and sets up the alarm tree. What it creates depends on
 * mServiceVersion.
 */
public class MTDensiteService_95   extends MTDensiteCardService2
	implements HMP1801_0095Interface, MSBRelationInterface,
				MSBAdapterParent, MTRawDataProducer,
				RALMClass.RALMClassOwner,
				ThumbnailClass.ThumbnailClassOwner
{
	private StatusLogAlarm clipState;
	
		//a set of gpi configurations
	private int[][] mGPIConfig = new int[6][2];
	
	
	// Service Alarms
	private DensiteGPISupportedAlarm mLogIDRefMismatch;
	/**
	 * Created only when mServiceVersion >= 400, so it is null on older services, like the two
	 * fields below.
	 */
	private DensiteGPISupportedAlarm mLogIDRefPres;
	private DensiteGPISupportedAlarm mLogIDInputLoss;
	private DensiteGPISupportedAlarm mLogIDLowMem;
	private DensiteGPISupportedAlarm mLogIDOutOfMem;
	
	/**
	 * One entry per audio group, filled from AUD_GRPS[0..3] only when mServiceVersion >= 400.
	 */
	private OverallStatusSupportedAlarm [] logID_AudGrp = new OverallStatusSupportedAlarm[4];
	
	/**
	 * These five metadata presence alarms also exist only when mServiceVersion >= 400.
	 */
	private OverallStatusSupportedAlarm logID_afd;
	private OverallStatusSupportedAlarm logID_dolby;
	private OverallStatusSupportedAlarm logID_tc;
	private OverallStatusSupportedAlarm logID_cc;
	private OverallStatusSupportedAlarm logID_nd;
	
	private StatusLogAlarm logID_inputFormat;
	private StatusLogAlarm logID_outputFormat;
	// ------------ END ALARM ------

	private byte[] mAFDLineInsert = new byte[6];
	/**
	 * Six entries each, one per video resolution range, set from the matching *_LINE_RANGE default
	 * in initialization().
	 */
	private byte[] mDMLineInsert = new byte[6];
	private byte[] mTCLineInsert = new byte[6];

	private RALMClass ralmClass = new RALMClass(this);	
		
	// Video Resolution
	private int mAFDVidResSel = 0;
	private int mDMVidResSel = 0;
	private int mTCVidResSel = 0;

	private Map serviceCommands = new HashMap();
	
	// for service version
	private int mServiceVersion;
	
	//cache variable for Video Info
	private List mVideoInfoBytes = null;
	
	//Playback variables
	private int[] mAudioSrcSelInt = new int[16];
	/**
	 * -1 marks a channel value not yet known, as set in initialization().
	 */
	private int[] chMute = new int[16];
	
	/**
	 * Each playback position part stays -1 until a position is known.
	 */
	private int mPlayBackFrame; 
	private int mPlayBackPosSec; 
	private int mPlayBackPosMin; 
	private int mPlayBackPosHour;
	
	//Card mode
	private int mCardMode = -1;
	
	/**
	 * While this is 0, no "aGrpEnable-n_INFO" descriptors are added in getPlayBackParamVideoInfos.
	 */
	private int MAX_AUDIO_GROUP_NUM = 0;
	// Playback GPI command
	private String[] PLAYBACK_GPI_COMMAND_STR =
		{
			"OFF",
			"CUE",
			"PLAY",
			"PAUSE",
			"STOP"
		};
	
	//custom delay
	private int[] fsVertDelay = new int[6];
	/**
	 * Per-resolution delays, -1 until known.
	 */
	private int[] fsHorizDelay = new int[6];
	private int[] keyVertDelay = new int[6];
	private int[] keyHorizDelay = new int[6];
	
	/**
	 * Puts the playback descriptors into paramHash under their "_INFO" keys.
	 */
	private void getPlayBackParamVideoInfos(Map paramHash)
		{
			MTParameter param;
			MTChoiceInfo chInf;
			int i;
			
			// One array is shared by every on/off descriptor below, so a change to it changes all
			// of them.
			MTChoice [] onOffChoice = new MTChoice[2];
			onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null,true);
			onOffChoice[1] = new MTChoice(LEX.GenericKeys[18],null,true);
	
			// output config
			chInf = new MTChoiceInfo();
			chInf.name="Output Config";
			chInf.choices=new MTChoice[2]; 
			chInf.choices[0]=new MTChoice("Auto",    			"Auto",						true);
			chInf.choices[1]=new MTChoice("Copy of Output #1",	"Copy of Output #1",		true);
					
			param = new MTParameter(chInf,22,true, 2);
			paramHash.put("vOutputConfig_INFO",param);
			
			// freeze mode
			chInf = new MTChoiceInfo();
			chInf.name="Freeze";
			chInf.choices=new MTChoice[2]; 
			chInf.choices[0]=new MTChoice("Field",    			"Auto",					true);
			chInf.choices[1]=new MTChoice("Frame",				"Frame",				true);
				
			param = new MTParameter(chInf,22,true, 2);
			paramHash.put("freezelbl_INFO",param);
			
			//auto play
			chInf = new MTChoiceInfo();
			chInf.name="Auto Play";
			chInf.choices=onOffChoice;
		
			param = new MTParameter(chInf,22,true, 2);
			paramHash.put("autoPlay_INFO",param);
			

			//Playback GPI SETTING
			chInf = new MTChoiceInfo();
			chInf.name="GPI";
			// Choice index equals the position in PLAYBACK_GPI_COMMAND_STR, so index 2 is "PLAY".
			chInf.choices=new MTChoice[PLAYBACK_GPI_COMMAND_STR.length];
			for (i=0;i<PLAYBACK_GPI_COMMAND_STR.length;i++)
				chInf.choices[i]=new MTChoice(PLAYBACK_GPI_COMMAND_STR[i],null,true);
			// All six "gpiCmd-n_INFO" keys map to this one descriptor object.
			MTParameter gpiIOParam = new MTParameter(chInf,22,true, 2);
			
			for (i=0; i<6;i++)
				paramHash.put("gpiCmd-"+i+"_INFO",gpiIOParam);
			
			//Clip GPI SETTING
			for (i=0; i<6;i++)
			{
				chInf = new MTChoiceInfo();
				chInf.name="GPI";
				chInf.choices=new MTChoice[1];
				chInf.choices[0]=new MTChoice("CLIP",null,true);
				// Each clip GPI gets its own descriptor. Reassigning gpiIOParam leaves the objects
				// already stored under "gpiCmd-n_INFO" unchanged.
				gpiIOParam = new MTParameter(chInf,22,true, 2);
				paramHash.put("gpiClip-"+i+"_INFO",gpiIOParam);
			}
			
			//audio channel group enable
			
			chInf = new MTChoiceInfo();
	        chInf.name = LEX.GenericTitles[61];
	        chInf.choices=onOffChoice;
			param = new MTParameter(chInf,22,true, 2);
	        for (i=0; i<MAX_AUDIO_GROUP_NUM; i++)
	        	paramHash.put("aGrpEnable-"+i+"_INFO",param);
	        	
			//in duration play back time 
	        MTParamInfo stringInfo = new MTParamInfo("Duration");
	        paramHash.put("vPlaybackDura_INFO", new MTParameter(stringInfo
	     		   	        , 24, true, 1));
	        paramHash.put("vPlaybackDura", new MTParameter("00:00:00", 4, true, 2));

			return;
		}

	// define video in info details 
	private void getRecordParamVideoInfos(Map paramHash)
		{
			//general Info
			MTParameter param;
			MTChoiceInfo chInf;
			MTStatusInfo statInf;
			MTParameter gpiIOParam;
			MTParamInfo stringInfo;
			int i;
			
			
			MTChoice [] onOffChoice = new MTChoice[2];
			onOffChoice[0] = new MTChoice(LEX.GenericKeys[19],null,true);
			onOffChoice[1] = new MTChoice(LEX.GenericKeys[18],null,true);
			
			MTSliderInfo slInf;
			MTStatus[] status;
			//General paras
			
			//SD bitrate have min of 1 max of 100
			slInf = new MTSliderInfo("SD\u00a0Encoding Bit Rate",1.0,100.0,1.0,100,25.0,LEX.GenericUnits[13]);
			param = new MTParameter(slInf,21, true, 1);
			paramHash.put("recbitrateSD_INFO",param);	
			
			//HD bitrate have min of 1 max of 100
			slInf = new MTSliderInfo("HD\u00a0Encoding Bit Rate",1.0,100.0,1.0,100,100.0,LEX.GenericUnits[13]);
			param = new MTParameter(slInf,21, true, 1);
			paramHash.put("recbitrateHD_INFO",param);	


			// free space have min of 0 max of 100
			slInf = new MTSliderInfo("Remaining free space threshold",0.0,100.0,1.0,100,0.0,"%");
			param = new MTParameter(slInf,21, true, 1);
			paramHash.put("memThresh_INFO",param);	

			//AFD Insert
			chInf = new MTChoiceInfo();
			chInf = new MTChoiceInfo();
			chInf.name= "Extraction";
			chInf.choices=onOffChoice;
			paramHash.put("afdInsertRec_INFO",new MTParameter(chInf,22,true, 2));

			//CC Enable
			chInf = new MTChoiceInfo();
			chInf.name="Extraction";
			chInf.choices=onOffChoice;
			paramHash.put("closeCap_INFO",new MTParameter(chInf,22,true, 2));
			//Time code Enable
			chInf = new MTChoiceInfo();
			chInf.name="Extraction";
			chInf.choices=onOffChoice;
			paramHash.put("timeCode_INFO",new MTParameter(chInf,22,true, 2));
			

			//Audio Capture
			chInf = new MTChoiceInfo();
			chInf.name="Audio Capture";
			chInf.choices=onOffChoice;
			paramHash.put("audioCap_INFO",new MTParameter(chInf,22,true, 2));
			
			//Dolby packet SDID selection
			chInf = new MTChoiceInfo();
			chInf.name="Packet SDID";
			chInf.choices=new MTChoice[9];
			for (i=0;i<9;i++)
				chInf.choices[i]=new MTChoice(new Integer(i+1).toString(),null,true);
			paramHash.put("dolbyInSel_INFO",new MTParameter(chInf,22,true, 2));

			//Dolby Enable
			chInf = new MTChoiceInfo();
			chInf.name="Extraction";
			chInf.choices=onOffChoice;
			paramHash.put("dolbyEn_INFO",new MTParameter(chInf,22,true, 2));	

			//Name dropper
			chInf = new MTChoiceInfo();
			chInf.name="Extraction";
			chInf.choices=onOffChoice;
			paramHash.put("namedrop_INFO",new MTParameter(chInf,22,true, 2));			
			

			//Record GPI
			chInf = new MTChoiceInfo();
			chInf.name="GPI";
			chInf.choices=new MTChoice[3];
			chInf.choices[0]=new MTChoice("OFF",null,true);
			chInf.choices[1]=new MTChoice("RECORD",null,true);
			chInf.choices[2]=new MTChoice("STOP",null,true);
			gpiIOParam = new MTParameter(chInf,22,true, 2);
			// All six "recGpiCmd-n_INFO" keys share this one descriptor.
			for (i=0; i<6;i++)
			{	
				paramHash.put("recGpiCmd-"+i+"_INFO",gpiIOParam);
			}
			
			
			//Metadata Presence Information
			statInf = new MTStatusInfo();
			statInf.name = "AFD";
			status = new MTStatus[2];
			
			// Index 0 is Absent and index 1 is Present. The same order is used for every presence
			// descriptor below.
			status[0] = new MTStatus("Absent",null,3);	
			status[1] = new MTStatus("Present",null,1);
			statInf.status = status;
			paramHash.put("afdPres_INFO",new MTParameter(statInf, 23,
						true,1));

			//Metadata Presence Information
			statInf = new MTStatusInfo();
			statInf.name = "Dolby Metadata";
			status = new MTStatus[2];
			
			status[0] = new MTStatus("Absent",null,3);	
			status[1] = new MTStatus("Present",null,1);
			statInf.status = status;
			paramHash.put("dlyMetaPres_INFO",new MTParameter(statInf, 23,
						true,1));
			
			//PopUp, for Time code presence
			statInf = new MTStatusInfo();
			statInf.name = "Time Code";
			status = new MTStatus[2];
			
			status[0] = new MTStatus("Absent",null,3);	
			status[1] = new MTStatus("Present",null,1);
			statInf.status = status;
		    paramHash.put("TCPres_INFO",new MTParameter(statInf, 23,
						true,1));
			
			//PopUp, for Closed captions
			statInf = new MTStatusInfo();
			statInf.name = "Closed Captions";
			status = new MTStatus[2];
			
			status[0] = new MTStatus("Absent",null,3);	
			status[1] = new MTStatus("Present",null,1);
			statInf.status = status;
			paramHash.put("ccPres_INFO",new MTParameter(statInf, 23,
						true,1));

			//PopUp for Name Dropper
			statInf = new MTStatusInfo();
			statInf.name = "Name Dropper";
			status = new MTStatus[2];
			
			status[0] = new MTStatus("Absent",null,3);
			status[1] = new MTStatus("Present",null,1);
			statInf.status = status;
			paramHash.put("ndPres_INFO",new MTParameter(statInf, 23,
						true,1));

	        stringInfo = new MTParamInfo("Recording Name:");
	        paramHash.put("fnamelbl_INFO", new MTParameter(stringInfo, 24
						, true, 1));
			
	        // Sixteen channels, so AUDIO_TYPE_PRES needs at least 16 names.
	        for (i=0;i<16;i++)
	        {

				//Audio Presence Information
				statInf = new MTStatusInfo();
				
				// Indices 0 and 2 both read "Off", so only 1 (PCM) and 3 (Non-PCM) show a signal.
				status = new MTStatus[4];
				
				status[0] = new MTStatus("Off",null,3);	
				status[1] = new MTStatus("PCM",null,1);	
				status[2] = new MTStatus("Off",null,3);	
				status[3] = new MTStatus("Non-PCM",null,2);
			
				
				statInf.status = status;
				paramHash.put(AUDIO_TYPE_PRES[i]+"_INFO",new MTParameter(statInf, 23,
							true,1));
	        } 
			return;
		}
	
	/**
	 * Requests video info for one UID. It does nothing unless mServiceVersion >= 300.
	 */
	private void getVatInfo(String type, Object val)
		{
			if (mServiceVersion >= 300)
			{
                // Drops the cached reply so a previous UID's info is not reused.
                mVideoInfoBytes = null;
                
				// val must be an Integer. Anything else throws ClassCastException, and null throws
				// NullPointerException.
				int videoUid = ((Integer)val).intValue();
			    byte [] msg;
			
				msg = new byte[4];

				// The message is the command id 0x115b followed by the UID as two bytes. UID
				// 0x0203 gives 0x11 0x5B 0x02 0x03. Bits above the low 16 are dropped.
				msg[0]=(byte)0x11;
				msg[1]=(byte)0x5b;
				msg[2]=(byte) (videoUid >> 8); // Video UID high byte
				msg[3]=(byte) videoUid; // video uid low byte
				
				setCommand(0x115b,msg,"dVatInf",true);
			}
		}
	
		
		/**
		 * Creates the service alarms and builds the group tree that is published as
		 * "dServiceAlarmGroup".
		 */
		private void initAlarms(String device)
		{
			int i;
	
			mLogIDRefPres = ServiceAlarmHandler.createGPIAlarm (
					"avRefPres", "No Reference", device,mapAccessAlarms);
			mLogIDRefMismatch = ServiceAlarmHandler.createGPIAlarm (
                "avRefMis","Reference Mismatch",device,mapAccessAlarms);
			
			// This test must stay the same as the one that adds these alarms to the group.
			// Otherwise null leaves would be added, or created alarms would be left out.
			if(mServiceVersion >= 400)
			{
				
				mLogIDInputLoss   = ServiceAlarmHandler.createGPIAlarm (
							"inLoss","Input Loss",device,mapAccessAlarms);
				
				mLogIDLowMem = ServiceAlarmHandler.createGPIAlarm (
							"lowMem", "Low Memory", device, mapAccessAlarms);
				mLogIDOutOfMem  = ServiceAlarmHandler.createGPIAlarm (
							"outOfMem","Out of Memory",device,mapAccessAlarms);
				
				// Audio group status
				
		      logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
		    		  AUD_GRPS[0], LEX.GenericLogTitles[18], device, mapAccessAlarms);
		      
		      logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
		    		  AUD_GRPS[1], LEX.GenericLogTitles[19], device, mapAccessAlarms);
		      
		      logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
		    		  AUD_GRPS[2], LEX.GenericLogTitles[20], device, mapAccessAlarms);
		      
		      logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
		    		  AUD_GRPS[3], LEX.GenericLogTitles[21], device, mapAccessAlarms);
		      
				logID_afd = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
						"dAFDStatus", "AFD Presence", device, mapAccessAlarms);
				logID_dolby = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
						"vDOLBYPres", "Dolby Metadata Presence", device, mapAccessAlarms);
				logID_tc = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
						"vSdiTimecode", "Time Code Presence", device, mapAccessAlarms);
				logID_cc = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
						"dCCPresence", "CC Presence", device, mapAccessAlarms);
				logID_nd = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
						"vNameDropperPres", "Name Dropper Presence", device, mapAccessAlarms);
				
			} 	
		
			clipState = ServiceAlarmHandler.createTextAlarm(
					"vClipState", "Card Status", device, mapAccessAlarms); 
			
		//	Input/Output Format Alarms
			logID_inputFormat = ServiceAlarmHandler.createTextAlarm( 
					"inputFormat", "Input Format", device, mapAccessAlarms);
			logID_outputFormat = ServiceAlarmHandler.createTextAlarm( 
					"vOutFormatStr", "Output Format", device, mapAccessAlarms);
	// End Format Alarms
			alarmGrp = new ServiceAlarmGroup(
					"dServiceAlarmGroup",device,true);
			alarmGrp.addLeafAlarm(mLogIDRefPres);
			alarmGrp.addLeafAlarm(mLogIDRefMismatch);

			// Same version test as at creation, since these alarms are null below 400.
			if(mServiceVersion >= 400)
			{
				alarmGrp.addLeafAlarm(mLogIDInputLoss);
				alarmGrp.addLeafAlarm(mLogIDLowMem);
				alarmGrp.addLeafAlarm(mLogIDOutOfMem);
				
				//  Audio Presence Alarms
				ServiceAlarmGroup grpAudioGrpPres = new ServiceAlarmGroup(
						"GRP_PRESENCE","Audio Group Presence");
				alarmGrp.addAlarmGroup(grpAudioGrpPres);
				for( i = 0; i < 4; i++)
				{
					grpAudioGrpPres.addLeafAlarm(logID_AudGrp[i]);
				}
						
				//  Metadata Presence Alarms
				ServiceAlarmGroup grpMetadataGrpPres = new ServiceAlarmGroup(
						"GRP_METADATA","Metadata Presence");
				alarmGrp.addAlarmGroup(grpMetadataGrpPres);
				
				grpMetadataGrpPres.addLeafAlarm(logID_afd);
				grpMetadataGrpPres.addLeafAlarm(logID_dolby);
				grpMetadataGrpPres.addLeafAlarm(logID_tc);
				grpMetadataGrpPres.addLeafAlarm(logID_cc);
				grpMetadataGrpPres.addLeafAlarm(logID_nd);

			}
			
			alarmGrp.addLeafAlarm(clipState);
			
			alarmGrp.addLeafAlarm(logID_inputFormat);
			alarmGrp.addLeafAlarm(logID_outputFormat);
	
			// cardLedAlarm is assigned inside this call. The mapAccessAlarms.put below depends on
			// that and must stay after it.
			alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));	
			// The group is stored under the same key it was built with.
			parameters.put("dServiceAlarmGroup",alarmGrp);
	
			mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
			return;
		}
		
		/**
		 * Registers the command handlers and resets every cached value to its default.
		 */
		private void initialization()
		{		

			int i, j;
			
			
			try
			{
				// Handlers are looked up with a (String, Object) signature, the same form as
				// getVatInfo.
				Class [] params = new Class[2];
				
				params[0] = Class.forName("java.lang.String");
				params[1] = Class.forName("java.lang.Object");
				
				for ( i = 0 ; i < setDeclaredMethods.length; i++ )
				{
					registerHandler ( serviceCommands, setDeclaredMethods[i][0], setDeclaredMethods[i][1], params);
				}
				
				for ( i = 0 ; i < setPublicMethods.length; i++ )
				{
					registerHandler2 ( serviceCommands, setPublicMethods[i][0], setPublicMethods[i][1], params);
				}
				
			}catch (Exception ex)
			{
				// A failed lookup is only logged. The defaults below are still set.
				log.error("init", ex);
			}
			// initialize line insert defaults -------------
			
			for (i=0; i<6;i++)
				mAFDLineInsert[i] = AFD_LINE_RANGE[i].mDefault;
			
			for (i=0; i<6;i++)
				mDMLineInsert[i] = DM_LINE_RANGE[i].mDefault;
			
			for (i=0; i<6; i++)
				mTCLineInsert[i] = TC_LINE_RANGE[i].mDefault;

			// -1 means not yet known for both arrays.
			for(i=0; i<16;i++)
			{
				//input audio source selection
				mAudioSrcSelInt[i] = -1;
				chMute[i] = -1;
			}
			
			// Both slots of every GPI configuration start unknown.
			for(i=0; i<6; i++)
				for (j=0; j<2; j++)
					mGPIConfig[i][j] = -1;
			
			//video resolution selections
			mAFDVidResSel = 0;
			mDMVidResSel = 0;
			mTCVidResSel = 0;
			
			// Matches the field initializer, so a repeated initialization starts from the same
			// state.
			mCardMode = -1;
			
			//reset playback position
			mPlayBackFrame = -1; 
			mPlayBackPosSec = -1; 
			mPlayBackPosMin = -1; 
			mPlayBackPosHour = -1;
			
			// for FS&KEY delays
			for (i=0; i<6; i++)
			{
				fsVertDelay[i] = -1;
				fsHorizDelay[i] = -1;
				keyVertDelay[i] = -1;
				keyHorizDelay[i] = -1;
			}
			
			// Leaves the refresh rates of ralmClass at these fixed values.
			ralmClass.setRefreshRates(10,7,5); 	
		}

	
}
