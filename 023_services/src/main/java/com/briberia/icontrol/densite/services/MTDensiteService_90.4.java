package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_90 extends MTDensiteCardService2 implements IRD3801_0089Interface, GenericControlParameterListener, RGBGenericProcampListener, MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent {

    static final String[] INPUT_SEL_STATUS;

    private DensiteGPISupportedAlarm logID_VidPresence, logID_RefPresence, logID_AudioPresence, logID_MpegSynchro, logID_TSPresence;

    // statuses
    private int optFS = -1; // 0-disable, 1-enable
    private int vid_in_src = -1;

    private int ref_src = -1;

    private int eth_mode = -1;

    /**
     * Indexed by status group. Each parser reads its value from byte 2 of its group.
     */
    private byte[][] statusBytes;

    private int input_status = -1;
    private int output_status = -1;
    private int ref_status = -1;
    private int ref_selected = -1;
    private int tsInput_status = -1;
    private int aspect_ratio = -1;

    private int vid_in_src_status = -1;
    private int rear_type = -1;
    private int vidSync_status = -1;
    private int aud_status = -1;
    private int audSync_status = -1;
    private int tsChannelCount = -1;
    private int tunerSignalStrength = -1;
    private int cardModel = -1;
    private int refMismatch = -1;
    private int tsEncryption = -1;

    Map bitRateMap = new HashMap<>();
    Map mapPidToName = new HashMap<>();

    // call back custom parse for each SetGet status group
    private void parseStatus(int ix, Map exMap) {
        // ix is the status group index. Index 9 and anything above 67 have no case and are
        // ignored.
        switch (ix) {
            case 0:
                parse_INPUT_STATUS(exMap);
                break;
            case 1:
                parse_OUTPUT_STATUS(exMap);
                break;
            case 2:
                parse_REF_STATUS(exMap);
                break;
            case 3:
                parse_REF_Selected(exMap);
                break;
            case 4:
                parse_TS_INPUT_STATUS(exMap);
                break;
            case 5:
                parse_REAR_TYPE(exMap);
                break;
            case 6:
                parse_VID_ASPECT_RATIO_INPUT(exMap);
                break;
            case 7:
                parse_VID_SELECT_TYPE_INPUT_STATUS(exMap);
                break;
            case 8:
                parse_AUD_SELECT_TYPE_INPUT_STATUS(exMap);
                break;
            case 10:
                parse_VID_SYNC_STATUS(exMap);
                break;
            case 11:
                parse_AUD_SYNC_STATUS(exMap);
                break;
            case 12:
                parse_TS_CHANNEL_COUNT(exMap);
                break;
            case 13:
                parse_TUNER_INPUT_STRENGTH(exMap);
                break;
            case 14:
                parse_TS_SELECTED_MPEG_PROGRAM(exMap);
                break;
            case 15:
                parse_TS_SELECTED_VID_PID(exMap);
                break;
            case 16:
                parse_TS_SELECTED_AUD_PID(exMap);
                break;
            case 17:
                parse_REF_MISMATCH(exMap);
                break;
            case 18:
                parse_BOARD_REV(exMap);
                break;
            case 19:
                parse_TS_INPUT_TYPE(exMap);
                break;
            case 20:
                parse_SELECTED_VID_STREAM_ENCRYPTION(exMap);
                break;
            case 21:
                parse_TS_LIMIT_ERR_STATUS(exMap);
                break;
            case 22:
                parse_SELECTED_AUD_TYPE(exMap);
                break;
            case 23:
                parse_ETH_PORT_STATUS(exMap);
                break;
            case 24:
                parse_PCR_CLOCK_RCVRY_PROBLEM(exMap);
                break;
            case 25:
                parse_INPUT_STATUSES(exMap);
                break;
            case 26:
                parse_CC_PRESENCE(exMap);
                break;
            case 27:
                parse_CARD_MODEL(exMap);
                break;
            case 28:
                parse_CARD_IP_Status(exMap);
                break;
            case 29:
                parse_AC3Service(exMap);
                break;
            case 30:
                parse_AC3SrcChannel(exMap);
                break;
            case 31:
                parse_LFEPresence(exMap);
                break;
            case 32:
                parse_SampleRate(exMap);
                break;
            case 33:
                parse_BitRate(exMap);
                break;
            case 34:
                parse_CARD_IP_Mask_Status(exMap);
                break;
            case 35:
                parse_CARD_IP_Gateway_Status(exMap);
                break;
            case 36:
                parse_VIDEO_MPEG_TYPE(exMap);
                break;
            case 37:
                parse_PSIP_PRESENCE_VALIDITY(exMap);
                break;
            case 38:
                parse_AFD_IN_STATUS(exMap);
                break;
            case 39:
                parse_AFD_OUT_STATUS(exMap);
                break;
            case 40:
                parse_SEC_AUD_TYPE(exMap);
                break;
            case 41:
                parse_SEC_AUD_STATUS(exMap);
                break;
            case 42:
                parse_SEC_AUD_PID(exMap);
                break;
            case 43:
                parse_SEC_AUD_AC3_SERVICE(exMap);
                break;
            case 44:
                parse_SEC_AUD_AC3_SRC_CH(exMap);
                break;
            case 45:
                parse_SEC_AUD_AC3_LFE_PRES(exMap);
                break;
            case 46:
                parse_SEC_AUD_AC3_SAMPL_RATE(exMap);
                break;
            case 47:
                parse_SEC_AUD_AC3_BIT_RATE(exMap);
                break;
            case 48:
                parse_ADVISORY_VCHIP(exMap);
                break;
            case 49:
                parse_TR101_290_WARNING(exMap);
                break;
            case 50:
                parse_TR101_290_ERROR(exMap);
                break;
            case 51:
                parse_TUNER_CURRENT_MODULATION(exMap);
                break;
            case 52:
                parse_TUNER_SELECTED_FREQ(exMap);
                break;
            case 53:
                parse_TUNER_CH_LOCK_STATE(exMap);
                break;
            case 54:
                parse_TUNER_TYPE_INSTALLED(exMap);
                break;
            case 55:
                parse_CARD_LABEL(exMap);
                break;
            case 56:
                parse_VCT_CHANNEL_NAME(exMap);
                break;
            case 57:
                parse_VCT_CHANNEL_MAJOR_NUM(exMap);
                break;
            case 58:
                parse_VCT_CHANNEL_MINOR_NUM(exMap);
                break;
            case 59:
                parse_VCT_MODULATION_MODE(exMap);
                break;
            case 60:
                parse_VCT_SERVICE_TYPE(exMap);
                break;
            case 61:
                parse_PSIP_TSID(exMap);
                break;
            case 62:
                parse_PSIP_STT(exMap);
                break;
            case 63:
                parse_DECODED_PROG_NAME(exMap);
                break;
            case 64:
                parse_CH_ETT(exMap);
                break;
            case 65:
                parse_TUNER_BIT_ERROR_RATE(exMap);
                break;
            case 66:
                parse_TUNER_RF_IN_SNR(exMap);
                break;
            case 67:
                parse_TUNER_RF_CH_NAME(exMap);
                break;
        }
    }

    private void parse_INPUT_STATUS(Map exMap) {
        // Nothing is published until both refMismatch and tsEncryption have been received once,
        // because both can override the raw format byte.
        if (refMismatch == -1 || tsEncryption == -1)
            return;

        int val = 0;
        // Priority order: a TS input that is not in state 2 gives 17, encryption gives 16,
        // reference mismatch gives 15, and only then is the raw format byte used. Out-of-range
        // bytes become 0, so val stays within 0..17 for the IntegerParams lookup.
        if (tsInput_status == 2) {
            if (tsEncryption == 1) {
                val = 16;
            } else if (refMismatch == 1) {
                val = 15;
            } else if (statusBytes[0][2] <= 0 || statusBytes[0][2] > 14) {
                val = 0;
            } else {
                val = statusBytes[0][2];
            }
        } else {
            val = 17;
        }

        if (this.input_status != val) {
            // The video-presence alarm and MSB check fire only when the status crosses between a
            // valid format (1..14) and a problem state (0 or 15 and above), or on the first value.
            // For example, 3 to 5 updates the parameter without an alarm, while 5 to 0 or 3 to 16
            // raises one.
            if ((input_status == 0) || (val == 0) || (this.input_status == -1) || (val >= 15) || (this.input_status >= 15)) {
                dispatchAlarm(logID_VidPresence,val == 0 || val >= 15 ? 1 : 0);
                checkMSBStatus(val);
            }

            this.input_status = val;
            exMap.put("avStatusIn", ServiceConstants.IntegerParams[val]);

            // The field-mode choice list is brought in line with the interlace state first, and
            // then the frame delay is re-parsed. processFrameDelay_I also re-parses it itself when
            // the list changes.
            processFrameDelay_I(exMap); // dField mode constraints
            parse_I_FRAME_DELAY(exMap);

            processDependentInputStatuses(exMap);
        }
    }

    /**
     * Re-parses the statuses that depend on the input status.
     */
    private void processDependentInputStatuses(Map exMap) {
        parse_CC_PRESENCE(exMap);
        parse_VID_SYNC_STATUS(exMap);
    }

    private void processFrameDelay_I(Map exMap) {
        MTParameter p = (MTParameter) parameters.get("dFieldMode_INFO");
        if (p != null) {
            MTChoiceInfo info = (MTChoiceInfo) p.getValue();
            boolean interlace = isInterlaced();
            // The choice list is rebuilt only when its length is wrong for the current mode: 2
            // entries when interlaced, 4 otherwise. This means exMap gets the parameter only on a
            // mode change.
            if (interlace && (info.choices.length != 2)) {
                info.choices = new MTChoice[2];
                info.choices[0] = new MTChoice(LEX.GenericKeys[71], LEX.GenericKeys_RCP[71], true);
                info.choices[1] = new MTChoice(LEX.GenericKeys[72], LEX.GenericKeys_RCP[72], true);
                exMap.put("dFieldMode_INFO", p);
                parse_I_FRAME_DELAY(exMap);
            } else if (!interlace && (info.choices.length != 4)) {
                info.choices = new MTChoice[4];
                info.choices[0] = new MTChoice(LEX.GenericKeys[71], LEX.GenericKeys_RCP[71], true);
                info.choices[1] = new MTChoice(LEX.GenericKeys[72], LEX.GenericKeys_RCP[72], true);
                info.choices[2] = new MTChoice(LEX.GenericKeys[73], LEX.GenericKeys_RCP[73], true);
                info.choices[3] = new MTChoice(LEX.GenericKeys[74], LEX.GenericKeys_RCP[74], true);
                exMap.put("dFieldMode_INFO", p);
                parse_I_FRAME_DELAY(exMap);
            }
        }
    }

    private boolean isInterlaced() {
        // This reads the raw format byte, not input_status. The interlace decision therefore still
        // follows the byte when input_status has been forced to 15, 16 or 17.
        return statusBytes[0][2] == 1 || statusBytes[0][2] == 3 || statusBytes[0][2] == 4 || statusBytes[0][2] == 7 || statusBytes[0][2] == 10;
    }

    private void parse_OUTPUT_STATUS(Map exMap) {
        int val = 0;
        // This guards against a missing or short group. A value outside 1..14 is published as 0.
        if (statusBytes[1] != null && statusBytes[1].length > 2 && statusBytes[1][2] > 0 && statusBytes[1][2] <= 14) {
            val = statusBytes[1][2];
        }
        if (this.output_status != val) {
            this.output_status = val;
            exMap.put("vOutputStatus", ServiceConstants.IntegerParams[val]);
            // update the statuses
            updateTiming(exMap);
            processTC_INFO(exMap);
            parse_I_DVITC_INS_LINE(exMap);
            processWSSelection(exMap);
        }
    }

    // format of the reference signal
    private void parse_REF_STATUS(Map exMap) {
        int val = 0;
        // Reference formats outside 1..14 become 0. processReferenceStatus reports 0 as no valid
        // reference.
        if (statusBytes[2][2] <= 0 || statusBytes[2][2] > 14) {
            val = 0;
        } else {
            val = statusBytes[2][2];
        }

        if (ref_status != val) {
            ref_status = val;
            processReferenceStatus(exMap);
        }
    }

    // checked reference source
    private void parse_REF_Selected(Map exMap) {
        int val = checkRange(statusBytes[3][2], 0, 2);

        if (ref_selected != val) {
            ref_selected = val;
            processReferenceStatus(exMap);
        }
    }

    private void processReferenceStatus(Map exMap) {
        // The reference status is computed only after all four inputs have been received at least
        // once. Until then, changes are only stored.
        if (  (ref_status == -1)  ||  (ref_selected == -1) || (ref_src == -1) || (optFS == -1) )
            return;

        String x = null;
        int st = 1;

        if (optFS == 0) { // frame sync disabled
            x = "Frame Sync Disabled";
            st = 0;
        } else if (ref_status == 0) { // no valid reference format
            if (ref_src == 4) {
                x = "Absent";
                st = 0;
            } else {
                x = "Missing";
                st = 3;
            }
        } else { // valid reference signal
            if (ref_src == 0) {
                if (ref_selected == 1) { // external
                    x = (new StringBuffer()).append("External Used, Format: ").append(SIGNAL_STATUS[ref_status]).toString();
                } else if ((ref_selected == 2) || (ref_selected == 3)) { // URS
                    x = (new StringBuffer()).append("URS Used").append(", Format: ").append(SIGNAL_STATUS[ref_status]).toString();
                } else {
                    x = "Missing";
                    st = 3;
                }
            } else if (ref_src == 1) { // external
                x = (new StringBuffer()).append("External").append(", Format: ").append(SIGNAL_STATUS[ref_status]).toString();
            } else if ((ref_src == 2) || (ref_src == 3)) { // URS
                x = (new StringBuffer()).append("URS").append(", Format: ").append(SIGNAL_STATUS[ref_status]).toString();
            } else { // video input
                x = "Input Used";
                st = 2;
            }
        }

        // st 1 (valid reference) clears the alarm and st 0 (disabled or absent) sends -1.
        // "Missing" (3) and "Input Used" (2) both raise it.
        dispatchAlarm(logID_RefPresence, st == 1 ? 0 : st == 0 ? -1 : 1);

        // dispatch the reference status
        MTParameter p = (MTParameter) parameters.get("avRefFormat_INFO");
        if (p != null) {
            MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
            // The status parameter is re-sent only when its level or text actually changes.
            if (stInfo.status[0].status != st || !stInfo.status[0].message.equals(x)) {
                stInfo.status[0].status = st;
                stInfo.status[0].message = x;
                exMap.put("avRefFormat_INFO", p);
            }
        }
    }

    private void parse_TS_INPUT_STATUS(Map exMap) {
        // Only the low two bits carry the TS input state.
        int val = checkRange(statusBytes[4][2] & 3, 0, 2);
        if (this.tsInput_status != val) {
            // The new value is stored before the dependents below are re-parsed, because they read
            // tsInput_status to decide between real data and their no-TS defaults.
            this.tsInput_status = val;
            // Leaving TS state 2 drops the bit-rate and PID-name tables and sends a -2 marker for
            // the unreferenced-PID status, so no stale TS data stays visible.
            if (this.tsInput_status != 2) { // Clear TR 101-290 and MPEG tables
                bitRateMap.clear();
                mapPidToName.clear();
                exMap.put("vTS_TR290_UNREF_STATUS", new MTParameter(new int[]{-2}, 1, true, 1));
            }
            exMap.put("tsInputStatus", ServiceConstants.IntegerParams[val]);
            parse_INPUT_STATUS(exMap);
            parse_AUD_SELECT_TYPE_INPUT_STATUS(exMap);
            parse_SEC_AUD_STATUS(exMap);
            parse_SELECTED_AUD_TYPE(exMap);
            parse_SEC_AUD_TYPE(exMap);
            dispatchAlarm(logID_TSPresence, val == 2 ? 0 : 1);
            buildTStables(exMap);
            parseTSInputDependents(exMap);
            if (this.tsInput_status != 2) {
                // The proxy reset is sent after the TS tables have been rebuilt from the cleared
                // maps.
                sendTSResetToProxy(); 
            }
            processTS_GET_Msgs(exMap);
        }
    }

    private void parseTSInputDependents(Map exMap) { // based on change in TS input status
        parse_SELECTED_VID_STREAM_ENCRYPTION(exMap);
        parse_TS_INPUT_TYPE(exMap);
        parse_TS_LIMIT_ERR_STATUS(exMap);
        parse_PSIP_TSID(exMap);
        parse_PSIP_STT(exMap);
        parse_PSIP_PRESENCE_VALIDITY(exMap);
        parse_PCR_CLOCK_RCVRY_PROBLEM(exMap);
        parse_VCT_MODULATION_MODE(exMap);
        parse_VCT_CHANNEL_NAME(exMap);
        parse_VCT_CHANNEL_MAJOR_NUM(exMap);
        parse_VCT_CHANNEL_MINOR_NUM(exMap);
        parse_VCT_SERVICE_TYPE(exMap);
        parse_VID_ASPECT_RATIO_INPUT(exMap);
        parse_VIDEO_MPEG_TYPE(exMap);
    }

    private void parse_REAR_TYPE(Map exMap) {
        int x = checkRange(statusBytes[5][2], 0, 2);
        if (this.rear_type != x) {
            this.rear_type = x;
            exMap.put("dRearType", ServiceConstants.IntegerParams[this.rear_type]);
        }
    }

    private void buildInputSelections(Map exMap) {
        // The choice list depends on both the card model and the Ethernet mode, so it is built
        // only once both are known.
        if (eth_mode == -1 || cardModel == -1)
            return;

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Input";
        if (cardModel == 0) {
            chInf.choices = new MTChoice[3];
            chInf.choices[0] = new MTChoice(INPUT_SEL_STATUS[1], null, true);// SDI
            chInf.choices[1] = new MTChoice(INPUT_SEL_STATUS[4], null, true);
            chInf.choices[2] = new MTChoice(INPUT_SEL_STATUS[5], null, true);
        } else {
            chInf.choices = new MTChoice[4];
            chInf.choices[0] = new MTChoice(INPUT_SEL_STATUS[1], null, true);// SDI
            chInf.choices[1] = new MTChoice(INPUT_SEL_STATUS[2], null, true);// Manual
            // On model 1 this choice exists in both Ethernet modes but is enabled only when
            // eth_mode is 1. This keeps the choice indices stable across modes.
            chInf.choices[2] = new MTChoice(INPUT_SEL_STATUS[3], null, eth_mode == 1);// enabled in GigaE mode only
            chInf.choices[3] = new MTChoice(INPUT_SEL_STATUS[5], null, true);
        }

        exMap.put("vSelectTypeIn_INFO", new MTParameter(chInf, 22, true, 2));
        parse_I_VID_IN_SRC(exMap);
    }

    private void parse_VID_ASPECT_RATIO_INPUT(Map exMap) {
        int val = 0;
        if (tsInput_status == 2) {
            val = checkRange(statusBytes[6][2], 0, 4);
            // With no TS input the ratio is 0. On the very first parse, a reported 0 is shown as 1
            // instead. Later zeros are kept as 0.
            if (val == 0 && aspect_ratio == -1) {
                val = 1;
            }
        }
        if (aspect_ratio != val) {
            aspect_ratio = val;
            exMap.put("vAspectRatioIn", ServiceConstants.IntegerParams[val]);
        }
    }

    private boolean isAutoSelected() {
        // Which vid_in_src value counts as automatic depends on the card: 2 on model 0, 3 on model
        // 1 in Ethernet mode 1, and 2 on model 1 otherwise.
        return (cardModel == 0 && vid_in_src == 2) || (cardModel == 1 && eth_mode == 1 && vid_in_src == 3) || (cardModel == 1 && eth_mode == 0 && vid_in_src == 2);
    }

    private void parse_VID_SELECT_TYPE_INPUT_STATUS(Map exMap) {
        // This waits until the card model and Ethernet mode are known, since every branch below
        // depends on them.
        if ( (cardModel == -1) || (eth_mode == -1) || (statusBytes[7] == null) )
            return;

        int vid_in_src_statusTmp = checkRange(statusBytes[7][2], 0, 4);
        String x = null;
        int st = 1;

        boolean isAuto = isAutoSelected();

        if (vid_in_src_statusTmp == 1) {//Status: SDI Selected
            if (vid_in_src == 0 || isAuto) {
                x = INPUT_SEL_STATUS[1];
            }
        } else if (vid_in_src_statusTmp == 2) {//Status: Manual Selected
            if (cardModel == 0) {
                x = (new StringBuffer()).append("Error ").append(INPUT_SEL_STATUS[4]).append(" should be used").toString();
                st = 3;
            } else if (vid_in_src == 2 || isAuto) {
                x = INPUT_SEL_STATUS[2];
            }
        } else if (vid_in_src_statusTmp == 3) {//Status: GigaE Selected
            if (cardModel == 1 && eth_mode == 1) {
                if (vid_in_src == 2 || vid_in_src == 3) {
                    x = INPUT_SEL_STATUS[3];
                } else {
                    x = (new StringBuffer()).append("Error ").append(INPUT_SEL_STATUS[3]).append(" should be used").toString();
                    st = 3;
                }
            }
        } else if (vid_in_src_statusTmp == 4) {//Status: TS Selected
            if (cardModel == 0) {
                x = INPUT_SEL_STATUS[4];
            } else {
                x = (new StringBuffer()).append("Error ").append(INPUT_SEL_STATUS[4]).append(" should be used").toString();
                st = 3;
            }
        }

        // x stays null for status/selection combinations not matched above. In that case the
        // status parameter is left as it was, while dSrcSelIn below is still updated.
        if (x != null) {
            MTParameter p = (MTParameter) parameters.get("vSelectTypeInStatus_INFO");
            if (p != null) {
                MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
                // The stored message is compared only when it is non-null. If the level is
                // unchanged and the stored message is null, x is not written.
                if (stInfo.status[0].status != st || stInfo.status[0].message != null && !stInfo.status[0].message.equals(x)) {
                    stInfo.status[0].status = st;
                    stInfo.status[0].message = x;
                    exMap.put("vSelectTypeInStatus_INFO", p);
                }
            }
        }

        if (this.vid_in_src_status != vid_in_src_statusTmp) {
            this.vid_in_src_status = vid_in_src_statusTmp;
            exMap.put("dSrcSelIn", ServiceConstants.IntegerParams[vid_in_src_status]);
        }
    }

    private void parse_AUD_SELECT_TYPE_INPUT_STATUS(Map exMap) {
        int val = 3;
        // Without a TS input (state 2) the audio status is 3, which keeps the audio-presence alarm
        // raised, since only 1 clears it.
        if (tsInput_status == 2) {
            val = statusBytes[8][2];
            val = checkRange(val, 0, 2);
        }
        if (this.aud_status != val) {
            this.aud_status = val;
            exMap.put("aAudStatus", ServiceConstants.IntegerParams[val]);
            parse_SELECTED_AUD_TYPE(exMap);
            dispatchAlarm(this.logID_AudioPresence, val == 1 ? 0 : 1);
        }
    }

    private void parse_VID_SYNC_STATUS(Map exMap) {
        int val = 2;
        // Sync is read only for input statuses 1..15. Otherwise 2 is published and the alarm
        // receives -2 instead of 0 or 1.
        if (input_status > 0 && input_status <= 15) {
            val = statusBytes[10][2];
            val = checkRange(val, 0, 1);
        }
        if (this.vidSync_status != val) {
            this.vidSync_status = val;
            exMap.put("vSyncStatus", ServiceConstants.IntegerParams[val]);
            dispatchAlarm(this.logID_MpegSynchro, val == 1 ? 0 : val == 0 ? 1 : -2);
        }
    }

    private void parse_AUD_SYNC_STATUS(Map exMap) {
        int val = statusBytes[11][2];
        val = checkRange(val, 0, 1);
        if (this.audSync_status != val) {
            this.audSync_status = val;
            exMap.put("aSyncStatus", ServiceConstants.IntegerParams[val]);
        }
    }

    private void parse_TS_CHANNEL_COUNT(Map exMap) {
        // Masking with 255 reads the byte as unsigned 0..255, so a raw -1 becomes 255 rather than
        // a negative index.
        int val = statusBytes[12][2] & 255;
        if (this.tsChannelCount != val) {
            this.tsChannelCount = val;
            exMap.put("tsChannelCount", ServiceConstants.IntegerParams[val]);
        }
    }

    private void parse_TUNER_INPUT_STRENGTH(Map exMap) {
        // Masking with 255 reads the strength as unsigned, 0..255.
        int val = statusBytes[13][2] & 255;

        if (this.tunerSignalStrength != val) {
            this.tunerSignalStrength = val;
            exMap.put("dTunerInputStrenght", new MTParameter(new Integer(this.tunerSignalStrength), 1, true, 1));
        }
    }

}
