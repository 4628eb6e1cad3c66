package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Map;

/**
 * Turns rows of card status bytes into entries in the exMap passed to each parser. Each row's data
 * starts at index 2. Most parsers keep the last value in a field and put an entry only when that
 * value changes. A field that starts at a value the parser never produces makes the first parse
 * always publish.
 */
public class MTDensiteService_90 extends MTDensiteCardService2 implements IRD3801_0089Interface,
               GenericControlParameterListener, MillisCountTimerClient, MSBRelationInterface, 
               MSBAdapterParent, IRDRawDataStream.ParentClass,
               VideoAudioProbingClass.VideoAudioProbingClassOwner {

    /**
     * From service version 220 on, this is indexed directly by selAudType. Older versions skip
     * slot 3 (see parse_SELECTED_AUD_TYPE).
     */
    static String [] AUD_TYPES;

    private DensiteGPISupportedAlarm logID_TSLimit;
    private OverallStatusSupportedAlarm logID_Encryption;
    private StatusLogAlarm logID_AudioType;
    private OverallStatusSupportedAlarm logID_EthStatus;

    /**
     * Input selectors are active only when this is 0, so they start out inactive.
     */
    private int inAutoMode = -1;

    private byte [][] statusBytes;
    private int input_status = -1;
    private int tsInput_status = -1;
    private int aud_status = -1;
    private int tsLimitErr2 = -1;
    private int cardModel = -1;
    private int tsInputType = -1;
    private int tsEncryption = -1;
    private int tsEncryptionAud = -1;
    private int invalidIP = -1;
    /**
     * Starts at -2, not -1, because -1 is a real "not applicable" reading and must still count as
     * a change on the first parse.
     */
    private int tsLimitErr = -2;
    private int selAudType = -1;
    private int selAudType2 = -1;
    private int pcrProblem = -1;
    private int asi1Carrier = -1;
    private int asi2Carrier = -1;
    private int eth1Carrier = -1;
    private int tunerCarrier = -1;
    private int ccPresence = -1;

    private int ac3Service = -1;
    private int ac3SrcChannel = -1;
    private int lfePresence = -1;
    private int sampleRate = -1;
    private int bitRate = -1;
    /**
     * Starts at -10 so that the first PID read counts as a change.
     */
    private int tsSelectedAud2Pid = -10;
    
    /**
     * Compared against the thresholds 220, 230, 310 and 323 to pick decoding rules.
     */
    private int serviceVersion = 100;

    private int ac3Service_sec = -1;
    private int ac3SrcChannel_sec = -1;
    private int lfePresence_sec = -1;

    private int vidMpegType = -1;
    private int secAudStatus = -1;

    private int afdPresence = -1;
    private int teletextPresence = -1;

    private String buildNumber;
    private boolean ethInputSupported_3811;

    private void parse_BOARD_REV(Map exMap) {
        // A short row leaves buildNumber unchanged, but dBoardRev is still read from byte 2 and
        // published on every call.
        if (this.statusBytes[18].length >= 9) {
            int cpu = getLittleEndian(statusBytes[18][3] & 0xFF, statusBytes[18][4] & 0xFF);
            int fpga = getLittleEndian(statusBytes[18][5] & 0xFF, statusBytes[18][6] & 0xFF);
            int xilinx = getLittleEndian(statusBytes[18][7] & 0xFF, statusBytes[18][8] & 0xFF);
            
            this.buildNumber = new StringBuffer().append(String.valueOf(cpu)).append("-").toString();
            
            // Pads the hex to at least three digits and keeps the last three. fpga 0x1A gives
            // "001A", then "01A". 0x1234 gives "234", so higher digits are dropped.
            String x = new StringBuffer().append("00").append(Integer.toHexString(fpga)).toString();
            x = x.substring(x.length() - 3);
            this.buildNumber = new StringBuffer().append(buildNumber).append(x).toString();
            this.buildNumber = new StringBuffer().append(buildNumber).append("-").toString();
            
            x = new StringBuffer().append("00").append(Integer.toHexString(xilinx)).toString();
            x = x.substring(x.length() - 3);
            this.buildNumber = new StringBuffer().append(buildNumber).append(x).toString();

            // Example: cpu 12, fpga 0x1A, xilinx 0x5 give "12-01A-005".
            this.buildNumber = this.buildNumber.toUpperCase();
        }
        exMap.put("dBoardRev", 
                new MTParameter(String.valueOf(statusBytes[18][2]), 1, true, 1));
    }

    private void parse_TS_INPUT_TYPE(Map exMap) {
        // 4 is reported whenever the TS input status is not 2.
        int val = 4;

        if (this.tsInput_status == 2) {
            val = checkRange(this.statusBytes[19][2] & 0xFF, 0, 3);
        }

        if (this.tsInputType != val) {
            this.tsInputType = val;
            exMap.put("dTSInputType",
                    ServiceConstants.IntegerParams[this.tsInputType]);

            // The VCT parsers depend on tsInputType, so they rerun only when it changes.
            parse_VCT_SERVICE_TYPE(exMap);
            parse_VCT_CHANNEL_MAJOR_NUM(exMap);
            parse_VCT_CHANNEL_MINOR_NUM(exMap);
            parse_VCT_MODULATION_MODE(exMap);
        }
    }

    private void parse_SELECTED_VID_STREAM_ENCRYPTION(Map exMap) {
        // An empty row means nothing is reported, and the cached values are kept.
        if (this.statusBytes[20].length == 0) {
            return;
        }

        int val = 2;

        if(this.tsInput_status == 2) {
            // Bit 0 is video encryption. 2 means unknown while the TS input status is not 2.
            val = this.statusBytes[20][2] & 0x01;
        }
        if (this.tsEncryption != val) {
            this.tsEncryption = val;

            parse_INPUT_STATUS(exMap);
            exMap.put("dTSEncryption",
                    ServiceConstants.IntegerParams[this.tsEncryption]);
            // Alarm mapping: encrypted 1 gives 1, unknown 2 gives -2, clear 0 gives -1.
            this.dispatchAlarm(this.logID_Encryption,
                    this.tsEncryption == 1 ? 1
                            : (this.tsEncryption == 2 ? -2
                                    : -1));
        }
        if (this.serviceVersion >= 310) {
            val = 2;
            if (this.tsInput_status == 2) {
                // Bit 1 is audio encryption, reported only from service version 310.
                val = (this.statusBytes[20][2] >> 1) & 0x01;
            }
            if (this.tsEncryptionAud != val) {
                this.tsEncryptionAud = val;
                exMap.put("dAudEncryption",
                        ServiceConstants.IntegerParams[val]);
            }
        }
    }

    private void parse_TS_LIMIT_ERR_STATUS(Map exMap) {
        int val = -1;

        if(this.tsInput_status == 2) {
            // The byte is read signed, so 0xFF arrives as -1, the same value as "not applicable".
            val = this.statusBytes[21][2];
        }
        if (this.tsLimitErr != val) {
            this.tsLimitErr = val;

            // The raw value is published before it is remapped for the alarm.
            exMap.put("dTSLimitErr",
                    new MTParameter(new Integer(val), 1, true, 1));

            // dTSLimitErr2 uses 0 for not applicable, 1 for pass and 2 for fail.
            int tsLimitErr2Tmp = 0;
            if (val == -1) {
                // not applicable
                val = -2;
            } else if (val == 0) {
                // pass
                val = 0;
                tsLimitErr2Tmp = 1;
            } else {
                // fail
                val = 1;
                tsLimitErr2Tmp = 2;
            }

            this.dispatchAlarm(this.logID_TSLimit, val);

            if (this.tsLimitErr2 != tsLimitErr2Tmp) {
                this.tsLimitErr2 = tsLimitErr2Tmp;

                exMap.put("dTSLimitErr2",
                        ServiceConstants.IntegerParams[this.tsLimitErr2]);
            }
        }
    }

    private void parse_SELECTED_AUD_TYPE(Map exMap) {
        if (this.statusBytes[22].length == 0) {
            return;
        }
        int val;

        // Raw codes by version. From 230: 1, 2, 3, 6, 0, 5 map to 0, 1, 2, 3, 5, 6, and anything
        // else maps to 4. From 220 code 5 is not mapped, and before 220 only 1, 2, 3, 0 are
        // mapped, giving 0, 1, 2, 4, with the rest 3. Without valid TS input and audio status 1
        // the default is 5, or 4 before 220.
        if (this.serviceVersion >= 230) {
            val = 5;
            if (this.tsInput_status == 2 && this.aud_status == 1) {
                val = this.statusBytes[22][2] & 0xFF;
                if (val == 1) {
                    val = 0;
                } else if (val == 2) {
                    val = 1;
                } else if (val == 3) {
                    val = 2;
                } else if (val == 6) {
                    val = 3;
                } else if (val == 0) {
                    val = 5;
                } else if (val == 5) {
                    val = 6;
                } else {
                    val = 4;
                }
            }
        } else if (this.serviceVersion >= 220) {
            val = 5;
            if (this.tsInput_status == 2 && this.aud_status == 1) {
                val = this.statusBytes[22][2] & 0xFF;
                if (val == 1) {
                    val = 0;
                } else if (val == 2) {
                    val = 1;
                } else if (val == 3) {
                    val = 2;
                } else if (val == 6) {
                    val = 3;
                } else if (val == 0) {
                    val = 5;
                } else {
                    val = 4;
                }
            }
        } else {
            val = 4;
            if (this.tsInput_status == 2 && this.aud_status == 1) {
                val = this.statusBytes[22][2] & 0xFF;
                if (val == 1) {
                    val = 0;
                } else if (val == 2) {
                    val = 1;
                } else if (val == 3) {
                    val = 2;
                } else if (val == 0) {
                    val = 4;
                } else {
                    val = 3;
                }
            }
        }

        if (this.selAudType != val) {
            this.selAudType = val;

            exMap.put("aSelSudType",
                    ServiceConstants.IntegerParams[this.selAudType]);

            if (this.serviceVersion >= 220) {
                this.dispatchAlarm(this.logID_AudioType, AUD_TYPES[this.selAudType]);
            } else {
                // Before 220 the types use no AUD_TYPES slot 3, so values above 2 shift up by one:
                // 3 goes to slot 4 and 4 to slot 5.
                int set = this.selAudType > 2 ? this.selAudType + 1 : this.selAudType;
                this.dispatchAlarm(this.logID_AudioType, AUD_TYPES[set]);
            }

            // These parsers branch on selAudType, so they must run after it is updated.
            this.parse_AC3Service(exMap);
            this.parse_AC3SrcChannel(exMap);
            this.parse_LFEPresence(exMap);
            this.parse_SampleRate(exMap);
            this.parse_BitRate(exMap);

            this.parsePrimaryAudStatus(exMap);
        }
    }

//    0–IP Address VALID
//    1–IP Address IN-VALID

    private void parse_ETH_PORT_STATUS(Map exMap) {
        int val = this.statusBytes[23][2] & 0x01;
        if (this.invalidIP != val) {
            this.invalidIP = val;

            exMap.put("dEthPortStatus2",
                    ServiceConstants.IntegerParams[this.invalidIP]);
            // The alarm is inverted: an invalid address gives 0 and a valid one gives 1.
            this.dispatchAlarm(this.logID_EthStatus, this.invalidIP == 1 ? 0 : 1);

            this.parseEthPortSpeedStatus(exMap);
        }
    }

//    0–PCR recovered
//    1–PCR recovery problem

    private void parse_PCR_CLOCK_RCVRY_PROBLEM(Map exMap) {
        // by default unknown
        int val = 2;

        if (this.tsInput_status == 2) {
            // Bit 0. It stays 2 (unknown) unless the TS input status is 2.
            val = this.statusBytes[24][2] & 0x01;
        }
        if (this.pcrProblem != val) {
            this.pcrProblem = val;

            exMap.put("dPCRRecoveryProblem",
                    ServiceConstants.IntegerParams[this.pcrProblem]);
        }
    }

    private void parse_INPUT_STATUSES(Map exMap) {
        // Bits 0 to 3 of one byte give carrier for ASI 1, ASI 2, Ethernet and Tuner, each cached
        // separately.
        int val = this.statusBytes[25][2] & 0x01;

        if (this.asi1Carrier != val) {
            this.asi1Carrier = val;

            exMap.put("dInputStatusASI1",
                    ServiceConstants.IntegerParams[val]);
        }

        val = (this.statusBytes[25][2] >> 1) & 0x01;

        if (this.asi2Carrier != val) {
            this.asi2Carrier = val;

            exMap.put("dInputStatusASI2",
                    ServiceConstants.IntegerParams[val]);
        }

        val = (this.statusBytes[25][2] >> 2) & 0x01;

        if (this.eth1Carrier != val) {
            this.eth1Carrier = val;

            exMap.put("dInputStatusETH",
                    ServiceConstants.IntegerParams[val]);
        }

        val = (this.statusBytes[25][2] >> 3) & 0x01;

        if (this.tunerCarrier != val) {
            this.tunerCarrier = val;

            exMap.put("dInputStatusTuner",
                    ServiceConstants.IntegerParams[val]);
        }
        
        processInputStatusExt(exMap);
    }

    private void processInputStatusExt(Map exMap) {
    }

    // input status codes 4..12 are treated as 60Hz formats
    private boolean is60HzIn() {
        return this.input_status >= 0x04 && this.input_status <= 0x0C;
	}

    private void parse_CC_PRESENCE(Map exMap) {
        if (this.statusBytes[26].length == 0) {
            return;
        }
        int val = 0;
        // Closed captions come from bit 0, only for 60Hz inputs. Input statuses 0 and 0x11 always
        // report absent.
        if (this.input_status != 0 && this.input_status != 0x11) {
            if (this.is60HzIn()) {
                val = this.statusBytes[26][2] & 0x01;
            }
        }
        if (this.ccPresence != val) {
            this.ccPresence = val;

            exMap.put("dCCPresence",
                    ServiceConstants.IntegerParams[this.ccPresence]);
        }

        // teletext presence
        val = 0;
        if (this.input_status != 0 && this.input_status != 0x11) {
            if (!this.is60HzIn()) {
                // Teletext comes from bit 2, only for inputs that are not 60Hz.
                val = (this.statusBytes[26][2] >> 2) & 1;
            }
        }
        if (this.teletextPresence != val) {
            this.teletextPresence = val;

            exMap.put("vTeletextPresence",
                    ServiceConstants.IntegerParams[this.teletextPresence]);
            // A line warning check follows only a teletext change, not a CC change.
            this.checkLineWarning(exMap);
        }
    }

    private void parse_CARD_MODEL(Map exMap) {
        int val = checkRange(this.statusBytes[27][2] & 0xFF, 0, 3);

        if (this.cardModel != val) {
            this.cardModel = val;

            // cardModel == 0 - 3811
            this.ethInputSupported_3811 = this.cardModel == 0 && this.serviceVersion >= 323 && this.serviceVersion < 900;

            // renew audio options
            this.updateAudioDependency(exMap);

            exMap.put("dCardModelVal",
                    ServiceConstants.IntegerParams[this.cardModel]);

            // refresh input drop down lists
            this.buildInputSelections(exMap);

            boolean active = this.inAutoMode == 0;

            if (this.cardModel == 0) {
                // The limited ETH Mode list (Disabled or Output) is sent only when model 0 lacks
                // Ethernet input support.
                if (!this.ethInputSupported_3811) {
                    MTChoiceInfo chInf = new MTChoiceInfo();
                    chInf.name = "ETH Mode";
                    chInf.choices = new MTChoice [2];
                    chInf.choices[0] = new MTChoice("Disabled", null, true);
                    chInf.choices[1] = new MTChoice("Output", null, true);

                    
                    exMap.put("dEthMode_INFO",
                        new MTParameter(chInf, 
                                22, true, 2));
                }

                // Model 0 offers Tuner where other models offer ASI 2. The master and backup lists
                // share one choices array.
                MTChoice [] choices = new MTChoice [3];
                choices[0] = new MTChoice("ASI 1", null, true);
                choices[1] = new MTChoice("Tuner", null, true);
                choices[2] = new MTChoice("Ethernet", null, true);

                MTChoiceInfo chInf = new MTChoiceInfo();
                chInf.isActive = active;
                chInf.name = "Master Input";
                chInf.choices = choices;

                exMap.put("dInputSelectMaster_INFO",
                    new MTParameter(chInf, 
                            22, active, 2));

                chInf = new MTChoiceInfo();
                chInf.isActive = active;
                chInf.name = "Backup Input";
                chInf.choices = choices;

                exMap.put("dInputSelectBackup_INFO",
                    new MTParameter(chInf, 
                            22, active, 2));

            }
            else {
                MTChoice [] choices = new MTChoice [3];
                choices[0] = new MTChoice("ASI 1", null, true);
                choices[1] = new MTChoice("ASI 2", null, true);
                choices[2] = new MTChoice("Ethernet", null, true);

                MTChoiceInfo chInf = new MTChoiceInfo();
                chInf.name = "Master Input";
                chInf.isActive = active;
                chInf.choices = choices;

                exMap.put("dInputSelectMaster_INFO",
                        new MTParameter(chInf, 
                                22, active, 2));

                chInf = new MTChoiceInfo();
                chInf.isActive = active;
                chInf.name = "Backup Input";
                chInf.choices = choices;

                exMap.put("dInputSelectBackup_INFO",
                    new MTParameter(chInf, 
                            22, active, 2));
            }

            this.processETHControl_Info(exMap);
            this.parse_I_ETH_MODE(exMap, true);
        }
    }

    private void parse_CARD_IP_Status(Map exMap) {
        String s = this.getIPAddressStatus(28);
        exMap.put("dIPAddressStatus",
                new MTParameter(s, 1, true, 1));
    }
    private void parse_CARD_IP_Mask_Status(Map exMap) {
        String s = this.getIPAddressStatus(34);
        exMap.put("dIPMaskStatus",
                new MTParameter(s, 1, true, 1));
    }
    private void parse_CARD_IP_Gateway_Status(Map exMap) {
        String s = this.getIPAddressStatus(35);
        exMap.put("dIPGatewayStatus",
                new MTParameter(s, 1, true, 1));
    }

    private String getIPAddressStatus(int idx) {
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < 3; i++) {
            int x = checkRange(this.statusBytes[idx][2 + i] & 0xFF, 0, 255);
            sb.append(x);
            sb.append(".");
        }
        int x = checkRange(this.statusBytes[idx][5] & 0xFF, 0, 255);
        sb.append(x);

        return sb.toString();
    }

    private void parse_AC3Service(Map exMap) {
        // -1 means no audio type has been parsed yet, so nothing is published.
        if (this.selAudType == -1) {
            return;
        }
        int val = 0;
        // Only type 1 reads AC3 details from the card. Other types report the last entry of
        // AC3_SERVICES.
        if (this.selAudType == 1) {
            // Low nibble, limited to 0..8.
            val = checkRange(this.statusBytes[29][2] & 0xF, 0, 8);
        }
        else {
            val = AC3_SERVICES.length - 1;
        }
        if (this.ac3Service != val) {
            this.ac3Service = val;
            exMap.put("aAC3Service",
                    ServiceConstants.IntegerParams[this.ac3Service]);
        }
    }

    private void parse_AC3SrcChannel(Map exMap) {
        if (this.selAudType == -1) {
            return;
        }
        int val = 0;
        if (this.selAudType == 1) {
            // The low 3 bits select the source channel. Other types use the last AC3_SRC_CHANNELS
            // entry.
            val = this.statusBytes[30][2] & 0x7;
        }
        else {
            val = AC3_SRC_CHANNELS.length - 1;
        }
        if (this.ac3SrcChannel != val) {
            this.ac3SrcChannel = val;
            exMap.put("aAC3SrcChannel",
                    ServiceConstants.IntegerParams[this.ac3SrcChannel]);
        }
    }

//    0–LFE Not Present
//    1–LFE Present

    private void parse_LFEPresence(Map exMap) {
        if (this.selAudType == -1) {
            return;
        }
        int val = 0;
        if (this.selAudType == 1) {
            val = this.statusBytes[31][2] & 0x1;
        }
        else {
            val = 0;
        }
        if (this.lfePresence != val) {
            this.lfePresence = val;
            exMap.put("aLFEPresence",
                    ServiceConstants.IntegerParams[this.lfePresence]);
        }
    }

    private void parse_SampleRate(Map exMap) {
        if (this.selAudType == -1) {
            return;
        }
        int val = 0;
        // Types 0, 1, 2 and 6 read the rate from the card's low nibble, limited to 0..2. All other
        // types report 3.
        if (this.selAudType > 2 && this.selAudType != 6) {
            val = 3;
        }
        else {
            val = checkRange(this.statusBytes[32][2] & 0xF, 0, 2);
        }
        if (this.sampleRate != val) {
            this.sampleRate = val;
            exMap.put("aSampleRateOutAES1",
                    ServiceConstants.IntegerParams[this.sampleRate]);
        }
    }

    private void parse_BitRate(Map exMap) {
        if (this.selAudType == -1) {
            return;
        }
        int val = 0;
        if (this.selAudType == 1) {
            val = getLittleEndian(this.statusBytes[33][2] & 0xFF, this.statusBytes[33][3] & 0xFF);
        }
        else {
            // -1 is shown as "N/A".
            val = -1;
        }
        if (this.bitRate != val) {
            this.bitRate = val;
            // update
            MTParameter p = (MTParameter) this.parameters.get("aBitRate_INFO");
            // info
            MTStatusInfo info = (MTStatusInfo)p.getValue();
            info.status[0].message = (val == -1 ? "N/A" : new StringBuffer().append(String.valueOf(val)).append(" kbps").toString());
            // put back
            exMap.put("aBitRate_INFO", p);
        }
    }

    private void parse_VIDEO_MPEG_TYPE(Map exMap) {
        int val = 3; // if TS is invalid

        if (this.tsInput_status == 2) {
            // A 2-bit value. 3 is used when the TS input status is not 2.
            val = this.statusBytes[36][2] & 0x3;
        }

        if (this.vidMpegType != val) {
            this.vidMpegType = val;

            exMap.put("vMpegType",
                    ServiceConstants.IntegerParams[this.vidMpegType]);
        }
    }

    private void parse_PSIP_PRESENCE_VALIDITY(Map exMap) {
        int val = 2; //unknown

        if (this.tsInput_status == 2) {
            val = this.statusBytes[37][2] & 0x1;
        }
        // Not change-gated, so it is published on every call.
        exMap.put("vPsipPresValid",
                new MTParameter(new Integer(val), 1, true, 1));
    }

    private void parse_AFD_IN_STATUS(Map exMap) {
        // Read signed. Both -1 and 0 count as AFD absent for vAfdPresence2222, while the raw value
        // is always published.
        int tmp = this.statusBytes[38][2];
        exMap.put("vAfdStatusIn", new MTParameter(new Integer(
                tmp), 1, true, 1));

        tmp = (tmp != -1 && tmp != 0) ? 1 : 0;

        if (this.afdPresence != tmp) {
            this.afdPresence = tmp;

            exMap.put("vAfdPresence2222", ServiceConstants.IntegerParams[this.afdPresence]);
        }
    }

    private void parse_AFD_OUT_STATUS(Map exMap) {
        exMap.put("vAfdStatusOut", new MTParameter(new Integer(
                this.statusBytes[39][2]), 1, true, 1));
    }

    private void parse_SEC_AUD_TYPE(Map exMap) {
        if (this.statusBytes[40].length == 0) {
            return;
        }
        int val = 4;

        // Read only when the TS input status is 2 and the secondary audio status is 1. The mapping
        // matches the primary type for version 230 and for versions before 220. The default is 5
        // from 230 on, otherwise 4.
        if (this.tsInput_status == 2 && this.secAudStatus == 1) {
            if (this.serviceVersion >= 230) {
                val = this.statusBytes[40][2] & 0xFF;
                if (val == 1) {
                    val = 0;
                } else if (val == 2) {
                    val = 1;
                } else if (val == 3) {
                    val = 2;
                } else if (val == 6) {
                    val = 3;
                } else if (val == 0) {
                    val = 5;
                } else if (val == 5) {
                    val = 6;
                } else {
                    val = 4;
                }
            } else {
                val = this.statusBytes[40][2] & 0xFF;
                if (val == 1) {
                    val = 0;
                } else if (val == 2) {
                    val = 1;
                } else if (val == 3) {
                    val = 2;
                } else if (val == 0) {
                    val = 4;
                } else {
                    val = 3;
                }
            }

        }
        else if (this.serviceVersion >= 230) {
            val = 5;
        }

        if (this.selAudType2 != val) {

            this.selAudType2 = val;
            exMap.put("aSecAudType",
                    ServiceConstants.IntegerParams[this.selAudType2]);

            // These parsers branch on selAudType2, so they must run after it is updated.
            this.parse_SEC_AUD_AC3_SERVICE(exMap);
            this.parse_SEC_AUD_AC3_SRC_CH(exMap);
            this.parse_SEC_AUD_AC3_LFE_PRES(exMap);
            this.parse_SEC_AUD_AC3_SAMPL_RATE(exMap);
            this.parse_SEC_AUD_AC3_BIT_RATE(exMap);

            this.parseSECAudStatus(exMap);
        }
    }

    private void parse_SEC_AUD_STATUS(Map exMap) {
        int val;

        // Model 1 always reports 4, whatever the input status.
        if (this.cardModel == 1) {
            val = 4;
        } else if (this.tsInput_status == 2) {
            val = checkRange(this.statusBytes[41][2] & 0xFF, 0, 2);
        }
        else {
            val = 3;
        }

        if (this.secAudStatus != val) {
            this.secAudStatus = val;
            exMap.put("aSecAudStatus",
                    ServiceConstants.IntegerParams[this.secAudStatus]);

            // The secondary type depends on secAudStatus, so it is reparsed after every status
            // change.
            this.parse_SEC_AUD_TYPE(exMap);
            this.processAudioSyncStatus(exMap);
        }
    }

    private void parse_SEC_AUD_PID(Map exMap) {
        int val = getLittleEndian(this.statusBytes[42][2] & 0xFF,
                this.statusBytes[42][3] & 0xFF);

        if (this.tsSelectedAud2Pid != val) {
            this.tsSelectedAud2Pid = val;

            exMap.put("tsSelectedAudAuxPid",
                    new MTParameter(new Integer(this.tsSelectedAud2Pid), 1, true, 1));

            // A PID change refreshes the decoded selection and the second program's dialnorm.
            this.processDecodedSelection(exMap);
            this.parseDolyProg2Dialnorm_BSI(exMap);
        }
    }

    private void parse_SEC_AUD_AC3_SERVICE(Map exMap) {
        if (this.selAudType2 == -1) {
            return;
        }
        int val = 0;
        if (this.selAudType2 == 1) {
            // Same rules as the primary AC3 fields, read from rows 43 to 45 and gated on
            // selAudType2.
            val = checkRange(this.statusBytes[43][2] & 0xF, 0, 8);
        }
        else {
            val = AC3_SERVICES.length - 1;
        }
        if (this.ac3Service_sec != val) {
            this.ac3Service_sec = val;
            exMap.put("aSecAudAc3Service",
                    ServiceConstants.IntegerParams[this.ac3Service_sec]);
        }
    }

    private void parse_SEC_AUD_AC3_SRC_CH(Map exMap) {
        if (this.selAudType2 == -1) {
            return;
        }
        int val = 0;
        if (this.selAudType2 == 1) {
            val = this.statusBytes[44][2] & 0x7;
        }
        else {
            val = AC3_SRC_CHANNELS.length - 1;
        }
        if (this.ac3SrcChannel_sec != val) {
            this.ac3SrcChannel_sec = val;
            exMap.put("aSecAudAc3SrcCH",
                    ServiceConstants.IntegerParams[this.ac3SrcChannel_sec]);
        }
    }

//    0–LFE Not Present
//    1–LFE Present

    private void parse_SEC_AUD_AC3_LFE_PRES(Map exMap) {
        if (this.selAudType2 == -1) {
            return;
        }
        int val = 0;
        if (this.selAudType2 == 1) {
            val = this.statusBytes[45][2] & 0x1;
        }
        else {
            val = 0;
        }
        if (this.lfePresence_sec != val) {
            this.lfePresence_sec = val;
            exMap.put("aSecAudAc3LFEPres",
                    ServiceConstants.IntegerParams[this.lfePresence_sec]);
        }
    }

}
