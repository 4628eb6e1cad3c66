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
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.PcmChannelStatus;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import javax.swing.JCheckBox;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTFirmwareData;
import java.awt.MediaTracker;
import javax.swing.UIManager;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.common.gui.aspectratio.AFDInputRatioImageProviderSMPTE2160;
import java.awt.Insets;
import javax.swing.BorderFactory;
import com.briberia.icontrol.service.LEX;
import java.awt.Graphics;
import java.awt.GridLayout;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.event.ChangeEvent;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTColorBoxStatus;
import java.awt.event.ItemEvent;
import java.util.Hashtable;
import java.util.Iterator;
import javax.swing.JOptionPane;
import com.briberia.icontrol.beans.MTAES;
import com.briberia.icontrol.beans.color.YCbCrPaletteSource;
import com.briberia.icontrol.beans.view.DoubleRangeControlledObject;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTProfileData;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ValueGetSupported;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.PanelUI;
import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Control panel with HD and SD aspect-ratio monitors whose crop and resize
 * controls are enabled or disabled according to the AFD mode.
 */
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

    /** Looks up a class by name for the class literals written as class$ calls. */
    static Class class$(String className) {
        // Class.forName resolves the name with this class's loader; a missing class is rethrown as
        // NoClassDefFoundError carrying the original message, so the static logger initializer
        // below needs no checked-exception handling.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Holds this panel's Class object once class$ has looked it up; the logger initializer fills
     * it on first use and reuses it afterwards.
     */
    static Class classRef;

    private static final long serialVersionUID = 6180054140319830949L;

    /**
     * One logger named after this class and shared by every instance; the conditional assigns
     * classRef only while it is still null.
     */
    private static Logger log =
        Logger.getLogger(classRef == null ? classRef = class$("com.briberia.icontrol.panel.densite.XVP3901_102")
            : classRef);

    /**
     * Description for the audio option, ending with the prompt for the card serial number.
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

    /**
     * Each option has the same five-part text set: activation title, description, disable warning,
     * activated text and not-activated text, in the order the OptionPanel constructor takes them.
     */
    private static final String TXT_ACTIVATION_2 =
        "Audio activation";

    private static final String BE_CAREFUL_2 =
        "Warning: If you disable the Audio option, you will need to enter the license key again to reactivate it.";

    private static final String OPTION_ACT_2 =
        "Discrete AES and Internal Audio Processing Option is Activated";

    private static final String OPTION_NACT_2 =
        "Discrete AES and Internal Audio Processing Option is not Activated";

    /**
     * The same five-part set for the dynamic-processing option.
     */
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

    /**
     * Text set for the upgrade option; its description is split so that checkModel can put a
     * model-specific prefix in front of it.
     */
    private static final String TXT_ACTIVATION_3 =
        "XVP Upgrade activation";

    /**
     * An instance field: checkModel builds the full upgrade text as TXT_OPTION_3_Start[model],
     * then this text, then the serial number, and setupOptionPanel passes it as the starting
     * description.
     */
    private String TXT_OPTION_3 =
        " is a software option that enables all options for the XVP-3901." +
            "\nFor additional details, please consult our Web site at http://www.northwind.example." +
            "\n\nTo activate the option on this card, please contact Northwind Video Systems Customer Service at " +
            "+1-555-010-0199, and specify card serial number: ";

    /**
     * One prefix per card model value from vXVPModel; checkModel reads entry model, so model 2
     * selects the third line. Only indexes 0 to 4 exist.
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

    /**
     * Text set for the Key/Fill option.
     */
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

    /**
     * Text set for the loudness option.
     */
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
     * HTML lets the JLabel break the note over two lines in two font sizes; setupInputPanel shows
     * the same wording on the Deglitcher tab.
     */
    private final static String DEGLITCHER_NOTE =
        "<html><font size=3>Note:</font><br><font size=2>To be glitchless, both inputs must be less than one line apart <br>" +
            "and synchronous to the reference. Refer to the manual for details.</font></HTML>";

	/**
	 * Labels of the Input Select radio; the ProxyProcessorImpl handler for dInput2Mode turns the
	 * second choice off when that parameter is 2.
	 */
	private static final String[] radioInputLabels = { "Input 1", "Input 2" };

    /**
     * Proc-amp change warning; BeanConfirmationListenerImpl returns a message of the same wording
     * for rgbChoice.
     */
    static final String PROCAMP_WARNING_MSG =
        "<HTML>" + "You are about to change the proc-amp mode.<BR>" + "The current gain/offset values will be used. "
            + "This may adversely affect the output picture. <BR><BR>" + "Are you sure you want to proceed?<BR><BR> "
            + "Click OK to change the proc-amp mode. <BR>" + "Click Cancel to keep the current proc-amp mode."
            + "</HTML>";
   /**
    * Maps an AFD code, used as the array index 0 to 31, to the entry index in the AFD selection
    * panel. Codes without an entry of their own share one: 0, 1, 5, 6, 7 and 12 give 0, and 16,
    * 17, 21, 22, 23 and 28 give 10. Example: afdValue 8 gives panel index 3. Every afdValue used
    * with it must lie in 0 to 31.
    */
   private static final int[] AFD_TO_SUPPORTED_VALUES = new int[]
   {
      0, 0, 0,
      1,
      2, 0, 0, 0,
      3,
      4,
      5,
      6,
      0, 7, 8,
      9,
      10, 10, 10,
      11,
      12, 10, 10, 10,
      13,
      14,
      15,
      16,
      10,
      17,
      18,
      19,
   };

	/**
	 * The reverse direction, panel index to the AFD code sent as dAFDValue. Its 20 entries undo
	 * the table above for every code with its own entry: index 3 gives 8 and
	 * AFD_TO_SUPPORTED_VALUES[8] is 3 again; shared index 0 returns 2 and shared index 10 returns
	 * 18.
	 */
	private static final int[] AFD_TO_SUPPORTED_VALUES_SET = new int[] {
		2, 3, 4, 8, 9, 10, 11, 13,
		14, 15, 18, 19, 20, 24, 25, 26,
		27, 29, 30, 31
	};

	/**
	 * Row 1, column 0 of the two-by-three ARC grid, one cell each way; the same constraint object
	 * places both the HD and the SD preset group in their own panels.
	 */
	private static final MTGridLayoutConstraint PRESET_CONSTRAINT = new MTGridLayoutConstraint(1, 0, 1, 1);

    /**
     * Side indexes in the order the mask arrays use: mask_HD and mask_SD keep top at 0, left at 1,
     * bottom at 2 and right at 3, matching the vMaskT, vMaskL, vMaskB and vMaskR handlers.
     */
    private static final int TOP_SIDE = 0;

    private static final int LEFT_SIDE = 1;

    private static final int RIGHT_SIDE = 3;

    private static final int BOTTOM_SIDE = 2;

    /**
     * Monitor surface sizes: 120 by 90 keeps 4:3 (120 / 90 = 4 / 3) and 160 by 90 keeps 16:9;
     * setupMonitors passes the same numbers to setDimensions.
     */
    private static final int H43_MONITOR = 120;

    private static final int V43_MONITOR = 90;

    private static final int H169_MONITOR = 160;

    private static final int V169_MONITOR = 90;

    private static final int TOP_GAP = 5;

    private static final int LEFT_GAP = 10;

    /**
     * These gaps equal the offset of each monitor surface inside its frame image: the surfaces
     * start at (19, 28) and the frame images at (10, 5), a difference of 9 across and 23 down.
     */
    private static final int MONITOR_TB_GAP = 23;

    private static final int MONITOR_LR_GAP = 9;

    /**
     * Same text the vBG_COLOR handlers write on the sample label when a color has no valid RGB
     * equivalent.
     */
    private static final String NO_RGB_EQUIV = "Invalid RGB";

    /**
     * These titles match the names given to insertTab for the two video output tabs; tabSelected
     * compares the selected tab text against the same wording.
     */
    private static final String SD_VID_OUT = "Video Output (SD)";

    private static final String HD_VID_OUT = "Video Output (HD)";


    /**
     * Colors to identify PCM state. Not valid, PCM, NPCM, DOLBY E, AC3
     */
    private static final Color[] PCM_COLOR =
        /* N/A */
        /* PCM */
        new Color[] { MTBeanConstants.PCM_NA, MTBeanConstants.PCM_PCM_COLOR, MTBeanConstants.PCM_NPCM_COLOR, /* NPCM */
            /* DolbyE */
            /* AC3 */
            MTBeanConstants.PCM_DOLBYE_COLOR, MTBeanConstants.PCM_AC3_COLOR };

    /**
     * Position of the upgrade tab in paneOptions: setupOptionPanel adds it fourth, index 3, and
     * checkModel removes the tab at index 3.
     */
    private static final int FULL_OPTION_TAB_NUMBER = 3;

    /**
     * Names of audio type codes 0 to 4, read with PCM_COLOR at the same index; processPCMStatus
     * skips codes outside that range, and processDolbyDelayValues acts only on code 3.
     */
    private static final String[] PCM_STR =
        new String[] { "N/A", "PCM", "NPCM", "DolbyE", "AC3" };

    /**
     * <code>IN_MONITOR_169_BOUNDS</code> : The bounds int an array of the
     * rectangular surface of aspect ratio monitors for an imput or output image
     * of normal height and 16:9 .
     */
    private static final int[] IN_MONITOR_169_BOUNDS = { 19, 28, H169_MONITOR, V169_MONITOR };

    /**
     * <code>IN_MONITOR_43_BOUNDS</code> : The bounds int an array of the
     * rectangular surface of aspect ratio monitors for an imput or output image
     * of normal height and 4:3 .
     */
    private static final int[] IN_MONITOR_43_BOUNDS = { 19, 28, H43_MONITOR, V43_MONITOR };

    /**
     * <code>IMAGE_MONITOR_169_BOUNDS</code> : The bounds int an array of the
     * rectangular surface of the monitor box for an imput or output image of
     * normal height and 16:9 .
     */
   // x, y, width, height of the monitor images
private static final int[] IMAGE_MONITOR_169_BOUNDS = {10,5,178,136};
    /**
     * <code>IMAGE_MONITOR_43_BOUNDS</code> : The bounds int an array of the
     * rectangular surface of the monitor box for an imput or output image of
     * normal height and 4:3.
     */
    private static final int[] IMAGE_MONITOR_43_BOUNDS = { 10, 5, 138, 136 };

    /**
     * Grid and tab constants follow. The LINE_ values are tab positions passed to insertTab and
     * used to index pnlTabs.
     */
    private static final int LINES = 25;

    private static final int LINES_DB = 3;

    /**
     * Positions 3, 6, 8 and 9 have no constant and appear as literals: SD video output, dynamic
     * processing 9-16, SD audio output and AES audio output.
     */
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

    /**
     * Titles of the three audio output tabs at positions LINE_MIXER, 8 and 9.
     */
    private static final String LINE_MIXER_TEXT = "Audio Output (HD)";

    private static final String LINE_MIXER_TEXT2 = "Audio Output (SD)";

    private static final String LINE_MIXER_TEXT3 = "Audio Output (AES)";

    private static final String LINE_AUD_ABUS_TEXT = "ABUS";

    /**
     * Spin titles; setupMonitors_SD switches sd_spin_side_lbox between the side-panel and the
     * letter-box wording according to typeConv_SD.
     */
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
     * The step value sent with the INC and DEC operations by incValue and decValue, shared by
     * every spin.
     */
    private static MTParameter UPDATE_VAL_ONE = new MTParameter(new Integer(1), 1, true, 1);

    /**
     * Some calls pass the literal "SET" rather than this field. Both send the same string.
     */
	  // Factory panel
    private static String SET_S = "SET";

    /**
     * Operation names for setParameter: SET_S writes a value, INC_S and DEC_S step it by
     * UPDATE_VAL_ONE.
     */
    private static String INC_S = "INC";

    private static String DEC_S = "DEC";

    /**
     * Indexed by the dWarningLineInsert code minus one, so codes 1 to 6 pick these lines and 0
     * clears the labels; showLineWarningMessage colors codes above 3 as conflicts.
     */
    private static final String[] LINE_WARNING_MESSAGE = {
        "<HTML>Dolby metadata/AFD will overwrite incoming TC or VLI on insertion line. Refer to manual.</HTML>",
        "<HTML>Dolby metadata will overwrite incoming TC or VLI on insertion line. Refer to manual.</HTML>",
        "<HTML>AFD insertion will overwrite incoming TC or VLI on insertion line.  Refer to manual.</HTML>",
        "<HTML>Dolby metadata/AFD/Timecode line insertion conflict.  Refer to manual.</HTML>",
        "<HTML>Dolby metadata/Timecode line insertion conflict.  Refer to manual.</HTML>",
        "<HTML>AFD/Timecode line insertion conflict.  Refer to manual.</HTML>" };
    /**
     * Labels of the output position combo: horizontal wording for side panels, vertical for letter
     * box. Index 1 is Center in both, and all three choices stay enabled.
     */
    private final static String[] POS_TOGGLE_H = {"Left", "Center", "Right"};
    private final static String[] POS_TOGGLE_V = {"Top", "Center", "Bottom"};
    private final static boolean[] POS_TOGGLE_STATES = {true, true, true};

    /**
     * Formatter for the delay in milliseconds; NumberFormat.getInstance uses the default locale,
     * so the decimal separator follows it.
     */
    private static DecimalFormat dlbyDelayFormatter = (DecimalFormat)NumberFormat.getInstance();
    static {
        // At most three decimals and no trailing zeros: 6.25 prints as 6.25, 6.0 as 6 and 1.23456
        // as 1.235.
        dlbyDelayFormatter.applyPattern("#.###");
    }

    /**
     * Four groups of four channels, titles of the audio processing tabs. It is assigned in a later
     * static block; static initializers run in text order when the class is initialized, so it is
     * set before any instance exists.
     */
    public static final String[] CH_PAIRS;

    public static final String[] CH_PAIRS2;

    /**
     * Forty channel titles: 0 to 15 for the HD output channels, 16 to 23 for the four AES pairs
     * and 24 to 39 for the SD output channels; the audio output and processing panels index it
     * with the same numbering.
     */
    public static final String[] CH_FIX_DLY;

    /**
     * The sixteen plain channel titles of the dynamic-processing tabs, indexes 0 to 15.
     */
    private static final String[] CH_FIX_DLY_DYNA;

    static {
        // Indexes 24 to 39 repeat "CH 1" to "CH 16", so an SD channel shows the same title as its
        // HD counterpart 24 positions earlier.
        CH_FIX_DLY   = new String[] {"CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6",
                                        "CH 7", "CH 8", "CH 9", "CH 10", "CH 11", "CH 12", "CH 13", "CH 14", "CH 15", "CH 16",
                                        "AES1 Left (CH 1)", "AES1 Right (CH 2)", "AES2 Left (CH 3)", "AES2 Right (CH 4)",
                                        "AES3 Left (CH 5)", "AES3 Right (CH 6)", "AES4 Left (CH 7)", "AES4 Right (CH 8)",
                                        "CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8", "CH 9", "CH 10", "CH 11", "CH 12", "CH 13", "CH 14", "CH 15", "CH 16"};
        CH_FIX_DLY_DYNA   = new String[] {"CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6",
                                        "CH 7", "CH 8", "CH 9", "CH 10", "CH 11", "CH 12", "CH 13", "CH 14", "CH 15", "CH 16"};
        // Twelve pair labels: eight embedded pairs, then the four AES pairs that
        // setupAudioOutputPanel uses as indexes 8 to 11.
        CH_PAIRS2 = new String[] {"CH 1-2", "CH 3-4", "CH 5-6", "CH 7-8", "CH 9-10", "CH 11-12", "CH 13-14", "CH 15-16", "AES1", "AES2", "AES3", "AES4"};
    }

    /**
     * Labels of each meter radio: index 0 stops the meter and index 1 runs it.
     */
    private static String[] ALM_PLAYER_TXT = {"OFF", "RALM"};

    /**
     * Meter player size; setupALM passes the same 90 by 260 as literals.
     */
    static final int METER_W = 90;

    static final int METER_H = 260;

    /**
     * Width limit for the larger thumbnail sizes: 160 + 35 = 195.
     */
    static int MAX_W = 160 + 35;

    /**
     * Player widths when one thumbnail is shown. Rows follow workingFormat and columns follow
     * thumbSize (0 to 2); rows 2 and 3 use 2 * MAX_W = 390 for the largest size.
     */
    final static int[][] WIDTH_PLAYER_1 = {{80, 160, 320}, {80, 160, 320}, {120, 240, MAX_W * 2}, {106, 213, MAX_W * 2}};

    /**
     * Heights for WIDTH_PLAYER_1, computed in integer arithmetic left to right: 270 * 195 * 2 /
     * 480 = 105300 / 480 = 219 and 240 * 390 / 426 = 219.
     */
    final static int[][] HEIGHT_PLAYER_1 = {{60, 120, 240}, {60, 120, 240}, {67, 135, 270 * MAX_W * 2 / 480}, {60, 120, 240 * MAX_W * 2 / 426}};

    /**
     * Widths when both thumbnails are shown, capped at MAX_W = 195 so the two players fit one
     * above the other.
     */
    final static int[][] WIDTH_PLAYER_2 = {{80, 160, MAX_W}, {80, 160, MAX_W}, {120, MAX_W, MAX_W}, {106, MAX_W, MAX_W}};

    /**
     * Heights for WIDTH_PLAYER_2, scaled to the capped width: 240 * 195 / 320 = 146 for rows 0 and
     * 1, and 135 * 195 / 240 = 109 for the capped middle entry of row 2.
     */
    final static int[][] HEIGHT_PLAYER_2 = {{60, 120, 240 * MAX_W / 320}, {60, 120, 240 * MAX_W / 320}, {67, 135 * MAX_W / 240, 270 * MAX_W / 480}, {60, 120 * MAX_W / 213, 240 * MAX_W / 426}};

    final static String[] mmRadioLabels = { "OFF", "Thumbnail"};

    /**
     * Rows hold 4 icon sets. Within each row the column order is NONE, OK, WARNING, ERROR, and the
     * state index selects the column. The cleanup in removeConfigPanel hard-codes this 4x4 shape.
     */
    // Image paths for the dashboard icons
    static final String[][] IMG_PATH = {{"/com/briberia/icontrol/images/png/status/InputStatus_NONE.png", "/com/briberia/icontrol/images/png/status/InputStatus_OK.png", "/com/briberia/icontrol/images/png/status/InputStatus_WARNING.png", "/com/briberia/icontrol/images/png/status/InputStatus_ERROR.png"},
                                                    {"/com/briberia/icontrol/images/png/status/InputStatus_525_NONE.png", "/com/briberia/icontrol/images/png/status/InputStatus_525_OK.png", "/com/briberia/icontrol/images/png/status/InputStatus_525_WARNING.png", "/com/briberia/icontrol/images/png/status/InputStatus_525_ERROR.png"},
                                                    {"/com/briberia/icontrol/images/png/status/InputStatus_625_NONE.png", "/com/briberia/icontrol/images/png/status/InputStatus_625_OK.png", "/com/briberia/icontrol/images/png/status/InputStatus_625_WARNING.png", "/com/briberia/icontrol/images/png/status/InputStatus_625_ERROR.png"},
                                                    {"/com/briberia/icontrol/images/png/status/InputStatus_hd_none.png", "/com/briberia/icontrol/images/png/status/InputStatus_hd_ok.png", "/com/briberia/icontrol/images/png/status/InputStatus_hd_warning.png", "/com/briberia/icontrol/images/png/status/InputStatus_hd_error.png"}};

    /**
     * Two audio icon rows, each with the none, OK, warning and error icons in the column order
     * updateInAudDB applies them; the audio status value picks the row.
     */
    static final String[][] IMG_PATH_AUDIO = {{"/com/briberia/icontrol/images/png/status/Cardsystem_D.png", "/com/briberia/icontrol/images/png/status/Cardsystem_G.png", "/com/briberia/icontrol/images/png/status/Cardsystem_Y.png", "/com/briberia/icontrol/images/png/status/Cardsystem_E.png"},
                                              {"/com/briberia/icontrol/images/png/status/ToneStatus_NONE.png", "/com/briberia/icontrol/images/png/status/ToneStatus_OK.png", "/com/briberia/icontrol/images/png/status/ToneStatus_WARNING.png", "/com/briberia/icontrol/images/png/status/ToneStatus_ERROR.png"}};

    /**
     * Four hardware icons in the order updateHardFailureDB assigns them: none, OK, warning, error.
     */
    static final String[] IMG_PATH_HARDWARE_FAILURE = {"/com/briberia/icontrol/images/png/status/Health_Monitoring_NONE.png", "/com/briberia/icontrol/images/png/status/Health_Monitoring_OK.png", "/com/briberia/icontrol/images/png/status/Health_Monitoring_WARNING.png", "/com/briberia/icontrol/images/png/status/Health_Monitoring_ERROR.png"};

    // /// Thumbnails image panel
    public static final String[] TH_GRP = new String[]{"HD Output", "SD Output"};

    static final int TH_WINDOW_MAX_W = 400;

    static final int TH_WINDOW_MAX_H = 320;

    static final int TH_NAME_GAP = 12;

    /**
     * Expander ratios by parameter index; refreshAP reads entry i, so index 3 gives 11/8 = 1.375.
     */
    public static double[]  EXP_RATIOS;

    /**
     * Compressor ratios by parameter index; index 5 gives 3.0.
     */
    public static double[] COMP_RATIOS;
    static {
        // Preset Ratios
        EXP_RATIOS = new double[]{1.0, 9.0/8.0, 1.25, 11.0/8.0, 1.5, 13.0/8.0, 7.0/4.0, 15.0/8.0, 2};
        COMP_RATIOS = new double[]{1.0, 1.25, 1.5, 1.75, 2.0, 3.0, 4.0, 8.0, 16.0};
    }

    /**
     * Same sentence as the warning field created in setupInputPanel.
     */
    private static final String TXT_FIBER_WARNING =
        "Note: Selections in red are not valid according to the detected optic fiber module";

    /**
     * <code>allDataInProgress</code> : Indicator of all data values arrival in
     * progress.
     */
        /*
         *  DATA
    **/
	   // End of Factory panel
	  // video proc panel
    private boolean allDataInProgress = false;

    /**
     * <code>videoFormat</code> : The video format of the device
     */
    private int videoFormat;

    /**
     * True when avRefPres reports 1; getTotalDelay words the delay differently with and without a
     * reference.
     */
    private boolean refPresence;

    /**
     * Listener for most value keys; initComponents creates it before setupProxyProcessors
     * registers it.
     */
    private ProxyProcessorImpl ppImpl;

	// Confirmation listener for bean operations.
    private BeanConfirmationListenerImpl confirmatonListener;

    private JButton btnProfiles;

    /**
     * The open profile window, or null; showProfile opens at most one, and ProfileOwner clears
     * this field when the window closes.
     */
    private ProfileTransferPanel profiler;

    /**
     * Kept so BeanConfirmationListenerImpl can recognize the card-system combo and warn before its
     * value is lowered.
     */
    private MTComboBox cardSystemComboBox;

	// VideoProc Tab.
    private JTabbedPane videoProcPane;
	/**
	 * The Basic and Advanced tabs of video processing; updateVideoProc empties and refills them
	 * with the shared sliders.
	 */
	private JPanel  vProcBasicPanel, vProcAdvPanel;
    /**
     * Proc-amp mode from vVideoMode, -1 until the first value, which keeps updateVideoProc from
     * laying out anything. 0 selects the first slider set and any other value the second.
     */
    private int rgbMode;

	// VideoProc panel.
    private JPanel pnlVideoProc;

    private MTSliderH sliderAllGain;

    private MTSliderH sliderChroma;

    private MTSliderH sliderLuma_G;

    private MTSliderH sliderLuma_Copy;

    private MTSliderH sliderB;

    private MTSliderH sliderR;

    /**
     * Proc-amp mode choice; its confirmation listener asks before a change whenever one of the
     * checked gain or offset sliders is not zero.
     */
    private MTBChoice rgbChoice;

    private MTSliderH sliderBlack_Offset_G;

    private MTSliderH slider_Offset_B;

    private MTSliderH slider_Offset_R;

    private MTSliderH sliderHue;

	// Options tab.
    private OptionPanel oppAudioProcamp;

    private OptionPanel keyFillOption;

    private OptionPanel oppIAP;

    private OptionPanel oppFull;

    /**
     * Holds the four option tabs; checkModel may remove the fourth.
     */
    private JTabbedPane paneOptions;

    boolean startupTh = true;

    /**
     * Two players: index 0 for the first thumbnail source and index 1 for the second.
     */
    private ThumbnailPlayer[] thPlayer;

    private CheckBox2[] thChk;    // the checkbox associated with every monitor

    private JPanel pnlPlayerContainer;

    /**
     * Number of thumbnails shown at the last layout, -1 before the first; layoutThumbnailWindows
     * rebuilds the container only when this count reaches or leaves exactly one, or drops to zero.
     */
    private int activeThCount;

    /**
     * Which player is shown while exactly one thumbnail is checked.
     */
    private int activeThIndex;

    private int[] thChkVal;      // the interpretation of the value

    /**
     * Last busy state per player from thDynaState, -1 until the first report; refreshPlayerSize
     * resizes a player only when its entry is 1.
     */
    private int[] thBusyState;

    /**
     * Row of the player size tables for each input. Entry 0 follows vOutFormat (2 when it is 0,
     * otherwise 3) and starts at -1; entry 1 starts at 0. refreshPlayerSize does nothing while
     * either is -1.
     */
    private int[] workingFormat;

    /**
     * Column of the player size tables from vThumb_F, -1 until received; it must be 0 to 2 when
     * setPlayerSize indexes the tables.
     */
    private int thumbSize = -1;

	// input.
    private SelectionListenerImpl selListener;

    /**
     * Scale control bound to the first meter's audio scale; it calls back refreshScale and
     * setAudioScaleIndex on this panel.
     */
    private AudioScaleControl asc;
    private AlmPlayer [] vuMeters; // one meter per channel pair

    private CustomizedRadio[] mmAlmRadio;   // gang radio used for almm
    private int[]mmAlmDisplay;     // simulate  mm like function with radiogang

    private JButton[] btnReset;   // reset button

    /**
     * Per meter, the value of the matching METER_ENABLED parameter, -1 until received;
     * processAudio reads it to allow or force off the RALM choice.
     */
    private int[]                 meterStatus;

    private JPanel pnlDB_Title;

    /**
     * Shows the text of the selected tab beside the dashboard.
     */
    private JLabel tabName;

    private JPanel pnl_HD_ARC_1;

    private JPanel topMonitors_HD;

    /**
     * <code>inMonitor_HD_Panel</code> : The <code>Panel</code> for input monitor
     * hd area.
     */
    private JPanel inMonitor_HD_Panel;

    /**
     * <code>outMonitor_HD_Panel</code> : The <code>Panel</code> for output
     * monitor hd area.
     */
    private JPanel outMonitor_HD_Panel;

    /**
     * <code>inMonitor_HD_Panel_UI</code> : The <code>XPanelUI</code> for input
     * monitor area.
     */
    private XPanelUI inMonitor_HD_Panel_UI;

    /**
     * <code>outMonitor_HD_Panel_UI</code> : the<code>XPanelUI</code> for
     * output monitor area.
     */
    private XPanelUI outMonitor_HD_Panel_UI;

    /**
     * <code>inMonitor_HD</code> : The <code>InputMonitor_AR<code> for input
     * video image
     */
    // HD monitors:
    private InputMonitor_AR inMonitor_HD;

    /**
     * <code>outMonitor_HD</code> : The <code>OutputMonitor_AR</code> for output
     * video image
     */
    private OutputMonitor_AR outMonitor_HD;

    /**
     * <code>hd_spin_vcrop</code> : Spinner bar to edit the vertical cropping
     */
	// HD	
    private SpinButton3 hd_spin_vcrop;

    /**
     * <code>hd_spin_line</code> : Spinner bar to edit the vertical position
     */
    private SpinButton3 hd_spin_line;

    /**
     * <code>hd_spin_hcrop</code> : Spinner bar to edit the horizontal cropping
     */
    private SpinButton3 hd_spin_hcrop;

    /**
     * <code>hd_spin_col</code> : Spinner bar to edit the horizontal position
     * used for output monitor too
     */
    private SpinButton3 hd_spin_col;

    /**
     * <code>hd_spin_side_lbox</code> : Spinner bar to edit either side panels
     * size or letter_box size
     */
    private SpinButton3 hd_spin_side_lbox;

    /**
     * <code>hd_spin_ana</code> : Spinner bar to edit the analysis zone size
     */
    private SpinButton3 hd_spin_ana;

    /**
     * <code>lockVcrop_HD</code> : Lock for vcrop
     */
    private MTLockToggleButton lockVcrop_HD;

    /**
     * <code>lockHcrop_HD</code> : Lock for hcrop
     */
    private MTLockToggleButton lockHcrop_HD;

    /**
     * <code>lockAna_HD</code> : Lock for analysis spin
     */
    private MTLockToggleButton lockAna_HD;

    /**
     * <code>lockSideLbox_HD</code> : Lock for side panel spin
     */
    private MTLockToggleButton lockSideLbox_HD;

    /**
     * <code>centerVcrop_HD</code> : Checkbox to center vcrop
     */
    private MTCheckBox centerVcrop_HD;

    /**
     * <code>centerHcrop_HD</code> : Chekbox to center hcropd
     */
    private MTCheckBox centerHcrop_HD;

    /**
     * <code>spin_maskRight_HD</code> : Right margin masking spin
     */
    private SpinButton spin_maskRight_HD;

    /**
     * <code>spin_maskLeft_HD</code> : Left margin masking spin
     */
    private SpinButton spin_maskLeft_HD;

    /**
     * <code>spin_maskTop_HD</code> : Top margin masking spinner
     */
    private SpinButton spin_maskTop_HD;

    /**
     * <code>spin_maskBottom_HD</code> : Bottom margin masking
     * spinner
     */
    private SpinButton spin_maskBottom_HD;
   /**
    * HD mask sizes in top, left, bottom, right order, stored as twice the received value: vMaskL
    * 10 stores 20. updateMask_HD hands the array to the output monitor.
    */
   private int[] mask_HD={0,0,0,0};

    // SD Monitors:
    private JPanel pnl_SD_ARC_1;

    private JPanel topMonitors_SD;

    private JPanel inMonitor_SD_Panel;

    private JPanel outMonitor_SD_Panel;

    private XPanelUI inMonitor_SD_Panel_UI;

    private XPanelUI outMonitor_SD_Panel_UI;

    /**
     * <code>inMonitor_SD</code> : The <code>InputMonitor_AR</code> for input
     * video image
     */
    private InputMonitor_AR inMonitor_SD;

    /**
     * <code>outMonitor_SD</code> : The <code>OutputMonitor_AR</code> for
     * output video image
     */
    private OutputMonitor_AR outMonitor_SD;

    /**
     * <code>sd_spin_vcrop</code> : Spinner bar to edit the vertical cropping
     */
    private SpinButton3 sd_spin_vcrop;

    /**
     * <code>sd_spin_line</code> : Spinner bar to edit the vertical position
     */
    private SpinButton3 sd_spin_line;

    /**
     * <code>sd_spin_hcrop</code> : Spinner bar to edit the horizontal cropping
     */
    private SpinButton3 sd_spin_hcrop;

    /**
     * <code>sd_spin_col</code> : Spinner bar to edit the horizontal position,
     * used for output monitor too
     */
    private SpinButton3 sd_spin_col;

    /**
     * <code>sd_spin_side_lbox</code> : Spinner bar to edit either side panels
     * size or letter_box size
     */
    private SpinButton3 sd_spin_side_lbox;

    /**
     * <code>sd_spin_ana</code> : Spinner bar to edit the analysis zone size
     */
    private SpinButton3 sd_spin_ana;

    /**
     * <code>lockVcrop_SD</code> : Lock for vcrop
     */
    private MTLockToggleButton lockVcrop_SD;

    /**
     * <code>lockHcrop_SD</code> : Lock for hcrop
     */
    private MTLockToggleButton lockHcrop_SD;

    /**
     * <code>lockAna_SD</code> : Lock for analysis spin
     */
    private MTLockToggleButton lockAna_SD;

    /**
     * <code>lockSideLbox_SD</code> : Lock for side panel spin
     */
    private MTLockToggleButton lockSideLbox_SD;

    /**
     * <code>centerVcrop_SD</code> : Checkbox to center vcrop
     */
    private MTCheckBox centerVcrop_SD;

    /**
     * <code>centerHcrop_SD</code> : Chekbox to center hcropd
     */
    private MTCheckBox centerHcrop_SD;

    /**
     * <code>spin_maskRight_SD</code> : Right margin masking spin
     */
    private SpinButton spin_maskRight_SD;

    /**
     * <code>spin_maskLeft_SD</code> : Left margin masking spin
     */
    private SpinButton spin_maskLeft_SD;

    /**
     * <code>spin_maskTop_SD</code> : Top margin masking spinner
     */
    private SpinButton spin_maskTop_SD;

    /**
     * <code>spin_maskBottom_SD</code> : Bottom margin masking
     * spinner
     */
    private SpinButton spin_maskBottom_SD;
    /**
     * Same order and doubling for the SD masks.
     */
    private int[] mask_SD = {0, 0, 0, 0};

    /**
     * AFD mode combos on the HD and SD input monitors; both are bound to dAFDMode2, so they show
     * one parameter.
     */
    private MTComboBox cmbAFD_HD;

    private MTComboBox cmbAFD_SD;

    /**
     * <code>cmbOut_HD</code> : The <code>MTComboBox</code> for HD output
     * format
     */
    private MTComboBox cmbOut_HD;

    /**
     * <code>cmbOut_AR</code> : The <code>MTComboBox</code> for output AR
     */
    private MTComboBox cmbOut_AR;

    /**
     * <code>lblOutAR_HD</code> : The <code>JLabel</code> for HD output AR
     */
    private JLabel lblOutAR_HD;

    private JLabel lblOutAR_SD;

    /**
     * <code>lblInFormat_HD</code> : The <code>JLabel</code> for show the
     * video format
     */
    private JLabel lblInFormat_HD;

    private JLabel lblInFormat_SD;

    /**
     * Receives the mask spin values and sends them as vMask parameters.
     */
    private RangeControlledImpl rcImpl;
   /**
    * Frame images that XPanelUI paints behind the monitors; initComponents loads them through a
    * MediaTracker.
    */
   private ImageIcon img43, img169;

	// DELAYS
    private MTSliderH sliderTimingH_HD;

    private MTSliderH sliderTimingV_HD;

    private MTSliderH sliderTimingH_SD;

    private MTSliderH sliderTimingV_SD;

    /**
     * Field mode combos of the HD and SD timing tabs; both are bound to dFieldMode, and their text
     * feeds getFrameDelay.
     */
    private MTComboBox hdFieldMode;

    private MTComboBox hdFieldMode_SD;

    private JLabel lblTotalDelay_HD;

    private JLabel lblTotalDelay_SD;

    /**
     * <code>presetsToggle_HD</code> : Preset handler for HD crop and resize
     * spins
     */
    private ToggleGroup presetsToggle_HD;

    /**
     * <code>presetsToggle_SD</code> : Preset handler for SD crop and resize
     * spins
     */
    private ToggleGroup presetsToggle_SD;

    /**
     * the main widget
     */
    private JTabbedPane pane_HD, pane_SD;

    private JButton btnBg_HD;

    private JLabel lblSampleBg_HD;

    /**
     * Last HD background color as three YCbCr values from vBG_COLOR; passed to the color dialog as
     * its starting color.
     */
    private int[] yCbCrColor_HD;

    /**
     * Set only while the HD color dialog is open; updateYCbCr recognizes the dialog by comparing
     * the source with it.
     */
    private YCbCrPaletteBasic yCbCrSelector_HD;

    private JButton btnBg_SD;

    private JLabel lblSampleBg_SD;

    private int[] yCbCrColor_SD;

    private YCbCrPaletteBasic yCbCrSelector_SD;

    protected JButton btnAFDPreset;

	// AFD
    protected AFDSelectionPanelSMPTE afdSelPanel;

    /**
     * Current AFD code from dAFDValue, an index into AFD_TO_SUPPORTED_VALUES and AFD_NAME_SMPTE.
     */
    protected int afdValue;

    protected JTextField txtAFDValue;

    protected JLabel lblAFD;

    /**
     * <code>afdMode</code> : The current AFD mode
     */
    protected int afdMode;

    /**
     * <code>outFormat</code> : current video output format (HD)
     */
    private int outFormat;

    /**
     * vAspectRatioOut for the SD output: 1 gives a 16:9 output monitor, any other value a 4:3 one;
     * -1 until received.
     */
    private int outAspectRatio;

    /**
     * <code>afdIn</code> : The current AFD input value
     */
    private int afdIn;

    /**
     * <code>typeConv</code> : The current type of conversion
     */
    private int typeConv;

    /**
     * <code>typeConv_SD</code> : The curent type of conversion for SD
     */
    private int typeConv_SD;

    /**
     * <code>lblOutFormat_HD</code> : The <code>JLabel</code> for the HD output
     * format
     */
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

	   // End of video proc panel
	   // Presets panel
    private JLabel lblCurrentPreset;
   /**
    * User preset load and save buttons; the confirmation listener picks their warning text by the
    * dUserMode value.
    */
   private MTButtonChoice btnUserLoad, btnUserSave;

	// DASHBOARD
    private ImageIcon[][] imgInputStatus_DashBoard;

    private ImageIcon[][] imgAudio_DashBoard;

    private ImageIcon[] imgHardware_DashBoard;

    /**
     * Dashboard items whose icon sets are replaced by updateInDB according to the received status.
     */
    private DashItemStatus in1StatusDbItem;

    private DashItemStatus in2StatusDbItem;




    static {
        // CH_PAIRS gets its value here although it is declared earlier; the static initializers of
        // this class run in text order.
        CH_PAIRS  = new String[] {"CH 1-4", "CH 5-8", "CH 9-12", "CH 13-16"};
    }
    // Takes queued thumbnail busy states and processes them while the panel is running
    class PlayerStateUpdaterThread extends Thread {
        /**
         * Runs until running turns false. Each item is the array of two busy states sent by the
         * thDynaState handler; any exception, including one caused by interrupt or queue close in
         * removeConfigPanel, is logged at debug level and the loop tests running again.
         */
        public void run() {
            while (running) {
                try {
                    // The cast expects the thDynaState value to be an int array; another type ends
                    // in the catch below.
                    int[] v = (int[]) playerStateQueue.get();
                    // Runs on this worker thread rather than on the Swing event thread.
                    processThumbnailBusyState(v);
                } catch (Exception e) {
                    log.debug("PlayerStateUpdaterThread.run ", e); //$NON-NLS-1$
                }
            }
        }
    }
    private DashItemStatus audStatusDbItem;
    private DashItemStatus hardwareFailureDbItem;
	// STATUS PARAMETERS
    private MTStatusInfo in1StausValue;
    /**
     * Status records from Status_Choice_Adapter.newInfo; each stays null until its key first
     * arrives, and the dashboard update methods read status[0].rcpVal from them.
     */
    private MTStatusInfo in2StausValue;
    private MTStatusInfo audStatusValue;
    private MTStatusInfo hardFailStatusValue;
    /**
     * dAudOptionStatus; 1 means the audio option is active for updateAudioControl, updateIAP and
     * the option panel.
     */
    private int aud_option;
    /**
     * dIAPStatus; the dynamic-processing tabs need both this and aud_option to be 1.
     */
    private int iapStatus;
    /**
     * dCardSystemConfig; any value above 0 also enables the audio processing tab.
     */
    private int cardSystem;
	// MODEL
    private int model;
    /**
     * Input Select radio; its index is sent as dSrcSelIn and refreshed from the same key.
     */
    private CustomizedRadio radioInput;
    /**
     * Enable state per input choice; entry 1 follows dInput2Mode.
     */
    private boolean[] radioInputStates;
    /**
     * Sixteen audio type labels, filled by processPCMStatus.
     */
    private PcmChannelStatus[] pcmLabels;
	   /**
	    * Factory load selection; processFactorySelection enables the load button only while at
	    * least one is checked.
	    */
	   private JCheckBox chkFactoryParameters,chkFactoryAlarms;
    private JButton btnFactory;
    private JTextField lblRearType;
    private JPanel pnlTake;
    private JTabbedPane audioPaneMixerAES;
    private JPanel pnlInfoTab;
    private JTextField lblCardModel;
    private JTextField lblFiberModule;
    /**
     * Line-insertion warnings on the SD Meta tab (1) and the SD AFD tab (2);
     * showLineWarningMessage writes the same text to both.
     */
    private JLabel lblWarningMessage1;
    private JLabel lblWarningMessage2;
    /**
     * <code>serviceVersion</code> : The version of the application service
     */
    private int serviceVersion;
    /**
     * Twenty mixer tabs: 0 to 7 HD pairs, 8 to 11 AES pairs, 12 to 19 SD pairs.
     */
    private JPanel[] audioTabs;
    private JPanel pnDnMix;
    private JTabbedPane metaPane;
    private JLabel[] lblGBandLines;
    private JButton[] btnAutoDelay;
    private JPanel pnlAudioProcStatus;
    /**
     * Raw dDolbyDelay data, two bytes per channel pair; processDolbyDelayValues needs at least 16
     * bytes.
     */
    private byte[] dolbyDelayBytes;
    /**
     * Last audio type codes per channel from dEmbedChPCMStatus.
     */
    private int[] pcmValues;
    /**
     * Output position combos for HD and SD; their labels switch between horizontal and vertical
     * wording.
     */
    private ComboBox2 toggleOutPos;
    private ComboBox2 toggleOutPos_SD;
    /**
     * Output positions as combo indexes (0, 1 for Center, 2), already converted from the card's
     * values by the dDve handlers.
     */
    private int hPos_out;
    private int vPos_out;
    private int hPos_out_SD;
    private int vPos_out_SD;
    /**
     * Fiber groups on the input tab, made visible by updateRear only for the fiber rear types.
     */
    private JPanel pnlFib;
    private JPanel pnlFibOut;
    private JTextField lblFiberModuleType;
    private JTextField txtFiberWarning;
    private JTabbedPane audioPaneMixerTab;
    private JTabbedPane audioPaneMixerTab_SD;
    private JTabbedPane audioPaneMixerTab_AES;
    /**
     * Carries thumbnail busy states from the proxy listener to PlayerStateUpdaterThread.
     */
    private MTQueue playerStateQueue;
    private PlayerStateUpdaterThread playerStateThread;
    /**
     * Loop flag of the worker thread; set before the thread starts and cleared in
     * removeConfigPanel.
     */
    private boolean running;
    /**
     * Channel panes of the two dynamic-processing tabs; this panel listens for their selection
     * changes.
     */
    private JTabbedPane dynaPane18;
    private JTabbedPane dynaPane916;
    /**
     * Channel panels of each dynamic pane, indexed by tab position.
     */
    private  JPanel[] pnls18;
    private  JPanel[] pnls916;
	/**
	 * One compressor display per dynamic pane; stateChanged moves it to whichever channel tab is
	 * selected.
	 */
	private AudioCompressorLimiter audioPrecision1;
	private AudioCompressorLimiter audioPrecision2;
    private DynamicALMDisplay dynaAlmDisplay1, dynaAlmDisplay2;
    private DynamicRALMDisplay dynaRalmDisplay1, dynaRalmDisplay2;
    private JButton btnStartAlm18, btnStartAlm916;
    /**
     * AFD tabs of the SD and HD outputs; tabSelected moves pnlAFD between them.
     */
    private JPanel pnlAFD_SD;

    private JPanel pnlAFD_HD;

    /**
     * The Default settings group, created inside the HD AFD tab. A Swing component has one parent
     * at a time, so tabSelected re-adds it to whichever video output tab is chosen.
     */
    private JPanel pnlAFD;
    /**
     * <code>maskAFDEnabled</code> : Enable the masking values if other then
     * AutoAdapt
     */
    private boolean maskAFDEnabled;
    /**
     * Second thumbnail input check, hidden for every model except 0.
     */
    private MTCheckBox chkThumbnail2;
    /**
     * <code>hdSpecialCaseDisable</code> : A special for the HD that disable
     * spins
     */
    private boolean hdSpecialCaseDisable = false;
    /**
     * <code>presetHD</code> : the preset hd mode
     */
    private int presetHD;
    /**
     * <code>idx_Hmax_OUT_HD</code>: the current hd output size
     */
    private int idx_Hmax_OUT_HD;
    /**
     * Tears the panel down: the base class first, then every listener this class added is detached
     * and the helper objects (profile window, options, players, meters, dialogs, spins, monitors,
     * toggles, worker thread, timer) are cleaned up or dropped. Several buttons and the thumbnail
     * checks are used without a null test, so it expects initComponents to have built them.
     */
    public void removeConfigPanel() {
        super.removeConfigPanel();

        // Pairs with addActionListener in setupDynaProcPanel.
        btnStartAlm18.removeActionListener(this);
        btnStartAlm916.removeActionListener(this);
        // Synchronized on the panel, the same lock taken around the MillisCountTimer calls.
        synchronized(this) {
            if (profiler != null) {
                // Ends an open profile window before its button is detached.
                profiler.exit();
            }
            if (btnProfiles != null) {
                btnProfiles.removeActionListener(this);
            }
        }

        if (btnAutoDelay != null) {
            // Eight buttons, as created by createGBand.
            for (int i = 0; i < 8; i++) {
                btnAutoDelay[i].removeActionListener(this);
            }
        }

        btnFactory.removeActionListener(this);
        chkFactoryAlarms.removeItemListener(this);
        chkFactoryParameters.removeItemListener(this);

        // Clearing each option listener stops sendOptionKeyMessage and cancelOption from being
        // called after teardown.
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

        if (oppIAP != null) {
            oppIAP.setOptionPanelListener(null);
            oppIAP = null;
        }

        // Both thumbnail players are cleaned up and released.
        for (int i = 0; i < 2; i++) {
            if (thPlayer[i] != null) {
                thPlayer[i].cleanUp();
                thPlayer[i] = null;
            }
        }

        if (asc != null) {
            asc.cleanUp();
        }

        // All four meters; a null entry is skipped but still cleared.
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

        // Each meter radio is killed and released.
        if (mmAlmRadio != null) {
            for (int i = 0; i < mmAlmRadio.length; i++) {
                mmAlmRadio[i].killIt();
                mmAlmRadio[i] = null;
            }
        }

        if (radioInput != null) {
            radioInput.killIt();
        }

        // Closes an AFD dialog left open.
        if (afdSelPanel != null) {
            afdSelPanel.cleanUp();
            afdSelPanel = null;
        }

        // Detaching the palette listener stops late updateYCbCr calls.
        if (yCbCrSelector_HD != null) {
            yCbCrSelector_HD.setYCbCrPaletteListener(null);
            yCbCrSelector_HD = null;
        }

        if (yCbCrSelector_SD != null) {
            yCbCrSelector_SD.setYCbCrPaletteListener(null);
            yCbCrSelector_SD = null;
        }

        if (imgInputStatus_DashBoard != null) {
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j ++ ) {
                    imgInputStatus_DashBoard[i][j] = null;
                }
            }
        }

        // Bounds 2 by 4 and 4 match the audio and hardware icon arrays built in initComponents.
        if (imgAudio_DashBoard != null) {
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 4; j ++ ) {
                    imgAudio_DashBoard[i][j] = null;
                }
            }
        }
        if (imgHardware_DashBoard != null) {
            for (int j = 0; j < 4; j ++ ) {
                imgHardware_DashBoard[j] = null;
            }
        }
        // Each spin loses its listener and is killed: removeSpin3 handles the SpinButton3 crop
        // spins, removeSpin the mask SpinButtons.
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

        removeSpin3(sd_spin_vcrop);
        removeSpin3(sd_spin_line);
        removeSpin3(sd_spin_hcrop);
        removeSpin3(sd_spin_col);
        removeSpin3(sd_spin_side_lbox);
        removeSpin3(sd_spin_ana);

        removeSpin(spin_maskRight_SD);
        removeSpin(spin_maskLeft_SD);
        removeSpin(spin_maskTop_SD);
        removeSpin(spin_maskBottom_SD);

        // Each monitor cleans up before the reference is dropped.
        if (inMonitor_HD != null) {
            inMonitor_HD.cleanUp();
            inMonitor_HD = null;
        }
        if (outMonitor_HD != null) {
            outMonitor_HD.cleanUp();
            outMonitor_HD = null;
        }

        if (inMonitor_SD != null) {
            inMonitor_SD.cleanUp();
            inMonitor_SD = null;
        }
        if (outMonitor_SD != null) {
            outMonitor_SD.cleanUp();
            outMonitor_SD = null;
        }

        btnBg_HD.removeActionListener(this);
        btnBg_SD.removeActionListener(this);
        btnAFDPreset.removeActionListener(this);
        // addSelectionListener(null) is how the toggle groups drop their selection listener before
        // killIt.
        if (presetsToggle_HD != null) {
            presetsToggle_HD.addSelectionListener(null);
            presetsToggle_HD.killIt();
        }
        if (presetsToggle_SD != null) {
            presetsToggle_SD.addSelectionListener(null);
            presetsToggle_SD.killIt();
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

        // Expects both check boxes from setupThumbail; each is killed, detached and released.
        for (int i = 0; i < thChk.length; i++) {
            thChk[i].killIt();
            thChk[i].addSelectionListener(null);
            thChk[i] = null;
        }

        try {
            // Cleared first so the worker loop ends once interrupt or close wakes it.
            running = false;
            // Any exception interrupt or close causes in the worker's get is caught in its loop,
            // which then stops on the false flag.
            if(playerStateThread != null) playerStateThread.interrupt();
            if (playerStateQueue != null) playerStateQueue.close();

        } catch (Exception ex) {
            log.error("removeConfigPanel", ex);
        }

        if (toggleOutPos != null) {
            toggleOutPos.killIt();
            toggleOutPos = null;
        }
        if (toggleOutPos_SD != null) {
            toggleOutPos_SD.killIt();
            toggleOutPos_SD = null;
        }

        if (dynaPane18 != null) {
            dynaPane18.removeChangeListener(this);
        }
        if (dynaPane916 != null) {
            dynaPane916.removeChangeListener(this);
        }
        // Matches MillisCountTimer.register in initComponents.
        MillisCountTimer.unregister(this);
    }


    /**
     * Initializes the variables of the panel: loads the images, creates the listeners and proxy processors, then builds every
     * group of the panel and starts the player state updater thread.
     */
    @Override
    protected void initComponents() {
        // -1 marks the model as unknown, so the first vXVPModel value always passes processModel's
        // change test.
        model = -1;

        // Resources are looked up through the runtime class; every path used is absolute, starting
        // with a slash.
        Class cl = getClass();
        // Thumbnail bookkeeping starts unknown: no row for the first input, both local checks off,
        // no busy state and no layout yet.
        workingFormat = new int[] { -1, 0 };
        thChkVal = new int[] { 0, 0 };
        thBusyState = new int[] { -1, -1 };
        activeThCount = -1;

        // A look-and-feel entry can replace each frame image; otherwise the bundled one is used.
        String imagePathName = UIManager.getString("frame_43");
        if (imagePathName == null) {
            imagePathName = "/com/briberia/icontrol/images/frame_43.png";
        }
        // The tracker waits for every image added under id 0 before the icons are used.
        MediaTracker tracker = new MediaTracker(this);

        img43 = new ImageIcon(cl.getResource(imagePathName));
        tracker.addImage(img43.getImage(), 0);

        imagePathName = UIManager.getString("frame_169");
        if (imagePathName == null) {
            imagePathName = "/com/briberia/icontrol/images/frame_169.png";
        }
        img169 = new ImageIcon(cl.getResource(imagePathName));
        tracker.addImage(img169.getImage(), 0);

        // Four rows of four input status icons, in IMG_PATH order.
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

        try {
            // Waits until every image queued under id 0 so far has loaded; an interrupt is only
            // logged.
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            log.error("initComponents.loadImages", e); //$NON-NLS-1$
        }

        // Queued after the first wait, so the second wait below covers them.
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

        // These listener objects must exist before the setup methods hand them to beans and before
        // setupProxyProcessors registers ppImpl.
        selListener = new SelectionListenerImpl();
        ppImpl = new ProxyProcessorImpl();
        confirmatonListener = new BeanConfirmationListenerImpl();
        rcImpl = new RangeControlledImpl();
        // Reset to -1, meaning not yet received.
        thumbSize = -1;
        videoFormat = -1;
        outFormat = -1;
        outAspectRatio = -1;
        setupProxyProcessors();

        try {
            initCollapseableLayout(22, 25, 1, 3, 0, LINE_INFO,
                    new double[] { 15.0,
                            20.0,
                            05.0,
                            80.0 },

                    new boolean[] { true, false, true, false });

            // Title strip: the dashboard in rows 0 to 6 and the selected tab's name in rows 7 and
            // 8 of a nine-row grid.
            pnlDB_Title = new JPanel();
            pnlDB_Title.setLayout(new MTGridLayout(9, 1));

            tabName = new javax.swing.JLabel();
            pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7, 0, 2, 1));
            tabName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            addInsideRightPanel(pnlDB_Title, new MTGridLayoutConstraint(0, 0, 3, 1));

            // The compressor and dynamic meter displays exist before setupDynaProcPanel places
            // them.
            audioPrecision1 = new AudioCompressorLimiter();
            audioPrecision2 = new AudioCompressorLimiter();

            dynaAlmDisplay1 = new DynamicALMDisplay(8, 15);
            dynaAlmDisplay2 = new DynamicALMDisplay(8, 15);
            dynaRalmDisplay1 = new DynamicRALMDisplay(4);
            dynaRalmDisplay2 = new DynamicRALMDisplay(4);

            // Order matters: setupDB fills pnlDB_Title, setupVideoOutput creates pnlAFD before
            // tabSelected can move it, setupAudioProcPanel creates the Status tab createGBand
            // fills, and setupALM creates the meters and meterStatus that later values update.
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

            // The alarm control goes into tab LINE_ALARMS.
            addAlarmControl(tabsPanel, LINE_ALARMS, 0, 1, 1, "XVP3901_102", 10, true);
            setSize(530, 530);

            // Registers this panel as a timer client; removeConfigPanel unregisters it.
            MillisCountTimer.register(this, 1);
            // running is set and the queue exists before the thread starts, so its first loop test
            // succeeds and get has a queue to read.
            running = true;
            playerStateQueue = new MTQueue();
            playerStateThread = new PlayerStateUpdaterThread();
            playerStateThread.start();
        } catch (Exception ex) {
            // A failure while building is only logged, leaving the panel partly built.
            log.error("initComponents", ex); //$NON-NLS-1$
        }
    }
    /**
     * Info tab with three read-only fields: card model (checkModel), rear type (updateRear) and
     * optic fiber module (processFiberModel); addInfoTab can put one more panel under them.
     */
    private void setupInfoTab() {
        pnlInfoTab = insertTab(LINE_INFO, "Info", 23, 36); //$NON-NLS-1$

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
     * Shows the rear type name for code x, which must index XVP3901_REARS; codes 6 and above are
     * drawn red.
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
    public void addInfoTab(JPanel pnl, String tabName) {
        // The caller's panel fills rows 4 to 15 under the three info rows; the tabName argument is
        // not used.
        pnlInfoTab.add(pnl, new MTGridLayoutConstraint(4, 0, 12, 36));
    }
    protected void tabSelected(MultiMenuCollapsablePanel.Toggle t) {
        // The selected tab's text goes to the title strip. For the two video output tabs the
        // single Default settings group is moved into that tab's AFD panel, since pnlAFD can have
        // only one parent; the text must match the insertTab titles exactly.
        String txt = t.getText();
        if (txt != null) {
            tabName.setText(txt);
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
        // in a finally block, so it is reset even if either of them throws.
        try {
            allDataInProgress = true;
            try {
                super.notifyAllDataArrived();
                setupMonitors();
            } finally {
                allDataInProgress = false;
            }
            // The card firmware gives serviceVersion as major * 100 + middle * 10 + minor: 9.0.3
            // gives 903, inside the 900 to 909 window that processPreset_HD checks.
            MTFirmwareData fwCard = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));
            serviceVersion = fwCard.major * 100 + fwCard.middle * 10 + fwCard.minor;
            // These updates were skipped while allDataInProgress was true, so each runs once here
            // on the values gathered during the burst.
            updateIn1DB();
            updateIn2DB();
            updateInAudDB();
            updateHardFailure();

            updateTimingDelayTotal_HD();
            updateTimingDelayTotal_SD();
            updateVideoProc();
            // byUI true lets checkModel remove the upgrade tab for model 0.
            checkModel(true);
            processFactorySelection();
            processDolbyDelayValues();
            updateMask_HD();
            updateMask_SD();

            processOutPos_SD();

            // The shared compressor display is placed in the channel tab now selected and loaded
            // with that channel's values; the second pane's channels start at index 8.
            JPanel pnl = pnls18[dynaPane18.getSelectedIndex()];
            if (pnl != null) {
                pnl.add(audioPrecision1, new MTGridLayoutConstraint(0, 4, 15, 2));
                refreshAP(audioPrecision1, dynaPane18.getSelectedIndex());
            }

            pnl = pnls916[dynaPane916.getSelectedIndex()];
            if (pnl != null) {
                pnl.add(audioPrecision2, new MTGridLayoutConstraint(0, 4, 15, 2));
                refreshAP(audioPrecision2, 8 + dynaPane916.getSelectedIndex());
            }

            // Last, so the HD special case sees the final preset, format and AFD values.
            processPreset_HD();

        } catch (Exception e) {
            // A failure stops the remaining updates and is only logged.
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
        // Each processor forwards one key to its listener and joins components, the same
        // collection the panel's beans are added to.
        GenericProxyProcessor pp = new GenericProxyProcessor(key, l);
        components.add(pp);
    }
    /**
     * Registers the proxy processors that redirect the received parameters to their listeners.
     */
    private void setupProxyProcessors() {
        // Three listeners split the keys: the dynamics listener for meter, limiter, timing and ALM
        // keys; ppImpl for values only, since its newInfo is empty; Status_Choice_Adapter for keys
        // whose info records are also used.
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

        // One key per meter, matched by the METER_ENABLED loop in ProxyProcessorImpl.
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
        if (spin != null) {
            // A null listener is how this code clears the spin's listener before killIt.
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
        try {
            // Seven dashboard categories in display order: local config, input 1, input 2, audio,
            // reference, test status and hardware. The input, audio and hardware items start with
            // icon index -1 and get their icon sets from the update methods.
            MTDashBoard3 db = new MTDashBoard3();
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
            components.add(db);
        } catch (Exception e) {
            log.error("setupDB", e); //$NON-NLS-1$
        }
    }


	private void addDeinterlanerPanel() throws Exception {
		// De-interlacer tab of the HD pane; the SD pane has a tab bound to the same two keys, so
		// both edit one pair of parameters.
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(9, 6));
		pane_HD.addTab("De-interlacer", pnl);

		MTComboBox cmb = (MTComboBox) insertItem(pnl, "vFilmMode", "vFilmMode_INFO", 1, 1, 1, 3, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);
		cmb = (MTComboBox) insertItem(pnl, "vVOF", "vVOF_INFO", 2, 1, 1, 3, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);
	}
	private void addAFDPanel() throws Exception {
		// HD AFD tab: the Default settings group (pnlAFD, shared with the SD tab), a Config group
		// and the detected and inserted flags.
		pnlAFD_HD = new JPanel();
		pnlAFD_HD.setLayout(new MTGridLayout(12, 10));
		pane_HD.addTab("AFD", pnlAFD_HD);

		pnlAFD = createGroupPane(pnlAFD_HD, "Default settings", 1, 12, 0, 0, 2, 10);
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
			// The Change button opens showAFDDialog; processAFDDependents decides whether it and
			// the text field are enabled.
			btnAFDPreset.addActionListener(this);

			// Keep-last check; its value and active state decide in processAFDDependents whether
			// the default AFD can be edited.
			MTCheckBox chk = (MTCheckBox) insertItem(pnlAFD, "dAFDKeepLast", "dAFDKeepLast_INFO", 0, 7, 1, 4, 2);
			chk.setFramed(false);

		JPanel afdPanel = createGroupPane(pnlAFD_HD, "Config", 5, 1, 2, 0, 8, 5);
			InsetPanel inset = new InsetPanel(0, 2, 0, 2);
			MTOneImageStatus onImageSt = new MTOneImageStatus();
			addInInset(afdPanel, inset, onImageSt, "dAFDStatus", "dAFDStatus_INFO", new MTGridLayoutConstraint(0, 0, 1, 1));

			MTComboBox cmb = (MTComboBox) insertItem(afdPanel, "dAFDType", "dAFDType_INFO", 1, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setUseInset(true, false);
			cmb.setCellsForComponents(2, 1);
			cmb = (MTComboBox) insertItem(afdPanel, "dAFDInsertionLine_HD", "dAFDInsertionLine_HD_INFO", 2, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(2, 1);
			cmb.setUseInset(true, false);
			cmb = (MTComboBox) insertItem(afdPanel, "dAFDInsertion_HD", "dAFDInsertion_HD_INFO", 3, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(2, 1);
			cmb.setUseInset(true, false);

		JPanel afdFlagsPanel = createGroupPane(pnlAFD_HD, "Flags", 2, 2, 2, 5, 3, 5);
			JLabel lbl = new JLabel(" Detected");
			lbl.setFont(MTBeanConstants.fnt10);
			afdFlagsPanel.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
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
	}
	private void setupMasksTab_HD() {
		// Four mask spins that report through rcImpl. The bounds 0 to 256 and 0 to 150 set at the
		// end hold only until setupMonitors_HD recomputes them from the output format.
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

		this.spin_maskLeft_HD.updateGui(0, 256, 2, 4, 0, null, true);
		this.spin_maskTop_HD.updateGui(0, 150, 2, 4, 0, null, true);
		this.spin_maskRight_HD.updateGui(0, 256, 2, 4, 0, null, true);
		this.spin_maskBottom_HD.updateGui(0, 150, 2, 4, 0, null, true);
	}
	private void setupVideoOutput() throws Exception {
		// HD output tab: the two monitors on top and a tab pane below with ARC, Timing, Advanced,
		// Meta, AFD and De-interlacer tabs. Each crop spin carries a lock or center control in its
		// own panel, and all six spins report to this panel through DoubleRangeControlledListener.
		JPanel pnlHD_ARC = insertTab(LINE_ARC, "Video Output (HD)", 34, 2);

		pane_HD = new JTabbedPane();
		pnlHD_ARC.add(pane_HD, new MTGridLayoutConstraint(13, 0, 21, 2));
		pane_HD.setFont(MTBeanConstants.fnt10);
		pnl_HD_ARC_1 = new JPanel();
		pane_HD.addTab("ARC", pnl_HD_ARC_1);
		pnl_HD_ARC_1.setLayout(new MTGridLayout(2, 3));
		JPanel inputGrp = createGroupPane(pnl_HD_ARC_1, "Input", 18, 12, 0, 0, 1, 2);
		JPanel outputGrp = createGroupPane(pnl_HD_ARC_1, "Output", 18, 6, 0, 2, 1, 1);

		// -------------- inputGrp ---------------
		hd_spin_vcrop = new SpinButton3(true, true, "V Crop (%)", true, false, 1, 4, 0, 0, 1, 3);
		// The lock bean goes inside the spin's panel at row 0, column 3.
		this.lockVcrop_HD = (MTLockToggleButton) insertItem(hd_spin_vcrop.getInsidePanel(), "vVcropLock", "vVcropLock_INFO", 0, 3, 1, 1, 19);
		this.lockVcrop_HD.setCategory(0);
		inputGrp.add(hd_spin_vcrop, new MTGridLayoutConstraint(0, 0, 7, 6));
		hd_spin_vcrop.addDoubleRangeControlledListener(this);

		hd_spin_line = new SpinButton3(true, true, "Tilt (Lines)", true, false, 6, 4, 0, 0, 3, 3);
		this.centerVcrop_HD = (MTCheckBox) insertItem(hd_spin_line.getInsidePanel(), "vVcropCenter", "vVcropCenter_INFO", 3, 1, 3, 2, 2);
		this.centerVcrop_HD.setFramed(false);
		inputGrp.add(hd_spin_line, new MTGridLayoutConstraint(7, 0, 11, 6));
		hd_spin_line.addDoubleRangeControlledListener(this);

		hd_spin_hcrop = new SpinButton3(true, true, "H Crop (%)", true, false, 1, 4, 0, 0, 1, 3);
		this.lockHcrop_HD = (MTLockToggleButton) insertItem(hd_spin_hcrop.getInsidePanel(), "vHcropLock", "vHcropLock_INFO", 0, 3, 1, 1, 19);
		this.lockHcrop_HD.setCategory(0);
		inputGrp.add(hd_spin_hcrop, new MTGridLayoutConstraint(0, 6, 7, 6));
		hd_spin_hcrop.addDoubleRangeControlledListener(this);

		hd_spin_col = new SpinButton3(true, true, "Pan (Pixels)", true, false, 6, 4, 0, 0, 3, 3);
		this.centerHcrop_HD = (MTCheckBox) insertItem(hd_spin_col.getInsidePanel(), "vHcropCenter", "vHcropCenter_INFO", 3, 1, 3, 2, 2);
		this.centerHcrop_HD.setFramed(false);
		inputGrp.add(hd_spin_col, new MTGridLayoutConstraint(7, 6, 11, 6));
		hd_spin_col.addDoubleRangeControlledListener(this);

		// -------------- outputGrp ---------------
		hd_spin_side_lbox = new SpinButton3(true, true, "Side Panels (%)", true, false, 1, 4, 0, 0, 1, 3);
		this.lockSideLbox_HD = (MTLockToggleButton) insertItem(hd_spin_side_lbox.getInsidePanel(), "vHVSizeLock", "vHVSizeLock_INFO", 0, 3, 1, 1, 19);
		this.lockSideLbox_HD.setCategory(0);
		outputGrp.add(hd_spin_side_lbox, new MTGridLayoutConstraint(0, 0, 7, 6));
		hd_spin_side_lbox.addDoubleRangeControlledListener(this);

		hd_spin_ana = new SpinButton3(true, true, "Anamorphism (%)", true, false, 1, 4, 0, 0, 1, 3);
		this.lockAna_HD = (MTLockToggleButton) insertItem(hd_spin_ana.getInsidePanel(), "vAnaLock", "vAnaLock_INFO", 0, 3, 1, 1, 19);
		this.lockAna_HD.setCategory(0);
		outputGrp.add(hd_spin_ana, new MTGridLayoutConstraint(7, 0, 7, 6));
		hd_spin_ana.addDoubleRangeControlledListener(this);

		// Its labels and enabled state are set later by processOutPos.
		toggleOutPos = new ComboBox2(false, 2, 3, null, "Position");
		this.toggleOutPos.addSelectionListener(selListener);
		outputGrp.add(toggleOutPos, new MTGridLayoutConstraint(14, 0, 4, 6));

		// -------------- Images ---------------
		AFDInputRatioImageProviderSMPTE2160 imageProvider = new AFDInputRatioImageProviderSMPTE2160();
		inMonitor_HD = new InputMonitor_AR(imageProvider);
		inMonitor_HD.setPaint(Color.BLUE);

		outMonitor_HD = new OutputMonitor_AR();

		// Links the output monitor to the input monitor.
		inMonitor_HD.setOutputMonitor(outMonitor_HD);

		topMonitors_HD = new JPanel(new MTGridLayout(1, 2));
		pnlHD_ARC.add(topMonitors_HD, new MTGridLayoutConstraint(1, 0, 12, 2));

		// Null layout: every child is placed with setBounds relative to the frame image XPanelUI
		// draws.
		inMonitor_HD_Panel = new JPanel(null);
		outMonitor_HD_Panel = new JPanel(null);

		inMonitor_HD_Panel_UI = new XPanelUI();
		outMonitor_HD_Panel_UI = new XPanelUI();

		inMonitor_HD_Panel.setUI(inMonitor_HD_Panel_UI);
		outMonitor_HD_Panel.setUI(outMonitor_HD_Panel_UI);

		topMonitors_HD.add(inMonitor_HD_Panel, new MTGridLayoutConstraint(0, 0, 1, 1));
		topMonitors_HD.add(outMonitor_HD_Panel, new MTGridLayoutConstraint(0, 1, 1, 1));

		JLabel lblAspect_HD = new JLabel("AFD mode");
		lblAspect_HD.setFont(MTBeanConstants.fnt10);
		inMonitor_HD_Panel.add(lblAspect_HD);
		// 5 px right of and 3 px below the 4:3 frame origin, at (15, 8).
		lblAspect_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + 3, 50, 18);

		cmbAFD_HD = new MTComboBox();
		cmbAFD_HD.setFramed(false);
		cmbAFD_HD.setUseInset(false);
		cmbAFD_HD.setCellsForComponents(0, 1);
		cmbAFD_HD.setParamID("dAFDMode2");
		cmbAFD_HD.setParamIDInfo("dAFDMode2_INFO");
		components.add(cmbAFD_HD);
		inMonitor_HD_Panel.add(cmbAFD_HD);
		// Right of the label at x = 70, width 138 - 65 = 73.
		cmbAFD_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 60, IMAGE_MONITOR_43_BOUNDS[1] + 3, IMAGE_MONITOR_43_BOUNDS[2] - 65, 18);
		// Changes pass through the confirmation listener, which returns null for this source, so
		// no prompt is shown.
		cmbAFD_HD.setBeanConfirmationListener(this.confirmatonListener);

		outMonitor_HD_Panel.setOpaque(false);

		// -------------- Out Format ---------------
		cmbOut_HD = new MTComboBox();
		cmbOut_HD.setOpaque(true);
		cmbOut_HD.setFramed(false);
		cmbOut_HD.setUseInset(false);
		cmbOut_HD.setCellsForComponents(0, 1);
		cmbOut_HD.setParamID("vOutFormat");
		cmbOut_HD.setParamIDInfo("vOutFormat_INFO");
		components.add(cmbOut_HD);
		// Its bounds are set in setupMonitors_HD, under the output monitor.
		outMonitor_HD_Panel.add(cmbOut_HD);

		
		lblOutFormat_HD = new JLabel("Format");
		lblOutFormat_HD.setFont(MTBeanConstants.fnt10);
		outMonitor_HD_Panel.add(lblOutFormat_HD);

		lblOutAR_HD = new JLabel("16:9");
		lblOutAR_HD.setHorizontalAlignment(JLabel.CENTER);
		lblOutAR_HD.setFont(MTBeanConstants.fnt10);
		JLabel lblOutAR = new JLabel("Aspect ratio:");
		lblOutAR.setFont(MTBeanConstants.fnt10);
		outMonitor_HD_Panel.add(lblOutAR);
		lblOutAR.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + 3, 70, 18);

		lblInFormat_HD = new JLabel("Input");
		lblInFormat_HD.setHorizontalAlignment(JLabel.CENTER);
		lblInFormat_HD.setFont(MTBeanConstants.fnt10);
		inMonitor_HD_Panel.add(lblInFormat_HD);
		// Masks go into the ARC grid; the others add their tabs to pane_HD in this order.
		setupMasksTab_HD();
		addHDTiming();

		setupAdvTab_HD();
		addHDMetaPanel();
		addAFDPanel();
		addDeinterlanerPanel();

		// Five presets in one group; a choice goes out as vPreset through selListener, and the
		// labels come from the vPreset info.
		presetsToggle_HD = new ToggleGroup("Presets", 5, true);
		presetsToggle_HD.setFramed(true);
		pnl_HD_ARC_1.add(presetsToggle_HD, PRESET_CONSTRAINT);
		presetsToggle_HD.addSelectionListener(this.selListener);

		// labels over the images
		JLabel lblIn = new JLabel("Input");
		lblIn.setFont(MTBeanConstants.fnt10);
		lblIn.setHorizontalAlignment(JLabel.CENTER);
		pnlHD_ARC.add(lblIn, new MTGridLayoutConstraint(0, 0, 1, 1));

		JLabel lblOut = new JLabel("Output");
		lblOut.setFont(MTBeanConstants.fnt10);
		lblOut.setHorizontalAlignment(JLabel.CENTER);
		pnlHD_ARC.add(lblOut, new MTGridLayoutConstraint(0, 1, 1, 1));
	}
	private void refresh(MTComboBox bean) {
		// The combo processes its data again, then its layout is refreshed.
		bean.processAllData();
		bean.validate();
		bean.invalidate();
	}
	private void updateMask_HD() {
		// Hands the doubled mask values to the output monitor, then repaints the input monitor.
		outMonitor_HD.setMasks(mask_HD);
		inMonitor_HD.repaint();
	}


    /**
     * Sets al label background, regardless the UI
     */
    /**
     * Label UI that fills the label's background before painting it.
     */
    public class XLabelUI extends MetalLabelUI
    {
      /**
       * @see javax.swing.plaf.ComponentUI#paint(Graphics, JComponent)
       */
        /* (non-Javadoc)
         * @see javax.swing.plaf.basic.BasicLabelUI#paint(java.awt.Graphics, javax.swing.JComponent)
         */
      public void paint(Graphics g, JComponent c)
      {
        // Fills the label bounds with its background before the Metal label paint, so the sample
        // color always shows.
        g.setColor(c.getBackground());
        g.fillRect(c.getX(), c.getY(), c.getWidth(), c.getHeight());
        super.paint(g, c);
      }

    }
    /**
     *  Uses: lblSampleBg_HD
     * @throws Exception
     */
    private void setupAdvTab_HD() throws Exception
    {
            // Advanced tab: image processing controls and the background color sample with its
            // Change button.
            JPanel pnl = new JPanel();
            pnl.setLayout(new MTGridLayout(7, 2));
            pane_HD.addTab("Advanced", pnl);

            JPanel pnlImageProc = createGroupPane(pnl, "Image Processing", 6, 8, 0, 0, 5, 2);

            MTComboBox cmb = (MTComboBox)insertItem(pnlImageProc, "vMPEGProcMode", "vMPEGProcMode_INFO", 0, 0, 1, 5, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(3, 2);

            insertItem(pnlImageProc, "vHDetailEnhancerHD", "vHDetailEnhancerHD_INFO", 1, 0, 2, 8, 5);

            // Background panel
            JPanel pnlBG = createGroupPane(pnl, "Background color", 10, 11, 5, 0, 2, 1);
            lblSampleBg_HD = new JLabel();
            lblSampleBg_HD.setOpaque(true);
            lblSampleBg_HD.setBorder(BorderFactory.createEtchedBorder());
            // XLabelUI fills the background that the vBG_COLOR handler sets.
            lblSampleBg_HD.setUI(new XLabelUI());

            lblSampleBg_HD.setFont(MTBeanConstants.fnt10);
            lblSampleBg_HD.setHorizontalAlignment(SwingConstants.CENTER);

            pnlBG.add(lblSampleBg_HD, new MTGridLayoutConstraint(0, 0, 10, 5));

            btnBg_HD = new JButton("Change...");
            btnBg_HD.setFont(MTBeanConstants.fnt10);
            // Opens the YCbCr dialog through actionPerformed.
            btnBg_HD.addActionListener(this);

            pnlBG.add(btnBg_HD, new MTGridLayoutConstraint(2, 6, 6, 5));

    }
    /**
     *
     * Uses: lblTotalDelay_HD
     */
    private void addHDTiming()
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(20, 4));
        pane_HD.addTab("Timing", pnl);

        lblTotalDelay_HD = new JLabel("Timing:");
        lblTotalDelay_HD.setFont(MTBeanConstants.fnt10);

        pnl.add(lblTotalDelay_HD, new MTGridLayoutConstraint(0, 0, 2, 4));

        // Both sliders and the field mode combo report to valueChanged, which rebuilds the total
        // delay text.
        sliderTimingV_HD = (MTSliderH)insertItem(pnl, "vVTiming_HD", "vVTiming_HD_INFO", 2, 0, 4, 4, 5);
        sliderTimingV_HD.setBeanValueChangeListener(this);

        sliderTimingH_HD = (MTSliderH)insertItem(pnl, "vHTiming_HD", "vHTiming_HD_INFO", 6, 0, 4, 4, 5);
        sliderTimingH_HD.setBeanValueChangeListener(this);

        hdFieldMode = (MTComboBox) insertItem(pnl, "dFieldMode", "dFieldMode_INFO", 10, 0, 4, 3, 7);
        hdFieldMode.setBeanValueChangeListener(this);

        // A failure here is ignored and the combo keeps its default cells.
        try {hdFieldMode.setCellsForComponents(1, 1);}
          catch (Exception ex) { }
    }
    /**
     * Updates reference dependents label
     */
    private void updateRefDependents()
    {
      // Both totals depend on refPresence.
      updateTimingDelayTotal_HD();
      updateTimingDelayTotal_SD();
    }
    /**
     * Refence timing delay start with frame value.
     *
     * @param f
     * @return
     */
    private int getFrameDelay(String f)
    {
      try
      {
        // Null or empty text counts as zero frames.
        if(f==null||f.length()<=0)
          return 0;

        // Reads the frame count from the first two characters: "1 Frame" gives "1 ", trimmed to 1,
        // and "12 ..." gives 12. Text shorter than two characters or not starting with a number
        // falls into the catch and yields 0.
        return Integer.parseInt(f.substring(0, 2).trim());
      }
      catch (Exception ex)
      {
        log.error("getFrameDelay", ex);
        return 0;
      }
    }
    /**
     * Update total delay label HD
     */
    private void updateTimingDelayTotal_HD()
    {
      // Skipped during the burst; notifyAllDataArrived calls it afterwards.
      if(allDataInProgress)
        return;

      // Combines the vertical and horizontal slider text with the frames from the field mode.
      String t = getTotalDelay(sliderTimingV_HD.getStringValue(), sliderTimingH_HD.getStringValue(), getFrameDelay(hdFieldMode.getStringValue()), refPresence);
      lblTotalDelay_HD.setText(t);
    }
    /**
     * Update total delay label SD
     */
    private void updateTimingDelayTotal_SD()
    {
      if(allDataInProgress)
        return;

      String t = getTotalDelay(sliderTimingV_SD.getStringValue(), sliderTimingH_SD.getStringValue(), getFrameDelay(hdFieldMode_SD.getStringValue()), refPresence);
      lblTotalDelay_SD.setText(t);
    }
    /**
     * Total delay calculation
     *
     * @param vTiming
     * @param hTiming
     * @param fr
     * @param withRef
     * @return  a total delay mesage
     */
    private String getTotalDelay(String vTiming, String hTiming, int fr, boolean withRef)
    {
      // Example without a reference, fr 0, vTiming "-2" and hTiming "1,5": " Total Delay: 1 frame
      // minus 2 lines plus 1.5 " followed by the unit from LEX.GenericUnits[2].
      StringBuffer showText = new StringBuffer();
      if (withRef)
        showText.append(" Total Delay: processing delay ");
      else showText.append(" Total Delay: ");

      // without reference one more frame is added
      if(!withRef)
        fr++;

      // With a reference and fr 0 no frame part is written, leaving only "processing delay".
      if (fr != 0)
      {
        if (withRef)
          showText.append(" plus ");

        showText.append(fr).append(" frame");
        if (fr > 1)
          showText.append("s");
      }

      int vt = 0;
      try
      {
        // Unparsable text leaves vt at 0 after the stack trace is printed, so no line part is
        // added.
        vt = Integer.parseInt(vTiming);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (vt != 0)
      {
        if (vt < 0)
          showText.append(" minus ").append( -vt).append(" line");
        else showText.append(" plus ").append(vt).append(" line");

        if (Math.abs(vt) > 1)
          showText.append("s");
      }

      double ht = 0;
      try
      {
        // Accepts a comma as decimal separator, turning "1,5" into "1.5" before parsing.
        hTiming = hTiming.replace(',','.');
        ht = Double.parseDouble(hTiming);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      // Negative values are written as "minus" with the absolute amount.
      if (ht != 0)
      {
        if (ht < 0)
          showText.append(" minus ").append( -ht).append(" ").append(LEX.GenericUnits[2]);
        else showText.append(" plus ").append(ht).append(" ").append(LEX.GenericUnits[2]);
      }

      return showText.toString();
    }
    /**
     * Meta pane with Meta and Dolby panels
     */
    private void addHDMetaPanel() throws Exception
    {
            // Meta tab holding a nested pane with the Meta and Dolby panels; the nested pane is
            // kept in the metaPane field.
            JPanel pnl = new JPanel();
            pnl.setLayout(new MTGridLayout(1, 1));
            pane_HD.addTab("Meta", pnl);

            metaPane = new JTabbedPane();
            pnl.add(metaPane, new MTGridLayoutConstraint(0, 0, 1, 1));
            metaPane.setFont(MTBeanConstants.fnt10);

            // TOD metadata
            JPanel pnlMeta = new JPanel();
            buildMetaPanel(pnlMeta);
            metaPane.addTab("Meta", pnlMeta);

            // Dolby panel
            JPanel pnlDolby = new JPanel();
            buildDolbyPanel(pnlDolby);
            metaPane.addTab("Dolby", pnlDolby);
    }
    /**
     * Build Meta TOD panel
     */
    private void buildMetaPanel(JPanel pnl) throws Exception
    {
      pnl.setLayout(new MTGridLayout(20, 8));

      // CC
      JPanel ccPanel = createGroupPane(pnl, "Closed Captions", 7, 1, 0, 0, 8, 4);
      InsetPanel inset = new InsetPanel(0, 2, 0, 2);
      MTOneImageStatus onImageSt = new MTOneImageStatus();
      // The presence indicator sits in an inset with horizontal box layout, see addInInset.
      addInInset(ccPanel, inset, onImageSt, "dCCPresence", "dCCPresence_INFO", new MTGridLayoutConstraint(0, 0, 3, 1));
      MTComboBox cmb = (MTComboBox)insertItem(ccPanel, "vCCInsert_HD", "vCCInsert_HD_INFO", 3, 0, 3, 1, 7);
      cmb.setFramed(false);

      // LINE21 Blanking SD content
      JPanel pnlSDInputConfig = createGroupPane(pnl, "SD Input / Output Config.", 10, 1, 8, 0, 4, 4);
      cmb = (MTComboBox)insertItem(pnlSDInputConfig, "vLine21Blank2", "vLine21Blank2_INFO", 1, 0, 9, 1, 7);
      cmb.setFramed(false);
      cmb.setUseInset(false, true);

      // VBI Blanking
      JPanel blPanel= createGroupPane(pnl, "Blanking", 10, 1, 12, 0, 4, 4);
      cmb = (MTComboBox)insertItem(blPanel, "vVBIInsert_HD", "vVBIInsert_HD_INFO", 1, 0, 9, 1, 7);
      cmb.setFramed(false);
      cmb.setUseInset(false, true);

      // Time code
      JPanel tcPanel = createGroupPane(pnl, "Timecode", 17, 1, 0, 4, 10, 4);
      inset = new InsetPanel(0, 2, 0, 2);
      onImageSt = new MTOneImageStatus();
      addInInset(tcPanel, inset, onImageSt, "vSdiTimecode", "vSdiTimecode_INFO", new MTGridLayoutConstraint(0, 0, 5, 1));

      cmb = (MTComboBox)insertItem(tcPanel, "vTcDetectLine_HD", "vTcDetectLine_HD_INFO", 6, 0, 5, 1, 7);
      cmb.setFramed(false);
      cmb.setCellsForComponents(2, 1);

      cmb = (MTComboBox)insertItem(tcPanel, "vTCInsert_HD", "vTCInsert_HD_INFO", 12, 0, 5, 1, 7);
      cmb.setFramed(false);
      cmb.setCellsForComponents(2, 1);

    }
    /**
     * Build Meta Dolby panel
     */
    private void buildDolbyPanel(JPanel pnl) throws Exception
    {
      pnl.setLayout(new MTGridLayout(15, 8));

      // An untitled group with a presence indicator and three combos.
      JPanel dlbyPanel = createGroupPane(pnl, "", 5, 1, 0, 0, 11, 4);

      InsetPanel inset = new InsetPanel(0, 2, 0, 2);
      MTOneImageStatus onImageSt = new MTOneImageStatus();
      addInInset(dlbyPanel, inset, onImageSt, "vDOLBYPres", "vDOLBYPres_INFO", new MTGridLayoutConstraint(0, 0, 1, 1));

      MTComboBox cmb = (MTComboBox)insertItem(dlbyPanel, "aDolbyLineInsert_HD", "aDolbyLineInsert_HD_INFO", 1, 0, 1, 1, 7);
      cmb.setFramed(false);

      cmb = (MTComboBox)insertItem(dlbyPanel, "dMetaDataInsert_HD", "dMetaDataInsert_HD_INFO", 2, 0, 1, 1, 7);
      cmb.setFramed(false);

      cmb = (MTComboBox)insertItem(dlbyPanel, "dDolbyDialNorm_HD", "dDolbyDialNorm_HD_INFO", 3, 0, 1, 1, 7);
      cmb.setFramed(false);
    }
    /**
     * Setup thumbnail panel
     * Uses: pnlPlayerContainer;
     */
    private void setupThumbail()
    {
        try
        {
          // thumbnail section
          JPanel pnl = insertTab(LINE_THUMB, "Thumbnail", 14, 2);
          // In solo mode the thumbnail tab is disabled.
          if(isSolo)
            pnlTabs[LINE_THUMB].setEnabled(false);

          // players
          JPanel pnlPlayer = createGroupPane(pnl, "Player", 1, 4, 10, 0, 1, 2);

          pnlPlayerContainer = new JPanel();
          // The container paints the player titles through BackgroundPlayerPanelUI.
          pnlPlayerContainer.setUI(new BackgroundPlayerPanelUI());
          pnl.add(pnlPlayerContainer, new MTGridLayoutConstraint(0, 0, 10, 2));
          // Null layout, because layoutThumbnailWindows places the players with setBounds.
          pnlPlayerContainer.setLayout(null);

          thPlayer=new ThumbnailPlayer[2];
          for (int i = 0; i < 2; i++)
            thPlayer[i] = new ThumbnailPlayer("XVP3901_"+i);

          JPanel pnlControl = createGroupPane(pnl, "Control", 4, 4, 11, 0, 3, 2);

          // mini switch
          thChk=new CheckBox2[2];
          // These two checks only choose which players this panel shows; their index goes to
          // thChkVal through selListener and is not sent to the card.
          thChk[0] = new CheckBox2("HD Output", 1, 1, 0, 0, false, null);
          thChk[0].addSelectionListener(this.selListener);
          pnlPlayer.add(thChk[0], new MTGridLayoutConstraint(0, 0, 1, 1));
          thChk[1] = new CheckBox2("SD Output", 1, 1, 0, 0, false, null);
          thChk[1].addSelectionListener(this.selListener);
          pnlPlayer.add(thChk[1], new MTGridLayoutConstraint(0, 1, 1, 1));

          // The card-side enable of each thumbnail input; its value returns as dThumbnailInput1 or
          // 2 and can switch the local check off.
          MTCheckBox ch = (MTCheckBox)insertItem(pnlControl, "dThumbnailInput1", "dThumbnailInput1_INFO", 0, 0, 1, 1, 2);
          ch.setFramed(false);

          chkThumbnail2 = (MTCheckBox)insertItem(pnlControl, "dThumbnailInput2", "dThumbnailInput2_INFO", 0, 1, 1, 1, 2);
          chkThumbnail2.setFramed(false);

          MTComboBox cmb = (MTComboBox)insertItem(pnlControl, "vThumb_Type", "vThumb_Type_INFO", 1, 0, 2, 1, 7);
          cmb.setTitle("Mode");
          cmb.setCellsForComponents(0, 1);
          cmb = (MTComboBox)insertItem(pnlControl, "vThumb_F", "vThumb_F_INFO", 1, 1, 2, 1, 7);
          cmb.setTitle("Format");
          cmb.setCellsForComponents(0, 1);
          cmb = (MTComboBox)insertItem(pnlControl, "vThumb_Q", "vThumb_Q_INFO", 1, 2, 2, 1, 7);
          cmb.setTitle("Quality");
          cmb.setCellsForComponents(0, 1);
          cmb = (MTComboBox)insertItem(pnlControl, "vThumb_R", "vThumb_R_INFO", 1, 3, 2, 1, 7);
          cmb.setTitle("Refresh Rate");
          cmb.setCellsForComponents(0, 1);
        } catch (Exception ex)
        {
          ex.printStackTrace();
        }
    }
    /**
     * Setup RALM panel
     */
    private void setupALM()
    {
      // RALM section
      JPanel pnlALM = insertTab(LINE_ALM, "RALM", 12, 4);
      // -1 marks each meter status and display choice as unknown.
      meterStatus = new int[]{ -1, -1, -1, -1};
      this.mmAlmDisplay = new int[]{ -1, -1, -1, -1};
      mmAlmRadio = new CustomizedRadio[4];
      btnReset = new JButton[4];

      // panel with 4 meters
      JPanel pnlMeters = new JPanel();
      pnlMeters.setLayout(new GridLayout(1, 4));
      pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0, 0, 7, 4));

      vuMeters = new AlmPlayer[4];
      vuMeters[0] = new AlmPlayer("XVP3901_0");
      vuMeters[0].setPlayerSize(90, 260);
      vuMeters[0].setHorizontalRendererAlignment(SwingConstants.CENTER);
      pnlMeters.add(vuMeters[0]);

      // meters 2, 3 and 4 share the audio scale of the first one
      for(int i=1; i<4; i++)
      {
        vuMeters[i] = new AlmPlayer("XVP3901_"+i, vuMeters[0].getAudioScale());
        vuMeters[i].setPlayerSize(90, 260);
        vuMeters[i].setHorizontalRendererAlignment(SwingConstants.CENTER);
        pnlMeters.add(vuMeters[i]);
      }

      // add radiogroup to choose if the almm is:OFF, RALM
      String[] channels = new String[] { "CH 1&2", "CH 3&4", "CH 5&6", "CH 7&8" };
      // this one could be a box
      JPanel pnlClient = new JPanel();
      pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));

      JTabbedPane tabbedPane = new JTabbedPane();
      tabbedPane.setFont(MTBeanConstants.fnt10);
      pnlClient.add(tabbedPane);

      // Activation Panel
      JPanel pnlActivation = new JPanel();
      tabbedPane.addTab("RALM Connections", pnlActivation);
      pnlActivation.setLayout(new MTGridLayout( 1, 4));


      // Each channel pair gets an OFF/RALM radio with a Reset counter button inside the radio's
      // panel.
      for (int i = 0; i < 4; i++)
      {
        mmAlmRadio[i] = new CustomizedRadio(channels[i], 4, 1, new int[][]
            {
            { 0, 0}, {1, 0}});
        String[] lbls = new String[]
            {
            "OFF", "RALM"
        };
        boolean[] stats = new boolean[]
            {
            true, true
        };

        mmAlmRadio[i].updateGui(lbls, stats, true);
        // Each radio starts on OFF.
        mmAlmRadio[i].updateValue(new int[]{0});
        mmAlmRadio[i].addSelectionListener(this.selListener);

        btnReset[i] = new JButton ("Reset counter");
        btnReset[i].setMargin(new Insets(0,0,0,0));

        btnReset[i].setFont(MTBeanConstants.fnt10);
        btnReset[i].addActionListener(this);

        mmAlmRadio[i].getInsidePanel().add(btnReset[i], new MTGridLayoutConstraint(3, 0, 1, 1));

        pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(0, i, 1, 1));
      }

      // add options panel
      this.asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this, true);
      JPanel ppnl = new JPanel();
      ppnl.setLayout(new MTGridLayout(6, 1));
      ppnl.add(asc, new MTGridLayoutConstraint(0, 0, 5, 1));
      tabbedPane.addTab("Meter Balistics Config", ppnl);

      pnlALM.add(pnlClient, new MTGridLayoutConstraint(7, 0, 3, 4));

      // remote control
      JPanel pnlCardControl = createGroupPane(pnlALM, "RALM Remote Control", 3, 21, 10, 0, 2, 4);
      try
      {
        // Four remote-control combos bound to METER_ENABLED keys 0 to 3, each with a 4000 ms
        // timeout; their values come back through ppImpl into meterStatus.
        MTComboBox cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[0], IC_StringKeys.METER_ENABLED_INFO[0], 0, 0, 1, 10, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(1, 3);
        cmb.setTimeoutMillis(4000);

        cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[1], IC_StringKeys.METER_ENABLED_INFO[1], 1, 0, 1, 10, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(1, 3);
        cmb.setTimeoutMillis(4000);

        cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[2], IC_StringKeys.METER_ENABLED_INFO[2], 0, 11, 1, 10, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(1, 3);
        cmb.setTimeoutMillis(4000);

        cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[3], IC_StringKeys.METER_ENABLED_INFO[3], 1, 11, 1, 10, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(1, 3);
        cmb.setTimeoutMillis(4000);

        cmb = (MTComboBox) insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 2, 0, 1, 10, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(1, 3);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    public void refreshScale()
    {
      // All four meters redraw their scale.
      for (int i = 0; i < 4; i++)
        this.vuMeters[i].refreshScale();
    }
    public void setAudioScaleIndex(int scaleIdx)
    {
      // Applies the same scale index to all four meters.
      vuMeters[0].setAudioScaleIndex(scaleIdx);
      for (int i = 1; i < 4; i++)
        this.vuMeters[i].setAudioScaleIndex(scaleIdx);
    }
   /**
    * Process an almMM click
    *
    * @param i
    */
   private void processAlmMMClick(int i)
   {
     // The radio is set back to mmAlmDisplay[i] first so a choice forced by processAudio also
     // shows; then 0 stops and 1 starts the meter player.
     this.mmAlmRadio[i].updateValue(new int[]{mmAlmDisplay[i]});

     // 0: off, 1: running
     if(mmAlmDisplay[i]==0)
       vuMeters[i].stop();
     else if(mmAlmDisplay[i]==1)
       vuMeters[i].start();
   }


	private void refreshAlmMMRadio(int mm){
		// OFF always stays enabled; RALM is enabled only while the meter's METER_ENABLED value is
		// not 0.
		boolean []  b = {true, (meterStatus[mm] != 0)};
		mmAlmRadio[mm].updateGui(ALM_PLAYER_TXT, b, true);
	}
	private void processAudio(int mm){
		// -1 means no value yet and changes nothing. A value of 0 forces the meter to OFF, stops
		// it and disables RALM; any other value re-enables RALM without changing the running
		// state.
		if(meterStatus[mm] == -1){
			;
		}else if(meterStatus[mm] == 0){
			mmAlmDisplay[mm] = 0;
			processAlmMMClick(mm);
			refreshAlmMMRadio(mm);
		}else{
			refreshAlmMMRadio(mm);
		}
	}
	private void setupOptionPanel() {
		JPanel pnlOptions = insertTab(LINE_OPT, "Options", 1, 1);

		paneOptions = new JTabbedPane();
		// Scroll layout keeps the four option tabs on one row.
		paneOptions.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		pnlOptions.add(paneOptions, new MTGridLayoutConstraint(0,0,1,1));
		paneOptions.setFont(MTBeanConstants.fnt10);

		// OPTION 1: Audio
		JPanel option3 = createTab(paneOptions, "Audio", 13, 1);
		
		// Audio option, tab index 0.
		oppAudioProcamp = new OptionPanel(10, 4,
                                          "Audio activation",
			"XVP-3901-OPT-AUD (Discrete AES and Internal Audio Processing Option).\nXVP-3901-OPT-AUD is a software option that enables the discrete AES I/Os and the 16 channel internal audio processing function for the XVP-3901. This option is required to use the discrete AES I/O, process the embedded audio and control the audio proc-amp and audio shuffler functions.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Vendor Customer Service at +1-555-555-0100, and specify card serial number: ",
			"Warning: If you disable the Audio option, you will need to enter the license key again to reactivate it.",
			"Discrete AES and Internal Audio Processing Option is Activated", "Discrete AES and Internal Audio Processing Option is not Activated");
		oppAudioProcamp.setOptionPanelListener(this);
		option3.add(oppAudioProcamp, new MTGridLayoutConstraint(0,0,8,1));
				
		// OPTION 2: Key/Fill
		
		JPanel option4 = createTab(paneOptions, "Key/Fill", 13, 1);
		
		// Key/Fill option, tab index 1.
		keyFillOption = new OptionPanel(10, 4,
                                          "XVP-3901-OPT-K",
			"XVP-3901-OPT-K (Key/Fill Option).\nXVP-3901-OPT-K is a software option that enables Key/Fill option for the XVP-3901.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Vendor Customer Service at +1-555-555-0100, and specify card serial number: ",
			"Warning: If you disable the Full option, you will need to enter the license key again to reactivate it.",
			"Key/Fill Option is Activated", "Key/Fill Option is not Activated");
		keyFillOption.setOptionPanelListener(this);
		option4.add(keyFillOption, new MTGridLayoutConstraint(0,0,8,1));
		
		// OPTION 3: IAP - Dynamic Processing
		JPanel option = createTab(paneOptions, "Dynamic Processing", 13, 1);
		
		// Dynamic processing option, tab index 2.
		oppIAP = new OptionPanel(10, 4,
                                          "Dynamic Processing activation",
			"XVP-3901-OPT-DP (Dynamic Processing Option).\nXVP-3901-OPT-DP is a software option that enables the Audio Dynamic Processing function for the XVP-3901.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Vendor Customer Service at +1-555-555-0100, and specify card serial number: ",
			"Warning: If you disable the Dynamic Processing option, you will need to enter the license key again to reactivate it.",
			"Dynamic Processing Option is Activated", "Dynamic Processing Option is not Activated");
		oppIAP.setOptionPanelListener(this);
		option.add(oppIAP, new MTGridLayoutConstraint(0,0,8,1));
				
		// OPTION 4: Full

		JPanel panelOptionFull = createTab(paneOptions, "XVP Upgrade", 13, 1);
		
		// Upgrade option, tab index 3 (FULL_OPTION_TAB_NUMBER); checkModel later replaces its text
		// with a model-specific one or removes the tab.
		oppFull = new OptionPanel(10, 4,
                                          "XVP Upgrade activation",
			TXT_OPTION_3,
			"Warning: If you disable the Audio option, you will need to enter the license key again to reactivate it.",
			"Full Option is Activated", "Full Option is not Activated");
		oppFull.setOptionPanelListener(this);
		panelOptionFull.add(oppFull, new MTGridLayoutConstraint(0,0,8,1));		
	}	
	public void sendOptionKeyMessage(OptionPanel source, String key){
		// Routes the entered key by which option panel sent it; each sends its own key parameter
		// with SET, and failures are only logged.
		if(source == oppAudioProcamp){
			try{ setParameter("dAudOptionKeys", "SET", key);}catch(Exception ex){log.error("sendOptionKeyMessage", ex);}
		}else if(source == oppFull){
			try{ setParameter("dFullptionKeys", "SET", key);}catch(Exception ex){log.error("sendOptionKeyMessage", ex);}
        }else if(source == keyFillOption){
        	try{ setParameter("dKeyFillOptionKeys", "SET", key);}catch(Exception ex){log.error("sendOptionKeyMessage", ex);}
        }else if(source == oppIAP){
        	try{ setParameter("dIAPKeys", "SET", key);}catch(Exception ex){log.error("sendOptionKeyMessage", ex);}
        }
	}
	public void cancelOption(OptionPanel source){
		// Only the audio option can be cancelled from here; other sources are ignored.
		if(source == oppAudioProcamp){
			try{ setParameter("dAudOptionCancel", "SET", new Integer(1));}catch(Exception ex){log.error("sendOptionKeyMessage", ex);}
		}
	}
	private void setupInputPanel()
			throws Exception {

		JPanel pnl = insertTab(LINE_IN, "Input / Output", 24, 14);
		
		radioInputStates =  new boolean [] { true, true };
		// Two choices in a two-row grid; a selection is sent as dSrcSelIn.
		radioInput = new CustomizedRadio("Input Select", 2, 1, new int [][] {{0,0},{1,0}});
		radioInput.updateGui(radioInputLabels, radioInputStates, true);
		radioInput.addSelectionListener(selListener);
		pnl.add(radioInput , new MTGridLayoutConstraint(0,1,3,4));

		JTabbedPane paneInput = new JTabbedPane();
		paneInput.setFont(MTBeanConstants.fnt10);
		pnl.add(paneInput , new MTGridLayoutConstraint(3,0,21,14));

		JPanel pnlInOut = createTab(paneInput, "Input/Output Config.", 14, 4);
		
		JPanel pnlIn = createGroupPane(pnlInOut, "Input Config", 2, 8, 0, 0, 3, 4);
		MTComboBox cmb = (MTComboBox) insertItem(pnlIn, "vInput1Source", "vInput1Source_INFO", 0, 0, 1, 4, 7);
		cmb.setFramed(false); cmb.setCellsForComponents(2, 3); cmb.setEnableDisableMode();
		cmb = (MTComboBox) insertItem(pnlIn, "vInput2Source", "vInput2Source_INFO", 1, 0, 1, 4, 7);
		cmb.setFramed(false); cmb.setCellsForComponents(2, 3); cmb.setEnableDisableMode();

		
		JPanel pnlBNC = createGroupPane(pnlInOut, "BNC Output Config", 2, 8, 3, 0, 3, 4);
		cmb = (MTComboBox) insertItem(pnlBNC, "vOutput1Source", "vOutput1Source_INFO", 0, 0, 1, 4, 7);
		cmb.setFramed(false); cmb.setCellsForComponents(2, 3);
		cmb = (MTComboBox) insertItem(pnlBNC, "vOutput2Source", "vOutput2Source_INFO", 1, 0, 1, 4, 7);
		cmb.setFramed(false); cmb.setCellsForComponents(2, 3);

		
		// Fiber output group; updateRear sets its visibility.
		pnlFibOut = createGroupPane(pnlInOut, "Fiber Output Config", 2, 8, 6, 0, 3, 4);
		cmb = (MTComboBox) insertItem(pnlFibOut, "vFiber1Source", "vFiber1Source_INFO", 0, 0, 1, 4, 7);
		cmb.setFramed(false); cmb.setCellsForComponents(2, 3); cmb.setEnableDisableMode();
		cmb = (MTComboBox) insertItem(pnlFibOut, "vFiber2Source", "vFiber2Source_INFO", 1, 0, 1, 4, 7);
		cmb.setFramed(false); cmb.setCellsForComponents(2, 3); cmb.setEnableDisableMode();

		
		pnlFib =  createGroupPane(pnlInOut, "Optic Fiber Module", 5, 10, 9, 0, 2, 4);
		
				JLabel lbl = new JLabel("Detected");
				lbl.setHorizontalAlignment(JLabel.LEADING);
				lbl.setFont(MTBeanConstants.fnt10);
				pnlFib.add(lbl, new MTGridLayoutConstraint(1,0,4,2));
		
				lblFiberModuleType = new JTextField();
				lblFiberModuleType.setFont(MTBeanConstants.fnt10);
				lblFiberModuleType.setEditable(false);
				pnlFib.add(lblFiberModuleType, new MTGridLayoutConstraint(1,2,4,5));
		
		
		// Shown only while dFiberSelWarning is 1.
		txtFiberWarning = new JTextField("Note: Selections in red are not valid according to the detected optic fiber module");
		txtFiberWarning.setFont(MTBeanConstants.fnt10);
		txtFiberWarning.setForeground(MTBeanConstants.ALARM_RED);
		txtFiberWarning.setEditable(false);
		pnlInOut.add(txtFiberWarning, new MTGridLayoutConstraint(11,0,1,4));

		
		JPanel pnlInput2 = createTab(paneInput, "Input 2", 12, 4);
		cmb = (MTComboBox) insertItem(pnlInput2, "dInput2Mode", "dInput2Mode_INFO", 1, 0, 1, 2, 7);
		cmb.setFramed(false); 
		
		cmb = (MTComboBox) insertItem(pnlInput2, "dKeyFillOut", "dKeyFillOut_INFO", 2, 0, 1, 2, 7);
		cmb.setFramed(false); 
		
		JPanel pnlFOM = createGroupPane(pnlInput2, "Input Failover Config", 1, 1, 4, 0, 3, 4);
		insertItem(pnlFOM, "dAutoSwitchDelay", "dAutoSwitchDelay_INFO", 0, 0, 1, 1, 5);

		
		JPanel pnlDeglitcher = createTab(paneInput, "Deglitcher", 12, 4);
		cmb = (MTComboBox) insertItem(pnlDeglitcher, "vDeglitcher", "vDeglitcher_INFO",1, 0, 1, 2, 7);
		cmb.setFramed(false); 

		JPanel pnlTimingValue = createGroupPane(pnlDeglitcher, "Input timing to reference", 11, 10, 3, 0, 3, 4);
		
		lbl = new JLabel("Input 1:");		lbl.setFont(MTBeanConstants.fnt10);
		pnlTimingValue.add(lbl, new MTGridLayoutConstraint(1,0,4,3));
		
		// Filled by updateTimingValue from dTimingValue, or set to "Missing Reference" in red.
		lblTimingValue = new JLabel();
		lblTimingValue.setBorder(BorderFactory.createLoweredBevelBorder());
		pnlTimingValue.add(lblTimingValue, new MTGridLayoutConstraint(1,3,4,7));		
		lblTimingValue.setHorizontalAlignment(JLabel.CENTER);	
		
		
		lbl = new JLabel("Input 2:");		lbl.setFont(MTBeanConstants.fnt10);
		pnlTimingValue.add(lbl, new MTGridLayoutConstraint(6,0,4,3));
		
		lblTimingValue2 = new JLabel();
		lblTimingValue2.setBorder(BorderFactory.createLoweredBevelBorder());
		pnlTimingValue.add(lblTimingValue2, new MTGridLayoutConstraint(6,3,4,7));		
		lblTimingValue2.setHorizontalAlignment(JLabel.CENTER);	
		
		
		JLabel txt =  new JLabel("<html><font size=3>Note:</font><br><font size=2>To be glitchless, both inputs must be less than one line apart <br>and synchronous to the reference. Refer to the manual for details.</font></HTML>");
		pnlDeglitcher.add(txt, new MTGridLayoutConstraint(6,0,2,4));

		
		JPanel pnlFreeze = createTab(paneInput, "Freeze", 12, 4);
		cmb = (MTComboBox) insertItem(pnlFreeze, "vFrzType", "vFrzType_INFO", 1, 0, 1, 2, 7);
		cmb.setFramed(false); 
		cmb = (MTComboBox) insertItem(pnlFreeze, "vFrzMode", "vFrzMode_INFO", 2, 0, 1, 2, 7);
		cmb.setFramed(false); 

		MTCheckBox chk = (MTCheckBox) insertItem(pnlFreeze, "vFrzManual", "vFrzManual_INFO", 3, 0, 1, 2, 2);
		chk.setFramed(false); 
	}
	private void setupVProcPanel() {
		// -1 until vVideoMode arrives, so the tabs stay empty until then.
		rgbMode = -1;
		pnlVideoProc = insertTab(LINE_VP, "Video Processing", 18, 6);

		rgbChoice = (MTBChoice) insertItem(pnlVideoProc, "vVideoMode", "vVideoMode_INFO", 0, 1, 2, 2, 4);
		rgbChoice.setBeanConfirmationListener(confirmatonListener);
		insertItem(pnlVideoProc, "vRgbGammut", "vRgbGammut_INFO", 0, 3, 2, 2, 4);

		videoProcPane = new JTabbedPane();
		videoProcPane.setFont(MTBeanConstants.fnt10);
		pnlVideoProc.add(videoProcPane, new MTGridLayoutConstraint(2,0,16,6));

		vProcBasicPanel = createTab(videoProcPane, "Basic", 16, 4);
		vProcAdvPanel = createTab(videoProcPane, "Advanced", 16, 4);

		// The sliders are created once and joined to components so they receive data while not in
		// any panel; updateVideoProc places them.
		sliderAllGain = new MTSliderH(); 
		sliderChroma =  new MTSliderH();
		sliderLuma_G =  new MTSliderH();
		sliderLuma_Copy = new MTSliderH();
		sliderB= new MTSliderH();
		sliderR = new MTSliderH();
		sliderBlack_Offset_G= new MTSliderH();
		slider_Offset_B= new MTSliderH();
		slider_Offset_R= new MTSliderH();
		sliderHue =new MTSliderH(); 

		try{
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
		}catch(Exception e){}
		

		// A tab switch re-lays out the newly selected tab, because a slider used by both tabs can
		// be shown in only one.
		videoProcPane.addChangeListener(
		  new ChangeListener(){
		  	public void stateChanged(ChangeEvent ce){ updateVideoProc(); }
		  });
	}	


	   // End of Presets panel
	        
	
	private void updateVideoProc(){
		// Does nothing during the burst, before the pane exists or while the proc-amp mode is
		// unknown.
		if(allDataInProgress || videoProcPane==null || rgbMode==-1)
			return;

		// Only the selected tab is rebuilt; a shared slider added here leaves the other tab, which
		// is rebuilt when it is selected.
		final int idx = videoProcPane.getSelectedIndex();
		if(idx == 0){
			vProcBasicPanel.removeAll();
			// Mode 0 Basic: gain, luma, chroma, black offset and hue.
			if(rgbMode == 0){
				vProcBasicPanel.add(sliderAllGain,new MTGridLayoutConstraint(0,0,2,4));
				vProcBasicPanel.add(sliderLuma_G,new MTGridLayoutConstraint(3,0,2,4));
				vProcBasicPanel.add(sliderChroma,new MTGridLayoutConstraint(5,0,2,4));
				vProcBasicPanel.add(sliderBlack_Offset_G,new MTGridLayoutConstraint(8,0,2,4));
				vProcBasicPanel.add(sliderHue,new MTGridLayoutConstraint(11,0,2,4));
				refresh(sliderAllGain);
				refresh(sliderLuma_G);
				refresh(sliderChroma);
				refresh(sliderBlack_Offset_G);
				refresh(sliderHue);
			}else{
				// Other modes Basic: gain, luma and the B and R gains.
				vProcBasicPanel.add(sliderAllGain,new MTGridLayoutConstraint(0,0,2,4));
				vProcBasicPanel.add(sliderLuma_G,new MTGridLayoutConstraint(3,0,2,4));
				vProcBasicPanel.add(sliderB,new MTGridLayoutConstraint(5,0,2,4));
				vProcBasicPanel.add(sliderR,new MTGridLayoutConstraint(7,0,2,4));
				refresh(sliderAllGain);
				refresh(sliderLuma_G);
				refresh(sliderB);
				refresh(sliderR);
			}
			vProcBasicPanel.validate();
			vProcBasicPanel.invalidate();
			vProcBasicPanel.repaint();
		}else if(idx == 1){
			vProcAdvPanel.removeAll();
			// Mode 0 Advanced: the Y gain copy, B and R gains and the three offsets.
			if(rgbMode == 0){
				vProcAdvPanel.add(sliderLuma_Copy,new MTGridLayoutConstraint(0,0,2,4));
				vProcAdvPanel.add(sliderB,new MTGridLayoutConstraint(2,0,2,4));
				vProcAdvPanel.add(sliderR,new MTGridLayoutConstraint(4,0,2,4));
				vProcAdvPanel.add(sliderBlack_Offset_G,new MTGridLayoutConstraint(7,0,2,4));
				vProcAdvPanel.add(slider_Offset_B,new MTGridLayoutConstraint(9,0,2,4));
				vProcAdvPanel.add(slider_Offset_R,new MTGridLayoutConstraint(11,0,2,4));
				refresh(sliderLuma_Copy);
				refresh(sliderB);
				refresh(sliderR);
				refresh(sliderBlack_Offset_G);
				refresh(slider_Offset_B);
				refresh(slider_Offset_R);
			}else{
				// Other modes Advanced: luma in place of the Y gain copy, the rest as in mode 0.
				vProcAdvPanel.add(sliderLuma_G,new MTGridLayoutConstraint(0,0,2,4));
				vProcAdvPanel.add(sliderB,new MTGridLayoutConstraint(2,0,2,4));
				vProcAdvPanel.add(sliderR,new MTGridLayoutConstraint(4,0,2,4));
				vProcAdvPanel.add(sliderBlack_Offset_G,new MTGridLayoutConstraint(7,0,2,4));
				vProcAdvPanel.add(slider_Offset_B,new MTGridLayoutConstraint(9,0,2,4));
				vProcAdvPanel.add(slider_Offset_R,new MTGridLayoutConstraint(11,0,2,4));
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
	private void refresh(final MTSliderH bean){
		// The slider processes its data again after being moved into a panel.
		bean.processAllData();
		bean.validate();
		bean.invalidate();
	}
	 private void setupPresetsPanel() throws Exception{
		   	// Factory, user presets and GPI groups, a Profiles button, and a Current Preset
		   	// display on the tab list.
		   	JPanel presetsPanel = insertTab(LINE_FACTORY, "Factory / Presets",15,10);

		   	JPanel frameFactory = createGroupPane(presetsPanel, "Factory", 3, 10, 1, 1,3, 4);
	        
		   	JPanel framePresets= createGroupPane(presetsPanel, "User Presets", 10, 10, 4, 1,3, 4);

		   	JPanel frameGPIConfig= createGroupPane(presetsPanel, "GPI", 7, 12, 1, 5,6, 4);

		   	chkFactoryParameters = new JCheckBox("Card Parameters");
		   	chkFactoryParameters.setFont(MTBeanConstants.fnt10);
		   	frameFactory.add(chkFactoryParameters,new MTGridLayoutConstraint(0,0,1,10));
        	chkFactoryParameters.addItemListener(this);
        	
        	chkFactoryAlarms = new JCheckBox("Card Alarms");
        	chkFactoryAlarms.setFont(MTBeanConstants.fnt10);
        	frameFactory.add(chkFactoryAlarms,new MTGridLayoutConstraint(1,0,1,10));
        	chkFactoryAlarms.addItemListener(this);
        	
        	btnFactory = new JButton("Load Factory...");
        	btnFactory.setFont(MTBeanConstants.fnt10);
        	frameFactory.add(btnFactory,new MTGridLayoutConstraint(2,1,1,8));
        	btnFactory.addActionListener(this);

        	
        	
        	final JLabel lblSelectGPI = new JLabel("     Enable");
        	lblSelectGPI.setFont(MTBeanConstants.fnt10);
        	frameGPIConfig.add(lblSelectGPI, new MTGridLayoutConstraint(0, 0, 1, 6));
        			
        	final JLabel lblStatusGPI = new JLabel("   State");
        	lblStatusGPI.setFont(MTBeanConstants.fnt10);
        	frameGPIConfig.add(lblStatusGPI, new MTGridLayoutConstraint(0, 8, 1, 3));
        	
        	// column position and width of the enable check boxes (cp1, cl1) and of the state images (cp2, cl2)
        	int cp1 = 1;   int cl1 = 8;   int cp2 = 9;   int cl2 = 2;
        	MTCheckBox chk; MTOneImageStatus imItem;
        	
        	// Each GPI row pairs an enable check with an image-only state indicator.
        	chk = (MTCheckBox) insertItem(frameGPIConfig, "dGpiConfigIn1", "dGpiConfigIn1_INFO", 1, cp1, 1, cl1, 2);
        	chk.setFramed(false);
        	imItem = (MTOneImageStatus) insertItem(frameGPIConfig, "dGpiStatusIn1", "dGpiStatusIn1_INFO", 1, cp2, 1, cl2, 0);
        	imItem.setShowImageOnly(true);
        	
        	chk = (MTCheckBox) insertItem(frameGPIConfig, "dGpiConfigIn2", "dGpiConfigIn2_INFO", 2, cp1, 1, cl1, 2);
        	chk.setFramed(false);
        	imItem = (MTOneImageStatus) insertItem(frameGPIConfig, "dGpiStatusIn2", "dGpiStatusIn2_INFO", 2, cp2, 1, cl2, 0);
        	imItem.setShowImageOnly(true);
        	
        	chk = (MTCheckBox) insertItem(frameGPIConfig, "dGpiConfigUser1", "dGpiConfigUser1_INFO", 3, cp1, 1, cl1, 2);
        	chk.setFramed(false);
        	imItem = (MTOneImageStatus) insertItem(frameGPIConfig, "dGpiStatusUser1", "dGpiStatusUser1_INFO", 3, cp2, 1, cl2, 0);
        	imItem.setShowImageOnly(true);

        	chk = (MTCheckBox) insertItem(frameGPIConfig, "dGpiConfigUser2", "dGpiConfigUser2_INFO", 4, cp1, 1, cl1, 2);
        	chk.setFramed(false);
        	imItem = (MTOneImageStatus) insertItem(frameGPIConfig, "dGpiStatusUser2", "dGpiStatusUser2_INFO", 4, cp2, 1, cl2, 0);
        	imItem.setShowImageOnly(true);

        	chk = (MTCheckBox) insertItem(frameGPIConfig, "dGpiConfigUser3", "dGpiConfigUser3_INFO", 5, cp1, 1, cl1, 2);
        	chk.setFramed(false);
        	imItem = (MTOneImageStatus) insertItem(frameGPIConfig, "dGpiStatusUser3", "dGpiStatusUser3_INFO", 5, cp2, 1, cl2, 0);
        	imItem.setShowImageOnly(true);

        	chk = (MTCheckBox) insertItem(frameGPIConfig, "dGpiConfigUser4", "dGpiConfigUser4_INFO", 6, cp1, 1, cl1, 2);
        	chk.setFramed(false);
        	imItem = (MTOneImageStatus) insertItem(frameGPIConfig, "dGpiStatusUser4", "dGpiStatusUser4_INFO", 6, cp2, 1, cl2, 0);
		imItem.setShowImageOnly(true);

        	// Chooses which user preset slot the load and save buttons act on; the confirmation
        	// messages are picked by this value.
        	final MTComboBox cmbUserConfig = (MTComboBox)insertItem(framePresets, "dUserMode", "dUserMode_INFO", 1, 2, 4, 6, 7);
        	cmbUserConfig.setUseInset(false); 
        	cmbUserConfig.setFramed(false);
        	cmbUserConfig.setCellsForComponents(0,1);
		
        	btnUserLoad = (MTButtonChoice) insertItem(framePresets, "dLoadConfig", "dLoadConfig_INFO", 5, 0, 6, 5, 18);
		btnUserLoad.setOpaque(false);
		btnUserLoad.setBeanConfirmationListener(confirmatonListener);

		btnUserSave = (MTButtonChoice) insertItem(framePresets, "dSaveConfig", "dSaveConfig_INFO", 5, 5, 6, 5, 18);
		btnUserSave.setOpaque(false);
		btnUserSave.setBeanConfirmationListener(confirmatonListener);
		
		insertItem(presetsPanel, "dGpiConfig", "dGpiConfig_INFO", 9, 1, 2, 8, 4);

        	btnProfiles = new JButton("Profiles...");
        	btnProfiles.setFont(MTBeanConstants.fnt10);
        	btnProfiles.addActionListener(this);
        	presetsPanel.add(btnProfiles,new MTGridLayoutConstraint(12, 3, 1, 4));

        	// Transparent holder on the tab list, rows 20 and 21, for the current preset display.
        	final JPanel x = new JPanel();
       	x.setBackground(Color.gray);
       	x.setOpaque(false);
       	x.setLayout(new MTGridLayout(2, 1));
       	tabsPanel.add(x,new MTGridLayoutConstraint(20, 0, 2, 1));

       	final JLabel lbl = new JLabel("Current Preset");
       	lbl.setHorizontalAlignment(SwingConstants.CENTER);
       	lbl.setFont(MTBeanConstants.fnt12);
       	x.add(lbl,new MTGridLayoutConstraint(0,0,1,1));
       	
       	lblCurrentPreset = new JLabel();
       	lblCurrentPreset.setFont(MTBeanConstants.fnt12);
       	lblCurrentPreset.setHorizontalAlignment(SwingConstants.CENTER);
    	lblCurrentPreset.setBorder(BorderFactory.createLoweredBevelBorder());
    	x.add(lblCurrentPreset,new MTGridLayoutConstraint(1,0,1,1));
		
	   }
	   private void loadFactory(){
       	// bit flags: 1 = card parameters, 2 = card alarms
       	int factoryType = 0;
		
		// Example: both boxes checked gives 2 | 1 = 3.
		if (chkFactoryAlarms.isSelected()){
		    factoryType |= 2;
		}
		if (chkFactoryParameters.isSelected()){
		    factoryType |= 1;
		}
		// With neither box checked nothing is sent.
		if (factoryType != 0) {
		    // The value goes out only after OK in the confirmation dialog.
		    if (JOptionPane.showConfirmDialog(this, LEX.LOAD_FACTORY_WARNING_MSG_SEL,"Load Factory Settings Confirmation", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
	                try {                    
	                    setParameter("dLoadFactory", SET_S, new Integer(factoryType)); 
	                } catch (Exception e) {
	                    log.error("loadFactory", e);
	                }
	            }
		}
		
	}
	   private void processFactorySelection(){
	      btnFactory.setEnabled(
	      		chkFactoryParameters.isSelected() 
	      		||
	              chkFactoryAlarms.isSelected());
	   }
	   public void itemStateChanged(final ItemEvent itemEvent)
	   {
	   		// Only the two factory boxes are handled here; every other item event goes to the base
	   		// class.
	   		if (itemEvent.getSource() == chkFactoryParameters){
		    processFactorySelection();
	        }else if (itemEvent.getSource() == chkFactoryAlarms){
		    processFactorySelection();
	        }else{
	            super.itemStateChanged(itemEvent);
	        }
	   }
	   private void useAllColorInMTAESDetected(final MTAESDetected aesD){
		   // Every bean of the detection group is cast to MTColorBoxStatus and switched to default
		   // colors.
		   final Hashtable table =  aesD.getBeans();
		   final Iterator it = table.values().iterator();
		   while(it.hasNext()){
			   final MTColorBoxStatus st = (MTColorBoxStatus)it.next();
			   st.useDefaultColors();   
		   }
	   }


    private void setupAudioProcPanel() throws Exception {
		JPanel audio_tab;
		int i;
		MTComboBox cmb;
		MTAESDetected aesD;
		JTabbedPane audioPane;
		JPanel pnlConfig, pnlDownmixControls, pnlDownmixShuffler, pnlMixOut;

		// Detection rows on top, then a scrolling pane with four channel-group tabs, Config,
		// Downmix and Status.
		audio_tab = insertTab(LINE_AP, "Audio Processing",
				12, 4);
		
		aesD = (MTAESDetected) insertAESDetected(audio_tab, AUD_GRPS, AUD_GRPS_I, "Group Detected", 0, 0, 1, 2);
		useAllColorInMTAESDetected(aesD);
		String[] aes2 = new String[4];
		// Only the first four discrete AES presence keys are shown.
		System.arraycopy(AUD_PRESENCE_AES, 0, aes2, 0, 4);
		String[] aesI2 = new String[4];
		System.arraycopy(AUD_PRESENCE_AES_INFO, 0, aesI2, 0, 4);
		aesD = (MTAESDetected) insertAESDetected(audio_tab, aes2, aesI2, "Discrete AES Detected", 0, 2, 1, 2);
		useAllColorInMTAESDetected(aesD);
		
		String[] AUD_SILENCE = new String[16];
		String[] AUD_SILENCE_I = new String[16];
		// Sixteen silence indicators, copied into arrays of their own for this group.
		System.arraycopy(IC_StringKeys.AUD_SILENCE, 0, AUD_SILENCE, 0, 16);
		System.arraycopy(IC_StringKeys.AUD_SILENCE_I, 0, AUD_SILENCE_I, 0, 16);
		aesD = (MTAESDetected) insertAESDetected(audio_tab, AUD_SILENCE, AUD_SILENCE_I, "Signal Presence", 1, 0, 1, 4);
		useAllColorInMTAESDetected(aesD);		

		audioPane = new JTabbedPane();
		audioPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        audioPane.setFont(MTBeanConstants.fnt10);
		audio_tab.add(audioPane, new MTGridLayoutConstraint(2, 0, 10, 4));

		JPanel[] audioProcTabs = new JPanel[4];
		// Each group of four channels gets Levels, Fixed Delay and Silence sub-tabs keyed to
		// channels 4i to 4i + 3.
		for (i = 0; i < 4; i++) {
			audioProcTabs[i] = createTab(audioPane, CH_PAIRS[i], 1, 1);

			JTabbedPane tabPane = new JTabbedPane();
            tabPane.setFont(MTBeanConstants.fnt10);
			audioProcTabs[i].add(tabPane, new MTGridLayoutConstraint(0, 0, 1,
					1));

			JPanel pnlAudioLevels = createTab(tabPane, "Levels", 8, 4);
			JPanel pnlAudioDelay = createTab(tabPane, "Fixed Delay", 8, 4);
			JPanel pnlAudioConfig = createTab(tabPane, "Silence", 10, 6);

			fillAudioLevelPanel(pnlAudioLevels, i);
			fillAudioDelayPanel(pnlAudioDelay, i);
			fillAudioConfigPanel(pnlAudioConfig, i);

		}

		pnlConfig = createTab(audioPane, "Config", 18, 10);
		JPanel pnlConf = createGroupPane(pnlConfig, "Audio Proc Input Selection", 2, 3,
                        1, 2, 4, 6);
				
		JLabel lbl1 = new JLabel(" Channels 1-8");
        lbl1.setFont(MTBeanConstants.fnt10);
		pnlConf.add(lbl1, new MTGridLayoutConstraint(0, 0, 1, 1));
		
		JLabel lbl2 = new JLabel(" Embedded CH 1-8");
        lbl2.setFont(MTBeanConstants.fnt10);
        lbl2.setBorder(BorderFactory.createLoweredBevelBorder());
		pnlConf.add(lbl2, new MTGridLayoutConstraint(0, 1, 1, 2));
		
		cmb = (MTComboBox) insertItem(pnlConf, "aIODemux", "aIODemux_INFO", 1, 0,
		1, 3, 7);
		cmb.setCellsForComponents(1, 2);
		cmb.setFramed(false);
		
		pnDnMix = createTab(audioPane, "Downmix", 20, 8);
		pnlDownmixControls = createGroupPane(pnDnMix, "Downmix", 6, 1, 0, 4, 12, 4);
		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixMode", "dDnMixMode_INFO", 0, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixLvl", "dDnMixLvl_INFO", 1, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixCenter", "dDnMixCenter_INFO", 2, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixSurround", "dDnMixSurround_INFO", 3, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixLFE", "dDnMixLFE_INFO", 4, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixControls, "dDnMixNormLevel", "dDnMixNormLevel_INFO", 5, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		
		// Applies only to the last combo, dDnMixNormLevel.
		cmb.setCellsForComponents(2, 1);
		
		pnlDownmixShuffler = createGroupPane(pnDnMix, "Input Channels", 6, 1, 0, 0, 12, 4);
		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInLeft", "dDnMixInLeft_INFO", 0, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInRight", "dDnMixInRight_INFO", 1, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInCenter", "dDnMixInCenter_INFO", 2, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInLFE", "dDnMixInLFE_INFO", 3, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInLs", "dDnMixInLs_INFO", 4, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlDownmixShuffler, "dDnMixInRs", "dDnMixInRs_INFO", 5, 0,
						1, 1, 7);
		cmb.setFramed(false);
		
		pnlMixOut = createGroupPane(pnDnMix, "Output Channels", 1, 1, 12, 0, 3, 4);
		cmb = (MTComboBox) insertItem(pnlMixOut, "dDnMixOutCH", "dDnMixOutCH_INFO", 0, 0,
                        1, 1, 7);
		cmb.setFramed(false);
		
		pnlAudioProcStatus = createTab(audioPane, "Status", 10, 8);
		fillPcmPanel(pnlAudioProcStatus);
		
        // Must follow the Status tab, because createGBand adds its group to pnlAudioProcStatus.
        createGBand();
	}
	private void fillAudioLevelPanel(JPanel pnl, int pair) {
		MTAES aes;
		MTCheckBox chkBox;
		// p4 indexes the four channels of the group and p2 its two pairs: group 1 uses channel
		// keys 4 to 7, pair labels CH_PAIRS2[2] and [3] ("CH 5-6", "CH 7-8") and lock keys 2 and
		// 3.
		int p4 = pair * 4;
		int p2 = pair * 2;

		aes = (MTAES) insertAES(pnl, CH_PAIRS2[p2], AUDIO_LVL_KEYS[p4],
				AUDIO_LVL_KEYS_I[p4], AUDIO_MUTE_KEYS[p4],
				AUDIO_MUTE_KEYS_I[p4], AUDIO_LVL_KEYS[p4 + 1],
				AUDIO_LVL_KEYS_I[p4 + 1], AUDIO_MUTE_KEYS[p4 + 1],
				AUDIO_MUTE_KEYS_I[p4 + 1], AUDIO_LOCK_KEYS[p2],
				AUDIO_LOCK_KEYS_I[p2], null, null, null, null, 0, 0, 3, 4);

		try {
			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p4]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p4]);
			chkBox.setFramed(false);
			this.components.add(chkBox);
			// Each phase check goes into the layout panel of its channel's slider.
			aes.getSlider(0).getLayoutPanel().add(chkBox);
			int p5 = p4 + 1;
			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p5]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p5]);
			chkBox.setFramed(false);
			this.components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		aes = (MTAES) insertAES(pnl, CH_PAIRS2[p2 + 1], AUDIO_LVL_KEYS[p4 + 2],
				AUDIO_LVL_KEYS_I[p4 + 2], AUDIO_MUTE_KEYS[p4 + 2],
				AUDIO_MUTE_KEYS_I[p4 + 2], AUDIO_LVL_KEYS[p4 + 3],
				AUDIO_LVL_KEYS_I[p4 + 3], AUDIO_MUTE_KEYS[p4 + 3],
				AUDIO_MUTE_KEYS_I[p4 + 3], AUDIO_LOCK_KEYS[p2 + 1],
				AUDIO_LOCK_KEYS_I[p2 + 1], null, null, null, null, 3, 0, 3, 4);

		try {
			int p6 = p4 + 2;
			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p6]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p6]);
			chkBox.setFramed(false);
			this.components.add(chkBox);
			aes.getSlider(0).getLayoutPanel().add(chkBox);
			int p7 = p4 + 3;
			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p7]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p7]);
			chkBox.setFramed(false);
			this.components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	private void fillPcmPanel(JPanel pnlStatus) {
		JPanel pcmPanel_InputExt;
		pcmLabels = new PcmChannelStatus[16];
		int idxPcm = 0;
		int i;

		pcmPanel_InputExt = createGroupPane(pnlStatus, "Audio Type Status", 20, 81, 0, 0, 2, 8);
		// Channels 1 to 8 on row 1 and 9 to 16 on row 11, each label ten columns apart from column
		// 1.
		for (i = 0; i < 8; i++) {
			pcmLabels[idxPcm] = createMJLabel(i);
			pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(1, i * 10 + 1, 8, 9));
			idxPcm++;
		}
		for (i = 0; i < 8; i++) {
			pcmLabels[idxPcm] = createMJLabel(i + 8);
			pcmPanel_InputExt.add(pcmLabels[idxPcm], new MTGridLayoutConstraint(11, i * 10 + 1, 8, 9));
			idxPcm++;
		}
	}
	private void fillAudioDelayPanel(JPanel pnl, int audPair) {
		JPanel pnl2, pnl3;
		int p4 = audPair * 4;

		// Four groups, two rows apart, one per channel p4 to p4 + 3, each with two delay controls;
		// group 2 covers "CH 9" to "CH 12".
		pnl2 = createGroupPane(pnl, CH_FIX_DLY[p4], 1, 2, 0, 0, 2, 4);
		insertItem(pnl2, AUDIO_DLY_C_KEYS[p4], AUDIO_DLY_C_KEYS_I[p4], 0, 0, 1, 1, 5);
		insertItem(pnl2, AUDIO_DLY_F_KEYS[p4], AUDIO_DLY_F_KEYS_I[p4], 0, 1, 1, 1, 5);
		
		pnl3 = createGroupPane(pnl, CH_FIX_DLY[p4 + 1], 1, 2, 2, 0, 2, 4);
		insertItem(pnl3, AUDIO_DLY_C_KEYS[p4 + 1], AUDIO_DLY_C_KEYS_I[p4 + 1], 0, 0, 1, 1, 5);
		insertItem(pnl3, AUDIO_DLY_F_KEYS[p4 + 1], AUDIO_DLY_F_KEYS_I[p4 + 1], 0, 1, 1, 1, 5);

		pnl2 = createGroupPane(pnl, CH_FIX_DLY[p4 + 2], 1, 2, 4, 0, 2, 4);
		insertItem(pnl2, AUDIO_DLY_C_KEYS[p4 + 2], AUDIO_DLY_C_KEYS_I[p4 + 2], 0, 0, 1, 1, 5);
		insertItem(pnl2, AUDIO_DLY_F_KEYS[p4 + 2], AUDIO_DLY_F_KEYS_I[p4 + 2], 0, 1, 1, 1, 5);

		pnl3 = createGroupPane(pnl, CH_FIX_DLY[p4 + 3], 1, 2, 6, 0, 2, 4);
		insertItem(pnl3, AUDIO_DLY_C_KEYS[p4 + 3], AUDIO_DLY_C_KEYS_I[p4 + 3], 0, 0, 1, 1, 5);
		insertItem(pnl3, AUDIO_DLY_F_KEYS[p4 + 3], AUDIO_DLY_F_KEYS_I[p4 + 3], 0, 1, 1, 1, 5);
	}
	private void fillAudioConfigPanel(JPanel pnl, int audPair) {
		JPanel pnlx;
		MTComboBox cmb;
		MTCheckBox chk;
	
		try {
			for (int i = 0; i < 4; i++) {
				// Channel index within the sixteen: group 3 with i 2 gives 14, titled "CH 15".
				int _pair = audPair * 4 + i;
				pnlx = createGroupPane(pnl, CH_FIX_DLY[_pair], 1, 3, i * 2, 0, 2, 6);

				cmb = (MTComboBox) insertItem(pnlx, AUD_NO_SIGNAL_THRESHOLDS[_pair], AUD_NO_SIGNAL_THRESHOLDS_INFO[_pair],
						0, 1, 1, 1, 7);
				cmb.setCellsForComponents(0, 1);
				cmb.setTitle("Threshold");

				cmb = (MTComboBox) insertItem(pnlx, AUD_NO_SIGNAL_ALARM_DELAYS[_pair], AUD_NO_SIGNAL_ALARM_DELAYS_INFO[_pair],
						0, 2, 1, 1, 7);
				cmb.setCellsForComponents(0, 1);
				cmb.setTitle("No Signal Delay");

				chk = (MTCheckBox) insertItem(pnlx, CHANNELS_ALARMS[_pair], CHANNELS_ALARMS_INFO[_pair],
						0, 0, 1, 1, 2);
				chk.setFramed(false);
			}
		}
		catch (Exception ex) {}
	}
	private void processPCMStatus(int[] val) {
		// Kept for processDolbyDelayValues, which needs the type per channel; val must have at
		// least 16 entries.
		pcmValues = val;
		for (int i = 0; i < pcmLabels.length; i++) {
			// Codes outside 0 to 4 leave the label as it was.
			if (val[i] < 0 || val[i] > 4) 
				continue;
				
			pcmLabels[i].setText(PCM_STR[val[i]]);
			pcmLabels[i].setBackground(PCM_COLOR[val[i]]);
		}
		// The alignment rows depend on these codes, so they are recomputed.
		processDolbyDelayValues();
	}
	private void setupAudioOutputPanel() throws Exception {
		JPanel pnlOutAudio = null;
		JPanel pnlOutAudio2 = null;
		JPanel pnlOutAudio3 = null;
		JPanel pnlConfig;
        int i;
        MTComboBox cmb;

		// Three output tabs: HD at LINE_MIXER, SD at 8 and AES at 9.
		pnlOutAudio = insertTab(LINE_MIXER, LINE_MIXER_TEXT, 1, 1);
		pnlOutAudio2 = insertTab(8, LINE_MIXER_TEXT2, 1, 1);
		pnlOutAudio3 = insertTab(9, LINE_MIXER_TEXT3, 1, 1);
		
		audioTabs = new JPanel[20];
		
		audioPaneMixerTab = new JTabbedPane();
        audioPaneMixerTab.setFont(MTBeanConstants.fnt10);
		pnlOutAudio.add(audioPaneMixerTab, new MTGridLayoutConstraint(0, 0, 1, 1));
		
		// Tabs 0 to 7 hold HD pairs of channels 0 to 15; the Config tab added after them is index
		// 8, which updateAudioControl selects when the pair tabs are disabled.
		for (i = 0; i < 8; i++) {
			audioTabs[i] = createTab(audioPaneMixerTab, CH_PAIRS2[i], 21, 1);
		}
		
		setupMixPanel(audioTabs[0], 0, 1);
		setupMixPanel(audioTabs[1], 2, 3);
		setupMixPanel(audioTabs[2], 4, 5);
		setupMixPanel(audioTabs[3], 6, 7);
		setupMixPanel(audioTabs[4], 8, 9);
		setupMixPanel(audioTabs[5], 10, 11);
		setupMixPanel(audioTabs[6], 12, 13);
		setupMixPanel(audioTabs[7], 14, 15);
		
		pnlConfig = createTab(audioPaneMixerTab, "Config", 18, 8);
		cmb = (MTComboBox) insertItem(pnlConfig, "vAUDInsert_HD", "vAUDInsert_HD_INFO", 1, 2, 2, 4,
				7);
		cmb.setTitle("Output");	

		audioPaneMixerTab_SD = new JTabbedPane();
        audioPaneMixerTab_SD.setFont(MTBeanConstants.fnt10);
		pnlOutAudio2.add(audioPaneMixerTab_SD, new MTGridLayoutConstraint(0, 0,
				1, 1));
		// SD pairs go to audioTabs 12 to 19 with channel indexes 24 to 39.
		for (i = 0; i < 8; i++) {
			audioTabs[12 + i] = createTab(audioPaneMixerTab_SD, CH_PAIRS2[i], 21, 1);
		}
		setupMixPanel(audioTabs[12], 24, 25);
		setupMixPanel(audioTabs[13], 26, 27);
		setupMixPanel(audioTabs[14], 28, 29);
		setupMixPanel(audioTabs[15], 30, 31);
		setupMixPanel(audioTabs[16], 32, 33);
		setupMixPanel(audioTabs[17], 34, 35);
		setupMixPanel(audioTabs[18], 36, 37);
		setupMixPanel(audioTabs[19], 38, 39);
		
		JPanel pnlConfigSD = createTab(audioPaneMixerTab_SD, "Config", 18, 8);
		MTComboBox cmbSD = (MTComboBox) insertItem(pnlConfigSD, "vAUDInsert_SD", "vAUDInsert_SD_INFO",
                        1, 2, 2, 4, 7);
		cmbSD.setTitle("Output");		
		
		audioPaneMixerTab_AES = new JTabbedPane();
        audioPaneMixerTab_AES.setFont(MTBeanConstants.fnt10);
		pnlOutAudio3.add(audioPaneMixerTab_AES, new MTGridLayoutConstraint(0, 0,
				1, 1));
		// AES pairs go to audioTabs 8 to 11 with channel indexes 16 to 23, so each audioTabs slot
		// and each CH_FIX_DLY title is used once.
		for (i = 0; i < 4; i++) {
		    audioTabs[8 + i] = createTab(audioPaneMixerTab_AES, CH_PAIRS2[8 + i], 21, 1);
		}
		setupMixPanel(audioTabs[8], 16, 17);
		setupMixPanel(audioTabs[9], 18, 19);
		setupMixPanel(audioTabs[10], 20, 21);
		setupMixPanel(audioTabs[11], 22, 23);
	}
	private void setupMixPanel(JPanel pnl, int ch1, int ch2) throws Exception{
		JPanel pnlCh1, pnlCh2;
		
		// Two channel groups side by side, titled from CH_FIX_DLY.
		pnlCh1 = createGroupPane(pnl, CH_FIX_DLY[ch1], 16, 8, 0, 0, 10, 1);
		setupMixChannel_HD(pnlCh1, ch1);
		pnlCh2 = createGroupPane(pnl, CH_FIX_DLY[ch2], 16, 8, 11, 0, 10, 1);
		setupMixChannel_HD(pnlCh2, ch2);

		// one swap control per channel pair
		ch1 = ch1 / 2;
		
		// With ch1 halved, ch1 24 selects swap key 12 and ch1 16 selects key 8.
		MTCheckBox chk = (MTCheckBox) insertItem_2(pnl, 
				IC_StringKeys.MIXER_SWAP_KEYS[ch1], IC_StringKeys.MIXER_SWAP_KEYS_INFO[ch1],
				10, 0, 1, 1, 2);
		chk.setFramed(false);
	}


	class ProfileOwner implements ProfileOwnerWindow {

		/**
		 * Clearing profiler lets showProfile open a new window.
		 */
		public void profileWIndowClosed() {
			profiler = null;
		}

		/**
		 * Reports equal whenever a profile window exists, without comparing the two values.
		 */
		public boolean isEquals(Object outgoingData, Object incomingData) {
			if (profiler == null) {
				return false;
			}

			return true;
		}
	}	
	private void setupMixChannel_HD(JPanel pnlCh1, int ch1) throws Exception {
		MTComboBox cmb;
		// Used for HD, SD and AES channels alike; ch1 indexes every mixer key array. Each channel
		// gets an operation mode, a sum level, a mute, and sources A and B with bus, channel and
		// level.
		cmb = (MTComboBox) insertItem(pnlCh1, 
				AUD_OP_MODE_KEYS[ch1], AUD_OP_MODE_KEYS_I[ch1], 0, 0, 4, 3, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("Operation Mode");
		
		cmb = (MTComboBox) insertItem(pnlCh1, 
				 AUD_LEVEL_SUM_KEYS[ch1], AUD_LEVEL_SUM_KEYS_I[ch1], 
				0, 3, 4, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("SUM (A+B) Level");
		
		MTCheckBox ch  = (MTCheckBox) insertItem(pnlCh1,
				AUD_MUTE_MIX_KEYS[ch1], AUD_MUTE_MIX_KEYS_I[ch1],
				0, 5, 4, 2, 2);
		ch.setFramed(false);
		
		JPanel pnlA = createGroupPane(pnlCh1, "Source A", 1, 9, 4, 0, 6, 8);
		cmb = (MTComboBox) insertItem(pnlA, 
				AUD_ABUS_SEL_SRC_A_KEYS[ch1], AUD_ABUS_SEL_SRC_A_KEYS_I[ch1], 
				0, 0, 1, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("ABUS Select");
		
		cmb = (MTComboBox) insertItem(pnlA, 
				 AUD_CH_SEL_SRC_A_KEYS[ch1], AUD_CH_SEL_SRC_A_KEYS_I[ch1], 
				0, 2, 1, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("Channel");
		
		addSlider(pnlA, AUD_LVL_SRC_A_KEYS[ch1], AUD_LVL_SRC_A_KEYS_I[ch1], 0, 4, 1, 5);

		JPanel pnlB = createGroupPane(pnlCh1, "Source B", 1, 9, 10, 0, 6, 8);
		cmb = (MTComboBox) insertItem(pnlB, 
				AUD_ABUS_SEL_SRC_B_KEYS[ch1], AUD_ABUS_SEL_SRC_B_KEYS_I[ch1], 
				0, 0, 1, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("ABUS Select");
		
		cmb = (MTComboBox) insertItem(pnlB, 
				 AUD_CH_SEL_SRC_B_KEYS[ch1], AUD_CH_SEL_SRC_B_KEYS_I[ch1], 
				0, 2, 1, 2, 7);
		cmb.setFramed(true);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("Channel");
		
		addSlider(pnlB, AUD_LVL_SRC_B_KEYS[ch1], AUD_LVL_SRC_B_KEYS_I[ch1], 0, 4, 1, 5);		
	}
	private void addSlider(JPanel parent, String key, String Key_INFO, int x, int y, int l, int c) {
		// Type 5 is the bean kind this file casts to MTSliderH elsewhere.
		insertItem(parent, key, Key_INFO, x, y, l, c, 5);
	}
	private void setupAbusPanel() throws Exception {
		JPanel pnlAbus = insertTab(LINE_ABUS, LINE_AUD_ABUS_TEXT, 18, 6);
		JPanel config = createGroupPane(pnlAbus, "Multiple Card Config", 11, 1, 2, 1, 7, 4);
		// Card system combo; its confirmation listener warns before the value is lowered.
		cardSystemComboBox = (MTComboBox) insertItem(config,
				"dCardSystemConfig", "dCardSystemConfig_INFO",
				9, 0, 2, 1,
				7);
		cardSystemComboBox.setFramed(false);
		cardSystemComboBox.setUseInset(false);
		cardSystemComboBox.setBeanConfirmationListener(confirmatonListener);
		
		// Four bus presence indicators in rows 0, 2, 4 and 6.
		insertItem(config,
				"dAbusA1Pres", "dAbusA1Pres_INFO",
				0, 0, 2, 1,
				0);
		insertItem(config,
				"dAbusE1Pres", "dAbusE1Pres_INFO",
				2, 0, 2, 1,
				0);
		insertItem(config,
				"dAbusA2Pres", "dAbusA2Pres_INFO",
				4, 0, 2, 1,
				0);
		insertItem(config,
				"dAbusE2Pres", "dAbusE2Pres_INFO",
				6, 0, 2, 1,
				0);
	}
	private void setupTestPanel() throws Exception {
		JPanel pnl = insertTab(LINE_TEST, "Test", 10, 4);
		MTCheckBox chk = (MTCheckBox) insertItem(pnl,
				"vTest", "vTest_INFO",
				1, 1, 1, 2, 
				2);
		chk.setFramed(false);
	}
	private void setupRefPanel() throws Exception {
		JPanel pnl = insertTab(LINE_REF, "Reference", 15, 4);
		JPanel refStatus = createGroupPane(pnl, "Reference Presence", 2, 1, 1, 1, 2, 2);
		insertItem(refStatus,
				"dRefExtPres", "dRefExtPres_INFO",
				0, 0, 1, 1,
				0);
		insertItem(refStatus,
				"dRefURSPres", "dRefURSPres_INFO",
				1, 0, 1, 1,
				0);
		insertItem(pnl,
				"avRefOrigin", "avRefOrigin_INFO",
				3, 1, 4, 2,
				4);
		insertItem(pnl,
				"dUrsType", "dUrsType_INFO",
				7, 1, 3, 2,
				4);
		
	}
	private int getValue(String key) {
		// The parameter as an int, or -1 when it is missing or its value is not an Integer.
		try {
			MTParameter param = (MTParameter) proxy.getParameter(key);
			if (param == null) {
				return -1;
			}
			return ((Integer) param.getValue()).intValue();
			
		} catch (Exception eX) {
			return -1;
		}
	}
	private void updateAudioControl() {
		// Audio processing needs the audio option (1) or a card system above 0: option 0 with card
		// system 2 still enables it, while the AES output tab (9) needs the option itself.
		boolean en = aud_option == 0x0001 || cardSystem > 0x0000;
		
		pnlTabs[LINE_AP].setEnabled(en);
		// RALM also stays off in solo mode.
		pnlTabs[LINE_ALM].setEnabled(en && !isSolo);
		pnlTabs[9].setEnabled(aud_option == 0x0001);
		
		// When both are off, a selected audio processing or AES output tab gives way to the Input
		// tab.
		if (aud_option == 0x0000 && cardSystem == 0 && (pnlTabs[LINE_AP].isSelected() || pnlTabs[9].isSelected())) {
			pnlTabs[LINE_IN].setSelected(true);
		}
				
		// Only the eight pair tabs are switched; the Config tab at index 8 stays usable and is
		// selected when they are off.
		for (int i = 0; i < 8; i++) {
			audioPaneMixerTab.setEnabledAt(i, en);
			audioPaneMixerTab_SD.setEnabledAt(i, en);
		}
		
		if (!en) {
			audioPaneMixerTab.setSelectedIndex(8);
			audioPaneMixerTab_SD.setSelectedIndex(8);
		}		
	}
	public void actionPerformed(ActionEvent e) {
		// Dispatch by source: profiles, factory load, background colors, AFD dialog and dynamics
		// start, then the auto-align and meter reset buttons.
		if (e.getSource() == btnProfiles) {
			showProfile();
		} else if (e.getSource() == btnFactory) {
			loadFactory();
		} else if (e.getSource() == btnBg_HD) {
			// Limits and skip steps for the three YCbCr components; the HD and SD dialogs differ
			// only in their last constructor argument.
			int[] yCbCrLimits = new int[] {-16, 239, -128, 127, -128, 127};
			int[] yCbCrSkips = new int[] {1, 254, 1, 254, 1, 254};

			yCbCrSelector_HD = new YCbCrPaletteBasic(yCbCrLimits, yCbCrSkips, 2);
			yCbCrSelector_HD.setStep(1);
			yCbCrSelector_HD.setYCbCrPaletteListener(this);
			// The selector field is set only around showDialog; updateYCbCr and the vBG_COLOR
			// handler use it only while it is non-null.
			yCbCrSelector_HD.showDialog(this, "Background Colors", yCbCrColor_HD, true);
			yCbCrSelector_HD = null;
		} else if (e.getSource() == btnBg_SD) {
			int[] yCbCrLimits = new int[] {-16, 239, -128, 127, -128, 127};
			int[] yCbCrSkips = new int[] {1, 254, 1, 254, 1, 254};

			yCbCrSelector_SD = new YCbCrPaletteBasic(yCbCrLimits, yCbCrSkips, 3);
			yCbCrSelector_SD.setStep(1);
			yCbCrSelector_SD.setYCbCrPaletteListener(this);
			yCbCrSelector_SD.showDialog(this, "Background Colors", yCbCrColor_SD, true);
			yCbCrSelector_SD = null;
		} else if (e.getSource() == btnAFDPreset) {
			showAFDDialog();
		} else if (e.getSource() == btnStartAlm18 || e.getSource() == btnStartAlm916) {
			try {
				// Either start button sends the same dDynamicAlmEnabled request; errors are
				// ignored.
				setParameter("dDynamicAlmEnabled", "SET", new Integer(1));
			} catch (Exception ex) {}
			
		} else {
			int idx = -1;
			if (btnAutoDelay != null) {
				// The loop keeps the last match; the buttons are distinct objects, so at most one
				// matches.
				for (int i = 0; i < 8; i++) {
					if (e.getSource() == btnAutoDelay[i]) {
						idx = i;
					}
				}
				
				if (idx != -1) {
					setAutoAdjust(idx);
					return;
				}
			}
			
			idx = -1;
			// Then the four meter reset buttons.
			for (int i = 0; i < 4; i++) {
				if (e.getSource() == btnReset[i]) {
					idx = i;
				}
			}
			
			if (idx != -1) {
				vuMeters[idx].resetCounter();
				return;
			}
		}
	}
	public void updateYCbCr(YCbCrPaletteSource src, int[] yCbCr) {
		// Sends the chosen color for whichever dialog reported it; errors are dropped.
		if (src == yCbCrSelector_HD) {
			try {
				setParameter("vBG_COLOR", SET_S, yCbCr);
			} catch (Exception ex) {
				
			}
		} else if (src == yCbCrSelector_SD) {
			try {
				setParameter("vBG_COLOR_SD", SET_S, yCbCr);
			} catch (Exception ex) {
				
			}
		}
	}
	private void showProfile() {
		// Only one profile window at a time.
		if (profiler != null) {
			return;
		}
		
		try {
			// Needs the firmware data; without it no window opens.
			MTFirmwareData fw = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));
			if (fw != null) {
				profiler = new ProfileTransferPanel(super.proxy, "XVP3901", true,
						new ProfileOwner(), fw);
				
				// The profile ids and their texts come from PROFILES_XVP and MTProfileData.
				Integer [] ids = PROFILES_XVP; 
				
				profiler.setProfilesList(ids, MTProfileData.getPresetTexts(ids));
				profiler.setCompareExtraParameters(true);
				profiler.setVisible(true);
				profiler.setResizable(false);
				profiler.setCompare(false);
				profiler.pack();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void showAFDDialog() {
		try {
			// Input format from vFormatIn, 0 when missing.
			MTParameter param = (MTParameter) super.proxy.getParameter("vFormatIn");
			int inFormat = 0;
			if (param != null) {
				inFormat = ((Integer) param.getValue()).intValue();
			}
			
			// Formats 0 and 1 open the panel in its other mode and in a wider dialog, 490 px
			// instead of 300.
			afdSelPanel = new AFDSelectionPanelSMPTE(inFormat <= 1);
			afdSelPanel.setAFDSelectionListener(this);
			
			// the dialog is wider for the first input formats
			int w;
			if (inFormat <= 1) {
				w = 490;
			} else {
				w = 300;
			}
			// Starts on the panel entry of the current afdValue: 8 shows index 3. The cleanup
			// after it runs once showDialog returns; afdSelPanel may already be null if
			// processAFDDependents closed it.
			afdSelPanel.showDialog(this, "Select AFD", AFD_TO_SUPPORTED_VALUES[afdValue], w, 560);
			
			if (afdSelPanel != null) {
				afdSelPanel.cleanUp();
				afdSelPanel = null;
			}
		} catch (RemoteException rex) {
			log.error("processAFDDependents", rex);
		}
	}
	public void afdApply(AFDSelectionPanelSMPTE source) {
		// Sends only when an entry is armed and differs from the card's current one.
		int idx = source.getArmedPanelIndex();
		if (idx != source.getRealSelectedIndex() && idx != -1) {
			try {
				// Panel index back to AFD code: 3 becomes 8.
				idx = AFD_TO_SUPPORTED_VALUES_SET[idx];
				setParameter("dAFDValue", "SET", new Integer(idx));
			} catch (Exception e) {}
			
			synchronized (this) {
				// Starts a timer count for this panel under the panel's lock; timeout refreshes
				// the dialog's selection when called with index 0, and the dAFDValue handler calls
				// stopCount with 0.
				MillisCountTimer.startCount(this, 1, 1000);
			}
		}
	}
	protected void processAFDDependents() {
		try {
			boolean enabled;
			// Mode 3 labels the value Forced and allows editing regardless of keep-last.
			if (afdMode == 3) { // forced
				lblAFD.setText(" Forced");
				enabled = true;
			} else {
				lblAFD.setText(" Default");
				
				// Other modes allow editing only while the keep-last choice is active and its
				// value is 0.
				MTParameter pInfo = (MTParameter) proxy.getParameter("dAFDKeepLast_INFO");
				MTChoiceInfo chInfo = (MTChoiceInfo) pInfo.getValue();
				
				MTParameter pVal = (MTParameter) proxy.getParameter("dAFDKeepLast");
				int keepLast = ((Integer)pVal.getValue()).intValue();
 
				enabled = chInfo.isActive && keepLast == 0x0000;
			}
			
			btnAFDPreset.setEnabled(enabled);
			txtAFDValue.setEnabled(enabled); 
			// When disabled the field is blanked; when enabled it shows the name of afdValue.
			txtAFDValue.setText(enabled ? AFD_NAME_SMPTE[afdValue] : null);
			
			// An open AFD dialog is closed when editing becomes unavailable.
			if (afdSelPanel != null && !enabled) {
				afdSelPanel.cleanUp();
				afdSelPanel = null;
			}

			// processMask must run before the two activate calls, since they read maskAFDEnabled.
			processOutPos();
			processMask();
			activateBeans();
			activateBeans_SD();
			
		} catch (RemoteException rex) {
			log.error("processAFDDependents", rex);
		}
	}
	private void processMask() {
		// Decimal 8, 10, 4, 2, 24, 25, 26 and 31; for these AFD input codes the masks stay
		// editable even where the AFD mode alone would disable them.
		maskAFDEnabled = afdIn == 0x0008 || afdIn == 0x000A 
				|| afdIn == 0x0004 || afdIn == 0x0002 
				|| afdIn == 0x0018 || afdIn == 0x0019
				|| afdIn == 0x001A || afdIn == 0x001F;
	}
	private void updateTimingValue(Object val) {
		// A null value means no reference: both labels turn red. Otherwise val is a two-string
		// array, one per input.
		if (val == null) {
			lblTimingValue.setForeground(MTBeanConstants.ALARM_RED);
			lblTimingValue.setText("Missing Reference");
			lblTimingValue2.setForeground(MTBeanConstants.ALARM_RED);
			lblTimingValue2.setText("Missing Reference");
		} else {
			lblTimingValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
			lblTimingValue2.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
			String[] v = (String[]) val;
			lblTimingValue.setText(v[0]);
			lblTimingValue2.setText(v[1]);
		}
	}
	private boolean isProcSlidersNotZero() {
		// Checks the three offsets and the luma, B and R gains in that order, returning at the
		// first non-zero; gain-all, chroma, hue and the Y gain copy are not checked. Any parse
		// failure counts as all zero.
		try {
			int tmp = Integer.parseInt(sliderBlack_Offset_G.getStringValue());
			if (tmp != 0) {
				return true;
			}

			tmp = Integer.parseInt(slider_Offset_B.getStringValue());
			if (tmp != 0) {
				return true;
			}

			tmp = Integer.parseInt(slider_Offset_R.getStringValue());
			if (tmp != 0) {
				return true;
			}

			tmp = Integer.parseInt(sliderLuma_G.getStringValue());
			if (tmp != 0) {
				return true;
			}

			tmp = Integer.parseInt(sliderB.getStringValue());
			if (tmp != 0) {
				return true;
			}

			tmp = Integer.parseInt(sliderR.getStringValue());
			if (tmp != 0) {
				return true;
			}

			return false;
		} catch (Exception ex) {
			return false;
		}
	}
	public void valueSelected(DoubleRangeControlledObject source, double value) {
		try {
			// Percent spins send fractions, so 12.5 becomes 0.125; line and pixel spins send the
			// value truncated to an int.
			if (source == hd_spin_vcrop) {
				setParameter("vVcrop", SET_S, new Double(value / 100.0));
			} else if (source == hd_spin_line) {
				setParameter("vVpos_IC", SET_S, new Integer((int) value));
			} else if (source == hd_spin_hcrop) {
				setParameter("vHcrop", SET_S, new Double(value / 100.0));
			} else if (source == hd_spin_col) {
				setParameter("vHpos_IC", SET_S, new Integer((int) value));
			} else if (source == hd_spin_side_lbox) {
				setParameter("vHSize", SET_S, new Double(value / 100.0));
			} else if (source == hd_spin_ana) {
				setParameter("vAna", SET_S, new Double(value / 100.0));
			} else if (source == sd_spin_vcrop) {
				setParameter("vVcrop_SD", SET_S, new Double(value / 100.0));
			} else if (source == sd_spin_line) {
				setParameter("vVpos_IC_SD", SET_S, new Integer((int) value));
			} else if (source == sd_spin_hcrop) {
				setParameter("vHcrop_SD", SET_S, new Double(value / 100.0));
			} else if (source == sd_spin_col) {
				setParameter("vHpos_IC_SD", SET_S, new Integer((int) value));
			} else if (source == sd_spin_side_lbox) {
				// On SD this spin edits side panels when typeConv_SD is 1 and letter box
				// otherwise; HD always sends vHSize.
				setParameter((typeConv_SD == 1 ? "vHSize_SD" : "vVSize_SD"), SET_S, new Double(value / 100.0));
			} else if (source == sd_spin_ana) {
				setParameter("vAna_SD", SET_S, new Double(value / 100.0));
			}
		} catch (Exception ex) {
			log.error("valueSelected", ex);
		}
	}


public void incValue(DoubleRangeControlledObject source)
{
	
	// Sends INC with the step of one for the spin's parameter; the SD side/letter-box key follows
	// typeConv_SD as in valueSelected.
	try{		
	//	 HD
	
		if(source==hd_spin_vcrop)
			setParameter("vVcrop",INC_S,UPDATE_VAL_ONE);
		else
		if(source==hd_spin_line)
			setParameter("vVpos_IC",INC_S,UPDATE_VAL_ONE);	
		else
		if(source==hd_spin_hcrop)
			setParameter("vHcrop",INC_S,UPDATE_VAL_ONE);
		else
		if(source==hd_spin_col)
			setParameter("vHpos_IC",INC_S,UPDATE_VAL_ONE);
		else
		if(source==hd_spin_side_lbox)
			setParameter("vHSize",INC_S,UPDATE_VAL_ONE);
		else
		if(source==hd_spin_ana)
			setParameter("vAna",INC_S,UPDATE_VAL_ONE);
	//	 SD
		else
		if(source==sd_spin_vcrop)
			setParameter("vVcrop_SD",INC_S,UPDATE_VAL_ONE);
		else
		if(source==sd_spin_line)
			setParameter("vVpos_IC_SD",INC_S,UPDATE_VAL_ONE);
		else
		if(source==sd_spin_hcrop)
			setParameter("vHcrop_SD",INC_S,UPDATE_VAL_ONE);
		else
		if(source==sd_spin_col)
			setParameter("vHpos_IC_SD",INC_S,UPDATE_VAL_ONE);
		else
		if(source==sd_spin_side_lbox)
			setParameter(typeConv_SD==1?"vHSize_SD":"vVSize_SD",INC_S,UPDATE_VAL_ONE);
		else
		if(source==sd_spin_ana)
			setParameter("vAna_SD",INC_S,UPDATE_VAL_ONE);
	}catch(Exception ex){
		log.error("incValue",ex);
	}
}
public void decValue(DoubleRangeControlledObject source)
{
	
	// Mirror of incValue with DEC.
	try{
		// HD
		
		if(source==hd_spin_vcrop) 			setParameter("vVcrop",DEC_S,UPDATE_VAL_ONE);
		else if(source==hd_spin_line) 		setParameter("vVpos_IC",DEC_S,UPDATE_VAL_ONE);
		else if(source==hd_spin_hcrop) 		setParameter("vHcrop",DEC_S,UPDATE_VAL_ONE);
		else if(source==hd_spin_col) 		setParameter("vHpos_IC",DEC_S,UPDATE_VAL_ONE);
		else if(source==hd_spin_side_lbox) 	setParameter("vHSize",DEC_S,UPDATE_VAL_ONE);
		else if(source==hd_spin_ana) 		setParameter("vAna",DEC_S,UPDATE_VAL_ONE);
		// SD
		else if(source==sd_spin_vcrop) 			setParameter("vVcrop_SD",DEC_S,UPDATE_VAL_ONE);
		else if(source==sd_spin_line) 			setParameter("vVpos_IC_SD",DEC_S,UPDATE_VAL_ONE);
		else if(source==sd_spin_hcrop) 			setParameter("vHcrop_SD",DEC_S,UPDATE_VAL_ONE);
		else if(source==sd_spin_col) 			setParameter("vHpos_IC_SD",DEC_S,UPDATE_VAL_ONE);
	else if(source==sd_spin_side_lbox) 	setParameter(typeConv_SD==1?"vHSize_SD":"vVSize_SD",DEC_S,UPDATE_VAL_ONE);
		else if(source==sd_spin_ana) 			setParameter("vAna_SD",DEC_S,UPDATE_VAL_ONE);
	}catch(Exception ex){
		log.error("decValue",ex);
	}
}
	// COMMON


	public void valueChanged(ValueGetSupported source, int type) {
		// Each output's timing sliders and field mode combo rebuild that output's total delay
		// text.
		if(source==sliderTimingH_HD||source==sliderTimingV_HD||source==hdFieldMode)
			updateTimingDelayTotal_HD();
		else if(source==sliderTimingH_SD||source==sliderTimingV_SD||source==hdFieldMode_SD)updateTimingDelayTotal_SD();
	}
	private void processModel(int model) {
		// Acts only on a change. Model 0 shows both thumbnail checks and the second input check;
		// any other model shows a single "Player" check.
		if(this.model != model){
			this.model = model;
			if(this.model==0){
				thChk[1].setVisible(true);
				thChk[1].setCheckBoxText("SD Output");
				thChk[0].setCheckBoxText("HD Output");
				chkThumbnail2.setVisible(true);
			}else{
				thChk[1].setVisible(false);
				thChk[0].setCheckBoxText("Player");
				chkThumbnail2.setVisible(false);
			}			
			// During the burst checkModel and the tab rules are left to notifyAllDataArrived.
			if(allDataInProgress)return;
			
			// byUI false keeps the upgrade tab and refreshes its status and text.
			checkModel(false);
			processModel();
		} 
	}
	private void processFiberModel(final int model) {
		
		// The same name goes to the input tab and the info tab; model must index FIBER_MODELS.
		lblFiberModuleType.setText(FIBER_MODELS[model]);
		lblFiberModule.setText(FIBER_MODELS[model]);
	}
	private void checkModel(boolean byUI) {

		if(oppFull != null){
			// Called from notifyAllDataArrived with model 0, the upgrade tab at index 3 is
			// removed; a failure such as no tab at that index is logged.
			if(byUI && model==0){	
				try {	
					paneOptions.removeTabAt(3);
				} catch(RuntimeException re){
					log.error("checkModel",re);
				}
			}else{			
				// Otherwise the upgrade status reads active only for model 0.
				oppFull.setOptionEnabled(model==0);
				
				try {
					
					MTParameter param = (MTParameter)proxy.getParameter("serialNumber");
					if(param!=null){
							String sn = (String)param.getValue();
							String txt = null;
							
						// Text: "Current Card Model : " with the model name, then
						// TXT_OPTION_3_Start[model], TXT_OPTION_3 and the serial number; model
						// must also be below the five prefixes.
						if(model<TEXT_MODELS_3901.length){
							txt = "Current Card Model : "+TEXT_MODELS_3901[model]+"\n"+ TXT_OPTION_3_Start[model] + TXT_OPTION_3+sn;
						}
							if(txt!=null)oppFull.getOptionTextArea().setText(txt);
					}
				} catch(Exception eX){
					log.error("checkModel",eX);
				}
			}
		}

		// Info tab model name, when the model is in range.
		if(model < TEXT_MODELS_3901.length){
			lblCardModel.setText(TEXT_MODELS_3901[model]);
		}
		// The tab rules follow the model in every case.
		processModel();
	}
	// STATUS INFO
	private void updateIn1DB(){	
		// Requires in1StausValue from newInfo; the first status entry's rcpVal selects the icon
		// row.
		if(in1StausValue.status!=null)
			updateInDB(in1StausValue.status[0].rcpVal,in1StatusDbItem);
	}
	private void updateIn2DB(){	
		if(in2StausValue.status!=null)
			updateInDB(in2StausValue.status[0].rcpVal,in2StatusDbItem);
	}
	private void updateHardFailure(){	
		if(hardFailStatusValue.status!=null)
			updateHardFailureDB();
	}
	private void updateHardFailureDB(){	
			// Skipped during the burst and before the dashboard exists. The icon set does not
			// depend on the status value; processAllData redraws the item.
			if(allDataInProgress||hardwareFailureDbItem==null)return;
	
			try{
				hardwareFailureDbItem.setNone(0,imgHardware_DashBoard[0]);
				hardwareFailureDbItem.setOK(0,imgHardware_DashBoard[1]);
				hardwareFailureDbItem.setWarning(0,imgHardware_DashBoard[2]);
				hardwareFailureDbItem.setError(0,imgHardware_DashBoard[3]);
				hardwareFailureDbItem.processAllData();
			}catch(Exception ex){
				log.error("updateInDB",ex);
			}
	}
	private void updateInAudDB(){		
		// Skipped during the burst or while the status text or the item is missing.
		if(allDataInProgress|| audStatusValue.status==null ||  audStatusValue.status[0].rcpVal==null || audStatusDbItem==null)return;
			
		try{
			// rcpVal is the row of imgAudio_DashBoard, 0 or 1; a larger value or non-numeric text
			// ends in the catch.
			int icon = Integer.parseInt(audStatusValue.status[0].rcpVal);
			
			audStatusDbItem.setNone(0,imgAudio_DashBoard[icon][0]);
			audStatusDbItem.setOK(0,imgAudio_DashBoard[icon][1]);
			audStatusDbItem.setWarning(0,imgAudio_DashBoard[icon][2]);
			audStatusDbItem.setError(0,imgAudio_DashBoard[icon][3]);
						audStatusDbItem.processAllData();
		}catch(Exception ex){
			log.error("updateInAudDB",ex);
		}
	}
private void updateInDB(final String value,DashItemStatus dbItem){
		
		if(allDataInProgress|| value==null || dbItem==null)return;
			
		try{
			// "2" selects the third row of IMG_PATH, whose four columns become the none, OK,
			// warning and error icons; values above 3 or non-numeric text end in the catch.
			int icon = Integer.parseInt(value);
			
			dbItem.setNone(0,imgInputStatus_DashBoard[icon][0]);
			dbItem.setOK(0,imgInputStatus_DashBoard[icon][1]);
			dbItem.setWarning(0,imgInputStatus_DashBoard[icon][2]);
			dbItem.setError(0,imgInputStatus_DashBoard[icon][3]);
			dbItem.processAllData();
		}catch(Exception ex){
			log.error("updateInDB",ex);
		}
	}
	private void addInInset(JPanel parent ,InsetPanel inset,ProxyProcessor comp,String key,String keyI,MTGridLayoutConstraint cns) throws Exception{
		// Box layout lays the bean out horizontally in the inset; comp must be a JPanel and joins
		// components like the other beans.
		inset.setLayout(new BoxLayout(inset,BoxLayout.X_AXIS));
		comp.setParamID(key);
		comp.setParamIDInfo(keyI);
		components.add(comp);
		inset.add((JPanel)comp);
		parent.add(inset,cns);
	}
	public void timeout(int idx)
	{
		// Only index 0 with an open AFD dialog refreshes the dialog's selected entry.
		if(idx==0&&afdSelPanel!=null){
			afdSelPanel.refreshSelectedIndex();
		}
	}
	private void setupMonitors()
	{
		// SD is set up before HD, and update_ARC then reloads crop and side values from the
		// parameters.
		setupMonitors_SD();  
		setupMonitors_HD();  
		
		update_ARC();
	}
	private void setupMonitors_SD() {

		// Indexes into the MAX_TABLE and FREQ_TAB tables, chosen from videoFormat; only formats 0
		// to 5 are handled, others keep every index at 0.
		int idxFreq = 0;
		int idx_Vmax_IN = 0,idx_Hmax_IN = 0 ,idx_Vmax_OUT = 0,idx_Hmax_OUT=0;
		
		inMonitor_SD.setStartCoordinates(0,0);
		outMonitor_SD.setStartCoordinates(0,0);
		
		boolean input_169 = true;
		switch(videoFormat){
			// Formats 0 and 1 take the input shape from the AFD state; formats 2 to 5 keep
			// input_169 true.
			case 0:  idxFreq = 0;idx_Hmax_OUT = 0;idx_Hmax_IN = 0;idx_Vmax_OUT = 0;idx_Vmax_IN = 0;input_169 = isInput169();break; 
			case 1:  idxFreq = 1;idx_Hmax_OUT = 0;idx_Hmax_IN = 0;idx_Vmax_OUT = 1;idx_Vmax_IN = 1;input_169 = isInput169();break; 
			case 2:
			case 3:	
								// Formats 2 and 3 share the input size and differ in output lines
								// and frequency; 4 and 5 do the same with another input size.
								idx_Hmax_IN = 2;idx_Vmax_IN = 3;idx_Hmax_OUT = 0;
								if(videoFormat==2){
									idx_Vmax_OUT = 0;idxFreq = 0;
								}else{
									idx_Vmax_OUT = 1;idxFreq = 2;
								}
					break;
			case 4:case 5: idx_Hmax_IN = 1;idx_Vmax_IN = 2;idx_Hmax_OUT = 0;
								if(videoFormat==4){
									idx_Vmax_OUT = 0;idxFreq = 0;
								}else{
									idx_Vmax_OUT = 1;idxFreq = 1;
								}
			break;
		}

					  
		//Letter Box;
		
		if(outAspectRatio==0){
			// typeConv_SD is 0 for none, 1 for side panels and 2 for letter box: a 4:3 output
			// (outAspectRatio 0) with a wide input gets a letter box, a 16:9 output with a 4:3
			// input gets side panels, and matching shapes need neither.
			if(input_169)typeConv_SD = 2;else typeConv_SD = 0;
		}else{
			if(input_169)typeConv_SD = 0;else typeConv_SD = 1;
		}

		// Mask limits are twice the table value; SD always reads column 2, and the row of
		// MASK_TB_MAX follows idxFreq.
		int mxLR = MASK_LR_MAX[2]*2;
		int mxTB =  ((idxFreq==0?MASK_TB_MAX[0][2]:MASK_TB_MAX[1][2])*2);
		spin_maskLeft_SD.updateGui(0.0,mxLR,2.0,4,0.0, null,true);              
		spin_maskTop_SD.updateGui(0.0,mxTB,2.0,4,0.0, null,true);
		spin_maskRight_SD.updateGui(0.0,mxLR,2.0,4,0.0, null,true);             
		spin_maskBottom_SD.updateGui(0.0,mxTB,2.0,4,0.0, null,true);
			
		
		// With typeConv_SD 0 the title stays as last set.
		if (typeConv_SD == 2)sd_spin_side_lbox.setTitle("Letter Box (%)");
		else if(typeConv_SD==1) sd_spin_side_lbox.setTitle("Side Panels (%)");
		
		// Updates the position combo for the new typeConv_SD; during the burst
		// notifyAllDataArrived calls it.
		if(!allDataInProgress) processOutPos_SD();

		inMonitor_SD.setInputType(getImageProviderIndex());
		// The output surface is 160 by 90 for a 16:9 output and 120 by 90 otherwise.
		outMonitor_SD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_OUT],MAX_TABLE_Hmax[idx_Hmax_OUT],outAspectRatio==1?160:120,outAspectRatio==1?90:90);

		outMonitor_SD_Panel_UI.is_169 = outAspectRatio==1;
		if(outAspectRatio==1){
				outMonitor_SD.setBounds(IN_MONITOR_169_BOUNDS[0],IN_MONITOR_169_BOUNDS[1],IN_MONITOR_169_BOUNDS[2],IN_MONITOR_169_BOUNDS[3]);
				// Format label just under the surface: y = 5 + 136 - 23 + 2 = 120, x = 10 + 40 =
				// 50.
				lblOutFormat_SD.setBounds(IMAGE_MONITOR_169_BOUNDS[0]+40,IMAGE_MONITOR_169_BOUNDS[1]+IMAGE_MONITOR_169_BOUNDS[3]-23+2,150,18);
		}else{
				outMonitor_SD.setBounds(IN_MONITOR_43_BOUNDS[0],IN_MONITOR_43_BOUNDS[1],IN_MONITOR_43_BOUNDS[2],IN_MONITOR_43_BOUNDS[3]);
				lblOutFormat_SD.setBounds(IMAGE_MONITOR_43_BOUNDS[0]+20,IMAGE_MONITOR_43_BOUNDS[1]+IMAGE_MONITOR_43_BOUNDS[3]-23+2,140,18);
		}

		
		
		outMonitor_SD_Panel.add(outMonitor_SD);
		outMonitor_SD_Panel.remove(lblOutAR_SD);
		outMonitor_SD_Panel.validate();
		outMonitor_SD.invalidate();
		outMonitor_SD.validate();
		outMonitor_SD_Panel.repaint();
		lblOutAR_SD.invalidate();
		lblOutAR_SD.validate();
		
		inMonitor_SD_Panel.remove(outMonitor_SD);
		
		inMonitor_SD_Panel_UI.is_169 = input_169;
		
		if(input_169){		
			inMonitor_SD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN],MAX_TABLE_Hmax[idx_Hmax_IN],160,90);
			inMonitor_SD.setBounds(IN_MONITOR_169_BOUNDS[0],IN_MONITOR_169_BOUNDS[1],IN_MONITOR_169_BOUNDS[2],IN_MONITOR_169_BOUNDS[3]);
			lblInFormat_SD.setBounds(IMAGE_MONITOR_169_BOUNDS[0]+5,IMAGE_MONITOR_169_BOUNDS[1]+IMAGE_MONITOR_169_BOUNDS[3]-23+1,IMAGE_MONITOR_169_BOUNDS[2]-10,18);
		}else{
			inMonitor_SD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN],MAX_TABLE_Hmax[idx_Hmax_IN],120,90);
			inMonitor_SD.setBounds(IN_MONITOR_43_BOUNDS[0],IN_MONITOR_43_BOUNDS[1],IN_MONITOR_43_BOUNDS[2],IN_MONITOR_43_BOUNDS[3]);
			lblInFormat_SD.setBounds(IMAGE_MONITOR_43_BOUNDS[0]+5,IMAGE_MONITOR_43_BOUNDS[1]+IMAGE_MONITOR_43_BOUNDS[3]-23+1,IMAGE_MONITOR_43_BOUNDS[2]-10,18);
		}
		inMonitor_SD_Panel.add(inMonitor_SD);	
		inMonitor_SD_Panel.validate();
		inMonitor_SD.invalidate();
		inMonitor_SD.validate();
		inMonitor_SD_Panel.repaint();
		// activateBeans_SD reads the typeConv_SD just computed.
		activateBeans_SD();
		
		// Sides and crops are zeroed here; update_ARC sets them from the parameters right after.
		outMonitor_SD.setSides(0,0);
		inMonitor_SD.setCrops(0,0,0,0);
		// Text as width, " x ", lines and rate from the size and frequency tables.
		lblInFormat_SD.setText(MAX_TABLE_Hmax_STR[idx_Hmax_IN]+" x "+MAX_TABLE_Vmax_STR[idx_Vmax_IN]+" "+FREQ_TAB_STR[idxFreq]);
		lblOutFormat_SD.setText(MAX_TABLE_Hmax_STR[idx_Hmax_OUT]+" x "+MAX_TABLE_Vmax_STR[idx_Vmax_OUT]+" "+FREQ_TAB_STR[idxFreq]);
	}


    /**
     * <code>setupMonitors_HD </code> : Sets the parameters of the monitors from
     * the input format
     */
    private void setupMonitors_HD() {
        int idxFreq = 0, idx_Vmax_IN = 0, idx_Hmax_IN = 0, idx_Vmax_OUT = 0, idx_Hmax_OUT = 0;
        boolean input_169 = true;

        inMonitor_HD.setStartCoordinates(0, 0);
        outMonitor_HD.setStartCoordinates(0, 0);
        //
        switch (videoFormat) {
            // As on SD, only formats 0 and 1 take the input shape from the AFD state. The output
            // size follows outFormat alone: 0 gives indexes 2 and 3, anything else 1 and 2.
            case 1:
                idxFreq = 1;
                idx_Hmax_IN = 0;
                idx_Vmax_IN = 1;
                idx_Hmax_OUT = outFormat == 0 ? 2 : 1;
                idx_Vmax_OUT = outFormat == 0 ? 3 : 2;
                input_169 = isInput169();
                break;
            case 0:
                idxFreq = 0;
                idx_Hmax_IN = 0;
                idx_Vmax_IN = 0;
                idx_Hmax_OUT = outFormat == 0 ? 2 : 1;
                idx_Vmax_OUT = outFormat == 0 ? 3 : 2;
                input_169 = isInput169();
                break;
            case 3:
            case 2:
                idxFreq = videoFormat == 2 ? 0 : 2;
                idx_Hmax_IN = 2;
                idx_Vmax_IN = 3;
                idx_Hmax_OUT = outFormat == 0 ? 2 : 1;
                idx_Vmax_OUT = outFormat == 0 ? 3 : 2;
                break;
            case 4:
            case 5:
                idxFreq = videoFormat == 4 ? 0 : 1;
                idx_Hmax_IN = 1;
                idx_Vmax_IN = 2;
                idx_Hmax_OUT = outFormat == 0 ? 2 : 1;
                idx_Vmax_OUT = outFormat == 0 ? 3 : 2;
                break;
        }

        // Saved for updateMonitorHD_Out.
        idx_Hmax_OUT_HD = idx_Hmax_OUT;

        // outFormat must index MASK_LR_MAX and the first row of MASK_TB_MAX; the limits are twice
        // the table value.
        int mxLR = MASK_LR_MAX[outFormat] * 2;
        int mxTB = MASK_TB_MAX[0][outFormat] * 2;
        spin_maskLeft_HD.updateGui(0., mxLR, 2., 4, 0., null, true);
        spin_maskTop_HD.updateGui(0., mxTB, 2., 4, 0., null, true);
        spin_maskRight_HD.updateGui(0., mxLR, 2., 4, 0., null, true);
        spin_maskBottom_HD.updateGui(0., mxTB, 2., 4, 0., null, true);

        // HD uses only 0 (wide input, no conversion) and 1 (4:3 input, side panels); typeConv 2
        // never occurs here, so the HD vertical crop and tilt controls are never disabled by the
        // conversion type.
        if (input_169)
            typeConv = 0;
        else
            typeConv = 1;
        hd_spin_side_lbox.setTitle("Side Panels (%)");

        // Same burst rule as on SD.
        if (!allDataInProgress)
            processOutPos();
        //
        //
        inMonitor_HD_Panel.remove(inMonitor_HD);
        inMonitor_HD.setInputType(getImageProviderIndex());

        // out monitor
        // always 16:9
        outMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_OUT], MAX_TABLE_Hmax[idx_Hmax_OUT], 160, 90);
        outMonitor_HD_Panel.remove(outMonitor_HD);
        outMonitor_HD_Panel_UI.is_169 = true;
        outMonitor_HD.setBounds(
                                 IN_MONITOR_169_BOUNDS[0],
                                 IN_MONITOR_169_BOUNDS[1],
                                 IN_MONITOR_169_BOUNDS[2],
                                 IN_MONITOR_169_BOUNDS[3]
        );
        outMonitor_HD_Panel.add(outMonitor_HD);
        // The aspect ratio combo lives on the SD output panel; the HD panel shows the fixed 16:9
        // label instead.
        outMonitor_HD_Panel.remove(cmbOut_AR);
        outMonitor_HD_Panel.add(lblOutAR_HD);
        lblOutAR_HD.setBounds(
                               IN_MONITOR_43_BOUNDS[0] + 65,
                               8,
                               IN_MONITOR_43_BOUNDS[2] - 75,
                               18
        );
        //
        lblOutAR_HD.invalidate();
        lblOutAR_HD.validate();
        //
        outMonitor_HD_Panel.validate();
        outMonitor_HD.invalidate();
        outMonitor_HD.validate();
        outMonitor_HD_Panel.repaint();

        // in monitor
        inMonitor_HD_Panel_UI.is_169 = input_169;
        if (input_169) {
            inMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN], MAX_TABLE_Hmax[idx_Hmax_IN], 160, 90);
            inMonitor_HD.setBounds(
                                    IN_MONITOR_169_BOUNDS[0],
                                    IN_MONITOR_169_BOUNDS[1],
                                    IN_MONITOR_169_BOUNDS[2],
                                    IN_MONITOR_169_BOUNDS[3]
            );
            lblInFormat_HD.setBounds(
                                      IMAGE_MONITOR_169_BOUNDS[0] + 5,
                                      IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 2,
                                      IMAGE_MONITOR_169_BOUNDS[2] - 10,
                                      18
            );
        } else {
            inMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN], MAX_TABLE_Hmax[idx_Hmax_IN], 120, 90);
            inMonitor_HD.setBounds(
                                    IN_MONITOR_43_BOUNDS[0],
                                    IN_MONITOR_43_BOUNDS[1],
                                    IN_MONITOR_43_BOUNDS[2],
                                    IN_MONITOR_43_BOUNDS[3]
            );
            lblInFormat_HD.setBounds(
                                      IMAGE_MONITOR_43_BOUNDS[0] + 5,
                                      IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3] - 23 + 1,
                                      IMAGE_MONITOR_43_BOUNDS[2] - 10,
                                      18
            );
        }

        //
        lblOutFormat_HD.setBounds(
                                   IMAGE_MONITOR_169_BOUNDS[0] + 5,
                                   IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 2,
                                   50,
                                   18
        );
        // Format combo 40 px right of its label, under the surface: x = 55, width 178 - 50 = 128.
        cmbOut_HD.setBounds(
                             IMAGE_MONITOR_169_BOUNDS[0] + 5 + 40,
                             IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 2,
                             IMAGE_MONITOR_169_BOUNDS[2] - 50,
                             18
        );
        //
        inMonitor_HD_Panel.add(inMonitor_HD);
        //
        inMonitor_HD_Panel.validate();
        cmbOut_HD.invalidate();
        cmbOut_HD.validate();
        //
        inMonitor_HD.invalidate();
        inMonitor_HD.validate();
        inMonitor_HD_Panel.repaint();
        pane_HD.repaint();

        // activateBeans reads the typeConv just set.
        activateBeans();
        //

        lblInFormat_HD.setText(new StringBuffer().append(MAX_TABLE_Hmax_STR[idx_Hmax_IN]).append(" x ").append(
                                                                                                       MAX_TABLE_Vmax_STR[idx_Vmax_IN]
                                                                                       )
                                                                                .append(" ").append(
                                                                                       FREQ_TAB_STR[idxFreq]
                                                                                )
                                                                                .toString());
    }
    /** 
     * the update of the hd out bar monitor
     */
    private void updateMonitorHD_Out() {
        // A quarter of the output width per side, matching the 25 shown on the side-panel spin in
        // the special case.
        int side = MAX_TABLE_Hmax[idx_Hmax_OUT_HD] / 4;
        outMonitor_HD.setSides(0, side);
    }
    /**
     * Applies the HD preset special case for service versions 900 to 909
     */
    private void processPreset_HD() {
        // Only for service versions 900 to 909 and when the input is wide or videoFormat is above
        // 1; preset 1 turns the special case on and any other preset off. Outside that window the
        // flag keeps its last value.
        if (serviceVersion >= 900 && serviceVersion < 910 && (videoFormat > 1 || isInput169())) {
            hdSpecialCaseDisable = presetHD == 1;
            activateBeans();
            try {
                update_HD_ARC();
            } catch (Exception ex) {
                log.error("processPreset_HD", ex);
            }
        }
    }
    /**
     * The beans activation update: hdSpecialCaseDisable is the first tests
     */
    private void activateBeans() {
        // In the special case every HD crop, position, resize and lock control is disabled, and
        // the method returns before touching presets and masks.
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
        // md is true for AFD modes 0 and 1; any higher mode disables all manual crop and resize
        // controls.
        boolean md = afdMode < 2;

        // hcrop
        boolean x = md && typeConv != 1;
        // Horizontal crop and pan are off while side panels are used (typeConv 1).
        hd_spin_hcrop.setEnabled(x);
        lockHcrop_HD.setEnabled(x);
        hd_spin_col.setEnabled(x);
        centerHcrop_HD.setBeanEnabled(x);

        // vcrop
        x = md && typeConv != 2;
        hd_spin_vcrop.setEnabled(x);
        centerVcrop_HD.setBeanEnabled(x);
        lockVcrop_HD.setEnabled(x);
        hd_spin_line.setEnabled(x);

        // sidepanels or letterbox
        x = md && typeConv != 0;
        // The side panel or letter-box size needs a conversion, so typeConv 0 disables it.
        hd_spin_side_lbox.setEnabled(x);
        lockSideLbox_HD.setEnabled(x);

        // Anamorphism and the presets depend only on the AFD mode.
        hd_spin_ana.setEnabled(md);
        lockAna_HD.setEnabled(md);
        //
        presetsToggle_HD.setEnabled(md);

        // Masks
        boolean masksEn = md || maskAFDEnabled;

        // Masks stay editable with md or with one of the AFD input codes from processMask.
        spin_maskRight_HD.setBeanEnabled(masksEn);
        spin_maskLeft_HD.setBeanEnabled(masksEn);
        spin_maskTop_HD.setBeanEnabled(masksEn);
        spin_maskBottom_HD.setBeanEnabled(masksEn);
    }
    /**
     * The SD beans activation update
     */
    private void activateBeans_SD() {
        // Same rules as activateBeans for the SD controls, without the special case; typeConv_SD 2
        // (letter box) disables vertical crop and tilt.
        boolean md = afdMode < 2;

        // hcrop
        boolean x = md && typeConv_SD != 1;
        sd_spin_hcrop.setEnabled(x);
        lockHcrop_SD.setEnabled(x);
        sd_spin_col.setEnabled(x);
        centerHcrop_SD.setBeanEnabled(x);

        // vcrop
        x = md && typeConv_SD != 2;
        sd_spin_vcrop.setEnabled(x);
        centerVcrop_SD.setBeanEnabled(x);
        lockVcrop_SD.setEnabled(x);
        sd_spin_line.setEnabled(x);

        // sidepanels or letterbox
        x = md && typeConv_SD != 0;
        sd_spin_side_lbox.setEnabled(x);
        lockSideLbox_SD.setEnabled(x);

        sd_spin_ana.setEnabled(md);
        lockAna_SD.setEnabled(md);
        presetsToggle_SD.setEnabled(md);

        // Masks
        boolean masksEn = md || maskAFDEnabled;
        spin_maskRight_SD.setBeanEnabled(masksEn);
        spin_maskLeft_SD.setBeanEnabled(masksEn);
        spin_maskTop_SD.setBeanEnabled(masksEn);
        spin_maskBottom_SD.setBeanEnabled(masksEn);
    }
    /**
     * The update of (SD and HD) crop and resize gui
     */
    private void update_ARC() {
        try {
            // Reloads spins and monitors from the current parameters; one failure is logged for
            // both.
            update_SD_ARC();
            update_HD_ARC();
        } catch (Exception e) {
            log.error("update_ARC", e);
        }
    }
    /**
     * The SD crop and resize gui updates
     */
    private void update_SD_ARC() throws Exception {
        // -1 marks a value not found, and the monitors receive -1 for any missing entry.
        int _vcrop_lines = -1, _vpos_lines = -1, _hcrop_pixels = -1, _hpos_pixels = -1, _side_pixels = -1, _lbox_lines = -1;
        boolean updateIN = false, updateOUT = false;

        MTParameter param;

        // Hcrop
        param = (MTParameter) proxy.getParameter("vHcropInt_SD");
        if (param != null) {
            _hcrop_pixels = ((Integer) param.getValue()).intValue();
            updateIN = true;
        }
        param = (MTParameter) proxy.getParameter("vHcrop_SD");
        if (param != null) {
            Double d = (Double) param.getValue();
            sd_spin_hcrop.updateValue(d.doubleValue() * 100.);
        }
        // Col.
        param = (MTParameter) proxy.getParameter("vHpos_IC_SD");
        if (param != null) {
            _hpos_pixels = ((Integer) param.getValue()).intValue();
            sd_spin_col.updateValue(_hpos_pixels);
            updateIN = true;
        }

        // Vcrop
        param = (MTParameter) proxy.getParameter("vVcropInt_SD");
        if (param != null) {
            _vcrop_lines = ((Integer) param.getValue()).intValue();
            updateIN = true;
        }
        param = (MTParameter) proxy.getParameter("vVcrop_SD");
        if (param != null) {
            Double d = (Double) param.getValue();
            sd_spin_vcrop.updateValue(d.doubleValue() * 100.);
        }
        // vPos
        param = (MTParameter) proxy.getParameter("vVpos_IC_SD");
        if (param != null) {
            _vpos_lines = ((Integer) param.getValue()).intValue();
            sd_spin_line.updateValue(_vpos_lines);
            updateIN = true;
        }
        // no side panels nor letter box
        if (typeConv_SD == 0) {
            sd_spin_side_lbox.updateValue(0.);
        }
        // side panels
        else if (typeConv_SD == 1) {
            // Side panel Pixels
            param = (MTParameter) proxy.getParameter("vHSizeInt_SD");
            if (param != null) {
                updateOUT = true;
                _side_pixels = ((Integer) param.getValue()).intValue();
                updateIN = true;
            }
            // Side panel
            param = (MTParameter) proxy.getParameter("vHSize_SD");
            if (param != null) {
                Double d = (Double) param.getValue();
                sd_spin_side_lbox.updateValue(d.doubleValue() * 100.);
            }
        }
        // letter box
        else {
            // Letter box in lines
            param = (MTParameter) proxy.getParameter("vVSizeInt_SD");
            if (param != null) {
                updateOUT = true;
                _lbox_lines = ((Integer) param.getValue()).intValue();
                updateIN = true;
            }
            // Letterbox Size
            param = (MTParameter) proxy.getParameter("vVSize_SD");
            if (param != null) {
                Double d = (Double) param.getValue();
                sd_spin_side_lbox.updateValue(d.doubleValue() * 100.);
            }
        }
        // Vana
        param = (MTParameter) proxy.getParameter("vAna_SD");
        if (param != null) {
            Double d = (Double) param.getValue();
            sd_spin_ana.updateValue(d.doubleValue() * 100.);
        }

        // Only one of the two size values is read, so setSides gets -1 for the other.
        if (updateOUT)
            outMonitor_SD.setSides(_lbox_lines, _side_pixels);
        if (updateIN)
            inMonitor_SD.setCrops(_vcrop_lines, _vpos_lines, _hcrop_pixels, _hpos_pixels);

        inMonitor_SD.repaint();
    }
    /**
     * The HD monitors update and HD crop and resize
     * parameters update
     */
    private void update_HD_ARC() throws Exception {
        // Same flow as update_SD_ARC, with side panels only.
        int _vcrop_lines = -1, _vpos_lines = -1, _hcrop_pixels = -1, _hpos_pixels = -1, _side_pixels = -1;
        boolean updateIN = false, updateOUT = false;

        MTParameter param;

        // Hcrop
        param = (MTParameter) proxy.getParameter("vHcropInt");
        if (param != null) {
            _hcrop_pixels = ((Integer) param.getValue()).intValue();
            updateIN = true;
        }
        param = (MTParameter) proxy.getParameter("vHcrop");
        if (param != null) {
            Double d = (Double) param.getValue();
            hd_spin_hcrop.updateValue(d.doubleValue() * 100.);
        }
        // col
        param = (MTParameter) proxy.getParameter("vHpos_IC");
        if (param != null) {
            _hpos_pixels = ((Integer) param.getValue()).intValue();
            hd_spin_col.updateValue(_hpos_pixels);
            updateIN = true;
        }

        // Vcrop
        param = (MTParameter) proxy.getParameter("vVcropInt");
        if (param != null) {
            _vcrop_lines = ((Integer) param.getValue()).intValue();
            updateIN = true;
        }
        param = (MTParameter) proxy.getParameter("vVcrop");
        if (param != null) {
            Double d = (Double) param.getValue();
            hd_spin_vcrop.updateValue(d.doubleValue() * 100.);
        }
        // vPos
        param = (MTParameter) proxy.getParameter("vVpos_IC");
        if (param != null) {
            _vpos_lines = ((Integer) param.getValue()).intValue();
            hd_spin_line.updateValue(_vpos_lines);
            updateIN = true;
        }
        //
        // Side panel Pixels
        param = (MTParameter) proxy.getParameter("vHSizeInt");
        if (param != null) {
            updateOUT = true;
            _side_pixels = ((Integer) param.getValue()).intValue();
            updateIN = true;
        }
        // Side panel
        if (hdSpecialCaseDisable)
            hd_spin_side_lbox.updateValue(25.0);
        else {
            // Outside the special case the spin follows vHSize; in it the spin shows a fixed 25.
            param = (MTParameter) proxy.getParameter("vHSize");
            if (param != null) {
                Double d = (Double) param.getValue();
                hd_spin_side_lbox.updateValue(d.doubleValue() * 100.);
            }
        }
        // Vana
        param = (MTParameter) proxy.getParameter("vAna");
        if (param != null) {
            Double d = (Double) param.getValue();
            hd_spin_ana.updateValue(d.doubleValue() * 100.);
        }

        // In the special case the output sides come from updateMonitorHD_Out rather than
        // vHSizeInt.
        if (updateOUT) {
            if (hdSpecialCaseDisable)
                updateMonitorHD_Out();
            else
                outMonitor_HD.setSides(0, _side_pixels);
        }
        if (updateIN)
            inMonitor_HD.setCrops(_vcrop_lines, _vpos_lines, _hcrop_pixels, _hpos_pixels);
        inMonitor_HD.repaint();
    }
    /**
     * Test if the Input is 16/9
     */
    private boolean isInput169() {
        // AFD mode 0 counts as a 4:3 input and mode 1 as 16:9; other modes decide by the AFD input
        // code, with codes above 15 counted as 16:9.
        if (afdMode == 0)
            return false;
        if (afdMode == 1)
            return true;
        return afdIn > 15;
    }
    /**
     * @return <code>int</code> the type of input on the image provider card
     */
    private int getImageProviderIndex() {
        // Fixed indexes 8 and 24 in modes 0 and 1; 8 is not above 15 and 24 is, so they agree with
        // isInput169. Other modes use afdIn directly.
        if (afdMode == 0)
            return 8;
        if (afdMode == 1)
            return 24;
        return afdIn;
    }


    private void showLineWarningMessage(int x) {
        // 0 clears both labels.
        if (x == 0) {
            lblWarningMessage1.setText(null);
            lblWarningMessage2.setText(null);
        } else {
            // Both labels show the same message.
            String msg1 = LINE_WARNING_MESSAGE[x - 1];
            String msg2 = LINE_WARNING_MESSAGE[x - 1];
            Color c;

            // Codes 4 to 6 are conflicts, colored from the look-and-feel mismatch color or red;
            // codes 1 to 3 use the device color or blue.
            if (x > 3) {
                c = UIManager.getColor("browser.deviceMismatchColor");
                if (c == null) {
                    c = Color.RED;
                }
            } else {
                c = UIManager.getColor("browser.deviceColor");
                if (c == null) {
                    c = Color.BLUE;
                }
            }

            lblWarningMessage1.setForeground(c);
            lblWarningMessage2.setForeground(c);
            lblWarningMessage1.setText(msg1);
            lblWarningMessage2.setText(msg2);
        }
    }
    private static PcmChannelStatus createMJLabel(int i) {
        // Label starting as "PCM" with the one-based channel number.
        final PcmChannelStatus lbl = new PcmChannelStatus("PCM", String.valueOf((i + 1)));
        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setHorizontalAlignment(JLabel.CENTER);
        lbl.setOpaque(true);
        return lbl;
    }
    private void createGBand() {
        lblGBandLines = new JLabel[8];
        btnAutoDelay = new JButton[8];
        // Eight rows in the Status tab, one per pair, each with its offset text and an Auto Align
        // button.
        final JPanel pnlGB = createGroupPane(pnlAudioProcStatus, "Dolby E Alignment", 40, 10, 2, 0, 7, 8);

        for (int i = 0; i < 8; i++) {
            // Rows 1, 6, 11 and so on up to 36, five apart.
            int l = i * 5 + 1;
            JLabel lbl = new JLabel(CH_PAIRS2[i] + " Offset");
            lbl.setFont(MTBeanConstants.fnt10);
            pnlGB.add(lbl, new MTGridLayoutConstraint(l, 0, 4, 2));

            lblGBandLines[i] = new JLabel();
            lblGBandLines[i].setFont(MTBeanConstants.fnt10);
            pnlGB.add(lblGBandLines[i], new MTGridLayoutConstraint(l, 2, 4, 5));
            lblGBandLines[i].setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

            btnAutoDelay[i] = new JButton("Auto Align");
            btnAutoDelay[i].setFont(MTBeanConstants.fnt10);
            pnlGB.add(btnAutoDelay[i], new MTGridLayoutConstraint(l, 7, 4, 3));
            // The buttons report to actionPerformed, which sends the pair index.
            btnAutoDelay[i].addActionListener(this);
        }
    }
    private void processDolbyDelayValues() {

        // Runs only once the format, at least 16 delay bytes and the audio types are known.
        if (videoFormat != -1 && dolbyDelayBytes != null && dolbyDelayBytes.length >= 16 && pcmValues != null) {
            double sPerLine = 0;
            // is60Hz is true for formats 0, 2 and 4 and picks the samples-per-line figure.
            boolean is60Hz = (videoFormat == 0 || videoFormat == 2 || videoFormat == 4);

            // audio samples (48 kHz) per video line
            if (is60Hz) {
                sPerLine = 3.051;
            } else {
                sPerLine = 3.072;
            }

            for (int i = 0; i < 8; i++) {
                int idx = i * 2;
                // Only pairs whose first channel reports type 3 get a value and an enabled Auto
                // Align button; the rest show N/A.
                if (pcmValues[idx] == 3) {
                    // Two bytes per pair, high byte first; the high byte keeps its sign. Example:
                    // 0x01 and 0x2C give 300 samples, which at 3.051 per line is 98 lines and 300
                    // / 48 = 6.25 ms, shown as "98 lines (6.25 ms)".
                    int samples = (dolbyDelayBytes[idx] << 8) | (dolbyDelayBytes[idx + 1] & 0xFF);
                    int lines = (int) (samples / sPerLine);
                    double msec = samples / 48.0;

                    lblGBandLines[i].setText(new StringBuffer().append(lines).append(" lines (").
                            append(dlbyDelayFormatter.format(msec)).append(" ms)").toString());
                    btnAutoDelay[i].setEnabled(true);
                } else {
                    lblGBandLines[i].setText("N/A");
                    btnAutoDelay[i].setEnabled(false);
                }
            }
        }
    }
    private void setAutoAdjust(int idx) {
        try {
            // Sends the pair index 0 to 7.
            setParameter("dDolbyDelayNow", "SET", new Integer(idx));
        } catch (Exception ex) {
            log.error("setAutoAdjust", ex);
        }
    }
    private void processOutPos() {
        // With AFD mode 0 or 1, letter box shows Top/Center/Bottom and side panels
        // Left/Center/Right, both enabled; otherwise the horizontal labels are shown disabled.
        if (typeConv == 2 && afdMode <= 1) {
            toggleOutPos.updateGui(POS_TOGGLE_V, POS_TOGGLE_STATES, true);
        } else if (typeConv == 1 && afdMode <= 1) {
            toggleOutPos.updateGui(POS_TOGGLE_H, POS_TOGGLE_STATES, true);
        } else {
            toggleOutPos.updateGui(POS_TOGGLE_H, POS_TOGGLE_STATES, false);
        }

        processOutPosValue();
    }
    private void processOutPos_SD() {
        if (typeConv_SD == 2 && afdMode <= 1) {
            toggleOutPos_SD.updateGui(POS_TOGGLE_V, POS_TOGGLE_STATES, true);
        } else if (typeConv_SD == 1 && afdMode <= 1) {
            toggleOutPos_SD.updateGui(POS_TOGGLE_H, POS_TOGGLE_STATES, true);
        } else {
            toggleOutPos_SD.updateGui(POS_TOGGLE_H, POS_TOGGLE_STATES, false);
        }

        processOutPosValue_SD();
    }
    private void processOutPosValue() {
        if (typeConv == 2) { // Active vertical dve scaling mode
            // The combo index maps to the monitor position as 0 to 0, 1 (Center) to 2 and 2 to 1;
            // the other axis gets 2, the same code as Center. With typeConv 0 the monitor is left
            // as it is.
            outMonitor_HD.setOutPositions(2, (vPos_out == 0 ? 0 : (vPos_out == 1 ? 2 : 1)));
            toggleOutPos.updateValue(new int[]{vPos_out});
        } else if (typeConv == 1) { // Active horizontal dve scaling mode
            outMonitor_HD.setOutPositions((hPos_out == 0 ? 0 : (hPos_out == 1 ? 2 : 1)), 2);
            toggleOutPos.updateValue(new int[]{hPos_out});
        }

        inMonitor_HD.repaint();
    }
    private void processOutPosValue_SD() {
        if (typeConv_SD == 2) { // Active vertical dve scaling mode
            outMonitor_SD.setOutPositions(2, (vPos_out_SD == 0 ? 0 : (vPos_out_SD == 1 ? 2 : 1)));
            toggleOutPos_SD.updateValue(new int[]{vPos_out_SD});
        } else if (typeConv_SD == 1) { // Active horizontal dve scaling mode
            outMonitor_SD.setOutPositions((hPos_out_SD == 0 ? 0 : (hPos_out_SD == 1 ? 2 : 1)), 2);
            toggleOutPos_SD.updateValue(new int[]{hPos_out_SD});
        }

        inMonitor_SD.repaint();
    }
    private void processSetToggleOutPos(int selectedIndex) {
        if (typeConv == 2) { // Active vertical dve scaling mode
            try {
                // Combo index back to the card's value: 0 sends 1, 1 sends 0 and 2 sends 2, the
                // reverse of the dDveH and dDveV handlers; choosing Center (1) sends 0.
                setParameter("dDveV", "SET", new Integer((selectedIndex == 0 ? 1 : (selectedIndex == 1 ? 0 : 2))));
            } catch (Exception ex) {
                log.error("processSetToggleOutPos_SD", ex);
            }
        } else if (typeConv == 1) { // Active horizontal dve scaling mode
            try {
                setParameter("dDveH", "SET", new Integer((selectedIndex == 0 ? 1 : (selectedIndex == 1 ? 0 : 2))));
            } catch (Exception ex) {
                log.error("processSetToggleOutPos_SD", ex);
            }
        }
    }
    private void processSetToggleOutPos_SD(int selectedIndex) {
        if (typeConv_SD == 2) { // Active vertical dve scaling mode
            try {
                setParameter("dDveV_SD", "SET", new Integer((selectedIndex == 0 ? 1 : (selectedIndex == 1 ? 0 : 2))));
            } catch (Exception ex) {
                log.error("processSetToggleOutPos_SD", ex);
            }
        } else if (typeConv_SD == 1) { // Active horizontal dve scaling mode
            try {
                setParameter("dDveH_SD", "SET", new Integer((selectedIndex == 0 ? 1 : (selectedIndex == 1 ? 0 : 2))));
            } catch (Exception ex) {
                log.error("processSetToggleOutPos_SD", ex);
            }
        }

    }
    private void setupVideoOutput_SD() throws Exception {

        // SD output tab at position 3, built like the HD one; it differs in the aspect ratio combo
        // in place of the format combo and in extra AFD and timecode controls.
        JPanel pnlSD_ARC = insertTab(3, "Video Output (SD)", 34, 2);

        pane_SD = new JTabbedPane();
        pnlSD_ARC.add(pane_SD, new MTGridLayoutConstraint(13, 0, 21, 2));
        pane_SD.setFont(MTBeanConstants.fnt10);

        pnl_SD_ARC_1 = new JPanel();
        pane_SD.addTab("ARC", pnl_SD_ARC_1);
        pnl_SD_ARC_1.setLayout(new MTGridLayout(2, 3));

        final JPanel inputGrp = createGroupPane(pnl_SD_ARC_1, "Input", 18, 12, 0, 0, 1, 2);
        final JPanel outputGrp = createGroupPane(pnl_SD_ARC_1, "Output", 18, 6, 0, 2, 1, 1);

        // Group Input
        sd_spin_vcrop = new SpinButton3(true, true, "V Crop (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockVcrop_SD = (MTLockToggleButton) insertItem(sd_spin_vcrop.getInsidePanel(),
                "vVcropLock_SD", "vVcropLock_SD_INFO", 0, 3, 1, 1, 19);
        lockVcrop_SD.setCategory(0);
        inputGrp.add(sd_spin_vcrop, new MTGridLayoutConstraint(0, 0, 7, 6));
        sd_spin_vcrop.addDoubleRangeControlledListener(this);

        sd_spin_line = new SpinButton3(true, true, "Tilt (Lines)", true, false, 6, 4, 0, 0, 3, 3);
        centerVcrop_SD = (MTCheckBox) insertItem(sd_spin_line.getInsidePanel(),
                "vVcropCenter_SD", "vVcropCenter_SD_INFO", 3, 1, 3, 2, 2);
        centerVcrop_SD.setFramed(false);
        inputGrp.add(sd_spin_line, new MTGridLayoutConstraint(7, 0, 11, 6));
        sd_spin_line.addDoubleRangeControlledListener(this);

        sd_spin_hcrop = new SpinButton3(true, true, "H Crop (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockHcrop_SD = (MTLockToggleButton) insertItem(sd_spin_hcrop.getInsidePanel(),
                "vHcropLock_SD", "vHcropLock_SD_INFO", 0, 3, 1, 1, 19);
        lockHcrop_SD.setCategory(0);

        inputGrp.add(sd_spin_hcrop, new MTGridLayoutConstraint(0, 6, 7, 6));
        sd_spin_hcrop.addDoubleRangeControlledListener(this);

        sd_spin_col = new SpinButton3(true, true, "Pan (Pixels)", true, false, 6, 4, 0, 0, 3, 3);
        centerHcrop_SD = (MTCheckBox) insertItem(sd_spin_col.getInsidePanel(),
                "vHcropCenter_SD", "vHcropCenter_SD_INFO", 3, 1, 3, 2, 2);
        centerHcrop_SD.setFramed(false);
        inputGrp.add(sd_spin_col, new MTGridLayoutConstraint(7, 6, 11, 6));
        sd_spin_col.addDoubleRangeControlledListener(this);

        // Group Output
        sd_spin_side_lbox = new SpinButton3(true, true, "Side Panels (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockSideLbox_SD = (MTLockToggleButton) insertItem(sd_spin_side_lbox.getInsidePanel(),
                "vHVSizeLock_SD", "vHVSizeLock_SD_INFO", 0, 3, 1, 1, 19);
        lockSideLbox_SD.setCategory(0);
        outputGrp.add(sd_spin_side_lbox, new MTGridLayoutConstraint(0, 0, 7, 6));
        sd_spin_side_lbox.addDoubleRangeControlledListener(this);

        sd_spin_ana = new SpinButton3(true, true, "Anamorphism (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockAna_SD = (MTLockToggleButton) insertItem(sd_spin_ana.getInsidePanel(),
                "vAnaLock_SD", "vAnaLock_SD_INFO", 0, 3, 1, 1, 19);
        lockAna_SD.setCategory(0);
        outputGrp.add(sd_spin_ana, new MTGridLayoutConstraint(7, 0, 7, 6));
        sd_spin_ana.addDoubleRangeControlledListener(this);

        toggleOutPos_SD = new ComboBox2(false, 2, 3, null, "Position");
        toggleOutPos_SD.addSelectionListener(selListener);
        outputGrp.add(toggleOutPos_SD, new MTGridLayoutConstraint(14, 0, 4, 6));

        final AFDInputRatioImageProviderSMPTE2160 imageProvider = new AFDInputRatioImageProviderSMPTE2160();

        inMonitor_SD = new InputMonitor_AR(imageProvider);
        inMonitor_SD.setPaint(Color.blue);
        outMonitor_SD = new OutputMonitor_AR();
        inMonitor_SD.setOutputMonitor(outMonitor_SD);

        topMonitors_SD = new JPanel();
        topMonitors_SD.setLayout(new MTGridLayout(1, 2));
        pnlSD_ARC.add(topMonitors_SD, new MTGridLayoutConstraint(1, 0, 12, 2));

        inMonitor_SD_Panel = new JPanel();
        outMonitor_SD_Panel = new JPanel();

        inMonitor_SD_Panel_UI = new XPanelUI();
        outMonitor_SD_Panel_UI = new XPanelUI();

        inMonitor_SD_Panel.setUI(inMonitor_SD_Panel_UI);
        outMonitor_SD_Panel.setUI(outMonitor_SD_Panel_UI);

        inMonitor_SD_Panel.setLayout(null);
        outMonitor_SD_Panel.setLayout(null);

        topMonitors_SD.add(inMonitor_SD_Panel, new MTGridLayoutConstraint(0, 0, 1, 1));
        topMonitors_SD.add(outMonitor_SD_Panel, new MTGridLayoutConstraint(0, 1, 1, 1));

        JLabel lblAspect_SD = new JLabel("AFD mode");
        lblAspect_SD.setFont(MTBeanConstants.fnt10);
        inMonitor_SD_Panel.add(lblAspect_SD);
        lblAspect_SD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + 3, 50, 18);

        cmbAFD_SD = new MTComboBox();
        cmbAFD_SD.setFramed(false);
        cmbAFD_SD.setUseInset(false);
        cmbAFD_SD.setCellsForComponents(0, 1);
        cmbAFD_SD.setParamID("dAFDMode2");
        cmbAFD_SD.setParamIDInfo("dAFDMode2_INFO");
        components.add(cmbAFD_SD);
        inMonitor_SD_Panel.add(cmbAFD_SD);
        cmbAFD_SD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 60, IMAGE_MONITOR_43_BOUNDS[1] + 3, IMAGE_MONITOR_43_BOUNDS[2] - 65, 18);
        cmbAFD_SD.setBeanConfirmationListener(confirmatonListener);

        outMonitor_SD_Panel.setOpaque(false);

        lblOutFormat_SD = new JLabel("Format");

        lblOutFormat_SD.setFont(MTBeanConstants.fnt10);
        outMonitor_SD_Panel.add(lblOutFormat_SD);

        lblOutAR_SD = new JLabel("16:9");
        lblOutAR_SD.setHorizontalAlignment(SwingConstants.CENTER);
        lblOutAR_SD.setFont(MTBeanConstants.fnt10);
        final JLabel lblOutAR = new JLabel("Aspect Ratio:");
        lblOutAR.setFont(MTBeanConstants.fnt10);
        outMonitor_SD_Panel.add(lblOutAR);
        lblOutAR.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5,
                IMAGE_MONITOR_43_BOUNDS[1] + 3, 70, 18);

        cmbOut_AR = new MTComboBox();
        cmbOut_AR.setOpaque(true);
        cmbOut_AR.setFramed(false);
        cmbOut_AR.setUseInset(false);
        cmbOut_AR.setCellsForComponents(0, 1);
        cmbOut_AR.setParamID("vAspectRatioOut");
        cmbOut_AR.setParamIDInfo("vAspectRatioOut_INFO");
        components.add(cmbOut_AR);
        outMonitor_SD_Panel.add(cmbOut_AR);
        // Aspect ratio combo at x = 19 + 65 = 84, width 120 - 60 = 60, on the top line of the
        // output panel.
        cmbOut_AR.setBounds(IN_MONITOR_43_BOUNDS[0] + 65, 8, IN_MONITOR_43_BOUNDS[2] - 60, 18);

        lblInFormat_SD = new JLabel("Input");
        lblInFormat_SD.setHorizontalAlignment(SwingConstants.CENTER);
        lblInFormat_SD.setFont(MTBeanConstants.fnt10);
        inMonitor_SD_Panel.add(lblInFormat_SD);

        setupMasksTab_SD();
        addHDTiming_SD();
        setupAdvTab_SD();
        addSDMetaPanel();
        addAFDPanel_SD();
        addDeinterlanerPanel_SD();

        // SD presets, sent as vPreset_SD.
        presetsToggle_SD = new ToggleGroup("Presets", 5, true);
        presetsToggle_SD.setFramed(true);
        pnl_SD_ARC_1.add(presetsToggle_SD, PRESET_CONSTRAINT);
        presetsToggle_SD.addSelectionListener(selListener);

        final JLabel lblIn = new JLabel("Input");
        lblIn.setFont(MTBeanConstants.fnt10);
        lblIn.setHorizontalAlignment(JLabel.CENTER);
        pnlSD_ARC.add(lblIn, new MTGridLayoutConstraint(0, 0, 1, 1));

        final JLabel lblOut = new JLabel("Output");
        lblOut.setFont(MTBeanConstants.fnt10);
        lblOut.setHorizontalAlignment(JLabel.CENTER);
        pnlSD_ARC.add(lblOut, new MTGridLayoutConstraint(0, 1, 1, 1));
    }


    // -------------------------------------------------------------------------
    // De_interlacer
    // -------------------------------------------------------------------------

    private void addDeinterlanerPanel_SD() throws Exception {
        // Same keys as the HD De-interlacer tab.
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
        // No Default settings group of its own; tabSelected adds pnlAFD at row 0 when the SD tab
        // is chosen.
        pnlAFD_SD = new JPanel();
        pnlAFD_SD.setLayout(new MTGridLayout(12, 10));
        pane_SD.addTab("AFD", pnlAFD_SD);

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

        // Alternate ARC choice, on the SD tab only.
        cmb = (MTComboBox)insertItem(afdAlternate, "aAfdAlternateARC", "aAfdAlternateARC_INFO", 1, 0, 4, 1, 7);
        cmb.setFramed(false);

        // warning
        lblWarningMessage2 = new JLabel();
        lblWarningMessage2.setHorizontalAlignment(JLabel.CENTER);
        // The bottom two rows hold the line-insertion warning.
        pnlAFD_SD.add(lblWarningMessage2, new MTGridLayoutConstraint(10, 0, 2, 10));
    }
    private void setupMasksTab_SD() {
        // Same layout as setupMasksTab_HD; setupMonitors_SD replaces the starting bounds.
        JPanel pnlMasks = createGroupPane(pnl_SD_ARC_1, "Masks", 1, 2, 1, 1, 1, 2);

        JPanel horz = createGroupPane(pnlMasks, "Horizontal", 2, 1, 0, 0, 1, 1);
        JPanel vert = createGroupPane(pnlMasks, "Vertical", 2, 1, 0, 1, 1, 1);

        spin_maskLeft_SD = new SpinButton(true, "Left (Pixels)", true, false, 1, 1, 0, 0, 1, 1);
        horz.add(spin_maskLeft_SD, new MTGridLayoutConstraint(0, 0, 1, 1));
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

        spin_maskLeft_SD.updateGui(0.0, 256d, 2.0, 4, 0d, null, true);
        spin_maskTop_SD.updateGui(0.0, 150d, 2.0, 4, 0d, null, true);
        spin_maskRight_SD.updateGui(0.0, 256d, 2.0, 4, 0d, null, true);
        spin_maskBottom_SD.updateGui(0.0, 150d, 2.0, 4, 0d, null, true);
    }
    private void updateMask_SD() {
        outMonitor_SD.setMasks(mask_SD);
        inMonitor_SD.repaint();
    }
    private void setupAdvTab_SD() throws Exception {
        // SD image processing adds vertical enhancer controls; the background color group mirrors
        // the HD one.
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
        // SD timing tab built like addHDTiming; the sliders are kept in fields so
        // updateTimingDelayTotal_SD can read them.
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(20, 4));
        pane_SD.addTab("Timing", pnl);

        //Total Delay
        lblTotalDelay_SD = new JLabel("Timing:");
        lblTotalDelay_SD.setFont(MTBeanConstants.fnt10);
        pnl.add(lblTotalDelay_SD, new MTGridLayoutConstraint(0, 0, 2, 4));

        MTSliderH sliderV = (MTSliderH)insertItem(pnl, "vVTiming_SD", "vVTiming_SD_INFO", 2, 0, 4, 4, 5);
        sliderTimingV_SD = sliderV;
        sliderV.setBeanValueChangeListener(this);

        MTSliderH sliderH = (MTSliderH)insertItem(pnl, "vHTiming_SD", "vHTiming_SD_INFO", 6, 0, 4, 4, 5);
        sliderTimingH_SD = sliderH;
        sliderH.setBeanValueChangeListener(this);

        hdFieldMode_SD = (MTComboBox)insertItem(pnl, "dFieldMode", "dFieldMode_INFO", 10, 0, 4, 3, 7);
        hdFieldMode_SD.setBeanValueChangeListener(this);

        try {
            hdFieldMode_SD.setCellsForComponents(1,1);
        } catch (Exception ignored) {
        }
    }
    private void addSDMetaPanel() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(10, 1));
        pane_SD.addTab("Meta", pnl);

        // A local pane; the metaPane field keeps referring to the HD one.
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
        // The warning label takes rows 8 and 9 under the nested pane.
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

        // Rows 6, 12, 18 and 24 hold detect line, insert line, duplicate and insert; the insert
        // combo sits last although it is added before the other two.
        cmb = (MTComboBox)insertItem(tcPanel, "vTcDetectLine_SD", "vTcDetectLine_SD_INFO", 6, 0, 5, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);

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
        // When the card disables an input checked here, the local check is cleared, the layout
        // rebuilt and the player stopped; enabling an input leaves the local check alone.
        if (val == 0 && thChkVal[idx] == 1) {
            thChkVal[idx] = 0;
            layoutThumbnailWindows();
            refreshThChk(idx);
        }
    }
    private void refreshThChk(int idx) {
        // Syncs the check box with thChkVal, then stops or starts the matching player.
        thChk[idx].updateIndex(thChkVal[idx]);
        if (thChkVal[idx] == 0) {
            thPlayer[idx].stop();
        } else {
            thPlayer[idx].start();
        }
    }
    private void layoutThumbnailWindows() {
        // Skipped during the burst.
        if (allDataInProgress) {
            return;
        }

        int _w, _h;

        // count the checked thumbnails
        _w = 0;
        for (int i = 0; i < 2; i++) {
            if (thChkVal[i] == 1)
                _w++;
        }

        // Rebuild when the count reaches or leaves exactly one, or drops to zero; otherwise only
        // the count is stored.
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
                    // One player fills the container: 400 by 308 at y 12, under the title drawn by
                    // BackgroundPlayerPanelUI.
                    thPlayer[activeThIndex].setBounds(0, 12, 400, 308);
                    pnlPlayerContainer.add(thPlayer[activeThIndex]);
                    thPlayer[activeThIndex].validate();
                } else {
                    // Two players stacked: each 200 by 148, at y 12 and y 172, leaving 12 px above
                    // each for its title.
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
        // Sizes follow the new layout.
        refreshPlayerSize();
    }
    private void setPlayerSize(int idx, int input, int[][] w, int[][] h) {
        // Skipped while the input's format row is unknown.
        if (workingFormat[input] == -1)
            return;

        int wFormat = workingFormat[input];

        // thumbSize must be 0 to 2 here.
        thPlayer[idx].setPlayerSize(w[wFormat][thumbSize],
                                    h[wFormat][thumbSize]);
    }
    private void refreshPlayerSize() {
        // Both rows must be known and the burst over.
        if (workingFormat[0] == -1 || workingFormat[1] == -1 || allDataInProgress) {
            return;
        }

        // With two players each uses the capped tables, and only a busy one (state 1) is resized.
        if (activeThCount > 1) {
            if (thChkVal[0] == 1) {
                if (thBusyState[0] == 1) {
                    setPlayerSize(0, 0, WIDTH_PLAYER_2, HEIGHT_PLAYER_2);
                }
            }

            if (thChkVal[1] == 1) {
                if (thBusyState[1] == 1) {
                    setPlayerSize(1, 1, WIDTH_PLAYER_2, HEIGHT_PLAYER_2);
                }
            }
        } else if (activeThCount == 1) {
            // With one player the input is the checked one and the single-player tables apply.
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
        // Only for a player checked here: a change to 0 stops it and a change to 1 starts it; a
        // repeated state does nothing.
        if (thChkVal[idx] == 1) {
            if (val == 0 && thBusyState[idx] != 0) {
                thPlayer[idx].stop();
            } else if (val == 1 && thBusyState[idx] != 1) {
                thPlayer[idx].start();
            }
        }
    }


	private void processThumbnailBusyState( int[] value )
	{
	    // Each new state is compared with the stored one before thBusyState is replaced, so this
	    // order matters.
	    for( int i = 0; i < 2; i++ )
	        checkPlayerState( i, value[i] );

	    if( thBusyState[ 0 ] != value[ 0 ] || thBusyState[ 1 ] != value[ 1 ] )
	    {
	        // Keeps the received array itself.
	        thBusyState = value;
	        refreshPlayerSize();
	    }
	}
	private void setupDynaProcPanel()
	{
	    try {
	    	// Channels 1 to 8 at LINE_DYNAPROC and 9 to 16 at position 6, each with eight channel
	    	// tabs above the ALM and RALM displays.
	    	JPanel pnl1 = insertTab( LINE_DYNAPROC, "Dynamic Proc. 1-8", 4, 2 );
	        JPanel pnl2 = insertTab( 6, "Dynamic Proc. 9-16", 4, 2 );

	        btnStartAlm18 = new JButton("Dynamics for 1 min");
	        btnStartAlm18.setFont( MTBeanConstants.fnt10 );
			btnStartAlm18.addActionListener(this);

	        btnStartAlm916 = new JButton("Dynamics for 1 min");
	        btnStartAlm916.setFont( MTBeanConstants.fnt10 );
			btnStartAlm916.addActionListener(this);

	        dynaPane18 = new JTabbedPane();
	        dynaPane18.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
	        dynaPane18.setFont(MTBeanConstants.fnt10);
	      	pnl1.add( dynaPane18, new MTGridLayoutConstraint( 0, 0, 3, 2 ) );
            dynaPane18.addChangeListener(this);

	      	pnls18 = new JPanel[8];
	      	for( int i = 0; i < pnls18.length; i++ )
	      	{
	      	    pnls18[i] = createTab(dynaPane18, CH_FIX_DLY_DYNA[i], 36, 6);
	            fillDynaPanel(i, pnls18[i]);

	      	}
	      	// The compressor display and start button begin in the first channel tab; stateChanged
	      	// moves them.
	      	pnls18[0].add( audioPrecision1, new MTGridLayoutConstraint( 0, 4, 15, 2 ) );
	      	pnls18[0].add( btnStartAlm18, new MTGridLayoutConstraint( 34, 2, 2, 2 ) );

	      	dynaPane916 = new JTabbedPane();
	      	dynaPane916.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
	      	dynaPane916.setFont(MTBeanConstants.fnt10);
	      	pnl2.add( dynaPane916, new MTGridLayoutConstraint( 0, 0, 3, 2 ) );
            dynaPane916.addChangeListener(this);

		   	pnls916 = new JPanel[8];
	      	for( int i = 0; i < pnls916.length; i++ )
	      	{
	      	    // The second pane uses channel keys 8 to 15.
	      	    int x = 8 + i;
	      	    pnls916[i] = createTab(dynaPane916, CH_FIX_DLY_DYNA[x], 36, 6);
	            fillDynaPanel(x, pnls916[i]);
	      	}
		    pnls916[0].add( audioPrecision2, new MTGridLayoutConstraint( 0, 4, 15, 2 ) );
		    pnls916[0].add( btnStartAlm916, new MTGridLayoutConstraint(34, 2, 2, 2 ) );

	        pnl1.add( dynaAlmDisplay1, new MTGridLayoutConstraint( 3, 0, 1, 1 ) );
	        pnl2.add( dynaAlmDisplay2, new MTGridLayoutConstraint( 3, 0, 1, 1 ) );

 	        pnl1.add( dynaRalmDisplay1, new MTGridLayoutConstraint( 3, 1, 1, 1 ) );
 	        pnl2.add( dynaRalmDisplay2, new MTGridLayoutConstraint( 3, 1, 1, 1 ) );

	    }
	    catch( Exception ex )
	    {
	        log.error( "setupDynaProcPanel", ex );
	    }
	}
	private void fillDynaPanel( int ch, final JPanel pnl ) throws Exception
	{
	    // Mode, bypass, gain and limiter on top, then compressor and expander groups, all keyed by
	    // channel ch 0 to 15.
	    MTComboBox cmb = (MTComboBox)insertItem( pnl, IC_StringKeys.AUD_DYN_PROC_MODE[ch], IC_StringKeys.AUD_DYN_PROC_MODE_INFO[ch], 0, 0, 3, 2, 7 );
	    cmb.setFramed( false );
	    cmb.setCellsForComponents(2, 4);
	    MTCheckBox chk = (MTCheckBox)insertItem( pnl, IC_StringKeys.AUD_DYN_PROC_BYPASS[ch], IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[ch], 0, 2, 3, 2, 2 );
	    chk.setFramed( false );

	    MTSliderH sldr = (MTSliderH)insertItem( pnl, IC_StringKeys.AUD_DYN_PROC_GAIN[ch], IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[ch], 3, 0, 6, 4, 5 );
	    sldr.showNominal( false );
	    sldr = (MTSliderH)insertItem( pnl, IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[ch], IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[ch], 9, 0, 6, 4, 5 );
	    sldr.showNominal( false );

	    JPanel pnlCompressor = createGroupPane( pnl, "Compressor", 15, 10, 15, 0, 11, 6 );
	    cmb = (MTComboBox)insertItem( pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[ch], IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[ch], 0, 0, 6, 4, 7 );
	    cmb.setFramed( false );
	    cmb.setCellsForComponents(3, 4);
	    cmb = (MTComboBox)insertItem( pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[ch], IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[ch], 0, 5, 6, 4, 7 );
	    cmb.setFramed( false );
	    cmb = (MTComboBox)insertItem( pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[ch], IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[ch], 8, 0, 6, 4, 7 );
	    cmb.setFramed( false );
	    cmb.setCellsForComponents(3, 4);
	    sldr = (MTSliderH)insertItem( pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[ch], IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[ch], 6, 4, 9, 6, 5 );
	    sldr.showNominal( false );
	    JPanel pnlExp = createGroupPane( pnl, "Expander", 9, 10, 26, 0, 8, 6 );
	    cmb = (MTComboBox)insertItem( pnlExp, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[ch], IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[ch], 2, 0, 6, 4, 7 );
	    cmb.setFramed( false );
	    cmb.setCellsForComponents(3, 4);
	    sldr = (MTSliderH)insertItem( pnlExp, IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[ch], IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[ch], 0, 4, 9, 6, 5 );
	    sldr.showNominal( false );
	}
	public void stateChanged( ChangeEvent ce )
	{
        // Ignored before both panes exist and during the burst; notifyAllDataArrived places the
        // displays then.
        if( dynaPane18 == null || dynaPane916 == null || allDataInProgress )
            return;

        if( ce.getSource() == dynaPane18 )
        {
            // The shared display and button move to the selected channel tab, and the display
            // loads that channel's values.
            JPanel pnl = pnls18[ dynaPane18.getSelectedIndex() ];
            if( pnl != null )
            {
                pnl.add( audioPrecision1, new MTGridLayoutConstraint( 0, 4, 15, 2 ) );
    	        refreshAP( audioPrecision1, dynaPane18.getSelectedIndex() );
                pnl.add( btnStartAlm18, new MTGridLayoutConstraint( 34, 2, 2, 2 ) );
            }
        }
        else if( ce.getSource() == dynaPane916 )
        {
            JPanel pnl = pnls916[ dynaPane916.getSelectedIndex() ];
            if( pnl != null )
            {
                pnl.add( audioPrecision2, new MTGridLayoutConstraint( 0, 4, 15, 2 ) );
    	        // The second pane's channel is 8 plus the tab index.
    	        refreshAP( audioPrecision2, 8 + dynaPane916.getSelectedIndex() );
                pnl.add( btnStartAlm916, new MTGridLayoutConstraint( 34, 2, 2, 2 ) );
            }
        }
	}
	private void refreshAP( final AudioCompressorLimiter ap, int idx )
	{
	    int tmpExpRatio = getParameter( IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[idx] );
	    // Without an expander ratio the display stays as it is; the other values are used as read,
	    // -1 included.
	    if (tmpExpRatio == -1) return;
	    int tmpBypass   = getParameter( IC_StringKeys.AUD_DYN_PROC_BYPASS[idx] );
	    int tmpGain     = getParameter( IC_StringKeys.AUD_DYN_PROC_GAIN[idx] );
	    int tmpLimiter  = getParameter( IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[idx] );
	    int tmpCompRatio = getParameter( IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[idx] );
	    int tmpCompThreshold = getParameter( IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[idx] );
	    int tmpExpThreshold = getParameter( IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[idx] );

	    ap.setBypass( tmpBypass == 1 );
	    // Ratio index 2 gives 1.25.
	    ap.setExpanderRatio( EXP_RATIOS[tmpExpRatio] );
	    // Thresholds are offsets from fixed bases: expander 30 gives -50, compressor 30 gives -30
	    // and limiter 5 gives -15.
	    ap.setExpanderValue( -80 + tmpExpThreshold );
	    ap.setCompressorValue( -60 + tmpCompThreshold );
	    ap.setCompressorRatio( COMP_RATIOS[tmpCompRatio] );
	    ap.setLimiterValue( -20 + tmpLimiter );
	    ap.setGainValue( tmpGain );
	    ap.repaint();
	}
	private int getParameter( final String key )
	{
	    // Same as getValue: -1 when missing or not an Integer.
	    try {
	        MTParameter p = (MTParameter)proxy.getParameter( key );
    	    if( p == null )
    	        return -1;
            Integer val = (Integer)p.getValue();
	        return val.intValue();
	    }
	    catch( Exception ex )
	    {
	        return -1;
	    }
	}
	private void refreshMeter( byte[] d )
	{
	    // Needs exactly 32 bytes; other lengths are logged and dropped.
	    if( d.length != 8 * 4 )
        {
            log.debug( "refreshMeter - array length: " + d.length );
            return;
        }

        // The dynamic displays read from offsets 16 and 24 of the same array.
        dynaAlmDisplay1.setData(d, 16);
	    dynaAlmDisplay2.setData(d, 24);
	    // Four nine-byte messages per RALM display, built from bytes 0 to 7 for the first and 8 to
	    // 15 for the second, two bytes per message.
	    byte[][] contents = new byte[4][9];
	    int msgIdx = 0;
	    for( int i = 0; i < 4; i++ )
	    {
	        // The first four bytes are the same fixed header in every message.
	        contents[i][ 0] = (byte)0x89;
	        contents[i][ 1] = 0x01;
	        contents[i][ 2] = (byte)( 0x80 + 24 );
	        contents[i][ 3] = (byte)0x00;
	        // Bytes 4 and 5 keep the low six bits of the two source bytes.
	        contents[i][ 4] = (byte)( d[msgIdx]     & 0x3f );
	        contents[i][ 5] = (byte)( d[msgIdx + 1] & 0x3f );
	        contents[i][ 6] = 0x00;
	        contents[i][ 7] = 0x00;
	        // Shifts bind before the masks and the masks before the or: bits 7-6 of the first byte
	        // become bits 3-2 and bits 7-6 of the second become bits 1-0. Example: 0xC5 and 0x81
	        // give 0x05, 0x01 and 0x0E.
	        contents[i][ 8] = (byte)( d[msgIdx] >> 4 & 0xc | d[msgIdx + 1] >> 6 & 0x3 );
	        msgIdx += 2;
	    }
	    dynaRalmDisplay1.setData( contents );

	    contents = new byte[4][9];
	    for( int i = 0; i < 4; i++ )
	    {
	        contents[i][ 0] = (byte)0x89;
	        contents[i][ 1] = 0x01;
	        contents[i][ 2] = (byte)( 0x80 + 24 );
	        contents[i][ 3] = (byte)0x00;
	        contents[i][ 4] = (byte)( d[msgIdx]     & 0x3f );
	        contents[i][ 5] = (byte)( d[msgIdx + 1] & 0x3f );
	        contents[i][ 6] = 0x00;
	        contents[i][ 7] = 0x00;
	        contents[i][ 8] = (byte)( d[msgIdx] >> 4 & 0xc | d[msgIdx + 1] >> 6 & 0x3 );
	        msgIdx += 2;
	    }
	    dynaRalmDisplay2.setData( contents );
	}
	private void processDynamicAlmEnabled( int en )
	{
	    // Start buttons are usable only while the feature is off (0); any change returns the four
	    // displays to idle.
	    btnStartAlm18.setEnabled( en == 0 );
	    btnStartAlm916.setEnabled( en == 0 );

	    dynaAlmDisplay1.setIdle();
	    dynaAlmDisplay2.setIdle();

	    dynaRalmDisplay1.setIdle();
	    dynaRalmDisplay2.setIdle();

	}
	private void updateIAP()
	{
	    // Both dynamic tabs need the dynamic-processing option and the audio option.
	    boolean b = (iapStatus == 1 && aud_option == 1);
		pnlTabs[LINE_DYNAPROC].setEnabled( b );
		pnlTabs[6].setEnabled( b );
	}
    private void processModel()
    {
        // Models 0 and any unlisted value enable both sides; 1 and 3 only HD; 4 only SD; 2 one
        // side, SD for formats 0 and 1 and HD otherwise.
        boolean sdEnabled = model != 1 && model != 3 && ( model != 2 || videoFormat <= 1 );
        boolean hdEnabled = model != 4 && ( model != 2 || videoFormat > 1 );

	    pnlTabs[LINE_ARC].setEnabled( hdEnabled );
		pnlTabs[LINE_MIXER].setEnabled( hdEnabled );

		pnlTabs[3].setEnabled( sdEnabled );
		pnlTabs[8].setEnabled( sdEnabled );
		// For model 2 a selected tab on the disabled side gives way to its counterpart: HD video
		// LINE_ARC with SD 3, HD audio LINE_MIXER with SD 8.
		if( model == 2 )
		{
    		if( hdEnabled )
    		{
    		    if( pnlTabs[3].isSelected() )
    		        pnlTabs[LINE_ARC].setSelected( true );
    		    if( pnlTabs[8].isSelected() )
    		        pnlTabs[LINE_MIXER].setSelected( true );
    		}
    		else if( sdEnabled )
    		{
    		    if( pnlTabs[LINE_ARC].isSelected() )
    		        pnlTabs[3].setSelected( true );
    		    if( pnlTabs[LINE_MIXER].isSelected() )
    		        pnlTabs[8].setSelected( true );
    		}
		}
    }
    /**
     * Paints the player titles over the thumbnail container.
     */
    class BackgroundPlayerPanelUI extends PanelUI
    {
        public void paint( Graphics g, JComponent c )
        {
            super.paint( g, c );

            // Nothing to title before a layout or with no player shown.
            if( activeThCount == -1 || activeThCount == 0 )
                return;

            if( activeThCount == 1 )
            {
                // Single player at (170, 12): the output name for model 0, "Output" otherwise.
                if( model == 0 )
                    drawPlayerTitle( TH_GRP[ activeThIndex ], g, 170, 12 );
                else
                    drawPlayerTitle( "Output", g, 170, 12 );
            }
            else
            {
                // Two players: titles at x 70 (200 / 2 - 30), above the players at y 12 and 172.
                int _w = 200;
                int _h = 160;
                // A
                if( thChkVal[0] == 1 )
                    drawPlayerTitle( TH_GRP[0], g, _w/2 - 30, 12   );

                // B
                if( thChkVal[1] == 1 )
                    drawPlayerTitle( TH_GRP[1], g, _w/2 - 30, 12 + _h );
            }
        }

        void drawPlayerTitle( String title, Graphics g, int x, int y )
        {
            g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            g.drawString( title, x, y );
        }
    }


   /**
    * Listener for status and choice keys; each branch returns after its key.
    */
   class Status_Choice_Adapter implements ProxyProcessorListener {

      /**
       * Any exception, including a value of the wrong type, is logged with the key.
       */
      public void newVal( String key, Object val) {
      	try{
            if(key==null) return;

            // A bulk change signal: all crop and resize values are reloaded, except during the
            // burst.
            if( key.equals("ARC_UPDATE") ) {
               if(allDataInProgress) return;
               update_ARC();
               return;
            }
            //Audio
            if( key.equals("dDolbyDelay") ) {
               dolbyDelayBytes = (byte[])val;
               processDolbyDelayValues();
               return;
            }

            // A new AFD input code or mode updates the enabled controls at once and, after the
            // burst, the monitor shapes.
            if( key.equals("dAFDStatusValue") ) {
               afdIn = ((Integer)val).intValue();
               processAFDDependents();
               if(allDataInProgress) return;
               setupMonitors();
               return;
            }

            if( key.equals("dAFDMode") ) {
               afdMode = ((Integer)val).intValue();
               processAFDDependents();
               if(allDataInProgress) return;
               setupMonitors();
               return;
            }

            if( key.equals("vOutFormat") ) {
               outFormat = ((Integer)val).intValue();
               // Thumbnail row for the first input: output format 0 gives row 2, others row 3.
               workingFormat[0] = (outFormat==0) ? 2 : 3;
               if(allDataInProgress) return;
               setupMonitors();
               refreshPlayerSize();
               return;
            }

            if( key.equals("vAspectRatioOut") ) {
               outAspectRatio = ((Integer) val).intValue();
               if(allDataInProgress) return;
               setupMonitors();
               return;
            }

            if( key.equals("vPreset") ) {
               // The HD special case is re-evaluated on every preset change.
               presetHD = ((Integer) val).intValue();
               presetsToggle_HD.updateValue(new int[] {presetHD});
               processPreset_HD();
               return;

            }
            if( key.equals("vPreset_SD") ) {
               presetsToggle_SD.updateValue(new int[] {((Integer) val).intValue()});
               return;
            }
            if( key.equals("vMaskT") ) {
               // Stored doubled for the monitor and shown raw on the spin: 10 becomes 20 in
               // mask_HD.
               mask_HD[0] = ((Integer)val).intValue()*2;

               spin_maskTop_HD.updateValue(((Integer)val).intValue());
               if(allDataInProgress) return;
               updateMask_HD();
               return;
            }
            if( key.equals("vMaskL") ) {
               mask_HD[1] = ((Integer)val).intValue()*2;
               spin_maskLeft_HD.updateValue(((Integer)val).intValue());
               if(allDataInProgress) return;
               updateMask_HD();
               return;
            }
            if( key.equals("vMaskB") ) {
               mask_HD[2] = ((Integer)val).intValue()*2;
               spin_maskBottom_HD.updateValue(((Integer)val).intValue());
               if(allDataInProgress) return;
               updateMask_HD();
               return;
            }
            if( key.equals("vMaskR") ) {
               mask_HD[3] = ((Integer)val).intValue()*2;
               spin_maskRight_HD.updateValue(((Integer)val).intValue());
               if(allDataInProgress) return;
               updateMask_HD();
               return;
            }
            if( key.equals("vMaskT_SD") ) {
               mask_SD[0] = ((Integer)val).intValue()*2;
               spin_maskTop_SD.updateValue(((Integer)val).intValue());
               if(allDataInProgress) return;
               updateMask_SD();
               return;
            }
            if( key.equals("vMaskL_SD") ) {
               mask_SD[1] = ((Integer)val).intValue()*2;
               spin_maskLeft_SD.updateValue(((Integer)val).intValue());
               if(allDataInProgress) return;
               updateMask_SD();
               return;
            }
            if( key.equals("vMaskB_SD") ) {
               mask_SD[2] = ((Integer)val).intValue()*2;
               spin_maskBottom_SD.updateValue(((Integer)val).intValue());
               if(allDataInProgress) return;
               updateMask_SD();
               return;
            }
            if( key.equals("vMaskR_SD") ) {
               mask_SD[3] = ((Integer)val).intValue()*2;
               spin_maskRight_SD.updateValue(((Integer)val).intValue());
               if(allDataInProgress) return;
               updateMask_SD();
               return;
            }

            if( key.equals("dAFDKeepLast") ) {
               processAFDDependents();
               return;


            }

            if( key.equals("dCardSystemConfig") ) {
               cardSystem = ((Integer)val).intValue();
               updateAudioControl();
               return;
            }

            if( key.equals("dAFDValue") ) {
               // Under the panel lock, as in afdApply, the timer count 0 is stopped once the card
               // reports a value.
               synchronized(XVP3901_102.this) {
                  MillisCountTimer.stopCount(XVP3901_102.this, 0);
               }
               afdValue = ((Integer)val).intValue();
               // Code to panel index, 8 giving 3; an open dialog moves its real selection there.
               int afdSelPanelIndex = AFD_TO_SUPPORTED_VALUES[afdValue];

               if(afdSelPanel != null) {
                  afdSelPanel.setRealSelectedIndex(afdSelPanelIndex);
               }
               processAFDDependents();
               return;
            }

            if( key.equals("vXVPModel") ) {
               processModel(((Integer)val).intValue());
               return;
            }

            if( key.equals("dDveH") ) {
            	hPos_out = ((Integer) val).intValue();
                // The card's value becomes a combo index: 0 gives 1 (Center), 1 gives 0 and
                // anything else 2; processSetToggleOutPos converts back.
                hPos_out = (hPos_out==0) ? 1 :
                         (hPos_out==1) ? 0 : 2;
                if(allDataInProgress) return;
                processOutPosValue();
            	return;
            }
            if( key.equals("dDveV") ) {
            	vPos_out = ((Integer) val).intValue();
                vPos_out = (vPos_out==0) ? 1 :
                       	(vPos_out==1) ? 0 : 2;
                if(allDataInProgress) return;
                processOutPosValue();
                return;
            }
            if( key.equals("dDveH_SD") ) {
            	hPos_out_SD = ((Integer) val).intValue();
                hPos_out_SD = (hPos_out_SD==0) ? 1 :
                            (hPos_out_SD==1) ? 0 : 2;
                if(allDataInProgress) return;
                processOutPosValue_SD();
            	return;
            }
            if( key.equals("dDveV_SD") ) {
            	vPos_out_SD = ((Integer) val).intValue();
                vPos_out_SD = (vPos_out_SD==0) ? 1 :
                       	(vPos_out_SD==1) ? 0 : 2;
                if(allDataInProgress) return;
                processOutPosValue_SD();
                return;
            }
            if( key.equals("dOpticFiberModule") ) {
               processFiberModel(((Integer)val).intValue());
               return;
            }

      	}catch(Exception e) {
      		log.error("Status_Choice_Adapter.newVal" + key, e);
      	}
      }

      /**
       * Status records and choice lists.
       */
      public void newInfo( String key, Object val) {
      	if(key!=null) {
         	if( key.equals("dIn1St") ) {
               in1StausValue = (MTStatusInfo) val;
               updateIn1DB();
               return;
            }
            if( key.equals("dIn2St") ) {
               in2StausValue = (MTStatusInfo) val;
               updateIn2DB();
               return;
            }
            if( key.equals("aAudioStatus") ) {
               audStatusValue = (MTStatusInfo) val;
               updateInAudDB();
               return;
            }

            if( key.equals("vPreset") ) {
               MTChoiceInfo chInfo = (MTChoiceInfo) val;

               String[] labels = new String[chInfo.choices.length];
               for(int i=0; i<labels.length; i++) labels[i] = chInfo.choices[i].label;

               // Preset labels come from the choice info; the group is enabled unless afdMode is
               // 2.
               presetsToggle_HD.updateGui(labels,null,(afdMode!=2)/*enable or disable*/);
               return;
            }
            if( key.equals("vPreset_SD") ) {
               MTChoiceInfo chInfo = (MTChoiceInfo) val;

               String[] labels = new String[chInfo.choices.length];
               for(int i=0; i<labels.length; i++) labels[i] = chInfo.choices[i].label;

               presetsToggle_SD.updateGui(labels,null,(afdMode!=2)/*enable or disable*/);
               return;
            }
            if( key.equals("dAFDKeepLast") ) {
               processAFDDependents();
               return;
            }
            if( key.equals("dHardwareFailure") ) {
               hardFailStatusValue = (MTStatusInfo) val;
               updateHardFailure();
               return;
            }
         }
      }

   }
   /*
    * Range Controlled Implementation
    */
   class RangeControlledImpl implements RangeControlledListener {
      /**
       * Sends the mask value as picked; the vMask handlers later store it doubled.
       */
      public void valueSelected(RangeControlledObject source, int value) {
         try {
            if(source == spin_maskTop_HD) {
               setParameter("vMaskT", SET_S, new Integer(value));
            }
            else if(source == spin_maskLeft_HD) {
               setParameter("vMaskL", SET_S, new Integer(value));
            }
            else if(source == spin_maskBottom_HD) {
               setParameter("vMaskB", SET_S, new Integer(value));
            }
            else if(source == spin_maskRight_HD) {
               setParameter("vMaskR", SET_S, new Integer(value));
            }
            else if(source == spin_maskTop_SD) {
               setParameter("vMaskT_SD", SET_S, new Integer(value));
            }
            else if(source == spin_maskLeft_SD) {
               setParameter("vMaskL_SD", SET_S, new Integer(value));
            }
            else if(source == spin_maskBottom_SD) {
               setParameter("vMaskB_SD", SET_S, new Integer(value));
            }
            else if(source == spin_maskRight_SD) {
               setParameter("vMaskR_SD", SET_S, new Integer(value));
            }
         }
         catch (Exception ex) {
            log.error("RangeControlledImpl.valueSelected",ex);
         }
      }
      /**
       * Always -1.
       */
      public int getLastReceivedValue(RangeControlledObject source){return -1;}
   }
   /*
    * Panel UI drawing the 16:9 or 4:3 monitor image behind the panel content
    */
   public class XPanelUI extends BasicPanelUI {
      /**
       * Chooses the frame image; setupMonitors sets it from the input or output shape.
       */
      boolean is_169;

      public void paint(Graphics g, JComponent c) {
         Graphics2D g2D = (Graphics2D) g;
         // Antialiasing for the scaled frame image.
         g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         if(is_169) {
            // The 16:9 frame is drawn at (10, 5) scaled to 178 by 136, the 4:3 frame at the same
            // origin 138 wide, before the base paint.
            g2D.drawImage(img169.getImage(), IMAGE_MONITOR_169_BOUNDS[0], IMAGE_MONITOR_169_BOUNDS[1],
                  IMAGE_MONITOR_169_BOUNDS[2], IMAGE_MONITOR_169_BOUNDS[3], null);
         }
         else {
            g2D.drawImage(img43.getImage(), IMAGE_MONITOR_43_BOUNDS[0], IMAGE_MONITOR_43_BOUNDS[1],
                  IMAGE_MONITOR_43_BOUNDS[2], IMAGE_MONITOR_43_BOUNDS[3], null);
         }
         super.paint(g, c);
      }
   }
   /*
    * Selection Listener Implementation
    */
   class SelectionListenerImpl implements SelectionListener {
      /**
       * Dispatch by source; each branch returns, and a source not matched anywhere is ignored.
       */
      public void select(SelectableObject source, int selectedIndex) {
      	if(source == presetsToggle_HD) {
             try {
               	setParameter("vPreset", SET_S, new Integer(selectedIndex));
            }
            catch (Exception ex) {
               log.error("SelectionListenerImpl.select PRESETS",ex);
            }
            return;
      	}
        if(source == presetsToggle_SD) {
             try {
                setParameter("vPreset_SD", SET_S, new Integer(selectedIndex));
            }
            catch (Exception ex) {
               log.error("SelectionListenerImpl.select PRESETS_SD",ex);
            }
            return;
      	}
      	int idx=-1;
      	for(int i=0; i<2; i++) {
      		if(source==thChk[i]) {
      			idx=i;
      			break;
      		}
      	}
      	if(idx!=-1) {
      		// The local check value (0 or 1) is stored, the layout rebuilt and the player started
      		// or stopped.
      		thChkVal[idx]=selectedIndex;
      		layoutThumbnailWindows();
            refreshThChk(idx);
         	return;
        }
        if(source == radioInput) {
             try {
                // The input choice index is sent as dSrcSelIn.
                setParameter("dSrcSelIn", "SET", new Integer(selectedIndex));
            }
            catch (Exception ex) {
               log.error("SelectionListenerImpl.select SOURCE_SEL_IN",ex);
            }
         	return;
      	}

         if(source == toggleOutPos) {
            processSetToggleOutPos(selectedIndex);
            return;
         }

         if(source == toggleOutPos_SD) {
            processSetToggleOutPos_SD(selectedIndex);
            return;
         }

      	idx=-1;
      	for(int i=0; i<4; i++) {
      		if(source==mmAlmRadio[i]) {
			idx=i;
		}
      	}
      	if(idx==-1) return;
      	// RALM radio choice: stored, then applied by processAlmMMClick.
      	mmAlmDisplay[idx]=selectedIndex;
      	processAlmMMClick(idx);
      }
   }
   /**
    * Supplies the prompt shown before a bean sends a value.
    */
   class BeanConfirmationListenerImpl implements BeanConfirmationListener {
      public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {

         // Returns a title and message to prompt, or null to send without asking; valueToSend is
         // cast to Integer for every source, including those that never prompt.
         int value = ((Integer)valueToSend).intValue();
         if(source == cardSystemComboBox) {
            int oldValue = getValue("dCardSystemConfig");

            // Warns only when the new card-system value is lower than the current one.
            if(oldValue > value) {
               return new String[] { "Card System Configuration Warning", LEX.CARD_SYSTEM_WARNING_MSG };
            }
         }
         else if(source == btnUserLoad) {
            // The dUserMode value selects the message.
            int x = getValue("dUserMode");
            return new String[]{ "Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x] };
         }
         else if(source == btnUserSave) {
            int x = getValue("dUserMode");
            return new String[]{ "Save User Settings Confirmation", LEX.SAVE_USERS_WARNING_MSG[x] };
         }
         else if(source == rgbChoice) {
            // Prompts only when one of the checked gain or offset sliders is not zero.
            if(isProcSlidersNotZero())
               return new String[]{ "Please confirm your change",
                "<HTML>You are about to change the proc-amp mode." +
                "<BR>The current gain/offset values will be used. This may adversely affect the output picture. "+
                "<BR><BR>Are you sure you want to proceed?"+
                "<BR><BR> Click OK to change the proc-amp mode. " +
                "<BR>Click Cancel to keep the current proc-amp mode.</HTML>"
               };
         }

         return null;
      }
   }


    /**
     * Listener for most value keys; its newInfo ignores every key.
     */
    class ProxyProcessorImpl implements ProxyProcessorListener {
        public void newVal(String key, Object val) {
            if (key != null) {
                if (key.equals("dEmbedChPCMStatus")) {
                    int[] vals = (int[]) val;
                    processPCMStatus(vals);
                } else if (key.equals("vFormatIn")) {
                    int v = (Integer) val;
                    // A new input format re-runs the delay rows, monitors, delay totals and tab
                    // rules, after the burst.
                    if (videoFormat != v) {
                        videoFormat = v;
                        if (allDataInProgress) return;
                        processDolbyDelayValues();
                        setupMonitors();
                        updateTimingDelayTotal_HD();
                        updateTimingDelayTotal_SD();
                        processModel();
                    }
                } else if (key.equals("vVideoMode")) {
                    // A changed proc-amp mode re-lays out the video processing tabs.
                    if (rgbMode != ((Integer) val).intValue()) {
                        rgbMode = ((Integer) val).intValue();
                        updateVideoProc();
                    }
                } else if (key.equals("dCurrentPreset")) {
                    // The value indexes CURRENT_PRESETS_I.
                    lblCurrentPreset.setText(XVP1801_0073Interface.CURRENT_PRESETS_I[((Integer) val).intValue()]);
                } else if (key.equals("avRefPres")) {
                    refPresence = ((Integer) val).intValue() == 1;
                    if (allDataInProgress) return;
                    updateRefDependents();
                } else if (key.equals("dInputAFDDetected")) {
                    lblAFdDetected.setText(val.toString());
                    lblAFdDetected_SD.setText(val.toString());
                } else if (key.equals("dOutputAFDInserted_HD")) {
                    lblAFdInserted.setText(val.toString());
                } else if (key.equals("dOutputAFDInserted_SD")) {
                    lblAFdInserted_SD.setText(val.toString());
                } else if (key.equals("dSrcSelIn")) {
                    radioInput.updateIndex((Integer) val);
                } else if (key.equals("dInput2Mode")) {
                    // The Input 2 choice is disabled when dInput2Mode is 2.
                    radioInputStates[1] = ((Integer) val).intValue() != 2;
                    radioInput.updateGui(radioInputLabels, radioInputStates, true);
                } else if (key.equals("dWarningLineInsert")) {
                    showLineWarningMessage(((Integer) val).intValue());
                } else if (key.equals("vThumb_F")) {
                    int v = (Integer) val;
                    if (thumbSize != v) {
                        thumbSize = v;
                        refreshPlayerSize();
                    }
                } else if (key.equals("dThumbnailInput1")) {
                    int x = (Integer) val;
                    // The third argument enables the local check only while the card has the input
                    // on.
                    thChk[0].updateGui(null, null, x == 1);
                    updateThCheck(0, x);
                } else if (key.equals("dThumbnailInput2")) {
                    int x = (Integer) val;
                    thChk[1].updateGui(null, null, x == 1);
                    updateThCheck(1, x);
                } else if (key.equals("thDynaState")) {
                    if (playerStateQueue != null) {
                        try {
                            // Queued so the worker thread handles busy states.
                            playerStateQueue.send(val);
                        } catch (Exception e) {
                            log.error("newData", e);
                        }
                    }
                } else if (key.equals("vBG_COLOR_Mode")) {
                    // The Change button is usable only when the background mode is 0.
                    btnBg_HD.setEnabled(((Integer) val).intValue() == 0);
                } else if (key.equals("vBG_COLOR")) {
                    yCbCrColor_HD = (int[]) val;
                    // The received YCbCr is shifted to centered form (Y - 16, Cb - 128, Cr - 128)
                    // before conversion; rgb[3] equal to 1 marks a valid result.
                    int[] rgb = YCbCrPaletteBasic.getRGB(yCbCrColor_HD[0] - 16, yCbCrColor_HD[1] - 128, yCbCrColor_HD[2] - 128, 1, 2);
                    if (rgb[3] == 1) {
                        Color c = new Color(rgb[0], rgb[1], rgb[2]);
                        lblSampleBg_HD.setBackground(c);
                        outMonitor_HD.setBackColor(c);
                        lblSampleBg_HD.setText(null);
                    } else {
                        // Out-of-range components are clamped through checkRange, and the sample
                        // reads "Invalid RGB".
                        Color c = new Color(
                                YCbCrPaletteBasic.checkRange(rgb[0]),
                                YCbCrPaletteBasic.checkRange(rgb[1]),
                                YCbCrPaletteBasic.checkRange(rgb[2]));
                        lblSampleBg_HD.setBackground(c);
                        outMonitor_HD.setBackColor(c);
                        lblSampleBg_HD.setText("Invalid RGB");
                    }
                    inMonitor_HD.repaint();
                    // An open color dialog is told the new color.
                    if (yCbCrSelector_HD != null) {
                        yCbCrSelector_HD.setYCbCrColor(yCbCrColor_HD);
                    }
                } else if (key.equals("vBG_COLOR_SD")) {
                    yCbCrColor_SD = (int[]) val;
                    int[] rgb = YCbCrPaletteBasic.getRGB(yCbCrColor_SD[0] - 16, yCbCrColor_SD[1] - 128, yCbCrColor_SD[2] - 128, 1, 3);
                    if (rgb[3] == 1) {
                        Color c = new Color(rgb[0], rgb[1], rgb[2]);
                        lblSampleBg_SD.setBackground(c);
                        outMonitor_SD.setBackColor(c);
                        lblSampleBg_SD.setText(null);
                    } else {
                        Color c = new Color(
                                YCbCrPaletteBasic.checkRange(rgb[0]),
                                YCbCrPaletteBasic.checkRange(rgb[1]),
                                YCbCrPaletteBasic.checkRange(rgb[2]));
                        lblSampleBg_SD.setBackground(c);
                        outMonitor_SD.setBackColor(c);
                        lblSampleBg_SD.setText("Invalid RGB");
                    }
                    inMonitor_SD.repaint();
                    if (yCbCrSelector_SD != null) {
                        yCbCrSelector_SD.setYCbCrColor(yCbCrColor_SD);
                    }
                } else {
                    // On a changed METER_ENABLED value it is stored and applied through
                    // processAudio; the return skips the remaining checks.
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
                        // Four meter URLs, one per meter.
                        String[] v = (String[]) val;
                        for (int i = 0; i < 4; i++) {
                            vuMeters[i].setURL(v[i]);
                        }
                    } else if (key.equals("dRearType")) {
                        updateRear(((Integer) val).intValue());
                    } else if (key.equals("dFiberSelWarning")) {
                        int v = (Integer) val;
                        txtFiberWarning.setVisible(v == 1);
                    } else if (key.equals("serialNumber")) {
                        // Every option panel shows the serial number in its text.
                        oppAudioProcamp.setSerialNumber((String) val);
                        keyFillOption.setSerialNumber((String) val);
                        oppIAP.setSerialNumber((String) val);
                        if (oppFull != null) {
                            oppFull.setSerialNumber((String) val);
                        }
                    } else if (key.equals("rtspURL_Thumb")) {
                        String[] urls = (String[]) val;
                        thPlayer[0].setURL(urls[0]);
                        thPlayer[1].setURL(urls[1]);
                    } else if (key.equals("dAudOptionStatus")) {
                        // The audio option status updates the audio tabs, the option panel and the
                        // dynamic tabs.
                        aud_option = (Integer) val;
                        updateAudioControl();
                        oppAudioProcamp.setOptionEnabled(aud_option == 1);
                        updateIAP();
                    } else if (key.equals("dKeyFillOptionStatus")) {
                        int v = (Integer) val;
                        keyFillOption.setOptionEnabled(v == 1);
                    } else if (key.equals("dIAPStatus")) {
                        iapStatus = ((Integer) val).intValue();
                        oppIAP.setOptionEnabled(iapStatus == 1);
                        updateIAP();
                    }
                }
            }
        }

        public void newInfo(String key, Object val) {
        }
    }
    class ProxyProcessorImpl_Dyna implements ProxyProcessorListener {
        public void newVal(String key, Object val) {
            if (key != null) {
                // Meter data is applied only after the burst.
                if (key.equals("dInstantMeter")) {
                    if (allDataInProgress) return;
                    refreshMeter((byte[]) val);
                } else if (key.equals("dAudioLimiterUpdate")) {
                    if (allDataInProgress) return;
                    // A limiter update reloads both displays for their selected channels.
                    refreshAP(audioPrecision1, dynaPane18.getSelectedIndex());
                    refreshAP(audioPrecision2, 8 + dynaPane916.getSelectedIndex());
                } else if (key.equals("dTimingValue")) {
                    updateTimingValue(val);
                } else if (key.equals("dDynamicAlmEnabled")) {
                    int value = (Integer) val;
                    processDynamicAlmEnabled(value);
                }
            }
        }

        public void newInfo(String key, Object val) {
        }
    }


}
