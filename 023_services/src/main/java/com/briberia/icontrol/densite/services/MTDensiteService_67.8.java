package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

public class MTDensiteService_67 extends MTDensiteCardService2 implements HCO1821_0066Interface, MTRawDataProducer, GenericControlParameterListener, RGBGenericProcampListener, MSBRelationInterface, MSBAdapterParent
{
	/**
	 * Map a parameter key to the system parameter index used by the 0x1322 message.
	 */
	static HashMap FastAccessDurationMap;
	static HashMap FastAccessThresholdMap;
	/**
	 * -1 marks a value the card has not reported yet.
	 */
	private int csEnabled = -1;
	private int selectInput = -1;
	private int verticalTiming = -1;
	private int[] wordLen = new int[] { -1, -1 };
	private int payload = -1;
	private int switchMode = -1;
	private CarrierDetectProbeAlarm alarmVideoLoss = new CarrierDetectProbeAlarm((byte) 0);
	private BasicProbeAlarm alarmCRC = new VideoCRCAlarm((byte) 1);
	private BasicProbeAlarm alarmFormatMismatch = new BasicProbeAlarm((byte) 2);
	private TimingAlarm alarmTiming = new TimingAlarm((byte) 3);
	private BasicProbeAlarm alarmRefMismatch = new BasicProbeAlarm((byte) 4);
	private BasicProbeAlarm alarmBlack = new ThresholdDurationProbeAlarm((byte) 5, BLACK_MIN_MAX);
	private BasicProbeAlarm alarmFreeze = new ThresholdDurationProbeAlarm((byte) 6, FREEZE_MIN_MAX);
	private BasicProbeAlarm inputAlarms[];
	private BasicProbeAlarm alarmAudGrp[] = new DurationProbeAlarm[4];
	private BasicProbeAlarm[] alarmSilence = new ThresholdDurationProbeAlarm[16];
	private BasicProbeAlarm alarmRefPresence = new GlobalProbeAlarm((byte) 27, true);
	private BasicProbeAlarm alarmBackupInput = new GlobalProbeAlarm((byte) 28, true);
	private BasicProbeAlarm alarmBypassMode = new GlobalProbeAlarm((byte) 29);
	private BasicProbeAlarm alarmGPIPowerBox = new GlobalProbeAlarm((byte) 30);
	private BasicProbeAlarm alarmAudioChangeOver = new NoMoreUsedProbeAlarm((byte) 31);
	private int singleInputMode = -1;
	/**
	 * -10 keeps these apart from every real input or status value until the card reports them.
	 */
	private int takeStatus = -10;
	private int armedInput = -10;
	/**
	 * One user meter-enable flag per channel, 16 channels.
	 */
	private byte[] meterStatusUser = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private boolean prossPostInitInProgress;

	private SDI_MSBAdapter msbAdapter;
	private int cpEvent1[] = new int[] { 0xea60, 0xc446, 0x0, 0x0, };	
	private static int umdEvent1[];

	private void setVertTiming(final String key, final Object obj)
	{
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), verticalTiming, 0, 6);
		// Integer.MAX_VALUE from the parser means there is nothing to send.
		if (v == Integer.MAX_VALUE)
			return;

		byte msg[] = new byte[3];
		msg[0] = (byte) 0x11;
		msg[1] = (byte) 0x2c;
		msg[2] = (byte) v;

		setCommand(0x112C, msg, "vVTiming", false);
	}

	private void setWordLen_0(final String key, final Object obj)
	{
		setWordLen(0, key, obj);
	}

	private void setWordLen_1(final String key, final Object obj)
	{
		setWordLen(1, key, obj);
	}

	private void setWordLen(int input, final String key, final Object obj)
	{
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), wordLen[input], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;

		byte msg[] = new byte[4];
		msg[0] = (byte) 0x11;
		msg[1] = (byte) 0x45;
		msg[2] = (byte) input;
		msg[3] = (byte) v;

		setCommand(0x1145, msg, input == 0 ? "aWordLenOut1L" : "aWordLenOut2L", false);
	}

	private void setPayload(final String key, final Object obj)
	{
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), payload, 0, 2);

		if (v == Integer.MAX_VALUE)
			return;

		setPayloadMsg(v, singleInputMode, "vPayLoad");
	}

	private void setSingleInputMode(final String key, final Object obj)
	{
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), singleInputMode, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		setPayloadMsg(payload, v, "vSingleInputMode");
	}

	/**
	 * Swaps payload values 0 and 1, stores the result plus one in the low two bits and the
	 * single-input flag from bit 2 up. Example: pl=0, in=1 gives (1+1) | (1<<2) = 6.
	 */
	private void setPayloadMsg(int pl, int in, String key)
	{
		if (pl == 0)
			pl = 1;
		else if (pl == 1)
			pl = 0;

		byte msg[] = new byte[3];
		msg[0] = (byte) 0x13;
		msg[1] = (byte) 0x2;
		msg[2] = (byte) ((pl + 1) | (in << 2));

		setCommand(0x1302, msg, "vPayLoad", false);
	}

	private void setSwitchMode(final String key, final Object obj)
	{
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), switchMode, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		byte msg[] = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x05;
		msg[2] = (byte) v;

		setCommand(0x1305, msg, "vSwitchMode", false);
	}

	// Handles the selected-input status message
	private boolean _1314(final byte[] bytes, final HashMap exMap)
	{
		int tmp = bytes[0] & 0x01;

		if (selectInput != tmp)
		{
			if (selectInput == -1)
				selectInput = tmp;
			else
			{
				selectInput = tmp;
				
				if (state == 101)
				{
					if (csEnabled == 1)
					{
						alarmTiming.updateStatus((byte) 0, exMap);
						alarmTiming.updateStatus((byte) 1, exMap);
					}

					processProgramPreviewStream(exMap);
				}
			}

			exMap.put("vOutput1", ServiceConstants.IntegerParams[selectInput]);
			exMap.put("vManualSwitchRCP", ServiceConstants.IntegerParams[selectInput]);

			exMap.put(cpEvent1, new Integer(selectInput));
			exMap.put(umdEvent1, new Integer(selectInput));

			processInputAlarm();
			processHueInfo(exMap);
		}

		// Runs on every status message, even when the input has not changed.
		processMSBStatus();

		return true;
	}

	private void setManualSwitchVal(int val)
	{
		byte msg[] = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x15;
		msg[2] = (byte) val;

		setCommand(0x1315, msg, "vManualSwitch", false);
	}

	private void setManualSwitch1(final String key, final Object obj)
	{
		// Only a value of 1 switches. A value of 0 is ignored.
		if (((Integer) obj).intValue() == 1)
			setManualSwitchVal(0);
	}

	private void setManualSwitch2(final String key, final Object obj)
	{
		if (((Integer) obj).intValue() == 1)
			setManualSwitchVal(1);
	}

	private void setTake(final String key, final Object obj)
	{
		// takeStatus starts at -10, so nothing is switched until a take status of 1 has arrived. A
		// take to the input already selected sends nothing.
		if (takeStatus == 1)
			if (selectInput != armedInput)
				setManualSwitchVal(armedInput);
	}

	private void setManualSwitch_RCP(final String key, final Object obj)
	{
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), selectInput, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		setManualSwitchVal(v);
	}

	private static byte getAlarmIdx(final int input, final int idx)
	{
		return (byte) (input == 0 ? idx : idx + 27);
	}

	/**
	 * Parameter indices 0..26 are per-input alarms. Indices 27..31 are global and always go to
	 * slots 54..58, past both input ranges.
	 */
	private void setProbeParameter(final byte in, final int idxParam, final String key, final String type, final int val)
	{
		BasicProbeAlarm alarm = null;
		byte idxAlarm = 0;

		if (idxParam == 0)
		{
			alarm = alarmVideoLoss;
			idxAlarm = getAlarmIdx(in, 0);
		} 
		else if (idxParam == 1)
		{
			alarm = alarmCRC;
			idxAlarm = getAlarmIdx(in, 1);
		} 
		else if (idxParam == 2)
		{
			alarm = alarmFormatMismatch;
			idxAlarm = getAlarmIdx(in, 2);
		} 
		else if (idxParam == 3)
		{
			alarm = alarmTiming;
			idxAlarm = getAlarmIdx(in, 3);
		} 
		else if (idxParam == 4)
		{
			alarm = alarmRefMismatch;
			idxAlarm = getAlarmIdx(in, 4);
		} 
		else if (idxParam == 5)
		{
			alarm = alarmBlack;
			idxAlarm = getAlarmIdx(in, 5);
		} 
		else if (idxParam == 6)
		{
			alarm = alarmFreeze;
			idxAlarm = getAlarmIdx(in, 6);
		} 
		else if (idxParam >= 7 && idxParam <= 10)
		{
			alarm = alarmAudGrp[idxParam - 7];
			idxAlarm = getAlarmIdx(in, idxParam);
		} 
		else if (idxParam >= 11 && idxParam <= 26)
		{
			alarm = alarmSilence[idxParam - 11];
			idxAlarm = getAlarmIdx(in, idxParam);
		} 
		else if (idxParam == 27)
		{
			alarm = alarmRefPresence;
			idxAlarm = 54;
		} 
		else if (idxParam == 28)
		{
			alarm = alarmBackupInput;
			idxAlarm = 55;
		} 
		else if (idxParam == 29)
		{
			alarm = alarmBypassMode;
			idxAlarm = 56;
		} 
		else if (idxParam == 30)
		{
			alarm = alarmGPIPowerBox;
			idxAlarm = 57;
		} 
		else if (idxParam == 31)
		{
			alarm = alarmAudioChangeOver;
			idxAlarm = 58;
		}

		// Checks enable, LED, level, duration and threshold keys in that order. The first one that
		// yields a value to send ends the call.
		if (alarm != null)
		{
			if (PARAMS_E[idxParam] != null && PARAMS_E[idxParam].equals(key))
			{
				int tmp = alarm.setAlarmEnabled(in, val, type);

				if (tmp != Integer.MAX_VALUE)
				{
					sendAlarmConfigMessage(idxAlarm, tmp, key);

					// Enabling an alarm asks for fresh status: per input for input slots,
					// card-wide for global slots.
					if (val == 1)
						if (idxAlarm < 27)
							setCommand(0x1330, new byte[] { 0x13, 0x30, in }, "GET_STATUS", true);
						else
							setCommand(0x1333, new byte[] { 0x13, 0x33 }, "GET_STATUS", true);

					return;
				}
			}

			if (PARAMS_LED[idxParam] != null && PARAMS_LED[idxParam].equals(key))
			{
				int tmp = alarm.setAlarmLED(in, val, type);

				if (tmp != Integer.MAX_VALUE)
				{
					sendAlarmConfigMessage(idxAlarm, tmp, key);
					return;
				}
			}

			if (PARAMS_LEVEL[idxParam] != null && PARAMS_LEVEL[idxParam].equals(key))
			{
				int tmp = alarm.setAlarmLevel(in, val, type);

				if (tmp != Integer.MAX_VALUE)
				{
					sendAlarmConfigMessage(idxAlarm, tmp, key);
					return;
				}
			}

			if (PARAMS_D[idxParam] != null && PARAMS_D[idxParam].equals(key))
			{
				byte b[] = alarm.setAlarmDuration(in, val, type);

				if (b != null)
				{
					// Duration and threshold keys that are not in their fast-access map are
					// dropped without a message.
					Integer idx = (Integer) FastAccessDurationMap.get(key);

					if (idx != null)
						setSystemParameter(in, idx, b, key);

					return;
				}
			}

			if (PARAMS_V[idxParam] != null && PARAMS_V[idxParam].equals(key))
			{
				byte b[] = alarm.setAlarmThreshold(in, val, type);

				if (b != null)
				{
					Integer idx = (Integer) FastAccessThresholdMap.get(key);

					if (idx != null)
						setSystemParameter(in, idx, b, key);

					return;
				}
			}
		}
	}

	private void sendAlarmConfigMessage(final int idx, final int val, final String key)
	{
		byte msg[] = new byte[4];
		msg[0] = 0x11;
		msg[1] = 0x1d;
		msg[2] = (byte) idx;
		msg[3] = (byte) val;

		setCommand(0x111D, msg, key, false);
	}

	private void setSystemParameter(final byte in, final int idx, final byte[] bytes, final String key)
	{
		byte msg[] = new byte[6];
		msg[0] = 0x13;
		msg[1] = 0x22;
		// Byte 2 picks the input: 0x00 for input 0, 0x40 for any other. Only the first two bytes
		// of the value are sent.
		msg[2] = (byte) (in == 0 ? 0x0 : 0x40);
		msg[3] = (byte) idx;
		msg[4] = bytes[0];
		msg[5] = bytes[1];

		setCommand(0x1322, msg, key, false);
	}

	private void setSwitchDuration(final String key, final String type, final Object obj)
	{
		int tmp = ((Integer) obj).intValue();

		// Values 60..69 are sent as 0x40 plus an offset from 59. Example: 65 becomes 0x46. Values
		// up to 59 go out unchanged.
		if (tmp > 59 && tmp <= 69)
			tmp = 0x40 | (tmp - 59);

		byte[] toSend = setBytes(tmp);
		setSystemParameter((byte) 0, 9, toSend, "dSwitchToRet_D");
	}

	// Post Init Operation
	protected void processPostInit()
	{
		// Alarm and input states are set up under the table lock and pushed to the proxy before
		// saved settings are replayed.
		super.processPostInit();
		checkForProbeParametersReady();

		synchronized (ServiceStateTable)
		{
			processActivateAlarms(0, ServiceStateTable);
			processActivateAlarms(1, ServiceStateTable);

			for (int i = 0; i < inputAlarms.length; i++)
			{
				inputAlarms[i].updateStatus((byte) 0, ServiceStateTable);
				inputAlarms[i].updateStatus((byte) 1, ServiceStateTable);
			}

			alarmRefMismatch.updateStatus((byte) 0, ServiceStateTable);
			alarmRefMismatch.updateStatus((byte) 1, ServiceStateTable);

			checkInputGlobalAlarms(ServiceStateTable);
			processInputStatus(0, ServiceStateTable);
			processInputStatus(1, ServiceStateTable);

			processMSBStatus();
		}
		super.notifyProxy();

		boolean callRefreshTh = true;

		HashMap savedData = LatchUtilities.readPresistantData(data.token);

		if (savedData != null)
		{
			// Raised only while saved meter and thumbnail settings are replayed.
			prossPostInitInProgress = true;

			//METER
			Integer val = (Integer) savedData.get("aMeter_E");
			Integer valAes = (Integer) savedData.get("aMeter_AES");

			// Without aMeter_AES, each bit of the translated mask enables an even channel: bit k
			// enables channel 2k. Example: 0x05 enables channels 0 and 4.
			if (valAes == null)
			{
				if (val != null)
				{
					int meterEn = val.intValue();

					if (meterEn != 0)
					{
						byte translated = translateAlm(meterEn);

						for (int i = 0; i < 16; i += 2)
						{
							int idxBit = i / 2;
							if ((((translated >> idxBit) & 0x1) == 1))
							{
								meterStatusUser[i] = 1;
								startTransmitter(i);
							}
						}

						// aMeter_freq is read only when metering was saved as enabled.
						int meterFr = ((Integer) savedData.get("aMeter_freq")).intValue();
						activateMeter(meterEn, meterFr);
					}
				}
			}
			else
			{
				if (val != null)
				{
					int meterEn = val.intValue();
					int meterEnAES = valAes.intValue();

					if (meterEn != 0)
					{
						// With aMeter_AES, bit i enables channel i. Example: 0x0003 enables
						// channels 0 and 1.
						for (int i = 0; i < 16; i++)
						{
							meterStatusUser[i] = (byte) ((meterEnAES & (0x1 << i)) == 0 ? 0 : 1);
							if (meterStatusUser[i] == 1)
								startTransmitter(i);
						}

						int meterFr = ((Integer) savedData.get("aMeter_freq")).intValue();
						activateMeter(meterEn, meterFr);
					}
				}
			}

			synchronized (ServiceStateTable)
			{
				// Channels left off still get an explicit disabled state.
				for (int i = 0; i < 16; i++)
					ServiceStateTable.put(METER_ENABLED[i], ServiceConstants.IntegerParams[meterStatusUser[i]]);
			}

			super.notifyProxy();

			//THUMBNAIL
			val = (Integer) savedData.get("vThumb_M");

			if (val != null)
			{
				int thumbEn = val.intValue();

				if (thumbEn != 0)
				{
					int thumb_F = ((Integer) savedData.get("vThumb_F")).intValue();
					int thumb_Q = ((Integer) savedData.get("vThumb_Q")).intValue();
					int thumb_R = ((Integer) savedData.get("vThumb_R")).intValue();
					int thumb_Mask = ((Integer) savedData.get("THUMBNAIL_CH")).intValue();

					activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R, thumb_Mask);
					// A replayed thumbnail setup replaces the thumbnail refresh below.
					callRefreshTh = false;
				}
			}

			prossPostInitInProgress = false;
		}

		HashMap map = new HashMap();

		// A failure here is logged so that adapter and alarm handler setup still run.
		try
		{
			refreshAspectRatio(0, map, false, selectInput);
			refreshAspectRatio(1, map, false, selectInput);
		}
		catch (Exception ex)
		{
			log.error("processPostInit", ex);
		}

		this.msbAdapter.initAdapter();

		if (callRefreshTh)
			processThumbnailMessage(map);

		// Results are gathered in a local map first and copied to the table in one locked step.
		synchronized (ServiceStateTable)
		{	
			ServiceStateTable.putAll(map);
		}		
		
		super.notifyProxy();

		initServiceAlarmHandler(data.token, alarmGrp);
	}
}
