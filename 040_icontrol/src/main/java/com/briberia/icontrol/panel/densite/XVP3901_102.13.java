package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLabelUI;

public class XVP3901_102 extends MultiMenuCollapsablePanel
        implements XVP1801_0073Interface,
                   ActionListener,
                   OptionPanelListener, AudioScaleControlParent, DoubleRangeControlledListener,
                   BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient,
                   AFDSelectionPanelSMPTE.Listener, ItemListener, ChangeListener {

    /**
     * Player widths for a single visible thumbnail, indexed [working format][thumbSize].
     */
    static final int[][] WIDTH_PLAYER_1;

    static final int[][] HEIGHT_PLAYER_1;

    /**
     * Player widths when both thumbnails are visible, indexed the same way as the single-thumbnail
     * tables.
     */
    static final int[][] WIDTH_PLAYER_2;

    static final int[][] HEIGHT_PLAYER_2;

    /**
     * While true, layoutThumbnailWindows and refreshPlayerSize return without doing anything.
     */
    private boolean allDataInProgress;

    private ThumbnailPlayer[] thPlayer;
    private CheckBox2[] thChk;
    private JPanel pnlPlayerContainer;
    private int activeThCount, activeThIndex;
    private int[] thChkVal, thBusyState;
    /**
     * One entry per input; -1 means no format is known yet, and sizing is skipped.
     */
    private int[] workingFormat;
    /**
     * Column index into the player size tables; it starts at -1.
     */
    private int thumbSize = -1;

    private JPanel pnl_SD_ARC_1;
    private InputMonitor_AR inMonitor_SD;
    private OutputMonitor_AR outMonitor_SD;
    private SpinButton spin_maskRight_SD, spin_maskLeft_SD, spin_maskTop_SD, spin_maskBottom_SD;
    private int[] mask_SD = {0, 0, 0, 0};

    private RangeControlledImpl rcImpl;

    private MTSliderH sliderTimingH_SD, sliderTimingV_SD;
    private MTComboBox hdFieldMode_SD;
    private JLabel lblTotalDelay_SD;

    private JTabbedPane pane_SD;
    private JButton btnBg_SD;
    private JLabel lblSampleBg_SD;
    private JLabel lblAFdInserted_SD, lblAFdDetected_SD;
    private JLabel lblWarningMessage1, lblWarningMessage2;

    private JPanel pnlAFD_SD;

    /**
     * Fills the whole label with its background colour before the normal Metal painting, so the
     * colour sample is visible behind the text.
     */
    public class XLabelUI extends MetalLabelUI {
        public void paint(Graphics g, JComponent c) {
            g.setColor(c.getBackground());
            g.fillRect(c.getX(), c.getY(), c.getWidth(), c.getHeight());
            super.paint(g, c);
        }
    }

    // -------------------------------------------------------------------------
    // De_interlacer
    // -------------------------------------------------------------------------

    private void addDeinterlanerPanel_SD() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(9, 6));
        pane_SD.addTab("De-Interlacer", pnl);

        MTComboBox cmb = (MTComboBox)insertItem(pnl, "vFilmMode", "vFilmMode_INFO", 1, 1, 1, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 2);

        cmb = (MTComboBox)insertItem(pnl, "vVOF", "vVOF_INFO", 2, 1, 1, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 2);
    }

    // -------------------------------------------------------------------------
    // SD PANEL
    // -------------------------------------------------------------------------

    private void addAFDPanel_SD() throws Exception {
        pnlAFD_SD = new JPanel();
        pnlAFD_SD.setLayout(new MTGridLayout(12, 10));
        pane_SD.addTab("AFD", pnlAFD_SD);

        // createGroupPane both creates the group and places it in the parent grid; the returned
        // panel is the one that receives the controls.
        JPanel afdPanel = createGroupPane(pnlAFD_SD, "Config", 5, 1, 2, 0, 8, 5);

        InsetPanel inset = new InsetPanel(0, 2, 0, 2);
        MTOneImageStatus onImageSt = new MTOneImageStatus();
        addInInset(afdPanel, inset, onImageSt, "dAFDStatus", "dAFDStatus_INFO", new MTGridLayoutConstraint(0, 0, 1, 1));

        MTComboBox cmb = (MTComboBox)insertItem(afdPanel, "dAFDType", "dAFDType_INFO", 1, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setUseInset(true, false);
        cmb.setCellsForComponents(2, 1);

        cmb = (MTComboBox)insertItem(afdPanel, "dAFDInsertionLine_SD", "dAFDInsertionLine_SD_INFO", 2, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);
        cmb.setUseInset(true, false);

        cmb = (MTComboBox)insertItem(afdPanel, "dAFDInsertion_SD", "dAFDInsertion_SD_INFO", 3, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);
        cmb.setUseInset(true, false);

        // Flags
        JPanel afdFlagsPanel = createGroupPane(pnlAFD_SD, "Flags", 2, 2, 2, 5, 3, 5);

        JLabel lbl = new JLabel(" Detected");
        lbl.setFont(MTBeanConstants.fnt10);
        afdFlagsPanel.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
        lblAFdDetected_SD = new JLabel();
        lblAFdDetected_SD.setBorder(BorderFactory.createLoweredBevelBorder());
        lblAFdDetected_SD.setFont(MTBeanConstants.fnt10);
        lblAFdDetected_SD.setHorizontalAlignment(JLabel.CENTER);
        afdFlagsPanel.add(lblAFdDetected_SD, new MTGridLayoutConstraint(0, 1, 1, 1));

        lbl = new JLabel(" Inserted");
        lbl.setFont(MTBeanConstants.fnt10);
        afdFlagsPanel.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
        lblAFdInserted_SD = new JLabel();
        lblAFdInserted_SD.setBorder(BorderFactory.createLoweredBevelBorder());
        lblAFdInserted_SD.setFont(MTBeanConstants.fnt10);
        lblAFdInserted_SD.setHorizontalAlignment(JLabel.CENTER);
        afdFlagsPanel.add(lblAFdInserted_SD, new MTGridLayoutConstraint(1, 1, 1, 1));

        // Alternate ARC
        JPanel afdAlternate = createGroupPane(pnlAFD_SD, "Alternate ARC", 5, 1, 5, 5, 3, 5);

        cmb = (MTComboBox)insertItem(afdAlternate, "aAfdAlternateARC", "aAfdAlternateARC_INFO", 1, 0, 4, 1, 7);
        cmb.setFramed(false);

        // warning
        lblWarningMessage2 = new JLabel();
        lblWarningMessage2.setHorizontalAlignment(JLabel.CENTER);
        // The warning label spans the bottom two rows across all 10 columns of the AFD tab.
        pnlAFD_SD.add(lblWarningMessage2, new MTGridLayoutConstraint(10, 0, 2, 10));
    }

    private void setupMasksTab_SD() {
        JPanel pnlMasks = createGroupPane(pnl_SD_ARC_1, "Masks", 1, 2, 1, 1, 1, 2);

        JPanel horz = createGroupPane(pnlMasks, "Horizontal", 2, 1, 0, 0, 1, 1);
        JPanel vert = createGroupPane(pnlMasks, "Vertical", 2, 1, 0, 1, 1, 1);

        spin_maskLeft_SD = new SpinButton(true, "Left (Pixels)", true, false, 1, 1, 0, 0, 1, 1);
        horz.add(spin_maskLeft_SD, new MTGridLayoutConstraint(0, 0, 1, 1));
        // All four mask spinners report to the same rcImpl.
        spin_maskLeft_SD.addRangeControlledListener(rcImpl);

        spin_maskRight_SD = new SpinButton(true, "Right (Pixels)", true, false, 1, 1, 0, 0, 1, 1);
        horz.add(spin_maskRight_SD, new MTGridLayoutConstraint(1, 0, 1, 1));
        spin_maskRight_SD.addRangeControlledListener(rcImpl);

        spin_maskTop_SD = new SpinButton(true, "Top (Lines)", true, false, 1, 1, 0, 0, 1, 1);
        vert.add(spin_maskTop_SD, new MTGridLayoutConstraint(0, 0, 1, 1));
        spin_maskTop_SD.addRangeControlledListener(rcImpl);

        spin_maskBottom_SD = new SpinButton(true, "Bottom (Lines)", true, false, 1, 1, 0, 0, 1, 1);
        vert.add(spin_maskBottom_SD, new MTGridLayoutConstraint(1, 0, 1, 1));
        spin_maskBottom_SD.addRangeControlledListener(rcImpl);

        // The left and right masks share one limit, 256 pixels, and the top and bottom masks share
        // another, 150 lines. All four start at 0.
        spin_maskLeft_SD.updateGui(0.0, 256d, 2.0, 4, 0d, null, true);
        spin_maskTop_SD.updateGui(0.0, 150d, 2.0, 4, 0d, null, true);
        spin_maskRight_SD.updateGui(0.0, 256d, 2.0, 4, 0d, null, true);
        spin_maskBottom_SD.updateGui(0.0, 150d, 2.0, 4, 0d, null, true);
    }

    /**
     * Sends the current mask values to the output monitor and repaints the input monitor.
     */
    private void updateMask_SD() {
        outMonitor_SD.setMasks(mask_SD);
        inMonitor_SD.repaint();
    }

    private void setupAdvTab_SD() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(7, 2));
        pane_SD.addTab("Advanced", pnl);

        JPanel pnlImageProc = createGroupPane(pnl, "Image Processing", 6, 8, 0, 0, 5, 2);
        MTComboBox cmb = (MTComboBox)insertItem(pnlImageProc, "vHDetailEnhancerMODE", "vHDetailEnhancerMODE_INFO", 0, 0, 1, 5, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 2);

        cmb = (MTComboBox)insertItem(pnlImageProc, "vVDetailEnhancerMODE", "vVDetailEnhancerMODE_INFO", 1, 0, 1, 5, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 2);

        insertItem(pnlImageProc, "vHDetailEnhancerSD", "vHDetailEnhancerSD_INFO", 2, 0, 2, 8, 5);
        insertItem(pnlImageProc, "vVDetailEnhancer", "vVDetailEnhancer_INFO", 4, 0, 2, 8, 5);

        JPanel pnlBG = createGroupPane(pnl, "Background color", 10, 11, 5, 0, 2, 1);
        lblSampleBg_SD = new JLabel();
        lblSampleBg_SD.setOpaque(true);
        lblSampleBg_SD.setBorder(BorderFactory.createEtchedBorder());
        lblSampleBg_SD.setUI(new XLabelUI());
        lblSampleBg_SD.setFont(MTBeanConstants.fnt10);
        lblSampleBg_SD.setHorizontalAlignment(JLabel.CENTER);
        pnlBG.add(lblSampleBg_SD, new MTGridLayoutConstraint(0, 0, 10, 5));
        btnBg_SD = new JButton("Change...");
        btnBg_SD.setFont(MTBeanConstants.fnt10);
        btnBg_SD.addActionListener(this);
        pnlBG.add(btnBg_SD, new MTGridLayoutConstraint(2, 6, 6, 5));
    }

    private void addHDTiming_SD() {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(20, 4));
        pane_SD.addTab("Timing", pnl);

        //Total Delay
        lblTotalDelay_SD = new JLabel("Timing:");
        lblTotalDelay_SD.setFont(MTBeanConstants.fnt10);
        pnl.add(lblTotalDelay_SD, new MTGridLayoutConstraint(0, 0, 2, 4));

        MTSliderH sliderV = (MTSliderH)(Object)insertItem(pnl, "vVTiming_SD", "vVTiming_SD_INFO", 2, 0, 4, 4, 5);
        sliderTimingV_SD = sliderV;
        // This panel registers itself, so value changes on both timing sliders and the field mode
        // combo are reported back to it.
        sliderV.setBeanValueChangeListener(this);

        MTSliderH sliderH = (MTSliderH)(Object)insertItem(pnl, "vHTiming_SD", "vHTiming_SD_INFO", 6, 0, 4, 4, 5);
        sliderTimingH_SD = sliderH;
        sliderH.setBeanValueChangeListener(this);

        hdFieldMode_SD = (MTComboBox)insertItem(pnl, "dFieldMode", "dFieldMode_INFO", 10, 0, 4, 3, 7);
        hdFieldMode_SD.setBeanValueChangeListener(this);

        // This method declares no checked exceptions, so any failure from setCellsForComponents is
        // swallowed here and the rest of the tab stays built.
        try {
            hdFieldMode_SD.setCellsForComponents(1,1);
        } catch (Exception ignored) {
        }
    }

    private void addSDMetaPanel() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(10, 1));
        pane_SD.addTab("Meta", pnl);

        JTabbedPane metaPane = new JTabbedPane();
        pnl.add(metaPane, new MTGridLayoutConstraint(0, 0, 8, 1));
        metaPane.setFont(MTBeanConstants.fnt10);

        JPanel pnlMeta = new JPanel();
        buildMetaPanel_SD(pnlMeta);
        metaPane.addTab("Meta", pnlMeta);

        JPanel pnlDolby = new JPanel();
        buildDolbyPanel_SD(pnlDolby);
        metaPane.addTab("Dolby", pnlDolby);

        //warning
        lblWarningMessage1 = new JLabel();
        lblWarningMessage1.setHorizontalAlignment(JLabel.CENTER);
        // The warning label takes the last two rows, under the meta tabs.
        pnl.add(lblWarningMessage1, new MTGridLayoutConstraint(8, 0, 2, 1));
    }

    private void buildMetaPanel_SD(JPanel pnl) throws Exception {
        pnl.setLayout(new MTGridLayout(16, 8));

        JPanel ccPanel = createGroupPane(pnl, "Closed Captions", 7, 1, 0, 0, 8, 4);

        InsetPanel inset = new InsetPanel(0, 2, 0, 2);
        MTOneImageStatus onImageSt = new MTOneImageStatus();
        addInInset(ccPanel, inset, onImageSt, "dCCPresence", "dCCPresence_INFO", new MTGridLayoutConstraint(0, 0, 3, 1));

        MTComboBox cmb = (MTComboBox)insertItem(ccPanel, "vCCInsert_SD", "vCCInsert_SD_INFO", 3, 0, 3, 1, 7);
        cmb.setFramed(false);

        //SD Input / Output Config.
        JPanel pnlSDInputConfig = createGroupPane(pnl, "SD Input / Output Config.", 10, 1, 8, 0, 4, 4);

        cmb = (MTComboBox)insertItem(pnlSDInputConfig, "vLine21Blank", "vLine21Blank_INFO", 1, 0, 9, 1, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false, true);

        //Blanking
        JPanel blPanel = createGroupPane(pnl, "Blanking", 10, 1, 12, 0, 4, 4);

        cmb = (MTComboBox)insertItem(blPanel, "vVBIInsert_SD", "vVBIInsert_SD_INFO", 1, 0, 9, 1, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false, true);

        // TimeCode
        JPanel tcPanel = createGroupPane(pnl, "Timecode", 30, 1, 0, 4, 16, 4);

        inset = new InsetPanel(0, 2, 0, 2);
        onImageSt = new MTOneImageStatus();
        addInInset(tcPanel, inset, onImageSt, "vSdiTimecode", "vSdiTimecode_INFO", new MTGridLayoutConstraint(0, 0, 5, 1));

        cmb = (MTComboBox)insertItem(tcPanel, "vTcDetectLine_SD", "vTcDetectLine_SD_INFO", 6, 0, 5, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);

        // The timecode rows do not follow call order on screen. Insert type sits at row 24, below
        // insert line (12) and duplicate (18).
        cmb = (MTComboBox)insertItem(tcPanel, "vTCInsert_SD", "vTCInsert_SD_INFO", 24, 0, 5, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);

        cmb = (MTComboBox)insertItem(tcPanel, "vTCInsertLine", "vTCInsertLine_INFO", 12, 0, 5, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);

        cmb = (MTComboBox)insertItem(tcPanel, "dTCDuplicate", "dTCDuplicate_INFO", 18, 0, 5, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);
    }

    private void buildDolbyPanel_SD(JPanel pnl) throws Exception {
        pnl.setLayout(new MTGridLayout(12, 8));

        JPanel dlbyPanel = createGroupPane(pnl, "", 5, 1, 0, 0, 11, 4);

        InsetPanel inset = new InsetPanel(0, 2, 0, 2);
        MTOneImageStatus onImageSt = new MTOneImageStatus();
        addInInset(dlbyPanel, inset, onImageSt, "vDOLBYPres", "vDOLBYPres_INFO", new MTGridLayoutConstraint(0, 0, 1, 1));

        MTComboBox cmb = (MTComboBox)insertItem(dlbyPanel, "aDolbyLineInsert_SD", "aDolbyLineInsert_SD_INFO", 1, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox)insertItem(dlbyPanel, "dMetaDataInsert_SD", "dMetaDataInsert_SD_INFO", 2, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox)insertItem(dlbyPanel, "dDolbyDialNorm_SD", "dDolbyDialNorm_SD_INFO", 3, 0, 1, 1, 7);
        cmb.setFramed(false);
    }

    private void updateThCheck(int idx, int val) {
        // Only a change from checked to unchecked is acted on. Any other value, or a box that is
        // already unchecked, leaves everything untouched.
        if (val == 0 && thChkVal[idx] == 1) {
            thChkVal[idx] = 0;
            // The layout is rebuilt before the box and player are refreshed, so the container no
            // longer holds a slot for this thumbnail.
            layoutThumbnailWindows();
            refreshThChk(idx);
        }
    }

    /**
     * Pushes the stored check value to the checkbox, then stops the player when unchecked or
     * starts it when checked.
     */
    private void refreshThChk(int idx) {
        thChk[idx].updateIndex(thChkVal[idx]);
        if (thChkVal[idx] == 0) {
            thPlayer[idx].stop();
        } else {
            thPlayer[idx].start();
        }
    }

    private void layoutThumbnailWindows() {
        // Skipped while a full data load is in progress, so the layout is not rebuilt for every
        // value that arrives.
        if (allDataInProgress) {
            return;
        }

        int _w, _h;

        // count the checked thumbnails
        _w = 0;
        // Only two thumbnails exist; a value of 1 in thChkVal means checked.
        for (int i = 0; i < 2; i++) {
            if (thChkVal[i] == 1)
                _w++;
        }

        // The container is rebuilt only when the count moves to or from exactly one checked
        // thumbnail, or drops to zero. Going from one to two or two to one changes the layout;
        // staying at two only records the count.
        if (_w != 1 && activeThCount == 1 ||
            _w == 1 && activeThCount != 1 ||
            _w == 0) {

            activeThCount = _w;
            pnlPlayerContainer.removeAll();

            if (_w != 0) {
                if (_w == 1) {
                    if (thChkVal[0] == 1) {
                        activeThIndex = 0;
                    } else {
                        activeThIndex = 1;
                    }
                    // A single thumbnail takes the whole 400 x 308 area, 12 pixels below the top.
                    thPlayer[activeThIndex].setBounds(0, 12, 400, 308);
                    pnlPlayerContainer.add(thPlayer[activeThIndex]);
                    thPlayer[activeThIndex].validate();
                } else {
                    // With two thumbnails, each is 200 wide and 148 high (160 - 12). The first
                    // sits at y = 12 and the second at y = 172 (160 + 12), so they stack
                    // vertically.
                    _w = 200;
                    _h = 160;
                    thPlayer[0].setBounds(0, 12, _w, _h - 12);
                    pnlPlayerContainer.add(thPlayer[0]);

                    thPlayer[1].setBounds(0, _h + 12, _w, _h - 12);
                    pnlPlayerContainer.add(thPlayer[1]);

                    thPlayer[0].validate();
                    thPlayer[1].validate();
                }
            }

            pnlPlayerContainer.validate();
            pnlPlayerContainer.invalidate();
        } else {
            activeThCount = _w;
        }

        pnlPlayerContainer.repaint();
        // Sizing runs after every call, even when the layout was left as it was.
        refreshPlayerSize();
    }

    private void setPlayerSize(int idx, int input, int[][] w, int[][] h) {
        // A format of -1 leaves the player's current size unchanged.
        if (workingFormat[input] == -1)
            return;

        int wFormat = workingFormat[input];

        // The tables are indexed [format][thumbSize]. With format 2 and thumbSize 1, for example,
        // the size is w[2][1] x h[2][1].
        thPlayer[idx].setPlayerSize(w[wFormat][thumbSize],
                                    h[wFormat][thumbSize]);
    }

    private void refreshPlayerSize() {
        // Nothing is sized until both inputs report a format (-1 means none yet) and no full data
        // load is running.
        if (workingFormat[0] == -1 || workingFormat[1] == -1 || allDataInProgress) {
            return;
        }

        // Two visible thumbnails use the *_2 tables; a single one uses the *_1 tables. Only
        // players whose busy state is 1 get resized.
        if (activeThCount > 1) {
            if (thChkVal[0] == 1) {
                if (thBusyState[0] == 1) {
                    // In the two-thumbnail case the player index and the input index are the same.
                    setPlayerSize(0, 0, WIDTH_PLAYER_2, HEIGHT_PLAYER_2);
                }
            }

            if (thChkVal[1] == 1) {
                if (thBusyState[1] == 1) {
                    setPlayerSize(1, 1, WIDTH_PLAYER_2, HEIGHT_PLAYER_2);
                }
            }
        } else if (activeThCount == 1) {
            // In the single case the input follows whichever box is checked, and the player index
            // comes from activeThIndex set during layout.
            int input;
            if (thChkVal[0] == 1) {
                input = 0;
            } else {
                input = 1;
            }

            if (thBusyState[input] == 1) {
                setPlayerSize(activeThIndex, input, WIDTH_PLAYER_1, HEIGHT_PLAYER_1);
            }
        }
    }

    private void checkPlayerState(int idx, int val) {
        // Unchecked thumbnails are ignored. The player is started or stopped only when the new
        // busy value differs from the recorded one. thBusyState itself is not written here.
        if (thChkVal[idx] == 1) {
            if (val == 0 && thBusyState[idx] != 0) {
                thPlayer[idx].stop();
            } else if (val == 1 && thBusyState[idx] != 1) {
                thPlayer[idx].start();
            }
        }
    }
}
