package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class MTDensiteService_90
        extends MTDensiteCardService2
        implements IRD3801_0089Interface, GenericControlParameterListener, RGBGenericProcampListener, MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent {

	/** map of parameter indexes to their offsets in allBytes */
	private static final int[] PARAM_TO_OFFSET;

	private byte[] allBytes = new byte[0];

	private int vid_in_src = -1;
	private int ref_src = -1;
	private int urs_format = -1;
	private int tuner_channel = -1;

	private byte[][] statusBytes;
	private int tsInput_status = -1;

	/** when true, every stored chunk triggers a full parse */
	private volatile boolean allParamsReceived;
	
	/** CardModel */
	private int cardModel = -1;

	/** current service version */
	private int serviceVersion = 100;

	private int vctMajor = -1;
	private int vctMinor = -1;
	private int vctModulation = -1;
	private int vctServiceType = -1;

	//reception status
	private ArrayList availChannelList = new ArrayList();
	private int tunerChannel = -1;
	private int tunerType = -1;

	private void parse_TUNER_TYPE_INSTALLED(Map exMap) {
		// The value sits in the third byte of the status entry.
		int val = checkRange(statusBytes[54][2], 0, 1);
		if (tunerType != val) {
			tunerType = val;
			exMap.put("dTunerTypeInstalled", ServiceConstants.IntegerParams[val]);
		}
	}

	private void parse_CARD_LABEL(Map exMap) {
		// The whole entry, including its first two bytes, is decoded with the platform default
		// charset.
		exMap.put("dCardLabel", new MTParameter(new String(statusBytes[55]), 1, true, 1));
	}

	private void parse_VCT_CHANNEL_NAME(Map exMap) {
		//Digital
		if (tsInput_status == 2) {
			exMap.put("dVctChannelName", new MTParameter(statusBytes[56], 1, true, 1));
		} else {
			// Outside the digital input state, the name is sent as a single zero byte rather than
			// left unchanged.
			exMap.put("dVctChannelName", new MTParameter(new byte[]{0x00}, 1, true, 1));
		}
	}

	private void parse_VCT_CHANNEL_MAJOR_NUM(Map exMap) {
		//Digital
		int val = 0;
		// Outside the digital input state, 0 is reported. As with the other cached fields, exMap
		// gets an entry only when the value differs from the last one sent.
		if (tsInput_status == 2) {
			val = statusBytes[57][2] & 0xff;
		}
		if (vctMajor != val) {
			vctMajor = val;
			exMap.put("dVctChannelMajorNumber", ServiceConstants.IntegerParams[val]);
		}
	}

	private void parse_VCT_CHANNEL_MINOR_NUM(Map exMap) {
		//Digital
		int val = 0;
		if (tsInput_status == 2) {
			val = statusBytes[58][2] & 0xff;
		}
		if (vctMinor != val) {
			vctMinor = val;
			exMap.put("dVctChannelMinorNumber", ServiceConstants.IntegerParams[val]);
		}
	}

	private void parse_VCT_MODULATION_MODE(Map exMap) {
		//Digital
		int val = 0x07;		//Unknown;
		if (tsInput_status == 2) {
			val = statusBytes[59][2] & 0xff;
			if (val > 0x05) {
				val = 0x00;		// 0 relates to NAK
			} else if (val >= 0x8F) {
				val = 0x06;		// 6 relates to Unknown
			}
		}
		if (vctModulation != val) {
			vctModulation = val;
			exMap.put("dVctModulationMode", ServiceConstants.IntegerParams[val]);
		}
	}

	private void parse_VCT_SERVICE_TYPE(Map exMap) {
		//Digital
		int val = 0x05;  // Reserved 0x05
		// Outside the digital input state, 5 is reported. Digital values above 4 are reported as
		// 0.
		if (tsInput_status == 2) {
			val = statusBytes[60][2] & 0xff;
			if (val > 0x04) {
				val = 0x00;		//(info missing (error))
			}
		}
		if (vctServiceType != val) {
			vctServiceType = val;
			exMap.put("dVctServiceType", ServiceConstants.IntegerParams[val]);
		}
	}

	private void parse_PSIP_TSID(Map exMap) {
		//Digital
		int val;
		if (tsInput_status == 2) {
			val = getLittleEndian(statusBytes[61][2] & 0xff, statusBytes[61][3] & 0xff);
		} else {
			// -1 marks the TSID as not available outside the digital input state.
			val = -1;
		}
		exMap.put("dPsipTsid", new MTParameter(new Integer(val), 1,
				true, 1));
	}

	private void parse_PSIP_STT(Map exMap) {
		//Digital
		int val;
		if (tsInput_status == 2) {
			// These are four bytes, little-endian, starting at byte 2. For example, 0x10 0x00 0x00
			// 0x00 gives 16, and a top byte of 0x80 or more yields a negative int.
			val = (statusBytes[62][2] & 0xff) | ((statusBytes[62][3] & 0xff) << 8) | ((statusBytes[62][4] & 0xff) << 16) | ((statusBytes[62][5] & 0xff) << 24);
		} else {
			val = -1;
		}
		exMap.put("dPsipSTT", new MTParameter(new Integer(val), 1,
				true, 1));
	}

	private void parse_DECODED_PROG_NAME(Map exMap) {
		//Digital
		byte[] b = statusBytes[63];
		exMap.put("dDecodedProgName", new MTParameter(b, 1, true, 1));
	}

	private void parse_CH_ETT(Map exMap) {
		//Digital
		byte[] b = statusBytes[64];
		exMap.put("dPSIP_CH_ETT", new MTParameter(b, 1, true, 1));
	}

	private void parse_TUNER_BIT_ERROR_RATE(Map exMap) {
		//ANALOG && DIGITAL
		if ((statusBytes.length > 65)) {
			byte[] b;
			b = statusBytes[65];
			if (b.length >= 6) {
				// The same little-endian layout as the PSIP STT value, starting at byte 2.
				int val = (b[2] & 0xff) | (b[3] & 0xff) << 8 | (b[4] & 0xff) << 16 | (b[5] & 0xff) << 24;
				exMap.put("dTunerBitErrorRate", new MTParameter(new Integer(val), 1,
						true, 1));
			}
		}
	}

	private void parse_TUNER_RF_IN_SNR(Map exMap) {
		//Digital
		if ((statusBytes.length > 66)) {
			byte[] b;
			b = statusBytes[66];
			if (b.length >= 6) {
				int val = ((b[2] & 0xff)) | (((b[3] & 0xff)) << 8) | (((b[4] & 0xff)) << 16) | (((b[5] & 0xff)) << 24);
				exMap.put("dTunerRF_IN_SNR", new MTParameter(new Integer(val), 1,
						true, 1));
			}
		}
	}

	private void parse_TUNER_RF_CH_NAME(Map exMap) {
		//Analog
		if ((statusBytes.length > 67)) {
			byte[] b;
			b = statusBytes[67];
			exMap.put("dTunerRF_CH_NAME", new MTParameter(b, 1, true, 1));
		}
	}

	/**
	 * Stores a chunk of parameter bytes at the offset given in its first two bytes,
	 * growing the buffer when needed, and parses everything once all parameters were received.
	 * @param msg received byte array
	 */
	private boolean _100E(byte[] msg, Map exMap) {
		if (msg.length < 2) {
			return false;
		}
		// The offset is big-endian in the first two bytes. For example, 0x01 0x0C gives offset
		// 268, and the data that follows starts at msg[2].
		int offset = ((msg[0] & 0xff) << 8) | (msg[1] & 0xff);
		int dataLen = msg.length - 2;
		if (allBytes.length >= offset + dataLen) {
			System.arraycopy(msg, 2, allBytes, offset, dataLen);
		} else {
			// The buffer grows to exactly offset + dataLen and keeps the old content. With 100
			// stored bytes, offset 120 and 4 data bytes, the result is 124 bytes long, and bytes
			// 100..119 stay zero until some chunk fills them.
			byte[] n = new byte[offset + dataLen];
			System.arraycopy(allBytes, 0, n, 0, allBytes.length);
			System.arraycopy(msg, 2, n, offset, dataLen);
			allBytes = n;
		}
		// Before allParamsReceived is set, chunks are only stored and false is returned, so no
		// value reaches exMap.
		if (allParamsReceived) {
			parseAll(exMap);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores the value of the parameter whose index is given in the first two bytes
	 * and parses that parameter.
	 */
	private boolean _1011(byte[] msg, Map exMap) {
		if (msg.length < 2) {
			return false;
		}
		int idx_param = ((msg[0] & 0xff) << 8) | (msg[1] & 0xff);

		// Unlike _100E, this path never grows allBytes. A value is copied only when its whole
		// length fits inside what the bulk chunks have already filled. Since allBytes starts
		// empty, every single-parameter update is rejected until _100E has stored data.
		if (idx_param < PARAM_TO_OFFSET.length
				&& PARAM_TO_OFFSET[idx_param] >= 0
				&& PARAM_TO_OFFSET[idx_param] + (msg.length - 2) <= allBytes.length) {
			System.arraycopy(msg, 2, allBytes, PARAM_TO_OFFSET[idx_param], msg.length - 2);

			parseParam(idx_param, exMap);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Parses the Status conditions that were saved in AllBytes buffer.
	 */
	private void parseAll(Map exMap) {
		// Order matters here: a change of video input re-parses the Ethernet mode with false, and
		// the call further down runs it again with true.
		parse_I_VID_IN_SRC(exMap);
		parse_I_REF_SRC(exMap);
		parse_I_URS_FORMAT(exMap);
		parse_I_AVAIL_CHANNELS(exMap);
		parse_I_TUNER_FREQ(exMap);
		parse_I_TUNER_CHANNEL(exMap);
		parse_I_QPSK_TUNER_CHANNEL(exMap);
		parse_I_QPSK_FEC_MODE(exMap);
		parse_I_RF_SIG_THRESHOLD(exMap);
		parse_I_CARD_IP_ADDR(exMap);
		parse_I_CARD_IP_MASK(exMap);
		parse_I_CARD_IP_GATEWAY(exMap);
		parse_I_IP_SRC_ADDR(exMap);
		parse_I_UDP_PORT(exMap);
		parse_I_ETH_FEC(exMap);
		parse_I_ETH_DHCP(exMap);
		parse_I_ETH_MODE(exMap, true);
		parse_I_PROGNUMBER_TO_DEC(exMap);
		parse_I_DECODED_VID_PID(exMap);
		parse_I_OUT_LINE_LENGHT(exMap);
		parse_I_FORCED_IN_AFD(exMap);
		parse_I_CLOSED_CAPTION(exMap);
		parse_I_VCHIP_INSERT(exMap);
		parse_I_DOLBY_MD_INSERT(exMap);
		parse_I_DOLBY_CHANNEL_CODE(exMap);
		parse_I_DOLBY_DIALNORM(exMap);
		parse_I_DOLBY_DOWNMIX(exMap);
		parse_I_DOLBY_SURROUND(exMap);
		parse_I_SID_LINE(exMap);
		parse_I_GAIN_Y(exMap);
		parse_I_OUT_VID_DELAY(exMap);
		parse_I_HUE_CORRECTION(exMap);
		parse_I_BRIGHTNESS_ADJ(exMap);
		parse_I_AUD_CHANNEL_0_SRC(exMap);
		parse_I_AUD_CHANNEL_0_DELAY(exMap);
		parse_I_AUD_CHANNEL_0_GAIN(exMap);
		parse_I_AUD_OUT_CHANNELS(exMap);
		parse_I_AUD_MIX_LEVELS(exMap);
		parse_I_ETH_ASI_OUT_PROG_SEL(exMap);
		parse_I_ERR_MODE(exMap);
		parse_I_DEFAULT_OUT_FORMAT(exMap);
		parse_I_ANALOG_CVBS_MODE(exMap);
		parse_I_169TO43_CONVERTION(exMap);
		parse_I_FAILOVER_DELAY(exMap);
		parse_I_AUD_EMBED(exMap);
		parse_I_HORIZ_DELAY(exMap);
		parse_I_FRAME_DELAY(exMap);
		parse_I_COLOR_BARS(exMap);
		parse_I_DVITC_INS_LINE(exMap);
		parse_I_DVITC_DBL_LINE(exMap);
		parse_I_TC_EMBED(exMap);
		parse_I_TC_OFFSET(exMap);
		parse_I_DNMIX_MODE(exMap);
		parse_I_RTP_UDP(exMap);

		// Fields from here on are parsed in bulk only when serviceVersion is at least 200.
		// parseParam dispatches them by offset whatever the version.
		if (serviceVersion >= 200) {
			parse_I_MpegSynchroCONTROL(exMap);
			parse_I_MSB_SRC(exMap);
			parse_I_AR_MODE(exMap);
			parse_I_MULTICAST_ADDRESS(exMap);
			parse_I_ASI_OUT_SIG(exMap);
			parse_I_AFD_WSS_INSERTION(exMap);
			parse_I_AFD_LINE_INSERTION(exMap);
			parse_I_NTSC_SETUP(exMap);

			parse_I_ANALOG_AUD_SRC1(exMap);
			parse_I_ANALOG_AUD_SRC_L(exMap);
			parse_I_ANALOG_AUD_SRC_R(exMap);
			parse_I_AUD_AUX_AC3_MODE(exMap);

			parse_I_DECODED_AUD_AUX_PID(exMap);
			parse_I_AC3_COMPR_MODE(exMap);
			parse_I_AC3_DRC(exMap);
			parse_I_DRC_CUT_FACTOR(exMap);
			parse_I_DRC_BOOST_FACTOR(exMap);
			parse_I_TR101_ALARM_EN(exMap);
			parse_I_CVBS_BLANKING_MODE(exMap);
			parse_I_CVBS_LUMA_RANGE(exMap);
			parse_SD_MONITOR_ASPECT_RATIO(exMap);
			parse_I_UNICAST_MULTICAST(exMap);
		}


	}

	/**
	 * Parses the single parameter at the given index.
	 * @param idx_param parameter index
	 */
	private void parseParam(int idx_param, Map exMap) {

		// The switch is keyed on the byte offset, not on the parameter index, so every index
		// mapped to the same offset parses the same field. Offsets with no case, such as 3 to 11,
		// are stored but never parsed.
		switch (PARAM_TO_OFFSET[idx_param]) {
			case 0:
				// I_VID_IN_SRC
				parse_I_VID_IN_SRC(exMap);
				break;

			case 1:
				// I_REF_SRC
				parse_I_REF_SRC(exMap);
				break;

			case 2:
				// I_URS_FORMAT
				parse_I_URS_FORMAT(exMap);
				break;

			case 12:
				// I_AVAIL_CHANNELS
				parse_I_AVAIL_CHANNELS(exMap);
				break;

			case 44:
				// I_TUNER_FREQ
				parse_I_TUNER_FREQ(exMap);
				break;

			case 48:
				// I_TUNER_CHANNEL
				parse_I_TUNER_CHANNEL(exMap);
				break;

			case 49:
				// I_QPSK_TUNER_CHANNEL
				parse_I_QPSK_TUNER_CHANNEL(exMap);
				break;
			case 50:
				// I_QPSK_FEC_MODE
				parse_I_QPSK_FEC_MODE(exMap);
				break;
			case 51:
				// I_RF_SIG_THRESHOLD
				parse_I_RF_SIG_THRESHOLD(exMap);
				break;
			case 60:
				// I_CARD_IP_ADDR
				parse_I_CARD_IP_ADDR(exMap);
				break;

			case 64:
				// I_CARD_IP_MASK
				parse_I_CARD_IP_MASK(exMap);
				break;
			case 68:
				// I_CARD_IP_GATEWAY
				parse_I_CARD_IP_GATEWAY(exMap);
				break;
			case 72:
				// I_IP_SRC_ADDR
				parse_I_IP_SRC_ADDR(exMap);
				break;

			case 76:
				// I_UDP_PORT
				parse_I_UDP_PORT(exMap);
				break;

			case 80:
				// I_ETH_FEC
				parse_I_ETH_FEC(exMap);
				break;

			case 81:
				// I_ETH_DHCP
				parse_I_ETH_DHCP(exMap);
				break;

			case 82:
				// I_ETH_MODE
				parse_I_ETH_MODE(exMap, true);
				break;

			case 83:
				// I_RTP_UDP
				parse_I_RTP_UDP(exMap);
				break;

			case 84:
				// I_UNICAST_MULTICAST
				parse_I_UNICAST_MULTICAST(exMap);
				break;

			case 92:
				// I_PROGNUMBER_TO_DEC
				parse_I_PROGNUMBER_TO_DEC(exMap);
				break;

			case 96:
				// I_DECODED_VID_PID
				parse_I_DECODED_VID_PID(exMap);
				break;

			case 100:
				//DECODED_AUD_PID
				parse_I_DECODED_AUD_PID(exMap);
				break;

			case 104:
				// I_OUT_LINE_LENGHT
				parse_I_OUT_LINE_LENGHT(exMap);
				break;

			case 108:
				// I_FORCED_IN_AFD
				parse_I_FORCED_IN_AFD(exMap);
				break;

			case 109:
				// I_CLOSED_CAPTION
				parse_I_CLOSED_CAPTION(exMap);
				break;

			case 110:
				// I_VCHIP_INSERT
				parse_I_VCHIP_INSERT(exMap);
				break;

			case 111:
				// I_DOLBY_MD_INSERT
				parse_I_DOLBY_MD_INSERT(exMap);
				break;

			case 112:
				// I_DOLBY_CHANNEL_CODE
				parse_I_DOLBY_CHANNEL_CODE(exMap);
				break;

			case 113:
				// I_DOLBY_DIALNORM
				parse_I_DOLBY_DIALNORM(exMap);
				break;

			case 114:
				// I_DOLBY_DOWNMIX
				parse_I_DOLBY_DOWNMIX(exMap);
				break;

			case 115:
				// I_DOLBY_SURROUND
				parse_I_DOLBY_SURROUND(exMap);
				break;

			case 119:
				// I_SID_LINE
				parse_I_SID_LINE(exMap);
				break;

			case 120:
				// I_GAIN_Y
				parse_I_GAIN_Y(exMap);
				break;

			case 132:
				// I_OUT_VID_DELAY
				parse_I_OUT_VID_DELAY(exMap);
				break;

			case 136:
				// I_HUE_CORRECTION
				parse_I_HUE_CORRECTION(exMap);
				break;

			case 140:
				// I_BRIGHTNESS_ADJ
				parse_I_BRIGHTNESS_ADJ(exMap);
				break;

			case 144:
				// I_AUD_CHANNEL_0_SRC
				parse_I_AUD_CHANNEL_0_SRC(exMap);
				break;

			case 160:
				// I_AUD_CHANNEL_0_DELAY
				parse_I_AUD_CHANNEL_0_DELAY(exMap);
				break;

			case 184:
				// I_AUD_CHANNEL_0_GAIN
				parse_I_AUD_CHANNEL_0_GAIN(exMap);
				break;

			case 208:
				// I_AUD_OUT_CHANNELS
				parse_I_AUD_OUT_CHANNELS(exMap);
				break;

			case 209:
				// I_AUD_MIX_LEVELS
				parse_I_AUD_MIX_LEVELS(exMap);
				break;

			case 216:
				// I_ERR_MODE
				parse_I_ERR_MODE(exMap);
				break;

			case 217:
				// I_DEFAULT_OUT_FORMAT
				parse_I_DEFAULT_OUT_FORMAT(exMap);
				break;

			case 218:
				// I_ANALOG_CVBS_MODE
				parse_I_ANALOG_CVBS_MODE(exMap);
				break;

			case 252:
				// I_169TO43_CONVERTION
				parse_I_169TO43_CONVERTION(exMap);
				break;

			case 253:
				// I_FAILOVER_DELAY
				parse_I_FAILOVER_DELAY(exMap);
				break;

			case 254:
				// I_AUD_EMBED
				parse_I_AUD_EMBED(exMap);
				break;

			case 256:
				// I_HORIZ_DELAY
				parse_I_HORIZ_DELAY(exMap);
				break;

			case 260:
				// I_FRAME_DELAY
				parse_I_FRAME_DELAY(exMap);
				break;

			case 261:
				// I_COLOR_BARS
				parse_I_COLOR_BARS(exMap);
				break;

			case 262:
				// I_DVITC_INS_LINE
				parse_I_DVITC_INS_LINE(exMap);
				break;

			case 263:
				// I_DVITC_DBL_LINE
				parse_I_DVITC_DBL_LINE(exMap);
				break;

			case 264:
				// I_TC_EMBED
				parse_I_TC_EMBED(exMap);
				break;

			case 265:
				// I_TC_OFFSET
				parse_I_TC_OFFSET(exMap);
				break;

			case 266:
				// I_DNMIX_MODE
				parse_I_DNMIX_MODE(exMap);
				break;

			case 267:
				// I_MpegSynchroCONTROL
				parse_I_MpegSynchroCONTROL(exMap);
				break;

			case 268:
				// I_MSB_SRC
				parse_I_MSB_SRC(exMap);
				break;

			case 269:
				// I_AFD_WSS_INSERTION
				parse_I_AFD_WSS_INSERTION(exMap);
				break;

			case 272:
				// I_AFD_LINE_INSERTION
				parse_I_AFD_LINE_INSERTION(exMap);
				break;

			case 276:
				// I_AR_MODE
				parse_I_AR_MODE(exMap);
				break;

			case 277:
				// I_MULTICAST_ADDRESS
				parse_I_MULTICAST_ADDRESS(exMap);
				break;

			case 281:
				// I_ASI_OUT_SIG
				parse_I_ASI_OUT_SIG(exMap);
				break;

			case 283:
				// I_NTSC_SETUP
				parse_I_NTSC_SETUP(exMap);
				break;

			case 284:
				// I_ANALOG_AUD_SRC1
				parse_I_ANALOG_AUD_SRC1(exMap);
				break;

			case 285:
				// I_ANALOG_AUD_SRC_L
				parse_I_ANALOG_AUD_SRC_L(exMap);
				break;

			case 286:
				// I_ANALOG_AUD_SRC_R
				parse_I_ANALOG_AUD_SRC_R(exMap);
				break;

			case 288:
				// I_AUD_AUX_AC3_MODE
				parse_I_AUD_AUX_AC3_MODE(exMap);
				break;

			case 292:
				// I_DECODED_AUD_AUX_PID
				parse_I_DECODED_AUD_AUX_PID(exMap);
				break;

			case 296:
				// I_AC3_COMPR_MODE
				parse_I_AC3_COMPR_MODE(exMap);
				break;

			case 297:
				// I_AC3_DRC
				parse_I_AC3_DRC(exMap);
				break;

			case 298:
				// I_DRC_CUT_FACTOR
				parse_I_DRC_CUT_FACTOR(exMap);
				break;

			case 299:
				// I_DRC_BOOST_FACTOR
				parse_I_DRC_BOOST_FACTOR(exMap);
				break;

			case 304:
				// I_TR101_ALARM_EN
				parse_I_TR101_ALARM_EN(exMap);
				break;

			case 436:
				// I_CVBS_BLANKING_MODE
				parse_I_CVBS_BLANKING_MODE(exMap);
				break;

			case 437:
				// I_CVBS_LUMA_RANGE
				parse_I_CVBS_LUMA_RANGE(exMap);
				break;

			case 438:
				// I_SD_ASPECT_RATIO
				parse_SD_MONITOR_ASPECT_RATIO(exMap);
				break;
			default:
				break;

		}
	}

	// 000
	private void parse_I_VID_IN_SRC(Map exMap) {
		int val;
		// Card model 0 maps input bytes 0x01 and 0x04 to 0 and 1, and anything else to 2. Other
		// models map 0x01..0x03 to 0..2, and anything else to 3.
		if (cardModel == 0) {
			if (allBytes[0] == 0x01) {
				val = 0;
			} else if (allBytes[0] == 0x04) {
				val = 1;
			} else {
				val = 2;
			}
		} else {
			if (allBytes[0] == 0x01) {
				val = 0;
			} else if (allBytes[0] == 0x02) {
				val = 1;
			} else if (allBytes[0] == 0x03) {
				val = 2;
			} else {
				val = 3;
			}
		}
		if (vid_in_src != val) {
			vid_in_src = val;
			exMap.put("vSelectTypeIn", ServiceConstants.IntegerParams[val]);
			parse_I_ETH_MODE(exMap, false);
		}
		// The input status is refreshed on every call, even when the selected input did not
		// change.
		parse_VID_SELECT_TYPE_INPUT_STATUS(exMap);
	}

	private void parse_I_REF_SRC(Map exMap) {
		int val = checkRange(allBytes[1], 0, 4);
		// card values 0 and 4 are swapped for the client
		if (val == 0) {
			val = 4;
		} else if (val == 4) {
			val = 0;
		}
		if (ref_src != val) {
			ref_src = val;
			exMap.put("avRefOrigin", ServiceConstants.IntegerParams[val]);
			// Reference status is reprocessed only when the mapped reference value changes.
			this.processReferenceStatus(exMap);
		}
	}

	private void parse_I_URS_FORMAT(Map exMap) {
		int val = checkRange(allBytes[2], 0, 2);
		if (urs_format != val) {
			urs_format = val;
			exMap.put("dUrsType", ServiceConstants.IntegerParams[val]);
		}
	}

	private void parse_I_AVAIL_CHANNELS(Map exMap) {
		int idx = 0;
		availChannelList.clear();
		// bytes 12..43 form a bit mask of the available channels
		for (int i = 12; i <= 43; i++) {
			// Bit j of byte i becomes channel index (i - 12) * 8 + j, so byte 13 bit 2 is index
			// 10. The cap of 68 means only bytes 12..19 and bits 0..3 of byte 20 are read, and the
			// rest of the mask is ignored.
			for (int j = 0; (j < 8) && (idx < 68); ++j, ++idx) {
				boolean av = ((allBytes[i] >> j) & 0x01) == 1;
				if (av) {
					availChannelList.add(new Integer(idx));
				}
			}
		}
		if (availChannelList.size() == 0) {
			log.info("parse_I_AVAIL_CHANNELS - No channel detected");
		}

		// The array holds one extra slot for the trailing separator. With no channels detected,
		// the separator is the only choice.
		MTChoice[] choices = new MTChoice[availChannelList.size() + 1];
		idx = 0;
		for (Iterator it = availChannelList.iterator(); it.hasNext(); ++idx) {

			// The displayed name is the bit index plus 2, so bit index 0 is shown as "2".
			String chName = String.valueOf(((Integer) it.next()).intValue() + 2);
			choices[idx] = new MTChoice(chName, null, true);

		}
		choices[idx] = new MTChoice("_________________", null, true);
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Channel Select";
		chInfo.choices = choices;
		exMap.put("dAvailChannels_INFO", new MTParameter(chInfo, 22, true, 2));

		this.processAvailableChannel(exMap);
		// Each new channel list puts dTunerScan back to 0.
		exMap.put("dTunerScan", ServiceConstants.IntegerParams[0]);
	}

	/**
	 * The count excludes the separator choice added to dAvailChannels_INFO.
	 */
	private void processAvailableChannel(Map exMap) {
		exMap.put("dAvailChannels", new MTParameter(new Integer(availChannelList.size()), 1, true, 1));
	}

	private void processSelectChannel(Map exMap) {
		// Nothing is sent until a tuner channel has been stored, since -1 means none yet.
		if (tuner_channel != -1) {
			exMap.put("dSelectChannel", new MTParameter(new Integer(tuner_channel), 1, true, 1));
		}
	}

	//handle notification
	private void setTunerChannel(String prefix, Object val) {

		int v = ((Integer) val).intValue();

		// A position past the end of the current channel list is dropped, and so is a result of
		// Integer.MAX_VALUE below.
		if (v >= this.availChannelList.size()) {
			return;
		}
		v = DensiteByteParser.getNewIntVal(prefix, v, tunerChannel, 0, this.availChannelList.size());
		if (v == Integer.MAX_VALUE) {
			return;
		}

		// The notified value is a position in availChannelList. It is turned into the channel's
		// bit index before being sent, not into its displayed name.
		int ch = ((Integer) this.availChannelList.get(v)).intValue();
		setOneParameterByteVal("dAvailChannels", 6, ch);
	}
}
