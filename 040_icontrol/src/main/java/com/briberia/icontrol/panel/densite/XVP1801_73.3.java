package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLockToggleButton;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.aspectratio.AFDInputRatioImageProvider;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Control panel for the XVP1801_0073 interface. It registers one GenericProxyProcessor per
 * parameter key, shows a status dashboard, and builds a Video Output tab with aspect-ratio crop,
 * pan and side-panel controls.
 */
public class XVP1801_73 extends MultiMenuCollapsablePanel implements
                               XVP1801_0073Interface, ActionListener,
                               OptionPanelListener,
                               AudioScaleControlParent,
                               DoubleRangeControlledListener,
                               BeanValueChangeListener, YCbCrPaletteListener,
                               MillisCountTimerClient, AFDSelectionListener,
                               ItemListener {
    private static final MTGridLayoutConstraint PRESET_CONSTRAINT = new MTGridLayoutConstraint(1, 0, 1, 1);
    /**
     * Layout box for the monitor panels, which have no layout manager; index 0 is the x origin, 1
     * the y origin and 2 the width. Label and combo offsets are added to these values.
     */
    private static final int[] IMAGE_MONITOR_43_BOUNDS = new int[] { 10, 5, 138, 136 };
    private ProxyProcessorImpl ppImpl;
    private BeanConfirmationListenerImpl confirmatonListener;
    private SelectionListenerImpl selListener;
    private JPanel pnlDB_Title;
    private JPanel pnl_HD_ARC_1;
    private JPanel topMonitors_HD, inMonitor_HD_Panel, outMonitor_HD_Panel;
    private XPanelUI inMonitor_HD_Panel_UI , outMonitor_HD_Panel_UI;
    private InputMonitor_AR inMonitor_HD;
    private OutputMonitor_AR outMonitor_HD;
    private SpinButton3 hd_spin_vcrop;
    private SpinButton3 hd_spin_line;
    private SpinButton3 hd_spin_hcrop;
    private SpinButton3 hd_spin_col;
    private SpinButton3 hd_spin_side_lbox;
    private SpinButton3 hd_spin_ana;
    private MTLockToggleButton lockVcrop_HD;
    private MTLockToggleButton lockHcrop_HD;
    private MTLockToggleButton lockAna_HD;
    private MTLockToggleButton lockSideLbox_HD;
    private MTCheckBox centerVcrop_HD;
    private MTCheckBox centerHcrop_HD;
    private MTComboBox cmbAFD_HD;
    private MTComboBox cmbOut_HD;
    private MTComboBox cmbOut_AR;
    private JLabel lblOutAR_HD;
    private JLabel lblInFormat_HD;
    private ToggleGroup presetsToggle_HD;
    private JTabbedPane pane_HD;
    private JLabel lblOutFormat_HD;
    private DashItemStatus in1StatusDbItem, in2StatusDbItem, audStatusDbItem, hardwareFailureDbItem;
    private JPanel outputGrp;

    /**
     * Registers every parameter key this panel listens to. The first group goes to ppImpl. The
     * rest share a single Status_Choice_Adapter instance, so all of those keys end up in one
     * handler.
     */
    private void setupProxyProcessors() {
        GenericProxyProcessor pp = new GenericProxyProcessor("vVideoMode",
                                                             ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("serialNumber", ppImpl);
            super.components.add(pp);
        pp = new GenericProxyProcessor("dRearType", ppImpl);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dAudOptionStatus", ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dKeyFillOptionStatus", ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dTakeStreamCtrl", ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dTakeStreamCtrlSlot", ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("rtspURL_Thumb",
                                       ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("vThumb_F",
                                       ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("vThumb_M",
                                       ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("vFormatIn",
                                       ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("rtspURL_Audio",
                                       ppImpl);
        super.components.add(pp);

        // Reads METER_ENABLED[0..3]; that array needs at least four entries, or this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) {
            pp = new GenericProxyProcessor(IC_StringKeys.METER_ENABLED[i],
                    ppImpl);
            super.components.add(pp);
        }
        pp = new GenericProxyProcessor("avRefPres", ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dWarningLineInsert", ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("vBG_COLOR_Mode", ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("vBG_COLOR", ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dTimingValue", ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dInputAFDDetected", ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dOutputAFDInserted", ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dCurrentPreset", ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dSrcSelIn", ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dInput2Mode", ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dEmbedChPCMStatus", ppImpl);
        super.components.add(pp);
        pp = new GenericProxyProcessor("avRefOrigin", ppImpl);
        super.components.add(pp);

        // One adapter is shared by every key below, so any per-key state it keeps is shared as
        // well.
        Status_Choice_Adapter stChAdapter = new Status_Choice_Adapter();

        pp = new GenericProxyProcessor("dAFDMode", stChAdapter);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dAFDValue", stChAdapter);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dAFDKeepLast", stChAdapter);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dAFDStatusValue", stChAdapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("vAspectRatioOut", stChAdapter);
        super.components.add(pp);
        pp = new GenericProxyProcessor("ARC_UPDATE", stChAdapter);
        super.components.add(pp);
        pp = new GenericProxyProcessor("vOutFormat", stChAdapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("vPreset", stChAdapter);
        super.components.add(pp);
        pp = new GenericProxyProcessor("vMaskT", stChAdapter);
        super.components.add(pp);
        pp = new GenericProxyProcessor("vMaskL", stChAdapter);
        super.components.add(pp);
        pp = new GenericProxyProcessor("vMaskB", stChAdapter);
        super.components.add(pp);
        pp = new GenericProxyProcessor("vMaskR", stChAdapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dIn1St", stChAdapter);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dHardwareFailure", stChAdapter);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dIn2St", stChAdapter);
        super.components.add(pp);
        pp = new GenericProxyProcessor("aAudioStatus", stChAdapter);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dCardSystemConfig", stChAdapter);
        super.components.add(pp);
        pp = new GenericProxyProcessor("vXVPModel", stChAdapter);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dDolbyDelay", stChAdapter);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dDveV", stChAdapter);
        super.components.add(pp);
        pp = new GenericProxyProcessor("dDveH", stChAdapter);
        super.components.add(pp);
    }

    /**
     * A null spin is ignored, so teardown code can pass spins that were never built. The null
     * assignment only clears the parameter; the caller's field still holds the spin.
     */
    private void removeSpin3(SpinButton3 spin) {
        if (spin != null) {
            spin.addDoubleRangeControlledListener(null);
            spin.killIt();
            spin = null;
        }
    }

    /**
     * Same teardown as removeSpin3, for SpinButton, which uses the int range listener.
     */
    private void removeSpin(SpinButton spin) {
        if (spin != null) {
            spin.addRangeControlledListener(null);
            spin.killIt();
            spin = null;
        }
    }

    /**
     * Builds the status dashboard. The four DashItemStatus fields are kept for later use, while
     * the other items exist only inside the dashboard.
     */
    private void setupDB() {
        try {
            MTDashBoard3 db = new MTDashBoard3();
            in1StatusDbItem = new DashItemStatus("dIn1St",
                                                 "dIn1St_INFO",
                                                 -1);
            in2StatusDbItem = new DashItemStatus("dIn2St",
                                                 "dIn2St_INFO",
                                                 -1);
            audStatusDbItem = new DashItemStatus("aAudioStatus",
                                                 "aAudioStatus_INFO",
                                                 -1);
            hardwareFailureDbItem = new DashItemStatus("dHardwareFailure","dHardwareFailure_INFO",-1);
            DashItemStatus refStatus = new DashItemStatus("avRefFormat",
                    "avRefFormat_INFO",
                    13);
            DashItemStatus lc = new DashItemStatus("dLocalConfig",
                                                   "dLocalConfig_INFO",
                                                   69);
            // The three icon ids are passed to the DashItemInfo as given.
            int[] icons = new int[]{25, 26, 23};
                DashItemInfo opMode = new DashItemInfo("avTestStatus",
                        "avTestStatus_INFO",
                        icons);
            db.setCategories(new DashItemInterface[]{lc, in1StatusDbItem,
                             in2StatusDbItem,
                             audStatusDbItem, refStatus, opMode,hardwareFailureDbItem
            });
            // pnlDB_Title must already exist. If it is null, the exception is caught below and the
            // dashboard is never added to components.
            pnlDB_Title.add(db,
                            new MTGridLayoutConstraint(0, 0, 7, 1));
            super.components.add(db);
        } catch (Exception e) {
            log.error("setupDB", e);
        }
    }

    /**
     * Builds tab index 2, "Video Output". Its ARC sub-tab holds input crop and pan spins, output
     * side-panel and anamorphism spins, and two absolutely positioned monitor previews.
     */
    private void setupVideoOutput() throws Exception {
        JPanel pnlHD_ARC = insertTab(2, "Video Output", 0x22, 2);
        pane_HD = new JTabbedPane();
        pnlHD_ARC.add(pane_HD,
                      new MTGridLayoutConstraint(13, 0, 21, 2));
        pane_HD.setFont(MTBeanConstants.fnt10);
        pnl_HD_ARC_1 = new JPanel();
        pane_HD.addTab("ARC", pnl_HD_ARC_1);
        pnl_HD_ARC_1.setLayout(new MTGridLayout(2, 3));
        JPanel inputGrp = createGroupPane(pnl_HD_ARC_1, "Input", 0x12, 12, 0, 0, 1, 2);
        outputGrp = createGroupPane(pnl_HD_ARC_1, "Output", 0x12, 6, 0, 2, 1, 1);
        hd_spin_vcrop = new SpinButton3(true, true, "V Crop (%)", true, false, 1, 4, 0, 0, 1, 3);
        // The double cast only succeeds if insertItem returns an MTLockToggleButton for type 0x13.
        // Otherwise the ClassCastException leaves setupVideoOutput, and the rest of the tab is
        // never built. The lock is placed inside the spin's own panel, so the spin has to be
        // constructed first.
        lockVcrop_HD = (MTLockToggleButton) (Object) insertItem(hd_spin_vcrop.getInsidePanel(), "vVcropLock", "vVcropLock_INFO", 0, 3, 1, 1, 0x13);
        lockVcrop_HD.setCategory(0);
        inputGrp.add(hd_spin_vcrop, new MTGridLayoutConstraint(0, 0, 7, 6));
        hd_spin_vcrop.addDoubleRangeControlledListener(this);
        hd_spin_line = new SpinButton3(true, true, "Tilt (Lines)", true, false, 6, 4, 0, 0, 3, 3);
        // The centre check box goes into the tilt spin's inside panel, not into the input group,
        // so it moves with that spin.
        centerVcrop_HD = (MTCheckBox) (Object) insertItem(hd_spin_line.getInsidePanel(), "vVcropCenter", "vVcropCenter_INFO", 3, 1, 3, 2, 0x2);
        centerVcrop_HD.setFramed(false);
        inputGrp.add(hd_spin_line, new MTGridLayoutConstraint(7, 0, 11, 6));
        hd_spin_line.addDoubleRangeControlledListener(this);
        hd_spin_hcrop = new SpinButton3(true, true, "H Crop (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockHcrop_HD = (MTLockToggleButton) (Object) insertItem(hd_spin_hcrop.getInsidePanel(), "vHcropLock", "vHcropLock_INFO", 0, 3, 1, 1, 0x13);
        lockHcrop_HD.setCategory(0);
        inputGrp.add(hd_spin_hcrop, new MTGridLayoutConstraint(0, 6, 7, 6));
        hd_spin_hcrop.addDoubleRangeControlledListener(this);
        hd_spin_col = new SpinButton3(true, true, "Pan (Pixels)", true, false, 6, 4, 0, 0, 3, 3);
        centerHcrop_HD = (MTCheckBox) (Object) insertItem(hd_spin_col.getInsidePanel(), "vHcropCenter", "vHcropCenter_INFO", 3, 1, 3, 2, 0x2);
        centerHcrop_HD.setFramed(false);
        inputGrp.add(hd_spin_col, new MTGridLayoutConstraint(7, 6, 11, 6));
        hd_spin_col.addDoubleRangeControlledListener(this);
        hd_spin_side_lbox = new SpinButton3(true, true, "Side Panels (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockSideLbox_HD = (MTLockToggleButton) (Object) insertItem(hd_spin_side_lbox.getInsidePanel(), "vHVSizeLock", "vHVSizeLock_INFO", 0, 3, 1, 1, 0x13);
        lockSideLbox_HD.setCategory(0);
        outputGrp.add(hd_spin_side_lbox, new MTGridLayoutConstraint(0, 0, 7, 6));
        hd_spin_side_lbox.addDoubleRangeControlledListener(this);
        hd_spin_ana = new SpinButton3(true, true, "Anamorphism (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockAna_HD = (MTLockToggleButton) (Object) insertItem(hd_spin_ana.getInsidePanel(), "vAnaLock", "vAnaLock_INFO", 0, 3, 1, 1, 0x13);
        lockAna_HD.setCategory(0);
        outputGrp.add(hd_spin_ana, new MTGridLayoutConstraint(7, 0, 7, 6));
        hd_spin_ana.addDoubleRangeControlledListener(this);
        AFDInputRatioImageProvider imageProvider = new AFDInputRatioImageProvider();
        inMonitor_HD = new InputMonitor_AR(imageProvider);
        inMonitor_HD.setPaint(Color.BLUE);
        outMonitor_HD = new OutputMonitor_AR();
        // Links the two monitors, so the input monitor has to be created before its output partner
        // can be attached.
        inMonitor_HD.setOutputMonitor(outMonitor_HD);
        topMonitors_HD = new JPanel();
        topMonitors_HD.setLayout(new MTGridLayout(1, 2));
        pnlHD_ARC.add(topMonitors_HD, new MTGridLayoutConstraint(1, 0, 12, 2));
        inMonitor_HD_Panel = new JPanel();
        outMonitor_HD_Panel = new JPanel();
        inMonitor_HD_Panel_UI = new XPanelUI();
        outMonitor_HD_Panel_UI = new XPanelUI();
        inMonitor_HD_Panel.setUI(inMonitor_HD_Panel_UI);
        outMonitor_HD_Panel.setUI(outMonitor_HD_Panel_UI);
        // A null layout makes each child keep the position and size set by setBounds. Any child
        // added to this panel without bounds stays zero-sized.
        inMonitor_HD_Panel.setLayout(null);
        outMonitor_HD_Panel.setLayout(null);
        topMonitors_HD.add(inMonitor_HD_Panel, new MTGridLayoutConstraint(0, 0, 1, 1));
        topMonitors_HD.add(outMonitor_HD_Panel, new MTGridLayoutConstraint(0, 1, 1, 1));
        JLabel lblAspect_HD = new JLabel("AFD Mode");
        lblAspect_HD.setFont(MTBeanConstants.fnt10);
        inMonitor_HD_Panel.add(lblAspect_HD);
        lblAspect_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + 3, 50, 18);
        cmbAFD_HD = new MTComboBox();
        cmbAFD_HD.setFramed(false);
        cmbAFD_HD.setUseInset(false);
        cmbAFD_HD.setCellsForComponents(0, 1);
        cmbAFD_HD.setParamID("dAFDMode2");
        cmbAFD_HD.setParamIDInfo("dAFDMode2_INFO");
        components.add(cmbAFD_HD);
        inMonitor_HD_Panel.add(cmbAFD_HD);
        // Worked example: the x origin is 10 + 60 = 70, y is 5 + 3 = 8, and the width is 138 - 65
        // = 73. The combo therefore ends at x = 143, which is 5 px inside the 148 px right edge.
        // It also starts 5 px after the "AFD Mode" label, which covers x = 15 to 65. Changing any
        // element of the array moves both the label and the combo.
        cmbAFD_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 60, IMAGE_MONITOR_43_BOUNDS[1] + 3 , IMAGE_MONITOR_43_BOUNDS[2] - 65, 18);
        // confirmatonListener is read here as it stands, so it must already be assigned before
        // setupVideoOutput runs. Otherwise a null listener is registered.
        cmbAFD_HD.setBeanConfirmationListener(confirmatonListener);
        outMonitor_HD_Panel.setOpaque(false);
        cmbOut_HD = new MTComboBox();
        cmbOut_HD.setOpaque(true);
        cmbOut_HD.setFramed(false);
        cmbOut_HD.setUseInset(false);
        cmbOut_HD.setCellsForComponents(0, 1);
        cmbOut_HD.setParamID("vOutFormat");
        cmbOut_HD.setParamIDInfo("vOutFormat_INFO");
        components.add(cmbOut_HD);
        outMonitor_HD_Panel.add(cmbOut_HD);
        lblOutFormat_HD = new JLabel("Format");
        lblOutFormat_HD.setFont(MTBeanConstants.fnt10);
        outMonitor_HD_Panel.add(lblOutFormat_HD);
        lblOutAR_HD = new JLabel("16:9");
        lblOutAR_HD.setHorizontalAlignment(SwingConstants.CENTER);
        lblOutAR_HD.setFont(MTBeanConstants.fnt10);
        JLabel lblOutAR = new JLabel("Aspect Ratio:");
        lblOutAR.setFont(MTBeanConstants.fnt10);
        outMonitor_HD_Panel.add(lblOutAR);
        lblOutAR.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5 ,IMAGE_MONITOR_43_BOUNDS[1] + 3, 70, 18);
        cmbOut_AR = new MTComboBox();
        cmbOut_AR.setOpaque(true);
        cmbOut_AR.setFramed(false);
        cmbOut_AR.setUseInset(false);
        cmbOut_AR.setCellsForComponents(0, 1);
        cmbOut_AR.setParamID("vAspectRatioOut");
        cmbOut_AR.setParamIDInfo("vAspectRatioOut_INFO");
        components.add(cmbOut_AR);
        lblInFormat_HD = new JLabel("Input");
        lblInFormat_HD.setHorizontalAlignment(0);
        lblInFormat_HD.setFont(MTBeanConstants.fnt10);
        inMonitor_HD_Panel.add(lblInFormat_HD);
        // Each helper relies on pane_HD and the ARC panel already existing, so these calls have to
        // stay after the ARC tab is built.
        setupMasksTab_HD();
        addHDTiming();
        setupAdvTab_HD();
        addHDMetaPanel();
        addAFDPanel();
        addDeinterlanerPanel();
        presetsToggle_HD = new ToggleGroup("Presets", 5, true);
        presetsToggle_HD.setFramed(true);
        pnl_HD_ARC_1.add(presetsToggle_HD, PRESET_CONSTRAINT);
        // selListener is read at this point in the same way and has to be set before this method
        // is called.
        presetsToggle_HD.addSelectionListener(selListener);
        JLabel lblIn = new JLabel("Input");
        lblIn.setFont(MTBeanConstants.fnt10);
        lblIn.setHorizontalAlignment(SwingConstants.CENTER);
        pnlHD_ARC.add(lblIn, new MTGridLayoutConstraint(0, 0, 1, 1));
        JLabel lblOut = new JLabel("Output");
        lblOut.setFont(MTBeanConstants.fnt10);
        lblOut.setHorizontalAlignment(SwingConstants.CENTER);
        pnlHD_ARC.add(lblOut, new MTGridLayoutConstraint(0, 1, 1, 1));
    }

    /**
     * Tabs are appended to pane_HD, so De-Interlacer appears after ARC and after any tabs that the
     * earlier helpers add.
     */
    private void addDeinterlanerPanel() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(9, 6));
        pane_HD.addTab("De-Interlacer", pnl);
        // The cast only succeeds if type 0x7 produces an MTComboBox. Both combos use the same
        // column and span and sit in rows 1 and 2 of the 9 by 6 grid.
        MTComboBox cmb = (MTComboBox) insertItem(
                pnl, "vFilmMode", "vFilmMode_INFO", 1, 1, 1, 3, 0x7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3,2);
        cmb = (MTComboBox) insertItem(
                pnl, "vVOF", "vVOF_INFO", 2, 1, 1, 3, 0x7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3,2);
    }

}
