package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import java.awt.event.ActionListener;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The panel for the DCO1781/99 card.
 *
 * <p>Supervision et contrôle </p>
 */
public class DCO1781_99
    extends MultiMenuCollapsablePanel
    implements DCO17x1_0099Interface, SelectionListener, ActionListener, CustomizedTextProvider,
    OptionPanelListener, BeanValueChangeListener, AudioScaleControlParent {

    /** True while super.notifyAllDataArrived() is running */
    private boolean allDataInProgress;

    /** Maps the panel's trigger lists */
    private HashMap methodMap;

    /** Panel for switching */
    private JPanelSwitch pnlSwitch;

    /** Groups the switch command buttons */
    private ToggleGroup tglSwitch;

    /** Button used to take a source */
    private JButton btnTake;

    /** Interval slider */
    private Slider2 spin1Interval;

    /** The panel for AES track info */
    private AlarmsPanel pnlAES;

    /** The panel for levels and alarm control */
    private AlarmsPanel pnlLevels;

    /** The panel for dynamic range and alarm control */
    private AlarmsPanel pnlDYN;

    /** The panel for metadata and alarm control */
    private AlarmsPanel pnlMeta;

    /** First AES alarm panel */
    private AESAlarmPanel aesAlarmPanel1;

    /** Second AES alarm panel */
    private AESAlarmPanel aesAlarmPanel2;

    /** First data type alarm panel */
    private DataTypelarmPanel datatypeAlarmPanel1;

    /** Second data type alarm panel */
    private DataTypelarmPanel datatypeAlarmPanel2;

    /** First level alarm panel */
    private ThresholdAlarmPanel levelAlarmPanel1;

    /** Second level alarm panel */
    private ThresholdAlarmPanel levelAlarmPanel2;

    /** First double threshold alarm panel */
    private DoubleThresholdAlarmPanel doubleThresholdPanel1;

    /** Second double threshold alarm panel */
    private DoubleThresholdAlarmPanel doubleThresholdPanel2;

    /** First combo box alarm panel */
    private ComboBoxAlarmPanel comboBoxPanel1;

    /** Second combo box alarm panel */
    private ComboBoxAlarmPanel comboBoxPanel2;

    /** Radio for the automatic reference */
    private CustomizedRadio chkRefAuto;

    /** Radio button group to set ref type */
    private CustomizedRadio refTypeRadio;

    /** Button to enter the global profile panel */
    private JButton btnProfiles;

    /** The global profile panel for all sub profiles */
    private ProfileTransferPanel profiler;

    /** Slider for audio apology file */
    private Slider2 sldrApology1;

    /** Slider for audio apology file */
    private Slider2 sldrApology2;

    /** Label displaying the name of the selected tab */
    private JLabel tabName;

    /** The button simulating a vu meter toggle */
    private ControlButton tglIn1;

    /** The button simulating a vu meter toggle */
    private ControlButton tglIn2;

    /** The button simulating a vu meter toggle */
    private ControlButton tglIn3;

    /** Thread blinking the control buttons */
    private BlinckerThread blinkerThread;

    /** The option pane for the silent switch */
    private OptionPanel csOptionPanel;

    /** Last received levels */
    private int[][] levels;

    /** Last received test pgm */
    private int[] testPgm;

    /** Audio scale bar parents all the other meters */
    private AudioScaleControl asc;

    /** Scope of audio level meters */
    private AlmPlayer[] vuMeters;

    /** Alarm checkbox radios */
    private CheckBox2[] mmAlmRadio;

    /** Currently selected item in mulitmeters choice list */
    private int[] mmAlmDisplay;

    /** Resets g1 values */
    private JButton btnResetG1;

    /** Resets g2 values */
    private JButton btnResetG2;

    /** Stores the enable/disable value of all the meters */
    private int[] meterStatus;

    /** True when the card has 4 AES */
    protected boolean is4Aes;

    private MTCheckBox[] chBoxStreamControl;

    /** Store the metadata enum config */
    private int[] metadataStatus;

    /** Titles for the dolby streams */
    private JLabel[] lblRalmChannel;

    /** First 2 meter enabled value */
    private int meterEnable1;

    /** Last 2 meter enabled value */
    private int meterEnable2;

    /**
     * Configures {@link OptionPanel}.
     *
     */
    private void setupOptionPanel() {
        JPanel pnlOptions = insertTab(16, "Options", 1, 1);

        JTabbedPane pane = new JTabbedPane();
        pnlOptions.add(pane, new MTGridLayoutConstraint(0, 0, 1, 1));
        pane.setFont(MTBeanConstants.fnt10);

        JPanel option1 = createTab(pane, "Silent Switch", 13, 1);

        csOptionPanel = new OptionPanel(10, 4, "Silent Switch activation",
                                        "DCO-17x1-OPT-SS(Silent Switch Option).\n" +
                                        "DCO-17x1-OPT-SS enables the Silent Switch option on the DCO-17x1. It allows clean transitions between two audio sources.\n" +
                                        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
                                        "To activate the option on this card, please contact Customer Service at +1-555-555-0100, and specify card serial number: ",
                                        "Warning: If you disable the Silent Switch option, you will need to enter the license key again to reactivate it.",
                                        "Silent Switch is Activated", "Silent Switch is not Activated");
        // Through this listener the option panel hands entered keys and cancels back to
        // sendOptionKeyMessage and cancelOption.
        csOptionPanel.setOptionPanelListener(this);
        option1.add(csOptionPanel, new MTGridLayoutConstraint(0, 0, 8, 1));
    } //setupOptionPanel

    /**
     * Sends command dSilentSwitchKeys with the entered key.
     *
     * @param    source              a  OptionPanel
     * @param    key                 a  String
     */
    public void sendOptionKeyMessage(OptionPanel source, String key) {
        // Only events from csOptionPanel send a command. Any other OptionPanel source is ignored.
        if (source == csOptionPanel) {
            sendProxyMessage("dSilentSwitchKeys", key);
        } // if (source == csOptionPanel)
    } //sendOptionKeyMessage

    /**
     * Sends command dSilentSwitchCancel 1
     *
     * @param    source              a  OptionPanel
     */
    public void cancelOption(OptionPanel source) {
        if (source == csOptionPanel) {
            // A cancel always sends the fixed value 1.
            sendProxyMessage("dSilentSwitchCancel", new Integer(1));
        } // if (source == csOptionPanel)
    } //cancelOption

    /**
     * Updates the title label when a new tab is selected.
     *
     * @param    t                   a  Toggle
     */
    protected void tabSelected(MultiMenuCollapsablePanel.Toggle t) {
        tabName.setText(t.getText());
    } //tabSelected

    /**
     * Cleans up this panel.
     */
    public void removeConfigPanel() {
        // The superclass cleanup runs first. Fields set to null below make the null checks in
        // later calls skip them; for example, process_METER_ENABLED ignores an index whose radio
        // is null.
        super.removeConfigPanel();
        if (chkRefAuto != null) {
            chkRefAuto.killIt();
            chkRefAuto = null;
        } // if (chkRefAuto != null)

        if (refTypeRadio != null) {
            refTypeRadio.killIt();
            refTypeRadio = null;
        } // if (refTypeRadio != null)

        if (btnProfiles != null) {
            btnProfiles.removeActionListener(this);
        } // if (btnProfiles != null)

        if (profiler != null) {
            profiler.exit();
        } // if (profiler != null)

        if (sldrApology1 != null) {
            sldrApology1.killIt();
        } // if (sldrApology1 != null)

        if (sldrApology2 != null) {
            sldrApology2.killIt();
        } // if (sldrApology2 != null)

        if (spin1Interval != null) {
            spin1Interval.killIt();
        } // if (spin1Interval != null)

        if (csOptionPanel != null) {
            // Detaching the listener keeps key and cancel callbacks from reaching this panel after
            // cleanup.
            csOptionPanel.setOptionPanelListener(null);
            csOptionPanel = null;
        } // if (csOptionPanel != null)

        if (tglSwitch != null) {
            tglSwitch.addSelectionListener(null);
            tglSwitch.killIt();
        } // if (tglSwitch != null)

        if (pnlAES != null) {
            pnlAES.listener = null;
        } // if (pnlAES != null)

        if (pnlLevels != null) {
            pnlLevels.listener = null;
        } // if (pnlLevels != null)

        if (pnlDYN != null) {
            pnlDYN.listener = null;
        } // if (pnlDYN != null)

        if (pnlMeta != null) {
            pnlMeta.listener = null;
        } // if (pnlMeta != null)

        if (aesAlarmPanel1 != null) {
            aesAlarmPanel1.cleanUp();
        } // if (aesAlarmPanel1 != null)

        if (aesAlarmPanel2 != null) {
            aesAlarmPanel2.cleanUp();
        } // if (aesAlarmPanel2 != null)

        if (datatypeAlarmPanel1 != null) {
            datatypeAlarmPanel1.cleanUp();
        } // if (datatypeAlarmPanel1 != null)

        if (datatypeAlarmPanel2 != null) {
            datatypeAlarmPanel2.cleanUp();
        } // if (datatypeAlarmPanel2 != null)

        if (levelAlarmPanel1 != null) {
            levelAlarmPanel1.cleanUp();
        } // if (levelAlarmPanel1 != null)

        if (levelAlarmPanel2 != null) {
            levelAlarmPanel2.cleanUp();
        } // if (levelAlarmPanel2 != null)

        if (doubleThresholdPanel1 != null) {
            doubleThresholdPanel1.cleanUp();
        } // if (doubleThresholdPanel1 != null)

        if (doubleThresholdPanel2 != null) {
            doubleThresholdPanel2.cleanUp();
        } // if (doubleThresholdPanel2 != null)

        if (comboBoxPanel1 != null) {
            comboBoxPanel1.cleanUp();
        } // if (comboBoxPanel1 != null)

        if (comboBoxPanel2 != null) {
            comboBoxPanel2.cleanUp();
        } // if (comboBoxPanel2 != null)

        if (btnTake != null) {
            btnTake.removeActionListener(this);
        } // if (btnTake != null)

        if (tglIn1 != null) {
            tglIn1.removeActionListener(this);
        } // if (tglIn1 != null)

        if (tglIn2 != null) {
            tglIn2.removeActionListener(this);
        } // if (tglIn2 != null)

        if (tglIn3 != null) {
            tglIn3.removeActionListener(this);
        } // if (tglIn3 != null)

        if (blinkerThread != null) {
            blinkerThread.stopBlinking();
            blinkerThread = null;
        } // if (blinkerThread != null)

        if (spin1Interval != null) {
            spin1Interval.killIt();
            spin1Interval = null;
        } // if (spin1Interval != null)

        if (asc != null) {
            asc.cleanUp();
        } // if (asc != null)

        // Entries are set to null so that later process_RTSP_STRING_AUDIO calls skip them.
        for (int i = 0; i < vuMeters.length; ++i) {
            if (vuMeters[i] != null) {
                vuMeters[i].cleanUp();
            } // if (vuMeters[i] != null)

            vuMeters[i] = null;
        } // for (int i = 0; i < vuMeters.length; ++i)

        if (btnResetG1 != null) {
            btnResetG1.removeActionListener(this);
        } // if (btnResetG1 != null)

        if (btnResetG2 != null) {
            btnResetG2.removeActionListener(this);
        } // if (btnResetG2 != null)

        // Radios set to null here make process_METER_ENABLED ignore any value that arrives later
        // for that meter.
        if (mmAlmRadio != null) {
            for (int i = 0; i < mmAlmRadio.length; ++i) {
                if (mmAlmRadio[i] != null) {
                    mmAlmRadio[i].killIt();
                    mmAlmRadio[i] = null;
                } // if (mmAlmRadio[i] != null)
            } // for (int i = 0; i < mmAlmRadio.length; ++i)
        } // if (mmAlmRadio != null)
    } //removeConfigPanel

    /**
     * Enables all the gui items and finishes initialization.
     */
    protected void notifyAllDataArrived() {
        // The flag is true only while the superclass delivers the initial data set, and it is
        // false again before the refreshes below run.
        allDataInProgress = true;
        super.notifyAllDataArrived();
        allDataInProgress = false;

        // These refreshes run once, after every initial value has been stored. Row 0 of the AES
        // table is then selected and its alarm controls are shown as the starting state.
        refreshSwitchPanel();
        pnlAES.table.setRowSelectionInterval(0, 0);
        refreshAlarmControl_AES(0);
    } //notifyAllDataArrived

    /**
     * Builds the dashboard in the right panel.
     *
     */
    private void setupDB() {

        try {
            MTDashBoard3 dBoard = new MTDashBoard3();

            // The third argument repeats 8, 9, 10 and 11 for the second group of presence items,
            // which are indices 4 to 7.
            DashItemStatus refStatus1 = new DashItemStatus(AUD_PRESENCE_AES2[0],
                AUD_PRESENCE_AES_I2[0],
                8);
            DashItemStatus refStatus2 = new DashItemStatus(AUD_PRESENCE_AES2[1],
                AUD_PRESENCE_AES_I2[1],
                9);

            // Items 3, 4, 7 and 8 stay null on a two AES card. They are placed in the category
            // array only in the is4Aes branch, so no null item reaches the dashboard.
            DashItemStatus refStatus3 = null;
            DashItemStatus refStatus4 = null;
            if (is4Aes) {
                refStatus3 = new DashItemStatus(AUD_PRESENCE_AES2[2],
                    AUD_PRESENCE_AES_I2[2],
                    10);
                refStatus4 = new DashItemStatus(AUD_PRESENCE_AES2[3],
                    AUD_PRESENCE_AES_I2[3],
                    11);
            } // if(is4Aes)

            DashItemStatus refStatus5 = new DashItemStatus(AUD_PRESENCE_AES2[4],
                AUD_PRESENCE_AES_I2[4],
                8);
            DashItemStatus refStatus6 = new DashItemStatus(AUD_PRESENCE_AES2[5],
                AUD_PRESENCE_AES_I2[5],
                9);

            DashItemStatus refStatus7 = null;
            DashItemStatus refStatus8 = null;
            if (is4Aes) {
                refStatus7 = new DashItemStatus(AUD_PRESENCE_AES2[6],
                    AUD_PRESENCE_AES_I2[6],
                    10);
                refStatus8 = new DashItemStatus(AUD_PRESENCE_AES2[7],
                    AUD_PRESENCE_AES_I2[7],
                    11);
            } // if(is4Aes)

            DashItemStatus lc = new DashItemStatus("dLocalConfig",
                                                   "dLocalConfig_INFO", 69);

            // This array and the one given to setChoicesStatus both hold six entries. Keep them
            // the same length when changing either.
            int[] cat = {
                25,
                25,
                24,
                24,
                24,
                24};
            DashItemInfo audPath = new DashItemInfo("dBypassStatus",
                                                      "dBypassStatus_INFO",
                                                      cat);
            audPath.setChoicesStatus(new int[] {1, 1, 2, 2, 2, 2});
            audPath.setTitle("Operation Mode");

            // The gaps array has one entry per category. That is 10 with four AES (local config,
            // eight presence items, operation mode) and 6 otherwise.
            if (is4Aes) {
                dBoard.setGaps(new int[] {1, 0, 1, 1, 1, 0, 1, 1, 1, 0});
                dBoard.setCategories(new DashItemInterface[] { lc, refStatus1,
                                     refStatus2, refStatus3, refStatus4,
                                     refStatus5, refStatus6, refStatus7, refStatus8,
                                     audPath });
            } else {
                dBoard.setGaps(new int[] {1, 0, 1, 0, 1, 0 });
                dBoard.setCategories(new DashItemInterface[] { lc, refStatus1,
                                     refStatus2,
                                     refStatus5, refStatus6, audPath });
            }

            addInsideRightPanel(dBoard, new MTGridLayoutConstraint(0, 0, 2, 1));
            super.components.add(dBoard);
        } //try
        catch (Exception e) {
            // The error is logged and not rethrown, so panel construction goes on without failing.
            log.error("setupDB", e);
        } //catch
    } //setupDB

    /**
     * Registers the handler method of each proxy key.
     */
    private void setupProxyProcessors() throws Exception {
        // Each handler is found by name with the single Object parameter in params. Every method
        // named below is public and takes one Object.
        Status_Choice_Adapter adapter = new Status_Choice_Adapter();
        Class[] params = {
            Class.forName("java.lang.Object")};

        methodMap = new HashMap();

        // A value key and its _INFO key share one handler, so both updates reach the same method.
        addProxyProcessor("dSwitchToRet_D", adapter, params, "process_SWITCH_TO_RET_D");
        addProxyProcessor("dSwitchToRet_D_INFO", adapter, params, "process_SWITCH_TO_RET_D");

        addProxyProcessor("aSwitchConfig", adapter, params, "process_SWITCH_CONFIG");
        addProxyProcessor("aSwitchConfig_INFO", adapter, params, "process_SWITCH_CONFIG");
        addProxyProcessor("vTakeStatus", adapter, params, "process_TAKE_STATUS");
        addProxyProcessor("vTakeCounter", adapter, params, "process_TAKE_COUNTER");
        addProxyProcessor("vOutput1", adapter, params, "process_VID_OUTPUT1");
        addProxyProcessor("dAlarmMode", adapter, params, "process_ALARM_MODE");
        addProxyProcessor("vRefType", adapter, params, "process_REF_TYPE");
        addProxyProcessor("avRefOrigin", adapter, params, "process_REF_ORIGIN");
        addProxyProcessor("aPCMStatus", adapter, params, "process_PCM_STATUS");
        // Handler names are built by appending the index; for example, i = 3 gives
        // process_AUD_PRESENCE_AES_3. A method must exist for every index from 0 to 7.
        for (int i = 0; i < 8; ++i) {
            addProxyProcessor(AUD_PRESENCE_AES[i], adapter, params,
                              "process_AUD_PRESENCE_AES_" + i);
            addProxyProcessor(METADATA_PROGS[i], adapter, params,
                              "process_METADATA_PROGS_" + i);
            addProxyProcessor(METADATA_DIALNORM[i], adapter, params,
                              "process_METADATA_DIALNORM_" + i);
        } // for (int i = 0; i < 8; ++i)

        // Only the first four entries of each REV_CONFIG array are registered.
        for (int i = 0; i < 4; ++i) {
            addProxyProcessor(REV_CONFIG_PROG_TYPE[i], adapter, params,
                              "process_REV_CONFIG_PROG_TYPE_" + i);
            addProxyProcessor(REV_CONFIG_STATUS[i], adapter, params,
                              "process_REV_CONFIG_STATUS_" + i);
        } // for (int i = 0; i < 4; ++i)

        addProxyProcessor("dRevConfig_Rep_1", adapter, params,
                          "process_REV_CONFIG_REPEAT1");
        addProxyProcessor("dRevConfig_Rep_1_INFO", adapter, params,
                          "process_REV_CONFIG_REPEAT1");
        addProxyProcessor("dRevConfig_Rep_2", adapter, params,
                          "process_REV_CONFIG_REPEAT2");
        addProxyProcessor("dRevConfig_Rep_2_INFO", adapter, params,
                          "process_REV_CONFIG_REPEAT2");
        addProxyProcessor(APOLOGY_FREQ[0], adapter, params,
                          "process_APOLOGY_FREQ_0");
        addProxyProcessor(APOLOGY_FREQ[1], adapter, params,
                          "process_APOLOGY_FREQ_1");
        addProxyProcessor(APOLOGY_MODE[0], adapter, params,
                          "process_APOLOGY_MODE_0");
        addProxyProcessor(APOLOGY_MODE[1], adapter, params,
                          "process_APOLOGY_MODE_1");
        addProxyProcessor(APOLOGY_FILESIZE[0], adapter, params,
                          "process_APOLOGY_FILESIZE_0");
        addProxyProcessor(APOLOGY_FILESIZE[1], adapter, params,
                          "process_APOLOGY_FILESIZE_1");
        addProxyProcessor("dTestProg", adapter, params, "process_TEST_PROG");
        addProxyProcessor("vManualSwitchRCP", adapter, params, "process_VID_MANUAL_SWITCH_RCP");
        addProxyProcessor("serialNumber", adapter, params, "process_SERIAL_NUMBER");
        addProxyProcessor("dSilentSwitchStatus", adapter, params,
                          "process_SSO");
        addProxyProcessor("dAplologyFile_Progress", adapter, params,
                          "process_APOLOGY_Progress");
        addProxyProcessor("dLEVELS", adapter, params, "process_LEVELS");

        // One handler is registered per TEST_PGM entry. process_TEST_PGM writes testPgm[idx], so
        // the index must stay within the length of testPgm.
        for (int i = 0; i < TEST_PGM.length; ++i) {
            addProxyProcessor(TEST_PGM[i], adapter, params,
                              "process_TEST_PGM_" + i);
        } // for (int i = 0; i < TEST_PGM.length; ++i)

        // Indices 0 to 7 map to process_METER_ENABLED_0 to _7, which fill meterStatus and
        // mmAlmRadio at the same index.
        for (int i = 0; i < 8; ++i) {
            addProxyProcessor(METER_ENABLED[i], adapter, params,
                              "process_METER_ENABLED_" + i);
        } // for (int i = 0; i < 8; ++i)

        addProxyProcessor("rtspURL_Audio", adapter, params,
                          "process_RTSP_STRING_AUDIO");
        addProxyProcessor(METER_INPUT_ENABLED[0], adapter, params,
                          "process_METER_INPUT_ENABLED_0");
        addProxyProcessor(METER_INPUT_ENABLED[1], adapter, params,
                          "process_METER_INPUT_ENABLED_1");

    } //setupProxyProcessors

    /**
     * Gives each of the 8 meters its stream URL.
     *
     * @param    val                 a  String[]
     */
    public void process_RTSP_STRING_AUDIO(Object val) {
        // The value must be a String[] of at least eight entries. A meter set to null by
        // removeConfigPanel is skipped.
        String[] rtspStrings = (String[]) val;

        for (int i = 0; i < 8; ++i) {
            if (vuMeters[i] != null) {
                vuMeters[i].setURL(rtspStrings[i]);
            }
        } // for (int i = 0; i < 8; ++i)

    } //process_RTSP_STRING_AUDIO

    /**
     * Sets the channel titles of the meters, from the dolby program assignment
     * when the meter input is an AES, or the channel number otherwise.
     */
    private void processRalmTitle() {
        // First 2 meters.
        if (meterEnable1 > 3) {
            // An input value above 3 selects an AES, and subtracting 4 gives its index. For
            // example, 5 reads metadataStatus[1].
            int aes = meterEnable1 - 4;
            // Only statuses 0 to 26 are used to index DOLBY_PROGRAM_ASSIGNMENTS. Any other status
            // blanks the four titles.
            if ((metadataStatus[aes] >= 0) && (metadataStatus[aes] <= 26)) {
                for (int i = 0; i < 4; ++i) {
                    lblRalmChannel[i].setText(DOLBY_PROGRAM_ASSIGNMENTS[metadataStatus[aes]][i]);
                }
            }
            else {
                for (int i = 0; i < 4; ++i) {
                    lblRalmChannel[i].setText("");
                }
            }
        } // if (meterEnable1 > 3)
        else {
            // For an input of 3 or less, the titles are the plain channel numbers 1 to 4.
            for (int i = 0; i < 4; ++i) {
                lblRalmChannel[i].setText(String.valueOf(i + 1));
            }
        }

        // Last 2 meters.
        if (meterEnable2 > 3) {
            // Labels 4 to 7 follow the same rule; for example, meterEnable2 = 7 reads
            // metadataStatus[3].
            int aes = meterEnable2 - 4;
            if ((metadataStatus[aes] >= 0) && (metadataStatus[aes] <= 26)) {
                for (int i = 0; i < 4; ++i) {
                    lblRalmChannel[4 + i].setText(DOLBY_PROGRAM_ASSIGNMENTS[metadataStatus[aes]][i]);
                }
            }
            else {
                for (int i = 0; i < 4; ++i) {
                    lblRalmChannel[4 + i].setText("");
                }
            }
        } // if (meterEnable2 > 3)
        else {
            for (int i = 0; i < 4; ++i) {
                lblRalmChannel[4 + i].setText(String.valueOf(i + 1));
            }
        }

    } //processRalmTitle

    /**
     * Shows or hides meters 3 and 4 depending on the input of the first meters.
     *
     * @param    val                 an Integer
     */
    public void process_METER_INPUT_ENABLED_0(Object val) {
        // The value is stored even on a four AES card, because processRalmTitle below reads it in
        // both cases.
        meterEnable1 = ( (Integer) val).intValue();
        // On a four AES card, meters at indices 2 and 3 keep their visibility. Otherwise they show
        // only while the first input is above 3.
        if (is4Aes == false) {
            boolean vis = meterEnable1 > 3;
            vuMeters[2].setVisible(vis);
            mmAlmRadio[2].setVisible(vis);
            chBoxStreamControl[2].setVisible(vis);
            lblRalmChannel[2].setVisible(vis);
            vuMeters[3].setVisible(vis);
            mmAlmRadio[3].setVisible(vis);
            chBoxStreamControl[3].setVisible(vis);
            lblRalmChannel[3].setVisible(vis);

            // Stops the hidden meters that are still enabled.
            if (meterEnable1 <= 3) {
                // Only meters whose last reported status is 1 get a stop command, so no command is
                // sent for a meter already off.
                if (meterStatus[2] == 1) {
                    stopAlm(2);
                }
                if (meterStatus[3] == 1) {
                    stopAlm(3);
                }
            }
        } // if(is4Aes == false)

        processRalmTitle();
    } //process_METER_INPUT_ENABLED_0

    /**
     * Disables the given meter on the card.
     *
     * @param    idx                 an int
     */
    private void stopAlm(int idx) {
        try {
            // Failures are logged and not thrown. A caller stopping two meters in a row still
            // reaches the second one if the first fails.
            setParameter(METER_ENABLED[idx], "SET", new Integer(0));
        } // try
        catch (Exception ex) {
            log.error("stopAlm", ex);
        } // catch

    } //stopAlm

    /**
     * Shows or hides meters 7 and 8 depending on the input of the last meters.
     *
     * @param    val                 an Integer
     */
    public void process_METER_INPUT_ENABLED_1(Object val) {
        // This mirrors the first pair for indices 6 and 7. For example, an input of 2 hides them
        // and 4 shows them.
        meterEnable2 = ( (Integer) val).intValue();
        if (is4Aes == false) {
            boolean vis = meterEnable2 > 3;
            vuMeters[6].setVisible(vis);
            mmAlmRadio[6].setVisible(vis);
            chBoxStreamControl[6].setVisible(vis);
            lblRalmChannel[6].setVisible(vis);
            vuMeters[7].setVisible(vis);
            mmAlmRadio[7].setVisible(vis);
            chBoxStreamControl[7].setVisible(vis);
            lblRalmChannel[7].setVisible(vis);

            // Stops the hidden meters that are still enabled.
            if (meterEnable2 <= 3) {
                if (meterStatus[6] == 1) {
                    stopAlm(6);
                }
                if (meterStatus[7] == 1) {
                    stopAlm(7);
                }
            }
        } // if(is4Aes == false)

        processRalmTitle();
    } //process_METER_INPUT_ENABLED_1

    public void process_METER_ENABLED_0(Object val) {
        process_METER_ENABLED(0, val);
    } //process_METER_ENABLED_0

    public void process_METER_ENABLED_1(Object val) {
        process_METER_ENABLED(1, val);
    } //process_METER_ENABLED_1

    public void process_METER_ENABLED_2(Object val) {
        process_METER_ENABLED(2, val);
    } //process_METER_ENABLED_2

    public void process_METER_ENABLED_3(Object val) {
        process_METER_ENABLED(3, val);
    } //process_METER_ENABLED_3

    public void process_METER_ENABLED_4(Object val) {
        process_METER_ENABLED(4, val);
    } //process_METER_ENABLED_4

    public void process_METER_ENABLED_5(Object val) {
        process_METER_ENABLED(5, val);
    } //process_METER_ENABLED_5

    public void process_METER_ENABLED_6(Object val) {
        process_METER_ENABLED(6, val);
    } //process_METER_ENABLED_6

    public void process_METER_ENABLED_7(Object val) {
        process_METER_ENABLED(7, val);
    } //process_METER_ENABLED_7

    /**
     * Stores the enabled state of a meter and updates its radio.
     *
     * @param    index               an int
     * @param    val                 an Integer
     */
    private void process_METER_ENABLED(int index, Object val) {
        // Ignored once the panel has been cleaned up.
        if (mmAlmRadio[index] != null) {
            // Only 1 counts as enabled. Any other value unchecks the radio, and 0 also resets the
            // display choice.
            int v = ( (Integer) val).intValue();
            meterStatus[index] = v;
            mmAlmRadio[index].updateGui(null, null, v == 1);
            // A disabled meter falls back to display choice 0, and processAlmMMClick applies that
            // choice at once.
            if (meterStatus[index] == 0) {
                mmAlmDisplay[index] = 0;
                processAlmMMClick(index);
            } // if(meterStatus[index] == 0)
        } // if(mmAlmRadio[index] != null)

    } //process_METER_ENABLED

    public void process_TEST_PGM_0(Object val) {
        process_TEST_PGM(0, val);
    } //process_TEST_PGM_0

    public void process_TEST_PGM_1(Object val) {
        process_TEST_PGM(1, val);
    } //process_TEST_PGM_1

    public void process_TEST_PGM_2(Object val) {
        process_TEST_PGM(2, val);
    } //process_TEST_PGM_2

    public void process_TEST_PGM_3(Object val) {
        process_TEST_PGM(3, val);
    } //process_TEST_PGM_3

    /**
     * Stores the test pgm and refreshes the switch panel.
     *
     * @param    idx                 an int
     * @param    val                 an Integer
     */
    public void process_TEST_PGM(int idx, Object val) {
        // idx is 0 to 3, coming from the process_TEST_PGM_n handlers. The switch panel recomputes
        // its PCM output after each stored value.
        testPgm[idx] = ( (Integer) val).intValue();
        pnlSwitch.processOutputPCM();
    } //process_TEST_PGM

    /**
     * Stores the levels and passes them to the switch panel.
     *
     * @param    val                 an int[][]
     */
    public void process_LEVELS(Object val) {
        // The received array is kept as is, and the switch panel is given the same reference.
        levels = (int[][]) val;
        pnlSwitch.setLevels(levels);
    } //process_LEVELS

    /**
     * Forwards new proxy values to the registered handler method.
     */
    class Status_Choice_Adapter
        implements ProxyProcessorListener {
        public void newVal(String key, Object val) {
            // Values arriving with a null key are dropped.
            if (key != null) {
                invokeMethod(key, val);
            } //if(key)
        } //newVal

        /**
         * Info notifications are ignored by this adapter.
         */
        public void newInfo(String key, Object val) {
        } //newInfo

    } //Status_Choice_Adapter

}
