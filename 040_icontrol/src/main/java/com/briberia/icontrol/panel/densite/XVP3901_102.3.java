package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.MediaTracker;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

public class XVP3901_102 extends MultiMenuCollapsablePanel implements XVP1801_0073Interface, ActionListener, OptionPanelListener, AudioScaleControlParent, DoubleRangeControlledListener,
        BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionPanelSMPTE.Listener, ItemListener, ChangeListener {

    // Image paths for the dashboard icons
    static final String[][] IMG_PATH;

    static final String[][] IMG_PATH_AUDIO;

    static final String[] IMG_PATH_HARDWARE_FAILURE;

    private boolean allDataInProgress;

    private int videoFormat;

    private ProxyProcessorImpl ppImpl;

    private BeanConfirmationListenerImpl confirmatonListener;

    private int activeThCount;
    private int[] thChkVal;
    private int[] thBusyState;
    private int[] workingFormat;
    private int thumbSize = -1;

    private SelectionListenerImpl selListener;

    private JPanel pnlDB_Title;

    private JLabel tabName;

    private RangeControlledImpl rcImpl;

    private javax.swing.ImageIcon img43;
    private javax.swing.ImageIcon img169;
    private int outFormat;
    private int outAspectRatio;

    private ImageIcon[][] imgInputStatus_DashBoard;
    private ImageIcon[][] imgAudio_DashBoard;
    private ImageIcon[] imgHardware_DashBoard;
    private DashItemStatus in1StatusDbItem, in2StatusDbItem, audStatusDbItem, hardwareFailureDbItem;

    private int model;

    private JTextField lblRearType;

    private JPanel pnlInfoTab;

    private JTextField lblCardModel;

    private JTextField lblFiberModule;

    private int serviceVersion;

    private JPanel pnlFib;

    private JPanel pnlFibOut;

    private MTQueue playerStateQueue;
    private PlayerStateUpdaterThread playerStateThread;
    private boolean running;

    private JTabbedPane dynaPane18;

    private JTabbedPane dynaPane916;

    private JPanel[] pnls18;

    private JPanel[] pnls916;

    private AudioCompressorLimiter audioPrecision1;
    private AudioCompressorLimiter audioPrecision2;

    private DynamicALMDisplay dynaAlmDisplay1, dynaAlmDisplay2;

    private DynamicRALMDisplay dynaRalmDisplay1, dynaRalmDisplay2;

    private JPanel pnlAFD_SD;

    private JPanel pnlAFD_HD;

    private JPanel pnlAFD;

    /**
     * Worker that feeds queued thumbnail busy states to processThumbnailBusyState. It loops until
     * running is false. Any exception, such as a queued item that is not an int[], is logged and
     * the loop goes on to the next item.
     */
    class PlayerStateUpdaterThread extends Thread {
        public void run() {
            while (running) {
                try {
                    int[] v = (int[]) playerStateQueue.get();
                    processThumbnailBusyState(v);
                } catch (Exception e) {
                    log.debug("PlayerStateUpdaterThread.run ", e); //$NON-NLS-1$
                }
            }
        }
    }

    /**
     * Initializes the variables of the panel: loads the images, creates the listeners and proxy processors, then builds every
     * group of the panel and starts the player state updater thread.
     */
    @Override
    protected void initComponents() {
        model = -1;

        Class cl = getClass();
        // Starting values used until parameters arrive; activeThCount and thBusyState start at -1.
        workingFormat = new int[] { -1, 0 };
        thChkVal = new int[] { 0, 0 };
        thBusyState = new int[] { -1, -1 };
        activeThCount = -1;

        // A UIManager entry overrides the built-in image path. The default path is used only when
        // no entry is set.
        String imagePathName = UIManager.getString("frame_43");
        if (imagePathName == null) {
            imagePathName = "/com/briberia/icontrol/images/frame_43.png";
        }
        // Every image is tracked under ID 0, so each waitForID(0) waits for all images added so
        // far, not just the latest batch.
        MediaTracker tracker = new MediaTracker(this);

        // A missing resource makes getResource return null, and ImageIcon then throws. This code
        // is outside the try block below, so the exception leaves initComponents.
        img43 = new ImageIcon(cl.getResource(imagePathName));
        tracker.addImage(img43.getImage(), 0);

        imagePathName = UIManager.getString("frame_169");
        if (imagePathName == null) {
            imagePathName = "/com/briberia/icontrol/images/frame_169.png";
        }
        img169 = new ImageIcon(cl.getResource(imagePathName));
        tracker.addImage(img169.getImage(), 0);

        // IMG_PATH must have at least 4 rows of at least 4 paths, or the loop throws.
        imgInputStatus_DashBoard = new ImageIcon[4][4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                imgInputStatus_DashBoard[i][j] = new ImageIcon(cl.getResource(IMG_PATH[i][j]));
                tracker.addImage(imgInputStatus_DashBoard[i][j].getImage(), 0);
            }
        }

        imgAudio_DashBoard = new ImageIcon[2][4];
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 4; j++) {
                imgAudio_DashBoard[i][j] = new ImageIcon(cl.getResource(IMG_PATH_AUDIO[i][j]));
                tracker.addImage(imgAudio_DashBoard[i][j].getImage(), 0);
            }
        }

        // If interrupted, the error is logged and setup continues, so some images may not be fully
        // loaded.
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            log.error("initComponents.loadImages", e); //$NON-NLS-1$
        }

        imgHardware_DashBoard = new ImageIcon[4];
        for (int j = 0; j < 4; j++) {
            imgHardware_DashBoard[j] = new ImageIcon(cl.getResource(IMG_PATH_HARDWARE_FAILURE[j]));
            tracker.addImage(imgHardware_DashBoard[j].getImage(), 0);
        }

        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            log.error("initComponents.loadImages", e); //$NON-NLS-1$
        }

        selListener = new SelectionListenerImpl();
        ppImpl = new ProxyProcessorImpl();
        confirmatonListener = new BeanConfirmationListenerImpl();
        rcImpl = new RangeControlledImpl();
        thumbSize = -1;
        videoFormat = -1;
        outFormat = -1;
        outAspectRatio = -1;
        // Must come after ppImpl and the other listeners are created, because it registers ppImpl
        // with many keys. If it ran earlier, those processors would hold a null listener.
        setupProxyProcessors();

        try {
            initCollapseableLayout(22, 25, 1, 3, 0, 19,
                    new double[] { 15.0,
                            20.0,
                            05.0,
                            80.0 },

                    new boolean[] { true, false, true, false });

            pnlDB_Title = new JPanel();
            pnlDB_Title.setLayout(new MTGridLayout(9, 1));

            tabName = new javax.swing.JLabel();
            pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7, 0, 2, 1));
            tabName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            addInsideRightPanel(pnlDB_Title, new MTGridLayoutConstraint(0, 0, 3, 1));

            audioPrecision1 = new AudioCompressorLimiter();
            audioPrecision2 = new AudioCompressorLimiter();

            dynaAlmDisplay1 = new DynamicALMDisplay(8, 15);
            dynaAlmDisplay2 = new DynamicALMDisplay(8, 15);
            dynaRalmDisplay1 = new DynamicRALMDisplay(4);
            dynaRalmDisplay2 = new DynamicRALMDisplay(4);

            // setupDB puts the dashboard into pnlDB_Title, so pnlDB_Title must be created before
            // this call.
            setupDB();
            setupInputPanel();
            setupVProcPanel();
            setupVideoOutput();
            setupVideoOutput_SD();
            setupAudioProcPanel();
            setupDynaProcPanel();
            setupAudioOutputPanel();
            setupAbusPanel();
            setupTestPanel();
            setupRefPanel();
            setupPresetsPanel();
            setupOptionPanel();
            setupThumbail(); // dash
            setupALM(); // dash
            setupInfoTab(); // Info tab

            addAlarmControl(tabsPanel, 18, 0, 1, 1, "XVP3901_102", 10, true);
            setSize(530, 530);

            // Registers this panel as a timer client before the updater thread is started.
            MillisCountTimer.register(this, 1);
            // running and playerStateQueue must both be set before the thread starts. Otherwise
            // the loop exits at once, or get() fails on a null queue on every pass.
            running = true;
            playerStateQueue = new MTQueue();
            playerStateThread = new PlayerStateUpdaterThread();
            playerStateThread.start();
        } catch (Exception ex) {
            // Any failure above leaves the panel partly built. It may also leave the player state
            // thread and timer unstarted.
            log.error("initComponents", ex); //$NON-NLS-1$
        }
    }

    private void setupInfoTab() {
        pnlInfoTab = insertTab(19, "Info", 23, 36); //$NON-NLS-1$

        JLabel lbl = new JLabel("Card Model");
        lbl.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        lbl.setFont(MTBeanConstants.fnt10);
        pnlInfoTab.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 10));
        lblCardModel = new JTextField();
        lblCardModel.setFont(MTBeanConstants.fnt10);
        lblCardModel.setEditable(false);
        pnlInfoTab.add(lblCardModel, new MTGridLayoutConstraint(1, 13, 1, 23));

        lbl = new JLabel("Rear Type");
        lbl.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        lbl.setFont(MTBeanConstants.fnt10);
        pnlInfoTab.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 10));
        lblRearType = new JTextField();
        lblRearType.setFont(MTBeanConstants.fnt10);
        lblRearType.setEditable(false);
        pnlInfoTab.add(lblRearType, new MTGridLayoutConstraint(2, 13, 1, 23));

        lbl = new JLabel("Optic Fiber Module");
        lbl.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        lbl.setFont(MTBeanConstants.fnt10);
        pnlInfoTab.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 10));
        lblFiberModule = new JTextField();
        lblFiberModule.setFont(MTBeanConstants.fnt10);
        lblFiberModule.setEditable(false);
        pnlInfoTab.add(lblFiberModule, new MTGridLayoutConstraint(3, 13, 1, 23));
    }

    /**
     * x indexes XVP3901_REARS directly, so a value outside the array throws. Values of 6 and above
     * are shown in red.
     */
    private void updateRear(int x) {
        lblRearType.setText(XVP3901_REARS[x]);
        if (x >= 6) {
            lblRearType.setForeground(Color.RED);
        } else {
            lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        }

        // fiber panels are shown only for the fiber rear types
        boolean fib = (x == 1 || x == 3 || x == 5);
        pnlFib.setVisible(fib);
        pnlFibOut.setVisible(fib);
    }

    /**
     * Every call uses the same cell, from row 4, spanning 12 rows by 36 columns.
     */
    public void addInfoTab(JPanel pnl, String tabName) {
        pnlInfoTab.add(pnl, new MTGridLayoutConstraint(4, 0, 12, 36));
    }

    /**
     * There is only one pnlAFD. A Swing component has a single parent, so it is moved between the
     * HD and SD holders to follow the selected tab. Other tab texts leave it where it is, and a
     * null text is ignored.
     */
    protected void tabSelected(MultiMenuCollapsablePanel.Toggle t) {
        String txt = t.getText();
        if (txt != null) {
            tabName.setText(txt);
            // Matched against the exact tab text, so renaming the tab stops the move.
            if (txt.equals("Video Output (HD)")) {
                pnlAFD_SD.remove(pnlAFD);
                pnlAFD_HD.add(pnlAFD, new MTGridLayoutConstraint(0, 0, 2, 10));
                pnlAFD_HD.validate();
                pnlAFD_HD.invalidate();
                pnlAFD.validate();
                pnlAFD.invalidate();
            } else if (txt.equals("Video Output (SD)")) {
                pnlAFD_HD.remove(pnlAFD);
                pnlAFD_SD.add(pnlAFD, new MTGridLayoutConstraint(0, 0, 2, 10));
                pnlAFD_SD.validate();
                pnlAFD_SD.validate();
                pnlAFD.validate();
                pnlAFD.invalidate();
            }
        }
    }

    /**
     * Notifies that the starting burst of parameters was concluded. The super method is called and then all known values are formatted.
     */
    protected void notifyAllDataArrived() {
        // allDataInProgress is true only while the super call and setupMonitors run. It is cleared
        // inside the try, so it stays true if either of them throws.
        try {
            allDataInProgress = true;
            super.notifyAllDataArrived();
            setupMonitors();
            allDataInProgress = false;
            MTFirmwareData fwCard = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));
            // Packs the version parts one decimal digit each. For example, 2, 3, 1 gives 231, and
            // a part of 10 or more spills into the next digit.
            serviceVersion = fwCard.major * 100 + fwCard.middle * 10 + fwCard.minor;
            updateIn1DB();
            updateIn2DB();
            updateInAudDB();
            updateHardFailure();

            updateTimingDelayTotal_HD();
            updateTimingDelayTotal_SD();
            updateVideoProc();
            checkModel(true);
            processFactorySelection();
            processDolbyDelayValues();
            updateMask_HD();
            updateMask_SD();

            processOutPos_SD();

            // The selected tab index picks the holder panel. If no tab is selected the index is
            // -1, the lookup throws, and every later step, including processPreset_HD, is skipped.
            // Null holders are skipped.
            JPanel pnl = pnls18[dynaPane18.getSelectedIndex()];
            if (pnl != null) {
                pnl.add(audioPrecision1, new MTGridLayoutConstraint(0, 4, 15, 2));
                refreshAP(audioPrecision1, dynaPane18.getSelectedIndex());
            }

            pnl = pnls916[dynaPane916.getSelectedIndex()];
            if (pnl != null) {
                pnl.add(audioPrecision2, new MTGridLayoutConstraint(0, 4, 15, 2));
                // The second group is offset by 8, so its first tab refreshes index 8.
                refreshAP(audioPrecision2, 8 + dynaPane916.getSelectedIndex());
            }

            processPreset_HD();

        } catch (Exception e) {
            log.error("notifyAllDataArrived", e);
        }
    }

    /**
     * Adds the proxy processor.
     * 
     * @param key
     *            the parameter key
     * @param l
     *            the listener receiving the parameter
     */
    private void addProxyProcessor(String key, ProxyProcessorListener l) {
        // Each processor joins components, like the other beans of the panel.
        GenericProxyProcessor pp = new GenericProxyProcessor(key, l);
        components.add(pp);
    }

    /**
     * Registers the proxy processors that redirect the received parameters to their listeners.
     */
    private void setupProxyProcessors() {
        // The dynamic meter and limiter keys get their own processor. The other keys go to ppImpl
        // or, below, to stChAdapter.
        ProxyProcessorImpl_Dyna dynaAd = new ProxyProcessorImpl_Dyna();

        addProxyProcessor("dAudioLimiterUpdate", dynaAd);
        addProxyProcessor("dTimingValue", dynaAd);
        addProxyProcessor("dDynamicAlmEnabled", dynaAd);
        addProxyProcessor("dInstantMeter", dynaAd);

        addProxyProcessor("vVideoMode", ppImpl);
        addProxyProcessor("serialNumber", ppImpl);
        addProxyProcessor("dRearType", ppImpl);
        addProxyProcessor("dFiberSelWarning", ppImpl);

        addProxyProcessor("dAudOptionStatus", ppImpl);
        addProxyProcessor("dKeyFillOptionStatus", ppImpl);

        addProxyProcessor("dIAPStatus", ppImpl);
        addProxyProcessor("dLoudOptStatus", ppImpl);

        addProxyProcessor("rtspURL_Thumb", ppImpl);
        addProxyProcessor("vThumb_F", ppImpl);
        addProxyProcessor("vFormatIn", ppImpl);
        addProxyProcessor("rtspURL_Audio", ppImpl);

        addProxyProcessor("avRefPres", ppImpl);
        addProxyProcessor("dWarningLineInsert", ppImpl);
        addProxyProcessor("vBG_COLOR_Mode", ppImpl);
        addProxyProcessor("vBG_COLOR", ppImpl);

        // IC_StringKeys.METER_ENABLED must hold at least 4 keys.
        for (int i = 0; i < 4; i++) {
            addProxyProcessor(IC_StringKeys.METER_ENABLED[i], ppImpl);
        }
        addProxyProcessor("vBG_COLOR_SD", ppImpl);
        addProxyProcessor("dInputAFDDetected", ppImpl);
        addProxyProcessor("dOutputAFDInserted_SD", ppImpl);
        addProxyProcessor("dOutputAFDInserted_HD", ppImpl);

        addProxyProcessor("dCurrentPreset", ppImpl);
        addProxyProcessor("dSrcSelIn", ppImpl);
        addProxyProcessor("dInput2Mode", ppImpl);
        addProxyProcessor("dEmbedChPCMStatus", ppImpl);
        addProxyProcessor("avRefOrigin", ppImpl);

        Status_Choice_Adapter stChAdapter = new Status_Choice_Adapter();
        addProxyProcessor("dAFDMode", stChAdapter);
        addProxyProcessor("dAFDValue", stChAdapter);
        addProxyProcessor("dAFDKeepLast", stChAdapter);
        addProxyProcessor("dAFDStatusValue", stChAdapter);
        addProxyProcessor("vAspectRatioOut", stChAdapter);
        addProxyProcessor("ARC_UPDATE", stChAdapter);
        addProxyProcessor("vOutFormat", stChAdapter);
        addProxyProcessor("vPreset", stChAdapter);
        addProxyProcessor("vPreset_SD", stChAdapter);
        addProxyProcessor("vMaskT", stChAdapter);
        addProxyProcessor("vMaskL", stChAdapter);
        addProxyProcessor("vMaskB", stChAdapter);
        addProxyProcessor("vMaskR", stChAdapter);

        addProxyProcessor("vMaskT_SD", stChAdapter);
        addProxyProcessor("vMaskL_SD", stChAdapter);
        addProxyProcessor("vMaskB_SD", stChAdapter);
        addProxyProcessor("vMaskR_SD", stChAdapter);

        addProxyProcessor("dIn1St", stChAdapter);
        addProxyProcessor("dHardwareFailure", stChAdapter);
        addProxyProcessor("dIn2St", stChAdapter);
        addProxyProcessor("aAudioStatus", stChAdapter);
        addProxyProcessor("dCardSystemConfig", stChAdapter);
        addProxyProcessor("vXVPModel", stChAdapter);
        addProxyProcessor("dDolbyDelay", stChAdapter);
        addProxyProcessor("dDveV", stChAdapter);
        addProxyProcessor("dDveH", stChAdapter);
        addProxyProcessor("dDveV_SD", stChAdapter);
        addProxyProcessor("dDveH_SD", stChAdapter);
        addProxyProcessor("dOpticFiberModule", stChAdapter);

        addProxyProcessor("dThumbnailInput1", ppImpl);
        addProxyProcessor("dThumbnailInput2", ppImpl);
        addProxyProcessor("thDynaState", ppImpl);
    }

    /**
     * Removes the spin3.
     * 
     * @param spin
     *            the spin
     */
    private void removeSpin3(SpinButton3 spin) {
        // Detaches the listener by passing null, then calls killIt. Assigning null clears only the
        // parameter; the caller still holds its reference.
        if (spin != null) {
            spin.addDoubleRangeControlledListener(null);
            spin.killIt();
            spin = null;
        }
    }

    /**
     * Removes the spin.
     * 
     * @param spin
     *            the spin
     */
    private void removeSpin(SpinButton spin) {
        // Same steps as removeSpin3, for the SpinButton listener type.
        if (spin != null) {
            spin.addRangeControlledListener(null);
            spin.killIt();
            spin = null;
        }
    }

    /**
     * The method creates the dashboard.
     */
    private void setupDB() {
        // A failure here is logged and setup goes on without a dashboard.
        try {
            MTDashBoard3 db = new MTDashBoard3();
            // These four items are kept in fields. The other three dashboard items exist only
            // inside the dashboard.
            in1StatusDbItem = new DashItemStatus("dIn1St", "dIn1St_INFO", -1);
            in2StatusDbItem = new DashItemStatus("dIn2St", "dIn2St_INFO", -1);
            audStatusDbItem = new DashItemStatus("aAudioStatus", "aAudioStatus_INFO", -1);
            hardwareFailureDbItem = new DashItemStatus("dHardwareFailure", "dHardwareFailure_INFO", -1);
            DashItemStatus refStatus = new DashItemStatus("avRefFormat", "avRefFormat_INFO", 13);
            DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
            int[] icons = new int[] { 25, 26, 23 };
            DashItemInfo opMode = new DashItemInfo("avTestStatus", "avTestStatus_INFO", icons);
            db.setCategories(new DashItemInterface[] { lc, in1StatusDbItem, in2StatusDbItem, audStatusDbItem, refStatus, opMode, hardwareFailureDbItem });
            pnlDB_Title.add(db, new MTGridLayoutConstraint(0, 0, 7, 1));
            // Added to components like the proxy processors.
            components.add(db);
        } catch (Exception e) {
            log.error("setupDB", e); //$NON-NLS-1$
        }
    }

}
