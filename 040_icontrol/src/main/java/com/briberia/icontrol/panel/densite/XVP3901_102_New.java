package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLockToggleButton;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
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
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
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

/**
 * Panel for an XVP-3901 card. This one class is the listener for its own buttons, items, sliders,
 * option panels, YCbCr palette, AFD selection, preset names and timer.
 */
public class XVP3901_102_New extends MultiMenuCollapsablePanel2 implements XVP1801_0073Interface, XVP3901_0102Interface,
		ActionListener, OptionPanelListener, AudioScaleControlParent, DoubleRangeControlledListener,
		BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionPanelSMPTE.Listener, ItemListener, ChangeListener,
		PresetNameDialog.PresetNameDialogParent {

	/**
	 * Holds the Class object used to name the logger; null until the logger initializer below
	 * fills it.
	 */
	static Class class$com$miranda$icontrol$panel$densite$XVP3901_102_New;
	/**
	 * Supplies a title and message pair for a prompt before a value is sent. Returning null lets
	 * the value go through without asking. valueToSend must be an Integer or the cast throws
	 * ClassCastException.
	 */
	class BeanConfirmationListenerImpl implements BeanConfirmationListener {
		@Override
		public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
			int value = ((Integer) valueToSend).intValue();
			if (source == cardSystemComboBox) {
				// Only a value lower than the current card system setting is warned about; raising
				// or keeping it sends without a prompt.
				if (getValue("dCardSystemConfig") > value)
					return new String[] { "Card System Configuration Warning", LEX.CARD_SYSTEM_WARNING_MSG };
			} else if (source == rgbChoice) {
				// A proc-amp mode change is confirmed only when isProcSlidersNotZero reports true,
				// because the current gain and offset values carry into the new mode.
				if (isProcSlidersNotZero())
					return new String[] { "Please confirm your change", PROCAMP_WARNING_MSG };
			}
			return null;
		}
	}

	/**
	 * Keep this value unchanged while serialized panels must stay readable.
	 */
	private static final long serialVersionUID = 6180054140319830949L;
	/**
	 * The class is looked up by name only while the cached field is null; after that the stored
	 * Class is reused.
	 */
	private static Logger log = Logger.getLogger((class$com$miranda$icontrol$panel$densite$XVP3901_102_New == null)
			? (class$com$miranda$icontrol$panel$densite$XVP3901_102_New = class$("com.briberia.icontrol.panel.densite.XVP3901_102_New"))
			: class$com$miranda$icontrol$panel$densite$XVP3901_102_New);

	/**
	 * Like every option text here, it ends with "serial number: " so the card's serial can be
	 * appended directly.
	 */
	private static final String TXT_OPTION_2 = "XVP-3901-OPT-AUD (Discrete AES and Internal Audio Processing Option)." + "\nXVP-3901-OPT-AUD is a software option that enables the discrete "
			+ "AES I/Os and the 32 channel internal audio processing function for the XVP-3901. This option is required to use the discrete AES I/O, process the "
			+ "embedded audio and control the audio proc-amp and audio shuffler functions." + "\nFor additional details, please consult our Web site at http://www.vendor.example." + "\n\n"
			+ "To activate the option on this card, please contact " + "Northwind Video Customer Service at +1-555-0100, " + "and specify card serial number: ";
	private static final String TXT_ACTIVATION_2 = "Audio activation";
	private static final String BE_CAREFUL_2 = "Warning: If you disable the Audio option, you will need to " + "enter the license key again to reactivate it.";
	private static final String OPTION_ACT_2 = "Discrete AES and Internal Audio Processing Option is Activated";
	private static final String OPTION_NACT_2 = "Discrete AES and Internal Audio Processing Option is not Activated";

	private static final String TXT_ACTIVATION_1 = "Dynamic Processing activation";
	private static final String TXT_OPTION_1 = "XVP-3901-OPT-DP (Dynamic Processing Option)." + "\nXVP-3901-OPT-DP is a software option that enables the Audio Dynamic Processing "
			+ "function for the XVP-3901." + "\nFor additional details, please consult our Web site at http://www.vendor.example." + "\n\n"
			+ "To activate the option on this card, please contact " + "Northwind Video Customer Service at +1-555-0100, " + "and specify card serial number: ";
	private static final String BE_CAREFUL_1 = "Warning: If you disable the Dynamic Processing option, you will need to " + "enter the license key again to reactivate it.";
	private static final String OPTION_ACT_1 = "Dynamic Processing Option is Activated";
	private static final String OPTION_NACT_1 = "Dynamic Processing Option is not Activated";

	private static final String TXT_ACTIVATION_3 = "XVP Upgrade activation";
	/**
	 * Unlike the other option texts this is an instance field and not final. The leading space
	 * lets it follow an entry of TXT_OPTION_3_Start, each of which ends with the option code.
	 */
	private String TXT_OPTION_3 = " is a software option that enables all options for the XVP-3901." + "\nFor additional details, please consult our Web site at http://www.vendor.example." + "\n\n"
			+ "To activate the option on this card, please contact " + "Northwind Video Customer Service at +1-555-0100, " + "and specify card serial number: ";
	/**
	 * Five alternative openings for TXT_OPTION_3. Only one is joined to it at a time.
	 */
	private static final String[] TXT_OPTION_3_Start = { "XVP-3901-OPT-FULL (Full Option).\nXVP-3901-OPT-FULL",
			"XVP-3901-UG-XC2XVP (Upgrade from \u2013XC to full XVP).\nXVP-3901-UG-XC2XVP", "XVP-3901-UG-UC2XVP (pgrade from \u2013UC to full XVP).\nXVP-3901-UG-UC2XVP",
			"XVP-3901-UG-DC2XVP (Upgrade from \u2013DC to full XVP).\nXVP-3901-UG-DC2XVP", "XVP-3901-UG-FS2XVP (Upgrade from \u2013FS to full XVP).\nXVP-3901-UG-FS2XVP" };
	private static final String BE_CAREFUL_3 = "Warning: If you disable the Audio option, you will need to " + "enter the license key again to reactivate it.";
	private static final String OPTION_ACT_3 = "Full Option is Activated";
	private static final String OPTION_NACT_3 = "Full Option is not Activated";

	private static final String TXT_ACTIVATION_4 = "Key/Fill activation";
	private static final String TXT_OPTION_4 = "XVP-3901-OPT-K (Key/Fill Option)." + "\nXVP-3901-OPT-K is a software option that enables Key/Fill function for " + "the XVP-3901."
			+ "\nFor additional details, please consult our Web site at http://www.vendor.example." + "\n\n" + "To activate the option on this card, please contact "
			+ "Northwind Video Customer Service at +1-555-0100, " + "and specify card serial number: ";
	private static final String BE_CAREFUL_4 = "Warning: If you disable the Full option, you will need to "
			+ "enter the license key again to reactivate it.";
	private static final String OPTION_ACT_4 = "Key/Fill Option is Activated";
	private static final String OPTION_NACT_4 = "Key/Fill Option is not Activated";

	/**
	 * HTML so a JLabel renders the line break and the two font sizes.
	 */
	private static final String DEGLITCHER_NOTE = "<html><font size=3>Note:</font><br><font size=2>To be glitchless, both inputs must be less than one line apart "
			+ "<br>and synchronous to the reference. Refer to the manual for details.</font></HTML>";

	private static final String[] radioInputLabels = { "Input 1", "Input 2" };

	/**
	 * HTML so the dialog shows line breaks. Its OK and Cancel wording assumes a two-button
	 * confirmation.
	 */
	static final String PROCAMP_WARNING_MSG = "<HTML>You are about to change the proc-amp mode."
			+ "<BR>The current gain/offset values will be used. This may adversely affect the output picture. " + "<BR><BR>Are you sure you want to proceed?<BR><BR> Click OK to change the proc-amp mode. "
			+ "<BR>Click Cancel to keep the current proc-amp mode.</HTML>";

	private static final String FOLLOW_METADATA_TITLE = "Default Metadata Config";
	private static final String MANUAL_METADATA_TITLE = "Manual Downmix Config";
	/**
	 * HTML with an escaped quote around the button name. The break keeps the instruction on its
	 * own line.
	 */
	private static final String METADATA_WARNING_MSG = "<HTML>To complete this operation, both metadata generators settings should be different than Custom or Factory."
			+ "<br>Go to Metadata path1 and 2, select Presets tab and do \"Save Generator\".</HTML>";

	/**
	 * Indexed by codes 0 to 31; each entry is a position in AFD_TO_SUPPORTED_VALUES_SET. For a
	 * code in that set the two tables invert each other: code 13 gives 7, and
	 * AFD_TO_SUPPORTED_VALUES_SET[7] is 13. Other codes fall back: 0, 1, 5, 6, 7 and 12 give 0
	 * (code 2), and 16, 17, 21, 22, 23 and 28 give 10 (code 18). An index above 31 throws.
	 */
	private static final int[] AFD_TO_SUPPORTED_VALUES = new int[] { 0, 0, 0, 1, 2, 0, 0, 0, 3, 4, 5, 6, 0, 7, 8, 9, 10, 10, 10, 11, 12, 10, 10, 10, 13, 14, 15, 16, 10, 17, 18, 19 };

	/**
	 * Ascending list of the 20 supported codes. Its length must stay one more than the largest
	 * value in AFD_TO_SUPPORTED_VALUES, which is 19, or a lookup runs past the end.
	 */
	private static final int[] AFD_TO_SUPPORTED_VALUES_SET = new int[] { 2, 3, 4, 8, 9, 10, 11, 13, 14, 15, 18, 19, 20, 24, 25, 26, 27, 29, 30, 31 };

	private static final MTGridLayoutConstraint PRESET_CONSTRAINT = new MTGridLayoutConstraint(1, 0, 1, 1);

	// side indices
	private static final int TOP_SIDE = 0;
	/**
	 * Side indices are not in declaration order: top 0, left 1, bottom 2, right 3. The four-entry
	 * mask_HD and mask_SD arrays cover exactly this 0 to 3 range.
	 */
	private static final int LEFT_SIDE = 1;
	private static final int RIGHT_SIDE = 3;
	private static final int BOTTOM_SIDE = 2;

	/**
	 * Monitor sizes keep the picture ratios: 120 by 90 is 4:3 and 160 by 90 is 16:9. Both share
	 * the height of 90.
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

	private static final String SD_VID_OUT = "SD Output";
	protected String HD_VID_OUT;
	/**
	 * Parallel to PCM_STR: one index gives both a status color and its label. Both arrays must
	 * keep five entries in the same order.
	 */
	private static final Color[] PCM_COLOR = { MTBeanConstants.PCM_NA, MTBeanConstants.PCM_PCM_COLOR, MTBeanConstants.PCM_NPCM_COLOR, MTBeanConstants.PCM_DOLBYE_COLOR,
			MTBeanConstants.PCM_AC3_COLOR };
	private static final int FULL_OPTION_TAB_NUMBER = 3;
	private static final String[] PCM_STR = { "N/A", "PCM", "NPCM", "DolbyE", "AC3" };

	/**
	 * Bounds are x, y, width, height. Both monitors share the 19, 28 origin and differ only in
	 * width.
	 */
	private static final int[] IN_MONITOR_169_BOUNDS = { 19, 28, H169_MONITOR, V169_MONITOR };
	private static final int[] IN_MONITOR_43_BOUNDS = { 19, 28, H43_MONITOR, V43_MONITOR };

	/**
	 * The widths 178 and 138 differ by 40, the same as the monitor widths 160 and 120, so each
	 * frame keeps the same margin around its monitor.
	 */
	private static final int[] IMAGE_MONITOR_169_BOUNDS = { 10, 5, 178, 136 };
	private static final int[] IMAGE_MONITOR_43_BOUNDS = { 10, 5, 138, 136 };

	/**
	 * The line index constants below must stay under this count. The highest, LINE_INFO, is 20,
	 * and the indices skip 3, 7 and 11.
	 */
	private static final int LINES = 24;
	private static final int LINES_DB = 3;
	// line numbers
	private static final int LINE_IN = 0;
	private static final int LINE_VP = 1;
	private static final int LINE_VID = 2;
	private static final int LINE_AUD = 4;
	private static final int LINE_AUD_DYN = 5;
	private static final int LINE_AUD_OUT = 6;
	protected static final int LINE_AUD_MODULES = 8;
	protected static final int LINE_AUD_META = 9;
	protected static final int LINE_ALC = 10;
	private static final int LINE_REF = 12;
	private static final int LINE_ABUS = 13;
	private static final int LINE_THUMB = 14;
	private static final int LINE_TEST = 15;
	private static final int LINE_FACTORY = 16;
	protected static final int LINE_OPT = 17;
	protected static final int LINE_3D_OPERATING_MODE = 18;
	private static final int LINE_ALARMS = 19;
	private static final int LINE_INFO = 20;
	private static final int LINES_PANEL = 34;
	private static final int LINES_TOP_PANE = 13;
	// text of some lines (HD mixer, SDI audio, ABUS)
	protected String LINE_MIXER_TEXT;
	private static final String LINE_MIXER_TEXT2 = SD_VID_OUT;
	private static final String LINE_MIXER_TEXT3 = "AES Output";
	private static final String LINE_AUD_ABUS_TEXT = "ABUS";

	// crop and aspect labels
	private static final String HCROP_STR = "H Crop (%)";
	private static final String VCROP_STR = "V Crop (%)";
	private static final String TILT_STR = "Tilt (Lines)";
	private static final String PAN_STR = "Pan (Pixels)";
	private static final String SIDE_STR = "Side Panels (%)";
	private static final String LBOX_STR = "Letter Box (%)";
	private static final String ANA_STR = "Anamorphism (%)";

	// mask labels
	private static final String LEFT_STR = "Left (Pixels)";
	private static final String RIGHT_STR = "Right (Pixels)";
	private static final String TOP_STR = "Top (Lines)";
	private static final String BOTTOM_STR = "Bottom (Lines)";

	// generic update message
	private static MTParameter UPDATE_VAL_ONE = new MTParameter(new Integer(1), 1, true, 1);

	// message command strings
	private static String SET_S = "SET";
	private static String INC_S = "INC";
	private static String DEC_S = "DEC";
	// line warnings text
	private static final String[] LINE_WARNING_MESSAGE = { "<HTML>Dolby metadata/AFD will overwrite incoming TC on insertion line. Refer to manual.</HTML>",
			"<HTML>Dolby metadata will overwrite incoming TC on insertion line. Refer to manual.</HTML>",
			"<HTML>AFD insertion will overwrite incoming TC on insertion line.  Refer to manual.</HTML>",
			"<HTML>Dolby metadata/AFD/Timecode line insertion conflict.  Refer to manual.</HTML>",
			"<HTML>Dolby metadata/Timecode line insertion conflict.  Refer to manual.</HTML>",
			"<HTML>AFD/Timecode line insertion conflict.  Refer to manual.</HTML>",
			"<HTML>Timecode 2 will overwrite Timecode 1 insertion.  Refer to manual.</HTML>",
			"<HTML>Dolby metadata/VLI line insertion conflict.  Refer to manual.</HTML>",
			"<HTML>Dolby metadata/VLI will overwrite incoming TC on insertion line. Refer to manual.</HTML>",
			"<HTML>VLI will overwrite incoming TC on insertion line. Refer to manual.</HTML>" };
	private static final boolean[] POS_TOGGLE_STATES = { true, true, true };
	/**
	 * The cast holds only while the default locale's NumberFormat is a DecimalFormat, as it is for
	 * the JDK's built-in locales. Otherwise class initialization fails. DecimalFormat is not
	 * synchronized, so this shared instance must be used by one thread at a time.
	 */
	private static DecimalFormat dlbyDelayFormatter = (DecimalFormat) NumberFormat.getInstance();

	public final static String[] CH_PAIRS;

	public final static String[] CH_PAIRS2;

	public final static String[] CH_PAIRS2_AES;

	public final static String[] MIXER_CH;

	private final static String[] CH_FIX_DLY_DYNA;

	private static String[] ALM_PLAYER_TXT;

	static final int METER_W = 90;
	static final int METER_H = 260;
	static int MAX_W;
	static final int[][] WIDTH_PLAYER_1;
	static final int[][] HEIGHT_PLAYER_1;
	static final int[][] WIDTH_PLAYER_2;
	static final int[][] HEIGHT_PLAYER_2;
	static final String[] mmRadioLabels;

	static final String[][] IMG_PATH;

	static final String[][] IMG_PATH_AUDIO;

	static final String[] IMG_PATH_HARDWARE_FAILURE;

	public static final String TH_GRP[];

	static final int TH_WINDOW_MAX_W = 400, TH_WINDOW_MAX_H = 320, TH_NAME_GAP = 12;

	private static double[] EXP_RATIOS;
	private static double[] COMP_RATIOS;

	private static final String TXT_FIBER_WARNING = "Note: Selections in red are not valid according to " + "the detected optic fiber module";
	private static final String DYNA_PROC1 = "Channels 1-8", DYNA_PROC2 = "Channels 9-16", DYNA_PROC3 = "Channels 17-24",
			DYNA_PROC4 = "Channels 25-32";
	private static final String TABLE_TITLES[];

	protected boolean allDataInProgress;

	private int videoFormat;
	private boolean refPresence;

	private JButton btnProfiles;
	private ProfileTransferPanel profiler;
	private ProxyProcessorImpl ppImpl;
	private BeanConfirmationListenerImpl confirmatonListener;

	private MTComboBox cardSystemComboBox;
	private JTabbedPane videoProcPane;
	private JPanel vProcBasicPanel, vProcAdvPanel;
	private int rgbMode;
	private JPanel pnlVideoProc;
	private MTSliderH sliderAllGain, sliderChroma, sliderLuma_G, sliderB, sliderR, sliderBlack_Offset_G, slider_Offset_B, slider_Offset_R,
			sliderHue;
	private MTBChoice rgbChoice;
	private OptionPanel oppAudioProcamp, keyFillOption, oppIAP, oppFull;
	protected OptionPanel mOppLoudnessProcamp;
	protected JTabbedPane paneOptions;
	protected String serialNumber;
	boolean startupTh = true;
	private ThumbnailPlayer thPlayer[];
	private CheckBox2 thChk[];
	private JPanel pnlPlayerContainer;
	private int activeThCount;
	private int activeThIndex;
	private int thChkVal[];
	private int thBusyState[];
	private int[] workingFormat;
	private int thumbSize = -1;
	private SelectionListenerImpl selListener;
	private AudioScaleControl asc;
	private AlmPlayer vuMeters[];
	private CustomizedRadio mmAlmRadio[];
	private int[] mmAlmDisplay;
	private JButton btnReset[];
	private int meterStatus[];
	private JPanel pnlDB_Title;
	private JLabel tabName;

	private JPanel pnl_HD_ARC_1, topMonitors_HD;
	private JPanel inMonitor_HD_Panel, outMonitor_HD_Panel;
	private XPanelUI inMonitor_HD_Panel_UI, outMonitor_HD_Panel_UI;
	private InputMonitor_AR inMonitor_HD;
	private OutputMonitor_AR outMonitor_HD;
	private SpinButton3 hd_spin_vcrop, hd_spin_line, hd_spin_hcrop, hd_spin_col, hd_spin_side_lbox, hd_spin_ana;
	private MTLockToggleButton lockVcrop_HD, lockHcrop_HD, lockAna_HD, lockSideLbox_HD;
	private MTCheckBox centerVcrop_HD, centerHcrop_HD;
	private SpinButton spin_maskRight_HD, spin_maskLeft_HD, spin_maskTop_HD, spin_maskBottom_HD;

	/**
	 * One entry per side index, 0 to 3. Every side starts at 0.
	 */
	private int mask_HD[] = { 0, 0, 0, 0 };

	private JPanel pnl_SD_ARC_1, topMonitors_SD;
	private JPanel inMonitor_SD_Panel, outMonitor_SD_Panel;
	private XPanelUI inMonitor_SD_Panel_UI, outMonitor_SD_Panel_UI;
	private InputMonitor_AR inMonitor_SD;
	private OutputMonitor_AR outMonitor_SD;
	private SpinButton3 sd_spin_vcrop, sd_spin_line, sd_spin_hcrop, sd_spin_col, sd_spin_side_lbox, sd_spin_ana;
	private MTLockToggleButton lockVcrop_SD, lockHcrop_SD, lockAna_SD, lockSideLbox_SD;
	private MTCheckBox centerVcrop_SD, centerHcrop_SD;
	private SpinButton spin_maskRight_SD, spin_maskLeft_SD, spin_maskTop_SD, spin_maskBottom_SD;

	private int mask_SD[] = { 0, 0, 0, 0 };

	private MTComboBox cmbAFD_HD, cmbAFD_SD, cmbOut_HD, cmbOut_AR;
	private JLabel lblOutAR_HD, lblOutAR_SD;
	private JLabel lblInFormat_HD, lblInFormat_SD;

	private RangeControlledImpl rcImpl;
	private ImageIcon img43, img169;
	private MTSliderH sliderTimingH_HD, sliderTimingV_HD;
	private MTSliderH sliderTimingH_SD, sliderTimingV_SD;
	private MTComboBox hdFieldMode, hdFieldMode_SD;
	private JLabel lblTotalDelay_HD, lblTotalDelay_SD;
	private ToggleGroup presetsToggle_HD, presetsToggle_SD;
	private JTabbedPane pane_HD;
	private JTabbedPane pane_SD;
	// background colors (YCbCr)
	private JButton btnBg_HD;
	private JLabel lblSampleBg_HD;
	private int[] yCbCrColor_HD;
	private YCbCrPaletteBasic yCbCrSelector_HD;

	private JButton btnBg_SD;
	private JLabel lblSampleBg_SD;
	private int[] yCbCrColor_SD;
	private YCbCrPaletteBasic yCbCrSelector_SD;

	// AFD selection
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

}
