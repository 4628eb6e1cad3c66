package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Card service that turns UI parameter changes into probe, VBI and line select commands and maps
 * raw probe status into alarm states.
 */
public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface, RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface,
                                                                          Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer, LightCCParserAlarmListener, XDSListener {

    private static Logger log;
    
	private int inFormat_hard = -2;

	private int vbiMode_val = -1;
	protected int vbiLineSel_val = -1;
	/**
	 * Holds one mode per line 0..16, the same lines as the line select choices.
	 */
	private int[] vbiLineVals = new int[17];
	private int scopeOption_val = -1;
	private int thumbnail_format = -1;
	protected int rcp200Line = 0;   //keeps track of which line selected in rcp200 'VBI per line'
    
    int fwVersion = 0;
    
    private int probingFormat = -1;

    // Integer arrays of parameter values
    // params array
    private byte[] memBlockData;
    private byte[] probeStatusBytes;
    private int[] status_hard;
    private int[] values_aud;
    private int[] clearDurations_aud;
    private int[][] enables_vid;  //first index is the probing format
    private int[][] values_vid;  //first index is the probing format
    private int[][] setDurations_vid;   //first index is the probing format
    private int[][] clearDurations_vid;   //first index is the probing format
    /**
     * Inner arrays stay null until probe data is loaded; each must hold at least 7 bytes for the
     * copy in the message builders.
     */
    private byte[][][] probeBytes = new byte[2][PARAMS_NAME.length][];  //first index: probing format
    private boolean probeDataInitialized;


    // setters for param

	//AUDIO ------------------------------------------------------------------------------------
	public void setPARAM_CL_35 (String type, Object val) { setPARAM_CL_aud(35, type, val); }

	private void setPARAM_CL_aud (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), clearDurations_aud[idx], 0, 10);
        // Integer.MAX_VALUE from getNewIntVal means there is nothing to send; no command goes out.
        if (v == Integer.MAX_VALUE) return;

        setProbeMessage_aud (idx, 8, v, PARAMS_CLEAR[idx]);

    }


    public void setPARAM_V_0 (String type, Object val) { setPARAM_Overload(0, type, val); }
    public void setPARAM_V_1 (String type, Object val) { setPARAM_Overload(1, type, val); }
    public void setPARAM_V_2 (String type, Object val) { setPARAM_Overload(2, type, val); }
    public void setPARAM_V_3 (String type, Object val) { setPARAM_Overload(3, type, val); }
    public void setPARAM_V_4 (String type, Object val) { setPARAM_Overload(4, type, val); }
    public void setPARAM_V_5 (String type, Object val) { setPARAM_Overload(5, type, val); }
    public void setPARAM_V_6 (String type, Object val) { setPARAM_Overload(6, type, val); }
    public void setPARAM_V_7 (String type, Object val) { setPARAM_Overload(7, type, val); }

    public void setPARAM_V_8 (String type, Object val) { setPARAM_Silence(8, type, val); }
    public void setPARAM_V_9 (String type, Object val) { setPARAM_Silence(9, type, val); }
    public void setPARAM_V_10 (String type, Object val) { setPARAM_Silence(10, type, val); }
    public void setPARAM_V_11 (String type, Object val) { setPARAM_Silence(11, type, val); }
    public void setPARAM_V_12 (String type, Object val) { setPARAM_Silence(12, type, val); }
    public void setPARAM_V_13 (String type, Object val) { setPARAM_Silence(13, type, val); }
    public void setPARAM_V_14 (String type, Object val) { setPARAM_Silence(14, type, val); }
    public void setPARAM_V_15 (String type, Object val) { setPARAM_Silence(15, type, val); }

    public void setPARAM_V_16 (String type, Object val) { setPARAM_LevelMin(16, type, val); }
    public void setPARAM_V_17 (String type, Object val) { setPARAM_LevelMin(17, type, val); }
    public void setPARAM_V_18 (String type, Object val) { setPARAM_LevelMin(18, type, val); }
    public void setPARAM_V_19 (String type, Object val) { setPARAM_LevelMin(19, type, val); }
    public void setPARAM_V_20 (String type, Object val) { setPARAM_LevelMin(20, type, val); }
    public void setPARAM_V_21 (String type, Object val) { setPARAM_LevelMin(21, type, val); }
    public void setPARAM_V_22 (String type, Object val) { setPARAM_LevelMin(22, type, val); }
    public void setPARAM_V_23 (String type, Object val) { setPARAM_LevelMin(23, type, val); }

    public void setPARAM_V_24 (String type, Object val) { setPARAM_LevelMax(24, type, val); }
    public void setPARAM_V_25 (String type, Object val) { setPARAM_LevelMax(25, type, val); }
    public void setPARAM_V_26 (String type, Object val) { setPARAM_LevelMax(26, type, val); }
    public void setPARAM_V_27 (String type, Object val) { setPARAM_LevelMax(27, type, val); }
    public void setPARAM_V_28 (String type, Object val) { setPARAM_LevelMax(28, type, val); }
    public void setPARAM_V_29 (String type, Object val) { setPARAM_LevelMax(29, type, val); }
    public void setPARAM_V_30 (String type, Object val) { setPARAM_LevelMax(30, type, val); }
    public void setPARAM_V_31 (String type, Object val) { setPARAM_LevelMax(31, type, val); }

    public void setPARAM_V_32 (String type, Object val) { setPARAM_Phase(32, type, val); }
    public void setPARAM_V_33 (String type, Object val) { setPARAM_Phase(33, type, val); }
    public void setPARAM_V_34 (String type, Object val) { setPARAM_Phase(34, type, val); }
    public void setPARAM_V_35 (String type, Object val) { setPARAM_Phase(35, type, val); }
    

	private void setPARAM_Overload (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_aud[idx], 0, 12);
        if (v == Integer.MAX_VALUE) return;

        // UI range 0..12 maps to -12..0 on the card.
        setProbeMessageValue_aud(idx, -12 + v, PARAMS_E[idx]);

    }


    private void setPARAM_Silence (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_aud[idx], 0, 40);
        if (v == Integer.MAX_VALUE) return;

        // UI range 0..40 maps to -80..-40.
        setProbeMessageValue_aud(idx, -80 + v, PARAMS_E[idx]);

    }


    private void setPARAM_LevelMin (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_aud[idx], 0, 20);
        if (v == Integer.MAX_VALUE) return;

        // UI range 0..20 maps to -40..-20.
        setProbeMessageValue_aud(idx, -40 + v, PARAMS_E[idx]);

    }

    private void setPARAM_LevelMax (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_aud[idx], 0, 20);
        if (v == Integer.MAX_VALUE) return;

        // UI range 0..20 maps to -20..0.
        setProbeMessageValue_aud(idx, -20 + v, PARAMS_E[idx]);

    }

    private void setPARAM_Phase (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_aud[idx], 0, 17);
        if (v == Integer.MAX_VALUE) return;

        // UI steps of 5 from 95: v=0 gives 95, v=17 gives 180.
        setProbeMessageValue_aud(idx, 95 + (v * 5), PARAMS_E[idx]);

    }


    /**
     * here we build a message to set the given probe parameter
     * this message is different for the same parameter depending on the video format the probe is detecting
     *    that is why we have to use the probingFormat
     */
    private void setProbeMessage_aud (int mesure, int idxByte, int val, String key) {

        // Nine-byte message: bytes 0 to 3 are the fixed header, format and measure id, bytes 4 to
        // 8 the probe settings.
        byte[] msg = new byte[9];
        msg[0] = 18;
        msg[1] = 2;
        msg[2] = (byte) probingFormat;
        msg[3] = (byte) MESURES_IDX[mesure];
        // Bytes 4 to 8 start as bytes 2 to 6 of the cached probe block, so only the field being
        // changed differs from the stored state. The audio path always reads the cache for format
        // 0, while byte 2 carries probingFormat.
        System.arraycopy(probeBytes[0][mesure], 2, msg, 4, 5);
        // idxByte must be 4..8 so it lands in the copied settings: 8 is the clear duration, 4 the
        // enable, 7 the set duration.
        msg[idxByte] = (byte) val;

        setCommand(4610, msg, key, false);

    }

    private void setProbeMessageValue_aud (int mesure, int val, String key) {

        byte[] msg = new byte[9];
        msg[0] = 18;
        msg[1] = 2;
        msg[2] = (byte) probingFormat;
        msg[3] = (byte) MESURES_IDX[mesure];
        System.arraycopy(probeBytes[0][mesure], 2, msg, 4, 5);
        // The 16-bit value goes out big-endian in bytes 5 and 6, overwriting two of the copied
        // bytes. A negative value is sent in two's complement: overload v=0 gives -12, sent as
        // 0xFF 0xF4.
        msg[5] = (byte) (val >> 8);
        msg[6] = (byte) val;

        setCommand(4610, msg, key, false);

    }


    // VIDEO =========================================================================================

    public void setPARAM_V_E_0 (String type, Object val) { setPARAM_E_vid(0, type, val); }
    public void setPARAM_V_E_1 (String type, Object val) { setPARAM_E_vid(1, type, val); }
    public void setPARAM_V_E_2 (String type, Object val) { setPARAM_E_vid(2, type, val); }
    public void setPARAM_V_E_3 (String type, Object val) { setPARAM_E_vid(3, type, val); }


	private void setPARAM_E_vid (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), enables_vid[probingFormat][idx], 0, 1);
        if (v == Integer.MAX_VALUE) return;

        setProbeMessage_vid(idx, 4, v, PARAMS_E[idx]);

    }


    public void setPARAM_V_D_0 (String type, Object val) { setPARAM_D_vid(0, type, val, 0); }
    public void setPARAM_V_D_1 (String type, Object val) { setPARAM_D_vid(1, type, val, 0); }
    public void setPARAM_V_D_2 (String type, Object val) { setPARAM_D_vid(2, type, val, 1); }
    public void setPARAM_V_D_3 (String type, Object val) { setPARAM_D_vid(3, type, val, 1); }

    private void setPARAM_D_vid (int idx, String type, Object val, int add) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), setDurations_vid[probingFormat][idx], 0, 90);
        if (v == Integer.MAX_VALUE) return;

        // Measures 2 and 3 are sent one higher than shown, so their range is 1..91 on the card.
        setProbeMessage_vid(idx, 7, v + add, PARAMS_D[idx]);

    }


    public void setPARAM_V_CL_0 (String type, Object val) { setPARAM_CL_vid(0, type, val); }
    public void setPARAM_V_CL_1 (String type, Object val) { setPARAM_CL_vid(1, type, val); }
    public void setPARAM_V_CL_2 (String type, Object val) { setPARAM_CL_vid(2, type, val); }
    public void setPARAM_V_CL_3 (String type, Object val) { setPARAM_CL_vid(3, type, val); }

	private void setPARAM_CL_vid (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), clearDurations_vid[probingFormat][idx], 0, 10);
        if (v == Integer.MAX_VALUE) return;

        setProbeMessage_vid(idx, 8, v, PARAMS_CLEAR[idx]);

    }


    public void setPARAM_V_V_0 (String type, Object val) { setPARAM_BlackLimitMin(0, type, val); }
    public void setPARAM_V_V_1 (String type, Object val) { setPARAM_WhiteLimitMax(1, type, val); }
    public void setPARAM_V_V_2 (String type, Object val) { setPARAM_Freeze(2, type, val); }
    public void setPARAM_V_V_3 (String type, Object val) { setPARAM_Black(3, type, val); }


	private void setPARAM_BlackLimitMin (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_vid[probingFormat][idx], 0, 75);
        if (v == Integer.MAX_VALUE) return;

        // UI range 0..75 maps to -25..50.
        setProbeMessageValue_vid(idx, -25 + v, PARAMS_E[idx]);

    }

    private void setPARAM_WhiteLimitMax (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_vid[probingFormat][idx], 0, 21);
        if (v == Integer.MAX_VALUE) return;

        // UI range 0..21 maps to 55..76.
        setProbeMessageValue_vid(idx, 55 + v, PARAMS_E[idx]);

    }

    private void setPARAM_Freeze (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_vid[probingFormat][idx], 0, 2);
        if (v == Integer.MAX_VALUE) return;

        setProbeMessageValue_vid(idx, v, PARAMS_E[idx]);

    }

    private void setPARAM_Black (int idx, String type, Object val) {

        //get new val
        int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), values_vid[probingFormat][idx], 0, 14);
        if (v == Integer.MAX_VALUE) return;

        setProbeMessageValue_vid(idx, v, PARAMS_E[idx]);

    }


    /**
     * here we build a message to set the given probe parameter
     * this message is different for the same parameter depending on the video format the probe is detecting
     *    that is why we have to use the probingFormat
     * @param mesure is mesure - 36
     */
    private void setProbeMessage_vid (int mesure, int idxByte, int val, String key) {

    	// Video measures follow the 36 audio measures, so video index 0..3 selects MESURES_IDX and
    	// probeBytes entries 36..39. The key still uses the unshifted idx.
    	mesure += 36;
    	
        byte[] msg = new byte[9];
        msg[0] = 18;
        msg[1] = 2;
        msg[2] = (byte) probingFormat;
        msg[3] = (byte) MESURES_IDX[mesure];
        System.arraycopy(probeBytes[probingFormat][mesure], 2, msg, 4, 5);
        msg[idxByte] = (byte) val;

        setCommand(4610, msg, key, false);

    }

    private void setProbeMessageValue_vid (int mesure, int val, String key) {

    	mesure += 36;
    	
        byte[] msg = new byte[9];
        msg[0] = 18;
        msg[1] = 2;
        msg[2] = (byte) probingFormat;
        msg[3] = (byte) MESURES_IDX[mesure];
        System.arraycopy(probeBytes[probingFormat][mesure], 2, msg, 4, 5);
        msg[5] = (byte) (val >> 8);
        msg[6] = (byte) val;

        setCommand(4610, msg, key, false);

    }


    private void processProbeStatus(Map exMap, boolean forceRefresh) {

        // Status is ignored until both the raw bytes and the probe settings exist, so alarms are
        // never computed against empty arrays.
        if (probeStatusBytes == null || !(probeDataInitialized)) return;	//too early to process status..

        //the probe status array is converted into 1 bit per index
        int idxAlarm = 0;

        int tmp = 0;

        //audio: bytes 0 to 3, all bits
        for (int idxByte = 0; idxByte <= 3; idxByte++)
            for (int i = 7; i >= 0; i--) {

                tmp = (probeStatusBytes[idxByte] >> i) & 0x1;
                // With forceRefresh every bit is re-notified even when unchanged.
                if (status_hard[idxAlarm] != tmp || forceRefresh) { //if not same -> write and NOTIFY!
                    status_hard[idxAlarm] = tmp;
                    checkStatus_aud(idxAlarm, exMap);
                }
                idxAlarm ++;

            }

        //audio: upper 4 bits of byte 5
        for (int i = 7; i >= 4; i--) {

            tmp = (probeStatusBytes[5] >> i) & 0x1;
            if (status_hard[idxAlarm] != tmp || forceRefresh) { //if not same -> write and NOTIFY!
                status_hard[idxAlarm] = tmp;
                checkStatus_aud(idxAlarm, exMap);
            }
            idxAlarm ++;

        }

        //video: byte 6
        tmp = (probeStatusBytes[6] >> 3) & 0x1;
        if (status_hard[idxAlarm] != tmp || forceRefresh) { //if not same -> write and NOTIFY!
            status_hard[idxAlarm] = tmp;
            checkStatus_vid(idxAlarm, exMap);
        }
        idxAlarm ++;

        tmp = (probeStatusBytes[6] >> 2) & 0x1;
        if (status_hard[idxAlarm] != tmp || forceRefresh) { //if not same -> write and NOTIFY!
            status_hard[idxAlarm] = tmp;
            checkStatus_vid(idxAlarm, exMap);
        }
        idxAlarm ++;

        //video: byte 7
        tmp = (probeStatusBytes[7] >> 7) & 0x1;
        if (status_hard[idxAlarm] != tmp || forceRefresh) { //if not same -> write and NOTIFY!
            status_hard[idxAlarm] = tmp;
            checkStatus_vid(idxAlarm, exMap);
        }
        idxAlarm ++;

        tmp = (probeStatusBytes[7] >> 3) & 0x1;
        if (status_hard[idxAlarm] != tmp || forceRefresh) { //if not same -> write and NOTIFY!
            status_hard[idxAlarm] = tmp;
            checkStatus_vid(idxAlarm, exMap);
        }

    }


    // rcp200 compatibility ==========================================================================

    private void rcp200_updateThumbnailFormat (int inFormat_hard, HashMap exMap) {
        try {

            //no input: fall back on format 2
            int tmp = (inFormat_hard == -1) ? 2 : inFormat_hard;
            // exMap only receives the parameter when the format changes.
            if (thumbnail_format != tmp) {
                thumbnail_format = tmp;
                exMap.put("vThumbnailFormat", new MTParameter(new Integer(thumbnail_format), 1, true, 1));
            }

        } catch (Exception e) { log.error("rcp200_updateThumbnailFormat-", e); }
    }

    protected void rcp200_updateVbiLinesInfo (HashMap exMap) {
        try {

            MTParameter p = (MTParameter) parameters.get("dRCPVbiLineSelect_INFO");
            MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();

            // Values other than 0 or 1 leave the choices as they were; the parameter is still
            // re-published.
            if (vbiLineSel_val == 0) {

                //only lines from index 4 are selectable
                for (int i = 0; i < chInfo.choices.length; i++) {
                    if (i < 4) chInfo.choices[i].active = false;
                    else chInfo.choices[i].active = true;
                }
                // chInfo must have at least 17 choices. Line 16 is never selectable in this mode.
                chInfo.choices[16].active = false;

                // fwVersion 0 is treated as unknown and gets the newer behaviour. Below 201, line
                // 15 is not selectable and the selection falls back to 4 if it is beyond 14.
                if (fwVersion < 201 && fwVersion != 0) {
                    chInfo.choices[15].active = false;
                    if (rcp200Line > 14) rcp200Line = 4;
                }
                else {
                    chInfo.choices[15].active = true;
                    if (rcp200Line > 15) rcp200Line = 4;
                }

                if (rcp200Line < 4) rcp200Line = 4;

            }
            else if (vbiLineSel_val == 1) {

                for (int i = 0; i < chInfo.choices.length; i++)
                    chInfo.choices[i].active = true;

            }

            // chInfo was changed in place, so putting p back publishes the new active flags.
            exMap.put("dRCPVbiLineSelect_INFO", p);
            rcp200_refreshVbiLineData();

        } catch (Exception e) { log.error("rcp200_updateVbiLinesData-", e); }
    }

    protected void rcp200_refreshVbiLineData () {
        try {

            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dRCPVbiLineSelect", new MTParameter(new Integer(rcp200Line), 1, true, 1));
                // Line mode is only published once the line values are loaded (first entry not -1)
                // and the selected line fits the 17-entry array.
                if (vbiLineVals[0] != -1 && rcp200Line < vbiLineVals.length)
                    ServiceStateTable.put("dRCPVbiLineMode", new MTParameter(new Integer(vbiLineVals[rcp200Line]), 1, true, 1));
            }
            // The proxy is notified after the state table lock is released.
            notifyProxy();

        } catch (Exception e) { log.error("rcp200_refreshVbiLineData-", e); }
    }

    private void rcp200_set_RCPVbiLineSelect (String type, Object val) {
        try {

            int min = 0;
            int max = 16;
            // Mode 0 limits the selection to lines 4..15, matching the choices enabled in
            // rcp200_updateVbiLinesInfo.
            if (vbiLineSel_val == 0) {
                min = 4;
                max = 15;
            }

            //get new val
            int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), rcp200Line, min, max);
            if (v == Integer.MAX_VALUE) return;

            if (rcp200Line != v) {
                rcp200Line = v;
                rcp200_refreshVbiLineData();
            }

        } catch (Exception e) { log.error("rcp200_set_RCPVbiLineSelect-", e); }
    }

    private void rcp200_set_RCPVbiLineMode (String type, Object val) {
        try {

            //get new val
            int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), vbiLineVals[rcp200Line], 0, 2);
            if (v == Integer.MAX_VALUE) return;

            //4 lines per byte, last lines in the first byte
            int idxByte = 4 - rcp200Line / 4;
            int idxInByte = rcp200Line % 4;
            // The VBI message is resent only when updateByte reports that the byte changed.
            if (updateByte(idxByte, idxInByte, v))
                sendVBIMessage(vbiMode_val);

        } catch (Exception e) { log.error("rcp200_set_RCPVbiLineMode-", e); }
    }

    private void updateIpScopeInfo (HashMap exMap, int _linescopeMode) {
        try {

            changeParamInfo(exMap, "vLineGrabberEnable_INFO", scopeOption_val == 1, null);
            // Line and rate are enabled only when the scope option is 1 and the line scope mode is
            // 1; the enable itself needs only the option.
            boolean isEnabled = scopeOption_val == 1 && _linescopeMode == 1;
            changeParamInfo(exMap, "vLineGrabberLine_INFO", isEnabled, null);
            changeParamInfo(exMap, "vLineGrabberRate_INFO", isEnabled, null);

        } catch (Exception e) { log.error("updateIpScopeInfo-", e); }
    }

    private boolean inError () {
        // The field starts at -2, so this is false before the first format is read.
        return inFormat_hard == -1;
    }


    //============================================================= VBI
    
    // probe handling
    private byte[][] vbiDetectBytes = new byte[2][];   //one array of 3 bytes for presence of vbi & tasd per video format
    private byte[][] vbiExtractBytes = new byte[2][];
    private byte[][] teletextBytes = new byte[4][2];   //teletext bytes for pages 0 to 3

    private void initVBI (Map map) {

        //vbi (2 per format)
        int idxByte = getMemblockOffset_VBI();

        vbiDetectBytes[0] = new byte[3];    //props
        // The first byte of each detect and extract array holds the format index, 0 or 1.
        vbiDetectBytes[0][0] = 0;
        vbiDetectBytes[0][1] = memBlockData[idxByte];
        vbiDetectBytes[0][2] = memBlockData[idxByte + 4];
        process525VBI_Detect(map);

        idxByte++;
        vbiDetectBytes[1] = new byte[3];    //props
        vbiDetectBytes[1][0] = 1;
        vbiDetectBytes[1][1] = memBlockData[idxByte];
        vbiDetectBytes[1][2] = memBlockData[idxByte + 4];
        process625VBI_Detect(map);

        // extraction of vbi or tasd (2 per format)
        idxByte++;
        vbiExtractBytes[0] = new byte[2];   //props
        vbiExtractBytes[0][0] = 0;
        vbiExtractBytes[0][1] = memBlockData[idxByte];
        process525VBI_Ext(map);

        idxByte++;
        vbiExtractBytes[1] = new byte[2];
        vbiExtractBytes[1][0] = 1;
        vbiExtractBytes[1][1] = memBlockData[idxByte];
        process625VBI_Ext(map);

        // teletext (2 bytes per page)
        idxByte += 3;
        teletextBytes[0][0] = memBlockData[idxByte++];
        teletextBytes[0][1] = memBlockData[idxByte++];
        teletextBytes[1][0] = memBlockData[idxByte++];
        teletextBytes[1][1] = memBlockData[idxByte++];
        teletextBytes[2][0] = memBlockData[idxByte++];
        teletextBytes[2][1] = memBlockData[idxByte++];
        teletextBytes[3][0] = memBlockData[idxByte++];
        teletextBytes[3][1] = memBlockData[idxByte++];

        parseTeletextPage(0,  map); //parse bytes into properties
        parseTeletextPage(1,  map);
        parseTeletextPage(2,  map);
        parseTeletextPage(3,  map);

        // This runs last, after all detect, extract and teletext arrays are filled.
        processVBI(map);

    }

}
