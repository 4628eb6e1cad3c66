package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.color.YCbCrPaletteBasic;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public class XVP3901_102 extends MultiMenuCollapsablePanel implements XVP1801_0073Interface, ActionListener,
        OptionPanelListener, AudioScaleControlParent, DoubleRangeControlledListener, BeanValueChangeListener,
        YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionPanelSMPTE.Listener, ItemListener, ChangeListener {

    private static final String[] radioInputLabels = new String[]{"Input 1", "Input 2"};
    private boolean allDataInProgress;
    private int videoFormat;
    private boolean refPresence;
    private ProfileTransferPanel profiler;
    private int rgbMode;
    private OptionPanel oppAudioProcamp, keyFillOption;
    private OptionPanel oppIAP;
    private OptionPanel oppFull;
    private ThumbnailPlayer[] thPlayer;
    private CheckBox2[] thChk;
    /**
     * Starting at -1 makes the first received size trigger refreshPlayerSize unless that size is
     * itself -1.
     */
    private int thumbSize = -1;
    private AlmPlayer[] vuMeters;
    private int[] meterStatus;
    private InputMonitor_AR inMonitor_HD;
    private OutputMonitor_AR outMonitor_HD;
    private InputMonitor_AR inMonitor_SD;
    private OutputMonitor_AR outMonitor_SD;
    private JButton btnBg_HD;
    private JLabel lblSampleBg_HD;
    private int[] yCbCrColor_HD;
    private YCbCrPaletteBasic yCbCrSelector_HD;
    private JLabel lblSampleBg_SD;
    private int[] yCbCrColor_SD;
    private YCbCrPaletteBasic yCbCrSelector_SD;
    private JLabel lblAFdInserted, lblAFdInserted_SD, lblAFdDetected;
    private JLabel lblAFdDetected_SD, lblCurrentPreset;
    private int aud_option, iapStatus;
    private CustomizedRadio radioInput;
    private boolean[] radioInputStates;
    private JTextField txtFiberWarning;
    private MTQueue playerStateQueue;
    private JTabbedPane dynaPane18;
    private JTabbedPane dynaPane916;
    private AudioCompressorLimiter audioPrecision1;
    private AudioCompressorLimiter audioPrecision2;


    /**
     * Routes each keyed device value to the widgets it drives. Every cast assumes the value type
     * the key implies, so a mismatched type throws ClassCastException. A null key is ignored.
     */
    class ProxyProcessorImpl implements ProxyProcessorListener {
        public void newVal(String key, Object val) {
            if (key != null) {
                if (key.equals("dEmbedChPCMStatus")) {
                    int[] vals = (int[]) val;
                    processPCMStatus(vals);
                } else if (key.equals("vFormatIn")) {
                    int v = (Integer) val;
                    if (videoFormat != v) {
                        videoFormat = v;
                        // The new format is stored even during a full data load, so later
                        // processing sees it, but the dependent refreshes are skipped while
                        // allDataInProgress is set.
                        if (allDataInProgress) return;
                        processDolbyDelayValues();
                        setupMonitors();
                        updateTimingDelayTotal_HD();
                        updateTimingDelayTotal_SD();
                        processModel();
                    }
                } else if (key.equals("vVideoMode")) {
                    if (rgbMode != ((Integer) val).intValue()) {
                        rgbMode = ((Integer) val).intValue();
                        updateVideoProc();
                    }
                } else if (key.equals("dCurrentPreset")) {
                    // The preset value is used directly as an array index, so a value outside
                    // CURRENT_PRESETS_I throws.
                    lblCurrentPreset.setText(XVP1801_0073Interface.CURRENT_PRESETS_I[((Integer) val).intValue()]);
                } else if (key.equals("avRefPres")) {
                    refPresence = ((Integer) val).intValue() == 1;
                    // The presence flag is recorded during a full data load too; only the
                    // dependent update is deferred.
                    if (allDataInProgress) return;
                    updateRefDependents();
                } else if (key.equals("dInputAFDDetected")) {
                    lblAFdDetected.setText(val.toString());
                    lblAFdDetected_SD.setText(val.toString());
                } else if (key.equals("dOutputAFDInserted_HD")) {
                    lblAFdInserted.setText(val.toString());
                } else if (key.equals("dOutputAFDInserted_SD")) {
                    lblAFdInserted_SD.setText(val.toString());
                } else if (key.equals("dSrcSelIn")) {
                    radioInput.updateIndex((Integer) val);
                } else if (key.equals("dInput2Mode")) {
                    // Input 2 is selectable unless its mode is 2. Input 1's state is not touched
                    // here.
                    radioInputStates[1] = ((Integer) val).intValue() != 2;
                    radioInput.updateGui(radioInputLabels, radioInputStates, true);
                } else if (key.equals("dWarningLineInsert")) {
                    showLineWarningMessage(((Integer) val).intValue());
                } else if (key.equals("vThumb_F")) {
                    int v = (Integer) val;
                    if (thumbSize != v) {
                        thumbSize = v;
                        refreshPlayerSize();
                    }
                } else if (key.equals("dThumbnailInput1")) {
                    int x = (Integer) val;
                    // The checkbox is ticked only for a value of exactly 1.
                    thChk[0].updateGui(null, null, x == 1);
                    updateThCheck(0, x);
                } else if (key.equals("dThumbnailInput2")) {
                    int x = (Integer) val;
                    thChk[1].updateGui(null, null, x == 1);
                    updateThCheck(1, x);
                } else if (key.equals("thDynaState")) {
                    // When no queue exists, player state values are discarded. Send failures are
                    // logged and never rethrown.
                    if (playerStateQueue != null) {
                        try {
                            playerStateQueue.send(val);
                        } catch (Exception e) {
                            log.error("newData", e);
                        }
                    }
                } else if (key.equals("vBG_COLOR_Mode")) {
                    // The background colour button is enabled only in mode 0.
                    btnBg_HD.setEnabled(((Integer) val).intValue() == 0);
                } else if (key.equals("vBG_COLOR")) {
                    yCbCrColor_HD = (int[]) val;
                    // Studio-range offsets are removed first (Y minus 16, Cb and Cr minus 128), so
                    // a neutral black of Y=16, Cb=128, Cr=128 is passed in as 0, 0, 0.
                    int[] rgb = YCbCrPaletteBasic.getRGB(yCbCrColor_HD[0] - 16, yCbCrColor_HD[1] - 128, yCbCrColor_HD[2] - 128, 1, 2);
                    // A fourth element of 1 means the converted colour fits in RGB. Otherwise each
                    // component is clamped with checkRange and the label shows "Invalid RGB",
                    // while the monitor still gets the clamped colour.
                    if (rgb[3] == 1) {
                        Color c = new Color(rgb[0], rgb[1], rgb[2]);
                        lblSampleBg_HD.setBackground(c);
                        outMonitor_HD.setBackColor(c);
                        lblSampleBg_HD.setText(null);
                    } else {
                        Color c = new Color(
                                YCbCrPaletteBasic.checkRange(rgb[0]),
                                YCbCrPaletteBasic.checkRange(rgb[1]),
                                YCbCrPaletteBasic.checkRange(rgb[2]));
                        lblSampleBg_HD.setBackground(c);
                        outMonitor_HD.setBackColor(c);
                        lblSampleBg_HD.setText("Invalid RGB");
                    }
                    inMonitor_HD.repaint();
                    if (yCbCrSelector_HD != null) {
                        yCbCrSelector_HD.setYCbCrColor(yCbCrColor_HD);
                    }
                } else if (key.equals("vBG_COLOR_SD")) {
                    yCbCrColor_SD = (int[]) val;
                    // Same conversion as the HD background, except for the last argument, and it
                    // updates the SD widgets.
                    int[] rgb = YCbCrPaletteBasic.getRGB(yCbCrColor_SD[0] - 16, yCbCrColor_SD[1] - 128, yCbCrColor_SD[2] - 128, 1, 3);
                    if (rgb[3] == 1) {
                        Color c = new Color(rgb[0], rgb[1], rgb[2]);
                        lblSampleBg_SD.setBackground(c);
                        outMonitor_SD.setBackColor(c);
                        lblSampleBg_SD.setText(null);
                    } else {
                        Color c = new Color(
                                YCbCrPaletteBasic.checkRange(rgb[0]),
                                YCbCrPaletteBasic.checkRange(rgb[1]),
                                YCbCrPaletteBasic.checkRange(rgb[2]));
                        lblSampleBg_SD.setBackground(c);
                        outMonitor_SD.setBackColor(c);
                        lblSampleBg_SD.setText("Invalid RGB");
                    }
                    inMonitor_SD.repaint();
                    if (yCbCrSelector_SD != null) {
                        yCbCrSelector_SD.setYCbCrColor(yCbCrColor_SD);
                    }
                } else {
                    // Only the four meter-enable keys are checked here. A match returns at once,
                    // so the keys below are never tested for it. processAudio runs only when the
                    // status actually changes.
                    for (int i = 0; i < 4; i++) {
                        if (key.equals(IC_StringKeys.METER_ENABLED[i])) {
                            int value = (Integer) val;
                            if (meterStatus[i] != value) {
                                meterStatus[i] = value;
                                processAudio(i);
                            }
                            return;
                        }
                    }
                    if (key.equals("rtspURL_Audio")) {
                        String[] v = (String[]) val;
                        // The URL array must hold at least four entries, one per VU meter.
                        for (int i = 0; i < 4; i++) {
                            vuMeters[i].setURL(v[i]);
                        }
                    } else if (key.equals("dRearType")) {
                        updateRear(((Integer) val).intValue());
                    } else if (key.equals("dFiberSelWarning")) {
                        int v = (Integer) val;
                        txtFiberWarning.setVisible(v == 1);
                    } else if (key.equals("serialNumber")) {
                        oppAudioProcamp.setSerialNumber((String) val);
                        keyFillOption.setSerialNumber((String) val);
                        oppIAP.setSerialNumber((String) val);
                        // oppFull may be absent. The other three option panels are used without a
                        // null check.
                        if (oppFull != null) {
                            oppFull.setSerialNumber((String) val);
                        }
                    } else if (key.equals("rtspURL_Thumb")) {
                        String[] urls = (String[]) val;
                        thPlayer[0].setURL(urls[0]);
                        thPlayer[1].setURL(urls[1]);
                    } else if (key.equals("dAudOptionStatus")) {
                        aud_option = (Integer) val;
                        updateAudioControl();
                        oppAudioProcamp.setOptionEnabled(aud_option == 1);
                        // Both this key and dIAPStatus end in updateIAP, so it runs after either
                        // value changes.
                        updateIAP();
                    } else if (key.equals("dKeyFillOptionStatus")) {
                        int v = (Integer) val;
                        keyFillOption.setOptionEnabled(v == 1);
                    } else if (key.equals("dIAPStatus")) {
                        iapStatus = ((Integer) val).intValue();
                        oppIAP.setOptionEnabled(iapStatus == 1);
                        updateIAP();
                    }
                }
            }
        }

        /**
         * Info messages are ignored.
         */
        public void newInfo(String key, Object val) {
        }
    }


    /**
     * Handles high-rate dynamic values, kept apart from the regular value stream above.
     */
    class ProxyProcessorImpl_Dyna implements ProxyProcessorListener {
        public void newVal(String key, Object val) {
            if (key != null) {
                if (key.equals("dInstantMeter")) {
                    // Meter frames that arrive while a full data load is in progress are dropped,
                    // not queued.
                    if (allDataInProgress) return;
                    refreshMeter((byte[]) val);
                } else if (key.equals("dAudioLimiterUpdate")) {
                    if (allDataInProgress) return;
                    refreshAP(audioPrecision1, dynaPane18.getSelectedIndex());
                    // Indices from the second tab pane are offset by 8, so its first tab maps to
                    // index 8.
                    refreshAP(audioPrecision2, 8 + dynaPane916.getSelectedIndex());
                } else if (key.equals("dTimingValue")) {
                    updateTimingValue(val);
                } else if (key.equals("dDynamicAlmEnabled")) {
                    int value = (Integer) val;
                    processDynamicAlmEnabled(value);
                }
            }
        }

        public void newInfo(String key, Object val) {
        }
    }


    class ProfileOwner implements ProfileOwnerWindow {

        public void profileWIndowClosed() {
            // Dropping the reference is what makes isEquals return false after the window closes.
            profiler = null;
        }

        /**
         * The data is not compared. The result is true whenever a profile window is open, and
         * false once it has closed.
         */
        public boolean isEquals(Object outgoingData, Object incomingData) {
            if (profiler == null) return false;
            return true;
        }
    }
}
