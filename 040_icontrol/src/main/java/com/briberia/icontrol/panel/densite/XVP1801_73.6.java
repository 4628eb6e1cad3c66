package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Control panel for the XVP1801_73 card. It builds the Input, Video Processing and Factory /
 * Presets tabs. Most beans are bound to a card parameter by its param ID string, and the paired
 * "_INFO" ID is set alongside.
 */
public class XVP1801_73 extends MultiMenuCollapsablePanel implements XVP1801_0073Interface, ActionListener,
    OptionPanelListener, AudioScaleControlParent, DoubleRangeControlledListener, BeanValueChangeListener,
    YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionListener, ItemListener
{
    /**
     * While true, updateVideoProc returns at once, so the slider layout is not rebuilt in the
     * middle of a full data load.
     */
    private boolean allDataInProgress;
    private JButton btnProfiles;

    private BeanConfirmationListenerImpl confirmatonListener;

    private JTabbedPane videoProcPane;
    private JPanel vProcBasicPanel;
    private JPanel vProcAdvPanel;
    /**
     * Slider layout selector: -1 means no layout yet, 0 picks one slider set, and any other value
     * picks the second set.
     */
    private int rgbMode;
    private JPanel pnlVideoProc;
    private MTSliderH sliderAllGain;
    private MTSliderH sliderChroma;
    private MTSliderH sliderLuma_G;
    /**
     * Despite the name, this is bound to "vYGain", a different parameter from sliderLuma_G
     * ("vLuma").
     */
    private MTSliderH sliderLuma_Copy;
    private MTSliderH sliderB;
    private MTSliderH sliderR;
    private MTBChoice rgbChoice;
    private MTSliderH sliderBlack_Offset_G;
    private MTSliderH slider_Offset_B;
    private MTSliderH slider_Offset_R;
    private MTSliderH sliderHue;

    private SelectionListenerImpl selListener;
    private JLabel lblTimingValue;
    private JLabel lblCurrentPreset;
    private MTButtonChoice btnUserLoad, btnUserSave;

    private static final String[] radioInputLabels = { "Input 1", "Input 2" };
    private CustomizedRadio radioInput;
    private boolean[] radioInputStates;

    private JCheckBox chkFactoryParameters, chkFactoryAlarms;
    private JButton btnFactory;

    private JPanel presetsPanel;
    private JPanel frameFactory;
    private JPanel framePresets;
    private MTComboBox cmbUserConfig;

    private MTCheckBox chBoxGPIIn1;
    private MTCheckBox chBoxGPIIn2;
    private MTCheckBox chBoxGPIUser1;
    private MTCheckBox chBoxGPIUser2;
    private MTCheckBox chBoxGPIUser3;
    private MTCheckBox chBoxGPIUser4;

    private MTOneImageStatus imStGPIIn1;
    private MTOneImageStatus imStGPIIn2;
    private MTOneImageStatus imStGPIUser1;
    private MTOneImageStatus imStGPIUser2;
    private MTOneImageStatus imStGPIUser3;
    private MTOneImageStatus imStGPIUser4;

    private JLabel lblSelectGPI;
    private JLabel lblStatusGPI;

    private void setupInputPanel() throws Exception {
        // Input
        JPanel pnl = insertTab(0, "Input", 24, 14);

        // Both input choices start enabled; the array length must match radioInputLabels.
        radioInputStates = new boolean[] {
            true,
            true,
        };
        // Two rows by one column; each {row, col} pair places the label of the same index.
        radioInput = new CustomizedRadio("Input Select", 2, 1, new int[][] {
            { 0, 0 },
            { 1, 0 }
        });
        radioInput.updateGui(radioInputLabels, radioInputStates, true);
        radioInput.addSelectionListener(selListener);
        pnl.add(radioInput, new MTGridLayoutConstraint(0, 1, 3, 4));

        JPanel pnlStatus = createGroupPane(pnl, "Carrier Detect", 2, 1, 0, 5, 3, 4);
        insertItem(pnlStatus, "vCD1", "vCD1_INFO", 0, 0, 1, 1, 0);
        insertItem(pnlStatus, "vCD2", "vCD2_INFO", 1, 0, 1, 1, 0);

        JTabbedPane paneInput = new JTabbedPane();
        paneInput.setFont(MTBeanConstants.fnt10);
        pnl.add(paneInput, new MTGridLayoutConstraint(3, 0, 21, 14));

        // Input 2
        JPanel pnlInput2 = createTab(paneInput, "Input 2", 14, 4);
        // The returned bean is cast to the type the "dInput2Mode" item is expected to build; a
        // different type fails here with ClassCastException.
        MTComboBox cmb = (MTComboBox) insertItem(pnlInput2, "dInput2Mode", "dInput2Mode_INFO", 1, 0, 1, 2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(1, 1);
        JPanel pnlFOM = createGroupPane(pnlInput2, "Input Failover Config", 1, 1, 3, 0, 3, 4);
        insertItem(pnlFOM, "dAutoSwitchDelay", "dAutoSwitchDelay_INFO", 0, 0, 1, 1, 5);

        // Deglitcher
        JPanel pnlDeglitcher = createTab(paneInput, "Deglitcher", 14, 5);
        cmb = (MTComboBox) insertItem(pnlDeglitcher, "vDeglitcher", "vDeglitcher_INFO", 1, 0, 1, 2, 7);
        cmb.setFramed(false);

        JLabel lbl = new JLabel(" Input timing to reference:");
        pnlDeglitcher.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 3));

        // Starts empty; its bevelled border keeps the box visible while it has no text.
        lblTimingValue = new JLabel();
        lblTimingValue.setBorder(BorderFactory.createLoweredBevelBorder());
        pnlDeglitcher.add(lblTimingValue, new MTGridLayoutConstraint(4, 0, 1, 5));
        lblTimingValue.setHorizontalAlignment(JLabel.CENTER);

        lbl = new JLabel(" Note:");
        pnlDeglitcher.add(lbl, new MTGridLayoutConstraint(6, 0, 1, 2));

        // Read-only wrapped note, so the long sentence fits the five-column cell.
        JTextArea txt = new JTextArea();
        txt.setEditable(false);
        txt.setWrapStyleWord(true);
        txt.setLineWrap(true);
        txt.append("To be glitchless, both inputs must be less than one line apart and synchronous to the reference. Refer to the manual for details.");
        pnlDeglitcher.add(txt, new MTGridLayoutConstraint(7, 0, 2, 5));

        // Freeze
        JPanel pnlFreeze = createTab(paneInput, "Freeze", 42, 4);
        cmb = (MTComboBox) insertItem(pnlFreeze, "vFrzType", "vFrzType_INFO", 3, 0, 3, 2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(1, 1);
        cmb = (MTComboBox) insertItem(pnlFreeze, "vFrzMode", "vFrzMode_INFO", 7, 0, 3, 2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(1, 1);
        // The cast goes through Object because a direct cast between unrelated class types does
        // not compile; the type is only checked at run time.
        MTCheckBox chk = (MTCheckBox) (Object) insertItem(pnlFreeze, "vFrzManual", "vFrzManual_INFO", 11, 0, 2, 2, 2);
        chk.setFramed(false);
    }

    private void setupVProcPanel() {
        // Keeps updateVideoProc from placing any slider until a real mode value replaces -1.
        rgbMode = -1;
        pnlVideoProc = insertTab(1, "Video Processing", 18, 6);
        rgbChoice = (MTBChoice) (Object) insertItem(pnlVideoProc, "vVideoMode", "vVideoMode_INFO", 0, 1, 2, 2, 4);
        // Changes to vVideoMode pass through the shared confirmation listener, as the preset
        // load/save buttons do.
        rgbChoice.setBeanConfirmationListener(confirmatonListener);
        insertItem(pnlVideoProc, "vRgbGammut", "vRgbGammut_INFO", 0, 3, 2, 2, 4);

        videoProcPane = new JTabbedPane();
        videoProcPane.setFont(MTBeanConstants.fnt10);
        pnlVideoProc.add(videoProcPane, new MTGridLayoutConstraint(2, 0, 16, 6));

        vProcBasicPanel = createTab(videoProcPane, "Basic", 16, 4);
        vProcAdvPanel = createTab(videoProcPane, "Advanced", 16, 4);

        // The sliders are created and bound here but not added to any panel. updateVideoProc
        // places them once a mode and a tab are known.
        sliderAllGain = new MTSliderH();
        sliderChroma = new MTSliderH();
        sliderLuma_G = new MTSliderH();
        sliderLuma_Copy = new MTSliderH();
        sliderB = new MTSliderH();
        sliderR = new MTSliderH();
        sliderBlack_Offset_G = new MTSliderH();
        slider_Offset_B = new MTSliderH();
        slider_Offset_R = new MTSliderH();
        sliderHue = new MTSliderH();
        // Each slider joins components whichever tab ends up showing it.
        try {
            sliderAllGain.setParamID("vAllGain");
            sliderAllGain.setParamIDInfo("vAllGain_INFO");
            components.add(sliderAllGain);
            sliderChroma.setParamID("vChroma");
            sliderChroma.setParamIDInfo("vChroma_INFO");
            components.add(sliderChroma);
            sliderLuma_G.setParamID("vLuma");
            sliderLuma_G.setParamIDInfo("vLuma_INFO");
            components.add(sliderLuma_G);
            sliderLuma_Copy.setParamID("vYGain");
            sliderLuma_Copy.setParamIDInfo("vYGain_INFO");
            components.add(sliderLuma_Copy);
            sliderB.setParamID("vBGain");
            sliderB.setParamIDInfo("vBGain_INFO");
            components.add(sliderB);
            sliderR.setParamID("vRGain");
            sliderR.setParamIDInfo("vRGain_INFO");
            components.add(sliderR);
            sliderBlack_Offset_G.setParamID("vOffsetG");
            sliderBlack_Offset_G.setParamIDInfo("vOffsetG_INFO");
            components.add(sliderBlack_Offset_G);
            slider_Offset_B.setParamID("vOffsetB");
            slider_Offset_B.setParamIDInfo("vOffsetB_INFO");
            components.add(slider_Offset_B);
            slider_Offset_R.setParamID("vOffsetR");
            slider_Offset_R.setParamIDInfo("vOffsetR_INFO");
            components.add(slider_Offset_R);
            sliderHue.setParamID("vHue");
            sliderHue.setParamIDInfo("vHue_INFO");
            components.add(sliderHue);
        } catch(Exception e) {}

        // Switching tabs rebuilds the newly selected tab. Several sliders appear on both tabs, and
        // a Swing component can have only one parent.
        videoProcPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
                updateVideoProc();
            }
        });
    }

    /**
     * Rebuilds only the selected sub-tab for the current rgbMode. Adding a slider here detaches it
     * from the other tab, so the other tab is rebuilt again when it is selected. Index 0 is Basic
     * and 1 is Advanced; any other index changes nothing but the final repaint.
     */
    private void updateVideoProc() {
        if(allDataInProgress || videoProcPane == null || rgbMode == -1) return;
        int idx = videoProcPane.getSelectedIndex();
        if(idx == 0) {
            vProcBasicPanel.removeAll();
            // Mode 0 Basic: all-gain, luma, chroma, G black offset and hue. The other mode shows
            // all-gain, luma, B and R.
            if(rgbMode == 0) {
                vProcBasicPanel.add(sliderAllGain, new MTGridLayoutConstraint(0, 0, 2, 4));
                vProcBasicPanel.add(sliderLuma_G, new MTGridLayoutConstraint(3, 0, 2, 4));
                vProcBasicPanel.add(sliderChroma, new MTGridLayoutConstraint(5, 0, 2, 4));
                vProcBasicPanel.add(sliderBlack_Offset_G, new MTGridLayoutConstraint(8, 0, 2, 4));
                vProcBasicPanel.add(sliderHue, new MTGridLayoutConstraint(11, 0, 2, 4));
                refresh(sliderAllGain);
                refresh(sliderLuma_G);
                refresh(sliderChroma);
                refresh(sliderBlack_Offset_G);
                refresh(sliderHue);
            } else {
                vProcBasicPanel.add(sliderAllGain, new MTGridLayoutConstraint(0, 0, 2, 4));
                vProcBasicPanel.add(sliderLuma_G, new MTGridLayoutConstraint(3, 0, 2, 4));
                vProcBasicPanel.add(sliderB, new MTGridLayoutConstraint(5, 0, 2, 4));
                vProcBasicPanel.add(sliderR, new MTGridLayoutConstraint(7, 0, 2, 4));
                refresh(sliderAllGain);
                refresh(sliderLuma_G);
                refresh(sliderB);
                refresh(sliderR);
            }
            vProcBasicPanel.validate();
            vProcBasicPanel.invalidate();
            vProcBasicPanel.repaint();
        } else if(idx == 1) {
            // Mode 0 puts the "vYGain" slider first. The other mode reuses the "vLuma" slider in
            // that row, with the same B/R gain and offset rows below it.
            vProcAdvPanel.removeAll();
            if(rgbMode == 0) {
                vProcAdvPanel.add(sliderLuma_Copy, new MTGridLayoutConstraint(0, 0, 2, 4));
                vProcAdvPanel.add(sliderB, new MTGridLayoutConstraint(2, 0, 2, 4));
                vProcAdvPanel.add(sliderR, new MTGridLayoutConstraint(4, 0, 2, 4));
                vProcAdvPanel.add(sliderBlack_Offset_G, new MTGridLayoutConstraint(7, 0, 2, 4));
                vProcAdvPanel.add(slider_Offset_B, new MTGridLayoutConstraint(9, 0, 2, 4));
                vProcAdvPanel.add(slider_Offset_R, new MTGridLayoutConstraint(11, 0, 2, 4));
                refresh(sliderLuma_Copy);
                refresh(sliderB);
                refresh(sliderR);
                refresh(sliderBlack_Offset_G);
                refresh(slider_Offset_B);
                refresh(slider_Offset_R);
            } else {
                vProcAdvPanel.add(sliderLuma_G, new MTGridLayoutConstraint(0, 0, 2, 4));
                vProcAdvPanel.add(sliderB, new MTGridLayoutConstraint(2, 0, 2, 4));
                vProcAdvPanel.add(sliderR, new MTGridLayoutConstraint(4, 0, 2, 4));
                vProcAdvPanel.add(sliderBlack_Offset_G, new MTGridLayoutConstraint(7, 0, 2, 4));
                vProcAdvPanel.add(slider_Offset_B, new MTGridLayoutConstraint(9, 0, 2, 4));
                vProcAdvPanel.add(slider_Offset_R, new MTGridLayoutConstraint(11, 0, 2, 4));
                refresh(sliderLuma_G);
                refresh(sliderB);
                refresh(sliderR);
                refresh(sliderBlack_Offset_G);
                refresh(slider_Offset_B);
                refresh(slider_Offset_R);
            }
            vProcAdvPanel.validate();
            vProcAdvPanel.invalidate();
            vProcAdvPanel.repaint();
        }
        videoProcPane.repaint();
    }

    /**
     * Reruns the bean's data processing after it is moved into a new parent, then marks its layout
     * for update.
     */
    private void refresh(MTSliderH bean) {
        bean.processAllData();
        bean.validate();
        bean.invalidate();
    }

    private void setupPresetsPanel() throws Exception {
        // Tab index 14 positions this tab among the panel's tabs; the grid is 15 rows by 10
        // columns.
        presetsPanel = insertTab(14, "Factory / Presets", 15, 10);

        frameFactory = createGroupPane(presetsPanel, "Factory", 3, 10, 1, 3, 3, 4);
        chkFactoryParameters = new JCheckBox("Card Parameters");
        chkFactoryParameters.setFont(MTBeanConstants.fnt10);
        frameFactory.add(chkFactoryParameters, new MTGridLayoutConstraint(0, 0, 1, 10));
        // Both factory checkboxes and the Load Factory button report to this panel's own listener
        // methods.
        chkFactoryParameters.addItemListener(this);
        chkFactoryAlarms = new JCheckBox("Card Alarms");
        chkFactoryAlarms.setFont(MTBeanConstants.fnt10);
        frameFactory.add(chkFactoryAlarms, new MTGridLayoutConstraint(1, 0, 1, 10));
        chkFactoryAlarms.addItemListener(this);
        btnFactory = new JButton("Load Factory...");
        btnFactory.setFont(MTBeanConstants.fnt10);
        frameFactory.add(btnFactory, new MTGridLayoutConstraint(2, 1, 1, 8));
        btnFactory.addActionListener(this);

        framePresets = createGroupPane(presetsPanel, "User Presets", 10, 10, 5, 3, 3, 4);
        // The preset selector uses no inset and no frame, so it fits inside the "User Presets"
        // group border.
        cmbUserConfig = (MTComboBox) insertItem(framePresets, "dUserMode", "dUserMode_INFO", 1, 2, 4, 6, 7);
        cmbUserConfig.setUseInset(false);
        cmbUserConfig.setFramed(false);
        cmbUserConfig.setCellsForComponents(0, 1);
        btnUserLoad = (MTButtonChoice) (Object) insertItem(framePresets, "dLoadConfig", "dLoadConfig_INFO", 5, 0, 6, 5, 18);
        btnUserLoad.setOpaque(false);
        // Loading and saving a user preset both go through the same confirmation listener as the
        // video mode choice.
        btnUserLoad.setBeanConfirmationListener(confirmatonListener);
        btnUserSave = (MTButtonChoice) (Object) insertItem(framePresets, "dSaveConfig", "dSaveConfig_INFO", 5, 5, 6, 5, 18);
        btnUserSave.setOpaque(false);
        btnUserSave.setBeanConfirmationListener(confirmatonListener);

        insertItem(presetsPanel, "dGpiConfig", "dGpiConfig_INFO", 9, 1, 2, 8, 4);

        setupUserDefaults(presetsPanel);
        btnProfiles = new JButton("Profiles...");
        btnProfiles.setFont(MTBeanConstants.fnt10);
        btnProfiles.addActionListener(this);
        presetsPanel.add(btnProfiles, new MTGridLayoutConstraint(12, 3, 1, 4));

        // current preset
        JPanel x = new JPanel();
        x.setBackground(Color.gray);
        // Not opaque, so the gray background set above is not painted.
        x.setOpaque(false);
        x.setLayout(new MTGridLayout(2, 1));
        tabsPanel.add(x, new MTGridLayoutConstraint(18, 0, 2, 1));

        JLabel lbl = new JLabel("Current Preset");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        lbl.setFont(MTBeanConstants.fnt12);
        x.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));

        // Starts empty; the lowered bevel marks where the preset name shows.
        lblCurrentPreset = new JLabel();
        lblCurrentPreset.setFont(MTBeanConstants.fnt12);
        lblCurrentPreset.setHorizontalAlignment(JLabel.CENTER);
        lblCurrentPreset.setBorder(BorderFactory.createLoweredBevelBorder());
        x.add(lblCurrentPreset, new MTGridLayoutConstraint(1, 0, 1, 1));
        // Called last, so the GPI beans are built after the "dGpiConfig" item on this tab.
        setupGPIPanel();
    }

    /**
     * Builds the GPI beans and registers them in components without adding them to any container
     * here. The six enable checkboxes and six status images follow the same order: In1, In2, then
     * User1 to User4. Each dGpiConfig ID is paired with the dGpiStatus ID of the same suffix.
     */
    private void setupGPIPanel() throws Exception {
        // lbl titles
        lblSelectGPI = new JLabel("     Enable");
        lblSelectGPI.setFont(MTBeanConstants.fnt10);
        components.add(lblSelectGPI);
        lblStatusGPI = new JLabel("   State");
        lblStatusGPI.setFont(MTBeanConstants.fnt10);
        components.add(lblStatusGPI);

        // jcheckboxes
        chBoxGPIIn1 = new MTCheckBox();
        chBoxGPIIn1.setParamID("dGpiConfigIn1");
        chBoxGPIIn1.setParamIDInfo("dGpiConfigIn1_INFO");
        chBoxGPIIn1.setFramed(false);
        components.add(chBoxGPIIn1);

        chBoxGPIIn2 = new MTCheckBox();
        chBoxGPIIn2.setParamID("dGpiConfigIn2");
        chBoxGPIIn2.setParamIDInfo("dGpiConfigIn2_INFO");
        chBoxGPIIn2.setFramed(false);
        components.add(chBoxGPIIn2);

        chBoxGPIUser1 = new MTCheckBox();
        chBoxGPIUser1.setParamID("dGpiConfigUser1");
        chBoxGPIUser1.setParamIDInfo("dGpiConfigUser1_INFO");
        chBoxGPIUser1.setFramed(false);
        components.add(chBoxGPIUser1);

        chBoxGPIUser2 = new MTCheckBox();
        chBoxGPIUser2.setParamID("dGpiConfigUser2");
        chBoxGPIUser2.setParamIDInfo("dGpiConfigUser2_INFO");
        chBoxGPIUser2.setFramed(false);
        components.add(chBoxGPIUser2);

        chBoxGPIUser3 = new MTCheckBox();
        chBoxGPIUser3.setParamID("dGpiConfigUser3");
        chBoxGPIUser3.setParamIDInfo("dGpiConfigUser3_INFO");
        chBoxGPIUser3.setFramed(false);
        components.add(chBoxGPIUser3);

        chBoxGPIUser4 = new MTCheckBox();
        chBoxGPIUser4.setParamID("dGpiConfigUser4");
        chBoxGPIUser4.setParamIDInfo("dGpiConfigUser4_INFO");
        chBoxGPIUser4.setFramed(false);
        components.add(chBoxGPIUser4);

        // status images
        imStGPIIn1 = new MTOneImageStatus();
        imStGPIIn1.setParamID("dGpiStatusIn1");
        imStGPIIn1.setParamIDInfo("dGpiStatusIn1_INFO");
        imStGPIIn1.setShowImageOnly(true);
        components.add(imStGPIIn1);

        imStGPIIn2 = new MTOneImageStatus();
        imStGPIIn2.setParamID("dGpiStatusIn2");
        imStGPIIn2.setParamIDInfo("dGpiStatusIn2_INFO");
        imStGPIIn2.setShowImageOnly(true);
        components.add(imStGPIIn2);

        imStGPIUser1 = new MTOneImageStatus();
        imStGPIUser1.setParamID("dGpiStatusUser1");
        imStGPIUser1.setParamIDInfo("dGpiStatusUser1_INFO");
        imStGPIUser1.setShowImageOnly(true);
        components.add(imStGPIUser1);

        imStGPIUser2 = new MTOneImageStatus();
        imStGPIUser2.setParamID("dGpiStatusUser2");
        imStGPIUser2.setParamIDInfo("dGpiStatusUser2_INFO");
        imStGPIUser2.setShowImageOnly(true);
        components.add(imStGPIUser2);

        imStGPIUser3 = new MTOneImageStatus();
        imStGPIUser3.setParamID("dGpiStatusUser3");
        imStGPIUser3.setParamIDInfo("dGpiStatusUser3_INFO");
        imStGPIUser3.setShowImageOnly(true);
        components.add(imStGPIUser3);

        imStGPIUser4 = new MTOneImageStatus();
        imStGPIUser4.setParamID("dGpiStatusUser4");
        imStGPIUser4.setParamIDInfo("dGpiStatusUser4_INFO");
        imStGPIUser4.setShowImageOnly(true);
        components.add(imStGPIUser4);
    }

}
