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
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import java.awt.MediaTracker;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.common.gui.aspectratio.AFDInputRatioImageProvider;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.service.LEX;
import java.awt.Graphics;
import java.awt.Insets;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalLabelUI;
import java.awt.GridLayout;
import javax.swing.BoxLayout;
import javax.swing.border.TitledBorder;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.briberia.icontrol.beans.MTAES;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTColorBoxStatus;
import java.awt.event.ItemEvent;
import java.util.Hashtable;
import java.util.Iterator;
import javax.swing.JOptionPane;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.color.YCbCrPaletteSource;
import com.briberia.icontrol.beans.view.DoubleRangeControlledObject;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTProfileData;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.basic.BasicPanelUI;
import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;

// Control panel for the XVP-1801 card: video processing, monitor, audio, option,
// GPI and dashboard controls.
public class XVP1801_73 extends MultiMenuCollapsablePanel implements XVP1801_0073Interface,
        ActionListener, OptionPanelListener, AudioScaleControlParent, DoubleRangeControlledListener,
        BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionListener,
        ItemListener {

    private static final long serialVersionUID = 6910629201267194556L;
    private static Logger log = Logger.getLogger(XVP1801_73.class);

    /**
     * Strings for the audio option panel: activation title, a description that ends with a
     * serial-number prompt, the warning shown before disabling, and the activated and
     * not-activated status lines; groups 3 and 4 below follow the same layout for the full and
     * key/fill options.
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
    
    /**
     * Note text for the Deglitcher tab; setupInputPanel appends the same sentence to a read-only
     * text area.
     */
    private static final String DEGLITCHER_NOTE = "To be glitchless, both inputs must be less than one line apart and synchronous to the reference. Refer to the manual for details.";
    
    
    /**
     * Labels for the input selector; the selected index is sent as dSrcSelIn, and the second entry
     * is disabled whenever dInput2Mode reports 2.
     */
    private static final String[] radioInputLabels = { "Input 1", "Input 2" };

    /**
     * Grid cell for the presets toggle group in the ARC panel, right of the Input group and below
     * the Output group.
     */
    private static final MTGridLayoutConstraint PRESET_CONSTRAINT = new MTGridLayoutConstraint(1, 0, 1, 1);
    
   

    // Monitor lines
    private static final int TOP_SIDE = 0;
    private static final int LEFT_SIDE = 1;
    private static final int RIGHT_SIDE = 3;
    private static final int BOTTOM_SIDE = 2;

    /**
     * Preview monitor sizes in pixels: 120x90 for 4:3 and 160x90 for 16:9, the same width and
     * height pairs setupMonitors passes to setDimensions as literals.
     */
    private static final int H43_MONITOR = 120;
    private static final int V43_MONITOR = 90;
    private static final int H169_MONITOR = 160;
    private static final int V169_MONITOR = 90;
    private static final int TOP_GAP = 5;
    private static final int LEFT_GAP = 10;
    private static final int MONITOR_TB_GAP = 23;
    private static final int MONITOR_LR_GAP = 9;

    /**
     * Text shown on the background colour sample when the chosen YCbCr value has no valid RGB
     * equivalent; the vBG_COLOR handler writes the same string.
     */
    private static final String NO_RGB_EQUIV = "Invalid RGB";
	/**
	 * Colour and label per embedded audio type, indexed by the 0 to 4 values of dEmbedChPCMStatus;
	 * processPCMStatus skips any value outside that range, and value 3 is the one
	 * processDelbyDelayValues treats as having an alignment offset.
	 */
	private static final Color[] PCM_COLOR = {MTBeanConstants.PCM_NA, MTBeanConstants.PCM_PCM_COLOR, MTBeanConstants.PCM_NPCM_COLOR, MTBeanConstants.PCM_DOLBYE_COLOR, MTBeanConstants.PCM_AC3_COLOR};
	private static final String[] PCM_STR = {"N/A", "PCM", "NPCM", "DolbyE", "AC3"};
    // Monitor images	
	// input monitor bounds when input signal is 16:9
	private static final int[] IN_MONITOR_169_BOUNDS =
		{ 19, 28, 160, 90 };
    /**
     * Each array holds x, y, width and height, and the origin is the same for both aspect ratios.
     * Only the width follows the aspect ratio; the height stays 90 in both.
     */
	// input monitor bounds when input signal is 4:3
	private static final int[] IN_MONITOR_43_BOUNDS =
		{ 19, 28, 120, 90 };
	/**
	 * Bounds at which XPanelUI draws the monitor frame image; labels and combos under the frame
	 * take their y from the frame bottom minus 23, e.g. 5 + 136 - 23 + 2 = 120 for the output
	 * format row.
	 */
	private static final int[] IMAGE_MONITOR_169_BOUNDS =
		{ 10, 5, 178, 136 };
	private static final int[] IMAGE_MONITOR_43_BOUNDS =
		{ 10, 5, 138, 136 };
	/**
	 * Input type passed to the input monitor, looked up by getImageProviderIndex; the 14 entries
	 * map index 0 to 6 through index 13 to 19, so index 14 would fall outside and is folded to 8
	 * before lookup.
	 */
	private static final int[] IMAGE_PROVIDER =  new int[] { 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };

    // Audio line Height
    private static final int LINES = 25;

    private static final int LINES_DB = 3;
   
    /**
     * Tab positions passed to insertTab and used to index pnlTabs; position 6, the AES audio
     * output tab, is written as a literal where it is used.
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
    
    /**
     * Shared step parameter sent with every INC and DEC request from the crop, position, size and
     * anamorphism spins.
     */
    private static MTParameter UPDATE_VAL_ONE = new MTParameter(new Integer(1),1,true,1);
    /**
     * Command words passed as the second argument of setParameter: absolute set, increment and
     * decrement.
     */
    private static String SET_S = "SET";
    private static String INC_S = "INC";
    private static String DEC_S = "DEC";

    /**
     * Texts for dWarningLineInsert values 1, 2 and 3; showLineWarningMessage writes the same
     * strings to both warning labels.
     */
    private static final String LINE_WARNING_MESSSAGE1 = "<HTML>AFD/TC metadata line insertion conflict.  Refer to manual.</HTML>";
    private static final String LINE_WARNING_MESSSAGE2 = "<HTML>AFD insertion will overwrite incoming TC or VLI on insertion line.  Refer to manual.</HTML>";
    private static final String LINE_WARNING_MESSSAGE3 = "<HTML>VLI insertion will overwrite incoming VANC packets on insertion line.  Refer to manual.</HTML>";
	/**
	 * Labels for the output position selector; toggle index 0, 1, 2 is converted to device values
	 * 1, 0, 2 before sending dDveH or dDveV, and the reverse on receipt.
	 */
	private static final String[] POS_TOGGLE_H = new String[] { "Left",
		"Center", "Right" };
	private static final String[] POS_TOGGLE_V = new String[] { "Top", "Center",
		"Bottom" };
	private static final boolean[] POS_TOGGLE_STATES = new boolean[] { true,
		true, true };

    /**
     * Custom formatter for delay indication on numeric field
     */
	private static DecimalFormat dlbyDelayFormatter = (DecimalFormat) NumberFormat
			.getInstance();

    
	/** Labels for groups of channels */
	public static final String[] CH_PAIRS = {"CH 1-4", "CH 5-8", "CH 9-12", "CH 13-16"};
	/** Labels for pairs of channels */
	public static final String[] CH_PAIRS2 = {"CH 1-2", "CH 3-4", "CH 5-6", "CH 7-8", "CH 9-10", "CH 11-12",
											  "CH 13-14", "CH 15-16", "AES1", "AES2", "AES3", "AES4"};
	/** Fixed delay channel selection */
	public static final String[] CH_FIX_DLY = {"CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8",
											   "CH 9", "CH 10", "CH 11", "CH 12", "CH 13", "CH 14", "CH 15", "CH 16",
											   "AES1 Left (CH 1)", "AES1 Right (CH 2)",
											   "AES2 Left (CH 3)", "AES2 Right (CH 4)",
											   "AES3 Left (CH 5)", "AES3 Right (CH 6)",
											   "AES4 Left (CH 7)", "AES4 Right (CH 8)"};
  
	/**
	 * ALM player options
	 */
	private static String[] ALM_PLAYER_TXT = {"OFF", "RALM" };

    // Audio dimentions
    static final int METER_W = 90;
    /**
     * Level meter size; setupALM passes 90 by 260 as literals to each AlmPlayer.
     */
    static final int METER_H = 260;
	/**
	 * Thumbnail player sizes; resizePlayer picks the row 0 to 3 from input and output format and
	 * the column 0 to 2 from thumbSize, e.g. row 1 column 2 gives 400 by 225.
	 */
	static final int[][] WIDTH_PLAYER = {{80, 160, 320},
										{106, 213, 400},
										{120, 240, 400},
										{106, 213, 400}};
	static final int[][] HEIGHT_PLAYER = {{60, 120, 240},
										 {60, 120, 225},
										 {67, 135, 225},
										 {60, 120, 225}};

    /**
     * Confirmation text for changing the proc-amp mode; BeanConfirmationListenerImpl returns the
     * same HTML when any gain or offset slider is non-zero.
     */
    static final String PROCAMP_WARNING_MSG = "<HTML>You are about to change the proc-amp mode.<BR>" +
    "The current gain/offset values will be used. This may affect adversely the output picture. <BR><BR>" +
    "Are you sure you want to proceed?<BR><BR>" +
    " Click OK to change the proc-amp mode. <BR>" +
    "Click Cancel to keep the current proc-amp mode.</HTML>";
    
	/**
	 * Labels for the thumbnail player radio; index 0 stops the player, and index 1 is disabled
	 * while vThumb_M reports 0.
	 */
	static final String[] mmRadioLabels = {"OFF", "Thumbnail"};

    /**
     * Input dashboard icons: the row is the status value parsed by updateInDB, 0 to 3, and the
     * four columns are handed to setNone, setOK, setWarning and setError in that order.
     */
    static final String IMG_PATH[][] = {    { "/com/briberia/icontrol/images/png/status/InputStatus_NONE.png",
	       										"/com/briberia/icontrol/images/png/status/InputStatus_OK.png",
												"/com/briberia/icontrol/images/png/status/InputStatus_WARNING.png",
												"/com/briberia/icontrol/images/png/status/InputStatus_ERROR.png" },
												{ "/com/briberia/icontrol/images/png/status/InputStatus_525_NONE.png",
	       										"/com/briberia/icontrol/images/png/status/InputStatus_525_OK.png",
												"/com/briberia/icontrol/images/png/status/InputStatus_525_WARNING.png",
												"/com/briberia/icontrol/images/png/status/InputStatus_525_ERROR.png" },
												{ "/com/briberia/icontrol/images/png/status/InputStatus_625_NONE.png",
	       										"/com/briberia/icontrol/images/png/status/InputStatus_625_OK.png",
												"/com/briberia/icontrol/images/png/status/InputStatus_625_WARNING.png",
												"/com/briberia/icontrol/images/png/status/InputStatus_625_ERROR.png" },
												{ "/com/briberia/icontrol/images/png/status/InputStatus_hd_none.png",
	       										"/com/briberia/icontrol/images/png/status/InputStatus_hd_ok.png",
												"/com/briberia/icontrol/images/png/status/InputStatus_hd_warning.png",
												"/com/briberia/icontrol/images/png/status/InputStatus_hd_error.png" }};

	/**
	 * Audio dashboard icons; updateInAudDB picks row 0 or 1 from the parsed aAudioStatus value,
	 * columns in the same none, OK, warning, error order.
	 */
	static final String IMG_PATH_AUDIO[][] = {{ "/com/briberia/icontrol/images/png/status/Cardsystem_D.png",
	       										"/com/briberia/icontrol/images/png/status/Cardsystem_G.png",
												"/com/briberia/icontrol/images/png/status/Cardsystem_Y.png",
												"/com/briberia/icontrol/images/png/status/Cardsystem_E.png" },
												{ "/com/briberia/icontrol/images/png/status/ToneStatus_NONE.png",
	       										"/com/briberia/icontrol/images/png/status/ToneStatus_OK.png",
												"/com/briberia/icontrol/images/png/status/ToneStatus_WARNING.png",
												"/com/briberia/icontrol/images/png/status/ToneStatus_ERROR.png" }};

	/**
	 * Hardware failure icons in none, OK, warning, error order, applied by updateHardFailureDB
	 * whatever the reported value.
	 */
	static final String[] IMG_PATH_HARDWARE_FAILURE = {	"/com/briberia/icontrol/images/png/status/Health_Monitoring_NONE.png",
	       										"/com/briberia/icontrol/images/png/status/Health_Monitoring_OK.png",
												"/com/briberia/icontrol/images/png/status/Health_Monitoring_WARNING.png",
												"/com/briberia/icontrol/images/png/status/Health_Monitoring_ERROR.png" };

    /**
     * True only while notifyAllDataArrived forwards the initial data set; handlers that see it
     * store the new value and return, leaving redraws to the single pass at the end.
     */
    private boolean allDataInProgress;
	///////////////////////////////////////////////////////////////////////////
    private int videoFormat;
    /**
     * True when avRefPres is 1; getTotalDelay then reports processing delay plus frames instead of
     * adding one frame.
     */
    private boolean refPresence;
    /**
     * Receives the keys registered with ppImpl in setupProxyProcessors; see
     * ProxyProcessorImpl.newVal.
     */
    private ProxyProcessorImpl ppImpl;
    // confirmation listener
    private BeanConfirmationListenerImpl confirmatonListener;
    private JPanel pnlOutAudio;
    private JPanel pnlOutAudio2;

    // profiles
    private JButton btnProfiles;
    /**
     * Open profile window, or null; showProfile refuses to open a second one, and ProfileOwner
     * clears this field when the window closes.
     */
    private ProfileTransferPanel profiler;
    //card modules
    private MTComboBox cardSystemComboBox;	
    
    /**
     * Basic and Advanced proc-amp tabs; switching tabs calls updateVideoProc, which fills only the
     * selected tab.
     */
    private JTabbedPane videoProcPane;
    private JPanel vProcBasicPanel;
    private JPanel vProcAdvPanel;    

    // GPI panel items
    private JPanel frameGPIConfig;
	//GPI INPUT
    private MTCheckBox chBoxGPIIn1;
    private MTCheckBox chBoxGPIIn2;
	//GPI USER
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
    //COLOR
    private MTSliderH sliderLuma_G;
    private MTSliderH sliderLuma_Copy;
    private MTSliderH sliderB;
    private MTSliderH sliderR;
    private MTBChoice rgbChoice;
    private MTSliderH sliderBlack_Offset_G;
    private MTSliderH slider_Offset_B;
    private MTSliderH slider_Offset_R;
    private MTSliderH sliderHue;
    /**
     * Option panels for the audio, key/fill and full options; sendOptionKeyMessage and
     * cancelOption compare the source against these by identity.
     */
    private OptionPanel oppAudioProcamp;
    private OptionPanel keyFillOption;
    //OPTIONS
    private OptionPanel oppFull;
    
    private JTabbedPane paneOptions;
    
    boolean startupTh = true;
    
    /**
     * Thumbnail stream player; its URL comes from rtspURL_Thumb and resizePlayer sets its size.
     */
    private ThumbnailPlayer thPlayer;
    private SelectionListenerImpl selListener;
    private CheckBox2 chkTakeControl;
    /**
     * Thumbnail on/off radio; mmRadioStates holds which of its two entries are enabled.
     */
    private CustomizedRadio mmRadio;
    private boolean[] mmRadioStates;
    /**
     * Guards against starting the thumbnail player twice when a non-zero selection repeats.
     */
    private boolean mediaPlayerStarted;
    /**
     * Thumbnail size column 0 to 2 from vThumb_F, -1 until received so resizePlayer waits.
     */
    private int thumbSize;
    /**
     * Current thumbnail radio selection; processVideo forces it to 0 when streaming is disabled.
     */
    private int mmDisplay;
    /**
     * Streaming enable value from vThumb_M, -1 until received; 0 disables the thumbnail entry of
     * mmRadio.
     */
    private int streamEnableVal;

    /**
     * Meter ballistics control sharing the audio scale of vuMeters[0]; it calls back refreshScale
     * and setAudioScaleIndex on this panel.
     */
    private AudioScaleControl asc;

    // LEVEL METERS
    private AlmPlayer[] vuMeters;
    /* ALM tab for (de)selection of alarmable channel on VU meter */
    private CustomizedRadio[] mmAlmRadio;
    /**
     * Selected entry of each meter radio, -1 until set; 0 stops and 1 starts the matching meter.
     */
    private int[] mmAlmDisplay;

    /** vu meters reset button */
    private JButton[] btnReset;
    /**
     * Last enable value per meter from METER_ENABLED, -1 until received; 0 stops that meter and
     * disables its radio entry.
     */
    private int[] meterStatus;
    private JPanel pnlDB_Title;
    private JLabel tabName;

    // HD panels
    private JPanel pnl_HD_ARC_1;
	// INPUT SECTION
	//  MONITORS / OUT
    private JPanel topMonitors_HD, inMonitor_HD_Panel, outMonitor_HD_Panel;
    /**
     * Each panel's UI paints the 4:3 or 16:9 frame image according to its is_169 flag.
     */
    private XPanelUI inMonitor_HD_Panel_UI , outMonitor_HD_Panel_UI;
    /**
     * Input preview monitor; it is linked to outMonitor_HD in setupVideoOutput and draws crops and
     * masks from setCrops and repaint.
     */
    private InputMonitor_AR inMonitor_HD;
    private OutputMonitor_AR outMonitor_HD;
    //HD
    private SpinButton3 hd_spin_vcrop;
    private SpinButton3 hd_spin_line;
    private SpinButton3 hd_spin_hcrop;
    private SpinButton3 hd_spin_col;

	// MASKS HD
    private SpinButton3 hd_spin_side_lbox;
    private SpinButton3 hd_spin_ana;

    /**
     * Lock and centre controls placed inside the spin panels; activateBeans enables them together
     * with their spins.
     */
    private MTLockToggleButton lockVcrop_HD;
    private MTLockToggleButton lockHcrop_HD;
    private MTLockToggleButton lockAna_HD;
    private MTLockToggleButton lockSideLbox_HD;
    private MTCheckBox centerVcrop_HD;
    private MTCheckBox centerHcrop_HD;
    
    /* Aspect ratio mask fields */
    private SpinButton spin_maskRight_HD;
    private SpinButton spin_maskLeft_HD;
    private SpinButton spin_maskTop_HD;
    private SpinButton spin_maskBottom_HD;
    /**
     * Mask sizes for the output monitor in top, left, bottom, right order, each stored as twice
     * the received value.
     */
    private int[] mask_HD = { 0, 0, 0, 0 };

    /**
     * AFD mode combo drawn on the input monitor frame, bound to dAFDMode2.
     */
    private MTComboBox cmbAFD_HD;

    private MTComboBox cmbOut_HD;

    /**
     * Output aspect ratio combo, shown on the output frame only in the SD path; the HD path shows
     * lblOutAR_HD in its place.
     */
    private MTComboBox cmbOut_AR;

    /**
     * Fixed "16:9" label shown on the output frame when the output is HD.
     */
    private JLabel lblOutAR_HD;

    private JLabel lblInFormat_HD;

    /**
     * Routes mask spin selections to setParameter; see RangeControlledImpl.
     */
    private RangeControlledImpl rcImpl;
    /**
     * Frame images drawn behind the monitors by XPanelUI; file paths can be replaced through the
     * UIManager keys frame_43 and frame_169.
     */
    private ImageIcon img43;
    private ImageIcon img169;
    private MTSliderH sliderTimingH_HD;
    private MTSliderH sliderTimingV_HD;
    /**
     * Field mode combo whose first two characters hold the frame count read by getFrameDelay.
     */
    private MTComboBox hdFieldMode;
    private JLabel lblTotalDelay_HD;

    /* Group of HD presets */
    private ToggleGroup presetsToggle_HD;
    private JTabbedPane pane_HD;
    private JButton btnBg_HD;

    private JLabel lblSampleBg_HD;

    //YCbCr values
    private int [] yCbCrColor_HD;
    /* YCbCr color picker */
    private YCbCrPaletteBasic yCbCrSelector_HD;
    
    /* AFD support */
    // AFD
    protected JButton btnAFDPreset;
    protected AFDSelectionPanel afdSelPanel;
    protected int afdValue;
    protected JTextField txtAFDValue;
    protected JLabel lblAFD;
    protected int afdMode;
   
    
    
    /**
     * Output format from vOutFormat, -1 until received; 2 selects the SD monitor, mask and ARC
     * paths, 0 and 1 the HD ones.
     */
    private int outFormat;
    /**
     * Output aspect ratio from vAspectRatioOut, -1 until received; 1 is treated as 16:9 and 0 as
     * 4:3 by setupMonitors_SD.
     */
    private int outAspectRatio;
    /**
     * Detected input AFD code from dAFDStatusValue; values above 7 count as 16:9 input in
     * isInput169.
     */
    private int afdIn;
    /**
     * Conversion type set by setupMonitors: 0, 1 or 2; it decides which spins activateBeans
     * enables, which parameter the size spin sends and which axis the output position selector
     * uses.
     */
    private int typeConv;
	///////////////////////////////////////////////////////////////////////////
    private JLabel lblOutFormat_HD;
    //STATUS
    private JLabel lblTimingValue;
    /* Master mode control */
	/* Controls for detail enhancer */
    private MTComboBox cmbDetEnhMode;
    /* SD Vertical mode control */
    private MTComboBox cmbDetEnhModeV;
    /* MPEG processor control */
    private MTComboBox cmbMPegProc;
    /* Detail enhancer sliders, HD and SD */
    private MTSliderH sldrDetEnhHD_SD;
    private MTSliderH sldrDetEnhSD;
    /**
     * Group that processAdvTab empties and refills whenever the output format changes.
     */
    private JPanel pnlImageProc;
    private JLabel lblAFdInserted;
    private JLabel lblAFdDetected;
    private JLabel lblCurrentPreset;
    /**
     * User preset load and save buttons, confirmed with the LEX message picked by the current
     * dUserMode value.
     */
    private MTButtonChoice btnUserLoad;
    private MTButtonChoice btnUserSave;
	// general dash
	private ImageIcon [][] imgInputStatus_DashBoard;
	private ImageIcon [][] imgAudio_DashBoard;
	private ImageIcon [] imgHardware_DashBoard;
    /**
     * Dashboard items whose icons are replaced from the status info below; they are created with
     * -1 in setupDB.
     */
    private DashItemStatus in1StatusDbItem;
    private DashItemStatus in2StatusDbItem;
	private DashItemStatus audStatusDbItem, hardwareFailureDbItem;
    /**
     * Latest status info for each dashboard item, set by Status_Choice_Adapter.newInfo and read by
     * the update methods.
     */
    private MTStatusInfo in1StausValue;
    private MTStatusInfo in2StausValue;
    private MTStatusInfo audStatusValue;
    
    private MTStatusInfo hardFailStatusValue;

    /**
     * Audio option status from dAudOptionStatus; 1 means enabled and also enables the AES output
     * tab.
     */
    private int aud_option;
    // *********** Audio panel contents ***********

    private int cardSystem;
    /**
     * Card model from vXVPModel; TEXT_MODELS gives its name, and model 0 enables the full option.
     */
    private int model;
    private CustomizedRadio radioInput;
    private boolean[] radioInputStates;
    
    
    /**
     * Sixteen channel type labels, two rows of eight, updated by processPCMStatus.
     */
    private PcmChannelStatus[] pcmLabels;
    
    /**
     * Factory reset choices; their bits form the dLoadFactory value and at least one must be
     * checked for Load Factory to be enabled.
     */
    private JCheckBox chkFactoryParameters;
    private JCheckBox chkFactoryAlarms;
    private JButton btnFactory;
    private JTextField lblRearType;

    /**
     * Holds the take-control check box; notifyAllDataArrived shows it only when dTakeAccess is 1.
     */
    private JPanel pnlTake;

    /**
     * Embedded mixer tabs: eight pair tabs at 0 to 7 and Config at index 8, which
     * updateAudioControl selects when the pairs are disabled.
     */
    private JTabbedPane audioPaneMixer1;
    private JPanel pnlInfoTab;

    private JTextField lblCardModel;

    private JLabel lblWarningMessage1;

    private JLabel lblWarningMessage2;

    /**
     * Firmware version as major*100 + middle*10 + minor, e.g. 1.2.0 gives 120; it gates the
     * version-dependent controls.
     */
    private int serviceVersion;

    // AUDIO
    private JPanel[] audioTabs;

    // mixer
    private JPanel pnDnMix;

    private JPanel pnlDownmixControls;

    private JPanel pnlDownmixShuffler;

    /**
     * Meta sub-tabs; checkVersion appends a Name Dropper tab on matching firmware.
     */
    private JTabbedPane metaPane;
    /**
     * Per-pair Dolby offset labels and Auto Align buttons, created by createGBand only on matching
     * firmware.
     */
    private JLabel[] lblGBandLines;
    private JButton[] btnAutoDelay;
    private JPanel pnlAudioProcStatus;
    /**
     * Raw dDolbyDelay bytes, two per pair, high byte first; at least 16 are needed before offsets
     * are shown.
     */
    private byte[] dolbyDelayBytes;
    /**
     * Last channel type values, kept so offsets can be recomputed when the delay bytes arrive.
     */
    private int[] pcmValues;

    /**
     * Output position selector created by createOutPosToggle; processOutPos and processOutPosValue
     * use it under the same firmware test that creates it.
     */
    private ComboBox2 toggleOutPos;
    /**
     * Output positions in toggle order after swapping device values 0 and 1.
     */
    private int hPos_out;
    private int vPos_out;
    private JPanel outputGrp;
    // PRESETS & GPI
    private JPanel presetsPanel;
    
      
    private JPanel frameFactory;   
    private JPanel framePresets;
    private MTComboBox cmbUserConfig;
  
  //************************************************************************************************
 
    private boolean hdSpecialCaseDisable = false;    
    /**
     * Last vPreset value; 1 is the preset that processPreset_HD can turn into the disabled state.
     */
    private int presetHD;	
   
        
    /**
     * Output width index stored by setupMonitors_HD for updateMonitorHD_Out.
     */
    private int idx_Hmax_OUT_HD;



    static 
    {
        // Applied once at class load, before any panel formats a delay.
        dlbyDelayFormatter.applyPattern("#.###");
    }
	/**
	 * Tears the panel down: calls the superclass, closes the profile window, detaches button and
	 * check box listeners, drops option panels and dialogs, stops players and meters, releases
	 * dashboard images, detaches spins and monitors, and finally unregisters the timer registered
	 * in initComponents.
	 */
	public void removeConfigPanel()
	{
		/* remove relevant listeners */
		super.removeConfigPanel();
		
		// The profile window and its button are handled under the panel monitor, the same lock
		// taken around the timer calls.
		synchronized(this) {
			if (profiler != null) {
				profiler.exit();
			}
			if (btnProfiles != null) {
				btnProfiles.removeActionListener(this);
			}
		}
		
		// The auto align buttons exist only after checkVersion reached createGBand, hence the null
		// check.
		if (btnAutoDelay != null) {
			for (int i = 0; i < 8; i++) {				
				btnAutoDelay[i].removeActionListener(this);
			}
		}
	
		btnFactory.removeActionListener(this);
		
		chkFactoryAlarms.removeItemListener(this);
		chkFactoryParameters.removeItemListener(this);
		
		// Each option panel loses this listener before the reference is dropped so a late key or
		// cancel cannot reach a torn-down panel.
		if (oppAudioProcamp != null) {
			oppAudioProcamp.setOptionPanelListener(null);
			oppAudioProcamp = null;
		}
		
		if (keyFillOption != null) {
			keyFillOption.setOptionPanelListener(null);
			keyFillOption = null;
		}	
		
		if (oppFull != null) {
			oppFull.setOptionPanelListener(null);
			oppFull = null;
		}
		
		// Stops the thumbnail stream through cleanUp before releasing the player.
		if (thPlayer != null) {
			thPlayer.cleanUp();
			thPlayer = null;
		}
		
		if (asc != null) {
			asc.cleanUp();
		}
	
		// Cleans up and clears all four meter slots so their streams stop.
		for (int i = 0; i < vuMeters.length; i++) {
			if (vuMeters[i] != null) {
				vuMeters[i].cleanUp();
			}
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
		
		if (radioInput != null) {
			radioInput.killIt();
		}
		
		chkTakeControl.killIt();
		// Clears the thumbnail radio's selection listener before killing it, as is done for the
		// presets toggle below.
		mmRadio.addSelectionListener(null);
		mmRadio.killIt();
		
		if (afdSelPanel != null) {
			afdSelPanel.cleanUp();
			afdSelPanel = null;
		}
		
		if (yCbCrSelector_HD != null) {
			yCbCrSelector_HD.setYCbCrPaletteListener(null);
			yCbCrSelector_HD = null;
		}

		// Clears the 4 by 4, 2 by 4 and 4-entry icon tables filled in initComponents.
		if (imgInputStatus_DashBoard != null) {
	
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 4; j++) {
					imgInputStatus_DashBoard[i][j] = null;
				}
			}
		}
		
		if (imgAudio_DashBoard != null) {

			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 4; j++) {
					imgAudio_DashBoard[i][j] = null;
				}
			}
		}
		
		if (imgHardware_DashBoard != null) {

			for (int j = 0; j < 4; j++) {
				imgHardware_DashBoard[j] = null;
			}
		}
		
		// Detaches this panel from the crop and size spins and rcImpl from the mask spins.
		removeSpin3(hd_spin_vcrop);
		removeSpin3(hd_spin_line);
		removeSpin3(hd_spin_hcrop);
		removeSpin3(hd_spin_col);
		removeSpin3(hd_spin_side_lbox);
		removeSpin3(hd_spin_ana);
		
		removeSpin(spin_maskRight_HD);
		removeSpin(spin_maskLeft_HD);
		removeSpin(spin_maskTop_HD);
		removeSpin(spin_maskBottom_HD);
		
		if (inMonitor_HD != null) {
			inMonitor_HD.cleanUp();
			inMonitor_HD = null;
		}
		
		if (outMonitor_HD != null) {
			outMonitor_HD.cleanUp();
			outMonitor_HD = null;
		}
		
		btnBg_HD.removeActionListener(this);
		btnAFDPreset.removeActionListener(this);
		
		// Removes selListener from the presets group before killing it.
		if (presetsToggle_HD != null) {
			presetsToggle_HD.addSelectionListener(null);
			presetsToggle_HD.killIt();
		}
		
		if (cmbDetEnhMode != null) {
			cmbDetEnhMode.killIt();
			cmbDetEnhMode = null;
		}
		
		if (cmbDetEnhModeV != null) {
			cmbDetEnhModeV.killIt();
			cmbDetEnhModeV = null;
		}
		
		if (cmbMPegProc != null) {
			cmbMPegProc.killIt();
			cmbMPegProc = null;
		}
		
		if (sldrDetEnhHD_SD != null) {
			sldrDetEnhHD_SD.killIt();
			sldrDetEnhHD_SD = null;
		}
		
		if (sldrDetEnhSD != null) {
			sldrDetEnhSD.killIt();
			sldrDetEnhSD = null;
		}
		
		if (toggleOutPos != null)
		{
			toggleOutPos.killIt();
			toggleOutPos = null;
		}
		
		// Stops timeout callbacks once the rest of the panel is gone.
		MillisCountTimer.unregister(this);
	}
	protected void initComponents()
	{
		// -1 never matches a real model, so processModel records the first vXVPModel value.
		model = -1; // uninitialized!
		
		// image paths may be overridden through UIManager
		final Class clazz = this.getClass();
		
		// The UIManager key overrides the frame image path; when absent the bundled path is used.
		String imagePathName = UIManager.getString("frame_43");
		if (imagePathName == null) {
			imagePathName = "/com/briberia/icontrol/images/frame_43.png";
		}
		
		// All images are added under tracker ID 0 so waitForID can block until they are loaded
		// before the panel is laid out.
		final MediaTracker tracker = new MediaTracker(this);
		
		img43 = new ImageIcon(clazz.getResource(imagePathName));
		tracker.addImage(img43.getImage(), 0);
		
		imagePathName = UIManager.getString("frame_169");
		if (imagePathName == null) {
			imagePathName = "/com/briberia/icontrol/images/frame_169.png";
		}
		
		img169 = new ImageIcon(clazz.getResource(imagePathName));
		tracker.addImage(img169.getImage(), 0);
		
		// Four format rows by four states, loaded from IMG_PATH.
		imgInputStatus_DashBoard = new ImageIcon[4][4];

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				imgInputStatus_DashBoard[i][j] = new ImageIcon(clazz.getResource(IMG_PATH[i][j]));
				tracker.addImage(imgInputStatus_DashBoard[i][j].getImage(), 0);
			}
		}
			
		imgAudio_DashBoard = new ImageIcon[2][4];

		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 4; j++) {
				imgAudio_DashBoard[i][j] = new ImageIcon(clazz.getResource(IMG_PATH_AUDIO[i][j]));

				tracker.addImage(imgAudio_DashBoard[i][j].getImage(), 0);
			}
		}

	    // An interruption is only logged; the panel carries on with whatever images loaded.
	    try {
	        tracker.waitForID(0);
	    } catch (InterruptedException e) {
	    	log.error("initComponents.loadImages", e);
	    }
		
		// The hardware icons are added after the first wait, so a second wait covers them.
		imgHardware_DashBoard = new ImageIcon[4];

		for (int j = 0; j < 4; j++) {
			imgHardware_DashBoard[j] = new ImageIcon(clazz.getResource(IMG_PATH_HARDWARE_FAILURE[j]));
			tracker.addImage(imgHardware_DashBoard[j].getImage(), 0);
		}

	    try {
	        tracker.waitForID(0);
	    } catch (InterruptedException e) {
	    	log.error("initComponents.loadImages", e);
	    }
		
		// The shared listeners must exist before setupProxyProcessors and the setup methods hand
		// them to beans.
		selListener = new SelectionListenerImpl();
		
		ppImpl = new ProxyProcessorImpl();
		confirmatonListener = new BeanConfirmationListenerImpl();		
		rcImpl = new RangeControlledImpl();
		
		// -1 marks values not yet received; resizePlayer does nothing until all four are known.
		thumbSize = -1;
		videoFormat = -1;
		outFormat = -1;
		outAspectRatio = -1;
		
		setupProxyProcessors();
		
		try {
			// Everything below builds on the collapsible layout; an exception in any setup step is
			// logged and the remaining steps, the size and the timer registration are skipped.
			initCollapseableLayout(20, 25, 1, 3, 0, LINE_INFO, new double[] {15, 20, 5, 80}, new boolean[] {true, false, true, false});

			// Title panel
			pnlDB_Title = new JPanel();
			// The title bar grid: the dashboard takes the first seven cells and the tab name label
			// the last two.
			pnlDB_Title.setLayout(new MTGridLayout(9, 1));

			tabName = new JLabel();
			
			pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7, 0, 2, 1));
			tabName.setHorizontalAlignment(SwingConstants.CENTER);
			
			addInsideRightPanel(pnlDB_Title, new MTGridLayoutConstraint(0, 0, 3, 1));
			
			// Each setup call creates its tab and registers its beans in components; later
			// handlers reach into fields created here, such as outputGrp used by
			// createOutPosToggle and pnlAudioProcStatus used by createGBand.
			setupDB();
			setupInputPanel();
			setupVProcPanel();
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
			
			// Alarm configuration goes in the LINE_ALARMS tab of the collapsible panel.
			addAlarmControl(tabsPanel, LINE_ALARMS, 0, 1, 1, "XVP1801_73", 10, true);			
			
			setSize(530, 530);
			
			// Registers for timeout callbacks; the AFD dialog refresh is driven from here.
			MillisCountTimer.register(this, 1);
				
		} catch (Exception ex) {
			log.error("initComponents", ex);
		}
	}
	/**
	 * Info tab with read-only text fields for card model and rear type, filled by checkModel and
	 * updateRear.
	 */
	private void setupInfoTab() {
		pnlInfoTab = insertTab(LINE_INFO, "Info", 23, 36);
		
		JLabel lbl = new JLabel("Card Model");
		
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);
		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 10));
	
		lblCardModel = new JTextField();
		lblCardModel.setFont(MTBeanConstants.fnt10);
		lblCardModel.setEditable(false);
		pnlInfoTab.add(lblCardModel, new MTGridLayoutConstraint(1, 13, 1, 23));

		lbl = new JLabel("Rear Type");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);
		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 10));
		
		lblRearType = new JTextField();
		lblRearType.setFont(MTBeanConstants.fnt10);
		lblRearType.setEditable(false);
		pnlInfoTab.add(lblRearType, new MTGridLayoutConstraint(2, 13, 1, 23));
	}
	/**
	 * Shows the rear name indexed by the dRearType value; value 3 is drawn in red, any other in
	 * the normal text colour.
	 */
	private void updateRear(int x) {
		lblRearType.setText(XVP_REARS[x]);
		if (x == 3) {
			lblRearType.setForeground(Color.RED);
		} else {
			lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
		}
		
	}
	/**
	 * Places the given panel in the grid below the card model and rear type rows.
	 */
	public void addInfoTab(JPanel pnl, String tabName) {
		pnlInfoTab.add(pnl, new MTGridLayoutConstraint(3, 0, 12, 36));
	}
	/**
	 * Copies the selected tab's text into the title bar.
	 */
	protected void tabSelected(MultiMenuCollapsablePanel.Toggle t) {
		tabName.setText(t.getText());
	}
	/**
	 * Runs once the full data set is present: while allDataInProgress is true the superclass
	 * forwards every value and handlers only store them; then monitors, version, dashboards,
	 * proc-amp layout, model, player size and version-dependent controls are rebuilt in order.
	 */
	protected void notifyAllDataArrived()
	{
		try {
			allDataInProgress = true;
			super.notifyAllDataArrived();
			
			// Called while the flag is still set, so setupMonitors skips processOutPos, which
			// needs toggleOutPos created later by checkVersion.
			setupMonitors();
			
			allDataInProgress = false;			
			
			MTFirmwareData fwCard = (MTFirmwareData)proxy.getParameter(
				new MTFirmwareData(100));
			
			// Packs the firmware version into one number, e.g. 9.1.0 gives 910, used by every
			// version test below.
			serviceVersion = fwCard.major*100 + fwCard.middle*10+fwCard.minor;
			
			// Needs serviceVersion, so it runs right after it is computed.
			checkVersion_120();
			
			updateIn1DB();
			updateIn2DB();
			updateInAudDB();
			updateHardFailure();
			
			updateTimingDelayTotal_HD();
			
			updateVideoProc();
		
			// Picks the image processing beans for the now known output format.
			processAdvTab();
			
			// Startup mode may remove the XVP Upgrade tab when the model is 0.
			checkModel(true);
			
			resizePlayer();
			
			// Load Factory stays disabled until a check box is ticked.
			processFactorySelection();
			
			// The take-control box is shown only when dTakeAccess is 1; a missing parameter leaves
			// it as built.
			MTParameter p = (MTParameter)proxy.getParameter("dTakeAccess");
			if (p != null) {
				pnlTake.setVisible((Integer)p.getValue() == 1);
			}
			
			// Adds firmware-dependent beans, the Dolby offset rows and the output position
			// selector, then applies the stored position.
			checkVersion();
			
			updateMask_HD();

		} catch (Exception e) {
			allDataInProgress = false;
			log.error("notifyAllDataArrived", e);
		}
		
		// Runs even after a failure above; it returns at once outside firmware 910 to 919.
		processPreset_HD();
		
		// When a preset disabled ARC editing, the output monitor shows fixed side panels.
		if (hdSpecialCaseDisable)
		{
			updateMonitorHD_Out();
		}
		
	}  


    /**
     * Subscribes to parameters that need custom handling: plain status and stream keys go to
     * ppImpl, AFD, ARC, format, preset, mask, dashboard and Dolby keys to a Status_Choice_Adapter,
     * and each processor is added to components so it receives values.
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

        // One processor per level meter enable key, all handled by ppImpl.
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

        // A single adapter instance serves all the keys below.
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
     * Detaches this panel from a spin and kills it; null spins are skipped.
     */
    private void removeSpin3(SpinButton3 spin) {
        if (spin != null) {
            spin.addDoubleRangeControlledListener(null);
            spin.killIt();
            spin = null;
        }
    }
    private void removeSpin(SpinButton spin) {
        if (spin != null) {
            spin.addRangeControlledListener(null);
            spin.killIt();
            spin = null;
        }
    }
    /**
     * Builds the title-bar dashboard; the four items created with -1 get their images later from
     * the update methods, the others keep the icon numbers given here.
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
            // Three icon numbers for the test status item, passed to DashItemInfo as given.
            int[] icons = new int[]{25, 26, 23};
                DashItemInfo opMode = new DashItemInfo("avTestStatus",
                        "avTestStatus_INFO",
                        icons);
            // The category order sets the order of the dashboard items.
            db.setCategories(new DashItemInterface[]{lc, in1StatusDbItem,
                             in2StatusDbItem,
                             audStatusDbItem, refStatus, opMode,hardwareFailureDbItem
            });
            pnlDB_Title.add(db,
                            new MTGridLayoutConstraint(0, 0, 7, 1));
            // Added to components so the dashboard receives parameter values.
            super.components.add(db);
        } catch (Exception e) {
            log.error("setupDB", e);
        }
    }
    /**
     * Builds the Video Output tab: input and output monitors on top, then a tab set with ARC,
     * masks, timing, advanced, meta, AFD and de-interlacer pages, and the preset buttons.
     */
    private void setupVideoOutput() throws Exception {
        JPanel pnlHD_ARC = insertTab(LINE_ARC, "Video Output", 0x22, 2);
        pane_HD = new JTabbedPane();
        pnlHD_ARC.add(pane_HD,
                      new MTGridLayoutConstraint(13, 0, 21, 2));
        pane_HD.setFont(MTBeanConstants.fnt10);
        pnl_HD_ARC_1 = new JPanel();
        pane_HD.addTab("ARC", pnl_HD_ARC_1);
        pnl_HD_ARC_1.setLayout(new MTGridLayout(2, 3));
        // Input group holds crop, tilt and pan spins; the Output group holds size and anamorphism
        // spins and later the position selector.
        JPanel inputGrp = createGroupPane(pnl_HD_ARC_1, "Input", 0x12, 12, 0, 0, 1, 2);
        outputGrp = createGroupPane(pnl_HD_ARC_1, "Output", 0x12, 6, 0, 2, 1, 1);
        hd_spin_vcrop = new SpinButton3(true, true, "V Crop (%)", true, false, 1, 4, 0, 0, 1, 3);
        // Each lock or centre control is inserted inside its spin's own panel so they enable and
        // move together.
        lockVcrop_HD = (MTLockToggleButton) insertItem(hd_spin_vcrop.getInsidePanel(), "vVcropLock", "vVcropLock_INFO", 0, 3, 1, 1, 0x13);
        lockVcrop_HD.setCategory(0);
        inputGrp.add(hd_spin_vcrop, new MTGridLayoutConstraint(0, 0, 7, 6));
        hd_spin_vcrop.addDoubleRangeControlledListener(this);
        hd_spin_line = new SpinButton3(true, true, "Tilt (Lines)", true, false, 6, 4, 0, 0, 3, 3);
        centerVcrop_HD = (MTCheckBox) insertItem(hd_spin_line.getInsidePanel(), "vVcropCenter", "vVcropCenter_INFO", 3, 1, 3, 2, 0x2);
        centerVcrop_HD.setFramed(false);
        inputGrp.add(hd_spin_line, new MTGridLayoutConstraint(7, 0, 11, 6));
        hd_spin_line.addDoubleRangeControlledListener(this);
        hd_spin_hcrop = new SpinButton3(true, true, "H Crop (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockHcrop_HD = (MTLockToggleButton) insertItem(hd_spin_hcrop.getInsidePanel(), "vHcropLock", "vHcropLock_INFO", 0, 3, 1, 1, 0x13);
        lockHcrop_HD.setCategory(0);
        inputGrp.add(hd_spin_hcrop, new MTGridLayoutConstraint(0, 6, 7, 6));
        hd_spin_hcrop.addDoubleRangeControlledListener(this);
        hd_spin_col = new SpinButton3(true, true, "Pan (Pixels)", true, false, 6, 4, 0, 0, 3, 3);
        centerHcrop_HD = (MTCheckBox) insertItem(hd_spin_col.getInsidePanel(), "vHcropCenter", "vHcropCenter_INFO", 3, 1, 3, 2, 0x2);
        centerHcrop_HD.setFramed(false);
        inputGrp.add(hd_spin_col, new MTGridLayoutConstraint(7, 6, 11, 6));
        hd_spin_col.addDoubleRangeControlledListener(this);
        hd_spin_side_lbox = new SpinButton3(true, true, "Side Panels (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockSideLbox_HD = (MTLockToggleButton) insertItem(hd_spin_side_lbox.getInsidePanel(), "vHVSizeLock", "vHVSizeLock_INFO", 0, 3, 1, 1, 0x13);
        lockSideLbox_HD.setCategory(0);
        outputGrp.add(hd_spin_side_lbox, new MTGridLayoutConstraint(0, 0, 7, 6));
        hd_spin_side_lbox.addDoubleRangeControlledListener(this);
        hd_spin_ana = new SpinButton3(true, true, "Anamorphism (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockAna_HD = (MTLockToggleButton) insertItem(hd_spin_ana.getInsidePanel(), "vAnaLock", "vAnaLock_INFO", 0, 3, 1, 1, 0x13);
        lockAna_HD.setCategory(0);
        outputGrp.add(hd_spin_ana, new MTGridLayoutConstraint(7, 0, 7, 6));
        hd_spin_ana.addDoubleRangeControlledListener(this);
        // The input monitor takes its picture type from the AFD image provider and is linked to
        // the output monitor drawn on the other panel.
        AFDInputRatioImageProvider imageProvider = new AFDInputRatioImageProvider();
        inMonitor_HD = new InputMonitor_AR(imageProvider);
        inMonitor_HD.setPaint(Color.BLUE);
        outMonitor_HD = new OutputMonitor_AR();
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
        // Null layouts let setupMonitors place monitors, labels and combos in exact pixels over
        // the frame images.
        inMonitor_HD_Panel.setLayout(null);
        outMonitor_HD_Panel.setLayout(null);
        topMonitors_HD.add(inMonitor_HD_Panel, new MTGridLayoutConstraint(0, 0, 1, 1));
        topMonitors_HD.add(outMonitor_HD_Panel, new MTGridLayoutConstraint(0, 1, 1, 1));
        JLabel lblAspect_HD = new JLabel("AFD Mode");
        lblAspect_HD.setFont(MTBeanConstants.fnt10);
        inMonitor_HD_Panel.add(lblAspect_HD);
        // Placed at the top left of the 4:3 frame, 5 pixels right and 3 down.
        lblAspect_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + 3, 50, 18);
        cmbAFD_HD = new MTComboBox();
        cmbAFD_HD.setFramed(false);
        cmbAFD_HD.setUseInset(false);
        cmbAFD_HD.setCellsForComponents(0, 1);
        cmbAFD_HD.setParamID("dAFDMode2");
        cmbAFD_HD.setParamIDInfo("dAFDMode2_INFO");
        components.add(cmbAFD_HD);
        inMonitor_HD_Panel.add(cmbAFD_HD);
        // The combo takes the frame width minus 65, i.e. 138 - 65 = 73 pixels.
        cmbAFD_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 60, IMAGE_MONITOR_43_BOUNDS[1] + 3 , IMAGE_MONITOR_43_BOUNDS[2] - 65, 18);
        // The shared confirmation listener matches none of its cases for this combo, so it returns
        // null for it.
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
        // Registered now but added to the output panel only by setupMonitors_SD.
        components.add(cmbOut_AR);
        lblInFormat_HD = new JLabel("Input");
        lblInFormat_HD.setHorizontalAlignment(0);
        lblInFormat_HD.setFont(MTBeanConstants.fnt10);
        inMonitor_HD_Panel.add(lblInFormat_HD);
        // The sub-tabs appear in the order of these calls.
        setupMasksTab_HD();
        addHDTiming();
        setupAdvTab_HD();
        addHDMetaPanel();
        addAFDPanel();
        addDeinterlanerPanel();
        // Preset toggle labels and enabled state are filled from the vPreset choice info in
        // newInfo.
        presetsToggle_HD = new ToggleGroup("Presets", 5, true);
        presetsToggle_HD.setFramed(true);
        pnl_HD_ARC_1.add(presetsToggle_HD, PRESET_CONSTRAINT);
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
     * De-Interlacer page with film mode and VOF combos.
     */
    private void addDeinterlanerPanel() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(9, 6));
        pane_HD.addTab("De-Interlacer", pnl);
        MTComboBox cmb = (MTComboBox) insertItem(
                pnl, "vFilmMode", "vFilmMode_INFO", 1, 1, 1, 3, 0x7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3,2);
        cmb = (MTComboBox) insertItem(
                pnl, "vVOF", "vVOF_INFO", 2, 1, 1, 3, 0x7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3,2);
    }


    /**
     * Fills the whole background before the normal label paint, so the colour sample shows its
     * background even with no text.
     */
    public class XLabelUI extends MetalLabelUI {
        public void paint(Graphics g, JComponent c) {
            g.setColor(c.getBackground());
            g.fillRect(c.getX(), c.getY(), c.getWidth(), c.getHeight());
            super.paint(g, c);
        }
    }
    /**
     * AFD page: default value with a Change button that opens the selection dialog, keep-last
     * check box, config combos, detected and inserted flags, alternate ARC, and the second
     * line-insertion warning label.
     */
    private void addAFDPanel() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(12, 10));
        pane_HD.addTab("AFD", pnl);

        JPanel pnlAFD = createGroupPane(pnl, "Default settings", 1, 12, 0, 0, 2, 10);
        lblAFD = new JLabel(" Default");
        lblAFD.setFont(MTBeanConstants.fnt10);
        pnlAFD.add(lblAFD, new MTGridLayoutConstraint(0, 0, 1, 2));
        txtAFDValue = new JTextField();
        txtAFDValue.setHorizontalAlignment(JTextField.LEADING);
        txtAFDValue.setFont(MTBeanConstants.fnt10);
        pnlAFD.add(txtAFDValue, new MTGridLayoutConstraint(0, 2, 1, 3));
        btnAFDPreset = new JButton("Change...");
        btnAFDPreset.setMargin(new Insets(btnAFDPreset.getMargin().top, 0, btnAFDPreset.getMargin().bottom, 0));
        btnAFDPreset.setFont(MTBeanConstants.fnt10);
        pnlAFD.add(btnAFDPreset, new MTGridLayoutConstraint(0, 5, 1, 2));
        btnAFDPreset.addActionListener(this);
        MTCheckBox chk =
            (MTCheckBox) insertItem(pnlAFD, "dAFDKeepLast", "dAFDKeepLast_INFO", 0, 7, 1, 4, 2);
        chk.setFramed(false);

        // Status image and combos for AFD type, insertion line and insertion mode.
        JPanel afdPanel = createGroupPane(pnl, "Config", 5, 1, 2, 0, 8, 5);
        InsetPanel inset = new InsetPanel(0, 2, 0, 2);
        MTOneImageStatus onImageSt = new MTOneImageStatus();
        addInInset(afdPanel, inset, onImageSt, "dAFDStatus", "dAFDStatus_INFO",
                   new MTGridLayoutConstraint(0, 0, 1, 1));
        MTComboBox cmb = (MTComboBox) insertItem(afdPanel, "dAFDType", "dAFDType_INFO", 1, 0, 1, 1, 7);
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

        JPanel afdFlagsPanel = createGroupPane(pnl, "Flags", 2, 2, 2, 5, 3, 5);
        JLabel lbl = new JLabel(" Detected");
        lbl.setFont(MTBeanConstants.fnt10);
        afdFlagsPanel.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
        // Detected and inserted AFD texts are set directly from dInputAFDDetected and
        // dOutputAFDInserted.
        lblAFdDetected = new JLabel();
        lblAFdDetected.setBorder(BorderFactory.createLoweredBevelBorder());
        lblAFdDetected.setFont(MTBeanConstants.fnt10);
        lblAFdDetected.setHorizontalAlignment(JLabel.CENTER);
        afdFlagsPanel.add(lblAFdDetected, new MTGridLayoutConstraint(0, 1, 1, 1));

        lbl = new JLabel(" Inserted");
        lbl.setFont(MTBeanConstants.fnt10);
        afdFlagsPanel.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
        lblAFdInserted = new JLabel();
        lblAFdInserted.setBorder(BorderFactory.createLoweredBevelBorder());
        lblAFdInserted.setFont(MTBeanConstants.fnt10);
        lblAFdInserted.setHorizontalAlignment(JLabel.CENTER);
        afdFlagsPanel.add(lblAFdInserted, new MTGridLayoutConstraint(1, 1, 1, 1));

        JPanel afdAlternate = createGroupPane(pnl, "Alternate ARC", 5, 1, 5, 5, 3, 5);
        cmb = (MTComboBox) insertItem(afdAlternate, "aAfdAlternateARC", "aAfdAlternateARC_INFO", 1, 0, 4, 1, 7);
        cmb.setFramed(false);

        // Mirrors lblWarningMessage1 on the Meta page; showLineWarningMessage writes both.
        lblWarningMessage2 = new JLabel();
        lblWarningMessage2.setHorizontalAlignment(JLabel.CENTER);
        pnl.add(lblWarningMessage2, new MTGridLayoutConstraint(10, 0, 2, 10));

    }
    /**
     * Masks group: left and right in pixels, top and bottom in lines; the ranges set here stand
     * until setupMonitors resets them for the actual format.
     */
    private void setupMasksTab_HD() {
        JPanel pnlMasks = createGroupPane(pnl_HD_ARC_1, "Masks", 1, 2, 1, 1, 1, 2);
        JPanel horz = createGroupPane(pnlMasks, "Horizontal", 2, 1, 0, 0, 1, 1);
        JPanel vert = createGroupPane(pnlMasks, "Vertical", 2, 1, 0, 1, 1, 1);
        spin_maskLeft_HD = new SpinButton(true, "Left (Pixels)", true, false, 1, 1, 0, 0, 1, 1);
        horz.add(spin_maskLeft_HD, new MTGridLayoutConstraint(0, 0, 1, 1));
        spin_maskLeft_HD.addRangeControlledListener(rcImpl);
        spin_maskRight_HD = new SpinButton(true, "Right (Pixels)", true, false, 1, 1, 0, 0, 1, 1);
        horz.add(spin_maskRight_HD, new MTGridLayoutConstraint(1, 0, 1, 1));
        spin_maskRight_HD.addRangeControlledListener(rcImpl);
        spin_maskTop_HD = new SpinButton(true, "Top (Lines)", true, false, 1, 1, 0, 0, 1, 1);
        vert.add(spin_maskTop_HD, new MTGridLayoutConstraint(0, 0, 1, 1));
        spin_maskTop_HD.addRangeControlledListener(rcImpl);
        spin_maskBottom_HD = new SpinButton(true, "Bottom (Lines)", true, false, 1, 1, 0, 0, 1, 1);
        vert.add(spin_maskBottom_HD, new MTGridLayoutConstraint(1, 0, 1, 1));
        spin_maskBottom_HD.addRangeControlledListener(rcImpl);
        spin_maskLeft_HD.updateGui(0, 256, 2, 4, 0.0, null, true);
        spin_maskTop_HD.updateGui(0, 150, 2, 4, 0.0, null, true);
        spin_maskRight_HD.updateGui(0, 256, 2, 4, 0.0, null, true);
        spin_maskBottom_HD.updateGui(0, 150, 2, 4, 0.0, null, true);

    }
    /**
     * Pushes the doubled mask sizes to the output monitor and repaints the input monitor linked to
     * it.
     */
    private void updateMask_HD() {
        outMonitor_HD.setMasks(mask_HD);
        inMonitor_HD.repaint();
    }
    /**
     * Refills the image processing group: SD output (outFormat 2) gets horizontal and vertical
     * enhancer modes and two sliders, any other output the MPEG mode and one slider; removeAll
     * first so no bean is added twice.
     */
    private void processAdvTab() {
        pnlImageProc.removeAll();
        if (outFormat == 2) {
            pnlImageProc.add(cmbDetEnhMode, new MTGridLayoutConstraint(0, 0, 1, 5));
            pnlImageProc.add(cmbDetEnhModeV, new MTGridLayoutConstraint(1, 0, 1, 5));
            pnlImageProc.add(sldrDetEnhHD_SD, new MTGridLayoutConstraint(2, 0, 2, 8));
            pnlImageProc.add(sldrDetEnhSD, new MTGridLayoutConstraint(4, 0, 2, 8));
            refresh(cmbDetEnhMode);
            refresh(cmbDetEnhModeV);
            refresh(sldrDetEnhHD_SD);
            refresh(sldrDetEnhSD);
        } else {
            pnlImageProc.add(cmbMPegProc, new MTGridLayoutConstraint(0, 0, 1, 5));
            pnlImageProc.add(sldrDetEnhHD_SD, new MTGridLayoutConstraint(1, 0, 2, 8));
            refresh(cmbMPegProc);
            refresh(sldrDetEnhHD_SD);
        }
        pnlImageProc.invalidate();
        pnlImageProc.repaint();
    }
    /**
     * Reapplies the bean's stored data and relayouts it after it was re-added to a panel.
     */
    private void refresh(MTComboBox bean) {
        bean.processAllData();
        bean.validate();
        bean.invalidate();
    }
    /**
     * Advanced page: creates the image processing beans without placing them, then the background
     * colour sample and its Change button.
     */
    private void setupAdvTab_HD() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(7, 2));
        pane_HD.addTab("Advanced", pnl);
        pnlImageProc = createGroupPane(pnl, "Image Processing", 6, 8, 0, 0, 5, 2);
        cmbDetEnhMode = new MTComboBox();
        cmbDetEnhMode.setFramed(false);
        cmbDetEnhMode.setCellsForComponents(3, 2);
        cmbDetEnhMode.setParamID("vHDetailEnhancerMODE");
        cmbDetEnhMode.setParamIDInfo("vHDetailEnhancerMODE_INFO");
        components.add(cmbDetEnhMode);
        cmbDetEnhModeV = new MTComboBox();
        cmbDetEnhModeV.setFramed(false);
        cmbDetEnhModeV.setCellsForComponents(3, 2);
        cmbDetEnhModeV.setParamID("vVDetailEnhancerMODE");
        cmbDetEnhModeV.setParamIDInfo("vVDetailEnhancerMODE_INFO");
        components.add(cmbDetEnhModeV);
        cmbMPegProc = new MTComboBox();
        cmbMPegProc.setFramed(false);
        cmbMPegProc.setCellsForComponents(3, 2);
        cmbMPegProc.setParamID("vMPEGProcMode");
        cmbMPegProc.setParamIDInfo("vMPEGProcMode_INFO");
        components.add(cmbMPegProc);
        sldrDetEnhHD_SD = new MTSliderH();
        sldrDetEnhHD_SD.setParamID("vHDetailEnhancer");
        sldrDetEnhHD_SD.setParamIDInfo("vHDetailEnhancer_INFO");
        components.add(sldrDetEnhHD_SD);
        sldrDetEnhSD = new MTSliderH();
        sldrDetEnhSD.setParamID("vVDetailEnhancer");
        sldrDetEnhSD.setParamIDInfo("vVDetailEnhancer_INFO");
        components.add(sldrDetEnhSD);

        JPanel pnlBG = createGroupPane(pnl, "Background color", 10, 11, 5, 0, 2, 1);
        lblSampleBg_HD = new JLabel();
        lblSampleBg_HD.setOpaque(true);
        lblSampleBg_HD.setBorder(BorderFactory.createEtchedBorder());
        // The custom UI paints the background so the sample shows the colour even without text.
        lblSampleBg_HD.setUI(new XLabelUI());
        lblSampleBg_HD.setFont(MTBeanConstants.fnt10);
        lblSampleBg_HD.setHorizontalAlignment(JLabel.CENTER);
        pnlBG.add(lblSampleBg_HD, new MTGridLayoutConstraint(0, 0, 10, 5));
        btnBg_HD = new JButton("Change...");
        btnBg_HD.setFont(MTBeanConstants.fnt10);
        btnBg_HD.addActionListener(this);
        pnlBG.add(btnBg_HD, new MTGridLayoutConstraint(2, 6, 6, 5));
    }
    /**
     * Timing page: total delay text, V and H timing sliders and the field mode combo; each reports
     * changes to valueChanged so the total is recomputed.
     */
    private void addHDTiming() {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(20, 4));
        pane_HD.addTab("Timing", pnl);

        lblTotalDelay_HD = new JLabel("Timing:");
        lblTotalDelay_HD.setFont(MTBeanConstants.fnt10);
        pnl.add(lblTotalDelay_HD, new MTGridLayoutConstraint(0, 0, 2, 4));

        sliderTimingV_HD =
            (MTSliderH) insertItem(pnl, "vVTiming", "vVTiming_INFO", 2, 0, 4, 4, 5);
        sliderTimingV_HD.setBeanValueChangeListener(this);

        sliderTimingH_HD =
            (MTSliderH) insertItem(pnl, "vHTiming", "vHTiming_INFO", 6, 0, 4, 4, 5);
        sliderTimingH_HD.setBeanValueChangeListener(this);

        hdFieldMode =
            (MTComboBox) insertItem(pnl, "dFieldMode", "dFieldMode_INFO", 10, 0, 4, 3, 7);
        hdFieldMode.setBeanValueChangeListener(this);
        try {
            hdFieldMode.setCellsForComponents(1, 1);
        } catch (Exception ex) {
        }

    }
    /**
     * Reference presence only affects the delay text.
     */
    private void updateRefDependents() {
        updateTimingDelayTotal_HD();
    }
    /**
     * Reads the frame count from the first two characters, e.g. "2 Frames" gives 2; null or empty
     * gives 0, and a one-character or non-numeric string is logged and also gives 0.
     */
    private int getFrameDelay(String f) {
        try {
            if (f == null || f.length() <= 0)
                return 0;
            return Integer.parseInt(f.substring(0, 2).trim());
        } catch (Exception ex) {
            log.error("getFrameDelay", ex);
        }
        return 0;
    }
    /**
     * Skipped during the initial load; notifyAllDataArrived calls it once afterwards.
     */
    private void updateTimingDelayTotal_HD() {
        if (allDataInProgress)
            return;
        String t =
            getTotalDelay(sliderTimingV_HD.getStringValue(), sliderTimingH_HD.getStringValue(),
                          getFrameDelay(hdFieldMode.getStringValue()), refPresence);
        lblTotalDelay_HD.setText(t);
    }
    /**
     * Builds the delay text from frames, lines and horizontal offset, e.g. no reference, 0 frames,
     * "-3" lines and "0,5" gives " Total Delay: 1 frame minus 3 lines plus 0.5" followed by the
     * unit text.
     */
    private String getTotalDelay(String vTiming, String hTiming, int fr, boolean withRef) {
        StringBuffer showText = new StringBuffer();
        if (withRef) {
            showText.append(" Total Delay: processing delay ");
        } else {
            showText.append(" Total Delay: ");
        }
        // Without a reference one frame is added to the field mode count.
        if (!withRef)
            fr++;
        if (fr != 0) {
            if (withRef)
                showText.append(" plus ");
            showText.append(fr).append(" frame");
            if (fr > 1)
                showText.append("s");
        }
        // An unparsable line value is logged and counted as 0, so no line part is written.
        int vt = 0;
        try {
            vt = Integer.parseInt(vTiming);
        } catch (Exception ex) {
            log.error("getTotalDelay", ex);
        }
        if (vt != 0) {
            if (vt < 0) {
                showText.append(" minus ").append(-vt).append(" line");
            } else {
                showText.append(" plus ").append(vt).append(" line");
            }
            if (Math.abs(vt) > 1)
                showText.append("s");
        }
        double ht = 0;
        try {
            // Accepts a comma decimal separator before parsing.
            hTiming = hTiming.replace(',', '.');
            ht = Double.parseDouble(hTiming);
        } catch (Exception ex) {
            log.error("getTotalDelay", ex);
        }
        if (ht != 0) {
            if (ht < 0) {
                showText.append(" minus ").append(-ht).append(" ").append(LEX.GenericUnits[2]);
            } else {
                showText.append(" plus ").append(ht).append(" ").append(LEX.GenericUnits[2]);
            }
        }
        return showText.toString();
    }
    /**
     * Meta page with nested Meta and Dolby tabs; checkVersion may add a Name Dropper tab.
     */
    private void addHDMetaPanel() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(1, 1));
        pane_HD.addTab("Meta", pnl);
        metaPane = new JTabbedPane();
        pnl.add(metaPane, new MTGridLayoutConstraint(0, 0, 1, 1));
        metaPane.setFont(MTBeanConstants.fnt10);

        JPanel pnlMeta = new JPanel();
        buildMetaPanel(pnlMeta);
        metaPane.addTab("Meta", pnlMeta);

        JPanel pnlDolby = new JPanel();
        buildDolbyPanel(pnlDolby);
        metaPane.addTab("Dolby", pnlDolby);

    }
    private void buildMetaPanel(JPanel pnl) throws Exception {
        pnl.setLayout(new MTGridLayout(20, 8));

        JPanel ccPanel = createGroupPane(pnl, "Closed Captions", 7, 1, 0, 0, 8, 4);

        InsetPanel inset = new InsetPanel(0, 2, 0, 2);
        MTOneImageStatus onImageSt = new MTOneImageStatus();
        addInInset(ccPanel, inset, onImageSt, "dCCPresence", "dCCPresence_INFO",
                   new MTGridLayoutConstraint(0, 0, 3, 1));
        MTComboBox cmb = (MTComboBox) insertItem(ccPanel, "vCCInsert", "vCCInsert_INFO", 3, 0, 3, 1, 7);
        cmb.setFramed(false);

        JPanel pnlSDInputConfig = createGroupPane(pnl, "SD Input / Output Config.", 10, 1, 8, 0, 4, 4);

        cmb = (MTComboBox) insertItem(pnlSDInputConfig, "vLine21Blank", "vLine21Blank_INFO", 1, 0, 9, 1, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false, true);

        JPanel blPanel = createGroupPane(pnl, "Blanking", 10, 1, 12, 0, 4, 4);

        cmb = (MTComboBox) insertItem(blPanel, "vVBIInsert", "vVBIInsert_INFO", 1, 0, 9, 1, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false, true);

        JPanel tcPanel = createGroupPane(pnl, "Timecode", 30, 1, 0, 4, 16, 4);

        inset = new InsetPanel(0, 2, 0, 2);
        onImageSt = new MTOneImageStatus();
        addInInset(tcPanel, inset, onImageSt, "vSdiTimecode", "vSdiTimecode_INFO",
                   new MTGridLayoutConstraint(0, 0, 5, 1));

        cmb = (MTComboBox) insertItem(tcPanel, "vTcDetect", "vTcDetect_INFO", 6, 0, 5, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);

        cmb = (MTComboBox) insertItem(tcPanel, "vTCInsert", "vTCInsert_INFO", 24, 0, 5, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);

        cmb = (MTComboBox) insertItem(tcPanel, "vTCInsertLine", "vTCInsertLine_INFO", 12, 0, 5, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);

        cmb = (MTComboBox) insertItem(tcPanel, "dTCDuplicate", "dTCDuplicate_INFO", 18, 0, 5, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);
        lblWarningMessage1 = new JLabel();
        lblWarningMessage1.setHorizontalAlignment(JLabel.CENTER);
        pnl.add(lblWarningMessage1, new MTGridLayoutConstraint(16, 0, 4, 8));

    }


	/**
	 * Dolby tab: presence status and detect line, insert line, metadata insert and dialnorm
	 * combos.
	 */
	private void buildDolbyPanel(JPanel pnl) throws Exception {
		pnl.setLayout(new MTGridLayout(15, 8));
		JPanel dlbyPanel = createGroupPane(pnl, "", 5,1, 0, 0, 11, 4);
		InsetPanel inset;
		MTOneImageStatus onImageSt;	
		MTComboBox cmb;

		inset = new InsetPanel(0, 2, 0, 2);
		onImageSt = new MTOneImageStatus();
		addInInset(dlbyPanel, inset,onImageSt, "vDOLBYPres", "vDOLBYPres_INFO",new MTGridLayoutConstraint(0, 0, 1, 1));

		cmb = (MTComboBox)insertItem(dlbyPanel, "aDolbyLineDetect", "aDolbyLineDetect_INFO", 1, 0, 1, 1,7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(dlbyPanel, "aDolbyLineInsert", "aDolbyLineInsert_INFO", 2, 0, 1, 1,7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(dlbyPanel, "dMetaDataInsert", "dMetaDataInsert_INFO", 3, 0, 1, 1,7);
		cmb.setFramed(false);
		
		cmb = (MTComboBox)insertItem(dlbyPanel, "dDolbyDialNorm", "dDolbyDialNorm_INFO", 4, 0, 1, 1,7);
		cmb.setFramed(false);
    }
	/**
	 * Thumbnail tab: player, mode and size beans, quality and refresh combos, the on/off radio and
	 * the streaming take-control box; in solo mode the tab is disabled.
	 */
	private void setupThumbnailPanel(){
		thumbSize=-1;
		streamEnableVal=-1;
		JPanel pnlThumbnailPlayer=insertTab(LINE_THUMB,"Thumbnail",36,3);
		thPlayer = new ThumbnailPlayer("XVP1801");
		pnlThumbnailPlayer.add(thPlayer,new MTGridLayoutConstraint(0, 0, 25, 3));
		if (isSolo) {
			pnlTabs[LINE_THUMB].setEnabled(false);
		}
		insertItem(pnlThumbnailPlayer, "vThumb_M", "vThumb_M_INFO", 25, 0, 5, 1,4);
		insertItem(pnlThumbnailPlayer, "vThumb_F", "vThumb_F_INFO", 25, 1, 5, 1,4);
		
		MTComboBox cmb ;
		cmb = (MTComboBox)insertItem(pnlThumbnailPlayer, "vThumb_Q", "vThumb_Q_INFO", 30, 0, 2, 1,7);
		try {
			cmb.setFramed(false);
			cmb.setCellsForComponents(3,5);
			cmb.setTitle("Quality");
		} catch (Exception e) {
			log.error("setupThumbnailPanel", e);
		}
		cmb = (MTComboBox)insertItem(pnlThumbnailPlayer, "vThumb_R", "vThumb_R_INFO", 30, 1, 2, 1,7);
		try {
			cmb.setFramed(false);
			cmb.setCellsForComponents(3,5);
			cmb.setTitle("Refresh Rate");
		} catch (Exception e) {
			log.error("setupThumbnailPanel", e);
		}
		
		// Starts on OFF; streaming availability later enables or disables the thumbnail entry.
		mmRadio=new CustomizedRadio("Player", 2, 1,
			new int[][] {{0,0},{1,0}});
		mmRadioStates = new boolean[]{true,true};
		mmRadio.updateGui(mmRadioLabels, mmRadioStates,true);
		mmRadio.updateValue(new int[]{0});
		mmRadio.addSelectionListener(selListener);
		pnlThumbnailPlayer.add(mmRadio, new MTGridLayoutConstraint(25, 2, 5, 1));
	
		pnlTake=new JPanel();
		pnlTake.setLayout(new BoxLayout(pnlTake,BoxLayout.X_AXIS));
		TitledBorder takeBorder=BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),"Streaming priority control",
				TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,
				MTBeanConstants.fnt10,null);
		pnlTake.setBorder(takeBorder);
		pnlThumbnailPlayer.add(pnlTake, new MTGridLayoutConstraint(32, 0, 4, 3 ));
		
		// Placeholder text, replaced when dTakeStreamCtrlSlot arrives.
		chkTakeControl=
			new CheckBox2("Take control from slot [N/A]",1,1,0,0,false,null);
		chkTakeControl.addSelectionListener(selListener);
		pnlTake.add(chkTakeControl);
	}
	/**
	 * Chooses the size row: formats 0 and 1 with SD output pick 0 for 4:3 and 1 for 16:9; any
	 * input with SD output picks 1; HD output picks 2 when outFormat is 0, else 3. E.g.
	 * videoFormat 0, outFormat 2, ratio 0, thumbSize 1 gives 160 by 120.
	 */
	private void resizePlayer(){
		// -1 means the value is not known yet
		if (thumbSize==-1||videoFormat==-1||outFormat==-1||outAspectRatio==-1){
			return;
		}
		int tmp=-1;
		if (videoFormat==0
				||videoFormat==1){
			if (outFormat==2){
				if (outAspectRatio==0){
					tmp=0;
				}else{
					tmp=1;
				}
			}else{
				tmp=outFormat==0?2:3;
			}
		}else if (outFormat==2){
			tmp=1;
		}else{
			tmp=outFormat==0?2:3;
		}
		if (tmp!=-1){
			thPlayer.setPlayerSize(WIDTH_PLAYER[tmp][thumbSize],
					HEIGHT_PLAYER[tmp][thumbSize]);
		}
	}
	/**
	 * Reflects the choice on the radio, stops the player for 0 and starts it for 1 or 2 only if
	 * not already started.
	 */
	private void processMMClick(){
		mmRadio.updateValue(new int[]{mmDisplay});
		if (mmDisplay==0){
			thPlayer.stop();
			mediaPlayerStarted=false;
		}else if ((mmDisplay==1||mmDisplay==2)&&(!mediaPlayerStarted))
		{
			mediaPlayerStarted=true;
			thPlayer.start();
		}
	}
	/**
	 * The thumbnail entry is enabled only when streaming is not disabled.
	 */
	private void refreshMMRadio(){
		mmRadioStates = new boolean[]{true,streamEnableVal!=0};
		mmRadio.updateGui(mmRadioLabels, mmRadioStates,true);
		mmRadio.updateValue(new int[]{mmDisplay});
	}
	/**
	 * Does nothing until vThumb_M arrives; a disable forces the radio back to OFF and stops a
	 * running player.
	 */
	private void processVideo(){
		if (streamEnableVal==-1){
			return;
		}
		if (streamEnableVal==0){
			if(mmDisplay!=0){
				mmDisplay=0;
				thPlayer.stop();
				mediaPlayerStarted=false;
			}
			refreshMMRadio();
		}else if (streamEnableVal!=0){
			refreshMMRadio();
		}
	}
	/**
	 * RALM tab: four meters sharing one audio scale, per-meter on/off radios with reset buttons,
	 * the ballistics config and the remote control combos; disabled in solo mode.
	 */
	private void setupALM(){
		JPanel pnlALM=insertTab(LINE_ALM,"RALM",12,4);
		if (isSolo) {
			pnlTabs[LINE_ALM].setEnabled(false);
		}	
		meterStatus=new int[]{-1,-1,-1,-1};
		
		
		mmAlmDisplay=new int[]{-1,-1,-1,-1};
		mmAlmRadio=new CustomizedRadio[4];
		btnReset=new JButton[4];
		
		JPanel pnlMeters=new JPanel();
		pnlMeters.setLayout(new GridLayout(1,4));
		pnlALM.add(pnlMeters,new MTGridLayoutConstraint(0, 0, 7, 4));
		
		vuMeters=new AlmPlayer[4];
		vuMeters[0]=new AlmPlayer("XVP1801_0");
		vuMeters[0].setPlayerSize(90,260);
		vuMeters[0].setHorizontalRendererAlignment(0);
		pnlMeters.add(vuMeters[0]);
		
		// Meters 1 to 3 reuse meter 0's scale so scale changes apply to all.
		for (int i=1;i<4;i++){
			vuMeters[i]=new AlmPlayer("XVP1801_"+i,
					vuMeters[0].getAudioScale());
			vuMeters[i].setPlayerSize(90,260);
			vuMeters[i].setHorizontalRendererAlignment(0);
			pnlMeters.add(vuMeters[i]);
		}
		
		String[] channels={"RALM 1","RALM 2","RALM 3","RALM 4"};
		
		JPanel pnlClient=new JPanel();
		pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setFont(MTBeanConstants.fnt10);
		pnlClient.add(tabbedPane);
		
		JPanel pnlActivation = new JPanel();
		tabbedPane.addTab("RALM Connections", pnlActivation);
		pnlActivation.setLayout(new MTGridLayout(1,4));
				
		for (int i=0;i<4;i++){
			mmAlmRadio[i]=new CustomizedRadio(channels[i], 4, 1, 
					new int[][]{{0,0},{1,0}});
			String[] lbls = new String[]{"OFF","RALM"};
			boolean[] stats = new boolean []{true,true};
			mmAlmRadio[i].updateGui(lbls,stats, true);
			mmAlmRadio[i].updateValue(new int[]{0});
			mmAlmRadio[i].addSelectionListener(selListener);
			btnReset[i]=new JButton("Reset counter");
			btnReset[i].setMargin(new Insets(0, 0, 0, 0));
			btnReset[i].setFont(MTBeanConstants.fnt10);
			btnReset[i].addActionListener(this);
			// The reset button sits inside the radio's own panel under its two entries.
			mmAlmRadio[i].getInsidePanel().add(btnReset[i],
					new MTGridLayoutConstraint(3, 0, 1, 1));
			pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(0, i, 1, 1));
		}
		
		// Changes made here come back through refreshScale and setAudioScaleIndex.
		asc=new AudioScaleControl(vuMeters[0].getAudioScale(),this,true);
		tabbedPane.addTab("Meter Balistics Config", asc);
		pnlALM.add(pnlClient, new MTGridLayoutConstraint(7, 0, 3, 4));

		JPanel pnlCardControl = createGroupPane(pnlALM,"RALM Remote Control",3, 21, 10, 0, 2, 4);
		try {
			MTComboBox cmb ;
			cmb = (MTComboBox)insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[0], IC_StringKeys.METER_ENABLED_INFO[0], 0, 0, 1, 10,7);		
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1,3);
			// Enable combos wait up to 4000 ms for the card to answer.
			cmb.setTimeoutMillis(4000);
			cmb = (MTComboBox)insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[1], IC_StringKeys.METER_ENABLED_INFO[1], 1, 0, 1, 10,7);		
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1,3);
			cmb.setTimeoutMillis(4000);
			cmb = (MTComboBox)insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[2], IC_StringKeys.METER_ENABLED_INFO[2], 0, 11, 1, 10,7);		
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1,3);
			cmb.setTimeoutMillis(4000);
			cmb = (MTComboBox)insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[3], IC_StringKeys.METER_ENABLED_INFO[3], 1, 11, 1, 10,7);		
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1,3);
			cmb.setTimeoutMillis(4000);
			cmb = (MTComboBox)insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 2, 0, 1, 10,7);		
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1,3);
		}
		catch (Exception e) {
			log.error("setupALM", e);
		}
	}
	/**
	 * Redraws all four meters after the shared scale changed.
	 */
	public void refreshScale(){
		for (int i=0;i<4;i++){
			vuMeters[i].refreshScale();
		}
	}
	/**
	 * Applies the scale index to meter 0 and then to meters 1 to 3.
	 */
	public void setAudioScaleIndex(int scaleIdx){
		vuMeters[0].setAudioScaleIndex(scaleIdx);
		for (int i=1;i<4;i++){
			vuMeters[i].setAudioScaleIndex(scaleIdx);
		}
	}
	/**
	 * Shows the selection on the radio, then stops the meter for 0 or starts it for 1; other
	 * values only update the radio.
	 */
	private void processAlmMMClick(int i){
		mmAlmRadio[i].updateValue(new int[]{mmAlmDisplay[i]});
		if (mmAlmDisplay[i]==0){
			vuMeters[i].stop();
		}else if (mmAlmDisplay[i]==1){
			vuMeters[i].start();
		}
	}
	/**
	 * The RALM entry is enabled only when the meter's enable value is not 0.
	 */
	private void refreshAlmMMRadio(int idx){
		boolean [] b= new boolean[]{true,meterStatus[idx]!=0};
		mmAlmRadio[idx].updateGui(ALM_PLAYER_TXT,b ,true);
	}
	/**
	 * Does nothing until the meter's enable value is known; a 0 forces the radio to OFF and stops
	 * the meter before the entry is disabled.
	 */
	private void processAudio(int idx){
		if (meterStatus[idx]==-1){
			return;
		}
		if (meterStatus[idx]==0) {
			mmAlmDisplay[idx]=0;
			processAlmMMClick(idx);
			refreshAlmMMRadio(idx);
		} else {
			refreshAlmMMRadio(idx);
		}
	}
	/**
	 * Options tab with Audio, Key/Fill and XVP Upgrade sub-tabs in that order; checkModel relies
	 * on XVP Upgrade being at index 2.
	 */
	private void setupOptionPanel() {
		JPanel pnlOptions = insertTab(LINE_OPT, "Options", 1, 1);
		paneOptions = new JTabbedPane();
		pnlOptions.add(paneOptions,new MTGridLayoutConstraint(0, 0, 1, 1));	
		// Ajusting the Tab Font
		paneOptions.setFont(MTBeanConstants.fnt10);
		// Options Panel
		JPanel option3 = createTab(paneOptions, "Audio", 13, 1);
		oppAudioProcamp= new OptionPanel(10,4,
				"Audio activation",
				"XVP-1801-OPT-AUD (Discrete AES and Internal Audio Processing Option).\n"+
		         "XVP-1801-OPT-AUD is a software option that enables the discrete AES I/Os and " +
		         "the 16 channel internal audio processing function for the XVP-1801. This option is required to process "+
		         "the embedded audio and control the audio proc-amp and audio shuffler functions. "+
		         "For additional details, please consult our Web site at http://www.vendor.example.\n\n"+
		         "To activate the option on this card, please contact Example Vendor Customer Service at +1-555-010-0000, "+
		         "and specify card serial number: ",
				"Warning: If you disable the Audio option, you will need to enter the license"+
				" key again to reactivate it.",
				"Discrete AES and Internal Audio Processing Option is Activated",
				"Discrete AES and Internal Audio Processing Option is not Activated");
		oppAudioProcamp.setOptionPanelListener(this);
		option3.add(oppAudioProcamp,new MTGridLayoutConstraint(0, 0, 8, 1));
		
		JPanel option4 = createTab(paneOptions, "Key/Fill", 13, 1);
		keyFillOption= new OptionPanel(10,4,
				"XVP-KEY-FILL",
				"XVP-1801-XVP-KEY-FILL-OPT (Key/Fill Option).\n"+
		         "XVP-1801-XVP-KEY-FILL-OPT is a software option that enables Key/Fill option for the XVP-1801. "+
		         "For additional details, please consult our Web site at http://www.vendor.example.\n\n"+
		         "To activate the option on this card, please contact Example Vendor Customer Service at +1-555-010-0000, "+
		         "and specify card serial number: ",
				"Warning: If you disable the Full option, you will need to enter the license"+
				" key again to reactivate it.",
				"Key/Fill Option is Activated",
				"Key/Fill Option is not Activated");
		keyFillOption.setOptionPanelListener(this);
		option4.add(keyFillOption,new MTGridLayoutConstraint(0, 0, 8, 1));
		
		
		JPanel panelOptionFull = createTab(paneOptions, "XVP Upgrade", 13, 1);
		oppFull= new OptionPanel(10,4,
				"XVP Upgrade activation",
				"XVP-1801-FULL-OPT (Full Option).\n"+
		         "XVP-1801-FULL-OPT is a software option that enables all options for the XVP-1801. "+
		         "For additional details, please consult our Web site at http://www.vendor.example.\n\n"+
		         "To activate the option on this card, please contact Example Vendor Customer Service at +1-555-010-0000, "+
		         "and specify card serial number: ",
				"Warning: If you disable the Full option, you will need to enter the license"+
				" key again to reactivate it.",
				"Full Option is Activated",
				"Full Option is not Activated");
		oppFull.setOptionPanelListener(this);
		panelOptionFull.add(oppFull,new MTGridLayoutConstraint(0, 0, 8, 1));
		
	}
	/**
	 * Sends the entered key to the parameter matching the panel that raised it; exceptions are
	 * logged.
	 */
	public void sendOptionKeyMessage(OptionPanel source, String key) {
		if (source==oppAudioProcamp) {
			try {
				setParameter("dAudOptionKeys","SET", key);
			} catch (Exception ex) {
				log.error("sendOptionKeyMessage", ex);
			}
		}
		else if (source==oppFull) {
			try {
				setParameter("dFullptionKeys","SET", key);
			} catch (Exception ex) {
				log.error("sendOptionKeyMessage", ex);
			}
		}
		else if(source==keyFillOption){
			try {
				setParameter("dKeyFillOptionKeys","SET", key);
			} catch (Exception ex) {
				log.error("sendOptionKeyMessage", ex);
			}
		}
	}
	/**
	 * Only the audio option has a cancel parameter; other sources are ignored.
	 */
	public void cancelOption(OptionPanel source) {
		if (source==oppAudioProcamp) {
			try {
				setParameter("dAudOptionCancel","SET", new Integer(1));
			} catch (Exception ex) {
				log.error("sendOptionKeyMessage", ex);
			}
		}
	}


    /**
     * Input tab: input selector, carrier detect status, and Input 2, Deglitcher and Freeze
     * sub-tabs.
     */
    private void setupInputPanel() throws Exception {
        // Input
        JPanel pnl = insertTab(LINE_IN, "Input", 24, 14);

        // Both inputs start enabled; dInput2Mode later decides the second.
        radioInputStates = new boolean[] {
            true,
            true,
        };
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

        lblTimingValue = new JLabel();
        lblTimingValue.setBorder(BorderFactory.createLoweredBevelBorder());
        pnlDeglitcher.add(lblTimingValue, new MTGridLayoutConstraint(4, 0, 1, 5));
        lblTimingValue.setHorizontalAlignment(JLabel.CENTER);

        lbl = new JLabel(" Note:");
        pnlDeglitcher.add(lbl, new MTGridLayoutConstraint(6, 0, 1, 2));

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
        MTCheckBox chk = (MTCheckBox) insertItem(pnlFreeze, "vFrzManual", "vFrzManual_INFO", 11, 0, 2, 2, 2);
        chk.setFramed(false);
    }
    /**
     * Video Processing tab: mode and gamut choices, then Basic and Advanced tabs whose sliders are
     * created and registered here but placed by updateVideoProc.
     */
    private void setupVProcPanel() {
        rgbMode = -1;
        pnlVideoProc = insertTab(LINE_VP, "Video Processing", 18, 6);
        rgbChoice = (MTBChoice) insertItem(pnlVideoProc, "vVideoMode", "vVideoMode_INFO", 0, 1, 2, 2, 4);
        // Changing the mode can ask for confirmation when any gain or offset is non-zero.
        rgbChoice.setBeanConfirmationListener(confirmatonListener);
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

        // Slider placement depends on the visible tab, so switching tabs refills it.
        videoProcPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
                updateVideoProc();
            }
        });
    }
    /**
     * Refills only the selected proc-amp tab for the current rgbMode; waits until the mode is
     * known and loading has finished, and removes old children first because the same slider can
     * appear on both tabs.
     */
    private void updateVideoProc() {
        if(allDataInProgress || videoProcPane == null || rgbMode == -1) return;
        int idx = videoProcPane.getSelectedIndex();
        if(idx == 0) {
            vProcBasicPanel.removeAll();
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
     * Reapplies the slider's stored data and relayouts it after re-adding.
     */
    private void refresh(MTSliderH bean) {
        bean.processAllData();
        bean.validate();
        bean.invalidate();
    }
    /**
     * Factory / Presets tab: factory reset choices, user presets with confirmed load and save, GPI
     * config, user defaults, the profiles button, a current preset display beside the tabs, and
     * the GPI beans.
     */
    private void setupPresetsPanel() throws Exception {
        presetsPanel = insertTab(LINE_FACTORY, "Factory / Presets", 15, 10);

        frameFactory = createGroupPane(presetsPanel, "Factory", 3, 10, 1, 3, 3, 4);
        chkFactoryParameters = new JCheckBox("Card Parameters");
        chkFactoryParameters.setFont(MTBeanConstants.fnt10);
        frameFactory.add(chkFactoryParameters, new MTGridLayoutConstraint(0, 0, 1, 10));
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
        cmbUserConfig = (MTComboBox) insertItem(framePresets, "dUserMode", "dUserMode_INFO", 1, 2, 4, 6, 7);
        cmbUserConfig.setUseInset(false);
        cmbUserConfig.setFramed(false);
        cmbUserConfig.setCellsForComponents(0, 1);
        btnUserLoad = (MTButtonChoice) insertItem(framePresets, "dLoadConfig", "dLoadConfig_INFO", 5, 0, 6, 5, 18);
        btnUserLoad.setOpaque(false);
        btnUserLoad.setBeanConfirmationListener(confirmatonListener);
        btnUserSave = (MTButtonChoice) insertItem(framePresets, "dSaveConfig", "dSaveConfig_INFO", 5, 5, 6, 5, 18);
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
        x.setOpaque(false);
        x.setLayout(new MTGridLayout(2, 1));
        tabsPanel.add(x, new MTGridLayoutConstraint(18, 0, 2, 1));

        JLabel lbl = new JLabel("Current Preset");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        lbl.setFont(MTBeanConstants.fnt12);
        x.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));

        lblCurrentPreset = new JLabel();
        lblCurrentPreset.setFont(MTBeanConstants.fnt12);
        lblCurrentPreset.setHorizontalAlignment(JLabel.CENTER);
        lblCurrentPreset.setBorder(BorderFactory.createLoweredBevelBorder());
        x.add(lblCurrentPreset, new MTGridLayoutConstraint(1, 0, 1, 1));
        // Builds the GPI beans; checkVersion_120 places them on matching firmware.
        setupGPIPanel();
    }
    /**
     * Creates the GPI titles, six enable check boxes and six status images and registers them in
     * components so they receive values even before they are placed.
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


	/**
	 * Builds the reset mask, alarms adding 2 and parameters adding 1, e.g. both ticked gives 3;
	 * sends it only when non-zero and confirmed.
	 */
	private void loadFactory() {
		int factoryType = 0;
		if (chkFactoryAlarms.isSelected()) {
			factoryType = factoryType | 2;
		}

		if (chkFactoryParameters.isSelected()) {
			factoryType = factoryType | 1;
		}

		// showConfirmDialog returns 0 for OK, so Cancel or closing the dialog sends nothing.
		if ((factoryType != 0) && (JOptionPane.showConfirmDialog(this, LEX.LOAD_FACTORY_WARNING_MSG_SEL, "Load Factory Settings Confirmation", JOptionPane.OK_CANCEL_OPTION) == 0)) {
			try {
				setParameter("dLoadFactory", SET_S, new Integer(factoryType));
			} catch (Exception ex) {
				log.error("loadFactory", ex);
			}
		}
	}
	/**
	 * Load Factory is enabled only while at least one factory choice is ticked.
	 */
	private void processFactorySelection() {
		btnFactory.setEnabled(chkFactoryParameters.isSelected() || chkFactoryAlarms.isSelected());
	}
	/**
	 * Handles the two factory check boxes here; any other item event goes to the superclass.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == chkFactoryParameters) {
			processFactorySelection();
		} else if (e.getSource() == chkFactoryAlarms) {
			processFactorySelection();
		} else {
			super.itemStateChanged(e);
		}
	}
	/**
	 * Switches every colour box in a detection group back to the default colours.
	 */
	private void useAllColorInMTAESDetected(MTAESDetected aesD) {
		Hashtable t = aesD.getBeans();

		Iterator it = t.values().iterator();

		MTColorBoxStatus st;

		while (it.hasNext()) {
			st = (MTColorBoxStatus) it.next();
			st.useDefaultColors();
		}
	}
	/**
	 * Audio Processing tab: group, AES and signal presence indicators, then per-group Levels,
	 * Fixed Delay and Silence pages, plus Config, Downmix and Status pages.
	 */
	private void setupAudioProcPanel() throws Exception {
		final JPanel pnl = insertTab(LINE_AP, "Audio Processing", 12, 4);
		MTAESDetected aesDet = (MTAESDetected) insertAESDetected(pnl, AUD_GRPS, AUD_GRPS_I, "Group Detected", 0, 0, 1, 2);
		useAllColorInMTAESDetected(aesDet);

		// Copies the first four AES presence keys for the discrete AES row.
		final String[] aes = new String[4];
		System.arraycopy(AUD_PRESENCE_AES, 0, aes, 0, 4);

		final String[] aesI = new String[4];
		System.arraycopy(AUD_PRESENCE_AES_INFO, 0, aesI, 0, 4);

		aesDet = (MTAESDetected) insertAESDetected(pnl, aes, aesI, "Discrete AES Detected", 0, 2, 1, 2);
		useAllColorInMTAESDetected(aesDet);

		final String[] AUD_SILENCE = new String[16];
		final String[] AUD_SILENCE_I = new String[16];

		System.arraycopy(IC_StringKeys.AUD_SILENCE, 0, AUD_SILENCE, 0, 16);
		System.arraycopy(IC_StringKeys.AUD_SILENCE_I, 0, AUD_SILENCE_I, 0, 16);

		aesDet = (MTAESDetected) insertAESDetected(pnl, AUD_SILENCE, AUD_SILENCE_I, "Signal Presence", 1, 0, 1, 4);
		useAllColorInMTAESDetected(aesDet);

		final JTabbedPane audioPane = new JTabbedPane();
		audioPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		audioPane.setFont(MTBeanConstants.fnt10);
		pnl.add(audioPane, new MTGridLayoutConstraint(2, 0, 10, 4));

		final JPanel[] audioProcTabs = new JPanel[4];
		// One tab per group of four channels, each with its three pages.
		for (int i = 0; i < 4; i++) {
			audioProcTabs[i] = createTab(audioPane, CH_PAIRS[i], 1, 1);

			final JTabbedPane tabPane = new JTabbedPane();
			tabPane.setFont(MTBeanConstants.fnt10);
			audioProcTabs[i].add(tabPane, new MTGridLayoutConstraint(0, 0, 1, 1));

			final JPanel pnlAudioLevels = createTab(tabPane, "Levels", 8, 4);
			final JPanel pnlAudioDelay = createTab(tabPane, "Fixed Delay", 8, 4);
			final JPanel pnlAudioConfig = createTab(tabPane, "Silence", 10, 6);

			fillAudioLevelPanel(pnlAudioLevels, i);

			fillAudioDelayPanel(pnlAudioDelay, i);

			fillAudioConfigPanel(pnlAudioConfig, (i));

		}

		final JPanel pnlConfig = createTab(audioPane, "Config", 18, 10);

		MTComboBox cmb;

		JPanel pnl_Conf = createGroupPane(pnlConfig, "Audio Proc Input Selection", 2, 3, 1, 2, 4, 6);

		JLabel lbl = new JLabel(" Channels 1-8");
		lbl.setFont(MTBeanConstants.fnt10);
		pnl_Conf.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));

		lbl = new JLabel(" Embedded CH 1-8");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setBorder(BorderFactory.createLoweredBevelBorder());
		pnl_Conf.add(lbl, new MTGridLayoutConstraint(0, 1, 1, 2));

		cmb = (MTComboBox) insertItem(pnl_Conf, "aIODemux", "aIODemux_INFO", 1, 0, 1, 3, 7);
		cmb.setCellsForComponents(1, 2);
		cmb.setFramed(false);

		// Downmix page; checkVersion adds the LFE and surround inputs depending on firmware.
		pnDnMix = createTab(audioPane, "Downmix", 20, 8);

		pnlDownmixControls = createGroupPane(pnDnMix, "Downmix", 6, 1, 0, 4, 12, 4);

		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixMode", "dDnMixMode_INFO", 0, 0, 1, 1, 7);
		cmb.setFramed(false);

		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixLvl", "dDnMixLvl_INFO", 1, 0, 1, 1, 7);
		cmb.setFramed(false);

		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixCenter", "dDnMixCenter_INFO", 2, 0, 1, 1, 7);
		cmb.setFramed(false);

		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixSurround", "dDnMixSurround_INFO", 3, 0, 1, 1, 7);
		cmb.setFramed(false);

		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixNormLevel", "dDnMixNormLevel_INFO", 5, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 1);

		pnlDownmixShuffler = createGroupPane(pnDnMix, "Input Channels", 6, 1, 0, 0, 12, 4);

		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInLeft", "dDnMixInLeft_INFO", 0, 0, 1, 1, 7);
		cmb.setFramed(false);

		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInRight", "dDnMixInRight_INFO", 1, 0, 1, 1, 7);
		cmb.setFramed(false);

		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInCenter", "dDnMixInCenter_INFO", 2, 0, 1, 1, 7);
		cmb.setFramed(false);

		final JPanel pnlmixOut = createGroupPane(pnDnMix, "Output Channels", 1, 1, 12, 0, 3, 4);

		cmb = (MTComboBox) insertItem(pnlmixOut, "dDnMixOutCH", "dDnMixOutCH_INFO", 0, 0, 1, 1, 7);
		cmb.setFramed(false);

		// Status page; createGBand later adds Dolby E alignment rows here.
		pnlAudioProcStatus = createTab(audioPane, "Status", 10, 8);

		fillPcmPanel(pnlAudioProcStatus);
	}
	/**
	 * Fills one group's level page with two AES pair controls and a phase box per channel; for
	 * group 2, p4 = 8 gives channels 9 to 12 and p2 = 4 the labels "CH 9-10" and "CH 11-12".
	 */
	private void fillAudioLevelPanel(JPanel pnl, int pair) {

		final int p4 = pair * 4;
		final int p2 = pair * 2;

		MTAES aes = (MTAES) insertAES(pnl, CH_PAIRS2[p2], AUDIO_LVL_KEYS[p4], AUDIO_LVL_KEYS_I[p4], AUDIO_MUTE_KEYS[p4], AUDIO_MUTE_KEYS_I[p4], AUDIO_LVL_KEYS[p4 + 1], AUDIO_LVL_KEYS_I[p4 + 1], AUDIO_MUTE_KEYS[p4 + 1], AUDIO_MUTE_KEYS_I[p4 + 1], AUDIO_LOCK_KEYS[p2], AUDIO_LOCK_KEYS_I[p2],
				null, null, null, null, 0, 0, 3, 4);

		MTCheckBox chkBox;

		// Phase check boxes on both sliders of the first pair
		try {
			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p4]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p4]);
			chkBox.setFramed(false);
			components.add(chkBox);
			// Each phase box goes into the layout panel of its channel's slider; a failure is
			// logged and leaves the remaining boxes out.
			aes.getSlider(0).getLayoutPanel().add(chkBox);

			int p5 = p4 + 1;

			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p5]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p5]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);

		} catch (Exception e) {
			log.error("fillAudioLevelPanel", e);
		}

		aes = (MTAES) insertAES(pnl, CH_PAIRS2[p2 + 1], AUDIO_LVL_KEYS[p4 + 2], AUDIO_LVL_KEYS_I[p4 + 2], AUDIO_MUTE_KEYS[p4 + 2], AUDIO_MUTE_KEYS_I[p4 + 2], AUDIO_LVL_KEYS[p4 + 3], AUDIO_LVL_KEYS_I[p4 + 3], AUDIO_MUTE_KEYS[p4 + 3], AUDIO_MUTE_KEYS_I[p4 + 3],
				AUDIO_LOCK_KEYS[p2 + 1], AUDIO_LOCK_KEYS_I[p2 + 1], null, null, null, null, 3, 0, 3, 4);

		try {
			int p6 = p4 + 2;

			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p6]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p6]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(0).getLayoutPanel().add(chkBox);

			int p7 = p4 + 3;

			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p7]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p7]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);

		} catch (Exception e) {
			log.error("fillAudioLevelPanel", e);
		}
	}
	/**
	 * Sixteen type labels in two rows of eight, channels 1 to 8 on row 1 and 9 to 16 on row 11,
	 * each ten columns apart.
	 */
	private void fillPcmPanel(JPanel pnlStatus) {
		pcmLabels = new PcmChannelStatus[16];

		JPanel pcmPanel_InputExt;
		int idxPcm = 0;

		pcmPanel_InputExt = createGroupPane(pnlStatus, "Audio Type Status", 20, 81, 0, 0, 2, 8);

		for (int i = 0; i < 8; i++) {
			pcmLabels[idxPcm] = createMJLabel(i);
			pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(1, i * 10 + 1, 8, 9));
			idxPcm++;
		}

		for (int i = 0; i < 8; i++) {
			pcmLabels[idxPcm] = createMJLabel(i + 8);
			pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(11, i * 10 + 1, 8, 9));
			idxPcm++;
		}
	}
	/**
	 * Coarse and fine delay items for the four channels of one group, two grid rows each.
	 */
	private void fillAudioDelayPanel(JPanel pnl, int pair) {

		final int p4 = pair * 4;

		JPanel pnl2 = createGroupPane(pnl, CH_FIX_DLY[p4], 1, 2, 0, 0, 2, 4);

		insertItem(pnl2, AUDIO_DLY_C_KEYS[p4], AUDIO_DLY_C_KEYS_I[p4], 0, 0, 1, 1, 5);
		insertItem(pnl2, AUDIO_DLY_F_KEYS[p4], AUDIO_DLY_F_KEYS_I[p4], 0, 1, 1, 1, 5);

		JPanel pnl3 = createGroupPane(pnl, CH_FIX_DLY[p4 + 1], 1, 2, 2, 0, 2, 4);
		insertItem(pnl3, AUDIO_DLY_C_KEYS[p4 + 1], AUDIO_DLY_C_KEYS_I[p4 + 1], 0, 0, 1, 1, 5);
		insertItem(pnl3, AUDIO_DLY_F_KEYS[p4 + 1], AUDIO_DLY_F_KEYS_I[p4 + 1], 0, 1, 1, 1, 5);

		pnl2 = createGroupPane(pnl, CH_FIX_DLY[p4 + 2], 1, 2, 4, 0, 2, 4);
		insertItem(pnl2, AUDIO_DLY_C_KEYS[p4 + 2], AUDIO_DLY_C_KEYS_I[p4 + 2], 0, 0, 1, 1, 5);
		insertItem(pnl2, AUDIO_DLY_F_KEYS[p4 + 2], AUDIO_DLY_F_KEYS_I[p4 + 2], 0, 1, 1, 1, 5);

		pnl3 = createGroupPane(pnl, CH_FIX_DLY[p4 + 3], 1, 2, 6, 0, 2, 4);
		insertItem(pnl3, AUDIO_DLY_C_KEYS[p4 + 3], AUDIO_DLY_C_KEYS_I[p4 + 3], 0, 0, 1, 1, 5);
		insertItem(pnl3, AUDIO_DLY_F_KEYS[p4 + 3], AUDIO_DLY_F_KEYS_I[p4 + 3], 0, 1, 1, 1, 5);

	}
	/**
	 * Threshold, no-signal delay and alarm enable for each of the group's four channels; the
	 * channel index is group*4 + i.
	 */
	private void fillAudioConfigPanel(JPanel pnl, int pair) {
		MTComboBox cmb;
		MTCheckBox chk;

		try {

			for (int i = 0; i < 4; i++) {

				final int _pair = pair * 4 + i;

				final JPanel pnlx = createGroupPane(pnl, CH_FIX_DLY[_pair], 1, 3, i * 2, 0, 2, 6);

				cmb = (MTComboBox) insertItem(pnlx, AUD_NO_SIGNAL_THRESHOLDS[_pair], AUD_NO_SIGNAL_THRESHOLDS_INFO[_pair], 0, 1, 1, 1, 7);
				cmb.setCellsForComponents(0, 1);
				cmb.setTitle("Threshold");

				cmb = (MTComboBox) insertItem(pnlx, AUD_NO_SIGNAL_ALARM_DELAYS[_pair], AUD_NO_SIGNAL_ALARM_DELAYS_INFO[_pair], 0, 2, 1, 1, 7);
				cmb.setCellsForComponents(0, 1);
				cmb.setTitle("No Signal Delay");

				chk = (MTCheckBox) insertItem(pnlx, CHANNELS_ALARMS[_pair], CHANNELS_ALARMS_INFO[_pair], 0, 0, 1, 1, 2);
				chk.setFramed(false);

			}

		} catch (Exception ex) {
		}

	}
	/**
	 * Keeps the values for Dolby offset computation and updates the labels whose value is within 0
	 * to 4; the array must hold at least 16 entries.
	 */
	private void processPCMStatus(int[] val) {
		pcmValues = val;

		for (int i = 0; i < pcmLabels.length; i++) {
			if ((val[i] >= 0) && (val[i] <= 4)) {
				pcmLabels[i].setText(PCM_STR[val[i]]);
				pcmLabels[i].setBackground(PCM_COLOR[val[i]]);
			}
		}

		processDelbyDelayValues();
	}
	/**
	 * Two output tabs: embedded mixing with eight pair tabs and Config, and AES mixing with four
	 * pair tabs.
	 */
	private void setupAudioOutputPanel() throws Exception {
		pnlOutAudio = insertTab(LINE_MIXER, LINE_MIXER_TEXT, 1, 1);
		pnlOutAudio2 = insertTab(6, LINE_MIXER_TEXT2, 1, 1);

		audioTabs = new JPanel[12];

		audioPaneMixer1 = new JTabbedPane();
		audioPaneMixer1.setFont(MTBeanConstants.fnt10);
		pnlOutAudio.add(audioPaneMixer1, new MTGridLayoutConstraint(0, 0, 1, 1));

		for (int i = 0; i < 8; i++) {
			audioTabs[i] = createTab(audioPaneMixer1, CH_PAIRS2[i], 21, 1);
		}

		final JPanel pnlConfig = createTab(audioPaneMixer1, "Config", 18, 8);

		MTComboBox cmb = (MTComboBox) insertItem(pnlConfig, "vAUDInsert", "vAUDInsert_INFO", 1, 2, 2, 4, 7);
		cmb.setTitle("Output");

		final JTabbedPane audioPaneMixer2 = new JTabbedPane();
		audioPaneMixer2.setFont(MTBeanConstants.fnt10);
		pnlOutAudio2.add(audioPaneMixer2, new MTGridLayoutConstraint(0, 0, 1, 1));

		for (int i = 8; i < 12; i++) {
			audioTabs[i] = createTab(audioPaneMixer2, CH_PAIRS2[i], 21, 1);
		}

		// Each tab holds consecutive channels from CH_FIX_DLY: tabs 0 to 7 get channels 0 to 15,
		// tabs 8 to 11 the AES sides 16 to 23.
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
	/**
	 * Two mixer channels side by side in one pair tab.
	 */
	private void setupMixPanel(JPanel pnl, int ch1, int ch2) throws Exception {
		JPanel pnlCh1;

		pnlCh1 = createGroupPane(pnl, CH_FIX_DLY[ch1], 16, 8, 0, 0, 10, 1);
		setupMixChannel_HD(pnlCh1, ch1);

		JPanel pnlCh2;

		pnlCh2 = createGroupPane(pnl, CH_FIX_DLY[ch2], 16, 8, 11, 0, 10, 1);
		setupMixChannel_HD(pnlCh2, ch2);
	}


	class ProfileOwner implements ProfileOwnerWindow {

		
        /**
         * Clearing the field lets showProfile open a new window.
         */
        public void profileWIndowClosed(){
            profiler = null;
        }

		/**
		 * Only the window state decides the result: false after the window has closed, true
		 * otherwise. Neither data argument is examined.
		 */
			// Returns true whenever a profile window is open, whatever the data.
        public boolean isEquals(Object outgoingData, Object incomingData){
            if ( profiler==null)
                 return false;
			return true;
		}
	}
    //////////////////////////////////////////////////////////////////////////////////
    //                          S E T U P    M E T H O D S                          //
    //////////////////////////////////////////////////////////////////////////////////


    private void setupMixChannel_HD(JPanel pnlCh1, int ch1 ) throws Exception{
              // Builds one mixer channel: operation mode, A+B sum level and mute, then Source A
              // and Source B groups each with ABUS select, channel select and a level slider, all
              // keyed by the channel index.
              MTComboBox cmb;
              //operation MODE
              cmb = (MTComboBox)insertItem(pnlCh1, AUD_OP_MODE_KEYS[ch1],AUD_OP_MODE_KEYS_I[ch1],0,0,4,3,7);
              cmb.setFramed(true);
              cmb.setCellsForComponents( 0, 1 );
              cmb.setTitle("Operation Mode");

              cmb = (MTComboBox)insertItem(pnlCh1, AUD_LEVEL_SUM_KEYS[ch1],AUD_LEVEL_SUM_KEYS_I[ch1],0,3,4,2,7);
              cmb.setFramed(true);
              cmb.setCellsForComponents( 0, 1 );
              cmb.setTitle("SUM (A+B) Level");

              MTCheckBox ch;
              ch = (MTCheckBox)insertItem(pnlCh1, AUD_MUTE_MIX_KEYS[ch1],AUD_MUTE_MIX_KEYS_I[ch1],0,5,4,2,2);
              ch.setFramed(false);

              JPanel pnlA = createGroupPane(pnlCh1,"Source A",1,9,4,0,6,8);
              cmb = (MTComboBox)insertItem(pnlA, AUD_ABUS_SEL_SRC_A_KEYS[ch1],AUD_ABUS_SEL_SRC_A_KEYS_I[ch1],0,0,1,2,7);
              cmb.setFramed(true);
              cmb.setCellsForComponents( 0, 1 );
              cmb.setTitle("ABUS Select");

              cmb = (MTComboBox)insertItem(pnlA, AUD_CH_SEL_SRC_A_KEYS[ch1],AUD_CH_SEL_SRC_A_KEYS_I[ch1],0,2,1,2,7);
              cmb.setFramed(true);
              cmb.setCellsForComponents( 0, 1 );
              cmb.setTitle("Channel");

              addSlider(pnlA,AUD_LVL_SRC_A_KEYS[ch1],AUD_LVL_SRC_A_KEYS_I[ch1],0,4,1,5);

              JPanel pnlB = createGroupPane(pnlCh1,"Source B",1,9,10,0,6,8);
              cmb = (MTComboBox)insertItem(pnlB, AUD_ABUS_SEL_SRC_B_KEYS[ch1],AUD_ABUS_SEL_SRC_B_KEYS_I[ch1],0,0,1,2,7);
              cmb.setFramed(true);
              cmb.setCellsForComponents( 0, 1 );
              cmb.setTitle("ABUS Select");

              cmb = (MTComboBox)insertItem(pnlB, AUD_CH_SEL_SRC_B_KEYS[ch1],AUD_CH_SEL_SRC_B_KEYS_I[ch1],0,2,1,2,7);
              cmb.setFramed(true);
              cmb.setCellsForComponents( 0, 1 );
              cmb.setTitle("Channel");

              addSlider(pnlB,AUD_LVL_SRC_B_KEYS[ch1],AUD_LVL_SRC_B_KEYS_I[ch1],0,4,1,5);
   }
   /**
    * Inserts a bean of type 5, used for the source level sliders.
    */
   private void addSlider(JPanel parent,String key, String Key_INFO, int x, int y, int l, int c){
           insertItem(parent,key,Key_INFO,   x,y,l,c,5);
   }
   /**
    * ABUS tab: A1 and A2 presence and the card system combo, which asks for confirmation before
    * lowering its value.
    */
   private void setupAbusPanel() throws Exception{
           JPanel pnlAbus = insertTab(LINE_ABUS,LINE_AUD_ABUS_TEXT,18,6);
           JPanel config = createGroupPane(pnlAbus,"Multiple Card Config",11,1,2,1,4,4);
           cardSystemComboBox = (MTComboBox)insertItem(config,"dCardSystemConfig","dCardSystemConfig_INFO",   8,0,3,1,7);
           cardSystemComboBox.setFramed(false);
           cardSystemComboBox.setUseInset(false);
           cardSystemComboBox.setBeanConfirmationListener(confirmatonListener);
           insertItem(config,"dAbusA1Pres",     "dAbusA1Pres_INFO",     0,0,3,1,0);
           insertItem(config,"dAbusA2Pres",     "dAbusA2Pres_INFO",     3,0,3,1,0);
   }
   /**
    * Test tab with the test pattern check box.
    */
   private void setupTestPanel() throws Exception{
           JPanel pnl = insertTab(LINE_TEST,"Test",10,4);
           MTCheckBox chk = (MTCheckBox)insertItem(pnl,"vTest","vTest_INFO",   1,1,1,2,2);
           chk.setFramed(false);
   }
   /**
    * Reference tab: external and URS presence, origin and URS type.
    */
   private void setupRefPanel() throws Exception{
           JPanel pnl = insertTab(LINE_REF,"Reference",15,4);
           JPanel refStatus = createGroupPane(pnl,"Reference Presence",2,1,1,1,2,2);
           insertItem(refStatus,"dRefExtPres", "dRefExtPres_INFO",   0,0,1,1,0);
           insertItem(refStatus,"dRefURSPres", "dRefURSPres_INFO",   1,0,1,1,0);
           insertItem(pnl,"avRefOrigin", "avRefOrigin_INFO",   3,1,4,2,4);
           insertItem(pnl,"dUrsType", "dUrsType_INFO",   7,1,3,2,4);
   }
   // utilities

   private int getValue(String key){
           // Returns the integer value of a cached parameter, or -1 when it is missing, not an
           // Integer or the lookup fails.
           MTParameter param;
           try{
                     param = (MTParameter)proxy.getParameter(key);
                     if ( param==null ) return -1;
                     return ((Integer)param.getValue()).intValue();
           }catch(Exception eX){ return -1; }
   }
   /**
    * Audio processing is enabled by the option or any card system value above 0; the AES output
    * only by the option. With neither, a selected audio tab jumps to Input and the mixer shows its
    * Config tab.
    */
   private void updateAudioControl(){
          boolean en = aud_option==1 || cardSystem>0;
          pnlTabs[LINE_AP].setEnabled(en);
          pnlTabs[6].setEnabled(aud_option==1);
          if (aud_option==0&& cardSystem==0  &&
                             (pnlTabs[LINE_AP].isSelected()|| pnlTabs[6].isSelected()))
                             pnlTabs[LINE_IN].setSelected(true);

          for ( int i=0; i<8; i++) audioPaneMixer1.setEnabledAt(i,en);
          if ( !en ) audioPaneMixer1.setSelectedIndex(8);
   }
    /**
    * Action Listener Interface
    */
    public void actionPerformed(ActionEvent e){

            // Dispatches by source: profiles, factory load, background colour dialog, AFD dialog,
            // then the auto align and meter reset buttons.
            if ( e.getSource()==btnProfiles )  showProfile();
            else if ( e.getSource()==btnFactory)  loadFactory();
            else if ( e.getSource()==btnBg_HD){
                // Limits and step for the colour dialog; the last argument selects mode 3 for SD
                // output and 2 otherwise, the same choice used when decoding vBG_COLOR.
                yCbCrSelector_HD = new YCbCrPaletteBasic(new int[] {16-32, 239,   -128, 127,    -128, 127},
                                                         new int[] {1, 255-1,        1, 255-1,   1, 255-1},
                                                         (outFormat==2)?3:2);
                yCbCrSelector_HD.setStep(1);
                yCbCrSelector_HD.setYCbCrPaletteListener(this);
                yCbCrSelector_HD.showDialog(this,"Background Colors",yCbCrColor_HD,true);
                // updateYCbCr accepts only the instance stored here, so after showDialog returns
                // and the field is cleared, callbacks from that dialog are ignored.
                yCbCrSelector_HD = null;
            }
            else if ( e.getSource()==btnAFDPreset) showAFDDialog();
            else {
                  // Auto align buttons exist only after createGBand; a match sends that pair's
                  // index and returns.
                  int idx = -1;
                  if ( btnAutoDelay!=null )
                                 for ( int i=0; i<8; i++) if ( e.getSource()==btnAutoDelay[i]) idx = i;
                  if ( idx !=-1 ) {
                                 setAutoAdjust(idx);
                                 return;
                  }
                  idx = -1;
                  // A match on one of the four reset buttons clears that meter's counter.
                  for ( int i=0; i<4; i++) if ( e.getSource()==btnReset[i]) idx = i;
                  if ( idx!=-1 ) vuMeters[idx].resetCounter();
            }
    }
   /**
    * YCbCrPaletteListener interface
    */
     public void updateYCbCr( YCbCrPaletteSource src, int[] yCbCr){
          // Sends the picked colour only when it comes from the open background dialog; errors are
          // dropped.
          if ( src==yCbCrSelector_HD){
               try{
                    setParameter("vBG_COLOR", SET_S, yCbCr);
               }catch(Exception ex){};
          }
     }
     //////////////////////////////////////////////////////////////////////////////////
     //                          P R O F I L E S                                     //
     //////////////////////////////////////////////////////////////////////////////////

     private void showProfile(){
             // Opens one profile window at a time; nothing happens without firmware data.
             if ( profiler!=null) return;
             try{

                  MTFirmwareData fw = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
                  if ( fw!=null){
                            profiler = new ProfileTransferPanel(super.proxy,"XVP1801",true,new ProfileOwner(),fw);
                            // Lists the card's preset profiles with their display texts.
                            Integer[] ids = PROFILES_XVP;
                            profiler.setProfilesList(ids,MTProfileData.getPresetTexts(ids));
                            profiler.setCompareExtraParameters(true);
                            profiler.setVisible(true);
                            profiler.setResizable(false);
                            profiler.setCompare(false);
                            profiler.pack();
                  }
             }catch(Exception e){
                      log.error("showProfile",e);
             }
     }
   /**
    * AFD
    */


    private void showAFDDialog(){

            // Opens the AFD dialog preset to afdValue; inputs with vFormatIn 0 or 1 get the wider
            // 490-pixel variant, others 300, and a missing format counts as 0.
            try{
                    MTParameter param = (MTParameter)super.proxy.getParameter("vFormatIn");

                    int inFormat = 0;
                    if ( param!=null) inFormat = ((Integer)param.getValue()).intValue();

                    afdSelPanel = new AFDSelectionPanel((inFormat<=1),true,true);
                    afdSelPanel.setAFDSelectionListener(this);
                    int w;
                    if ( inFormat<=1) w = 490;
                    else w = 300;
                    afdSelPanel.showDialog(this,"Select AFD",afdValue,w,560);
                    // The dialog may already have been closed by processAFDDependents, hence the
                    // null check.
                    if ( afdSelPanel!=null ){
                           afdSelPanel.cleanUp();
                           afdSelPanel = null;
                    }
            }catch(RemoteException rex){
                    log.error("processAFDDependents",rex);
            }
    }
    /**
     * Sends the armed AFD only when one is armed and it differs from the applied one, then starts
     * a one-second count on the timer.
     */
    public void afdApply(AFDSelectionPanel source){
            int idx = source.getArmedPanelIndex();
            if ( idx!=source.getRealSelectedIndex() && idx!=-1){
                     try{
                       setParameter("dAFDValue", SET_S, new Integer(idx));
                     }catch(Exception e){};
                     synchronized(this){
                                MillisCountTimer.startCount(this,1,1000);
                     }
            }
   }
    /**
     * Updates the AFD default controls: in mode 3 they are enabled and labelled Forced; otherwise
     * enabled only when keep-last is active and set to 0. Disabled controls clear the text and
     * close an open dialog, then the output position selector is refreshed.
     */
    protected void processAFDDependents(){

           try{
                     // fix status
                     boolean enabled;
                     if ( afdMode == 3 ){
                                lblAFD.setText(" Forced");
                                enabled = true;
                     }
                     else{
                                lblAFD.setText(" Default");
                                MTParameter pInfo = (MTParameter)proxy.getParameter("dAFDKeepLast_INFO");
                                MTChoiceInfo chInfo = (MTChoiceInfo)pInfo.getValue();

                                MTParameter pVal = (MTParameter)proxy.getParameter("dAFDKeepLast");
                                int keepLast =  ((Integer)pVal.getValue()).intValue();
                                enabled = chInfo.isActive && keepLast==0;
                     }
                     btnAFDPreset.setEnabled(enabled);
                     txtAFDValue.setEnabled(enabled);
                     // The name is looked up by afdValue only while enabled; disabled shows an
                     // empty field.
                     txtAFDValue.setText(enabled?AFD_NAME_NORMALIZED[afdValue]:null);

                     if ( afdSelPanel!=null && !enabled){
                         afdSelPanel.cleanUp();
                         afdSelPanel = null;
                     }
                     processOutPos();

           }catch(RemoteException rex){
                     log.error("processAFDDependents",rex);
           }
    }
   /**
    * STATUS
    */
    private void updateTimingValue(Object val){
            // A null timing value means no reference, shown in red.
            if (val==null){
                 lblTimingValue.setForeground(MTBeanConstants.ALARM_RED);
                 lblTimingValue.setText("Missing Reference");
            }
            else
            {
                 lblTimingValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                 lblTimingValue.setText(val.toString());
            }
    }
    /**
 * COLOR
 */

    private boolean isProcSlidersNotZero(){

            // True when any offset or the luma, B or R gain reads non-zero; a value that fails to
            // parse makes it return false.
            int tmp;
            try{
                  tmp = Integer.parseInt(sliderBlack_Offset_G.getStringValue());
                  if ( tmp!=0) return true;
                  tmp = Integer.parseInt(slider_Offset_B.getStringValue());
                  if ( tmp!=0) return true;
                  tmp = Integer.parseInt(slider_Offset_R.getStringValue());
                  if ( tmp!=0) return true;

                  tmp = Integer.parseInt(sliderLuma_G.getStringValue());
                  if ( tmp!=0) return true;
                  tmp = Integer.parseInt(sliderB.getStringValue());
                  if ( tmp!=0) return true;
                  tmp = Integer.parseInt(sliderR.getStringValue());
                  if ( tmp!=0) return true;

            }catch(Exception ex){  return false; }

            return false;
    }
    /**
    * DoubleRangeControlledListener Interface
    */
    public void valueSelected(DoubleRangeControlledObject source, double value){
            // Spins show percentages while the card takes fractions, so 12.5 is sent as 0.125;
            // tilt and pan go as whole lines and pixels.
            try{
                    if ( source == hd_spin_vcrop ) setParameter("vVcrop",SET_S,   new Double(value/100.0d));
                    else if ( source == hd_spin_line) setParameter("vVpos_IC",SET_S, new Integer((int)value));
                    else if ( source == hd_spin_hcrop) setParameter("vHcrop",SET_S, new Double(value/100.0d));
                    else if ( source == hd_spin_col)   setParameter("vHpos_IC",SET_S, new Integer((int)value));
                    else if ( source == hd_spin_side_lbox) {
                                // With SD output, conversion type 1 sizes horizontally and other
                                // types vertically; HD output always uses vHSize.
                                if (outFormat==2){
                                              setParameter((typeConv==1)?"vHSize":"vVSize",SET_S,   new Double(value/100.0d));
                                }
                                else
                                       setParameter("vHSize",SET_S,   new Double(value/100.0d));
                    }
                    else if ( source == hd_spin_ana)   setParameter("vAna",SET_S, new Double(value/100.0d));

            }catch( Exception ex) { log.error("valueSelected",ex); };
    }
    /**
     * Sends one step up to the parameter mapped for the spin, with the same size-parameter choice
     * as valueSelected.
     */
    public void incValue(DoubleRangeControlledObject source){
            try{
                    if ( source == hd_spin_vcrop ) setParameter("vVcrop",INC_S,   UPDATE_VAL_ONE);
                    else if ( source == hd_spin_line) setParameter("vVpos_IC",INC_S, UPDATE_VAL_ONE);
                    else if ( source == hd_spin_hcrop) setParameter("vHcrop",INC_S,   UPDATE_VAL_ONE);
                    else if ( source == hd_spin_col)   setParameter("vHpos_IC", INC_S, UPDATE_VAL_ONE);
                    else if ( source == hd_spin_side_lbox) {
                                if (outFormat==2){
                                             setParameter( (typeConv==1)?"vHSize":"vVSize",INC_S,   UPDATE_VAL_ONE);
                                }
                                else setParameter("vHSize",INC_S,   UPDATE_VAL_ONE);
                    }
                    else if ( source == hd_spin_ana)   setParameter("vAna", INC_S, UPDATE_VAL_ONE);

            }catch( Exception ex) { log.error("incValue",ex); }
    }
    /**
     * Sends one step down, mirroring incValue.
     */
    public void decValue(DoubleRangeControlledObject source){
            try{
                    if ( source == hd_spin_vcrop ) setParameter("vVcrop",DEC_S,   UPDATE_VAL_ONE);
                    else if ( source == hd_spin_line) setParameter("vVpos_IC",DEC_S, UPDATE_VAL_ONE);
                    else if ( source == hd_spin_hcrop) setParameter("vHcrop",DEC_S,   UPDATE_VAL_ONE);
                    else if ( source == hd_spin_col)   setParameter("vHpos_IC", DEC_S, UPDATE_VAL_ONE);
                    else if ( source == hd_spin_side_lbox) {
                              if (outFormat==2){
                                             setParameter((typeConv==1)?"vHSize":"vVSize",DEC_S,   UPDATE_VAL_ONE);
                              }
                              else setParameter("vHSize",DEC_S,   UPDATE_VAL_ONE);
                    }
                    else if ( source == hd_spin_ana)   setParameter("vAna", DEC_S, UPDATE_VAL_ONE);

            }catch( Exception ex) { log.error("decValue",ex); }
    }
    /**
    * BeanValueChangeListener Interface
    */
    public void valueChanged(ValueGetSupported source, int type){

            // Only the two timing sliders and the field mode affect the total delay text.
            if ( source==sliderTimingH_HD || source==sliderTimingV_HD ||
                 source== hdFieldMode
               ) updateTimingDelayTotal_HD();
    }
    /**
    * MODEL
    */

   private void processModel(int mdl){

           // Records a new model; during the initial load checkModel(true) runs later from
           // notifyAllDataArrived instead.
           if ( model!=mdl ){
                     model = mdl;
                     if ( allDataInProgress ) return;

                     checkModel(false);
           }
   }
   /**
    * At startup with model 0 the XVP Upgrade tab at index 2 is removed; otherwise the full option
    * is enabled only for model 0 and its text names the model and serial number. The info field
    * shows the model name when it is in range.
    */
   private void checkModel(boolean startup){
        if ( oppFull!=null){

                if ( startup && model==0 ) try{
                                                    paneOptions.removeTabAt(2);
                                           }catch(RuntimeException re){  log.error("checkModel",re); }
                else {
                    oppFull.setOptionEnabled(model==0);
                    try{
                               MTParameter param = (MTParameter)proxy.getParameter("serialNumber");
                               if (param!=null){
                                       String sn = (String)param.getValue();
                                       String txt  = null;
                                       // A model past the end of TEXT_MODELS leaves the option
                                       // text unchanged.
                                       if ( model<TEXT_MODELS.length)
                                                  txt =  new StringBuffer().append("Current Card Model : ").append(TEXT_MODELS[model]).append("\n")
                                                          .append("XVP-1801-FULL-OPT (Full Option).\n").append("XVP-1801-FULL-OPT is a software option that enables all options for the XVP-1801. For additional details, ")
                                                          .append("please consult our Web site at http://www.vendor.example.\n\n").append("To activate the option on this card, please contact Acme Video Systems Customer Service at ")
                                                          .append("+1-555-555-0100, and specify card serial number: " ).append(sn).toString();

                                              if (txt!=null)  oppFull.getOptionTextArea().setText(txt);
                               }
                  }catch(Exception eX){ log.error("checkModel",eX);   }
               }
        }
        if ( model<TEXT_MODELS.length) lblCardModel.setText(TEXT_MODELS[model]);
    }
    ///////////////////////////////////////////////////////////////////////////////////
    //                  D A S H B O A R D - U P D A T E R                            //
    ///////////////////////////////////////////////////////////////////////////////////


   private void updateIn1DB(){
          // Uses the first status entry's value to pick the input icon row.
          if ( in1StausValue.status!=null)
                   updateInDB(in1StausValue.status[0].rcpVal,in1StatusDbItem);
   }
   private void updateIn2DB(){
        if ( in2StausValue.status!=null)
                 updateInDB(in2StausValue.status[0].rcpVal,in2StatusDbItem);
   }
    /**
     * Refreshes the hardware item once status info has a status array.
     */
    private void updateHardFailure(){
        if ( hardFailStatusValue.status!=null)
                 updateHardFailureDB();
    }


	/**
	 * Sets the fixed hardware icons and redraws; skipped during the initial load.
	 */
	private void updateHardFailureDB() {
		if(allDataInProgress) return;

		if(hardwareFailureDbItem != null) try {
			hardwareFailureDbItem.setNone(0, imgHardware_DashBoard[0]);
			hardwareFailureDbItem.setOK(0, imgHardware_DashBoard[1]);
			hardwareFailureDbItem.setWarning(0, imgHardware_DashBoard[2]);
			hardwareFailureDbItem.setError(0, imgHardware_DashBoard[3]);
			hardwareFailureDbItem.processAllData();
		} catch (Exception ex) {
			log.error("updateInDB", ex);
		}
	}
	/**
	 * Skips during load or when any needed value is missing; the parsed value picks row 0 or 1 of
	 * the audio icons.
	 */
	private void updateInAudDB() {
		if(allDataInProgress || audStatusValue.status == null || audStatusValue.status[0].rcpVal == null || audStatusDbItem == null) return;

		try {
			int i = Integer.parseInt(audStatusValue.status[0].rcpVal);
			audStatusDbItem.setNone(0, imgAudio_DashBoard[i][0]);
			audStatusDbItem.setOK(0, imgAudio_DashBoard[i][1]);
			audStatusDbItem.setWarning(0, imgAudio_DashBoard[i][2]);
			audStatusDbItem.setError(0, imgAudio_DashBoard[i][3]);
			audStatusDbItem.processAllData();
		} catch (Exception ex) {
			log.error("updateInAudDB", ex);
		}
	}
	/**
	 * The parsed value picks one of the four icon rows, e.g. "2" uses the 625 set; a bad value is
	 * logged and the item keeps its icons.
	 */
	private void updateInDB(String rcpVal, DashItemStatus dbItem) {
		if(allDataInProgress || rcpVal == null || dbItem == null) return;

		try {
			int i = Integer.parseInt(rcpVal);
			dbItem.setNone(0, imgInputStatus_DashBoard[i][0]);
			dbItem.setOK(0, imgInputStatus_DashBoard[i][1]);
			dbItem.setWarning(0, imgInputStatus_DashBoard[i][2]);
			dbItem.setError(0, imgInputStatus_DashBoard[i][3]);
			dbItem.processAllData();
		} catch (Exception ex) {
			log.error("updateInDB", ex);
		}
	}
	/**
	 * Binds a status bean to its keys, registers it, and shows it in a horizontal inset inside the
	 * parent.
	 */
	private void addInInset(JPanel parent, InsetPanel inset, ProxyProcessor comp, String key, String keyI, MTGridLayoutConstraint cns) throws Exception {
			inset.setLayout(new BoxLayout(inset, BoxLayout.X_AXIS));
			comp.setParamID(key);
			comp.setParamIDInfo(keyI);
			super.components.add(comp);
			inset.add( (JPanel) comp);
			parent.add(inset, cns);
	}
	/* this method interface is required by MillisCountTimerClient */
	public void timeout(int idx) {
		// Index 0 asks an open AFD dialog to show the selection the card currently holds.
		if (idx == 0) {
			if (afdSelPanel != null) {
				afdSelPanel.refreshSelectedIndex();
			}
		}
	}
	/**
	 * Rebuilds the monitors for the output type, then reloads crop and size values from the cache.
	 */
	private void setupMonitors() {
		if (outFormat == 2) setupMonitors_SD();
		else setupMonitors_HD();
		update_ARC();
	}
	/**
	 * SD output: picks input and output table indices and frequency by input format, derives the
	 * conversion type from input and output aspect, sets mask ranges, places monitors and labels
	 * for the chosen aspect ratios, and resets sides and crops.
	 */
	private void setupMonitors_SD() {
		int idx_Vmax_IN = 0, idx_Hmax_IN = 0, idx_Vmax_OUT = 0,
				idx_Hmax_OUT = 0, idxFreq = 0, mxLR, mxTB;
		boolean input_169 = true;
		inMonitor_HD.setStartCoordinates(0, 0);
		outMonitor_HD.setStartCoordinates(0, 0);

		// Formats 0 and 1 take their input aspect from AFD; 2 to 5 keep the 16:9 default and
		// differ only in input size indices and frequency.
		switch (videoFormat) {
		case 0:
			idxFreq = 0;
			idx_Hmax_OUT = idx_Hmax_IN = 0;
			idx_Vmax_OUT = idx_Vmax_IN = 0;
			input_169 = isInput169();
			break;
		case 1:
			idxFreq = 1;
			idx_Hmax_OUT = idx_Hmax_IN = 0;
			idx_Vmax_OUT = idx_Vmax_IN = 1;
			input_169 = isInput169();
			break;
		case 2:
		case 3:
			idx_Hmax_IN = 2;
			idx_Vmax_IN = 3;
			idx_Hmax_OUT = 0;

			if (videoFormat == 2)
			{
				idx_Vmax_OUT = 0;
				idxFreq = 0;
			} else {
				idx_Vmax_OUT = 1;
				idxFreq = 2;
			}
			break;
		case 4:
		case 5:
			idx_Hmax_IN = 1;
			idx_Vmax_IN = 2;
			idx_Hmax_OUT = 0;

			if (videoFormat == 4)
			{
				idx_Vmax_OUT = 0;
				idxFreq = 0;
			} else {
				idx_Vmax_OUT = 1;
				idxFreq = 1;
			}
			break;
		}

		// 4:3 output gives type 2 for 16:9 input and 0 for 4:3; 16:9 output gives 0 for 16:9 input
		// and 1 for 4:3.
		if (outAspectRatio == 0) {
			if (input_169)
				typeConv = 2;
			else
				typeConv = 0;
		} else {
			if (input_169)
				typeConv = 0;
			else
				typeConv = 1;
		}

		// MASKS
		mxLR = MASK_LR_MAX[2] * 2;
		mxTB = idxFreq == 0 ? MASK_TB_MAX[0][2] : MASK_TB_MAX[1][2];
		mxTB *= 2;
		spin_maskLeft_HD.updateGui(0, mxLR, 2, 4, 0, null, true);
		spin_maskTop_HD.updateGui(0, mxTB, 2, 4, 0, null, true);
		spin_maskRight_HD.updateGui(0, mxLR, 2, 4, 0, null, true);
		spin_maskBottom_HD.updateGui(0, mxTB, 2, 4, 0, null, true);
		// Type 0 keeps the previous title.
		if (typeConv == 2)
			hd_spin_side_lbox.setTitle("Letter Box (%)");
		else if (typeConv == 1)
			hd_spin_side_lbox.setTitle("Side Panels (%)");

		// During the initial load the selector may not exist yet; checkVersion calls processOutPos
		// later.
		if (!allDataInProgress) {
			processOutPos();
		}

		inMonitor_HD.setInputType(IMAGE_PROVIDER[getImageProviderIndex()]);

		// Output monitor size follows the output ratio, 160 wide for 16:9 and 120 for 4:3.
		outMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_OUT],
				MAX_TABLE_Hmax[idx_Hmax_OUT], outAspectRatio == 1 ? 160 : 120,
				outAspectRatio == 1 ? 90 : 90);

		// The frame behind the output monitor is chosen by this flag in XPanelUI.
		this.outMonitor_HD_Panel_UI.is_169 = outAspectRatio == 1;

		if (outAspectRatio == 1) {
			// 16:9
			outMonitor_HD.setBounds(IN_MONITOR_169_BOUNDS[0],
					IN_MONITOR_169_BOUNDS[1], IN_MONITOR_169_BOUNDS[2],
					IN_MONITOR_169_BOUNDS[3]);

			// Format label and combo sit on the frame's bottom row, y = 5 + 136 - 23 + 2 = 120.
			this.lblOutFormat_HD
					.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5,
							(IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3])
									- 23 + 2, 50, 18);
			this.cmbOut_HD
					.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5 + 40,
							(IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3])
									- 23 + 2, IMAGE_MONITOR_169_BOUNDS[2]
									- 50, 18);
		} else {
			// 4:3
			outMonitor_HD.setBounds(IN_MONITOR_43_BOUNDS[0],
					IN_MONITOR_43_BOUNDS[1], IN_MONITOR_43_BOUNDS[2],
					IN_MONITOR_43_BOUNDS[3]);

			this.lblOutFormat_HD
					.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5,
							(IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3])
									- 23 + 2, 40, 18);

			this.cmbOut_HD
					.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5 + 40,
							(IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3])
									- 23 + 2, IMAGE_MONITOR_43_BOUNDS[2] - 50, 18);
		}
		// Added after its bounds are set; an existing child is not added twice by Swing.
		this.outMonitor_HD_Panel.add(outMonitor_HD);

		// SD output lets the user choose the aspect ratio, so the combo replaces the fixed label.
		outMonitor_HD_Panel.remove(lblOutAR_HD);
		outMonitor_HD_Panel.add(cmbOut_AR);
		this.cmbOut_AR.setBounds(IN_MONITOR_43_BOUNDS[0] + 65, 8,
				IN_MONITOR_43_BOUNDS[2] - 60, 18);
		outMonitor_HD_Panel.validate();

		this.cmbOut_HD.validate();
		this.cmbOut_HD.invalidate();
		outMonitor_HD.invalidate();
		outMonitor_HD.validate();
		this.outMonitor_HD_Panel.repaint();

		this.lblOutAR_HD.invalidate();
		this.lblOutAR_HD.validate();

		// Keeps the output monitor out of the input panel.
		inMonitor_HD_Panel.remove(outMonitor_HD);

		this.inMonitor_HD_Panel_UI.is_169 = input_169;

		// DAR 16:9 input, DAR 4:3 input
		if (input_169) {
			inMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN],
					MAX_TABLE_Hmax[idx_Hmax_IN], 160, 90);
			inMonitor_HD.setBounds(IN_MONITOR_169_BOUNDS[0],
					IN_MONITOR_169_BOUNDS[1], IN_MONITOR_169_BOUNDS[2],
					IN_MONITOR_169_BOUNDS[3]);

			this.lblInFormat_HD
					.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5,
							(IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3])
									- 23 + 1, IMAGE_MONITOR_169_BOUNDS[2] - 10,
							18);

		} else {

			inMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN],
					MAX_TABLE_Hmax[idx_Hmax_IN], 120, 90);
			inMonitor_HD.setBounds(IN_MONITOR_43_BOUNDS[0],
					IN_MONITOR_43_BOUNDS[1], IN_MONITOR_43_BOUNDS[2],
					IN_MONITOR_43_BOUNDS[3]);

			this.lblInFormat_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5,
					(IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3])
							- 23 + 1, IMAGE_MONITOR_43_BOUNDS[2] - 10, 18);
		}

		this.inMonitor_HD_Panel.add(inMonitor_HD);

		this.inMonitor_HD_Panel.validate();
		this.inMonitor_HD.invalidate();
		this.inMonitor_HD.validate();

		this.inMonitor_HD_Panel.repaint();

		// Enables controls for the new type, then clears sides and crops; update_ARC in
		// setupMonitors refills them from the cache.
		activateBeans();
		this.outMonitor_HD.setSides(0, 0);
		this.inMonitor_HD.setCrops(0, 0, 0, 0);

		// Shows the input size and rate built from the three string tables.
		this.lblInFormat_HD.setText(MAX_TABLE_Hmax_STR[idx_Hmax_IN] + " x "
				+ MAX_TABLE_Vmax_STR[idx_Vmax_IN] + " " + FREQ_TAB_STR[idxFreq]);
	}
	/**
	 * HD output: same steps as the SD path, but output indices follow outFormat, conversion type
	 * depends only on input aspect, the output is always 16:9, and the ratio label replaces the
	 * combo.
	 */
	private void setupMonitors_HD() {
		int idx_Vmax_IN = 0, idx_Hmax_IN = 0, idx_Vmax_OUT = 0, idx_Hmax_OUT = 0, idxFreq = 0, mxLR, mxTB;
		boolean input_169 = true;
		inMonitor_HD.setStartCoordinates(0, 0);
		outMonitor_HD.setStartCoordinates(0, 0);

		switch (videoFormat) {
		case 0:
			idxFreq = 0;
			idx_Hmax_IN = 0;
			idx_Vmax_IN = 0;
			// outFormat 0 selects output indices 2 and 3, any other HD format 1 and 2.
			idx_Hmax_OUT = (outFormat == 0 ? 2 : 1);
			idx_Vmax_OUT = (outFormat == 0 ? 3 : 2);
			input_169 = isInput169();
			break;
		case 1:
			idxFreq = 1;
			idx_Hmax_IN = 0;
			idx_Vmax_IN = 1;
			idx_Hmax_OUT = (outFormat == 0 ? 2 : 1);
			idx_Vmax_OUT = (outFormat == 0 ? 3 : 2);
			input_169 = isInput169();
			break;
		case 2:
		case 3:
			idxFreq = (videoFormat == 2) ? 0 : 2;
			idx_Hmax_IN = 2;
			idx_Vmax_IN = 3;

			idx_Hmax_OUT = (outFormat == 0 ? 2 : 1);
			idx_Vmax_OUT = (outFormat == 0 ? 3 : 2);
			break;
		case 4:
		case 5:
			idxFreq = (videoFormat == 4) ? 0 : 1;
			idx_Hmax_IN = 1;
			idx_Vmax_IN = 2;

			idx_Hmax_OUT = (outFormat == 0 ? 2 : 1);
			idx_Vmax_OUT = (outFormat == 0 ? 3 : 2);
		}

		// Kept for updateMonitorHD_Out, which runs outside this method.
		idx_Hmax_OUT_HD = idx_Hmax_OUT;

		// MASKS
		mxLR = MASK_LR_MAX[outFormat] * 2;
		mxTB = MASK_TB_MAX[0][outFormat] * 2;
		spin_maskLeft_HD.updateGui(0, mxLR, 2, 4, 0, null, true);
		spin_maskTop_HD.updateGui(0, mxTB, 2, 4, 0, null, true);
		spin_maskRight_HD.updateGui(0, mxLR, 2, 4, 0, null, true);
		spin_maskBottom_HD.updateGui(0, mxTB, 2, 4, 0, null, true);
		// 16:9 input needs no conversion (type 0); 4:3 input gets side panels (type 1).
		if (input_169)
			typeConv = 0;
		else
			typeConv = 1;
		hd_spin_side_lbox.setTitle("Side Panels (%)");

		if (!allDataInProgress) {
			processOutPos();
		}
		// Removed and re-added below so the monitor ends up with its new input type and bounds.
		this.inMonitor_HD_Panel.remove(this.inMonitor_HD);
		inMonitor_HD.setInputType(IMAGE_PROVIDER[getImageProviderIndex()]);

		outMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_OUT], MAX_TABLE_Hmax[idx_Hmax_OUT], 160, 90);
		outMonitor_HD_Panel.remove(outMonitor_HD);
		this.outMonitor_HD_Panel_UI.is_169 = true;
		outMonitor_HD.setBounds(
				IN_MONITOR_169_BOUNDS[0],
				IN_MONITOR_169_BOUNDS[1],
				IN_MONITOR_169_BOUNDS[2],
				IN_MONITOR_169_BOUNDS[3]);

		outMonitor_HD_Panel.add(outMonitor_HD);
		outMonitor_HD_Panel.remove(cmbOut_AR);
		// HD output is fixed at 16:9, so the static label replaces the ratio combo.
		outMonitor_HD_Panel.add(lblOutAR_HD);

		this.lblOutAR_HD.setBounds(IN_MONITOR_43_BOUNDS[0] + 65, 8, IN_MONITOR_43_BOUNDS[2] - 75, 18);
		this.lblOutAR_HD.invalidate();
		this.lblOutAR_HD.validate();

		outMonitor_HD_Panel.validate();
		outMonitor_HD.invalidate();
		outMonitor_HD.validate();
		outMonitor_HD_Panel.repaint();

		// DAR 16:9 input, DAR 4:3 input
		this.inMonitor_HD_Panel_UI.is_169 = input_169;
		if (input_169) {
			inMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN],
					MAX_TABLE_Hmax[idx_Hmax_IN], 160, 90);
			inMonitor_HD.setBounds(IN_MONITOR_169_BOUNDS[0],
					IN_MONITOR_169_BOUNDS[1], IN_MONITOR_169_BOUNDS[2],
					IN_MONITOR_169_BOUNDS[3]);

			this.lblInFormat_HD
					.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5,
							(IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3])
									- 23 + 2, IMAGE_MONITOR_169_BOUNDS[2] - 10,
							18);

		} else {
			inMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN],
					MAX_TABLE_Hmax[idx_Hmax_IN], 120, 90);
			inMonitor_HD.setBounds(IN_MONITOR_43_BOUNDS[0],
					IN_MONITOR_43_BOUNDS[1], IN_MONITOR_43_BOUNDS[2],
					IN_MONITOR_43_BOUNDS[3]);

			this.lblInFormat_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5,
					(IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3])
							- 23 + 1, IMAGE_MONITOR_43_BOUNDS[2] - 10, 18);
		}

		this.lblOutFormat_HD.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5,
				(IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3])
						- 23 + 2, 50, 18);

		this.cmbOut_HD.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5 + 40,
				(IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3])
						- 23 + 2, IMAGE_MONITOR_169_BOUNDS[2] - 50, 18);

		this.inMonitor_HD_Panel.add(inMonitor_HD);

		this.inMonitor_HD_Panel.validate();
		this.cmbOut_HD.invalidate();
		this.cmbOut_HD.validate();

		this.inMonitor_HD.invalidate();
		this.inMonitor_HD.validate();
		this.inMonitor_HD_Panel.repaint();
		this.pane_HD.repaint();

		activateBeans();

		this.lblInFormat_HD.setText(MAX_TABLE_Hmax_STR[idx_Hmax_IN] + " x "
				+ MAX_TABLE_Vmax_STR[idx_Vmax_IN] + " " + FREQ_TAB_STR[idxFreq]);
	}
	/**
	 * Fixed side panels of a quarter of the output width, e.g. a table width of 1920 gives 480.
	 */
	private void updateMonitorHD_Out() {
		int i = MAX_TABLE_Hmax[idx_Hmax_OUT_HD] / 4;
		outMonitor_HD.setSides(0, i);
	}
	/**
	 * SD counterpart, using width entry 0.
	 */
	private void updateMonitorSD_Out() {
		int i = MAX_TABLE_Hmax[0] / 4;
		outMonitor_HD.setSides(0, i);
	}


    /**
     * Variant of processPreset_HD for firmware 910 to 919 that disables editing for preset 1 when
     * either non-SD input with HD output or 16:9 input with HD output applies, and then reloads
     * the HD values.
     */
    private void processPreset_HD_(){
    	
    	if (serviceVersion < 910 || serviceVersion >= 920) return;

    	if (((videoFormat > 1) && (outFormat <= 1)) || ((outFormat <= 1) && isInput169() )) {
    			hdSpecialCaseDisable = presetHD == 1;
    			activateBeans();
    			try {
    			update_HD_ARC();
    			} catch (Exception ex) {
    			    log.error("processPreset_HD",ex);
    			}
    	} else {
			hdSpecialCaseDisable = false;
			 
			activateBeans();

			try {
			update_HD_ARC();
			} catch (Exception ex) {
			    log.error("processPreset_HD",ex);
			}
    	}
    }
    /**
     * Only firmware 910 to 919 support the disabled-preset state. Preset 1 disables editing with
     * HD output unless input is format 0 or 1 and 4:3, and with SD output when output is 16:9 and
     * input is non-SD or 16:9; then controls and values are refreshed.
     */
    private void processPreset_HD() {
    	
    	if (serviceVersion < 910 || serviceVersion >= 920) return;

    	if (outFormat <= 1) {
    			if (videoFormat <= 1 && !isInput169()) {
    				hdSpecialCaseDisable = false;
    			} else {
    			  	hdSpecialCaseDisable = presetHD == 1;
    			}
    	} else {
  			if (videoFormat > 1 && outAspectRatio == 1)
  			   	  	hdSpecialCaseDisable = presetHD == 1;
    		else
    			if (isInput169() && (outAspectRatio == 1)) {  			
    		   	  	hdSpecialCaseDisable = presetHD == 1;
    			}
			else
				hdSpecialCaseDisable = false;
    	}

		 
		activateBeans();

		try {
		update_ARC();
		} catch (Exception ex) {
		    log.error("processPreset_HD",ex);
		}
   }
    /**
     * Enables the ARC controls for the current state: all off in the special preset case;
     * otherwise only when AFD mode is below 2, with H crop off for type 1, V crop off for type 2
     * and size off for type 0.
     */
    private void activateBeans() {
    	
    	if (hdSpecialCaseDisable) {
			hd_spin_hcrop.setEnabled(false);
			lockHcrop_HD.setEnabled(false);

    		hd_spin_col.setEnabled(false);
    		centerHcrop_HD.setBeanEnabled(false);

			hd_spin_vcrop.setEnabled(false);
			centerVcrop_HD.setBeanEnabled(false);
			lockVcrop_HD.setEnabled(false);
			
    		hd_spin_line.setEnabled(false);
			
    		
    		hd_spin_side_lbox.setEnabled(false);
    		lockSideLbox_HD.setEnabled(false);
    		
    		
    		hd_spin_ana.setEnabled(false);
    		lockAna_HD.setEnabled(false);
    		
			return;
    	}

    	// AFD modes 0 and 1 allow manual ARC editing.
    	boolean md = (afdMode < 2);
    	
       	boolean x =  md && (typeConv != 1);
		hd_spin_hcrop.setEnabled(x);
		lockHcrop_HD.setEnabled(x);

		hd_spin_col.setEnabled(x);
		centerHcrop_HD.setBeanEnabled(x);
		
     	x = md && (typeConv != 2);
		hd_spin_vcrop.setEnabled(x);
		centerVcrop_HD.setBeanEnabled(x);
		lockVcrop_HD.setEnabled(x);
		
		hd_spin_line.setEnabled(x);
		
    	x = md && (typeConv != 0);
		
		hd_spin_side_lbox.setEnabled(x);
		lockSideLbox_HD.setEnabled(x);
		
		hd_spin_ana.setEnabled(md);
		lockAna_HD.setEnabled(md);
		
		presetsToggle_HD.setEnabled(md);
		
		// masks stay available for some image providers even in AFD mode
		if (!md) {
		    // With AFD driving the picture, masks stay editable for providers 0, 1, 5, 6, 8, 9, 13
		    // and 14.
		    int px = getImageProviderIndex();
		    if (px==0||px==1||px==5||px==6||px==8||px==9||px==13||px==14)
		        md = true;
		}
		
		spin_maskRight_HD.setBeanEnabled(md);
		spin_maskLeft_HD.setBeanEnabled(md);
		spin_maskTop_HD.setBeanEnabled(md);
		spin_maskBottom_HD.setBeanEnabled(md);

    }
    /**
     * Reloads crop and size values for the current output type; errors are logged.
     */
    private void update_ARC() {
    	try {
	    	if (outFormat == 2)
	    		update_SD_ARC();
	    	else
	    		update_HD_ARC();
    	} catch (Exception ex) {
		    log.error("update_ARC",ex);
		}
    }
    /**
     * Reads cached SD values: integer pixel and line values drive the monitor, fractional values
     * are shown on the spins as percentages. Type 0 shows a fixed size, type 1 reads horizontal
     * size and type 2 vertical size.
     */
    private void update_SD_ARC() throws Exception {
        
    	
    	MTParameter param;

        int _vcrop_lines = -1;
        int _vpos_lines  = -1;
        int _hcrop_pixels = -1;
        int _hpos_pixels = -1;
        int _side_pixels = -1;
        int _lbox_lines = -1;

        boolean updateIN = false;
        boolean updateOUT = false;
    	
        param = (MTParameter)proxy.getParameter("vHcropInt");
    	if (param!=null){
    		_hcrop_pixels = (Integer)param.getValue();
    		updateIN = true;
    	}

        param = (MTParameter)proxy.getParameter("vHcrop");
    	if (param!=null) {
    		Double d = (Double)param.getValue();
    		hd_spin_hcrop.updateValue(d.doubleValue()*100.0);
    	}

        param = (MTParameter)proxy.getParameter("vHpos_IC");
        if (param!=null){
            _hpos_pixels = (Integer)param.getValue();
        	hd_spin_col.updateValue(_hpos_pixels);

            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vVcropInt");
    	if (param!=null){
    		_vcrop_lines = (Integer)param.getValue();
    		updateIN = true;
    	}

        param = (MTParameter)proxy.getParameter("vVcrop");
    	if (param!=null) {
    		Double d = (Double)param.getValue();
    		hd_spin_vcrop.updateValue(d.doubleValue()*100.0);
    	}

        param = (MTParameter)proxy.getParameter("vVpos_IC");
        if (param!=null){
            _vpos_lines = (Integer)param.getValue();
        	hd_spin_line.updateValue(_vpos_lines);
            updateIN = true;
        }
        
        
        // No conversion shows 25% in the disabled preset state, 0% otherwise.
        if (typeConv == 0) {
            if (hdSpecialCaseDisable)
            	hd_spin_side_lbox.updateValue(25.0);
            else
            	hd_spin_side_lbox.updateValue(0.0);

        }        
        else
        	if  (typeConv == 1) {
        		 

        	        param = (MTParameter)proxy.getParameter("vHSizeInt");
        	        if (param!=null){
        	        	updateOUT = true;
        	            _side_pixels = (Integer)param.getValue();
        	            updateIN = true;
        	        }                  
                    
        	        param = (MTParameter)proxy.getParameter("vHSize");
        	    	if (param!=null) {
        	    		Double d = (Double)param.getValue();
        	    		hd_spin_side_lbox.updateValue(d.doubleValue()*100.0);
        	    	}

            } else {

        	        param = (MTParameter)proxy.getParameter("vVSizeInt");
        	        if (param!=null){
        	        	updateOUT = true;
        	            _lbox_lines = (Integer)param.getValue();
        	            updateIN = true;
        	        }         
        	        
        	        param = (MTParameter)proxy.getParameter("vVSize");
        	    	if (param!=null) {
        	    		Double d = (Double)param.getValue();
        	    		hd_spin_side_lbox.updateValue(d.doubleValue()*100.0);
        	    	}

            }                  
        
        param = (MTParameter)proxy.getParameter("vAna");
    	if (param!=null) {
    		Double d = (Double)param.getValue();
    		hd_spin_ana.updateValue(d.doubleValue()*100.0);
    	}

    	// In the disabled state the monitor gets fixed sides; otherwise a missing side value
    	// counts as 0 and the letterbox value stays -1 unless read.
    	if (hdSpecialCaseDisable)
    		updateMonitorSD_Out();
    	else
    		outMonitor_HD.setSides(_lbox_lines, (_side_pixels == -1) ? 0 : _side_pixels);

        // Crops are sent only when at least one input value was found.
        if (updateIN)
        	inMonitor_HD.setCrops(_vcrop_lines,_vpos_lines,_hcrop_pixels,_hpos_pixels);

        inMonitor_HD.repaint();
    	
    }
    /**
     * HD counterpart of update_SD_ARC, always using horizontal size.
     */
    private void update_HD_ARC() throws Exception {
        
    	MTParameter param;

        int _vcrop_lines = -1;
        int _vpos_lines  = -1;
        int _hcrop_pixels = -1;
        int _hpos_pixels = -1;
        int _side_pixels = -1;

        boolean updateIN = false;
        boolean updateOUT = false;
    	
        param = (MTParameter)proxy.getParameter("vHcropInt");
    	if (param!=null){
    		_hcrop_pixels = (Integer)param.getValue();
    		updateIN = true;
    	}

        param = (MTParameter)proxy.getParameter("vHcrop");
    	if (param!=null) {
    		Double d = (Double)param.getValue();
    		hd_spin_hcrop.updateValue(d.doubleValue()*100.0);
    	}

        param = (MTParameter)proxy.getParameter("vHpos_IC");
        if (param!=null){
            _hpos_pixels = (Integer)param.getValue();
        	hd_spin_col.updateValue(_hpos_pixels);

            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vVcropInt");
    	if (param!=null){
    		_vcrop_lines = (Integer)param.getValue();
    		updateIN = true;
    	}

        param = (MTParameter)proxy.getParameter("vVcrop");
    	if (param!=null) {
    		Double d = (Double)param.getValue();
    		hd_spin_vcrop.updateValue(d.doubleValue()*100.0);
    	}

        param = (MTParameter)proxy.getParameter("vVpos_IC");
        if (param!=null){
            _vpos_lines = (Integer)param.getValue();
        	hd_spin_line.updateValue(_vpos_lines);
            updateIN = true;
        }
        
        
        param = (MTParameter)proxy.getParameter("vHSizeInt");
        if (param!=null){
        	updateOUT = true;
            _side_pixels = (Integer)param.getValue();
            updateIN = true;
        }                  
        
        // The disabled preset state shows 25% instead of the card value.
        if (hdSpecialCaseDisable)
        	hd_spin_side_lbox.updateValue(25.0);
        else {
    	    param = (MTParameter)proxy.getParameter("vHSize");
    	    if (param != null) {
    	        Double d = (Double) param.getValue();
    	        hd_spin_side_lbox.updateValue(d.doubleValue() * 100.0);
    	    }
        }
    	
        param = (MTParameter)proxy.getParameter("vAna");
    	if (param!=null) {
    		Double d = (Double)param.getValue();
    		hd_spin_ana.updateValue(d.doubleValue()*100.0);
    	}

    	// The output monitor is updated only when the integer side value was read.
    	if (updateOUT) {
    		if (hdSpecialCaseDisable)
       		    updateMonitorHD_Out();
        	else
        		outMonitor_HD.setSides(0, _side_pixels);

    	}


        if (updateIN)
        	inMonitor_HD.setCrops(_vcrop_lines,_vpos_lines,_hcrop_pixels,_hpos_pixels);

        inMonitor_HD.repaint();
    	
    }
    /**
     * AFD mode 0 forces 4:3 and 1 forces 16:9; other modes use the detected code, with values
     * above 7 taken as 16:9.
     */
    private boolean isInput169(){
    	
        if (afdMode == 0) return false;                

        if (afdMode == 1) return true;                

        if (afdIn > 7) return true;                

        return false;
    	
    }
    /**
     * Mode 0 uses provider 0, mode 1 provider 8; other modes use the detected code, with 14 folded
     * to 8 to stay inside IMAGE_PROVIDER.
     */
    private int getImageProviderIndex(){
    	
       	if (afdMode == 0)
       		return 0;
       	else 
       		if (afdMode == 1)
           		return 8;
       		else
       			return (afdIn == 14) ? 8 : afdIn ;
    	
    }
    /**
     * 0 clears both labels; 1 shows the conflict text in the mismatch colour, red by default; 2
     * and 3 show the overwrite texts in the device colour, blue by default. Other values leave the
     * labels unchanged.
     */
    private void showLineWarningMessage(int type) {
       	    
    	if (type == 0) {
    		lblWarningMessage1.setText(null);
    		lblWarningMessage2.setText(null);
		} else {
			if (type == 1) {
		   	    Color c = UIManager.getColor("browser.deviceMismatchColor");
		   	    if (c == null)
		   	    	c = Color.RED;
		   	    lblWarningMessage1.setForeground(c);
		   		lblWarningMessage2.setForeground(c);
		  		lblWarningMessage1.setText("<HTML>AFD/TC metadata line insertion conflict.  Refer to manual.</HTML>");
		  		lblWarningMessage2.setText("<HTML>AFD/TC metadata line insertion conflict.  Refer to manual.</HTML>");
			} else {
				if (type == 2 || type ==3) {
			   	    Color c = UIManager.getColor("browser.deviceColor");
			   	    if (c == null)
			   	    	c = Color.BLUE;
			   	    lblWarningMessage1.setForeground(c);
			   		lblWarningMessage2.setForeground(c);
			   		if (type == 2) {
				   		lblWarningMessage1.setText("<HTML>AFD insertion will overwrite incoming TC or VLI on insertion line.  Refer to manual.</HTML>");
				  		lblWarningMessage2.setText("<HTML>AFD insertion will overwrite incoming TC or VLI on insertion line.  Refer to manual.</HTML>");
			   		} else {
				   		lblWarningMessage1.setText("<HTML>VLI insertion will overwrite incoming VANC packets on insertion line.  Refer to manual.</HTML>");
				  		lblWarningMessage2.setText("<HTML>VLI insertion will overwrite incoming VANC packets on insertion line.  Refer to manual.</HTML>");
			   		}
				}
			}
		}

    }
    /**
     * Channel label numbered from 1, opaque so processPCMStatus can colour it.
     */
    private static PcmChannelStatus createMJLabel(int i) {
		PcmChannelStatus lbl = new PcmChannelStatus("PCM", String.valueOf(i+1));
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setOpaque(true);
		return lbl;
	}    
    /**
     * Firmware 120 to 899 and 910 or later rearrange the presets tab and add the GPI grid; older
     * firmware and 900 to 909 return at once.
     */
    private void checkVersion_120() {

        try {

            if (serviceVersion < 120 || serviceVersion >= 900) {
            	if (serviceVersion < 910)
                return;
            }


            if (presetsPanel != null) {

                log.info("checkVersion_120 - PANEL VER 120 executing");

            	// Moves the factory and presets frames up to make room for the GPI frame.
            	presetsPanel.remove(frameFactory);
            	presetsPanel.remove(framePresets);            	
            	presetsPanel.add(frameFactory,new MTGridLayoutConstraint(1,1,3,4));
            	presetsPanel.add(framePresets,new MTGridLayoutConstraint(4,1,3,4));

                frameGPIConfig = createGroupPane(presetsPanel, "GPI", 7, 12, 1, 5, 6,4);
                // The check boxes span columns 1 to 8 and the status images columns 9 and 10.
                int cp1=1;
                int cl1 = 8;
                int cp2 = 9;
                int cl2 = 2;
                frameGPIConfig.add(lblSelectGPI   , new MTGridLayoutConstraint(0,0,1,6));  
                frameGPIConfig.add(lblStatusGPI   , new MTGridLayoutConstraint(0,8,1,3));  
                frameGPIConfig.add(chBoxGPIIn1         , new MTGridLayoutConstraint(1,cp1,1,cl1));  
                frameGPIConfig.add(imStGPIIn1         , new MTGridLayoutConstraint(1,cp2,1,cl2));  

                frameGPIConfig.add(chBoxGPIIn2         , new MTGridLayoutConstraint(2,cp1,1,cl1));  
                frameGPIConfig.add(imStGPIIn2         , new MTGridLayoutConstraint(2,cp2,1,cl2));  
		        
				frameGPIConfig.add(chBoxGPIUser1         , new MTGridLayoutConstraint(3,cp1,1,cl1));  
                frameGPIConfig.add(imStGPIUser1         , new MTGridLayoutConstraint(3,cp2,1,cl2));  

                frameGPIConfig.add(chBoxGPIUser2         , new MTGridLayoutConstraint(4,cp1,1,cl1));  
                frameGPIConfig.add(imStGPIUser2         , new MTGridLayoutConstraint(4,cp2,1,cl2));  

                frameGPIConfig.add(chBoxGPIUser3         , new MTGridLayoutConstraint(5,cp1,1,cl1));  
                frameGPIConfig.add(imStGPIUser3         , new MTGridLayoutConstraint(5,cp2,1,cl2));  

                frameGPIConfig.add(chBoxGPIUser4         , new MTGridLayoutConstraint(6,cp1,1,cl1));  
                frameGPIConfig.add(imStGPIUser4         , new MTGridLayoutConstraint(6,cp2,1,cl2));  

                frameGPIConfig.validate();
                frameGPIConfig.invalidate();

                presetsPanel.validate();
                presetsPanel.invalidate();

                presetsPanel.repaint();
            }

        } catch (Exception ex) {
            log.error("checkVersion_120",ex);
        }

    }
   /**
    * Adds firmware-dependent controls: mixer swap boxes from 110 on; LFE and surround downmix
    * inputs, the Name Dropper tab, Dolby offsets and output position from 110 to 899 and 910 on;
    * older firmware gets only the surround inputs.
    */
   private
    void checkVersion() {

        MTCheckBox mTCheckBox;
        MTComboBox mTComboBox;
        
        try {

                
            // One swap check box in row 10 of each of the twelve mixer tabs.
            if (serviceVersion >= 110) {

                // firmware >= 110
	               for (int i=0; i < 12; i++) {
	
	                    mTCheckBox = (MTCheckBox) insertItem_2(audioTabs[i],
	                            IC_StringKeys.MIXER_SWAP_KEYS[i],
	                            IC_StringKeys.MIXER_SWAP_KEYS_INFO[i], 10, 0, 1, 1, 2);
	                    
	                    mTCheckBox.setFramed(false);
	                    audioTabs[i].validate();
	                    audioTabs[i].invalidate();
	                }
	            
            }

            // Firmware 900 to 909 take the else branch even though they already got the swap
            // boxes.
            if (serviceVersion >= 110 && serviceVersion < 900 || serviceVersion >= 910) {
                // firmware >= 110

                mTComboBox = (MTComboBox) insertItem_2(pnlDownmixControls,
                        "dDnMixLFE", "dDnMixLFE_INFO", 4, 0, 1, 1, 7);
                mTComboBox.setFramed(false);

                mTComboBox = (MTComboBox) insertItem_2(pnlDownmixShuffler,
                        "dDnMixInLFE", "dDnMixInLFE_INFO", 3, 0, 1, 1, 7);
                mTComboBox.setFramed(false);

                mTComboBox = (MTComboBox) insertItem_2(pnlDownmixShuffler,
                        "dDnMixInLs", "dDnMixInLs_INFO", 4, 0, 1, 1, 7);
                mTComboBox.setFramed(false);
                
                mTComboBox = (MTComboBox) insertItem_2(pnlDownmixShuffler,
                        "dDnMixInRs", "dDnMixInRs_INFO", 5, 0, 1, 1, 7);
                mTComboBox.setFramed(false);

                pnlDownmixControls.validate();
                pnlDownmixControls.invalidate();

                pnlDownmixShuffler.validate();
                pnlDownmixShuffler.invalidate();

                pnDnMix.validate();
                pnDnMix.invalidate(); 

                
                JPanel pnlND = new JPanel();

                metaPane.addTab("Name Dropper", pnlND);

                pnlND.setLayout(new MTGridLayout(10,5));

                JPanel ppane = createGroupPane(pnlND, "",1,1,0,0,2,2);

                insertItem_2(ppane, "vNameDropperPres", "vNameDropperPres_INFO", 0, 0, 1, 1, 0);
                
                // The offset rows must exist before processDelbyDelayValues, and the selector
                // before processOutPos.
                createGBand();

                processDelbyDelayValues();

                createOutPosToggle();

                processOutPos();

            } else {

                // Without LFE the surround inputs move up to rows 3 and 4.
                mTComboBox = (MTComboBox) insertItem_2(pnlDownmixShuffler,
                        "dDnMixInLs", "dDnMixInLs_INFO", 3, 0, 1, 1, 7);
                mTComboBox.setFramed(false);

                mTComboBox = (MTComboBox) insertItem_2(pnlDownmixShuffler,
                        "dDnMixInRs", "dDnMixInRs_INFO", 4, 0, 1, 1, 7);
                mTComboBox.setFramed(false);
                

                pnlDownmixShuffler.validate();
                pnlDownmixShuffler.invalidate();

                pnDnMix.validate();
                pnDnMix.invalidate(); 

            }

        } catch (Exception e) {
            log.error("checkVersion", e);
        }

    }


	/**
	 * Dolby E Alignment group on the audio status page: one row per embedded pair with offset text
	 * and an Auto Align button wired to actionPerformed.
	 */
	private void createGBand() {
		lblGBandLines = new JLabel[8];
		btnAutoDelay = new JButton[8];
		JPanel pnlGB = createGroupPane(pnlAudioProcStatus, "Dolby E Alignment", 40,
				10, 2, 0, 7, 8);

		for (int i = 0; i < 8; i++) {
			// Rows 1, 6, 11 up to 36, five rows apart.
			final int l = i * 5 + 1;
			JLabel lbl = new JLabel(CH_PAIRS2[i] + " Offset");
			lbl.setFont(MTBeanConstants.fnt10);
			pnlGB.add(lbl, new MTGridLayoutConstraint(l, 0, 4, 2));

			lblGBandLines[i] = new JLabel();
			lblGBandLines[i].setFont(MTBeanConstants.fnt10);
			pnlGB.add(lblGBandLines[i], new MTGridLayoutConstraint(l, 2, 4, 5));
			lblGBandLines[i].setBorder(BorderFactory
					.createBevelBorder(BevelBorder.LOWERED));

			btnAutoDelay[i] = new JButton("Auto Align");
			btnAutoDelay[i].setFont(MTBeanConstants.fnt10);
			pnlGB.add(btnAutoDelay[i], new MTGridLayoutConstraint(l, 7, 4, 3));
			btnAutoDelay[i].addActionListener(this);
		}
	}
	/**
	 * Places an offset label and its display for one channel in the given panel, reusing the
	 * lblGBandLines slot.
	 */
	private void addGB(int ch, JPanel pnl) {
		JLabel lbl = new JLabel("Offset");
		lbl.setFont(MTBeanConstants.fnt10);
		pnl.add(lbl, new MTGridLayoutConstraint(1, 0, 8, 3));

		lblGBandLines[ch] = new JLabel();
		lblGBandLines[ch].setFont(MTBeanConstants.fnt10);
		pnl.add(lblGBandLines[ch], new MTGridLayoutConstraint(1, 3, 8, 7));
		lblGBandLines[ch].setBorder(BorderFactory
				.createBevelBorder(BevelBorder.LOWERED));
	}
	/**
	 * Shows each pair's Dolby E offset in lines and ms; runs only on the firmware that has the
	 * rows, once format, 16 delay bytes and channel types are all known.
	 */
	private void processDelbyDelayValues() {
		if (((serviceVersion >= 110) && (serviceVersion < 900))
				|| (serviceVersion >= 910)) {
			if ((this.videoFormat != -1) && (dolbyDelayBytes != null)
					&& (dolbyDelayBytes.length >= 16) && (pcmValues != null)) {
				// samples per video line, depending on output format and frame rate
				double sPerLine = 0;
				// Formats 0, 2 and 4 form the is60Hz group that selects the smaller divisor.
				boolean is60Hz = (videoFormat == 0) | (videoFormat == 2)
						| (videoFormat == 4);

				if (outFormat == 2) {
					if (is60Hz) {
						sPerLine = 3.051;
					} else {
						sPerLine = 3.072;
					}
				} else if (outFormat == 0) {
					if (is60Hz) {
						sPerLine = 1.4236;
					} else {
						sPerLine = 1.7067;
					}
				} else {
					if (is60Hz) {
						sPerLine = 1.0677;
					} else {
						sPerLine = 1.28;
					}
				}

				// Each pair is judged by its first channel, so pair i uses type pcmValues[2i] and
				// bytes 2i and 2i+1.
				for (int i = 0; i < 8; i++) {
					final int idx = i * 2;
					if (pcmValues[idx] == 3) {
						// Joins the two bytes high first, e.g. 0x01 and 0x40 give 320 samples;
						// with SD output at 60 Hz that is 104 lines and 6.667 ms. The high byte is
						// sign-extended.
						final int samples = (dolbyDelayBytes[idx] << 8)
						| (dolbyDelayBytes[idx + 1] & 0x00FF);
						final int lines = (int) (samples / sPerLine);
						final double msec = samples / 48.0;

						lblGBandLines[i].setText(lines + " lines ("
								+ dlbyDelayFormatter.format(msec) + " ms)");
						btnAutoDelay[i].setEnabled(true);
					} else {
						lblGBandLines[i].setText("N/A");
						btnAutoDelay[i].setEnabled(false);
					}
				}
			}
		}
	}
	/**
	 * Sends the pair index to start automatic alignment.
	 */
	private void setAutoAdjust(int idx) {
		try {
			setParameter("dDolbyDelayNow", "SET", new Integer(idx));
		} catch (Exception ex) {
			log.error("setAutoAdjust", ex);
		}
	}
	/**
	 * Position selector with three entries placed at the bottom of the Output group.
	 */
	private void createOutPosToggle() {
		toggleOutPos = new ComboBox2(false, 2, 3, null, "Position");
		toggleOutPos.addSelectionListener(selListener);
		outputGrp.add(toggleOutPos, new MTGridLayoutConstraint(14, 0, 4, 6));
		outputGrp.validate();
		outputGrp.invalidate();
	}
	/**
	 * Active only for type 2 (vertical) or type 1 (horizontal) with AFD mode at most 1; otherwise
	 * shown disabled, vertical for SD 4:3 output and horizontal for all other outputs. Then the
	 * stored position is applied.
	 */
	private void processOutPos() {
		if (((serviceVersion >= 110) && (serviceVersion < 900))
				|| (serviceVersion >= 910)) {
			if ((typeConv == 2) && (afdMode <= 1)) {
				// vertical position
				toggleOutPos.updateGui(POS_TOGGLE_V, POS_TOGGLE_STATES, true);
			} else if ((typeConv == 1) && (afdMode <= 1)) {
				// horizontal position
				toggleOutPos.updateGui(POS_TOGGLE_H, POS_TOGGLE_STATES, true);
			} else {
				if (outFormat == 2) {
					if (outAspectRatio == 0) {
						toggleOutPos.updateGui(POS_TOGGLE_V, POS_TOGGLE_STATES,
								false);
					} else {
						toggleOutPos.updateGui(POS_TOGGLE_H, POS_TOGGLE_STATES,
								false);
					}
				} else {
					toggleOutPos.updateGui(POS_TOGGLE_H, POS_TOGGLE_STATES,
							false);
				}
			}

			processOutPosValue();
		}
	}
	/**
	 * Sends the stored position to the monitor, mapping toggle index 0, 1, 2 to 0, 2, 1 on the
	 * active axis and 2 on the other, and shows it on the selector.
	 */
	private void processOutPosValue() {
		if (typeConv == 2) {
			outMonitor_HD.setOutPositions(2,
					vPos_out == 0 ? 0 : vPos_out == 1 ? 2 : 1);

			toggleOutPos.updateValue(new int[] { vPos_out });

		} else if (typeConv == 1) {
			outMonitor_HD.setOutPositions(
					hPos_out == 0 ? 0 : hPos_out == 1 ? 2 : 1, 2);

			toggleOutPos.updateValue(new int[] { hPos_out });
		} else {
			if (outFormat == 2) {
				if (outAspectRatio == 0) {
					outMonitor_HD.setOutPositions(2,
							vPos_out == 0 ? 0 : vPos_out == 1 ? 2 : 1);

					toggleOutPos.updateValue(new int[] { vPos_out });

				} else {
					outMonitor_HD.setOutPositions(
							hPos_out == 0 ? 0 : hPos_out == 1 ? 2 : 1, 2);

					toggleOutPos.updateValue(new int[] { hPos_out });
				}
			} else {
				outMonitor_HD.setOutPositions(
						hPos_out == 0 ? 0 : hPos_out == 1 ? 2 : 1, 2);

				toggleOutPos.updateValue(new int[] { hPos_out });
			}
		}

		inMonitor_HD.repaint();
	}
	/**
	 * Converts the toggle index to device order (0 to 1, 1 to 0, 2 to 2) and sends it as dDveV for
	 * type 2 or dDveH for type 1; other types send nothing.
	 */
	private void processSetToggleOutPos(int selectedIndex) {
		if (typeConv == 2) {
			try {
				setParameter("dDveV", "SET", new Integer(
						selectedIndex == 0 ? 1 : selectedIndex == 1 ? 0 : 2));
			} catch (Exception ex) {
				log.error("SelectionListenerImpl.select TAKE_STREAMING_CONTROL",
						ex);
			}

		} else if (typeConv == 1) {
			try {
				setParameter("dDveH", "SET", new Integer(
						selectedIndex == 0 ? 1 : selectedIndex == 1 ? 0 : 2));
			} catch (Exception ex) {
				log.error("SelectionListenerImpl.select TAKE_STREAMING_CONTROL",
						ex);
			}
		}
	}
	/**
	 * Inserts the shared user defaults block for this card into the presets tab.
	 */
	protected void setupUserDefaults(JPanel pnl) {
		insertUserDefaults(pnl, 7, 1, 2, 4, "XVP-1801");
	}
	/**
	 * Handles ARC, AFD, format, preset, mask, audio, model and output position keys; during the
	 * initial load most cases only store the value, and dashboard and preset labels arrive through
	 * newInfo.
	 */
	class Status_Choice_Adapter implements ProxyProcessorListener {

		public void newVal(String key, Object val) {
			try {
				if (key == null) {
					return;
				} else if (key.equals("ARC_UPDATE")) {
					if (allDataInProgress) {
						return;
					}
					update_ARC();
				} else if (key.equals("dDolbyDelay")) {
					// Offsets are recomputed as soon as new delay bytes arrive.
					dolbyDelayBytes = (byte[]) val;
					processDelbyDelayValues();
				} else if (key.equals("dAFDStatusValue")) {
					afdIn = ((Integer) val).intValue();
					if (allDataInProgress) {
						return;
					}
					setupMonitors();
				} else if (key.equals("dAFDMode")) {
					afdMode = ((Integer) val).intValue();
					processAFDDependents();
					if (allDataInProgress) {
						return;
					}
					setupMonitors();
				} else if (key.equals("vOutFormat")) {
					outFormat = ((Integer) val).intValue();
					if (allDataInProgress) {
						return;
					}
					processAdvTab();
					setupMonitors();
					resizePlayer();
				} else if (key.equals("vAspectRatioOut")) {
					outAspectRatio = ((Integer) val).intValue();
					if (allDataInProgress) {
						return;
					}
					setupMonitors();
					resizePlayer();
				} else if (key.equals("vPreset")) {
					presetHD = ((Integer) val).intValue();
					presetsToggle_HD.updateValue(new int[] { presetHD });
					processPreset_HD();
				} else if (key.equals("vMaskT")) {
					mask_HD[0] = ((Integer) val).intValue() * 2;
					spin_maskTop_HD.updateValue((Integer) val);
					if (allDataInProgress) {
						return;
					}
					updateMask_HD();
				} else if (key.equals("vMaskL")) {
					mask_HD[1] = ((Integer) val).intValue() * 2;
					spin_maskLeft_HD.updateValue((Integer) val);
					if (allDataInProgress) {
						return;
					}
					updateMask_HD();
				} else if (key.equals("vMaskB")) {
					mask_HD[2] = ((Integer) val).intValue() * 2;
					spin_maskBottom_HD.updateValue((Integer) val);
					if (allDataInProgress) {
						return;
					}
					updateMask_HD();
				} else if (key.equals("vMaskR")) {
					mask_HD[3] = ((Integer) val).intValue() * 2;
					spin_maskRight_HD.updateValue((Integer) val);
					if (allDataInProgress) {
						return;
					}
					updateMask_HD();
				} else if (key.equals("dAFDKeepLast")) {
					processAFDDependents();
				} else if (key.equals("dCardSystemConfig")) {
					// Card system and audio option together decide the audio tab state.
					cardSystem = ((Integer) val).intValue();
					updateAudioControl();
				} else if (key.equals("dAFDValue")) {
					synchronized (XVP1801_73.this) {
						MillisCountTimer.stopCount(XVP1801_73.this, 0);
					}
					afdValue = ((Integer) val).intValue();
					if (afdSelPanel != null) {
						afdSelPanel.setRealSelectedIndex(afdValue);
					}
					processAFDDependents();
				} else if (key.equals("vXVPModel")) {
					processModel(((Integer) val).intValue());
				} else if (key.equals("dDveH")) {
					// device order differs from toggle order: swap 0 and 1
					hPos_out = ((Integer) val).intValue();
					hPos_out = hPos_out == 0 ? 1 : hPos_out == 1 ? 0 : 2;
					if (allDataInProgress) {
						return;
					}
					if (((serviceVersion >= 110) && (serviceVersion < 900))
							|| (serviceVersion >= 910)) {
						processOutPosValue();
					}
				} else if (key.equals("dDveV")) {
					vPos_out = ((Integer) val).intValue();
					vPos_out = vPos_out == 0 ? 1 : vPos_out == 1 ? 0 : 2;
					if (allDataInProgress) {
						return;
					}
					if (((serviceVersion >= 110) && (serviceVersion < 900))
							|| (serviceVersion >= 910)) {
						processOutPosValue();
					}
				}

			} catch (Exception e) {
				log.error("Status_Choice_Adapter.newVal" + key, e);
			}
		}

		/**
		 * Status info for the dashboards, preset labels and keep-last state.
		 */
		public void newInfo(String key, Object val) {
			if (key == null) {
				return;
			} else if (key.equals("dIn1St")) {
				in1StausValue = (MTStatusInfo) val;
				updateIn1DB();
			} else if (key.equals("dIn2St")) {
				in2StausValue = (MTStatusInfo) val;
				updateIn2DB();
			} else if (key.equals("aAudioStatus")) {
				audStatusValue = (MTStatusInfo) val;
				updateInAudDB();
			} else if (key.equals("vPreset")) {
				// Preset labels come from the choice info; the buttons are enabled only when AFD
				// mode is below 2.
				final MTChoiceInfo chInfo = (MTChoiceInfo) val;
				final String[] labels = new String[chInfo.choices.length];
				for (int i = 0; i < labels.length; i++) {
					labels[i] = chInfo.choices[i].label;
				}
				presetsToggle_HD.updateGui(labels, null, afdMode < 2);
			} else if (key.equals("dAFDKeepLast")) {
				processAFDDependents();
			} else if (key.equals("dHardwareFailure")) {
				hardFailStatusValue = (MTStatusInfo) val;
				updateHardFailure();
			}
		}
	}
	/**
	 * Maps each mask spin to its mask parameter and sends the chosen value.
	 */
	class RangeControlledImpl implements RangeControlledListener {
		public void valueSelected(RangeControlledObject source, int value) {
			try {
				if (source == spin_maskTop_HD) {
					setParameter("vMaskT", SET_S, new Integer(value));
				} else if (source == spin_maskLeft_HD) {
					setParameter("vMaskL", SET_S, new Integer(value));
				} else if (source == spin_maskBottom_HD) {
					setParameter("vMaskB", SET_S, new Integer(value));
				} else if (source == spin_maskRight_HD) {
					setParameter("vMaskR", SET_S, new Integer(value));
				}
			} catch (Exception ex) {
				log.error("RangeControlledImpl.valueSelected", ex);
			}
		}

		/**
		 * Returns -1 for every source.
		 */
		public int getLastReceivedValue(RangeControlledObject source) {
			return -1;
		}
	}
	/**
	 * Paints the 16:9 or 4:3 frame image before the normal panel paint so the monitors and labels
	 * draw on top of it.
	 */
	public class XPanelUI extends BasicPanelUI {
		boolean is_169;

		public void paint(Graphics g, JComponent c) {
			final Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			if (is_169) {
				g2D.drawImage(img169.getImage(),
						IMAGE_MONITOR_169_BOUNDS[0], IMAGE_MONITOR_169_BOUNDS[1],
						IMAGE_MONITOR_169_BOUNDS[2],
						IMAGE_MONITOR_169_BOUNDS[3], null);
			} else {
				g2D.drawImage(img43.getImage(),
						IMAGE_MONITOR_43_BOUNDS[0], IMAGE_MONITOR_43_BOUNDS[1],
						IMAGE_MONITOR_43_BOUNDS[2], IMAGE_MONITOR_43_BOUNDS[3],
						null);
			}

			super.paint(g, c);
		}
	}


	/**
	 * Routes selections from the presets group, thumbnail radio, input selector, take-control box,
	 * output position selector and the four meter radios.
	 */
	class SelectionListenerImpl implements SelectionListener {

		
		public void select(final SelectableObject source, final int selectedIndex) {
			if(source == presetsToggle_HD) {
				try { setParameter("vPreset", SET_S, Integer.valueOf(selectedIndex)); } 
				catch (Exception ex) { log.error("SelectionListenerImpl.select PRESETS", ex); }
			} else if(source == mmRadio) {
				mmDisplay = selectedIndex;
				processMMClick();
			} else if(source == radioInput) {
				try { setParameter("dSrcSelIn", "SET", Integer.valueOf(selectedIndex)); } 
				catch (Exception ex) { log.error("SelectionListenerImpl.select SOURCE_SEL_IN", ex); }
			} else if(source == chkTakeControl) {
				try { setParameter("dTakeStreamCtrl", "SET", Integer.valueOf(selectedIndex)); } 
				catch (Exception ex) { log.error("SelectionListenerImpl.select TAKE_STREAMING_CONTROL", ex); }
			} else if(source == toggleOutPos) {
				processSetToggleOutPos(selectedIndex);
			} else {
				// Any other source is checked against the meter radios; unknown sources are
				// ignored.
				int idx = -1;
				for(int i=0; i<4; i++) {
					if(source == mmAlmRadio[i]) idx = i;
				}
				if(idx == -1) return;
				mmAlmDisplay[idx] = selectedIndex;
				processAlmMMClick(idx);
			}
		}

	}
	/**
	 * Returns a title and message for beans that need confirmation, or null when no case applies.
	 */
	class BeanConfirmationListenerImpl implements BeanConfirmationListener {

		
		public String[] getConfirmationMessage(final ProxyProcessor source, final Object valueToSend) {
			final int value = ((Integer)valueToSend).intValue();
			if(source == cardSystemComboBox) {
				// Only lowering the card system value asks for confirmation.
				if(getValue("dCardSystemConfig") > value) {
					return new String[] { "Card System Configuration Warning", LEX.CARD_SYSTEM_WARNING_MSG };
				}
			} else if(source == btnUserLoad) {
				// The user mode value picks the message from LEX arrays.
				int x = getValue("dUserMode"); 
				return new String[] { "Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x] };
			} else if(source == btnUserSave) {
				int x = getValue("dUserMode"); 
				return new String[] { "Save User Settings Confirmation", LEX.SAVE_USERS_WARNING_MSG[x] };
			} else if(source == rgbChoice) {
				if(isProcSlidersNotZero()) {
					return new String[] { 
						"Please confirm your change", 
						"<HTML>You are about to change the proc-amp mode.<BR>" +
						"The current gain/offset values will be used. This may affect adversely the output picture. <BR><BR>" +
						"Are you sure you want to proceed?<BR><BR>" +
						" Click OK to change the proc-amp mode. <BR>" +
						"Click Cancel to keep the current proc-amp mode.</HTML>"
					};
				}
			}
			return null;
		}
	}
	/**
	 * Handles the status, stream, input, proc-amp, background and option keys subscribed to
	 * ppImpl.
	 */
	class ProxyProcessorImpl implements ProxyProcessorListener {
		@Override
		public void newVal(String key, Object val) {
			if(key == null) return;
			if(key.equals("dTimingValue")) {
				updateTimingValue(val);
			} else if(key.equals("dEmbedChPCMStatus")) {
				int vals[] = (int[])val;
				processPCMStatus(vals);
			} else if(key.equals("vFormatIn")) {
				// Dolby offsets and player size are refreshed even during load; monitors and delay
				// text follow only afterwards.
				int v = ((Integer)val).intValue();
				if(videoFormat != v) {
					videoFormat = v;
					processDelbyDelayValues();
					resizePlayer();
					if(allDataInProgress) return;
					processDelbyDelayValues();
					setupMonitors();
					updateTimingDelayTotal_HD();
				}
				
			} else if(key.equals("vVideoMode")) {
				// A changed mode refills the proc-amp tab.
				if(rgbMode != ((Integer)val).intValue()) {
					rgbMode = ((Integer)val).intValue();
					updateVideoProc();
				}				
			} else if(key.equals("dCurrentPreset")) {
				// The value indexes CURRENT_PRESETS_I for the preset name.
				lblCurrentPreset.setText(CURRENT_PRESETS_I[((Integer)val).intValue()]);			
			} else if(key.equals("avRefPres")) {
				refPresence = ((Integer)val).intValue()==1;
				if(allDataInProgress) return;
				updateRefDependents();
			} else if(key.equals("dInputAFDDetected")) {
				lblAFdDetected.setText(val.toString());
			} else if(key.equals("dOutputAFDInserted")) {
				lblAFdInserted.setText(val.toString());
			} else if(key.equals("dSrcSelIn")) {
				radioInput.updateIndex(((Integer)val).intValue());
			} else if(key.equals("dInput2Mode")) {
				// Mode 2 disables the second input entry.
				radioInputStates[1] = ((Integer)val).intValue()!=2;
				radioInput.updateGui(radioInputLabels, radioInputStates, true);
			} else if(key.equals("dWarningLineInsert")) {
				showLineWarningMessage(((Integer)val).intValue());
			} else if(key.equals("vThumb_F")) {
				// A changed size resizes the player.
				int v = ((Integer)val).intValue();
				if(thumbSize != v) {
					thumbSize = v;
					resizePlayer();
				}
				
			} else if(key.equals("vThumb_M")) { 
				final int value = ((Integer)val).intValue();
				if(streamEnableVal != value) {
					streamEnableVal = value;
					processVideo();
				}
			}  else if(key.equals("vBG_COLOR_Mode")) {
				// The background colour can be changed only while the mode is 0.
				btnBg_HD.setEnabled(((Integer)val).intValue()==0);
			} else if(key.equals("vBG_COLOR")) {
				// Keeps the raw value, then removes the 16 and 128 offsets before conversion in
				// the mode matching the output type.
				yCbCrColor_HD = (int[])val;
				// rgb[3] == 1 means the YCbCr colour maps to a valid RGB value
				final int[] rgb = YCbCrPaletteBasic.getRGB(yCbCrColor_HD[0]-16, yCbCrColor_HD[1]-128, yCbCrColor_HD[2]-128, 1, outFormat==2?3:2);
				if(rgb[3]==1) {
					final Color c = new Color(rgb[0], rgb[1], rgb[2]);
					lblSampleBg_HD.setBackground(c);
					outMonitor_HD.setBackColor(c);
					lblSampleBg_HD.setText(null);
				} else {
					// Out-of-range components are clamped before building the colour.
					final Color c = new Color(YCbCrPaletteBasic.checkRange(rgb[0]), YCbCrPaletteBasic.checkRange(rgb[1]), YCbCrPaletteBasic.checkRange(rgb[2]));
					lblSampleBg_HD.setBackground(c);
					outMonitor_HD.setBackColor(c);
					lblSampleBg_HD.setText("Invalid RGB");
				}
				inMonitor_HD.repaint();
				if(yCbCrSelector_HD != null) {
					yCbCrSelector_HD.setYCbCrColor(yCbCrColor_HD);
				}					
			} else {
				// Meter enable keys are matched first; a change updates that meter and the method
				// returns.
				for(int i=0; i<4; i++) {
					if(key.equals(IC_StringKeys.METER_ENABLED[i])) {
						final int value = ((Integer)val).intValue();
						if(meterStatus[i] != value) {
							meterStatus[i] = value;
							processAudio(i);
						}
						return;
					}
				}
				// Four stream URLs, one per meter.
				if(key.equals("rtspURL_Audio")) {
					String []v = (String[])val;
					for(int i=0; i<4; i++) vuMeters[i].setURL(v[i]);
				} else if(key.equals("dRearType")) {
					updateRear(((Integer)val).intValue());
				} else if(key.equals("serialNumber")) {
					oppAudioProcamp.setSerialNumber((String) val);
					keyFillOption.setSerialNumber((String) val);
					if(oppFull != null) oppFull.setSerialNumber((String) val);
				} else if(key.equals("dTakeStreamCtrl")) {
					chkTakeControl.updateValue(new int[]{((Integer)val).intValue()});
				} else if(key.equals("dTakeStreamCtrlSlot")) {
					// Slot 0 is shown as NONE.
					int x = ((Integer)val).intValue();
					chkTakeControl.setCheckBoxText(new StringBuffer().append("Take Control From Slot [ ").append((x==0)?"NONE":String.valueOf(x)).append(" ]").toString()); 
				} else if(key.equals("rtspURL_Thumb")) {
					thPlayer.setURL((String)val);
				} else if(key.equals("dAudOptionStatus")) {
					// The audio option controls the audio tabs and the option panel state.
					aud_option = ((Integer)val).intValue();
					updateAudioControl();
					oppAudioProcamp.setOptionEnabled(aud_option==1);
				} else if(key.equals("dKeyFillOptionStatus")) {
					int v = ((Integer)val).intValue();
					keyFillOption.setOptionEnabled(v==1);
				}
			}
				
		}
		@Override
		public void newInfo(String key, Object val) { }
	}

}
