package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.interfaces.PROBE_ALARM_KEYS;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Densite card service that reads probe alarm settings out of the card memory block and publishes
 * them as parameters, for two video formats and one audio set.
 */
public class MTDensiteService_48
extends MTDensiteCardService2
implements FRS1101_0048Interface, RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer, LightCCParserAlarmListener, XDSListener {
    private static Logger log;

    /**
     * -1 means not yet known. With probingFormat at -1, no video value is published.
     */
    private int probeOption = -1;
    private int probingFormat = -1;

    private static HashMap probeStaticMap;

    private byte[] memBlockData;
    private byte[] probeStatusBytes;
    private int[] status_all;
    private int[] status_hard;
    private int[] enables_aud;
    private int[] values_aud;
    private int[] setDurations_aud;
    private int[] clearDurations_aud;
    private int[] status_vid;
    private int[][] enables_vid;
    private int[][] values_vid;
    private int[][] setDurations_vid;
    private int[][] clearDurations_vid;
    /**
     * Raw memory-block entries indexed by format (0 or 1) and then by parameter index.
     */
    private byte[][][] probeBytes = new byte[2][MTDensiteService_48.PARAMS_NAME.length][];
    private boolean probeDataInitialized;
    private OverallStatusSupportedAlarm[] probeAlarms;
    private OverallStatusSupportedAlarm[] logID_wstServices = new OverallStatusSupportedAlarm[8];
    private OverallStatusSupportedAlarm logID_ccValidity;
    private OverallStatusSupportedAlarm logID_ccText;
    private OverallStatusSupportedAlarm logID_vli;
    private OverallStatusSupportedAlarm logID_wss;
    private OverallStatusSupportedAlarm logID_vitc;


    private final static void initProbeInfo() {

        MTStatus[] status_ST = new MTStatus[2];
        status_ST[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        status_ST[1] = new MTStatus(LEX.GenericKeys[1], null, 0);
        
        MTStatus[] status_ST_ER = new MTStatus[4];
        status_ST_ER[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        status_ST_ER[1] = new MTStatus(LEX.GenericKeys[1], null, 3);
        status_ST_ER[2] = new MTStatus(LEX.GenericKeys[267], null, 0);
        status_ST_ER[3] = new MTStatus(LEX.GenericKeys[267], null, 0);

        MTStatus[] status_ST_OK_ERR = new MTStatus[2];
        status_ST_OK_ERR[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        status_ST_OK_ERR[1] = new MTStatus(LEX.GenericKeys[1], null, 3);


        MTChoice[] offOnChoices = new MTChoice[2];
        offOnChoices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        offOnChoices[1] = new MTChoice(LEX.GenericKeys[18], null, true);


        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "VITC Presence";
        stInfo.status = status_ST_ER;
        probeStaticMap.put( "vVITCPres_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        
        stInfo = new MTStatusInfo();
        stInfo.name = "WSS Presence";
        stInfo.status = status_ST_ER;
        probeStaticMap.put( "vWSSPres_INFO", new MTParameter(stInfo, 23, true, 1) );

        
        stInfo = new MTStatusInfo();
        stInfo.name = "Immediate Status";
        stInfo.status = status_ST_ER;
        probeStaticMap.put( "vCCPresAlarm_Immediate_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        stInfo = new MTStatusInfo();
        stInfo.name = "CC Validity";
        stInfo.status = status_ST_ER;

        probeStaticMap.put( "vCCPresAlarm_ST_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        
        stInfo = new MTStatusInfo();
        stInfo.name = "Immediate Status";
        stInfo.status = status_ST_ER;
        probeStaticMap.put( "vCCTextAlarm_Immediate_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        stInfo = new MTStatusInfo();
        stInfo.name = "CC Text";
        stInfo.status = status_ST_ER;

        probeStaticMap.put( "vCCTextAlarm_ST_INFO", new MTParameter(stInfo, 23, true, 1) );

        
        
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Enable";
        chInf.choices = offOnChoices;
        
        // One parameter instance is shared by many keys, so changing its info changes all of them.
        MTParameter enableParameter = new MTParameter(chInf, 22, true, 2);
        probeStaticMap.put( "vWSS_E_INFO",  enableParameter);
        probeStaticMap.put( "vVITC_E_INFO", enableParameter);
        probeStaticMap.put( "vCCPresAlarm_E_INFO", enableParameter);
        probeStaticMap.put( "vCCTextAlarm_E_INFO", enableParameter);
        probeStaticMap.put( "vVLI_E_INFO", enableParameter);


        chInf = new MTChoiceInfo();
        chInf.name = "Extract";
        chInf.choices = offOnChoices;
        MTParameter extractParameter = new MTParameter(chInf, 22, true, 2);
        probeStaticMap.put( "vWSSExtract_INFO",  extractParameter);
        probeStaticMap.put( "vVLIExtract_INFO", extractParameter);
        probeStaticMap.put( "vVITCExtract_INFO", extractParameter);

        
        
        //CC
        MTSliderInfo slInfo = new MTSliderInfo("Error Duration", 1.0, 250.0, 1.0, 5, 10.0, "sec");
        // Shared by the CC presence, CC text and WST duration keys, with a range of 1 to 250 s.
        MTParameter durationCC = new MTParameter(slInfo, 21, true, 1);
        probeStaticMap.put( "vCCPresAlarm_D_INFO",  durationCC);
        probeStaticMap.put( "vCCPresAlarm_D", ServiceConstants.IntegerParams[9]);
        probeStaticMap.put( "vCCTextAlarm_D_INFO",  durationCC);
        probeStaticMap.put( "vWST_Duration_INFO",  durationCC);

        
        
        slInfo = new MTSliderInfo("Set Duration", 0.0, 90.0, 1.0, 5, 10.0, "sec");
        MTParameter duration0Parameter = new MTParameter(slInfo, 21, true, 1);

        slInfo = new MTSliderInfo("Set Duration", 1.0, 90.0, 1.0, 5, 10.0, "sec");
        MTParameter duration1Parameter = new MTParameter(slInfo, 21, true, 1);

        slInfo = new MTSliderInfo("Clear Duration", 0.0, 10.0, 1.0, 2, 0.0, "sec");
        MTParameter clearParameter = new MTParameter(slInfo, 21, true, 1);


        for (int i = 0; i < PARAMS_NAME.length; i++) {

            probeStaticMap.put( PARAMS_E_INFO[i],  enableParameter);
            probeStaticMap.put( PARAMS_D_INFO[i],  duration1Parameter);
            probeStaticMap.put( PARAMS_CLEAR_INFO[i], clearParameter);

        }

        // Must come after the loop, which first gives these two keys the 1..90 slider. They need
        // the 0..90 slider because their set duration is parsed with durMin 0.
        probeStaticMap.put( PARAMS_D_INFO[36], duration0Parameter);
        probeStaticMap.put( PARAMS_D_INFO[37], duration0Parameter);

        slInfo = new MTSliderInfo("Overload", -12.0, 0.0, 1.0, 5, -12.0, "dB");
        MTParameter paramOverload = new MTParameter(slInfo, 21, true, 2);

        slInfo = new MTSliderInfo("Silence", -80.0, -40.0, 1.0, 5, -80.0, "dB");
        MTParameter paramSilence = new MTParameter(slInfo, 21, true, 2);

        slInfo = new MTSliderInfo("Min Level", -40.0, -20.0, 1.0, 5, -40.0, "dB");
        MTParameter paramMinLevel = new MTParameter(slInfo, 21, true, 2);

        slInfo = new MTSliderInfo("Max Level", -20.0, 0.0, 1.0, 5, -20.0, "dB");
        MTParameter paramMaxLevel = new MTParameter(slInfo, 21, true, 2);

        slInfo = new MTSliderInfo("Phase", 95.0, 180.0, 5.0, 5, 95.0, "degrees");
        MTParameter paramPhase = new MTParameter(slInfo, 21, true, 2);

        
        // Audio value indices come in blocks of eight: 0-7 overload, 8-15 silence, 16-23 min
        // level, 24-31 max level, then 32-35 phase.
        for (int i = 0; i < 8; i++) {

            probeStaticMap.put( PARAMS_V_INFO[8+i],  paramSilence);
            probeStaticMap.put( PARAMS_V_INFO[16+i],  paramMinLevel);
            probeStaticMap.put( PARAMS_V_INFO[24+i],  paramMaxLevel);


            probeStaticMap.put( PARAMS_V_INFO[0+i],  paramOverload);

        }

        for (int i = 0; i < 4; i++) {
            probeStaticMap.put( PARAMS_V_INFO[32+i],  paramPhase);
        }



        //VID
        slInfo = new MTSliderInfo("White Max", 550.0, 760.0, 10.0, 5, 550.0, "mV");
        MTParameter param = new MTParameter(slInfo, 21, true, 2);
        probeStaticMap.put( PARAMS_V_INFO[37],  param);

        slInfo = new MTSliderInfo("Black Min", -25.0, 50.0, 1.0, 5, 80.0, "mV");
        param = new MTParameter(slInfo, 21, true, 2);
        probeStaticMap.put( PARAMS_V_INFO[36],  param);


        slInfo = new MTSliderInfo("Black Detect", 0.0, 140.0, 10.0, 5, 0.0, "mV");
        param = new MTParameter(slInfo, 21, true, 2);
        probeStaticMap.put( PARAMS_V_INFO[39],  param);



        chInf = new MTChoiceInfo();
        chInf.name = "Image Quality";
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice("Noisy", null, true);
        chInf.choices[1] = new MTChoice("Normal", null, true);
        chInf.choices[2] = new MTChoice("HiQ", null, true);

        param = new MTParameter(chInf, 22, true, 2);
        probeStaticMap.put( PARAMS_V_INFO[38],  param);


        MTChoice[] onOffChoice = new MTChoice[2];
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

        String[] pages = {"Page A", "Page B", "Page C", "Page D"};
        // The pages array has four names, so WST_PAGES_E_INFO must not have more than four
        // entries.
        for (int i = 0; i < PROBE_ALARM_KEYS.WST_PAGES_E_INFO.length; i++) {
            chInf = new MTChoiceInfo();
            chInf.name = pages[i];

            chInf.choices = onOffChoice;

            probeStaticMap.put( PROBE_ALARM_KEYS.WST_PAGES_E_INFO[i],  new MTParameter(chInf, 22, true, 2));

        }


        chInf = new MTChoiceInfo();
        chInf.name = "Magazine";

        chInf.choices = new MTChoice[8];

        // Choice i is labelled "Mag. i+1", so index 0 shows Mag. 1.
        for (int i = 0; i < 8; i++)
            chInf.choices[i] = new MTChoice("Mag. " + (i + 1), null, true);

        for (int i = 0; i < 4; i++)
            probeStaticMap.put( WST_MAGAZINE_INFO[i],  new MTParameter(chInf, 22, true, 2));


        chInf = new MTChoiceInfo();
        chInf.name = "Page";

        chInf.choices = new MTChoice[100];

        // Choice i is labelled with the page number itself, from 0 to 99.
        for (int i = 0; i < 100; i++)
            chInf.choices[i] = new MTChoice("Page. " + i, null, true);

        for (int i = 0; i < 4; i++)
            probeStaticMap.put( WST_PAGE_INFO[i],  new MTParameter(chInf, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Video Alarm Status";
        MTStatus[] status = new MTStatus[3];
        status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        status[1] = new MTStatus(LEX.GenericKeys[1], null, 3);
        status[2] = new MTStatus(LEX.GenericKeys[267], null, 0);



        stInfo.status = status;
        probeStaticMap.put( "vVidAlarmGlobalStatus_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Alarm Status";
        // The audio and video global status share one status array.
        stInfo.status = status;
        probeStaticMap.put( "vAudAlarmGlobalStatus_INFO", new MTParameter(stInfo, 23, true, 1) );

    }


   private void processProbeOption(Map exMap) {

        // Nothing happens until all card data has arrived.
        if (allDataReady) {

            if (probeOption == 1) {

                // Caches start at -1, or -10 for statuses, so that the first parse always differs
                // from the cache and every value is published.
                enables_aud = new int[36];
                values_aud = new int[36];
                setDurations_aud = new int[36];
                clearDurations_aud = new int[36];

                status_all = new int[PARAMS_NAME.length];
                status_hard = new int[PARAMS_NAME.length];


                probeStatusBytes = new byte[8];

                status_vid = new int[4];


                Arrays.fill(enables_aud, -1);
                Arrays.fill(values_aud, -1);
                Arrays.fill(setDurations_aud, -1);
                Arrays.fill(clearDurations_aud, -1);
                Arrays.fill(status_all, -10);
                Arrays.fill(status_hard, -1);
                Arrays.fill(status_vid, -10);


                enables_vid = new int[2][4];
                values_vid = new int[2][4];
                setDurations_vid = new int[2][4];
                clearDurations_vid = new int[2][4];

                Arrays.fill(enables_vid[0], -1);
                Arrays.fill(values_vid[0], -1);
                Arrays.fill(setDurations_vid[0], -1);
                Arrays.fill(clearDurations_vid[0], -1);

                Arrays.fill(enables_vid[1], -1);
                Arrays.fill(values_vid[1], -1);
                Arrays.fill(setDurations_vid[1], -1);
                Arrays.fill(clearDurations_vid[1], -1);

                // Static info entries go in before the parsing, so each value arrives in the same
                // map as its description.
                exMap.putAll(probeStaticMap);

                if (memBlockData != null) {
                    try {

                        initProbeVideo(exMap);
                        initProbeAudio(exMap);
                        initVBI(exMap);

                    } catch (Exception ex) {
                        // A parse failure is only logged. The probe is still marked initialized
                        // and the status request is still sent.
                        log.error("Error parsing memblock", ex);
                    }
                }

                probeDataInitialized = true;

                // Asks the card for the current probe status once the settings are known.
                setCommand(0x1203, new byte[] {0x12, 3}, "GET_MES_STATUS", true);


            } else {

                if (probeAlarms != null) {

                    // probe alarms followed by the VLI, WSS, VITC, two CC and eight WST alarms
                    int[] DISBLE_ALARM_ARRAY = new int[ PARAMS_NAME.length + 13 ];

                    Arrays.fill(DISBLE_ALARM_ARRAY, -1);

                    int idx = probeAlarms.length;
                    OverallStatusSupportedAlarm[] all = new OverallStatusSupportedAlarm[DISBLE_ALARM_ARRAY.length];

                    System.arraycopy(probeAlarms, 0, all, 0, idx);


                    all[idx++] = logID_vli;
                    all[idx++] = logID_wss;
                    all[idx++] = logID_vitc;
                    all[idx++] = logID_ccValidity;
                    all[idx++] = logID_ccText;
                    
                    for (int i = 0; i < 8; i++) {
                        all[idx++] = logID_wstServices[i];
                    }


                    dispatchAlarms(all, DISBLE_ALARM_ARRAY);
                    // With the probe off, both global statuses are forced to 2.
                    exMap.put("vAudAlarmGlobalStatus", ServiceConstants.IntegerParams[2]);
                    exMap.put("vVidAlarmGlobalStatus", ServiceConstants.IntegerParams[2]);

                }

            }


        }




    }


    protected int getMemblockOffset_V() {
        return 0x02A8;
    }


    protected int getMemblockOffset_A() {
        return 0x0170;
    }


    protected int getMemblockOffset_VBI() {
        return 0x0378;
    }

    /**
     * Reads the four video alarm entries for format 0, then for format 1. Within a format the
     * entries start at +0, +6, +24 and +48 from the block start. The format-1 block starts 120
     * bytes after the format-0 block (48 + 72).
     */
    private void initProbeVideo(Map map) {

        int idxByte = getMemblockOffset_V();
        byte[] b;

        int FORMAT_CUR = 0;

        b = getBytes(FORMAT_CUR, 36, idxByte);
        probeBytes[FORMAT_CUR][36] = b;
        parseBlackLimitMin(b, map);

        idxByte += 6;
        b = getBytes(FORMAT_CUR, 37, idxByte);
        probeBytes[FORMAT_CUR][37] = b;
        parseWhiteLimitMax(b, map);

        idxByte += 18;
        b = getBytes(FORMAT_CUR, 38, idxByte);
        probeBytes[FORMAT_CUR][38] = b;
        parseFreeze(b, map);

        idxByte += 24;
        b = getBytes(FORMAT_CUR, 39, idxByte);
        probeBytes[FORMAT_CUR][39] = b;
        parseBlack(b, map);



        FORMAT_CUR++;

        idxByte += 72;
        b = getBytes(FORMAT_CUR, 36, idxByte);
        probeBytes[FORMAT_CUR][36] = b;
        parseBlackLimitMin(b, map);

        idxByte += 6;
        b = getBytes(FORMAT_CUR, 37, idxByte);
        probeBytes[FORMAT_CUR][37] = b;
        parseWhiteLimitMax(b, map);

        idxByte += 18;
        b = getBytes(FORMAT_CUR, 38, idxByte);
        probeBytes[FORMAT_CUR][38] = b;
        parseFreeze(b, map);

        idxByte += 24;
        b = getBytes(FORMAT_CUR, 39, idxByte);
        probeBytes[FORMAT_CUR][39] = b;
        parseBlack(b, map);


    }


    /**
     * Every probe entry has the same layout. m[0] is the format and m[1] is the parameter index,
     * used directly into the PARAMS_* arrays. Bit 0 of m[2] is the enable, m[3..4] is the value,
     * m[5] is the set duration and m[6] is the clear duration.
     */
    private void parseBlackLimitMin(byte[] m, Map map) {

        int format = m[0];
        int idx = m[1];
        parseGeneric_vid(format, idx, 0, m, map, 0);

        // Shifts the value onto the "Black Min" slider, which runs from -25 to 50 in steps of 1. A
        // raw 10 gives index 35; anything outside -25..50 is clamped to 0 or 75.
        int tmp = 25 + DensiteByteParser.get2BytesVal(m[3], m[4]);
        tmp = checkRange(tmp, 0, 75);
        
        if (values_vid[format][0] != tmp) {
            values_vid[format][0] = tmp;

            if (format == probingFormat) {
                map.put( PARAMS_V[idx], ServiceConstants.IntegerParams[tmp] );
            }
        }


    }

    private void parseWhiteLimitMax(byte[] m, Map map) {

        int format = m[0];
        int idx = m[1];
        parseGeneric_vid(format, idx, 1, m, map, 0);

        // The "White Max" slider runs from 550 to 760 in steps of 10, so it has 22 positions. A
        // raw 60 gives index 5, which the slider shows as 600 mV.
        int tmp = DensiteByteParser.get2BytesVal(m[3], m[4]) - 55;
        tmp = checkRange(tmp, 0, 21);
        
        if (values_vid[format][1] != tmp) {
            values_vid[format][1] = tmp;

            if (format == probingFormat) {
                map.put( PARAMS_V[idx], ServiceConstants.IntegerParams[tmp] );
            }
        }

    }

    private void parseFreeze(byte[] m, Map map) {

        int format = m[0];
        int idx = m[1];
        parseGeneric_vid(format, idx, 2, m, map, 1);

        // Indexes the three "Image Quality" choices: 0 Noisy, 1 Normal, 2 HiQ.
        int tmp = checkRange( m[4], 0, 2);
        if (values_vid[format][2] != tmp) {
            values_vid[format][2] = tmp;

            if (format == probingFormat) {
                map.put( PARAMS_V[idx], ServiceConstants.IntegerParams[tmp] );
            }
        }

    }


    private void parseBlack(byte[] m, Map map) {

        int format = m[0];
        int idx = m[1];
        parseGeneric_vid(format, idx, 3, m, map, 1);


        int tmp = DensiteByteParser.get2BytesVal(m[3], m[4]);
        // The "Black Detect" slider runs from 0 to 140 in steps of 10. A raw 3 gives index 3,
        // shown as 30 mV.
        tmp = checkRange(tmp, 0, 14);
        if (values_vid[format][3] != tmp) {
            values_vid[format][3] = tmp;

            if (format == probingFormat) {
                map.put( PARAMS_V[idx], ServiceConstants.IntegerParams[tmp] );
            }
        }

    }


    /**
     * Each value is cached per format, and the map is written only when the value changed and the
     * format is the one being probed. Values for the other format are kept so they can be
     * published later without rereading.
     */
    private void parseGeneric_vid(int format, int idx, int idxArray, byte[] m, Map map, int durMin) {
        int tmp;


        tmp = m[2] & 1;
        if (enables_vid[format][idxArray] != tmp) {
            enables_vid[format][idxArray] = tmp;
            if (format == probingFormat) {
                map.put(PARAMS_E[idx], ServiceConstants.IntegerParams[tmp]);
                // Only an enable change re-evaluates the alarm status; changes to a value or a
                // duration alone do not.
                checkStatus_vid(idx, map);
            }
        }

        // durMin is the lowest set duration allowed, and the result is shifted so that index 0
        // means durMin. With durMin 1, a raw 5 gives index 4, which the 1..90 slider shows as 5 s.
        // The black-limit and white-limit entries pass 0 to match their 0..90 slider.
        tmp = checkRange(m[5], durMin, 90);
        tmp -= durMin;
        if (setDurations_vid[format][idxArray] != tmp) {
            setDurations_vid[format][idxArray] = tmp;
            if (format == probingFormat) {
                map.put(PARAMS_D[idx], ServiceConstants.IntegerParams[tmp]);
            }
        }


        tmp = checkRange(m[6], 0, 10);
        if (clearDurations_vid[format][idxArray] != tmp) {
            clearDurations_vid[format][idxArray] = tmp;
            if (format == probingFormat) {
                map.put(PARAMS_CLEAR[idx], ServiceConstants.IntegerParams[tmp]);
            }
        }


    }


    /**
     * Reads four groups of eight 6-byte audio entries (overload, silence, min level, max level),
     * 192 bytes in all, then skips 48 bytes to reach the phase entries.
     */
    private void initProbeAudio(Map map) {

        int idxByte = getMemblockOffset_A();
        byte[] b;

        int FORMAT_CUR = 0;



        //overload
        for (int i = 0; i < 8; i++) {

            b = getBytes(FORMAT_CUR, i, idxByte);
            probeBytes[FORMAT_CUR][i] = b;
            parseOverload(b, map);

            idxByte += 6;

        }

        //silence
        for (int i = 0; i < 8; i++) {

            b = getBytes(FORMAT_CUR, 8+i, idxByte);
            probeBytes[FORMAT_CUR][8+i] = b;
            parseSilence(b, map);

            idxByte += 6;

        }

        //minlevel
        for (int i = 0; i < 8; i++) {

            b = getBytes(FORMAT_CUR, 16+i, idxByte);
            probeBytes[FORMAT_CUR][16+i] = b;
            parseMinLevel(b, map);

            idxByte += 6;

        }

        //maxlevel
        for (int i = 0; i < 8; i++) {

            b = getBytes(FORMAT_CUR, 24+i, idxByte);
            probeBytes[FORMAT_CUR][24+i] = b;
            parseMaxLevel(b, map);

            idxByte += 6;

        }

        idxByte += 48;



        //phase
        for (int i = 0; i < 4; i++) {

            b = getBytes(FORMAT_CUR, 32+i, idxByte);
            probeBytes[FORMAT_CUR][32+i] = b;
            parsePhase(b, map);
            
        }


    }


    private void parseOverload(byte[] m, Map map) {

        int format = m[0];
        int idx = m[1];
        parseGeneric_aud(format, idx, m, map);

        // Maps the -12..0 dB "Overload" slider to index 0..12. A raw -6 gives 6.
        int tmp = 12 + DensiteByteParser.get2BytesVal(m[3], m[4]);
        tmp = checkRange(tmp, 0, 12);


        // Audio values are cached by m[1] alone, with no format check, so m[1] must stay below 36.
        if (values_aud[idx] != tmp) {
            values_aud[idx] = tmp;
            map.put( PARAMS_V[idx], ServiceConstants.IntegerParams[tmp] );
        }


    }


    private void parseSilence(byte[] m, Map map) {


        int format = m[0];
        int idx = m[1];
        parseGeneric_aud(format, idx, m, map);

        // Maps the -80..-40 dB "Silence" slider to index 0..40. A raw -60 gives 20.
        int tmp = 80 + DensiteByteParser.get2BytesVal(m[3], m[4]);
        tmp = checkRange(tmp, 0, 40);


        if (values_aud[idx] != tmp) {
            values_aud[idx] = tmp;
            map.put( PARAMS_V[idx], ServiceConstants.IntegerParams[tmp] );
        }


    }


}
