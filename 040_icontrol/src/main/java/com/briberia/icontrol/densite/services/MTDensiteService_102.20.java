package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Service for one card type. Each setter builds a byte message whose first two bytes repeat the
 * command number, and sends it with setCommand. Cached card values fill in the bits and bytes that
 * a single setter does not change.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 	
				 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient, DynamicProcClass.DynamicProcClassOwner, XVP3901_0102Interface, GenericParamClassOwner
{

	// Profile
	private boolean			waitForWritingProfile;
	/**
	 * Lock shared by setProfileData, ackReception and nackReception. waitForWritingProfile is read
	 * and cleared under it.
	 */
	private Object			waitWritingProfileObject		= new Object();
	private boolean			writeProfileFailed;

	// thumbnail variables
	private byte[ ]			thBytes;
	private int[ ] 			thumbnailEnabled				= new int[ ] { -1, -1 };	// enable state of thumbnail inputs 1 and 2
	private int				thumbnailType					= -1;
	private int				format 							= -1;
	private int				quality 						= -1;
	private int				rate 							= -1;


	int cardSystem = -1;

	// Audio input select
	private int				audIOMux = -1;

	// channel lock state
	private int[ ] 			lock_val;

	// Audio procamp
	private GenericControlParameterClass[ ]	param_AP_DelayC, param_AP_LVL;
	private DynamicProcClass			dynaProcClass;

	private int phase;
	private int[ ] aesSRConvVal = new int[ ] { -1, -1, -1, -1 };


	private void setProfileData(MTProfileData param)
	{
		TIMEOUT_ON_RECEIVE = 15000;
		writeProfileFailed = false;
		waitForWritingProfile = true;
		int id = param.presetID;

		// Presets 1000 to 1011 use this path only when phase is at least 1; otherwise they fall
		// through to the user-profile branch.
		if (phase >= 1 && id >= 1000 && id<= 1011)
		{
			byte[ ] newData = (byte[ ]) param.data;
			byte[ ] msg = new byte[newData.length+3];			
			// set ID group and command
			msg[0] = (byte) 0x12;
			msg[1] = (byte) 0xE2;

			// preset index: 1000 -> 0x10, 1011 -> 0x11, others relative to 1001
			msg[2] = (id == 1000) ?  (byte)0x10:
						(id == 1011) ? (byte)0x11:
							(id == 1012) ? (byte)-1:					
									(byte)(id-1001);
									
			System.arraycopy(newData, 0, msg, 3, newData.length);
			
			TIMEOUT_ON_RECEIVE = 15000;
			writeProfileFailed = false;
			waitForWritingProfile = true;
			dynaProcClass.initMajorLoad();
			// 4834 is 0x12E2, the same value as the first two message bytes. Each command number
			// in this class equals its two header bytes, so 4407 is 0x1137, 22 is 0x0016, 4098 is
			// 0x1002, 4258 is 0x10A2, 4226 is 0x1082 and 4231 is 0x1087.
			setCommand(4834, msg, "PROFILE_SET", false);
		}
		else
		{
			if (param.presetID.equals(MTProfileData.ALL_PROFILE))
			{
				dynaProcClass.initMajorLoad();
				// If the restore point is not started, the flag is cleared, so the wait below ends
				// at once and writeProfileFailed stays false.
				if (!doSetRestorePoint((List) param.data))
					waitForWritingProfile = false;
			}
			else
			{
				byte[ ] msg;
				byte[ ] newData = (byte[ ]) param.data;
				if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
				{
					msg = new byte[newData.length + 4];

					// set ID group and command
					msg[0] = (byte) 0x00;
					msg[1] = (byte) 0x16;
					msg[2] = (byte) 0x00;
					msg[3] = (byte) 0x43;

					// copy data
					System.arraycopy(newData, 0, msg, 4, newData.length);
				}
				else
				{
					msg = new byte[newData.length + 3];

					// set ID group and command
					// User Profile Index ID group and command
					msg[0] = (byte) 0x11;
					msg[1] = (byte) 0x37;

					if (param.presetID.equals(MTProfileData.USER1_PROFILE))
						msg[2] = (byte) 0x00;
					else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
						msg[2] = (byte) 0x01;
					else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
						msg[2] = (byte) 0x02;
					else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
						msg[2] = (byte) 0x03;
					else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
						msg[2] = (byte) 0x04;
					else
					{
						// An unknown preset sends nothing. It is flagged as failed at once, and
						// the timeout is put back to 3000 ms before returning.
						TIMEOUT_ON_RECEIVE = 3000;
						waitForWritingProfile = false;
						writeProfileFailed = true;
						return;
					}

					// copy data
					System.arraycopy(newData, 0, msg, 3, newData.length);
				}

				// send details
				dynaProcClass.initMajorLoad();
				// The current profile uses the 4-byte header built above, and user presets use the
				// 3-byte header with the preset index.
				if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
					setCommand(22, msg, "PROFILE_SET", false);
				else
					setCommand(4407, msg, "PROFILE_SET", false);
			}
		}

		// wait for execution?
		int counter = 0;
		synchronized (waitWritingProfileObject)
		{
			// The loop re-checks the flag every 500 ms and stops after 30 passes, so the wait
			// lasts at most about 30 × 500 ms = 15 s, matching the 15000 ms receive timeout set
			// above. ackReception or nackReception clearing the flag ends it early.
			while (waitForWritingProfile && counter++ < 30)
			{
				try
				{
					waitWritingProfileObject.wait(500);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			TIMEOUT_ON_RECEIVE = 3000;
			// If no ack or nack cleared the flag within the wait, the write counts as failed and
			// the extra parameters are not applied.
			if (waitForWritingProfile)
				writeProfileFailed = true;
			else if (param.parameters != null)
			{
				// Thumbnail, meter, alarm and tolerance copies are sent only after a confirmed
				// write of the current or the full profile, never for user presets.
				if (param.presetID.equals(MTProfileData.CURRENT_PROFILE) || param.presetID.equals(MTProfileData.ALL_PROFILE))
					setExtraProfileParameters(param.parameters);
			}
		}
	}

	/**
	 * Unknown keys are skipped. A value of the wrong type for its key throws ClassCastException.
	 */
	private void setExtraProfileParameters(HashMap params)
	{
		Iterator it = params.keySet().iterator();

		while (it.hasNext())
		{
			String k = (String) it.next();
			if (k.equals("vThumb_M"))
			{
				setThumbnail_Copy((byte[]) params.get(k));
			}
			else if (k.equals("aMeter_E"))
			{
				setMeter_Copy((byte[]) params.get(k));
			}
			else if (k.equals("dServiceAlarmGroup"))
			{
				ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
				copyAlarmGroup(alarmGroup, null);
			}
			else if (k.equals("TOLERANCE_CONFIG"))
			{
				// Tolerance settings are copied only when a tolerance handler exists.
				if (tolerHandler != null)
				{
					ServiceParameterToleranceGroup g = (ServiceParameterToleranceGroup) params.get(k);
					copyTolerance(g, null);
				}
			}
		}
	}

	/**
	 * Clears the profile-write wait only while one is pending, so acks at other times leave the
	 * timeout alone.
	 */
	protected void ackReception()
	{
		synchronized (waitWritingProfileObject)
		{
			if (waitForWritingProfile)
			{
				TIMEOUT_ON_RECEIVE = 3000;
				waitForWritingProfile = false;
			}
		}
	}

	protected void nackReception()
	{
		synchronized (waitWritingProfileObject)
		{
			if (waitForWritingProfile)
			{
				TIMEOUT_ON_RECEIVE = 3000;
				waitForWritingProfile = false;
				// A nack also ends the wait in setProfileData, so that call does not set
				// writeProfileFailed for it.
				nack = false;
			}
		}
	}


	private void setThumbnail_Copy(byte[ ] data)
	{
		byte[] msg = new byte[data.length+2];

		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0x02;

		System.arraycopy(data, 0, msg, 2, data.length);
		setCommand(4098, msg, "vThumb_M", false);
	}

	private void setMeter_Copy(byte[ ] data)
	{
		byte[] msg = new byte[data.length+2];

		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0xA2;

		System.arraycopy(data, 0, msg, 2, data.length);
		setCommand(4258, msg, "aMeter_E", false);
	}

	/**
	 * Thumbnail type, sent as the first thumbnail byte (value + 1).
	 */
	public void setTh_Type(String type, Object val)
	{
		int v = ((Integer)val).intValue();
		// The value is not range-checked here, and 0 is sent as 1.
		sendThMsg(0, "vThumb_Type", v + 1);
	}

	/**
	 * Thumbnail input 1 enable (bit 0 of the thumbnail input byte).
	 */
	public void setTh_Enable_0(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbnailEnabled[0], 0, 1);
		// Integer.MAX_VALUE from getNewIntVal means there is no value to send, so no command goes
		// out.
		if (v == Integer.MAX_VALUE)
			return;

		// With thumbnail type 0, enabling an input also sets the cached type byte to 1, so this
		// and later thumbnail messages carry type 1.
		if (v == 1 && thumbnailType == 0)
			thBytes[0] = 1;
		// Input 1 is bit 0 and input 2 is bit 1. Both enabled gives 1 | 2 = 3.
		sendThMsg(4, "dThumbnailInput1", v | (thumbnailEnabled[1] << 1));
	}

	/**
	 * Thumbnail input 2 enable (bit 1 of the thumbnail input byte).
	 */
	public void setTh_Enable_1(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbnailEnabled[1], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;

		if (v == 1 && thumbnailType == 0)
			thBytes[0] = 1;
		sendThMsg(4, "dThumbnailInput2", thumbnailEnabled[0] | (v << 1));
	}

	/**
	 * Thumbnail format, 0 to 2; ignored for thumbnail type 2.
	 */
	public void setTh_Format(String type, Object val)
	{
		// Format is fixed by sendThMsg for type 2, so a change is dropped before it is sent.
		if (thumbnailType == 2)
			return;

		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), format, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;

		sendThMsg(1, "vThumb_F", v);
	}

	/**
	 * Thumbnail quality, 0 to 2.
	 */
	public void setTh_Quality(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), quality, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;

		sendThMsg(2, "vThumb_Q", v);
	}

	/**
	 * Thumbnail rate, 0 to 11.
	 */
	public void setTh_Rate(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), rate, 0, 11);
		if (v == Integer.MAX_VALUE)
			return;

		sendThMsg(3, "vThumb_R", v);
	}

	/**
	 * Sends the thumbnail settings with one byte replaced.
	 */
	private void sendThMsg(int param, String key, int val)
	{

		// thBytes must already hold the card's thumbnail settings, at least 5 bytes. Index 0 is
		// type, 1 format, 2 quality, 3 rate and 4 the input enable bits.
		byte[ ] msg = new byte[thBytes.length + 2];

		msg[0] = (byte)0x10;
		msg[1] = (byte)0x02;

		System.arraycopy(thBytes, 0, msg, 2, thBytes.length);

		msg[2+param] =(byte)val;

		// thumbnail type 2 forces format and quality to 1
		if (msg[2] == 2)
		{
			msg[2 + 1] = 1;
			msg[2 + 2] = 1;
		}

		setCommand(4098, msg, key, false);
	}

	/**
	 * Sets the card system configuration.
	 */
	public void setCardSystem(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), cardSystem, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;

		byte[ ] msg = new byte[3];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x82;
		msg[2] = (byte)v;

		setCommand(4226, msg, "dCardSystemConfig", false);
	}

	/**
	 * Sets the audio input mux, keeping the AES sample rate converter bits.
	 */
	public void setIOMux(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audIOMux, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;

		// Bit 0 is the mux and bits 1 to 4 are AES converters 0 to 3, so the cached converter
		// states are resent unchanged. For example, mux 1 with converters 0 and 2 set gives 1 | 2
		// | 8 = 11.
		v = v | (aesSRConvVal[0] << 1) | (aesSRConvVal[1] << 2) | (aesSRConvVal[2] << 3) | (aesSRConvVal[3] << 4);

		byte[ ] msg = new byte[3];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x87;
		msg[2] = (byte) v;
		setCommand(4231, msg, "aIODemux", false);
	}

	public void setSRConv_0(String type, Object val)
	{
		setSRConv(0, AUD_SAMPLE_RATE_CONV_AES[0], type, val);
	}

	public void setSRConv_1(String type, Object val)
	{
		setSRConv(1, AUD_SAMPLE_RATE_CONV_AES[1], type, val);
	}

	public void setSRConv_2(String type, Object val)
	{
		setSRConv(2, AUD_SAMPLE_RATE_CONV_AES[2], type, val);
	}

	public void setSRConv_3(String type, Object val)
	{
		setSRConv(3, AUD_SAMPLE_RATE_CONV_AES[3], type, val);
	}

	private void setSRConv(int idx, String key, String type, Object val)
	{
		// the bit sent is the inverse of the value received
		int v = ((Integer) val).intValue();
		// Received 0 is sent as bit value 1, and any other value as 0.
		v = (v == 0) ? 1 : 0;
		v = DensiteByteParser.getNewIntVal(type, v, aesSRConvVal[idx], 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		// The byte is rebuilt from the cached mux and converter states, and then only this
		// converter's bit is replaced.
		byte msgByte = (byte) (audIOMux | (aesSRConvVal[0] << 1) | (aesSRConvVal[1] << 2) | (aesSRConvVal[2] << 3) | (aesSRConvVal[3] << 4));
		// Converter idx goes to bit idx + 1, because bit 0 holds the input mux.
		msgByte = DensiteByteParser.insertBitInByte(msgByte, v, idx + 1);

		byte[ ] msg = new byte[3];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0x87;
		msg[2] = msgByte;
		setCommand(4231, msg, key, false);
	}

	/**
	 * When the lock flag is set, an INC or DEC step is clamped so that neither channel of the
	 * locked pair leaves min..max. For example, with max 216, this channel at 200 and the other at
	 * 210, INC 10 becomes min(16, 6) = 6. The lock is ignored while a tolerance target is being
	 * set.
	 */
	private int checkLockDependent(String type, int val, int idxLock, GenericControlParameterClass pChanged, GenericControlParameterClass pOther, int min, int max)
	{
		int ret = val;

		if (!setTolerTargetInProgress && lock_val[idxLock] == 1)
		{
			if (type.equalsIgnoreCase("INC"))
			{
				// limit the step to what both locked channels can take
				int mx = Math.min(max - pChanged.getValue(), max - pOther.getValue());
				if (val > mx)
					ret = mx;
			}
			else if (type.equalsIgnoreCase("DEC"))
			{
				// limit the step to what both locked channels can take
				int mn = Math.min(pChanged.getValue() - min, pOther.getValue() - min);
				if (val > mn)
					ret = mn;
			}
		}
		return ret;
	}

	// Level checklock dependent and send command
	private void sendLevel(int ch, int oCh, String type, int val)
	{
		// special check lock
		if (!type.equalsIgnoreCase("SET"))
		{
			// Channels are paired even with odd (0 with 1, 2 with 3, and so on). All pairs use
			// lock flag 0. SET values are never clamped.
			val = checkLockDependent(type, val, 0, param_AP_LVL[ch], param_AP_LVL[oCh], 0, 216);
			// A step clamped to 0 means a channel is already at its limit.
			if (val == 0)
				return;	// nothing to change...do not send command
		}

		param_AP_LVL[ch].setParameterValue(type, val);
	}

	public void setLevel_0(String type, Object val)
	{
		sendLevel(0, 1, type, ((Integer)val).intValue());
	}

	public void setLevel_1(String type, Object val)
	{
		sendLevel(1, 0, type, ((Integer)val).intValue());
	}

	public void setLevel_2(String type, Object val)
	{
		sendLevel(2, 3, type, ((Integer)val).intValue());
	}

	public void setLevel_3(String type, Object val)
	{
		sendLevel(3, 2, type, ((Integer)val).intValue());
	}

	public void setLevel_4(String type, Object val)
	{
		sendLevel(4, 5, type, ((Integer)val).intValue());
	}

	public void setLevel_5(String type, Object val)
	{
		sendLevel(5, 4, type, ((Integer)val).intValue());
	}

	public void setLevel_6(String type, Object val)
	{
		sendLevel(6, 7, type, ((Integer)val).intValue());
	}

	public void setLevel_7(String type, Object val)
	{
		sendLevel(7, 6, type, ((Integer)val).intValue());
	}

	public void setLevel_8(String type, Object val)
	{
		sendLevel(8, 9, type, ((Integer)val).intValue());
	}

	public void setLevel_9(String type, Object val)
	{
		sendLevel(9, 8, type, ((Integer)val).intValue());
	}

	public void setLevel_10(String type, Object val)
	{
		sendLevel(10, 11, type, ((Integer)val).intValue());
	}

	public void setLevel_11(String type, Object val)
	{
		sendLevel(11, 10, type, ((Integer)val).intValue());
	}

	public void setLevel_12(String type, Object val)
	{
		sendLevel(12, 13, type, ((Integer)val).intValue());
	}

	public void setLevel_13(String type, Object val)
	{
		sendLevel(13, 12, type, ((Integer)val).intValue());
	}

	public void setLevel_14(String type, Object val)
	{
		sendLevel(14, 15, type, ((Integer)val).intValue());
	}

	public void setLevel_15(String type, Object val)
	{
		sendLevel(15, 14, type, ((Integer)val).intValue());
	}

	public void setLevel_16(String type, Object val)
	{
		sendLevel(16, 17, type, ((Integer)val).intValue());
	}

	public void setLevel_17(String type, Object val)
	{
		sendLevel(17, 16, type, ((Integer)val).intValue());
	}

	public void setLevel_18(String type, Object val)
	{
		sendLevel(18, 19, type, ((Integer)val).intValue());
	}

	public void setLevel_19(String type, Object val)
	{
		sendLevel(19, 18, type, ((Integer)val).intValue());
	}

	public void setLevel_20(String type, Object val)
	{
		sendLevel(20, 21, type, ((Integer)val).intValue());
	}

	public void setLevel_21(String type, Object val)
	{
		sendLevel(21, 20, type, ((Integer)val).intValue());
	}

	public void setLevel_22(String type, Object val)
	{
		sendLevel(22, 23, type, ((Integer)val).intValue());
	}

	public void setLevel_23(String type, Object val)
	{
		sendLevel(23, 22, type, ((Integer)val).intValue());
	}

	public void setLevel_24(String type, Object val)
	{
		sendLevel(24, 25, type, ((Integer)val).intValue());
	}

	public void setLevel_25(String type, Object val)
	{
		sendLevel(25, 24, type, ((Integer)val).intValue());
	}

	public void setLevel_26(String type, Object val)
	{
		sendLevel(26, 27, type, ((Integer)val).intValue());
	}

	public void setLevel_27(String type, Object val)
	{
		sendLevel(27, 26, type, ((Integer)val).intValue());
	}

	public void setLevel_28(String type, Object val)
	{
		sendLevel(28, 29, type, ((Integer)val).intValue());
	}

	public void setLevel_29(String type, Object val)
	{
		sendLevel(29, 28, type, ((Integer)val).intValue());
	}

	public void setLevel_30(String type, Object val)
	{
		sendLevel(30, 31, type, ((Integer)val).intValue());
	}

	public void setLevel_31(String type, Object val)
	{
		sendLevel(31, 30, type, ((Integer)val).intValue());
	}

	public void setMute_0(String type, Object val)
	{
		setMute(0, type, val);
	}

	public void setMute_1(String type, Object val)
	{
		setMute(1, type, val);
	}

	public void setMute_2(String type, Object val)
	{
		setMute(2, type, val);
	}

	public void setMute_3(String type, Object val)
	{
		setMute(3, type, val);
	}

	public void setMute_4(String type, Object val)
	{
		setMute(4, type, val);
	}

	public void setMute_5(String type, Object val)
	{
		setMute(5, type, val);
	}

	public void setMute_6(String type, Object val)
	{
		setMute(6, type, val);
	}

	public void setMute_7(String type, Object val)
	{
		setMute(7, type, val);
	}

	public void setMute_8(String type, Object val)
	{
		setMute(8, type, val);
	}

	public void setMute_9(String type, Object val)
	{
		setMute(9, type, val);
	}

	public void setMute_10(String type, Object val)
	{
		setMute(10, type, val);
	}

	public void setMute_11(String type, Object val)
	{
		setMute(11, type, val);
	}

	public void setMute_12(String type, Object val)
	{
		setMute(12, type, val);
	}

	public void setMute_13(String type, Object val)
	{
		setMute(13, type, val);
	}

	public void setMute_14(String type, Object val)
	{
		setMute(14, type, val);
	}

	public void setMute_15(String type, Object val)
	{
		setMute(15, type, val);
	}

	public void setMute_16(String type, Object val)
	{
		setMute(16, type, val);
	}

	public void setMute_17(String type, Object val)
	{
		setMute(17, type, val);
	}

	public void setMute_18(String type, Object val)
	{
		setMute(18, type, val);
	}

	public void setMute_19(String type, Object val)
	{
		setMute(19, type, val);
	}

	public void setMute_20(String type, Object val)
	{
		setMute(20, type, val);
	}

	public void setMute_21(String type, Object val)
	{
		setMute(21, type, val);
	}

	public void setMute_22(String type, Object val)
	{
		setMute(22, type, val);
	}

	public void setMute_23(String type, Object val)
	{
		setMute(23, type, val);
	}

	public void setMute_24(String type, Object val)
	{
		setMute(24, type, val);
	}

	public void setMute_25(String type, Object val)
	{
		setMute(25, type, val);
	}

	public void setMute_26(String type, Object val)
	{
		setMute(26, type, val);
	}

	public void setMute_27(String type, Object val)
	{
		setMute(27, type, val);
	}

	public void setMute_28(String type, Object val)
	{
		setMute(28, type, val);
	}

	public void setMute_29(String type, Object val)
	{
		setMute(29, type, val);
	}

	public void setMute_30(String type, Object val)
	{
		setMute(30, type, val);
	}

	public void setMute_31(String type, Object val)
	{
		setMute(31, type, val);
	}

	public void setPhase_0(String type, Object val)
	{
		setPhase(0, type, val);
	}

	public void setPhase_1(String type, Object val)
	{
		setPhase(1, type, val);
	}

	public void setPhase_2(String type, Object val)
	{
		setPhase(2, type, val);
	}

	public void setPhase_3(String type, Object val)
	{
		setPhase(3, type, val);
	}

	public void setPhase_4(String type, Object val)
	{
		setPhase(4, type, val);
	}

	public void setPhase_5(String type, Object val)
	{
		setPhase(5, type, val);
	}

	public void setPhase_6(String type, Object val)
	{
		setPhase(6, type, val);
	}

	public void setPhase_7(String type, Object val)
	{
		setPhase(7, type, val);
	}

	public void setPhase_8(String type, Object val)
	{
		setPhase(8, type, val);
	}

	public void setPhase_9(String type, Object val)
	{
		setPhase(9, type, val);
	}

	public void setPhase_10(String type, Object val)
	{
		setPhase(10, type, val);
	}

	public void setPhase_11(String type, Object val)
	{
		setPhase(11, type, val);
	}

	public void setPhase_12(String type, Object val)
	{
		setPhase(12, type, val);
	}

	public void setPhase_13(String type, Object val)
	{
		setPhase(13, type, val);
	}

	public void setPhase_14(String type, Object val)
	{
		setPhase(14, type, val);
	}

	public void setPhase_15(String type, Object val)
	{
		setPhase(15, type, val);
	}

	public void setPhase_16(String type, Object val)
	{
		setPhase(16, type, val);
	}

	public void setPhase_17(String type, Object val)
	{
		setPhase(17, type, val);
	}

	public void setPhase_18(String type, Object val)
	{
		setPhase(18, type, val);
	}

	public void setPhase_19(String type, Object val)
	{
		setPhase(19, type, val);
	}

	public void setPhase_20(String type, Object val)
	{
		setPhase(20, type, val);
	}

	public void setPhase_21(String type, Object val)
	{
		setPhase(21, type, val);
	}

	public void setPhase_22(String type, Object val)
	{
		setPhase(22, type, val);
	}

	public void setPhase_23(String type, Object val)
	{
		setPhase(23, type, val);
	}

	public void setPhase_24(String type, Object val)
	{
		setPhase(24, type, val);
	}

	public void setPhase_25(String type, Object val)
	{
		setPhase(25, type, val);
	}

	public void setPhase_26(String type, Object val)
	{
		setPhase(26, type, val);
	}

	public void setPhase_27(String type, Object val)
	{
		setPhase(27, type, val);
	}

	public void setPhase_28(String type, Object val)
	{
		setPhase(28, type, val);
	}

	public void setPhase_29(String type, Object val)
	{
		setPhase(29, type, val);
	}

	public void setPhase_30(String type, Object val)
	{
		setPhase(30, type, val);
	}

	public void setPhase_31(String type, Object val)
	{
		setPhase(31, type, val);
	}

	/*
	 * AUD DELAY
	 */

	public void setDelay_C_0(String type, Object val)
	{
		// Delay goes straight to the parameter object, with no lock pairing.
		param_AP_DelayC[0].setParameterValue(type, ((Integer)val).intValue());
	}

	public void setDelay_C_1(String type, Object val)
	{
		param_AP_DelayC[1].setParameterValue(type, ((Integer)val).intValue());
	}
}
