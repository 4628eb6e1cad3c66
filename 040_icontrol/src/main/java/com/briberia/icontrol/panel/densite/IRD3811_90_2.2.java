package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.asi.gui.CDMPController;
import com.briberia.icontrol.asi.gui.TSPanel;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.VideoAudioProbingPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Color;
import java.awt.Font;
import java.awt.MediaTracker;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
 * Device control panel laid out as collapsible tabs. initComponents builds every tab and registers
 * the panel with MillisCountTimer.
 */
public class IRD3811_90_2
        extends MultiMenuCollapsablePanel
        implements IRD3801_0089Interface, OptionPanelListener, TextField2.Listener,
        ActionListener,
        AFDSelectionListener,
        MillisCountTimerClient,
        CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface {

    //  statics
    private static DecimalFormat DecimalFormatter = (DecimalFormat) NumberFormat.getInstance();

    static {
        // Gives at most three fraction digits with no trailing zeros, e.g. 2.5 gives "2.5" and
        // 2.12345 gives "2.123". Separators follow the default locale because the instance comes
        // from NumberFormat.getInstance().
        DecimalFormatter.applyPattern("#.###");
    }

    /**
     * Fifteen entries, the same count as NORMALIZED. The last entry repeats 14, so two positions
     * give the same value.
     */
    private static final int[] IMAGE_PROVIDER = {
            6, 7, 8, 9, 10, 11, 12,
            13, 14, 15, 16, 17, 18, 19,
            14
    };

    /*icon bounds*/
    private static final int[] IN_MONITOR_169_BOUNDS = {19, 28, 160, 90};
    /**
     * Same origin and height as the 16:9 bounds but 40 narrower. 160x90 is exactly 16:9 and 120x90
     * is exactly 4:3.
     */
    private static final int[] IN_MONITOR_43_BOUNDS = {19, 28, 120, 90};

    private static final int[] IMAGE_MONITOR_169_BOUNDS = {10, 5, 178, 136};
    /**
     * Each frame is 18 wider than its matching inner bounds (178-160 and 138-120), so both frames
     * keep the same side margin.
     */
    private static final int[] IMAGE_MONITOR_43_BOUNDS = {10, 5, 138, 136};

    /**
     * Always shows two decimals, e.g. 1234.5 gives "1,234.50".
     */
    static NumberFormat bandwidthNumberFormat = new DecimalFormat("#,##0.00");
    /**
     * Scientific form with two decimals, e.g. 0.000123 gives "1.23E-4".
     */
    static NumberFormat berNumberFormat = new DecimalFormat("0.00E0");
    /**
     * Shows up to three decimals with no trailing zeros, e.g. 575.25 gives "575.25".
     */
    static NumberFormat frequencyNumberFormat = new DecimalFormat("#,###.###");

    private CDMPController m_CDMPController;

    private TSPanel tsPanel2;

    private ImageIcon img43, img169;
    private ImageIcon imgLock, imgUnlock;
    private int inStatus;
    private int inAspect;
    private int outFormat;
    private MTOneImageStatus asi1;

    private int afdValue;

    protected SelectionListenerImpl selListener;

    private int decodedProgram;
    private int decodedVideo;
    protected int decodedAudio;
    protected int decodedAudio2;

    protected JLabel txtTsLimitErrors;


    //	TUNER
    private JTextField txtTuner_CurrentFreq;
    private JTextField txtTuner_Type;
    private JTextField txtTuner_ErrorRate;
    private JTextField txtTuner_RF_IN_CNR;
    private JProgressBar barTuner_RF_IN_CNR;
    private JTextField txtTuner_ModType;
    private JButton btnScan;
    private JProgressBar scanPBar;
    protected int cardModel;
    private int selectedIndex;
    private ComboBox2 cmbSelectedChannels;

    private ImageIcon imgGray, imgGreen;

    private int videoType;


    protected int ethMode;
    protected JLabel tabName;
    protected int rearType;

    private JPanel pnlTuner;
    private int tunerType;
    private boolean atscTunerCreated;
    private int txtTuner_Type_val;
    private int txtTuner_ModType_val;
    private String txtTuner_ErrorRate_val;
    private int vTUNER_RF_IN_CNR;
    private int vSCAN_STATUS;
    private int txtTuner_CurrentFreq_val;
    private int btnScan_val;
    private int vSCAN_PROGRESS;

    //	DVB-S2 TUNER
    private boolean dvbs2TunerCreated;
    private int txtTuner_DVB_Freq_val;
    private TextField2 txtTuner_DVB_Freq;
    private int txtTuner_DVB_Freq_Range_status_val;
    private JTextField txtTuner_DVB_Freq_Range_status;
    private int txtTuner_DVB_SYMBOL_RATE_val;
    private TextField2 txtTuner_DVB_SYMBOL_RATE;
    private int txtTuner_DVB_SYMBOL_RATE_STATUS_val;
    private JTextField txtTuner_DVB_SYMBOL_RATE_STATUS;
    private int txtTuner_DVB_BIT_RATE_STATUS_val;
    private JTextField txtTuner_DVB_BIT_RATE_STATUS;
    private int txtTuner_DVB_CODE_RATE_STATUS_val;
    private boolean txtTuner_DVB_CODE_RATE_STATUS_enable;
    private JTextField txtTuner_DVB_CODE_RATE_STATUS;
    private JTextField txtTuner_ErrorRate_dvb;
    private String txtTuner_ErrorRate_dvb_val;
    private JTextField txtTuner_DVB_IN_CNR;
    private int vTUNER_DVB_IN_CNR;
    private String txtTuner_RF_IN_CNR_dvb_val;
    private JProgressBar barTuner_DVB_Strength;
    private int vTUNER_SIGNAL_STRENGTH;
    private JButton btnLoadTunetPreset;
    private JButton btnSaveTunetPreset;
    private int mTUNER_AQUISITION_STATE;
    private JLabel txtTUNER_AQUISITION_STATE;
    private TextField2 txtTUNER_ChannelName;
    private String mDVB_S2_S_DTV_CURR_CH_NAME;

    //	DVBCI
    private boolean camModuleCreated;
    private int mDVBCI_CAM_ID;
    private JTextField txtDVBCI_CAM_ID;
    private int mDVBCI_CAM_MANUF_ID;
    private JTextField txtDVBCI_CAM_MANUF_ID;
    private JTextArea txtDVBCI_SUPPORTED_CA_SYSTEMS;
    private String[] mDVBCI_SUPPORTED_CA_SYSTEMS;
    private boolean activateClicked;
    private String[] mDVBCI_MMI_REPORT;
    private static final int TIMEOUT_DVBCI = 10000;
    private int mDVBCI_CAM_STATUS;
    private SaveTunerPresetPanel tunerPresetPanel;
    private Object mDVBCI_MMI_REPORT_PIN;

    private int mASPECT_RATIO_169TO43;
    private Color serviceSelectedColor;
    protected JPanel pnlDebug;
    protected JPanel pnlRefInside;
    protected JPanel pnlBasebandProbing;
    protected boolean ethInputSupported_3811;
    private MTBChoice chInputs;
    VideoAudioProbingPanel basebandProbingPanel;

    /**
     * Order matters here. Sentinels and initSpecificData run before any tab is built, and tab 13
     * must exist before buildThumbnailTab disables it.
     */
    protected void initComponents() {
        // -1 lies outside every index range, so these read as not yet set until an update arrives.
        selectedIndex = -1;
        selListener = new SelectionListenerImpl();
        videoType = -1;
        ethMode = -1;
        cardModel = -1;
        rearType = -1;
        serviceSelectedColor = loadColor("browser.deviceColor", Color.blue);

 		/* NETWORK MONITORING */
        ALARMS_TIMEOUT = new String[]{
                null, null, null, null, null,
                "dPATTimeout",
                "dPMTTimeout",
                null,
                "dPIDErrorTimeout",
                null, null,
                "dPCRErrorTimeout",
                null, null,
                "dPTSErrorTimeout",
                null, null
        };

        // Overridable hook. It runs before the tabs are built, so a subclass can replace
        // COLUMN_TR290Probing first.
        this.initSpecificData();

        // Any exception ends the build at that point and is only logged. setSize below still runs,
        // leaving a partly built panel.
        try {
            inStatus = -1;
            inAspect = -1;
            outFormat = -1;
            decodedProgram = -1;
            decodedVideo = -1;
            decodedAudio = -10;
            decodedAudio2 = -10;
            afdValue = -1;

            Class cl = getClass();

            // A look-and-feel entry can override the frame image. Without one, the bundled
            // resource is used.
            String imagePathName = UIManager.getString("frame_43");
            if (imagePathName == null) {
                imagePathName = "/com/briberia/icontrol/images/frame_43.png";
            }
            // getResource returns null for a missing file, and ImageIcon(URL) then throws, which
            // aborts the rest of the build through the catch below.
            imgGray = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/gray.gif"));
            imgGreen = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/green.gif"));
            MediaTracker tracker = new MediaTracker(this);
            img43 = new ImageIcon(cl.getResource(imagePathName));
            // All four images are registered under the same tracker ID 0.
            tracker.addImage(img43.getImage(), 0);
            imagePathName = UIManager.getString("frame_169");
            if (imagePathName == null) {
                imagePathName = "/com/briberia/icontrol/images/frame_169.png";
            }
            img169 = new ImageIcon(cl.getResource(imagePathName));
            tracker.addImage(img169.getImage(), 0);


            imagePathName = "/com/briberia/icontrol/images/lock_locked.gif";
            imgLock = new ImageIcon(cl.getResource(imagePathName));
            tracker.addImage(imgLock.getImage(), 0);


            imagePathName = "/com/briberia/icontrol/images/lock_unlocked.gif";
            imgUnlock = new ImageIcon(cl.getResource(imagePathName));
            tracker.addImage(imgUnlock.getImage(), 0);


            // The double and boolean arrays both have four entries and pair up by position.
            initCollapseableLayout(20, 21, 1, 3, 0, 19,
                    new double[]{15, 20, 5, 80},
                    new boolean[]{true, false, true, false});

            tabName = new JLabel();
            this.addInsideRightPanel(this.tabName, new MTGridLayoutConstraint(2, 0, 1, 1));
            tabName.setHorizontalAlignment(SwingConstants.CENTER);
            setupDB();

            m_CDMPController = new CDMPController();

            tsPanel2 = new TSPanel(m_CDMPController);

            buildInputPanel();
            setupVideoProc();
            setupVideoOutput();

            // Tab indexes are not created in order: 8, 9, 12, 10, 11, 13, 15, 16, then 3 and 18.
            // The index sets the position, not the call order.
            JPanel pnl2 = insertTab(8, "Audio Config", 10, 10);
            buildAudioOut(pnl2);

            pnl2 = insertTab(9, "Audio Processing", 10, 10);
            buildAudioProc(pnl2);

            pnl2 = insertTab(12, "Test", 15, 9);
            MTCheckBox cmb = (MTCheckBox) (Object) this.insertItem(pnl2, "vTest", "vTest_INFO", 1, 2, 1, 3, 2);
            cmb.setFramed(false);

            pnl2 = insertTab(10, "Reference", 20, 12);
            buildReferencePanel(pnl2);

            pnl2 = insertTab(11, "Probing", 1, 1);
            buildProbingPanel(pnl2);

            // The tab is created and then disabled right away by buildThumbnailTab.
            pnl2 = insertTab(13, "Video / Audio Proxy", 36, 30);
            buildThumbnailTab(pnl2);

            buildNetworkSettingsPanel2();

            pnl2 = insertTab(15, "Factory / Presets", 15, 6);

            this.setupPresetsPanel(pnl2);

	        pnl2 = insertTab(16, "Options", 1, 1);

	        buildOptionPanel(pnl2);

            this.setupDecoder();
            
            buildAsiOutput();

            this.setupInfoTab();

            this.addAlarmControl(this.tabsPanel, 18, 0, 1, 1, "IRD3811");

            setupProxyProcessors();

            /* NETWORK MONITORING */
            MillisCountTimer.register(this, 3);

        } catch (Exception ex) {
            log.error("initComponents", ex);
        }

        // Runs whether or not the build above succeeded.
        setSize(530, 530);
    }


		protected void initSpecificData() {
			// Swing renders text that starts with <HTML> as HTML, so <BR> splits the last header
			// over two lines.
			COLUMN_TR290Probing = new String[] {  "Name", "Enable", "Count", "<HTML>Status/<BR>Latch</HTML>" };
		}

    // Input tab: input selection, fail-over, freeze type and TS status
    protected void buildInputPanel() throws Exception {
        JPanel pnl = insertTab(0, "Input", 20, 10);
        chInputs = (MTBChoice) (Object) insertItem(pnl, "vSelectTypeIn", "vSelectTypeIn_INFO", 0, 2, 6, 5, 4);
        // If the source label fails to build, the error is only logged and the rest of the Input
        // tab is still built.
        try {
            MTLabelStatus lbl = new MTLabelStatus(true, 2, 3);
            lbl.setParamID("dSrcSelIn");
            lbl.setParamIDInfo("dSrcSelIn_INFO");
            pnl.add(lbl, new MTGridLayoutConstraint(6, 2, 1, 5));
            components.add(lbl);
        } catch (Exception ex) {
            log.error("insertItem_Label", ex);
        }
        insertItem(pnl, "dFailOver", "dFailOver_INFO", 7, 2, 2, 6, 5);
        insertItem(pnl, "vFrzType", "vFrzType_INFO", 10, 2, 3, 4, 4);

        JPanel pnlTSStatus = createGroupPane(pnl, "TS Status", 5, 1, 13, 2, 5, 6);
        MTLabelStatus stLbl = new MTLabelStatus(true, 2, 3);
        try {
            stLbl.setParamID("dTSInputType");
            stLbl.setParamIDInfo("dTSInputType_INFO");
            // If registration fails, the label is still added to the panel below but is missing
            // from components.
            super.components.add(stLbl);
        } catch (Exception ex) {
            log.error("buildInputPanel", ex);
        }
        pnlTSStatus.add(stLbl, new MTGridLayoutConstraint(0, 0, 1, 1));

        JLabel lbl = new JLabel("TS Limit Errors");
        lbl.setHorizontalAlignment(SwingConstants.LEFT);
        lbl.setFont(MTBeanConstants.fnt10);
        pnlTSStatus.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
        txtTsLimitErrors = new JLabel();
        txtTsLimitErrors.setFont(MTBeanConstants.fnt10);
        pnlTSStatus.add(txtTsLimitErrors, new MTGridLayoutConstraint(2, 0, 3, 1));
        txtTsLimitErrors.setBorder(BorderFactory.createLoweredBevelBorder());

        asi1 = new MTOneImageStatus();
        asi1.setParamID("dInputStatusASI1");
        asi1.setParamIDInfo("dInputStatusASI1_INFO");
        super.components.add(asi1);
        asi1.setShowImageOnly(true);
    }

    protected void buildThumbnailTab(JPanel pnl) {
        // pnlTabs[13] must already exist, so tab 13 has to be inserted before this call.
        pnlTabs[13].setEnabled(false);
    }


	static final String [] NULL_LABEL = {""};

	private static final String AVAIL_CH = "Available Channels";
	private static final String ALL_CH = "All Channels";

	/**
	 * Zero-based, so index 0 is "Jan" and index 11 is "Dec".
	 */
	static final String [] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    
    
 	private void buildAsiOutput() {
    	JPanel pnl = this.insertTab(3, "ASI Output", 14, 10);
    	// The tab and its combo box are still built and registered, only hidden.
    	this.pnlTabs[3].setVisible(false);
    	MTComboBox cmb=(MTComboBox)this.insertItem(pnl, "vAsiOutSel", "vAsiOutSel_INFO", 1, 2, 1, 6, 7);
    	cmb.setFramed(false);
    	cmb.setUseInset(false, false);
    }

    // Tuner type 1 is ATSC, 2 is DVB-S2
    private void refreshTunerData() {
        // Any other tunerType value refreshes nothing.
        if (tunerType == 1) {
            refreshTunerData_ATSC();
        } else if (tunerType == 2) {
            refreshTunerData_DVBS2();
        }
    }

    /**
     * Requires build_ATSC_Tuner to have run first, or the text fields are null. The type and
     * modulation values index arrays directly, so an out-of-range value throws.
     */
    private void refreshTunerData_ATSC() {
        txtTuner_Type.setText(TUNER_TYPES_INSTALLED[txtTuner_Type_val]);
        txtTuner_ModType.setText(TUNER_CURRENT_MODULATIONS[txtTuner_ModType_val]);
        txtTuner_ErrorRate.setText(txtTuner_ErrorRate_val);
        refresh_ATSC_CNR_TUNER();
        refresh_SCAN_STATUS();
        refreshAtscCurrentFreq();
        // 0 shows "Scan" and every other value shows "Abort".
        btnScan.setText(btnScan_val == 0 ? "Scan" : "Abort");
        processScanProcess();
    }

    // Frequency value is in kHz, shown in MHz
    private void refreshAtscCurrentFreq() {
        // Dividing by 1000.0 keeps the fraction, e.g. 575250 gives "575.25 MHz". Integer division
        // would give 575.
        txtTuner_CurrentFreq.setText(frequencyNumberFormat.format(txtTuner_CurrentFreq_val / 1000.0) + " MHz");
    }

    /**
     * Rows advance in steps of 3. Channel selection sits at rows 29 and 32, with the scan button
     * and progress bar to its right in column 6.
     */
    private void build_ATSC_Tuner() {
        JLabel lbl = createJLabel(" Tuner Type: ");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTuner.add(lbl, new MTGridLayoutConstraint(3, 0, 3, 3));
        txtTuner_Type = createJTextField();
        pnlTuner.add(txtTuner_Type, new MTGridLayoutConstraint(3, 3, 3, 3));

        lbl = createJLabel(" Demodulation Type: ");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTuner.add(lbl, new MTGridLayoutConstraint(6, 0, 3, 3));
        txtTuner_ModType = createJTextField();
        pnlTuner.add(txtTuner_ModType, new MTGridLayoutConstraint(6, 3, 3, 3));

        lbl = createJLabel(" RF Signal Presence: ");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTuner.add(lbl, new MTGridLayoutConstraint(9, 0, 3, 3));
        MTOneImageStatus st = (MTOneImageStatus) (Object) insertItem_2(pnlTuner, "dTunerCH_SignalState",
                "dTunerCH_SignalState_INFO", 9, 3, 3, 1, 0);
        st.setShowImageOnly(true);

        lbl = createJLabel(" RF Signal Lock: ");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTuner.add(lbl, new MTGridLayoutConstraint(12, 0, 3, 3));
        st = (MTOneImageStatus) (Object) insertItem_2(pnlTuner, "dTunerCH_LockState", "dTunerCH_LockState_INFO",
                12, 3, 3, 1, 0);
        st.setShowImageOnly(true);

        lbl = createJLabel(" BER: ");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTuner.add(lbl, new MTGridLayoutConstraint(15, 0, 3, 3));
        txtTuner_ErrorRate = createJTextField();
        pnlTuner.add(txtTuner_ErrorRate, new MTGridLayoutConstraint(15, 3, 3, 3));

        lbl = createJLabel(" CNR: ");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTuner.add(lbl, new MTGridLayoutConstraint(18, 0, 3, 3));
        txtTuner_RF_IN_CNR = createJTextField();
        pnlTuner.add(txtTuner_RF_IN_CNR, new MTGridLayoutConstraint(18, 3, 3, 3));

        lbl = createJLabel(" Signal Status: ");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTuner.add(lbl, new MTGridLayoutConstraint(21, 0, 3, 3));
        // Scale runs from 0 to 4500. END_RED (1400) and END_ORANGE (1600) both fall inside it.
        barTuner_RF_IN_CNR = new JProgressBar(0, 4500);
        barTuner_RF_IN_CNR.setUI(new SignalStrengthBarUI(END_RED, END_ORANGE));
        pnlTuner.add(barTuner_RF_IN_CNR, new MTGridLayoutConstraint(21, 3, 3, 3));

        lbl = createJLabel(" Select Channel: ");
        pnlTuner.add(lbl, new MTGridLayoutConstraint(29, 0, 3, 3));
        cmbSelectedChannels = new ComboBox2(false, 0, 1, null, null);
        cmbSelectedChannels.addSelectionListener(selListener);
        pnlTuner.add(cmbSelectedChannels, new MTGridLayoutConstraint(29, 3, 3, 3));

        lbl = createJLabel(" Frequency: ");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTuner.add(lbl, new MTGridLayoutConstraint(32, 0, 3, 3));
        txtTuner_CurrentFreq = createJTextField();
        pnlTuner.add(txtTuner_CurrentFreq, new MTGridLayoutConstraint(32, 3, 3, 3));

        btnScan = new JButton("Scan");
        btnScan.setFont(MTBeanConstants.fnt10);
        btnScan.addActionListener(this);
        pnlTuner.add(btnScan, new MTGridLayoutConstraint(29, 6, 3, 2));

        // With a range of 0 to 67, the painted string is value/67 as a percent, e.g. 33 shows
        // "49%". The bar stays hidden until made visible.
        scanPBar = new JProgressBar(0, 67);
        pnlTuner.add(scanPBar, new MTGridLayoutConstraint(32, 6, 3, 4));
        scanPBar.setStringPainted(true);
        scanPBar.setVisible(false);

        // Set last, so it is true only when every widget above was created.
        atscTunerCreated = true;
    }
    
    
    
		/**
		 * Fifteen entries, the same count as IMAGE_PROVIDER.
		 */
		private static final int [] NORMALIZED = {8,10,11,13,14,4,2,3,8,9,11,14,13,15,10};

    public static final int STATUS_OK = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_DISABLED = 1;
    public static final int STATUS_UNKNOWN = 0;

    /**
     * Indexed by the STATUS_ constants, so the order must stay UNKNOWN 0 gray, DISABLED 1 black,
     * OK 2 green, ERROR 3 red.
     */
    static final Color [] STATUS_COLORS = {
    	Color.GRAY, Color.BLACK, MTBeanConstants.ALARM_GREEN, MTBeanConstants.ALARM_RED
    };

    static final Font fntStatus = new Font("SansSerif", Font.PLAIN, 9);

    public final static BevelBorder ALARM_BORDER = new _BevelBorder(new Color(204, 204, 204) , new Color(153, 153, 153));

    // Signal strength bar color limits
    static final int END_RED = 1400;
    static final int END_ORANGE = 1600;


    private CustomizedRadio chkRefAuto, 
    refTypeRadio;

    private JLabel[] lblRefUsedImage;

    protected int inputSelection;
    protected int inputStatusASI1;
    protected int inputStatusASI2;
    
    protected int inputStatusASIETH;
    protected int inputStatusASITuner;

    protected int usedInput;


    // INPUTS LABELS
    private JLabel lblASI1;
    private JLabel lblASI2;
    private JLabel lblETH;
    private JLabel lblTuner;
  	    

    /* NETWORK MONITORING */
		protected String [] COLUMN_TR290Probing;
		protected String [] ALARMS_TIMEOUT;

// DVBCI
		private static final String DVBC_TIMEOUT = "CAM Timeout.";
		private static final String DVBC_WAIT = "Please wait!..";
		
		private static final String [] COLUMN_DVBCI = {"En.", "Program Numbers", "CA Systems"};
		private static final int [] ISO_CHARSET_ID={1,5,6,7,8,9};

    static final String SPACES = "      ";

}
