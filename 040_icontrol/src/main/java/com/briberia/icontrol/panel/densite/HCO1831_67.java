package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.color.YCbCrPaletteBasic;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.SlateOverlayPanel;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.util.EventListener;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import java.awt.font.TextAttribute;
import java.text.NumberFormat;
import java.util.HashMap;
import javax.media.Manager;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.common.gui.plaf.LCDUI;
import java.awt.Graphics;
import java.awt.Insets;
import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.service.MTProfileData;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import javax.swing.JOptionPane;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.beans.color.YCbCrPaletteSource;
import java.awt.Dimension;
import javax.swing.plaf.metal.MetalLabelUI;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import javax.swing.border.BevelBorder;
import com.briberia.icontrol.beans.InsetPanel;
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
import com.briberia.icontrol.service.MTStatusInfo;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.table.JTableHeader;

/**
 * The panel is its own listener for many sources: option panels send license keys through
 * sendOptionKeyMessage, buttons land in actionPerformed, the payload toggle group in select, the
 * dynamic processing panes in stateChanged, the colour palettes in updateYCbCr and the slate
 * dialogs in setText. Each callback tells its sources apart by comparing references with the
 * fields, so a field must still hold the exact object that was registered for the callback to
 * recognise it.
 */
public class HCO1831_67 extends MultiMenuCollapsablePanel implements
	HCO1821_0066Interface, OptionPanelListener, ActionListener,
	SelectionListener, AudioScaleControlParent, CustomizedTextProvider, ChangeListener, YCbCrPaletteListener, SlateOverlayPanel.Listener {

	private static final long serialVersionUID = -2945899210446723464L;
	/**
	 * Titles of the four Audio Processing tabs. Tab i holds the channel pairs CH_PAIRS2[2i] and
	 * CH_PAIRS2[2i+1] and the level keys of channels 4i to 4i+3, so tab 1, CH 5-8, shows the
	 * groups CH 5-6 and CH 7-8.
	 */
	private static final String[] CH_PAIRS = {"CH 1-4","CH 5-8","CH 9-12", "CH 13-16"};
    /**
     * Expander ratios looked up by the raw expander ratio parameter in refreshAP; a parameter
     * value of 4 draws a ratio of 1.5 on the limiter graph. The parameter must stay within 0 to 8,
     * since any other value indexes past the array.
     */
    private static double[] EXP_RATIOS =  {1.0,
                                    1.125,
                                    1.25,
                                    1.375,
                                    1.5,
                                    1.625,
                                    1.75,
                                    1.875,
                                    2.0};

	/**
	 * Compressor ratios looked up by the raw compressor ratio parameter in refreshAP, the same way
	 * as EXP_RATIOS: a value of 5 gives 3.0 and 8 gives 16.0. Valid parameter values are 0 to 8.
	 */
	private static double[] COMP_RATIOS = { 1.0, 1.25, 1.50, 1.75, 2.0, 3.0,
			4.0, 8.0, 16.0 };
	/**
	 * Group titles for the channel pairs in the Levels sub-tabs; entry p heads the two level
	 * sliders of channels 2p and 2p+1 together with that pair's lock checkbox.
	 */
	private static final String[] CH_PAIRS2 = {"CH 1-2","CH 3-4","CH 5-6","CH 7-8","CH 9-10","CH 11-12","CH 13-14", "CH 15-16"};
    /**
     * Tab titles of the dynamic processing panes. Entries 0 to 7 become the tabs of the 1-8 pane
     * and entries 8 to 15 the tabs of the 9-16 pane, and the same index selects the channel's
     * IC_StringKeys entries in fillDynaPanel and refreshAP.
     */
    private static final String[] CH_FIX_DLY = { "CH 1"  , "CH 2"  , "CH 3"  , "CH 4",
                                       "CH 5"  , "CH 6"  , "CH 7"  , "CH 8",
                                       "CH 9"  , "CH 10" , "CH 11" , "CH 12",
                                       "CH 13" , "CH 14" , "CH 15" , "CH 16"};
	private static final String CLEAN_SWITCH_REF_INPUT_MSG="<html><font size=3>The Clean Switch function cannot be enabled when the reference is configured to lock on the current video input. <br>To enable the Clean Switch, you must first set the reference selection to Auto, External or URS in the Reference page</font></html>";

	/**
	 * Unit text appended after the fractional part of each input's timing in processTiming; it is
	 * read once, when the class loads.
	 */
	private static String msec = LEX.GenericUnits[2];

	/**
	 * Upper bound, in pixels, on a thumbnail player's width; the size tables below derive their
	 * largest cells from it with integer arithmetic.
	 */
	static int MAX_W = 195;

    /**
     * Player widths used when exactly one thumbnail is shown. The row comes from
     * WORKING_FORMAT_TO_PLAYER_SIZE for the input's format and the column from thumbSize, the
     * vThumb_F value; row 2 column 2 is MAX_W * 2, so 390.
     */
    static final int[][] WIDTH_PLAYER_1 = { { 80,  160,  320},
                                    {80, 160, 320},
                                    {120, 240, MAX_W * 2},
                                    {106, 213, MAX_W * 2}};
    /**
     * Heights that go with WIDTH_PLAYER_1. The last column keeps each row's aspect when the width
     * is capped: row 2 gives 270 * 195 * 2 / 480, which integer division turns into 219, and row 3
     * gives 240 * 390 / 426, also 219.
     */
    static final int[][] HEIGHT_PLAYER_1 = {{60,  120,  240},
                                     {60, 120, 240},
                                     {67, 135, 270 * MAX_W * 2  / 480},
                                     {60, 120, 240 * MAX_W * 2  / 426}};
    /**
     * Player widths when both thumbnails are stacked; every cell that would exceed MAX_W is
     * replaced by MAX_W, so two players fit the 200-pixel-wide slots laid out by
     * layoutThumbnailWindows.
     */
    static final int[][] WIDTH_PLAYER_2 = { { 80,  160,  MAX_W},
                                    {80, 160, MAX_W},
                                    {120, MAX_W, MAX_W},
                                    {106, MAX_W, MAX_W}};

	/**
	 * Heights paired with WIDTH_PLAYER_2, each scaled by the same ratio as its capped width. Row 0
	 * column 2 is 240 * 195 / 320, which truncates to 146; the capped cells of rows 2 and 3 all
	 * come out at 109.
	 */
	static final int[][] HEIGHT_PLAYER_2 = { { 60, 120, 240 * MAX_W / 320 },
			{ 60, 120, 240 * MAX_W / 320 }, { 67, 135 * MAX_W / 240, 270 * MAX_W / 480 },
			{ 60, 120 * MAX_W / 213, 240 * MAX_W / 426 } };

    /**
     * Maps a working format code 0 to 12 onto a row of the player size tables, for example format
     * 4 onto row 3. setPlayerSize returns without resizing for any code at or past this table's
     * length of 13.
     */
    static final int[] WORKING_FORMAT_TO_PLAYER_SIZE = { 0,
                                                1,
                                                2,
                                                2,
                                                3,
                                                3,
                                                2,
                                                2,
                                                2,
                                                3,
                                                3,
                                                2,
                                                3};

	static final int TH_WINDOW_MAX_W = 400;

	static final int TH_WINDOW_MAX_H = 320;

	static final int TH_NAME_GAP = 12;

	static final String[] mmRadioLabels = { "OFF", "Thumbnail" };

	// logs under the HCO1821_66 category
	static Logger log = Logger.getLogger(HCO1821_66.class);

	/**
	 * Supplies the confirmation title and message for the operation mode choice and the alarm mode
	 * checkbox, the two beans given this listener; any other bean gets null.
	 */
	class BeanConfirmationListenerImpl implements BeanConfirmationListener {
		/* (non-Javadoc)
		 * @see com.briberia.icontrol.beans.BeanConfirmationListener#getConfirmationMessage(com.briberia.icontrol.beans.ProxyProcessor, java.lang.Object)
		 */
	 public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
		 if (source == chOpMode) {
			 return new String[] {"Confirmation",
					 "<html><font size=3>Are You sure you want to change this parameter?</font></html>"};
		 }
		 if (source == chkAlarmMode) {
			 return new String[] {"Confirmation",
					 "<html><font size=3>Are You sure you want to change this parameter?</font></html>"};
		 }
		 return null;
	 }
 }

	/**
	 * Alarm page for Format Mismatch: the level panel plus a combo bound to the input's
	 * vFormatTypeIn key, created through insertItem with the prefix of input 0 or 1 so it is
	 * registered like any other bean.
	 */
	class FormatSelectionParameterPanel extends LevelAlarmPanel {

		MTComboBox cmb;

    FormatSelectionParameterPanel(int input) {
      super();
      try {
        cmb = (MTComboBox) HCO1831_67.this.insertItem(this,
            HCO1821_0066Interface.INPUT_PREFIX[input] + "vFormatTypeIn",
            HCO1821_0066Interface.INPUT_PREFIX[input] + "vFormatTypeIn" + "_INFO", 2, 0, 1,
            5,
            7);
        cmb.setCellsForComponents(3, 3);
        cmb.setFramed(false);
        cmb.setUseInset(false);
      }
      catch (Exception e) {}
    }
		
		/**
		 * The combo follows the enabled state too, so input 2's combo locks together with the rest
		 * of its page when settings are shared between inputs.
		 */
		protected void setBeanEnabled (boolean enabled){
			super.setBeanEnabled(enabled);
			cmb.setBeanEnabled(enabled);
		}
	}

	/**
	 * Listener notified when an alarm is selected in an alarms panel.
	 */
	public interface AlarmSelectListener extends EventListener {
		/**
		 * The method to implement.
		 * 
		 * @param source
		 *            the AlarmPanel
		 */
		void alarmSelected(AlarmsPanel source, int index);
	}
	private static final String TXT_ACTIVATION_1 = "Clean Switch activation";
	private static final String TXT_OPTION_1 = 
		"HCO-1831-OPT-CS(Clean Switch Option).\n" +
		"HCO-1831-OPT-CS enables the Clean Switch option on the HCO-1831. It allows clean transitions between two video sources of the same format.\n" +
		"For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
		"To activate the option on this card, please contact Example Systems Customer Service at +1-555-0100, and specify card serial number: ";
	
	private static final String BE_CAREFUL_1 = "Warning: If you disable the Clean Switch option, you will need to enter the license key again to reactivate it.";
	
	private static final String OPTION_ACT_1 = "Clean Switch is Activated";
	
	private static final String OPTION_NACT_1 = "Clean Switch is not Activated";
	
	private static final String TXT_ACTIVATION_2 = "Dynamic Processing activation";
	private static final String TXT_OPTION_2 = 
		"HCO-1831-OPT-DP ( Dynamic Processing Option ).\n" +
		"HCO-1831-OPT-DP is optional software that adds Dynamics Processing functions to the HCO-1831 Card.\n" +
		"For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
		"To activate the option on this card, please contact Example Systems Customer Service at +1-555-0100, and specify card serial number: ";
	
	private static final String BE_CAREFUL_2 = "Warning: If you disable the DYNAMICS PROCESSING option, you will need to enter the license key again to reactivate it.";
	
	private static final String OPTION_ACT_2 = "DYNAMICS PROCESSING is Activated";
	
	private static final String OPTION_NACT_2 = "DYNAMICS PROCESSING is not Activated";
	private static final String TXT_ACTIVATION_3 = "Audio/Video proc-amp activation";
	
	private static final String TXT_OPTION_3 = 
		"HCO-1831-OPT-PROC (Audio/Video proc-amp option).\n" +
		"HCO-1831-OPT-PROC is a software option that enables the audio and video proc-amp functions on the HCO-1831 card.\n" +
		"For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
		"To activate the option on this card, please contact Example Systems Customer Service at +1-555-0100, and specify card serial number: ";
	
	private static final String BE_CAREFUL_3 = "Warning: If you disable the Audio/Video option, you will need to enter the license key again to reactivate it.";
	
	private static final String OPTION_ACT_3 = "Audio/Video proc amp is Activated";
	
	private static final String OPTION_NACT_3 = "Audio/Video proc amp is not Activated";
	
  /**
   * Output timing offsets in lines, indexed by the vVTiming value kept in outTiming: index 3 is no
   * offset and index 5 is one line. processTimingInput subtracts the chosen offset from each
   * input's measured position, and TimingDiaplyUI draws the output bar at it.
   */
  static final double TIMING_OUT[] = {-2, -1, -0.5, 0, 0.5, 1, 2};

	/**
	 * Colours for alarm status values 0 to 3, read through getColor. Gray at index 3 is the colour
	 * processTiming and TimingDiaplyUI test for to show an input's timing as not applicable.
	 */
	static final Color[] STATUS_COLORS = { MTBeanConstants.ALARM_GREEN,
			MTBeanConstants.ALARM_RED, Color.BLACK, Color.GRAY };



	/**
	 * Card names of the two alarm configuration containers; setupAlarmsPanel and the refresh
	 * methods pass string literals with the same text, so renaming a card means changing both.
	 */
	static final String BASIC_PANEL = "BASIC_PANEL";

	static final String LEVEL_PANEL = "LEVEL_PANEL";

	static final String FORMAT_PANEL = "FORMAT_PANEL";

	static final String DURATION_PANEL = "DURATION_PANEL";

	static final String DURATION_PANEL_CUSTOM = "DURATION_PANEL_CUSTOM";

	static final String THRESHOLD_DURATION_PANEL = "THRESHOLD_DURATION_PANEL";

	/**
	 * Header labels for the alarm table columns, built in the static block with the 10-point
	 * Dialog attributes; atRef uses the bold 12-point map and labels the reference marker of the
	 * timing display.
	 */
	static AttributedString atProbing;

	static AttributedString atLevel;

	static AttributedString atStatus;

	static AttributedString atRef;

	/**
	 * Bold Dialog attribute maps at 12 and 15 points, filled in the static block and shared by
	 * every painter in the panel that draws text through AttributedString.
	 */
	static Map mapText12;

	static Map mapText15;

	/**
	 * Raised border, drawn with half-pixel antialiased lines, around each status swatch in the
	 * alarm tables.
	 */
	public static final Border ALARM_BORDER	= new _BevelBorder( new Color(204,204,204),new Color(153,153,153));

	private static final int DISPLAY_LINE_WIDTH = 6;

	private static final int DISPLAY_LINE_CORNER = 3;

 /**
  * Fill colour of the vertical reference marker in the middle of the timing display.
  */
 private final static Color DIAPLY_REF 		= new Color(130,100,20);
	/**
	 * Number of lines shown on each side of the reference in the timing display. TimingDiaplyUI
	 * splits the width into twice this many steps and clamps any bar longer than this many lines.
	 */
	private int DISPLAY_LINES = 6;

	private static final int LINE_TEXT_W = 10;

 /**
  * Text shown for alarm level values 0, 1 and 2 in the alarm table; any other value shows no level
  * text at all.
  */
 private static String[] LEVEL_VALUES = new String[] {"  OFF","  1","  2" };

 final static Font fntStatus = new Font("SansSerif", Font.PLAIN, 9);

 private static String ALM_PLAYER_TXT[] = { "OFF", "RALM" };

 private static final String GLOBAL_ALARMS_TABLE_NAME[] = { "Parameter", "Enable", "LED Color", "Status" };

 /**
  * Titles of the video alarm rows, in the order the rows are added; entry i uses the alarm
  * parameter index INPUT_TGL_TO_PARAM_CONV[i].
  */
 final static String INPUT_NAMES_VID[] = { "Carrier Detect",
									 "Video Error",
									 "Format Mismatch",
									 "Timing Error",
									 "Black Detect",
									 "Freeze Detect" };

 /**
  * Maps a video alarm entry to its parameter index. The list skips index 4, so Black Detect, entry
  * 4, uses index 5 and Freeze Detect, entry 5, uses index 6.
  */
 final static int INPUT_TGL_TO_PARAM_CONV[] = { 0, 1, 2, 3, 5, 6 };

 /**
  * Row titles of the Global alarms table. Only as many rows are created as there are names here,
  * so only the first four entries of GLOBAL_TGL_TO_PARAM_CONV take part.
  */
 final static String GLOBAL_NAMES[] = { "Ref. Presence",
     							 "Backup Input",
    							 "Bypass Mode",
    							 "GPI Power Box" };

 /**
  * Maps a Global alarms table row to its parameter index; for example row 2 reads and writes the
  * parameters at index 29.
  */
 final  static int GLOBAL_TGL_TO_PARAM_CONV[] = { 27, 28, 29, 30, 31, 32 };

 /**
  * Titles of the audio alarm rows. setupAlarmsPanel pairs entry j with parameter index 7 + j, so
  * the four group alarms take indices 7 to 10 and the sixteen silence alarms take 11 to 26.
  */
 final static String INPUT_NAMES_AUD[] = { "Audio Grp1",
    								 "Audio Grp2",
   								 "Audio Grp3",
									 "Audio Grp4",
									 "Silence CH1",
									 "Silence CH2",
									 "Silence CH3",
									 "Silence CH4",
									 "Silence CH5",
									 "Silence CH6",
									 "Silence CH7",
									 "Silence CH8",
									 "Silence CH9",
									 "Silence CH10",
									 "Silence CH11",
									 "Silence CH12",
									 "Silence CH13",
									 "Silence CH14",
									 "Silence CH15",
									 "Silence CH16" };   

 /**
  * Formats timing values with at most three decimals and no trailing zeros once the static block
  * applies its pattern, so 0.5 prints as 0.5 and 2.0 as 2.
  */
 static DecimalFormat decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();

	// Duration alm configuration guts
 private final static String DURATION_CONST[] =
 {
  "0",
  "0.050",
  "0.100",
  "0.150",
  "0.200",
  "0.250",
  "0.300",
  "0.500",
  "0.750",
 };

	/**
	 * Indices of the collapsible tabs, passed to insertTab and used with pnlTabs in
	 * setTabsEnabled. The second dynamic processing tab uses the literal 9, which sits between
	 * LINE_DYNAPROC and SLATE_OVERLAY.
	 */
	private static final int LINE_SWITCH = 0;

	private static final int LINE_ALARMS = 1;

	private static final int LINE_TIMING = 2;

	private static final int LINE_OP_MODE = 3;

	private static final int LINE_REF = 4;

	private static final int LINE_VP = 6;

	private static final int LINE_AP = 7;

	private static final int LINE_DYNAPROC = 8;

	private static final int SLATE_OVERLAY = 10;

	private static final int LINE_THUMB = 12;

	private static final int LINE_ALM = 13;

	private static final int LINE_OPTIONS = 16;

	private static final int LINE_FACTORY = 17;

	private static final int LINE_INFO = 20;

	/**
	 * Size of each RALM meter; setupALM passes the same 98 by 220 as literals.
	 */
	static final int METER_W = 98;

	static final int METER_H = 220;

	/**
	 * Column of the thumbnail size tables, set from vThumb_F; it stays -1 until that parameter
	 * arrives.
	 */
	int thumbSize = -1;

	JLabel tabName;

	int selectedTab;

	int displayedMode;

	/**
	 * Processor of dTakeStreamCtrl; the streaming priority checkbox sends through it rather than
	 * through sendProxyMessage.
	 */
	ChoiceProxyProcessor chProxyProcessorTake;

	CheckBox2 chkTakeControl;

	AudioScaleControl asc;
	/**
	 * The four RALM meters. Display pair p uses meters 2p and 2p+1, which play the two channels of
	 * the group assigned to that pair, and all four share the audio scale of meter 0.
	 */
	AlmPlayer[] vuMeters;

	/**
	 * One OFF/RALM radio per meter, each with the matching meter's reset button placed inside it.
	 */
	CustomizedRadio[] mmAlmRadio;

	JLabel[] mmAlmRadioLabels;

	/**
	 * Requested state of each meter: 0 stops its player and 1 starts it. stopRalms forces both
	 * meters of a pair back to 0.
	 */
	int[] mmAlmDisplay;
  JButton btnReset[];

	/**
	 * Last value of each METER_ENABLED parameter, -1 until received. Entries 2g and 2g+1 belong to
	 * group g, with groups 0 to 3 on input 1 and groups 4 to 7 on input 2.
	 */
	int[] meterStatus;

	JButton btnProfiles;

	ProfileTransferPanel profiler;

	JPanel pnlPresets;

	private JPanel pnlDB;

	private MTDashBoard3 dBoard;

	private JTabbedPane paneAlarms;

	private AlarmsPanel pnlVideo;

	private AlarmsPanel pnlAudio;

  //--Video alarms
	private LevelAlarmPanel basicPanel1_V;

	private LevelAlarmPanel basicPanel2_V;
  private LevelAlarmPanel levelPanel1_V, levelPanel2_V;

	private FormatSelectionParameterPanel formatPanel1;

	private FormatSelectionParameterPanel formatPanel2;
  private DurationAlarmPanel durationPanel1_V, durationPanel2_V;

	private DurationAlarmPanel2 durationPanelCustom1_V;

	private DurationAlarmPanel2 durationPanelCustom2_V;

	private ThresholdDuration thDurationPanel1_V;

	private ThresholdDuration thDurationPanel2_V;

	private AlarmSelectListener alarmClickListener;

	private JPanel pnlAlarmControlContainer1;

	private JPanel pnlAlarmControlContainer2;

	private CardLayout cl_AlarmConfig1;

	private CardLayout cl_AlarmConfig2;

	private int selectedAlarmVideo;
 private  int selectedAlarmAudio;

	private GlobalAlarmsPanel globalAlarms;

 /**
  * Raw line and pixel positions of each input, from dLineTiming and dPixelTiming;
  * processTimingInput turns them into an offset from the reference.
  */
 private int lines[];
 private int pixels[];

	/**
	 * Index into TIMING_OUT taken from vVTiming; it is -1 before that value arrives.
	 */
	private int outTiming;

	/**
	 * Video format code per input, -1 until vFormatInCh1 or vFormatInCh2 arrives; the code 13 is
	 * handled as an unknown format.
	 */
	private int[] workingFormat;
	/**
	 * Format each input had before it last changed to 13, or 0 if none was known; player sizing
	 * and the colour palette fall back to it.
	 */
	private int[] lastWorkingFormat;

 /**
  * Per input results of processTimingInput: whole lines, the remaining fraction converted to time,
  * and the full signed offset in lines that the timing display draws.
  */
 private int inToRefTiming_Lines[];
 private double inToRefTiming_Microsec[];
 private double inToRefTiming[];
	private JLabel lblTIming1, lblTIming2;

	private JPanel pnlDisplay;

	/**
	 * True only while the superclass replays all data inside notifyAllDataArrived. Most refresh
	 * methods return at once while it is set, and notifyAllDataArrived calls them again after
	 * clearing it, so each display is built once from complete data rather than once per value.
	 */
	private boolean allDataInProgress;

	private OptionPanel csOptionPanel;

	private OptionPanel oppIAP;

	private OptionPanel oppAV;

	private JPanelSwitch pnlSwitch;

	/**
	 * 0 in1 to out
	 * 1 in2 to out
	 */
	private int inToOut;

	private ToggleGroup tglSwitch;

	private JButton btnTake;

	/**
	 * vPayLoad value; the manual switch buttons and Take are enabled only while it is 0.
	 */
	private int payLoad;

	private int takeStatus;

	private int takeCounter;

	private JLabel lblTake;

	private BeanConfirmationListenerImpl confirmationListener;

	private MTBChoice chOpMode;

	private SelectionListenerImpl selListener;

	private String[] rtspStrings;
    /**
     * Group index shown on each of the two RALM display pairs, or -1 while a pair is free;
     * processRTSPStrings assigns and releases them.
     */
    private int[] almPairToGroups = { -1, -1}; 

	private JLabel[] lblPairs;

	private JLabel lblStatus;

    /**
     * dAlarmMode value: 0 keeps separate settings for each input, any other value shares input 1's
     * settings. It is -1 until the value arrives.
     */
    private int alarmMode = 0;

	private MTCheckBox chkAlarmMode;

	/**
	 * Timing alarm status of each input; a status whose colour is gray makes that input's timing
	 * read Not applicable.
	 */
	private int timingAlarm1;

	private int timingAlarm2;

	private Slider2 spin1Interval;

	/**
	 * Last dSwitchToRet_D value, handed back to the interval slider by
	 * RangeListenerImpl.getLastReceivedValue.
	 */
	private int spin1IntervalValue;

    //The player
	private ThumbnailPlayer[] thPlayer;

	private CheckBox2[] thChk;

	private JPanel pnlPlayerContainer;

	/**
	 * Number of thumbnails currently laid out: -1 before the first layout, then 0, 1 or 2.
	 */
	int activeThCount;

	/**
	 * Player shown when exactly one thumbnail is on.
	 */
	int activeThIndex;

	/**
	 * Checkbox state of each thumbnail, 1 when on.
	 */
	private int[] thChkVal;
 /**
  * Busy state of each thumbnail player as last received through thDynaState, -1 before the first
  * message.
  */
 private int thBusyState[];

	/**
	 * vCSOEnabled and vFormatTypeIn values, -1 until received. panelOpMode 0 enables most tabs,
	 * while 1 limits alarm editing to the Global rows past the first two.
	 */
	int panelCsEnabled = -1;

	int panelOpMode = -1;
	/**
	 * Presence status per input from vPresIn1 and vPresIn2; values of 14 or more mark the input as
	 * in error on the switch display.
	 */
	private int[] inputStatus;

	/**
	 * Option activation values from dCleanSwitchStatus, dIAPStatus and dVidOptionStatus; 1 means
	 * activated and unlocks the matching tabs in setTabsEnabled.
	 */
	private int csOption;

	private int iapOption;

	private int procOption;

	/**
	 * Queue carrying thDynaState values from the adapter to PlayerStateUpdaterThread, so player
	 * starts, stops and resizes run on that thread; queue and thread exist only when the panel is
	 * not solo.
	 */
	private MTQueue playerStateQueue;

	private PlayerStateUpdaterThread playerStateThread;

	private boolean running;

	private JTabbedPane videoProcPane;

	private JPanel vProcBasicPanel;

	private JPanel vProcAdvPanel;

	/**
	 * vVideoMode value that selects which sliders updateVideoProc shows; it stays -1 until
	 * received, which keeps updateVideoProc from laying anything out.
	 */
	private int rgbMode;

	private JPanel pnlVideoProc;

	private MTSliderH sliderAllGain;

	private MTSliderH sliderChroma;

	private MTSliderH sliderLuma_G;

	private MTSliderH sliderLuma_Copy;

	private MTSliderH sliderB;

	private MTSliderH sliderR;

	private MTSliderH sliderBlack_Offset_G;

	private MTSliderH slider_Offset_B;

	private MTSliderH slider_Offset_R;

	private MTSliderH sliderHue;
     //Dynamic Processing
  private JTabbedPane dynaPane18, dynaPane916;
  /**
   * Pages of the two dynamic processing panes, one per channel, used to find where to move the
   * shared limiter graph and start button.
   */
  private JPanel[] pnls18, pnls916;

	/**
	 * One limiter graph per dynamic tab, moved onto whichever channel page is selected and redrawn
	 * from that channel's parameters.
	 */
	private AudioCompressorLimiter audioPresicion1;

	private AudioCompressorLimiter audioPresicion2;

	private DynamicALMDisplay dynaAlmDisplay1;

	private DynamicALMDisplay dynaAlmDisplay2;

	private DynamicRALMDisplay dynaRalmDisplay1;

	private DynamicRALMDisplay dynaRalmDisplay2;
  private JButton btnStartAlm18, btnStartAlm916;

	private SlateOverlayPanel slate;

	private SlateOverlayPanel overlay;

	private SlateOverlayPanel fail;

	/**
	 * Counts down from 10 in one-second steps, so a started count ends after about ten ticks. It
	 * registers a single count slot, and startCount and stopCount always use slot 0.
	 */
    // Counts down from 10, one tick per second, refreshing the display on each tick
	class TakeTimer implements MillisCountTimerClient {
		/**
		 * volatile because timeout reads it without the lock that startCount and stopCount hold.
		 */
		volatile boolean stopped;

		/**
		 * Seconds left; display shows this number and treats 0 as no take pending.
		 */
		int counter = 10;
		TakeTimer() {
            MillisCountTimer.register(this,1);
		}

		
		public void timeout(int idx) {
			if (!stopped) {
			counter--;
			if (counter==0)
			{
				stopCount();
				display();	
			}
			else {
				display();
				// The count is restarted on every tick that has not reached zero, which gives one
				// timeout per second until the counter runs out.
				// The timer slot is re-armed after every tick until the counter reaches zero.
				MillisCountTimer.startCount(this, 0, 1000);
			}
			}
		}

		synchronized void startCount() {
        	// Restarting always resets the counter to 10, even if a countdown is already running.
			// Each start shows "10 seconds". The count then falls 9 through 1 at one-second ticks
			// and cancels at 0.
        	counter = 10;
			stopped = false;
            MillisCountTimer.startCount(this,0,1000);
		}

		synchronized void stopCount() {
			// The guard makes a second stopCount a no-op, so MillisCountTimer.stopCount runs once
			// per started count.
            // A second call does nothing, so the timer is only cancelled once and counter is
            // forced to 0 only on the first call.
			if (!stopped) {
				stopped = true;
				counter = 0;
                MillisCountTimer.stopCount(this,0);
			}
		}

		/**
		 * Unregisters from the timer for good; removeConfigPanel calls it.
		 */
		void stop() {
			MillisCountTimer.unregister(this);
			stopped = true;
		}
	}

	/**
	 * Manual switch button whose state runs from BTN_READY to BTN_ARMED_SELECTED. Its background
	 * changes only after forceEnable(true), which activeControlButton calls when the payload
	 * allows switching; until then setState only records the state and repaints.
	 */
	class ControlButton extends JButton {
		int state;
		/**
		 * When set, the button is gray in every state but armed; processSlateButton sets it on the
		 * input buttons while the slate is live.
		 */
		boolean unselectableState;
		boolean focrceEn;

		ControlButton(String txt) {
			super(txt);
		}

		void setUnselectableState(boolean b) {
			this.unselectableState = b;
			setState(state);
		}

		void setState(int val) {
			this.state = val;

			if (focrceEn) {
				// In the unselectable mode only state 2 shows blue and every other state shows
				// gray.
				// When unselectable, only the armed state is blue and every other state is gray.
				if (unselectableState) {
					if (this.state == 2)
						this.setBackground(Color.BLUE);
					else
						this.setBackground(Color.GRAY);
				}
				else {
					if (this.state == 0)
						this.setBackground(Color.GRAY);
					else if (this.state == 1 || this.state == 3)
						this.setBackground(Color.GREEN);
					else if (this.state == 2)
						this.setBackground(Color.BLUE);
				}
			}
			
			repaint();
		}


		boolean canArm() {
			return true;
		}
		

		/**
		 * Turning forcing off grays the button at once; turning it on reapplies the colour of the
		 * current state.
		 */
		void forceEnable(boolean enable) {
			focrceEn = enable;
			if (!enable)
			{
				setBackground(Color.GRAY);
			}
			else
				setState(state);
		}
	}


	/**
	 * Loops until running is false. Any exception, including a queue item that is not an int[], is
	 * logged at debug level and the loop goes on.
	 */
 // Consumes queued thumbnail player states while the panel is running
	class PlayerStateUpdaterThread extends Thread {
		/**
		 * Main processing method for the PlayerStateUpdaterThread object
		 */
		public void run() {
			while (running) {

				try {
					int[] busy = (int[]) playerStateQueue.get();
					processThumbnailBusyState(busy);
				} catch (Exception e) {
					log.debug("PlayerStateUpdaterThread.run ",e);
				}

			}// end while
		}

	}

 /**
  * Screen size per format index; getDim takes their ratio to give previews the output's
  * proportions.
  */
 private static  final int[] WIDTH_SCREEN = {725,725,955,1437};

 private static final int[] HEIGHT_SCREEN = {487,575,720,1080};

	private static final int WIDTH_PANEL = 395;

 /**
  * Layout values handed to SlateOverlayPanel: GAP for the full-size dialogs and the switch
  * preview, GAPIN for the small panels embedded in the Slate / Overlay tab.
  */
 private static final  double[] GAP = {0.230,0.2};

  private static final  double[] GAPIN = {0.242,0.2};

 private final static Font FDiaolg = new Font("Arial", 5, 20);

 private final static Font FInside = new Font("Arial", 5, 9);

	private JButton btnBg_Slate;

	private JLabel lblSampleBg_Slate;

	private JButton btnBg_Fail;

	private JLabel lblSampleBg_Fail;

	private YCbCrPaletteBasic yCbCrSelector_Slate;

	private YCbCrPaletteBasic yCbCrSelector_Fail;

    /**
     * Slate and failure background colours as received Y, Cb, Cr values; getSlateBGColor removes
     * the 16 and 128 offsets before converting them.
     */
    private int[] yCbCrColor_Slate = {16, 0, 0};
    private int[] yCbCrColor_Fail = {16, 0, 0};

	private int overlayPosition;

	private JButton btnShowSlate;

	private JButton btnShowFail;

	private JButton btnShowOveraly;

	private String slateText;

	private String overlayText;

	private String failText;

	private SlateOverlayPanel.SlateOverlayDialog slateDialog;

	private SlateOverlayPanel.SlateOverlayDialog overlayDialog;

	private SlateOverlayPanel.SlateOverlayDialog failDialog;

	private JButton btnCancel;

	private TakeTimer takeTimer;

 /**
  * Remaps a working format code into the value whose test against 1 chooses the palette's
  * conversion mode; format 4, for example, maps to 2.
  */
 public static final  int BASIC_FORMATS[] = {0,1,3,3,2,2,3,3,3,2,2,3,2};

	private static final String NO_RGB_EQUIV = "Invalid RGB";
    private ControlButton tglIn1;
    private ControlButton tglIn2;
    private ControlButton tglSlate;
    private ControlButton tglOverlay;
    private int overlayEnable;
    private int slateEnable;

	private JPanel so_previewPanel;

	private JLabel so_lblPreview;

	/**
	 * Lock shared by take and the adapter branches that update the input, overlay and slate
	 * buttons, so a take cannot interleave with button state arriving from the card.
	 */
	private Object TAKE_OBJ;

	/**
	 * Reference status from avRefStatus. Timing is shown only while it is 1; the -10 set in
	 * initComponents matches no status, so the first message always counts as a change.
	 */
	private int refStatus;

    // Version Features
	private int serviceVersion;

	/**
	 * vSingleInputMode value: 0 shows both inputs, any other value hides input 2 on the manual
	 * switch and alarm panels.
	 */
	private int singleModeInput;

	private JPanel pnlManual;

	private JPanel pnlOpMode;

	private JPanel pnlInfoTab;

	private JTextField lblRearType;

	/**
	 * dRearType value, an index into HCO_REARS_100 or HCO_REARS_200 depending on the firmware
	 * version.
	 */
	private int rearVal;

	// source button state
	static final int BTN_READY = 0;

	// target button state
	static final int BTN_SELECTED = 1;

	// ready for take
	static final int BTN_ARMED = 2;

	// armed and target button state
	static final int BTN_ARMED_SELECTED = 3;


 static {
	 // The 10-point map labels the table headers; the bold 12 and 15 point maps are kept in static
	 // fields for the painters.
	 Map mapText1 = new HashMap<>();
	 mapText1.put(TextAttribute.FAMILY, "Dialog");
	 mapText1.put(TextAttribute.SIZE, new Float(10.0F));
	 atStatus = new AttributedString("Status", mapText1);
	 atProbing = new AttributedString("Alarm", mapText1);
	 atLevel = new AttributedString("Level", mapText1);
	 mapText12 = new HashMap<>();
	 mapText12.put(TextAttribute.FAMILY, "Dialog");
	 mapText12.put(TextAttribute.SIZE, new Float(12.0F));
	 mapText12.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
	 mapText15 = new HashMap<>();
	 mapText15.put(TextAttribute.FAMILY, "Dialog");
	 mapText15.put(TextAttribute.SIZE, new Float(15.0F));
	 mapText15.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
	 atRef = new AttributedString("Ref", mapText12);
	 decimalTimingFormat.applyPattern("#.###");
 }
 /**
  * Always returns 0, so getDim always uses the first entries of WIDTH_SCREEN and HEIGHT_SCREEN.
  */
 private int getFormatIdx(){
	return 0 ;
	 
 }
 /**
  * Builds every tab once. setupProxyProcessors runs first so the shared adapter is registered
  * before the tabs exist. One try block covers the whole sequence: an exception in any setup step
  * skips the later steps and the thumbnail thread, and is only logged.
  */
 @Override
 protected void initComponents() {
         // Asks the media framework for lightweight renderers, so the players render as components
         // that mix with Swing containers.
         Manager.setHint(Manager.LIGHTWEIGHT_RENDERER,Boolean.TRUE);
     	TAKE_OBJ = new Object();
         refStatus = -10; 
         initCollapseableLayout(21, 21, 1, 3, 0, LINE_INFO
                 ,new double[] {15.0, 20.0, 5.0, 80.0}, new boolean[] {true, false, true, false});
         activeThCount = -1;
         
         spin1IntervalValue = 0;
         
    	 confirmationListener = new BeanConfirmationListenerImpl();
    	 selListener = new SelectionListenerImpl();
    	 // -1 keeps alarmMode distinct from both real modes until dAlarmMode arrives.
    	 alarmMode = -1;
    	 useProgressBar = true;
    	 tabName = new JLabel();
    	 addInsideRightPanel(tabName, new MTGridLayoutConstraint(2,0,1,1));
    	 tabName.setHorizontalAlignment(SwingConstants.CENTER);
    	 DISPLAY_LINES = 6;
    
    	 
         selectedAlarmVideo = -1;
         selectedAlarmAudio = -1;

       
         thChkVal = new int[] {0,0,0,0};

         lines = new int[] { 0,0 };
         pixels = new int[] { 0,0 };


         // -1 marks both formats unknown; timing, player sizing and status labels wait for real
         // values.
         workingFormat = new int[] {-1,-1};
         lastWorkingFormat = new int[] {-1,-1};



         inputStatus = new int[] {-1,-1};

         outTiming = -1;


         inToRefTiming_Lines = new int[] {0,0};
         inToRefTiming_Microsec = new double[] {0.00,0.00};
         inToRefTiming = new double[] {0.00,0.00};

         
         // Four busy slots match the four values processThumbnailBusyState reads from each
         // thDynaState message.
         thBusyState = new int[] { -1,-1,-1,-1};
         audioPresicion1 = new AudioCompressorLimiter();
         audioPresicion2 = new AudioCompressorLimiter();
        
         // Both dynamic displays are created here, and every RALM slot of both is marked active
         // before any data arrives.
         dynaAlmDisplay1 = new DynamicALMDisplay(8,15);
         dynaAlmDisplay2 = new DynamicALMDisplay(8,15);
 	    dynaRalmDisplay1 = new DynamicRALMDisplay(4);
 	    dynaRalmDisplay2 = new DynamicRALMDisplay(4);
 	    for(int x=0;x<4;x++) {
 	    	dynaRalmDisplay1.setRalmActive(x, true);
 	    	dynaRalmDisplay2.setRalmActive(x, true);
 	    }
        try {
 	       setupProxyProcessors();        
           
 	        dBoard = createDashboard();
 	       setupSwitchPanel();
            setupAlarmsPanel();
        	setupTimingPanel();
        	setupOpModePanel();
        	setupReferencePanel();
	        setupVProcPanel();  
	        setupAudioProcPanel();
	        setupDynaProcPanel();
	        setupOptionPanel();
	        setupPresetsPanel();
	        setupInfoTab();
	        setupSlateOverlay();
	        setupALM();
        	setupThumbail();
        
         
           addAlarmControl(this.tabsPanel, 15,0,1, 1, "HCO1831_67");
           // Solo panels get no thumbnail thread; setupThumbail and setupALM also disable their
           // tabs in that case.
           if(!isSolo){
        	   running = true;
               playerStateQueue = new MTQueue();
               playerStateThread = new PlayerStateUpdaterThread();
               playerStateThread.start();
           }
       }
         catch (Exception e) {
         log.error("initComponents", e);
     }
     setSize(530,530);
 }
 /**
  * Adds the read-only Rear Type field; refreshRear fills it after all data arrives.
  */
 private void setupInfoTab(){
	 pnlInfoTab = insertTab(LINE_INFO, "Info", 23, 36);
	 JLabel lbl = new JLabel("Rear Type");
	 lbl.setHorizontalAlignment(SwingConstants.LEADING);
	 lbl.setFont(MTBeanConstants.fnt10);
	 pnlInfoTab.add(lbl,new MTGridLayoutConstraint(2,0,1,10));
	 lblRearType = new JTextField();
	 lblRearType.setFont(MTBeanConstants.fnt10);
	 lblRearType.setEditable(false);
	 pnlInfoTab.add(lblRearType,new MTGridLayoutConstraint(2,13,1,23));
 }
 /**
  * Shows the rear type name from the table for the firmware generation. Value 2 below version 200,
  * or value 3 from 200 up, is painted red; a value past the end of the table leaves the field
  * unchanged.
  */
 private void refreshRear(){
	if( serviceVersion < 200){
		if(rearVal < HCO_REARS_100.length){
			lblRearType.setText(HCO_REARS_100[rearVal]);
			if(rearVal == 2)
				lblRearType.setForeground(Color.RED);
			else
				lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
		}
	}else{
		if(rearVal < HCO_REARS_200.length){
			lblRearType.setText(HCO_REARS_200[rearVal]);
			if(rearVal == 3)
				lblRearType.setForeground(Color.RED);
			else
				lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
		}
	}
 }
 /**
  * Lets other code append a panel below the rear type row of the Info tab.
  */
 public void addInfoTab(JPanel pnl, String tabName){
	 pnlInfoTab.add(pnl,new MTGridLayoutConstraint(3,0,12,36));
 }
 /**
  * Creates the ten video processing sliders and registers them in components so they receive data,
  * but does not place them; updateVideoProc puts a subset on the visible sub-tab according to
  * rgbMode. Exceptions while setting the IDs are swallowed.
  */
 private void setupVProcPanel(){
     rgbMode = -1;
     pnlVideoProc = insertTab(LINE_VP, "Video Processing",18, 6);
     insertItem(pnlVideoProc, "vVideoMode","vVideoMode_INFO",0, 1, 2, 2,4);
     insertItem(pnlVideoProc, "vRgbGammut","vRgbGammut_INFO",0,3, 2, 2,4);
  videoProcPane = new JTabbedPane();
  videoProcPane.setFont(MTBeanConstants.fnt10);
     pnlVideoProc.add(videoProcPane, new MTGridLayoutConstraint(2,0,16,6));
  vProcBasicPanel = createTab(videoProcPane, "Basic",16,4);
  vProcAdvPanel = createTab(videoProcPane, "Advanced",16,4);   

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
        


  // Switching between Basic and Advanced rebuilds the newly selected sub-tab, since several
  // sliders appear on both.
  videoProcPane.addChangeListener(new ChangeListener() {
   public void stateChanged(ChangeEvent ce) {
    updateVideoProc();
   }
  });

 }
 /**
  * Rebuilds only the selected sub-tab. A Swing component has one parent, so adding a slider that
  * also belongs to the other sub-tab moves it; rebuilding on every switch keeps the visible page
  * complete. In mode 0 Basic shows gain, luma, chroma, black offset and hue; in any other mode
  * gain, luma, B and R.
  */
 private void updateVideoProc() {
     if (allDataInProgress || videoProcPane == null || rgbMode == -1) {
         return;
     }
     int idx = videoProcPane.getSelectedIndex();
     int layout_index=2;
     if (idx == 0) {
      vProcBasicPanel.removeAll();
      if ( rgbMode == 0) {
          vProcBasicPanel.add(sliderAllGain, 
                  new MTGridLayoutConstraint(0,0,layout_index,4));

          vProcBasicPanel.add(sliderLuma_G, 
                  new MTGridLayoutConstraint(3,0,layout_index,4));


          vProcBasicPanel.add(sliderChroma, 
                  new MTGridLayoutConstraint(5,0,layout_index,4));

          vProcBasicPanel.add(sliderBlack_Offset_G, 
                  new MTGridLayoutConstraint(8,0,layout_index,4));

          vProcBasicPanel.add(sliderHue, 
                  new MTGridLayoutConstraint(11,0,layout_index,4));

          refresh(sliderAllGain);
          refresh(sliderLuma_G);
          refresh(sliderChroma);
          refresh(sliderBlack_Offset_G);
          refresh(sliderHue);
          
     } 
      else {
          vProcBasicPanel.add(sliderAllGain, 
                  new MTGridLayoutConstraint(0,0,layout_index,4));

          vProcBasicPanel.add(sliderLuma_G, 
                  new MTGridLayoutConstraint(3,0,layout_index,4));


          vProcBasicPanel.add(sliderB, 
                  new MTGridLayoutConstraint(5,0,layout_index,4));

          vProcBasicPanel.add(sliderR, 
                  new MTGridLayoutConstraint(7,0,layout_index,4));
          refresh(sliderAllGain);
          refresh(sliderLuma_G);
          refresh(sliderB);
          refresh(sliderR);
      
      }
      vProcBasicPanel.validate();
      vProcBasicPanel.invalidate();
      vProcBasicPanel.repaint();
     }
     else if (idx == 1) {

         // Advanced shows the Y gain slider in mode 0 and the shared luma slider otherwise,
         // followed in both cases by B, R and the three offsets.
         vProcAdvPanel.removeAll();
         if (rgbMode == 0) {
             vProcAdvPanel.add(sliderLuma_Copy, 
                     new MTGridLayoutConstraint(0,0,layout_index,4));

             vProcAdvPanel.add(sliderB, 
                     new MTGridLayoutConstraint(2,0,layout_index,4));
             
             vProcAdvPanel.add(sliderR, 
                     new MTGridLayoutConstraint(4,0,layout_index,4));


             vProcAdvPanel.add(sliderBlack_Offset_G, 
                     new MTGridLayoutConstraint(7,0,layout_index,4));

             vProcAdvPanel.add(slider_Offset_B, 
                     new MTGridLayoutConstraint(9,0,layout_index,4));

             vProcAdvPanel.add(slider_Offset_R, 
                     new MTGridLayoutConstraint(11,0,layout_index,4));
             
             refresh(sliderLuma_Copy);
             refresh(sliderB);
             refresh(sliderR);
             refresh(sliderBlack_Offset_G);
             refresh(slider_Offset_B);
             refresh(slider_Offset_R);
         } 
         else {
             vProcAdvPanel.add(sliderLuma_G, 
                     new MTGridLayoutConstraint(0,0,layout_index,4));

             vProcAdvPanel.add(sliderB, 
                     new MTGridLayoutConstraint(2,0,layout_index,4));
             
             vProcAdvPanel.add(sliderR, 
                     new MTGridLayoutConstraint(4,0,layout_index,4));


             vProcAdvPanel.add(sliderBlack_Offset_G, 
                     new MTGridLayoutConstraint(7,0,layout_index,4));

             vProcAdvPanel.add(slider_Offset_B, 
                     new MTGridLayoutConstraint(9,0,layout_index,4));

             vProcAdvPanel.add(slider_Offset_R, 
                     new MTGridLayoutConstraint(11,0,layout_index,4));
             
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
  * Re-runs processAllData on a slider that has just been re-added so it shows the current value,
  * then revalidates its layout.
  */
 private void refresh(MTSliderH bean){
	 bean.processAllData();
	 bean.validate();
	 bean.invalidate();
	 
 }


	/**
	 * UI shared by the four manual switch buttons; it casts each component to ControlButton, so it
	 * fits only those.
	 */
	class ControlBasicPanelUI extends MetalButtonUI {
		public void paint(Graphics g, JComponent c) {
			ControlButton btn = (ControlButton) c;
			// State 3 adds a blue raised square over the middle three fifths; for a 50x25 button
			// that is a 30x15 rectangle at (10,5). It is drawn before the normal painting so the
			// label lands on top.
			// State 3 paints a raised blue square over the middle three fifths, under the text. A
			// 50x25 button gives fifths of 10x5, so a 30x15 square at (10,5). Buttons under 5 px
			// in either direction get none.
			if (btn.state == 3) {
				int w = btn.getWidth() / 5;
				int h = btn.getHeight() / 5;
				if (w != 0 && h != 0) {
					g.setColor(Color.BLUE);
					g.fill3DRect(w, h, w * 3, h * 3, true);
				}
			}
			super.paint(g, c);
		}
	}
	/**
	 * Sends the Config Auto interval slider value as dSwitchToRet_D and reports the last value
	 * received back from the card.
	 */
	class RangeListenerImpl implements RangeControlledListener {
		public void valueSelected(RangeControlledObject source, int value) {
			if (source == spin1Interval) {
				sendProxyMessage("dSwitchToRet_D",new Integer(value));
			}
		}
		
		public int getLastReceivedValue(RangeControlledObject source) {
			if (source == spin1Interval) {
				return spin1IntervalValue;
			}
			// Any source other than spin1Interval reports -1.
			// -1 is returned for any source other than the interval slider.
			return -1;
		}
	}
	/**
	 * Background of the switch diagram: the LCD look is painted first, then the panel's own
	 * painting.
	 */
	class LCDPanelUI extends PanelUI {
		LCDUI lcdUI = new LCDUI();

		public void paint(Graphics g, JComponent c) {
			// While allDataInProgress is set nothing is painted, not even the LCD background.
			// Nothing, not even the LCD background, is painted while all data is loading.
			if (allDataInProgress)
				return;

		    lcdUI.paint(g, c);
		    super.paint(g, c);
		}
	}
	/**
	 * Builds one tab per four channels, each with a Levels sub-tab holding two channel pairs. For
	 * tab i the pairs are 2i and 2i+1 and the channels 4i to 4i+3, so tab 1 covers pairs 2 and 3
	 * and channels 4 to 7. Lock checkboxes are indexed by pair. The Audio Embed tab follows.
	 */
	private void setupAudioProcPanel() {
		JPanel pnl = insertTab(LINE_AP,"Audio Processing",10,4);
		JTabbedPane audioProcPane = new JTabbedPane();
		audioProcPane.setFont(MTBeanConstants.fnt10);
		pnl.add(audioProcPane, new MTGridLayoutConstraint(0,0,9,4));

		JPanel[] audioProcTabs = new JPanel[4];
		for (int i = 0; i < 4; ++i) {
			audioProcTabs[i] = createTab(audioProcPane, CH_PAIRS[i], 1,1);
			JTabbedPane tabPane = new JTabbedPane();
			tabPane.setFont(MTBeanConstants.fnt10);
			audioProcTabs[i].add(tabPane, new MTGridLayoutConstraint(0,0,1,1));
			
			{
				JPanel pnlAudioLevels = createTab(tabPane,"Levels",8,4);
				{
					int pair = i * 2;
					JPanel pnlA = 
						createGroupPane(pnlAudioLevels, CH_PAIRS2[pair], 3, 4,0,0,4,4);
					int ch = pair*2;
					insertItem(pnlA, AUDIO_LVL_KEYS[ch], AUDIO_LVL_KEYS_I[ch],0,0,1,4,5);
					ch++;
					insertItem(pnlA, AUDIO_LVL_KEYS[ch], AUDIO_LVL_KEYS_I[ch],1,0,1,4,5);
					try {
						MTCheckBox chkBox = (MTCheckBox) insertItem(pnlA, AUDIO_LOCK_KEYS[pair], AUDIO_LOCK_KEYS_I[pair],2,0,1,1,2);
						chkBox.setFramed(false);
					}catch(Exception e) {
						log.error("fillAudioLevelPanel",e);
					}
				}
				{
					int pair = i*2+1;
					JPanel pnlA = createGroupPane(pnlAudioLevels, CH_PAIRS2[pair], 3, 4,4,0,4,4);
					int ch = pair*2;
					insertItem(pnlA, AUDIO_LVL_KEYS[ch], AUDIO_LVL_KEYS_I[ch],0,0,1,4,5);
					ch++;
					insertItem(pnlA, AUDIO_LVL_KEYS[ch], AUDIO_LVL_KEYS_I[ch],1,0,1,4,5);
					try {
						MTCheckBox chkBox = (MTCheckBox) insertItem(pnlA, AUDIO_LOCK_KEYS[pair], AUDIO_LOCK_KEYS_I[pair],2,0,1,1,2);
						chkBox.setFramed(false);
					}catch(Exception e) {
						log.error("fillAudioLevelPanel",e);
					}
				}
			}
			
		}
				
		
		// Audio Embed panel
		try {
			JPanel pnlAudioEmbed = createTab(audioProcPane, "Audio Embed",9,5);
			insertItem(pnlAudioEmbed, "aWordLenOut1L", "aWordLenOut1L_INFO", 1, 1,1,3,7);
			insertItem(pnlAudioEmbed, "aWordLenOut2L", "aWordLenOut2L_INFO", 2, 1,1,3,7);
		}
		catch(Exception ex) {}
	}
	/**
	 * Builds the thumbnail tab. The two players are created here but added to the null-layout
	 * container only by layoutThumbnailWindows, which also sets their bounds; the checkboxes that
	 * switch them on report to selListener.
	 */
	private void setupThumbail() {

		try {
			JPanel pnl = insertTab(LINE_THUMB, "Thumbnail", 14, 2);
			if (isSolo) {
				pnlTabs[LINE_THUMB].setEnabled(false);
			}
			
			JPanel pnlPlayer = createGroupPane(pnl, "Player", 1, 4, 10, 0, 1, 2);
			pnlPlayerContainer = new JPanel();
			pnlPlayerContainer.setUI(new BackgroundPlayerPanelUI());

			pnl.add(pnlPlayerContainer, new MTGridLayoutConstraint(0, 0, 10, 2));
			pnlPlayerContainer.setLayout(null);

			// Thumbnail players are named HCO1821_0 and HCO1821_1, the names the first two RALM
			// meters also use.
			thPlayer = new ThumbnailPlayer[2];
			{
				for (int i = 0; i < 2; ++i) {
					thPlayer[i] =
						new ThumbnailPlayer("HCO1821_" + i);
				}
			}

			JPanel pnlControl = createGroupPane(pnl, "Control", 4, 4, 11, 0, 3, 2);

			thChk = new CheckBox2[2];
			for (int i = 0; i < 2; ++i) {
				thChk[i] =
					new CheckBox2(TH_GRP[i], 1, 1, 0, 0, false, null);
				thChk[i].addSelectionListener(selListener);
				pnlPlayer.add(thChk[i], new MTGridLayoutConstraint(0, i, 1, 1));
			}

			MTCheckBox ch = (MTCheckBox) insertItem(pnlControl, "dThumbnailInput1", "dThumbnailInput1_INFO",0,0,1,1,2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlControl, "dThumbnailInput2", "dThumbnailInput2_INFO",0,1,1,1,2);
			ch.setFramed(false);

			{
				{
					MTComboBox cmb = (MTComboBox)insertItem(pnlControl, "vThumb_Type", "vThumb_Type_INFO",1,0,2,1,7);
					cmb.setTitle("Mode");
					cmb.setCellsForComponents(0, 1);
				}

				{
					MTComboBox cmb = (MTComboBox)insertItem(pnlControl, "vThumb_F", "vThumb_F_INFO",1,1,2,1,7);
					cmb.setTitle("Format");
					cmb.setCellsForComponents(0, 1);
				}

				{
					MTComboBox cmb = (MTComboBox)insertItem(pnlControl, "vThumb_Q", "vThumb_Q_INFO",1,2,2,1,7);
					cmb.setTitle("Quality");
					cmb.setCellsForComponents(0, 1);
				}

				{
					MTComboBox cmb = (MTComboBox)insertItem(pnlControl, "vThumb_R", "vThumb_R_INFO",1,3,2,1,7);
					cmb.setTitle("Refresh Rate");
					cmb.setCellsForComponents(0, 1);
				}
			}

			// Its text is replaced by the dTakeStreamCtrlSlot branch of the adapter; selecting it
			// sends dTakeStreamCtrl through chProxyProcessorTake.
			chkTakeControl =
				new CheckBox2("Streaming Priority Control - Take Control From Slot [N/A]", 1, 1, 0, 0, false, null);
			chkTakeControl.addSelectionListener(selListener);
			pnlControl.add(chkTakeControl, new MTGridLayoutConstraint(3, 0, 1, 4));
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Factory and user presets tab; the Profiles button opens the profile transfer window through
	 * actionPerformed.
	 */
	private void setupPresetsPanel() {
		JPanel pnl = insertTab(LINE_FACTORY,"Factory / Presets",10,6);
		insertItem(pnl,"dLoadFactory","dLoadFactory_INFO",1,2,1,2,18);

		JPanel x = new JPanel();
		x.setLayout(new MTGridLayout(4,2));
		pnl.add(x,new MTGridLayoutConstraint(2,2,2,2));

		// user presets panel
		{
			JLabel lbl = new JLabel("User Presets");
			lbl.setFont(MTBeanConstants.fnt12);
			x.add(lbl,new MTGridLayoutConstraint(0,0,1,2));

			MTComboBox cmb = (MTComboBox) insertItem(x,"dUserMode","dUserMode_INFO",1,0,1,2,7);
			try {
				cmb.setFramed(false);
				cmb.setCellsForComponents(0,1);
				cmb.setUseInset(false);
			}catch(Exception e) {}
			insertItem(x,"dLoadConfig","dLoadConfig_INFO",2,0,1,1,18);
			insertItem(x,"dSaveConfig","dSaveConfig_INFO",2,1,1,1,18);
			btnProfiles = new JButton("Profiles");
			btnProfiles.setFont(MTBeanConstants.fnt10);
			btnProfiles.addActionListener(this);
			x.add(btnProfiles,new MTGridLayoutConstraint(3,0,1,2));
		}
	}
	/**
	 * The vFormatTypeIn choice asks for confirmation through BeanConfirmationListenerImpl before
	 * it sends a change.
	 */
	private void setupOpModePanel() {
		pnlOpMode = insertTab(LINE_OP_MODE,"Operation Mode",12,8);
		chOpMode = (MTBChoice) insertItem(pnlOpMode, "vFormatTypeIn", "vFormatTypeIn_INFO", 2,2,2,4,4);
		chOpMode.setBeanConfirmationListener(confirmationListener);
	}
	/**
	 * Builds the Switch tab: the LCD diagram, then Select with the payload toggle group, manual
	 * switch buttons, Take and preview, then Config Auto and Preview Output. The take timer is
	 * created first because arm and disarm use it on every button click. Any exception is
	 * swallowed, which leaves the fields not yet built as null.
	 */
	private void setupSwitchPanel() {
		JPanel pnl = insertTab(LINE_SWITCH,"Switch",12,20);
		try {

			takeTimer = new TakeTimer();

			pnlSwitch = new JPanelSwitch();

			pnlSwitch.setUI(new LCDPanelUI());
			pnl.add(pnlSwitch, new MTGridLayoutConstraint(0, 0, 5, 20));

			JTabbedPane pane = new JTabbedPane();
			pane.setFont(MTBeanConstants.fnt10);
			pnl.add(pane, new MTGridLayoutConstraint(5, 0, 7, 20));

			{
				JPanel pnlSelect = new JPanel();
				pane.addTab("Select", pnlSelect);

				pnlSelect.setLayout(new MTGridLayout(16, 6));

				JPanel pnlProgOut = createGroupPane(pnlSelect, "Program Output", 18, 6, 0, 0, 11, 6);
				// Selecting a payload calls select, which confirms with the user before sending
				// vPayLoad.
				tglSwitch = new ToggleGroup(null, 3, false, true);
				tglSwitch.addSelectionListener(this);
				pnlProgOut.add(tglSwitch, new MTGridLayoutConstraint(0, 0, 5, 3));
				

				pnlManual = createGroupPane(pnlProgOut, "Manual switch", 11, 6, 5, 0, 13, 3);
				
				// One UI instance is installed on all four buttons; it keeps no state of its own
				// between buttons.
				ControlBasicPanelUI btnUI = new ControlBasicPanelUI();

				{
					tglIn1 = createButton("1");
					tglIn1.setUI(btnUI);
					
					tglIn2 = createButton("2");
					tglIn2.setUI(btnUI);

					tglSlate = createButton("<html>&nbsp;&nbsp;&nbsp;Service &nbsp;&nbsp;&nbsp;Slate</html>");
					tglSlate.setUI(btnUI);

					tglOverlay = createButton("Overlay");
					tglOverlay.setUI(btnUI);
					
					{
						pnlManual.add(tglIn1,new MTGridLayoutConstraint(0,0,3,2));
						pnlManual.add(tglIn2,new MTGridLayoutConstraint(3,0,3,2));
						pnlManual.add(tglSlate,new MTGridLayoutConstraint(6,0,5,2));
						pnlManual.add(tglOverlay,new MTGridLayoutConstraint(0,2,6,2));
					}
				}
				
				{
					btnTake = new JButton("Take");
					btnTake.setBackground(MetalLookAndFeel.getPrimaryControl());
					btnTake.setMargin(new Insets(btnTake.getMargin().top, 0, btnTake.getMargin().bottom, 0));
					btnTake.addActionListener(this);
					pnlManual.add(btnTake, new MTGridLayoutConstraint(0, 4, 6, 2));
				}

				lblTake = new JLabel();
				pnlManual.add(lblTake, new MTGridLayoutConstraint(6, 2, 5, 4));

				so_lblPreview = new JLabel();
				so_lblPreview.setFont(MTBeanConstants.fnt10);
				so_lblPreview.setHorizontalAlignment(SwingConstants.CENTER);
				pnlProgOut.add(so_lblPreview, new MTGridLayoutConstraint(0, 3, 2, 3));

				{
					so_previewPanel = new JPanel();
					pnlProgOut.add(so_previewPanel, new MTGridLayoutConstraint(2, 3, 16, 3));
					so_previewPanel.setLayout(null);
				}

			}

			{
				JPanel pnlAuto = new JPanel();
				pane.addTab("Config Auto", pnlAuto);

				pnlAuto.setLayout(new MTGridLayout(10, 4));

				{
					insertItem(pnlAuto, "vSwitchMode", "vSwitchMode_INFO", 0, 1, 3, 2, 4);
					// Range slider whose displayed text comes from getCustomizedText, so values
					// read as seconds up to 59 and as minutes beyond.
					spin1Interval = new Slider2(true, "Switch Return Duration (0 sec - 10 mn)", true,

												false, 1, 1, 0, 0, 1, 1);
					pnlAuto.add(spin1Interval, new MTGridLayoutConstraint(3, 0, 2, 4));

					// The slider only sends; the value it shows comes back through the
					// dSwitchToRet_D branch of the adapter.
					spin1Interval.setSendModeOnly(true);
					spin1Interval.showMinMax(false);
					spin1Interval.getTextField().setEditable(false);
					RangeListenerImpl rangeListsner = new RangeListenerImpl();
					spin1Interval.addRangeControlledListener(rangeListsner);
					spin1Interval.setCustomizedTextProvider(this);

				}
			}

			{
				JPanel pnlPreview = new JPanel();
				pane.addTab("Preview Output", pnlPreview);

				pnlPreview.setLayout(new MTGridLayout(10, 4));

				insertItem(pnlPreview, "vPreviewOutput", "vPreviewOutput_INFO", 0, 1, 5, 2, 4);
			}

		}
		catch(Exception ex) {
		}
	}
	/**
	 * Every manual switch button reports to actionPerformed, which tells them apart by reference.
	 */
	private ControlButton createButton(String x) {
		ControlButton btn = new ControlButton(x);
		btn.setFont(MTBeanConstants.fnt10);
		btn.setMargin(new Insets(btn.getMargin().top, 0, btn.getMargin().bottom, 0));
		btn.addActionListener(this);
		return btn;
	}
	/**
	 * Reference tab with the reference origin and URS type beans; errors while building it are
	 * swallowed.
	 */
	private void setupReferencePanel() {
		try {
			JPanel pnl = insertTab(LINE_REF,"Reference",10,6);
			insertItem(pnl,"avRefOrigin","avRefOrigin_INFO",1,1,3,4,4);
			insertItem(pnl,"dUrsType","dUrsType_INFO",4,1,2,4,4);
		}
		catch(Exception ex) {
		}
	}
	/**
	 * Builds the Timing tab: two text labels filled by processTiming, the output timing combo and
	 * the graphic display painted by TimingDiaplyUI.
	 */
	private void setupTimingPanel() {
		JPanel pnl = insertTab(LINE_TIMING,"Timing",10,8);

		JLabel lblT1 = new JLabel("Input 1 timing:");
		lblTIming1 = new JLabel();
		pnl.add(lblT1,new MTGridLayoutConstraint(0,0,1,2));
		pnl.add(lblTIming1,new MTGridLayoutConstraint(0,2,1,3));

		JLabel lblT2 = new JLabel("Input 2 timing:");
		lblTIming2 = new JLabel();
		pnl.add(lblT2,new MTGridLayoutConstraint(1,0,1,2));
		pnl.add(lblTIming2,new MTGridLayoutConstraint(1,2,1,3));

		MTComboBox cmb = (MTComboBox) insertItem(pnl,"vVTiming", "vVTiming_INFO", 8,2,1,4 ,7);
		cmb.setCellsForComponents(2,2);
		try {
			cmb.setTitle("Output Timing");
		}catch(Exception ex) {
			log.error("setupTimingPanel",ex);
		}
		pnlDisplay = new JPanel();
		pnl.add(pnlDisplay, new MTGridLayoutConstraint(2,1,5,6));
		pnlDisplay.setUI(new TimingDiaplyUI());
	}


  /**
   * Routes a row click to the configuration refresh of the table it came from.
   */
  class AlarmSelectListenerImpl
      implements AlarmSelectListener {
    public void alarmSelected(AlarmsPanel source, int row) {
      if (source == pnlVideo) {
        refreshAlarmControl_V(row);
      }
      else if (source == pnlAudio) {
        refreshAlarmControl_A(row);
      }
    }
  }
  /**
   * Builds one OptionPanel per licensed feature, each reporting to this panel;
   * sendOptionKeyMessage and cancelOption route by which panel called.
   */
  private void setupOptionPanel() {
    JPanel pnlOptions = insertTab(LINE_OPTIONS, "Options", 1, 1);

    JTabbedPane pane = new JTabbedPane();
    pnlOptions.add(pane, new MTGridLayoutConstraint(0, 0, 1, 1));
    pane.setFont(MTBeanConstants.fnt10);
    // Clean Switch panel
    JPanel option1 = createTab(pane, "Clean Switch", 13, 1);

    csOptionPanel =
        new OptionPanel(
        10, 4, "Clean Switch activation",
        "HCO-1831-OPT-CS" +
        "(Clean Switch Option).\n" +
        "HCO-1831-OPT-CS enables the Clean Switch option on the HCO-1831. " +
        "It allows clean transitions between two video sources of the same format.\n" +
        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
        "To activate the option on this card, please contact Example Broadcast Customer Service at +1-000-555-0100, and specify card serial number: ",
        "Warning: If you disable the Clean Switch option, you will need to enter the license key again " +
        "to reactivate it.", "Clean Switch is Activated", "Clean Switch is not Activated");
    csOptionPanel.setOptionPanelListener(this);
    option1.add(csOptionPanel, new MTGridLayoutConstraint(0, 0, 8, 1));

    // Dynamic Processing option panel
    JPanel option2 = createTab(pane, "Dynamic Processing", 13, 1);
    oppIAP =
        new OptionPanel(
        10, 4, "Dynamic Processing activation",
        "HCO-1831-OPT-DP " +
        "( Dynamic Processing Option ).\n" +
        "HCO-1831-OPT-DP is optional software that adds Dynamics Processing functions to the HCO-1831 Card.\n" +
        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
          "To activate the option on this card, please contact Example Broadcast Customer Service at +1-000-555-0100, and specify card serial number: ",
        "Warning: If you disable the DYNAMICS PROCESSING option, you will need to enter the license key again " +
        "to reactivate it.", "DYNAMICS PROCESSING is Activated", "DYNAMICS PROCESSING is not Activated");
    oppIAP.setOptionPanelListener(this);
    option2.add(oppIAP, new MTGridLayoutConstraint(0, 0, 8, 1));

    // Audio/Video proc-amp option panel
    JPanel option3 = createTab(pane, "Audio/Video Proc", 13, 1);
    oppAV =
        new OptionPanel(
        10, 4, "Audio/Video proc-amp activation",
        "HCO-1831-OPT-PROC " +
        "(Audio/Video proc-amp option).\n" +
        "HCO-1831-OPT-PROC is a software option that enables the audio and video proc-amp functions " +
        "on the HCO-1831 card.\n" +
        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
          "To activate the option on this card, please contact Example Broadcast Customer Service at +1-000-555-0100, and specify card serial number: ",
        "Warning: If you disable the Audio/Video option, you will need to enter the license key again " +
        "to reactivate it.", "Audio/Video proc amp is Activated", "Audio/Video proc amp is not Activated");
    oppAV.setOptionPanelListener(this);
    option3.add(oppAV, new MTGridLayoutConstraint(0, 0, 8, 1));

  }
  /**
   * Sends a license key under the key of the option it belongs to; a source other than the three
   * panels sends nothing.
   */
  public void sendOptionKeyMessage(OptionPanel source, String key) {
    if (source == csOptionPanel) {
      sendProxyMessage("dCleanSwitchKeys", key);
    }
    else if (source == oppAV) {
      sendProxyMessage("dVidOptionKeys", key);
    }
    else if (source == oppIAP) {
      sendProxyMessage("dIAPKeys", key);
    }
  }
  /**
   * Only the clean switch option sends a cancel; a cancel from either other panel does nothing.
   */
  public void cancelOption(OptionPanel source) {
    if (source == csOptionPanel) {
      sendProxyMessage("dCleanSwitchCancel", new Integer(1));
    }
  }
  /**
   * Builds the Alarms tab. The two configuration containers are shared by the Video and Audio
   * tables and change pages through their card layouts; addPanels moves them into whichever table
   * is shown. Each table model registers processors for both inputs of every alarm it lists.
   */
  private void setupAlarmsPanel() {
    JPanel pnl = insertTab(LINE_ALARMS, "Alarms", 1, 1);

    paneAlarms = new JTabbedPane();
    pnl.add(paneAlarms, new MTGridLayoutConstraint(0, 0, 1, 1));
    paneAlarms.setFont(MTBeanConstants.fnt10);

    alarmClickListener = new AlarmSelectListenerImpl();
    pnlAlarmControlContainer1 = new JPanel();
    pnlAlarmControlContainer2 = new JPanel();
    pnlAlarmControlContainer1.setLayout(cl_AlarmConfig1 = new CardLayout());
    pnlAlarmControlContainer2.setLayout(cl_AlarmConfig2 = new CardLayout());

    // Video panel;
    pnlVideo = new AlarmsPanel(alarmClickListener);
    pnlVideo.model.addAlarm(INPUT_TGL_TO_PARAM_CONV[0], INPUT_NAMES_VID[0], true, true);
    pnlVideo.model.addAlarm(INPUT_TGL_TO_PARAM_CONV[1], INPUT_NAMES_VID[1], true, true);
    pnlVideo.model.addAlarm(INPUT_TGL_TO_PARAM_CONV[2], INPUT_NAMES_VID[2], true, true);
    pnlVideo.model.addAlarm(INPUT_TGL_TO_PARAM_CONV[3], INPUT_NAMES_VID[3], true, true);
    pnlVideo.model.addAlarm(INPUT_TGL_TO_PARAM_CONV[4], INPUT_NAMES_VID[4], true, true);
    pnlVideo.model.addAlarm(INPUT_TGL_TO_PARAM_CONV[5], INPUT_NAMES_VID[5], true, true);

    // Audio panel;
    pnlAudio = new AlarmsPanel(alarmClickListener);

    // Audio alarm indices run from 7 to 26 while their names run from 0 to 19.
    for (int i = 7, j = 0; i < 27; i++, j++) {
      pnlAudio.model.addAlarm(i, INPUT_NAMES_AUD[j], true, true);
    }

    paneAlarms.addTab("Video", pnlVideo);
    paneAlarms.addTab("Audio", pnlAudio);
    paneAlarms.addTab("Global", globalAlarms = new GlobalAlarmsPanel());
    // Alarm mode tab
    try {
      JPanel pnlMode = new JPanel();
      pnlMode.setLayout(new MTGridLayout(10, 6));
      paneAlarms.addTab("IN1 -> IN2", pnlMode);

      chkAlarmMode = (MTCheckBox) insertItem(pnlMode, "dAlarmMode", "dAlarmMode_INFO", 1, 1, 1, 4,
                                             2);
      chkAlarmMode.setBeanConfirmationListener(confirmationListener);
    }
    catch (Exception ex) {}

    // On a tab change the shared containers move to the newly shown table, a row is reselected and
    // its configuration shown. An out of range video selection falls back to 0; the audio
    // selection is reset only when it is -1.
    paneAlarms.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent ch) {
        int idx = paneAlarms.getSelectedIndex();
        if (idx == 0) {
          pnlVideo.addPanels(pnlAlarmControlContainer1, pnlAlarmControlContainer2);
          if (selectedAlarmVideo == -1 || selectedAlarmVideo >= pnlVideo.model.list.size()) {
            selectedAlarmVideo = 0;
          }
          pnlVideo.table.setRowSelectionInterval(selectedAlarmVideo, selectedAlarmVideo);
          refreshAlarmControl_V(selectedAlarmVideo);
        }
        else if (idx == 1) {
          pnlAudio.addPanels(pnlAlarmControlContainer1, pnlAlarmControlContainer2);
          if (selectedAlarmAudio == -1) {
            selectedAlarmAudio = 0;
          }
          pnlAudio.table.setRowSelectionInterval(selectedAlarmAudio, selectedAlarmAudio);
          refreshAlarmControl_A(selectedAlarmAudio);
        }
      }
    });

    // Video static panels
    basicPanel1_V = new LevelAlarmPanel();
    // The basic panels show Timing Error, whose controls are all read-only.
    basicPanel1_V.chkEnable.setBeanEnabled(false);
    basicPanel1_V.cmbLedColor.setBeanEnabled(false);
    basicPanel1_V.rbLevel.setBeanEnabled(false);
    levelPanel1_V = new LevelAlarmPanel();
    durationPanel1_V = new DurationAlarmPanel();
    durationPanelCustom1_V = new DurationAlarmPanel2();
    thDurationPanel1_V = new ThresholdDuration();
    formatPanel1 = new FormatSelectionParameterPanel(0);

    basicPanel2_V = new LevelAlarmPanel();
    basicPanel2_V.chkEnable.setBeanEnabled(false);
    basicPanel2_V.cmbLedColor.setBeanEnabled(false);
    basicPanel2_V.rbLevel.setBeanEnabled(false);
    levelPanel2_V = new LevelAlarmPanel();
    durationPanel2_V = new DurationAlarmPanel();
    durationPanelCustom2_V = new DurationAlarmPanel2();
    thDurationPanel2_V = new ThresholdDuration();
    formatPanel2 = new FormatSelectionParameterPanel(1);

    pnlAlarmControlContainer1.add(basicPanel1_V, "BASIC_PANEL");
    pnlAlarmControlContainer1.add(levelPanel1_V, "LEVEL_PANEL");
    pnlAlarmControlContainer1.add(durationPanel1_V, "DURATION_PANEL");
    pnlAlarmControlContainer1.add(durationPanelCustom1_V, "DURATION_PANEL_CUSTOM");
    pnlAlarmControlContainer1.add(thDurationPanel1_V, "THRESHOLD_DURATION_PANEL");
    pnlAlarmControlContainer1.add(formatPanel1, "FORMAT_PANEL");

    pnlAlarmControlContainer2.add(basicPanel2_V, "BASIC_PANEL");
    pnlAlarmControlContainer2.add(levelPanel2_V, "LEVEL_PANEL");
    pnlAlarmControlContainer2.add(durationPanel2_V, "DURATION_PANEL");
    pnlAlarmControlContainer2.add(durationPanelCustom2_V, "DURATION_PANEL_CUSTOM");
    pnlAlarmControlContainer2.add(thDurationPanel2_V, "THRESHOLD_DURATION_PANEL");
    pnlAlarmControlContainer2.add(formatPanel2, "FORMAT_PANEL");
    pnlVideo.addPanels(pnlAlarmControlContainer1, pnlAlarmControlContainer2);
  }
  /**
   * Runs the superclass's bulk replay with allDataInProgress set, then redraws everything the flag
   * held back. The firmware version is read before updateFWrelatedParameters, the status labels,
   * refreshRear, processAlarmMode and setTabsEnabled, because all of them branch on it.
   */
  protected void notifyAllDataArrived() {
    allDataInProgress = true;
    super.notifyAllDataArrived();
    allDataInProgress = false;

    // Drops the Carrier Detect row, so table row r now shows video entry r + 1;
    // refreshAlarmControl_V adds that one back.
    pnlVideo.model.list.remove(0);
    pnlVideo.table.setRowSelectionInterval(0, 0);
    refreshAlarmControl_V(0);
    processTiming();
    processAlarmLevel();
    refreshAlmMMRadio(0);
    refreshAlmMMRadio(1);
    lblStatus.setText(null);

    updateVideoProc();

    // Puts each shared limiter graph on the channel page selected in its pane and draws it from
    // that channel's parameters; the 9-16 pane uses channels 8 to 15.
    JPanel pnl = pnls18[dynaPane18.getSelectedIndex()];
    if (pnl != null) {
      pnl.add(audioPresicion1, new MTGridLayoutConstraint(0, 4, 15, 2));
      refreshAP(audioPresicion1, dynaPane18.getSelectedIndex());
    }
    pnl = pnls916[dynaPane916.getSelectedIndex()];
    if (pnl != null) {
      pnl.add(audioPresicion2, new MTGridLayoutConstraint(0, 4, 15, 2));
      refreshAP(audioPresicion2, 8 + dynaPane916.getSelectedIndex());
    }
    // Texts that never arrived become empty strings so the refresh methods below never set null
    // text.
    if (slateText == null) {
      slateText = "";
    }
    if (failText == null) {
      failText = "";
    }
    if (overlayText == null) {
      overlayText = "";
    }
    processBGColor_Slate();
    processBGColor_Fail();
    refreshSlateText();
    refreshFailText();
    refreshOverlayText();
    refreshOverlayPosition();

    processControlButtons();

    try {
      // A null firmware reply counts as version 100; an exception leaves serviceVersion at its
      // previous value.
      MTFirmwareData fwCard = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));
      if (fwCard != null) {
        serviceVersion = fwCard.major * 100 + fwCard.middle * 10 + fwCard.minor;
      }
      else {
        serviceVersion = 100;
      }
    }
    catch (Exception e) {
      log.error("notifyAllDataArrived", e);
    }
    updateFWrelatedParameters();
    updateStatusLabel(0);
    updateStatusLabel(1);

    refreshRear();
    processAlarmMode();
    setTabsEnabled();
  }
  /**
   * Old firmware shows both option panels as enabled. From version 200 the manual buttons are laid
   * out for the single-input mode and a vSingleInputMode choice is built, registered in
   * beansCloned under both keys, bound to the proxy and filled from the current data.
   */
  private void updateFWrelatedParameters() {
    if (serviceVersion < 200) { // old firmware;
      oppAV.setOptionEnabled(true);
      oppIAP.setOptionEnabled(true);
    }
    else {
      processSingleModeInput();
      MTBChoice ch = new MTBChoice();
      try {
        ch.setParamID("vSingleInputMode");
        ch.setParamIDInfo("vSingleInputMode_INFO");
      }
      catch (Exception ex) {
        log.error("updateFWrelatedParameters", ex);
      }
      beansCloned.put("vSingleInputMode", ch);
      beansCloned.put("vSingleInputMode_INFO", ch);
      ch.setProxy(proxy);
      pnlOpMode.add(ch, new MTGridLayoutConstraint(5, 2, 2, 4));
      ch.processAllData();
      pnlOpMode.validate();
      pnlOpMode.invalidate();
      pnlOpMode.repaint();
    }
  }
  /**
   * Lays out the manual switch buttons. Mode 0 places inputs 1 and 2 side by side, three cells
   * each; any other mode drops input 2 and widens input 1 to six cells. Input 2's level circles
   * are shown only in mode 0.
   */
  private void processSingleModeInput() {
    if (singleModeInput != -1) {
      pnlSwitch.lvlPanel2.showLevels = singleModeInput == 0;
      pnlManual.removeAll();
      if (singleModeInput == 0) {
        pnlManual.add(tglIn1, new MTGridLayoutConstraint(0, 0, 3, 2));
        pnlManual.add(tglIn2, new MTGridLayoutConstraint(3, 0, 3, 2));
        pnlManual.add(tglSlate, new MTGridLayoutConstraint(6, 0, 5, 2));
        pnlManual.add(tglOverlay, new MTGridLayoutConstraint(0, 2, 6, 2));
        pnlManual.add(btnTake, new MTGridLayoutConstraint(0, 4, 6, 2));
        pnlManual.add(lblTake, new MTGridLayoutConstraint(6, 2, 5, 4));
        tglIn1.validate();
        tglIn1.invalidate();
        tglIn2.validate();
        tglIn2.invalidate();
      }
      else {
        pnlManual.add(tglIn1, new MTGridLayoutConstraint(0, 0, 6, 2));
        pnlManual.add(tglSlate, new MTGridLayoutConstraint(6, 0, 5, 2));
        pnlManual.add(tglOverlay, new MTGridLayoutConstraint(0, 2, 6, 2));
        pnlManual.add(btnTake, new MTGridLayoutConstraint(0, 4, 6, 2));
        pnlManual.add(lblTake, new MTGridLayoutConstraint(6, 2, 5, 4));
        tglIn1.validate();
        tglIn1.invalidate();
      }
      pnlManual.validate();
      pnlManual.invalidate();
      pnlManual.repaint();
      pnlSwitch.repaint();
    }
  }
  /**
   * Recomputes both inputs' offsets and writes them as text, negated so the sign reads from the
   * input's side. With an offset of 2 lines and 1.5 the label reads -2 line and -1.5 followed by
   * the unit; zero parts print as 0, avoiding -0. Text appears only while the reference status is
   * 1 and the input's timing alarm is not gray.
   */
  private void processTiming() {
    if (allDataInProgress) {
      return;
    }
    processTimingInput(0);
    processTimingInput(1);
    String text;
    if (getColor(timingAlarm1) != Color.GRAY && refStatus == 1) {
      text = (inToRefTiming_Lines[0] == 0 ? "0" : String.valueOf( -inToRefTiming_Lines[0])) +
          " line and " +
          (inToRefTiming_Microsec[0] == 0 ? "0" : decimalTimingFormat.format( -inToRefTiming_Microsec[0])) +
          " " + msec;
    }
    else {
      text = "Not applicable";
    }
    lblTIming1.setText(text);
    if (getColor(timingAlarm2) != Color.GRAY && refStatus == 1) {
      text = (inToRefTiming_Lines[1] == 0 ? "0" : String.valueOf( -inToRefTiming_Lines[1])) +
          " line and " +
          (inToRefTiming_Microsec[1] == 0 ? "0" : decimalTimingFormat.format( -inToRefTiming_Microsec[1])) +
          " " + msec;
    }
    else {
      text = "Not applicable";
    }
    lblTIming2.setText(text);
    pnlDisplay.repaint();
  }


  /**
   * Tracks the profile window: closing it clears profiler so showProfile can open a new one, and
   * isEquals answers true whenever a window exists, without looking at the data.
   */
  class ProfileOwner implements ProfileOwnerWindow
    {
        public void profileWIndowClosed()
        {
            profiler = null;
        }

        public boolean isEquals(Object outgoingData, Object incomingData)
        {
            if (profiler == null)
            {
                return false;
            }
            return true;

        }
    }
  /**
   * Converts an input's raw position into an offset from the reference. Its position in pixels is
   * lines times pixels per line plus pixels; the output timing offset, scaled from the output's
   * format to the input's sampling frequency, is subtracted; dividing by pixels per line gives
   * lines, wrapped into half a frame either side. Nothing is computed while either format is
   * unknown or 13 or more.
   */
  private void processTimingInput(int input) {

    if (workingFormat[input] == -1) {
      return;
    }

    if ((workingFormat[input] < 13) && (workingFormat[inToOut] < 13)) {
      double count = lines[input] * NB_PIXELS_MAX[workingFormat[input]] + pixels[input];
      double corr = TIMING_OUT[outTiming] * NB_PIXELS_MAX[workingFormat[inToOut]] * SAMPLING_FREQ[workingFormat[input]] / SAMPLING_FREQ[workingFormat[inToOut]];
      double tmp = ((count - corr) / NB_PIXELS_MAX[workingFormat[input]]);
      if (tmp < 0.0d) {
        tmp += NB_LINES_MAX[workingFormat[input]];
      }
      if (tmp > (NB_LINES_MAX[workingFormat[input]] / 2d)) {
        tmp -= NB_LINES_MAX[workingFormat[input]];
      }

      // The cast truncates toward zero, so -199.75 gives -199 lines and a fraction of -0.75 line,
      // which times pixels per line over the sampling frequency gives the time part with the same
      // sign.
      inToRefTiming_Lines[input] = (int) tmp;
      inToRefTiming_Microsec[input] = (tmp - inToRefTiming_Lines[input]) * NB_PIXELS_MAX[workingFormat[input]] / SAMPLING_FREQ[workingFormat[input]];

      inToRefTiming[input] = tmp;
    }
  }
  /**
   * Process the new alarm level received and display it on the swicth.
   */
  private void processAlarmLevel() {
    if (allDataInProgress) {
      return;
    }

    pnlSwitch.repaint();
  }
  /**
   * @return the dashboard
   */
  private MTDashBoard3 createDashboard() {

    // Builds the status dashboard with its six categories and registers it in components so it
    // receives data. The board is not placed here: showProgressBar swaps it into pnlDB when
    // loading ends.
    MTDashBoard3 board = new MTDashBoard3();

    DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
    int cats[] = new int[] {6, 7,
        66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    };
    DashItemInfo inVideo1 = new DashItemInfo("vPresIn1", "vPresIn1_INFO", cats);
    DashItemInfo inVideo2 = new DashItemInfo("vPresIn2", "vPresIn2_INFO", cats);
    DashItemStatus diRef = new DashItemStatus("avRefStatus", "avRefStatus_INFO", 13);
    int[] catOpMode = new int[] {25, 25, 24, 0};
    DashItemInfo dOpMode = new DashItemInfo("vBckBypassStatus", "vBckBypassStatus_INFO", catOpMode);
    DashItemStatus dFan = new DashItemStatus("vCardHealth", "vCardHealth_INFO", 76);

    // set the categories of the dash board
    board.setCategories(new DashItemInterface[] {lc, diRef, inVideo1, inVideo2,
        dOpMode, dFan});

    super.components.add(board);

    this.pnlDB = new JPanel();
    pnlDB.setLayout(new MTGridLayout(1, 1));

    super.addInsideRightPanel(pnlDB, new MTGridLayoutConstraint(0, 0, 2, 1));

    return board;
  }
  /**
   * pnlDB holds either the progress bar or the dashboard. Hiding the bar puts the dashboard back
   * and has it process all data so it shows current values. Synchronised on pnlDB so concurrent
   * show and hide calls cannot interleave their removeAll and add steps.
   */
  protected void showProgressBar(boolean b) {

    synchronized (pnlDB) {
      if (b) // show
      {
        pnlDB.removeAll();
        pnlDB.add(this.pb, new MTGridLayoutConstraint(0, 0, 1, 1));
        pnlDB.validate();
        pnlDB.invalidate();
        this.pb.invalidate();
      }
      else // hide
      {
        pnlDB.removeAll();
        if (pb != null) {
          this.pb.setVisible(false);
        }
        pnlDB.add(dBoard, new MTGridLayoutConstraint(0, 0, 1, 1));
        dBoard.setVisible(true);
        dBoard.processAllData();
        pnlDB.validate();
        pnlDB.invalidate();
        dBoard.validate();
        dBoard.invalidate();
      }
    }

  }
  /**
   * Setup all of the Proxy processors.
   */
  private void setupProxyProcessors() {
    // Registers a processor for every key the panel reacts to without a dedicated bean. All of
    // them share one Status_Choice_Adapter, so its newVal and newInfo see every key listed here; a
    // key missing from this list never reaches them.
    GenericProxyProcessor pp;
    Status_Choice_Adapter adapter = new Status_Choice_Adapter();
    pp = new GenericProxyProcessor("dLineTiming1", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dRearType", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("avRefStatus", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dLineTiming2", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dPixelTiming1", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dPixelTiming2", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vVTiming", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vFormatInCh1", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vFormatInCh2", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("serialNumber", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dCleanSwitchStatus", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vInputAlarm1", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vInputAlarm2", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vOutput1", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vPresIn1", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vPresIn2", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vPayLoad", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vFormatTypeIn", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("ALM_DYNAMIC_STATE", adapter);
    super.components.add(pp);
    GenericProxyProcessor rtspAlmStringPP = new GenericProxyProcessor("rtspURL_Audio", adapter);
    super.components.add(rtspAlmStringPP);

    // One processor per meter enable key; the adapter's final branch matches them back to
    // meterStatus by position.
    for (int i = 0; i < METER_ENABLED.length; i++) {
      pp = new GenericProxyProcessor(METER_ENABLED[i], adapter);
      super.components.add(pp);
    }

    // connect to alarm mode and timing ctrl
    pp = new GenericProxyProcessor("dAlarmMode", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor(TIMING_1_key, adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor(TIMING_2_key, adapter);
    super.components.add(pp);
    // connect to SWITCH_TO_RET
    pp = new GenericProxyProcessor("dSwitchToRet_D", adapter);
    super.components.add(pp);
    // connect to TAKE STREAM
    chProxyProcessorTake = new ChoiceProxyProcessor("dTakeStreamCtrl", adapter);
    super.components.add(chProxyProcessorTake);
    // connect to TAKE STREAM SLOT
    ChoiceProxyProcessor chProxyProcessorTake_SLOT = new ChoiceProxyProcessor("dTakeStreamCtrlSlot", adapter);
    super.components.add(chProxyProcessorTake_SLOT);

    // Thumbnail
    pp = new GenericProxyProcessor("dThumbnailInput1", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dThumbnailInput2", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dThumbnailProgram", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dThumbnailPreview", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("rtspURL_Thumb", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vThumb_M", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vThumb_F", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("thDynaState", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vCSOEnabled", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vVideoMode", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("dAudioLimiterUpdate", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("dInstantMeter", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("dDynamicAlmEnabled", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vOverlayText", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vSlateText", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vFailText", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vBG_COLOR", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vBG_COLOR_Fail", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vOverlayPosition", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vOverlayEnabled", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vSlateEnabled", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("dIAPStatus", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("dVidOptionStatus", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vSingleInputMode", adapter);
    super.components.add(pp);
  }
  /**
   * Sends a proxy message with the given information
   * @param key variable name
   * @param val new value for this variable
   */
  private void sendProxyMessage(String key, Object val) {
    // Only RemoteException is caught and logged; any unchecked exception reaches the caller.
    try {
      super.proxy.setParameter(key, "SET", val);
    }
    catch (RemoteException rex) {
      log.error("sendProxyMessage", rex);
    }
  }
  /**
   * Enables tabs from the operation mode, options and firmware. Mode 0 enables everything this
   * controls; mode 1 disables the Video, Audio and IN1 -> IN2 alarm tabs, selects Global and
   * disables the rest. Timing also needs vCSOEnabled and the clean switch option at 1. From
   * firmware 200 the processing tabs also need their option: proc-amp for video and audio
   * processing, the dynamic option for both dynamic tabs.
   */
  private void setTabsEnabled() {
    boolean b = panelOpMode == 0;

    paneAlarms.setEnabledAt(0, b);
    paneAlarms.setEnabledAt(1, b);
    paneAlarms.setEnabledAt(3, b);
    if (panelOpMode == 1) {
      paneAlarms.setSelectedIndex(2);
    }

    super.pnlTabs[LINE_REF].setEnabled(b);
    if (!isSolo) {
      super.pnlTabs[LINE_ALM].setEnabled(b);
      super.pnlTabs[LINE_THUMB].setEnabled(b);
    }
    super.pnlTabs[LINE_TIMING].setEnabled(b & panelCsEnabled == 1 & csOption == 1); // CS

    if (serviceVersion < 200) {
      super.pnlTabs[LINE_VP].setEnabled(b);
      super.pnlTabs[LINE_DYNAPROC].setEnabled(b);
      super.pnlTabs[9].setEnabled(b);
      super.pnlTabs[LINE_AP].setEnabled(b);
    }
    else {
      super.pnlTabs[LINE_VP].setEnabled(b && procOption == 1); // proc amp
      super.pnlTabs[LINE_DYNAPROC].setEnabled(b && iapOption == 1); // IAP
      super.pnlTabs[9].setEnabled(b && iapOption == 1);
      super.pnlTabs[LINE_AP].setEnabled(b && procOption == 1);
    }
    super.pnlTabs[SLATE_OVERLAY].setEnabled(b);

  }
  /**
   * Shows the input 2 alarm panels only when alarms are set per input.
   */
  private void processAlarmMode() {
    if (allDataInProgress) {
      return;
    }

    boolean in1In2 = alarmMode == 0;
    pnlVideo.borderPanel2.setVisible(in1In2);
    pnlAudio.borderPanel2.setVisible(in1In2);

    // The borders read Input 1 when settings are per input and Input 1&2 when shared; from
    // firmware 200 input 2 is also hidden outside single-input mode 0.
    pnlVideo.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");
    pnlAudio.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");

    if (serviceVersion >= 200) {
      pnlVideo.borderPanel2.setVisible(singleModeInput == 0 && in1In2);
      pnlAudio.borderPanel2.setVisible(singleModeInput == 0 && in1In2);
    }
  }
  // ---
  // SelectionListener
  public void select(SelectableObject source, int selectedIndex) {
    // Asks for confirmation before sending the chosen payload. For an OK_CANCEL dialog, OK returns
    // the same value as YES_OPTION, so OK sends; cancelling or closing passes null to the toggle
    // group's updateValue instead of sending anything.
    try {
      if (source == tglSwitch) {
        int n = JOptionPane.showConfirmDialog(this, "<html><font size=3>"
            + "Are You sure you want to change this parameter?</font></html>", "Confirmation", JOptionPane.OK_CANCEL_OPTION);
        if (n == JOptionPane.YES_OPTION) {
          proxy.setParameter("vPayLoad", "SET", new Integer(selectedIndex));
        }
        else {
          this.tglSwitch.updateValue(null);
        }
      }
    }
    catch (Exception ex) {
      log.error("select", ex);
    }
  }
  // ===
  protected void tabSelected(MultiMenuCollapsablePanel.Toggle t) {
    tabName.setText(t.getText());
  }
  /**
   * Dispatches every button by reference. Both Dynamics buttons send dDynamicAlmEnabled 1, and the
   * card's reply disables them through processDynamicAlmEnabled. A source matching nothing else is
   * looked up among the four reset buttons.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == btnProfiles) {
      showProfile();
    }
    else if (e.getSource() == btnTake) {
      take();
    }
    else if (e.getSource() == btnCancel) {
      cancel();
    }
    else if (e.getSource() == btnBg_Slate) {
      openBGDialog_Slate();
    }
    else if (e.getSource() == btnShowSlate) {
      showSlate();
    }
    else if (e.getSource() == btnBg_Fail) {
      openBGDialog_Fail();
    }
    else if (e.getSource() == btnShowFail) {
      showFail();
    }
    else if (e.getSource() == btnShowOveraly) {
      showOverlay();
    }
    else if (e.getSource() == tglIn1) {
      ap_tglIn1();
    }
    else if (e.getSource() == tglIn2) {
      ap_tglIn2();
    }
    else if (e.getSource() == tglSlate) {
      ap_tglSlate();
    }
    else if (e.getSource() == tglOverlay) {
      ap_tglOverlay();
    }
    else if (e.getSource() == this.btnStartAlm18 || e.getSource() == this.btnStartAlm916) {
      try {
        setParameter("dDynamicAlmEnabled", "SET", new Integer(1));
      }
      catch (Exception ex) {}
    }
    else {
      int idx = -1;
      for (int i = 0; i < 4; i++) {
        if (e.getSource() == btnReset[i]) {
          idx = i;
        }
      }

      if (idx != -1) {
        vuMeters[idx].resetCounter();
      }
    }
  }
  /**
   * Opens one profile window at a time. It needs the card's firmware data, and if none comes back
   * nothing opens. The window lists the current profile and five user profiles.
   */
  private void showProfile() {
    if (profiler != null) {
      return;
    }
    try {
      MTFirmwareData fw = (MTFirmwareData) super.proxy.getParameter(new MTFirmwareData(100));
      if (fw != null) {
        profiler = new ProfileTransferPanel(super.proxy, "HCO1831", true,
            new ProfileOwner(), fw);
        profiler.setProfilesList(
            new Integer[] {
                MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE, MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE,
                MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE
            }, new String[] {"Current", "User1", "User2", "User3", "User4",
                "User5"});
        profiler.setCompareExtraParameters(true);
        profiler.setVisible(true);
        profiler.setResizable(false);
        profiler.pack();
      }
    }
    catch (Exception e) {
      log.error("showProfile", e);
    }
  } // end
  /**
   * Returns a copy of the text bytes with one newline appended; a newline byte is copied as itself
   * like any other. Three input bytes give a four-byte result.
   */
  private byte[] convertEditor(byte x[]) {
    byte b[] = new byte[x.length + 1];
    for (int i = 0; i < x.length; i++) {
      if (x[i] == '\n') {
        b[i] = (byte) '\n';
      }
      else {
        b[i] = x[i];
      }
    }
    b[b.length - 1] = (byte) '\n';

    return b;
  }
  /**
   * Text for a duration slider value: 0 to 8 read from DURATION_CONST, higher values as whole
   * seconds, value minus 8.
   */
  private static String getDurationSecValue(int value) {
    if (value > 8) {
      return String.valueOf(value - 8);
    }
    else {
      return DURATION_CONST[value];
    }
  }
  /**
   * Shows the configuration panels of the selected video alarm for both inputs.
   */
  private void refreshAlarmControl_V(int index) {

    // Shows a video alarm's configuration for both inputs. The row is shifted by one because
    // notifyAllDataArrived removed the first row, so row 0 becomes entry 1, Video Error. Entry 3
    // uses the basic panel with every control locked, entries 0 and 1 the custom duration panel, 4
    // and 5 the threshold panel and 2 the format panel.
    index += 1;

    if (index == 3) {
      basicPanel1_V.setParamIndex(0, INPUT_TGL_TO_PARAM_CONV[index]); // SDI1
      cl_AlarmConfig1.show(pnlAlarmControlContainer1, "BASIC_PANEL");

      basicPanel2_V.setParamIndex(1, INPUT_TGL_TO_PARAM_CONV[index]); // SDI2
      cl_AlarmConfig2.show(pnlAlarmControlContainer2, "BASIC_PANEL");

      this.basicPanel1_V.chkEnable.setBeanEnabled(false);
      this.basicPanel1_V.cmbLedColor.setBeanEnabled(false);
      this.basicPanel1_V.rbLevel.setBeanEnabled(false);
      this.basicPanel2_V.chkEnable.setBeanEnabled(false);
      this.basicPanel2_V.cmbLedColor.setBeanEnabled(false);
      this.basicPanel2_V.rbLevel.setBeanEnabled(false);
    }
    else if (index == 1 || index == 0) {
      durationPanelCustom1_V.setParamIndex(0, INPUT_TGL_TO_PARAM_CONV[index]); // SDI1
      cl_AlarmConfig1.show(pnlAlarmControlContainer1, "DURATION_PANEL_CUSTOM");

      durationPanelCustom2_V.setParamIndex(1, INPUT_TGL_TO_PARAM_CONV[index]); // SDI2
      cl_AlarmConfig2.show(pnlAlarmControlContainer2, "DURATION_PANEL_CUSTOM");

      // The two passes leave, for Video Error, only the level combo enabled; for entry 0 the
      // enable box and LED colour are enabled and the level combo is not. The duration slider is
      // always shown.
      boolean b = (index == 1);
      this.durationPanelCustom1_V.chkEnable.setBeanEnabled(b);
      this.durationPanelCustom1_V.cmbLedColor.setBeanEnabled(b);
      this.durationPanelCustom1_V.rbLevel.setBeanEnabled(b);
      this.durationPanelCustom2_V.chkEnable.setBeanEnabled(b);
      this.durationPanelCustom2_V.cmbLedColor.setBeanEnabled(b);
      this.durationPanelCustom2_V.rbLevel.setBeanEnabled(b);

      b = (index != 1);
      this.durationPanelCustom1_V.chkEnable.setBeanEnabled(b);
      this.durationPanelCustom2_V.chkEnable.setBeanEnabled(b);

      this.durationPanelCustom1_V.cmbLedColor.setBeanEnabled(b);
      this.durationPanelCustom2_V.cmbLedColor.setBeanEnabled(b);

      b = true;
      this.durationPanelCustom1_V.sldrDuration.setVisible(b);
      this.durationPanelCustom2_V.sldrDuration.setVisible(b);
    }
    else if (index == 4 || index == 5) {
      thDurationPanel1_V.setParamIndex(0, INPUT_TGL_TO_PARAM_CONV[index]); // SDI1
      cl_AlarmConfig1.show(pnlAlarmControlContainer1, "THRESHOLD_DURATION_PANEL");

      thDurationPanel2_V.setParamIndex(1, INPUT_TGL_TO_PARAM_CONV[index]); // SDI2
      cl_AlarmConfig2.show(pnlAlarmControlContainer2, "THRESHOLD_DURATION_PANEL");

    }
    else if (index == 2) {
      formatPanel1.setParamIndex(0, INPUT_TGL_TO_PARAM_CONV[index]); // FORMAT
      cl_AlarmConfig1.show(pnlAlarmControlContainer1, "FORMAT_PANEL");

      formatPanel2.setParamIndex(1, INPUT_TGL_TO_PARAM_CONV[index]); // SDI2
      cl_AlarmConfig2.show(pnlAlarmControlContainer2, "FORMAT_PANEL");
    }

    // The value stored is the shifted entry, not the table row.
    this.selectedAlarmVideo = index;

    pnlVideo.setAlarmName(INPUT_NAMES_VID[index]);
  }


	/**
	 * Valid only for status 0 to 3; any other value indexes past STATUS_COLORS.
	 */
	static Color getColor(int val) {

		return STATUS_COLORS[val];

	}
	/**
	 * Returns value when c is 1 or 2; otherwise 1 if l is 1 and 0 in every other case. With c = 0,
	 * l = 1 and value 7 it returns 1.
	 */
	static int getLatchOfStatus(int c, int l, int value) {

		if ((c == 2) || (c == 1))
			return value;

		if (l == 1)
			return l;

		return 0;

	}
	/**
	 * Text for an input's status. Codes inside VALID_FORMATS name the format directly; 14 gives
	 * the second other-status text; any other code shows the working format, or the first
	 * other-status text when that format is 13. updateStatusLabel marks codes of 14 and up as
	 * errors.
	 */
	static String getInputTextStatus(int inStatus, int workingFrmt) {

		if (inStatus < VALID_FORMATS.length)
			return VALID_FORMATS[inStatus];
		else {

			if (inStatus == 14)
				return VALID_OTHER_INPUT_STATUS[1];
			else {

				if (workingFrmt == 13)
					return VALID_OTHER_INPUT_STATUS[0];
				else
					return VALID_FORMATS[workingFrmt];

			}

		}

	}
	/**
	 * Returns a format name only for a value past VALID_FORMATS whose offset from its end is not
	 * 0, 1, 5 or 8: the input's working format when known, or the first other-status text when the
	 * format is 0x1F. Everything else gives null.
	 */
	String getInputSignalType(int in, int val) {

		String str = null;

		if (val >= VALID_FORMATS.length) {

			int idx = val - VALID_FORMATS.length;

			if ((idx != 0) && (idx != 1) && (idx != 5) && (idx != 8)) {

				if ((workingFormat[in] != -1) && (workingFormat[in] < VALID_FORMATS.length))
					str = VALID_FORMATS[workingFormat[in]];
				else if (workingFormat[in] == 0x1F)
					str = VALID_OTHER_INPUT_STATUS[0];

			}

		}

		return str;

	}
	/**
	 * Builds the RALM tab: two pair labels, four meters sharing meter 0's audio scale, an OFF/RALM
	 * radio and reset button per meter, the ballistics tab controlling the shared scale, and
	 * sixteen enable checkboxes laid out four per row, the first eight for input 1 and the rest
	 * for input 2.
	 */
	private void setupALM() {

		JPanel pnlALM = insertTab(LINE_ALM, "RALM", 14, 4);

		if (isSolo)
			pnlTabs[LINE_ALM].setEnabled(false);

		// Initialize meter state
		meterStatus = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

		mmAlmDisplay = new int[] { 0, 0, 0, 0 };

		// Input label displays
		mmAlmRadio = new CustomizedRadio[4];
		btnReset = new JButton[4];

		lblPairs = new JLabel[2];
		lblPairs[0] = new JLabel("N/A");
		lblPairs[1] = new JLabel("N/A");
		lblPairs[0].setHorizontalAlignment(SwingConstants.CENTER);
		lblPairs[1].setHorizontalAlignment(SwingConstants.CENTER);
		lblPairs[0].setBorder(BorderFactory.createEtchedBorder());
		lblPairs[1].setBorder(BorderFactory.createEtchedBorder());

		pnlALM.add(lblPairs[0], new MTGridLayoutConstraint(0, 0, 1, 2));
		pnlALM.add(lblPairs[1], new MTGridLayoutConstraint(0, 2, 1, 2));

		// Create the VUMeters
		JPanel pnlMeters = new JPanel();
		pnlMeters.setLayout(new GridLayout(1, 4));
		pnlALM.add(pnlMeters, new MTGridLayoutConstraint(1, 0, 7, 4));

		vuMeters = new AlmPlayer[4];

		vuMeters[0] = new AlmPlayer("HCO1821_0");
		vuMeters[0].setPlayerSize(98, 220);
		vuMeters[0].setHorizontalRendererAlignment(SwingConstants.CENTER);
		pnlMeters.add(vuMeters[0]);
		for (int i = 1; i < 4; i++) {

			vuMeters[i] = new AlmPlayer("HCO1821_" + i, vuMeters[0].getAudioScale());
			vuMeters[i].setPlayerSize(98, 220);
			vuMeters[i].setHorizontalRendererAlignment(SwingConstants.CENTER);
			pnlMeters.add(vuMeters[i]);

		}

		JPanel pnlClient = new JPanel();
		pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setFont(MTBeanConstants.fnt10);
		pnlClient.add(tabbedPane);
		JPanel pnlActivation = new JPanel();
		tabbedPane.addTab("RALM Connections", pnlActivation);
		pnlActivation.setLayout(new MTGridLayout(4, 4));
		mmAlmRadioLabels = new JLabel[4];
		for (int i = 0; i < 4; i++) {

			// Both choices start enabled with OFF selected; refreshAlmMMRadio later disables RALM
			// until a group is assigned and its meter is enabled.
			mmAlmRadio[i] = new CustomizedRadio(3, 1, new int[][] { { 0, 0 }, { 1, 0 } });
			boolean[] stats = new boolean[] { true, true };
			mmAlmRadio[i].updateGui(ALM_PLAYER_TXT, stats, true);
			mmAlmRadio[i].updateValue(new int[] { 0 });
			mmAlmRadio[i].addSelectionListener(selListener);
			btnReset[i] = new JButton("Reset counter");
			btnReset[i].setMargin(new Insets(0, 0, 0, 0));
			btnReset[i].setFont(MTBeanConstants.fnt10);
			btnReset[i].addActionListener(this);
			mmAlmRadio[i].getInsidePanel().add(btnReset[i], new MTGridLayoutConstraint(2, 0, 1, 1));
			pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(1, i, 3, 1));
			mmAlmRadioLabels[i] = new JLabel();
			mmAlmRadioLabels[i].setFont(MTBeanConstants.fnt10);
			pnlActivation.add(mmAlmRadioLabels[i], new MTGridLayoutConstraint(0, i, 1, 1));

		}

		asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this, true);
		tabbedPane.addTab("Meter Balistics Config", asc);

		pnlALM.add(pnlClient, new MTGridLayoutConstraint(8, 0, 3, 4));

		JPanel pnlCardControl = createGroupPane(pnlALM, "RALM Remote Control ( Max 2 groups )", 4, 2, 11, 0, 3, 4);
		JPanel pnlInput1 = createGroupPane(pnlCardControl, "Input 1 (AESx)", 2, 4, 0, 0, 3, 1);
		JPanel pnlInput2 = createGroupPane(pnlCardControl, "Input 2 (AESx)", 2, 4, 0, 1, 3, 1);

		try {

			MTCheckBox ch = (MTCheckBox) insertItem(pnlInput1, METER_ENABLED[0], METER_ENABLED_INFO[0], 0, 0, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput1, METER_ENABLED[1], METER_ENABLED_INFO[1], 0, 1, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput1, METER_ENABLED[2], METER_ENABLED_INFO[2], 0, 2, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput1, METER_ENABLED[3], METER_ENABLED_INFO[3], 0, 3, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput1, METER_ENABLED[4], METER_ENABLED_INFO[4], 1, 0, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput1, METER_ENABLED[5], METER_ENABLED_INFO[5], 1, 1, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput1, METER_ENABLED[6], METER_ENABLED_INFO[6], 1, 2, 1, 1, 2);
			ch.setFramed(false);
			ch = (MTCheckBox) insertItem(pnlInput1, METER_ENABLED[7], METER_ENABLED_INFO[7], 1, 3, 1, 1, 2);
			ch.setFramed(false);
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

			MTComboBox cmb = (MTComboBox) insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 3, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			lblStatus = new JLabel();
			lblStatus.setForeground(Color.RED);
			pnlCardControl.add(lblStatus, new MTGridLayoutConstraint(3, 1, 1, 1));

		}
		catch (Exception e) {
			log.error("setupALM", e);
		}

	}
	/**
	 * Shows an audio alarm's configuration for both inputs, reusing the video tab's duration and
	 * threshold panels. Rows 0 to 3, the group alarms, use parameters 7 to 10 on the duration
	 * panel; the silence rows use parameter 11 + row - 4 on the threshold panel, so row 5 uses 12.
	 */
	private void refreshAlarmControl_A(int index) {

		if ((index >= 0) && (index <= 3)) {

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
	 * Tears the panel down after the superclass: stops the take timer, closes the profile window,
	 * cleans up players, meters and sliders, detaches listeners and clears fields. Synchronised on
	 * the panel so two removals cannot run it together; any exception is logged.
	 */
	public void removeConfigPanel() {

		super.removeConfigPanel();
		try {

			synchronized (this) {

				if (takeTimer != null) {

					takeTimer.stop();
					takeTimer = null;

				}

				if (profiler != null)
					profiler.exit();

				for (int i = 0; i < 2; i++) {

					if (thPlayer[i] != null) {

						thPlayer[i].cleanUp();
						thPlayer[i] = null;

					}

				}

				if (mmAlmRadio != null)
					for (int i = 0; i < mmAlmRadio.length; i++) {

						if (mmAlmRadio[i] != null) {

							mmAlmRadio[i].addSelectionListener(null);
							mmAlmRadio[i].killIt();

						}

					}

				if (asc != null) {

					asc.cleanUp();
					asc = null;

				}

				if (vuMeters != null)
					for (int i = 0; i < vuMeters.length; i++)
						if (vuMeters[i] != null) {

							vuMeters[i].cleanUp();
							vuMeters[i] = null;

						}

				if (btnReset != null)
					for (int i = 0; i < btnReset.length; i++)
						if (btnReset[i] != null)
							btnReset[i].removeActionListener(this);

				if (btnProfiles != null)
					btnProfiles.removeActionListener(this);

				if (btnStartAlm18 != null)
					btnStartAlm18.removeActionListener(this);
				if (btnStartAlm916 != null)
					btnStartAlm916.removeActionListener(this);

				if (tglSwitch != null) {

					tglSwitch.addSelectionListener(null);
					tglSwitch.killIt();

				}

				if (csOptionPanel != null) {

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

				if (slate != null) {

					slate.cleanUp();
					slate = null;

				}

				if (overlay != null) {

					overlay.cleanUp();
					overlay = null;

				}

				if (fail != null) {

					fail.cleanUp();
					fail = null;

				}

				if (pnlVideo != null) {

					pnlVideo.listener = null;
					pnlVideo = null;

				}

				if (pnlAudio != null) {

					pnlAudio.listener = null;
					pnlAudio = null;

				}

				if (basicPanel1_V != null)
					basicPanel1_V.cleanUp();

				if (basicPanel2_V != null)
					basicPanel2_V.cleanUp();

				if (levelPanel1_V != null)
					levelPanel1_V.cleanUp();

				if (levelPanel2_V != null)
					levelPanel2_V.cleanUp();

				if (formatPanel1 != null)
					formatPanel1.cleanUp();

				if (formatPanel2 != null)
					formatPanel2.cleanUp();

				if (durationPanel1_V != null)
					durationPanel1_V.cleanUp();

				if (durationPanel2_V != null)
					durationPanel2_V.cleanUp();

				if (thDurationPanel1_V != null)
					thDurationPanel1_V.cleanUp();

				if (thDurationPanel2_V != null)
					thDurationPanel2_V.cleanUp();

				if (durationPanelCustom1_V != null)
					durationPanelCustom1_V.cleanUp();

				if (durationPanelCustom2_V != null)
					durationPanelCustom2_V.cleanUp();

				if (btnTake != null)
					btnTake.removeActionListener(this);

				if (btnBg_Slate != null)
					btnBg_Slate.removeActionListener(this);
				if (btnShowSlate != null)
					btnShowSlate.removeActionListener(this);
				if (btnShowOveraly != null)
					btnShowOveraly.removeActionListener(this);

				if (yCbCrSelector_Slate != null) {

					yCbCrSelector_Slate.setYCbCrPaletteListener(null);
					yCbCrSelector_Slate = null;

				}

				if (yCbCrSelector_Fail != null) {

					yCbCrSelector_Fail.setYCbCrPaletteListener(null);
					yCbCrSelector_Fail = null;

				}

				if (thChk != null)
					for (int i = 0; i < thChk.length; i++)
						if (thChk[i] != null) {

							thChk[i].killIt();
							thChk[i].addSelectionListener(null);
							thChk[i] = null;

						}

				if (dynaPane18 != null)
					dynaPane18.removeChangeListener(this);
				if (dynaPane916 != null)
					dynaPane916.removeChangeListener(this);

				// running is cleared before the interrupt and the queue close, so the player
				// thread's loop ends once its pending get returns or throws.
				if (!isSolo) {

					try {

						running = false;
						if (playerStateThread != null)
							playerStateThread.interrupt();

						if (playerStateQueue != null)
							playerStateQueue.close();

					}
					catch (Exception ex) {
						log.error("removeConfigPanel", ex);
					}

				}

			}

		}
		catch (Exception ex) {
			log.error("removeConfigPanel", ex);
		}

	}
	/**
	 * Called back by the audio scale control; every meter redraws its scale.
	 */
	public void refreshScale() {

		for (int i = 0; i < 4; i++)
			vuMeters[i].refreshScale();

	}
	/**
	 * Applies the chosen scale to all four meters.
	 */
	public void setAudioScaleIndex(int scaleIdx) {

		vuMeters[0].setAudioScaleIndex(scaleIdx);
		for (int i = 1; i < 4; i++)
			vuMeters[i].setAudioScaleIndex(scaleIdx);

	}
	/**
	 * Shows the requested state on the meter's radio, then starts or stops its player: 0 stops and
	 * 1 starts.
	 */
	private void processAlmMMClick(int i) {

		mmAlmRadio[i].updateValue(new int[] { mmAlmDisplay[i] });

		if (mmAlmDisplay[i] == 0)
			vuMeters[i].stop();
		else if (mmAlmDisplay[i] == 1)
			vuMeters[i].start();

	}
	/**
	 * Refreshes the radios of a display pair. RALM is selectable only while a group is assigned
	 * and that channel's meter is enabled: pair 0 holding group 5 reads meterStatus 10 and 11.
	 */
	private void refreshAlmMMRadio(int idx) {

		// Check if we are on or off
		boolean[] b = new boolean[] { true, ((almPairToGroups[idx] == -1) ? false : (meterStatus[almPairToGroups[idx] * 2] == 1)) };
		mmAlmRadio[2 * idx].updateGui(ALM_PLAYER_TXT, b, true);

		b = new boolean[] { true, ((almPairToGroups[idx] == -1) ? false : (meterStatus[(almPairToGroups[idx] * 2) + 1] == 1)) };
		mmAlmRadio[2 * idx + 1].updateGui(ALM_PLAYER_TXT, b, true);

	}


    /**
     * Assigns active meter groups to the two display pairs. It waits until all sixteen meter
     * states and the stream URLs are known, takes the first two groups with either channel
     * enabled, frees a pair whose group is no longer among them, then fills free pairs so both
     * never show the same group. With groups 1 and 4 active and both pairs free, pair 0 gets 1 and
     * pair 1 gets 4.
     */
    void processRTSPStrings() {
// Look if meter status is valid
        for(int i = 0; i < meterStatus.length; i++) {
            if(meterStatus[i] == -1) return;
        }
        if(rtspStrings == null) return;
        int[] activated = { -1 , -1};
        for(int i = 0; i < meterStatus.length; i+=2) {
            if(meterStatus[i] == 1 || meterStatus[i + 1] == 1) {
                if(activated[0] == -1) activated[0] = i / 2;
                else if(activated[1] == -1) activated[1] = i / 2;
                else break;
            }
        }


/* Cleanup */
        if(almPairToGroups[0] != -1) // 0 is used
            if(activated[0] != almPairToGroups[0] &&
                    activated[1] != almPairToGroups[0]) {
                almPairToGroups[0] = -1;
                stopRalms(0);
            }
        if(almPairToGroups[1] != -1) // 1 is used
            if(activated[0] != almPairToGroups[1] &&
                    activated[1] != almPairToGroups[1]) {
                almPairToGroups[1] = -1;
                stopRalms(1);
            }

        if(activated[0] == -1) return; // Nothing to do
/* Put one thing on p[0] */
        if(almPairToGroups[0] == -1) { // p[0] is free
            if(almPairToGroups[1] != activated[0]) {
                almPairToGroups[0] = activated[0];
                initRalms(0, almPairToGroups[0]);
            }
            else 
                if(activated[1] != -1) {
                    almPairToGroups[0] = activated[1];
                    initRalms(0, almPairToGroups[0]);
                }
        }

/* Now let's attack p[1] */
        if(almPairToGroups[1] == -1) { // p[1] is free
            if(almPairToGroups[0] != activated[0]) {
                almPairToGroups[1] = activated[0];
                initRalms(1, almPairToGroups[1]);
            }
            else
                if(activated[1] != -1) {
                    almPairToGroups[1] = activated[1];
                    initRalms(1, almPairToGroups[1]);
                }
        }
    }
    /**
     * Frees a display pair: the label returns to N/A and both meters are stopped with their radios
     * set back to OFF.
     */
    void stopRalms(int pair) {
        lblPairs[pair].setText("N/A");
        mmAlmDisplay[2 * pair] = 0;
        mmAlmDisplay[2 * pair + 1] = 0;
        refreshAlmMMRadio(pair);
        processAlmMMClick(2 * pair);
        processAlmMMClick(2 * pair + 1);
    }
    /**
     * Binds display pair p to group g: meters 2p and 2p+1 play stream URLs 2g and 2g+1. Groups 0
     * to 3 are input 1 groups 1 to 4 and groups 4 to 7 are input 2 groups 1 to 4; group 5 is input
     * 2 group 2, whose radios read AES3 and AES4.
     */
    void initRalms(int pair, int groupIndex) {
        String txt = groupIndex < 4 ? " Input 1 Group " + (groupIndex + 1) :
                                    "Input 2 Group " + (groupIndex - 3);
        lblPairs[pair].setText(txt);
        vuMeters[2 * pair].setURL(rtspStrings[2 * groupIndex]);
        vuMeters[2 * pair + 1].setURL(rtspStrings[2 * groupIndex + 1]);
        refreshAlmMMRadio(pair);

        int grp = groupIndex < 4 ? (groupIndex + 1) : (groupIndex - 3);
        String in = groupIndex < 4 ? "Input 1" : "Input 2";
        mmAlmRadioLabels[2 * pair].setText(in + " AES" + (grp * 2 - 1));
        mmAlmRadioLabels[2 * pair + 1].setText(in + " AES" + (grp * 2));
    }
    /**
     * Text for the interval slider; any other source gets an empty string.
     */
    public String getCustomizedText(Object source, int valueToCustomize) {
        if(source == spin1Interval) return getIntervalStr(valueToCustomize);
        else 
            return "";
    }
    /**
     * Values up to 59 are seconds; above that the value minus 59 is minutes, so 60 reads 1mn and
     * 69 reads 10mn.
     */
    private static String getIntervalStr(int v) {
        if(v <= 59) return v + "sec";
        else return (v - 59) + "mn";
    }
    public String getPanelVersion() {
        return "2.00";
    }
    /**
     * Reacts only when the card turns off a thumbnail the panel has on; the panel then lays out
     * again and stops that player. An on value from the card does not change the checkbox state
     * here.
     */
    private void updateThCheck(int idx, int val) {
        if(val == 0 && thChkVal[idx] == 1) {
            thChkVal[idx] = 0;
            layoutThumbnailWindows();
            refreshThChk(idx);
        }
    }
    /**
     * Shows the checkbox state and starts or stops the player to match it.
     */
    private void refreshThChk(int idx) {
        thChk[idx].updateIndex(thChkVal[idx]);
        if(thChkVal[idx] == 0) thPlayer[idx].stop();
        else thPlayer[idx].start();
    }
    /**
     * Lays out the players for the number of thumbnails on. The container is rebuilt when the
     * count moves into or out of exactly one, or reaches zero; other changes only record the
     * count. One player fills 400 by 308 at y = 12; two are stacked at 200 by 148, at y = 12 and y
     * = 172, under their titles.
     */
    private void layoutThumbnailWindows() {
        if(allDataInProgress) return;
        int tmp = 0;
        for(int i = 0; i < 2; i++) 
            if(thChkVal[i] == 1) tmp++;
        if( tmp != 1 && activeThCount == 1 || tmp == 1 && activeThCount != 1 ||
          tmp == 0) {
            activeThCount = tmp; 
            pnlPlayerContainer.removeAll();
            switch(tmp) {
                case 0 :
                    //Nothing to do
                    break;

                case 1 :
                    if(thChkVal[0] == 1) activeThIndex = 0;
                    else  activeThIndex = 1;
                    thPlayer[activeThIndex].setBounds(0,12,400,308);
                    pnlPlayerContainer.add(thPlayer[activeThIndex]);
                    thPlayer[activeThIndex].validate();
                    break;

                case 2:
                    int _w = 200;
                    int _h = 160;
                    thPlayer[0].setBounds(0, 12, _w, _h - 12);
                    pnlPlayerContainer.add(thPlayer[0]);
                    thPlayer[1].setBounds(0, _h + 12, _w, _h - 12);
                    pnlPlayerContainer.add(thPlayer[1]);
                    thPlayer[0].validate();
                    thPlayer[1].validate();
                    break;
            }
            pnlPlayerContainer.validate();
            pnlPlayerContainer.invalidate();
            
        }
        else 
            activeThCount = tmp;

        pnlPlayerContainer.repaint();
        refreshPlayerSize();
    }
    /**
     * Sizes a player from the input's format and thumbSize. A format of 13 uses the last known
     * one; an unknown input does nothing, as does a format with no row in
     * WORKING_FORMAT_TO_PLAYER_SIZE.
     */
    private void setPlayerSize(int idx, int input, int[][] w ,int [][] h) {
        if(workingFormat[input] == -1) return; // NOT READY
        int wFormat = -1;
        if(workingFormat[input] == 13) // unknown format: use the last known one
            wFormat = lastWorkingFormat[input];
        else
            wFormat = workingFormat[input];
        if(wFormat >= WORKING_FORMAT_TO_PLAYER_SIZE.length)
            return;
        thPlayer[idx].setPlayerSize(
             w [WORKING_FORMAT_TO_PLAYER_SIZE[wFormat]][thumbSize],
             h [WORKING_FORMAT_TO_PLAYER_SIZE[wFormat]][thumbSize]);
    }
    /**
     * Resizes the visible players once both formats are known, never during the bulk load, and
     * only for formats up to 13. With two players, each one that is on and busy is sized from the
     * two-player tables. With one, the checked input is used, and it is sized only while player 0
     * reports busy.
     */
    private void refreshPlayerSize() {
        if(workingFormat[0] == -1 || workingFormat[1] == -1
                || allDataInProgress) {
            return;
        }
        if(workingFormat[0] > 13 || workingFormat[1] > 13)
            return;


        if(activeThCount > 1) {
            if(thChkVal[0] == 1 && thBusyState[0] == 1)
            setPlayerSize(0, 0, WIDTH_PLAYER_2, (HEIGHT_PLAYER_2));
            if(thChkVal[1] == 1 && thBusyState[1] == 1)
            setPlayerSize(1, 1, WIDTH_PLAYER_2, (HEIGHT_PLAYER_2));
        }
        else if(activeThCount == 1) {
           int input;

           if(thChkVal[0] == 1) input = 0;
           else if(thChkVal[1] == 1) input = 1;
           else input = inToOut;
           if(thBusyState[0] == 1) 
                setPlayerSize(activeThIndex, input, WIDTH_PLAYER_1, HEIGHT_PLAYER_1);
        }
    }
    /**
     * Starts or stops an enabled thumbnail player when its busy state changes: stop on 0 and start
     * on 1, compared with the state stored before this message.
     */
    private void checkPlayerState(int idx, int val) {
        if(thChkVal[idx] == 1) {
            if (val == 0 && thBusyState[idx] != 0) thPlayer[idx].stop();
            else if (val == 1 && thBusyState[idx] != 1) thPlayer[idx].start();
        }
    }
    /**
     * Writes an input's status text onto the switch diagram, except during the bulk load. From
     * firmware 200 input 2 reads Disabled when single-input mode is not 0.
     */
    private void updateStatusLabel(int in) {
        
        if( !allDataInProgress) {
        if(serviceVersion >= 200 && singleModeInput != 0 && in != 0)
            pnlSwitch.setFormat(in, "Disabled", false);
        else
            pnlSwitch.setFormat(in, getInputTextStatus(inputStatus[in], workingFormat[in]),
                    inputStatus[in] >= 14);
        }
    }
    /**
     * Runs on the player thread for each thDynaState message. Each entry is checked against the
     * previous busy states, then the new array replaces them and the players are resized if either
     * of the first two entries changed.
     */
    private void processThumbnailBusyState(int[] value) {
        for(int i = 0; i < 4; i++) checkPlayerState(i, value[i]);
        if(thBusyState[0] != value[0] || thBusyState[1] != value[1]) {
            thBusyState = value; 
            refreshPlayerSize();
        }
    }
    /**
     * Builds the two dynamic processing tabs, eight channel pages each, and registers this panel
     * on both panes so stateChanged can move the shared limiter graph and start button to the
     * selected page. They start on page 0; the ALM and RALM displays sit under each pane.
     */
    private void setupDynaProcPanel() {
        try {
            JPanel pnl1 = insertTab(LINE_DYNAPROC, "Dynamic Proc. 1-8", 4, 2);
            JPanel pnl2 = insertTab(9, "Dynamic Proc. 9-16", 4, 2);
            btnStartAlm18 = new JButton("Dynamics for 1 min");
            btnStartAlm18.setFont(MTBeanConstants.fnt10);
            btnStartAlm18.addActionListener(this);
            btnStartAlm916= new JButton("Dynamics for 1 min");
            btnStartAlm916.setFont(MTBeanConstants.fnt10);
            btnStartAlm916.addActionListener(this);


            dynaPane18 = new JTabbedPane();
            dynaPane18.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
            dynaPane18.setFont(MTBeanConstants.fnt10);
            pnl1.add(dynaPane18, new MTGridLayoutConstraint(0,0, 3,2));
            dynaPane18.addChangeListener(this);
            pnls18 = new JPanel[8];
            for(int i = 0; i < pnls18.length; i++) {
                pnls18 [i] = createTab(dynaPane18, CH_FIX_DLY[i], 36, 6);
                fillDynaPanel(i, pnls18 [i]);
            }

            pnls18[0].add(audioPresicion1,
                                    new MTGridLayoutConstraint(0,4, 15, 2));
            pnls18[0].add(btnStartAlm18,
                    new MTGridLayoutConstraint(34,2,2,2));

            dynaPane916 = new JTabbedPane();
            dynaPane916.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
            dynaPane916.setFont(MTBeanConstants.fnt10);
            pnl2.add(dynaPane916, new MTGridLayoutConstraint(0,0, 3,2));
            dynaPane916.addChangeListener(this);
            pnls916 = new JPanel[8];
            for(int i = 0; i < 8; i++) {
                int x = 8 + i;
                pnls916[i] = createTab(dynaPane916, CH_FIX_DLY[x], 36, 6);
                fillDynaPanel(x, pnls916 [i]);
            }
            pnls916[0].add(audioPresicion2,
                                    new MTGridLayoutConstraint(0,4, 15, 2));
            pnls916[0].add(btnStartAlm916,
                        new MTGridLayoutConstraint(34,2,2,2));


            pnl1.add(dynaAlmDisplay1,
                    new MTGridLayoutConstraint(3,0,1,1));
            pnl2.add(dynaAlmDisplay2,
            	    new MTGridLayoutConstraint(3,0,1,1));
            pnl1.add(dynaRalmDisplay1,
                    new MTGridLayoutConstraint(3,1,1,1));
            pnl2.add(dynaRalmDisplay2,
            	    new MTGridLayoutConstraint(3,1,1,1));

            }
        catch(Exception ex) {
            log.error("setupDynaProcPanel", ex);
        }
    }
    /**
     * Fills one channel page with mode, bypass, gain and limiter controls and the compressor and
     * expander groups, all keyed by the channel's IC_StringKeys entries. A bean of an unexpected
     * type makes a cast throw, which setupDynaProcPanel logs.
     */
    private void fillDynaPanel(int ch, JPanel pnl) throws Exception {
        MTComboBox cmb;
        MTCheckBox chk;
        MTSliderH sldr;
        JPanel pnlCompressor, pnlExp;

        cmb = (MTComboBox)insertItem(pnl,
                    IC_StringKeys.AUD_DYN_PROC_MODE[ch],
                    IC_StringKeys.AUD_DYN_PROC_MODE_INFO[ch],
                    0,0, 3,2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 4);

        chk = (MTCheckBox)insertItem(pnl,
                    IC_StringKeys.AUD_DYN_PROC_BYPASS[ch],
                    IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[ch],
                    0,2, 3,2, 2);
        chk.setFramed(false);

        sldr = (MTSliderH)insertItem(pnl, IC_StringKeys.AUD_DYN_PROC_GAIN[ch],
                                        IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[ch],
                                3,0,6,4,5);
        sldr.showNominal(false);
        sldr = (MTSliderH)insertItem(pnl,
                    IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[ch],
                    IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[ch],
                    9,0,6,4,5);
        sldr.showNominal(false);

        pnlCompressor = createGroupPane(pnl, "Compressor", 15, 10, 
                15, 0, 11, 6);
        cmb = (MTComboBox)insertItem(pnlCompressor,
                    IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[ch],
                    IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[ch],
                    0,0,6,4,7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 4);
        cmb = (MTComboBox)insertItem(pnlCompressor,
                    IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[ch],
                    IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[ch],
                    0,5,6,4,7);
        cmb.setFramed(false);
        cmb = (MTComboBox)insertItem(pnlCompressor,
                    IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[ch],
                    IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[ch],
                    8,0,6,4,7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 4);
        sldr = (MTSliderH)insertItem(pnlCompressor,
                        IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[ch],
                        IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[ch],
                        6,4,9,6,5);
        sldr.showNominal(false);


        pnlExp = createGroupPane(pnl, "Expander", 9, 10, 
                26, 0, 8, 6);
        cmb = (MTComboBox)insertItem(pnlExp,
                    IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[ch],
                    IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[ch],
                    2,0,6,4,7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 4);
        sldr = (MTSliderH)insertItem(pnlExp,
                        IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[ch],
                        IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[ch],
                        0,4,9,6,5);
        sldr.showNominal(false);

    }
    /**
     * Moves the shared limiter graph and start button onto the newly selected page, since a
     * component has one parent, and redraws the graph for that channel. Ignored until both panes
     * exist and during the bulk load.
     */
    public void stateChanged(ChangeEvent ce) {
        if(dynaPane18 == null || dynaPane916 == null || allDataInProgress) return;
        if(ce.getSource() == dynaPane18) {
            JPanel pnl = pnls18[dynaPane18.getSelectedIndex()];
            if(pnl == null) return;
            pnl.add(audioPresicion1,
                                    new MTGridLayoutConstraint(0,4, 15, 2));
            refreshAP(audioPresicion1, dynaPane18.getSelectedIndex());
            pnl.add(btnStartAlm18, new MTGridLayoutConstraint(34,2,2,2));
        }
        else if(ce.getSource() == dynaPane916) {
            JPanel pnl = pnls916[dynaPane916.getSelectedIndex()];
            if(pnl == null) return;
            pnl.add(audioPresicion2,
                                    new MTGridLayoutConstraint(0,4, 15, 2));
            refreshAP(audioPresicion2, 8 + dynaPane916.getSelectedIndex());
            pnl.add(btnStartAlm916,
                new MTGridLayoutConstraint(34,2,2,2));
        }
    }
    /**
     * Draws a channel's settings on a limiter graph from the stored parameter values. Nothing is
     * drawn while the expander ratio is missing. Thresholds are offset from their raw values: a
     * raw 30 gives -50 for the expander, -30 for the compressor and 10 for the limiter.
     */
    private void refreshAP(AudioCompressorLimiter ap, int idx) {
        int tmpBypass = getParameter(
               IC_StringKeys.AUD_DYN_PROC_BYPASS[idx]);
        int tmpGain = getParameter(
               IC_StringKeys.AUD_DYN_PROC_GAIN[idx]);
        int tmpLimiter = getParameter(
               IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[idx]);
        int tmpCompRatio = getParameter(
               IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[idx]);
        int tmpCompThreshold = getParameter(
               IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[idx]);
        int tmpExpRatio = getParameter(
               IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[idx]);
        int tmpExpThreshold = getParameter(
               IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD  [idx]);


        if(tmpExpRatio == -1) return;
        ap.setBypass(tmpBypass == 1);
        ap.setExpanderRatio(EXP_RATIOS[tmpExpRatio]);
        ap.setExpanderValue(-80 + tmpExpThreshold);
        ap.setCompressorValue( -60 + tmpCompThreshold);
        ap.setCompressorRatio( COMP_RATIOS[tmpCompRatio]);
        ap.setLimiterValue(-20 + tmpLimiter);
        ap.setGainValue(tmpGain);

        ap.repaint();
    }
    /**
     * Returns the stored Integer value of a key, or -1 when it is missing, not an Integer or the
     * read fails.
     */
    private int getParameter(String key) {
        try  {
            MTParameter p = (MTParameter)proxy.getParameter(
                     key);
            if( p== null) return -1;
            else {
                Integer val = (Integer)p.getValue();
                return val.intValue();
            }
        }
        catch(Exception ex){return -1;}
    }


    /**
     * Splits the 32-byte meter message into the ALM and RALM display data
     * @param data
     */
    private void refreshMeter(byte[] data) {
        // The last 16 bytes go to the ALM displays, bytes 16 to 23 to the first and 24 to 31 to
        // the second. Bytes 0 to 7 give four two-byte rows for the first RALM display and bytes 8
        // to 15 four for the second. Data of any other length is ignored.
        if (data.length != 32) {
            return;
        }

        byte[] bComp = new byte[16];

        System.arraycopy(data, 16, bComp, 0, 16);

        byte[] displayData1 = new byte[8];
        System.arraycopy(bComp, 0, displayData1, 0, 8);

        byte[] displayData2 = new byte[8];
        System.arraycopy(bComp, 8, displayData2, 0, 8);

        dynaAlmDisplay1.setData(displayData1);
        dynaAlmDisplay2.setData(displayData2);

        byte[][] contents = new byte[4][9];

        int msgIdx = 0;
        for (int i = 0; i < 4; i++) {
            contents[i][0] = (byte) 0x89;
            contents[i][1] = 0x01;
            contents[i][2] = (byte) 0x98;
            contents[i][3] = 0x00;
            // The low six bits of each byte are the values; the top two bits of both bytes pack
            // into a colour code. For bytes 0xC5 and 0x42 the values are 5 and 2 and the code is
            // 12 | 1 = 13.
            contents[i][4] = (byte) (data[msgIdx] & 0xFF & 0x3F);
            contents[i][5] = (byte) (data[msgIdx + 1] & 0xFF & 0x3F);
            contents[i][6] = 0x00;
            contents[i][7] = 0x00;
            contents[i][8] =
                    (byte) (
                            (((data[msgIdx] & 0xFF & 0xC0) >> 4)
                                    |
                                    (data[msgIdx + 1] & 0xFF & 0xC0) >> 6)
                    );  // color
            msgIdx += 2;
        }

        dynaRalmDisplay1.setData(contents);

        // Right
        contents = new byte[4][9];

        for (int i = 0; i < 4; i++) {
            contents[i][0] = (byte) 0x89;
            contents[i][1] = 0x01;
            contents[i][2] = (byte) 0x98;
            contents[i][3] = 0x00;
            contents[i][4] = (byte) (data[msgIdx] & 0xFF & 0x3F);
            contents[i][5] = (byte) (data[msgIdx + 1] & 0xFF & 0x3F);
            contents[i][6] = 0x00;
            contents[i][7] = 0x00;
            contents[i][8] =
                    (byte) (
                            (((data[msgIdx] & 0xFF & 0xC0) >> 4)
                                    |
                                    (data[msgIdx + 1] & 0xFF & 0xC0) >> 6)
                    );  // color
            msgIdx += 2;
        }

        dynaRalmDisplay2.setData(contents);

    }
    /**
     * dezactiveaza sau activeaza controlul alarmei din instrument
     * @param en
     */
    private void processDynamicAlmEnabled(int en) {
        // The Dynamics buttons are enabled only while the value is 0; any value resets all four
        // displays to idle.
        btnStartAlm18.setEnabled(en == 0);
        btnStartAlm916.setEnabled(en == 0);

        dynaAlmDisplay1.setIdle();
        dynaAlmDisplay2.setIdle();

        dynaRalmDisplay1.setIdle();
        dynaRalmDisplay2.setIdle();
    }
    /**
     * Label UI that fills the whole label with its background color
     */
    public class XLabelUI extends MetalLabelUI {

		/**
		 * Paints the interior of a label.
		 *
		 * @param g
		 *            the <code>Graphics</code> context in which to paint
		 * @param c
		 *            the component being painted
		 */
        @Override
        public void paint(Graphics g, JComponent c) {
            g.setColor(c.getBackground());
            g.fillRect(c.getX(), c.getY(), c.getWidth(), c.getHeight());

            super.paint(g, c);
        }

    }
    /**
     * Builds the Slate / Overlay tab: a small read-only preview for the service slate, failure
     * slate and overlay, each with buttons opening a colour dialog or a text dialog. Text is
     * edited only in those dialogs and reaches the previews through the refresh methods.
     */
    private void setupSlateOverlay() throws Exception {

        final JPanel pnl = insertTab(SLATE_OVERLAY, "Slate / Overlay", 3, 1);

        final JPanel pnlSSlate = createGroupPane(pnl, "Service Slate", 1, 2, 0, 0, 1, 1);
        final JPanel pnlFSlate = createGroupPane(pnl, "Failure Slate", 1, 2, 1, 0, 1, 1);
        final JPanel pnlOverlay = createGroupPane(pnl, "Overlay", 1, 2, 2, 0, 1, 1);

        slate = new SlateOverlayPanel(1, GAPIN, FInside);
        overlay = new SlateOverlayPanel(0, GAPIN, FInside);
        fail = new SlateOverlayPanel(1, GAPIN, FInside);

        slate.setSlateBackgroundColor(Color.BLUE);
        fail.setSlateBackgroundColor(Color.BLUE);

        pnlSSlate.add(slate, new MTGridLayoutConstraint(0, 1, 1, 1));
        pnlFSlate.add(fail, new MTGridLayoutConstraint(0, 1, 1, 1));
        pnlOverlay.add(overlay, new MTGridLayoutConstraint(0, 1, 1, 1));

        final JPanel pnlSlateControls = new JPanel();
        pnlSlateControls.setLayout(new MTGridLayout(10, 10));
        pnlSSlate.add(pnlSlateControls, new MTGridLayoutConstraint(0, 0, 1, 1));

        final XLabelUI ui = new XLabelUI();

        JPanel pnlBG = createGroupPane(pnlSlateControls, "Background color", 10, 11, 0, 0, 4, 10);

        lblSampleBg_Slate = createColorLabel(ui);
        pnlBG.add(lblSampleBg_Slate, new MTGridLayoutConstraint(0, 0, 10, 5));

        btnBg_Slate = new JButton("Change...");
        btnBg_Slate.setFont(MTBeanConstants.fnt10);
        btnBg_Slate.addActionListener(this);
        pnlBG.add(btnBg_Slate, new MTGridLayoutConstraint(0, 6, 10, 5));

        btnShowSlate = new JButton("Edit Text..");
        btnShowSlate.setFont(MTBeanConstants.fnt10);
        btnShowSlate.addActionListener(this);
        pnlSlateControls.add(btnShowSlate, new MTGridLayoutConstraint(4, 2, 2, 6));

        final JPanel pnlFailControls = new JPanel();
        pnlFailControls.setLayout(new MTGridLayout(10, 10));
        pnlFSlate.add(pnlFailControls, new MTGridLayoutConstraint(0, 0, 1, 1));

        // vFailEnabled
        MTComboBox cmb = (MTComboBox)insertItem(pnlFailControls, "vFailEnabled", "vFailEnabled_INFO", 7, 0, 2, 9, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 2);

        JPanel pnlBGFail = createGroupPane(pnlFailControls, "Background color", 10, 11, 0, 0, 4, 10);

        lblSampleBg_Fail = createColorLabel(ui);
        pnlBGFail.add(lblSampleBg_Fail, new MTGridLayoutConstraint(0, 0, 10, 5));

        btnBg_Fail = new JButton("Change...");
        btnBg_Fail.setFont(MTBeanConstants.fnt10);
        btnBg_Fail.addActionListener(this);
        pnlBGFail.add(btnBg_Fail, new MTGridLayoutConstraint(0, 6, 10, 5));

        btnShowFail = new JButton("Edit Text..");
        btnShowFail.setFont(MTBeanConstants.fnt10);
        btnShowFail.addActionListener(this);
        pnlFailControls.add(btnShowFail, new MTGridLayoutConstraint(4, 2, 2, 6));

        final JPanel pnlOverlayControls = new JPanel();
        pnlOverlayControls.setLayout(new MTGridLayout(10, 10));
        pnlOverlay.add(pnlOverlayControls, new MTGridLayoutConstraint(0, 0, 1, 1));

        btnShowOveraly = new JButton("Edit Text..");
        btnShowOveraly.setFont(MTBeanConstants.fnt10);
        btnShowOveraly.addActionListener(this);
        pnlOverlayControls.add(btnShowOveraly, new MTGridLayoutConstraint(4, 2, 2, 6));

        // vOverlayPosition
        cmb = new MTComboBox();
        // The position combo is built by hand and registered in components so it receives
        // vOverlayPosition data.
        cmb.setParamID("vOverlayPosition");
        cmb.setParamIDInfo("vOverlayPosition_INFO");
        cmb.setCellsForComponents(0, 1);
        cmb.setFramed(true);
        pnlOverlayControls.add(cmb, new MTGridLayoutConstraint(6, 2, 3, 6));
        cmb.setTitle("Overlay Position");
        super.components.add(cmb);

        overlay.init("");
        slate.init("");
        fail.init("");

        slate.getTextComponent().setEditable(false);

        fail.getTextComponent().setEditable(false);

        overlay.getTextComponent().setEditable(false);

    }
    /**
     * Opaque sample label; with the shared XLabelUI its whole area is filled with the background
     * colour set by processBGColor_Slate or processBGColor_Fail.
     */
    private JLabel createColorLabel(XLabelUI ui) {
        final JLabel lbl = new JLabel();
        lbl.setOpaque(true);
        lbl.setBorder(BorderFactory.createEtchedBorder());

        lbl.setUI(ui);

        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setHorizontalAlignment(SwingConstants.CENTER);

        return lbl;
    }
    /**
     * Returns a size of the given width with the output screen's proportions. With index 0 the
     * ratio is 725 / 487, so 395 gives 395 by 265 and 193.55 gives 193 by 129.
     */
    private Dimension getDim(double initialWidth) {
        final Dimension d = new Dimension();
        int idxFormat = getFormatIdx();
        double hvFactor = (WIDTH_SCREEN[idxFormat] * 1.0) / HEIGHT_SCREEN[idxFormat];

        int w = (int)initialWidth;
        int h = (int)(w / hvFactor);

        d.width = w;
        d.height = h;

        return d;
    }
    /**
     * Opens the colour palette on the current slate colour. The field is set only until showDialog
     * returns, and updateYCbCr sends vBG_COLOR only for a callback from that palette. Formats that
     * remap to 1 or less use palette mode 3, others mode 2.
     */
    private void openBGDialog_Slate() {
        int wFormat = getWorkingFormat();
        yCbCrSelector_Slate = new YCbCrPaletteBasic(new int[]{-16,  239, -128, 127, -128, 127}, new int[]{1, 254, 1, 254, 1, 254}, wFormat <= 1 ? 3 : 2);
        yCbCrSelector_Slate.setStep(1);
        yCbCrSelector_Slate.setYCbCrPaletteListener(this);
        yCbCrSelector_Slate.showDialog(this, "Background Colors", yCbCrColor_Slate);
        yCbCrSelector_Slate = null;
    }
    /**
     * Stores the new colour even during the bulk load; only the display is deferred to
     * notifyAllDataArrived.
     */
    void bgColorUpdate_Slate(Object val) {
        yCbCrColor_Slate = (int[])val;  //[y, cb, cr]
        if (allDataInProgress) {
            return;
        }

        processBGColor_Slate();

    }
    /**
     * Shows the slate colour. A fourth element of 1 from getSlateBGColor marks a valid RGB
     * conversion; otherwise each channel is clamped with checkRange and the sample reads Invalid
     * RGB. An open palette is updated as well.
     */
    void processBGColor_Slate() {
        int[] rgb = getSlateBGColor(yCbCrColor_Slate);
        if (rgb[3] == 1) {

            //  set up
            Color c = new Color(rgb[0], rgb[1], rgb[2]);
            slate.setSlateBackgroundColor(c);

            lblSampleBg_Slate.setBackground(c);
            lblSampleBg_Slate.setText(null);

        } else {

            //  set up
            Color c = new Color(YCbCrPaletteBasic.checkRange(rgb[0]), YCbCrPaletteBasic.checkRange(rgb[1]), YCbCrPaletteBasic.checkRange(rgb[2]));
            slate.setSlateBackgroundColor(c);

            lblSampleBg_Slate.setBackground(c);
            lblSampleBg_Slate.setText("Invalid RGB");
        }
        if (yCbCrSelector_Slate != null) {
            yCbCrSelector_Slate.setYCbCrColor(yCbCrColor_Slate);
        }
    }
    /**
     * Failure slate counterpart of openBGDialog_Slate, sending vBG_COLOR_Fail.
     */
    private void openBGDialog_Fail() {
        int wFormat = getWorkingFormat();
        yCbCrSelector_Fail = new YCbCrPaletteBasic(new int[]{-16,  239, -128, 127, -128, 127}, new int[]{1, 254, 1, 254, 1, 254}, wFormat <= 1 ? 3 : 2);
        yCbCrSelector_Fail.setStep(1);
        yCbCrSelector_Fail.setYCbCrPaletteListener(this);
        yCbCrSelector_Fail.showDialog(this, "Background Colors", yCbCrColor_Fail);
        yCbCrSelector_Fail = null;
    }
    void bgColorUpdate_Fail(Object val) {
        yCbCrColor_Fail = (int[])val;  //[y, cb, cr]
        if (allDataInProgress) {
            return;
        }

        processBGColor_Fail();

    }
    /**
     * Failure slate counterpart of processBGColor_Slate.
     */
    void processBGColor_Fail() {
        int[] rgb = getSlateBGColor(yCbCrColor_Fail);    //  get RGB
        if (rgb[3] == 1) {

            //  set up
            Color c = new Color(rgb[0], rgb[1], rgb[2]);
            fail.setSlateBackgroundColor(c);

            lblSampleBg_Fail.setBackground(c);
            lblSampleBg_Fail.setText(null);

        } else {

            //  set up
            Color c = new Color(YCbCrPaletteBasic.checkRange(rgb[0]), YCbCrPaletteBasic.checkRange(rgb[1]), YCbCrPaletteBasic.checkRange(rgb[2]));
            fail.setSlateBackgroundColor(c);

            lblSampleBg_Fail.setBackground(c);
            lblSampleBg_Fail.setText("Invalid RGB");
        }
        if (yCbCrSelector_Fail != null) {
            yCbCrSelector_Fail.setYCbCrColor(yCbCrColor_Fail);
        }
    }
    /**
     * Converts a stored colour to RGB with the validity flag in the fourth element, after removing
     * the 16 luma and 128 chroma offsets. A missing colour gives blue, marked valid.
     */
    private int[] getSlateBGColor(int[] yCbCr) {

        if (yCbCr == null) {
            return new int[]{0, 0, 255, 1};
        }

        int wFormat = getWorkingFormat();
        return YCbCrPaletteBasic.getRGB(yCbCr[0] - 16, yCbCr[1] - 128, yCbCr[2] - 128, 1, wFormat <= 1 ? 3 : 2);
    }
    /**
     * Sends the colour picked in whichever palette is open; errors are swallowed.
     */
    public void updateYCbCr(YCbCrPaletteSource src, int[] yCbCr) {
        if (src == yCbCrSelector_Slate) {
            try {
                setParameter("vBG_COLOR", "SET", yCbCr);
            } catch (Exception ex) {
            }
        } else if (src == yCbCrSelector_Fail) {
            try {
                setParameter("vBG_COLOR_Fail", "SET", yCbCr);
            } catch (Exception ex) {
            }
        }
    }
    /**
     * When the working format of the selected input is 0x0D, the last working format is used
     * instead. A format outside BASIC_FORMATS, such as -1 or 0x1F, is read as 0. The result is
     * then remapped through BASIC_FORMATS.
     */
    private int getWorkingFormat() {
        int wFormat = 0;
        if (workingFormat[inToOut] == 0x0D) {
            wFormat = lastWorkingFormat[inToOut];
        } else {
            wFormat = workingFormat[inToOut];
        }
        if (wFormat < 0 || wFormat >= BASIC_FORMATS.length) {
            wFormat = 0;
        }
        wFormat = BASIC_FORMATS[wFormat];       //  re map formats
        return wFormat;
    }
    /**
     * Opens the service slate dialog on a temporary full-size panel. slateDialog holds the dialog
     * while setVisible runs so setText and refreshSlateText recognise it; afterwards the panel is
     * cleaned up and the field cleared. The dialog adds the frame widths, the title bar and 30
     * pixels to the 395 by 265 panel.
     */
    private void showSlate() {
        final SlateOverlayPanel slate = new SlateOverlayPanel(1, GAP, FDiaolg);

        int[] x = getSlateBGColor(yCbCrColor_Slate);
        slate.setSlateBackgroundColor(new Color(YCbCrPaletteBasic.checkRange(x[0]), YCbCrPaletteBasic.checkRange(x[1]), YCbCrPaletteBasic.checkRange(x[2])));

        Dimension d = getDim(395.0);
        int w = d.width + 2 * MTBeanConstants.WIDTH_FRAME;
        int h = d.height + MTBeanConstants.TITLE_BAR_HEIGHT + MTBeanConstants.WIDTH_FRAME;
        slate.init(slateText);

        slateDialog = new SlateOverlayPanel.SlateOverlayDialog(this, slate, "Slate", true, this);
        slate.setBounds(MTBeanConstants.WIDTH_FRAME, MTBeanConstants.TITLE_BAR_HEIGHT, d.width, d.height);

        slateDialog.setSize(w, h + 30);
        slateDialog.setVisible(true);

        slate.cleanUp();
        slateDialog = null;
    }
    /**
     * Failure slate counterpart of showSlate, using failDialog and failText.
     */
    private void showFail() {
        final SlateOverlayPanel fail = new SlateOverlayPanel(1, GAP, FDiaolg);

        int[] x = getSlateBGColor(yCbCrColor_Fail);
        fail.setSlateBackgroundColor(new Color(YCbCrPaletteBasic.checkRange(x[0]), YCbCrPaletteBasic.checkRange(x[1]), YCbCrPaletteBasic.checkRange(x[2])));

        Dimension d = getDim(395.0);
        int w = d.width + 2 * MTBeanConstants.WIDTH_FRAME;
        int h = d.height + MTBeanConstants.TITLE_BAR_HEIGHT + MTBeanConstants.WIDTH_FRAME;
        fail.init(failText);

        failDialog = new SlateOverlayPanel.SlateOverlayDialog(this, fail, "Failure slate", true, this);
        fail.setBounds(MTBeanConstants.WIDTH_FRAME, MTBeanConstants.TITLE_BAR_HEIGHT, d.width, d.height);

        failDialog.setSize(w, h + 30);
        failDialog.setVisible(true);

        fail.cleanUp();
        failDialog = null;


        fail.getTextComponent().repaint();
    }
    /**
     * Overlay counterpart of showSlate with no background colour; overlayPosition 1 maps to panel
     * position 0 and any other value to 1, as everywhere else in the panel.
     */
    private void showOverlay() {
        final SlateOverlayPanel overlay = new SlateOverlayPanel(0, GAP, FDiaolg);

        Dimension d = getDim(395.0);
        int w = d.width + 2 * MTBeanConstants.WIDTH_FRAME;
        int h = d.height + MTBeanConstants.TITLE_BAR_HEIGHT + MTBeanConstants.WIDTH_FRAME;
        overlay.init(overlayText);

        overlay.setOverlayPosition(overlayPosition == 1 ? 0 : 1);

        overlayDialog = new SlateOverlayPanel.SlateOverlayDialog(this, overlay, "Overlay", true, this);
        overlay.setBounds(MTBeanConstants.WIDTH_FRAME, MTBeanConstants.TITLE_BAR_HEIGHT, d.width, d.height);

        overlayDialog.setSize(w, h + 30);
        overlayDialog.setVisible(true);

        overlay.cleanUp();
        overlayDialog = null;

        overlay.getTextComponent().repaint();
    }
    /**
     * called by dialog to send the text
     * @param source
     * @param text
     */
    public void setText(SlateOverlayPanel.SlateOverlayDialog source, String text) {
        // Sends dialog text as a zero-terminated byte array. Trailing CR and LF bytes are dropped,
        // every remaining CR is removed and a 0 appended, so A, B, CR, LF, C, CR, LF becomes A, B,
        // LF, C, 0. The key follows the calling dialog; any other source sends nothing. getBytes
        // uses the platform charset.
        byte[] b = text.getBytes();
        int count = 0;

        for (int i = b.length - 1; i >= 0 && (b[i] == 0x0D || b[i] == 0x0A); i--) { //  EOM
            count++;
        }

        byte[] nb = new byte[b.length - count];
        System.arraycopy(b, 0, nb, 0, nb.length);

        // count the CRs to drop
        count = 0;
        for (int i = 0; i < nb.length; i++) {
            if (nb[i] == 0x0D) {
                count++;
            }
        }

        byte[] toSend = new byte[nb.length - count + 1];    // +1 to include the trailer

        int idx = 0;
        for (int i = 0; i < nb.length; i++) {
            if (nb[i] != 0x0D) {
                toSend[idx++] = nb[i];
            }
        }

        toSend[toSend.length - 1] = 0x00;
        String key = null;
        if (source == slateDialog) {
            key = "vSlateText";
        } else if (source == failDialog) {
            key = "vFailText";
        } else if (source == overlayDialog) {
            key = "vOverlayText";
        }
        if (key != null) {
            try {
                setParameter(key, "SET", toSend);
            } catch (Exception ex) {
                log.error("setText", ex);
            }
        }

    }
    /**
     * Copies the slate text into the embedded preview and, if open, into the dialog; skipped
     * during the bulk load.
     */
    private void refreshSlateText() {
        if (allDataInProgress) {
            return;
        }

        slate.getTextComponent().setText(slateText);
        slate.refreshText();
        if (slateDialog != null) {
            slateDialog.getSlateOverlayPanel().getTextComponent().setText(slateText);
            slateDialog.getSlateOverlayPanel().refreshText();
        }
    }
    /**
     * controleza textura din campul "Failure Slate"
     */
    private void refreshFailText() {
        // Copies the failure text into the embedded preview and, if open, into the dialog, which
        // is then redrawn.
        if (allDataInProgress) {
            return;

        }

        fail.getTextComponent().setText(failText);
        if (failDialog != null) {
            failDialog.getSlateOverlayPanel().getTextComponent().setText(failText);
            failDialog.getSlateOverlayPanel().refreshText();
        }


    }
    /**
     * Applies overlayPosition to the embedded preview and any open dialog, with 1 mapped to 0 and
     * other values to 1.
     */
    private void refreshOverlayPosition() {

        if (allDataInProgress) {
            return;
        }

        overlay.setOverlayPosition(overlayPosition == 1 ? 0 : 1);
        if (overlayDialog != null) {
            overlayDialog.getSlateOverlayPanel().setOverlayPosition(overlayPosition == 1 ? 0 : 1);
        }
    }
    /**
     * Copies the overlay text into the embedded preview and any open dialog.
     */
    private void refreshOverlayText() {
        if (allDataInProgress) {
            return;
        }

        overlay.getTextComponent().setText(overlayText);
        overlay.refreshText();
        overlay.repaint();
        if (overlayDialog != null) {
            overlayDialog.getSlateOverlayPanel().getTextComponent().setText(overlayText);
            overlayDialog.getSlateOverlayPanel().refreshText();
        }
    }
    /**
     * Resets the input buttons from the current output: the routed input shows 1 and the other 0,
     * clearing any armed state; the preview follows. Skipped during the bulk load.
     */
    private void processControlButtons() {
        if (allDataInProgress) {
            return;
        }

        tglIn1.setState(inToOut == 0 ? 1 : 0);
        tglIn2.setState(inToOut == 1 ? 1 : 0);

        processPreview();
    }
    /**
     * Enables the manual switch only while payLoad is 0. forceEnable makes the buttons show their
     * state colours; disabled, they turn gray and the slate label dims.
     */
    private void activeControlButton() {
        boolean act = payLoad == 0; // OK

        tglIn1.setEnabled(act);
        tglIn2.setEnabled(act);
        tglSlate.setEnabled(act);
        tglOverlay.setEnabled(act);

        btnTake.setEnabled(act);

        tglIn1.forceEnable(act);
        tglIn2.forceEnable(act);
        tglSlate.forceEnable(act);
        tglOverlay.forceEnable(act);

        tglSlate.setForeground(act ? MTBeanConstants.TEXTFIELD_FORECOLOR : Color.GRAY.brighter());

    }
    /**
     * Shows the overlay button as on or off from the card's value, clearing any armed state.
     */
    private void processOverlayButton() {
        tglOverlay.setState(overlayEnable == 0 ? 0 : 1);
        tglOverlay.repaint();
        processPreview();
    }
    /**
     * Shows the slate state. With the slate live the input buttons become unselectable, so only an
     * armed input shows blue; processControlButtons then resets them from the output.
     */
    private void processSlateButton() {
        boolean b = slateEnable == 1;
        tglSlate.setState(b ? 1 : 0);
        tglIn1.setUnselectableState(b);
        tglIn2.setUnselectableState(b);
        processControlButtons();
    }


    /**
     * Text holder for one box of the switch diagram; PanelSwitchUI paints its input name and
     * format, red while inError is set.
     */
    class JButtonPanel extends JPanel {
	String input;

		String format = "N/A";
	boolean inError;

	JButtonPanel(String input) {
	    this.input = input;
	}

	void setFormat(String f, boolean inError) {
	    format = f;
	    this.inError = inError;
	}
    }
	/**
	 * Arms input 1. From state 1, already the output, it goes to 3 to take it again; from 0, or
	 * whenever it is unselectable, it goes to 2; states 2 and 3 stay. The slate and input 2 are
	 * disarmed, arm restarts the countdown and the preview follows.
	 */
	private void ap_tglIn1() {
		if (tglIn1.state == 1 && !tglIn1.unselectableState) {
			tglIn1.setState(3);
			disarmSlate();
			disarmInput2();
		} else if (tglIn1.state == 0 || tglIn1.unselectableState) {
			tglIn1.setState(2);
			disarmSlate();
			disarmInput2();
		}
		arm();
		processPreview();
	}
	/**
	 * Input 2 counterpart of ap_tglIn1.
	 */
	private void ap_tglIn2() {
		if (tglIn2.state == 1 && !tglIn2.unselectableState) {
			tglIn2.setState(3);
			disarmSlate();
			disarmInput1();
		} else if (tglIn2.state == 0 || tglIn2.unselectableState) {
			tglIn2.setState(2);
			disarmSlate();
			disarmInput1();
		}
		arm();
		processPreview();
	}
	/**
	 * Arms the slate: 1 goes to 3 and 0 to 2. The overlay and both inputs are disarmed, since a
	 * slate take replaces the input selection.
	 */
	private void ap_tglSlate() {
		if (tglSlate.state == 1) {
			tglSlate.setState(3);
			disarmOverlay();
			disarmInput1();
			disarmInput2();
		} else if (tglSlate.state == 0) {
			tglSlate.setState(2);
			disarmOverlay();
			disarmInput1();
			disarmInput2();
		}
		arm();
		processPreview();
	}
	/**
	 * Arms the overlay; ignored while both input buttons are 0. With an input armed, 0 goes to 2
	 * and 1 to 3, disarming the slate, and an overlay already armed becomes 3 when an input shows
	 * 1. With no input armed but one selected, 0 goes to 2 and 1 to 3 and the slate is disarmed.
	 */
	private void ap_tglOverlay() {
		if (tglIn1.state == 0 && tglIn2.state == 0)
			return;
		if (tglIn1.state == 2 || tglIn1.state == 3 || tglIn2.state == 2
				|| tglIn2.state == 3) {
			if (tglOverlay.state == 0) {
				tglOverlay.setState(2);
				disarmSlate();
			} else if (tglOverlay.state == 1) {
				tglOverlay.setState(3);
				disarmSlate();
			} else if (tglIn1.state == 1 || tglIn2.state == 1) {
				tglOverlay.setState(tglOverlay.state == 0 ? 2 : 3);
			}
			arm();
			processPreview();
			return;
		}
		if (tglIn1.state == 1 || tglIn2.state == 1) {
			if (tglOverlay.state == 0) {
				tglOverlay.setState(2);
			} else if (tglOverlay.state == 1) {
				tglOverlay.setState(3);
			}
			disarmSlate();
		}
		arm();
		processPreview();
	}
	/**
	 * The disarm helpers return an armed button to 0 and leave a button showing 1, the live state,
	 * untouched.
	 */
	private void disarmSlate() {
		if (tglSlate.state != 1)
			tglSlate.setState(0);
	}
	private void disarmInput2() {
		if (tglIn2.state != 1)
			tglIn2.setState(0);
	}
	private void disarmInput1() {
		if (tglIn1.state != 1)
			tglIn1.setState(0);
	}
	private void disarmOverlay() {
		if (tglOverlay.state != 1)
			tglOverlay.setState(0);
	}
	/**
	 * Sends the armed changes under TAKE_OBJ. An armed input is selected, turning a live slate off
	 * first. An overlay at 2 is turned on if off. A live overlay at 1 is turned off when the take
	 * also selects an input, arms the slate or takes an input at 3 again; at 3 it stays on. An
	 * armed slate is turned on. With nothing sent the buttons are reset, and disarm always ends
	 * the countdown, which through display and cancel rebuilds the buttons from the card.
	 */
	private void take() {
		synchronized (TAKE_OBJ) {
			try {
				boolean sent = false;
				int btn1_st = tglIn1.state;
				int btn2_st = tglIn2.state;
				if (tglIn1.state == 2) {
					if (tglSlate.state == 1)
						setParameter("vSlateEnabled", "SET", new Integer(0));
					sendProxyMessage("vInput1Selection", new Integer(1));
					sent = true;
				}
				if (tglIn2.state == 2) {
					if (tglSlate.state == 1)
						setParameter("vSlateEnabled", "SET", new Integer(0));
					sendProxyMessage("vInput2Selection", new Integer(1));
					sent = true;
				}
				if (tglOverlay.state == 2) {
					if (overlayEnable == 0) {
						sendProxyMessage("vOverlayEnabled", new Integer(1));
						sent = true;
					}
				} else if (tglOverlay.state == 1) {
					if ((sent || tglSlate.state == 2 || btn1_st == 3 || btn2_st == 3)
							&& overlayEnable == 1) {
						sendProxyMessage("vOverlayEnabled", new Integer(0));
						sent = true;
					}
				}
				if (tglSlate.state == 2) {
					sendProxyMessage("vSlateEnabled", new Integer(1));
					sent = true;
				}
				if (!sent) {
					processControlButtons();
				}
			} catch (Exception ex) {
				log.error("take", ex);
			}
			disarm();
		}
	}
	/**
	 * Rebuilds all button states from the card's values: the slate first, since it sets the inputs
	 * unselectable, then the overlay, then the inputs from the output.
	 */
	private void cancel() {
		processSlateButton();
		processOverlayButton();
		processControlButtons();
	}
	/**
	 * Previews what Take would show: an armed overlay first, else an armed slate with its
	 * background colour, else an empty preview.
	 */
	private void processPreview() {
		SlateOverlayPanel slateOverlay = null;
		if (tglOverlay.state == 2) {
			slateOverlay = new SlateOverlayPanel(0, GAP, FInside);
			slateOverlay.init(overlayText);
			slateOverlay.refreshText();
			slateOverlay.setOverlayPosition((overlayPosition == 1) ? 0 : 1);
			showPreview(slateOverlay);
			so_lblPreview.setText("Overlay Preview");
		} else if (tglSlate.state == 2) {
			slateOverlay = new SlateOverlayPanel(1, GAP, FInside);
			slateOverlay.init(slateText);
			int[] rgb = getSlateBGColor(yCbCrColor_Slate);
			Color c = new Color(YCbCrPaletteBasic.checkRange(rgb[0]), YCbCrPaletteBasic.checkRange(rgb[1]), YCbCrPaletteBasic.checkRange(rgb[2]));
			slateOverlay.setSlateBackgroundColor(c);
			slateOverlay.refreshText();
			showPreview(slateOverlay);
			so_lblPreview.setText("Service Slate Preview");
		} else {
			so_previewPanel.removeAll();
			so_previewPanel.validate();
			so_previewPanel.invalidate();
			so_previewPanel.repaint();
			so_lblPreview.setText("");
		}
	}
	/**
	 * Centres a preview 193 pixels wide in the preview panel; a 300-pixel panel gives x = 53, and
	 * a panel narrower than the preview gives a negative x.
	 */
	private void showPreview(SlateOverlayPanel slateOv) {
		so_previewPanel.removeAll();
		Dimension d = getDim(193.54999999999998);
		int x = (so_previewPanel.getWidth() - d.width) / 2;
		int y = 0;
		slateOv.setBounds(x, y, d.width, d.height);
		so_previewPanel.add(slateOv);
		so_previewPanel.validate();
		so_previewPanel.invalidate();
		slateOv.validate();
		slateOv.invalidate();
		slateOv.repaint();
	}
	/**
	 * Restarts the ten-second countdown while anything is armed, including an overlay at 3; with
	 * nothing armed it disarms.
	 */
	private void arm() {
		if (tglIn1.state != 2 && tglIn1.state != 3 && tglIn2.state != 2
				&& tglIn2.state != 3 && tglSlate.state != 2
				&& tglOverlay.state != 2 && tglOverlay.state != 3)
			disarm();
		else {
			takeTimer.startCount();
			display();
		}
	}
	/**
	 * Stops the countdown; display then sees 0 and cancels.
	 */
	private void disarm() {
		takeTimer.stopCount();
		display();
	}
	/**
	 * Shows the seconds left and turns Take red. At 0 the text and colour reset and cancel
	 * rebuilds the buttons, so expiry and disarm both drop any armed state. TakeTimer.timeout
	 * calls it on every tick as well.
	 */
	private void display() {
		if (takeTimer.counter > 0) {
			lblTake.setText("<html>Take will cancel in " + takeTimer.counter
					+ " seconds</html>");
			btnTake.setBackground(Color.red);
		} else {
			lblTake.setText("");
			btnTake.setBackground(MetalLookAndFeel.getPrimaryControl());
			cancel();
		}
	}
	/**
	 * Raised bevel drawn with antialiased lines at half-pixel offsets; its insets are 2 at the
	 * top, 1 at each side and none at the bottom.
	 */
	static class _BevelBorder extends BevelBorder {
		_BevelBorder(Color dark, Color light) {
			super(RAISED, dark, light);
		}

		protected void paintRaisedBevel(Component c, Graphics g, int x, int y,
				int width, int height) {
			Color oldColor = g.getColor();
			int h = height;
			int w = width;
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.translate(x, y);
			g.setColor(getHighlightOuterColor(c));
			Line2D.Double l1 = new Line2D.Double(0, 0, .5, h - 1);
			Line2D.Double l2 = new Line2D.Double(.5, 0, w, .5);
			g2D.draw(l1);
			g2D.draw(l2);
			g.setColor(getHighlightInnerColor(c));
			l1 = new Line2D.Double(.5, .5, .5, h - 1);
			g2D.draw(l1);
			g.setColor(getShadowOuterColor(c));
			l1 = new Line2D.Double(0, h - .5, w - .5, h - .5);
			l2 = new Line2D.Double(w - .5, .5, w - .5, h - 1);
			g2D.draw(l1);
			g2D.draw(l2);
			g.setColor(getShadowInnerColor(c));
			l1 = new Line2D.Double(.5, h - 1, w - .5, h - 1);
			l2 = new Line2D.Double(w - 1, .5, w - .5, h - 2);
			g2D.draw(l1);
			g2D.draw(l2);
			g.translate(-x, -y);
			g.setColor(oldColor);
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		}

		public Insets getBorderInsets(Component c) {
			return new Insets(2, 1, 0, 1);
		}
	}
	/**
	 * Draws player titles at y = 12, above the players placed by layoutThumbnailWindows: one title
	 * at x = 170 for a single player, or one per checked thumbnail at x = 70 and y = 12 or 172
	 * when stacked.
	 */
	class BackgroundPlayerPanelUI extends PanelUI {
		public void paint(Graphics g, JComponent c) {
			super.paint(g, c);
			if (activeThCount == -1 || activeThCount == 0)
				return;
			if (activeThCount == 1) {
				drawPlayerTitle(HCO1821_0066Interface.TH_GRP[activeThIndex], g,
						170, 12);
				return;
			}
			int _w = 200;
			int _h = 160;
			if (thChkVal[0] == 1)
				drawPlayerTitle(HCO1821_0066Interface.TH_GRP[0], g, _w / 2
						- 30, 12);
			if (thChkVal[1] == 1)
				drawPlayerTitle(HCO1821_0066Interface.TH_GRP[1], g, _w / 2
						- 30, _h + 12);
			if (thChkVal[2] == 1)
				drawPlayerTitle(HCO1821_0066Interface.TH_GRP[2], g, _w + _w / 2
						- 30, 12);
			if (thChkVal[3] == 1)
				drawPlayerTitle(HCO1821_0066Interface.TH_GRP[3], g, _w + _w / 2
						- 30, _h + 12);
		}

		void drawPlayerTitle(String title, Graphics g, int x, int y) {
			g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
			g.drawString(title, x, y);
		}
	}
	/**
	 * Paints a switch diagram box: the LCD background, then its input name and format centred on
	 * two lines, red when in error.
	 */
	class PanelSwitchUI extends PanelUI {
		LCDUI lcdUI = new LCDUI();

		public void paint(Graphics g, JComponent c) {
			if (allDataInProgress)
				return;
			lcdUI.paint(g, c);
			JButtonPanel btnPanel = (JButtonPanel) c;
			int w = c.getWidth();
			int h = c.getHeight();
			if (w <= 0 || h <= 0)
				return;
			FontRenderContext frc = new FontRenderContext(null, true, true);
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			drawButton(g2D, 0, 1, w, h - 2, new String[] { btnPanel.input,
					btnPanel.format }, btnPanel.inError, frc);
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		}

		/**
		 * Lines are spaced h / n - 2 apart with the first baseline one step below y; with h = 60,
		 * two lines and y = 1 the step is 28 and the baselines fall at 29 and 57.
		 */
		void drawButton(Graphics2D g, int x, int y, int w, int h,
				String[] text, boolean inError, FontRenderContext frc) {
			g.setColor(inError ? Color.RED : Color.WHITE);
			if (text == null)
				return;
			int hGap = h / text.length - 2;
			for (int i = 0; i < text.length; i++) {
				if (text[i] == null)
					continue;
				TextLayout tl = new TextLayout(text[i], mapText15, frc);
				AttributedString as = new AttributedString(text[i], mapText15);
				Rectangle2D r = tl.getBounds();
				g.drawString(as.getIterator(), (int) (x + (w - r.getWidth())
						/ 2.0d), y + (i + 1) * hGap);
			}
		}
	}
	/**
	 * Handles the panel's own checkboxes and radios, ignored during the bulk load: the streaming
	 * checkbox sends through chProxyProcessorTake, a meter radio records and applies its OFF/RALM
	 * state, and a thumbnail checkbox lays out again and starts or stops its player.
	 */
	class SelectionListenerImpl implements SelectionListener {
		public void select(SelectableObject source, final int selectedIndex) {
			if (allDataInProgress)
				return;
			if (source == chkTakeControl) {
				chProxyProcessorTake.setServiceParam("SET", new Integer(
						selectedIndex));
				return;
			}
			int idx = -1;
			for (int i = 0; i < 4; i++)
				if (source == mmAlmRadio[i]) {
					idx = i;
					break;
				}
			if (idx != -1) {
				mmAlmDisplay[idx] = selectedIndex;
				processAlmMMClick(idx);
				return;
			}
			for (int i = 0; i < 2; i++)
				if (source == thChk[i]) {
					idx = i;
					break;
				}
			if (idx != -1) {
				thChkVal[idx] = selectedIndex;
				layoutThumbnailWindows();
				refreshThChk(idx);
			}
		}
	}


    /**
     * Paints an input's alarm levels as two coloured circles above and below a bar; the bar is
     * green while the input is routed to the output. Input 0's connector runs down from the bar
     * and input 1's runs up to it.
     */
    class PanelLevelUI extends PanelUI {
	public void paint(Graphics g, JComponent c) {
		if (allDataInProgress)
			return;

		JLevelPanel btnPanel = (JLevelPanel)c;
		int w = c.getWidth();
		int h = c.getHeight();
		if (w > 0 && h > 0) {
			FontRenderContext frc = new FontRenderContext(null, true, true);
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			drawLevels(g2D, btnPanel, frc);
			
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		}
	}

	/**
	 * hLevel, half the height minus 10, is both the circle size and the bar's offset: a height of
	 * 80 gives 30-pixel circles and a bar from y = 37 to 43. Negative levels are replaced by 3 in
	 * the array itself, so they draw gray.
	 */
	void drawLevels(Graphics2D g, JLevelPanel c, FontRenderContext frc) {
	    if (c.levels != null) {
	       int hLevel = c.getHeight() / 2 - 10;
	       if (c.showLevels) {
	        // negative levels fall back to status 3
	        if (c.levels[0] < 0)
	           c.levels[0] = 3;
	        g.setColor(getColor(c.levels[0]));
			drawCircle(g, "Level 1", 2, 5, hLevel, frc);

	        if (c.levels[1] < 0)
	           c.levels[1] = 3;
	        g.setColor(getColor(c.levels[1]));
			drawCircle(g, "Level 2", 2, c.getHeight()- hLevel - 5,
				   hLevel, frc);
	       }
	       g.setPaint(c.selected ? Color.GREEN : Color.BLACK);
	       int w2 = 2 * c.getWidth() / 3;
	       g.fillRect(0, hLevel+7, w2, 6);
           if (c.input == 0)
	          g.fillRect(w2, hLevel+7, 6, c.getHeight());
	       else
	          g.fillRect(w2, 0, 6, hLevel+7+6);
           }
	}

	/**
	 * Fills the circle and writes the label to its right, vertically centred on the circle.
	 */
	void drawCircle(Graphics2D g, String text, int startX, int startY,
		int rad, FontRenderContext frc) {
		g.fillOval(startX, startY, rad, rad);
		AttributedString as = new AttributedString(text, mapText15);
		TextLayout tl = new TextLayout(text, mapText15, frc);
		Rectangle2D r = tl.getBounds();
		g.drawString(as.getIterator(), (startX + rad + 2),
			(int)(startY + (rad + r.getHeight()) / 2));
	}
    }
    /**
     * Paints the connector from the routed input to the output: with input 1 routed the upper half
     * of the vertical line is green and the lower black, otherwise the reverse; the horizontal
     * link to the output is always green.
     */
    class ConnectionPanelUI extends PanelUI {
	public void paint(Graphics g, JComponent c) {
		if (allDataInProgress)
			return;

		int w = c.getWidth();
		int h = c.getHeight();
		if (w > 0 && h > 0) {
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	       int w2 = 2 * c.getWidth() / 3;
	       int h2 = c.getHeight() / 2;
	       if (inToOut == 0) {
		  g2D.setPaint(Color.BLACK);
		  g2D.fillRect(w2, h2, 6, h2+10);
		  g2D.setPaint(Color.GREEN);
		  g2D.fillRect(w2, 0, 6, h2);
		  g2D.fillRect(w2, h2, w2, 6);
	       } else {
		  g2D.setPaint(Color.BLACK);
		  g2D.fillRect(w2, 0, 6, h2);
		  g2D.setPaint(Color.GREEN);
	          g2D.fillRect(w2, h2, 6, h2+10);
		  g2D.fillRect(w2, h2, w2, 6);
	       }
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		}
	}
    }
    /**
     * Level circles and selection state for one input; levels is the array received with
     * vInputAlarm1 or vInputAlarm2 and stays null until then, which PanelLevelUI skips.
     */
    class JLevelPanel extends JPanel {
	int[] levels;
	boolean selected;
	int input;
	boolean showLevels = true;

	JLevelPanel(int input) {
	    this.input = input;
	}

	void setLevels(int[] l) {
	    levels = l;          
	}
	
	void setSelected(boolean b) {
	    selected = b;
	}
    }
	/**
	 * Switch diagram on a 3 by 3 grid: input boxes and level panels on the left, the connector in
	 * the middle and the output box on the right. The output box mirrors whichever input inToOut
	 * selects.
	 */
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
			super(10, 10, 10, 10);
			setOpaque(true);
			setLayout(new MTGridLayout(3, 3));
			btnIn1 = new JButtonPanel("Input 1");
			btnIn2 = new JButtonPanel("Input 2");
			btnOut = new JButtonPanel("Output");

			add(btnIn1, new MTGridLayoutConstraint(0, 0, 1, 1));
			add(btnIn2, new MTGridLayoutConstraint(2, 0, 1, 1));
			add(btnOut, new MTGridLayoutConstraint(1, 2, 1, 1));

			btnIn1.setUI(ui);
			btnIn2.setUI(ui);
			btnOut.setUI(ui);

			lvlPanel1 = new JLevelPanel(0);
			lvlPanel2 = new JLevelPanel(1);

			lvlPanel1.setUI(lvlUI);
			lvlPanel2.setUI(lvlUI);

			add(lvlPanel1, new MTGridLayoutConstraint(0, 1, 1, 1));
			add(lvlPanel2, new MTGridLayoutConstraint(2, 1, 1, 1));

			conPanel = new JPanel();
			conPanel.setUI(conPanelUI);
			add(conPanel, new MTGridLayoutConstraint(1, 1, 1, 1));

			btnIn1.setOpaque(false);
			btnIn2.setOpaque(false);
			btnOut.setOpaque(false);
			lvlPanel1.setOpaque(false);
			lvlPanel2.setOpaque(false);
			conPanel.setOpaque(false);
		}

		/**
		 * Updates an input box and, when that input is routed, the output box too.
		 */
		void setFormat(int in, String format, boolean inError) {
			if (in == 0) {
				btnIn1.setFormat(format,inError);
			} else if (in == 1) {
				btnIn2.setFormat(format,inError);
			}

			if (inToOut == in)
				btnOut.setFormat(format,inError);
		}

		void setLevels(int in, int[] levels) {
			if (in == 0) {
				lvlPanel1.setLevels(levels);
			} else {
				lvlPanel2.setLevels(levels);
			}
		}

		/**
		 * Copies the routed input's text to the output box and marks that input's level panel
		 * selected.
		 */
		void setOutput(int out) {
			output = out;
			btnOut.setFormat(output == 0 ? btnIn1.format :
			btnIn2.format, output == 0 ? btnIn1.inError : btnIn2.inError);
			lvlPanel1.setSelected(output == 0);
			lvlPanel2.setSelected(output == 1);
		}
	}
	/**
	 * Paints the timing display, recomputing its geometry from the component size on every paint:
	 * a reference marker in the middle, the output offset bar in section 2 and the input bars in
	 * sections 1 and 3, coloured from their timing alarms or gray while the reference status is
	 * not 1.
	 */
	class TimingDiaplyUI extends PanelUI {
		int w, h;
		int middleW;
		double lineW;
		int lineH;
		int hSection;
		RoundRectangle2D.Double rrBack;
		RoundRectangle2D.Double rrRef;
		LCDUI lcdUI = new LCDUI();

		TimingDiaplyUI() {
			lcdUI.setCorner(0);
			lcdUI.setInsideGradientPixelsWidth(0);
			lcdUI.setOutsidePixelsWidth(0);
		}

		/**
		 * lineW divides the width into twice DISPLAY_LINES steps: 240 pixels gives 20 per line and
		 * a middle of 120. hSection is a quarter of the height left below the 20-pixel title row.
		 */
		private void buildGui() {
			middleW = w / 2;

			rrBack = new RoundRectangle2D.Double(0,0,w,h,0,0);

			lineW = (double)w / (DISPLAY_LINES * 2.0);

			int refTop = 20;
			hSection =  (h - refTop) / 4;
			rrRef = new RoundRectangle2D.Double(
					middleW-3,refTop,
					6,h-refTop-2,3,3);
		}

		public void paint(Graphics g, JComponent c) {
			lcdUI.paint(g, c);
			// Check if the component is initialized
			w = c.getWidth();
			h = c.getHeight();
			if(w == 0 || h == 0) return;
			buildGui();
			
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			
			g2D.setPaint(DIAPLY_REF);
			g2D.fill(rrRef);
			g2D.drawString(atRef.getIterator(), w / 2 - 6, 15);

			AttributedString outAS = new AttributedString(
				"Output [" + TIMING_OUT[outTiming] + " line]", mapText12);
			draw(TIMING_OUT[outTiming], g2D, 2, Color.BLUE,
				 new AttributedString[] { outAS });

			drawVerticalLine(g2D,TIMING_OUT[outTiming]);

			String text;
			if (getColor(timingAlarm1) != Color.GRAY && refStatus == 1) {
				text = "Input 1 [" +
					decimalTimingFormat.format(inToRefTiming[0]==0?0:-inToRefTiming[0])
					+ " line]";
			} else
				text = "Input 1: Not applicable";
			AttributedString in1_1As = new AttributedString(text, mapText12);

			if (getColor(timingAlarm2) != Color.GRAY && refStatus == 1) {
				text = "Input 2 [" +
					decimalTimingFormat.format(-inToRefTiming[1]==0?0:-inToRefTiming[1])
					+ " line]";
			} else
				text = "Input 2: Not applicable";
			AttributedString in2_1As = new AttributedString(text, mapText12);

			// Offsets are negated to match the text labels.
			double x = -inToRefTiming[0];
			Color color = refStatus != 1 ? Color.GRAY :
					getColor(timingAlarm1);
			draw(x, g2D, 1, color, new AttributedString[] { in1_1As });

			x = -inToRefTiming[1];
			color = refStatus != 1 ? Color.GRAY :
					getColor(timingAlarm2);
			draw(x, g2D, 3, color, new AttributedString[] { in2_1As });
			
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_DEFAULT);
			super.paint(g,c);
		}

		/**
		 * Marks the output timing window: two dashed green lines two lines apart, the right one at
		 * the output offset, and a red strip along the bottom with that window green. With middle
		 * 120, 20 pixels per line and offset 0.5, the lines fall at 130 and 90.
		 */
		void drawVerticalLine(Graphics2D g2D, double value) {
			double hPosLeftLine = 0;
			double hPosRightLine = 0;
			if (value == 0) {
				hPosRightLine = middleW;
			} else if (value > 0) {
				hPosRightLine = middleW + value * lineW;
			} else {
				hPosRightLine = middleW + value * lineW;
			}
			hPosLeftLine = hPosRightLine - 2 * lineW;
			g2D.setPaint(Color.GREEN);
			int hGap = h / 20;
			for (int i = 0; i < 20; i += 2) {
				g2D.drawLine((int)hPosRightLine, i * hGap,
					(int)hPosRightLine, (i+1)*hGap);
				g2D.drawLine((int)hPosLeftLine, i * hGap,
					(int)hPosLeftLine, (i+1)*hGap);
			}
			g2D.setPaint(Color.RED);
			g2D.fillRect(0, h-10, w, 10);
			g2D.setPaint(Color.GREEN);
			g2D.fillRect((int)hPosLeftLine, h-10,
				(int)(hPosRightLine - hPosLeftLine + 1), 10);
		}

		/**
		 * Draws a bar from the middle to the offset in the given section. Offsets under 0.1 line
		 * show a 6-pixel mark; others are clamped to DISPLAY_LINES either way. A bar for -2 with
		 * 20 pixels per line starts at (6 - 2) * 20 = 80 and is 40 long, ending at the middle.
		 * Text sits left of the middle for negatives and right otherwise.
		 */
		void draw(double value, Graphics2D g2D, double section, Color p,
			AttributedString[] text) {
			double hStart = 0;
			double hLen = 0;
			int vStart = 0;
			int hTextStart = 0;
			int vTextStart = 0;

			if (Math.abs(value) < 0.1) {
				hStart = middleW - 3;
				hLen = 6;
				hTextStart = middleW + 15;
			} else {
				if (value < 0) {
					hTextStart = middleW - 125;

					if (value < -DISPLAY_LINES)
					   value = -DISPLAY_LINES;

					hStart = (DISPLAY_LINES + value)
						 * lineW;
				} else if (value > 0) {
					hTextStart = middleW + 15;
					if (value > DISPLAY_LINES)
					   value = DISPLAY_LINES;

					hStart = middleW;
				}
				hLen = Math.abs(value) * lineW;

			}
			g2D.setPaint(p);
			// Sections count from the top: with a height of 100, hSection is 20 and sections 1, 2
			// and 3 start at y = 40, 60 and 80.
			vStart = (int)(h - (4 - section) * hSection);
			RoundRectangle2D.Double r = new RoundRectangle2D.Double(
					hStart, vStart, hLen, 5,0,0);
			g2D.fill(r);
			if (text != null) {
				if (text.length == 1) {
					vTextStart = vStart - 10 + 5;
					g2D.drawString(text[0].getIterator(), hTextStart,
								vTextStart);
				} else if (text.length == 2) {
					vTextStart = vStart - 10 + 5;
					g2D.drawString(text[0].getIterator(), hTextStart,
							vTextStart);

					vTextStart = vStart + 10 + 5;
					g2D.drawString(text[1].getIterator(), hTextStart,
							vTextStart);
				}
			}

		}
	}
    class GlobalAlarmCellRenderer extends JPanel implements TableCellRenderer {
        JLabel lblCurrent = new JLabel();

    	GlobalAlarmCellRenderer()
    	{
    		setLayout(new MTGridLayout(1,10));
				
			lblCurrent.setFont(HCO1831_67.fntStatus);
			lblCurrent.setBorder(HCO1831_67.ALARM_BORDER);
			lblCurrent.setOpaque(true);
			add(lblCurrent,new MTGridLayoutConstraint(0,4,1,2));
    	}

	   // value must be a GlobalStatusItem or the cast throws.
           // Only column 3 sets the color; other columns return this shared panel with whatever
           // background was set last.
         public Component getTableCellRendererComponent(JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        boolean hasFocus,
                                                        int row,
                                                        int column) {
        	GlobalStatusItem stItem=(GlobalStatusItem) value;
           if (column == 3) {
	      lblCurrent.setBackground(getColor(stItem.current1));
	   }
	   return this;
        }       }
    class GlobalAlarmCellRendererTxt extends DefaultTableCellRenderer {
	public Component getTableCellRendererComponent(JTable table,
	Object value, boolean isSelected, boolean hasFocus, int row,
	int column) {
	   Component c = super.getTableCellRendererComponent(
		table, value, isSelected, hasFocus, row, column);
	   boolean enabled = true;
	   // In mode 1, columns 0 and 2 are shown disabled for the first two rows.
           // In operating mode 1, columns 0 and 2 of the first two rows are drawn disabled,
           // matching the rows that cannot be edited.
	   if (panelOpMode == 1 && (column == 0 || column == 2))
	      enabled =  row > 1;
	   c.setEnabled(enabled);
	   return c;
	}
    }
    /**
     * One row of the Global alarms table; processMsg stores a value in the field whose unprefixed
     * key matches.
     */
    class GlobalStatusItem {
		int current1;
		String title;
		int alarmIndex;
		int enable1;
		int ledColor;

    	GlobalStatusItem(String title,int alarmIndex)
    	{
    		this.title=title;
    		this.alarmIndex=alarmIndex;
		}

		void processMsg(String key, int value) {
			if (key.equals(PARAMS_ST[alarmIndex])) {
			    current1 = value;
			} else if (key.equals(PARAMS_E[alarmIndex])) {
			    enable1 = value;
			} else if (key.equals(PARAMS_LED[alarmIndex])) {
			    ledColor = value;
			}
		}
    }


    /**
     * Renders both input columns of an alarm row: column 1 from input 1, column 2 from input 2.
     * When settings are shared, alarmMode not 0, column 2 keeps input 2's status swatch but shows
     * input 1's enable and level in brackets.
     */
    class AlarmCellRenderer extends JPanel implements TableCellRenderer {
    	JLabel lblProbing=new JLabel();
    	JLabel lblLevel=new JLabel();
    	JLabel lblCurrent=new JLabel();
    	
    	AlarmCellRenderer()
    	{
    		setLayout(new MTGridLayout(1,10));
			lblProbing.setFont(MTBeanConstants.fnt10);
			add(lblProbing,new MTGridLayoutConstraint(0,0,1,4));

			lblLevel.setFont(MTBeanConstants.fnt10);
			add(lblLevel,new MTGridLayoutConstraint(0,4,1,3));
				
			lblCurrent.setFont(HCO1831_67.fntStatus);
			lblCurrent.setBorder(HCO1831_67.ALARM_BORDER);
			lblCurrent.setOpaque(true);
			add(lblCurrent,new MTGridLayoutConstraint(0,7,1,2));
    	}

         public Component getTableCellRendererComponent(JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        boolean hasFocus,
                                                        int row,
                                                        int column) {
        	StatusItem stItem=(StatusItem) value;
        	
        	if (column==1)
        	{
        		lblCurrent.setBackground(getColor(stItem.current1));
				lblProbing.setText(stItem.showEnabled ? getEnableText(stItem.enable1) : null);
				lblLevel.setText(stItem.showLevel ? getLevelText(stItem.level1) : null);
				lblLevel.setEnabled(stItem.enable1==1);
        	}
        	else
        	{
        		lblCurrent.setBackground(getColor(stItem.current2));
        		
        		if (alarmMode==0)
        		{
					lblProbing.setText(stItem.showEnabled ? getEnableText(stItem.enable2) : null);
					lblLevel.setText(stItem.showLevel ? getLevelText(stItem.level2) : null);
					lblLevel.setEnabled(stItem.enable2==1);
        		}
        		else
        		{
					lblProbing.setText(stItem.showEnabled ? "[" + getEnableText(stItem.enable1) +"]": null);
					lblLevel.setText(stItem.showLevel ? "[" + getLevelText(stItem.level1) +"]": null);
					lblLevel.setEnabled(stItem.enable1==1);
        		}
        	}

            return this;
        }        	

         private String getEnableText(int enableValue )
         {
         	return (enableValue==1) ? " ON" : " OFF";
         }

         private String getLevelText(int levelValue)
         {
         	return (levelValue>=0 && levelValue<LEVEL_VALUES.length) ? LEVEL_VALUES[levelValue] : null;
         }
   }
    /**
     * Sub-header splitting the width into elevenths: Alarm gets four, Level three and Status four.
     * A 110-pixel header gives boxes starting at x = 2, 42 and 72.
     */
    class InputTableHeader extends JPanel  {
        
        // Paints the table header
        public void paint(Graphics g)
        {
            int w=getWidth();
            int h=getHeight();


            double wid=w/11.0;

			g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
            
            g.fill3DRect(2,0,(int)(wid*4-2),h,true); //Probing

            g.fill3DRect((int)(wid*4+2),0,(int)(wid*3-2),h,true); //Level

            g.fill3DRect((int)(wid*7+2),0,(int)(wid*4-2),h,true); //Status
            
            g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            g.drawString(atProbing.getIterator(),5,(h-2)); 

            g.drawString(atLevel.getIterator(),(int)(wid*4+5),(h-2)); 

            g.drawString(atStatus.getIterator(),(int)(wid*7+5),(h-2)); 

        }
    }
    // Parameter panel with threshold and duration sliders
    class ThresholdDuration extends LevelAlarmPanel implements RangeControlledListener,ProxyProcessorListener
    {
        RangeProxyProcessor pp_Threshold;
        Slider2 sldrThreshold;
        
        /**
         * Both processors start on input 1's keys for parameter indices 1 and 5; setParamIndex
         * rebinds them to the selected alarm.
         */
        RangeProxyProcessor pp_Duration=new RangeProxyProcessor(INPUT_PREFIX[0]+PARAMS_D[1],this);
        Slider2 sldrDuration;
		
    	ThresholdDuration()
    	{
    		super();
                
    		HCO1831_67.this.components.add(pp_Duration);
			sldrDuration=new Slider2(true,"Duration",true,false,1,1,0,0,1,1,false);
			add(sldrDuration,new MTGridLayoutConstraint(3,0,2,5));
            
            pp_Threshold=new RangeProxyProcessor(INPUT_PREFIX[0]+PARAMS_V[5],this);
            HCO1831_67.this.components.add(pp_Threshold);
			sldrThreshold=new Slider2(true,"Threshold",true,false,1,1,0,0,1,1,false);
			add(sldrThreshold,new MTGridLayoutConstraint(1,0,2,5));
			
			sldrDuration.addRangeControlledListener(this);
			sldrThreshold.addRangeControlledListener(this);
    	}
    	
        /**
         * Rebinds duration and threshold to the alarm's keys where the alarm has them; a null
         * entry leaves the previous binding in place.
         */
        void setParamIndex(int input,int index)
        {
            super.setParamIndex(input,index);

            if (PARAMS_D[index]!=null)
			{
                assignParameter2(pp_Duration,getMyKey(PARAMS_D),getMyKey(PARAMS_D_INFO));
			}

            if (PARAMS_V[index]!=null)
            {
                assignParameter2(pp_Threshold,getMyKey(PARAMS_V),getMyKey(PARAMS_V_INFO));
			}
        }

		/**
		 * Sends a slider change under the current alarm's key for this panel's input.
		 */
		public void valueSelected(RangeControlledObject source, int value) {
			
			if (source==sldrDuration)
				HCO1831_67.this.sendProxyMessage(getMyKey(PARAMS_D),new Integer(value));
			else if (source==sldrThreshold)
				HCO1831_67.this.sendProxyMessage(getMyKey(PARAMS_V),new Integer(value));
		}        	    	

		public int getLastReceivedValue(RangeControlledObject source) 
		{
			return -1;
		}

         /**
          * Applies slider ranges only for this panel's current keys; ignored before an alarm is
          * assigned.
          */
         public void newInfo(String key, Object val)
         {
             if (idxParam==-1 || key==null)
                 return;
                 
             if (val instanceof MTSliderInfo)
             {
                 MTSliderInfo sl=(MTSliderInfo) val;
                 if (isCorrectKey(PARAMS_D,key))
                     sldrDuration.updateGui(sl.min,sl.max,sl.step,sl.fstep,sl.nominal,sl.unit,true);
                 else if (isCorrectKey(PARAMS_V,key))
                     sldrThreshold.updateGui(sl.min,sl.max,sl.step,sl.fstep,sl.nominal,sl.unit,true);
             }
         }
         
         public void newVal(String key,Object val)
         {
             if (idxParam==-1 || key==null)
                 return;

             if (isCorrectKey(PARAMS_D,key))
                 sldrDuration.updateValue(((Integer) val).intValue());
             else if (isCorrectKey(PARAMS_V,key))
                 sldrThreshold.updateValue(((Integer) val).intValue());
         }

    	protected void setBeanEnabled(boolean b)
    	{
            super.setBeanEnabled(b);
			sldrDuration.setBeanEnabled(b);
            sldrThreshold.setBeanEnabled(b);
    	}
    	
        protected void cleanUp() {
            cleanUp(pp_Threshold);
            cleanUp(sldrThreshold);
            cleanUp(pp_Duration);
            cleanUp(sldrDuration);
            
			super.cleanUp();
        }
    	
    }
    /**
     * Duration panel whose slider shows seconds texts: values are capped at 13 and displayed
     * through getDurationSecValue, so 13 reads 5. The capped value is kept in durationValue for
     * getLastReceivedValue.
     */
    class DurationAlarmPanel2 extends DurationAlarmPanel implements CustomizedTextProvider
    {
    	DurationAlarmPanel2()
    	{
    		super();
			sldrDuration.setSendModeOnly(true);
			sldrDuration.showMinMax(false);
			sldrDuration.getTextField().setEditable(false);
			sldrDuration.setCustomizedTextProvider(this);
    	}
    	
    	public String getCustomizedText(Object source, int valueToCustomize)
    	{
    		if (source==sldrDuration)
    		{
    			return getDurationSecValue(valueToCustomize);
    		}
    		
    		return "";
    	}
    	
		public void newVal(String key, Object val) 
		{
			if (idxParam==-1 || key==null)
				return;
				
			if (isCorrectKey(PARAMS_D,key) )
			{
				int v=((Integer) val).intValue();
				if (v>13)
					v=13;
				sldrDuration.updateValue(v);
				sldrDuration.setStringValue(getDurationSecValue(v));
				durationValue=v;
			}
		}
    }
    /**
     * Table model of the Global alarms: column 0 title, 1 enable checkbox, 2 LED colour, 3 status
     * swatch. In operating mode 1 the first two rows show disabled and refuse edits. Edits send
     * the parameter of GLOBAL_TGL_TO_PARAM_CONV[row].
     */
    class GlobalAlarmsTableModel extends AbstractTableModel implements ProxyProcessorListener
    {
    	ArrayList list=new ArrayList();
    	HashMap acessMap=new HashMap();
    	    	    	       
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
    	
    	public Object getValueAt(int row,int col)
    	{
    		GlobalStatusItem stItem=(GlobalStatusItem) list.get(row);
    		
    		if (stItem==null)
    			return null;
    		
    		if (col==0)
    			return stItem.title;
    		
    		if (col==1)
    		{
    			if (panelOpMode==1 && row<2)
    				return Boolean.FALSE;
    				
    		    return stItem.enable1==1 ? Boolean.TRUE : Boolean.FALSE;
    		}
    		
    		if (col==2)
    			return LED_COLORS[stItem.ledColor];
    		
    		return stItem;
    	}
    	    	
    	public void setValueAt(Object value,int row,int col)
    	{
    		try
    		{

        		if (col==1)
        		{
    			if (panelOpMode==1 && row<2)
    				return;
    				
                    String key=PARAMS_E[GLOBAL_TGL_TO_PARAM_CONV[row]];
                    sendProxyMessage(key,((Boolean) value).booleanValue() ? new Integer(1) : new Integer(0));
        		}
        		else if (col==2)
        		{
        			// An LED colour is sent as its position in LED_COLORS; a value not in the list
        			// sends nothing.
        			int idx=-1;
        			
        			for (int i=0;i<LED_COLORS.length;i++)
        			{
        				if (LED_COLORS[i].equals(value))
        				{
        					idx=i;
        					break;
        				}
        			}

        			if (idx!=-1)
        			{
                        String key=PARAMS_LED[GLOBAL_TGL_TO_PARAM_CONV[row]];
                        sendProxyMessage(key,new Integer(idx));
        			}
        		}
    		}
    		catch(Exception eX)
    		{
    			log.error("setValueAt",eX);
    		}
    	}
    	
    	public boolean isCellEditable(int row,int col)
    	{
    	    if (panelOpMode==0)
    	        return col==1 || col==2;

    	    return (col==1 || col==2) && row>1;
    	}
    	
    	public Class getColumnClass(int col)
    	{
    		if (col==1)
    			return Boolean.class;
    			
    		return super.getColumnClass(col);	
    	}
    	
    	public void newInfo(String key,Object val)
         {
          
         }

         /**
          * Applies a value to the row registered under the key and repaints only that row.
          */
         public void newVal(String key,Object val)
         {
         	GlobalStatusItem stItem=(GlobalStatusItem) acessMap.get(key);

         	if (stItem!=null)
         	{
         	    	int value=((Integer) val).intValue();

 			    	stItem.processMsg(key,value);
 			    	int row=list.indexOf(stItem);
		    		
		    		if (row!=-1)
		    		{
		    			fireTableRowsUpdated(row,row);
		    		}
         	}
         }
         
         /**
          * Registers a row: the status processor in components, the enable and LED processors in
          * beansCloned, and all three keys in acessMap so newVal finds the row.
          */
         void addAlarm(int alarmIndex,String title)
         {
         	GlobalStatusItem stItem=new GlobalStatusItem(title,alarmIndex);
         	
         	list.add(stItem);
         	
         	GenericProxyProcessor pp=new GenericProxyProcessor(PARAMS_ST[alarmIndex],this);
             components.add(pp);
         	acessMap.put(PARAMS_ST[alarmIndex],stItem);
         	
         	pp=new GenericProxyProcessor(PARAMS_E[alarmIndex],this);
             beansCloned.put(PARAMS_E[alarmIndex],pp);
         	acessMap.put(PARAMS_E[alarmIndex],stItem);
         	
         	pp=new GenericProxyProcessor(PARAMS_LED[alarmIndex],this);
             beansCloned.put(PARAMS_LED[alarmIndex],pp);
         	acessMap.put(PARAMS_LED[alarmIndex],stItem);
         }         
    }
    /**
     * Global alarms tab: the table, a combo editor of LED_COLORS for column 2, the swatch renderer
     * for column 3 and the text renderer for columns 0 and 2.
     */
    class GlobalAlarmsPanel extends JPanel
    {
        JTable table;
        GlobalAlarmsTableModel model;
        
        GlobalAlarmsPanel()
        {
            setLayout(new MTGridLayout(20,2));

            
            model=new GlobalAlarmsTableModel();
            table=new JTable(model);

			table.getTableHeader().setReorderingAllowed(false);
			
            
            
            JComboBox comboBox=new JComboBox();
			comboBox.setFont(MTBeanConstants.fnt10);

			for (int i=0;i<LED_COLORS.length;i++)
			{
				comboBox.addItem(LED_COLORS[i]);
			}

			table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(comboBox));
			
			JScrollPane scrollPane=new JScrollPane(table);
			add(scrollPane,new MTGridLayoutConstraint(0,0,10,2));
            
	    	for (int i=0;i<GLOBAL_NAMES.length;i++)
		    	model.addAlarm(GLOBAL_TGL_TO_PARAM_CONV[i],GLOBAL_NAMES[i]);

			GlobalAlarmCellRenderer cellRenderer=new GlobalAlarmCellRenderer();
			table.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);

			GlobalAlarmCellRendererTxt cellRenderer2=new GlobalAlarmCellRendererTxt();
			table.getColumnModel().getColumn(0).setCellRenderer(cellRenderer2);
			table.getColumnModel().getColumn(2).setCellRenderer(cellRenderer2);
        }
        
        void updateASIMode()
        {
        	boolean alarmsEnabled=(panelOpMode==0);
        	
        }
    }


    /**
     * Level panel plus a duration slider. The processor starts on input 1's keys for parameter
     * index 1 and setParamIndex rebinds it; durationValue is updated only by DurationAlarmPanel2.
     */
    class DurationAlarmPanel extends LevelAlarmPanel implements RangeControlledListener, ProxyProcessorListener {
        RangeProxyProcessor pp_Duration = new RangeProxyProcessor(INPUT_PREFIX[0] + HCO1821_0066Interface.PARAMS_D[1], this);

        Slider2 sldrDuration;

        int durationValue;

        DurationAlarmPanel() {
            components.add(pp_Duration);
            sldrDuration = new Slider2(true, "Duration", true, false, 1, 1, 0, 0, 1, 1, false);

            add(sldrDuration, new MTGridLayoutConstraint(1, 0, 2, 5));
            sldrDuration.addRangeControlledListener(this);

        }

        @Override
        void setParamIndex(int input, int index) {
            super.setParamIndex(input, index);

            if (PARAMS_D[index] != null) assignParameter2(pp_Duration, getMyKey(PARAMS_D), getMyKey(PARAMS_D_INFO));

        }

        public void valueSelected(RangeControlledObject source, int value) {
            if (source == sldrDuration) {
                sendProxyMessage(getMyKey(PARAMS_D), new Integer(value));
            }

        }

        public int getLastReceivedValue(RangeControlledObject source) {
            if (source == sldrDuration) {
                return durationValue;
            }
            return -1;
        }

        public void newInfo(String key, Object val) {
            if (idxParam != -1 && key != null) {
                if (val instanceof MTSliderInfo) {

                    MTSliderInfo sl = (MTSliderInfo) val;

                    if (isCorrectKey(PARAMS_D, key)) sldrDuration.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, true);
                }
            }
        }

        public void newVal(String key, Object val) {
            if (idxParam != -1 && key != null) {

                if (isCorrectKey(PARAMS_D, key)) sldrDuration.updateValue(((Integer) val).intValue());
            }
        }

        protected void setBeanEnabled(boolean b) {
            super.setBeanEnabled(b);
            sldrDuration.setBeanEnabled(b);

        }

        protected void cleanUp() {
            cleanUp(sldrDuration);
            cleanUp(pp_Duration);
            super.cleanUp();

        }

    }
    /**
     * Basic panel plus the level combo, rebound to the alarm's level keys by setParamIndex.
     */
    class LevelAlarmPanel extends BasicAlarmPanel {
        MTComboBox rbLevel = new MTComboBox();

        LevelAlarmPanel() {
            super();

            try {

                rbLevel.setCellsForComponents(2, 3);
            } catch (Exception ex) {
                log.error("LevelAlarmPanel", ex);
            }
            add(rbLevel, new MTGridLayoutConstraint(0, 2, 1, 3));

            try {
                rbLevel.setFramed(false);
                rbLevel.setUseInset(false);
            } catch (Exception e) {
            }

        }

        @Override
        void setParamIndex(int input, int index) {
            super.setParamIndex(input, index);

            if (PARAMS_LEVEL[index] != null) assignParameter1(rbLevel, getMyKey(PARAMS_LEVEL), getMyKey(PARAMS_LEVEL_INFO));

        }

        protected void setBeanEnabled(boolean b) {
            super.setBeanEnabled(b);
            rbLevel.setBeanEnabled(b);

        }

        protected void cleanUp() {
            super.cleanUp();
            cleanUp(rbLevel);

        }

    }
    /**
     * Base of the alarm configuration pages: enable checkbox and LED colour combo bound to the
     * selected alarm's keys for one input. idxParam and in stay -1 until setParamIndex.
     */
    class BasicAlarmPanel extends JPanel {

        MTCheckBox chkEnable;

        int idxParam = -1;

        int in = -1;

        MTComboBox cmbLedColor;

        BasicAlarmPanel() {

            setLayout(new MTGridLayout(6, 5));

            chkEnable = new MTCheckBox();
            add(chkEnable, new MTGridLayoutConstraint(0, 0, 1, 2));

            cmbLedColor = new MTComboBox();
            add(cmbLedColor, new MTGridLayoutConstraint(5, 0, 1, 5));

            try {
                chkEnable.setDescription("Enable");
                chkEnable.setFramed(false);
                cmbLedColor.setCellsForComponents(2, 3);
                cmbLedColor.setFramed(false);
                cmbLedColor.setUseInset(false);
            } catch (Exception e) {
            }

        }

        /**
         * Binds this page to an alarm index and input, skipping keys whose table entry is null,
         * then applies the alarm mode.
         */
        void setParamIndex(int input, int index) {
            idxParam = index;
            in = input;

            if (PARAMS_E[index] != null) assignParameter1(chkEnable, getMyKey(PARAMS_E), getMyKey(PARAMS_E_INFO));

            if (PARAMS_LED[index] != null) assignParameter1(cmbLedColor, getMyKey(PARAMS_LED), getMyKey(PARAMS_LED_INFO));

            refreshAlarmMode();
        }

        /**
         * Points an existing bean at a new key: registers it under both keys in beans, binds the
         * proxy, then loads all data and the key's current value.
         */
        protected void assignParameter1(ProxyProcessor pp, String key, String keyInfo) {
            if (pp != null) {

                try {
                    pp.setParamID(key);
                    pp.setParamIDInfo(keyInfo);
                    beans.put(key, pp);
                    beans.put(keyInfo, pp);

                    pp.setProxy(proxy);
                    pp.processAllData();
                    pp.processUpdate(key);

                } catch (Exception e) {
                    log.error("assignParameter1", e);
                }

            }
        }

        /**
         * Same as assignParameter1 for a range processor, which takes only the value key.
         */
        protected void assignParameter2(AbstractProxyProcessor pp, String key, String keyInfo) {
            if (pp != null) {
                pp.setParameterID(key);

                beans.put(key, pp);
                beans.put(keyInfo, pp);

                pp.setProxy(proxy);
                pp.processAllData();
                pp.processUpdate(key);

            }
        }

        // Inputs 0 and 1 get their input prefix; any other input uses the bare parameter name
        protected String getMyKey(String[] params) {
            if (in == 0 || in == 1) return INPUT_PREFIX[in] + params[idxParam];
            else return params[idxParam];
        }

        /**
         * True when the key is this page's key from the table; false when the alarm has no entry
         * in it.
         */
        protected boolean isCorrectKey(String[] params, String key) {
            if (params[idxParam] != null) {
                String myKey = getMyKey(params);
                return key.equals(myKey);
            }

            return false;
        }

        /**
         * Input 1's page is always editable; input 2's only while settings are per input.
         */
        protected void refreshAlarmMode() {
            setBeanEnabled(in == 0 || alarmMode == 0);
        }

        protected void setBeanEnabled(boolean b) {
            chkEnable.setBeanEnabled(b);
            cmbLedColor.setBeanEnabled(b);
        }

        protected void cleanUp() {
            cleanUp(chkEnable);
            cleanUp(cmbLedColor);

        }

        protected void cleanUp(ProxyProcessor pp) {
            if (pp != null) {
                pp.killIt();
                pp = null;
            }
        }

        protected void cleanUp(Slider2 slider) {
            if (slider != null) {
                slider.killIt();
                slider = null;
            }
        }

        protected void cleanUp(Slider3 slider) {
            if (slider != null) {
                slider.killIt();
                slider = null;
            }
        }

    }
    /**
     * Values of one alarm for both inputs, set by processMsg from the full prefixed key.
     */
    class StatusItem {
        int current1, current2, enable1, level1, enable2, level2, led1, led2;

        String title;

        int alarmIndex;

        boolean showLevel, showEnabled;

        StatusItem(String title, int alarmIndex) {

            this.title = title;
            this.alarmIndex = alarmIndex;

        }

        void setShowLevel(boolean showLevel) {
            this.showLevel = showLevel;
        }

        void setShowEnable(boolean showEnabled) {
            this.showEnabled = showEnabled;
        }

        void processMsg(String key, int value) {

            if (key.equals(INPUT_PREFIX[0] + PARAMS_ST[alarmIndex])) {

                current1 = value;
            } else if (key.equals(INPUT_PREFIX[0] + PARAMS_E[alarmIndex])) {

                enable1 = value;
            } else if (key.equals(INPUT_PREFIX[0] + PARAMS_LEVEL[alarmIndex])) {

                level1 = value;
            } else if (key.equals(INPUT_PREFIX[1] + PARAMS_ST[alarmIndex])) {

                current2 = value;
            } else if (key.equals(INPUT_PREFIX[1] + PARAMS_E[alarmIndex])) {

                enable2 = value;
            } else if (key.equals(INPUT_PREFIX[1] + PARAMS_LEVEL[alarmIndex])) {

                level2 = value;
            } else if (key.equals(INPUT_PREFIX[0] + PARAMS_LED[alarmIndex])) {

                led1 = value;
            } else if (key.equals(INPUT_PREFIX[1] + PARAMS_LED[alarmIndex])) {

                led2 = value;
            }

        }

        public String toString() {

            return "StatusItem " + current1 + ", " + current2 + ", " + enable1 + ", " + enable2 + ", " + level1 + ", " + level2;
        }
    }
    /**
     * Header with the input name above an InputTableHeader; the same panel is returned for every
     * call.
     */
    class TitleTableHeaderRenderer implements TableCellRenderer {

        JPanel pnl = new JPanel();

        TitleTableHeaderRenderer(String input) {
            pnl.setLayout(new MTGridLayout(2, 1));
            JLabel lblInput1 = new JLabel(input);
            lblInput1.setHorizontalAlignment(SwingConstants.CENTER);

            lblInput1.setFont(MTBeanConstants.fnt10);
            pnl.add(lblInput1, new MTGridLayoutConstraint(0, 0, 1, 1));

            JPanel pnlEL1 = new InputTableHeader();
            pnl.add(pnlEL1, new MTGridLayoutConstraint(1, 0, 1, 1));
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            return pnl;
        }

    }
    /**
     * Model of a video or audio alarm table: column 0 the title, columns 1 and 2 the row's
     * StatusItem for the renderer.
     */
    class AlarmsTableModel extends AbstractTableModel implements ProxyProcessorListener {

        ArrayList list = new ArrayList();

        HashMap acessMap = new HashMap();

        public int getColumnCount() {
            return 3;
        }

        public int getRowCount() {
            return list.size();
        }

        public String getColumnName(int col) {
            if (col == 0) return "Parameter";
            else return null;

        }

        public Object getValueAt(int row, int col) {

            StatusItem stItem = (StatusItem) list.get(row);
            if (stItem == null) return null;

            if (col == 0) {
                return stItem.title;
            }

            return stItem;
        }

        public void newVal(String key, Object val) {

            StatusItem stItem = (StatusItem) acessMap.get(key);

            if (stItem != null) {
                int value = ((Integer) val).intValue();
                stItem.processMsg(key, value);
                int row = list.indexOf(stItem);
                if (row != -1) {
                    this.fireTableRowsUpdated(row, row);
                }

            }
        }

        public void newInfo(String key, Object val) {

        }

        /**
         * Registers a row for both inputs: status processors in components, enable, level and LED
         * processors in beansCloned, each key mapped to the row in acessMap.
         */
        void addAlarm(int alarmIndex, String title, boolean showEnable, boolean showLevel) {

            StatusItem stItem = new StatusItem(title, alarmIndex);
            stItem.setShowLevel(showLevel);
            stItem.setShowEnable(showEnable);
            list.add(stItem);

            GenericProxyProcessor pp = new GenericProxyProcessor(INPUT_PREFIX[0] + PARAMS_ST[alarmIndex], this);
            components.add(pp);
            acessMap.put(INPUT_PREFIX[0] + PARAMS_ST[alarmIndex], stItem);

            pp = new GenericProxyProcessor(INPUT_PREFIX[1] + PARAMS_ST[alarmIndex], this);
            components.add(pp);
            acessMap.put(INPUT_PREFIX[1] + PARAMS_ST[alarmIndex], stItem);

            pp = new GenericProxyProcessor(INPUT_PREFIX[0] + PARAMS_E[alarmIndex], this);
            beansCloned.put(INPUT_PREFIX[0] + PARAMS_E[alarmIndex], pp);
            acessMap.put(INPUT_PREFIX[0] + PARAMS_E[alarmIndex], stItem);

            pp = new GenericProxyProcessor(INPUT_PREFIX[1] + PARAMS_E[alarmIndex], this);
            beansCloned.put(INPUT_PREFIX[1] + PARAMS_E[alarmIndex], pp);
            acessMap.put(INPUT_PREFIX[1] + PARAMS_E[alarmIndex], stItem);

            pp = new GenericProxyProcessor(INPUT_PREFIX[0] + PARAMS_LEVEL[alarmIndex], this);
            beansCloned.put(INPUT_PREFIX[0] + PARAMS_LEVEL[alarmIndex], pp);
            acessMap.put(INPUT_PREFIX[0] + PARAMS_LEVEL[alarmIndex], stItem);

            pp = new GenericProxyProcessor(INPUT_PREFIX[1] + PARAMS_LEVEL[alarmIndex], this);
            beansCloned.put(INPUT_PREFIX[1] + PARAMS_LEVEL[alarmIndex], pp);
            acessMap.put(INPUT_PREFIX[1] + PARAMS_LEVEL[alarmIndex], stItem);

            pp = new GenericProxyProcessor(INPUT_PREFIX[0] + PARAMS_LED[alarmIndex], this);
            beansCloned.put(INPUT_PREFIX[0] + PARAMS_LED[alarmIndex], pp);
            acessMap.put(INPUT_PREFIX[0] + PARAMS_LED[alarmIndex], stItem);

            pp = new GenericProxyProcessor(INPUT_PREFIX[1] + PARAMS_LED[alarmIndex], this);
            beansCloned.put(INPUT_PREFIX[1] + PARAMS_LED[alarmIndex], pp);
            acessMap.put(INPUT_PREFIX[1] + PARAMS_LED[alarmIndex], stItem);

        }

    }


    /**
     * One alarm tab: the table, the selected alarm's name and two bordered slots for the shared
     * configuration containers.
     */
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
            this.listener = listener;
            setLayout(new MTGridLayout(20, 2));
            model = new AlarmsTableModel();
            table = new JTable(model);
            table.getTableHeader().setReorderingAllowed(false);
            JTableHeader th = table.getTableHeader();
            th.setPreferredSize(new Dimension(th.getPreferredSize().width, 30));
            TitleTableHeaderRenderer tableHeadRend = new TitleTableHeaderRenderer("INPUT 1");
            table.getColumnModel().getColumn(1).setHeaderRenderer(tableHeadRend);
            TitleTableHeaderRenderer tableHeadRend2 = new TitleTableHeaderRenderer("INPUT 2");
            table.getColumnModel().getColumn(2).setHeaderRenderer(tableHeadRend2);
            AlarmCellRenderer cellRenderer = new AlarmCellRenderer();
            table.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);
            table.getColumnModel().getColumn(2).setCellRenderer(cellRenderer);
            JScrollPane scrollPane = new JScrollPane(table);
            add(scrollPane, new MTGridLayoutConstraint(0, 0, 10, 2));
            table.addMouseListener(new MouseAdapter()
            {

                public void mouseClicked(MouseEvent me)
                {
                    clickEvent();
                }
            });
            lblAlarmControlName = new JLabel();
            add(lblAlarmControlName, new MTGridLayoutConstraint(10, 0, 1, 2));
            lblAlarmControlName.setHorizontalAlignment(JLabel.CENTER);
            borderPanel1 = new MTGenericPanel.InsetBorderedPanel(15, 5, 5, 5, "Input 1");
            borderPanel2 = new MTGenericPanel.InsetBorderedPanel(15, 5, 5, 5, "Input 2");
            borderPanel1.setLayout(new MTGridLayout(1, 1));
            borderPanel2.setLayout(new MTGridLayout(1, 1));
            add(borderPanel1, new MTGridLayoutConstraint(11, 0, 9, 1));
            add(borderPanel2, new MTGridLayoutConstraint(11, 1, 9, 1));
        }

        void setAlarmName(String txt)
        {
            lblAlarmControlName.setText(txt);
        }

        /**
         * Adding a container to these slots removes it from the other tab's slots, since a
         * component has one parent.
         */
        void addPanels(JPanel panel1, JPanel panel2)
        {

            borderPanel1.add(panel1, new MTGridLayoutConstraint(0, 0, 1, 1));
            borderPanel2.add(panel2, new MTGridLayoutConstraint(0, 0, 1, 1));
            borderPanel1.validate();
            borderPanel1.invalidate();
            borderPanel2.validate();
            borderPanel2.invalidate();
            panel1.validate();
            panel2.validate();
        }

        /**
         * Notifies the listener of the selected row, then for the video table re-applies input 2's
         * visibility as processAlarmMode does.
         */
        void clickEvent()
        {
            int row = table.getSelectedRow();
            if (row != -1)
            {
                if (listener != null)
                {
                    listener.alarmSelected(this, row);
                }
                if (pnlVideo == this)
                {
                    if (serviceVersion < 200)
                    {
                        borderPanel2.setVisible(alarmMode == 0);
                    }
                    else
                    {
                        borderPanel2.setVisible(alarmMode == 0 && singleModeInput == 0);
                    }
                }
            }
        }
    }
    /**
     * Receives every value registered in setupProxyProcessors and routes it by key to the field
     * and refresh method it feeds; each value is cast to the type its key carries.
     */
    class Status_Choice_Adapter implements ProxyProcessorListener
    {

        public void newVal(String key, Object val)
        {
            if (key != null)
            {
                if (key.equals("dInstantMeter"))
                {
                    if (allDataInProgress)
                    {
                        return;
                    }
                    refreshMeter((byte[]) val);
                }
                else if (key.equals("dAudioLimiterUpdate"))
                {
                    if (allDataInProgress)
                    {
                        return;
                    }
                    refreshAP(audioPresicion1, dynaPane18.getSelectedIndex());
                    refreshAP(audioPresicion2, 8 + dynaPane916.getSelectedIndex());
                }
                else if (key.equals("dDynamicAlmEnabled"))
                {
                    int value = ((Integer) val).intValue();
                    processDynamicAlmEnabled(value);
                }
                else if (key.equals("vInputAlarm1"))
                {
                    pnlSwitch.setLevels(0, (int[]) val);
                    processAlarmLevel();
                }
                else if (key.equals("vInputAlarm2"))
                {
                    pnlSwitch.setLevels(1, (int[]) val);
                    processAlarmLevel();
                }
                else if (key.equals("dLineTiming1"))
                {
                    lines[0] = ((Integer) val).intValue();
                    processTiming();
                }
                else if (key.equals("dLineTiming2"))
                {
                    lines[1] = ((Integer) val).intValue();
                    processTiming();
                }
                else if (key.equals("dPixelTiming1"))
                {
                    pixels[0] = ((Integer) val).intValue();
                    processTiming();
                }
                else if (key.equals("dPixelTiming2"))
                {
                    pixels[1] = ((Integer) val).intValue();
                    processTiming();
                }
                else if (key.equals("vVTiming"))
                {
                    outTiming = ((Integer) val).intValue();
                    processTiming();
                }
                else if (key.equals("vFormatInCh1"))
                {
                    // When the format turns to 13 the previous known format, or 0, is remembered
                    // for player sizing and the palette; a repeat of the same value does nothing.
                    int v = ((Integer) val).intValue();
                    if (workingFormat[0] != v)
                    {
                        if (v == 13)
                        {
                            lastWorkingFormat[0] = workingFormat[0] == -1 ? 0 : workingFormat[0];
                        }
                        workingFormat[0] = v;
                        updateStatusLabel(0);
                        processTiming();
                        refreshPlayerSize();
                    }
                }
                else if (key.equals("vFormatInCh2"))
                {
                    int v = ((Integer) val).intValue();
                    if (workingFormat[1] != v)
                    {
                        if (v == 13)
                        {
                            lastWorkingFormat[1] = workingFormat[1] == -1 ? 0 : workingFormat[1];
                        }
                        workingFormat[1] = v;
                        updateStatusLabel(1);
                        processTiming();
                        refreshPlayerSize();
                    }
                }
                else if (key.equals("serialNumber"))
                {
                    csOptionPanel.setSerialNumber((String) val);
                    oppAV.setSerialNumber((String) val);
                    oppIAP.setSerialNumber((String) val);
                }
                else if (key.equals("dCleanSwitchStatus"))
                {
                    csOption = ((Integer) val).intValue();
                    csOptionPanel.setOptionEnabled(csOption == 1);
                    setTabsEnabled();
                }
                else if (key.equals("vOutput1"))
                {
                    // A routing change updates the output box, levels, timing and player size and,
                    // under TAKE_OBJ, the input buttons.
                    inToOut = ((Integer) val).intValue();
                    pnlSwitch.setOutput(inToOut);
                    processAlarmLevel();
                    processTiming();
                    refreshPlayerSize();
                    synchronized (TAKE_OBJ)
                    {
                        processControlButtons();
                    }
                }
                else if (key.equals("vOverlayEnabled"))
                {
                    synchronized (TAKE_OBJ)
                    {
                        overlayEnable = ((Integer) val).intValue();
                        processOverlayButton();
                    }
                }
                else if (key.equals("vSlateEnabled"))
                {
                    synchronized (TAKE_OBJ)
                    {
                        slateEnable = ((Integer) val).intValue();
                        processSlateButton();
                    }
                }
                else if (key.equals("vPresIn1"))
                {
                    int value = ((Integer) val).intValue();
                    inputStatus[0] = value;
                    updateStatusLabel(0);
                    processAlarmLevel();
                    processTiming();
                }
                else if (key.equals("vPresIn2"))
                {
                    int value = ((Integer) val).intValue();
                    inputStatus[1] = value;
                    updateStatusLabel(1);
                    processAlarmLevel();
                    processTiming();
                }
                else if (key.equals("vPayLoad"))
                {
                    payLoad = ((Integer) val).intValue();
                    tglSwitch.updateValue(new int[]
                            {
                                payLoad
                            });
                    activeControlButton();
                }
                else if (key.equals("vFormatTypeIn"))
                {
                    panelOpMode = ((Integer) val).intValue();
                    setTabsEnabled();
                    globalAlarms.updateASIMode();
                }
                else if (key.equals("vCSOEnabled"))
                {
                    panelCsEnabled = ((Integer) val).intValue();
                    setTabsEnabled();
                }
                else if (key.equals("vVideoMode"))
                {
                    if (rgbMode != ((Integer) val).intValue())
                    {
                        rgbMode = ((Integer) val).intValue();
                        updateVideoProc();
                    }
                }
                else if (key.equals("ALM_DYNAMIC_STATE"))
                {
                    // The value is a message and a flag; the message shows in red while the flag
                    // is true.
                    Object[] x = (Object[]) val;
                    if (x != null && x.length == 2)
                    {
                        if (((Boolean) x[1]).booleanValue())
                        {
                            lblStatus.setText(x[0].toString());
                        }
                        else
                        {
                            lblStatus.setText(null);
                        }
                    }
                }
                else if (key.equals("rtspURL_Audio"))
                {
                    rtspStrings = (String[]) val;
                    processRTSPStrings();
                }
                else if (key.equals("dAlarmMode"))
                {
                    alarmMode = ((Integer) val).intValue();
                    processAlarmMode();
                }
                else if (key.equals(HCO1821_0066Interface.TIMING_1_key))
                {
                    timingAlarm1 = ((Integer) val).intValue();
                    processTiming();
                }
                else if (key.equals(HCO1821_0066Interface.TIMING_2_key))
                {
                    timingAlarm2 = ((Integer) val).intValue();
                    processTiming();
                }
                else if (key.equals("dSwitchToRet_D"))
                {
                    spin1Interval.updateValue(((Integer) val).intValue());
                    int x = ((Integer) val).intValue();
                    spin1Interval.setStringValue(getIntervalStr(x));
                    spin1IntervalValue = x;
                }
                else if (key.equals("dTakeStreamCtrl"))
                {
                    chkTakeControl.updateValue(new int[]
                            {
                                ((Integer) val).intValue()
                            });
                }
                else if (key.equals("dTakeStreamCtrlSlot"))
                {
                    int x = ((Integer) val).intValue();
                    chkTakeControl.setCheckBoxText(new StringBuffer("Streaming Priority Control - Take Control From Slot [ ").append(x == 0 ? "NONE" : String.valueOf(x)).append(" ]").toString());
                }
                else if (key.equals("dThumbnailInput1"))
                {
                    int x = ((Integer) val).intValue();
                    thChk[0].updateGui(null, null, x == 1);
                    updateThCheck(0, x);
                }
                else if (key.equals("dThumbnailInput2"))
                {
                    int x = ((Integer) val).intValue();
                    thChk[1].updateGui(null, null, x == 1);
                    updateThCheck(1, x);
                }
                else if (key.equals("rtspURL_Thumb"))
                {
                    String[] urls = (String[]) val;
                    thPlayer[0].setURL(urls[0]);
                    thPlayer[1].setURL(urls[1]);
                }
                else if (key.equals("vThumb_F"))
                {
                    int v = ((Integer) val).intValue();
                    if (thumbSize != v)
                    {
                        thumbSize = v;
                        refreshPlayerSize();
                    }
                }
                else if (key.equals("thDynaState"))
                {
                    // Busy states go to the player thread's queue; without the thread they are
                    // dropped.
                    if (playerStateQueue != null)
                    {
                        try
                        {
                            playerStateQueue.send(val);
                        }
                        catch (Exception e)
                        {
                            log.error("newData", e);
                        }
                    }
                }
                else
                {
                    int idx = -1;
                    // Meter enable changes reassign the RALM pairs and refresh their radios; an
                    // unchanged value does nothing.
                    for (int i = 0; i < METER_ENABLED.length; i++)
                    {
                        if (key.equals(METER_ENABLED[i]))
                        {
                            idx = i;
                            break;
                        }
                    }
                    if (idx != -1)
                    {
                        int value = ((Integer) val).intValue();
                        if (meterStatus[idx] != value)
                        {
                            meterStatus[idx] = value;
                            processRTSPStrings();
                            refreshAlmMMRadio(0);
                            refreshAlmMMRadio(1);
                        }
                    }
                    else if (key.equals("vBG_COLOR"))
                    {
                        bgColorUpdate_Slate(val);
                    }
                    else if (key.equals("vSlateText"))
                    {
                        // Text bytes get a trailing newline before being stored.
                        slateText = new String(convertEditor((byte[]) val));
                        refreshSlateText();
                    }
                    else if (key.equals("vOverlayText"))
                    {
                        overlayText = new String(convertEditor((byte[]) val));
                        refreshOverlayText();
                    }
                    else if (key.equals("vFailText"))
                    {
                        failText = new String(convertEditor((byte[]) val));
                        refreshFailText();
                    }
                    else if (key.equals("vBG_COLOR_Fail"))
                    {
                        bgColorUpdate_Fail(val);
                    }
                    else if (key.equals("vOverlayPosition"))
                    {
                        overlayPosition = ((Integer) val).intValue();
                        refreshOverlayPosition();
                    }
                    else if (key.equals("dIAPStatus"))
                    {
                        iapOption = ((Integer) val).intValue();
                        oppIAP.setOptionEnabled(iapOption == 1);
                        setTabsEnabled();
                    }
                    else if (key.equals("dVidOptionStatus"))
                    {
                        procOption = ((Integer) val).intValue();
                        oppAV.setOptionEnabled(procOption == 1);
                        setTabsEnabled();
                    }
                    else if (key.equals("vSingleInputMode"))
                    {
                        singleModeInput = ((Integer) val).intValue();
                        processSingleModeInput();
                        updateStatusLabel(1);
                        processAlarmMode();
                    }
                    else if (key.equals("dRearType"))
                    {
                        // Stored only; refreshRear shows it after the bulk load.
                        rearVal = ((Integer) val).intValue();
                    }
                }
            }
        }

        /**
         * Handles range and choice metadata: payload labels and availability, the interval
         * slider's range, and the reference status, which redraws timing only when it changes.
         */
        public void newInfo(String key, Object val)
        {
            if (key != null)
            {
                if (key.equals("vPayLoad"))
                {
                    MTChoiceInfo chInfo = (MTChoiceInfo) val;
                    String[] labels = new String[chInfo.choices.length];
                    boolean[] state = new boolean[chInfo.choices.length];
                    for (int i = 0; i < labels.length; i++)
                    {
                        labels[i] = chInfo.choices[i].label;
                        state[i] = chInfo.choices[i].active;
                    }
                    tglSwitch.updateGui(labels, state, true);
                }
                else if (key.equals("dSwitchToRet_D"))
                {
                    MTSliderInfo sl = (MTSliderInfo) val;
                    spin1Interval.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, sl.isActive);
                    // Restores the last known interval after the slider's range is replaced.
                    if (spin1IntervalValue != -1)
                    {
                        spin1Interval.updateValue(spin1IntervalValue);
                    }
                }
                else if (key.equals("avRefStatus"))
                {
                    MTStatusInfo stInfo = (MTStatusInfo) val;
                    if (refStatus != stInfo.status[0].status)
                    {
                        refStatus = stInfo.status[0].status;
                        processTiming();
                    }
                }
            }
        }
    }
}
