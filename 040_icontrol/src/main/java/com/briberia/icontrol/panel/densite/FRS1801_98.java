/*
 * Builds the Swing control panel for one card and keeps it in step with the card's parameters.
 * Each widget is bound to a parameter key and added to `components`, while extra keys get
 * GenericProxyProcessor instances that forward values to the inner listeners ProxyProcessorImpl
 * and Status_Choice_Adapter. Those listeners store state such as rgbMode, videoFormat, afdValue,
 * aud_option and cardSystem, then call update methods that rebuild, enable or recolour parts of
 * the UI. User actions flow the other way through setParameter, either directly from action and
 * selection handlers or after a confirmation from BeanConfirmationListenerImpl. initComponents
 * must build everything before callbacks arrive. notifyAllDataArrived raises allDataInProgress so
 * per-key refreshes are skipped during the bulk replay and then run once, and removeConfigPanel
 * detaches listeners, players and the timer.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTAES;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTColorBoxStatus;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabel;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.PcmChannelStatus;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * The panel registers itself as the listener for its own buttons, option panels, audio scale
 * control, timing sliders, AFD dialog and millisecond timer, so most callbacks dispatch on the
 * identity of the event source.
 */
public class FRS1801_98 extends MultiMenuCollapsablePanel implements FRS1801_0098Interface, ActionListener,
        OptionPanelListener, AudioScaleControlParent, BeanValueChangeListener, MillisCountTimerClient,
        AFDSelectionPanelSMPTE.Listener, ItemListener, NameDropperKeys {

    private static final long serialVersionUID = 1L;

    /**
     * Logger for this class
     */
    private static Logger log = Logger.getLogger(FRS1801_98.class);

    /**
     * Body text for the audio OptionPanel. It ends with an open prompt, and the panel gets the
     * card's serial number separately through setSerialNumber when the serialNumber parameter
     * arrives.
     */
    private static final String TXT_OPTION_AUDIO = "FRS-1801-OPT-AUD (Discrete AES and Internal Audio Processing Option)."
            + "\nFRS-1801-OPT-AUD is a software option that enables the discrete AES I/Os and the 16 channel "
            + "internal audio processing function for the FRS-1801. This option is required to process the "
            + "embedded audio and control the audio proc-amp and audio shuffler functions. For additional details, "
            + "please consult our Web site at http://www.acmevideo.example.\n\n"
            + "To activate the option on this card, please contact Acme Video Customer Service at +1-555-555-0100, "
            + "and specify card serial number: ";
    /**
     * This title and the warning and status strings below are passed, in this order after the long
     * text, to the audio OptionPanel constructor in setupOptionPanel.
     */
    private static final String TXT_ACTIVATION_AUDIO = "Audio activation";

    private static final String BE_CAREFUL_AUDIO = "Be careful, if you disable the Audio Option, "
            + "you should enter the Licence Key to reactivate it";
    private static final String OPTION_ACT_AUDIO = "Discrete AES and Internal Audio Processing Option is Activated";
    private static final String OPTION_NACT_AUDIO = "Discrete AES and Internal Audio Processing Option is not Activated";

    /**
     * Body text for the lip-sync OptionPanel built in setupLipSyncPanel. Like the audio text, it
     * is followed by the serial number that ProxyProcessorImpl passes in on serialNumber.
     */
    private static final String TXT_OPTION_LIPSYNC = "FRS-1801-OPT-LIPSYNC is a software option that allows to measure "
            + "and correct the audio-video delay.  For additional details, please consult our Web site at http://www.acmevideo.example."
            + "\n\nTo activate the option on this card, please contact Acme Video Customer Service at +1-555-555-0100, "
            + "and specify card serial number: ";
    private static final String TXT_ACTIVATION_LIPSYNC = "Lip-Sync activation";
    private static final String BE_CAREFUL_LIPSYNC = "Be careful, if you disable the LipSync Option, "
            + "you should enter the Licence Key to reactivate it";
    private static final String OPTION_ACT_LIPSYNC = "Out-of-Service Lip-Sync Processing Option is Activated";
    private static final String OPTION_NACT_LIPSYNC = "Out-of-Service Lip-Sync Processing Option is not Activated";

    /**
     * JLabel renders this as HTML because the text starts with an html tag, which gives the two
     * font sizes and the line breaks under the deglitcher controls.
     */
    private static final String DEGLITCHER_NOTE = "<html><font size=3>Note:</font><br><font size=2>To be glitchless, both "
            + "sources must be less than one line apart <br>and synchronous to the reference. Refer to the manual "
            + "for details.</font></HTML>";

    /**
     * Parallel to PCM_STR and indexed by the per-channel code from dEmbedChPCMStatus. For example,
     * code 3 gives the text "DolbyE" on the PCM_DOLBYE_COLOR background. processPCMStatus skips
     * codes outside 0..4, so both arrays must keep five entries in the same order.
     */
    private static final Color[] PCM_COLOR = {
            /*
             * NA
             */MTBeanConstants.PCM_NA, MTBeanConstants.PCM_PCM_COLOR, MTBeanConstants.PCM_NPCM_COLOR,
            MTBeanConstants.PCM_DOLBYE_COLOR, MTBeanConstants.PCM_AC3_COLOR};

    private static final String[] PCM_STR = {"N/A", "PCM", "NPCM", "DolbyE", "AC3"};
    /**
     * LINES is passed to initCollapseableLayout and also sizes the AFD and Dolby grids. LINES_DB
     * is the dashboard height, and setupMixChannel_HD reuses it as LINES_DB + 1 = 4 rows for each
     * mixer control.
     */
    private static final int LINES = 25;
    private static final int LINES_DB = 3;

    /**
     * Tab slots passed to insertTab and used to index pnlTabs. Slot 6 has no constant because
     * setupAudioOutputPanel uses LINE_MIXER + 1 for the AES output tab, so a new tab must avoid 6
     * as well as these values.
     */
    private static final int LINE_IN = 0;
    private static final int LINE_VP = 1;
    private static final int LINE_TM = 2;
    private static final int LINE_META = 3;
    private static final int LINE_AP = 4;
    private static final int LINE_MIXER = 5;
    private static final int LINE_REF = 8;
    private static final int LINE_ABUS = 9;
    private static final int LINE_THUMB = 10;
    private static final int LINE_ALM = 11;
    private static final int LINE_LIPSYNC = 12;
    private static final int LINE_TEST = 13;
    private static final int LINE_FACTORY = 14;
    private static final int LINE_OPT = 15;
    private static final int LINE_ALARMS = 16;
    protected static final int LINE_NAME_DROPPER = 7;
    private static final int LINE_INFO = 17;
    private static final int LINES_PANEL = 34;
    private static final int LINES_TOP_PANE = 13;

    private static final String LINE_MIXER_TEXT = "Audio Out (Video)";
    private static final String LINE_MIXER_TEXT2 = "Audio Out (AES)";
    private static final String LINE_AUD_ABUS_TEXT = "A-BUS";
    private static final String LINE_WARNING_MESSSAGE1 = "<HTML>AFD/TC metadata line insertion conflict.  Refer to manual.</HTML>";
    private static final String LINE_WARNING_MESSSAGE2 = "<HTML>AFD insertion will overwrite incoming TC or VLI on insertion line.  Refer to manual.</HTML>";
    private static final String LINE_WARNING_MESSSAGE3 = "<HTML>VLI insertion will overwrite incoming VANC packets on insertion line.  Refer to manual.</HTML>";

    /**
     * CH_PAIRS labels the four 4-channel tabs. CH_PAIRS2 labels stereo pairs: fillAudioLevelPanel
     * reads entries pair*2 and pair*2+1 (pair 1 gives "CH 5-6" and "CH 7-8"), and the output tabs
     * use all twelve.
     */
    public static final String[] CH_PAIRS = {"CH 1-4", "CH 5-8", "CH 9-12", "CH 13-16"};
    public static final String[] CH_PAIRS2 = {"CH 1-2", "CH 3-4", "CH 5-6", "CH 7-8", "CH 9-10", "CH 11-12", "CH 13-14",
            "CH 15-16", "AES1", "AES2", "AES3", "AES4"};

    /**
     * There are 24 labels, indexed by mixer channel number: 0..15 are the embedded channels and
     * 16..23 the AES left/right legs. setupMixPanel, fillAudioDelayPanel and fillAudioConfigPanel
     * all look titles up here by that index.
     */
    public static final String[] CH_FIX_DLY = {"CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8",
            "CH 9", "CH 10", "CH 11", "CH 12", "CH 13", "CH 14", "CH 15", "CH 16", "AES1 Left (CH 1)",
            "AES1 Right (CH 2)", "AES2 Left (CH 3)", "AES2 Right (CH 4)", "AES3 Left (CH 5)", "AES3 Right (CH 6)",
            "AES4 Left (CH 7)", "AES4 Right (CH 8)"};

    /**
     * Choice labels that refreshAlmMMRadio reapplies whenever a meter's enable state changes. They
     * must match the two entries set up in setupALM.
     */
    private static String[] ALM_PLAYER_TXT = {"OFF", "RALM",};

    static final int METER_W = 90;
    static final int METER_H = 260;

    /**
     * resizePlayer picks the row from the video format and the column from thumbSize (0..2). For
     * example, format 2 with size 1 gives row 2, so 240 x 135. resizePlayer only selects rows 0, 2
     * and 3.
     */
    static final int[][] WIDTH_PLAYER = {{80, 160, 320}, {106, 213, 400}, {120, 240, 400}, {106, 213, 400},};
    static final int[][] HEIGHT_PLAYER = {{60, 120, 240}, {60, 120, 225}, {67, 135, 225}, {60, 120, 225},};

    /**
     * Labels for the thumbnail player radio. Index 0 stops the player and index 1 starts it in
     * processMMClick.
     */
    static final String[] mmRadioLabels = {"OFF", "Thumbnail",};

    /**
     * Rows are chosen by the integer in the dIn1St status rcpVal, and columns are the
     * none/ok/warning/error icons given to the dashboard item. For example, rcpVal "2" selects the
     * InputStatus_625 set. The 4 x 4 shape must match the imgInputStatus_DashBoard allocation in
     * initComponents.
     */
    static final String[][] IMG_PATH = {
            {"/com/briberia/icontrol/images/png/status/InputStatus_NONE.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_OK.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_WARNING.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_ERROR.png",},
            {"/com/briberia/icontrol/images/png/status/InputStatus_525_NONE.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_525_OK.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_525_WARNING.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_525_ERROR.png",},
            {"/com/briberia/icontrol/images/png/status/InputStatus_625_NONE.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_625_OK.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_625_WARNING.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_625_ERROR.png",},
            {"/com/briberia/icontrol/images/png/status/InputStatus_hd_none.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_hd_ok.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_hd_warning.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_hd_error.png",},};
    /**
     * Two rows, chosen by the aAudioStatus status rcpVal in updateInAudDB. The columns follow the
     * same none/ok/warning/error order as IMG_PATH.
     */
    static final String[][] IMG_PATH_AUDIO = {
            {"/com/briberia/icontrol/images/png/status/Cardsystem_D.png",
                    "/com/briberia/icontrol/images/png/status/Cardsystem_G.png",
                    "/com/briberia/icontrol/images/png/status/Cardsystem_Y.png",
                    "/com/briberia/icontrol/images/png/status/Cardsystem_E.png",},
            {"/com/briberia/icontrol/images/png/status/ToneStatus_NONE.png",
                    "/com/briberia/icontrol/images/png/status/ToneStatus_OK.png",
                    "/com/briberia/icontrol/images/png/status/ToneStatus_WARNING.png",
                    "/com/briberia/icontrol/images/png/status/ToneStatus_ERROR.png"},};

    /**
     * A single icon set for the hardware-failure dashboard item. updateHardFailureDB applies the
     * same four icons whatever the status value is.
     */
    static final String[] IMG_PATH_HARDWARE_FAILURE = {
            "/com/briberia/icontrol/images/png/status/Health_Monitoring_NONE.png",
            "/com/briberia/icontrol/images/png/status/Health_Monitoring_OK.png",
            "/com/briberia/icontrol/images/png/status/Health_Monitoring_WARNING.png",
            "/com/briberia/icontrol/images/png/status/Health_Monitoring_ERROR.png"};

    /**
     * Maps a device AFD code (index 0..31) to an index in the AFD selection panel (0..19).
     * AFD_TO_SUPPORTED_VALUES_SET maps back, and for the 20 codes in that set the round trip is
     * exact. For example, code 9 maps to index 4 and SET[4] is 9, while code 20 maps to 12 and
     * SET[12] is 20.
     */
    private static final int[] AFD_TO_SUPPORTED_VALUES = {0, 0, 0, 1, 2, 0, 0, 0, 3, 4, 5, 6, 0, 7, 8, 9,
        10, 10, 10, 11, 12, 10, 10, 10, 13, 14, 15, 16, 10, 17, 18, 19};

    /**
     * Inverse of the table above. afdApply turns the armed panel index into the code it sends, so
     * index 0 sends 2 and index 19 sends 31.
     */
    private static final int[] AFD_TO_SUPPORTED_VALUES_SET = {2, 3, 4, 8, 9, 10, 11, 13, 14, 15, 18, 19, 20, 24, 25, 26, 27, 29, 30, 31};

    /**
     * True only while super.notifyAllDataArrived replays every parameter. The update methods
     * return early while it is set, so their refreshes run once afterwards instead of once per
     * key.
     */
    private boolean allDataInProgress;
    /**
     * Last dAFDValue from the card. It indexes both AFD_TO_SUPPORTED_VALUES and AFD_NAME_SMPTE, so
     * it must stay within 0..31.
     */
    protected int afdValue;
    /**
     * Stays -1 until vFormatIn arrives, and resizePlayer does nothing while it is -1.
     */
    private int videoFormat;
    /**
     * refPresence is avRefPres == 1 and isRefFromInput is avRefOriginUsed == 4. Both change the
     * wording and frame count that getTotalDelay produces.
     */
    private boolean refPresence;
    private boolean isRefFromInput;

    private ProxyProcessorImpl ppImpl;
    private BeanConfirmationListenerImpl confirmatonListener;

    private JPanel pnlOutAudio;
    private JPanel pnlOutAudio2;
    private JButton btnProfiles;
    private ProfileTransferPanel profiler;
    private MTComboBox cardSystemComboBox;

    // VIDEO PROCESSING
    private JTabbedPane videoProcPane;
    private JPanel vProcBasicPanel;
    private JPanel vProcAdvPanel;
    /**
     * Stays -1 until vVideoMode arrives. updateVideoProc lays out one slider set when it is 0 and
     * the other set for any other value.
     */
    private int rgbMode;

    private JPanel pnlVideoProc;

    private MTSliderH sliderAllGain;
    private MTSliderH sliderChroma;
    private MTSliderH sliderLuma_G;
    /**
     * Bound to vYGain, unlike sliderLuma_G, which is bound to vLuma. It appears only on the
     * Advanced tab when rgbMode is 0.
     */
    private MTSliderH sliderLuma_Copy;
    private MTSliderH sliderB;
    private MTSliderH sliderR;
    private MTSliderH sliderBlack_Offset_G;
    private MTSliderH slider_Offset_B;
    private MTSliderH slider_Offset_R;
    private MTSliderH sliderHue;

    private OptionPanel oppAudioProcamp;
    private JTabbedPane paneOptions;

    boolean startupTh = true;

    private ThumbnailPlayer thPlayer;

    private SelectionListenerImpl selListener;

    private CheckBox2 chkTakeControl;
    private CustomizedRadio mmRadio;
    private boolean[] mmRadioStates;

    /**
     * Prevents processMMClick from calling thPlayer.start() again while the player already runs.
     * It is cleared whenever the player is stopped.
     */
    private boolean mediaPlayerStarted;

    /**
     * Column index into WIDTH_PLAYER and HEIGHT_PLAYER, taken from vThumb_F. It stays -1 until
     * that key arrives.
     */
    private int thumbSize;

    /**
     * mmDisplay is the selected player radio index. streamEnableVal comes from vThumb_M, where -1
     * means not yet received and 0 disables the Thumbnail choice.
     */
    private int mmDisplay;
    private int streamEnableVal;
    private AudioScaleControl asc;

    // METERS
    private AlmPlayer[] vuMeters;

    private CustomizedRadio[] mmAlmRadio;
    /**
     * mmAlmDisplay and meterStatus are kept per RALM meter (0..3), and -1 means not yet known.
     * meterStatus comes from the METER_ENABLED keys, and a 0 forces that meter off in
     * processAudio.
     */
    private int[] mmAlmDisplay;
    private JButton[] btnReset;
    private int[] meterStatus;

    private JPanel pnlDB_Title;
    private JLabel tabName;

    private ImageIcon img43;
    private ImageIcon img169;

    // Timing - H&V
    private MTSliderH sliderTimingH_HD;
    private MTSliderH sliderTimingV_HD;
    private MTSliderH hdFieldMode;
    private JLabel lblTotalDelay_HD;

    private JTabbedPane pane_HD;

    // AFD
    protected JButton btnAFDPreset;
    protected AFDSelectionPanelSMPTE afdSelPanel;
    protected int afdMode;
    protected JTextField txtAFDValue;
    protected JLabel lblAFD;
    private JLabel lblTimingValue;
    private JLabel lblAFdInserted;
    private JLabel lblAFdDetected;
    private JLabel lblCurrentPreset;

    private MTButtonChoice btnUserLoad;
    private MTButtonChoice btnUserSave;

    private ImageIcon[][] imgInputStatus_DashBoard;
    private ImageIcon[][] imgAudio_DashBoard;
    private ImageIcon[] imgHardware_DashBoard;

    private DashItemStatus in1StatusDbItem;
    private DashItemStatus audStatusDbItem;
    private DashItemStatus hardwareFailureDbItem;

    /**
     * Each field is set by Status_Choice_Adapter.newInfo. The update methods read status[0].rcpVal
     * from it to choose a dashboard icon row.
     */
    private MTStatusInfo in1StausValue;
    private MTStatusInfo audStatusValue;
    private MTStatusInfo hardFailStatusValue;
    /**
     * aud_option (dAudOptionStatus) and cardSystem (dCardSystemConfig) together decide which audio
     * tabs updateAudioControl enables. model starts at -1 in initComponents, so the first
     * vXVPModel value always counts as a change.
     */
    private int aud_option;
    private int cardSystem;
    private int model;

    /**
     * Sixteen channel labels filled in fillPcmPanel. Label i shows entry i of the
     * dEmbedChPCMStatus array.
     */
    private PcmChannelStatus[] pcmLabels;

    private JTextField lblRearType;

    private JPanel pnlTake;
    private JTabbedPane audioPaneMixer1;

    private JPanel pnlInfoTab;
    private JLabel lblWarningMessage2;
    private int[] pcmValues;

    private JPanel mPnlLipSyncProc;
    private int mLipSyncOption;
    private OptionPanel mOppLipSyncProcamp;
    private JButton[] mAlignButton;
    private JButton mAlignAllButton;
    /**
     * Number of channels per column in the audio/video alignment grid. buildAlignPanel moves to
     * the next column after every 8 channels.
     */
    private final int MAX_ROW = 8;
    /**
     * Starts at 200, so the lip-sync tab stays until a dServiceVersion below 200 arrives. mRemoved
     * makes that removal happen once.
     */
    private int mServiceVersion = 200;
    private JPanel mOptionLipSync;
    private boolean mRemoved = false;

    @Override
    public void removeConfigPanel() {
        super.removeConfigPanel();
        synchronized (this) {
            if (profiler != null) {
                profiler.exit();
            }
            if (btnProfiles != null) {
                btnProfiles.removeActionListener(this);
            }
        }
        // Detaching the listener stops the option panels from calling back into this panel.
        // Nulling the fields also means sendOptionKeyMessage and cancelOption no longer match any
        // source.
        if (oppAudioProcamp != null) {
            oppAudioProcamp.setOptionPanelListener(null);
            oppAudioProcamp = null;
        }
        if (mOppLipSyncProcamp != null) {
            mOppLipSyncProcamp.setOptionPanelListener(null);
            mOppLipSyncProcamp = null;
        }
        // cleanUp releases the thumbnail player before the reference is dropped.
        if (thPlayer != null) {
            thPlayer.cleanUp();
            thPlayer = null;
        }
        if (asc != null) {
            asc.cleanUp();
        }
        // This assumes setupALM has allocated vuMeters. Each slot is cleaned up and then nulled.
        for (int i = 0; i < vuMeters.length; i++) {
            if (vuMeters[i] != null) vuMeters[i].cleanUp();
            vuMeters[i] = null;
        }
        if (btnReset != null) {
            for (int i = 0; i < btnReset.length; i++) {
                btnReset[i].removeActionListener(this);
            }
        }
        if (mmAlmRadio != null) {
            for (int i = 0; i < mmAlmRadio.length; i++) {
                mmAlmRadio[i].killIt();
                mmAlmRadio[i] = null;
            }
        }
        if (chkTakeControl != null) {
            chkTakeControl.killIt();
        }
        chkTakeControl.killIt();
        mmRadio.addSelectionListener(null);
        mmRadio.killIt();
        if (afdSelPanel != null) {
            afdSelPanel.cleanUp();
            afdSelPanel = null;
        }
        // Only the icon references are dropped; the arrays themselves stay allocated. Later
        // dashboard updates are not expected after teardown.
        if (imgInputStatus_DashBoard != null) {
            for (int i = 0; i < IMG_PATH.length; i++) {
                for (int j = 0; j < IMG_PATH[i].length; j++) {
                    imgInputStatus_DashBoard[i][j] = null;
                }
            }
        }
        if (imgAudio_DashBoard != null) {
            for (int i = 0; i < IMG_PATH_AUDIO.length; i++) {
                for (int j = 0; j < IMG_PATH_AUDIO[i].length; j++) {
                    imgAudio_DashBoard[i][j] = null;
                }
            }
        }
        if (imgHardware_DashBoard != null) {
            for (int j = 0; j < IMG_PATH_HARDWARE_FAILURE.length; j++) {
                imgHardware_DashBoard[j] = null;
            }
        }
        // The counterpart of MillisCountTimer.register in initComponents, so timeout is no longer
        // called on this panel after teardown.
        btnAFDPreset.removeActionListener(this);
        MillisCountTimer.unregister(this);
    }

    @Override
    protected void initComponents() {
        // A sentinel that makes the first vXVPModel value differ in processModel.
        model = -1;
        String imagePathName;
        Class cls = this.getClass();
        // A UIManager key lets the look and feel substitute the image path, and the bundled
        // resource path is the fallback when the key is unset.
        imagePathName = UIManager.getString("frame_43");
        if (imagePathName == null) imagePathName = "/com/briberia/icontrol/images/frame_43.png";
        // Every image is registered under tracker ID 0, so waitForID(0) blocks until all of them
        // have loaded. That way the dashboard icons are ready before the first status update uses
        // them.
        MediaTracker tracker = new MediaTracker(this);
        img43 = new ImageIcon(cls.getResource(imagePathName));
        tracker.addImage(img43.getImage(), 0);
        imagePathName = UIManager.getString("frame_169");
        if (imagePathName == null) imagePathName = "/com/briberia/icontrol/images/frame_169.png";
        img169 = new ImageIcon(cls.getResource(imagePathName));
        tracker.addImage(img169.getImage(), 0);

        // The 4 x 4 and 2 x 4 sizes must match the dimensions of IMG_PATH and IMG_PATH_AUDIO,
        // because the loops index both by the path tables.
        imgInputStatus_DashBoard = new ImageIcon[4][4];
        for (int i = 0; i < IMG_PATH.length; i++) {
            for (int j = 0; j < IMG_PATH[i].length; j++) {
                imgInputStatus_DashBoard[i][j] = new ImageIcon(cls.getResource(IMG_PATH[i][j]));
                tracker.addImage(imgInputStatus_DashBoard[i][j].getImage(), 0);
            }
        }
        imgAudio_DashBoard = new ImageIcon[2][4];
        for (int i = 0; i < IMG_PATH_AUDIO.length; i++) {
            for (int j = 0; j < IMG_PATH_AUDIO[i].length; j++) {
                imgAudio_DashBoard[i][j] = new ImageIcon(cls.getResource(IMG_PATH_AUDIO[i][j]));
                tracker.addImage(imgAudio_DashBoard[i][j].getImage(), 0);
            }
        }
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e1) {
            log.error("initComponents.loadImages", e1);
        }
        // The hardware icons are added after the first wait, so a second waitForID(0) is needed to
        // be sure they have loaded too.
        imgHardware_DashBoard = new ImageIcon[4];
        for (int j = 0; j < IMG_PATH_HARDWARE_FAILURE.length; j++) {
            imgHardware_DashBoard[j] = new ImageIcon(cls.getResource(IMG_PATH_HARDWARE_FAILURE[j]));
            tracker.addImage(imgHardware_DashBoard[j].getImage(), 0);
        }
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            log.error("initComponents.loadImages", e);
        }
        // These listeners must exist before setupProxyProcessors, which passes ppImpl into each
        // GenericProxyProcessor.
        selListener = new SelectionListenerImpl();
        ppImpl = new ProxyProcessorImpl();
        confirmatonListener = new BeanConfirmationListenerImpl();
        // Both sentinels keep resizePlayer from sizing the player until vThumb_F and vFormatIn
        // have both arrived.
        thumbSize = -1;
        videoFormat = -1;

        setupProxyProcessors();

        try {
            initCollapseableLayout(20, LINES, 1, LINES_DB, 0, LINE_INFO,
                    new double[]{15, 20, 5, 80}, new boolean[]{true, false, true, false});
            // The title panel is a 9-row grid: rows 0..6 hold the dashboard added by setupDB, and
            // rows 7..8 hold tabName, which tabSelected fills.
            pnlDB_Title = new JPanel();

            pnlDB_Title.setLayout(new MTGridLayout(9, 1));
            tabName = new JLabel();
            pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7, 0, 2, 1));
            tabName.setHorizontalAlignment(SwingConstants.CENTER);
            addInsideRightPanel(pnlDB_Title, new MTGridLayoutConstraint(0, 0, LINES_DB, 1));
            // The order matters. setupDB fills pnlDB_Title, which was just created.
            // setupOptionPanel creates paneOptions before setupLipSyncPanel adds its sub tab.
            // setupVProcPanel must run before any vVideoMode value can rebuild its tabs.
            setupDB();
            setupInputPanel();
            setupVProcPanel();
            setupTiming();
            setupVideoOutput();

            setupAudioProcPanel();
            setupAudioOutputPanel();
            setupAbusPanel();
            setupTestPanel();
            setupRefPanel();
            setupPresetsPanel();
            setupOptionPanel();
            setupThumbnailPanel();
            setupALM();
            setupInfoTab();
            setupLipSyncPanel();
            addAlarmControl(tabsPanel, LINE_ALARMS, 0, 1, 1, "FRS1801_98", 10, true);
            setSize(530, 530);

            // The timer is registered only after the UI exists, because timeout touches
            // afdSelPanel.
            MillisCountTimer.register(this, 1);
        } catch (Exception ex) {
            log.error("initComponents", ex);
        }
    }

    private void setupInfoTab() {
        // Builds the rear-type row. addInfoTab later places the supplied info panel beneath it, so
        // this must run before addInfoTab is called.
        pnlInfoTab = new JPanel();
        pnlInfoTab.setLayout(new MTGridLayout(17 + 6, 24 + 12));

        JLabel lbl = new JLabel("Rear Type");
        lbl.setHorizontalAlignment(SwingConstants.LEADING);
        lbl.setFont(MTBeanConstants.fnt10);
        pnlInfoTab.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 10));
        lblRearType = new JTextField();
        lblRearType.setFont(MTBeanConstants.fnt10);
        lblRearType.setEditable(false);
        pnlInfoTab.add(lblRearType, new MTGridLayoutConstraint(2, 13, 1, 23));
    }

    private void updateRear(int x) {
        // dRearType indexes FRS_REARS directly, so the value must be a valid index. Codes 0 and 2
        // are shown in red and any other code in the normal text colour.
        lblRearType.setText(FRS_REARS[x]);
        if (x == 0 || x == 2) lblRearType.setForeground(Color.RED);
        else lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
    }

    @Override
    public void addInfoTab(JPanel pnl, String tabName) {
        // Nests the caller's panel into rows 3..14 below the rear-type field, then hands the
        // combined pnlInfoTab to the base class under the given tab name.
        pnlInfoTab.add(pnl, new MTGridLayoutConstraint(3, 0, 12, 36));
        super.addInfoTab(pnlInfoTab, tabName);
    }

    @Override
    protected void tabSelected(Toggle t) {
        // Mirrors the selected toggle's text into the label under the dashboard.
        tabName.setText(t.getText());
    }

    @Override
    protected void notifyAllDataArrived() {
        // allDataInProgress is raised only around the base replay, so per-key handlers skip their
        // refreshes. It is cleared before the deferred updates, which would otherwise return early
        // themselves. The catch clears it too, so a failure does not leave every later update
        // blocked.
        try {
            allDataInProgress = true;
            super.notifyAllDataArrived();
            allDataInProgress = false;
            // These are the refreshes that were skipped during the replay, run once in a fixed
            // order now that every stored value is current.
            updateIn1DB();
            updateInAudDB();
            updateHardFailure();
            updateTimingDelayTotal_HD();
            updateVideoProc();
            checkModel(true);
            resizePlayer();
            // The streaming-priority panel is shown only when dTakeAccess equals 1. A missing
            // parameter leaves its visibility unchanged.
            MTParameter p = (MTParameter) proxy.getParameter("dTakeAccess");
            if (p != null) pnlTake.setVisible((((Integer) p.getValue()).intValue() == 1));
        } catch (Exception e) {
            allDataInProgress = false;
            log.error("notifyAllDataArrived", e);
        }
    }

    private void setupProxyProcessors() {
        // Creates one GenericProxyProcessor per key that has no widget of its own and adds it to
        // `components` alongside the widgets. Values for the first group go to ppImpl. Keys whose
        // status info or AFD and model logic matters go to a shared Status_Choice_Adapter.
        GenericProxyProcessor pp;

        pp = new GenericProxyProcessor("vVideoMode", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("serialNumber", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("dRearType", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("dAudOptionStatus", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("dTakeStreamCtrl", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("dTakeStreamCtrlSlot", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("rtspURL_Thumb", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("vThumb_F", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("vThumb_M", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("vFormatIn", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("rtspURL_Audio", ppImpl);
        components.add(pp);
        // The four meter-enable keys are registered in index order. ProxyProcessorImpl matches key
        // i to meterStatus[i] and vuMeters[i].
        for (int i = 0; i < 4; i++) {
            pp = new GenericProxyProcessor(IC_StringKeys.METER_ENABLED[i], ppImpl);
            components.add(pp);
        }
        pp = new GenericProxyProcessor("avRefPres", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("avRefOriginUsed", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("dWarningLineInsert", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("dTimingValue", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("dInputAFDDetected", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("dOutputAFDInserted", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("dCurrentPreset", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("dEmbedChPCMStatus", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("avRefOrigin", ppImpl);
        components.add(pp);

        // One adapter instance serves every key below. Its newInfo receives status objects for
        // dIn1St, aAudioStatus and dHardwareFailure, and its newVal handles the AFD, card-system
        // and model values.
        Status_Choice_Adapter stChAdapter = new Status_Choice_Adapter();
        pp = new GenericProxyProcessor("dAFDMode", stChAdapter);
        components.add(pp);
        pp = new GenericProxyProcessor("dAFDValue", stChAdapter);
        components.add(pp);
        pp = new GenericProxyProcessor("dAFDKeepLast", stChAdapter);
        components.add(pp);
        pp = new GenericProxyProcessor("dAFDStatusValue", stChAdapter);
        components.add(pp);
        pp = new GenericProxyProcessor("dIn1St", stChAdapter);
        components.add(pp);
        pp = new GenericProxyProcessor("dHardwareFailure", stChAdapter);
        components.add(pp);
        pp = new GenericProxyProcessor("aAudioStatus", stChAdapter);
        components.add(pp);
        pp = new GenericProxyProcessor("dCardSystemConfig", stChAdapter);
        components.add(pp);
        pp = new GenericProxyProcessor("vXVPModel", stChAdapter);
        components.add(pp);

        // None of the name-dropper and logo keys from here on has a branch in ProxyProcessorImpl,
        // so they end up in processSpecificPPKeys. That method is empty here and protected so a
        // subclass can override it.
        pp = new GenericProxyProcessor("dLipSyncOptionStatus", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("dServiceVersion", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("dShowIDMAP", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor(NAMEDROP_MAN_INSERT[0], ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor(SHOW_ID_VAL[0], ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor(NAMEDROP_MAN_INSERT[1], ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor(SHOW_ID_VAL[1], ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("dLogoIDMAP", ppImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("dLogoIDDim", ppImpl);
        components.add(pp);
    }

    private void setupDB() {
        // Builds the dashboard with six items in display order. The three status items created
        // with -1 get their icons later from updateInDB, updateInAudDB and updateHardFailureDB.
        // Failures are printed and leave the title panel without a dashboard.
        try {
            MTDashBoard3 db = new MTDashBoard3();
            in1StatusDbItem = new DashItemStatus("dIn1St", "dIn1St_INFO", -1);
            audStatusDbItem = new DashItemStatus("aAudioStatus", "aAudioStatus_INFO", -1);
            hardwareFailureDbItem = new DashItemStatus("dHardwareFailure", "dHardwareFailure_INFO", -1);
            DashItemStatus refStatus = new DashItemStatus("avRefFormat", "avRefFormat_INFO", 13);
            DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);

            int[] icons = {25, 26, 23, 26};
            DashItemInfo opMode = new DashItemInfo("avTestStatus", "avTestStatus_INFO", icons);
            db.setCategories(new DashItemInterface[]{lc, in1StatusDbItem, audStatusDbItem, refStatus, opMode,
                    hardwareFailureDbItem});

            pnlDB_Title.add(db, new MTGridLayoutConstraint(0, 0, 7, 1));
            components.add(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTiming() throws Exception {
        // Each slider and the checkbox report changes through valueChanged, which rebuilds the
        // total-delay text in lblTotalDelay_HD. offset leaves rows 0..1 of the tab for that label.
        int X = 4;
        JPanel pnl = insertTab(LINE_TM, "Timing", 40, 4);
        lblTotalDelay_HD = new JLabel("Timing:");
        lblTotalDelay_HD.setFont(MTBeanConstants.fnt10);
        pnl.add(lblTotalDelay_HD, new MTGridLayoutConstraint(0, 0, 2, X));

        int offset = 2;
        sliderTimingV_HD = (MTSliderH) insertItem(pnl, "vVTiming", "vVTiming_INFO", 0 + offset, 0, 4, X, 5);
        sliderTimingV_HD.setBeanValueChangeListener(this);

        sliderTimingH_HD = (MTSliderH) insertItem(pnl, "vHTiming", "vHTiming_INFO", 4 + offset, 0, 4, X, 5);
        sliderTimingH_HD.setBeanValueChangeListener(this);

        hdFieldMode = (MTSliderH) insertItem(pnl, "dFieldMode", "dFieldMode_INFO", 8 + offset, 0, 4, X, 5);
        hdFieldMode.setBeanValueChangeListener(this);

        MTCheckBox chkBox = (MTCheckBox) insertItem(pnl, "vMinDelayMode", "vMinDelayMode_INFO", 12 + offset, 0, 3, X, 2);
        chkBox.setFramed(false);
        chkBox.setBeanValueChangeListener(this);
    }

    private void setupVideoOutput() throws Exception {
        // Creates the Metadata tab with nested tabs. The Dolby tab is added before the AFD tab,
        // which fixes their tab order.
        int X = 5;
        JPanel pnlHD_ARC = insertTab(LINE_META, "Metadata", 5, 1);
        pane_HD = new JTabbedPane();
        pnlHD_ARC.add(pane_HD, new MTGridLayoutConstraint(0, 0, X, 1));
        pane_HD.setFont(MTBeanConstants.fnt10);
        buildDolbyPanel();
        addAFDPanel();
    }

    private void addAFDPanel() throws Exception {
        // Builds the AFD sub tab. The Change button opens the selection dialog through
        // actionPerformed, and processAFDDependents later fills txtAFDValue and lblAFD. The
        // detected and inserted labels are written straight from dInputAFDDetected and
        // dOutputAFDInserted, and lblWarningMessage2 from dWarningLineInsert.
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(LINES * 2 + 11, 10));
        pane_HD.addTab("AFD", pnl);

        MTComboBox cmb = (MTComboBox) insertItem(pnl, "dAFDMode", "dAFDMode_INFO", 1, 0, 4, 4, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false, false);

        // Default Settings
        JPanel pnlAFD = createGroupPane(pnl, "Default settings", 1, 12, 6, 0, 6, 10);

        lblAFD = new JLabel(" Default");
        lblAFD.setFont(MTBeanConstants.fnt10);
        pnlAFD.add(lblAFD, new MTGridLayoutConstraint(0, 0, 1, 2));

        txtAFDValue = new JTextField();
        txtAFDValue.setHorizontalAlignment(SwingConstants.LEADING);
        txtAFDValue.setFont(MTBeanConstants.fnt10);
        pnlAFD.add(txtAFDValue, new MTGridLayoutConstraint(0, 2, 1, 3));

        btnAFDPreset = new JButton("Change...");
        btnAFDPreset.setMargin(new Insets(btnAFDPreset.getMargin().top, 0, btnAFDPreset.getMargin().bottom, 0));
        btnAFDPreset.setFont(MTBeanConstants.fnt10);
        pnlAFD.add(btnAFDPreset, new MTGridLayoutConstraint(0, 5, 1, 2));
        // The panel's actionPerformed handles this button and calls showAFDDialog.
        btnAFDPreset.addActionListener(this);

        MTCheckBox chk = (MTCheckBox) insertItem(pnlAFD, "dAFDKeepLast", "dAFDKeepLast_INFO", 0, 7, 1, 4, 2);
        chk.setFramed(false);

        // Config
        JPanel afdPanel = createGroupPane(pnl, "Config", 4, 1, 12, 0, 18, 5);
        InsetPanel inset = new InsetPanel(0, 2, 0, 2);
        MTOneImageStatus onImageSt = new MTOneImageStatus();
        addInInset(afdPanel, inset, onImageSt, "dAFDStatus", "dAFDStatus_INFO", new MTGridLayoutConstraint(0, 0, 1, 1));

        cmb = (MTComboBox) insertItem(afdPanel, "dAFDType", "dAFDType_INFO", 1, 0, 1, 1, 7);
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

        // Flags
        JPanel afdFlagsPanel = createGroupPane(pnl, "Flags", 2, 2, 12, 5, 9, 5);
        JLabel lbl = new JLabel(" Detected");
        lbl.setFont(MTBeanConstants.fnt10);
        afdFlagsPanel.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
        lblAFdDetected = new JLabel();
        lblAFdDetected.setBorder(BorderFactory.createLoweredBevelBorder());
        lblAFdDetected.setFont(MTBeanConstants.fnt10);
        lblAFdDetected.setHorizontalAlignment(SwingConstants.CENTER);
        afdFlagsPanel.add(lblAFdDetected, new MTGridLayoutConstraint(0, 1, 1, 1));

        lbl = new JLabel(" Inserted");
        lbl.setFont(MTBeanConstants.fnt10);
        afdFlagsPanel.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
        lblAFdInserted = new JLabel();
        lblAFdInserted.setBorder(BorderFactory.createLoweredBevelBorder());
        lblAFdInserted.setFont(MTBeanConstants.fnt10);
        lblAFdInserted.setHorizontalAlignment(SwingConstants.CENTER);
        afdFlagsPanel.add(lblAFdInserted, new MTGridLayoutConstraint(1, 1, 1, 1));

        // Starts empty; showLineWarningMessage sets or clears its text and colour.
        lblWarningMessage2 = new JLabel();
        lblWarningMessage2.setHorizontalAlignment(SwingConstants.CENTER);
        pnl.add(lblWarningMessage2, new MTGridLayoutConstraint(30, 0, 6, 10));
    }

    private void updateRefDependents() {
        // A single hook for anything that depends on the reference state. At present it only
        // rebuilds the total-delay text.
        updateTimingDelayTotal_HD();
    }

    private int getFrameDelay(String f) {

        // Compares against entries 71..73 of LEX.GenericKeys and returns 0..2. Any other string
        // gives 3, and a null argument throws NullPointerException.
        if (f.equals(LEX.GenericKeys[71])) return 0;
        if (f.equals(LEX.GenericKeys[72])) return 1;
        if (f.equals(LEX.GenericKeys[73])) return 2;
        return 3;
    }

    private void updateTimingDelayTotal_HD() {
        // Skipped during the bulk replay; notifyAllDataArrived calls it afterwards. It reads the
        // three slider strings and the current refPresence.
        if (allDataInProgress) return;
        String t = getTotalDelay(sliderTimingV_HD.getStringValue(), sliderTimingH_HD.getStringValue(), hdFieldMode
                .getStringValue(), refPresence);
        lblTotalDelay_HD.setText(t);
    }

    private String getTotalDelay(String vTiming, String hTiming, String frDel, boolean withRef) {
        // Returns an empty string if any input is null. For example, with a reference, frame "1"
        // taken from the input, vTiming "-2" and hTiming "0,5", the result is " Total Delay:
        // processing delay  plus 2 frames minus 2 lines plus 0.5" followed by unit 2. With no
        // reference, frame "0", vTiming "3" and hTiming "0", it is " Total Delay: 3 lines".
        if (vTiming == null || hTiming == null || frDel == null) return "";
        StringBuffer showText = new StringBuffer();
        if (withRef) showText.append(" Total Delay: processing delay ");
        else showText.append(" Total Delay: ");
        // frDel must be integer text: a NumberFormatException here is not caught and reaches the
        // caller. The vTiming and hTiming parses below catch their errors and fall back to 0.
        int fr = Integer.parseInt(frDel);
        // When the reference is taken from the input, one extra frame is added, but only if a
        // frame delay is already present; 0 stays 0.
        if (fr > 0 && isRefFromInput) fr++;
        if (fr != 0) {
            if (withRef) showText.append(" plus ");
            showText.append(fr).append(" frame");
            if (fr > 1) showText.append("s");
        }
        int vt = 0;
        try {
            vt = Integer.parseInt(vTiming);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (vt != 0) {
            if (vt < 0) showText.append(" minus ").append(-vt).append(" line");
            else showText.append((fr == 0 && !withRef ? "" : " plus ")).append(vt).append(" line");
            if (Math.abs(vt) > 1) showText.append("s");
        }
        double ht = 0;
        try {
            // A decimal comma is turned into a dot so values like "0,5" parse. A string that still
            // does not parse leaves ht at 0, and the horizontal term is then omitted.
            hTiming = hTiming.replace(',', '.');
            ht = Double.parseDouble(hTiming);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ht != 0) {
            if (ht < 0) showText.append(" minus ").append(-ht).append(" ").append(LEX.GenericUnits[2]);
            else showText.append((vt == 0 && !withRef ? "" : " plus ")).append(ht).append(" ").append(
                    LEX.GenericUnits[2]);
        }
        return showText.toString();
    }

    private void buildDolbyPanel() throws Exception {
        // The Dolby sub tab: a presence indicator plus four combo boxes for detection line,
        // insertion line, metadata insertion and dial norm, each bound by key.
        JPanel pnl = new JPanel();
        pane_HD.addTab("Dolby", pnl);
        pnl.setLayout(new MTGridLayout(LINES + 1, 8));
        JPanel dlbyPanel = createGroupPane(pnl, "", 5, 1, 0, 0, 11, 4);
        InsetPanel inset = new InsetPanel(0, 2, 0, 2);
        MTOneImageStatus onImageSt = new MTOneImageStatus();
        addInInset(dlbyPanel, inset, onImageSt, "vDOLBYPres", "vDOLBYPres_INFO", new MTGridLayoutConstraint(0, 0, 1, 1));

        MTComboBox cmb = (MTComboBox) insertItem(dlbyPanel, "aDolbyLineDetect", "aDolbyLineDetect_INFO", 1, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(dlbyPanel, "aDolbyLineInsert", "aDolbyLineInsert_INFO", 2, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(dlbyPanel, "dMetaDataInsert", "dMetaDataInsert_INFO", 3, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(dlbyPanel, "dDolbyDialNorm", "dDolbyDialNorm_INFO", 4, 0, 1, 1, 7);
        cmb.setFramed(false);
    }

    private void setupThumbnailPanel() {
        // Both values are reset to -1 so the player is not sized and the radio not refreshed until
        // the card reports them. The tab is disabled in solo mode. The player takes rows 0..24,
        // the setting combos the following rows, and the take-control box rows 32..35.
        thumbSize = -1;
        streamEnableVal = -1;
        JPanel pnlThumbnailPlayer = insertTab(LINE_THUMB, "Thumbnail", 36, 3);
        int y = 0;
        // this panel will contain the player and
        // other widgets for selecting player params
        // (enable, resolution, etc.)

        thPlayer = new ThumbnailPlayer("FRS1801");
        pnlThumbnailPlayer.add(thPlayer, new MTGridLayoutConstraint(y, 0, 25, 3));
        if (isSolo) pnlTabs[LINE_THUMB].setEnabled(false);
        y = y + 25;

        insertItem(pnlThumbnailPlayer, "vThumb_M", "vThumb_M_INFO", y, 0, 5, 1, 4);
        insertItem(pnlThumbnailPlayer, "vThumb_F", "vThumb_F_INFO", y, 1, 5, 1, 4);

        MTComboBox cmb = (MTComboBox) insertItem(pnlThumbnailPlayer, "vThumb_Q", "vThumb_Q_INFO", y + 5, 0, 2, 1, 7);
        try {
            cmb.setFramed(false);
            cmb.setCellsForComponents(3, 5);
            cmb.setTitle("Quality");
        } catch (Exception e) {
            e.printStackTrace();
        }
        cmb = (MTComboBox) insertItem(pnlThumbnailPlayer, "vThumb_R", "vThumb_R_INFO", y + 5, 1, 2, 1, 7);
        try {
            cmb.setFramed(false);
            cmb.setCellsForComponents(3, 5);
            cmb.setTitle("Refresh Rate");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // by default - off
        mmRadio = new CustomizedRadio("Player", 2, 1, new int[][]{{0, 0}, {1, 0}});
        mmRadioStates = new boolean[]{true, true};
        mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
        mmRadio.updateValue(new int[]{0});

        mmRadio.addSelectionListener(selListener);

        pnlThumbnailPlayer.add(mmRadio, new MTGridLayoutConstraint(y, 2, 5, 1));

        pnlTake = new JPanel();
        pnlTake.setLayout(new BoxLayout(pnlTake, BoxLayout.X_AXIS));
        TitledBorder takeBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                "Streaming priority control", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, null);
        pnlTake.setBorder(takeBorder);
        pnlThumbnailPlayer.add(pnlTake, new MTGridLayoutConstraint(32, 0, 4, 3));
        // The placeholder text is replaced when dTakeStreamCtrlSlot arrives. Toggling it sends
        // dTakeStreamCtrl through SelectionListenerImpl.
        chkTakeControl = new CheckBox2("Take control from slot [N/A]", 1, 1, 0, 0, false, null);
        chkTakeControl.addSelectionListener(selListener);
        pnlTake.add(chkTakeControl);
    }

    private void resizePlayer() {
        // Formats 0 and 1 use row 0, formats 2 and 3 use row 2, and anything else uses row 3. For
        // example, videoFormat 5 with thumbSize 2 gives 400 x 225. thumbSize must be 0..2.
        if (thumbSize == -1 || videoFormat == -1) return;

        int tmp = -1;
        if (videoFormat == 0 || videoFormat == 1) tmp = 0;
        else if (videoFormat == 2 || videoFormat == 3) tmp = 2;
        else tmp = 3;

        if (tmp != -1) {
            thPlayer.setPlayerSize(WIDTH_PLAYER[tmp][thumbSize], HEIGHT_PLAYER[tmp][thumbSize]);
        }
    }

    private void processMMClick() {
        // Re-syncs the radio, then stops the player for 0, or starts it for 1 or 2 unless
        // mediaPlayerStarted shows it already runs.
        mmRadio.updateValue(new int[]{mmDisplay});
        if (mmDisplay == 0) {
            thPlayer.stop();
            mediaPlayerStarted = false;
        } else if (mmDisplay == 1 || mmDisplay == 2) {
            if (!mediaPlayerStarted) {
                mediaPlayerStarted = true;
                thPlayer.start();
            }
        }

    }

    private void refreshMMRadio() {
        // The Thumbnail choice is enabled unless the stream is off (0). The current mmDisplay is
        // reapplied because updateGui rebuilds the choices.
        mmRadioStates = new boolean[]{true, streamEnableVal == 0 ? false : true};
        mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
        mmRadio.updateValue(new int[]{mmDisplay});
    }

    private void processVideo() {
        // -1 (not yet known) does nothing. 0 forces the display to OFF and stops a running player
        // before the choice is greyed out. Any other value only re-enables the choice and leaves
        // the current selection.
        if (streamEnableVal != -1) {
            if (streamEnableVal == 0) {
                if (mmDisplay != 0) {
                    mmDisplay = 0;
                    thPlayer.stop();
                    mediaPlayerStarted = false;
                }
                refreshMMRadio();
            } else {
                if (streamEnableVal != 0) {
                    refreshMMRadio();
                }
            }
        }
    }

    private void setupALM() {
        // Builds the RALM tab. Meters 1..3 share meter 0's audio scale, so the single
        // AudioScaleControl changes all four. Each meter gets an OFF/RALM radio with a reset
        // button, and the four enable combos use a 4000 ms timeout. meterStatus and mmAlmDisplay
        // start at -1 until the card reports.
        JPanel pnlALM = insertTab(LINE_ALM, "RALM", 12, 4);
        if (isSolo) pnlTabs[LINE_ALM].setEnabled(false);
        meterStatus = new int[]{-1, -1, -1, -1};
        mmAlmDisplay = new int[]{-1, -1, -1, -1};
        mmAlmRadio = new CustomizedRadio[4];
        btnReset = new JButton[4];

        JPanel pnlMeters = new JPanel();
        pnlMeters.setLayout(new GridLayout(1, 4));
        pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0, 0, 7, 4));

        vuMeters = new AlmPlayer[4];

        vuMeters[0] = new AlmPlayer("FRS1801_0");
        vuMeters[0].setPlayerSize(METER_W, METER_H);
        vuMeters[0].setHorizontalRendererAlignment(SwingConstants.CENTER);
        pnlMeters.add(vuMeters[0]);

        for (int i = 1; i < 4; i++) {
            // Passing meter 0's scale makes all four meters share one scale object.
            vuMeters[i] = new AlmPlayer("FRS1801_" + i, vuMeters[0].getAudioScale());
            vuMeters[i].setPlayerSize(METER_W, METER_H);
            vuMeters[i].setHorizontalRendererAlignment(SwingConstants.CENTER);
            pnlMeters.add(vuMeters[i]);
        }

        String[] channels = {"CH 1&2", "CH 3&4", "CH 5&6", "CH 7&8",};
        JPanel pnlClient = new JPanel();
        pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setFont(MTBeanConstants.fnt10);
        pnlClient.add(tabbedPane);
        JPanel pnlActivation = new JPanel();
        tabbedPane.addTab("RALM Connections", pnlActivation);
        pnlActivation.setLayout(new MTGridLayout(1, 4));

        for (int i = 0; i < 4; i++) {
            mmAlmRadio[i] = new CustomizedRadio(channels[i], 4, 1, new int[][]{{0, 0}, {1, 0}});
            String[] lbls = {"OFF", "RALM",};
            boolean[] stats = {true, true};
            mmAlmRadio[i].updateGui(lbls, stats, true);
            mmAlmRadio[i].updateValue(new int[]{0});
            mmAlmRadio[i].addSelectionListener(selListener);

            btnReset[i] = new JButton("Reset counter");
            btnReset[i].setMargin(new Insets(0, 0, 0, 0));
            btnReset[i].setFont(MTBeanConstants.fnt10);
            btnReset[i].addActionListener(this);
            mmAlmRadio[i].getInsidePanel().add(btnReset[i], new MTGridLayoutConstraint(3, 0, 1, 1));

            pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(0, i, 1, 1));
        }

        // The control edits meter 0's scale and calls back into refreshScale and
        // setAudioScaleIndex on this panel, which fan the change out to the four meters.
        asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this, true);
        tabbedPane.addTab("Meter Balistics Config", asc);

        pnlALM.add(pnlClient, new MTGridLayoutConstraint(7, 0, 3, 4));

        // The remote-control combos are bound to the same METER_ENABLED keys that
        // ProxyProcessorImpl watches. Changing one ends up in processAudio for that meter.
        JPanel pnlCardControl = createGroupPane(pnlALM, "RALM Remote Control", 3, 21, 10, 0, 2, 4);
        try {
            MTComboBox cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[0],
                    IC_StringKeys.METER_ENABLED_INFO[0], 0, 0, 1, 10, 7);
            cmb.setFramed(false);
            cmb.setUseInset(false);
            cmb.setCellsForComponents(1, 3);
            cmb.setTimeoutMillis(4000);
            cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[1],
                    IC_StringKeys.METER_ENABLED_INFO[1], 1, 0, 1, 10, 7);
            cmb.setFramed(false);
            cmb.setUseInset(false);
            cmb.setCellsForComponents(1, 3);
            cmb.setTimeoutMillis(4000);
            cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[2],
                    IC_StringKeys.METER_ENABLED_INFO[2], 0, 11, 1, 10, 7);
            cmb.setFramed(false);
            cmb.setUseInset(false);
            cmb.setCellsForComponents(1, 3);
            cmb.setTimeoutMillis(4000);
            cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[3],
                    IC_StringKeys.METER_ENABLED_INFO[3], 1, 11, 1, 10, 7);
            cmb.setFramed(false);
            cmb.setUseInset(false);
            cmb.setCellsForComponents(1, 3);
            cmb.setTimeoutMillis(4000);
            cmb = (MTComboBox) insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 2, 0, 1, 10, 7);
            cmb.setFramed(false);
            cmb.setUseInset(false);
            cmb.setCellsForComponents(1, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshScale() {
        // AudioScaleControlParent callback. It assumes setupALM has created all four meters.
        for (int i = 0; i < 4; i++) {
            vuMeters[i].refreshScale();
        }
    }

    public void setAudioScaleIndex(int scaleIdx) {
        // Meter 0 is set first and then meters 1..3, so every meter uses the same scale index.
        vuMeters[0].setAudioScaleIndex(scaleIdx);
        for (int i = 1; i < 4; i++) {
            vuMeters[i].setAudioScaleIndex(scaleIdx);
        }

    }

    private void processAlmMMClick(int i) {
        // 0 stops meter i and 1 starts it. Any other value only updates the radio.
        mmAlmRadio[i].updateValue(new int[]{mmAlmDisplay[i]});
        if (mmAlmDisplay[i] == 0) {
            vuMeters[i].stop();
        } else if (mmAlmDisplay[i] == 1) {
            vuMeters[i].start();
        }

    }

    private void refreshAlmMMRadio(int idx) {
        // The RALM choice is disabled only when meterStatus is 0. OFF always stays selectable.
        boolean[] states = {true, meterStatus[idx] == 0 ? false : true,};
        mmAlmRadio[idx].updateGui(ALM_PLAYER_TXT, states, true);
    }

    private void processAudio(int idx) {
        // Does nothing until the status is known. A 0 forces the meter to OFF and stops it before
        // greying out the RALM choice; any other status only re-enables the choice.
        if (meterStatus[idx] == -1) return;
        if (meterStatus[idx] == 0) {
            mmAlmDisplay[idx] = 0;
            processAlmMMClick(idx);
            refreshAlmMMRadio(idx);
        } else {
            refreshAlmMMRadio(idx);
        }
    }

    private void setupOptionPanel() {
        // Creates the Options tab and its Audio sub tab. setupLipSyncPanel adds the Lip-Sync sub
        // tab to the same paneOptions, so this must run first.
        JPanel pnlOptions = insertTab(LINE_OPT, "Options", 1, 1);
        paneOptions = new JTabbedPane();
        pnlOptions.add(paneOptions, new MTGridLayoutConstraint(0, 0, 1, 1));
        paneOptions.setFont(MTBeanConstants.fnt10);

        JPanel optionAudio = createTab(paneOptions, "Audio", 13, 1);
        oppAudioProcamp = new OptionPanel(10, 4, TXT_ACTIVATION_AUDIO, TXT_OPTION_AUDIO,
                BE_CAREFUL_AUDIO, OPTION_ACT_AUDIO, OPTION_NACT_AUDIO);
        oppAudioProcamp.setOptionPanelListener(this);
        optionAudio.add(oppAudioProcamp, new MTGridLayoutConstraint(0, 0, 8, 1));
    }

    public void sendOptionKeyMessage(OptionPanel source, String key) {

        if (source == oppAudioProcamp) // AUDIO_OPTION_KEY
        {
            try {
                setParameter("dAudOptionKeys", "SET", key);
            } catch (Exception ex) {
                log.error("sendOptionKeyMessage AUDIO_OPTION_KEY", ex);
            }
        } else if (source == mOppLipSyncProcamp) {
            try {
                setParameter("dLipSyncOptionKey", "SET", key);
            } catch (Exception ex) {
                log.error("sendOptionKeyMessage LIPSYNC_OPTION_KEY", ex);
            }
        }
    }

    public void cancelOption(OptionPanel source) {

        if (source == oppAudioProcamp) // AUDIO_OPTION_CANCEL
        {
            try {
                setParameter("dAudOptionCancel", "SET", new Integer(1));
            } catch (Exception ex) {
                log.error("sendOptionKeyMessage AUDIO_OPTION_CANCEL", ex);
            }
        } else if (source == mOppLipSyncProcamp) {
            try {
                setParameter("dLipSyncOptionCancel", "SET", new Integer(1));
            } catch (Exception ex) {
                log.error("sendOptionKeyMessage LIPSYNC_OPTION_CANCEL", ex);
            }
        }
    }

    private void setupInputPanel() throws Exception {
        // Builds the Input tab with Deglitcher and Freeze sub tabs. lblTimingValue is filled by
        // updateTimingValue when dTimingValue arrives.
        JPanel pnl = insertTab(LINE_IN, "Input", 24, 14);
        JTabbedPane paneInput = new JTabbedPane();
        paneInput.setFont(MTBeanConstants.fnt10);
        pnl.add(paneInput, new MTGridLayoutConstraint(0, 0, 24, 14));
        JPanel pnlDeglitcher = createTab(paneInput, "Deglitcher", 16, 5);
        MTComboBox cmb = (MTComboBox) insertItem(pnlDeglitcher, "vDeglitcher", "vDeglitcher_INFO", 1, 0, 1, 2, 7);
        cmb.setFramed(false);
        JLabel lbl = new JLabel(" Input timing to reference:");
        pnlDeglitcher.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 3));
        lblTimingValue = new JLabel();
        lblTimingValue.setBorder(BorderFactory.createLoweredBevelBorder());
        pnlDeglitcher.add(lblTimingValue, new MTGridLayoutConstraint(4, 0, 1, 5));
        lblTimingValue.setHorizontalAlignment(SwingConstants.CENTER);
        // deglitcher note
        JLabel txt = new JLabel(DEGLITCHER_NOTE);
        pnlDeglitcher.add(txt, new MTGridLayoutConstraint(6, 0, 2, 5));

        JPanel pnlFreeze = createTab(paneInput, "Freeze", 45, 4);
        cmb = (MTComboBox) insertItem(pnlFreeze, "vFrzType", "vFrzType_INFO", 3, 0, 3, 2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(1, 1);
        cmb = (MTComboBox) insertItem(pnlFreeze, "vFrzMode", "vFrzMode_INFO", 7, 0, 3, 2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(1, 1);
        MTCheckBox chk = (MTCheckBox) insertItem(pnlFreeze, "vFrzManual", "vFrzManual_INFO", 11, 0, 2, 2, 2);
        chk.setFramed(false);
    }

    private void initSlider(MTSliderH slider, String paramID) {
        // Binds the slider to its key and its "_INFO" key and adds it to `components` without
        // placing it. updateVideoProc decides where it goes. A vetoed property change is printed
        // and the slider stays unbound.
        try {
            slider.setParamID(paramID);
            slider.setParamIDInfo(paramID + "_INFO");
            components.add(slider);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }
    }

    private void setupVProcPanel() {
        // rgbMode is reset to -1 so updateVideoProc builds nothing until vVideoMode arrives. Only
        // the selected sub tab is filled, so the ChangeListener rebuilds the tab each time the
        // user switches.
        rgbMode = -1;
        pnlVideoProc = insertTab(LINE_VP, "Video Processing", 18, 6);
        insertItem(pnlVideoProc, "vVideoMode", "vVideoMode_INFO", 0, 1, 2, 2, 4);
        insertItem(pnlVideoProc, "vRgbGammut", "vRgbGammut_INFO", 0, 3, 2, 2, 4);
        videoProcPane = new JTabbedPane();
        videoProcPane.setFont(MTBeanConstants.fnt10);
        pnlVideoProc.add(videoProcPane, new MTGridLayoutConstraint(2, 0, 16, 6));
        vProcBasicPanel = createTab(videoProcPane, "Basic", 16, 4);
        vProcAdvPanel = createTab(videoProcPane, "Advanced", 16, 4);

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
        try {
            // Basic Panel
            initSlider(sliderAllGain, "vAllGain");
            initSlider(sliderChroma, "vChroma");
            initSlider(sliderLuma_G, "vLuma");

            initSlider(sliderLuma_Copy, "vYGain");
            initSlider(sliderB, "vBGain");
            initSlider(sliderR, "vRGain");
            initSlider(sliderBlack_Offset_G, "vOffsetG");
            initSlider(slider_Offset_B, "vOffsetB");
            initSlider(slider_Offset_R, "vOffsetR");
            initSlider(sliderHue, "vHue");
        } catch (Exception e) {
        }

        // Needed because a Swing component has one parent at a time, and sliders shared between
        // the Basic and Advanced tabs are moved into whichever tab is shown.
        videoProcPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
                updateVideoProc();
            }
        });
    }

    private void updateVideoProc() {
        // Skipped during the bulk replay, before the pane exists, and while rgbMode is unknown.
        // Only the selected sub tab (0 Basic, 1 Advanced) is rebuilt. With rgbMode 0 the Basic tab
        // gets gain, luma, chroma, black offset and hue; otherwise it gets gain, luma and the B
        // and R gains.
        if (allDataInProgress) return;
        if (videoProcPane == null) return;
        if (rgbMode == -1) return;

        int idx = videoProcPane.getSelectedIndex();

        if (idx == 0) {
            // Clearing first removes sliders left over from the other rgbMode before the new set
            // is added.
            vProcBasicPanel.removeAll();
            if (rgbMode == 0) {

                vProcBasicPanel.add(sliderAllGain, new MTGridLayoutConstraint(0, 0, 2, 4));
                vProcBasicPanel.add(sliderLuma_G, new MTGridLayoutConstraint(3, 0, 2, 4));
                vProcBasicPanel.add(sliderChroma, new MTGridLayoutConstraint(5, 0, 2, 4));
                vProcBasicPanel.add(sliderBlack_Offset_G, new MTGridLayoutConstraint(8, 0, 2, 4));
                vProcBasicPanel.add(sliderHue, new MTGridLayoutConstraint(11, 0, 2, 4));
                // Each slider re-runs processAllData after being moved, so its value and limits
                // reflect current data.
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

            // validate then invalidate and repaint make the rebuilt grid lay out and redraw at
            // once.
            vProcBasicPanel.validate();
            vProcBasicPanel.invalidate();
            vProcBasicPanel.repaint();
        } else if (idx == 1) {
            vProcAdvPanel.removeAll();

            // In the Advanced tab only the first slider changes with the mode: vYGain when rgbMode
            // is 0, vLuma otherwise. The B/R gains and three offsets are the same in both cases.
            if (rgbMode == 0) {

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

    private void refresh(MTSliderH bean) {
        // Reprocesses the bean's data from its bound parameters, then asks Swing to lay it out
        // again.
        bean.processAllData();
        bean.validate();
        bean.invalidate();
    }

    private void setupPresetsPanel() throws Exception {
        // Builds the Factory / Presets tab. The load and save buttons ask
        // BeanConfirmationListenerImpl for their confirmation text, and the Profiles button opens
        // showProfile. The Current Preset label is added to tabsPanel at row 18, outside any tab,
        // and ProxyProcessorImpl fills it from dCurrentPreset.
        JPanel pnl = insertTab(LINE_FACTORY, "Factory / Presets", 15, 10);
        insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 3, 1, 4, 18);

        JPanel framePresets = createGroupPane(pnl, "User Presets", 5 * 2, 5 * 2, 3, 3, 3, 4);

        MTComboBox cmbUserConfig = (MTComboBox) insertItem(framePresets, "dUserMode", "dUserMode_INFO", 1, 2, 4, 6, 7);
        cmbUserConfig.setUseInset(false);
        cmbUserConfig.setFramed(false);
        cmbUserConfig.setCellsForComponents(0, 1);

        btnUserLoad = (MTButtonChoice) insertItem(framePresets, "dLoadConfig", "dLoadConfig_INFO", 5, 0, 6, 5, 18);
        btnUserLoad.setOpaque(false);
        btnUserLoad.setBeanConfirmationListener(confirmatonListener);
        btnUserSave = (MTButtonChoice) insertItem(framePresets, "dSaveConfig", "dSaveConfig_INFO", 5, 5, 6, 5, 18);
        btnUserSave.setOpaque(false);
        btnUserSave.setBeanConfirmationListener(confirmatonListener);

        btnProfiles = new JButton("Profiles...");
        btnProfiles.setFont(MTBeanConstants.fnt10);
        btnProfiles.addActionListener(this);
        pnl.add(btnProfiles, new MTGridLayoutConstraint(7, 3, 1, 4));

        JPanel x = new JPanel();
        x.setBackground(Color.GRAY);
        x.setOpaque(false);
        x.setLayout(new MTGridLayout(2, 1));
        tabsPanel.add(x, new MTGridLayoutConstraint(18, 0, 2, 1));
        JLabel lbl = new JLabel("Current Preset");
        lbl.setHorizontalAlignment(SwingConstants.CENTER);
        lbl.setFont(MTBeanConstants.fnt12);
        x.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
        lblCurrentPreset = new JLabel();
        lblCurrentPreset.setFont(MTBeanConstants.fnt12);
        lblCurrentPreset.setHorizontalAlignment(SwingConstants.CENTER);
        lblCurrentPreset.setBorder(BorderFactory.createLoweredBevelBorder());
        x.add(lblCurrentPreset, new MTGridLayoutConstraint(1, 0, 1, 1));

    }

    private void loadFactory() {
        // Shows an OK/Cancel dialog on the calling thread. Only OK sends dLoadFactory with value
        // 3, and a failed send is logged.
        int factoryType = 3;
        if (factoryType != 0) {
            int option = JOptionPane.showConfirmDialog(this, LEX.LOAD_FACTORY_WARNING_MSG,
                    "Load Factory Settings Confirmation", JOptionPane.OK_CANCEL_OPTION);
            if (option == JOptionPane.OK_OPTION) {
                try {
                    setParameter("dLoadFactory", "SET", new Integer(factoryType));
                } catch (Exception ex) {
                    log.error("loadFactory", ex);
                }
                return;

            }
        }
    }

    private void useAllColorInMTAESDetected(MTAESDetected aesD) {
        // Casts every bean of the detected widget to MTColorBoxStatus and switches it to default
        // colours. A bean of another type would throw ClassCastException.
        Hashtable table = aesD.getBeans();
        Iterator it = table.values().iterator();
        while (it.hasNext()) {
            MTColorBoxStatus st = (MTColorBoxStatus) it.next();
            st.useDefaultColors();
        }
    }

    private void setupAudioProcPanel() throws Exception {
        // Builds the Audio Processing tab: detected and presence indicators, then four
        // channel-group tabs, each with Levels, Fixed Delay and Silence sub tabs, followed by
        // Config, Downmix and Status tabs. This tab is enabled or disabled as a whole by
        // updateAudioControl.
        JPanel pnl = insertTab(LINE_AP, "Audio Processing", 12, 4);

        MTAESDetected aesDet = (MTAESDetected) insertAESDetected(pnl, AUD_GRPS, AUD_GRPS_I, "Group Detected",
                0, 0, 1, 2);
        useAllColorInMTAESDetected(aesDet);
        aesDet = (MTAESDetected) insertAESDetected(pnl, AUD_PRESENCE_AES, AUD_PRESENCE_AES_INFO,
                "Discrete AES Detected", 0, 2, 1, 2);
        useAllColorInMTAESDetected(aesDet);
        String[] AUD_SILENCE = new String[16];
        String[] AUD_SILENCE_I = new String[16];
        // Copies only the first 16 silence keys for the 16 embedded channels. The source arrays
        // must hold at least 16 entries or arraycopy throws.
        System.arraycopy(IC_StringKeys.AUD_SILENCE, 0, AUD_SILENCE, 0, 16);
        System.arraycopy(IC_StringKeys.AUD_SILENCE_I, 0, AUD_SILENCE_I, 0, 16);
        aesDet = (MTAESDetected) insertAESDetected(pnl, AUD_SILENCE, AUD_SILENCE_I, "Signal Presence", 1, 0,
                1, 4);
        useAllColorInMTAESDetected(aesDet);
        JTabbedPane audioPane = new JTabbedPane();
        audioPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        audioPane.setFont(MTBeanConstants.fnt10);
        pnl.add(audioPane, new MTGridLayoutConstraint(2, 0, 10, 4));
        JPanel[] audioTabs = new JPanel[4];
        // Tab i covers channels 4i..4i+3, and the three fill methods derive every key from that
        // pair index.
        for (int i = 0; i < audioTabs.length; i++) {
            audioTabs[i] = createTab(audioPane, CH_PAIRS[i], 1, 1);
            JTabbedPane tabPane = new JTabbedPane();
            tabPane.setFont(MTBeanConstants.fnt10);
            audioTabs[i].add(tabPane, new MTGridLayoutConstraint(0, 0, 1, 1));
            JPanel pnlAudioLevels = createTab(tabPane, "Levels", 8, 4);
            JPanel pnlAudioDelay = createTab(tabPane, "Fixed Delay", 8, 4);
            JPanel pnlAudioConfig = createTab(tabPane, "Silence", 10, 6);
            fillAudioLevelPanel(pnlAudioLevels, i);
            fillAudioDelayPanel(pnlAudioDelay, i);
            fillAudioConfigPanel(pnlAudioConfig, i);
        }
        JPanel pnlConfig = createTab(audioPane, "Config", 18, 10);
        JPanel pnlConf = createGroupPane(pnlConfig, "Audio Proc Input Selection", 2, 3, 1, 2, 4, 6);
        JLabel lbl1 = new JLabel(" Channels 1-8");
        lbl1.setFont(MTBeanConstants.fnt10);
        pnlConf.add(lbl1, new MTGridLayoutConstraint(0, 0, 1, 1));
        JLabel lbl2 = new JLabel(" Embedded CH 1-8");
        lbl2.setFont(MTBeanConstants.fnt10);
        lbl2.setBorder(BorderFactory.createLoweredBevelBorder());
        pnlConf.add(lbl2, new MTGridLayoutConstraint(0, 1, 1, 2));

        MTComboBox cmb = (MTComboBox) insertItem(pnlConf, "aIODemux", "aIODemux_INFO", 1, 0, 1, 3, 7);
        cmb.setCellsForComponents(1, 2);
        cmb.setFramed(false);

        JPanel pnDnMix = createTab(audioPane, "Downmix", 20, 8);
        JPanel pnlMix = createGroupPane(pnDnMix, "Downmix", 6, 1, 0, 4, 12, 4);
        cmb = (MTComboBox) insertItem(pnlMix, "dDnMixMode", "dDnMixMode_INFO", 0, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlMix, "dDnMixLvl", "dDnMixLvl_INFO", 1, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlMix, "dDnMixCenter", "dDnMixCenter_INFO", 2, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlMix, "dDnMixSurround", "dDnMixSurround_INFO", 3, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlMix, "dDnMixLFE", "dDnMixLFE_INFO", 4, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlMix, "dDnMixNormLevel", "dDnMixNormLevel_INFO", 5, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);

        JPanel pnlShuffler = createGroupPane(pnDnMix, "Input Channels", 6, 1, 0, 0, 12, 4);

        cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInLeft", "dDnMixInLeft_INFO", 0, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInRight", "dDnMixInRight_INFO", 1, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInCenter", "dDnMixInCenter_INFO", 2, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInLFE", "dDnMixInLFE_INFO", 3, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInLs", "dDnMixInLs_INFO", 4, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInRs", "dDnMixInRs_INFO", 5, 0, 1, 1, 7);
        cmb.setFramed(false);
        JPanel pnlMixOut = createGroupPane(pnDnMix, "Output Channels", 1, 1, 12, 0, 3, 4);
        cmb = (MTComboBox) insertItem(pnlMixOut, "dDnMixOutCH", "dDnMixOutCH_INFO", 0, 0, 1, 1, 7);
        cmb.setFramed(false);

        JPanel pnlStatus = createTab(audioPane, "Status", 10, 10);
        fillPcmPanel(pnlStatus);
    }

    private void fillAudioLevelPanel(JPanel pnl, int pair) {
        // Two AES widgets of two channels each. For pair 2, chBase is 8 and lockIdx 4: the first
        // widget, "CH 9-10", binds aLevelCH-8/9, aMuteCH-8/9 and aLockType-4, and the second, "CH
        // 11-12", binds channels 10/11 and aLockType-5.
        int chBase = pair * 4;
        int lockIdx = pair * 2;
        MTAES aes = (MTAES) insertAES(pnl, CH_PAIRS2[lockIdx], "aLevelCH-" + chBase, "aLevelCH-" + chBase + "_INFO",
                "aMuteCH-" + chBase, "aMuteCH-" + chBase + "_INFO", "aLevelCH-" + (chBase + 1), "aLevelCH-"
                        + (chBase + 1) + "_INFO", "aMuteCH-" + (chBase + 1), "aMuteCH-" + (chBase + 1)
                        + "_INFO", "aLockType-" + lockIdx,
                "aLockType-" + lockIdx + "_INFO", null, null, null, null, 0, 0,
                3, 4);
        try {

            // add phase revert
            MTCheckBox chkBox = new MTCheckBox();
            chkBox.setParamID("aPhaseCH-" + chBase);
            chkBox.setParamIDInfo("aPhaseCH-" + chBase + "_INFO");
            chkBox.setFramed(false);
            components.add(chkBox);

            aes.getSlider(0).getLayoutPanel().add(chkBox);

            int ch1 = chBase + 1;
            chkBox = new MTCheckBox();
            chkBox.setParamID("aPhaseCH-" + ch1);
            chkBox.setParamIDInfo("aPhaseCH-" + ch1 + "_INFO");
            chkBox.setFramed(false);
            components.add(chkBox);
            aes.getSlider(1).getLayoutPanel().add(chkBox);
        } catch (Exception e) {
            e.printStackTrace();
        }

        aes = (MTAES) insertAES(pnl, CH_PAIRS2[lockIdx + 1], "aLevelCH-" + (chBase + 2), "aLevelCH-"
                + (chBase + 2) + "_INFO", "aMuteCH-" + (chBase + 2), "aMuteCH-" + (chBase + 2) + "_INFO",
                "aLevelCH-" + (chBase + 3), "aLevelCH-" + (chBase + 3) + "_INFO", "aMuteCH-" + (chBase + 3),
                "aMuteCH-" + (chBase + 3) + "_INFO", "aLockType-" + (lockIdx + 1), "aLockType-"
                        + (lockIdx + 1) + "_INFO", null, null, null, null, 3, 0, 3,
                4);

        try {

            int ch2 = chBase + 2;
            // add phase revert
            MTCheckBox chkBox = new MTCheckBox();
            chkBox.setParamID("aPhaseCH-" + ch2);
            chkBox.setParamIDInfo("aPhaseCH-" + ch2 + "_INFO");
            chkBox.setFramed(false);
            components.add(chkBox);

            aes.getSlider(0).getLayoutPanel().add(chkBox);

            int ch3 = chBase + 3;
            chkBox = new MTCheckBox();
            chkBox.setParamID("aPhaseCH-" + ch3);
            chkBox.setParamIDInfo("aPhaseCH-" + ch3 + "_INFO");
            chkBox.setFramed(false);
            components.add(chkBox);
            aes.getSlider(1).getLayoutPanel().add(chkBox);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillPcmPanel(JPanel pnlStatus) {
        // Places 16 labels in two rows of 8, where label i corresponds to channel i+1 and to entry
        // i of the dEmbedChPCMStatus array. Each label starts at column i*10+1 and is 9 wide,
        // leaving one gap cell. For example, label index 9 sits at row 11, column 11.
        pcmLabels = new PcmChannelStatus[16];
        int h = 10;
        int w = 8;
        int idxPcm = 0;

        // INPUTS status
        JPanel pcmPanel_InputExt = createGroupPane(pnlStatus, "Audio Type Status", 20, w * h + 1, 0, 0, 2, h);
        for (int i = 0; i < w; i++) {
            pcmLabels[idxPcm] = createMJLabel(i);
            pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(1, i * (h) + 1, 8, (h - 1)));
            idxPcm++;
        }
        for (int i = 0; i < w; i++) {
            pcmLabels[idxPcm] = createMJLabel(i + w);
            pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(1 + 10, i * (h) + 1, 8, (h - 1)));
            idxPcm++;
        }
    }

    private void fillAudioDelayPanel(JPanel pnl, int pair) {
        // Four group panes, one per channel, each with a coarse and a fine delay item keyed by
        // channel number. For pair 3 these are channels 12..15, titled "CH 13" to "CH 16".
        int H = 1;
        int W = 2;
        int chBase = pair * 4;
        JPanel pnl2 = createGroupPane(pnl, CH_FIX_DLY[chBase], H, W, 0, 0, W, 4);
        insertItem(pnl2, "aFixDlyCoarseCH-" + chBase, "aFixDlyCoarseCH-" + chBase + "_INFO", 0, 0, 1,
                1, 5);
        insertItem(pnl2, "aFixDlyFineCH-" + chBase, "aFixDlyFineCH-" + chBase + "_INFO", 0, 1, 1, 1, 5);
        JPanel pnl3 = createGroupPane(pnl, CH_FIX_DLY[chBase + 1], H, W, W, 0, W, 4);
        insertItem(pnl3, "aFixDlyCoarseCH-" + (chBase + 1), "aFixDlyCoarseCH-" + (chBase + 1)
                + "_INFO", 0, 0, 1, 1, 5);
        insertItem(pnl3, "aFixDlyFineCH-" + (chBase + 1), "aFixDlyFineCH-" + (chBase + 1) + "_INFO",
                0, 1, 1, 1, 5);
        pnl2 = createGroupPane(pnl, CH_FIX_DLY[chBase + 2], H, W, 2 * W, 0, W, 4);
        insertItem(pnl2, "aFixDlyCoarseCH-" + (chBase + 2), "aFixDlyCoarseCH-" + (chBase + 2)
                + "_INFO", 0, 0, 1, 1, 5);
        insertItem(pnl2, "aFixDlyFineCH-" + (chBase + 2), "aFixDlyFineCH-" + (chBase + 2) + "_INFO",
                0, 1, 1, 1, 5);
        pnl3 = createGroupPane(pnl, CH_FIX_DLY[chBase + 3], H, W, 3 * W, 0, W, 4);
        insertItem(pnl3, "aFixDlyCoarseCH-" + (chBase + 3), "aFixDlyCoarseCH-" + (chBase + 3)
                + "_INFO", 0, 0, 1, 1, 5);
        insertItem(pnl3, "aFixDlyFineCH-" + (chBase + 3), "aFixDlyFineCH-" + (chBase + 3) + "_INFO",
                0, 1, 1, 1, 5);
    }

    private void fillAudioConfigPanel(JPanel pnl, int pair) {
        // For each of the four channels, adds a threshold combo, a no-signal alarm delay combo and
        // an alarm checkbox keyed by channel number. For pair 1 these are channels 4..7. An
        // exception ends the loop for that pair without logging.
        try {
            for (int i = 0; i < 4; i++) {
                int _pair = pair * 4 + i;
                JPanel pnlx = createGroupPane(pnl, CH_FIX_DLY[_pair], 1, 3, i * 2, 0, 2, 6);
                MTComboBox cmb = (MTComboBox) insertItem(pnlx, "aNoSignalThresholdCH-" + _pair, "aNoSignalThresholdCH-"
                        + _pair + "_INFO", 0, 1, 1, 1, 7);
                cmb.setCellsForComponents(0, 1);
                cmb.setTitle("Threshold");
                cmb = (MTComboBox) insertItem(pnlx, "aNSAlarmDelayCH-" + _pair, "aNSAlarmDelayCH-" + _pair
                        + "_INFO", 0, 2, 1, 1, 7);
                cmb.setCellsForComponents(0, 1);
                cmb.setTitle("No Signal Delay");
                MTCheckBox chk = (MTCheckBox) insertItem(pnlx, "AlarmCh-" + _pair, "AlarmCh-" + _pair + "_INFO", 0,
                        0, 1, 1, 2);
                chk.setFramed(false);
            }
        } catch (Exception ex) {

        }
    }

    private void processPCMStatus(int[] val) {
        // The array must hold at least 16 entries, one per label. A code outside 0..4 leaves that
        // label unchanged instead of indexing past PCM_STR and PCM_COLOR.
        pcmValues = val;
        for (int i = 0; i < pcmLabels.length; i++) {
            if (val[i] < 0 || val[i] > 4) continue;
            pcmLabels[i].setText(PCM_STR[val[i]]);
            pcmLabels[i].setBackground(PCM_COLOR[val[i]]);
        }
    }

    private void setupAudioOutputPanel() throws Exception {
        // The video output tab gets tabs for the 8 embedded pairs followed by Config at index 8,
        // which updateAudioControl selects when the pair tabs are disabled. The AES output tab in
        // slot 6 gets the 4 AES pairs.
        int Y = 1;
        int W = 1;
        pnlOutAudio = insertTab(LINE_MIXER, LINE_MIXER_TEXT, 1, Y);
        pnlOutAudio2 = insertTab(LINE_MIXER + 1, LINE_MIXER_TEXT2, 1, Y);

        JPanel[] audioTabs = new JPanel[12];
        audioPaneMixer1 = new JTabbedPane();
        audioPaneMixer1.setFont(MTBeanConstants.fnt10);
        pnlOutAudio.add(audioPaneMixer1, new MTGridLayoutConstraint(0, 0, W, 1));

        for (int i = 0; i < 8; i++) {
            audioTabs[i] = createTab(audioPaneMixer1, CH_PAIRS2[i], 21, W);
        }
        JPanel pnlConfig = createTab(audioPaneMixer1, "Config", 18, 8);

        MTComboBox cmb = (MTComboBox) insertItem(pnlConfig, "vAUDInsert", "vAUDInsert_INFO", 1, 2, 2, 4, 7);
        cmb.setTitle("Output");

        JTabbedPane audioPaneMixer2 = new JTabbedPane();
        audioPaneMixer2.setFont(MTBeanConstants.fnt10);
        pnlOutAudio2.add(audioPaneMixer2, new MTGridLayoutConstraint(0, 0, 1, 1));

        for (int i = 8; i < 12; i++) {
            audioTabs[i] = createTab(audioPaneMixer2, CH_PAIRS2[i], 21, W);
        }

        // Tab k gets mixer channels 2k and 2k+1. For example, tab 9 ("AES2") gets channels 18 and
        // 19, titled "AES2 Left (CH 3)" and "AES2 Right (CH 4)".
        setupMixPanel(audioTabs[0], 0, 1);
        setupMixPanel(audioTabs[1], 2, 3);
        setupMixPanel(audioTabs[2], 4, 5);
        setupMixPanel(audioTabs[3], 6, 7);

        setupMixPanel(audioTabs[4], 8, 9);
        setupMixPanel(audioTabs[5], 10, 11);
        setupMixPanel(audioTabs[6], 12, 13);
        setupMixPanel(audioTabs[7], 14, 15);

        setupMixPanel(audioTabs[8], 16, 17);
        setupMixPanel(audioTabs[9], 18, 19);
        setupMixPanel(audioTabs[10], 20, 21);
        setupMixPanel(audioTabs[11], 22, 23);
    }

    private void setupMixPanel(JPanel pnl, int ch1, int ch2) throws Exception {
        // Builds a pane for each channel, then one swap checkbox for the pair keyed by ch1/2.
        // Channels 18 and 19 give aMixerSwapCh-9.
        JPanel pnlCh1 = createGroupPane(pnl, CH_FIX_DLY[ch1], 16, 8, 0, 0, 10, 1);
        setupMixChannel_HD(pnlCh1, ch1);

        JPanel pnlCh2 = createGroupPane(pnl, CH_FIX_DLY[ch2], 16, 8, 11, 0, 10, 1);
        setupMixChannel_HD(pnlCh2, ch2);

        ch1 /= 2;
        MTCheckBox chk = (MTCheckBox) insertItem_2(pnl, "aMixerSwapCh-" + ch1, "aMixerSwapCh-" + ch1 + "_INFO",
                10, 0, 1, 1, 2);
        chk.setFramed(false);
    }

    private void setupMixChannel_HD(JPanel pnlCh1, int ch1) throws Exception {
        // Each channel pane holds operation mode, SUM level and mute along the top rows, then
        // Source A and Source B panes. Each source pane has an A-BUS select, a channel select and
        // a level slider, all keyed by the channel suffix.
        int h = LINES_DB + 1;
        MTComboBox cmb = (MTComboBox) insertItem(pnlCh1, "aOpModeCH-" + ch1, "aOpModeCH-" + ch1 + "_INFO", 0, 0, h,
                3, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Operation Mode");

        cmb = (MTComboBox) insertItem(pnlCh1, "aLvlSumCh-" + ch1, "aLvlSumCh-" + ch1 + "_INFO", 0, 3, h,
                2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("SUM (A+B) Level");

        MTCheckBox checkBox = (MTCheckBox) insertItem(pnlCh1, "aMuteMixCh-" + ch1, "aMuteMixCh-" + ch1 + "_INFO", 0,
                h + 1, h, 2, 2);
        checkBox.setFramed(false);

        JPanel pnlA = createGroupPane(pnlCh1, "Source A", 1, 9, h, 0, 6, 8);
        cmb = (MTComboBox) insertItem(pnlA, "aBusSelSrcACH-" + ch1, "aBusSelSrcACH-" + ch1 + "_INFO", 0, 0, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle(LINE_AUD_ABUS_TEXT + " Select");
        cmb = (MTComboBox) insertItem(pnlA, "aChSelSrcACH-" + ch1, "aChSelSrcACH-" + ch1 + "_INFO", 0, 2, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Channel");
        addSlider(pnlA, "aLvlSrcACH-" + ch1, "aLvlSrcACH-" + ch1 + "_INFO", 0, 4, 1, 5);

        JPanel pnlB = createGroupPane(pnlCh1, "Source B", 1, 9, 10, 0, 6, 8);
        cmb = (MTComboBox) insertItem(pnlB, "aBusSelSrcBCH-" + ch1, "aBusSelSrcBCH-" + ch1 + "_INFO", 0, 0, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle(LINE_AUD_ABUS_TEXT + " Select");
        cmb = (MTComboBox) insertItem(pnlB, "aChSelSrcBCH-" + ch1, "aChSelSrcBCH-" + ch1 + "_INFO", 0, 2, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Channel");
        addSlider(pnlB, "aLvlSrcBCH-" + ch1, "aLvlSrcBCH-" + ch1 + "_INFO", 0, 4, 1, 5);
    }

    private void addSlider(JPanel parent, String key, String Key_INFO, int x, int y, int l, int c) {
        // Uses item type 5, the same type the timing items use and cast to MTSliderH.
        insertItem(parent, key, Key_INFO, x, y, l, c, 5);
    }

    private void setupAbusPanel() throws Exception {
        // Builds the A-BUS tab. The card system combo asks BeanConfirmationListenerImpl before
        // sending, which warns only when the value is lowered. Its incoming value drives
        // updateAudioControl and updateLipSyncControl.
        JPanel pnlAbus = insertTab(LINE_ABUS, LINE_AUD_ABUS_TEXT, 18, 6);
        JPanel config = createGroupPane(pnlAbus, "Multiple Card Config", LINE_VP + 10, 1, 2, 1, 7,
                4);

        cardSystemComboBox = (MTComboBox) insertItem(config, "dCardSystemConfig", "dCardSystemConfig_INFO", 9, 0, 2, 1, 7);
        cardSystemComboBox.setFramed(false);
        cardSystemComboBox.setUseInset(false);
        cardSystemComboBox.setBeanConfirmationListener(confirmatonListener);

        insertItem(config, "dAbusA1Pres", "dAbusA1Pres_INFO", 0, 0, 2, 1, 0);
        insertItem(config, "dAbusE1Pres", "dAbusE1Pres_INFO", 2, 0, 2, 1, 0);

        insertItem(config, "dAbusA2Pres", "dAbusA2Pres_INFO", 4, 0, 2, 1, 0);
        insertItem(config, "dAbusE2Pres", "dAbusE2Pres_INFO", 6, 0, 2, 1, 0);
    }

    private void setupTestPanel() throws Exception {
        JPanel pnl = insertTab(LINE_TEST, "Test", 30, 4);
        MTComboBox chk = (MTComboBox) insertItem(pnl, "vTest", "vTest_INFO", 1, 1, 2, 2, 7);
        chk.setFramed(false);
    }

    private void setupRefPanel() throws Exception {
        JPanel pnl = insertTab(LINE_REF, "Reference", 15, 4);
        JPanel refStatus = createGroupPane(pnl, "Reference Presence", 2, 1, 1, 1, 2, 2);
        insertItem(refStatus, "dRefExtPres", "dRefExtPres_INFO", 0, 0, 1, 1, 0);
        insertItem(refStatus, "dRefURSPres", "dRefURSPres_INFO", 1, 0, 1, 1, 0);
        insertItem(pnl, "avRefOrigin", "avRefOrigin_INFO", 3, 1, 4, 2, 4);
        insertItem(pnl, "dUrsType", "dUrsType_INFO", 7, 1, 3, 2, 4);
    }

    private int getValue(String key) {
        // Returns the integer value of a parameter, or -1 when the parameter is missing or reading
        // or casting it throws.
        try {
            MTParameter param = (MTParameter) proxy.getParameter(key);
            if (param == null) {
                return -1;
            }
            return (Integer) param.getValue();
        } catch (Exception eX) {
            return -1;
        }
    }

    private void updateAudioControl() {
        // Audio processing, the embedded output pair tabs and RALM are enabled when the audio
        // option is active or cardSystem is above 0. The AES output tab needs the option itself.
        // For example, with aud_option 0 and cardSystem 1, the AES tab is disabled and, if
        // selected, the view falls back to Input.
        boolean en = aud_option == 1 || cardSystem > 0;
        pnlTabs[LINE_AP].setEnabled(en);
        for (int i = 0; i < 8; i++) {
            audioPaneMixer1.setEnabledAt(i, en);
        }
        // Switches to the Config tab at index 8 so the output pane does not stay on a pair tab
        // that was just disabled.
        if (!en) {
            audioPaneMixer1.setSelectedIndex(8);
        }

        pnlTabs[LINE_MIXER + 1].setEnabled(aud_option == 1);
        // In solo mode the RALM tab stays disabled as set in setupALM.
        if (!isSolo) pnlTabs[LINE_ALM].setEnabled(en);
        if (aud_option == 0 && cardSystem == 0 && (pnlTabs[LINE_AP].isSelected() || pnlTabs[LINE_ALM].isSelected())) {
            pnlTabs[LINE_IN].setSelected(true);
        }
        if (aud_option == 0 && pnlTabs[LINE_MIXER + 1].isSelected()) {
            pnlTabs[LINE_IN].setSelected(true);
        }
    }

    private void updateLipSyncControl() {
        // Enabled by the lip-sync option or any cardSystem above 0. The null check covers a
        // pnlTabs slot with no tab.
        boolean en = mLipSyncOption == 1 || cardSystem > 0;
        if (pnlTabs[LINE_LIPSYNC] != null) pnlTabs[LINE_LIPSYNC].setEnabled(en);
    }

    public void actionPerformed(ActionEvent e) {
        // Dispatches on the event source, and each branch returns after its match. The reset
        // buttons clear meter i's counter. The align branches send 1 to aAutoAlign-i, either for
        // one channel or for all 16 in turn.
        int idx = -1;

        if (e.getSource() == btnProfiles) {
            showProfile();
            return;
        }
        if (e.getSource() == btnAFDPreset) {
            showAFDDialog();
            return;
        }

        // RESET
        for (int i = 0; i < 4; i++) {
            if (e.getSource() == btnReset[i]) {
                vuMeters[i].resetCounter();
                return;
            }
        }

        for (int i = 0; i < 16; i++) {
            if (e.getSource() == mAlignButton[i]) {
                try {
                    setParameter("aAutoAlign-" + i, "SET", new Integer(1));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return;
            }
        }
        if (e.getSource() == mAlignAllButton) {
            for (int i = 0; i < 16; i++) {
                try {
                    setParameter("aAutoAlign-" + i, "SET", new Integer(1));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return;
        }
    }

    private void showProfile() {
        // Only one profile window at a time: ProfileOwner.profileWIndowClosed clears profiler,
        // which allows the next one. If the firmware data request returns null, no window opens.
        if (profiler != null) return;
        try {
            MTFirmwareData fw = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));
            if (fw == null) {
                return;
            }
            profiler = new ProfileTransferPanel(super.proxy, "FRS1801", true, new ProfileOwner(), fw);
            // The profile constants and their display names are parallel arrays and must stay the
            // same length and order.
            profiler.setProfilesList(new Integer[]{MTProfileData.ALL_PROFILE, MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE,
                    MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE},
                    new String[]{"ALL", "Current", "User1", "User2", "User3", "User4", "User5"});
            profiler.setCompareExtraParameters(true);
            profiler.setVisible(true);
            profiler.setResizable(false);
            profiler.setCompare(false);
            profiler.pack();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAFDDialog() {
        // Formats 0 and 1, and a missing vFormatIn (read as 0), open the panel in its first mode
        // at width 490; other formats use width 300. The initial selection is
        // AFD_TO_SUPPORTED_VALUES[afdValue]. The dialog is cleaned up once showDialog returns,
        // unless processAFDDependents has already released it.
        try {
            MTParameter param = (MTParameter) super.proxy.getParameter("vFormatIn");
            int inFormat = 0;
            if (param != null) {
                inFormat = (Integer) param.getValue();
            }
            afdSelPanel = new AFDSelectionPanelSMPTE(inFormat <= 1);
            afdSelPanel.setAFDSelectionListener(this);
            int idx = afdValue;
            int w;
            if (inFormat <= 1) {
                w = 490;
            } else {
                w = 300;
            }
            afdSelPanel.showDialog(this, "Select AFD", AFD_TO_SUPPORTED_VALUES[idx], w, 560);
            if (afdSelPanel != null) {
                afdSelPanel.cleanUp();
                afdSelPanel = null;
            }
        } catch (RemoteException rex) {
            log.error("processAFDDependents", rex);
        }
    }

    public void afdApply(AFDSelectionPanelSMPTE source) {
        // Sends only when the armed index differs from the one the card reports and something is
        // armed. For example, arming index 4 sends code 9. The timer count is started under the
        // panel lock, and timeout later refreshes the dialog's selection.
        int idx = source.getArmedPanelIndex();
        if (idx != source.getRealSelectedIndex() && idx != -1) {
            try {
                idx = AFD_TO_SUPPORTED_VALUES_SET[idx];
                setParameter("dAFDValue", "SET", new Integer(idx));
            } catch (Exception ex) {
            }
            synchronized (this) {
                MillisCountTimer.startCount(this, 1, 1000);
            }

        }
    }

    protected void processAFDDependents() {
        // Mode 3 shows Deleted and disables editing. Mode 1 shows Forced and enables it. Any other
        // mode shows Default and enables editing only when the keep-last choice is active and its
        // value is 0. When disabled, the text is cleared and any open dialog is released.
        try {
            boolean enabled;
            if (afdMode == 3) {
                lblAFD.setText(" Deleted");
                enabled = false;
            } else if (afdMode == 1) {
                lblAFD.setText(" Forced");
                enabled = true;
            } else {
                lblAFD.setText(" Default");
                MTParameter pInfo = (MTParameter) proxy.getParameter("dAFDKeepLast_INFO");
                MTChoiceInfo chInfo = (MTChoiceInfo) pInfo.getValue();
                MTParameter pVal = (MTParameter) proxy.getParameter("dAFDKeepLast");
                int keepLast = (Integer) pVal.getValue();
                enabled = chInfo.isActive && keepLast == 0;
            }
            btnAFDPreset.setEnabled(enabled);
            txtAFDValue.setEnabled(enabled);
            // afdValue must be a valid index into AFD_NAME_SMPTE whenever editing is enabled.
            txtAFDValue.setText(enabled ? AFD_NAME_SMPTE[afdValue] : null);
            if (afdSelPanel != null && !enabled) {
                afdSelPanel.cleanUp();
                afdSelPanel = null;
            }

        } catch (RemoteException rex) {
            log.error("processAFDDependents", rex);
        }
    }

    private void updateTimingValue(Object val) {
        // A null value means the card reported no timing, shown as "Missing Reference" in red. Any
        // other value is shown through toString in the normal text colour.
        if (val == null) {
            lblTimingValue.setForeground(MTBeanConstants.ALARM_RED);
            lblTimingValue.setText("Missing Reference");
        } else {
            lblTimingValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
            lblTimingValue.setText(val.toString());
        }
    }

    /**
     * Receives every key ProxyProcessorImpl does not handle itself. It is empty here and protected
     * so a subclass can react to its own keys.
     */
    protected void processSpecificPPKeys(String key, Object val) {
    }

    public void valueChanged(ValueGetSupported source, int type) {
        // Only the two timing sliders and the field-mode slider affect the total-delay text; other
        // sources are ignored.
        if (source == sliderTimingH_HD || source == sliderTimingV_HD || source == hdFieldMode) {
            updateTimingDelayTotal_HD();
        }
    }

    private void processModel(int newModel) {
        // The new model is always stored. During the bulk replay the check is deferred to
        // notifyAllDataArrived's checkModel(true).
        if (model != newModel) {
            model = newModel;
            if (allDataInProgress) return;
            checkModel(false);
        }
    }

    private void checkModel(boolean startup) {
    }

    private void updateIn1DB() {
        // Uses the first status entry's rcpVal as the row of IMG_PATH. It does nothing until that
        // status has arrived.
        if (in1StausValue.status == null) return;
        updateInDB(in1StausValue.status[0].rcpVal, in1StatusDbItem);
    }

    private void updateHardFailure() {
        if (hardFailStatusValue.status == null) return;
        updateHardFailureDB();

    }

    private void updateHardFailureDB() {
        // Applies the same four icons on every call and then lets the item re-read its status.
        // Exceptions are logged under the "updateInDB" tag.
        if (allDataInProgress) return;
        if (hardwareFailureDbItem == null) return;
        try {

            hardwareFailureDbItem.setNone(0, imgHardware_DashBoard[0]);
            hardwareFailureDbItem.setOK(0, imgHardware_DashBoard[1]);
            hardwareFailureDbItem.setWarning(0, imgHardware_DashBoard[2]);
            hardwareFailureDbItem.setError(0, imgHardware_DashBoard[3]);
            hardwareFailureDbItem.processAllData();
        } catch (Exception ex) {
            log.error("updateInDB", ex);
        }
    }

    private void updateInAudDB() {
        // The first status entry's rcpVal must parse to a row of IMG_PATH_AUDIO (0 or 1).
        // Non-numeric or out-of-range text is caught and logged, leaving the previous icons.
        if (allDataInProgress) return;
        if (audStatusValue.status == null || audStatusValue.status[0].rcpVal == null || audStatusDbItem == null) return;
        try {
            int icon = Integer.parseInt(audStatusValue.status[0].rcpVal);
            audStatusDbItem.setNone(0, imgAudio_DashBoard[icon][0]);

            audStatusDbItem.setOK(0, imgAudio_DashBoard[icon][1]);
            audStatusDbItem.setWarning(0, imgAudio_DashBoard[icon][2]);
            audStatusDbItem.setError(0, imgAudio_DashBoard[icon][3]);
            audStatusDbItem.processAllData();
        } catch (Exception ex) {
            log.error("updateInAudDB", ex);
        }
    }

    private void updateInDB(String value, DashItemStatus dbItem) {
        // Parses the status text into an icon row and applies that row's four icons. For example,
        // "3" selects the InputStatus_hd set. Bad text or a row outside 0..3 is logged and leaves
        // the icons unchanged.
        if (allDataInProgress) return;
        if (value == null || dbItem == null) return;
        try {
            int icon = Integer.parseInt(value);
            dbItem.setNone(0, imgInputStatus_DashBoard[icon][0]);

            dbItem.setOK(0, imgInputStatus_DashBoard[icon][1]);
            dbItem.setWarning(0, imgInputStatus_DashBoard[icon][2]);
            dbItem.setError(0, imgInputStatus_DashBoard[icon][3]);
            dbItem.processAllData();
        } catch (Exception ex) {
            log.error("updateInDB", ex);
        }
    }

    private void addInInset(JPanel parent, InsetPanel inset, ProxyProcessor comp, String key, String keyI,
                            MTGridLayoutConstraint cns) throws Exception {
        inset.setLayout(new BoxLayout(inset, BoxLayout.X_AXIS));
        comp.setParamID(key);
        comp.setParamIDInfo(keyI);
        components.add(comp);
        inset.add((JPanel) comp);
        parent.add(inset, cns);
    }

    public void timeout(int idx) {
        // MillisCountTimerClient callback. Only index 0 is handled, and it refreshes the open AFD
        // dialog's selection from the card's value.
        if (idx == 0) {
            if (afdSelPanel != null) {
                afdSelPanel.refreshSelectedIndex();
            }
        }
    }

    private void showLineWarningMessage(int x) {
        // 0 clears the message. 1 shows the conflict text in the theme's mismatch colour (red by
        // default). 2 and 3 show the overwrite texts in the theme's device colour (blue by
        // default). Any other value leaves the label as it was.
        if (x == 0) {
            lblWarningMessage2.setText(null);
        } else if (x == 1) {
            Color c = UIManager.getColor("browser.deviceMismatchColor");
            if (c == null) {
                c = Color.RED;
            }
            lblWarningMessage2.setForeground(c);
            lblWarningMessage2.setText(LINE_WARNING_MESSSAGE1);
        } else if (x == 2 || x == 3) {
            Color c = UIManager.getColor("browser.deviceColor");
            if (c == null) {
                c = Color.BLUE;
            }
            lblWarningMessage2.setForeground(c);
            if (x == 2) {
                lblWarningMessage2.setText(LINE_WARNING_MESSSAGE2);
            } else {
                lblWarningMessage2.setText(LINE_WARNING_MESSSAGE3);
            }
        }
    }

    private void setupLipSyncPanel() {
        // Adds the Lip-Sync sub tab to paneOptions, then the Lip-Sync tab with enable, tolerance,
        // presence and alignment sections. Presence channel i sits at row (i%2)*3+3 and column
        // (i/2)*4+3, so i = 5 lands at row 6, column 11. If this throws, the message is printed,
        // and later code null-checks mOppLipSyncProcamp.
        try {
            mOptionLipSync = createTab(paneOptions, "Lip-Sync", 13, 1);
            mOppLipSyncProcamp = new OptionPanel(10, 4, TXT_ACTIVATION_LIPSYNC,
                    TXT_OPTION_LIPSYNC, BE_CAREFUL_LIPSYNC, OPTION_ACT_LIPSYNC,
                    OPTION_NACT_LIPSYNC);
            mOppLipSyncProcamp.setOptionPanelListener(this);
            mOptionLipSync.add(mOppLipSyncProcamp, new MTGridLayoutConstraint(0, 0, 8, 1));

            mPnlLipSyncProc = insertTab(LINE_LIPSYNC, "Lip-Sync", 63, 37);
            Font font = new Font("Default", Font.BOLD, 12);
            JLabel title = new JLabel("(Out-of-Service)");
            title.setFont(font);
            mPnlLipSyncProc.add(title, new MTGridLayoutConstraint(0, 14, 2, 10));
            MTComboBox cmb = (MTComboBox) insertItem(mPnlLipSyncProc, "aLipSyncEnable", "aLipSyncEnable_INFO", 3,
                    12, 2, 13, 7);
            cmb.setFramed(false);
            cmb.setUseInset(false);
            cmb.setCellsForComponents(8, 5);

            JPanel tolerance = createGroupPane(mPnlLipSyncProc, "Tolerance", 16, 37, 5, 0, 16, 37);
            insertItem(tolerance, "aAutoLagging", "aAutoLagging_INFO", 0, 0, 8, 37, 5);
            insertItem(tolerance, "aAutoLeading", "aAutoLeading_INFO", 8, 0, 8, 37, 5);

            JPanel presLipSync = createGroupPane(mPnlLipSyncProc, "Lip-Sync Presence", 11, 37, 21, 0, 11, 37);
            MTColorBoxStatus colorBox = (MTColorBoxStatus) insertItem(presLipSync, "aVideoPresence",
                    "aVideoPresence_INFO", 0, 3, 4, 3, 12);
            colorBox.setLabel("VID");

            int row = 0, col = 0;
            for (int i = 0; i < 16; i++) {
                row = (i % 2) * 3 + 3;
                col = (i / 2) * 4 + 3;
                colorBox = (MTColorBoxStatus) insertItem(presLipSync, "aLipSyncPres-" + i, "aLipSyncPres-" + i + "_INFO",
                        row, col, 4, 3, 12);
                colorBox.setLabel("CH" + (i + 1));
            }
            buildAlignPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildAlignPanel() {
        final int INPUT_COL = 0;
        final int ALIGN_COL = 8;
        final int OUTPUT_COL = 13;
        final int STEP = 19;
        int col = 0, row = 0;

        JPanel alignLipSync = createGroupPane(mPnlLipSyncProc, "Audio Video Alignement", 31, 37, 32, 0, 31, 37);

        JLabel input1 = new JLabel("Input");
        input1.setFont(MTBeanConstants.fnt10);
        alignLipSync.add(input1, new MTGridLayoutConstraint(0, INPUT_COL + 3, 2, ALIGN_COL - 3));

        JLabel input2 = new JLabel("Input");
        input2.setFont(MTBeanConstants.fnt10);
        alignLipSync.add(input2, new MTGridLayoutConstraint(0, INPUT_COL + 22, 2, ALIGN_COL - 3));

        JLabel output1 = new JLabel("Output");
        output1.setFont(MTBeanConstants.fnt10);
        alignLipSync.add(output1, new MTGridLayoutConstraint(0, ALIGN_COL + 5, 2, ALIGN_COL - 3));

        JLabel output2 = new JLabel("Output");
        output2.setFont(MTBeanConstants.fnt10);
        alignLipSync.add(output2, new MTGridLayoutConstraint(0, ALIGN_COL + 5 + STEP, 2, ALIGN_COL - 3));

        mAlignButton = new JButton[16];
        for (int i = 0; i < mAlignButton.length; i++) {
            // col moves right by STEP each time a new block of MAX_ROW channels starts, and row
            // restarts at 3. For example, channel 10 is at row 9 with column base 19, its
            // auto-align item at column 27 and its output label at column 32.
            col += ((i % MAX_ROW) == 0) && i != 0 ? STEP : 0;
            row = (i % MAX_ROW) * 3 + 3;
            MTLabel lbl = (MTLabel) insertItem(alignLipSync, "aLipSyncDelayIn-" + i, "aLipSyncDelayIn-" + i + "_INFO",
                    row, col + INPUT_COL, 3, ALIGN_COL, 10);
            lbl.setFocusable(false);
            lbl.setCellsForComponents(3, 5);
            lbl.setHPosition(SwingConstants.RIGHT);
            insertItem(alignLipSync, "aAutoAlign-" + i, "aAutoAlign-" + i + "_INFO", row, col + ALIGN_COL, 3, 5, 3);
            lbl = (MTLabel) insertItem(alignLipSync, "aLipSyncDelayOut-" + i, "aLipSyncDelayOut-" + i + "_INFO", row, col
                    + OUTPUT_COL, 3, 5, 10);
            lbl.setFocusable(false);
            lbl.setCellsForComponents(0, 5);
            lbl.setHPosition(SwingConstants.RIGHT);
        }

        // The align-all item goes below the two columns of eight channel rows.
        insertItem(alignLipSync, "aAutoAlignAll", "aAutoAlignAll_INFO", 27, 14, 3, 10, 3);
    }

    private static PcmChannelStatus createMJLabel(int i) {
        // The label shows "PCM" with the 1-based channel number. It is opaque so the background
        // colour set in processPCMStatus is actually painted.
        PcmChannelStatus lbl = new PcmChannelStatus("PCM", String.valueOf(i + 1));
        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setHorizontalAlignment(SwingConstants.CENTER);
        lbl.setOpaque(true);
        return lbl;
    }

    /**
     * Handles the AFD, card-system and model values in newVal and the status objects in newInfo. A
     * failed cast in newVal is logged with the key and leaves the earlier state.
     */
    class Status_Choice_Adapter implements ProxyProcessorListener {
        public void newVal(String key, Object val) {
            try {
                if (key == null) {
                    return;
                }

                if (key.equals("dAFDMode")) {
                    afdMode = (Integer) val;
                    processAFDDependents();
                } else if (key.equals("dAFDKeepLast")) {
                    processAFDDependents();
                } else if (key.equals("dCardSystemConfig")) {
                    cardSystem = (Integer) val;
                    updateAudioControl();
                } else if (key.equals("dAFDValue")) {
                    // The timer count is stopped under the panel monitor, the same lock afdApply
                    // holds when it starts a count. The new value is then mapped into the open
                    // dialog, so code 13 becomes panel index 7.
                    synchronized (FRS1801_98.this) {
                        MillisCountTimer.stopCount(FRS1801_98.this, 0);
                    }
                    afdValue = (Integer) val;
                    int afdSelPanelIndex = AFD_TO_SUPPORTED_VALUES[afdValue];
                    if (afdSelPanel != null) {
                        afdSelPanel.setRealSelectedIndex(afdSelPanelIndex);
                    }
                    processAFDDependents();
                } else if (key.equals("vXVPModel")) {
                    processModel((Integer) val);
                }
            } catch (Exception e) {
                log.error("Status_Choice_Adapter.newVal" + key, e);
            }
        }

        public void newInfo(String key, Object val) {
            // Stores the status object first because the update method reads the field rather than
            // the argument.
            if (key == null) {
                return;
            }

            if (key.equals("dIn1St")) {
                in1StausValue = (MTStatusInfo) val;
                updateIn1DB();
            } else if (key.equals("aAudioStatus")) {
                audStatusValue = (MTStatusInfo) val;
                updateInAudDB();
            } else if (key.equals("dAFDKeepLast")) {
                processAFDDependents();
            } else if (key.equals("dHardwareFailure")) {
                hardFailStatusValue = (MTStatusInfo) val;
                updateHardFailure();
            }

        }
    }

    class SelectionListenerImpl implements SelectionListener {
        /**
         * The player radio and the take-control box are handled first. Otherwise the source is
         * matched against the four RALM radios, and an unknown source is ignored.
         */
        public void select(SelectableObject source, int selectedIndex) {
            if (source == mmRadio) {

                mmDisplay = selectedIndex;
                processMMClick();
                return;
            } else if (source == chkTakeControl) {
                try {
                    setParameter("dTakeStreamCtrl", "SET", new Integer(selectedIndex));
                } catch (Exception ex) {
                    log.error("SelectionListenerImpl.select TAKE_STREAMING_CONTROL", ex);
                }
                return;
            }

            int idx = -1;
            for (int i = 0; i < 4; i++) {
                if (source == mmAlmRadio[i]) {
                    idx = i;
                }
            }
            if (idx == -1) {
                return;
            }
            mmAlmDisplay[idx] = selectedIndex;
            processAlmMMClick(idx);
        }
    }

    class BeanConfirmationListenerImpl implements BeanConfirmationListener {
        /**
         * Returns a title and message pair to show before sending, or null to send without asking.
         * The card system asks only when the new value is lower than the current one. Load and
         * save pick their message by the current dUserMode index.
         */
        public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
            int value = (Integer) valueToSend;
            if (source == cardSystemComboBox) {
                if (getValue("dCardSystemConfig") > value) {
                    return new String[]{"Card System Configuration Warning", LEX.CARD_SYSTEM_WARNING_MSG};
                }
            } else if (source == btnUserLoad) {
                int x = getValue("dUserMode");
                return new String[]{"Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x]};
            } else if (source == btnUserSave) {
                int x = getValue("dUserMode");
                return new String[]{"Save User Settings Confirmation", LEX.SAVE_USERS_WARNING_MSG[x]};
            }
            return null;
        }
    }

    class ProxyProcessorImpl implements ProxyProcessorListener {
        /**
         * Dispatches on the key. For format, video mode, thumbnail size, stream enable and meter
         * status, a refresh runs only when the value actually changes, which avoids rebuilding the
         * UI when the same value repeats.
         */
        public void newVal(String key, Object val) {
            if (key == null) {
                return;
            }
            if (key.equals("dTimingValue")) {
                updateTimingValue(val);
            } else if (key.equals("dEmbedChPCMStatus")) {
                int[] vals = (int[]) val;
                processPCMStatus(vals);
            } else if (key.equals("vFormatIn")) {
                int v = (Integer) val;
                if (videoFormat != v) {
                    videoFormat = v;
                    resizePlayer();
                }
            } else if (key.equals("vVideoMode")) {
                if (rgbMode != (Integer) val) {
                    rgbMode = (Integer) val;
                    updateVideoProc();
                }
            } else if (key.equals("dCurrentPreset")) {
                lblCurrentPreset.setText(CURRENT_PRESETS_I[(Integer) val]);
            } else if (key.equals("avRefPres")) {
                // The flag is stored even during the bulk replay; only the dependent refresh is
                // deferred.
                refPresence = (Integer) val == 1;
                if (allDataInProgress) return;
                updateRefDependents();
            } else if (key.equals("avRefOriginUsed")) {
                // The value 4 sets isRefFromInput, which adds one frame to a nonzero frame delay
                // in getTotalDelay.
                isRefFromInput = (Integer) val == 4;
                updateRefDependents();
            } else if (key.equals("dInputAFDDetected")) {
                lblAFdDetected.setText(val.toString());
            } else if (key.equals("dOutputAFDInserted")) {
                lblAFdInserted.setText(val.toString());
            } else if (key.equals("dWarningLineInsert")) {
                showLineWarningMessage((Integer) val);
            } else if (key.equals("vThumb_F")) {
                int v = (Integer) val;
                if (thumbSize != v) {
                    thumbSize = v;
                    resizePlayer();
                }
            } else if (key.equals("vThumb_M")) {
                int value = (Integer) val;
                if (streamEnableVal != value) {
                    streamEnableVal = value;
                    processVideo();
                }
            } else {

                // Meter keys are matched by position, so key i updates meterStatus[i] and returns
                // whether or not the value changed.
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
                    // The array must hold at least four URLs: entry i goes to meter i.
                    String[] v = (String[]) val;
                    for (int i = 0; i < 4; i++) {
                        vuMeters[i].setURL(v[i]);
                    }
                } else if (key.equals("dRearType")) {
                    updateRear((Integer) val);
                } else if (key.equals("serialNumber")) {
                    oppAudioProcamp.setSerialNumber((String) val);
                    if (mOppLipSyncProcamp != null) mOppLipSyncProcamp.setSerialNumber((String) val);
                } else if (key.equals("dTakeStreamCtrl")) {
                    chkTakeControl.updateValue(new int[]{(Integer) val});
                } else if (key.equals("dTakeStreamCtrlSlot")) {
                    int x = (Integer) val;
                    // Slot 0 is shown as NONE. For example, 5 gives "Take Control From Slot [ 5
                    // ]".
                    chkTakeControl.setCheckBoxText("Take Control From Slot [ " + (x == 0 ? "NONE" : String.valueOf(x))
                            + " ]");
                } else if (key.equals("rtspURL_Thumb")) {
                    thPlayer.setURL((String) val);
                } else if (key.equals("dAudOptionStatus")) {
                    // The option state drives both the tab enabling and the option panel's enabled
                    // display.
                    aud_option = (Integer) val;
                    updateAudioControl();
                    oppAudioProcamp.setOptionEnabled(aud_option == 1);
                } else if (key.equals("dLipSyncOptionStatus")) {
                    mLipSyncOption = (Integer) val;
                    updateLipSyncControl();
                    if (mOppLipSyncProcamp != null) mOppLipSyncProcamp.setOptionEnabled(mLipSyncOption == 1);
                } else if (key.equals("dServiceVersion")) {
                    // A version below 200 removes the Lip-Sync tab and its options sub tab once;
                    // mRemoved blocks a second removal. A later higher version does not bring them
                    // back.
                    mServiceVersion = (Integer) val;
                    if (mServiceVersion < 200 && !mRemoved) {
                        removeTab(LINE_LIPSYNC);
                        paneOptions.remove(mOptionLipSync);
                        mRemoved = true;
                    }
                } else {
                    processSpecificPPKeys(key, val);
                }
            }
        }

        public void newInfo(String key, Object val) {
        }
    }

    /**
     * Lets the profile window report its closing, which clears profiler so showProfile can open a
     * new one. isEquals returns true whenever a window is open, whatever the two values are.
     */
    class ProfileOwner implements ProfileOwnerWindow {
        /**
         * @see com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow#profileWIndowClosed()
         */
        public void profileWIndowClosed() {
            profiler = null;
        }

        /**
         * @see com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow#isEquals(Object, Object)
         */
        public boolean isEquals(Object outgoingData, Object incomingData) {
            if (profiler == null) {
                return false;
            }
            return true;
        }
    }
}
