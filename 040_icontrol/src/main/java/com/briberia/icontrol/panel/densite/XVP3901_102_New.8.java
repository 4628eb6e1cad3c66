package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Control panel for the XVP-3901: video input/output, video processing and option licensing views,
 * each built as a button page with tabs.
 */
public class XVP3901_102_New
        extends MultiMenuCollapsablePanel2
        implements XVP1801_0073Interface, XVP3901_0102Interface, ActionListener, OptionPanelListener,
        AudioScaleControlParent, DoubleRangeControlledListener, BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient,
        AFDSelectionPanelSMPTE.Listener, ItemListener, ChangeListener, PresetNameDialog.PresetNameDialogParent {

    private String TXT_OPTION_3 = " is a software option that enables all options for the XVP-3901.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Systems Customer Service at +1-555-010-0199, and specify card serial number: ";


    private final static String[] radioInputLabels = {"Input 1", "Input 2"};

    /**
     * While set, updateVideoProc makes no layout changes.
     */
    protected boolean allDataInProgress;

    private BeanConfirmationListenerImpl confirmatonListener;

    // <S> Video processing
    private JTabbedPane videoProcPane;

    private JPanel vProcBasicPanel;
    private JPanel vProcAdvPanel;

    /**
     * Video mode that selects the slider layout; -1 until known, 0 selects the chroma/hue layout,
     * anything else the B/R layout.
     */
    private int rgbMode;

    private JPanel pnlVideoProc;

    private MTSliderH sliderAllGain;
    private MTSliderH sliderChroma;
    private MTSliderH sliderLuma_G;
    private MTSliderH sliderB;
    private MTSliderH sliderR;
    private MTBChoice rgbChoice;
    private MTSliderH sliderBlack_Offset_G;
    private MTSliderH slider_Offset_B;
    private MTSliderH slider_Offset_R;
    private MTSliderH sliderHue;
    // </E>

    // option panels
    private OptionPanel oppAudioProcamp, keyFillOption, oppIAP, oppFull;

    // options
    protected JTabbedPane paneOptions;

    private SelectionListenerImpl selListener;

    /**
     * Both arrays are indexed by the same audio index in processAudio.
     */
    private int[] mmAlmDisplay, meterStatus;

    // input
    private JLabel lblTimingValue, lblTimingValue2;

    private CustomizedRadio radioInput;
    private boolean[] radioInputStates;

    // Fiber
    private JPanel pnlFib, pnlFibOut;
    private JTextField lblFiberModuleType,
            txtFiberWarning;

    protected AccessButton abInput;


    /**
     * meterStatus -1 skips the channel. A status of 0 first resets mmAlmDisplay for that index to
     * 0 and reprocesses it, then refreshes. Any other status only refreshes. idx must be valid in
     * both meterStatus and mmAlmDisplay.
     */
    private void processAudio(int idx) {
        if (meterStatus[idx] != -1) {
            if (meterStatus[idx] == 0) {
                mmAlmDisplay[idx] = 0;
                processAlmMMClick(idx);
                refreshAlmMMRadio(idx);
            } else {
                // only refresh
                refreshAlmMMRadio(idx);
            }
        }

    }

    /**
     * Builds one tab per licensed option. Each OptionPanel reports back to this class, and
     * sendOptionKeyMessage and cancelOption tell the panels apart by reference.
     */
    private void setupOptionPanel() {
        AccessButton ab = insertButton(17, "Options", null);

        JPanel pnlOptions = ab.panels[0];
        pnlOptions.setLayout(new MTGridLayout(1, 1));

        paneOptions = new JTabbedPane();
        paneOptions.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        pnlOptions.add(paneOptions, new MTGridLayoutConstraint(0, 0, 1, 1));
        paneOptions.setFont(MTBeanConstants.fnt10);

        JPanel option3 = createTab(paneOptions, "Audio", 13, 1);
        oppAudioProcamp = new OptionPanel(10, 4, "Audio activation",
                "XVP-3901-OPT-AUD (Discrete AES and Internal Audio Processing Option).\nXVP-3901-OPT-AUD is a software option that enables the discrete AES I/Os and the 32 channel internal audio processing function for the XVP-3901. This option is required to use the discrete AES I/O, process the embedded audio and control the audio proc-amp and audio shuffler functions.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Systems Customer Service at +1-555-010-0199, and specify card serial number: ",
                "Warning: If you disable the Audio option, you will need to enter the license key again to reactivate it.",
                "Discrete AES and Internal Audio Processing Option is Activated",
                "Discrete AES and Internal Audio Processing Option is not Activated");
        oppAudioProcamp.setOptionPanelListener(this);
        option3.add(oppAudioProcamp, new MTGridLayoutConstraint(0, 0, 8, 1));

        JPanel option4 = createTab(paneOptions, "Key/Fill", 13, 1);
        keyFillOption = new OptionPanel(10, 4, "Key/Fill activation",
                "XVP-3901-OPT-K (Key/Fill Option).\nXVP-3901-OPT-K is a software option that enables Key/Fill function for the XVP-3901.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Systems Customer Service at +1-555-010-0199, and specify card serial number: ",
                "Warning: If you disable the Full option, you will need to enter the license key again to reactivate it.",
                "Key/Fill Option is Activated", "Key/Fill Option is not Activated");
        keyFillOption.setOptionPanelListener(this);
        option4.add(keyFillOption, new MTGridLayoutConstraint(0, 0, 8, 1));

        JPanel option = createTab(paneOptions, "Dynamic Processing", 13, 1);
        oppIAP = new OptionPanel(10, 4, "Dynamic Processing activation",
                "XVP-3901-OPT-DP (Dynamic Processing Option).\nXVP-3901-OPT-DP is a software option that enables the Audio Dynamic Processing function for the XVP-3901.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Systems Customer Service at +1-555-010-0199, and specify card serial number: ",
                "Warning: If you disable the Dynamic Processing option, you will need to enter the license key again to reactivate it.",
                "Dynamic Processing Option is Activated", "Dynamic Processing Option is not Activated");
        oppIAP.setOptionPanelListener(this);
        option.add(oppIAP, new MTGridLayoutConstraint(0, 0, 8, 1));

        JPanel panelOptionFull = createTab(paneOptions, "XVP Upgrade", 13, 1);
        oppFull = new OptionPanel(10, 4, "XVP Upgrade activation", TXT_OPTION_3,
                "Warning: If you disable the Audio option, you will need to enter the license key again to reactivate it.",
                "Full Option is Activated", "Full Option is not Activated");
        oppFull.setOptionPanelListener(this);
        panelOptionFull.add(oppFull, new MTGridLayoutConstraint(0, 0, 8, 1));
    }

    /**
     * Picks the parameter by comparing the panel reference, so only the four panels built in
     * setupOptionPanel are handled; any other source is ignored. A failure to send is logged, not
     * rethrown.
     */
    public void sendOptionKeyMessage(OptionPanel source, String key) {
        if (source == oppAudioProcamp) {
            try {
                setParameter("dAudOptionKeys", "SET", key);
            } catch (Exception ex) {
                log.error("sendOptionKeyMessage", ex);
            }
        } else if (source == oppFull) {
            try {
                setParameter("dFullptionKeys", "SET", key);
            } catch (Exception ex) {
                log.error("sendOptionKeyMessage", ex);
            }
        } else if (source == keyFillOption) {
            try {
                setParameter("dKeyFillOptionKeys", "SET", key);
            } catch (Exception ex) {
                log.error("sendOptionKeyMessage", ex);
            }
        } else if (source == oppIAP) {
            try {
                setParameter("dIAPKeys", "SET", key);
            } catch (Exception ex) {
                log.error("sendOptionKeyMessage", ex);
            }
        }
    }

    /**
     * Only the Audio panel sends a cancel request; a cancel from any other option panel has no
     * effect.
     */
    public void cancelOption(OptionPanel source) {
        if (source == oppAudioProcamp) {
            try {
                setParameter("dAudOptionCancel", "SET", new Integer(1));
            } catch (Exception ex) {
                log.error("sendOptionKeyMessage", ex);
            }
        }
    }


    private void setupInputPanel() throws Exception {
        abInput = insertButton(0, "Video Input / Output", null);
        JPanel pnl = abInput.panels[0];
        MTGridLayout lm2 = new MTGridLayout(24, 14);
        pnl.setLayout(lm2);

        // top panel
        radioInputStates = new boolean[]{true, true};
        radioInput = new CustomizedRadio("Input Select", 2, 1, new int[][]{{0, 0}, {1, 0}});
        radioInput.updateGui(radioInputLabels, radioInputStates, true);
        // selListener must already be assigned when this runs, because the reference it holds at
        // this moment is the one registered.
        radioInput.addSelectionListener(selListener);
        pnl.add(radioInput, new MTGridLayoutConstraint(0, 1, 3, 4));

        // tab panel
        JTabbedPane paneInput = new JTabbedPane();
        paneInput.setFont(MTBeanConstants.fnt10);
        // The tab pane starts at row 3, under the 3-row radio, and spans 21 rows, so 3 + 21 fills
        // the 24-row grid across all 14 columns.
        pnl.add(paneInput, new MTGridLayoutConstraint(3, 0, 21, 14));

        JPanel pnlInOut = createTab(paneInput, "Input/Output Config.", 14, 4);
        // The config groups sit at rows 0, 3, 6 and 9, each 3 rows tall except the 2-row fiber
        // group, which leaves row 11 for the fiber warning.
        JPanel pnlIn = createGroupPane(pnlInOut, "Input Config", 2, 8, 0, 0, 3, 4);
        MTComboBox cmb = (MTComboBox) insertItem(pnlIn, "vInput1Source", "vInput1Source_INFO", 0, 0, 1, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 3);
        cmb.setEnableDisableMode();
        cmb = (MTComboBox) insertItem(pnlIn, "vInput2Source", "vInput2Source_INFO", 1, 0, 1, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 3);
        cmb.setEnableDisableMode();

        // Unlike the input and fiber selectors, the BNC output selectors do not call
        // setEnableDisableMode.
        JPanel pnlBNC = createGroupPane(pnlInOut, "BNC Output Config", 2, 8, 3, 0, 3, 4);
        cmb = (MTComboBox) insertItem(pnlBNC, "vOutput1Source", "vOutput1Source_INFO", 0, 0, 1, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 3);
        cmb = (MTComboBox) insertItem(pnlBNC, "vOutput2Source", "vOutput2Source_INFO", 1, 0, 1, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 3);

        // Kept in a field, together with pnlFib, so the fiber groups stay reachable after setup.
        pnlFibOut = createGroupPane(pnlInOut, "Fiber Output Config", 2, 8, 6, 0, 3, 4);
        cmb = (MTComboBox) insertItem(pnlFibOut, "vFiber1Source", "vFiber1Source_INFO", 0, 0, 1, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 3);
        cmb.setEnableDisableMode();
        cmb = (MTComboBox) insertItem(pnlFibOut, "vFiber2Source", "vFiber2Source_INFO", 1, 0, 1, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 3);
        cmb.setEnableDisableMode();

        // Fiber
        pnlFib = createGroupPane(pnlInOut, "Optic Fiber Module", 5, 10, 9, 0, 2, 4);
        JLabel lbl = new JLabel("Detected");
        lbl.setHorizontalAlignment(SwingConstants.LEADING);
        lbl.setFont(MTBeanConstants.fnt10);
        pnlFib.add(lbl, new MTGridLayoutConstraint(1, 0, 4, 2));
        lblFiberModuleType = new JTextField();
        lblFiberModuleType.setFont(MTBeanConstants.fnt10);
        lblFiberModuleType.setEditable(false);
        pnlFib.add(lblFiberModuleType, new MTGridLayoutConstraint(1, 2, 4, 5));

        // Read-only text field in alarm red, so the note can be selected but not edited.
        txtFiberWarning = new JTextField("Note: Selections in red are not valid according to the detected optic fiber module");
        txtFiberWarning.setFont(MTBeanConstants.fnt10);
        txtFiberWarning.setForeground(MTBeanConstants.ALARM_RED);
        txtFiberWarning.setEditable(false);
        pnlInOut.add(txtFiberWarning, new MTGridLayoutConstraint(11, 0, 1, 4));

        JPanel pnlInput2 = createTab(paneInput, "Input 2", 12, 4);
        cmb = (MTComboBox) insertItem(pnlInput2, "dInput2Mode", "dInput2Mode_INFO", 1, 0, 1, 2, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlInput2, "dKeyFillOut", "dKeyFillOut_INFO", 2, 0, 1, 2, 7);
        cmb.setFramed(false);
        JPanel pnlFOM = createGroupPane(pnlInput2, "Input Failover Config", 1, 1, 4, 0, 3, 4);
        insertItem(pnlFOM, "dAutoSwitchDelay", "dAutoSwitchDelay_INFO", 0, 0, 1, 1, 5);


        JPanel pnlDeglitcher = createTab(paneInput, "Deglitcher", 12, 4);
        cmb = (MTComboBox) insertItem(pnlDeglitcher, "vDeglitcher", "vDeglitcher_INFO", 1, 0, 1, 2, 7);
        cmb.setFramed(false);

        JPanel pnlTimingValue = createGroupPane(pnlDeglitcher, "Input timing to reference", 11, 10, 3, 0, 3, 4);

        lbl = new JLabel("Input 1:");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlTimingValue.add(lbl, new MTGridLayoutConstraint(1, 0, 4, 3));
        lblTimingValue = new JLabel();
        lblTimingValue.setBorder(BorderFactory.createLoweredBevelBorder());
        pnlTimingValue.add(lblTimingValue, new MTGridLayoutConstraint(1, 3, 4, 7));
        lblTimingValue.setHorizontalAlignment(SwingConstants.CENTER);
        lbl = new JLabel("Input 2:");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlTimingValue.add(lbl, new MTGridLayoutConstraint(6, 0, 4, 3));
        lblTimingValue2 = new JLabel();
        lblTimingValue2.setBorder(BorderFactory.createLoweredBevelBorder());
        pnlTimingValue.add(lblTimingValue2, new MTGridLayoutConstraint(6, 3, 4, 7));
        lblTimingValue2.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel txt = new JLabel("<html><font size=3>Note:</font><br><font size=2>To be glitchless, both inputs must be less than one line apart <br>and synchronous to the reference. Refer to the manual for details.</font></HTML>");
        pnlDeglitcher.add(txt, new MTGridLayoutConstraint(6, 0, 2, 4));


        JPanel pnlFreeze = createTab(paneInput, "Freeze", 12, 4);
        cmb = (MTComboBox) insertItem(pnlFreeze, "vFrzType", "vFrzType_INFO", 1, 0, 1, 2, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlFreeze, "vFrzMode", "vFrzMode_INFO", 2, 0, 1, 2, 7);
        cmb.setFramed(false);
        MTCheckBox chk = (MTCheckBox) insertItem(pnlFreeze, "vFrzManual", "vFrzManual_INFO", 3, 0, 1, 2, 2);
        chk.setFramed(false);
    }


    private void setupVProcPanel() {
        // -1 means the video mode is not known yet; updateVideoProc skips all layout until this is
        // set to a real mode.
        rgbMode = -1;
        // vVideoMode goes through the confirmation listener, so mode changes pass through it
        // before taking effect.
        rgbChoice = (MTBChoice) insertItem(pnlVideoProc, "vVideoMode", "vVideoMode_INFO", 0, 1, 2, 2, 4);
        rgbChoice.setBeanConfirmationListener(confirmatonListener);
        insertItem(pnlVideoProc, "vRgbGammut", "vRgbGammut_INFO", 0, 3, 2, 2, 4);

        videoProcPane = new JTabbedPane();
        videoProcPane.setFont(MTBeanConstants.fnt10);
        pnlVideoProc.add(videoProcPane, new MTGridLayoutConstraint(2, 0, 16, 6));
        vProcBasicPanel = createTab(videoProcPane, "Basic", 16, 4);
        vProcAdvPanel = createTab(videoProcPane, "Advanced", 16, 4);


        // all controlers
        sliderAllGain = new MTSliderH();
        sliderChroma = new MTSliderH();
        sliderLuma_G = new MTSliderH();
        sliderB = new MTSliderH();
        sliderR = new MTSliderH();
        sliderBlack_Offset_G = new MTSliderH();
        slider_Offset_B = new MTSliderH();
        slider_Offset_R = new MTSliderH();
        sliderHue = new MTSliderH();

        // All parameter IDs are set in one try block. If any call throws, the sliders after it are
        // never added to components, and the exception is dropped.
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
        } catch (Exception e) {
        }

        // Switching tabs must move the shared sliders onto the newly visible tab, so every tab
        // change reruns the layout.
        videoProcPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
                updateVideoProc();
            }
        });

    }


    /**
     * Lays out the sliders of the selected Video Proc tab only. Luma, B, R and the offset sliders
     * appear on both tabs, and a Swing component has only one parent, so they are pulled out and
     * re-added each time a tab is shown. Does nothing while allDataInProgress is set, before the
     * tab pane exists, or while rgbMode is still -1.
     */
    private void updateVideoProc() {
        if (!allDataInProgress && videoProcPane != null && rgbMode != -1) {
            int idx = videoProcPane.getSelectedIndex();
            if (idx == 0) {
                vProcBasicPanel.removeAll();
                // Mode 0 shows all-gain, luma, chroma, black offset and hue; any other mode shows
                // all-gain, luma, B and R. Rows leave gaps, e.g. 0, 3, 5, 8, 11, each 2 rows tall.
                if (rgbMode == 0) {
                    vProcBasicPanel.add(sliderAllGain, new MTGridLayoutConstraint(0, 0, 2, 4));
                    vProcBasicPanel.add(sliderLuma_G, new MTGridLayoutConstraint(3, 0, 2, 4));
                    vProcBasicPanel.add(sliderChroma, new MTGridLayoutConstraint(5, 0, 2, 4));
                    vProcBasicPanel.add(sliderBlack_Offset_G, new MTGridLayoutConstraint(8, 0, 2, 4));
                    vProcBasicPanel.add(sliderHue, new MTGridLayoutConstraint(11, 0, 2, 4));

                    // must refresh values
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

                    // must refresh values
                    refresh(sliderAllGain);
                    refresh(sliderLuma_G);
                    refresh(sliderB);
                    refresh(sliderR);

                }
                // Re-lays out the tab after its children were replaced; the repaint shows the new
                // set of sliders.
                vProcBasicPanel.validate();
                vProcBasicPanel.invalidate();
                vProcBasicPanel.repaint();

            } else if (idx == 1) {
                vProcAdvPanel.removeAll();

                // Both rgbMode branches give the Advanced tab the same six sliders in the same
                // rows, so its layout does not depend on the mode.
                if (rgbMode == 0) {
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
        } else {
            return;
        }
    }

    /**
     * Reloads the bean's data, then redoes its layout. Used after a slider changes parent.
     */
    private void refresh(MTSliderH bean) {
        bean.processAllData();
        bean.validate();
        bean.invalidate();
    }
}
