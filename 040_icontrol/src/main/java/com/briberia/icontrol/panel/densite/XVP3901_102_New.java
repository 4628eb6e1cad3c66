/*
 * Builds and runs a Swing control panel for a video and audio processing card, on top of
 * MultiMenuCollapsablePanel2. initComponents lays out every collapsible section and binds many
 * widgets to device parameters by key, through insertItem and the inherited components list.
 * Device values and infos come back through the three ProxyProcessorListener inner classes
 * registered in setupProxyProcessors. These store them in shared fields such as videoFormat,
 * afdMode, afdIn, outFormat, typeConv and the mask arrays, then refresh monitors, labels and
 * enabled states. User actions go the other way, through actionPerformed, the spin, range and
 * selection listeners, and setParameter calls carrying SET, INC or DEC. notifyAllDataArrived
 * raises allDataInProgress while the first burst of data is processed, which makes many refresh
 * paths return early until one full pass runs at its end.
 */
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
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.PcmChannelStatus;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.tools.MTQueue;
import javax.swing.JCheckBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import java.awt.MediaTracker;
import javax.media.Manager;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.service.IC_StringKeys;
import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.common.gui.aspectratio.AFDInputRatioImageProviderSMPTE2160;
import java.awt.Insets;
import java.awt.Graphics;
import java.awt.GridLayout;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.event.ChangeEvent;
import com.briberia.icontrol.beans.MTAES;
import com.briberia.icontrol.beans.MTColorBoxStatus;
import com.briberia.icontrol.panel.tools.CompactTabbedPaneUI;
import java.awt.event.ItemEvent;
import java.util.Hashtable;
import java.util.Iterator;
import javax.swing.JOptionPane;
import com.briberia.icontrol.beans.color.YCbCrPaletteSource;
import com.briberia.icontrol.beans.view.DoubleRangeControlledObject;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import com.briberia.icontrol.beans.ValueGetSupported;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Acts as its own listener for buttons, check boxes, spin buttons, option panels, the audio scale
 * control, the colour dialogs, the AFD dialog, the millisecond timer, tabbed panes and the preset
 * name dialog. Each callback below tells its sources apart by comparing references with the fields
 * that hold them, so a widget not stored in a field cannot be told apart.
 */
public class XVP3901_102_New extends MultiMenuCollapsablePanel2 implements XVP1801_0073Interface, XVP3901_0102Interface,
		ActionListener, OptionPanelListener, AudioScaleControlParent, DoubleRangeControlledListener,
		BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionPanelSMPTE.Listener, ItemListener, ChangeListener,
		PresetNameDialog.PresetNameDialogParent {

    /** Looks up a class by name for the class literals written as class$ calls. */
    static Class class$(String className) {
        // Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError, so the
        // lookup can run inside the static logger initializer below, where a checked exception
        // could not be thrown.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	/**
	 * Caches the Class object for the logger initializer below. It stays null until that
	 * initializer fills it the first time.
	 */
	static Class class$com$miranda$icontrol$panel$densite$XVP3901_102_New;
	/**
	 * Answers the confirmation question a bean asks before it sends a new value. A two-element
	 * array holds the dialog title and the message, while null lets the value go out without
	 * asking. It is attached to cardSystemComboBox, rgbChoice and both AFD mode combos. The AFD
	 * combos match neither branch, so they never prompt.
	 */
	class BeanConfirmationListenerImpl implements BeanConfirmationListener {

        public String[] getConfirmationMessage( ProxyProcessor source,
        Object valueToSend ) {

            // Unboxes the pending value before any source test, so every bean using this listener
            // must send an Integer. Any other type fails here with a ClassCastException, even for
            // a source that would have returned null.
            int value = ((Integer)valueToSend).intValue();

            if ( source == cardSystemComboBox ) {
                // Warns only when the new configuration is lower than the current one. For
                // example, current 3 and new 2 gives the warning, while 3 to 3 or 3 to 4 returns
                // null.
				// Only a value lower than the current card system setting is warned about; raising
				// or keeping it sends without a prompt.
                if ( getValue( "dCardSystemConfig" ) > value ) {
                    // Element 0 is the dialog title and element 1 the message text taken from LEX.
                    return new String[] {
                        "Card System Configuration Warning",
                        LEX.CARD_SYSTEM_WARNING_MSG
                    };
                }
                return null;
            }
            else if ( source == rgbChoice ) {
                // The proc-amp mode change asks for confirmation only when isProcSlidersNotZero()
                // is true; otherwise null is returned.
				// A proc-amp mode change is confirmed only when isProcSlidersNotZero reports true,
				// because the current gain and offset values carry into the new mode.
                if (isProcSlidersNotZero()) {
                    // The message is the same HTML text held in PROCAMP_WARNING_MSG, written out
                    // again inline.
                    return new String[] {
                        "Please confirm your change",
                        "<HTML>You are about to change the proc-amp " +
                        "mode.<BR>The current gain/offset values will " +
                        "be used. This may adversely affect " +
                        "the output picture. <BR><BR>Are you sure you " +
                        "want to proceed?<BR><BR> Click OK to change the " +
                        "proc-amp mode. <BR>Click Cancel to keep the current " +
                        "proc-amp mode.</HTML>"
                    };
                }
                return null;
            }
            // Reached for cmbAFD_HD, cmbAFD_SD or any other registered source, so their changes
            // are sent without a prompt.
            return null;
        }
    }

	private static final long serialVersionUID = 6180054140319830949L;
	/**
	 * The ternary fills the cached Class field on first use and reuses it afterwards. The logger
	 * is static, so every instance of the panel shares it.
	 */
	private static Logger log = Logger.getLogger((class$com$miranda$icontrol$panel$densite$XVP3901_102_New == null)
			? (class$com$miranda$icontrol$panel$densite$XVP3901_102_New = class$("com.briberia.icontrol.panel.densite.XVP3901_102_New"))
			: class$com$miranda$icontrol$panel$densite$XVP3901_102_New);

	/**
	 * Each licensed option has a group of texts sharing a numeric suffix: _1 dynamic processing,
	 * _2 audio, _3 the full upgrade, _4 key and fill. Each option body ends with a label for the
	 * card serial number, so the serial can be appended directly after it.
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
	 * An instance field, not static, and it starts mid-sentence. checkModel joins the model name,
	 * a newline, TXT_OPTION_3_Start[model], this text and the serial number. The trailing product
	 * code of each start entry therefore becomes the subject of " is a software option".
	 */
	private String TXT_OPTION_3 = " is a software option that enables all options for the XVP-3901." + "\nFor additional details, please consult our Web site at http://www.vendor.example." + "\n\n"
			+ "To activate the option on this card, please contact " + "Northwind Video Customer Service at +1-555-0100, " + "and specify card serial number: ";
	/**
	 * Indexed by card model 0 to 4 in checkModel. A model of 5 or more that still passes the
	 * model-name length check would index past this array, and the exception is caught and logged
	 * there.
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
	 * HTML note for the deglitcher tab; setupInputPanel places the same text as an inline literal
	 * under the timing group.
	 */
	private static final String DEGLITCHER_NOTE = "<html><font size=3>Note:</font><br><font size=2>To be glitchless, both inputs must be less than one line apart "
			+ "<br>and synchronous to the reference. Refer to the manual for details.</font></HTML>";
    /**
     * Labels for the two-way input radio. radioInputStates holds the matching enabled flags, and
     * the second flag turns false when dInput2Mode reports 2.
     */
    private final static String[] radioInputLabels = {"Input 1", "Input 2"};

	static final String PROCAMP_WARNING_MSG = "<HTML>You are about to change the proc-amp mode."
			+ "<BR>The current gain/offset values will be used. This may adversely affect the output picture. " + "<BR><BR>Are you sure you want to proceed?<BR><BR> Click OK to change the proc-amp mode. "
			+ "<BR>Click Cancel to keep the current proc-amp mode.</HTML>";

	/**
	 * Border titles for pnlDownmixManual. The dDnMixLvl handler sets the same strings as literals,
	 * with the first one used for codes 2 and 3.
	 */
	private static final String FOLLOW_METADATA_TITLE = "Default Metadata Config";
	private static final String MANUAL_METADATA_TITLE = "Manual Downmix Config";
	/**
	 * HTML warning asking that both metadata generator settings differ from the Custom and Factory
	 * presets before a save.
	 */
	private static final String METADATA_WARNING_MSG = "<HTML>To complete this operation, both metadata generators settings should be different than Custom or Factory."
			+ "<br>Go to Metadata path1 and 2, select Presets tab and do \"Save Generator\".</HTML>";

	/**
	 * Indexed by codes 0 to 31; each entry is a position in AFD_TO_SUPPORTED_VALUES_SET. For a
	 * code in that set the two tables invert each other: code 13 gives 7, and
	 * AFD_TO_SUPPORTED_VALUES_SET[7] is 13. Other codes fall back: 0, 1, 5, 6, 7 and 12 give 0
	 * (code 2), and 16, 17, 21, 22, 23 and 28 give 10 (code 18). An index above 31 throws.
	 */
    // Maps an AFD code to its index in the AFD selection panel
    // maps the AFD codes to the indexes used by AFDSelectionPanelSMPTE
	private static final int[] AFD_TO_SUPPORTED_VALUES = new int[] { 0, 0, 0, 1, 2, 0, 0, 0, 3, 4, 5, 6, 0, 7, 8, 9, 10, 10, 10, 11, 12, 10, 10, 10, 13, 14, 15, 16, 10, 17, 18, 19 };

	/**
	 * Ascending list of the 20 supported codes. Its length must stay one more than the largest
	 * value in AFD_TO_SUPPORTED_VALUES, which is 19, or a lookup runs past the end.
	 */
    // Maps an AFD selection panel index back to its AFD code
	private static final int[] AFD_TO_SUPPORTED_VALUES_SET = new int[] { 2, 3, 4, 8, 9, 10, 11, 13, 14, 15, 18, 19, 20, 24, 25, 26, 27, 29, 30, 31 };

  /**
   * One constraint object serves both ARC tabs. In their 2 by 3 grid the preset toggle group takes
   * row 1, column 0, one cell wide, beside the Masks group at row 1, columns 1 and 2.
   */
  private static final MTGridLayoutConstraint PRESET_CONSTRAINT =
    new MTGridLayoutConstraint(1, 0, 1, 1);

	// side indices
	private static final int TOP_SIDE = 0;
	/**
	 * Side indices run top 0, left 1, bottom 2, right 3. mask_HD and mask_SD use the same order,
	 * and the vMaskT, vMaskL, vMaskB and vMaskR handlers fill slots 0 to 3.
	 */
	private static final int LEFT_SIDE = 1;
	private static final int RIGHT_SIDE = 3;
	private static final int BOTTOM_SIDE = 2;

	/**
	 * Monitor sizes in pixels: 120 by 90 for a 4:3 picture and 160 by 90 for 16:9. Both are 90
	 * high, so the two shapes share a baseline. IN_MONITOR_43_BOUNDS and IN_MONITOR_169_BOUNDS
	 * reuse these values.
	 */
	private static final int H43_MONITOR = 120;
	private static final int V43_MONITOR = 90;
	private static final int H169_MONITOR = 160;
	private static final int V169_MONITOR = 90;
	/**
	 * Gaps in pixels. The monitor origin at (19, 28) sits MONITOR_LR_GAP 9 and MONITOR_TB_GAP 23
	 * inside the frame image origin at (10, 5).
	 */
	private static final int TOP_GAP = 5;
	private static final int LEFT_GAP = 10;
	private static final int MONITOR_TB_GAP = 23;
	private static final int MONITOR_LR_GAP = 9;

	/**
	 * Text put on a background sample label when the YCbCr value has no valid RGB equivalent. The
	 * colour handlers write the same string as a literal.
	 */
	private static final String NO_RGB_EQUIV = "Invalid RGB";

	/**
	 * HD_VID_OUT is an instance field filled by initSpecificVars. initComponents calls that before
	 * building any section, so a subclass overriding initSpecificVars can rename the HD video
	 * output tab.
	 */
	private static final String SD_VID_OUT = "SD Output";
	protected String HD_VID_OUT;
    /**
     * Parallel to PCM_STR: index i of both arrays gives the colour and text for audio type code i.
     * processPCMStatus skips any code outside 0 to 4, so the table size bounds the accepted codes.
     */
    private static final Color[] PCM_COLOR = { MTBeanConstants.PCM_NA, MTBeanConstants.PCM_PCM_COLOR, MTBeanConstants.PCM_NPCM_COLOR,
            MTBeanConstants.PCM_DOLBYE_COLOR, MTBeanConstants.PCM_AC3_COLOR };
	/**
	 * Index of the fourth options tab, the full-upgrade tab that setupOptionPanel adds last.
	 * checkModel removes that tab using the literal 3.
	 */
	private static final int FULL_OPTION_TAB_NUMBER = 3;
    private static final String[] PCM_STR = { "N/A", "PCM", "NPCM", "DolbyE",
            "AC3" };

	/**
	 * Each bounds array holds x, y, width and height. The IN_MONITOR arrays place the live
	 * monitors. The IMAGE_MONITOR arrays place the frame images painted by XPanelUI and also
	 * anchor the labels and combos laid over them.
	 */
	private static final int[] IN_MONITOR_169_BOUNDS = { 19, 28, H169_MONITOR, V169_MONITOR };
	private static final int[] IN_MONITOR_43_BOUNDS = { 19, 28, H43_MONITOR, V43_MONITOR };
    /**
     * The frame images are 178 or 138 pixels wide by 136 high, larger than the 160 or 120 by 90
     * monitors inside them.
     */
    private static final int[] IMAGE_MONITOR_169_BOUNDS = {10, 5, 178, 136 };
    private static final int[] IMAGE_MONITOR_43_BOUNDS = {10, 5, 138, 136 };

	/**
	 * Row counts and positions for the collapsible menu. The insertButton calls below pass the
	 * same positions as literals, for example 12 for the reference section and 20 for the info
	 * section.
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
	/**
	 * LINES_PANEL 34 is the row count of each video output grid. LINES_TOP_PANE 13 is the first
	 * row below the monitors, where pane_HD and pane_SD start.
	 */
	private static final int LINES_PANEL = 34;
	private static final int LINES_TOP_PANE = 13;
	// text of some lines (HD mixer, SDI audio, ABUS)
	protected String LINE_MIXER_TEXT;
	/**
	 * Titles of the second and third audio output tabs. setupAudioOut passes "SD Output" and "AES
	 * Output" as literals in the same places.
	 */
	private static final String LINE_MIXER_TEXT2 = SD_VID_OUT;
	private static final String LINE_MIXER_TEXT3 = "AES Output";
	private static final String LINE_AUD_ABUS_TEXT = "ABUS";

	// crop and aspect labels
	private static final String HCROP_STR = "H Crop (%)";
	/**
	 * Spin button titles; the setup code passes the same strings as literals. setupMonitors_SD
	 * switches the SD side spin between the side panel and letter box titles.
	 */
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
    private static MTParameter UPDATE_VAL_ONE =
            new MTParameter(new Integer(1), 1, true, 1);

	// message command strings
	private static String SET_S = "SET";
	/**
	 * INC_S and DEC_S go with UPDATE_VAL_ONE in incValue and decValue, so each arrow click asks
	 * the device for a one-step change. SET_S carries absolute values.
	 */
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
	/**
	 * Keeps all three output position choices enabled. The last updateGui argument in
	 * processOutPos and processOutPos_SD decides whether the toggle as a whole is enabled.
	 */
	private static final boolean[] POS_TOGGLE_STATES = { true, true, true };
  /**
   * Formats delay times in milliseconds. The static block applies the pattern "#.###", so 20.0
   * prints as "20" and 20.8333 prints as "20.833". The decimal separator comes from the default
   * locale.
   */
  private static DecimalFormat dlbyDelayFormatter =
        (DecimalFormat)NumberFormat.getInstance();

    /**
     * Tab titles for the eight audio processing groups. Group i covers channels 4i+1 to 4i+4, so
     * index 2 is channels 9 to 12.
     */
    public static final String[] CH_PAIRS = {"CH 1-4", "CH 5-8", "CH 9-12", "CH 13-16", "CH 17-20", "CH 21-24", "CH 25-28",
            "CH 29-32"};

    /**
     * Sixteen pair titles. The first eight name the HD and SD mixer tabs and the alignment rows,
     * and fillAudioLevelPanel uses entries 2i and 2i+1 for group i.
     */
    public static final String[] CH_PAIRS2 = {"CH 1-2", "CH 3-4", "CH 5-6", "CH 7-8", "CH 9-10", "CH 11-12", "CH 13-14", "CH 15-16",
            "CH 17-18", "CH 19-20", "CH 21-22", "CH 23-24", "CH 25-26", "CH 27-28", "CH 29-30", "CH 31-32"};

    /**
     * Tab titles for the four discrete AES output tabs. Those tabs are built after the SD tabs but
     * stored at audioTabs[8] to [11].
     */
    public static final String[] CH_PAIRS2_AES = new String[]{"AES1", "AES2", "AES3", "AES4"};

    /**
     * Group titles indexed by mixer channel: 0 to 15 for HD outputs, 16 to 23 for the four AES
     * outputs as left and right pairs, and 24 to 39 for SD outputs. These match the channel
     * numbers setupAudioOutputPanel passes to setupMixPanel.
     */
    public static final String[] MIXER_CH = {
            "CH 1",
            "CH 2",
            "CH 3",
            "CH 4",
            "CH 5",
            "CH 6",
            "CH 7",
            "CH 8",
            "CH 9",
            "CH 10",
            "CH 11",
            "CH 12",
            "CH 13",
            "CH 14",
            "CH 15",
            "CH 16",
            "AES1 Left (CH 1)",
            "AES1 Right (CH 2)",
            "AES2 Left (CH 3)",
            "AES2 Right (CH 4)",
            "AES3 Left (CH 5)",
            "AES3 Right (CH 6)",
            "AES4 Left (CH 7)",
            "AES4 Right (CH 8)",
            "CH 1",
            "CH 2",
            "CH 3",
            "CH 4",
            "CH 5",
            "CH 6",
            "CH 7",
            "CH 8",
            "CH 9",
            "CH 10",
            "CH 11",
            "CH 12",
            "CH 13",
            "CH 14",
            "CH 15",
            "CH 16"
    };

    /**
     * Names for the 32 processed channels. The delay, silence and dynamics panels title each
     * channel's group with entry ch, so entry 31 gives "CH 32".
     */
    private static final String []CH_FIX_DLY_DYNA = {"CH 1","CH 2","CH 3","CH 4","CH 5","CH 6","CH 7","CH 8","CH 9","CH 10","CH 11","CH 12","CH 13","CH 14","CH 15","CH 16",
            "CH 17","CH 18","CH 19","CH 20","CH 21","CH 22","CH 23","CH 24","CH 25","CH 26","CH 27","CH 28","CH 29","CH 30","CH 31","CH 32"};

    /**
     * Labels for each meter's two-way radio. Index 0 stops the meter and index 1 starts it, as
     * processAlmMMClick shows.
     */
    private static String[] ALM_PLAYER_TXT = {"OFF", "RALM"};

	/**
	 * Meter size in pixels. setupALM passes the same 90 by 260 as literals.
	 */
	static final int METER_W = 90;
	static final int METER_H = 260;
    /**
     * Not final, but the player size tables below are computed from it when the class initializes.
     * Assigning it later therefore does not change them.
     */
    static int MAX_W = 195;
    /**
     * Four rows of three sizes; row and column must match HEIGHT_PLAYER_1. MAX_W * 2 is 390.
     */
    // player sizes indexed by [working format][thumbnail size]
    static final int[][] WIDTH_PLAYER_1 = {
            {80, 160, 320},
            {80, 160, 320},
            {120, 240, MAX_W * 2},
            {106, 213, MAX_W * 2},
    };
    /**
     * Rows follow workingFormat and columns follow thumbSize. Integer division trims the large
     * entries: 270 * 390 / 480 gives 219 for row 2, and 240 * 390 / 426 gives 219 for row 3, so
     * both large single thumbnails are 390 by 219.
     */
    static final int[][] HEIGHT_PLAYER_1 = {
            {60, 120, 240},
            {60, 120, 240},
            {67, 135, 270 * MAX_W * 2 / 480},
            {60, 120, 240 * MAX_W * 2 / 426},
    };
    /**
     * Used when both thumbnails are shown. Widths stop at MAX_W 195, half of the single-player
     * maximum, so two players fit side by side in the container.
     */
    static final int[][] WIDTH_PLAYER_2 = {
            {80, 160, MAX_W * 1},
            {80, 160, MAX_W * 1},
            {120, MAX_W, MAX_W},
            {106, MAX_W, MAX_W},


    };
    /**
     * Heights are scaled by the same factor as the widths. 240 * 195 / 320 gives 146 for rows 0
     * and 1, while 135 * 195 / 240, 270 * 195 / 480, 120 * 195 / 213 and 240 * 195 / 426 each give
     * 109.
     */
    static final int[][] HEIGHT_PLAYER_2 = {
            {60, 120, 240 * MAX_W / 320},
            {60, 120, 240 * MAX_W / 320},
            {67, 135 * MAX_W / 240, 270 * MAX_W / 480},
            {60, 120 * MAX_W / 213, 240 * MAX_W / 426},


    };
    /**
     * Labels for a two-way monitoring radio: off or thumbnail.
     */
    final static String[] mmRadioLabels = {"OFF", "Thumbnail"};

    /**
     * updateInDB picks the row from the number parsed from an input status value. Columns run
     * none, OK, warning, error, matching the setNone, setOK, setWarning and setError calls.
     */
    static final String[][] IMG_PATH = {
            {"/com/briberia/icontrol/images/png/status/InputStatus_NONE.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_OK.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_WARNING.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_ERROR.png",
            },

            {"/com/briberia/icontrol/images/png/status/InputStatus_525_NONE.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_525_OK.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_525_WARNING.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_525_ERROR.png",
            },

            {"/com/briberia/icontrol/images/png/status/InputStatus_625_NONE.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_625_OK.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_625_WARNING.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_625_ERROR.png",
            },
            {"/com/briberia/icontrol/images/png/status/InputStatus_hd_none.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_hd_ok.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_hd_warning.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_hd_error.png",
            },
    };

    /**
     * Same column order as IMG_PATH. updateInAudDB picks row 0 or 1 from the audio status value.
     */
    static final String[][] IMG_PATH_AUDIO = {
            {"/com/briberia/icontrol/images/png/status/Cardsystem_D.png",
                    "/com/briberia/icontrol/images/png/status/Cardsystem_G.png",
                    "/com/briberia/icontrol/images/png/status/Cardsystem_Y.png",
                    "/com/briberia/icontrol/images/png/status/Cardsystem_E.png",
            },
            {"/com/briberia/icontrol/images/png/status/ToneStatus_NONE.png",
                    "/com/briberia/icontrol/images/png/status/ToneStatus_OK.png",
                    "/com/briberia/icontrol/images/png/status/ToneStatus_WARNING.png",
                    "/com/briberia/icontrol/images/png/status/ToneStatus_ERROR.png",
            }
    };

    /**
     * Single row for the hardware dashboard item; updateHardFailureDB applies it unchanged on
     * every update.
     */
    static final String[] IMG_PATH_HARDWARE_FAILURE = {
            "/com/briberia/icontrol/images/png/status/Health_Monitoring_NONE.png",
            "/com/briberia/icontrol/images/png/status/Health_Monitoring_OK.png",
            "/com/briberia/icontrol/images/png/status/Health_Monitoring_WARNING.png",
            "/com/briberia/icontrol/images/png/status/Health_Monitoring_ERROR.png",
    };

    /**
     * Player titles drawn by BackgroundPlayerPanelUI. Index 0 is the first player and index 1 the
     * second.
     */
    public static final String[] TH_GRP = {"HD Output", "SD Output"};

	/**
	 * The single-player window is 400 by 320, with a 12-pixel strip for its title. That is why
	 * layoutThumbnailWindows places the player at y 12 and makes it 308 high.
	 */
	static final int TH_WINDOW_MAX_W = 400, TH_WINDOW_MAX_H = 320, TH_NAME_GAP = 12;

    /**
     * Ratio tables indexed by the ratio choice that refreshAP reads. Each has 9 entries, so only
     * indices 0 to 8 resolve.
     */
    private static double[] EXP_RATIOS = {1.0, 1.125, 1.25, 1.375, 1.5, 1.625, 1.75, 1.875, 2.0};
    private static double[] COMP_RATIOS = {1.0, 1.25, 1.5, 1.75, 2.0, 3.0, 4.0, 8.0, 16.0};

	/**
	 * Fiber note. setupInputPanel writes the same text as a literal, and a dFiberSelWarning value
	 * of 1 makes it visible.
	 */
	private static final String TXT_FIBER_WARNING = "Note: Selections in red are not valid according to " + "the detected optic fiber module";
	/**
	 * Titles of the four dynamics groups; setupAudioDyna also passes them to insertButton as
	 * literals.
	 */
	private static final String DYNA_PROC1 = "Channels 1-8", DYNA_PROC2 = "Channels 9-16", DYNA_PROC3 = "Channels 17-24",
			DYNA_PROC4 = "Channels 25-32";
    private static final String[] TABLE_TITLES = {"#", "Label"};

    /**
     * Set while data is still being loaded; while set, setupMonitors_HD()
     * does not call processOutPos().
     */
	protected boolean allDataInProgress = false;

	/**
	 * Input format code from vFormatIn, -1 until it arrives. Codes 0 to 7 select table rows in
	 * setupMonitors_SD and setupMonitors_HD, and the even codes 0, 2, 4 and 6 use the 59.94 Hz
	 * factor in processDolbyDelayValues.
	 */
	private int videoFormat;
	/**
	 * True when avRefPres is 1. getTotalDelay then words the delay as processing delay and does
	 * not add the extra frame it adds without reference.
	 */
	private boolean refPresence;

	/**
	 * The profiles button and its dialog. showProfile keeps at most one profiler open, and
	 * ProfileOwner clears the field when that window closes.
	 */
	private JButton btnProfiles;
	private ProfileTransferPanel profiler;
	/**
	 * These listener objects are created in initComponents before setupProxyProcessors and the
	 * section builders run. Those builders hand the references to beans, so a builder running
	 * earlier would register null.
	 */
	private ProxyProcessorImpl ppImpl;
	private BeanConfirmationListenerImpl confirmatonListener;

	/**
	 * Card system combo in the ABUS section. confirmatonListener compares its source against this
	 * field to warn on a lower setting.
	 */
	private MTComboBox cardSystemComboBox;
    // <S> Video processing
	private JTabbedPane videoProcPane;
    /**
     * Tab panels whose contents updateVideoProc rebuilds from the shared sliders.
     */
    private JPanel vProcBasicPanel;
    private JPanel vProcAdvPanel;
	/**
	 * Proc-amp mode from vVideoMode, -1 until it arrives. updateVideoProc does nothing while it is
	 * -1, and 0 selects the layout with chroma and hue.
	 */
	private int rgbMode;
	/**
	 * Host panel for the video processing section, filled by setupVProcPanel on an 18 by 6 grid.
	 */
	private JPanel pnlVideoProc;
	/**
	 * The nine sliders are created once and moved between the Basic and Advanced tabs. A Swing
	 * component has only one parent, so each tab rebuild re-adds the sliders that tab shows.
	 */
	private MTSliderH sliderAllGain, sliderChroma, sliderLuma_G, sliderB, sliderR, sliderBlack_Offset_G, slider_Offset_B, slider_Offset_R,
			sliderHue;
	/**
	 * Mode choice bound to vVideoMode. Its changes pass through confirmatonListener, which may ask
	 * first.
	 */
	private MTBChoice rgbChoice;
    // </E>
    // option panels
	private OptionPanel oppAudioProcamp, keyFillOption, oppIAP, oppFull;
	/**
	 * Receives the serial number together with the other option panels in the serialNumber
	 * handler.
	 */
	protected OptionPanel mOppLoudnessProcamp;
    // options
	protected JTabbedPane paneOptions;
	/**
	 * Serial number from the device, handed to each option panel so its activation text can show
	 * it.
	 */
	protected String serialNumber;
	boolean startupTh = true;
	/**
	 * Two thumbnail players: index 0 for the first output and index 1 for the second.
	 * layoutThumbnailWindows adds them to pnlPlayerContainer only while they are checked.
	 */
	private ThumbnailPlayer[] thPlayer;
    /**
     * Check boxes paired with thPlayer by index; their state is kept in thChkVal.
     */
    private CheckBox2[] thChk = null;
  /**
   * Null-layout container for the players; BackgroundPlayerPanelUI paints their titles on it.
   */
  private JPanel            pnlPlayerContainer;
	/**
	 * Number of checked players at the last layout, -1 before the first one.
	 * BackgroundPlayerPanelUI and refreshPlayerSize both read it.
	 */
	private int activeThCount;
  /**
   * Index of the player shown in the single-player layout when exactly one is checked.
   */
  private int               activeThIndex;
    /**
     * 1 when a player's check box is on, else 0.
     */
    private int[] thChkVal;
  /**
   * Latest busy state per player from thDynaState, -1 until the first one arrives.
   * refreshPlayerSize resizes a player only when its value is 1.
   */
  private int               thBusyState[];
	/**
	 * Row index into the player size tables. Slot 0 becomes 2 or 3 from vOutFormat and slot 1
	 * stays 0 from initComponents. -1 means unknown and makes refreshPlayerSize return.
	 */
	private int[] workingFormat;
	/**
	 * Column index into the player size tables from vThumb_F, -1 until it arrives.
	 */
	private int thumbSize = -1;
	/**
	 * Shared dispatcher for selections from toggles, radios and thumbnail check boxes.
	 */
	private SelectionListenerImpl selListener;
	/**
	 * Ballistics control tied to the first meter's audio scale.
	 */
	private AudioScaleControl asc;
    /**
     * Four meters that all share the first meter's audio scale.
     */
    private AlmPlayer[] vuMeters;
    /**
     * One two-way radio per meter, OFF or RALM.
     */
    private CustomizedRadio[] mmAlmRadio = null;
    /**
     * Wanted display per meter, 0 off or 1 on, -1 before any choice.
     */
    private int mmAlmDisplay[];
    /**
     * Reset counter buttons placed inside each meter's radio panel.
     */
    private JButton[] btnReset;
	/**
	 * Enabled state per meter from the METER_ENABLED keys, -1 until known. A value of 0 forces the
	 * meter off and disables its RALM choice.
	 */
	private int[] meterStatus;
	/**
	 * Title strip holding the dashboard and tabName.
	 */
	private JPanel pnlDB_Title;
	/**
	 * Shows the title of the selected tab, set by tabSelected.
	 */
	private JLabel tabName;
    private JPanel pnl_HD_ARC_1;
    private JPanel topMonitors_HD;
    private JPanel inMonitor_HD_Panel;
    private JPanel outMonitor_HD_Panel;
    /**
     * XPanelUI delegates. Setting is_169 on them chooses which frame image is painted behind the
     * monitor.
     */
    private XPanelUI inMonitor_HD_Panel_UI;
    private XPanelUI outMonitor_HD_Panel_UI;
	/**
	 * The input monitor and the output monitor linked to it with setOutputMonitor in
	 * setupVideoOutput.
	 */
	private InputMonitor_AR inMonitor_HD;
	private OutputMonitor_AR outMonitor_HD;
    /**
     * HD spin buttons that report to this panel as DoubleRangeControlledListener. Crops and side
     * size are sent as fractions, while tilt and pan are sent as whole lines and pixels.
     */
    private SpinButton3 hd_spin_vcrop;
    private SpinButton3 hd_spin_line;
    private SpinButton3 hd_spin_hcrop;
    private SpinButton3 hd_spin_col;
    private SpinButton3 hd_spin_side_lbox;
    private SpinButton3 hd_spin_ana;
    /**
     * Lock toggles bound to their lock parameters and placed inside the spin panels. activateBeans
     * enables each one together with its spin.
     */
    private MTLockToggleButton lockVcrop_HD;
    private MTLockToggleButton lockHcrop_HD;
    private MTLockToggleButton lockAna_HD;
    private MTLockToggleButton lockSideLbox_HD;
    /**
     * Center check boxes placed inside the tilt and pan spins.
     */
    private MTCheckBox centerVcrop_HD;
    private MTCheckBox centerHcrop_HD;
    // the mask values are also kept locally, as twice the value of the
    // matching vMask* parameter
    private SpinButton spin_maskRight_HD;
    private SpinButton spin_maskLeft_HD;
    private SpinButton spin_maskTop_HD;
    private SpinButton spin_maskBottom_HD;
    /**
     * HD mask values as the monitor draws them, in the order top, left, bottom, right, each twice
     * the vMask value received.
     */
    private int[] mask_HD = { 0, 0, 0, 0 }; 
  /**
   * SD counterpart of the HD ARC tab, with the same layout plus the output aspect ratio combo.
   */
  private JPanel pnl_SD_ARC_1;
  private JPanel topMonitors_SD;
	private JPanel inMonitor_SD_Panel;
	private JPanel outMonitor_SD_Panel;
	private XPanelUI inMonitor_SD_Panel_UI;
	private XPanelUI outMonitor_SD_Panel_UI;
	//*** SD's monitors
	private InputMonitor_AR inMonitor_SD;
	private OutputMonitor_AR outMonitor_SD;
	// *** SD Controls
    private SpinButton3 sd_spin_vcrop;
    private SpinButton3 sd_spin_line;
    private SpinButton3 sd_spin_hcrop;
    private SpinButton3 sd_spin_col;
	// *** SD Controls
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
   * SD mask values, with the same order and doubling as mask_HD.
   */
  private int                mask_SD[] = {
      0, 0, 0, 0
  };

	/**
	 * AFD mode combos for HD and SD, both bound to dAFDMode2; the HD output format combo; and the
	 * SD aspect ratio combo bound to vAspectRatioOut.
	 */
	private MTComboBox cmbAFD_HD, cmbAFD_SD, cmbOut_HD, cmbOut_AR;
	/**
	 * Output aspect ratio labels. setupMonitors_HD places the HD one, and setupMonitors_SD removes
	 * the SD one because cmbOut_AR shows the ratio there.
	 */
	private JLabel lblOutAR_HD, lblOutAR_SD;
    private JLabel lblInFormat_HD;
    private JLabel lblInFormat_SD;
	/**
	 * Sends mask spin values as vMask parameters.
	 */
	private RangeControlledImpl rcImpl;
    /**
     * Frame images painted behind the monitors by XPanelUI, loaded in initComponents.
     */
    private ImageIcon img43;
    private ImageIcon img169;
	// in HD & SD
	private MTSliderH sliderTimingH_HD;
	/**
	 * Timing sliders and field mode combos whose changes recompute the total delay labels through
	 * valueChanged.
	 */
	private MTSliderH sliderTimingV_HD;
	private MTSliderH sliderTimingH_SD;
	private MTSliderH sliderTimingV_SD;
	private MTComboBox hdFieldMode;
	private MTComboBox hdFieldMode_SD;
	/**
	 * Show the text built by getTotalDelay.
	 */
	private JLabel lblTotalDelay_HD;
	private JLabel lblTotalDelay_SD;
    /**
     * Five-entry ARC preset toggles. Their labels come from vPreset infos, and a selection goes
     * out as vPreset or vPreset_SD.
     */
    private ToggleGroup presetsToggle_HD;
    private ToggleGroup presetsToggle_SD;
	private JTabbedPane pane_HD;
  private JTabbedPane 		pane_SD;
	// background colors (YCbCr)
	private JButton btnBg_HD;
	/**
	 * Shows the background colour through XLabelUI, and "Invalid RGB" when the YCbCr value has no
	 * exact RGB equivalent.
	 */
	private JLabel lblSampleBg_HD;
	/**
	 * Last YCbCr triple received for vBG_COLOR, handed to the colour dialog as its starting value.
	 */
	private int[] yCbCrColor_HD;
	/**
	 * Non-null only while the colour dialog for that output is open.
	 */
	private YCbCrPaletteBasic yCbCrSelector_HD;

	private JButton btnBg_SD;
  private JLabel  lblSampleBg_SD;
	private int[] yCbCrColor_SD;
	private YCbCrPaletteBasic yCbCrSelector_SD;

	// AFD selection
	protected JButton btnAFDPreset;
	/**
	 * Open AFD selection dialog. It is cleaned up and cleared when showAFDDialog returns, when AFD
	 * editing turns off, or in removeConfigPanel.
	 */
	protected AFDSelectionPanelSMPTE afdSelPanel;
	/**
	 * AFD code 0 to 31 from dAFDValue. It indexes AFD_TO_SUPPORTED_VALUES and AFD_NAME_SMPTE.
	 */
	protected int afdValue;
	/**
	 * Shows the name of the current AFD code while editing is allowed, and is cleared otherwise.
	 */
	protected JTextField txtAFDValue;
	protected JLabel lblAFD;

	/**
	 * AFD mode from dAFDMode. isInput169 treats 0 as 4:3 and 1 as 16:9 and otherwise follows
	 * afdIn. Values below 2 enable the crop controls in activateBeans, and 3 labels the default as
	 * forced.
	 */
	protected int afdMode;
	/**
	 * Output format from vOutFormat, -1 until it arrives. 1 selects the (1, 2) pair of table
	 * indices in getHMaxOut and getVMaxOut.
	 */
	private int outFormat;
	/**
	 * Output aspect ratio from vAspectRatioOut: 0 for 4:3, 1 for 16:9, -1 until known.
	 */
	private int outAspectRatio;
	/**
	 * Incoming AFD code from dAFDStatusValue. Codes above 15 count as a 16:9 input when afdMode is
	 * 2 or more.
	 */
	private int afdIn;
  /**
   * HD conversion type, set by setupMonitors_HD: 0 for a 16:9 input and 1 for a 4:3 input.
   */
  private int typeConv = 0;
	/**
	 * SD conversion type, set by setupMonitors_SD from the input and output aspect ratios: 0 none,
	 * 1 side panels, 2 letter box.
	 */
	private int typeConv_SD;



    static {
        // Runs once when the class loads, after dlbyDelayFormatter has been created above.
        dlbyDelayFormatter.applyPattern("#.###");
    }
    // Takes queued player states and applies them while the panel is running.
    // thread monitoring THs status (busy, play, stop, freeze...)
    class PlayerStateUpdaterThread extends Thread {

        /**
         * Runs on its own thread, so each queue entry reaches processThumbnailBusyState off the
         * Swing event thread. An exception from get() or from processing is logged at debug level
         * and the loop goes on, so one bad entry does not end it.
         */
        @Override
        public void run() {

            // The flag is read once per pass, so clearing it ends the loop only after the current
            // entry has been taken and processed.
            // The running flag is only checked between queue entries. Clearing it stops the loop
            // after the current entry has been handled.
            while (running) {
                try {
                    // Entries are the int[] values of thDynaState, one busy state per player,
                    // queued by ProxyProcessorImpl.
                    int[] v = (int[]) playerStateQueue.get();
                    processThumbnailBusyState(v);
                } catch (Exception e) {
                    log.debug("PlayerStateUpdaterThread.run ", e);
                }
            }

        }

    }
    // input
    private JLabel lblOutFormat_HD,
            lblOutFormat_SD, lblTimingValue, lblTimingValue2;
  /**
   * Detail enhancer and MPEG mode beans; removeConfigPanel kills and clears any that are set.
   */
  private MTComboBox cmbDetEnhMode;
  private MTComboBox cmbDetEnhModeV;
  private MTComboBox cmbMPegProc;
  private MTSliderH sldrDetEnhHD_SD;
  private MTSliderH sldrDetEnhSD;
	/**
	 * AFD flag labels, set as text from the dInputAFDDetected and dOutputAFDInserted values.
	 */
	private JLabel lblAFdInserted;
	private JLabel lblAFdInserted_SD;
	private JLabel lblAFdDetected;
	private JLabel lblAFdDetected_SD;
    /**
     * Current preset text in the side box under the tabs, set by updatePresetName.
     */
    private JLabel lblCurrentPreset;
    /**
     * Five labels beside the GPI load choices that show custom user preset names.
     */
    private JLabel[] lblUserPresets;
    /**
     * Dashboard icon sets, loaded once in initComponents and reused for every status update.
     */
    private ImageIcon[][] imgInputStatus_DashBoard;
    private ImageIcon[][] imgAudio_DashBoard;
    private ImageIcon[] imgHardware_DashBoard;
	/**
	 * Dashboard items whose icons the status updates swap.
	 */
	private DashItemStatus in1StatusDbItem;
	private DashItemStatus in2StatusDbItem;
	private DashItemStatus audStatusDbItem;
	private DashItemStatus hardwareFailureDbItem;
    /**
     * Last status infos received. The update methods read status[0].rcpVal from them.
     */
    private MTStatusInfo in1StausValue;
    private MTStatusInfo in2StausValue;
    private MTStatusInfo audStatusValue;
    private MTStatusInfo hardFailStatusValue;
    /**
     * Audio option status from dAudOptionStatus, where 1 means active. updateIAP also needs it
     * before it enables the dynamics section.
     */
    protected int aud_option;
    /**
     * Dynamic processing option status, where 1 means active.
     */
    private int iapStatus;
    /**
     * Card system configuration from dCardSystemConfig.
     */
    protected int cardSystem;
	// card model
    private int model;
    /**
     * Input select radio that sends dSrcSelIn. The device value comes back through updateIndex.
     */
    private CustomizedRadio radioInput;
    /**
     * Enabled flags for the two input choices, refreshed whenever dInput2Mode arrives.
     */
    private boolean[] radioInputStates;
    /**
     * Sixteen audio type labels coloured by processPCMStatus.
     */
    private PcmChannelStatus[] pcmLabels;
    /**
     * Factory load choices. processFactorySelection enables btnFactory when either one is checked.
     */
    private JCheckBox chkFactoryParameters;
    private JCheckBox chkFactoryAlarms;
    private JButton btnFactory;
    private JButton btnLoadUser;
    private JButton btnSaveUser;
    /**
     * Rear type code from dRearType, kept by updateRear.
     */
    protected int rearType;
    private JTextField lblRearType;
    private JPanel pnlInfoTab;
    private JTextField lblCardModel;
    private JTextField lblFiberModule;
	protected JTextField lblModule1;
	protected JTextField lblModule2;
    private JLabel lblWarningMessage1;
    private JLabel lblWarningMessage2;
    /**
     * Twenty mixer tabs: 0 to 7 HD, 8 to 11 AES, 12 to 19 SD.
     */
    private JPanel[] audioTabs;
    private JTabbedPane metaPane;
    /**
     * Per-pair alignment labels and auto align buttons, enabled only for pairs whose type code is
     * 3.
     */
    private JLabel[] lblGBandLines;
    private JButton[] btnAutoDelay;
    private JPanel pnlAudioProcStatus;
    /**
     * Delay bytes from dDolbyDelay, two bytes per channel pair, read big-endian by
     * processDolbyDelayValues.
     */
    private byte[] dolbyDelayBytes;
    /**
     * Audio type code per channel from dEmbedChPCMStatus.
     */
    private int[] pcmValues;
  /**
   * Position toggles, whose choices processOutPos and processOutPos_SD set.
   */
  private ComboBox2 toggleOutPos;
  private ComboBox2 toggleOutPos_SD;
    /**
     * Positions already remapped to toggle indices by the dDve handlers: a device value 0 is
     * stored as 1, 1 as 0, and anything else as 2.
     */
    private int hPos_out;
    private int vPos_out;
    private int hPos_out_SD;
    private int vPos_out_SD;
    // Fiber
    private JPanel pnlFib, pnlFibOut;
    private JTextField lblFiberModuleType;
    private JTextField txtFiberWarning;
    protected JTabbedPane audioPaneMixerTab;
    protected JTabbedPane audioPaneMixerTab_SD;
    private JTabbedPane audioPaneMixerTab_AES;
    /**
     * Queue of thumbnail states, filled by the thDynaState handler and drained by
     * playerStateThread.
     */
    private MTQueue playerStateQueue;
    private PlayerStateUpdaterThread playerStateThread;
    /**
     * Loop flag for playerStateThread. It is set before the thread starts and cleared by
     * removeConfigPanel.
     */
    private boolean running;
    /**
     * Channel tab panes for the four dynamics groups. The third and fourth exist only for service
     * versions 200 to 899.
     */
    private JTabbedPane dynaPane18;
    private JTabbedPane dynaPane916;
    private JTabbedPane dynaPane17_24;
    private JTabbedPane dynaPane25_32;
    /**
     * Tab panels per dynamics group, indexed by channel within the group.
     */
    private JPanel[] pnls18;
    private JPanel[] pnls916;
    private JPanel[] pnls17_24;
    private JPanel[] pnls25_32;
    /**
     * One compressor display per group. It is moved into whichever channel tab is selected and
     * refreshed by refreshAP.
     */
    private AudioCompressorLimiter audioPresicion1;
    private AudioCompressorLimiter audioPresicion2;
    private AudioCompressorLimiter audioPresicion3;
    private AudioCompressorLimiter audioPresicion4;
    /**
     * Meter displays fed by refreshMeter while the timed dynamic measurement is on.
     */
    private DynamicALMDisplay dynaAlmDisplay1;
    private DynamicALMDisplay dynaAlmDisplay2;
    private DynamicALMDisplay dynaAlmDisplay3;
    private DynamicALMDisplay dynaAlmDisplay4;
    private DynamicRALMDisplay dynaRalmDisplay1;
    private DynamicRALMDisplay dynaRalmDisplay2;
    private DynamicRALMDisplay dynaRalmDisplay3;
    private DynamicRALMDisplay dynaRalmDisplay4;
    /**
     * Start buttons for the timed dynamic measurement, moved along with the compressor displays.
     */
    private JButton btnStartAlm18;
    private JButton btnStartAlm916;
    private JButton btnStartAlm17_24;
    private JButton btnStartAlm25_32;
    /**
     * AFD tab panels. tabSelected moves the shared default settings group pnlAFD into whichever
     * one is shown.
     */
    private JPanel pnlAFD_SD;
    private JPanel pnlAFD_HD;
    private JPanel pnlAFD;
    /**
     * True for the AFD codes listed in processMask. It keeps the mask spins enabled even when
     * afdMode is 2 or more.
     */
    private boolean maskAFDEnabled;
    /**
     * Second thumbnail input check box, hidden for models other than 0.
     */
    private MTCheckBox chkThumbnail2;
    /**
     * Service version from getServiceVersion. Versions 200 to 899 add channels 17 to 32 to
     * dynamics, and 210 to 899 add the apply downmix combo.
     */
    protected int serviceVersion;
    protected MultiMenuCollapsablePanel2.AccessButton abAudioDyna;
    protected MultiMenuCollapsablePanel2.AccessButton abAudioMix;
    protected MultiMenuCollapsablePanel2.AccessButton abVideo;
    protected MultiMenuCollapsablePanel2.AccessButton abInput;
  protected AccessButton abAudio;
    private JPanel audSilencePanel;
    private JPanel pnlAudioDowmix;
    private JPanel pnlAudioAESInputs;
    private JPanel pnlAudioStatus;
    private JPanel pnlAudioProc;
    protected JPanel pnlHDAudioOut;
    protected JPanel pnlSDAudioOut;
	/**
	 * The five user preset names from dPresetsNames.
	 */
	protected String[] presetLabels;

	/**
	 * Metadata preset names, passed on to the updateMetadataPresetNames hook.
	 */
	protected String[] presetLabels_Meta;
    /**
     * Current preset code: 0 custom, 1 factory, 2 to 6 user presets 1 to 5.
     */
    private int currentPreset;
    /**
     * Detected input format index. An index inside MSG_FORMATS_OK picks a stored message.
     */
    private int selectedInputFormat;
    /**
     * Format text computed by setupMonitors_HD, used when the detected index has no stored
     * message.
     */
    private String lblInFormat_HD_Val;
	/**
	 * Timed dynamic measurement flags for channels 1 to 16 and 17 to 32, where 1 means running.
	 */
	private int dynamicAlmEnabled;
	private int dynamicAlmEnabled2;
	/**
	 * Downmix status labels in the follow metadata group.
	 */
	private MTStatusLabel auxChModeStatLabel;
	private MTStatusLabel audDmixCLvlStatLabel;
	private MTStatusLabel audDmixSLvlStatLabel;
	private MTStatusLabel audDmixDialnormLabel;
    /**
     * Manual downmix group whose border title follows dDnMixLvl.
     */
    private MTGenericPanel.InsetBorderedPanel pnlDownmixManual;
    /**
     * Open preset name dialog, cleared by panelClosed.
     */
    private PresetNameDialog presetDialog;
    private JButton btnPresetEdit;
    private JPanel pnlDownmixFollow;
    /**
     * Monitoring section button, disabled when isSolo is true.
     */
    protected MultiMenuCollapsablePanel2.AccessButton monitoringAccessBtn;
    JButton btnUserDefaultsConfig;
    JButton btnUserDefaultsLoad;


  /**
   * Undoes the setup: it detaches listeners, cleans up and clears players, meters, monitors and
   * dialogs, stops the state thread and unregisters the timer. It assumes setup finished, because
   * btnStartAlm18, thChk, vuMeters, btnFactory and the other buttons are used without null checks.
   */
  public void removeConfigPanel() {
    super.removeConfigPanel();
    // The buttons for channels 17 to 32 exist only for service versions 200 to 899, hence the null
    // checks.
    btnStartAlm18.removeActionListener(this);
    btnStartAlm916.removeActionListener(this);
    if (btnStartAlm17_24 != null)
      btnStartAlm17_24.removeActionListener(this);
    if (btnStartAlm25_32 != null)
      btnStartAlm25_32.removeActionListener(this);
    
    // Takes the same lock that afdApply and the dAFDValue handler hold around their timer calls.
    // The profiler field is also cleared by the ProfileOwner callback.
    synchronized (this) {
      if (profiler != null) {
        profiler.exit();
      }
      if (btnProfiles != null) {
        btnProfiles.removeActionListener(this);
      }
      if (btnPresetEdit != null) {
	btnPresetEdit.removeActionListener(this);
      }
    }
    if (btnAutoDelay != null) {
      // Eight alignment buttons, one per pair, as setupAudioStatus creates them.
      for (int i = 0; i < 8; i++) {
        btnAutoDelay[i].removeActionListener(this);
      }
    }

    btnFactory.removeActionListener(this);
    btnLoadUser.removeActionListener(this);
    btnSaveUser.removeActionListener(this);

    chkFactoryAlarms.removeItemListener(this);

    chkFactoryParameters.removeItemListener(this);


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

    // Two thumbnail players, matching setupThumbail.
    for (int i = 0; i < 2; i++) {
      if (thPlayer[i] != null) {
        thPlayer[i].cleanUp();
        thPlayer[i] = null;
      }
    }

    if (asc != null) {
      asc.cleanUp();
      asc = null;
    }

    // Each slot is cleared even when its meter was never created.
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
        // Each meter radio is killed and its slot cleared.
        mmAlmRadio[i].killIt();
        mmAlmRadio[i] = null;
      }
    }

    if (radioInput != null) {
       radioInput.killIt();
     }
    
    //afd panel
    if(afdSelPanel != null){
        // Closes the AFD dialog if one is still open.
        afdSelPanel.cleanUp();
        afdSelPanel = null;
    }

    // Clears the colour dialog listeners and references.
    if (yCbCrSelector_HD != null) {
      yCbCrSelector_HD.setYCbCrPaletteListener(null);
      yCbCrSelector_HD = null;
    }

    if (yCbCrSelector_SD != null) {
      yCbCrSelector_SD.setYCbCrPaletteListener(null);
      yCbCrSelector_SD = null;
     }
    // The loop bounds match the 4 by 4 and 2 by 4 arrays built in initComponents.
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
    // Each spin button loses its listener and is killed.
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
    // The preset toggles get a null selection listener and are killed.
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

    // thChk is read without a null check, so setupThumbail must have created both boxes.
    for (int i = 0; i < thChk.length; i++) {
      thChk[i].killIt();
      thChk[i].addSelectionListener(null);
      thChk[i] = null;
    }

    try {
      // Clearing running first lets the thread's loop end at its next check. If the interrupt or
      // close makes get() throw, that exception is logged and the loop then sees the cleared flag.
      running = false;
      if (playerStateThread != null) {
        playerStateThread.interrupt();
      }
      if (playerStateQueue != null) {
        playerStateQueue.close();
      }
    }
    catch (Exception ex) {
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
    // Stops timer callbacks to timeout.
    MillisCountTimer.unregister(this);

  }
  /**
   * Returns 100 here; subclasses override it. Versions 200 to 899 add dynamics channels 17 to 32
   * in setupDynaProcPanel, and 210 to 899 add the apply downmix combo in notifyAllDataArrived.
   */
  protected int getServiceVersion() {
    return 100;
  }
  /**
   * Hook that sets the HD output titles. initComponents runs it before building any section, so an
   * override reaches the tab titles.
   */
  protected void initSpecificVars() {
    HD_VID_OUT = "HD Output";
    LINE_MIXER_TEXT = "HD Output";
  }
  /**
   * Builds the whole panel in a fixed order: titles, version, images, listener objects, proxy
   * processors, dashboard, sections, alarm control, timer, then the player state thread. An
   * exception after the images load is logged and leaves the panel partly built.
   */
  protected void initComponents() {

    // Asks the media framework for lightweight renderers, so the thumbnail and meter players can
    // sit among Swing components.
    Manager.setHint(Manager.LIGHTWEIGHT_RENDERER, Boolean.TRUE);

    initSpecificVars();

    serviceVersion = getServiceVersion();
    // -1 makes the first vXVPModel value count as a change in processModel(int).
    model = -1;
    Class _cl = getClass();

    // Slot 0 waits for vOutFormat; slot 1 is fixed at row 0 of the player size tables.
    workingFormat = new int[] {
        -1, 0};

    thChkVal = new int[] {
        0, 0};
    thBusyState = new int[] {
        -1, -1};
    activeThCount = -1;

    //loadImages

    String imagePathName = UIManager.getString("frame_43");
    // A look-and-feel entry can name a different frame image; otherwise the bundled resource is
    // used.
    if (imagePathName == null) {
      imagePathName = "/com/briberia/icontrol/images/frame_43.png";
    }

    // All images share tracker ID 0, and waitForID(0) blocks until they finish loading, so the
    // icons are ready before the dashboard uses them. The second wait covers the hardware icons
    // added afterwards.
    MediaTracker tracker = new MediaTracker(this);
    img43 = new ImageIcon(_cl.getResource(imagePathName));
    tracker.addImage(img43.getImage(), 0);

    imagePathName = UIManager.getString("frame_169");
    if (imagePathName == null) {
      imagePathName = "/com/briberia/icontrol/images/frame_169.png";
    }
    img169 = new ImageIcon(_cl.getResource(imagePathName));
    tracker.addImage(img169.getImage(), 0);

 
  
    imgInputStatus_DashBoard = new ImageIcon[4][4];
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++) {
        imgInputStatus_DashBoard[i][j] = new ImageIcon(_cl.getResource(IMG_PATH[i][j]));
        tracker.addImage(imgInputStatus_DashBoard[i][j].getImage(), 0);
      }
    }
    imgAudio_DashBoard = new ImageIcon[2][4];
    for (int i = 0; i < 2; i++) {
      for (int j = 0; j < 4; j++) {
        imgAudio_DashBoard[i][j] = new ImageIcon(_cl.getResource(IMG_PATH_AUDIO[i][j]));
        tracker.addImage(imgAudio_DashBoard[i][j].getImage(), 0);
      }
    }
    try {
      tracker.waitForID(0);
    }
    catch (InterruptedException e) {
      log.error("initComponents.loadImages", e);
    }

    imgHardware_DashBoard = new ImageIcon[4];
    for (int j = 0; j < 4; j++) {
      imgHardware_DashBoard[j] = new ImageIcon(_cl.getResource(IMG_PATH_HARDWARE_FAILURE[j]));
      tracker.addImage(imgHardware_DashBoard[j].getImage(), 0);
    }
    try {
      tracker.waitForID(0);
    }
    catch (InterruptedException e) {
      log.error("initComponents.loadImages", e);
    }

    // These objects must exist before setupProxyProcessors and the section builders, which hand
    // them to beans and processors.
    selListener = new SelectionListenerImpl();
    ppImpl = new ProxyProcessorImpl();
    confirmatonListener = new BeanConfirmationListenerImpl();
    rcImpl = new RangeControlledImpl();

    // -1 marks these values as unknown. The vThumb_F and vFormatIn handlers act only on a change,
    // so their first value always counts.
    thumbSize = -1;
    videoFormat = -1;
    outFormat = -1;
    outAspectRatio = -1;

    // Registers the three listeners for keys that have no widget of their own; it needs ppImpl,
    // created above.
    setupProxyProcessors();

    try {
      initCollapseableLayout(
        23, 24, 1, 3,
        LINE_INFO, new double[] {
        15, 20, 5, 80},
        new boolean[] {true, false, true, false});

      // Nine-row title strip: the dashboard takes rows 0 to 6 and the tab name rows 7 and 8.
      pnlDB_Title = new JPanel();
      pnlDB_Title.setLayout(new MTGridLayout(9, 1));
      tabName = new JLabel();
      pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7, 0, 2, 1));
      tabName.setHorizontalAlignment(SwingConstants.CENTER);
      addInsideRightPanel(pnlDB_Title,
                          new MTGridLayoutConstraint(0, 0, 3, 1));

      // The first two compressor displays and meter displays are made here because
      // setupDynaProcPanel places them. The third and fourth are made there, only for versions 200
      // to 899.
      audioPresicion1 = new AudioCompressorLimiter();
      audioPresicion2 = new AudioCompressorLimiter();
      dynaAlmDisplay1 = new DynamicALMDisplay(8, 15);
      dynaAlmDisplay2 = new DynamicALMDisplay(8, 15);
      dynaRalmDisplay1 = new DynamicRALMDisplay(4);
      dynaRalmDisplay2 = new DynamicRALMDisplay(4);
 
      // The dashboard comes first, then the sections in menu order. setupAudioDyna must follow the
      // display creation above.
      setupDB();

      setupInputPanel();
      setupVideoProc();
      setupVideo();
      setupAudio();

      setupAudioStatus();
      setupAudioDyna();

      setupAudioOut();

      setupRefPanel();

      setupAbusPanel();
      setupMonitoring();
      setupTestPanel();
      setupPresetsPanel();

      setupOptionPanel();
      setupInfoTab();

      // Adds the alarm section at menu position LINE_ALARMS.
      addAlarmControl(tabsPanel, LINE_ALARMS, 0, 1, 1, "XVP3901_102_2", 10, true);
     
      // Default size before the host lays the panel out.
      setSize(530, 560);

      // Registers for timer callbacks, which arrive through timeout. afdApply starts a count that
      // leads to the AFD dialog refresh.
      MillisCountTimer.register(this, 1);

      // Started last, after thPlayer exists, because every queued state drives the players.
      running = true;
      playerStateQueue = new MTQueue();
      playerStateThread = new PlayerStateUpdaterThread();
      playerStateThread.start();
    }

    catch (Exception ex) {
      log.error("initComponents", ex);
    }

  }
  /**
   * Two tabs, HD and SD, each on a 34 by 2 grid with the monitors in rows 1 to 12 and the tab pane
   * from row 13.
   */
  private void setupVideo() throws Exception {
    abVideo = insertButton(2, "Video Outputs", new String[] {
                           HD_VID_OUT, "SD Output"});

    JPanel pnlHD_ARC = abVideo.panels[0];
    pnlHD_ARC.setLayout(new MTGridLayout(34, 2));
    setupVideoOutput(pnlHD_ARC);

    JPanel pnlSD_ARC = abVideo.panels[1];
    pnlSD_ARC.setLayout(new MTGridLayout(34, 2));
    setupVideoOutput_SD(pnlSD_ARC);

  }
  /**
   * One panel on an 18 by 6 grid, with mode and gamut choices at the top and the slider tabs
   * below.
   */
  private void setupVideoProc() throws Exception {
    AccessButton ab = insertButton(1, "Video Processing", null);

    pnlVideoProc = ab.panels[0];
    pnlVideoProc.setLayout(new MTGridLayout(18, 6));
    setupVProcPanel();
  }
  /**
   * Four tabs. Each panel field is stored before its builder runs, because the builders read those
   * fields.
   */
  private void setupAudio() throws Exception {
    abAudio = insertButton(4, "Audio Processing", new String[] {
                           "Audio Proc.", "Downmix",
                           "AES Inputs", "Status"});

    pnlAudioProc = abAudio.panels[0];
    pnlAudioProc.setLayout(new MTGridLayout(36, 4));
    setupAudioProcPanel_1_32();

    pnlAudioDowmix = abAudio.panels[1];
    seupDownMixPanel();

    pnlAudioAESInputs = abAudio.panels[2];
    setupAudioInput();

    pnlAudioStatus = abAudio.panels[3];
    setupAudioStatus();
  }


	/**
	 * Builds the status page. audSilencePanel is shared by all four audio tabs, and tabSelected
	 * re-adds it to the shown tab because a component can have only one parent.
	 */
	private void setupAudioStatus() throws Exception {
		final JPanel audStatPanel = pnlAudioStatus;
		audStatPanel.setLayout(new MTGridLayout(36,4));
		/* AES detected */

		audSilencePanel = new JPanel();
		audSilencePanel.setLayout(new MTGridLayout(8,4));

		// Group detection comes first, discrete AES detection beside it, then 32 signal presence
		// boxes below.
		MTAESDetected aesDet = (MTAESDetected)insertAESDetected(audSilencePanel, AUD_GRPS, AUD_GRPS_I, "Group Detected", 0,0,3,2);
		useAllColorInMTAESDetected(aesDet);

		String[] aes = new String[4];
		// Only the first four AES entries are shown.
		System.arraycopy(AUD_PRESENCE_AES,0,aes,0,4);

		String[] aesI = new String[4];
		System.arraycopy(AUD_PRESENCE_AES_INFO,0,aesI,0,4);

		aesDet = (MTAESDetected)insertAESDetected(audSilencePanel, aes, aesI, "Discrete AES Detected", 0,2,3,2);
		useAllColorInMTAESDetected(aesDet);

		int maxLen = 32;

		String[] AUD_SILENCE = new String[maxLen];
		String[] AUD_SILENCE_I = new String[maxLen];
		System.arraycopy(IC_StringKeys.AUD_SILENCE,0,AUD_SILENCE,0,maxLen);
		System.arraycopy(IC_StringKeys.AUD_SILENCE_I,0,AUD_SILENCE_I,0,maxLen);

		aesDet = (MTAESDetected)insertAESDetected(audSilencePanel, AUD_SILENCE, AUD_SILENCE_I, "Signal Presence", 3, 0, 5, 4);
		useAllColorInMTAESDetected(aesDet);


		final JPanel AESz = audSilencePanel;


		audStatPanel.add(AESz, new MTGridLayoutConstraint(0, 0, 8, 4));


		/* CH detected */

		pcmLabels = new PcmChannelStatus[16];

		int idxPcm = 0;
		// Two rows of eight labels in a 20 by 81 grid. Row 1 holds channels 1 to 8 and row 11
		// channels 9 to 16, each label 8 rows high and 9 columns wide at columns 1, 11, up to 71.
		JPanel pcmPanel_InputExt = createGroupPane(audStatPanel, "Audio Type Status", 20, 81, 8, 0, 6, 4);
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


		/* Group Band stuff */

		lblGBandLines = new JLabel[8];
		btnAutoDelay = new JButton[8];

		JPanel pnlGB = createGroupPane(audStatPanel, "Dolby E Alignment", 40, 10, 14, 0, 20, 4);

		for (int i = 0; i < 8; i++) {
			// Rows 1, 6, 11 and so on up to 36 of a 40-row grid. Each row holds a title, a
			// bevelled value label and an auto align button.
			int l = i * 5+ 1;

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
			// Clicks reach actionPerformed, which finds the pair index and calls setAutoAdjust.
			btnAutoDelay[i].addActionListener(this);
		}
	}
	/**
	 * AES input page: the processing input choice for channels 1 to 8, and four sample rate
	 * converter combos arranged 2 by 2.
	 */
	private void setupAudioInput() throws Exception {
		final JPanel pnlAudInput = pnlAudioAESInputs;
		pnlAudInput.setLayout(new MTGridLayout(36,4));

		final JPanel pnl = new JPanel();
		pnlAudInput.add(pnl, new MTGridLayoutConstraint(8, 0, 28, 4));
		pnl.setLayout(new MTGridLayout(14, 10));
		
		JPanel pnlConf = createGroupPane(pnl, "Audio Proc Input Selection", 2, 3, 1, 2, 3, 6);

		JLabel lbl1 = new JLabel(" Channels 1-8");
		lbl1.setFont(MTBeanConstants.fnt10);
		pnlConf.add(lbl1, new MTGridLayoutConstraint(0, 0, 1, 1));

		JLabel lbl2 = new JLabel(" Embedded CH 1-8");
		lbl2.setFont(MTBeanConstants.fnt10);		
		lbl2.setBorder(BorderFactory.createLoweredBevelBorder());
		pnlConf.add(lbl2, new MTGridLayoutConstraint(0, 1, 1, 2));

		MTComboBox cmb = (MTComboBox)insertItem(pnlConf, "aIODemux", "aIODemux_INFO", 1, 0, 1, 3, 7);
		cmb.setCellsForComponents(1, 2);
		cmb.setFramed(false);		
		
		JPanel pnlAES = createGroupPane(pnl, "Sample Rate Converter", 2, 11, 4, 2, 3, 6);

		// The converters use columns 0 and 6 of rows 0 and 1, giving AES 1 to 4 in reading order.
		cmb = (MTComboBox)insertItem(pnlAES, AUD_SAMPLE_RATE_CONV_AES[0], AUD_SAMPLE_RATE_CONV_AES_I[0], 0, 0, 1, 5, 7);
		cmb.setCellsForComponents(2, 3);
		cmb.setFramed(false);		

		cmb = (MTComboBox)insertItem(pnlAES, AUD_SAMPLE_RATE_CONV_AES[1], AUD_SAMPLE_RATE_CONV_AES_I[1], 0, 5+1, 1, 5, 7);
		cmb.setFramed(false);		
		cmb.setCellsForComponents(2, 3);
		
		cmb = (MTComboBox)insertItem(pnlAES, AUD_SAMPLE_RATE_CONV_AES[2], AUD_SAMPLE_RATE_CONV_AES_I[2], 1, 0, 1, 5, 7);
		cmb.setCellsForComponents(2, 3);
		cmb.setFramed(false);

		cmb = (MTComboBox)insertItem(pnlAES, AUD_SAMPLE_RATE_CONV_AES[3], AUD_SAMPLE_RATE_CONV_AES_I[3], 1, 5+1, 1, 5, 7);
		cmb.setCellsForComponents(2, 3);
		cmb.setFramed(false);		
	}
	private void setupAudioOut() throws Exception {
		// The first tab is titled with LINE_MIXER_TEXT, which initSpecificVars sets.
		abAudioMix = insertButton(6, "Audio Outputs",new String[]{LINE_MIXER_TEXT,"SD Output", "AES Output"});

		pnlHDAudioOut = abAudioMix.panels[0];
		pnlHDAudioOut.setLayout(new MTGridLayout(20,1));

		pnlSDAudioOut = abAudioMix.panels[1];
		pnlSDAudioOut.setLayout(new MTGridLayout(20,1));
		
		final JPanel pnlAES = abAudioMix.panels[2];
		pnlAES.setLayout(new MTGridLayout(20,1));					
		
		setupAudioOutputPanel(pnlHDAudioOut, pnlSDAudioOut, pnlAES);

	}
	/**
	 * Four channel group tabs, each on a 4 by 2 grid: channel tabs in rows 0 to 2 and meter
	 * displays in row 3.
	 */
	private void setupAudioDyna() throws Exception {
		abAudioDyna = insertButton(5, "Dynamic Proc.",
				new String[]{"Channels 1-8","Channels 9-16","Channels 17-24", "Channels 25-32"});

		JPanel pnl1 = abAudioDyna.panels[0];
		pnl1.setLayout(new MTGridLayout(4, 2));

		JPanel pnl2 = abAudioDyna.panels[1];
		pnl2.setLayout(new MTGridLayout(4, 2));

		JPanel pnl3 = abAudioDyna.panels[2];
		pnl3.setLayout(new MTGridLayout(4, 2));

		JPanel pnl4 = abAudioDyna.panels[3];
		pnl4.setLayout(new MTGridLayout(4, 2));
		
		setupDynaProcPanel(new JPanel[]{pnl1, pnl2, pnl3, pnl4});
	}
	/**
	 * Downmix page: six input channel choices on the left, level settings on the right, and the
	 * follow and manual groups below.
	 */
	private void seupDownMixPanel() throws Exception {
		final JPanel pnlAudDwnMix = pnlAudioDowmix;
		pnlAudDwnMix.setLayout(new MTGridLayout(36,4));

		final JPanel pnDnMix = new JPanel();
		pnDnMix.setLayout(new MTGridLayout(24, 16));

		pnlAudDwnMix.add(pnDnMix, new MTGridLayoutConstraint(8, 0, 28, 4));

		final JPanel pnlDownmixShuffler = createGroupPane(pnDnMix, "Input Channels", 6, 1, 0, 0, 12, 7);

		MTComboBox cmb = (MTComboBox)insertItem(pnlDownmixShuffler, "dDnMixInLeft", "dDnMixInLeft_INFO", 0, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(pnlDownmixShuffler, "dDnMixInRight", "dDnMixInRight_INFO", 1, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(pnlDownmixShuffler, "dDnMixInCenter", "dDnMixInCenter_INFO", 2, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(pnlDownmixShuffler, "dDnMixInLFE", "dDnMixInLFE_INFO", 3, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(pnlDownmixShuffler, "dDnMixInLs", "dDnMixInLs_INFO", 4, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(pnlDownmixShuffler, "dDnMixInRs", "dDnMixInRs_INFO", 5, 0, 1, 1, 7);
		cmb.setFramed(false);

		final JPanel pnlLevelConf = createGroupPane(pnDnMix, "Downmix", 6, 8, 0, 7, 7, 9);

		cmb = (MTComboBox)insertItem(pnlLevelConf, "dDnMixLvl", "dDnMixLvl_INFO", 0, 0, 2, 8, 7);
		cmb.setFramed(false);
		cmb.setUseInset(true, false);
		cmb.setCellsForComponents(5, 11);

		cmb = (MTComboBox)insertItem(pnlLevelConf, "dDnMixNormLevel", "dDnMixNormLevel_INFO", 2, 0, 2, 8, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 1);
		cmb.setUseInset(true, false);

		cmb = (MTComboBox)insertItem(pnlLevelConf, "dDnMixOutCH", "dDnMixOutCH_INFO", 4, 0, 2, 8, 7);
		cmb.setFramed(false);
		cmb.setUseInset(true, false);

		// notifyAllDataArrived adds one more combo at row 52 of this group for versions 210 to
		// 899.
		pnlDownmixFollow = createGroupPane(pnDnMix, "Follow Metadata Config", 60, 1, 12, 0, 12, 7);

		insertItem(pnlDownmixFollow, "dMdPresenceDownmix", "dMdPresenceDownmix_INFO", 0, 0, 10, 1, 0);

		auxChModeStatLabel = (MTStatusLabel)insertItem(pnlDownmixFollow, "dAuxChModeStatus", "dAuxChModeStatus_INFO", 12, 0, 8, 1, 11);
		auxChModeStatLabel.setFramed(false);
		auxChModeStatLabel.setCellsForComponents(3, 2);
		
		audDmixDialnormLabel = (MTStatusLabel)insertItem(pnlDownmixFollow, "aDnMixDialnorm", "aDnMixDialnorm_INFO", 22, 0, 8, 1, 11);
		audDmixDialnormLabel.setFramed(false);
		audDmixDialnormLabel.setCellsForComponents(3, 2);
		
		audDmixCLvlStatLabel = (MTStatusLabel)insertItem(pnlDownmixFollow, "aDnMixCenterLevelStatus", "aDnMixCenterLevelStatus_INFO", 32, 0, 8, 1, 11);
		audDmixCLvlStatLabel.setFramed(false);
		audDmixCLvlStatLabel.setCellsForComponents(3, 2);

		audDmixSLvlStatLabel = (MTStatusLabel)insertItem(pnlDownmixFollow, "aDnMixSurrLevelStatus", "aDnMixSurrLevelStatus_INFO", 42, 0, 8, 1, 11);
		audDmixSLvlStatLabel.setFramed(false);
		audDmixSLvlStatLabel.setCellsForComponents(3, 2);

		// Left untitled here; the dDnMixLvl handler sets its border title.
		pnlDownmixManual = createGroupPane(pnDnMix, "", 6, 1, 12, 7, 12, 9);

		cmb = (MTComboBox)insertItem(pnlDownmixManual, "dDnMixDialnormMode", "dDnMixDialnormMode_INFO", 2, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);

		cmb = (MTComboBox)insertItem(pnlDownmixManual, "dDnMixMode", "dDnMixMode_INFO", 1, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);

		cmb = (MTComboBox)insertItem(pnlDownmixManual, "dDnMixCenter", "dDnMixCenter_INFO", 3, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);

		cmb = (MTComboBox)insertItem(pnlDownmixManual, "dDnMixSurround", "dDnMixSurround_INFO", 4, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);

		cmb = (MTComboBox)insertItem(pnlDownmixManual, "dDnMixLFE", "dDnMixLFE_INFO", 5, 0, 1, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);

	}
	private void setupMonitoring() {
		
		monitoringAccessBtn = insertButton(14, "Monitoring",new String[]{"Thumbnails", "RALM"});

		JPanel pnl0 = monitoringAccessBtn.panels[0]; // thumbnails
		pnl0.setLayout(new MTGridLayout(14,2));
		setupThumbail(pnl0);

		JPanel pnl1 = monitoringAccessBtn.panels[1]; // RALM
		pnl1.setLayout(new MTGridLayout(12,4));
		setupALM(pnl1);

		// isSolo comes from the parent class. When it is true the monitoring section is disabled.
		if (isSolo) {
			monitoringAccessBtn.setEnabled(false);
		}
	}
	/**
	 * Read-only fields for card model, rear type, fiber module and the two audio modules.
	 * addInfoTab places one more panel below them.
	 */
	private void setupInfoTab() {
		AccessButton ab = insertButton(20, "Info",null);

		pnlInfoTab = ab.panels[0];
		pnlInfoTab.setLayout(new MTGridLayout(23,36));

		JLabel lbl = new JLabel("Card Model");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);

		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 10));
		lblCardModel = new JTextField();
		lblCardModel.setFont(MTBeanConstants.fnt10);

		lblCardModel.setEditable(false);
		pnlInfoTab.add(lblCardModel, new MTGridLayoutConstraint(1,13,1,23));

		lbl = new JLabel("Rear Type");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);

		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 10));
		lblRearType = new JTextField();
		lblRearType.setFont(MTBeanConstants.fnt10);

		lblRearType.setEditable(false);
		pnlInfoTab.add(lblRearType, new MTGridLayoutConstraint(2,13,1,23));

		lbl = new JLabel("Optic Fiber Module");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);

		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 10));
		lblFiberModule = new JTextField();
		lblFiberModule.setFont(MTBeanConstants.fnt10);

		lblFiberModule.setEditable(false);
		pnlInfoTab.add(lblFiberModule, new MTGridLayoutConstraint(3,13,1,23));

		lbl = new JLabel("Audio Module 1");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);

		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(4, 0, 1, 10));
		lblModule1 = new JTextField();
		lblModule1.setFont(MTBeanConstants.fnt10);

		lblModule1.setEditable(false);
		pnlInfoTab.add(lblModule1, new MTGridLayoutConstraint(4,13,1,23));

		lbl = new JLabel("Audio Module 2");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);

		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(5, 0, 1, 10));
		lblModule2 = new JTextField();
		lblModule2.setFont(MTBeanConstants.fnt10);

		lblModule2.setEditable(false);
		pnlInfoTab.add(lblModule2, new MTGridLayoutConstraint(5,13,1,23));
	}
	/**
	 * Stores the rear type code, shows its name from the rear names table, turns codes 8 and above
	 * red, and shows both fiber panels only for 1, 3, 5 and 7. Code 5 gives normal text with fiber
	 * shown, and 9 gives red text with fiber hidden. A code past the names table throws.
	 */
	private void updateRear(int x) {
		rearType = x;
		lblRearType.setText(XVP3901_REARS[x]);

		if (x >= 8) {
			lblRearType.setForeground(Color.RED);
		} else {
			lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
		}

		final boolean fib = (x == 1)||(x == 3)||(x == 5)||(x == 7); // 1,3,5 or 7

		pnlFib.setVisible(fib);
		pnlFibOut.setVisible(fib);
	}
	/**
	 * Places the given panel in rows 6 to 17 across all 36 columns of the info tab.
	 */
	public void addInfoTab(JPanel pnl, String tabName) {
		pnlInfoTab.add(pnl, new MTGridLayoutConstraint(6,0,12,36));
	}


	/**
	 * Runs when a section tab is picked and shows its title. For the video section it moves the
	 * AFD default group, and for the audio section the shared status panel, into the shown tab.
	 * This works because add removes a component from its previous container.
	 */
	protected void tabSelected(AccessButton t)
	{
		String txt = t.getSelectedText();
		if(txt != null)
		{
			tabName.setText(txt);
			
			if(t == this.abVideo)
			{
				if(t.pane.getSelectedIndex() == 0)
				{
					// HD tab shown: pnlAFD is taken back from the SD AFD page.
					pnlAFD_SD.remove(pnlAFD);
					pnlAFD_HD.add(pnlAFD,new MTGridLayoutConstraint(0,0,2,10));
					pnlAFD_HD.validate();
					pnlAFD_HD.invalidate();
					pnlAFD.validate();
					pnlAFD.invalidate();
				}
				else if(t.pane.getSelectedIndex() == 1)
				{
					pnlAFD_HD.remove(pnlAFD);
					pnlAFD_SD.add(pnlAFD,new MTGridLayoutConstraint(0,0,2,10));
					pnlAFD_SD.validate();
					pnlAFD_SD.validate();
					pnlAFD.validate();
					pnlAFD.invalidate();
				}
			}
			else if(t == this.abAudio)
			{
				// Indices 0 to 3 follow the tab order Audio Proc., Downmix, AES Inputs, Status.
				// Each page reserves rows 0 to 7 for the shared panel.
				if(t.pane.getSelectedIndex() == 0)
				{
					this.pnlAudioProc.add(this.audSilencePanel,new MTGridLayoutConstraint(0,0,8,4));
				}
				else if(t.pane.getSelectedIndex() == 1)
				{
					this.pnlAudioDowmix.add(this.audSilencePanel,new MTGridLayoutConstraint(0,0,8,4));
				}
				else if(t.pane.getSelectedIndex() == 2)
				{
					this.pnlAudioAESInputs.add(this.audSilencePanel,new MTGridLayoutConstraint(0,0,8,4));
				}
				else if(t.pane.getSelectedIndex() == 3)
				{
					this.pnlAudioStatus.add(this.audSilencePanel,new MTGridLayoutConstraint(0,0,8,4));
				}
			}
		}
	}			
	/**
	 * Called once the initial data has arrived. It raises allDataInProgress so that handlers fired
	 * by the parent's notifyAllDataArrived and by setupMonitors defer their work. It then clears
	 * the flag and runs the deferred updates once, in order.
	 */
	protected void notifyAllDataArrived()
	{
		try
		{
			allDataInProgress = true;
			
			// Read again after the data has arrived and used by the version check below.
			serviceVersion = getServiceVersion();
			
			super.notifyAllDataArrived();
			
			// Runs while the flag is still set, so setupMonitors_SD and setupMonitors_HD skip
			// processOutPos; the explicit calls further down do that work.
			setupMonitors();
			
			// Cleared before the update calls, because they return early while it is set.
			allDataInProgress = false;
			
			updateIn1DB();
			updateIn2DB();
			updateInAudDB();
			updateHardFailure();
			updateTimingDelayTotal_HD();
			updateTimingDelayTotal_SD();	
			
			updateVideoProc();
			
			// true makes checkModel remove the full-upgrade tab when the model is 0.
			this.checkModel(true);
			
			processFactorySelection();
			
			processDolbyDelayValues();
			
			updateMask_HD();
			updateMask_SD();
			processOutPos();
			processOutPos_SD();

			// stateChanged ignored tab changes during loading, so each group's compressor display
			// is placed again in its selected tab and refreshed. The offsets 8, 16 and 24 turn a
			// tab index into a channel.
			JPanel pnl = this.pnls18[this.dynaPane18.getSelectedIndex()];	
			if(pnl != null)
			{
				pnl.add(audioPresicion1, new MTGridLayoutConstraint(0,4,15,2));
				this.refreshAP(audioPresicion1,this.dynaPane18.getSelectedIndex());
			}
			
			pnl = this.pnls916[this.dynaPane916.getSelectedIndex()];	
			if(pnl != null)
			{
				pnl.add(audioPresicion2, new MTGridLayoutConstraint(0,4,15,2));
				this.refreshAP(audioPresicion2,8+this.dynaPane916.getSelectedIndex());
			}	

			pnl = this.pnls17_24[this.dynaPane17_24.getSelectedIndex()];	
			if(pnl != null)
			{
				pnl.add(audioPresicion3, new MTGridLayoutConstraint(0,4,15,2));
				this.refreshAP(audioPresicion3,16+this.dynaPane17_24.getSelectedIndex());
			}

			pnl = this.pnls25_32[this.dynaPane25_32.getSelectedIndex()];	
			if(pnl != null)
			{
				pnl.add(audioPresicion4, new MTGridLayoutConstraint(0,4,15,2));
				this.refreshAP(audioPresicion4,24+this.dynaPane25_32.getSelectedIndex());
			}		
			
			// Same window as in setupDynaProcPanel, but starting at 210.
			if(serviceVersion >= 210 && serviceVersion < 900)
			{
				MTComboBox cmb = (MTComboBox)this.insertItem_2(pnlDownmixFollow,"dDnMixApplyDn","dDnMixApplyDn_INFO",52,0,8,1,7);	
				cmb.setFramed(false);
				cmb.setCellsForComponents(10, 7);
				cmb.setUseInset(false, true);
				pnlDownmixFollow.validate();
				pnlDownmixFollow.invalidate();
			}
		}
		catch(Exception e)
		{
			// Cleared here as well, so that later updates are not suppressed after a failure.
			allDataInProgress = false;
			log.error("notifyAllDataArrived",e);
		}
	}
	/**
	 * Wraps the listener in a GenericProxyProcessor for one key and adds it to the inherited
	 * components list, where the beans created by insertItem are also registered.
	 */
	private void addProxyProcessor(String key, ProxyProcessorListener l)
	{
		GenericProxyProcessor pp = new GenericProxyProcessor(key,l);
        super.components.add(pp);
	}
	/**
	 * Splits keys among three listeners. ProxyProcessorImpl_Dyna takes meters, limiter updates,
	 * timing and the measurement flags. ppImpl takes status and media keys, and
	 * Status_Choice_Adapter takes AFD, output format, masks, positions, presets and dashboard
	 * status. vThumb_F, vVideoMode and dAFDKeepLast also have beans, so their values reach both.
	 */
	protected void setupProxyProcessors()
	{
		ProxyProcessorImpl_Dyna dynaAd = new ProxyProcessorImpl_Dyna();
		addProxyProcessor("dAudioLimiterUpdate",dynaAd);
		addProxyProcessor("dTimingValue",dynaAd);
		addProxyProcessor("dDynamicAlmEnabled",dynaAd);
		addProxyProcessor("dDynamicAlmEnabled2",dynaAd);
		addProxyProcessor("dInstantMeter",dynaAd);

		addProxyProcessor("vVideoMode",ppImpl);
		addProxyProcessor("serialNumber",ppImpl);
		addProxyProcessor("dRearType",ppImpl);
		addProxyProcessor("dFiberSelWarning",ppImpl);
		addProxyProcessor("dAudOptionStatus",ppImpl);
		addProxyProcessor("dKeyFillOptionStatus",ppImpl);
		addProxyProcessor("dIAPStatus",ppImpl);
		addProxyProcessor("rtspURL_Thumb",ppImpl);
		addProxyProcessor("vThumb_F",ppImpl);
		
		addProxyProcessor("vFormatIn",ppImpl);
		addProxyProcessor("rtspURL_Audio",ppImpl);
		addProxyProcessor("avRefPres",ppImpl);
		
		addProxyProcessor("dWarningLineInsert",ppImpl);
		
		addProxyProcessor("vBG_COLOR_Mode",ppImpl);
		addProxyProcessor("vBG_COLOR",ppImpl);
		// One key per meter enable flag, four in all.
		for(int i = 0; i < 4; i++)
		{
			addProxyProcessor(IC_StringKeys.METER_ENABLED[i],ppImpl);
		}
		
		addProxyProcessor("vBG_COLOR_SD",ppImpl);
		addProxyProcessor("dInputAFDDetected",ppImpl);
		addProxyProcessor("dOutputAFDInserted_SD",ppImpl);
		addProxyProcessor("dOutputAFDInserted_HD",ppImpl);
		addProxyProcessor("dCurrentPreset",ppImpl);
		addProxyProcessor("dSrcSelIn",ppImpl);
		addProxyProcessor("dInput2Mode",ppImpl);
		addProxyProcessor("dEmbedChPCMStatus",ppImpl);
		addProxyProcessor("avRefOrigin",ppImpl);
		
		Status_Choice_Adapter stChAdapter = new Status_Choice_Adapter();
		addProxyProcessor("dAFDMode",stChAdapter);
		addProxyProcessor("dAFDValue",stChAdapter);
		addProxyProcessor("dAFDKeepLast",stChAdapter);
		addProxyProcessor("dAFDStatusValue",stChAdapter);
		addProxyProcessor("vAspectRatioOut",stChAdapter);
		addProxyProcessor("ARC_UPDATE",stChAdapter);
		addProxyProcessor("vOutFormat",stChAdapter);
		addProxyProcessor("vPreset",stChAdapter);
		addProxyProcessor("vPreset_SD",stChAdapter);
		addProxyProcessor("vMaskT",stChAdapter);
		addProxyProcessor("vMaskL",stChAdapter);
		addProxyProcessor("vMaskB",stChAdapter);
		addProxyProcessor("vMaskR",stChAdapter);
		addProxyProcessor("vMaskT_SD",stChAdapter);
		addProxyProcessor("vMaskL_SD",stChAdapter);
		addProxyProcessor("vMaskB_SD",stChAdapter);
		addProxyProcessor("vMaskR_SD",stChAdapter);
		addProxyProcessor("dIn1St",stChAdapter);
		addProxyProcessor("dHardwareFailure",stChAdapter);
		addProxyProcessor("dIn2St",stChAdapter);
		addProxyProcessor("aAudioStatus",stChAdapter);
		addProxyProcessor("dCardSystemConfig",stChAdapter);
		addProxyProcessor("vXVPModel",stChAdapter);
		addProxyProcessor("dDolbyDelay",stChAdapter);
		addProxyProcessor("dDveV",stChAdapter);
		addProxyProcessor("dDveH",stChAdapter);
		addProxyProcessor("dDveV_SD",stChAdapter);
		addProxyProcessor("dDveH_SD",stChAdapter);
		addProxyProcessor("dOpticFiberModule",stChAdapter);	

		addProxyProcessor("dThumbnailInput1",ppImpl);
		addProxyProcessor("dThumbnailInput2",ppImpl);
		
		addProxyProcessor("thDynaState",ppImpl);
		
		addProxyProcessor("dPresetsNames",ppImpl);	
		addProxyProcessor("dPresetsNamesMeta",ppImpl);
		
		addProxyProcessor("vDetectedInputFormat",ppImpl);
		
		addProxyProcessor("dDnMixLvl",ppImpl);
	}
	/**
	 * Detaches the listener and kills the spin when it exists; null is ignored.
	 */
	private void removeSpin3(SpinButton3 spin)
	{
		if(spin != null)
		{
			spin.addDoubleRangeControlledListener(null);
			spin.killIt();
			spin = null;
		}
	}
	/**
	 * Same as removeSpin3, for a plain SpinButton.
	 */
	private void removeSpin(SpinButton spin)
	{
		if(spin != null)
		{
			spin.addRangeControlledListener(null);
			spin.killIt();
			spin = null;
		}
	}
	/**
	 * Builds the dashboard with seven items: local config, both inputs, audio, reference, test
	 * status and hardware failure. The input, audio and hardware items get their icons later from
	 * the update methods. Errors are logged.
	 */
	private void setupDB()
	{
    	try
    	{
    		MTDashBoard3 db = new MTDashBoard3();
    		    		
    		in1StatusDbItem = new DashItemStatus("dIn1St","dIn1St_INFO",-1);
    		in2StatusDbItem = new DashItemStatus("dIn2St","dIn2St_INFO",-1);
    		audStatusDbItem = new DashItemStatus("aAudioStatus","aAudioStatus_INFO",-1);
            hardwareFailureDbItem = new DashItemStatus("dHardwareFailure","dHardwareFailure_INFO",-1);
            
    		DashItemStatus refStatus = new DashItemStatus("avRefFormat","avRefFormat_INFO",13);
    		DashItemStatus lc = new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69);
			
    		int[] icons = new int[3];
    		icons[0] = 25;
    		icons[1] = 26;
    		icons[2] = 23;
    		DashItemInfo opMode = new DashItemInfo("avTestStatus","avTestStatus_INFO",icons);
    		    		
    		db.setCategories(new DashItemInterface[]{lc,in1StatusDbItem,in2StatusDbItem,audStatusDbItem,refStatus,opMode, hardwareFailureDbItem});

    		pnlDB_Title.add(db,new MTGridLayoutConstraint(0,0,7,1));
    		// Added to the components list so that it gets parameter data like the other beans.
    		super.components.add(db);
    	}
    	catch(Exception e)
    	{
    		log.error("setupDB",e);
    	}
	}


    /**
     * HD ARC tab. The input group holds the crop, tilt and pan spins, and the output group holds
     * side panels, anamorphism and position. Masks, presets, monitors and the other tabs are added
     * through helper methods.
     */
    private void setupVideoOutput(JPanel pnlHD_ARC) throws Exception {
        pane_HD = new JTabbedPane();
        pnlHD_ARC.add(pane_HD, new MTGridLayoutConstraint(13, 0, 21, 2));
        pane_HD.setFont(MTBeanConstants.fnt10);

        // ARC Tab
        pnl_HD_ARC_1 = new JPanel();
        pane_HD.addTab("ARC", pnl_HD_ARC_1); 
        pnl_HD_ARC_1.setLayout(new MTGridLayout(2, 3));

        final JPanel inputGrp = createGroupPane(pnl_HD_ARC_1, "Input", 18, 12, 0, 0, 1, 2);
        final JPanel outputGrp = createGroupPane(pnl_HD_ARC_1, "Output", 18, 6, 0, 2, 1, 1);

        // Input Vertical Crop
        hd_spin_vcrop = new SpinButton3(true, true, "V Crop (%)", true, false, 1, 4, 0, 0, 1, 3);
        // Each lock sits inside its spin's own panel and is tagged with category 0.
        lockVcrop_HD = (MTLockToggleButton)insertItem(hd_spin_vcrop.getInsidePanel(), "vVcropLock", "vVcropLock_INFO", 0, 3, 1, 1, 19);
        lockVcrop_HD.setCategory(0);
        inputGrp.add(hd_spin_vcrop, new MTGridLayoutConstraint(0, 0, 7, 6));
        hd_spin_vcrop.addDoubleRangeControlledListener(this);

        // Input Vertical Offset
        hd_spin_line = new SpinButton3(true, true, "Tilt (Lines)", true, false, 6, 4, 0, 0, 3, 3);
        centerVcrop_HD = (MTCheckBox)insertItem(hd_spin_line.getInsidePanel(), "vVcropCenter", "vVcropCenter_INFO", 3, 1, 3, 2, 2);
        centerVcrop_HD.setFramed(false);
        inputGrp.add(hd_spin_line, new MTGridLayoutConstraint(7, 0, 11, 6));
        hd_spin_line.addDoubleRangeControlledListener(this);

        // Input Horizontal Crop
        hd_spin_hcrop = new SpinButton3(true, true, "H Crop (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockHcrop_HD = (MTLockToggleButton)insertItem(hd_spin_hcrop.getInsidePanel(), "vHcropLock", "vHcropLock_INFO", 0, 3, 1, 1, 19);
        lockHcrop_HD.setCategory(0);
        inputGrp.add(hd_spin_hcrop, new MTGridLayoutConstraint(0, 6, 7, 6));
        hd_spin_hcrop.addDoubleRangeControlledListener(this);

        // Input Horizontal Offset
        hd_spin_col = new SpinButton3(true, true, "Pan (Pixels)", true, false, 6, 4, 0, 0, 3, 3);
        centerHcrop_HD = (MTCheckBox)insertItem(hd_spin_col.getInsidePanel(), "vHcropCenter", "vHcropCenter_INFO", 3, 1, 3, 2, 2);
        centerHcrop_HD.setFramed(false);
        inputGrp.add(hd_spin_col, new MTGridLayoutConstraint(7, 6, 11, 6));
        hd_spin_col.addDoubleRangeControlledListener(this);

        // Output Side Letter/Pillar Boxes
        hd_spin_side_lbox = new SpinButton3(true, true, "Side Panels (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockSideLbox_HD = (MTLockToggleButton)insertItem(hd_spin_side_lbox.getInsidePanel(), "vHVSizeLock", "vHVSizeLock_INFO", 0, 3, 1, 1, 19);
        lockSideLbox_HD.setCategory(0);
        outputGrp.add(hd_spin_side_lbox, new MTGridLayoutConstraint(0, 0, 7, 6));
        hd_spin_side_lbox.addDoubleRangeControlledListener(this);

        // Output Anamorphism      
        hd_spin_ana = new SpinButton3(true, true, "Anamorphism (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockAna_HD = (MTLockToggleButton)insertItem(hd_spin_ana.getInsidePanel(), "vAnaLock", "vAnaLock_INFO", 0, 3, 1, 1, 19);
        lockAna_HD.setCategory(0);
        outputGrp.add(hd_spin_ana, new MTGridLayoutConstraint(7, 0, 7, 6));
        hd_spin_ana.addDoubleRangeControlledListener(this);

        // output position      
        toggleOutPos = new ComboBox2(false, 2, 3, null, "Position");
        toggleOutPos.addSelectionListener(selListener);
        outputGrp.add(toggleOutPos,new MTGridLayoutConstraint( 14, 0, 4, 6));

        // setOutputMonitor links the two monitors. The mask, position and colour updates below
        // repaint the input monitor after changing the output one.
        AFDInputRatioImageProviderSMPTE2160 imageProvider = new AFDInputRatioImageProviderSMPTE2160();
        inMonitor_HD = new InputMonitor_AR(imageProvider);
        inMonitor_HD.setPaint(Color.BLUE);

        outMonitor_HD = new OutputMonitor_AR();
        inMonitor_HD.setOutputMonitor(outMonitor_HD);

        topMonitors_HD = new JPanel(new MTGridLayout(1, 2));
        pnlHD_ARC.add(topMonitors_HD, new MTGridLayoutConstraint(1, 0, 12, 2));

        // Null layouts: every child is placed with setBounds, and XPanelUI paints the frame image
        // underneath.
        inMonitor_HD_Panel = new JPanel(null);
        outMonitor_HD_Panel = new JPanel(null);

        inMonitor_HD_Panel_UI = new XPanelUI();
        outMonitor_HD_Panel_UI = new XPanelUI();

        inMonitor_HD_Panel.setUI(inMonitor_HD_Panel_UI);
        outMonitor_HD_Panel.setUI(outMonitor_HD_Panel_UI);

        topMonitors_HD.add(inMonitor_HD_Panel, new MTGridLayoutConstraint(0, 0, 1, 1));
        topMonitors_HD.add(outMonitor_HD_Panel, new MTGridLayoutConstraint(0, 1, 1, 1));

        // input AFD combo
        JLabel lblAspect_HD = new JLabel("AFD Mode");
        lblAspect_HD.setFont(MTBeanConstants.fnt10);
            inMonitor_HD_Panel.add(lblAspect_HD);
        // Places the label at x 15, y 8, offset from the 4:3 frame bounds.
        lblAspect_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + 3, 50, 18);

        cmbAFD_HD = new MTComboBox();
        cmbAFD_HD.setFramed(false);
        cmbAFD_HD.setUseInset(false);
        cmbAFD_HD.setCellsForComponents(0, 1);
        cmbAFD_HD.setParamID("dAFDMode2");
        cmbAFD_HD.setParamIDInfo("dAFDMode2_INFO");
        components.add(cmbAFD_HD);
        inMonitor_HD_Panel.add(cmbAFD_HD);
        // The combo starts at x 70 and is 73 pixels wide, that is 138 minus 65.
        cmbAFD_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 60, IMAGE_MONITOR_43_BOUNDS[1] + 3, IMAGE_MONITOR_43_BOUNDS[2] - 65, 18);
        cmbAFD_HD.setBeanConfirmationListener(confirmatonListener);

        // output format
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

        // Not added here; setupMonitors_HD adds it to the output panel and positions it.
        lblOutAR_HD = new JLabel("16:9");
        lblOutAR_HD.setHorizontalAlignment(SwingConstants.CENTER);
        lblOutAR_HD.setFont(MTBeanConstants.fnt10);
        JLabel lblOutAR = new JLabel("Aspect ratio:");
        lblOutAR.setFont(MTBeanConstants.fnt10);
        outMonitor_HD_Panel.add(lblOutAR);
        lblOutAR.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + 3, 70, 18);

        lblInFormat_HD = new JLabel("Input");
        lblInFormat_HD.setHorizontalAlignment(SwingConstants.CENTER);
        lblInFormat_HD.setFont(MTBeanConstants.fnt10);
        inMonitor_HD_Panel.add(lblInFormat_HD);
            
        // Tab order on pane_HD: ARC, Timing, Advanced, Meta, AFD, De-interlacer.
        setupMasksTab_HD();

        addHDTiming();
        setupAdvTab_HD();
        addHDMetaPanel();
        addAFDPanel();
        addDeinterlanerPanel();
        
		// Five preset entries; their labels arrive with the vPreset info.
		presetsToggle_HD = new ToggleGroup("ARC Presets", 5, true);
		presetsToggle_HD.setFramed(true);
			pnl_HD_ARC_1.add(presetsToggle_HD, PRESET_CONSTRAINT);
    
        presetsToggle_HD.addSelectionListener(selListener);

        // labels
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
     * De-interlacer tab. The SD tab binds the same two keys, so both tabs show one shared setting.
     */
    private void addDeinterlanerPanel() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(9, 6));
        pane_HD.addTab("De-interlacer", pnl); 

        MTComboBox cmb = (MTComboBox)insertItem(pnl, "vFilmMode", "vFilmMode_INFO", 1, 1, 1, 3, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(3, 2);
        cmb = (MTComboBox)insertItem(pnl, "vVOF", "vVOF_INFO", 2, 1, 1, 3, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(3, 2);
    }
    /**
     * AFD tab for HD: the default settings group pnlAFD, shared with the SD tab through
     * tabSelected, then the config group and the detected and inserted flags.
     */
    private void addAFDPanel() throws Exception {
        pnlAFD_HD = new JPanel();
        pnlAFD_HD.setLayout(new MTGridLayout(12, 10));
        pane_HD.addTab("AFD", pnlAFD_HD); 
        
        // Default settings
        
        pnlAFD = createGroupPane(pnlAFD_HD, "Default settings", 1, 12, 0, 0, 2, 10);
        // Text switches between " Default" and " Forced" in processAFDDependents.
        lblAFD = new JLabel(" Default");
			lblAFD.setFont(MTBeanConstants.fnt10);
			pnlAFD.add(lblAFD, new MTGridLayoutConstraint(0, 0, 1, 2));
        
        txtAFDValue = new JTextField();
        txtAFDValue.setHorizontalAlignment(SwingConstants.LEADING);
        txtAFDValue.setFont(MTBeanConstants.fnt10);
        pnlAFD.add(txtAFDValue, new MTGridLayoutConstraint(0, 2, 1, 3));
        
        // Opens the AFD dialog through actionPerformed; processAFDDependents enables or disables
        // it.
        btnAFDPreset = new JButton("Change...");
        btnAFDPreset.setMargin(new Insets(btnAFDPreset.getMargin().top, 0, btnAFDPreset.getMargin().bottom, 0));
        btnAFDPreset.setFont(MTBeanConstants.fnt10);
        pnlAFD.add(btnAFDPreset, new MTGridLayoutConstraint(0, 5, 1, 2));    
        btnAFDPreset.addActionListener(this);
                
        // Its value feeds processAFDDependents. When afdMode is not 3, the default can be edited
        // only while this is 0 and its info is active.
        MTCheckBox chk = (MTCheckBox)insertItem(pnlAFD, "dAFDKeepLast", "dAFDKeepLast_INFO", 0, 7, 1, 4, 2);
            chk.setFramed(false);
       
        // Config
        
        final JPanel afdPanel = createGroupPane(pnlAFD_HD, "Config", 5, 1, 2, 0, 8, 5);
        InsetPanel inset = new InsetPanel(0, 2, 0, 2);
        MTOneImageStatus onImageSt = new MTOneImageStatus();
            addInInset(afdPanel, inset, onImageSt, "dAFDStatus", "dAFDStatus_INFO", new MTGridLayoutConstraint(0, 0, 1, 1));
        MTComboBox cmb = (MTComboBox)insertItem(afdPanel, "dAFDType", "dAFDType_INFO", 1, 0, 1, 1, 7);
            cmb.setFramed(false);
            cmb.setUseInset(true, false);
            cmb.setCellsForComponents(2, 1);
        cmb = (MTComboBox)insertItem(afdPanel, "dAFDInsertionLine_HD", "dAFDInsertionLine_HD_INFO", 2, 0, 1, 1, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(2, 1);
            cmb.setUseInset(true, false);
        cmb = (MTComboBox)insertItem(afdPanel, "dAFDInsertion_HD", "dAFDInsertion_HD_INFO", 3, 0, 1, 1, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(2, 1);
            cmb.setUseInset(true, false);
        
        // Flags
        
        final JPanel afdFlagsPanel = createGroupPane(pnlAFD_HD, "Flags", 2, 2, 2, 5, 3, 5);   
        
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
    }
    /**
     * Starting maximums of 256 and 150; setupMonitors_HD replaces them once the input and output
     * formats are known.
     */
    private void setupMasksTab_HD()
    {
        final JPanel pnlMasks = createGroupPane(pnl_HD_ARC_1, "Masks", 1, 2, 1, 1, 1, 2);
        final JPanel horz = createGroupPane(pnlMasks, "Horizontal", 2, 1, 0, 0, 1, 1);
        final JPanel vert = createGroupPane(pnlMasks, "Vertical", 2, 1, 0, 1, 1, 1);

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
       
        spin_maskLeft_HD.updateGui(0.0, 256.0, 2.0, 4, 0.0, null, true);
        spin_maskTop_HD.updateGui(0.0, 150.0, 2.0, 4, 0.0, null, true);
       
       spin_maskRight_HD.updateGui(0.0, 256.0, 2.0, 4, 0.0, null, true);
       spin_maskBottom_HD.updateGui(0.0, 150.0, 2.0, 4, 0.0, null, true);
    }
    /**
     * Hands the monitor the local array, then repaints the input monitor linked to it.
     */
    private void updateMask_HD() {
    	outMonitor_HD.setMasks(mask_HD);
        inMonitor_HD.repaint();
     }
    /**
     * Reloads the bean from its current parameter data and lays it out again, which is needed
     * after it moves to another tab.
     */
    private void refresh(MTComboBox bean)
    {
    	bean.processAllData();
    	bean.validate();
    	bean.invalidate();
    }


	/**
	 * Label UI that paints the component's background colour under the text, so the background
	 * sample label shows the chosen colour.
	 */
  // label UI that fills the whole background before painting the label
	public class XLabelUI extends MetalLabelUI{ 
		/**
		 * Fills the label's area with its background colour before the normal paint, so the sample
		 * shows the colour behind the text too.
		 */
		@Override
		public void paint(Graphics g, JComponent c) {
      g.setColor(c.getBackground());
      g.fillRect(c.getX(), c.getY(), c.getWidth(), c.getHeight());
			super.paint(g,c);
		}
	}
	/**
	 * Advanced tab: image processing settings, plus the background colour sample and its Change
	 * button.
	 */
	private void setupAdvTab_HD() throws Exception {
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(7,2));
		
		pane_HD.addTab("Advanced", pnl);
		JPanel pnlImageProc = createGroupPane(pnl, "Image Processing", 6, 8, 0, 0, 5, 2);
		MTComboBox cmb = (MTComboBox) insertItem(pnlImageProc, "vMPEGProcMode", "vMPEGProcMode_INFO", 0, 0, 1, 5, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);
		insertItem(pnlImageProc, "vHDetailEnhancerHD", "vHDetailEnhancerHD_INFO", 1, 0, 2, 8, 5);
		JPanel pnlBG = createGroupPane(pnl, "Background color", 10, 11, 5, 0, 2, 1);

		lblSampleBg_HD = new JLabel();
		lblSampleBg_HD.setOpaque(true);
		lblSampleBg_HD.setBorder(BorderFactory.createEtchedBorder());
		lblSampleBg_HD.setUI(new XLabelUI());
		lblSampleBg_HD.setFont(MTBeanConstants.fnt10);
		lblSampleBg_HD.setHorizontalAlignment(SwingConstants.CENTER);
		pnlBG.add(lblSampleBg_HD, new MTGridLayoutConstraint(0, 0, 10, 5));

		btnBg_HD = new JButton("Change...");
		btnBg_HD.setFont(MTBeanConstants.fnt10);
		btnBg_HD.addActionListener(this);
		pnlBG.add(btnBg_HD, new MTGridLayoutConstraint(2, 6, 6, 5));
	}
	/**
	 * Timing tab. Both sliders and the field mode combo report through valueChanged, which
	 * refreshes the total delay label.
	 */
	private void addHDTiming() {
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(20,4));
		
		pane_HD.addTab("Timing", pnl);
		
		lblTotalDelay_HD = new JLabel("Timing:");
		lblTotalDelay_HD.setFont(MTBeanConstants.fnt10);
		pnl.add(lblTotalDelay_HD, new MTGridLayoutConstraint(0, 0, 2, 4));
		
		sliderTimingV_HD = (MTSliderH) insertItem(pnl, "vVTiming_HD", "vVTiming_HD_INFO", 2, 0, 4, 4, 5);
		sliderTimingV_HD.setBeanValueChangeListener(this);
		sliderTimingH_HD = (MTSliderH) insertItem(pnl, "vHTiming_HD", "vHTiming_HD_INFO", 6, 0, 4, 4, 5);
		sliderTimingH_HD.setBeanValueChangeListener(this);
		try {
			// Gives the horizontal timing slider three decimals; a failure is logged.
			sliderTimingH_HD.setDecimalLength(3);
		}
		catch (Exception ex) {
			log.error("addHDTiming", ex);
		}
		
		// The SD timing tab binds the same dFieldMode key.
		hdFieldMode = (MTComboBox) insertItem(pnl, "dFieldMode", "dFieldMode_INFO", 10, 0, 4, 3, 7);
		hdFieldMode.setBeanValueChangeListener(this);
		
		try {
			hdFieldMode.setCellsForComponents(1, 1);
		}
		catch (Exception e) {
		}
	}
	/**
	 * Updates the total delay labels that depend on the reference presence.
	 */
	private void updateRefDependents() {
		// Both labels depend on refPresence.
		updateTimingDelayTotal_HD();
		updateTimingDelayTotal_SD();
	}
	/**
	 * Takes the frame count from the first two characters of the field mode text: "2 frames" gives
	 * 2 and "12 frames" gives 12. Null or empty gives 0. A one-character text makes substring
	 * throw, which is logged and also gives 0.
	 */
	private int getFrameDelay(String f) {
		try {
			if ((f == null) || (f.length() <= 0))
				return 0;

			return Integer.parseInt(f.substring(0, 2).trim());
		}
		catch (Exception ex) {
			log.error("getFrameDelay", ex);
		}
		return 0;
	}
	private void updateTimingDelayTotal_HD() {
		// Skipped while loading; notifyAllDataArrived calls it once at the end.
		if (allDataInProgress)
			return;
		String t = getTotalDelay(sliderTimingV_HD.getStringValue(), sliderTimingH_HD.getStringValue(),
				getFrameDelay(hdFieldMode.getStringValue()), refPresence);
		lblTotalDelay_HD.setText(t);
	}
	private void updateTimingDelayTotal_SD() {
		if (allDataInProgress)
			return;
		String t = getTotalDelay(sliderTimingV_SD.getStringValue(), sliderTimingH_SD.getStringValue(),
				getFrameDelay(hdFieldMode_SD.getStringValue()), refPresence);
		lblTotalDelay_SD.setText(t);
	}
	/**
	 * Builds the delay text in parts. Without reference, field mode frames 0, vertical "2" and
	 * horizontal "-0,5" give " Total Delay: 1 frame plus 2 lines minus 0.5" followed by the unit.
	 * With reference the text starts with "processing delay", and frames appear only when nonzero,
	 * prefixed with "plus".
	 */
	private String getTotalDelay(String vTiming, String hTiming, int fr, boolean withRef) {

		StringBuffer showText = new StringBuffer();
		if (withRef) {
			showText.append(" Total Delay: processing delay ");
		}
		else {
			showText.append(" Total Delay: ");
		}

		if (!withRef) {
			// Without reference one frame is added to the field mode delay, so the frame count is
			// never zero there.
			fr++;
		}

		if (fr != 0) {
			if (withRef) {
				showText.append(" plus ");
			}
			showText.append(fr).append(" frame");
			if (fr > 1) {
				showText.append("s");
			}
		}

		int vt = 0;
		try {
			// A text that is not a whole number is printed and treated as 0, so no line part
			// appears.
			vt = Integer.parseInt(vTiming);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		if (vt != 0) {
			if (vt < 0) {
				showText.append(" minus ").append(-vt).append(" line");
			}
			else {
				showText.append(" plus ").append(vt).append(" line");
			}
			if (Math.abs(vt) > 1) {
				showText.append("s");
			}
		}

		double ht = 0;
		try {
			// A comma becomes a dot before parsing, so "1,5" reads as 1.5. A null text throws here
			// and ends up as 0.
			hTiming = hTiming.replace(',', '.'); // accept a comma as decimal separator (X,Y)
			ht = Double.parseDouble(hTiming);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		if (ht != 0) {
			if (ht < 0) {
				showText.append(" minus ").append(-ht).append(" ").append(LEX.GenericUnits[2]);
			}
			else {
				showText.append(" plus ").append(ht).append(" ").append(LEX.GenericUnits[2]);
			}
		}
		return showText.toString();
	}
	/**
	 * Meta tab with three sub-tabs: captions and blanking, a name presence status, and timecode.
	 */
	private void addHDMetaPanel() throws Exception {
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(1,1));
		
		pane_HD.addTab("Meta", pnl);
		
		metaPane = new JTabbedPane();
		pnl.add(metaPane, new MTGridLayoutConstraint(0, 0, 1, 1));
		metaPane.setFont(MTBeanConstants.fnt10);
		
		JPanel pnlMeta = new JPanel();
		buildMetaPanel(pnlMeta);
		metaPane.addTab("Meta", pnlMeta);
		
		JPanel pnlND = new JPanel();
		metaPane.addTab("NameDropper", pnlND);
		
		pnlND.setLayout(new MTGridLayout(10,5));
		JPanel ppane = createGroupPane(pnlND, "", 1, 1, 0, 0, 2, 2);
		insertItem(ppane, "vNameDropperPres", "vNameDropperPres_INFO", 0, 0, 1, 1, 0);

		JPanel pnlTimecode = new JPanel();
		buildMetaPanel_Timecode(pnlTimecode);
		metaPane.addTab("Timecode", pnlTimecode);
	}
	/**
	 * Three groups on a 20 by 8 grid: closed captions in rows 0 to 7, SD input and output settings
	 * in rows 8 to 11, blanking in rows 12 to 15.
	 */
	private void buildMetaPanel(JPanel pnl) throws Exception {
		pnl.setLayout(new MTGridLayout(20,8));
		JPanel ccPanel = createGroupPane(pnl, "Closed Captions", 7, 1, 0, 0, 8, 4);
		
		InsetPanel inset = new InsetPanel(0, 2, 0, 2);
		MTOneImageStatus onImageSt = new MTOneImageStatus();
		addInInset(ccPanel, inset, onImageSt, "dCCPresence", "dCCPresence_INFO", new MTGridLayoutConstraint(0, 0, 3, 1));
		
		MTComboBox cmb = (MTComboBox) insertItem(ccPanel, "vCCInsert_HD", "vCCInsert_HD_INFO", 3, 0, 3, 1, 7);
		cmb.setFramed(false);
		JPanel pnlSDInputConfig = createGroupPane(pnl, "SD Input / Output Config.", 10, 1, 8, 0, 4, 4);
		
		cmb = (MTComboBox) insertItem(pnlSDInputConfig, "vLine21Blank2", "vLine21Blank2_INFO", 1, 0, 9, 1, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false, true);
		JPanel blPanel = createGroupPane(pnl, "Blanking", 10, 1, 12, 0, 4, 4);
		
		cmb = (MTComboBox) insertItem(blPanel, "vVBIInsert_HD", "vVBIInsert_HD_INFO", 1, 0, 9, 1, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false, true);
	}
	/**
	 * Two timecode groups side by side, each with a status, a detect line and an insert choice.
	 */
	private void buildMetaPanel_Timecode(JPanel pnl) throws Exception {
		pnl.setLayout(new MTGridLayout(20,8));

		JPanel tcPanel = createGroupPane(pnl, "Timecode 1", 17, 1, 0, 0, 10, 4);
		
		InsetPanel inset = new InsetPanel(0, 2, 0, 2);
		MTOneImageStatus onImageSt = new MTOneImageStatus();
		addInInset(tcPanel, inset, onImageSt, "vSdiTimecode", "vSdiTimecode_INFO", new MTGridLayoutConstraint(0, 0, 5, 1));

		MTComboBox cmb = (MTComboBox) insertItem(tcPanel, "vTcDetectLine_HD", "vTcDetectLine_HD_INFO", 6, 0, 5, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 1);

		cmb = (MTComboBox) insertItem(tcPanel, "vTCInsert_HD", "vTCInsert_HD_INFO", 12, 0, 5, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 1);
		tcPanel = createGroupPane(pnl, "Timecode 2", 17, 1, 0, 4, 10, 4);
		
		inset = new InsetPanel(0, 2, 0, 2);
		onImageSt = new MTOneImageStatus();
		addInInset(tcPanel, inset, onImageSt, "vSdiTimecode2", "vSdiTimecode2_INFO", new MTGridLayoutConstraint(0, 0, 5, 1));

		cmb = (MTComboBox) insertItem(tcPanel, "vTcDetectLine2_HD", "vTcDetectLine2_HD_INFO", 6, 0, 5, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 1);

		cmb = (MTComboBox) insertItem(tcPanel, "vTCInsert2_HD", "vTCInsert2_HD_INFO", 12, 0, 5, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 1);

	}
	/**
	 * Monitoring thumbnail page: player container in rows 0 to 9, check boxes in row 10, controls
	 * in rows 11 to 13. The players are made here but added to the container only by
	 * layoutThumbnailWindows.
	 */
	private void setupThumbail(JPanel pnl) {
		try {
			JPanel pnlPlayer = this.createGroupPane(pnl, "Player", 1, 4, 10, 0, 1, 2);
			
			pnlPlayerContainer = new JPanel();
			pnlPlayerContainer.setUI(new BackgroundPlayerPanelUI());
			pnl.add(pnlPlayerContainer, new MTGridLayoutConstraint(0, 0, 10, 2));
			pnlPlayerContainer.setLayout(null);
			
			thPlayer = new ThumbnailPlayer[2];
			for (int i = 0; i < 2; i++) {
				thPlayer[i] = new ThumbnailPlayer("XVP3901_"+i);
			}
			
			JPanel pnlControl = this.createGroupPane(pnl, "Control", 4, 4, 11, 0, 3, 2);
			
			thChk = new CheckBox2[2];
			// Local check boxes. Toggling one changes only what this panel shows, through
			// SelectionListenerImpl; the dThumbnailInput beans beside them send the card setting.
			thChk[0] = new CheckBox2("HD Output", 1, 1, 0, 0, false, null);
			thChk[0].addSelectionListener(selListener);
			pnlPlayer.add(thChk[0], new MTGridLayoutConstraint(0, 0, 1, 1));
			
			thChk[1] = new CheckBox2("SD Output", 1, 1, 0, 0, false, null);
			thChk[1].addSelectionListener(selListener);
			pnlPlayer.add(thChk[1], new MTGridLayoutConstraint(0, 1, 1, 1));
			
			MTCheckBox ch = (MTCheckBox) insertItem(pnlControl, "dThumbnailInput1", "dThumbnailInput1_INFO", 0, 0, 1, 1, 2);
			ch.setFramed(false);
			
			this.chkThumbnail2 = (MTCheckBox) insertItem(pnlControl, "dThumbnailInput2", "dThumbnailInput2_INFO", 0, 1, 1, 1, 2);
			this.chkThumbnail2.setFramed(false);
			
			MTComboBox cmb = (MTComboBox) insertItem(pnlControl, "vThumb_Type", "vThumb_Type_INFO", 1, 0, 2, 1, 7);
			cmb.setTitle("Mode");
			cmb.setCellsForComponents(0,1);
			
			cmb = (MTComboBox) insertItem(pnlControl, "vThumb_F", "vThumb_F_INFO", 1, 1, 2, 1, 7);
			cmb.setTitle("Format");
			cmb.setCellsForComponents(0,1);
			
			cmb = (MTComboBox) insertItem(pnlControl, "vThumb_Q", "vThumb_Q_INFO", 1, 2, 2, 1, 7);
			cmb.setTitle("Quality");
			cmb.setCellsForComponents(0,1);
			
			cmb = (MTComboBox) insertItem(pnlControl, "vThumb_R", "vThumb_R_INFO", 1, 3, 2, 1, 7);
			cmb.setTitle("Refresh Rate");
			cmb.setCellsForComponents(0,1);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * RALM page: four meters in a row, a tab with each meter's connect radio and reset button, a
	 * ballistics tab, and the remote control combos below.
	 */
	private void setupALM(JPanel pnlALM) {
		meterStatus = new int [] {-1,-1,-1,-1};
		mmAlmDisplay = new int[] {-1,-1,-1,-1};
		mmAlmRadio = new CustomizedRadio[4];
		btnReset = new JButton[4];
		
		JPanel pnlMeters = new JPanel();
		pnlMeters.setLayout(new GridLayout(1,4));
		
		pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0, 0, 7, 4));
		
		vuMeters = new AlmPlayer[4];
		vuMeters[0] = new AlmPlayer("XVP3901_0");
		vuMeters[0].setPlayerSize(90, 260);
		vuMeters[0].setHorizontalRendererAlignment(0);
		pnlMeters.add(vuMeters[0]);
		
		for (int i = 1; i < 4; i++) {
			// Meters 1 to 3 share the first meter's audio scale, so one scale change reaches all
			// four.
			vuMeters[i] = new AlmPlayer("XVP3901_"+i, vuMeters[0].getAudioScale());
			vuMeters[i].setPlayerSize(90, 260);
			vuMeters[i].setHorizontalRendererAlignment(0);
			pnlMeters.add(vuMeters[i]);
		}
		
		String channels[] = { "RALM 1", "RALM 2", "RALM 3", "RALM 4" };
		
		JPanel pnlClient = new JPanel();
		pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));
		
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setFont(MTBeanConstants.fnt10);
		pnlClient.add(tabbedPane);
		JPanel pnlActivation = new JPanel();
		tabbedPane.addTab("RALM Connections", pnlActivation);
		pnlActivation.setLayout(new MTGridLayout(1, 4));
		for (int i = 0; i < 4; i++) {
			mmAlmRadio[i] = new CustomizedRadio(channels[i], 4, 1, new int[][] { 
					{ 0, 0 }, { 1, 0 } });
			String lbls[] = { "OFF", "RALM" };
			boolean stats[] = { true, true };
			// Both choices start enabled with OFF selected. refreshAlmMMRadio later disables RALM
			// when the card reports the meter off.
			mmAlmRadio[i].updateGui(lbls, stats, true);
			mmAlmRadio[i].updateValue(new int[] { 0 });
			mmAlmRadio[i].addSelectionListener(selListener);

			btnReset[i] = new JButton("Reset counter");
			btnReset[i].setMargin(new Insets(0, 0, 0, 0));
			btnReset[i].setFont(MTBeanConstants.fnt10);
			btnReset[i].addActionListener(this);
			mmAlmRadio[i].getInsidePanel().add(btnReset[i],
					new MTGridLayoutConstraint(3, 0, 1, 1));

			pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(0, i, 1,
					1));
		}
		
		// The control edits the shared scale and calls back refreshScale and setAudioScaleIndex on
		// this panel.
		asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this, true);
		JPanel ppnl = new JPanel();
		ppnl.setLayout(new MTGridLayout(6,1));
		ppnl.add(asc, new MTGridLayoutConstraint(0, 0, 5, 1));
		
		tabbedPane.addTab("Meter Balistics Config", ppnl);
		pnlALM.add(pnlClient, new MTGridLayoutConstraint(7, 0, 3, 4));
		
		// Card controls
		JPanel pnlCardControl = createGroupPane(pnlALM, "RALM Remote Control", 3, 21, 10, 0, 2, 4);
		
		try {
			MTComboBox cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[0], IC_StringKeys.METER_ENABLED_INFO[0], 0, 0, 1, 10, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1, 2+1);
			// Each meter enable combo gets a 4000 ms timeout.
			cmb.setTimeoutMillis(4000);
			
			cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[1], IC_StringKeys.METER_ENABLED_INFO[1], 1, 0, 1, 10, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1, 2+1);
			cmb.setTimeoutMillis(4000);
			
			cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[2], IC_StringKeys.METER_ENABLED_INFO[2], 0, 11, 1, 10, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1, 2+1);
			cmb.setTimeoutMillis(4000);
			
			cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[3], IC_StringKeys.METER_ENABLED_INFO[3], 1, 11, 1, 10, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1, 2+1);
			cmb.setTimeoutMillis(4000);
			
			cmb = (MTComboBox) insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 2, 0, 1, 10, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1, 2+1);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/* --- AudioScaleControlParent --- */
	public void refreshScale() {
		// Callback from the scale control: each of the four meters redraws its scale.
		for (int i = 0; i < 4; i++) {
			vuMeters[i].refreshScale();
		}
	}
	public void setAudioScaleIndex(int scaleIdx) {
		
		// Applies the same scale index to all four meters.
		vuMeters[0].setAudioScaleIndex(scaleIdx);
		for (int i=1; i<4; i++) {
			vuMeters[i].setAudioScaleIndex(scaleIdx);
		}
	}
	/* --- end of AudioScaleControlParent --- */
	
	
	private void processAlmMMClick(int i) {
		// Shows the wanted state, then stops the meter for 0 or starts it for 1. Other values only
		// update the radio.
		mmAlmRadio[i].updateValue(new int []{mmAlmDisplay[i]});
		if (mmAlmDisplay[i] == 0) {
			vuMeters[i].stop();
		}
		else if (mmAlmDisplay[i] == 1) {
			vuMeters[i].start();
		}
	}
	/**
	 * OFF stays enabled. RALM is disabled only when meterStatus is 0, so an unknown -1 leaves it
	 * enabled.
	 */
	private void refreshAlmMMRadio(int i){ 
		boolean[] b = new boolean[2];
		b[0] = true;
		b[1] = (meterStatus[i] == 0) ? false : true;
		mmAlmRadio[i].updateGui(ALM_PLAYER_TXT, b, true);
	}


    /**
     * Runs when a meter's enabled flag changes. If the card reports 0, the display is forced to
     * OFF and the meter stopped before the radio is refreshed. Other known values only refresh the
     * radio, and -1 does nothing.
     */
    private void processAudio(int idx) {
        if (meterStatus[idx] != -1) {
            if (meterStatus[idx] == 0) {
                mmAlmDisplay[idx] = 0;
                processAlmMMClick(idx);
                refreshAlmMMRadio(idx);
            } else {
                // only refresh
                refreshAlmMMRadio(idx);
            }
        }

    }
    /**
     * Options section with four tabs: audio, key and fill, dynamic processing, and full upgrade.
     * The last one sits at index 3, which checkModel may remove. Each option panel reports back to
     * this panel.
     */
    private void setupOptionPanel() {
        AccessButton ab = insertButton(17, "Options", null);

        JPanel pnlOptions = ab.panels[0];
        pnlOptions.setLayout(new MTGridLayout(1, 1));

        paneOptions = new JTabbedPane();
        paneOptions.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        pnlOptions.add(paneOptions, new MTGridLayoutConstraint(0, 0, 1, 1));
        paneOptions.setFont(MTBeanConstants.fnt10);

        JPanel option3 = createTab(paneOptions, "Audio", 13, 1);
        oppAudioProcamp = new OptionPanel(10, 4, "Audio activation",
                "XVP-3901-OPT-AUD (Discrete AES and Internal Audio Processing Option).\nXVP-3901-OPT-AUD is a software option that enables the discrete AES I/Os and the 32 channel internal audio processing function for the XVP-3901. This option is required to use the discrete AES I/O, process the embedded audio and control the audio proc-amp and audio shuffler functions.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Systems Customer Service at +1-555-010-0199, and specify card serial number: ",
                "Warning: If you disable the Audio option, you will need to enter the license key again to reactivate it.",
                "Discrete AES and Internal Audio Processing Option is Activated",
                "Discrete AES and Internal Audio Processing Option is not Activated");
        oppAudioProcamp.setOptionPanelListener(this);
        option3.add(oppAudioProcamp, new MTGridLayoutConstraint(0, 0, 8, 1));

        JPanel option4 = createTab(paneOptions, "Key/Fill", 13, 1);
        keyFillOption = new OptionPanel(10, 4, "Key/Fill activation",
                "XVP-3901-OPT-K (Key/Fill Option).\nXVP-3901-OPT-K is a software option that enables Key/Fill function for the XVP-3901.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Systems Customer Service at +1-555-010-0199, and specify card serial number: ",
                "Warning: If you disable the Full option, you will need to enter the license key again to reactivate it.",
                "Key/Fill Option is Activated", "Key/Fill Option is not Activated");
        keyFillOption.setOptionPanelListener(this);
        option4.add(keyFillOption, new MTGridLayoutConstraint(0, 0, 8, 1));

        JPanel option = createTab(paneOptions, "Dynamic Processing", 13, 1);
        oppIAP = new OptionPanel(10, 4, "Dynamic Processing activation",
                "XVP-3901-OPT-DP (Dynamic Processing Option).\nXVP-3901-OPT-DP is a software option that enables the Audio Dynamic Processing function for the XVP-3901.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Systems Customer Service at +1-555-010-0199, and specify card serial number: ",
                "Warning: If you disable the Dynamic Processing option, you will need to enter the license key again to reactivate it.",
                "Dynamic Processing Option is Activated", "Dynamic Processing Option is not Activated");
        oppIAP.setOptionPanelListener(this);
        option.add(oppIAP, new MTGridLayoutConstraint(0, 0, 8, 1));

        JPanel panelOptionFull = createTab(paneOptions, "XVP Upgrade", 13, 1);
        // Uses TXT_OPTION_3 as its starting body; checkModel replaces it with a text built for the
        // card model.
        oppFull = new OptionPanel(10, 4, "XVP Upgrade activation", TXT_OPTION_3,
                "Warning: If you disable the Audio option, you will need to enter the license key again to reactivate it.",
                "Full Option is Activated", "Full Option is not Activated");
        oppFull.setOptionPanelListener(this);
        panelOptionFull.add(oppFull, new MTGridLayoutConstraint(0, 0, 8, 1));
    }
    /**
     * Sends the key typed in an option panel to that option's key parameter. A panel not listed is
     * ignored, and send failures are logged.
     */
    public void sendOptionKeyMessage(OptionPanel source, String key) {
        if (source == oppAudioProcamp) {
            try {
                setParameter("dAudOptionKeys", "SET", key);
            } catch (Exception ex) {
                log.error("sendOptionKeyMessage", ex);
            }
        } else if (source == oppFull) {
            try {
                setParameter("dFullptionKeys", "SET", key);
            } catch (Exception ex) {
                log.error("sendOptionKeyMessage", ex);
            }
        } else if (source == keyFillOption) {
            try {
                setParameter("dKeyFillOptionKeys", "SET", key);
            } catch (Exception ex) {
                log.error("sendOptionKeyMessage", ex);
            }
        } else if (source == oppIAP) {
            try {
                setParameter("dIAPKeys", "SET", key);
            } catch (Exception ex) {
                log.error("sendOptionKeyMessage", ex);
            }
        }
    }
    /**
     * Only the audio option has a cancel parameter, so cancels from other panels are ignored.
     */
    public void cancelOption(OptionPanel source) {
        if (source == oppAudioProcamp) {
            try {
                setParameter("dAudOptionCancel", "SET", new Integer(1));
            } catch (Exception ex) {
                log.error("sendOptionKeyMessage", ex);
            }
        }
    }
    /**
     * Input section: the input radio at the top and a tab pane with input/output configuration,
     * second input, deglitcher and freeze tabs.
     */
    private void setupInputPanel() throws Exception {
        abInput = insertButton(0, "Video Input / Output", null);
        JPanel pnl = abInput.panels[0];
        MTGridLayout lm2 = new MTGridLayout(24, 14);
        pnl.setLayout(lm2);

        // top panel
        radioInputStates = new boolean[]{true, true};
        radioInput = new CustomizedRadio("Input Select", 2, 1, new int[][]{{0, 0}, {1, 0}});
        radioInput.updateGui(radioInputLabels, radioInputStates, true);
        radioInput.addSelectionListener(selListener);
        pnl.add(radioInput, new MTGridLayoutConstraint(0, 1, 3, 4));

        // tab panel
        JTabbedPane paneInput = new JTabbedPane();
        paneInput.setFont(MTBeanConstants.fnt10);
        pnl.add(paneInput, new MTGridLayoutConstraint(3, 0, 21, 14));

        JPanel pnlInOut = createTab(paneInput, "Input/Output Config.", 14, 4);
        JPanel pnlIn = createGroupPane(pnlInOut, "Input Config", 2, 8, 0, 0, 3, 4);
        MTComboBox cmb = (MTComboBox) insertItem(pnlIn, "vInput1Source", "vInput1Source_INFO", 0, 0, 1, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 3);
        cmb.setEnableDisableMode();
        cmb = (MTComboBox) insertItem(pnlIn, "vInput2Source", "vInput2Source_INFO", 1, 0, 1, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 3);
        cmb.setEnableDisableMode();

        JPanel pnlBNC = createGroupPane(pnlInOut, "BNC Output Config", 2, 8, 3, 0, 3, 4);
        cmb = (MTComboBox) insertItem(pnlBNC, "vOutput1Source", "vOutput1Source_INFO", 0, 0, 1, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 3);
        cmb = (MTComboBox) insertItem(pnlBNC, "vOutput2Source", "vOutput2Source_INFO", 1, 0, 1, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 3);

        // updateRear hides pnlFibOut and pnlFib for rears without fiber.
        pnlFibOut = createGroupPane(pnlInOut, "Fiber Output Config", 2, 8, 6, 0, 3, 4);
        cmb = (MTComboBox) insertItem(pnlFibOut, "vFiber1Source", "vFiber1Source_INFO", 0, 0, 1, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 3);
        cmb.setEnableDisableMode();
        cmb = (MTComboBox) insertItem(pnlFibOut, "vFiber2Source", "vFiber2Source_INFO", 1, 0, 1, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 3);
        cmb.setEnableDisableMode();

        // Fiber
        pnlFib = createGroupPane(pnlInOut, "Optic Fiber Module", 5, 10, 9, 0, 2, 4);
        JLabel lbl = new JLabel("Detected");
        lbl.setHorizontalAlignment(SwingConstants.LEADING);
        lbl.setFont(MTBeanConstants.fnt10);
        pnlFib.add(lbl, new MTGridLayoutConstraint(1, 0, 4, 2));
        lblFiberModuleType = new JTextField();
        lblFiberModuleType.setFont(MTBeanConstants.fnt10);
        lblFiberModuleType.setEditable(false);
        pnlFib.add(lblFiberModuleType, new MTGridLayoutConstraint(1, 2, 4, 5));

        // The dFiberSelWarning handler hides and shows this field.
        txtFiberWarning = new JTextField("Note: Selections in red are not valid according to the detected optic fiber module");
        txtFiberWarning.setFont(MTBeanConstants.fnt10);
        txtFiberWarning.setForeground(MTBeanConstants.ALARM_RED);
        txtFiberWarning.setEditable(false);
        pnlInOut.add(txtFiberWarning, new MTGridLayoutConstraint(11, 0, 1, 4));

        JPanel pnlInput2 = createTab(paneInput, "Input 2", 12, 4);
        cmb = (MTComboBox) insertItem(pnlInput2, "dInput2Mode", "dInput2Mode_INFO", 1, 0, 1, 2, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlInput2, "dKeyFillOut", "dKeyFillOut_INFO", 2, 0, 1, 2, 7);
        cmb.setFramed(false);
        JPanel pnlFOM = createGroupPane(pnlInput2, "Input Failover Config", 1, 1, 4, 0, 3, 4);
        insertItem(pnlFOM, "dAutoSwitchDelay", "dAutoSwitchDelay_INFO", 0, 0, 1, 1, 5);


        JPanel pnlDeglitcher = createTab(paneInput, "Deglitcher", 12, 4);
        cmb = (MTComboBox) insertItem(pnlDeglitcher, "vDeglitcher", "vDeglitcher_INFO", 1, 0, 1, 2, 7);
        cmb.setFramed(false);

        JPanel pnlTimingValue = createGroupPane(pnlDeglitcher, "Input timing to reference", 11, 10, 3, 0, 3, 4);

        lbl = new JLabel("Input 1:");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlTimingValue.add(lbl, new MTGridLayoutConstraint(1, 0, 4, 3));
        lblTimingValue = new JLabel();
        lblTimingValue.setBorder(BorderFactory.createLoweredBevelBorder());
        pnlTimingValue.add(lblTimingValue, new MTGridLayoutConstraint(1, 3, 4, 7));
        lblTimingValue.setHorizontalAlignment(SwingConstants.CENTER);
        lbl = new JLabel("Input 2:");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlTimingValue.add(lbl, new MTGridLayoutConstraint(6, 0, 4, 3));
        lblTimingValue2 = new JLabel();
        lblTimingValue2.setBorder(BorderFactory.createLoweredBevelBorder());
        pnlTimingValue.add(lblTimingValue2, new MTGridLayoutConstraint(6, 3, 4, 7));
        lblTimingValue2.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel txt = new JLabel("<html><font size=3>Note:</font><br><font size=2>To be glitchless, both inputs must be less than one line apart <br>and synchronous to the reference. Refer to the manual for details.</font></HTML>");
        pnlDeglitcher.add(txt, new MTGridLayoutConstraint(6, 0, 2, 4));


        JPanel pnlFreeze = createTab(paneInput, "Freeze", 12, 4);
        cmb = (MTComboBox) insertItem(pnlFreeze, "vFrzType", "vFrzType_INFO", 1, 0, 1, 2, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlFreeze, "vFrzMode", "vFrzMode_INFO", 2, 0, 1, 2, 7);
        cmb.setFramed(false);
        MTCheckBox chk = (MTCheckBox) insertItem(pnlFreeze, "vFrzManual", "vFrzManual_INFO", 3, 0, 1, 2, 2);
        chk.setFramed(false);
    }
    /**
     * Creates the proc-amp sliders and binds them by key but does not place them. updateVideoProc
     * places them once rgbMode is known.
     */
    private void setupVProcPanel() {
        rgbMode = -1;
        rgbChoice = (MTBChoice) insertItem(pnlVideoProc, "vVideoMode", "vVideoMode_INFO", 0, 1, 2, 2, 4);
        // Mode changes may prompt through confirmatonListener when gains or offsets are nonzero.
        rgbChoice.setBeanConfirmationListener(confirmatonListener);
        insertItem(pnlVideoProc, "vRgbGammut", "vRgbGammut_INFO", 0, 3, 2, 2, 4);

        videoProcPane = new JTabbedPane();
        videoProcPane.setFont(MTBeanConstants.fnt10);
        pnlVideoProc.add(videoProcPane, new MTGridLayoutConstraint(2, 0, 16, 6));
        vProcBasicPanel = createTab(videoProcPane, "Basic", 16, 4);
        vProcAdvPanel = createTab(videoProcPane, "Advanced", 16, 4);


        // all controlers
        sliderAllGain = new MTSliderH();
        sliderChroma = new MTSliderH();
        sliderLuma_G = new MTSliderH();
        sliderB = new MTSliderH();
        sliderR = new MTSliderH();
        sliderBlack_Offset_G = new MTSliderH();
        slider_Offset_B = new MTSliderH();
        slider_Offset_R = new MTSliderH();
        sliderHue = new MTSliderH();

        // The binding steps share one try, so an exception in any step skips the remaining steps
        // without logging.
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
        } catch (Exception e) {
        }

        // Switching tabs rebuilds the shown tab, because each shared slider can be in only one tab
        // at a time.
        videoProcPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
                updateVideoProc();
            }
        });

    }
    /**
     * Rebuilds the visible tab from the shared sliders. Mode 0 puts all gain, luma, chroma, black
     * offset and hue on Basic, while other modes show all gain, luma and the B and R gains.
     * Advanced shows the same six gain and offset sliders in both modes. Nothing happens while
     * loading, before the pane exists, or while rgbMode is -1.
     */
    private void updateVideoProc() {
        if (!allDataInProgress && videoProcPane != null && rgbMode != -1) {
            int idx = videoProcPane.getSelectedIndex();
            if (idx == 0) {
                // removeAll comes first, otherwise sliders from the other layout would remain.
                vProcBasicPanel.removeAll();
                if (rgbMode == 0) {
                    vProcBasicPanel.add(sliderAllGain, new MTGridLayoutConstraint(0, 0, 2, 4));
                    vProcBasicPanel.add(sliderLuma_G, new MTGridLayoutConstraint(3, 0, 2, 4));
                    vProcBasicPanel.add(sliderChroma, new MTGridLayoutConstraint(5, 0, 2, 4));
                    vProcBasicPanel.add(sliderBlack_Offset_G, new MTGridLayoutConstraint(8, 0, 2, 4));
                    vProcBasicPanel.add(sliderHue, new MTGridLayoutConstraint(11, 0, 2, 4));

                    // must refresh values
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

                    // must refresh values
                    refresh(sliderAllGain);
                    refresh(sliderLuma_G);
                    refresh(sliderB);
                    refresh(sliderR);

                }
                vProcBasicPanel.validate();
                vProcBasicPanel.invalidate();
                vProcBasicPanel.repaint();

            } else if (idx == 1) {
                vProcAdvPanel.removeAll();

                if (rgbMode == 0) {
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
        } else {
            return;
        }
    }
    /**
     * Same as refresh(MTComboBox), for sliders.
     */
    private void refresh(MTSliderH bean) {
        bean.processAllData();
        bean.validate();
        bean.invalidate();
    }


    /*
     * Preset Load Save Actions
     */

    private void loadFactory() {
        // Builds a bitmask: parameters set 0x1 and alarms set 0x2, so both give 3. Nothing is sent
        // for 0 or when the dialog is cancelled.
        int factoryType = 0;
        if (chkFactoryAlarms.isSelected()) {
            factoryType |= 0x2;
        }
        if (chkFactoryParameters.isSelected()) {
            factoryType |= 0x1;
        }

        if (factoryType != 0) {
            if (JOptionPane.showConfirmDialog(this,
                    LEX.LOAD_FACTORY_WARNING_MSG_SEL,
                    "Load Factory Settings Confirmation",
                    JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
                try {
                    setParameter("dLoadFactory", SET_S, new Integer(factoryType));
                } catch (Exception ex) {
                    log.error("loadFactory", ex);
                }
        }
        return;
    }
    /**
     * After confirmation, saves into the user slot chosen by dUserMode. checkMetadataPresets
     * returns true here; a subclass returning false shows the metadata warning instead.
     */
    private void saveUser() {
        if (checkMetadataPresets()) {
            int x = getValue("dUserMode");
            // Returns quietly when the names are missing or the slot index is out of range,
            // including the -1 from getValue.
            if (presetLabels == null || x < 0 || x >= presetLabels.length) {
                return;
            }

            // Save user settings confirmation
            if (JOptionPane.showConfirmDialog(this,
                    buildSaveMessage(presetLabels[x]),
                    "Save User Settings Confirmation",
                    JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                try {
                    setParameter("dSaveConfig", SET_S, new Integer(1));
                } catch (Exception ex) {
                    log.error("loadUser " + x, ex);
                }
            }
        } else
            showMetadataWarning();

    }
    /**
     * Same checks as saveUser, then loads the selected user slot after confirmation.
     */
    private void loadUser() {
        int x = getValue("dUserMode");
        if (presetLabels == null || x < 0 || x >= presetLabels.length) {
            return;
        }

        if (JOptionPane.showConfirmDialog(this,
                buildLoadMessage(presetLabels[x]),
                "Load User Settings Confirmation",
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return;
        try {
            setParameter("dLoadConfig", SET_S, new Integer(1));
        } catch (Exception ex) {
            log.error("loadUser " + x, ex);
        }
    }
    /**
     * btnFactory is usable only when something is selected to load.
     */
    private void processFactorySelection() {
        btnFactory.setEnabled(chkFactoryParameters.isSelected()
                || chkFactoryAlarms.isSelected());
    }
    /**
     * Either factory check box refreshes the button state.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == chkFactoryParameters)
            processFactorySelection();
        else if (e.getSource() == chkFactoryAlarms)
            processFactorySelection();
    }
    // ===============================================================================================================================================
    // ================================= - AUDIO -
    // =====================================================
    // ===============================================================================================================================================

    private void useAllColorInMTAESDetected(MTAESDetected aesD) {
        // Switches every colour box in the detector to its default colours. The table's values are
        // MTColorBoxStatus beans.
        Hashtable table = aesD.getBeans();
        for (Iterator it = table.values().iterator(); it.hasNext();) {
            MTColorBoxStatus st = (MTColorBoxStatus) it.next();
            st.useDefaultColors();
        }
    }
    // ===============================================================================================================
    private void setupAudioProcPanel_1_32() throws Exception {
        // Eight tabs of four channels each, and each tab has Levels, Fixed Delay and Silence
        // sub-tabs.
        JTabbedPane audioPane = new JTabbedPane();
        audioPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        audioPane.setFont(MTBeanConstants.fnt10);
        audioPane.setUI(new CompactTabbedPaneUI(2, 3));

        pnlAudioProc.add(audioPane, new MTGridLayoutConstraint(8, 0, 28, 4));

        JPanel[] audioProcTabs = new JPanel[8];
        for (int i = 0; i < audioProcTabs.length; i++) {
            audioProcTabs[i] = createTab(audioPane, CH_PAIRS[i], 1, 1);

            JTabbedPane tabPane = new JTabbedPane();
            tabPane.setFont(MTBeanConstants.fnt10);
            audioProcTabs[i].add(tabPane, new MTGridLayoutConstraint(0, 0, 1, 1));

            JPanel pnlAudioLevels = createTab(tabPane, "Levels", 8, 4);
            JPanel pnlAudioDelay = createTab(tabPane, "Fixed Delay", 8, 4);
            JPanel pnlAudioConfig = createTab(tabPane, "Silence", 10, 6);

            fillAudioLevelPanel(pnlAudioLevels, i);
            fillAudioDelayPanel(pnlAudioDelay, i);
            fillAudioConfigPanel(pnlAudioConfig, i);
        }
    }
    /**
     * Builds two AES level rows for one group. p4 is the first channel and p2 the first pair, so
     * pair 2 gives p4 8 and p2 4, titles CH_PAIRS2[4] and [5], and key indices 8 to 11. A phase
     * check box is added to each slider's layout panel.
     */
    private void fillAudioLevelPanel(JPanel pnl, int pair) {
        int p4 = pair * 4;
        int p2 = pair * 2;

        int p5, p6, p7;

        // First AES pair of the group, with a phase check box on each slider
        MTAES aes = (MTAES) insertAES(pnl, CH_PAIRS2[p2], AUDIO_LVL_KEYS[p4],
                AUDIO_LVL_KEYS_I[p4], AUDIO_MUTE_KEYS[p4],
                AUDIO_MUTE_KEYS_I[p4], AUDIO_LVL_KEYS[p4 + 1],
                AUDIO_LVL_KEYS_I[p4 + 1], AUDIO_MUTE_KEYS[p4 + 1],
                AUDIO_MUTE_KEYS_I[p4 + 1], AUDIO_LOCK_KEYS[p2],
                AUDIO_LOCK_KEYS_I[p2], null, null, null, null, 0, 0, 3, 4);

        // A failure while adding the phase boxes is printed, and the level rows stay.
        try {
            MTCheckBox chkBox = new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[p4]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p4]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes.getSlider(0).getLayoutPanel().add(chkBox);

            p5 = p4 + 1;
            chkBox = new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[p5]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p5]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes.getSlider(1).getLayoutPanel().add(chkBox);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        aes = (MTAES) insertAES(pnl, CH_PAIRS2[p2 + 1], AUDIO_LVL_KEYS[p4 + 2],
                AUDIO_LVL_KEYS_I[p4 + 2], AUDIO_MUTE_KEYS[p4 + 2],
                AUDIO_MUTE_KEYS_I[p4 + 2], AUDIO_LVL_KEYS[p4 + 3],
                AUDIO_LVL_KEYS_I[p4 + 3], AUDIO_MUTE_KEYS[p4 + 3],
                AUDIO_MUTE_KEYS_I[p4 + 3], AUDIO_LOCK_KEYS[p2 + 1],
                AUDIO_LOCK_KEYS_I[p2 + 1], null, null, null, null, 3, 0, 3, 4);

        try {
            p6 = p4 + 2;
            MTCheckBox chkBox = new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[p6]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p6]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes.getSlider(0).getLayoutPanel().add(chkBox);

            p7 = p4 + 3;
            chkBox = new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[p7]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p7]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes.getSlider(1).getLayoutPanel().add(chkBox);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    // ================================================================================
    private void fillPcmPanel(JPanel pnlStatus) {
    }
    // ================================================================================
    private void fillAudioDelayPanel(JPanel pnl, int pair) {
        // Four channel groups at rows 0, 2, 4 and 6, each holding the two delay beans for one of
        // channels p4 to p4 + 3.
        int p4 = pair * 4;

        JPanel pnl2;
        JPanel pnl3;

        pnl2 = createGroupPane(pnl, CH_FIX_DLY_DYNA[p4], 1, 2, 0, 0, 2, 4);
        insertItem(pnl2, AUDIO_DLY_C_KEYS[p4], AUDIO_DLY_C_KEYS_I[p4], 0, 0, 1,
                1, 5);
        insertItem(pnl2, AUDIO_DLY_F_KEYS[p4], AUDIO_DLY_F_KEYS_I[p4], 0, 1, 1,
                1, 5);

        pnl3 = createGroupPane(pnl, CH_FIX_DLY_DYNA[p4 + 1], 1, 2, 2, 0, 2, 4);
        insertItem(pnl3, AUDIO_DLY_C_KEYS[p4 + 1], AUDIO_DLY_C_KEYS_I[p4 + 1],
                0, 0, 1, 1, 5);
        insertItem(pnl3, AUDIO_DLY_F_KEYS[p4 + 1], AUDIO_DLY_F_KEYS_I[p4 + 1],
                0, 1, 1, 1, 5);

        pnl2 = createGroupPane(pnl, CH_FIX_DLY_DYNA[p4 + 2], 1, 2, 4, 0, 2, 4);
        insertItem(pnl2, AUDIO_DLY_C_KEYS[p4 + 2], AUDIO_DLY_C_KEYS_I[p4 + 2],
                0, 0, 1, 1, 5);
        insertItem(pnl2, AUDIO_DLY_F_KEYS[p4 + 2], AUDIO_DLY_F_KEYS_I[p4 + 2],
                0, 1, 1, 1, 5);

        pnl3 = createGroupPane(pnl, CH_FIX_DLY_DYNA[p4 + 3], 1, 2, 6, 0, 2, 4);
        insertItem(pnl3, AUDIO_DLY_C_KEYS[p4 + 3], AUDIO_DLY_C_KEYS_I[p4 + 3],
                0, 0, 1, 1, 5);
        insertItem(pnl3, AUDIO_DLY_F_KEYS[p4 + 3], AUDIO_DLY_F_KEYS_I[p4 + 3],
                0, 1, 1, 1, 5);
    }
    // ================================================================================
    private void fillAudioConfigPanel(JPanel pnl, int pair) {
        // Four channel groups per tab, each with threshold, no signal delay and alarm enable. For
        // pair 7 the channels are 28 to 31, titled "CH 29" to "CH 32". Exceptions are dropped.
        JPanel pnlx;
        MTComboBox cmb;
        MTCheckBox chk;

        try {

            for (int i = 0; i < 4; i++) {
                int _pair = pair * 4 + i;

                pnlx = createGroupPane(pnl, CH_FIX_DLY_DYNA[_pair], 1, 3, i * 2,
                        0, 2, 6);
                cmb = (MTComboBox) insertItem(pnlx,
                        AUD_NO_SIGNAL_THRESHOLDS[_pair],
                        AUD_NO_SIGNAL_THRESHOLDS_INFO[_pair], 0, 1, 1, 1, 7);
                cmb.setCellsForComponents(0, 1);
                cmb.setTitle("Threshold");

                cmb = (MTComboBox) insertItem(pnlx,
                        AUD_NO_SIGNAL_ALARM_DELAYS[_pair],
                        AUD_NO_SIGNAL_ALARM_DELAYS_INFO[_pair], 0, 2, 1, 1, 7);
                cmb.setCellsForComponents(0, 1);
                cmb.setTitle("No Signal Delay");

                chk = (MTCheckBox) insertItem(pnlx, CHANNELS_ALARMS[_pair],
                        CHANNELS_ALARMS_INFO[_pair], 0, 0, 1, 1, 2);
                chk.setFramed(false);

            }

        } catch (Exception ex) {
        }
    }
    /**
     * Keeps the codes for processDolbyDelayValues and colours the 16 labels, so val must hold at
     * least 16 entries. A code outside 0 to 4 leaves its label unchanged.
     */
    private void processPCMStatus(int[] val) {
        pcmValues = val;
        for (int i = 0; i < pcmLabels.length; i++) {
            if (val[i] >= 0 && val[i] <= 4) {
                pcmLabels[i].setText(PCM_STR[val[i]]);
                pcmLabels[i].setBackground(PCM_COLOR[val[i]]);
            }
        }

        // The alignment rows depend on these codes, so they are recomputed.
        processDolbyDelayValues();
    }
    /**
     * Builds the HD, SD and AES output tabs and their config tabs. audioTabs slots 0 to 7 are HD,
     * 8 to 11 AES and 12 to 19 SD, and each mix panel gets two MIXER_CH indices.
     */
    private void setupAudioOutputPanel(JPanel pnlOutAudio, JPanel pnlOutAudio2, JPanel pnlOutAudio3) throws Exception {
        audioTabs = new JPanel[20];

        // 1st Tab page : HD Audio
        audioPaneMixerTab = new JTabbedPane();
        audioPaneMixerTab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        audioPaneMixerTab.setFont(MTBeanConstants.fnt10);
        audioPaneMixerTab.setUI(new CompactTabbedPaneUI(2, 2));

        pnlOutAudio.add(audioPaneMixerTab, new MTGridLayoutConstraint(0, 0, 19, 1));

        for (int i = 0; i < 8; i++)
            audioTabs[i] = createTab(audioPaneMixerTab, CH_PAIRS2[i], 21, 1);

        setupMixPanel(audioTabs[0], 0, 1);
        setupMixPanel(audioTabs[1], 2, 3);
        setupMixPanel(audioTabs[2], 4, 5);
        setupMixPanel(audioTabs[3], 6, 7);
        setupMixPanel(audioTabs[4], 8, 9);
        setupMixPanel(audioTabs[5], 10, 11);
        setupMixPanel(audioTabs[6], 12, 13);
        setupMixPanel(audioTabs[7], 14, 15);

        JPanel pnlConfig = createTab(audioPaneMixerTab, "Config", 18, 8);
        MTComboBox cmb = (MTComboBox) insertItem(pnlConfig, "vAUDInsert_HD", "vAUDInsert_HD_INFO", 1, 2, 2, 4, 7);
        cmb.setTitle("Output");

        // 2nd Tab page : SD Audio
        audioPaneMixerTab_SD = new JTabbedPane();
        audioPaneMixerTab_SD.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        audioPaneMixerTab_SD.setFont(MTBeanConstants.fnt10);
        audioPaneMixerTab_SD.setUI(new CompactTabbedPaneUI(2, 2));

        pnlOutAudio2.add(audioPaneMixerTab_SD, new MTGridLayoutConstraint(0, 0, 19, 1));

        for (int i = 0; i < 8; i++)
            audioTabs[12 + i] = createTab(audioPaneMixerTab_SD, CH_PAIRS2[i], 21, 1);

        setupMixPanel(audioTabs[12], 24, 25);
        setupMixPanel(audioTabs[13], 26, 27);
        setupMixPanel(audioTabs[14], 28, 29);
        setupMixPanel(audioTabs[15], 30, 31);
        setupMixPanel(audioTabs[16], 32, 33);
        setupMixPanel(audioTabs[17], 34, 35);
        setupMixPanel(audioTabs[18], 36, 37);
        setupMixPanel(audioTabs[19], 38, 39);

        JPanel pnlConfigSD = createTab(audioPaneMixerTab_SD, "Config", 18, 8);
        MTComboBox cmbSD = (MTComboBox) insertItem(pnlConfigSD, "vAUDInsert_SD", "vAUDInsert_SD_INFO", 1, 2, 2, 4, 7);
        cmbSD.setTitle("Output");

        // 3rd Tab page : HD AES Audio
        audioPaneMixerTab_AES = new JTabbedPane();
        audioPaneMixerTab_AES.setFont(MTBeanConstants.fnt10);

        pnlOutAudio3.add(audioPaneMixerTab_AES, new MTGridLayoutConstraint(0, 0, 19, 1));

        for (int i = 0; i < 4; i++)
            audioTabs[8 + i] = createTab(audioPaneMixerTab_AES, CH_PAIRS2_AES[i], 21, 1);

        setupMixPanel(audioTabs[8], 16, 17);
        setupMixPanel(audioTabs[9], 18, 19);
        setupMixPanel(audioTabs[10], 20, 21);
        setupMixPanel(audioTabs[11], 22, 23);

    }
    // ============================================================================================================
    private void setupMixPanel(JPanel pnl, int ch1, int ch2) throws Exception {
        // Two channel groups, with the pair's swap check box in row 10 between them.
        JPanel pnlCh1 = createGroupPane(pnl, MIXER_CH[ch1], 16, 8, 0, 0, 10, 1);
        setupMixChannel_HD(pnlCh1, ch1);

        JPanel pnlCh2 = createGroupPane(pnl, MIXER_CH[ch2], 16, 8, 11, 0, 10, 1);
        setupMixChannel_HD(pnlCh2, ch2);

        MTCheckBox chk;

        // Mixer channels run 0 to 39 but swap keys are per pair, so channels 24 and 25 give swap
        // index 12.
        ch1 = ch1 / 2;
        chk = (MTCheckBox) insertItem_2(pnl, IC_StringKeys.MIXER_SWAP_KEYS[ch1],
                IC_StringKeys.MIXER_SWAP_KEYS_INFO[ch1], 10, 0, 1, 1, 2);
        chk.setFramed(false);

    }
    // =============================================================================================================
    private void setupMixChannel_HD(JPanel pnlCh1, int ch1) throws Exception {
        // Each channel gets operation mode, sum level and mute on top, then Source A and Source B,
        // each with bus select, channel and level.
        MTComboBox cmb = (MTComboBox) insertItem(pnlCh1, AUD_OP_MODE_KEYS[ch1], AUD_OP_MODE_KEYS_I[ch1], 0, 0, 4, 3, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Operation Mode");

        cmb = (MTComboBox) insertItem(pnlCh1, AUD_LEVEL_SUM_KEYS[ch1], AUD_LEVEL_SUM_KEYS_I[ch1], 0, 3, 4, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("SUM (A+B) Level");

        MTCheckBox ch = (MTCheckBox) insertItem(pnlCh1, AUD_MUTE_MIX_KEYS[ch1], AUD_MUTE_MIX_KEYS_I[ch1], 0, 5, 4, 2, 2);
        ch.setFramed(false);

        // ////////////////////////////////////////////////////////////////////////////////
        JPanel pnlA = createGroupPane(pnlCh1, "Source A", 1, 9, 4, 0, 6, 8);
        cmb = (MTComboBox) insertItem(pnlA, AUD_ABUS_SEL_SRC_A_KEYS[ch1], AUD_ABUS_SEL_SRC_A_KEYS_I[ch1], 0, 0, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("ABUS Select");

        cmb = (MTComboBox) insertItem(pnlA, AUD_CH_SEL_SRC_A_KEYS[ch1], AUD_CH_SEL_SRC_A_KEYS_I[ch1], 0, 2, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Channel");

        addSlider(pnlA, AUD_LVL_SRC_A_KEYS[ch1], AUD_LVL_SRC_A_KEYS_I[ch1], 0, 4, 1, 5);

        // ////////////////////////////////////////////////////////////////////////////////
        JPanel pnlB = createGroupPane(pnlCh1, "Source B", 1, 9, 10, 0, 6, 8);
        cmb = (MTComboBox) insertItem(pnlB, AUD_ABUS_SEL_SRC_B_KEYS[ch1], AUD_ABUS_SEL_SRC_B_KEYS_I[ch1], 0, 0, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("ABUS Select");

        cmb = (MTComboBox) insertItem(pnlB, AUD_CH_SEL_SRC_B_KEYS[ch1], AUD_CH_SEL_SRC_B_KEYS_I[ch1], 0, 2, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Channel");

        addSlider(pnlB, AUD_LVL_SRC_B_KEYS[ch1], AUD_LVL_SRC_B_KEYS_I[ch1], 0, 4, 1, 5);
    }
    // ============================================================================================================
    private void addSlider(JPanel parent, String key, String Key_INFO, int x, int y, int l, int c) {

        // Passes type 5, the slider type used by the other slider insertItem calls.
        insertItem(parent, key, Key_INFO, x, y, l, c, 5);

    }


    /**
     * Callback for the profile dialog. Closing it clears profiler, so showProfile can open a new
     * one.
     */
    class ProfileOwner implements ProfileOwnerWindow {
        public void profileWIndowClosed() {
            profiler = null;
        }
        /**
         * Reports every pair as equal while the dialog is open, and false once it has closed.
         */
        public boolean isEquals(Object outgoingData, Object incomingData) {
			if(profiler==null) return false;
            return true;
        }
    }
    /**
     * ABUS section: two bus presence statuses and the card system combo, which asks for
     * confirmation before a lower setting.
     */
    private void setupAbusPanel()
            throws Exception
    {
        MultiMenuCollapsablePanel2.AccessButton ab = insertButton(13, "ABUS", null);

        JPanel pnlAbus = ab.panels[0];
        pnlAbus.setLayout(new MTGridLayout(18, 12));

        JPanel config = createGroupPane(pnlAbus, "Multiple Card Config", 8, 1, 2, 2, 4, 8);

        insertItem(config, "dAbusA1Pres", "dAbusA1Pres_INFO",
                   0, 0, 2, 1, 0);

        insertItem(config, "dAbusA2Pres", "dAbusA2Pres_INFO",
                   2, 0, 2, 1, 0);

        cardSystemComboBox =
            (MTComboBox)insertItem(
                    config, "dCardSystemConfig", "dCardSystemConfig_INFO",
                    5, 0, 3, 1, 7);
        cardSystemComboBox.setFramed(false);
        cardSystemComboBox.setUseInset(true, false);
        cardSystemComboBox.setCellsForComponents(5, 4);
        cardSystemComboBox.setBeanConfirmationListener(confirmatonListener);
    }
    /**
     * Test section with a single test check box.
     */
    private void setupTestPanel() throws Exception {
        MultiMenuCollapsablePanel2.AccessButton ab = insertButton(15, "Test", null);
        JPanel pnl = ab.panels[0];
        pnl.setLayout(new MTGridLayout(10, 4));
        MTCheckBox chk = (MTCheckBox) insertItem(pnl, "vTest", "vTest_INFO", 1, 1, 1, 2, 2);
        chk.setFramed(false);
    }
    /**
     * Reference section: external and URS reference presence, then origin and type.
     */
    private void setupRefPanel() throws Exception {
        MultiMenuCollapsablePanel2.AccessButton ab = insertButton(12, "Reference", null);
        JPanel pnl = ab.panels[0];
        pnl.setLayout(new MTGridLayout(15, 4));

        JPanel refStatus = createGroupPane(pnl, "Reference Presence", 3, 1, 1, 1, 3, 2);
        insertItem(refStatus, "dRefExtPres", "dRefExtPres_INFO",
                   0, 0, 1, 1, 0);
        insertItem(refStatus, "vRefURS2997Presence", "vRefURS2997Presence_INFO",
                   1, 0, 1, 1, 0);
        insertItem(refStatus, "vRefURS25Presence", "vRefURS25Presence_INFO",
                   2, 0, 1, 1, 0);
        insertItem(pnl, "avRefOrigin", "avRefOrigin_INFO", 4, 1, 4, 2, 4);
        insertItem(pnl, "dUrsType", "dUrsType_INFO", 8, 1, 3, 2, 4);

    }
    /**
     * Reads an Integer parameter from the proxy. Returns -1 when it is missing, is not an Integer,
     * or the read fails.
     */
    private int getValue(String key) {
        try {
            MTParameter param = (MTParameter) proxy.getParameter(key);
            if (param == null) return -1;
            return ((Integer) param.getValue()).intValue();
        } catch (Exception eX) {
        }
        return -1;
    }
    /**
     * Called after the audio option or card system changes; protected so subclasses can override
     * it.
     */
    protected void updateAudioControl() {
        boolean en = (aud_option == 1) || (cardSystem > 0);
    }
    /**
     * Dispatches on the source: profile, preset labels, factory, user load or save, colour
     * dialogs, AFD dialog, measurement starts, and finally the auto align and meter reset button
     * arrays.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnProfiles) {
            showProfile();
        } else if (e.getSource() == btnPresetEdit) {
            showPresetEditor();
        } else if (e.getSource() == btnFactory) {
            loadFactory();
        } else if (e.getSource() == btnLoadUser) {
            loadUser();
        } else if (e.getSource() == btnSaveUser) {
            saveUser();
        } else if (e.getSource() == btnBg_HD) {
            // showDialog starts from the stored triple. The field is non-null only during that
            // call, so updateYCbCr and the vBG_COLOR handler reach the dialog only then.
            yCbCrSelector_HD = new YCbCrPaletteBasic(new int[]{-16, 238, -128, 126, -128, 126}, new int[]{1, 254, 1, 254, 1, 254}, 2);
            yCbCrSelector_HD.setStep(1);
            yCbCrSelector_HD.setYCbCrPaletteListener(this);
            yCbCrSelector_HD.showDialog(this, "Background Colors", yCbCrColor_HD, true);
            yCbCrSelector_HD = null;
        } else if (e.getSource() == btnBg_SD) {
            yCbCrSelector_SD = new YCbCrPaletteBasic(new int[]{-16, 238, -128, 126, -128, 126}, new int[]{1, 254, 1, 254, 1, 254}, 3);
            yCbCrSelector_SD.setStep(1);
            yCbCrSelector_SD.setYCbCrPaletteListener(this);
            yCbCrSelector_SD.showDialog(this, "Background Colors", yCbCrColor_SD, true);
            yCbCrSelector_SD = null;
        } else if (e.getSource() == btnAFDPreset) {
            showAFDDialog();
        } else if (e.getSource() == btnStartAlm18 || e.getSource() == btnStartAlm916) {
            // Errors sending the start are dropped without logging.
            try {
                setParameter("dDynamicAlmEnabled", "SET", new Integer(1));
            } catch (Exception ex) {}
        } else if (e.getSource() == btnStartAlm17_24 || e.getSource() == btnStartAlm25_32) {
            try {
                setParameter("dDynamicAlmEnabled2", "SET", new Integer(1));
            } catch (Exception ex) {}
        } else {
            int idx = -1;
            if (btnAutoDelay != null) {
                // The last matching index wins. btnReset is read without a null check, so setupALM
                // must have run.
                for (int i = 0; i < 8; i++) if (e.getSource() == btnAutoDelay[i]) idx = i;
                if (idx != -1) { setAutoAdjust(idx); return; }
            }

            idx = -1;
            for (int i = 0; i < 4; i++) if (e.getSource() == btnReset[i]) idx = i;
            if (idx != -1) { vuMeters[idx].resetCounter(); return; }
        }
    }
    /**
     * Sends the colour picked in a dialog as the background parameter of that dialog's output.
     */
    public void updateYCbCr(YCbCrPaletteSource src, int[] yCbCr) {
        if (src == yCbCrSelector_HD) {
            try {
                setParameter("vBG_COLOR", SET_S, yCbCr);
            } catch (Exception ex) {}
        } else if (src == yCbCrSelector_SD) {
            try {
                setParameter("vBG_COLOR_SD", SET_S, yCbCr);
            } catch (Exception ex) {}
        }
    }
    /**
     * Opens the label editor filled with the current names; panelClosed clears the field.
     */
    private void showPresetEditor() {
        presetDialog = new PresetNameDialog(this, true, 5, 16);
        presetDialog.setPresetNameDialogParent(this);
        if (presetLabels != null) presetDialog.setData(presetLabels);
        presetDialog.setVisible(true);
    }
    /**
     * Sends the preset index and the new name together as one object array.
     */
    public void setPresetName(int preset, String name) {
        try {
            getProxy().setParameter("dPresetsName", "SET", new Object[]{new Integer(preset), name});
        } catch (Exception ex) {
            log.error("setPresetName", ex);
        }
    }
    public void panelClosed(PresetNameDialog panel) {
        presetDialog = null;
    }
    /**
     * Opens at most one profile dialog. It needs firmware data from the proxy and does nothing
     * without it.
     */
    private void showProfile() {
        if (profiler != null) return;

        try {
            MTFirmwareData fw = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
            if (fw != null) {
                profiler = new ProfileTransferPanel(super.proxy, "XVP3901", true, new ProfileOwner(), fw);
                Integer[] ids = PROFILES_XVP;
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
    /**
     * Opens the AFD picker on the current code. An input format of 0 or 1 gives the wide 490-pixel
     * layout, others 300. The preselected entry is AFD_TO_SUPPORTED_VALUES[afdValue], so code 13
     * opens on entry 7.
     */
    private void showAFDDialog() {
        try {
            MTParameter param = (MTParameter)super.proxy.getParameter("vFormatIn");
            int inFormat = 0;
            if (param != null) {
                inFormat = ((Integer)param.getValue()).intValue();
            }
            
            afdSelPanel = new AFDSelectionPanelSMPTE(inFormat <= 1);	
            
            afdSelPanel.setAFDSelectionListener(this);
            int w;
            if (inFormat <= 1) w = 490;
            else w = 300;
            afdSelPanel.showDialog(this, "Select AFD", AFD_TO_SUPPORTED_VALUES[afdValue], w, 560);
            // processAFDDependents may already have cleaned up the dialog, hence the check.
            if (afdSelPanel != null) {
                afdSelPanel.cleanUp();
                afdSelPanel = null;
            }
        } catch (RemoteException rex) {
            log.error("processAFDDependents", rex);
        }
    }
    /**
     * Sends the chosen AFD only when an entry is armed and differs from the current one, turning
     * the entry back into a code: entry 7 sends 13. It then starts a timer count under the panel's
     * lock.
     */
    public void afdApply(AFDSelectionPanelSMPTE source) {
        int idx = source.getArmedPanelIndex();
        if (idx != source.getRealSelectedIndex() && idx != -1) {
            try {
                idx = AFD_TO_SUPPORTED_VALUES_SET[idx];
                setParameter("dAFDValue", "SET", new Integer(idx));
            } catch (Exception e) {}

            synchronized (this) {
                MillisCountTimer.startCount(this, 1, 1000);
            }
        }
    }
    /**
     * Enables AFD default editing when afdMode is 3, or otherwise when dAFDKeepLast is active and
     * 0, and shows the code's name only while enabled. It then refreshes positions, the mask flag
     * and both sets of crop controls.
     */
    protected void processAFDDependents() {
        try {
            boolean enabled;
            if (afdMode == 3) {
                lblAFD.setText(" Forced");
                enabled = true;
            } else {
                lblAFD.setText(" Default");
                MTParameter pInfo = (MTParameter)proxy.getParameter("dAFDKeepLast_INFO");
                MTChoiceInfo chInfo = (MTChoiceInfo)pInfo.getValue();
                MTParameter pVal = (MTParameter)proxy.getParameter("dAFDKeepLast");
                int keepLast = ((Integer)pVal.getValue()).intValue();
                enabled = chInfo.isActive && keepLast == 0;
            }
            btnAFDPreset.setEnabled(enabled);
            txtAFDValue.setEnabled(enabled);
            // AFD_NAME_SMPTE is indexed by the stored code, so afdValue must be within its range.
            txtAFDValue.setText(enabled ? AFD_NAME_SMPTE[afdValue] : null);
            // The dialog is closed when editing becomes disabled.
            if (afdSelPanel != null && !enabled) {
                afdSelPanel.cleanUp();
                afdSelPanel = null;
            }
            processOutPos();
            processMask();
            activateBeans();
            activateBeans_SD();
        } catch (RemoteException rex) {
            log.error("processAFDDependents", rex);
        }
    }
    /**
     * Lists the AFD codes for which the mask spins stay usable even when afdMode is 2 or more.
     * activateBeans ORs this flag into their enabled state.
     */
    private void processMask() {
        maskAFDEnabled = (afdIn == 8 || afdIn == 9 || afdIn == 10 ||  afdIn == 4 || afdIn == 2 ||
                          afdIn == 18 || afdIn == 24 || afdIn == 25 || afdIn == 26 || afdIn == 31);
    }
    /**
     * Null means no reference and is shown in red on both labels. Otherwise the value is a pair of
     * strings, one per input.
     */
    private void updateTimingValue(Object val) {
        if (val == null) {
            lblTimingValue.setForeground(MTBeanConstants.ALARM_RED);
            lblTimingValue.setText("Missing Reference");
            lblTimingValue2.setForeground(MTBeanConstants.ALARM_RED);
            lblTimingValue2.setText("Missing Reference");
        } else {
            lblTimingValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
            lblTimingValue2.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
            String[] v = (String[])val;
            lblTimingValue.setText(v[0]);
            lblTimingValue2.setText(v[1]);
        }
    }
    private String buildLoadMessage(String user) {
        return "<html><font size=3>Are you sure you want to load " + user + " settings?</font></html>";
    }
    private String buildSaveMessage(String user) {
        return "<html><font size=3>Are you sure you want to save current configuration in " + user + " settings?</font></html>";
    }
    /**
     * True when any offset or the luma, B or R gain is nonzero; all gain, chroma and hue are not
     * checked. A value that is not a whole number ends the check with false.
     */
    private boolean isProcSlidersNotZero() {
        try {
            int tmp = Integer.parseInt(sliderBlack_Offset_G.getStringValue());
            if (tmp != 0) return true;
            tmp = Integer.parseInt(slider_Offset_B.getStringValue());
            if (tmp != 0) return true;
            tmp = Integer.parseInt(slider_Offset_R.getStringValue());
            if (tmp != 0) return true;

            tmp = Integer.parseInt(sliderLuma_G.getStringValue());
            if (tmp != 0) return true;
            tmp = Integer.parseInt(sliderB.getStringValue());
            if (tmp != 0) return true;
            tmp = Integer.parseInt(sliderR.getStringValue());
            if (tmp != 0) return true;

            return false;
        } catch (Exception ex) {}
        return false;
    }
    /**
     * Sends a typed spin value. Percent spins are divided by 100, so 12.5 becomes 0.125, while
     * tilt and pan are truncated to whole lines and pixels. The SD side spin writes vHSize_SD for
     * side panels (typeConv_SD 1) and vVSize_SD otherwise.
     */
    public void valueSelected(DoubleRangeControlledObject source, double value) {
        try {
            if (source == hd_spin_vcrop) {
                setParameter("vVcrop", SET_S, new Double(value/100));
            } else if (source == hd_spin_line) {
                setParameter("vVpos_IC", SET_S, new Integer((int)value));
            } else if (source == hd_spin_hcrop) {
                setParameter("vHcrop", SET_S, new Double(value/100));
            } else if (source == hd_spin_col) {
                setParameter("vHpos_IC", SET_S, new Integer((int)value));
            } else if (source == hd_spin_side_lbox) {
                setParameter("vHSize", SET_S, new Double(value/100));
            } else if (source == hd_spin_ana) {
                setParameter("vAna", SET_S, new Double(value/100));
            }

            else if (source == sd_spin_vcrop) {
                setParameter("vVcrop_SD", SET_S, new Double(value/100));
            } else if (source == sd_spin_line) {
                setParameter("vVpos_IC_SD", SET_S, new Integer((int)value));
            } else if (source == sd_spin_hcrop) {
                setParameter("vHcrop_SD", SET_S, new Double(value/100));
            } else if (source == sd_spin_col) {
                setParameter("vHpos_IC_SD", SET_S, new Integer((int)value));
            } else if (source == sd_spin_side_lbox) {
                setParameter(typeConv_SD == 1 ? "vHSize_SD" : "vVSize_SD", SET_S, new Double(value/100));
            } else if (source == sd_spin_ana) {
                setParameter("vAna_SD", SET_S, new Double(value/100));
            }

        } catch (Exception ex) {
            log.error("valueSelected", ex);
        }
    }
    /**
     * Asks for a one-step increase of the spin's parameter, choosing the key the same way as
     * valueSelected.
     */
    public void incValue(DoubleRangeControlledObject source) {
        try {
            if (source == hd_spin_vcrop) {
                setParameter("vVcrop", INC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_line) {
                setParameter("vVpos_IC", INC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_hcrop) {
                setParameter("vHcrop", INC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_col) {
                setParameter("vHpos_IC", INC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_side_lbox) {
                setParameter("vHSize", INC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_ana) {
                setParameter("vAna", INC_S, UPDATE_VAL_ONE);
            }

             else if (source == sd_spin_vcrop) {
                 setParameter("vVcrop_SD", INC_S, UPDATE_VAL_ONE);
             } else if (source == sd_spin_line) {
                 setParameter("vVpos_IC_SD", INC_S, UPDATE_VAL_ONE);
             } else if (source == sd_spin_hcrop) {
                 setParameter("vHcrop_SD", INC_S, UPDATE_VAL_ONE);
             } else if (source == sd_spin_col) {
                 setParameter("vHpos_IC_SD", INC_S, UPDATE_VAL_ONE);
             } else if (source == sd_spin_side_lbox) {
                 setParameter(typeConv_SD == 1 ? "vHSize_SD" : "vVSize_SD", INC_S, UPDATE_VAL_ONE);
             }  else if (source == sd_spin_ana) {
                    setParameter("vAna_SD", INC_S, UPDATE_VAL_ONE);
             }

        } catch (Exception ex) {
            log.error("incValue", ex);
        }
    }
    /**
     * Decrease counterpart of incValue, with the same key choice.
     */
    public void decValue(DoubleRangeControlledObject source) {
        try {
            if (source == hd_spin_vcrop) {
                setParameter("vVcrop", DEC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_line) {
                setParameter("vVpos_IC", DEC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_hcrop) {
                setParameter("vHcrop", DEC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_col) {
                setParameter("vHpos_IC", DEC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_side_lbox) {
                setParameter("vHSize", DEC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_ana) {
                setParameter("vAna", DEC_S, UPDATE_VAL_ONE);
            }
             else if (source == sd_spin_vcrop) {
                 setParameter("vVcrop_SD", DEC_S, UPDATE_VAL_ONE);
             } else if (source == sd_spin_line) {
                 setParameter("vVpos_IC_SD", DEC_S, UPDATE_VAL_ONE);
             } else if (source == sd_spin_hcrop) {
                 setParameter("vHcrop_SD", DEC_S, UPDATE_VAL_ONE);
             } else if (source == sd_spin_col) {
                 setParameter("vHpos_IC_SD", DEC_S, UPDATE_VAL_ONE);
             } else if (source == sd_spin_side_lbox) {
                 setParameter(typeConv_SD == 1 ? "vHSize_SD" : "vVSize_SD", DEC_S, UPDATE_VAL_ONE);
             }  else if (source == sd_spin_ana) {
                    setParameter("vAna_SD", DEC_S, UPDATE_VAL_ONE);
             }

        } catch (Exception ex) {
            log.error("decValue", ex);
        }
    }


	/**
	 * Method used to detect when a ProxyProcessor has been updated inside our panel
	 * @param source the ValueGetSupported that had a parameter changes
	 * @param type the identifier of the update<br>
	 */
	public void valueChanged(ValueGetSupported source, int type) {
		// A timing or field mode change refreshes only the delay label of the matching output.
		if (source == sliderTimingH_HD || source == sliderTimingV_HD || source == hdFieldMode) {
			updateTimingDelayTotal_HD();
		}
		else if (source == sliderTimingH_SD || source == sliderTimingV_SD || source == hdFieldMode_SD) {
			updateTimingDelayTotal_SD();
		}
		
	}
	/**
	 * Applies a new card model. Model 0 shows both thumbnail choices with output titles, and other
	 * models show a single "Player". When not loading it also updates the options and info text
	 * and the tab availability.
	 */
	private void processModel(int mdl) {
		if (model != mdl) {
			model = mdl;
			
			if (model == 0) {
				thChk[1].setVisible(true);
				thChk[1].setCheckBoxText("SD Output");
				thChk[0].setCheckBoxText("HD Output");
				chkThumbnail2.setVisible(true);
			}
			else {
				thChk[1].setVisible(false);
				thChk[0].setCheckBoxText("Player");
				chkThumbnail2.setVisible(false);
			}
			
			if (allDataInProgress) {
				return;
			}

			checkModel(false);
			processModel();
		}
	}
	/**
	 * Shows the fiber module name in both the input tab and the info tab.
	 */
	private void processFiberModel(int mdl) {
		lblFiberModuleType.setText(FIBER_MODELS[mdl]);
		lblFiberModule.setText(FIBER_MODELS[mdl]);
	}
	/**
	 * At startup with model 0 the full-upgrade tab is removed. Otherwise the option is enabled
	 * only for model 0 and its text is rebuilt from the model name, the model's start text,
	 * TXT_OPTION_3 and the serial number. The info field and tab availability follow.
	 */
	private void checkModel(boolean startup) {
		if (oppFull != null) {
			if (startup && model == 0) {
				try {
					// removeTabAt throws when index 3 does not exist; that exception is logged.
					paneOptions.removeTabAt(3);
				}
				catch(RuntimeException re) {
					log.error("checkModel", re);
				}
			}
			else {
				oppFull.setOptionEnabled(model == 0);
				try {
					MTParameter param = (MTParameter)proxy.getParameter("serialNumber");
					if (param != null) {
						String sn = (String)param.getValue();
						String txt = null;
						if (model < TEXT_MODELS_3901.length) {
							txt = 
								"Current Card Model : "+TEXT_MODELS_3901[model]+
								"\n"+TXT_OPTION_3_Start[model]+
								TXT_OPTION_3+sn;
						}
						if (txt != null) {
							oppFull.getOptionTextArea().setText(txt);
						}
					}
				}
				catch(Exception eX) {
					log.error("checkModel", eX);
				}
			}
		}
		
		if (model < TEXT_MODELS_3901.length) {
			lblCardModel.setText(TEXT_MODELS_3901[model]);
		}
		
		processModel();
	}
	private void updateIn1DB() {
		// status must be filled; the first entry's rcpVal names the icon row.
		if (in1StausValue.status != null) {
			updateInDB(in1StausValue.status[0].rcpVal, in1StatusDbItem);
		}
	}
	private void updateIn2DB() {
		if (in2StausValue.status != null) {
			updateInDB(in2StausValue.status[0].rcpVal, in2StatusDbItem);
		}
	}
	private void updateHardFailure() {
		if (hardFailStatusValue.status != null) {
			updateHardFailureDB();
		}
	}
	/**
	 * Sets the fixed hardware icons and lets the item read its data; skipped while loading.
	 */
	private void updateHardFailureDB() {
		if (!allDataInProgress && hardwareFailureDbItem != null) {
			try {
				hardwareFailureDbItem.setNone(0, imgHardware_DashBoard[0]);
				hardwareFailureDbItem.setOK(0, imgHardware_DashBoard[1]);
				hardwareFailureDbItem.setWarning(0, imgHardware_DashBoard[2]);
				hardwareFailureDbItem.setError(0, imgHardware_DashBoard[3]);
				hardwareFailureDbItem.processAllData();
			}
			catch(Exception ex) {
				log.error("updateInDB", ex);
			}
		}
	}
	/**
	 * The status value picks icon row 0 or 1. Other numbers or non-numeric text throw and are
	 * logged.
	 */
	private void updateInAudDB() {
		if (!allDataInProgress && audStatusValue.status != null &&
				audStatusValue.status[0].rcpVal != null && audStatusDbItem != null) {
			try {
				int icon = Integer.parseInt(audStatusValue.status[0].rcpVal);
				audStatusDbItem.setNone(0, imgAudio_DashBoard[icon][0]);
				audStatusDbItem.setOK(0, imgAudio_DashBoard[icon][1]);
				audStatusDbItem.setWarning(0, imgAudio_DashBoard[icon][2]);
				audStatusDbItem.setError(0, imgAudio_DashBoard[icon][3]);
				audStatusDbItem.processAllData();
			}
			catch(Exception ex) {
				log.error("updateInAudDB", ex);
			}
		}
		
	}
	/**
	 * Sets the four icons of one input item from the row named by value, 0 to 3. Errors are
	 * logged.
	 */
	private void updateInDB(String value, DashItemStatus dbItem) {
		if (!allDataInProgress && value != null && dbItem != null) {
			try {
				int icon = Integer.parseInt(value);
				dbItem.setNone(0, imgInputStatus_DashBoard[icon][0]);
				dbItem.setOK(0, imgInputStatus_DashBoard[icon][1]);
				dbItem.setWarning(0, imgInputStatus_DashBoard[icon][2]);
				dbItem.setError(0, imgInputStatus_DashBoard[icon][3]);
				dbItem.processAllData();
			}
			catch(Exception ex) {
				log.error("updateInDB", ex);
			}
		}
	}
	/**
	 * Wraps a status bean in an inset panel with a horizontal box layout and registers the bean in
	 * the components list before placing the inset.
	 */
	private void addInInset(JPanel parent, InsetPanel inset, ProxyProcessor comp, String key, String keyI, MTGridLayoutConstraint cns) throws Exception {
		inset.setLayout(new BoxLayout(inset, BoxLayout.X_AXIS));
		comp.setParamID(key);
		comp.setParamIDInfo(keyI);
		super.components.add(comp);
		inset.add((JPanel)comp);
		parent.add(inset, cns);
	}
	/**
	 * Timer callback: counter 0 makes an open AFD dialog refresh its selection.
	 */
	public void timeout(int idx) {
		if (idx == 0 && afdSelPanel != null) {
			afdSelPanel.refreshSelectedIndex();
		}
	}
	/***********************************
	*** MONITORS
	***********************************/
	
	private void setupMonitors() {
		// SD first, then HD, then update_ARC fills the crops, sides and spin values from the
		// current parameters.
		setupMonitors_SD();
		setupMonitors_HD();
		update_ARC();
	}
	/**
	 * Sets up the SD monitors from videoFormat, afdMode and outAspectRatio. Format 3, for example,
	 * gives input table indices 2 and 3, output 0 and 1, and frequency index 2. Only formats 0 and
	 * 1 read the AFD aspect; the others keep input_169 true.
	 */
	private void setupMonitors_SD() {
		int idxFreq = 0;
		boolean input_169 = true;
		int idx_Vmax_IN = 0, idx_Hmax_IN = 0;
		int idx_Vmax_OUT = 0, idx_Hmax_OUT = 0;

		inMonitor_SD.setStartCoordinates(0, 0);
		outMonitor_SD.setStartCoordinates(0, 0);
		
		switch(videoFormat) {
			case 0:
				idx_Hmax_IN = idx_Hmax_OUT = 0;
				idx_Vmax_IN = idx_Vmax_OUT = 0;
				idxFreq = 0;
				
				input_169 = isInput169();
				break;
				
			case 1:
				idx_Hmax_IN = idx_Hmax_OUT = 0;
				idx_Vmax_IN = idx_Vmax_OUT = 1;
				idxFreq = 1;
				
				input_169 = isInput169();
				break;
			case 2:
			case 3:
			case 6:
			case 7:
				idx_Hmax_IN = 2;
				idx_Vmax_IN = 3;
				idx_Hmax_OUT = 0;
				
				if (videoFormat == 2 || videoFormat == 6) {
					idx_Vmax_OUT = 0;
					idxFreq = 0;
				}
				else {
					idx_Vmax_OUT = 1;
					idxFreq = 2;
				}
				break;

			case 4:
			case 5:
				idx_Hmax_IN = 1;
				idx_Vmax_IN = 2;
				idx_Hmax_OUT = 0;
				
				if (videoFormat == 4) {
					idx_Vmax_OUT = 0;
					idxFreq = 0;
				}
				else {
					idx_Vmax_OUT = 1;
					idxFreq = 1;
				}
				break;
		}
		
		// Conversion table: a 4:3 output with a 16:9 input gives letter box 2, matching ratios
		// give 0, and a 16:9 output with a 4:3 input gives side panels 1.
		if (outAspectRatio  == 0) { // 4:3
			if (input_169) {
				typeConv_SD = 2; // Letter Box
			}
			else {
				typeConv_SD = 0; // No Conversion
			}
		}
		else { // 16:9  outAspectRatio  == 1
			if (input_169) {
				typeConv_SD = 0;
			}
			else {
				typeConv_SD = 1; // Side Panels
			}
		}
		
		// Mask maximums are twice the table values. The vertical one uses frequency row 0 when
		// idxFreq is 0, else row 1.
		int mxLR = MASK_LR_MAX[2]*2;
		int mxTB = (idxFreq == 0) ? MASK_TB_MAX[0][2] : MASK_TB_MAX[1][2];
		mxTB = mxTB*2;
		spin_maskLeft_SD.updateGui(0, mxLR, 2, 4, 0, null, true);
		spin_maskTop_SD.updateGui(0, mxTB, 2, 4, 0, null, true);
		spin_maskRight_SD.updateGui(0, mxLR, 2, 4, 0, null, true);
		spin_maskBottom_SD.updateGui(0, mxTB, 2, 4, 0, null, true);
		// The side spin title follows the conversion; for 0 it keeps its last title.
		if (typeConv_SD == 2) {
			sd_spin_side_lbox.setTitle("Letter Box (%)");
		}
		else if (typeConv_SD == 1) {
			sd_spin_side_lbox.setTitle("Side Panels (%)");
		}
		
		if (!allDataInProgress) {
			processOutPos_SD();
		}
		
		// IN
		inMonitor_SD.setInputType(getImageProviderIndex());
		
		// Output size is 160 by 90 for 16:9 and 120 by 90 for 4:3.
		outMonitor_SD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_OUT], MAX_TABLE_Hmax[idx_Hmax_OUT],
				(outAspectRatio == 1 ? 160 : 120), (outAspectRatio == 1 ? 90 : 90));
		outMonitor_SD_Panel_UI.is_169 = (outAspectRatio == 1);
		
		// OUT
		if (outAspectRatio == 1) {
			// 16:9
			outMonitor_SD.setBounds(
					IN_MONITOR_169_BOUNDS[0],
					IN_MONITOR_169_BOUNDS[1],
					IN_MONITOR_169_BOUNDS[2],
					IN_MONITOR_169_BOUNDS[3]);
			lblOutFormat_SD.setBounds(
					IMAGE_MONITOR_169_BOUNDS[0]+40,
					IMAGE_MONITOR_169_BOUNDS[1]+IMAGE_MONITOR_169_BOUNDS[3]-23+2,
					150,
					18);
		}
		else {
			// 4:3
			outMonitor_SD.setBounds(
					IN_MONITOR_43_BOUNDS[0], 
					IN_MONITOR_43_BOUNDS[1], 
					IN_MONITOR_43_BOUNDS[2], 
					IN_MONITOR_43_BOUNDS[3]);
			lblOutFormat_SD.setBounds(
					IMAGE_MONITOR_43_BOUNDS[0]+20, 
					IMAGE_MONITOR_43_BOUNDS[1]+IMAGE_MONITOR_43_BOUNDS[3]-23+2, 
					140,
					18);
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
		if (input_169) {
			inMonitor_SD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN], MAX_TABLE_Hmax[idx_Hmax_IN], 160, 90);
			inMonitor_SD.setBounds(
				IN_MONITOR_169_BOUNDS[0],
				IN_MONITOR_169_BOUNDS[1],
				IN_MONITOR_169_BOUNDS[2],
				IN_MONITOR_169_BOUNDS[3]
			);
			lblInFormat_SD.setBounds(
					IMAGE_MONITOR_169_BOUNDS[0]+5, 
					IMAGE_MONITOR_169_BOUNDS[1]+IMAGE_MONITOR_169_BOUNDS[3]-23+1, 
					IMAGE_MONITOR_169_BOUNDS[2]-10,
					18
			);
		}
		else {
			inMonitor_SD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN], MAX_TABLE_Hmax[idx_Hmax_IN], 120, 90);
			inMonitor_SD.setBounds(
				IN_MONITOR_43_BOUNDS[0],
				IN_MONITOR_43_BOUNDS[1],
				IN_MONITOR_43_BOUNDS[2],
				IN_MONITOR_43_BOUNDS[3]
			);
			lblInFormat_SD.setBounds(
					IMAGE_MONITOR_43_BOUNDS[0]+5, 
					IMAGE_MONITOR_43_BOUNDS[1]+IMAGE_MONITOR_43_BOUNDS[3]-23+1, 
					IMAGE_MONITOR_43_BOUNDS[2]-10,
					18
			);
		}

		
		inMonitor_SD_Panel.add(inMonitor_SD);
		
		inMonitor_SD_Panel.validate();
		inMonitor_SD.invalidate();
		inMonitor_SD.validate();
		inMonitor_SD_Panel.repaint();
			
		
		
		activateBeans_SD();
		
		outMonitor_SD.setSides(0, 0);
		
		inMonitor_SD.setCrops(0, 0, 0, 0);
		
		
		lblOutFormat_SD.setText(
				MAX_TABLE_Hmax_STR[idx_Hmax_OUT] +" x "+
				MAX_TABLE_Vmax_STR[idx_Vmax_OUT] +" "+
				FREQ_TAB_STR[idxFreq]
		);
		
	}
	private int getHMaxOut() {
		if (outFormat == 1) {
			return 1;
		}
		else {
			return 2;
		}
	}		
	private int getVMaxOut() {
		if (outFormat == 1) {
			return 2;
		}
		else {
			return 3;
		}
	}		


    private void setupMonitors_HD() {
        int idxFreq = 0;
        boolean input_169 = true;
        int idx_Vmax_IN = 0;
        int idx_Hmax_IN = 0;
        int idx_Vmax_OUT = 0;
        int idx_Hmax_OUT = 0;

        inMonitor_HD.setStartCoordinates(0, 0);
        outMonitor_HD.setStartCoordinates(0, 0);

        switch (videoFormat) {
            case 0:
                idxFreq = 0;
                idx_Hmax_IN = 0;
                idx_Vmax_IN = 0;
                idx_Hmax_OUT = getHMaxOut();
                idx_Vmax_OUT = getVMaxOut();

                input_169 = isInput169();

                break;
            case 1:
                idxFreq = 1;
                idx_Hmax_IN = 0;
                idx_Vmax_IN = 1;
                idx_Hmax_OUT = getHMaxOut();
                idx_Vmax_OUT = getVMaxOut();

                input_169 = isInput169();

                break;
            case 2:
            case 6:
            case 3:
            case 7:
                if (videoFormat == 2 ||  videoFormat == 6) {
                    idxFreq = 0;
                } else {
                    idxFreq = 2;
                }
                idx_Hmax_IN = 2;
                idx_Vmax_IN = 3;
                idx_Hmax_OUT = getHMaxOut();
                idx_Vmax_OUT = getVMaxOut();
                break;
            case 4:
            case 5:
                if (videoFormat == 4) {
                    idxFreq = 0;
                } else {
                    idxFreq = 1;
                }
                idx_Hmax_IN = 1;
                idx_Vmax_IN = 2;
                idx_Hmax_OUT = getHMaxOut();
                idx_Vmax_OUT = getVMaxOut();

                break;

            default:
                // not considered
        }

        int of = outFormat == 1 ? 1 : 0;

        int mxLR = MASK_LR_MAX[of]*2;
        int mxTB = MASK_TB_MAX[0][of]*2;
        spin_maskLeft_HD.updateGui(0.0, mxLR, 2.0, 4, 0d, null, true);
        spin_maskTop_HD.updateGui(0.0, mxTB, 2.0, 4, 0d, null, true);
        spin_maskRight_HD.updateGui(0.0, mxLR, 2.0, 4, 0d, null, true);
        spin_maskBottom_HD.updateGui(0.0, mxTB, 2.0, 4, 0d, null, true);

        if (input_169) {
            typeConv = 0;
        } else {
            typeConv = 1;
        }

        hd_spin_side_lbox.setTitle("Side Panels (%)");

        if (!allDataInProgress) {
            processOutPos();
        }

        inMonitor_HD_Panel.remove(inMonitor_HD);
        inMonitor_HD.setInputType(getImageProviderIndex());

        outMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_OUT], MAX_TABLE_Hmax[idx_Hmax_OUT], 160, 90);
        outMonitor_HD_Panel.remove(outMonitor_HD);
        outMonitor_HD_Panel_UI.is_169 = true;
        outMonitor_HD.setBounds(IN_MONITOR_169_BOUNDS[0], IN_MONITOR_169_BOUNDS[1], IN_MONITOR_169_BOUNDS[2], IN_MONITOR_169_BOUNDS[3]);
        outMonitor_HD_Panel.add(outMonitor_HD);
        outMonitor_HD_Panel.remove(cmbOut_AR);
        outMonitor_HD_Panel.add(lblOutAR_HD);
        lblOutAR_HD.setBounds(IN_MONITOR_43_BOUNDS[0] + 65, 8, IN_MONITOR_43_BOUNDS[2] - 75, 18);
        lblOutAR_HD.invalidate();
        lblOutAR_HD.validate();
        outMonitor_HD_Panel.validate();
        outMonitor_HD.invalidate();
        outMonitor_HD.validate();
        outMonitor_HD_Panel.repaint();

        inMonitor_HD_Panel_UI.is_169 = input_169;
        if (input_169) {
            inMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN], MAX_TABLE_Hmax[idx_Hmax_IN], 160, 90);
            inMonitor_HD.setBounds(IN_MONITOR_169_BOUNDS[0], IN_MONITOR_169_BOUNDS[1], IN_MONITOR_169_BOUNDS[2], IN_MONITOR_169_BOUNDS[3]);
            lblInFormat_HD.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5, IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 2, IMAGE_MONITOR_169_BOUNDS[2] - 10, 18);
        } else {
            inMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN], MAX_TABLE_Hmax[idx_Hmax_IN], 120, 90);
            inMonitor_HD.setBounds(IN_MONITOR_43_BOUNDS[0], IN_MONITOR_43_BOUNDS[1], IN_MONITOR_43_BOUNDS[2], IN_MONITOR_43_BOUNDS[3]);
            lblInFormat_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3] - 23 + 1, IMAGE_MONITOR_43_BOUNDS[2] - 10, 18);
        }
        lblOutFormat_HD.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5, IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 2, 50, 18);
        cmbOut_HD.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5 + 40, IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 2, IMAGE_MONITOR_169_BOUNDS[2] - 50, 18);
        inMonitor_HD_Panel.add(inMonitor_HD);
        inMonitor_HD_Panel.validate();
        cmbOut_HD.invalidate();
        cmbOut_HD.validate();
        inMonitor_HD.invalidate();
        inMonitor_HD.validate();
        inMonitor_HD_Panel.repaint();

        pane_HD.repaint();

        activateBeans();

        lblInFormat_HD_Val = MAX_TABLE_Hmax_STR[idx_Hmax_IN] + " x " + MAX_TABLE_Vmax_STR[idx_Vmax_IN] + " " + FREQ_TAB_STR[idxFreq];
        displayInputFormat();
    }
    private void activateBeans() {
        boolean md = afdMode < 2;

        boolean x = md  && typeConv != 1;
        hd_spin_hcrop.setEnabled(x);
        lockHcrop_HD.setEnabled(x);
        hd_spin_col.setEnabled(x);
        centerHcrop_HD.setBeanEnabled(x);

        x = md  && typeConv != 2;
        hd_spin_vcrop.setEnabled(x);
        centerVcrop_HD.setBeanEnabled(x);
        lockVcrop_HD.setEnabled(x);
        hd_spin_line.setEnabled(x);

        x = md  && typeConv != 0;
        hd_spin_side_lbox.setEnabled(x);
        lockSideLbox_HD.setEnabled(x);

        hd_spin_ana.setEnabled(md);
        lockAna_HD.setEnabled(md);

        presetsToggle_HD.setEnabled(md);

        md = md || maskAFDEnabled;
        spin_maskRight_HD.setBeanEnabled(md);
        spin_maskLeft_HD.setBeanEnabled(md);
        spin_maskTop_HD.setBeanEnabled(md);
        spin_maskBottom_HD.setBeanEnabled(md);
    }
    private void activateBeans_SD() {
        boolean md = afdMode < 2;

        boolean x = md  && typeConv_SD != 1;
        sd_spin_hcrop.setEnabled(x);
        lockHcrop_SD.setEnabled(x);
        sd_spin_col.setEnabled(x);
        centerHcrop_SD.setBeanEnabled(x);

        x = md  && typeConv_SD != 2;
        sd_spin_vcrop.setEnabled(x);
        centerVcrop_SD.setBeanEnabled(x);
        lockVcrop_SD.setEnabled(x);
        sd_spin_line.setEnabled(x);

        x = md  && typeConv_SD != 0;
        sd_spin_side_lbox.setEnabled(x);
        lockSideLbox_SD.setEnabled(x);

        sd_spin_ana.setEnabled(md);
        lockAna_SD.setEnabled(md);

        presetsToggle_SD.setEnabled(md);

        md = md || maskAFDEnabled;
        spin_maskRight_SD.setBeanEnabled(md);
        spin_maskLeft_SD.setBeanEnabled(md);
        spin_maskTop_SD.setBeanEnabled(md);
        spin_maskBottom_SD.setBeanEnabled(md);
    }
    private void update_ARC() {
        try {
            update_SD_ARC();
            update_HD_ARC();
        } catch (Exception ex) {
            log.error("update_ARC", ex);
        }
    }
    private void update_SD_ARC() throws Exception {

        int _vcrop_lines = -1;
        int _vpos_lines = -1;
        int _hcrop_pixels = -1;
        int _hpos_pixels = -1;
        int _side_pixels = -1;
        int _lbox_lines = -1;

        boolean updateIN = false;
        boolean updateOUT = false;
        Double d;

        MTParameter param = (MTParameter)proxy.getParameter("vHcropInt_SD");
        if (param != null) {
            _hcrop_pixels = ((Integer)param.getValue()).intValue();
            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vHcrop_SD");
        if (param != null) {
            d = (Double)param.getValue();
            sd_spin_hcrop.updateValue( d.doubleValue()*100.0);
        }

        param = (MTParameter)proxy.getParameter("vHpos_IC_SD");
        if (param != null) {
            _hpos_pixels = ((Integer)param.getValue()).intValue();
            sd_spin_col.updateValue(_hpos_pixels);
            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vVcropInt_SD");
        if (param != null) {
            _vcrop_lines = ((Integer)param.getValue()).intValue();
            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vVcrop_SD");
        if (param != null) {
            d = (Double)param.getValue();
            sd_spin_vcrop.updateValue( d.doubleValue()*100.0);
        }

        param = (MTParameter)proxy.getParameter("vVpos_IC_SD");
        if (param != null) {
            _vpos_lines = ((Integer)param.getValue()).intValue();
            sd_spin_line.updateValue(_vpos_lines);
            updateIN = true;
        }

        if (typeConv_SD == 0) {
            sd_spin_side_lbox.updateValue(0.0);
        } else if (typeConv_SD == 1) {
            param = (MTParameter)proxy.getParameter("vHSizeInt_SD");
            if (param != null) {
                updateOUT = true;
                _side_pixels = ((Integer)param.getValue()).intValue();

                updateIN = true;
            }

            param = (MTParameter)proxy.getParameter("vHSize_SD");
            if (param != null) {
                d = (Double)param.getValue();
                sd_spin_side_lbox.updateValue( d.doubleValue()*100.0);
            }

        } else {
            param = (MTParameter)proxy.getParameter("vVSizeInt_SD");
            if (param != null) {
                updateOUT = true;

                _lbox_lines = ((Integer)param.getValue()).intValue();

                updateIN = true;
            }

            param = (MTParameter)proxy.getParameter("vVSize_SD");
            if (param != null) {
                d = (Double)param.getValue();
                sd_spin_side_lbox.updateValue( d.doubleValue()*100.0);
            }
        }

        param = (MTParameter)proxy.getParameter("vAna_SD");
        if (param != null) {
            d = (Double)param.getValue();
            sd_spin_ana.updateValue( d.doubleValue()*100.0);
        }

        if (updateOUT) {
            outMonitor_SD.setSides(_lbox_lines, _side_pixels);
        }

        if (updateIN) {
            inMonitor_SD.setCrops(_vcrop_lines, _vpos_lines, _hcrop_pixels, _hpos_pixels);
        }

        inMonitor_SD.repaint();
    }
    private void update_HD_ARC() throws Exception {
        int _vcrop_lines = -1;
        int _vpos_lines = -1;
        int _hcrop_pixels = -1;
        int _hpos_pixels = -1;
        int _side_pixels = -1;

        boolean updateIN = false;
        boolean updateOUT = false;
        Double d;

        MTParameter param = (MTParameter)proxy.getParameter("vHcropInt");
        if (param != null) {
            _hcrop_pixels = ((Integer)param.getValue()).intValue();
            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vHcrop");
        if (param != null) {
            d = (Double)param.getValue();
            hd_spin_hcrop.updateValue( d.doubleValue()*100.0);
        }

        param = (MTParameter)proxy.getParameter("vHpos_IC");
        if (param != null) {
            _hpos_pixels = ((Integer)param.getValue()).intValue();
            hd_spin_col.updateValue(_hpos_pixels);
            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vVcropInt");
        if (param != null) {
            _vcrop_lines = ((Integer)param.getValue()).intValue();
            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vVcrop");
        if (param != null) {
            d = (Double)param.getValue();
            hd_spin_vcrop.updateValue( d.doubleValue()*100.0);
        }

        param = (MTParameter)proxy.getParameter("vVpos_IC");
        if (param != null) {
            _vpos_lines = ((Integer)param.getValue()).intValue();
            hd_spin_line.updateValue(_vpos_lines);
            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vHSizeInt");
        if (param != null) {
            updateOUT = true;
            _side_pixels = ((Integer)param.getValue()).intValue();

            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vHSize");
        if (param != null) {
            d = (Double)param.getValue();
            hd_spin_side_lbox.updateValue( d.doubleValue()*100.0);
        }

        param = (MTParameter)proxy.getParameter("vAna");
        if (param != null) {
            d = (Double)param.getValue();
            hd_spin_ana.updateValue( d.doubleValue()*100.0);
        }

        if (updateOUT) {
            outMonitor_HD.setSides(0, _side_pixels);
        }

        if (updateIN) {
            inMonitor_HD.setCrops(_vcrop_lines, _vpos_lines, _hcrop_pixels, _hpos_pixels);
        }
        inMonitor_HD.repaint();
    }
    private boolean isInput169() {
        if (afdMode == 0) {
            return false;
        } else if (afdMode == 1) {
            return true;
        } else {
            return afdIn > 15;
        }
    }
    private int getImageProviderIndex() {
        if (afdMode == 0) {
            return 8;
        } else if (afdMode == 1) {
            return 24;
        } else {
            return afdIn;
        }
    }
    private void showLineWarningMessage(int x) {
        if (x == 0) {
            lblWarningMessage1.setText(null);
            lblWarningMessage2.setText(null);
            updateMetadataPath1_2(null, null, x);
        } else {
            String msg1 = LINE_WARNING_MESSAGE[x - 1];
            String msg2 = LINE_WARNING_MESSAGE[x - 1];
            Color c;
            if (x > 3 && x < 9) {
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
            updateMetadataPath1_2(msg1, c, x);
        }
    }
    protected void updateMetadataPath1_2(String msg, Color c, final int id) {
        // hook for subclasses; does nothing here
    }
    private static PcmChannelStatus createMJLabel(int i) {
        PcmChannelStatus lbl = new PcmChannelStatus("PCM", String.valueOf(i+1));
        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setHorizontalAlignment(SwingConstants.CENTER);
        lbl.setOpaque(true);
        return lbl;
    }
    private void createGBand() {
    }


      private void processDolbyDelayValues() {

        if ((videoFormat != -1)
          && dolbyDelayBytes != null
          && dolbyDelayBytes.length >= 16
          && pcmValues != null) {

          boolean is60Hz =
            (videoFormat == 0
              || videoFormat == 2
              || videoFormat == 4
              || videoFormat == 6);

          double sPerLine = 0;
          if (is60Hz)
            sPerLine = 3.051; // 59.94Hz
          else
            sPerLine = 3.072; // 50Hz

          for (int i = 0; i < 8; i++) {            
            int idx = i * 2;
            if (pcmValues[idx] == 3) {
              int samples =
                ((dolbyDelayBytes[idx]) << 8)
                  | (dolbyDelayBytes[idx + 1] & 0xFF);
              int lines = (int)(samples / sPerLine);
              double msec = samples / 48.0;

              lblGBandLines[i].setText(
                lines
                  + " lines ("
                  + dlbyDelayFormatter.format(msec)
                  + " ms)");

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
          setParameter("dDolbyDelayNow", "SET", new Integer(idx));
        } catch (Exception ex) {
          log.error("setAutoAdjust", ex);
        }
      }
      private void processOutPos() {
        if (typeConv == 2 && afdMode <= 1) { // conv V
            toggleOutPos.updateGui(LEX.POS_TOGGLE_V, POS_TOGGLE_STATES, true);
        } else if (typeConv == 1 && afdMode <= 1) { // conv H
            toggleOutPos.updateGui(LEX.POS_TOGGLE_H, POS_TOGGLE_STATES, true);
        } else
        toggleOutPos.updateGui(LEX.POS_TOGGLE_H, POS_TOGGLE_STATES, false);
    
        processOutPosValue();
      }
      private void processOutPos_SD() {
          if (typeConv_SD == 2  && afdMode <=1) { // conv V
              toggleOutPos_SD.updateGui(LEX.POS_TOGGLE_V, POS_TOGGLE_STATES, true);
          } else if (typeConv_SD == 1 && afdMode <=1) { // conv H
              toggleOutPos_SD.updateGui(LEX.POS_TOGGLE_H, POS_TOGGLE_STATES, true);
          } else if (outAspectRatio == 0)
          toggleOutPos_SD.updateGui(LEX.POS_TOGGLE_V, POS_TOGGLE_STATES, false);
        else 
        toggleOutPos_SD.updateGui(LEX.POS_TOGGLE_H, POS_TOGGLE_STATES, false);
          processOutPosValue_SD();
        }
        private void processOutPosValue() {
            if (typeConv == 2) { //conv v

              outMonitor_HD.setOutPositions(
                2,
                vPos_out==0?0:vPos_out==1?2:1);

              toggleOutPos.updateValue(new int[] { vPos_out });
            } else if (typeConv == 1) { //conv h
              outMonitor_HD.setOutPositions(
                hPos_out==0?0:hPos_out==1?2:1,
                2);
              toggleOutPos.updateValue(new int[] { hPos_out });
            } else {
              outMonitor_HD.setOutPositions(
                hPos_out==0?0:hPos_out==1?2:1,
                2);
              toggleOutPos.updateValue(new int[] { hPos_out });
            }
            inMonitor_HD.repaint();
          }        
          private void processOutPosValue_SD() {
              if (typeConv_SD == 2) { //conv v
                
                outMonitor_SD.setOutPositions(
                  2,
                  vPos_out_SD==0?0:vPos_out_SD==1?2:1);
                
                toggleOutPos_SD.updateValue(new int[] { vPos_out_SD });
              } else if (typeConv_SD == 1) { //conv h
                outMonitor_SD.setOutPositions(
                  hPos_out_SD==0?0:hPos_out_SD==1?2:1,
                  2);
                    toggleOutPos_SD.updateValue(new int[] { hPos_out_SD });
              } else if (outAspectRatio == 0) {
                outMonitor_SD.setOutPositions(
                  2,
                  vPos_out_SD==0?0:vPos_out_SD==1?2:1);
                toggleOutPos_SD.updateValue(new int[] { vPos_out_SD });
              } else {
                outMonitor_SD.setOutPositions(
                  hPos_out_SD==0?0:hPos_out_SD==1?2:1,
                  2);
                
                toggleOutPos_SD.updateValue(new int[] { hPos_out_SD });
              }
              inMonitor_SD.repaint();
            }        
        private void processSetToggleOutPos(int selectedIndex) {
          
            if (typeConv == 2) { //conv V
              try {
              
                setParameter("dDveV", "SET", new Integer(selectedIndex==0 ?1 : selectedIndex==1 ? 0: 2));
              } catch (Exception ex) {
                log.error("processSetToggleOutPos_SD", ex);
              }
            } else if (typeConv == 1) { //conv H
              try {
                setParameter("dDveH", "SET", new Integer(selectedIndex==0?1:selectedIndex==1 ? 0: 2));
              } catch (Exception ex) {
                log.error("processSetToggleOutPos_SD", ex);
              }
            } 
          }        
      private void processSetToggleOutPos_SD(int selectedIndex) {

            if (typeConv_SD == 2) { //conv V
                try {

                  setParameter("dDveV_SD", "SET", new Integer(selectedIndex==0 ?1 : selectedIndex==1 ? 0: 2));
                } catch (Exception ex) {
                  log.error("processSetToggleOutPos_SD", ex);
                }
              } else if (typeConv_SD == 1) { //conv H
                try {
                  setParameter("dDveH_SD", "SET", new Integer(selectedIndex==0?1:selectedIndex==1 ? 0: 2));
                } catch (Exception ex) {
                  log.error("processSetToggleOutPos_SD", ex);
                }
              } 
            } 
          private void setupVideoOutput_SD (JPanel pnlSD_ARC) throws Exception {   
        
            
                        pane_SD = new JTabbedPane();
                        pnlSD_ARC.add(pane_SD,   
                                                      new MTGridLayoutConstraint(
                                                        13, 0,
                                                        21, 2));

              pane_SD.setFont(MTBeanConstants.fnt10);              
                      pnl_SD_ARC_1 = new JPanel();      
                      pane_SD.addTab("ARC", pnl_SD_ARC_1);
          pnl_SD_ARC_1.setLayout(new MTGridLayout(2, 3));
          JPanel inputGrp = createGroupPane(pnl_SD_ARC_1, "Input", 18, 12, 0, 0, 1, 2);
          JPanel outputGrp = createGroupPane(pnl_SD_ARC_1, "Output", 18, 6, 0, 2, 1, 1);
            
      // V CROP / H CROP
          sd_spin_vcrop = new SpinButton3(
                                                          true,
                                                          true,
                                                          "V Crop (%)",
                                                          true,
                                                          false,
                                                          1, 4, 0, 0, 1, 3);
          lockVcrop_SD = (MTLockToggleButton) insertItem (sd_spin_vcrop.getInsidePanel(),
                                                          "vVcropLock_SD", "vVcropLock_SD_INFO",
                                                          0, 3,
                                                          1, 1, 19);                                                                                  

          lockVcrop_SD .setCategory(0);
          
                inputGrp.add(sd_spin_vcrop, new MTGridLayoutConstraint(0, 0, 7, 6));
              sd_spin_vcrop.addDoubleRangeControlledListener(this);
          
       //********************************** **          
           sd_spin_line = new SpinButton3(
                 true,
                 true,
                 "Tilt (Lines)",
                 true,
                 false,
                 6, 4, 0, 0, 3, 3);
                                                                                                 
           centerVcrop_SD  =   (MTCheckBox) insertItem(sd_spin_line.getInsidePanel(),
                                "vVcropCenter_SD",
                                "vVcropCenter_SD_INFO",
                                  3, 1, 3, 2, 2);

          centerVcrop_SD.setFramed(false);
      inputGrp.add(sd_spin_line, new MTGridLayoutConstraint(7, 0, 11, 6));
      sd_spin_line.addDoubleRangeControlledListener(this);                                                                                      
        
     
//**********************************************************************************

  sd_spin_hcrop = new SpinButton3(
                                                    true,
                                                    true,
                                                    "H Crop (%)",
                                                    true,
                                                    false,
                                                    1, 4, 0, 0, 1, 3);

    lockHcrop_SD = (MTLockToggleButton) insertItem(sd_spin_hcrop.getInsidePanel(),
                                                 "vHcropLock_SD", "vHcropLock_SD_INFO", 
                                                    0, 3,
                                                    1, 1, 19);                                                                                  

    lockHcrop_SD .setCategory(0);
    
     inputGrp.add(sd_spin_hcrop, new MTGridLayoutConstraint(0, 6, 7, 6));
    sd_spin_hcrop.addDoubleRangeControlledListener(this); 
    
//********************************************************
       sd_spin_col = new SpinButton3(
           true,
           true,
           "Pan (Pixels)",
           true,
           false,
           6, 4, 0, 0, 3, 3);
                                                                      
       centerHcrop_SD  =   (MTCheckBox) insertItem(sd_spin_col.getInsidePanel(),                                            
                                                 "vHcropCenter_SD",  "vHcropCenter_SD_INFO", 
                                                      3, 1, 3, 2, 2);
       centerHcrop_SD.setFramed(false);
           
        inputGrp.add(sd_spin_col, new MTGridLayoutConstraint(7, 6, 11, 6));
        sd_spin_col.addDoubleRangeControlledListener(this);                                                                                      
       
         
   sd_spin_side_lbox = new SpinButton3(
                                                    true,
                                                    true,
                                                    "Side Panels (%)",
                                                    true,
                                                    false,
                                                    1, 4, 0, 0, 1, 3);   
                                                    
    lockSideLbox_SD =
		(MTLockToggleButton) insertItem(sd_spin_side_lbox.getInsidePanel(),
                                      "vHVSizeLock_SD", "vHVSizeLock_SD_INFO",
		 														0, 3, 1, 1, 19); 
	lockSideLbox_SD.setCategory(0);    
        
         outputGrp.add(sd_spin_side_lbox, new MTGridLayoutConstraint(0, 0, 7, 6));
      sd_spin_side_lbox.addDoubleRangeControlledListener(this);
//**************************************************************

      sd_spin_ana = new SpinButton3(
                                                    true,
                                                    true,
                                                    "Anamorphism (%)",
                                                    true,
                                                    false,
                                                    1, 4, 0, 0, 1, 3);


   lockAna_SD = (MTLockToggleButton) insertItem(sd_spin_ana.getInsidePanel(),
                                                "vAnaLock_SD", "vAnaLock_SD_INFO",
                                                 0, 3,
                                                 1, 1, 19);

   lockAna_SD .setCategory(0);   

               outputGrp.add(sd_spin_ana, new MTGridLayoutConstraint(7, 0, 7, 6));
              sd_spin_ana.addDoubleRangeControlledListener(this);
//ComboBox OutPos
    toggleOutPos_SD = new ComboBox2(false,2,3,null,"Position");  
    toggleOutPos_SD.addSelectionListener(selListener);
    outputGrp.add(toggleOutPos_SD, new MTGridLayoutConstraint(14, 0, 4, 6));  

//**************************************************************    

     
      AFDInputRatioImageProviderSMPTE2160 imageProvider =
               new AFDInputRatioImageProviderSMPTE2160();

      inMonitor_SD = new InputMonitor_AR(imageProvider);

      inMonitor_SD.setPaint(Color.BLUE);

      outMonitor_SD = new OutputMonitor_AR();

      inMonitor_SD.setOutputMonitor(outMonitor_SD);

      // top monitors
      topMonitors_SD = new JPanel();
      topMonitors_SD.setLayout(new MTGridLayout(1, 2));

          pnlSD_ARC.add(
                     topMonitors_SD,
                     new MTGridLayoutConstraint(
                       1, 0,
                       12, 2));

      inMonitor_SD_Panel = new JPanel();
      outMonitor_SD_Panel = new JPanel();

      inMonitor_SD_Panel_UI = new XPanelUI();
      outMonitor_SD_Panel_UI = new XPanelUI();

      inMonitor_SD_Panel.setUI(inMonitor_SD_Panel_UI);
      outMonitor_SD_Panel.setUI(outMonitor_SD_Panel_UI);

      
      inMonitor_SD_Panel.setLayout(null);
      outMonitor_SD_Panel.setLayout(null);
      
      topMonitors_SD.add(
        inMonitor_SD_Panel,
        new MTGridLayoutConstraint(0, 0, 1, 1));
      topMonitors_SD.add(
        outMonitor_SD_Panel,
        new MTGridLayoutConstraint(0, 1, 1, 1));
        
        
//AFD Mode
        JLabel lblAspect_SD = new JLabel("AFD Mode");
    lblAspect_SD.setFont(MTBeanConstants.fnt10);
    inMonitor_SD_Panel.add(lblAspect_SD);
    lblAspect_SD.setBounds(
      IMAGE_MONITOR_43_BOUNDS[0]
        + 5,
      IMAGE_MONITOR_43_BOUNDS[1]
        + 3,
      50,
      18);
      
        cmbAFD_SD = new MTComboBox();
        cmbAFD_SD.setFramed(false); 
        cmbAFD_SD.setUseInset(false);
        cmbAFD_SD.setCellsForComponents(0,1);
        cmbAFD_SD.setParamID(
                      "dAFDMode2");
                      cmbAFD_SD.setParamIDInfo("dAFDMode2_INFO");
        components.add(
        cmbAFD_SD);
        inMonitor_SD_Panel.add(cmbAFD_SD);

        cmbAFD_SD.setBounds(

                IMAGE_MONITOR_43_BOUNDS[0]
                  + 60, 
                IMAGE_MONITOR_43_BOUNDS[1]
                  + 3,
                  IMAGE_MONITOR_43_BOUNDS[2]
                  - 65, 
                18);
                  cmbAFD_SD.setBeanConfirmationListener(confirmatonListener);
                          
//Output Aspect Ratio
                outMonitor_SD_Panel.setOpaque(false);
                lblOutFormat_SD = new JLabel("Format");
                lblOutFormat_SD.setFont(MTBeanConstants.fnt10);
                outMonitor_SD_Panel.add(lblOutFormat_SD);
                lblOutAR_SD = new JLabel("16:9");
                    lblOutAR_SD.setHorizontalAlignment(SwingConstants.CENTER);
                    lblOutAR_SD.setFont(MTBeanConstants.fnt10);
                                        
                JLabel lblOutAR = new JLabel("Aspect Ratio:");
                lblOutAR.setFont(MTBeanConstants.fnt10);
                outMonitor_SD_Panel.add(lblOutAR);
                lblOutAR.setBounds(
                  IMAGE_MONITOR_43_BOUNDS[0]
                    + 5,
                  IMAGE_MONITOR_43_BOUNDS[1]
                    + 3,
                  70,
                  18);
                     cmbOut_AR = new MTComboBox();
                cmbOut_AR.setOpaque(true);
                cmbOut_AR.setFramed(false);
                cmbOut_AR.setUseInset(false);
                cmbOut_AR.setCellsForComponents(0,1);
                cmbOut_AR.setParamID("vAspectRatioOut");
                cmbOut_AR.setParamIDInfo("vAspectRatioOut_INFO");
                components.add(
                cmbOut_AR);
                outMonitor_SD_Panel
                .add(cmbOut_AR);

                cmbOut_AR.setBounds(
                  IN_MONITOR_43_BOUNDS[0]
                    + 65,
                  8,
                  IN_MONITOR_43_BOUNDS[2]-60,
                  18);
                
   

        lblInFormat_SD = new JLabel( "Input");
        lblInFormat_SD.setHorizontalAlignment(SwingConstants.CENTER);
        lblInFormat_SD.setFont(MTBeanConstants.fnt10);
        inMonitor_SD_Panel.add(lblInFormat_SD);
      
        setupMasksTab_SD();
        addHDTiming_SD();
        setupAdvTab_SD();
        addSDMetaPanel();
        addAFDPanel_SD();
        addDeinterlanerPanel_SD();

        // preset panel
        presetsToggle_SD =
          new ToggleGroup(
            "ARC Presets",
            5,
            true);
        presetsToggle_SD.setFramed(
          true);
        pnl_SD_ARC_1.add(
          presetsToggle_SD,
          PRESET_CONSTRAINT);
        presetsToggle_SD.addSelectionListener(selListener);

        JLabel lblIn = new JLabel(
          "Input");
        lblIn.setFont(MTBeanConstants.fnt10);
        lblIn.setHorizontalAlignment(
          SwingConstants.CENTER);
        pnlSD_ARC.add(
          lblIn,
          new MTGridLayoutConstraint(
            0,
            0,
            1,
            1));

        JLabel lblOut = new JLabel(
          "Output");
        lblOut.setFont(MTBeanConstants.fnt10);
        lblOut.setHorizontalAlignment(
          SwingConstants.CENTER);
        pnlSD_ARC.add(
          lblOut,
          new MTGridLayoutConstraint(
            0,
            1,
            1,
            1));
      }
    //-------------- De-Interlacer ----------------------------------------------------
     private void addDeinterlanerPanel_SD() throws Exception {
       JPanel pnl = new JPanel();
       pnl.setLayout(new MTGridLayout(9, 6));
       pane_SD.addTab("De-Interlacer", pnl);
       
       MTComboBox cmb;

       cmb = (MTComboBox) insertItem(pnl, "vFilmMode", "vFilmMode_INFO", 1, 1, 1, 3, 7);
       cmb.setFramed(false);
       cmb.setCellsForComponents(3, 2);

       cmb = (MTComboBox) insertItem(pnl, "vVOF", "vVOF_INFO", 2, 1, 1, 3, 7);
       cmb.setFramed(false);
       cmb.setCellsForComponents(3, 2);


   }


  private void addAFDPanel_SD() throws Exception {
    pnlAFD_SD = new JPanel();
    pnlAFD_SD.setLayout(new MTGridLayout(12, 10));
    pane_SD.addTab("AFD", pnlAFD_SD);
    JPanel afpnl = createGroupPane(pnlAFD_SD, "Config", 5, 1, 2, 0, 8, 5);

    InsetPanel inset = new InsetPanel(0, 2, 0, 2);
    MTOneImageStatus onImageSt = new MTOneImageStatus();
    addInInset(afpnl, inset, onImageSt, "dAFDStatus", "dAFDStatus_INFO", new MTGridLayoutConstraint(0, 0, 1, 1));

    MTComboBox cmb = (MTComboBox)insertItem(afpnl,  "dAFDType", "dAFDType_INFO", 1, 0, 1, 1, 7);
    cmb.setFramed(false);cmb.setUseInset(true,false);cmb.setCellsForComponents(2, 1);

    cmb = (MTComboBox)insertItem(afpnl,  "dAFDInsertionLine_SD", "dAFDInsertionLine_SD_INFO", 2, 0, 1, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);cmb.setUseInset(true,false);

    cmb = (MTComboBox)insertItem(afpnl,  "dAFDInsertion_SD", "dAFDInsertion_SD_INFO", 3, 0, 1, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);cmb.setUseInset(true,false);


    afpnl = createGroupPane(pnlAFD_SD, "Flags", 2, 2, 2, 5, 3, 5);
    JLabel lbl = new JLabel(" Detected");
    lbl.setFont(MTBeanConstants.fnt10);
    afpnl.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));

    lblAFdDetected_SD= new JLabel();
    lblAFdDetected_SD.setBorder(BorderFactory.createLoweredBevelBorder());
    lblAFdDetected_SD.setFont(MTBeanConstants.fnt10);
    lblAFdDetected_SD.setHorizontalAlignment(JLabel.CENTER);
    afpnl.add(lblAFdDetected_SD, new MTGridLayoutConstraint(0, 1, 1, 1));

    lbl = new JLabel(" Inserted");
    lbl.setFont(MTBeanConstants.fnt10);
    afpnl.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));

    lblAFdInserted_SD= new JLabel();
    lblAFdInserted_SD.setBorder(BorderFactory.createLoweredBevelBorder());
    lblAFdInserted_SD.setFont(MTBeanConstants.fnt10);
    lblAFdInserted_SD.setHorizontalAlignment(JLabel.CENTER);
    afpnl.add(lblAFdInserted_SD, new MTGridLayoutConstraint(1, 1, 1, 1));

    afpnl = createGroupPane(pnlAFD_SD, "Alternate ARC", 5, 1, 5, 5, 3, 5);
    cmb = (MTComboBox)insertItem(afpnl, "aAfdAlternateARC", "aAfdAlternateARC_INFO", 1, 0, 4, 1, 7);
    cmb.setFramed(false);


    lblWarningMessage2 = new JLabel();
    lblWarningMessage2.setHorizontalAlignment(JLabel.CENTER);
    pnlAFD_SD.add(lblWarningMessage2, new MTGridLayoutConstraint(10, 0, 2, 10));
  }
  private void setupMasksTab_SD() {
    JPanel pane = createGroupPane( pnl_SD_ARC_1, "Masks", 1, 2, 1, 1, 1, 2);

    JPanel pane1 = createGroupPane(pane,"Horizontal", 2, 1, 0, 0, 1, 1);

    JPanel pane2 = createGroupPane(pane,"Vertical", 2, 1, 0, 1, 1, 1);
    spin_maskLeft_SD = new SpinButton(true, "Left (Pixels)", true, false, 1, 1, 0, 0, 1, 1);
    pane1.add( spin_maskLeft_SD, new MTGridLayoutConstraint(0,0, 1,1));
    spin_maskLeft_SD.addRangeControlledListener(rcImpl);
    spin_maskRight_SD = new SpinButton(true, "Right (Pixels)", true, false, 1, 1, 0, 0, 1, 1);
    pane1.add( spin_maskRight_SD, new MTGridLayoutConstraint(1,0, 1,1));
    spin_maskRight_SD.addRangeControlledListener(rcImpl);
    spin_maskTop_SD = new SpinButton(true, "Top (Lines)", true, false, 1, 1, 0, 0, 1, 1);
    pane2.add( spin_maskTop_SD, new MTGridLayoutConstraint(0,0, 1,1));
    spin_maskTop_SD.addRangeControlledListener(rcImpl);
    spin_maskBottom_SD = new SpinButton(true, "Bottom (Lines)", true, false, 1, 1, 0, 0, 1, 1);
    pane2.add( spin_maskBottom_SD, new MTGridLayoutConstraint(1,0, 1,1));
    spin_maskBottom_SD.addRangeControlledListener(rcImpl);

    spin_maskLeft_SD.updateGui(0.0, 256.0, 2.0, 4, 0.0, null, true);
    spin_maskTop_SD.updateGui(0.0, 150.0, 2.0, 4, 0.0, null, true);
    spin_maskRight_SD.updateGui(0.0, 256.0, 2.0, 4, 0.0, null, true);
    spin_maskBottom_SD.updateGui(0.0, 150.0, 2.0, 4, 0.0, null, true);
  }
  private void updateMask_SD() {

    outMonitor_SD.setMasks(mask_SD);
    inMonitor_SD.repaint();
  }
    private void setupAdvTab_SD() throws Exception{
    JPanel p1 = new JPanel();
    p1.setLayout(new MTGridLayout(7, 2));
    pane_SD.addTab("Advanced", p1);
    JPanel p0 =  createGroupPane(p1, "Image Processing", 6, 8, 0, 0, 5, 2);


	MTComboBox cmb = (MTComboBox)insertItem(p0, "vHDetailEnhancerMODE", "vHDetailEnhancerMODE_INFO", 0, 0, 1, 5, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(3, 2);
    cmb = (MTComboBox)insertItem(p0, "vVDetailEnhancerMODE", "vVDetailEnhancerMODE_INFO", 1, 0, 1, 5, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(3, 2);

    insertItem( p0, "vHDetailEnhancerSD", "vHDetailEnhancerSD_INFO", 2, 0, 2, 8, 5);
    insertItem( p0, "vVDetailEnhancer", "vVDetailEnhancer_INFO", 4, 0, 2, 8, 5);

    p0 =  createGroupPane(p1, "Background color", 10, 11, 5, 0, 2, 1);
    lblSampleBg_SD = new JLabel();
    lblSampleBg_SD.setOpaque(true);
    lblSampleBg_SD.setBorder(BorderFactory.createEtchedBorder());

    lblSampleBg_SD.setUI( new XLabelUI());
     lblSampleBg_SD.setFont( MTBeanConstants.fnt10);

    lblSampleBg_SD.setHorizontalAlignment(JLabel.CENTER);

    p0.add(lblSampleBg_SD, new MTGridLayoutConstraint(0, 0, 10, 5));
    btnBg_SD = new JButton("Change...");btnBg_SD.setFont(MTBeanConstants.fnt10);btnBg_SD.addActionListener(this);
    p0.add(btnBg_SD, new MTGridLayoutConstraint(2, 6, 6, 5));
  }
  private void addHDTiming_SD(){
    JPanel p1 = new JPanel();
    p1.setLayout(new MTGridLayout(20, 4));
    pane_SD.addTab("Timing", p1);

    lblTotalDelay_SD = new JLabel("Timing:");lblTotalDelay_SD.setFont( MTBeanConstants.fnt10);
    p1.add(lblTotalDelay_SD, new MTGridLayoutConstraint(0,0,2,4));

    sliderTimingV_SD = (MTSliderH) insertItem(p1, "vVTiming_SD", "vVTiming_SD_INFO", 2, 0, 4,4, 5);
    sliderTimingV_SD.setBeanValueChangeListener(this);
    sliderTimingH_SD = (MTSliderH) insertItem(p1, "vHTiming_SD", "vHTiming_SD_INFO", 6, 0, 4, 4, 5);
    sliderTimingH_SD.setBeanValueChangeListener(this);

    hdFieldMode_SD = (MTComboBox) insertItem(p1, "dFieldMode", "dFieldMode_INFO", 10, 0, 4, 3, 7);
    hdFieldMode_SD.setBeanValueChangeListener(this);
    try {
      hdFieldMode_SD.setCellsForComponents(1, 1);
    }
    catch (Exception ex){}

  }
  private void  addSDMetaPanel( ) throws Exception{
    JPanel p1 = new JPanel();
    p1.setLayout(new MTGridLayout(10, 1));
    pane_SD.addTab("Meta", p1);
    JTabbedPane mpane = new JTabbedPane();
    p1.add(mpane, new MTGridLayoutConstraint(0, 0, 8, 1));
    mpane.setFont(MTBeanConstants.fnt10);

    JPanel p = new JPanel();

    buildMetaPanel_SD( p);

    mpane.addTab("Meta", p);

    p = new JPanel();
   mpane.addTab("NameDropper", p);

    p.setLayout(new MTGridLayout(10, 5));
     JPanel ppane = createGroupPane( p, "", 1, 1, 0, 0, 2, 2);

    insertItem(ppane,  "vNameDropperPres", "vNameDropperPres_INFO", 0, 0, 1, 1, 0);

     lblWarningMessage1 = new JLabel();
	 lblWarningMessage1.setHorizontalAlignment(JLabel.CENTER);
     p1.add(lblWarningMessage1, new MTGridLayoutConstraint(8, 0, 2, 1));

	 p = new JPanel();
    buildMetaPanel_Timecode_SD(p);
     mpane.addTab("Timecode", p);

  }
  private void buildMetaPanel_SD(JPanel p) throws Exception{
	  //Closed Captions
	p.setLayout(new MTGridLayout(16, 8));
    JPanel pane = createGroupPane( p, "Closed Captions", 7, 1, 0, 0, 8, 4);
    InsetPanel inset = new InsetPanel(0, 2, 0, 2);
    MTOneImageStatus onImageSt = new MTOneImageStatus();
    addInInset(pane,inset,onImageSt,"dCCPresence","dCCPresence_INFO",new MTGridLayoutConstraint(0,0, 3,1));
    MTComboBox cmb = (MTComboBox) insertItem(pane,  "vCCInsert_SD", "vCCInsert_SD_INFO", 3, 0, 3, 1, 7);
    cmb.setFramed(false);

    //SD Input / Output Config

    pane = createGroupPane( p, "SD Input / Output Config.", 10, 1, 8, 0, 4, 4);
    cmb = (MTComboBox) insertItem(pane,  "vLine21Blank", "vLine21Blank_INFO", 1, 0, 9, 1, 7);
    cmb.setFramed(false);
    cmb.setUseInset( false, true);

    //Blanking
    pane = createGroupPane( p, "Blanking", 10, 1, 12, 0, 4, 4);
    cmb = (MTComboBox) insertItem(pane,  "vVBIInsert_SD", "vVBIInsert_SD_INFO", 1, 0, 9, 1, 7);
    cmb.setFramed(false);
    cmb.setUseInset( false, true);

   }
  private void buildMetaPanel_Timecode_SD(JPanel p) throws Exception{
	  //Timecode
	p.setLayout(new MTGridLayout(16, 8));
    JPanel pane = createGroupPane( p, "Timecode 1", 30, 1, 0, 0, 16, 4);
    InsetPanel inset = new InsetPanel(0, 2, 0, 2);
    MTOneImageStatus onImageSt = new MTOneImageStatus();
    addInInset(pane, inset, onImageSt, "vSdiTimecode", "vSdiTimecode_INFO", new MTGridLayoutConstraint(0,0, 5,1));

    MTComboBox cmb = (MTComboBox)insertItem(pane,  "vTcDetectLine_SD", "vTcDetectLine_SD_INFO", 6, 0, 5, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);

    cmb = (MTComboBox)insertItem(pane,  "vTCInsert_SD", "vTCInsert_SD_INFO", 24, 0, 5, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);

    cmb = (MTComboBox)insertItem(pane,  "vTCInsertLine", "vTCInsertLine_INFO", 12, 0, 5, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);

    cmb = (MTComboBox)insertItem(pane,  "dTCDuplicate", "dTCDuplicate_INFO", 18, 0, 5, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);


    pane = createGroupPane( p, "Timecode 2", 30, 1, 0, 4, 16, 4);
    inset = new InsetPanel(0, 2, 0, 2);
    onImageSt = new MTOneImageStatus();
    addInInset(pane, inset, onImageSt, "vSdiTimecode2", "vSdiTimecode2_INFO", new MTGridLayoutConstraint(0,0, 5,1));

    cmb = (MTComboBox)insertItem(pane,  "vTcDetectLine2_SD", "vTcDetectLine2_SD_INFO", 6, 0, 5, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);

    cmb = (MTComboBox)insertItem(pane,  "vTCInsert2_SD", "vTCInsert2_SD_INFO", 24, 0, 5, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);

    cmb = (MTComboBox)insertItem(pane,  "vTCInsertLine2", "vTCInsertLine2_INFO", 12, 0, 5, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);

    cmb = (MTComboBox)insertItem(pane,  "dTCDuplicate2", "dTCDuplicate2_INFO", 18, 0, 5, 1, 7);
    cmb.setFramed(false);cmb.setCellsForComponents(2, 1);
 }
  private void updateThCheck(int index, int value) {
    if (value == 0 && thChkVal[index] == 1) {
      thChkVal[index] = 0;
      layoutThumbnailWindows();
      refreshThChk(index);
    }
  }
  private void refreshThChk(int index) {
    thChk[index].updateIndex(thChkVal[index]);

    if (thChkVal[index] == 0) {
      thPlayer[index].stop();
    }
    else {
      thPlayer[index].start();
    }
  }
  private void layoutThumbnailWindows() {
    if (allDataInProgress) {
      return;
    }
    int tmp = 0;
    int i;
    for (i = 0; i < 2; i++) {
      if (thChkVal[i] == 1) {
        tmp++;
      }
    }
    if (  (tmp != 1 && activeThCount == 1)
        || (tmp == 1 && activeThCount != 1)
        || tmp == 0) {
      activeThCount = tmp;
      pnlPlayerContainer.removeAll();
      if (tmp != 0) {
        if (tmp == 1) {
          if (thChkVal[0] == 1) {
            activeThIndex = 0;
          }
          else {
            activeThIndex = 1;
          }
          thPlayer[activeThIndex].setBounds(0, 12, 400, 308);
          pnlPlayerContainer.add(thPlayer[activeThIndex]);
          thPlayer[activeThIndex].validate();
        }
        else {
          int _w = 200;
          int _h = 160;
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
    }
    else {
      activeThCount = tmp;
    }
    pnlPlayerContainer.repaint();

    refreshPlayerSize();
  }
  private void setPlayerSize(int playerIndex, int input, int[][] w, int[][] h) {
   if( workingFormat[input] == -1) return;
    int wFormat = workingFormat[input];

    thPlayer[playerIndex].setPlayerSize(w[wFormat][thumbSize],
                                        h[wFormat][thumbSize]);
  }
  private void refreshPlayerSize() {
    if (workingFormat[0] == -1 || workingFormat[1] == -1 || allDataInProgress) {
       return;
     }

    if (activeThCount > 1) {
      if (thChkVal[0] == 1 && thBusyState[0] == 1) {
        setPlayerSize(0, 0, WIDTH_PLAYER_2, HEIGHT_PLAYER_2);
      }
      if (thChkVal[1] == 1 && thBusyState[1] == 1) {
        setPlayerSize(1, 1, WIDTH_PLAYER_2, HEIGHT_PLAYER_2);
      }
    }
    else if (activeThCount == 1) {
      int input;
      if (thChkVal[0] == 1) {
        input = 0;
      }
      else {
        input = 1;
      }
      if (thBusyState[input] == 1) {
        setPlayerSize(activeThIndex, input, WIDTH_PLAYER_1, HEIGHT_PLAYER_1);
      }
    }
  }
  private void checkPlayerState(int index, int state) {
    if (thChkVal[index] == 1) {
      if (state == 0 && thBusyState[index] != 0) {
        thPlayer[index].stop();
      }
      else if (state == 1 && thBusyState[index] != 1) {
        thPlayer[index].start();
      }
    }
  }
  private void processThumbnailBusyState(int[] value) {
    for (int i = 0; i < 2; i++) {
      checkPlayerState(i, value[i]);
    }
    if (thBusyState[0] != value[0] || thBusyState[1] != value[1]) {
      thBusyState = value;

      refreshPlayerSize();
    }
  }


	private void setupDynaProcPanel(JPanel[] pnl) {
		try {
		
			btnStartAlm18 = new JButton("Dynamic for 1 minute (Channels 1-16)");
			btnStartAlm18.setFont(MTBeanConstants.fnt10);
			btnStartAlm18.addActionListener(this);
			dynaPane18 = new JTabbedPane();
			dynaPane18.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			dynaPane18.setFont(MTBeanConstants.fnt10);
			dynaPane18.setUI(new CompactTabbedPaneUI(3, 3));
			pnl[0].add
				(dynaPane18, new MTGridLayoutConstraint(0, 0, 3, 2));
			dynaPane18.addChangeListener(this);
			pnls18 = new JPanel[8];
			for(int i = 0; i < pnls18.length; ++i) {
				pnls18[i] = createTab(dynaPane18, CH_FIX_DLY_DYNA[i], 36, 6);
				fillDynaPanel(i, pnls18[i]);
				
			}
		
			pnls18[0].add(audioPresicion1, new MTGridLayoutConstraint(0, 4, 15, 2));
			pnls18[0].add(btnStartAlm18, new MTGridLayoutConstraint(34, 1, 2, 4));
			
			pnl[0].add(dynaAlmDisplay1, new MTGridLayoutConstraint(3, 0, 1, 1));
			pnl[0].add(dynaRalmDisplay1, new MTGridLayoutConstraint(3, 1, 1, 1));
			 
			// Channels 9-16
			
			btnStartAlm916 = new JButton("Dynamic for 1 minute (Channels 1-16)");
			btnStartAlm916.setFont(MTBeanConstants.fnt10);
			btnStartAlm916.addActionListener(this);
			dynaPane916 = new JTabbedPane();
			dynaPane916.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			dynaPane916.setUI(new CompactTabbedPaneUI(3, 3));
			dynaPane916.setFont(MTBeanConstants.fnt10);
			pnl[1].add(dynaPane916, new MTGridLayoutConstraint(0, 0, 3, 2));
			dynaPane916.addChangeListener(this);
			pnls916 = new JPanel[8];
			for(int i = 0; i < 8; ++i) {
				int x = 8 + i;
				pnls916[i] = createTab(dynaPane916, CH_FIX_DLY_DYNA[x], 36, 6);
				fillDynaPanel(x, pnls916[i]);
			}
			pnls916[0].add(audioPresicion2, new MTGridLayoutConstraint(0, 4, 15, 2));
			pnls916[0].add(btnStartAlm916, new MTGridLayoutConstraint(34, 1, 2, 4));
				
			pnl[1].add(dynaAlmDisplay2, new MTGridLayoutConstraint(3, 0, 1, 1));
			pnl[1].add(dynaRalmDisplay2, new MTGridLayoutConstraint(3, 1, 1, 1));
			
			// Channels 17-32, only for service versions 200 to 899
			if(serviceVersion >= 200 && serviceVersion < 900) {
				
	        	audioPresicion3 = new AudioCompressorLimiter();
	    		audioPresicion4 = new AudioCompressorLimiter();
	    		
				dynaAlmDisplay3 = new DynamicALMDisplay(8, 15);
				dynaAlmDisplay4 = new DynamicALMDisplay(8, 15);
				dynaRalmDisplay3 = new DynamicRALMDisplay(4);
				dynaRalmDisplay4 = new DynamicRALMDisplay(4);
				            
        	btnStartAlm17_24 = new JButton("Dynamic for 1 minute (Channels 17-32)");
			btnStartAlm17_24.setFont(MTBeanConstants.fnt10);
			btnStartAlm17_24.addActionListener(this);
					
        	dynaPane17_24 = new JTabbedPane();
			dynaPane17_24.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			dynaPane17_24.setFont(MTBeanConstants.fnt10);
			dynaPane17_24.setUI(new CompactTabbedPaneUI(3, 3));
			
			pnl[2].add
				(dynaPane17_24, new MTGridLayoutConstraint(0, 0, 3, 2));
			dynaPane17_24.addChangeListener(this);
			pnls17_24 = new JPanel[8];
			for(int i = 0; i < 8; ++i) {
				int x = 16 + i;
				pnls17_24[i] = createTab(dynaPane17_24, CH_FIX_DLY_DYNA[x], 36, 6);
				fillDynaPanel(x, pnls17_24[i]);
			}
			pnls17_24[0].add(audioPresicion3, new MTGridLayoutConstraint(0, 4, 15, 2));
			pnls17_24[0].add(btnStartAlm17_24, new MTGridLayoutConstraint(34, 1, 2, 4));
			
			pnl[2].add(dynaAlmDisplay3, new MTGridLayoutConstraint(3, 0, 1, 1));
			pnl[2].add(dynaRalmDisplay3, new MTGridLayoutConstraint(3, 1, 1, 1));
			 
			// Channels 25-32
			btnStartAlm25_32 = new JButton("Dynamic for 1 minute (Channels 17-32)");
			btnStartAlm25_32.setFont(MTBeanConstants.fnt10);
			btnStartAlm25_32.addActionListener(this);
				
			dynaPane25_32 = new JTabbedPane();
			dynaPane25_32.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			dynaPane25_32.setFont(MTBeanConstants.fnt10);
			dynaPane25_32.setUI(new CompactTabbedPaneUI(3, 3));
			pnl[3].add(dynaPane25_32, new MTGridLayoutConstraint(0, 0, 3, 2));
			dynaPane25_32.addChangeListener(this);
			pnls25_32 = new JPanel[8];
			for(int i = 0; i < 8; ++i) {
				int x = 24 + i;
				pnls25_32[i] = createTab(dynaPane25_32, CH_FIX_DLY_DYNA[x], 36, 6);
				fillDynaPanel(x, pnls25_32[i]);
			}
			pnls25_32[0].add(audioPresicion4, new MTGridLayoutConstraint(0, 4, 15, 2));
			pnls25_32[0].add(btnStartAlm25_32, new MTGridLayoutConstraint(34, 1, 2, 4));
				
			pnl[3].add(dynaAlmDisplay4, new MTGridLayoutConstraint(3, 0, 1, 1));
			pnl[3].add(dynaRalmDisplay4, new MTGridLayoutConstraint(3, 1, 1, 1));
		    	 			   
			}
		} catch(Exception ex) {
			log.error("setupDynaProcPanel", ex);
		}
	}
	private void fillDynaPanel(int ch, JPanel pnl) throws Exception {
		MTComboBox cmb = (MTComboBox)insertItem
			(pnl, IC_StringKeys.AUD_DYN_PROC_MODE[ch],
			IC_StringKeys.AUD_DYN_PROC_MODE_INFO[ch],
			0, 0, 3, 2, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 4);
		MTCheckBox chk = (MTCheckBox)insertItem
			(pnl, IC_StringKeys.AUD_DYN_PROC_BYPASS[ch],
			IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[ch],
			0, 2, 3, 2, 2);
		chk.setFramed(false);
		MTSliderH sldr = (MTSliderH)insertItem
			(pnl, IC_StringKeys.AUD_DYN_PROC_GAIN[ch],
			IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[ch],
			3, 0, 6, 4, 5);
		sldr.showNominal(false);
		sldr = (MTSliderH)insertItem
			(pnl, IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[ch],
			IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[ch],
			9, 0, 6, 4, 5);
		sldr.showNominal(false);
		JPanel pnlCompressor = createGroupPane(pnl,
			"Compressor", 15, 10, 15, 0, 11, 6);
		cmb = (MTComboBox)insertItem
			(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[ch],
			IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[ch],
			0, 0, 6, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 4);
		cmb = (MTComboBox)insertItem
			(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[ch],
			IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[ch],
			0, 5, 6, 4, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem
			(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[ch],
			IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[ch],
			8, 0, 6, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 4);
		sldr = (MTSliderH)insertItem
			(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[ch],
			IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[ch],
			6, 4, 9, 6, 5);
		sldr.showNominal(false);
		JPanel pnlExp = createGroupPane(pnl,
			"Expander", 9, 10, 26, 0, 8, 6);
		cmb = (MTComboBox)insertItem
			(pnlExp, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[ch],
			IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[ch],
			2, 0, 6, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 4);
		sldr = (MTSliderH)insertItem
			(pnlExp, IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[ch],
			IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[ch],
			0, 4, 9, 6, 5);
		sldr.showNominal(false);
		
	}
	public void stateChanged(ChangeEvent ce) {
		
		if(dynaPane18 == null || dynaPane916 == null || allDataInProgress) return;
		if (ce.getSource() == dynaPane18) {
			JPanel pnl = pnls18[dynaPane18.getSelectedIndex()];
			if (pnl != null) {
				pnl.add(audioPresicion1, new MTGridLayoutConstraint(0, 4, 15, 2));
				refreshAP(audioPresicion1, dynaPane18.getSelectedIndex());
				pnl.add(btnStartAlm18, new MTGridLayoutConstraint(34, 1, 2, 4));
			}
		} else if (ce.getSource() == dynaPane916) {
			JPanel pnl = pnls916[dynaPane916.getSelectedIndex()];
			if (pnl != null) {
				pnl.add(audioPresicion2, new MTGridLayoutConstraint(0, 4, 15, 2));
				refreshAP(audioPresicion2, 8 + dynaPane916.getSelectedIndex());
				pnl.add(btnStartAlm916, new MTGridLayoutConstraint(34, 1, 2, 4));
			}
		} else if (ce.getSource() == dynaPane17_24) {
			JPanel pnl = pnls17_24[dynaPane17_24.getSelectedIndex()];
			if (pnl != null) {
				pnl.add(audioPresicion3, new MTGridLayoutConstraint(0, 4, 15, 2));
				refreshAP(audioPresicion3, 16 + dynaPane17_24.getSelectedIndex());
				pnl.add(btnStartAlm17_24, new MTGridLayoutConstraint(34, 1, 2, 4));
			}
		} else if (ce.getSource() == dynaPane25_32) {
			JPanel pnl = pnls25_32[dynaPane25_32.getSelectedIndex()];
			if (pnl != null) {
				pnl.add(audioPresicion4, new MTGridLayoutConstraint(0, 4, 15, 2));
				refreshAP(audioPresicion4, 24 + dynaPane25_32.getSelectedIndex());
				pnl.add(btnStartAlm25_32, new MTGridLayoutConstraint(34, 1, 2, 4));
			}
		}
	}
	private void refreshAP(AudioCompressorLimiter ap, int idx) {
		
		int tmpBypass = getParameter(IC_StringKeys.AUD_DYN_PROC_BYPASS[idx]);
		int tmpGain = getParameter(IC_StringKeys.AUD_DYN_PROC_GAIN[idx]);
		int tmpLimiter = getParameter(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[idx]);
		int tmpCompRatio = getParameter(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[idx]);
		int tmpCompThreshold = getParameter(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[idx]);
		int tmpExpRatio = getParameter(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[idx]);
		int tmpExpThreshold = getParameter(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[idx]);
		if (tmpExpRatio == -1) {
			return;
		}
		ap.setBypass(tmpBypass == 1);
		ap.setExpanderRatio(EXP_RATIOS[tmpExpRatio]);
		ap.setExpanderValue(-80 + tmpExpThreshold);
		ap.setCompressorValue(-60 + tmpCompThreshold);
		ap.setCompressorRatio(COMP_RATIOS[tmpCompRatio]);
		ap.setLimiterValue(-20 + tmpLimiter);
		ap.setGainValue(tmpGain);
		ap.repaint();
		
	}
	/**
	 * Gets the parameter's Integer value.
	 * @param key parameter key
	 * @return -1 if failed to get data.
	 */
	private int getParameter(String key) {
		try {
			MTParameter p = (MTParameter)proxy.getParameter(key);
			if (p == null) return -1;
			Integer val = (Integer)p.getValue();
			return val.intValue();
		} catch (Exception ex) {
			return -1;
		}
	}
	private void refreshMeter(byte[] d) {
		
		if(d.length != 32) return;
		
		// second half of the data holds the compressor values
		byte[] bComp = new byte[2*d.length/4];
		System.arraycopy(d, 2*d.length/4, bComp, 0, 2*d.length/4);
		
		byte[] d1 = new byte[bComp.length/2];
		System.arraycopy(bComp, 0, d1, 0, bComp.length/2);
		
		byte[] d2 = new byte[bComp.length/2];
		System.arraycopy(bComp, bComp.length/2, d2, 0, bComp.length/2);

		if(dynamicAlmEnabled  == 1)
		{
		dynaAlmDisplay1.setData(d1);
		dynaAlmDisplay2.setData(d2);
		}
		else if(serviceVersion >= 200 && dynamicAlmEnabled2 == 1 && dynaAlmDisplay3 != null)
		{
			dynaAlmDisplay3.setData(d1);
			dynaAlmDisplay4.setData(d2);	
		}
				
		byte contents[][] = new byte[4][9];
		int msgIdx = 0;
		for(int i = 0; i < contents.length; ++i) {
			contents[i][0] = (byte)0x89;							
			contents[i][1] = (byte) 0x01;								
			contents[i][2] = (byte) 0x98;		
			contents[i][3] = 0;
			contents[i][4] = (byte)(d[msgIdx] & 0x3F);
			contents[i][5] = (byte)(d[msgIdx + 1] & 0x3F);
			contents[i][6] = 0;
			contents[i][7] = 0;
			contents[i][8] = (byte)
			(((d[msgIdx] >> 4) & 0x0C)|((d[msgIdx + 1] >> 6) & 0x03));
			msgIdx += 2;
		}
		if(dynamicAlmEnabled == 1)
		dynaRalmDisplay1.setData(contents);
		else if(serviceVersion >= 200 && dynamicAlmEnabled2 == 1 && dynaRalmDisplay3 != null)
		{
			dynaRalmDisplay3.setData(contents);
		}
		
		contents = new byte[4][9];
				
		for(int i = 0; i < contents.length; ++i) {
			contents[i][0] = (byte)0x89;							
			contents[i][1] = (byte) 0x01;								
			contents[i][2] = (byte) 0x98;		
			contents[i][3] = 0;
			contents[i][4] = (byte)(d[msgIdx] & 0x3F);
			contents[i][5] = (byte)(d[msgIdx + 1] & 0x3F);
			contents[i][6] = 0;
			contents[i][7] = 0;
			contents[i][8] = (byte)
			(((d[msgIdx] >> 4) & 0x0C)|((d[msgIdx + 1] >> 6) & 0x03));
			msgIdx += 2;
		}
		if(dynamicAlmEnabled == 1)
		dynaRalmDisplay2.setData(contents);
		else if(serviceVersion >= 200 && dynamicAlmEnabled2 == 1 && dynaRalmDisplay4 != null)
		{
			dynaRalmDisplay4.setData(contents);	
		}
	}
	private void processDynamicAlmEnabled() {
		boolean en = (dynamicAlmEnabled != 1 && dynamicAlmEnabled2 != 1);	
		if(btnStartAlm18 == null) return;
			btnStartAlm18.setEnabled (en);
			btnStartAlm916.setEnabled (en);	
			dynaAlmDisplay1.setIdle();
			dynaAlmDisplay2.setIdle();
			dynaRalmDisplay1.setIdle();
			dynaRalmDisplay2.setIdle();
		if(btnStartAlm17_24 != null)
		{ 
			btnStartAlm17_24.setEnabled (en);	
			btnStartAlm25_32.setEnabled (en);	  
			dynaAlmDisplay3.setIdle();
			dynaAlmDisplay4.setIdle();
			dynaRalmDisplay3.setIdle();
			dynaRalmDisplay4.setIdle();
		}
	} 
	private void updateIAP() {
		boolean b = (iapStatus == 1 && aud_option == 1);
		if(abAudioDyna != null)
			abAudioDyna.setEnabled(b);
	}
	private void processModel() {
		boolean sdEnabled = (model != 1 && model != 3 && (model != 2 || videoFormat <= 1));
		boolean hdEnabled = (model != 4 && (model != 2 || videoFormat > 1));
		// HD = 0 / SD = 1
		abAudioMix.pane.setEnabledAt(0, hdEnabled);
		abAudioMix.pane.setEnabledAt(1, sdEnabled);
		abVideo.pane.setEnabledAt(0, hdEnabled);
		abVideo.pane.setEnabledAt(1, sdEnabled);
		if(model == 2) {
			if(hdEnabled) {
				if(abVideo.pane.getSelectedIndex() == 1) {
					abVideo.pane.setSelectedIndex(0);
				}
				if(abAudioMix.pane.getSelectedIndex() == 1) {
					abAudioMix.pane.setSelectedIndex(0);
				}
			} else if(sdEnabled) {
				if(abVideo.pane.getSelectedIndex() == 0) {
					abVideo.pane.setSelectedIndex(1);
				}
				if(abAudioMix.pane.getSelectedIndex() == 0) {
					abAudioMix.pane.setSelectedIndex(1);
				}
			}
		} else if(model == 4) {
			if(abVideo.pane.getSelectedIndex() == 0) {
				abVideo.pane.setSelectedIndex(1);
			}
			if(abAudioMix.pane.getSelectedIndex() == 0) {
				abAudioMix.pane.setSelectedIndex(1);
			}
		}
	}


    /**
     *	PRESETS layout    
     *
     */
    private void setupPresetsPanel() throws Exception {
        AccessButton ab = insertButton(16, "Factory / Presets", null);    
        JPanel presetsPanel = ab.panels[0];
        presetsPanel.setLayout(new MTGridLayout(45,10));
        
        JPanel frameFactory = createGroupPane(presetsPanel, "Factory", 3, 10, 1, 0, 9, 4);
        JPanel framePresets = createGroupPane(presetsPanel, "User Presets", 6, 10, 1, 4, 9, 6);
        JPanel frameGPIConfig = createGroupPane(presetsPanel, "GPI", 70, 36, 18, 0, 18, 10);
        frameGPIConfig.setUI(new GPIPanelUI());

        // factory panel: select components to load
        chkFactoryParameters = new JCheckBox("Card Parameters");
        chkFactoryParameters.setFont(MTBeanConstants.fnt10);
        frameFactory.add(chkFactoryParameters, new MTGridLayoutConstraint(0,0,1,10));
        chkFactoryParameters.addItemListener(this);
        chkFactoryAlarms = new JCheckBox("Card Alarms");
        chkFactoryAlarms.setFont(MTBeanConstants.fnt10);
        frameFactory.add(chkFactoryAlarms, new MTGridLayoutConstraint(1,0,1,10));
        chkFactoryAlarms.addItemListener(this);
        btnFactory = new JButton("Load Factory...");
        btnFactory.setFont(MTBeanConstants.fnt10);
        frameFactory.add(btnFactory, new MTGridLayoutConstraint(2,1,1,8));
        btnFactory.addActionListener(this);

        insertUserDefaults(presetsPanel, 10, 0, 6, 4, "XVP3901_102_2");
        insertItem(presetsPanel, "dGpiConfig", "dGpiConfig_INFO", 10, 4, 6, 6, 4);
        
        // GPI panel: several checkboxes needed along with header labels
        
        // columns for GPI pane headers
        JLabel lbl = new JLabel("# State");
        lbl.setHorizontalAlignment(JLabel.LEFT );
        lbl.setFont(MTBeanConstants.fnt10);
        frameGPIConfig.add(lbl, new MTGridLayoutConstraint(0,0,10,4));
        for(int i=1;i<=6;i++) {
            lbl = new JLabel(String.valueOf(i));
            lbl.setFont(MTBeanConstants.fnt10);
            lbl.setHorizontalAlignment(JLabel.LEFT );
            lbl.setOpaque(false);
            frameGPIConfig.add(lbl, new MTGridLayoutConstraint(i*10,0,10,1));
        }
        
        lbl = new JLabel ("Action on Activation, Load...");
        lbl.setFont(MTBeanConstants.fnt10);
        frameGPIConfig.add (lbl, new MTGridLayoutConstraint(0,4,10,14));
        
        // rows (first one)  for GPI activation pane
        MTCheckBox chk = (MTCheckBox)insertItem(frameGPIConfig, "dGpiConfigUser1", "dGpiConfigUser1_INFO", 10, 3, 10, 6, 2);
        chk.setFramed(false);
        chk.setCheckOpaque(false);
        chk = (MTCheckBox)insertItem(frameGPIConfig, "dGpiConfigUser2", "dGpiConfigUser2_INFO", 20, 3, 10, 6, 2);
        chk.setFramed(false);
        chk.setCheckOpaque(false);
        chk = (MTCheckBox)insertItem(frameGPIConfig, "dGpiConfigUser3", "dGpiConfigUser3_INFO", 30, 3, 10, 6, 2);
        chk.setFramed(false);
        chk.setCheckOpaque(false);
        chk = (MTCheckBox)insertItem(frameGPIConfig, "dGpiConfigUser4", "dGpiConfigUser4_INFO", 40, 3, 9, 6, 2);
        chk.setFramed(false);
        chk.setCheckOpaque(false);
        chk = (MTCheckBox)insertItem(frameGPIConfig, "dGpiConfigIn1", "dGpiConfigIn1_INFO", 50, 3, 10, 10, 2);
        chk.setFramed(false);
        chk.setCheckOpaque(false);
        chk = (MTCheckBox)insertItem(frameGPIConfig, "dGpiConfigIn2", "dGpiConfigIn2_INFO", 60, 3, 10, 10, 2);
        chk.setFramed(false);
        chk.setCheckOpaque(false);
        
        // user presets labels for GPI activations
        lblUserPresets = new JLabel[5];
        for(int i=0;i<4;i++) {
            lblUserPresets[i] = new JLabel();
            lblUserPresets[i].setFont(MTBeanConstants.fnt10);
            lblUserPresets[i].setOpaque(false);
            frameGPIConfig.add(lblUserPresets[i], new MTGridLayoutConstraint(10*(i+1),9,10,11));
        }
        
        lbl = new JLabel ("Action on Release, Load...");
        lbl.setFont(MTBeanConstants.fnt10);
        frameGPIConfig.add (lbl, new MTGridLayoutConstraint(0,20,10,14));
        
        // rows (second part) for GPI activation pane
        chk = (MTCheckBox)insertItem(frameGPIConfig, "dGpiConfigUser5", "dGpiConfigUser5_INFO", 10, 19, 10, 6, 2);
        chk.setFramed(false);
        chk.setCheckOpaque(false);
        lblUserPresets[4] = new JLabel();
        lblUserPresets[4].setFont(MTBeanConstants.fnt10);
        frameGPIConfig.add(lblUserPresets[4], new MTGridLayoutConstraint(10,25,10,11));
        
        chk = (MTCheckBox)insertItem(frameGPIConfig, "dGpiConfigIn2_2", "dGpiConfigIn2_2_INFO", 50, 19, 10, 10, 2);
        chk.setFramed(false);
        chk.setCheckOpaque(false);
        
        // leds for GPI states
        MTOneImageStatus imItem = (MTOneImageStatus)insertItem(frameGPIConfig, "dGpiStatusUser1", "dGpiStatusUser1_INFO", 10, 1, 10, 2, 0);
        imItem.setShowImageOnly(true);
        imItem = (MTOneImageStatus)insertItem(frameGPIConfig, "dGpiStatusUser2", "dGpiStatusUser2_INFO", 20, 1, 10, 2, 0);
        imItem.setShowImageOnly(true);
        imItem = (MTOneImageStatus)insertItem(frameGPIConfig, "dGpiStatusUser3", "dGpiStatusUser3_INFO", 30, 1, 10, 2, 0);
        imItem.setShowImageOnly(true);
        imItem = (MTOneImageStatus)insertItem(frameGPIConfig, "dGpiStatusUser4", "dGpiStatusUser4_INFO", 40, 1, 9, 2, 0);
        imItem.setShowImageOnly(true);
        imItem = (MTOneImageStatus)insertItem(frameGPIConfig, "dGpiStatusIn1", "dGpiStatusIn1_INFO", 50, 1, 10, 2, 0);
        imItem.setShowImageOnly(true);
        imItem = (MTOneImageStatus)insertItem(frameGPIConfig, "dGpiStatusIn2", "dGpiStatusIn2_INFO", 60, 1, 10, 2, 0);
        imItem.setShowImageOnly(true);
        
        // user panel: save user file
        MTComboBox cmbUserConfig = (MTComboBox)insertItem(framePresets, "dUserMode", "dUserMode_INFO", 1, 0, 2, 10, 7);
        cmbUserConfig.setUseInset(false);
        cmbUserConfig.setFramed(false);
        cmbUserConfig.setCellsForComponents(0, 1);
        
        btnLoadUser = new JButton("Load...");
        btnLoadUser.setFont(MTBeanConstants.fnt10);
        framePresets.add(btnLoadUser,new MTGridLayoutConstraint(4,0,2,5));
        btnLoadUser.addActionListener(this);
        btnSaveUser = new JButton("Save...");
        btnSaveUser.setFont(MTBeanConstants.fnt10);
        framePresets.add(btnSaveUser,new MTGridLayoutConstraint(4,5,2,5));
        btnSaveUser.addActionListener(this);
        
        btnProfiles = new JButton("Profiles...");
        btnProfiles.setFont(MTBeanConstants.fnt10);
        btnProfiles.addActionListener(this);
        presetsPanel.add(btnProfiles, new MTGridLayoutConstraint(37,3,2,4));
        
        btnPresetEdit = new JButton("Edit Presets Label...");
        btnPresetEdit.setFont(MTBeanConstants.fnt10);
        btnPresetEdit.addActionListener(this);
        presetsPanel.add(btnPresetEdit, new MTGridLayoutConstraint(39,3,2,4));
        
       JPanel x = new JPanel();
       x.setBackground(Color.GRAY);
       x.setOpaque(false);
       x.setLayout(new MTGridLayout(2, 1));
       tabsPanel.add(x, new MTGridLayoutConstraint(21, 0, 2, 1));
       lbl = new JLabel("Current Preset");
       lbl.setHorizontalAlignment(JLabel.CENTER );
       lbl.setFont(MTBeanConstants.fnt12);
       x.add(lbl, new MTGridLayoutConstraint(0,0,1,1));
       lblCurrentPreset = new JLabel();
       lblCurrentPreset.setFont(MTBeanConstants.fnt12);
       lblCurrentPreset.setHorizontalAlignment(JLabel.CENTER );
       lblCurrentPreset.setBorder(BorderFactory.createLoweredBevelBorder());
       x.add(lblCurrentPreset, new MTGridLayoutConstraint(1,0,1,1));
    }
    /**
     * update label for current preset based on labels received from the controller 
     *
     */
    private void updatePresetName() {
        if(presetLabels!=null) {
            if(currentPreset==0) {
                lblCurrentPreset.setText("Custom");
            } else if(currentPreset==1) {
                lblCurrentPreset.setText("Factory");
            } else {
                lblCurrentPreset.setText(presetLabels[currentPreset-2]); // remapping needed: preset "0" masks "Custom" and "1" masks "Factory"
            }
        }
    }
    protected void updateMetadataPresetNames() {
        
    }
    protected boolean checkMetadataPresets() {
        return true;
    }
    protected void displayInputFormat() {
        if(selectedInputFormat<MSG_FORMATS_OK.length) {
            lblInFormat_HD.setText(MSG_FORMATS_OK[selectedInputFormat]);
            lblInFormat_SD.setText(MSG_FORMATS_OK[selectedInputFormat]);
        } else {
            lblInFormat_HD.setText(lblInFormat_HD_Val);
            lblInFormat_SD.setText(lblInFormat_HD_Val);
        }
    }
    protected void showMetadataWarning() {
        
    }
    class GPIPanelUI extends BasicPanelUI {
        int w;
        public void paint(Graphics g, JComponent c) {
            if(c.getWidth()>0) {
                w = c.getWidth();
                int h = c.getHeight();
                int y,zH,x,zW;
                zH = h / 7;
                y=zH+10;
                g.setColor(getBackground().brighter());
                g.drawLine(5,y,w-7,y);
                y++;
                g.setColor(getBackground().darker());
                g.drawLine(5,y,w-7,y);
                y = 5*zH+2;
                g.setColor(getBackground().brighter());
                g.drawLine(5,y,w-7,y);
                y++;
                g.setColor(getBackground().darker());
                g.drawLine(5,y,w-7,y);
                // sep GPI activation out/in
                zW = w / 36;
                x = zW+2;
                g.setColor(getBackground().brighter());
                g.drawLine(x,15,x,h-5);
                x++;
                g.setColor(getBackground().darker());
                g.drawLine(x,15,x,h-5);
                x = 3*zW+8;
                g.setColor(getBackground().brighter());
                g.drawLine(x,7,x,h-5);
                x++;
                g.setColor(getBackground().darker());
                g.drawLine(x,7,x,h-5);
                x = 19*zW+6;
                g.setColor(getBackground().brighter());
                g.drawLine(x,7,x,h-5);
                x++;
                g.setColor(getBackground().darker());
                g.drawLine(x,7,x,h-5);
            }
        }
    }
    class BackgroundPlayerPanelUI extends PanelUI {
        public void paint(Graphics g, JComponent c) {
            super.paint(g, c);
            if(activeThCount==-1 || activeThCount==0) {
                // Show nothing, no players created on the card 
            } else if(activeThCount==1) {
                // Show only the configured player with a title
                if(model==0) {
                    drawPlayerTitle(TH_GRP[activeThIndex], g, 170, 12);
                } else {
                    drawPlayerTitle("Output", g, 170, 12);
                }
            } else {
                // Show the two players configured with titles
                int _w = 200;
                int _h = 160;
                if(thChkVal[0]==1) {
                    drawPlayerTitle(TH_GRP[0], g, _w/2-30, 12);
                }
                if(thChkVal[1]==1) {
                    drawPlayerTitle(TH_GRP[1], g, _w/2-30, _h+12);
                }
            }
        }
        void drawPlayerTitle(String  title, Graphics g, int x, int y) {
            g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            g.drawString(title, x, y);
        }
    }


    // receives the values and infos sent by the server
    class Status_Choice_Adapter implements ProxyProcessorListener {

        public void newVal( String aParameter, Object aValue ) {
            try {
            if ( aParameter == null ) {
                return;
            }

            if ( aParameter.equals( "ARC_UPDATE" ) ){
                if ( allDataInProgress ) {
                    return;
                }
                update_ARC();
                return;
            }

            // Dolby Delay Part
            else if ( aParameter.equals( "dDolbyDelay" ) ) {
                dolbyDelayBytes = (byte[]) aValue;
                processDolbyDelayValues();
            return;
        }

        // AFD Part
            else if ( aParameter.equals( "dAFDStatusValue" ) ) {
                afdIn = ( (Integer) aValue).intValue();
                processAFDDependents();
                if ( allDataInProgress ) {
                    return;
                }
                setupMonitors();
                return;
            }
            else if ( aParameter.equals( "dAFDMode" ) ) {
                afdMode = ( (Integer) aValue).intValue();
                processAFDDependents();
                if ( allDataInProgress ) {
                    return;
                }
                setupMonitors();
                return;
            }

        // OUT Part
            else if ( aParameter.equals( "vOutFormat" ) ) {
                outFormat = ( (Integer) aValue).intValue();
                workingFormat[0] = (outFormat == 0) ? 2 : 3;
                if ( allDataInProgress ) {
                    return;
                }
                setupMonitors();
                refreshPlayerSize();
            return;
        }
            else if ( aParameter.equals( "vAspectRatioOut" ) ) {
                outAspectRatio = ( (Integer) aValue).intValue();
                if ( allDataInProgress ) {
                    return;
                }
                setupMonitors();
            return;
        }

        // DVE part
            else if ( aParameter.equals( "vPreset" ) ) {
                presetsToggle_HD.updateValue( new int[] {( (Integer) aValue).intValue()});
                return;
            }
            else if ( aParameter.equals( "vPreset_SD" ) ) {
                presetsToggle_SD.updateValue(new int[] {((Integer) aValue).intValue()});
                return;
            }
            else if ( aParameter.equals( "vMaskT" ) ) {
                mask_HD[0] = (((Integer) aValue).intValue()) * 2;
                spin_maskTop_HD.updateValue( ((Integer) aValue));
                if ( allDataInProgress ) {
                    return;
                }
                updateMask_HD();
                return;
            }
            else if ( aParameter.equals( "vMaskL" ) ) {
                mask_HD[1] = (((Integer) aValue).intValue()) * 2;
                spin_maskLeft_HD.updateValue( ((Integer) aValue));
                if ( allDataInProgress ) {
                    return;
                }
                updateMask_HD();
                return;
            }
            else if ( aParameter.equals( "vMaskB" ) ) {
                mask_HD[2] = (((Integer) aValue).intValue()) * 2;
                spin_maskBottom_HD.updateValue( ((Integer) aValue));
                if ( allDataInProgress ) {
                    return;
                }
                updateMask_HD();
                return;
            }
            else if ( aParameter.equals( "vMaskR" ) ) {
                mask_HD[3] = (((Integer) aValue).intValue()) * 2;
                spin_maskRight_HD.updateValue( ((Integer) aValue));
                if ( allDataInProgress ) {
                    return;
                }
                updateMask_HD();
                return;
            }
            else if ( aParameter.equals( "vMaskT_SD" ) ) {
                mask_SD[0] = (((Integer) aValue).intValue()) * 2;
                spin_maskTop_SD.updateValue( ((Integer) aValue));
                if ( allDataInProgress ) {
                    return;
                }
                updateMask_SD();
                return;
            }
            else if ( aParameter.equals( "vMaskL_SD" ) ) {
                mask_SD[1] = (((Integer) aValue).intValue()) * 2;
                spin_maskLeft_SD.updateValue( ((Integer) aValue));
                if ( allDataInProgress ) {
                    return;
                }
                updateMask_SD();
                return;
            }
            else if ( aParameter.equals( "vMaskB_SD" ) ) {
                mask_SD[2] = (((Integer) aValue).intValue()) * 2;
                spin_maskBottom_SD.updateValue( ((Integer) aValue));
                if ( allDataInProgress ) {
                    return;
                }
                updateMask_SD();
                return;
            }
            else if ( aParameter.equals( "vMaskR_SD" ) ) {
                mask_SD[3] = (((Integer) aValue).intValue()) * 2;
                spin_maskRight_SD.updateValue( ((Integer) aValue));
                if ( allDataInProgress ) {
                    return;
                }
                updateMask_SD();
                return;
            }

            else if ( aParameter.equals( "dAFDKeepLast" ) ) {
                processAFDDependents();
            return;
        }
        else if ( aParameter.equals( "dCardSystemConfig" ) ) {
            cardSystem = ( (Integer) aValue).intValue();
            updateAudioControl();
        return;
        }
        else if ( aParameter.equals( "dAFDValue" ) ) {
            synchronized (XVP3901_102_New.this) {
                // the processAFDDependents will be called now
                MillisCountTimer.stopCount(XVP3901_102_New.this, 0);
            }
            afdValue = ( (Integer) aValue).intValue();
            int afdSelPanelIndex = AFD_TO_SUPPORTED_VALUES[afdValue];
            if (afdSelPanel != null) {
                afdSelPanel.setRealSelectedIndex( afdSelPanelIndex );
            }
            processAFDDependents();
        return;
        }

        else if ( aParameter.equals( "vXVPModel" ) ) {
            processModel(((Integer) aValue).intValue());
        return;
        }
        else if ( aParameter.equals( "dDveH" ) ) {
            hPos_out = ( (Integer) aValue).intValue();
            hPos_out = ( hPos_out == 0 ) ? 1 : ( hPos_out == 1 ) ? 0 : 2;
            if ( allDataInProgress ) {
                return;
            }
            processOutPosValue();
        return;
        }
        else if ( aParameter.equals( "dDveV" ) ) {
            vPos_out = ( (Integer) aValue).intValue();
            vPos_out = ( vPos_out == 0 ) ? 1 : ( vPos_out == 1 ) ? 0 : 2;
            if ( allDataInProgress ) {
                return;
            }
            processOutPosValue();
        return;
        }
        else if ( aParameter.equals( "dDveH_SD" ) ) {
            hPos_out_SD = ( (Integer) aValue).intValue();
            hPos_out_SD = ( hPos_out_SD == 0 ) ? 1 : ( hPos_out_SD == 1 ) ? 0 : 2;
            if ( allDataInProgress ) {
                return;
            }
            processOutPosValue_SD();
            return;
        }
        else if ( aParameter.equals( "dDveV_SD" ) ) {
            vPos_out_SD = ( (Integer) aValue).intValue();
            vPos_out_SD = ( vPos_out_SD == 0 ) ? 1 : ( vPos_out_SD == 1 ) ? 0 : 2;
            if ( allDataInProgress ) {
                return;
            }
            processOutPosValue_SD();
            return;
        }
        else if ( aParameter.equals( "dOpticFiberModule" ) ) {
            processFiberModel( ( (Integer) aValue).intValue());
            return;
        }
        }catch ( Exception e ) {
            log.error( "Status_Choice_Adapter.newVal" + aParameter, e );
        }
    }

        public void newInfo( String aParameter, Object aValue ) {
            if ( aParameter == null ) {
                return;
            }
            if ( aParameter.equals( "dIn1St" ) ) {
                in1StausValue = (MTStatusInfo)aValue;
                updateIn1DB();
            }
            else if ( aParameter.equals( "dIn2St" ) ) {
                in2StausValue = (MTStatusInfo)aValue;
                updateIn2DB();
            }
            else if( aParameter.equals( "aAudioStatus" ) ) {
                audStatusValue = (MTStatusInfo)aValue;
                updateInAudDB();
            }

            else if ( aParameter.equals( "vPreset" ) ) {
                MTChoiceInfo chInfo = (MTChoiceInfo) aValue;
                String[] labels = new String[chInfo.choices.length];
                for ( int i = 0; i < labels.length; i++ ) {
                    labels[i] = chInfo.choices[i].label;
                }
                presetsToggle_HD.updateGui( labels, null, afdMode != 2 );
            }
            else if ( aParameter.equals( "vPreset_SD" ) ) {
                MTChoiceInfo chInfo = (MTChoiceInfo) aValue;
                String[] labels = new String[chInfo.choices.length];
                for ( int i = 0; i < labels.length; i++ ) {
                    labels[i] = chInfo.choices[i].label;
                }
                presetsToggle_SD.updateGui( labels, null, afdMode != 2 );
            }
            else if ( aParameter.equals( "dAFDKeepLast" ) ) {
                processAFDDependents();
            }
            else if ( aParameter.equals( "dHardwareFailure" ) ) {
                hardFailStatusValue = (MTStatusInfo)aValue;
                updateHardFailure();
            }
        }
    }
    class RangeControlledImpl implements RangeControlledListener {

        public void valueSelected( RangeControlledObject aLayout, int aValue ) {

            try {
                // masking
                if ( aLayout == spin_maskTop_HD ) {
                    setParameter( "vMaskT", SET_S, new Integer( aValue) );
                }
                else if ( aLayout == spin_maskLeft_HD ) {
                    setParameter( "vMaskL", SET_S, new Integer( aValue) );
                }
                else if ( aLayout == spin_maskBottom_HD ) {
                    setParameter( "vMaskB", SET_S, new Integer( aValue) );
                }
                else if ( aLayout == spin_maskRight_HD ) {
                    setParameter( "vMaskR", SET_S, new Integer( aValue) );
                }
                else if ( aLayout == spin_maskTop_SD ) {
                    setParameter( "vMaskT_SD", SET_S, new Integer( aValue));
                }
                else if ( aLayout == spin_maskLeft_SD ) {
                    setParameter( "vMaskL_SD", SET_S, new Integer( aValue) );
                }
                else if ( aLayout == spin_maskBottom_SD ) {
                    setParameter( "vMaskB_SD", SET_S, new Integer( aValue) );
                }
                else if ( aLayout == spin_maskRight_SD ) {
                    setParameter( "vMaskR_SD", SET_S, new Integer( aValue) );
                }
            }
            catch ( Exception ex ) {
                log.error( "RangeControlledImpl.valueSelected", ex );
            }
        }


        public int getLastReceivedValue(RangeControlledObject aLayout) {
            return -1;
        }
    }
    // draws the 4:3 or the 16:9 monitor image behind the panel
    public class XPanelUI extends BasicPanelUI {

        boolean is_169;

        public void paint(Graphics g, JComponent c) {

            Graphics2D g2D = (Graphics2D) g;

            g2D.setRenderingHint(
               RenderingHints.KEY_ANTIALIASING,
               RenderingHints.VALUE_ANTIALIAS_ON);

            if (is_169) {
                g2D.drawImage( img169.getImage(),
                    IMAGE_MONITOR_169_BOUNDS[0],
                    IMAGE_MONITOR_169_BOUNDS[1],
                    IMAGE_MONITOR_169_BOUNDS[2],
                    IMAGE_MONITOR_169_BOUNDS[3], null );
            }
            else {
                g2D.drawImage( img43.getImage(),
                    IMAGE_MONITOR_43_BOUNDS[0],
                    IMAGE_MONITOR_43_BOUNDS[1],
                    IMAGE_MONITOR_43_BOUNDS[2],
                    IMAGE_MONITOR_43_BOUNDS[3], null );
            }

            super.paint(g, c);
        }
    }
    // dispatches the selections made on toggles, radios and check boxes
    class SelectionListenerImpl implements SelectionListener {

        public void select(SelectableObject aLayout, int aValue) {

            if ( aLayout == presetsToggle_HD ) {
                try {
                    setParameter( "vPreset", SET_S, new Integer( aValue ) );
                }
                catch ( Exception ex ) {
                    log.error( "SelectionListenerImpl.select PRESETS", ex );
                }
            }

            else if ( aLayout == presetsToggle_SD ) {
                try {
                    setParameter( "vPreset_SD", SET_S, new Integer( aValue ) );
                }
                catch ( Exception ex ) {
                    log.error("SelectionListenerImpl.select PRESETS_SD", ex);
                }
            }
            else {
                int idx = -1;
                // click on one of the thumbnail check boxes
                for (int i = 0; i < 2; i++ ) {
                    if ( aLayout == thChk[i]) {
                        idx = i;
                        break;
                    }
                }
                if (idx != -1) {
                    thChkVal[idx] = aValue;
                    layoutThumbnailWindows();
                    refreshThChk(idx);
               return;
                }
                else if ( aLayout == radioInput ) {
                    try {
                        setParameter( "dSrcSelIn", "SET", new Integer( aValue) );
                    }
                    catch ( Exception ex ) {
                        log.error( "SelectionListenerImpl.select SOURCE_SEL_IN", ex );
                    }
                }
                else if ( aLayout == toggleOutPos ) {
                    processSetToggleOutPos(aValue);
                }
                else if ( aLayout == toggleOutPos_SD ) {
                    processSetToggleOutPos_SD(aValue);
                }
                else{
                    idx = -1;
                    for( int i = 0; i < 4; i++ ) {
                        if ( aLayout == mmAlmRadio[i] ) {
                            idx = i;
                        }
                    }
                    if ( idx == -1 ) {
                        return;
                    }
                    mmAlmDisplay[idx] = aValue;
                    processAlmMMClick( idx );
                }
            }
        }
    }


	class ProxyProcessorImpl implements ProxyProcessorListener {

		public void newInfo(String key, Object val) {
		}

		public void newVal(String key, Object val) {
			if (key == null)
				return;
			
			if (key.equals("dEmbedChPCMStatus")) {
				int[] vals = (int[]) val;
				processPCMStatus(vals);
				
			} else if (key.equals("vFormatIn")) {
				int v = ((Integer) val).intValue();
				if (videoFormat != v) {
					videoFormat = v;
					
					if(allDataInProgress) return;
					
					
					processDolbyDelayValues();
					setupMonitors();
					updateTimingDelayTotal_HD();
					updateTimingDelayTotal_SD();
					processModel();
				}
			} else if (key.equals("vDetectedInputFormat")) {
				selectedInputFormat = ((Integer)val).intValue();
				displayInputFormat();
			} else if (key.equals("vVideoMode")) {
				if (rgbMode != ((Integer) val).intValue()) {
					rgbMode = ((Integer) val).intValue();
					updateVideoProc();
				}
			} else if (key.equals("dCurrentPreset")) {
				
				currentPreset = ((Integer) val).intValue();
				updatePresetName();
				
			} else if (key.equals("avRefPres")) {
				refPresence = ((Integer) val).intValue() == 1;
				if(allDataInProgress) return;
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
				radioInputStates[1] = ((Integer) val).intValue() != 2;
				radioInput.updateGui(radioInputLabels, radioInputStates, true);
			} else if (key.equals("dWarningLineInsert")) {
				showLineWarningMessage(((Integer) val).intValue());
			} else if (key.equals("dDnMixLvl")) {
				int tmp = ((Integer)val).intValue();
				if(tmp==0) {
					pnlDownmixManual.setBorderTitle("Manual Downmix Config");
					
				} else if(tmp==2 || tmp==3) {
					pnlDownmixManual.setBorderTitle("Default Metadata Config");
				} else {
					pnlDownmixManual.setBorderTitle("Manual Downmix Config");
				}
				pnlDownmixManual.repaint();
			} else if (key.equals("vThumb_F")) {
				int v = ((Integer)val).intValue();
				if(thumbSize!=v) {
					thumbSize = v;
					refreshPlayerSize();
				}
			} else if (key.equals("dThumbnailInput1")) {
				int x = ((Integer)val).intValue();
				thChk[0].updateGui(null, null, x==1);
				updateThCheck(0, x);
			} else if (key.equals("dThumbnailInput2")) {
				int x = ((Integer)val).intValue();
				thChk[1].updateGui(null, null, x==1);
				updateThCheck(1, x);
			}
			else if (key.equals("thDynaState")) {
				if (playerStateQueue != null) {
					try {
						playerStateQueue.send(val);
					} catch (Exception e) {
						log.error("newData", e);
					}
				}
				return;
			} else if (key.equals("vBG_COLOR_Mode")) {
				btnBg_HD.setEnabled(((Integer) val).intValue() == 0);
			} else if (key.equals("vBG_COLOR")) {
				yCbCrColor_HD = (int[]) val;
				// remove the luma (16) and chroma (128) offsets before conversion
				int[] rgb = YCbCrPaletteBasic.getRGB(yCbCrColor_HD[0] - 16, yCbCrColor_HD[1] - 128, yCbCrColor_HD[2] - 128,
						1, 2);

				if (rgb[3] == 1) {
					Color c = new Color(rgb[0], rgb[1], rgb[2]);
					lblSampleBg_HD.setBackground(c);
					outMonitor_HD.setBackColor(c);
					lblSampleBg_HD.setText(null);
				} else {
					Color c = new Color(YCbCrPaletteBasic.checkRange(rgb[0]), YCbCrPaletteBasic.checkRange(rgb[1]),
							YCbCrPaletteBasic.checkRange(rgb[2]));
					lblSampleBg_HD.setBackground(c);
					outMonitor_HD.setBackColor(c);
					lblSampleBg_HD.setText("Invalid RGB");
				}

				inMonitor_HD.repaint();

				if (yCbCrSelector_HD != null)
					yCbCrSelector_HD.setYCbCrColor(yCbCrColor_HD);
			} else if (key.equals("vBG_COLOR_SD")) {
				yCbCrColor_SD = (int[]) val;
				int[] rgb = YCbCrPaletteBasic.getRGB(yCbCrColor_SD[0] - 16, yCbCrColor_SD[1] - 128, yCbCrColor_SD[2] - 128,
						1, 3);

				if (rgb[3] == 1) {
					Color c = new Color(rgb[0], rgb[1], rgb[2]);
					lblSampleBg_SD.setBackground(c);
					outMonitor_SD.setBackColor(c);
					lblSampleBg_SD.setText(null);
				} else {
					Color c = new Color(YCbCrPaletteBasic.checkRange(rgb[0]), YCbCrPaletteBasic.checkRange(rgb[1]),
							YCbCrPaletteBasic.checkRange(rgb[2]));
					lblSampleBg_SD.setBackground(c);
					outMonitor_SD.setBackColor(c);
					lblSampleBg_SD.setText("Invalid RGB");
				}

				inMonitor_SD.repaint();

				if (yCbCrSelector_SD != null)
					yCbCrSelector_SD.setYCbCrColor(yCbCrColor_SD);
			} else {
				for (int i = 0; i < 4; i++) {
					if (key.equals(IC_StringKeys.METER_ENABLED[i])) {
						int value = ((Integer) val).intValue();
						if(meterStatus[i]!=value) {
							meterStatus[i] = value;
							processAudio(i);
						}
						return;
					}
				}

				if (key.equals("rtspURL_Audio")) {
					String[] v = (String[]) val;
					for(int i=0;i<4;i++) {
						vuMeters[i].setURL(v[i]);	
					}
					return;
				} else if (key.equals("dRearType")) {
					updateRear(((Integer) val).intValue());
				} else if (key.equals("dFiberSelWarning")) {
					int v = ((Integer) val).intValue();
					txtFiberWarning.setVisible(v==1);
				} else if(key.equals("serialNumber")) {
					serialNumber = (String)val;
					oppAudioProcamp.setSerialNumber(serialNumber);
					keyFillOption.setSerialNumber(serialNumber);
					oppIAP.setSerialNumber(serialNumber);
					mOppLoudnessProcamp.setSerialNumber(serialNumber);
					if(oppFull!=null) {
						oppFull.setSerialNumber(serialNumber);
					}
				} else if (key.equals("rtspURL_Thumb")) {
					String[] urls = (String[])val;
					thPlayer[0].setURL(urls[0]);
					thPlayer[1].setURL(urls[1]);
				} else if (key.equals("dAudOptionStatus")) {
					
					aud_option = ((Integer)val).intValue();
					
					updateAudioControl();
					
					oppAudioProcamp.setOptionEnabled(aud_option==1);
					
					updateIAP();
					
				} else if (key.equals("dKeyFillOptionStatus")) {
					int v = ((Integer)val).intValue();
					keyFillOption.setOptionEnabled(v==1);
				} else if (key.equals("dIAPStatus")) {
					iapStatus = ((Integer)val).intValue();
					oppIAP.setOptionEnabled(iapStatus==1);
					updateIAP();
					
				} else if (key.equals("dPresetsNames")) {
					String[] pl = (String[])val;
					presetLabels = new String[5];
					System.arraycopy(pl, 0, presetLabels, 0, 5);
					
					if(presetDialog!=null) {
						presetDialog.setData(presetLabels);
					}
					
					for(int i=0; i<5; i++) {
						if(presetLabels[i]!=null && !presetLabels[i].trim().equalsIgnoreCase("USER "+(i+1))) {
							lblUserPresets[i].setText("("+presetLabels[i]+")");
						} else {
							lblUserPresets[i].setText(""); 
						}
					}
					
					updatePresetName();
					
				} else if (key.equals("dPresetsNamesMeta")) {
					presetLabels_Meta = (String[])val;
					
					updateMetadataPresetNames();
				}
			}
		}
	}
	class ProxyProcessorImpl_Dyna implements ProxyProcessorListener {

		public void newInfo(String key, Object val) {
		}

		public void newVal(String key, Object val) {
			if (key == null)
				return;

			if (key.equals("dInstantMeter")) {
				
				if(allDataInProgress) return;
				
				refreshMeter(((byte[]) val));
			} else if (key.equals("dAudioLimiterUpdate")) {
				
				if(allDataInProgress) return;
				
				refreshAP(audioPresicion1, dynaPane18.getSelectedIndex());
				refreshAP(audioPresicion2, 8 + dynaPane916.getSelectedIndex());
				if (dynaPane17_24 != null && dynaPane25_32 != null) {
					refreshAP(audioPresicion3, 16 + dynaPane17_24.getSelectedIndex());
					refreshAP(audioPresicion4, 24 + dynaPane25_32.getSelectedIndex());
				}
			} else if (key.equals("dTimingValue")) {
				updateTimingValue(val);
			} else if (key.equals("dDynamicAlmEnabled")) {
				dynamicAlmEnabled = ((Integer)val).intValue();
				processDynamicAlmEnabled();
			} else if (key.equals("dDynamicAlmEnabled2")) {
				dynamicAlmEnabled2 = ((Integer)val).intValue();
				processDynamicAlmEnabled();
			}
		}
	}

}
