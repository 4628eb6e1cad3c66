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

public class HCO1831_67 extends MultiMenuCollapsablePanel implements
	HCO1821_0066Interface, OptionPanelListener, ActionListener,
	SelectionListener, AudioScaleControlParent, CustomizedTextProvider, ChangeListener, YCbCrPaletteListener, SlateOverlayPanel.Listener {

	private static final long serialVersionUID = -2945899210446723464L;
	/**
	 * Four labels of four channels each, covering channels 1 to 16.
	 */
	private static final String[] CH_PAIRS = { "CH 1-4", "CH 5-8", "CH 9-12",
			"CH 13-16" };
	
	/**
	 * Nine expansion ratios from 1.0 to 2.0 in steps of 0.125. An entry's position is its index.
	 */
	private static double[] EXP_RATIOS = { 1.0, 1.125, 1.25, 1.375, 1.5,
			1.625, 1.75, 1.875, 2.0 };

	/**
	 * Nine compression ratios, not evenly spaced: 1 to 2 in quarter steps, then 3, 4, 8 and 16.
	 */
	private static double[] COMP_RATIOS = { 1.0, 1.25, 1.50, 1.75, 2.0, 3.0,
			4.0, 8.0, 16.0 };

	

	/**
	 * Eight two-channel labels covering channels 1 to 16.
	 */
	private static final String[] CH_PAIRS2 = { "CH 1-2", "CH 3-4", "CH 5-6",
			"CH 7-8", "CH 9-10", "CH 11-12", "CH 13-14", "CH 15-16", };

	/**
	 * Sixteen single-channel labels, one per channel.
	 */
	private static final String[] CH_FIX_DLY = { "CH 1", "CH 2", "CH 3",
			"CH 4", "CH 5", "CH 6", "CH 7", "CH 8", "CH 9", "CH 10", "CH 11",
			"CH 12", "CH 13", "CH 14", "CH 15", "CH 16", };
	private static final String CLEAN_SWITCH_REF_INPUT_MSG="<html><font size=3>The Clean Switch function cannot be enabled when the reference is configured to lock on the current video input. <br>To enable the Clean Switch, you must first set the reference selection to Auto, External or URS in the Reference page</font></html>";

	/**
	 * Read from LEX.GenericUnits[2] once, when the class loads.
	 */
	private static String msec = LEX.GenericUnits[2];

	/**
	 * Not final, but the player size tables are computed from it once, when the class loads.
	 * Changing it later does not resize them.
	 */
	static int MAX_W = 195;

	/**
	 * Rows are the player sizes 0 to 3 from WORKING_FORMAT_TO_PLAYER_SIZE, columns the three
	 * thumbnail sizes. The third column of rows 2 and 3 is MAX_W * 2, which is 390.
	 */
	static final int[][] WIDTH_PLAYER_1 = { { 80, 160, 320 }, { 80, 160, 320 },
			{ 120, 240, MAX_W * 2 }, { 106, 213, MAX_W * 2 } };

	/**
	 * Heights keep each row's aspect ratio at the enlarged width, for example 270 * 390 / 480 =
	 * 219 and 240 * 390 / 426 = 219. The multiplication comes first, because dividing first would
	 * truncate to a much smaller value.
	 */
	static final int[][] HEIGHT_PLAYER_1 = { { 60, 120, 240 }, { 60, 120, 240 },
			{ 67, 135, 270 * MAX_W * 2 / 480 }, { 60, 120, 240 * MAX_W * 2 / 426 } };

	/**
	 * Same layout as WIDTH_PLAYER_1, but every width is capped at MAX_W (195).
	 */
	static final int[][] WIDTH_PLAYER_2 = { { 80, 160, MAX_W }, { 80, 160, MAX_W },
			{ 120, MAX_W, MAX_W }, { 106, MAX_W, MAX_W } };

	/**
	 * Scaled heights use integer division after multiplying, for example 240 * 195 / 320 = 146,
	 * 135 * 195 / 240 = 109 and 120 * 195 / 213 = 109.
	 */
	static final int[][] HEIGHT_PLAYER_2 = { { 60, 120, 240 * MAX_W / 320 },
			{ 60, 120, 240 * MAX_W / 320 }, { 67, 135 * MAX_W / 240, 270 * MAX_W / 480 },
			{ 60, 120 * MAX_W / 213, 240 * MAX_W / 426 } };

	/**
	 * One entry per working format index (13 entries). Every value must stay between 0 and 3
	 * because it selects a row of the player size tables.
	 */
	static final int[] WORKING_FORMAT_TO_PLAYER_SIZE = { 0, 1, 2, 2, 3, 3, 2, 2, 2, 3, 3, 2, 3 };

	static final int TH_WINDOW_MAX_W = 400;

	static final int TH_WINDOW_MAX_H = 320;

	static final int TH_NAME_GAP = 12;

	static final String[] mmRadioLabels = { "OFF", "Thumbnail" };

	// logs under the HCO1821_66 category
	static Logger log = Logger.getLogger(HCO1821_66.class);

	/**
	 * Supplies a title and message pair for chOpMode and chkAlarmMode, and null for any other
	 * source.
	 */
	class BeanConfirmationListenerImpl implements
			BeanConfirmationListener {
		
		
		/* (non-Javadoc)
		 * @see com.briberia.icontrol.beans.BeanConfirmationListener#getConfirmationMessage(com.briberia.icontrol.beans.ProxyProcessor, java.lang.Object)
		 */
		public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
		 // Sources are matched by identity, so they must be the same instances held in chOpMode
		 // and chkAlarmMode.
		 if(source == chOpMode)
		 return new String[]{"Confirmation","<html><font size=3>Are You sure you want to change this parameter?</font></html>"};

		 if(source == chkAlarmMode)
		 return new String[]{"Confirmation","<html><font size=3>Are You sure you want to change this parameter?</font></html>"};
		return null;}
		}

	/**
	 * Level alarm panel with an extra combo box for the input's video format type parameter.
	 */
	class FormatSelectionParameterPanel extends LevelAlarmPanel {

		MTComboBox cmb;

		FormatSelectionParameterPanel(int input) {
			super();

			try {
			// The parameter name is INPUT_PREFIX[input] + "vFormatTypeIn" and its info key adds
			// "_INFO". Input must be a valid index into INPUT_PREFIX.
			cmb = (MTComboBox) HCO1831_67.this.insertItem(this, INPUT_PREFIX[input] + "vFormatTypeIn", INPUT_PREFIX[input]
					+ "vFormatTypeIn" + "_INFO", 2, 0, 1, 5, 7);
			cmb.setCellsForComponents(3, 3);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			}
			catch (Exception e) {
			}

		}
		
		/**
		 * Base panel state first, then the format combo, so both end up with the same enabled
		 * state.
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
	/**
	 * Texts with the same suffix belong together: 1 is Clean Switch, 2 is Dynamic Processing, 3 is
	 * the audio/video proc-amp. Each TXT_OPTION ends with "serial number: " so the serial can
	 * follow it.
	 */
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
	 * Seven steps from -2 to 2, symmetric around 0 at index 3.
	 */
	static final double[] TIMING_OUT = { -2, -1, -0.5, 0, 0.5, 1, 2 };

	/**
	 * Indexed by status 0 to 3: green, red, black, gray.
	 */
	static final Color[] STATUS_COLORS = { MTBeanConstants.ALARM_GREEN,
			MTBeanConstants.ALARM_RED, Color.BLACK, Color.GRAY };



	/**
	 * Panel keys. Each value is the same text as its own name.
	 */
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

	static Map mapText12;

	static Map mapText15;

	public static final Border ALARM_BORDER;

	private static final int DISPLAY_LINE_WIDTH = 6;

	private static final int DISPLAY_LINE_CORNER = 3;

	private static final Color DIAPLY_REF;
	/**
	 * An instance field, not a constant, despite the upper-case name.
	 */
	private int DISPLAY_LINES = 6;

	private static final int LINE_TEXT_W = 10;

	private static String[] LEVEL_VALUES;

	static final Font fntStatus;

	private static String[] ALM_PLAYER_TXT;

	private static final String[] GLOBAL_ALARMS_TABLE_NAME;

	static final String[] INPUT_NAMES_VID;

	static final int[] INPUT_TGL_TO_PARAM_CONV;

	static final String[] GLOBAL_NAMES;

	static final int[] GLOBAL_TGL_TO_PARAM_CONV;

	static final String[] INPUT_NAMES_AUD;

	static DecimalFormat decimalTimingFormat;

	// Duration alm configuration guts
	private static final String[] DURATION_CONST;

	/**
	 * Line indices have gaps (5, 9, 11, 14, 15, 18, 19). Each value must stay distinct.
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

	static final int METER_W = 98;

	static final int METER_H = 220;

	/**
	 * Starts at -1, which is not a valid column of the player size tables, until a size is chosen.
	 */
	int thumbSize = -1;

	JLabel tabName;

	int selectedTab;

	int displayedMode;

	ChoiceProxyProcessor chProxyProcessorTake;

	CheckBox2 chkTakeControl;

	AudioScaleControl asc;

	AlmPlayer[] vuMeters;

	CustomizedRadio[] mmAlmRadio;

	JLabel[] mmAlmRadioLabels;

	int[] mmAlmDisplay;

	JButton[] btnReset;

	int[] meterStatus;

	JButton btnProfiles;

	ProfileTransferPanel profiler;

	JPanel pnlPresets;

	private JPanel pnlDB;

	private MTDashBoard3 dBoard;

	private JTabbedPane paneAlarms;

	private AlarmsPanel pnlVideo;

	private AlarmsPanel pnlAudio;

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

	private int selectedAlarmVideo;

	private int selectedAlarmAudio;

	private GlobalAlarmsPanel globalAlarms;

	private int[] lines;

	private int[] pixels;

	private int outTiming;

	private int[] workingFormat;

	private int[] lastWorkingFormat;

	private int[] inToRefTiming_Lines;

	private double[] inToRefTiming_Microsec;

	private double[] inToRefTiming;

	private JLabel lblTIming1;

	private JLabel lblTIming2;

	private JPanel pnlDisplay;

	private boolean allDataInProgress;

	private OptionPanel csOptionPanel;

	private OptionPanel oppIAP;

	private OptionPanel oppAV;

	private JPanelSwitch pnlSwitch;

	private int inToOut;

	private ToggleGroup tglSwitch;

	private JButton btnTake;

	private int payLoad;

	private int takeStatus;

	private int takeCounter;

	private JLabel lblTake;

	private BeanConfirmationListenerImpl confirmationListener;

	private MTBChoice chOpMode;

	private SelectionListenerImpl selListener;

	private String[] rtspStrings;

	/**
	 * Two entries, both -1 until set.
	 */
	private int[] almPairToGroups = { -1, -1 };

	private JLabel[] lblPairs;

	private JLabel lblStatus;

	private int alarmMode;

	private MTCheckBox chkAlarmMode;

	private int timingAlarm1;

	private int timingAlarm2;

	private Slider2 spin1Interval;

	private int spin1IntervalValue;

	private ThumbnailPlayer[] thPlayer;

	private CheckBox2[] thChk;

	private JPanel pnlPlayerContainer;

	int activeThCount;

	int activeThIndex;

	private int[] thChkVal;

	private int[] thBusyState;

	/**
	 * Starts at -1 rather than 0, so the initial state is told apart from a reported zero.
	 */
	int panelCsEnabled = -1;

	int panelOpMode = -1;

	private int[] inputStatus;

	private int csOption;

	private int iapOption;

	private int procOption;

	private MTQueue playerStateQueue;

	private PlayerStateUpdaterThread playerStateThread;

	private boolean running;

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

	private MTSliderH sliderBlack_Offset_G;

	private MTSliderH slider_Offset_B;

	private MTSliderH slider_Offset_R;

	private MTSliderH sliderHue;

	private JTabbedPane dynaPane18;

	private JTabbedPane dynaPane916;

	private JPanel[] pnls18;

	private JPanel[] pnls916;

	private AudioCompressorLimiter audioPresicion1;

	private AudioCompressorLimiter audioPresicion2;

	private DynamicALMDisplay dynaAlmDisplay1;

	private DynamicALMDisplay dynaAlmDisplay2;

	private DynamicRALMDisplay dynaRalmDisplay1;

	private DynamicRALMDisplay dynaRalmDisplay2;

	private JButton btnStartAlm18;

	private JButton btnStartAlm916;

	private SlateOverlayPanel slate;

	private SlateOverlayPanel overlay;

	private SlateOverlayPanel fail;

	/**
	 * Counts down from 10 in one-second steps, so a started count ends after about ten ticks. It
	 * registers a single count slot, and startCount and stopCount always use slot 0.
	 */
	class TakeTimer implements MillisCountTimerClient {
		/**
		 * Volatile because timeout reads it without holding the lock that startCount and stopCount
		 * take.
		 */
		volatile boolean stopped;

		int counter = 10;
		TakeTimer() {
			MillisCountTimer.register(this, 1);
		}

		
		public void timeout(int idx) {
			if (!stopped) {
			// Both branches call display, and the final one runs after stopCount, so the last
			// display sees counter at 0 and stopped set.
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
				MillisCountTimer.startCount(this, 0, 1000);
			}
			}
		}

		synchronized void startCount() {
			counter= 10;
			stopped = false;
			MillisCountTimer.startCount(this, 0, 1000);
		}

		synchronized void stopCount() {
			// The guard makes a second stopCount a no-op, so MillisCountTimer.stopCount runs once
			// per started count.
			if (!stopped) {
				stopped = true;
				// Counter is forced to 0 so a display after an early stop shows the same value as
				// a count that ran out.
				counter = 0;
				MillisCountTimer.stopCount(this, 0);
			}
		}

		/**
		 * Unregisters from the timer and marks the count stopped, so a timeout still in flight
		 * does nothing.
		 */
		void stop() {
			MillisCountTimer.unregister(this);
			stopped = true;
		}
	}

	/**
	 * Button whose background shows its BTN_ state. Colours are applied only while forced enabled.
	 */
	class ControlButton extends JButton {
		int state;

		boolean unselectableState, focrceEn;

		ControlButton(String txt) {
			super(txt);
		}

		/**
		 * Reapplies the stored state so the colour follows the new flag straight away.
		 */
		void setUnselectableState(boolean unselectable) {
			unselectableState = unselectable;
			setState(state);
		}

		/**
		 * The state is always stored, even when disabled, so forceEnable(true) can restore the
		 * right colour later. Values outside the four BTN_ states leave the background unchanged.
		 */
		void setState(int val) {
			state = val;
			if (focrceEn) {
				// When unselectable, only the armed state is blue and every other state is gray.
				if (unselectableState) {
					if (state == BTN_ARMED)
						setBackground(Color.BLUE);
					else
						setBackground(Color.GRAY);
				} else {
					switch (state) {
					case BTN_READY:
						setBackground(Color.GRAY);
						break;
					case BTN_SELECTED:
					case BTN_ARMED_SELECTED:
						setBackground(Color.GREEN);
						break;
					case BTN_ARMED:
						setBackground(Color.BLUE);
						break;
					}
				}
			}
			repaint();
		}


		boolean canArm() {
			return true;
		}
		

		/**
		 * Disabling paints the button gray but keeps state, and enabling repaints from that kept
		 * state.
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

	private static final int[] WIDTH_SCREEN;

	private static final int[] HEIGHT_SCREEN;

	private static final int WIDTH_PANEL = 395;

	private static final double[] GAP;

	private static final double[] GAPIN;

	private static final Font FDiaolg;

	private static final Font FInside;

	private JButton btnBg_Slate;

	private JLabel lblSampleBg_Slate;

	private JButton btnBg_Fail;

	private JLabel lblSampleBg_Fail;

	private YCbCrPaletteBasic yCbCrSelector_Slate;

	private YCbCrPaletteBasic yCbCrSelector_Fail;

	/**
	 * Holds the Y, Cb and Cr components, one per element in that order.
	 */
	private int[] yCbCrColor_Slate = { 16, 0, 0 };

	private int[] yCbCrColor_Fail = { 16, 0, 0 };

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

	public static final int[] BASIC_FORMATS;

	private static final String NO_RGB_EQUIV = "Invalid RGB";

	private ControlButton tglIn1, tglIn2, tglSlate, tglOverlay;

	private int overlayEnable, slateEnable;

	private JPanel so_previewPanel;

	private JLabel so_lblPreview;

	private Object TAKE_OBJ;

	private int refStatus;

	private int serviceVersion;

	private int singleModeInput;

	private JPanel pnlManual;

	private JPanel pnlOpMode;

	private JPanel pnlInfoTab;

	private JTextField lblRearType;

	private int rearVal;

	// source button state
	static final int BTN_READY = 0;

	// target button state
	static final int BTN_SELECTED = 1;

	// ready for take
	static final int BTN_ARMED = 2;

	// armed and target button state
	static final int BTN_ARMED_SELECTED = 3;
}
