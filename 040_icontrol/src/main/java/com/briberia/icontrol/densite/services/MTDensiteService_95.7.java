package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HMP1801_0095Interface;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class MTDensiteService_95 extends MTDensiteCardService2 implements 
				HMP1801_0095Interface, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer,
				RALMClass.RALMClassOwner, ThumbnailClass.ThumbnailClassOwner {

//----------------------------------------------------------------------------
// MEMBERS
//----------------------------------------------------------------------------
	
    private boolean isVersionSupport3D = false;
    private String[] audioTokens;

    private boolean isModeChanging=false;
    private RALMClass ralmClass = new RALMClass(this);
    private ThumbnailClass thClass = new ThumbnailClass(this);
    
    private   int mServiceVersion;
    private   int userMode = 0;

    private   int[] grpMute = null;

    private int mCardMode = -1;

    private int MAX_AUDIO_GROUP_NUM = 0;
    

    //GPI Playback Command
    private String[] PLAYBACK_GPI_COMMAND_STR =
        {"OFF",
         "CUE",
         "PLAY",
         "PAUSE",
         "STOP"};
    /**
     * This is the default for major versions 1 to 3: Densité index 4 is panel 0 ("OFF"), and the
     * inverse sends panel 0 back to 4. Versions 4, 5 and 9 replace both tables.
     */
    private int[][] GPI_DENSITE_IDX_TO_PANEL_IDX = {{1,2,3,4,0}};
    private int[][] GPI_PANEL_IDX_TO_DENSITE_IDX = {{4,0,1,2,3}};


	/**
	 * Returns the attributes that will be associated to the service
	 * when it will be registered within the Jini lookup service.
	 * 
	 * @return  an array of service attributes.
	 */
	protected Entry[] getEntries(){

		log.info ("Service HMP-1801 Started");

		// register more specific attributes with Jini
		Entry[] tmp = new Entry[5];
		tmp[0] = new Name("HMP-1801");
		tmp[1] = new Comment("High Definition Media Player Series");
		// creates a Jini status bean object with initial status set
		// to OK.
		tmp[3] = new MirandaServiceStatus("OK");
		// Slot 2 is filled by whichever version branch runs below, so all five entries are set
		// before return.
		tmp[4] = new ServiceInfo("HMP-1801", "Miranda Technologies Inc.", "Miranda Technologies Inc.","1.00", "HMP-1801","0864-9900-100 (fw: " + firmware_version + ")" );

		parseVersion();
		// A pre-production card is treated as version 400 but keeps zero audio groups and a null
		// grpMute.
		if(majorVersion == 0){
			//pre-production card
			mServiceVersion = 400;
			tmp[2] = new BasicServiceType("densite.HMP1801_95");
		}
		else if( 9 != majorVersion && 5 < majorVersion ){
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel"); 
			mServiceVersion=-1;	// unknown firmware version
			this.canProcessUpdate=false;
		}
		else {
			if(majorVersion == 1) {
				mServiceVersion=100;
				MAX_AUDIO_GROUP_NUM=2;
                mCardMode = 0;
			}
			else if(majorVersion == 2) {
			    mServiceVersion=200;
			    MAX_AUDIO_GROUP_NUM=2;
                mCardMode = 0;
			}
			else if(majorVersion == 3) {
			    mServiceVersion=300;
			    MAX_AUDIO_GROUP_NUM=4;
                mCardMode = 0;
			}
			else if(4 <= majorVersion && majorVersion <=5 || 9 == majorVersion)   {
				if(4 == majorVersion || 9 == majorVersion)
					mServiceVersion=400;
				else if(5 == majorVersion)
					mServiceVersion=500;
				MAX_AUDIO_GROUP_NUM=4;
                PLAYBACK_GPI_COMMAND_STR =
                    new String[] {"OFF",
	                 "CUE",
	                 "CUE & PLAY",
	                 "PLAY",
	                 "PAUSE",
	                 "STOP"};

                // Row 0 maps Densité GPI indices 0 to 6 onto the six panel strings, with -1 where
                // there is no panel entry. For example, Densité 6 maps to panel 2 ("CUE & PLAY"),
                // and the inverse row maps panel 2 back to 6. Row 1 covers only Densité 3, 4 and
                // 5. Both tables must stay mutual inverses.
                GPI_DENSITE_IDX_TO_PANEL_IDX =
                    new int [][] {{1,3,4,5,0,-1,2},{-1,-1,-1,2,0,1,-1}};
                GPI_PANEL_IDX_TO_DENSITE_IDX =
                    new int [][] {{4,0,6,1,2,3},{4,5,3}};
			}
		    // In this branch this is true only for major version 5; version 9 maps to 400 but is
		    // excluded.
		    isVersionSupport3D = (majorVersion>=5 && (majorVersion!=9))? true : false;

			// A middle version of 9 overrides any major version to 400 with four audio groups. It
			// must come after the major-version branches and before grpMute is sized.
			if(middleVersion==9){
				mServiceVersion = 400;
				MAX_AUDIO_GROUP_NUM = 4;
			}
            // This is sized after the middle-version override so the array matches the final group
            // count. Pre-production and warning-panel cards leave grpMute null.
            grpMute = new int[MAX_AUDIO_GROUP_NUM];

			tmp[2] = new BasicServiceType("densite.HMP1801_95"); 
		}
		
		return tmp;
	}

	/**
	 * List of Densité playback commands to send to the Panel during setup.
	 * 
	 * <B>Takes in count <CODE>mServiceVersion</CODE></B>
	 * 
	 * @return a <CODE>java.util.List</CODE> containing instances 
	 * of <CODE>MTDensiteCommand</CODE>
	 */
	protected List getPlaybackInitializationCommands(){
		List lst = new ArrayList();
		
		//Update thumbnail config
		if(isModeChanging){
		    byte[] lastConfig = thClass.getThumbnailConfigBytes();
            final byte[] setThumbnailConfigBytes =
            { 
                SET_THUMBNAIL_CONFIG_BYTE[0], SET_THUMBNAIL_CONFIG_BYTE[1], 
                lastConfig[0], lastConfig[1], lastConfig[2], lastConfig[3], 
                lastConfig[4] 
            }; 
		    lst.add(createCommand(setThumbnailConfigBytes, 20 ));
		}

		lst.add(createCommand(GET_REF_SOURCE_BYTE, 10));
		lst.add(createCommand(GET_URS_FORMAT_BYTE, 10));
		lst.add(createCommand(new byte[]{GET_FS_TIMING_BYTE[0], GET_FS_TIMING_BYTE[1], 0, -1}, 10));
		lst.add(createCommand(GET_DEFAULT_CLIP_ID_BYTE, 10));
		lst.add(createCommand(GET_INPUT_STATUS_BYTE, 10));
		// Thresholds are strict, so version 100 skips audio queries and version -1 skips every
		// version-gated query.
		if (mServiceVersion > 100) {
			lst.add(createCommand(GET_AUDIO_CONFIG_BYTE, 10));
			lst.add(createCommand(GET_AUDIO_SOURCES_BYTE, 10));
		}
		if (mServiceVersion > 200) {
			// Output-2 configs are queried for indexes 0 to 5, one command per index byte.
			for(int i=0; i<6; i++)
			    lst.add(createCommand(
				new byte[] {GET_OUTPUT_2_CONFIG_BYTE[0], GET_OUTPUT_2_CONFIG_BYTE[1], (byte) i},
				10
			    ));

			lst.add(createCommand(GET_OUTPUT_2_SOURCE_BYTE, 10));

			lst.add(createCommand(GET_AFD_INSERTION_BYTE, 10));
		}
		// Above 300, metadata for indexes 0 and 1 uses the V2 request plus freeze mode. Exactly
		// 300 falls to the older request below.
		if(mServiceVersion > 300){
			lst.add(createCommand(
				new byte[] {GET_VIDEO_METADATA_V2_BYTE[0], GET_VIDEO_METADATA_V2_BYTE[1], 0},
				10
			));
			lst.add(createCommand(
				new byte[] {GET_VIDEO_METADATA_V2_BYTE[0], GET_VIDEO_METADATA_V2_BYTE[1], 1},
				10
			));
			lst.add(createCommand(GET_FREEZE_MODE_BYTE, 10));
		}
		else if( mServiceVersion > 200 ) {
			lst.add(createCommand(
				new byte[] {GET_VIDEO_METADATA_BYTE[0], GET_VIDEO_METADATA_BYTE[1], 0},
				10
			));
			lst.add(createCommand(
				new byte[] {GET_VIDEO_METADATA_BYTE[0], GET_VIDEO_METADATA_BYTE[1], 1},
				10
			));
		}
		
		
		return lst;
	}
	
	/**
	 * List of Densité record commands to send to the Panel during setup.
	 * 
	 * @return a <CODE>java.util.List</CODE> containing instances 
	 * of <CODE>MTDensiteCommand</CODE>
	 */
	protected List getRecordInitializationCommands(){
		// The record list always enables the thumbnail with this fixed pattern instead of
		// restoring a saved one.
		final byte[] setThumbnailAllBytes={
			SET_THUMBNAIL_CONFIG_BYTE[0], SET_THUMBNAIL_CONFIG_BYTE[1], 
			(byte)1,(byte)1,(byte)1,(byte)0,(byte)0
		}; 
		
		List lst = new ArrayList();
		
		lst.add(createCommand(GET_RECORD_BIT_RATE_BYTE, 10));
		lst.add(createCommand(GET_AUDIO_RECORD_OPTIONS_BYTE, 10));
		lst.add(createCommand(GET_DOLBY_METADATA_RECORD_OPTIONS_BYTE, 10));
		lst.add(createCommand(GET_CC_RECORD_OPTIONS_BYTE, 10));
		lst.add(createCommand(GET_TC_RECORD_OPTIONS_BYTE, 10));
		lst.add(createCommand(GET_AFD_RECORD_OPTIONS_BYTE, 10));
		lst.add(createCommand(GET_LOW_MEMORY_THRESHOLD_BYTE, 10));
		lst.add(createCommand(GET_RECORD_NAME_TAG_BYTE, 10));
		lst.add(createCommand(GET_AUDIO_PRESENCE_BYTE, 10));
		lst.add(createCommand(GET_METADATA_PRESENCE_BYTE, 10));
		lst.add(createCommand(GET_NAME_DROPPER_RECORD_OPTIONS_BYTE, 10));
		lst.add(createCommand(GET_INPUT_FORMAT_BYTE, 10));
		lst.add(createCommand(setThumbnailAllBytes, 20));
		
		return lst;
	}
	
	/**
	 * List of Densité common commands to send to the Panel during setup.
	 * 
	 * <B>Takes in count <CODE>mServiceVersion</CODE></B>
	 * 
	 * @return a <CODE>java.util.List</CODE> containing instances 
	 * of <CODE>MTDensiteCommand</CODE>
	 */
	protected List getCommonInitializationCommands(){
		List lst = new ArrayList();
		
		lst.add(createCommand(
			new byte[] { 0x00, 0x08 }, 10
		));

		// Taken high byte first, 0x0103 is 259, which getReceptionOpcode pairs with reply 260.
		// Likewise 0x0008 above pairs with 9.
		final byte[] toSendMainPrio = { 0x01, 0x03 };
		lst.add(createCommand(toSendMainPrio, 10));
		
		if (mServiceVersion >= 200){
			lst.add(createCommand(GET_CARD_OPTIONS_BYTE, 10));
		}
		
		if(!isModeChanging){
		    lst.add(createCommand(GET_THUMBNAIL_CONFIG_BYTE, 10));
		}

		lst.add(createCommand(GET_IP_CONFIG_BYTE, 10));
		
		lst.add(createCommand(GET_HOSTNAME_BYTE, 10));
		lst.add(createCommand(GET_ETH_SPEED_BYTE, 10));
		lst.add(createCommand(GET_ETH_STATUS_BYTE, 10));
		lst.add(createCommand(GET_CPU_STATUS_BYTE, 10));
		lst.add(createCommand(GET_HW_CONFIG_BYTE, 10));
		
		if (mServiceVersion >= 300){
			lst.add(createCommand(GET_CLIPS_WITH_AUDIO_BYTE, 10));
		}
		
		//alm threshold settings	
		if (mServiceVersion >= 200){
		    // Without a stored meter config, the current one is requested instead. Otherwise the
		    // two opcode bytes are prefixed, so 6 config bytes become an 8-byte message. Set
		    // commands here use a wait of 20 against 10 for queries.
		    byte[] almConfig = ralmClass.getMeterConfigBytes();
		    if(almConfig!=null){
		        byte[] msg = new byte[almConfig.length+2];
		        msg[0]=SET_METERS_CONFIG_BYTE[0];
		        msg[1]=SET_METERS_CONFIG_BYTE[1];
		        for(int i=0; i<almConfig.length; i++){
		            msg[2+i]=almConfig[i];
		        }
			    lst.add(createCommand(msg, 20));
		    }
		    else{
                lst.add(createCommand(
                    GET_METERS_CONFIG_BYTE, 10
                ));
		    }
		}

		// alarm config
		final int ALARM_COUNT = mServiceVersion >= 400 ? 5 : 2;
		for(int i=0; i<ALARM_COUNT; i++)
			lst.add(createCommand(new byte[] {
				GET_ALARM_CONFIG_BYTE[0], GET_ALARM_CONFIG_BYTE[1],
				(byte) i
			}, 10));
		
		// gpio config
		for(int i=0; i<6; i++)
			lst.add(createCommand(new byte[] {
				GET_GPIO_CONFIG_BYTE[0], GET_GPIO_CONFIG_BYTE[1], 
				(byte) i
			}, 10));
			

		lst.add(createCommand(GET_PLAYBACK_MODE_BYTE, 10));
		lst.add(createCommand(GET_MEDIA_QUERY_BYTE, 10));
		if(mServiceVersion >= 400)
			lst.add(createCommand(GET_CLIP_MEDIA_QUERY_BYTE, 10));

		return lst;
	}

	/**
	 * List of Densité commands to send to the Panel during setup.
	 * 
	 * <B>Takes in count <CODE>mServiceVersion</CODE></B>
	 * 
	 * @return an array of <CODE>MTDensiteCommand</CODE>
	 */
	protected MTDensiteCommand[] getInitializationCommands(){

		List lst = new ArrayList();

		// From 400 on, only the card-mode query is queued. The playback and common lists are not
		// added for these versions.
		if(mServiceVersion>=400)
			lst.add(createCommand(
				GET_CARD_MODE_BYTE, 10
			));
		else {
			lst.addAll( getPlaybackInitializationCommands() );
			lst.addAll( getCommonInitializationCommands() );
		}
		
		// Sizing the array to the list means toArray fills it in place and keeps command order.
		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);

		return cmds;
	}

	/**
	 * Returns the infos (name, type, default value) of the 
	 * parameters which are specific to this service.
	 * 
	 * @return a <CODE>HashMap</CODE> holding all specific
	 * parameters.
	 */
	protected HashMap getParamInfos(){

		HashMap param = new HashMap();
		MTParameter par = null;

        getInitParamInfo(param);


        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Output Format";
        stInfo.status = new MTStatus[6];
        // OUTPUT_FORMAT_STR must hold at least six entries.
        for (int i=0;i<6;i++){
            stInfo.status[i]=new MTStatus(OUTPUT_FORMAT_STR[i], null, 1);
        }
        par = new MTParameter(stInfo, 23, true, 1);
        param.put("vOutFormatStr_INFO", par);

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Reference Source";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[76], null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[77], null, true);
		chInf.choices[3] = new MTChoice("Internal", null, true);
		par = new MTParameter(chInf, 22, true, 2);
		param.put("avRefOrigin_INFO", par);


		MTSliderInfo slInfo = new MTSliderInfo(
			LEX.GenericTitles[52],
			VERT_FRAMEDELAY_MINMAX[0][0],
			VERT_FRAMEDELAY_MINMAX[0][1],
			(double) 1,
			100,
			(double) 0,
			LEX.GenericUnits[7] 
		);
		par = new MTParameter(slInfo, 21, true, 1);
		param.put("vVOutTiming0_INFO", par);

		slInfo = new MTSliderInfo(
			LEX.GenericTitles[53],
			HORI_FRAMEDELAY_MINMAX[0][0],
			HORI_FRAMEDELAY_MINMAX[0][1],
			(double) 1,
			100,
			(double) 0,
			LEX.GenericUnits[12] 
		);
		par = new MTParameter(slInfo, 21, true, 1);
		param.put("vHOutTiming0_INFO", par);

		slInfo = new MTSliderInfo(
			LEX.GenericTitles[52],
			VERT_KEYOFFSET_MINMAX[0][0],
			VERT_KEYOFFSET_MINMAX[0][1],
			(double) 1,
			100,
			(double) 0,
			LEX.GenericUnits[7] 
		);
		par = new MTParameter(slInfo, 21, true, 1);
		param.put("vVKeyTiming_INFO", par);

		slInfo = new MTSliderInfo(
			LEX.GenericTitles[53],
			HORI_KEYOFFSET_MINMAX[0][0],
			HORI_KEYOFFSET_MINMAX[0][1],
			(double) 1,
			100,
			(double) 0,
			LEX.GenericUnits[12]
		);
		par = new MTParameter(slInfo, 21, true, 1);
		param.put("vHKeyTiming_INFO", par);

		// Any exception here, including host-address lookup failure, is dropped. The RTSP
		// parameters are then absent, audioTokens stays null, and ralmClass and thClass get no
		// tokens.
		try{

			String rtspStr = InetAddress.getLocalHost().getHostAddress();

			par = new MTParameter(
							 "rtsp://"+rtspStr+"/"+data.token,
							 1,
							 true,
							 1);

			param.put("rtspURL_Thumb", par);

			
			// Four audio tokens are always built, whatever MAX_AUDIO_GROUP_NUM is. A token "T"
			// gives "T_1_A" through "T_4_A".
			audioTokens = new String[]{
				data.token + "_1_A",
				data.token + "_2_A",
				data.token + "_3_A",
				data.token + "_4_A"
			};
			
			
			String[] ALM_RTSP = new String[]{
				"rtsp://" + rtspStr + "/" + audioTokens[0],
				"rtsp://" + rtspStr + "/" + audioTokens[1],
				"rtsp://" + rtspStr + "/" + audioTokens[2],
				"rtsp://" + rtspStr + "/" + audioTokens[3]
			};

			par = new MTParameter(
							 ALM_RTSP,
							 4,
							 true,
							 1);

			param.put("rtspURL_Audio", par);

			ralmClass.setAudioTokens(audioTokens);
			thClass.setToken(data.token);
		}
		catch (Exception e) {
		}


		par = new MTParameter(
			new Integer(0), 1, true, 2
		);

		param.put("dLoadFactory", par);

		par = new MTParameter(
			new Integer(0), 1, true, 1
		);

		param.put("dLocalConfig", par);
		// This reports whatever getEntries set: 0 if it has not run yet, -1 for unsupported
		// firmware.
		par = new MTParameter(
			new Integer(mServiceVersion), 1, true, 1
		);

		param.put("dServiceVersion", par);

		chInf = new MTChoiceInfo();
		chInf.name = "Card Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Playback", null, true);
		chInf.choices[1] = new MTChoice("Record", null, true);
		par = new MTParameter(chInf, 22, true, 2);
		param.put("cardMode_INFO", par);

		par = new MTParameter(
			new Integer(userMode), 1, true, 2
		); 
		param.put("dUserMode", par);
		
		par = new MTParameter(
			new Integer(0), 1, true, 2
		);    
		param.put("dLoadConfig", par);
		par = new MTParameter(
			new Integer(0), 1, true, 2
		);    

		param.put("dSaveConfig", par);


        getPlayBackParamVideoInfos(param);

		getRecordParamVideoInfos(param);

		getMetaDataInfos(param);


		return param;
	}
    /**
    * Returns the opcode expected as a response to a specific command 
    * being send to the Panel. Some MSBD commands can return a
    * response and sometimes it would be handy in order to have the
    * service getting the information by itself or get a chance to react
    * in response to a specific Panel reply.
    *
    * @param opc the original Panel command
    * <BR>Type: INT (in)
    *
    * @return the expected Panel reply if any, -1 otherwise.
    * <BR>Type: INT
    */
    protected int getReceptionOpcode(int opc){

        // Most replies are the request plus one. Some are plus two (4400, 4421, 4443, 4446, 4449,
        // 4490, 4504). 4437 and 4438 share reply 4439. Any unlisted opcode returns -1, meaning no
        // reply is expected.
        switch (opc) {
            case 8:
                return 9;
            case 259:
                return 260;
            case 4096:
                return 4097;
            case 4102:
                return 4103;
            case 4114:
                return 4115;
            case 4135:
                return 4136;
            case 4137:
                return 4138;
            case 4173:
                return 4174;
            case 4176:
                return 4177;
            case 4256:
                return 4257;
            case 4368:
                return 4369;
            case 4373:
                return 4374;
            case 4376:
                return 4377;
            case 4379:
                return 4380;
            case 4382:
                return 4383;
            case 4388:
                return 4389;
            case 4391:
                return 4392;
            case 4400:
                return 4402;
            case 4416:
                return 4417;
            case 4421:
                return 4423;
            case 4424:
                return 4425;
            case 4427:
                return 4428;
            case 4435:
                return 4436;
            case 4437:
            case 4438:
                return 4439;
            case 4440:
                return 4441;
            case 4443:
                return 4445;
            case 4446:
                return 4448;
            case 4449:
                return 4451;
            case 4452:
                return 4453;
            case 4455:
                return 4456;
            case 4458:
                return 4459;
            case 4463:
                return 4464;
            case 4466:
                return 4467;
            case 4469:
                return 4470;
            case 4472:
                return 4473;
            case 4475:
                return 4476;
            case 4478:
                return 4479;
            case 4481:
                return 4482;
            case 4484:
                return 4485;
            case 4486:
                return 4487;
            case 4488:
                return 4489;
            case 4490:
                return 4492;
            case 4493:
                return 4494;
            case 4496:
                return 4497;
            case 4500:
                return 4501;
            case 4504:
                return 4506;
            case 4511:
                return 4512;
            default:
                return -1;
        }

    }
	
}
