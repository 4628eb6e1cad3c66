package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Map;

/**
 * Card service that turns the card's numbered status blocks into display parameters and alarms.
 * Each parser publishes into exParams only when its cached value changes.
 */
public class MTDensiteService_90 extends MTDensiteCardService2 implements 
	IRD3801_0089Interface
	, GenericControlParameterListener
	, MillisCountTimerClient
	, MSBRelationInterface
	, MSBAdapterParent
	, IRDRawDataStream.ParentClass
	, VideoAudioProbingClass.VideoAudioProbingClassOwner
{
	private DensiteGPISupportedAlarm logID_VidPresence;

	private int dvb_ber_intVal;

	private int dvb_cnr_intVal;

	private int dvb_sig_intVal;
	
	private int eth_mode = -1;
 
	/**
	 * Indexed by status block id. In each block the data starts at byte 2.
	 */
	private byte[][] statusBytes;
	/**
	 * Cached states start at -1 so the first value parsed always differs and is published.
	 */
	private int input_status = -1;
	private int tsInput_status = -1;
	private int cardModel = -1;
	private int refMismatch = -1;
	private int tsEncryption = -1;
	private int invalidIP = -1;
	private int asi1CarrierExt = -1;
	private int asi2CarrierExt = -1;
	private int eth1CarrierExt = -1;
	private int tunerCarrierExt = -1;
	private int serviceVersion = 100;
	private int vctModulation = -1;
	
	private int mDVB_S2_S_DTV_TR_FREQ_STATUS = -1;
	private int mDVB_SYMBOL_RATE_STATUS = -1;
	private int mDVB_BIT_RATE_STATUS = -1;
	private int mDVB_CODE_RATE_STATUS = -1;
	
	private int mTUNER_LOCK_STATE = -1;
	private int mTUNER_AQUISITION_STATE = -1;
	private int mTunerAquisitionGlobal = -1;
	
	private int mDVBCI_CAM_STATUS = -1;
	private int mDVBCI_CAM_ERROR_STATUS = -1;
	private int mDVBCI_CAM_ID = -1;
	private int mDVBCI_CAM_MANUF_ID = -1;
	private int mTUNER_VOLTAGE_STATUS = -1;
	private int mHEALTH_STATUS = -1;
	private int mETH_ADDRESS_STATUS = -1;
	
	private boolean ethInputSupported_3811;
	
	// routes a status block index to the parser for that block
	private void parseStatus(
			int id
			, Map exParams
		) {
		int currCmdIndex = id;
		// Block ids that have no case here are ignored.
		switch (currCmdIndex) {
		case 0:
			parse_INPUT_STATUS(exParams);
			break;
		case 1:
			parse_OUTPUT_STATUS(exParams);
			break;		
		case 2:
			parse_REF_STATUS(exParams);
			break;
		case 3:
			parse_REF_Selected(exParams);
			break;
		case 4:
			parse_TS_INPUT_STATUS(exParams);
			break;
		case 5:
			parse_REAR_TYPE(exParams);
			break;
		case 6:
			parse_VID_ASPECT_RATIO_INPUT(exParams);		
			break;
		case 7:
			parse_VID_SELECT_TYPE_INPUT_STATUS(exParams);
			break;			
		case 8:
			parse_AUD_SELECT_TYPE_INPUT_STATUS(exParams);
			break;			
		case 9:
			parseSECAudStatus(exParams);
			break;			
		case 10:
			parse_VID_SYNC_STATUS(exParams);
			break;			
		case 11:
			parse_AUD_SYNC_STATUS(exParams);
			break;
		case 12:
			parse_TS_CHANNEL_COUNT(exParams);
			break;			
		case 13:
			parse_TUNER_INPUT_STRENGTH(exParams);				
			break;
		case 14:
			parse_TS_SELECTED_MPEG_PROGRAM(exParams);		
			break;
		case 15:
			parse_TS_SELECTED_VID_PID(exParams);		
			break;
		case 16:
			parse_TS_SELECTED_AUD_PID(exParams);		
			break;
		case 17:
			parse_REF_MISMATCH(exParams);
			break;
		case 18:
			parse_BOARD_REV(exParams);
			break;
		case 19:
			parse_TS_INPUT_TYPE(exParams);		
			break;
		case 20:
			parse_SELECTED_VID_STREAM_ENCRYPTION(exParams);		
			break;
		case 21:
			parse_TS_LIMIT_ERR_STATUS(exParams);		
			break;
		case 22:
			parse_SELECTED_AUD_TYPE(exParams);		
			break;
		case 23:
			parse_ETH_PORT_STATUS(exParams);		
			break;
		case 24:
			parse_PCR_CLOCK_RCVRY_PROBLEM(exParams);		
			break;
		case 25:
			parse_INPUT_STATUSES(exParams);		
			break;
		case 26:
			parse_CC_PRESENCE(exParams);
			break;
		case 27:
			parse_CARD_MODEL(exParams);
			break;
		case 28:
			parse_CARD_IP_Status(exParams);
			break;
		case 29:
			parse_AC3Service(exParams);
			break;			
		case 30:
			parse_AC3SrcChannel(exParams);		
			break;
		case 31:
			parse_LFEPresence(exParams);
			break;
		case 32:
			parse_SampleRate(exParams);
			break;			
		case 33:
			parse_BitRate(exParams);				
			break;
		case 34:
			parse_CARD_IP_Mask_Status(exParams);		
			break;
		case 35:
			parse_CARD_IP_Gateway_Status(exParams);		
			break;
		case 36:
			parse_VIDEO_MPEG_TYPE(exParams);		
			break;
		case 37:
			parse_PSIP_PRESENCE_VALIDITY(exParams);		
			break;
		case 38:
			parse_AFD_IN_STATUS(exParams);		
			break;
		case 39:
			parse_AFD_OUT_STATUS(exParams);		
			break;
		case 40:
			parse_SEC_AUD_TYPE(exParams);		
			break;
		case 41:
			parse_SEC_AUD_STATUS(exParams);		
			break;			
		case 42:
			parse_SEC_AUD_PID(exParams);		
			break;
		case 43:
			parse_SEC_AUD_AC3_SERVICE(exParams);		
			break;			
		case 44:
			parse_SEC_AUD_AC3_SRC_CH(exParams);		
			break;
		case 45:
			parse_SEC_AUD_AC3_LFE_PRES(exParams);		
			break;
		case 46:
			parse_SEC_AUD_AC3_SAMPL_RATE(exParams);		
			break;
		case 47:
			parse_SEC_AUD_AC3_BIT_RATE(exParams);					
			break;
		case 48:
			parse_ADVISORY_VCHIP(exParams);
			break;			
		case 49:
			parse_TR101_290_WARNING(exParams);
			break;
		case 50:
			parse_TR101_290_ERROR(exParams);
			break;
		case 51:
			parse_TUNER_CURRENT_MODULATION(exParams);
			break;			
		case 52:
			parse_TUNER_SELECTED_FREQ(exParams);
			break;				
		case 53:
			parse_TUNER_CH_LOCK_STATE(exParams);
			break;
		case 54:
			parse_TUNER_TYPE_INSTALLED(exParams);
			break;
		case 55:
			parse_CARD_LABEL(exParams);
			break;			
		case 56:
			parse_VCT_CHANNEL_NAME(exParams);
			break;
		case 57:
			parse_VCT_CHANNEL_MAJOR_NUM(exParams);
			break;	
		case 58:
			parse_VCT_CHANNEL_MINOR_NUM(exParams);
			break;
		case 59:
			parse_VCT_MODULATION_MODE(exParams);
			break;
		case 60:
			parse_VCT_SERVICE_TYPE(exParams);
			break;
		case 61:
			parse_PSIP_TSID(exParams);
			break;			
		case 62:
			parse_PSIP_STT(exParams);
			break;			
		case 63:
			parse_DECODED_PROG_NAME(exParams);
			break;
		case 64:
			parse_CH_ETT(exParams);
			break;			
		case 65:
			parse_TUNER_BIT_ERROR_RATE(exParams);
			break;			
		case 66:
			parse_TUNER_RF_IN_SNR(exParams);
			break;
		case 67:
			parse_TUNER_RF_CH_NAME(exParams);
			break;
		case 68:
			parseDolyProgConfig(exParams);
			break;
		case 69:
			parseDolyProg1CodingMode(exParams);
			break;			
		case 70:
			parseDolyProg2CodingMode(exParams);				
			break;
		case 71:
			parseDolyProgLFE(exParams);
			break;
		case 72:
			parseDolyProg1Dialnorm(exParams);
			break;			
		case 73:
			parseDolyProg2Dialnorm(exParams);				
			break;
		case 74:
			parseDolyGenProg(exParams);
			break;
		case 75:
			parseDolyProg1Dialnorm_BSI(exParams);
			break;
		case 77:
			parseEthPortSelection(exParams);
			break;
		case 78:
			parseProxyFrameRateStatus(exParams);
			break;
		case 79:
			parseDVBS2_RealFreq(exParams);
			break;
		case 80:
			parseDVB_CODE_RATE_STATUS(exParams);
			break;
		case 82:
			parseDVB_SYMBOL_RATE_STATUS(exParams);
			break;
		case 83:
			parseDVB_BIT_RATE_STATUS(exParams);
			break;		
		case 85:
			parse_TUNER_DVB_IN_SNR(exParams);
			break;
		case 86:
			parseTUNER_BIT_ERROR_RATE_DVB(exParams);
			break;
		case 87:
			parse_TUNER_SIGNAL_STRENGTH(exParams);
			break;
		case 88:
			parse_TUNER_AQUISITION_STATE(exParams);
			break;
		case 89:
			parse_TUNER_LOCK_STATE(exParams);
			break;
		case 90:
			parse_TUNER_VOLTAGE_STATUS(exParams);
			break;		
		case 91:
			parse_DVBCI_CAM_STATUS(exParams);
			break;			
		case 92:
			parse_HEALTH_STATUS(exParams);
			break;	
		case 98:
			parsePrimaryAudStatus(exParams);
			break;					
		case 99:
			// block 99 carries different data depending on the service version
			if (serviceVersion >= 330 && serviceVersion < 900) {
				parseInputStatusExt(exParams);
			} else if (serviceVersion == 900) {
				parse_DIALNORM_VALUE(exParams);
			}
			break;		
		case 100: 
			parseEthAddressStatus(exParams);
		case 101: 
			parseEthPortSpeedStatus(exParams);
			break;		
		default: 
			break;
		}
	}

	private void parseEthAddressStatus(Map exParams) {
		processEthStatus(exParams);
	}	


	private void processEthStatus(Map exParams) {
		// Block 100 may be absent or null, so both are checked before it is read.
		if (statusBytes.length > 100 && statusBytes[100] !=  null) {
			// Bit 0 of the payload gives 1 or 2. It is reported only while the port acts as an
			// output; otherwise it is 0, which removes the LED.
			int tmp = 1 + (statusBytes[100][2] & 1);
			boolean isOut = eth_mode == 2;
			// Model 0 without Ethernet input support flags output with eth_mode 1 instead of 2.
			if (cardModel == 0 && !ethInputSupported_3811) {
				isOut = eth_mode == 1;
			}
			if (!isOut) {
				tmp = 0; // simply remove the LED 
			}
			if (mETH_ADDRESS_STATUS != tmp) {
				mETH_ADDRESS_STATUS = tmp;				
				exParams.put("dEthAddressStatus", ServiceConstants.IntegerParams[tmp]);
			}
		}
	}
	
	private void parseEthPortSpeedStatus(Map exParams) {
		if (statusBytes.length > 101 ) {
			// 6 is reported whenever invalidIP is not 1.
			int tmp = 6;
			if (invalidIP == 1) {
				// map the raw speed code onto the displayed speed index
				tmp = checkRange(statusBytes[101][2], 0, 7);
				if (tmp > 4) {
					tmp --;
				}
				tmp--;
				tmp = checkRange(tmp, 0, 5); 
			}
			exParams.put("dEthPortSpeedStatus", ServiceConstants.IntegerParams[tmp]);
		}
	}
	
	// each input carrier state is a 2-bit field of the same byte
	private void parseInputStatusExt(Map exParams) {
		// Masking after each shift keeps the field in 0..3 even though the signed byte
		// sign-extends. For example, 0x93 gives ASI1 3, ASI2 0, ETH 1, tuner 2.
		int tmp = statusBytes[99][2] & 0x03;
		if (asi1CarrierExt != tmp) {
			asi1CarrierExt = tmp;
			exParams.put("dInputStatusASI1Ext", ServiceConstants.IntegerParams[tmp]);
		}
		tmp = (statusBytes[99][2] >> 2) & 0x03;
		if (asi2CarrierExt != tmp) {
			asi2CarrierExt = tmp;
			exParams.put("dInputStatusASI2Ext", ServiceConstants.IntegerParams[tmp]);
		}
		tmp = (statusBytes[99][2] >> 4) & 0x03;
		if (eth1CarrierExt != tmp) {
			eth1CarrierExt = tmp;			
			exParams.put("dInputStatusETHExt", ServiceConstants.IntegerParams[tmp]);
		}
		tmp = (statusBytes[99][2] >> 6) & 0x03;
		if (tunerCarrierExt != tmp) {
			tunerCarrierExt = tmp;
			exParams.put("dInputStatusTunerExt", ServiceConstants.IntegerParams[tmp]);
		}
	}
	
	private void parse_DIALNORM_VALUE(Map exParams) {
		if (statusBytes.length > 99) {
			// Bytes 0..1 are not part of the dialnorm payload.
			byte[] d = new byte[statusBytes[99].length-2];
			System.arraycopy(statusBytes[99], 2, d, 0, d.length);
			exParams.put("aDialnormValue", new MTParameter(d, 1, true, 1));	
		}
	}	
	
	private void parse_HEALTH_STATUS(Map exParams) {
		if (statusBytes.length > 92) {
			int tmp = checkRange(statusBytes[92][2], 0, 2);
			if (mHEALTH_STATUS != tmp) {
				mHEALTH_STATUS = tmp;
				exParams.put("dHardwareFailure",ServiceConstants.IntegerParams[tmp]);				
			}
		}
	}
	
	private void parse_TUNER_VOLTAGE_STATUS(Map exParams) {
		if (statusBytes.length > 90) {
			int tmp = checkRange(statusBytes[90][2], 0, 5);
			// 0 and 1 pass through, and raw 2..5 all collapse into state 2.
			if (tmp > 1 ) {
				tmp = 2;
			}		
			if (mTUNER_VOLTAGE_STATUS != tmp) {
				mTUNER_VOLTAGE_STATUS = tmp;
				exParams.put("dTunerVoltageStatus", ServiceConstants.IntegerParams[tmp]);
			}		
		}
	}

	private void parse_DVBCI_CAM_STATUS(Map exParams) {
		if (statusBytes.length > 91) {
			// Bit 0 of byte 2 is the presence flag. It is used only when the low two bits of byte
			// 3 are 0.
			int tmp =  statusBytes[91][2] &  0x0001;
			int present = tmp;
			tmp = statusBytes[91][3] &  0x0003;
			// The low bits of byte 3 map as 1->1, 2->0, 3->2. A value of 0 becomes 3 if the flag
			// is set and stays 0 otherwise.
			if (tmp == 1) {
				tmp = 1;
			} else if (tmp == 2) {
				tmp = 0;
			} else if (tmp == 3) {
				tmp = 2;
			} else {
				if ((present) == 1) {
					tmp = 3;
				}
			}
			if (mDVBCI_CAM_STATUS != tmp) {
				mDVBCI_CAM_STATUS = tmp;
				exParams.put("dDVBCICamStatus", ServiceConstants.IntegerParams[mDVBCI_CAM_STATUS]);
			}
			tmp = checkRange(statusBytes[91][3], 0, 3);
			// The error status is cached but not published.
			if (mDVBCI_CAM_ERROR_STATUS != tmp) {
				mDVBCI_CAM_ERROR_STATUS = tmp;
			}
			// Bytes 4..5 hold the CAM ID and bytes 6..7 the manufacturer ID, low byte first.
			tmp = getLittleEndian(statusBytes[91][4], statusBytes[91][5]);
			if (mDVBCI_CAM_ID != tmp) {
				mDVBCI_CAM_ID = tmp;
				exParams.put("dDVBCICamID", new MTParameter(new Integer(mDVBCI_CAM_ID), 1, true, 1));
			}
			tmp = getLittleEndian(statusBytes[91][6], statusBytes[91][7]);
			if (mDVBCI_CAM_MANUF_ID != tmp) {
				mDVBCI_CAM_MANUF_ID = tmp;
				exParams.put("dDVBCICamManufID", new MTParameter(new Integer(mDVBCI_CAM_MANUF_ID), 1, true, 1));
			}
			// number of supported CA systems, at most 10
			int len = statusBytes[91][8];
			// The cap limits reads to bytes 10..29. Each entry takes two bytes, read high byte
			// first.
			if (len > 10) {
				len = 10;
			}
			int[] caList = new int[len];
			int idx = 10;
			for (int i=0; i < caList.length; i++) { 
				caList[i] = getBigIndian(statusBytes[91][idx], statusBytes[91][idx+1]);
				idx = idx + 2;
			}
			// The CA list is republished on every parse, not only on change.
			exParams.put("dDVBCISuppCASystems", new MTParameter(caList, 1, true, 1));
		}
	}

	private void parse_TUNER_AQUISITION_STATE(Map exParams) {
		if (statusBytes.length > 88) {
			this.mTUNER_AQUISITION_STATE = statusBytes[88][2];
			processAquisitionState(exParams);
		}
	}


	private void parse_TUNER_LOCK_STATE(Map exParams) {
		if (statusBytes.length > 89) {
			this.mTUNER_LOCK_STATE = statusBytes[89][2];
			processAquisitionState(exParams);
		}
	}


	private void processAquisitionState(Map exParams) {
		// Lock state, acquisition state and modulation must all be known first. Both tuner parsers
		// call this, so the later of the two triggers the mapping.
		if (mTUNER_LOCK_STATE != -1 && mTUNER_AQUISITION_STATE != -1 && vctModulation != -1) {
			// Acquisition 0->1, 1->2, 3->4, 2->3..10. Any other acquisition value reports 0.
			int tmp = 0;
			if (mTUNER_AQUISITION_STATE == -1) {
				tmp = 0;
			} else if (mTUNER_AQUISITION_STATE == 0) {
				tmp = 1;
			} else if (mTUNER_AQUISITION_STATE == 1) {
				tmp = 2;
			} else if (mTUNER_AQUISITION_STATE == 3) {
				tmp = 4;
			} else if (mTUNER_AQUISITION_STATE == 2) {
				tmp = 3;
				// the more low lock bits are set, the higher the reported state
				if ((mTUNER_LOCK_STATE & 0x0F) == 0x0F) {
					tmp = vctModulation == 9 ? 10 : 9; 
				} else
				if ((mTUNER_LOCK_STATE & 0x07) == 0x07) {
					tmp = vctModulation == 9 ? 8 : 7; 
				} else
				if ((mTUNER_LOCK_STATE & 0x03) == 0x03) {
					tmp = 6; 
				} else
				if ((mTUNER_LOCK_STATE & 0x01) == 0x01) {
					tmp = 5; 
				} 
				
			}
			if (mTunerAquisitionGlobal != tmp) {
				mTunerAquisitionGlobal = tmp;			
				exParams.put("dTunerAquisitionState", ServiceConstants.IntegerParams[tmp]);
				// The DVB acquisition dispatch runs only on a change, right after the new value is
				// cached.
				dispatchDVBTunerAquisitionState();
			}
		}
	}

	private void parse_TUNER_SIGNAL_STRENGTH(Map exParams) {
		if (statusBytes.length > 87) {
			// The raw byte is signed. It is published and dispatched on every parse, with no
			// change check.
			this.dvb_sig_intVal = statusBytes[87][2];
			exParams.put("dTunerSignalStrength", new MTParameter(new Integer(dvb_sig_intVal), 1, true, 1));
			dispatchDVBAlarm_SIG();
		}
	}

	private void parse_TUNER_DVB_IN_SNR(Map exParams) {
		if (statusBytes.length > 85) {
			byte[] b;
			b = statusBytes[85];			
			if (b.length >= 4) {
				// Unsigned 16 bits, low byte first. For example, b[2]=0x34 and b[3]=0x12 give
				// 4660.
				dvb_cnr_intVal =  (b[2] & 0xFF)|((b[3] & 0xFF) << 8);
				exParams.put("dTunerRF_IN_SNR_DVB", new MTParameter(new Integer(dvb_cnr_intVal), 1, true, 1));
				dispatchDVBAlarm_EsNo();
			}
		}
	}

	private void parseTUNER_BIT_ERROR_RATE_DVB(Map exParams) {
		if (statusBytes.length > 86) {
			byte[] b;
			b = statusBytes[86];			
			if (b.length >= 6) {
				// 32 bits, low byte first. A top byte of 0x80 or more yields a negative int.
				dvb_ber_intVal = (b[2] & 0xFF)|((b[3] & 0xFF) << 8)|((b[4] & 0xFF) << 16)|((b[5] & 0xFF) << 24);
				exParams.put("dTunerBitErrorRate_DVB", new MTParameter(new Integer(dvb_ber_intVal), 1, true, 1));
				dispatchDVBAlarm_BER();
			}			
		}
	}

	private void parseDVB_CODE_RATE_STATUS(Map exParams) {
		if (statusBytes.length > 80) {
			// Raw 0 and 1 both give 0, and raw values above 5 give 4.
			int tmp = checkRange(statusBytes[80][2] - 1, 0, 4); // in case the result will be < 0
			if (mDVB_CODE_RATE_STATUS != tmp) {
				mDVB_CODE_RATE_STATUS = tmp;
				exParams.put("dDVB_CODE_RATE_STATUS", ServiceConstants.IntegerParams[tmp]);
			}
		}
	}



	private void parseDVB_BIT_RATE_STATUS(Map exParams) {
		int val = -1;
		if (statusBytes.length > 83) {
			// Each byte is masked to 0..255 before it is combined, so a high byte cannot
			// sign-extend into the value.
			val = getLittleEndian_4(statusBytes[83][2] & 0xFF, statusBytes[83][3] & 0xFF,statusBytes[83][4] & 0xFF, statusBytes[83][5] & 0xFF);
			if (this.mDVB_BIT_RATE_STATUS != val) {
				mDVB_BIT_RATE_STATUS = val;
				exParams.put("dDVB_BIT_RATE_STATUS", new MTParameter(new Integer(val), 1, true, 1));
			}
		}
	}

	private void parseDVB_SYMBOL_RATE_STATUS(Map exParams) {
		int val = -1;
		if (statusBytes.length > 82) {
			val = getLittleEndian_4(statusBytes[82][2] & 0xFF, statusBytes[82][3] & 0xFF,statusBytes[82][4] & 0xFF, statusBytes[82][5] & 0xFF);
			if (mDVB_SYMBOL_RATE_STATUS != val) {
				mDVB_SYMBOL_RATE_STATUS  = val; 
				exParams.put("dDVB_SYMBOL_RATE_STATUS", new MTParameter(new Integer(val), 1, true, 1));
			}
		}
	}



	private void parseDVBS2_RealFreq(Map exParams) {
		int val = -1;
		if (statusBytes.length > 79) {
			val = getLittleEndian_4(statusBytes[79][2] & 0xFF, statusBytes[79][3] & 0xFF,statusBytes[79][4] & 0xFF, statusBytes[79][5] & 0xFF);
			if (mDVB_S2_S_DTV_TR_FREQ_STATUS != val) {
				mDVB_S2_S_DTV_TR_FREQ_STATUS = val;
				exParams.put("dDVB_S2_S_DTV_TR_FREQ_STATUS", new MTParameter(new Integer(val), 1, true, 1));				
			}
		}
	}

	private void parse_INPUT_STATUS(Map exParams) {
		// Nothing is reported until the ref mismatch and encryption statuses have been parsed.
		if (refMismatch == -1 || tsEncryption == -1) {
			return;
		}
		int val = 0;
		// Priority is: a TS input status other than 2 gives 17, then encryption gives 0x10, then
		// ref mismatch gives 0x0F. After that, a raw value of 1..14 passes through, a negative raw
		// value gives 18, and anything else gives 0.
		if (tsInput_status == 2) {
			if (tsEncryption == 1) {
				val = 0x10;
			} else {
				if (refMismatch == 1) {
					val = 0x0F;
				} else {			
					if (statusBytes[0][2] > 0 && statusBytes[0][2] <= 0x0E) {
						val = statusBytes[0][2];
					} else {
						if (statusBytes[0][2] < 0) {
							val = 18;
						}
					}
				}
			}
		} else {
			val = 17;
		}
		if (input_status != val) {	
			// The presence alarm and MSB status are refreshed only on the first value or when
			// moving into or out of 0 or the 0x0F+ range. Changes between 1..14 skip both.
			if (input_status == 0 || 
					val == 0 || 
					(input_status == -1) ||
					(val >= 0x0F) || input_status >= 0x0F) {
				// The alarm is raised for 0 (no signal) and for every value from 0x0F up.
				dispatchAlarm(logID_VidPresence, (val == 0 || val >= 0x0F) ? 1 : 0);
				checkMSBStatus(val);
			}
			// input_status is updated before the dependent statuses are recomputed so that they
			// read the new value.
			input_status = val;
			exParams.put("avStatusIn", ServiceConstants.IntegerParams[val]);
			processDependentInputStatuses(exParams);
		}
	}


	private void processDependentInputStatuses(Map exParams) {
		// These derived statuses depend on input_status, so they are re-evaluated whenever it
		// changes.
		parse_CC_PRESENCE(exParams);
		parse_VID_SYNC_STATUS(exParams);
		checkLineWarning(exParams);
		parse_VID_ASPECT_RATIO_INPUT(exParams);
		processAudioSyncStatus(exParams);
	}


}
