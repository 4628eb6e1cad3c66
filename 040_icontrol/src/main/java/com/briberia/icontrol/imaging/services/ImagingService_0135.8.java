package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImagingService_0135 extends MTGenImagingService_32 implements XVP801i_124Interface,
                                                                           AR_ConverterListener,
                                                                           MillisCountTimerClient,
                                                                           GenericControlParameterListener,
                                                                           RGBGenericProcampListener {

    protected static String SET_S = "SET";

    /**
     * Guards the change of the pagesReady flag.
     */
    protected Object syncAllData = new Object();

    /**
     * The descriptions of different input formats
     */
    final static String[] INPUT_FORMATS = {LEX.GenericKeys[146], LEX.GenericKeys[147],
                                           LEX.GenericKeys[148], LEX.GenericKeys[149],
                                           LEX.GenericKeys[150], LEX.GenericKeys[151]};

    /**
     * This list is used to check and broadcast the possible changes
     */
    static HashMap[] params = new HashMap[32];
    /**
     * HashMap containing the module parameters.
     */
    protected HashMap parameters = new HashMap();

    /**
     * All pages were received, so it is okay to start sending parameters now.
     */
    protected boolean pagesReady = false;
    /**
     * This is the local variable that holds the current input format for this card.
     */
    protected int inFormat_val = -1;
    /**
     * current HD ratio display
     */
    protected double hd_ratio = -1.0;
    /**
     * Aspect ratio converter for the HD output.
     */
    protected AR_Converter hdConverter;
    /**
     * Map containing all the different arc parameters, from different modes used.
     */
    protected HashMap hd_mapArc = new HashMap();
    /**
     * HD OUT value status -modified.
     */
    protected boolean hdOut_Modified = false;
    /**
     * Type of values that can be changed using sliders.
     */
    protected int hd_type = -1;
    /**
     * The values sent to the module are cached to avoid double sending.
     */
    protected int hd_vcrop_sent = -1;
    protected int hd_hcrop_sent = -1;
    protected int hd_vpos_sent = -1;
    protected int hd_hpos_sent = -1;
    protected int hd_hsize_sent = -1;
    /**
     * Input aspect ratio for HD processing was modified.
     */
    protected boolean inAspectRatio_HD_Modified;
    /**
     * Cleared by timeout_HD. While it is true, module echoes neither reset the sent cache nor
     * re-sync the converter.
     */
    protected boolean sending_state_HD = false;
    /**
     * Input status page value.
     */
    protected int inputFailed_val = 0;
    /**
     * inputFailed_val modified.
     */
    protected boolean inputFailedModified = false;
    /**
     * Aspect ratio converter for the SD output (page 3).
     */
    protected AR_Converter sdConverter;
    /**
     * Map containing all the different arc parameters, from different modes used.
     */
    protected HashMap sd_mapArc = new HashMap();
    /**
     * SD OUT preset value has been modifed.
     */
    protected boolean presetSD_val_Modified;
    protected boolean sending_state_SD = false;
    /**
     * local variables for the values of page 0, which can influence INSTATUS
     */
    protected int refMis_val = -1;
    protected int inErr_val = -1;
    protected int in1CD_val = -1;
    protected int in2CD_val = -1;
    protected int inSel_val = -1;
    /**
     * Current TC insertion line, relative to the first allowed line.
     */
    protected int tcLineInsert = -1;
    /**
     * current input status. INSTATUS.
     */
    protected int inStatusVal = -1;
    /**
     * SRC SEL modified.
     */
    protected boolean srcSelModified;
    /**
     * Last line 21 blanking (CC insert) bit read from page 6.
     */
    protected int line21_blanking = -1;

    // flags related to preset usage
    private boolean readPresetON;
    private boolean writePresetON;
    private boolean enterPreset;
    private boolean enterPreset_OK;
    private boolean exitPreset;
    private boolean exitPreset_OK;
    /**
     * Lock and monitor for the preset enter and exit confirmations.
     */
    private Object waitObject = new Object();
    private int lastAFD_val = 0;
    private int dolbyFromXVP = -1;

    // Error Alarms
    private OverallStatusSupportedAlarm logID_InputError;
    private StatusLogAlarm logID_InputFormat;
    private OverallStatusSupportedAlarm logID_RefMismatch;

    protected void addSST(Object key, Object val) {
        // Null values are dropped, so a failed lookup never clears an entry.
        if (val != null) {
            synchronized (ServiceStateTable) {
                ServiceStateTable.put(key, val);
            }
        }
    }

    /**
     * Copies the service state table into the parameters and notifies the proxy listeners.
     */
    protected void notifyP_Listeners() {
        // The lock order is ServiceStateTable, then parameters. The table is cleared after
        // notifying, so each change is dispatched once.
        synchronized (ServiceStateTable) {
            if (ServiceStateTable.size() != 0) {
                synchronized (parameters) {
                    parameters.putAll(ServiceStateTable);
                }

                notifyProxyListeners();
                ServiceStateTable.clear();
            }
        }
    }

    /**
     * Show the bytes received from the module.
     *
     * @param pageID the page id
     * @param data   the data received
     * @param token  the module token
     */
    void showPage(int pageID, byte data[], String token) {
        if (log.isDebugEnabled()) {
            StringBuffer sb = new StringBuffer();

            sb.append(token);
            sb.append(" page ");

            sb.append(pageID);

            for (int i = 0; i < data.length; i++) {
                sb.append(" ");
                // The mask keeps negative bytes at 8 bits. Leading zeros are not printed.
                sb.append(Integer.toBinaryString(data[i] & 0xFF));
            }
            log.debug(sb.toString());
        }
    }


    /**
     * Here we get the data sent by the module. But it will be processed only if
     * there was a modification, and then it will feed the service state table, to be
     * dispatched to the clients by IService.
     *
     * @param token the module token
     * @param data  the page data
     */
    public void notificationFromTheModule(String token, byte data[], int messagetype) {
        // The page id sits in 5 bits starting at bit 16, so it is always 0..31. That range matches
        // both the pageBuf indexes and the 32 entries of params.
        int pageID = DataParser.getValueFromBitStream(data, 16, 5);

        showPage(pageID, data, token);

        /** if is not the preset box */
        if (!(pageID == 4 && (enterPreset || exitPreset))) {
            /** preset read/write state - execution code */
            if (pageID == 1) {
                /** If the action was execute. */
                if (readPresetON || writePresetON) {
                    MillisCountTimer.stopCount(this, 2);

                    if (readPresetON) {
                        readBlock(data);
                    } else {
                        writeBlock(data);
                    }
                    return;
                }

                /** if another is performed */
                else if (enterPreset || exitPreset) {
                    return;
                }
            }
        }
        /**
         * If preset
         */
        else {
            /** get execute mirror bit */
            int val = DataParser.getValueFromBitStream(data, 55, 1);

            /** Stop clock and confirm for potential exit. */
            if (enterPreset && val == 1) {

                MillisCountTimer.stopCount(this, 2);
                synchronized (waitObject) {
                    enterPreset_OK = true;
                    waitObject.notify();
                }
            }
            // Stop clock and confirm to reenable polling.
            else if (exitPreset && val == 0) {

                MillisCountTimer.stopCount(this, 2);
                synchronized (waitObject) {
                    exitPreset_OK = true;
                    waitObject.notify();
                }
            }

            return;
        }

        Object obj = null;
        byte currentPage[] = new byte[10];

        if (pageID == 6) {
            // disable execute bit
            DataParser.setValueToBitStream(data, 0, 59, 1);
        }

        // getting the older data
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);

        // copy the pages in the local, internal structure
        synchronized (pageBuf) {
            // Copies data.length bytes, so an incoming page must not be longer than its pageBuf
            // slot.
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }

        /**
         * Audio pages processor.
         */
        if (pageID >= 8 && pageID <= 15) {
            if (pageID == 8) {
                page8(data);
            }
            checkAudioProcamp(pageID, data);
            notifyP_Listeners();
            return;
        }

        /**
         * Mixer pages processor.
         */
        if (pageID >= 16 && pageID <= 23) {
            checkMixer_HD(pageID, data);
            notifyP_Listeners();
            return;
        }

        // SD mixer pages 24..30 return here. Page 31 falls through because it also marks the end
        // of the initial transfer.
        if (pageID >= 24 && pageID <= 31) {
            checkMixer_SD(pageID, data);
            notifyP_Listeners();
            if (pageID < 31)
                return;
        }

        if (pageID != 31) {
            Iterator it = params[pageID].values().iterator();

            while (it.hasNext()) {
                pItem item = (pItem) it.next();
                int size = item.msb - item.lsb + 1;
                int val1 = DataParser.getValueFromBitStream(data, item.lsb, size);

                int val2 = DataParser.getValueFromBitStream(currentPage, item.lsb, size);

                // unchanged since the previous page
                if (val1 == val2 && pagesReady) {
                    continue;
                }

                obj = getParam(item.key);

                if (obj != null) {
                    addSST(item.key, obj);
                }
            }
        }

        // Page 31 completes the initial transfer of the pages.

        if (pageID == 31) {
            // Only the first page 31 runs this full initialisation. Later copies of page 31 are
            // handled as SD mixer data only.
            if (!pagesReady) {
                // The flag is set before the initial checks so that later pages take the
                // incremental branches. Readers must synchronize on syncAllData.
                synchronized (syncAllData) {
                    pagesReady = true;
                }

                // safe to continue ...
                checkUser();
                getInStatus();
                checkCCInsert_SD();

                // get the feed info

                initArcParameters_HD();
                initArcParameters_SD();
                updateHTiming_SD_I();
                updateHTiming_HD_I();
                addSST("vHTiming_SD", getParam("vHTiming_SD"));
                addSST("vHTiming_HD", getParam("vHTiming_HD"));

                checkPresetsChange_HD();
                checkPresetsChange_SD();

                checkProcampValues(pageBuf[1]);

                checkAFD(pageBuf[1]);

                // card system id
                checkCardSystem(true);
                checkCardSystemStatus();

                checkSilence();
                checkAfdStatus();
                checkAfdInsertion();

                updatePresets(true, false, ServiceStateTable);

                updateDolbyInsertionInfo();
            }
        }

        // HD side - includes HD OUT
        else if (pageID == 2) {
            if (pagesReady) {
                // A pending modified flag forces a full ARC re-initialisation instead of the
                // incremental checks. The flag is cleared first, so the re-initialisation runs
                // once per change.
                if (inAspectRatio_HD_Modified) {
                    inAspectRatio_HD_Modified = false;
                    initArcParameters_HD();
                }

                else {
                    // update ARC status
                    checkARC_HD();

                    // check the mask as well
                    checkMask_HD();

                    // the GUI is unlocked
                    if (!sending_state_HD) {
                        // re-sync
                        hdConverter.getValues(hd_mapArc);
                    }
                }
                checkPresetsChange_HD();
            }
        }

        // SD side
        else if (pageID == 3) {
            if (pagesReady) {
                if (presetSD_val_Modified) {
                    presetSD_val_Modified = false;
                    initArcParameters_SD();
                } else {
                    // update ARC status
                    checkARC_SD();

                    // check the mask as well
                    checkMask_SD();

                    // the GUI is unlocked
                    if (!sending_state_SD) {
                        // re-sync
                        sdConverter.getValues(sd_mapArc);
                    }
                }
                checkPresetsChange_SD();
                checkAfdStatus();
            }
        }

        // procamp, AFD and metadata
        else if (pageID == 1) {
            if (pagesReady) {
                checkProcampValues(data);
                checkAFD(data);
                checkAfdInsertionAlarms();
            }
            // Metadata and the freeze alarm are processed even before all pages have arrived.
            checkMetaData(data);
            checkFreezeAlarm();
        }

        // card system
        else if (pageID == 4) {
            if (pagesReady) {
                checkCardSystem(false);
                checkCardSystemStatus();
                checkAfdInsertion();
                checkAfdStatus();
            }
        }

        // SRC SEL, HD OUT
        else if (pageID == 6) {
            if (pagesReady) {
                if (srcSelModified) {
                    srcSelModified = false;
                    getInStatus();
                }

                if (hdOut_Modified) {
                    hdOut_Modified = false;
                    initArcParameters_HD();
                    updateHTiming_HD_I();
                    addSST("vHTiming_HD", getParam("vHTiming_HD"));
                }

                checkCCInsert_SD();

                checkAudioAlarm();
            }
        }

        // serial data
        else if (pageID == 7) {
            readSerial(data);
        }

        if (pagesReady) {
            // INSTATUS is recomputed on every page 0, or on any page when inputFailedModified is
            // set. A format change rebuilds every value derived from the input format.
            if ((pageID == 0) || inputFailedModified) // INSTATUS
            {
                if (getInStatus()) {
                    /** Because the format changed, input feed information was also affected. */
                    initArcParameters_HD();
                    initArcParameters_SD();
                    updateHTiming_SD_I();
                    updateHTiming_HD_I();
                    addSST("vHTiming_SD", getParam("vHTiming_SD"));
                    addSST("vHTiming_HD", getParam("vHTiming_HD"));
                    checkPresetsChange_HD();
                    checkPresetsChange_SD();
                }

                if (inputFailedModified) {
                    inputFailedModified = false;
                }
            }
        }

        if (pagesReady && pageID == 0) {
            checkSilence();
            checkAfdStatus();
        }

        // update the params that are listening
        notifyP_Listeners();
    }

    /**
     * Line 21,23 transparency processor.
     */

    protected void checkCCInsert_SD() {
        // page 6
        int v = DataParser.getValueFromBitStream(pageBuf[6], 38, 1);
        if (line21_blanking != v) {
            line21_blanking = v;
            changeParam("vCCInsert_SD_INFO", line21_blanking == 1, null);
        }
    }


    // when source change
    protected void updateHDOutputFormats(int inF) {
        MTParameter p = (MTParameter) parameters.get("vHDOutFormat_INFO");
        MTChoiceInfo info = (MTChoiceInfo) p.getValue();

        // Even formats take keys 148/150 and odd formats take 149/151, the same keys as
        // INPUT_FORMATS[2..5].
        if (inF % 2 == 0) {
            info.choices[0].label = LEX.GenericKeys[148];
            info.choices[1].label = LEX.GenericKeys[150];
        } else {
            info.choices[0].label = LEX.GenericKeys[149];
            info.choices[1].label = LEX.GenericKeys[151];
        }
        addSST("vHDOutFormat_INFO", p);
    }

    private void updateDolbyInsertionInfo() {
        dolbyFromXVP = DataParser.getValueFromBitStream(pageBuf[1], 22, 1);

        // The choices are replaced with two entries only when page 1 bit 22 is 0. Otherwise they
        // are left as they are.
        if (dolbyFromXVP == 0) {
            MTParameter param = (MTParameter) parameters.get("dMetaDataInsert_INFO");
            MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();

            chInfo.choices = new MTChoice[2];
            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);

            addSST("dMetaDataInsert_INFO", param);
        }
    }

    // read the input status parameters, and handle modfication of input format
    protected boolean getInStatus() {
        boolean changed = false;

        // read the input format
        boolean updateIS = false;
        int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);

        // The format field is 3 bits (0..7). Values 6 and 7 are ignored, so inFormat_val keeps its
        // previous value.
        if (inFormat <= 5) {
            if (inFormat_val != inFormat) {
                changed = true;

                // Formats 0..1 are SD and 2..5 are HD. SD/HD choices change only when the format
                // crosses that boundary, or on the first reading.
                if ((inFormat <= 1 && inFormat_val > 1) ||
                    (inFormat > 1 && inFormat_val <= 1) ||
                    (inFormat_val == -1)) {
                    updateSD_HD(inFormat);
                    changeParam("vHue_INFO", inFormat <= 1, null);
                }

                // Line-dependent choices follow the format's parity, so they are rebuilt only when
                // the parity changes. For example, going from 2 to 4 keeps them, while going from
                // 2 to 3 rebuilds them.
                if ((inFormat_val == -1) || (inFormat % 2 != inFormat_val % 2)) {
                    updateHDOutputFormats(inFormat);
                    addSST("vTcDetect_INFO", getTCDetect_INFO());
                    MTParameter x = getLineInfo(inFormat);

                    if (x != null) {
                        addSST("dTCLine_INFO", x);
                        Object obj = getTcLine(params[5].get("dTCLine"));

                        if (obj != null) {
                            addSST("dTCLine", obj);
                        }
                    }
                    addSST("vLine21Blank_INFO", getLine21_23(inFormat));
                }

                inFormat_val = inFormat;

                updateHDOutAlarm();

                addSST("inFormat", new MTParameter(new Integer(inFormat_val), 1, true, 1));

                if (inFormat_val >= 0 && inFormat_val < INPUT_FORMATS.length) {
                    dispatchAlarm(logID_InputFormat, INPUT_FORMATS[inFormat_val]);
                }
                updateIS = true;

                changeParam("dAFDType_INFO", (inFormat == 1), null);
            }
        }

        // input status
        int val = -1;

        // Status codes: 0..5 is the input format, 6 means no signal, 9 a reference mismatch, 8 an
        // input error with carrier detect on the selected input, and 7 any other input error.
        if (inputFailed_val == 1) {
            // no signal detected
            val = 6;
        } else {
            int refMis = DataParser.getValueFromBitStream(pageBuf[0], 54, 1);
            // The reference-mismatch alarm is dispatched on every call that reaches this branch,
            // even when the bit is unchanged.
            dispatchAlarm(logID_RefMismatch, refMis);

            int inErr = DataParser.getValueFromBitStream(pageBuf[0], 51, 1);
            int in1CD = DataParser.getValueFromBitStream(pageBuf[0], 56, 1);
            int in2CD = DataParser.getValueFromBitStream(pageBuf[0], 57, 1);
            int inSel = DataParser.getValueFromBitStream(pageBuf[6], 49, 1);
            // When nothing changed, val stays -1 and avStatusIn is not re-sent.
            if (inputFailedModified || updateIS || refMis_val != refMis || inErr_val != inErr || in1CD_val != in1CD || in2CD_val != in2CD || inSel_val != inSel) {
                refMis_val = refMis;
                inErr_val = inErr;
                in1CD_val = in1CD;
                in2CD_val = in2CD;
                inSel_val = inSel;

                if (refMis_val == 1) {
                    val = 9;
                } else if (inErr_val == 1) {

                    if ((in1CD_val == 1 && inSel_val == 0) || (in2CD_val == 1 && inSel_val == 1)) {
                        val = 8;
                    } else {
                        val = 7;
                    }
                } else {
                    // This is -1 if no valid format was ever read, and then no status is
                    // published.
                    val = inFormat_val;
                }

            }
        }
        if (val != -1) {
            if (inStatusVal != val) {
                // The input-error alarm fires only when the status crosses between a format (0..5)
                // and an error (above 5), or on the first status. For example, 3 to 7 sends 1,
                // while 7 to 8 sends nothing.
                if ((inStatusVal <= 5 && val > 5) || (inStatusVal > 5 && val <= 5) || (inStatusVal == -1))
                    dispatchAlarm(logID_InputError, val <= 5 ? 0 : 1);

                inStatusVal = val;
                addSST("avStatusIn", new MTParameter(new Integer(val), 1, true, 1));

                processNameDropperStatus();
            }
        }

        return changed;
    }

    protected void processNameDropperStatus() {
        // customize to send the status for audio names
    }

    /**
     * This changes the TC and AFD choices, depending on SD or HD input.
     *
     * @param format the input format
     */
    protected void updateSD_HD(int format) {
        changeParam("vTCInsert_SD_INFO", format > 1, null);
        changeParam("dTCLine_INFO", format > 1, null);
        changeParam("dTCDuplicate_INFO", format > 1, null);

        change43_Anam("vAfdMode_HD_INFO", format);
        change43_Anam("vAfdMode_SD_INFO", format);

        if (format > 1) // HD 16:9
        {
            // HD input raises lastAFD_val to at least 8 and never lowers it.
            if (lastAFD_val < 8) {
                lastAFD_val = 8;
            }
        }
    }

    private void change43_Anam(String key, int format) {
        MTParameter p = (MTParameter) parameters.get(key);

        if (p != null) {
            MTChoiceInfo info = (MTChoiceInfo) p.getValue();

            if (info != null) {
                info.choices[0].label = (format > 1) ? "16:9 ANAM" : LEX.GenericKeys[166];
                info.choices[0].rcpVal = (format > 1) ? "16:9 ANAM" : LEX.GenericKeys_RCP[166];
                addSST(key, p);
            }
        }
    }

    /**
     * The number of the TC line choices is variable. depending on the input format
     *
     * @param inFormat the input format
     * @return the TC line parameter with the updated choices
     */
    protected MTParameter getLineInfo(int inFormat) {
        MTParameter p = (MTParameter) parameters.get("dTCLine_INFO");
        MTChoiceInfo info = (MTChoiceInfo) p.getValue();
        MTChoice[] ch;

        // Even formats offer lines 10..20 (11 choices) and odd formats offer lines 7..22 (16
        // choices). These ranges match the min and max in setTcLine.
        if (inFormat % 2 == 0) {
            ch = new MTChoice[11];

            for (int i = 0; i < ch.length; i++) {
                ch[i] = new MTChoice(String.valueOf(i + 10), null, true);
            }
        } else {
            ch = new MTChoice[16];

            for (int i = 0; i < ch.length; i++) {
                ch[i] = new MTChoice(String.valueOf(i + 7), null, true);
            }
        }
        info.choices = ch;
        p.setValue(info);
        return p;
    }

    protected MTParameter getLine21_23(int inFormat) {
        MTParameter p = (MTParameter) parameters.get("vLine21Blank_INFO");
        MTChoiceInfo info = (MTChoiceInfo) p.getValue();

        if (inFormat % 2 == 0) {
            info.name = LEX.GenericTitles[243];
            info.isActive = true;
        } else {
            info.name = LEX.GenericTitles[244];
            info.isActive = true;
        }
        p.setValue(info);
        return p;
    }

    public void updateParameters(AR_Converter source, Map data) {
        // Any source other than hdConverter is treated as the SD converter.
        if (source == hdConverter) {
            updateHDConverterValues(data);
        } else {
            updateSDConverterValues(data);
        }
    }

    protected void setMask(String key, String type, int oldVal, int nVal, int page, int stBit) {
        /** Take max 4 bits. */
        int val = DensiteByteParser.getNewIntVal(type, nVal, oldVal, 0, 15);

        if (val == Integer.MAX_VALUE)
            return;

        doSet(key, SET_S, page, 0, 15, val, stBit, stBit + 3, new int[]{31});
    }

    public void setTcLine(String type, Object val, Object item) {
        // The UI index runs from 0 to max-min, and the line written is index plus min. For
        // example, with an even format, index 3 writes line 13 into page 5, bits 42..46.
        int min = (inFormat_val % 2 == 0) ? 10 : 7;
        int max = (inFormat_val % 2 == 0) ? 20 : 22;

        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), tcLineInsert, 0, max - min);

        if (v == Integer.MAX_VALUE)
            return;

        doSet(((pItem) item).key, SET_S, 5, min, max, v + min, 42, 46, new int[]{37});
    }

    public Object getTcLine(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;

        try {
            int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 4);

            int min = (inFormat % 2 == 0) ? 10 : 7;

            tcLineInsert = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            // The stored line is made relative to the first allowed line, and lines below it clamp
            // to 0. For example, with an odd format (min 7), line 9 gives 2 and line 5 gives 0.
            if (tcLineInsert - min < 0) {
                tcLineInsert = 0;
            } else {
                tcLineInsert -= min;
            }

            ret = new MTParameter(new Integer(tcLineInsert), 1, true, 2);

        } catch (ParameterException ex) {
            log.error("getTcLineError", ex);

        }
        return ret;
    }

    // Converter
    protected void initArcParameters_HD() {
        // The map is cleared and refilled from the module before the ratio is applied and the
        // converter is read.
        hd_mapArc.clear();
        updateConverter_HD();

        updatePresets_HD();

        // update zoom possition
        checkARC_HD();

        // update the mask
        checkMask_HD();

        hdConverter.setRatio(hd_ratio);
        hdConverter.getValues(hd_mapArc);

        hdConverter.checkForCenters();

        hdConverter.setLock(ANA_P);
    }

    protected void timeout_HD() {
        // Leaving the sending state re-sends only the fields that differ from the last value sent.
        // Before this runs, the map must already hold every key read below, or unboxing fails.
        sending_state_HD = false;
        boolean sendIt = false;
        int tmp = ((Integer) hd_mapArc.get(H_CROP_P)).intValue();

        if (hd_hcrop_sent != tmp) {
            hd_hcrop_sent = tmp;
            hd_mapArc.put(H_CROP_P, new Integer(hd_hcrop_sent));
            sendIt = true;
        }

        tmp = ((Integer) hd_mapArc.get(V_CROP_P)).intValue();

        if (hd_vcrop_sent != tmp) {
            hd_vcrop_sent = tmp;
            hd_mapArc.put(V_CROP_P, new Integer(hd_vcrop_sent));
            sendIt = true;
        }

        tmp = ((Integer) hd_mapArc.get(V_POS_P)).intValue();

        if (hd_vpos_sent != tmp) {
            hd_vpos_sent = tmp;
            hd_mapArc.put(V_POS_P, new Integer(hd_vpos_sent));
            sendIt = true;
        }

        // check the type: horizontal position or horizontal size
        if (hd_type == 0) {
            tmp = ((Integer) hd_mapArc.get(H_POS_P)).intValue();

            if (hd_hpos_sent != tmp) {
                hd_hpos_sent = tmp;
                hd_mapArc.put(H_POS_P, new Integer(hd_hpos_sent));
                sendIt = true;
            }
        }

        else {
            tmp = ((Integer) hd_mapArc.get(H_SIZE_P)).intValue();

            if (hd_hsize_sent != tmp) {
                hd_hsize_sent = tmp;
                hd_mapArc.put(H_SIZE_P, new Integer(hd_hsize_sent));
                sendIt = true;
            }
        }

        if (sendIt) {
            if (hdConverter != null)
                hdConverter.getValues(hd_mapArc);
        }
    }

    protected void checkARC_HD() {
        /**
         * ARC values: page 2, bits 32 to 63
         */
        int tmp = DataParser.getValueFromBitStream(pageBuf[2], 32, 8);
        hd_mapArc.put(H_CROP_P, new Integer(tmp));

        // The sent cache is taken from the module only when it is unset or nothing is being sent,
        // so a value still in flight is not overwritten by an older echo.
        if (hd_hcrop_sent == -1 || !sending_state_HD) {
            hd_hcrop_sent = tmp;
        }

        tmp = DataParser.getValueFromBitStream(pageBuf[2], 40, 8);
        hd_mapArc.put(V_CROP_P, new Integer(tmp));

        if (hd_vcrop_sent == -1 || !sending_state_HD) {
            hd_vcrop_sent = tmp;
        }

        tmp = DataParser.getValueFromBitStream(pageBuf[2], 48, 8);
        hd_mapArc.put(V_POS_P, new Integer(tmp));

        if (hd_vpos_sent == -1 || !sending_state_HD) {
            hd_vpos_sent = tmp;
        }

        tmp = DataParser.getValueFromBitStream(pageBuf[2], 56, 8);

        if (hd_type == 0) {
            hd_mapArc.put(H_POS_P, new Integer(tmp));
            if (hd_hpos_sent == -1 || !sending_state_HD) {
                hd_hpos_sent = tmp;
            }
        }

        else {
            hd_mapArc.put(H_SIZE_P, new Integer(tmp));
            if (hd_hsize_sent == -1 || !sending_state_HD) {
                hd_hsize_sent = tmp;
            }
        }
    }

}
