/*
 * Builds and drives a Swing configuration panel for a video and audio processing card: a dashboard
 * header plus tabs for input, video processing, HD and SD aspect-ratio conversion, audio
 * processing and output mixing, test, options and presets. Widgets are bound to device parameters
 * by key. User actions go out through setParameter with SET, INC or DEC, and incoming values
 * arrive through proxy processors that feed the inner Status_Choice_Adapter. When all data has
 * arrived, notifyAllDataArrived rebuilds previews, crops, masks, delay labels and the RGB layout
 * in a fixed order, while allDataInProgress suppresses per-key refreshes. Subclasses supply the
 * ABUS and de-interlacer tabs and a service type name.
 */
package com.briberia.icontrol.panel.imaging;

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
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLockToggleButton;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.StatusProxyProcessor;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.color.YCbCrSelectionColor;
import com.briberia.icontrol.beans.color.YCbCrSelectionColorListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledObject;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.aspectratio.DynamicInputRatioImageProvider;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.imaging.services.XVP801i_124Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.plaf.metal.MetalLabelUI;

import org.apache.log4j.Logger;

/**
 * Abstract base that implements many listener interfaces, so one instance handles spin, slider,
 * selection, button, color-dialog and option-panel callbacks. It tells sources apart by reference
 * identity against its own fields.
 */
public abstract class XVP_Panel extends MultiMenuCollapsablePanel implements XVP801i_124Interface, DoubleRangeControlledListener, 
                                                                             BeanValueChangeListener, SelectionListener,
                                                                             ActionListener, YCbCrSelectionColorListener, OptionPanelListener {

    private static final Logger log = Logger.getLogger(XVP_Panel.class);

    /**
     * Title, description, warning and two status texts, passed in that order to the audio
     * OptionPanel built in addCardOptions.
     */
    private static final String TXT_ACTIVATION_2  = "Audio activation";
    /**
     * Description for the audio option. It ends with a serial-number label, and the panel receives
     * the serial number separately through setSerialNumber from the adapter.
     */
    private static final String TXT_OPTION_2  = "XVP-801-OPT-AUD16 (16 Channel Internal Audio Processing Option).\n" +
                                                "XVP-801-OPT-AUD16 is a software option that enables the 16 channel internal audio processing function for the " +
                                                "XVP-801i. This option is required to process the embedded audio and control the audio ProcAmp and audio shuffler " +
                                                "functions. For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
                                                "To activate the option on this card, please contact Vendor Customer Service at +1-555-010-0100, " +
                                                "and specify card serial number: ";
    private static final String BE_CAREFUL_2  = "Warning: If you disable the Audio option, you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_2  = "Audio Option is Activated";
    private static final String OPTION_NACT_2 = "Audio Option is not Activated";
    /**
     * Grid slot for the presets ToggleGroup. stateChanged reuses it when it moves the group
     * between the ARC and Timing sub-tabs.
     */
    private static final MTGridLayoutConstraint PRESET_CONSTRAINT = new MTGridLayoutConstraint(1, 0, 1, 1);

	/**
	 * Indexes into mask_HD and mask_SD. The order top, left, bottom, right matches the array
	 * comments, and the adapter writes each side at its index.
	 */
	private static final int TOP_SIDE    = 0;
	private static final int LEFT_SIDE   = 1;
	private static final int RIGHT_SIDE  = 3;
	private static final int BOTTOM_SIDE = 2;
	
	/**
	 * Preview sizes in pixels passed to setDimensions. 120×90 has a 4:3 ratio (120/90) and 160×90
	 * a 16:9 ratio (160/90), so both share a height of 90.
	 */
	private static final int H43_MONITOR   = 120;
	private static final int V43_MONITOR   = 90;
	private static final int H169_MONITOR  = 160;
	private static final int V169_MONITOR  = 90;
	
	private static final int TOP_GAP       = 5;
	private static final int LEFT_GAP      = 10;
	
	private static final int MONITOR_TB_GAP = 23;
	private static final int MONITOR_LR_GAP = 9;
	/**
	 * Holds x, y, width and height of a monitor bean inside its frame panel. The 4:3 variant
	 * narrows only the width, to 120, and keeps x=19, y=28 and height 90.
	 */
	private static final int[] IN_MONITOR_169_BOUNDS    = new int[] { 19, 28, H169_MONITOR, V169_MONITOR };
	private static final int[] IN_MONITOR_43_BOUNDS     = new int[] { 19, 28, H43_MONITOR,  V169_MONITOR };
	
	/**
	 * Holds x, y, width and height at which XPanelUI draws the frame image. Labels and combos on
	 * the preview panels are placed with offsets from these numbers.
	 */
	private static final int[] IMAGE_MONITOR_169_BOUNDS = new int[] { 10, 5, 178, 136 };
    private static final int[] IMAGE_MONITOR_43_BOUNDS  = new int[] { 10, 5, 138, 136 };
    /**
     * Maps a computed preview type index to the value passed to setInputType. Each entry equals
     * its index, so index 5 yields 5 and any index above 5 would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] IMAGE_PROVIDER = new int[] { 0, 1, 2, 3, 4, 5 };
	
    /**
     * Tab indexes given to insertTab and used to look up pnlTabs. LINE_PRESET_MODE instead gives
     * the grid row of the user-presets strip inside tabsPanel.
     */
    protected final static int LINE_INPUT             = 0; // input
    protected final static int LINE_VPROC             = 1; // video proc
    protected final static int LINE_HD                = 2; // HD Output
    protected final static int LINE_SD                = 3; // SD Output
    protected final static int LINE_AP                = 5; // audio proc
    protected final static int LINE_AUD_OUT_HD        = 6; // HD Audio Output
    protected final static int LINE_AUD_OUT_SD        = 7; // SD Audio Output
    
    protected final static int LINE_ABUS            = 9; // ABUS
    protected final static int LINE_DEEINT          = 10;// De-Interlacer
    
    protected final static int LINE_TEST            = 11;// Test
    protected final static int LINE_OPTIONS         = 13;// Options
    protected final static int LINE_FACTORY         = 14;// Presets
    
    protected final static int LINE_PRESET_MODE         = 16;// User presets
    
    protected final static int LINE_INFO               = 14;
    /**
     * Tab titles. itemStateChanged compares toggle text with the two audio-output titles to build
     * those tabs on first use.
     */
    protected final static String LINE_HD_TXT          = "HD Video Output";
    protected final static String LINE_SD_TXT          = "SD Video Output";
    protected final static String LINE_VPROC_TXT       = "Video Processing";
    protected final static String LINE_DEEINT_TXT      = "De-Interlacer";
    protected final static String LINE_INPUT_TXT       = "Input";
    protected final static String LINE_AP_TXT          = "Audio Processing";
    protected final static String LINE_AUD_OUT_HD_TXT  = "HD Audio Output";
    protected final static String LINE_AUD_OUT_SD_TXT  = "SD Audio Output";
    protected final static String LINE_AUD_ABUS_TXT    = "ABUS";
    protected final static String LINE_TEST_TXT        = "Test";
    protected final static String LINE_FACTORY_TXT     = "Factory";

    
    /**
     * Titles of the SpinButton3 controls. setupMonitors_SD swaps SIDE_STR and LBOX_STR onto the
     * shared SD size control depending on sd_type.
     */
    protected final static String HCROP_STR            = "H Crop (%)";
    protected final static String VCROP_STR            = "V Crop (%)";
    protected final static String TILT_STR             = "Tilt (Lines)";
    protected final static String PAN_STR              = "Pan (Pixels)";
    protected final static String SIDE_STR             = "Side Panels (%)";
    protected final static String LBOX_STR             = "Letter Box (%)";
    protected final static String ANA_STR              = "Anamorphism (%)";
    
    /**
     * Titles of the four mask spin buttons on each of the HD and SD Masks groups.
     */
    protected final static String LEFT_STR             = "Left (Pixels)";
    protected final static String RIGHT_STR            = "Right (Pixels)";
    protected final static String TOP_STR              = "Top (Lines)";
    protected final static String BOTTOM_STR           = "Bottom (Lines)";
    
    /**
     * Row and grid counts passed to initCollapseableLayout and insertTab. LINES_PANEL (34) is the
     * height of the HD and SD tabs, whose inner JTabbedPane starts at row 13 and spans 21 rows,
     * ending exactly at row 33.
     */
    protected final static int LINES                   = 21;
    protected final static int LINES_DB                = 3;
    protected final static int LINES_PANEL             = 34;
    protected final static int LINES_TOP_PANE          = 13;
    
    private JLabel tabName;
    /**
     * Grid slots for the video-processing sliders. They are static, so all instances share them,
     * and updateRGBMode reuses them each time it rebuilds the tab.
     */
    static MTGridLayoutConstraint sl0Cons = new MTGridLayoutConstraint(0, 0, 2, 4); 
    static MTGridLayoutConstraint sl1Cons = new MTGridLayoutConstraint(3, 0, 2, 4);
    static MTGridLayoutConstraint sl2Cons = new MTGridLayoutConstraint(5, 0, 2, 4);
    static MTGridLayoutConstraint sl3Cons = new MTGridLayoutConstraint(7, 0, 2, 4);
    static MTGridLayoutConstraint sl4Cons = new MTGridLayoutConstraint(10, 0, 2, 4);
    static MTGridLayoutConstraint sl5Cons = new MTGridLayoutConstraint(13, 0, 2, 4);
    static MTGridLayoutConstraint sl6Cons = new MTGridLayoutConstraint(15, 0, 2, 4);
    
    /**
     * Step payload for INC and DEC requests. A single instance holding Integer 1 is shared by
     * every spin callback in incValue and decValue.
     */
    private static MTParameter UPDATE_VAL_ONE = new MTParameter(new Integer(1), 1, true, 1);
    /**
     * Operation names passed to setParameter along with a key and a value.
     */
    protected static String SET_S = "SET";
    protected static String INC_S = "INC";
    protected static String DEC_S = "DEC";
    
    
    /**
     * Array containing data for channel group tabs.
     */
    public static final String[] CH_PAIRS = {
	    "CH 1-4",
	    "CH 5-8",
	    "CH 9-12",
	    "CH 13-16"
    };	
    
    /**
     * Array containing data for channel pair tabs.
     */
    public static final String[] CH_PAIRS2 = {
	    "CH 1-2",
	    "CH 3-4",
	    "CH 5-6",
	    "CH 7-8",
	    "CH 9-10",
	    "CH 11-12",
	    "CH 13-14",
	    "CH 15-16"
    };	
    
    /**
     * Array containing data for Channels names
     */
    public static final String[] CH_FIX_DLY = {
		"CH 1","CH 2","CH 3","CH 4","CH 5","CH 6","CH 7", "CH 8" ,
		"CH 9","CH 10","CH 11","CH 12","CH 13","CH 14","CH 15", "CH 16"	
    };	
    
	/**
	 * Grid size of each Levels and Fixed Delay sub-tab created per channel group in
	 * setupAudioProcPanel.
	 */
	private static final int AUD_LVL_LINE 				= 8;
	private static final int AUD_LVL_COLS 				= 4;
	private static final int AUD_DLY_LINE 				= 8;
	private static final int AUD_DLY_COLS 				= 4;
    
	/**
	 * Frame images that XPanelUI draws behind the 4:3 and 16:9 previews. initComponents loads them
	 * before any preview can paint.
	 */
	private ImageIcon img43;
	private ImageIcon img169;
	
    /**
     * pnlHD_ARC holds the preview row and pane_HD. pnl_HD_ARC_1 is the ARC sub-tab, which holds
     * the input, output, masks and presets groups.
     */
    private JPanel pnlHD_ARC;
    private JPanel pnl_HD_ARC_1, topMonitors_HD;
    
    private JPanel inMonitor_HD_Panel, outMonitor_HD_Panel;
    /**
     * Each preview panel has its own XPanelUI, whose is_169 flag picks the frame image.
     * setupMonitors_HD sets the two flags.
     */
    private XPanelUI inMonitor_HD_Panel_UI, outMonitor_HD_Panel_UI; 
    
   
    /**
     * Preview beans. setupHDPanel links the input monitor to the output monitor, and
     * removeConfigPanel cleans both up and sets them to null.
     */
    private InputMonitor_AR inMonitor_HD;
    private OutputMonitor_AR outMonitor_HD;
    
    /**
     * Crop, position, size and anamorphism controls. The percentage controls show device fractions
     * times 100; tilt and pan show whole lines or pixels.
     */
    private SpinButton3 hd_spin_vcrop, hd_spin_line, hd_spin_hcrop, hd_spin_col, hd_spin_side_lbox, hd_spin_ana;
	private MTLockToggleButton lockVcrop_HD, lockHcrop_HD, lockAna_HD, lockSideLbox_HD;
	private MTCheckBox centerVcrop_HD, centerHcrop_HD; 
	
	private SpinButton spin_maskRight_HD, spin_maskLeft_HD, spin_maskTop_HD, spin_maskBottom_HD;
    /**
     * Scaled mask sizes for the HD output preview, indexed by the *_SIDE constants. The adapter
     * stores the raw value ×2 for top and bottom and ×4 for left and right.
     */
    private int[] mask_HD = new int[] { 0,0,0,0 }; // top, left, bottom, right
    /**
     * Latest vPreset_HD and vHDOutFormat values, read by setupMonitors_HD and kept between calls.
     */
    private int presetHD_val;
    private int hdOut_val;
    /**
     * Computed in setupMonitors_HD and read by activateBeans_HD to enable either the crop controls
     * or the side-panel controls.
     */
    private int hd_type; //0=crop, 1=side
    private MTComboBox cmbPreset_HD;
	
    protected MTComboBox cmbOut_HD;
    
    private JLabel lblOutAR_HD, lblInFormat_HD;
    
    //  SD PANEL *******************************************************
    private JPanel pnlSD_ARC;
    private JPanel pnl_SD_ARC_1, topMonitors_SD;
    
    private JPanel inMonitor_SD_Panel, outMonitor_SD_Panel;
    private XPanelUI inMonitor_SD_Panel_UI, outMonitor_SD_Panel_UI;  
    
    private InputMonitor_AR inMonitor_SD;
    private OutputMonitor_AR outMonitor_SD;
    
    private SpinButton3 sd_spin_vcrop, sd_spin_line, sd_spin_hcrop, sd_spin_col, sd_spin_side_lbox, sd_spin_ana;
	private MTLockToggleButton lockVcrop_SD, lockHcrop_SD, lockAna_SD, lockSideLbox_SD;
	private MTCheckBox centerVcrop_SD, centerHcrop_SD; 
	private SpinButton spin_maskRight_SD, spin_maskLeft_SD, spin_maskTop_SD, spin_maskBottom_SD;
	/**
	 * SD counterpart of mask_HD, with the same index order and the same ×2 and ×4 scaling.
	 */
	private int[] mask_SD = new int[] { 0,0,0,0 }; // top, left, bottom, right
	
    private int presetSD_val;
    private int sdOut_val;
    /**
     * Computed in setupMonitors_SD. It also selects the vSD_HSize or vSD_VSize key in the spin
     * callbacks and the branch taken in update_SD_ARC, so it must be current before those run.
     */
    private int sd_type; // 0=crop, 1=side, 2=letterbox
    private MTComboBox cmbPreset_SD, cmbOut_SD;
    private JLabel lblOutFormat_SD, lblInFormat_SD;
    
    /**
     * True while notifyAllDataArrived runs. Adapter handlers that would rebuild previews return
     * early, so the full refresh happens once at the end instead of once per key.
     */
    protected boolean allDataInProgress;
    /**
     * Last inFormat value read by either setupMonitors method. The HD and SD paths share it.
     */
    private int inFormat_val;
    
    /**
     * Set from avRefFormat, where non-zero means present, and passed as withRef to getTotalDelay.
     */
    private boolean refPresence;

    // **********************************************************************
    
    // VIDEO PROC ***********************************************************
    private int rgbMode;
    private JPanel pnlVideoProc;
    /**
     * Video-processing sliders. setupVProcPanel creates and binds them, but only updateRGBMode
     * places them on the tab.
     */
    private MTSliderH sliderAllGain,sliderChroma,sliderLuma_G,sliderB,sliderR;
    private MTSliderH sliderBlack_Offset_G,slider_Offset_B,slider_Offset_R,sliderHue;
    
    //**************************************************************************
    
    //  TIMING *****************************************************************
    private MTSliderH sliderTimingH_HD, sliderTimingV_HD, sliderTimingH_SD, sliderTimingV_SD;
    /**
     * Field-mode combos. getFrameDelay turns their displayed string into a frame count for the
     * delay labels.
     */
    private MTComboBox sdFieldMode, hdFieldMode;
    private JLabel lblTotalDelay_HD, lblTotalDelay_SD;
    
    /**
     * Builds the delay label text. With a reference the prefix is "Existing delay", otherwise the
     * frame count; then come the vertical offset as minus or plus lines and the horizontal offset
     * in microseconds. Example: vTiming "-3", hTiming "1.456", frames "2 Frames" and no reference
     * give "Total Delay: 2 Frames  minus 3 lines plus 1.46 us" in an English-style locale. There
     * are two spaces because both appends add one.
     */
    private String getTotalDelay(String vTiming, String hTiming, String frames, boolean withRef) {
    	StringBuffer showText= new StringBuffer();
    	if(withRef) {
    		showText.append("Total Delay: Existing delay ");
    	}
    	else {
    		showText.append("Total Delay: "+frames+" ");
    	}
    	
    	int vt = 0;
    	double ht = 0;
    	// Unparsable text leaves a value at 0. If only hTiming fails, vt keeps its parsed value
    	// and ht stays 0. A null string also lands in this catch, because parseInt and parseDouble
    	// throw on null.
    	try {
    		vt = Integer.parseInt(vTiming);
    		ht = Double.parseDouble(hTiming);
    	}catch(Exception e) {}
    	
    	// Zero takes the else branch and prints as "plus 0 lines".
    	if(vt < 0) {
    		showText.append(" minus "+(-vt)+" lines");
    	}
    	else {
    		showText.append(" plus "+vt+" lines");
    	}

    	// Uses the default-locale format with pattern #.##, giving at most two decimals and no
    	// trailing zeros. So 0.0 prints as 0, 2.5 as 2.5, and 1.456 as 1.46.
    	DecimalFormat temp  = (DecimalFormat)DecimalFormat.getInstance();
		temp.applyPattern("#.##");
		String vv = temp.format(ht);
    	showText.append(" plus "+vv+" us");
    	
    	return showText.toString();
    }
    
    //**************************************************************************
    
    // HD PIC ****************************************************************
    ToggleGroup presetsToggle_HD;
    /**
     * Presets selectors placed on the ARC sub-tab. stateChanged can move each one onto its Timing
     * sub-tab, and select() sends the chosen index.
     */
    ToggleGroup presetsToggle_SD;
    
    
    JTabbedPane pane_HD, pane_SD;
    /**
     * Single listener for all eight mask spin buttons. It must exist before setupHDPanel and
     * setupSDPanel register it on those spins.
     */
    private RangeControlledImpl rcImpl;
    //**************************************************************************
    
	// HD AUDIO OUTPUT **********************************************************
	private boolean outHDCreated;
	/**
	 * Empty tab created in initComponents. setupAudioOutputPanel_HD fills it on first selection,
	 * guarded by outHDCreated.
	 */
	private JPanel pnlOutHDAudio;
	// ***********************************************************************
	
	// SD AUDIO OUTPUT *********************************************************
	private boolean outSDCreated;
	private JPanel pnlOutSDAudio;
	// ***********************************************************************
	
    private JPanel pnlDB_Title;

    
    /**
     * Change buttons that open the YCbCr dialogs, and swatch labels that show the current
     * background colors.
     */
    private JButton btnBg_SD, btnBg_HD;
    private JLabel lblSampleBg_HD, lblSampleBg_SD;
    
    /**
     * Last background colors received from the device as {Y, Cb, Cr}, used to seed the dialogs.
     * They are null until a vBG_COLOR value arrives.
     */
    private int[] yCbCrColor_HD, yCbCrColor_SD;
    /**
     * Set only while a dialog is shown. updateYCbCr and the adapter compare against these fields
     * to route results.
     */
    private YCbCrSelectionColor yCbCrSelector_HD, yCbCrSelector_SD;
    
    /**
     * Panels for optional features. The option callbacks and the adapter compare against them by
     * identity or check them for null.
     */
    protected OptionPanel oppXC;
    protected OptionPanel oppFull;

	private OptionPanel oppAudioProcamp;
    
    /**
     * Shared listener for every proxy processor built in setupProxyProcessors.
     */
    protected Status_Choice_Adapter adapter;
    protected JPanel pnlSDInputConfig; 
    
    /**
     * Set from aControl == 1. processAudioOption enables or disables the audio tabs from this
     * value.
     */
    private boolean audioOption;
    protected MTComboBox cmbUserConfig;
    protected MTButtonChoice btnUserLoad;
    protected MTButtonChoice btnUserSave;
    protected MTButtonChoice btnLoadFactory;
    
    /**
     * Maps a field-mode display string to a frame-count text by comparing it with three
     * LEX.GenericKeys entries. Any other string, including one that matches none of them, gives "4
     * Frames". A null argument throws NullPointerException at the first equals.
     */
    private String getFrameDelay(String f) {
	    if(f.equals(LEX.GenericKeys[71])) {
	        return "1 Frame";
	    }
	    if(f.equals(LEX.GenericKeys[72])) {
	        return "2 Frames";
	    }
	    if(f.equals(LEX.GenericKeys[73])) {
	        return "3 Frames";
	    }
	    return "4 Frames";
    }
    
    /**
     * Builds the whole UI once. Order matters: the header panel must exist before setupDB adds the
     * dashboard, the frame images before any preview paints, rcImpl before the HD and SD mask tabs
     * register it, and the adapter before any processor can report a value.
     */
    protected void initComponents() {
    	initCollapseableLayout(20, LINES, 1, LINES_DB, 0, 14, new double[] { 15, 20, 5, 80 }, new boolean[] { true, false, true, false });
    	pnlDB_Title = new JPanel();
    	pnlDB_Title.setLayout(new MTGridLayout(9, 1));
    	
    	tabName = new JLabel();
    	pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7, 0, 2, 1));
    	tabName.setHorizontalAlignment(SwingConstants.CENTER);

    	addInsideRightPanel(pnlDB_Title, new MTGridLayoutConstraint(0, 0, 3, 1));

    	
    	// The frame image paths can be overridden through the UIManager keys frame_43 and
    	// frame_169. Otherwise the bundled resources are loaded through the runtime class.
    	Class cl = getClass();
    	String imagePathName = UIManager.getString("frame_43");
        
        if(imagePathName == null) {
           	imagePathName = "/com/briberia/icontrol/images/frame_43.png";
        }
        img43 = new ImageIcon(cl.getResource(imagePathName));
        
        imagePathName = UIManager.getString("frame_169");
        
        if(imagePathName == null) {
           	imagePathName = "/com/briberia/icontrol/images/frame_169.png";
        }
        img169 = new ImageIcon(cl.getResource(imagePathName));

    	rcImpl = new RangeControlledImpl();

    	setupProxyProcessors();
    	
    	setupDB();
    	
    	setupInputPanel();
    	setupVProcPanel();
    	
    	setupHDPanel();
    	setupSDPanel();
    	
    	setupAudioProcPanel();
    	
    	// Audio-output tabs start empty; itemStateChanged fills them the first time their toggle
    	// fires.
    	pnlOutHDAudio = insertTab(LINE_AUD_OUT_HD, LINE_AUD_OUT_HD_TXT, 1, 1);
    	pnlOutSDAudio = insertTab(LINE_AUD_OUT_SD, LINE_AUD_OUT_SD_TXT, 1, 1);
    	
    	setupDeintPanel();
    	
    	setupTestPanel();
    	
    	setupAbusPanel();
    	
    	setupOptionPanel();
    	setupPresetsPanel();
    	// Alarm control placed in the tab strip, using the service type name that the subclass
    	// supplies.
    	addAlarmControl(tabsPanel, 15, 0, 1, 1, getBasicServiceTypeName());
    	
    	setSize(530,530);
    }

    /**
     * Input tab: source select, carrier-detect status, fail-over settings, GPI config, a
     * hand-built SD input config box and freeze mode. Any exception is logged and ends the setup,
     * leaving the later widgets unbuilt.
     */
    private void setupInputPanel() {
        try{
			JPanel pnl = insertTab(LINE_INPUT, LINE_INPUT_TXT, 12, 14);
	        insertItem(pnl, "dSrcSelIn", "dSrcSelIn_INFO", 1, 1, 2, 4, 4);

	        JPanel pnlStatus = createGroupPane (pnl, "Carrier Detect", 2, 1, 1, 5, 2, 4);
	        insertItem(pnlStatus, "vCD1", "vCD1_INFO", 0, 0, 1, 1, 0);
	        insertItem(pnlStatus, "vCD2", "vCD2_INFO", 1, 0, 1, 1, 0);
	        
	        JPanel pnlFOM = createGroupPane (pnl, "Input Fail Over", 4, 2, 3, 1, 3, 12);
	        // The returned bean is cast to MTComboBox so its frame and inset can be removed.
	        MTComboBox cmb = (MTComboBox)
	        insertItem(pnlFOM, "dAutoSwitch", "dAutoSwitch_INFO", 0, 0, 1, 1, 7);
	        cmb.setFramed(false);
	        cmb.setUseInset(false);
	        cmb.setCellsForComponents(1,1);
	        
	        insertItem(pnlFOM, "dAutoSwitchDelay", "dAutoSwitchDelay_INFO", 2, 0, 2, 2, 5);
	                
	        insertItem(pnl, "dGpiConfig", "dGpiConfig_INFO", 6, 1, 2, 12, 4);

	        // The SD Input Config box is assembled by hand in a vertical BoxLayout rather than
	        // through insertItem. So each combo gets its keys set and is added to components
	        // explicitly.
	        pnlSDInputConfig = new JPanel();
			pnlSDInputConfig.setLayout(new BoxLayout(pnlSDInputConfig, BoxLayout.Y_AXIS));
			pnlSDInputConfig.setBorder(BorderFactory.createTitledBorder(BorderFactory
								.createEtchedBorder(), "SD Input Config", TitledBorder.LEADING, TitledBorder.TOP, 
								MTBeanConstants.fnt10, null));
			cmb = new MTComboBox();
			// If setting the keys fails, the combo is still placed on the panel but may be left
			// out of components.
			try {
				cmb.setParamID("vLine21Blank");
				cmb.setParamIDInfo("vLine21Blank_INFO");
				cmb.setFramed(false); cmb.setUseInset(false);
				components.add(cmb);
			}
			catch(Exception ex) {
			}
			pnlSDInputConfig.add(cmb);
			cmb = new MTComboBox();
			try {
				cmb.setParamID("vTcDetect");
				cmb.setParamIDInfo("vTcDetect_INFO");
				cmb.setFramed(false); cmb.setUseInset(false);
				components.add(cmb);
			}
			catch(Exception ex) {
			}
			pnlSDInputConfig.add(cmb);
	        pnl.add(pnlSDInputConfig, new MTGridLayoutConstraint (9, 1, 2, 8));
	        
	        // The freeze-mode combo sits in an etched inset around a one-cell grid panel.
	        InsetPanel inset = new InsetPanel(5, 3, 5, 3);
			inset.setBorder(BorderFactory.createEtchedBorder());
			inset.setLayout(new BoxLayout(inset, BoxLayout.X_AXIS));
			JPanel x = new JPanel();
			inset.add(x);
			x.setLayout(new MTGridLayout(1, 1));
			pnl.add(inset, new MTGridLayoutConstraint (11, 1, 1, 8));
	        cmb = (MTComboBox)
				insertItem(x, "vFrzMode", "vFrzMode_INFO", 0, 0, 1, 1, 7);
	        cmb.setFramed(false);
	        cmb.setUseInset(false);
        }catch(Exception e) {
            log.error("setupInputPanel", e);
        }
    }
    
    /**
     * Creates one non-visual processor per key the panel reacts to and adds each to components.
     * All of them share the same adapter, so every value or info update for these keys reaches
     * Status_Choice_Adapter. Keys the adapter has no branch for fall through to
     * processExtraCommands.
     */
    protected void setupProxyProcessors() {
    	adapter = new Status_Choice_Adapter();
    	GenericProxyProcessor mode_PP = new GenericProxyProcessor("vRgbMode", adapter);
    	components.add(mode_PP);
    	
    	GenericProxyProcessor inFormat_PP = new GenericProxyProcessor("inFormat", adapter);
    	components.add(inFormat_PP);
    	
    	GenericProxyProcessor hdArcUpdate = new GenericProxyProcessor("HD_ARC_UPDATE", adapter);
    	components.add(hdArcUpdate);
    	
    	GenericProxyProcessor presetHD_PP = new GenericProxyProcessor("vPreset_HD", adapter);
    	components.add(presetHD_PP);
    	
    	GenericProxyProcessor outHDFormat = new GenericProxyProcessor("vHDOutFormat", adapter);
    	components.add(outHDFormat);
    	
    	GenericProxyProcessor sdArcUpdate = new GenericProxyProcessor("SD_ARC_UPDATE", adapter);
    	components.add(sdArcUpdate);
    	
    	GenericProxyProcessor presetSD_PP = new GenericProxyProcessor("vPreset_SD", adapter);
    	components.add(presetSD_PP);
    	
    	GenericProxyProcessor outSDFormat = new GenericProxyProcessor("vAspectRatioOut", adapter);
    	components.add(outSDFormat);
    	
    	GenericProxyProcessor refPP = new GenericProxyProcessor("avRefFormat", adapter);
    	components.add(refPP);
    	
    	GenericProxyProcessor hdPresetsPP = new GenericProxyProcessor("vHDPresets", adapter);
    	components.add(hdPresetsPP);
    	
    	GenericProxyProcessor sdPresetsPP = new GenericProxyProcessor("vSDPresets", adapter);
    	components.add(sdPresetsPP);
    	
    	GenericProxyProcessor hdMskT = new GenericProxyProcessor("vHD_MaskT", adapter);
		components.add(hdMskT);
		
		GenericProxyProcessor hdMskL = new GenericProxyProcessor("vHD_MaskL", adapter);
		components.add(hdMskL);
		
		GenericProxyProcessor hdMskB = new GenericProxyProcessor("vHD_MaskB", adapter);
		components.add(hdMskB);
		
		GenericProxyProcessor hdMskR = new GenericProxyProcessor("vHD_MaskR", adapter);
		components.add(hdMskR);

		GenericProxyProcessor sdMskT = new GenericProxyProcessor("vSD_MaskT", adapter);
		components.add(sdMskT);
		
		GenericProxyProcessor sdMskL = new GenericProxyProcessor("vSD_MaskL", adapter);
		components.add(sdMskL);
		
		GenericProxyProcessor sdMskB = new GenericProxyProcessor("vSD_MaskB", adapter);
		components.add(sdMskB);
		
		GenericProxyProcessor sdMskR = new GenericProxyProcessor("vSD_MaskR", adapter);
		components.add(sdMskR);
		
		GenericProxyProcessor bgC_HD = new GenericProxyProcessor("vBG_COLOR_HD", adapter);
		components.add(bgC_HD);
		
		GenericProxyProcessor bgC_SD = new GenericProxyProcessor("vBG_COLOR_SD", adapter);
		components.add(bgC_SD);
		
		// OPTIONS
		StatusProxyProcessor option_PP_ap = new StatusProxyProcessor("dAudOptionStatus", adapter);
		components.add(option_PP_ap);
		
		GenericProxyProcessor serialNumberPP = new GenericProxyProcessor("serialNumber", adapter);
		components.add(serialNumberPP);
		
		// dAudOptionStatus and aControl use StatusProxyProcessor rather than the generic type, but
		// they report to the same adapter.
		StatusProxyProcessor option_PP_a = new StatusProxyProcessor("aControl", adapter);
		components.add(option_PP_a);
		
		GenericProxyProcessor bysy_PP = new GenericProxyProcessor("ALERT", adapter);
		components.add(bysy_PP);
		
		// The preset transfer keys (read and write progress, abort, data) match none of the
		// adapter's own branches, so they reach processExtraCommands.
		GenericProxyProcessor progressRead_PP = new GenericProxyProcessor("readPresetProgress", adapter);
		components.add(progressRead_PP);
		
		GenericProxyProcessor progressWrite_PP = new GenericProxyProcessor("writePresetProgress", adapter);
		components.add(progressWrite_PP);
		
		GenericProxyProcessor abortPresetWrite_PP = new GenericProxyProcessor("writeAbortPreset", adapter);
		components.add(abortPresetWrite_PP);
		
		GenericProxyProcessor abortPresetRead_PP = new GenericProxyProcessor("readAbortPreset", adapter);
		components.add(abortPresetRead_PP);
		
		GenericProxyProcessor data_PP = new GenericProxyProcessor("dataPreset", adapter);
		components.add(data_PP);
    }
    
    /**
     * Builds the dashboard in the header with seven status items in a fixed order. The numeric
     * arguments pass unchanged to the dashboard classes. Exceptions are printed and leave the
     * header without a dashboard.
     */
    private void setupDB() {
	    try {
	    	MTDashBoard3 db = new MTDashBoard3();
	    	int [] cats = new int [] { 6,7,
	    		            66, 66,
	    		            66, 66,
	    		            0 ,0,0,0
	    	};
	    	DashItemInfo inStatus =  new DashItemInfo("avStatusIn", "avStatusIn_INFO", cats);
	    	
	    	DashItemStatus refStatus=new  DashItemStatus("avRefFormat", "avRefFormat_INFO", 13); 
	    	DashItemStatus commStatus = new DashItemStatus("ALERT","ALERT_INFO",22);
	    	DashItemStatus cardSysStatus = new DashItemStatus("dCardSystemStatus", "dCardSystemStatus_INFO",71);
	    	
	    	int[] icons = new int[] {
	    							25,
	    							26
	    	};
	    	DashItemInfo testStatus = new DashItemInfo("vTest", "vTest_INFO", icons);
	    	testStatus.setChoicesStatus(new int[] { 1, 2 });
	    	testStatus.setTitle("Audio/Video Test");
	    	
	    	DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
	    	DashItemStatus audioAlarm = new DashItemStatus("aMonitAlarmEnable", "aMonitAlarmEnable_INFO", 27);
            db.setCategories(new DashItemInterface[] { lc, inStatus, refStatus, testStatus, audioAlarm, cardSysStatus, commStatus });
            
            pnlDB_Title.add(db, new MTGridLayoutConstraint(0, 0, 7, 1));
            components.add(db);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
//   **************************************************************************************
    
    private void setupHDPanel() {
        // HD output tab. It holds an input group with V and H crop and tilt and pan spins, an
        // output group with side-panel and anamorphism, and a preview row with input and output
        // monitors. Masks, Timing, Advanced and Meta sub-tabs and the presets group follow. Every
        // spin reports to this object through the DoubleRangeControlled callbacks. An exception
        // anywhere skips everything after it.
        try{
        	pnlHD_ARC = insertTab(LINE_HD, LINE_HD_TXT, LINES_PANEL, 2);
        	pane_HD = new JTabbedPane();
        	pnlHD_ARC.add(pane_HD, new MTGridLayoutConstraint(13, 0, 21, 2));
        	pane_HD.setFont(MTBeanConstants.fnt10);
        	pnl_HD_ARC_1 = new JPanel();
        	pane_HD.addTab("ARC", pnl_HD_ARC_1);
    		pnl_HD_ARC_1.setLayout(new MTGridLayout(2, 3));
    		
    		JPanel inputGrp = createGroupPane (pnl_HD_ARC_1, "Input", 18, 12, 0, 0, 1, 2);
			JPanel outputGrp = createGroupPane (pnl_HD_ARC_1, "Output", 18, 6, 0, 2, 1, 1);
			
			// Each SpinButton3 gets a lock toggle, or for tilt and pan a center checkbox, placed
			// in its inside panel through insertItem. That toggle is a separately bound parameter
			// bean.
			hd_spin_vcrop = new SpinButton3(true, true, VCROP_STR, true, false,
											1,4,0, 0,1,3);
			lockVcrop_HD = (MTLockToggleButton)
				insertItem(hd_spin_vcrop.getInsidePanel(), "vHD_VcropLock", "vHD_VcropLock_INFO",0,3,
						1,1,19);
			lockVcrop_HD.setCategory(0);
			inputGrp.add(hd_spin_vcrop, new MTGridLayoutConstraint(0, 0, 7, 6));
			hd_spin_vcrop.addDoubleRangeControlledListener(this);

			hd_spin_line = new SpinButton3(true, true, TILT_STR, true, false,
											6,4,0, 0,3,3);
			centerVcrop_HD = (MTCheckBox)
				insertItem(hd_spin_line.getInsidePanel(), "vHD_VcropCenter", "vHD_VcropCenter_INFO",3,1,
						3,2,2);
			centerVcrop_HD.setFramed(false);
			inputGrp.add(hd_spin_line, new MTGridLayoutConstraint(7, 0, 11, 6));
			hd_spin_line.addDoubleRangeControlledListener(this);

			hd_spin_hcrop = new SpinButton3(true, true, HCROP_STR, true, false,
										1,4,0, 0,1,3);
			lockHcrop_HD = (MTLockToggleButton)
				insertItem(hd_spin_hcrop.getInsidePanel(), "vHD_HcropLock", "vHD_HcropLock_INFO",0,3,
						1,1,19);
			lockHcrop_HD.setCategory(0);
			inputGrp.add(hd_spin_hcrop, new MTGridLayoutConstraint(0, 6, 7, 6));
			hd_spin_hcrop.addDoubleRangeControlledListener(this);

			hd_spin_col = new SpinButton3(true, true, PAN_STR, true, false, 6,
											4,0, 0,3,3);
			centerHcrop_HD = (MTCheckBox)
				insertItem(hd_spin_col.getInsidePanel(), "vHD_HcropCenter", "vHD_HcropCenter_INFO",3,1,
						3,2,2);
			centerHcrop_HD.setFramed(false);
			inputGrp.add(hd_spin_col, new MTGridLayoutConstraint(7, 6, 11, 6));
			hd_spin_col.addDoubleRangeControlledListener(this);

			hd_spin_side_lbox = new SpinButton3(true, true, SIDE_STR, true, false,
										1,4,0, 0,1,3);
			lockSideLbox_HD = (MTLockToggleButton)
				insertItem(hd_spin_side_lbox.getInsidePanel(), "vHD_HVSizeLock", "vHD_HVSizeLock_INFO",0,3,
						1,1,19);
			lockSideLbox_HD.setCategory(0);
			outputGrp.add(hd_spin_side_lbox, new MTGridLayoutConstraint(0, 0, 7, 6));
			
			hd_spin_side_lbox.addDoubleRangeControlledListener(this);

			hd_spin_ana = new SpinButton3(true, true, ANA_STR, true, false,
										1,4,0, 0,1,3);
			lockAna_HD = (MTLockToggleButton)
				insertItem(hd_spin_ana.getInsidePanel(), "vHD_AnaLock", "vHD_AnaLock_INFO",0,3,
						1,1,19);
			lockAna_HD.setCategory(0);

			outputGrp.add(hd_spin_ana, new MTGridLayoutConstraint(7, 0, 7, 6));
			hd_spin_ana.addDoubleRangeControlledListener(this);
			
			// The input monitor is given the output monitor, linking the two previews. Both are
			// sized and positioned later, in setupMonitors_HD.
			DynamicInputRatioImageProvider imageProvider = new DynamicInputRatioImageProvider();
			inMonitor_HD  = new InputMonitor_AR(imageProvider);  
			outMonitor_HD  = new OutputMonitor_AR();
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
			// Null layouts: every child on the preview panels is placed with setBounds, using
			// offsets from the frame-image bounds.
			inMonitor_HD_Panel.setLayout(null);
			outMonitor_HD_Panel.setLayout(null);
			topMonitors_HD.add(inMonitor_HD_Panel, new MTGridLayoutConstraint(0, 0, 1, 1));
			topMonitors_HD.add(outMonitor_HD_Panel, new MTGridLayoutConstraint(0, 1, 1, 1));
			
			JLabel lblAspect_HD = new JLabel("Aspect");
			lblAspect_HD.setFont(MTBeanConstants.fnt10);
			inMonitor_HD_Panel.add(lblAspect_HD);
			// Placed at x=12, y=8 with size 35×18, to the left of the preset combo.
			lblAspect_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0]+2, 
								   IMAGE_MONITOR_43_BOUNDS[1]+3,35,18);
			cmbPreset_HD = new MTComboBox();
			cmbPreset_HD.setFramed(false);
			cmbPreset_HD.setUseInset(false);
			cmbPreset_HD.setCellsForComponents(0, 1);
			cmbPreset_HD.setParamID("vPreset_HD"); cmbPreset_HD.setParamIDInfo("vPreset_HD_INFO");
			components.add(cmbPreset_HD);
			inMonitor_HD_Panel.add(cmbPreset_HD);
			// x=10+37=47, y=8, width 138-40=98, so the combo ends at 145, just inside the 4:3
			// frame's right edge at 148.
			cmbPreset_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0]+37, IMAGE_MONITOR_43_BOUNDS[1]+3,
					               IMAGE_MONITOR_43_BOUNDS[2]-40, 18);
			outMonitor_HD_Panel.setOpaque(false);
			cmbOut_HD = new MTComboBox();
			cmbOut_HD.setOpaque(true);
			cmbOut_HD.setFramed(false);
			cmbOut_HD.setUseInset(false);
			cmbOut_HD.setCellsForComponents(0, 1);
			cmbOut_HD.setParamID("vHDOutFormat"); cmbOut_HD.setParamIDInfo("vHDOutFormat_INFO");
			components.add(cmbOut_HD);
			outMonitor_HD_Panel.add(cmbOut_HD);
			// Centered near the bottom of the 16:9 frame: x=10+89-45=54, y=5+136-23+3=121, width
			// 89+40=129.
			cmbOut_HD.setBounds(IMAGE_MONITOR_169_BOUNDS[0]+
									IMAGE_MONITOR_169_BOUNDS[2]/2-45, 
									IMAGE_MONITOR_169_BOUNDS[1]+
									IMAGE_MONITOR_169_BOUNDS[3]-23+3,
					                IMAGE_MONITOR_169_BOUNDS[2]/2+40, 18);
			JLabel lblOutFormat_HD = new JLabel("Format");
			lblOutFormat_HD.setFont(MTBeanConstants.fnt10);
			outMonitor_HD_Panel.add(lblOutFormat_HD);
			// x=15, y=121, width 89-25=64, to the left of the format combo.
			lblOutFormat_HD.setBounds(IMAGE_MONITOR_169_BOUNDS[0]+5, 
									   IMAGE_MONITOR_169_BOUNDS[1]+
									   IMAGE_MONITOR_169_BOUNDS[3]-23+3,
					                   IMAGE_MONITOR_169_BOUNDS[2]/2-25, 18);
			lblOutAR_HD = new JLabel("16:9");
			lblOutAR_HD.setHorizontalAlignment(SwingConstants.CENTER);
			lblOutAR_HD.setFont(MTBeanConstants.fnt10);
			outMonitor_HD_Panel.add(lblOutAR_HD);
			// Top caption across the 16:9 frame at x=15, y=8, width 168.
			lblOutAR_HD.setBounds(IMAGE_MONITOR_169_BOUNDS[0]+5, 
									   IMAGE_MONITOR_169_BOUNDS[1]+3,
					                   IMAGE_MONITOR_169_BOUNDS[2]-10, 18);

			// setupMonitors_HD sets the bounds and text later, once the input format is known.
			lblInFormat_HD = new JLabel("Input");
			lblInFormat_HD.setHorizontalAlignment(SwingConstants.CENTER);
			lblInFormat_HD.setFont(MTBeanConstants.fnt10);
			inMonitor_HD_Panel.add(lblInFormat_HD);
			
			
			 
			// MASKS ************************************
			setupMasksTab_HD();
			//**************************************************
			// TIMING ************************************
			addHDTiming();
			//**************************************************
			
			// ADVANCED ************************************
			setupAdvTab_HD();
			//**************************************************
			
			// META FIELDS ********************************
			addHDMeta();
			// **************************************************
			
			// Place presets here.
			
			presetsToggle_HD = new ToggleGroup ("Presets", 5, true);
			// The presets group starts on the ARC sub-tab. stateChanged may later add it to
			// Timing; a Swing component has one parent, so that moves it.
			presetsToggle_HD.setFramed(true);
			pnl_HD_ARC_1.add(presetsToggle_HD, PRESET_CONSTRAINT);
			presetsToggle_HD.addSelectionListener(this);

			
			JLabel lblIn = new JLabel ("Input");
			lblIn.setFont(MTBeanConstants.fnt10);
			lblIn.setHorizontalAlignment(JLabel.CENTER);
			// Captions above the two preview columns.
			pnlHD_ARC.add(lblIn, new MTGridLayoutConstraint(0, 0, 1, 1));
			
			JLabel lblOut = new JLabel("Output");
			lblOut.setFont(MTBeanConstants.fnt10);
			lblOut.setHorizontalAlignment(JLabel.CENTER);
			pnlHD_ARC.add(lblOut, new MTGridLayoutConstraint(0, 1, 1, 1));
			
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    
	/**
	 * Timing sub-tab: a total-delay label on top, then vertical and horizontal timing sliders and
	 * a field-mode combo. Each control reports changes to valueChanged, which recomputes the
	 * label.
	 */
	private void addHDTiming() {
		JPanel pnl = new JPanel();
	    pnl.setLayout(new MTGridLayout(20, 4));
	    pane_HD.addTab("Timing", pnl);
	    
	    lblTotalDelay_HD = new JLabel();
		lblTotalDelay_HD.setFont(MTBeanConstants.fnt10);
		pnl.add(lblTotalDelay_HD, new MTGridLayoutConstraint(0,0,2,4));
	        
	    sliderTimingV_HD = (MTSliderH) insertItem(pnl, "vVTiming_HD", "vVTiming_HD_INFO", 2, 0, 4, 4, 5);
	    sliderTimingV_HD.setBeanValueChangeListener(this);
	    
	    sliderTimingH_HD = (MTSliderH) insertItem(pnl, "vHTiming_HD", "vHTiming_HD_INFO", 6, 0, 4, 4, 5);
	    sliderTimingH_HD.setBeanValueChangeListener(this);
	    hdFieldMode = (MTComboBox) insertItem(pnl, "dFieldMode", "dFieldMode_INFO", 10, 0, 4, 3, 7);
	    hdFieldMode.setBeanValueChangeListener(this);
	    // Cell-layout tweak; if it fails, the failure is ignored and the default layout stays.
	    try { hdFieldMode.setCellsForComponents(2, 1); } catch (Exception e) { }
	}
	
	/**
	 * Binds a bean to a key and info key, adds it to components and places it in the inset, which
	 * then fills the cell in parent. The bean must be a JPanel; otherwise the cast throws
	 * ClassCastException after the bean is already registered.
	 */
	private void addInInset(JPanel parent, InsetPanel inset, ProxyProcessor comp, 
			String key, String keyI, MTGridLayoutConstraint cns) throws Exception {
		
		inset.setLayout(new BoxLayout(inset, BoxLayout.X_AXIS));
		comp.setParamID(key);
		comp.setParamIDInfo(keyI);
		components.add(comp);
		inset.add((JPanel) comp);
		parent.add(inset, cns);
	}
	
	/**
	 * Meta sub-tab: closed-caption and timecode presence indicators, each paired with an insert
	 * combo, and a blanking combo. Errors are printed and leave the rest of the tab unbuilt.
	 */
	private void addHDMeta() {
	    try {
	    	JPanel pnl = new JPanel();
	    	pnl.setLayout(new MTGridLayout(20, 2));
	    	pane_HD.addTab("Meta", pnl);
	    
	    	JPanel ccPanel = createGroupPane (pnl, "Closed Captions", 2, 1, 0, 0, 6, 1);
	    	InsetPanel inset = new InsetPanel(0, 2, 0, 2);
	    	MTOneImageStatus onImageSt = new MTOneImageStatus();
	    	addInInset(ccPanel, inset, onImageSt, 
	    			"dCCPresence", "dCCPresence_INFO", 
	    			new MTGridLayoutConstraint(0, 0, 1, 1));
	   		
	   		MTComboBox cmb = (MTComboBox) insertItem(ccPanel, "vCCInsert_HD", "vCCInsert_HD_INFO", 
	   				1, 0, 1, 1, 7);
	   		cmb.setFramed(false);
	   		
	   		JPanel tcPanel = createGroupPane (pnl, "Timecode", 2, 1, 6, 0, 6, 1);
	   		inset = new InsetPanel(0, 2, 0, 2);
	   		onImageSt = new MTOneImageStatus();
	   		addInInset(tcPanel, inset, onImageSt, 
	    			"vSdiTimecode", "vSdiTimecode_INFO", 
	    			new MTGridLayoutConstraint(0, 0, 1, 1));
	   		
	   		cmb = (MTComboBox) insertItem(tcPanel, "vTCInsert_HD", "vTCInsert_HD_INFO", 
   				1, 0, 1, 1, 7);
	   		cmb.setFramed(false);
	   		
	   		JPanel blPanel = createGroupPane (pnl, "Blanking", 1, 1, 12, 0, 4, 1);
	   		cmb = (MTComboBox) insertItem(blPanel, "vVBIInsert_HD", "vVBIInsert_HD_INFO", 
   				0, 0, 1, 1, 7);
	   		cmb.setFramed(false);
	    }catch(Exception e) {
	       e.printStackTrace();
	       
	    }
	}

	/**
	 * Advanced sub-tab: detail enhancer and MPEG mode under image processing, plus a
	 * background-color swatch and a button that opens the YCbCr dialog through actionPerformed.
	 */
	private void setupAdvTab_HD() {
	    try {
	    	JPanel pnl = new JPanel();
	    	pnl.setLayout(new MTGridLayout(16, 8));
	    	
	    	pane_HD.addTab("Advanced", pnl);
	    	JPanel pnlImageProc =  createGroupPane (pnl, "Image processing", 3, 1, 0, 0, 6, 5);
	    	insertItem(pnlImageProc, "vDetailEnhancer", "vDetailEnhancer_INFO", 1, 0, 2, 1, 5);

	    	InsetPanel inset = new InsetPanel(2, 2, 0, 2);
	    	MTComboBox cmb = new MTComboBox();
	    	addInInset(pnlImageProc, inset, cmb, 
	    			"vMPEGProcMode", "vMPEGProcMode_INFO", 
	   				new MTGridLayoutConstraint(0, 0, 1, 1));
	   		
	    	cmb.setFramed(false);
	    	cmb.setUseInset(false);
	    	cmb.setCellsForComponents(2,1);
	    	
	    	// Background Panel
	    	JPanel pnlBG = createGroupPane (pnl, "Background color",
	    									1, 11, 8, 0, 3, 5);
	    	// XLabelUI paints this swatch in its background color. The adapter sets that color
	    	// when vBG_COLOR_HD arrives.
	    	lblSampleBg_HD = new JLabel();
	    	lblSampleBg_HD.setOpaque(true);
	    	lblSampleBg_HD.setBorder(BorderFactory.createEtchedBorder());
	    	lblSampleBg_HD.setUI(new XLabelUI());
	    	pnlBG.add(lblSampleBg_HD, new MTGridLayoutConstraint(0, 0, 1, 5));
	    	
	    	btnBg_HD = new JButton("Change...");
	    	btnBg_HD.setFont(MTBeanConstants.fnt10);
	    	btnBg_HD.addActionListener(this);
	    	pnlBG.add(btnBg_HD, new MTGridLayoutConstraint(0, 6, 1, 5));
	    	
	    }catch(Exception e) {
	        e.printStackTrace();
	        
	    }
	}
	
	/**
	 * Masks group in the ARC sub-tab, with left and right spins under Horizontal and top and
	 * bottom under Vertical. All four report to rcImpl, which sends the vHD_Mask* values.
	 */
	private void setupMasksTab_HD() {
		 
		JPanel pnlMasks = createGroupPane (pnl_HD_ARC_1, "Masks",1,2,1,1,1,2);
		JPanel horz = createGroupPane (pnlMasks, "Horizontal",2,1,0,0,1,1);
		JPanel vert = createGroupPane (pnlMasks, "Vertical",2,1,0,1,1,1);
		
		spin_maskLeft_HD  = new SpinButton(true, LEFT_STR,  true, false, 1, 1, 0, 0, 1, 1);
		horz.add(spin_maskLeft_HD, new MTGridLayoutConstraint(0, 0, 1, 1));
		spin_maskLeft_HD.addRangeControlledListener(rcImpl);
		
		spin_maskRight_HD = new SpinButton(true, RIGHT_STR, true, false, 1, 1, 0, 0, 1, 1);
		horz.add(spin_maskRight_HD, new MTGridLayoutConstraint(1, 0, 1, 1));
		spin_maskRight_HD.addRangeControlledListener(rcImpl);
		
		spin_maskTop_HD  = new SpinButton(true, TOP_STR,   true, false, 1, 1, 0, 0, 1, 1);
		vert.add(spin_maskTop_HD, new MTGridLayoutConstraint(0, 0, 1, 1));
		spin_maskTop_HD.addRangeControlledListener(rcImpl);
		
		spin_maskBottom_HD = new SpinButton(true, BOTTOM_STR, true, false, 1, 1, 0, 0, 1, 1);
		vert.add(spin_maskBottom_HD, new MTGridLayoutConstraint(1, 0, 1, 1));
		spin_maskBottom_HD.addRangeControlledListener(rcImpl);
		
		
		// Sets the initial GUI state before any device value arrives. The horizontal pair and the
		// vertical pair get different fixed arguments.
		spin_maskLeft_HD.updateGui(0, 60, 4, 8, 0, null, true);
		spin_maskTop_HD.updateGui(0, 30, 2, 4, 0, null, true);
		
		spin_maskRight_HD.updateGui(0, 60, 4, 8, 0, null, true);
		spin_maskBottom_HD.updateGui(0, 30, 2, 4, 0, null, true);
		
	}
	
	/**
	 * Rebuilds the video-processing tab from rgbMode, with the overall gain slider always first.
	 * Only mode 0 adds the luma, chroma, black offset, hue and blue and red gain sliders. For any
	 * other value, including the initial -1, only the gain slider shows.
	 */
	private void updateRGBMode() {
		// Removes every slider first, so repeated calls don't stack duplicates.
		pnlVideoProc.removeAll();
		
		pnlVideoProc.add(sliderAllGain, sl0Cons);
			
		switch (rgbMode) {
			case 0:
				{
					pnlVideoProc.add(sliderLuma_G, sl1Cons);
					pnlVideoProc.add(sliderChroma, sl2Cons);
					pnlVideoProc.add(sliderBlack_Offset_G, sl3Cons);
					pnlVideoProc.add(sliderHue, sl4Cons);
					pnlVideoProc.add(sliderB, sl5Cons);
					pnlVideoProc.add(sliderR, sl6Cons);
					pnlVideoProc.validate();
					sliderLuma_G.invalidate();
					
					sliderChroma.invalidate();
					sliderBlack_Offset_G.invalidate();
					sliderHue.invalidate();
					// Rebinds the luma slider to vLuma in the bean map and reprocesses its data;
					// the other three sliders are only reprocessed.
					setParamID(sliderLuma_G, "vLuma", "vLuma_INFO");
					
					refresh(sliderChroma);
					refresh(sliderBlack_Offset_G);
					refresh(sliderHue);
				}
				break;
	    }
		
		pnlVideoProc.validate();
		pnlVideoProc.repaint();
	}
	
	/**
	 * Makes a bean re-read and redisplay its stored data.
	 */
	private void refresh(ProxyProcessor bean) {
		bean.processAllData();
	}
	
	/**
	 * Binds a bean to a key, maps both the key and the info key to it in the inherited beans map,
	 * then reprocesses its data. Failures are printed, and whatever part of the binding ran before
	 * the failure stays.
	 */
	private void setParamID(ProxyProcessor bean, String key, String key_INFO) {
		try {
			bean.setParamID(key); bean.setParamIDInfo(key_INFO);
			super.beans.put(key, bean); super.beans.put(key_INFO, bean);
			bean.processAllData();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates the video-processing tab and binds the sliders to their keys without placing them;
	 * updateRGBMode lays them out once rgbMode is known. rgbMode starts at -1, so only the gain
	 * slider can appear until a mode arrives.
	 */
	private void setupVProcPanel() {
		rgbMode = -1;
		pnlVideoProc = insertTab(LINE_VPROC, LINE_VPROC_TXT, 18, 4);
		sliderAllGain = new MTSliderH();sliderChroma = new MTSliderH();sliderLuma_G = new MTSliderH();
		sliderB = new MTSliderH();sliderR = new MTSliderH();sliderBlack_Offset_G = new MTSliderH();
		slider_Offset_B = new MTSliderH();slider_Offset_R = new MTSliderH();sliderHue = new MTSliderH();
		try {
			sliderAllGain.setParamID("vAllGain"); sliderAllGain.setParamIDInfo("vAllGain_INFO");
			components.add(sliderAllGain);
			
			sliderHue.setParamID("vHue"); sliderHue.setParamIDInfo("vHue_INFO");
			components.add(sliderHue);
			
			sliderLuma_G.setParamID("vLuma"); sliderLuma_G.setParamIDInfo("vLuma_INFO");
			components.add(sliderLuma_G);
			
			sliderChroma.setParamID("vChroma"); sliderChroma.setParamIDInfo("vChroma_INFO");
			components.add(sliderChroma);
			
			sliderB.setParamID("vBGain"); sliderB.setParamIDInfo("vBGain_INFO");
			components.add(sliderB);
			
			sliderR.setParamID("vRGain"); sliderR.setParamIDInfo("vRGain_INFO");
			components.add(sliderR);
			
			sliderBlack_Offset_G.setParamID("vOffsetG"); sliderBlack_Offset_G.setParamIDInfo("vOffsetG_INFO");
			components.add(sliderBlack_Offset_G);
			
			slider_Offset_B.setParamID("vOffsetB"); slider_Offset_B.setParamIDInfo("vOffsetB_INFO");
			components.add(slider_Offset_B);
			
			slider_Offset_R.setParamID("vOffsetR"); slider_Offset_R.setParamIDInfo("vOffsetR_INFO");
			components.add(slider_Offset_R);
        }catch (Exception e) {}
	}

	/**
	 * Test tab holding a single vTest control; a failure is printed and leaves the tab empty.
	 */
	private void setupTestPanel() {
		JPanel pnlTest = insertTab(LINE_TEST, LINE_TEST_TXT, 18, 8);
		try {
			insertItem(pnlTest, "vTest", "vTest_INFO", 
		            	2, 2, 2, 4, 2);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the current HD crop, position, size and anamorphism values from the proxy and pushes
	 * them to the spins and previews. Integer *Int values feed the monitors. Double values are
	 * fractions shown ×100, so vHD_Hcrop 0.125 shows as 12.5. A missing value stays -1, and a
	 * monitor is updated only when at least one of its values was found.
	 */
	private void update_HD_ARC() {
    	
    	try {
    		// -1 marks a value the proxy did not have. It is still passed to setCrops whenever
    		// another value set updateIN.
    		int _vcrop_lines = -1, _vpos_lines   = -1, _hcrop_pixels = -1, _hpos_pixels  = -1, _side_pixels  = -1;

    		boolean updateIN = false, updateOUT = false;
    		MTParameter param = (MTParameter) super.proxy.getParameter("vHD_HcropInt");
    		if(param != null) {
    		    _hcrop_pixels = ((Integer) param.getValue()).intValue();
    		    updateIN = true;
    		}
    		
    		param = (MTParameter) super.proxy.getParameter("vHD_Hcrop");
    		if(param != null) {
    		    Double d = (Double) param.getValue();
    		    
    		    
    		    hd_spin_hcrop.updateValue((d.doubleValue()*100));
    		}
    		
    		// The pan value is both shown on its spin and passed to the input preview.
    		param = (MTParameter) super.proxy.getParameter("vHD_Hpos_IC");
    		if(param != null) {
    		    _hpos_pixels = ((Integer) param.getValue()).intValue();
    		    hd_spin_col.updateValue(_hpos_pixels);
    		    updateIN = true;
    		}
    		
    		param = (MTParameter) super.proxy.getParameter("vHD_VcropInt");
    		if(param != null) {
    		    _vcrop_lines = ((Integer) param.getValue()).intValue();
    		    updateIN = true;
    		}
    	
    		param = (MTParameter) super.proxy.getParameter("vHD_Vcrop");
    		if(param != null) {
    		    Double d = (Double) param.getValue();
    		    
    		    hd_spin_vcrop.updateValue((d.doubleValue()*100));
    		}
    		
    		param = (MTParameter) super.proxy.getParameter("vHD_Vpos_IC");
    		if(param != null) {
    		    _vpos_lines = ((Integer) param.getValue()).intValue();
    		    hd_spin_line.updateValue(_vpos_lines);
    		    updateIN = true;
    		}
    		
    		
    		// A side-panel size sets both flags, so both monitors are updated.
    		param = (MTParameter) super.proxy.getParameter("vHD_HSizeInt");
    		if(param != null) {
    		    updateOUT = true;
    		    _side_pixels = ((Integer) param.getValue()).intValue();
    		    
    		    updateIN = true;
    		}
    		
    		param = (MTParameter) super.proxy.getParameter("vHD_HSize");
    		if(param != null) {
    		    Double d = (Double) param.getValue();
    		    
    		    hd_spin_side_lbox.updateValue((d.doubleValue()*100));
    		}
    		
    		// Anamorphism only updates its control, not the monitors.
    		param = (MTParameter) super.proxy.getParameter("vHD_Ana");
    		if(param != null) {
    		    Double d = (Double) param.getValue();
    		    
    		    hd_spin_ana.updateValue((d.doubleValue()*100));
    		}
    		if(updateOUT) {
    			// HD always passes 0 as the first argument; only SD passes a letterbox line count
    			// there.
    			outMonitor_HD.setSides(0, _side_pixels);
    		}
     		if(updateIN) {
    			inMonitor_HD.setCrops(_vcrop_lines, _vpos_lines, _hcrop_pixels, _hpos_pixels);
    		}
    		// Repaints even when no value was found.
    		inMonitor_HD.repaint();
    		
    	}catch(Exception e) {
    	    e.printStackTrace();
    	}
    }
    
	/**
	 * Reads inFormat, vPreset_HD and vHDOutFormat and derives table indexes, hd_type, 4:3 or 16:9
	 * input framing and the preview image type. It then resizes and re-adds both HD monitors and
	 * refreshes the input caption. It must run before update_HD_ARC so crops apply to the new
	 * dimensions. Errors are printed, and the previews stay as they were at that point.
	 */
	private void setupMonitors_HD() {
		try {
			int idxFreq = 0;
			
			// Resets the drawing origin of both monitors before they are resized.
			inMonitor_HD.setStartCoordinates(0, 0);
			outMonitor_HD.setStartCoordinates(0, 0);
			
			
			MTParameter param = (MTParameter) super.proxy.getParameter("inFormat");
    		if(param != null) {
    			inFormat_val = ((Integer) param.getValue()).intValue();
    		}
			
    		param = (MTParameter) super.proxy.getParameter("vPreset_HD");
    		if(param != null) {
    			presetHD_val = ((Integer) param.getValue()).intValue();
    		}
    		
    		param = (MTParameter) super.proxy.getParameter("vHDOutFormat");
    		if(param != null) {
    			hdOut_val = ((Integer) param.getValue()).intValue();
    		}
			
    		// The input preview is 16:9 unless format 0 or 1 is combined with preset 0, 1 or 2.
    		boolean input_169 = true;
    		int hd_idx_Vmax_IN = 0, hd_idx_Hmax_IN = 0;
    		int hd_idx_Vmax_OUT = 0, hd_idx_Hmax_OUT = 0;
    		int inputImageProviderType = 0;
    		
    		// Picks indexes into the MAX_TABLE and FREQ_TAB tables. Example: inFormat 3 gives
    		// idxFreq 2 with Hmax_IN 2 and Vmax_IN 3. The output uses Hmax 2 and Vmax 3 when
    		// vHDOutFormat is 0, otherwise 1 and 2. A value outside 0–5 leaves every index at 0.
    		switch(inFormat_val) {
    			case 0:
    				idxFreq = 0;
    				hd_idx_Hmax_IN = 0;
    				hd_idx_Vmax_IN =  0;
    				hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
    			    hd_idx_Vmax_OUT = hdOut_val == 0 ? 3 : 2;
    				if(presetHD_val <= 2) {
    				    input_169 = false;
    				}
    				break;
    			case 1:
    				idxFreq = 1;
    				hd_idx_Hmax_IN = 0;
    				hd_idx_Vmax_IN = 1;
    				hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
    			    hd_idx_Vmax_OUT = hdOut_val == 0 ? 3 : 2;
    				if(presetHD_val <= 2) {
        				input_169 = false;
        			}
    				break;
    			case 2:case 3:
    				if(inFormat_val == 2) {
    					idxFreq = 0;
    				}
    				else {
    					idxFreq = 2;
    				}
    				hd_idx_Hmax_IN = 2;
    				hd_idx_Vmax_IN =  3;
    				hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
    			    hd_idx_Vmax_OUT = hdOut_val == 0 ? 3 : 2;
    				break;
    			case 4:case 5:
    				if(inFormat_val == 4) {
    					idxFreq = 0;
    				}
    				else {
    					idxFreq = 1;
    				}
    				hd_idx_Hmax_IN = 1;
    				hd_idx_Vmax_IN =  2;
    				hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
    			    hd_idx_Vmax_OUT = hdOut_val == 0 ? 3 : 2;
    				break;
    		}
    		
    		
    		// hd_type is 1 (side panels) for formats 0–1 with preset ≤2, or for other formats with
    		// preset 1; everything else gives 0 (crop). Example: inFormat 4 with preset 1 gives 1,
    		// and inFormat 0 with preset 3 gives 0.
    		if(inFormat_val <= 1) {
    			if(presetHD_val <= 2) {
    				hd_type = 1;
    			}
    			else {
    				hd_type = 0;
    			}
    		}
    		else {
    			if(presetHD_val == 1) {
    				hd_type = 1;
    			}
    			else {
    				hd_type = 0;
    			}
    		}
    		
    		// Index into IMAGE_PROVIDER for the selected aspect preset.
    		if(inFormat_val <= 1) {
    			// Example: inFormat 1 with preset 4 gives type 3, and inFormat 2 with preset 1
    			// gives type 5. A preset that matches no branch leaves type 0.
    			if(presetHD_val == 0) {
    				inputImageProviderType = 0;
    			}
    			else if(presetHD_val == 1) {
    				inputImageProviderType = 1;
    			}
    			else if(presetHD_val == 2) {
    				inputImageProviderType = 2;
    			}
    			else if(presetHD_val == 3) {
    				inputImageProviderType = 0;
    			}
    			else if(presetHD_val == 4) {
    				inputImageProviderType = 3;
    			}
    			else if(presetHD_val == 5) {
    				inputImageProviderType = 4;
    			}
    		}
    		else {
    			if(presetHD_val == 0) {
    				inputImageProviderType = 0;
    			}
    			else if(presetHD_val == 1) {
    				inputImageProviderType = 5;
    			}
    			else if(presetHD_val == 2) {
    				inputImageProviderType = 3;
    			}
    			else if(presetHD_val == 3) {
    				inputImageProviderType = 4;
    			}
    		}
    		
		    inMonitor_HD.setInputType(IMAGE_PROVIDER[inputImageProviderType]);
		    
			// The HD output preview is always laid out as 16:9 at 160×90, whatever vHDOutFormat
			// is.
			outMonitor_HD.setDimensions(MAX_TABLE_Vmax[hd_idx_Vmax_OUT], MAX_TABLE_Hmax[hd_idx_Hmax_OUT], 
					                     H169_MONITOR, V169_MONITOR);
     	    // Each monitor is removed, given new bounds and added back, and the panel is then
     	    // validated and repainted, so the new size and frame image show.
     	    outMonitor_HD_Panel.remove(outMonitor_HD);
    	    
    	    outMonitor_HD_Panel_UI.is_169 = true;
    	    outMonitor_HD.setBounds(IN_MONITOR_169_BOUNDS[0], IN_MONITOR_169_BOUNDS[1], 
					 				IN_MONITOR_169_BOUNDS[2], IN_MONITOR_169_BOUNDS[3]);
    	    
		    outMonitor_HD_Panel.add(outMonitor_HD);
		    outMonitor_HD_Panel.validate();
			outMonitor_HD.invalidate();
			outMonitor_HD.validate();
			outMonitor_HD_Panel.repaint();
    	    
			inMonitor_HD_Panel.remove(inMonitor_HD);
			inMonitor_HD_Panel_UI.is_169 = input_169;
			
			if(input_169) {
				inMonitor_HD.setDimensions(MAX_TABLE_Vmax[hd_idx_Vmax_IN], MAX_TABLE_Hmax[hd_idx_Hmax_IN], 
		                H169_MONITOR, V169_MONITOR);
				
				inMonitor_HD.setBounds(IN_MONITOR_169_BOUNDS[0], IN_MONITOR_169_BOUNDS[1], 
									 IN_MONITOR_169_BOUNDS[2], IN_MONITOR_169_BOUNDS[3]);
				
	    	    // Caption near the bottom of the 16:9 frame: x=15, y=5+136-23+2=120, width 168.
	    	    lblInFormat_HD.setBounds(
								IMAGE_MONITOR_169_BOUNDS[0]+5, 
								IMAGE_MONITOR_169_BOUNDS[1]+
								IMAGE_MONITOR_169_BOUNDS[3]-23+2,
				                IMAGE_MONITOR_169_BOUNDS[2]-10, 18);
			}
			else {
				inMonitor_HD.setDimensions(MAX_TABLE_Vmax[hd_idx_Vmax_IN], MAX_TABLE_Hmax[hd_idx_Hmax_IN], 
		                H43_MONITOR, V169_MONITOR);
				inMonitor_HD.setBounds(IN_MONITOR_43_BOUNDS[0], IN_MONITOR_43_BOUNDS[1], 
									 IN_MONITOR_43_BOUNDS[2], IN_MONITOR_43_BOUNDS[3]);
	    	    // For 4:3 framing the caption sits at x=15, y=119, width 128.
	    	    lblInFormat_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0]+5, 
										 IMAGE_MONITOR_43_BOUNDS[1]+
										 IMAGE_MONITOR_43_BOUNDS[3]-23+1,
					                     IMAGE_MONITOR_43_BOUNDS[2]-10, 18);
			}
			inMonitor_HD_Panel.add(inMonitor_HD);
			inMonitor_HD_Panel.validate();
			inMonitor_HD.invalidate();
			inMonitor_HD.validate();
			inMonitor_HD_Panel.repaint();
			pane_HD.repaint();
			
			// Enables the controls that apply to the new hd_type.
			activateBeans_HD();
			
			// Caption of the form "<H> x <V> <freq>", built from the tables at the computed
			// indexes.
			lblInFormat_HD.setText(
					MAX_TABLE_Hmax_STR[hd_idx_Hmax_IN]+" x "+
					MAX_TABLE_Vmax_STR[hd_idx_Vmax_IN]+" "+ FREQ_TAB_STR[idxFreq]);
			
    	}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Crop type (0) enables horizontal crop and pan and disables the side-panel controls; side
	 * type (1) does the reverse. The vertical crop and anamorphism controls are left as they are.
	 */
	private void activateBeans_HD() {
		hd_spin_hcrop.setEnabled(hd_type == 0);
		lockHcrop_HD.setEnabled(hd_type == 0);
		hd_spin_col.setEnabled(hd_type == 0);
		centerHcrop_HD.setEnabled(hd_type == 0);
		
		hd_spin_side_lbox.setEnabled(hd_type != 0);
		lockSideLbox_HD.setEnabled(hd_type != 0);
	}
	
	// ************************************* SD ******************************************************************
	private void setupSDPanel() {
		// Mirrors setupHDPanel with SD keys. Unlike HD, the output preview gets a format combo at
		// its top and an "Output" caption whose bounds are set later, because the SD output can be
		// 4:3 or 16:9. The size control also serves letterbox.
		try {
			pnlSD_ARC = insertTab(LINE_SD, LINE_SD_TXT, LINES_PANEL, 2);
			pane_SD = new JTabbedPane();
			pnlSD_ARC.add(pane_SD, new MTGridLayoutConstraint(13, 0, 21, 2));
			pane_SD.setFont(MTBeanConstants.fnt10);
			pnl_SD_ARC_1 = new JPanel();
			pane_SD.addTab("ARC", pnl_SD_ARC_1);
    		pnl_SD_ARC_1.setLayout(new MTGridLayout(2, 3));

			
			JPanel inputGrp = createGroupPane (pnl_SD_ARC_1, "Input",18,12,0,0,1,2);
			JPanel outputGrp = createGroupPane (pnl_SD_ARC_1, "Output",18,6,0,2,1,1);
			
			sd_spin_vcrop = new SpinButton3(true, true, VCROP_STR, true, false,
											1,4,0, 0,1,3);
			lockVcrop_SD = (MTLockToggleButton)
				insertItem(sd_spin_vcrop.getInsidePanel(), "vSD_VcropLock", "vSD_VcropLock_INFO",0,3,
						1,1,19);
			lockVcrop_SD.setCategory(0);
			inputGrp.add(sd_spin_vcrop, new MTGridLayoutConstraint(0, 0, 7, 6));
			sd_spin_vcrop.addDoubleRangeControlledListener(this);

			sd_spin_line = new SpinButton3(true, true, TILT_STR, true, false,
											6,4,0, 0,3,3);
			centerVcrop_SD = (MTCheckBox)
				insertItem(sd_spin_line.getInsidePanel(), "vSD_VcropCenter", "vSD_VcropCenter_INFO",3,1,
						3,2,2);
			centerVcrop_SD.setFramed(false);
			inputGrp.add(sd_spin_line, new MTGridLayoutConstraint(7, 0, 11, 6));
			sd_spin_line.addDoubleRangeControlledListener(this);
			
			sd_spin_hcrop = new SpinButton3(true, true, HCROP_STR, true, false,
										1,4,0, 0,1,3);
			lockHcrop_SD = (MTLockToggleButton)
				insertItem(sd_spin_hcrop.getInsidePanel(), "vSD_HcropLock", "vSD_HcropLock_INFO",0,3,
						1,1,19);
			lockHcrop_SD.setCategory(0);
			inputGrp.add(sd_spin_hcrop, new MTGridLayoutConstraint(0, 6, 7, 6));
			sd_spin_hcrop.addDoubleRangeControlledListener(this);

			sd_spin_col = new SpinButton3(true, true, PAN_STR, true, false, 6,
											4,0, 0,3,3);
			centerHcrop_SD = (MTCheckBox)
				insertItem(sd_spin_col.getInsidePanel(), "vSD_HcropCenter", "vSD_HcropCenter_INFO",3,1,
						3,2,2);
			centerHcrop_SD.setFramed(false);
			inputGrp.add(sd_spin_col, new MTGridLayoutConstraint(7, 6, 11, 6));
			sd_spin_col.addDoubleRangeControlledListener(this);
			
			sd_spin_side_lbox = new SpinButton3(true, true, SIDE_STR, true, false,
										1,4,0, 0,1,3);
			lockSideLbox_SD = (MTLockToggleButton)
				insertItem(sd_spin_side_lbox.getInsidePanel(), "vSD_HVSizeLock", "vSD_HVSizeLock_INFO",0,3,
						1,1,19);
			lockSideLbox_SD.setCategory(0);
			outputGrp.add(sd_spin_side_lbox, new MTGridLayoutConstraint(0, 0, 7, 6));
			
			sd_spin_side_lbox.addDoubleRangeControlledListener(this);

			sd_spin_ana = new SpinButton3(true, true, ANA_STR, true, false,
										1,4,0, 0,1,3);
			lockAna_SD = (MTLockToggleButton)
				insertItem(sd_spin_ana.getInsidePanel(), "vSD_AnaLock", "vSD_AnaLock_INFO",0,3,
						1,1,19);
			lockAna_SD.setCategory(0);
			outputGrp.add(sd_spin_ana, new MTGridLayoutConstraint(7, 0, 7, 6));
			sd_spin_ana.addDoubleRangeControlledListener(this);
			
			DynamicInputRatioImageProvider imageProvider = new DynamicInputRatioImageProvider();
			inMonitor_SD = new InputMonitor_AR(imageProvider);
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
			
			JLabel lblAspect_SD = new JLabel("Aspect");
			lblAspect_SD.setFont(MTBeanConstants.fnt10);
			inMonitor_SD_Panel.add(lblAspect_SD);
			lblAspect_SD.setBounds(IMAGE_MONITOR_43_BOUNDS[0]+2, 
								   IMAGE_MONITOR_43_BOUNDS[1]+3,35,18);
			cmbPreset_SD = new MTComboBox();
			cmbPreset_SD.setFramed(false);
			cmbPreset_SD.setUseInset(false);
			cmbPreset_SD.setCellsForComponents(0, 1);
			cmbPreset_SD.setParamID("vPreset_SD"); cmbPreset_SD.setParamIDInfo("vPreset_SD_INFO");
			components.add(cmbPreset_SD);
			inMonitor_SD_Panel.add(cmbPreset_SD);
			cmbPreset_SD.setBounds(IMAGE_MONITOR_43_BOUNDS[0]+37, IMAGE_MONITOR_43_BOUNDS[1]+3,
					IMAGE_MONITOR_43_BOUNDS[2]-40, 18);
			
			cmbOut_SD = new MTComboBox();
			cmbOut_SD.setFramed(false);
			cmbOut_SD.setUseInset(false);
			cmbOut_SD.setParamID("vAspectRatioOut"); cmbOut_SD.setParamIDInfo("vAspectRatioOut_INFO");
			components.add(cmbOut_SD);
			outMonitor_SD_Panel.add(cmbOut_SD);
			// x=15, y=8, width 128, across the top of the 4:3 frame area.
			cmbOut_SD.setBounds(IMAGE_MONITOR_43_BOUNDS[0]+5, IMAGE_MONITOR_43_BOUNDS[1]+3,
			        IMAGE_MONITOR_43_BOUNDS[2]-10, 18);
			lblOutFormat_SD = new JLabel("Output");
			lblOutFormat_SD.setHorizontalAlignment(SwingConstants.CENTER);
			lblOutFormat_SD.setFont(MTBeanConstants.fnt10);
			outMonitor_SD_Panel.add(lblOutFormat_SD);

			lblInFormat_SD = new JLabel("Input");
			lblInFormat_SD.setHorizontalAlignment(SwingConstants.CENTER);
			lblInFormat_SD.setFont(MTBeanConstants.fnt10);
			inMonitor_SD_Panel.add(lblInFormat_SD);
			
			// MASKS ************************************
			setupMasksTab_SD();
			//**************************************************
			// TIMING ************************************
			addSDTiming();
			//**************************************************
			
			// ADVANCED *
			setupAdvTab_SD();
			//*********************************************
			
			addSDMeta();
			
			// Place presets here.
			presetsToggle_SD = new ToggleGroup ("Presets", 5, true);
			presetsToggle_SD.setFramed(true);
			pnl_SD_ARC_1.add(presetsToggle_SD, PRESET_CONSTRAINT);
			presetsToggle_SD.addSelectionListener(this);

			JLabel lblIn = new JLabel ("Input");
			lblIn.setFont(MTBeanConstants.fnt10);
			lblIn.setHorizontalAlignment(JLabel.CENTER);
			pnlSD_ARC.add(lblIn, new MTGridLayoutConstraint(0, 0, 1, 1));
			
			JLabel lblOut = new JLabel("Output");
			lblOut.setFont(MTBeanConstants.fnt10);
			lblOut.setHorizontalAlignment(JLabel.CENTER);
			pnlSD_ARC.add(lblOut, new MTGridLayoutConstraint(0, 1, 1, 1));
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Advanced SD sub-tab: an enhancer mode combo, horizontal and vertical detail sliders, and the
	 * background-color swatch and button. Errors are logged and stop the build.
	 */
	private void setupAdvTab_SD() {
	    try {

	    	JPanel pnl = new JPanel();
	    	pnl.setLayout(new MTGridLayout(16, 8));
	    	pane_SD.addTab("Advanced", pnl);
	    	JPanel pnlImageProc =  createGroupPane (pnl, "Image Processing", 5, 1, 0, 0, 10, 5);
	    	MTComboBox cmb = (MTComboBox) insertItem(pnlImageProc, "vHDetailEnhancerMODE", "vHDetailEnhancerMODE_INFO",0,0
	    										,1,1,7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1, 1);
	    	insertItem(pnlImageProc, "vHDetailEnhancer", "vHDetailEnhancer_INFO",1,0,2,1, 5);
	    	insertItem(pnlImageProc, "vVDetailEnhancer", "vVDetailEnhancer_INFO",3,0,2,1, 5);
	    	
	    	JLabel lbl = new JLabel("Output Background Color");
			lbl.setFont(MTBeanConstants.fnt10);
			pnl.add(lbl, 
	                new MTGridLayoutConstraint(6, 0, 1, 3));
	        
	        JPanel pnlBG = createGroupPane (pnl, "Background Color",
	                								1, 11, 10, 0, 3, 5);
	    	lblSampleBg_SD = new JLabel();
	    	lblSampleBg_SD.setOpaque(true);
	    	lblSampleBg_SD.setBorder(BorderFactory.createEtchedBorder());
	    	lblSampleBg_SD.setUI(new XLabelUI());
	    	pnlBG.add(lblSampleBg_SD, new MTGridLayoutConstraint(0, 0, 1, 5));
	    	
	    	btnBg_SD = new JButton("Change...");
	    	btnBg_SD.setFont(MTBeanConstants.fnt10);
	    	btnBg_SD.addActionListener(this);
	    	pnlBG.add(btnBg_SD, new MTGridLayoutConstraint(0, 6, 1, 5));
	    	
	    }catch(Exception e) {
	        log.error("setupAdvTab_SD", e);
	        
	    }
	}
	
	/**
	 * SD Timing sub-tab, built like the HD one, with a delay label, vertical and horizontal timing
	 * sliders and a field-mode combo that report to valueChanged.
	 */
	private void addSDTiming() {
		JPanel pnl = new JPanel();
	    pnl.setLayout(new MTGridLayout(20, 4));
	    pane_SD.addTab("Timing", pnl);
	    
	    lblTotalDelay_SD = new JLabel();
		lblTotalDelay_SD.setFont(MTBeanConstants.fnt10);
		pnl.add(lblTotalDelay_SD, new MTGridLayoutConstraint(0,0,2,4));
	    
	    sliderTimingV_SD = (MTSliderH) insertItem(pnl, "vVTiming_SD", "vVTiming_SD_INFO", 2, 0, 4, 4, 5);
	    sliderTimingV_SD.setBeanValueChangeListener(this);
	    
	    sliderTimingH_SD = (MTSliderH) insertItem(pnl, "vHTiming_SD", "vHTiming_SD_INFO", 6, 0, 4, 4, 5);
	    sliderTimingH_SD.setBeanValueChangeListener(this);
	    sdFieldMode = (MTComboBox) insertItem(pnl, "dFieldMode", "dFieldMode_INFO", 10, 0, 4, 3, 7);
	    sdFieldMode.setBeanValueChangeListener(this);
	    try { sdFieldMode.setCellsForComponents(2, 1); } catch (Exception e) { }
	}
	
	/**
	 * SD Meta sub-tab. Besides the HD set it adds timecode line and duplicate combos, so the
	 * timecode group has four rows and blanking moves to row 16.
	 */
	private void addSDMeta() {
	    try {
	    	JPanel pnl = new JPanel();
	    	pnl.setLayout(new MTGridLayout(20, 2));
	    	pane_SD.addTab("Meta", pnl);
	    
	    	JPanel ccPanel = createGroupPane (pnl, "Closed Captions", 2, 1, 0, 0, 6, 1);
	    	InsetPanel inset = new InsetPanel(0, 2, 0, 2);
	    	MTOneImageStatus onImageSt = new MTOneImageStatus();
	    	addInInset(ccPanel, inset, onImageSt, 
	    			"dCCPresence", "dCCPresence_INFO", 
	    			new MTGridLayoutConstraint(0, 0, 1, 1));
	   		
	   		MTComboBox cmb = (MTComboBox) insertItem(ccPanel, "vCCInsert_SD", "vCCInsert_SD_INFO", 
	   				1, 0, 1, 1, 7);
	   		cmb.setFramed(false);
	   		
	   		JPanel tcPanel = createGroupPane (pnl, "Timecode", 4, 1, 6, 0, 10, 1);
	   		inset = new InsetPanel(0, 2, 0, 2);
	   		onImageSt = new MTOneImageStatus();
	   		addInInset(tcPanel, inset, onImageSt, 
	    			"vSdiTimecode", "vSdiTimecode_INFO", 
	    			new MTGridLayoutConstraint(0, 0, 1, 1));
	   		
	   		cmb = (MTComboBox) insertItem(tcPanel, "vTCInsert_SD", "vTCInsert_SD_INFO", 
	   				1, 0, 1, 1, 7);
	   		cmb.setFramed(false);
	   		
	   		cmb = (MTComboBox) insertItem(tcPanel, "dTCLine", "dTCLine_INFO", 
	   				2, 0, 1, 1, 7);
	   		cmb.setFramed(false);
	   		
	   		cmb = (MTComboBox) insertItem(tcPanel, "dTCDuplicate", "dTCDuplicate_INFO", 
	   				3, 0, 1, 1, 7);
	   		cmb.setFramed(false);
	   		
	   		JPanel blPanel = createGroupPane (pnl, "Blanking", 1, 1, 16, 0, 4, 1);
	   		cmb = (MTComboBox) insertItem(blPanel, "vVBIInsert_SD", "vVBIInsert_SD_INFO", 
   				0, 0, 1, 1, 7);
	   		cmb.setFramed(false);
	   		
	    }catch(Exception e) {
	       e.printStackTrace();
		}
	}
	
	/**
	 * SD Masks group, built like the HD one, with all four spins reporting to rcImpl.
	 */
	private void setupMasksTab_SD() {
		JPanel pnlMasks = createGroupPane (pnl_SD_ARC_1, "Masks",1,2,1,1,1,2);
		JPanel horz = createGroupPane (pnlMasks, "Horizontal",2,1,0,0,1,1);
		JPanel vert = createGroupPane (pnlMasks, "Vertical",2,1,0,1,1,1);
		
		spin_maskLeft_SD  = new SpinButton(true, LEFT_STR,  true, false, 1, 1, 0, 0, 1, 1);
		horz.add(spin_maskLeft_SD, new MTGridLayoutConstraint(0, 0, 1, 1));
		spin_maskLeft_SD.addRangeControlledListener(rcImpl);
		
		spin_maskRight_SD = new SpinButton(true, RIGHT_STR, true, false, 1, 1, 0, 0, 1, 1);
		horz.add(spin_maskRight_SD, new MTGridLayoutConstraint(1, 0, 1, 1));
		spin_maskRight_SD.addRangeControlledListener(rcImpl);
		
		spin_maskTop_SD  = new SpinButton(true, TOP_STR,   true, false, 1, 1, 0, 0, 1, 1);
		vert.add(spin_maskTop_SD, new MTGridLayoutConstraint(0, 0, 1, 1));
		spin_maskTop_SD.addRangeControlledListener(rcImpl);
		
		spin_maskBottom_SD = new SpinButton(true, BOTTOM_STR, true, false, 1, 1, 0, 0, 1, 1);
		vert.add(spin_maskBottom_SD, new MTGridLayoutConstraint(1, 0, 1, 1));
		spin_maskBottom_SD.addRangeControlledListener(rcImpl);
		
		spin_maskLeft_SD.updateGui(0, 60, 4, 8, 0, null, true);
		spin_maskTop_SD.updateGui(0, 30, 2, 4, 0, null, true);
		
		spin_maskRight_SD.updateGui(0, 60, 4, 8, 0, null, true);
		spin_maskBottom_SD.updateGui(0, 30, 2, 4, 0, null, true);
		
	}
	
	/**
	 * SD counterpart of update_HD_ARC, where the size value depends on sd_type. Crop (0) zeroes
	 * the size control, side panels (1) read the vSD_HSize keys, and letterbox (2) reads the
	 * vSD_VSize keys. It relies on sd_type from the latest setupMonitors_SD.
	 */
	private void update_SD_ARC() {
    	
    	try {
    		// _lbox_lines stays -1 unless letterbox values are read.
    		int _vcrop_lines = -1, _vpos_lines   = -1, _hcrop_pixels = -1, _hpos_pixels  = -1, _side_pixels  = -1, _lbox_lines=-1;

    		boolean updateIN = false, updateOUT = false;
    		MTParameter param = (MTParameter) super.proxy.getParameter("vSD_HcropInt");
    		if(param != null) {
    		    _hcrop_pixels = ((Integer) param.getValue()).intValue();
    		    updateIN = true;
    		}
    		param = (MTParameter) super.proxy.getParameter("vSD_Hcrop");
    		if(param != null) {
    		    Double d = (Double) param.getValue();
    		    
    		    sd_spin_hcrop.updateValue((d.doubleValue()*100));
    		}
    		param = (MTParameter) super.proxy.getParameter("vSD_Hpos_IC");
    		if(param != null) {
    		    _hpos_pixels = ((Integer) param.getValue()).intValue();
    		    sd_spin_col.updateValue(_hpos_pixels);
    		    updateIN = true;
    		}
    		param = (MTParameter) super.proxy.getParameter("vSD_VcropInt");
    		if(param != null) {
    		    _vcrop_lines = ((Integer) param.getValue()).intValue();
    		    updateIN = true;
    		}
    		param = (MTParameter) super.proxy.getParameter("vSD_Vcrop");
    		if(param != null) {
    		    Double d = (Double) param.getValue();
    		    
    		    sd_spin_vcrop.updateValue((d.doubleValue()*100));
    		}
    		param = (MTParameter) super.proxy.getParameter("vSD_Vpos_IC");
    		if(param != null) {
    		    _vpos_lines = ((Integer) param.getValue()).intValue();
    		    sd_spin_line.updateValue(_vpos_lines);
    		    updateIN = true;
    		}
    		if(sd_type == 0) {
    			// Display-only zero; nothing is sent to the device.
    			sd_spin_side_lbox.updateValue(0);
    		}
    		else if(sd_type == 1) {
     			
    			param = (MTParameter) super.proxy.getParameter("vSD_HSizeInt");
	    		if(param != null) {
	    		    updateOUT = true;
	    		    _side_pixels = ((Integer) param.getValue()).intValue();
	    		    
	    		    updateIN = true;
	    		}
	    		
	    		param = (MTParameter) super.proxy.getParameter("vSD_HSize");
	    		if(param != null) {
	    		    Double d = (Double) param.getValue();
	    		    
	    		    sd_spin_side_lbox.updateValue((d.doubleValue()*100));
	    		}
    		}
    		else { // 2
    			param = (MTParameter) super.proxy.getParameter("vSD_VSizeInt");
	    		if(param != null) {
	    		    updateOUT = true;
	    		    _lbox_lines = ((Integer) param.getValue()).intValue();
	    		    
	    		    updateIN = true;
	    		}
	    		param = (MTParameter) super.proxy.getParameter("vSD_VSize");
	    		if(param != null) {
	    		    Double d = (Double) param.getValue();
	    		    
	    		    sd_spin_side_lbox.updateValue((d.doubleValue()*100));
	    		}
    		}
    		
    		param = (MTParameter) super.proxy.getParameter("vSD_Ana");
    		if(param != null) {
    		    Double d = (Double) param.getValue();
    		    
    		    sd_spin_ana.updateValue((d.doubleValue()*100));
    		}
    		
    		if(updateOUT) {
    			// Letterbox lines go first and side pixels second, and the unused one stays -1.
    			// Example: sd_type 2 with vSD_VSizeInt 48 calls setSides(48, -1).
    			outMonitor_SD.setSides(_lbox_lines, _side_pixels);
    		}
     		if(updateIN) {
    			inMonitor_SD.setCrops(_vcrop_lines, _vpos_lines, _hcrop_pixels, _hpos_pixels);
    		}
    		inMonitor_SD.repaint();
    		
    	}catch(Exception e) {
    	    e.printStackTrace();
    	}
    }
	
	/**
	 * SD counterpart of setupMonitors_HD. It reads inFormat, vPreset_SD and vAspectRatioOut and
	 * derives indexes, sd_type, the size-control title and the preview type. It then resizes both
	 * monitors, resets crops and sides to 0 and sets both captions. Unlike HD, the output preview
	 * switches between 4:3 and 16:9 according to vAspectRatioOut.
	 */
	private void setupMonitors_SD() {
		try {
			int idxFreq = 0;
			
			inMonitor_SD.setStartCoordinates(0, 0);
			outMonitor_SD.setStartCoordinates(0, 0);
			
			
			MTParameter param = (MTParameter) super.proxy.getParameter("inFormat");
    		if(param != null) {
    			inFormat_val = ((Integer) param.getValue()).intValue();
    		}
			
    		param = (MTParameter) super.proxy.getParameter("vPreset_SD");
    		if(param != null) {
    			presetSD_val = ((Integer) param.getValue()).intValue();
    		}
    		
    		param = (MTParameter) super.proxy.getParameter("vAspectRatioOut");
    		if(param != null) {
    			sdOut_val = ((Integer) param.getValue()).intValue();
    		}
			
    		boolean input_169 = true;
    		int sd_idx_Vmax_IN = 0, sd_idx_Hmax_IN = 0;
    		int sd_idx_Vmax_OUT = 0, sd_idx_Hmax_OUT = 0;
    		int inputImageProviderType = 0;
    		// Example: inFormat 3 gives input Hmax 2 and Vmax 3, output Hmax 0 and Vmax 1, and
    		// idxFreq 2. inFormat 0 uses 0 for everything.
    		switch(inFormat_val) {
    			case 0:
    				idxFreq = 0;
    				sd_idx_Hmax_OUT = 0;
    				sd_idx_Hmax_IN = 0;
    				sd_idx_Vmax_OUT =  0;
    				sd_idx_Vmax_IN =  0;
    				if(presetSD_val <= 2) {
    				    input_169 = false;
    				}
    				break;
    			case 1:
    				idxFreq = 1;
    				sd_idx_Hmax_OUT = 0;
    				sd_idx_Hmax_IN = 0;
    				sd_idx_Vmax_OUT =  1;
    				sd_idx_Vmax_IN =  1;
    				if(presetSD_val <= 2) {
        				input_169 = false;
        			}
    				break;
    			case 2:
    				idxFreq = 0;
    				sd_idx_Hmax_IN = 2;
    				sd_idx_Vmax_IN =  3;
    				sd_idx_Hmax_OUT = 0;
    				sd_idx_Vmax_OUT =  0;
    				break;
    			case 3:
    				idxFreq = 2;
    				sd_idx_Hmax_IN = 2;
    				sd_idx_Vmax_IN =  3;
    				sd_idx_Hmax_OUT = 0;
    				sd_idx_Vmax_OUT =  1;
    				break;
    			case 4:
    				idxFreq = 0;
    				sd_idx_Hmax_IN = 1;
    				sd_idx_Vmax_IN =  2;
    				sd_idx_Hmax_OUT = 0;
    				sd_idx_Vmax_OUT =  0;
    				break;
    			case 5:
    				idxFreq = 1;
    				sd_idx_Hmax_IN = 1;
    				sd_idx_Vmax_IN =  2;
    				sd_idx_Hmax_OUT = 0;
    				sd_idx_Vmax_OUT =  1;
    				break;
    		}
    		
    		
    		// sd_type is 0 for crop, 1 for side panels and 2 for letterbox. Formats 0–1: 4:3
    		// output gives 0 for presets 0–2, else 2; 16:9 output gives 1 for presets 0–2, else 0.
    		// Other formats: 4:3 output gives 2 for presets 0, 2 and 3, else 0; 16:9 output gives
    		// 0 for those presets, else 1. Example: inFormat 4, output 1, preset 1 gives 1.
    		if(inFormat_val <= 1) { 
    			if(sdOut_val == 0) { // 4:3 output
    				if(presetSD_val == 0 || presetSD_val == 1 || presetSD_val == 2) {
    					sd_type = 0;
    				}
    				else {
    					sd_type = 2;
    				}
    			}
    			else {
    				if(presetSD_val == 0 || presetSD_val == 1 || presetSD_val == 2) {
    					sd_type = 1;
    				}
    				else {
    					sd_type = 0;
    				}
    			}
    		}
    		else {
    			if(sdOut_val == 0) { // 4:3 output
    				if(presetSD_val == 0 || presetSD_val == 2 || presetSD_val == 3) {
    					sd_type = 2;
    				}
    				else {
    					sd_type = 0;
    				}
    			}
    			else {
    				if(presetSD_val == 0 || presetSD_val == 2 || presetSD_val == 3) {
    					sd_type = 0;
    				}
    				else {
    					sd_type = 1;
    				}
    			}
    		}
    		
    		// Type 0 keeps whatever title was set last; activateBeans_SD disables its size
    		// control.
    		if(sd_type == 2)  {
    		    sd_spin_side_lbox.setTitle(LBOX_STR);
    		}
    		else if(sd_type == 1)  {
    		    sd_spin_side_lbox.setTitle(SIDE_STR);
    		}
    		
    		// Index into IMAGE_PROVIDER for the selected aspect preset.
    		if(inFormat_val <= 1) {
    			if(presetSD_val == 0) {
    				inputImageProviderType = 0;
    			}
    			else if(presetSD_val == 1) {
    				inputImageProviderType = 1;
    			}
    			else if(presetSD_val == 2) {
    				inputImageProviderType = 2;
    			}
    			else if(presetSD_val == 3) {
    				inputImageProviderType = 0;
    			}
    			else if(presetSD_val == 4) {
    				inputImageProviderType = 3;
    			}
    			else if(presetSD_val == 5) {
    				inputImageProviderType = 4;
    			}
    		}
    		else {
    			if(presetSD_val == 0) {
    				inputImageProviderType = 0;
    			}
    			else if(presetSD_val == 1) {
    				inputImageProviderType = 5;
    			}
    			else if(presetSD_val == 2) {
    				inputImageProviderType = 3;
    			}
    			else if(presetSD_val == 3) {
    				inputImageProviderType = 4;
    			}
    		}
			
		    inMonitor_SD.setInputType(IMAGE_PROVIDER[inputImageProviderType]);
		    
			// The output width is 160 when vAspectRatioOut is 1 and 120 otherwise; the height is
			// always 90.
			outMonitor_SD.setDimensions(MAX_TABLE_Vmax[sd_idx_Vmax_OUT], 
										MAX_TABLE_Hmax[sd_idx_Hmax_OUT], 
					                    sdOut_val == 1 ? H169_MONITOR : H43_MONITOR, V169_MONITOR);
    	    outMonitor_SD_Panel.remove(outMonitor_SD);
    	    
    	    // Only value 1 counts as 16:9; any other value uses the 4:3 framing.
    	    outMonitor_SD_Panel_UI.is_169 = (sdOut_val == 1);
    	    if(sdOut_val == 1) {
	    	    outMonitor_SD.setBounds(IN_MONITOR_169_BOUNDS[0], IN_MONITOR_169_BOUNDS[1], 
										IN_MONITOR_169_BOUNDS[2], IN_MONITOR_169_BOUNDS[3]);
				lblOutFormat_SD.setBounds(IMAGE_MONITOR_169_BOUNDS[0]+5, 
									IMAGE_MONITOR_169_BOUNDS[1]+
									IMAGE_MONITOR_169_BOUNDS[3]-23+2,
									IMAGE_MONITOR_169_BOUNDS[2]-10, 18);
    	    }
    	    else {
	    		outMonitor_SD.setBounds(IN_MONITOR_43_BOUNDS[0], IN_MONITOR_43_BOUNDS[1], 
										IN_MONITOR_43_BOUNDS[2], IN_MONITOR_43_BOUNDS[3]);
				lblOutFormat_SD.setBounds(IMAGE_MONITOR_43_BOUNDS[0]+5, 
									IMAGE_MONITOR_43_BOUNDS[1]+
									IMAGE_MONITOR_43_BOUNDS[3]-23+2,
									IMAGE_MONITOR_43_BOUNDS[2]-10, 18);
    	    }
    	    
		    outMonitor_SD_Panel.add(outMonitor_SD);
		    outMonitor_SD_Panel.validate();
			outMonitor_SD.invalidate();
			outMonitor_SD.validate();
			outMonitor_SD_Panel.repaint();
    	    
			inMonitor_SD_Panel.remove(inMonitor_SD);
			inMonitor_SD_Panel_UI.is_169 = input_169;
			
			if(input_169) {
				inMonitor_SD.setDimensions(MAX_TABLE_Vmax[sd_idx_Vmax_IN], MAX_TABLE_Hmax[sd_idx_Hmax_IN], 
		                H169_MONITOR, V169_MONITOR);
				
				inMonitor_SD.setBounds(IN_MONITOR_169_BOUNDS[0], IN_MONITOR_169_BOUNDS[1], 
									 IN_MONITOR_169_BOUNDS[2], IN_MONITOR_169_BOUNDS[3]);
	    	    lblInFormat_SD.setBounds(
								IMAGE_MONITOR_169_BOUNDS[0]+5, 
								IMAGE_MONITOR_169_BOUNDS[1]+
								IMAGE_MONITOR_169_BOUNDS[3]-23+1,
				                IMAGE_MONITOR_169_BOUNDS[2]-10, 18);
			}
			else {
				inMonitor_SD.setDimensions(MAX_TABLE_Vmax[sd_idx_Vmax_IN], MAX_TABLE_Hmax[sd_idx_Hmax_IN], 
		                H43_MONITOR, V169_MONITOR);
				inMonitor_SD.setBounds(IN_MONITOR_43_BOUNDS[0], IN_MONITOR_43_BOUNDS[1], 
									 IN_MONITOR_43_BOUNDS[2], IN_MONITOR_43_BOUNDS[3]);
	    	    lblInFormat_SD.setBounds(IMAGE_MONITOR_43_BOUNDS[0]+5, 
										 IMAGE_MONITOR_43_BOUNDS[1]+
										 IMAGE_MONITOR_43_BOUNDS[3]-23+1,
					                     IMAGE_MONITOR_43_BOUNDS[2]-10, 18);
			}
			inMonitor_SD_Panel.add(inMonitor_SD);
			inMonitor_SD_Panel.validate();
			inMonitor_SD.invalidate();
			inMonitor_SD.validate();
			inMonitor_SD_Panel.repaint();
			
			activateBeans_SD();
			
			// Take care of crops ************************************************************************************************************
			outMonitor_SD.setSides(0, 0);
			// Both previews are reset here. In this class update_SD_ARC always runs after this
			// method and puts the device values back.
			inMonitor_SD.setCrops(0, 0, 0, 0);
			// *********************************************************************************************************************************
			
			lblOutFormat_SD.setText(
					MAX_TABLE_Hmax_STR[sd_idx_Hmax_OUT]+" x "+
					MAX_TABLE_Vmax_STR[sd_idx_Vmax_OUT]+" "+ FREQ_TAB_STR[idxFreq]);
			
			// Input and output captions share idxFreq, so they differ only in sizes.
			lblInFormat_SD.setText(
					MAX_TABLE_Hmax_STR[sd_idx_Hmax_IN]+" x "+
					MAX_TABLE_Vmax_STR[sd_idx_Vmax_IN]+" "+ FREQ_TAB_STR[idxFreq]);
    	}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Side panels (1) disable horizontal crop and pan, letterbox (2) disables vertical crop and
	 * tilt, and crop (0) disables the size control and its lock. Example: sd_type 2 leaves
	 * horizontal crop and the size control enabled.
	 */
	private void activateBeans_SD() {
		sd_spin_hcrop.setEnabled(sd_type != 1);
		lockHcrop_SD.setEnabled(sd_type != 1);
		sd_spin_col.setEnabled(sd_type != 1);
		centerHcrop_SD.setEnabled(sd_type != 1);
		
		sd_spin_vcrop.setEnabled(sd_type != 2);
		lockVcrop_SD.setEnabled(sd_type != 2);
		sd_spin_line.setEnabled(sd_type != 2);
		centerVcrop_SD.setEnabled(sd_type != 2);
		
		sd_spin_side_lbox.setEnabled(sd_type != 0);
		lockSideLbox_SD.setEnabled(sd_type != 0);
	}
	
	/**
	 * Refreshes both delay labels. It is called when the reference presence changes and after all
	 * data arrives.
	 */
	private void updateRefDependents() {
		updateTimingDelayTotal_HD();
		updateTimingDelayTotal_SD();
	}
	
	/**
	 * Builds the HD label from the HD timing sliders, the frame count of sdFieldMode's text and
	 * refPresence.
	 */
	private void updateTimingDelayTotal_HD() {
		String t = getTotalDelay(sliderTimingV_HD.getStringValue(), sliderTimingH_HD.getStringValue(),
				getFrameDelay(sdFieldMode.getStringValue()), refPresence);
		lblTotalDelay_HD.setText(t);
	}
	
	private void updateTimingDelayTotal_SD() {
		String t = getTotalDelay(sliderTimingV_SD.getStringValue(), sliderTimingH_SD.getStringValue(),
				getFrameDelay(hdFieldMode.getStringValue()), refPresence);
		lblTotalDelay_SD.setText(t);
	}
	
	/**
	 * Full refresh once every parameter is available. The flag is set before the base class runs,
	 * so adapter handlers skip their own rebuilds. For HD and then SD, the monitors are set up
	 * before crops are applied, because SD crops need the new sd_type; masks are applied next.
	 * Then the delay labels and the RGB layout are refreshed and the flag is cleared.
	 */
	protected void notifyAllDataArrived() {
	    allDataInProgress = true;
	    super.notifyAllDataArrived();
	    
	    setupMonitors_HD();
	    // Default values **********************************************************
	    update_HD_ARC();
		updateMask_HD();
		// ****************************************************************************
		
		setupMonitors_SD();
		// Default values ***********************************************************
		update_SD_ARC();
		updateRefDependents();
		updateMask_SD();
		//***************************************************************************
		
		updateRGBMode();
		allDataInProgress = false;	
	}
	
	/**
	 * Shows the wait cursor while ALERT is 1 and the default cursor otherwise.
	 */
	private void processAlert(boolean isAlert) {
		super.setCursor(Cursor.getPredefinedCursor(isAlert ? Cursor.WAIT_CURSOR: Cursor.DEFAULT_CURSOR));
	}
	    
	/**
	 * Subclass hooks. initComponents builds the ABUS and de-interlacer tabs through them, and
	 * getBasicServiceTypeName names the alarm control. The no-op methods receive unmatched adapter
	 * keys, the overload status slot, the preset manager slot and the model number.
	 */
	protected abstract void setupAbusPanel(); 
	protected abstract void setupDeintPanel();
	
	protected void processExtraCommands(String key, Object val) { } // Nothing by default
	protected void addOverloadStatus(JPanel pnl, int x, int y, int h, int w) { }
	protected void addPresetManager(JPanel pnl) { }
	protected void processModel(int model) { } // Nothing by default
	protected abstract String getBasicServiceTypeName();
	
	 /**
	  * Pushes mask_SD to the SD output preview and repaints it.
	  */
	 private void updateMask_SD() {
  		outMonitor_SD.setMasks(mask_SD);
		outMonitor_SD.repaint();
	}
	
	/**
	 * Pushes mask_HD to the HD output preview and repaints inMonitor_HD.
	 */
	private void updateMask_HD() {
    	outMonitor_HD.setMasks(mask_HD);
		inMonitor_HD.repaint();
	}
	
	/**
	 * Sends a typed spin value with SET. Percentage controls send value/100 as a Double, so 12.5
	 * becomes 0.125. Tilt and pan send the value truncated toward zero as an Integer, so 3.7
	 * becomes 3. The SD size control targets vSD_HSize for side panels (sd_type 1) and vSD_VSize
	 * otherwise. Other sources are ignored.
	 */
	public void valueSelected(DoubleRangeControlledObject source, double value) {
		try {
		    if(source == hd_spin_vcrop) {
		        setParameter("vHD_Vcrop", SET_S, new Double(value/100d));
		    }
		    else if(source == hd_spin_line) {
		        setParameter("vHD_Vpos_IC", SET_S, new Integer((int)value));
		    }
		    else if(source == hd_spin_hcrop) {
		        setParameter("vHD_Hcrop", SET_S, new Double(value/100d));
		    }
			else if(source == hd_spin_col) {
			    setParameter("vHD_Hpos_IC", SET_S, new Integer((int)value));
			}
			else if(source == hd_spin_side_lbox) {
				setParameter("vHD_HSize", SET_S, new Double(value/100d));
			}
			else if(source == hd_spin_ana) {
				setParameter("vHD_Ana", SET_S, new Double(value/100d));
			}
		    else if(source == sd_spin_vcrop) {
		        setParameter("vSD_Vcrop", SET_S, new Double(value/100d));
		    }
		    else if(source == sd_spin_line) {
		        setParameter("vSD_Vpos_IC", SET_S, new Integer((int)value));
		    }
		    else if(source == sd_spin_hcrop) {
		        setParameter("vSD_Hcrop", SET_S, new Double(value/100d));
		    }
			else if(source == sd_spin_col) {
			    setParameter("vSD_Hpos_IC", SET_S, new Integer((int)value));
			}
			else if(source == sd_spin_side_lbox) {
				setParameter(sd_type == 1 ? "vSD_HSize":"vSD_VSize", SET_S, new Double(value/100d));
			}
			else if(source == sd_spin_ana) {
				setParameter("vSD_Ana", SET_S, new Double(value/100d));
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Routes keys the same way as valueSelected, but sends INC with UPDATE_VAL_ONE instead of a
	 * value.
	 */
	public void incValue(DoubleRangeControlledObject source) {
		try {
		    if(source == hd_spin_vcrop) {
		        setParameter("vHD_Vcrop", INC_S, UPDATE_VAL_ONE);
		    }
		    else if(source == hd_spin_line) {
		        setParameter("vHD_Vpos_IC", INC_S, UPDATE_VAL_ONE);
		    }
		    else if(source == hd_spin_hcrop) {
		        setParameter("vHD_Hcrop", INC_S, UPDATE_VAL_ONE);
		    }
			else if(source == hd_spin_col) {
			    setParameter("vHD_Hpos_IC", INC_S, UPDATE_VAL_ONE);
			}
			else if(source == hd_spin_side_lbox) {
				setParameter("vHD_HSize", INC_S, UPDATE_VAL_ONE);
			}
			else if(source == hd_spin_ana) {
				setParameter("vHD_Ana", INC_S, UPDATE_VAL_ONE);
			}
		    else if(source == sd_spin_vcrop) {
		        setParameter("vSD_Vcrop", INC_S, UPDATE_VAL_ONE);
		    }
		    else if(source == sd_spin_line) {
		        setParameter("vSD_Vpos_IC", INC_S, UPDATE_VAL_ONE);
		    }
		    else if(source == sd_spin_hcrop) {
		        setParameter("vSD_Hcrop", INC_S, UPDATE_VAL_ONE);
		    }
			else if(source == sd_spin_col) {
			    setParameter("vSD_Hpos_IC", INC_S, UPDATE_VAL_ONE);
			}
			else if(source == sd_spin_side_lbox) {
				setParameter(sd_type == 1 ? "vSD_HSize":"vSD_VSize", INC_S, UPDATE_VAL_ONE);
			}
			else if(source == sd_spin_ana) {
				setParameter("vSD_Ana", INC_S, UPDATE_VAL_ONE);
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Same routing as incValue, with DEC.
	 */
	public void decValue(DoubleRangeControlledObject source) {
		try {
		    if(source == hd_spin_vcrop) {
		        setParameter("vHD_Vcrop", DEC_S, UPDATE_VAL_ONE);
		    }
		    else if(source == hd_spin_line) {
		        setParameter("vHD_Vpos_IC", DEC_S, UPDATE_VAL_ONE);
		    }
		    else if(source == hd_spin_hcrop) {
		        setParameter("vHD_Hcrop", DEC_S, UPDATE_VAL_ONE);
		    }
			else if(source == hd_spin_col) {
			    setParameter("vHD_Hpos_IC", DEC_S, UPDATE_VAL_ONE);
			}
			else if(source == hd_spin_side_lbox) {
				setParameter("vHD_HSize", DEC_S, UPDATE_VAL_ONE);
			}
			else if(source == hd_spin_ana) {
				setParameter("vHD_Ana", DEC_S, UPDATE_VAL_ONE);
			}
		    else if(source == sd_spin_vcrop) {
		        setParameter("vSD_Vcrop", DEC_S, UPDATE_VAL_ONE);
		    }
		    else if(source == sd_spin_line) {
		        setParameter("vSD_Vpos_IC", DEC_S, UPDATE_VAL_ONE);
		    }
		    else if(source == sd_spin_hcrop) {
		        setParameter("vSD_Hcrop", DEC_S, UPDATE_VAL_ONE);
		    }
			else if(source == sd_spin_col) {
			    setParameter("vSD_Hpos_IC", DEC_S, UPDATE_VAL_ONE);
			}
			else if(source == sd_spin_side_lbox) {
				setParameter(sd_type == 1 ? "vSD_HSize":"vSD_VSize", DEC_S, UPDATE_VAL_ONE);
			}
			else if(source == sd_spin_ana) {
				setParameter("vSD_Ana", DEC_S, UPDATE_VAL_ONE);
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Recomputes a delay label when a timing slider or field-mode combo changes. sdFieldMode
	 * triggers the HD label and hdFieldMode the SD label, matching what each
	 * updateTimingDelayTotal method reads.
	 */
	public void valueChanged(ValueGetSupported source, int type) {
	    
	    if((source == sliderTimingH_HD) || 
	       (source == sliderTimingV_HD) ||
	       (source == sdFieldMode)) {
	        updateTimingDelayTotal_HD();
	    }
	    else if((source == sliderTimingH_SD) || 
        (source == sliderTimingV_SD) ||
        (source == hdFieldMode)) {
        updateTimingDelayTotal_SD();
    }
	}
	
	/**
	 * When the HD or SD sub-tab selection moves to index 0 or 1 (ARC or Timing), the presets group
	 * is added to that tab at PRESET_CONSTRAINT. Because a Swing component has one parent, this
	 * removes it from the other tab. Selecting a tab from index 2 on leaves the group where it is.
	 */
	public void stateChanged(ChangeEvent changeEvent) {
		if(changeEvent.getSource() == pane_HD) {
			if(pane_HD.getSelectedIndex() <= 1) { // Add presets to 'ARC' and 'Timing' panels.
		    	JPanel selectedTab = (JPanel) pane_HD.getSelectedComponent();
		    	if((selectedTab != null) && (presetsToggle_HD != null)) {
					selectedTab.add(presetsToggle_HD, PRESET_CONSTRAINT);
					selectedTab.validate();
		    	}
			}
		}
		else
		if(changeEvent.getSource() == pane_SD) {
			if(pane_SD.getSelectedIndex() <= 1) { // Add presets to 'ARC' and 'Timing' panels.
		    	JPanel selectedTab = (JPanel) pane_SD.getSelectedComponent();
		    	if((selectedTab != null) && (presetsToggle_SD != null)) {
					selectedTab.add(presetsToggle_SD, PRESET_CONSTRAINT);
					selectedTab.validate();
		    	}
			}
		}
	}
	
	/**
	 * Sends the selected preset index as vHDPresets or vSDPresets. The adapter writes incoming
	 * vHDPresets and vSDPresets values back into the matching group.
	 */
	public void select(SelectableObject source, int selectedIndex) {
	    try {
	    	if(source == presetsToggle_HD) {
	    		setParameter("vHDPresets", SET_S, new Integer(selectedIndex));
	    	}
	    	else
	    	if(source == presetsToggle_SD) {
	    		setParameter("vSDPresets", SET_S, new Integer(selectedIndex));
	    	}
	    }catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Shows the selected tab's title in the header label.
	 */
	protected void tabSelected(MultiMenuCollapsablePanel.Toggle t) {
		tabName.setText(t.getText());
	}
	
	
//  ************************* AUDIO PROCESSING ***************************************
    private void setupAudioProcPanel() {
		// Audio processing tab: group and per-channel signal detection, the optional overload
		// status, and four channel-group tabs, each with Levels and Fixed Delay sub-tabs. A Config
		// tab holds the no-signal threshold, the alarm delay and sixteen per-channel warning
		// checkboxes.
		JPanel pnl = insertTab(LINE_AP, LINE_AP_TXT, 10, 4);
		insertAESDetected(pnl,
				new String[] { "aDetectGrp1", "aDetectGrp2", "aDetectGrp3", "aDetectGrp4" },
				new String[] { "aDetectGrp1_INFO", "aDetectGrp2_INFO", "aDetectGrp3_INFO", "aDetectGrp4_INFO" },
				"Group Detected", 
				0,1,1,2);
		
		// Copies exactly the first 16 keys; a shorter source array throws
		// IndexOutOfBoundsException.
		String[] AUD_SILENCE = new String[16];
		String[] AUD_SILENCE_I = new String[16];
		System.arraycopy(IC_StringKeys.AUD_SILENCE, 0, AUD_SILENCE, 0, 16);
		System.arraycopy(IC_StringKeys.AUD_SILENCE_I, 0, AUD_SILENCE_I, 0, 16);
    
	    MTAESDetected aesDet  = (MTAESDetected) insertAESDetected(pnl,AUD_SILENCE,AUD_SILENCE_I,"Signal Presence", 
						1,0,1,4);
	    aesDet.useDefaultColors();
	    addOverloadStatus(pnl, 2, 0, 1, 4);
	    
	    JTabbedPane audioPane = new JTabbedPane();
		audioPane.setFont(MTBeanConstants.fnt10);
		pnl.add(audioPane, new MTGridLayoutConstraint(3, 0, 7, 4));

		JPanel[] audioTabs = new JPanel[4];
		// Group i covers channels 4i+1 to 4i+4, so i=2 is "CH 9-12".
		for(int i = 0; i < 4; i++) {
			audioTabs[i] = createTab(audioPane, CH_PAIRS[i], 1, 1);
			
			JTabbedPane tabPane = new JTabbedPane();
			tabPane.setFont(MTBeanConstants.fnt10);
			audioTabs[i].add(tabPane, new MTGridLayoutConstraint(0, 0, 1, 1));
			
			JPanel pnlAudioLevels = createTab(tabPane, "Levels", AUD_LVL_LINE, AUD_LVL_COLS);
			JPanel pnlAudioDelay = createTab(tabPane, "Fixed Delay", AUD_DLY_LINE, AUD_DLY_COLS);
			fillAudioLevelPanel(pnlAudioLevels,i);
			fillAudioDelayPanel(pnlAudioDelay,i);
		}
		
		JPanel pnConfigAudio = createTab(audioPane, "Config", 16, 8);
		JPanel pnlSilence =  createGroupPane (pnConfigAudio, "No Signal Detect", 24, 4, 1, 1, 12, 6);
		MTComboBox cmb = (MTComboBox)
		insertItem (pnlSilence, "aNoSignalThreshold", "aNoSignalThreshold_INFO", 0, 1,
				3, 2,7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(2, 3);
		
		cmb = (MTComboBox)
		insertItem (pnlSilence, "aNSAlarmDelay", "aNSAlarmDelay_INFO", 4, 1,
				3, 2,7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(2, 3);
		
		JPanel pnlActivation =  createGroupPane (pnlSilence, "Channel Detection Warning",
								4, 4, 8, 0, 16, 4);
		// The checkboxes fill a 4×4 grid, one column per group of four. Channel index i goes to
		// column i/4, row i%4, so index 9 lands in column 2, row 1. Any exception silently stops
		// the remaining checkboxes.
		try {
			int line = 0;
			for(int i = 0; i <4; i++) {
				MTCheckBox ch = (MTCheckBox)
				insertItem (pnlActivation, CHANNELS_ALARMS[i], CHANNELS_ALARMS_INFO[i], 
									line++, 0, 1, 1,2);
				ch.setFramed(false);
			}
			
			 line = 0;
			for(int i = 4; i <8; i++) {
				MTCheckBox ch = (MTCheckBox)
				insertItem (pnlActivation, CHANNELS_ALARMS[i], CHANNELS_ALARMS_INFO[i], 
									line++, 1, 1, 1,2);
				ch.setFramed(false);
			}
			
			 line = 0;
			for(int i = 8; i <12; i++) {
				MTCheckBox ch = (MTCheckBox)
				insertItem (pnlActivation, CHANNELS_ALARMS[i], CHANNELS_ALARMS_INFO[i], 
									line++, 2, 1, 1,2);
				ch.setFramed(false);
			}
			
			 line = 0;
			for(int i = 12; i <16; i++) {
				MTCheckBox ch = (MTCheckBox)
				insertItem (pnlActivation, CHANNELS_ALARMS[i], CHANNELS_ALARMS_INFO[i], 
									line++, 3, 1, 1,2);
				ch.setFramed(false);
			}
		} catch(Exception e) {
		}
    }
    
    /**
     * Builds the HD audio output tab on demand: eight pair tabs, each with two channel mixers, and
     * an Embedding tab. itemStateChanged calls it once, after initComponents has created
     * pnlOutHDAudio.
     */
    private void setupAudioOutputPanel_HD() {
		JTabbedPane audioPane = new JTabbedPane();
		audioPane.setFont(MTBeanConstants.fnt10);
		pnlOutHDAudio.add(audioPane, new MTGridLayoutConstraint(0, 0, 1, 1));

		JPanel[] audioTabs = new JPanel[8];
		for(int i = 0; i < 8; i++) {
			audioTabs[i] = createTab(audioPane, CH_PAIRS2[i], 21, 1);
		}
		setupMixPanel_HD(audioTabs[0],0,1);
		setupMixPanel_HD(audioTabs[1],2,3);
		setupMixPanel_HD(audioTabs[2],4,5);
		setupMixPanel_HD(audioTabs[3],6,7);
		
		setupMixPanel_HD(audioTabs[4],8,9);
		setupMixPanel_HD(audioTabs[5],10,11);
		setupMixPanel_HD(audioTabs[6],12,13);
		setupMixPanel_HD(audioTabs[7],14,15);
		
		JPanel embedding = createTab(audioPane,"Embedding", 14, 4);
		MTComboBox cmb = (MTComboBox)
		insertItem_2(embedding,"vAUDInsert_HD", "vAUDInsert_HD_INFO",
				1, 1, 1, 2, 7);
		cmb.setFramed(false); cmb.setUseInset(false);
    }
    
    /**
     * Builds an audio-output tab the first time a toggle with its title fires, using outHDCreated
     * and outSDCreated so repeated events don't add a second set of widgets. The event then goes
     * to the base class. A source that is not a JToggleButton throws ClassCastException at the
     * cast.
     */
    public void itemStateChanged(ItemEvent itemEvent) {
    	JToggleButton x = (JToggleButton) itemEvent.getSource();
	    if (x instanceof JToggleButton) {
	    	String s = x.getText();
		        if (s != null) {
			        if (s.equals(LINE_AUD_OUT_HD_TXT)) {
			        	if(!outHDCreated) {
			        		setupAudioOutputPanel_HD();
			        		outHDCreated = true;		            	
			        	}
			        }
			        else
				    if (s.equals(LINE_AUD_OUT_SD_TXT)) {
				    	if(!outSDCreated) {
				    		setupAudioOutputPanel_SD();
				    		outSDCreated = true;
				    	}
				    }
		        }
		    }
		super.itemStateChanged(itemEvent);
	}

    
    /**
     * Stacks two channel mixers in a pair tab. The group titles come from CH_FIX_DLY, so channels
     * 2 and 3 are titled "CH 3" and "CH 4".
     */
    private void setupMixPanel_HD(JPanel pnl, int ch1, int ch2) {
    	JPanel pnlCh1 = createGroupPane (pnl, CH_FIX_DLY[ch1], 16, 8, 0, 0, 10, 1);
		setupMixChannel_HD(pnlCh1, ch1);
		 
		JPanel pnlCh2 = createGroupPane (pnl, CH_FIX_DLY[ch2], 16, 8, 11, 0, 10, 1);
		setupMixChannel_HD(pnlCh2, ch2);
    }
    
    /**
     * One HD output channel: operation mode, SUM (A+B) level and mute, then Source A and Source B
     * groups, each with ABUS select, channel select and a level slider. Every key is the ch1-th
     * entry of its array. Any exception silently stops the remaining widgets of that channel.
     */
    private void setupMixChannel_HD(JPanel pnlCh1, int ch1) {
        try {
        	MTComboBox cmb = (MTComboBox)
    		insertItem_2(pnlCh1,AUD_OP_MODE_KEYS_HD[ch1], AUD_OP_MODE_KEYS_I_HD[ch1],
    				0, 0, 4, 3, 7);
    		cmb.setFramed(true);
    		cmb.setCellsForComponents(0, 1);
    		cmb.setTitle("Operation Mode");
        	
        	cmb = (MTComboBox)
    		insertItem_2(pnlCh1,AUD_LEVEL_SUM_KEYS_HD[ch1],AUD_LEVEL_SUM_KEYS_I_HD[ch1],
    				0, 3, 4, 2, 7);
    		cmb.setFramed(true);
    		cmb.setCellsForComponents(0, 1);
    		cmb.setTitle("SUM (A+B) Level");
    		
    		MTCheckBox ch = (MTCheckBox)
			insertItem_2 (pnlCh1, AUD_MUTE_MIX_KEYS_HD[ch1], AUD_MUTE_MIX_KEYS_I_HD[ch1], 
			0, 5, 4, 2,2);
			ch.setFramed(false);
    		
    		JPanel pnlA = createGroupPane (pnlCh1, "Source A", 1, 9, 4, 0, 6, 8);
    		 
    		cmb = (MTComboBox)
			insertItem_2(pnlA,AUD_ABUS_SEL_SRC_A_KEYS_HD[ch1], 
						 AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch1],
					0, 0, 1, 2, 7);
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("ABUS Select");
        	
        	cmb = (MTComboBox)
			insertItem_2(pnlA,AUD_CH_SEL_SRC_A_KEYS_HD[ch1], 
						 AUD_CH_SEL_SRC_A_KEYS_I_HD[ch1],
					0, 2, 1, 2, 7);
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Channel");
    		
        	addSlider(pnlA, AUD_LVL_SRC_A_KEYS_HD[ch1], AUD_LVL_SRC_A_KEYS_I_HD[ch1], 0,4,1,5);
			 
			JPanel pnlB = createGroupPane (pnlCh1, "Source B", 1, 9, 10, 0, 6, 8);
        	
			cmb = (MTComboBox)
			insertItem_2(pnlB,AUD_ABUS_SEL_SRC_B_KEYS_HD[ch1], 
						 AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch1],
					0, 0, 1, 2, 7);
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("ABUS Select");
        	
        	cmb = (MTComboBox)
			insertItem_2(pnlB,AUD_CH_SEL_SRC_B_KEYS_HD[ch1], 
						 AUD_CH_SEL_SRC_B_KEYS_I_HD[ch1],
					0, 2, 1, 2, 7);
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Channel");
			
			addSlider(pnlB, AUD_LVL_SRC_B_KEYS_HD[ch1], AUD_LVL_SRC_B_KEYS_I_HD[ch1], 0,4,1,5);

        } catch (Exception e) {
        	
        }
    }
    
    /**
     * Inserts through insertItem_2 with kind code 5, the same code whose insertItem results are
     * cast to MTSliderH in the timing tabs.
     */
    protected void addSlider(JPanel parent,String key, String Key_INFO,
    							int x, int y, int l, int c) {
    	insertItem_2 (parent, key, Key_INFO, x, y, l, c, 5);
    }
    
    /**
     * SD twin of the HD output builder, using the *_SD keys and pnlOutSDAudio.
     */
    private void setupAudioOutputPanel_SD() {
		JTabbedPane audioPane = new JTabbedPane();
		audioPane.setFont(MTBeanConstants.fnt10);
		pnlOutSDAudio.add(audioPane, new MTGridLayoutConstraint(0, 0, 1, 1));

		JPanel[] audioTabs = new JPanel[8];
		for(int i = 0; i < 8; i++) {
			audioTabs[i] = createTab(audioPane, CH_PAIRS2[i], 21, 1);
		}
		setupMixPanel_SD(audioTabs[0],0,1);
		setupMixPanel_SD(audioTabs[1],2,3);
		setupMixPanel_SD(audioTabs[2],4,5);
		setupMixPanel_SD(audioTabs[3],6,7);
		
		setupMixPanel_SD(audioTabs[4],8,9);
		setupMixPanel_SD(audioTabs[5],10,11);
		setupMixPanel_SD(audioTabs[6],12,13);
		setupMixPanel_SD(audioTabs[7],14,15);
		
		JPanel embedding = createTab(audioPane,"Embedding", 14, 4);
		MTComboBox cmb = (MTComboBox)
		insertItem_2(embedding,"vAUDInsert_SD", "vAUDInsert_SD_INFO",
				1, 1, 1, 2, 7);
		cmb.setFramed(false); cmb.setUseInset(false);
    }
    
    /**
     * SD twin of setupMixPanel_HD.
     */
    private void setupMixPanel_SD(JPanel pnl, int ch1, int ch2) {
    	JPanel pnlCh1 = createGroupPane (pnl, CH_FIX_DLY[ch1], 16, 8, 0, 0, 10, 1);
		setupMixChannel_SD(pnlCh1, ch1);
		 
		JPanel pnlCh2 = createGroupPane (pnl, CH_FIX_DLY[ch2], 16, 8, 11, 0, 10, 1);
		setupMixChannel_SD(pnlCh2, ch2);
    }
    
    /**
     * SD twin of setupMixChannel_HD, with the same layout and the same silent stop on exception.
     */
    private void setupMixChannel_SD(JPanel pnlCh1, int ch1) {
        try {
        	MTComboBox cmb = (MTComboBox)
    		insertItem_2(pnlCh1,AUD_OP_MODE_KEYS_SD[ch1], AUD_OP_MODE_KEYS_I_SD[ch1],
    				0, 0, 4, 3, 7);
    		cmb.setFramed(true);
    		cmb.setCellsForComponents(0, 1);
    		cmb.setTitle("Operation Mode");
        	
    		cmb = (MTComboBox)
    		insertItem_2(pnlCh1,AUD_LEVEL_SUM_KEYS_SD[ch1],AUD_LEVEL_SUM_KEYS_I_SD[ch1],
    				0, 3, 4, 2, 7);
    		cmb.setFramed(true);
    		cmb.setCellsForComponents(0, 1);
    		cmb.setTitle("SUM (A+B) Level");
        	
    		MTCheckBox ch = (MTCheckBox)
			insertItem_2 (pnlCh1, AUD_MUTE_MIX_KEYS_SD[ch1], AUD_MUTE_MIX_KEYS_I_SD[ch1], 
			0, 5, 4, 2,2);
			ch.setFramed(false);
			
			JPanel pnlA = createGroupPane (pnlCh1, "Source A", 1, 9, 4, 0, 6, 8);
        	
			cmb = (MTComboBox)
			insertItem_2(pnlA,AUD_ABUS_SEL_SRC_A_KEYS_SD[ch1], 
						 AUD_ABUS_SEL_SRC_A_KEYS_I_SD[ch1],
					0, 0, 1, 2, 7);
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("ABUS Select");
        	
        	cmb = (MTComboBox)
			insertItem_2(pnlA,AUD_CH_SEL_SRC_A_KEYS_SD[ch1], 
						 AUD_CH_SEL_SRC_A_KEYS_I_SD[ch1],
					0, 2, 1, 2, 7);
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Channel");
			
			addSlider(pnlA, AUD_LVL_SRC_A_KEYS_SD[ch1], AUD_LVL_SRC_A_KEYS_I_SD[ch1], 0,4,1,5);
			 
			JPanel pnlB = createGroupPane (pnlCh1, "Source B", 1, 9, 10, 0, 6, 8);
        	
			cmb = (MTComboBox)
			insertItem_2(pnlB,AUD_ABUS_SEL_SRC_B_KEYS_SD[ch1], 
						 AUD_ABUS_SEL_SRC_B_KEYS_I_SD[ch1],
					0, 0, 1, 2, 7);
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("ABUS Select");
        	
        	cmb = (MTComboBox)
			insertItem_2(pnlB,AUD_CH_SEL_SRC_B_KEYS_SD[ch1], 
						 AUD_CH_SEL_SRC_B_KEYS_I_SD[ch1],
					0, 2, 1, 2, 7);
			cmb.setFramed(true);
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Channel");
			
			addSlider(pnlB, AUD_LVL_SRC_B_KEYS_SD[ch1], AUD_LVL_SRC_B_KEYS_I_SD[ch1], 0,4,1,5);

        } catch (Exception e) {
        	
        }
    }
    
    /**
     * Fills one channel group's Levels tab with two AES controls of two channels each, and adds a
     * phase checkbox to each slider's layout panel. For pair p, the channel keys run from p*4 to
     * p*4+3 and the lock keys are 2p and 2p+1. For example, p=1 uses channels 4–7, titled "CH 5-6"
     * and "CH 7-8".
     */
    private void fillAudioLevelPanel(JPanel pnl, int pair) {
    	MTAES aes = (MTAES) insertAES(pnl, CH_PAIRS2[2*pair],
    								AUDIO_LVL_KEYS[pair*4],AUDIO_LVL_KEYS_I[pair*4],
    								AUDIO_MUTE_KEYS[pair*4], AUDIO_MUTE_KEYS_I[pair*4],
    								AUDIO_LVL_KEYS[pair*4+1], AUDIO_LVL_KEYS_I[pair*4+1],
    								AUDIO_MUTE_KEYS[pair*4+1], AUDIO_MUTE_KEYS_I[pair*4+1],
    								null, null, 
    								AUDIO_LOCK_KEYS[2*pair],AUDIO_LOCK_KEYS_I[2*pair],
    								null,null,
    								0,0,4,4);
    	// The phase checkboxes are built by hand and added to components. A failure prints the
    	// trace and skips the rest of that block.
    	try {
			MTCheckBox chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(0).getLayoutPanel().add(chkBox);
					
			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4+1]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4+1]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);
		} catch (Exception e) {
		    
			e.printStackTrace();
		}
		
		aes = (MTAES) insertAES(pnl, CH_PAIRS2[2*pair+1],
								AUDIO_LVL_KEYS[pair*4+2],AUDIO_LVL_KEYS_I[pair*4+2],
								AUDIO_MUTE_KEYS[pair*4+2], AUDIO_MUTE_KEYS_I[pair*4+2],
								AUDIO_LVL_KEYS[pair*4+3], AUDIO_LVL_KEYS_I[pair*4+3],
								AUDIO_MUTE_KEYS[pair*4+3], AUDIO_MUTE_KEYS_I[pair*4+3],
								AUDIO_LOCK_KEYS[2*pair+1], AUDIO_LOCK_KEYS_I[2*pair+1],
								null, null,
								null, null,
								4,0,4,4);
		
		try {
			MTCheckBox chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4+2]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4+2]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(0).getLayoutPanel().add(chkBox);

			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4+3]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4+3]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);
		} catch (Exception e) {
		    
			e.printStackTrace();
		}
    }
    
    /**
     * Adds four group panes on rows 0, 2, 4 and 6, one per channel, each with an AUDIO_DLY_C and
     * an AUDIO_DLY_F control. Example: pair 2 covers CH 9 to CH 12.
     */
    private void fillAudioDelayPanel(JPanel pnl, int pair) {
    	JPanel pnl2 = createGroupPane (pnl, CH_FIX_DLY[pair*4], 1, 2, 0, 0, 2, 4);
    	insertItem(pnl2, AUDIO_DLY_C_KEYS[pair*4], AUDIO_DLY_C_KEYS_I[pair*4], 
							0, 0, 1, 1, 5);
    	insertItem(pnl2, AUDIO_DLY_F_KEYS[pair*4], AUDIO_DLY_F_KEYS_I[pair*4],
    						0, 1, 1, 1, 5);
    	
    	JPanel pnl3 = createGroupPane (pnl, CH_FIX_DLY[pair*4+1], 1, 2, 2, 0, 2, 4);
    	insertItem(pnl3, AUDIO_DLY_C_KEYS[pair*4+1], AUDIO_DLY_C_KEYS_I[pair*4+1], 
							0, 0, 1, 1, 5);
    	insertItem(pnl3, AUDIO_DLY_F_KEYS[pair*4+1], AUDIO_DLY_F_KEYS_I[pair*4+1],
    						0, 1, 1, 1, 5);
    	
    	pnl2 = createGroupPane (pnl, CH_FIX_DLY[pair*4+2], 1, 2, 4, 0, 2, 4);
    	insertItem(pnl2, AUDIO_DLY_C_KEYS[pair*4+2], AUDIO_DLY_C_KEYS_I[pair*4+2], 
							0, 0, 1, 1, 5);
    	insertItem(pnl2, AUDIO_DLY_F_KEYS[pair*4+2], AUDIO_DLY_F_KEYS_I[pair*4+2],
    						0, 1, 1, 1, 5);
    	
    	pnl3 = createGroupPane (pnl, CH_FIX_DLY[pair*4+3], 1, 2, 6, 0, 2, 4);
    	insertItem(pnl3, AUDIO_DLY_C_KEYS[pair*4+3], AUDIO_DLY_C_KEYS_I[pair*4+3], 
							0, 0, 1, 1, 5);
    	insertItem(pnl3, AUDIO_DLY_F_KEYS[pair*4+3], AUDIO_DLY_F_KEYS_I[pair*4+3],
    						0, 1, 1, 1, 5);
    }
    
    /**
     * Factory tab with the load-factory button and the subclass preset manager. A gray "User
     * Presets" strip goes straight into tabsPanel at row LINE_PRESET_MODE, with a user-mode combo
     * and load and save buttons.
     */
    private void setupPresetsPanel() {
		JPanel pnl = insertTab(LINE_FACTORY, LINE_FACTORY_TXT, 20, 6);
		btnLoadFactory  = (MTButtonChoice)
		 		insertItem (pnl, "dLoadFactory", "dLoadFactory_INFO", 2, 2,2,2, 18);
			
	    addPresetManager(pnl);
	    
	    JPanel x = new JPanel();
		x.setBackground(Color.gray);
		x.setOpaque(true);
		x.setLayout(new MTGridLayout(3, 2));
		tabsPanel.add(x, new MTGridLayoutConstraint(LINE_PRESET_MODE,0,4,1));
		JLabel lbl =  new JLabel("User Presets");
		lbl.setHorizontalAlignment(JLabel.CENTER);
		lbl.setFont(MTBeanConstants.fnt12);
		x.add(lbl, new MTGridLayoutConstraint (0, 0, 1, 2));
		cmbUserConfig = (MTComboBox) 
			insertItem (x, "dUserMode", "dUserMode_INFO", 1, 0, 1, 2, 7);
		try {
			cmbUserConfig.setFramed(false);
			cmbUserConfig.setCellsForComponents(0, 1);
		}catch(Exception e) {e.printStackTrace();}
		btnUserLoad = (MTButtonChoice) insertItem (x, "dLoadConfig", "dLoadConfig_INFO", 
		        2, 0, 1, 1, 18);
        btnUserLoad.setOpaque(false);
        btnUserSave  = (MTButtonChoice) insertItem (x, "uUC", "uUC_INFO", 2, 1, 1, 1, 18);
        btnUserSave.setOpaque(false);
	}
    
    /**
     * Sends an int array with SET; failures are dropped without logging.
     */
    private void sendCommand(String key, int[] val) {
    	try {
			setParameter(key, SET_S, val);
		}catch(Exception ex) {}
    }
    
    /**
     * Options tab holding a JTabbedPane that addCardOptions fills; a subclass can override
     * addCardOptions to add more option tabs.
     */
    private void setupOptionPanel() {
		JPanel pnlOptions = insertTab(LINE_OPTIONS, "Options", 1, 1);
    	JTabbedPane pane = new JTabbedPane();
    	pnlOptions.add(pane, new MTGridLayoutConstraint(0, 0, 1, 1));
    	pane.setFont(MTBeanConstants.fnt10);
	    addCardOptions(pane);
	}
    
    /**
     * Adds the Audio option tab with an OptionPanel whose listener is this panel, so key entry and
     * cancel reach sendOptionKeyMessage and cancelOption.
     */
    protected void addCardOptions(JTabbedPane pane) {
    	JPanel option3 = createTab(pane, "Audio", 13, 1);
        	oppAudioProcamp = new OptionPanel(10, 4, TXT_ACTIVATION_2, TXT_OPTION_2, BE_CAREFUL_2,
    			OPTION_ACT_2, OPTION_NACT_2);
    		oppAudioProcamp.setOptionPanelListener(this);
    		option3.add(oppAudioProcamp, new MTGridLayoutConstraint(0, 0, 8, 1));
    }

    /**
     * Sends an entered option key to the service key of the panel it came from, matched by
     * identity. In this class only oppAudioProcamp is created; oppXC and oppFull are null unless a
     * subclass assigns them.
     */
    public void sendOptionKeyMessage(OptionPanel source, String key) {
	    if(source  == oppAudioProcamp) {
	        sendMessageToService("dAudOptionKeys", SET_S, key);
	    }
	    else if(source  == oppXC) {
	    	sendMessageToService("dXcOptionKeys", SET_S, key);
	    }
	    else if(source  == oppFull) {
	    	sendMessageToService("dFullptionKeys", SET_S, key);
	    }
	}
    
    /**
     * Sends Integer 1 with SET to the cancel key of the matching panel.
     */
    public void cancelOption(OptionPanel source) {
	    if(source  == oppXC) {
			sendMessageToService("dXcOptionCancel", SET_S, new Integer(1));
	    }
	    else if(source  == oppAudioProcamp) {
	        sendMessageToService("dAudOptionCancel", SET_S, new Integer(1));
	    }
	    else if(source  == oppFull) {
	    	sendMessageToService("dFullOptionCancel", SET_S, new Integer(1));
	    }
	}
 
    
    /**
     * Sends a parameter and prints any exception instead of rethrowing it.
     */
    void sendMessageToService(String key, String type,  Object val) {
    	try {
			setParameter(key,type, val);
		}catch(Exception e) {
		    e.printStackTrace();
		}
    }
    
    /**
     * Enables or disables the audio processing tab and both audio output tabs from audioOption. If
     * the option is off while one of them is selected, the selection moves to the Input tab.
     */
    protected void processAudioOption() {
    	pnlTabs[LINE_AP].setEnabled(audioOption);
    	pnlTabs[LINE_AUD_OUT_HD].setEnabled(audioOption);
    	pnlTabs[LINE_AUD_OUT_SD].setEnabled(audioOption);
		if(!audioOption && (pnlTabs[LINE_AP].isSelected() || 
		   pnlTabs[LINE_AUD_OUT_HD].isSelected() ||
		   pnlTabs[LINE_AUD_OUT_SD].isSelected()) ){
			pnlTabs[LINE_INPUT].setSelected(true);
		}
    }
    
    /**
     * Opens the YCbCr color dialog for the HD or SD background, seeded with the last received
     * color, which is null if none has arrived yet. The selector is held in a field only while
     * showDialog runs, so updateYCbCr and the adapter can recognize it, and is cleared afterwards.
     */
    public void actionPerformed(ActionEvent e) {
 		if(e.getSource() == btnBg_HD) {
 		    // Minimum {1, -126, -126} and maximum {254, 126, 126} for the three YCbCr components.
 		    yCbCrSelector_HD = new YCbCrSelectionColor(new int[] {1, -126, -126}, new int[] {254, 126, 126}, true);
		    yCbCrSelector_HD.setAdd_YValue(16);
		    yCbCrSelector_HD.setAdd_CbValue(128);
		    yCbCrSelector_HD.setAdd_CrValue(128);
			
			yCbCrSelector_HD.setYCbCrSelectionColorListener(this);
			yCbCrSelector_HD.showDialog(this, "HD Colors", yCbCrColor_HD);
			yCbCrSelector_HD = null;
		}
		else if(e.getSource() == btnBg_SD) {
			 yCbCrSelector_SD = new YCbCrSelectionColor(new int[] {1, -126, -126}, new int[] {254, 126, 126}, true);
			 yCbCrSelector_SD.setAdd_YValue(16);
			 yCbCrSelector_SD.setAdd_CbValue(128);
			 yCbCrSelector_SD.setAdd_CrValue(128);
			 
			 yCbCrSelector_SD.setYCbCrSelectionColorListener(this);
			 yCbCrSelector_SD.showDialog(this, "SD Colors", yCbCrColor_SD);
			 yCbCrSelector_SD = null;
		}
    }

	/**
	 * Sends the dialog's YCbCr triple as vBG_COLOR_HD or vBG_COLOR_SD. A selector no longer held
	 * in a field matches neither branch and is ignored.
	 */
	public void updateYCbCr(YCbCrSelectionColor src, int[] yCbCr) {
		if(src == yCbCrSelector_HD) {
			sendCommand("vBG_COLOR_HD",yCbCr);
		}
		else if(src == yCbCrSelector_SD) {
			sendCommand("vBG_COLOR_SD",yCbCr);
		}
	}

	/**
	 * RGB updates from the dialog are not acted on; colors go to the device only in YCbCr form.
	 */
	public void updateRGB(YCbCrSelectionColor src, Color rgbColor) {
	}
	
	/**
	 * Runs the base teardown, then detaches this panel from the color dialogs, spins, option
	 * panel, buttons and preset groups, and cleans up and drops the four monitors. The preset
	 * groups are used without a null check, so setupHDPanel and setupSDPanel must have created
	 * them.
	 */
	public void removeConfigPanel() {
		super.removeConfigPanel();
		
		if(yCbCrSelector_HD != null) {
			 yCbCrSelector_HD.setYCbCrSelectionColorListener(null);
			 yCbCrSelector_HD = null;
		}
		
		if(yCbCrSelector_SD != null) {
			 yCbCrSelector_SD.setYCbCrSelectionColorListener(null);
			 yCbCrSelector_SD = null;
		}
		
		
		removeSpin3(hd_spin_vcrop);
		removeSpin3(hd_spin_line);
		removeSpin3(hd_spin_hcrop);
		removeSpin3(hd_spin_col);
		removeSpin3(hd_spin_side_lbox);
		removeSpin3(hd_spin_ana);
		
		removeSpin3(sd_spin_vcrop);
		removeSpin3(sd_spin_line);
		removeSpin3(sd_spin_hcrop);
		removeSpin3(sd_spin_col);
		removeSpin3(sd_spin_side_lbox);
		removeSpin3(sd_spin_ana);
		
	    removeSpin(spin_maskRight_HD);
	    removeSpin(spin_maskLeft_HD);
	    removeSpin(spin_maskTop_HD);
	    removeSpin(spin_maskBottom_HD);
	    
	    removeSpin(spin_maskRight_SD);
	    removeSpin(spin_maskLeft_SD);
	    removeSpin(spin_maskTop_SD);
	    removeSpin(spin_maskBottom_SD);
	    
		if(inMonitor_HD != null) {
			inMonitor_HD.cleanUp();
			inMonitor_HD = null;
		}
		if(outMonitor_HD != null) {
			outMonitor_HD.cleanUp();
			outMonitor_HD = null;
		}
		
		if(inMonitor_SD != null) {
			inMonitor_SD.cleanUp();
			inMonitor_SD = null;
		}
		
		if(outMonitor_SD != null) {
			outMonitor_SD.cleanUp();
			outMonitor_SD = null;
		}
		
		
	    if(oppAudioProcamp != null) {
	    	oppAudioProcamp.setOptionPanelListener(null);
	    	oppAudioProcamp = null;
	    }
	    
	    if(btnBg_HD != null) {
	    	btnBg_HD.removeActionListener(this);
	    }
	    if(btnBg_SD != null) {
	    	btnBg_SD.removeActionListener(this);
	    }
	    
	    presetsToggle_HD.addSelectionListener(null);
	    presetsToggle_HD.killIt();
	    presetsToggle_SD.addSelectionListener(null);
	    presetsToggle_SD.killIt();
	}
	
	/**
	 * Passes null to the spin's listener registration; a null spin is skipped.
	 */
	private void removeSpin3(SpinButton3 spin) {
		if(spin != null) {
			spin.addDoubleRangeControlledListener(null);
			spin = null;
		}
	}
	
	/**
	 * Passes null to the mask spin's listener registration; a null spin is skipped.
	 */
	private void removeSpin(SpinButton spin) {
		if(spin != null) {
			spin.addRangeControlledListener(null);
			spin = null;
		}
	}
	
	
    /**
     * Receives every value and info update for the keys registered in setupProxyProcessors and
     * dispatches by key. ARC-related keys rebuild previews only while allDataInProgress is false.
     * Masks, presets, colors, options and alerts are applied at once, and unmatched keys go to
     * processExtraCommands.
     */
    class Status_Choice_Adapter implements ProxyProcessorListener {
		/**
		 * Null keys are ignored. The value's type follows from the key: most are Integer, colors
		 * are int[] and serialNumber is a String. A mismatch throws ClassCastException.
		 */
		public void newVal(String key, Object val) {
		    if(key != null) {
		    	if(key.equals("HD_ARC_UPDATE")) {
		    		if(allDataInProgress) return;
		    		
				    update_HD_ARC();
		    	}
		    	else
		    	if(key.equals("vPreset_HD")) {
		    		if(allDataInProgress) return;
		    		
				    // A preset or output-format change recomputes the monitor geometry before
				    // crops are reapplied.
				    setupMonitors_HD();
				    update_HD_ARC();
		    	}
		    	else
		    	if(key.equals("vHDOutFormat")) {
		    		if(allDataInProgress) return;
		    		
				    setupMonitors_HD();
				    update_HD_ARC();
		    	}
		    	else
		    	if(key.equals("SD_ARC_UPDATE")) {
		    		if(allDataInProgress) return;
		    		
				    update_SD_ARC();
		    	}
		    	else
			    if(key.equals("vPreset_SD")) {
			    	if(allDataInProgress) return;
			    		
			    	setupMonitors_SD();
				    update_SD_ARC();
			    }
		    	else
			    if(key.equals("vAspectRatioOut")) {
			    	if(allDataInProgress) return;
			    		
			    	setupMonitors_SD();
				    update_SD_ARC();
			    }
		    	else
		    	if(key.equals("avRefFormat")) {
		    		// Stored even during the full refresh, so the updateRefDependents call in
		    		// notifyAllDataArrived uses the latest value.
		    		refPresence = (((Integer) val).intValue() != 0);
		    		if(allDataInProgress) return;
		    		
		    		 updateRefDependents();
		    	}
		    	else
		    	if(key.equals("vHDPresets")) {
					 // Writes the device's preset index into the group as a one-element selection.
					 presetsToggle_HD.updateValue(new int[] { ((Integer) val).intValue() });
				} 
		    	else
				if(key.equals("vSDPresets")) {
					 presetsToggle_SD.updateValue(new int[] { ((Integer) val).intValue() });
				} 
		    	else
			    if(key.equals("vHD_MaskT")) {
			    	// Top and bottom are stored ×2 and left and right ×4 for the preview, while
			    	// the spin shows the raw value. For example, vHD_MaskL 5 stores 20 at index 1
			    	// and shows 5. During the full refresh only storage and display happen, and
			    	// notifyAllDataArrived applies the masks afterwards.
			    	mask_HD[TOP_SIDE] = ((Integer) val).intValue()*2;
			    	spin_maskTop_HD.updateValue(((Integer) val).intValue());
			    	if(allDataInProgress) return;
			    	updateMask_HD();
				}
				else
				if(key.equals("vHD_MaskL")) {
				    mask_HD[LEFT_SIDE] = ((Integer) val).intValue()*4;
				    spin_maskLeft_HD.updateValue(((Integer) val).intValue());
				    if(allDataInProgress) return;
				    updateMask_HD();
				}
				else
				if(key.equals("vHD_MaskB")) {
				    mask_HD[BOTTOM_SIDE] = ((Integer) val).intValue()*2;
				    spin_maskBottom_HD.updateValue(((Integer) val).intValue());
				    if(allDataInProgress) return;
				    updateMask_HD();
				} 
				else
				if(key.equals("vHD_MaskR")) {
				 	mask_HD[RIGHT_SIDE] = ((Integer) val).intValue()*4;
				 	spin_maskRight_HD.updateValue(((Integer) val).intValue());
				 	if(allDataInProgress) return;
				 	updateMask_HD();
				}
				else
				if(key.equals("vSD_MaskT")) {
				    mask_SD[TOP_SIDE] = ((Integer) val).intValue()*2;
				    spin_maskTop_SD.updateValue(((Integer) val).intValue());
				    if(allDataInProgress) return;
				    updateMask_SD();
				} 
				else
				if(key.equals("vSD_MaskL")) {
				    mask_SD[LEFT_SIDE] = ((Integer) val).intValue()*4;
				    spin_maskLeft_SD.updateValue(((Integer) val).intValue());
				    if(allDataInProgress) return;
				    updateMask_SD();
				}
				else
				if(key.equals("vSD_MaskB")) {
				    mask_SD[BOTTOM_SIDE] = ((Integer) val).intValue()*2;
				    spin_maskBottom_SD.updateValue(((Integer) val).intValue());
				    if(allDataInProgress) return;
				    updateMask_SD();
				} 
				else
				if(key.equals("vSD_MaskR")) {
				 	mask_SD[RIGHT_SIDE] = ((Integer) val).intValue()*4;
				 	spin_maskRight_SD.updateValue(((Integer) val).intValue());
				 	if(allDataInProgress) return;
				 	updateMask_SD();
				}
				else
				if(key.equals("vRgbMode")) {
				    // Always stored; the layout is rebuilt only outside the full refresh.
				    rgbMode  = ((Integer) val).intValue();
				    if(allDataInProgress) return;
				    updateRGBMode();
				}
				else
				if(key.equals("inFormat")) {
			    	// inFormat affects both paths, so both the SD and the HD previews are rebuilt.
			    	if(allDataInProgress) return;
			    		
			    	setupMonitors_SD();
				    update_SD_ARC();
				    
				    setupMonitors_HD();
				    update_HD_ARC();
				}
				else
				if(key.equals("vBG_COLOR_HD")) {
				    // Converts the device YCbCr triple to RGB for the swatch and the output
				    // preview, and mirrors it into an open dialog. The array needs at least three
				    // entries.
				    yCbCrColor_HD = (int[]) val;
			    	int[] rgb = YCbCrSelectionColor.getRGB_24_2(yCbCrColor_HD[0], yCbCrColor_HD[1], yCbCrColor_HD[2], false);
				    Color c = new Color(rgb[0], rgb[1], rgb[2]);
				    lblSampleBg_HD.setBackground(c);
				    outMonitor_HD.setBackColor(c);
				    inMonitor_HD.repaint();
				    if(yCbCrSelector_HD != null) {
				    	yCbCrSelector_HD.updateYCbCr(yCbCrColor_HD);
				    }
				}
				else
				if(key.equals("vBG_COLOR_SD")) {
				    yCbCrColor_SD = (int[]) val;
			    	int[] rgb = YCbCrSelectionColor.getRGB_24_2(yCbCrColor_SD[0], yCbCrColor_SD[1], yCbCrColor_SD[2], false);
				    Color c = new Color(rgb[0], rgb[1], rgb[2]);
				    lblSampleBg_SD.setBackground(c);
				    outMonitor_SD.setBackColor(c);
				    inMonitor_SD.repaint();
				    if(yCbCrSelector_SD != null) {
				    	yCbCrSelector_SD.updateYCbCr(yCbCrColor_SD);
				    }
				}
				else
				if (key.equals("dAudOptionStatus")) {
					// Value 1 marks the audio option as enabled.
					oppAudioProcamp.setOptionEnabled(((Integer) val).intValue() ==  1);
			    }
			    else
			    if (key.equals("dXcOptionStatus")) {
			    	if(oppXC != null) oppXC.setOptionEnabled(((Integer) val).intValue() ==  1);
			    }
			    else
				if (key.equals("serialNumber")) {
				    // The serial number goes to each option panel that exists.
				    if(oppXC != null) oppXC.setSerialNumber((String) val);
				    
				    if(oppFull != null) oppFull.setSerialNumber((String) val);
				    oppAudioProcamp.setSerialNumber((String) val);
				}
				else
			    if (key.equals("aControl")) {
			    	// aControl 1 means the audio option is present; the audio tabs are updated at
			    	// once.
			    	audioOption  = (((Integer) val).intValue() == 1);
			    	processAudioOption();
				} 
			    else
				if(key.equals("vXVPModel")) {
				    processModel(((Integer) val).intValue());
				}
				else
			    if(key.equals("ALERT")) {
			    	// Switches the cursor through processAlert; value 1 means busy.
			    	processAlert(((Integer) val).intValue() ==  1);
			    }
		    	else {
				    processExtraCommands(key, val);
				    
				}
				
		    }
		}
		
		/**
		 * On choice metadata for vHDPresets or vSDPresets, copies each choice label, in order,
		 * into the matching presets group; other keys are ignored.
		 */
		public void newInfo(String key, Object val) {
				if(key != null) {
					if(key.equals("vHDPresets")) {
				        MTChoiceInfo chInfo = (MTChoiceInfo) val;
				        String[] labels = new String[chInfo.choices.length];
				        for(int i = 0; i < labels.length; i++) {
	            			labels[i] = chInfo.choices[i].label;
	            		}
				        
				        presetsToggle_HD.updateGui(labels, null, true);
				    }
					else
					if(key.equals("vSDPresets")) {
				        MTChoiceInfo chInfo = (MTChoiceInfo) val;
				        String[] labels = new String[chInfo.choices.length];
				        for(int i = 0; i < labels.length; i++) {
	            			labels[i] = chInfo.choices[i].label;
	            		}
				        
				        presetsToggle_SD.updateGui(labels, null, true);
				    }
				}
			 
		
		}
	}
	
    
    /**
     * Maps each mask spin to its vHD_Mask* or vSD_Mask* key and sends the raw value as an Integer
     * with SET. Scaling for the preview happens only in the adapter, on incoming mask values.
     */
    class RangeControlledImpl implements RangeControlledListener {
	    public void valueSelected(RangeControlledObject source, int value) {
            try {
				if(source == spin_maskTop_HD) {
					setParameter("vHD_MaskT", SET_S, new Integer(value));
				}
				else if(source == spin_maskLeft_HD) {
					setParameter("vHD_MaskL", SET_S, new Integer(value));
				}
				else if(source == spin_maskBottom_HD) {
					setParameter("vHD_MaskB", SET_S, new Integer(value));
				} 
				else if(source == spin_maskRight_HD) {
					setParameter("vHD_MaskR", SET_S, new Integer(value));
				}
				else if(source == spin_maskTop_SD) {
					setParameter("vSD_MaskT", SET_S, new Integer(value));
				}
				else if(source == spin_maskLeft_SD) {
					setParameter("vSD_MaskL", SET_S, new Integer(value));
				}
				else if(source == spin_maskBottom_SD) {
					setParameter("vSD_MaskB", SET_S, new Integer(value));
				} 
				else if(source == spin_maskRight_SD) {
					setParameter("vSD_MaskR", SET_S, new Integer(value));
				}
            }catch(Exception ex) {
            	ex.printStackTrace();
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
     * Panel UI for the preview panels. It draws the 16:9 or 4:3 frame image at its fixed bounds,
     * chosen by is_169, before the normal panel paint. Swing paints the children afterwards, so
     * the monitor and labels appear on top of the frame.
     */
    public class XPanelUI extends BasicPanelUI {
		 
    	/**
    	 * Written by setupMonitors_HD and setupMonitors_SD before they repaint; the default false
    	 * draws the 4:3 frame.
    	 */
    	boolean is_169;

		public void paint(Graphics g, JComponent c) {
		  
		    Graphics2D g2D = (Graphics2D) g;
		    g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	                			 RenderingHints.VALUE_ANTIALIAS_ON);
		    
		    if(is_169) {
		    	 g2D.drawImage(img169.getImage(),IMAGE_MONITOR_169_BOUNDS[0], 
						   IMAGE_MONITOR_169_BOUNDS[1], 
		     				   IMAGE_MONITOR_169_BOUNDS[2],
		     				   IMAGE_MONITOR_169_BOUNDS[3],
		                       null);
		    }
		    else {
		    	g2D.drawImage(img43.getImage(),IMAGE_MONITOR_43_BOUNDS[0], 
		    								   IMAGE_MONITOR_43_BOUNDS[1], 
		    								   IMAGE_MONITOR_43_BOUNDS[2],
		    								   IMAGE_MONITOR_43_BOUNDS[3],
		    								   null);
		    }
		    super.paint(g, c);
		}
	}

    /**
     * Label UI for the color swatches. After the normal paint it fills a rectangle of the label's
     * size in the label's background color, so the swatch shows the color that the adapter sets.
     */
    public class XLabelUI extends MetalLabelUI {
    	public void paint(Graphics g, JComponent c) {
			super.paint(g, c);
			g.setColor(c.getBackground());
	        g.fillRect(c.getX(), c.getY(), c.getWidth(), c.getHeight());
    	}
    }
}
