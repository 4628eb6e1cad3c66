package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.tools.MTQueue;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTLockToggleButton;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.common.gui.plaf.LCDUI;
import java.awt.Graphics;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.PanelUI;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import javax.swing.JOptionPane;
import javax.swing.plaf.metal.MetalLookAndFeel;
import java.awt.GridLayout;
import java.awt.Insets;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.SwingConstants;
import com.briberia.icontrol.service.MTParameter;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import com.briberia.icontrol.beans.InsetPanel;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.service.MTSliderInfo;
import java.util.ArrayList;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;
import com.briberia.icontrol.beans.AbstractProxyProcessor;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.service.MTChoiceInfo;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.table.JTableHeader;

public class HCO1821_66 extends MultiMenuCollapsablePanel
    implements HCO1821_0066Interface, OptionPanelListener, ActionListener, SelectionListener, AudioScaleControlParent, CustomizedTextProvider {

    /** Looks up a class by name for the class literals written as class$ calls. */
    static Class class$(String className) {
        try {
            // Class.forName also initializes the class; a missing name is rethrown as
            // NoClassDefFoundError with the same message, so callers of class$ have no checked
            // exception to handle.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	private static final String CLEAN_SWITCH_REF_INPUT_MSG = "<html><font size=3>"+
			"The Clean Switch function cannot be enabled when the reference is configured to lock on the current video input. "+
			"<br>To enable the Clean Switch, you must first set the reference selection to Auto, External or URS in the Reference page"+
			"</font></html>";
    /**
     * Unit text appended after the fractional part in the Input 1 and Input 2 timing labels that
     * processTiming builds.
     */
    private static String msec = LEX.GenericUnits[2];
    /**
     * Width cap in pixels for the player tables below. Java evaluates those table expressions
     * once, when the class loads, using integer arithmetic.
     */
    static int MAX_W= 195;
	/**
	 * Single-view player widths: one row per size class from WORKING_FORMAT_TO_PLAYER_SIZE and one
	 * column per thumbSize value 0..2. Rows 2 and 3 cap their largest width at MAX_W*2 = 390.
	 */
	static final int[][] WIDTH_PLAYER_1 = { {80,160,320}, {80,160,320}, {120,240,MAX_W*2}, {106,213,MAX_W*2} };
	/**
	 * Heights matching WIDTH_PLAYER_1. Each capped cell scales the uncapped height by 390 over the
	 * uncapped width, evaluated left to right with int division: 270*195*2/480 = 105300/480 = 219,
	 * and 240*195*2/426 = 93600/426 = 219.
	 */
	static final int[][] HEIGHT_PLAYER_1 = { {60, 120, 240}, {60, 120, 240}, {67,135,270 * MAX_W * 2/480}, {60, 120, 240 * MAX_W * 2/426} };
	/**
	 * Multi-view widths for the four-player grid, where any width above MAX_W is capped at 195.
	 */
	static final int[][] WIDTH_PLAYER_2 = { {80, 160, MAX_W}, {80, 160, MAX_W}, {120, MAX_W, MAX_W}, {106, MAX_W, MAX_W} };
    /**
     * Heights for the capped WIDTH_PLAYER_2 cells, each scaled by 195 over the uncapped width with
     * int truncation. For example, 240*195/320 = 46800/320 = 146, and 135*195/240 = 26325/240 =
     * 109.
     */
    static final int[][] HEIGHT_PLAYER_2 = {{60,120,240*MAX_W/320},{60,120,240*MAX_W/320},{67,135*MAX_W/240,270*MAX_W/480},{60,120*MAX_W/213,240*MAX_W/426}};
    /**
     * Indexed by working format 0..12 and yields a size-class row 0..3; a format outside 0..12,
     * including the -1 start value, cannot be used as an index here.
     */
	// maps a working format to a row of the player size tables
	static final int[] WORKING_FORMAT_TO_PLAYER_SIZE = {0,1,2,2,3,3,2,2,2,3,3,2,3};
    /**
     * layoutThumbnailWindows writes the single-view bounds as literals that match these sizes: 400
     * wide, and 320 - 12 = 308 tall below a 12-pixel title strip.
     */
    static final int TH_WINDOW_MAX_W = 400;
    static final int TH_WINDOW_MAX_H = 320;
    static final int TH_NAME_GAP = 12;
	/**
	 * Column index into the player size tables, set from the vThumb_F value by the adapter. It
	 * stays -1 until that value arrives.
	 */
	int thumbSize = -1;
	
    static final String[] mmRadioLabels = {"OFF","Thumbnail"};

    static Logger log = Logger.getLogger(com.briberia.icontrol.panel.densite.HCO1821_66.class);

    // Clean Switch option
    private static final String TXT_ACTIVATION_1 = "Clean Switch activation";
    private static final String TXT_OPTION_1 = "HCO-1821-OPT-CS(Clean Switch Option).\nHCO-1821-OPT-CS enables the Clean Switch option on the HCO-1821. It allows clean transitions between two video sources of the same format.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Vendor Corp. Customer Service at +1-555-010-0100, and specify card serial number: ";
    private static final String BE_CAREFUL_1 = "Warning: If you disable the Clean Switch option, you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_1 = "Clean Switch is Activated";
    private static final String OPTION_NACT_1 = "Clean Switch is not Activated";

    /**
     * Output timing offsets in lines, indexed by the vVTiming value kept in outTiming; value 5,
     * for example, selects 1.0. Both processTimingInput and TimingDiaplyUI index this array, so
     * outTiming has to lie in 0..6 before either runs.
     */
    static final double[] TIMING_OUT = {-2.0, -1.0, -0.5, 0.0, 0.5, 1.0, 2.0};
	/**
	 * Indexed by getColor with an alarm status: 0 green, 1 red, 2 black, 3 gray. processTiming and
	 * the timing display treat gray as "not applicable".
	 */
	static final Color STATUS_COLORS[] = {
			MTBeanConstants.ALARM_GREEN, MTBeanConstants.ALARM_RED, Color.BLACK, Color.GRAY };

    // Alarm configuration card names
    static final String BASIC_PANEL = "BASIC_PANEL";
    static final String LEVEL_PANEL = "LEVEL_PANEL";
    static final String FORMAT_PANEL = "FORMAT_PANEL";
    static final String DURATION_PANEL = "DURATION_PANEL";
    static final String DURATION_PANEL_CUSTOM = "DURATION_PANEL_CUSTOM";
    static final String THRESHOLD_DURATION_PANEL = "THRESHOLD_DURATION_PANEL";

    static AttributedString atProbing;
    static AttributedString atLevel;
    static AttributedString atStatus;
    static AttributedString atRef;
    /**
     * Bold Dialog attribute maps at 12 and 15 points. The 12-point map is used for the timing
     * display labels and the 15-point map for the switch diagram's box texts and level captions.
     */
    static Map mapText12;
    static Map mapText15;
    /**
     * Raised two-tone border drawn around the status colour labels in both alarm tables; it is
     * built with _BevelBorder in the static block.
     */
    public static final BevelBorder ALARM_BORDER;
    private static final int DISPLAY_LINE_WIDTH = 6;
    private static final int DISPLAY_LINE_CORNER = 3;
    /**
     * Fill colour of the reference bar in the middle of the timing display.
     */
    private static final Color DIAPLY_REF;
    /**
     * Half-width of the timing display in lines. Bars are clamped to plus or minus DISPLAY_LINES,
     * and each line gets w/(2*DISPLAY_LINES) pixels of width; initComponents sets it to 6 again.
     */
    private int DISPLAY_LINES = 6;
    private static final int LINE_TEXT_W = 10;
    /**
     * Level texts indexed by level value 0..2; AlarmCellRenderer.getLevelText returns null for any
     * other value.
     */
    private static String[] LEVEL_VALUES;
    static final Font fntStatus;
    /**
     * Option texts of each RALM radio: index 0 stops that meter's player and index 1 starts it, as
     * applied by processAlmMMClick.
     */
    private static String[] ALM_PLAYER_TXT;
    private static final String[]           GLOBAL_ALARMS_TABLE_NAME;
		static final String [] INPUT_NAMES_VID;
		/**
		 * Maps a video alarm row index (after the firmware shift in refreshAlarmControl_V) to its
		 * parameter index. Entries 0..3 map to themselves; row 4 maps to 5 and row 5 to 6, so
		 * parameter 4 is skipped.
		 */
		static final int [] INPUT_TGL_TO_PARAM_CONV;
    final static String[]                   GLOBAL_NAMES;
    /**
     * Parameter indexes for the global alarm rows. GlobalAlarmsPanel loops over
     * GLOBAL_NAMES.length = 4 entries, so only 27..30 are read, both when rows are added and in
     * setValueAt.
     */
    final static int[]                      GLOBAL_TGL_TO_PARAM_CONV;
		/**
		 * Names of audio alarm rows 0..19, which setupAlarmsPanel pairs in order with parameter
		 * ids 7..26.
		 */
		static final String [] INPUT_NAMES_AUD;
    /**
     * Shows at most three decimals without trailing zeros, so 1.23456 prints as 1.235 and 0.5 as
     * 0.5. The decimal separator follows the default locale, because the instance comes from
     * NumberFormat.getInstance.
     */
    static DecimalFormat decimalTimingFormat;
    /**
     * Labels for duration slider values 0..8 used by getDurationSecValue; values above 8 are shown
     * as whole seconds instead.
     */
    private static final String[] DURATION_CONST;

    // Tab line indexes
    private static final int LINE_SWITCH = 0;
    private static final int LINE_ALARMS = 1;
    private static final int LINE_TIMING = 2;
    private static final int LINE_OP_MODE = 3;
    private static final int LINE_REF = 4;
    private static final int LINE_AUD_EMBED = 5;
    private static final int LINE_OPTIONS = 12;
    private static final int LINE_FACTORY = 14;
    private static final int LINE_INFO = 16;
    /**
     * setupPresetsPanel places the user preset block at tabsPanel row 17 using the literal, which
     * has the same value as this constant.
     */
    private static final int LINE_PRESET_MODE = 17;
    private static final int LINE_THUMB = 10;
    private static final int LINE_ALM = 9;
    /**
     * Size given to each AlmPlayer; setupALM passes these values as literals, 98 and 220.
     */
    static final int METER_W = 98;
    static final int METER_H = 220;

    /**
     * Shows the title of the selected tab, set in tabSelected from the toggle text.
     */
    JLabel tabName;
    int selectedTab;

    int displayedMode;

    /**
     * Choice processor for dTakeStreamCtrl. chkTakeControl sends its selection through this
     * processor's setServiceParam rather than through sendProxyMessage.
     */
    ChoiceProxyProcessor chProxyProcessorTake;
    CheckBox2 chkTakeControl;


    AudioScaleControl asc;

    /**
     * Four remote audio meter players. Players 2*pair and 2*pair+1 play the two AES streams of the
     * group assigned to that pair by processRTSPStrings.
     */
    AlmPlayer[] vuMeters;


    /**
     * Per-meter OFF/RALM radio, the label naming its AES stream, and in mmAlmDisplay the chosen
     * option (0 or 1) that processAlmMMClick applies.
     */
    CustomizedRadio[] mmAlmRadio;
	JLabel mmAlmRadioLabels[];
	int mmAlmDisplay[];

    JButton[] btnReset;
    /**
     * Sixteen METER_ENABLED values, two per audio group, each -1 until received.
     * processRTSPStrings waits until none of them is -1.
     */
    int[] meterStatus;


        // Profile Controls
        JButton btnProfiles;
        /**
         * The open profile window, or null. showProfile opens at most one, and
         * ProfileOwner.profileWIndowClosed clears it.
         */
        ProfileTransferPanel profiler;


    JPanel pnlPresets;

    /**
     * Holder in the right panel that shows either the progress bar or dBoard; showProgressBar
     * swaps them while locked on this panel.
     */
    private JPanel pnlDB;
    private MTDashBoard3 dBoard;
    private JTabbedPane paneAlarms;
	private AlarmsPanel pnlVideo;
	private AlarmsPanel pnlAudio;
	// used by tab video alarm panel
	private LevelAlarmPanel basicPanel1_V;
	private LevelAlarmPanel basicPanel2_V;
	private LevelAlarmPanel levelPanel1_V;
	private LevelAlarmPanel levelPanel2_V;
	private FormatSelectionParameterPanel formatPanel1;
	private FormatSelectionParameterPanel formatPanel2;
	private DurationAlarmPanel durationPanel1_V;
	private DurationAlarmPanel durationPanel2_V;
	private DurationAlarmPanel2 durationPanelCustom1_V;
	private DurationAlarmPanel2 durationPanelCustom2_V;
	private ThresholdDuration thDurationPanel1_V;
	private ThresholdDuration thDurationPanel2_V;
    private AlarmSelectListener alarmClickListener;
	private JPanel pnlAlarmControlContainer1;
	private JPanel pnlAlarmControlContainer2;
	private CardLayout cl_AlarmConfig1;
	private CardLayout cl_AlarmConfig2;
	/**
	 * Selected rows in the video and audio alarm tables, -1 until first set. The alarm tab
	 * listener uses them to reselect the row when the page is shown again.
	 */
	private int selectedAlarmVideo;
	private int selectedAlarmAudio;
    private GlobalAlarmsPanel globalAlarms;
// Misc.
    private int[] lines;
    private int[] pixels;
    /**
     * Index into TIMING_OUT from vVTiming, -1 until received.
     */
    private int outTiming;
	/**
	 * vFormatInCh1/2 value per input, -1 until received. The value 13 is treated specially by
	 * setPlayerSize, which then uses lastWorkingFormat.
	 */
	private int[] workingFormat;
	/**
	 * The format each input had just before it switched to 13, or 0 if none was known, so the
	 * player size can still be taken from a real size class.
	 */
	private int[] lastWorkingFormat;

// Video tab
    private int[] inToRefTiming_Lines;
    private double[] inToRefTiming_Microsec;
    private double[] inToRefTiming;
	private JLabel lblTIming1;
	private JLabel lblTIming2;
    private JPanel pnlDisplay;

// Switch Panel
	private boolean allDataInProgress;
	private OptionPanel csOptionPanel;
    private JPanelSwitch pnlSwitch;
    /**
     * vCSOEnabled and vFormatTypeIn values, -1 until received; at -1, setTabsEnabled keeps the
     * mode-dependent tabs and the Timing tab disabled.
     */
    int panelCsEnabled = -1;
    int panelOpMode = -1;

    /**
     * Index of the input routed to the output, from vOutput1. Timing, the switch diagram and the
     * program and preview thumbnails all follow it.
     */
    private int inToOut;
    private ToggleGroup tglSwitch;

// Take System
    private JButton btnTake;
    /**
     * vPayLoad, vTakeStatus and vTakeCounter values, combined by processTakeStatus into the Take
     * button state and its countdown text.
     */
    private int payLoad;
    private int takeStatus;
    private int takeCounter;

    private JLabel lblTake;

    private BeanConfirmationListenerImpl confirmationListener;
    private MTBChoice chOpMode;
    private SelectionListenerImpl selListener;
    /** RTSP strings, two per group */
  private String []rtspStrings;
	/** -1 if not initialized. Contains respectively the group
		number of the player 1 & 2 */
	private int[] almPairToGroups = new int[] {-1,-1};
    /** Labels for pair 1 & 2 header */
    private JLabel[] lblPairs;
    private JLabel lblStatus;
    /**
     * dAlarmMode value. 0 shows separate Input 1 and Input 2 alarm controls, and any other value a
     * shared "Input 1&2" set; it starts at -1.
     */
    private int alarmMode;
    private MTCheckBox chkAlarmMode;
    /**
     * Timing alarm statuses from TIMING_1_key and TIMING_2_key, passed to getColor; status 3
     * (gray) makes the timing texts read "Not applicable".
     */
    private int timingAlarm1;
    private int timingAlarm2;
    /** interval slider */
    private Slider2 spin1Interval;
    /** last received interval value */
    private int spin1IntervalValue;
// Thumbnail
    private ThumbnailPlayer[] thPlayer;
    private CheckBox2[] thChk;
    private JPanel pnlPlayerContainer;
    /**
     * Number of checked thumbnails at the last layout (-1 before the first) and, when exactly one
     * is checked, its player index.
     */
    int activeThCount;
    int activeThIndex;
    /**
     * Local checked state, 0 or 1, of each thumbnail checkbox, indexed like thPlayer.
     */
    private int[] thChkVal;
    /**
     * Last busy-state array from thDynaState, -1 per player until the first one arrives; both
     * checkPlayerState and refreshPlayerSize read it.
     */
    private int[] thBusyState;

    /**
     * vPresIn1/2 status per input, -1 until received; updateStatusLabel waits for it.
     */
    private int[] inputStatus;
    private int  csOption;//    CLEAN SWITCH OPTION
    /**
     * Hands thDynaState arrays from the proxy callback to playerStateThread. It stays null in solo
     * mode, and the adapter then drops those values.
     */
    private MTQueue playerStateQueue;
    private PlayerStateUpdaterThread playerStateThread;
    /**
     * Loop flag of playerStateThread, set before the thread starts and cleared by
     * removeConfigPanel.
     */
    private boolean running;
    /**
     * Card firmware as major*100 + middle*10 + minor, set in notifyAllDataArrived; any 1.0.x
     * version is stored as 100. Alarm row mapping, the preview page and the ThresholdDuration
     * slider options all branch on it.
     */
    private int fwVersion;
    private CheckBox2 chkCS;
    private JTabbedPane switchPane;

    static {
        // Builds the shared text attributes, border, colours and lookup tables once, when the
        // class loads. Inner classes and static helpers read these before any instance exists.
        Map mapText1 = new HashMap();
        mapText1.put(TextAttribute.FAMILY, "Dialog");
        mapText1.put(TextAttribute.SIZE, new Float(10.0F));
        atStatus = new AttributedString("Status", mapText1);
        atProbing = new AttributedString("Alarm", mapText1);
        atLevel = new AttributedString("Level", mapText1);
        mapText12 = new HashMap();
        mapText12.put(TextAttribute.FAMILY, "Dialog");
        mapText12.put(TextAttribute.SIZE, new Float(12.0F));
        mapText12.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        mapText15 = new HashMap();
        mapText15.put(TextAttribute.FAMILY, "Dialog");
        mapText15.put(TextAttribute.SIZE, new Float(15.0F));
        mapText15.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        atRef = new AttributedString("Ref", mapText12);
        ALARM_BORDER = new _BevelBorder(new Color(204, 204, 204), new Color(153, 153, 153));
        DIAPLY_REF = new Color(130, 100, 20);
        LEVEL_VALUES = new String[]{"  OFF", "  1", "  2"};
        fntStatus = new Font("SansSerif", 0, 9);
        ALM_PLAYER_TXT = new String[]{"OFF", "RALM"};
        GLOBAL_ALARMS_TABLE_NAME = new String[]{"Parameter", "Enable", "LED Color", "Status"};
        INPUT_NAMES_VID = new String[]{"Carrier Detect", "Video Error", "Format Mismatch", "Timing Error",
                "Black Detect", "Freeze Detect"};
        INPUT_TGL_TO_PARAM_CONV = new int[]{0, 1, 2, 3, 5, 6};
        GLOBAL_NAMES = new String[]{"Ref. Presence", "Backup Input", "Bypass Mode", "GPI Power Box"};
        GLOBAL_TGL_TO_PARAM_CONV = new int[]{27, 28, 29, 30, 31, 32};
        INPUT_NAMES_AUD = new String[]{"Audio Grp1", "Audio Grp2", "Audio Grp3", "Audio Grp4", "Silence CH1",
                "Silence CH2", "Silence CH3", "Silence CH4", "Silence CH5", "Silence CH6", "Silence CH7", "Silence CH8",
                "Silence CH9", "Silence CH10", "Silence CH11", "Silence CH12", "Silence CH13", "Silence CH14",
                "Silence CH15", "Silence CH16"};
        // The cast is needed to call applyPattern; it relies on the default NumberFormat being a
        // DecimalFormat.
        decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();
        decimalTimingFormat.applyPattern("#.###");
        DURATION_CONST = new String[]{"0", "0.050", "0.100", "0.150", "0.200", "0.250", "0.300", "0.500", "0.750"};
    }

    /***********************************************************************************
     *
     ***********************************************************************************/
    class BeanConfirmationListenerImpl implements BeanConfirmationListener {
    /**
     * Returns a title and an HTML message for the operation mode choice and the alarm mode
     * checkbox, and null for any other source.
     */
    public String[] getConfirmationMessage (ProxyProcessor source, Object valueToSend) {
      if (source == chOpMode) {
        return new String[] {"Confirmation", "<html><font size=3>Are You sure you want to change this parameter?</font></html>"};
      } else if (source == chkAlarmMode) {
        return new String[] {"Confirmation", "<html><font size=3>Are You sure you want to change this parameter?</font></html>"};
      } else {
        return null;
      }
    }
  }

    /***********************************************************************************
     * Alarm panel holding the format type selection of one input
     ***********************************************************************************/
    class FormatSelectionParameterPanel extends LevelAlarmPanel
    {
        MTComboBox cmb;

        /**
         * Binds a combo to the key built from this input's INPUT_PREFIX plus vFormatTypeIn,
         * together with its _INFO key. Any exception raised during insertion is swallowed.
         */
        FormatSelectionParameterPanel(int input)
        {
            super();

            try
            {
                this.cmb = (MTComboBox) HCO1821_66.this.insertItem(this, 
                                                   new StringBuffer().append(HCO1821_0066Interface.INPUT_PREFIX[input]).append("vFormatTypeIn").toString(), 
                                                   new StringBuffer().append(HCO1821_0066Interface.INPUT_PREFIX[input]).append("vFormatTypeIn").append("_INFO").toString(), 2, 0, 1, 5, 7);
                this.cmb.setCellsForComponents(3, 3);
                this.cmb.setFramed(false);
                this.cmb.setUseInset(false);
            }
            catch (Exception e)
            {
            }
        }

        /**
         * Extends the inherited enable switch to the format combo, so refreshAlarmMode also locks
         * or unlocks it.
         */
        protected void setBeanEnabled(boolean b)
        {
            super.setBeanEnabled(b);
            this.cmb.setBeanEnabled(b);
        }
    }

    public interface AlarmSelectListener {
        void alarmSelected(AlarmsPanel p0, int p1);
    }
    
    /***********************************************************************************
     * Consumes the thumbnail busy states queued for the players
     ***********************************************************************************/
    class PlayerStateUpdaterThread extends Thread {
		/**
		 * Blocks on playerStateQueue and forwards each four-element busy array to
		 * processThumbnailBusyState. Any exception is logged at debug level, and the loop rechecks
		 * running before it waits again.
		 */
		public void run() {
			while( running ) {
    			try {
    				int[] v = (int[]) playerStateQueue.get();
					if(log.isDebugEnabled()) {
						log.debug("PlayerStateUpdaterThread.THUMBNAIL_DYNAMIC_STATE [" + v[0] + "," + v[1] + "," + v[2] + "," + v[3] + "]");
	                }
                    processThumbnailBusyState(v);
				} catch(Exception e) {
					log.debug("PlayerStateUpdaterThread.run ", e);
    			}
    		}
    	}
    }

    /***********************************************************************************
     *
     ***********************************************************************************/
    protected void initComponents() {

    	initCollapseableLayout(21,21,1,3,0,LINE_INFO, new double[] {15,20,05,80},new boolean[]{true,false,true,false});

        // Defaults until notifyAllDataArrived reads the firmware: fwVersion 100, no thumbnail
        // layout yet (-1), and interval value 0.
        fwVersion = 100;
		activeThCount = -1;
        spin1IntervalValue =0;
        
            confirmationListener = new BeanConfirmationListenerImpl();
  		    selListener = new SelectionListenerImpl();


            alarmMode = -1;

        useProgressBar = true;
        tabName = new JLabel();
        addInsideRightPanel(tabName, new MTGridLayoutConstraint(2, 0, 1, 1));
        tabName.setHorizontalAlignment(0);
        DISPLAY_LINES = 6;
        selectedAlarmVideo = -1;
        selectedAlarmAudio = -1;
        thChkVal = new int[]{0, 0, 0, 0};
        lines = new int[]{0, 0};
        pixels = new int[]{0, 0};
        // Sentinels: -1 means "not yet received". processTimingInput, setPlayerSize,
        // refreshPlayerSize and updateStatusLabel return early while the value they need is still
        // -1.
        workingFormat = new int[]{-1, -1};
        lastWorkingFormat = new int[]{-1, -1};
        inputStatus = new int[]{-1, -1};
        outTiming = -1;
        inToRefTiming_Lines = new int[]{0, 0};
        inToRefTiming_Microsec = new double[]{0.0, 0.0};
        inToRefTiming = new double[]{0.0, 0.0};
        thBusyState = new int[]{-1, -1, -1, -1};

        // Processors are registered before any page is built. createDashboard also creates pnlDB,
        // which showProgressBar locks on and fills.
        setupProxyProcessors();

        dBoard = createDashboard();

	    setupSwitchPanel();

            setupAlarmsPanel();

	    setupTimingPanel();

	    setupOpModePanel();

	    setupReferencePanel();

            setupOptionPanel();

	    setupPresetsPanel();

		createAudioEmbedPanel();
		
            setupALM();

		setupThumbail();
        addAlarmControl(tabsPanel,15,0,1,1,"HCO1821_66");
        
        // The busy-state worker runs only outside solo mode. In solo mode playerStateQueue stays
        // null, so thDynaState values are ignored.
        if(!isSolo){
        	running = true;
        	playerStateQueue = new MTQueue();
			playerStateThread = new PlayerStateUpdaterThread();
			playerStateThread.start();
        }
        
		setSize(530, 530);
    }
    
    
    private void setupThumbail() {
       	try	{
			// The Thumbnail page is created in any case, but in solo mode its tab is disabled
			// right away, and setTabsEnabled does not re-enable it.
			JPanel pnl = insertTab(LINE_THUMB, "Thumbnail", 14, 2);
			// The thumbnail tab is disabled in solo mode
			if(isSolo)pnlTabs[LINE_THUMB ].setEnabled(false);
    				
			JPanel pnlPlayer = createGroupPane(pnl, "Player", 1, 4, 	LINE_THUMB, 0, 1, 2);
			
			pnlPlayerContainer = new JPanel();
			pnlPlayerContainer.setUI(new BackgroundPlayerPanelUI());
			MTGridLayoutConstraint gbScreen = new MTGridLayoutConstraint(0,0, LINE_THUMB,2);
			pnl.add(pnlPlayerContainer, gbScreen);
			// Null layout, because layoutThumbnailWindows places the players with setBounds and
			// BackgroundPlayerPanelUI draws their titles at matching positions.
			pnlPlayerContainer.setLayout(null);
			
			thPlayer = new ThumbnailPlayer[4];
			// Players 0..3 are ordered like the local checkboxes and the dThumbnailInput1, Input2,
			// Program and Preview keys; refreshPlayerSize sizes player 2 from the routed input and
			// player 3 from the preview input.
			for(int i=0;i<4;i++){
    			thPlayer[i] = new ThumbnailPlayer("HCO1821_"+i);
			}

			
			JPanel pnlControl = createGroupPane(pnl, "Control", 4, 4, LINE_THUMB+1, 0, 3, 2);
			
			thChk = new CheckBox2[4];
			for(int i=0;i<4;i++){
				// Local view checkboxes. A selection goes through SelectionListenerImpl into
				// thChkVal, then layoutThumbnailWindows and refreshThChk; nothing is sent to the
				// device.
				thChk[i] = new CheckBox2(TH_GRP[i],1,1,0,0,false,null);
				thChk[i].addSelectionListener(selListener);
				pnlPlayer.add(thChk[i], new MTGridLayoutConstraint(0,i,1,1));
			}

			
			
			// Device-side thumbnail enables. Their values come back through the adapter as
			// dThumbnail* keys and can uncheck the local view through updateThCheck.
			MTCheckBox  ch=(MTCheckBox)insertItem(pnlControl, "dThumbnailInput1", "dThumbnailInput1_INFO", 0, 0, 1, 1, 2);
			ch.setFramed(false);
			ch=(MTCheckBox)insertItem(pnlControl, "dThumbnailInput2", "dThumbnailInput2_INFO", 0, 1, 1, 1, 2);
			ch.setFramed(false);
			ch=(MTCheckBox)insertItem(pnlControl, "dThumbnailProgram", "dThumbnailProgram_INFO", 0, 2, 1, 1, 2);
			ch.setFramed(false);
			ch=(MTCheckBox)insertItem(pnlControl, "dThumbnailPreview", "dThumbnailPreview_INFO", 0, 3, 1, 1, 2);
			ch.setFramed(false);
			
			MTComboBox cmb=(MTComboBox)insertItem(pnlControl, "vThumb_Type", "vThumb_Type_INFO", 1, 0, 2, 1, 7);
			cmb.setTitle("Mode");
			cmb.setCellsForComponents(0,1);

			cmb=(MTComboBox)insertItem(pnlControl, "vThumb_F", "vThumb_F_INFO", 1, 1, 2, 1, 7);
			cmb.setTitle("Format");
			cmb.setCellsForComponents(0,1);

			cmb=(MTComboBox)insertItem(pnlControl, "vThumb_Q", "vThumb_Q_INFO", 1, 2, 2, 1, 7);
			cmb.setTitle("Quality");
			cmb.setCellsForComponents(0,1);
			
			cmb=(MTComboBox)insertItem(pnlControl, "vThumb_R", "vThumb_R_INFO", 1, 3, 2, 1, 7);
			cmb.setTitle("Refresh Rate");
			cmb.setCellsForComponents(0,1);
			
			// The slot in this label is replaced when dTakeStreamCtrlSlot arrives.
			chkTakeControl = new CheckBox2("Streaming Priority Control - Take Control From Slot [N/A]",1,1,0,0,false,null);
			chkTakeControl.addSelectionListener(selListener);
			pnlControl.add(chkTakeControl, new MTGridLayoutConstraint(3,0,1,4));

			}
			catch (Exception e){
				e.printStackTrace();
			}	
    }


    class AlarmSelectListenerImpl implements AlarmSelectListener
    {
        /**
         * Dispatches a table click to the control refresh of the panel it came from. The audio
         * branch reuses the same card containers as video.
         */
        public void alarmSelected(AlarmsPanel ap, int alarmIndex)
        {
            if ( ap == pnlVideo )
            {
                refreshAlarmControl_V(alarmIndex);
            }
            else if ( ap == pnlAudio )
            {
                refreshAlarmControl_A(alarmIndex);
            }
        }
    }
	private void setupOpModePanel() {
    JPanel pnl = insertTab (LINE_OP_MODE, "Operation Mode", 12, 6);
		// The operation mode choice is bound to vFormatTypeIn, and the adapter stores that key's
		// value as panelOpMode.
		chOpMode = (MTBChoice) insertItem (pnl,
																		   "vFormatTypeIn",
																		   "vFormatTypeIn_INFO",
																		   2,
																		   2,
																		   2,
																		   2,
																		   4);
    // A change from this choice is confirmed with the message from BeanConfirmationListenerImpl
    // before it is sent.
    chOpMode.setBeanConfirmationListener (confirmationListener);
	}
	class LCDPanelUI extends PanelUI {
        LCDUI lcdUI = new LCDUI();
		/**
		 * Nothing is drawn during the full-data replay; after it, the LCD background is painted
		 * before the default panel painting.
		 */
		public void paint(Graphics g, JComponent c) {
			if (allDataInProgress)
				return;
			lcdUI.paint (g, c);
			super.paint (g, c);
		}
	}
	private void setupSwitchPanel() {
    JPanel pnl = insertTab (LINE_SWITCH, "Switch", 12, 20);
    try {
      pnlSwitch = new JPanelSwitch ();
			// The switch diagram sits on an LCD-style background; its own children are non-opaque.
			pnlSwitch.setUI (new LCDPanelUI ());
      pnl.add (pnlSwitch, new MTGridLayoutConstraint (0, 0, 5, 20));

			// Clean Switch enable. SelectionListenerImpl refuses a change while avRefOrigin is 3,
			// and the box follows vCSOEnabled values and info.
			chkCS = new CheckBox2 ("Clean Switch Enable", 1, 1, 0, 0, false, null);
			chkCS.addSelectionListener (selListener);
			pnl.add (chkCS, new MTGridLayoutConstraint (5, 0, 1, 10));

      switchPane = new JTabbedPane ();
      switchPane.setFont (MTBeanConstants.fnt10);
			pnl.add (switchPane, new MTGridLayoutConstraint (6, 0, 4, 20));

			JPanel pnlSelect = new JPanel ();
			switchPane.addTab ("Select", pnlSelect);
			pnlSelect.setLayout (new MTGridLayout (3, 5));
			// Payload selector. Its labels arrive with the vPayLoad info, and a selection reaches
			// select, which asks for confirmation before sending vPayLoad.
			tglSwitch = new ToggleGroup (null, 3, false, true);
			tglSwitch.addSelectionListener (this);
			pnlSelect.add (tglSwitch, new MTGridLayoutConstraint (0, 1, 1, 3));
			JPanel pnlManual = MultiMenuCollapsablePanel.createGroupPane (pnlSelect,
					"Manual switch",
					4,
					6,
					1,
					1,
					2,
					3);
		MTLockToggleButton t1 = (MTLockToggleButton) insertItem (pnlManual,
															   "vInput1Selection", 
															   "vInput1Selection_INFO",
															   0,
															   0,
															   2,
															   1,
															   19);
		t1.setCategory(3);
		t1 = (MTLockToggleButton) insertItem (pnlManual,
															   "vInput2Selection", 
															   "vInput2Selection_INFO",
															   2,
															   0,
															   2,
															   1,
															   19);
		t1.setCategory(4);
			// Take sends vTakeStatus 1. processTakeStatus enables the button only while payload 0
			// is selected.
			btnTake = new JButton ("Take");
			btnTake.addActionListener (this);
			pnlManual.add (btnTake, new MTGridLayoutConstraint (1, 2, 2, 3));
			lblTake = new JLabel ();
			pnlManual.add (lblTake, new MTGridLayoutConstraint (3, 1, 1, 5));

			JPanel pnlAuto = new JPanel ();
			switchPane.addTab ("Config Auto", pnlAuto);
			pnlAuto.setLayout (new MTGridLayout (5, 4));
			insertItem (pnlAuto, "vSwitchMode", "vSwitchMode_INFO", 0, 1, 3, 2, 4);
			// Switch return duration slider. getIntervalStr renders values 0..59 as seconds and
			// higher values as minutes.
			spin1Interval = new Slider2 (true,
																	 "Switch Return Duration (0 sec - 10 mn)",
																	 true,
																	 false,
																	 1,
																	 1,
																	 0,
																	 0,
																	 1,
																	 1);
			pnlAuto.add (spin1Interval, new MTGridLayoutConstraint (3, 0, 2, 4));
			// In send mode with a read-only text field, only the slider sends, and the shown text
			// comes from getCustomizedText.
			spin1Interval.setSendModeOnly (true);
			spin1Interval.showMinMax (false);
			spin1Interval.getTextField ().setEditable (false);
			RangeListenerImpl rangeListsner = new RangeListenerImpl ();
			spin1Interval.addRangeControlledListener (rangeListsner);
			spin1Interval.setCustomizedTextProvider (this);
    }
    catch (Exception ex) {
    }
	}
	class RangeListenerImpl implements RangeControlledListener {

		/**
		 * Sends the selected value as dSwitchToRet_D; other sources are ignored.
		 */
		public void valueSelected(RangeControlledObject source, int value) {
			if (source == spin1Interval) {
				sendProxyMessage ("dSwitchToRet_D", new Integer (value));
			}
		}

		/**
		 * Returns the last dSwitchToRet_D value that the adapter stored, or -1 for any other
		 * source.
		 */
		public int getLastReceivedValue(RangeControlledObject source) {
			if (source == spin1Interval) {
				return spin1IntervalValue;
			} else {
				return -1;
			}
		}
	}	   
	private void createAudioEmbedPanel() {
		try {
			JPanel pnl = insertTab (LINE_AUD_EMBED, "Audio Embed", 10, 6);
			insertItem (pnl, "aWordLenOut1L", "aWordLenOut1L_INFO", 1, 1, 1, 4, 7);
			insertItem (pnl, "aWordLenOut2L", "aWordLenOut2L_INFO", 2, 1, 1, 4, 7);
		}
		catch (Exception ex) {
		}
	}
	private void setupPresetsPanel() {
		JPanel pnl = insertTab (LINE_FACTORY, "Factory", 10, 6);	
		insertItem (pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 1, 2, 18);
		JPanel x = new JPanel (); 
		x.setLayout (new MTGridLayout (4, 2));
		// The user presets block goes straight into tabsPanel at row 17, outside any tab page, so
		// it stays visible whichever tab is selected.
		tabsPanel.add (x, new MTGridLayoutConstraint (17, 0, 4, 1));
		JLabel lbl = new JLabel ("User Presets");
		lbl.setFont (MTBeanConstants.fnt12);
		x.add (lbl, new MTGridLayoutConstraint (0, 0, 1, 2));
		MTComboBox cmb = (MTComboBox) insertItem (x, "dUserMode", "dUserMode_INFO", 1, 0, 1, 2, 7); 
		try {
			cmb.setFramed (false);
			cmb.setCellsForComponents (0, 1);
			cmb.setUseInset (false);
		}
		catch (Exception e) {
		}
		insertItem (x, "dLoadConfig", "dLoadConfig_INFO", 2, 0, 1, 1, 18);
		insertItem (x, "dSaveConfig", "dSaveConfig_INFO", 2, 1, 1, 1, 18);
		// Opens the profile window through actionPerformed and showProfile.
		btnProfiles = new JButton ("Profiles");
		btnProfiles.setFont (MTBeanConstants.fnt10);
		btnProfiles.addActionListener (this);
		x.add (btnProfiles, new MTGridLayoutConstraint (3, 0, 1, 2));	
	}
	private void setupReferencePanel() {
		try {
			JPanel pnl = insertTab (LINE_REF, "Reference", 10, 6);
			insertItem (pnl, "avRefOrigin", "avRefOrigin_INFO", 1, 1, 3, 4, 4);
			insertItem (pnl, "dUrsType", "dUrsType_INFO", 4, 1, 2, 4, 4);
		}
		catch (Exception ex) {
		}
	}
	private void setupTimingPanel() {
		JPanel pnl = insertTab (LINE_TIMING, "Timing", 10, 8);

		JLabel lblT1 = new JLabel ("Input 1 timing:");
		lblTIming1 = new JLabel ();
		pnl.add (lblT1, new MTGridLayoutConstraint (0, 0, 1, 2));
		pnl.add (lblTIming1, new MTGridLayoutConstraint (0, 2, 1, 3));

		JLabel lblT2 = new JLabel ("Input 2 timing:");
		lblTIming2 = new JLabel ();
		pnl.add (lblT2, new MTGridLayoutConstraint (1, 0, 1, 2));
		pnl.add (lblTIming2, new MTGridLayoutConstraint (1, 2, 1, 3));

		// Output timing choice vVTiming, whose value indexes TIMING_OUT for both the text and the
		// bars.
		MTComboBox cmb = (MTComboBox) insertItem (pnl,
																			"vVTiming",
																			"vVTiming_INFO",
																			8,
																			2,
																			1,
																			4,
																			7);
		cmb.setCellsForComponents (2, 2);
    try {
      cmb.setTitle ("Output Timing");
    }
    catch (Exception ex) {
      log.error ("setupTimingPanel", ex);
    }
		
		pnlDisplay = new JPanel ();
		pnl.add (pnlDisplay, new MTGridLayoutConstraint (2, 1, 5, 6));
		// TimingDiaplyUI draws the reference bar, the output offset and both input offsets from
		// the fields processTiming updates.
		pnlDisplay.setUI (new TimingDiaplyUI ());
	}
	private void setupOptionPanel() {
		JPanel pnlOptions = insertTab (LINE_OPTIONS, "Options", 1, 1);
		JTabbedPane pane = new JTabbedPane ();
		pnlOptions.add (pane, new MTGridLayoutConstraint (0, 0, 1, 1));
		pane.setFont (MTBeanConstants.fnt10);
		JPanel option2 = createTab (pane, "Clean Switch Option", 13, 1);
		// The option panel gets its texts in order: title, description, disable warning, and the
		// activated and not-activated status texts. The adapter later fills in the serial number
		// and the enabled state.
		csOptionPanel = new OptionPanel (
			10, 4,
			"Clean Switch activation",
			"HCO-1821-OPT-CS(Clean Switch Option).\nHCO-1821-OPT-CS enables the Clean Switch option on the HCO-1821. It allows clean transitions between two video sources of the same format.\nFor additional details, please consult our Web site at http://www.acme-broadcast.example.\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-0100, and specify card serial number: ",
			"Warning: If you disable the Clean Switch option, you will need to enter the license key again to reactivate it.",
			"Clean Switch is Activated",
			"Clean Switch is not Activated"
		);
		csOptionPanel.setOptionPanelListener(this);
		option2.add (csOptionPanel, new MTGridLayoutConstraint (0, 0, 8, 1));
	}
	//--------------------------------------------------------------------------
	// OptionPanelListener interface
	//--------------------------------------------------------------------------	
	
	public void sendOptionKeyMessage(OptionPanel source, String key) {
		// Forwards an entered option key as dCleanSwitchKeys; other option panels are ignored.
		if (source == csOptionPanel) {
			sendProxyMessage ("dCleanSwitchKeys", key);
		}
	}
	public void cancelOption(OptionPanel source) {
		// Cancelling the option sends dCleanSwitchCancel with value 1.
		if (source == csOptionPanel) {
			sendProxyMessage ("dCleanSwitchCancel",
											  new Integer (1));
		}
	}
	private void setupAlarmsPanel() {
    JPanel pnl = insertTab (LINE_ALARMS, "Alarms", 1, 1);
    paneAlarms = new JTabbedPane ();
		pnl.add (paneAlarms, new MTGridLayoutConstraint (0, 0, 1, 1));
    paneAlarms.setFont (MTBeanConstants.fnt10);
		// One click listener serves both alarm tables and dispatches by panel identity.
		alarmClickListener = new AlarmSelectListenerImpl ();
		pnlAlarmControlContainer1 = new JPanel ();
		pnlAlarmControlContainer2 = new JPanel ();
		// Two card containers hold the input 1 and input 2 alarm editors. AlarmsPanel.addPanels
		// moves them into whichever table page is shown, and refreshAlarmControl_V or _A picks the
		// card.
		pnlAlarmControlContainer1.setLayout (cl_AlarmConfig1 = new CardLayout ());
		pnlAlarmControlContainer2.setLayout (cl_AlarmConfig2 = new CardLayout ());
		pnlVideo = new AlarmsPanel (alarmClickListener);
		pnlAudio = new AlarmsPanel (alarmClickListener);
		// Six video rows with both enable and level columns; their parameter ids come from
		// INPUT_TGL_TO_PARAM_CONV, so ids 0, 1, 2, 3, 5 and 6 are registered.
		pnlVideo.model.addAlarm (INPUT_TGL_TO_PARAM_CONV [0], INPUT_NAMES_VID [0], true, true);
		pnlVideo.model.addAlarm (INPUT_TGL_TO_PARAM_CONV [1], INPUT_NAMES_VID [1], true, true);
		pnlVideo.model.addAlarm (INPUT_TGL_TO_PARAM_CONV [2], INPUT_NAMES_VID [2], true, true);
		pnlVideo.model.addAlarm (INPUT_TGL_TO_PARAM_CONV [3], INPUT_NAMES_VID [3], true, true);
		pnlVideo.model.addAlarm (INPUT_TGL_TO_PARAM_CONV [4], INPUT_NAMES_VID [4], true, true);
		pnlVideo.model.addAlarm (INPUT_TGL_TO_PARAM_CONV [5], INPUT_NAMES_VID [5], true, true);
		
		// audio alarm ids 7..26 map onto the audio names in order
		int j = 0;
		for (int i=7; i<27; i++) {
			pnlAudio.model.addAlarm (i, INPUT_NAMES_AUD [j++], true, true);
		}
		
		paneAlarms.addTab ("Video", pnlVideo);
		paneAlarms.addTab ("Audio", pnlAudio);
		paneAlarms.addTab ("Global", globalAlarms = new GlobalAlarmsPanel ());
		
		try {
			JPanel pnlMode = new JPanel ();
			pnlMode.setLayout (new MTGridLayout (10, 6));
			paneAlarms.addTab ("IN1 -> IN2", pnlMode);
			chkAlarmMode = (MTCheckBox) insertItem (pnlMode, "dAlarmMode", "dAlarmMode_INFO", 1, 1, 1, 4, 2);
			chkAlarmMode.setBeanConfirmationListener (confirmationListener);
		}
		catch (Exception ex) {
		}
			
		// On a tab change the shared containers are added to the selected page; a Swing component
		// has only one parent, so this moves them from the other page. The saved row is then
		// reselected and its editor shown; the Global and mode tabs leave the containers in place.
		paneAlarms.addChangeListener (new ChangeListener () {
			public void stateChanged(ChangeEvent ch) {
				int idx = paneAlarms.getSelectedIndex ();

				if (idx == 0) {
					pnlVideo.addPanels (pnlAlarmControlContainer1, pnlAlarmControlContainer2);
					// The upper bound check covers the video list, which notifyAllDataArrived can
					// shorten by one row.
					if (selectedAlarmVideo == -1 ||
							selectedAlarmVideo >= pnlVideo.model.list.size ()) {
						selectedAlarmVideo = 0;
					}
					pnlVideo.table.setRowSelectionInterval (selectedAlarmVideo, selectedAlarmVideo);
					refreshAlarmControl_V (selectedAlarmVideo);
				}
				else
				if (idx == 1) {
					pnlAudio.addPanels (pnlAlarmControlContainer1, pnlAlarmControlContainer2);
					// The audio list keeps its 20 rows, so only the -1 start value is replaced.
					if (selectedAlarmAudio == -1) {
						selectedAlarmAudio = 0;
					}
					pnlAudio.table.setRowSelectionInterval (selectedAlarmAudio, selectedAlarmAudio);
					refreshAlarmControl_A (selectedAlarmAudio);
				}
			}
		});

		// Basic panels are the locked editors shown for the timing error row, so their three
		// controls start disabled.
		basicPanel1_V = new LevelAlarmPanel ();
		basicPanel1_V.chkEnable.setBeanEnabled (false);
		basicPanel1_V.cmbLedColor.setBeanEnabled (false);
		basicPanel1_V.rbLevel.setBeanEnabled (false);
		levelPanel1_V = new LevelAlarmPanel ();
		durationPanel1_V = new DurationAlarmPanel ();
		durationPanelCustom1_V = new DurationAlarmPanel2 ();
		thDurationPanel1_V = new ThresholdDuration ();
		// Format panels take the input number directly to build their combo key, unlike the other
		// panels, which are bound later by setParamIndex.
		formatPanel1 = new FormatSelectionParameterPanel (0);

		basicPanel2_V = new LevelAlarmPanel ();
		basicPanel2_V.chkEnable.setBeanEnabled (false);
		basicPanel2_V.cmbLedColor.setBeanEnabled (false);
		basicPanel2_V.rbLevel.setBeanEnabled (false);
		levelPanel2_V = new LevelAlarmPanel ();
		durationPanel2_V = new DurationAlarmPanel ();
		durationPanelCustom2_V = new DurationAlarmPanel2 ();
		thDurationPanel2_V = new ThresholdDuration ();
		formatPanel2 = new FormatSelectionParameterPanel (1);

		pnlAlarmControlContainer1.add (basicPanel1_V, "BASIC_PANEL");
		pnlAlarmControlContainer1.add (levelPanel1_V, "LEVEL_PANEL");
		pnlAlarmControlContainer1.add (durationPanel1_V, "DURATION_PANEL");
		pnlAlarmControlContainer1.add (durationPanelCustom1_V, "DURATION_PANEL_CUSTOM");
		pnlAlarmControlContainer1.add (thDurationPanel1_V, "THRESHOLD_DURATION_PANEL");
		pnlAlarmControlContainer1.add (formatPanel1, "FORMAT_PANEL");
		pnlAlarmControlContainer2.add (basicPanel2_V, "BASIC_PANEL");
		pnlAlarmControlContainer2.add (levelPanel2_V, "LEVEL_PANEL");
		pnlAlarmControlContainer2.add (durationPanel2_V, "DURATION_PANEL");
		pnlAlarmControlContainer2.add (durationPanelCustom2_V, "DURATION_PANEL_CUSTOM");
		pnlAlarmControlContainer2.add (thDurationPanel2_V, "THRESHOLD_DURATION_PANEL");
		pnlAlarmControlContainer2.add (formatPanel2, "FORMAT_PANEL");

		// The video page gets the containers first, as it is the first alarm tab.
		pnlVideo.addPanels (pnlAlarmControlContainer1, pnlAlarmControlContainer2);
  }


    class ProfileOwner implements ProfileOwnerWindow{
    public void profileWIndowClosed()
    {
      // Clearing profiler lets showProfile open a new window.
      profiler=null;
    }
        
        public boolean isEquals(Object outgoingData, Object incomingData) {
            if (profiler == null) {
                return false;
            } else {
        // data is not compared: any open profiler counts as equal
                return true;
            }
        }
        
    }
    protected void notifyAllDataArrived(){
    	 // The flag brackets only the superclass replay, so the process methods triggered by each
    	 // replayed value return at once; they are run once, in order, further down.
    	 allDataInProgress = true;
        super.notifyAllDataArrived();
        allDataInProgress = false;
        try{
            // Firmware is read from the proxy after the replay. 1.0.x maps to 100 and any other
            // version to major*100 + middle*10 + minor, so 1.2.0 gives 120 and 1.4.1 gives 141. If
            // reading fails, the previous fwVersion is kept.
            MTFirmwareData fwCard=(MTFirmwareData)proxy.getParameter(new MTFirmwareData(100) );
            if (fwCard.major == 1 && fwCard.middle == 0) {
                fwVersion = 100;
            }
            else {
                fwVersion = fwCard.major*100 + fwCard.middle *10 + fwCard.minor ;
                // For firmware not mapped to 100, the first video row, Carrier Detect, is removed;
                // refreshAlarmControl_V then adds one to the row index to find the alarm.
                pnlVideo.model.list.remove(0);
            }
        } catch(Exception e){ log.error("notifyAllDataArrived",e);  }
        
        // Row 0 is selected and its editor shown after the list may have changed.
        pnlVideo.table.setRowSelectionInterval(0, 0);
        refreshAlarmControl_V(0);
        // Runs the work that was skipped while allDataInProgress was set: timing, levels, RALM
        // pair assignment, both radio pairs and alarm mode.
        processTiming();
        processAlarmLevel();
        processRTSPStrings();
        refreshAlmMMRadio(0);
        refreshAlmMMRadio(1);
        processAlarmMode();
        
        lblStatus.setText(null);
        
        // From firmware 1.2.0 on, a Preview Output page is added to the switch tabs; getPrevInput
        // reads vPreviewOutput under the same threshold.
        if (fwVersion >= 120  ) {
        	  
        	JPanel pnlPreview = new JPanel();
        	
              switchPane.addTab("Preview Output", pnlPreview );
              pnlPreview.setLayout( new MTGridLayout (6,4) );

              insertItem_2(pnlPreview, "vPreviewOutput", "vPreviewOutput_INFO", 0, 1, 5, 2, 4);
        }
    }
    /**
     * Recomputes both inputs' offsets and writes them as negated text: for 2 lines with a fraction
     * of 0.5 the label reads "-2 line and -0.5" followed by msec. A zero part is written as a
     * plain 0 so it never reads -0.
     */
    private void processTiming() {
        if ( allDataInProgress) return;
    
        processTimingInput(0);
        processTimingInput(1);
        
        String text;
        
        // A gray timing alarm (status 3) means timing does not apply to that input, so no numbers
        // are shown.
        if (getColor(timingAlarm1) == Color.GRAY) {
            text = "Not applicable";
        }
        else {
            
            text =new StringBuffer()
                .append( inToRefTiming_Lines[0] == 0          ?  "0" :String.valueOf(-inToRefTiming_Lines[0]))
                .append(" line and ")
                .append( inToRefTiming_Microsec[0] == 0       ?  "0" :decimalTimingFormat.format(-inToRefTiming_Microsec[0]))
                .append(" ")
                .append(msec)
                .toString();
        }
        
        lblTIming1.setText(text);
        
        
        if (getColor(timingAlarm2) == Color.GRAY) {
            text = "Not applicable";
        }
        else {
            
            text =new StringBuffer()
                .append( inToRefTiming_Lines[1] == 0          ?  "0" :String.valueOf(-inToRefTiming_Lines[1]))
                .append(" line and ")
                .append( inToRefTiming_Microsec[1] == 0       ?  "0" :decimalTimingFormat.format(-inToRefTiming_Microsec[1]))
                .append(" ")
                .append(msec)
                .toString();
        }
    
        lblTIming2.setText(text);        
        
        pnlDisplay.repaint();
    }
    /**
     * Derives one input's offset from the reference, in lines, from its line/pixel timing and the
     * output timing. It returns until the input's format is known and does nothing when this
     * input's or the routed input's format is 13 or above, so the previous result stays.
     */
    private void processTimingInput(int input) {
        if ( workingFormat[input] == -1) return;
        if (  workingFormat[input] <13 && workingFormat[inToOut] <13)   {
            // convert timing to pixels
            double count_input  =   lines[input]*NB_PIXELS_MAX[workingFormat[input]]        +  pixels[input];
            // The output offset is scaled into the input's pixel clock by the ratio of the two
            // SAMPLING_FREQ entries. With the same format on both sides the ratio is 1, and
            // TIMING_OUT 1.0 becomes one full NB_PIXELS_MAX line of pixels.
            double count_output  = TIMING_OUT[outTiming]*NB_PIXELS_MAX[workingFormat[inToOut]]*SAMPLING_FREQ[workingFormat[input]]/SAMPLING_FREQ[workingFormat[inToOut]];
            
            // compare the 2
            double compare = (count_input - count_output)/ NB_PIXELS_MAX[workingFormat[input]];
            
            // Wraps the difference into the range above -NB_LINES_MAX/2 up to NB_LINES_MAX/2. With
            // an NB_LINES_MAX entry of 1125, -3 becomes 1122 and then -3 again, and 1000 becomes
            // -125.
            if ( compare < 0.0 ) compare = compare + NB_LINES_MAX[workingFormat[input]];
            if ( compare > NB_LINES_MAX[workingFormat[input]]/2.0) compare = compare - NB_LINES_MAX[workingFormat[input]];
            
            // The cast truncates toward zero, so -2.5 lines gives -2 whole lines and a fraction of
            // -0.5; with an NB_PIXELS_MAX entry of 2200 that fraction is -1100 pixels divided by
            // the input's SAMPLING_FREQ.
            inToRefTiming_Lines[input] = (int)compare;
            
            inToRefTiming_Microsec[input] = (compare - inToRefTiming_Lines[input])*NB_PIXELS_MAX[workingFormat[input]]/SAMPLING_FREQ[workingFormat[input]];
            
            // The full offset in lines, drawn as bars by TimingDiaplyUI.
            inToRefTiming[input] = compare;
            
            
        }
    }
    /**
     * Only repaints the switch diagram; the level panels read the arrays that setLevels stored
     * when vInputAlarm1/2 arrived.
     */
    private void processAlarmLevel() {
        if ( allDataInProgress) return;
        pnlSwitch.repaint();
    }
    private MTDashBoard3 createDashboard() {
        
        MTDashBoard3 board = new MTDashBoard3();
        
        DashItemStatus lc = new DashItemStatus ("dLocalConfig", "dLocalConfig_INFO",         69 );

        // Category codes shared by both input presence dashboard items.
        int[] cats = new int[] {6,7,66,66, 66,66,66,66, 66,66,66,66,66,
            0,0,0,0,0,0,0,0,0,0,0,0,0 };

        
        
        DashItemInfo inVideo1 =  new  DashItemInfo("vPresIn1",  "vPresIn1_INFO"  ,cats  );
        DashItemInfo inVideo2 =  new  DashItemInfo("vPresIn2",  "vPresIn2_INFO"  ,cats  );
        
        DashItemStatus diRef =  new  DashItemStatus("avRefStatus", "avRefStatus_INFO",   13);
        
        // Category codes for the bypass status dashboard item.
        int[] catOpMode=new int[]{25,25, 24, 0};
        
        DashItemInfo dOpMode =  new  DashItemInfo("vBckBypassStatus",  "vBckBypassStatus_INFO"  ,catOpMode  );
        
        
        DashItemStatus dFan=new DashItemStatus("vCardHealth",     "vCardHealth_INFO",76 );
        
        board.setCategories(   new DashItemInterface []{
                                                         lc,
                                                         diRef,
                                                         inVideo1,
                                                         inVideo2,
                                                         dOpMode,
                                                         dFan
                                           });
        // The dashboard is registered in components with the proxy processors, and showProgressBar
        // later calls processAllData on it.
        components.add(board);
        
        pnlDB = new JPanel();
        pnlDB.setLayout ( new MTGridLayout( 1,1) );
        // pnlDB holds either the dashboard or the progress bar; showProgressBar swaps between
        // them.
        addInsideRightPanel(pnlDB, new MTGridLayoutConstraint( 0,0, 2,1) );
        return board;
    }
    protected void showProgressBar(boolean b){
    	// Locked on pnlDB so two swaps cannot interleave their removeAll and add calls.
    	synchronized( pnlDB ){
	        if( b ) {
	        	// The progress bar replaces the dashboard while data loads.
	        	pnlDB.removeAll();
	        	pnlDB.add( pb,   new MTGridLayoutConstraint( 0,0, 1,1 ) );
	            pnlDB.validate();
	            pnlDB.invalidate();
	            pb.invalidate();
	        } else {
	        	// The dashboard returns, and processAllData is called on it once it is visible
	        	// again.
	        	pnlDB.removeAll();
	        	if( pb!=null ) pb.setVisible(false);
	        	pnlDB.add( dBoard, new MTGridLayoutConstraint( 0,0, 1,1 ) );
	            dBoard.setVisible(true);
	            dBoard.processAllData();
	            pnlDB.validate();
	            pnlDB.invalidate();
	            dBoard.validate();
	            dBoard.invalidate();
	        }
    	}
    }
    private void setupProxyProcessors() {
        
        // One adapter receives every value registered here, and Status_Choice_Adapter.newVal
        // dispatches on the key.
        Status_Choice_Adapter adapter = new Status_Choice_Adapter();
        GenericProxyProcessor pp;
        
        // add all control points here
        
        pp = new GenericProxyProcessor("dLineTiming1" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("dLineTiming2" , adapter ); super.components.add(pp);
        
        pp = new GenericProxyProcessor("dPixelTiming1" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("dPixelTiming2" , adapter ); super.components.add(pp);
        
        pp = new GenericProxyProcessor("vVTiming" , adapter ); super.components.add(pp);
        
        
        pp = new GenericProxyProcessor("vFormatInCh1" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("vFormatInCh2" , adapter ); super.components.add(pp);
        
        
        
        pp = new GenericProxyProcessor("serialNumber" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("dCleanSwitchStatus" , adapter ); super.components.add(pp);
        
        
        
        pp = new GenericProxyProcessor("vInputAlarm1" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("vInputAlarm2" , adapter ); super.components.add(pp);
        
        pp = new GenericProxyProcessor("vOutput1" , adapter ); super.components.add(pp);
        
        pp = new GenericProxyProcessor("vPresIn1" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("vPresIn2" , adapter ); super.components.add(pp);
        
        pp = new GenericProxyProcessor("vPayLoad" , adapter ); super.components.add(pp);
        
        pp = new GenericProxyProcessor("vTakeStatus" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("vTakeCounter" , adapter ); super.components.add(pp);
        
        
        pp = new GenericProxyProcessor("vFormatTypeIn" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("ALM_DYNAMIC_STATE" , adapter ); super.components.add(pp);
        GenericProxyProcessor	rtspAlmStringPP = new GenericProxyProcessor("rtspURL_Audio" , adapter );  super.components.add(rtspAlmStringPP );
        
        
        // One processor per METER_ENABLED key; the adapter's final branch finds the meter index by
        // scanning the same array.
        for (int i=0; i<METER_ENABLED.length; i++) {
            pp = new GenericProxyProcessor(METER_ENABLED[i] , adapter ); super.components.add(pp);
        }
        
        pp = new GenericProxyProcessor("dAlarmMode" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor(TIMING_1_key , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor(TIMING_2_key , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("dSwitchToRet_D" , adapter ); super.components.add(pp);
        
        // Kept in a field because chkTakeControl sends through this processor.
        chProxyProcessorTake = new ChoiceProxyProcessor("dTakeStreamCtrl" , adapter );  super.components.add(chProxyProcessorTake);
        ChoiceProxyProcessor chProxyProcessorTake_SLOT = new ChoiceProxyProcessor("dTakeStreamCtrlSlot" , adapter );  super.components.add(chProxyProcessorTake_SLOT);
        pp = new GenericProxyProcessor("dThumbnailInput1"     , adapter ); super.components.add(pp);  
        pp = new GenericProxyProcessor("dThumbnailInput2"     , adapter ); super.components.add(pp);  
        pp = new GenericProxyProcessor("dThumbnailProgram"     , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("dThumbnailPreview"     , adapter ); super.components.add(pp);
        
        pp = new GenericProxyProcessor("rtspURL_Thumb"     , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("vThumb_M"     , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("vThumb_F"     , adapter ); super.components.add(pp);
        
        pp = new GenericProxyProcessor("thDynaState"     , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("vCSOEnabled"     , adapter ); super.components.add(pp);
        
        
        
    }
    private void sendProxyMessage(String key, Object val) {
        try{
            // Every write uses the SET command. A RemoteException is only logged, so callers get
            // no sign of failure.
            proxy.setParameter(key, "SET", val);
        }catch(RemoteException rex) { log.error("sendProxyMessage",rex);        }
    }
    /**
     * Operation mode 0 enables the Video, Audio and IN1 -> IN2 alarm tabs and the reference and
     * audio embed pages; mode 1 also switches to the Global alarm tab, which this method never
     * disables.
     */
    private void setTabsEnabled() {
        boolean b =  panelOpMode==0;
        
        paneAlarms.setEnabledAt(0, b);
        paneAlarms.setEnabledAt(1, b );
        paneAlarms.setEnabledAt(3, b );
        if (panelOpMode==1) paneAlarms.setSelectedIndex(2);
        
        pnlTabs[LINE_REF].setEnabled(b);
        pnlTabs[LINE_AUD_EMBED].setEnabled(b);
        // The RALM and thumbnail tabs are left as they are in solo mode, so the disabling from
        // setup stays.
        if (!isSolo) {
            pnlTabs[LINE_ALM].setEnabled(b);
            pnlTabs[LINE_THUMB].setEnabled(b);
        }
        
        // Timing needs operation mode 0, Clean Switch enabled and the option licensed; any of
        // these values still at -1 keeps the tab off.
        pnlTabs[LINE_TIMING].setEnabled( (b & panelCsEnabled==1) & csOption==1);
    }
    /**
     * Take is possible only while payload 0 is selected. With takeStatus 1 the button turns red
     * and shows a countdown: takeCounter 3 gives "Take will cancel in 7 seconds".
     */
    private void processTakeStatus() {
        btnTake.setEnabled(payLoad == 0);
        if (btnTake.isEnabled() && takeStatus == 1) {
            btnTake.setBackground(Color.RED);
            String text = new StringBuffer().append("Take will cancel in ").append(10-takeCounter).append(" seconds").toString();
            lblTake.setText(text);
        }
        else {
            btnTake.setBackground(MetalLookAndFeel.getPrimaryControl());
            lblTake.setText(null);
        }
    }
    /**
     * Input 2 controls are shown only in alarm mode 0; any other mode hides them and retitles the
     * first box to cover both inputs.
     */
    private void processAlarmMode() {
        if ( allDataInProgress) return;
        
        
        boolean in1In2 = alarmMode == 0;
        pnlVideo.borderPanel2.setVisible(in1In2);
        pnlAudio.borderPanel2.setVisible(in1In2);
        pnlVideo.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");
        pnlAudio.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");
    }
    //@{--------------------- Selection Listener Implementation ---------------------
    public void select(SelectableObject source, int selectedIndex) {
        
        try {
            if (source == tglSwitch) {
                // The payload change is confirmed first. OK sends vPayLoad, and cancel resets the
                // toggle with updateValue(null).
                int i = JOptionPane.showConfirmDialog(this, "<html><font size=3>Are You sure you want to change this parameter?</font></html>", "Confirmation", JOptionPane.OK_CANCEL_OPTION);
                if (i == JOptionPane.OK_OPTION) {
                    proxy.setParameter("vPayLoad", "SET" , new Integer(selectedIndex) );
                }
                else {
                    tglSwitch.updateValue(null);
                }
            }
        } catch (Exception ex) {
            log.error("select", ex);
        }
    }
    protected void tabSelected(MultiMenuCollapsablePanel.Toggle t) {
        tabName.setText(t.getText());
    }
    //@{--------------------- ActionListener ---------------------
    public void actionPerformed(ActionEvent e) {
        
        if (e.getSource() == btnProfiles) {
            showProfile();
        }
        else if (e.getSource() == btnTake) {
            sendProxyMessage("vTakeStatus", new Integer(1));
        }
        else {
            // Any other source is matched against the four reset buttons, and a match resets that
            // meter's counter.
            int idx = -1;
            for (int i=0; i<4; i++) { if (e.getSource() == btnReset[i]) idx = i; }
            if (idx != -1)        vuMeters[idx].resetCounter();
        }
        
    }
    /**
     * Opens the profile window if none is open, using the card's firmware data; if that data is
     * null, no window opens.
     */
    private void showProfile() {
        
        if (profiler != null) return;
        
        try {
            MTFirmwareData fw=
                ( MTFirmwareData ) proxy.getParameter( new MTFirmwareData(100));
            if (fw != null) {
                profiler = new ProfileTransferPanel(super.proxy, "HCO1821", true,  new ProfileOwner (), fw );
                
                // Six profiles are offered: the current one and user profiles 1 to 5.
                profiler.setProfilesList(new Integer[] {MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE, MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE}, new String [] {"Current","User1","User2","User3","User4","User5"});
                profiler.setCompareExtraParameters(true);
                profiler.setVisible(true);
                profiler.setResizable(false);
                profiler.pack();
            }
            
        }  catch(Exception e){  log.error("showProfile",e);  }
    }
    /**
     * Values 0..8 come from DURATION_CONST (3 gives "0.150"); values above 8 count whole seconds
     * from 1 (10 gives "2"). A negative value is outside the array and throws.
     */
    private static String getDurationSecValue(int value) {
        if (value > 8) { return String.valueOf(value - 8); }
        else { return DURATION_CONST[value]; }
    }


	/**
	 * Shows the editor card that fits the selected video alarm in both input containers and binds
	 * it to that alarm's parameter. Panels are chosen by alarm index after the firmware shift.
	 */
	private void refreshAlarmControl_V(int index) {

		// Above firmware 100 the caller's index is shifted up by one, so index 0 is reached only
		// at 100 or below. The alarm name uses the shifted value; selectedAlarmVideo keeps the
		// caller's row.
		if( fwVersion > 100 ) {
			// firmware above 100 shifts the alarm index by one
			index++;
		}

		// The timing error alarm gets the basic panel on both inputs, with enable, LED colour and
		// level all locked.
		if (index == 3) {
			basicPanel1_V.setParamIndex(0, INPUT_TGL_TO_PARAM_CONV[index]);
			cl_AlarmConfig1.show(pnlAlarmControlContainer1, "BASIC_PANEL");

			basicPanel2_V.setParamIndex(1, INPUT_TGL_TO_PARAM_CONV[index]);
			cl_AlarmConfig2.show(pnlAlarmControlContainer2, "BASIC_PANEL");

			basicPanel1_V.chkEnable.setBeanEnabled(false);
			basicPanel1_V.cmbLedColor.setBeanEnabled(false);
			basicPanel1_V.rbLevel.setBeanEnabled(false);

			basicPanel2_V.chkEnable.setBeanEnabled(false);
			basicPanel2_V.cmbLedColor.setBeanEnabled(false);
			basicPanel2_V.rbLevel.setBeanEnabled(false);

		} else if (index == 1 || index == 0) {
			// Carrier detect (0) and video error (1) use the custom duration panel. For fwVersion
			// 120 and row 0, index is 1, so enable and LED colour end disabled, the level stays
			// enabled and the slider shows; for fwVersion 100 and row 1, all three stay enabled
			// and the slider is hidden.
			durationPanelCustom1_V.setParamIndex(0, INPUT_TGL_TO_PARAM_CONV[index]);
			cl_AlarmConfig1.show(pnlAlarmControlContainer1, "DURATION_PANEL_CUSTOM");

			durationPanelCustom2_V.setParamIndex(1, INPUT_TGL_TO_PARAM_CONV[index]);
			cl_AlarmConfig2.show(pnlAlarmControlContainer2, "DURATION_PANEL_CUSTOM");

			boolean b = index == 1;

			durationPanelCustom1_V.chkEnable.setBeanEnabled( b );
			durationPanelCustom1_V.cmbLedColor.setBeanEnabled(b);
			durationPanelCustom1_V.rbLevel.setBeanEnabled(b);

			durationPanelCustom2_V.chkEnable.setBeanEnabled(b);
			durationPanelCustom2_V.cmbLedColor.setBeanEnabled(b);
			durationPanelCustom2_V.rbLevel.setBeanEnabled(b);

			// This second pass overrides the enable and LED states set just above; only the level
			// combo keeps the first value.
			b = !( fwVersion > 100 && index == 1 );
			durationPanelCustom1_V.chkEnable.setBeanEnabled( b );
			durationPanelCustom2_V.chkEnable.setBeanEnabled( b );

			durationPanelCustom1_V.cmbLedColor.setBeanEnabled(b);
			durationPanelCustom2_V.cmbLedColor.setBeanEnabled(b);

			b = fwVersion >100;

			durationPanelCustom1_V.sldrDuration.setVisible(b);
			durationPanelCustom2_V.sldrDuration.setVisible(b);

		} else if (index == 2) {
			// Format mismatch uses the format selection panels, whose combo key was fixed when
			// they were constructed.
			formatPanel1.setParamIndex(0, INPUT_TGL_TO_PARAM_CONV[index]);
			cl_AlarmConfig1.show(pnlAlarmControlContainer1, "FORMAT_PANEL");

			formatPanel2.setParamIndex(1, INPUT_TGL_TO_PARAM_CONV[index]);
			cl_AlarmConfig2.show(pnlAlarmControlContainer2, "FORMAT_PANEL");

		} else if( index == 4 || index == 5 ) {
			// Black and freeze detect map to parameters 5 and 6 and use the threshold and duration
			// panel.
			thDurationPanel1_V.setParamIndex(0, INPUT_TGL_TO_PARAM_CONV[index]);
			cl_AlarmConfig1.show(pnlAlarmControlContainer1, "THRESHOLD_DURATION_PANEL");
			thDurationPanel2_V.setParamIndex(1, INPUT_TGL_TO_PARAM_CONV[index]);
			cl_AlarmConfig2.show(pnlAlarmControlContainer2, "THRESHOLD_DURATION_PANEL");
		}
		selectedAlarmVideo = ( fwVersion > 100 ) ? index - 1 : index;
		pnlVideo.setAlarmName( INPUT_NAMES_VID[index] );
	}
	/**
	 * Audio group rows 0..3 use the duration panels and silence rows 4..19 the threshold panels.
	 * Both branches pass index + 7, so row 4 (Silence CH1) gives 11. The video panel instances are
	 * reused here.
	 */
	private void refreshAlarmControl_A(int index) {
		if (index >= 0 && index <= 3) {
			durationPanel1_V.setParamIndex(0, 7 + index);
			cl_AlarmConfig1.show(pnlAlarmControlContainer1, "DURATION_PANEL");
			durationPanel2_V.setParamIndex(1, 7 + index);
			cl_AlarmConfig2.show(pnlAlarmControlContainer2, "DURATION_PANEL");
		} else {
			thDurationPanel1_V.setParamIndex(0, 11 + index - 4);
			cl_AlarmConfig1.show(pnlAlarmControlContainer1, "THRESHOLD_DURATION_PANEL");
			thDurationPanel2_V.setParamIndex(1, 11 + index - 4);
			cl_AlarmConfig2.show(pnlAlarmControlContainer2, "THRESHOLD_DURATION_PANEL");
		}

		selectedAlarmAudio = index;
		pnlAudio.setAlarmName(INPUT_NAMES_AUD[index]);
	}
	/**
	 * An index outside 0..3 throws, so statuses must be 0..3 by the time they are painted.
	 */
	static Color getColor(int val) {
		return STATUS_COLORS[val];
	}
	/**
	 * Returns the latched status for the corresponding parameter types
	 */
	static int getLatchOfStatus(int c, int l, int value) {
		// c of 1 or 2 passes value through; otherwise only l equal to 1 gives 1, and anything else
		// gives 0. So (0,1,2) returns 1 and (3,0,2) returns 0.
		if (c == 2 || c == 1)
			return value;

		if (l == 1)
			return l;

		return 0;
	}
	/**
	 * A status below VALID_FORMATS.length names a format directly, and 14 picks
	 * VALID_OTHER_INPUT_STATUS[1]. Other statuses name the working format, with 13 mapped to
	 * VALID_OTHER_INPUT_STATUS[0]; the working format must then lie inside VALID_FORMATS.
	 */
	static String getInputTextStatus(int inStatus, int workingFrmt) {
		if (inStatus < VALID_FORMATS.length)
			return VALID_FORMATS[inStatus];

		if (inStatus == 14) {
			return VALID_OTHER_INPUT_STATUS[1];
		}

		if (workingFrmt == 13)
			return VALID_OTHER_INPUT_STATUS[0];

		return VALID_FORMATS[workingFrmt];
	}
	/**
	 * Only values past the end of the format list are described. Offsets 0, 1, 5 and 8 give null,
	 * others give the working format's name, or VALID_OTHER_INPUT_STATUS[0] for format 31; any
	 * value inside the list returns null.
	 */
	String getInputSignalType(int in, int val) {
		String str = null;

		if (val >= VALID_FORMATS.length) {

			int idx = val - VALID_FORMATS.length;

			if (idx == 0 || idx == 1 ||
					idx == 5 || idx == 8) {
				str = null;
			} else if (workingFormat[in] != -1 && workingFormat[in] < VALID_FORMATS.length) {
				str = VALID_FORMATS[workingFormat[in]];
			} else if( workingFormat[in] == 31 ) {
				str = VALID_OTHER_INPUT_STATUS[0];
			}
		}

		return str;
	}
	@Override
	public void removeConfigPanel() {

		try {
			// Superclass cleanup runs first, and the rest runs while holding the panel's monitor;
			// any exception from either part is logged.
			super.removeConfigPanel();

			synchronized (this) {

				if( profiler != null )
					profiler.exit();

				for( int i=0; i< 4; i++ ) {
					if( thPlayer[i] != null ) {
						thPlayer[i].cleanUp();
						thPlayer[i] = null;
					}
				}

				if (mmAlmRadio != null) {
					for (int i = 0; i < mmAlmRadio.length; i++) {
						if (mmAlmRadio[i] != null) {
							// Each radio's listener is detached before killIt.
							mmAlmRadio[i].addSelectionListener(null);
							mmAlmRadio[i].killIt();
						}
					}
				}

				if( asc != null ) {
					asc.cleanUp();
					asc = null;
				}

				if (vuMeters != null) {
					for (int i = 0; i < vuMeters.length; i++) {
						if (vuMeters[i] != null) {
							vuMeters[i].cleanUp();
							vuMeters[i] = null;
						}
					}
				}

				if( btnReset != null ) {
					for( int i=0; i< btnReset.length; i++ ) {
						if( btnReset[i] != null )
							btnReset[i].removeActionListener(this);
					}
				}

				if (btnProfiles != null) {
					btnProfiles.removeActionListener(this);
				}

				if( tglSwitch != null ) {
					tglSwitch.addSelectionListener(null);
					tglSwitch.killIt();
				}

				if( csOptionPanel != null ) {
					csOptionPanel.setOptionPanelListener(null);
					csOptionPanel = null;
				}

				if (spin1Interval != null) {
					spin1Interval.killIt();
					spin1Interval = null;
				}

				if (chkTakeControl != null) {
					chkTakeControl.addSelectionListener(null);
					chkTakeControl.killIt();
				}

				// clean up alarm panels for video and audio
				if (pnlVideo != null)
					pnlVideo.listener = null;
				if (pnlAudio != null) {
					pnlAudio.listener = null;
				}

				// alarm panels used
				if( basicPanel1_V != null ) basicPanel1_V.cleanUp();
				if( basicPanel2_V != null ) basicPanel2_V.cleanUp();

				if( levelPanel1_V != null ) levelPanel1_V.cleanUp();
				if( levelPanel2_V != null ) levelPanel2_V.cleanUp();

				if( formatPanel1 != null ) formatPanel1.cleanUp();
				if( formatPanel2 != null ) formatPanel2.cleanUp();

				if( durationPanel1_V != null ) durationPanel1_V.cleanUp();
				if( durationPanel2_V != null ) durationPanel2_V.cleanUp();

				if( thDurationPanel1_V != null )
					thDurationPanel1_V.cleanUp();

				if( thDurationPanel2_V != null )
					thDurationPanel2_V.cleanUp();

				if( durationPanelCustom1_V != null ) durationPanelCustom1_V.cleanUp();
				if( durationPanelCustom2_V != null ) durationPanelCustom2_V.cleanUp();

				if( btnTake != null )
					btnTake.removeActionListener( this );

				if( thChk != null ) {
					for( int i=0; i< thChk.length; i++ ) {
						if( thChk[i] != null ) {
							thChk[i].killIt();
							thChk[i].addSelectionListener(null);
							thChk[i] = null;
						}
					}
				}

				// The worker is stopped in three steps: clear running, interrupt a pending wait,
				// then close the queue.
				if( ! isSolo ) {
					try {
						running = false;
						if( playerStateThread != null)
							playerStateThread.interrupt();
						if (playerStateQueue != null)
							playerStateQueue.close();
					} catch (Exception ex) {
						log.error("removeConfigPanel",ex);
					};
				}
			}
		}
		catch (Exception ex) {
			log.error("removeConfigPanel",ex);
		};
	}
	private void setupALM() {

		JPanel pnlALM = insertTab( LINE_ALM, "RALM", 14, 4);

		if( isSolo )
			pnlTabs[LINE_ALM].setEnabled(false);

		// All sixteen statuses start at -1, so processRTSPStrings waits for a full set before it
		// assigns pairs.
		meterStatus = new int[] {
				-1,-1,-1,-1,
				-1,-1,-1,-1,
				-1,-1,-1,-1,
				-1,-1,-1,-1
		};

		mmAlmDisplay = new int[] { 0,0,0,0 };
		mmAlmRadio = new CustomizedRadio[4];
		btnReset = new JButton[4];
		
		lblPairs = new JLabel[2];

		lblPairs[0] = new JLabel( "N/A" );
		lblPairs[1] = new JLabel( "N/A" );

		lblPairs[0].setHorizontalAlignment(JLabel.CENTER);
		lblPairs[1].setHorizontalAlignment(JLabel.CENTER);

		lblPairs[0].setBorder( BorderFactory.createEtchedBorder() );
		lblPairs[1].setBorder( BorderFactory.createEtchedBorder() );

		pnlALM.add( lblPairs[0], new MTGridLayoutConstraint(0,0,1,2));
		pnlALM.add( lblPairs[1], new MTGridLayoutConstraint(0,2,1,2));

		// meters panel
		JPanel pnlMeters = new JPanel( );
		pnlMeters.setLayout( new GridLayout(1,4));

		pnlALM.add( pnlMeters, new MTGridLayoutConstraint(1,0,7,4));

		vuMeters = new AlmPlayer[4];

		// Meter 0 owns the audio scale; meters 1..3 are built on it, and asc edits that same
		// scale.
		vuMeters[0] = new AlmPlayer("HCO1821_0");
		vuMeters[0].setPlayerSize( 98, 220 );
		vuMeters[0].setHorizontalRendererAlignment(SwingConstants.CENTER);
		pnlMeters.add( vuMeters[ 0 ] );

		for( int i=1; i < 4; i++ ) {
			vuMeters[ i ] = new AlmPlayer("HCO1821_" + i, vuMeters[0].getAudioScale() );
			vuMeters[ i ].setPlayerSize( 98, 220 );
			vuMeters[ i ].setHorizontalRendererAlignment(SwingConstants.CENTER);
			pnlMeters.add( vuMeters[ i ] );
		}

		JPanel pnlClient = new JPanel();
		pnlClient.setLayout( new BoxLayout(pnlClient, BoxLayout.X_AXIS) );

		JTabbedPane tabbedPane  = new JTabbedPane();
		tabbedPane.setFont( MTBeanConstants.fnt10 );
		pnlClient.add( tabbedPane );

		JPanel pnlActivation = new JPanel( );
		tabbedPane.addTab( "RALM Connections", pnlActivation);

		pnlActivation.setLayout(new MTGridLayout(4,4));

		mmAlmRadioLabels = new JLabel[ 4 ];

		for( int i=0; i<4; i++ ) {

			// Two options, OFF and RALM, both enabled for now; refreshAlmMMRadio later enables
			// RALM only for a stream that is assigned and enabled.
			mmAlmRadio[ i ] = new CustomizedRadio(3,1, new int[][] { {0,0}, {1,0 } });
			boolean[] stats = new boolean[] { true,true };

			mmAlmRadio[i].updateGui(ALM_PLAYER_TXT, stats, true);
			mmAlmRadio[i].updateValue(new int[] { 0 });
			mmAlmRadio[i].addSelectionListener(selListener);

			btnReset[i] = new JButton("Reset counter");
			btnReset[i].setMargin(new Insets(0,0,0,0));
			btnReset[i].setFont( MTBeanConstants.fnt10 );
			btnReset[i].addActionListener(this);

			// The reset button is placed inside the radio's own inner panel.
			mmAlmRadio[i].getInsidePanel().add( btnReset[ i ], new MTGridLayoutConstraint(2,0,1,1) );

			pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(1,i,3,1));

			mmAlmRadioLabels[i] = new JLabel("--");
			mmAlmRadioLabels[i].setFont( MTBeanConstants.fnt10 );
			pnlActivation.add(mmAlmRadioLabels[i],new MTGridLayoutConstraint(0,i,1,1));
		}

		asc = new AudioScaleControl( vuMeters[0].getAudioScale(), this, true );
		tabbedPane.addTab( "Meter Balistics Config", asc);

		pnlALM.add( pnlClient, new MTGridLayoutConstraint(8,0,3,4));

		// Card-side meter enables, eight per input in rows of four, for METER_ENABLED keys 0..7
		// and 8..15.
		JPanel pnlCardControl = createGroupPane( pnlALM, "RALM Remote Control ( Max 2 groups )", 4,2,11,0,3,4);

		JPanel pnlInput1 = createGroupPane( pnlCardControl, "Input 1 (AESx)", 2,4,0,0,3,1);
		JPanel pnlInput2 = createGroupPane(pnlCardControl, "Input 2 (AESx)", 2, 4, 0, 1, 3, 1);

		try {

			MTCheckBox ch = (MTCheckBox) insertItem( pnlInput1, METER_ENABLED[ 0], METER_ENABLED_INFO[ 0], 0,0,1,1,2);
			ch.setFramed( false );
			ch = (MTCheckBox) insertItem( pnlInput1, METER_ENABLED[ 1], METER_ENABLED_INFO[ 1], 0,1,1,1,2);
			ch.setFramed( false );
			ch = (MTCheckBox) insertItem( pnlInput1, METER_ENABLED[ 2], METER_ENABLED_INFO[ 2], 0,2,1,1,2);
			ch.setFramed( false );
			ch = (MTCheckBox) insertItem( pnlInput1, METER_ENABLED[ 3], METER_ENABLED_INFO[ 3], 0,3,1,1,2);
			ch.setFramed( false );
			ch = (MTCheckBox) insertItem( pnlInput1, METER_ENABLED[ 4], METER_ENABLED_INFO[ 4], 1,0,1,1,2);
			ch.setFramed( false );
			ch = (MTCheckBox) insertItem( pnlInput1, METER_ENABLED[ 5], METER_ENABLED_INFO[ 5], 1,1,1,1,2);
			ch.setFramed( false );
			ch = (MTCheckBox) insertItem( pnlInput1, METER_ENABLED[ 6], METER_ENABLED_INFO[ 6], 1,2,1,1,2);
			ch.setFramed( false );
			ch = (MTCheckBox) insertItem( pnlInput1, METER_ENABLED[ 7], METER_ENABLED_INFO[ 7], 1,3,1,1,2);
			ch.setFramed( false );

			ch = (MTCheckBox) insertItem(pnlInput2, METER_ENABLED[8], METER_ENABLED_INFO[8], 0, 0, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput2, METER_ENABLED[9], METER_ENABLED_INFO[9], 0, 1, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput2, METER_ENABLED[10], METER_ENABLED_INFO[10], 0, 2, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput2, METER_ENABLED[11], METER_ENABLED_INFO[11], 0, 3, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput2, METER_ENABLED[12], METER_ENABLED_INFO[12], 1, 0, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput2, METER_ENABLED[13], METER_ENABLED_INFO[13], 1, 1, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput2, METER_ENABLED[14], METER_ENABLED_INFO[14], 1, 2, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput2, METER_ENABLED[15], METER_ENABLED_INFO[15], 1, 3, 1, 1, 2);
			ch.setFramed(false);

			MTComboBox cmb = (MTComboBox) insertItem( pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 3,0,1,1,7);
			cmb.setFramed( false );
			cmb.setUseInset( false );
			
			// Red label for the ALM_DYNAMIC_STATE message, cleared by notifyAllDataArrived and
			// when that state's flag is false.
			lblStatus = new JLabel();
			lblStatus.setForeground(Color.RED);
			pnlCardControl.add(lblStatus, new MTGridLayoutConstraint(3, 1, 1, 1));

		} catch( Exception e ) {
			log.error("setupALM",e);
		} ;

	}
	@Override
	public void refreshScale() {
		// AudioScaleControlParent callback, applied to all four meters.
		for( int i=0; i<4;i++ )
			vuMeters[i].refreshScale();
	}


	public void setAudioScaleIndex(int scaleIdx) {
		// Applies the same scale index to all four meters.
		vuMeters[0].setAudioScaleIndex(scaleIdx);
		for(int i=1;i<4;i++) {
		  vuMeters[i].setAudioScaleIndex(scaleIdx);
		}
  }
	/**
	 * Syncs the radio with mmAlmDisplay; 0 stops the meter and 1 starts it, while other values
	 * only update the radio.
	 */
	private void processAlmMMClick(int i) {
		mmAlmRadio[i].updateValue(new int[] {mmAlmDisplay[i]});
		if(mmAlmDisplay[i] == 0) {
			vuMeters[i].stop();
		} else if( mmAlmDisplay[i] == 1) {
			vuMeters[i].start();
		}
	}
	/**
	 * RALM is selectable for a meter only when its pair has a group and that group's stream is
	 * enabled: meterStatus[group*2] for the first meter and group*2+1 for the second. Pair 1 on
	 * group 4, for example, checks indices 8 and 9.
	 */
	private void refreshAlmMMRadio(int idx) {
		boolean[] b = new  boolean[] { true, almPairToGroups[idx] != -1 && meterStatus[almPairToGroups[idx]*2] == 1};

		mmAlmRadio[2*idx].updateGui(ALM_PLAYER_TXT, b, true);
	  b = new  boolean[] { true, almPairToGroups[idx] != -1 && meterStatus[almPairToGroups[idx]*2+1] == 1};
	  mmAlmRadio[2*idx+1].updateGui(ALM_PLAYER_TXT, b, true);
	}
	/**
	 * Assigns up to two active audio groups to the two meter pairs. It releases pairs whose group
	 * is no longer among the first two active groups, then fills empty pairs, and waits for all
	 * statuses and the URL list first.
	 */
	void processRTSPStrings() {

		// checking all alarms.
		for( int i=0; i<meterStatus.length; i++) {
			// Any -1 means not every status has arrived yet.
			if( meterStatus[i] == -1) {
				return;
			}
		}

		if(rtspStrings == null) {
			return;
		}

		// Groups are numbered 0..7, each made of the meterStatus pair i and i+1, so index 9
		// belongs to group 4.
		int[] activated = new int[] {-1,-1};

		for( int i=0; i<meterStatus.length; i+=2) {

			if( meterStatus[i] == 1 || meterStatus[i+1]==1) {
				// one alarm at least is active
				if(activated[0] == -1) {
					activated[0] = i/2;
				} else if (activated[1] == -1) {
					activated[1] = i/2;
				} else {
					// the two first on the list.
					break;
				}
			}
		}

		// A pair whose group is not among the first two active groups is released and its players
		// stopped.
		if( almPairToGroups[0] != -1
			&& activated[0] != almPairToGroups[0]
			&& activated[1] != almPairToGroups[0] )
		{
			almPairToGroups[0] = -1;
			stopRalms( 0);
		}

		if( almPairToGroups[1] != -1
			&& activated[0] != almPairToGroups[1]
			&& activated[1] != almPairToGroups[1])
		{
			almPairToGroups[1] = -1;
			stopRalms( 1);
		}

		if(activated[0] == -1) {
			return;
		}

		// An empty pair takes the first active group not already shown by the other pair. Starting
		// from {-1,-1} with statuses 2 and 9 enabled, activated is {1,4}: pair 0 takes group 1,
		// and pair 1 finds group 1 taken and takes group 4.
		if(almPairToGroups[0] == -1) {
			if( almPairToGroups[1] != activated[0]) {
				almPairToGroups[0] = activated[0];
				initRalms(0, almPairToGroups[0]);
			} else if( activated[1] != -1) {
				almPairToGroups[0] = activated[1];
				initRalms(0, almPairToGroups[0]);
			}
		}

		if(almPairToGroups[1] == -1) {
			if( almPairToGroups[0] != activated[0]) {
					almPairToGroups[1] = activated[0];
					initRalms(1, almPairToGroups[1]);
			} else if( activated[1] != -1) {
				almPairToGroups[1] = activated[1];
				initRalms(1, almPairToGroups[1]);
			}
		}
	}
	void stopRalms( int pair) {
		lblPairs[pair].setText("N/A");
		// Both radios go back to OFF and both players stop.
		mmAlmDisplay[2*pair] = 0;
		mmAlmDisplay[2*pair+1] = 0;
		refreshAlmMMRadio(pair);
		processAlmMMClick(2*pair);
		processAlmMMClick(2*pair+1);
	}
	void initRalms(int pair, int groupIndex) {
		// Groups 0..3 belong to input 1 and groups 4..7 to input 2, so group 5 gives "Input 2
		// Group 2".
		String txt = groupIndex < 4 ?
				  " Input 1 Group " + (groupIndex+1)
				: "Input 2 Group " + (groupIndex-3);

		lblPairs[pair].setText(txt);

		// rtspStrings holds two URLs per group, at 2*group and 2*group+1.
		vuMeters[2*pair].setURL ( rtspStrings[2*groupIndex] );
		vuMeters[2*pair+1].setURL ( rtspStrings[2*groupIndex+1] );

		refreshAlmMMRadio(pair);

		int grp = (groupIndex<4 ? groupIndex+1 : groupIndex-3);
		String in = (groupIndex<4 ? "Input 1" : "Input 2");
		// The labels name the group's AES pair: group 1 of an input gives AES1 and AES2, and group
		// 3 gives AES5 and AES6.
		mmAlmRadioLabels[2*pair].setText(in + " AES" + (grp*2 - 1));
	  mmAlmRadioLabels[2*pair+1].setText(in + " AES" + (grp*2));
	}
	public String getCustomizedText(Object source, int valueToCustomize) {
		// Only the switch return slider gets custom text; every other source gets an empty string.
		if(source == spin1Interval) {
			return getIntervalStr(valueToCustomize);
		} else {
			return "";
		}
	}
	/**
	 * Values up to 59 read as seconds, and higher values as minutes counted from 60: 59 gives
	 * "59sec", 60 gives "1mn" and 69 gives "10mn".
	 */
	private static String getIntervalStr(int v) {
		return v <= 59 ? (v + "sec" ) : (v-59) + "mn";
	}
	public String getPanelVersion() {
		return "2.00";
	}
	/**
	 * Only a device turn-off of a checked thumbnail changes local state. A device value of 1
	 * leaves the local checkbox as the user set it.
	 */
	private void updateThCheck(int idx, int val) {

		  if(val == 0 && thChkVal[idx] == 1) {
		  	thChkVal[idx] = 0;
				layoutThumbnailWindows();
				refreshThChk(idx);
			}
	}
  private void refreshThChk(int idx) {
	  thChk[idx].updateIndex(thChkVal[idx]);

	  // The checkbox shows thChkVal, and the player follows it.
	  if( thChkVal[idx] == 0) {
			thPlayer[idx].stop();
		} else {
		  thPlayer[idx].start();
		}
	}
  private void layoutThumbnailWindows() {

    if(allDataInProgress == true) {
    	return;
    }
   	int tmp = 0;
    for( int i=0; i<4; i++) {
	    if( thChkVal[i] == 1) {
		    tmp++;
	    }
    }

    // relayout when switching between single and multiple view, or when nothing is shown
    if( (tmp != 1 && activeThCount == 1) || (tmp == 1 && activeThCount != 1) || tmp == 0 )
    {
	    // Relayout is needed only when switching between single and multi view, or when nothing is
	    // shown. Going from 2 to 3 checked keeps the four-cell layout and only updates the count;
	    // going from 2 to 1 switches to single view.
	    activeThCount = tmp;

	    pnlPlayerContainer.removeAll();
	    if( tmp != 0) {
        if( tmp == 1) {
          if( thChkVal[0] == 1) {
	          activeThIndex = 0;
          } else if( thChkVal[1] == 1) {
	          activeThIndex = 1;
          } else if( thChkVal[2] == 1) {
	          activeThIndex = 2;
          } else {
	          activeThIndex = 3;
          }
          // Single view: one full-size player at y 12, under its title.
          thPlayer[activeThIndex].setBounds (0,12,400,308);
          pnlPlayerContainer.add(thPlayer[activeThIndex]);
          thPlayer[activeThIndex].validate();
        } else {
	        // Four fixed 200 by 148 cells in a 2 by 2 grid at y 12 and 172. All four players are
	        // added whatever their checkbox state; refreshThChk stops the unchecked ones.
	        int _w = 200, _h = 160;
	        thPlayer[0].setBounds( 0, 12, _w, _h-12);
	        pnlPlayerContainer.add(thPlayer[0]);
	        thPlayer[1].setBounds( 0, _h+12, _w, _h-12);
	        pnlPlayerContainer.add(thPlayer[1]);
	        thPlayer[2].setBounds( _w, 12, _w, _h-12);
	        pnlPlayerContainer.add(thPlayer[2]);
	        thPlayer[3].setBounds( _w, _h+12, _w, _h-12);
	        pnlPlayerContainer.add(thPlayer[3]);
	        thPlayer[0].validate();
	        thPlayer[1].validate();
	        thPlayer[2].validate();
	        thPlayer[3].validate();
        }
	    }

      pnlPlayerContainer.validate();
      pnlPlayerContainer.invalidate();
    } else {
	    activeThCount = tmp;
    }

    pnlPlayerContainer.repaint();

    // Player sizes depend on single or multi view, so they are refreshed after every layout.
    refreshPlayerSize();
  }
  /**
   * Format 13 falls back to the format saved in lastWorkingFormat, and formats past the end of the
   * size table are skipped.
   */
  private void setPlayerSize(int idx, int input, int[][] w, int[][] h) {

  	if(workingFormat[input] == -1) {
	    	return;
    	}

    	int wFormat = -1;
    	if( workingFormat[input] == 13) {
    		wFormat = lastWorkingFormat[input];
    	} else {
    		wFormat = workingFormat[input];
    	}

    	if ( wFormat >= WORKING_FORMAT_TO_PLAYER_SIZE.length) return;

    	// The size class row comes from the format and the column from thumbSize. Format 3 gives
    	// row 2, so thumbSize 1 in single view gives 240 by 135.
    	thPlayer[idx].setPlayerSize( w[ WORKING_FORMAT_TO_PLAYER_SIZE[wFormat]][thumbSize], h[ WORKING_FORMAT_TO_PLAYER_SIZE[wFormat]][thumbSize]);
  }
  /**
   * Resizes the busy, checked players to fit their input's format. It needs both input formats,
   * skips formats above 13, and does nothing during the replay.
   */
  private void refreshPlayerSize() {
    if(workingFormat[0] == -1 || workingFormat[1] == -1) {
      return;
    }

		// in progress.
		if(allDataInProgress) return;

		// discarding format unsupported.
    if(workingFormat[0] > 13 || workingFormat[1]>13) {
      return;
    }
    int input;
    // Multi view sizes each checked, busy player; player 2 follows the routed input and player 3
    // the preview input.
    if( activeThCount > 1) {

      // setting the player size for each player.
    	if( thChkVal[0] == 1 && thBusyState[0] == 1) {
	      setPlayerSize( 0, 0, WIDTH_PLAYER_2, HEIGHT_PLAYER_2);
	    }
    	if( thChkVal[1] == 1 && thBusyState[1] == 1) {
	      setPlayerSize( 1, 1, WIDTH_PLAYER_2, HEIGHT_PLAYER_2);
	    }
    	if( thChkVal[2] == 1 && thBusyState[2] == 1) {
	      setPlayerSize( 2, inToOut, WIDTH_PLAYER_2, HEIGHT_PLAYER_2);
	    }
      // the 4th window displays the preview input
    	if( thChkVal[3] == 1 && thBusyState[3] == 1) {
	      setPlayerSize( 3, getPrevInput(), WIDTH_PLAYER_2, HEIGHT_PLAYER_2);
	    }
    } else if( activeThCount == 1) {
    	// Single view uses input 1 or 2 for checkboxes 0 and 1 and the routed input for 2 or 3,
    	// and only if the shown player is busy.
    	if( thChkVal[0] == 1) {
        input = 0;
      } else if( thChkVal[1] == 1) {
        input = 1;
      } else {
        input = inToOut;
      }
	    if( thBusyState[activeThIndex] == 1)  {
		    setPlayerSize( activeThIndex, input, WIDTH_PLAYER_1, HEIGHT_PLAYER_1);
	    }
    }
  }
	/**
	 * Before firmware 1.2.0 the preview is the input not routed. Later, vPreviewOutput 0 means the
	 * same, 1 and 2 pick input index 0 or 1, and other values the routed input; a missing
	 * parameter or an exception falls back to the other input.
	 */
	private int getPrevInput() {
		if(fwVersion < 120) {
			return inToOut == 0 ? 1 : 0;
		} else {
			try {
				MTParameter param = (MTParameter) proxy.getParameter("vPreviewOutput");
				if(param != null) {
					int prev = ((Integer)param.getValue()).intValue();
					if ( prev == 0) {
						return inToOut == 0 ? 1 : 0;
					} else if(prev == 1) {
						return 0;
					} else if(prev == 2) {
						return 1;
					} else {
						return inToOut;
					}
				}
			} catch (Exception ex){
				log.error("getPrevInput",ex);
			}
			return inToOut == 0 ? 1 : 0;
		}
	}
  /**
   * Only checked players react: a change to 0 stops the player and a change to 1 starts it. Since
   * the stored state starts at -1, the first value of either kind acts.
   */
  private void checkPlayerState( int idx, int val ) {
    if( thChkVal[idx] == 1) {
      if( val == 0 && thBusyState[idx] != 0) {
        thPlayer[idx].stop();
      } else if ( val == 1 && thBusyState[idx] != 1) {
        thPlayer[idx].start();
      }
    }
	}
  /**
   * Needs both the working format and the input status; a status of 14 or above is drawn as an
   * error.
   */
  private void updateStatusLabel(int in) {

    if( workingFormat[in] == -1 || inputStatus[in] == -1) {
      return;
    }
    pnlSwitch.setFormat( in, getInputTextStatus(inputStatus[in], workingFormat[in]), (inputStatus[in] >= 14));
  }
  /**
   * Each player is compared with the old state first, so this loop has to run before value is
   * stored.
   */
  private void processThumbnailBusyState(int[] value ) {
    for( int i=0; i< 4; i++) {
	    checkPlayerState(i, value[i]);
    }

    if( thBusyState[0] != value[0] ||
        thBusyState[1] != value[1] ||
        thBusyState[2] != value[2] ||
        thBusyState[3] != value[3] ) {
      // The received array itself is stored, so the next comparison is made against it.
      thBusyState = value;
      refreshPlayerSize();
    }
  }
	static class _BevelBorder extends BevelBorder {

		/**
		 * Constructs a raised bevel border with the specified
		 * highlight and shadow colors.
		 *
		 * @param c1 the color used for the upper and left edges of the
		 *          border
		 * @param c2 the color used for the lower and right edges of the
		 *          border
		 */
		_BevelBorder(Color c1, Color c2) {
			super(RAISED, c1, c2);
		}

		/**
		 * Returns fixed border insets.
		 * @param c  the component for which this border insets value applies
		 */
		public Insets getBorderInsets(Component c) {
			// Fixed thin insets: 2 on top, 1 on each side, none at the bottom.
			return new Insets(2, 1, 0, 1);
		}

		protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height) {
			Color oldColor = g.getColor();
			Graphics2D g2D = (Graphics2D) g;
			// Lines at half-pixel offsets with antialiasing give soft one-pixel edges. The colour,
			// the translation and the hint are all restored at the end.
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			int       h = height;
			int       w = width;

			g.translate(x, y);
			g.setColor(getHighlightOuterColor(c));
			Line2D.Double l1 = new Line2D.Double(0, 0, 0.5, h-1);
			Line2D.Double l2 = new Line2D.Double(0.5, 0, w, 0.5);
			g2D.draw(l1);
			g2D.draw(l2);
			g.setColor(getHighlightInnerColor(c));
			l1 = new Line2D.Double(0.5, 0.5, 0.5, h-1);
			g2D.draw(l1);

			g.setColor(getShadowOuterColor(c));
			l1 = new Line2D.Double(0, h-0.5, w-0.5, h-0.5);
			l2 = new Line2D.Double(w-0.5, 0.5, w-0.5, h-1);
			g2D.draw(l1);
			g2D.draw(l2);
			g.setColor(getShadowInnerColor(c));

			l1 = new Line2D.Double(0.5, h-1, w-0.5, h-1);
			l2 = new Line2D.Double(w-1, 0.5, w-0.5, h-2);
			g2D.draw(l1);
			g2D.draw(l2);
			g.translate(-x, -y);
			g.setColor(oldColor);
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	  }
	}
	class BackgroundPlayerPanelUI extends PanelUI {
		public void paint(Graphics g, JComponent c) {
			super.paint(g, c);
			// Titles are drawn where layoutThumbnailWindows leaves room for them, with the
			// baseline 12 above each player.
			if(activeThCount != -1 && activeThCount != 0) {
				if(activeThCount == 1) {
					// In single view the title sits at x 170.
					drawPlayerTitle(HCO1821_0066Interface.TH_GRP[activeThIndex], g, 170, 12);
				} else  {
					// In multi view, titles sit at x 70 or 270 and y 12 or 172, and only for
					// checked players.
					int _w = 200, _h = 160;
					if( thChkVal[0] == 1) {
						drawPlayerTitle(HCO1821_0066Interface.TH_GRP[0], g, _w/2-30, 12);
					}
					if( thChkVal[1] == 1) {
						drawPlayerTitle(HCO1821_0066Interface.TH_GRP[1], g, _w/2-30, _h+12);
					}
					if( thChkVal[2] == 1) {
						drawPlayerTitle(HCO1821_0066Interface.TH_GRP[2], g, _w+_w/2-30, 12);
					}
					if( thChkVal[3] == 1) {
						drawPlayerTitle(HCO1821_0066Interface.TH_GRP[3], g, _w+_w/2-30, _h+12);
					}
				}
			}
		}

		void drawPlayerTitle(String title, Graphics g, int x, int y) {
			g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
			g.drawString(title, x, y);
		}
	}
	class SelectionListenerImpl implements SelectionListener {

		public void select(SelectableObject source, int selectedIndex) {
			// Selections made during the full replay are ignored.
			if(allDataInProgress == true) return;

			if(source == chkCS) {
				try {
					// While avRefOrigin is 3, every Clean Switch change is refused with the
					// message and nothing is sent. Any other value, or a missing parameter, sends
					// vCSOEnabled.
					MTParameter p = (MTParameter) proxy.getParameter("avRefOrigin");
					if(p != null) {
						Integer x = (Integer) p.getValue();
						if(x != null && x.intValue() == 3) {
							JOptionPane.showMessageDialog(HCO1821_66.this, "<html><font size=3>The Clean Switch function cannot be enabled when the reference is configured to lock on the current video input. <br>To enable the Clean Switch, you must first set the reference selection to Auto, External or URS in the Reference page</font></html>");
							return;
						}
					}
					sendProxyMessage("vCSOEnabled", new Integer(selectedIndex));
				} catch (Exception ex) {
					log.error("setParameter IC_StringKeys.REF_ORIGIN",ex);
				}
			} else if(source == chkTakeControl) {
				// The take-control choice is sent through its choice processor.
				chProxyProcessorTake.setServiceParam( "SET", new Integer(selectedIndex));
			} else {

				// Other sources are looked up among the RALM radios first, then among the
				// thumbnail checkboxes; a source matching neither is ignored.
				int idx = -1;
				for( int i=0; i< 4; i++) {
					if( source == mmAlmRadio[i]) {
						idx = i;
						break;
					}
				}

				if( idx != -1) {
					mmAlmDisplay[idx] = selectedIndex;
					processAlmMMClick( idx);
					return;
				}

				for( int i=0; i< 4; i++) {
					if( source == thChk[i]) {
						idx = i;
						break;
					}
				}

				if( idx != -1) {
					// The local thumbnail choice updates the layout first, then starts or stops
					// the player.
					thChkVal[idx] = selectedIndex;
					layoutThumbnailWindows();
	  			refreshThChk(idx);
				}
			}
		}
	}


    class PanelSwitchUI extends PanelUI {
        LCDUI lcdUI = new LCDUI();
        public void paint (Graphics g, JComponent c) {
            // Draws the input or output name and its format on the LCD background, in red when the
            // input is in error.
            if (allDataInProgress) return;
            lcdUI.paint (g, c);
            JButtonPanel btnPanel = (JButtonPanel)c;
            int w = c.getWidth();
            int h = c.getHeight();
            if ((w <= 0) || (h <= 0)) return;

            FontRenderContext frc = new FontRenderContext (null, true, true);
            Graphics2D g2D = (Graphics2D) g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Two centred text lines over the whole box, less one pixel at top and bottom.
            drawButton(g2D, 0, 1, w, h-2, new String[] {btnPanel.input, btnPanel.format}, btnPanel.inError, frc);
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }

        void drawButton (Graphics2D g, int x, int y, int w, int h, String[] text, boolean inError, FontRenderContext frc) {
            g.setColor(inError ? Color.RED : Color.WHITE);
            if (text != null) {
                // Baselines are spaced h/lines - 2 apart: with h 58 and two lines, hGap is 27, so
                // they fall at y+27 and y+54.
                int hGap = (h/(text.length))-2;
                for (int i=0; i<text.length; i++) {
                    if (text[i] != null) {
                        TextLayout tl = new TextLayout (text[i], mapText15, frc);
                        AttributedString as = new AttributedString (text[i], mapText15);
                        Rectangle2D r = tl.getBounds();
                        // The TextLayout bounds width centres each line horizontally.
                        g.drawString (as.getIterator(), (int)(x+(w-r.getWidth())/2.0), y+((i+1)*hGap));
                    }
                }
            }
        }
    }
    class PanelLevelUI extends PanelUI {
        public void paint (Graphics g, JComponent c) {
            if (allDataInProgress) return;
            JLevelPanel btnPanel = (JLevelPanel)c;
            int w = c.getWidth();
            int h = c.getHeight();
            if ((w <= 0) || (h <= 0)) return;

            FontRenderContext frc = new FontRenderContext (null, true, true);
            Graphics2D g2D = (Graphics2D) g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            drawLevels(g2D, btnPanel, frc);
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }

        void drawLevels (Graphics2D g, JLevelPanel c, FontRenderContext frc) {
            if (c.levels != null) {

                // The circle size is half the height less 10: a height of 100 gives 40-pixel
                // circles at y 5 and 55, with the 6-pixel bar at y 47.
                int hLevel = (c.getHeight()/2) - 10;
                // Negative levels are written back as 3, which getColor shows as gray; this
                // changes the array passed to setLevels.
                if (c.levels[0] < 0) c.levels[0] = 3;
                g.setColor(getColor(c.levels[0]));
                drawCircle(g, "Level 1", 2, 5, hLevel, frc);
                if (c.levels[1] < 0) c.levels[1] = 3;
                g.setColor(getColor(c.levels[1]));
                drawCircle(g, "Level 2", 2, c.getHeight()-hLevel-5, hLevel, frc);

                // The bar turns green when this input feeds the output.
                g.setPaint(c.selected ? Color.GREEN : Color.BLACK);
                int w2 = 2*c.getWidth()/3;
                g.fillRect(0, hLevel+7, w2, 6);

                // Input 0 draws its stub down to the bottom and input 1 up from the top, so both
                // meet the connection panel between them.
                if (c.input == 0) {
                    g.fillRect (w2, hLevel+7, 6, c.getHeight());
                } else {
                    g.fillRect (w2, 0, 6, hLevel+7+6);
                }
            }
        }

        void drawCircle (Graphics2D g, String text, int startX, int startY, int rad, FontRenderContext frc) {
            g.fillOval(startX, startY, rad, rad);
            AttributedString as = new AttributedString (text, mapText15);
            TextLayout tl = new TextLayout (text, mapText15, frc);
            Rectangle2D r = tl.getBounds();
            g.drawString (as.getIterator(), startX+rad+2, (int)(startY+(rad+r.getHeight())/2.0));
        }

    }
    class ConnectionPanelUI extends PanelUI {
        public void paint (Graphics g, JComponent c) {
            if (allDataInProgress) return;
            int w = c.getWidth();
            int h = c.getHeight();
            if ((w <= 0) || (h <= 0)) return;

            Graphics2D g2D = (Graphics2D) g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            int w2 = 2*c.getWidth()/3;
            int h2 = c.getHeight()/2;
            // The green path takes the upper half for input 0 or the lower half for input 1, plus
            // a green horizontal leg at mid-height toward the output; the other half is black.
            if (inToOut == 0) {
                g2D.setPaint(Color.BLACK);
                g2D.fillRect (w2, h2, 6, h2+10);
                g2D.setPaint (Color.GREEN);
                g2D.fillRect (w2, 0, 6, h2);
                g2D.fillRect (w2, h2, w2, 6);
            } else {
                g2D.setPaint(Color.BLACK);
                g2D.fillRect (w2, 0, 6, h2);
                g2D.setPaint(Color.GREEN);
                g2D.fillRect (w2, h2, 6, h2+10);
                g2D.fillRect (w2, h2, w2, 6);
            }
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }
    }
    class JLevelPanel extends JPanel {
        int[] levels;
        boolean selected;
        int input;

        JLevelPanel (int input) {
            this.input = input;
        }

        void setLevels (int[] levelValues) {
            // Stores the array reference, which PanelLevelUI may rewrite.
            levels = levelValues;
        }

        void setSelected (boolean isSelected) {
            selected = isSelected;
        }
    }
    class JButtonPanel extends JPanel {
        String input;
        String format = "N/A";
        boolean inError;

        JButtonPanel (String input) {
            this.input = input;
        }

        void setFormat (String formatText, boolean inError) {
            format = formatText;
            this.inError = inError;
        }
    }
    class JPanelSwitch extends InsetPanel {
        JButtonPanel btnIn1;
        JButtonPanel btnIn2;
        JButtonPanel btnOut;
        JLevelPanel lvlPanel1;
        JLevelPanel lvlPanel2;
        JPanel conPanel;
        PanelSwitchUI ui = new PanelSwitchUI();
        PanelLevelUI lvlUI = new PanelLevelUI();
        ConnectionPanelUI conPanelUI = new ConnectionPanelUI();
        int output;

        JPanelSwitch() {
            super (10, 10, 10, 10);
            setOpaque (true);
            setLayout (new MTGridLayout (3, 3));
            btnIn1 = new JButtonPanel("Input 1");
            btnIn2 = new JButtonPanel("Input 2");
            btnOut = new JButtonPanel("Output");
            add (btnIn1, new MTGridLayoutConstraint(0, 0, 1, 1));
            add (btnIn2, new MTGridLayoutConstraint(2, 0, 1, 1));
            add (btnOut, new MTGridLayoutConstraint(1, 2, 1, 1));
            btnIn1.setUI (ui);
            btnIn2.setUI (ui);
            btnOut.setUI (ui);

            lvlPanel1 = new JLevelPanel(0);
            lvlPanel2 = new JLevelPanel(1);
            lvlPanel1.setUI (lvlUI);
            lvlPanel2.setUI (lvlUI);
            add(lvlPanel1, new MTGridLayoutConstraint (0, 1, 1, 1));
            add(lvlPanel2, new MTGridLayoutConstraint(2, 1, 1, 1));

            conPanel = new JPanel();
            conPanel.setUI(conPanelUI);
            add(conPanel, new MTGridLayoutConstraint(1, 1, 1, 1));

            // Children are non-opaque, so the LCD background painted by LCDPanelUI shows through
            // them.
            btnIn1.setOpaque(false);
            btnIn2.setOpaque(false);
            btnOut.setOpaque(false);

            lvlPanel1.setOpaque(false);
            lvlPanel2.setOpaque(false);

            conPanel.setOpaque(false);
        }

        void setFormat (int in, String format, boolean inError) {
            if (in == 0) btnIn1.setFormat(format, inError);
            else if (in == 1) btnIn2.setFormat(format, inError);
            // The output box mirrors the routed input, so a format update for that input refreshes
            // the output box too.
            if (inToOut == in) btnOut.setFormat(format, inError);
        }

        void setLevels (int in, int[] levels) {
            if (in == 0) lvlPanel1.setLevels(levels);
            else lvlPanel2.setLevels(levels);
        }

        void setOutput (int out) {
            // Copies the routed input's text and error flag into the output box and marks that
            // input's level panel as selected.
            output = out;
            btnOut.setFormat(output==0 ? btnIn1.format: btnIn2.format, output==0 ? btnIn1.inError: btnIn2.inError);
            lvlPanel1.setSelected(output == 0);
            lvlPanel2.setSelected(output == 1);
        }
    }
    class TimingDiaplyUI extends PanelUI {

        int w;
        int h;
        int middleW;
        double lineW;
        int lineH;
        int hSection;
        RoundRectangle2D.Double rrBack;
        RoundRectangle2D.Double rrRef;
        LCDUI lcdUI = new LCDUI();

        TimingDiaplyUI () {
            // Flat LCD background with no corner, gradient or outer border.
            lcdUI.setCorner(0);
            lcdUI.setInsideGradientPixelsWidth(0);
            lcdUI.setOutsidePixelsWidth(0);
        }

        /**
         * Geometry from the current size. lineW splits the width into 2*DISPLAY_LINES lines, and
         * hSection quarters the height below a 20-pixel top; w 240 and h 220 give lineW 20 and
         * hSection 50.
         */
        private void buildGui () {
            middleW = w / 2;
            rrBack = new RoundRectangle2D.Double(0, 0, w, h, 0, 0);
            lineW = ((double)w)/(DISPLAY_LINES*2);
            int refTop = 20;
            hSection = (h-refTop)/4;
            // The reference bar is 6 wide, centred, and runs from y 20 down to 2 above the bottom.
            rrRef = new RoundRectangle2D.Double(middleW-3, refTop, 6, h-refTop-2, 3, 3);
        }

        public void paint (Graphics g, JComponent c) {
            lcdUI.paint (g, c);
            w = c.getWidth();
            h = c.getHeight();
            if (w==0 || h==0) return;
            buildGui();
            Graphics2D g2D = (Graphics2D) g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2D.setPaint(DIAPLY_REF);
            g2D.fill (rrRef);
            g2D.drawString(atRef.getIterator(), (w/2)-6, 15);
            // The output bar goes in section 2 at its TIMING_OUT offset; the inputs use sections 1
            // and 3 with their offsets negated.
            AttributedString outAS = new AttributedString ("Output [" + TIMING_OUT [outTiming] + " line]", mapText12);
            draw(TIMING_OUT [outTiming], g2D, 2, Color.BLUE, new AttributedString[]{outAS});
            drawVerticalLine(g2D, TIMING_OUT[outTiming]);
            String text;
            if (getColor(timingAlarm1) == Color.GRAY) {
                text = "Input 1: Not applicable";
            } else {
                text = "Input 1 [" + decimalTimingFormat.format((inToRefTiming[0] == 0) ? 0 : (-inToRefTiming[0])) + " line]";
            }
            AttributedString in1_1As = new AttributedString (text, mapText12);
            if (getColor(timingAlarm2) == Color.GRAY) {
                text = "Input 2: Not applicable";
            } else {
                text = "Input 2 [" + decimalTimingFormat.format((-inToRefTiming[1] == 0) ? 0 : (-inToRefTiming[1])) + " line]";
            }
            AttributedString in2_1As = new AttributedString (text, mapText12);
            // Inputs are drawn at the negated offset, which matches the sign shown in their
            // labels.
            double x = -inToRefTiming[0];
            draw(x, g2D, 1, getColor(timingAlarm1), new AttributedString[]{in1_1As});
            x = -inToRefTiming[1];
            draw(x, g2D, 3, getColor(timingAlarm2), new AttributedString[]{in2_1As});
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
            super.paint (g, c);
            }

        /**
         * Draws a green window from the output offset: the right dashed line at middleW +
         * value*lineW and the left one two lines earlier. With value 1.0, middleW 120 and lineW 20
         * they fall at 140 and 100, and the bottom red strip is green between them.
         */
        void drawVerticalLine (Graphics2D g2D, double value) {
            double hPosRightLine = 0, hPosLeftLine = 0;
            if (value == 0) {
                hPosRightLine = middleW;
            } else {
                    hPosRightLine = middleW + (value*lineW);
            }
            hPosLeftLine = hPosRightLine - (2*lineW);

            g2D.setPaint(Color.GREEN);
            int hGap = h/20;
            // The height is cut into 20 slices and every other one is drawn, giving 10 dashes.
            for (int i=0; i<20; i+=2) {
                g2D.drawLine((int)hPosRightLine, i*hGap, (int)hPosRightLine, (i+1)*hGap);
                g2D.drawLine((int)hPosLeftLine, i*hGap, (int)hPosLeftLine, (i+1)*hGap);
            }

            g2D.setPaint(Color.RED);
            g2D.fillRect (0, h-10, w, 10);
            g2D.setPaint(Color.GREEN);
            g2D.fillRect ((int)hPosLeftLine, h-10, (int)(hPosRightLine-hPosLeftLine+1), 10);
        }

        /**
         * Under 0.1 lines, a 6-pixel marker is centred. Otherwise the bar runs from the centre
         * toward the offset, clamped to DISPLAY_LINES: with lineW 20, -2 spans 80 to 120 and +2
         * spans 120 to 160. Labels start 125 left of centre or 15 right of it.
         */
        void draw (double value, Graphics2D g2D, double section, Color color, AttributedString[] text) {
            double hStart = 0, hLen = 0;
            int vStart = 0, hTextStart = 0, vTextStart = 0;
            if (Math.abs(value) < 0.1) {
                hStart = middleW - 3;
                hLen = 6;
                hTextStart = middleW + 15;
            } else {
                if (value < 0) {
                    hTextStart = middleW - 125;
                    if (value < -DISPLAY_LINES) value = -DISPLAY_LINES;
                    hStart = (DISPLAY_LINES + value) * lineW;
                } else if (value > 0) {
                    hTextStart = middleW + 15;
                    if (value > DISPLAY_LINES) value = DISPLAY_LINES;
                    hStart = middleW;
                }
                hLen = Math.abs(value) * lineW;
            }

            g2D.setPaint(color);
            // Section s puts the bar (4-s) sections above the bottom: with h 220 and hSection 50,
            // sections 1, 2 and 3 give y 70, 120 and 170.
            vStart = (int)(h-((4-section)*hSection));
            RoundRectangle2D.Double r = new RoundRectangle2D.Double(hStart, vStart, hLen, 5, 0, 0);
            g2D.fill(r);
            if (text != null) {
                if (text.length == 1) {
                    // A single label sits 5 pixels above the bar top; with two labels the second
                    // sits 15 below it.
                    vTextStart = vStart - 10 + 5;
                    g2D.drawString (text[0].getIterator(), hTextStart, vTextStart);
                } else if (text.length == 2) {
                    vTextStart = vStart - 10 + 5;
                    g2D.drawString (text[0].getIterator(), hTextStart, vTextStart);
                    vTextStart = vStart + 10 + 5;
                    g2D.drawString (text[1].getIterator(), hTextStart, vTextStart);
                }
            }

        }
    }
    class GlobalAlarmCellRenderer extends JPanel implements TableCellRenderer {
        JLabel lblCurrent = new JLabel();

        GlobalAlarmCellRenderer()
        {
            setLayout(new MTGridLayout(1, 10));
            lblCurrent.setFont(fntStatus);
            lblCurrent.setBorder(ALARM_BORDER);
            lblCurrent.setOpaque(true);
            add(lblCurrent, new MTGridLayoutConstraint(0, 4, 1, 2));
        }

        /**
         * Only column 3 updates the colour; this renderer is installed on column 3 only.
         */
            // Cell values must be GlobalStatusItem instances.
            // Only column 3 sets the colour; other columns leave the label background as it was
            // last set.
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            GlobalStatusItem stItem = (GlobalStatusItem) value;

            if ( column == 3 )
            {
                lblCurrent.setBackground(getColor(stItem.current1));
            }
            return this;
        }
    }
    class GlobalStatusItem {
        int    current1;
        String title;
        int    alarmIndex;
        int    enable1;
        int    ledColor;

        GlobalStatusItem(String title, int alarmIndex)
        {
            this.title = title;
            this.alarmIndex = alarmIndex;
        }

        /**
         * The key is matched against the three parameter names for this alarmIndex; any other key
         * leaves the item unchanged.
         */
            // The key is compared against the three parameter arrays at this item's alarmIndex;
            // the first match wins and unmatched keys are ignored.
        void processMsg(String key, int value)
        {
            if ( key.equals(PARAMS_ST[alarmIndex]) )
            {
                current1 = value;
            }
            else if ( key.equals(PARAMS_E[alarmIndex]) )
            {
                enable1 = value;
            }
            else if ( key.equals(PARAMS_LED[alarmIndex]) )
            {
                ledColor = value;
            }
        }
    }
    class GlobalAlarmCellRendererTxt extends DefaultTableCellRenderer
    {
        /* (non-Javadoc)
         * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            boolean enabled = true;

            // In mode 1 the title and LED columns of the first two rows are greyed, matching the
            // rows that isCellEditable refuses.
            if ( panelOpMode == 1 )
            {
                if ( column == 0 || column == 2 )
                {
                    enabled = (row > 1);
                }
            }

            c.setEnabled(enabled);

            return c;
        }
    }


    class GlobalAlarmsPanel extends JPanel
    {
        JTable               table;
        GlobalAlarmsTableModel model;

        GlobalAlarmsPanel()
        {
            setLayout(new MTGridLayout(20, 2));
            model = new GlobalAlarmsTableModel();
            table = new JTable(model);
            table.getTableHeader().setReorderingAllowed(false);

            JComboBox comboBox = new JComboBox();

            comboBox.setFont(MTBeanConstants.fnt10);

            for (int i = 0; i < LED_COLORS.length; i++)
            {
                comboBox.addItem(LED_COLORS[i]);
            }

            // The LED colour column is edited through a combo of LED_COLORS, and setValueAt maps
            // the chosen text back to its index.
            table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(comboBox));

            JScrollPane scrollPane = new JScrollPane(table);

            add(scrollPane, new MTGridLayoutConstraint(0, 0, 10, 2));

            // Four rows with parameter indexes 27..30, one per GLOBAL_NAMES entry.
            for (int i = 0; i < GLOBAL_NAMES.length; i++)
            {
                model.addAlarm(GLOBAL_TGL_TO_PARAM_CONV[i], GLOBAL_NAMES[i]);
            }

            GlobalAlarmCellRenderer cellRenderer = new GlobalAlarmCellRenderer();

            table.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);

            GlobalAlarmCellRendererTxt cellRenderer2 = new GlobalAlarmCellRendererTxt();

            table.getColumnModel().getColumn(0).setCellRenderer(cellRenderer2);
            table.getColumnModel().getColumn(2).setCellRenderer(cellRenderer2);
        }

        void updateASIMode()
        {
            boolean alarmsEnabled = (panelOpMode == 0);
        }
    }
    class GlobalAlarmsTableModel extends AbstractTableModel implements ProxyProcessorListener
    {
        /**
         * Rows in insertion order; acessMap maps each of a row's three keys to the same item.
         */
        ArrayList list      = new ArrayList();
        HashMap   acessMap  = new HashMap();

        public int getColumnCount()
        {
            return GLOBAL_ALARMS_TABLE_NAME.length;
        }

        public int getRowCount()
        {
            return list.size();
        }

        public String getColumnName(int col)
        {
            return GLOBAL_ALARMS_TABLE_NAME[col];
        }

        public Object getValueAt(int row, int col)
        {
            // Column 0 gives the title; column 1 the enable flag as a Boolean, forced false for
            // the first two rows in mode 1; column 2 the LED colour name; and column 3 the item
            // itself, for GlobalAlarmCellRenderer.
            GlobalStatusItem stItem = (GlobalStatusItem) list.get(row);

            if ( stItem == null )
            {
                return null;
            }

            if ( col == 0 )
            {
                return stItem.title;
            }
            else if ( col == 1 )
            {
                if ( (panelOpMode == 1) && (row < 2) )
                {
                    return Boolean.FALSE;
                }

                return (stItem.enable1 == 1) ? Boolean.TRUE : Boolean.FALSE;
            }
            else if ( col == 2 )
            {
                return LED_COLORS[stItem.ledColor];
            }
            else
            {
                return stItem;
            }
        }

        public void setValueAt(Object value, int row, int col)
        {
            try
            {
                // Edits are not stored locally; they are sent, and the row changes when newVal
                // reports the device value.
                if ( col == 1 )
                {
                    if ( (panelOpMode == 1) && (row < 2) )
                    {
                        return;
                    }

                    // The row maps to its parameter index (row 0 to 27) and then to that
                    // parameter's enable key.
                    String key = PARAMS_E[GLOBAL_TGL_TO_PARAM_CONV[row]];

                    sendProxyMessage(key, ((Boolean) value).booleanValue() ? new Integer(1) : new Integer(0));
                }
                else if ( col == 2 )
                {
                    int idx = -1;

                    // Colour text that is not in LED_COLORS leaves idx at -1, and nothing is sent.
                    for (int i = 0; i < LED_COLORS.length; i++)
                    {
                        if ( LED_COLORS[i].equals(value) )
                        {
                            idx = i;

                            break;
                        }
                    }

                    if ( idx != -1 )
                    {
                        String key = PARAMS_LED[GLOBAL_TGL_TO_PARAM_CONV[row]];

                        sendProxyMessage(key, new Integer(idx));
                    }
                }
            }
            catch (Exception eX)
            {
                log.error("setValueAt", eX);
            }
        }

        public boolean isCellEditable(int row, int col)
        {
            // The enable and LED columns are editable; any mode other than 0 locks rows 0 and 1,
            // Ref. Presence and Backup Input.
            if ( panelOpMode == 0 )
            {
                return (col == 1 || col == 2);
            }
            else
            {
                return (col == 1 || col == 2) && (row > 1);
            }
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getColumnClass(int)
         */
        public Class getColumnClass(int col)
        {
            // A Boolean column class makes JTable use its checkbox renderer and editor for the
            // enable column.
            if ( col == 1 )
            {
                return (class$java$lang$Boolean == null) ? (class$java$lang$Boolean = class$("java.lang.Boolean")) : class$java$lang$Boolean;
            }
            else
            {
                return super.getColumnClass(col);
            }
        }

        public void newVal(String key, Object val)
        {
            // Any of a row's three keys leads to its item; unknown keys are ignored, and the row
            // is repainted after each update.
            GlobalStatusItem stItem = (GlobalStatusItem) acessMap.get(key);

            if ( stItem != null )
            {
                int value = ((Integer) val).intValue();

                stItem.processMsg(key, value);

                int row = list.indexOf(stItem);

                if ( row != -1 )
                {
                    fireTableRowsUpdated(row, row);
                }
            }
        }

        public void newInfo(String key, Object val)
        {
        }

        void addAlarm(int alarmIndex, String title)
        {
            GlobalStatusItem stItem = new GlobalStatusItem(title, alarmIndex);

            list.add(stItem);

            // The status processor goes into components, while the enable and LED processors go
            // into beansCloned; all three keys point to the same item.
            GenericProxyProcessor pp = new GenericProxyProcessor(PARAMS_ST[alarmIndex], this);

            components.add(pp);

            acessMap.put(PARAMS_ST[alarmIndex], stItem);

            pp = new GenericProxyProcessor(PARAMS_E[alarmIndex], this);
            beansCloned.put(PARAMS_E[alarmIndex], pp);
            acessMap.put(PARAMS_E[alarmIndex], stItem);

            pp = new GenericProxyProcessor(PARAMS_LED[alarmIndex], this);
            beansCloned.put(PARAMS_LED[alarmIndex], pp);
            acessMap.put(PARAMS_LED[alarmIndex], stItem);
        }
    }
    class AlarmCellRenderer extends JPanel implements TableCellRenderer
    {
        JLabel lblProbing = new JLabel();
        JLabel lblLevel   = new JLabel();
        JLabel lblCurrent = new JLabel();

        AlarmCellRenderer()
        {
            setLayout(new MTGridLayout(1, 10));
            lblProbing.setFont(MTBeanConstants.fnt10);
            add(lblProbing, new MTGridLayoutConstraint(0, 0, 1, 4));

            lblLevel.setFont(MTBeanConstants.fnt10);
            add(lblLevel, new MTGridLayoutConstraint(0, 4, 1, 3));

            lblCurrent.setFont(fntStatus);
            lblCurrent.setBorder(ALARM_BORDER);
            lblCurrent.setOpaque(true);
            add(lblCurrent, new MTGridLayoutConstraint(0, 7, 1, 2));
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Column 1 is input 1. Column 2 is input 2 in mode 0; in other modes it repeats input
            // 1's enable and level in brackets, such as "[ ON]".
            StatusItem stItem = (StatusItem) value;

            if ( column == 1 )
            {
                lblCurrent.setBackground(getColor(stItem.current1));
                lblProbing.setText(stItem.showEnabled ? getEnableText(stItem.enable1) : null);
                lblLevel.setText(stItem.showLevel ? getLevelText(stItem.level1) : null);

                // The level text is greyed when the alarm is disabled.
                lblLevel.setEnabled(stItem.enable1 == 1);
            }
            else
            {
                lblCurrent.setBackground(getColor(stItem.current2));

                if ( alarmMode == 0 )
                {
                    lblProbing.setText(stItem.showEnabled ? getEnableText(stItem.enable2) : null);
                    lblLevel.setText(stItem.showLevel ? getLevelText(stItem.level2) : null);
                    lblLevel.setEnabled(stItem.enable2 == 1);
                }
                else
                {
                    // other alarm mode: show the first set of values in brackets
                    lblProbing.setText(stItem.showEnabled ? "[" + getEnableText(stItem.enable1) + "]" : null);
                    lblLevel.setText(stItem.showLevel ? "[" + getLevelText(stItem.level1) + "]" : null);
                    lblLevel.setEnabled(stItem.enable1 == 1);
                }
            }

            return this;
        }

        private String getEnableText(int enableValue)
        {
            if ( enableValue == 1 )
            {
                return " ON";
            }
            else
            {
                return " OFF";
            }
        }

        private String getLevelText(int levelValue)
        {
            // 0, 1 and 2 map to the LEVEL_VALUES texts; any other value gives no text.
            if ( (levelValue >= 0) && (levelValue < LEVEL_VALUES.length) )
            {
                return LEVEL_VALUES[levelValue];
            }
            else
            {
                return null;
            }
        }
    }
    class DurationAlarmPanel2 extends DurationAlarmPanel implements CustomizedTextProvider
    {
        DurationAlarmPanel2()
        {
            super();
            // The duration is sent only by the slider in send mode, and its text is built by
            // getDurationSecValue.
            sldrDuration.setSendModeOnly(true);
            sldrDuration.showMinMax(false);
            sldrDuration.getTextField().setEditable(false);
            sldrDuration.setCustomizedTextProvider(this);
        }

        public String getCustomizedText(Object source, int valueToCustomize)
        {
            if ( source == sldrDuration )
            {
                return HCO1821_66.getDurationSecValue(valueToCustomize);
            }

            return "";
        }

        public void newVal(String key, Object val)
        {
            // Ignored until setParamIndex has bound a parameter.
            if ( (this.idxParam == -1) || (key == null) )
            {
                return;
            }

            if ( isCorrectKey(PARAMS_D, key) )
            {
                int v = ((Integer) val).intValue();

                // Values above 13 are shown as 13, which getDurationSecValue renders as "5".
                if ( v > 13 )
                {
                    v = 13;
                }

                this.sldrDuration.updateValue(v);
                this.sldrDuration.setStringValue(HCO1821_66.getDurationSecValue(v));
                // Stored for getLastReceivedValue in the base class.
                this.durationValue = v;
            }
        }
    }
    class ThresholdDuration extends LevelAlarmPanel implements RangeControlledListener, ProxyProcessorListener, CustomizedTextProvider
    {
        RangeProxyProcessor pp_Threshold;
        Slider2             sldrThreshold;
        /**
         * Created with input 0's PARAMS_D[1] key and rebound to this input's keys by
         * setParamIndex.
         */
        RangeProxyProcessor pp_Duration  = new RangeProxyProcessor(new StringBuffer().append(HCO1821_0066Interface.INPUT_PREFIX[0]).append(HCO1821_0066Interface.PARAMS_D[1]).toString(), this);
        Slider2             sldrDuration;
        int                 durVal;

        ThresholdDuration()
        {
            super();
            // Both range processors are registered in the enclosing panel's components at
            // construction; later setParamIndex calls only change their keys.
            HCO1821_66.this.components.add(this.pp_Duration);
            this.sldrDuration = new Slider2(true, "Duration", true, false, 1, 1, 0, 0, 1, 1, false);
            add(this.sldrDuration, new MTGridLayoutConstraint(3, 0, 2, 5));
            this.pp_Threshold = new RangeProxyProcessor(new StringBuffer().append(HCO1821_0066Interface.INPUT_PREFIX[0]).append(HCO1821_0066Interface.PARAMS_V[5]).toString(), this);
            HCO1821_66.this.components.add(this.pp_Threshold);
            this.sldrThreshold = new Slider2(true, "Threshold", true, false, 1, 1, 0, 0, 1, 1, false);
            add(this.sldrThreshold, new MTGridLayoutConstraint(1, 0, 2, 5));
            this.sldrDuration.addRangeControlledListener(this);
            this.sldrThreshold.addRangeControlledListener(this);
        }

        public String getCustomizedText(Object source, int valueToCustomize)
        {
            // For parameter 6, a value of 0 reads as "0.5 sec"; every other value is shown as a
            // plain number. This provider is installed only by setParamIndex on firmware 1.4.0 or
            // later.
            if ( (this.idxParam == 6) && (valueToCustomize == 0) )
            {
                return "0.5 sec";
            }
            else
            {
                return String.valueOf(valueToCustomize);
            }
        }

        void setParamIndex(int input, int index)
        {
            super.setParamIndex(input, index);

            // Each call rebinds the duration and threshold processors to this input's keys when
            // the parameter table has an entry for them.
            if ( HCO1821_0066Interface.PARAMS_D[index] != null )
            {
                assignParameter2(this.pp_Duration, getMyKey(HCO1821_0066Interface.PARAMS_D), getMyKey(HCO1821_0066Interface.PARAMS_D_INFO));
            }

            if ( HCO1821_0066Interface.PARAMS_V[index] != null )
            {
                assignParameter2(this.pp_Threshold, getMyKey(HCO1821_0066Interface.PARAMS_V), getMyKey(HCO1821_0066Interface.PARAMS_V_INFO));
            }

            // From firmware 1.4.0 on, parameter 6 uses the "0.5 sec" text and a send-only slider,
            // and other parameters get the plain slider back; older firmware leaves the slider
            // settings as they were.
            if ( HCO1821_66.this.fwVersion >= 140 )
            {
                if ( this.idxParam == 6 )
                {
                    this.sldrDuration.setCustomizedTextProvider(this);
                    this.sldrDuration.setSendModeOnly(true);
                }
                else
                {
                    this.sldrDuration.setCustomizedTextProvider(null);
                    this.sldrDuration.setSendModeOnly(false);
                }
            }
        }

        public void valueSelected(RangeControlledObject source, int value)
        {
            if ( source == this.sldrDuration )
            {
                HCO1821_66.this.sendProxyMessage(getMyKey(HCO1821_0066Interface.PARAMS_D), new Integer(value));
            }
            else if ( source == this.sldrThreshold )
            {
                HCO1821_66.this.sendProxyMessage(getMyKey(HCO1821_0066Interface.PARAMS_V), new Integer(value));
            }
        }

        public int getLastReceivedValue(RangeControlledObject source)
        {
            // Only that special case reports the stored duration; in every other case the result
            // is -1.
            if ( (HCO1821_66.this.fwVersion >= 140) && (this.idxParam == 6) )
            {
                return this.durVal;
            }

            return -1;
        }

        public void newInfo(String key, Object val)
        {
            if ( (this.idxParam == -1) || (key == null) )
            {
                return;
            }

            // Slider ranges come from MTSliderInfo for whichever key matches this panel's current
            // binding.
            if ( val instanceof MTSliderInfo )
            {
                MTSliderInfo sl = (MTSliderInfo) val;

                if ( isCorrectKey(PARAMS_D, key) )
                {
                    this.sldrDuration.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, true);
                }
                else if ( isCorrectKey(PARAMS_V, key) )
                {
                    this.sldrThreshold.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, true);
                }
            }
        }

        public void newVal(String key, Object val)
        {
            if ( (this.idxParam == -1) || (key == null) )
            {
                return;
            }

            if ( isCorrectKey(PARAMS_D, key) )
            {
                this.durVal = ((Integer) val).intValue();
                this.sldrDuration.updateValue(this.durVal);

                // On firmware 1.4.0 or later, a value of 0 for parameter 6 is relabelled "0.5
                // sec".
                if ( (HCO1821_66.this.fwVersion >= 140) && (this.idxParam == 6) && (this.durVal == 0) )
                {
                    this.sldrDuration.setStringValue("0.5 sec");
                }
            }
            else if ( isCorrectKey(PARAMS_V, key) )
            {
                this.sldrThreshold.updateValue(((Integer) val).intValue());
            }
        }

        protected void setBeanEnabled(boolean b)
        {
            super.setBeanEnabled(b);
            this.sldrDuration.setBeanEnabled(b);
            this.sldrThreshold.setBeanEnabled(b);
        }

        protected void cleanUp()
        {
            // Kills both processors and both sliders before the inherited cleanup runs.
            cleanUp(this.pp_Threshold);
            cleanUp(this.sldrThreshold);
            cleanUp(this.pp_Duration);
            cleanUp(this.sldrDuration);
            super.cleanUp();
        }
    }
    class InputTableHeader extends JPanel
    {
        public void paint(Graphics g)
        {
            int w = getWidth();
            int h = getHeight();
            // The header is cut into 11 units: alarm 4, level 3, status 4. With width 110, the
            // boxes start at x 2, 42 and 72 and are 38, 28 and 38 wide.
            double wid = w / 11d;

            g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
            g.fill3DRect(2, 0, (int) (wid * 4d - 2d), h, true);
            g.fill3DRect((int) (wid * 4d + 2d), 0, (int) (wid * 3d - 2d), h, true);
            g.fill3DRect((int) (wid * 7d + 2d), 0, (int) (wid * 4d - 2d), h, true);
            g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            g.drawString(atProbing.getIterator(), 5, h - 2);
            g.drawString(atLevel.getIterator(), (int) (wid * 4d + 5d), h - 2);
            g.drawString(atStatus.getIterator(), (int) (wid * 7d + 5d), h - 2);
        }
    }
    /**
     * Cache for the Boolean class returned by getColumnClass, filled by class$ on first use.
     */
    static Class                            class$java$lang$Boolean;


    /** Paneau d'alarme de base (activation et couleur de la LED) */
    class BasicAlarmPanel extends JPanel
    {
        MTCheckBox chkEnable;
        /**
         * -1 until setParamIndex runs; input 0 or 1 uses prefixed keys, and any other value uses
         * the bare parameter name.
         */
        int idxParam = -1;
        int in = -1;
        MTComboBox cmbLedColor;

        BasicAlarmPanel()
        {
            setLayout(new MTGridLayout(6,5));
            chkEnable = new MTCheckBox();
            add(chkEnable, new MTGridLayoutConstraint(0,0,1,2));
            cmbLedColor = new MTComboBox();
            add(cmbLedColor, new MTGridLayoutConstraint(5,0,1,5));
            try
            {
                chkEnable.setDescription("Enable");
                chkEnable.setFramed(false);
                cmbLedColor.setCellsForComponents(2,3);
                cmbLedColor.setFramed(false);
                cmbLedColor.setUseInset(false);
            } catch(Exception e) {}
        }

        /** Lien entre l'entrée et l'index du paramètre
        @param input l'indice d'entrée dans le tableau INPUT_PREFIX
        @param index l'indice du paramètre concerné dans le tableau PARAMS_x
        */
        void setParamIndex(int input, int index)
        {
            idxParam = index;
            in = input;
            // Each bean is bound only when its parameter table has an entry at this index.
            if(PARAMS_E[index] != null)
                assignParameter1(chkEnable, getMyKey(PARAMS_E), getMyKey(PARAMS_E_INFO));
            if(PARAMS_LED[index] != null)
                assignParameter1(cmbLedColor, getMyKey(PARAMS_LED), getMyKey(PARAMS_LED_INFO));
            refreshAlarmMode();
        }

        /** Assigner les Processeurs de Proxy.  */
        protected void assignParameter1(ProxyProcessor pp, String key, String keyInfo)
        {
            // Binds the bean to the new key and info key, records both keys in beans, and attaches
            // the proxy; only then are processAllData and processUpdate called for the key.
            // Failures are logged.
            if(pp != null) try
            {
                pp.setParamID(key);
                pp.setParamIDInfo(keyInfo);
                beans.put(key, pp);
                beans.put(keyInfo, pp);
                pp.setProxy(proxy);
                pp.processAllData();
                pp.processUpdate(key);
            } catch(Exception e) {log.error("assignParameter1", e);}
        }

        /** Assigner les Processeurs de Proxy.  */
        protected void assignParameter2(AbstractProxyProcessor pp, String key, String keyInfo)
        {
            // The same binding for range processors, using setParameterID; exceptions are not
            // caught here.
            if(pp != null)
            {
                pp.setParameterID(key);
                beans.put(key, pp);
                beans.put(keyInfo, pp);
                pp.setProxy(proxy);
                pp.processAllData();
                pp.processUpdate(key);
            }
        }

        /** retourner la clé en concaténant le préfixe et le paramètre */
        protected String getMyKey(String params[])
        {
            // Input 1 gives INPUT_PREFIX[1] + params[idxParam], for example; other input values
            // use the bare parameter name.
            if(in == 0 || in == 1)
                return new StringBuffer().append(INPUT_PREFIX[in]).append(params[idxParam]).toString();
            else
                return params[idxParam];
        }

        /** savoir si la clé estcelle recherchée */
        protected boolean isCorrectKey(String params[], String key)
        {
            // A null parameter entry never matches any key.
            if(params[idxParam] != null)
            {
                String myKey = getMyKey(params);
                return key.equals(myKey);
            }
            else
                return false;
        }

        /** Le panel est actif pour l'entrée 0, ou pour toutes les entrées si alarmMode vaut 0 */
        protected void refreshAlarmMode()
        {
            setBeanEnabled(in == 0 || alarmMode == 0);
        }

        /** activer/désactiver le panel avec ses composants */
        protected void setBeanEnabled(boolean b)
        {
            chkEnable.setBeanEnabled(b);
            cmbLedColor.setBeanEnabled(b);
        }

        /** vider les références */
        protected void cleanUp()
        {
            cleanUp(chkEnable);
        }

        /** terminer ce beans */
        protected void cleanUp(ProxyProcessor pp)
        {
            if(pp != null)
            {
                pp.killIt();
                pp = null;
            }
        }

        /** terminer cet objet */
        protected void cleanUp(Slider2 slider)
        {
            if(slider != null)
            {
                slider.killIt();
                slider = null;
            }
        }

        /** terminer cet objet */
        protected void cleanUp(Slider3 slider)
        {
            if(slider != null)
            {
                slider.killIt();
                slider = null;
            }
        }
    }
    /** Paneau d'alarme avec sélection du niveau */
    class LevelAlarmPanel extends BasicAlarmPanel
    {
        MTComboBox rbLevel = new MTComboBox();

        LevelAlarmPanel()
        {
            super();
            try {
                rbLevel.setCellsForComponents(2,3);
            } catch(Exception ex) {
                log.error("LevelAlarmPanel",ex);
            }
            add(rbLevel, new MTGridLayoutConstraint(0,2,1,3));
            try
            {
                rbLevel.setFramed(false);
                rbLevel.setUseInset(false);
            } catch(Exception e) {}
        }

        /** Lien entre l'entrée et l'index du paramètre
        @param input l'indice d'entrée dans le tableau INPUT_PREFIX
        @param index l'indice du paramètre concerné dans le tableau PARAMS_x
        */
        void setParamIndex(int input, int index)
        {
            super.setParamIndex(input, index);
            // The level bean is bound only when PARAMS_LEVEL has an entry for this index.
            if(PARAMS_LEVEL[index] != null)
                assignParameter1(rbLevel, getMyKey(PARAMS_LEVEL), getMyKey(PARAMS_LEVEL_INFO));
        }

        /** activer/désactiver le panel avec ses composants */
        protected void setBeanEnabled(boolean b)
        {
            super.setBeanEnabled(b);
            rbLevel.setBeanEnabled(b);
        }

        /** vider les références */
        protected void cleanUp()
        {
            super.cleanUp();
            cleanUp(rbLevel);
        }
    }
    /** Paneau d'alarme avec contrôle de la durée */
    class DurationAlarmPanel extends LevelAlarmPanel implements RangeControlledListener,ProxyProcessorListener
    {
        RangeProxyProcessor pp_Duration = new RangeProxyProcessor(new StringBuffer().
                        append(INPUT_PREFIX[0]).append(PARAMS_D[1]).toString(), this);
        Slider2 sldrDuration;
        int durationValue;

        DurationAlarmPanel()
        {
            super();
            // Registered once, at construction; setParamIndex only changes the key.
            components.add(pp_Duration);
            sldrDuration = new Slider2(true, "Duration", true, false, 1,1,0,0,1,1, false);
            add(sldrDuration, new MTGridLayoutConstraint(1,0,2,5));
            sldrDuration.addRangeControlledListener(this);
        }

        /** Lien entre l'entrée et l'index du paramètre
        @param input l'indice d'entrée dans le tableau INPUT_PREFIX
        @param index l'indice du paramètre concerné dans le tableau PARAMS_x
        */
        void setParamIndex(int input, int index)
        {
            super.setParamIndex(input, index);
            if(PARAMS_D[index] != null)
                assignParameter2(pp_Duration, getMyKey(PARAMS_D), getMyKey(PARAMS_D_INFO));
        }

        /** cette méthode est rappelée quand une valeur est sélectionnée (retourné par RangeControlledObject)
        @param source l'objet qui est à l'origine de ce controle.
        @param value la valeur sélectionnée.
        */
        public void valueSelected(RangeControlledObject source, int value)
        {
            // The slider choice is sent to this input's duration key.
            if(source == sldrDuration)
                sendProxyMessage(getMyKey(PARAMS_D), new Integer(value));
        }

        /** cette méthode permet de retourner la dernière valeur reçue
        (pour cela les valeurs doivent être reçue et stockées par l'objet qui implémente RangeControlled.
        @param source l'objet qui est à l'origine de ce controle.
        @return int la dernière valeur reçue ou -1 si non implémenté
        */
        public int getLastReceivedValue(RangeControlledObject source)
        {
            // durationValue is assigned only by DurationAlarmPanel2.newVal.
            if(source == sldrDuration)
                return durationValue;
            else
                return -1;
        }

        /** A new HCInfo is received from the device.
        @param key the key identifying the HCInfo
        @param val the received HCInfo
        */
        public void newInfo(String key, Object val)
        {
            if(idxParam == -1 || key == null) return;

            if(val instanceof MTSliderInfo)
            {
                MTSliderInfo sl = (MTSliderInfo)val;
                if(isCorrectKey(PARAMS_D, key))
                    sldrDuration.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, true);
            }
        }

        /** a new message received from the proxy. Call the method belonging to the key
         * @param key the key identifying the HCInfo
         * @param val the received message
         */
        public void newVal(String key, Object val)
        {
            if(idxParam == -1 || key == null) return;

            if(isCorrectKey(PARAMS_D, key))
                sldrDuration.updateValue(((Integer)val).intValue());
        }

        /** activer/désactiver le panel avec ses composants */
        protected void setBeanEnabled(boolean b)
        {
            super.setBeanEnabled(b);
            sldrDuration.setBeanEnabled(b);
        }

        /** vider les références */
        protected void cleanUp()
        {
            cleanUp(sldrDuration);
            cleanUp(pp_Duration);
            super.cleanUp();
        }
    }
    /** L'objet qui contient les dernières valeurs reçues pour une ligne d'alarme (plusieurs inputs)  */
    class StatusItem
    {
        int current1, current2;
        String title;
        int alarmIndex;
        int enable1, level1, enable2, level2;
        boolean showLevel, showEnabled;
        int led1, led2;

        StatusItem(String title, int alarmIndex)
        {
            this.title = title;
            this.alarmIndex = alarmIndex;
        }

        void setShowLevel(boolean showLevel)
        {
            this.showLevel = showLevel;
        }

        void setShowEnable(boolean showEnabled)
        {
            this.showEnabled = showEnabled;
        }

        /**
        @param key la clé du paramètre concerné
        @param value la nouvelle valeur
        */
        void processMsg(String key, int value)
        {
            // Builds and compares up to eight keys from both prefixes; the first match sets its
            // field, and an unmatched key changes nothing.
            if(key.equals(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_ST[alarmIndex]).toString()))
                current1 = value;
            else if(key.equals(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_E[alarmIndex]).toString()))
                enable1 = value;
            else if(key.equals(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_LEVEL[alarmIndex]).toString()))
                level1 = value;
            else if(key.equals(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_ST[alarmIndex]).toString()))
                current2 = value;
            else if(key.equals(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_E[alarmIndex]).toString()))
                enable2 = value;
            else if(key.equals(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_LEVEL[alarmIndex]).toString()))
                level2 = value;
            else if(key.equals(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_LED[alarmIndex]).toString()))
                led1 = value;
            else if(key.equals(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_LED[alarmIndex]).toString()))
                led2 = value;
        }

        public String toString()
        {
            return "StatusItem "+ current1 +", "+ current2 +", "+ enable1 +", "+ enable2 +", "+ level1 +", "+ level2;
        }
    }
    /** rendu de l'en-tête de colonne d'une entrée dans la table */
    class TitleTableHeaderRenderer implements javax.swing.table.TableCellRenderer
    {
        JPanel pnl = new JPanel();

    TitleTableHeaderRenderer(String input)
    {
      pnl=new JPanel();
      pnl.setLayout(new MTGridLayout(2,1));
      JLabel lblInput1=new JLabel(input);
      lblInput1.setHorizontalAlignment(JLabel.CENTER);
      lblInput1.setFont(MTBeanConstants.fnt10);
      pnl.add(lblInput1,new MTGridLayoutConstraint(0,0,1,1));
      
      JPanel pnlEL1=new InputTableHeader();
      pnl.add(pnlEL1,new MTGridLayoutConstraint(1,0,1,1));
    }

        /**
         * Méthode implémentée de TableCellRenderer
         */
        public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table,
          Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // The same panel is returned for every column and value, so every header using this
            // renderer looks identical.
      // The same panel is returned for every call, so the title is fixed at construction and the
      // value passed in is ignored.
            return pnl;
        }

    }
    /** Le modèle pour les lignes d'alarmes */
    class AlarmsTableModel extends AbstractTableModel implements ProxyProcessorListener
    {
        /**
         * Row items in the order addAlarm was called; notifyAllDataArrived may remove the first
         * video row.
         */
        ArrayList list = new ArrayList();
        HashMap acessMap = new HashMap(); //table servant à associer une clé à un objet StatusItem

        /**
         * Méthode à implémenter de AbstractTableModel
         */
        public int getColumnCount()
        {
            // Column 0 is the title; columns 1 and 2 are the input 1 and input 2 cells, which
            // AlarmCellRenderer draws from the whole StatusItem.
            return 3;
        }

        /**
         * Méthode à implémenter de AbstractTableModel
         */
        public int getRowCount()
        {
            return list.size();
        }

        /**
         * Méthode de AbstractTableModel
         */
        public String getColumnName(int col)
        {
            // Only column 0 has a text title; columns 1 and 2 use TitleTableHeaderRenderer.
            if(col == 0) return "Parameter";
            return null;
        }

        /**
         * Méthode à implémenter de AbstractTableModel
         */
        public Object getValueAt(int row, int col)
        {
            StatusItem stItem = (StatusItem)list.get(row);
            if(stItem == null) return null;
            if(col == 0) return stItem.title;
            return stItem;
        }

        /**
         * Méthode à implémenter de ProxyProcessorListener
         */
        public void newInfo(String key, Object val)
        {
        }

        /**
         * Méthode à implémenter de ProxyProcessorListener
         */
        public void newVal(String key, Object val)
        {
            // Keys that addAlarm did not register are ignored.
            StatusItem stItem = (StatusItem)acessMap.get(key);
            if(stItem == null) return;

            int value = ((Integer)val).intValue();
            stItem.processMsg(key, value);

            int row = list.indexOf(stItem);
            if(row != -1)
                fireTableRowsUpdated(row, row);     //Notifier le modèle que les données ont changées
        }


        /**
        @param alarmIndex l'indice dans le tableau de l'alarme à livrer
        */
        void addAlarm(int alarmIndex, String title, boolean showEnable, boolean showLevel)
        {
            // Registers eight keys for the row: the status of both inputs in components, and the
            // enable, level and LED of both inputs in beansCloned, all mapped to this item.
            StatusItem stItem = new StatusItem(title, alarmIndex);
            stItem.setShowLevel(showLevel);
            stItem.setShowEnable(showEnable);
            list.add(stItem);

                GenericProxyProcessor pp = new GenericProxyProcessor(new StringBuffer().
                append(INPUT_PREFIX[0]).append(PARAMS_ST[alarmIndex]).toString(), this);
                components.add(pp);
                acessMap.put(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_ST[alarmIndex]).toString(), stItem);
            pp = new GenericProxyProcessor(new StringBuffer().
                append(INPUT_PREFIX[1]).append(PARAMS_ST[alarmIndex]).toString(), this);
                components.add(pp);
                acessMap.put(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_ST[alarmIndex]).toString(), stItem);
            pp = new GenericProxyProcessor(new StringBuffer().
                append(INPUT_PREFIX[0]).append(PARAMS_E[alarmIndex]).toString(), this);
                beansCloned.put(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_E[alarmIndex]).toString(), pp);
                acessMap.put(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_E[alarmIndex]).toString(), stItem);
            pp = new GenericProxyProcessor(new StringBuffer().
                append(INPUT_PREFIX[1]).append(PARAMS_E[alarmIndex]).toString(), this);
                beansCloned.put(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_E[alarmIndex]).toString(), pp);
                acessMap.put(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_E[alarmIndex]).toString(), stItem);
            pp = new GenericProxyProcessor(new StringBuffer().
                append(INPUT_PREFIX[0]).append(PARAMS_LEVEL[alarmIndex]).toString(), this);
                beansCloned.put(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_LEVEL[alarmIndex]).toString(), pp);
                acessMap.put(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_LEVEL[alarmIndex]).toString(), stItem);
            pp = new GenericProxyProcessor(new StringBuffer().
                append(INPUT_PREFIX[1]).append(PARAMS_LEVEL[alarmIndex]).toString(), this);
                beansCloned.put(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_LEVEL[alarmIndex]).toString(), pp);
                acessMap.put(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_LEVEL[alarmIndex]).toString(), stItem);
            pp = new GenericProxyProcessor(new StringBuffer().
                append(INPUT_PREFIX[0]).append(PARAMS_LED[alarmIndex]).toString(), this);
                beansCloned.put(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_LED[alarmIndex]).toString(), pp);
                acessMap.put(new StringBuffer().append(INPUT_PREFIX[0]).append(PARAMS_LED[alarmIndex]).toString(), stItem);
            pp = new GenericProxyProcessor(new StringBuffer().
                append(INPUT_PREFIX[1]).append(PARAMS_LED[alarmIndex]).toString(), this);
                beansCloned.put(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_LED[alarmIndex]).toString(), pp);
                acessMap.put(new StringBuffer().append(INPUT_PREFIX[1]).append(PARAMS_LED[alarmIndex]).toString(), stItem);
        }
    }


  class AlarmsPanel extends JPanel
  {
    JTable table;
    AlarmsTableModel model;
    JLabel lblAlarmControlName;
    AlarmSelectListener listener;
    MTGenericPanel.InsetBorderedPanel borderPanel1;
    MTGenericPanel.InsetBorderedPanel borderPanel2;

    AlarmsPanel(AlarmSelectListener listener)
    {
      this.listener=listener;
      setLayout(new MTGridLayout(20,2));
      model = new AlarmsTableModel();
      table = new JTable(model);
      table.getTableHeader().setReorderingAllowed(false);
      final JTableHeader th=table.getTableHeader();
      // Taller header for the two-line input header renderer.
      th.setPreferredSize(new Dimension(th.getPreferredSize().width,30));
      TitleTableHeaderRenderer tableHeadRend=new TitleTableHeaderRenderer("INPUT 1");
      table.getColumnModel().getColumn(1).setHeaderRenderer(tableHeadRend);
      TitleTableHeaderRenderer tableHeadRend2=new TitleTableHeaderRenderer("INPUT 2");
      table.getColumnModel().getColumn(2).setHeaderRenderer(tableHeadRend2);

      AlarmCellRenderer cellRenderer=new AlarmCellRenderer();
      table.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);
      table.getColumnModel().getColumn(2).setCellRenderer(cellRenderer);

      JScrollPane scrollPane = new JScrollPane(table);
      add(scrollPane,new MTGridLayoutConstraint(0,0,10,2));
      // Only mouse clicks call the listener, so changing the row with the keyboard does not switch
      // the editor.
      table.addMouseListener(new MouseAdapter()
          {
            public void mouseClicked(MouseEvent me)
            {
              clickEvent();
            }
          });
      lblAlarmControlName= new JLabel();
      add(lblAlarmControlName,new MTGridLayoutConstraint(10,0,1,2));
      lblAlarmControlName.setHorizontalAlignment(JLabel.CENTER);

      // The input 1 and input 2 boxes hold the card containers that addPanels adds.
      borderPanel1=new MTGenericPanel.InsetBorderedPanel(15,5,5,5,"Input 1");
      borderPanel2=new MTGenericPanel.InsetBorderedPanel(15,5,5,5,"Input 2");
      borderPanel1.setLayout(new MTGridLayout(1,1));
      borderPanel2.setLayout(new MTGridLayout(1,1));
      add(borderPanel1, new MTGridLayoutConstraint(11,0,9,1));
      add(borderPanel2, new MTGridLayoutConstraint(11,1,9,1));
    }
    
    void setAlarmName(String txt)
    {
      lblAlarmControlName.setText(txt);
    }
    
    void addPanels(JPanel p1,JPanel p2)
    {
      // Adding the containers here moves them out of the other alarm page.
      borderPanel1.add(p1, new MTGridLayoutConstraint(0,0,1,1));
      borderPanel2.add(p2, new MTGridLayoutConstraint(0,0,1,1));
      borderPanel1.validate(); borderPanel1.invalidate();
      borderPanel2.validate(); borderPanel2.invalidate();
      p1.validate();
      p2.validate();
    }
    
    void clickEvent()
    {
      final int row=table.getSelectedRow();
      // The video page hides the input 2 controls again in any mode other than 0.
      if(row!=-1)
      {
        if(listener!=null)  listener.alarmSelected(this,row);
        if(pnlVideo==this)
          borderPanel2.setVisible(alarmMode==0);
      }
    }
  }
  class Status_Choice_Adapter implements ProxyProcessorListener
  {
    public void newVal(String key,Object val)
    {
      // Keys are tested in one if-else chain up to rtspURL_Audio; dAlarmMode and TIMING_1_key are
      // tested separately afterward.
      if (key!=null)
      {
        // COMMON PROPERTIES
        if (key.equals("vInputAlarm1"))
          {
            // Level arrays are stored as received and drawn by PanelLevelUI.
            pnlSwitch.setLevels(0,(int[])val);
            processAlarmLevel();
          }
          else if (key.equals("vInputAlarm2"))
          {
             pnlSwitch.setLevels(1,(int[])val);
             processAlarmLevel();
            }
            else if (key.equals("dLineTiming1"))
            {
              // Each timing value triggers processTiming, which itself does nothing during the
              // replay.
              lines[0]=((Integer)val).intValue();
               processTiming();
              }
              else if (key.equals("dLineTiming2"))
              {
                lines[1]=((Integer)val).intValue();
                 processTiming();
                }
                else if (key.equals("dPixelTiming1"))
                {
                  pixels[0]=((Integer)val).intValue();
                   processTiming();
                  }
                  else if (key.equals("dPixelTiming2"))
                  {
                    pixels[1]=((Integer)val).intValue();
                     processTiming();
                    }
                    else if(key.equals("vVTiming"))
                    {
                      outTiming=((Integer)val).intValue();
                       processTiming();
                      }
                      else if(key.equals("vFormatInCh1"))
                      {
                        int v=((Integer)val).intValue();
                        // Acts only on a change. Entering 13 saves the previous format (0 if none)
                        // for player sizing, then the status label, timing and player sizes are
                        // refreshed.
                        if(workingFormat[0]!=v)
                        {
                          if(v == 13)
                          {
                            lastWorkingFormat[0] = workingFormat[0]==-1?0:workingFormat[0];
                          }
                          workingFormat[0]=v;
                          updateStatusLabel(0);
                          processTiming();
                          refreshPlayerSize();
                        }
                      }
                      else if(key.equals("vFormatInCh2"))
                      {
                        int v=((Integer)val).intValue();
                        if(workingFormat[1]!=v)
                        {
                          if(v == 13)
                          {
                            lastWorkingFormat[1] = workingFormat[1]==-1?0:workingFormat[1];
                          }
                          workingFormat[1]=v;
                          updateStatusLabel(1);
                          processTiming();
                          refreshPlayerSize();
                        }
                      }
                      else if(key.equals("serialNumber"))
                      {
                        csOptionPanel.setSerialNumber((String)val);
                      }
                      else if(key.equals("dCleanSwitchStatus"))
                      {
                        // The licensed state updates the option panel and the Timing tab.
                        csOption=((Integer)val).intValue();
                        csOptionPanel.setOptionEnabled(csOption==1);
                        setTabsEnabled();
                      }
                      else if(key.equals("vOutput1"))
                      {
                        // A routing change updates the output box and level highlight, recomputes
                        // timing against the new output format, and resizes the players.
                        inToOut=((Integer)val).intValue();
                        pnlSwitch.setOutput(inToOut);
                        processAlarmLevel();
                        processTiming();
                        refreshPlayerSize();
                      }
                      else if (key.equals("vPresIn1"))
                      {
                        int value=((Integer)val).intValue();
                        inputStatus[0]=value;
                        updateStatusLabel(0);
                        processAlarmLevel();
                        processTiming();
                      }
                      else if (key.equals("vPresIn2"))
                      {
                        int value=((Integer)val).intValue();
                        inputStatus[1]=value;
                        updateStatusLabel(1);
                          processAlarmLevel();
                          processTiming();
                        }
                        else if (key.equals("vPayLoad"))
                        {
                          // A new payload updates the toggle and the Take button.
                          payLoad=((Integer)val).intValue();
                          tglSwitch.updateValue(new int[] {payLoad});
                          processTakeStatus();
                        }
                        else if (key.equals("vTakeStatus"))
                        {
                            takeStatus=((Integer)val).intValue();
                            processTakeStatus();
                        }
                        else if (key.equals("vTakeCounter"))
                        {
                            takeCounter=((Integer)val).intValue();
                            processTakeStatus();
                        }
                        else if (key.equals("vFormatTypeIn"))
                        {
                            // vFormatTypeIn carries the operation mode, which setTabsEnabled
                            // applies to the tabs.
                            panelOpMode=((Integer)val).intValue();
                            setTabsEnabled();
                            globalAlarms.updateASIMode();
                        }
                        else if (key.equals("vCSOEnabled"))
                        {
                            // The Clean Switch enable value updates its checkbox and the Timing
                            // tab.
                            panelCsEnabled=((Integer)val).intValue();
                            chkCS.updateIndex(panelCsEnabled);
                            setTabsEnabled();
                        }
                        else if (key.equals("ALM_DYNAMIC_STATE"))
                        {
                          // Expects {message, Boolean}: true shows the message and false clears
                          // it.
                          Object []x=(Object [])val;
                          if(x!=null&&x.length==2)
                          {
                              if(((Boolean)x[1]).booleanValue())
                                lblStatus.setText(x[0].toString());
                              else
                                lblStatus.setText(null);
                          }
                        }
                        else if(key.equals("rtspURL_Audio"))
                        {
                          // New stream URLs may change the pair assignment.
                          rtspStrings=(String [])val;
                          processRTSPStrings();
                        }
                        
                    if(key.equals("dAlarmMode"))
                    {
                       alarmMode=((Integer)val).intValue();
                       processAlarmMode();
                    }
                    if(key.equals(TIMING_1_key))
                    {
                      timingAlarm1=((Integer)val).intValue();
                      processTiming();
                    }
                    // From here on the chain hangs on the TIMING_2_key test, so every other key,
                    // including keys handled above, is tried against the remaining keys and
                    // finally looked up in METER_ENABLED.
                    if(key.equals(TIMING_2_key))
                    {
                      timingAlarm2=((Integer)val).intValue();
                      processTiming();
                    }
                    else if(key.equals("dSwitchToRet_D"))
                    {
                      // The slider shows the value with interval text, and the value is saved for
                      // getLastReceivedValue.
                      spin1Interval.updateValue(((Integer)val).intValue());
                      int x=((Integer)val).intValue();
                      spin1Interval.setStringValue(getIntervalStr(x));
                      spin1IntervalValue=x;
                    }
                    else if(key.equals("dTakeStreamCtrl"))
                    {
                      chkTakeControl.updateValue(new int[] {((Integer)val).intValue()});
                    }
                    else if(key.equals("dTakeStreamCtrlSlot"))
                    {
                      int x=((Integer)val).intValue();
                      // Slot 0 is shown as NONE.
                      chkTakeControl.setCheckBoxText("Streaming Priority Control - Take Control From Slot [ " + (x==0?"NONE":String.valueOf(x)) + " ]");
                    }
                    else if(key.equals("dThumbnailInput1"))
                    {
                      int x=((Integer)val).intValue();
                      // The device value sets the third updateGui argument of the local checkbox
                      // and may uncheck a checked thumbnail.
                      thChk[0].updateGui(null,null,x==1);
                      updateThCheck(0, x);
                    }
                    else if(key.equals("dThumbnailInput2"))
                    {
                      int x = ((Integer)val ).intValue();
                      thChk[1].updateGui(null,null,x==1);
                      updateThCheck(1, x);
                    }
                    else if(key.equals("dThumbnailProgram"))
                    {
                      int x = ((Integer)val ).intValue();
                      thChk[2].updateGui(null,null,x==1);
                      updateThCheck(2, x);
                    }
                    else if(key.equals("dThumbnailPreview"))
                    {
                      int x = ((Integer)val ).intValue();
                      thChk[3].updateGui(null,null,x==1);
                      updateThCheck(3, x);
                    }
                    else if(key.equals("rtspURL_Thumb"))
                    {
                      String [] urls=(String [])val;
                      // Expects four URLs in player order.
                      thPlayer[0].setURL(urls[0]);
                      thPlayer[1].setURL(urls[1]);
                      thPlayer[2].setURL(urls[2]);
                      thPlayer[3].setURL(urls[3]);
                    }
                    else if(key.equals("vThumb_F"))
                    {
                      int v=((Integer)val).intValue();
                      // A new size column triggers a resize only when it differs from the current
                      // one.
                      if(thumbSize!=v)
                      {
                        thumbSize=v;
                        refreshPlayerSize();
                      }
                    }
                    else if(key.equals("thDynaState"))
                    {
                      // Busy states go to the worker queue; in solo mode the queue is null and
                      // they are dropped.
                      if(playerStateQueue!=null)
                      {
                        try
                        {
                          playerStateQueue.send(val);
                        }
                        catch(Exception e)
                        {
                          log.error("newData", e);
                        }
                      }
                    }
                    else   // meter enable keys
                    {
                      int idx=-1;
                      for(int i=0;i<HCO1821_0066Interface.METER_ENABLED.length;i++)
                        if(key.equals(HCO1821_0066Interface.METER_ENABLED[i]))
                        {
                          idx=i;
                          break;
                        }
                      if(idx!=-1)
                      {
                        int value=((Integer)val).intValue();
                        // Only a changed status reassigns the pairs and refreshes both pairs'
                        // radios.
                        if(meterStatus[idx]!=value)
                        {
                          meterStatus[idx]=value;
                          processRTSPStrings();
                          refreshAlmMMRadio (0);
                          refreshAlmMMRadio (1);
                        }
                      }
                    }
        }
      }

      public void newInfo(String key,Object val)
      {
        if (key!=null)
        {
          if (key.equals("vPayLoad"))
          {
            // The toggle's labels come from the choice info.
            MTChoiceInfo chInfo=(MTChoiceInfo)val;
            String []labels=new String[chInfo.choices.length];
            for (int i=0;i<labels.length;i++)
              labels[i]=chInfo.choices[i].label;
            tglSwitch.updateGui(labels, null, true);
          }
          else if (key.equals("dSwitchToRet_D"))
          {
            MTSliderInfo sl=(MTSliderInfo)val;
            // Updates the slider's range, then restores the last stored value.
            spin1Interval.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, sl.isActive);
            if(spin1IntervalValue!=-1)
              spin1Interval.updateValue(spin1IntervalValue);
          }
          else if(key.equals("vCSOEnabled"))
          {
            // isActive becomes the checkbox's third updateGui argument.
            MTChoiceInfo chInfo=(MTChoiceInfo)val;
            chkCS.updateGui(null,null,chInfo.isActive);
          }
        }
      }
    }
}
