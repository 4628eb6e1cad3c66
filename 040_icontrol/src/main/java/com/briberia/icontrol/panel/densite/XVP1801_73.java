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
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteBasic;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.PcmChannelStatus;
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
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanel;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

// Control panel for the XVP-1801 card: video processing, monitor, audio, option,
// GPI and dashboard controls.
public class XVP1801_73 extends MultiMenuCollapsablePanel implements XVP1801_0073Interface,
        ActionListener, OptionPanelListener, AudioScaleControlParent, DoubleRangeControlledListener,
        BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionListener,
        ItemListener {

    /**
     * Swing components are serializable. Changing this value stops previously serialized instances
     * from being read back.
     */
    private static final long serialVersionUID = 6910629201267194556L;
    private static Logger log = Logger.getLogger(XVP1801_73.class);

    /**
     * The text ends with "serial number: " including a trailing space, so any text appended after
     * it stays separated from the colon.
     */
    private static final String TXT_OPTION_2 = 
        "XVP-1801-OPT-AUD (Discrete AES and Internal Audio Processing Option).\n" +
        "XVP-1801-OPT-AUD is a software option that enables the discrete AES I/Os and the 16 channel internal audio processing function for the XVP-1801. This option is required to process the embedded audio and control the audio proc-amp and audio shuffler functions. For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
        "To activate the option on this card, please contact Example Video Systems Customer Service at +1-555-0100, and specify card serial number: ";
    private static final String TXT_ACTIVATION_2="Audio activation";
    private static final String BE_CAREFUL_2="Warning: If you disable the Audio option, you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_2="Discrete AES and Internal Audio Processing Option is Activated";
    private static final String OPTION_NACT_2="Discrete AES and Internal Audio Processing Option is not Activated";

    private static final String TXT_ACTIVATION_3="XVP Upgrade activation";
    private static final String TXT_OPTION_3=
        "XVP-1801-FULL-OPT (Full Option).\n"+
        "XVP-1801-FULL-OPT is a software option that enables all options for the XVP-1801. For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
        "To activate the option on this card, please contact Example Video Systems Customer Service at +1-555-0100, and specify card serial number: ";
    private static final String BE_CAREFUL_3="Warning: If you disable the Full option, you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_3="Full Option is Activated";
    private static final String OPTION_NACT_3="Full Option is not Activated";

    private static final String TXT_ACTIVATION_4="XVP-KEY-FILL";
    private static final String TXT_OPTION_4=
        "XVP-1801-XVP-KEY-FILL-OPT (Key/Fill Option).\n"+
        "XVP-1801-XVP-KEY-FILL-OPT is a software option that enables Key/Fill option for the XVP-1801. For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
        "To activate the option on this card, please contact Example Video Systems Customer Service at +1-555-0100, and specify card serial number: ";
    private static final String BE_CAREFUL_4="Warning: If you disable the Full option, you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_4="Key/Fill Option is Activated";
    private static final String OPTION_NACT_4="Key/Fill Option is not Activated";
    
    private static final String DEGLITCHER_NOTE = "To be glitchless, both inputs must be less than one line apart and synchronous to the reference. Refer to the manual for details.";
    
    
    private static final String[] radioInputLabels = { "Input 1", "Input 2" };

    /**
     * A single constraint object is shared by every panel instance of this class, because the
     * field is static.
     */
    private static final MTGridLayoutConstraint PRESET_CONSTRAINT = new MTGridLayoutConstraint(1, 0, 1, 1);
    
   

    // Monitor lines
    private static final int TOP_SIDE = 0;
    /**
     * The four side codes are 0 to 3, but bottom is 2 and right is 3, so the numbering runs top,
     * left, bottom, right rather than in declaration order. Keep each value distinct and within 0
     * to 3.
     */
    private static final int LEFT_SIDE = 1;
    private static final int RIGHT_SIDE = 3;
    private static final int BOTTOM_SIDE = 2;

    /**
     * Both monitor sizes share a height of 90 so that switching aspect ratio only changes the
     * width. 120 by 90 gives 4:3 (about 1.33), and 160 by 90 gives 16:9 (about 1.78).
     */
    private static final int H43_MONITOR = 120;
    private static final int V43_MONITOR = 90;
    private static final int H169_MONITOR = 160;
    private static final int V169_MONITOR = 90;
    private static final int TOP_GAP = 5;
    private static final int LEFT_GAP = 10;
    private static final int MONITOR_TB_GAP = 23;
    private static final int MONITOR_LR_GAP = 9;

    private static final String NO_RGB_EQUIV = "Invalid RGB";
    /**
     * PCM_COLOR and PCM_STR are parallel arrays, so one index picks both the colour and the label,
     * for example 3 gives DolbyE. Both hold five entries and must stay in step.
     */
    private static final Color[] PCM_COLOR = { MTBeanConstants.PCM_NA, MTBeanConstants.PCM_PCM_COLOR, 
        MTBeanConstants.PCM_NPCM_COLOR,	MTBeanConstants.PCM_DOLBYE_COLOR, MTBeanConstants.PCM_AC3_COLOR};
    private static final String[] PCM_STR = { "N/A", "PCM", "NPCM",	"DolbyE", "AC3"};    
    
    // Monitor images	
    private static final int[] IN_MONITOR_169_BOUNDS = { 19, 28, H169_MONITOR, V169_MONITOR };
    /**
     * Each array holds x, y, width and height, and the origin is the same for both aspect ratios.
     * Only the width follows the aspect ratio; the height stays 90 in both.
     */
    private static final int[] IN_MONITOR_43_BOUNDS = { 19, 28, H43_MONITOR, V43_MONITOR };
    private static final int[] IMAGE_MONITOR_169_BOUNDS = { 10, 5, 178, 136 };
    /**
     * The 16:9 image frame is 178 wide and the 4:3 frame is 138 wide. The 40 pixel difference
     * equals 160 minus 120, the width gap between the two monitors, so the frame and monitor
     * widths must change together.
     */
    private static final int[] IMAGE_MONITOR_43_BOUNDS = { 10, 5, 138, 136 };
    /**
     * This array holds the 14 consecutive values 6 through 19.
     */
    private static final int[] IMAGE_PROVIDER = {6,7,8,9,10,11,12,13,14,15,16,17,18,19};

    // Audio line Height
    private static final int LINES = 25;

    private static final int LINES_DB = 3;
   
    /**
     * These are row positions, and the numbering has gaps at 3, 6, 7 and 10. Each row needs its
     * own value, so adding a row means picking an unused number.
     */
    private static final int LINE_IN = 0;
    private static final int LINE_VP = 1;
    private static final int LINE_ARC = 2;
    private static final int LINE_AP = 4;
    private static final int LINE_MIXER = 5;
    private static final int LINE_REF = 8;
    private static final int LINE_ABUS = 9;
    private static final int LINE_THUMB = 11;
    private static final int LINE_ALM = 12;
    private static final int LINE_TEST = 13;
    private static final int LINE_FACTORY = 14;
    private static final int LINE_OPT = 15;
    private static final int LINE_ALARMS = 16;
    private static final int LINE_INFO = 17;
    
    /**
     * The whole panel spans 34 rows, and the top pane takes the first 13 of them.
     */
    private static final int LINES_PANEL = 34;    
    private static final int LINES_TOP_PANE = 13;
   
 
    // Audio panel texts
    private static final String LINE_MIXER_TEXT = "Audio Out (Video)";
    private static final String LINE_MIXER_TEXT2 = "Audio Out (AES)";
    private static final String LINE_AUD_ABUS_TEXT = "ABUS";


    // Monitor labels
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
    
    private static MTParameter UPDATE_VAL_ONE = new MTParameter(new Integer(1), 1, true, 1);
    private static String SET_S = "SET";
    private static String INC_S = "INC";
    private static String DEC_S = "DEC";

    /**
     * The HTML wrapper makes the Swing label render its text as HTML, which lets a long warning
     * wrap inside a fixed-width label instead of being cut off.
     */
    private static final String LINE_WARNING_MESSSAGE1 = "<HTML>AFD/TC metadata line insertion conflict.  Refer to manual.</HTML>";
    private static final String LINE_WARNING_MESSSAGE2 = "<HTML>AFD insertion will overwrite incoming TC or VLI on insertion line.  Refer to manual.</HTML>";
    private static final String LINE_WARNING_MESSSAGE3 = "<HTML>VLI insertion will overwrite incoming VANC packets on insertion line.  Refer to manual.</HTML>";
    
    private static final String[] POS_TOGGLE_H = { "Left", "Center", "Right" };
    private static final String[] POS_TOGGLE_V = { "Top", "Center", "Bottom" };
    /**
     * One state per position label. The three entries match the three labels in POS_TOGGLE_H and
     * POS_TOGGLE_V.
     */
    private static final boolean[] POS_TOGGLE_STATES = { true, true, true };

    
    /**
     * This formatter comes from the default-locale NumberFormat, so the decimal separator in delay
     * text follows the JVM locale. Being static, one instance serves every panel of this class.
     */
    private static DecimalFormat dlbyDelayFormatter = (DecimalFormat) NumberFormat.getInstance();

    
    /**
     * These blank static finals, together with the others declared without a value below, must
     * each be assigned exactly once in a static initializer of this class. Otherwise the class
     * does not compile.
     */
    public static final String[] CH_PAIRS;
    public static final String[] CH_PAIRS2;
    public static final String[] CH_FIX_DLY;
  
    /**
     * This field is not final, so unlike the arrays around it, it can be reassigned after class
     * initialization.
     */
    private static String[] ALM_PLAYER_TXT;

    // Audio dimentions
    static final int METER_W = 90;
    static final int METER_H = 260;
    static final int[][] WIDTH_PLAYER;
    static final int[][] HEIGHT_PLAYER;

    /**
     * In HTML mode, line breaks have to be written as BR tags; plain newline characters would not
     * start a new line.
     */
    static final String PROCAMP_WARNING_MSG = "<HTML>You are about to change the proc-amp mode.<BR>" +
    "The current gain/offset values will be used. This may affect adversely the output picture. <BR><BR>" +
    "Are you sure you want to proceed?<BR><BR>" +
    " Click OK to change the proc-amp mode. <BR>" +
    "Click Cancel to keep the current proc-amp mode.</HTML>";
    
    static final String[] mmRadioLabels;

    static final String[][] IMG_PATH;

    static final String[][] IMG_PATH_AUDIO;

    static final String[] IMG_PATH_HARDWARE_FAILURE;

    private boolean allDataInProgress;
    private int videoFormat;
    private boolean refPresence;
    private ProxyProcessorImpl ppImpl;
    private BeanConfirmationListenerImpl confirmatonListener;
    private JPanel pnlOutAudio;
    private JPanel pnlOutAudio2;

    private JButton btnProfiles;
    private ProfileTransferPanel profiler;
    private MTComboBox cardSystemComboBox;	
    
    private JTabbedPane videoProcPane;
    private JPanel vProcBasicPanel;
    private JPanel vProcAdvPanel;    

    // GPI panel items
    private JPanel frameGPIConfig;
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
    
    // Proc-amp panels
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
    private OptionPanel oppFull;
    
    private JTabbedPane paneOptions;
    
    /**
     * The flag starts true and, being package-private, is reachable from other classes in this
     * package.
     */
    boolean startupTh = true;
    
    private ThumbnailPlayer thPlayer;
    private SelectionListenerImpl selListener;
    private CheckBox2 chkTakeControl;
    private CustomizedRadio mmRadio;
    private boolean[] mmRadioStates;
    private boolean mediaPlayerStarted;
    private int thumbSize;
    private int mmDisplay;
    private int streamEnableVal;

    private AudioScaleControl asc;

    private AlmPlayer[] vuMeters;
    private CustomizedRadio[] mmAlmRadio;
    private int[] mmAlmDisplay;

    private JButton[] btnReset;
    private int[] meterStatus;
    private JPanel pnlDB_Title;
    private JLabel tabName;

    // HD panels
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
     * The mask starts with four zero entries, one per side. A fresh panel therefore shows no
     * masking until values arrive.
     */
    private int[] mask_HD = { 0, 0, 0, 0 };

    private MTComboBox cmbAFD_HD;

    private MTComboBox cmbOut_HD;

    private MTComboBox cmbOut_AR;

    private JLabel lblOutAR_HD;

    private JLabel lblInFormat_HD;

    private RangeControlledImpl rcImpl;
    private ImageIcon img43;
    private ImageIcon img169;
    private MTSliderH sliderTimingH_HD;
    private MTSliderH sliderTimingV_HD;
    private MTComboBox hdFieldMode;
    private JLabel lblTotalDelay_HD;

    private ToggleGroup presetsToggle_HD;
    private JTabbedPane pane_HD;
    private JButton btnBg_HD;

    private JLabel lblSampleBg_HD;

    private int[] yCbCrColor_HD;
    private YCbCrPaletteBasic yCbCrSelector_HD;
    
    protected JButton btnAFDPreset;
    protected AFDSelectionPanel afdSelPanel;
    protected int afdValue;
    protected JTextField txtAFDValue;
    protected JLabel lblAFD;
    protected int afdMode;
   
    
    
    private int outFormat;
    private int outAspectRatio;
    private int afdIn;
    private int typeConv;
    private JLabel lblOutFormat_HD;
    private JLabel lblTimingValue;
    private MTComboBox cmbDetEnhMode;
    private MTComboBox cmbDetEnhModeV;
    private MTComboBox cmbMPegProc;
    private MTSliderH sldrDetEnhHD_SD;
    private MTSliderH sldrDetEnhSD;
    private JPanel pnlImageProc;
    private JLabel lblAFdInserted;
    private JLabel lblAFdDetected;
    private JLabel lblCurrentPreset;
    private MTButtonChoice btnUserLoad;
    private MTButtonChoice btnUserSave;
    private ImageIcon[][] imgInputStatus_DashBoard;
    private ImageIcon[][] imgAudio_DashBoard;
    private ImageIcon[] imgHardware_DashBoard;
    private DashItemStatus in1StatusDbItem;
    private DashItemStatus in2StatusDbItem;
    private DashItemStatus audStatusDbItem;
    private DashItemStatus hardwareFailureDbItem;
    private MTStatusInfo in1StausValue;
    private MTStatusInfo in2StausValue;
    private MTStatusInfo audStatusValue;
    
    private MTStatusInfo hardFailStatusValue;

    private int aud_option;
    // *********** Audio panel contents ***********

    private int cardSystem;
    private int model;
    private CustomizedRadio radioInput;
    private boolean[] radioInputStates;
    
    
    private PcmChannelStatus[] pcmLabels;
    
    private JCheckBox chkFactoryParameters;
    private JCheckBox chkFactoryAlarms;
    private JButton btnFactory;
    private JTextField lblRearType;

    private JPanel pnlTake;

    private JTabbedPane audioPaneMixer1;
    private JPanel pnlInfoTab;

    private JTextField lblCardModel;

    private JLabel lblWarningMessage1;

    private JLabel lblWarningMessage2;

    private int serviceVersion;

    private JPanel[] audioTabs;

    // mixer
    private JPanel pnDnMix;

    private JPanel pnlDownmixControls;

    private JPanel pnlDownmixShuffler;

    private JTabbedPane metaPane;
    private JLabel[] lblGBandLines;
    private JButton[] btnAutoDelay;
    private JPanel pnlAudioProcStatus;
    private byte[] dolbyDelayBytes;
    private int[] pcmValues;

    private ComboBox2 toggleOutPos;
    private int hPos_out;
    private int vPos_out;
    private JPanel outputGrp;
    private JPanel presetsPanel;
    
      
    private JPanel frameFactory;   
    private JPanel framePresets;
    private MTComboBox cmbUserConfig;
  
  //************************************************************************************************
 
    private boolean hdSpecialCaseDisable = false;    
    private int presetHD;	
   
        
    private int idx_Hmax_OUT_HD;

}
