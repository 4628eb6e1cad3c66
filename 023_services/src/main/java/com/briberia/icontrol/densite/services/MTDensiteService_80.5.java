package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

/**
 * This class defines the behavior of the real card
 */

public class MTDensiteService_80 extends MTDensiteCardService2 implements UAP1781_0042Interface, GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {

	/**
	 * Bits 0-1 of the 0x0009 status byte. It is -1 until the first status reply.
	 */
	private int rearVal = -1;

	protected int serviceVersion = -1;

	/**
	 * The last loudness config payload received. It is null until the first 5905 reply.
	 */
	private byte[] loudnessBytes;
	private int loudness_OpMode = -1;
	private int loudness_MeasState = -1;
	private int loudness_Type = -1;
	/**
	 * A -1 means no value has been received yet, so the first reply reports each channel.
	 */
	private int[] loudness_channels = {-1, -1, -1, -1, -1, -1, -1, -1,
	                                   -1, -1, -1, -1, -1, -1, -1, -1};

	/**
	 * The last LM100 config payload received. It is null until the first 5937 reply, and the LM100
	 * setters require it.
	 */
	private byte[] lm100Bytes;
	private int lm100_OpMode = -1;
	private int lm100_MeasState = -1;
	private int lm100_addr = -1;
	private int lm100_chSel = -1;
	private int lm100_method = -1;

	private int lm100ElapsedTime = -1;

	private int lm100Status_pres = -1;
	private int lm100Status_IN_SRC = -1;
	private int lm100Status_IN_FMT = -1;
	private int lm100Status_DEC_FMT = -1;
	private int lm100Status_STR_TYP = -1;
	private int lm100Status_AES_LOCK = -1;
	private int lm100Status_AES_RATE = -1;
	private int lm100Status_RF_PRES = -1;

	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		// Dispatch and every decoder below run under the instance lock, so the cached fields are
		// read and written by one thread at a time.
		synchronized(this) {
			boolean ret = false;

			switch(message.upcode) {
			case 9 : {
				ret = _0009(message, exMap);
				break;
			}
			case 129 : {
				ret = _0081(message, exMap);
				break;
			}
			case 137 : {
				ret = _0089(message.message, exMap);
				break;
			}
			case 140 : {
				ret = _008C(message.message, exMap);
				break;
			}
			case 143 : {
				ret = _008F(message, exMap);
				break;
			}
			case 182 : {
				ret = _00B6(message, exMap);
				break;
			}
			case 260 : {
				ret = _0104(message, exMap);
				break;
			}
			case 4129 : {
				ret = _1021(message.message, exMap);
				break;
			}
			case 4138 : {
				ret = _102A(message.message, exMap);
				break;
			}
			case 4147 : {
				ret = _1033(message, exMap);
				break;
			}
			case 4161 : {
				ret = _1041(message, exMap);
				break;
			}
			// Alarm data is handed to almData and the method then reports false whatever almData
			// does, unlike the other cases.
			case 4164 : {
				almData(message.message);
				return false;
			}
			case 4193 : {
				ret = _1061(message, exMap);
				break;
			}
			case 4209 : {
				ret = _1071(message.message, exMap);
				break;
			}
			case 4214 : {
				ret = _1076(message.message, exMap);
				break;
			}
			case 4273 : {
				ret = _10B1(message.message, exMap);
				break;
			}
			case 4289 : {
				ret = _10C1(message, exMap);
				break;
			}
			case 4305 : {
				ret = _10D1(message.message, exMap);
				break;
			}
			case 4307 : {
				ret = _10D3(message.message, exMap);
				break;
			}
			case 4353 : {
				ret = _1101(message, exMap);
				break;
			}
			case 4358 : {
				ret = _1106(message.message, exMap);
				break;
			}
			case 4369 : {
				ret = _1111(message, exMap);
				break;
			}
			case 4404 : {
				ret = _1134(message.message, exMap);
				break;
			}
			case 4407 : {
				ret = _1137(message, exMap);
				break;
			}
			case 4417 : {
				ret = _1141(message.message, exMap);
				break;
			}
			case 4420 : {
				ret = _1144(message.message, exMap);
				break;
			}
			case 4423 : {
				ret = _1147(message, exMap);
				break;
			}
			case 4454 : {
				ret = _1166(message.message, exMap);
				break;
			}
			case 4465 : {
				ret = _1171(message, exMap);
				break;
			}
			case 4481 : {
				ret = _1181(message, exMap);
				break;
			}
			case 4513 : {
				ret = _11A1(message.message, exMap);
				break;
			}
			case 4625 : {
				ret = _1211(message, exMap);
				break;
			}
			case 4641 : {
				ret = _1221(message.message, exMap);
				break;
			}
			case 4833 : {
				ret = _12E1(message, exMap);
				break;
			}
			case 4841 : {
				ret = _12E9(message.message, exMap);
				break;
			}
			case 4844 : {
				ret = _12EC(message.message, exMap);
				break;
			}
			case 4849 : {
				ret = _12F1(message.message, exMap);
				break;
			}
			case 4852 : {
				ret = _12F4(message.message, exMap);
				break;
			}
			case 4854 : {
				ret = _12F6(message.message, exMap);
				break;
			}
			case 4856 : {
				ret = _12F8(message.message, exMap);
				break;
			}
			case 4860 : {
				ret = _12FC(message.message, exMap);
				break;
			}
			case 4865 : {
				ret = _1301(message.message, exMap);
				break;
			}
			case 4881 : {
				ret = _1311(message.message, exMap);
				break;
			}
			case 4897 : {
				ret = _1321(message.message, exMap);
				break;
			}
			case 4961 : {
				ret = _1361(message.message, exMap);
				break;
			}
			case 4977 : {
				ret = _1371(message.message, exMap);
				break;
			}
			case 4993 : {
				ret = _1381(message.message, exMap);
				break;
			}
			case 5009 : {
				ret = _1391(message.message, exMap);
				break;
			}
			case 5185 : {
				ret = _1441(message.message, exMap);
				break;
			}
			case 5187 : {
				ret = _1443(message.message, exMap);
				break;
			}
			case 5198 : {
				ret = _144E(message.message, exMap);
				break;
			}
			case 5201 : {
				ret = _1451(message.message, exMap);
				break;
			}
			case 5204 : {
				ret = _1454(message.message, exMap);
				break;
			}
			case 5206 : {
				ret = _1456(message.message, exMap);
				break;
			}
			case 5209 : {
				ret = _1459(message.message, exMap);
				break;
			}
			case 5249 : {
				ret = _1481(message.message, exMap);
				break;
			}
			case 5252 : {
				ret = _1484(message.message, exMap);
				break;
			}
			case 5255 : {
				ret = _1487(message.message, exMap);
				break;
			}
			case 5377 : {
				ret = _1501(message.message, exMap, true);
				break;
			}
			// The instant meter value is published on every reply, with no cached copy to compare
			// against.
			case 5444 : {
				exMap.put("dInstantMeter", new MTParameter(message.message, 1, true, 1));
				return true;
			}
			case 5505 : {
				ret = _1581(message.message, exMap);
				break;
			}
			case 5521 : {
				ret = _1591(message.message, exMap);
				break;
			}
			case 5537 : {
				// serviceVersion starts at -1, so until it is set higher the pre-201 layout of
				// this reply is decoded.
				if (serviceVersion <= 200) {
					ret = _15A1(message.message, exMap);
				} else {
					ret = _15A1_v201(message.message, exMap);
				}
				break;
			}
			case 5540 : {
				ret = _15A4(message.message, exMap);
				break;
			}
			case 5633 : {
				ret = _1601(message.message, exMap);
				break;
			}
			case 5649 : {
				ret = _1611(message.message, exMap);
				break;
			}
			case 5889 : {
				ret = _1701(message.message, exMap);
				break;
			}
			case 5905 : {
				ret = _1711(message.message, exMap);
				break;
			}
			case 5908 : {
				ret = _1714(message.message, exMap);
				break;
			}
			case 5913 : {
				ret = _1719(message.message, exMap);
				break;
			}
			case 5921 : {
				ret = _1721(message.message, exMap);
				break;
			}
			case 5937 : {
				ret = _1731(message.message, exMap);
				break;
			}
			case 5953 : {
				ret = _1741(message.message, exMap);
				break;
			}
			case 5969 : {
				ret = _1751(message.message, exMap);
				break;
			}
	    }

		return ret;
	}}

	/**
	 * For requests 4403 and 4416, a reply only counts as theirs when byte 2 of the sent message
	 * equals byte 0 of the reply. Any other pair, or a null on either side, is accepted.
	 */
	protected boolean isSpecialValidation(MTDensiteCommand received, MTDensiteCommand send) {
	    if (received != null && send != null) {
			if (send.upcode == 4403) {
				if (received.upcode == 4404) {
					if (send.message[2] == received.message[0]) {
						return true;
					} else {
						return false;
					}
				}
			}

			if (send.upcode == 4416) {
				if (received.upcode == 4417) {
					if (send.message[2] == received.message[0]) {
						return true;
					} else {
						return false;
					}
				}
			}
	    }

	    return true;
	}

	/**
	 * Every reply opcode listed is the request opcode plus one, for example 4403 gives 4404.
	 * Opcodes not listed give -1.
	 */
	protected int getReceptionOpcode(int opc) {

	    switch(opc) {
		case 8 :
		    return 9;
		case 128 :
		    return 129;
		case 136 :
		    return 137;
		case 139 :
		    return 140;
		case 142 :
		    return 143;
		case 181 :
		    return 182;
		case 259 :
			return 260;
		case 4128 :
			return 4129;
		case 4137 :
			return 4138;
		case 4160 :
			return 4161;
		case 4192 :
			return 4193;
		case 4208 :
			return 4209;
		case 4213 :
			return 4214;
		case 4272 :
			return 4273;
		case 4288 :
			return 4289;
		case 4304 :
			return 4305;
		case 4306 :
			return 4307;
		case 4352 :
			return 4353;
		case 4357 :
			return 4358;
		case 4368 :
			return 4369;
		case 4403 :
			return 4404;
		case 4406 :
			return 4407;
		case 4416 :
			return 4417;
		case 4419 :
			return 4420;
		case 4422 :
			return 4423;
		case 4453 :
			return 4454;
		case 4464 :
			return 4465;
		case 4480 :
			return 4481;
		case 4512 :
			return 4513;
		case 4624 :
			return 4625;
		case 4640 :
			return 4641;
		case 4840 :
			return 4841;
		case 4843 :
			return 4844;
		case 4848 :
			return 4849;
		case 4851 :
			return 4852;
		case 4853 :
			return 4854;
		case 4855 :
			return 4856;
		case 4859 :
			return 4860;
		case 4864 :
			return 4865;
		case 4880 :
			return 4881;
		case 4896 :
			return 4897;
		case 4960 :
			return 4961;
		case 4976 :
			return 4977;
		case 4992 :
			return 4993;
		case 5120 :
			return 5121;
		case 5184 :
			return 5185;
		case 5186 :
			return 5187;
		case 5197 :
			return 5198;
		case 5200 :
			return 5201;
		case 5203 :
			return 5204;
		case 5205 :
			return 5206;
		case 5208 :
			return 5209;
		case 5248 :
			return 5249;
		case 5251 :
			return 5252;
		case 5254 :
			return 5255;
		case 5376 :
			return 5377;
		case 5504 :
			return 5505;
		case 5520 :
			return 5521;
		case 5536 :
			return 5537;
		case 5539 :
			return 5540;
		case 5632 :
			return 5633;
		case 5648 :
			return 5649;
		case 5888 :
			return 5889;
		case 5904 :
			return 5905;
		case 5907 :
			return 5908;
		case 5912 :
			return 5913;
		case 5920 :
			return 5921;
		case 5936 :
			return 5937;
		case 5952 :
			return 5953;
		case 5968 :
			return 5969;
		}

		return -1;
	}

	private boolean _0009(MTDensiteCommand message, HashMap exMap) {
		// Bits 0-1 hold the rear value and bits 3-4 hold the native LED value, for example 0x1A
		// gives rear 2 and LED 3.
		this.rearVal = message.message[0] & 3;
		checkLedAlarm(cardLedAlarm ,getLedNativeValue((message.message[0] >> 3) & 0x3), exMap);

		return true;
	}

	/**
	 * Each status field is cached and put in exMap only when it changes. The masks and checkRange
	 * keep every index inside the small ranges used to look up IntegerParams.
	 */
	private boolean _1721(byte[] m, Map exMap) {
		int tmp = m[0] & 0xff;
		tmp = tmp & 0x01;
		if (lm100Status_pres != tmp) {
			lm100Status_pres = tmp;
			exMap.put("dMetaDataLM100StatusPres", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = checkRange(m[1], 0, 2);
		if (lm100Status_IN_SRC != tmp) {
			lm100Status_IN_SRC = tmp;
			exMap.put("dMetaDataLM100StatusIN_SRC", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = m[2] & 0xff;
		tmp = tmp & 0x07;
		if (lm100Status_IN_FMT != tmp) {
			lm100Status_IN_FMT = tmp;
			exMap.put("dMetaDataLM100StatusIN_FMT", ServiceConstants.IntegerParams[tmp]);
		}

		// IN_FMT must be updated before this point, because DEC_FMT, STR_TYP and AES_RATE are
		// forced from the new value rather than the old one.
		if (lm100Status_IN_FMT == 0) {
			// When IN_FMT is 0 the card byte is ignored and the top index 4 is reported.
			tmp = 4;
		} else {
			tmp = checkRange(m[3], 0, 4);
		}
		if (lm100Status_DEC_FMT != tmp) {
			lm100Status_DEC_FMT = tmp;
			exMap.put("dMetaDataLM100StatusDEC_FMT", ServiceConstants.IntegerParams[tmp]);
		}
		
		if (lm100Status_IN_FMT != 2) {
			tmp = 4;
		} else {
			// The byte is shifted down by one, so a raw 1 reports index 0 and a raw 5 reports
			// index 4. Any IN_FMT other than 2 forces index 4.
			tmp = checkRange(m[4] - 1, 0, 4);
		}
		if (lm100Status_STR_TYP != tmp) {
			lm100Status_STR_TYP = tmp;
			exMap.put("dMetaDataLM100StatusSTR_TYP", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = m[5] & 0xff;
		tmp = tmp & 0x01;
		if (lm100Status_AES_LOCK != tmp) {
			lm100Status_AES_LOCK = tmp;
			exMap.put("dMetaDataLM100StatusAES_LOCK", ServiceConstants.IntegerParams[tmp]);
		}

		if (lm100Status_IN_FMT == 0) {
			tmp = 6;
		} else {
			tmp = checkRange(m[6], 0, 6);
		}
		if (lm100Status_AES_RATE != tmp) {
			lm100Status_AES_RATE = tmp;
			exMap.put("dMetaDataLM100StatusAES_RATE", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = m[7] & 0xff;
		tmp = tmp & 0x01;
		if (lm100Status_RF_PRES != tmp) {
			lm100Status_RF_PRES = tmp;
			exMap.put("dMetaDataLM100StatusRF_PRES", ServiceConstants.IntegerParams[tmp]);
		}

		return true;
	}

	/**
	 * The elapsed time is a 24-bit big-endian count, for example bytes 01 02 03 give 66051. The
	 * method returns false when the value is unchanged, so nothing is published.
	 */
	private boolean _1751(byte[] m, Map exMap) {
		int tmp = ((m[0] & 0xff) << 16);
		tmp |= ((m[1] & 0xff) << 8);
		tmp |= (m[2] & 0xff);

		if (lm100ElapsedTime != tmp) {
			lm100ElapsedTime = tmp;
			exMap.put("dMetaDataLM100ElapsedTime", new MTParameter(new Integer(tmp), 1, true, 1));
			return true;
		}

		return false;
	}

	public void setMD_LM100_Cfg_OpMode(String type, Object val) {
		// Integer.MAX_VALUE from getNewIntVal means no value is to be sent.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), lm100_OpMode, 0, 1); 
		if (v == Integer.MAX_VALUE) {
			return;
		}

		// Config byte 0 packs OpMode in bit 0, MeasState in bit 1 and a reset request in bit 2.
		// OpMode 1 with MeasState 1 gives 3, and a reset gives 7.
		v |= (lm100_MeasState << 1);
		setLm100Config(2, v, "dMetaDataLM100CfgOpMode");
	}

	public void setMD_LM100_Cfg_MeasState(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), lm100_MeasState, 0, 1); 
		if (v == Integer.MAX_VALUE) {
			return;
		}

		v = (v << 1) | lm100_OpMode;
		setLm100Config(2, v, "dMetaDataLM100CfgMeasureState");
	}

	public void setMD_LM100_Cfg_Reset(String type, Object val) {
		int v = 4 | (lm100_MeasState << 1) | (lm100_OpMode);

		setLm100Config(2, v, "dMetaDataLM100CfgReset");
	}

	/**
	 * This requires a prior 5937 reply, since lm100Bytes stays null until _1731 runs. The address
	 * goes into config bytes 1-2 big-endian, for example 300 gives 0x01 0x2C.
	 */
	public void setMD_LM100_Cfg_Addr(String type, Object val) {
		byte[] msg = new byte[lm100Bytes.length + 2];
		msg[0] = 23;
		msg[1] = 50;
		System.arraycopy(lm100Bytes, 0, msg, 2, lm100Bytes.length);
		int v = ((Integer)val).intValue();
		msg[3] = (byte)(v >> 8);
		msg[4] = (byte)v;
		setCommand(5938, msg, "dMetaDataLM100Address", false);
	}

	public void setMD_LM100_ChSel(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), lm100_chSel, 0, 4); 
		if (v == Integer.MAX_VALUE) {
			return;
		}

		setLm100Config(5, v, "dMetaDataLM100ChSel");
	}

	public void setMD_LM100_Method(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), lm100_method, 0, 1); 
		if (v == Integer.MAX_VALUE) {
			return;
		}

		setLm100Config(6, v, "dMetaDataLM100Method");
	}

	/**
	 * The outgoing message is the prefix 23, 50 followed by the last received config, with one
	 * byte replaced. idx counts the prefix, so 2 is config byte 0, 5 is the channel select and 6
	 * is the method. lm100Bytes must already be set.
	 */
	private void setLm100Config(int idx, int val, String key) {
		byte[] msg = new byte[lm100Bytes.length + 2];
		msg[0] = 23;
		msg[1] = 50;
		System.arraycopy(lm100Bytes, 0, msg, 2, lm100Bytes.length);
		msg[idx] = (byte)val;
		setCommand(5938, msg, key, false);
	}

	private boolean _1731(byte[] m, Map exMap) {
		// The received array is kept by reference and used as the template for the next set
		// command.
		lm100Bytes = m;
		int tmp = m[0] & 0xff;
		tmp = tmp & 0x01;
		if (lm100_OpMode != tmp) {
			lm100_OpMode = tmp;
			exMap.put("dMetaDataLM100CfgOpMode", ServiceConstants.IntegerParams[tmp]);
			// A change of operating mode also re-evaluates the loudness alarm bytes.
			processLoudnessAlarmBytes(exMap);
		}

		tmp = (m[0] >> 1) & 0xff;
		tmp = tmp & 0x01;
		if (lm100_MeasState != tmp) {
			lm100_MeasState = tmp;
			exMap.put("dMetaDataLM100CfgMeasureState", ServiceConstants.IntegerParams[tmp]);
		}

		// The 16-bit big-endian address, for example bytes 0x01 0x2C give 300.
		tmp = ((m[1] & 0xff) << 8) | (m[2] & 0xff);
		if (lm100_addr != tmp) {
			lm100_addr = tmp;
			exMap.put("dMetaDataLM100Address", new MTParameter(new Integer(tmp), 1, true, 1));
		}

		tmp = checkRange(m[3], 0, 4);
		if (lm100_chSel != tmp) {
			lm100_chSel = tmp;
			exMap.put("dMetaDataLM100ChSel", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = m[4] & 0xff;
		tmp = tmp & 0x01;
		if (lm100_method != tmp) {
			lm100_method = tmp;
			exMap.put("dMetaDataLM100Method", ServiceConstants.IntegerParams[tmp]);
		}

		return true;
	}

	/**
	 * The accept command carries only the two prefix bytes and no config payload.
	 */
	public void setMD_LD_Cfg_Accept(String type, Object val) {
		byte[] msg = new byte[2];
		msg[0] = 23;
		msg[1] = 22;
		setCommand(5910, msg, "dMetaDataLoudnessCfgAccept", false);
	}

	/**
	 * loudnessBytes keeps the last config array by reference as the template for the
	 * setLoudnessConfig calls below.
	 */
	private boolean _1711(byte[] m, Map exMap) {
		loudnessBytes = m;
		int tmp = m[0] & 0xff;
		tmp = tmp & 0x01;
		if (loudness_OpMode != tmp) {
			loudness_OpMode = tmp;
			exMap.put("dMetaDataLoudnessCfgOpMode", ServiceConstants.IntegerParams[tmp]);
			processLoudnessAlarmBytes(exMap);
		}

		tmp = (m[0] >> 1) & 0xff;
		tmp = tmp & 0x01;
		if (loudness_MeasState != tmp) {
			loudness_MeasState = tmp;
			exMap.put("dMetaDataLoudnessCfgMeasureState", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = m[1] & 0xff;
		tmp = tmp & 0x01;
		if (loudness_Type != tmp) {
			loudness_Type = tmp;
			exMap.put("dMetaDataLoudnessCfgType", ServiceConstants.IntegerParams[tmp]);
		}

		int i, j;
		// Bit i of byte 2 is measured channel i, and bit i of byte 3 is channel 8+i. All 16
		// channels are covered.
		for (i = 0; i < 8; i++) {
			tmp = m[2] & 0xff;
			tmp = tmp >> i;
			tmp = tmp & 0x01;
			if (loudness_channels[i] != tmp) {
				exMap.put(METADATA_LOUDNESS_MEASURED_CHANNEL[i], ServiceConstants.IntegerParams[tmp]);
			}
		}

		for (i = 0, j = 8; i < 8; i++) {
			tmp = m[3] & 0xff;
			tmp = tmp >> i;
			tmp = tmp & 0x01;
			if (loudness_channels[j] != tmp) {
				exMap.put(METADATA_LOUDNESS_MEASURED_CHANNEL[j], ServiceConstants.IntegerParams[tmp]);
			}
			j++;
		}

		return true;
	}

	public void setMD_LD_Cfg_OpMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), loudness_OpMode, 0, 1); 
		if (v == Integer.MAX_VALUE) {
			return;
		}

		v |= (loudness_MeasState << 1);
		setLoudnessConfig(2, v, "dMetaDataLoudnessCfgOpMode");
	}

	public void setMD_LD_Cfg_MeasState(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), loudness_MeasState, 0, 1); 
		if (v == Integer.MAX_VALUE) {
			return;
		}

		v = (v << 1) | loudness_OpMode;
		setLoudnessConfig(2, v, "dMetaDataLoudnessCfgMeasureState");
	}

	public void setMD_LD_Cfg_Reset(String type, Object val) {
		// This sets bit 2 and keeps the current MeasState and OpMode bits.
		int v = 4 | (loudness_MeasState << 1) | (loudness_OpMode);

		setLoudnessConfig(2, v, "dMetaDataLoudnessCfgReset");
	}

	public void setMD_LD_Cfg_Type(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), loudness_Type, 0, 1); 
		if (v == Integer.MAX_VALUE) {
			return;
		}
		
		setLoudnessConfig(3, v, "dMetaDataLoudnessCfgType");
	}

	/**
	 * The sixteen CH setters differ only in the channel index, 0-15, passed to setMD_LD_Cfg_CH.
	 */
	public void setMD_LD_Cfg_CH_0(String type, Object val) {
		setMD_LD_Cfg_CH(0, type, val);
	}

	public void setMD_LD_Cfg_CH_1(String type, Object val) {
		setMD_LD_Cfg_CH(1, type, val);
	}

	public void setMD_LD_Cfg_CH_2(String type, Object val) {
		setMD_LD_Cfg_CH(2, type, val);
	}

	public void setMD_LD_Cfg_CH_3(String type, Object val) {
		setMD_LD_Cfg_CH(3, type, val);
	}

	public void setMD_LD_Cfg_CH_4(String type, Object val) {
		setMD_LD_Cfg_CH(4, type, val);
	}

	public void setMD_LD_Cfg_CH_5(String type, Object val) {
		setMD_LD_Cfg_CH(5, type, val);
	}

	public void setMD_LD_Cfg_CH_6(String type, Object val) {
		setMD_LD_Cfg_CH(6, type, val);
	}

	public void setMD_LD_Cfg_CH_7(String type, Object val) {
		setMD_LD_Cfg_CH(7, type, val);
	}

	public void setMD_LD_Cfg_CH_8(String type, Object val) {
		setMD_LD_Cfg_CH(8, type, val);
	}

	public void setMD_LD_Cfg_CH_9(String type, Object val) {
		setMD_LD_Cfg_CH(9, type, val);
	}

	public void setMD_LD_Cfg_CH_10(String type, Object val) {
		setMD_LD_Cfg_CH(10, type, val);
	}

	public void setMD_LD_Cfg_CH_11(String type, Object val) {
		setMD_LD_Cfg_CH(11, type, val);
	}

	public void setMD_LD_Cfg_CH_12(String type, Object val) {
		setMD_LD_Cfg_CH(12, type, val);
	}

	public void setMD_LD_Cfg_CH_13(String type, Object val) {
		setMD_LD_Cfg_CH(13, type, val);
	}

	public void setMD_LD_Cfg_CH_14(String type, Object val) {
		setMD_LD_Cfg_CH(14, type, val);
	}

	public void setMD_LD_Cfg_CH_15(String type, Object val) {
		setMD_LD_Cfg_CH(15, type, val);
	}

}
