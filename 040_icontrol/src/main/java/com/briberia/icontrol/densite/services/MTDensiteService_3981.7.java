package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.AGCClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDownmixClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDynamicProcClass;
import com.briberia.icontrol.densite.services.commonparams.AudioProcClass;
import com.briberia.icontrol.densite.services.commonparams.DSP700Class;
import com.briberia.icontrol.densite.services.commonparams.DolbyD_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyDecoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyE_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.LoudnessParamClass;
import com.briberia.icontrol.densite.services.commonparams.MetadataGeneratorClass;
import com.briberia.icontrol.densite.services.commonparams.MixerParamClass;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass;
import com.briberia.icontrol.densite.services.commonparams.VideoTimingClass;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

abstract public class MTDensiteService_3981 extends MTDensiteCardService2
		implements XVP1801_0073Interface, XVP3901_0102Interface,
		GenericParamClassOwner, VideoTimingClass.VideoTimingClassOwner, AudioProcClass.AudioProcClassOwner,
		MixerParamClass.MixerParamClassOwner, AudioDownmixClass.AudioDownmixClassOwner,
		MetadataGeneratorClass.MetadataGeneratorClassOwner, DolbyDecoderClass.DolbyDecoderClassOwner,
		DolbyE_EncoderClass.DolbyE_EncoderClassOwner, DolbyD_EncoderClass.DolbyD_EncoderClassOwner, DSP700Class.DSP700ClassOwner,
		AGCClass.AGCClassOwner, AudioDynamicProcClass.AudioDynamicProcClassOwner, MTRawDataProducer,
		ThumbnailClass.ThumbnailClassOwner, RALMClass.RALMClassOwner, VideoMetadataClass.VideoMetadataClassOwner,
		LoudnessParamClass.LoudnessParamClassOwner {

	protected int rearVal = -1;
	protected byte[] inStatusBytes;
	protected byte[] vidInOutBytes;
	protected int deglitcher = -1;
	protected int outputLevel = -1; //0- HD, 1- SD, 2- HD/SD Dual
	protected int vidTest = -1;
	protected int opMode = -1;
	protected String timingValue = "";
	protected byte[] timingBytes;
	protected int refOK = -1;
	protected int in1Carrier = -1;
	protected int refOrigin_val = -1;
	protected int refOrigin_used = -1;
	protected int ursFormat_val = -10;

	public void setHD_OU_LEVEL(String paramName, Object value) {
		int val = DensiteByteParser.getNewIntVal(paramName, ((Integer) value).intValue(), outputLevel, 0, 2);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		// Only value 1 (SD) sets bit 0 and only value 2 (dual) sets bit 1, so HD (0) clears both
		// bits.
		int bSD = val != 0 && val != 2 ? 1 : 0;
		int bDual = val == 2 ? 1 : 0;
		byte tmp = vidInOutBytes[3];
		tmp = DensiteByteParser.insertBitInByte(tmp, bSD, 0);
		tmp = DensiteByteParser.insertBitInByte(tmp, bDual, 1);
		// Byte 3 of the stored block lands at message index 5 because setVidInOut puts a two-byte
		// header in front.
		setVidInOut(5, tmp, "vHDOutLevel");
	}

	/**
	 * Resends the whole cached in/out block with only one byte replaced. Nothing is sent until
	 * that block has been received.
	 */
	private void setVidInOut(int index, int val, String paramName) {
		if (vidInOutBytes != null) {
			byte[] msg = new byte[vidInOutBytes.length + 2];
			msg[0] = 16;
			msg[1] = (byte) 55;//cmd id

			System.arraycopy(vidInOutBytes, 0, msg, 2, vidInOutBytes.length);
			msg[index] = (byte) val;

			setCommand(4151, msg, paramName, false);
		}
	}

	private boolean _112E(byte[] bytes, Map exMap) {
		timingBytes = bytes;
		checkTimingValue(exMap);
		return true;
	}

	private boolean _1101(byte[] bytes, Map exMap) {
		int tmp = bytes[0] & 0x3;
		if (vidTest != tmp) {
			vidTest = tmp;
			exMap.put("vTest", ServiceConstants.IntegerParams[bytes[0] & 0x3]);
			//          Check Op mode
			processOperationMode(exMap);
			return true;
		}
		return false;
	}

	private void processOperationMode(Map exMap) {
		int tmp = 0;
		if (vidTest == 1) {
			// The test pattern takes precedence over a manual freeze. Value 0 means neither is
			// active.
			tmp = 1; //vidTest
		} else if (manFreeze == 1) {
			tmp = 2; //freeze
		}
		if (opMode != tmp) {
			opMode = tmp;
			exMap.put("avTestStatus", ServiceConstants.IntegerParams[opMode]);
		}
	}

	public void setTest(String paramName, Object value) {
		int val = DensiteByteParser.getNewIntVal(paramName, ((Integer) value).intValue(), vidTest, 0, 2);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		byte[] msg = new byte[3];
		msg[0] = 17;
		msg[1] = (byte) 2;//cmd id
		msg[2] = (byte) val;

		setCommand(264, msg, "vTest", false);
	}

	public void setRefOrigin(String paramName, Object value) {
		// When the URS format is 0, the URS choice is excluded. Its index is 2 with external
		// reference and 1 without.
		int[] exclude = (ursFormat_val == 0)?new int[]{(extRefSupported)?2:1}:null;
		int val = DensiteByteParser.getNewIntVal(paramName, ((Integer) value).intValue(), refOrigin_val, 0, 3, exclude);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		// Without external reference the UI list lacks the device's external slot, so UI 1 becomes
		// device 2 and UI 0 stays 0.
		if (!extRefSupported) {
			if (val > 0) {
				val++;
			}
		}
		setRefMsg(val, ursFormat_val, "avRefOrigin");
	}

	public void setURS(String paramName, Object value) {
		int val = DensiteByteParser.getNewIntVal(paramName, ((Integer) value).intValue(), ursFormat_val, 0, 2);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		if (!extRefSupported) {
			// refOrigin_val is kept in UI numbering, so the same shift as in setRefOrigin is
			// applied before sending.
			setRefMsg((refOrigin_val == 0)?0:refOrigin_val + 1, val, "dUrsType");
		} else {
			setRefMsg(refOrigin_val, val, "dUrsType");
		}
	}

	protected void setRefMsg(int origin, int ursFormat, String paramName) {
		byte[] msg = new byte[3];
		msg[0] = 16;
		msg[1] = 88;//cmd id
		// Origin goes in the low nibble and URS format in the high one. For example, origin 2 with
		// format 1 gives 0x12.
		msg[2] = (byte) (origin | (ursFormat << 4));
		setCommand(4184, msg, paramName, false);
	}

	private boolean _1057(byte[] bytes, Map exMap) {
		int val = bytes[0] & 0x3;
		// This reverses the shift done when sending, so device 2 is stored as UI 1 when there is
		// no external reference.
		if (!extRefSupported && val != 0) {
			val--;
		}
		if (refOrigin_val != val) {
			refOrigin_val = val;
			exMap.put("avRefOrigin", ServiceConstants.IntegerParams[refOrigin_val]);
		}
		val = (bytes[0] >> 4) & 0x3;

		if (ursFormat_val != val) {
			ursFormat_val = val;
			exMap.put("dUrsType", ServiceConstants.IntegerParams[ursFormat_val]);

			MTParameter p = (MTParameter) parameters.get("avRefOrigin_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
			// The URS origin choice is selectable only while a URS format other than 0 is set.
			chInfo.choices[(extRefSupported)?2:1].active = (val != 0);
			exMap.put("avRefOrigin_INFO", p);

		}
		checkReference(exMap);
		return true;
	}

	private boolean isRefMissing() {
		return refMissing == 1;
	}

	private boolean checkReference(Map exMap) {
		// Nothing is reported until both the input status and the reference origin have been
		// received.
		if (inStatusBytes != null && refOrigin_val != -1) {
			String message = null;
			int status = 1;
			if (isRefMissing()) {
				message = "Missing";
				status = 3;
			} else {
				int tmp = inStatusBytes[2];
				// Codes 13 and 14 are folded onto 6 and 7 so that the index stays within the 0 to
				// 7 range used for REF_PRESENCE_STR.
				if (tmp == 13) {
					tmp = 6;
				} else if (tmp == 14) {
					tmp = 7;
				}

				if (tmp >= 0 && tmp <= 7) {
					if (refOrigin_val == 0) {
						if (refOrigin_used == 0) {
							message = "External Used, Format: " + Common_3901StaticParameters.REF_PRESENCE_STR[tmp];
						} else if (refOrigin_used == 1) {
							message = "URS Used, Format: " + Common_3901StaticParameters.REF_PRESENCE_STR[tmp];
						} else {
							message = "Input Used, Format: " + Common_3901StaticParameters.REF_PRESENCE_STR[tmp];
							status = 0;
						}
					} else if (refOrigin_val == 1) {
						if (extRefSupported) {
							message = "External, Format: " + Common_3901StaticParameters.REF_PRESENCE_STR[tmp];
						} else {
							message = "URS, Format: " + Common_3901StaticParameters.REF_PRESENCE_STR[tmp];
						}
					} else if (refOrigin_val == 2) {
						if (extRefSupported) {
							message = "URS, Format: " + Common_3901StaticParameters.REF_PRESENCE_STR[tmp];
						} else {
							message = "Input, Format: " + Common_3901StaticParameters.REF_PRESENCE_STR[tmp];
							status = 0;
						}
					} else {
						message = "Input, Format: " + Common_3901StaticParameters.REF_PRESENCE_STR[tmp];
						status = 0;
					}
				} else {
					message = (refOrigin_val == 0)?LEX.GenericKeys[154]
									:LEX.GenericKeys[154];
					status = 0;
				}
			}

			MTParameter p = (MTParameter) parameters.get("avRefFormat_INFO");
			if (p != null) {
				MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
				if (stInfo.status[0].status != status || !stInfo.status[0].message.equals(message)) {

					// The alarm fires only when the text changes, and the timing class is told
					// only when the status changes.
					if (!stInfo.status[0].message.equals(message)) {
						dispatchAlarm(refTextAlarm, message);
					}

					if (stInfo.status[0].status != status) {
						timingDelayClass.setFormatPresence((status == 1), exMap);
					}


					stInfo.status[0].status = status;
					stInfo.status[0].message = message;
					exMap.put("avRefFormat_INFO", p);
				}
			}
			if (refOK != status) {
				refOK = status;
				exMap.put("avRefPres", ServiceConstants.IntegerParams[refOK]);
			}
			checkTimingValue(exMap);
		}
		return true;
	}

	private void checkTimingValue(Map exMap) {
		String val = null;
		// Timing text waits until both the deglitcher and the reference state are known. Any other
		// reference state leaves val null and clears the shown value.
		if (deglitcher == -1 || refOK == -1) {
			return;
		} else if (deglitcher == 0) {
			val = "Deglitcher Disabled";
		} else if (refOK != 1) {
		} else {
			// The first 4 bytes hold the line count as an int. The next 4 hold the bit pattern of
			// a float.
			if (timingBytes != null && timingBytes.length == 16) {
				if (in1Carrier == 0) {
					val = "No Carrier";
				} else {
					byte[] lines = new byte[4];
					byte[] pixels = new byte[4];

					System.arraycopy(timingBytes, 0, lines, 0, 4);
					System.arraycopy(timingBytes, 4, pixels, 0, 4);

					StringBuffer sb = new StringBuffer();
					int l = get4BytesVal(lines);
					int p = get4BytesVal(pixels);
					float f = Float.intBitsToFloat(p);
					sb.append(l);
					// The singular word is used for -1, 0 and 1.
					if (Math.abs(l) > 1) {
						sb.append(" lines ");
					} else {
						sb.append(" line ");
					}
					sb.append(Common_3901StaticParameters.decimalTimingFormat.format(f));
					sb.append(" ");
					sb.append(LEX.GenericUnits[2]);
					val = sb.toString();
				}
			} else { //invalid bytes length
			}
		}
		// dTimingValue is published only when the text changes, including a change to null.
		boolean sendIt = false;
		if (val != null) {
			if (timingValue != null) {
				if (!val.equals(timingValue)) {
					timingValue = val;
					sendIt = true;
				}
			} else { //timingValue == null
				timingValue = val;
				sendIt = true;
			}
		} else { //val == null
			if (timingValue != null) {
				timingValue = null;
				sendIt = true;
			}
		}

		if (sendIt) {
			if (timingValue == null) {
				exMap.put("dTimingValue", new MTParameter(null, 1, true, 1));
			} else {
				exMap.put("dTimingValue", new MTParameter(timingValue, 1, true, 1));
			}
		}
	}

	// big-endian 32-bit value
	private static int get4BytesVal(byte[] bytes) {
		// For example, {0, 0, 1, 2} gives 258.
		return (bytes[0] & 0xff) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | bytes[3] & 0xff;
	}

	private StatusLogAlarm refTextAlarm;
	protected boolean extRefSupported;

	protected boolean isRearSupportFiber() {
		// Odd rear values 1 to 7 mean fiber support. 8 means the rear is absent and 9 means it is
		// undefined.
		return (rearVal == 1 || rearVal == 3 || rearVal == 5 || rearVal == 7);
	}

	protected boolean isRearAbsent() {
		return rearVal == 8;
	}

	protected boolean isRearUndefined() {
		return rearVal == 9;
	}

	protected int manFreeze = -1;
	protected VideoTimingClass timingDelayClass;
	protected int refMissing = -1;
	protected ThumbnailClass thClass = new ThumbnailClass(this);
	protected RALMClass ralmClass = new RALMClass(this);
	private boolean prossPostInitInProgress;

	protected void processPostInit() {
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if (savedData != null) {
			// The flag is raised only while saved thumbnail and RALM data is being restored.
			prossPostInitInProgress = true;
			thClass.processPostInit(savedData);
			ralmClass.processPostInit(savedData);
			prossPostInitInProgress = false;
		}
		// Audio and metadata states are processed even when no saved data exists.
		processAudioStatusMessage(ServiceStateTable, true);
		checkMetadataGeneralParameters(ServiceStateTable);
		notifyProxy();
		initServiceAlarmHandler(data.token, alarmGrp);
	}
}
