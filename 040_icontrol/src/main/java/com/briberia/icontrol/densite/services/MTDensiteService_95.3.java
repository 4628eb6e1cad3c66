package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HMP1801_0095Interface;
import com.briberia.icontrol.densite.interfaces.VideoResolution;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.Vector;

public class MTDensiteService_95 extends MTDensiteCardService2 implements HMP1801_0095Interface,MSBRelationInterface,MSBAdapterParent, MTRawDataProducer, RALMClass.RALMClassOwner, ThumbnailClass.ThumbnailClassOwner { 
    private List mAudioInfoBytes = null;
    private int mAudioInfoSequence;
    private int mOutput2Source = -1;
    private Map mRootNodes = new HashMap();
    private int fillkeyOption = -1;
    private boolean isModeChanging = false;
    /**
     * One row per GPI, indexed 0 to 5, matching the gpiClip-<idx> parameters.
     */
    private int[][] mGPIConfig = new int[6][2];
    private boolean isLoaded;
    private boolean isMySlot = true;
    private StatusLogAlarm logID_outputFormat;
    private MTStatusInfo mOutputFormatInfo;
    private List mVideoAudioInfoBytes = null;
    private int mVideoAudioInfoSequence;
    private List mMediaQueryBytes = null;
    private RALMClass ralmClass = new RALMClass(this);
    private SDI_MSBAdapter msbAdapter;
    private int mAFDVidResSel = 0;
    private int mDMVidResSel = 0;
    private int mTCVidResSel = 0;
    private boolean noLock;
    private int mOutFormat_playmode = -1;
    private int mOutFormat = -1;
    private int mRefMismatch = -1;
    private int mServiceVersion;
    private List mVideoInfoBytes = null;
    private int mVideoInfoSequence;
    private int mCardMode = -1;
    private int mInputFormat = -1;
    private Map mVideoInformationMap = new HashMap();
    private Map mAudioInformationMap = new HashMap();
    /**
     * Pads IDs with zeros to at least four digits.
     */
    private NumberFormat m4Digitformat = new DecimalFormat("0000");
    private MTParameter mTCDuplicateInfo;
    private int internalRefUsed = -1;
    private Timer modeTimer;

    // Last chunk of the video info: parses the collected bytes into properties
    private boolean _115D(byte[] m,Map exMap) {
    	// The first two bytes hold the total message count, big-endian. The set is complete only
    	// when the last chunk's sequence was count - 1; for example, 0x00 0x03 needs a stored
    	// sequence of 2.
    	int numberOfMsgs = (((int)(m[0])&0xff)<<8)|((int)(m[1])&0xff);
        boolean status = (mVideoInfoSequence + 1) == numberOfMsgs;

        if (status) {
            try {
                Properties videoProp = this.convertByteVectorToProperties(
                        mVideoInfoBytes);

                String strUid = videoProp.getProperty("VIDEO_ID");
                // A missing or non-numeric VIDEO_ID throws here and is logged by the catch below.
                // An existing entry with the same ID is replaced.
                Integer uid = Integer.valueOf(strUid);
                mVideoInformationMap.put(uid, videoProp);
                exMap.put("dVatInf",new MTParameter(mVideoInformationMap,12,true,1));

                mVideoInfoBytes.clear();
            } catch (Exception e) {
                log.error("_1147 - Error loading properties for video",e);
            }
        }
        else
        	return false;

        // Runs after a parse failure as well, so a bad set never leaks into the next one.
        mVideoInfoBytes.clear();
        return true;
    }

    private boolean _115F(byte[] m,Map exMap) {
    	// Each chunk overwrites the sequence number, so only the most recent chunk is compared
    	// against the count in _1160.
    	mAudioInfoSequence = (((int)(m[0])&0xff)<<8)|((int)(m[1])&0xff);

        if (mAudioInfoBytes == null) {
            mAudioInfoBytes = new Vector();
        }

        for (int i = 2; i < m.length; i++) {
        	mAudioInfoBytes.add(new Byte(m[i]));
        }
        
        // Returns false so no event is raised until the final chunk arrives.
        return false;
    }
    
    private boolean _1160(byte[] m,Map exMap) {
    	int numberOfMsgs = (((int)(m[0])&0xff)<<8)|((int)(m[1])&0xff);
        boolean status = (mAudioInfoSequence + 1) == numberOfMsgs;
    	
        if (status) {
            try {
                Properties audioProp = this.convertByteVectorToProperties(
                	mAudioInfoBytes);
                String strAudioUid = audioProp.getProperty("AUDIO_ID");
                // A missing or non-numeric AUDIO_ID throws here and is logged by the catch below.
                Integer uid        = Integer.valueOf(strAudioUid);
                mAudioInformationMap.put(uid, audioProp);
                exMap.put("dAatInf",new MTParameter(mAudioInformationMap,12,true,1));
            } catch (Exception e) {
                log.error("_1147 - Error loading properties for audio",e);
            }

            mAudioInfoBytes.clear();
            return true;
        }
        
        return false;
    }
    
    private boolean _1162(byte[] m, Map exMap) {
        mVideoAudioInfoSequence = (((int)(m[0])&0xff)<<8)|((int)(m[1])&0xff);
        if (mVideoAudioInfoBytes == null) {
            mVideoAudioInfoBytes = new java.util.Vector();
        }

        for (int i = 2; i < m.length; i++) {
        	mVideoAudioInfoBytes.add(new Byte(m[i]));
        }
        return false;
    }

    private boolean _1163(byte[] m, Map exMap) {
    	int numberOfMsgs = (((int)(m[0])&0xff)<<8)|((int)(m[1])&0xff);
        boolean status = (mVideoAudioInfoSequence + 1) == numberOfMsgs;

        if (status) {
            //Generate VideoAudioInfo event
        	if (mVideoAudioInfoBytes != null) {
            	ArrayList mediaInfoArray = new ArrayList(mVideoAudioInfoBytes.size() / 2);

            	// each clip ID is a high byte followed by a low byte
            	for (int i = 0; i + 1 < mVideoAudioInfoBytes.size(); i++) {
                	// The index advances twice per pass, so each pair of bytes forms one
                	// big-endian clip ID and an odd trailing byte is dropped; for example 0x01,
                	// 0x2C gives clip 300.
                	int clipID = ((((Byte)mVideoAudioInfoBytes.get(i)).intValue() & 0xff) << 8) |
                              ((((Byte)mVideoAudioInfoBytes.get(++i)).intValue() & 0xff));
                  	mediaInfoArray.add(new Integer(clipID));
            	}
                exMap.put("dMediaAudioQuery", new MTParameter(mediaInfoArray, 1, true, 1));
        	}
        	return true;
        }
    	
        return false;
    } 

    private boolean _1165(byte[] m, Map exMap) {
    	exMap.put("vAfdInsertion", new MTParameter(new Integer(m[0]), 1, true, 1) );
    	return true;
    }
    
    private boolean _1168(byte[] m, Map exMap) {
        // Only the low bit matters. Because the field starts at -1, the first message is always
        // published, and later ones only when the value changes.
        if (mOutput2Source != (m[0] & 1)) {
            mOutput2Source = m[0] & 1;

            MTParameter autodetect = new MTParameter(new Integer(mOutput2Source),1,true,1);
            exMap.put("vOutputConfig",autodetect);
        }
        return true;
    }
    
    private boolean _116B(byte[] message, Map exMap) {
    	List cmds = null;
    	
	    // Cancels any pending mode timer, because this message confirms the mode.
	    if (modeTimer != null) {
    	     modeTimer.cancel();
        }

        // Only the low bit is used, so the mode is always 0 (playback) or 1 (record).
        final int curMode = message[0] & 1;
        log.info("_116B - Card mode set to : " + curMode);

        mCardMode = curMode;
        exMap.put("cardMode", new
                  MTParameter(new Integer(mCardMode), 1,
                              true, 1));

        // In playback the output format comes from the playback setting. In record it follows the
        // input format.
        if (mCardMode == 0) { //Playback
            mOutFormat = mOutFormat_playmode;

        } else { // Record
            mOutFormat = mInputFormat;
        }

        // -1 means the format is not known yet, so no value or alarm is published.
        if (mOutFormat != -1) {
            exMap.put("vOutFormat", ServiceConstants.IntegerParams[mOutFormat]);
            dispatchAlarm(this.logID_outputFormat, this.mOutputFormatInfo.status[mOutFormat].message);
        }

        switch (mCardMode) {
        case 0: //Playback:
        	cmds = this.getPlaybackInitializationCommands();
            break;

        case 1: //Record:
        	cmds = this.getRecordInitializationCommands();
            break;

        default:
            log.error("_116B - Unknown card mode " + mCardMode);
            return false;
        }

        if ( cmds != null ) {
			// Mode-specific commands are sent first and the common commands after them.
			cmds.addAll(this.getCommonInitializationCommands());
			for(int i = 0 ; i < cmds.size() ; i++ ) {
				MTDensiteCommand cmd =  (MTDensiteCommand) cmds.get(i);
				this.setCommand(cmd, cmd.toString());
			}
        }

        // Cleared only after the new mode's commands have been queued.
        isModeChanging = false;
        updateDashboardIcons(exMap);
        
        return true;
	}
    
    private void updateDashboardIcons(Map exMap) {
    	MTParameter p = (MTParameter)parameters.get("lowmem_INFO");
    	// Input and low-memory icons apply only in record mode. Reference and output icons apply
    	// only in playback.
    	p.setEnabled( mCardMode == 1 );
		exMap.put("lowmem_INFO", p);
		
    	p = (MTParameter)parameters.get("inputFormat_INFO");
    	p.setEnabled( mCardMode == 1 );
		exMap.put("inputFormat_INFO", p);
		
    	p = (MTParameter)parameters.get("avRefPres_INFO");
    	p.setEnabled( mCardMode == 0 );
		exMap.put("avRefPres_INFO", p);
		
    	p = (MTParameter)parameters.get("vRefMismatch_INFO");
    	p.setEnabled( mCardMode == 0 );
		exMap.put("vRefMismatch_INFO", p);
		
    	p = (MTParameter)parameters.get("vOutFormat_INFO");
    	p.setEnabled( mCardMode == 0 );
		exMap.put("vOutFormat_INFO", p);
    }
    
    private boolean _10A3(byte[] m) {
		// Versions below 400 send an extra leading byte that the alarm parser must not see.
		if (mServiceVersion < 400) { // older versions: skip the leading byte
			byte[] tmpData = new byte[m.length - 1];
			System.arraycopy(m, 1, tmpData, 0, tmpData.length);
			ralmClass.almData(tmpData);
		} else {
			ralmClass.almData(m);
		}
		return false;
	}
    
    private void updateGPIRootNode(int idx, Map exMap) {
		// Skips the update while this GPI's config is -1 and a media query is in progress.
		if ( mGPIConfig[idx][0] == -1 && mMediaQueryBytes != null )
			return;
		
		MTParameter p = (MTParameter)parameters.get("gpiClip-" + idx + "_INFO");
		// Only configs 0 and 6 offer a clip list. Any other value disables the parameter and
		// leaves a single empty choice.
		if ( mGPIConfig[idx][0] == 0 || mGPIConfig[idx][0] == 6 ) {
			MTChoiceInfo info = (MTChoiceInfo) p.getValue();
			info.isActive = true;
			p.setEnabled(true);
			info.choices = new MTChoice[mRootNodes.size()];
	        Iterator it = mRootNodes.keySet().iterator();
	        int idxChoice = 0;
	        while (it.hasNext()) {
	            HMP1801_0095Interface.RootNode clip = (HMP1801_0095Interface.RootNode)mRootNodes.get(it.next());
	            // Labels look like "[0042]Name". IDs longer than four digits are not truncated.
	            info.choices[idxChoice] = new MTChoice("[" + m4Digitformat.format(clip.mID) + "]" + (clip.mName), null, true);
		        idxChoice++;
	        }
		} else {
			MTChoiceInfo info = (MTChoiceInfo) p.getValue();
			info.isActive = false;
			p.setEnabled(false);
			info.choices = new MTChoice[1];
			info.choices[0] = new MTChoice("", null, true);
		}
		exMap.put("gpiClip-" + idx + "_INFO", p);
	}
    
    private void checkMSBStatus() {
        // Reports a problem when the reference mismatch flag is 1 or there is no lock.
        msbAdapter.signalStatusChanged((mRefMismatch == 1) || noLock);
    }
    
    private void checkTimingsEnable(Map exMap) {
        // Both values start at -1 and must have been received before the timing controls can be
        // enabled.
        if (internalRefUsed == -1 || fillkeyOption == -1)
            // one of both not yet received
            return;
        if (this.isServiceInitialized()) {
			boolean enable = internalRefUsed == 0;
			changeParameterInfo(exMap, "vVOutTiming0_INFO", enable, null);
			changeParameterInfo(exMap, "vHOutTiming0_INFO", enable, null);

			// Key timing also requires the fill/key option to be 1.
			enable = (internalRefUsed == 0) && (fillkeyOption == 1);
			changeParameterInfo(exMap, "vVKeyTiming_INFO", enable, null);
			changeParameterInfo(exMap, "vHKeyTiming_INFO", enable, null);
		}
    
    }
    
    private HMP1801_0095Interface.RootNode findClip(int clipID) {
        return (HMP1801_0095Interface.RootNode) mRootNodes.get(new Integer(clipID));
    }
    
	private byte[] mAFDLineInsert = new byte[6];
	private byte[] mDMLineInsert = new byte[6];
	private byte[] mTCLineInsert = new byte[6];
	
	////// Metadataes infos //////
	private void getMetaDataInfos(Map paramHash){
		//////// AFD Insertion  /////////
		//  Build on/Off ChoiceInfo
		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		// Versions below 400 offer only Off/On. Later versions offer Off, Fixed and Auto.
		if ( mServiceVersion < 400 )
			chInf.choices = onOffChoice;
		else {
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			chInf.choices[1] = new MTChoice("Fixed", null, true);
			chInf.choices[2] = new MTChoice("Auto", null, true);
		}
		MTParameter param = new MTParameter(chInf, 22, true, 2);
		paramHash.put("vAfdInsertion_INFO", param);

		//////// AFD Video Format  /////////
		chInf = new MTChoiceInfo();
		chInf.name = "Line Insert";
		chInf.choices = new MTChoice[6];
		// Choice values are the resolution index as a string, from "0" to "5".
		for ( int i=0; i<6; i++ )
			chInf.choices[i] = new MTChoice((VideoResolution.VIDEO_RESOLUTION_NAME)[i], String.valueOf(i), true);
		param = new MTParameter(chInf, 22, true, 2);
		paramHash.put("AFDVideoFormat_INFO", param);
		
		mAFDVidResSel = setMetaDataVideoRes(new
                                            Integer(0), AFD_LINE_RANGE,
                                            "AFDVideoFormat","afdLine-", mAFDLineInsert);
		paramHash.put("AFDVideoFormat", new MTParameter(new Integer(mAFDVidResSel), 1, true, 1) );
		
		//////// DM Insertion  /////////
		//  Build on/Off ChoiceInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		// The same on/off choice array is shared by several parameters, so changing it changes all
		// of them.
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		paramHash.put("dmInsert_INFO", param);

		//////// DM Video Format  /////////
		chInf = new MTChoiceInfo();
		chInf.name = "Line Insert";
		chInf.choices = new MTChoice[6];
		for ( int i=0; i<6; i++ )
			chInf.choices[i] = new MTChoice((VideoResolution.VIDEO_RESOLUTION_NAME)[i], String.valueOf(i), true);
		param = new MTParameter(chInf, 22, true, 2);
		paramHash.put("DMVideoFormat_INFO", param);
		
		mDMVidResSel = setMetaDataVideoRes(new Integer(0), DM_LINE_RANGE,"DMVideoFormat","dmLine-", mDMLineInsert);
		paramHash.put("DMVideoFormat", new MTParameter(new Integer(mDMVidResSel), 1, true, 1) );
		
		//////// DM Packet SDID  /////////
		int idx = 0;
		chInf = new MTChoiceInfo();
		chInf.name = "Packet SDID";
		// One choice per value in the inclusive range; for example, min 1 and max 3 give three
		// choices.
		chInf.choices = new MTChoice[DM_PACKETSDID_RANGE.mMax - DM_PACKETSDID_RANGE.mMin + 1];
		for ( int i=DM_PACKETSDID_RANGE.mMin; i<=DM_PACKETSDID_RANGE.mMax; i++,idx++ )
			chInf.choices[idx] = new MTChoice(new Integer(i).toString(), null, true);
		paramHash.put("dmPacketsdid_INFO", new MTParameter(chInf, 22, true, 2));
		paramHash.put("dmPacketsdid", new MTParameter(new Integer(DM_PACKETSDID_RANGE.mDefault), 1, true, 2) );
		
		//////// TC Insertion  /////////
		//  Build on/Off ChoiceInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		paramHash.put("tcInsert_INFO", param);

		//////// TC Duplicate  /////////
		//  Build on/Off ChoiceInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Duplicate (SD Only)";
		chInf.choices = onOffChoice;
		mTCDuplicateInfo = new MTParameter(chInf, 22, true, 2);
		paramHash.put("tcDuplicate_INFO", mTCDuplicateInfo);

		//////// TC Video Format  /////////
		chInf = new MTChoiceInfo();
		chInf.name = "Line Insert";
		chInf.choices = new MTChoice[6];
		for ( int i=0; i<6; i++ )
			chInf.choices[i] = new MTChoice((VideoResolution.VIDEO_RESOLUTION_NAME)[i], String.valueOf(i), true);
		param = new MTParameter(chInf, 22, true, 2);
		paramHash.put("TCVideoFormat_INFO", param);

		mTCVidResSel = setMetaDataVideoRes(new Integer(0), TC_LINE_RANGE, "TCVideoFormat", "tcLine-", mTCLineInsert);
		paramHash.put("TCVideoFormat", new MTParameter(new Integer(mTCVidResSel), 1, true, 1) );
		
		//////// CC Insertion  /////////
		//  Build on/Off ChoiceInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		paramHash.put("ccInsert_INFO", param);

		//////// ND Insertion  /////////
		//  Build on/Off ChoiceInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		paramHash.put("ndInsert_INFO", param);

	}

	private void getAatInfo(String type, Object val)
	{
		// Audio info queries are only sent to versions 300 and above.
		if ( mServiceVersion >= 300 ) {
			// Drops any partly collected audio info so the reply to this query is not appended to
			// earlier bytes.
			mAudioInfoBytes = null; //Don't mix audio info results
			int audioUid = ((Integer)val).intValue();
			byte msg[] = new byte[4];
			msg[0] = 0x11;
			msg[1] = 0x5e;
			// Only the low 16 bits of the ID are sent, high byte first; for example, 300 is sent
			// as 0x01 0x2C.
			msg[2] = (byte)(audioUid>>8);
			msg[3] = (byte)audioUid;
			setCommand(0x115e, msg, "dAatInf", true);
		}
	} 

    /**
     * Sums bytes 4 through 14 (eleven bytes) and returns the negated sum, so those bytes plus the
     * checksum add up to zero. Bytes are signed, so 0xFF counts as -1; for example, a sum of 10
     * returns -10. The message must be at least 15 bytes long.
     */
    private int getChecksum(byte[] msg) {
        int x = 0;

        for (int i = 4; i < 15; i++) {
            x += msg[i];
        }

        x = ~x; // two's complement
        x++;

        return x;
    }
    
    private boolean getControlSlot(byte[] m, Map exMap) {
        // The payload's first byte is the slot that holds stream control; it is compared with this
        // card's own slot.
        isMySlot = m[0] == data.slot;

        exMap.put("dTakeStreamCtrlSlot",
                        new MTParameter(new Integer(m[0]),
                                        1, true,
                                        1));
        exMap.put("dTakeStreamCtrl",
                        new MTParameter(new Integer(isMySlot ? 1 : 0),
                                        1, true,
                                        1));
 
        return true;
    }
    
    private int getID(String ascii) {
        // Returns -1 for null or non-numeric text, so callers must treat -1 as "no ID".
        try {
            return Integer.parseInt(ascii);
        } catch (Exception e) {
        	log.error("getID",e);
            return -1;
        }
    }
    
    /**
     * The argument is not used; the result reflects only the loaded flag.
     */
    private Object getLoad_V(Object item) {
        Integer val;
        if(isLoaded)
            val = new Integer(1);
        else
            val = new Integer(0);

        return new MTParameter(val, 1, true, 2);
    }
}
