package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLockToggleButton;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.PcmChannelStatus;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.aspectratio.AFDInputRatioImageProviderSMPTE2160;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeListener;

/**
 * This panel registers itself as the action, range, item and change listener for the controls it
 * builds, so one instance handles all of its own widget events.
 */
public class XVP3901_102 extends MultiMenuCollapsablePanel implements XVP1801_0073Interface, ActionListener, OptionPanelListener, AudioScaleControlParent, DoubleRangeControlledListener, BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionPanelSMPTE.Listener, ItemListener, ChangeListener {

    private final static MTGridLayoutConstraint PRESET_CONSTRAINT = new MTGridLayoutConstraint(1, 0, 1, 1);

    /**
     * The order is x, y, width, height. Only x and width feed the placement of the output
     * aspect-ratio combo box.
     */
    private final static int[] IN_MONITOR_43_BOUNDS = new int[]{19, 28, 120, 90};
    /**
     * The order is x, y, width, height. The label and combo box offsets in both SD monitor panels
     * are derived from it.
     */
    private final static int[] IMAGE_MONITOR_43_BOUNDS = new int[]{10, 5, 138, 136};
    private final static String[] POS_TOGGLE_H = {"Left", "Center", "Right"};
    private final static String[] POS_TOGGLE_V = {"Top", "Center", "Bottom"};
    /**
     * There is one flag per entry of the position lists, and all three entries are always offered.
     */
    private final static boolean[] POS_TOGGLE_STATES = {true, true, true};

    /**
     * This formatter is shared by every instance and uses the default locale. DecimalFormat is not
     * synchronized, so it must be used from one thread at a time.
     */
    private static DecimalFormat dlbyDelayFormatter = (DecimalFormat) NumberFormat.getInstance();

    public static final String[] CH_PAIRS2;

    private int videoFormat;

    private BeanConfirmationListenerImpl confirmatonListener;
    private SelectionListenerImpl selListener;

    // HD monitors:
    private InputMonitor_AR inMonitor_HD;
    private OutputMonitor_AR outMonitor_HD;

    // SD Monitors:
    private JPanel pnl_SD_ARC_1;
    private JPanel topMonitors_SD;
    private JPanel inMonitor_SD_Panel;
    private JPanel outMonitor_SD_Panel;
    private XPanelUI inMonitor_SD_Panel_UI;
    private XPanelUI outMonitor_SD_Panel_UI;
    private InputMonitor_AR inMonitor_SD;
    private OutputMonitor_AR outMonitor_SD;

    private SpinButton3 sd_spin_vcrop,
            sd_spin_line,
            sd_spin_hcrop,
            sd_spin_col,
            sd_spin_side_lbox,
            sd_spin_ana;

    private MTLockToggleButton lockVcrop_SD,
            lockHcrop_SD,
            lockAna_SD,
            lockSideLbox_SD;

    private MTCheckBox centerVcrop_SD,
            centerHcrop_SD;

    private MTComboBox cmbAFD_SD,
            cmbOut_AR;

    private JLabel lblOutAR_SD,
            lblInFormat_SD;

    private ToggleGroup presetsToggle_SD;
    private JTabbedPane pane_SD;

    protected int afdMode;
    private int typeConv;
    private int typeConv_SD;

    private JLabel lblOutFormat_SD,
            lblWarningMessage1,
            lblWarningMessage2;

    private JLabel[] lblGBandLines;
    private JButton[] btnAutoDelay;

    private JPanel pnlAudioProcStatus;

    private byte[] dolbyDelayBytes;
    private int[] pcmValues;

    private ComboBox2 toggleOutPos;
    private ComboBox2 toggleOutPos_SD;

    /**
     * These are position indices 0 to 2 as shown in the toggle. They are remapped before they
     * reach the monitors.
     */
    private int hPos_out, vPos_out;
    private int hPos_out_SD, vPos_out_SD;

    /**
     * An x of 0 clears both labels. Otherwise x selects LINE_WARNING_MESSAGE[x - 1], so x must lie
     * between 1 and the array length. Both labels always get the same text. Values above 3 use the
     * mismatch colour, and 1 to 3 use the normal device colour.
     */
    private void showLineWarningMessage(int x) {
        if (x == 0) {
            lblWarningMessage1.setText(null);
            lblWarningMessage2.setText(null);
        } else {
            String msg1 = LINE_WARNING_MESSAGE[x - 1];
            String msg2 = LINE_WARNING_MESSAGE[x - 1];
            Color c;

            if (x > 3) {
                // UIManager returns null when the look and feel defines no such key, hence the
                // fallback colours.
                c = UIManager.getColor("browser.deviceMismatchColor");
                if (c == null) {
                    c = Color.RED;
                }
            } else {
                c = UIManager.getColor("browser.deviceColor");
                if (c == null) {
                    c = Color.BLUE;
                }
            }

            lblWarningMessage1.setForeground(c);
            lblWarningMessage2.setForeground(c);
            lblWarningMessage1.setText(msg1);
            lblWarningMessage2.setText(msg2);
        }
    }

    private static PcmChannelStatus createMJLabel(int i) {
        final PcmChannelStatus lbl = new PcmChannelStatus("PCM", String.valueOf((i + 1)));
        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setHorizontalAlignment(JLabel.CENTER);
        lbl.setOpaque(true);
        return lbl;
    }

    /**
     * This must run before processDolbyDelayValues, which writes into the arrays created here.
     * CH_PAIRS2 needs at least 8 entries.
     */
    private void createGBand() {
        lblGBandLines = new JLabel[8];
        btnAutoDelay = new JButton[8];
        final JPanel pnlGB = createGroupPane(pnlAudioProcStatus, "Dolby E Alignment", 40, 10, 2, 0, 7, 8);

        for (int i = 0; i < 8; i++) {
            // Each pair starts 5 grid cells after the previous one: pair 0 at 1 and pair 7 at 36.
            int l = i * 5 + 1;
            JLabel lbl = new JLabel(CH_PAIRS2[i] + " Offset");
            lbl.setFont(MTBeanConstants.fnt10);
            pnlGB.add(lbl, new MTGridLayoutConstraint(l, 0, 4, 2));

            lblGBandLines[i] = new JLabel();
            lblGBandLines[i].setFont(MTBeanConstants.fnt10);
            pnlGB.add(lblGBandLines[i], new MTGridLayoutConstraint(l, 2, 4, 5));
            lblGBandLines[i].setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

            btnAutoDelay[i] = new JButton("Auto Align");
            btnAutoDelay[i].setFont(MTBeanConstants.fnt10);
            pnlGB.add(btnAutoDelay[i], new MTGridLayoutConstraint(l, 7, 4, 3));
            // All eight buttons share this listener, so the handler has to tell them apart by
            // instance.
            btnAutoDelay[i].addActionListener(this);
        }
    }

    private void processDolbyDelayValues() {

        // The refresh is skipped until a video format, at least 16 delay bytes and the PCM values
        // are all known. Until then the labels keep whatever text they had. pcmValues must hold at
        // least 15 entries, since indices 0 to 14 are read.
        if (videoFormat != -1 && dolbyDelayBytes != null && dolbyDelayBytes.length >= 16 && pcmValues != null) {
            double sPerLine = 0;
            // Formats 0, 2 and 4 use the 60 Hz samples-per-line figure; every other format uses
            // the other one.
            boolean is60Hz = (videoFormat == 0 || videoFormat == 2 || videoFormat == 4);

            // audio samples (48 kHz) per video line
            if (is60Hz) {
                sPerLine = 3.051;
            } else {
                sPerLine = 3.072;
            }

            for (int i = 0; i < 8; i++) {
                int idx = i * 2;
                // Only pairs whose even-indexed PCM value is 3 get a reading and an enabled Auto
                // Align button. Every other pair shows N/A and its button is disabled.
                if (pcmValues[idx] == 3) {
                    // Each pair of bytes is one big-endian sample count. The high byte is not
                    // masked, so it keeps its sign and the count ranges from -32768 to 32767. For
                    // bytes 0x01, 0x00 the count is 256.
                    int samples = (dolbyDelayBytes[idx] << 8) | (dolbyDelayBytes[idx + 1] & 0xFF);
                    // The cast truncates toward zero. 256 samples at 3.072 samples per line give
                    // 83.3, which is shown as 83 lines.
                    int lines = (int) (samples / sPerLine);
                    // At 48 samples per millisecond, 256 samples read as 5.333 ms before
                    // formatting.
                    double msec = samples / 48.0;

                    lblGBandLines[i].setText(new StringBuffer().append(lines).append(" lines (").
                            append(dlbyDelayFormatter.format(msec)).append(" ms)").toString());
                    btnAutoDelay[i].setEnabled(true);
                } else {
                    lblGBandLines[i].setText("N/A");
                    btnAutoDelay[i].setEnabled(false);
                }
            }
        }
    }

    /**
     * idx is sent as it is. A failure is logged and not rethrown, so the caller gets no sign of
     * it.
     */
    private void setAutoAdjust(int idx) {
        try {
            setParameter("dDolbyDelayNow", "SET", new Integer(idx));
        } catch (Exception ex) {
            log.error("setAutoAdjust", ex);
        }
    }

    private void processOutPos() {
        // The position control is enabled only when afdMode is at most 1 and a scaling axis is
        // active. Vertical scaling offers Top/Center/Bottom and horizontal scaling offers
        // Left/Center/Right. Any other case shows the horizontal labels, disabled.
        if (typeConv == 2 && afdMode <= 1) {
            toggleOutPos.updateGui(POS_TOGGLE_V, POS_TOGGLE_STATES, true);
        } else if (typeConv == 1 && afdMode <= 1) {
            toggleOutPos.updateGui(POS_TOGGLE_H, POS_TOGGLE_STATES, true);
        } else {
            toggleOutPos.updateGui(POS_TOGGLE_H, POS_TOGGLE_STATES, false);
        }

        // This runs after updateGui, so the item set just loaded receives the current value.
        processOutPosValue();
    }

    private void processOutPos_SD() {
        if (typeConv_SD == 2 && afdMode <= 1) {
            toggleOutPos_SD.updateGui(POS_TOGGLE_V, POS_TOGGLE_STATES, true);
        } else if (typeConv_SD == 1 && afdMode <= 1) {
            toggleOutPos_SD.updateGui(POS_TOGGLE_H, POS_TOGGLE_STATES, true);
        } else {
            toggleOutPos_SD.updateGui(POS_TOGGLE_H, POS_TOGGLE_STATES, false);
        }

        processOutPosValue_SD();
    }

    private void processOutPosValue() {
        if (typeConv == 2) { // Active vertical dve scaling mode
            // The stored position index is remapped for the monitor: 0 stays 0, 1 becomes 2, and 2
            // or any other value becomes 1. The axis that is not scaled is always passed as 2.
            outMonitor_HD.setOutPositions(2, (vPos_out == 0 ? 0 : (vPos_out == 1 ? 2 : 1)));
            toggleOutPos.updateValue(new int[]{vPos_out});
        } else if (typeConv == 1) { // Active horizontal dve scaling mode
            outMonitor_HD.setOutPositions((hPos_out == 0 ? 0 : (hPos_out == 1 ? 2 : 1)), 2);
            toggleOutPos.updateValue(new int[]{hPos_out});
        }

        inMonitor_HD.repaint();
    }

    private void processOutPosValue_SD() {
        if (typeConv_SD == 2) { // Active vertical dve scaling mode
            outMonitor_SD.setOutPositions(2, (vPos_out_SD == 0 ? 0 : (vPos_out_SD == 1 ? 2 : 1)));
            toggleOutPos_SD.updateValue(new int[]{vPos_out_SD});
        } else if (typeConv_SD == 1) { // Active horizontal dve scaling mode
            outMonitor_SD.setOutPositions((hPos_out_SD == 0 ? 0 : (hPos_out_SD == 1 ? 2 : 1)), 2);
            toggleOutPos_SD.updateValue(new int[]{hPos_out_SD});
        }

        inMonitor_SD.repaint();
    }

    private void processSetToggleOutPos(int selectedIndex) {
        if (typeConv == 2) { // Active vertical dve scaling mode
            try {
                // The selected item index is remapped before it is sent: 0 sends 1, 1 sends 0, and
                // any other index sends 2. Picking the middle entry therefore sends 0. Nothing is
                // sent unless typeConv is 1 or 2.
                setParameter("dDveV", "SET", new Integer((selectedIndex == 0 ? 1 : (selectedIndex == 1 ? 0 : 2))));
            } catch (Exception ex) {
                log.error("processSetToggleOutPos_SD", ex);
            }
        } else if (typeConv == 1) { // Active horizontal dve scaling mode
            try {
                setParameter("dDveH", "SET", new Integer((selectedIndex == 0 ? 1 : (selectedIndex == 1 ? 0 : 2))));
            } catch (Exception ex) {
                log.error("processSetToggleOutPos_SD", ex);
            }
        }
    }

    private void processSetToggleOutPos_SD(int selectedIndex) {
        if (typeConv_SD == 2) { // Active vertical dve scaling mode
            try {
                setParameter("dDveV_SD", "SET", new Integer((selectedIndex == 0 ? 1 : (selectedIndex == 1 ? 0 : 2))));
            } catch (Exception ex) {
                log.error("processSetToggleOutPos_SD", ex);
            }
        } else if (typeConv_SD == 1) { // Active horizontal dve scaling mode
            try {
                setParameter("dDveH_SD", "SET", new Integer((selectedIndex == 0 ? 1 : (selectedIndex == 1 ? 0 : 2))));
            } catch (Exception ex) {
                log.error("processSetToggleOutPos_SD", ex);
            }
        }

    }

    private void setupVideoOutput_SD() throws Exception {

        // The SD output page is inserted as tab index 3.
        JPanel pnlSD_ARC = insertTab(3, "Video Output (SD)", 34, 2);

        pane_SD = new JTabbedPane();
        pnlSD_ARC.add(pane_SD, new MTGridLayoutConstraint(13, 0, 21, 2));
        pane_SD.setFont(MTBeanConstants.fnt10);

        pnl_SD_ARC_1 = new JPanel();
        pane_SD.addTab("ARC", pnl_SD_ARC_1);
        pnl_SD_ARC_1.setLayout(new MTGridLayout(2, 3));

        final JPanel inputGrp = createGroupPane(pnl_SD_ARC_1, "Input", 18, 12, 0, 0, 1, 2);
        final JPanel outputGrp = createGroupPane(pnl_SD_ARC_1, "Output", 18, 6, 0, 2, 1, 1);

        // Group Input
        sd_spin_vcrop = new SpinButton3(true, true, "V Crop (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockVcrop_SD = (MTLockToggleButton) insertItem(sd_spin_vcrop.getInsidePanel(),
                "vVcropLock_SD", "vVcropLock_SD_INFO", 0, 3, 1, 1, 19);
        lockVcrop_SD.setCategory(0);
        inputGrp.add(sd_spin_vcrop, new MTGridLayoutConstraint(0, 0, 7, 6));
        sd_spin_vcrop.addDoubleRangeControlledListener(this);

        sd_spin_line = new SpinButton3(true, true, "Tilt (Lines)", true, false, 6, 4, 0, 0, 3, 3);
        centerVcrop_SD = (MTCheckBox) insertItem(sd_spin_line.getInsidePanel(),
                "vVcropCenter_SD", "vVcropCenter_SD_INFO", 3, 1, 3, 2, 2);
        centerVcrop_SD.setFramed(false);
        inputGrp.add(sd_spin_line, new MTGridLayoutConstraint(7, 0, 11, 6));
        sd_spin_line.addDoubleRangeControlledListener(this);

        sd_spin_hcrop = new SpinButton3(true, true, "H Crop (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockHcrop_SD = (MTLockToggleButton) insertItem(sd_spin_hcrop.getInsidePanel(),
                "vHcropLock_SD", "vHcropLock_SD_INFO", 0, 3, 1, 1, 19);
        lockHcrop_SD.setCategory(0);

        inputGrp.add(sd_spin_hcrop, new MTGridLayoutConstraint(0, 6, 7, 6));
        sd_spin_hcrop.addDoubleRangeControlledListener(this);

        sd_spin_col = new SpinButton3(true, true, "Pan (Pixels)", true, false, 6, 4, 0, 0, 3, 3);
        centerHcrop_SD = (MTCheckBox) insertItem(sd_spin_col.getInsidePanel(),
                "vHcropCenter_SD", "vHcropCenter_SD_INFO", 3, 1, 3, 2, 2);
        centerHcrop_SD.setFramed(false);
        inputGrp.add(sd_spin_col, new MTGridLayoutConstraint(7, 6, 11, 6));
        sd_spin_col.addDoubleRangeControlledListener(this);

        // Group Output
        sd_spin_side_lbox = new SpinButton3(true, true, "Side Panels (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockSideLbox_SD = (MTLockToggleButton) insertItem(sd_spin_side_lbox.getInsidePanel(),
                "vHVSizeLock_SD", "vHVSizeLock_SD_INFO", 0, 3, 1, 1, 19);
        lockSideLbox_SD.setCategory(0);
        outputGrp.add(sd_spin_side_lbox, new MTGridLayoutConstraint(0, 0, 7, 6));
        sd_spin_side_lbox.addDoubleRangeControlledListener(this);

        sd_spin_ana = new SpinButton3(true, true, "Anamorphism (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockAna_SD = (MTLockToggleButton) insertItem(sd_spin_ana.getInsidePanel(),
                "vAnaLock_SD", "vAnaLock_SD_INFO", 0, 3, 1, 1, 19);
        lockAna_SD.setCategory(0);
        outputGrp.add(sd_spin_ana, new MTGridLayoutConstraint(7, 0, 7, 6));
        sd_spin_ana.addDoubleRangeControlledListener(this);

        toggleOutPos_SD = new ComboBox2(false, 2, 3, null, "Position");
        // The listener reference is passed by value, so selListener must be assigned before this
        // method runs. A later assignment does not reach this combo box or the presets group.
        toggleOutPos_SD.addSelectionListener(selListener);
        outputGrp.add(toggleOutPos_SD, new MTGridLayoutConstraint(14, 0, 4, 6));

        final AFDInputRatioImageProviderSMPTE2160 imageProvider = new AFDInputRatioImageProviderSMPTE2160();

        inMonitor_SD = new InputMonitor_AR(imageProvider);
        inMonitor_SD.setPaint(Color.blue);
        outMonitor_SD = new OutputMonitor_AR();
        inMonitor_SD.setOutputMonitor(outMonitor_SD);

        topMonitors_SD = new JPanel();
        topMonitors_SD.setLayout(new MTGridLayout(1, 2));
        pnlSD_ARC.add(topMonitors_SD, new MTGridLayoutConstraint(1, 0, 12, 2));

        inMonitor_SD_Panel = new JPanel();
        outMonitor_SD_Panel = new JPanel();

        inMonitor_SD_Panel_UI = new XPanelUI();
        outMonitor_SD_Panel_UI = new XPanelUI();

        inMonitor_SD_Panel.setUI(inMonitor_SD_Panel_UI);
        outMonitor_SD_Panel.setUI(outMonitor_SD_Panel_UI);

        // With no layout manager, the setBounds calls below are the only positioning these panels
        // get. Any child added without bounds stays invisible.
        inMonitor_SD_Panel.setLayout(null);
        outMonitor_SD_Panel.setLayout(null);

        topMonitors_SD.add(inMonitor_SD_Panel, new MTGridLayoutConstraint(0, 0, 1, 1));
        topMonitors_SD.add(outMonitor_SD_Panel, new MTGridLayoutConstraint(0, 1, 1, 1));

        JLabel lblAspect_SD = new JLabel("AFD mode");
        lblAspect_SD.setFont(MTBeanConstants.fnt10);
        inMonitor_SD_Panel.add(lblAspect_SD);
        // The label is placed at (15, 8) and is 50 by 18 pixels.
        lblAspect_SD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + 3, 50, 18);

        cmbAFD_SD = new MTComboBox();
        cmbAFD_SD.setFramed(false);
        cmbAFD_SD.setUseInset(false);
        cmbAFD_SD.setCellsForComponents(0, 1);
        cmbAFD_SD.setParamID("dAFDMode2");
        cmbAFD_SD.setParamIDInfo("dAFDMode2_INFO");
        components.add(cmbAFD_SD);
        inMonitor_SD_Panel.add(cmbAFD_SD);
        // The combo box sits right of the label: x = 10 + 60 = 70, y = 5 + 3 = 8, width = 138 - 65
        // = 73 pixels.
        cmbAFD_SD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 60, IMAGE_MONITOR_43_BOUNDS[1] + 3, IMAGE_MONITOR_43_BOUNDS[2] - 65, 18);
        // The same applies to confirmatonListener: it is read at this moment.
        cmbAFD_SD.setBeanConfirmationListener(confirmatonListener);

        outMonitor_SD_Panel.setOpaque(false);

        lblOutFormat_SD = new JLabel("Format");

        lblOutFormat_SD.setFont(MTBeanConstants.fnt10);
        outMonitor_SD_Panel.add(lblOutFormat_SD);

        lblOutAR_SD = new JLabel("16:9");
        lblOutAR_SD.setHorizontalAlignment(SwingConstants.CENTER);
        lblOutAR_SD.setFont(MTBeanConstants.fnt10);
        final JLabel lblOutAR = new JLabel("Aspect Ratio:");
        lblOutAR.setFont(MTBeanConstants.fnt10);
        outMonitor_SD_Panel.add(lblOutAR);
        lblOutAR.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5,
                IMAGE_MONITOR_43_BOUNDS[1] + 3, 70, 18);

        cmbOut_AR = new MTComboBox();
        cmbOut_AR.setOpaque(true);
        cmbOut_AR.setFramed(false);
        cmbOut_AR.setUseInset(false);
        cmbOut_AR.setCellsForComponents(0, 1);
        cmbOut_AR.setParamID("vAspectRatioOut");
        cmbOut_AR.setParamIDInfo("vAspectRatioOut_INFO");
        components.add(cmbOut_AR);
        outMonitor_SD_Panel.add(cmbOut_AR);
        // x = 19 + 65 = 84 and width = 120 - 60 = 60. The fixed y of 8 matches the label's 5 + 3.
        cmbOut_AR.setBounds(IN_MONITOR_43_BOUNDS[0] + 65, 8, IN_MONITOR_43_BOUNDS[2] - 60, 18);

        lblInFormat_SD = new JLabel("Input");
        lblInFormat_SD.setHorizontalAlignment(SwingConstants.CENTER);
        lblInFormat_SD.setFont(MTBeanConstants.fnt10);
        inMonitor_SD_Panel.add(lblInFormat_SD);

        setupMasksTab_SD();
        addHDTiming_SD();
        setupAdvTab_SD();
        addSDMetaPanel();
        addAFDPanel_SD();
        addDeinterlanerPanel_SD();

        presetsToggle_SD = new ToggleGroup("Presets", 5, true);
        presetsToggle_SD.setFramed(true);
        pnl_SD_ARC_1.add(presetsToggle_SD, PRESET_CONSTRAINT);
        presetsToggle_SD.addSelectionListener(selListener);

        final JLabel lblIn = new JLabel("Input");
        lblIn.setFont(MTBeanConstants.fnt10);
        lblIn.setHorizontalAlignment(JLabel.CENTER);
        pnlSD_ARC.add(lblIn, new MTGridLayoutConstraint(0, 0, 1, 1));

        final JLabel lblOut = new JLabel("Output");
        lblOut.setFont(MTBeanConstants.fnt10);
        lblOut.setHorizontalAlignment(JLabel.CENTER);
        pnlSD_ARC.add(lblOut, new MTGridLayoutConstraint(0, 1, 1, 1));
    }
}
