package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HMP1801_0095Interface;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

/**
 * Card service. The methods named _XXXX handle the card status message with
 * that code and put the changed parameters into the exported parameter map.
 */
public class MTDensiteService_95 extends MTDensiteCardService2
	implements HMP1801_0095Interface,
	MSBRelationInterface,
	MSBAdapterParent,
	MTRawDataProducer ,
	RALMClass.RALMClassOwner,
	ThumbnailClass.ThumbnailClassOwner
{
    private int dvitcpresence = -1;
	private int mExtRefStatus = -1;

	private int mRefInputFormat = -1;

	private byte []mInputStatusBytes ;
	
	private DensiteGPISupportedAlarm mLogIDRefMismatch;
	private DensiteGPISupportedAlarm mLogIDRefPres;
	private DensiteGPISupportedAlarm mLogIDInputLoss;

	private OverallStatusSupportedAlarm [] logID_AudGrp = new OverallStatusSupportedAlarm[4];

	private StatusLogAlarm logID_inputFormat;
	private StatusLogAlarm logID_outputFormat;

	private MTStatusInfo mInputFormatInfo;
	private MTStatusInfo mOutputFormatInfo;

	private int ltcpresence=-1;

	private byte []mAFDLineInsert = new byte[6];
	private byte []mDMLineInsert = new byte[6];
	private byte []mTCLineInsert = new byte[6];

	private RALMClass ralmClass = new RALMClass(this);
	private ThumbnailClass thClass = new ThumbnailClass(this);
	private SDI_MSBAdapter msbAdapter;
	private boolean noLock;
	private int mOutFormat_playmode = -1;
	private int mOutFormat = -1;
	private int mRefMismatch = -1;

	private boolean prossPostInitInProgress;
	private int mRearType = -1;

	/**
	 * This starts at -10 so that the first computed value of 0 or 1 always differs from it.
	 */
	private int tcpresence = -10;
	private int tcSource = -1;
	private int ursStatus = -1;
	private int mCardMode = -1;
	private int mInputFormat = -1;

	private int [ ]mAudioInputGroupStatus = {0, 0, 0, 0, 0, 0};
	private int mSDBitRate = -1;

	private int mHDBitRate = -1;

	private int mAudioCapture = -1;

	private byte [ ]mRecordAudioSrcByte = new byte[8];
	private int mCCEnable = -1;

	private int mTCEnable = -1;

	private int mNDEnable = -1;

	private int mMemThreshold = -1;

	private int mAFDRecEnable = -1;

	private int mDolbyEnable = -1;

	private int mDolbyInput = -1;
    private int internalRefUsed = -1;

	// Audio group presence; bytes 4 and 5 hold one non-PCM bit per channel
	private boolean _1187(byte []message,final HashMap exMap)
	{
		boolean changed = false;
		int [] isNonPCM = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

		if(message.length < 6)
			return false;

		// Bytes 0 to 5 are cached, including the two non-PCM mask bytes. A change in the mask
		// alone is therefore enough to re-export all presence values.
		for(int i = 0; i < mAudioInputGroupStatus.length; i++)
			if(mAudioInputGroupStatus[i] != message[i])
			{
				mAudioInputGroupStatus[i] = message[i];
				changed = true;
			}

		if(changed)
		{
			// The mask bytes form one 16-bit value, with bit i set for a non-PCM channel i. For
			// example, byte 4 = 0x00 and byte 5 = 0x05 mark channels 0 and 2.
			int allNonPCM = (message[4] << 8) | (message[5] & 0xFF);
			// message[4] is sign-extended before the shift. A byte of 0x80 gives 0xFFFF8000, and
			// this mask keeps only 0x8000.
			allNonPCM &= 0xFFFF;

			int pos = 1;
			for(int i = 0; i < 16; i++)
			{
				if((allNonPCM & pos) > 0)
					isNonPCM[i] = 2;

				pos <<= 1;
			}

			for(int i = 0; i < 4; i ++)
			{
				final int isOn = mAudioInputGroupStatus[i];
				// Each channel value is the non-PCM flag (2) ORed with its group state. A present
				// group (1) with a non-PCM channel reports 3.
				exMap.put(AUDIO_TYPE_PRES[i*4 + 0] , new MTParameter( new Integer(isNonPCM[(i*4 + 0)] | isOn),
						1 , true, 2 ));
				exMap.put(AUDIO_TYPE_PRES[i*4+1] , new MTParameter( new Integer(isNonPCM[(i*4 + 1)] | isOn),
						1 , true, 2) );
				exMap.put(AUDIO_TYPE_PRES[i*4+2] , new MTParameter( new Integer(isNonPCM[(i*4 + 2)] | isOn),
						1 , true, 2) );
				exMap.put(AUDIO_TYPE_PRES[i*4+3] , new MTParameter( new Integer(isNonPCM[(i*4 + 3)] | isOn),
						1 , true, 2) );

				// Only groups 0 to 3 get an alarm. An absent group raises it (1) and a present one
				// clears it (0).
				dispatchAlarm(logID_AudGrp[i], isOn == 1 ? 0 : 1);

			}
		}
		return true;
	}

	private boolean _1185(byte []message,final HashMap exMap)
	{
		showMessage("_1185" , message);
		// Input format is only tracked in card mode 1. In other modes the output format comes from
		// the input status instead.
		if(mCardMode != 1 )
			return true  ;

		int curInputFormat = message[0];
		// A negative format byte is treated as format 6. Format 6 is the one that raises the input
		// loss alarm below.
		if (curInputFormat < 0)
			curInputFormat = 6;

		if (mInputFormat != curInputFormat)
		{
			mInputFormat = curInputFormat;
			// In this mode the output format follows the input format.
			mOutFormat = mInputFormat;
			// With rear type 2, format 7 is always reported, whatever the card sends.
			if(mRearType == 2)
			{
				exMap.put("inputFormat",new MTParameter(new Integer(7),1 ,true,2));
				dispatchAlarm(logID_inputFormat, mInputFormatInfo.status[7].message);
			}
			else
			{
				exMap.put("inputFormat",new MTParameter(new Integer(mInputFormat),1 ,true,2));
				dispatchAlarm(logID_inputFormat, mInputFormatInfo.status[mInputFormat].message);
			}
			exMap.put("vOutFormat",ServiceConstants.IntegerParams[mOutFormat]);
			dispatchAlarm(logID_outputFormat, mOutputFormatInfo.status[mOutFormat].message);
			dispatchAlarm(mLogIDInputLoss, mInputFormat != 6 ? 0 : 1);
			ralmClass.setVideoFormat(mOutFormat);
			thClass.setVideoFormat(mOutFormat, -1);
		}
		return true ;
	}

	private boolean _1182(byte []message,final HashMap exMap)
	{
		int curThreshold = message[0];
		if(curThreshold != mMemThreshold)
		{
			mMemThreshold = curThreshold;
			exMap.put("memThresh" , new MTParameter(new Integer(mMemThreshold) ,1 ,true, 2 ));
		}

		return true ;
	}

	private boolean _117F(byte []message,final HashMap exMap)
	{
		int curAFD = message[0];

		if(curAFD != mAFDRecEnable)
		{
			mAFDRecEnable = curAFD;
			exMap.put("afdInsertRec" , new MTParameter( new Integer(mAFDRecEnable) , 1 , true, 2 ));
		}

		return true;
	}

	private boolean _117C(byte []message,final HashMap exMap)
	{
		int curTC  = message[0];
		if(curTC != mTCEnable)
		{
			mTCEnable = curTC;
			exMap.put("timeCode" , new MTParameter( new Integer(mTCEnable) , 1 , true,2 ));
		}
		return true ;
	}

	private boolean _1179(byte []message,final HashMap exMap)
	{
		int curCC = message[0];
		if(curCC != mCCEnable)
		{
			mCCEnable = curCC;
			exMap.put("closeCap" , new MTParameter( new Integer(mCCEnable), 1 , true ,2 ));
		}
		return true ;
	}

	private boolean _11A0(byte []message,final HashMap exMap)
	{
		int curND  = message[0];

		if(curND != mNDEnable)
		{
			mNDEnable = curND;
			exMap.put("namedrop" , new MTParameter( new Integer(mNDEnable) , 1 , true,2 ));
		}
		return true ;
	}

	private boolean _1176(byte []message,final HashMap exMap)
	{
		int curDolbyEnable = message[0];
		int curDolbyInput = message[1];

		if(curDolbyInput != mDolbyInput)
		{
			mDolbyInput = curDolbyInput;
			// The card numbers the input from 1, while the exported value starts at 0.
			exMap.put("dolbyInSel",new MTParameter(new Integer(curDolbyInput - 1), 1 , true, 2));
		}

		if(curDolbyEnable != mDolbyEnable)
		{
			mDolbyEnable = curDolbyEnable;
			exMap.put("dolbyEn" , new MTParameter( new Integer( mDolbyEnable), 1 , true ,2));
		}

		return true ;
	}

	private boolean _1173(byte []message,final HashMap exMap)
	{
		int curCapture = message[0];

		if(curCapture !=  mAudioCapture)
		{
			mAudioCapture = curCapture;
			exMap.put("audioCap" , new MTParameter( new Integer(mAudioCapture), 1 , true ,2 ));
		}

		// This copies the 8 per-channel sources from bytes 1 to 8, so the message needs at least 9
		// bytes. These are exported on every message, not only on a change.
		System.arraycopy( message, 1,mRecordAudioSrcByte,0,8);

		for(int i = 0; i < mRecordAudioSrcByte.length; i++)
		{
			// The +1 shifts the index so that a source byte of -1 maps to parameter 0.
			exMap.put("aBusSelSrcEmdCH-" + i, ServiceConstants.IntegerParams[mRecordAudioSrcByte[i] + 1]);
		}

		return true ;
	}

	private boolean _1170(byte []message,final HashMap exMap)
	{
		int curSDBitRate = message[0];
		if(curSDBitRate != mSDBitRate)
		{
			mSDBitRate = curSDBitRate;
			// Bit rates are sent from 1 and exported from 0, as with the Dolby input.
			exMap.put("recbitrateSD",new MTParameter(new Integer(mSDBitRate - 1), 1 , true, 2));
		}

		int curHDBitRate = message[1];

		if(curHDBitRate != mHDBitRate)
		{
			mHDBitRate = curHDBitRate;
			exMap.put("recbitrateHD",new MTParameter(new Integer(mHDBitRate - 1), 1 , true,2));
		}

		return true ;
	}

	private void processRefInputFormat(final Map exMap)
	{
		int curRefInFormatIdx;

        // Index 20 is used for rear type 2 and index 19 when bit 7 shows no reference. Any index
        // of 19 or more counts as reference absent.
        if(mRearType == 2)
        {
            curRefInFormatIdx = 20;
        }
        else
        {
            if ((mInputStatusBytes[0] & 0x80) == 0)
                curRefInFormatIdx = 19;
            else
            {
                curRefInFormatIdx = mInputStatusBytes[0] & 0x7F;
                // Codes without a case keep their raw value. For example, 21 stays 21 and so
                // counts as absent.
                switch (curRefInFormatIdx)
                {
                    case 0:
                        curRefInFormatIdx = 0;
                        break;
                    case 1:
                        curRefInFormatIdx = 1;
                        break;
                    case 2:
                        curRefInFormatIdx = 2;
                        break;
                    case 3:
                        curRefInFormatIdx = 3;
                        break;
                    case 4:
                        curRefInFormatIdx = 4;
                        break;
                    case 5:
                        curRefInFormatIdx = 5;
                        break;
                    case 18:
                        curRefInFormatIdx = 8;
                        break;
                    case 19:
                        curRefInFormatIdx = 9;
                        break;
                    case 20:
                        curRefInFormatIdx = 10;
                        break;
                    case 23:
                        curRefInFormatIdx = 11;
                        break;
                    case 24:
                        curRefInFormatIdx = 12;
                        break;
                    case 25:
                        curRefInFormatIdx = 13;
                        break;
                    case 26:
                        curRefInFormatIdx = 14;
                        break;
                    case 27:
                        curRefInFormatIdx = 15;
                        break;
                    case 28:
                        curRefInFormatIdx = 16;
                        break;
                    case 12:
                        curRefInFormatIdx = 6;
                        break;
                    case 16:
                        curRefInFormatIdx = 7;
                        break;
                    default :
                        break;
                }
            }
        }


		if(mRefInputFormat != curRefInFormatIdx)
		{
			// The presence alarm is sent only on the first status or when crossing the 19
			// boundary, so format changes between valid references do not resend it.
			if(mRefInputFormat >= 19 || curRefInFormatIdx >= 19 || mRefInputFormat == -1)
				dispatchAlarm(mLogIDRefPres, curRefInFormatIdx >= 19  ? 1 : 0);
			// noLock tracks only index 19. Index 20 for rear type 2 does not set it.
			if(curRefInFormatIdx == 19 || mRefInputFormat == 19 || mRefInputFormat == -1)
			{
				noLock = curRefInFormatIdx == 19;
				checkMSBStatus();
			}

			mRefInputFormat = curRefInFormatIdx;

			exMap.put("avRefPres",ServiceConstants.IntegerParams[curRefInFormatIdx]);
		}
	}

	private void processExtRefStatus(final Map exMap)
	{
		int curExtRefStatus;

		// Bit 7 marks the value as valid. The low 3 bits give 0 to 7, and 6 and 7 both collapse to
		// 6, meaning absent.
		if(((mInputStatusBytes[1] >> 7)  & 0x1)== 0)
			curExtRefStatus = 6;
		else
		{
			curExtRefStatus = mInputStatusBytes[1] & 0x07;
			if(curExtRefStatus >= 6)
				curExtRefStatus = 6;
		}

		if(mExtRefStatus != curExtRefStatus)
		{
			mExtRefStatus = curExtRefStatus;
			exMap.put("dRefExtPres",ServiceConstants.IntegerParams[curExtRefStatus]);

		}

	}

	private void processURSStatus(final Map exMap)
	{
		int curURSStatus;

		if(((mInputStatusBytes[2] >> 7 ) & 0x1) == 0)
			curURSStatus = 6;
		else
		{
			// Only the listed reference codes map to 0 to 5. Everything else, and a clear bit 7,
			// becomes 6.
			curURSStatus = mInputStatusBytes[2] & 0x3F;

			switch(curURSStatus)
			{
			case 18:
				curURSStatus = 0;
				break;
			case 19:
				curURSStatus = 1;
				break;
			case 20:
				curURSStatus = 2;
				break;
			case 26:
				curURSStatus = 3;
				break;
			case 27:
				curURSStatus = 4;
				break;
			case 28:
				curURSStatus = 5;
				break;
			default:
				curURSStatus = 6;
			}

		}

		if(ursStatus != curURSStatus)
		{
			ursStatus = curURSStatus;
			exMap.put("dRefURSPres",ServiceConstants.IntegerParams[curURSStatus]);
		}


	}

	private void processOutFormat(final Map exMap)
	{

		// The output format is taken from the input status only in card mode 0. In mode 1 it
		// follows the input format.
		if(mCardMode != 0)
			return ;

		final int  curOutFormat = mInputStatusBytes[3];

		if(mOutFormat_playmode != curOutFormat )
		{
			mOutFormat_playmode = curOutFormat ;

			// The line insert arrays have 6 entries, so the output format must be 0 to 5 for the
			// lookups below.
			mOutFormat =  mOutFormat_playmode;

			exMap.put("vOutFormat" , ServiceConstants.IntegerParams[mOutFormat]);
			exMap.put("vOutFormatStr",ServiceConstants.IntegerParams[mOutFormat]);
			
			// line insert values are sent relative to the range minimum of the output format
			exMap.put("afdLine-",new MTParameter(new Integer(mAFDLineInsert[mOutFormat] - AFD_LINE_RANGE[mOutFormat].mMin),
					1,true, 1 ));
			exMap.put("tcLine-",new MTParameter(new Integer(mTCLineInsert[mOutFormat] - TC_LINE_RANGE[mOutFormat].mMin),
					1,true, 1 ));
			exMap.put("dmLine-",new MTParameter(new Integer(mDMLineInsert[mOutFormat] - DM_LINE_RANGE[mOutFormat].mMin),
					1,true, 1 ));

			dispatchAlarm(logID_outputFormat, mOutputFormatInfo.status[mOutFormat].message);

			ralmClass.setVideoFormat(mOutFormat);
			thClass.setVideoFormat(mOutFormat, -1);

			// The timing values are refreshed only after mOutFormat has been updated, because they
			// depend on the output format.
			updateFSTimingINFO(exMap);
			updateFSTimingVal(exMap);

			updateKeyTimingINFO(exMap);
			updateKeyTimingVal(exMap);

		}
	}

	private void processRefMismatch(final Map exMap)
	{
		// Mismatch is not reported until a reference format has been seen at least once.
		if(mRefInputFormat == -1)
			return;

		final int curRefMismatch = mInputStatusBytes[4];
		if(mRefMismatch != curRefMismatch)
		{
			mRefMismatch = curRefMismatch;
			exMap.put("vRefMismatch",ServiceConstants.IntegerParams[mRefMismatch]);
			dispatchAlarm(mLogIDRefMismatch, curRefMismatch);
			checkMSBStatus();
		}
	}

    private void processUsedRef(Map map)
    {
        // The raw low 7 bits are read even when bit 7 shows no reference and regardless of rear
        // type. Codes 23 and above count as free run.
        final boolean isRefInFreerun = (mInputStatusBytes[0] & 0x7f) >= 23;
        internalRefUsed = isRefInFreerun ? 1 : 0;

    }

	protected void processInputStatus(final Map exMap)
	{
		// The reference status is processed first and timings are checked last, so
		// checkTimingsEnable sees all of the updated state.
		processRefInputFormat(exMap);
		processExtRefStatus(exMap);
		processURSStatus(exMap);
		processOutFormat(exMap);
        processUsedRef(exMap);

		checkTimingsEnable(exMap);
	}

	protected void processSPGRefStatuses(Map map)
	{}

	protected void processPostInit()
	{
		super.processPostInit();
		// The adapter is initialised before checkMSBStatus uses it.
		msbAdapter.initAdapter();
        checkMSBStatus();
        // ServiceStateTable is shared, so it is locked while timings are checked on it.
        synchronized(ServiceStateTable)
        {
            checkTimingsEnable(ServiceStateTable);
        }

        initServiceAlarmHandler(data.token, alarmGrp );

		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if(savedData != null)
		{
			// This flag is true only while the saved thumbnail and RALM data are being reapplied.
			prossPostInitInProgress = true;
			thClass.processPostInit(savedData);
			ralmClass.processPostInit(savedData);
			prossPostInitInProgress = false;
		}


	}

	protected void processTCAlarm()
	{
		if(tcSource != -1 || mRefInputFormat != -1)
		{
			int tmp = 0;
			// Source 0 needs both LTC and DVITC, source 1 only LTC and source 2 only DVITC. Any
			// other source gives 0. A presence of -1 (unknown) counts as present.
			if(tcSource == 0)
				tmp = ltcpresence != 0 && dvitcpresence != 0? 1 : 0 ;
			else if(tcSource == 1)
				tmp = ltcpresence != 0 ? 1 : 0;
			else if(tcSource == 2)
				tmp = dvitcpresence != 0 ? 1 : 0;

			if(tcpresence != tmp)
				tcpresence = tmp;
		}
	}
}
