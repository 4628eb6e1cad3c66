package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalLabelUI;

public class XVP1801_73 extends MultiMenuCollapsablePanel
    implements XVP1801_0073Interface, ActionListener, OptionPanelListener, AudioScaleControlParent,
               DoubleRangeControlledListener, BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient,
               AFDSelectionListener, ItemListener {
    private boolean allDataInProgress;
    private boolean refPresence;

    private JPanel pnl_HD_ARC_1;
    private InputMonitor_AR inMonitor_HD;
    private OutputMonitor_AR outMonitor_HD;

    private SpinButton spin_maskRight_HD;
    private SpinButton spin_maskLeft_HD;
    private SpinButton spin_maskTop_HD;
    private SpinButton spin_maskBottom_HD;
    private int[] mask_HD = { 0, 0, 0, 0 };
    private RangeControlledImpl rcImpl;

    private MTSliderH sliderTimingH_HD;
    private MTSliderH sliderTimingV_HD;

    private MTComboBox hdFieldMode;
    private JLabel lblTotalDelay_HD;
    private JTabbedPane pane_HD;

    private JButton btnBg_HD;
    private JLabel lblSampleBg_HD;

    protected JButton btnAFDPreset;
    protected JTextField txtAFDValue;
    protected JLabel lblAFD;

    private int outFormat;
    private MTComboBox cmbDetEnhMode;
    private MTComboBox cmbDetEnhModeV;
    private MTComboBox cmbMPegProc;
    private MTSliderH sldrDetEnhHD_SD;
    private MTSliderH sldrDetEnhSD;
    private JPanel pnlImageProc;
    private JLabel lblAFdInserted;
    private JLabel lblAFdDetected;
    private JLabel lblWarningMessage1;
    private JLabel lblWarningMessage2;
    private JTabbedPane metaPane;

    /**
     * Fills the component rectangle with the background color before the normal label painting, so
     * the label's background color is visible behind its text.
     */
    public class XLabelUI extends MetalLabelUI {
        public void paint(Graphics g, JComponent c) {
            g.setColor(c.getBackground());
            g.fillRect(c.getX(), c.getY(), c.getWidth(), c.getHeight());
            super.paint(g, c);
        }
    }

    /**
     * Builds the AFD tab. Every group and the warning label share one 12x10 grid.
     */
    private void addAFDPanel() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(12, 10));
        pane_HD.addTab("AFD", pnl);

        JPanel pnlAFD = createGroupPane(pnl, "Default settings", 1, 12, 0, 0, 2, 10);
        lblAFD = new JLabel(" Default");
        lblAFD.setFont(MTBeanConstants.fnt10);
        pnlAFD.add(lblAFD, new MTGridLayoutConstraint(0, 0, 1, 2));
        txtAFDValue = new JTextField();
        txtAFDValue.setHorizontalAlignment(JTextField.LEADING);
        txtAFDValue.setFont(MTBeanConstants.fnt10);
        pnlAFD.add(txtAFDValue, new MTGridLayoutConstraint(0, 2, 1, 3));
        btnAFDPreset = new JButton("Change...");
        // Left and right margins are set to zero so "Change..." fits its two cells; top and bottom
        // stay as they were.
        btnAFDPreset.setMargin(new Insets(btnAFDPreset.getMargin().top, 0, btnAFDPreset.getMargin().bottom, 0));
        btnAFDPreset.setFont(MTBeanConstants.fnt10);
        pnlAFD.add(btnAFDPreset, new MTGridLayoutConstraint(0, 5, 1, 2));
        btnAFDPreset.addActionListener(this);
        MTCheckBox chk =
            (MTCheckBox) (Object) insertItem(pnlAFD, "dAFDKeepLast", "dAFDKeepLast_INFO", 0, 7, 1, 4, 2);
        chk.setFramed(false);

        JPanel afdPanel = createGroupPane(pnl, "Config", 5, 1, 2, 0, 8, 5);
        InsetPanel inset = new InsetPanel(0, 2, 0, 2);
        MTOneImageStatus onImageSt = new MTOneImageStatus();
        addInInset(afdPanel, inset, onImageSt, "dAFDStatus", "dAFDStatus_INFO",
                   new MTGridLayoutConstraint(0, 0, 1, 1));
        MTComboBox cmb = (MTComboBox) insertItem(afdPanel, "dAFDType", "dAFDType_INFO", 1, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setUseInset(true, false);
        cmb.setCellsForComponents(2, 1);

        cmb = (MTComboBox) insertItem(afdPanel, "dAFDInsertionLine", "dAFDInsertionLine_INFO", 2, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);
        cmb.setUseInset(true, false);

        cmb = (MTComboBox) insertItem(afdPanel, "dAFDInsertion", "dAFDInsertion_INFO", 3, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);
        cmb.setUseInset(true, false);

        JPanel afdFlagsPanel = createGroupPane(pnl, "Flags", 2, 2, 2, 5, 3, 5);
        JLabel lbl = new JLabel(" Detected");
        lbl.setFont(MTBeanConstants.fnt10);
        afdFlagsPanel.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
        lblAFdDetected = new JLabel();
        lblAFdDetected.setBorder(BorderFactory.createLoweredBevelBorder());
        lblAFdDetected.setFont(MTBeanConstants.fnt10);
        lblAFdDetected.setHorizontalAlignment(JLabel.CENTER);
        afdFlagsPanel.add(lblAFdDetected, new MTGridLayoutConstraint(0, 1, 1, 1));

        lbl = new JLabel(" Inserted");
        lbl.setFont(MTBeanConstants.fnt10);
        afdFlagsPanel.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
        lblAFdInserted = new JLabel();
        lblAFdInserted.setBorder(BorderFactory.createLoweredBevelBorder());
        lblAFdInserted.setFont(MTBeanConstants.fnt10);
        lblAFdInserted.setHorizontalAlignment(JLabel.CENTER);
        afdFlagsPanel.add(lblAFdInserted, new MTGridLayoutConstraint(1, 1, 1, 1));

        JPanel afdAlternate = createGroupPane(pnl, "Alternate ARC", 5, 1, 5, 5, 3, 5);
        cmb = (MTComboBox) insertItem(afdAlternate, "aAfdAlternateARC", "aAfdAlternateARC_INFO", 1, 0, 4, 1, 7);
        cmb.setFramed(false);

        // Spans the last two rows and all ten columns, below every group.
        lblWarningMessage2 = new JLabel();
        lblWarningMessage2.setHorizontalAlignment(JLabel.CENTER);
        pnl.add(lblWarningMessage2, new MTGridLayoutConstraint(10, 0, 2, 10));

    }

    /**
     * All four mask spins report through the shared rcImpl. The horizontal masks (pixels) share
     * the limit 256 and the vertical masks (lines) share 150.
     */
    private void setupMasksTab_HD() {
        JPanel pnlMasks = createGroupPane(pnl_HD_ARC_1, "Masks", 1, 2, 1, 1, 1, 2);
        JPanel horz = createGroupPane(pnlMasks, "Horizontal", 2, 1, 0, 0, 1, 1);
        JPanel vert = createGroupPane(pnlMasks, "Vertical", 2, 1, 0, 1, 1, 1);
        spin_maskLeft_HD = new SpinButton(true, "Left (Pixels)", true, false, 1, 1, 0, 0, 1, 1);
        horz.add(spin_maskLeft_HD, new MTGridLayoutConstraint(0, 0, 1, 1));
        spin_maskLeft_HD.addRangeControlledListener(rcImpl);
        spin_maskRight_HD = new SpinButton(true, "Right (Pixels)", true, false, 1, 1, 0, 0, 1, 1);
        horz.add(spin_maskRight_HD, new MTGridLayoutConstraint(1, 0, 1, 1));
        spin_maskRight_HD.addRangeControlledListener(rcImpl);
        spin_maskTop_HD = new SpinButton(true, "Top (Lines)", true, false, 1, 1, 0, 0, 1, 1);
        vert.add(spin_maskTop_HD, new MTGridLayoutConstraint(0, 0, 1, 1));
        spin_maskTop_HD.addRangeControlledListener(rcImpl);
        spin_maskBottom_HD = new SpinButton(true, "Bottom (Lines)", true, false, 1, 1, 0, 0, 1, 1);
        vert.add(spin_maskBottom_HD, new MTGridLayoutConstraint(1, 0, 1, 1));
        spin_maskBottom_HD.addRangeControlledListener(rcImpl);
        spin_maskLeft_HD.updateGui(0, 256, 2, 4, 0.0, null, true);
        spin_maskTop_HD.updateGui(0, 150, 2, 4, 0.0, null, true);
        spin_maskRight_HD.updateGui(0, 256, 2, 4, 0.0, null, true);
        spin_maskBottom_HD.updateGui(0, 150, 2, 4, 0.0, null, true);

    }

    /**
     * The masks are pushed to the output monitor, and the input monitor is repainted alongside it.
     */
    private void updateMask_HD() {
        outMonitor_HD.setMasks(mask_HD);
        inMonitor_HD.repaint();
    }

    /**
     * Rebuilds the image processing group from scratch, so calling it again never duplicates
     * beans. outFormat 2 shows both detail enhancer modes and both sliders. Any other value shows
     * the MPEG mode and only sldrDetEnhHD_SD, moved up to row 1.
     */
    private void processAdvTab() {
        pnlImageProc.removeAll();
        if (outFormat == 2) {
            pnlImageProc.add(cmbDetEnhMode, new MTGridLayoutConstraint(0, 0, 1, 5));
            pnlImageProc.add(cmbDetEnhModeV, new MTGridLayoutConstraint(1, 0, 1, 5));
            pnlImageProc.add(sldrDetEnhHD_SD, new MTGridLayoutConstraint(2, 0, 2, 8));
            pnlImageProc.add(sldrDetEnhSD, new MTGridLayoutConstraint(4, 0, 2, 8));
            refresh(cmbDetEnhMode);
            refresh(cmbDetEnhModeV);
            refresh(sldrDetEnhHD_SD);
            refresh(sldrDetEnhSD);
        } else {
            pnlImageProc.add(cmbMPegProc, new MTGridLayoutConstraint(0, 0, 1, 5));
            pnlImageProc.add(sldrDetEnhHD_SD, new MTGridLayoutConstraint(1, 0, 2, 8));
            refresh(cmbMPegProc);
            refresh(sldrDetEnhHD_SD);
        }
        // invalidate and repaint are needed after removeAll/add so the new layout is shown.
        pnlImageProc.invalidate();
        pnlImageProc.repaint();
    }

    /**
     * Reloads the bean's data, since a bean re-added by processAdvTab may hold values from before
     * it was removed.
     */
    private void refresh(MTComboBox bean) {
        bean.processAllData();
        bean.validate();
        bean.invalidate();
    }

    /**
     * The five image processing beans are only created and registered in components here. Placing
     * them in pnlImageProc is left to processAdvTab, which depends on outFormat.
     */
    private void setupAdvTab_HD() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(7, 2));
        pane_HD.addTab("Advanced", pnl);
        pnlImageProc = createGroupPane(pnl, "Image Processing", 6, 8, 0, 0, 5, 2);
        cmbDetEnhMode = new MTComboBox();
        cmbDetEnhMode.setFramed(false);
        cmbDetEnhMode.setCellsForComponents(3, 2);
        cmbDetEnhMode.setParamID("vHDetailEnhancerMODE");
        cmbDetEnhMode.setParamIDInfo("vHDetailEnhancerMODE_INFO");
        components.add(cmbDetEnhMode);
        cmbDetEnhModeV = new MTComboBox();
        cmbDetEnhModeV.setFramed(false);
        cmbDetEnhModeV.setCellsForComponents(3, 2);
        cmbDetEnhModeV.setParamID("vVDetailEnhancerMODE");
        cmbDetEnhModeV.setParamIDInfo("vVDetailEnhancerMODE_INFO");
        components.add(cmbDetEnhModeV);
        cmbMPegProc = new MTComboBox();
        cmbMPegProc.setFramed(false);
        cmbMPegProc.setCellsForComponents(3, 2);
        cmbMPegProc.setParamID("vMPEGProcMode");
        cmbMPegProc.setParamIDInfo("vMPEGProcMode_INFO");
        components.add(cmbMPegProc);
        sldrDetEnhHD_SD = new MTSliderH();
        sldrDetEnhHD_SD.setParamID("vHDetailEnhancer");
        sldrDetEnhHD_SD.setParamIDInfo("vHDetailEnhancer_INFO");
        components.add(sldrDetEnhHD_SD);
        sldrDetEnhSD = new MTSliderH();
        sldrDetEnhSD.setParamID("vVDetailEnhancer");
        sldrDetEnhSD.setParamIDInfo("vVDetailEnhancer_INFO");
        components.add(sldrDetEnhSD);

        JPanel pnlBG = createGroupPane(pnl, "Background color", 10, 11, 5, 0, 2, 1);
        lblSampleBg_HD = new JLabel();
        lblSampleBg_HD.setOpaque(true);
        lblSampleBg_HD.setBorder(BorderFactory.createEtchedBorder());
        // Uses XLabelUI so the sample label shows its background color.
        lblSampleBg_HD.setUI(new XLabelUI());
        lblSampleBg_HD.setFont(MTBeanConstants.fnt10);
        lblSampleBg_HD.setHorizontalAlignment(JLabel.CENTER);
        pnlBG.add(lblSampleBg_HD, new MTGridLayoutConstraint(0, 0, 10, 5));
        btnBg_HD = new JButton("Change...");
        btnBg_HD.setFont(MTBeanConstants.fnt10);
        btnBg_HD.addActionListener(this);
        pnlBG.add(btnBg_HD, new MTGridLayoutConstraint(2, 6, 6, 5));
    }

    /**
     * The vertical timing, horizontal timing and field mode beans are the three inputs read by
     * updateTimingDelayTotal_HD. This panel is registered as their value change listener.
     */
    private void addHDTiming() {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(20, 4));
        pane_HD.addTab("Timing", pnl);

        lblTotalDelay_HD = new JLabel("Timing:");
        lblTotalDelay_HD.setFont(MTBeanConstants.fnt10);
        pnl.add(lblTotalDelay_HD, new MTGridLayoutConstraint(0, 0, 2, 4));

        sliderTimingV_HD =
            (MTSliderH) (Object) insertItem(pnl, "vVTiming", "vVTiming_INFO", 2, 0, 4, 4, 5);
        sliderTimingV_HD.setBeanValueChangeListener(this);

        sliderTimingH_HD =
            (MTSliderH) (Object) insertItem(pnl, "vHTiming", "vHTiming_INFO", 6, 0, 4, 4, 5);
        sliderTimingH_HD.setBeanValueChangeListener(this);

        hdFieldMode =
            (MTComboBox) insertItem(pnl, "dFieldMode", "dFieldMode_INFO", 10, 0, 4, 3, 7);
        hdFieldMode.setBeanValueChangeListener(this);
        // A failure to set the cell layout is ignored, so the tab is still built.
        try {
            hdFieldMode.setCellsForComponents(1, 1);
        } catch (Exception ex) {
        }

    }

    /**
     * refPresence changes which text getTotalDelay builds, so the delay label is rebuilt here.
     */
    private void updateRefDependents() {
        updateTimingDelayTotal_HD();
    }

    /**
     * Reads the frame count from the first two characters of the field mode text, e.g. "3 x" gives
     * 3 and "12x" gives 12. Null or empty text gives 0. Text of one character, or non-numeric
     * text, throws inside the try; the error is logged and 0 is returned.
     */
    private int getFrameDelay(String f) {
        try {
            if (f == null || f.length() <= 0)
                return 0;
            return Integer.parseInt(f.substring(0, 2).trim());
        } catch (Exception ex) {
            log.error("getFrameDelay", ex);
        }
        return 0;
    }

    /**
     * While allDataInProgress is set, the label is left as it is. Callers must run this again once
     * the flag clears, or the label keeps stale text.
     */
    private void updateTimingDelayTotal_HD() {
        if (allDataInProgress)
            return;
        String t =
            getTotalDelay(sliderTimingV_HD.getStringValue(), sliderTimingH_HD.getStringValue(),
                          getFrameDelay(hdFieldMode.getStringValue()), refPresence);
        lblTotalDelay_HD.setText(t);
    }

    /**
     * Builds the label text for the total delay from vertical timing in lines, horizontal timing
     * in LEX.GenericUnits[2], and a frame count.
     */
    private String getTotalDelay(String vTiming, String hTiming, int fr, boolean withRef) {
        StringBuffer showText = new StringBuffer();
        if (withRef) {
            showText.append(" Total Delay: processing delay ");
        } else {
            showText.append(" Total Delay: ");
        }
        // With no reference, one extra frame is always counted. With fr=0 and no reference the
        // text reads "Total Delay: 1 frame". With a reference and fr=0, no frame part is shown at
        // all.
        if (!withRef)
            fr++;
        if (fr != 0) {
            if (withRef)
                showText.append(" plus ");
            showText.append(fr).append(" frame");
            if (fr > 1)
                showText.append("s");
        }
        int vt = 0;
        // A null or non-integer vTiming is logged and treated as 0, so the line part is left out
        // rather than failing the whole label.
        try {
            vt = Integer.parseInt(vTiming);
        } catch (Exception ex) {
            log.error("getTotalDelay", ex);
        }
        if (vt != 0) {
            // The sign picks "minus" or "plus" and the magnitude is printed. For example -2 gives
            // " minus 2 lines" and 1 gives " plus 1 line".
            if (vt < 0) {
                showText.append(" minus ").append(-vt).append(" line");
            } else {
                showText.append(" plus ").append(vt).append(" line");
            }
            if (Math.abs(vt) > 1)
                showText.append("s");
        }
        double ht = 0;
        try {
            // Accepts a comma as the decimal mark before parsing. For example "-1,5" becomes -1.5
            // and prints " minus 1.5" plus the unit. A null hTiming throws here and is logged,
            // leaving ht at 0.
            hTiming = hTiming.replace(',', '.');
            ht = Double.parseDouble(hTiming);
        } catch (Exception ex) {
            log.error("getTotalDelay", ex);
        }
        if (ht != 0) {
            if (ht < 0) {
                showText.append(" minus ").append(-ht).append(" ").append(LEX.GenericUnits[2]);
            } else {
                showText.append(" plus ").append(ht).append(" ").append(LEX.GenericUnits[2]);
            }
        }
        return showText.toString();
    }

    /**
     * Meta and Dolby sit as inner tabs inside the "Meta" tab of pane_HD.
     */
    private void addHDMetaPanel() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(1, 1));
        pane_HD.addTab("Meta", pnl);
        metaPane = new JTabbedPane();
        pnl.add(metaPane, new MTGridLayoutConstraint(0, 0, 1, 1));
        metaPane.setFont(MTBeanConstants.fnt10);

        JPanel pnlMeta = new JPanel();
        buildMetaPanel(pnlMeta);
        metaPane.addTab("Meta", pnlMeta);

        JPanel pnlDolby = new JPanel();
        buildDolbyPanel(pnlDolby);
        metaPane.addTab("Dolby", pnlDolby);

    }

    private void buildMetaPanel(JPanel pnl) throws Exception {
        pnl.setLayout(new MTGridLayout(20, 8));

        JPanel ccPanel = createGroupPane(pnl, "Closed Captions", 7, 1, 0, 0, 8, 4);

        InsetPanel inset = new InsetPanel(0, 2, 0, 2);
        MTOneImageStatus onImageSt = new MTOneImageStatus();
        addInInset(ccPanel, inset, onImageSt, "dCCPresence", "dCCPresence_INFO",
                   new MTGridLayoutConstraint(0, 0, 3, 1));
        MTComboBox cmb = (MTComboBox) insertItem(ccPanel, "vCCInsert", "vCCInsert_INFO", 3, 0, 3, 1, 7);
        cmb.setFramed(false);

        JPanel pnlSDInputConfig = createGroupPane(pnl, "SD Input / Output Config.", 10, 1, 8, 0, 4, 4);

        cmb = (MTComboBox) insertItem(pnlSDInputConfig, "vLine21Blank", "vLine21Blank_INFO", 1, 0, 9, 1, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false, true);

        JPanel blPanel = createGroupPane(pnl, "Blanking", 10, 1, 12, 0, 4, 4);

        cmb = (MTComboBox) insertItem(blPanel, "vVBIInsert", "vVBIInsert_INFO", 1, 0, 9, 1, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false, true);

        // Rows inside the timecode group come from the constraints, not from call order. Top to
        // bottom the order is status 0, vTcDetect 6, vTCInsertLine 12, dTCDuplicate 18, vTCInsert
        // 24.
        JPanel tcPanel = createGroupPane(pnl, "Timecode", 30, 1, 0, 4, 16, 4);

        inset = new InsetPanel(0, 2, 0, 2);
        onImageSt = new MTOneImageStatus();
        addInInset(tcPanel, inset, onImageSt, "vSdiTimecode", "vSdiTimecode_INFO",
                   new MTGridLayoutConstraint(0, 0, 5, 1));

        cmb = (MTComboBox) insertItem(tcPanel, "vTcDetect", "vTcDetect_INFO", 6, 0, 5, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);

        cmb = (MTComboBox) insertItem(tcPanel, "vTCInsert", "vTCInsert_INFO", 24, 0, 5, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);

        cmb = (MTComboBox) insertItem(tcPanel, "vTCInsertLine", "vTCInsertLine_INFO", 12, 0, 5, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);

        cmb = (MTComboBox) insertItem(tcPanel, "dTCDuplicate", "dTCDuplicate_INFO", 18, 0, 5, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);
        // Takes the bottom four rows of the 20-row grid, below all the groups.
        lblWarningMessage1 = new JLabel();
        lblWarningMessage1.setHorizontalAlignment(JLabel.CENTER);
        pnl.add(lblWarningMessage1, new MTGridLayoutConstraint(16, 0, 4, 8));

    }

}
