package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLockToggleButton;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteBasic;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class XVP3901_102
    extends
        MultiMenuCollapsablePanel
    implements
        XVP1801_0073Interface,
        ActionListener,
        OptionPanelListener,
        AudioScaleControlParent,
        DoubleRangeControlledListener,
        BeanValueChangeListener,
        YCbCrPaletteListener,
        MillisCountTimerClient,
        AFDSelectionPanelSMPTE.Listener,
        ItemListener,
        ChangeListener
{

    static Class classRef;

    /**
     * Keep fixed. Changing it makes earlier serialized forms of this panel fail to deserialize.
     */
    private static final long serialVersionUID = 6180054140319830949L;

    /**
     * The logger is keyed by this class's name. classRef is set by the conditional assignment on
     * first use, and reused afterwards.
     */
    private static Logger log =
        Logger.getLogger(classRef == null ? classRef = class$("com.briberia.icontrol.panel.densite.XVP3901_102")
            : classRef);

    /**
     * Ends with "serial number: " so the card serial can be appended straight after it. The other
     * option texts end the same way.
     */
    private static final String TXT_OPTION_2 =
        "XVP-3901-OPT-AUD (Discrete AES and Internal Audio Processing Option)." +
            "\nXVP-3901-OPT-AUD is a software option that enables the discrete " +
            "AES I/Os and the 16 channel internal audio processing function for the XVP-3901. " +
            "This option is required to use the discrete AES I/O, process the embedded audio " +
            "and control the audio proc-amp and audio shuffler functions." +
            "\nFor additional details, please consult our Web site at http://www.northwind.example." +
            "\n\nTo activate the option on this card, please contact Northwind Video Systems " +
            "Customer Service at +1-555-010-0199, and specify card serial number: ";

    private static final String TXT_ACTIVATION_2 =
        "Audio activation";

    private static final String BE_CAREFUL_2 =
        "Warning: If you disable the Audio option, you will need to enter the license key again to reactivate it.";

    private static final String OPTION_ACT_2 =
        "Discrete AES and Internal Audio Processing Option is Activated";

    private static final String OPTION_NACT_2 =
        "Discrete AES and Internal Audio Processing Option is not Activated";

    private static final String TXT_ACTIVATION_1 =
        "Dynamic Processing activation";

    private static final String TXT_OPTION_1 =
        "XVP-3901-OPT-DP (Dynamic Processing Option)." +
            "\nXVP-3901-OPT-DP is a software option that enables the Audio Dynamic Processing function for the XVP-3901." +
            "\nFor additional details, please consult our Web site at http://www.northwind.example." +
            "\n\nTo activate the option on this card, please contact Northwind Video Systems Customer Service at " +
            "+1-555-010-0199, and specify card serial number: ";

    private static final String BE_CAREFUL_1 =
        "Warning: If you disable the Dynamic Processing option, you will need to enter the license key again to reactivate it.";

    private static final String OPTION_ACT_1 =
        "Dynamic Processing Option is Activated";

    private static final String OPTION_NACT_1 =
        "Dynamic Processing Option is not Activated";

    private static final String TXT_ACTIVATION_3 =
        "XVP Upgrade activation";

    /**
     * Instance field completed by one of the prefixes below. Each prefix ends with the option
     * name, so the joined text reads "...\nXVP-3901-OPT-FULL is a software option...".
     */
    private String TXT_OPTION_3 =
        " is a software option that enables all options for the XVP-3901." +
            "\nFor additional details, please consult our Web site at http://www.northwind.example." +
            "\n\nTo activate the option on this card, please contact Northwind Video Systems Customer Service at " +
            "+1-555-010-0199, and specify card serial number: ";

    /**
     * Prefixes for the upgrade option text. Each ends with a bare option name and no trailing
     * space, because the text it is joined to begins with a space.
     */
    private static final String[] TXT_OPTION_3_Start = new String[] {
        "XVP-3901-OPT-FULL (Full Option).\nXVP-3901-OPT-FULL",
        "XVP-3901-UG-XC2XVP (Upgrade from \u2013XC to full XVP).\nXVP-3901-UG-XC2XVP",
        "XVP-3901-UG-UC2XVP (pgrade from \u2013UC to full XVP).\nXVP-3901-UG-UC2XVP",
        "XVP-3901-UG-DC2XVP (Upgrade from \u2013DC to full XVP).\nXVP-3901-UG-DC2XVP",
        "XVP-3901-UG-FS2XVP (Upgrade from \u2013FS to full XVP).\nXVP-3901-UG-FS2XVP" };

    private static final String BE_CAREFUL_3 =
        "Warning: If you disable the Audio option, you will need to enter the license key again to reactivate it.";

    private static final String OPTION_ACT_3 =
        "Full Option is Activated";

    private static final String OPTION_NACT_3 =
        "Full Option is not Activated";

    private static final String TXT_ACTIVATION_4 =
        "XVP-3901-OPT-K";

    private static final String TXT_OPTION_4 =
        "XVP-3901-OPT-K (Key/Fill Option).\nXVP-3901-OPT-K is a software option that enables Key/Fill option for the XVP-3901.\nFor additional details, please consult our Web site at http://www.northwind.example.\n\nTo activate the option on this card, please contact Northwind Video Systems Customer Service at +1-555-010-0199, and specify card serial number: ";

    private static final String BE_CAREFUL_4 =
        "Warning: If you disable the Full option, you will need to enter the license key again to reactivate it.";

    private static final String OPTION_ACT_4 =
        "Key/Fill Option is Activated";

    private static final String OPTION_NACT_4 =
        "Key/Fill Option is not Activated";

    private static final String TXT_ACTIVATION_5 =
        "XVP-KEY-LM";

    private static final String TXT_OPTION_5 =
        "XVP-3901-LM (Loudness Option).\nXVP-3901-LM is a software option that enables Loudness option for the XVP-3901.\nFor additional details, please consult our Web site at http://www.northwind.example.\n\nTo activate the option on this card, please contact Northwind Video Systems Customer Service at +1-555-010-0199, and specify card serial number: ";

    private static final String BE_CAREFUL_5 =
        "Warning: If you disable the Loudness option, you will need to enter the license key again to reactivate it.";

    private static final String OPTION_ACT_5 =
        "Loudness Option is Activated";

    private static final String OPTION_NACT_5 =
        "Loudness Option is not Activated";

    /**
     * Starts with <html>, so a Swing label renders it as HTML with the font sizes and line breaks
     * shown.
     */
    private final static String DEGLITCHER_NOTE =
        "<html><font size=3>Note:</font><br><font size=2>To be glitchless, both inputs must be less than one line apart <br>" +
            "and synchronous to the reference. Refer to the manual for details.</font></HTML>";

    /**
     * Two labels, one per input choice.
     */
    private static final String radioInputLabels[] = { "Input 1", "Input 2" };

    static final String PROCAMP_WARNING_MSG =
        "<HTML>" + "You are about to change the proc-amp mode.<BR>" + "The current gain/offset values will be used. "
            + "This may adversely affect the output picture. <BR><BR>" + "Are you sure you want to proceed?<BR><BR> "
            + "Click OK to change the proc-amp mode. <BR>" + "Click Cancel to keep the current proc-amp mode."
            + "</HTML>";


    /**
     * Maps a 4-bit AFD code (index 0 to 31) to a position among the 20 supported codes. Every
     * unsupported code collapses to 0 or 10, so those two results are not unique. For example,
     * codes 16, 17, 18, 21, 22, 23 and 28 all give 10.
     */
    private static final int[] AFD_TO_SUPPORTED_VALUES =
        new int[] { 0, 0, 0, 1, 2, 0, 0, 0, 3, 4, 5, 6, 0, 7, 8, 9, 10, 10, 10, 11, 12, 10, 10, 10, 13, 14, 15, 16, 10,
            17, 18, 19 };


    /**
     * Inverse of the table above: entry k is the code whose lookup gives k. For example, entry 10
     * is 18 and looking up 18 gives 10 back. Keep both tables in step, with 20 entries here and
     * results 0 to 19 there.
     */
    private static final int[] AFD_TO_SUPPORTED_VALUES_SET =
        new int[] { 2, 3, 4, 8, 9, 10, 11, 13, 14, 15, 18, 19, 20, 24, 25, 26, 27, 29, 30, 31 };

    private static final MTGridLayoutConstraint PRESET_CONSTRAINT =
        new MTGridLayoutConstraint(1, 0, 1, 1);

    /**
     * The side indices are not in declaration order: bottom is 2 and right is 3. Use the constants
     * rather than the position in which they are listed.
     */
    private static final int TOP_SIDE = 0;

    private static final int LEFT_SIDE = 1;

    private static final int RIGHT_SIDE = 3;

    private static final int BOTTOM_SIDE = 2;

    /**
     * 4:3 monitor preview size: 120 x 90 keeps the 4:3 ratio (120 / 90 = 4 / 3).
     */
    private static final int H43_MONITOR = 120;

    private static final int V43_MONITOR = 90;

    /**
     * 16:9 monitor preview size: 160 x 90 keeps the 16:9 ratio, with the same height as the 4:3
     * preview so both line up.
     */
    private static final int H169_MONITOR = 160;

    private static final int V169_MONITOR = 90;

    private static final int TOP_GAP = 5;

    private static final int LEFT_GAP = 10;

    private static final int MONITOR_TB_GAP = 23;

    private static final int MONITOR_LR_GAP = 9;

    private static final String NO_RGB_EQUIV = "Invalid RGB";

    private static final String SD_VID_OUT = "Video Output (SD)";

    private static final String HD_VID_OUT = "Video Output (HD)";


    /**
     * Colors to identify PCM state. Not valid, PCM, NPCM, DOLBY E, AC3
     */
    private static final Color[] PCM_COLOR =
        new Color[] { MTBeanConstants.PCM_NA, MTBeanConstants.PCM_PCM_COLOR, MTBeanConstants.PCM_NPCM_COLOR,
            MTBeanConstants.PCM_DOLBYE_COLOR, MTBeanConstants.PCM_AC3_COLOR };

    /**
     * Index of the full-option tab within the options pane.
     */
    private static final int FULL_OPTION_TAB_NUMBER = 3;

    /**
     * Parallel to PCM_COLOR: both hold five entries in the same order, so one state index selects
     * both the label and the colour.
     */
    private static final String[] PCM_STR =
        new String[] { "N/A", "PCM", "NPCM", "DolbyE", "AC3" };

    /**
     * The last two entries reuse the monitor sizes, so the 16:9 and 4:3 previews share the 19, 28
     * offset and differ only in width (160 vs 120).
     */
    private static final int[] IN_MONITOR_169_BOUNDS = { 19, 28, H169_MONITOR, V169_MONITOR };

    private static final int[] IN_MONITOR_43_BOUNDS = { 19, 28, H43_MONITOR, V43_MONITOR };


    /**
     * The widths differ by 40 (178 vs 138), the same gap as between the 16:9 and 4:3 monitor
     * widths (160 vs 120).
     */
    private static final int[] IMAGE_MONITOR_169_BOUNDS = { 10, 5, 178, 136 };
    private static final int[] IMAGE_MONITOR_43_BOUNDS = { 10, 5, 138, 136 };

    private static final int LINES = 25;

    private static final int LINES_DB = 3;

    private static final int LINE_IN = 0;

    private static final int LINE_VP = 1;

    private static final int LINE_ARC = 2;

    private static final int LINE_AP = 4;

    private static final int LINE_DYNAPROC = 5;

    private static final int LINE_MIXER = 7;

    private static final int LINE_REF = 11;

    private static final int LINE_ABUS = 12;

    private static final int LINE_THUMB = 13;

    private static final int LINE_ALM = 14;

    private static final int LINE_TEST = 15;

    private static final int LINE_FACTORY = 16;

    private static final int LINE_OPT = 17;

    private static final int LINE_ALARMS = 18;

    private static final int LINE_INFO = 19;

    private static final int LINES_PANEL = 34;

    private static final int LINES_TOP_PANE = 13;

    private static final String LINE_MIXER_TEXT = "Audio Output (HD)";

    private static final String LINE_MIXER_TEXT2 = "Audio Output (SD)";

    private static final String LINE_MIXER_TEXT3 = "Audio Output (AES)";

    private static final String LINE_AUD_ABUS_TEXT = "ABUS";

    private static final String HCROP_STR = "H Crop (%)";

    private static final String VCROP_STR = "V Crop (%)";

    private static final String TILT_STR = "Tilt (Lines)";

    private static final String PAN_STR = "Pan (Pixels)";

    private static final String SIDE_STR = "Side Panels (%)";

    private static final String LBOX_STR = "Letter Box (%)";

    private static final String ANA_STR = "Anamorphism (%)";

    private static final String LEFT_STR = "Left (Pixels)";

    private static final String RIGHT_STR = "Right (Pixels)";

    private static final String TOP_STR = "Top (Lines)";

    private static final String BOTTOM_STR = "Bottom (Lines)";

    /**
     * Shared by all instances of this panel; the parameter carries the integer value 1.
     */
    private static MTParameter UPDATE_VAL_ONE = new MTParameter(new Integer(1), 1, true, 1);

    private static String SET_S = "SET";

    private static String INC_S = "INC";

    private static String DEC_S = "DEC";

    /**
     * Six messages chosen by index; the order is significant to whoever selects them.
     */
    private static final String[] LINE_WARNING_MESSAGE = {
        "<HTML>Dolby metadata/AFD will overwrite incoming TC or VLI on insertion line. Refer to manual.</HTML>",
        "<HTML>Dolby metadata will overwrite incoming TC or VLI on insertion line. Refer to manual.</HTML>",
        "<HTML>AFD insertion will overwrite incoming TC or VLI on insertion line.  Refer to manual.</HTML>",
        "<HTML>Dolby metadata/AFD/Timecode line insertion conflict.  Refer to manual.</HTML>",
        "<HTML>Dolby metadata/Timecode line insertion conflict.  Refer to manual.</HTML>",
        "<HTML>AFD/Timecode line insertion conflict.  Refer to manual.</HTML>" };


    /**
     * Parallel to POS_TOGGLE_V and POS_TOGGLE_STATES: all three hold three entries, one per toggle
     * position.
     */
    private static final String POS_TOGGLE_H[] = { "Left", "Center", "Right" };

    private static final String POS_TOGGLE_V[] = { "Top", "Center", "Bottom" };

    private static final boolean POS_TOGGLE_STATES[] = { true, true, true };

    /**
     * Cast from the default-locale NumberFormat, so separators follow the default locale.
     */
    private static DecimalFormat dlbyDelayFormatter = (DecimalFormat) NumberFormat.getInstance();

    /**
     * These static finals have no initializer, so each must be assigned exactly once in a static
     * initializer before use.
     */
    public static final String[] CH_PAIRS;

    public static final String[] CH_PAIRS2;

    public static final String[] CH_FIX_DLY;

    private static final String[] CH_FIX_DLY_DYNA;

    private static String[] ALM_PLAYER_TXT;

    /**
     * Meter size, 90 wide by 260 high.
     */
    static final int METER_W = 90;

    static final int METER_H = 260;

    static int MAX_W;

    static final int[][] WIDTH_PLAYER_1;

    static final int[][] HEIGHT_PLAYER_1;

    static final int[][] WIDTH_PLAYER_2;

    static final int[][] HEIGHT_PLAYER_2;

    static final String[] mmRadioLabels;

    static final String[][] IMG_PATH;

    static final String IMG_PATH_AUDIO[][];

    static final String[] IMG_PATH_HARDWARE_FAILURE;

    // /// Thumbnails image panel
    public static final String TH_GRP[];

    /**
     * Upper bounds for the thumbnail window, 400 x 320.
     */
    static final int TH_WINDOW_MAX_W = 400;

    static final int TH_WINDOW_MAX_H = 320;

    static final int TH_NAME_GAP = 12;

    public static double[] EXP_RATIOS;

    public static double[] COMP_RATIOS;

    private static final String TXT_FIBER_WARNING =
        "Note: Selections in red are not valid according to the detected optic fiber module";

    private boolean allDataInProgress;

    private int videoFormat;

    private boolean refPresence;

    private ProxyProcessorImpl ppImpl;

    private BeanConfirmationListenerImpl confirmatonListener;

    private JButton btnProfiles;

    private ProfileTransferPanel profiler;

    private MTComboBox cardSystemComboBox;

    private JTabbedPane videoProcPane;

    private JPanel vProcBasicPanel;

    private JPanel vProcAdvPanel;

    private int rgbMode;

    private JPanel pnlVideoProc;

    private MTSliderH sliderAllGain;

    private MTSliderH sliderChroma;

    private MTSliderH sliderLuma_G;

    private MTSliderH sliderLuma_Copy;

    private MTSliderH sliderB;

    private MTSliderH sliderR;

    private MTBChoice rgbChoice;

    private MTSliderH sliderBlack_Offset_G;

    private MTSliderH slider_Offset_B;

    private MTSliderH slider_Offset_R;

    private MTSliderH sliderHue;

    private OptionPanel oppAudioProcamp;

    private OptionPanel keyFillOption;

    private OptionPanel oppIAP;

    private OptionPanel oppFull;

    private JTabbedPane paneOptions;

    /**
     * Starts true and is the only thumbnail flag with a non-default initial value.
     */
    boolean startupTh = true;

    private ThumbnailPlayer[] thPlayer;

    private CheckBox2[] thChk;

    private JPanel pnlPlayerContainer;

    private int activeThCount;

    private int activeThIndex;

    private int[] thChkVal;

    private int[] thBusyState;

    private int[] workingFormat;

    /**
     * Holds -1 until a size is assigned.
     */
    private int thumbSize = -1;

    private SelectionListenerImpl selListener;

    private AudioScaleControl asc;

    private AlmPlayer[] vuMeters;

    private CustomizedRadio[] mmAlmRadio;

    private int[] mmAlmDisplay;

    private JButton[] btnReset;

    private int[] meterStatus;

    private JPanel pnlDB_Title;

    private JLabel tabName;

    private JPanel pnl_HD_ARC_1;

    private JPanel topMonitors_HD;

    private JPanel inMonitor_HD_Panel;

    private JPanel outMonitor_HD_Panel;

    private XPanelUI inMonitor_HD_Panel_UI;

    private XPanelUI outMonitor_HD_Panel_UI;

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

    private SpinButton spin_maskRight_HD;

    private SpinButton spin_maskLeft_HD;

    private SpinButton spin_maskTop_HD;

    private SpinButton spin_maskBottom_HD;

    /**
     * Four entries, all zero at start, one per masked side.
     */
    private int[] mask_HD =
        { 0, 0, 0, 0 };

    private JPanel pnl_SD_ARC_1;

    private JPanel topMonitors_SD;

    private JPanel inMonitor_SD_Panel;

    private JPanel outMonitor_SD_Panel;

    private XPanelUI inMonitor_SD_Panel_UI;

    private XPanelUI outMonitor_SD_Panel_UI;

    private InputMonitor_AR inMonitor_SD;

    private OutputMonitor_AR outMonitor_SD;

    private SpinButton3 sd_spin_vcrop;

    private SpinButton3 sd_spin_line;

    private SpinButton3 sd_spin_hcrop;

    private SpinButton3 sd_spin_col;

    private SpinButton3 sd_spin_side_lbox;

    private SpinButton3 sd_spin_ana;

    private MTLockToggleButton lockVcrop_SD;

    private MTLockToggleButton lockHcrop_SD;

    private MTLockToggleButton lockAna_SD;

    private MTLockToggleButton lockSideLbox_SD;

    private MTCheckBox centerVcrop_SD;

    private MTCheckBox centerHcrop_SD;

    private SpinButton spin_maskRight_SD;

    private SpinButton spin_maskLeft_SD;

    private SpinButton spin_maskTop_SD;

    private SpinButton spin_maskBottom_SD;

    /**
     * Same layout as mask_HD, kept separately for the SD path.
     */
    private int[] mask_SD =
        { 0, 0, 0, 0 };

    private MTComboBox cmbAFD_HD;

    private MTComboBox cmbAFD_SD;

    private MTComboBox cmbOut_HD;

    private MTComboBox cmbOut_AR;

    private JLabel lblOutAR_HD;

    private JLabel lblOutAR_SD;

    private JLabel lblInFormat_HD;

    private JLabel lblInFormat_SD;

    private RangeControlledImpl rcImpl;

    private ImageIcon img43;

    private ImageIcon img169;

    private MTSliderH sliderTimingH_HD;

    private MTSliderH sliderTimingV_HD;

    private MTSliderH sliderTimingH_SD;

    private MTSliderH sliderTimingV_SD;

    private MTComboBox hdFieldMode;

    private MTComboBox hdFieldMode_SD;

    private JLabel lblTotalDelay_HD;

    private JLabel lblTotalDelay_SD;

    private ToggleGroup presetsToggle_HD;

    private ToggleGroup presetsToggle_SD;

    private JTabbedPane pane_HD, pane_SD;

    private JButton btnBg_HD;

    private JLabel lblSampleBg_HD;

    private int[] yCbCrColor_HD;

    private YCbCrPaletteBasic yCbCrSelector_HD;

    private JButton btnBg_SD;

    private JLabel lblSampleBg_SD;

    private int[] yCbCrColor_SD;

    private YCbCrPaletteBasic yCbCrSelector_SD;

    protected JButton btnAFDPreset;

    protected AFDSelectionPanelSMPTE afdSelPanel;

    protected int afdValue;

    protected JTextField txtAFDValue;

    protected JLabel lblAFD;

    protected int afdMode;

    private int outFormat;

    private int outAspectRatio;

    private int afdIn;

    private int typeConv;

    private int typeConv_SD;

    private JLabel lblOutFormat_HD;

    private JLabel lblOutFormat_SD;

    private JLabel lblTimingValue;

    private JLabel lblTimingValue2;

    private MTComboBox cmbDetEnhMode;

    private MTComboBox cmbDetEnhModeV;

    private MTComboBox cmbMPegProc;

    private MTSliderH sldrDetEnhHD_SD;

    private MTSliderH sldrDetEnhSD;

    private JLabel lblAFdInserted;

    private JLabel lblAFdInserted_SD;

    private JLabel lblAFdDetected;

    private JLabel lblAFdDetected_SD;

    private JLabel lblCurrentPreset;

    private MTButtonChoice btnUserLoad;

    private MTButtonChoice btnUserSave;

    private ImageIcon[][] imgInputStatus_DashBoard;

    private ImageIcon[][] imgAudio_DashBoard;

    private ImageIcon[] imgHardware_DashBoard;

    private DashItemStatus in1StatusDbItem;

    private DashItemStatus in2StatusDbItem;


}
