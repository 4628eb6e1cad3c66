package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Map;

/**
 * This class represents the 3801 MT Densite Card Service
 */
public class MTDensiteService_90 extends MTDensiteCardService2 implements IRD3801_0089Interface, GenericControlParameterListener, MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent, IRDRawDataStream.ParentClass, VideoAudioProbingClass.VideoAudioProbingClassOwner {

    /**
     * Maps a parameter index to the key that parseParam switches on. An index outside the array
     * throws ArrayIndexOutOfBoundsException before any parse runs.
     */
    private static final int[] PARAM_TO_OFFSET;
    
    // raw data from the service
    private byte[] allBytes = new byte[0];

    /**
     * parseAll compares this against the thresholds 200, 230, 310, 320, 323 and 330, and against
     * exactly 900. At 100, only the parameters before the first version check are parsed.
     */
    private int serviceVersion = 100;


    /**
     * While this is false, the baseband probing parameter is never parsed, either in parseAll or
     * through case 542 of parseParam.
     */
    private boolean basebandProbingSupported = false;

    /**
     * Holds five timeout slots, indexed 0..4 in the order PAT, PMT, PID error, PCR error and PTS
     * error. A value of -1 means the slot has not been read yet, so the first parse reports any
     * value other than -1.
     */
    private int[] mTR290Timeouts = new int[]{-1, -1, -1, -1, -1};
    /**
     * A value of -1 means the speed has not been read yet, so the first parse reports any read
     * value that differs from it.
     */
    private int mETH_PORT_SPEED = -1;
    
    /**
     * Initialize data values.
     * 
     * @param exMap change map to be filled
     */
    private void parseAll(Map exMap) {

        /** I_VID_IN_SRC */
        parse_I_VID_IN_SRC(exMap);

        /** I_REF_SRC */
        parse_I_REF_SRC(exMap);

        /** I_URS_FORMAT */
        parse_I_URS_FORMAT(exMap);

        /** I_AVAIL_CHANNELS */
        parse_I_AVAIL_CHANNELS(exMap);
        
        /** I_TUNER_FREQ */
        parse_I_TUNER_FREQ(exMap);

        /** I_TUNER_CHANNEL */
        parse_I_TUNER_CHANNEL(exMap);

        /** I_QPSK_TUNER_CHANNEL */
        parse_I_QPSK_TUNER_CHANNEL(exMap);

        /** I_QPSK_FEC_MODE */
        parse_I_QPSK_FEC_MODE(exMap);

        /** I_RF_SIG_THRESHOLD */
        parse_I_RF_SIG_THRESHOLD(exMap);

        /** IP Settings */
        parse_I_CARD_IP_ADDR(exMap);
        parse_I_CARD_IP_MASK(exMap);
        parse_I_CARD_IP_GATEWAY(exMap);
        parse_I_IP_SRC_ADDR(exMap);
        parse_I_UDP_PORT(exMap);
        parse_I_ETH_FEC(exMap);
        parse_I_ETH_DHCP(exMap);

        /** I_ETH_MODE */
        parse_I_ETH_MODE(exMap, true);

        /** I_PROGNUMBER_TO_DEC */
        parse_I_PROGNUMBER_TO_DEC(exMap);

        /** I_DECODED_VID_PID */
        parse_I_DECODED_VID_PID(exMap);

        /** I_OUT_LINE_LENGHT */
        parse_I_OUT_LINE_LENGHT(exMap);

        /** I_FORCED_IN_AFD */
        parse_I_FORCED_IN_AFD(exMap);

        /** I_CLOSED_CAPTION */
        parse_I_CLOSED_CAPTION(exMap);

        /** I_VCHIP_INSERT */
        parse_I_VCHIP_INSERT(exMap);

        /** I_DOLBY_MD_INSERT */
        parse_I_DOLBY_MD_INSERT(exMap);
        
        /** DOlby GEN1 profile for I_DOLBY_MD_INSERT option */
        parse_DOLBY_GEN1PROFILE(exMap);
        
        /** I_DOLBY_DIALNORM */
        parse_I_DOLBY_DIALNORM(exMap);

        /** I_DOLBY_DOWNMIX */
        parse_I_DOLBY_DOWNMIX(exMap);
        
        /** Dolby GEN2 profile */
        parse_DOLBY_GEN2PROFILE(exMap);

        /** I_DOLBY_METADATA_SRC */
        parse_I_DOLBY_METADATA_SRC(exMap);

        /** I_SID_LINE */
        parse_I_SID_LINE(exMap);

        /** I_GAIN_Y */
        parse_I_GAIN_Y(exMap);

        /** I_OUT_VID_DELAY */
        parse_I_OUT_VID_DELAY(exMap);

        /** I_HUE_CORRECTION */
        parse_I_HUE_CORRECTION(exMap);

        /** I_BRIGHTNESS_ADJ */
        parse_I_BRIGHTNESS_ADJ(exMap);

        /** I_AUD_CHANNEL_SRC */
        parse_I_AUD_CHANNEL_SRC(0, exMap);
        // Source channels 0..3 are the same channels that parseParam dispatches on keys 144..147.
        parse_I_AUD_CHANNEL_SRC(1, exMap);
        parse_I_AUD_CHANNEL_SRC(2, exMap);
        parse_I_AUD_CHANNEL_SRC(3, exMap);

        /** I_AUD_CHANNEL_0_DELAY */
        parse_I_AUD_CHANNEL_0_DELAY(exMap);

        /** I_AUD_CHANNEL_0_GAIN */
        parse_I_AUD_CHANNEL_0_GAIN(exMap);

        /** I_AUD_OUT_CHANNELS */
        parse_I_AUD_OUT_CHANNELS(exMap);

        /** I_AUD_MIX_LEVELS */
        parse_I_AUD_MIX_LEVELS(exMap);

        /** I_ETH_ASI_OUT_PROG_SEL */
        parse_I_ETH_ASI_OUT_PROG_SEL(exMap);

        /** I_ERR_MODE */
        parse_I_ERR_MODE(exMap);

        /** I_DEFAULT_OUT_FORMAT */
        parse_I_DEFAULT_OUT_FORMAT(exMap);

        /** I_ANALOG_CVBS_MODE */
        parse_I_ANALOG_CVBS_MODE(exMap);

        /** I_169TO43_CONVERTION */
        parse_I_169TO43_CONVERTION(exMap);

        /** I_FAILOVER_DELAY */
        parse_I_FAILOVER_DELAY(exMap);

        /** I_AUD_EMBED */
        parse_I_AUD_EMBED(exMap);

        /** I_HORIZ_DELAY */
        parse_I_HORIZ_DELAY(exMap);

        /** I_FRAME_DELAY */
        parse_I_FRAME_DELAY(exMap);

        /** I_COLOR_BARS */
        parse_I_COLOR_BARS(exMap);

        /** I_DVITC_INS_LINE */
        parse_I_DVITC_INS_LINE(exMap);

        parse_I_DVITC_DBL_LINE(exMap);

        parse_I_TC_EMBED(exMap);

        /** I_TC_OFFSET */
        parse_I_TC_OFFSET(exMap);

        /** I_DNMIX_MODE */
        parse_I_DNMIX_MODE(exMap);

        /** I_RTP_UDP */
        parse_I_RTP_UDP(exMap);

        // Each nested block raises the minimum version. A parameter in the 320 block is parsed
        // only when the 200, 230, 310 and 320 checks all pass.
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
            
            parse_I_AUD2_DEC_OP(exMap);
            
            parse_I_DRC_BOOST_FACTOR(exMap);
            
            parse_I_TR101_ALARM_EN(exMap);

            parse_I_CVBS_BLANKING_MODE(exMap);

            parse_I_CVBS_LUMA_RANGE(exMap);
            
            parse_SD_MONITOR_ASPECT_RATIO(exMap);
            
            parse_I_UNICAST_MULTICAST(exMap);
            
            parse_I_TELETEXT(exMap);
            
            if (serviceVersion >= 230) {
                parse_I_DOLBY_DIALNORM2(exMap);
                parse_I_CVBS_MONITOR_AR(exMap);
                process_I_AV_SYNC_OFFSET(exMap);
                parse_I_PROXY_OUT_CONFIG(exMap);
                parse_I_PROXY_PROFILE(exMap);
                parse_I_AV_SYNC_CONTROL(exMap);
                parse_I_PROXY_AUD_CONTROL(exMap);
                parse_I_PROXY_AUD_SRC_LEFT(exMap);
                parse_I_PROXY_AUD_SRC_RIGHT(exMap);
                parse_I_PROXY_FRAME_RATE(exMap);
                parse_I_PROXY_RESOLUTION(exMap);
              
                if (serviceVersion >= 310) {
                    parse_I_DVB_S2_S_DTV_TR_FREQ(exMap);                    
                    parse_I_DVB_S2_S_DTV_TR_SIG(exMap);
                    parse_I_DVB_S2_S_DTV_TR_MOD(exMap);
                    parse_I_DVB_S2_QPSK_CODE_RATE(exMap);
                    parse_I_DVB_S2_8PSK_CODE_RATE(exMap);
                    parse_I_DVB_S2_SYMBOL_RATE(exMap);
                    parse_I_DVB_S_CODE_RATE(exMap);
                    parse_I_DVB_S_SYMBOL_RATE(exMap);
                    parse_I_DVB_S2_S_DTV_TR_FREQ_RANGE(exMap);
                    parse_I_DVB_S2_S_DTV_TR_ROLL_OFF_FACTOR(exMap);
                    parse_I_DVB_S2_S_DTV_LNB_VOLTAGE(exMap);
                    parse_I_DVB_S2_S_DTV_LNB_TONE(exMap);
                    parse_I_DVB_S2_S_DTV_PILOT(exMap);
                    parse_I_DVB_S2_S_DTV_SPCT_INV(exMap);
                    parse_I_DVB_S2_S_DTV_CURR_CH_NAME(exMap);
                    
                    //CA MODULE CONFIGURATION
                    parse_I_CA_DECRIPTION_LIST(exMap);
                    parse_I_CA_MOD_SERVICE_SEL_METHOD(exMap);
                    
                    //param V3.10 FOR DVBCI
                    parse_DVBCI_CAM_CLOCK(exMap);
                    
                    if (serviceVersion >= 320) {
                    
                        parse_I_IGMP_ACCESS_LIST(exMap);
                        
                        parse_I_IGMP_ACCESS_MODE(exMap);
                        
                        parse_I_AUD1_DEC_OP(exMap);
                        
                        // Only a service at exactly 900 gets this parameter. The 323 and 330
                        // blocks below exclude 900, so that service skips the timeouts, service
                        // select, port speed and input switching.
                        if (serviceVersion == 900) {
                            parse_I_DIALNORM_REPLACE(exMap);
                        }
                        
                        // This parameter needs both version 320 or later and the probing flag.
                        if(basebandProbingSupported) {
                            parse_I_BASEBAND_PROBING_PARAM(exMap);
                        }
                        
                        if (serviceVersion >= 323 && serviceVersion < 900) {
                            parse_I_PAT_TIMEOUT(exMap);
                            parse_I_PMT_TIMEOUT(exMap);
                            parse_I_PID_ERROR_TIMEOUT(exMap);
                            parse_I_PCR_ERROR_TIMEOUT(exMap);
                            parse_I_PTS_ERROR_TIMEOUT(exMap);
                            
                            parse_I_SERVICE_SELECT_MODE(exMap);
                            //I_ETH_PORT_SPEED
                            parse_I_ETH_PORT_SPEED(exMap);
                        }
                        
                        if(serviceVersion >= 330 && serviceVersion < 900) {
                            parse_I_INPUT_SELECT_MASTER(exMap);
                            parse_I_INPUT_SELECT_BACKUP(exMap);
                            parse_I_SWITCH_MODE_AUTO(exMap);
                            parse_I_SWITCH_CONDITION(exMap);
                        }
                    }
                }
            }
        }       
    }
    
    /**
     * Modify single parameter of the service
     * 
     * @param idxParam parameter index to be modified
     * @param exMap change map to be filled
     */
    private void parseParam(int idxParam, Map exMap) {
        
        // Unlike parseAll, this switch checks no serviceVersion, so a known key runs its parse on
        // any version. Case 542 is the only case with a gate. Unknown keys reach the default
        // branch and leave exMap unchanged.
        switch (PARAM_TO_OFFSET[idxParam]) {
        case 0 : { parse_I_VID_IN_SRC(exMap); break; }
        case 1 : { parse_I_REF_SRC(exMap); break; }
        case 2 : { parse_I_URS_FORMAT(exMap); break; }

        case 12 : { parse_I_AVAIL_CHANNELS(exMap); break; }


        case 44: {
            parse_I_TUNER_FREQ(exMap);
            break;
        }
        case 48 : { parse_I_TUNER_CHANNEL(exMap); break; }
        case 49 : { parse_I_QPSK_TUNER_CHANNEL(exMap); break; }
        case 50: { parse_I_QPSK_FEC_MODE(exMap); break; }
        case 51: { parse_I_RF_SIG_THRESHOLD(exMap); break; }

        case 60 : { parse_I_CARD_IP_ADDR(exMap); break; }
        case 64 : { parse_I_CARD_IP_MASK(exMap); break; }
        case 68 : { parse_I_CARD_IP_GATEWAY(exMap); break; }

        case 72 : { parse_I_IP_SRC_ADDR(exMap); break; }
        case 76 : { parse_I_UDP_PORT(exMap); break; }
        // Case order does not affect dispatch, so 85 can sit ahead of 80.
        case 85: {
            parse_I_ETH_PORT_SPEED(exMap);
            break;
        }
        case 80: {
            parse_I_ETH_FEC(exMap);
            break;
        }
        case 81 : { parse_I_ETH_DHCP(exMap); break; }
        case 82: { parse_I_ETH_MODE(exMap, true); break; }
        case 83 : { parse_I_RTP_UDP(exMap); break; }
        case 84: { parse_I_UNICAST_MULTICAST(exMap); break; }
        
        case 92: { parse_I_PROGNUMBER_TO_DEC(exMap); break; }
        case 96: { parse_I_DECODED_VID_PID(exMap); break; }
        // Through this switch this parse is reached only on key 100, because parseAll never calls
        // it.
        case 100: { parse_I_DECODED_AUD_PID(exMap); break; }
        case 104: { parse_I_OUT_LINE_LENGHT(exMap); break; }
        case 108: { parse_I_FORCED_IN_AFD(exMap); break; }
        case 109: { parse_I_CLOSED_CAPTION(exMap); break; }
        case 110: { parse_I_VCHIP_INSERT(exMap); break; }
        case 111: { parse_I_DOLBY_MD_INSERT(exMap); break; }
        case 112: { parse_DOLBY_GEN1PROFILE(exMap); break; }
        case 113: { parse_I_DOLBY_DIALNORM(exMap); break; }
        case 114: { parse_I_DOLBY_DOWNMIX(exMap); break; }
        case 115: { parse_DOLBY_GEN2PROFILE(exMap); break; }
        case 116: { parse_I_DOLBY_METADATA_SRC(exMap); break; }
        case 119: { parse_I_SID_LINE(exMap); break; }
        case 120: { parse_I_GAIN_Y(exMap); break; }
        case 132: { parse_I_OUT_VID_DELAY(exMap); break; }
        case 136: { parse_I_HUE_CORRECTION(exMap); break; }
        case 140: { parse_I_BRIGHTNESS_ADJ(exMap); break; }
        case 144: { parse_I_AUD_CHANNEL_SRC(0, exMap); break; }
        case 145: { parse_I_AUD_CHANNEL_SRC(1, exMap); break; }
        case 146: { parse_I_AUD_CHANNEL_SRC(2, exMap); break; }
        case 147: { parse_I_AUD_CHANNEL_SRC(3, exMap); break; }
        case 160: { parse_I_AUD_CHANNEL_0_DELAY(exMap); break; }
        case 184: { parse_I_AUD_CHANNEL_0_GAIN(exMap); break; }
        case 208: { parse_I_AUD_OUT_CHANNELS(exMap); break; }
        case 209: { parse_I_AUD_MIX_LEVELS(exMap); break; }
        case 216: { parse_I_ERR_MODE(exMap); break; }
        case 217: { parse_I_DEFAULT_OUT_FORMAT(exMap); break; }
        case 218: { parse_I_ANALOG_CVBS_MODE(exMap); break; }
        case 252: { parse_I_169TO43_CONVERTION(exMap); break; }
        case 253: { parse_I_FAILOVER_DELAY(exMap); break; }
        case 254: { parse_I_AUD_EMBED(exMap); break; }
        case 256: { parse_I_HORIZ_DELAY(exMap); break; }
        case 260: { parse_I_FRAME_DELAY(exMap); break; }
        case 261: { parse_I_COLOR_BARS(exMap); break; }
        case 262: { parse_I_DVITC_INS_LINE(exMap); break; }
        case 263: { parse_I_DVITC_DBL_LINE(exMap); break; }
        case 264: { parse_I_TC_EMBED(exMap); break; }
        case 265: { parse_I_TC_OFFSET(exMap); break; }
        case 266: { parse_I_DNMIX_MODE(exMap); break; }
        case 267 : { parse_I_MpegSynchroCONTROL(exMap); break; }
        case 268 : {parse_I_MSB_SRC(exMap); break; }
        case 269: { parse_I_AFD_WSS_INSERTION(exMap); break; }
        case 272: { parse_I_AFD_LINE_INSERTION(exMap); break; }
        case 276: { parse_I_AR_MODE(exMap); break; }
        case 277: { parse_I_MULTICAST_ADDRESS(exMap); break; }
        case 281: { parse_I_ASI_OUT_SIG(exMap); break; }
        case 282: { parse_I_TELETEXT(exMap); break; }
        case 283: { parse_I_NTSC_SETUP(exMap); break; }
        case 284: { parse_I_ANALOG_AUD_SRC1(exMap); break; }
        case 285: { parse_I_ANALOG_AUD_SRC_L(exMap); break; }
        case 286: { parse_I_ANALOG_AUD_SRC_R(exMap); break; }
        case 288: { parse_I_AUD_AUX_AC3_MODE(exMap); break; }
        case 292: { parse_I_DECODED_AUD_AUX_PID(exMap); break; }
        case 296: {    parse_I_AC3_COMPR_MODE(exMap); break; }
        case 297:{parse_I_AC3_DRC(exMap);break;}
        case 298:{parse_I_AUD2_DEC_OP(exMap);break;}
        case 299:{parse_I_DRC_BOOST_FACTOR(exMap);break;}        
        case 304: { parse_I_TR101_ALARM_EN(exMap); break; }
        case 436: { parse_I_CVBS_BLANKING_MODE(exMap); break; }
        case 437: { parse_I_CVBS_LUMA_RANGE(exMap); break; }
        case 438:{parse_SD_MONITOR_ASPECT_RATIO(exMap); break;}
        case 439:{ process_I_AV_SYNC_OFFSET(exMap);break;}
        case 440:{ parse_I_CVBS_MONITOR_AR(exMap);break;}
        case 441: { parse_I_DOLBY_DIALNORM2(exMap); break; }
        case 442: { parse_I_PROXY_OUT_CONFIG(exMap); break; }
        case 443: { parse_I_PROXY_PROFILE(exMap); break; }
        case 444: { parse_I_AV_SYNC_CONTROL(exMap); break; }
        case 445: { parse_I_PROXY_AUD_CONTROL(exMap); break; }
        case 446: { parse_I_PROXY_AUD_SRC_LEFT(exMap); break; }
        case 447: { parse_I_PROXY_AUD_SRC_RIGHT(exMap); break; }
        case 448: { parse_I_PROXY_FRAME_RATE(exMap); break; }
        case 449: { parse_I_PROXY_RESOLUTION(exMap); break; }
        case 452: { parse_I_DVB_S2_S_DTV_TR_FREQ( exMap); 
                                               break; }        
        case 456:{parse_I_DVB_S2_S_DTV_TR_SIG( exMap);
                                           break;}
        case 457:{parse_I_DVB_S2_S_DTV_TR_MOD( exMap);
                                           break;}
        case 458:{parse_I_DVB_S2_QPSK_CODE_RATE( exMap);
                                             break;}
        case 459:{parse_I_DVB_S2_8PSK_CODE_RATE( exMap);
                                             break;}
        case 460:{parse_I_DVB_S2_SYMBOL_RATE( exMap);
                                          break;}
        case 462:{parse_I_DVB_S_CODE_RATE( exMap);
                                       break;}
        case 464:{parse_I_DVB_S_SYMBOL_RATE( exMap);
                                         break;}
        case 468:{parse_I_DVB_S2_S_DTV_TR_FREQ_RANGE( exMap);
                                                  break;}
        case 470:{parse_I_DVB_S2_S_DTV_TR_ROLL_OFF_FACTOR( exMap);
                                                       break;}
        case 471:{parse_I_DVB_S2_S_DTV_LNB_VOLTAGE( exMap);
                                                break;}
        case 472:{parse_I_DVB_S2_S_DTV_LNB_TONE( exMap);
                                             break;}
        case 473:{parse_I_DVB_S2_S_DTV_PILOT( exMap); 
                                          break;}
        case 474:{parse_I_DVB_S2_S_DTV_SPCT_INV( exMap);
                                             break;}
        case 475:{parse_I_DVB_S2_S_DTV_CURR_CH_NAME(exMap); break;} 
        case 492:{parse_I_CA_DECRIPTION_LIST(exMap);  break;}
        case 540:{parse_I_CA_MOD_SERVICE_SEL_METHOD(exMap); break;}
        case 212:{parse_DVBCI_CAM_CLOCK(exMap); break;}
        // Keys 1210 and 1211 are separate. Key 1210 runs the length parse and key 1211 runs the
        // list parse.
        case 1211:{parse_I_IGMP_ACCESS_LIST(exMap);  break;}        
        case 1210: {parse_I_IGMP_ACCESS_LIST_LEN(exMap); break;}
        case 1467: {parse_I_IGMP_ACCESS_MODE(exMap); break;}
        case 1468:{parse_I_AUD1_DEC_OP(exMap); break;}
            
        // This case keeps the same probing gate that parseAll uses. With the flag off, the key is
        // accepted but nothing is parsed.
        case 542: {
            if(basebandProbingSupported) {
                parse_I_BASEBAND_PROBING_PARAM(exMap);
            }
            break;
        }
        // Unlike key 542, the zone parse has no probing gate. It runs only when parseParam is
        // called, because parseAll never calls it.
        case 1070: {
            parse_I_BASEBAND_PROBING_ZONE(exMap);
            break;
        }
        // Like the zone parse, the session word is parsed only through parseParam.
        case 1202:{parse_I_BISS_SESSION_WORD(exMap); break;}
        case 1469: {parse_I_SERVICE_SELECT_MODE(exMap); break;} 
        case 1470: {parse_I_INPUT_SELECT_MASTER(exMap);break;}
        case 1471: {parse_I_INPUT_SELECT_BACKUP(exMap); break;}
        case 1472: {parse_I_PAT_TIMEOUT(exMap); break;}    
        case 1476: {parse_I_PMT_TIMEOUT(exMap); break;}    
        case 1480: {parse_I_PID_ERROR_TIMEOUT(exMap); break;}    
        case 1484: {parse_I_PCR_ERROR_TIMEOUT(exMap); break;}    
        case 1488: {parse_I_PTS_ERROR_TIMEOUT(exMap); break;}    
        case 1492: {parse_I_SWITCH_MODE_AUTO(exMap); break;}
        case 1493: {parse_I_SWITCH_CONDITION(exMap); break;}
        
        default : {
            break;
        }
        }
    }

    /** check and update changed data */
    private void parse_I_ETH_PORT_SPEED(Map exMap) {
        // Byte 85 is read with the bounds 0..4, the same bounds that set_ETH_PORT_SPEED passes on.
        // The result indexes ServiceConstants.IntegerParams.
        int tmp = checkRange(allBytes[85], 0, 4);
        // A change is reported only when the value differs, so polling the same bytes again adds
        // nothing to exMap. The field is updated before the put.
        if (mETH_PORT_SPEED != tmp) {
            mETH_PORT_SPEED = tmp;
            exMap.put("dEthPortSpeed", ServiceConstants.IntegerParams[tmp]);
        }
    }
    
    private void set_ETH_PORT_SPEED(String type, Object val) {
        // Integer.MAX_VALUE is the value that signals no write. A null val throws
        // NullPointerException, and a val that is not an Integer throws ClassCastException.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), mETH_PORT_SPEED, 0, 4);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        
        // The write goes to parameter 170, while the read side takes byte 85. The two numbers are
        // not interchangeable.
        setOneParameterByteVal("dEthPortSpeed", 170, v);
    }

    /**
     * Timeout offsets are 4 apart (1472, 1476, 1480, 1484, 1488) and match their parseParam keys.
     * Each read uses the offset byte and the one after it, so index 2 reads bytes 1480 and 1481.
     */
    private void parse_I_PAT_TIMEOUT(Map exMap) {
        parse_TR290Timeout(0, 1472, exMap);
    }
    
    private void parse_I_PMT_TIMEOUT(Map exMap) {
        parse_TR290Timeout(1, 1476, exMap);
    }

    private void parse_I_PID_ERROR_TIMEOUT(Map exMap) {
        parse_TR290Timeout(2, 1480, exMap);
    }

    private void parse_I_PCR_ERROR_TIMEOUT(Map exMap) {
        parse_TR290Timeout(3, 1484, exMap);
    } 

    private void parse_I_PTS_ERROR_TIMEOUT(Map exMap) {
        parse_TR290Timeout(4, 1488, exMap);
    } 

    // Reads a 16-bit little-endian timeout and reports it when it changed
    private void parse_TR290Timeout(int idx, int idxParam, Map exMap) {
        // The & 0xFF masks keep each byte unsigned, so a stored byte of 0xC8 enters as 200 rather
        // than -56. The byte at idxParam + 1 must also lie inside allBytes.
        int val = getLittleEndian(allBytes[idxParam] & 0xFF, allBytes[idxParam + 1] & 0xFF);
        // idx must be 0..4 because it indexes both mTR290Timeouts and TR290_TIMEOUT. The slot is
        // updated before the put, so a repeat read of the same value reports nothing.
        if (mTR290Timeouts[idx] != val) {
            mTR290Timeouts[idx] = val;
            exMap.put(TR290_TIMEOUT[idx], new MTParameter(new Integer(val), 1, true, 1));
        }
    }
    
    /**
     * The write uses parameter 163 for slot 0, a number separate from the read offset 1472.
     */
    private void set_TR290Timeout_0(String type, Object val) {
        set_TR290Timeout(0, 163, type, val);
    }
    
    /**
     * The write uses parameter 164 for slot 1, a number separate from the read offset 1476.
     */
    private void set_TR290Timeout_1(String type, Object val) {
        set_TR290Timeout(1, 164, type, val);
    }

}
