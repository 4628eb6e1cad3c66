package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Map;

/**
 * Card service that decodes the status byte array into named parameters in exMap and writes user
 * changes back to the card. Each parse method publishes only when the decoded value differs from
 * the stored one. A field value of -1 means nothing received yet, so the first parse always
 * publishes.
 */
public class MTDensiteService_90 extends MTDensiteCardService2 implements IRD3801_0089Interface, GenericControlParameterListener, MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent, IRDRawDataStream.ParentClass, VideoAudioProbingClass.VideoAudioProbingClassOwner {

    private OverallStatusSupportedAlarm[] logID_TR101290Error;

    // other card data
    private byte[] allBytes = new byte[0];

    private int eth_fec_d = -1;
    private int protocol_RtpUdp = -1;

    private int input_status = -1;
    private int output_status = -1;
    private int cardModel = -1;

    private boolean initDone;
    private SDI_MSBAdapter msbAdapter;

    // option status flags
    private int optFS = -1;
    private int optETH = -1;
    private int optUDC = -1;
    private int optANALOG = -1;
    private int optPROB = -1;
    private int optBB = -1;
    private int optDolbyE = -1;
    private int optDVB_CI = -1;

    private int afdInsert = -1;
    private int afdInsertLine = -1;

    private int ntscSetup = -1;
    private int analogAudSrc1 = -1;
    private int analogAudSrcL = -1;
    private int analogAudSrcR = -1;
    private int auxAc3Mode = -1;
    private int decoded_aud_aux_pid = -1;
    private int ac3ComprMode = -1;
    private int ac3Drc = -1;
    private int cvbsBlakingMode = -1;
    private int cvbsLumaRange = -1;
    private int sdMonitorAR = -1;
    private int unicastMulticast = -1;
    private int asiOutSource = -1;
    private int audio2DecoderOp = -1;


    private void changeParameterInfo_FEC(Map exMap) {
        // This is left alone until both values have been parsed, since -1 means nothing received
        // yet.
        if(eth_fec_d != -1 && protocol_RtpUdp != -1) {
            // editable only when FEC is on and protocol is 0
            changeParameterInfo(exMap, "dFecModeL_INFO", eth_fec_d != 0 && protocol_RtpUdp == 0, null);
        }
    }


    private void set_I_RTP_UDP(String type, Object val) {
        setGenericParameter(type, ((Integer)val), protocol_RtpUdp, 1, "dProtocolRTP_UDP", 57);
    }

    ///////////////////////////////////
    private int mpegSync = -1;
    private void parse_I_MpegSynchroCONTROL(Map exMap) {

        int val = checkRange(allBytes[267], 0, 1);

        if (mpegSync != val) {

            mpegSync = val;

            exMap.put("dClockRecoveryControl", ServiceConstants.IntegerParams[mpegSync]);
        }
    }

    private void set_I_MpegSynchroCONTROL(String type, Object val) {
        setGenericParameter(type, ((Integer)val), mpegSync, 1, "dClockRecoveryControl", 60);
    }

    /////////////////////////////////////
    private int msbSrc = -1;
    private void parse_I_MSB_SRC(Map exMap) {

        // Byte 1 or 2 selects source 0 or 1; after subtracting 1, checkRange clamps anything
        // outside 0 to 1.
        int val = checkRange(allBytes[268] - 1, 0, 1);

        if (msbSrc != val) {

            msbSrc = val;

            exMap.put("dMSBSrcSel", ServiceConstants.IntegerParams[msbSrc]);

            // This happens only on a change, so the adapter and MSB status are not refreshed on
            // every message.
            updateSrcSelection();
        }
    }

    private void updateSrcSelection(){
        // Nothing is sent to msbAdapter or checked before initDone is set.
        if (initDone){
            msbAdapter.updateSignal(msbSrc);
            checkMSBStatus(input_status);
        }
    }


    ///////////////////////////////////
    private void parse_I_AFD_WSS_INSERTION(Map exMap) {

        // The choice labels need output_status, and the value needs at least 270 status bytes.
        // Otherwise nothing is published and afdInsert keeps its old value.
        if (output_status == -1 || allBytes.length <= 269) return;

        int val = checkRange(allBytes[269], 0, 2); // 0, 1, 2

        if (afdInsert != val) {

            afdInsert = val;

            exMap.put("vAfdWssInsert", ServiceConstants.IntegerParams[afdInsert]);

            // if AFD is selected then enable AFD line parameter
            changeParameterInfo(exMap, "vAfdLineInsert_INFO", afdInsert == 1, null);

            checkLineWarning(exMap);
        }
    }

    private void processWSSelection(Map exMap) {
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Insertion";

        if (isFormatSD()) {
            chInf.choices = new MTChoice[3];
        } else {
            chInf.choices = new MTChoice[2];
        }
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
        chInf.choices[1] = new MTChoice("AFD", "AFD", true);
        if (chInf.choices.length > 2) {
            // On SD the third choice is VLI when output_status is 7 and VLI/WSS otherwise; HD
            // offers only the first two.
            if (output_status == 7) {
                chInf.choices[2] = new MTChoice("VLI", "VLI", true);
            } else {
                chInf.choices[2] = new MTChoice("VLI/WSS", "VLI/WSS", true);
            }
        }
        exMap.put(
                "vAfdWssInsert_INFO",
                new MTParameter(chInf, 22, true, 2)
        );

        // The choice list depends on format and output_status, so the current value is checked
        // again against it, but it is only published if it differs from afdInsert.
        parse_I_AFD_WSS_INSERTION(exMap);
    }


    private void set_I_AFD_WSS_INSERTION(String type, Object val) {
        setGenericParameter(type, ((Integer)val), afdInsert, 2, "vAfdWssInsert", 62);
    }

    //////////////////////////////////
    private void parse_I_AFD_LINE_INSERTION(Map exMap) {
        // Lines 9 to 20 are shown as indices 0 to 11, e.g. line 14 becomes index 5.
        int val = checkRange(allBytes[272], 9, 20); // 9 ... 20
        val -= 9;

        if (afdInsertLine != val) {

            afdInsertLine = val;

            exMap.put("vAfdLineInsert", ServiceConstants.IntegerParams[afdInsertLine]);

            checkLineWarning(exMap);
        }
    }

    private void set_I_AFD_LINE_INSERTION(String type, Object val) {

        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), afdInsertLine, 0, 12); // 0 ... 12

        // When getNewIntVal returns Integer.MAX_VALUE there is nothing to write.
        if (v == Integer.MAX_VALUE) return;

        // This turns the index back into a line number, so index 0 writes line 9.
        setOneParameterByteVal("vAfdLineInsert", 63, v + 9);
    }

    /////////////////////////////////////////
    private int i_ar_mode = -1;
    private void parse_I_AR_MODE(Map exMap) {

        // Masking with 1 keeps only the low bit, so the index is always 0 or 1 and needs no range
        // check.
        int val = allBytes[276] & 1; // 0, 1

        if (i_ar_mode != val) {

            i_ar_mode = val;

            exMap.put("vArMode", ServiceConstants.IntegerParams[i_ar_mode]);
        }
    }

    private void set_I_AR_MODE(String type, Object val) {
        setGenericParameter(type, ((Integer)val), i_ar_mode, 1, "vArMode", 64);
    }

    ///////////////////////////////////////
    private void parse_I_MULTICAST_ADDRESS(Map exMap) {

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < 3; i++) {

            // Masking with 0xFF turns the signed byte into 0 to 255, e.g. byte -64 gives 192, so
            // checkRange leaves it as is.
            int x = checkRange(allBytes[277 + i] & 0xFF, 0, 255);

            sb.append(x);
            sb.append(".");
        }

        int x = checkRange(allBytes[280] & 0xFF, 0, 255);

        sb.append(x);

        // Unlike the other values, which are sent only on a change, the address is published on
        // every parse.
        exMap.put("vMulticastAddress", new MTParameter(sb.toString(), 1, true, 1));
    }

    private void setMulticastIPAddress(String type, Object val) {
        byte[] x = (byte[])val;

        setBytes(x, "vMulticastAddress", 65);
    }


    ///////////////////////////////////////////
    private void parse_I_ASI_OUT_SIG(Map exMap) {

        int val = checkRange(allBytes[281], 0, 2); // 0, 1, 2

        // Models other than 0 offer only two choices, so raw 1 and 2 both show as index 1.
        if (cardModel != 0 && val != 0) {
            val = 1;
        }

        if (asiOutSource != val) {

            asiOutSource = val;

            exMap.put("vAsiOutSel", ServiceConstants.IntegerParams[asiOutSource]);
        }
    }

    private void set_I_ASI_OUT_SIG(String type, Object val) {

        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), asiOutSource, 0, 2); // 0 ... 2

        if (v == Integer.MAX_VALUE) return;

        // On these models index 1 is written as raw 2, the inverse of the collapse in the parse.
        if (cardModel != 0 && v == 1) { // only mso has tuner
            v = 2;
        }

        setOneParameterByteVal("vAsiOutSel", 66, v);
    }

    ////////////////////////////////////////////
    private void parse_I_NTSC_SETUP(Map exMap) {

        int val = allBytes[283] & 1; // 0, 1

        if (ntscSetup != val) {

            ntscSetup = val;

            exMap.put("vNTSCSetup", ServiceConstants.IntegerParams[ntscSetup]);
        }
    }

    private void set_I_NTSC_SETUP(String type, Object val) {
        setGenericParameter(type, ((Integer)val), ntscSetup, 1, "vNTSCSetup", 68);
    }

    //////////////////////////////////////////////////////////////////
    private void parse_I_ANALOG_AUD_SRC1(Map exMap) {

        int val = allBytes[284] & 1; // 0, 1

        if (analogAudSrc1 != val) {

            analogAudSrc1 = val;

            exMap.put("aAudSrc1", ServiceConstants.IntegerParams[analogAudSrc1]);
        }
    }

    private void set_I_ANALOG_AUD_SRC1(String type, Object val) {
        setGenericParameter(type, ((Integer)val), analogAudSrc1, 1, "aAudSrc1", 69);
    }

    //////////////////////////////////////////////////////////
    // 4 ...7 invisble
    private void parse_I_ANALOG_AUD_SRC_L(Map exMap) {

        // Without the Dolby E option only raw values 0, 1, 6 and 7 are offered, as choices 0 to 3:
        // raw 6 becomes 2 and raw 7 becomes 3. Raw 2 to 4 fall to zero or below and are clamped to
        // 0, and raw 5 becomes 1.
        int val = checkRange(allBytes[285], 0, 7); // invisible

        if (optDolbyE == 0 && val > 1) {
            val -= 4;
        }

        if (val < 0) val = 0;

        if (analogAudSrcL != val) {
            analogAudSrcL = val;
            exMap.put("aAudSrcL", ServiceConstants.IntegerParams[analogAudSrcL]);
        }
    }


    private void set_I_ANALOG_AUD_SRC_L(String type, Object val) {
        if (optDolbyE == 0) {

            int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), analogAudSrcL, 0, 3);

            if (v == Integer.MAX_VALUE) return;

            // This reverses the parse mapping, so choice 2 is written as 6 and choice 3 as 7. With
            // the Dolby E option the raw value 0 to 7 is written unchanged.
            if (v > 1) v += 4;

            setOneParameterByteVal("aAudSrcL", 70, v);
        } else {
            setGenericParameter(type, ((Integer)val), analogAudSrcL, 7,"aAudSrcL", 70);
        }
    }

    /////////////////////////////////////////////////////////////
    private void parse_I_ANALOG_AUD_SRC_R(Map exMap) {

        // This uses the same mapping as the left channel: without Dolby E, raw 6 and 7 appear as
        // choices 2 and 3.
        int val = checkRange(allBytes[286], 0, 7); // invisible

        if (optDolbyE == 0 && val > 1) {
            val -= 4;
        }

        if (val < 0) val = 0;

        if (analogAudSrcR != val) {
            analogAudSrcR = val;
            exMap.put("aAudSrcR", ServiceConstants.IntegerParams[analogAudSrcR]);
        }
    }


    private void set_I_ANALOG_AUD_SRC_R(String type, Object val) {

        if (optDolbyE == 0) {

            int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), analogAudSrcR, 0, 3);

            if (v == Integer.MAX_VALUE) return;

            // Choice 2 is written as 6 and choice 3 as 7.
            if (v > 1) v += 4;

            setOneParameterByteVal("aAudSrcR", 71, v);
        } else {
            setGenericParameter(type, ((Integer)val), analogAudSrcR, 7, "aAudSrcR", 71);
        }
    }

    ////////////////////////////////////////////////////////////
    private void parse_I_AUD_AUX_AC3_MODE(Map exMap) {

        // Byte 1 or 2 becomes index 0 or 1, and the setter adds 1 back.
        int val = checkRange(allBytes[288], 1, 2) - 1; // 1, 2

        if (auxAc3Mode != val) {

            auxAc3Mode = val;

            exMap.put("aAuxAc3Mode", ServiceConstants.IntegerParams[auxAc3Mode]);
        }
    }

    private void set_I_AUD_AUX_AC3_MODE(String type, Object val) {

        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), auxAc3Mode, 0, 1); // 0 ... 1

        if (v == Integer.MAX_VALUE) return;

        setOneParameterByteVal("aAuxAc3Mode", 73, v +1);
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void parse_I_DECODED_AUD_AUX_PID(Map exMap) {

        // This reads two bytes at 292 and 293, high byte first, e.g. 0x01 0x00 gives 256.
        int val = getBigEndianValue_2Bytes(292);

        if (decoded_aud_aux_pid != val) {

            decoded_aud_aux_pid = val;

            exMap.put("dDecodedAudAuxPID", new MTParameter(new Integer(val), 1, true, 1));
        }
    }

    ///////////////////////////////
    private void parse_I_AC3_COMPR_MODE(Map exMap) {

        // Byte 2 or 3 becomes index 0 or 1, and the setter adds 2 back.
        int val = checkRange(allBytes[296] - 2, 0, 1); // 2, 3

        if (ac3ComprMode != val) {

            ac3ComprMode = val;

            exMap.put("aAc3ComprMode", ServiceConstants.IntegerParams[ac3ComprMode]);
        }
    }

    private void set_I_AC3_COMPR_MODE(String type, Object val) {

        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ac3ComprMode, 0, 1); // 0 ... 1

        if (v == Integer.MAX_VALUE) return;

        setOneParameterByteVal("aAc3ComprMode", 75, v + 2);
    }

    //////////////////////////////////////////////////
    private void parse_I_AC3_DRC(Map exMap) {

        int val = allBytes[297] & 1; // 0, 1

        if (ac3Drc!= val) {

            ac3Drc = val;

            exMap.put("aAc3DRC", ServiceConstants.IntegerParams[ac3Drc]);
        }
    }

    private void set_I_AC3_DRC(String type, Object val) {
        setGenericParameter(type, ((Integer)val), ac3Drc, 3, "aAc3DRC", 76);
    }

    ////////////////////////////////////////////////
    private void parse_I_AUD2_DEC_OP(Map exMap) {

        int val = allBytes[298] & 1; // 0, 1

        if (audio2DecoderOp != val) {

            audio2DecoderOp = val;

            exMap.put("aDecOp2", ServiceConstants.IntegerParams[audio2DecoderOp]);
        }
    }

    private void set_I_AUD2_DEC_OP(String type, Object val) {
        setGenericParameter(type, ((Integer)val), audio2DecoderOp, 1, "aDecOp2", 77);
    }

    ////////////////////////////////////////////////////////////////
    private
    void parse_I_DRC_BOOST_FACTOR(Map exMap) {
    }


    private
    void set_I_DRC_BOOST_FACTOR(String type, Object val) {
    }




    private void parse_I_CVBS_BLANKING_MODE(Map exMap) {

        int val = allBytes[436] & 1; // 0, 1

        if (cvbsBlakingMode != val) {

            cvbsBlakingMode = val;

            exMap.put("vCVBSBlankingMode", ServiceConstants.IntegerParams[cvbsBlakingMode]);
        }
    }

    private void set_I_CVBS_BLANKING_MODE(String type, Object val) {
        setGenericParameter(type, ((Integer)val), cvbsBlakingMode, 1, "vCVBSBlankingMode", 114);
    }


    private void parse_I_CVBS_LUMA_RANGE(Map exMap) {

        int val = allBytes[437] & 1; // 0, 1

        if (cvbsLumaRange != val) {

            cvbsLumaRange = val;

            exMap.put("vCVBSLumaRange", ServiceConstants.IntegerParams[cvbsLumaRange]);
        }
    }

    private void set_I_CVBS_LUMA_RANGE(String type, Object val) {
        setGenericParameter(type, ((Integer)val), cvbsLumaRange, 1, "vCVBSLumaRange", 115);
    }

    private
    void parse_SD_MONITOR_ASPECT_RATIO(Map exMap) {
        int val = allBytes[438] & 1;

        if(sdMonitorAR != val) {
            sdMonitorAR = val;
            exMap.put("vSDMonitorAR", ServiceConstants.IntegerParams[sdMonitorAR]);
        }
    }


    private
    void set_I_SD_MONITOR_ASPECT_RATIO(String type, Object val) {
        setGenericParameter(type, ((Integer)val), sdMonitorAR, 1, "vSDMonitorAR", 116);
    }


    private void parse_I_UNICAST_MULTICAST(Map exMap) {

        int val = allBytes[84] & 1; // 0, 1

        if (unicastMulticast != val) {

            unicastMulticast = val;

            exMap.put("vUnicastMlticast", ServiceConstants.IntegerParams[unicastMulticast]);
        }
    }

    private void set_I_UNICAST_MULTICAST(String type, Object val) {

        setGenericParameter(
                type, ((Integer)val), unicastMulticast, 1, "vUnicastMlticast", 113
        );
    }

    /**
     * Each option is the low bit of one status byte in fixed order: FS, BB, UDC, analog audio,
     * probe, ETH, Dolby E, then DVB CI when present. This always returns true.
     */
    private boolean _1005(byte[] statusBytes, Map exMap) {
        // options are one per byte.
        // parse every byte and activate/deactivate parameters

        int val;

        // FS
        //=========================================================================
        val = statusBytes[0] & 1;

        if (optFS != val) {

            optFS = val;

            exMap.put("dFrameSyncStatus", ServiceConstants.IntegerParams[optFS]);

            // Reference-related parameters depend on the frame sync option, so they are recomputed
            // when it changes.
            processReferenceStatus(exMap);
            parse_REF_MISMATCH(exMap);
        }


        // BB
        //=========================================================================
        val = statusBytes[1] & 1;

        if (optBB != val) {

            optBB = val;

            exMap.put("dBBStatus", ServiceConstants.IntegerParams[val]);

            processProbeOption(exMap);
        }



        // UDC
        //==================================================================================================
        val = statusBytes[2] & 1;

        if (optUDC != val) {

            optUDC = val;

            exMap.put("dUDCStatus", ServiceConstants.IntegerParams[val]);


            // parameter info changes enabling
            changeParameterInfo(exMap, "dOutLineLen_INFO", val == 1, null);
            changeParameterInfo(exMap, "dAspectConv169To43_INFO", val == 1, null);
        }



        // ANALOG AUDIO
        //==================================================================================================
        val = statusBytes[3] & 1;

        if (optANALOG != val) {

            optANALOG = val;

            exMap.put("dANALOGStatus", ServiceConstants.IntegerParams[val]);

        }

        // This uses the current byte rather than a detected change, so the three analog source
        // parameters are enabled or disabled again on each message.
        boolean analogEn = (val == 1);

        changeParameterInfo(exMap, "aAudSrc1_INFO", analogEn, null);
        changeParameterInfo(exMap, "aAudSrcL_INFO", analogEn, null);
        changeParameterInfo(exMap, "aAudSrcR_INFO", analogEn, null);



        // PROB
        //==================================================================================================
        val = statusBytes[4] & 1;

        if (optPROB != val) {

            // when the option goes from 0 to 1 the alarms are initialized
            boolean newActivation = (optPROB == 0 && val == 1);

            optPROB = val;

            exMap.put("dProbeStatus", ServiceConstants.IntegerParams[val]);

            // Going from the initial -1 straight to 1 is not a new activation. The alarms are set
            // to 0 only after a 0 was seen first, and disabling sends -1 to every TR 101 290
            // alarm.
            if (optPROB == 0) { // option just disabled
                for (int i = 0; i < logID_TR101290Error.length; i++) {
                    dispatchAlarm(logID_TR101290Error[i], -1);
                }
            } else if (newActivation) { // just activated
                for (int i = 0; i < logID_TR101290Error.length; i++) {
                    dispatchAlarm(logID_TR101290Error[i], 0);
                }
            }
        }



        // ETH
        //==================================================================================================
        val = statusBytes[5] & 1;

        if (optETH != val) {

            optETH = val;

            exMap.put("dETH_PORTStatus", ServiceConstants.IntegerParams[val]);


            // because of changed option status, this information can be processed.
            processETHControl_Info(exMap);


        }



        // DOLBY OPT
        //==================================================================================================
        val = statusBytes[6] & 1;

        if (optDolbyE != val) {

            optDolbyE = val;

            exMap.put("dDolbyOptStatus", ServiceConstants.IntegerParams[val]);


            // The analog audio source choices depend on the Dolby E option, as the raw 6 and 7
            // mapping in their parsers shows.
            updateAudioDependency(exMap);

            processTS_GET_Msgs(exMap); // audio dependent
        }



        // DVB CI
        if (statusBytes.length >= 8) {
            val = statusBytes[7] & 1; // 0, 1
            if (optDVB_CI != val) {
                optDVB_CI = val;
                exMap.put("dDVBCIOptStatus", ServiceConstants.IntegerParams[optDVB_CI]);
            }
        } else {
            // Short status messages carry no DVB CI byte. Since -2 never equals a masked bit,
            // processASIOutputChoices falls back to the list without DVB-CI, and a later
            // eight-byte message is always seen as a change.
            optDVB_CI = -2; // invalidate
        }
        // This runs on every status message, not only on a change, so the ASI choice list follows
        // cardModel and the DVB CI option as soon as both are known.
        processASIOutputChoices(exMap);


        return true;
    }

    private void processASIOutputChoices(Map exMap) {

        // cardModel indexes CARD_MODELS, so nothing is published until all data is ready and the
        // model is known.
        if (!allDataReady) return;
        if (cardModel == -1) return;

        String x = CARD_MODELS[cardModel];


        if (optDVB_CI == 1) { // opt is active. need to list DVB CI.

            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name = "ASI Output Source";

            if (cardModel == 0) {
                // mso has tuner
                chInf.choices = new MTChoice[3];
                chInf.choices[0] = new MTChoice("Selected Input", null, true);
                chInf.choices[1] = new MTChoice("Tuner", null, true);
                chInf.choices[2] = new MTChoice("DVB-CI", null, true);
            } else {
                chInf.choices = new MTChoice[2];
                chInf.choices[0] = new MTChoice("Selected Input", null, true);
                chInf.choices[1] = new MTChoice("DVB-CI", null, true);
            }

            exMap.put(
                    "vAsiOutSel_INFO",
                    new MTParameter(chInf, 22, true, 2)
            );

        } else { // no dvb ci option

            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name = "ASI Output Source";
            chInf.choices = new MTChoice[2];
            chInf.choices[0] = new MTChoice("Selected Input", null, true);
            chInf.choices[1] = new MTChoice("Tuner", null, true);

            exMap.put(
                    "vAsiOutSel_INFO",
                    new MTParameter(chInf, 22, true, 2)
            );
        }

        // The ASI byte is parsed again after the choice list is replaced so the shown index fits
        // the new list. The parse only publishes when the index differs from asiOutSource.
        parse_I_ASI_OUT_SIG(exMap);
    }


}
