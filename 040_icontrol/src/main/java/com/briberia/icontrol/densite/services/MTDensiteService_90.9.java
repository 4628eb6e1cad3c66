package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Map;

public class MTDensiteService_90 extends MTDensiteCardService2 implements
		IRD3801_0089Interface, GenericControlParameterListener,
		MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent,
		IRDRawDataStream.ParentClass, VideoAudioProbingClass.VideoAudioProbingClassOwner {

	private void parse_SEC_AUD_AC3_SAMPL_RATE(Map exMap) {
		if (selAudType2 != -1) {

			int val = 0;
			if (selAudType2 > 2 && selAudType2 != 6)
				val = 3;
			else {
				val = checkRange(0x0f & statusBytes[47][2], 0, 2);
			}

			if (sampleRate_sec != val) {
				sampleRate_sec = val;
				exMap.put("aSecAudAc3SamplRate",
						ServiceConstants.IntegerParams[val]);
			}

		}
	}

	private void parse_SEC_AUD_AC3_BIT_RATE(Map exMap) {
		if (selAudType2 != -1) {
			int val = 0;

			// compute only for AC3
			if (selAudType2 == 1)
				val = getLittleEndian(0xff & statusBytes[47][2],
						0xff & statusBytes[47][3]);
			else
				val = -1;

			if (bitRate_sec != val) {
				bitRate_sec = val;
				MTParameter p = (MTParameter) parameters
						.get("aSecAudAc3BitRate_INFO");
				MTStatusInfo info = (MTStatusInfo) p.getValue();
				info.status[0].message = (val == -1) ? "N/A"
						: new StringBuffer().append(String.valueOf(val))
								.append(" kbps").toString();

				exMap.put("aSecAudAc3BitRate_INFO", p);
			}
		}
	}

	private void parse_ADVISORY_VCHIP(Map exMap) {
		exMap.put("vAdvisoryVship", new MTParameter(convertText(statusBytes[48]),
				1, true, 1));
	}

	private void parse_TR101_290_WARNING(Map exMap) {
	}

	private void parse_TR101_290_ERROR(Map exMap) {
	}

	private void parse_TUNER_CURRENT_MODULATION(Map exMap) {
		int val = checkRange(statusBytes[51][2], 1, 3) - 1;
		if (tunerModulation != val) {
			tunerModulation = val;
			exMap.put("dTunerCurrentModulation",
					ServiceConstants.IntegerParams[val]);
		}
	}

	private void parse_TUNER_SELECTED_FREQ(Map exMap) {
		byte[] b = statusBytes[52];
		if (b.length >= 6) {
			int val = (b[2] & 0xff) + ((b[3] & 0xff) << 8)
					+ ((b[4] & 0xff) << 16) + ((b[5] & 0xff) << 24);
			exMap.put("dTunerCurrentFreq", new MTParameter(new Integer(val),
					1, true, 1));
		}
	}

	private void parse_TUNER_CH_LOCK_STATE(Map exMap) {
		int val = statusBytes[53][2] & 0x01;
		if (tunerChSignal != val) {
			tunerChSignal = val;
			exMap.put("dTunerCH_SignalState",
					ServiceConstants.IntegerParams[val]);
		}

		val = (statusBytes[53][2] >> 1) & 0x01;
		if (tunerChLock != val) {
			tunerChLock = val;
			exMap.put("dTunerCH_LockState", ServiceConstants.IntegerParams[val]);
		}
	}

	private void parse_TUNER_TYPE_INSTALLED(Map exMap) {
		int val = 0;
		if (statusBytes[54][2] == 2)
			val = 1;
		else if (serviceVersion >= 310 && statusBytes[54][2] == 6)
			val = 2;

		if (tunerType != val) {
			tunerType = val;
			exMap.put("dTunerTypeInstalled",
					ServiceConstants.IntegerParams[val]);

			if (tunerType == 1) { // ATSC Tuner
				dispatchATSCAlarms();
				disableDVBAlarms();
			} else if (tunerType == 2) { // DVB Tuner
				disableATSCAlarms();
				dispatchDVBAlarms();
			} else { // no Tuner
				disableDVBAlarms();
				disableATSCAlarms();
			}
		}
	}

	private void parse_CARD_LABEL(Map exMap) {
		exMap.put("dCardLabel", new MTParameter(new String(statusBytes[55]),
				1, true, 1));
	}

	private void parse_VCT_CHANNEL_NAME(Map exMap) {
		if (tsInput_status == 2) // TS in OK
			exMap.put("dVctChannelName", new MTParameter(
					statusBytes[56], 1, true,
					1));
		else
			exMap.put("dVctChannelName", new MTParameter(
					new byte[] { 0 }, 1, true,
					1));
	}

	private void parse_VCT_CHANNEL_MAJOR_NUM(Map exMap) {
		int val = 0;

		if (tsInput_status == 2) { // TS in OK
			if (tsInputType != 1) {
				exMap.put("dVctChannelMajorNumber", new MTParameter(
						"N/A", 1, true,
						1));
				return;
			}

			val = statusBytes[57][2] & 0xff;
		}

		if (vctMajor != val) {
			vctMajor = val;
			exMap.put("dVctChannelMajorNumber",
					ServiceConstants.IntegerParams[val]);
		}
	}

	private void parse_VCT_CHANNEL_MINOR_NUM(Map exMap) {
		int val = 0;

		if (tsInput_status == 2) { // TS in OK
			if (tsInputType != 1) {
				exMap.put("dVctChannelMinorNumber", new MTParameter(
						"N/A", 1, true,
						1));
				return;
			}

			val = statusBytes[58][2] & 0xff;
		}

		if (vctMinor != val) {
			vctMinor = val;
			exMap.put("dVctChannelMinorNumber", new MTParameter(
					new Integer(val), 1, true,
					1));
		}
	}

	private void parse_VCT_MODULATION_MODE(Map exMap) {
		int val = 7;

		if (tsInput_status == 2) { // TS in OK
			if (tsInputType == 1) {
				val = statusBytes[59][2] & 0xff;
				if (val >= 0x8f) // ATSC_with Carrier is mapped to index 6
					val = 6; // (Modulation unknown)
				else if (val > 0x05) // convert to default index
					val = 0;
			}
			else if (tsInputType == 2) { // DVB selected
				val = 8 + ((statusBytes[59][2] >> 7) & 0x01);
			}
		}

		if (vctModulation != val) {
			vctModulation = val;
			exMap.put("dVctModulationMode",
					ServiceConstants.IntegerParams[val]);

			if (serviceVersion >= 310)
				processAquisitionState(exMap);

		}
	}

	private void parse_VCT_SERVICE_TYPE(Map exMap) {
		int val = 5;

		if (tsInput_status == 2 && tsInputType == 1) { // ATSC TS in OK
			val = statusBytes[60][2] & 0xff;
			if (val > 0x04) // convert to default index
				val = 0;
		}

		if (vctServiceType != val) {
			vctServiceType = val;
			exMap.put("dVctServiceType", ServiceConstants.IntegerParams[val]);
		}
	}

	private void parse_PSIP_TSID(Map exMap) {
		int val;
		if (tsInput_status == 2) { // TS in OK
			val = getLittleEndian(statusBytes[61][2] & 0xff,
					statusBytes[61][3] & 0xff);
		} else
			val = -1;

		exMap.put("dPsipTsid", new MTParameter(new Integer(val),
				1, true, 1));

	}

	private void parse_PSIP_STT(Map exMap) {
		int val;
		if (tsInput_status == 2) // TS in OK
			val = (statusBytes[62][2] & 0xff)
					+ ((statusBytes[62][3] & 0xff) << 8)
					+ ((statusBytes[62][4] & 0xff) << 16)
					+ ((statusBytes[62][5] & 0xff) << 24);
		else
			val = -1;

		exMap.put("dPsipSTT", new MTParameter(new Integer(val),
				1, true, 1));

	}

	private void parse_DECODED_PROG_NAME(Map exMap) {
		byte[] b = statusBytes[63];
		String x = convertText(b);
		exMap.put("dDecodedProgName", new MTParameter(x, 1,
				true, 1));
	}

	private void parse_CH_ETT(Map exMap) {
		byte[] b = statusBytes[64];
		exMap.put("dPSIP_CH_ETT", new MTParameter(b, 1,
				true, 1));

	}
	
	private void parse_TUNER_BIT_ERROR_RATE(Map exMap)
	{
         if(statusBytes.length>65) {
		byte[] b = statusBytes[65];
	     if(b.length>=6) {
	     	atsc_ber_intVal = (b[2] & 0xff) +
			         ((b[3] & 0xff) <<8) +
			         ((b[4] & 0xff) <<16) +
			         ((b[5] & 0xff) <<24);
			 exMap.put("dTunerBitErrorRate", 
                                     new MTParameter( new Integer(atsc_ber_intVal), 1,true, 1));
             dispatchATSCAlarm_BER();
            }
         }
	}

        private void parse_TUNER_RF_IN_SNR(Map exMap)
	{
         if(statusBytes.length>66) {
		byte[] b = statusBytes[66];
	     if(b.length>=6) {
	     	atsc_cnr_intVal = (b[2] & 0xff) +
			         ((b[3] & 0xff) <<8) +
			         ((b[4] & 0xff) <<16) +
			         ((b[5] & 0xff) <<24);
			 exMap.put("dTunerRF_IN_SNR", 
                                     new MTParameter( new Integer(atsc_cnr_intVal), 1,true, 1));
             dispatchATSCAlarm_CNR_SIG();
            }
         }
	}

        private void parse_TUNER_RF_CH_NAME(Map exMap)
	{
         if(statusBytes.length>67) {
		byte[] b = statusBytes[67];
                     exMap.put("dTunerRF_CH_NAME", 
                                     new MTParameter( b, 1,true, 1));
            }
        }
        
	private void parseDolyGenProg(Map exMap)
	{
         if(statusBytes.length>74) {
			int tmp = (statusBytes[74][2] & 0x01);
			if(dolbyGenProg[0] != tmp) {
				dolbyGenProg[0] = tmp;
				exMap.put(DOLBY_PRG_GEN[0],
					ServiceConstants.IntegerParams[tmp]);
			}
			tmp = ((statusBytes[74][2] >> 1) & 0x01);
			if(dolbyGenProg[1] != tmp) {
				dolbyGenProg[1] = tmp;
				exMap.put(DOLBY_PRG_GEN[1],
					ServiceConstants.IntegerParams[tmp]);
			}
         }
	}
	private void parseDolyProgConfig(Map exMap)
	{
         if(statusBytes.length>68 && statusBytes[68]!=null) {
		if(dolby_md_insert!=-1) {
			int tmp = 5;	// OFF
			if(dolby_md_insert==1) // ON
			{
				tmp = statusBytes[68][2];
				if(tmp ==11)
					tmp = 1;
				else if(tmp ==12)
					tmp = 2;
				else if(tmp ==18)
					tmp = 3;
				else if(tmp ==19)
					tmp = 4;
				else tmp = 0;
			}

			if(dolbyGenProgConfig != tmp) {
				dolbyGenProgConfig = tmp;
				exMap.put("dDolbyProgConfig",
					ServiceConstants.IntegerParams[tmp]);
				parseDolyProg2CodingMode(exMap);
				parseDolyProgLFE(exMap);
				parseDolyProg2Dialnorm(exMap);
			}
		}
         }
	}
	
	private void parseDolyProg1CodingMode(Map exMap)
	{
         if(statusBytes.length>69 && statusBytes[69]!=null) {
           if(dolby_md_insert!=-1) {
			int tmp = checkRange(statusBytes[69][2], 0, 7);
			if(dolby_md_insert==0) // OFF
				tmp = 8;// N/A

			if(dolbyGenProgCodingMode[0] != tmp) {
				dolbyGenProgCodingMode[0] = tmp;
				exMap.put(DOLBY_PRG_CODING_MODE[0],
					ServiceConstants.IntegerParams[tmp]);
			}
		}
         }
	}
	
	private void parseDolyProg2CodingMode(Map exMap)
	{
         if(statusBytes.length>70 && statusBytes[70]!=null) {
           if(dolby_md_insert!=-1) {
			int tmp = 8; //N/A
			if(dolby_md_insert==1 && dolbyGenProgConfig%2==0) // ON
				tmp = checkRange(statusBytes[70][2], 0, 7);

			if(dolbyGenProgCodingMode[1] != tmp) {
				dolbyGenProgCodingMode[1] = tmp;
				exMap.put(DOLBY_PRG_CODING_MODE[1],
					ServiceConstants.IntegerParams[tmp]);
			}
		}
         }
	}

	private void parseDolyProgLFE(Map exMap)
	{
         if(statusBytes.length>71 && statusBytes[71]!=null) {
            if(dolby_md_insert!=-1) {
			int tmp = statusBytes[71][2] & 0x01;
			if(dolby_md_insert==0) // OFF
				tmp = 0; //LFE OFF

			if(dolbyGenProgLFE[0] != tmp) {
				dolbyGenProgLFE[0] = tmp;
				exMap.put(DOLBY_PRG_LFE[0],
					ServiceConstants.IntegerParams[tmp]);
			}

			if(dolby_md_insert==0) // OFF
				tmp = 0; //LFE OFF
			else if(dolbyGenProgConfig%2==0)
				tmp = (statusBytes[71][2] >> 1)&0x01;
			else // LFE not present
				tmp = 0; //LFE OFF

			if(dolbyGenProgLFE[1] != tmp) {
				dolbyGenProgLFE[1] = tmp;
				exMap.put(DOLBY_PRG_LFE[1],
					ServiceConstants.IntegerParams[tmp]);
			}
		}
         }
	}
	
	private void parseDolyProg1Dialnorm(Map exMap)
	{
         if(statusBytes.length>72 && statusBytes[72]!=null) {
           if(dolby_md_insert!=-1) {
			int tmp = 32; // N/A
			if(dolby_md_insert==1) // ON
				tmp = checkRange(statusBytes[72][2], 0, 31);

			if(dolbyGenProgDialnorm[0] != tmp) {
				dolbyGenProgDialnorm[0] = tmp;
				exMap.put(DOLBY_PRG_DIALNORM[0],
					ServiceConstants.IntegerParams[tmp]);
			}
		}
         }
	}
	
	private void parseDolyProg2Dialnorm(Map exMap)
	{
         if(statusBytes.length>73 && statusBytes[73]!=null) {
           if(dolby_md_insert!=-1) {
			int tmp = 32;
			if(dolby_md_insert==1 && dolbyGenProgConfig%2==0) // ON
				tmp = checkRange(statusBytes[73][2], 0, 31);

			if(dolbyGenProgDialnorm[1] != tmp) {
				dolbyGenProgDialnorm[1] = tmp;
				exMap.put(DOLBY_PRG_DIALNORM[1],
					ServiceConstants.IntegerParams[tmp]);
			}
		}
         }
	}
	
	private void parseDolyProg1Dialnorm_BSI(Map exMap)
	{
         int tmp = 32;
         if(statusBytes.length>75 && statusBytes[75]!=null && idxAud1!=-10 && 
            audioPrograms1!=null && audioPrograms1.length>idxAud1) {
	    String type;
	    String selAudio1 = audioPrograms1[idxAud1];
	    int idxSep = selAudio1.indexOf("-");
	    if(idxSep!=-1) {
		type = selAudio1.substring(idxSep+1);
		if(type.trim().equals("AC3"))
			tmp = checkRange(statusBytes[75][2], 0, 31);
	     }
         }
         if(dolbyGenProgDialnorm_BSI[0] != tmp) {
                        dolbyGenProgDialnorm_BSI[0] = tmp;
                        exMap.put(DOLBY_PRG_DIALNORM_BSI[0],
                                ServiceConstants.IntegerParams[tmp]);
         }
	}
	
	private void parseDolyProg2Dialnorm_BSI(Map exMap)
	{
         int tmp = 32;
         if(statusBytes.length>76 && statusBytes[76]!=null && idxAud2!=-10 && 
            audioPrograms2!=null && audioPrograms2.length>idxAud2) {
	    String type;
	    String selAudio1 = audioPrograms2[idxAud2];
	    int idxSep = selAudio1.indexOf("-");
	    if(idxSep!=-1) {
		type = selAudio1.substring(idxSep+1);
		if(type.trim().equals("AC3"))
			tmp = checkRange(statusBytes[76][2], 0, 31);
	     }
         }
         if(dolbyGenProgDialnorm_BSI[1] != tmp) {
                        dolbyGenProgDialnorm_BSI[1] = tmp;
                        exMap.put(DOLBY_PRG_DIALNORM_BSI[1],
                                ServiceConstants.IntegerParams[tmp]);
         }
	}

    private void parseSECAudStatus(Map exMap)
    {
         if(selAudType2 != -1) {
             int val = 2;
             if(selAudType2 > 2 && selAudType2!=6)
                val = 2;
             else
                val = statusBytes[9][2] & 0x01;

             if(aud_sec_mode != val) {
                aud_sec_mode = val;
                exMap.put("aOutMode2", ServiceConstants.IntegerParams[val]);
             }
          }
    }

    private void parsePrimaryAudStatus(Map exMap)
    {
         if(statusBytes.length>98 && selAudType != -1) {
             int val = 2;
             if(selAudType > 2  && selAudType!=6)
                val = 2;
             else
                val = statusBytes[98][2] & 0x01;

             if(aud_pri_mode != val) {
                aud_pri_mode = val;
                exMap.put("aOutMode1", ServiceConstants.IntegerParams[val]);
             }
         }
    }

    private void parseProxyFrameRateStatus(Map exMap)
    {
		if(statusBytes.length>78) {
         int val = checkRange(statusBytes[78][2],0,4);
         if(val == 0) {
             val = is60HzOut() ? 0 : 1;
         } else
           val ++;

         if(proxy_frameRateStatus != val) {
           proxy_frameRateStatus = val;
           exMap.put("dProxyFrameRateStatus", ServiceConstants.IntegerParams[val]);
		 realtimeStream.setFrameDelay(getRate());
         }
		}
    }

    private void parseEthPortSelection(Map exMap)
    {
         int val=2;
         if(rear_type!=3)
         { // N/A
                val = 2;
         }
         else if( statusBytes.length>77)
             val = (statusBytes[77][2] & 0x01);

         if(ethPortSelection != val) {
            ethPortSelection = val;
            exMap.put("dEthPortUsed",
				ServiceConstants.IntegerParams[val]);
         }
    }

	static int RATES[];

   int getRate()
  {
	return RATES[proxy_frameRateStatus];
  }

    // stores a chunk of the status byte block at the offset given in its first two bytes
    private boolean _100E(byte[] msg, Map exMap) {
		if (msg == null || msg.length < 2)
			return false;
		int offset = ((msg[0] & 0xff) << 8)
				| (msg[1] & 0xff);
		int dataLen = msg.length - 2;
		if (allBytes.length >= offset + dataLen)
			System.arraycopy(msg, 2, allBytes, offset, dataLen);
		else {
			byte[] grown = new byte[Math.max(allBytes.length + dataLen,
					offset + dataLen)];
			System.arraycopy(allBytes, 0, grown, 0, allBytes.length);
			System.arraycopy(msg, 2, grown, offset, dataLen);
			allBytes = grown;
		}
		if (allParamsReceived) {
			parseAll(exMap);
			return true;
		}
		return false;
	}

	// stores a single parameter whose index is given in the first two bytes
	private boolean _1011(byte[] msg, Map exMap) {
		if (msg == null || msg.length < 2)
			return false;
		int idxParam = ((msg[0] & 0xff) << 8)
				| (msg[1] & 0xff);
		if (idxParam < PARAM_TO_OFFSET.length && serviceVersion < 900) {
			if (PARAM_TO_OFFSET[idxParam] < 0
					|| PARAM_TO_OFFSET[idxParam] + msg.length - 2 > allBytes.length)
				return false;
			// important: first copy msg then call parseParam
			System.arraycopy(msg, 2, allBytes, PARAM_TO_OFFSET[idxParam],
					msg.length - 2);
			parseParam(idxParam, exMap);
			return true;
		} else if (serviceVersion == 900) { // only the dialnorm replace parameter
			idxParam -= 160;
			if (idxParam == 0) {
				if (PARAM_TO_OFFSET_900[idxParam] < 0
						|| PARAM_TO_OFFSET_900[idxParam] + msg.length - 2 > allBytes.length)
					return false;
				System.arraycopy(msg, 2, allBytes, PARAM_TO_OFFSET_900[idxParam],
						msg.length - 2);
				parse_I_DIALNORM_REPLACE(exMap);
				return true;
			}
		}
		return false;
	}

	private static final int[] PARAM_TO_OFFSET;
	private static final int[] PARAM_TO_OFFSET_900;

	private int atsc_ber_intVal; 
	private int atsc_cnr_intVal;

     private byte[] allBytes = new byte[0];
	private byte statusBytes[][];

     private int dolby_md_insert=-1;

	private int tsInput_status = -1;

	// 3 -> Ethernet
	private int rear_type = -1;

	// received when the read of allbytes is completed
	private volatile boolean allParamsReceived;

	private int tsInputType = -1;

	private int selAudType = -1;
	private int selAudType2 = -1;

	private int serviceVersion = 100;

	// ------------------------- AUDIO
	// ----------------------------
	// sample rate values: 0 - 32kHz, 1 - 44kHz, 2 - 48kHz, 3 - n/a
	private int sampleRate_sec = -1;
	private int bitRate_sec = -1;

	// ------------------------- VCT
	// ----------------------------
	private int vctMajor = -1;

	private int vctMinor = -1;

	private int vctModulation = -1;

	private int vctServiceType = -1;

	// ------------------------- TUNER------------------------
	// 0 -> none, 1 -> ATSC, 2 -> DVB
	private int tunerType = -1;
	private int tunerModulation = -1;

	private int tunerChLock = -1;
	private int tunerChSignal = -1;

	private int[] dolbyGenProg = new int[]{ -1, -1 };

	private int dolbyGenProgConfig = -1;
	private int[] dolbyGenProgCodingMode = new int[]{ -1, -1 };

	private int[] dolbyGenProgLFE = new int[]{ -1, -1 };

	private int[] dolbyGenProgDialnorm = new int[]{ -1, -1 };
        private int[] dolbyGenProgDialnorm_BSI = new int[]{ -1, -1 };


	// ------------------------- AUDIO OUT MODE 1/2 -----------
 	private int aud_pri_mode = -1;
 	private int aud_sec_mode = -1;

	private int proxy_frameRateStatus = -1;

	private IRDRawDataStream realtimeStream;

    private int ethPortSelection = -1;

	private String[] audioPrograms1;
	private String[] audioPrograms2;
	private int idxAud1=-10; // -10 is invalid
	private int idxAud2=-10; // -10 is invalid

}
